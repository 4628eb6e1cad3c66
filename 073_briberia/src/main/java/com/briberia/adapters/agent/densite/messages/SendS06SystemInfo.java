/*
 * Sends the frame name and the installed software version as two NUL-terminated strings, packed
 * one after the other. The parameters are rebuilt each time getParams is called. The class only
 * sends, so process throws.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.InstalledVersionInfo;

import java.io.IOException;

public class SendS06SystemInfo extends AbstractDensiteMessage
{
   private static final int MAX_MESSAGE_LENGTH = 64;
   /**
    * Each string is capped at this size including its terminator, so both fit in the 64-byte
    * message.
    */
   private static final int MAX_SYSTEM_NAME_LENGTH = 32;
   private static final int MAX_VERSION_LENGTH = 32;

   public SendS06SystemInfo(DensiteOpcode opcode)
   {
      super(opcode, MAX_MESSAGE_LENGTH, 0, MAX_MESSAGE_LENGTH);
   }

   public void send(final DensiteSession session, final int msgType) throws IOException
   {
      session.sendMsg(msgType, opcode, getParams());
   }

   @Override
   public byte[] getParams()
   {
      int offset = 0;

      String systemName = NativeInfo.getFrameName();
      // Cut to 31 characters plus a NUL; a 40-character name becomes 32 characters, a 5-character
      // name 6.
      systemName = systemName.substring(0, Math.min(systemName.length(), MAX_SYSTEM_NAME_LENGTH - 1)) + '\0';
      addContent(systemName.getBytes(), offset);
      // The version starts right after the name's terminator.
      offset += systemName.length();

      String version = InstalledVersionInfo.getInstalledKXSVersion();
      version = version.substring(0, Math.min(version.length(), MAX_VERSION_LENGTH - 1)) + '\0';
      addContent(version.getBytes(), offset);
      offset += version.length();

      // Total length is the two terminated strings, at most 64.
      setLength(offset);
      return super.getParams();
   }

   @Override
   public void process(DensiteSession session) throws IOException
   {
      throw new UnsupportedOperationException();
   }
}
