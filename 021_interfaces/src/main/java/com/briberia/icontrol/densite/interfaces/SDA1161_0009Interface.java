/*
 * Holds this card's state keys as constants alongside those inherited from GENERIC_KEYS: input and
 * video keys, length keys, audio keys for output 1, and selection keys. Output 1 has left and
 * right level and mute keys, plus aMuteOut1 with no side letter. AES_SELECTION shares the value
 * aAESSel with AUD_SELECTED_AES in SCP1121_0031Interface.
 */
package com.briberia.icontrol.densite.interfaces;

public interface SDA1161_0009Interface 
	extends GENERIC_KEYS {
	
	public static final String	INPUT_STATUS			= "avStatusIn";
	public static final String	VID_NTSC_SETUP			= "vNTSCSetup";
	public static final String	VID_Y_ONLY				= "vYOnly";
	
	public static final String	VID_FORMAT_TYPE_OUT		= "vFormatTypeOut";
	public static final String	LENGTH_UNIT				= "dLenUnit";
	public static final String	LENGTH					= "dLen";
	
	public static final String	AUD_LEVEL_OUT_L_1		= "aLevelOut1L";
	public static final String	AUD_LEVEL_OUT_R_1		= "aLevelOut1R";
	public static final String	AUD_LOCK_OUT_1_V		= "aLockOut1";
	public static final String	AUD_MUTE_OUT_L_1		= "aMuteOut1L";
	public static final String	AUD_MUTE_OUT_R_1		= "aMuteOut1R";
	public static final String	AUD_MUTE_OUT_1_V		= "aMuteOut1";
	public static final String	GROUP_SELECTION	= "aGRPSel";
	public static final String	AES_SELECTION	= "aAESSel";
	public static final String 	AUD_SWAP_LR1		= "aSwap1LR";
	public static final String	AUD_DIST_MODE			= "aDistMode";
	
	
	public static final String  REAR_TYPE				= "dRearType";
	public static final String LOAD_FACTORY 			= "dLoadFactory";
	public static final String	LOCAL_CONFIG			= "dLocalConfig";

}
