/*
 * Handles a request that sets a status's alarm severity level and answers with a status response
 * of type 21. The new level is stored in the registry, persisted and applied to the managed alarm,
 * in that order.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.exceptions.InvalidStatusIDDensiteException;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.status.DensiteAlarmAndReportManager;
import com.briberia.adapters.agent.densite.status.DensiteSeverityLevel;
import com.briberia.adapters.agent.densite.status.DensiteStatusID;
import com.briberia.adapters.agent.densite.status.DensiteStatusURIConverter;
import com.briberia.commons.util.URINode;

import java.io.IOException;
import java.nio.ByteBuffer;

public class SetAlarmLevelMessage extends AbstractStatusMessage
{
   public SetAlarmLevelMessage(DensiteOpcode opcode)
   {
      super(opcode);
   }

   @Override
   protected int processStatus(DensiteStatusID status, int value) throws InvalidStatusIDDensiteException
   {
      try
      {
         final DensiteAlarmAndReportManager densiteAlarmReportManager = DensiteAlarmAndReportManager.getInstance();
         final URINode uri = DensiteStatusURIConverter.getURI(status);
         // The raw value is turned into a severity level; an exception from this or a later step
         // skips the steps after it.
         final DensiteSeverityLevel level = DensiteSeverityLevel.getEnum(value);
         densiteStatusMapperRegistry.setSeverityLevel(uri, level);
         // Persisting after the registry update keeps the stored level in step with the one in
         // memory.
         densiteAlarmReportManager.persistAlarmSeverityLevel(uri, level);
         densiteAlarmReportManager.updateManagedAlarm(uri);
      }
      catch (Exception e)
      {
         // On any failure the reply carries 40 instead of the requested level.
         value = 40;
      }

      addStatusResponse(status.getStatusID(), value);
      // Returns 4, the bytes added by addStatusResponse for this status.
      return 4;
   }

   @Override
   protected void sendReply(final DensiteSession session, final ByteBuffer parameters, final int length) throws IOException
   {
      // Sends only the first length bytes of the parameters buffer's backing array.
      session.sendMsg(21, DensiteOpcode.ALARM_LEVEL.getValue(), parameters.array(), length);
   }
}
