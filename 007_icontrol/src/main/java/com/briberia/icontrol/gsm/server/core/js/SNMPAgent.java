/*
 * SNMPAgent exposes SNMP get, get-next, set and trap sending to JavaScript as a Rhino
 * ScriptableObject, built on the AdventNet SnmpTarget bean. It follows the Rhino
 * jsFunction_/jsGet_/jsSet_ naming convention. Scripts first set the target host, port, timeout,
 * retries and communities through properties. They then call get, getVB, getNext, getNextVB or set
 * with a MIB name, a variable name and an instance index. jsFunction_getOID turns those three into
 * a numeric OID by loading the compiled MIB (doGetMibModule retrying loadMIB) and looking up the
 * node. Each instance owns its SnmpTarget, while one static MibOperations is shared by all
 * instances, and traps and notifications are sent from a fresh session to the same host and port.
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

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class SNMPAgent extends ScriptableObject 
{
    private static final Logger log = Logger.getLogger(SNMPAgent.class);

    private static final String DEFAULT_MIB_PATH =
        "/usr/local/iControl/mibs";
    /**
     * Read once at class load and used twice: as the search path given to MibOperations and as the
     * directory where loadMIB checks that the .cmi file exists.
     */
    private static final String mibPath =
        System.getProperty("mibPath", DEFAULT_MIB_PATH);

    /**
     * Static, so one MIB cache serves every agent; the first constructed agent supplies it from
     * its own SnmpTarget.
     */
    private static MibOperations mibOps;
    /**
     * Number of loadMIB attempts in doGetMibModule. The loop sleeps after every failed attempt,
     * including the last, so with the defaults of 3 and 50 a MIB that never loads costs about 150
     * ms before null is returned.
     */
    private static final int LOAD_RETRIES =
        Integer.getInteger("icontrol.gsm.snmp.loadmib.retries", 3).intValue();
    private static final int LOAD_DELAY =
        Integer.getInteger("icontrol.gsm.snmp.loadmib.delay", 50).intValue();
    private SnmpTarget snmp = new SnmpTarget();
    
    static
    {
        if (log.isInfoEnabled())
        {
            log.info("<clinit> - retries/delay: " + LOAD_RETRIES + "/" +
                    LOAD_DELAY);
        }
    }
    
    /**
     * Returns the module MibOperations already holds under this name, otherwise loads name +
     * ".cmi" from the compiled MIBs. A RuntimeException during loading is logged and yields null,
     * which doGetMibModule treats as a failed attempt; checked exceptions reach the caller.
     */
    public MibModule loadMIB(String mib)
        throws SQLException, MibException, IOException
    {
        MibModule mibModule = null;
        // Locking on the interned name makes the check-then-load atomic per MIB, so two threads
        // asking for the same MIB do not both load it, while different MIBs can load at once.
        synchronized (mib.intern())
        {
            mibModule = mibOps.getMibModule(mib);
            if (mibModule != null)
            {
                if (log.isDebugEnabled())
                {
                    log.debug("loadMIB - skip - already-loaded: " + mib);
                }
            }
            else
            {
                try
                {
                    if (log.isInfoEnabled())
                    {
                        log.info("loadMIB - loading " + mib);
                    }
                    // Only compiled MIBs are looked up, matching setLoadFromCompiledMibs(true) in
                    // the constructor; for example "FOO-MIB" becomes "FOO-MIB.cmi" under mibPath.
                    String name = mib + ".cmi";
                    java.io.File f = new java.io.File(mibPath, name);
                    // A missing file only produces a warning; the load is still attempted and any
                    // failure is handled below.
                    if (!f.exists())
                    {
                        log.warn("loadMIB - does not exist: " +
                                f.getAbsolutePath());
                    }
                    mibModule = mibOps.loadMibModule(name);
                }
                catch (RuntimeException xcpt)
                {
                    log.error("loadMIB - failed: " + mib, xcpt);
                }
            }
        }
        return mibModule;
    }

    /**
     * Every construction reapplies the path and flags below to the shared MibOperations, so agents
     * created later leave the same settings in place.
     */
    public SNMPAgent()
    {
        snmp.setWriteCommunity("private");
        // Only the first agent's SnmpTarget provides the MibOperations; later agents reuse it
        // rather than their own target's instance.
        if (mibOps == null)
        {
            mibOps = snmp.getMibOperations();
        }
        if (log.isDebugEnabled())
        {
            log.debug("<init> - MibOperations: " + mibOps);
        }
        mibOps.setMibPath(mibPath);
        mibOps.setLoadFromCompiledMibs(true);
        mibOps.setReadDesc(false);
    }

  MibOperations getMibOps()
  {
      return mibOps;
  }

  /**
   * Calls loadMIB up to LOAD_RETRIES times, sleeping LOAD_DELAY ms after each null result. It
   * never throws: exhausted retries, an interrupted sleep or any exception all give null, which
   * snmpGetOID turns into a MibException.
   */
  private MibModule doGetMibModule(String mib)
  {
      MibModule mibModule = null;
      try
      {
          for (int i = 0; i < LOAD_RETRIES; ++i)
          {
              mibModule = loadMIB(mib);
              if (mibModule != null)
              {
                  // The attempt counter is zero-based, so success on the second try logs "#1".
                  if (i > 0)
                  {
                      log.warn("doGetMibModule - succeeded on attempt #" + i);
                  }
                  break;
              }
              try
              {
                  log.warn("doGetMibModule - " + mib + " failed on attempt #" + i +
                          " - sleeping for " + LOAD_DELAY);
                  Thread.sleep(LOAD_DELAY);
              }
              catch (InterruptedException x)
              {
                  log.warn("doGetMibModule - sleep interrupted");
                  // An interrupt ends the retries early and the method returns whatever the last
                  // attempt produced, which is null here.
                  break;
              }
          }
          if (mibModule == null)
          {
              log.warn("doGetMibModule - mibModule still null after " +
                      LOAD_RETRIES + " retries");
          }
      }
      catch (Exception x)
      {
          log.error("doGetMibModule - error loading " + mib,x);
      }
      return mibModule;
  }

    /**
     * Name under which Rhino knows this class; SNMPVarbind objects are likewise created by their
     * script class name in the varbind methods.
     */
    public String getClassName()
    {
        return "SNMPAgent";
    }

    /**
     * Does a typed get through the MIB. A null answer returns null with no retry. An exception
     * falls back to the target's OID-string get, whose result is returned as is.
     */
    private Object snmpGet(String oid)
    {
        try
        {
            SnmpVar var = snmp.snmpGet(new SnmpOID(oid));
            if (var == null)
            {
                log.warn("snmpGet - Could not get value for OID " + oid);
                return null;
            }
            else
            {
                Object varObject = var.getVarObject();
                if (log.isDebugEnabled())
                {
                    log.debug("snmpGet - " + oid + " = " + varObject);
                }
                return varObject;
            }
        }
        catch(Exception xcpt)
        {
            log.warn("snmpGet - Could not resolve type using MIB, returning as String", xcpt);
            snmp.setObjectID(oid);
            return snmp.snmpGet();
        }
    }
    
    /**
     * Builds a script SNMPVarbind holding the requested OID, the value formatted by the MIB
     * operations, and the SNMP type byte. Context.enter is paired with exit in finally, so the
     * early null return also leaves the context.
     */
    private SNMPVarbind snmpGetVarbind(String oid)
    {
        try
        {
            Context cx = Context.enter();
            SNMPVarbind vb = (SNMPVarbind)cx.newObject(this, "SNMPVarbind");
            vb.jsSet_oid(oid);

            try
            {
                SnmpOID snmpOID = new SnmpOID(oid);
                SnmpVar var = snmp.snmpGet(snmpOID);
                if (var == null)
                {
                    log.warn("snmpGetVarbind - Could not get value for OID " + oid);
                    // The partly filled varbind is discarded; scripts receive null rather than a
                    // varbind with no value.
                    return null;
                }
                else
                {
                    vb.jsSet_value(mibOps.toString(var, snmpOID));
                    vb.jsSet_type(var.getType());
                    Object varObject = var.getVarObject();
                    log.info("snmpGetVarbind - " + oid + " = " + varObject);
                }
            }
            catch(Exception xcpt)
            {
                // In this fallback only oid and value are set; the type keeps whatever SNMPVarbind
                // starts with.
                log.warn("snmpGetVarbind - Could not resolve type using MIB, returning as String", xcpt);
                snmp.setObjectID(oid);
                vb.jsSet_value(snmp.snmpGet());
            }

            return vb;
        }
        finally
        {
            Context.exit();
        }

    }

    /**
     * Same flow as snmpGet but for the next OID. Only the value is returned, so the caller cannot
     * see which OID answered; getNextVB returns that OID.
     */
    private Object snmpGetNext(String oid)
    {
        try
        {
           SnmpVar var = snmp.snmpGetNext(
                   new SnmpOID(oid));
           if (var == null)
           {
               log.warn("snmpGetNext - Could not get value for OID " + oid);
               return null;
           }
           else
           {
               Object varObject = var.getVarObject();
               log.info("snmpGetNext - " + oid + " = " + varObject);
               return varObject;
           }
        }
        catch(Exception xcpt)
        {
           log.warn("snmpGetNext - Could not resolve type using MIB, returning as String", xcpt);
           snmp.setObjectID(oid);
           return snmp.snmpGetNext();
        }
    }

    /**
     * Unlike the other reads there is no fallback here, so an exception propagates after
     * Context.exit. The stored OID comes from the agent's reply, not from the request.
     */
    private SNMPVarbind snmpGetNextVarbind(String oid)
    {
        try
        {
            Context cx = Context.enter();
            SNMPVarbind vb = (SNMPVarbind)cx.newObject(this, "SNMPVarbind");

            // The OID is set on the target's shared state before the call, as in the fallbacks and
            // in snmpSet.
            snmp.setObjectID(oid);
            SnmpVarBind varbind = snmp.snmpGetNextVariableBinding();
            if (varbind == null)
            {
                log.warn("snmpGetNextVarbind - Could not get varbind following OID " + oid);
                return null;
            }
            else
            {
                SnmpVar var = varbind.getVariable();
                vb.jsSet_value(mibOps.toString(var, varbind.getObjectID()));

                vb.jsSet_type(var.getType());
                vb.jsSet_oid(varbind.getObjectID().toString());
            }
            return vb;
        }
        finally
        {
            Context.exit();
        }
    }

    /**
     * Sets the OID on the target, then sends the value as a string for the library to encode. A
     * DataException goes straight back to the script.
     */
    private String snmpSet(String oid, String value)
    	throws DataException
    {
        snmp.setObjectID(oid);
    	String result = snmp.snmpSet(value);
    	return result;
    }
    
    /**
     * Resolves mib::variable to a dotted numeric OID without an instance suffix, and throws a
     * MibException when the MIB cannot be loaded or has no such node.
     */
    private String snmpGetOID(String mib, String variable)
    	throws MibException
    {
    	MibNode mibNode = null;
        MibModule mibModule = doGetMibModule(mib);
        if (mibModule == null)
        {
        	log.warn("snmpGetOID - failed to load mib: '" + mib + "'");
        	throw new MibException("Could not load MIB '" + mib + "'");
        }
    	mibNode = mibModule.getMibNodeByName(variable);
        if (mibNode == null)
        {
        	log.warn("snmpGetOID - null MIB node for " + mib + "::" + variable + "; " +
        			"mibModule=" + mibModule + ", " +
                    "mibOps=" + mibOps);
        	throw new MibException("Could not find variable '" + variable + "' in MIB '" + mib + "'");
        }
    	
    	return mibNode.getNumberedOIDString();
    }
    
    /**
     * These properties delegate directly to SnmpTarget; sendTrap and sendNotification read host
     * and port through the getters, so the same settings address traps.
     */
    public String jsGet_targetHost()
    {
        return snmp.getTargetHost();
    }
    public void jsSet_targetHost(String host)
    {
        snmp.setTargetHost(host);
    }
    public int jsGet_targetPort()
    {
    	return snmp.getTargetPort();
    }
    public void jsSet_targetPort(int port)
    {
        snmp.setTargetPort(port);
    }
    public int jsGet_timeout()
    {
    	return snmp.getTimeout();
    }
    public void jsSet_timeout(int timeout)
    {
    	snmp.setTimeout(timeout);
    }
    public int jsGet_retries()
    {
    	return snmp.getRetries();
    }
    public void jsSet_retries(int retries)
    {
    	snmp.setRetries(retries);
    }
    
    /**
     * Each of the four read functions resolves the OID through jsFunction_getOID and then
     * delegates to the matching private method.
     */
    public Object jsFunction_get(String mib, String var, String index)
    	throws java.sql.SQLException, MibException, IOException
    {
        return snmpGet(jsFunction_getOID(mib, var, index));
    }
    
    public SNMPVarbind jsFunction_getVB(String mib, String var, String index)
    	throws java.sql.SQLException, MibException, IOException
    {
        return snmpGetVarbind(jsFunction_getOID(mib, var, index));
    }
    
    public Object jsFunction_getNext(String mib, String var, String index)
    	throws java.sql.SQLException, MibException, IOException
    {
        return snmpGetNext(jsFunction_getOID(mib, var, index));
    }
    
    public SNMPVarbind jsFunction_getNextVB(String mib, String var, String index)
    	throws java.sql.SQLException, MibException, IOException
    {
        return snmpGetNextVarbind(jsFunction_getOID(mib, var, index));
    }

    /**
     * Rhino passes omitted trailing arguments to String parameters as "undefined", so the last
     * real argument is shifted into value. For example, set(mib, var, "x") gives value "x" and
     * index null, which becomes instance ".0"; set("1.3.6.1.2.1.1.5.0", "x") gives value "x" and
     * var null, so the first argument is used as a literal OID.
     */
    public String jsFunction_set(	String mib,
    								String var,
    								String index,
    								String value)
    	throws DataException, java.sql.SQLException, MibException, IOException
    {
    	// missing trailing arguments: the last given one is the value
    	if (value == null || "undefined".equals(value))
    	{
    		if (index != null && !"undefined".equals(index))
    		{
    			value = index;
    			index = null;
    		}
    		else
    		{
    			if (var != null && !"undefined".equals(var))
    			{
    				value = var;
    				var = null;
    			}
    			else
    			{
    				// Reached when only the first argument was given, because then there is no
    				// value to set.
    				throw new IllegalArgumentException("SNMPAgent.set() requires between 2 and 4 parameters");
    			}
    		}
    	}
    	

        return snmpSet(	jsFunction_getOID(mib, var, index),
        				value);
    }
    
    public void jsSet_writeCommunity(String writeCommunity)
    {
    	snmp.setWriteCommunity(writeCommunity);
    }

    public String jsGet_writeCommunity()
    {
    	return snmp.getWriteCommunity();
    }
    
    /**
     * The read community maps to the target's plain community setting, separate from the write
     * community used by set.
     */
    public void jsSet_readCommunity(String readCommunity)
    {
        snmp.setCommunity(readCommunity);
    }

    public String jsGet_readCommunity()
    {
        return snmp.getCommunity();
    }

    

    /**
     * Builds the numeric OID for the read and set functions. Example traces: var missing returns
     * mib unchanged; index missing or empty becomes ".0", the scalar instance; index "3" gives
     * node + ".3"; index ".1.2" is appended as is.
     */
    public String jsFunction_getOID(String mib, String var, String index)
    	throws java.sql.SQLException, MibException, IOException
    {
    	boolean DEBUG = log.isDebugEnabled();
    	
		// without a variable name, mib is taken as a literal OID
		if (var == null || "undefined".equals(var))
		{
		    if (DEBUG)
		    {
		    	log.debug("jsFunction_getOID - literal: " + mib);
		    }
			return mib;
		}
    	
        if (index == null || "".equals(index) || "undefined".equals(index))
        {
            index = ".0"; 
        }

        // charAt(0) cannot fail here because an empty index was replaced by ".0" above.
        if (index.charAt(0) != '.') 
        {
        	String result = snmpGetOID(mib, var) + '.' + index;
            if (DEBUG)
            {
            	log.debug("jsFunction_getOID - " + mib + "::" + var + "," + index + ": " +
                        result);
            }
            return result;
        }
        else
        {
        	String result = snmpGetOID(mib, var) + index;
            if (DEBUG)
            {
            	log.debug("jsFunction_getOID - " + mib + "::" + var + index + ": " + result);
            }
            return  result;
        }
    }


    /**
     * Sends an SNMPv1 trap to targetHost:targetPort carrying enterprise, agent address, trap
     * types, uptime and the script's varbinds. A new SnmpAPI and session are created for each
     * call, and both are closed in finally even if building the PDU throws.
     */
    public void jsFunction_sendTrap (int    uptime,
                                     int    trapType,
                                     int    specificType,
                                     String enterpriseOID,
                                     Scriptable varbinds) throws SnmpException
    {   
        SnmpAPI      api     = null;        
        SnmpSession  session = null;
        
        try 
        {           
            SnmpPDU pdu = new SnmpPDU ();
            api     = new SnmpAPI ();

            UDPProtocolOptions option = new UDPProtocolOptions (  jsGet_targetHost(), 
                                                                  jsGet_targetPort());
            pdu.setProtocolOptions (option);
            
            // SNMPv1 trap
            pdu.setVersion (0);
            pdu.setCommand ((byte) -92);
            pdu.setEnterprise (new SnmpOID (enterpriseOID));  
            
            try 
            {
                // If the local host cannot be resolved the error is logged and the trap is still
                // sent without an agent address.
                pdu.setAgentAddress (InetAddress.getLocalHost ());
            }
            catch (UnknownHostException xcpt1) 
            {
                log.error("dispatchAlarm - can't find localhost", xcpt1);
            }
            
            pdu.setTrapType (trapType);
            pdu.setSpecificType (specificType);
            pdu.setUpTime (uptime);
        
            // add varbinds
            Object[] ids = varbinds.getIds();
            // Rhino ids are Integers for array elements and Strings for named properties, so both
            // a JS array and an object of varbinds work. Each value must be an SNMPVarbind, or the
            // cast fails.
            for (int i = 0; i < ids.length; i++)
            {
                SNMPVarbind vb = (SNMPVarbind) (ids[i] instanceof String ?
                  varbinds.get((String)ids[i], varbinds)
                  : varbinds.get( ((Integer)ids[i]).intValue(), varbinds));
                 
                //create a variable
                SnmpOID oid = new SnmpOID (vb.jsGet_oid());
                // The varbind's value string is parsed according to its type byte, so both must
                // agree, as they do for varbinds returned by getVB and getNextVB.
                SnmpVar var = SnmpVar.createVariable (vb.jsGet_value(),
                                                     (byte) vb.jsGet_type()); 
                //create a variable binding
                SnmpVarBind varbind = new SnmpVarBind (oid, var);
                pdu.addVariableBinding (varbind);
            }
                    
            session = new SnmpSession (api);
            session.open ();
            session.send (pdu);
            session.close ();
            api.close ();         
        } 
        finally 
        {
            if (session != null) session.close();
            if (api != null) api.close();
        }       
    }
    
    /**
     * Sends an SNMPv2c notification. The protocol requires uptime and trap OID as the first two
     * bindings, so they are added before the script's varbinds, which are converted as in
     * sendTrap.
     */
    public void jsFunction_sendNotification (int    uptime,
                                             String trapOID, 
                                             Scriptable varbinds) throws SnmpException
    {   
      
        SnmpAPI      api     = null;        
        SnmpSession  session = null;
        
        try 
        {           
            SnmpPDU pdu = new SnmpPDU ();
            api     = new SnmpAPI ();
       
            UDPProtocolOptions option = new UDPProtocolOptions (  jsGet_targetHost(), 
                                                                  jsGet_targetPort());
            pdu.setProtocolOptions (option);
            
            // SNMPv2c notification
            pdu.setVersion (1);
            pdu.setCommand ((byte) -89);
            
            //add sysup time
            SnmpOID oid = new SnmpOID (".1.3.6.1.2.1.1.3.0");
            SnmpVar var = SnmpVar.createVariable (String.valueOf (uptime), 
                                                  (byte) 67); 
            SnmpVarBind varbind = new SnmpVarBind (oid, var);
            pdu.addVariableBinding (varbind);
    
            //add trap OID
            oid = new SnmpOID (".1.3.6.1.6.3.1.1.4.1.0");
            var = SnmpVar.createVariable (trapOID, 
                                          (byte) 6); 
            varbind = new SnmpVarBind (oid, var);
            pdu.addVariableBinding (varbind);
                            
            // add rest of the varbinds
            Object[] ids = varbinds.getIds();
            for (int i = 0; i < ids.length; i++)
            {
                SNMPVarbind vb = (SNMPVarbind) (ids[i] instanceof String ?
                                      varbinds.get((String)ids[i], varbinds)
                                      : varbinds.get( ((Integer)ids[i]).intValue(), 
                                        varbinds));
                        
                
                oid = new SnmpOID (vb.jsGet_oid());
                var = SnmpVar.createVariable (vb.jsGet_value(),
                                              (byte) vb.jsGet_type()); 
            
                varbind = new SnmpVarBind (oid, var);
                pdu.addVariableBinding (varbind);
            }
 
            // Here the session and API are closed only by the finally block, which runs after
            // sending or on any failure.
            session = new SnmpSession (api);
            session.open ();
            session.send (pdu);
                
        } 
        finally 
        {
            if (session != null) session.close();
            if (api != null) api.close();
        }       
    }

}
