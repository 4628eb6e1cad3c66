package com.briberia.monako.data.spi;

/**
 * A writer could not write its data to the device.
 */
public class WriterException extends Exception {

    private static final long serialVersionUID = 1L;

    public WriterException() {
        super();
    }

    public WriterException(String message) {
        super(message);
    }

    public WriterException(Throwable cause) {
        super(cause);
    }

    public WriterException(String message, Throwable cause) {
        super(message, cause);
    }
}
