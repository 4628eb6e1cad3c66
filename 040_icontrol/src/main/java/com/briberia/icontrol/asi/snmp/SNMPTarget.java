package com.briberia.icontrol.asi.snmp;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpVar;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * <p>
 * Instances of this class provide the interface to perform monitoring of
 * SNMP devices.
 * </p>
 */
public class SNMPTarget
{
	private static final Logger log = Logger.getLogger(SNMPTarget.class);

	/** 
	 * <p>
	 * This is the allowed number of SNMP failures before communication with
	 * the device is considered failed.  For example, 2 means that after 3
	 * failures the communication has failed.
	 * </p>
	 */
	private static final int NUM_FAIL = 3;
	private static final String DEFAULT_MIB_PATH = "/usr/local/iControl/mibs";

	private static String g_MIBPath = DEFAULT_MIB_PATH;
	private static MibOperations g_MIBOps;
	/** The probe's SNMP port: 161, or the system property "icontrol.asi.snmp.port". */
	private static final int PORT = Integer.getInteger("icontrol.asi.snmp.port", 161).intValue();
	private static int LOAD_RETRIES = 3;
	private static int LOAD_DELAY = 50; // in ms

	static {
		try {
			g_MIBPath = System.getProperty("mibPath", DEFAULT_MIB_PATH);
			LOAD_RETRIES =
				Integer.getInteger("icontrol.gsm.snmp.loadmib.retries", 3)
					.intValue();
			LOAD_DELAY =
				Integer.getInteger("icontrol.gsm.snmp.loadmib.delay", 50)
					.intValue();
			if (log.isInfoEnabled())
				log.info("<clinit> - retries/delay: " + LOAD_RETRIES + "/" + LOAD_DELAY);
		} catch (Exception ex) {
			log.error("<clinit> - Could not get methods.", ex);
		}
	}

	/**
	 * <p>
	 * This class will be used to perform the SNMP requests to the remote
	 * device.
	 * </p>
	 */
	SnmpTarget			m_SNMPTarget	= null;

	/**
	 * <p>
	 * Indicates that the connection has been connected.
	 * </p>
	 */
	private boolean		m_IsConnected	= false;

	/**
	 * <p>
	 * The remote host to connect.
	 * </p>
	 */
	private String		m_TargetHost	= "";

	/**
	 * <p>
	 * Keeps track of the number of failed commands so far.
	 * </p>
	 */
	private int			m_NumReqFail	= -1;

	/**
	 * <p>
	 * Event notification interface used when communcations state changes.
	 * </p>
	 */
	private EventHandler m_EvtHdlr;

	/**
	 * <p>
	 * Indicates whether communications with the device is ok.
	 * </p>
	 */
	private boolean		m_CommState		= true;

	/**
	 * <p>
	 * The oid.
	 * </p>
	 */
	private String		m_OID			= null;

	/**
	 * <p>
	 * The interface number, this is normally going to be 1.
	 * </p>
	 */
	private int			m_IntNum		= 1;

	/**
	 * <p>
	 * The time limit (in milliseconds since the epoch) after which no
	 * further requests are performed.  No limit applies unless it is positive.
	 * </p>
	 */
	private long		m_TimeLimit		= -1;

	/**
	 * <p>
	 * Indicate whether the current context can continue performing SNMP requests.
	 * This flag is used as a global way to stop further requests without having
	 * to wait for the session to time-out.
	 *</p>
	 */
	private boolean		m_CanContinue	= true;

	/**
	 * <p>
	 * Sets a flag to indicate whether any future commands to the device can be executed.
	 * </p>
	 * @param b true/false
	 */
	public synchronized void setCanContinue(boolean b)
	{
		if (log.isDebugEnabled())
			log.debug("setCanContinue - " + b);
		m_CanContinue = b;
	}

	/**
	 * <p>
	 * Interface used by the class users to be notified regarding communication
	 * state.
	 * </p>
	 */
	public interface EventHandler
	{
		/**
		 * <p>
		 * Indicates the state of the communications for the this session.
		 * </p>
		 * @param b true if on and false if off.
		 */
		public void commState(boolean b);
	}

	/**
	 * <p>
	 * Initializes the SNMP session.
	 * </p>
	 */
	protected void init()
	{
		// Starting below zero makes the first successful request count as a re-open, so the
		// handler gets commState(true) then.
		m_NumReqFail = -1;

		// Each call builds a fresh session, so the copy constructor never shares a session with
		// its source.
		m_SNMPTarget = new SnmpTarget();
		m_SNMPTarget.setTargetHost(m_TargetHost);
		m_SNMPTarget.setTargetPort(PORT);

	}

	/**
	 * <p>
	 * Constructs a 'SNMPTarget'.
	 * </p>
	 * @param ipaddr the remote ip address.
	 * @param hdlr the event handler.
	 */
	public SNMPTarget(String ipaddr, EventHandler hdlr)
	{
		m_TargetHost = ipaddr;
		m_EvtHdlr = hdlr;
		init();
	}

	/**
	 * <p>
	 * Constructs a 'SNMPTarget' off an existing instance.
	 * </p>
	 * @param aTarget the existing instance.
	 */
	public SNMPTarget(SNMPTarget aTarget)
	{
		// Only the host, handler and interface number are copied; the time limit, stop flag and
		// OID start at their defaults.
		m_TargetHost = aTarget.m_TargetHost;
		m_EvtHdlr = aTarget.m_EvtHdlr;
		m_IntNum = aTarget.m_IntNum;
		init();
	}

	/**
	 * <p>
	 * Sets the time limit for future commands.
	 * </p>
	 * @param time		the time since January 1, 1970, midnight GMT
	 * 					in milliseconds.
	 */
	public void setTimeLimit(long time)
	{
		m_TimeLimit = time;
	}

	/**
	 * <p>
	 * Gets the remote host for this session.
	 * </p>
	 * @return	the remote host.
	 */
	public String getTargetHost()
	{
		return m_TargetHost;
	}

	/**
	 * <p>
	 * Gets the interface number filter.
	 * </p>
	 * @return	the interface number.
	 */
	public int getIntNum()
	{
		return m_IntNum;
	}

	/**
	 * <p>
	 * Gets the communication state on this target.
	 * </p>
	 * @return true if communication is good and false otherwise.
	 */
	public boolean	getCommState()
	{
		return m_CommState;
	}

	/**
	 * <p>
	 * Resets the communications state.
	 * </p>
	 */
	public void resetCommState()
	{
		// Passing false means "not failed": with the counter at -1 this reports communication as
		// up to the handler and re-arms the counter to NUM_FAIL.
		m_NumReqFail = -1;
		commState(false);
	}
	
	/**
	 * <p>
	 * Sets the event handler interface.
	 * </p>
	 * @param hdlr		the event interface.
	 */
	public synchronized void setEventHandler(EventHandler hdlr)
	{
		m_EvtHdlr = hdlr;
	}

	/**
	 * <p>
	 * Checks the state of the connection status of the target.  If the object
	 * is open, it does not necessarily mean the target is connected.
	 * </p>
	 * @return true if connected and false otherwise.
	 */
	public synchronized boolean isConnected()
	{
		return m_IsConnected;
	}

	/**
	 * <p>
	 * Opens the session.
	 * </p>
	 */
	public synchronized void open(String[] mibs)
	{
		try
		{
			// The MIB operations are static and taken from the first instance that opens, so every
			// later instance shares the same loaded MIBs and path.
			if (g_MIBOps == null)
			{
				g_MIBOps = m_SNMPTarget.getMibOperations();
				if (log.isDebugEnabled())
					log.debug("open - MibOperations: " + g_MIBOps);
	
				g_MIBOps.setMibPath(g_MIBPath);
				g_MIBOps.setLoadFromCompiledMibs(true);
				g_MIBOps.setReadDesc(false);
			}
			
			// A null array or any load error is caught and logged below; open never throws.
			for (int i = 0; i < mibs.length; ++i)
				loadMib(mibs[i]);
		} catch (Exception ex) {
			log.error("open - Failed to load mibs. Ex=", ex);
		}
	}

	/**
	 * <p>
	 * Closes the session.
	 * </p>
	 */
	public void close()
	{
		log.debug("close");
		// NOTE: Once this call returns there will be no way to
		// use this instance again.

		synchronized (this)
			{ m_SNMPTarget = null; }

		// The handler is told communication is off outside the lock; after this canContinue() is
		// always false, so requests return null.
		if (m_EvtHdlr != null)
			m_EvtHdlr.commState(false);
	}

	/**
	 * <p>
	 * Sets the object id to use for SNMP requests.
	 * </p>
	 * @param id the object id.
	 */
	public void setObjectID(String id)
	{
		log.debug("setObjectID - oid=" + id);

		synchronized (this)
		{
			if (m_SNMPTarget != null)
			{
				m_OID = id;
				// Set the OID for this session
				m_SNMPTarget.setObjectID(id);
			}
		}
	}

	/**
	 * <p>
	 * Gets the object id to use for SNMP requests.  
	 * </p>
	 * @return the object id.
	 */
	public synchronized String getObjectID()
	{
		log.debug("getObjectID");
		
		if (m_SNMPTarget != null)
		{
			if (m_OID == null)
			{
				// Read back from the session only when not cached; the get-next methods clear the
				// cache because the session moves to a new OID.
				m_OID = m_SNMPTarget.getObjectID();
			}

			return m_OID;
		}

		return null;
	}

	/**
	 * <p>
	 *	This method is meant to be a map directly to the snmpGet
	 *	API of the java snmpBeans (SnmpTarget).
	 * </p>
	 * @param oid	the object id.
	 * @return		null if failed and the result otherwise.
	 */
	public synchronized String snmpGet(String oid)
	{
		String val = null;

		log.debug("snmpGet - oid=" + oid);

		if (!canContinue())
			return null;

		// Set the OID for this session
		m_OID = oid;
		// Stored before the request so getObjectID() reports the OID used even if the get fails.
		m_SNMPTarget.setObjectID(oid);

		// Loops only while commState asks for a retry (error 22 with the counter still at or above
		// zero) and the time limit or stop flag allow it.
		do
			{ val = m_SNMPTarget.snmpGet(); }
		while (commState(val == null) && canContinue());

		log.debug("snmpGet - [" + oid + "]=" + val);

		return val;
	}

	/**
	 * <p>
	 * This method is meant for setting values of the object id.  
	 * </p>
	 * @param oid	the object id.
	 * @param val	the value to be set.
	 * @return		the result of the set request.
	 * @exception Exception sometimes this call will throw an exception.
	 */
	public synchronized String snmpSet(String oid, String val)
		throws Exception
	{
		log.debug("snmpSet - oid=" + oid + " val=" + val);

		if (!canContinue())
			return null;

		// Set the OID for this session
		m_OID = oid;
		m_SNMPTarget.setObjectID(oid);

		// Sets do not go through commState: they are never retried and never change the failure
		// counter or the communication state.
		String retVal = m_SNMPTarget.snmpSet(val);

		return retVal;
	}

	/**
	 * <p>
	 *	This method is used to extract only the value of the object id.  Use this
	 *  method to grab the value of the object and hold onto it indefinitely
	 *  as suppose to the snmpGet.
	 * </p>
	 * @param oid	the object id.
	 * @return		null if failed and the result otherwise.
	 */
	public synchronized SnmpVar snmpGetVar(String oid)
	{
		if (!canContinue())
			return null;

		// Set the OID for this session
		m_OID = oid;
		m_SNMPTarget.setObjectID(oid);

		SnmpVar val = null;

		do
			// Request the information
			{ val = m_SNMPTarget.snmpGetVariable(); }
		while (commState(val == null) && canContinue());

		log.debug("snmpGetVar - [" + oid + "]=" + val);

		return val;
	}
	/**
	 * <p>
	 * Performs a get on the next object in the table/mib structure.
	 * </p>
	 * @param oidNode		the base oid to check to see if the next 
	 *						object is a child of this node.
	 * @return null if the next object is not a child of this node otherwise
	 * 				the value returned from the next object.
	 */
	public synchronized String snmpGetNext(String oidNode)
	{
		if (!canContinue())
			return null;

		// Nothing is set on the session here, so the walk starts from the session's current OID
		// and each call advances it.
		m_OID = null;

		String val = null;

		do
			{ val = m_SNMPTarget.snmpGetNext(); }
		while (commState(val == null) && canContinue());

		log.debug("snmpGetNext - [" + oidNode + "]=" + val);

		// Make sure the object id is good and that the next object is 
		// sub-ordinate of this key.
		if (oidNode != null)
		{	
			// The session's OID now names the object actually returned; a value outside oidNode is
			// dropped so a walk stops at the end of the subtree.
			m_OID = m_SNMPTarget.getObjectID();
			if (m_OID != null && !m_OID.startsWith(oidNode))
				val = null;
		}
			
		return val;
	}

	/**
	 * <p>
	 * Variable-returning version of snmpGetNext.
	 * Use this method to grab the value of the object and hold onto
	 * it indefinitely as supposed to the snmpGetNext.
	 * </p>
	 * @param oidNode	the base oid to check to see if the next
	 *					object is a child of this node.
	 * @return	null if the next object is not a child of
	 * 			this node otherwise the value returned
	 * 			from the next object.
	 */
	public synchronized SnmpVar snmpGetNextVar(String oidNode)
	{
		if (!canContinue())
			return null;

		m_OID = null;

		SnmpVar val = null;

		do
			// Request the information
			{ val = m_SNMPTarget.snmpGetNextVariable(); }
		while (commState(val == null) && canContinue());

		log.debug("snmpGetNextVar - [" + oidNode + "]=" + val);

		// Make sure the object id is good and that the next object is 
		// sub-ordinate of this key.
		if (oidNode != null)
		{	
			m_OID = m_SNMPTarget.getObjectID();
			if (m_OID != null && !m_OID.startsWith(oidNode))
				val = null;
		}
			
		return val;
	}

	/**
	 * <p>
	 * Performs a snmpGet on a list of keys.
	 * </p>
	 * @param keys	a list of object ids to get.
	 * @return a list of results for the following input.
	 */
	public synchronized String[] snmpGetList(String[] keys)
	{
		if (!canContinue())
			return null;

		m_OID = null;

		m_SNMPTarget.setObjectIDList(keys);

		String [] val = null;

		do
			{ val = m_SNMPTarget.snmpGetList(); }
		while (commState(val == null) && canContinue());
	
		log.debug("snmpGetList - val=" + val);

		return val;
	}

	/**
	 * <p>
	 * Performs a bulk get on a list of keys.
	 * </p>
	 * @param keys	a list of object ids to get. keys can represent a non leaf node
	 * @return a list of results for the following input.
	 */
	public synchronized String[][] snmpBulkGet(String[] keys)
	{
		if (!canContinue())
			return null;

		m_OID = null;

		m_SNMPTarget.setObjectIDList(keys);

		String [][] val = null;

		do
			{ val = m_SNMPTarget.snmpGetBulkList(); }
		while (commState(val == null) && canContinue());
	
		log.debug("snmpBulkGet - val=" + val);

		return val;
	}
	
	/**
	 * <p>
	 * Retrieves the configured object ids for the remote session.
	 * </p>
	 * @return	the object ids.
	 */
	public final synchronized String[] getObjectIDList()
		{ return m_SNMPTarget.getObjectIDList(); }

	/**
	 * <p>
	 * Retrieves the last SNMP error code.
	 * </p>
	 * @return	the error code.
	 */
	public final synchronized int getErrorCode()
		{ return m_SNMPTarget.getErrorCode(); }

	/**
	 * <p>
	 * Retrieves the last SNMP error string.
	 * </p>
	 * @return	the error string.
	 */
	public final synchronized String getErrorString()
		{ return m_SNMPTarget.getErrorString(); }

    /**
	 * <p>
	 * Common routine to set the state of the connection.
	 * </p>
	 * @param fail	true if failed
	 * @return		true if command can be re-tried and false otherwise.
	 */
	private boolean commState(boolean fail)
	{
		boolean retry = false;

		// A null result with any other error code leaves the counter unchanged and is not retried.
		if (fail)
		{
			// Error codes 22 and 36 count as failed requests; only 22 is re-tried
			switch (m_SNMPTarget.getErrorCode())
			{	
				case 22:
					retry = true;
					--m_NumReqFail;
					break;

				case 36:
					--m_NumReqFail;
					break;

				default:
					if (log.isDebugEnabled())
						log.debug("commState - " 
							+ m_SNMPTarget.getErrorString()
							+ " Failed: " + m_NumReqFail
							+ " State: " + m_CommState);
					break;
			}
		}
		else
		{
			// Check for re-open
			if (m_NumReqFail < 0)
			{
				m_CommState = true;

				if (m_EvtHdlr != null)
					m_EvtHdlr.commState(true);
			}

			// After a success the counter is 3; counted failures take it to 2, 1, 0 and then -1,
			// so the fourth consecutive one marks communication failed.
			m_NumReqFail = NUM_FAIL;
		}

		// Also true while the counter is still -1 before any success, so then every failed request
		// reports communication as failed again.
		if (m_NumReqFail < 0)
		{
			retry = false;
			m_CommState = false;

			log.error("commState - Communication failed");

			if (m_EvtHdlr != null)
				m_EvtHdlr.commState(false);
		}

		return retry;
	}

	/**
	 * <p>
	 * Checks whether requests can continue, based on the flag, the time
	 * limit and whether the session is still open.
	 * </p>
	 */
	public boolean canContinue()
	{
		if (!m_CanContinue)
		{
			log.error("canContinue - Cannot continue.");
			return false;
		}
		else if (m_TimeLimit > 0 && System.currentTimeMillis() >= m_TimeLimit)
		{
			log.info("canContinue - Time limit has been exceeded");
			return false;
		}
		else
			return m_SNMPTarget != null;
	}
	
	private static void loadMib(String mibName)
	{
		try
		{
			MibModule mibModule = null;
			int tries = 1;
			// Up to LOAD_RETRIES attempts with a LOAD_DELAY sleep after each failure, the last one
			// included: with 3 and 50 that is at most 150 ms of sleeping. A value of zero or less
			// makes no attempt.
			while (tries <= LOAD_RETRIES)
			{
				// Checked on every pass so a MIB already loaded is never loaded twice.
				mibModule = g_MIBOps.getMibModule(mibName);
				try
				{
					if (mibModule != null)
					{
						if (log.isDebugEnabled())
							log.debug("loadMIB - skip - already-loaded: " + mibName);
					}
					else
					{
						log.info("loadMIB - loading " + mibName);
						String fn =
							new StringBuffer().append(mibName).append(".cmi").toString();
						File f = new File(g_MIBPath, fn);
						// A missing file is only logged; the load is still attempted so the
						// library reports its own failure.
						if (!f.exists())
							log.warn("loadMIB - does not exist: " + f.getAbsolutePath());
						mibModule = g_MIBOps.loadMibModule(fn);
					}
				} catch (RuntimeException xcpt) {
					log.error("loadMIB - failed: " + mibName, xcpt);
				}

				if (mibModule != null)
				{
					log.info("loadMib - succeeded on attempt #" + tries);
					return;
				}

				try {
					log.warn("loadMIB - "+mibName+" failed on attempt #"+tries+" - sleeping for "+LOAD_DELAY);
					Thread.sleep(LOAD_DELAY);
				} catch (InterruptedException x) {
					log.warn("loadMIB - sleep interrupted");
					// An interrupted sleep ends the attempts for this MIB without logging the
					// final warning.
					return;
				}
				
				++tries;
			}
			
			if (mibModule == null)
				log.warn("loadMIB - mibModule still null after "+LOAD_RETRIES+" retries");
		} catch (Exception x) {
			log.error("loadMIB - error loading " + mibName, x);
		}
	}
}
