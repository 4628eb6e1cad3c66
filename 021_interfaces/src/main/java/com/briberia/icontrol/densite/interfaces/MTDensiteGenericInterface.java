/*
 * Holds generic state keys as constants; REAR_TYPE and LOAD_FACTORY reuse values found in the
 * other interfaces here, so a class implementing two of them must qualify those names.
 */
package com.briberia.icontrol.densite.interfaces;

public interface MTDensiteGenericInterface {
	public static final String	INPUT_STATUS		= "avStatusIn";
	public static final String	REAR_TYPE			= "dRearType";	
	public static final String  TEXT				= "dText";	
	public static final String  ESC					= "dESC";
	public static final String  UP					= "dUP";
	public static final String  DOWN				= "dDOWN";
	public static final String  SEL					= "dSel";
	public static final String  OPEN_MENU			= "dOpen";
	public static final String  CLOSE_MENU			= "dClose";

	public static final String  LOAD_FACTORY				= "dLoadFactory";
}
