/*
 * Splits one RTP payload that carries several 5-byte data units into a series of 9-byte buffers,
 * each holding the 4-byte packet header followed by a single unit. process checks the version and
 * length, then fills outputQueue with one buffer per unit and asks the caller to pass the same
 * input again. Each later call moves one queued buffer into the output until the queue is empty.
 * Used buffers go to emptyQueue so that their arrays can be reused for the next packet.
 */
package com.briberia.streaming.tools.media.codec.video.mtralm;

import java.util.Vector;

import javax.media.Buffer;

import org.apache.log4j.Logger;

public class Depacketizer extends MTRALMCodec {
    private static final Logger log = Logger.getLogger(com.briberia.streaming.tools.media.codec.video.mtralm.Depacketizer.class);

    private static final int OUTPUT_BUFFER_SIZE = 9;

    /**
     * Split buffers that process has filled but not yet handed out, in the order of the units in
     * the packet.
     */
    private Vector outputQueue = new Vector();
    /**
     * Buffers already handed out; their data arrays are recycled when the next packet is split.
     */
    private Vector emptyQueue = new Vector();
    /**
     * Header shared by every buffer split from the current packet; it holds the version bits and
     * bytes 1 to 3 of the input.
     */
    private byte[] stoHeader = new byte[4];

    public Depacketizer() {
        super("mtralm/rtp", "mtralm");
    }

    public void close() {
        reset();
    }

    /**
     * Clearing both queues drops any units not yet delivered and all recycled arrays.
     */
    public void reset() {
        outputQueue.clear();
        emptyQueue.clear();
    }

    /**
     * Works in two phases over repeated calls with the same input buffer: one call to split the
     * packet, then one call per split unit to emit it. The end-of-media case returns at once
     * without looking at either queue.
     */
    public int process(Buffer inBuf, Buffer outBuf) {
        if (inBuf.isEOM()) {
            outBuf.setLength(0);
            outBuf.setEOM(true);
            return BUFFER_PROCESSED_OK;
        }

        // The drain phase. Data and header are swapped rather than copied, so outBuf takes the
        // queued array and the queued buffer takes outBuf's old array, which emptyQueue then
        // recycles.
        if (outputQueue.size() > 0) {
            Buffer buf = (Buffer)outputQueue.firstElement();
            outputQueue.removeElementAt(0);

            Object o = outBuf.getData();
            outBuf.setData(buf.getData());
            buf.setData(o);

            o = outBuf.getHeader();
            outBuf.setHeader(buf.getHeader());
            buf.setHeader(o);

            outBuf.setOffset(buf.getOffset());
            outBuf.setLength(buf.getLength());
            outBuf.setFlags(buf.getFlags());
            outBuf.setTimeStamp(buf.getTimeStamp());
            outBuf.setSequenceNumber(buf.getSequenceNumber());
            outBuf.setFormat(outFormat);

            emptyQueue.addElement(buf);

            // Reporting the input as not consumed while units remain makes the caller call again;
            // the last unit returns OK so the next packet is read.
            return (outputQueue.size() == 0 ? BUFFER_PROCESSED_OK : INPUT_BUFFER_NOT_CONSUMED);
        }

        byte[] inData = (byte[])inBuf.getData();
        int inLength = inBuf.getLength();
        int inOffset = inBuf.getOffset();
        long inTimeStamp = inBuf.getTimeStamp();
        int inFlags = inBuf.getFlags();
        long inSeqNo = inBuf.getSequenceNumber();

        // Nine bytes is one header plus one unit, so a packet must carry at least one unit. This
        // also rules out a count of zero before the loop runs.
        if (inLength < 9) {
            log.error("process - Input buffer too small, min=" + 9);
            outBuf.setDiscard(true);
            return BUFFER_PROCESSED_FAILED;
        }

        int versionNumber = (inData[inOffset] >> 6) & 0x03;
        int almDataCount = inData[inOffset] & 0x3F;

        if (versionNumber != 2) {
            log.error("process - Input buffer has wrong version, current=" + 2);
            outBuf.setDiscard(true);
            return BUFFER_PROCESSED_FAILED;
        }

        // The low 6 bits of byte 0 give the unit count. For example, a count of 3 requires exactly
        // 4 + 5*3 = 19 bytes, which splits into three 9-byte buffers.
        if (inLength != 4 + 5 * almDataCount) {
            log.error("process - Input buffer has wrong size, expected=" + (4 + 5 * almDataCount));
            outBuf.setDiscard(true);
            return BUFFER_PROCESSED_FAILED;
        }

        stoHeader[0] = inData[inOffset];
        // The count bits are cleared, so every split buffer carries a count field of 0 under its
        // 9-byte length.
        stoHeader[0] &= 0xC0; // keep only the 2 version bits
        stoHeader[1] = inData[inOffset + 1];
        stoHeader[2] = inData[inOffset + 2];
        stoHeader[3] = inData[inOffset + 3];

        inOffset += 4;
        inLength -= 4;

        do {
            byte[] newData = null;
            Buffer newBuf;
            if (emptyQueue.size() > 0) {
                newBuf = (Buffer)emptyQueue.firstElement();
                emptyQueue.removeElementAt(0);
                newData = (byte[])newBuf.getData();
            } else
                newBuf = new Buffer();

            // A recycled or new buffer whose array is null or shorter than 9 bytes gets a new
            // array.
            if ((newData == null) || (newData.length < 9))
                newData = new byte[9];

            System.arraycopy(stoHeader, 0, newData, 0, 4);
            System.arraycopy(inData, inOffset, newData, 4, 5);

            newBuf.setData(newData);
            newBuf.setOffset(0);
            newBuf.setLength(9);
            newBuf.setFlags(inFlags);
            newBuf.setTimeStamp(inTimeStamp);
            newBuf.setSequenceNumber(inSeqNo);
            outputQueue.addElement(newBuf);

            inOffset += 5;
            inLength -= 5;
        } while (inLength >= 5);

        // Nothing is emitted on the split call. The caller must call again with the same input to
        // start draining the queue.
        return INPUT_BUFFER_NOT_CONSUMED | OUTPUT_BUFFER_NOT_FILLED;
    }
}
