package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTProfileData;

/**
 * Profile arrays, rear-module names, rear index constants and the string
 * keys for the XVP-1801 device settings.
 */
public interface XVP1801_0073Interface
	extends 	ThumbnailKeys, TAKE_CONTROL_KEYS, IAP_KEYS, LOUDNESS_KEYS, 
				ALC_KEYS, LIPSYNC_KEYS {
	
	/**
	 * Every array in this interface is one shared instance, so writing an element changes it for
	 * every user. This list has seven entries: ALL and CURRENT first, then the five user profiles.
	 */
	public static final Integer[] PROFILES_XVP = {
		MTProfileData.ALL_PROFILE,
		MTProfileData.CURRENT_PROFILE,
		MTProfileData.USER1_PROFILE,
		MTProfileData.USER2_PROFILE,
		MTProfileData.USER3_PROFILE,
		MTProfileData.USER4_PROFILE,
		MTProfileData.USER5_PROFILE
	};

	/**
	 * This is the user part of PROFILES_XVP, so USER_PRESETS_XVP[i] equals PROFILES_XVP[i + 2];
	 * USER3, for example, is at 2 here and at 4 there. A sixth user profile has to be added to
	 * both arrays.
	 */
	public static final Integer[] USER_PRESETS_XVP = {
				MTProfileData.USER1_PROFILE,
				MTProfileData.USER2_PROFILE,
				MTProfileData.USER3_PROFILE,
				MTProfileData.USER4_PROFILE,
				MTProfileData.USER5_PROFILE
	};

	public static final String[] CH_OUT_ASSIGN = {"CH 17&18", "CH 25&26"};

	/**
	 * The LEX.GenericKeys[46] element is copied into this array when the interface initializes, so
	 * a later change to LEX.GenericKeys does not reach it. The same LEX entry appears in every
	 * rear list below.
	 */
	public static final String[] XVP_REARS = {
		"XVP-1801-110/75-TRP",
		"XVP-1801-110/75-QRP",
		"XVP-1801-110/75-3DRP",
		LEX.GenericKeys[46]
	};
	
	/**
	 * These are the MODULES2 names with a trailing dash, index for index, so change both arrays
	 * together.
	 */
	public static final String[] MODULES = {
		"dMod1-",
		"dMod2-"
	};

	public static final String[] MODULES2 = {
		"dMod1",
		"dMod2"
	};
	
	/**
	 * Unlike the other rear lists, "Rear Mismatch" comes first and there is no "Undefined Rear"
	 * entry. No index constants are defined for this layout.
	 */
	public static final String[] FRS_REARS = {
		"Rear Mismatch", 
		"FRS-1801-110/75-DRP",
		LEX.GenericKeys[46]
	};
	
	/**
	 * Ten entries ending with the LEX entry at 8 and "Undefined Rear" at 9, matching REAR_NO_REAR
	 * and REAR_UNDEF.
	 */
	public static final String[] XVP3901_REARS = {
		"XVP-3901-3DRP",
		"XVP-3901-3DRP-F",
		"XVP-3901-3TRP",
		"XVP-3901-3TRP-F",
		"XVP-3901-3DRP-4AESIN",
		"XVP-3901-3DRP-4AESIN-F",
		"XVP-3901-3DRP-R",
		"XVP-3901-3DRP-R-F",
		LEX.GenericKeys[46],
		"Undefined Rear"
	};
	
	public static final String[] FRS3901_REARS = {
		"FRS-3901-3DRP",
		"FRS-3901-3DRP-F",
		LEX.GenericKeys[46],
		"Undefined Rear"
	};
	
	/**
	 * This has the same ten-slot layout as ADX3891_REARS, entry for entry apart from the prefix,
	 * so the REAR_ constants fit both.
	 */
	public static final String[] AMX3891_REARS = {
		"AMX-3981-110-3SRP",
		"AMX-3981-110-3SRP-F",
		"AMX-3981-75D-3SRP",
		"AMX-3981-75-3SRP-F",
		"AMX-3981-110-3DRP",
		"AMX-3981-110-3DRP-F",
		"AMX-3981-75-3DRP",
		"AMX-3981-75-3DRP-F",
		LEX.GenericKeys[46],
		"Undefined Rear"
	};
	
	public static final String[] ADX3891_REARS = {
		"ADX-3981-110-3SRP",
		"ADX-3981-110-3SRP-F",
		"ADX-3981-75D-3SRP",
		"ADX-3981-75-3SRP-F",
		"ADX-3981-110-3DRP",
		"ADX-3981-110-3DRP-F",
		"ADX-3981-75-3DRP",
		"ADX-3981-75-3DRP-F",
		LEX.GenericKeys[46],
		"Undefined Rear"
	};
	
	
	/**
	 * This list holds the 3901 model names, and its positions are the EAP3901_REAR_ values.
	 */
	public static final String[] EAP3801_REARS = {
		"EAP-3901-3SRP-R",
		"EAP-3901-3SRP",
		LEX.GenericKeys[46],
		"Undefined Rear"
	};
	
	public static final String[] EAP3101_REARS = {
		"EAP-3101-3SRP-R",
		"EAP-3101-3SRP",
		LEX.GenericKeys[46],
		"Undefined Rear"
	};
	
	
	/**
	 * These are positions in the ten-entry lists XVP3901_REARS, AMX3891_REARS and ADX3891_REARS.
	 * REAR_NO_REAR (8) lands on the LEX entry and REAR_UNDEF (9) on "Undefined Rear" in all three,
	 * so inserting a rear name in any of them shifts these values.
	 */
	public static final int REAR_3SRP_100			= 0;
	public static final int REAR_3SRP_100_F			= 1;
	public static final int REAR_3SRP_75			= 2;
	public static final int REAR_3SRP_75_F			= 3;
	public static final int REAR_3DRP_100			= 4;
	public static final int REAR_3DRP_100_F			= 5;
	public static final int REAR_3DRP_75			= 6;
	public static final int REAR_3DRP_75_F			= 7;
	public static final int REAR_NO_REAR			= 8;
	public static final int REAR_UNDEF				= 9;
	
	/**
	 * These are positions in FRS3901_REARS: 2 is the LEX entry and 3 is "Undefined Rear". They do
	 * not fit FRS_REARS, which puts "Rear Mismatch" at 0.
	 */
	public static final int FRS3901_REAR_3DRP		= 0;
	public static final int FRS3901_REAR_3DRP_F		= 1;
	public static final int FRS3901_REAR_NO_REAR	= 2;
	public static final int FRS3901_REAR_UNDEF		= 3;
	
	/**
	 * These are positions in EAP3801_REARS: 0 is the -R rear, 1 the plain rear, 2 the LEX entry
	 * and 3 "Undefined Rear".
	 */
	public static final int EAP3901_REAR_3SRP_R		= 0;
	public static final int EAP3901_REAR_3SRP		= 1;
	public static final int EAP3901_REAR_NO_REAR	= 2;
	public static final int EAP3901_REAR_UNDEF		= 3;
	
	/**
	 * This is the same layout as the EAP3901 values, applied to EAP3101_REARS.
	 */
	public static final int EAP3101_REAR_3SRP_R		= 0;
	public static final int EAP3101_REAR_3SRP		= 1;
	public static final int EAP3101_REAR_NO_REAR	= 2;
	public static final int EAP3101_REAR_UNDEF		= 3;
	

	// Suffixes constants
	/** Standard suffix */
	public static final String _INFO 				= "_INFO";
	/** SD suffix */
	public static final String _SD	 				= "_SD";
	/** HD suffix */
	public static final String _HD	 				= "_HD";

    /** Input failed */
	public static final String STR_INPUT_FAILED		= "Input Fail";
	/** VBI insert */
	public static final String STR_VBI_INSERT		= "VBI Insert";

	/** Re-insertion */
	public static final String EMBED_TYPE_TITLE 	= "Re-Insertion";
	/** Array to display Embed_type TAB */
	public static final String[] EMBED_TYPE_OPTIONS= {"OFF", "Auto 20 Bits",  "Auto 24 Bits"};

    /**
	 * Fired on User press Preset Restore button
	 */
	public static final String READ_PRESET = "readPreset";

    /**
	 * Fired on User press Preset Restore button
	 */
	public static final String READ_PRESET_PROGRESS = "readPresetProgress";

	/**
	 * Fired on New Preset Name
	 */
	public static final String READ_PRESET_NAME = "readPresetName";

	/**
	 * Fired on Preset read cancellation
	 */
	public static final String READ_ABORT_PRESET = "readAbortPreset";

	/**
	 * Fired on User press Preset Store button
	 */
	public static final String DATA_PRESET = "dataPreset";

	/**
	 * Fired on User press Preset Store button
	 */
	public static final String WRITE_PRESET = "writePreset";

	/**
	 * Fired on Preset Store progress
	 */
	public static final String WRITE_PRESET_PROGRESS = "writePresetProgress";
	/**
	 * Fired on Preset write cancellation
	 */
	public static final String WRITE_ABORT_PRESET = "writeAbortPreset";

	/**
	 * Fired on Preset abortion
	 */
	public static final String ABORT_PRESET = "abortPreset";
	
	/**
	 * The string keys below are compile-time constants, so Java copies their values into every
	 * class that uses them, and a changed value needs those classes rebuilt. Most keys come in
	 * pairs where the second is the first plus the _INFO suffix, such as "avError" and
	 * "avError_INFO". Each pair is written out in full, so renaming one key means renaming both.
	 */
	public static final String ERROR = "avError";
	public static final String ERROR_INFO = "avError_INFO";

	public static final String WARNING = "avWarning";
	public static final String WARNING_INFO = "avWarning_INFO";

	public static final String CARRIER_DET1 = "vCD1";
	public static final String CARRIER_DET1_INFO = "vCD1_INFO";

	public static final String CARRIER_DET2 = "vCD2";
	public static final String CARRIER_DET2_INFO =  "vCD2_INFO";

	public static final String VID_FORMAT_INPUT = "vFormatIn";
	public static final String VID_FORMAT_INPUT_INFO = "vFormatIn_INFO";

	public static final String INPUT_STATUS = "avStatusIn1";
	public static final String INPUT_STATUS_INFO = "avStatusIn1_INFO";

	public static final String PRESETS			 = "vPreset";
	public static final String PRESETS_INFO 	 = "vPreset_INFO";

	/** SD WARNING LINE INSERT */
	public static final String WARNING_LINE_INSERT 	 = "dWarningLineInsert";
    /** HD suffix WARNING LINE INSERT */
    public static final String WARNING_LINE_INSERT_HD = "dWarningLineInsert_HD";
	/** SDI Timecode */
	public static final String SDI_TIMECODE 	 		= "vSdiTimecode";
    /** SDI Timecode Info */
	public static final String SDI_TIMECODE_INFO 	 	= "vSdiTimecode_INFO";

	/** Second SDI Timecode */
	public static final String SDI_TIMECODE2 	 	= "vSdiTimecode2";
    /** Second SDI Timecode Info */
	public static final String SDI_TIMECODE2_INFO 	 	= "vSdiTimecode2_INFO";
	/** CC Presence */
	public static final String CC_PRESENCE 			= "dCCPresence";
	/** CC Presence Info*/
	public static final String CC_PRESENCE_INFO 	= "dCCPresence_INFO";

	public static final String REF_FORMAT 	 	= "avRefFormat";
	public static final String REF_FORMAT_INFO 	= "avRefFormat_INFO";

	public static final String VID_ASPECT_RATIO_OUTPUT = "vAspectRatioOut";
	public static final String VID_ASPECT_RATIO_OUTPUT_INFO = "vAspectRatioOut_INFO";

	/**
	 * H_CROP_INT has no _INFO partner, unlike H_CROP.
	 */
	public static final String H_CROP = "vHcrop";
	public static final String H_CROP_INFO = "vHcrop_INFO";
	public static final String H_CROP_INT = "vHcropInt";

	public static final String V_CROP = "vVcrop";
	public static final String V_CROP_INFO = "vVcrop_INFO";
	public static final String V_CROP_INT = "vVcropInt";

	/**
	 * H_POS is the _IC form and H_POS_RCP is the bare "vHpos". The _INFO suffix goes after _IC,
	 * giving "vHpos_IC_INFO"; the V_POS keys follow the same pattern.
	 */
	public static final String H_POS = "vHpos_IC";
	public static final String H_POS_INFO = "vHpos_IC_INFO";
	public static final String H_POS_RCP = "vHpos";
	public static final String H_POS_RCP_INFO = "vHpos_INFO";
	public static final String V_POS = "vVpos_IC";
	public static final String V_POS_INFO = "vVpos_IC_INFO";
	public static final String V_POS_RCP = "vVpos";
	public static final String V_POS_RCP_INFO = "vVpos_INFO";

	
	/**
	 * As with the crop keys, the Int variants have no _INFO partner.
	 */
	public static final String H_SIZE = "vHSize";
	public static final String H_SIZE_INFO = "vHSize_INFO";
	public static final String H_SIZE_INT = "vHSizeInt";
	public static final String V_SIZE = "vVSize";
	public static final String V_SIZE_INFO = "vVSize_INFO";
	public static final String V_SIZE_INT = "vVSizeInt";

    public static final String ANA = "vAna";
	public static final String ANA_INFO = "vAna_INFO";

	public static final String ANA_LOCK = "vAnaLock";
	public static final String ANA_LOCK_INFO = "vAnaLock_INFO";
		
	public static final String H_CROP_LOCK = "vHcropLock";
	public static final String H_CROP_LOCK_INFO = "vHcropLock_INFO";

	public static final String H_CROP_CENTER = "vHcropCenter";
	public static final String H_CROP_CENTER_INFO = "vHcropCenter_INFO";
	
	public static final String V_CROP_LOCK = "vVcropLock";
	public static final String V_CROP_LOCK_INFO = "vVcropLock_INFO";

	public static final String RCP_LOCK = "vRCPLock";
	public static final String RCP_LOCK_INFO = "vRCPLock_INFO";

	public static final String V_CROP_CENTER = "vVcropCenter";
	public static final String V_CROP_CENTER_INFO = "vVcropCenter_INFO";

	public static final String HV_SIZE_LOCK = "vHVSizeLock";
	public static final String HV_SIZE_LOCK_INFO = "vHVSizeLock_INFO";

	public static final String MASK_TOP = "vMaskT";
	public static final String MASK_TOP_INFO = "vMaskT_INFO";
	public static final String MASK_LEFT = "vMaskL";
	public static final String MASK_LEFT_INFO = "vMaskL_INFO";
	public static final String MASK_BOTTOM = "vMaskB";
	public static final String MASK_BOTTOM_INFO = "vMaskB_INFO";
	public static final String MASK_RIGHT = "vMaskR";
	public static final String MASK_RIGHT_INFO = "vMaskR_INFO";
	
	/**
	 * This key has no type prefix and no _INFO partner.
	 */
	public static final String ARC_UPDATE = "ARC_UPDATE";

	public static final String VID_LUMA = "vLuma";
	public static final String VID_LUMA_INFO = "vLuma_INFO";
	/**
	 * The constant name and the key differ: VID_LUMA_COPY sends "vYGain", not a vLuma variant.
	 */
	public static final String VID_LUMA_COPY = "vYGain";
	public static final String VID_LUMA_COPY_INFO = "vYGain_INFO";

	public static final String VID_G_Gain = "vGGain";
	public static final String VID_B_Gain = "vBGain";
	public static final String VID_R_Gain = "vRGain";

	public static final String VID_G_Gain_INFO = "vGGain_INFO";
	public static final String VID_B_Gain_INFO = "vBGain_INFO";
	public static final String VID_R_Gain_INFO = "vRGain_INFO";

	public static final String VID_CHROMA = "vChroma";
	public static final String VID_CHROMA_INFO = "vChroma_INFO";

	
	public static final String VID_ALL_GAIN = "vAllGain";
	public static final String VID_ALL_GAIN_INFO = "vAllGain_INFO";

	public static final String VID_HUE = "vHue";
	public static final String VID_HUE_INFO = "vHue_INFO";

	public static final String VID_OFFSET_G = "vOffsetG";
	public static final String VID_OFFSET_G_INFO = "vOffsetG_INFO";
	public static final String VID_OFFSET_B = "vOffsetB";
	public static final String VID_OFFSET_B_INFO = "vOffsetB_INFO";
	public static final String VID_OFFSET_R = "vOffsetR";
	public static final String VID_OFFSET_R_INFO = "vOffsetR_INFO";

	
	public static final String FIELD_MODE = "dFieldMode";
	public static final String FIELD_MODE_INFO = "dFieldMode_INFO";

	/**
	 * The delay keys carry only the _HD or _SD suffix, with no _INFO partner.
	 */
	public static final String TOTAL_DELAY_HD = "vTotalDelay_HD";

	public static final String MPEG_PROCESSOR_MODE = "vMPEGProcMode";
	public static final String MPEG_PROCESSOR_MODE_INFO = "vMPEGProcMode_INFO";

	/**
	 * The format suffix comes before _INFO, so "vVTiming" + _SD + _INFO gives "vVTiming_SD_INFO".
	 */
	public static final String VID_VERT_TIMING_SD = "vVTiming_SD";
	public static final String VID_VERT_TIMING_SD_INFO = "vVTiming_SD_INFO";

	public static final String VID_HORIZ_TIMIG_SD = "vHTiming_SD";
	public static final String VID_HORIZ_TIMIG_SD_INFO = "vHTiming_SD_INFO";
	
	public static final String VID_VERT_TIMING_HD = "vVTiming_HD";
	public static final String VID_VERT_TIMING_HD_INFO = "vVTiming_HD_INFO";

	public static final String VID_HORIZ_TIMIG_HD = "vHTiming_HD";
	public static final String VID_HORIZ_TIMIG_HD_INFO = "vHTiming_HD_INFO";
	
	public static final String TOTAL_DELAY_SD = "vTotalDelay_SD";

	public static final String TC_LINE = "dTCLine";
	public static final String TC_LINE_INFO = "dTCLine_INFO";

	public static final String VID_H_ENHANCE_DETAIL_MODE = "vHDetailEnhancerMODE";
	public static final String VID_H_ENHANCE_DETAIL_MODE_INFO = "vHDetailEnhancerMODE_INFO";

	public static final String VID_V_ENHANCE_DETAIL_MODE = "vVDetailEnhancerMODE";
	public static final String VID_V_ENHANCE_DETAIL_MODE_INFO = "vVDetailEnhancerMODE_INFO";

	public static final String USER_MODE = "dUserMode";
	public static final String USER_MODE_INFO = "dUserMode_INFO";

	/**
	 * These are five labels taken from LEX.GenericKeys 84 to 87 and 115. The RCP list below uses
	 * the same indices from GenericKeys_RCP, so change both together.
	 */
	public static final String[] USER_CONFIG_SEL_I  = {
		LEX.GenericKeys[84],
        LEX.GenericKeys[85],
        LEX.GenericKeys[86],
        LEX.GenericKeys[87],
		LEX.GenericKeys[115]
	};

    public static final String[] USER_CONFIG_SEL_RCP_I  = {
            LEX.GenericKeys_RCP[84],
            LEX.GenericKeys_RCP[85],
            LEX.GenericKeys_RCP[86],
            LEX.GenericKeys_RCP[87],
            LEX.GenericKeys_RCP[115]
	};

	/**
	 * The five user labels sit at 2 to 6, after "Custom" and "Factory", so USER_CONFIG_SEL_I[i]
	 * matches CURRENT_PRESETS_I[i + 2]. For example, GenericKeys[115] is at 4 there and at 6 here.
	 */
	public static final String[] CURRENT_PRESETS_I  = {
        "Custom",
		"Factory",
        LEX.GenericKeys[84],
        LEX.GenericKeys[85],
        LEX.GenericKeys[86],
        LEX.GenericKeys[87],
		LEX.GenericKeys[115]
	};

	
	public static final String CURRENT_PRESET = "dCurrentPreset";

	public static final String USER_CONFIG_SAVE = "uUC";
	public static final String USER_CONFIG_SAVE_INFO = "uUC_INFO";

	public static final String SAVE_CONFIG = "dSaveConfig";
	public static final String SAVE_CONFIG_INFO = "dSaveConfig_INFO";

	public static final String USER_CONFIG_LOAD = "dLoadConfig";
	public static final String USER_CONFIG_LOAD_INFO = "dLoadConfig_INFO";

	public static final String VID_FILM_MODE = "vFilmMode";
	public static final String VID_FILM_MODE_INFO = "vFilmMode_INFO";

	public static final String FREEZE_MODE = "vFrzMode";
	public static final String FREEZE_MODE_INFO = "vFrzMode_INFO";

	public static final String FREEZE_TYPE = "vFrzType";
	public static final String FREEZE_TYPE_INFO = "vFrzType_INFO";

	public static final String VID_DETECT_MOTION = "vMotionDetect";
	public static final String VID_DETECT_MOTION_INFO = "vMotionDetect_INFO";

	public static final String VID_FORCE_2_2_MODE = "vForce22Mode";
	public static final String VID_FORCE_2_2_MODE_INFO = "vForce22Mode_INFO";

	public static final String VID_REDUSE_NOISE = "vNoiseReducer";
	public static final String VID_REDUSE_NOISE_INFO = "vNoiseReducer_INFO";

	public static final String LINE_21_BLANKING = "vLine21Blank";
	public static final String LINE_21_BLANKING_INFO = "vLine21Blank_INFO";

	public static final String LINE_21_BLANKING2 = "vLine21Blank2";
	public static final String LINE_21_BLANKING2_INFO = "vLine21Blank2_INFO";

	
	public static final String INPUT_FAIL = "vInputFail";
	public static final String INPUT_FAIL_INFO = "vInputFail_INFO";

	public static final String VID_VBI_INSERT_HD = "vVBIInsert_HD";
	public static final String VID_VBI_INSERT_HD_INFO = "vVBIInsert_HD_INFO";
	
	public static final String VID_VBI_INSERT_SD = "vVBIInsert_SD";
	public static final String VID_VBI_INSERT_SD_INFO = "vVBIInsert_SD_INFO";
	
	public static final String AUD_NO_SIGNAL_ALARM_DELAY = "aNSAlarmDelay";
	public static final String AUD_NO_SIGNAL_ALARM_DELAY_INFO = "aNSAlarmDelay_INFO";

	public static final String AUD_NO_SIGNAL_THRESHOLD = "aNoSignalThreshold";
	public static final String AUD_NO_SIGNAL_THRESHOLD_INFO = "aNoSignalThreshold_INFO";

	public static final String AUD_EMBED_TYPE	   = "aEmbedType";
    /** Embed type Info*/
	public static final String AUD_EMBED_TYPE_INFO = "aEmbedType_INFO";

	public static final String VID_BG_COLOR  = "vBG_COLOR";

	public static final String VID_BG_COLOR_MODE  = "vBG_COLOR_Mode";
	public static final String VID_BG_COLOR_MODE_INFO = "vBG_COLOR_Mode_INFO";

	public static final String VID_BG_COLOR_SD  = "vBG_COLOR_SD";

	public static final String GPI_PRIORITY  = "dGpiConfig";
	public static final String GPI_PRIORITY_INFO  = "dGpiConfig_INFO";

	public static final String VID_DEINTERLACE_1080i  = "vDeInterlace1080i";
	public static final String VID_DEINTERLACE_1080i_INFO  = "vDeInterlace1080i_INFO";

	public static final String VID_VOF  = "vVOF";
	public static final String VID_VOF_INFO  = "vVOF_INFO";

	public static final String VID_V32_MODE_DISABLE  = "vMode32Disable";
	public static final String VID_V32_MODE_DISABLE_INFO  = "vMode32Disable_INFO";

	public static final String VID_V22_MODE_DISABLE  = "vMode22Disable";
	public static final String VID_V22_MODE_DISABLE_INFO  = "vMode22Disable_INFO";

	public static final String VID_V55_MODE_DISABLE  = "vMode55Disable";
	public static final String VID_V55_MODE_DISABLE_INFO  = "vMode55Disable_INFO";

	public static final String XVP_MODEL = "vXVPModel";
	public static final String XVP_MODEL_INFO = "vXVPModel_INFO";

	public static final String AFD_MODE2 = "dAFDMode2";
	public static final String AFD_MODE2_INFO = "dAFDMode2_INFO";
	
	/**
	 * There are four groups, and AUD_GRPS_I holds the same names plus _INFO in the same order.
	 */
	public static final String[] AUD_GRPS = {"aDetectGrp1", "aDetectGrp2", "aDetectGrp3", "aDetectGrp4"};
    public static final String[] AUD_GRPS_I = {"aDetectGrp1_INFO", "aDetectGrp2_INFO", "aDetectGrp3_INFO", "aDetectGrp4_INFO"};

	/**
	 * These are the eight AES presence keys. The AMX arrays below hold the identical strings, so a
	 * key change must be made in all four arrays.
	 */
	public static final String[] AUD_PRESENCE_AES = {"aPresAes1", "aPresAes2", "aPresAes3", "aPresAes4",
		                                             "aPresAes5", "aPresAes6", "aPresAes7", "aPresAes8"};
	public static final String[] AUD_PRESENCE_AES_INFO = {"aPresAes1_INFO", "aPresAes2_INFO", "aPresAes3_INFO", "aPresAes4_INFO",
													 "aPresAes5_INFO", "aPresAes6_INFO", "aPresAes7_INFO", "aPresAes8_INFO"};

	public static final String[] AMX_AUD_PRESENCE_AES_INFO = {"aPresAes1_INFO", "aPresAes2_INFO", "aPresAes3_INFO", "aPresAes4_INFO",
		                                              "aPresAes5_INFO", "aPresAes6_INFO", "aPresAes7_INFO", "aPresAes8_INFO"};

	public static final String[] AMX_AUD_PRESENCE_AES = {"aPresAes1", "aPresAes2", "aPresAes3", "aPresAes4",
		"aPresAes5", "aPresAes6", "aPresAes7", "aPresAes8"};
	

	public static final String SOURCE_SEL_IN = "dSrcSelIn";
	public static final String SOURCE_SEL_IN_INFO = "dSrcSelIn_INFO";

	public static final String AUTO_SWITCH = "dAutoSwitch";
	public static final String AUTO_SWITCH_INFO = "dAutoSwitch_INFO";

	public static final String AUTO_SWITCH_DELAY = "dAutoSwitchDelay";
	public static final String AUTO_SWITCH_DELAY_INFO = "dAutoSwitchDelay_INFO";

	public static final String VID_TEST = "vTest";
	public static final String VID_TEST_INFO = "vTest_INFO";
	

	//Audio Card and Option
	public static final String CARD_SYSTEM_CONFIG = "dCardSystemConfig";   
	public static final String CARD_SYSTEM_CONFIG_INFO = "dCardSystemConfig_INFO";  
	
	public static final String ABUS_A1_PRSESENCE = "dAbusA1Pres";
	public static final String ABUS_A1_PRSESENCE_INFO = "dAbusA1Pres_INFO";
	public static final String ABUS_A2_PRSESENCE = "dAbusA2Pres";
	public static final String ABUS_A2_PRSESENCE_INFO = "dAbusA2Pres_INFO";
	public static final String ABUS_E1_PRSESENCE = "dAbusE1Pres";
	public static final String ABUS_E1_PRSESENCE_INFO = "dAbusE1Pres_INFO";
	public static final String ABUS_E2_PRSESENCE = "dAbusE2Pres";
	public static final String ABUS_E2_PRSESENCE_INFO = "dAbusE2Pres_INFO";
	
	/**
	 * This holds only the base keys, in the order A1, A2, E1, E2; the _INFO keys are not in it.
	 */
	public static final String[] ABUS_PRESENCE = {
		ABUS_A1_PRSESENCE,
		ABUS_A2_PRSESENCE,
		ABUS_E1_PRSESENCE,
		ABUS_E2_PRSESENCE
	};

	public static final String CARD_SYSTEM_STATUS = "dCardSystemStatus";
	public static final String CARD_SYSTEM_STATUS_INFO = "dCardSystemStatus_INFO";

	public static final String TC_DETECT = "vTcDetect";
	public static final String TC_DETECT_INFO = "vTcDetect_INFO";

	public static final String AUDIO_OPTION_STATUS = "dAudOptionStatus";
	public static final String AUDIO_OPTION_STATUS_INFO = "dAudOptionStatus_INFO";
	public static final String AUDIO_OPTION_KEY = "dAudOptionKeys";
	public static final String AUDIO_OPTION_CANCEL = "dAudOptionCancel";
	public static final String AUDIO_CONTROL = "aControl";
	
    
	public static final String XC_OPTION_STATUS = "dXcOptionStatus";
	public static final String XC_OPTION_STATUS_INFO = "dXcOptionStatus_INFO";
	public static final String XC_OPTION_KEY = "dXcOptionKeys"; 
	public static final String XC_OPTION_CANCEL = "dXcOptionCancel";
	
	public static final String SERIAL_NUMBER = "serialNumber";

	public static final String FULL_OPTION_KEY = "dFullptionKeys";
	public static final String FULL_OPTION_CANCEL = "dFullOptionCancel";
	
	public static final String KEY_FILL_OPTION_STATUS = "dKeyFillOptionStatus";
	public static final String KEY_FILL_OPTION_STATUS_INFO = "dKeyFillOptionStatus_INFO";
	public static final String KEY_FILL_OPTION_KEY = "dKeyFillOptionKeys";
	public static final String KEY_FILL_OPTION_CANCEL = "dKeyFillOptionCancel";
	
	public static final String LOCAL_CONFIG = "dLocalConfig";
}
