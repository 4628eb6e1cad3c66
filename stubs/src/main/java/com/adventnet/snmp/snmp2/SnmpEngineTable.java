/*
 * Stand-in for the SNMP library's com.adventnet.snmp.snmp2 API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

import java.util.LinkedHashMap;
import java.util.Map;

/** The known SNMPv3 engines, by host and port. */
public class SnmpEngineTable {
    private final Map<String, SnmpEngineEntry> entries = new LinkedHashMap<String, SnmpEngineEntry>();

    public synchronized void addEntry(SnmpEngineEntry entry) {
        entries.put(entry.getRemoteHost() + ":" + entry.getRemotePort(), entry);
    }

    public synchronized SnmpEngineEntry getEntry(String host, int port) {
        return entries.get(host + ":" + port);
    }

    public synchronized void removeEntry(SnmpEngineEntry entry) {
        entries.remove(entry.getRemoteHost() + ":" + entry.getRemotePort());
    }
}
