/*
 * Encodes a memory calibration request whose payload is a short UID length, the UID bytes, an
 * 8-byte double value, a short unit length and the unit bytes. The getters recompute each field's
 * offset from the stored UID length, so they depend on this exact field order.
 */
package com.briberia.monako.command.calibration;

import java.nio.ByteBuffer;
import java.security.InvalidParameterException;

public class MemoryCalibrationPacket extends CalibrationPacket {

    /**
     * Longest unit string the constructor accepts, in characters.
     */
    public static final int MAX_UNIT_LENGTH = 8;

    /**
     * Writes the header only; the opcode and count stay zero.
     */
    public MemoryCalibrationPacket() {
        super();
    }

    /**
     * Create Memory Calibration packet
     *
     * @param unique_id         Register UID
     * @param value             Calibration Value
     * @param calibration_units Passed calibration value Unit
     */
    public MemoryCalibrationPacket(String unique_id, double value, String calibration_units) {
        int offset = 0;
        offset += addContent((short) unique_id.length(), offset);
        offset += addContent(unique_id, offset, unique_id.length());

        offset += addContent(value, offset);

        // A null unit is allowed and is stored as a zero length with no bytes; a non-null unit
        // longer than 8 characters throws.
        if (calibration_units != null && calibration_units.length() > MAX_UNIT_LENGTH) {
            throw new InvalidParameterException();
        }
        if (calibration_units != null) {
            offset += addContent((short) calibration_units.length(), offset);
            offset += addContent(calibration_units, offset, calibration_units.length());
        } else {
            offset += addContent((short) 0, offset);
        }

        // Example: UID "R1" and unit "mV" give 2+2+8+2+2 = 16 payload bytes, so the count is 18.
        setLength(offset);
        setOpcode(MEM_CALIBR);

    }

    public MemoryCalibrationPacket(ByteBuffer buffer) {
        super(buffer);
    }

    /**
     * Get Calibration Registry UID
     *
     * @return Register Identification
     */
    public String getCalibrationUID() {
        int len = getValueAsShort(0);
        return getValueAsString(2, len);
    }

    /**
     * Get Calibration Value corresponding to unit
     *
     * @return Calibration Value
     */
    public double getCalibrationValue() {
        int len = getValueAsShort(0);
        int offset = 2 + len;
        return getValueAsDouble(offset);
    }

    /**
     * Get Calibration Unit
     *
     * @return Physical Unit
     */
    public String getCalibrationUnit() {
        int uid_len = getValueAsShort(0);
        // Skips the UID length short, the UID bytes and the 8-byte double to reach the unit
        // length.
        int offset = 2 + uid_len + 8;
        int unit_len = getValueAsShort(offset);
        offset += 2;
        return getValueAsString(offset, unit_len);
    }


}
