/*
 * Passes each packet through to the RTP format unchanged, one output per input. It first runs the
 * same version check and the same 4 + 5*count length check as the depacketizer. It then copies the
 * bytes into the output buffer and sets the RTP marker flag. No state is kept between calls, so
 * close and reset do nothing.
 */
package com.briberia.streaming.tools.media.codec.video.mtralm;

import javax.media.Buffer;

import org.apache.log4j.Logger;

public class Packetizer extends MTRALMCodec {
    private static final Logger log = Logger.getLogger(com.briberia.streaming.tools.media.codec.video.mtralm.Packetizer.class);

    public Packetizer() {
        super("mtralm", "mtralm/rtp");
    }

    public void close() {
    }

    public void reset() {
    }

    /**
     * End-of-media and discarded input both produce an empty output in outFormat. Only the discard
     * case reports the output as not filled.
     */
    public int process(Buffer inBuf, Buffer outBuf) {
        if (inBuf.isEOM()) {
            outBuf.setLength(0);
            outBuf.setFormat(outFormat);
            outBuf.setEOM(true);
            return BUFFER_PROCESSED_OK;
        }

        if (inBuf.isDiscard()) {
            outBuf.setLength(0);
            outBuf.setFormat(outFormat);
            outBuf.setDiscard(true);
            return OUTPUT_BUFFER_NOT_FILLED;
        }

        int inLength = inBuf.getLength();
        int inOffset = inBuf.getOffset();

        if (inLength < 9) {
            if (log.isDebugEnabled())
                log.debug("process - Input buffer too small, min=" + 9);
            outBuf.setDiscard(true);
            return BUFFER_PROCESSED_FAILED;
        }

        byte[] outData = (byte[])outBuf.getData();
        byte[] inData = (byte[])inBuf.getData();

        int versionNumber = (inData[inOffset] >> 6) & 0x03;
        int almDataCount = inData[inOffset] & 0x3F;

        if (versionNumber != 2) {
            log.error("process - Input buffer has wrong version, current=" + 2);
            outBuf.setDiscard(true);
            return BUFFER_PROCESSED_FAILED;
        }

        // The count is the low 6 bits of byte 0. For example, a count of 2 needs 4 + 5*2 = 14
        // bytes.
        int expectedBufferLength = 4 + 5 * almDataCount;

        if (inLength != expectedBufferLength) {
            log.error("process - Input buffer has wrong size, expected=" + expectedBufferLength);
            outBuf.setDiscard(true);
            return BUFFER_PROCESSED_FAILED;
        }

        // The output array is reused when it can hold the whole packet and is replaced only when
        // it is missing or too short.
        if ((outData == null) || (outData.length < inLength)) {
            outData = new byte[inLength];
            outBuf.setData(outData);
        }

        System.arraycopy(inData, inOffset, outData, 0, inLength);

        outBuf.setFormat(outFormat);
        outBuf.setLength(inLength);
        outBuf.setOffset(0);
        outBuf.setTimeStamp(inBuf.getTimeStamp());
        // The marker is ORed into the flags outBuf already had, so it is set on every packet,
        // while the input buffer's flags are not carried over.
        outBuf.setFlags(outBuf.getFlags() | Buffer.FLAG_RTP_MARKER);

        return BUFFER_PROCESSED_OK;
    }
}
