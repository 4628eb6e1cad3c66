/*
 * Carries a three-part firmware version together with an int action type, for which the constants
 * below define values; equality compares only the version numbers.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

public class MTFirmwareData implements Serializable
{
	// actions for the firmware
	public static final int ACTION_GET =                100;
	public static final int ACTION_SET =                101;
	public static final int ACTION_VERIFY =             102;
	public static final int ACTION_COMPATIBLE =         103;
	public static final int ACTION_NOT_COMPATIBLE =     104;
	public static final int ACTION_STATUS =             105;
	
	// modes for the firmware
	public static final int STATUS_FAILED =             106;
	/**
	 * The status codes 106 to 108 continue after the action codes 100 to 105, so the two sets
	 * never overlap.
	 */
	public static final int STATUS_WORKING =            107;
	public static final int STATUS_SUCCEED =			108;
	
	public int major;
	public int middle;
	public int minor;
	public int actionType;
	
	public MTFirmwareData(int major, int middle, int minor)
	{
		this.major = major;
		this.middle = middle;
		this.minor = minor;
	}
	
	public MTFirmwareData(int major, int middle, int minor, int actionType)
	{
		this.major = major;
		this.middle = middle;
		this.minor = minor;
		this.actionType = actionType;
	}
	
	/**
	 * The version fields stay 0 here, so any two instances built this way are equal whatever their
	 * actionType.
	 */
	public MTFirmwareData(int actionType)
	{
		this.actionType = actionType;
	}
	
	public boolean equals(Object o)
	{
		if (o instanceof MTFirmwareData)
		{
			MTFirmwareData obj = (MTFirmwareData)o;
			// actionType is ignored, so (1, 2, 3, ACTION_GET) equals (1, 2, 3, ACTION_SET).
			return (this.major == obj.major && this.middle == obj.middle && this.minor == obj.minor);
		}
		
		return false;
			
	}
}
