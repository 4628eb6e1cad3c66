package com.briberia.monako.dsi.spi;

/**
 * Failure of the data service interface (DAQ access, bindings, URIs).
 */
public class DataServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataServiceException() {
        super();
    }

    public DataServiceException(String message) {
        super(message);
    }

    public DataServiceException(Throwable cause) {
        super(cause);
    }

    public DataServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
