package com.qualelio.services.protocol.snmp;

import com.qualelio.util.concurrency.ThreadResource;
import com.qualelio.util.ds.Pair;
import com.qualelio.util.log.SysInfo;

import java.util.Vector;

/**
 * <code>SnmpInspectionClerk</code> represents a connection
 * to the agent.  It is presumed that the connection is made
 * before the shipper is started up.  The purpose of this object
 * is to help the SNMP Service perform its 
 * caching functionality.
 *
 */
class SnmpInspectionClerk implements SnmpClerk, Runnable
{
	// CLASS CONSTRUCTOR
	
	SnmpInspectionClerk(	SnmpShipper shipperToUse, 
							SnmpAuthoritativeSession sessionToUse, 
							int requestIDtoUse, 
							int timeoutSecondsToUse, 
							byte pduTypeToUse,
							String oidToUse)
	{
		super();
		
		// entering
		SysInfo.getLog().trace("SnmpInspectionClerk(" + 
							shipperToUse + "," + 
                	  		sessionToUse.getAgentHostIPAddress() + "," + 
							sessionToUse.getAgentHostPort() + "," + 
							requestIDtoUse + "," + 
							timeoutSecondsToUse + "," + 
							pduTypeToUse + "," + 
							oidToUse + ") : ENTERING");
		
		shipper = shipperToUse;
		session = sessionToUse;
		requestId = requestIDtoUse;
		timeoutSeconds = timeoutSecondsToUse;
		pduType = pduTypeToUse;
		oid = oidToUse;
		
		setInFlight(false);
		
		waiters = new Vector<Object>();

		// leaving
		SysInfo.getLog().trace("SnmpInspectionClerk(" +
							shipperToUse + "," + 
                	  		sessionToUse.getAgentHostIPAddress() + "," + 
							sessionToUse.getAgentHostPort() + "," + 
							requestIDtoUse + "," + 
							timeoutSecondsToUse + "," + 
							pduTypeToUse + "," + 
							oidToUse + ") : LEAVING");
	}
	
	// INSTANCE DATA
	
	private SnmpShipper shipper;
	
	private SnmpAuthoritativeSession session;
	
	private String oid;
	
	private int timeoutSeconds;
	
	private byte pduType;
	
	private int requestId;
	
	private boolean inFlight;

	private long pendingSince;

	/**
	 * Time of the last response, success or failure. It stays 0 until the first response, and
	 * isCacheStale treats 0 as nothing cached yet.
	 */
	private long lastUpdated;
	
	private long maxAge = 0L;	// max age ever requested
	
	private Vector waiters; 
	
	private SnmpVarBind bind;
	private int errorCode;
	private boolean succeeded;
	private static final String poolName = "SnmpInpectionClerkPool";
	
	static
	{
			ThreadResource.allocatePool(poolName, POOL_NUM_THREADS, 5);
	}
	
	// CLASS METHODS

	/** 
	 * Recieves an asynchronous callback that provides a responce from the 
	 * backend service.
	 *
	 * @param aStatus  an <code>int</code> indicating status
	 * @see com.qualelio.services.protocol.snmp.SnmpClerk#receiveBadShipment
	 *
	 */
	public synchronized void receiveBadShipment(int aStatus)
	{
		// A failure also refreshes lastUpdated. Until the requested age passes, cache hits repeat
		// this failure to new waiters.
		lastUpdated = System.currentTimeMillis();
		succeeded = false;
		setInFlight(false);
    	this.errorCode = aStatus;
    	ThreadResource.allocateResource(poolName, this);
	}
	                 
	/** 
	 * Recieves an asynchronous callback that provides a response from the 
	 * backend service.
	 *
	 * @param aBind an <code>SnmpVarBind</code> containing the result 
	 *		of the successful request
	 * @see com.qualelio.services.protocol.snmp.SnmpClerk#receiveGoodShipment
	 *
	 */
	public synchronized void receiveGoodShipment(SnmpVarBind aBind)
	{
		lastUpdated = System.currentTimeMillis();
		succeeded = true;
		setInFlight(false);
    	bind = aBind;
    	ThreadResource.allocateResource(poolName, this);
	}

    /**
     * @see java.lang.Runnable#run()
     */
    public void run() 
    { 
    	SysInfo.getLog().trace("SnmpInspectionClerk.run(): " +
    		"thread is starting");
 
		 Pair[] customersAndIDs = null;
		 int aErrorCode;
		 boolean aSucceeded;
    	
    	//lint -e{521}
		synchronized (this)
		{
			// so copy out all the waiters that are still hanging around
			customersAndIDs = new Pair[waiters.size()];
			// The waiters are drained, so each one is delivered once. Anyone queued after this
			// copy waits for a later run.
			waiters.copyInto(customersAndIDs);
			waiters.removeAllElements();
			aErrorCode = errorCode;
			aSucceeded = succeeded;
		} // synchronized (this)
    	
		if (aSucceeded)
		{
			for (int i = 0; i < customersAndIDs.length; i++)
			{
				Pair entry = customersAndIDs[i];
				((SnmpCustomer)entry.first).deliverSuccessfulOrder(((Integer)entry.second).intValue(), bind);
			}
		}
		else
		{
			for (int i = 0; i < customersAndIDs.length; i++)
			{
				Pair entry = customersAndIDs[i];
				((SnmpCustomer)entry.first).deliverFailedOrder(((Integer)entry.second).intValue(), aErrorCode);
			}
		}

    	SysInfo.getLog().trace("SnmpInspectionClerk.run(): " +
    		"thread is exiting");
    }

	/**
	 * Queues a customer and its request id. A miss (maxAge 0, or a result older than
	 * maxAgeMilliseconds) sends one query. A hit schedules delivery of the stored outcome at once.
	 * While a query is pending, the caller is only queued.
	 */
	synchronized void fetchOrQueue(SnmpCustomer whoAmI, int reqID, long maxAgeMilliseconds)
	{
		// remember the max age requested so we can figure out how long to
		// cache it when the bind comes back
		if (maxAgeMilliseconds > maxAge)
			maxAge = maxAgeMilliseconds;
		
		if (inFlight == false)
		{
			// Example: with lastUpdated 10000 and maxAge 5000, time 15000 is a miss (10000 >=
			// 10000) and 14999 is a hit. The first call always misses because lastUpdated is 0.
			if (maxAgeMilliseconds == 0 
            	|| (System.currentTimeMillis() - maxAgeMilliseconds) >= lastUpdated )
			{
				// cache used last time is too old
				SysInfo.getLog().debug("Cache MISS for OID: " + oid);
				setInFlight(true);
				// Shipping before queueing the waiter is fine. This method holds the monitor, and
				// run needs it to copy the waiters, so no reply can be delivered before the waiter
				// is listed.
				shipper.shipInspector(this, session, requestId, timeoutSeconds, pduType, oid);
				waiters.addElement(new Pair(whoAmI, new Integer(reqID)));
			}
			else
			{
				// cached binding worked
				SysInfo.getLog().info("Cache HIT for OID: " + oid);
				waiters.addElement(new Pair(whoAmI, new Integer(reqID)));
				ThreadResource.allocateResource(poolName, this);
			}
		}
		else // someone else already asked for it, so we don't shoot
				// a query at the agent, we just wait for the response
		{
			waiters.addElement(new Pair(whoAmI, new Integer(reqID)));
		}
	}

	// this bad boy is not thread-safe
	private void setInFlight(boolean c)
	{
		if (c)
		{
			inFlight = true;
			pendingSince = System.currentTimeMillis();
		}	
		else
			inFlight = false;
	}
	
	private void expireIfStale()
	{
		// A pending query gets 60 s plus its own timeout before every waiter is failed with
		// SNMP_ERR_TIMEOUT. With timeoutSeconds 5, that is 65000 ms. This runs under
		// isCacheStale's lock.
		if ((inFlight) && 
			(System.currentTimeMillis() - pendingSince) > 60000 + timeoutSeconds * 1000)
		{
			// force the error message to go out
			// this saves us from ever causing duplicate transmissions or 
			// SnmpExceptions.
			// VERY IMPORTANT NOTE: WE ASSUME THAT THE TIMEOUT METHOD
			// WILL BE CALLED WHEN MESSAGE SEND TIMES OUT, OTHERWISE
			// INFINITE REQUESTS MAY BE THE CONSEQUENCE.
			receiveBadShipment(SnmpConstants.SNMP_ERR_TIMEOUT);
			setInFlight(false);
		}
	}
	
	/**
	 * Returns true only when nothing is pending, at least one response has arrived, and that
	 * response is older than the larger of cacheExpireFactor * maxAge and cacheExpireFloor
	 * seconds.
	 */
	synchronized boolean isCacheStale()
	{	
		// privately test timeouts
		expireIfStale();
		
		// don't allow cache to get too old
		long cacheTooOld;
		
		// Example: with factor 3 and maxAge 10000 ms against a 20 s floor, the limit is 30000 ms.
		if ((SnmpServiceConfiguration.cacheExpireFactor * maxAge) > (SnmpServiceConfiguration.cacheExpireFloor * 1000))
			cacheTooOld = SnmpServiceConfiguration.cacheExpireFactor * maxAge;
		else
			cacheTooOld = SnmpServiceConfiguration.cacheExpireFloor * 1000;
		
		return (inFlight == false) && 
			(lastUpdated != 0) && 
			(lastUpdated + cacheTooOld) < System.currentTimeMillis();
	}

}
