package com.briberia.monako.config;

/**
 * This exception is thrown when an attempt to be associated a configObject with
 * nameless source or a nameless configObject with a source.
 */
public class InvalidSourceException extends Exception {

	/**
	 * Default constructor.
	 */
	public InvalidSourceException() {
		// Leaves both the message and the cause null.
		super();
	}

	/**
	 * Creates a new InvalidSourceException with the specified detailed message.
	 * 
	 * @param aMessage
	 *            the detailed message of the exception
	 */
	public InvalidSourceException(final String aMessage) {
		super(aMessage);
	}

	/**
	 * Creates a new InvalidSourceException with the specified cause.
	 * 
	 * @param aCause
	 *            the cause of the exception
	 */
	public InvalidSourceException(final Throwable aCause) {
		// The detail message becomes cause.toString(), or null when the cause is null.
		super(aCause);
	}

	/**
	 * Creates a new InvalidSourceException with the specified detailed message
	 * and the specified cause.
	 * 
	 * @param aMessage
	 *            the detailed message of the exception
	 * @param aCause
	 *            the cause of the exception
	 */
	public InvalidSourceException(final String aMessage, final Throwable aCause) {
		// The message is kept as given and is not derived from the cause.
		super(aMessage, aCause);
	}

}
