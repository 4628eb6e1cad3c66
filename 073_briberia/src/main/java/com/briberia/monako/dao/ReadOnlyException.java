package com.briberia.monako.dao;

/**
 * A change was asked on a bean that is read only.
 */
public class ReadOnlyException extends Exception {

    private static final long serialVersionUID = 1L;

    public ReadOnlyException() {
        super();
    }

    public ReadOnlyException(String message) {
        super(message);
    }

    public ReadOnlyException(Throwable cause) {
        super(cause);
    }

    public ReadOnlyException(String message, Throwable cause) {
        super(message, cause);
    }
}
