package com.qualelio.services.protocol.snmp;

/** No room for another outstanding request: every request ID in use. */
public class SnmpRequestFullException extends Exception {
    private static final long serialVersionUID = 1L;

    public SnmpRequestFullException() {
    }

    public SnmpRequestFullException(String message) {
        super(message);
    }
}
