package com.briberia.streaming.tools.media.codec.video.mtanalogscope;

import com.briberia.streaming.tools.MTRtpHelper;
import com.briberia.streaming.tools.media.codec.video.MTScopeDepacketizer;

public class Depacketizer extends MTScopeDepacketizer
{
	protected static final String PLUGIN_NAME = "MT Analog Scope Depacketizer";
	
	protected static final String CUSTOM = "mtanalogscope";
	protected static final String CUSTOM_RTP = "mtanalogscope/RTP";
	
	// This is the payload type assigned to the RTP packet for analog scope's sent out from MT video server(s)
	public static final int PAYLOAD_NUM = 56; // Register the assigned payload type with the RTP Helper

	/**
	 * Runs at class load, registering payload 56 for "mtanalogscope". The Packetizer registers the
	 * same pair, so both numbers must change together.
	 */
	static
	{
		MTRtpHelper.addCustPayload( CUSTOM, PAYLOAD_NUM );
		
		
	}
	
	/**
	 * Analog scope uses buffer version 2; the digital scope classes set 0. Input is the RTP format
	 * and output the plain one, the reverse of Packetizer.
	 */
	public Depacketizer()
	{
		IN_BUFFER_VERSION_NUMBER = 2;
		
		setSupportedFormats(CUSTOM_RTP, CUSTOM );
	}
	
	public String getName()
	{
		return PLUGIN_NAME;
	}
}
