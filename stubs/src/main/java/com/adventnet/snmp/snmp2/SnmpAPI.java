/*
 * Stand-in for the SNMP library's com.adventnet.snmp.snmp2 API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

import java.io.IOException;

import org.snmp4j.Snmp;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The SNMP engine: the constants of the types and commands and an SNMP4J engine on a UDP port
 * that the sessions share. close() stops it.
 */
public class SnmpAPI {
    public static final byte INTEGER = (byte) SMIConstants.SYNTAX_INTEGER;
    public static final byte STRING = (byte) SMIConstants.SYNTAX_OCTET_STRING;
    public static final byte NULLOBJ = (byte) SMIConstants.SYNTAX_NULL;
    public static final byte OBJID = (byte) SMIConstants.SYNTAX_OBJECT_IDENTIFIER;
    public static final byte IPADDRESS = (byte) SMIConstants.SYNTAX_IPADDRESS;
    public static final byte COUNTER = (byte) SMIConstants.SYNTAX_COUNTER32;
    public static final byte GAUGE = (byte) SMIConstants.SYNTAX_GAUGE32;
    public static final byte UNSIGNED32 = (byte) SMIConstants.SYNTAX_UNSIGNED_INTEGER32;
    public static final byte TIMETICKS = (byte) SMIConstants.SYNTAX_TIMETICKS;
    public static final byte OPAQUE = (byte) SMIConstants.SYNTAX_OPAQUE;
    public static final byte COUNTER64 = (byte) SMIConstants.SYNTAX_COUNTER64;

    public static final byte GET_REQ_MSG = (byte) 0xA0;
    public static final byte GETNEXT_REQ_MSG = (byte) 0xA1;
    public static final byte GET_RSP_MSG = (byte) 0xA2;
    public static final byte SET_REQ_MSG = (byte) 0xA3;
    public static final byte TRP_REQ_MSG = (byte) 0xA4;
    public static final byte GETBULK_REQ_MSG = (byte) 0xA5;
    public static final byte INFORM_REQ_MSG = (byte) 0xA6;
    public static final byte TRP2_REQ_MSG = (byte) 0xA7;
    public static final byte REPORT_MSG = (byte) 0xA8;

    public static final int SNMP_VERSION_1 = 0;
    public static final int SNMP_VERSION_2C = 1;
    public static final int SNMP_VERSION_3 = 3;

    private Snmp snmp;
    private final SnmpEngineTable engineTable = new SnmpEngineTable();

    public SnmpAPI() {
    }

    /** The SNMP4J engine, started on a free UDP port at first use. */
    public synchronized Snmp getSnmp() throws IOException {
        if (snmp == null) {
            snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
        }
        return snmp;
    }

    public SnmpEngineTable getSnmpEngine() {
        return engineTable;
    }

    public synchronized void close() {
        if (snmp != null) {
            try {
                snmp.close();
            } catch (IOException e) {
                // already closed
            }
            snmp = null;
        }
    }
}
