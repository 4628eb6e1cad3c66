/*
 * Checked failure that commands and URI parsing raise; the session loop turns it into a NACK
 * reply.
 */
package com.briberia.adapters.gateway;

public class GatewayException extends Exception {

	private static final long serialVersionUID = 1L;

	public GatewayException() {
	}

	public GatewayException(final String arg0) {
		super(arg0);
	}

	public GatewayException(final Throwable arg0) {
		super(arg0);
	}

	public GatewayException(final String arg0, final Throwable arg1) {
		super(arg0, arg1);
	}
}
