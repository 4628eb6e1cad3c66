/*
 * Holds this card's state keys as constants, with alarm and GPI keys for both the no-signal and
 * no-lock cases; vaNoSignal and vgNoSignal match SDA1101_0001Interface exactly.
 */
package com.briberia.icontrol.densite.interfaces;

public interface SDA1111_0002Interface {
	public static final String	VID_PRESENCE			= "vPresIn";
	public static final String  REAR_TYPE				= "dRearType";
	public static final String	INPUT_STATUS			= "avStatusIn";
	public static final String LOAD_FACTORY 			= "dLoadFactory";
	
	public static final String	ALARM_VID_NO_SIGNAL		= "vaNoSignal";
	public static final String	GPI_VID_NO_SIGNAL		= "vgNoSignal";
	
	public static final String	ALARM_VID_NO_LOCK		= "vaNoLock";
	public static final String	GPI_VID_NO_LOCK			= "vgNoLock";
	public static final String	LOCAL_CONFIG			= "dLocalConfig";

}
