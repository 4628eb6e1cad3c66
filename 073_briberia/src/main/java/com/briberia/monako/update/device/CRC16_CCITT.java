package com.briberia.monako.update.device;

import java.nio.ByteBuffer;

/**
 * The CRC-16-CCITT (polynomial 0x1021, most significant bit first) of the blocks of an update
 * package, carried on from block to block.
 */
public class CRC16_CCITT {

    private static final int POLYNOMIAL = 0x1021;

    /** The CRC after the whole buffer (its capacity), starting from the given CRC. */
    public int crcCompute(int crc, ByteBuffer buf) {
        for (int i = 0; i < buf.capacity(); i++) {
            crc ^= (buf.get(i) & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ POLYNOMIAL : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }
}
