/*
 * Declares a connection-status callback and three groups of int codes; the groups reuse the values
 * 0 to 4, so a code means something only within its group.
 */
package com.briberia.icontrol.densite.communicator_eth;

public interface MTDensiteEthListener {
	/**
	 * Interface fields are implicitly public and final, so these act as shared constants.
	 */
	static int CONNECTION_NO = 0;
	static int CONNECTION_YES = 1;
	static int RAW_DATA_NOT_ROUTED = 2;

	static int STATE_STANDBY = 0;
	static int STATE_CONNECTING = 1;
	static int STATE_ONLINE = 2;
	static int STATE_RESETTING = 3;
	static int STATE_DISCONNECTING = 4;

	static int CMD_NONE = 0;
	static int CMD_STANDBY = 1;
	static int CMD_ONLINE = 2;
	static int CMD_RESET = 3;
	static int CMD_REMOVE = 4;
	
	void connectionStatus(String iflagConnectionStatus, int keyEvent);
}
