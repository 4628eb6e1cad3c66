/*
 * Stand-in for the SNMP library's com.adventnet.snmp.mibs API (no registry serves it): the
 * members the project calls, over a small SMI (MIB file) reader of its own.
 */
package com.adventnet.snmp.mibs;

import java.io.Serializable;

/** A TEXTUAL-CONVENTION of a MIB: its name, description and underlying syntax. */
public class MibTC implements Serializable {
    private static final long serialVersionUID = 1L;

    String name;
    String moduleName;
    String description;
    String displayHint;
    String status;
    LeafSyntax syntax;

    MibTC(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public String getModuleName() { return moduleName; }
    public String getTCDescription() { return description; }
    public String getDescription() { return description; }
    public String getDisplayHint() { return displayHint; }
    public String getStatus() { return status; }
    public LeafSyntax getSyntax() { return syntax; }

    @Override
    public String toString() {
        return name;
    }
}
