/*
 * Another RemoteDensiteHelperException subtype, built from a message, a cause or both, each passed
 * up the class chain to Exception unchanged.
 */
package com.briberia.adapters.agent.densite.exceptions;

public class DensiteInvalidParameterException extends RemoteDensiteHelperException {
    public DensiteInvalidParameterException(String message) {
        super(message);
    }

    public DensiteInvalidParameterException(Throwable cause) {
        super(cause);
    }

    public DensiteInvalidParameterException(String message, Throwable cause) {
        super(message, cause);
    }
}
