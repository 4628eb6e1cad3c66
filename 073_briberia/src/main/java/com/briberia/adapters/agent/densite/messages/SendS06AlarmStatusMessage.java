/*
 * Turns one status value into a short alarm message: an optional video number, then one alarm byte
 * derived from the dispatcher's value for the data.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.status.DensiteStatusDispatcher;
import com.briberia.adapters.agent.densite.status.DensiteStatusID;
import com.briberia.monako.data.Data;

public class SendS06AlarmStatusMessage extends AbstractSendStatusMessage
{
   /**
    * Used as both the size and the upper bound given to the parent; real payloads here are at most
    * two bytes.
    */
   private static final int MAX_MESSAGE_LENGTH = 8;

   public SendS06AlarmStatusMessage(DensiteOpcode opcode)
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

      // alarm: 0 = normal, 1 = in alarm, -1 = unknown
      byte alarm;
      final int value = DensiteStatusDispatcher.getInstance().getValue(theData);
      // Traced: 20, 25 or 30 give 1; 10 gives 0; anything else, e.g. 15, gives -1, sent as byte
      // 0xFF.
      switch (value)
      {
         case 20:
         case 30:
         case 25:
            alarm = 1;
            break;
         case 10:
            alarm = 0;
            break;
         default:
            alarm = -1;
      }

      addContent(alarm, offset++);
      setLength(offset);
      return super.getParams();
   }

}
