/*
 * Checked DensiteException extending the root directly; it has a serialVersionUID of 1 and three
 * constructors that pass message and cause upward unchanged.
 */
package com.briberia.adapters.agent.densite.exceptions;

public class IncompleteMessageDensiteException extends DensiteException {

	private static final long serialVersionUID = 1L;

	public IncompleteMessageDensiteException(Throwable cause) {
		super(cause);
	}

	public IncompleteMessageDensiteException(String message,
			Throwable cause) {
		super(message, cause);
	}

	public IncompleteMessageDensiteException(String message) {
		super(message);
	}
}
