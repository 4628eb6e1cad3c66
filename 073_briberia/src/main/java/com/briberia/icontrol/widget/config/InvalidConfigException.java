package com.briberia.icontrol.widget.config;

/**
 * Raised when the viewer's configuration, or a widget's, can't be read or used.
 */
public class InvalidConfigException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidConfigException(String message) {
        super(message);
    }

    public InvalidConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
