package com.briberia.streaming.tools.media.codec.video.mtanalogscope;

import com.briberia.streaming.tools.MTRtpHelper;
import com.briberia.streaming.tools.media.codec.video.MTScopePacketizer;

public class Packetizer extends MTScopePacketizer
{
	public static final String PLUGIN_NAME = "MT Analog Scope Packetizer";

	public static final String CUSTOM = "mtanalogscope";
	public static final String CUSTOM_RTP = "mtanalogscope/RTP";

	// This is the payload type assigned to the RTP packet for analog
	// scope's sent out from MT video server(s)
	public static final int PAYLOAD_NUM = 56; // Register the assigned payload
												// type with the RTP Helper

	static
	{
		// Registers the same name and payload 56 as the analog Depacketizer; keep them identical
		// or the two sides disagree.
		MTRtpHelper.addCustPayload(CUSTOM, PAYLOAD_NUM);
	}

	public Packetizer()
	{
		IN_BUFFER_VERSION_NUMBER = 2;

		// Plain format in, RTP out: the reverse argument order of the Depacketizer.
		setSupportedFormats(CUSTOM, CUSTOM_RTP);
	}

	public String getName()
	{
		return PLUGIN_NAME;
	}
}
