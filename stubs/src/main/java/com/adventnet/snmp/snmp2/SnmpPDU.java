/*
 * Stand-in for the SNMP library's com.adventnet.snmp.snmp2 API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

import java.net.InetAddress;
import java.util.Vector;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * A request, response or trap. The command is the PDU tag (SnmpAPI.GET_REQ_MSG ... as in SNMP4J's
 * PDU), the version 0 for v1, 1 for v2c and 3 for v3.
 */
public class SnmpPDU {
    private byte command = SnmpAPI.GET_REQ_MSG;
    private int version;
    private Vector<SnmpVarBind> variableBindings = new Vector<SnmpVarBind>();
    private SnmpOID enterprise;
    private InetAddress agentAddress;
    private int trapType;
    private int specificType;
    private long upTime;
    private UDPProtocolOptions protocolOptions;
    private int errstat;
    private int errindex;
    private String community;
    private int requestID;

    public SnmpPDU() {
    }

    public byte getCommand() { return command; }
    public void setCommand(byte command) { this.command = command; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public SnmpOID getEnterprise() { return enterprise; }
    public void setEnterprise(SnmpOID enterprise) { this.enterprise = enterprise; }
    public InetAddress getAgentAddress() { return agentAddress; }
    public void setAgentAddress(InetAddress agentAddress) { this.agentAddress = agentAddress; }
    public int getTrapType() { return trapType; }
    public void setTrapType(int trapType) { this.trapType = trapType; }
    public int getSpecificType() { return specificType; }
    public void setSpecificType(int specificType) { this.specificType = specificType; }
    public long getUpTime() { return upTime; }
    public void setUpTime(long upTime) { this.upTime = upTime; }
    public UDPProtocolOptions getProtocolOptions() { return protocolOptions; }
    public void setProtocolOptions(UDPProtocolOptions protocolOptions) { this.protocolOptions = protocolOptions; }
    public int getErrstat() { return errstat; }
    public void setErrstat(int errstat) { this.errstat = errstat; }
    public int getErrindex() { return errindex; }
    public void setErrindex(int errindex) { this.errindex = errindex; }
    public String getCommunity() { return community; }
    public void setCommunity(String community) { this.community = community; }
    public int getRequestID() { return requestID; }
    public void setRequestID(int requestID) { this.requestID = requestID; }

    public String getRemoteHost() {
        return protocolOptions == null ? null : protocolOptions.getRemoteHost();
    }

    public int getRemotePort() {
        return protocolOptions == null ? 0 : protocolOptions.getRemotePort();
    }

    public void addVariableBinding(SnmpVarBind varbind) {
        variableBindings.addElement(varbind);
    }

    /** Adds the object identifier with a NULL value, as a get request carries it. */
    public void addNull(SnmpOID oid) {
        variableBindings.addElement(new SnmpVarBind(oid, null));
    }

    public Vector<SnmpVarBind> getVariableBindings() {
        return variableBindings;
    }

    public SnmpVarBind getVariableBinding(int index) {
        return variableBindings.elementAt(index);
    }

    public SnmpOID getObjectID(int index) {
        return variableBindings.elementAt(index).getObjectID();
    }

    public SnmpVar getVariable(int index) {
        return variableBindings.elementAt(index).getVariable();
    }

    /** The error status as text, "" when there is none. */
    public String getError() {
        return errstat == 0 ? "" : PDU.toErrorStatusText(errstat) + (errindex > 0 ? " (index " + errindex + ")" : "");
    }

    /**
     * The trap's identifier: snmpTrapOID.0 of a v2 trap, or for a v1 trap the enterprise with its
     * specific type (enterprise.0.specific) or the generic trap's identifier.
     */
    public SnmpOID getTrapOID() {
        if (command == SnmpAPI.TRP_REQ_MSG) {
            if (trapType == 6 && enterprise != null) {
                return new SnmpOID(enterprise.toTagString() + ".0." + specificType);
            }
            return new SnmpOID(SnmpConstants.snmpTraps.toDottedString() + "." + (trapType + 1));
        }
        for (SnmpVarBind vb : variableBindings) {
            if (vb.getObjectID().toOID().equals(SnmpConstants.snmpTrapOID) && vb.getVariable() instanceof SnmpOID) {
                return (SnmpOID) vb.getVariable();
            }
        }
        return null;
    }

    /** The SNMP4J PDU of this one (a PDUv1 for a v1 trap). */
    public PDU toPDU() {
        PDU pdu;
        if (command == SnmpAPI.TRP_REQ_MSG) {
            PDUv1 v1 = new PDUv1();
            if (enterprise != null) {
                v1.setEnterprise(enterprise.toOID());
            }
            v1.setGenericTrap(trapType);
            v1.setSpecificTrap(specificType);
            v1.setTimestamp(upTime);
            if (agentAddress != null) {
                v1.setAgentAddress(new IpAddress(agentAddress));
            }
            pdu = v1;
        } else {
            pdu = new PDU();
        }
        pdu.setType(command);
        for (SnmpVarBind vb : variableBindings) {
            pdu.add(vb.toVariableBinding());
        }
        return pdu;
    }

    /** Makes a PDU from an SNMP4J one. */
    public static SnmpPDU fromPDU(PDU pdu, int version) {
        SnmpPDU p = new SnmpPDU();
        p.command = (byte) pdu.getType();
        p.version = version;
        p.errstat = pdu.getErrorStatus();
        p.errindex = pdu.getErrorIndex();
        p.requestID = pdu.getRequestID() == null ? 0 : pdu.getRequestID().getValue();
        if (pdu instanceof PDUv1 && pdu.getType() == PDU.V1TRAP) {
            PDUv1 v1 = (PDUv1) pdu;
            OID e = v1.getEnterprise();
            p.enterprise = e == null ? null : new SnmpOID(e);
            p.trapType = v1.getGenericTrap();
            p.specificType = v1.getSpecificTrap();
            p.upTime = v1.getTimestamp();
            if (v1.getAgentAddress() != null) {
                p.agentAddress = v1.getAgentAddress().getInetAddress();
            }
        }
        for (VariableBinding vb : pdu.getVariableBindings()) {
            p.variableBindings.add(new SnmpVarBind(vb));
            if (vb.getOid().equals(SnmpConstants.sysUpTime)) {
                p.upTime = vb.getVariable().toLong();
            }
        }
        return p;
    }
}
