/*
 * Subtype of RemoteDensiteHelperException, so a catch of that type or of DensiteException also
 * catches it; it carries a message, a cause or both.
 */
package com.briberia.adapters.agent.densite.exceptions;

/**
 * Communication failure with the DENSITE.
 */
public class DensiteCommException extends RemoteDensiteHelperException {
    public DensiteCommException(String message) {
        super(message);
    }

    public DensiteCommException(Throwable cause) {
        super(cause);
    }

    public DensiteCommException(String message, Throwable cause) {
        super(message, cause);
    }
}
