package com.briberia.icontrol.snmpmanager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response for one whole request. orderNumber is the first order number of that request, not the
 * number of each varbind.
 */
public class MTSnmpManagerPDUData extends MTSnmpData implements Serializable  {
	public int orderNumber;


	/**
	 * Construct object for callback response data
	 * @param vbl List of response varbinds
	 * @param orderNum Order number of the request
	 */
	public MTSnmpManagerPDUData(ArrayList vbl, int orderNum) {
		// This form leaves ipAddress null, so receivers cannot rely on it being set.
		vblist = vbl;
		orderNumber = orderNum;
		ipAddress = null;
	}


	/**
	 * Construct object for callback response data
	 * @param ipAddr Agent IP address
	 * @param vbl List of response varbinds
	 * @param orderNum Order number of the request
	 */
	public MTSnmpManagerPDUData(String ipAddr, ArrayList vbl, int orderNum) {
		vblist = vbl;
		orderNumber = orderNum;
		ipAddress = ipAddr;
	}
}
