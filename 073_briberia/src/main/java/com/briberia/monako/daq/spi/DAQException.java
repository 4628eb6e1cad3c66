package com.briberia.monako.daq.spi;

/**
 * Failure of the data acquisition layer.
 */
public class DAQException extends Exception {

    private static final long serialVersionUID = 1L;

    public DAQException() {
        super();
    }

    public DAQException(String message) {
        super(message);
    }

    public DAQException(Throwable cause) {
        super(cause);
    }

    public DAQException(String message, Throwable cause) {
        super(message, cause);
    }
}
