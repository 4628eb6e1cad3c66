/*
 * Packs SNMP requests into invoices and hands them to the loading dock given at construction.
 * Single-name requests from shipInspector are coalesced: requests with the same session key, PDU
 * type, timeout and retries share one open invoice, which is tracked in invoicesByKey and queued
 * with a timestamp. A background thread started by the constructor dequeues each entry, waits out
 * the configured buffer delay, unregisters the invoice and sends it. The other ship methods build
 * a complete invoice and send it at once on the caller's thread. Ship methods and the unregister
 * step lock this shipper, so no bind is added to an invoice after it leaves the map.
 */
package com.qualelio.services.protocol.snmp;

import com.qualelio.services.protocol.snmp.mib.MibUtils;
import com.qualelio.util.ds.Pair;
import com.qualelio.util.ds.Queue;
import com.qualelio.util.log.SysInfo;

import java.util.Hashtable;

class SnmpShipper implements Runnable
{
    /**
     * Set by shutdown, but run checks it only after a dequeue, so whichever entry comes out next
     * ends the loop and is not sent.
     */
    private boolean shuttingDown = false;
    private SnmpLoadingDock party;
    private Thread myThread;
    /**
     * Entries are Pair(long[]{queue time in ms}, Pair(key, invoice)); only shipInspector and
     * shutdown's sentinel insert them.
     */
    private Queue invoiceQueue;
    /**
     * Maps a coalescing key to the invoice that is still open for more binds; read and changed
     * only while holding this object's lock.
     */
    private Hashtable invoicesByKey;

    public void run()
    {
	SysInfo.getLog().trace("Starting SnmpShipper..");

	SnmpInvoice invoice = null;
	
	try {
	    // The loop runs only while myThread is the running thread, so the constructor must assign
	    // myThread before calling start().
	    while(myThread == Thread.currentThread()) {
		try {
		    Pair entry = null;
                    
		    // A null result from remove is retried, so the code below always has an entry.
		    while(entry == null) {
			SysInfo.getLog().debug("SnmpShipper.run() : blocking on m_cInvoicesQueue.remove");
			entry = (Pair)invoiceQueue.remove();
			SysInfo.getLog().debug("SnmpShipper.run() : removed from m_cInvoicesQueue");
		    }
		    
		    // This check comes before entry.first is read, because the shutdown sentinel carries
		    // null parts.
		    if(shuttingDown) {
			SysInfo.getLog().debug("SnmpShipper caught shutdown request..");
			return;
		    }
		    
		    // wait until the packing delay has passed since the invoice was queued
		    if(SnmpServiceConfiguration.bufferDelay > 0) {
			// Queued at 1000 ms with a 200 ms delay, and now 1050 ms, the thread sleeps 150 ms; a
			// negative result means the delay has already passed.
			long pauseTime = ((long[])entry.first)[0] + SnmpServiceConfiguration.bufferDelay -
			    System.currentTimeMillis();
			
			if(pauseTime > 0) {
			    try {
				SysInfo.getLog().debug("SnmpShipper.run() : sleeping..");
				// An interrupt is swallowed and the invoice is sent early, not dropped.
				Thread.currentThread().sleep(pauseTime);
			    }
			    catch (InterruptedException e) {
			    }
			    
			    SysInfo.getLog().debug("SnmpShipper.run() : awake");
			}
		    }
		    
		    // Removal holds the same lock as shipInspector, so no clerk can be added to this
		    // invoice after it is unregistered.
		    synchronized(this) {
			invoice = (SnmpInvoice)((Pair)entry.second).second;
			SnmpInvoice temp = (SnmpInvoice)invoicesByKey.remove(((Pair)entry.second).first);
			// If invoice A filled up, B was stored under the same key and queued after A;
			// dequeuing A removes B, so B is put back to keep receiving binds.
			if(temp != invoice) {
			    SysInfo.getLog().debug("SnmpShipper.run() : OOPS! Removed Invoice by mistake!");
			    invoicesByKey.put(((Pair)entry.second).first, temp);
			}
		    }
		    
		    SysInfo.getLog().debug("SnmpShipper.run() : sending shipment");
		    party.send(invoice);
		    
		}

		catch(OutOfMemoryError e) {
		    System.gc();
		    System.runFinalization();
		    SysInfo.getLog().printStackTrace(e);
		}

		catch(Exception e) {
		    SysInfo.getLog().printStackTrace(e);
		}

		catch(ThreadDeath e) {
		    SysInfo.getLog().info("SnmpShipper.run(): ThreadDeath");
		    throw e;
		}

		catch(Error e) {
		    SysInfo.getLog().printStackTrace(e);
		}
	    }
	}
	finally {
	    SysInfo.getLog().trace("SnmpShipper.run(): thread is exiting");
	}
    }

    synchronized void shutdown()
    {
	SysInfo.getLog().trace("Shutting down SnmpShipper..");
	shuttingDown = true;
	// The sentinel wakes run if it is blocked in remove, so it can see the flag and return.
	invoiceQueue.insert(new Pair((long[])null, (Pair)null));
    }

    synchronized void shipInspector(SnmpClerk clerk, SnmpAuthoritativeSession session,
				    int timeOut, int retries, byte pduType, String name)
    {
	SysInfo.getLog().trace("SnmpShipper.shipInspector() : ENTERING");
	String inspectedName = name;
	
	try {
	    try {
		// An empty or null name throws here and is caught below, so the clerk gets the same result
		// as for an unknown name; names not starting with a letter are used as given.
		if(Character.isLetter(inspectedName.charAt(0))) {
		    inspectedName = MibUtils.resolveObjectName(inspectedName);
		
		    if(inspectedName == null) {
			SysInfo.getLog().debug("SnmpShipper.shipInspector() : no such name");
			clerk.receiveBadShipment(2);
			return;
		    }
		}
	    }
	    catch(Exception e) {
		SysInfo.getLog().debug("SnmpShipper.shipInspector(...) : error resolving name " +
				       inspectedName + ": " + e.getMessage());
		clerk.receiveBadShipment(2);
		return;
	    }

	    // Session key S, type t, timeout 5000 and retries 2 give "S:t:5000:2"; only requests with
	    // equal keys share an invoice.
	    String key = ((SnmpAbstractAuthoritativeSession)session).getKey() + ":" +
		pduType + ":" + timeOut + ":" + retries;


	    SnmpInvoice invoice = null;
	    boolean createNew = false;

	    invoice = (SnmpInvoice)invoicesByKey.get(key);
	
	    if(invoice != null) {
		try {
		    invoice.addClerkBind(clerk, inspectedName, (byte)5, null);
		    SysInfo.getLog().debug("SnmpShipper.shipInspector(...) : PDU Packing for " +
					   inspectedName);
		}
	    
		catch(SnmpRequestFullException e) {
		    SysInfo.getLog().trace("SnmpShipper.shipInspector(...) : FULL Invoice");
		    createNew = true;
		}
	    }
	
	    else {
		SysInfo.getLog().debug("SnmpShipper.shipInspector(...) : NOT PDU Packing for " +
				       inspectedName);
		createNew = true;
	    }

	    if(createNew) {
		invoice = new SnmpInvoice(session, timeOut, retries, pduType, 0, 0, true);
	    
		try {
		    invoice.addClerkBind(clerk, inspectedName, (byte)5, null);
		}
	    
		catch(SnmpRequestFullException e) {
		    clerk.receiveBadShipment(1);
		    return;
		}

		long timeStamp[] = new long[1];
		timeStamp[0] = System.currentTimeMillis();
	    
		invoicesByKey.put(key, invoice);
		// The queue time stored here is what run counts the buffer delay from.
		invoiceQueue.insert(new Pair(timeStamp, new Pair(key, invoice)));
	    }
	}
	finally {
	    SysInfo.getLog().trace("SnmpShipper.shipInspector() : LEAVING");
	}
    }

    /**
     * Sends every name in one invoice or none: clerks, types and values are indexed in step with
     * names, and any failure reports to every clerk.
     */
    synchronized void shipInform(SnmpClerk[] clerks, SnmpAuthoritativeSession session,
				 int timeOut, int retries, String names[], byte types[],
				 Object values[]) throws IllegalArgumentException
    {
	SnmpInvoice invoice = null;
	// inform request
	invoice = new SnmpInvoice(session, timeOut, retries, (byte)-90, 0, 0, false);
		
	for(int i = 0; i < names.length; i++) {
	    String name = names[i];
	    
	    try {
		if(Character.isLetter(name.charAt(0))) {
		    name = MibUtils.resolveObjectName(name);
		
		    if(name == null) {
			SysInfo.getLog().debug("SnmpShipper.shipInform() : no such name");
			for(int j = 0; j < clerks.length; j++)
			    clerks[j].receiveBadShipment(2);

			return;
		    }
		}
	    }
	    catch(Exception e) {
		SysInfo.getLog().debug("SnmpShipper.shipInform(...) : error resolving name " +
				       name + ": " + e.getMessage());
		for(int j = 0; j < clerks.length; j++)
		    clerks[j].receiveBadShipment(2);
		
		return;
	    }
	    
	    try {
		invoice.addClerkBind(clerks[i], name, types[i], values[i]);
	    }
		    
	    catch(SnmpRequestFullException e) {
		for(int j = 0; j < clerks.length; j++)
		    clerks[j].receiveBadShipment(1);
	
		return;
	    }
	}
	
	party.send(invoice);
    }
    
    /**
     * Registers every clerk before any bind, then adds non-repeater names before repeaters, so the
     * leading binds match the non-repeater count given to the invoice.
     */
    synchronized void shipGetBulk(SnmpClerk[] clerks, SnmpAuthoritativeSession session, 
				  int timeOut, int retries, String[] nonRepeaters, String[] repeaters, int maxRepetitions)
    {
	SnmpInvoice invoice = null;
	
	int num_non_repeaters = 0;
	if (nonRepeaters != null) { 
	    num_non_repeaters = nonRepeaters.length;
	}

	// get-bulk request
	invoice = new SnmpInvoice(session, timeOut, retries, (byte)-91, 
	    num_non_repeaters, maxRepetitions, false);

	for (int i = 0; i < clerks.length; i++) {
	    try {
		invoice.addClerk(clerks[i]);
	    } catch (SnmpRequestFullException e) {
		for (int j = 0; j < clerks.length; j++) {
		    clerks[j].receiveBadShipment(1);
		}
		return;
	    }
	}
		
	String name;
	if (nonRepeaters != null) {
	    for(int i = 0; i < nonRepeaters.length; i++) { 
		name = nonRepeaters[i];
	    
		try {
		    if(Character.isLetter(name.charAt(0))) {
			name = MibUtils.resolveObjectName(name);
		
			if(name == null) {
			    SysInfo.getLog().debug("SnmpShipper.shipGetBulk() : no such name");
			    for(int j = 0; j < clerks.length; j++)
				clerks[j].receiveBadShipment(2);

			    return;
			}
		    }
		}
		catch(Exception e) {
		    SysInfo.getLog().debug("SnmpShipper.shipGetBulk(...) : error resolving name " +
					   name + ": " + e.getMessage());
		    for(int j = 0; j < clerks.length; j++)
			clerks[j].receiveBadShipment(2);
		
		    return;
		}
	    
		invoice.addNullBind(name);
	    }
	}
	
	if (repeaters != null) {
	    for(int i = 0; i < repeaters.length; i++) { 
		name = repeaters[i];
	    
		try {
		    if(Character.isLetter(name.charAt(0))) {
			name = MibUtils.resolveObjectName(name);
		
			if(name == null) {
			    SysInfo.getLog().debug("SnmpShipper.shipGetBulk() : no such name");
			    for(int j = 0; j < clerks.length; j++)
				clerks[j].receiveBadShipment(2);

			    return;
			}
		    }
		}
		catch(Exception e) {
		    SysInfo.getLog().debug("SnmpShipper.shipGetBulk(...) : error resolving name " +
					   name + ": " + e.getMessage());
		    for(int j = 0; j < clerks.length; j++)
			clerks[j].receiveBadShipment(2);
		
		    return;
		}
	    
		invoice.addNullBind(name);

	    }
	}
	
	party.send(invoice);
    }

    /**
     * Without transactions, names that overflow one invoice spill into further invoices through
     * recursion; with transactions, an overflow fails every clerk from startFrom.
     */
    synchronized void shipModifiers(SnmpClerk[] clerks, SnmpAuthoritativeSession session,
				    int timeOut, int retries, boolean doTransactions, String names[], byte types[],
				    Object values[], int startFrom)
    {
	SnmpInvoice invoice = null;
	boolean itemsPacked = false;
	    
	// set request
	invoice = new SnmpInvoice(session, timeOut, retries, (byte)-93,
				  0, 0, !doTransactions);
		
	for(int i = startFrom; i < names.length; i++) {
	    String name = names[i];
	    
	    try {
		if(Character.isLetter(name.charAt(0))) {
		    name = MibUtils.resolveObjectName(name);
		
		    if(name == null) {
			SysInfo.getLog().debug("SnmpShipper.shipModifiers() : no such name");
			for(int j = startFrom; j < clerks.length; j++)
			    clerks[j].receiveBadShipment(2);

			return;
		    }
		}
	    }
	    catch(Exception e) {
		SysInfo.getLog().debug("SnmpShipper.shipModifiers(...) : error resolving name " +
				       name + ": " + e.getMessage());
		for(int j = startFrom; j < clerks.length; j++)
		    clerks[j].receiveBadShipment(2);
		
		return;
	    }
	    
	    try {
		invoice.addClerkBind(clerks[i], name, types[i], values[i]);
		itemsPacked = true;
	    }
		    
	    catch(SnmpRequestFullException e) {
		if(doTransactions) {
		    for(int j = startFrom; j < clerks.length; j++)
			clerks[j].receiveBadShipment(1);

		    return;
		}
		else {
		    // If capacity is 3 and there are 5 names, names 0 to 2 fit and 3 overflows, so the
		    // recursive call packs 3 and 4 and sends them before this call sends 0 to 2. If even
		    // the first name does not fit, only its clerk fails and the rest go on.
		    if(i == startFrom) {
			clerks[i].receiveBadShipment(1);
			shipModifiers(clerks, session, timeOut, retries, doTransactions, names, types, values, i + 1);
		    }
		    else
			shipModifiers(clerks, session, timeOut, retries, doTransactions, names, types, values, i);
		}
		
		// The later names have been handled by the recursive call, so this loop must stop.
		break;
	    }
	}
	
	// Nothing is sent when no bind fitted, for example when startFrom is past the end of names.
	if(itemsPacked)
	    party.send(invoice);
    }
    
    /**
     * Puts every name into one invoice of the given request type, with no values, and sends it
     * only if all names resolve and fit.
     */
    synchronized void shipAtomicInspectors(SnmpClerk[] clerks, SnmpAuthoritativeSession session, 
					   int timeOut, int retries, byte requestType, String[] names)
    {
	SnmpInvoice invoice = null;
	invoice = new SnmpInvoice(session, timeOut, retries, requestType, 0, 0, false);
		
	for(int i = 0; i < names.length; i++) {
	    String name = names[i];
	    
	    try {
		if(Character.isLetter(name.charAt(0))) {
		    name = MibUtils.resolveObjectName(name);
		
		    if(name == null) {
			SysInfo.getLog().debug("SnmpShipper.shipAtomicInspectors() : no such name");
			for(int j = 0; j < clerks.length; j++)
			    clerks[j].receiveBadShipment(2);

			return;
		    }
		}
	    }
	    catch(Exception e) {
		SysInfo.getLog().debug("SnmpShipper.shipAtomicInspectors(...) : error resolving name " +
				       name + ": " + e.getMessage());
		for(int j = 0; j < clerks.length; j++)
		    clerks[j].receiveBadShipment(2);
		
		return;
	    }
	    
	    try {
		invoice.addClerkBind(clerks[i], name, (byte)5, null);
	    }
	    
	    catch(SnmpRequestFullException e) {
		for(int j = 0; j < clerks.length; j++)
		    clerks[j].receiveBadShipment(1);
	
		return;
	    }
	    
	}
	
	party.send(invoice);
    }
    
    /**
     * Fields must be set before the thread starts, because run reads them straight away.
     */
    SnmpShipper(SnmpLoadingDock p)
    {
	party = p;
	invoicesByKey = new Hashtable();
	invoiceQueue = new Queue(50, 50);
	
	myThread = new Thread(this, "SnmpShipper");
	myThread.start();
    }

}
