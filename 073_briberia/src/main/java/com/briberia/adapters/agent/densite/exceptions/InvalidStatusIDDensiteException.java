/*
 * Checked DensiteException directly under the root; like its siblings it keeps serialVersionUID 1
 * and offers message, cause and combined constructors.
 */
package com.briberia.adapters.agent.densite.exceptions;

public class InvalidStatusIDDensiteException extends DensiteException {

	private static final long serialVersionUID = 1L;

	public InvalidStatusIDDensiteException(Throwable cause) {
		super(cause);
	}

	public InvalidStatusIDDensiteException(String message,
			Throwable cause) {
		super(message, cause);
	}

	public InvalidStatusIDDensiteException(String message) {
		super(message);
	}
}
