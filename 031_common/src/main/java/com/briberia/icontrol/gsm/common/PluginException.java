package com.briberia.icontrol.gsm.common;

/**
 * A plug-in that fails to take its configuration or to do its work. Unchecked, so that it passes
 * through the plug-in methods to the server, which reports it to the client.
 */
public class PluginException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public PluginException(String message) {
        super(message);
    }

    public PluginException(Throwable cause) {
        super(cause);
    }

    public PluginException(String message, Throwable cause) {
        super(message, cause);
    }
}
