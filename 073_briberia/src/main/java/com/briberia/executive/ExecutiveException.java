package com.briberia.executive;

/**
 * Raised by the frame's executive when it can't answer.
 */
public class ExecutiveException extends Exception {

    private static final long serialVersionUID = 1L;

    public ExecutiveException(String message) {
        super(message);
    }

    public ExecutiveException(String message, Throwable cause) {
        super(message, cause);
    }
}
