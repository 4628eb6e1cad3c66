/*
 * A checked exception type whose four constructors pass an optional message and cause straight to
 * Exception.
 */
package com.briberia.monako.sam;

public class RuleDecodingException extends Exception {
	public RuleDecodingException() {
	}

	public RuleDecodingException(String message) {
		super(message);
	}

	public RuleDecodingException(String message, Throwable cause) {
		super(message, cause);
	}

	public RuleDecodingException(Throwable cause) {
		super(cause);
	}

}
