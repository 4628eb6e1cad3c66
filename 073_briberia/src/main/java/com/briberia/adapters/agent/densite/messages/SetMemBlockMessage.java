/*
 * Acknowledges a memory-block write and ignores its payload.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

public class SetMemBlockMessage extends AbstractDensiteMessage
{
   public SetMemBlockMessage(DensiteOpcode opcode)
   {
      super(opcode);
   }

   @Override
   public void process(final DensiteSession session) throws IOException
   {
      session.sendACK();
   }
}
