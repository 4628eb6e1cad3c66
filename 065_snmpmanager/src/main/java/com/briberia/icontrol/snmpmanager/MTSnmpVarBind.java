package com.briberia.icontrol.snmpmanager;

import com.qualelio.services.protocol.snmp.SnmpVarBind;

import java.io.Serializable;
import java.math.BigInteger;

import org.apache.log4j.Logger;

/**
 * Wraps an SnmpVarBind together with a readable type name and an optional message. Equality
 * compares OIDs only.
 */
public class MTSnmpVarBind
        implements Serializable {

    private static final long serialVersionUID = 90801230411166319L;
    private static final Logger log = Logger.getLogger(MTSnmpVarBind.class);

    // Private data fields

    private SnmpVarBind vb;
    private String typeStr, message = null;

    /**
         * Constructor function
         *
         * @param oid The OID (varbind name) in string notation
         * @param type The type of the varbind in string notation
         * @param value The value of the varbind in string notation
         * @param comment Short comment explaining the meaning of the OID
         */

    public MTSnmpVarBind(String oid, String type, String value, String comment) {
        // If the type name is unknown or the value cannot be parsed, vb stays null and any later
        // getter that reads vb throws NullPointerException.
        convertVB(oid, type, value);
        message = comment;
    }

    /**
         * Constructor function, for non-predefined OIDs
         *
         * @param oid The OID (varbind name) in string notation
         * @param type The type of the varbind in string notation
         * @param value The value of the varbind in string notation
         */

    public MTSnmpVarBind(String oid, String type, String value) {
        convertVB(oid, type, value);
        message = null;
    }


    /**
         * Constructor function
         *
         * @param svb the SnmpVarBind object to wrap
         */
    public MTSnmpVarBind(SnmpVarBind svb) {
        vb = svb;
        byte type = vb.getType();
        // Codes map to the same names convertVB accepts, so a wrapped varbind reports the same
        // type string as one built from strings. An unknown code gives an empty name.
        if (type == 5)
            typeStr = "null";
        else if (type == 64)
            typeStr = "ipaddress";
        else if (type == 6)
            typeStr = "oid";
        else if (type == 68)
            typeStr = "opaque";
        else if (type == 4)
            typeStr = "octetstring";
        else if (type == 65)
            typeStr = "counter";
        else if (type == 66)
            typeStr = "gauge";
        else if (type == 67)
            typeStr = "timeticks";
        else if (type == 71)
            typeStr = "unsigned32";
        else if (type == 2)
            typeStr = "integer";
        else if (type == 2)
            typeStr = "integer";
        else if (type == 70)
            typeStr = "counter64";
        else
            typeStr = "";
    }

    /**
         * @return the wrapped SnmpVarBind object
         */
    public SnmpVarBind getOutBackVB() {
        return vb;
    }

    /**
         * Returns the OID of the varbind in string notation.
         */

    public String getOID() {
        return vb.getName();
    }

    /**
         * Returns the type of the varbind.
         */

    public byte getType() {
        return vb.getType();
    }

    /**
         * Returns the type of the varbind in hexadecimal string notation
         */

    public String getStringTypeHex() {
        byte type = vb.getType();
        // One-digit codes are padded to two digits, for example 4 gives "0x04" and 64 gives
        // "0x40".
        String res = (type < 16 ? "0x0" : "0x") + Integer.toHexString(type);
        return res;
    }

    /**
         * Returns the type of the varbind in decimal string notation
         */


    public String getStringTypeDec() {
        return Integer.toString(vb.getType());
    }

    /**
         * Returns the type of the varbind in string notation
         */

    public String getStringType() {
        return typeStr;
    }

    /**
         * Returns the value of the varbind depending on the type. This means that
         * if ASN_COUNTER is the type of the varbind, the value kept in this VB
         * is Integer. The real data is retrieved by getValue().intValue().
         */

    public Object getValue() {
        return vb.getValue();
    }

    /**
         * Returns the value as string. The concrete type of the value is of
         * Object type as the types can be different.
         */

    public String getStringValue() {
        return vb.getStringValue();
    }

    /**
         * Possible message returned for predefined OIDs
         */

    public String getMessage() {
        return message;
    }

    /**
     * On any failure it logs and returns early with vb null. typeStr may already hold the
     * requested name at that point.
     */
    private void convertVB(String oid, String type, String value) {

        byte bType = 0;
        Object obj = null;
        vb = null;
        typeStr = "";

        // Type names match without regard to case, so "Counter" and "COUNTER" are both accepted.
        if (type.compareToIgnoreCase("null") == 0) {
            bType = 5;
            obj = null;
            typeStr = "null";
        } else if (type.compareToIgnoreCase("ipaddress") == 0) {
            bType = 64;
            obj = value;
            typeStr = "ipaddress";
        } else if (type.compareToIgnoreCase("oid") == 0) {
            bType = 6;
            obj = value;
            typeStr = "oid";
        } else if (type.compareToIgnoreCase("opaque") == 0) {
            bType = 68;
            typeStr = "opaque";

            try {
                // The value's bytes come from the platform default charset, so non-ASCII text can
                // encode differently on other hosts.
                byte[] oArray = new byte[value.getBytes().length];
                System.arraycopy(value.getBytes(), 0, oArray, 0, value.getBytes().length);
                obj = oArray;
            }
            catch (Exception ex) {
                log.error("convertVB - Failed to convert " + value + " to ASN_OPAQUE", ex);
                return;
            }
        } else if (type.compareToIgnoreCase("octetstring") == 0) {
            bType = 4;
            typeStr = "octetstring";

            try {
                byte[] ostArray = new byte[value.getBytes().length];
                System.arraycopy(value.getBytes(), 0, ostArray, 0, value.getBytes().length);
                obj = ostArray;
            }
            catch (Exception ex) {
                log.error("convertVB - Failed to convert " + value + " to ASN_OCTSTR", ex);
                return;
            }
        } else if (type.compareToIgnoreCase("counter") == 0) {
            bType = 65;
            typeStr = "counter";

            try {
                // Counter and gauge values are parsed as unsigned 32-bit text into an Integer, so
                // values up to 4294967295 fit.
                obj = new Integer(Integer.parseUnsignedInt(value));
            }
            catch (Exception ex) {
                log.error("convertVB - Failed to convert " + value + " to ASN_COUNTER", ex);
                return;
            }
        } else if (type.compareToIgnoreCase("gauge") == 0) {
            bType = 66;
            typeStr = "gauge";

            try {
                obj = new Integer(Integer.parseUnsignedInt(value));
            }
            catch (Exception ex) {
                log.error("convertVB - Failed to convert " + value + " to ASN_GAUGE", ex);
                return;
            }
        } else if (type.compareToIgnoreCase("timeticks") == 0) {
            bType = 67;
            typeStr = "timeticks";

            try {
                // Timeticks and unsigned32 values are parsed as Long, so values up to 4294967295
                // fit.
                obj = new Long(value);
            }
            catch (Exception ex) {
                log.error("convertVB - Failed to convert " + value + " to ASN_TIMETICKS", ex);
                return;
            }
        } else if (type.compareToIgnoreCase("unsigned32") == 0) {
            bType = 71;
            typeStr = "unsigned32";

            try {
                obj = new Long(value);
            }
            catch (Exception ex) {
                log.error("convertVB - Failed to convert " + value + " to ASN_UINTEGER32", ex);
                return;
            }
        } else if (type.compareToIgnoreCase("integer") == 0) {
            bType = 2;
            typeStr = "integer";

            try {
                // BigInteger accepts any length. The RuntimeException catch covers both malformed
                // text and a null value.
                obj = new BigInteger(value);
            }
            catch (RuntimeException ex) {
                log.error("convertVB - Failed to convert " + value + " to ASN_INTEGER", ex);
                return;
            }
        } else if (type.compareToIgnoreCase("counter64") == 0) {
            bType = 70;
            typeStr = "counter64";

            try {
                obj = new BigInteger(value);
            }
            catch (RuntimeException ex) {
                log.error("convertVB - Failed to convert " + value + " to ASN_COUNTER64", ex);
                return;
            }
        } else {
            log.error("unsupported type " + type);
            return;
        }

        vb = new SnmpVarBind(oid, bType, obj);
    }

    /**
     * Type and value are ignored. When the OID is null, the object equals only null.
     */
    public boolean equals(Object vbOther) {
        if (vb.getName() == null)
            return vbOther == null;
        else if (!(vbOther instanceof MTSnmpVarBind))
            return false;
        return vb.getName().equals(((MTSnmpVarBind) vbOther).getOID());
    }

    public int hashcode() {
        if (vb.getName() != null)
            return vb.getName().hashCode();
        return 0;
    }
}
