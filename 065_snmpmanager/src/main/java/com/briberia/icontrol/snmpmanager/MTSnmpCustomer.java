package com.briberia.icontrol.snmpmanager;

import com.briberia.icontrol.tools.MTQueue;
import com.qualelio.services.protocol.snmp.SnmpConstants;
import com.qualelio.services.protocol.snmp.SnmpCustomer;
import com.qualelio.services.protocol.snmp.SnmpVarBind;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Receives per-OID results for one request from the SNMP service and, once the last expected order
 * number arrives, posts them together as one MTSnmpManagerPDUData on the response queue.
 */
public class MTSnmpCustomer implements SnmpCustomer {
	private static final Logger log = Logger.getLogger(MTSnmpCustomer.class);
	private int orderNumber;
	private int lastOrderNumber;
	private MTQueue resQ;
	private String ipAddress;
	private ArrayList vbl;
	public ArrayList outVbl = new ArrayList();
	public boolean done = false;


	public MTSnmpCustomer(int orderNum, ArrayList vblist, MTQueue responseQ, String ip) {
		resQ = responseQ;
		setRequestData(orderNum, vblist, ip);
	}


	/**
	 * Set another request for execution
	 *
	 * @param orderNum Order number of the first OID in the request
	 * @param vblist List of varbinds to retrieve/set/etc...
	 * @param ip Agent IP address
	 */
	synchronized public void setRequestData(int orderNum, ArrayList vblist, String ip) {
			ipAddress = ip;
			vbl = vblist;
			orderNumber = orderNum;

			int oidCount = vblist.size( );

			if(oidCount < 1) {
				oidCount = 1;
			}

			// Order numbers are taken as consecutive per OID, e.g. first 10 with 3 varbinds gives
			// last 12. An empty list still counts as one, so last equals first.
			lastOrderNumber = orderNumber + (oidCount - 1);
	}


	/**
	 * Return the array of OID strings
	 * @return Array of OIDs used by this message
	 */
	public String[] getOIDs() {
			int max = vbl.size();
			String[] oids = new String[max];

			for(int i = 0; i < max; i++)
					oids[i] = ((MTSnmpVarBind) vbl.get(i)).getOID();
			return oids;
	}


	public void deliverSuccessfulOrder(int orderNum, SnmpVarBind vb) {
		// Position of this OID in the request, clamped to 0 for numbers below the first.
		int index = orderNum - orderNumber;

		if(index < 0) {
			index = 0;
		}

		outVbl.add(new MTSnmpVarBind(vb));

		// Results accumulate in arrival order; the send happens only when the last order number is
		// delivered.
		if(orderNum == lastOrderNumber) {
			try {
				resQ.send(new MTSnmpManagerPDUData(ipAddress, outVbl, orderNumber));
				// Only set after a successful send; gcPDUs in MTSnmpManager drops customers whose
				// flag is set.
				done = true;
			} catch(MTQueue.Closed ex) {
				log.error("deliverSuccessfulOrder - queue closed!", ex);
			}
		}
	}


	/**
	 * The OID has failed get/set etc...
	 *
	 * @param orderNum Order number of the failed OID
	 * @param errorStatus Error ID describing the failure
	 *
	 */
	public void deliverFailedOrder(int orderNum, int errorStatus) {
		int index = orderNum - orderNumber;

		if(index < 0) {
			index = 0;
		}

		String outString = "deliverFailedOrder():"	+ this.orderNumber +
							"(+" + index + ") failed: " +
							SnmpConstants.errorIDToString(errorStatus);

		if(vbl.size() > 0) {
			MTSnmpVarBind mvb = (MTSnmpVarBind) vbl.get(index);

			// The failed OID still gets an entry so the response keeps one varbind per delivered
			// result; its text carries the error description.
			outVbl.add(new MTSnmpVarBind(mvb.getOID(), "null", null, outString));
		}

		if(orderNum == lastOrderNumber) {
			try {
				resQ.send(new MTSnmpManagerPDUData(ipAddress, outVbl, orderNumber));
				done = true;
			} catch(MTQueue.Closed ex) {
				log.error("deliverFailedOrder - queue closed!", ex);
			}
		}
	}
}
