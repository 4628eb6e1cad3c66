package com.briberia.icontrol.snmpmanager;

import com.briberia.icontrol.tools.MTQueue;
import com.qualelio.services.protocol.snmp.CSM.CSMSecurityInfo;
import com.qualelio.services.protocol.snmp.SnmpAuthoritativeSession;
import com.qualelio.services.protocol.snmp.SnmpAuthoritativeSessionFactory;
import com.qualelio.services.protocol.snmp.SnmpLocalInterfaces;
import com.qualelio.services.protocol.snmp.SnmpOrderInfo;
import com.qualelio.services.protocol.snmp.SnmpSecurityException;
import com.qualelio.services.protocol.snmp.SnmpService;
import com.qualelio.services.protocol.snmp.SnmpServiceConfiguration;
import com.qualelio.services.protocol.snmp.SnmpTrapEvent;
import com.qualelio.services.protocol.snmp.SnmpTrapListener;
import com.qualelio.services.protocol.snmp.SnmpTrapProfile;
import com.qualelio.services.protocol.snmp.SnmpVarBind;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**
 * Turns MTSnmpManagerImpl calls into SnmpService orders and posts responses and received traps to
 * the callback queue. Each request gets its own MTSnmpCustomer, which is kept in pduList until it
 * reports done.
 */
public class MTSnmpManager implements MTSnmpManagerImpl, SnmpTrapListener {
	private static final Logger log = Logger.getLogger(MTSnmpManager.class);
	private static final int MAX_BUF_SIZE = 2048;
	private SnmpService snmpService = null;
	private SnmpServiceConfiguration snmpServiceConfiguration;
	private SnmpTrapProfile trapProfile;
	private MTQueue callBackQ;
	private int maxSnmpBufferSize;
	/**
	 * Guarded by synchronizing on the list itself, both when adding and when pruning.
	 */
	private ArrayList pduList = new ArrayList();

	/**
	 * Local codes that pick which SnmpService call placeOrder or placeSetInformOrder makes.
	 */
	private static final int ORDER_GET = 1;
	private static final int ORDER_GET_NEXT = 2;
	private static final int ORDER_GET_BULK = 3;
	private static final int ORDER_SET = 4;
	private static final int ORDER_INFORM = 5;


	/**
	 * Initialize the OutBack manager interface
	 * @param cbQ Queue for receiving response data from Outback
	 * @param trapPort Socket to listen to for traps, values below 1 disable trap listening
	 * @return Successful initialization
	 */
	public boolean initManager(MTQueue cbQ, int trapPort) {
		boolean result = true;

		log.debug("initManager - called with queue " + cbQ + " and trap port " + trapPort);
		// Stored before the service lookup, so the queue is set even when initialization fails.
		callBackQ = cbQ;

		try {
			snmpService = SnmpLocalInterfaces.getService();
			if(snmpService != null) {
				snmpServiceConfiguration = SnmpLocalInterfaces.getServiceConfiguration(snmpService);
				snmpServiceConfiguration.setBufferDelay(0);
				snmpServiceConfiguration.setClerkThreadPool(20);

				// Fall back to the default buffer size when none is reported
				maxSnmpBufferSize = snmpServiceConfiguration.getSocketBufferSize();
				if(maxSnmpBufferSize == 0) {
					maxSnmpBufferSize = MAX_BUF_SIZE;
				}

				// Listen to traps
				if(trapPort > 0)	{
					trapProfile = SnmpLocalInterfaces.getTrapProfileFactory().createSnmpTrapProfile(trapPort);
					if(!snmpService.addTrapListenerProfile(this, trapProfile)) {
						log.error("initManager - trap listener registration failed");
						result = false;
					}
				}
			} else {
				log.error("initManager - OutBack SNMP service is NULL!");
				result = false;
			}

		} catch(SocketException se) {
			log.error("initManager", se);
			result = false;
		}
		return result;
	}


	/**
	 * Place a GET command to other agent
	 * @param iData Network and community data
	 * @param OIDs List of varbinds whose OIDs are retrieved
	 * @param orderNumber User assigned number for identification
	 * @return Successful command initialization
	 */
	public boolean get(MTSnmpManagerInitData iData, ArrayList OIDs, int orderNumber) {
			return(
				placeOrder(ORDER_GET, iData, OIDs, orderNumber, 0));
	}


	/**
	 * Place a GET NEXT command to other agent
	 * @param iData Network and community data
	 * @param OIDs List of varbinds whose OIDs are retrieved
	 * @param orderNumber User assigned number for identification
	 * @return Successful command initialization
	 */
	public boolean getNext(MTSnmpManagerInitData iData, ArrayList OIDs, int orderNumber) {
			return(
				placeOrder(ORDER_GET_NEXT, iData, OIDs, orderNumber, 0));
	}


	/**
	 * Place a GET BULK command to other agent
	 * @param iData Network and community data
	 * @param OIDs List of varbinds whose OIDs are retrieved
	 * @param maxRepeats Maximum returned values for repeated OIDs
	 * @param orderNumber User assigned number for identification
	 * @return Successful command initialization
	 */
	public boolean getBulk(
			MTSnmpManagerInitData iData, ArrayList OIDs, int maxRepeats, int orderNumber) {

			return(
				placeOrder(ORDER_GET_BULK, iData, OIDs, orderNumber, maxRepeats));
	}


	/**
	 * Place a SET command to other agent
	 * @param iData Network and community data
	 * @param vbl List of OIDs/variant data to set
	 * @param orderNumber User assigned number for identification
	 * @return Successful command initialization
	 */
	public boolean set(MTSnmpManagerInitData iData, ArrayList vbl, int orderNumber) {
			return(
					placeSetInformOrder(ORDER_SET, iData, vbl, 0, orderNumber));
	}


	/**
	 * Place an INFORM command to other agent
	 * @param iData Network and community data
	 * @param vbl List of OIDs/variant data to set
	 * @param trap Trap that initiates the INFORM command
	 * @param orderNumber User assigned number for identification
	 * @return Successful command initialization
	 */
	public boolean inform(MTSnmpManagerInitData iData, ArrayList vbl, int trap, int orderNumber) {
			return(
					placeSetInformOrder(ORDER_INFORM, iData, vbl, trap, orderNumber));
	}



	/**
	 * Place a GET, GET NEXT, or GET BULK command to other agent
	 * @param orderType	Type of command
	 * @param iData Network and community data
	 * @param OIDs List of varbinds whose OIDs are retrieved
	 * @param orderNumber User assigned number for identification
	 * @param maxRepeats Maximum returned values for repeated OIDs (GET BULK only)
	 * @return Successful command initialization
	 */
	private boolean placeOrder(
			int orderType,
			MTSnmpManagerInitData iData,
			ArrayList OIDs,
			int orderNumber,
			int maxRepeats ) {

		boolean result = true;

		if(snmpService != null) {
			try{
				SnmpOrderInfo orderInfo = new SnmpOrderInfo(iData.timeoutDelay, iData.retries, 0L);
				CSMSecurityInfo secInfo = new CSMSecurityInfo(iData.readCommunity, iData.writeCommunity);

				SnmpAuthoritativeSessionFactory factory = SnmpLocalInterfaces.getAuthoritativeSessionFactory();

				SnmpAuthoritativeSession session =
					factory.createRemoteAuthoritativeSession(
							iData.agentAddr,
							iData.agentPort,
							iData.snmpVersion,
							secInfo);

				// The customer sends its response once it sees order number orderNumber + (OID
				// count - 1), so the caller's number marks the first OID of the request.
				MTSnmpCustomer pdu = new MTSnmpCustomer(orderNumber, OIDs, callBackQ, iData.agentAddr);

				// Registered before the order is placed, so the customer is already listed when
				// callbacks begin.
				synchronized (pduList) {
					pduList.add(pdu);
				}

				switch( orderType ) {
					case ORDER_GET:
							snmpService.placeGetOrder(session, orderInfo, true, pdu.getOIDs(), pdu, orderNumber);
							break;

					case ORDER_GET_NEXT:
							snmpService.placeGetNextOrder(session, orderInfo, true, pdu.getOIDs(), pdu, orderNumber);
							break;

					case ORDER_GET_BULK:
							snmpService.placeGetBulkOrder(session, orderInfo, null, pdu.getOIDs(), maxRepeats, pdu, orderNumber);
							break;
				}

			} catch (UnknownHostException uhe) {
					log.warn("placeOrder - Unknown host: " + iData.agentAddr);
					result = false;
			} catch (SnmpSecurityException sse) {
					log.error("placeOrder - Failed to create CSMSecurityInfo", sse);
					result = false;
			} catch (Exception e) {
					log.error("placeOrder - EXCEPTION ", e);
				result = false;
			}
		} else {
				log.error("placeOrder - OutBack SNMP Service is NULL!");
			result = false;
		}

		// Runs after every order, whether it succeeded or failed, so finished customers are pruned
		// only as new orders are placed.
		gcPDUs();
		return(result);
	}


	/**
	 * Place a SET or INFORM command to other agent
	 * @param orderType Type of command
	 * @param iData Network and community data
	 * @param vbl List of OIDs/variant data to set
	 * @param trap Trap that initiates the INFORM command
	 * @param orderNumber User assigned number for identification
	 * @return Successful command initialization
	 */
	private boolean placeSetInformOrder(int orderType, MTSnmpManagerInitData iData, ArrayList vbl, int trap, int orderNumber) {
		log.debug("placeSetInformOrder - called!");
		boolean result = true;

		// vbl must hold MTSnmpVarBind entries; an empty list yields zero-length arrays. The arrays
		// are built before the service check.
		int len = vbl.size( );
		String[] OIDs = new String[len];
		byte[] types = new byte[len];
		Object[] values = new Object[len];
		MTSnmpVarBind mv;

		for(int i = 0; i < len; i++) {
			mv = (MTSnmpVarBind) vbl.get(i);
			OIDs[i] = mv.getOID( );
			types[i] = mv.getType( );
			values[i] = mv.getValue( );
		}

		if(snmpService != null) {
				try {
					SnmpOrderInfo orderInfo = new SnmpOrderInfo(iData.timeoutDelay, iData.retries, 0L);
					CSMSecurityInfo secInfo = new CSMSecurityInfo(iData.readCommunity, iData.writeCommunity);
					SnmpAuthoritativeSessionFactory factory = SnmpLocalInterfaces.getAuthoritativeSessionFactory();
					SnmpAuthoritativeSession session =
						factory.createRemoteAuthoritativeSession(
								iData.agentAddr,
								iData.agentPort,
								iData.snmpVersion,
								secInfo);

					MTSnmpCustomer pdu = new MTSnmpCustomer(orderNumber, vbl, callBackQ, iData.agentAddr);

					synchronized(pduList) {
						pduList.add(pdu);
					}


					int iVal;
					switch( orderType ) {
						case ORDER_SET:
									iVal = snmpService.placeSetOrder(session, orderInfo, true, OIDs, types, values, pdu, orderNumber);
							break;

						case ORDER_INFORM:
									// This enterprise OID string has the same value as the
									// enterprise OID constant in MTSnmpManagerImpl.
									iVal = snmpService.placeInformOrder(session, orderInfo, "1.3.6.1.4.1.3872", trap, pdu.getOIDs(), types, values, pdu, orderNumber);
							break;
						default:
							log.error("placeSetInformOrder - Invalid orderType=" + orderType);
							iVal = 0;
							break;
					}

					// A zero return from the service, or an unknown order type, is reported as
					// failure; any other value counts as success.
					if (iVal != 0) {
						orderNumber = iVal;
					} else {
						log.error("placeSetInformOrder - failed");
						result = false;
					}
				} catch(UnknownHostException uhe) {
					log.warn("placeSetInformOrder - Unknown host: " + iData.agentAddr);
					result = false;
				} catch(SnmpSecurityException sse) {
					log.error("placeSetInformOrder - Failed to create CSMSecurityInfo", sse);
					result = false;
				} catch(Exception e) {
						log.error("placeSetInformOrder", e);
					result = false;
				}
		} else {
				log.error("placeSetInformOrder - OutBack Service is NULL!");
			result = false;
		}

		gcPDUs();
		return(result);
	}


	/**
	 * Allows the OEM device to perform cleanup operations
	 * before stopping this program
	 */
	public void stopCommand() {
		// NoSuchElementException is ignored so shutdown goes on to clear pduList even when no trap
		// listener is registered.
		log.debug("stopCommand");
		try{
			snmpService.removeTrapListenerProfile(this, trapProfile);
		} catch( NoSuchElementException ex) {}

		synchronized( pduList ) {
			if(!pduList.isEmpty()) {
				pduList.clear();
			}
		}
	}


	/**
	 * Callback routine for receiving traps
	 * @param trap Event object that contains data about the received trap
	 */
	public void trapReceived( SnmpTrapEvent trap ) {
			String ent = trap.getEnterpriseOID( );
			String agent = trap.getSendersIPAddress();
			String trapNum = trap.getTrapType().toString( );
			// Always null here, so every posted trap has a null comment.
			String szOutString = null;
			String trapType = (trap.isGeneric() ? "generic" : "specific");

			// Process varbinds
			if( trap.getNumberOfVarBinds( ) > 0 ) {
				SnmpVarBind vb;
				MTSnmpVarBind mv;
				ArrayList vbl = new ArrayList();

				for( int i = 0; i < trap.getNumberOfVarBinds(); i++ ) {
					vb = trap.getVarBind(i);
					mv = new MTSnmpVarBind(vb);
					vbl.add(mv);
				}

				// Each varbind is copied into an MTSnmpVarBind before posting.
				callBackQ.send(new MTSnmpManagerTrapData(ent, agent, trapNum, trapType, szOutString, vbl));
			} else {
				callBackQ.send(new MTSnmpManagerTrapData(ent, agent, trapNum, trapType, szOutString));
			}
	}


	/**
	 * Discard outdated message handling objects from the list
	 */
	private void gcPDUs() {
		// Removes at most one finished customer per call. The break is needed because removing
		// shifts later elements down, and the loop would otherwise skip the next one.
		if(pduList != null) {
			synchronized(pduList) {
				if(!pduList.isEmpty()) {
					for(int i = 0; i < pduList.size(); i++) {
						MTSnmpCustomer pdu = (MTSnmpCustomer)pduList.get(i);
						if(pdu.done) {
							pduList.remove(pdu);
							pdu = null;
							break;
						}
					}
				}
			}
		}
	}
}
