package com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception;

/**
 * Exception indicating that a value is not one that the parameter accepts.
 */
public class InvalidParameterValueException extends PluginParameterException {
	private static final long serialVersionUID = 1L;

    /** Create an exception with a message and a cause */
    public InvalidParameterValueException(String message, Throwable cause) {
        super(message, cause);
    }

    /** Create an exception with a message */
    public InvalidParameterValueException(String message) {
        super(message);
    }
}
