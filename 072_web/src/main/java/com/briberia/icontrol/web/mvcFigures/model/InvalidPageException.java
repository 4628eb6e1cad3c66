/*
 * Checked exception that passes an optional message and cause straight to Exception.
 */
package com.briberia.icontrol.web.mvcFigures.model;

public class InvalidPageException extends Exception {
    public InvalidPageException() {
    }

    public InvalidPageException(String aMessage) {
        super(aMessage);
    }

    /**
     * Exception derives the message from the cause's toString.
     */
    public InvalidPageException(Throwable aCause) {
        super(aCause);
    }

    public InvalidPageException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
