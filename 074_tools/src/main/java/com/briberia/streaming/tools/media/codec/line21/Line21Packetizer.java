/*
 * Registers the same "line21" payload number as Line21Depacketizer and sets up a packetizer
 * plug-in whose formats run the other way, from plain "line21" to "line21/RTP".
 */
package com.briberia.streaming.tools.media.codec.line21;

import com.briberia.streaming.tools.MTRtpHelper;
import com.briberia.streaming.tools.media.codec.MTPacketizer;

public class Line21Packetizer extends MTPacketizer {

	public static final String PLUGIN_NAME = "Line21 Packetizer";
	public static final String CUSTOM = "line21";
	public static final String CUSTOM_RTP = CUSTOM + "/RTP";
	public static final int PAYLOAD_NUM = 58;

	static {
		MTRtpHelper.addCustPayload(CUSTOM, PAYLOAD_NUM);
	}

	public Line21Packetizer() {
		super();

		// The arguments are in the reverse order of Line21Depacketizer's call, which matches the
		// opposite direction of conversion.
		setSupportedFormats(CUSTOM, CUSTOM_RTP);
	}

	/**
	 * return the name of the JMF Plug-In
	 */
	public String getName() {
		return PLUGIN_NAME;
	}

}
