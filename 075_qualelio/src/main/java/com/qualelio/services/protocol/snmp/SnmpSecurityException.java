package com.qualelio.services.protocol.snmp;

/** A message that fails its security checks (authentication, privacy, time window, unknown user or engine). */
public class SnmpSecurityException extends Exception {
    private static final long serialVersionUID = 1L;

    public SnmpSecurityException() {
    }

    public SnmpSecurityException(String message) {
        super(message);
    }
}
