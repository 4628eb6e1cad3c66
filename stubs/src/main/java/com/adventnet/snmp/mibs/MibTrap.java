/*
 * Stand-in for the SNMP library's com.adventnet.snmp.mibs API (no registry serves it): the
 * members the project calls, over a small SMI (MIB file) reader of its own.
 */
package com.adventnet.snmp.mibs;

import java.io.Serializable;
import java.util.Vector;

import com.adventnet.snmp.snmp2.SnmpOID;

/** An SNMPv1 TRAP-TYPE: its enterprise, specific number and variables. */
public class MibTrap implements Serializable {
    private static final long serialVersionUID = 1L;

    String name;
    String moduleName;
    String enterpriseName;
    SnmpOID enterprise;
    int value;
    String description;
    String reference;
    final Vector<String> variables = new Vector<String>();

    MibTrap(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public String getModuleName() { return moduleName; }
    public SnmpOID getEnterprise() { return enterprise; }
    public String getEnterpriseString() { return enterprise == null ? enterpriseName : enterprise.toString(); }
    public String getEnterpriseName() { return enterpriseName; }
    /** The specific trap number. */
    public int getValue() { return value; }
    /** 6: a trap of a MIB is enterprise-specific. */
    public int getTrapType() { return 6; }
    public String getDescription() { return description; }
    public String getReference() { return reference; }
    public Vector<String> getVariables() { return variables; }

    /** The trap's identifier as SNMPv2 writes it: enterprise.0.value. */
    public String getNumberedOIDString() {
        return enterprise == null ? null : enterprise + ".0." + value;
    }

    @Override
    public String toString() {
        return name;
    }
}
