package com.qualelio.services.protocol.snmp;

/** A PDU or value of a type that the stack does not handle where it stands. */
public class SnmpUnsupportedTypeException extends Exception {
    private static final long serialVersionUID = 1L;

    public SnmpUnsupportedTypeException() {
    }

    public SnmpUnsupportedTypeException(String message) {
        super(message);
    }
}
