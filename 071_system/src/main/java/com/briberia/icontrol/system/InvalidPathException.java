/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.briberia.icontrol.system;

public class InvalidPathException extends RuntimeException {

    private static final long serialVersionUID = 4404787508922563924L;

    public InvalidPathException(String message) {
        super(message);
    }
    

}
