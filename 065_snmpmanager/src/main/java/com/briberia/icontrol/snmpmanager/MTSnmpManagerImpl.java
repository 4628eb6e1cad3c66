package com.briberia.icontrol.snmpmanager;

import com.briberia.icontrol.tools.MTQueue;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The order numbers below, 0 and negative, mark special message kinds and share the int range with
 * the numbers callers pass as o.
 */
public interface MTSnmpManagerImpl extends Serializable {
	/** Standard Enterprise OID */
	public static final String MIRANDA_ENTERPRISE_OID = "1.3.6.1.4.1.3872";
	/** Remote command from Host */
	public static final int POLL_ORDER_NUM = 0;
	/** Outgoing trap */
	public static final int V1TRAP_ORDER_NUM = -1;
	/** Outgoing trap */
	public static final int V2TRAP_ORDER_NUM = -2;
	/** Outgoing inform request */
	public static final int INFORM_ORDER_NUM = -3;

	/**
	 * Initialize implementation objects
	 * @param callBack Queue used for callback purposes
	 * @param trapPort Port on which to listen for traps
	 * @return Returns true on success
	 */
	boolean initManager(MTQueue callBack, int trapPort);
	void stopCommand();
	boolean get(MTSnmpManagerInitData iData, ArrayList OIDs, int o);
	boolean getNext(MTSnmpManagerInitData iData, ArrayList OIDs, int o);
	boolean set(MTSnmpManagerInitData iData, ArrayList OIDs, int o);
	boolean getBulk(
			MTSnmpManagerInitData iData,
			ArrayList OIDs,
			int maxRepeats,
			int o);
	boolean inform(MTSnmpManagerInitData iData, ArrayList OIDs, int trapNumber, int o);
}
