package com.briberia.monako.command.calibration;

import java.nio.ByteBuffer;

/**
 * The payload is the raw pcode with no length prefix; its size lives only in the count field.
 */
public class SendPCodePacket extends CalibrationPacket {

    /**
     * Create Send P-code packet
     *
     * @param pcode P-code bytes
     */
    public SendPCodePacket(byte[] pcode) {
        setOpcode(SEND_PCODE);
        setLength(pcode.length);

        addContent(pcode, 0, 0, pcode.length);

    }

    public SendPCodePacket(ByteBuffer buffer) {
        super(buffer);
    }

    /**
     * Return buffer with P-code bytes without any parsing.
     *
     * @return P-code buffer
     */
    public ByteBuffer getPCode() {
        return getPayload();
    }
}
