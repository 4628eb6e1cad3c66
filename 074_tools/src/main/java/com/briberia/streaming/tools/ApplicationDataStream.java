package com.briberia.streaming.tools;

import java.io.IOException;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.format.VideoFormat;

/**
 * <b> JMF transmitter extension. </b><br>
 * Class for implementing any Application Data stream transmission (like LINE21)<br>
 * We basically override Format and methods for specifying MediaType, payload, or sdp parameters.
 */
public class ApplicationDataStream extends MTPushBufferStream {

    /**
     * Subclasses set payloadName, payloadParams and outputFormat in their constructors.
     * payloadNumber stays -1 unless a subclass assigns it.
     */
    protected String payloadName;
    protected int payloadNumber = -1;
    protected String[] payloadParams;
    protected VideoFormat outputFormat;
    protected int seqNo = 0;

    public ApplicationDataStream(MTRawDataProducer mtrdp) {
        super(mtrdp);
        mediaType = MEDIA_TYPE_APPLI;
    }

    public Format getFormat() {
        return outputFormat;
    }

    public String getPayloadName() {
        return payloadName;
    }

    public int getPayloadNumber() {
        return payloadNumber;
    }

    public String[] getPayloadParams() {
        return payloadParams;
    }

    /**
     * Copies the latest _len bytes, reusing the buffer's array when it is big enough. The
     * timestamp is wall-clock milliseconds, and seqNo rises by one per read.
     */
    public void read(Buffer buffer) throws IOException {
        // Set the data to new memory area when needed, but usually
        // we copy it to the previous memory area to limit memory allocations.
        byte[] outdata = (byte[]) buffer.getData();
        if ( (outdata == null) || (outdata.length < _len)) {
            outdata = new byte[_len];
        }
        System.arraycopy(_data, 0, outdata, 0, _len);
        buffer.setData(outdata);
        buffer.setOffset(0);
        buffer.setLength(_len);

        buffer.setFormat(outputFormat);
        buffer.setTimeStamp(System.currentTimeMillis());
        buffer.setSequenceNumber(seqNo++);
        buffer.setFlags(0);
        buffer.setHeader(null);

    }
}
