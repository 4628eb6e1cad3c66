/*
 * Checked DensiteException directly under the root, carrying a message, a cause or both, each
 * handed to the superclass constructor unchanged.
 */
package com.briberia.adapters.agent.densite.exceptions;

public class InvalidPayloadDensiteException extends DensiteException {

	private static final long serialVersionUID = 1L;

	public InvalidPayloadDensiteException(Throwable cause) {
		super(cause);
	}

	public InvalidPayloadDensiteException(String message,
			Throwable cause) {
		super(message, cause);
	}

	public InvalidPayloadDensiteException(String message) {
		super(message);
	}
}
