package com.briberia.adapters.script.message;

/**
 * Raised by a head when a script it was asked to evaluate fails.
 */
public class ScriptException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ScriptException(Throwable cause) {
        super(cause);
    }
}
