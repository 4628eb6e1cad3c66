package com.briberia.icontrol.streaming.media;

/**
 * A packet class containing the relevant audio format settings.
 *
 */
public class AudioGroupedSettings {
    /**
     * The source audio encoding.
     */
    String encoding;

    /**
     * The desired sample rate.
     */
    int sampleRate;

    /**
     * The desired bits per sample
     */

    int bitsPerSample;

    /**
     * The desired number of channels.
     */
    int channels;

    /**
     * An estimate of the resulting bit-rate.
     */
    float expectedBitRateKbps;

    /**
     * The size of the packet to send out.
     */
    int packetSize;

    public AudioGroupedSettings (String encoding
    		, int sampleRate
    		, int bitsPerSample
    		, int channels
    		, float expectedBitRateKbps
    		, int packetSize) {
    	this.encoding = encoding;
    	this.sampleRate = sampleRate;
    	this.bitsPerSample = bitsPerSample;
    	this.channels = channels;
    	this.expectedBitRateKbps = expectedBitRateKbps;
    	this.packetSize = packetSize;
    }

    /**
     * An encoding other than the three known ones leaves the name empty, so the text starts with "
     * -- ". A null encoding throws NullPointerException. Any channel count other than 1 is shown
     * as "stereo".
     */
    public String toString() {
    	String name = "";
    	
    	if ( encoding.equals("g723/rtp") ) {
    		name = "MAC1";
    	} else
    	if ( encoding.equals("mpegaudio/rtp") ){
    		name = "MAC2";
    	}else
    	if ( encoding.equals("vorbis/rtp") ){
    		name = "Vorbis";
    	}
    	    	
        // The chars are appended as text only because the left operand is already a String. Placed
        // before it, they would add up as numbers. Example: 16 bits gives "16bit".
        return name + " -- "
            + sampleRate +" samp./sec, "
            + bitsPerSample+ 'b'+'i'+'t'+", "
            + ((channels == 1) ? "mono" : "stereo");
    }
    
    /**
     * Unknown encodings fall back to 1, the same value as the first two encodings. Only
     * "vorbis/rtp" differs.
     */
    public int getPayloadType(){
    	int payloadType = 1;
    	if ( encoding.equals("g723/rtp") ) {
    		payloadType = 1;
    	} else
    	if ( encoding.equals("mpegaudio/rtp") ){
    		payloadType = 1;
    	}else
    	if ( encoding.equals("vorbis/rtp") ){
    		payloadType = 97;
    	}
    	return payloadType;
    }

    
	/**
	 * @return Returns the encoding.
	 */
	public String getEncoding() {
		return encoding;
	}
	
	
	/**
	 * @return Returns the sampleRate.
	 */
	public int getSampleRate() {
		return sampleRate;
	}
	/**
	 * @return Returns the bitsPerSample.
	 */
	public int getBitsPerSample() {
		return bitsPerSample;
	}
	/**
	 * @return Returns the channels.
	 */
	public int getChannels() {
		return channels;
	}
	/**
	 * @return Returns the expectedBitRateKbps.
	 */
	public float getExpectedBitRateKbps() {
		return expectedBitRateKbps;
	}
	
	
	
	/**
	 * @return Returns the packetSize.
	 */
	public int getPacketSize() {
		return packetSize;
	}
    
}
