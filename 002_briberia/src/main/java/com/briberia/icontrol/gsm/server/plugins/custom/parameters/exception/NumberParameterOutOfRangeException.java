package com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception;

/**
 * Exception indicating that the number value supplied
 * is outside of the allowed range.
 *
 */
public class NumberParameterOutOfRangeException extends PluginParameterException {
	/**
	 * Subclass of PluginParameterException, so a catch of the base class also catches range
	 * errors; the message carries the detail.
	 */
	private static final long serialVersionUID = 1L;

    /** Create an exception with a message and a cause */
    public NumberParameterOutOfRangeException(String message, Throwable cause) {
        super(message, cause);
    }

    /** Create an exception with a message */
    public NumberParameterOutOfRangeException(String message) {
        super(message);
    }

}
