package com.briberia.monako.sam.catalog;

/**
 * The same identifier stands twice in a catalog.
 */
public class DuplicateIdentifierException extends Exception {

    private static final long serialVersionUID = 1L;

    public DuplicateIdentifierException() {
        super();
    }

    public DuplicateIdentifierException(String message) {
        super(message);
    }

    public DuplicateIdentifierException(Throwable cause) {
        super(cause);
    }

    public DuplicateIdentifierException(String message, Throwable cause) {
        super(message, cause);
    }
}
