package com.briberia.icontrol.service.device;

import java.io.Serializable;

/**
 * Data about a device controller
 */
public class DeviceData implements Serializable {
	
	/**
	 * Values for userState; separate from the STATUS_* connection values below.
	 */
	public static final int	STATE_USER_OFFLINE = 0;
	public static final int	STATE_USER_ONLINE = 1;

	/** the controller is not connected to the physical device */
	public static final int STATUS_NOT_CONNECTED = 0;
	
	/** the controller is connected to the physical device and working fine */
	public static final int STATUS_OK = 1;
	
	/** the controller has a problem of some kind */
	public static final int STATUS_ERROR = 2;
	
	/** the controller is trying to connect to the physical device */
	public static final int STATUS_CONNECT_PENDING = 3;
	
	/** the controller is trying to disconnect from the physical device */
	public static final int STATUS_DISCONNECT_PENDING = 4;

	public String 	name;
	/**
	 * Holds one of the STATUS_* values; a new instance starts as not connected.
	 */
	public int 		status	= STATUS_NOT_CONNECTED;
	public Object	extraMessage;
	public int		userState;
	public boolean	locked;	// if true, the device is locked by current user access level
	
}
