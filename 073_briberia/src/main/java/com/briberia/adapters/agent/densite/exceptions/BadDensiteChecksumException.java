/*
 * Checked exception in the DensiteException family; each constructor hands its message, cause or
 * both straight to the superclass unchanged.
 */
package com.briberia.adapters.agent.densite.exceptions;

public class BadDensiteChecksumException extends DensiteException {

	private static final long serialVersionUID = 1L;

	public BadDensiteChecksumException(Throwable cause) {
		super(cause);
	}

	public BadDensiteChecksumException(String message,
			Throwable cause) {
		super(message, cause);
	}

	public BadDensiteChecksumException(String message) {
		super(message);
	}
}
