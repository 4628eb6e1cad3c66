/*
 * Stand-in for the SNMP library's com.adventnet.snmp.mibs API (no registry serves it): the
 * members the project calls, over a small SMI (MIB file) reader of its own.
 */
package com.adventnet.snmp.mibs;

import java.io.Serializable;
import java.util.Vector;

import com.adventnet.snmp.snmp2.SnmpOID;

/**
 * A node of the OID tree: its label and number, its parent and children, and for an OBJECT-TYPE
 * its syntax, access, status, description and the index of its table row.
 */
public class MibNode implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int OBJECT_IDENTIFIER = 0;
    public static final int OBJECT_TYPE = 1;
    public static final int NOTIFICATION_TYPE = 2;
    public static final int OTHER = 3;

    String label;
    int number;
    MibNode parent;
    final Vector<MibNode> children = new Vector<MibNode>();
    String moduleName;
    String macroType = "OBJECT IDENTIFIER";
    LeafSyntax syntax;
    String syntaxName;
    String access;
    String status;
    String description;
    String reference;
    String units;
    String defval;
    final Vector<String> indexNames = new Vector<String>();
    final Vector<String> objects = new Vector<String>();
    boolean tableSyntax;

    MibNode(String label, int number) {
        this.label = label;
        this.number = number;
    }

    public String getLabel() { return label; }
    public int getSubid() { return number; }
    public MibNode getParent() { return parent; }
    public Vector<MibNode> getChildList() { return new Vector<MibNode>(children); }
    public String getModuleName() { return moduleName; }
    public String getMacroType() { return macroType; }
    public LeafSyntax getSyntax() { return syntax; }
    public String getAccess() { return access; }
    public String getStatus() { return status; }
    public String getDescription() { return description; }
    public String getReference() { return reference; }
    public String getUnits() { return units; }
    public String getDefval() { return defval; }
    /** The names of the columns that index the rows of this entry (or of this column's entry). */
    public Vector<String> getIndexNames() {
        if (indexNames.isEmpty() && isTableColumn()) {
            return parent.getIndexNames();
        }
        return indexNames;
    }
    /** The names of the objects of a notification or group. */
    public Vector<String> getObjects() { return objects; }

    public int getNodeType() {
        if ("OBJECT-TYPE".equals(macroType)) {
            return OBJECT_TYPE;
        }
        if ("NOTIFICATION-TYPE".equals(macroType)) {
            return NOTIFICATION_TYPE;
        }
        return "OBJECT IDENTIFIER".equals(macroType) ? OBJECT_IDENTIFIER : OTHER;
    }

    /** The sub-identifiers from the root. */
    public int[] getOID() {
        Vector<Integer> v = new Vector<Integer>();
        for (MibNode n = this; n != null && n.number >= 0; n = n.parent) {
            v.add(0, n.number);
        }
        int[] oid = new int[v.size()];
        for (int i = 0; i < oid.length; i++) {
            oid[i] = v.get(i);
        }
        return oid;
    }

    public SnmpOID getSnmpOID() {
        return new SnmpOID(getNumberedOIDString());
    }

    /** ".1.3.6.1.2.1.1" */
    public String getNumberedOIDString() {
        StringBuilder b = new StringBuilder();
        for (int i : getOID()) {
            b.append('.').append(i);
        }
        return b.toString();
    }

    /** ".iso.org.dod.internet.mgmt.mib-2.system" */
    public String getOIDString() {
        StringBuilder b = new StringBuilder();
        for (MibNode n = this; n != null && n.number >= 0; n = n.parent) {
            b.insert(0, n.label).insert(0, '.');
        }
        return b.toString();
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isTable() {
        return tableSyntax;
    }

    public boolean isTableEntry() {
        return parent != null && parent.isTable();
    }

    public boolean isTableColumn() {
        return parent != null && parent.isTableEntry();
    }

    public boolean isScalar() {
        return "OBJECT-TYPE".equals(macroType) && !isTable() && !isTableEntry() && !isTableColumn();
    }

    /** Whether this column indexes the rows of its table. */
    public boolean isIndex() {
        return isTableColumn() && parent.getIndexNames().contains(label);
    }

    /** The nearest node that is this one's ancestor and the other's (or one of the two). */
    public MibNode getCommonAncestorWith(MibNode other) {
        for (MibNode a = this; a != null; a = a.parent) {
            for (MibNode b = other; b != null; b = b.parent) {
                if (a == b) {
                    return a;
                }
            }
        }
        return null;
    }

    public String printAccess() { return access == null ? "" : access; }
    public String printStatus() { return status == null ? "" : status; }
    public String printDescription() { return description == null ? "" : description; }
    public String printReference() { return reference == null ? "" : reference; }

    @Override
    public String toString() {
        return label;
    }
}
