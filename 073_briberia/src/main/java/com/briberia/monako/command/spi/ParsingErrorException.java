package com.briberia.monako.command.spi;

/**
 * A command line or binary command could not be parsed (unknown command, bad arguments).
 */
public class ParsingErrorException extends Exception {

    private static final long serialVersionUID = 1L;

    public ParsingErrorException() {
        super();
    }

    public ParsingErrorException(String message) {
        super(message);
    }

    public ParsingErrorException(Throwable cause) {
        super(cause);
    }

    public ParsingErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
