/*
 * Checked DensiteException extending the root directly, with a fixed serialVersionUID of 1 and
 * constructors taking a message, a cause or both.
 */
package com.briberia.adapters.agent.densite.exceptions;

public class DensiteUnimplementedException extends DensiteException {

	private static final long serialVersionUID = 1L;

	public DensiteUnimplementedException(Throwable cause) {
		super(cause);
	}

	public DensiteUnimplementedException(String message, Throwable cause) {
		super(message, cause);
	}

	public DensiteUnimplementedException(String message) {
		super(message);
	}
}
