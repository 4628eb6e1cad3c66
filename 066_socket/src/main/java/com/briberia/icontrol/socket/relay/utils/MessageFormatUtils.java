/*
 * Prefixes a message with the bracketed socket text, falling back to "Not connected" without one.
 */
package com.briberia.icontrol.socket.relay.utils;

import com.briberia.icontrol.socket.relay.socket.RelaySocketWrapper;

public class MessageFormatUtils {

	public static String format(RelaySocketWrapper socket, String output) {
		// A null socket gives "[Not connected] " + output; otherwise the socket's toString() fills
		// the brackets.
		return "[" + (socket != null ? socket : "Not connected") + "] " + output;
	}

}
