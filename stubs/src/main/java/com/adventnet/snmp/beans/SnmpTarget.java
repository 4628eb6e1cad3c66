/*
 * Stand-in for the SNMP library's com.adventnet.snmp.beans API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.beans;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.snmp4j.AbstractTarget;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.adventnet.snmp.mibs.LeafSyntax;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.usm.USMUserEntry;
import com.adventnet.snmp.snmp2.usm.USMUserTable;

/**
 * An SNMP agent to ask: its host and port, version, communities or SNMPv3 user, and the object
 * identifiers of the next request (numbers, or names that the MIBs of its MibOperations know).
 * The requests wait for the answer; a failed one returns null and leaves its text in
 * getErrorString().
 */
public class SnmpTarget {
    private String targetHost = "localhost";
    private int targetPort = 161;
    private int snmpVersion = 0;
    private String community = "public";
    private String writeCommunity = "public";
    private int timeout = 5;
    private int retries = 0;
    private int timeToWait;
    private String[] objectIDList = new String[0];
    private String principal = "";
    private String authPassword = "";
    private String privPassword = "";
    private int authProtocol = USMUserEntry.NO_AUTH;
    private byte securityLevel;
    private String contextName = "";
    private String contextID = "";
    private byte[] snmpEngineID;
    private boolean debug;
    private int errorCode;
    private String errorString = "";
    private MibOperations mibOperations;
    private final USMUserTable usmTable = new USMUserTable();

    private Snmp snmp;
    private USM usm;
    private com.adventnet.utils.LogInterface logClient;
    private com.adventnet.afp.log.Logger actionLogger;

    public SnmpTarget() {
    }

    // ---------------------------------------------------------------- settings

    public String getTargetHost() { return targetHost; }
    public void setTargetHost(String targetHost) { this.targetHost = targetHost; }
    public int getTargetPort() { return targetPort; }
    public void setTargetPort(int targetPort) { this.targetPort = targetPort; }
    public int getSnmpVersion() { return snmpVersion; }
    public void setSnmpVersion(int snmpVersion) { this.snmpVersion = snmpVersion; }
    public String getCommunity() { return community; }
    public void setCommunity(String community) { this.community = community; }
    public String getWriteCommunity() { return writeCommunity; }
    public void setWriteCommunity(String writeCommunity) { this.writeCommunity = writeCommunity; }
    /** The time-out of a request, in seconds. */
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
    public int getRetries() { return retries; }
    public void setRetries(int retries) { this.retries = retries; }
    /** A pause in milliseconds before each request. */
    public int getTimeToWait() { return timeToWait; }
    public void setTimeToWait(int timeToWait) { this.timeToWait = timeToWait; }
    public String getPrincipal() { return principal; }
    public void setPrincipal(String principal) { this.principal = principal; }
    public String getAuthPassword() { return authPassword; }
    public void setAuthPassword(String authPassword) { this.authPassword = authPassword; }
    public String getPrivPassword() { return privPassword; }
    public void setPrivPassword(String privPassword) { this.privPassword = privPassword; }
    public int getAuthProtocol() { return authProtocol; }
    public void setAuthProtocol(int authProtocol) { this.authProtocol = authProtocol; }
    public byte getSecurityLevel() { return securityLevel; }
    public void setSecurityLevel(byte securityLevel) { this.securityLevel = securityLevel; }
    public String getContextName() { return contextName; }
    public void setContextName(String contextName) { this.contextName = contextName; }
    public String getContextID() { return contextID; }
    public void setContextID(String contextID) { this.contextID = contextID; }
    public byte[] getSnmpEngineID() { return snmpEngineID; }
    public void setSnmpEngineID(byte[] snmpEngineID) { this.snmpEngineID = snmpEngineID; }
    public boolean getDebug() { return debug; }
    public void setDebug(boolean debug) { this.debug = debug; }
    public int getErrorCode() { return errorCode; }
    public String getErrorString() { return errorString; }
    public USMUserTable getUSMTable() { return usmTable; }

    /** The MIBs that names are looked up in; made empty at first use. */
    public synchronized MibOperations getMibOperations() {
        if (mibOperations == null) {
            mibOperations = new MibOperations();
        }
        return mibOperations;
    }

    public synchronized void setMibOperations(MibOperations mibOperations) {
        this.mibOperations = mibOperations;
    }

    public String getObjectID() {
        return objectIDList.length == 0 ? null : objectIDList[0];
    }

    public void setObjectID(String oid) {
        objectIDList = new String[] { oid };
    }

    public String getObjectID(int index) {
        return objectIDList[index];
    }

    public String[] getObjectIDList() {
        return objectIDList;
    }

    public void setObjectIDList(String[] list) {
        objectIDList = list == null ? new String[0] : list;
    }

    /** Adds an identifier to the list; returns its index. */
    public int addObjectID(String oid) {
        String[] l = new String[objectIDList.length + 1];
        System.arraycopy(objectIDList, 0, l, 0, objectIDList.length);
        l[objectIDList.length] = oid;
        objectIDList = l;
        return objectIDList.length - 1;
    }

    /** Registers the SNMPv3 user of this target with the engine; 0 when done, -1 on error. */
    public synchronized int create_v3_tables() {
        try {
            engine();
            registerUser();
            return 0;
        } catch (IOException e) {
            fail(-1, e.getMessage());
            return -1;
        }
    }

    /** Stops the engine of this target. */
    public synchronized void releaseResources() {
        if (snmp != null) {
            try {
                snmp.close();
            } catch (IOException e) {
                // already closed
            }
            snmp = null;
        }
    }

    /** Hands the text of each request and answer to this client. */
    public void addLogClient(com.adventnet.utils.LogInterface client) {
        this.logClient = client;
    }

    /** Logs each request and answer to the logger these properties name. */
    public void addLogClient(com.adventnet.afp.log.LoggerProperties properties) throws com.adventnet.afp.log.LogException {
        actionLogger = com.adventnet.afp.log.LogFactory.getInstance().getLogger(properties.getLoggerName());
        actionLogger.setLogLevel(properties.getLogLevel());
    }

    public void removeLogClient() {
        logClient = null;
        actionLogger = null;
    }

    private void logMessage(String text, boolean error) {
        if (logClient != null) {
            if (error) {
                logClient.err(text);
            } else {
                logClient.out(text);
            }
        }
        if (actionLogger != null) {
            actionLogger.log(text, 1);
        }
    }

    // ---------------------------------------------------------------- requests

    /** Gets the value of the current object identifier as text. */
    public String snmpGet() {
        SnmpVar v = snmpGetVariable();
        return v == null ? null : v.toString();
    }

    public SnmpVar snmpGet(SnmpOID oid) {
        SnmpVarBind[] r = request(PDU.GET, new OID[] { oid.toOID() });
        return r == null ? null : r[0].getVariable();
    }

    public SnmpVar snmpGetVariable() {
        SnmpVarBind[] r = request(PDU.GET, oids());
        return r == null ? null : r[0].getVariable();
    }

    /** Gets the values of all the current object identifiers as text. */
    public String[] snmpGetList() {
        SnmpVarBind[] r = request(PDU.GET, oids());
        if (r == null) {
            return null;
        }
        String[] s = new String[r.length];
        for (int i = 0; i < r.length; i++) {
            s[i] = String.valueOf(r[i].getVariable());
        }
        return s;
    }

    public SnmpVarBind[] snmpGetVariableBindings() {
        return request(PDU.GET, oids());
    }

    /** Gets the value after the current object identifier as text and moves on to it. */
    public String snmpGetNext() {
        SnmpVar v = snmpGetNextVariable();
        return v == null ? null : v.toString();
    }

    public SnmpVar snmpGetNext(SnmpOID oid) {
        SnmpVarBind[] r = request(PDU.GETNEXT, new OID[] { oid.toOID() });
        return r == null ? null : r[0].getVariable();
    }

    public SnmpVar snmpGetNextVariable() {
        SnmpVarBind vb = snmpGetNextVariableBinding();
        return vb == null ? null : vb.getVariable();
    }

    /** The binding after the current object identifier; the target's identifier moves on to it. */
    public SnmpVarBind snmpGetNextVariableBinding() {
        SnmpVarBind[] r = request(PDU.GETNEXT, oids());
        if (r == null) {
            return null;
        }
        setObjectID(r[0].getObjectID().toString());
        return r[0];
    }

    /** GETBULK on the current identifiers: up to maxRepetitions rows of values, as text. */
    public String[][] snmpGetBulkList() {
        OID[] o = oids();
        if (o == null) {
            return null;
        }
        PDU pdu = newPDU(PDU.GETBULK);
        pdu.setMaxRepetitions(10);
        for (OID id : o) {
            pdu.add(new VariableBinding(id));
        }
        PDU resp = send(pdu);
        if (resp == null) {
            return null;
        }
        List<? extends VariableBinding> vbs = resp.getVariableBindings();
        int rows = vbs.size() / o.length;
        String[][] s = new String[rows][o.length];
        for (int i = 0; i < rows * o.length; i++) {
            s[i / o.length][i % o.length] = vbs.get(i).getVariable().toString();
        }
        return s;
    }

    /**
     * Sets the current object identifier to the value, with the type that its MIB node gives
     * (OCTET STRING when none is known); returns the value set, or null.
     */
    public String snmpSet(String value) {
        OID[] o = oids();
        if (o == null) {
            return null;
        }
        byte type = SnmpAPI.STRING;
        MibNode node = mibOperations == null ? null : mibOperations.getNearestNode(new SnmpOID(o[0]));
        if (node != null && node.getSyntax() != null) {
            type = node.getSyntax().getType();
        }
        try {
            SnmpVar var = SnmpVar.createVariable(value, type);
            SnmpVarBind[] r = request(PDU.SET, o, new Variable[] { var.toVariable() });
            return r == null ? null : r[0].getVariable().toString();
        } catch (SnmpException e) {
            fail(-1, e.getMessage());
            return null;
        }
    }

    public boolean snmpSet(String value, byte type) {
        OID[] o = oids();
        try {
            SnmpVar var = SnmpVar.createVariable(value, type);
            return o != null && request(PDU.SET, o, new Variable[] { var.toVariable() }) != null;
        } catch (SnmpException e) {
            fail(-1, e.getMessage());
            return false;
        }
    }

    /**
     * Sends an SNMPv2 notification: sysUpTime, snmpTrapOID and the current object identifiers
     * bound to the values, in order.
     */
    public void snmpSendNotification(long upTime, SnmpOID trapOID, SnmpVar[] values) throws DataException {
        OID[] o = oids();
        if (o == null) {
            throw new DataException(errorString);
        }
        if (values == null || values.length != o.length) {
            throw new DataException("The values don't match the object identifiers");
        }
        PDU pdu = newPDU(PDU.NOTIFICATION);
        pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(upTime)));
        pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, trapOID.toOID()));
        for (int i = 0; i < o.length; i++) {
            if (o[i].equals(SnmpConstants.sysUpTime) || o[i].equals(SnmpConstants.snmpTrapOID)) {
                continue;
            }
            pdu.add(new VariableBinding(o[i], values[i].toVariable()));
        }
        try {
            engine().send(pdu, target(false));
        } catch (IOException e) {
            throw new DataException("Cannot send the notification: " + e.getMessage());
        }
    }

    /** Whether oid lies under (or is) root. */
    public static boolean isInSubTree(SnmpOID root, SnmpOID oid) {
        return oid != null && oid.toOID().startsWith(root.toOID());
    }

    // ---------------------------------------------------------------- the work

    private void fail(int code, String text) {
        errorCode = code;
        errorString = text == null ? "" : text;
        if (code != 0) {
            logMessage(targetHost + ":" + targetPort + " - " + errorString, true);
        }
    }

    /** The current identifiers as numbers; a name is looked up in the MIBs. Null on error. */
    private OID[] oids() {
        if (objectIDList.length == 0) {
            fail(-1, "No object identifier");
            return null;
        }
        OID[] o = new OID[objectIDList.length];
        for (int i = 0; i < o.length; i++) {
            SnmpOID id = resolve(objectIDList[i]);
            if (id == null) {
                fail(-1, "Unknown object identifier " + objectIDList[i]);
                return null;
            }
            o[i] = id.toOID();
        }
        return o;
    }

    private SnmpOID resolve(String name) {
        if (name == null) {
            return null;
        }
        try {
            return new SnmpOID(name);
        } catch (IllegalArgumentException e) {
            return mibOperations == null ? null : mibOperations.getSnmpOID(name);
        }
    }

    private synchronized Snmp engine() throws IOException {
        if (snmp == null) {
            snmp = new Snmp(new DefaultUdpTransportMapping());
            if (snmpVersion == 3) {
                SecurityProtocols.getInstance().addDefaultProtocols();
                byte[] local = MPv3.createLocalEngineID();
                usm = new USM(SecurityProtocols.getInstance(), new OctetString(local), 0);
                SecurityModels.getInstance().addSecurityModel(usm);
                ((MPv3) snmp.getMessageProcessingModel(MPv3.ID)).setLocalEngineID(local);
            }
            snmp.listen();
        }
        if (snmpVersion == 3) {
            registerUser();
        }
        return snmp;
    }

    private void registerUser() {
        if (usm == null || principal == null || principal.length() == 0) {
            return;
        }
        OID auth = securityLevel >= 1 && authPassword != null && authPassword.length() > 0
                ? (authProtocol == USMUserEntry.SHA_AUTH ? AuthSHA.ID : AuthMD5.ID) : null;
        OID priv = auth != null && privPassword != null && privPassword.length() > 0 ? PrivDES.ID : null;
        usm.addUser(new OctetString(principal), new UsmUser(new OctetString(principal), auth,
                auth == null ? null : new OctetString(authPassword), priv,
                priv == null ? null : new OctetString(privPassword)));
    }

    private AbstractTarget target(boolean write) {
        AbstractTarget t;
        if (snmpVersion == 3) {
            UserTarget u = new UserTarget();
            u.setSecurityName(new OctetString(principal));
            boolean auth = authPassword != null && authPassword.length() > 0 && securityLevel >= 1;
            boolean priv = auth && privPassword != null && privPassword.length() > 0;
            u.setSecurityLevel(priv ? SecurityLevel.AUTH_PRIV : auth ? SecurityLevel.AUTH_NOPRIV : SecurityLevel.NOAUTH_NOPRIV);
            if (snmpEngineID != null) {
                u.setAuthoritativeEngineID(snmpEngineID);
            }
            u.setVersion(SnmpConstants.version3);
            t = u;
        } else {
            CommunityTarget c = new CommunityTarget();
            c.setCommunity(new OctetString(write ? writeCommunity : community));
            c.setVersion(snmpVersion == 0 ? SnmpConstants.version1 : SnmpConstants.version2c);
            t = c;
        }
        t.setAddress(GenericAddress.parse("udp:" + targetHost + "/" + targetPort));
        t.setTimeout(timeout * 1000L);
        t.setRetries(retries);
        return t;
    }

    private PDU newPDU(int type) {
        PDU pdu;
        if (snmpVersion == 3) {
            ScopedPDU s = new ScopedPDU();
            if (contextName != null && contextName.length() > 0) {
                s.setContextName(new OctetString(contextName));
            }
            pdu = s;
        } else {
            pdu = new PDU();
        }
        pdu.setType(type);
        return pdu;
    }

    private PDU send(PDU pdu) {
        try {
            if (timeToWait > 0) {
                Thread.sleep(timeToWait);
            }
            logMessage(targetHost + ":" + targetPort + " <- " + pdu, false);
            AbstractTarget t = target(pdu.getType() == PDU.SET);
            if (t.getAddress() == null) {
                fail(-1, "Unknown host " + targetHost);
                return null;
            }
            ResponseEvent e = engine().send(pdu, t);
            PDU resp = e == null ? null : e.getResponse();
            if (resp == null) {
                fail(-1, "Request timed out to " + targetHost + ":" + targetPort);
                return null;
            }
            if (resp.getErrorStatus() != 0) {
                fail(resp.getErrorStatus(), resp.getErrorStatusText());
                return null;
            }
            fail(0, "");
            logMessage(targetHost + ":" + targetPort + " -> " + resp, false);
            return resp;
        } catch (IOException e) {
            fail(-1, e.getMessage());
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            fail(-1, "Interrupted");
            return null;
        }
    }

    private SnmpVarBind[] request(int type, OID[] o) {
        return request(type, o, null);
    }

    private SnmpVarBind[] request(int type, OID[] o, Variable[] values) {
        if (o == null) {
            return null;
        }
        PDU pdu = newPDU(type);
        for (int i = 0; i < o.length; i++) {
            pdu.add(values == null ? new VariableBinding(o[i]) : new VariableBinding(o[i], values[i]));
        }
        PDU resp = send(pdu);
        if (resp == null) {
            return null;
        }
        Vector<SnmpVarBind> r = new Vector<SnmpVarBind>();
        for (VariableBinding vb : resp.getVariableBindings()) {
            if (vb.getVariable().isException()) {
                fail(-1, vb.getVariable().toString() + " for " + vb.getOid());
                return null;
            }
            r.add(new SnmpVarBind(vb));
        }
        return r.toArray(new SnmpVarBind[r.size()]);
    }

    /** The response PDU of a request on the current identifiers (used by the poller). */
    PDU requestPDU(int type) {
        OID[] o = oids();
        if (o == null) {
            return null;
        }
        PDU pdu = newPDU(type);
        for (OID id : o) {
            pdu.add(new VariableBinding(id));
        }
        return send(pdu);
    }

    List<String> objectIDs() {
        List<String> l = new ArrayList<String>();
        for (String s : objectIDList) {
            l.add(s);
        }
        return l;
    }
}
