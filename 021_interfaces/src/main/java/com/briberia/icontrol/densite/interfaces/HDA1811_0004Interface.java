/*
 * Declares the same five names and values as HDA1801_0003Interface without extending it, so
 * changing one does not change the other.
 */
package com.briberia.icontrol.densite.interfaces;

public interface HDA1811_0004Interface
{

	// pour la carte HDA1811_0004
	
	public static final String VID_PRESENCE = "vPresIn";
	
	public static final String REAR_TYPE 			= "dRearType";		
	
	public static final String INPUT_STATUS = "avStatusIn";
	
	public static final String LOAD_FACTORY = "dLoadFactory";
	
	public static final String LOCAL_CONFIG = "dLocalConfig";
}
