package com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception;

/**
 * Base class for plugin parameter exceptions.
 *
 */
public class PluginParameterException extends Exception {
	/**
	 * Extends Exception rather than RuntimeException, so this and every subclass must be caught or
	 * declared.
	 */
	private static final long serialVersionUID = 1L;

    /** Create an exception with a message and a cause */
    public PluginParameterException(String message, Throwable cause) {
        super(message, cause);
    }

    /** Create an exception with a message */
    public PluginParameterException(String message) {
        super(message);
    }
}
