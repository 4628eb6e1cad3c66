package com.briberia.icontrol.socket.relay.utils;

import org.apache.log4j.Logger;

/**
 * Closes streams, sockets and other resources without letting a failure stop the caller.
 */
public class CloseableUtils {

	private static final Logger log = Logger.getLogger(CloseableUtils.class);

	private CloseableUtils() {
	}

	/**
	 * Closes each object that can be closed, in order; nulls and other objects are skipped, and a
	 * failure is logged and the next one still closed.
	 */
	public static void close(Object... closeables) {
		if (closeables == null) {
			return;
		}
		for (Object closeable : closeables) {
			if (closeable instanceof AutoCloseable) {
				try {
					((AutoCloseable) closeable).close();
				} catch (Exception e) {
					log.debug("close - " + closeable + ": " + e);
				}
			}
		}
	}
}
