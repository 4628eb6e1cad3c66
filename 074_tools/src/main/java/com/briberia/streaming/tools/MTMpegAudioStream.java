package com.briberia.streaming.tools;

import java.io.IOException;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.format.AudioFormat;

/**
 * <b> JMF transmitter extension. </b><br>
 * Class for streaming mpeg audio layer 3.
 */
public class MTMpegAudioStream extends MTPushBufferStream {

    /**
     * 44.1 kHz; sample size and channels are left at -1.
     */
    private Format mp3Format = new AudioFormat("mpeglayer3", 44100.0, -1,-1,
                                               AudioFormat.NOT_SPECIFIED, 1);
    private int seqNo = 0;

    public MTMpegAudioStream(MTRawDataProducer mtrdp) {
        super(mtrdp);
        mediaType=MEDIA_TYPE_AUDIO;
    }

    public Format getFormat() {
        return mp3Format;
    }

    public String getPayloadName() {
        return "MPEGAUDIO";
    }

    /**
     * 14 is the static RTP payload type for MPEG audio.
     */
    public int getPayloadNumber() {
        return 14;
    }

    public String[] getPayloadParams() {
        return null;
    }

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

        buffer.setFormat(mp3Format);
        buffer.setTimeStamp(System.currentTimeMillis());
        // The value is stored before the increment below. After 65001 is sent, seqNo resets to 0
        // and is then incremented, so numbering resumes at 1.
        buffer.setSequenceNumber(seqNo);
        buffer.setFlags(0);
        buffer.setHeader(null);
        if (seqNo>65000) seqNo=0;
        seqNo++;
    }
}
