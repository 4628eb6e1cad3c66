/*
 * Declares the callback through which status codes are reported per sender name, along with three
 * separate groups of int codes: connection and raw-data results, lifecycle states, and commands.
 */
package com.briberia.icontrol.densite.communicator_eth;

public interface MTDensiteEthListener {
	
	/**
	 * The groups reuse the same values, so 0 may mean CONNECTION_NO, STATE_STANDBY or CMD_NONE;
	 * the reader must know which group applies.
	 */
	public static final int CONNECTION_NO  = 0;
	public static final int CONNECTION_YES = 1;
	public static final int RAW_DATA_NOT_ROUTED = 2;
	public static final int RAW_DATA_DISABLED = 3;
	public static final int RAW_DATA_DISABLE_FAILURE = 4;
	public static final int RAW_DATA_FORCE_FAILURE = 5;

	public static final int STATE_STANDBY = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_ONLINE = 2;
	public static final int STATE_RESETTING = 3;
	public static final int STATE_DISCONNECTING = 4;
	
	public static final int CMD_NONE = 0;
	public static final int CMD_STANDBY = 1;
	public static final int CMD_ONLINE = 2;
	public static final int CMD_RESET = 3;
	public static final int CMD_REMOVE = 4;

	void connectionStatus(String sender, int status);
}
