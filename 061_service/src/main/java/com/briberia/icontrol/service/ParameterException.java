package com.briberia.icontrol.service;

/**
 * Exception for parameter errors.
 *
 * A parameter exception might look as follows:
 *
 *     ParameterException e =
 *         new ParameterException("something went wrong"    );
 **/
public class ParameterException extends Exception {
	/**
	 * Checked, so callers must catch or declare parameter errors.
	 */
	public ParameterException(String message) {
		super(message);
	}
}
