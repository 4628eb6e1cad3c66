package com.briberia.streaming.tools.media.codec.video.mtdigitalscope;

import com.briberia.streaming.tools.MTRtpHelper;
import com.briberia.streaming.tools.media.codec.video.MTScopePacketizer;

public class Packetizer extends MTScopePacketizer
{
	public static final String PLUGIN_NAME = "MT Digital Scope Packetizer";
	
	public static final String CUSTOM = "mtdigitalscope";
	public static final String CUSTOM_RTP = "mtdigitalscope/RTP";
	
	// This is the payload type assigned to the RTP packet for digital scope's sent out from MT video server(s)
	public static final int PAYLOAD_NUM = 57; // Register the assigned payload type with the RTP Helper

	static
	{
		// Same registration as the digital Depacketizer; both sides must use 57.
		MTRtpHelper.addCustPayload(CUSTOM, PAYLOAD_NUM);
	}
	
	public Packetizer()
	{
		IN_BUFFER_VERSION_NUMBER = 0;
		
		// Plain format in, RTP out: the reverse of the Depacketizer.
		setSupportedFormats(CUSTOM, CUSTOM_RTP );
	}
	
	public String getName()
	{
		return PLUGIN_NAME;
	}
}
