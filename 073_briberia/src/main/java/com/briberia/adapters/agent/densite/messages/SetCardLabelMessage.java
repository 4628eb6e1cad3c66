/*
 * Acknowledges the request, decodes its payload as the card label and gives it to the menu
 * manager.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.gui.MenuManager;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;

public class SetCardLabelMessage extends AbstractDensiteMessage
{
   public SetCardLabelMessage(DensiteOpcode opcode)
   {
      super(opcode);
   }

   @Override
   public void process(final DensiteSession session) throws IOException
   {
      // The ACK goes out before decoding, so a later failure still leaves the request
      // acknowledged.
      session.sendACK();
      CharBuffer c = getCharset().decode(ByteBuffer.wrap(getParams()));
      // trim drops spaces and control characters at both ends, trailing NUL padding included.
      String label = c.toString().trim();
      MenuManager.getInstance().setCardLabel(label);
      log.debug("received SetCardLabelMessage. setting card Label to ["+label+"]");
   }
}
