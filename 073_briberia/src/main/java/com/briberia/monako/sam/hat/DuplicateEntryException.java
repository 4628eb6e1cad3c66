package com.briberia.monako.sam.hat;

/**
 * The same entry stands twice in the hardware abstraction table.
 */
public class DuplicateEntryException extends Exception {

    private static final long serialVersionUID = 1L;

    public DuplicateEntryException() {
        super();
    }

    public DuplicateEntryException(String message) {
        super(message);
    }

    public DuplicateEntryException(Throwable cause) {
        super(cause);
    }

    public DuplicateEntryException(String message, Throwable cause) {
        super(message, cause);
    }
}
