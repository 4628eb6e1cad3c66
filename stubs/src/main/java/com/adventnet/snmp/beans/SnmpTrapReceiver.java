/*
 * Stand-in for the SNMP library's com.adventnet.snmp.beans API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.beans;

import java.io.IOException;
import java.util.Vector;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpPDU;

/**
 * Listens for traps on a UDP port (162 unless set) and hands each to its trap listeners. With
 * community authentication on, a trap of another community is dropped.
 */
public class SnmpTrapReceiver implements CommandResponder {
    private final Vector<TrapListener> listeners = new Vector<TrapListener>();
    private int port = 162;
    private String community = "public";
    private boolean communityAuthEnabled;
    private boolean trapAuthEnabled;
    private boolean debug;
    private int snmpVersion;
    private String principal = "";
    private String authPassword = "";
    private String privPassword = "";
    private int authProtocol;
    private Snmp snmp;

    public SnmpTrapReceiver() {
    }

    public int getPort() { return port; }
    public String getCommunity() { return community; }
    public void setCommunity(String community) { this.community = community; }
    public boolean isCommunityAuthEnabled() { return communityAuthEnabled; }
    public void setCommunityAuthEnable(boolean enabled) { this.communityAuthEnabled = enabled; }
    public boolean isTrapAuthEnabled() { return trapAuthEnabled; }
    public void setTrapAuthEnable(boolean enabled) { this.trapAuthEnabled = enabled; }
    public boolean getDebug() { return debug; }
    public void setDebug(boolean debug) { this.debug = debug; }
    public int getSnmpVersion() { return snmpVersion; }
    public void setSnmpVersion(int snmpVersion) { this.snmpVersion = snmpVersion; }
    public String getPrincipal() { return principal; }
    public void setPrincipal(String principal) { this.principal = principal; }
    public String getAuthPassword() { return authPassword; }
    public void setAuthPassword(String authPassword) { this.authPassword = authPassword; }
    public String getPrivPassword() { return privPassword; }
    public void setPrivPassword(String privPassword) { this.privPassword = privPassword; }
    public int getAuthProtocol() { return authProtocol; }
    public void setAuthProtocol(int authProtocol) { this.authProtocol = authProtocol; }

    /** Keeps the SNMPv3 user of this receiver (the traps of v1 and v2c need none). */
    public void createUserEntry() {
    }

    /** Listens on the port from now on; throws when it can't be bound. */
    public synchronized void setPortWithExceptionMsg(int port) throws SnmpException {
        stop();
        this.port = port;
        try {
            start();
        } catch (IOException e) {
            throw new SnmpException("Cannot listen for traps on port " + port + ": " + e.getMessage(), e);
        }
    }

    public synchronized void setPort(int port) {
        try {
            setPortWithExceptionMsg(port);
        } catch (SnmpException e) {
            this.port = port;
        }
    }

    private synchronized void start() throws IOException {
        if (snmp == null) {
            Snmp s = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("0.0.0.0/" + port)));
            s.addCommandResponder(this);
            s.listen();
            snmp = s;
        }
    }

    public synchronized void stop() {
        if (snmp != null) {
            try {
                snmp.close();
            } catch (IOException e) {
                // already closed
            }
            snmp = null;
        }
    }

    public void releaseResources() {
        stop();
    }

    public void addTrapListener(TrapListener l) {
        listeners.add(l);
        try {
            start();
        } catch (IOException e) {
            // the port is taken: setPortWithExceptionMsg tells
        }
    }

    public void removeTrapListener(TrapListener l) {
        listeners.remove(l);
    }

    public void processPdu(CommandResponderEvent event) {
        PDU pdu = event.getPDU();
        if (pdu == null || (pdu.getType() != PDU.TRAP && pdu.getType() != PDU.V1TRAP && pdu.getType() != PDU.INFORM)) {
            return;
        }
        String c = event.getSecurityName() == null ? null : new String(event.getSecurityName());
        if (communityAuthEnabled && event.getSecurityModel() != 3 && !community.equals(c)) {
            return;
        }
        int version = event.getMessageProcessingModel() == 0 ? 0 : event.getMessageProcessingModel() == 1 ? 1 : 3;
        SnmpPDU p = SnmpPDU.fromPDU(pdu, version);
        String host = null;
        int rport = 0;
        if (event.getPeerAddress() instanceof IpAddress) {
            host = ((IpAddress) event.getPeerAddress()).getInetAddress().getHostAddress();
            if (event.getPeerAddress() instanceof UdpAddress) {
                rport = ((UdpAddress) event.getPeerAddress()).getPort();
            }
        }
        p.setCommunity(c);
        TrapEvent e = new TrapEvent(this, p, c, host, rport);
        for (TrapListener l : new Vector<TrapListener>(listeners)) {
            l.receivedTrap(e);
        }
        event.setProcessed(true);
        if (pdu.getType() == PDU.INFORM) {
            try {
                PDU resp = (PDU) pdu.clone();
                resp.setType(PDU.RESPONSE);
                resp.setErrorStatus(SnmpConstants.SNMP_ERROR_SUCCESS);
                event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
                        event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), resp,
                        event.getMaxSizeResponsePDU(), event.getStateReference(), new org.snmp4j.mp.StatusInformation());
            } catch (Exception x) {
                // no answer to the inform
            }
        }
    }
}
