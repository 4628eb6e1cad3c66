/*
 * Reports a video head's resolution, and sends only when it differs from the last value sent for
 * that head, unless the message type is 255. The resolution comes from the resolution manager's
 * width, height and scan format. A per-head cache in the parent class keeps state between calls.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapter.vroom.resolution.ResolutionManager;
import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;

import java.io.IOException;

public class SendS06HeadResolutionMessage extends AbstractS06HeadResolutionMessage implements SendHeadResolutionMessage
{
   public SendS06HeadResolutionMessage(DensiteOpcode opcode)
   {
      super(opcode, 8, 0, 8);
   }

   public void send(final DensiteSession session, final int messageType, final int headNumber) throws IOException
   {
      // A head with no resolution settings is reported as UNASSIGNED.
      S06HeadResolution currentHeadRes = S06HeadResolution.UNASSIGNED;
      final ResolutionSettingsBean settingsBean = ResolutionManager.getInstance().getHeadResolutionSettings(headNumber);
      if (settingsBean != null)
         currentHeadRes = S06HeadResolution.getHeadResolution(settingsBean.getWidth(), settingsBean.getHeight(),
            ResolutionManager.getInstance().getScanFormat(headNumber));

      // Type 255 forces a send; otherwise an unchanged head is skipped. headNumber must be a valid
      // index into headResolutionCache.
      if (messageType == 255 || currentHeadRes != headResolutionCache[headNumber])
      {
         // The cache is updated before sending, so a send that fails is not retried on the next
         // unchanged call.
         headResolutionCache[headNumber] = currentHeadRes;
         // The opcode is always SEND_HEAD_RESOLUTION, whatever opcode was given to the
         // constructor.
         session.sendMsg(messageType, DensiteOpcode.SEND_HEAD_RESOLUTION.getValue(), getParams(headNumber, headResolutionCache[headNumber].getS06Index()));
      }
   }

   /**
    * Two-byte payload: head number, then resolution index, each cut to one byte.
    */
   protected byte[] getParams(int headNumber, int resolutionIndex)
   {
      int offset = 0;
      addContent((byte) headNumber, offset++);
      addContent((byte) resolutionIndex, offset++);
      setLength(offset);
      return super.getParams();
   }
}
