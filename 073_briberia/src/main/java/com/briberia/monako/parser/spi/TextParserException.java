package com.briberia.monako.parser.spi;

/**
 * A text parser could not be created or could not parse its input.
 */
public class TextParserException extends Exception {

    private static final long serialVersionUID = 1L;

    public TextParserException() {
        super();
    }

    public TextParserException(String message) {
        super(message);
    }

    public TextParserException(Throwable cause) {
        super(cause);
    }

    public TextParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
