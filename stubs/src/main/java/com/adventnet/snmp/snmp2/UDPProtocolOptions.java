/*
 * Stand-in for the SNMP library's com.adventnet.snmp.snmp2 API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

/** Where a PDU goes: the remote host and UDP port (161 unless given). */
public class UDPProtocolOptions {
    private String remoteHost;
    private int remotePort = 161;

    public UDPProtocolOptions() {
    }

    public UDPProtocolOptions(String remoteHost) {
        this.remoteHost = remoteHost;
    }

    public UDPProtocolOptions(String remoteHost, int remotePort) {
        this.remoteHost = remoteHost;
        this.remotePort = remotePort;
    }

    public String getRemoteHost() {
        return remoteHost;
    }

    public void setRemoteHost(String remoteHost) {
        this.remoteHost = remoteHost;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public String getSessionId() {
        return remoteHost + ":" + remotePort;
    }
}
