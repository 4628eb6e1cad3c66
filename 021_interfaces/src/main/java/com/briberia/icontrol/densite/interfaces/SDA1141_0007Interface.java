/*
 * Holds this card's state keys as constants, covering input status, format, NTSC setup, Y-only and
 * error keys plus no-signal alarm keys; SDA1142_0053Interface inherits all of them unchanged.
 */
package com.briberia.icontrol.densite.interfaces;

public interface SDA1141_0007Interface {
	
	public static final String	INPUT_STATUS			= "avStatusIn";
	public static final String	VID_NTSC_SETUP			= "vNTSCSetup";
	public static final String	VID_Y_ONLY				= "vYOnly";
	
	public static final String LOAD_FACTORY 			= "dLoadFactory";
	public static final String  VID_FORMAT_INPUT   		= "vFormatIn";
	public static final String	VID_ERROR				= "vError";
	
	public static final String  REAR_TYPE				= "dRearType";
	public static final String	LOCAL_CONFIG			= "dLocalConfig";
	
	public static final String	ALARM_VID_NO_SIGNAL		= "vaNoSignal";
	public static final String	GPI_VID_NO_SIGNAL		= "vgNoSignal";

}
