/*
 * Stand-in for the SNMP library's com.adventnet.snmp.beans API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.beans;

import java.util.EventObject;

import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVarBind;

/** A trap that an SnmpTrapReceiver took: the PDU and where it came from. */
public class TrapEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final transient SnmpPDU pdu;
    private final String community;
    private final String remoteHost;
    private final int remotePort;

    public TrapEvent(Object source, SnmpPDU pdu, String community, String remoteHost, int remotePort) {
        super(source);
        this.pdu = pdu;
        this.community = community;
        this.remoteHost = remoteHost;
        this.remotePort = remotePort;
    }

    public SnmpPDU getTrapPDU() {
        return pdu;
    }

    public Object getResponse() {
        return pdu;
    }

    public boolean isSuccess() {
        return pdu != null;
    }

    public String getErrorString() {
        return pdu == null ? "No trap" : "";
    }

    /** The agent's address of a v1 trap, else the sender's. */
    public String getAgentAddress() {
        if (pdu.getAgentAddress() != null) {
            return pdu.getAgentAddress().getHostAddress();
        }
        return remoteHost;
    }

    public String getCommunity() {
        return community;
    }

    public String getEnterprise() {
        return pdu.getEnterprise() == null ? null : pdu.getEnterprise().toString();
    }

    public long getUpTime() {
        return pdu.getUpTime();
    }

    public String getRemoteHost() {
        return remoteHost;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public int getTrapType() {
        return pdu.getTrapType();
    }

    public int getSpecificType() {
        return pdu.getSpecificType();
    }

    public int getVersion() {
        return pdu.getVersion();
    }

    /** The value of the binding at this index as text. */
    public String getVariable(int index) {
        SnmpVarBind vb = pdu.getVariableBindings().get(index);
        return vb.getVariable() == null ? null : vb.getVariable().toString();
    }
}
