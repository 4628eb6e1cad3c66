/*
 * Abstract checked root of the Densite exception family; being abstract, it is never thrown
 * itself, and subclasses reach Exception through these three constructors.
 */
package com.briberia.adapters.agent.densite.exceptions;

public abstract class DensiteException extends Exception {

    public DensiteException(String message) {
        super(message);
    }

    public DensiteException(String message, Throwable cause) {
        super(message, cause);
    }

    public DensiteException(Throwable cause) {
        super(cause);
    }
}
