package com.briberia.adapters.agent.densite.packets;

import java.nio.ByteBuffer;

/**
 * DensitePDU is an interface to which represents the the structure of a DensiteMessage.
 * <p/>
 * <p/>
 * <p/>
 * This class is not thread-safe.
 */
public interface DensitePDU {

    /**
     * The header has 4 bytes: framing, dest, src and count. The payload, made of the 2-byte opcode
     * and then the params, starts right after it.
     */
    public static final int PAYLOAD_OFFSET = 4;
    public static final int HEADER_SIZE = 4; // in octets
    public static final int MAX_PDU_LENGTH = 64; // in octets
    public static final int OPCODE_LENGTH = 2; // in octets
    /**
     * 64 - 4 - 1 = 59 payload bytes, which leaves 57 for params.
     */
    public static final int MAX_PAYLOAD_LENGTH = MAX_PDU_LENGTH - HEADER_SIZE - 1; // minus 1 for the checksum
    public static final int MAX_PARAM_LENGTH = MAX_PAYLOAD_LENGTH - OPCODE_LENGTH;
    /**
     * 5 is the 4-byte header plus the checksum with an empty payload.
     */
    public static final int MIN_PDU_LENGTH = 5;
    public static final int DEST_OFFSET = 1;
    public static final int SRC_OFFSET = 2;
    /**
     * The checksum byte follows the payload, at PAYLOAD_OFFSET + unit length.
     */
    public static final int CHECK_SUM_LENGTH = 1;
    /**
     * The index within the header where the frame byte start
     * frame = 0x02
     */
    public static final int FRAMING_BYTE_OFFSET = 0;

    /**
     * The frame byte value is.
     */
    public static final byte FRAMING_BYTE_VALUE = 0x02;

    /**
     * The index within the header where the count/length byte start
     */
    public static final int COUNT_OFFSET = 3;

    /**
     * The mask used to set the 'More' flag within the count/length field.
     */
    public static final int MORE_MASK = 0x40;

    /**
     * The index within the header where the command "opcode" should be placed.
     */
    public static final int OPCODE_OFFSET = 4;

    /**
     * The index within the header where the parameter block should be placed.
     */
    public static final int PARAM_OFFSET = 6;

    /**
     * General reply
     */
    public static final int REPLY = 0xff;

    /**
     * This has the same value as REPLY, so the two cannot be told apart by value.
     */
    public static final int SOLICITATED = 0xff;

    /**
     * SPONT and NON_SOLICITATED differ in value and must not be swapped.
     */
    public static final int SPONT = 0x15;
    public static final int NON_SOLICITATED = 0x18;

    public static final int RAW = 0x20;

    public ByteBuffer getBuffer();

    /**
     * returns the length of the PDU.
     */
    public int getUnitLength();

    /**
     * Indicates whether or not this message is part of a packet sequence.
     *
     * @return True if this message is part of a packet sequence.
     */
    public boolean isMore();

    public int getSrc();

    public int getDest();

    /**
     * Validates the header of a PDU message.
     * <p/>
     * length <= 64
     * frame = 0x02
     *
     * @return true if the message is validate
     */
    public boolean isHeaderValid();

    /**
     * Gets and returns the message command "opcode". This will be the actual 2-byte opcode base on the category
     * opcode and command opcode.
     *
     * @return The 2-byte opcode for the message.
     */
    public int getOpcode();

    /**
     * Calculates the checksum for the message and compared to the checksum embedded in the message.
     *
     * @return True if the calculated checksum matches the checksum embedded in the message.
     */
    public boolean isChecksumValid();

    /**
     * Gets and returns the computed checksum based on the header message plus the params.
     *
     * @param buffer a buffer
     * @param len    length to compute the checksum
     * @return byte the computed checksum based on the header and the params.
     */
    public byte getComputedChecksum(ByteBuffer buffer, int len);


    /**
     * Set the more mask of the PDU.
     *
     * @param more whether or not more data are impacted
     */
    public void setMore(boolean more);

    public DensitePDU clone();

    /**
     * Set the opcode of the packet.
     *
     * @param opcode the opcode to set the packet with.
     */
    public void setOpcode(int opcode);

    /**
     * The params go after the opcode. The unit length becomes len plus the opcode length.
     */
    public void setParam(byte[] param, int offset, int len);

    public byte[] getParams();

    public void setHeader(byte[] header);

    public void setChecksum();

    public void setChecksum(byte cs);

    /**
     * Gets and returns the total length of the PDU, including header and checksum.
     *
     * @return int the total length of the PDU.
     */
    public int getTotalLen();
}
