/*
 * Checked DensiteException extending the root directly; the three constructors forward a message,
 * a cause or both, and serialVersionUID is fixed at 1.
 */
package com.briberia.adapters.agent.densite.exceptions;

public class InvalidMessageHeaderDensiteException extends DensiteException {

	private static final long serialVersionUID = 1L;

	public InvalidMessageHeaderDensiteException(Throwable cause) {
		super(cause);
	}

	public InvalidMessageHeaderDensiteException(String message,
			Throwable cause) {
		super(message, cause);
	}

	public InvalidMessageHeaderDensiteException(String message) {
		super(message);
	}
}
