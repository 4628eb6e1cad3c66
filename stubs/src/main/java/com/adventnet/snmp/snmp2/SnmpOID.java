/*
 * Stand-in for the SNMP library's com.adventnet.snmp.snmp2 API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OID;

/**
 * An OBJECT IDENTIFIER. It is written with a leading dot (".1.3.6.1.2.1.1.3.0"); text with or
 * without the dot gives the same identifier.
 */
public class SnmpOID extends SnmpVar {
    private static final long serialVersionUID = 1L;

    public SnmpOID(String oid) {
        super(parse(oid));
    }

    public SnmpOID(int[] oid) {
        super(new OID(oid));
    }

    public SnmpOID(OID oid) {
        super(oid);
    }

    private static OID parse(String oid) {
        String s = oid == null ? "" : oid.trim();
        if (s.startsWith(".")) {
            s = s.substring(1);
        }
        if (s.length() == 0) {
            return new OID();
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c < '0' || c > '9') && c != '.') {
                throw new IllegalArgumentException("Invalid OID: " + oid);
            }
        }
        return new OID(s);
    }

    /** The SNMP4J identifier. */
    public OID toOID() {
        return (OID) variable;
    }

    /** The sub-identifiers. */
    public int[] toIntArray() {
        return toOID().getValue();
    }

    /** The sub-identifiers as longs. */
    public long[] toValue2() {
        int[] v = toIntArray();
        long[] l = new long[v.length];
        for (int i = 0; i < v.length; i++) {
            l[i] = v[i] & 0xffffffffL;
        }
        return l;
    }

    public int size() {
        return toOID().size();
    }

    @Override
    public Object getVarObject() {
        return toString();
    }

    /** The identifier as the dotted numbers with a leading dot. */
    @Override
    public String toString() {
        return "." + toOID().toDottedString();
    }

    /** The identifier without its leading dot, as it stands in a tag. */
    public String toTagString() {
        return toOID().toDottedString();
    }
}
