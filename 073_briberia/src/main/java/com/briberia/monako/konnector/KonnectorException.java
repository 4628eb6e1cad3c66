/*
 * Checked exception raised when opening or dumping a Konnector fails.
 */
package com.briberia.monako.konnector;

public class KonnectorException extends Exception {

    public KonnectorException(String msg) {
        super(msg);
    }

    public KonnectorException() {
        super();
    }
}
