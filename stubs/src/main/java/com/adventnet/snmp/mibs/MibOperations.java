/*
 * Stand-in for the SNMP library's com.adventnet.snmp.mibs API (no registry serves it): the
 * members the project calls, over a small SMI (MIB file) reader of its own (MibParser). The
 * switches of the library's compiled-MIB, serialized-MIB and database stores are kept as
 * settings; MIBs are always read from their files.
 */
package com.adventnet.snmp.mibs;

import java.applet.Applet;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;

/**
 * The loaded MIB modules and the OID tree they build, from iso down. Loads a module from a file,
 * looks up nodes by name or identifier, and writes values and bindings with the names and
 * enumerations of the MIBs.
 */
public class MibOperations implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger(MibOperations.class);

    private static int debugMessageLevel = -1;

    private final MibNode root = new MibNode("", -1);
    private final Map<String, MibNode> labels = new HashMap<String, MibNode>();
    private final Map<String, MibModule> modules = new LinkedHashMap<String, MibModule>();
    final Map<String, LeafSyntax> types = new HashMap<String, LeafSyntax>();
    private final Map<String, Vector<String>> errors = new LinkedHashMap<String, Vector<String>>();

    private String mibPath = ".";
    private String mibFileExtension = "";
    private boolean debug;
    private boolean readDesc = true;
    private boolean loadFromCompiledMibs;
    private boolean loadFromSerializedMibs;
    private boolean loadFromDatabase;
    private boolean serializeMibs;
    private boolean overwriteCMI;
    private boolean overwriteSerializedMibs;
    private boolean overwriteDatabase;
    private boolean displayHintEnabled = true;
    private boolean showImportedIndex;
    private boolean throwFileNotFound = true;
    private boolean ignoreSpecificControlCodes;
    private String serializedMibFileName = "";
    private String multipleRevision = "";
    private byte databaseName;
    private byte parsingLevel;
    private byte importsParsingLevel;
    private final Map<Byte, byte[]> checks = new HashMap<Byte, byte[]>();

    public MibOperations() {
        define(null, null, "ccitt", 0);
        define(null, define(null, null, "ccitt", 0), "zeroDotZero", 0);
        MibNode iso = define(null, null, "iso", 1);
        define(null, null, "joint-iso-ccitt", 2);
        MibNode org = define(null, iso, "org", 3);
        MibNode dod = define(null, org, "dod", 6);
        MibNode internet = define(null, dod, "internet", 1);
        define(null, internet, "directory", 1);
        MibNode mgmt = define(null, internet, "mgmt", 2);
        MibNode mib2 = define(null, mgmt, "mib-2", 1);
        define(null, mib2, "transmission", 10);
        define(null, internet, "experimental", 3);
        MibNode priv = define(null, internet, "private", 4);
        define(null, priv, "enterprises", 1);
        define(null, internet, "security", 5);
        MibNode snmpV2 = define(null, internet, "snmpV2", 6);
        define(null, snmpV2, "snmpDomains", 1);
        define(null, snmpV2, "snmpProxys", 2);
        define(null, snmpV2, "snmpModules", 3);
        base("INTEGER", SnmpAPI.INTEGER);
        base("Integer32", SnmpAPI.INTEGER);
        base("Unsigned32", SnmpAPI.GAUGE);
        base("Gauge32", SnmpAPI.GAUGE);
        base("Gauge", SnmpAPI.GAUGE);
        base("Counter32", SnmpAPI.COUNTER);
        base("Counter", SnmpAPI.COUNTER);
        base("Counter64", SnmpAPI.COUNTER64);
        base("TimeTicks", SnmpAPI.TIMETICKS);
        base("IpAddress", SnmpAPI.IPADDRESS);
        base("NetworkAddress", SnmpAPI.IPADDRESS);
        base("Opaque", SnmpAPI.OPAQUE);
        base("BITS", SnmpAPI.STRING);
        types.put("OCTET STRING", new LeafSyntax("OCTET STRING", "OCTET STRING", SnmpAPI.STRING));
        types.put("OBJECT IDENTIFIER", new LeafSyntax("OBJECT IDENTIFIER", "OBJECT IDENTIFIER", SnmpAPI.OBJID));
        // the textual conventions of SNMPv2-TC and RFC1213-MIB, for MIBs that import them
        for (String s : new String[] { "DisplayString", "PhysAddress", "MacAddress", "DateAndTime", "SnmpAdminString",
                "TAddress", "OwnerString" }) {
            tc(s, "OCTET STRING", SnmpAPI.STRING);
        }
        for (String s : new String[] { "TruthValue", "RowStatus", "StorageType", "TestAndIncr", "TimeInterval",
                "InterfaceIndex", "InterfaceIndexOrZero" }) {
            tc(s, "INTEGER", SnmpAPI.INTEGER);
        }
        for (String s : new String[] { "AutonomousType", "VariablePointer", "RowPointer", "InstancePointer", "TDomain" }) {
            tc(s, "OBJECT IDENTIFIER", SnmpAPI.OBJID);
        }
        tc("TimeStamp", "TimeTicks", SnmpAPI.TIMETICKS);
        types.get("TruthValue").enumerations.put(1, "true");
        types.get("TruthValue").enumerations.put(2, "false");
        String[] rs = { "active", "notInService", "notReady", "createAndGo", "createAndWait", "destroy" };
        for (int i = 0; i < rs.length; i++) {
            types.get("RowStatus").enumerations.put(i + 1, rs[i]);
        }
    }

    private void base(String name, byte type) {
        types.put(name, new LeafSyntax(name, name, type));
    }

    private void tc(String name, String equiv, byte type) {
        types.put(name, new LeafSyntax(name, equiv, type));
    }

    // ------------------------------------------------------------------ the tree (for MibParser)

    MibNode define(MibModule module, MibNode parent, String label, int number) {
        MibNode p = parent == null ? root : parent;
        MibNode n = null;
        for (MibNode c : p.children) {
            if (c.number == number) {
                n = c;
                break;
            }
        }
        if (n == null) {
            n = new MibNode(label == null ? String.valueOf(number) : label, number);
            n.parent = p;
            int i = 0;
            while (i < p.children.size() && p.children.get(i).number < number) {
                i++;
            }
            p.children.add(i, n);
        } else if (label != null && !label.equals(n.label) && n.label.equals(String.valueOf(number))) {
            n.label = label;
        }
        if (label != null) {
            labels.put(label, n);
            if (module != null) {
                n.moduleName = module.name;
                module.nodes.put(label, n);
            }
        }
        return n;
    }

    MibNode replaceWithNotification(MibModule module, MibNode n) {
        NotificationType t = new NotificationType(n.label, n.number);
        t.parent = n.parent;
        t.children.addAll(n.children);
        for (MibNode c : t.children) {
            c.parent = t;
        }
        t.moduleName = n.moduleName;
        n.parent.children.set(n.parent.children.indexOf(n), t);
        labels.put(t.label, t);
        module.nodes.put(t.label, t);
        return t;
    }

    MibNode lookup(String label) {
        if (label == null) {
            return null;
        }
        int i = label.indexOf("::");
        if (i >= 0) {
            MibModule m = modules.get(label.substring(0, i));
            return m == null ? null : m.getMibNode(label.substring(i + 2));
        }
        return labels.get(label);
    }

    void unresolved(MibModule module, String name, String parent) {
        Vector<String> v = errors.get(module.name);
        if (v == null) {
            errors.put(module.name, v = new Vector<String>());
        }
        v.add(name + ": unknown parent " + parent);
    }

    LeafSyntax baseSyntax(String name) {
        return types.get(name);
    }

    void loadImports(MibModule module) {
        for (String m : module.importedModules) {
            if (!modules.containsKey(m) && findFile(m) != null) {
                try {
                    loadMibModule(m);
                } catch (Exception e) {
                    log.debug("loadImports - " + m + ": " + e);
                }
            }
        }
    }

    private File findFile(String name) {
        File f = new File(name);
        if (f.isFile()) {
            return f;
        }
        StringTokenizer st = new StringTokenizer(mibPath == null ? "." : mibPath, File.pathSeparator + ";, ");
        while (st.hasMoreTokens()) {
            String dir = st.nextToken();
            for (String ext : new String[] { "", mibFileExtension, ".mib", ".txt", ".my" }) {
                f = new File(dir, name + ext);
                if (f.isFile()) {
                    return f;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ loading

    /** Loads the module of this file (a path, or a name found on the MIB path). */
    public MibModule loadMibModule(String name) throws MibException, IOException, FileNotFoundException {
        File f = findFile(name);
        if (f == null) {
            if (throwFileNotFound) {
                throw new FileNotFoundException("MIB file not found: " + name + " (MIB path " + mibPath + ")");
            }
            return null;
        }
        MibModule m = new MibParser(this).parse(f);
        modules.put(m.name, m);
        if (debug) {
            log.info("loadMibModule - " + m.name + " from " + f + ": " + m.nodes.size() + " nodes");
        }
        return m;
    }

    /** Loads the modules of a list of files, separated by spaces. */
    public void loadMibModules(String names) throws MibException, IOException, FileNotFoundException {
        StringTokenizer st = new StringTokenizer(names, " ");
        while (st.hasMoreTokens()) {
            loadMibModule(st.nextToken());
        }
    }

    public void loadMibModules(Applet applet, String names) throws MibException, IOException, FileNotFoundException {
        loadMibModules(names);
    }

    /** Loads the module of a MIB file at this address. */
    public MibModule loadMibModule(Applet applet, java.net.URL url) throws MibException, IOException, FileNotFoundException {
        if ("file".equals(url.getProtocol())) {
            return loadMibModule(new File(url.getPath()).getPath());
        }
        File tmp = File.createTempFile("mib", ".mib");
        tmp.deleteOnExit();
        java.io.InputStream in = url.openStream();
        try {
            java.nio.file.Files.copy(in, tmp.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } finally {
            in.close();
        }
        return loadMibModule(tmp.getPath());
    }

    public MibModule unloadMibModule(String name) {
        return modules.remove(name);
    }

    public boolean unloadMibModule(MibModule module) {
        return module != null && modules.remove(module.name) != null;
    }

    public void unloadAllMibModules() {
        modules.clear();
    }

    /** The module names that a file defines. */
    public String[] getModuleNameDefinitions(String file) throws FileNotFoundException, MibException, IOException {
        File f = findFile(file);
        if (f == null) {
            throw new FileNotFoundException(file);
        }
        java.util.List<String> t = MibParser.tokenize(new String(java.nio.file.Files.readAllBytes(f.toPath()), "ISO-8859-1"));
        Vector<String> v = new Vector<String>();
        for (int i = 1; i < t.size(); i++) {
            if ("DEFINITIONS".equals(t.get(i))) {
                v.add(t.get(i - 1));
            }
        }
        return v.toArray(new String[v.size()]);
    }

    public String getModuleNameDefinition(String file) throws MibException, IOException, FileNotFoundException {
        String[] s = getModuleNameDefinitions(file);
        if (s.length == 0) {
            throw new MibException("No MIB module in " + file);
        }
        return s[0];
    }

    /**
     * Writes the compiled form of a MIB file beside it: here the compiled MIB (ModuleName.cmi) is a
     * copy of the MIB text, and its descriptions file (ModuleName.cds) is left empty.
     */
    public void createCompiledMibs(String path) throws MibException, IOException, FileNotFoundException {
        File f = findFile(path);
        if (f == null) {
            throw new FileNotFoundException(path);
        }
        File dir = f.getAbsoluteFile().getParentFile();
        for (String module : getModuleNameDefinitions(f.getPath())) {
            File cmi = new File(dir, module + ".cmi");
            if (overwriteCMI || !cmi.exists()) {
                java.nio.file.Files.copy(f.toPath(), cmi.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                new java.io.FileOutputStream(new File(dir, module + ".cds")).close();
            }
        }
    }

    public void initJdbcParams(String driver, String url, String user, String password) throws MibException {
        throw new MibException("No MIB database in this store");
    }

    public boolean isDBConnected() {
        return false;
    }

    // ------------------------------------------------------------------ look-ups

    public MibModule getMibModule(String name) {
        return modules.get(name);
    }

    public MibModule getMibModule(MibNode node) {
        return node == null || node.moduleName == null ? null : modules.get(node.moduleName);
    }

    public Enumeration<MibModule> getMibModules() {
        return new Vector<MibModule>(modules.values()).elements();
    }

    public Enumeration<String> getMibModuleNames() {
        return new Vector<String>(modules.keySet()).elements();
    }

    public int getModuleSize() {
        return modules.size();
    }

    public Vector<String> getErrorModuleNames() {
        return new Vector<String>(errors.keySet());
    }

    public Vector<String> getErrorMessages(String moduleName) {
        Vector<String> v = errors.get(moduleName);
        return v == null ? new Vector<String>() : v;
    }

    /** The node of a name ("sysDescr", "SNMPv2-MIB::sysDescr"), a dotted path of names or numbers. */
    public MibNode getMibNode(String name) {
        if (name == null) {
            return null;
        }
        MibNode n = lookup(name);
        if (n != null) {
            return n;
        }
        SnmpOID oid = getSnmpOID(name);
        return oid == null ? null : getMibNode(oid);
    }

    public MibNode getMibNode(String moduleName, String label) {
        MibModule m = modules.get(moduleName);
        return m == null ? null : m.getMibNode(label);
    }

    /** The node of exactly this identifier, or null. */
    public MibNode getMibNode(SnmpOID oid) {
        MibNode n = root;
        for (int i : oid.toIntArray()) {
            MibNode next = null;
            for (MibNode c : n.children) {
                if (c.number == i) {
                    next = c;
                    break;
                }
            }
            if (next == null) {
                return null;
            }
            n = next;
        }
        return n == root ? null : n;
    }

    /** The node of a list of sub-identifiers (Integers or Strings). */
    public MibNode getMibNode(Vector path) {
        StringBuilder b = new StringBuilder();
        for (Object o : path) {
            b.append('.').append(o);
        }
        return getMibNode(b.toString());
    }

    /** The deepest node on the way to this identifier. */
    public MibNode getNearestNode(SnmpOID oid) {
        MibNode n = root;
        for (int i : oid.toIntArray()) {
            MibNode next = null;
            for (MibNode c : n.children) {
                if (c.number == i) {
                    next = c;
                    break;
                }
            }
            if (next == null) {
                break;
            }
            n = next;
        }
        return n == root ? null : n;
    }

    public Vector<MibNode> getNodesFromNames(Vector names) {
        Vector<MibNode> v = new Vector<MibNode>();
        for (Object o : names) {
            MibNode n = getMibNode(String.valueOf(o));
            if (n != null) {
                v.add(n);
            }
        }
        return v;
    }

    public Vector<MibNode> getNodesFromString(String names) {
        Vector<String> v = new Vector<String>();
        StringTokenizer st = new StringTokenizer(names, " ,");
        while (st.hasMoreTokens()) {
            v.add(st.nextToken());
        }
        return getNodesFromNames(v);
    }

    /**
     * The identifier of a name with an optional instance ("sysDescr.0", "ifDescr.3"), of a
     * path of labels (".iso.org.dod...") or of numbers; null when a name is unknown.
     */
    public SnmpOID getSnmpOID(String name) {
        if (name == null) {
            return null;
        }
        String s = name.trim();
        try {
            return new SnmpOID(s);
        } catch (IllegalArgumentException e) {
            // names
        }
        String module = null;
        int m = s.indexOf("::");
        if (m >= 0) {
            module = s.substring(0, m);
            s = s.substring(m + 2);
        }
        if (s.startsWith(".")) {
            s = s.substring(1);
        }
        String[] parts = s.split("\\.");
        // the last name of the path gives the node; numbers after it are the instance
        int last = -1;
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].matches("\\d+")) {
                last = i;
            }
        }
        if (last < 0) {
            return null;
        }
        MibNode n = module != null ? getMibNode(module, parts[last]) : lookup(parts[last]);
        if (n == null) {
            return null;
        }
        StringBuilder b = new StringBuilder(n.getNumberedOIDString());
        for (int i = last + 1; i < parts.length; i++) {
            b.append('.').append(parts[i]);
        }
        return new SnmpOID(b.toString());
    }

    public LeafSyntax getLeafSyntax(SnmpOID oid) {
        MibNode n = getNearestNode(oid);
        return n == null ? null : n.syntax;
    }

    public LeafSyntax getSyntaxByName(String name) {
        return types.get(name);
    }

    /** The trap of a v1 enterprise and specific number, from the loaded modules. */
    public MibTrap getMibTrap(SnmpOID enterprise, int genericType, int specificType) {
        for (MibModule m : modules.values()) {
            for (MibTrap t : m.traps.values()) {
                if (t.value == specificType && t.enterprise != null && t.enterprise.equals(enterprise)) {
                    return t;
                }
            }
        }
        return null;
    }

    public NotificationType getNotificationType(SnmpOID oid) {
        MibNode n = getMibNode(oid);
        return n instanceof NotificationType ? (NotificationType) n : null;
    }

    // ------------------------------------------------------------------ writing

    /** The instance part of an identifier (what follows its node), e.g. "0" or "1.2". */
    public String getInstanceString(SnmpOID oid) {
        return getInstanceString(oid, getNearestNode(oid));
    }

    public String getInstanceString(SnmpOID oid, MibNode node) {
        if (node == null) {
            return oid.toTagString();
        }
        int[] all = oid.toIntArray();
        int depth = node.getOID().length;
        StringBuilder b = new StringBuilder();
        for (int i = depth; i < all.length; i++) {
            b.append(b.length() == 0 ? "" : ".").append(all[i]);
        }
        return b.toString();
    }

    /** The index values joined as an instance string (strings length-prefixed as SMI does). */
    public String encodeInstanceString(Vector names, Vector values) throws NumberFormatException {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            String v = String.valueOf(values.get(i));
            MibNode n = i < names.size() ? getMibNode(String.valueOf(names.get(i))) : null;
            byte type = n == null || n.syntax == null ? SnmpAPI.INTEGER : n.syntax.type;
            if (b.length() > 0) {
                b.append('.');
            }
            if (type == SnmpAPI.STRING) {
                b.append(v.length());
                for (char c : v.toCharArray()) {
                    b.append('.').append((int) c);
                }
            } else if (type == SnmpAPI.IPADDRESS || type == SnmpAPI.OBJID) {
                b.append(v.startsWith(".") ? v.substring(1) : v);
            } else {
                b.append(Long.parseLong(v.trim()));
            }
        }
        return b.toString();
    }

    /** A binding of a named object, its instance and its value, typed by the MIB. */
    public SnmpVarBind createVariableBinding(String name, String[] indexes, String value)
            throws IllegalArgumentException, SnmpException {
        MibNode n = getMibNode(name);
        if (n == null) {
            throw new IllegalArgumentException("Unknown object " + name);
        }
        StringBuilder b = new StringBuilder(n.getNumberedOIDString());
        if (indexes == null || indexes.length == 0) {
            if (n.isScalar()) {
                b.append(".0");
            }
        } else {
            for (String i : indexes) {
                b.append('.').append(i);
            }
        }
        byte type = n.syntax == null ? SnmpAPI.STRING : n.syntax.type;
        String v = value;
        if (n.syntax != null && n.syntax.getEnumValue(value) != null) {
            v = String.valueOf(n.syntax.getEnumValue(value));
        }
        return new SnmpVarBind(new SnmpOID(b.toString()), SnmpVar.createVariable(v, type));
    }

    /** The value as text, an enumerated number with its name ("up(1)"). */
    public String toString(SnmpVar var, SnmpOID oid) {
        if (var == null) {
            return null;
        }
        LeafSyntax s = oid == null ? null : getLeafSyntax(oid);
        if (s != null && var.getType() == SnmpAPI.INTEGER) {
            Object o = var.getVarObject();
            String label = o instanceof Integer ? s.getEnumLabel((Integer) o) : null;
            if (label != null) {
                return label + "(" + o + ")";
            }
        }
        return var.toString();
    }

    /** The identifier with the label of its node ("sysDescr.0"). */
    public String toString(SnmpOID oid) {
        MibNode n = getNearestNode(oid);
        if (n == null) {
            return oid.toString();
        }
        String inst = getInstanceString(oid, n);
        return n.getOIDString() + (inst.length() > 0 ? "." + inst : "");
    }

    public String toShortString(SnmpOID oid) {
        MibNode n = getNearestNode(oid);
        if (n == null) {
            return oid.toString();
        }
        String inst = getInstanceString(oid, n);
        return n.label + (inst.length() > 0 ? "." + inst : "");
    }

    public String toString(SnmpVarBind vb) {
        return toShortString(vb.getObjectID()) + ": " + toString(vb.getVariable(), vb.getObjectID());
    }

    public String toTagString(SnmpVarBind vb) {
        return vb.getObjectID().toTagString() + "=" + vb.getVariable();
    }

    public String toByteString(SnmpVar var, SnmpOID oid) {
        StringBuilder b = new StringBuilder();
        for (byte x : var.toBytes()) {
            b.append(String.format("%02x ", x & 0xff));
        }
        return b.toString().trim();
    }

    public String toByteString(SnmpVarBind vb) {
        return toShortString(vb.getObjectID()) + ": " + toByteString(vb.getVariable(), vb.getObjectID());
    }

    public String toByteString(SnmpPDU pdu) {
        StringBuilder b = new StringBuilder();
        for (SnmpVarBind vb : pdu.getVariableBindings()) {
            b.append(toByteString(vb)).append('\n');
        }
        return b.toString();
    }

    public String varBindsToString(SnmpPDU pdu) {
        StringBuilder b = new StringBuilder();
        for (SnmpVarBind vb : pdu.getVariableBindings()) {
            b.append(toString(vb)).append('\n');
        }
        return b.toString();
    }

    public String toString(SnmpPDU pdu) {
        return varBindsToString(pdu);
    }

    public String getErrorString(SnmpPDU pdu) {
        return pdu.getError();
    }

    // ------------------------------------------------------------------ settings

    public String getMibPath() { return mibPath; }
    public void setMibPath(String mibPath) { this.mibPath = mibPath; }
    public void setMibFileExtension(String ext) { this.mibFileExtension = ext == null ? "" : ext; }
    public void setDebug(boolean debug) { this.debug = debug; }
    public boolean isReadDesc() { return readDesc; }
    public void setReadDesc(boolean readDesc) { this.readDesc = readDesc; }
    public boolean isLoadFromCompiledMibs() { return loadFromCompiledMibs; }
    public void setLoadFromCompiledMibs(boolean b) { this.loadFromCompiledMibs = b; }
    public boolean isLoadFromSerializedMibs() { return loadFromSerializedMibs; }
    public void setLoadFromSerializedMibs(boolean b) { this.loadFromSerializedMibs = b; }
    public boolean isLoadFromDatabase() { return loadFromDatabase; }
    public void setLoadFromDatabase(boolean b) { this.loadFromDatabase = b; }
    public boolean isSerializeMibs() { return serializeMibs; }
    public void setSerializeMibs(boolean b) { this.serializeMibs = b; }
    public boolean isOverwriteCMI() { return overwriteCMI; }
    public boolean getOverwriteCMI() { return overwriteCMI; }
    public void setOverwriteCMI(boolean b) { this.overwriteCMI = b; }
    public boolean isOverwriteSerializedMibs() { return overwriteSerializedMibs; }
    public void setOverwriteSerializedMibs(boolean b) { this.overwriteSerializedMibs = b; }
    public boolean isOverwriteDatabase() { return overwriteDatabase; }
    public void setOverwriteDatabase(boolean b) { this.overwriteDatabase = b; }
    public boolean isDisplayHintEnabled() { return displayHintEnabled; }
    public void enableDisplayHint(boolean b) { this.displayHintEnabled = b; }
    public boolean isShowImportedIndex() { return showImportedIndex; }
    public void setShowImportedIndex(boolean b) { this.showImportedIndex = b; }
    public boolean getThrowFileNotFound() { return throwFileNotFound; }
    public void setThrowFileNotFound(boolean b) { this.throwFileNotFound = b; }
    public boolean getIgnoreSpecificControlCodes() { return ignoreSpecificControlCodes; }
    public void setIgnoreSpecificControlCodes(boolean b) { this.ignoreSpecificControlCodes = b; }
    public String getSerializedMibFileName() { return serializedMibFileName; }
    public void setSerializedMibFileName(String s) { this.serializedMibFileName = s; }
    public boolean isMultipleRevision() { return multipleRevision != null && multipleRevision.length() > 0; }
    public String getMultipleRevision() { return multipleRevision; }
    public void setMultipleRevision(String s) { this.multipleRevision = s; }
    public byte getDatabaseName() { return databaseName; }
    public void setDatabaseName(byte b) { this.databaseName = b; }
    public byte getParsingLevel() { return parsingLevel; }
    public void setParsingLevel(byte b) { this.parsingLevel = b; }
    public byte getImportsParsingLevel() { return importsParsingLevel; }
    public void setImportsParsingLevel(byte b) { this.importsParsingLevel = b; }
    public void registerParsingLevel(byte level, byte[] c) { checks.put(level, c); }
    public byte[] getChecks(byte level) { return checks.get(level); }
    public void addChecks(byte[] c, byte level) { checks.put(level, c); }
    public void removeChecks(byte[] c, byte level) { checks.remove(level); }
    /** Labels are taken from the MIB files; an added label has no node. */
    public void addLabel(String label) { }

    public static void setDebugMessageLevel(int level) { debugMessageLevel = level; }
    public static int getDebugMessageLevel() { return debugMessageLevel; }
    public static boolean isDebugLog() { return debugMessageLevel >= 0; }
    public static boolean isPerformanceLog() { return false; }
    public static void debugLogging(String message) {
        if (isDebugLog()) {
            log.debug(message);
        }
    }
    public static void performanceLogging(String message) {
    }
    public static void printLogMessage(String message) {
        log.info(message);
    }

    @Override
    public String toString() {
        return "MibOperations" + modules.keySet();
    }
}
