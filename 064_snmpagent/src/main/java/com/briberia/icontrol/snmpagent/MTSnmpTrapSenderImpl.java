package com.briberia.icontrol.snmpagent;

import java.util.List;
import java.util.Map;

public interface MTSnmpTrapSenderImpl {
	
	public final String BROADCAST_ADDR = "255.255.255.255";
	/**
	 * Destination UDP port for every trap session the sender creates.
	 */
	public final int SNMP_TRAP_PORT = 162;
	/**
	 * Base OID for generic traps. sendGenericTrap passes the trap number + 1 alongside it.
	 */
	public final String SNMP_TRAP_OID = "1.3.6.1.6.3.1.1.5";
	
	/**
	 * Specific Trap event handler.
	 * @param enterpriseOID enterprise OID of the trap
	 * @param trapNum specific trap number
	 * @param vbl list of varbinds to send with the trap
	 * @return 0 on success, -1 if there is no trap list
	 */
	public int sendSpecificTrap(String enterpriseOID, Integer trapNum, List vbl);
	
	/**
	 * Generic trap event handler
	 * @param trapNum generic trap number
	 * @return 0 on success, -1 if there is no trap list
	 */
	public int sendGenericTrap(Integer trapNum);
	
	/**
	 * Set the list of destinations for trap delivery.
	 * @param list - Map containing the list of destination hosts
	 */
	public void setTrapList(Map list);
	
	/**
	 * Stop sending of Traps.
	 */
	public void stopTrapSender();
}
