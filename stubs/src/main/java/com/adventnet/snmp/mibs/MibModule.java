/*
 * Stand-in for the SNMP library's com.adventnet.snmp.mibs API (no registry serves it): the
 * members the project calls, over a small SMI (MIB file) reader of its own.
 */
package com.adventnet.snmp.mibs;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/** One MIB module read from a file: its nodes, traps and textual conventions by name. */
public class MibModule implements Serializable {
    private static final long serialVersionUID = 1L;

    String name;
    String fileName;
    final Vector<String> importedModules = new Vector<String>();
    final Map<String, MibNode> nodes = new LinkedHashMap<String, MibNode>();
    final Map<String, MibTrap> traps = new LinkedHashMap<String, MibTrap>();
    final Map<String, MibTC> tcs = new LinkedHashMap<String, MibTC>();

    MibModule(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public String getModuleName() { return name; }
    public String getFileName() { return fileName; }
    /** The names of the modules this one imports from, separated by spaces. */
    public String getImportedModules() {
        StringBuilder b = new StringBuilder();
        for (String m : importedModules) {
            b.append(b.length() == 0 ? "" : " ").append(m);
        }
        return b.toString();
    }

    public MibNode getMibNode(String label) {
        return nodes.get(label);
    }

    public MibNode getMibNodeByName(String label) {
        return nodes.get(label);
    }

    /** The node of the module whose identifier is this one, or null. */
    public MibNode getMibNode(com.adventnet.snmp.snmp2.SnmpOID oid) {
        String s = oid.toString();
        for (MibNode n : nodes.values()) {
            if (n.getNumberedOIDString().equals(s)) {
                return n;
            }
        }
        return null;
    }

    public Enumeration<MibNode> getDefinedNodes() {
        return new Vector<MibNode>(nodes.values()).elements();
    }

    /** The first node of the module, the top of what it defines. */
    public MibNode getRootNode() {
        return nodes.isEmpty() ? null : nodes.values().iterator().next();
    }

    public MibTrap getMibTrap(String name) {
        return traps.get(name);
    }

    public Enumeration<MibTrap> getDefinedTraps() {
        return new Vector<MibTrap>(traps.values()).elements();
    }

    public MibTC getMibTC(String name) {
        return tcs.get(name);
    }

    public Enumeration<MibTC> getDefinedTCs() {
        return new Vector<MibTC>(tcs.values()).elements();
    }

    @Override
    public String toString() {
        return name;
    }
}
