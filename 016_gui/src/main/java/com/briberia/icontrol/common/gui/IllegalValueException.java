package com.briberia.icontrol.common.gui;

/**
 * Thrown when a field holds a value that is out of range or badly formed.
 */
public class IllegalValueException extends Exception {
    private static final long serialVersionUID = 1L;

    public IllegalValueException(String msg) {
        super(msg);
    }
}
