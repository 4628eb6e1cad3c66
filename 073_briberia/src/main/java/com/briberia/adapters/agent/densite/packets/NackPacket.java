/*
 * Integer codes for a NACK reason, grouped as constants on an interface so that implementing or
 * referencing classes can compare a received reason value against them; the values are distinct
 * but not contiguous.
 */
package com.briberia.adapters.agent.densite.packets;

public interface NackPacket {
    public static final int NACK_BAD_CHECKSUM = 0x00;
    public final static int NACK_BUSY = 0x01;
    public final static int NACK_UNKNOWN_CMD = 0x02;
    public final static int NACK_WAITING_ACK = 0x04;
    public final static int NACK_BAD_MEM_BLOCK = 0x05;
    public final static int NACK_IMPOSSIBLE = 0x06;
    public final static int NACK_LOCAL_MODE = 0x07;
    public final static int NACK_INVALID_DEST = 0x08;
    public final static int NACK_IAP_ERROR = 0x09;
    public final static int NACK_BAD_PGM_DATA = 0x0A;
    public final static int NACK_CTRL_CRITICAL_ERR = 0x0B;
}
