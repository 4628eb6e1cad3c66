package com.briberia.monako.command.calibration;

import java.nio.ByteBuffer;

/**
 * Payload: int pcode length at 0, pcode at 4, int cardID length at 4+n, cardID at 8+n. A 10-byte
 * pcode with cardID "AB" gives payload 20, count 22.
 */
public class HardwareCalibrationPacket extends CalibrationPacket {

    /**
     * Create Hardware Calibration packet
     *
     * @param pcode  P-code bytes
     * @param cardID card identifier
     */
    public HardwareCalibrationPacket(byte[] pcode, String cardID) {
        setOpcode(HW_CALIBR);

        int offset = 0;
        offset += addContent(pcode.length, offset);
        offset += addContent(pcode, offset, 0, pcode.length);

        offset += addContent(cardID.length(), offset);
        offset += addContent(cardID, offset, cardID.length());

        setLength(offset);

    }

    public HardwareCalibrationPacket(ByteBuffer buffer) {
        super(buffer);
    }

    /**
     * Get P-code bytes
     *
     * @return Byte buffer with the Binary P-code
     */
    public ByteBuffer getPCode() {
        int pcodelen = getValueAsInt(0);
        return getSubBuffer(4, pcodelen);

    }

    /**
     * Get card ID string
     *
     * @return card identifier
     */
    public String getCardID() {
        int pcodelen = getValueAsInt(0);
        int cardModelLen = getValueAsInt(4 + pcodelen);
        return getValueAsString(4 + pcodelen + 4, cardModelLen);
    }
}
