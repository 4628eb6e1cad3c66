/*
 * Stand-in for the SNMP library's com.adventnet.snmp.beans API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.beans;

/** A value or object identifier that the bean can't use. */
public class DataException extends Exception {
    private static final long serialVersionUID = 1L;

    public DataException(String message) {
        super(message);
    }
}
