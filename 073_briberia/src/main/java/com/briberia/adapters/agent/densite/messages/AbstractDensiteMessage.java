package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.AbstractMessage;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract Densite Message.<br/>
 * Common and abstract methods.
 *
 */
public abstract class AbstractDensiteMessage extends AbstractMessage implements DensiteMessage {

    /**
     * Logger
     */
    protected static final Log log = LogFactory.getLog(AbstractDensiteMessage.class);

    /**
     * Densite Opcode associated with message
     */
    protected final DensiteOpcode opcode;

    /**
     * Position of the buffer
     */
    private int position = 0;

    /**
     * Length of the data
     */
    private int length;

    /**
     * Source of the message
     */
    private int src = 0;

    /**
     * End of string character
     */
    protected static final char END_OF_STRING_CHAR = (char)0x00;

    /**
     * Construct a Densite message.<br/>
     * Message contains of a 4K size buffer.
     * @param opcode Densite command opcode
     */
    public AbstractDensiteMessage(DensiteOpcode opcode) {
        // Defaults to a full 4096-byte buffer with position 0 and limit 4096, so any payload up to
        // MAX_FULLPAYLOAD_LENGTH fits without growing.
        this(opcode, DensiteMessage.MAX_FULLPAYLOAD_LENGTH, 0, DensiteMessage.MAX_FULLPAYLOAD_LENGTH);
    }

    /**
     * Construct a Densite message.
     * @param opcode Message opcode
     * @param length Length of the buffer
     * @param position Position of the data
     * @param limit Limit of the buffer
     */
    public AbstractDensiteMessage(DensiteOpcode opcode, int length, int position, int limit){
        super(length, position, limit);

        //Set the byte-order to Big-Endian (Networks order)
        buffer.order(ByteOrder.BIG_ENDIAN);
        this.opcode = opcode;
    }


    public void addContent(ByteBuffer src, int srcOffset, int destOffset, int len){

        // Positioning is absolute, so the copy lands at destOffset whatever was written before.
        // srcOffset indexes the array backing src and ignores src's own position. A len larger
        // than the remaining space throws BufferOverflowException.
        buffer.position(destOffset);
        // Copy content
        buffer.put(src.array(), srcOffset, len);
    }

    public String toString(){
        return opcode.toString();
    }

    public void addContent(AbstractDensiteMessage packet){

        //Expand buffer if needed (to the 4K max).
        if (this.buffer.capacity() < MAX_FULLPAYLOAD_LENGTH){
            // Smaller fixed-size buffers (for example 2 or 8 bytes) are grown to 4096 first.
            // Putting the old buffer from position 0 copies its bytes up to its limit and leaves
            // the write position just after them.
            ByteBuffer newBuffer = ByteBuffer.allocate(MAX_FULLPAYLOAD_LENGTH);
            buffer.position(0);
            newBuffer.put(buffer);
            buffer = newBuffer;
            position = buffer.position();
        }
        // Writing starts at the stored position, which moves past each appended packet.
        buffer.position(position);
        packet.buffer.position(6); // skip the 6-byte header of the appended packet
        buffer.put(packet.buffer);
        position = buffer.position();
    }


    /**
     * Process method.
     * Need to be implemented in the concrete classes
     * @param session Associated Densite Session
     * @throws IOException I/O exception
     */
    public abstract void process(DensiteSession session) throws IOException ;

    public int getSrc(){
        return src;
    }

    public void setSrc(int src){
        this.src = src;
    }


    public int getLength(){
        return length;
    }

    public void setLength(int length){
        this.length = length;
    }

    public DensiteOpcode getOpcode(){
        return opcode;
    }

    /**
     * Copies the first `length` bytes from offset 0 and leaves the buffer position at `length`.
     * With the default length of 0 the result is an empty array.
     */
    public byte[] getParams(){

        buffer.position(0);

        byte[] dest = new byte[length];

        buffer.get(dest, 0, length);

        return dest;
    }

}
