package com.briberia.adapters.agent.kayak.common;

/**
 * 
 * NackException
 */
public class NackException extends Exception {

	/**
	 * Checked exception. The no-argument form leaves both message and cause null.
	 */
	public NackException() {
	}

	/**
	 * @param message
	 */
	public NackException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public NackException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public NackException(String message, Throwable cause) {
		super(message, cause);
	}

}
