package com.briberia.monako.data.exception;

/**
 * A data value could not be read, written or mapped.
 */
public class DataException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataException() {
        super();
    }

    public DataException(String message) {
        super(message);
    }

    public DataException(Throwable cause) {
        super(cause);
    }

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
