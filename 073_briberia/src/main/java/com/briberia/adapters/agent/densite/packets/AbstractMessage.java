package com.briberia.adapters.agent.densite.packets;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * AbstractMessage is an abstract class to which contains utility methods to create
 * a message to send to a server or dump a message from a server.
 * <p/>
 * <p/>
 * <p/>
 * This class is not thread-safe.
 */
public abstract class AbstractMessage {

    /**
     * Subclasses may replace this buffer. Every payload read and write here goes to payloadOffset
     * + offset in whichever buffer is current.
     */
    protected ByteBuffer buffer;

    /**
     * The offset within the buffer in which the message payload starts.
     */
    private final int payloadOffset;

    /**
     * The maximum length of this message's payload section.
     */
    private final int maxPayloadLength;

    /**
     * The character set representing the encoding type.
     */
    protected static final Charset charset = Charset.forName("ISO-8859-1");

    /**
     * Constructor to initialize the buffer with the specified maximum PDU size.
     * And the starting offset used to write the payload into the buffer.
     */
    public AbstractMessage(int capacity, int payloadOffset, int maxPayloadLength) {
        // A freshly allocated ByteBuffer is big-endian, so putShort and putInt write the most
        // significant byte first. Capacity is not checked against payloadOffset +
        // maxPayloadLength.
        this.buffer = ByteBuffer.allocate(capacity);
        this.payloadOffset = payloadOffset;
        this.maxPayloadLength = maxPayloadLength;
    }

    /**
     * Add the specified contents to the message payload.
     *
     * @param value  The content to be added to the payload.
     * @param offset The offset within the payload where the contents needs to be added.
     * @param length The actual length allocated for this content within the payload.
     */
    public void addContent(String value, int offset, int length) {

        // The bound is checked against the payload section, not the buffer capacity.
        if (offset + length > maxPayloadLength)
            throw new IllegalArgumentException("excessive payload length");

        buffer.position(payloadOffset + offset);
        // The text is encoded as ISO-8859-1, and the field always takes exactly length bytes.
        // Example: "AB" with length 4 writes 41 42 00 00, and "ABCDE" with length 4 keeps only the
        // first four bytes.
        ByteBuffer b = charset.encode(value);
        for (int i = 0; i < length; i++)
            try {
                // Running out of encoded bytes raises BufferUnderflowException, which is what
                // switches the loop to zero padding.
                buffer.put(b.get());
            } catch (BufferUnderflowException e) {
                buffer.put((byte) 0);
            }
    }


    /**
     * Add the specified contents to the message payload.
     *
     * @param value  The content to be added to the payload.
     * @param length The actual length allocated for this content within the payload.
     * @param buf    the buffer to set the value to
     */
    public static void addContent(String value, int length, ByteBuffer buf) {
        // This writes at buf's current position and advances it. There is no payload bound check
        // and no payloadOffset.
        ByteBuffer b = charset.encode(value);
        for (int i = 0; i < length; i++)
            try {
                buf.put(b.get());
            } catch (BufferUnderflowException e) {
                buf.put((byte) 0);
            }
    }

    /**
     * Add the specified contents to the message payload.
     *
     * @param string content to set in
     * @param off    the offset to set the value to
     */

    public void addContent(String string, int off) {
        // The string is written with a length prefix: a 4-byte big-endian count at off, then the
        // characters from off + 4. In ISO-8859-1 each char is one byte, so the char count equals
        // the byte count. Example: "abc" at 0 takes 7 bytes, starting 00 00 00 03.
        addContent(string.length(), off);
        off += 4;
        addContent(string, off, string.length());
    }

    /**
     * Add the specified contents to the message payload.
     *
     * @param value  The content to be added to the payload.
     * @param offset The offset within the payload where the contents needs to be added.
     */
    public void addContent(byte value, int offset) {
        // Unlike the other writers, this one has no bound check. It is an absolute put, so the
        // position is unchanged.
        buffer.put(payloadOffset + offset, value);
    }

    /**
     * Add the specified contents to the message payload.
     *
     * @param value  The content to be added to the payload.
     * @param offset The offset within the payload where the contents needs to be added.
     */
    public void addContent(byte[] value, int offset) {

        if (offset + value.length > maxPayloadLength)
            throw new IllegalArgumentException("excessive payload length");

        // This is a relative put, so the position is left just after the written bytes.
        buffer.position(payloadOffset + offset);
        buffer.put(value);
    }

    /**
     * Add the specified contents to the message payload.
     *
     * @param value  The content to be added to the payload.
     * @param offset The offset within the payload where the contents needs to be added.
     * @param buffer the buffer to put the value
     */
    public void addContent(byte[] value, int offset, ByteBuffer buffer) {

        if (offset + value.length > maxPayloadLength)
            throw new IllegalArgumentException("excessive payload length");

        // The bound and offset follow this message's payload layout even though the bytes go into
        // the given buffer.
        buffer.position(payloadOffset + offset);
        buffer.put(value);
    }

    /**
     * Add the specified contents to the message payload.
     *
     * @param value  The content to be added to the payload.
     * @param offset The offset within the payload where the contents needs to be added.
     */
    public void addContent(short value, int offset) {
        if (offset + 2 > maxPayloadLength) throw new IllegalArgumentException("excessive payload length");
        // This is an absolute write, so the buffer position is not moved.
        buffer.putShort(payloadOffset + offset, value);
    }

    /**
     * Add the specified contents to the message payload.
     *
     * @param value  The content to be added to the payload.
     * @param offset The offset within the payload where the contents needs to be added.
     */
    public void addContent(int value, int offset) {
        if (offset + 4 > maxPayloadLength) throw new IllegalArgumentException("excessive payload length");
        buffer.putInt(payloadOffset + offset, value);
    }

    /**
     * Add the specified contents to the message payload.
     *
     * @param value   The content to be added to the payload.
     * @param offset  The offset within the payload where the contents needs to be added.
     * @param intSize size of the int on write, in bytes (1 to 3).
     */
    public void addContent(int value, int offset, int intSize) {
        // These checks run only with assertions enabled. Without them, bytes above intSize are
        // dropped silently: 300 with intSize 1 writes 0x2C.
        assert value >= 0;
        assert intSize >= 1 && intSize < 4;
        assert value < (Math.pow(2, intSize * 8)) : "Value out of range: " + value + " for " + intSize + " byte(s).";

        if (offset + intSize > maxPayloadLength)
            throw new IllegalArgumentException("excessive payload length");

        offset = offset + payloadOffset;

        // The most significant byte goes to the lowest index. Example: 0x012345 with intSize 3
        // writes 01 23 45.
        for (int positionFromRight = 0; positionFromRight < intSize; positionFromRight++) {
            byte byteToWrite = (byte) (value >>> (8 * positionFromRight));
            int index = offset + (intSize - 1) - positionFromRight;
            buffer.put(index, byteToWrite);
        }
    }

    /**
     * Get the character set representing the encoding type for this message.
     */
    public Charset getCharset() {
        return charset;
    }

    /**
     * Extract the contents at the specified offset and of the specified length.
     *
     * @param offset The offset within the payload for the content desired.
     * @param length The actual length of the desired content.
     */
    public String getValueAsString(int offset, int length) {

        // A zero or negative length gives an empty string.
        if (length <= 0)
            return "";

        // Trailing zero padding, as written by addContent, is stripped. Zeros inside the text are
        // kept, and an all-zero field gives "".
        while ((length > 0) && (buffer.get(payloadOffset + offset + length - 1) == 0))
            length--;

        // This decodes straight from the backing array, which relies on a heap buffer whose array
        // starts at index 0.
        return charset.decode(ByteBuffer.wrap(buffer.array(), payloadOffset + offset, length)).toString();
    }

    /**
     * Extract the contents of a string located at the specified offset.
     *
     * @param offset The offset within the payload for the content desired.
     */

    public String getValueAsString(int offset) {
        int length = 0;
        // The scan stops at the first zero byte or at the end of the buffer capacity, not at
        // maxPayloadLength.
        int max = buffer.capacity() - payloadOffset - offset;

        while ((length < max) && (buffer.get(payloadOffset + offset + length) != 0))
            length++;

        return getValueAsString(offset, length);
    }

    /**
     * Extract the contents of a byte located at the specified offset.
     *
     * @param offset The offset within the payload.
     */

    public byte getValueAsByte(int offset) {
        return buffer.get(payloadOffset + offset);
    }

    /**
     * Extract the contents of a short located at the specified offset.
     *
     * @param offset The offset within the payload.
     */

    public short getValueAsShort(int offset) {
        return buffer.getShort(payloadOffset + offset);
    }

    /**
     * This reads 4 big-endian bytes and may return a negative value.
     */
    public int getValueAsInt(int offset) {
        return buffer.getInt(payloadOffset + offset);
    }

    /**
     * Extract the contents of a int located at the specified offset.
     *
     * @param offset  The offset within the payload.
     * @param intSize size of the int on read, in bytes (1 to 3).
     */

    public int getValueAsInt(int offset, int intSize) {
        // The value is read as unsigned, so the result is never negative. Example: bytes 01 00 FF
        // with intSize 3 give 65791.
        assert intSize >= 1 && intSize < 4;
        offset = offset + payloadOffset;
        int result = 0;
        for (int positionFromRight = 0; positionFromRight < intSize; positionFromRight++) {
            int index = offset + (intSize - 1) - positionFromRight;
            byte byteRead = buffer.get(index);
            result |= ((byteRead & 0xFF) << (8 * positionFromRight));
        }
        return result;
    }

    /**
     * Dump the buffer from 0 to length to System.out (for debugging)
     */

    public void dumpBuf(int length) {
        // The dump starts at index 0 of the backing array, not at the payload. length must not
        // exceed capacity.
        byte[] buf = this.buffer.array();
        System.out.println("Dump Length: " + length);
        for (int i = 0; i < length; i++) {
            String s = Integer.toHexString((buf[i] & 0xFF));

            if (s.length() == 1)
                s = '0' + s;

            System.out.print(s + " ");
            // A line break is printed after every 8 bytes.
            if (((i + 1) % 8) == 0)
                System.out.println();
        }
        System.out.println();
    }

}
