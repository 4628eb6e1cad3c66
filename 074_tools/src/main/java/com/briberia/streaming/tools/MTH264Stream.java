package com.briberia.streaming.tools;

import java.io.IOException;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.format.VideoFormat;

/**
 * <b> JMF transmitter extension. </b><br>
 * Class for simply pushing H264 datas into RTP stream.
 * We don't set any stream-type or parameter based on a given profile or level.
 */
public class MTH264Stream extends MTPushBufferStream {

    private Format h264Format = new VideoFormat("h264");
    private int payloadNumber = -1;
    private String[] payloadParams;
    private int seqNo = 0;

    public MTH264Stream(MTRawDataProducer mtrdp) {
        super(mtrdp);
        mediaType=MEDIA_TYPE_VIDEO;
    }

    /**
     * Accepted and ignored; h264Format carries no frame rate.
     */
    public void setFrameRate(int newFrameRate){
    	// Nothing to do currently
    }
    
    public Format getFormat() {
        return h264Format;
    }

    public String getPayloadName() {
        return "H264";
    }

    public int getPayloadNumber() {
        return payloadNumber;
    }

    /**
     * Always null, so no fmtp line is offered, and payloadNumber stays -1.
     */
    public String[] getPayloadParams() {
        return null;
    }

    public void read(Buffer buffer) throws IOException {
    	// Set the data to new memory area when needed, but usually
    	// we copy it to the previous memory area to limit memory allocations.
    	byte[] outdata = (byte[]) buffer.getData();
    	if ((outdata == null) || (outdata.length < _len)) {
    		outdata = new byte[_len];
    	}
    	// resyncTransmit starts true and is set again on every stop. The first read after
    	// construction or a restart therefore jumps seqNo by 512, so the very first packet gets
    	// 512.
    	if (resyncTransmit) { // See comment for this in MTPushBufferStream.
    		resyncTransmit = false;
    		seqNo += 512;
    	}
    	System.arraycopy(_data, 0, outdata, 0, _len);
    	buffer.setData(outdata);
    	buffer.setOffset(0);
    	buffer.setLength(_len);
    	buffer.setFormat(h264Format);
    	long xx = System.currentTimeMillis();  //get a time stamp
    	// JMF buffer timestamps are nanoseconds: 1500 ms becomes 1,500,000,000. The other streams
    	// pass plain milliseconds.
    	buffer.setTimeStamp(xx*1000000);
    	buffer.setSequenceNumber(seqNo++);
    	buffer.setFlags(0);
    	buffer.setHeader(null);
    }

}
