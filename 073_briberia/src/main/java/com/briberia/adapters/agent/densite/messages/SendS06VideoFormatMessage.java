package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.status.DensiteStatusID;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.TextStatus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SendS06VideoFormatMessage extends SendS06TextStatusMessage
{
   private static final String MADI_FORMAT = "MADI";
   /**
    * Static, so it is shared by every instance. It holds the last text sent for each Data.
    */
   private static final Map<Data, String> dataCache = new HashMap<Data, String>();

   public SendS06VideoFormatMessage(DensiteOpcode opcode)
   {
      super(opcode);
   }

   @Override
   protected void send(DensiteSession session, DensiteStatusID statusId, Data theData, int messageType)
      throws IOException
   {
      final String newValue = getVideoFormatText(theData, statusId);

      // Type 255 always sends. Other types skip when the text equals the cached one.
      if (messageType != 255)
      {
         boolean redundant = false;
         synchronized (dataCache)
         {
            final String oldValue = dataCache.get(theData);
            if (oldValue != null && newValue.equals(oldValue))
               redundant = true;
         }
         if (redundant)
            return;
      }

      // The value is recorded before sending, so a failed send still suppresses the same text next
      // time.
      dataCache.put(theData, newValue);
      session.sendMsg(messageType, opcode, getParams(theData, statusId));
   }

   @Override
   protected byte[] getParams(Data theData, DensiteStatusID statusId)
   {
      // The video number is always written here. The parent writes it only for video-type
      // statuses.
      int offset = 0;

      // video number
      addContent((byte) statusId.getVideoID(), offset++);

      // text
      final String text = getVideoFormatText(theData, statusId);
      addContent(text.getBytes(), offset);

      setLength(text.length() + offset);

      return super.getParams();
   }

   /**
    * Gives "MADI" plus a NUL when the MADI presence value for this video is 10, and otherwise the
    * status text plus a NUL.
    */
   private String getVideoFormatText(Data theData, DensiteStatusID statusId)
   {
      final boolean madiPresence = SendStatusMessageUtil.getMadiPresenceValue(statusId.getVideoID()) == 10;
      final TextStatus textStatus = (TextStatus) theData;
      return (madiPresence ? MADI_FORMAT : textStatus.getText()) + '\0';
   }
}
