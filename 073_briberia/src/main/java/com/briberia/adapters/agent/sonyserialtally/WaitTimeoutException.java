package com.briberia.adapters.agent.sonyserialtally;

/**
 * Raised when the device does not acknowledge a command within the time allowed.
 */
public class WaitTimeoutException extends Exception {

    private static final long serialVersionUID = 1L;

    public WaitTimeoutException(String message) {
        super(message);
    }
}
