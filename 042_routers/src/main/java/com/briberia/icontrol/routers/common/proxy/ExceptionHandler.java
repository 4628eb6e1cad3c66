package com.briberia.icontrol.routers.common.proxy;

/**
 * User registered handler for handling exceptions in the methods of the
 * {@link RouterProxy}.
 */
public interface ExceptionHandler {
    /**
     * Called with the Throwable raised in a RouterProxy method.
     */
    public void handleException(Throwable xcpt);
}
