/*
 * Stand-in for the SNMP library's com.adventnet.snmp.snmp2 API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

import java.io.Serializable;

import org.snmp4j.smi.VariableBinding;

/** An object identifier with its value. */
public class SnmpVarBind implements Serializable {
    private static final long serialVersionUID = 1L;

    private SnmpOID objectID;
    private SnmpVar variable;

    public SnmpVarBind(SnmpOID objectID, SnmpVar variable) {
        this.objectID = objectID;
        this.variable = variable;
    }

    public SnmpVarBind(VariableBinding vb) {
        this(new SnmpOID(vb.getOid()), SnmpVar.fromVariable(vb.getVariable()));
    }

    public SnmpOID getObjectID() {
        return objectID;
    }

    public void setObjectID(SnmpOID objectID) {
        this.objectID = objectID;
    }

    public SnmpVar getVariable() {
        return variable;
    }

    public void setVariable(SnmpVar variable) {
        this.variable = variable;
    }

    /** The SNMP4J binding; a missing value goes as NULL. */
    public VariableBinding toVariableBinding() {
        return variable == null ? new VariableBinding(objectID.toOID())
                : new VariableBinding(objectID.toOID(), variable.toVariable());
    }

    @Override
    public String toString() {
        return objectID + ": " + variable;
    }
}
