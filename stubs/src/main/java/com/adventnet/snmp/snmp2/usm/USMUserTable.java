/*
 * Stand-in for the SNMP library's com.adventnet.snmp.snmp2.usm API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.snmp2.usm;

import java.util.Arrays;
import java.util.Vector;

/** The SNMPv3 users known to a target or trap receiver. */
public class USMUserTable {
    private final Vector<USMUserEntry> entries = new Vector<USMUserEntry>();

    public synchronized void addEntry(USMUserEntry entry) {
        USMUserEntry old = getEntry(entry.getUserName(), entry.getEngineID());
        if (old != null) {
            entries.remove(old);
        }
        entries.add(entry);
    }

    public synchronized USMUserEntry getEntry(byte[] userName, byte[] engineID) {
        for (USMUserEntry e : entries) {
            if (Arrays.equals(e.getUserName(), userName) && Arrays.equals(e.getEngineID(), engineID)) {
                return e;
            }
        }
        return null;
    }

    public synchronized void removeEntry(USMUserEntry entry) {
        entries.remove(entry);
    }

    /** The users known for the engine of this host and port (all users here: engines are not tied to hosts). */
    public synchronized Vector<USMUserEntry> getEntries(String host, int port) {
        return new Vector<USMUserEntry>(entries);
    }

    public synchronized Vector<USMUserEntry> getEntries() {
        return new Vector<USMUserEntry>(entries);
    }
}
