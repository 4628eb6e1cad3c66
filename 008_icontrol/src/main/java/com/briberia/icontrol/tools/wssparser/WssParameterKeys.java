/*
 * Integer keys shared by WssParser and its listener. Values 0 to 15 go in the param argument of
 * setValue, and 100, 101 and 1000 go in its format argument and in setFormat.
 */
package com.briberia.icontrol.tools.wssparser;

/**
 * Defines the possible parameter keys.
 */
public interface WssParameterKeys
{
	/**
	 * The AR, ES, ST and SSP keys are sent for 625 data. 525 data uses AR_AR, AR_FORMAT and keys
	 * 12 to 15.
	 */
	public final int AR_AR		 				= 0;
	public final int AR_FORMAT   				= 1;
	public final int AR_POSITION 				= 2;
	public final int AR_ACTIVE_LINES 			= 3;
	public final int ES_MODE 		 			= 4;
	public final int ES_COLOR_ENCODING 			= 5;
	public final int ES_HELPER_SIGNAL 			= 6;
	public final int ST_TELETEXT 		 		= 7;
	public final int ST_OPEN_SUBTITLE 			= 8;
	public final int SSP_SURROUND_SOUND 	 	= 9;
	public final int SSP_COPYRIGHT 	 			= 10;
	public final int SSP_COPY_PROTECTION 		= 11;
	public final int COPY_CONTROL_INFO	 		= 12;
	public final int CGMS_A 	 				= 13;
	public final int PSF						= 14;
	public final int ORIGIN	 					= 15;
	
	public final int FORMAT_525					= 100;
	public final int FORMAT_625					= 101;
	public final int FORMAT_UNKNOWN				= 1000;
}
