/*
 * Subtype of RemoteDensiteHelperException, so it is caught along with the other remote helper
 * errors; each constructor forwards its message, cause or both without changes.
 */
package com.briberia.adapters.agent.densite.exceptions;

/**
 * Thrown if the parameter is unknown or not supported
 *
 */
public class DensiteUnsupportedParameterException extends RemoteDensiteHelperException {
    public DensiteUnsupportedParameterException(String message) {
        super(message);
    }

    public DensiteUnsupportedParameterException(Throwable cause) {
        super(cause);
    }

    public DensiteUnsupportedParameterException(String message, Throwable cause) {
        super(message, cause);
    }
}
