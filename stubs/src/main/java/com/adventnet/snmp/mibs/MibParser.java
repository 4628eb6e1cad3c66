/*
 * Stand-in for the SNMP library's com.adventnet.snmp.mibs API (no registry serves it): a small
 * reader of SMI (SNMPv1 and SNMPv2 MIB) files, written for the stand-in MibOperations.
 */
package com.adventnet.snmp.mibs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.adventnet.snmp.snmp2.SnmpAPI;

/**
 * Reads one MIB module: IMPORTS, OBJECT IDENTIFIER values, OBJECT-TYPE, NOTIFICATION-TYPE,
 * TRAP-TYPE, TEXTUAL-CONVENTION and type assignments, MODULE-IDENTITY, OBJECT-IDENTITY and the
 * group and compliance macros (as plain nodes). Nodes are hung on the tree of the MibOperations.
 */
class MibParser {
    private static final Set<String> CLAUSES = new HashSet<String>(Arrays.asList(
            "UNITS", "ACCESS", "MAX-ACCESS", "MIN-ACCESS", "STATUS", "DESCRIPTION", "REFERENCE", "INDEX",
            "AUGMENTS", "DEFVAL", "OBJECTS", "ENTERPRISE", "VARIABLES", "DISPLAY-HINT", "SYNTAX",
            "LAST-UPDATED", "ORGANIZATION", "CONTACT-INFO", "REVISION", "NOTIFICATIONS", "MODULE",
            "MANDATORY-GROUPS", "GROUP", "OBJECT", "WRITE-SYNTAX", "PRODUCT-RELEASE", "SUPPORTS",
            "INCLUDES", "VARIATION", "CREATION-REQUIRES"));

    private final MibOperations ops;
    private List<String> tokens;
    private int pos;
    private MibModule module;

    MibParser(MibOperations ops) {
        this.ops = ops;
    }

    // ------------------------------------------------------------------ tokens

    static List<String> tokenize(String s) {
        List<String> t = new ArrayList<String>();
        int i = 0, n = s.length();
        while (i < n) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '-' && i + 1 < n && s.charAt(i + 1) == '-') {
                int j = i + 2;
                while (j < n && s.charAt(j) != '\n' && !(s.charAt(j) == '-' && j + 1 < n && s.charAt(j + 1) == '-')) {
                    j++;
                }
                i = (j < n && s.charAt(j) == '-') ? j + 2 : j;
            } else if (c == '"') {
                int j = s.indexOf('"', i + 1);
                if (j < 0) {
                    j = n;
                }
                t.add(s.substring(i, Math.min(j + 1, n)));
                i = j + 1;
            } else if (s.startsWith("::=", i)) {
                t.add("::=");
                i += 3;
            } else if (s.startsWith("..", i)) {
                t.add("..");
                i += 2;
            } else if ("{}(),;|[]".indexOf(c) >= 0) {
                t.add(String.valueOf(c));
                i++;
            } else if (c == '\'') {
                int j = s.indexOf('\'', i + 1);
                j = j < 0 ? n : j;
                int k = j + 1;
                while (k < n && Character.isLetter(s.charAt(k))) {
                    k++;
                }
                t.add(s.substring(i, Math.min(k, n)));
                i = k;
            } else {
                int j = i;
                while (j < n && !Character.isWhitespace(s.charAt(j)) && "{}(),;|[]\"".indexOf(s.charAt(j)) < 0
                        && !s.startsWith("::=", j) && !s.startsWith("..", j)
                        && !(s.charAt(j) == '-' && j + 1 < n && s.charAt(j + 1) == '-')) {
                    j++;
                }
                if (j == i) {
                    j++;
                }
                t.add(s.substring(i, j));
                i = j;
            }
        }
        return t;
    }

    private String peek(int k) {
        return pos + k < tokens.size() ? tokens.get(pos + k) : "";
    }

    private String next() {
        return pos < tokens.size() ? tokens.get(pos++) : "";
    }

    private boolean at(String s) {
        return peek(0).equals(s);
    }

    private static String unquote(String s) {
        if (s.startsWith("\"")) {
            s = s.substring(1, s.endsWith("\"") && s.length() > 1 ? s.length() - 1 : s.length());
        }
        return s.trim().replaceAll("[ \\t]*\\r?\\n[ \\t]*", "\n");
    }

    /** Skips a balanced group that starts at the current token ({ or (). */
    private String group() {
        String open = next();
        String close = "{".equals(open) ? "}" : "(".equals(open) ? ")" : "]";
        StringBuilder b = new StringBuilder(open);
        int depth = 1;
        while (depth > 0 && pos < tokens.size()) {
            String t = next();
            if (t.equals(open)) {
                depth++;
            } else if (t.equals(close)) {
                depth--;
            }
            b.append(' ').append(t);
        }
        return b.toString();
    }

    /** The names of a { a, b, c } list. */
    private List<String> nameList() {
        List<String> l = new ArrayList<String>();
        if (!at("{")) {
            return l;
        }
        next();
        int depth = 1;
        while (depth > 0 && pos < tokens.size()) {
            String t = next();
            if ("{".equals(t) || "(".equals(t)) {
                depth++;
            } else if ("}".equals(t) || ")".equals(t)) {
                depth--;
            } else if (!",".equals(t) && !"IMPLIED".equals(t) && depth == 1) {
                l.add(t);
            }
        }
        return l;
    }

    // ------------------------------------------------------------------ module

    MibModule parse(File file) throws IOException, MibException {
        tokens = tokenize(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
        pos = 0;
        while (pos < tokens.size() && !(peek(1).equals("DEFINITIONS"))) {
            pos++;
        }
        if (pos >= tokens.size()) {
            throw new MibException("No MIB module in " + file);
        }
        module = new MibModule(next());
        module.fileName = file.getPath();
        while (pos < tokens.size() && !at("BEGIN")) {
            pos++;
        }
        next();
        if (at("IMPORTS")) {
            next();
            List<String> names = new ArrayList<String>();
            while (pos < tokens.size() && !at(";")) {
                String t = next();
                if ("FROM".equals(t)) {
                    module.importedModules.add(next());
                    names.clear();
                } else if (!",".equals(t)) {
                    names.add(t);
                }
            }
            next();
        }
        ops.loadImports(module);
        while (pos < tokens.size() && !at("END")) {
            int start = pos;
            statement();
            if (pos == start) {
                pos++;
            }
        }
        return module;
    }

    private void statement() {
        String name = next();
        String kind = peek(0);
        if ("::=".equals(kind)) {
            next();
            typeAssignment(name);
        } else if ("OBJECT".equals(kind) && "IDENTIFIER".equals(peek(1)) && "::=".equals(peek(2))) {
            pos += 3;
            MibNode n = value(name);
            if (n != null) {
                n.macroType = "OBJECT IDENTIFIER";
            }
        } else if ("TRAP-TYPE".equals(kind)) {
            next();
            trap(name);
        } else if ("MACRO".equals(kind)) {
            while (pos < tokens.size() && !at("END")) {
                pos++;
            }
            next();
        } else if (kind.matches("[A-Z][A-Z-]+") && Character.isLowerCase(name.charAt(0))) {
            next();
            macro(name, kind);
        }
    }

    private void typeAssignment(String name) {
        if (at("TEXTUAL-CONVENTION")) {
            next();
            MibTC tc = new MibTC(name);
            tc.moduleName = module.name;
            while (pos < tokens.size() && !at("SYNTAX")) {
                String c = next();
                if ("DISPLAY-HINT".equals(c)) {
                    tc.displayHint = unquote(next());
                } else if ("STATUS".equals(c)) {
                    tc.status = next();
                } else if ("DESCRIPTION".equals(c)) {
                    tc.description = unquote(next());
                }
            }
            next();
            tc.syntax = syntax();
            tc.syntax.description = tc.description;
            tc.syntax.displayHint = tc.displayHint;
            module.tcs.put(name, tc);
            ops.types.put(name, tc.syntax);
        } else if (at("SEQUENCE") && "{".equals(peek(1))) {
            next();
            group();
        } else if (at("[")) {
            group();
            if (at("IMPLICIT")) {
                next();
            }
            LeafSyntax s = syntax();
            ops.types.put(name, rename(s, name));
        } else {
            LeafSyntax s = syntax();
            ops.types.put(name, rename(s, name));
        }
    }

    private static LeafSyntax rename(LeafSyntax s, String name) {
        LeafSyntax r = new LeafSyntax(name, s.equivname, s.type);
        r.enumerations.putAll(s.enumerations);
        r.range = s.range;
        if (!name.equals(s.name)) {
            r.base = s.base != null ? s.base : s;
        }
        return r;
    }

    /** Reads a syntax: a base type or a type name, with its enumeration or range. */
    LeafSyntax syntax() {
        String t = next();
        LeafSyntax s;
        boolean table = false;
        if ("OCTET".equals(t) && at("STRING")) {
            next();
            s = new LeafSyntax("OCTET STRING", "OCTET STRING", SnmpAPI.STRING);
        } else if ("OBJECT".equals(t) && at("IDENTIFIER")) {
            next();
            s = new LeafSyntax("OBJECT IDENTIFIER", "OBJECT IDENTIFIER", SnmpAPI.OBJID);
        } else if ("SEQUENCE".equals(t) && at("OF")) {
            next();
            String entry = next();
            s = new LeafSyntax("SEQUENCE OF " + entry, "SEQUENCE", (byte) 0x30);
            table = true;
        } else {
            LeafSyntax base = ops.baseSyntax(t);
            s = base == null ? new LeafSyntax(t, t, (byte) 0x30) : rename(base, t);
            if (base != null && !t.equals(base.name)) {
                s.equivname = base.equivname;
            }
        }
        if (!table && at("{")) {
            int save = pos;
            next();
            s.enumerations.clear();
            while (pos < tokens.size() && !at("}")) {
                String label = next();
                if (at("(")) {
                    next();
                    try {
                        s.enumerations.put(Integer.valueOf(next()), label);
                    } catch (NumberFormatException e) {
                        // not a named number
                    }
                    while (pos < tokens.size() && !at(")")) {
                        pos++;
                    }
                    next();
                }
                if (at(",")) {
                    next();
                }
            }
            next();
            if (s.enumerations.isEmpty()) {
                pos = save;
                group();
            }
        } else if (at("(")) {
            s.range = group();
        }
        return s;
    }

    /** Reads "{ parent n }" (or a longer path) and hangs the named node there. */
    private MibNode value(String name) {
        if (!at("{")) {
            next();
            return null;
        }
        next();
        List<String> parts = new ArrayList<String>();
        while (pos < tokens.size() && !at("}")) {
            parts.add(next());
        }
        next();
        MibNode parent = null;
        int i = 0;
        while (i < parts.size()) {
            String p = parts.get(i);
            if (p.matches("\\d+")) {
                if (i == parts.size() - 1) {
                    return ops.define(module, parent, name, Integer.parseInt(p));
                }
                parent = ops.define(module, parent, null, Integer.parseInt(p));
                i++;
            } else if (i + 3 < parts.size() + 1 && i + 1 < parts.size() && "(".equals(parts.get(i + 1))) {
                parent = ops.define(module, parent, p, Integer.parseInt(parts.get(i + 2)));
                i += 4;
            } else {
                parent = ops.lookup(p);
                if (parent == null) {
                    ops.unresolved(module, name, p);
                    return null;
                }
                i++;
            }
        }
        return parent;
    }

    private void macro(String name, String kind) {
        MibNode scratch = new MibNode(name, -1);
        LeafSyntax syntax = null;
        while (pos < tokens.size() && !at("::=")) {
            String c = next();
            if ("SYNTAX".equals(c) && syntax == null) {
                syntax = syntax();
            } else if ("ACCESS".equals(c) || "MAX-ACCESS".equals(c)) {
                scratch.access = next();
            } else if ("STATUS".equals(c)) {
                scratch.status = next();
            } else if ("DESCRIPTION".equals(c)) {
                scratch.description = unquote(next());
            } else if ("REFERENCE".equals(c)) {
                scratch.reference = unquote(next());
            } else if ("UNITS".equals(c)) {
                scratch.units = unquote(next());
            } else if ("INDEX".equals(c)) {
                scratch.indexNames.addAll(nameList());
            } else if ("AUGMENTS".equals(c)) {
                List<String> a = nameList();
                if (!a.isEmpty()) {
                    scratch.indexNames.add("AUGMENTS:" + a.get(0));
                }
            } else if ("DEFVAL".equals(c)) {
                scratch.defval = group();
            } else if ("OBJECTS".equals(c) || "NOTIFICATIONS".equals(c)) {
                scratch.objects.addAll(nameList());
            } else if ("{".equals(c) || "(".equals(c)) {
                pos--;
                group();
            }
        }
        next();
        MibNode n = value(name);
        if (n == null) {
            return;
        }
        if ("NOTIFICATION-TYPE".equals(kind) && !(n instanceof NotificationType)) {
            n = ops.replaceWithNotification(module, n);
        }
        n.macroType = kind;
        n.access = scratch.access;
        n.status = scratch.status;
        n.description = ops.isReadDesc() ? scratch.description : null;
        n.reference = scratch.reference;
        n.units = scratch.units;
        n.defval = scratch.defval;
        n.indexNames.addAll(scratch.indexNames);
        n.objects.addAll(scratch.objects);
        if (syntax != null) {
            n.syntax = syntax;
            n.tableSyntax = syntax.name.startsWith("SEQUENCE OF");
        }
    }

    private void trap(String name) {
        MibTrap t = new MibTrap(name);
        t.moduleName = module.name;
        while (pos < tokens.size() && !at("::=")) {
            String c = next();
            if ("ENTERPRISE".equals(c)) {
                t.enterpriseName = next();
            } else if ("VARIABLES".equals(c)) {
                t.variables.addAll(nameList());
            } else if ("DESCRIPTION".equals(c)) {
                t.description = unquote(next());
            } else if ("REFERENCE".equals(c)) {
                t.reference = unquote(next());
            }
        }
        next();
        try {
            t.value = Integer.parseInt(next());
        } catch (NumberFormatException e) {
            return;
        }
        MibNode e = ops.lookup(t.enterpriseName);
        if (e != null) {
            t.enterprise = e.getSnmpOID();
        }
        module.traps.put(name, t);
    }
}
