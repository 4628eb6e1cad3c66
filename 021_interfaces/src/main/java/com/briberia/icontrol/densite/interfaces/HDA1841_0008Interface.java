package com.briberia.icontrol.densite.interfaces;

/** 
 * HDA-1841-0008 interface class
 * Contains keys and strings representing keys and contains valid values.
 * Used to determine which attribute server keys are supported.                 <br><br>
 * 
 * NOTE - For HDA-18X1-DA20, HDA-18X1-DA28 attributes - see HDA18X1_Interface  <br><br> 
 *                                                                             <br>
 */
public interface HDA1841_0008Interface extends GENERIC_KEYS
{
	/**
	 * These four keys hold the same strings as in HDA1832_0040Interface.
	 */
	public static final String VID_PRESENCE  = "vPresIn"; 						// true/false for 3 attributes
	public static final String REAR_TYPE     = "dRearType";						// display only...
	public static final String INPUT_STATUS  = "avStatusIn";					// Valid or Invalid.
	public static final String LOAD_FACTORY  = "dLoadFactory";					// Load Factory Defaults
	
	/**
	 * The indented comment lists under each key name the values that key accepts. Keep them in
	 * step with the server when values change.
	 */
	public static final String VID_ASPECT_RATIO_OUTPUT = "vAspectRatioOut";		// Aspect Ratio - One of Following...
							// Follow Input
							// Force 16:9
							// Force 4:3
	public static final String VID_NTSC_SETUP          = "vNTSCSetup";			// NTSC Setup
							// Disable				// PAL Control
							// Enable
	public static final String VID_Y_ONLY              = "vYOnly";				// Y Only Control
							// Y+
							// Y-
	public static final String INPUT_DETECTION         = "inputDetection";		// Input Detection Control
							// Auto					// Input Detection Value
							// Dina
							// PanasonicHD50
	
	public static final String SAFE_AREA               = "vSafeArea";			// Safe Area Control
							// Enable
							// Disable
	public static final String HIGHLIGHT_AREA          = "vHiLightArea";		// Highlight Area Control
							// Enable
							// Disable
	public static final String SHADE_SIDE_PANEL        = "vShadeSP";			// Shade Side Panel Control
							// Enable
							// Disable	

	public static final String LOCAL_CONFIG  = "dLocalConfig";					// Load Local Configuration
}
