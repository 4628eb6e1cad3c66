/*
 * Checked DensiteException directly under the root, with serialVersionUID 1 and constructors that
 * forward a message, a cause or both unchanged.
 */
package com.briberia.adapters.agent.densite.exceptions;

public class UnknownOpcodeDensiteException extends DensiteException {

	private static final long serialVersionUID = 1L;

	public UnknownOpcodeDensiteException(Throwable cause) {
		super(cause);
	}

	public UnknownOpcodeDensiteException(String message,
			Throwable cause) {
		super(message, cause);
	}

	public UnknownOpcodeDensiteException(String message) {
		super(message);
	}
}
