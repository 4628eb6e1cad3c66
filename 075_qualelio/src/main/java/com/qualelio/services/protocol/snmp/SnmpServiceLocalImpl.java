/*
 * Implements the SNMP service that callers use to send Get, GetNext, GetBulk, Set, Inform, Report
 * and Trap orders, and to register trap listeners. Each order is checked, turned into one clerk
 * per expected result, and handed to the shared shipper, or to the loading dock for traps. Trap
 * listener profiles are reference-counted per port, and one trap receiver is kept per port in use.
 * initialize() builds all shared state and starts a cleanup thread that regularly drops inspection
 * clerks whose cache is stale. Most entry points first call startService() if the service is not
 * running, then ensurePermission(); stop() tears everything down and clears running, so the next
 * call re-initializes. Customer IDs are handed out one per OID, counting up from a caller-supplied
 * start and wrapping to 1 after overflow, and the next free ID is returned.
 */
package com.qualelio.services.protocol.snmp;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import com.qualelio.services.protocol.snmp.CSM.CSMSecurityInfo;
import com.qualelio.services.protocol.snmp.CSM.CSMSecurityModel;
import com.qualelio.services.protocol.snmp.USM.USMSecurityModel;
import com.qualelio.services.protocol.snmp.mib.MibUtils;
import com.qualelio.util.BrowserHelper;
import com.qualelio.util.concurrency.ThreadResource;
import com.qualelio.util.log.SysInfo;

import java.net.BindException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Vector;

import netscape.security.PrivilegeManager;

/** 
  * <p>Title: SnmpServiceLocalImpl Class </p> 
  * <p>Description: Main implementation of SNMPService class. This class implements the behavior of creating and managing TrapListeners, asynchronously getting and setting values over devices, invoking InspectionClerks and ModificationClerks, and in general, most everything else in the SNMP service.</p> 
  */ 

class 
SnmpServiceLocalImpl 
    implements SnmpService, Runnable
{
    // Members
    private Hashtable trapPortCounts = null;
    /**
     * Maps each listener to a Vector of its profiles. An entry is removed once the listener is
     * removed or its last profile goes, so dispatchTrap only walks listeners that still have
     * profiles.
     */
    private Hashtable trapProfilesByListener = null;
    /**
     * Holds one receiver per port that has an entry in trapPortCounts. trapPortCounts maps a port
     * Integer to the number of registered profiles using that port, and that count decides when a
     * receiver is created or stopped.
     */
    private Vector trapReceivers = null;
    /**
     * Cache of inspection clerks keyed by session key, retries, timeout, inspection type and OID.
     * Lookups run without a lock first; insertions and removals synchronize on the table itself,
     * and run() prunes stale entries.
     */
    private Hashtable inspectionClerks = null;
    private Random random = null;
    /**
     * Created in initialize() with the community-based and user-based security models registered
     * on it.
     */
    private SnmpSecurityManager securityManager = null;
    private SnmpShipper shipper = null;
    private SnmpLoadingDock loadingDock = null;
    /**
     * The thread running run(). The thread compares this field against itself to decide whether to
     * keep looping, so setting it to null is the stop signal.
     */
    private Thread cleanupThread = null;
    /**
     * Counter appended to the cache key of zero-threshold inspection orders, so each such order
     * gets a fresh clerk. It is replaced by a new Integer on every use.
     */
    private Integer clerkSequence = new Integer(0);

    // Worker thread for cleaning up the caches.
    public void run()
    {
        SysInfo.getLog().trace(
            "SnmpServiceLocalImpl.run(): thread is starting");

        // Since Thread.stop is deprecated, the cleanupThread variable
        // is set to null when the object wants the thread to terminate.
        Thread thisThread = Thread.currentThread();

        int i = 0;
        Hashtable copy = null;
        Enumeration cks = null;

        // Runtime supplies the memory figures in the log lines and the optional forced GC.
        Runtime rt = Runtime.getRuntime();
       
        try
        {
            // Loops only while this thread is still the registered cleanup thread. stop() nulls
            // the field and interrupts the sleep, so the loop ends at the next check.
            while (cleanupThread == thisThread)
            {
                try
                {
                    // Scans a clone so that queueInspectionOrder can add clerks to the live table
                    // during the scan; removals are applied to the live table.
                    copy = (Hashtable)inspectionClerks.clone();
                    cks = copy.keys();

                    SysInfo.getLog().info("Start--Memory: " + 
                                          (rt.totalMemory()-rt.freeMemory()) + 
                                          " Clerks: " + copy.size());

                    // go through the cache and drop the clerks whose cache is stale.
                    while (cks.hasMoreElements())
                    {
                        Object key = cks.nextElement();
                        SnmpInspectionClerk client = (SnmpInspectionClerk) copy.get(key);

                        if (client.isCacheStale())
                        {
                            synchronized (inspectionClerks)
                            {
                                // Staleness is checked again under the table lock, so the second
                                // check and the removal happen together with respect to other code
                                // that locks the table.
                                if (client.isCacheStale())
                                {
                                    inspectionClerks.remove(key);
                                }
                            }
                        }
                    }
                      
                    // If force GC flag is set, then run the GC.
                    if (SnmpServiceConfiguration.forceGC == true) 
                    {
                        // A collection is forced only when the configuration flag asks for it.
                        rt.gc();
                    }
                  
                    // Drops the clone's references so the removed clerks can be collected before
                    // the thread sleeps.
                    copy.clear();
                    copy = null;
                    cks = null;

                    SysInfo.getLog().info("End--Memory: " + 
                                          (rt.totalMemory()-rt.freeMemory()) + 
                                          " Clerks: " + inspectionClerks.size());

                    // sleep for a bit and then do it all over again
                    try
                    {
                        // The prune period is in seconds; for example, a period of 60 sleeps 60000
                        // ms. An interrupt ends the sleep early, and the loop condition is checked
                        // again.
                        Thread.currentThread().
                            sleep(SnmpServiceConfiguration.cachePrunePeriod * 1000);
                    }
                    catch (InterruptedException ie)
                    {
                        SysInfo.getLog().info("SnmpServiceLocalImpl.run(): Interrupted -- continuing");
                    }
                }
                catch (OutOfMemoryError ev)
                {
                    // If a pass runs out of memory, the thread collects and finalizes, then starts
                    // the pass again instead of dying.
                    rt.gc();
                    rt.runFinalization();
                }
            }   
        }
        catch (ThreadDeath td)
        {
            SysInfo.getLog().info(
                "SnmpServiceLocalImpl.run(): ThreadDeath -- shutting down service.");
            SysInfo.getLog().trace(
                "SnmpServiceLocalImpl.run(): thread is exiting");
            // Tears the service down when the thread is killed, then rethrows ThreadDeath so the
            // thread really terminates.
            stop();
            throw td;
        }

        SysInfo.getLog().trace(
            "SnmpServiceLocalImpl.run(): thread is exiting");
    }
     
    public synchronized void stop()
    {
        // Only a running service is torn down; a second call does nothing.
        if (running)
        {
            SysInfo.getLog().info("Stopping SnmpService");
            
            // Close down all of the hashtables.
            inspectionClerks.clear();
            inspectionClerks = null;
            
            // The field is cleared before the interrupt, so the woken cleanup thread sees it no
            // longer matches and leaves its loop.
            Thread temp = cleanupThread;
            cleanupThread = null;
            temp.interrupt();
            
            // Close down all of the trap receivers
            Enumeration receivers = ((Vector) trapReceivers.clone()).elements();
            
            while (receivers.hasMoreElements())
            {
                SnmpTrapReceiver element = (SnmpTrapReceiver) receivers.nextElement();
                
                element.stop();
                
                trapReceivers.removeElement(element);
            }
            
            trapReceivers = null;
            trapPortCounts.clear();
            trapPortCounts = null;
            trapProfilesByListener.clear();
            trapProfilesByListener = null;
            // The loading dock is stopped before the shipper that was built on it is shut down.
            loadingDock.stop();
            loadingDock = null;
            shipper.shutdown();
            shipper = null;
            
            ThreadResource.releaseAllThreads();
            // Cleared last, so the next public call re-initializes everything through
            // startService().
            running = false;
        }
    }

    public SnmpSecurityManager getSecurityManager()
    {
        return securityManager;
    }

    public synchronized void removeTrapListener(SnmpTrapListener pListener)
        throws NoSuchElementException 
    {
        SysInfo.getLog().debug("SnmpServiceLocalImpl.removeTrapListener()");

        // If the service cannot be started, the call returns quietly without throwing.
        if (running == false && startService() == false)
        {
            SysInfo.getLog().debug(SnmpConstants.errorIDToString(118));
            return;
        }
        
        ensurePermission();
        
        if (pListener == null)
        {
            SysInfo.getLog().debug(SnmpConstants.errorIDToString(117));
            throw new NoSuchElementException(SnmpConstants.errorIDToString(117));
        }

        // Removes the whole profile list in one step. Each profile then releases one count on its
        // port, so a port shared by two of this listener's profiles drops by two.
        Vector profiles = (Vector) trapProfilesByListener.remove(pListener);

        if (profiles == null)
        {
            SysInfo.getLog().debug(SnmpConstants.errorIDToString(117));
            throw new NoSuchElementException(SnmpConstants.errorIDToString(117));
        }

        for (Enumeration e = profiles.elements();
             e.hasMoreElements();)
        {
            releaseTrapPort(((SnmpTrapProfile)e.nextElement()).getPort());
        }
    }

    public synchronized SnmpTrapProfile[] listTrapListenerProfiles(SnmpTrapListener pListener)
        throws NoSuchElementException
        
    {
        SysInfo.getLog().debug("SnmpServiceLocalImpl.listTrapListenerProfiles()");

        if (running == false && startService() == false)
        {
            SysInfo.getLog().debug(SnmpConstants.errorIDToString(118));
            return null;
        }
        
        ensurePermission();

        if (pListener == null)
        {
            SysInfo.getLog().debug(SnmpConstants.errorIDToString(117));
            throw new NoSuchElementException(SnmpConstants.errorIDToString(117));
        }

        Vector profiles = (Vector) trapProfilesByListener.get(pListener);

        if (profiles == null)
        {
            SysInfo.getLog().debug(SnmpConstants.errorIDToString(117));
            throw new NoSuchElementException(SnmpConstants.errorIDToString(117));
        }
        
        // Returns a copy so that callers cannot change the internal Vector; null is returned only
        // when the service cannot start.
        SnmpTrapProfile[] copy = new SnmpTrapProfile[profiles.size()];
        profiles.copyInto(copy);

        return copy;
    }
    
    public synchronized boolean removeTrapListenerProfile(SnmpTrapListener pListener, 
                                                          SnmpTrapProfile pProfile) 
        throws NoSuchElementException
    {
        SysInfo.getLog().debug("SnmpServiceLocalImpl.removeTrapListenerProfile()");

        if (running == false && startService() == false)
        {
            SysInfo.getLog().debug(SnmpConstants.errorIDToString(118));
            return false;
        }

        ensurePermission();

        if (pListener == null || pProfile == null)
        {
            SysInfo.getLog().debug(SnmpConstants.errorIDToString(117));
            throw new NoSuchElementException(SnmpConstants.errorIDToString(117));
        }

        Vector profiles = (Vector) trapProfilesByListener.get(pListener);

        if (profiles == null)
        {
            SysInfo.getLog().debug(SnmpConstants.errorIDToString(117));
            throw new NoSuchElementException(SnmpConstants.errorIDToString(117));
        }

        // Matching uses Vector.removeElement, that is equals(). The port count is released only
        // when a profile was actually removed.
        boolean removed = profiles.removeElement(pProfile);

        if (removed)
        {
            releaseTrapPort(pProfile.getPort());
        }
        
        // Drops the listener entry once its list is empty, which keeps dispatchTrap from walking
        // empty lists.
        if (profiles.size() == 0)
        {
            trapProfilesByListener.remove(pListener);
        }

        return removed;
    }

    public synchronized boolean addTrapListenerProfile(SnmpTrapListener pListener, 
                                                       SnmpTrapProfile pProfile) 
        throws BindException, SocketException
    {
        SysInfo.getLog().debug("SnmpServiceLocalImpl.addTrapListenerProfile()");
        
        if (running == false && startService() == false)
        {
            SysInfo.getLog().debug(SnmpConstants.errorIDToString(118));
            return false;
        }

        ensurePermission();

        if (pListener != null && pProfile != null)
        {
            Vector profiles = (Vector) trapProfilesByListener.get(pListener);

            if (profiles != null)
            {
                // A profile that is already registered (by equals) returns false and leaves the
                // port count unchanged.
                if (profiles.indexOf(pProfile) != -1)
                {
                    /* We need to know if this profile already existed. */
                    return false;
                }
                else
                {
                    /* make sure we've got our hands on the port */
                    acquireTrapPort(pProfile.getPort());
                    
                    profiles.addElement(pProfile);
                }
            }
            else 
            {
                // The port is acquired before the profile is recorded. If binding throws, neither
                // the listener entry nor the profile is stored.
                acquireTrapPort(pProfile.getPort());

                profiles = new Vector();
                profiles.addElement(pProfile);
                
                trapProfilesByListener.put(pListener, profiles);
            }
        }
        else
        {
            // A null listener or profile returns false rather than throwing.
            SysInfo.getLog().debug(SnmpConstants.errorIDToString(117));
            return false;
        }

        return true;
    }
    
    public int placeReportOrder(SnmpAuthoritativeSession pSession, SnmpOrderInfo pInfo, 
                                String[] pOids, byte[] pDataTypes, Object[] pValues, 
                                SnmpCustomer pCustomer, int pStartCustomerID)
    {
        SysInfo.getLog().debug("SnmpServiceLocalImpl.placeReportOrder()");
       
        if (running == false && startService() == false)
        {
            // If the service cannot start, one failure is delivered per OID, and 0 is returned in
            // place of a next ID.
            deliverFailures(pOids, pCustomer, pStartCustomerID, 118);
            return 0;
        }

        ensurePermission();

        // -88 (0xA8) is the Report PDU
        return queueInspectionOrder(pSession, pInfo, true, (byte) -88, pOids, pCustomer, pStartCustomerID);
    }

    
    /**
     * Traps carry no customer: the invoice is handed to the loading dock, and the result of send
     * is returned.
     */
    public boolean placeTrapOrder(SnmpAuthoritativeSession pSession, 
				  String pEnterpriseOid, int pTrapType, 
				  String[] pOids, byte[] pDataTypes, Object[] pValues) 
    	throws IllegalArgumentException
    {
	SysInfo.getLog().debug("SnmpServiceLocalImpl.placeTrapOrder()");

	// Traps must be sent from a local session; remote sessions are rejected before anything else
	// is checked.
	if (pSession.isRemote())
	    	throw new IllegalArgumentException("cSnmpAuthoritativeSession" +
					   " must be a 'local' authoritative session"); 

	if (running == false && startService() == false)
        {
            SysInfo.getLog().debug(SnmpConstants.errorIDToString(118));
            return false;
        }
        
        ensurePermission();
	
	if (pSession == null) 
	{
	    SysInfo.getLog().debug(SnmpConstants.errorIDToString(117));
	    return false;
	}

	// Symbolic names are resolved to dotted OIDs. The caller's pOids array is overwritten in
	// place.
	pEnterpriseOid = resolveOid(pEnterpriseOid);
	
	if (pOids != null) 
	{
	    for (int i = 0; i < pOids.length; i++) 
	    {
		pOids[i] = resolveOid(pOids[i]); 
	    }
	}

	// -89 (0xA7) is the SNMPv2 trap PDU, -92 (0xA4) the version 1 trap PDU
	int pduType = -89;
	// Sessions whose SNMP version is 0 send the version 1 trap PDU; all other versions send the
	// SNMPv2 trap PDU.
	if (pSession.getSnmpVersion() == 0)
	{
	    pduType = -92;
	}

	String sysUpTimeOid = new String("1.3.6.1.2.1.1.3.0");
	Long sysUpTimeData = new Long(SnmpSystemClock.getSysUpTime());
	byte sysUpTimeDataType = (byte) 67;

	String trapOid = new String("1.3.6.1.6.3.1.1.4.1.0");
	byte trapOidDataType = (byte) 6;
	String trapOidValue = null;

	StringBuffer compositeTrapOid = null;
    
	// standard traps via enumerated types
	if (pEnterpriseOid == null || pEnterpriseOid.compareTo("1.3.6.1.6.3.1.1.5") == 0)
	{
	    // A generic trap type must lie between TRAP_COLD_START + 1 and TRAP_EGP_NEIGHBOR_LOSS + 1;
	    // a valid type of 3 becomes the trap OID "1.3.6.1.6.3.1.1.5.3".
	    if (pTrapType < (SnmpConstants.TRAP_COLD_START.intValue() + 1) || 
		pTrapType > (SnmpConstants.TRAP_EGP_NEIGHBOR_LOSS.intValue() +1))
	    {
		SysInfo.getLog().debug(SnmpConstants.errorIDToString(117));
		return false;
	    }
	    else 
	    {
		compositeTrapOid = new StringBuffer("1.3.6.1.6.3.1.1.5.");
		compositeTrapOid.append(pTrapType);
	    }
	}
	else
	{
	    // An enterprise trap needs a positive type. For example, enterprise "1.3.6.1.4.1.99" with
	    // type 5 becomes "1.3.6.1.4.1.99.0.5".
	    if (pTrapType <= 0) 
	    {
		SysInfo.getLog().debug(SnmpConstants.errorIDToString(117));
		return false;
	    }
	    else 
	    {
		compositeTrapOid = new StringBuffer(pEnterpriseOid);
		compositeTrapOid.append(".0.");
		compositeTrapOid.append(pTrapType);
	    }
	}

	trapOidValue = compositeTrapOid.toString();

	SnmpInvoice order = new SnmpInvoice(pSession, 0, 0, (byte)pduType, 0, 0, false);

	// The uptime binding always comes first and the trap OID binding second, ahead of any caller
	// bindings.
	order.addBind(new SnmpVarBind(sysUpTimeOid, sysUpTimeDataType, sysUpTimeData));
	order.addBind(new SnmpVarBind(trapOid, trapOidDataType, trapOidValue));

	// Generic traps sent on non-version-0 sessions get a third binding carrying
	// SnmpConstants.enterpriseOid.
	if ((pEnterpriseOid == null || pEnterpriseOid.compareTo("1.3.6.1.6.3.1.1.5") == 0)
	    && pSession.getSnmpVersion() != 0)
	{
	    // a version 1 to version 2 translated generic trap
	    order.addBind(new SnmpVarBind(new String("1.3.6.1.6.3.1.1.4.3.0"), 
					  (byte) 6,
					  SnmpConstants.enterpriseOid));
	}
        
	if (pOids != null) 
	{
	    for (int i = 0; i < pOids.length; i++) 
	    {
		// pDataTypes and pValues are indexed in step with pOids, so they must be at least as long
		// as it.
		order.addBind(new SnmpVarBind(pOids[i], pDataTypes[i], 
					      pValues[i]));
	    }
	}

	return loadingDock.send(order);
    }


    public int placeInformOrder(SnmpAuthoritativeSession pSession, 
				SnmpOrderInfo pInfo, 
				String pEnterpriseOid, int pTrapType, 
				String[] pOids, byte[] pDataTypes, Object[] pValues, 
				SnmpCustomer pCustomer, int pStartCustomerID)
	throws IllegalArgumentException
    {
	SysInfo.getLog().debug("SnmpServiceLocalImpl.placeInformOrder()");
	
	// An inform goes to a remote session and expects a reply, so local sessions are rejected with
	// an exception.
	if (!pSession.isRemote())
	    	throw new IllegalArgumentException("cSnmpAuthoritativeSession" +
					   " must be a 'remote' authoritative session"); 

	if (running == false && startService() == false)
	{
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 118);
	    return 0;
	}

	ensurePermission();

	// Version 0 sessions are refused, as are missing order info, session or customer. One failure
	// per caller OID is delivered.
	if (pSession == null || pInfo == null || pCustomer == null 
	    || pSession.getSnmpVersion() == 0)
	{
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 117);
	    return 0;
	}
	
	pEnterpriseOid = resolveOid(pEnterpriseOid);
	
	if (pOids != null) 
	{
	    for (int i = 0; i < pOids.length; i++) 
	    {
		pOids[i] = resolveOid(pOids[i]); 
	    }
	}

	String sysUpTimeOid = new String("1.3.6.1.2.1.1.3.0");
	Long sysUpTimeData = new Long(SnmpSystemClock.getSysUpTime());
	byte sysUpTimeDataType = (byte) 67;

	String trapOid = new String("1.3.6.1.6.3.1.1.4.1.0");
	byte trapOidDataType = (byte) 6;
	String trapOidValue = null;

	StringBuffer compositeTrapOid = null;
    
	// standard traps via enumerated types
	if (pEnterpriseOid == null || pEnterpriseOid.compareTo("1.3.6.1.6.3.1.1.5") == 0)
	{
	    if (pTrapType < (SnmpConstants.TRAP_COLD_START.intValue() + 1) || 
		pTrapType > (SnmpConstants.TRAP_EGP_NEIGHBOR_LOSS.intValue() +1))
	    {
		deliverFailures(pOids, pCustomer, pStartCustomerID, 117);
		return 0;
	    }
	    else 
	    {
		compositeTrapOid = new StringBuffer("1.3.6.1.6.3.1.1.5.");
		compositeTrapOid.append(pTrapType);
	    }
	}
	else // enterprise id will be appended with next nested trap oid.
	{
	    if (pTrapType <= 0) 
	    {
		deliverFailures(pOids, pCustomer, pStartCustomerID, 117);
		return 0;
	    }
	    else 
	    {
		compositeTrapOid = new StringBuffer(pEnterpriseOid);
		compositeTrapOid.append(".0.");
		compositeTrapOid.append(pTrapType);
	    }
	}

	trapOidValue = compositeTrapOid.toString();

	String[] oids = null;
	byte[] dataTypes = null;
	Object[] values = null;
	SnmpClerk[] clerks = null;

	// Two leading slots are reserved for the uptime and trap OID bindings; for example, three
	// caller OIDs give five slots.
	int clerksRequired = 2 + ( (pOids != null) ? pOids.length : 0);
	
	// initialize these arrays so appending the other bindings will be easy
	oids = new String[clerksRequired];
	dataTypes = new byte[clerksRequired];
	values = new Object[clerksRequired];
	clerks = new SnmpClerk[clerksRequired];

	// add common start bindings
	oids[0] = sysUpTimeOid;
	dataTypes[0] = sysUpTimeDataType;
	values[0] = sysUpTimeData;

	// Only the trap OID slot gets a real inform clerk, and the others get placeholder clerks, so
	// exactly one customer ID is used. A start of 10 gives the clerk ID 10 and returns 11.
	clerks[0] = new DummySnmpClerk();
	oids[1] = trapOid;
	dataTypes[1] = trapOidDataType;
	values[1] = trapOidValue;
	clerks[1] = new SnmpInformClerk(pCustomer, pStartCustomerID);
	pStartCustomerID++;

	// If the start was Integer.MAX_VALUE, the increment overflows to a negative value and is reset
	// to 1.
	if (pStartCustomerID <= 0) 
	    pStartCustomerID = 1;

	// append the caller's bindings after the two standard ones
	for (int i = 2; i < oids.length; i++) 
	{
	    clerks[i] = new DummySnmpClerk();
	    // Caller bindings are shifted two places to follow the standard ones.
	    oids[i] = pOids[i-2];
	    dataTypes[i] = pDataTypes[i-2];
	    values[i] = pValues[i-2];
	}

	shipper.shipInform(clerks, pSession, pInfo.getRetries(), 
			   pInfo.getTimeout(), oids, dataTypes, values);

	return pStartCustomerID;
    }
    
    public void placeModificationOrder(String pHostString, int pPort, SnmpOrderInfo pInfo, 
				       String pRWCommunity, boolean pAtomicSet, 
				       String[] pOids, byte[] pDataTypes, Object[] pValues, 
				       SnmpCustomer pCustomer, int pStartCustomerID)
    {
	// Unwraps retries and timeout from the order info; the cache threshold plays no part in set
	// orders.
	placeModificationOrder(pHostString, pPort, pInfo.getRetries(), pInfo.getTimeout(), pRWCommunity, pAtomicSet, 
			pOids, pDataTypes, pValues, pCustomer, pStartCustomerID);
    }


    public void placeModificationOrder(InetAddress pHost, int pPort, SnmpOrderInfo pInfo,
				       String pRWCommunity, boolean pAtomicSet, 
				       String[] pOids, byte[] pDataTypes, Object[] pValues, 
				       SnmpCustomer pCustomer, int pStartCustomerID)
    {
	placeModificationOrder(pHost, pPort, pInfo.getRetries(), pInfo.getTimeout(), pRWCommunity, pAtomicSet, 
			pOids, pDataTypes, pValues, pCustomer, pStartCustomerID);
    }

    public void placeModificationOrder(String pHostString, int pPort, int pRetries, int pTimeout, 
				       String pRWCommunity, boolean pAtomicSet, 
				       String[] pOids, byte[] pDataTypes, Object[] pValues, 
				       SnmpCustomer pCustomer, int pStartCustomerID)
    {
	SysInfo.getLog().debug("SnmpServiceLocalImpl.placeModificationOrder()");

	// The same start and permission checks run again inside the InetAddress overload this
	// delegates to.
	if (running == false && startService() == false)
	{
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 118);
	    return;
	}
	    
        ensurePermission();

	try 
	{ 
	    placeModificationOrder(InetAddress.getByName(pHostString), pPort, 
				   pRetries, pTimeout, 
				   pRWCommunity, pAtomicSet, 
				   pOids, pDataTypes, pValues,
				   pCustomer, pStartCustomerID);
	}
        catch (UnknownHostException uhe) 
	{ 
	    // A host name that cannot be resolved delivers one failure per OID with the caller's
	    // starting IDs.
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 116);
	    return;
	}
    }
    
    public void placeModificationOrder(InetAddress pHost, int pPort, int pRetries, int pTimeout,
				       String pRWCommunity, boolean pAtomicSet, 
				       String[] pOids, byte[] pDataTypes, Object[] pValues, 
				       SnmpCustomer pCustomer, int pStartCustomerID)
    {
	SysInfo.getLog().debug("SnmpServiceLocalImpl.placeModificationOrder()");

	if (running == false && startService() == false)
	{
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 118);
	    return;
	}
	    
        ensurePermission();

	// The community goes into the second slot of the security info. The inspection path fills the
	// first slot with a read community instead.
	CSMSecurityInfo info = new CSMSecurityInfo("", pRWCommunity);
	String hostString = pHost.getHostAddress();

	SnmpRemoteAuthoritativeSession session = null;
	
	try 
	{ 
	    session = new SnmpRemoteAuthoritativeSession(hostString, pPort, 
							 0,
							 info);
	}
        catch (UnknownHostException uhe) 
	{ 
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 116);
	    return;
	}
        catch (SnmpSecurityException se)
	{
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 119);
	    return;
	}

	// A cache threshold of 0 is passed because set results are never cached.
	SnmpOrderInfo orderInfo = new SnmpOrderInfo(pTimeout, pRetries, 0L);
	
	try
	{
	    queueModificationOrder(session, orderInfo, pAtomicSet, pOids, pDataTypes, pValues, pCustomer, pStartCustomerID);
	}
	catch (IllegalArgumentException iae)
	{
	    // An IllegalArgumentException raised while queueing becomes per-OID failures instead of
	    // reaching the caller.
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 119);
	}
    }

    public int placeSetOrder(SnmpAuthoritativeSession pSession, SnmpOrderInfo pInfo,
			     boolean pAtSetOnce, String[] pOids, byte[] pDataTypes, Object[] pValues, 
			     SnmpCustomer pCustomer, int pStartCustomerID)
	throws IllegalArgumentException
    {
	SysInfo.getLog().debug("SnmpServiceLocalImpl.placeSetOrder()");

	if (!pSession.isRemote())
	    	throw new IllegalArgumentException("cSnmpAuthoritativeSession" +
					   " must be a 'remote' authoritative session"); 

	if (running == false && startService() == false)
	{
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 118);
	    return 0;
	}
	    
        ensurePermission();

	// Returns the next free customer ID, or 0 if the arguments fail validation in
	// queueModificationOrder.
	return queueModificationOrder(pSession, pInfo, pAtSetOnce, pOids, pDataTypes, pValues, pCustomer, pStartCustomerID);
    }

    public void placeInspectionOrder(String pHostString, int pPort,
				     SnmpOrderInfo pInfo, byte pInspectionType,
				     String pROCommunity, String[] pOids,
				     SnmpCustomer pCustomer, int pStartCustomerID)
    {
	// Unwraps retries, timeout and cache threshold from the order info for the expanded overload.
	placeInspectionOrder(pHostString, pPort, pInfo.getRetries(), pInfo.getTimeout(), pInfo.getCacheThreshhold(),
			     pInspectionType, pROCommunity, pOids, pCustomer, pStartCustomerID);
    }

    public void placeInspectionOrder(InetAddress pHost, int pPort, 
				     SnmpOrderInfo pInfo, byte pInspectionType,
				     String pROCommunity, String[] pOids,
				     SnmpCustomer pCustomer, int pStartCustomerID)
    {
	placeInspectionOrder(pHost, pPort, pInfo.getRetries(), pInfo.getTimeout(), pInfo.getCacheThreshhold(),
			     pInspectionType, pROCommunity, pOids, pCustomer, pStartCustomerID);
    }


    public void placeInspectionOrder(String pHostString, int pPort, 
				     int pRetries, int pTimeout, long pCacheDuration, byte pInspectionType,
				     String pROCommunity, String[] pOids,
				     SnmpCustomer pCustomer, int pStartCustomerID)
    {
	SysInfo.getLog().debug("SnmpServiceLocalImpl.placeInspectionOrder()");

	if (running == false && startService() == false)
	{
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 118);
	    return;
	}
	    
        ensurePermission();

	try 
	{ 
	    placeInspectionOrder(InetAddress.getByName(pHostString), pPort, 
				 pRetries, pTimeout, pCacheDuration,
				 pInspectionType, pROCommunity, pOids,
				 pCustomer, pStartCustomerID);
	}
        catch (UnknownHostException uhe) 
	{ 
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 116);
	    return;
	}
    }


    public void placeInspectionOrder(InetAddress pHost, int pPort, 
				     int pRetries, int pTimeout, long pCacheDuration, byte pInspectionType,
				     String pROCommunity, String[] pOids,
				     SnmpCustomer pCustomer, int pStartCustomerID)
    {
	SysInfo.getLog().debug("SnmpServiceLocalImpl.placeInspectionOrder()");

	if (running == false && startService() == false)
	{
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 118);
	    return;
	}
	    
        ensurePermission();

	// only Get (-96, 0xA0) and GetNext (-95, 0xA1) are accepted
	if (pInspectionType != -96 &&
	    pInspectionType != -95)
	{
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 117);
	    return;
	}

	SnmpRemoteAuthoritativeSession session = null;
	// The read community fills the first slot and the write slot is left empty.
	CSMSecurityInfo info = new CSMSecurityInfo(pROCommunity, "");

	String hostString = pHost.getHostAddress();
	
	try 
	{ 
	    session = new SnmpRemoteAuthoritativeSession(hostString, pPort, 
							 0, 
							 info);
	}
        catch (UnknownHostException uhe) 
	{ 
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 116);
	    return;
	}
        catch (SnmpSecurityException se)
	{
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 119);
	    return;
	}

	// Carries the caller's cache duration, which decides how the cached clerks treat existing
	// results.
	SnmpOrderInfo orderInfo = new SnmpOrderInfo(pTimeout, pRetries, pCacheDuration);

	try
	{
	    // Passing false sends these orders through the shared clerk cache rather than the atomic
	    // path.
	    queueInspectionOrder(session, orderInfo, false, pInspectionType, 
				 pOids, pCustomer, pStartCustomerID);
	}
	catch (IllegalArgumentException iae)
	{
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 117);
	}
    }

    public int placeGetBulkOrder(SnmpAuthoritativeSession pSession, SnmpOrderInfo pInfo, String[] pNonRepetitionOids, 
				  String[] pRepetitionOids, int pMaxRepetitions,
				  SnmpCustomer pCustomer, int pStartCustomerID)
	throws IllegalArgumentException
    {
	SysInfo.getLog().debug("SnmpServiceLocalImpl.placeGetBulkOrder()");
	
	if (!pSession.isRemote())
	    	throw new IllegalArgumentException("cSnmpAuthoritativeSession" +
					   " must be a 'remote' authoritative session"); 

	if (running == false && startService() == false)
	{
	    deliverFailedBulkOrders(pNonRepetitionOids, pRepetitionOids, pMaxRepetitions,
				    pCustomer, pStartCustomerID, 118);
	    return 0;
	}
	    
        ensurePermission();
	
	int clerksToCreate = 0;
	int nslots = 0;
	int rslots = 0;

	if (pNonRepetitionOids != null) nslots = pNonRepetitionOids.length;
	if (pRepetitionOids != null)  rslots = pRepetitionOids.length;

	// One clerk is created per expected result. Two non-repeaters and three repeaters with a
	// maximum of 4 give 2 + 3 × 4 = 14 clerks; a maximum of 0 counts each repeater once, and a
	// negative maximum leaves the count at 0.
	if (pMaxRepetitions > 0) clerksToCreate = nslots + (rslots * pMaxRepetitions);
	else if (pMaxRepetitions == 0) clerksToCreate = nslots + rslots;
	
	// A zero clerk count is refused along with missing arguments and version 0 sessions, since
	// GetBulk is not sent on those.
	if (pSession == null || pInfo == null || pCustomer == null || 
	    clerksToCreate == 0 || pSession.getSnmpVersion() == 0)
	{
	    deliverFailedBulkOrders(pNonRepetitionOids, pRepetitionOids, pMaxRepetitions,
				    pCustomer, pStartCustomerID, 117);
	    return 0;
	    
	}

	SnmpClerk[] clerks = new SnmpClerk[clerksToCreate];

	// IDs run from the start upward; for the 14-clerk example starting at 100, they are 100 to
	// 113, and 114 is returned.
	for (int i = 0; i < clerks.length; i++)
	{
	    clerks[i] = new SnmpGetBulkClerk(pCustomer, pStartCustomerID);
	    
	    pStartCustomerID++;
	    if (pStartCustomerID <= 0) pStartCustomerID = 1;
	}

	shipper.shipGetBulk(clerks, pSession, pInfo.getRetries(), pInfo.getTimeout(), pNonRepetitionOids, 
			    pRepetitionOids, pMaxRepetitions);

	return pStartCustomerID;
    }

    
    private void deliverFailedBulkOrders(String[] pNonRepetitionOids, String[] pRepetitionOids, int pMaxRepetitions,
				      SnmpCustomer pCustomer, int pStartCustomerID, int pError)
    {
	// Failures are expanded the same way clerks are counted, so the customer gets one failure per
	// result it would have received. If there are no OIDs at all, a single failure is delivered.
	String[] expanded = expandOids(pNonRepetitionOids, pRepetitionOids, pMaxRepetitions); 
	deliverFailures(expanded, pCustomer, pStartCustomerID, pError); 
    }

    public int placeGetNextOrder(SnmpAuthoritativeSession pSession, SnmpOrderInfo pInfo, boolean pCheckType, 
				 String[] pOids, SnmpCustomer pCustomer, 
				 int pStartCustomerID)
	throws IllegalArgumentException
    {
	SysInfo.getLog().debug("SnmpServiceLocalImpl.placeGetNextOrder()");
	
	if (!pSession.isRemote())
	    	throw new IllegalArgumentException("cSnmpAuthoritativeSession" +
					   " must be a 'remote' authoritative session"); 
	
	if (running == false && startService() == false)
	{
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 118);
	    return 0;
	}
	    
        ensurePermission();

	// pCheckType selects the path: true creates one atomic clerk per OID, and false reuses cached
	// inspection clerks.
	return queueInspectionOrder(pSession, pInfo, pCheckType, (byte) -95,
		 		    pOids, pCustomer, pStartCustomerID);
    }
    
    public int placeGetOrder(SnmpAuthoritativeSession pSession, SnmpOrderInfo pInfo, boolean pCheckType, 
			     String[] pOids, 
			     SnmpCustomer pCustomer, int pStartCustomerID)
	throws IllegalArgumentException
    {
	SysInfo.getLog().debug("SnmpServiceLocalImpl.placeGetOrder()");

	if (!pSession.isRemote())
	    	throw new IllegalArgumentException("cSnmpAuthoritativeSession" +
					   " must be a 'remote' authoritative session"); 
	if (running == false && startService() == false)
	{
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 118);
	    return 0;
	}
	    
        ensurePermission();

	return queueInspectionOrder(pSession, pInfo, pCheckType, (byte) -96,
		 		    pOids, pCustomer, pStartCustomerID);
    }
    
    synchronized void recreateTrapReceiver(SnmpTrapReceiver pReceiver, Exception pException)
    {
	ensurePermission();

	// Only a receiver that is still registered is replaced; a stale one that was already stopped
	// or swapped is ignored.
	int index = trapReceivers.indexOf(pReceiver);
	int port = 0;

	if (index != -1)
	{
	    port = pReceiver.getPort();

	    try
	    {
		SnmpTrapReceiver re = null;
		re = new SnmpTrapReceiver(this, port);
		// The replacement takes the same index, so the per-port count in trapPortCounts stays
		// valid without changes.
		trapReceivers.setElementAt(re, index);
		SysInfo.getLog().warning("Traps being received on port " + port + 
					 " were interrupted due to an exception (" + 
					 pException.getMessage() + "), some traps may have been lost.");
	    }
	    catch (BindException be)
	    {
		SysInfo.getLog().warning("Unable to receive traps on port " + port + " -- socket exception encountered.");
		SysInfo.getLog().warning(be.getMessage());
		// Failing to rebind the port is treated as fatal and escalated to an Error.
		throw new Error("SNMP Service cannot receive traps");
	    }
	    catch (SocketException se)
	    {
		SysInfo.getLog().warning("Unable to receive traps on port " + port + " -- socket exception encountered.");
		SysInfo.getLog().warning(se.getMessage());
		throw new Error("SNMP Service cannot receive traps");
	    }
	}
    }
    
    synchronized void dispatchTrap(DatagramPacket pPacket, int pPort)
    {
	// stop() nulls the tables, so packets that arrive after shutdown are dropped here.
	if (!running)
	    return;
	ensurePermission();

	int v1Listeners = 0;

	boolean trapDomainResolved = false;
	
	Enumeration listeners = trapProfilesByListener.keys();

	SnmpTrapProfileLocalImpl profile;
	SnmpTrapListener listener;
	
	while (listeners.hasMoreElements())
	{
	    listener = (SnmpTrapListener)listeners.nextElement();
	
	    Enumeration profiles = ((Vector)trapProfilesByListener.get(listener)).elements();

	    while (profiles.hasMoreElements())
	    {
		v1Listeners++;
		// We combine parsing with checking to see if the profile is for the packet
	    	profile = (SnmpTrapProfileLocalImpl)profiles.nextElement();
	    
		// Parsing doubles as matching: a null result means this profile does not accept the
		// packet.
		SnmpTrapEvent trapEvent = profile.parseTrapEvent(pPacket, pPort, trapDomainResolved, this);
	    	
		// After the first parse, later profiles are told the trap's domain is already resolved, so
		// that work is done once per packet.
		trapDomainResolved = true;

		// trapEvent is null when the profile does not match the packet;
		// each listener receives the event at most once.
	    	if (trapEvent != null)
	    	{
	    	    listener.trapReceived(trapEvent);
	    	    SysInfo.getLog().debug("SnmpServiceLocalImpl.incomingTrap(): delivered to listener");
	    	    break;
		}
	    }
	}
 	    
	// whenever any profile was examined, also parse the packet for version 1
	if (v1Listeners != 0)
	{
	    // Runs whenever at least one profile was examined, whether or not any listener matched.
	    SnmpTrapProfileLocalImpl.parseTrapEventForVersion(pPacket, pPort, 
							      1, 
							      trapDomainResolved, 
							      this);
	}
    }

    boolean startService()
    {
	SysInfo.getLog().trace("SnmpServiceLocalImpl.startService() : ENTERING");
	try
	{
	    // initialize() does nothing if the service is already running, so calling this again is
	    // harmless.
	    initialize();
	    SysInfo.getLog().trace("SnmpServiceLocalImpl.startService() : LEAVING");
	    return true;
	}
	catch (SocketException se)
	{
	    // A start failure is logged and reported as false; callers then deliver failures instead
	    // of throwing.
	    SysInfo.getLog().warning("UNABLE TO START SERVICE");
	    SysInfo.getLog().printStackTrace(se);
	    SysInfo.getLog().trace("SnmpServiceLocalImpl.startService() : LEAVING");
	    return false;
	}
    }

    Thread getCleanupThread()
    {
	// Returns null after stop() has run.
	return cleanupThread;
    }
    
    SnmpLoadingDock getLoadingDock() { return loadingDock; }
    
    // Constructors
    SnmpServiceLocalImpl() throws SocketException
    {
	SysInfo.getLog().trace("SnmpServiceLocalImpl constructor : ENTERING");
	// The service starts at construction, and a bind or host failure propagates as
	// SocketException.
	initialize();
	SysInfo.getLog().trace("SnmpServiceLocalImpl constructor : LEAVING");
    }

    // Internal Implementation
    private void releaseTrapPort(int pPort)
    {
	// Decrements the reference count for the port: a count of 3 is stored as 2, while a count of 1
	// removes the entry and stops and drops that port's receiver. The port must have been acquired
	// before.
	Integer portObj = new Integer(pPort);
	Integer ports = (Integer) trapPortCounts.get(portObj);
	
	if (ports.intValue() == 1)
	{
	    trapPortCounts.remove(portObj);
	    
	    for (Enumeration e = trapReceivers.elements(); e.hasMoreElements();)
	    {
	    	SnmpTrapReceiver re = (SnmpTrapReceiver) e.nextElement();
	    	if (re.getPort() == pPort)
	    	{
		    re.stop();
		    trapReceivers.removeElement(re);
		    return;
	    	}
	    }
	}
	else
	{
	    trapPortCounts.put(portObj, new Integer(ports.intValue() - 1));
	}
    }

    private void acquireTrapPort(int pPort)
    	throws SocketException
    {
	Integer portObj = new Integer(pPort);
	
	Integer ports = (Integer) trapPortCounts.get(portObj);
	
	if (ports != null)
	{
	    // A port already in use only gets its count raised; no new socket is bound.
	    trapPortCounts.put(portObj, new Integer(ports.intValue() + 1));
	}
	else
	{
	    try
	    {
		// The first profile on a port binds a new receiver. A BindException is turned into a
		// SocketException for the caller.
		trapReceivers.addElement(new SnmpTrapReceiver(this, pPort));
	    }
	    catch (BindException be)
	    {
		throw new SocketException(be.getMessage());
	    }
	    // The count is recorded only after the receiver was built, so a failed bind leaves no
	    // count behind.
	    trapPortCounts.put(portObj, new Integer(1));
	}
    }

    private int queueModificationOrder(SnmpAuthoritativeSession pSession, SnmpOrderInfo pInfo, boolean pAtSetOnce, 
				   String[] pOids, byte[] pDataTypes, Object[] pValues, 
				   SnmpCustomer pCustomer, int pStartCustomerID)
    {
	// All three arrays must be present, non-empty and of equal length; otherwise one failure per
	// OID is delivered and 0 is returned.
	if (pSession == null || pInfo == null || pCustomer == null || 
	    pOids == null || pDataTypes == null || pValues == null || pOids.length <= 0 ||
	    pDataTypes.length != pOids.length || pValues.length != pOids.length)
	{
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 117);
	    return 0;
	}

	SnmpClerk[] clerks = new SnmpClerk[pOids.length];
	
	// One modification clerk per OID: a start of 5 with three OIDs uses 5, 6 and 7 and returns 8.
	for (int i = 0; i < clerks.length; i++)
	{
	    clerks[i] = new SnmpModificationClerk(pCustomer, pStartCustomerID);
	    
	    pStartCustomerID++;
	    if (pStartCustomerID <= 0) pStartCustomerID = 1;
	}

	shipper.shipModifiers(clerks, pSession, pInfo.getRetries(), pInfo.getTimeout(), 
			      pAtSetOnce, pOids, pDataTypes, pValues, 0);

	return pStartCustomerID;
    }

    /* If pMaxReps > 0, then the following strings will be
       repeated pMaxReps times.
    */
    private String[] expandOids(String[] pOids, String[] pRepeaters, int pMaxReps)
    {	
	// For example, OIDs [a] with repeaters [r, s] and pMaxReps 2 give [a, r, s, r, s]. A pMaxReps
	// of 0 or less lists each repeater once, and a total of 0 returns null.
	int totalOids = 0;
	String[] expanded = null;
	int entries = 0;

	if (pOids != null) totalOids = pOids.length;
	if (pRepeaters != null) 
	{
	    if (pMaxReps > 0)
		totalOids = totalOids + (pRepeaters.length * pMaxReps);
	    else
		totalOids= totalOids + pRepeaters.length;
	}
	    
	if (totalOids > 0)
	{
	    entries = 0;
	    expanded = new String[totalOids];
	    
	    if (pOids != null)  
	    {
		for (int i = 0; i < pOids.length; i++) 
		{ 
		    expanded[entries] = pOids[i]; 
		    entries++;
		}
	    }

	    if (pRepeaters != null)
	    {
		if (pMaxReps > 0)
		{
		    for (int i = 0; i < pMaxReps; i++)
		    {
			for (int j = 0; j < pRepeaters.length; j++) 
			{ 
			    expanded[entries] = pRepeaters[j]; 
			    entries++;
			}
		    }
		}
		else
		{
		    for (int j = 0; j < pRepeaters.length; j++) 
		    { 
			expanded[entries] = pRepeaters[j]; 
			entries++;
		    }
		}
	    }
	}
	
	return expanded;
    }

    private int queueInspectionOrder(SnmpAuthoritativeSession pSession, SnmpOrderInfo pInfo, boolean pAtSetOnce,
				     byte pInspectionType, String[] pOids, SnmpCustomer pCustomer, int pStartCustomerID)
    {
	// Any missing argument or an empty OID list delivers failures and returns 0.
	if (pSession != null && pInfo != null && pCustomer!= null && pOids != null && pOids.length > 0)
	{
	    if (pAtSetOnce)
	    {
				
		// The atomic path creates one clerk per OID with consecutive IDs and ships them all as one
		// request, bypassing the cache.
		SnmpClerk[] atomics = new SnmpClerk[pOids.length];
		
		for (int i = 0; i < atomics.length; i++)
		{
		    atomics[i] = new SnmpAtomicInspectionClerk(pCustomer, pStartCustomerID);
		    pStartCustomerID++;
		    
		    if (pStartCustomerID <= 0) pStartCustomerID = 1;
		}
		
		shipper.shipAtomicInspectors(atomics, pSession, pInfo.getRetries(), pInfo.getTimeout(), pInspectionType, pOids);
	    }
	    else
	    {
		SnmpInspectionClerk client = null;

		// The key prefix joins the session key, retries, timeout and inspection type with ':', so
		// orders differing in any of these never share a clerk.
		String prefix = ((SnmpAbstractAuthoritativeSession)pSession).getKey() + ':' + 
		    pInfo.getRetries() + ':' + pInfo.getTimeout() + ':' + pInspectionType;

		// A zero cache threshold gets a clerk of its own: a sequential
		// identifier is appended to the key.
		if (pInfo.getCacheThreshhold() == 0) 
		{
		    synchronized(clerkSequence)
		    {
			prefix = prefix + clerkSequence.toString();
			clerkSequence = new Integer(clerkSequence.intValue() + 1);
		    }
		}

		for (int i = 0; i < pOids.length; i++)
		{
		    // The OID is appended directly to the prefix, giving one cached clerk per OID per
		    // prefix.
		    String key = prefix + pOids[i];
		    
		    client = (SnmpInspectionClerk) inspectionClerks.get(key);
		    
		    if (client == null)
		    {
			// Checked again under the lock, so two callers missing the same key at once end up
			// sharing one clerk.
			synchronized (inspectionClerks)
			{
			    client = (SnmpInspectionClerk) inspectionClerks.get(key);
			    
			    if (client == null) 
			    {
				client = new SnmpInspectionClerk(shipper, pSession, pInfo.getRetries(), pInfo.getTimeout(),
								 pInspectionType, pOids[i]);
				inspectionClerks.put(key, client);
			    }
			}
		    }

		    // Every OID is given to its clerk with that customer's ID and the caller's cache
		    // threshold.
		    client.fetchOrQueue(pCustomer, pStartCustomerID, pInfo.getCacheThreshhold());
		    
		    pStartCustomerID++;
		    if (pStartCustomerID <= 0) pStartCustomerID = 1;
		}
	    }
	}
	else
	{
	    deliverFailures(pOids, pCustomer, pStartCustomerID, 117);
	    return 0;
	}
	
	return pStartCustomerID;
    }

    private void deliverFailures(String[] pOids, SnmpCustomer pCustomer, 
				 int pStartCustomerID, int pError)
    {
	// With a null customer, the failure is only logged.
	SysInfo.getLog().debug(SnmpConstants.errorIDToString(pError));
	
	if (pCustomer != null)
	{
	    if (pOids != null && pOids.length > 0)
	    {
		// Each OID gets one failure with consecutive IDs; a start of 7 with three OIDs reports 7,
		// 8 and 9.
		for (int j = 0; j < pOids.length; j++)
		{
		    pCustomer.deliverFailedOrder(pStartCustomerID, pError);
		    pStartCustomerID++;
		}
	    }
	    else
	    {
		// With no OIDs, a single failure is reported at the start ID, so the customer still hears
		// back.
		pCustomer.deliverFailedOrder(pStartCustomerID, pError);
	    }
	}
    }
    
    // Default Values -- both as convenience and to associate flags for quick access.
    static private final char SEPARATOR = ':';
    /**
     * Set true only at the end of initialize(), after all shared state exists, and cleared at the
     * end of stop().
     */
    private boolean running = false;
    
    private synchronized void initialize() throws SocketException
    {
	SysInfo.getLog().trace("SnmpServiceLocalImpl.start() : ENTERING");

	// Running again while already running does nothing, which lets startService() be called from
	// any entry point.
	if (!running)
	{
	    trapPortCounts = new Hashtable();
	        trapProfilesByListener = new Hashtable();
	        trapReceivers = new Vector();
	        random = new Random();

	        try
	        {
	            // The loading dock is created before the shipper because the shipper is built on
	            // it.
	            loadingDock = new SnmpLoadingDock();
	            shipper = new SnmpShipper(loadingDock);
	        }
	        catch (UnknownHostException uhe)
	        {
	            // A host lookup failure during setup is reported as SocketException, the one
	            // exception type this method declares.
	            throw new SocketException(uhe.getMessage());
	        }
	        
	        // Created before the cleanup thread starts, because run() clones this table
	        // immediately.
	        inspectionClerks = new Hashtable();
	        
	        cleanupThread = new Thread(this, "Clerk Cleanup");
	        
	    SysInfo.getLog().debug("Starting Clerk Cleanup thread");
	    
	        // Runs below normal priority so pruning yields to threads doing order work.
	        cleanupThread.setPriority(Thread.NORM_PRIORITY - 1);
	        cleanupThread.start();
	        
	        // Started before any order can be placed; trap and inform orders read the system
	        // uptime from this clock.
	        SnmpSystemClock.start();

	        // Instantiate Security Module Instances
	        CSMSecurityModel csm = new CSMSecurityModel();
	        USMSecurityModel usm = new USMSecurityModel();
	        
	        securityManager = new SnmpSecurityManagerLocalImpl();
	        securityManager.registerSecurityModel(csm);
	        securityManager.registerSecurityModel(usm);
		
		// Set last, so a failure anywhere above leaves the service marked as not running, and the
		// next call tries again.
		running = true;
	    SysInfo.getLog().info("SnmpService Started");
	}
	SysInfo.getLog().trace("SnmpServiceLocalImpl.start() : LEAVING");
    }

    // Asks the hosting browser for network access (1 = Netscape, 2 = Microsoft).
    private void ensurePermission()
    {
	// Asks the hosting browser's privilege API for network access before sockets are used. Under
	// any other value, nothing is requested.
	if (BrowserHelper.getBrowser() == 1)
	{
	    PrivilegeManager.enablePrivilege("UniversalConnect");
	}
	else if (BrowserHelper.getBrowser() == 2)
	{
	    PolicyEngine.assertPermission(PermissionID.NETIO);
	}
    }

    private String resolveOid(String pOid)
    {
	// Only strings starting with a letter are treated as MIB names; dotted OIDs and null are
	// returned unchanged.
	if (pOid == null || !Character.isLetter(pOid.charAt(0)))
	{
	    return pOid;
	}

	String resolution = MibUtils.resolveObjectName(pOid);

	// A name the MIB cannot resolve is passed through as given.
	return resolution != null ? resolution : pOid;
    }
}
