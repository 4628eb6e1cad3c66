package com.briberia.adapter.vroom.exceptions;

import com.briberia.adapter.vroom.VroomException;

/**
 * Raised when an IP address given for the frame's configuration is not valid.
 */
public class InvalidIPException extends VroomException {

    private static final long serialVersionUID = 1L;

    public InvalidIPException(String message) {
        super(message);
    }
}
