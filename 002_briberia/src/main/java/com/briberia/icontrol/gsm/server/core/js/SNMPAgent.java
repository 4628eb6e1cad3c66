/*
 * Exposes an SNMP manager to Rhino JavaScript. Scripts set the target host, port, version,
 * communities and v3 credentials as properties, then call get, getNext, set and their varbind
 * forms with a MIB name, variable and index, or send v1 traps, v2c notifications and v3
 * notifications. Every lookup goes through jsFunction_getOID, which loads the compiled MIB through
 * the retrying loadMIB/tryLoadMIB pair and turns the variable into a numbered OID. That OID then
 * goes to a synchronized helper that queries this agent's own SnmpTarget. One static
 * MibOperations, taken from the first agent's target, is shared by all agents for loading MIBs and
 * formatting values.
 */
package com.briberia.icontrol.gsm.server.core.js;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;
import com.adventnet.snmp.snmp2.usm.USMUserEntry;
import com.adventnet.snmp.snmp2.usm.USMUserTable;
import com.briberia.icontrol.gsm.server.plugins.providers.snmp.SnmpLogHelper;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Rhino host object: under Rhino's ScriptableObject conventions, jsFunction_ methods become script
 * methods and jsGet_/jsSet_ pairs become script properties once the class is defined in a scope
 * under the name getClassName returns.
 */
public class SNMPAgent extends ScriptableObject {

    private static final long serialVersionUID = -1702215028363976305L;
    private static final Logger log = Logger.getLogger(SNMPAgent.class);

    // default path
    private static final String DEFAULT_MIB_PATH = "/usr/local/iControl/mibs";

    /**
     * Appended to a MIB name to form the file name looked up under mibPath, so "FOO" becomes
     * "FOO.cmi" with the default.
     */
    public static final String MIB_EXT = System.getProperty("icontrol.gsm.snmp.agent.mibExtension", ".cmi");
    /**
     * When true, MibOperations debugging is switched on only for the span of each loadMibModule
     * call.
     */
    public static final boolean SNMP_DEBUG = Boolean.getBoolean("icontrol.gsm.snmp.agent.debug");
    public static final boolean SNMP_DEBUG_ALL = Boolean.getBoolean("icontrol.gsm.snmp.agent.debug.allMessages");

    /**
     * Directory given to the shared MibOperations, and also used to check that a compiled MIB file
     * exists before loading it.
     */
    private static final String mibPath = System.getProperty("mibPath", DEFAULT_MIB_PATH);
    /**
     * Static, so it is set once by the first constructor under the class lock and read without
     * locking afterwards. All agents load MIBs into and format values with this one object.
     */
    private static MibOperations mibOps = null;    // singleton

    // retries and delay used when loading a MIB fails
    private static final int LOAD_RETRIES = Integer.getInteger("icontrol.gsm.snmp.loadmib.retries", 3);
    /**
     * Milliseconds slept after each failed attempt in loadMIB.
     */
    private static final int LOAD_DELAY = Integer.getInteger("icontrol.gsm.snmp.loadmib.delay", 50);
    
    static {
    	if (log.isInfoEnabled())
        	log.info("<clinit> - retries/delay: " + LOAD_RETRIES + "/" + LOAD_DELAY);
    }
    

    // holds local SNMP target details & implements SnmpAPI functions -- hooked up to MibOperations below
    private final SnmpTarget snmp = new SnmpTarget();
    /**
     * Created lazily by getSnmpLogHelper and stays null until logging is first started.
     */
    private SnmpLogHelper logHelper; // helper for logging SNMP messages & actions


    /** Attempt to load the given MIB from the MIB path, using the compiled MIB extension (.cmi by default). */
    private MibModule tryLoadMIB (String mib) throws SQLException, MibException, IOException 
    {
        MibModule mibModule = null;
        
        // Locking on the interned name gives every caller loading the same MIB name, across all
        // agents, one shared lock. The already-loaded check and the load therefore cannot
        // interleave for that MIB, while different MIBs can still load at the same time.
        synchronized (mib.intern()) 
        {        
            // A module the shared MibOperations already holds is returned at once, so repeated
            // lookups do no file access.
            mibModule = mibOps.getMibModule(mib);
            if (mibModule != null) {
                if (log.isDebugEnabled())
                    log.debug("tryLoadMIB - skip - already-loaded: " + mib);
                return mibModule;
            }

            // load the compiled MIB
            String name = "" + mib + MIB_EXT;
            try 
            {
                if (log.isInfoEnabled())
                    log.info("tryLoadMIB - loading " + name);

                File f = new File(mibPath, name);
                // A missing file is only logged; the load is still attempted, and its failure is
                // caught below.
                if (!f.exists()) {
                    log.warn("tryLoadMIB - does not exist: " + f.getAbsolutePath());
                }

                if (SNMP_DEBUG)
                	mibOps.setDebug(true);
                mibModule = mibOps.loadMibModule(name);
                if (SNMP_DEBUG)
                	mibOps.setDebug(false);
            } 
            catch (Throwable xcpt) {
                // Any Throwable, Errors included, is logged and swallowed, so the method returns
                // null and loadMIB can retry.
                log.warn("tryLoadMIB - failed: " + name, xcpt);
            }
        }
        return mibModule;
    }


    /** Create a new SNMPAgent. */
    public SNMPAgent() {

        // set the community string for the snmpTarget to enable writes
        snmp.setWriteCommunity("private"); // fixme - don't hardcode this
        if (log.isInfoEnabled())
        	log.info("<init> - snmpTarget: " + snmp);

        // --- optional wait time in millis for the SnmpTarget, controlled administratively
        int waitTime = Integer.getInteger("icontrol.gsm.snmp.SnmpTarget.timeToWait", 0);
        // A zero or negative property value leaves the SnmpTarget's own wait time untouched.
        if (waitTime > 0) {
            log.warn("<init> - timeToWait: " + waitTime);
            snmp.setTimeToWait(waitTime);
        }
       
        // turns on logging of SNMP messages
        if (Boolean.getBoolean("icontrol.gsm.snmp.snmpMsgLogging"))
         	jsFunction_startSnmpMsgLogging();
        
        // turns on logging of SNMP actions
        if (Boolean.getBoolean("icontrol.gsm.snmp.snmpLogging"))
         	jsFunction_startSnmpActionLogging();
        
        // --- hook up a singleton MibOperations to the snmpTarget
        synchronized (SNMPAgent.class) 
        {

            // hook up mib operations
            if (mibOps == null) 
            {
                // Only the first agent's SnmpTarget supplies the MibOperations. Later agents still
                // send requests through their own target but load MIBs and format values through
                // this shared object.
                mibOps = snmp.getMibOperations();
                mibOps.setMibPath(mibPath);
                mibOps.setLoadFromCompiledMibs(true);
                mibOps.setReadDesc(false); // don't read descriptions when loading MIBs
                if (log.isDebugEnabled())
                    log.debug("<init> - MibOperations: " + mibOps);

                // turn on MibOperations debugging level
                if (SNMP_DEBUG_ALL)
                    MibOperations.setDebugMessageLevel(0);
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////


    public Object jsFunction_getSnmpTarget () {
        // Hands the underlying target itself to the script, so settings with no property here can
        // still be changed.
        return snmp;
    }


    /**
     * Lazily wraps this agent's target. Both start methods come through here, so the helper is
     * created on the first start.
     */
    public SnmpLogHelper getSnmpLogHelper () 
    {
        if (logHelper == null)
            logHelper = new SnmpLogHelper(snmp);
        return logHelper;
    }


    public void jsFunction_startSnmpMsgLogging () {
        startSnmpMsgLogging();
    }


    public void jsFunction_startSnmpActionLogging () {
        startSnmpActionLogging();
    }


    public void startSnmpMsgLogging () {
        getSnmpLogHelper().startMsgLogging();
    }


    public void startSnmpActionLogging () {
        getSnmpLogHelper().startActionLogging();
    }


    public void jsFunction_stopSnmpLogging () {
        if (log.isInfoEnabled())
            log.info("jsFunction_stopSnmpLogging - "+logHelper);
        // Stopping before any start does nothing, because no helper exists yet.
        if (logHelper != null)
            logHelper.stopLogging();
    }


    /////////////////////////////////////////////////////////////////////////////////

    MibOperations getMibOps() {
        // Package-level access to the shared static MibOperations.
        return mibOps;
    }
    
    private MibModule loadMIB (String mib) {
        MibModule mibModule = null;
        try {
        	// Each attempt calls tryLoadMIB, and a null result leads to a sleep of LOAD_DELAY and
        	// another attempt, up to LOAD_RETRIES attempts. With the defaults, three failures mean
        	// three calls and three 50 ms sleeps, about 150 ms, before the error is logged and
        	// null is returned. A sleep also follows the last attempt.
        	int i=0;
        	for (; i < LOAD_RETRIES; i++) {
	        	mibModule = tryLoadMIB(mib);
	        	if (mibModule != null) { // success
		        	// Attempts are counted from zero, so a success on the second try logs attempt
		        	// #1.
		        	if (i > 0)
		        		log.warn("loadMIB - "+mib+" succeeded on attempt #" + i);
		        	break;
	        	}
    			try {
    				// sleep briefly before the next attempt
    				log.warn("loadMIB - "+mib+" failed on attempt #" + i + " - sleeping for " + LOAD_DELAY);
    				Thread.sleep(LOAD_DELAY);
    			} catch (InterruptedException x) {
    				log.warn("loadMIB - sleep interrupted");
    				// An interrupt ends the retries early and leaves mibModule null.
    				break;
    			}
        	}
        	if (mibModule == null) // it's still null after all the retries
        		log.error("loadMIB - mibModule still null after " + LOAD_RETRIES + " retries");
        } catch (Exception x) {
        	// An exception escaping tryLoadMIB, for example from getMibModule outside its catch,
        	// stops all further attempts, and null is returned.
        	log.error("loadMIB - error loading " + mib, x);
        }

        return mibModule;
    }

    /**
     * Name under which Rhino registers this class in a scope.
     */
    public String getClassName () {
        return "SNMPAgent";
    }


    /**
     * Synchronized because both the typed call and the string fallback use this agent's target,
     * and the fallback changes the target's current object ID.
     */
    private synchronized Object snmpGet (String oid) {
        try {
            // A null result means the request failed; the target's error string is logged and null
            // is returned.
            SnmpVar var = snmp.snmpGet(new SnmpOID(oid));
            if (var == null) 
            {
                log.warn("snmpGet - Could not get value for OID " + oid + ": " + snmp.getErrorString());
            } 
            else 
            {
                Object varObject = var.getVarObject();
                if (log.isDebugEnabled())
                    log.debug("snmpGet - " + oid + " = " + varObject);
                return varObject;
            }
        } catch (Exception xcpt) {
            log.warn("snmpGet - Could not resolve type using MIB, returning as String", xcpt );
            // Fallback: sets the target's object ID and uses the string-returning get, so the
            // script receives a String instead of a typed object.
            snmp.setObjectID(oid);
            return snmp.snmpGet();
        }
        return null;
    }
    

    private synchronized SNMPVarbind snmpGetVarbind(String oid) 
    {
        try {
            // Each call enters a Rhino context and leaves it in the finally block, so enter and
            // exit stay paired even when an exception escapes.
            Context cx = Context.enter();
            // Builds the result through the SNMPVarbind constructor, found by name in this
            // object's scope, so that class must be defined there before this runs.
            SNMPVarbind vb = (SNMPVarbind) cx.newObject(this, "SNMPVarbind");
            vb.jsSet_oid(oid);

            try {
                // on failure, fall back to getting the value as a String
                SnmpOID snmpOID = new SnmpOID(oid);
                SnmpVar var = snmp.snmpGet(snmpOID);
                if (var == null) 
                {
                    log.warn("snmpGetVarbind - Could not get value for OID " + oid + ": " + snmp.getErrorString());                
                } 
                else {
                    // The value is the MibOperations string form of the variable for this OID, and
                    // the type is the variable's raw type code. sendTrap and the notification
                    // methods rebuild variables from exactly these two fields.
                    vb.jsSet_value(mibOps.toString(var, snmpOID));
                    vb.jsSet_type(var.getType());
                    Object varObject = var.getVarObject();
                    log.info("snmpGetVarbind - " + oid + " = " + varObject);
                    return vb;
                }
            } catch (Exception xcpt) {
                log.warn("snmpGetVarbind - Could not resolve type using MIB, returning as String", xcpt );
                snmp.setObjectID(oid);
                // On exception the varbind keeps its OID and gets the target's string value, its
                // type is not set here, and it is still returned.
                vb.jsSet_value(snmp.snmpGet());
                return vb;
            }

        } finally {
            Context.exit();
        }

        return null;
    }
    

    /**
     * Same flow as snmpGet, but it returns the value of the variable following the given OID. The
     * OID that was reached is not reported; snmpGetNextVarbind does report it.
     */
    private synchronized Object snmpGetNext (String oid) 
    {
        try {
            SnmpVar var = snmp.snmpGetNext(new SnmpOID(oid));
            if (var == null) 
            {
                log.warn("snmpGetNext - Could not get value for OID " + oid + ": " + snmp.getErrorString());
            } 
            else {
                Object varObject = var.getVarObject();
                log.info("snmpGetNext - " + oid + " = " + varObject);
                return varObject;
            }
        } catch (Exception xcpt) {
            log.warn("snmpGetNext - Could not resolve type using MIB, returning as String", xcpt );
            snmp.setObjectID(oid);
            return snmp.snmpGetNext();
        }
        return null;
    }


    /** Gets the varbind following the given OID as an oid, value and type varbind, or null if none. */
    private synchronized SNMPVarbind snmpGetNextVarbind (String oid) 
    {

        // Unlike snmpGetVarbind there is no string fallback here; exceptions propagate once
        // Context.exit has run.
        try {
            Context cx = Context.enter();
            SNMPVarbind vb = (SNMPVarbind) cx.newObject(this, "SNMPVarbind");

            // The next-varbind call reads its starting point from the target's current object ID,
            // so that ID must be set first.
            snmp.setObjectID(oid);
            SnmpVarBind varbind = snmp.snmpGetNextVariableBinding();
            if (varbind == null) 
            {
                log.warn("snmpGetNextVarbind - Could not get varbind following OID " + oid + ": " + snmp.getErrorString());
            } 
            else {
                SnmpVar var = varbind.getVariable();
                vb.jsSet_value(mibOps.toString(var, varbind.getObjectID()));
                vb.jsSet_type(var.getType());
                // The OID comes from the response, so a script walking a table can pass it to the
                // next call to move forward.
                vb.jsSet_oid(varbind.getObjectID().toString());
                return vb;
            }
        } finally {
            Context.exit();
        }
        return null;
    }


    /** Sets the given OID to the given value and returns the result. */
    private synchronized String snmpSet (String oid, String value) throws DataException {
        // Setting the object ID and the value happen inside one synchronized method, so another
        // thread cannot change the target's OID between the two calls.
        snmp.setObjectID(oid);
        String result = snmp.snmpSet(value);
        return result;
    }


    /** Looks up the numbered OID for a variable in a MIB, loading the MIB if needed.
        Throws a MibException if the MIB cannot be loaded or the variable is not found.
    */
    private String snmpGetOID(String mib, String variable) throws MibException 
    {
        MibNode mibNode = null;
        // loadMIB never throws, so its null result is turned into a MibException here for the
        // script caller to see.
        MibModule mibModule = loadMIB(mib);
        if (mibModule == null) {
            log.warn("snmpGetOID - failed to load MIB: '" + mib + "'");
            throw new MibException("Could not load MIB '" + mib + "'");
        }

        mibNode = mibModule.getMibNodeByName(variable);

        if (mibNode == null) {
            log.warn("snmpGetOID - null MIB node for "+mib+"::"+variable
                    +"; mibModule="+mibModule+", mibOps="+mibOps);
            throw new MibException("Could not find variable '" + variable + "' in MIB '" + mib + "'");
        }
        // Returns the node's dotted numeric OID, to which jsFunction_getOID appends the instance
        // index.
        return mibNode.getNumberedOIDString();
    }

    /////////////////////////////////////////////////////////////////////////////////

    public String jsGet_targetHost() {
        return snmp.getTargetHost();
    }


    public void jsSet_targetHost(String host) {
        snmp.setTargetHost(host);
    }

    public int jsGet_targetPort() {
        return snmp.getTargetPort();
    }
    

    public void jsSet_targetPort(int port) {
        snmp.setTargetPort(port);
    }

    public int jsGet_timeout () {
    	return snmp.getTimeout();
    }
    
    public void jsSet_timeout (int timeout) {
    	snmp.setTimeout(timeout);
    }
    
    public int jsGet_retries () {
    	return snmp.getRetries();
    }
    
    public void jsSet_retries (int retries) {
    	snmp.setRetries(retries);
    }
    
    public int jsGet_timeToWait () {
    	return snmp.getTimeToWait();
    }
    
    public void jsSet_timeToWait (int millis) {
    	snmp.setTimeToWait(millis);
    }
 
    public String jsGet_version() {
    	// Maps version codes 0, 1 and 3 to "v1", "v2c" and "v3"; any other code gives an empty
    	// string.
    	int v = snmp.getSnmpVersion();
    	String version = "";
    	if (v == 0)
    		version = "v1";
    	else if (v == 1)
    		version = "v2c";
    	else if (v == 3)
    		version = "v3";
        else
            log.debug("Invalid Version number: " + v);
    	return version;
    }
    

    public void jsSet_version(String version) {
        // Null is ignored and leaves the version as it was, while an unrecognised string selects
        // code 0, the same as "v1".
        if (version == null) return;
    	int v = 0;
    	if (version.equals("v1"))
    		v = 0;
    	else if (version.equals("v2c"))
    		v = 1;
    	else if (version.equals("v3"))
    		v = 3;
    	else {
            log.debug("Invalid Version number: " + version);
            // default to SNMP version 1
            v = 0;
        }

		snmp.setSnmpVersion(v);
    }
    
    public void jsSet_userName(String name) {
    	snmp.setPrincipal(name);
    }
    
    public String jsGet_userName() {
    	return snmp.getPrincipal();
    }
    
    public void jsSet_privPassword(String pwd) {
    	snmp.setPrivPassword(pwd);
    }
   public String jsGet_privPassword() {
    	return snmp.getPrivPassword();
    }
    
       public void jsSet_authPassword(String pwd) {
    	snmp.setAuthPassword(pwd);
    }
    
   public String jsGet_authPassword() {
    	return snmp.getAuthPassword();
    }
    

    // auth protocol codes: 22 = SHA, 21 = MD5, 20 = none
    public void jsSet_authProtocol(String protocol) {
        // protocol must be non-null. Any value other than exactly "SHA" or "MD5", lower case
        // included, selects code 20.
        if (protocol.equals("SHA"))
    	   snmp.setAuthProtocol(22);
        else if (protocol.equals("MD5"))
    	   snmp.setAuthProtocol(21);
        else
           snmp.setAuthProtocol(20);
    }
    
   public String jsGet_authProtocol() {
    	// Reverses jsSet_authProtocol; any code other than 22 or 21 reads back as "NONE".
    	int protocol = snmp.getAuthProtocol();
    	String rtn = "";
    	if (protocol == 22)
    		rtn = "SHA";
    	else
          if (protocol == 21)
    		   rtn = "MD5";
          else
    	 	 rtn = "NONE";
    	return rtn;
    }
    
     public void jsSet_contextName(String name) {
     	snmp.setContextName(name);
     }
    
    public String jsGet_contextName() {
    	return snmp.getContextName();
    }
    
    public String jsGet_contextID() {
    	return snmp.getContextID();
    }
    
    // security level codes: 0 = noAuthNoPriv, 1 = authNoPriv, 3 = authPriv
    public void jsSet_securityLevel(String level) {
        // Null is ignored, and unrecognised values also leave the current level unchanged, unlike
        // jsSet_version, which falls back to a default.
        if (level == null) return;
    	if (level.equals("authNoPriv"))
    		snmp.setSecurityLevel((byte) 1);
    	else
           if (level.equals("authPriv"))
    		   snmp.setSecurityLevel((byte) 3);
            else
               if (level.equals("none") || level.equals("noAuthNoPriv"))
    		      snmp.setSecurityLevel((byte) 0);
    }

    
	public int jsFunction_initSnmpV3(){
		int rtn = snmp.create_v3_tables();
		// A return code of 1 counts as success; any other code is logged with the target's error
		// string and still returned to the script.
		if (rtn != 1){
		    log.error("CreateTable Error CODE: " + rtn + "MSG:"+ snmp.getErrorString());
		}
		return rtn;
	}
	
    public int jsFunction_removeUser(String name, String host, int port){
		return snmpRemoveUser(name, host, port);  	
    }
    
    /**
     * Walks the USM entries known for the host and port and, for each entry's engine ID, looks up
     * an entry for this user name. The first match is removed and the walk stops. Returns -1 for a
     * null or "undefined" name and 1 otherwise, whether or not anything was removed.
     */
    private synchronized int snmpRemoveUser(String name, String host,int port){
    	if (name == null || ("undefined".equals(name))){
            return -1;
    	}
		byte []eid = null;
		USMUserEntry entry = null,foundEntry = null;
	    USMUserTable uut = snmp.getUSMTable();
		Vector userList = uut.getEntries(host, port);
		int i;
		for (i = 0; i <userList.size(); i++){
			entry =(USMUserEntry) userList.get(i);
			eid = entry.getEngineID();
			// The name is turned into bytes with the platform default charset.
			foundEntry = uut.getEntry(name.getBytes(),eid);
			if (foundEntry != null){
				uut.removeEntry(foundEntry);
				break;
			}
		}
    	return 1;
    }
    
   
    public Object jsFunction_get (String mib, String var, String index) throws MibException 
    {
        // The OID comes from jsFunction_getOID, so passing a full OID as mib with var undefined
        // skips MIB loading entirely.
        return snmpGet(jsFunction_getOID(mib, var, index));
    }


    public SNMPVarbind jsFunction_getVB (String mib, String var, String index) throws SQLException, MibException, IOException {
        return snmpGetVarbind(jsFunction_getOID(mib, var, index));
    }

    
    public Object jsFunction_getNext (String mib, String var, String index) throws SQLException, MibException, IOException {
        // With the default index, get(m, v) reads v.0, while getNext(m, v) reads whatever follows
        // v.0.
        return snmpGetNext(jsFunction_getOID(mib, var, index));
    }
    
    public SNMPVarbind jsFunction_getNextVB (String mib, String var, String index) throws MibException {
        return snmpGetNextVarbind(jsFunction_getOID(mib, var, index));
    }


    /** Sets the value for the given variable. If the value is missing, the last given parameter
        (index or var) is used as the value instead. */
    public String jsFunction_set (String mib, String var, String index, String value) throws DataException, SQLException, MibException, IOException 
    {
        // Missing trailing arguments shift left into value. set("M", "v", "7") moves "7" into
        // value and leaves index null, so the OID ends in .0. set(".1.2.3.0", "7") moves "7" out
        // of var, making var null, so the first argument becomes a literal OID. With only mib
        // given, an IllegalArgumentException is thrown.
        if ((value == null) || "undefined".equals(value)) 
        {
            if ((index == null) || "undefined".equals(index)) 
            {
                if ((var == null) || "undefined".equals(var))
                    throw new IllegalArgumentException("SNMPAgent.set() requires between 2 and 4 parameters");
            	else
                {
                    value = var;
                    var = null;
                }
            }
            else
            {
                value = index;
                index = null;
            }
        }
        return snmpSet(jsFunction_getOID(mib, var, index), value);
    }
    

    /**
        Sets the write community string
    */
    public void jsSet_writeCommunity (String writeCommunity) {
        snmp.setWriteCommunity(writeCommunity);
    }


    public String jsGet_writeCommunity () {
        return snmp.getWriteCommunity();
    }


    /**
        Sets the read community string
    */
    public void jsSet_readCommunity (String readCommunity) {
        snmp.setCommunity(readCommunity);
    }


    public String jsGet_readCommunity () {
        return snmp.getCommunity();
    }


    //////////////////////////////////////////////////////////////////////////////
    
    /**
     * Returns the oid for the corresponding mib, var, and index.
     * @param mib The mib containing the variable and oid supposedly being requested.
     * @param var The variable being requested -- if null, then mib is returned literally as the oid
     * @param index The index for the variable -- if null or empty, then ".0" is used.
     * Use "N.N...N" to specify it across dotted octets.
     */    
    public String jsFunction_getOID (String mib, String var, String index) throws MibException 
    {
    	boolean DEBUG = log.isDebugEnabled();
        // A null or "undefined" var returns mib unchanged without loading any MIB, so the first
        // argument is then used as the OID as given.
        if (var == null || "undefined".equals(var)) 
        {
            // if no variable, then this is an absolute/literal OID instead of mib/var.index
            if (DEBUG)
            	log.debug("jsFunction_getOID - literal: " + mib);
            return mib;
	       
        }
        // An empty, null or "undefined" index becomes ".0".
        if (index == null || "".equals(index) || "undefined".equals(index))
        	// default to index 0 unless an index is explicitly given
            index = ".0";

        String result;    	        
        // Only a missing leading dot causes one to be inserted: if var resolves to ".1.2.3", both
        // index "4.5" and index ".4.5" give ".1.2.3.4.5".
        if (index.charAt(0) != '.') { // 0.0.0
            result = snmpGetOID(mib, var) + '.' + index;
            if (DEBUG) 
            	log.debug("jsFunction_getOID - " + mib + "::" + var + "," + index + ": " + result);
        }
        else {                        // .0.0.0
            result = snmpGetOID(mib, var) + index;
            if (DEBUG) 
            	log.debug("jsFunction_getOID - " + mib + "::" + var + index + ": " + result);
        }
        return result;
    }


    ////////////////////////////////////////////////////////////////////////////////
 
    /**
     * @param enterpriseOID the source of the trap
     * @param varbinds a list of variable bindings via JS array
     */
    public void jsFunction_sendTrap (int uptime, int trapType, int specificType, String enterpriseOID, Scriptable varbinds) throws SnmpException {
    	SnmpAPI api = null;
    	SnmpSession session = null;
    	try{
    		SnmpPDU pdu = new SnmpPDU();
    		api = new SnmpAPI();
    		// Goes to this agent's target host and port, but through a new API and session opened
    		// for each call. The SnmpTarget's other settings are not read here.
    		UDPProtocolOptions option = new UDPProtocolOptions(jsGet_targetHost(), jsGet_targetPort());
    		pdu.setProtocolOptions(option);
    		pdu.setVersion(0);            // SNMP v1
    		pdu.setCommand((byte) -92);   // v1 trap
    		pdu.setEnterprise(new SnmpOID(enterpriseOID));
    		
    		try {
    			// If the local host cannot be resolved, the error is logged and the trap is still
    			// sent without an agent address set.
    			pdu.setAgentAddress(InetAddress.getLocalHost());
    		}
    		catch (UnknownHostException xcpt) {
    			log.error("dispatchAlarm - can't find localhost", xcpt);
    		}

    		pdu.setTrapType(trapType);
    		pdu.setSpecificType(specificType);

    		pdu.setUpTime(uptime);

    		// Rhino array ids can be Integer indices or String property names. Each value must be
    		// an SNMPVarbind, whose value string and type code are turned back into a library
    		// variable.
    		Object[] ids = varbinds.getIds();
    		for (int i=0; i<ids.length; i++) {            
    			SNMPVarbind vb = (SNMPVarbind)(ids[i] instanceof String ? 
    					varbinds.get((String)ids[i], varbinds) :
    						varbinds.get(((Integer)ids[i]).intValue(), varbinds));
    			SnmpOID oid = new SnmpOID(vb.jsGet_oid());
    			SnmpVar var = SnmpVar.createVariable(vb.jsGet_value(), (byte)vb.jsGet_type());
    			SnmpVarBind varbind = new SnmpVarBind(oid, var);
    			pdu.addVariableBinding(varbind);
    		}

    		// Open, send and close happen in order, and the finally block closes the session and
    		// API again whether or not sending succeeded.
    		session = new SnmpSession(api);

    		session.open();
    		session.send(pdu);
            session.close();
            api.close();
        }finally{
            if (session != null)
                session.close();

            if (api != null)
            	api.close();
        }
    }

       /**
     * @param trapOID the OID of the notification
     * @param varbinds a list of variable bindings via JS array
     */
    public void jsFunction_sendNotification (int uptime, String trapOID,Scriptable varbinds) throws SnmpException {
    	SnmpAPI api = null;
    	SnmpSession session = null;
    	try{
    		SnmpPDU pdu = new SnmpPDU();
    		api = new SnmpAPI();
    		UDPProtocolOptions option = new UDPProtocolOptions(jsGet_targetHost(), jsGet_targetPort());
    		pdu.setProtocolOptions(option);
    		pdu.setVersion(1);            // SNMP v2c
  
    		pdu.setCommand((byte) -89);   // v2 trap
    		  		  
   		    // The first two bindings are the uptime and the notification OID, the same pair
   		    // sendv3Notification puts in its first two slots; the script's varbinds follow them.
   		    SnmpOID oid = new SnmpOID(".1.3.6.1.2.1.1.3.0");
		    SnmpVar var = SnmpVar.createVariable(String.valueOf(uptime), (byte)67);
		    SnmpVarBind varbind = new SnmpVarBind(oid, var);
		    pdu.addVariableBinding(varbind); 
		    oid = new SnmpOID(".1.3.6.1.6.3.1.1.4.1.0");
		    var = SnmpVar.createVariable(trapOID, (byte)6);
		    varbind = new SnmpVarBind(oid, var);
		    pdu.addVariableBinding(varbind);
		    
  		    Object[] ids = varbinds.getIds();
    		for (int i=0; i<ids.length; i++) {            
    			SNMPVarbind vb = (SNMPVarbind)(ids[i] instanceof String ? 
    					varbinds.get((String)ids[i], varbinds) :
    						varbinds.get(((Integer)ids[i]).intValue(), varbinds));
    			oid = new SnmpOID(vb.jsGet_oid());
    			var = SnmpVar.createVariable(vb.jsGet_value(), (byte)vb.jsGet_type());
    			varbind = new SnmpVarBind(oid, var);
    			pdu.addVariableBinding(varbind);
    		}

    		session = new SnmpSession(api);
    		session.open();
    		session.send(pdu);
        }finally{
            if (session != null)
                session.close();

            if (api != null)
            	api.close();
        }
    }
    
    /**
     * Builds a separate v3 SnmpTarget from the arguments instead of using this agent's target,
     * registers a USM user on it and sends the notification through it. Returns without sending
     * when userName is null, empty or "undefined".
     */
    public void jsFunction_sendv3Notification(int uptime, String trapOID,Scriptable varbinds, String targetHost, int targetPort, String secLevel, String userName, String authpwd, String authprotocol, String privpwd ) throws SnmpException {

    	int aProtocol = 0;
    	byte level = 0;
    	String engineID="0x80001f88801149a0259bda544f";
    	// A DataException from building variables or sending is printed and swallowed; other
    	// exceptions reach the caller.
    	try{
    		SnmpTarget target = new SnmpTarget();
    		target.setSnmpVersion(3);
    		target.setTargetHost(targetHost);
    		target.setTargetPort(targetPort);
    		if (userName == null || "".equals(userName) || "undefined".equals(userName) )
    			return;
    		target.setPrincipal(userName);
    		// For any other security level, null included, the auth protocol and password are set.
    		// An auth protocol other than "MD5" or "SHA" leaves code 0.
    		if ("none".equals(secLevel) || "noAuthNoPriv".equals(secLevel)){
   	    		target.setSecurityLevel((byte) 0);
    		}
    		else {
       		    if ("MD5".equals(authprotocol))
	    		   aProtocol = 21;
       		    else 
	               if ("SHA".equals(authprotocol))
	    		      aProtocol = 22;

	            target.setAuthProtocol(aProtocol);
	            target.setAuthPassword(authpwd);
	            level = 1;
	            if ("authNoPriv".equals(secLevel)){
	    		   target.setSecurityLevel((byte) 1);
	            }
	            else if ("authPriv".equals(secLevel)){
	    		   target.setSecurityLevel((byte) 3);
	    		   target.setPrivPassword(privpwd);
	    		   level = 2;
	            }        
    		}
    			
    		
    		byte[] eid  = gethexValue(engineID);
    		if (eid != null){
    		    USMUserTable uut = target.getUSMTable();
    		    USMUserEntry entry = new USMUserEntry(userName.getBytes(),eid);
    		    entry.setAuthProtocol(aProtocol);
    		    // The level stored in the USM entry follows the passwords rather than secLevel. A
    		    // usable auth password sets 1, and a usable privacy password on top turns it into
    		    // 3. Without an auth password, the 0, 1 or 2 chosen above is kept.
    		    if (authpwd != null && !"".equals(authpwd) && !"undefined".equals(authpwd)){
    		       byte []authKey = com.adventnet.snmp.snmp2.usm.USMUtils.password_to_key(aProtocol, authpwd.getBytes(), authpwd.getBytes().length,eid);
    		       entry.setAuthKey(authKey);
    		       level = 1; 
     		       if (privpwd != null && !"".equals(privpwd) &&  !"undefined".equals(privpwd)){
    		          byte []tmpKey = com.adventnet.snmp.snmp2.usm.USMUtils.password_to_key(aProtocol, privpwd.getBytes(), privpwd.getBytes().length,eid);
    		          // Only the first 16 bytes of the derived key are kept as the privacy key, so
    		          // the derived key must be at least that long.
    		          byte [] privKey = new byte[16];
    		          System.arraycopy(tmpKey, 0, privKey, 0, 16);
    		          entry.setPrivKey(privKey); 
    		          level |= 2;
    		       }
    		    }		    
    		    entry.setSecurityLevel(level);
    		    uut.addEntry(entry);
    		    target.setSnmpEngineID(eid);
    		}
    		
    		int len = 0;
    		Object[] ids = null;
   	        if (varbinds != null){
    	       ids = varbinds.getIds();
    	       len = ids.length;
   	        }
       	    // the first two slots hold sysUpTime and snmpTrapOID
       	    String [] oidList = new String[len+2] ;
       	    SnmpVar [] vars = new SnmpVar[len+2];
       	    SnmpVar var = null;
       	    
   	        if (ids != null){
    		   for (int i=0; i<ids.length; i++) {            
    			SNMPVarbind vb = (SNMPVarbind)(ids[i] instanceof String ? 
    					varbinds.get((String)ids[i], varbinds) :
    						varbinds.get(((Integer)ids[i]).intValue(), varbinds));
    		    var = SnmpVar.createVariable(vb.jsGet_value(), (byte)vb.jsGet_type());
    		    // Script varbinds fill the slots from index 2 on, in getIds order; the two fixed
    		    // slots are filled after the loop.
    		    oidList[i+2] = vb.jsGet_oid();
    		    vars[i+2]  = var;
    		   }
   	        }
    	    var = SnmpVar.createVariable(String.valueOf(uptime), (byte)67);
    	    oidList[0] = new String(".1.3.6.1.2.1.1.3.0");
    	    vars[0] = var;
    	    var = SnmpVar.createVariable(trapOID, (byte)6);
    	    oidList[1] = new String(".1.3.6.1.6.3.1.1.4.1.0");
    	    vars[1] = var;
       	    SnmpOID toid = new SnmpOID(trapOID);
    		// The target takes the OID list, and the matching values go to snmpSendNotification
    		// along with the uptime and the trap OID.
    		target.setObjectIDList(oidList);
       	    target.snmpSendNotification(uptime,toid,vars);       
                 
   	             
    	} catch(DataException e){e.printStackTrace();}
     }
    
    /** Converts a "0x"-prefixed hex string to bytes, or null for an empty or undefined value. */
    private byte [] gethexValue(String value){

        if ("".equals(value) || "undefined".equals(value) || value == null)
    	    return null;
    	// The byte count is length/2 - 1, which drops the two-character "0x" prefix: "0x0a1b" has
    	// length 6 and gives 2 bytes, 0x0a and 0x1b. An odd number of hex digits makes the last
    	// substring call throw.
    	byte []Key = new byte [value.length()/2 -1];
    	String ss = value.substring(2);
    	for (int i=0; i< ss.length();i+=2){
    	   String str = ss.substring(i, i+2);
    	   // parseInt gives 0 to 255 for two hex digits, and the cast wraps values above 127, so
    	   // "ff" becomes -1.
    	   byte temp = (byte)Integer.parseInt(str, 16);
    	   Key[i/2] = temp;   		  		
    	}
    	return Key;
    }
}
