/*
 * Stand-in for the SNMP library's com.adventnet.snmp.snmp2 API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OctetString;

/** An OCTET STRING value. */
public class SnmpString extends SnmpVar {
    private static final long serialVersionUID = 1L;

    public SnmpString(String value) {
        super(new OctetString(value == null ? "" : value));
    }

    public SnmpString(byte[] value) {
        super(new OctetString(value));
    }

    SnmpString(OctetString value) {
        super(value);
    }

    @Override
    public Object getVarObject() {
        return toString();
    }

    @Override
    public String toString() {
        OctetString s = (OctetString) variable;
        return s.isPrintable() ? new String(s.getValue()) : s.toHexString();
    }
}
