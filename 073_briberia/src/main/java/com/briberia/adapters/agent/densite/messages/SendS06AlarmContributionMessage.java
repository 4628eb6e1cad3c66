/*
 * Builds the outgoing alarm-contribution message for one status and sends it on the session. The
 * payload is an optional video number followed by one severity byte, both looked up in the shared
 * status mapper registry through the status's URI. send passes the bytes from getParams to the
 * session with the caller's message type. The class only sends, so process throws.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.status.DensiteSeverityLevel;
import com.briberia.adapters.agent.densite.status.DensiteStatusID;
import com.briberia.adapters.agent.densite.status.DensiteStatusMapperRegistry;
import com.briberia.adapters.agent.densite.status.DensiteStatusURIConverter;
import com.briberia.commons.util.URINode;

import java.io.IOException;

public class SendS06AlarmContributionMessage extends AbstractS06AlarmContributionMessage
{
   private final static org.apache.commons.logging.Log log =
      org.apache.commons.logging.LogFactory.
         getLog(SendS06AlarmContributionMessage.class);

   public SendS06AlarmContributionMessage(DensiteOpcode opcode)
   {
      super(opcode);
   }

   /**
    * Sends with this message's own opcode; the caller picks the message type.
    */
   protected void send(DensiteSession session, DensiteStatusID statusId,
      int msgType) throws IOException
   {
      session.sendMsg(msgType, opcode, getParams(statusId));
   }

   protected byte[] getParams(final DensiteStatusID statusId)
   {
      final DensiteStatusMapperRegistry statusRegistry = DensiteStatusMapperRegistry.getInstance();
      URINode uri = DensiteStatusURIConverter.getURI(statusId);
      int offset = 0;
      // Only video-type statuses get a leading video ID, cut to one byte, so the payload is two
      // bytes for video statuses and one otherwise.
      if (statusRegistry.getStatusType(uri) == DensiteStatusID.StatusType.video)
         addContent((byte) statusId.getVideoID(), offset++);

      final DensiteSeverityLevel level = statusRegistry.getSeverityLevel(uri);
      // The parent's getS06Index turns the registry's severity level into the byte sent on the
      // wire.
      final byte levelIndex = getS06Index(level);
      addContent(levelIndex, offset++);
      // The length comes from the bytes written in this call, so super.getParams returns a 1- or
      // 2-byte payload.
      setLength(offset);
      return super.getParams();
   }

   @Override
   public void process(DensiteSession session) throws IOException
   {
      throw new UnsupportedOperationException();
   }
}
