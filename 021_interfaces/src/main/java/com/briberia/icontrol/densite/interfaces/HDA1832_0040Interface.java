package com.briberia.icontrol.densite.interfaces;

/**
 * HDA-1832-0040 interface class
 * Contains keys and strings representing keys and contains valid values.
 * Used to determine which attribute server keys are supported.                 <br><br>
  *                                                                             <br>
 */
public interface HDA1832_0040Interface
{

	/**
	 * Key strings have to match the attribute server's names character for character. The first
	 * four values here are the same strings used in HDA1841_0008Interface.
	 */
	public static final String VID_PRESENCE  = "vPresIn"; 						// true/false for 3 attributes
	public static final String VID_BIT_RATE  = "vVBitRate"; 					// true/false for 3 attributes
	public static final String REAR_TYPE     = "dRearType";						// display only...
	public static final String INPUT_STATUS  = "avStatusIn";					// Valid or Invalid.
	public static final String LOAD_FACTORY  = "dLoadFactory";					// Load Factory Defaults
	
	/**
	 * The alarm key differs from VID_PRESENCE only in its first letter, "rPresIn" against
	 * "vPresIn", so the two are easy to mix up.
	 */
	public static final String VID_PRESENCE_ALARM  = "rPresIn"; 				// true/false for 3 attributes
	public static final String VID_NO_LOCK_ALARM   = "rVidNoLock";				// A&B video no lock alarm.
	public static final String LOCAL_CONFIG  = "dLocalConfig";					// Load Local Configuration
	
}
