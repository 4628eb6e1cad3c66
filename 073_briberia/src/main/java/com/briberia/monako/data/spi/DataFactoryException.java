package com.briberia.monako.data.spi;

/**
 * A data factory could not create a mapper, a port or a status.
 */
public class DataFactoryException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataFactoryException() {
        super();
    }

    public DataFactoryException(String message) {
        super(message);
    }

    public DataFactoryException(Throwable cause) {
        super(cause);
    }

    public DataFactoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
