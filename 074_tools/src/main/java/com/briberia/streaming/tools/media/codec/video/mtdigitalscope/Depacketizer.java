package com.briberia.streaming.tools.media.codec.video.mtdigitalscope;

import com.briberia.streaming.tools.MTRtpHelper;
import com.briberia.streaming.tools.media.codec.video.MTScopeDepacketizer;

public class Depacketizer extends MTScopeDepacketizer
{
	protected static final String PLUGIN_NAME = "MT Digital Scope Depacketizer";
	
	protected static final String CUSTOM = "mtdigitalscope";
	protected static final String CUSTOM_RTP = "mtdigitalscope/RTP";
	
	// This is the payload type assigned to the RTP packet for digital scope's sent out from MT video server(s)
	public static final int PAYLOAD_NUM = 57; // Register the assigned payload type with the RTP Helper

	static
	{
		// Registers payload 57 for "mtdigitalscope" at class load. It must match the digital
		// Packetizer and differ from the analog scope's 56.
		MTRtpHelper.addCustPayload(CUSTOM, PAYLOAD_NUM);
	}
	
	public Depacketizer()
	{
		// Digital scope uses buffer version 0; the plain format is the output here.
		IN_BUFFER_VERSION_NUMBER = 0;
		
		setSupportedFormats(CUSTOM_RTP, CUSTOM );
	}
	
	public String getName()
	{
		return PLUGIN_NAME;
	}
}
