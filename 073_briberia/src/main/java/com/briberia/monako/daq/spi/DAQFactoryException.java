package com.briberia.monako.daq.spi;

/**
 * The data acquisition factory could not create its bridge.
 */
public class DAQFactoryException extends Exception {

    private static final long serialVersionUID = 1L;

    public DAQFactoryException() {
        super();
    }

    public DAQFactoryException(String message) {
        super(message);
    }

    public DAQFactoryException(Throwable cause) {
        super(cause);
    }

    public DAQFactoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
