package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Contract for every Densite message: payload filling, typed reads, and the process entry point.
 */
public interface DensiteMessage {

    /**
     * Maximum allowed length for the payload.
     */
    public static final int MAX_FULLPAYLOAD_LENGTH = 4096;

    /**
     * Copies len bytes, starting at srcOffset in the array backing src, into this message at
     * destOffset.
     */
    public void addContent(ByteBuffer src, int srcOffset, int destOffset, int len);

   public String toString();

    /**
     * Appends another packet's payload, skipping that packet's 6-byte header.
     */
    public void addContent(AbstractDensiteMessage packet);

    /**
     * EntryPoint of the packet processing.<br>
     * Process method must treat the command and communicate further with the actual client code.
     * There is no simple default implementation of this method. You must implement all payload treatment here
     * (possibly calling adhoc other methods). Most of the time this implementation will interact with external
     * services
     *
     * @param session the actual session
     * @throws IOException exception which may occured during processing.
     */
    public void process( DensiteSession session) throws IOException ;

    public Charset getCharset();

    public void addContent(String param, int minSize, int maxSize);

    public void addContent(byte param, int pos);

    public void addContent(short param, int pos);

     public void addContent(int param, int pos);

     public String getValueAsString(int pos, int maxLengthOfString);

    public byte getValueAsByte(int pos) ;

    public short getValueAsShort(int pos) ;

    public int getSrc();

    /**
     * Get the densite operation code of the message.
     * @return OpCode
     */
    public DensiteOpcode getOpcode();

    /**
     * Returns a copy of the first getLength bytes of the payload.
     */
    public byte[] getParams();
}
