package com.briberia.monako.command.shell;

/**
 * Base MAcro shell exception.
 */
public class MacroException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Build a new exception.
	 */
	public MacroException() {
		super();
	}

	/**
	 * Build a new exception.
	 * 
	 * @param message
	 *            explaining message
	 */
	public MacroException(String message) {
		super(message);
	}

	/**
	 * Build a new exception.
	 * 
	 * @param message
	 *            explaining message
	 * @param cause
	 *            the root cause
	 */
	public MacroException(String message, Throwable cause) {
		// MacroInterpreter.execute uses this to wrap any failure while sourcing a macro, keeping
		// the original exception as cause.
		super(message, cause);
	}

	/**
	 * Build a new exception.
	 * 
	 * @param cause
	 *            the root cause
	 */
	public MacroException(Throwable cause) {
		super(cause);
	}

}
