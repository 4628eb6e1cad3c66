/*
 * Checked DensiteException extending the root directly; each of its three constructors forwards a
 * message, a cause or both, and serialVersionUID is 1.
 */
package com.briberia.adapters.agent.densite.exceptions;

public class UnknownDensiteException extends DensiteException {

	private static final long serialVersionUID = 1L;

	public UnknownDensiteException(Throwable cause) {
		super(cause);
	}

	public UnknownDensiteException(String message,
			Throwable cause) {
		super(message, cause);
	}

	public UnknownDensiteException(String message) {
		super(message);
	}
}
