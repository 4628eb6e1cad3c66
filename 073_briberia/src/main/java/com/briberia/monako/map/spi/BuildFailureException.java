package com.briberia.monako.map.spi;

/**
 * A mapper could not be built.
 */
public class BuildFailureException extends Exception {

    private static final long serialVersionUID = 1L;

    public BuildFailureException() {
        super();
    }

    public BuildFailureException(String message) {
        super(message);
    }

    public BuildFailureException(Throwable cause) {
        super(cause);
    }

    public BuildFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
