package com.briberia.adapter.vroom.message;

/**
 * The answer of a head that failed to act on a Message: the exception, wrapped.
 */
public class ThrowableResult extends Result {

    private static final long serialVersionUID = 1L;

    private final Exception wrappingException;

    public ThrowableResult(Throwable cause) {
        this.wrappingException = new Exception(cause.getMessage(), cause);
    }

    public Exception getWrappingException() {
        return wrappingException;
    }
}
