package com.briberia.streaming.tools.rtsp;

import java.io.IOException;

/**
 * RTSP error generic exception
 *
 */
public class RTSPErrorException extends IOException {
	
	/**
	 * Extends IOException so RTSP failures travel through the same throws clauses as socket
	 * errors.
	 */
	private static final long serialVersionUID = 3687787483135924647L;

	/**
	 * no parameter constructor
	 */
    public RTSPErrorException() {
    }

    /**
	 * Constructor
	 * @param reason
	 */
	public RTSPErrorException(String reason) {
        super(reason);
    }
}
