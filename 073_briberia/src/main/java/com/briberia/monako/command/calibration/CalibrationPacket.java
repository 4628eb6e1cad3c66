/*
 * Frames calibration requests in a byte buffer as a six-byte header followed by a payload. The
 * header holds a framing byte, a version byte, a short count and a short opcode. The subclasses
 * build their payload with the addContent overloads, then call setLength so that the count, send
 * and getPayload agree on the payload size. All offsets passed to the content and getValueAs
 * methods are relative to the payload start, not the buffer start. fill and send move whole
 * packets through streams.
 */
package com.briberia.monako.command.calibration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class CalibrationPacket {
    public static final short HW_CALIBR = 0x0001;
    public static final short MEM_CALIBR = 0x0002;
    public static final short SEND_PCODE = 0x0003;

    /**
     * Capacity of buffers made by the no-argument constructor, and the upper bound that fill
     * accepts for the count field.
     */
    protected static final int MAX_PDU_LENGTH = 1500;

    /**
     * Header layout: byte 0 is the framing byte, byte 1 the version, bytes 2-3 the count, bytes
     * 4-5 the opcode, and the payload starts at byte 6.
     */
    protected static final int FRAMING_BYTE_OFFSET = 0;
    protected static final int VERSION_OFFSET = 1;
    protected static final int COUNT_OFFSET = 2;
    protected static final int OPCODE_OFFSET = 4;
    protected static final int PAYLOAD_OFFSET = 6;

    protected static final byte FRAMING_BYTE_VALUE = 0x03;
    protected static final byte VERSION_VALUE = 0x01;

    /**
     * ISO-8859-1 encodes and decodes one byte per character, so for Latin-1 text the string
     * lengths written beside text fields are byte counts.
     */
    protected static final Charset charset = Charset.forName("ISO-8859-1");

    protected final ByteBuffer buffer;

    public CalibrationPacket() {
        buffer = ByteBuffer.allocate(MAX_PDU_LENGTH);
        initHeader();
    }

    /**
     * Wraps an existing buffer, such as one a reader has filled, without writing the header; the
     * content readers use its backing array, so the buffer must be array-backed.
     */
    public CalibrationPacket(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    protected void initHeader() {
        buffer.put(FRAMING_BYTE_OFFSET, FRAMING_BYTE_VALUE);
        buffer.put(VERSION_OFFSET, VERSION_VALUE);
    }

    /**
     * Example: a 10-byte payload stores count 12, and getLength subtracts the 2 again.
     */
    public void setLength(int length) {
        // the count field also covers the two opcode bytes
        buffer.putShort(COUNT_OFFSET, (short) (length + 2));
    }

    public int getLength() {
        return buffer.getShort(COUNT_OFFSET) - 2;
    }

    public short getOpcode() {
        return buffer.getShort(OPCODE_OFFSET);
    }

    public void setOpcode(short opcode) {
        buffer.putShort(OPCODE_OFFSET, opcode);
    }

    /**
     * Total bytes on the wire, header included; a 10-byte payload gives 16.
     */
    public int getBufferLength() {
        return getLength() + PAYLOAD_OFFSET;
    }

    /**
     * Checks only the framing and version bytes; count and opcode are not inspected.
     */
    public boolean isValid() {
        if (buffer.get(FRAMING_BYTE_OFFSET) != FRAMING_BYTE_VALUE) {
            return false;
        }
        if (buffer.get(VERSION_OFFSET) != VERSION_VALUE) {
            return false;
        }
        return true;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public int addContent(byte[] value, int packetoffset, int arrayoffset, int length) {
        // Uses relative puts, so the buffer position is left just after the written bytes.
        buffer.position(PAYLOAD_OFFSET + packetoffset);
        buffer.put(value, arrayoffset, length);
        return value.length;
    }

    public int addContent(String value, int offset, int length) {
        buffer.position(PAYLOAD_OFFSET + offset);
        ByteBuffer b = charset.encode(value);
        // Writes exactly length bytes: an encoded string shorter than length is padded with zero
        // bytes once b runs out, and a longer one is cut off. For example, "ab" with length 4
        // gives 'a', 'b', 0, 0.
        for (int i = 0; i < length; i++) {
            try {
                buffer.put(b.get());
            } catch (BufferUnderflowException e) {
                buffer.put((byte) 0);
            }
        }
        return length;
    }

    public int addContent(byte value, int offset) {
        buffer.put(PAYLOAD_OFFSET + offset, value);
        return 1;
    }

    public int addContent(short value, int offset) {
        buffer.putShort(PAYLOAD_OFFSET + offset, value);
        return 2;

    }

    public int addContent(int value, int offset) {
        buffer.putInt(PAYLOAD_OFFSET + offset, value);
        return 4;
    }

    public int addContent(double value, int offset) {
        buffer.putDouble(PAYLOAD_OFFSET + offset, value);
        return 8;
    }


    public String getValueAsString(int offset, int length) {
        if (length <= 0) {
            return "";
        }
        // strip trailing zero padding
        while (length > 0) {
            if (buffer.get(PAYLOAD_OFFSET + offset + length - 1) != 0) {
                break;
            }
            length--;
        }
        return charset.decode(ByteBuffer.wrap(buffer.array(), PAYLOAD_OFFSET + offset, length)).toString();
    }

    public byte getValueAsByte(int offset) {
        return buffer.get(PAYLOAD_OFFSET + offset);
    }

    public short getValueAsShort(int offset) {
        return buffer.getShort(PAYLOAD_OFFSET + offset);
    }

    public int getValueAsInt(int offset) {
        return buffer.getInt(PAYLOAD_OFFSET + offset);
    }

    public double getValueAsDouble(int offset) {
        return buffer.getDouble(PAYLOAD_OFFSET + offset);
    }

    public ByteBuffer getSubBuffer(int offset, int len) {
        checkPayloadRange(offset, len);
        // Copies the range into a fresh buffer and flips it, so the result reads from position 0
        // up to len.
        ByteBuffer buf = ByteBuffer.allocate(len);
        buf.put(buffer.array(), PAYLOAD_OFFSET + offset, len);
        buf.flip();
        return buf;
    }

    public ByteBuffer getPayload() {
        int len = getLength();
        checkPayloadRange(0, len);
        ByteBuffer buf = ByteBuffer.allocate(len);
        buf.put(buffer.array(), PAYLOAD_OFFSET, len);
        buf.flip();
        return buf;
    }

    private void checkPayloadRange(int offset, int len) {
        // The bound is written as a subtraction from the array length so that a large offset plus
        // len cannot overflow int. With a 1500-byte array and offset 0, len 1494 passes and 1495
        // throws.
        if (offset < 0 || len < 0 || PAYLOAD_OFFSET + offset > buffer.array().length - len) {
            throw new IndexOutOfBoundsException("corrupted data");
        }
    }

    /**
     * Prints the first length bytes of the backing array, header included, as two-digit hex
     * values, eight per line.
     */
    public void dumpBuf(int length) {
        byte[] buf = buffer.array();
        System.out.println("Dump Length: " + length);
        for (int i = 0; i < length; i++) {
            String s = Integer.toHexString(buf[i] & 0xff);
            if (s.length() == 1) {
                s = "0" + s;
            }
            System.out.print(s + " ");
            if ((i + 1) % 8 == 0) {
                System.out.println();
            }
        }
        System.out.println();
    }

    public boolean fill(InputStream in) throws IOException {
        // A single read of the framing, version and count bytes; a short read is treated as
        // corrupt, even from a stream that has not reached its end.
        int n = in.read(buffer.array(), 0, OPCODE_OFFSET);
        // A count of exactly 2 means there is no payload, so the method returns false before
        // reading the opcode bytes.
        if (n == OPCODE_OFFSET && getLength() == 0) {
            return false;
        }
        if (n != OPCODE_OFFSET) {
            throw new IOException("corrupted data");
        }

        // Bytes still to read: the opcode plus the payload, equal to the stored count. A count of
        // 0, or one that reads as a negative short, makes this non-positive and is rejected below.
        int length = getLength() + 2;
        if (length > MAX_PDU_LENGTH || length > buffer.array().length - OPCODE_OFFSET) {
            throw new IOException("corrupted data");
        }
        if (length <= 0) {
            throw new IOException("corrupted data");
        }

        int off = 0;
        // InputStream.read may return fewer bytes than asked for, so reading repeats until all
        // length bytes arrive; end of stream before that throws.
        while (off < length) {
            int r = in.read(buffer.array(), OPCODE_OFFSET + off, length - off);
            if (r < 0) {
                throw new IOException("corrupted data");
            }
            off += r;
        }

        return true;
    }

    public void send(OutputStream out) throws IOException {
        // Writes the header and payload starting at byte 0 of the backing array, regardless of the
        // buffer's position and limit.
        out.write(buffer.array(), 0, PAYLOAD_OFFSET + getLength());
        out.flush();
    }
}
