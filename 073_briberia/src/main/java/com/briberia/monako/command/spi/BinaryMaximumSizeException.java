/*
 * Checked exception for binary data that is too large; PCodeFactory.loadBinary throws it for files
 * longer than Integer.MAX_VALUE bytes.
 */
package com.briberia.monako.command.spi;

public class BinaryMaximumSizeException extends Exception {

    public BinaryMaximumSizeException() {
        super();
    }

    public BinaryMaximumSizeException(String message) {
        super(message);
    }

    public BinaryMaximumSizeException(String message, Throwable cause) {
        super(message, cause);
    }

    public BinaryMaximumSizeException(Throwable cause) {
        super(cause);
    }
}
