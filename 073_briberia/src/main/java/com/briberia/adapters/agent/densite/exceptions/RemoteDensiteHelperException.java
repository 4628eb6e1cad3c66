/*
 * Intermediate DensiteException between the root and the communication, TCP connect, parameter and
 * remote card exceptions that extend it, so one catch of this type handles them together.
 */
package com.briberia.adapters.agent.densite.exceptions;

/**
 * Base exception for remote DENSITE helper failures
 */
public class RemoteDensiteHelperException extends DensiteException {
    private static final long serialVersionUID = 1L;

    public RemoteDensiteHelperException(String message) {
        super(message);
    }

    public RemoteDensiteHelperException(Throwable cause) {
        super(cause);
    }

    public RemoteDensiteHelperException(String message, Throwable cause) {
        super(message, cause);
    }
}
