/*
 * Builds resolution payloads: one head-number byte, then the ISO-8859-1 bytes of the name, with
 * null sent as an empty name.
 */
package com.briberia.adapters.agent.densite.messages;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class ResolutionMessageUtil {

	protected static final Charset charset = Charset.forName("ISO-8859-1");
	
	public static byte[] getParams(int headNumber, String resolution) {
		if (resolution == null) {
			// in that case send an empty resolution
			resolution = ""; 
		}

		ByteBuffer b = charset.encode(resolution); 
		int len = b.limit();

		// Head 2 with "1080p" gives 6 bytes: 2, then 1080p.
		byte[] parameters = new byte[len + 1];
		parameters[0] = (byte)headNumber;
		System.arraycopy(b.array(), 0, parameters, 1, len);

		return parameters;
	}
}
