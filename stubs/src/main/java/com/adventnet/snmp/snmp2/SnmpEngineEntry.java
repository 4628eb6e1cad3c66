/*
 * Stand-in for the SNMP library's com.adventnet.snmp.snmp2 API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.Snmp;
import org.snmp4j.smi.GenericAddress;

/** The SNMPv3 engine of a remote host and port: its engine ID, found by discovery. */
public class SnmpEngineEntry {
    private final String host;
    private final int port;
    private byte[] engineID;

    public SnmpEngineEntry(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getRemoteHost() { return host; }
    public int getRemotePort() { return port; }
    public byte[] getEngineID() { return engineID; }
    public void setEngineID(byte[] engineID) { this.engineID = engineID; }

    /** Asks the remote engine for its ID; returns it, or null when it doesn't answer. */
    public byte[] discoverSnmpEngineID(SnmpSession session) {
        return discoverSnmpEngineID(new SnmpAPI(), 5000);
    }

    public byte[] discoverSnmpEngineID(SnmpAPI api, long timeout) {
        try {
            Snmp snmp = api.getSnmp();
            engineID = snmp.discoverAuthoritativeEngineID(GenericAddress.parse("udp:" + host + "/" + port), timeout);
        } catch (Exception e) {
            engineID = null;
        }
        return engineID;
    }
}
