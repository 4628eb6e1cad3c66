package com.qualelio.services.protocol.snmp;

import com.qualelio.util.Assert;

import java.util.Vector;

/**
 * Represents a bundle of data that represents what needs to be sent to the 
 * agent.  Each var bind must be accompanied by one or more
 * SnmpClerks to fill the order.  Multiple pairs of VBs (and their clerks), share 
 * invoice.
 *
 */
class SnmpInvoice
{
	SnmpVarBind getBindAt(int index)
	{
		// Returns null for any index outside the binds instead of throwing.
		return (index >= 0 && index < binds.size()) ? 
				(SnmpVarBind)binds.elementAt(index) : 
				null;
	}
	
	public void timeout()
	{
		// Spends one retry and stops at zero, so timeouts after the last retry change nothing.
		if (retriesLeft > 0)
			retriesLeft--;
	}
	
	/**
	 * @return an int representing the remaining number of times this
	 * request will be retried
	 */
	public int getRetriesLeft()
	{
		return retriesLeft;
	}
	
	/**
	 * @return an int representing the time, in seconds, that shall elapse
	 * before this request times out
	 */
	public int getTimeout()
	{
		return timeout;
	}
	
	/**
	 * Many requests are made as one atomic request, but some requests are composed
	 * of several smaller, now-atomic requests.  For instance, getNext operations
	 * may not be broken up at all, while multiple varbind sets may represent
	 * components of several smaller atomic requests. Getbulks may not be broken up
	 * at all.
	 * @return a boolean indicating whether or not this request may be broken into pieces.
	 */
	public boolean okayToBreakUpShipment()
	{
		return breakable;
	}
	
	/**
	 * This is the pure array of clerks.
	 * @return an array of <code>SnmpClerks</code>, if any.
	 */
	public SnmpClerk[] getClerks()
	{
	    // Returns the backing array, always MAX_CLERKS long. Only the first getNumClerks() slots
	    // are set, and the rest are null.
	    return clerks;
	}
	
    /**
     * @return the session this shipping invoice is going to
     */
    public SnmpAuthoritativeSession getSession()
    {
        return session;
    }
    
    /**
     * @return a <code>SnmpRequestResponsePdu</code> that encapsulates this request
     */
    public SnmpRequestResponsePdu getPdu()
    {
        return new SnmpRequestResponsePdu(pduType, SnmpConstants.SNMP_ERR_NONE, 
            requestId, nonRepeaters, binds, null);
    }
	
	/**
	 * @return an int representing the number of clerks in this invoice
	 */
	public int getNumClerks()
	{
		return clerkCount;
	}
	
	/**
	 * Supports isolated varbinds without clerks.  <b>Note</b>: this means that
	 * the request will be fast, but not asynchronous!
	 * @param vb the <code>SnmpVarBind</code> to add
	 */
	void addBind(SnmpVarBind vb)
	{
		// first empty clerk is added for this
		if (clerkCount == 0)
			clerks[clerkCount++] = new DummySnmpClerk();
		// Only the first clerkless bind gets a DummySnmpClerk. Later ones add a bind with no
		// clerk, so binds can outnumber clerks and MAX_CLERKS does not limit them.
		binds.addElement(vb);
	}
	
	/**
	 * Supports var binds without dedicated clerks that still come from 
	 * the SNMP Service's internal dispatcher.
	 * @param name the name of the OID to use as a placeholder
	 */
	void addNullBind(String name)
	{
		// The bind has no clerk, which breaks the pairing of clerks[i] with binds[i] that the
		// splitting constructor relies on.
		binds.addElement(new SnmpVarBind(name, 
					SnmpConstants.ASN_NULL, 
					null));
	}
	
	/**
	 * @param clerk the <code>SnmpClerk</code> to add
	 * @throws SnmpRequestFullException is the pdu cannot hold that many clerks
	 */
	void addClerk(SnmpClerk clerk)
		throws SnmpRequestFullException
	{
		if (clerkCount == MAX_CLERKS)
			throw new SnmpRequestFullException();
		clerks[clerkCount++] = clerk;
	}
	
	/**
	 * @param clerk an <code>SnmpClerk</code> to use
	 * @param oid the target of the request
	 * @param type the ASN type of the value
	 * @param value the request object, if any
	 */
	void addClerkBind(	SnmpClerk clerk, 
						String oid, 
						byte type, 
						Object value)
		throws SnmpRequestFullException
	{
		// Checked before either add, so a full invoice leaves binds and clerks unchanged and still
		// paired.
		if (clerkCount == MAX_CLERKS)
			throw new SnmpRequestFullException();
		binds.addElement(new SnmpVarBind(oid, type, value));
		clerks[clerkCount++] = clerk;
	}

	
	// CLASS CONSTRUTOR(S)
	
	/**
	 * This type of constructor is designed for a situation where we have a the
	 * baggage, clerks, etc. from one shipping clerk, and we want another clerk
	 * to have it.  The part of the binds taken over is given by
	 * startPos and numToSend.  This object creates cloned
	 * tracking references to the invoice.
	 */
	SnmpInvoice(SnmpInvoice invoice, int startPos, int numToSend)
	{
		this();
		
		session = invoice.session;
		timeout = invoice.timeout;
		// Takes the source's remaining retries, not its starting count. No timestamp bind is added
		// here.
		retriesLeft = invoice.retriesLeft;
		pduType = invoice.pduType;
		requestId = invoice.requestId;
		nonRepeaters = invoice.nonRepeaters;
		breakable = invoice.breakable;
		clerkCount  = numToSend;
		
		// this constructor is designed so that this is a legal thing to do
		// i.e. the clerks are already paired with the varbinds
		for (int i = startPos; i < startPos + numToSend; i++)
		{
			// Copies references, so both invoices share the same clerk and bind objects. Example:
			// startPos 10 and numToSend 5 move slots 10..14 to 0..4. The range must lie within the
			// source's binds.
			clerks[i - startPos] = invoice.clerks[i];
			binds.addElement(invoice.binds.elementAt(i));
		}
	}
	
	/**
	 * @param session the session the request is sent through
	 * @param retries the number of retries allowed for a single SNMP request
	 * @param timeout the time, in seconds, before a single SNMP request times out
	 * @param pduType the SNMP PDU type (get, set, etc.)
	 * @param requestId an identifier used to keep SNMP requests unique
	 * @param nonRepeaters an <code>int</code> value that tells how many of the 
	 * SnmpVarBinds should be taken at face value and not pulled in bulk
	 * @param allowedToBreak whether this request may be broken into pieces
	 */
	SnmpInvoice(SnmpAuthoritativeSession session, 
				int retries, int timeout, 
				byte pduType, int requestId,
				int nonRepeaters,
				boolean allowedToBreak)
	{
		this();
		
		this.session = session;
		this.retriesLeft = retries;
		this.timeout = timeout;
		this.pduType = pduType;
		this.breakable = allowedToBreak;
		this.requestId = requestId;
		this.nonRepeaters = nonRepeaters;
		
		// Puts a sysUpTime.0 read in slot 0 on a dummy clerk, which uses one of the MAX_CLERKS
		// slots. For get-next, the preceding OID, sysObjectID.0, is sent so the agent returns
		// sysUpTime.0.
		if (SnmpServiceConfiguration.timeStamps && 
			(pduType == SnmpConstants.SNMP_GET || pduType == SnmpConstants.SNMP_GET_NEXT))
		{
			String timeStamp = null;
			if (pduType == SnmpConstants.SNMP_GET)
				timeStamp = "1.3.6.1.2.1.1.3.0";
			else if (pduType == SnmpConstants.SNMP_GET_NEXT)
				timeStamp = "1.3.6.1.2.1.1.2.0";

			try
			{
				addClerkBind(new DummySnmpClerk(),
						timeStamp,
						SnmpConstants.ASN_NULL,
						null);
			}
			catch(SnmpRequestFullException e)
			{
				// Unreachable because the invoice is still empty here.
				Assert.notNull(null, "Invoice full with zero elements!");
			}
		}
	}
	
	// PRIVATE SUPPORT AND CONSTRUCTOR LOGIC
	
	private static final int MAX_CLERKS = 25;
	
	private SnmpClerk[] clerks;
	
	private int clerkCount;
	
	private Vector binds;
	
	private boolean breakable;
	
	private int nonRepeaters;
	
	private int retriesLeft;
	
	private int timeout;
	
	private int requestId;
	
	private byte pduType;
	
	private SnmpAuthoritativeSession session;
	
	private SnmpInvoice()
	{
		clerks = new SnmpClerk[MAX_CLERKS];
		clerkCount = 0;
		binds = new Vector();
	}
}
