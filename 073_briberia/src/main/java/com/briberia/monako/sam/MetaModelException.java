/*
 * Checked exception offering the four usual constructors, each passing message and cause straight
 * to Exception.
 */
package com.briberia.monako.sam;

public class MetaModelException extends Exception {
	public MetaModelException() {
		super();
	}

	public MetaModelException(String message) {
		super(message);
	}

	public MetaModelException(String message, Throwable cause) {
		super(message, cause);
	}

	public MetaModelException(Throwable cause) {
		super(cause);
	}
}
