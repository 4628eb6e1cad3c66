package com.briberia.monako.data.exception;

/**
 * A key or index lies outside the range the property defines.
 */
public class OutOfRangeException extends DataException {

    private static final long serialVersionUID = 1L;

    public OutOfRangeException() {
        super();
    }

    public OutOfRangeException(String message) {
        super(message);
    }

    public OutOfRangeException(Throwable cause) {
        super(cause);
    }

    public OutOfRangeException(String message, Throwable cause) {
        super(message, cause);
    }
}
