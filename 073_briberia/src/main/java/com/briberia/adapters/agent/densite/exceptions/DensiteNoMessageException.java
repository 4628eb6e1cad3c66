/*
 * Checked DensiteException built from a message, a cause or both; it extends DensiteException
 * directly, not the remote helper branch.
 */
package com.briberia.adapters.agent.densite.exceptions;

public class DensiteNoMessageException extends DensiteException {

    public DensiteNoMessageException(String message) {
        super(message);
    }

    public DensiteNoMessageException(String message, Throwable cause) {
        super(message, cause);
    }

    public DensiteNoMessageException(Throwable cause) {
        super(cause);
    }
}
