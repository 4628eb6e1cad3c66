/*
 * Registers the "line21" name with RTP payload number 58 and sets up a depacketizer plug-in that
 * maps "line21/RTP" to "line21", with a 56-byte output buffer.
 */
package com.briberia.streaming.tools.media.codec.line21;

import com.briberia.streaming.tools.MTRtpHelper;
import com.briberia.streaming.tools.media.codec.MTDepacketizer;

public class Line21Depacketizer extends MTDepacketizer {

	public static final String PLUGIN_NAME = "Line21 Depacketizer";
	public static final String CUSTOM = "line21";
	public static final String CUSTOM_RTP = CUSTOM + "/RTP";
	public static final int PAYLOAD_NUM = 58;

	static {
		// Runs once when the class loads, before any instance exists; Line21Packetizer registers
		// the same name and number.
		MTRtpHelper.addCustPayload(CUSTOM, PAYLOAD_NUM);
	}

	public Line21Depacketizer() {
		super();
		outputBufSize = 56;
		setSupportedFormats(CUSTOM_RTP, CUSTOM);
	}

	/**
	 * return the name of the JMF Plug-In
	 */
	public String getName() {
		return PLUGIN_NAME;
	}
}
