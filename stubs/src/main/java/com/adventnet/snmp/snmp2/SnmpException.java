/*
 * Stand-in for the SNMP library's com.adventnet.snmp.snmp2 API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

/** An SNMP error: a value that can't be encoded, a request that fails or times out. */
public class SnmpException extends Exception {
    private static final long serialVersionUID = 1L;

    public SnmpException() {
    }

    public SnmpException(String message) {
        super(message);
    }

    public SnmpException(String message, Throwable cause) {
        super(message, cause);
    }
}
