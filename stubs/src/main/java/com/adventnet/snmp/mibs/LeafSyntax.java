/*
 * Stand-in for the SNMP library's com.adventnet.snmp.mibs API (no registry serves it): the
 * members the project calls, over a small SMI (MIB file) reader of its own.
 */
package com.adventnet.snmp.mibs;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The syntax of an object: its name as the MIB writes it (a base type or a textual convention),
 * the base type it stands for (equivname), its BER tag, and the named numbers of an enumeration.
 */
public class LeafSyntax implements Serializable {
    private static final long serialVersionUID = 1L;

    String name;
    String equivname;
    byte type;
    String description;
    String displayHint;
    final Map<Integer, String> enumerations = new LinkedHashMap<Integer, String>();
    String range;
    LeafSyntax base;

    LeafSyntax(String name, String equivname, byte type) {
        this.name = name;
        this.equivname = equivname;
        this.type = type;
    }

    public String getName() { return name; }
    public String getEquivname() { return equivname; }
    public byte getType() { return type; }
    /** The text of the syntax, e.g. "INTEGER (0..65535)". */
    public String getDescription() { return toString(); }
    public String getDisplayHint() { return displayHint; }
    public String getRange() { return range; }

    public boolean isEnumerated() {
        return !enumerations.isEmpty();
    }

    /** The named numbers, number to name. */
    public Map<Integer, String> getEnumerations() {
        return enumerations;
    }

    /** The name of this number in the enumeration, or null. */
    public String getEnumLabel(int value) {
        return enumerations.get(value);
    }

    /** The number of this name in the enumeration, or null. */
    public Integer getEnumValue(String label) {
        for (Map.Entry<Integer, String> e : enumerations.entrySet()) {
            if (e.getValue().equals(label)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The base syntax of a textual convention or named type, null for a base type. */
    public LeafSyntax getSyntax() {
        return base;
    }

    /** The names of the enumeration, in order. */
    public String[] getEnumlabels() {
        return enumerations.values().toArray(new String[enumerations.size()]);
    }

    /** The numbers of the enumeration, in order. */
    public int[] getEnumint() {
        int[] v = new int[enumerations.size()];
        int i = 0;
        for (Integer k : enumerations.keySet()) {
            v[i++] = k;
        }
        return v;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(name);
        if (!enumerations.isEmpty()) {
            b.append(" {");
            String sep = " ";
            for (Map.Entry<Integer, String> e : enumerations.entrySet()) {
                b.append(sep).append(e.getValue()).append('(').append(e.getKey()).append(')');
                sep = ", ";
            }
            b.append(" }");
        } else if (range != null) {
            b.append(' ').append(range);
        }
        return b.toString();
    }
}
