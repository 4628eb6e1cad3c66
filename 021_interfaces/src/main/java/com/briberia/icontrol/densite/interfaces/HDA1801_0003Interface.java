/*
 * Lists five key strings for this card. REAR_TYPE, INPUT_STATUS, LOAD_FACTORY and LOCAL_CONFIG
 * match the same-named values in FRS1101_0048Interface.
 */
package com.briberia.icontrol.densite.interfaces;

public interface HDA1801_0003Interface
{

	// pour la carte HDA1801_0003
	
	public static final String VID_PRESENCE 		= "vPresIn";
	
	public static final String REAR_TYPE 			= "dRearType";			
		
	public static final String INPUT_STATUS 		= "avStatusIn";
	
	public static final String LOAD_FACTORY = "dLoadFactory";
	
	public static final String LOCAL_CONFIG = "dLocalConfig";
}
