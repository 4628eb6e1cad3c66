package com.briberia.streaming.tools.rtsp;

import java.net.MalformedURLException;
import java.net.URL;

public class RTSPUriValidate {

	public static final String HTTP_PROTOCOL = "http://";
	public static final String RTSP_PROTOCOL = "rtsp://";
	
	/**
	 * Occurs if there is an indication in RTSP URL that non target/channel was
	 * set. E.g. rtsp://host but not rtsp://host/channelPath
	 */
	public static class NoTargetException extends Exception {
		
        private static final long serialVersionUID = -2545419123339183671L;

        public NoTargetException(String msg) {
			super(msg);
		}
	}
	
	/**
	 * Validates RTSP URL scheme {@code myURL} and throws an appropriate exception
	 * if necessary.
	 * 
	 * @param myURL scheme to check
	 * @throws NoTargetException if url doesn't contain any target
	 * @throws IllegalArgumentException in case of another error
	 */
	public static void checkRTSPUri(String myURL) throws NoTargetException, IllegalArgumentException {
		// Null gives IllegalArgumentException, and its message ends in "null".
		if (myURL == null)
			throw new IllegalArgumentException("Input URL invalid " + myURL);
		
		if (myURL.startsWith(RTSP_PROTOCOL)) {
			/*
			 * The standard URL class doesn't accept the rtsp protocol, so
			 * the URL is checked as an HTTP URL instead:
			 */
			if (myURL.length() <= RTSP_PROTOCOL.length())
				throw new NoTargetException("URL: " + myURL + " doesn't contain any target");
			try {
				URL checkUrl = new URL(HTTP_PROTOCOL + myURL.substring(7));
				String tmp = checkUrl.getHost();
				if (tmp == null || tmp.length() == 0)
					throw new IllegalArgumentException("Input URL invalid " + myURL);
				tmp = checkUrl.getFile();
				if (tmp == null || tmp.length() == 0)
					throw new NoTargetException("URL: " + myURL + " doesn't point to a valid SDP");
			} catch (MalformedURLException e) {

				throw new IllegalArgumentException("Input URL invalid " + myURL);
			}
		} else {
			throw new IllegalArgumentException("URL: " + myURL + " needs to start with \"" + RTSP_PROTOCOL + "\"");
		}
	}
}
