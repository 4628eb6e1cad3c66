/*
 * Stand-in for the SNMP library's com.adventnet.snmp.mibs API (no registry serves it): the
 * members the project calls, over a small SMI (MIB file) reader of its own.
 */
package com.adventnet.snmp.mibs;

/** A MIB file that can't be found or read. */
public class MibException extends Exception {
    private static final long serialVersionUID = 1L;

    public MibException(String message) {
        super(message);
    }
}
