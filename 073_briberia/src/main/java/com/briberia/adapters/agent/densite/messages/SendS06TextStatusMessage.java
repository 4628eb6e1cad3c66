/*
 * Sends a text status as an optional one-byte video number followed by the NUL-terminated text.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.status.DensiteStatusID;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.TextStatus;

public class SendS06TextStatusMessage extends AbstractSendStatusMessage
{
   private static final int MAX_MESSAGE_LENGTH = 64;

   public SendS06TextStatusMessage(DensiteOpcode opcode)
   {
      super(opcode, MAX_MESSAGE_LENGTH, 0, MAX_MESSAGE_LENGTH);
   }

   @Override
   protected byte[] getParams(Data theData, DensiteStatusID statusId)
   {
      int offset = 0;

      // video number
      if (statusRegistry.getStatusType(theData.getURI()) == DensiteStatusID.StatusType.video)
         addContent((byte) statusId.getVideoID(), offset++);

      // text
      final TextStatus textStatus = (TextStatus) theData;
      // theData must be a TextStatus, or the cast above throws ClassCastException.
      final String text = textStatus.getText() + '\0';
      addContent(text.getBytes(), offset);

      // Length is the text with its terminator plus the video byte if one was written.
      setLength(text.length() + offset);

      return super.getParams();
   }
}
