/*
 * Answers a MADI video-format request by sending the video-format text status of the last video
 * input, without using the data passed in. It fetches the SEND_VIDEO_FORMAT message from the
 * opcode table and delegates the send to it.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.status.DensiteStatusID;
import com.briberia.adapters.agent.densite.status.DensiteStatusMapperRegistry;
import com.briberia.monako.data.Data;

public class SendS06MadiVideoFormatMessage extends AbstractSendStatusMessage
{
   private static final int MAX_MESSAGE_LENGTH = 64;
   private static final String VIDEO_FORMAT_FRAGMENT = "/videoFormat#videoFormat";

   public SendS06MadiVideoFormatMessage(DensiteOpcode opcode)
   {
      super(opcode, MAX_MESSAGE_LENGTH, 0, MAX_MESSAGE_LENGTH);
   }

   @Override
   public void send(DensiteSession session, Data theData, int messageType)
   {
      {
         try
         {
            // The last video input, at index count minus one, is the one queried; the ID is null
            // if the fragment is not configured.
            final DensiteStatusID videoFormatStatusId = SendStatusMessageUtil.getStatusIdFromFragment(VIDEO_FORMAT_FRAGMENT, DensiteStatusMapperRegistry.getVideoInputCount() - 1);
            // The cast requires the SEND_VIDEO_FORMAT entry to be a SendS06TextStatusMessage; a
            // mismatch is caught below.
            SendS06TextStatusMessage messageVideoFormat = (SendS06TextStatusMessage) DensiteOpcode.getDensiteMessage(DensiteOpcode.SEND_VIDEO_FORMAT);
            // The delegate is sent with message type 24.
            messageVideoFormat.send(session, videoFormatStatusId, 24);
         }
         catch (Exception e)
         {
            // Any failure, including a failed cast or lookup, is logged with the opcode in hex and
            // not rethrown.
            log.error("Failed to send answer. Opcode = 0x" +
               Integer.toHexString(opcode.getValue()), e);
         }
      }
   }

   @Override
   protected byte[] getParams(Data theData, DensiteStatusID statusId)
   {
      // The payload comes from the delegated text-status message, so this class builds none of its
      // own.
      return null;
   }

}
