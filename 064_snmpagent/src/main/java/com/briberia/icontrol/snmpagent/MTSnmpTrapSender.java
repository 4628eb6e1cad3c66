/*
 * Sends SNMP traps to every destination in a shared map of MTTrapListItem entries. The constructor
 * gets the SNMP service and its configuration, turns off send buffering and may enlarge the socket
 * buffer. sendSpecificTrap and sendGenericTrap each open a session per destination and place one
 * trap order. A failure for one destination is logged and the loop moves on. Both return 0 once
 * the loop ends, or -1 if the map is null; setTrapList swaps the map and ignores null.
 */
package com.briberia.icontrol.snmpagent;

import com.briberia.icontrol.log.MTTrapListItem;
import com.briberia.icontrol.snmpmanager.MTSnmpVarBind;
import com.qualelio.services.protocol.snmp.CSM.CSMSecurityInfo;
import com.qualelio.services.protocol.snmp.SnmpAuthoritativeSession;
import com.qualelio.services.protocol.snmp.SnmpAuthoritativeSessionFactory;
import com.qualelio.services.protocol.snmp.SnmpLocalInterfaces;
import com.qualelio.services.protocol.snmp.SnmpSecurityException;
import com.qualelio.services.protocol.snmp.SnmpService;
import com.qualelio.services.protocol.snmp.SnmpServiceConfiguration;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Sends SNMP traps to every destination in the trap list.
 */
public class MTSnmpTrapSender implements MTSnmpTrapSenderImpl
{
	private static final Logger log = Logger.getLogger( MTSnmpTrapSender.class );
	/**
	 * The same string is passed as both arguments of every CSMSecurityInfo these methods build.
	 */
	private static final String community = "public";  // hardcode a value
	private Map trapList =  null;
	private SnmpService snmpService;
	private SnmpServiceConfiguration snmpServiceConfiguration;
	/**
	 * Set only when the constructor enlarges the socket buffer; otherwise it stays 0.
	 */
	private int maxSnmpBufferSize;

	public MTSnmpTrapSender(Map _trapList, int bufSize)
	{
		// construct a snmp trap sender object
		trapList = _trapList;

		try {
			snmpService = SnmpLocalInterfaces.getService();
			snmpServiceConfiguration = SnmpLocalInterfaces.getServiceConfiguration(snmpService);
			// send packet now without buffering in separate thread
			snmpServiceConfiguration.setBufferDelay(0);
			// enlarge the socket buffer if the requested size is not smaller
			// than the current one
			int itmp = snmpServiceConfiguration.getSocketBufferSize();
			// For example, if the current size is 65536, a bufSize of 32768 leaves the
			// configuration unchanged, while 131072 replaces it.
			if ( bufSize >= itmp )
			{
				maxSnmpBufferSize = bufSize;
				snmpServiceConfiguration.setSocketBufferSize(maxSnmpBufferSize);
			}
		}
		catch (SocketException se)
		{
			// A socket failure is only logged, so the object is still constructed.
			log.error("<init>",se);
		}
	}
	
	public void stopTrapSender() {}

	public int sendSpecificTrap(String enterpriseOID, Integer trapNum, List vbl)
	{
		int size;
		String[] szVarbindOIDs;
		byte[] bVarbindTypes;
		Object[] varBindObjValues;

		// This can hold only if the constructor was given null, because setTrapList ignores null.
		if ( trapList == null )
		{
			// return error
			return -1;
		}
		// form list of oid, types and values to send in trap
		size = vbl.size();
		// The three arrays run in parallel by index and are built once, then reused for every
		// destination.
		szVarbindOIDs = new String[size];
		bVarbindTypes = new byte[size];
		varBindObjValues = new Object[size];
		CSMSecurityInfo secInfo = new CSMSecurityInfo(community, community);
		SnmpAuthoritativeSessionFactory factory =  SnmpLocalInterfaces.getAuthoritativeSessionFactory();
		//TODO - get access to internal varBindOid Server known OIDS ?

		for (int i=0; i<size; i++)
		{
			// Each list element is cast to MTSnmpVarBind; this is outside the try, so a wrong type
			// ends the whole call with an exception.
			MTSnmpVarBind vb   = (MTSnmpVarBind) vbl.get(i);
			szVarbindOIDs[i] = vb.getOID();
			bVarbindTypes[i] = vb.getType();
			varBindObjValues[i] =  vb.getValue();
		}

		// go through the list of servers requiring an outgoing SNMP trap
		Iterator it = trapList.values().iterator();
		while (it.hasNext())
		{
			MTTrapListItem trap = (MTTrapListItem) it.next();

			try
			{
				SnmpAuthoritativeSession session = factory.createLocalAuthoritativeSession(trap.getIPAddress(), SNMP_TRAP_PORT, trap.getSnmpVersion(), secInfo);
				// Generate trap OID
				String  oid;
				// For version 1 the trap number is appended to the enterprise OID, so enterprise
				// "E" with trapNum 5 gives "E.5". Other versions pass the enterprise OID
				// unchanged.
				if (trap.getSnmpVersion() == 1) {
					oid  = new StringBuffer().append(enterpriseOID).
										append(".").append(trapNum).toString();
				}
				else {
					oid = enterpriseOID;
				}
				if(!snmpService.placeTrapOrder(session, oid, trapNum, szVarbindOIDs, bVarbindTypes, varBindObjValues))
				{
					log.error(new StringBuffer()
								.append("sendSpecificTrap(").append(trap.getSnmpVersionString())
								.append(") FAILED for ").append(trap.getIPAddress()).toString());
					// Skips the success log; the next destination is still tried.
					continue;
				}
				log.debug(new StringBuffer()
							.append("sendSpecificTrap(").append(trap.getSnmpVersionString())
							.append(") SUCCEEDED for ").append(trap.getIPAddress())
							.toString());
			}
			catch(UnknownHostException e) {
				log.error(new StringBuffer()
								.append("sendSpecificTrap - for ").append(trap.getIPAddress()).toString(), e);
			}
			catch (SnmpSecurityException se)
			{
				log.error("sendSpecificTrap",se);
			}
			catch (Exception soe) {
				log.error("sendSpecificTrap",soe);
			}
		}
		// return success
		return 0;
	}

	public int sendGenericTrap(Integer trapNum)
	{
		if ( trapList == null )
		{
			// return error
			return -1;
		}
		CSMSecurityInfo secInfo = new CSMSecurityInfo(community, community);
		SnmpAuthoritativeSessionFactory factory =  SnmpLocalInterfaces.getAuthoritativeSessionFactory();

		// go through the list of servers requiring an outgoing SNMP trap
		Iterator it = trapList.values().iterator();
		while (it.hasNext())
		{
			MTTrapListItem trap = (MTTrapListItem) it.next();

			try
			{
				SnmpAuthoritativeSession session = factory.createLocalAuthoritativeSession(trap.getIPAddress(), SNMP_TRAP_PORT, trap.getSnmpVersion(), secInfo);
				// The trap number is shifted by one before sending, so trapNum 0 goes out as 1.
				// The null arrays mean the trap carries no varbinds.
				if(!snmpService.placeTrapOrder(session, SNMP_TRAP_OID, trapNum.intValue() +1, null, null, null))
				{
					log.error(new StringBuffer()
									.append("sendGenericTrap(").append(trapNum).append(", ")
									.append(trap.getSnmpVersionString()).append(") FAILED for ").append(trap.getIPAddress()).toString());
					continue;
				}
				log.debug(new StringBuffer()
							.append("sendGenericTrap(").append(trapNum).append(", ")
							.append(trap.getSnmpVersionString()).append(") SUCCEEDED for ").append(trap.getIPAddress())
							.toString());
			}
			catch (UnknownHostException e)
			{
				log.error(new StringBuffer()
								.append("sendGenericTrap - for ").append(trap.getIPAddress()).toString(), e);
			}
			catch (SnmpSecurityException se)
			{
				log.error("sendGenericTrap",se);
			}
			catch (Exception soe) {
				log.error("sendGenericTrap",soe);
			}
		}
		// return success
		return 0;
	}

	public void setTrapList(Map list)
	{
		if (list!=null){
			// Only this assignment takes the lock; the send methods read trapList without it.
			synchronized(this){
				trapList=list;
			}
		}
	}
}
