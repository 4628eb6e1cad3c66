package com.briberia.monako.config;

/**
 * Describes the condition in which a user attempts to instantiate an abject not
 * defined in the ServeurGraphique RTP.
 */
public class OutOfConfigureableObjectException extends Exception {

	/**
	 * Instantiates a new out of configureable object exception.
	 */
	public OutOfConfigureableObjectException() {
		// Leaves both the message and the cause null.
		super();
	}

	/**
	 * Creates a new OutOfConfigureableObjectException with the specified detailed message.
	 * 
	 * @param message
	 *            the detailed message of the exception
	 */
	public OutOfConfigureableObjectException(final String message) {
		super(message);
	}

	/**
	 * Creates a new OutOfConfigureableObjectException with the specified cause.
	 * 
	 * @param cause
	 *            the cause of the exception
	 */
	public OutOfConfigureableObjectException(final Throwable cause) {
		// The detail message becomes cause.toString(), or null when the cause is null.
		super(cause);
	}

	/**
	 * Creates a new OutOfConfigureableObjectException with the specified detailed message
	 * and the specified cause.
	 * 
	 * @param message
	 *            the detailed message of the exception
	 * @param cause
	 *            the cause of the exception
	 */
	public OutOfConfigureableObjectException(final String message, final Throwable cause) {
		// The message is kept as given and is not derived from the cause.
		super(message, cause);
	}

}
