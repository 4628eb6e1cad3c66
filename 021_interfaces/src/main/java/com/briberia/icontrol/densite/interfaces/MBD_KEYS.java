package com.briberia.icontrol.densite.interfaces;

/**
 * 
 * Interface associata alle keys del modulo <b>SW Option: MB Detection</b>.
 * 
 */

public interface MBD_KEYS {
	/**
	 * Status, key and cancel trio. These strings put an underscore after "dMBD".
	 */
	public static final String MBD_STATUS = "dMBD_Status";
	public static final String MBD_KEY = "dMBD_Keys";	
	public static final String MBD_CANCEL = "dMBD_Cancel";
}
