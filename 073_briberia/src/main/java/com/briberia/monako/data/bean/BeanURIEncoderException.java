package com.briberia.monako.data.bean;

/**
 * A bean URI could not be encoded or decoded.
 */
public class BeanURIEncoderException extends Exception {

    private static final long serialVersionUID = 1L;

    public BeanURIEncoderException() {
        super();
    }

    public BeanURIEncoderException(String message) {
        super(message);
    }

    public BeanURIEncoderException(Throwable cause) {
        super(cause);
    }

    public BeanURIEncoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
