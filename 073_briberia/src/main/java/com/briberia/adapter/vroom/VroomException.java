package com.briberia.adapter.vroom;

/**
 * Raised by the wall's room, layout and channel services when a request can't be done. The error
 * code tells the caller which case it is (0 when none is given).
 */
public class VroomException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public VroomException(String message) {
        this(message, 0);
    }

    public VroomException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public VroomException(String message, Throwable cause) {
        super(message, cause);
        this.errorCode = 0;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
