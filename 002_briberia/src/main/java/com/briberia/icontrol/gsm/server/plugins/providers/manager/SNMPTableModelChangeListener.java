package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import java.util.EventListener;

/**
 * Listener used to signal the change of data inside the table model.
 */
public interface SNMPTableModelChangeListener extends EventListener {

	/** Signal a change to the POLLER Table Model. */
	public static final byte POLLER_CHANGE = 0x01;
	
	/** Signal a change to the ALARM MAP Table Model. */
	public static final byte ALARM_MAP_CHANGE = 0x02;
	
	/** Signal a change to the TRAP MAP Table Model. */
	public static final byte TRAP_MAP_CHANGE = 0x03;
	
	/**
	 * Update the current values with the new one.
	 * 
	 * @param changeType
	 *            byte Can be one among {POLLER_CHANGE, ALARM_MAP_CHANGE, TRAP_MAP_CHANGE}
	 * @param oldValue
	 *            String Old value for any particular row element
	 * @param newValue
	 *            String New value replacing the old value at a particular
	 *            position
	 */
	public void updateTable(byte changeType, String oldValue, String newValue);
	
} // End of public interface SNMPTableModelChangeListener extends EventListener.
