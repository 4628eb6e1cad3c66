package com.briberia.icontrol.log;

import java.io.Serializable;

/**
 * A destination of SNMP traps: its address and the SNMP version it takes (1 for v1, 2 for v2c).
 */
public class MTTrapListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The address traps go to when no destination is given. */
    public static final String BROADCAST_ADDRESS = "255.255.255.255";

    private final String ipAddress;
    private final int snmpVersion;

    /** The broadcast address, SNMP v1. */
    public MTTrapListItem() {
        this(BROADCAST_ADDRESS, 1);
    }

    public MTTrapListItem(String ipAddress, int snmpVersion) {
        this.ipAddress = ipAddress;
        this.snmpVersion = snmpVersion;
    }

    public String getIPAddress() {
        return ipAddress;
    }

    public int getSnmpVersion() {
        return snmpVersion;
    }

    /** "v2c" for version 2, else "v1". */
    public String getSnmpVersionString() {
        return snmpVersion == 2 ? "v2c" : "v1";
    }

    public String toString() {
        return ipAddress + " (" + getSnmpVersionString() + ")";
    }
}
