/*
 * Stand-in for the SNMP library's com.adventnet.snmp.snmp2 API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

import java.io.Serializable;
import java.math.BigInteger;
import java.net.InetAddress;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Opaque;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;

/**
 * One SNMP value. Its type is the BER tag of the value (SnmpAPI.INTEGER, SnmpAPI.STRING ...), the
 * same numbers that SNMP4J's SMIConstants use; the value itself is an SNMP4J variable.
 */
public class SnmpVar implements Serializable {
    private static final long serialVersionUID = 1L;

    protected Variable variable;

    protected SnmpVar(Variable variable) {
        this.variable = variable;
    }

    /** Wraps an SNMP4J variable. */
    public static SnmpVar fromVariable(Variable v) {
        if (v == null) {
            return null;
        }
        if (v instanceof OID) {
            return new SnmpOID((OID) v);
        }
        if (v instanceof OctetString && !(v instanceof Opaque)) {
            return new SnmpString((OctetString) v);
        }
        return new SnmpVar(v);
    }

    /** The SNMP4J variable of this value. */
    public Variable toVariable() {
        return variable;
    }

    /** The BER tag of the value. */
    public byte getType() {
        return (byte) variable.getSyntax();
    }

    /**
     * The value as a Java object: an Integer for INTEGER, a Long for the unsigned types, a
     * BigInteger for COUNTER64, a String for strings, addresses and object identifiers.
     */
    public Object getVarObject() {
        switch (variable.getSyntax()) {
        case SMIConstants.SYNTAX_INTEGER:
            return Integer.valueOf(variable.toInt());
        case SMIConstants.SYNTAX_COUNTER32:
        case SMIConstants.SYNTAX_GAUGE32:
        case SMIConstants.SYNTAX_TIMETICKS:
            return Long.valueOf(variable.toLong());
        case SMIConstants.SYNTAX_COUNTER64:
            return new BigInteger(Long.toUnsignedString(variable.toLong()));
        case SMIConstants.SYNTAX_NULL:
            return null;
        default:
            return toString();
        }
    }

    /** The raw bytes of a string or opaque value, else the bytes of its text. */
    public byte[] toBytes() {
        if (variable instanceof OctetString) {
            return ((OctetString) variable).getValue();
        }
        return toString().getBytes();
    }

    /** The value as text. */
    public String toValue() {
        return toString();
    }

    @Override
    public String toString() {
        if (variable instanceof TimeTicks) {
            return String.valueOf(variable.toLong());
        }
        return variable.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SnmpVar && variable.equals(((SnmpVar) o).variable);
    }

    @Override
    public int hashCode() {
        return variable.hashCode();
    }

    /**
     * Makes a value of the given BER tag from its text. A string that doesn't fit the type throws
     * SnmpException.
     */
    public static SnmpVar createVariable(String value, byte type) throws SnmpException {
        try {
            switch (type & 0xff) {
            case SMIConstants.SYNTAX_INTEGER:
                return new SnmpVar(new Integer32(Integer.parseInt(value.trim())));
            case SMIConstants.SYNTAX_OCTET_STRING:
                return new SnmpString(value);
            case SMIConstants.SYNTAX_NULL:
                return new SnmpVar(new Null());
            case SMIConstants.SYNTAX_OBJECT_IDENTIFIER:
                return new SnmpOID(value);
            case SMIConstants.SYNTAX_IPADDRESS:
                return new SnmpVar(new IpAddress(InetAddress.getByName(value.trim())));
            case SMIConstants.SYNTAX_COUNTER32:
                return new SnmpVar(new Counter32(Long.parseLong(value.trim())));
            case SMIConstants.SYNTAX_GAUGE32:
                return new SnmpVar(new Gauge32(Long.parseLong(value.trim())));
            case SMIConstants.SYNTAX_TIMETICKS:
                return new SnmpVar(new TimeTicks(Long.parseLong(value.trim())));
            case SMIConstants.SYNTAX_OPAQUE:
                return new SnmpVar(new Opaque(value.getBytes()));
            case SMIConstants.SYNTAX_COUNTER64:
                return new SnmpVar(new Counter64(new BigInteger(value.trim()).longValue()));
            default:
                throw new SnmpException("Unknown SNMP type " + type);
            }
        } catch (NumberFormatException e) {
            throw new SnmpException("Invalid value " + value + " for SNMP type " + type, e);
        } catch (java.net.UnknownHostException e) {
            throw new SnmpException("Invalid IP address " + value, e);
        } catch (RuntimeException e) {
            throw new SnmpException("Invalid value " + value + " for SNMP type " + type, e);
        }
    }
}
