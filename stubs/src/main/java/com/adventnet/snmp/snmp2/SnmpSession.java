/*
 * Stand-in for the SNMP library's com.adventnet.snmp.snmp2 API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

import java.io.IOException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;

/** Sends PDUs through the engine of its SnmpAPI to the host that each PDU's options name. */
public class SnmpSession {
    private final SnmpAPI api;
    private String community = "public";
    private String writeCommunity;
    private int timeout = 5000;
    private int retries = 0;
    private boolean open;

    public SnmpSession(SnmpAPI api) {
        this.api = api;
    }

    public void open() throws SnmpException {
        try {
            api.getSnmp();
        } catch (IOException e) {
            throw new SnmpException("Cannot open the SNMP session: " + e.getMessage(), e);
        }
        open = true;
    }

    public void close() {
        open = false;
    }

    public String getCommunity() { return community; }
    public void setCommunity(String community) { this.community = community; }
    public String getWriteCommunity() { return writeCommunity; }
    public void setWriteCommunity(String writeCommunity) { this.writeCommunity = writeCommunity; }
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
    public int getRetries() { return retries; }
    public void setRetries(int retries) { this.retries = retries; }

    private CommunityTarget target(SnmpPDU pdu) throws SnmpException {
        UDPProtocolOptions o = pdu.getProtocolOptions();
        if (o == null || o.getRemoteHost() == null) {
            throw new SnmpException("No remote host for the PDU");
        }
        CommunityTarget t = new CommunityTarget();
        t.setAddress(GenericAddress.parse("udp:" + o.getRemoteHost() + "/" + o.getRemotePort()));
        String c = pdu.getCommunity() != null ? pdu.getCommunity()
                : (pdu.getCommand() == SnmpAPI.SET_REQ_MSG && writeCommunity != null ? writeCommunity : community);
        t.setCommunity(new OctetString(c));
        t.setVersion(pdu.getVersion() == 0 ? SnmpConstants.version1 : SnmpConstants.version2c);
        t.setTimeout(timeout);
        t.setRetries(retries);
        return t;
    }

    /** Sends the PDU without waiting for an answer (a trap, or a request whose answer isn't read). */
    public int send(SnmpPDU pdu) throws SnmpException {
        if (!open) {
            open();
        }
        try {
            PDU p = pdu.toPDU();
            api.getSnmp().send(p, target(pdu));
            return p.getRequestID() == null ? 0 : p.getRequestID().getValue();
        } catch (IOException e) {
            throw new SnmpException("Cannot send the PDU: " + e.getMessage(), e);
        }
    }

    /** Sends a request and waits for its response; null on timeout. */
    public SnmpPDU syncSend(SnmpPDU pdu) throws SnmpException {
        if (!open) {
            open();
        }
        try {
            ResponseEvent e = api.getSnmp().send(pdu.toPDU(), target(pdu));
            if (e == null || e.getResponse() == null) {
                return null;
            }
            SnmpPDU r = SnmpPDU.fromPDU(e.getResponse(), pdu.getVersion());
            r.setProtocolOptions(pdu.getProtocolOptions());
            return r;
        } catch (IOException e) {
            throw new SnmpException("Cannot send the PDU: " + e.getMessage(), e);
        }
    }
}
