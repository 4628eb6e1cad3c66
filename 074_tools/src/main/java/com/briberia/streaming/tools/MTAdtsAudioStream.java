/*
 * Push-buffer stream announced as MPEG4-GENERIC audio on payload 117 with a fixed fmtp line.
 * Frames stored in the inherited _data/_len by updateData are copied by read into the JMF Buffer,
 * stamped with this format, a millisecond timestamp and a sequence number.
 */
package com.briberia.streaming.tools;

import java.io.IOException;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.format.AudioFormat;

/**
 * <b> JMF transmitter extension. </b><br>
 * Class for streaming ADTS audio.
 */
public class MTAdtsAudioStream extends MTPushBufferStream {

    /**
     * 48000 Hz, stereo; the -1 sample size and NOT_SPECIFIED endianness leave those fields open,
     * and the last argument marks data as signed.
     */
    private Format adtsFormat = new AudioFormat("MPEG4-GENERIC",48000.0,-1,2,
                                                AudioFormat.NOT_SPECIFIED, 1);
    private String[] payloadParams = new String[1];
    private int payloadNumber = 117;
    private int seqNo = 0;

    public MTAdtsAudioStream(MTRawDataProducer mtrdp) {
        super(mtrdp);
        mediaType=MEDIA_TYPE_AUDIO;
    }

    public Format getFormat() {
        return adtsFormat;
    }

    public String getPayloadName() {
        return "MPEG4-GENERIC";
    }

    public int getPayloadNumber() {
        return payloadNumber;
    }

    /**
     * Rebuilt on every call, so it always reflects payloadNumber: with 117 the line starts
     * "fmtp:117 streamtype=5;".
     */
    public String[] getPayloadParams() {
        payloadParams[0]= new StringBuffer().append("fmtp:").append(payloadNumber).append(" ")
            .append("streamtype=5;").append("profile-levelid=1;").append("mode=AAC-hbr;")
            .append("sizelength=13;").append("indexlength=3;").append("indexdeltalength=3;")
            .append("config=1190").toString();
        return payloadParams;
    }

    public void read(Buffer buffer) throws IOException {
        // Set the data to new memory area when needed, but usually
        // we copy it to the previous memory area to limit memory allocations.
        byte[] outdata = (byte[]) buffer.getData();
        // A caller array of 4096 bytes is reused for a 1500-byte frame; only a null or shorter one
        // is replaced.
        if ( (outdata == null) || (outdata.length < _len)) {
            outdata = new byte[_len];
        }
        System.arraycopy(_data, 0, outdata, 0, _len);
        buffer.setData(outdata);
        buffer.setOffset(0);
        buffer.setLength(_len);

        buffer.setFormat(adtsFormat);
        buffer.setTimeStamp(System.currentTimeMillis());
        // Post-increment: the first packet gets 0; the counter has no wrap here.
        buffer.setSequenceNumber(seqNo++);
        buffer.setFlags(0);
        buffer.setHeader(null);

    }
}
