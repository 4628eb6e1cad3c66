/*
 * Handles a request that turns reporting on or off for a status, updates the registry, then has
 * the alarm manager re-evaluate that alarm. sendReply is empty, so nothing is sent back through
 * it.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.exceptions.InvalidStatusIDDensiteException;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.status.DensiteAlarmAndReportManager;
import com.briberia.adapters.agent.densite.status.DensiteStatusID;
import com.briberia.adapters.agent.densite.status.DensiteStatusURIConverter;
import com.briberia.commons.util.URINode;

import java.io.IOException;
import java.nio.ByteBuffer;

public class SetAlarmReportMessage extends AbstractStatusMessage
{
   public SetAlarmReportMessage(DensiteOpcode opcode)
   {
      super(opcode);
   }

   @Override
   protected int processStatus(DensiteStatusID status, int value) throws InvalidStatusIDDensiteException
   {
      final URINode uri = DensiteStatusURIConverter.getURI(status);
      // Only 1 enables reporting; 0 and every other value disable it.
      densiteStatusMapperRegistry.setReport(uri, value == 1);
      // Runs after the registry update so the manager sees the new report flag.
      DensiteAlarmAndReportManager.getInstance().updateManagedAlarm(uri);
      // Nothing is added to the status response here.
      return 0;
   }

   @Override
   protected void sendReply(final DensiteSession session, final ByteBuffer parameters, final int length) throws IOException
   {
   }
}
