package com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception;

/**
 * Exception indicating that the value of a mandatory parameter is empty.
 */
public class MandatoryParameterEmptyException extends PluginParameterException {
	/**
	 * Checked exception through PluginParameterException, so a handler for the base class also
	 * catches this one.
	 */
	private static final long serialVersionUID = 1L;

    /** Create an exception with a message and a cause */
    public MandatoryParameterEmptyException(String message, Throwable cause) {
        super(message, cause);
    }

    /** Create an exception with a message */
    public MandatoryParameterEmptyException(String message) {
        super(message);
    }

}
