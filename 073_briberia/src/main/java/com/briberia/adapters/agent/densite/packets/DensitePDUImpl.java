package com.briberia.adapters.agent.densite.packets;

import com.briberia.adapters.agent.densite.messages.AbstractDensiteMessage;
import com.briberia.commons.lang.HexaConverter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is used to encode a message to be packed as part of the encapsulation of
 * a Densite message.  NOTE: This class is not thread-safe.
 */
public class DensitePDUImpl implements DensitePDU {

    /**
     * The logger is keyed on AbstractDensiteMessage, so messages appear under that category.
     */
    protected static final Log log = LogFactory.getLog(AbstractDensiteMessage.class);

    /**
     * The buffer used to assemble this message.
     */
    protected ByteBuffer buffer;

    public DensitePDUImpl() {
        // The buffer is always MAX_PDU_LENGTH bytes, whatever the unit length.
        this.buffer = ByteBuffer.allocate(MAX_PDU_LENGTH);
        this.buffer.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Instantiate a message with the header information and the opcode.
     *
     * @param src    the source of the message.
     * @param dest   the destination of the message
     * @param opcode the opcode of the PDU
     */
    public DensitePDUImpl(int src, int dest, int opcode) {
        this.buffer = ByteBuffer.allocate(MAX_PDU_LENGTH);
        this.buffer.order(ByteOrder.BIG_ENDIAN);
        // The count byte stays 0 until setParam or setUnitLength runs, so the unit length is 0
        // after construction.
        this.buffer.put(FRAMING_BYTE_OFFSET, FRAMING_BYTE_VALUE);

        // src and dest address
        setSrc((byte) src);
        // Only the low 8 bits of src and dest are kept.
        setDest((byte) dest);

        // Opcode setter
        this.setOpcode(opcode);
    }

    /**
     * Set the length of the PDU
     * <p/>
     * Includes the opcode and parameter block length, excluding
     * header and checksum.
     * <p/>
     * length <= @MAX_PAYLOAD_LENGTH
     *
     * @param length the PDU length
     */
    public void setUnitLength(int length) {
        // The maximum of 59 fits in the 6-bit length field, whose mask 0x3F allows 63.
        if ((length > MAX_PAYLOAD_LENGTH) || (length < 0))
            throw new IllegalArgumentException("Invalid unit length provided.  Got: " + length +
                    " when we expect: 0 =< length <=" + MAX_PAYLOAD_LENGTH);

        // The More bit already set is preserved.
        buffer.put(COUNT_OFFSET, (byte) (length | (isMore() ? 0x40 : 0)));
    }

    /**
     * Gets and returns the Length/Count field from the PDU.
     *
     * @return The byte value for the Length/Count field(length)
     */
    public int getUnitLength() {
        // The mask drops the More bit (0x40) and the top bit.
        return buffer.get(COUNT_OFFSET) & 0x3F;
    }

    /**
     * Gets and returns the Length/Count field from the PDU of the provided buffer.
     *
     * @param b a buffer
     * @return The byte value for the Length/Count field(length)
     */
    public static int getUnitLength(ByteBuffer b) {
        return b.get(COUNT_OFFSET) & 0x3F;
    }

    public boolean isMore() {
        return (buffer.get(COUNT_OFFSET) & MORE_MASK) == MORE_MASK;
    }

    public void setMore(boolean more) {
        // The current length bits are kept while the More bit is replaced.
        this.buffer.put(COUNT_OFFSET, (byte) (getUnitLength() | (more ? 0x40 : 0)));
    }

    public int getSrc() {
        return buffer.get(SRC_OFFSET) & 0xFF;
    }

    private void setSrc(int src) {
        buffer.put(SRC_OFFSET, (byte) (src & 0xFF));
    }

    public int getDest() {
        return buffer.get(DEST_OFFSET) & 0xFF;
    }

    private void setDest(int dest) {
        buffer.put(DEST_OFFSET, (byte) (dest & 0xFF));
    }

    public void setHeader(byte[] header) {
        if (header == null) throw new IllegalArgumentException("header cannot be null");
        if (header.length != HEADER_SIZE) {
            throw new IllegalArgumentException("header isn't the correct size.  Got: " + header.length +
                    " bytes; need " + HEADER_SIZE + " bytes.");
        }
        if (header[FRAMING_BYTE_OFFSET] != FRAMING_BYTE_VALUE)
            throw new IllegalArgumentException("Framing byte is missing from Header.");

        // This overwrites framing, dest, src and count, including the More flag.
        buffer.position(0);
        buffer.put(header);
    }

    /**
     * Validates the header of a PDU message.
     * <p/>
     * length <= @MAX_PDU_LENGTH
     * frame = 0x02
     *
     * @return true if the message is validate
     */
    public boolean isHeaderValid() {

        if (buffer.get(FRAMING_BYTE_OFFSET) != FRAMING_BYTE_VALUE)
            return false;

        if (!isDensiteAddressValid(getSrc())) {
            log.warn("invalid source. src=" + getSrc());
            return false;
        }

        if (!isDensiteAddressValid(getDest())) {
            log.warn("invalid destination. dest=" + getDest());
            return false;
        }

        // Buffers from these constructors are exactly 64 bytes, so this fails only for longer
        // buffers.
        if (buffer.array().length > MAX_PDU_LENGTH)
            return false;

        // With a 64-byte buffer, any unit length up to 59 passes: 64 - 59 = 5.
        if (buffer.array().length - getUnitLength() < MIN_PDU_LENGTH)
            return false;

        return true;
    }

    protected boolean isDensiteAddressValid(int address) {
        // Address 0 is rejected. getSrc and getDest never exceed 255.
        return (address > 0 && address <= 255);
    }


    /**
     * Gets and returns the message command "opcode". This will be the actual 2-byte opcode base on the category
     * opcode and command opcode.
     *
     * @return The 2-byte opcode for the message.
     */
    public int getOpcode() {
        // getShort sign-extends, so opcode 0x8001 returns -32767. The hex string masks it back to
        // 8001.
        return (int) buffer.getShort(OPCODE_OFFSET);
    }

    /**
     * Gets and returns the message command "opcode" as a hex string formatted
     * with an up-to 4 digit representing the 2-byte value. This will be the
     * actual 2-byte opcode base on the category opcode and command opcode.
     *
     * @return The 2-byte opcode for the message as a hex string.
     */
    private String getOpcodeAsHexString() {
        return Integer.toHexString(getOpcode() & 0x0000FFFF);
    }

    /**
     * Set the opcode of the packet.
     *
     * @param opcode the opcode to set the packet with.
     */
    public void setOpcode(int opcode) {
        buffer.putShort(OPCODE_OFFSET, (short) (opcode & 0x0000FFFF));
    }


    /**
     * Calculates the checksum for the message and compared to the checksum embedded in the message.
     *
     * @return True if the calculated checksum matches the checksum embedded in the message.
     */
    public boolean isChecksumValid() {
        return (this.getChecksum() == this.getComputedChecksum());
    }

    /**
     * Gets and returns the checksum embedded in the message.
     *
     * @return The checksum of the message.
     */
    private byte getChecksum() {
        // The checksum sits right after the payload, so its position moves with the unit length.
        return buffer.get(PAYLOAD_OFFSET + getUnitLength());
    }

    /**
     * Gets and returns the computed checksum based on the header message plus the params.
     *
     * @return byte the computed checksum based on the header and the params.
     */
    private byte getComputedChecksum() {
        int len = PAYLOAD_OFFSET + this.getUnitLength();
        byte checksum = 0;
        // This is an 8-bit sum that wraps modulo 256, taken over header and payload. Example: 02
        // 01 05 02 00 10 gives 0x1A.
        for (int i = 0; i < len; i++) {
            checksum += buffer.get(i);
        }
        return checksum;
    }


    /**
     * Gets and returns the computed checksum based on the header message plus the params.
     *
     * @return byte the computed checksum based on the header and the params.
     */
    public byte getComputedChecksum(ByteBuffer buffer, int len) {
        byte checksum = 0;
        for (int i = 0; i < len; i++)
            checksum += buffer.get(i);

        return checksum;
    }

    public static byte getComputedChecksum(byte[] buffer, int len) {
        // This static form works on a raw array, for buffers longer than one PDU.
        byte checksum = 0;
        for (int i = 0; i < len; i++)
            checksum += buffer[i];

        return checksum;
    }

    public ByteBuffer getBuffer() {
        // This returns the live buffer, so changes made through it affect this PDU.
        return this.buffer;

    }

    public void setChecksum() {
        // Call this after the unit length is final, because both the summed range and the target
        // byte depend on it.
        this.buffer.put(PAYLOAD_OFFSET + getUnitLength(), this.getComputedChecksum());
    }

    public void setChecksum(byte cs) {
        this.buffer.put(PAYLOAD_OFFSET + getUnitLength(), cs);
    }

    public void setParam(byte[] param, int offset, int len) {
        // The put happens before setUnitLength checks the range, so a rejected len has already
        // written its bytes.
        buffer.position(PARAM_OFFSET);
        buffer.put(param, offset, len);
        setUnitLength(len + 2);
    }

    public byte[] getParams() {
        // A unit length below OPCODE_LENGTH gives an empty array. The
        // read also moves the buffer position.
        byte[] params = new byte[Math.max(0, getUnitLength() - OPCODE_LENGTH)];
        buffer.position(PARAM_OFFSET);
        buffer.get(params);
        return params;
    }

    public int getTotalLen() {
        // Example: a unit length of 10 gives a total of 15 bytes.
        return PAYLOAD_OFFSET + getUnitLength() + CHECK_SUM_LENGTH;
    }

    @Override
    public String toString() {
        return "src: " + getSrc() +
                " dest: " + getDest() +
                " len: " + getUnitLength() +
                " isMore: " + isMore() +
                " opcode: " + getOpcodeAsHexString() +
                " params: [" + HexaConverter.arrayToHexString(getParams()) + "]";
    }

    @Override
    public DensitePDUImpl clone() {
        DensitePDUImpl result = new DensitePDUImpl();
        // This copies every byte, More flag included.
        result.buffer.put(this.buffer.array());
        return result;
    }
}
