/*
 * Holds this card's state keys as constants; the alarm and GPI keys for a missing video signal
 * differ only in their second letter.
 */
package com.briberia.icontrol.densite.interfaces;

public interface SDA1101_0001Interface {
	public static final String	VID_PRESENCE			= "vPresIn";
	public static final String  REAR_TYPE				= "dRearType";
	public static final String	INPUT_STATUS			= "avStatusIn";
	public static final String LOAD_FACTORY 			= "dLoadFactory";
	public static final String	LOCAL_CONFIG			= "dLocalConfig";
	public static final String	ALARM_VID_NO_SIGNAL		= "vaNoSignal";
	public static final String	GPI_VID_NO_SIGNAL		= "vgNoSignal";

}
