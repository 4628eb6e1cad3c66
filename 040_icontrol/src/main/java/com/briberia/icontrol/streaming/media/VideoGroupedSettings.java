/*
 * Holds one set of video stream settings: the encoding name, the stream and capture frame sizes,
 * the quality bounds and the maximum frame rate. All are fixed by the constructor and read back
 * through getters; there are no setters. toString turns the encoding name into a short codec label
 * and adds the frame size, and the frame rate only when it is not the default. getPayloadType maps
 * the same encoding names to RTP payload numbers, and getRate gives the clock rate that goes with
 * them.
 */
package com.briberia.icontrol.streaming.media;

import java.awt.Dimension;

/**
 * A packet class containing the relevant video format settings.
 *
 */
public class VideoGroupedSettings {

	/**
	 * The source video encoding.
	 */
	private String encoding;
	
	/**
	 * The desired width * height of the video frame (in pixels)
	 */
	private Dimension streamSize;
	
	/**
	 * The capture size
	 */
	private Dimension captureSize;
	
	/**
	 * The Minimum desired video quality.
	 */
	private float minInternalVideoQuality;

	/**
	 * The Maximum desired video quality.
	 */
	private float maxInternalVideoQuality;

	
	/**
	 * The Maximum desired frame rate
	 */
	private float maxFrameRate;
	
	/**
	 * Default frame rate: toString prints maxFrameRate only when it differs from this value.
	 */
	public static final float MAX_FRAME_RATE = 30f;
	
	/**
	 * Constructor.
	 */
	public VideoGroupedSettings(String encoding, Dimension streamSize, Dimension captureSize, float minInternalVideoQuality
			, float maxInternalVideoQuality, float maxFrameRate) {
		super();
		this.encoding = encoding;
		this.streamSize = streamSize;
		this.captureSize = captureSize;
		this.minInternalVideoQuality = minInternalVideoQuality;
		this.maxInternalVideoQuality = maxInternalVideoQuality;
		this.maxFrameRate = maxFrameRate;
	}

	/**
	 * Example: encoding "mpeg4/rtp", a 320x240 stream and maxFrameRate 30 give "MVC3 -- 320x240".
	 * An unrecognised encoding adds no label, so the text starts with " -- ". Encoding and
	 * streamSize must be non-null, or equals and getWidth throw NullPointerException.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		
		// Include the description of the codec
		if ( encoding.equals("h263/rtp") ) {
			buf.append("MVC1");
		} else
		if ( encoding.equals("jpeg/rtp") ) {
			buf.append("MVC2");
		} else
		if ( encoding.equals("mpeg4/rtp") ) {
			buf.append("MVC3");
		}
		
		buf.append(" -- ")
			.append((int)streamSize.getWidth())
				.append('x')
					.append((int)streamSize.getHeight());
		
		// The float comparison is exact, but the printed value is rounded. For example, 29.6f is
		// not equal to 30f, so "(max. F.R.: 30)" is still appended.
		if (maxFrameRate != MAX_FRAME_RATE){
			buf.append("  (max. F.R.: ").append(Math.round(maxFrameRate)).append(')');
		}
		
        return buf.toString();
    }
	
    /**
     * Any encoding not listed gets 26, the same as jpeg. 96 lies in the dynamic RTP payload range
     * (96 to 127).
     */
    public int getPayloadType(){
    	int payloadType = 26;
    	if ( encoding.equals("h263/rtp") ) {
    		payloadType = 34;
    	} else
    	if ( encoding.equals("jpeg/rtp") ){
    		payloadType = 26;
    	}else
    	if ( encoding.equals("mpeg4/rtp") ){
    		payloadType = 96;
    	}
    	return payloadType;
    }
    
    
    /**
     * 90000 Hz is the standard RTP video clock; it is returned for every encoding.
     */
    public int getRate(){
    	return 90000;
    }
    
	
	
	
	
	public String getEncoding() {
		return encoding;
	}
	
	public Dimension getStreamSize() {
		return streamSize;
	}
	
	public Dimension getCaptureSize() {
		return captureSize;
	}
	
	public float getMinInternalVideoQuality() {
		return minInternalVideoQuality;
	}
	
	public float getMaxInternalVideoQuality() {
		return maxInternalVideoQuality;
	}
	
	/**
	 * Fixed at one frame per second, whatever values were passed to the constructor.
	 */
	public float getMinFrameRate() {
		return 1.0f;
	}
	
	public float getMaxFrameRate() {
		return maxFrameRate;
	}
	
	
}
