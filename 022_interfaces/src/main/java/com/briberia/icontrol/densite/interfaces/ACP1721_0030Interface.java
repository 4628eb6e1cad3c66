/*
 * Holds the string keys that name the parameters of an audio monitoring device, grouped into
 * per-channel audio measurements, their reset keys, five alarm keys per measurement, meter and
 * stream settings, profile load and save commands, and identification fields. The keys are plain
 * constants with no behaviour of their own. Most keys are built by appending fixed suffixes to a
 * base measurement key, so related keys can be found by name. A closing array lists the profile
 * IDs from MTProfileData, with the current profile first and then the five user profiles.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.MTProfileData;

/**
 * Interface fields are implicitly public static final, and implementers also get every key from
 * LatchProcessingKeys and TAKE_CONTROL_KEYS. A field declared here with the same name as an
 * inherited one hides it. The String values are compile-time constants that Java inlines into the
 * classes using them, so changing a value means recompiling those classes too.
 */
public interface ACP1721_0030Interface extends LatchProcessingKeys, TAKE_CONTROL_KEYS {
	
	/*Audio Section*/
	String AUD_CHANNEL1_SILENCE			= "aChan1_sil";
	String AUD_CHANNEL2_SILENCE			= "aChan2_sil";
	String AUD_CHANNEL1_MXLVL			= "aChan1_mxLvl";
	String AUD_CHANNEL2_MXLVL			= "aChan2_mxLvl";
	String AUD_CHANNEL1_MNLVL			= "aChan1_mnLvl";
	String AUD_CHANNEL2_MNLVL			= "aChan2_mnLvl";
	String AUD_CHANNEL1_OVLD			= "aChan1_ovld";
	String AUD_CHANNEL2_OVLD			= "aChan2_ovld";
	String AUD_PHASE					= "aPhase";
	String AUD_STWIDTH					= "aStWidth";
	String AUD_CHANNEL1_MNDYNA			= "aChan1_mnDyna";
	String AUD_CHANNEL2_MNDYNA			= "aChan2_mnDyna";
	String AUD_CHANNEL1_SLICING			= "aChan1_slicing";
	String AUD_CHANNEL2_SLICING			= "aChan2_slicing";
	String AUD_IMBAL					= "aImbalance";  
	/**
	 * RESET_ALL is the only reset key here that does not end in "_RST".
	 */
	String RESET_ALL					= "aResetAll";
	/*Audio reset keys*/
	String AUD_CHANNEL1_OVLD_RST		= "aChan1_ovld_RST";
	String AUD_CHANNEL2_OVLD_RST		= "aChan2_ovld_RST";
	String AUD_CHANNEL1_MXLVL_RST		= "aChan1_mxLvl_RST";
	String AUD_CHANNEL2_MXLVL_RST		= "aChan2_mxLvl_RST";
	String AUD_CHANNEL1_MNLVL_RST		= "aChan1_mnLvl_RST";
	String AUD_CHANNEL2_MNLVL_RST		= "aChan2_mnLvl_RST";
	String AUD_CHANNEL1_SILENCE_RST		= "aChan1_sil_RST";
	String AUD_CHANNEL2_SILENCE_RST		= "aChan2_sil_RST";
	String AUD_CHANNEL1_MNDYNA_RST		= "aChan1_mnDyna_RST";
	String AUD_CHANNEL2_MNDYNA_RST		= "aChan2_mnDyna_RST";
	String AUD_CHANNEL1_SLICING_RST		= "aChan1_slicing_RST";
	String AUD_CHANNEL2_SLICING_RST		= "aChan2_slicing_RST";
	String AUD_PHASE_RST				= "aPhase_RST";
	String AUD_STWIDTH_RST				= "aStWidth_RST";
	String AUD_IMBAL_RST				= "aImbalance_RST";
	
	/* Status Alarms */
	/* Audio Alarms */
	String AUD_CHANNEL1_OVLD_E			= "aChan1_ovld_E";		
	String AUD_CHANNEL1_OVLD_V			= "aChan1_ovld_V";
	String AUD_CHANNEL1_OVLD_D			= "aChan1_ovld_D";
	String AUD_CHANNEL1_OVLD_O			= "aChan1_ovld_O";
	String AUD_CHANNEL1_OVLD_I			= "aChan1_ovld_I";

	String AUD_CHANNEL2_OVLD_E			= "aChan2_ovld_E";		
	String AUD_CHANNEL2_OVLD_V			= "aChan2_ovld_V";
	String AUD_CHANNEL2_OVLD_D			= "aChan2_ovld_D";
	String AUD_CHANNEL2_OVLD_O			= "aChan2_ovld_O";
	String AUD_CHANNEL2_OVLD_I			= "aChan2_ovld_I";

	String AUD_CHANNEL1_MXLVL_E			= "aChan1_mxLvl_E";		
	String AUD_CHANNEL1_MXLVL_V			= "aChan1_mxLvl_V";
	String AUD_CHANNEL1_MXLVL_D			= "aChan1_mxLvl_D";
	String AUD_CHANNEL1_MXLVL_O			= "aChan1_mxLvl_O";
	String AUD_CHANNEL1_MXLVL_I			= "aChan1_mxLvl_I";
	
	String AUD_CHANNEL2_MXLVL_E			= "aChan2_mxLvl_E";		
	String AUD_CHANNEL2_MXLVL_V			= "aChan2_mxLvl_V";
	String AUD_CHANNEL2_MXLVL_D			= "aChan2_mxLvl_D";
	String AUD_CHANNEL2_MXLVL_O			= "aChan2_mxLvl_O";
	String AUD_CHANNEL2_MXLVL_I			= "aChan2_mxLvl_I";
	
	String AUD_CHANNEL1_MNLVL_E			= "aChan1_mnLvl_E";		
	String AUD_CHANNEL1_MNLVL_V			= "aChan1_mnLvl_V";
	String AUD_CHANNEL1_MNLVL_D			= "aChan1_mnLvl_D";
	String AUD_CHANNEL1_MNLVL_O			= "aChan1_mnLvl_O";
	String AUD_CHANNEL1_MNLVL_I			= "aChan1_mnLvl_I";
	
	String AUD_CHANNEL2_MNLVL_E			= "aChan2_mnLvl_E";		
	String AUD_CHANNEL2_MNLVL_V			= "aChan2_mnLvl_V";
	String AUD_CHANNEL2_MNLVL_D			= "aChan2_mnLvl_D";
	String AUD_CHANNEL2_MNLVL_O			= "aChan2_mnLvl_O";
	String AUD_CHANNEL2_MNLVL_I			= "aChan2_mnLvl_I";
	
	String AUD_CHANNEL1_SILENCE_E		= "aChan1_sil_E";		
	String AUD_CHANNEL1_SILENCE_V		= "aChan1_sil_V";
	String AUD_CHANNEL1_SILENCE_D		= "aChan1_sil_D";
	String AUD_CHANNEL1_SILENCE_O		= "aChan1_sil_O";
	String AUD_CHANNEL1_SILENCE_I		= "aChan1_sil_I";
	
	String AUD_CHANNEL2_SILENCE_E		= "aChan2_sil_E";		
	String AUD_CHANNEL2_SILENCE_V		= "aChan2_sil_V";
	String AUD_CHANNEL2_SILENCE_D		= "aChan2_sil_D";
	String AUD_CHANNEL2_SILENCE_O		= "aChan2_sil_O";
	String AUD_CHANNEL2_SILENCE_I		= "aChan2_sil_I";
	
	String AUD_CHANNEL1_MNDYNA_E		= "aChan1_mnDyna_E";		
	String AUD_CHANNEL1_MNDYNA_V		= "aChan1_mnDyna_V";
	String AUD_CHANNEL1_MNDYNA_D		= "aChan1_mnDyna_D";
	String AUD_CHANNEL1_MNDYNA_O		= "aChan1_mnDyna_O";
	String AUD_CHANNEL1_MNDYNA_I		= "aChan1_mnDyna_I";
	
	String AUD_CHANNEL2_MNDYNA_E		= "aChan2_mnDyna_E";		
	String AUD_CHANNEL2_MNDYNA_V		= "aChan2_mnDyna_V";
	String AUD_CHANNEL2_MNDYNA_D		= "aChan2_mnDyna_D";
	String AUD_CHANNEL2_MNDYNA_O		= "aChan2_mnDyna_O";
	String AUD_CHANNEL2_MNDYNA_I		= "aChan2_mnDyna_I";
	
	String AUD_CHANNEL1_SLICING_E		= "aChan1_slicing_E";		
	String AUD_CHANNEL1_SLICING_V		= "aChan1_slicing_V";
	String AUD_CHANNEL1_SLICING_D		= "aChan1_slicing_D";
	String AUD_CHANNEL1_SLICING_O		= "aChan1_slicing_O";
	String AUD_CHANNEL1_SLICING_I		= "aChan1_slicing_I";
	
	String AUD_CHANNEL2_SLICING_E		= "aChan2_slicing_E";		
	String AUD_CHANNEL2_SLICING_V		= "aChan2_slicing_V";
	String AUD_CHANNEL2_SLICING_D		= "aChan2_slicing_D";
	String AUD_CHANNEL2_SLICING_O		= "aChan2_slicing_O";
	String AUD_CHANNEL2_SLICING_I		= "aChan2_slicing_I";
	
	String AUD_PHASE_E					= "aPhase_E";		
	String AUD_PHASE_V					= "aPhase_V";
	String AUD_PHASE_D					= "aPhase_D";
	String AUD_PHASE_O					= "aPhase_O";
	String AUD_PHASE_I					= "aPhase_I";
	
	String AUD_STWIDTH_E				= "aStWidth_E";		
	String AUD_STWIDTH_V				= "aStWidth_V";
	String AUD_STWIDTH_D				= "aStWidth_D";
	String AUD_STWIDTH_O				= "aStWidth_O";
	String AUD_STWIDTH_I				= "aStWidth_I";
	
	String AUD_IMBAL_E					= "aImbalance_E";		
	String AUD_IMBAL_V					= "aImbalance_V";
	String AUD_IMBAL_D					= "aImbalance_D";
	/**
	 * The constant here is named AUD_IMBALL_O, so code that looks up this alarm must use that
	 * spelling. Its value still follows the "aImbalance_" pattern.
	 */
	String AUD_IMBALL_O					= "aImbalance_O";
	String AUD_IMBAL_I					= "aImbalance_I";
	
	/**
	 * Device-wide keys start with "d" and audio keys start with "a", while the input status key
	 * starts with "av".
	 */
	String REAR_TYPE 	= "dRearType";
    String INPUT_STATUS = "avStatusIn";
    
    String AUD_0DBFS_SCALING	= "a0dBFSScaling";
    String AUD_TEST 			= "aTest";
    String AUD_MONITOR_SEL 		= "aSel";
	
    // Security ->NonVolatile Memory Save
    String SAVE_IN_USER             = "dsave_USER";
	// Load Factory
	String LOAD_FACTORY = "dLoadFactory";
	// Streaming Meter
	String METER_ENABLED = "aMeter_E";
	String METER_PRIORITY = "aMeter_priority";
	String METER_FREQUENCY = "aMeter_freq";
	// Streaming Stream
	String STREAM_ENABLED = "aStream_E";
	String STREAM_PRIORITY = "aStream_priority";
	String STREAM_MODE = "aMeter_mode";
	String STREAM_FREQUENCY = "aStream_freq";
	String STREAM_QUALITY = "aMeter_quality";
	String STREAM_PROTECTION_CR = "aMeter_protectionCR";
    String STREAM_PROTECTION_BS = "aMeter_protectionBS";
	
	/**
	 * The status keys end in "_ST", which keeps them apart from the "_E" enable keys above.
	 */
	String METER_STATUS = "aMeter_ST";
	String STREAM_STATUS = "aStream_ST";
	
	// Load Config
	String LOCAL_CONFIG = "dLocalConfig";
	
	String ALARM_ERROR_STATUS = "dAlarmErrStatus";
	
	String LOAD_STUDIO = "dloadStudio";
	String LOAD_BROADCAST = "dloadSat";
	String LOAD_SATELLITE = "dloadBroadcast";
	/**
	 * The five user load keys are numbered 1 to 5, matching the user profiles in PROFILES_LIST.
	 */
	String LOAD_USER1 = "dload_USER1";
	String LOAD_USER2 = "dload_USER2";
	String LOAD_USER3 = "dload_USER3";
	String LOAD_USER4 = "dload_USER4";
	String LOAD_USER5 = "dload_USER5";
	/*Audio lock channels*/
	String AUD_LOCK_CHANNELS = "aLockChannels";
	
	/**
	 * Holds the RTSP URL of the audio stream. RESTART_STREAM is a separate key.
	 */
	String RTSP_STRING_AUDIO 	= "rtspURL_Audio";
	String RESTART_STREAM		= "restartStream";
	
	/**
	 * These identification keys have no letter prefix.
	 */
	String SERIAL_NUMBER 		= "serialNumber";
	String FIRMWARE_REVISION 	= "fwRev";
	
	/**
	 * Unlike the String keys, this array is not a compile-time constant, so it is built when the
	 * interface is initialised, using the values in MTProfileData. It has six entries: index 0 is
	 * the current profile, and index n, for n from 1 to 5, is user profile n. The field is final,
	 * but its elements can still be reassigned.
	 */
	Integer[] PROFILES_LIST = new Integer[] {MTProfileData.CURRENT_PROFILE,
											 MTProfileData.USER1_PROFILE,
											 MTProfileData.USER2_PROFILE,
											 MTProfileData.USER3_PROFILE,
											 MTProfileData.USER4_PROFILE,
											 MTProfileData.USER5_PROFILE};

}
