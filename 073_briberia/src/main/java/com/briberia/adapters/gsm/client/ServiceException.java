package com.briberia.adapters.gsm.client;

/**
 * Raised when the alarm server can't be reached or refuses a request.
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
