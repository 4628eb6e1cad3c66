/*
 * Collects device setting keys, index constants and display-label tables in one constant
 * interface. It has no methods; the only code that runs is field initialization, which reads
 * MTProfileData, LEX and IC_StringKeys when the interface is initialized. Most keys come as a
 * value key plus a companion whose text adds _INFO, and SD or HD variants put _SD or _HD before
 * that suffix. Arrays come in parallel sets (value keys, _I or _INFO keys, full labels, short RCP
 * labels) that share length and order, and int families such as REAR_*, PR_*, MODEL_*, FRMT_*,
 * LINK_MODES_* and ALARM_IDX_* are positions into them. Every field is implicitly public static
 * final, but array elements can still be assigned, so any write to one is seen by every
 * implementer.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.IC_StringKeys;

/**
 * Profile arrays, rear-module names, rear index constants and the string
 * keys for the XVP-1801 device settings.
 */
/**
 * Names of variables for XVP 1801 protocol 0073.
 * 
 */
public interface XVP1801_0073Interface
	extends 	ThumbnailKeys, TAKE_CONTROL_KEYS, IAP_KEYS, LOUDNESS_KEYS, 
				ALC_KEYS, LIPSYNC_KEYS {
	
	/**
	 * Holds seven MTProfileData ids: ALL first, then CURRENT, then USER1 to USER5. PROFILES_LIST
	 * further down holds the same seven ids in a different order, with ALL at the end. A position
	 * in one list is therefore not a position in the other; ALL, for example, is index 0 here and
	 * index 6 there.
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
	 * Holds only the five user profile ids, so USER_PRESETS_XVP[i] names the same profile as
	 * PROFILES_XVP[i + 2]. USER3, for example, is index 2 here and index 4 there. The elements are
	 * read during interface initialization, so they hold whatever MTProfileData supplies at that
	 * moment.
	 */
	public static final Integer[] USER_PRESETS_XVP = {
				MTProfileData.USER1_PROFILE,
				MTProfileData.USER2_PROFILE,
				MTProfileData.USER3_PROFILE,
				MTProfileData.USER4_PROFILE,
				MTProfileData.USER5_PROFILE
	};

	/**
	 * These two labels equal TITLE_CHANNELS_PAIR[8] and TITLE_CHANNELS_PAIR[12]. They are separate
	 * literals, so an edit to the pair titles further down does not reach them.
	 */
	public static final String[] CH_OUT_ASSIGN = {"CH 17&18", "CH 25&26"};

	/**
	 * Four rear labels. The last is LEX.GenericKeys[46], the same entry read by MSG_NO_REAR and by
	 * the no-rear slot of every other rear table, so a missing rear shows identical text in every
	 * family. No REAR_* constant indexes this array. The LEX read happens during interface
	 * initialization, so if that table had fewer than 47 entries, loading the interface would fail
	 * with ExceptionInInitializerError.
	 */
	public static final String[] XVP_REARS = {
		"XVP-1801-110/75-TRP",
		"XVP-1801-110/75-QRP",
		"XVP-1801-110/75-3DRP",
		LEX.GenericKeys[46]
	};
	
	/**
	 * Same two names as MODULES2 but with a trailing hyphen. Index 0 and 1 refer to the same
	 * module in both arrays, yet an entry taken from one never equals the matching entry of the
	 * other as text.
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
	 * Three labels: the mismatch text at 0 and the shared no-rear text at 2. Unlike FRS3901_REARS
	 * there is no Undefined Rear slot and no index constant family, so positions here must not be
	 * read with FRS3901_REAR_* values.
	 */
	public static final String[] FRS_REARS = {
		"Rear Mismatch", 
		"FRS-1801-110/75-DRP",
		LEX.GenericKeys[46]
	};
	
	/**
	 * Ten labels whose last two slots follow the layout shared with AMX3891_REARS and
	 * ADX3891_REARS: 8 is the no-rear text and 9 is Undefined Rear, the values of REAR_NO_REAR and
	 * REAR_UNDEF. The first eight alternate between a plain entry and one ending in -F, so each -F
	 * variant sits at an odd position.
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
	
	/**
	 * Four labels read with FRS3901_REAR_*: 0 and 1 are the two fitted variants, 2 is the shared
	 * no-rear text and 3 is Undefined Rear.
	 */
	public static final String[] FRS3901_REARS = {
		"FRS-3901-3DRP",
		"FRS-3901-3DRP-F",
		LEX.GenericKeys[46],
		"Undefined Rear"
	};
	
	/**
	 * Ten labels read with the REAR_* constants below. REAR_3DRP_75_F is 7 and selects the eighth
	 * entry, and REAR_NO_REAR (8) selects LEX.GenericKeys[46]. ADX3891_REARS has the same layout,
	 * so one constant family serves both arrays.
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
	
	/**
	 * Same order and length as AMX3891_REARS, with a different prefix. Adding an entry to only one
	 * of the two arrays would move REAR_NO_REAR and REAR_UNDEF off their slots for that family.
	 */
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
	 * Read with the EAP3901_REAR_* constants: 0 is the -R variant, 1 the plain one, 2 no rear and
	 * 3 undefined. The array name and the constant family name differ, so the pairing rests only
	 * on matching values and order.
	 */
	public static final String[] EAP3801_REARS = {
		"EAP-3901-3SRP-R",
		"EAP-3901-3SRP",
		LEX.GenericKeys[46],
		"Undefined Rear"
	};
	
	/**
	 * Same four-slot layout as EAP3801_REARS, indexed by EAP3101_REAR_*. Both constant families
	 * hold identical values, so either one selects the same slot here.
	 */
	public static final String[] EAP3101_REARS = {
		"EAP-3101-3SRP-R",
		"EAP-3101-3SRP",
		LEX.GenericKeys[46],
		"Undefined Rear"
	};
	
	
	/**
	 * Positions in AMX3891_REARS and ADX3891_REARS; for the last two slots they are also positions
	 * in XVP3901_REARS. Each _F constant is its sibling plus one. Values 0 to 7 cover the eight
	 * fitted variants, 8 is no rear and 9 undefined, so any value above 9 is outside every
	 * ten-entry rear table.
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
	 * Positions in FRS3901_REARS. The no-rear and undefined slots are 2 and 3 here, not 8 and 9,
	 * so these values cannot be swapped with the REAR_* family.
	 */
	public static final int FRS3901_REAR_3DRP		= 0;
	public static final int FRS3901_REAR_3DRP_F		= 1;
	public static final int FRS3901_REAR_NO_REAR	= 2;
	public static final int FRS3901_REAR_UNDEF		= 3;
	
	/**
	 * Positions in EAP3801_REARS. The -R variant comes first and the plain one second, the reverse
	 * of the plain-then-F order in the REAR_* tables.
	 */
	public static final int EAP3901_REAR_3SRP_R		= 0;
	public static final int EAP3901_REAR_3SRP		= 1;
	public static final int EAP3901_REAR_NO_REAR	= 2;
	public static final int EAP3901_REAR_UNDEF		= 3;
	
	/**
	 * Positions in EAP3101_REARS, with the same values as EAP3901_REAR_*.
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
	 * The value and _INFO texts are written out as full literals instead of being built from the
	 * _INFO suffix constant, so renaming one half means editing both by hand. As compile-time
	 * constants, these String literals are copied into every class that uses them; a changed value
	 * reaches those classes only when they are recompiled.
	 */
	public static final String ERROR = "avError";
	public static final String ERROR_INFO = "avError_INFO";

	public static final String WARNING = "avWarning";
	public static final String WARNING_INFO = "avWarning_INFO";

	/**
	 * vCD1 also appears as a plain literal in ALARM_KEYS (index 17, ALARM_IDX_CARRIER_DET1) and in
	 * ALARM_KEYS_FRS (index 13), and vCD2 appears at ALARM_KEYS index 18. Those arrays do not
	 * reference these constants, so changing a value here leaves the alarm tables on the old key.
	 */
	public static final String CARRIER_DET1 = "vCD1";
	public static final String CARRIER_DET1_INFO = "vCD1_INFO";

	public static final String CARRIER_DET2 = "vCD2";
	public static final String CARRIER_DET2_INFO =  "vCD2_INFO";

	public static final String VID_FORMAT_INPUT = "vFormatIn";
	public static final String VID_FORMAT_INPUT_INFO = "vFormatIn_INFO";

	/**
	 * avStatusIn1 is repeated as a literal at ALARM_KEYS[21] and ALARM_KEYS_FRS[14], where the
	 * string tables label it as a video error. Keep all three copies identical.
	 */
	public static final String INPUT_STATUS = "avStatusIn1";
	public static final String INPUT_STATUS_INFO = "avStatusIn1_INFO";

	/**
	 * Its SD counterpart PRESETS_SD puts _SD before _INFO (vPreset_SD_INFO), the suffix order
	 * every SD and HD variant in this interface follows.
	 */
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

	/**
	 * avRefFormat is also ALARM_KEYS[11] and ALARM_KEYS_FRS[9]; the parallel string tables label
	 * it Reference Presence.
	 */
	public static final String REF_FORMAT 	 	= "avRefFormat";
	public static final String REF_FORMAT_INFO 	= "avRefFormat_INFO";

	public static final String VID_ASPECT_RATIO_OUTPUT = "vAspectRatioOut";
	public static final String VID_ASPECT_RATIO_OUTPUT_INFO = "vAspectRatioOut_INFO";

	/**
	 * Each crop axis has three keys: the value, its _INFO companion, and an Int variant with no
	 * _INFO companion. The SD set further down (H_CROP_SD and the rest) repeats the trio with _SD
	 * inserted before any _INFO.
	 */
	public static final String H_CROP = "vHcrop";
	public static final String H_CROP_INFO = "vHcrop_INFO";
	public static final String H_CROP_INT = "vHcropInt";

	public static final String V_CROP = "vVcrop";
	public static final String V_CROP_INFO = "vVcrop_INFO";
	public static final String V_CROP_INT = "vVcropInt";

	/**
	 * Horizontal and vertical position each have two distinct keys: one with an _IC segment under
	 * the plain names, and one without it under the RCP names. A lookup by one text never matches
	 * the other.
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
	 * Size keys mirror the crop trio of value, _INFO and an Int variant without _INFO. Note the
	 * capital S in vHSize and vVSize against the lowercase c in vHcrop; string comparison is
	 * case-sensitive.
	 */
	public static final String H_SIZE = "vHSize";
	public static final String H_SIZE_INFO = "vHSize_INFO";
	public static final String H_SIZE_INT = "vHSizeInt";
	public static final String V_SIZE = "vVSize";
	public static final String V_SIZE_INFO = "vVSize_INFO";
	public static final String V_SIZE_INT = "vVSizeInt";

    /**
     * vAna and vAnaLock have SD twins, ANA_SD and ANA_LOCK_SD, further down. The keys here carry
     * no _HD suffix.
     */
    public static final String ANA = "vAna";
	public static final String ANA_INFO = "vAna_INFO";

	public static final String ANA_LOCK = "vAnaLock";
	public static final String ANA_LOCK_INFO = "vAnaLock_INFO";
		
	/**
	 * Lock and center flags for each crop axis. The SD block starting at H_CROP_LOCK_SD repeats
	 * each of these with _SD added.
	 */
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

	/**
	 * The four mask edges are keyed by their initial letter (T, L, B, R), and the SD twins append
	 * _SD. MASK_LR_MAX and MASK_TB_MAX further down are numeric tables named after the same edge
	 * pairs.
	 */
	public static final String MASK_TOP = "vMaskT";
	public static final String MASK_TOP_INFO = "vMaskT_INFO";
	public static final String MASK_LEFT = "vMaskL";
	public static final String MASK_LEFT_INFO = "vMaskL_INFO";
	public static final String MASK_BOTTOM = "vMaskB";
	public static final String MASK_BOTTOM_INFO = "vMaskB_INFO";
	public static final String MASK_RIGHT = "vMaskR";
	public static final String MASK_RIGHT_INFO = "vMaskR_INFO";
	
	/**
	 * The value equals the constant's own name. It has no lowercase prefix and no _INFO companion,
	 * unlike the keys around it.
	 */
	public static final String ARC_UPDATE = "ARC_UPDATE";

	/**
	 * vLuma and vYGain are two different keys even though one constant is named COPY. Each has its
	 * own _INFO companion, and nothing here ties their values together.
	 */
	public static final String VID_LUMA = "vLuma";
	public static final String VID_LUMA_INFO = "vLuma_INFO";
	public static final String VID_LUMA_COPY = "vYGain";
	public static final String VID_LUMA_COPY_INFO = "vYGain_INFO";

	/**
	 * The three colour gains are declared without their _INFO companions; those follow as a
	 * separate block in the same G, B, R order.
	 */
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

	/**
	 * Offsets use the same G, B, R order as the gains, with each _INFO companion directly after
	 * its key.
	 */
	public static final String VID_OFFSET_G = "vOffsetG";
	public static final String VID_OFFSET_G_INFO = "vOffsetG_INFO";
	public static final String VID_OFFSET_B = "vOffsetB";
	public static final String VID_OFFSET_B_INFO = "vOffsetB_INFO";
	public static final String VID_OFFSET_R = "vOffsetR";
	public static final String VID_OFFSET_R_INFO = "vOffsetR_INFO";

	
	public static final String FIELD_MODE = "dFieldMode";
	public static final String FIELD_MODE_INFO = "dFieldMode_INFO";

	/**
	 * No _INFO companion. TOTAL_DELAY_SD, declared a few lines below, is the SD twin and also has
	 * none.
	 */
	public static final String TOTAL_DELAY_HD = "vTotalDelay_HD";

	public static final String MPEG_PROCESSOR_MODE = "vMPEGProcMode";
	public static final String MPEG_PROCESSOR_MODE_INFO = "vMPEGProcMode_INFO";

	/**
	 * Vertical and horizontal timing keys exist once for SD and once for HD, each with _INFO. The
	 * HD keys are the SD keys with _SD replaced by _HD.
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

	/**
	 * Mode keys for the two detail enhancers. The SD and HD amount keys (VID_H_ENHANCE_DETAIL_SD
	 * and _HD) are declared later and are different strings.
	 */
	public static final String VID_H_ENHANCE_DETAIL_MODE = "vHDetailEnhancerMODE";
	public static final String VID_H_ENHANCE_DETAIL_MODE_INFO = "vHDetailEnhancerMODE_INFO";

	public static final String VID_V_ENHANCE_DETAIL_MODE = "vVDetailEnhancerMODE";
	public static final String VID_V_ENHANCE_DETAIL_MODE_INFO = "vVDetailEnhancerMODE_INFO";

	public static final String USER_MODE = "dUserMode";
	public static final String USER_MODE_INFO = "dUserMode_INFO";

	/**
	 * Five labels taken from LEX.GenericKeys entries 84 to 87 and 115. USER_CONFIG_SEL_RCP_I reads
	 * the same indices from LEX.GenericKeys_RCP, so entry i of both arrays names the same choice.
	 */
	public static final String[] USER_CONFIG_SEL_I  = {
		LEX.GenericKeys[84],
        LEX.GenericKeys[85],
        LEX.GenericKeys[86],
        LEX.GenericKeys[87],
		LEX.GenericKeys[115]
	};

    /**
     * Evaluated during interface initialization. LEX.GenericKeys_RCP must have at least 116
     * entries here, or loading the interface fails.
     */
    public static final String[] USER_CONFIG_SEL_RCP_I  = {
            LEX.GenericKeys_RCP[84],
            LEX.GenericKeys_RCP[85],
            LEX.GenericKeys_RCP[86],
            LEX.GenericKeys_RCP[87],
            LEX.GenericKeys_RCP[115]
	};

	/**
	 * Prepends Custom and Factory to the five labels of USER_CONFIG_SEL_I, so CURRENT_PRESETS_I[i
	 * + 2] equals USER_CONFIG_SEL_I[i]. The third user choice, for example, is index 2 there and
	 * index 4 here.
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

	/**
	 * Save and load use differently shaped key texts (uUC against dSaveConfig and dLoadConfig),
	 * each with its own _INFO. The constant names do not follow the key texts, so look keys up by
	 * constant rather than by guessing the string.
	 */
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

	/**
	 * The HD and SD VBI insert keys each carry their own _INFO. STR_VBI_INSERT above is display
	 * text, not a key.
	 */
	public static final String VID_VBI_INSERT_HD = "vVBIInsert_HD";
	public static final String VID_VBI_INSERT_HD_INFO = "vVBIInsert_HD_INFO";
	
	public static final String VID_VBI_INSERT_SD = "vVBIInsert_SD";
	public static final String VID_VBI_INSERT_SD_INFO = "vVBIInsert_SD_INFO";
	
	/**
	 * Single-key form. AUD_NO_SIGNAL_ALARM_DELAYS further down holds 32 per-channel keys that
	 * append _CH1 to _CH32 to this same text.
	 */
	public static final String AUD_NO_SIGNAL_ALARM_DELAY = "aNSAlarmDelay";
	public static final String AUD_NO_SIGNAL_ALARM_DELAY_INFO = "aNSAlarmDelay_INFO";

	/**
	 * AUD_NO_SIGNAL_THRESHOLDS extends this text per channel with _CHn, so the key for channel n
	 * is at index n - 1 there.
	 */
	public static final String AUD_NO_SIGNAL_THRESHOLD = "aNoSignalThreshold";
	public static final String AUD_NO_SIGNAL_THRESHOLD_INFO = "aNoSignalThreshold_INFO";

	public static final String AUD_EMBED_TYPE	   = "aEmbedType";
    /** Embed type Info*/
	public static final String AUD_EMBED_TYPE_INFO = "aEmbedType_INFO";

	/**
	 * The background colour has a plain key, an SD key, and a mode key. Only the mode key has an
	 * _INFO here; the Y, Cb and Cr component keys declared later each have their own.
	 */
	public static final String VID_BG_COLOR  = "vBG_COLOR";

	public static final String VID_BG_COLOR_MODE  = "vBG_COLOR_Mode";
	public static final String VID_BG_COLOR_MODE_INFO = "vBG_COLOR_Mode_INFO";

	public static final String VID_BG_COLOR_SD  = "vBG_COLOR_SD";

	/**
	 * The constant is named PRIORITY, but the key text is dGpiConfig. The per-input and per-user
	 * config keys later (GPI_CONFIG_IN1 onward) extend this same text with a suffix.
	 */
	public static final String GPI_PRIORITY  = "dGpiConfig";
	public static final String GPI_PRIORITY_INFO  = "dGpiConfig_INFO";

	public static final String VID_DEINTERLACE_1080i  = "vDeInterlace1080i";
	public static final String VID_DEINTERLACE_1080i_INFO  = "vDeInterlace1080i_INFO";

	public static final String VID_VOF  = "vVOF";
	public static final String VID_VOF_INFO  = "vVOF_INFO";

	/**
	 * Three cadence-disable flags with the same key shape, differing only in the digits 32, 22 and
	 * 55.
	 */
	public static final String VID_V32_MODE_DISABLE  = "vMode32Disable";
	public static final String VID_V32_MODE_DISABLE_INFO  = "vMode32Disable_INFO";

	public static final String VID_V22_MODE_DISABLE  = "vMode22Disable";
	public static final String VID_V22_MODE_DISABLE_INFO  = "vMode22Disable_INFO";

	public static final String VID_V55_MODE_DISABLE  = "vMode55Disable";
	public static final String VID_V55_MODE_DISABLE_INFO  = "vMode55Disable_INFO";

	/**
	 * The MODEL_* constants further down index TEXT_MODELS and TEXT_MODELS_3901.
	 */
	public static final String XVP_MODEL = "vXVPModel";
	public static final String XVP_MODEL_INFO = "vXVPModel_INFO";

	public static final String AFD_MODE2 = "dAFDMode2";
	public static final String AFD_MODE2_INFO = "dAFDMode2_INFO";
	
	/**
	 * Four group-detect keys, with an _INFO array in the same order; index i ends in group number
	 * i + 1.
	 */
	public static final String[] AUD_GRPS = {"aDetectGrp1", "aDetectGrp2", "aDetectGrp3", "aDetectGrp4"};
    public static final String[] AUD_GRPS_I = {"aDetectGrp1_INFO", "aDetectGrp2_INFO", "aDetectGrp3_INFO", "aDetectGrp4_INFO"};

	/**
	 * Eight presence keys, where index i ends in i + 1. The first four are repeated as literals at
	 * ALARM_KEYS[23..26] and ALARM_KEYS_FRS[15..18].
	 */
	public static final String[] AUD_PRESENCE_AES = {"aPresAes1", "aPresAes2", "aPresAes3", "aPresAes4",
		                                             "aPresAes5", "aPresAes6", "aPresAes7", "aPresAes8"};
	public static final String[] AUD_PRESENCE_AES_INFO = {"aPresAes1_INFO", "aPresAes2_INFO", "aPresAes3_INFO", "aPresAes4_INFO",
													 "aPresAes5_INFO", "aPresAes6_INFO", "aPresAes7_INFO", "aPresAes8_INFO"};

	/**
	 * Holds exactly the same eight texts as AUD_PRESENCE_AES_INFO, and the next array matches
	 * AUD_PRESENCE_AES, but as separate array objects. A write into one array's elements is not
	 * seen through the other.
	 */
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

	/**
	 * vTest is also ALARM_KEYS[14] and ALARM_KEYS_FRS[12], labelled Color Bars & Tone in the alarm
	 * string tables.
	 */
	public static final String VID_TEST = "vTest";
	public static final String VID_TEST_INFO = "vTest_INFO";
	

	//Audio Card and Option
	public static final String CARD_SYSTEM_CONFIG = "dCardSystemConfig";   
	public static final String CARD_SYSTEM_CONFIG_INFO = "dCardSystemConfig_INFO";  
	
	/**
	 * Four presence keys, each with _INFO. ABUS_PRESENCE below collects the value keys by
	 * reference, so changing a literal here also changes that array.
	 */
	public static final String ABUS_A1_PRSESENCE = "dAbusA1Pres";
	public static final String ABUS_A1_PRSESENCE_INFO = "dAbusA1Pres_INFO";
	public static final String ABUS_A2_PRSESENCE = "dAbusA2Pres";
	public static final String ABUS_A2_PRSESENCE_INFO = "dAbusA2Pres_INFO";
	public static final String ABUS_E1_PRSESENCE = "dAbusE1Pres";
	public static final String ABUS_E1_PRSESENCE_INFO = "dAbusE1Pres_INFO";
	public static final String ABUS_E2_PRSESENCE = "dAbusE2Pres";
	public static final String ABUS_E2_PRSESENCE_INFO = "dAbusE2Pres_INFO";
	
	/**
	 * Order is A1, A2, E1, E2. It is built from the constants above, unlike most arrays in this
	 * interface, which repeat literals.
	 */
	public static final String[] ABUS_PRESENCE = {
		ABUS_A1_PRSESENCE,
		ABUS_A2_PRSESENCE,
		ABUS_E1_PRSESENCE,
		ABUS_E2_PRSESENCE
	};

	/**
	 * dCardSystemStatus is also ALARM_KEYS[10] (ALARM_IDX_CARD_SYS) and ALARM_KEYS_FRS[8]
	 * (ALARM_IDX_CARD_SYS_FRS), labelled Card System Mismatch in both string tables.
	 */
	public static final String CARD_SYSTEM_STATUS = "dCardSystemStatus";
	public static final String CARD_SYSTEM_STATUS_INFO = "dCardSystemStatus_INFO";

	public static final String TC_DETECT = "vTcDetect";
	public static final String TC_DETECT_INFO = "vTcDetect_INFO";

	/**
	 * The audio, XC and key/fill options each have a status key with _INFO plus key and cancel
	 * keys without _INFO. The full option has only key and cancel keys.
	 */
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


    public static final String LOCAL_CONFIG_INFO = "dLocalConfig_INFO";
    public static final String AUD_MONITOR_ALARM_ENABLED = "aMonitAlarmEnable";
    public static final String AUD_MONITOR_ALARM_ENABLED_INFO = "aMonitAlarmEnable_INFO";
    /**
     * Input aspect keys use _SD and _HD before _INFO, the same suffix order as the timing keys.
     */
    public static final String INPUT_ASPECT_RATIO_SD = "vInAspect_SD";
    public static final String INPUT_ASPECT_RATIO_SD_INFO = "vInAspect_SD_INFO";
    public static final String INPUT_ASPECT_RATIO_HD = "vInAspect_HD";
    public static final String INPUT_ASPECT_RATIO_HD_INFO = "vInAspect_HD_INFO";
    /**
     * dAFDStatus is also listed as a literal in METADATA_PRESENCE and MD_PRES. AFD_STATUS_VALUE
     * further down is a separate key.
     */
    public static final String AFD_STATUS = "dAFDStatus";
    public static final String AFD_STATUS_INFO = "dAFDStatus_INFO";
    public static final String AFD_VALUE = "dAFDValue";
    public static final String AFD_VALUE_INFO = "dAFDValue_INFO";
    public static final String RCP_AFD_VALUE = "dRCPAFDValue";
    public static final String RCP_AFD_VALUE_INFO = "dRCPAFDValue_INFO";
    public static final String AFD_KEEP_LAST = "dAFDKeepLast";
    public static final String AFD_KEEP_LAST_INFO = "dAFDKeepLast_INFO";
    public static final String AFD_TYPE = "dAFDType";
    public static final String AFD_TYPE_INFO = "dAFDType_INFO";
    /**
     * Base metadata-insert key; META_DATA_INSERTION_SD and _HD later add a suffix to this text.
     */
    public static final String META_DATA_INSERTION = "dMetaDataInsert";
    public static final String META_DATA_INSERTION_INFO = "dMetaDataInsert_INFO";
    /**
     * Base dialnorm key; DOLBY_DIALNORM_SD and _HD later are its suffixed variants.
     */
    public static final String DOLBY_DIALNORM = "dDolbyDialNorm";
    public static final String DOLBY_DIALNORM_INFO = "dDolbyDialNorm_INFO";
    /**
     * vFrzManual is ALARM_KEYS[13] (ALARM_IDX_MAN_FRZ) and ALARM_KEYS_FRS[11], labelled Manual
     * Freeze in the string tables.
     */
    public static final String FREEZE_MANUAL = "vFrzManual";
    public static final String FREEZE_MANUAL_INFO = "vFrzManual_INFO";
    /**
     * Two channel status keys, neither with an _INFO companion.
     */
    public static final String EMBED_CH_STATUS = "dEmbedChStatus";
    public static final String EMBED_CH_PCM_STATUS = "dEmbedChPCMStatus";
    public static final String AUD_IO_DEMUX = "aIODemux";
    public static final String AUD_IO_DEMUX_INFO = "aIODemux_INFO";
    /**
     * Index i is channel i + 1, so index 31 is the last one, _CH32. The trailing comma before the
     * closing brace is legal in a Java array initializer and adds no element.
     */
    public static final String[] AUD_NO_SIGNAL_THRESHOLDS = { "aNoSignalThreshold_CH1", "aNoSignalThreshold_CH2",
            "aNoSignalThreshold_CH3", "aNoSignalThreshold_CH4", "aNoSignalThreshold_CH5", "aNoSignalThreshold_CH6",
            "aNoSignalThreshold_CH7", "aNoSignalThreshold_CH8", "aNoSignalThreshold_CH9", "aNoSignalThreshold_CH10",
            "aNoSignalThreshold_CH11", "aNoSignalThreshold_CH12", "aNoSignalThreshold_CH13", "aNoSignalThreshold_CH14",
            "aNoSignalThreshold_CH15", "aNoSignalThreshold_CH16", "aNoSignalThreshold_CH17", "aNoSignalThreshold_CH18",
            "aNoSignalThreshold_CH19", "aNoSignalThreshold_CH20", "aNoSignalThreshold_CH21", "aNoSignalThreshold_CH22",
            "aNoSignalThreshold_CH23", "aNoSignalThreshold_CH24", "aNoSignalThreshold_CH25", "aNoSignalThreshold_CH26",
            "aNoSignalThreshold_CH27", "aNoSignalThreshold_CH28", "aNoSignalThreshold_CH29", "aNoSignalThreshold_CH30",
            "aNoSignalThreshold_CH31", "aNoSignalThreshold_CH32", };
    /**
     * Parallel to AUD_NO_SIGNAL_THRESHOLDS: the same 32 channels in the same order, each with
     * _INFO appended.
     */
    public static final String[] AUD_NO_SIGNAL_THRESHOLDS_INFO = { "aNoSignalThreshold_CH1_INFO",
            "aNoSignalThreshold_CH2_INFO", "aNoSignalThreshold_CH3_INFO", "aNoSignalThreshold_CH4_INFO",
            "aNoSignalThreshold_CH5_INFO", "aNoSignalThreshold_CH6_INFO", "aNoSignalThreshold_CH7_INFO",
            "aNoSignalThreshold_CH8_INFO", "aNoSignalThreshold_CH9_INFO", "aNoSignalThreshold_CH10_INFO",
            "aNoSignalThreshold_CH11_INFO", "aNoSignalThreshold_CH12_INFO", "aNoSignalThreshold_CH13_INFO",
            "aNoSignalThreshold_CH14_INFO", "aNoSignalThreshold_CH15_INFO", "aNoSignalThreshold_CH16_INFO",
            "aNoSignalThreshold_CH17_INFO", "aNoSignalThreshold_CH18_INFO", "aNoSignalThreshold_CH19_INFO",
            "aNoSignalThreshold_CH20_INFO", "aNoSignalThreshold_CH21_INFO", "aNoSignalThreshold_CH22_INFO",
            "aNoSignalThreshold_CH23_INFO", "aNoSignalThreshold_CH24_INFO", "aNoSignalThreshold_CH25_INFO",
            "aNoSignalThreshold_CH26_INFO", "aNoSignalThreshold_CH27_INFO", "aNoSignalThreshold_CH28_INFO",
            "aNoSignalThreshold_CH29_INFO", "aNoSignalThreshold_CH30_INFO", "aNoSignalThreshold_CH31_INFO",
            "aNoSignalThreshold_CH32_INFO", };
    /**
     * 32 per-channel delay keys; index i holds _CH(i + 1), and the _INFO twin below keeps the same
     * order.
     */
    public static final String[] AUD_NO_SIGNAL_ALARM_DELAYS = { "aNSAlarmDelay_CH1", "aNSAlarmDelay_CH2",
            "aNSAlarmDelay_CH3", "aNSAlarmDelay_CH4", "aNSAlarmDelay_CH5", "aNSAlarmDelay_CH6", "aNSAlarmDelay_CH7",
            "aNSAlarmDelay_CH8", "aNSAlarmDelay_CH9", "aNSAlarmDelay_CH10", "aNSAlarmDelay_CH11", "aNSAlarmDelay_CH12",
            "aNSAlarmDelay_CH13", "aNSAlarmDelay_CH14", "aNSAlarmDelay_CH15", "aNSAlarmDelay_CH16",
            "aNSAlarmDelay_CH17", "aNSAlarmDelay_CH18", "aNSAlarmDelay_CH19", "aNSAlarmDelay_CH20",
            "aNSAlarmDelay_CH21", "aNSAlarmDelay_CH22", "aNSAlarmDelay_CH23", "aNSAlarmDelay_CH24",
            "aNSAlarmDelay_CH25", "aNSAlarmDelay_CH26", "aNSAlarmDelay_CH27", "aNSAlarmDelay_CH28",
            "aNSAlarmDelay_CH29", "aNSAlarmDelay_CH30", "aNSAlarmDelay_CH31", "aNSAlarmDelay_CH32", };
    public static final String[] AUD_NO_SIGNAL_ALARM_DELAYS_INFO = { "aNSAlarmDelay_CH1_INFO",
            "aNSAlarmDelay_CH2_INFO", "aNSAlarmDelay_CH3_INFO", "aNSAlarmDelay_CH4_INFO", "aNSAlarmDelay_CH5_INFO",
            "aNSAlarmDelay_CH6_INFO", "aNSAlarmDelay_CH7_INFO", "aNSAlarmDelay_CH8_INFO", "aNSAlarmDelay_CH9_INFO",
            "aNSAlarmDelay_CH10_INFO", "aNSAlarmDelay_CH11_INFO", "aNSAlarmDelay_CH12_INFO", "aNSAlarmDelay_CH13_INFO",
            "aNSAlarmDelay_CH14_INFO", "aNSAlarmDelay_CH15_INFO", "aNSAlarmDelay_CH16_INFO", "aNSAlarmDelay_CH17_INFO",
            "aNSAlarmDelay_CH18_INFO", "aNSAlarmDelay_CH19_INFO", "aNSAlarmDelay_CH20_INFO", "aNSAlarmDelay_CH21_INFO",
            "aNSAlarmDelay_CH22_INFO", "aNSAlarmDelay_CH23_INFO", "aNSAlarmDelay_CH24_INFO", "aNSAlarmDelay_CH25_INFO",
            "aNSAlarmDelay_CH26_INFO", "aNSAlarmDelay_CH27_INFO", "aNSAlarmDelay_CH28_INFO", "aNSAlarmDelay_CH29_INFO",
            "aNSAlarmDelay_CH30_INFO", "aNSAlarmDelay_CH31_INFO", "aNSAlarmDelay_CH32_INFO", };
    /**
     * The channel number sits inside these keys (ch1Alarm) rather than in a _CHn suffix, so they
     * cannot be built by appending to a base key the way the threshold and delay keys can.
     */
    public static final String[] CHANNELS_ALARMS = { "ch1Alarm", "ch2Alarm", "ch3Alarm", "ch4Alarm", "ch5Alarm",
            "ch6Alarm", "ch7Alarm", "ch8Alarm", "ch9Alarm", "ch10Alarm", "ch11Alarm", "ch12Alarm", "ch13Alarm",
            "ch14Alarm", "ch15Alarm", "ch16Alarm", "ch17Alarm", "ch18Alarm", "ch19Alarm", "ch20Alarm", "ch21Alarm",
            "ch22Alarm", "ch23Alarm", "ch24Alarm", "ch25Alarm", "ch26Alarm", "ch27Alarm", "ch28Alarm", "ch29Alarm",
            "ch30Alarm", "ch31Alarm", "ch32Alarm", };
    public static final String[] CHANNELS_ALARMS_INFO = { "ch1Alarm_INFO", "ch2Alarm_INFO", "ch3Alarm_INFO",
            "ch4Alarm_INFO", "ch5Alarm_INFO", "ch6Alarm_INFO", "ch7Alarm_INFO", "ch8Alarm_INFO", "ch9Alarm_INFO",
            "ch10Alarm_INFO", "ch11Alarm_INFO", "ch12Alarm_INFO", "ch13Alarm_INFO", "ch14Alarm_INFO", "ch15Alarm_INFO",
            "ch16Alarm_INFO", "ch17Alarm_INFO", "ch18Alarm_INFO", "ch19Alarm_INFO", "ch20Alarm_INFO", "ch21Alarm_INFO",
            "ch22Alarm_INFO", "ch23Alarm_INFO", "ch24Alarm_INFO", "ch25Alarm_INFO", "ch26Alarm_INFO", "ch27Alarm_INFO",
            "ch28Alarm_INFO", "ch29Alarm_INFO", "ch30Alarm_INFO", "ch31Alarm_INFO", "ch32Alarm_INFO", };
    /**
     * Forty entries, not 32. The operating-mode, bus-select, channel-select, level, mute-mix and
     * level-sum arrays all run to CH40, while the per-channel mute, phase, delay and level arrays
     * in the Audio menu block stop at CH32. Loops must use each array's own length.
     */
    public static final String[] AUD_OP_MODE_KEYS = { "aOpModeCH1", "aOpModeCH2", "aOpModeCH3", "aOpModeCH4",
            "aOpModeCH5", "aOpModeCH6", "aOpModeCH7", "aOpModeCH8", "aOpModeCH9", "aOpModeCH10", "aOpModeCH11",
            "aOpModeCH12", "aOpModeCH13", "aOpModeCH14", "aOpModeCH15", "aOpModeCH16", "aOpModeCH17", "aOpModeCH18",
            "aOpModeCH19", "aOpModeCH20", "aOpModeCH21", "aOpModeCH22", "aOpModeCH23", "aOpModeCH24", "aOpModeCH25",
            "aOpModeCH26", "aOpModeCH27", "aOpModeCH28", "aOpModeCH29", "aOpModeCH30", "aOpModeCH31", "aOpModeCH32",
            "aOpModeCH33", "aOpModeCH34", "aOpModeCH35", "aOpModeCH36", "aOpModeCH37", "aOpModeCH38", "aOpModeCH39",
            "aOpModeCH40", };
    /**
     * _INFO twin of AUD_OP_MODE_KEYS: 40 entries in the same order.
     */
    public static final String[] AUD_OP_MODE_KEYS_I = { "aOpModeCH1_INFO", "aOpModeCH2_INFO", "aOpModeCH3_INFO",
            "aOpModeCH4_INFO", "aOpModeCH5_INFO", "aOpModeCH6_INFO", "aOpModeCH7_INFO", "aOpModeCH8_INFO",
            "aOpModeCH9_INFO", "aOpModeCH10_INFO", "aOpModeCH11_INFO", "aOpModeCH12_INFO", "aOpModeCH13_INFO",
            "aOpModeCH14_INFO", "aOpModeCH15_INFO", "aOpModeCH16_INFO", "aOpModeCH17_INFO", "aOpModeCH18_INFO",
            "aOpModeCH19_INFO", "aOpModeCH20_INFO", "aOpModeCH21_INFO", "aOpModeCH22_INFO", "aOpModeCH23_INFO",
            "aOpModeCH24_INFO", "aOpModeCH25_INFO", "aOpModeCH26_INFO", "aOpModeCH27_INFO", "aOpModeCH28_INFO",
            "aOpModeCH29_INFO", "aOpModeCH30_INFO", "aOpModeCH31_INFO", "aOpModeCH32_INFO", "aOpModeCH33_INFO",
            "aOpModeCH34_INFO", "aOpModeCH35_INFO", "aOpModeCH36_INFO", "aOpModeCH37_INFO", "aOpModeCH38_INFO",
            "aOpModeCH39_INFO", "aOpModeCH40_INFO", };
    /**
     * Bus source select for side A. The B array below differs only in the letter after Src; both
     * have 40 entries and _I twins.
     */
    public static final String[] AUD_ABUS_SEL_SRC_A_KEYS = { "aBusSelSrcACH1", "aBusSelSrcACH2", "aBusSelSrcACH3",
            "aBusSelSrcACH4", "aBusSelSrcACH5", "aBusSelSrcACH6", "aBusSelSrcACH7", "aBusSelSrcACH8",
            "aBusSelSrcACH9", "aBusSelSrcACH10", "aBusSelSrcACH11", "aBusSelSrcACH12", "aBusSelSrcACH13",
            "aBusSelSrcACH14", "aBusSelSrcACH15", "aBusSelSrcACH16", "aBusSelSrcACH17", "aBusSelSrcACH18",
            "aBusSelSrcACH19", "aBusSelSrcACH20", "aBusSelSrcACH21", "aBusSelSrcACH22", "aBusSelSrcACH23",
            "aBusSelSrcACH24", "aBusSelSrcACH25", "aBusSelSrcACH26", "aBusSelSrcACH27", "aBusSelSrcACH28",
            "aBusSelSrcACH29", "aBusSelSrcACH30", "aBusSelSrcACH31", "aBusSelSrcACH32", "aBusSelSrcACH33",
            "aBusSelSrcACH34", "aBusSelSrcACH35", "aBusSelSrcACH36", "aBusSelSrcACH37", "aBusSelSrcACH38",
            "aBusSelSrcACH39", "aBusSelSrcACH40", };
    public static final String[] AUD_ABUS_SEL_SRC_A_KEYS_I = { "aBusSelSrcACH1_INFO", "aBusSelSrcACH2_INFO",
            "aBusSelSrcACH3_INFO", "aBusSelSrcACH4_INFO", "aBusSelSrcACH5_INFO", "aBusSelSrcACH6_INFO",
            "aBusSelSrcACH7_INFO", "aBusSelSrcACH8_INFO", "aBusSelSrcACH9_INFO", "aBusSelSrcACH10_INFO",
            "aBusSelSrcACH11_INFO", "aBusSelSrcACH12_INFO", "aBusSelSrcACH13_INFO", "aBusSelSrcACH14_INFO",
            "aBusSelSrcACH15_INFO", "aBusSelSrcACH16_INFO", "aBusSelSrcACH17_INFO", "aBusSelSrcACH18_INFO",
            "aBusSelSrcACH19_INFO", "aBusSelSrcACH20_INFO", "aBusSelSrcACH21_INFO", "aBusSelSrcACH22_INFO",
            "aBusSelSrcACH23_INFO", "aBusSelSrcACH24_INFO", "aBusSelSrcACH25_INFO", "aBusSelSrcACH26_INFO",
            "aBusSelSrcACH27_INFO", "aBusSelSrcACH28_INFO", "aBusSelSrcACH29_INFO", "aBusSelSrcACH30_INFO",
            "aBusSelSrcACH31_INFO", "aBusSelSrcACH32_INFO", "aBusSelSrcACH33_INFO", "aBusSelSrcACH34_INFO",
            "aBusSelSrcACH35_INFO", "aBusSelSrcACH36_INFO", "aBusSelSrcACH37_INFO", "aBusSelSrcACH38_INFO",
            "aBusSelSrcACH39_INFO", "aBusSelSrcACH40_INFO", };
    public static final String[] AUD_ABUS_SEL_SRC_B_KEYS = { "aBusSelSrcBCH1", "aBusSelSrcBCH2", "aBusSelSrcBCH3",
            "aBusSelSrcBCH4", "aBusSelSrcBCH5", "aBusSelSrcBCH6", "aBusSelSrcBCH7", "aBusSelSrcBCH8",
            "aBusSelSrcBCH9", "aBusSelSrcBCH10", "aBusSelSrcBCH11", "aBusSelSrcBCH12", "aBusSelSrcBCH13",
            "aBusSelSrcBCH14", "aBusSelSrcBCH15", "aBusSelSrcBCH16", "aBusSelSrcBCH17", "aBusSelSrcBCH18",
            "aBusSelSrcBCH19", "aBusSelSrcBCH20", "aBusSelSrcBCH21", "aBusSelSrcBCH22", "aBusSelSrcBCH23",
            "aBusSelSrcBCH24", "aBusSelSrcBCH25", "aBusSelSrcBCH26", "aBusSelSrcBCH27", "aBusSelSrcBCH28",
            "aBusSelSrcBCH29", "aBusSelSrcBCH30", "aBusSelSrcBCH31", "aBusSelSrcBCH32", "aBusSelSrcBCH33",
            "aBusSelSrcBCH34", "aBusSelSrcBCH35", "aBusSelSrcBCH36", "aBusSelSrcBCH37", "aBusSelSrcBCH38",
            "aBusSelSrcBCH39", "aBusSelSrcBCH40", };
    public static final String[] AUD_ABUS_SEL_SRC_B_KEYS_I = { "aBusSelSrcBCH1_INFO", "aBusSelSrcBCH2_INFO",
            "aBusSelSrcBCH3_INFO", "aBusSelSrcBCH4_INFO", "aBusSelSrcBCH5_INFO", "aBusSelSrcBCH6_INFO",
            "aBusSelSrcBCH7_INFO", "aBusSelSrcBCH8_INFO", "aBusSelSrcBCH9_INFO", "aBusSelSrcBCH10_INFO",
            "aBusSelSrcBCH11_INFO", "aBusSelSrcBCH12_INFO", "aBusSelSrcBCH13_INFO", "aBusSelSrcBCH14_INFO",
            "aBusSelSrcBCH15_INFO", "aBusSelSrcBCH16_INFO", "aBusSelSrcBCH17_INFO", "aBusSelSrcBCH18_INFO",
            "aBusSelSrcBCH19_INFO", "aBusSelSrcBCH20_INFO", "aBusSelSrcBCH21_INFO", "aBusSelSrcBCH22_INFO",
            "aBusSelSrcBCH23_INFO", "aBusSelSrcBCH24_INFO", "aBusSelSrcBCH25_INFO", "aBusSelSrcBCH26_INFO",
            "aBusSelSrcBCH27_INFO", "aBusSelSrcBCH28_INFO", "aBusSelSrcBCH29_INFO", "aBusSelSrcBCH30_INFO",
            "aBusSelSrcBCH31_INFO", "aBusSelSrcBCH32_INFO", "aBusSelSrcBCH33_INFO", "aBusSelSrcBCH34_INFO",
            "aBusSelSrcBCH35_INFO", "aBusSelSrcBCH36_INFO", "aBusSelSrcBCH37_INFO", "aBusSelSrcBCH38_INFO",
            "aBusSelSrcBCH39_INFO", "aBusSelSrcBCH40_INFO", };
    /**
     * Channel source select for side A. Same 40-entry shape as the bus-select arrays, with Ch in
     * place of Bus in the key text.
     */
    public static final String[] AUD_CH_SEL_SRC_A_KEYS = { "aChSelSrcACH1", "aChSelSrcACH2", "aChSelSrcACH3",
            "aChSelSrcACH4", "aChSelSrcACH5", "aChSelSrcACH6", "aChSelSrcACH7", "aChSelSrcACH8", "aChSelSrcACH9",
            "aChSelSrcACH10", "aChSelSrcACH11", "aChSelSrcACH12", "aChSelSrcACH13", "aChSelSrcACH14",
            "aChSelSrcACH15", "aChSelSrcACH16", "aChSelSrcACH17", "aChSelSrcACH18", "aChSelSrcACH19",
            "aChSelSrcACH20", "aChSelSrcACH21", "aChSelSrcACH22", "aChSelSrcACH23", "aChSelSrcACH24",
            "aChSelSrcACH25", "aChSelSrcACH26", "aChSelSrcACH27", "aChSelSrcACH28", "aChSelSrcACH29",
            "aChSelSrcACH30", "aChSelSrcACH31", "aChSelSrcACH32", "aChSelSrcACH33", "aChSelSrcACH34",
            "aChSelSrcACH35", "aChSelSrcACH36", "aChSelSrcACH37", "aChSelSrcACH38", "aChSelSrcACH39",
            "aChSelSrcACH40", };


	// ----------------------------- Audio Control Group -----------------------------
	public static final String[] AUD_CH_SEL_SRC_A_KEYS_I = { "aChSelSrcACH1_INFO", "aChSelSrcACH2_INFO", "aChSelSrcACH3_INFO", "aChSelSrcACH4_INFO",
																"aChSelSrcACH5_INFO", "aChSelSrcACH6_INFO", "aChSelSrcACH7_INFO", "aChSelSrcACH8_INFO",
																"aChSelSrcACH9_INFO", "aChSelSrcACH10_INFO", "aChSelSrcACH11_INFO", "aChSelSrcACH12_INFO",
																"aChSelSrcACH13_INFO", "aChSelSrcACH14_INFO", "aChSelSrcACH15_INFO", "aChSelSrcACH16_INFO",
																"aChSelSrcACH17_INFO", "aChSelSrcACH18_INFO", "aChSelSrcACH19_INFO", "aChSelSrcACH20_INFO",
																"aChSelSrcACH21_INFO", "aChSelSrcACH22_INFO", "aChSelSrcACH23_INFO", "aChSelSrcACH24_INFO",
																"aChSelSrcACH25_INFO", "aChSelSrcACH26_INFO", "aChSelSrcACH27_INFO", "aChSelSrcACH28_INFO",
																"aChSelSrcACH29_INFO", "aChSelSrcACH30_INFO", "aChSelSrcACH31_INFO", "aChSelSrcACH32_INFO",
																"aChSelSrcACH33_INFO", "aChSelSrcACH34_INFO", "aChSelSrcACH35_INFO", "aChSelSrcACH36_INFO",
																"aChSelSrcACH37_INFO", "aChSelSrcACH38_INFO", "aChSelSrcACH39_INFO", "aChSelSrcACH40_INFO"};
	public static final String[] AUD_CH_SEL_SRC_B_KEYS = { "aChSelSrcBCH1", "aChSelSrcBCH2", "aChSelSrcBCH3", "aChSelSrcBCH4",
																"aChSelSrcBCH5", "aChSelSrcBCH6", "aChSelSrcBCH7", "aChSelSrcBCH8",
																"aChSelSrcBCH9", "aChSelSrcBCH10", "aChSelSrcBCH11", "aChSelSrcBCH12",
																"aChSelSrcBCH13", "aChSelSrcBCH14", "aChSelSrcBCH15", "aChSelSrcBCH16",
																"aChSelSrcBCH17", "aChSelSrcBCH18", "aChSelSrcBCH19", "aChSelSrcBCH20",
																"aChSelSrcBCH21", "aChSelSrcBCH22", "aChSelSrcBCH23", "aChSelSrcBCH24",
																"aChSelSrcBCH25", "aChSelSrcBCH26", "aChSelSrcBCH27", "aChSelSrcBCH28",
																"aChSelSrcBCH29", "aChSelSrcBCH30", "aChSelSrcBCH31", "aChSelSrcBCH32",
																"aChSelSrcBCH33", "aChSelSrcBCH34", "aChSelSrcBCH35", "aChSelSrcBCH36",
																"aChSelSrcBCH37", "aChSelSrcBCH38", "aChSelSrcBCH39", "aChSelSrcBCH40"};
	public static final String[] AUD_CH_SEL_SRC_B_KEYS_I = { "aChSelSrcBCH1_INFO", "aChSelSrcBCH2_INFO", "aChSelSrcBCH3_INFO", "aChSelSrcBCH4_INFO",
																"aChSelSrcBCH5_INFO", "aChSelSrcBCH6_INFO", "aChSelSrcBCH7_INFO", "aChSelSrcBCH8_INFO",
																"aChSelSrcBCH9_INFO", "aChSelSrcBCH10_INFO", "aChSelSrcBCH11_INFO", "aChSelSrcBCH12_INFO",
																"aChSelSrcBCH13_INFO", "aChSelSrcBCH14_INFO", "aChSelSrcBCH15_INFO", "aChSelSrcBCH16_INFO",
																"aChSelSrcBCH17_INFO", "aChSelSrcBCH18_INFO", "aChSelSrcBCH19_INFO", "aChSelSrcBCH20_INFO",
																"aChSelSrcBCH21_INFO", "aChSelSrcBCH22_INFO", "aChSelSrcBCH23_INFO", "aChSelSrcBCH24_INFO",
																"aChSelSrcBCH25_INFO", "aChSelSrcBCH26_INFO", "aChSelSrcBCH27_INFO", "aChSelSrcBCH28_INFO",
																"aChSelSrcBCH29_INFO", "aChSelSrcBCH30_INFO", "aChSelSrcBCH31_INFO", "aChSelSrcBCH32_INFO",
																"aChSelSrcBCH33_INFO", "aChSelSrcBCH34_INFO", "aChSelSrcBCH35_INFO", "aChSelSrcBCH36_INFO",
																"aChSelSrcBCH37_INFO", "aChSelSrcBCH38_INFO", "aChSelSrcBCH39_INFO", "aChSelSrcBCH40_INFO"};
	/**
	 * Per-channel level keys for sources A and B, each with an _I twin; index i is channel i + 1,
	 * up to 40.
	 */
	public static final String[] AUD_LVL_SRC_A_KEYS = { "aLvlSrcACH1", "aLvlSrcACH2", "aLvlSrcACH3", "aLvlSrcACH4",
																"aLvlSrcACH5", "aLvlSrcACH6", "aLvlSrcACH7", "aLvlSrcACH8",
																"aLvlSrcACH9", "aLvlSrcACH10", "aLvlSrcACH11", "aLvlSrcACH12",
																"aLvlSrcACH13", "aLvlSrcACH14", "aLvlSrcACH15", "aLvlSrcACH16",
																"aLvlSrcACH17", "aLvlSrcACH18", "aLvlSrcACH19", "aLvlSrcACH20",
																"aLvlSrcACH21", "aLvlSrcACH22", "aLvlSrcACH23", "aLvlSrcACH24",
																"aLvlSrcACH25", "aLvlSrcACH26", "aLvlSrcACH27", "aLvlSrcACH28",
																"aLvlSrcACH29", "aLvlSrcACH30", "aLvlSrcACH31", "aLvlSrcACH32",
																"aLvlSrcACH33", "aLvlSrcACH34", "aLvlSrcACH35", "aLvlSrcACH36",
																"aLvlSrcACH37", "aLvlSrcACH38", "aLvlSrcACH39", "aLvlSrcACH40"};
	public static final String[] AUD_LVL_SRC_A_KEYS_I = { "aLvlSrcACH1_INFO", "aLvlSrcACH2_INFO", "aLvlSrcACH3_INFO", "aLvlSrcACH4_INFO",
																"aLvlSrcACH5_INFO", "aLvlSrcACH6_INFO", "aLvlSrcACH7_INFO", "aLvlSrcACH8_INFO",
																"aLvlSrcACH9_INFO", "aLvlSrcACH10_INFO", "aLvlSrcACH11_INFO", "aLvlSrcACH12_INFO",
																"aLvlSrcACH13_INFO", "aLvlSrcACH14_INFO", "aLvlSrcACH15_INFO", "aLvlSrcACH16_INFO",
																"aLvlSrcACH17_INFO", "aLvlSrcACH18_INFO", "aLvlSrcACH19_INFO", "aLvlSrcACH20_INFO",
																"aLvlSrcACH21_INFO", "aLvlSrcACH22_INFO", "aLvlSrcACH23_INFO", "aLvlSrcACH24_INFO",
																"aLvlSrcACH25_INFO", "aLvlSrcACH26_INFO", "aLvlSrcACH27_INFO", "aLvlSrcACH28_INFO",
																"aLvlSrcACH29_INFO", "aLvlSrcACH30_INFO", "aLvlSrcACH31_INFO", "aLvlSrcACH32_INFO",
																"aLvlSrcACH33_INFO", "aLvlSrcACH34_INFO", "aLvlSrcACH35_INFO", "aLvlSrcACH36_INFO",
																"aLvlSrcACH37_INFO", "aLvlSrcACH38_INFO", "aLvlSrcACH39_INFO", "aLvlSrcACH40_INFO"};
	public static final String[] AUD_LVL_SRC_B_KEYS = { "aLvlSrcBCH1", "aLvlSrcBCH2", "aLvlSrcBCH3", "aLvlSrcBCH4",
																"aLvlSrcBCH5", "aLvlSrcBCH6", "aLvlSrcBCH7", "aLvlSrcBCH8",
																"aLvlSrcBCH9", "aLvlSrcBCH10", "aLvlSrcBCH11", "aLvlSrcBCH12",
																"aLvlSrcBCH13", "aLvlSrcBCH14", "aLvlSrcBCH15", "aLvlSrcBCH16",
																"aLvlSrcBCH17", "aLvlSrcBCH18", "aLvlSrcBCH19", "aLvlSrcBCH20",
																"aLvlSrcBCH21", "aLvlSrcBCH22", "aLvlSrcBCH23", "aLvlSrcBCH24",
																"aLvlSrcBCH25", "aLvlSrcBCH26", "aLvlSrcBCH27", "aLvlSrcBCH28",
																"aLvlSrcBCH29", "aLvlSrcBCH30", "aLvlSrcBCH31", "aLvlSrcBCH32",
																"aLvlSrcBCH33", "aLvlSrcBCH34", "aLvlSrcBCH35", "aLvlSrcBCH36",
																"aLvlSrcBCH37", "aLvlSrcBCH38", "aLvlSrcBCH39", "aLvlSrcBCH40"};
	public static final String[] AUD_LVL_SRC_B_KEYS_I = { "aLvlSrcBCH1_INFO", "aLvlSrcBCH2_INFO", "aLvlSrcBCH3_INFO", "aLvlSrcBCH4_INFO",
															"aLvlSrcBCH5_INFO", "aLvlSrcBCH6_INFO", "aLvlSrcBCH7_INFO", "aLvlSrcBCH8_INFO",
															"aLvlSrcBCH9_INFO", "aLvlSrcBCH10_INFO", "aLvlSrcBCH11_INFO", "aLvlSrcBCH12_INFO",
															"aLvlSrcBCH13_INFO", "aLvlSrcBCH14_INFO", "aLvlSrcBCH15_INFO", "aLvlSrcBCH16_INFO",
															"aLvlSrcBCH17_INFO", "aLvlSrcBCH18_INFO", "aLvlSrcBCH19_INFO", "aLvlSrcBCH20_INFO",
															"aLvlSrcBCH21_INFO", "aLvlSrcBCH22_INFO", "aLvlSrcBCH23_INFO", "aLvlSrcBCH24_INFO",
															"aLvlSrcBCH25_INFO", "aLvlSrcBCH26_INFO", "aLvlSrcBCH27_INFO", "aLvlSrcBCH28_INFO",
															"aLvlSrcBCH29_INFO", "aLvlSrcBCH30_INFO", "aLvlSrcBCH31_INFO", "aLvlSrcBCH32_INFO",
															"aLvlSrcBCH33_INFO", "aLvlSrcBCH34_INFO", "aLvlSrcBCH35_INFO", "aLvlSrcBCH36_INFO",
															"aLvlSrcBCH37_INFO", "aLvlSrcBCH38_INFO", "aLvlSrcBCH39_INFO", "aLvlSrcBCH40_INFO"};
	/**
	 * Mute-mix keys write the channel as mixed-case Ch (aMuteMixCh1), while AUDIO_MUTE_KEYS uses
	 * CH (aMuteCH1). The two arrays hold unrelated strings, and only 32 of the 40 positions here
	 * have a counterpart there.
	 */
	public static final String[] AUD_MUTE_MIX_KEYS = { "aMuteMixCh1", "aMuteMixCh2", "aMuteMixCh3", "aMuteMixCh4",
															"aMuteMixCh5", "aMuteMixCh6", "aMuteMixCh7", "aMuteMixCh8",
															"aMuteMixCh9", "aMuteMixCh10", "aMuteMixCh11", "aMuteMixCh12",
															"aMuteMixCh13", "aMuteMixCh14", "aMuteMixCh15", "aMuteMixCh16",
															"aMuteMixCh17", "aMuteMixCh18", "aMuteMixCh19", "aMuteMixCh20",
															"aMuteMixCh21", "aMuteMixCh22", "aMuteMixCh23", "aMuteMixCh24",
															"aMuteMixCh25", "aMuteMixCh26", "aMuteMixCh27", "aMuteMixCh28",
															"aMuteMixCh29", "aMuteMixCh30", "aMuteMixCh31", "aMuteMixCh32",
															"aMuteMixCh33", "aMuteMixCh34", "aMuteMixCh35", "aMuteMixCh36",
															"aMuteMixCh37", "aMuteMixCh38", "aMuteMixCh39", "aMuteMixCh40"};
	public static final String[] AUD_MUTE_MIX_KEYS_I = { "aMuteMixCh1_INFO", "aMuteMixCh2_INFO", "aMuteMixCh3_INFO", "aMuteMixCh4_INFO",
															"aMuteMixCh5_INFO", "aMuteMixCh6_INFO", "aMuteMixCh7_INFO", "aMuteMixCh8_INFO",
															"aMuteMixCh9_INFO", "aMuteMixCh10_INFO", "aMuteMixCh11_INFO", "aMuteMixCh12_INFO",
															"aMuteMixCh13_INFO", "aMuteMixCh14_INFO", "aMuteMixCh15_INFO", "aMuteMixCh16_INFO",
															"aMuteMixCh17_INFO", "aMuteMixCh18_INFO", "aMuteMixCh19_INFO", "aMuteMixCh20_INFO",
															"aMuteMixCh21_INFO", "aMuteMixCh22_INFO", "aMuteMixCh23_INFO", "aMuteMixCh24_INFO",
															"aMuteMixCh25_INFO", "aMuteMixCh26_INFO", "aMuteMixCh27_INFO", "aMuteMixCh28_INFO",
															"aMuteMixCh29_INFO", "aMuteMixCh30_INFO", "aMuteMixCh31_INFO", "aMuteMixCh32_INFO",
															"aMuteMixCh33_INFO", "aMuteMixCh34_INFO", "aMuteMixCh35_INFO", "aMuteMixCh36_INFO",
															"aMuteMixCh37_INFO", "aMuteMixCh38_INFO", "aMuteMixCh39_INFO", "aMuteMixCh40_INFO"};
	/**
	 * Level-sum keys use the same Ch spelling and the same 40-entry length as the mute-mix keys.
	 */
	public static final String[] AUD_LEVEL_SUM_KEYS = { "aLvlSumCh1", "aLvlSumCh2", "aLvlSumCh3", "aLvlSumCh4",
															"aLvlSumCh5", "aLvlSumCh6", "aLvlSumCh7", "aLvlSumCh8",
															"aLvlSumCh9", "aLvlSumCh10", "aLvlSumCh11", "aLvlSumCh12",
															"aLvlSumCh13", "aLvlSumCh14", "aLvlSumCh15", "aLvlSumCh16",
															"aLvlSumCh17", "aLvlSumCh18", "aLvlSumCh19", "aLvlSumCh20",
															"aLvlSumCh21", "aLvlSumCh22", "aLvlSumCh23", "aLvlSumCh24",
															"aLvlSumCh25", "aLvlSumCh26", "aLvlSumCh27", "aLvlSumCh28",
															"aLvlSumCh29", "aLvlSumCh30", "aLvlSumCh31", "aLvlSumCh32",
															"aLvlSumCh33", "aLvlSumCh34", "aLvlSumCh35", "aLvlSumCh36",
															"aLvlSumCh37", "aLvlSumCh38", "aLvlSumCh39", "aLvlSumCh40"};
	public static final String[] AUD_LEVEL_SUM_KEYS_I = { "aLvlSumCh1_INFO", "aLvlSumCh2_INFO", "aLvlSumCh3_INFO", "aLvlSumCh4_INFO",
														"aLvlSumCh5_INFO", "aLvlSumCh6_INFO", "aLvlSumCh7_INFO", "aLvlSumCh8_INFO",
														"aLvlSumCh9_INFO", "aLvlSumCh10_INFO", "aLvlSumCh11_INFO", "aLvlSumCh12_INFO",
														"aLvlSumCh13_INFO", "aLvlSumCh14_INFO", "aLvlSumCh15_INFO", "aLvlSumCh16_INFO",
														"aLvlSumCh17_INFO", "aLvlSumCh18_INFO", "aLvlSumCh19_INFO", "aLvlSumCh20_INFO",
														"aLvlSumCh21_INFO", "aLvlSumCh22_INFO", "aLvlSumCh23_INFO", "aLvlSumCh24_INFO",
														"aLvlSumCh25_INFO", "aLvlSumCh26_INFO", "aLvlSumCh27_INFO", "aLvlSumCh28_INFO",
														"aLvlSumCh29_INFO", "aLvlSumCh30_INFO", "aLvlSumCh31_INFO", "aLvlSumCh32_INFO",
														"aLvlSumCh33_INFO", "aLvlSumCh34_INFO", "aLvlSumCh35_INFO", "aLvlSumCh36_INFO",
														"aLvlSumCh37_INFO", "aLvlSumCh38_INFO", "aLvlSumCh39_INFO", "aLvlSumCh40_INFO"};
	// ----------------------------- Criteria for Selecting Crop / Osize ------------------------------
	
	public static final int TYPE_AR = 0;
	/**
	 * TYPE_AR, TYPE_UP and TYPE_DN take the values 0, 1 and 2. No array in this interface is
	 * indexed by them.
	 */
	public static final int TYPE_UP = 1;
	public static final int TYPE_DN = 2;
	/**
	 * Indices into the four-entry vertical tables below: MAX_TABLE_Vmax, MAX_TABLE_Vmax_STR,
	 * MAX_TABLE_VCROP and MAX_TABLE_OUT_V_SIZE. IDX_V_720 (2), for example, selects 720 and the
	 * label 720p.
	 */
	public static final int IDX_V_484 = 0;
	public static final int IDX_V_576 = 1;
	public static final int IDX_V_720 = 2;
	public static final int IDX_V_1080 = 3;
	/**
	 * Indices into the four-entry horizontal tables. They are not in ascending width order:
	 * IDX_H_1920 is 2 and IDX_H_1440 is 3, so tables must be read through these constants, not by
	 * sorting on width. MAX_TABLE_OUT_H_SIZE holds the same numbers as MAX_TABLE_HCROP, and
	 * MAX_TABLE_OUT_V_SIZE the same as MAX_TABLE_VCROP.
	 */
	public static final int IDX_H_720 = 0;
	public static final int IDX_H_1280 = 1;
	public static final int IDX_H_1920 = 2;
	public static final int IDX_H_1440 = 3;
	// ... steps relative to given idx V
	public static final int STEP_V = 4; 
	// ... steps relative to given idx H
	public static final int STEP_H = 8; 
	// ... maximum vertical crop for given format in given H 
	public static final int[] MAX_TABLE_VCROP = { 31, 36, 45, 67 };
	// ... maximum horizontal crop (0 - 23 for IDX_H_720, 0 - 40 for IDX_H_1280, 0 - 60 for IDX_H_1920)for given format in given V
	public static final int[] MAX_TABLE_HCROP = { 23, 40, 60, 45 };
	// ... maximum horizontal output size for given format defined by given V
	public static final int[] MAX_TABLE_OUT_H_SIZE = { 23, 40, 60, 45 };
	// ... maximum height out size for given format defined by given V
	public static final int[] MAX_TABLE_OUT_V_SIZE = { 31, 36, 45, 67 };
	// ... vertical maximum size vs V value in indexed steps
	public static final int[] MAX_TABLE_Vmax = { 496, 576, 720, 1080 };
	// ... horizontal maximum size vs H value in indexed steps
	public static final int[] MAX_TABLE_Hmax = { 736, 1280, 1920, 1440 };
	// ... strings describing these video format, matching indexes
	public static final String[] MAX_TABLE_Vmax_STR = { "484i", "576i", "720p", "1080i" };
	/**
	 * Labels for the horizontal tables, indexed by IDX_H_*. Entries 2 and 3 carry the same text,
	 * so a label alone does not identify the index.
	 */
	public static final String[] MAX_TABLE_Hmax_STR = { "720", "1280", "1920", "1920" };
	// ... freq mode strings
	public static final int FREQ_5994 = 0;
	/**
	 * Frequency indices into FREQ_TAB_STR. FREQ_5994 (0) and FREQ_50 (1) also match the row order
	 * of FORMATS_STR and its variants, where row 0 holds the 59 labels and row 1 the 50 labels.
	 */
	public static final int FREQ_50 = 1;
	public static final int FREQ_25 = 2;
	/**
	 * Three labels indexed by the FREQ_* constants; indexes 1 and 2 hold the same text.
	 */
	public static final String[] FREQ_TAB_STR = { "59.94 Hz", "50 Hz", "50 Hz" }; 
	// Preset Mode Select (Output)
	
	// ... name pointing to related attribute (XVP Family)
	public static final String[] PRESET_KEYS = { "Anamorphic", "Side Panels 25%", "Crop 25%", "14:9", "Custom", "Bypass", "Zoom 12%",
												"Zoom 25%", "Letter Box 12%", "Letter Box 25%", "4:3 Anamorphic", "16:9 Anamorphic", "Fit 4:3" };
	/**
	 * Thirteen entries parallel to PRESET_KEYS and RCP_PRESET_KEYS, all indexed by PR_ANA through
	 * PR_FIT_43. This set shortens only some labels, such as Letter Box to Lbox and Side Panels to
	 * Side.
	 */
	public static final String[] RCP200_PRESET_KEYS = { "Anamorphic", "Side 25%", "Crop 25%", "14:9", "Custom", "Bypass", "Zoom 12%",
													"Zoom 25%", "Lbox 12%", "Lbox 25%", "4:3 Anam", "16:9 Anam", "Fit 4:3" };
	// ... short name for small display (RCP)
	public static final String[] RCP_PRESET_KEYS = { "ANAM", "SIDE", "CROP", "14:9", "CUST", "BYPS", "ZM12",
														"ZM25", "LBOX", "LBOX", "ANAM", "ANAM", "FT43" };
	/**
	 * Positions 0 to 12, with no gaps, in the three preset label arrays. The short RCP labels
	 * repeat: indexes 0, 10 and 11 are all ANAM, and 8 and 9 are both LBOX. A short label
	 * therefore cannot be mapped back to a PR_* value; always go from index to label.
	 */
	public static final int PR_ANA = 0;
	public static final int PR_SP_25 = 1;
	public static final int PR_CROP_25 = 2;
	public static final int PR_149 = 3;
	public static final int PR_CSTM = 4;
	public static final int PR_BYPAS = 5;
	public static final int PR_Z12 = 6;
	public static final int PR_Z25 = 7;
	public static final int PR_LBOX_12 = 8;
	public static final int PR_LBOX_25 = 9;
	public static final int PR_ANA_43 = 10;
	public static final int PR_ANA_169 = 11;
	public static final int PR_FIT_43 = 12;
	// XVP model indexes
	public static final int MODEL_UC = 3;	// ... up converter
	/**
	 * MODEL_* values index TEXT_MODELS and TEXT_MODELS_3901: FULL 0, SD or XC 1, FS 2, UC 3, DC 4.
	 * MODEL_SD and MODEL_XC are both 1 because slot 1 reads -SD in the first array and -XC in the
	 * second; which name applies depends on the array chosen.
	 */
	public static final int MODEL_DC = 4;	// ... down converter
	public static final int MODEL_FS = 2;   // ... frame synchronizer
	public static final int MODEL_SD = 1;
	public static final int MODEL_XC = 1;
	public static final int MODEL_FULL = 0;
	// real model names
	public static final String[] TEXT_MODELS = { "XVP-1801-FULL", "XVP-1801-SD", "XVP-1801-FS", "XVP-1801-UC", "XVP-1801-DC" };
	/**
	 * Same five-slot order as TEXT_MODELS; only the prefix and the slot-1 suffix differ.
	 */
	public static final String[] TEXT_MODELS_3901 = { "XVP-3901-FULL", "XVP-3901-XC", "XVP-3901-FS", "XVP-3901-UC", "XVP-3901-DC" };
	// Downmix Control
	public static final String DMIX_MODE = "dDnMixMode";
	/**
	 * Downmix keys all start with dDnMix and each has an _INFO companion. The input-channel block
	 * continues after MIX_MODE, in the Down mix menu section.
	 */
	public static final String DMIX_MODE_INFO = "dDnMixMode_INFO";
	public static final String DMIX_OU_CH = "dDnMixOutCH";
	public static final String DMIX_OU_CH_INFO = "dDnMixOutCH_INFO";
	public static final String DMIX_LEVEL = "dDnMixLvl";
	public static final String DMIX_LEVEL_INFO = "dDnMixLvl_INFO";
	public static final String DMIX_DIALNORM_MODE = "dDnMixDialnormMode";
	public static final String DMIX_DIALNORM_MODE_INFO = "dDnMixDialnormMode_INFO";
	public static final String DMIX_DIALNORM_LEVEL = "dDnMixDialnormLevel";
	public static final String DMIX_DIALNORM_LEVEL_INFO = "dDnMixDialnormLevel_INFO";
	public static final String DMIX_CENTER = "dDnMixCenter";
	public static final String DMIX_CENTER_INFO = "dDnMixCenter_INFO";
	public static final String DMIX_SURROUND = "dDnMixSurround";
	public static final String DMIX_SURROUND_INFO = "dDnMixSurround_INFO";
	public static final String DMIX_LFE = "dDnMixLFE";
	public static final String DMIX_LFE_INFO = "dDnMixLFE_INFO";
	/**
	 * The brackets after the name give the same String[] type as the other arrays. LtRt is at 0
	 * and LoRo at 1. DMIXMOD later offers the same two choices after a Not Indicated entry, so
	 * their index there is one higher.
	 */
	public static final String MIX_MODE[] = { "LtRt", "LoRo" };
	public static final String DMIX_IN_LEFT = "dDnMixInLeft";
	public static final String DMIX_IN_LEFT_INFO = "dDnMixInLeft_INFO";
	public static final String DMIX_IN_RIGHT = "dDnMixInRight";
	public static final String DMIX_IN_RIGHT_INFO = "dDnMixInRight_INFO";
	/**
	 * Its _INFO companion is declared after the section comment below. The remaining input-channel
	 * keys (LFE, Ls, Rs) follow the same key-then-_INFO pattern.
	 */
	public static final String DMIX_IN_CENTER = "dDnMixInCenter";


    //Down mix menu
    public final static String DMIX_IN_CENTER_INFO            = "dDnMixInCenter_INFO";
    public final static String DMIX_IN_LFE                    = "dDnMixInLFE";
    public final static String DMIX_IN_LFE_INFO               = "dDnMixInLFE_INFO";
    public final static String DMIX_IN_Ls                     = "dDnMixInLs";
    public final static String DMIX_IN_Ls_INFO                = "dDnMixInLs_INFO";
    public final static String DMIX_IN_Rs                     = "dDnMixInRs";
    public final static String DMIX_IN_Rs_INFO                = "dDnMixInRs_INFO";
    /**
     * This key is separate from DMIX_DIALNORM_LEVEL above: dDnMixNormLevel against
     * dDnMixDialnormLevel.
     */
    public final static String DMIX_NORM_LEVEL                = "dDnMixNormLevel";
    public final static String DMIX_NORM_LEVEL_INFO           = "dDnMixNormLevel_INFO";
    /**
     * A separate key from both AFD_STATUS and AFD_VALUE; all three have _INFO companions.
     */
    public final static String AFD_STATUS_VALUE               = "dAFDStatusValue";
    public final static String AFD_STATUS_VALUE_INFO          = "dAFDStatusValue_INFO";
    /**
     * Three preset keys, none with an _INFO companion, differing as plural, singular and current.
     */
    public final static String DMIX_PRESETS                   = "dDnMixPresets";
    public final static String DMIX_PRESET                    = "dDnMixPreset";
    public final static String DMIX_CURRENT_PRESET            = "dDnMixCurrentPreset";
    public final static String DEFAULT_LtRt_PRESET_NAME       = "_Default LtRt Preset";
    //AFD - ARC
    public final static String    AFD_ALTERNATE_ARC             = "aAfdAlternateARC";
    public final static String    AFD_ALTERNATE_ARC_INFO        = "aAfdAlternateARC_INFO";
    /**
     * No _INFO companion is declared for vOutputStatus.
     */
    public static final String OUTPUT_STATUS = "vOutputStatus";
    /**
     * Fourteen labels: eight 4:3 codes 0 to 7 and six 16:9 codes 0 to 5. The array is one entry
     * shorter than AFD_NAME_NORMALIZED and the conversion table, so index 14, valid there, is out
     * of range here.
     */
    public final static String[]  AFD_NAME                      = {"4:3_0", "4:3_1", "4:3_2", "4:3_3", "4:3_4", "4:3_5", "4:3_6",
                                                                      "4:3_7", "16:9_0", "16:9_1", "16:9_2", "16:9_3", "16:9_4", "16:9_5"};
    /**
     * Fifteen labels in the order of AFD_XVP1801_TO_SMPTE_CONV_TABLE: entry i equals
     * AFD_NAME_SMPTE[table[i]]. For example, index 10 holds 16:9_11, and table[10] is 27 (16 +
     * 11), which selects 16:9_11 in the SMPTE list.
     */
    public final static String[]  AFD_NAME_NORMALIZED           = {"4:3_8", "4:3_10", "4:3_11", "4:3_13", "4:3_14", "4:3_4", "4:3_2",
                                                                      "4:3_3", "16:9_8", "16:9_9", "16:9_11", "16:9_14", "16:9_13", "16:9_15",
                                                                      "16:9_10"};
    /**
     * Short form of AFD_NAME_NORMALIZED in the same order, with 4:3 written as 4 and 16:9 as 6.
     * Index 14, for example, is 6_10 for 16:9_10.
     */
    public final static String[]  AFD_NAME_NORMALIZED_RCP = {"4_8", "4_10", "4_11", "4_13", "4_14", "4_4", "4_2", "4_3",
                                                                      "6_8", "6_9", "6_11", "6_14", "6_13", "6_15", "6_10"};
    /**
     * Thirty-two labels laid out as 16 times the aspect block plus the code. Indexes 0 to 15 are
     * 4:3 codes 0 to 15 and 16 to 31 are 16:9 codes 0 to 15, so 16:9 code 13 is at 29.
     */
    public final static String[] AFD_NAME_SMPTE  = {"4:3_0", "4:3_1", "4:3_2", "4:3_3", "4:3_4", "4:3_5", "4:3_6", "4:3_7",
                                                          "4:3_8", "4:3_9", "4:3_10", "4:3_11", "4:3_12", "4:3_13", "4:3_14",
                                                          "4:3_15", "16:9_0", "16:9_1", "16:9_2", "16:9_3", "16:9_4", "16:9_5",
                                                          "16:9_6", "16:9_7", "16:9_8", "16:9_9", "16:9_10", "16:9_11", "16:9_12",
                                                          "16:9_13", "16:9_14", "16:9_15"};
    /**
     * Same 32-position layout as AFD_NAME_SMPTE, using the short 4 and 6 prefixes.
     */
    public final static String[] AFD_NAME_SMPTE_RCP  = {"4_0", "4_1", "4_2", "4_3", "4_4", "4_5", "4_6", "4_7",
                                                          "4_8", "4_9", "4_10", "4_11", "4_12", "4_13", "4_14",
                                                          "4_15", "6_0", "6_1", "6_2", "6_3", "6_4", "6_5",
                                                          "6_6", "6_7", "6_8", "6_9", "6_10", "6_11", "6_12",
                                                          "6_13", "6_14", "6_15"};
    //SMPTE AFD codes without 0, 1, 5-7 and 12
    public final static String[] AFD_NAME_SMPTE_RCP200  = {
        "4:3_2", "4:3_3", "4:3_4",
                                                          "4:3_8", "4:3_9", "4:3_10", "4:3_11",
                                                          "4:3_13", "4:3_14", "4:3_15", "16:9_2", "16:9_3", "16:9_4",
                                                          "16:9_8", "16:9_9", "16:9_10", "16:9_11", "16:9_13",
                                                          "16:9_14", "16:9_15"};
    public final static String INPUT_1_SEL          = "dInput1Selected";
    public final static String INPUT_2_SEL          = "dInput2Selected";
    public final static String      DEGLITCHER      = "vDeglitcher";
    public final static String      DEGLITCHER_INFO = "vDeglitcher_INFO";
    public final static String HD_OU_LEVEL = "vHDOutLevel";
    public final static String HD_OU_LEVEL_INFO = "vHDOutLevel_INFO";
    public final static String NAME_DROPPER_PRESENCE = "vNameDropperPres";
    public final static String NAME_DROPPER_PRESENCE_INFO = "vNameDropperPres_INFO";
    // Menu: Audio
    public final static String[] AUDIO_LOCK_KEYS = new String[]{
        "aLock12",
        "aLock34",
        "aLock56",
        "aLock78",
        "aLock910",
        "aLock1112",
        "aLock1314",
        "aLock1516",
        "aLock1718",
        "aLock1920",
        "aLock2122",
        "aLock2324",
        "aLock2526",
        "aLock2728",
        "aLock2930",
        "aLock3132"};
    /**
     * AUDIO_LOCK_KEYS above and this _INFO twin have 16 entries, one per channel pair, so index i
     * covers channels 2i + 1 and 2i + 2. Index 5, for example, is aLock1112 for channels 11 and
     * 12, which matches TITLE_CHANNELS_PAIR[5].
     */
    public final static String[] AUDIO_LOCK_KEYS_I = new String[]{
        "aLock12_INFO",
        "aLock34_INFO",
        "aLock56_INFO",
        "aLock78_INFO",
        "aLock910_INFO",
        "aLock1112_INFO",
        "aLock1314_INFO",
        "aLock1516_INFO",
        "aLock1718_INFO",
        "aLock1920_INFO",
        "aLock2122_INFO",
        "aLock2324_INFO",
        "aLock2526_INFO",
        "aLock2728_INFO",
        "aLock2930_INFO",
        "aLock3132_INFO"};
    /**
     * Thirty-two per-channel mute keys, index i for channel i + 1. The phase, coarse delay, fine
     * delay and level arrays below share this layout, and each has an _I twin in the same order.
     */
    public final static String[] AUDIO_MUTE_KEYS = new String[]
    {
        "aMuteCH1", "aMuteCH2", "aMuteCH3", "aMuteCH4",
        "aMuteCH5", "aMuteCH6", "aMuteCH7", "aMuteCH8",
        "aMuteCH9", "aMuteCH10", "aMuteCH11", "aMuteCH12",
        "aMuteCH13", "aMuteCH14", "aMuteCH15", "aMuteCH16",
        "aMuteCH17", "aMuteCH18", "aMuteCH19", "aMuteCH20",
        "aMuteCH21", "aMuteCH22", "aMuteCH23", "aMuteCH24",
        "aMuteCH25", "aMuteCH26", "aMuteCH27", "aMuteCH28",
        "aMuteCH29", "aMuteCH30", "aMuteCH31", "aMuteCH32"
    };
    public final static String[] AUDIO_MUTE_KEYS_I = new String[]
    {
        "aMuteCH1_INFO", "aMuteCH2_INFO", "aMuteCH3_INFO", "aMuteCH4_INFO",
        "aMuteCH5_INFO", "aMuteCH6_INFO", "aMuteCH7_INFO", "aMuteCH8_INFO",
        "aMuteCH9_INFO", "aMuteCH10_INFO", "aMuteCH11_INFO", "aMuteCH12_INFO",
        "aMuteCH13_INFO", "aMuteCH14_INFO", "aMuteCH15_INFO", "aMuteCH16_INFO",
        "aMuteCH17_INFO", "aMuteCH18_INFO", "aMuteCH19_INFO", "aMuteCH20_INFO",
        "aMuteCH21_INFO", "aMuteCH22_INFO", "aMuteCH23_INFO", "aMuteCH24_INFO",
        "aMuteCH25_INFO", "aMuteCH26_INFO", "aMuteCH27_INFO", "aMuteCH28_INFO",
        "aMuteCH29_INFO", "aMuteCH30_INFO", "aMuteCH31_INFO", "aMuteCH32_INFO"
    };
    public final static String[] AUDIO_PHASE_KEYS = new String[]
    {
        "aPhaseCH1", "aPhaseCH2", "aPhaseCH3", "aPhaseCH4",
        "aPhaseCH5", "aPhaseCH6", "aPhaseCH7", "aPhaseCH8",
        "aPhaseCH9", "aPhaseCH10", "aPhaseCH11", "aPhaseCH12",
        "aPhaseCH13", "aPhaseCH14", "aPhaseCH15", "aPhaseCH16",
        "aPhaseCH17", "aPhaseCH18", "aPhaseCH19", "aPhaseCH20",
        "aPhaseCH21", "aPhaseCH22", "aPhaseCH23", "aPhaseCH24",
        "aPhaseCH25", "aPhaseCH26", "aPhaseCH27", "aPhaseCH28",
        "aPhaseCH29", "aPhaseCH30", "aPhaseCH31", "aPhaseCH32"
    };
    public final static String[] AUDIO_PHASE_KEYS_I = new String[]
    {
        "aPhaseCH1_INFO", "aPhaseCH2_INFO", "aPhaseCH3_INFO", "aPhaseCH4_INFO",
        "aPhaseCH5_INFO", "aPhaseCH6_INFO", "aPhaseCH7_INFO", "aPhaseCH8_INFO",
        "aPhaseCH9_INFO", "aPhaseCH10_INFO", "aPhaseCH11_INFO", "aPhaseCH12_INFO",
        "aPhaseCH13_INFO", "aPhaseCH14_INFO", "aPhaseCH15_INFO", "aPhaseCH16_INFO",
        "aPhaseCH17_INFO", "aPhaseCH18_INFO", "aPhaseCH19_INFO", "aPhaseCH20_INFO",
        "aPhaseCH21_INFO", "aPhaseCH22_INFO", "aPhaseCH23_INFO", "aPhaseCH24_INFO",
        "aPhaseCH25_INFO", "aPhaseCH26_INFO", "aPhaseCH27_INFO", "aPhaseCH28_INFO",
        "aPhaseCH29_INFO", "aPhaseCH30_INFO", "aPhaseCH31_INFO", "aPhaseCH32_INFO"
    };
    /**
     * Only sixteen channels, with no _I twin. The same sixteen strings are repeated as literals at
     * ALARM_KEYS_FRS[35..50], where ALARM_IDX_NPCM_DET_FRS is 35, and the first of them also
     * appears at ALARM_KEYS[43], the value of ALARM_IDX_NPCM_DET.
     */
    public final static String[] AUDIO_PCM_KEYS = new String[]
    {
        "aPCMStatus_CH1", "aPCMStatus_CH2", "aPCMStatus_CH3", "aPCMStatus_CH4",
        "aPCMStatus_CH5", "aPCMStatus_CH6", "aPCMStatus_CH7", "aPCMStatus_CH8",
        "aPCMStatus_CH9", "aPCMStatus_CH10", "aPCMStatus_CH11", "aPCMStatus_CH12",
        "aPCMStatus_CH13", "aPCMStatus_CH14", "aPCMStatus_CH15", "aPCMStatus_CH16"
    };
    /**
     * The coarse and fine fixed-delay keys for one channel sit at the same index in
     * AUDIO_DLY_C_KEYS and AUDIO_DLY_F_KEYS.
     */
    public final static String[] AUDIO_DLY_C_KEYS = new String[]
    {
        "aFixDlyCoarseCH1", "aFixDlyCoarseCH2", "aFixDlyCoarseCH3", "aFixDlyCoarseCH4",
        "aFixDlyCoarseCH5", "aFixDlyCoarseCH6", "aFixDlyCoarseCH7", "aFixDlyCoarseCH8",
        "aFixDlyCoarseCH9", "aFixDlyCoarseCH10", "aFixDlyCoarseCH11", "aFixDlyCoarseCH12",
        "aFixDlyCoarseCH13", "aFixDlyCoarseCH14", "aFixDlyCoarseCH15", "aFixDlyCoarseCH16",
        "aFixDlyCoarseCH17", "aFixDlyCoarseCH18", "aFixDlyCoarseCH19", "aFixDlyCoarseCH20",
        "aFixDlyCoarseCH21", "aFixDlyCoarseCH22", "aFixDlyCoarseCH23", "aFixDlyCoarseCH24",
        "aFixDlyCoarseCH25", "aFixDlyCoarseCH26", "aFixDlyCoarseCH27", "aFixDlyCoarseCH28",
        "aFixDlyCoarseCH29", "aFixDlyCoarseCH30", "aFixDlyCoarseCH31", "aFixDlyCoarseCH32"
    };
    public final static String[] AUDIO_DLY_C_KEYS_I = new String[]
    {
        "aFixDlyCoarseCH1_INFO", "aFixDlyCoarseCH2_INFO", "aFixDlyCoarseCH3_INFO", "aFixDlyCoarseCH4_INFO",
        "aFixDlyCoarseCH5_INFO", "aFixDlyCoarseCH6_INFO", "aFixDlyCoarseCH7_INFO", "aFixDlyCoarseCH8_INFO",
        "aFixDlyCoarseCH9_INFO", "aFixDlyCoarseCH10_INFO", "aFixDlyCoarseCH11_INFO", "aFixDlyCoarseCH12_INFO",
        "aFixDlyCoarseCH13_INFO", "aFixDlyCoarseCH14_INFO", "aFixDlyCoarseCH15_INFO", "aFixDlyCoarseCH16_INFO",
        "aFixDlyCoarseCH17_INFO", "aFixDlyCoarseCH18_INFO", "aFixDlyCoarseCH19_INFO", "aFixDlyCoarseCH20_INFO",
        "aFixDlyCoarseCH21_INFO", "aFixDlyCoarseCH22_INFO", "aFixDlyCoarseCH23_INFO", "aFixDlyCoarseCH24_INFO",
        "aFixDlyCoarseCH25_INFO", "aFixDlyCoarseCH26_INFO", "aFixDlyCoarseCH27_INFO", "aFixDlyCoarseCH28_INFO",
        "aFixDlyCoarseCH29_INFO", "aFixDlyCoarseCH30_INFO", "aFixDlyCoarseCH31_INFO", "aFixDlyCoarseCH32_INFO"
    };
    public final static String[] AUDIO_DLY_F_KEYS = new String[]
    {
        "aFixDlyFineCH1", "aFixDlyFineCH2", "aFixDlyFineCH3", "aFixDlyFineCH4",
        "aFixDlyFineCH5", "aFixDlyFineCH6", "aFixDlyFineCH7", "aFixDlyFineCH8",
        "aFixDlyFineCH9", "aFixDlyFineCH10", "aFixDlyFineCH11", "aFixDlyFineCH12",
        "aFixDlyFineCH13", "aFixDlyFineCH14", "aFixDlyFineCH15", "aFixDlyFineCH16",
        "aFixDlyFineCH17", "aFixDlyFineCH18", "aFixDlyFineCH19", "aFixDlyFineCH20",
        "aFixDlyFineCH21", "aFixDlyFineCH22", "aFixDlyFineCH23", "aFixDlyFineCH24",
        "aFixDlyFineCH25", "aFixDlyFineCH26", "aFixDlyFineCH27", "aFixDlyFineCH28",
        "aFixDlyFineCH29", "aFixDlyFineCH30", "aFixDlyFineCH31", "aFixDlyFineCH32"
    };
    public final static String[] AUDIO_DLY_F_KEYS_I = new String[]
    {
        "aFixDlyFineCH1_INFO", "aFixDlyFineCH2_INFO", "aFixDlyFineCH3_INFO", "aFixDlyFineCH4_INFO",
        "aFixDlyFineCH5_INFO", "aFixDlyFineCH6_INFO", "aFixDlyFineCH7_INFO", "aFixDlyFineCH8_INFO",
        "aFixDlyFineCH9_INFO", "aFixDlyFineCH10_INFO", "aFixDlyFineCH11_INFO", "aFixDlyFineCH12_INFO",
        "aFixDlyFineCH13_INFO", "aFixDlyFineCH14_INFO", "aFixDlyFineCH15_INFO", "aFixDlyFineCH16_INFO",
        "aFixDlyFineCH17_INFO", "aFixDlyFineCH18_INFO", "aFixDlyFineCH19_INFO", "aFixDlyFineCH20_INFO",
        "aFixDlyFineCH21_INFO", "aFixDlyFineCH22_INFO", "aFixDlyFineCH23_INFO", "aFixDlyFineCH24_INFO",
        "aFixDlyFineCH25_INFO", "aFixDlyFineCH26_INFO", "aFixDlyFineCH27_INFO", "aFixDlyFineCH28_INFO",
        "aFixDlyFineCH29_INFO", "aFixDlyFineCH30_INFO", "aFixDlyFineCH31_INFO", "aFixDlyFineCH32_INFO"
    };
    public final static String[] AUDIO_LVL_KEYS = new String[]
    {
        "aLevelCH1", "aLevelCH2", "aLevelCH3", "aLevelCH4",
        "aLevelCH5", "aLevelCH6", "aLevelCH7", "aLevelCH8",
        "aLevelCH9", "aLevelCH10", "aLevelCH11", "aLevelCH12",
        "aLevelCH13", "aLevelCH14", "aLevelCH15", "aLevelCH16",
        "aLevelCH17", "aLevelCH18", "aLevelCH19", "aLevelCH20",
        "aLevelCH21", "aLevelCH22", "aLevelCH23", "aLevelCH24",
        "aLevelCH25", "aLevelCH26", "aLevelCH27", "aLevelCH28",
        "aLevelCH29", "aLevelCH30", "aLevelCH31", "aLevelCH32"
    };
    public final static String[] AUDIO_LVL_KEYS_I = new String[]
    {
        "aLevelCH1_INFO", "aLevelCH2_INFO", "aLevelCH3_INFO", "aLevelCH4_INFO",
        "aLevelCH5_INFO", "aLevelCH6_INFO", "aLevelCH7_INFO", "aLevelCH8_INFO",
        "aLevelCH9_INFO", "aLevelCH10_INFO", "aLevelCH11_INFO", "aLevelCH12_INFO",
        "aLevelCH13_INFO", "aLevelCH14_INFO", "aLevelCH15_INFO", "aLevelCH16_INFO",
        "aLevelCH17_INFO", "aLevelCH18_INFO", "aLevelCH19_INFO", "aLevelCH20_INFO",
        "aLevelCH21_INFO", "aLevelCH22_INFO", "aLevelCH23_INFO", "aLevelCH24_INFO",
        "aLevelCH25_INFO", "aLevelCH26_INFO", "aLevelCH27_INFO", "aLevelCH28_INFO",
        "aLevelCH29_INFO", "aLevelCH30_INFO", "aLevelCH31_INFO", "aLevelCH32_INFO"
    };
    /**
     * Five values, 0 to 4, one per column of FORMATS_STR_PHASE2. The PHASE1 tables have only four
     * columns, so value 4 is valid only with the PHASE2 tables.
     */
    public final static int[] FORMATS = new int[]{0, 1, 2, 3, 4};
    /**
     * Two rows of four labels: row 0 is the 59 family and row 1 the 50 family. Column j names the
     * same format in both rows except for the rate and, in column 2, the line count (484 against
     * 576).
     */
    public final static String[][] FORMATS_STR = new String[][]{
                                                                {
                                                                    "1920 x 1080i 59",
                                                                    "1280 x 720p 59",
                                                                    "720 x 484i 59",
                                                                    "1920 x 1080p 59"
                                                                    },
                                                                {
                                                                    "1920 x 1080i 50",
                                                                    "1280 x 720p 50",
                                                                    "720 x 576i 50",
                                                                    "1920 x 1080p 50"
                                                                    }
                                                                };
    /**
     * Short form of FORMATS_STR with the same [row][column] layout. Columns 0 and 3 both read
     * 1080, so the short label does not separate the interlaced format from the progressive one.
     */
    public final static String[][] FORMATS_STR_RCP = new String[][]{
        {
            "1080",
            "720",
            "484",
            "1080"
        },
        {
            "1080",
            "720",
            "576",
            "1080"
        }
    };
    /**
     * Columns 0 to 2 match FORMATS_STR. Column 3 there becomes the A variant here, and column 4
     * adds the B variant.
     */
    public final static String[][] FORMATS_STR_PHASE2 = new String[][]{
        {
            "1920 x 1080i 59",
            "1280 x 720p 59",
            "720 x 484i 59",
            "1920 x 1080p 59 A",
            "1920 x 1080p 59 B"
        },
        {
            "1920 x 1080i 50",
            "1280 x 720p 50",
            "720 x 576i 50",
            "1920 x 1080p 50 A",
            "1920 x 1080p 50 B"
        }
    };
    /**
     * Short PHASE2 labels. 108A and 108B replace the repeated 1080, so columns 3 and 4 stay
     * distinguishable at four characters.
     */
    public final static String[][] FORMATS_STR_RCP_PHASE2 = new String[][]{
        {
            "1080",
            "720",
            "484",
            "108A",
            "108B"
        },
        {
            "1080",
            "720",
            "576",
            "108A",
            "108B"
        }
    };
    /**
     * MASK_LR_MAX has three values and MASK_TB_MAX has two rows of three. The two rows agree in
     * their first two columns and differ only in the third.
     */
    public final static int[] MASK_LR_MAX = new int[]{128, 88, 53};
    public final static int[][] MASK_TB_MAX = new int[][]{{75, 53, 38}, {75, 53, 44}};
    public final static String x = LEX.GenericKeys[146];
    public final static double[] ASPECT_RATIOS = new double[]{  1.25,
                                                                1.0457516339869282,
                                                                0.9090909090909091,
                                                                1.0909090909090908};
    public static final String METER_ENABLED_ALL="aMeter_E";
    /**
     * Thirty-two display names with a space (CH 1). OUTPUT_CHANNEL_NAMES later writes the same
     * channels without a space (CH1), so the two cannot be compared as text.
     */
    public final static String[] CHANNEL_NAMES = new String[]{  "CH 1","CH 2","CH 3","CH 4","CH 5","CH 6","CH 7",
                                                                "CH 8","CH 9","CH 10","CH 11","CH 12","CH 13","CH 14","CH 15",
                                                                "CH 16","CH 17","CH 18","CH 19","CH 20","CH 21","CH 22",
                                                                "CH 23","CH 24","CH 25","CH 26","CH 27","CH 28","CH 29",
                                                                "CH 30","CH 31","CH 32"};
    /**
     * Nine labels from 0.6 to 1.4 in steps of 0.1, so index i stands for 0.6 + 0.1 × i and 1.0 is
     * at index 4.
     */
    public final static String[] GAMMA_CORR_VALUES = new String[]{"0.6", "0.7", "0.8", "0.9", "1.0","1.1","1.2","1.3","1.4"};
    //mode values
    public final static int XVP_MODE_NORMAL = 0;
    public final static int XVP_MODE_KEYER = 1;    
    //input status values
    public final static int IN_STATUS_FORMAT_720_484i       = 0;
    /**
     * IN_STATUS_* values run 0 to 11: the first six are input formats, the rest are status
     * conditions. This is a different numbering from FRMT_* and IN_3901_ST_*, where 0 to 13 are
     * all formats and no carrier is 14 rather than 6.
     */
    public final static int IN_STATUS_FORMAT_720_588i       = 1;
    public final static int IN_STATUS_FORMAT_1920_1080i_5994= 2;
    public final static int IN_STATUS_FORMAT_1920_1080i_25  = 3;
    public final static int IN_STATUS_FORMAT_1280_720p_5994 = 4;
    public final static int IN_STATUS_FORMAT_1280_720p_50   = 5;
    public final static int IN_STATUS_NO_CARRIER = 6;
    public final static int IN_STATUS_INPUT_ERROR = 7;
    public final static int IN_STATUS_REF_MISMACH = 8;
    public final static int IN_STATUS_NOT_SUPPORTED = 9;
    public final static int IN_STATUS_OK = 10;
    public final static int IN_STATUS_KEYER_ERROR = 11;
    //RALM
    public final static String[] RALM_CH = new String[]{"OFF",
                                                        "Embedded CH 1&2",
                                                        "Embedded CH 3&4",
                                                        "Embedded CH 5&6",
                                                        "Embedded CH 7&8",
                                                        "Embedded CH 9&10",
                                                        "Embedded CH 11&12",
                                                        "Embedded CH 13&14",
                                                        "Embedded CH 15&16",
                                                        "AES1",
                                                        "AES2",
                                                        "AES3",
                                                        "AES4", 
                                                        "AES5",
                                                        "AES6", 
                                                        "AES7", 
                                                        "AES8"};
    /**
     * Parallel to RALM_CH above: 17 entries, with OFF at 0, the eight embedded pairs at 1 to 8 and
     * AES1 to AES8 at 9 to 16, and the word Embedded dropped.
     */
    public final static String[] RALM_CH_RCP200 = new String[]{"OFF",
                                                                 "CH 1&2","CH 3&4","CH 5&6","CH 7&8",
                                                                 "CH 9&10","CH 11&12","CH 13&14","CH 15&16",
                                                                 "AES1", "AES2", "AES3", "AES4", "AES5", "AES6", "AES7", "AES8"};
    /**
     * Twenty-one entries: OFF at 0, HD output pairs at 1 to 8, SD output pairs at 9 to 16 and four
     * AES outputs at 17 to 20. Indexes from RALM_CH do not carry over past 8: position 9 is SD CH
     * 1&2 here but AES1 there. RALM_CH_3901_RCP200 below keeps this 21-slot order.
     */
    public final static String[] RALM_CH_3901 = new String[]{"OFF",
                                                                        "HD Out CH 1&2",
                                                                        "HD Out CH 3&4",
                                                                        "HD Out CH 5&6",
                                                                        "HD Out CH 7&8",
                                                                        "HD Out CH 9&10",
                                                                        "HD Out CH 11&12",
                                                                        "HD Out CH 13&14",
                                                                        "HD Out CH 15&16",
                                                                        "SD Out CH 1&2",
                                                                        "SD Out CH 3&4",
                                                                        "SD Out CH 5&6",
                                                                        "SD Out CH 7&8", 
                                                                        "SD Out CH 9&10",
                                                                        "SD Out CH 11&12", 
                                                                        "SD Out CH 13&14", 
                                                                        "SD Out CH 15&16", 
                                                                        "AES1 Out",
                                                                        "AES2 Out",
                                                                        "AES3 Out",
                                                                        "AES4 Out"};


    /******************************************************/
    //-------------- ALARMS
    /******************************************************/

    public static final String[] RALM_CH_3901_RCP200 = {
            "OFF",
            "HD CH 1&2",
            "HD CH 3&4",
            "HD CH 5&6",
            "HD CH 7&8",
            "HD CH 9&10",
            "HD CH 11&12",
            "HD CH 13&14",
            "HD CH 15&16",
            "SD CH 1&2",
            "SD CH 3&4",
            "SD CH 5&6",
            "SD CH 7&8",
            "SD CH 9&10",
            "SD CH 11&12",
            "SD CH 13&14",
            "SD CH 15&16",
            "AES1  Out",
            "AES2 Out",
            "AES3 Out",
            "AES4 Out"
    };
    /**
     * This field has no modifiers but is still public static final, as every interface field is.
     * Its entries are literals equal to CC_PRESENCE, SDI_TIMECODE, AFD_STATUS, DOLBY_PRESENCE_A1
     * and DOLBY_PRESENCE_A2, plus vDOLBYPres, so renaming one of those constants does not change
     * this list.
     */
    String[] METADATA_PRESENCE = {
            "dCCPresence",
            "vSdiTimecode",
            "dAFDStatus",
            "vDOLBYPres",
            "vDOLBYPresA1",
            "vDOLBYPresA2"
    };
    public static final String INPUT2_MODE = "dInput2Mode";
    public static final String INPUT2_MODE_INFO = "dInput2Mode_INFO";
    public static final String TIMING_VALUE = "dTimingValue";
    public static final String IN_STATUS_STR = "Input Status";
    /******************************************************/
    //-------------- VIDEO INPUT ASYNCHRONOUS ALARMS
    /******************************************************/
    public static final String IN1_STATUS = "dIn1St";
    /**
     * IN1_STATUS and IN2_STATUS pair with the _I constants below. IN1_STATUS_RCP and
     * IN2_STATUS_RCP later are different keys ending in RCP.
     */
    public static final String IN2_STATUS = "dIn2St";
    public static final String IN1_STATUS_I = "dIn1St_INFO";
    public static final String IN2_STATUS_I = "dIn2St_INFO";
    public static final String REF_ORIGIN_I = "avRefOrigin_INFO";
    /******************************************************/
    //-------------- AUDIO STATUS
    /******************************************************/
    public static final String AUDIO_STATUS = "aAudioStatus";
    public static final String AUDIO_STATUS_INFO = "aAudioStatus_INFO";
    public static final String TEST_STATUS_INFO = "avTestStatus_INFO";
    /******************************************************/
    //-------------- MLPLUS ALARMS INDEXES
    /******************************************************/
    public static final int ALARM_IDX_FAN1 = 0;
    /**
     * ALARM_IDX_* values are positions in ALARM_KEYS and ALARM_STR, which are parallel arrays. The
     * jumps come from runs in those arrays: AES_RECEIVER at 5 covers four receivers (5 to 8), so
     * NO_REAR is 9, and AES_PRESENCE at 23 covers 23 to 26, so the silence run starts at 27.
     */
    public static final int ALARM_IDX_FAN2 = 1;
    public static final int ALARM_IDX_FPGA1 = 2;
    public static final int ALARM_IDX_FPGA2 = 3;
    public static final int ALARM_IDX_FLASH = 4;
    public static final int ALARM_IDX_AES_RECEIVER = 5;
    public static final int ALARM_IDX_NO_REAR = 9;
    public static final int ALARM_IDX_CARD_SYS = 10;
    public static final int ALARM_IDX_REF_MISSING = 11;
    public static final int ALARM_IDX_REF_MISMATCH = 12;
    public static final int ALARM_IDX_MAN_FRZ = 13;
    public static final int ALARM_IDX_TEST = 14;
    public static final int ALARM_IDX_IN2_FORMAT_MISMATCH = 15;
    public static final int ALARM_IDX_IN2FAIL_OVER = 16;
    public static final int ALARM_IDX_CARRIER_DET1 = 17;
    public static final int ALARM_IDX_CARRIER_DET2 = 18;
    /**
     * Indexes 18, 19 and 20 hold the keys vCD2, vCD2Keyer and vCD2Failover. ALARM_STR labels all
     * three Input 2 Carrier, so the label alone does not tell them apart.
     */
    public static final int ALARM_IDX_CARRIER_DET2_SWITCHER = 19;
    public static final int ALARM_IDX_CARRIER_DET2_FAILOVER = 20;
    /**
     * avStatusIn1 and avStatusIn2 sit at 21 and 22, labelled Input 1 and Input 2 Video Error in
     * ALARM_STR.
     */
    public static final int ALARM_IDX_VID_ERROR = 21;
    public static final int ALARM_IDX_VID_ERROR2 = 22;
    public static final int ALARM_IDX_AES_PRESENCE = 23;
    /**
     * IC_StringKeys.AUD_SILENCE[0..15] occupy positions 27 to 42, so channel n of that first run
     * (1 to 16) is at 26 + n; channel 5, for example, is at 31.
     */
    public static final int ALARM_IDX_SILENCE_DET = 27;
    /**
     * The single non-PCM entry, aPCMStatus_CH1, sits at 43 between the two silence runs. This
     * pushes silence for channel 17 and above up by one position.
     */
    public static final int ALARM_IDX_NPCM_DET = 43;
    /**
     * IC_StringKeys.AUD_SILENCE[16] onward starts at 44, so channel n from 17 upward is at n + 27;
     * channel 20, for example, is at 47.
     */
    public static final int ALARM_IDX_SILENCE_DET_17 = 44;
    public static final int ALARM_IDX_SILENCE_DET_32 = 60;
    /**
     * ALARM Index for FRS: Fan Failure
     */
    public static final int ALARM_IDX_FAN1_FRS = 0;
    /**
     * ALARM Index for FRS: FPGA Failure
     */
    public static final int ALARM_IDX_FPGA1_FRS = 1;
    /**
     * ALARM Index for FRS: FLASH Failure
     */
    public static final int ALARM_IDX_FLASH_FRS = 2;
    /**
     * ALARM Index for FRS: AES RECEIVER
     */
    public static final int ALARM_IDX_AES_RECEIVER_FRS = 3;
    /**
     * ALARM Index for FRS: REAR
     */
    public static final int ALARM_IDX_NO_REAR_FRS = 7;
    /**
     * ALARM Index for FRS: CARD SYSTEM
     */
    public static final int ALARM_IDX_CARD_SYS_FRS = 8;
    /**
     * ALARM Index for FRS: REFERENCE MISSING
     */
    public static final int ALARM_IDX_REF_MISSING_FRS = 9;
    /**
     * ALARM Index for FRS: REFERENCE FORMAT MISMATCH
     */
    public static final int ALARM_IDX_REF_MISMATCH_FRS = 10;
    /**
     * ALARM Index for FRS: MANUAL FREEZE
     */
    public static final int ALARM_IDX_MAN_FRZ_FRS = 11;
    /**
     * ALARM Index for FRS: Color Bars & Tone
     */
    public static final int ALARM_IDX_TEST_FRS = 12;
    /**
     * ALARM Index for FRS: INPUT CARRIER DETECT
     */
    public static final int ALARM_IDX_CARRIER_DET1_FRS = 13;
    /**
     * ALARM Index for FRS: Video TRS Error Alarm
     */
    public static final int ALARM_IDX_VID_ERROR_FRS = 14;
    /**
     * ALARM Index for FRS: AES PRESENCE
     */
    public static final int ALARM_IDX_AES_PRESENCE_FRS = 15;
    /**
     * ALARM Index for FRS: Audio Silence
     */
    public static final int ALARM_IDX_SILENCE_DET_FRS = 19;
    /**
     * ALARM Index for FRS: Audio Non PCM
     */
    public static final int ALARM_IDX_NPCM_DET_FRS = 35;
    /******************************************************/
    //-------------- HARDWARE FAILURE
    /******************************************************/
    public static final String HARDWARE_FAILURE_KEY = "dHardwareFailure";
    public static final String HARDWARE_FAILURE_KEY_INFO = "dHardwareFailure_INFO";
    public static final String HARDWARE_FAILURE_STR = "Hardware Failure";
    public static final String HARDWARE_FAILURE_KEY_TEXT = "dHardwareFailureDesc";
    public static final String HARDWARE_FAILURE_TEXT_STR = "Harware Failure Description";
    /**
     * Consecutive codes 0 to 4, with FAILURE_OK at 0. No array in this interface is indexed by
     * them.
     */
    public static final int FAILURE_OK = 0;
    public static final int FAILURE_FAN1_2 = 1;
    public static final int FAILURE_FAN1 = 2;
    public static final int FAILURE_FAN2 = 3;
    public static final int FAILURE = 4;
    /*
     * Alarm keys for FRS
     */
    String[] ALARM_KEYS_FRS =
            {
                    "dFan1",
                    "dFPGA1",
                    "dDataFlash",
                    "dAES1Receiver",
                    "dAES2Receiver",
                    "dAES3Receiver",
                    "dAES4Receiver",
                    "dRearType",
                    "dCardSystemStatus",
                    "avRefFormat",
                    "avRefMis",
                    "vFrzManual",
                    "vTest",
                    "vCD1",

                    "avStatusIn1",    // Video TRS Error Alarm

                    "aPresAes1",
                    "aPresAes2",
                    "aPresAes3",
                    "aPresAes4",
                    IC_StringKeys.AUD_SILENCE[0],
                    IC_StringKeys.AUD_SILENCE[1],
                    IC_StringKeys.AUD_SILENCE[2],
                    IC_StringKeys.AUD_SILENCE[3],
                    IC_StringKeys.AUD_SILENCE[4],
                    IC_StringKeys.AUD_SILENCE[5],
                    IC_StringKeys.AUD_SILENCE[6],
                    IC_StringKeys.AUD_SILENCE[7],
                    IC_StringKeys.AUD_SILENCE[8],
                    IC_StringKeys.AUD_SILENCE[9],
                    IC_StringKeys.AUD_SILENCE[10],
                    IC_StringKeys.AUD_SILENCE[11],
                    IC_StringKeys.AUD_SILENCE[12],
                    IC_StringKeys.AUD_SILENCE[13],
                    IC_StringKeys.AUD_SILENCE[14],
                    IC_StringKeys.AUD_SILENCE[15],
                    "aPCMStatus_CH1",
                    "aPCMStatus_CH2",
                    "aPCMStatus_CH3",
                    "aPCMStatus_CH4",
                    "aPCMStatus_CH5",
                    "aPCMStatus_CH6",
                    "aPCMStatus_CH7",
                    "aPCMStatus_CH8",
                    "aPCMStatus_CH9",
                    "aPCMStatus_CH10",
                    "aPCMStatus_CH11",
                    "aPCMStatus_CH12",
                    "aPCMStatus_CH13",
                    "aPCMStatus_CH14",
                    "aPCMStatus_CH15",
                    "aPCMStatus_CH16"

            };
    /**
     * Parallel to ALARM_KEYS_FRS and indexed by ALARM_IDX_*_FRS. Fan, FPGA, flash and four AES
     * receivers fill 0 to 6 and rear is 7, then one entry each up to 14. Four AES presence entries
     * fill 15 to 18, sixteen silence titles 19 to 34 and sixteen non-PCM labels 35 to 50.
     * ALARM_IDX_NPCM_DET_FRS (35) selects CH1 Non PCM here and aPCMStatus_CH1 in the key array, so
     * both arrays must keep this order.
     */
    String[] ALARM_STR_FRS =
            {
                    "Cooling Fan 1",
                    "FPGA 1",
                    "Data Flash",
                    "AES receiver 1", "AES receiver 2", "AES receiver 3", "AES receiver 4",
                    "Rear",
                    "Card System Mismatch",
                    "Reference Presence",
                    LEX.GenericKeys[200],
                    "Manual Freeze",
                    "Color Bars & Tone",
                    "Input Carrier Error",

                    "Video/TRS Error",


                    "AES1 Presence", "AES2 Presence", "AES3 Presence", "AES4 Presence",
                    LEX.TITLE_CH_SILENCE[0],
                    LEX.TITLE_CH_SILENCE[1],
                    LEX.TITLE_CH_SILENCE[2],
                    LEX.TITLE_CH_SILENCE[3],
                    LEX.TITLE_CH_SILENCE[4],
                    LEX.TITLE_CH_SILENCE[5],
                    LEX.TITLE_CH_SILENCE[6],
                    LEX.TITLE_CH_SILENCE[7],
                    LEX.TITLE_CH_SILENCE[8],
                    LEX.TITLE_CH_SILENCE[9],
                    LEX.TITLE_CH_SILENCE[10],
                    LEX.TITLE_CH_SILENCE[11],
                    LEX.TITLE_CH_SILENCE[12],
                    LEX.TITLE_CH_SILENCE[13],
                    LEX.TITLE_CH_SILENCE[14],
                    LEX.TITLE_CH_SILENCE[15],
                    "CH1 Non PCM",
                    "CH2 Non PCM",
                    "CH3 Non PCM",
                    "CH4 Non PCM",
                    "CH5 Non PCM",
                    "CH6 Non PCM",
                    "CH7 Non PCM",
                    "CH8 Non PCM",
                    "CH9 Non PCM",
                    "CH10 Non PCM",
                    "CH11 Non PCM",
                    "CH12 Non PCM",
                    "CH13 Non PCM",
                    "CH14 Non PCM",
                    "CH15 Non PCM",
                    "CH16 Non PCM"

            };
    /**
     * MLPLUS Alarm key Array
     */
    String[] ALARM_KEYS =
            {
                    "dFan1",
                    "dFan2",
                    "dFPGA1",
                    "dFPGA2",
                    "dDataFlash",
                    "dAES1Receiver",
                    "dAES2Receiver",
                    "dAES3Receiver",
                    "dAES4Receiver",
                    "dRearType",
                    "dCardSystemStatus",
                    "avRefFormat",
                    "avRefMis",
                    "vFrzManual",
                    "vTest",
                    "dIn2FormatMismatch",
                    "dFailOver",
                    "vCD1",
                    "vCD2",
                    "vCD2Keyer",
                    "vCD2Failover",

                    "avStatusIn1",    // Video TRS Error Alarm
                    "avStatusIn2",

                    "aPresAes1",
                    "aPresAes2",
                    "aPresAes3",
                    "aPresAes4",
                    IC_StringKeys.AUD_SILENCE[0],
                    IC_StringKeys.AUD_SILENCE[1],
                    IC_StringKeys.AUD_SILENCE[2],
                    IC_StringKeys.AUD_SILENCE[3],
                    IC_StringKeys.AUD_SILENCE[4],
                    IC_StringKeys.AUD_SILENCE[5],
                    IC_StringKeys.AUD_SILENCE[6],
                    IC_StringKeys.AUD_SILENCE[7],
                    IC_StringKeys.AUD_SILENCE[8],
                    IC_StringKeys.AUD_SILENCE[9],
                    IC_StringKeys.AUD_SILENCE[10],
                    IC_StringKeys.AUD_SILENCE[11],
                    IC_StringKeys.AUD_SILENCE[12],
                    IC_StringKeys.AUD_SILENCE[13],
                    IC_StringKeys.AUD_SILENCE[14],
                    IC_StringKeys.AUD_SILENCE[15],
                    "aPCMStatus_CH1",
                    IC_StringKeys.AUD_SILENCE[16],
                    IC_StringKeys.AUD_SILENCE[17],
                    IC_StringKeys.AUD_SILENCE[18],
                    IC_StringKeys.AUD_SILENCE[19],
                    IC_StringKeys.AUD_SILENCE[20],
                    IC_StringKeys.AUD_SILENCE[21],
                    IC_StringKeys.AUD_SILENCE[22],
                    IC_StringKeys.AUD_SILENCE[23],
                    IC_StringKeys.AUD_SILENCE[24],
                    IC_StringKeys.AUD_SILENCE[25],
                    IC_StringKeys.AUD_SILENCE[26],
                    IC_StringKeys.AUD_SILENCE[27],
                    IC_StringKeys.AUD_SILENCE[28],
                    IC_StringKeys.AUD_SILENCE[29],
                    IC_StringKeys.AUD_SILENCE[30],
                    IC_StringKeys.AUD_SILENCE[31],

            };
    /**
     * Parallel to ALARM_KEYS entry for entry, including the lone CH1 Non PCM label at 43 between
     * the two silence runs. An entry inserted into one array but not the other shifts every later
     * ALARM_IDX_* label onto the wrong key. Index 12 uses LEX.GenericKeys[200], the same text as
     * MSG_REF_MISMATCH.
     */
    String[] ALARM_STR =
            {
                    "Cooling Fan 1",
                    "Cooling Fan 2",
                    "FPGA 1",
                    "FPGA 2",
                    "Data Flash",
                    "AES receiver 1", "AES receiver 2", "AES receiver 3", "AES receiver 4",
                    "Rear",
                    "Card System Mismatch",
                    "Reference Presence",
                    LEX.GenericKeys[200],
                    "Manual Freeze",
                    "Color Bars & Tone",
                    "Input 2 Format Mismatch",    /* Input 2 format mismatch */
                    "Fail Over Mode Detected",    /* Fail Over Status */
                    "Input 1 Carrier",    /* Input 1 Carrier Detect */

                    "Input 2 Carrier",    /* Input 2 Carrier Detect */
                    "Input 2 Carrier",
                    "Input 2 Carrier",

                    "Input 1 Video Error",
                    "Input 2 Video Error",

                    "AES1 Presence", "AES2 Presence", "AES3 Presence", "AES4 Presence",
                    LEX.TITLE_CH_SILENCE[0],
                    LEX.TITLE_CH_SILENCE[1],
                    LEX.TITLE_CH_SILENCE[2],
                    LEX.TITLE_CH_SILENCE[3],
                    LEX.TITLE_CH_SILENCE[4],
                    LEX.TITLE_CH_SILENCE[5],
                    LEX.TITLE_CH_SILENCE[6],
                    LEX.TITLE_CH_SILENCE[7],
                    LEX.TITLE_CH_SILENCE[8],
                    LEX.TITLE_CH_SILENCE[9],
                    LEX.TITLE_CH_SILENCE[10],
                    LEX.TITLE_CH_SILENCE[11],
                    LEX.TITLE_CH_SILENCE[12],
                    LEX.TITLE_CH_SILENCE[13],
                    LEX.TITLE_CH_SILENCE[14],
                    LEX.TITLE_CH_SILENCE[15],
                    "CH1 Non PCM",
                    LEX.TITLE_CH_SILENCE[16],
                    LEX.TITLE_CH_SILENCE[17],
                    LEX.TITLE_CH_SILENCE[18],
                    LEX.TITLE_CH_SILENCE[19],
                    LEX.TITLE_CH_SILENCE[20],
                    LEX.TITLE_CH_SILENCE[21],
                    LEX.TITLE_CH_SILENCE[22],
                    LEX.TITLE_CH_SILENCE[23],
                    LEX.TITLE_CH_SILENCE[24],
                    LEX.TITLE_CH_SILENCE[25],
                    LEX.TITLE_CH_SILENCE[26],
                    LEX.TITLE_CH_SILENCE[27],
                    LEX.TITLE_CH_SILENCE[28],
                    LEX.TITLE_CH_SILENCE[29],
                    LEX.TITLE_CH_SILENCE[30],
                    LEX.TITLE_CH_SILENCE[31],

            };
    /**
     * MLPLUS Alarm Aes Silence String Array
     */
    String[] ALARM_STR_AES =
            {
                    "AES1 CH1 Silence",
                    "AES1 CH2 Silence",
                    "AES2 CH3 Silence",
                    "AES2 CH4 Silence",
                    "AES3 CH5 Silence", "AES3 CH6 Silence",
                    "AES4 CH7 Silence", "AES4 CH8 Silence", "AES5 CH9 Silence", "AES5 CH10 Silence",
                    "AES6 CH11 Silence", "AES6 CH12 Silence", "AES7 CH13 Silence", "AES7 CH14 Silence",
                    "AES8 CH15 Silence", "AES8 CH16 Silence",
            };
    /**
     * MLPLUS Error Status Int Array
     */
    public static int[] ERROR_STATUS = {0, 2, 3};
    /******************************************************/
    //-------------- Input 1 CARRIER DETECTOR
    /******************************************************/
    public static final int FORMAT_NONE = 0;
    /**
     * FORMAT_NONE to FORMAT_HD (0 to 3) classify the entries of FORMATS_OK. FORMAT_CS and
     * FORMAT_AUD reuse the values 0 and 1 for a separate set, so a bare int does not show which
     * set it came from.
     */
    public static final int FORMAT_525 = 1;
    public static final int FORMAT_625 = 2;
    public static final int FORMAT_HD = 3;
    public static final int FORMAT_CS = 0;
    public static final int FORMAT_AUD = 1;
    //--------Messages


    /******************************************************/
    //-------------- INPUT 1 VIDEO ERROR
    /******************************************************/

    public static final String MSG_NO_REAR = LEX.GenericKeys[46];
    /**
     * Same literal as the last slot of the ten- and four-entry rear tables, and MSG_NO_REAR reads
     * the same LEX entry as their no-rear slot. A rear message therefore reads the same whether it
     * comes from these constants or from the tables.
     */
    public static final String MSG_UNDEF_REAR = "Undefined Rear";
    public static final String MSG_NO_ERROR = "No Errors";
    /**
     * Like MSG_NO_REAR and MSG_REF_MISMATCH, this is read from LEX.GenericKeys during interface
     * initialization. These three are not compile-time constants, so unlike the literal messages
     * they are not copied into other classes and are fetched at run time.
     */
    public static final String MSG_NO_CARRIER = LEX.GenericKeys[173];
    public static final String MSG_INPUT_ERROR = "Video/TRS Error";
    public static final String MSG_REF_MISMATCH = LEX.GenericKeys[200];
    public static final String MSG_FORMAT_NOT_SUPPORTED = "Format Not Supported";
    public static final String MSG_FAILOVER_DETECTED = "Failover Detected";
    // Array of supported formats:
    public static final String[] MSG_FORMATS_OK = {
            "720 x 484i 59.94Hz",
            "720 x 576i 50Hz",
            "1920 x 1080i 59.94Hz",
            "1920 x 1080i 50Hz",
            "1280 x 720p 59.94Hz",
            "1280 x 720p 50Hz",
            "1920 x 1080p, 29.97Hz",
            "1920 x 1080p, 23.98Hz",
            "1920 x 1080psf, 23.98Hz",
            "1920 x 1080p, 25Hz",
            "3G / 1920 x 1080p, 59.94Hz A",
            "3G / 1920 x 1080p, 50Hz A",
            "3G / 1920 x 1080p, 59.94Hz B",
            "3G / 1920 x 1080p, 50Hz B"
    };
    // Format type of each entry in MSG_FORMATS_OK
    public static final int[] FORMATS_OK = {
            FORMAT_525, FORMAT_625,
            FORMAT_HD, FORMAT_HD,
            FORMAT_HD,
            FORMAT_HD,
            FORMAT_HD, FORMAT_HD, FORMAT_HD,
            FORMAT_HD,
            FORMAT_HD,
            FORMAT_HD,
            FORMAT_HD,
            FORMAT_HD
    };
    /**
     * Key for RCP Factory Parameters settings
     */
    public static final String FACTORY_PARAMS = "dFactoryParam";
    public static final String FACTORY_PARAMS_INFO = "dFactoryParam_INFO";
    /**
     * Key for RCP Factory Alarms settings
     */
    public static final String FACTORY_ALARMS = "dFactoryAlarm";
    public static final String FACTORY_ALARMS_INFO = "dFactoryAlarm_INFO";
    /**
     * Control Key for Detail Enhancement in SD mode
     */
    public static final String VID_H_ENHANCE_DETAIL_SD = "vHDetailEnhancerSD";
    public static final String VID_H_ENHANCE_DETAIL_SD_INFO = "vHDetailEnhancerSD_INFO";
    /**
     * Control Key for Detail Enhancement in HD mode
     */
    public static final String VID_H_ENHANCE_DETAIL_HD = "vHDetailEnhancerHD";
    public static final String VID_H_ENHANCE_DETAIL_HD_INFO = "vHDetailEnhancerHD_INFO";
    /**
     * Plain RCP line keys. The _HD and _SD variants later (LINE_21_RCP_HD and so on) are four
     * further keys.
     */
    public static final String LINE_21_RCP = "vLine21RCP";
    public static final String LINE_21_RCP_INFO = "vLine21RCP_INFO";
    public static final String LINE_23_RCP = "vLine23RCP";
    public static final String LINE_23_RCP_INFO = "vLine23RCP_INFO";
    /**
     * Control Key for Background Y in HD mode
     */
    public static final String VID_BG_COLOR_Y = "vBG_COLOR_Y";
    /**
     * Y, Cb and Cr each have an HD key with no suffix and an SD key ending in _SD, and every one
     * has its own _INFO.
     */
    public static final String VID_BG_COLOR_Y_INFO = "vBG_COLOR_Y_INFO";
    /**
     * Control Key for Background Cb in HD mode
     */
    public static final String VID_BG_COLOR_Cb = "vBG_COLOR_Cb";
    public static final String VID_BG_COLOR_Cb_INFO = "vBG_COLOR_Cb_INFO";
    /**
     * Control Key for Background Cr in HD mode
     */
    public static final String VID_BG_COLOR_Cr = "vBG_COLOR_Cr";
    public static final String VID_BG_COLOR_Cr_INFO = "vBG_COLOR_Cr_INFO";
    /**
     * Control Key for Background Y in SD mode
     */
    public static final String VID_BG_COLOR_Y_SD = "vBG_COLOR_Y_SD";
    public static final String VID_BG_COLOR_Y_SD_INFO = "vBG_COLOR_Y_SD_INFO";
    /**
     * Control Key for Background Cb in SD mode
     */
    public static final String VID_BG_COLOR_Cb_SD = "vBG_COLOR_Cb_SD";
    public static final String VID_BG_COLOR_Cb_SD_INFO = "vBG_COLOR_Cb_SD_INFO";
    /**
     * Control Key for Background Cr in SD mode
     */
    public static final String VID_BG_COLOR_Cr_SD = "vBG_COLOR_Cr_SD";
    public static final String VID_BG_COLOR_Cr_SD_INFO = "vBG_COLOR_Cr_SD_INFO";
    public static final String DOLBY_DELAY = "dDolbyDelay";
    /*
    * String for a command.
    */
    public static final String DOLBY_DELAY_NOW = "dDolbyDelayNow";
    /**
     * Four keys without _INFO companions; the SD pair appends _SD.
     */
    public static final String DVE_H = "dDveH";
    public static final String DVE_V = "dDveV";
    public static final String DVE_H_SD = "dDveH_SD";
    public static final String DVE_V_SD = "dDveV_SD";
    /******************************************************/
    //-------------- GPI
    /******************************************************/
    /*
     * The Gpi Status for Input 1
     */
    public static final String GPI_STATUS_IN1 = "dGpiStatusIn1";
    public static final String GPI_STATUS_IN1_INFO = "dGpiStatusIn1_INFO";
    /*
     * The Gpi Status for Input 2
     */
    public static final String GPI_STATUS_IN2 = "dGpiStatusIn2";
    public static final String GPI_STATUS_IN2_INFO = "dGpiStatusIn2_INFO";
    /*
     * The Gpi Status for User1
     */
    public static final String GPI_STATUS_USER1 = "dGpiStatusUser1";
    public static final String GPI_STATUS_USER1_INFO = "dGpiStatusUser1_INFO";
    /*
     * The Gpi Status for User2
     */
    public static final String GPI_STATUS_USER2 = "dGpiStatusUser2";
    public static final String GPI_STATUS_USER2_INFO = "dGpiStatusUser2_INFO";
    /*
     * The Gpi Status for User3
     */
    public static final String GPI_STATUS_USER3 = "dGpiStatusUser3";
    public static final String GPI_STATUS_USER3_INFO = "dGpiStatusUser3_INFO";
    /*
     * The Gpi Status for User4
     */
    public static final String GPI_STATUS_USER4 = "dGpiStatusUser4";
    public static final String GPI_STATUS_USER4_INFO = "dGpiStatusUser4_INFO";
    /*
     * The Gpi Config for Input 1
     */
    public static final String GPI_CONFIG_IN1 = "dGpiConfigIn1";
    public static final String GPI_CONFIG_IN1_INFO = "dGpiConfigIn1_INFO";
    /*
     * The Gpi Config for Input 2
     */
    public static final String GPI_CONFIG_IN2 = "dGpiConfigIn2";
    public static final String GPI_CONFIG_IN2_INFO = "dGpiConfigIn2_INFO";
    /**
     * A second config key for input 2, separate from GPI_CONFIG_IN2. All GPI config keys extend
     * the dGpiConfig text held by GPI_PRIORITY.
     */
    public static final String GPI_CONFIG_IN2_2 = "dGpiConfigIn2_2";
    public static final String GPI_CONFIG_IN2_2_INFO = "dGpiConfigIn2_2_INFO";
    /*
     * The Gpi Config for User1
     */
    public static final String GPI_CONFIG_USER1 = "dGpiConfigUser1";
    public static final String GPI_CONFIG_USER1_INFO = "dGpiConfigUser1_INFO";
    /*
     * The Gpi Config for User2
     */
    public static final String GPI_CONFIG_USER2 = "dGpiConfigUser2";
    public static final String GPI_CONFIG_USER2_INFO = "dGpiConfigUser2_INFO";
    /*
     * The Gpi Config for User3
     */
    public static final String GPI_CONFIG_USER3 = "dGpiConfigUser3";
    public static final String GPI_CONFIG_USER3_INFO = "dGpiConfigUser3_INFO";
    /*
     * The Gpi Config for User4
     */
    public static final String GPI_CONFIG_USER4 = "dGpiConfigUser4";
    public static final String GPI_CONFIG_USER4_INFO = "dGpiConfigUser4_INFO";
    /*
     * The Gpi Config for User5
     */
    public static final String GPI_CONFIG_USER5 = "dGpiConfigUser5";
    public static final String GPI_CONFIG_USER5_INFO = "dGpiConfigUser5_INFO";
    /*
     * SD mode video processing keys
     */
    public static final String H_CROP_SD = "vHcrop_SD";
    /**
     * Each SD video-processing key is the matching HD key with _SD placed before _INFO: vHcrop
     * becomes vHcrop_SD and vHcrop_SD_INFO. The _IC segment of the position keys stays in place
     * (vHpos_IC_SD).
     */
    public static final String H_CROP_SD_INFO = "vHcrop_SD_INFO";
    public static final String H_CROP_INT_SD = "vHcropInt_SD";
    public static final String V_CROP_SD = "vVcrop_SD";
    public static final String V_CROP_SD_INFO = "vVcrop_SD_INFO";
    public static final String V_CROP_INT_SD = "vVcropInt_SD";
    public static final String H_POS_SD = "vHpos_IC_SD";
    public static final String H_POS_SD_INFO = "vHpos_IC_SD_INFO";
    public static final String H_POS_RCP_SD = "vHpos_SD";
    public static final String H_POS_RCP_SD_INFO = "vHpos_SD_INFO";
    public static final String V_POS_SD = "vVpos_IC_SD";
    public static final String V_POS_SD_INFO = "vVpos_IC_SD_INFO";
    public static final String V_POS_RCP_SD = "vVpos_SD";
    public static final String V_POS_RCP_SD_INFO = "vVpos_SD_INFO";
    public static final String H_SIZE_SD = "vHSize_SD";
    public static final String H_SIZE_SD_INFO = "vHSize_SD_INFO";
    public static final String H_SIZE_INT_SD = "vHSizeInt_SD";
    public static final String V_SIZE_SD = "vVSize_SD";
    public static final String V_SIZE_SD_INFO = "vVSize_SD_INFO";
    public static final String V_SIZE_INT_SD = "vVSizeInt_SD";
    public static final String ANA_SD = "vAna_SD";
    public static final String ANA_SD_INFO = "vAna_SD_INFO";
    public static final String ANA_LOCK_SD = "vAnaLock_SD";
    public static final String ANA_LOCK_SD_INFO = "vAnaLock_SD_INFO";


    /**
     * From here on the declarations drop the modifiers, but as interface fields they are still
     * public static final and behave exactly like the explicitly modified ones above.
     */
    String H_CROP_LOCK_SD = "vHcropLock_SD";
    String H_CROP_LOCK_SD_INFO = "vHcropLock_SD_INFO";
    String H_CROP_CENTER_SD = "vHcropCenter_SD";
    String H_CROP_CENTER_SD_INFO = "vHcropCenter_SD_INFO";
    String V_CROP_LOCK_SD = "vVcropLock_SD";
    String V_CROP_LOCK_SD_INFO = "vVcropLock_SD_INFO";
    String RCP_LOCK_SD = "vRCPLock_SD";
    String RCP_LOCK_SD_INFO = "vRCPLock_SD_INFO";
    String V_CROP_CENTER_SD = "vVcropCenter_SD";
    String V_CROP_CENTER_SD_INFO = "vVcropCenter_SD_INFO";
    String HV_SIZE_LOCK_SD = "vHVSizeLock_SD";
    String HV_SIZE_LOCK_SD_INFO = "vHVSizeLock_SD_INFO";
    String MASK_TOP_SD = "vMaskT_SD";
    String MASK_TOP_SD_INFO = "vMaskT_SD_INFO";
    String MASK_LEFT_SD = "vMaskL_SD";
    String MASK_LEFT_SD_INFO = "vMaskL_SD_INFO";
    String MASK_BOTTOM_SD = "vMaskB_SD";
    String MASK_BOTTOM_SD_INFO = "vMaskB_SD_INFO";
    String MASK_RIGHT_SD = "vMaskR_SD";
    String MASK_RIGHT_SD_INFO = "vMaskR_SD_INFO";
    /**
     * Source-routing keys for two inputs, two outputs and two fiber ports, each with _INFO.
     * INPUTS_*, OUTPUTS and their RCP twins below hold display labels.
     */
    String VID_INPUT_1_SOURCE = "vInput1Source";
    String VID_INPUT_1_SOURCE_INFO = "vInput1Source_INFO";
    String VID_INPUT_2_SOURCE = "vInput2Source";
    String VID_INPUT_2_SOURCE_INFO = "vInput2Source_INFO";
    String VID_OUTPUT_1_SOURCE = "vOutput1Source";
    String VID_OUTPUT_1_SOURCE_INFO = "vOutput1Source_INFO";
    String VID_OUTPUT_2_SOURCE = "vOutput2Source";
    String VID_OUTPUT_2_SOURCE_INFO = "vOutput2Source_INFO";
    String FIBER_1_SOURCE = "vFiber1Source";
    String FIBER_1_SOURCE_INFO = "vFiber1Source_INFO";
    String FIBER_2_SOURCE = "vFiber2Source";
    String FIBER_2_SOURCE_INFO = "vFiber2Source_INFO";
    String OPTIC_FIBER_MODULE = "dOpticFiberModule";
    String OPTIC_FIBER_MODULE_INFO = "dOpticFiberModule_INFO";
    /**
     * Input 1 offers two choices and input 2 three. INPUTS_2[1] has the same Fiber IN1 text as
     * INPUTS_1[1], so fiber input 1 appears in both lists at index 1.
     */
    String[] INPUTS_1 = {"BNC IN1", "Fiber IN1"};
    String[] INPUTS_1_RCP = {"BNC1", "FIB1"};
    String[] INPUTS_2 = {"BNC IN2", "Fiber IN1", "Fiber IN2"};
    String[] INPUTS_2_RCP= {"BNC2", "FIB1", "FIB2"};
    /**
     * OFF at 0, then HD and SD; the RCP array keeps this order with shorter text.
     */
    String[] OUTPUTS = {"OFF", "HD OUT", "SD OUT"};
    String[] OUTPUTS_RCP = {"OFF", "HD", "SD"};
    /**
     * Values 0 to 5 index FIBER_MODELS, whose entries repeat the trailing comments on these lines;
     * FIBER_MODULE_NA selects N/A.
     */
    int FIBER_MODULE_NA = 0;         // "N/A";
    int FIBER_MODULE_DUAL_OUT = 1;   // "SFP-TT-S13S13-LC (dual output)";
    int FIBER_MODULE_DUAL_IN = 2;    // "SFP-RR-LC (dual input)";
    int FIBER_MODULE_IN_OUT = 3;     // "SFP-RT-S13-LC (single in/single out)";
    int FIBER_MODULE_IN = 4;         // "SFP-R-LC (single input)";
    int FIBER_MODULE_OUT = 5;        // "SFP-T-S13-LC (single output)";
    String[] FIBER_MODELS = {"N/A", "SFP-TT-S13S13-LC (dual output)", "SFP-RR-LC (dual input)", "SFP-RT-S13-LC (single in/single out)", "SFP-R-LC (single input)", "SFP-T-S13-LC (single output)"};
    // AFD
    String AFD_INSERTION_LINE_HD = "dAFDInsertionLine_HD";
    String AFD_INSERTION_LINE_HD_INFO = "dAFDInsertionLine_HD_INFO";
    String AFD_INSERTION_LINE_SD = "dAFDInsertionLine_SD";
    String AFD_INSERTION_LINE_SD_INFO = "dAFDInsertionLine_SD_INFO";
    // CC/TC Insert
    String VID_CC_INSERT_SD_INFO = "vCCInsert_SD_INFO";
    String VID_CC_INSERT_HD_INFO = "vCCInsert_HD_INFO";
    String VID_TC_INSERT_SD_INFO = "vTCInsert_SD_INFO";
    String VID_TC_INSERT_HD_INFO = "vTCInsert_HD_INFO";
    String VID_TC_INSERT2_SD = "vTCInsert2_SD";
    String VID_TC_INSERT2_SD_INFO = "vTCInsert2_SD_INFO";
    String TC_DUPLICATE2 = "dTCDuplicate2";
    String TC_DUPLICATE2_INFO = "dTCDuplicate2_INFO";
    String VID_TC_INSERT_LINE2 = "vTCInsertLine2";
    String VID_TC_INSERT_LINE2_INFO = "vTCInsertLine2_INFO";
    String VID_TC_INSERT2_HD = "vTCInsert2_HD";
    String VID_TC_INSERT2_HD_INFO = "vTCInsert2_HD_INFO";
    String VID_AUD_INSERT_SD_INFO = "vAUDInsert_SD_INFO";
    String VID_AUD_INSERT_HD_INFO = "vAUDInsert_HD_INFO";
    // Dolby Line Insertion
    String AUD_DOLBY_LINE_INSERT_HD = "aDolbyLineInsert_HD";
    /**
     * Line-insert keys exist for HD and SD, each with a second variant ending in 2. The unsuffixed
     * AUD_DOLBY_LINE_INSERT pair later has a second variant whose constant name ends in _2 but
     * whose text is aDolbyLineInsert2.
     */
    String AUD_DOLBY_LINE_INSERT_HD_INFO = "aDolbyLineInsert_HD_INFO";
    String AUD_DOLBY_LINE_INSERT_HD2 = "aDolbyLineInsert_HD2";
    String AUD_DOLBY_LINE_INSERT_HD2_INFO = "aDolbyLineInsert_HD2_INFO";
    String AUD_DOLBY_LINE_INSERT_SD = "aDolbyLineInsert_SD";
    String AUD_DOLBY_LINE_INSERT_SD_INFO = "aDolbyLineInsert_SD_INFO";
    String AUD_DOLBY_LINE_INSERT_SD2 = "aDolbyLineInsert_SD2";
    String AUD_DOLBY_LINE_INSERT_SD2_INFO = "aDolbyLineInsert_SD2_INFO";
    // META DATA Insertion
    String META_DATA_INSERTION_SD = "dMetaDataInsert_SD";
    String META_DATA_INSERTION_SD_INFO = "dMetaDataInsert_SD_INFO";
    String META_DATA_INSERTION_HD = "dMetaDataInsert_HD";
    String META_DATA_INSERTION_HD_INFO = "dMetaDataInsert_HD_INFO";
    // Dolby Line Detection
    String AUD_DOLBY_LINE_DETECT_SD = "aDolbyLineDetect_SD";
    String AUD_DOLBY_LINE_DETECT_SD_INFO = "aDolbyLineDetect_SD_INFO";
    String AUD_DOLBY_LINE_DETECT_HD = "aDolbyLineDetect_HD";
    String AUD_DOLBY_LINE_DETECT_HD_INFO = "aDolbyLineDetect_HD_INFO";
    // Dolby Detected Dialnorm
    String DOLBY_DIALNORM_SD = "dDolbyDialNorm_SD";
    String DOLBY_DIALNORM_SD_INFO = "dDolbyDialNorm_SD_INFO";
    String DOLBY_DIALNORM_HD = "dDolbyDialNorm_HD";
    String DOLBY_DIALNORM_HD_INFO = "dDolbyDialNorm_HD_INFO";
    // indicates inserted AFD
    String OUTPUT_INSERTED_AFD_SD = "dOutputAFDInserted_SD";
    String OUTPUT_INSERTED_AFD_SD_INFO = "dOutputAFDInserted_SD_INFO";
    String OUTPUT_INSERTED_AFD_HD = "dOutputAFDInserted_HD";
    String OUTPUT_INSERTED_AFD_HD_INFO = "dOutputAFDInserted_HD_INFO";
    // VBI RCP info
    String LINE_21_RCP_HD = "vLine21RCP_HD";
    String LINE_21_RCP_HD_INFO = "vLine21RCP_HD_INFO";
    String LINE_23_RCP_HD = "vLine23RCP_HD";
    String LINE_23_RCP_HD_INFO = "vLine23RCP_HD_INFO";
    String LINE_21_RCP_SD = "vLine21RCP_SD";
    String LINE_21_RCP_SD_INFO = "vLine21RCP_SD_INFO";
    String LINE_23_RCP_SD = "vLine23RCP_SD";
    String LINE_23_RCP_SD_INFO = "vLine23RCP_SD_INFO";
    String LINE_21_BLANKING_SD = "vLine21Blank_SD";
    String LINE_21_BLANKING_SD_INFO = "vLine21Blank_SD_INFO";
    String LINE_21_BLANKING_HD = "vLine21Blank_HD";
    String LINE_21_BLANKING_HD_INFO = "vLine21Blank_HD_INFO";
    /**
     * Four timecode detect-line keys: a first and a second line for each of SD and HD.
     */
    String TC_DETECT_LINE_SD = "vTcDetectLine_SD";
    String TC_DETECT_LINE_SD_INFO = "vTcDetectLine_SD_INFO";
    String TC_DETECT_LINE2_SD = "vTcDetectLine2_SD";
    String TC_DETECT_LINE2_SD_INFO = "vTcDetectLine2_SD_INFO";
    String TC_DETECT_LINE_HD = "vTcDetectLine_HD";
    String TC_DETECT_LINE_HD_INFO = "vTcDetectLine_HD_INFO";
    String TC_DETECT_LINE2_HD = "vTcDetectLine2_HD";
    String TC_DETECT_LINE2_HD_INFO = "vTcDetectLine2_HD_INFO";
// =================== Presets for SD parameters =============================

    String PRESETS_SD = "vPreset_SD";
    String PRESETS_SD_INFO = "vPreset_SD_INFO";
// =================== Thumbnail Parameters and Keys ==================================


    String TH_INPUT1 = "dThumbnailInput1";
    /**
     * Thumbnail keys per input. THUMBNAIL_BUSY_STATE and THUMBNAIL_OK_STATE are int states 0 and
     * 1, and THUMBNAIL_DYNAMIC_STATE is a separate key string.
     */
    String TH_INPUT2 = "dThumbnailInput2";
    String TH_INPUT1_INFO = "dThumbnailInput1_INFO";
    String TH_INPUT2_INFO = "dThumbnailInput2_INFO";
    int THUMBNAIL_BUSY_STATE = 0;
    int THUMBNAIL_OK_STATE = 1;
    String THUMBNAIL_DYNAMIC_STATE = "thDynaState";
    String IAP_STATUS_INFO = "dIAPStatus_INFO";
    String AUDIO_LIMITER_UPDATE = "dAudioLimiterUpdate";       // info key used to indicate meters update ( used for limiters )
    String INSTANT_METER_UPDATE = "dInstantMeter";       // info key used to indicate meters update ( used for instant meter)
    String DYNAMIC_ALM_ENABLED = "dDynamicAlmEnabled"; //is dynamic ALM enabled?
    String DYNAMIC_ALM_ENABLED2 = "dDynamicAlmEnabled2"; //is dynamic ALM enabled? input2
    String FIBER_SELECTION_WARNING = "dFiberSelWarning";
//-----------------------------------------------------------------------------------------------------


    String VID_MIN_DELAY_MODE = "vMinDelayMode";
    String VID_MIN_DELAY_MODE_INFO = "vMinDelayMode_INFO";
    String KEY_FILL_OUT = "dKeyFillOut";
    String KEY_FILL_OUT_INFO = "dKeyFillOut_INFO";
    String FIBER_SEL_ERROR = "dFiberSelError";
// SLOTS definition:

    String[] SLOTS = {"dSlot1", "dSlot2"};
    /**
     * MODULE_ABSENT is 0, which is also index 0 (N/A) of MODULE_STR. The DOLBY_*, DUP_701 and
     * DSP_700_* codes fill the other positions of that array.
     */
    int MODULE_ABSENT = 0; // no module
//================================= DOLBY definitions ===============================

    String TXT_DOLBY_INPUT = "Dolby Input Pair";
    /**
     * The TXT_* strings are labels, not device keys. The RCP_TXT_* forms below shorten three of
     * them to two to four characters.
     */
    String TXT_BITSTREAM_DET_MODE = "Bitstream Detection Mode";
    String TXT_DOLBYE_MUTE = "Dolby E Only";
    String TXT_DOLBYD_MUTE = "Dolby Digital Only";
    String TXT_MUTE_OFF = "Mute ( OFF )";
    String TXT_DOLBY_FRAME_SYNC = "Video Frame Sync Status";
    String TXT_OUTPUT_MODE_TYPE = "Channel Mode";
    String TXT_OUTPUT_MODE_CONFIG = "Downmix";
    String TXT_PROGRAM = "Dolby E Program Select";
    String TXT_PROGRAM_CONFIG = "Program Configuration";
    String TXT_BITSTREAM_MODE = "Bitstream Mode";
    String TXT_CODING_MODE = "Coding Mode";
    String TXT_DOLBYE_SURR_MODE = "Dolby Surr. Mode";
    String TXT_DOLBYE_SURR_EX_MODE = "Surr. EX Mode";
    String TXT_DOWNMIX = "Pref. Downmix";
    String TXT_DIAL_NORM = "Dialnorm";
    String TXT_RF_OVER_MODULATION_PROTECTION = "RF Overmod. Prot";
    String TXT_RF_MODE_COMPR = "RF Mode Profile";
    String TXT_DYNA_RANGE = "Line Mode Profile";
    String TXT_DOLBY_DELAY_COMPENSATE = "Delay Compensation";
    String RCP_TXT_DOLBYE_MUTE = "DE";
    String RCP_TXT_DOLBYD_MUTE = "DD";
    String RCP_TXT_MUTE_OFF = "MUTE";
    // Dolby OUT Switch
    String DOLBY_OUT_SWITCH_TITLE = "Destination";
    String DOLBY_OUT_SWITCH_OPT1 = "AES 4";
    String DOLBY_OUT_SWITCH_OPT2 = "E (7-8)";
    /**
     * Sixteen pair labels, index i for channels 2i + 1 and 2i + 2, the same pairing as
     * AUDIO_LOCK_KEYS. CH_OUT_ASSIGN repeats entries 8 and 12.
     */
    String[] TITLE_CHANNELS_PAIR = {"CH 1&2", "CH 3&4", "CH 5&6", "CH 7&8", "CH 9&10", "CH 11&12", "CH 13&14", "CH 15&16",
            "CH 17&18", "CH 19&20", "CH 21&22", "CH 23&24", "CH 25&26", "CH 27&28", "CH 29&30", "CH 31&32"};
    /**
     * The same sixteen pairs. From index 5 onward the ampersand is dropped (1112 for 11&12), so
     * every label stays at four characters or fewer.
     */
    String[] RCP_TITLE_CHANNELS_PAIR = {"1&2", "3&4", "5&6", "7&8", "9&10", "1112", "1314", "1516",
            "1718", "1920", "2122", "2324", "2526", "2728", "2930", "3132"};
    /**
     * Eight labels from LEX.GenericKeys 283 to 290, read during interface initialization.
     */
    String[] BITSTREAM_FORMATS = {LEX.GenericKeys[283], LEX.GenericKeys[284], LEX.GenericKeys[285], LEX.GenericKeys[286],
            LEX.GenericKeys[287], LEX.GenericKeys[288], LEX.GenericKeys[289], LEX.GenericKeys[290]};
    /**
     * Ten status texts with OK at index 0; the rest are error and unsupported conditions in a
     * fixed order.
     */
    String[] DOLBY_DEC_STATUSES = {"OK", "Dolby Digital Frame Error", "Dolby Digital CRC Error",
            "Dolby Digital Decode Error",
            "Dolby E CRC Error", "Dolby E Decode Error", "Dolby E Metadata Error",
            "Dolby E AC-3 Metadata Error",
            "Unsupported Dolby E Frame Rate", "Unsupported Dolby E Program Configuration"};
    /**
     * Eight labels from LEX.GenericKeys 324 to 331. RCP_PROG_TXT reads the same indices from
     * LEX.GenericKeys_RCP, so the two arrays stay parallel as long as the two LEX tables do.
     */
    String[] PROG_TXT = {LEX.GenericKeys[324], LEX.GenericKeys[325], LEX.GenericKeys[326], LEX.GenericKeys[327], LEX.GenericKeys[328], LEX.GenericKeys[329],
            LEX.GenericKeys[330], LEX.GenericKeys[331]};
    String[] RCP_PROG_TXT = {LEX.GenericKeys_RCP[324], LEX.GenericKeys_RCP[325], LEX.GenericKeys_RCP[326], LEX.GenericKeys_RCP[327], LEX.GenericKeys_RCP[328], LEX.GenericKeys_RCP[329],
            LEX.GenericKeys_RCP[330], LEX.GenericKeys_RCP[331]};
    /**
     * Ten labels with a four-character RCP twin in the same order. Reserved sits at index 7,
     * between Emergency and Voice Over.
     */
    String[] BIT_STREAM_MODE_VALS = {"Complete Main", "Music and Effects", "Visually Impaired", "Hearing Impaired", "Dialogue", "Commentary", "Emergency", "Reserved", "Voice Over", "Karaoke"};
    String[] BIT_STREAM_MODE_VALS_RCP = {"MAIN", "M&E", "VIMP", "HIMP", "DALG", "COMT", "EMRG", "RSVD", "VOVR", "KROK"};
    String[] PCM_CODING_MODE_VALS = {"1+1 ( Dual Mode )", "1/0 ( Mono )", "2/0 ( Stereo )"};
    /**
     * Three values. DOLBY_SURR_EX_MIX_VALS puts Not Available first, so the same text is one index
     * higher there. DOLBY_SURR_MIX_VALS_RCP is the three-entry short form (N/I, OFF, ON).
     */
    String[] DOLBY_SURR_MIX_VALS = {"Not Indicated", "Not Dolby Srnd", "Dolby Srnd"};
    String[] PREF_DOWNMIX_VALS = {"Not Indicated", "Lt/Rt", "Lo/Ro"};
    String[] DOLBY_SURR_EX_MIX_VALS = {"Not Available","Not Indicated", "Not Dolby Srnd", "Dolby Srnd"};
    String[] DOLBY_SURR_MIX_VALS_RCP = {"N/I", "OFF", "ON"};
    /**
     * Six profiles. The _CUSTOM array adds Custom at index 6, but the RCP array keeps only the
     * six, so index 6 has no short label.
     */
    String[] RF_MODE_COMPR_VALS = {"None", "Film Standard", "Film Light", "Music Standard", "Music Light", "Speech"};
    String[] RF_MODE_COMPR_VALS_CUSTOM = {"None", "Film Standard", "Film Light", "Music Standard", "Music Light", "Speech", "Custom"};
    String[] RF_MODE_COMPR_VALS_RCP = {"NONE", "FSTD", "FLGT", "MSTD", "MLGT", "SPCH"};
    String DOLBYD_ENC_IN_PROGRAM = "dDolbyDEncInProgram";
    String DOLBYD_ENC_IN_PROGRAM_INFO = "dDolbyDEncInProgram_INFO";
    String DOLBYE_ENC_OUT_PROGRAM = "dDolbyEEncOutProgram";
    String DOLBYE_ENC_OUT_PROGRAM_INFO = "dDolbyEEncOutProgram_INFO";
    /**
     * Per-slot module keys for slots 1 and 2. The version keys have no _INFO companions.
     */
    String MODULE_INSTALLED_1 = "dModuleInstalled1";
    String MODULE_INSTALLED_1_INFO = "dModuleInstalled1_INFO";
    String MODULE_1_VERSION = "dModuleVer1";
    String MODULE_INSTALLED_2 = "dModuleInstalled2";
    String MODULE_INSTALLED_2_INFO = "dModuleInstalled2_INFO";
    String MODULE_2_VERSION = "dModuleVer2";
    /**
     * Module codes 1 to 16 are positions in MODULE_STR. Codes 1 to 3 are the decoder and the two
     * encoders, 4 is DUP_701, and the DSP_700_* codes fill 5 to 16.
     */
    int DOLBY_DECODER = 1;
    int DOLBY_D_ENCODER = 2;
    int DOLBY_E_ENCODER = 3;
    // DUP 701
    int DUP_701 = 4;
    // DSP700
    int DSP_700_8_DUP = 10;
    /**
     * Declared out of order, but the values run 5 to 10 for the LA variants in MODULE_STR order
     * (2, 2 DUP, 6, 6 DUP, 8, 8 DUP) and 11 to 16 for the JA variants in the same pattern.
     * DSP_700_6_DUP, for example, is 8, and MODULE_STR[8] is MOD-LA-ALC6-DUP.
     */
    int DSP_700_8 = 9;
    int DSP_700_6_DUP = 8;
    int DSP_700_6 = 7;
    int DSP_700_2_DUP = 6;
    int DSP_700_2 = 5;
    int DSP_700_JA_2 = 11;
    int DSP_700_JA_2_DUP = 12;
    int DSP_700_JA_6 = 13;
    int DSP_700_JA_6_DUP = 14;
    int DSP_700_JA_8 = 15;
    int DSP_700_JA_8_DUP = 16;
    /**
     * Seventeen labels whose index equals the module code, with N/A at 0 for MODULE_ABSENT. Each
     * DUP variant's code is its base code plus one.
     */
    String[] MODULE_STR = {"N/A", "MOD-DOLBY-DEC", "MOD-DOLBY-ENC-D", "MOD-DOLBY-ENC-E",
            "MOD-LA-DUP-701","MOD-LA-ALC2", "MOD-LA-ALC2-DUP", "MOD-LA-ALC6", "MOD-LA-ALC6-DUP",
            "MOD-LA-ALC8", "MOD-LA-ALC8-DUP","MOD-JA-ALC2", "MOD-JA-ALC2-DUP", "MOD-JA-ALC6",
            "MOD-JA-ALC6-DUP", "MOD-JA-ALC8", "MOD-JA-ALC8-DUP"};
    /**
     * Processing keys for the DUP module, each with _INFO. The upmix enable exists in plain, hard,
     * global and DSP700 forms, as four separate keys.
     */
    String DUP_CURRENT_PROC = "dDUPCurrentProc";
    String DUP_CURRENT_PROC_INFO = "dDUPCurrentProc_INFO";
    String DUP_REVERSION_MODE = "dDUPReversionMode";
    String DUP_REVERSION_MODE_INFO = "dDUPReversionMode_INFO";
    String DUP701_UPMIX_ENABLE = "dDUPUpMixEnable";
    String DUP701_UPMIX_ENABLE_INFO = "dDUPUpMixEnable_INFO";
    String DUP701_UPMIX_HARD_ENABLE = "dDUPUpMixHardEnable";
    String DUP701_UPMIX_HARD_ENABLE_INFO = "dDUPUpMixHardEnable_INFO";
    String DUP701_UPMIX_GLOBAL_ENABLE = "dDUPUpMixGlobalEnable";
    String DUP701_UPMIX_GLOBAL_ENABLE_INFO = "dDUPUpMixGlobalEnable_INFO";
    String DSP700_DUP701_UPMIX_ENABLE = "dDsp700DUPUpMixEnable";
    String DSP700_DUP701_UPMIX_ENABLE_INFO = "dDsp700DUPUpMixEnable_INFO";
    String DUP701_AUTOMAX_ENABLE = "dDUPAutoMaxEnable";
    String DUP701_AUTOMAX_ENABLE_INFO = "dDUPAutoMaxEnable_INFO";
    String DUP701_LFE_ENABLE = "dDUPLFEEnable";
    String DUP701_LFE_ENABLE_INFO = "dDUPLFEEnable_INFO";
    String DUP_C_WIDTH = "dDUPCWidth";
    String DUP_C_WIDTH_INFO = "dDUPCWidth_INFO";
    String DUP_SURR_DEPTH = "dDUPSurrDepth";
    String DUP_SURR_DEPTH_INFO = "dDUPSurrDepth_INFO";
    String DUP_LFE_LEVEL = "dDUPLFELevel";
    String DUP_LFE_LEVEL_INFO = "dDUPLFELevel_INFO";
    /**
     * Selectors for L, R, C, LFE, Ls and Rs. The Ls _INFO and the Rs pair continue after the
     * section comment below, and DUP_L2_SELECT and DUP_R2_SELECT later add a second L/R pair.
     */
    String DUP_L_SELECT = "dDUPLSelect";
    String DUP_L_SELECT_INFO = "dDUPLSelect_INFO";
    String DUP_R_SELECT = "dDUPRSelect";
    String DUP_R_SELECT_INFO = "dDUPRSelect_INFO";
    String DUP_C_SELECT = "dDUPCSelect";
    String DUP_C_SELECT_INFO = "dDUPCSelect_INFO";
    String DUP_LFE_SELECT = "dDUPLFESelect";
    String DUP_LFE_SELECT_INFO = "dDUPLFESelect_INFO";
    String DUP_Ls_SELECT = "dDUPLsSelect";


    //Audio Channels  
    public static final String DUP_Ls_SELECT_INFO = "dDUPLsSelect_INFO";
    public static final String DUP_Rs_SELECT = "dDUPRsSelect";
    public static final String DUP_Rs_SELECT_INFO = "dDUPRsSelect_INFO";
    public static final String UPMAX_MODE = "dUpMaxMode";
    //DOLBY ENCODER
      
    public static final String DOLBYD_ENC_ENCODER_STATUS = "dDolbyDEncEncoderStatus";
    public static final String DOLBYD_ENC_ENCODER_STATUS_INFO = "dDolbyDEncEncoderStatus_INFO";
    public static final String DOLBYD_ENC_BITSTREAM_STATUS = "dDolbyDEncBitstreamStatus";
    public static final String DOLBYD_ENC_BITSTREAM_STATUS_INFO = "dDolbyDEncBitstreamStatus_INFO";
    /**
     * Eight input-select keys, index i for CH(i + 1), with an _I twin in the same order.
     */
    public static final String[] DOLBYD_ENC_IN_SEL_SRC = {
        "dDolbyDEncInSelCH1", "dDolbyDEncInSelCH2",
        "dDolbyDEncInSelCH3", "dDolbyDEncInSelCH4", "dDolbyDEncInSelCH5",
        "dDolbyDEncInSelCH6", "dDolbyDEncInSelCH7", "dDolbyDEncInSelCH8"
    };
    public static final String[] DOLBYD_ENC_IN_SEL_SRC_I = {
        "dDolbyDEncInSelCH1_INFO", "dDolbyDEncInSelCH2_INFO", "dDolbyDEncInSelCH3_INFO",
        "dDolbyDEncInSelCH4_INFO", "dDolbyDEncInSelCH5_INFO",
        "dDolbyDEncInSelCH6_INFO", "dDolbyDEncInSelCH7_INFO", "dDolbyDEncInSelCH8_INFO"
    };
    public static final String DOLBYD_ENC_OUT_SEL_SRC = "dDolbyDEncOutSelCh";
    public static final String DOLBYD_ENC_OUT_SEL_SRC_INFO = "dDolbyDEncOutSelCh_INFO";
    //DOLBY    E ENCODER
    public static final String DOLBYE_ENC_ENCODER_MODE = "dDolbyEEncEncoderMode";
    public static final String DOLBYE_ENC_ENCODER_MODE_INFO = "dDolbyEEncEncoderMode_INFO";
    public static final String DOLBYE_ENC_BIT_DEPTH = "dDolbyEEncBitDepth";
    public static final String DOLBYE_ENC_BIT_DEPTH_INFO = "dDolbyEEncBitDepth_INFO";
    public static final String DOLBYE_ENC_PULLDOWN_MODE = "dDolbyEEncPulldowmMode";
    public static final String DOLBYE_ENC_PULLDOWN_MODE_INFO = "dDolbyEEncPulldowmMode_INFO";
    public static final String DOLBYE_ENC_META_REVERSION_MODE = "dDolbyeEncMetaReversionMode";
    public static final String DOLBYE_ENC_META_REVERSION_MODE_INFO = "dDolbyeEncMetaReversionMode_INFO";
    public static final String DOLBYE_ENC_IN_SEL_LABELS = "dDolbyEEncInSelLabels";
    public static final String DOLBYE_ENC_IN_SEL_LABELS_INFO ="dDolbyEEncInSelLabels_INFO";
    public static final String DOLBYE_ENC_ENCODER_STATUS = "dDolbyEEncEncoderStatus";
    public static final String DOLBYE_ENC_ENCODER_STATUS_INFO = "dDolbyEEncEncoderStatus_INFO";
    public static final String DOLBYE_ENC_SYNC_STATUS = "dDolbyEEncSyncStatus";
    public static final String DOLBYE_ENC_SYNC_STATUS_INFO = "dDolbyEEncSyncStatus_INFO";
    public static final String DOLBYE_ENC_REFERENCE_FRAME_STATUS = "dDolbyEEncRefStatus";
    public static final String DOLBYE_ENC_REFERENCE_FRAME_STATUS_INFO = "dDolbyEEncRefStatus_INFO";
    public static final String DOLBYE_ENC_BITSTREAM_STATUS = "dDolbyEEncBitstreamStatus";
    public static final String DOLBYE_ENC_BITSTREAM_STATUS_INFO = "dDolbyEEncBitstreamStatus_INFO";
    //DOLBY    DIGITAL ENCODER
    public static final String DOLBYD_ENC_ENCODER_MODE = "dDolbyDEncEncoderMode";
    public static final String DOLBYD_ENC_ENCODER_MODE_INFO = "dDolbyDEncEncoderMode_INFO";
    public static final String DOLBYD_ENC_STREAM_NUMBER = "dDolbyDEncStreamNumber";
    public static final String DOLBYD_ENC_STREAM_NUMBER_INFO = "dDolbyDEncStreamNumber_INFO";
    public static final String DOLBYD_ENC_BITSTREAM_FORMAT = "dDolbyDEncBitstreamFormat";
    public static final String DOLBYD_ENC_BITSTREAM_FORMAT_INFO = "dDolbyDEncBitstreamFormat_INFO";
    public static final String DOLBYD_ENC_DATA_RATE = "dDolbyDEncDataRate";
    public static final String DOLBYD_ENC_DATA_RATE_INFO = "dDolbyDEncDataRate_INFO";
    public static final String DOLBYD_ENC_META_SOURCE = "dDolbyDEncMetaSource";
    public static final String DOLBYD_ENC_META_SOURCE_INFO = "dDolbyDEncMetaSource_INFO";
    public static final String DOLBYD_ENC_META_REVERSION_MODE = "dDolbyDEncMetaReversionMode";
    public static final String DOLBYD_ENC_META_REVERSION_MODE_INFO = "dDolbyDEncMetaReversionMode_INFO";
    public static final String DOLBYD_ENC_ENCODER_LATENCY = "dDolbyDEncEncoderLatency";
    public static final String DOLBYD_ENC_ENCODER_LATENCY_INFO = "dDolbyDEncEncoderLatency_INFO";
    public static final String DOLBYD_ENC_IN_SEL_LABELS = "dDolbyEncInSelLabels";
    public static final String DOLBYD_ENC_IN_SEL_LABELS_INFO ="dDolbyEncInSelLabels_INFO";
    //encoder decoder
    public static final String DOLBY_DEC_OUT_SEL = "dDolbyDecOutSel";
    public static final String DOLBY_DEC_OUT_SEL_INFO = "dDolbyDecOutSel_INFO";
    //METADATA CONFIG
    public static final String METADATA_CONFIG_MODE = "dMDCfgMode";
    public static final String METADATA_CONFIG_MODE_INFO = "dMDCfgMode_INFO";
    /**
     * The hold keys for paths 1 and 2 exist both as single constants and, with the same texts, in
     * METADATA_CONFIG_HOLDS. The array repeats the literals rather than referencing the constants.
     */
    public static final String METADATA_CONFIG_HOLD = "dMDCfgHold";
    public static final String METADATA_CONFIG_HOLD_INFO = "dMDCfgHold_INFO";
    public static final String METADATA_CONFIG_HOLD2 = "dMDCfgHold2";
    public static final String METADATA_CONFIG_HOLD2_INFO = "dMDCfgHold2_INFO";
    public static final String[] METADATA_CONFIG_HOLDS = {
        "dMDCfgHold", "dMDCfgHold2"
    };
    public static final String[] METADATA_CONFIG_HOLDS_I = {
       "dMDCfgHold_INFO", "dMDCfgHold2_INFO"
    };
    /**
     * The two-entry arrays in this block are indexed by path: 0 for path 1 and 1 for path 2. Path
     * 2 keys add a 2 before any _INFO.
     */
    public static final String[] METADATA_CONFIG_INPUTS = {
       "dMDCfgInput", "dMDCfgInput2"
    };
    public static final String[] METADATA_CONFIG_INPUTS_I = {
          "dMDCfgInput_INFO", "dMDCfgInput2_INFO"
    };
    public static final String[] METADATA_CONFIG_BACKUP = {
        "dMDCfgBackup", "dMDCfgBackup2"
    };
    public static final String[] METADATA_CONFIG_BACKUP_I = {
         "dMDCfgBackup_INFO", "dMDCfgBackup2_INFO"
    };
    /**
     * METADATA_CONFIG_GENERATORS holds the same two texts as these constants, but as separate
     * literals.
     */
    public static final String METADATA_CONFIG_GENERATOR = "dMDCfgGenerator";
    public static final String METADATA_CONFIG_GENERATOR_INFO = "dMDCfgGenerator_INFO";
    public static final String METADATA_CONFIG_GENERATOR2 = "dMDCfgGenerator2";
    public static final String METADATA_CONFIG_GENERATOR2_INFO = "dMDCfgGenerator2_INFO";
    public static final String[] METADATA_CONFIG_GENERATORS ={
        "dMDCfgGenerator", "dMDCfgGenerator2"
    };
    public static final String[] METADATA_CONFIG_GENERATORS_I = {
       "dMDCfgGenerator_INFO","dMDCfgGenerator2_INFO"
    };
    public static final String[] METADATA_CONFIG_DELAY_MSECS = {
        "dMDCfgDelayMsec","dMDCfgDelayMsec2"
    };
    public static final String[] METADATA_CONFIG_DELAY_MSECS_I ={
        "dMDCfgDelayMsec_INFO","dMDCfgDelayMsec2_INFO"
    };
    public static final  String[] METADATA_CONFIG_DELAY_SAMPLES ={
        "dMDCfgDelaySample","dMDCfgDelaySample2"
    };
    public static final String[] METADATA_CONFIG_DELAY_SAMPLES_I = {
        "dMDCfgDelaySample_INFO","dMDCfgDelaySample2_INFO"
    };
    /**
     * Load, save and save-in keys per path, with no _INFO twins.
     */
    public static final String[] METADATA_CONFIG_LOAD={
        "dMDCfgLoad","dMDCfgLoad2"
    };
    public static final String[] METADATA_CONFIG_SAVE = {
        "dMDCfgSave","dMDCfgSave2"
    };
    public static final String[] METADATA_CONFIG_SAVEIN = {
        "dMDCfgSaveIn","dMDCfgSaveIn2"
    };
    public static final String METADATA_CONFIG_ABUS_IN = "dMDCfgAbusIn";
    public static final String METADATA_CONFIG_ABUS_IN_INFO = "dMDCfgAbusIn_INFO";
    public static final String METADATA_CONFIG_ABUS_OUT = "dMDCfgAbusOut";
    public static final String METADATA_CONFIG_ABUS_OUT_INFO = "dMDCfgAbusOut_INFO";
    public static final String METADATA_CONFIG_ENC_A = "dMDCfgEncA";
    public static final String METADATA_CONFIG_ENC_A_INFO = "dMDCfgEncA_INFO";
    public static final String METADATA_CONFIG_ENC_B = "dMDCfgEncB";
    public static final String METADATA_CONFIG_ENC_B_INFO = "dMDCfgEncB_INFO";
    public static final String METADATA_CONFIG_DNMIX = "dMDCfgDnMix";
    public static final String METADATA_CONFIG_DNMIX_INFO = "dMDCfgDnMix_INFO";
    public static final String METADATA_CONFIG_RS422 = "dMDCfgRS422";
    public static final String METADATA_CONFIG_RS422_INFO = "dMDCfgRS422_INFO";
    /**
     * Four embed keys and four SDID keys, each with an _INFO twin; index i ends in the digit i +
     * 1.
     */
    public static final String[] METADATA_CONFIG_EMBED = {
        "dMDCfgEmbed1","dMDCfgEmbed2","dMDCfgEmbed3","dMDCfgEmbed4"
    };
    public static final String[] METADATA_CONFIG_EMBED_INFO = {
            "dMDCfgEmbed1_INFO","dMDCfgEmbed2_INFO","dMDCfgEmbed3_INFO","dMDCfgEmbed4_INFO"
    };
    public static final String[] METADATA_CONFIG_SDID = {
        "dMDCfgSDID1","dMDCfgSDID2","dMDCfgSDID3","dMDCfgSDID4"
    };
    public static final String[] METADATA_CONFIG_SDID_INFO ={
        "dMDCfgSDID1_INFO","dMDCfgSDID2_INFO","dMDCfgSDID3_INFO","dMDCfgSDID4_INFO"
    };
    /**
     * Two plain labels that match the two-entry path layout of the metadata config arrays above.
     */
    public static final String PATH1="Path1";
    public static final String PATH2="Path2";
    //Metadata Status panel
    //Status
    public static final String METADATA_STATUS_RS422 = "dMDStatusRS422";
    public static final String METADATA_STATUS_RS422_INFO = "dMDStatusRS422_INFO";
    public static final String METADATA_STATUS_EMBED1 = "dMDStatusEmbed1";
    public static final String METADATA_STATUS_EMBED1_INFO = "dMDStatusEmbed1_INFO";
    public static final String METADATA_STATUS_EMBED2 = "dMDStatusEmbed2";
    public static final String METADATA_STATUS_EMBED2_INFO = "dMDStatusEmbed2_INFO";
    public static final String METADATA_STATUS_DECODER = "dMDStatusDecoder";
    public static final String METADATA_STATUS_DECODER_INFO = "dMDStatusDecoder_INFO";
    public static final String METADATA_STATUS_DECODER2 = "dMDStatusDecoder2";
    public static final String METADATA_STATUS_DECODER2_INFO = "dMDStatusDecoder2_INFO";
    /**
     * vDOLBYPres2 is a different key from vDOLBYPresA2 (DOLBY_PRESENCE_A2), declared later.
     */
    public static final String DOLBY_PRESENCE2 = "vDOLBYPres2";
    public static final String DOLBY_PRESENCE2_INFO = "vDOLBYPres2_INFO";
    public static final String METADATA_STATUS_BACKUP = "dMDStatusBackup";
    public static final String METADATA_STATUS_BACKUP_INFO = "dMDStatusBackup_INFO";
    public static final String METADATA_STATUS_BACKUP2 = "dMDStatusBackup2";
    public static final String METADATA_STATUS_BACKUP2_INFO = "dMDStatusBackup2_INFO";
    /**
     * Built from the two backup constants, so it follows any change to them.
     */
    public static final String[] METADATA_STATUS_BACKUPS = {METADATA_STATUS_BACKUP, METADATA_STATUS_BACKUP2};
   //Input 
    public static final String[] METADATA_INPUT_SEG1_PROG_CONFS = {"dMetaDataInSeg1PrgConf", "dMetaDataInSeg1PrgConf2"};
    public static final String[] METADATA_INPUT_SEG1_PROG_CONFS_INFO = {"dMetaDataInSeg1PrgConf_INFO","dMetaDataInSeg1PrgConf2_INFO"};
    public static final String[] METADATA_INPUT_SEG1_RATES = {"dMetaDataInSeg1Rate","dMetaDataInSeg1Rate2"};
    public static final String[] METADATA_INPUT_SEG1_RATES_INFO = {"dMetaDataInSeg1Rate_INFO","dMetaDataInSeg1Rate2_INFO"};
    /**
     * Two rows of eight status keys: row 0 for path 1 and row 1 for path 2. Row 1 appends 2 to
     * each row 0 name, giving Status12 to Status82. These are status n plus the path digit, not
     * status numbers twelve to eighty-two.
     */
    public static final String[][] METADATA_INPUT_SEG1_STATUS ={
        {"dMetaDataInSeg1Status1","dMetaDataInSeg1Status2","dMetaDataInSeg1Status3","dMetaDataInSeg1Status4","dMetaDataInSeg1Status5","dMetaDataInSeg1Status6","dMetaDataInSeg1Status7","dMetaDataInSeg1Status8"},
        {"dMetaDataInSeg1Status12","dMetaDataInSeg1Status22","dMetaDataInSeg1Status32","dMetaDataInSeg1Status42","dMetaDataInSeg1Status52","dMetaDataInSeg1Status62","dMetaDataInSeg1Status72","dMetaDataInSeg1Status82"}
    };
    //Current
    public static final String[] METADATA_CURR_SEG1_PROG_CONF = {"dMetaDataCurrSeg1PrgConf", "dMetaDataCurrSeg1PrgConf2"};
    public static final String[] METADATA_CURR_SEG1_PROG_CONF_INFO ={"dMetaDataCurrSeg1PrgConf_INFO", "dMetaDataCurrSeg1PrgConf2_INFO"};
    public static final String[] METADATA_CURR_SEG1_RATE = {"dMetaDataCurrSeg1Rate", "dMetaDataCurrSeg1Rate2"};
    public static final String[] METADATA_CURR_SEG1_RATE_INFO = {"dMetaDataCurrSeg1Rate_INFO", "dMetaDataCurrSeg1Rate2_INFO"};
    /**
     * Same [path][status] layout and naming as METADATA_INPUT_SEG1_STATUS, for the current
     * segment.
     */
    public static final String[][] METADATA_CURR_SEG1_STATUS = {
        {"dMetaDataCurrSeg1Status1","dMetaDataCurrSeg1Status2","dMetaDataCurrSeg1Status3","dMetaDataCurrSeg1Status4","dMetaDataCurrSeg1Status5","dMetaDataCurrSeg1Status6","dMetaDataCurrSeg1Status7","dMetaDataCurrSeg1Status8"},
        {"dMetaDataCurrSeg1Status12","dMetaDataCurrSeg1Status22","dMetaDataCurrSeg1Status32","dMetaDataCurrSeg1Status42","dMetaDataCurrSeg1Status52","dMetaDataCurrSeg1Status62","dMetaDataCurrSeg1Status72","dMetaDataCurrSeg1Status82"}
    };
    /**
     * Seven labels with Not Specified first. FRAME_RATE_VALUES2 holds the other six in the same
     * order, so FRAME_RATE_VALUES3[i + 1] equals FRAME_RATE_VALUES2[i]; 25 fps, for example, is
     * index 3 here and 2 there.
     */
    public static final String[] FRAME_RATE_VALUES3 ={
        "Not Specified", "23.98 fps", "24 fps", "25 fps", "29.97 fps", "30 fps", "N/A"
    };
    public static final int[] DE_ACTIVE_PROGRAMS = {
        2,3,2,3,4,5,4,5,6,7,8,1,2,3,3,4,5,6,1,2,3,4,1,1,0
    };
    /**
     * Despite the name, the entries are data rates in kbps: nineteen ascending rates from 32 to
     * 640, then Not Specified at index 19.
     */
    public static final String[] FRAME_RATE_VALUES = {
       "32 kbps", "40 kbps", "48 kbps", "56 kbps", "64 kbps", "80 kbps", "96 kbps", "112 kbps", "128 kbps",
       "160 kbps", "192 kbps", "224 kbps", "256 kbps", "320 kbps", "384 kbps", "448 kbps", "512 kbps","576 kbps","640 kbps","Not Specified"
    };
      /**
       * Twelve coding-mode labels. From index 2 on they come in pairs whose second member adds L,
       * so 3/2 is at 10 and 3/2L at 11; 1/0 and 2/0 have no L form.
       */
      public static final String[] CODING_MODE_LFE = {
        "1/0", "2/0", "3/0", "3/0L", "2/1","2/1L", "3/1", "3/1L", "2/2", "2/2L","3/2","3/2L"
    };
/**
 * Digital-encoder counterpart of DOLBYE_ENC_REFERENCE_FRAME_STATUS; the texts differ only in D
 * against E.
 */
public static final String DOLBYD_ENC_REFERENCE_FRAME_STATUS = "dDolbyDEncRefStatus";
public static final String DOLBYD_ENC_REFERENCE_FRAME_STATUS_INFO = "dDolbyDEncRefStatus_INFO";    
public static final String[] FRAME_RATE_VALUES2 = {
  "23.98 fps", "24 fps", "25 fps", "29.97 fps", "30 fps","N/A"
};
    /**
     * Three-entry level tables. CMIXLEV and SURMIXLEV share -3.0 dB at index 0 and differ after
     * that, with SURMIXLEV ending in CUT.
     */
    public static final String[] CMIXLEV = {
        "-3.0 dB", "-4.5 dB", "-6.0 dB" 
    };
    public static final String[] SURMIXLEV ={
        "-3.0 dB", "-6.0 dB", "CUT"
    };
    public static final String[] DSURMOD ={
        "Not Indicated","Not Dolby Surround Encoded", "Dolby Surround Encoded"        
    };
    public static final String[] LFEON ={
        "LFE Channel Off", "LFE Channel ON"
    };
    public static final String[] COPYRIGHTB ={
        "Not Indicated as Protected", "Indicated as Protected"
    };
    public static final String[] ORIGBS ={
        "Not Original Bitstream", "Original Bitstream"
    };
    public static final String[] AUDPRODIE = {
        "Information Does Not Exist", "Information Exists"
    };    
    public static final String[] OFF_ON = {
     "OFF", "ON"   
    };
    /**
     * Thirty-one labels, index i for -(i + 1) dBFS, so -24 dBFS is at 23 and -31 dBFS at 30.
     */
    public static final String[] DIALNORM = {
        "-1 dBFS", "-2 dBFS", "-3 dBFS", "-4 dBFS", "-5 dBFS", "-6 dBFS", "-7 dBFS", "-8 dBFS", "-9 dBFS", "-10 dBFS",
        "-11 dBFS", "-12 dBFS", "-13 dBFS", "-14 dBFS", "-15 dBFS", "-16 dBFS", "-17 dBFS", "-18 dBFS","-19 dBFS","-20 dBFS",
        "-21 dBFS", "-22 dBFS", "-23 dBFS", "-24 dBFS", "-25 dBFS", "-26 dBFS", "-27 dBFS", "-28 dBFS", "-29 dBFS","-30 dBFS",
        "-31 dBFS"
    };
     /**
      * Thirty-two labels, index i for 80 + i dB SPL, ending at 111 at index 31.
      */
     public static final String[] MIXLEVEL ={
        "80 dB SPL", "81 dB SPL","82 dB SPL", "83 dB SPL","84 dB SPL", "85 dB SPL","86 dB SPL", "87 dB SPL","88 dB SPL",
        "89 dB SPL", "90 dB SPL", "91 dB SPL", "92 dB SPL","93 dB SPL","94 dB SPL","95 dB SPL", "96 dB SPL", "97 dB SPL",
        "98 dB SPL", "99 dB SPL", "100 dB SPL","101 dB SPL","102 dB SPL","103 dB SPL","104 dB SPL", "105 dB SPL","106 dB SPL",
        "107 dB SPL", "108 dB SPL", "109 dB SPL", "110 dB SPL","111 dB SPL"
    };
     public static final String[] ROOMTYP ={
         "Not Indicated","Large Room, X Curve Monitor","Small Room, Flat Monitor"
     };
     public static final String[] DMIXMOD ={
         "Not Indicated","LtRt Preferred","LoRo Preferred"
     };
     /**
      * Eight steps from +3.0 dB down by 1.5 dB to -6.0 dB at index 6, then CUT. DNMIX_LEVELS later
      * has the same first seven entries but Mute at index 7.
      */
     public static final String[] RANGE_DB1 ={
       "+3.0 dB","+1.5 dB", "0.0 dB", "-1.5 dB", "-3.0 dB","-4.5 dB", "-6.0 dB","CUT"  
     };
     public static final String[] DSUREXMOD = {
           "Not Indicated","Not Surround EX Encoded", "Surround EX Encoded"
     };
     public static final String[] ADCONVTYP ={
         "Standard", "HDCD"
     };
     public static final String[] XBSI = {
       "Does Not Exist", "Exist"  
     };
     /**
      * Preset, load-preset, save-preset and input-select keys per path. Each is a two-entry array
      * with an _INFO twin in path order.
      */
     public static final String[] METADATA_CONFIG_INPUT_PRESET ={
         "dMDCfgInputPreset", "dMDCfgInputPreset2"
     };
     public static final String[] METADATA_CONFIG_INPUT_PRESET_INFO ={
         "dMDCfgInputPreset_INFO","dMDCfgInputPreset2_INFO"
     };
     public static final String[] METADATA_CONFIG_LOAD_PRESET ={
         "dMDCfgLoadPreset","dMDCfgLoadPreset2"
     };
     public static final String[] METADATA_CONFIG_LOAD_PRESET_INFO ={
          "dMDCfgLoadPreset_INFO","dMDCfgLoadPreset2_INFO"
     };
     public static final String[] METADATA_CONFIG_SAVE_PRESET ={
          "dMDCfgSavePreset","dMDCfgSavePreset2"
     };
     public static final String[] METADATA_CONFIG_SAVE_PRESET_INFO ={
          "dMDCfgSavePreset_INFO","dMDCfgSavePreset2_INFO"
     };
     public static final String[] METADATA_CONFIG_INPUT_SELECT ={
         "dMDCfgInputSelect", "dMDCfgInputSelect2"
     };
     public static final String[] METADATA_CONFIG_INPUT_SELECT_INFO ={
         "dMDCfgInputSelect_INFO", "dMDCfgInputSelect2_INFO"
     };
    //Constants
    public static final Integer GENERATOR_PROFILE_META = new Integer(1000);
    /**
     * Each Integer here is created with new Integer, so it is a distinct object from every other
     * Integer of the same value. Compare these with equals or by unboxing; == against another
     * Integer holding 1011 is false.
     */
    public static final Integer GENERATOR_PROFILE_META2 = new Integer(1011);
    public static final Integer GENERATOR_PROFILE_FACTORY = new Integer(1012);
    /**
     * User profile ids follow 1000 + n for user n from 1 to 10 (USER10 is 1010). They lie between
     * GENERATOR_PROFILE_META at 1000 and GENERATOR_PROFILE_META2 at 1011.
     */
    public static final Integer  USER1_PROFILE_META = new Integer(1001);
    public static final Integer  USER2_PROFILE_META = new Integer(1002);
    public static final Integer  USER3_PROFILE_META = new Integer(1003);
    public static final Integer  USER4_PROFILE_META = new Integer(1004);
    public static final Integer  USER5_PROFILE_META = new Integer(1005);
    public static final Integer  USER6_PROFILE_META = new Integer(1006);
    public static final Integer  USER7_PROFILE_META = new Integer(1007);
    public static final Integer  USER8_PROFILE_META = new Integer(1008);
    public static final Integer  USER9_PROFILE_META = new Integer(1009);


	public final static Integer USER10_PROFILE_META = new Integer(1010);
	/**
	 * The same seven MTProfileData ids as PROFILES_XVP, reordered with CURRENT first and ALL last.
	 */
	public final static Integer[] PROFILES_LIST = { MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE,
        MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE,
        MTProfileData.ALL_PROFILE };
	public final static String PRESETS_NAMES = "dPresetsNames";
	public final static String PRESETS_NAME = "dPresetsName";
	public final static String PRESETS_NAMES_META = "dPresetsNamesMeta";
	/**
	 * One key per path. The _OLD array below appends Old to each, giving a second key per path.
	 */
	public final static String[] CURRENT_METADATA_PRESETS = {
	        "dCurrentMetadataPreset1",
	        "dCurrentMetadataPreset2"
	};
    public final static String[] CURRENT_METADATA_PRESETS_OLD = {
            "dCurrentMetadataPreset1Old",
            "dCurrentMetadataPreset2Old"
    };
	/**
	 * Detect keys for two SDIDs, each in SD and HD. The unsuffixed AUD_DOLBY_DETECT_SDID1 and
	 * SDID2 later are two further keys.
	 */
	public final static String AUD_DOLBY_DETECT_SDID1_SD = "aDolbyDetect_SDID1_SD";
	public final static String AUD_DOLBY_DETECT_SDID1_SD_INFO = "aDolbyDetect_SDID1_SD_INFO";
	public final static String AUD_DOLBY_DETECT_SDID2_SD = "aDolbyDetect_SDID2_SD";
	public final static String AUD_DOLBY_DETECT_SDID2_SD_INFO = "aDolbyDetect_SDID2_SD_INFO";
	public final static String AUD_DOLBY_DETECT_SDID1_HD = "aDolbyDetect_SDID1_HD";
	public final static String AUD_DOLBY_DETECT_SDID1_HD_INFO = "aDolbyDetect_SDID1_HD_INFO";
	public final static String AUD_DOLBY_DETECT_SDID2_HD = "aDolbyDetect_SDID2_HD";
	public final static String AUD_DOLBY_DETECT_SDID2_HD_INFO = "aDolbyDetect_SDID2_HD_INFO";
	public final static String VID_DETECTED_FORMAT_VALUE = "vDetectedInputFormat";
    public static final int NO_REAR_VAL = 21;
    public static final int NO_SIGNAL_VAL = 20;
	// -----------------------------------
	// Metadata presets
	public final static String METADATA_PRESET_NAME = "dMetaDataPresetName";
	/**
	 * Eight keys, index i ending in AES i + 1, with an _I twin.
	 */
	public final static String[] AUD_SAMPLE_RATE_CONV_AES = { "aSRConvAES1", "aSRConvAES2", "aSRConvAES3",
			"aSRConvAES4", "aSRConvAES5", "aSRConvAES6", "aSRConvAES7", "aSRConvAES8" };
	public final static String[] AUD_SAMPLE_RATE_CONV_AES_I = { "aSRConvAES1_INFO", "aSRConvAES2_INFO",
			"aSRConvAES3_INFO", "aSRConvAES4_INFO", "aSRConvAES5_INFO", "aSRConvAES6_INFO", "aSRConvAES7_INFO",
			"aSRConvAES8_INFO" };
	public final static String VID_REF_URS_2997_PRES = "vRefURS2997Presence";
	public final static String VID_REF_URS_2997_PRES_INFO = "vRefURS2997Presence_INFO";
	public final static String VID_REF_URS_25_PRES = "vRefURS25Presence";
	public final static String VID_REF_URS_25_PRES_INFO = "vRefURS25Presence_INFO";
    public final static String DATA_RATE_DE = "dDataRate_DE";
    public final static String DATA_RATE_DE_INFO = "dDataRate_DE_INFO";
    /**
     * Positions 0 to 13 in MSG_FORMATS_OK and FORMATS_OK, and the same positions as the format
     * part of IN_STATUSES_STR (IN_3901_ST_FORMAT_OK_START to _END). FRMT_1080p_59_B, for example,
     * is 12, the second-to-last format. FORMATS_OK gives FORMAT_525 at 0, FORMAT_625 at 1 and
     * FORMAT_HD at every other position.
     */
    public final static int FRMT_525 = 0;
    public final static int FRMT_625 = 1;
    public final static int FRMT_1080i_59 = 2;
    public final static int FRMT_1080i_50 = 3;
    public final static int FRMT_720_59 = 4;
    public final static int FRMT_720_50 = 5;
    public final static int FRMT_1080p_29 = 6;
    public final static int FRMT_1080p_23 = 7;
    public final static int FRMT_1080psf_23 = 8;
    public final static int FRMT_1080p_25 = 9;
    public final static int FRMT_1080p_59 = 10;
    public final static int FRMT_1080p_50 = 11;
    public final static int FRMT_1080p_59_B = 12;
    public final static int FRMT_1080p_50_B = 13;
	/**
	 * Presence keys for the metadata sources. METADATA_PRESENCE_ARRAY below lists all eight by
	 * reference, in declaration order.
	 */
	public final static String METADATA_PRESENCE_EMBED1 = "dMdPresenceEmbed1";
	public final static String METADATA_PRESENCE_EMBED1_INFO = "dMdPresenceEmbed1_INFO";
	public final static String METADATA_PRESENCE_EMBED2 = "dMdPresenceEmbed2";
	public final static String METADATA_PRESENCE_EMBED2_INFO = "dMdPresenceEmbed2_INFO";
	public final static String METADATA_PRESENCE_SERIAL = "dMdPresenceSerial";
	public final static String METADATA_PRESENCE_SERIAL_INFO = "dMdPresenceSerial_INFO";
	public final static String METADATA_PRESENCE_DOLBY_DEC1 = "dMdPresenceDolbyDec1";
	public final static String METADATA_PRESENCE_DOLBY_DEC1_INFO = "dMdPresenceDolbyDec1_INFO";
	public final static String METADATA_PRESENCE_DOLBY_DEC2 = "dMdPresenceDolbyDec2";
	public final static String METADATA_PRESENCE_DOLBY_DEC2_INFO = "dMdPresenceDolbyDec2_INFO";
	public final static String METADATA_PRESENCE_DOWNMIX = "dMdPresenceDownmix";
	public final static String METADATA_PRESENCE_DOWNMIX_INFO = "dMdPresenceDownmix_INFO";
    public final static String METADATA_PRESENCE_ABUS_A1 = "dMdPresenceAbusA1";
    public final static String METADATA_PRESENCE_ABUS_A1_INFO = "dMdPresenceAbusA1_INFO";
    public final static String METADATA_PRESENCE_ABUS_A2 = "dMdPresenceAbusA2";
    public final static String METADATA_PRESENCE_ABUS_A2_INFO = "dMdPresenceAbusA2_INFO";
	public final static String[] METADATA_PRESENCE_ARRAY = { METADATA_PRESENCE_EMBED1, METADATA_PRESENCE_EMBED2,
			METADATA_PRESENCE_SERIAL, METADATA_PRESENCE_DOLBY_DEC1, METADATA_PRESENCE_DOLBY_DEC2,
			METADATA_PRESENCE_DOWNMIX, METADATA_PRESENCE_ABUS_A1, METADATA_PRESENCE_ABUS_A2};
	public final static String AUX_CH_MODE_STATUS = "dAuxChModeStatus";
	public final static String AUX_CH_MODE_STATUS_INFO = "dAuxChModeStatus_INFO";
	public final static String[] DNMIX_LEVELS = { "+3.0 dB", "+1.5 dB", "0.0 dB", "-1.5 dB", "-3.0 dB", "-4.5 dB",
			"-6.0 dB", "Mute" };
	public final static String[] GENERATOR_PCM_DECODER_STATE = { "dGen1PCMDecoderState", "dGen2PCMDecoderState" };
	public final static String[] METADATA_INPUT_SOURCE = { "dMetadataInputSource1", "dMetadataInputSource2" };
	/**
	 * Eleven labels indexed by INPUT_SELECTED_* (0 to 10). Positions 9 and 10 both read Input, so
	 * INPUT_SELECTED_UNKNOWN displays the same text as INPUT_SELECTED_INPUT.
	 */
	public final static String[] INPUT_SELECTED = { "Invalid", "Embed 1", "Embed 2", "RS-422",
			"Decoder 1 (Mod #1)", "Decoder 2 (Mod #2)", "Last Valid", "Blank", "Generator", "Input", "Input" };
	public final static int INPUT_SELECTED_INVALID = 0;
	public final static int INPUT_SELECTED_EMBED1 = 1;
	public final static int INPUT_SELECTED_EMBED2 = 2;
	public final static int INPUT_SELECTED_RS422 = 3;
	public final static int INPUT_SELECTED_DEC1 = 4;
	public final static int INPUT_SELECTED_DEC2 = 5;
	public final static int INPUT_SELECTED_LAST = 6;
	public final static int INPUT_SELECTED_BLANK = 7;
	public final static int INPUT_SELECTED_GEN = 8;
	public final static int INPUT_SELECTED_INPUT = 9;
	public final static int INPUT_SELECTED_UNKNOWN = 10;
	/**
	 * Values 0 and 1. The PHASE2 naming matches the FORMATS_STR_PHASE2 tables, which add a fifth
	 * column.
	 */
	public final static int PHASE1 = 0;
	public final static int PHASE2 = 1;
	public final static int PRESET_MD_CUSTOM = 0;
    public final static int PRESET_MD_FACTORY1 = 11;
    public final static int PRESET_MD_FACTORY2 = 12;
	public final static String SDID_WARNING = "dSDIDWarning";
	/**
	 * Sixteen keys, index i ending in i + 1, with an _I twin.
	 */
	public final static String[] AUD_MIXER_SHUFFLER = { "aMixerShufflerMode1", "aMixerShufflerMode2",
			"aMixerShufflerMode3", "aMixerShufflerMode4", "aMixerShufflerMode5", "aMixerShufflerMode6",
			"aMixerShufflerMode7", "aMixerShufflerMode8", "aMixerShufflerMode9", "aMixerShufflerMode10",
			"aMixerShufflerMode11", "aMixerShufflerMode12", "aMixerShufflerMode13", "aMixerShufflerMode14",
			"aMixerShufflerMode15", "aMixerShufflerMode16" };
	public final static String[] AUD_MIXER_SHUFFLER_I = { "aMixerShufflerMode1_INFO",
			"aMixerShufflerMode2_INFO", "aMixerShufflerMode3_INFO", "aMixerShufflerMode4_INFO",
			"aMixerShufflerMode5_INFO", "aMixerShufflerMode6_INFO", "aMixerShufflerMode7_INFO",
			"aMixerShufflerMode8_INFO", "aMixerShufflerMode9_INFO", "aMixerShufflerMode10_INFO",
			"aMixerShufflerMode11_INFO", "aMixerShufflerMode12_INFO", "aMixerShufflerMode13_INFO",
			"aMixerShufflerMode14_INFO", "aMixerShufflerMode15_INFO", "aMixerShufflerMode16_INFO" };
	// Upmix+downmix
	public final static String DMIX_APPLY_DN = "dDnMixApplyDn";
	public final static String DMIX_APPLY_DN_INFO = "dDnMixApplyDn_INFO";
	// DUP701 specific
	public final static String DUP701_UP_PASS_SPEED = "dDUPUpPassSpeed";
	/**
	 * UP_PASS and PASS_UP are two different keys whose texts swap the order of Up and Pass.
	 */
	public final static String DUP701_UP_PASS_SPEED_INFO = "dDUPUpPassSpeed_INFO";
	public final static String DUP701_PASS_UP_SPEED = "dDUPPassUpSpeed";
	public final static String DUP701_PASS_UP_SPEED_INFO = "dDUPPassUpSpeed_INFO";
	public final static String DUP701_THRESH = "dDUPThresh";
	public final static String DUP701_THRESH_INFO = "dDUPThresh_INFO";
	public final static String DUP701_DMIX_TYPE = "dDUPDmixType";
	public final static String DUP701_DMIX_TYPE_INFO = "dDUPDmixType_INFO";
	public final static String DUP701_AUTOMAX_TYPE = "dDUP701AutomaxType";
	public final static String DUP_METADATA_SOURCE = "dDUPMetadataSource";
	public final static String DUP_METADATA_SOURCE_INFO = "dDUPMetadataSource_INFO";
	public final static int DUP2_START_VERSION = 1301;
	public final static int DUP2_TYPE = 1;
	public final static int DUP1_TYPE = 0;
	// -----------------------------------
	// DSP700 Audio Processor User Keys

	public final static String[] DSP700_AGC = { "dAGC1-", "dAGC2-" };
	/**
	 * Gate threshold, freeze threshold, output limiter drive and output master each have a Copy
	 * key alongside the main key. Both carry _INFO and are separate strings.
	 */
	public final static String DSP700_GATE_THRESH = "dDSP700GateThresh";
	public final static String DSP700_GATE_THRESH_INFO = "dDSP700GateThresh_INFO";
	public final static String DSP700_GATE_THRESH_COPY = "dDSP700GateThreshCopy";
	public final static String DSP700_GATE_THRESH_COPY_INFO = "dDSP700GateThreshCopy_INFO";
	public final static String DSP700_FREEZE_THRESH = "dDSP700FreezeThresh";
	public final static String DSP700_FREEZE_THRESH_INFO = "dDSP700FreezeThresh_INFO";
	public final static String DSP700_FREEZE_THRESH_COPY = "dDSP700FreezeThreshCopy";
	public final static String DSP700_FREEZE_THRESH_COPY_INFO = "dDSP700FreezeThreshCopy_INFO";
	public final static String DSP700_AGC_RATIO_INPUT = "dDSP700AGCRatioInput";
	public final static String DSP700_AGC_RATIO_INPUT_INFO = "dDSP700AGCRatioInput_INFO";
	public final static String DSP700_AGC_RANGE_INPUT = "dDSP700AGCRangeInput";
	public final static String DSP700_AGC_RANGE_INPUT_INFO = "dDSP700AGCRangeInput_INFO";
	public final static String DSP700_AGC_ATTACK_INPUT = "dDSP700AGCAttackInput";
	public final static String DSP700_AGC_ATTACK_INPUT_INFO = "dDSP700AGCAttackInput_INFO";
	public final static String DSP700_AGC_RELEASE_INPUT = "dDSP700AGCReleaseInput";
	public final static String DSP700_AGC_RELEASE_INPUT_INFO = "dDSP700AGCReleaseInput_INFO";
	public final static String DSP700_AGC_THRESH_INPUT = "dDSP700AGCThreshInput";
	public final static String DSP700_AGC_THRESH_INPUT_INFO = "dDSP700AGCThreshInput_INFO";
	public final static String DSP700_AGC_CTRL = "dDSP700AGCCtrl";
	public final static String DSP700_AGC_CTRL_INFO = "dDSP700AGCCtrl_INFO";
	public final static String DSP700_AGC_CTRL_BYPASS = "dDSP700AGCCtrlBypass";
	public final static String DSP700_AGC_CTRL_BYPASS_INFO = "dDSP700AGCCtrlBypass_INFO";
	/**
	 * Per-band arrays: five bands (B1 to B5) for ratio, attack, release, threshold, limiter
	 * threshold and level, three for the parametric EQ, and two for soft clip. Index i is band i +
	 * 1, and each array has an _INFO twin.
	 */
	public final static String[] DSP700_AGC_RATIO_CTRL = { "dDSP700AGCRatioCtrlB1", "dDSP700AGCRatioCtrlB2",
			"dDSP700AGCRatioCtrlB3", "dDSP700AGCRatioCtrlB4", "dDSP700AGCRatioCtrlB5" };
	public final static String[] DSP700_AGC_RATIO_CTRL_INFO = { "dDSP700AGCRatioCtrlB1_INFO",
			"dDSP700AGCRatioCtrlB2_INFO", "dDSP700AGCRatioCtrlB3_INFO", "dDSP700AGCRatioCtrlB4_INFO",
			"dDSP700AGCRatioCtrlB5_INFO" };
	public final static String[] DSP700_PEQ_FREQ = { "dDSP700PeqFreqB1", "dDSP700PeqFreqB2", "dDSP700PeqFreqB3" };
	public final static String[] DSP700_PEQ_FREQ_INFO = { "dDSP700PeqFreqB1_INFO", "dDSP700PeqFreqB2_INFO",
			"dDSP700PeqFreqB3_INFO" };
	public final static String[] DSP700_PEQ_GAIN = { "dDSP700PeqGainB1", "dDSP700PeqGainB2", "dDSP700PeqGainB3" };
	public final static String[] DSP700_PEQ_GAIN_INFO = { "dDSP700PeqGainB1_INFO", "dDSP700PeqGainB2_INFO",
			"dDSP700PeqGainB3_INFO" };
	public final static String[] DSP700_PEQ_BW = { "dDSP700PeqBwB1", "dDSP700PeqBwB2", "dDSP700PeqBwB3" };
	public final static String[] DSP700_PEQ_BW_INFO = { "dDSP700PeqBwB1_INFO", "dDSP700PeqBwB2_INFO",
			"dDSP700PeqBwB3_INFO" };
	public final static String DSP700_AGC_RATIO_MBAND = "dDSP700AGCRatioMband";
	public final static String DSP700_AGC_RATIO_MBAND_INFO = "dDSP700AGCRatioMband_INFO";
	public final static String DSP700_AGC_RANGE_MBAND = "dDSP700AGCRangeMband";
	public final static String DSP700_AGC_RANGE_MBAND_INFO = "dDSP700AGCRangeMband_INFO";
	public final static String DSP700_AGC_PROG_RELEASE_MBAND = "dDSP700AGCProgReleaseMband";
	public final static String DSP700_AGC_PROG_RELEASE_MBAND_INFO = "dDSP700AGCProgReleaseMband_INFO";
	public final static String[] DSP700_AGC_ATTACK = { "dDSP700AGCAttackB1", "dDSP700AGCAttackB2",
			"dDSP700AGCAttackB3", "dDSP700AGCAttackB4", "dDSP700AGCAttackB5" };
	public final static String[] DSP700_AGC_ATTACK_INFO = { "dDSP700AGCAttackB1_INFO",
			"dDSP700AGCAttackB2_INFO", "dDSP700AGCAttackB3_INFO", "dDSP700AGCAttackB4_INFO",
			"dDSP700AGCAttackB5_INFO" };
	public final static String[] DSP700_AGC_RELEASE = { "dDSP700AGCReleaseB1", "dDSP700AGCReleaseB2",
			"dDSP700AGCReleaseB3", "dDSP700AGCReleaseB4", "dDSP700AGCReleaseB5" };
	public final static String[] DSP700_AGC_RELEASE_INFO = { "dDSP700AGCReleaseB1_INFO",
			"dDSP700AGCReleaseB2_INFO", "dDSP700AGCReleaseB3_INFO", "dDSP700AGCReleaseB4_INFO",
			"dDSP700AGCReleaseB5_INFO" };
	public final static String[] DSP700_AGC_THRESH = { "dDSP700AGCThreshB1", "dDSP700AGCThreshB2",
			"dDSP700AGCThreshB3", "dDSP700AGCThreshB4", "dDSP700AGCThreshB5" };
	public final static String[] DSP700_AGC_THRESH_INFO = { "dDSP700AGCThreshB1_INFO", "dDSP700AGCThreshB2_INFO",
			"dDSP700AGCThreshB3_INFO", "dDSP700AGCThreshB4_INFO", "dDSP700AGCThreshB5_INFO" };
	public final static String[] DSP700_AGC_LIMITER_THRESH = { "dDSP700AGCLimiterThreshB1",
			"dDSP700AGCLimiterThreshB2", "dDSP700AGCLimiterThreshB3", "dDSP700AGCLimiterThreshB4",
			"dDSP700AGCLimiterThreshB5" };
	public final static String[] DSP700_AGC_LIMITER_THRESH_INFO = { "dDSP700AGCLimiterThreshB1_INFO",
			"dDSP700AGCLimiterThreshB2_INFO", "dDSP700AGCLimiterThreshB3_INFO",
			"dDSP700AGCLimiterThreshB4_INFO", "dDSP700AGCLimiterThreshB5_INFO" };
	public final static String[] DSP700_AGC_SOFT_CLIP_THRESH = { "dDSP700SoftClipThreshB1",
			"dDSP700SoftClipThreshB2" };
	public final static String[] DSP700_AGC_SOFT_CLIP_THRESH_INFO = { "dDSP700SoftClipThreshB1_INFO",
			"dDSP700SoftClipThreshB2_INFO" };
	public final static String[] DSP700_MB_LEVEL = { "dDSP700MbLevelB1", "dDSP700MbLevelB2", "dDSP700MbLevelB3",
			"dDSP700MbLevelB4", "dDSP700MbLevelB5" };
	public final static String[] DSP700_MB_LEVEL_INFO = { "dDSP700MbLevelB1_INFO", "dDSP700MbLevelB2_INFO",
			"dDSP700MbLevelB3_INFO", "dDSP700MbLevelB4_INFO", "dDSP700MbLevelB5_INFO" };
	public final static String DSP700_OUT_LIMITER_DRIVE = "dDSP700OutLimiterDrive";
	public final static String DSP700_OUT_LIMITER_DRIVE_INFO = "dDSP700OutLimiterDrive_INFO";
	public final static String DSP700_OUT_LIMITER_DRIVE_COPY = "dDSP700OutLimiterDriveCopy";
	public final static String DSP700_OUT_LIMITER_DRIVE_COPY_INFO = "dDSP700OutLimiterDriveCopy_INFO";
	public final static String DSP700_OUT_MASTER = "dDSP700OutMaster";
	public final static String DSP700_OUT_MASTER_INFO = "dDSP700OutMaster_INFO";
	public final static String DSP700_OUT_MASTER_COPY = "dDSP700OutMasterCopy";
	public final static String DSP700_OUT_MASTER_COPY_INFO = "dDSP700OutMasterCopy_INFO";
	public final static String DSP700_PRESET = "dDSP700Preset";
	public final static String DSP700_PRESET_INFO = "dDSP700Preset_INFO";
	public final static String DSP700_LOAD_PRESET = "dDSP700LoadPreset";
	public final static String DSP700_LOAD_PRESET_INFO = "dDSP700LoadPreset_INFO";
	public final static String DSP700_CURRENT_PRESET = "dDSP700CurrentPreset";
	public final static String DSP700_CURRENT_PRESET_INFO = "dDSP700CurrentPreset_INFO";
	/**
	 * Six preset names. CUSTOM_STR below is a separate label and is not in this list.
	 */
	public final static String[] DSP700_PRESETS = { "TV_5B_GEN", "TV_5B_LIGHT", "TV_5B_HEAVY",
			"TV_5B_LOUD", "ITU_LOUD_LMT", "PROTECT_LMT" };
	public final static String CUSTOM_STR = "Custom";
	public final static String DUP_L2_SELECT = "dDUPL2Select";
	public final static String DUP_L2_SELECT_INFO = "dDUPL2Select_INFO";
	public final static String DUP_R2_SELECT = "dDUPR2Select";
	public final static String DUP_R2_SELECT_INFO = "dDUPR2Select_INFO";
	/**
	 * Fifty-three ratio labels. Up to index 24 (3.4 : 1) each step adds 0.1; after that the steps
	 * grow unevenly, from 3.6 at 25 to 100.0 at 52. A label's index therefore cannot be computed
	 * from its ratio and must be found by position.
	 */
	public final static String[] DSP700_RATIO_TABLE = { "1.0 : 1", "1.1 : 1", "1.2 : 1", "1.3 : 1", "1.4 : 1",
			"1.5 : 1", "1.6 : 1", "1.7 : 1", "1.8 : 1", "1.9 : 1", "2.0 : 1", "2.1 : 1", "2.2 : 1", "2.3 : 1",
			"2.4 : 1", "2.5 : 1", "2.6 : 1", "2.7 : 1", "2.8 : 1", "2.9 : 1", "3.0 : 1", "3.1 : 1", "3.2 : 1",
			"3.3 : 1", "3.4 : 1", "3.6 : 1", "3.7 : 1", "3.8 : 1", "4.0 : 1", "4.2 : 1", "4.3 : 1", "4.5 : 1",
			"4.8 : 1", "5.0 : 1", "5.3 : 1", "5.6 : 1", "5.9 : 1", "6.3 : 1", "6.7 : 1", "7.1 : 1", "7.7 : 1",
			"8.3 : 1", "9.1 : 1", "10.0 : 1", "11.1 : 1", "12.5 : 1", "14.3 : 1", "16.7 : 1", "20.0 : 1",
			"25.0 : 1", "33.3 : 1", "50.0 : 1", "100.0 : 1" };
	// -----------------------------------

	public final static String DOLBY_DELAY_STR = "dDolbyDelayStr";
	public final static String DOLBY_PROGRAM_ASSIGNMENTS_STR = "dDolbyProgAssignStr";
	public final static String DOLBY_AUX_PROGRAM_ASSIGNMENTS_STR = "dDolbyAuxProgAssignStr";
	/**
	 * Its twin IN2_STATUS_RCP opens the comma-separated String declaration below.
	 */
	public final static String IN1_STATUS_RCP = "dIn1StRCP";


  /**
   * One declaration statement defines five String constants. Each name is its own public static
   * final field, and none is an array because no brackets follow any of the names.
   */
  String
      IN2_STATUS_RCP = "dIn2StRCP",
      H_V_SIZE_OUT_HD = "vHVSizeOutHD",
      H_V_SIZE_OUT_HD_INFO = "vHVSizeOutHD_INFO",
      H_V_SIZE_OUT_SD = "vHVSizeOutSD",
      H_V_SIZE_OUT_SD_INFO = "vHVSizeOutSD_INFO";
  /**
   * Fifteen positions into AFD_NAME_SMPTE, in the order of AFD_NAME_NORMALIZED. The first eight
   * are 4:3 codes (8, 10, 11, 13, 14, 4, 2, 3); the last seven are 16 plus a 16:9 code, so 24 is
   * 16:9_8 and 31 is 16:9_15. Length and order must match AFD_NAME_NORMALIZED and its RCP twin.
   */
  int AFD_XVP1801_TO_SMPTE_CONV_TABLE[] = {
      8, 10, 11, 13, 14,
      4, 2, 3, 24, 25, 27, 30, 29, 31, 26

  };
  /**
   * Values 0 to 5 are consecutive in the name order 2, 4, 6, 8, 16, 32, so each value is the
   * button's position, not the number in its name.
   */
  int OPT_AGC_2 = 0,
      OPT_AGC_4 = 1,
      OPT_AGC_6 = 2,
      OPT_AGC_8 = 3,
      OPT_AGC_16 = 4,
      OPT_AGC_32 = 5,
      OPT_AGC_NOT_ACTIVATED = 6; // No button is active
  /**
   * One statement declares many array constants, and each name carries its own brackets; dropping
   * them from a name would make it a plain String that fails to compile against its array
   * initializer. Every per-program array here has four entries, index p for PGM p + 1, except
   * AGC_CHANNELS and its _INFO twin, which have sixteen channel keys.
   */
  String AGC_CHANNEL_PGM[] = {"aAgcChPGM1", "aAgcChPGM2", "aAgcChPGM3", "aAgcChPGM4"},
         AGC_CHANNEL_PGM_INFO[] = {"aAgcChPGM1_INFO", "aAgcChPGM2_INFO", "aAgcChPGM3_INFO", "aAgcChPGM4_INFO"},
         AGC_CHANNELS[] = {"aAgcCh1", "aAgcCh2", "aAgcCh3", "aAgcCh4", "aAgcCh5", "aAgcCh6", "aAgcCh7", "aAgcCh8",
                           "aAgcCh9", "aAgcCh10", "aAgcCh11", "aAgcCh12", "aAgcCh13", "aAgcCh14", "aAgcCh15", "aAgcCh16"},
         AGC_CHANNELS_INFO[] = {"aAgcCh1_INFO", "aAgcCh2_INFO", "aAgcCh3_INFO", "aAgcCh4_INFO", "aAgcCh5_INFO",
                                "aAgcCh6_INFO", "aAgcCh7_INFO", "aAgcCh8_INFO", "aAgcCh9_INFO", "aAgcCh10_INFO",
                                "aAgcCh11_INFO", "aAgcCh12_INFO", "aAgcCh13_INFO", "aAgcCh14_INFO", "aAgcCh15_INFO", "aAgcCh16_INFO"},
         AGC_LOUDNESS_MNTR[] = {"aAgcLoudnessMntrPGM1", "aAgcLoudnessMntrPGM2", "aAgcLoudnessMntrPGM3", "aAgcLoudnessMntrPGM4"},
         AGC_LOUDNESS_MNTR_INFO[] = {"aAgcLoudnessMntrPGM1_INFO", "aAgcLoudnessMntrPGM2_INFO", "aAgcLoudnessMntrPGM3_INFO",
                                     "aAgcLoudnessMntrPGM4_INFO"
         },
         AGC_ALC_BYPASS[] = {"aAgcAlcBypassPGM1", "aAgcAlcBypassPGM2", "aAgcAlcBypassPGM3", "aAgcAlcBypassPGM4"},
         AGC_ALC_BYPASS_INFO[] = {"aAgcAlcBypassPGM1_INFO", "aAgcAlcBypassPGM2_INFO", "aAgcAlcBypassPGM3_INFO", "aAgcAlcBypassPGM4_INFO"},
         AGC_FAST_MODE_ENABLED[] = {"aAgcFastModeEnabledPGM1", "aAgcFastModeEnabledPGM2", "aAgcFastModeEnabledPGM3", "aAgcFastModeEnabledPGM4"},
         AGC_FAST_MODE_ENABLED_INFO[] = {"aAgcFastModeEnabledPGM1_INFO", "aAgcFastModeEnabledPGM2_INFO", "aAgcFastModeEnabledPGM3_INFO",
                                         "aAgcFastModeEnabledPGM4_INFO"
         },
         AGC_TRANS_MODE_ENABLED[] = {"aAgcTransModeEnabledPGM1", "aAgcTransModeEnabledPGM2", "aAgcTransModeEnabledPGM3",
                                     "aAgcTransModeEnabledPGM4"
         },
         AGC_TRANS_MODE_ENABLED_INFO[] = {"aAgcTransModeEnabledPGM1_INFO", "aAgcTransModeEnabledPGM2_INFO", "aAgcTransModeEnabledPGM3_INFO",
                                          "aAgcTransModeEnabledPGM4_INFO"
         },
         AGC_ITU_FILER_ENABLED[] = {"aAgcITUFilterEnabledPGM1", "aAgcITUFilterEnabledPGM2", "aAgcITUFilterEnabledPGM3", "aAgcITUFilterEnabledPGM4"},
         AGC_ITU_FILER_ENABLED_INFO[] = {"aAgcITUFilterEnabledPGM1_INFO", "aAgcITUFilterEnabledPGM2_INFO", "aAgcITUFilterEnabledPGM3_INFO",
                                         "aAgcITUFilterEnabledPGM4_INFO"
         },
         AGC_TARGET_LOUDNESS[] = {"aAgcTargetLoudnessPGM1", "aAgcTargetLoudnessPGM2", "aAgcTargetLoudnessPGM3",
                                  "aAgcTargetLoudnessPGM4"
         },
         AGC_TARGET_LOUDNESS_INFO[] = {"aAgcTargetLoudnessPGM1_INFO", "aAgcTargetLoudnessPGM2_INFO", "aAgcTargetLoudnessPGM3_INFO",
                                       "aAgcTargetLoudnessPGM4_INFO"},
         AGC_GATE_THRESHOLD[] = {"aAgcGateThresholdPGM1", "aAgcGateThresholdPGM2", "aAgcGateThresholdPGM3", "aAgcGateThresholdPGM4"},
         AGC_GATE_THRESHOLD_INFO[] = {"aAgcGateThresholdPGM1_INFO", "aAgcGateThresholdPGM2_INFO", "aAgcGateThresholdPGM3_INFO",
                                      "aAgcGateThresholdPGM4_INFO"
         },
         AGC_PRE_AMP_LEVEL[] = {"aAgcPreAmpLevelPGM1", "aAgcPreAmpLevelPGM2", "aAgcPreAmpLevelPGM3", "aAgcPreAmpLevelPGM4"},
         AGC_PRE_AMP_LEVEL_INFO[] = {"aAgcPreAmpLevelPGM1_INFO", "aAgcPreAmpLevelPGM2_INFO", "aAgcPreAmpLevelPGM3_INFO", "aAgcPreAmpLevelPGM4_INFO"},

  AGC_ALC_RESPONSE_TIME[] = {"aAgcAlcRespTimePGM1", "aAgcAlcRespTimePGM2", "aAgcAlcRespTimePGM3", "aAgcAlcRespTimePGM4"},
         AGC_ALC_RESPONSE_TIME_INFO[] = {"aAgcAlcRespTimePGM1_INFO", "aAgcAlcRespTimePGM2_INFO", "aAgcAlcRespTimePGM3_INFO",
                                         "aAgcAlcRespTimePGM4_INFO"
         },
         AGC_FAST_MODE_THRESHOLD[] = {"aAgcFastModeThresholdPGM1", "aAgcFastModeThresholdPGM2", "aAgcFastModeThresholdPGM3",
                                      "aAgcFastModeThresholdPGM4"
         },
         AGC_FAST_MODE_THRESHOLD_INFO[] = {"aAgcFastModeThresholdPGM1_INFO", "aAgcFastModeThresholdPGM2_INFO",
                                           "aAgcFastModeThresholdPGM3_INFO", "aAgcFastModeThresholdPGM4_INFO"
         },
         AGC_TRANS_MODE_RESPONSE[] = {"aAgcTransModeResponsePGM1", "aAgcTransModeResponsePGM2", "aAgcTransModeResponsePGM3",
                                      "aAgcTransModeResponsePGM4"
         },
         AGC_TRANS_MODE_RESPONSE_INFO[] = {"aAgcTransModeResponsePGM1_INFO", "aAgcTransModeResponsePGM2_INFO", "aAgcTransModeResponsePGM3_INFO",
                                           "aAgcTransModeResponsePGM4_INFO"
         },

  AGC_TRANS_MODE_THRESHOLD[] = {"aAgcTransModeThresholdPGM1", "aAgcTransModeThresholdPGM2", "aAgcTransModeThresholdPGM3",
                                "aAgcTransModeThresholdPGM4"
  };
  /**
   * Declared in its own statement after the chain above closes, but with the same four-program
   * layout.
   */
  String AGC_TRANS_MODE_THRESHOLD_INFO[] = {"aAgcTransModeThresholdPGM1_INFO", "aAgcTransModeThresholdPGM2_INFO", "aAgcTransModeThresholdPGM3_INFO",
                                            "aAgcTransModeThresholdPGM4_INFO"};
  int AGC_PGM_CH_MAP[] =
      {
          0, 1, 2, 3, 4, 6, 8
      };
  /**
   * Preset load, save, current, list and load-save keys per program: four entries each, with _INFO
   * twins in the same order.
   */
  String AGC_LOAD_PRESET[] = {"aAgcLoadPresetPGM1", "aAgcLoadPresetPGM2", "aAgcLoadPresetPGM3", "aAgcLoadPresetPGM4"},
         AGC_LOAD_PRESET_INFO[] = {"aAgcLoadPresetPGM1_INFO", "aAgcLoadPresetPGM2_INFO", "aAgcLoadPresetPGM3_INFO", "aAgcLoadPresetPGM4_INFO"},
         AGC_SAVE_PRESET[] = {"aAgcSavePresetPGM1", "aAgcSavePresetPGM2", "aAgcSavePresetPGM3", "aAgcSavePresetPGM4"},
         AGC_SAVE_PRESET_INFO[] = {"aAgcSavePresetPGM1_INFO", "aAgcSavePresetPGM2_INFO", "aAgcSavePresetPGM3_INFO", "aAgcSavePresetPGM4_INFO"},
         AGC_CURRENT_PRESET[] = {"aAgcCurrentPresetPGM1", "aAgcCurrentPresetPGM2", "aAgcCurrentPresetPGM3", "aAgcCurrentPresetPGM4"},
         AGC_CURRENT_PRESET_INFO[] = {"aAgcCurrentPresetPGM1_INFO", "aAgcCurrentPresetPGM2_INFO", "aAgcCurrentPresetPGM3_INFO",
                                      "aAgcCurrentPresetPGM4_INFO"
         },
         AGC_PRESETS[] = {"aAgcPresetPGM1", "aAgcPresetPGM2", "aAgcPresetPGM3", "aAgcPresetPGM4"},
         AGC_PRESETS_INFO[] = {"aAgcPresetPGM1_INFO", "aAgcPresetPGM2_INFO", "aAgcPresetPGM3_INFO", "aAgcPresetPGM4_INFO"},
         AGC_PRESET_LOAD_SAVE[] = {"aAgcPresetLoadSavePGM1", "aAgcPresetLoadSavePGM2", "aAgcPresetLoadSavePGM3", "aAgcPresetLoadSavePGM4"},
         AGC_PRESET_LOAD_SAVE_INFO[] = {"aAgcPresetLoadSavePGM1_INFO", "aAgcPresetLoadSavePGM2_INFO", "aAgcPresetLoadSavePGM3_INFO",
                                        "aAgcPresetLoadSavePGM4_INFO"
         };
  // Instant loudness
  String INSTANT_LOUDNESS_UPDATE = "dInstantLoudness",
         INSTANT_LOUDNESS_UPDATE_IN_PGM = "dInstantLoudnessInPGM",
         INSTANT_LOUDNESS_UPDATE_OUT_PGM = "dInstantLoudnessOutPGM",
         INSTANT_LOUDNESS_UPDATE_PGM[][] = {
             {"dInstantLoudnessInPGM1", "dInstantLoudnessOutPGM1"},
             {"dInstantLoudnessInPGM2", "dInstantLoudnessOutPGM2"},
             {"dInstantLoudnessInPGM3", "dInstantLoudnessOutPGM3"},
             {"dInstantLoudnessInPGM4", "dInstantLoudnessOutPGM4"}
         },
         INSTANT_LOUDNESS_UPDATE_JA = "dInstantLoudnessJA",
         INSTANT_LOUDNESS_UPDATE_JA_IN[] = {
             "dInstantLoudnessJAInPGM1", "dInstantLoudnessJAInPGM2", "dInstantLoudnessJAInPGM3",
             "dInstantLoudnessJAInPGM4", "dInstantLoudnessJAInPGM5", "dInstantLoudnessJAInPGM6",
             "dInstantLoudnessJAInPGM7", "dInstantLoudnessJAInPGM8"
         },
         INSTANT_LOUDNESS_UPDATE_JA_IN_BIND[] = {
             "dInstantLoudnessJAInPGM1Bind", "dInstantLoudnessJAInPGM2Bind",
             "dInstantLoudnessJAInPGM3Bind", "dInstantLoudnessJAInPGM4Bind",
             "dInstantLoudnessJAInPGM5Bind", "dInstantLoudnessJAInPGM6Bind",
             "dInstantLoudnessJAInPGM7Bind", "dInstantLoudnessJAInPGM8Bind",

             "dInstantLoudnessJAInPGM1LFEBind",  // LFE, C and Ls/Rs channels
             "dInstantLoudnessJAInPGM1CBind",
             "dInstantLoudnessJAInPGM1LsRsBind"
         },
         INSTANT_LOUDNESS_UPDATE_JA_OUT[] = {
             "dInstantLoudnessJAOutPGM1", "dInstantLoudnessJAOutPGM2", "dInstantLoudnessJAOutPGM3",
             "dInstantLoudnessJAOutPGM4", "dInstantLoudnessJAOutPGM5", "dInstantLoudnessJAOutPGM6",
             "dInstantLoudnessJAOutPGM7", "dInstantLoudnessJAOutPGM8"
         },
         INSTANT_LOUDNESS_UPDATE_JA_OUT_BIND[] = {
             "dInstantLoudnessJAOutPGM1Bind", "dInstantLoudnessJAOutPGM2Bind", "dInstantLoudnessJAOutPGM3Bind",
             "dInstantLoudnessJAOutPGM4Bind", "dInstantLoudnessJAOutPGM5Bind", "dInstantLoudnessJAOutPGM6Bind",
             "dInstantLoudnessJAOutPGM7Bind", "dInstantLoudnessJAOutPGM8Bind",

             "dInstantLoudnessJAOutPGM1LFEBind",  // LFE, C and Ls/Rs channels
             "dInstantLoudnessJAOutPGM1CBind",
             "dInstantLoudnessJAOutPGM1LsRsBind"
         },

         INSTANT_LOUDNESS_UPDATE_JA_CORRECTION[] = {
             "dInstantLoudnessJACorrPGM1", "dInstantLoudnessJACorrPGM2", "dInstantLoudnessJACorrPGM3",
             "dInstantLoudnessJACorrPGM4", "dInstantLoudnessJACorrPGM5", "dInstantLoudnessJACorrPGM6",
             "dInstantLoudnessJACorrPGM7", "dInstantLoudnessJACorrPGM8"},
         INSTANT_LOUDNESS_UPDATE_JA_CORRECTION_BIND[] = {
             "dInstantLoudnessJACorrPGM1Bind", "dInstantLoudnessJACorrPGM2Bind",
             "dInstantLoudnessJACorrPGM3Bind", "dInstantLoudnessJACorrPGM4Bind",
             "dInstantLoudnessJACorrPGM5Bind", "dInstantLoudnessJACorrPGM6Bind",
             "dInstantLoudnessJACorrPGM7Bind", "dInstantLoudnessJACorrPGM8Bind",

             "dInstantLoudnessJACorrPGM1LFEBind",  // LFE, C and Ls/Rs channels
             "dInstantLoudnessJACorrPGM1CBind",
             "dInstantLoudnessJACorrPGM1LsRsBind"
         },

         INSTANT_LOUDNESS_UPDATE_JA_LIMITER[] = {
             "dInstantLoudnessJALimPGM1", "dInstantLoudnessJALimPGM2", "dInstantLoudnessJALimPGM3",
             "dInstantLoudnessJALimPGM4", "dInstantLoudnessJALimPGM5", "dInstantLoudnessJALimPGM6",
             "dInstantLoudnessJALimPGM7", "dInstantLoudnessJALimPGM8"},

         INSTANT_LOUDNESS_UPDATE_JA_LIMITER_BIND[] = {
             "dInstantLoudnessJALimPGM1Bind", "dInstantLoudnessJALimPGM2Bind", "dInstantLoudnessJALimPGM3Bind",
             "dInstantLoudnessJALimPGM4Bind", "dInstantLoudnessJALimPGM5Bind", "dInstantLoudnessJALimPGM6Bind",
             "dInstantLoudnessJALimPGM7Bind", "dInstantLoudnessJALimPGM8Bind",

             "dInstantLoudnessJALimPGM1LFEBind",  // LFE, C and Ls/Rs channels
             "dInstantLoudnessJALimPGM1CBind",
             "dInstantLoudnessJALimPGM1LsRsBind"
         };
  /**
   * A mixed statement. FACTORY_ALC and the two limiter-threshold names are arrays because brackets
   * follow them. BYPASS_RELAY, its _INFO and the two option-status keys are plain Strings, and the
   * DSP700 input-gain arrays go back to bracketed names.
   */
  String FACTORY_ALC[] = {"Factory Light", "Factory Standard", "Factory Heavy"},

  // ALC Parameters //
    AGC_LIMITER_THRESHOLD[] = {"aAgcLimiterThresholdPGM1", "aAgcLimiterThresholdPGM2", "aAgcLimiterThresholdPGM3", "aAgcLimiterThresholdPGM4"},
         AGC_LIMITER_THRESHOLD_INFO[] = {"aAgcLimiterThresholdPGM1_INFO", "aAgcLimiterThresholdPGM2_INFO", "aAgcLimiterThresholdPGM3_INFO", "aAgcLimiterThresholdPGM4_INFO"},

  BYPASS_RELAY = "dBypassRealy",
         BYPASS_RELAY_INFO = "dBypassRealy_INFO",

  LOUDNESS_OPTION_STATUS_INFO = "dLoudOptStatus_INFO",
         ALC_OPTION_STATUS_INFO = "dALCOptStatus_INFO",

  // DSP700 JA AGCs
  DSP700_JA_INPUT_GAIN[] = {"dDSP700JaInputGainPGM1", "dDSP700JaInputGainPGM2", "dDSP700JaInputGainPGM3", "dDSP700JaInputGainPGM4",
      "dDSP700JaInputGainPGM5", "dDSP700JaInputGainPGM6", "dDSP700JaInputGainPGM7", "dDSP700JaInputGainPGM8"},

  DSP700_JA_INPUT_GAIN_BIND[] = {"dDSP700JaInputGainPGM1Bind", "dDSP700JaInputGainPGM2Bind", "dDSP700JaInputGainPGM3Bind", "dDSP700JaInputGainPGM4Bind",
      "dDSP700JaInputGainPGM5Bind", "dDSP700JaInputGainPGM6Bind", "dDSP700JaInputGainPGM7Bind", "dDSP700JaInputGainPGM8Bind",

      // LFE, C and Ls/Rs channels
      "dDSP700JaInputGainPGM1LFEBind", "dDSP700JaInputGainPGM1CBind", "dDSP700JaInputGainPGM1LsRsBind"
  };
  /**
   * For each DSP700 JA parameter, the plain and _I arrays have eight entries (PGM1 to PGM8), while
   * the _BIND array has eleven: the eight program keys, then three PGM1 keys for LFE, C and Ls/Rs.
   * Indexes 8 to 10 exist only in the _BIND arrays, so a loop over a _BIND array must not read the
   * plain or _I array at the same index past 7.
   */
  String DSP700_JA_INPUT_GAIN_I[] = {"dDSP700JaInputGainPGM1_INFO", "dDSP700JaInputGainPGM2_INFO", "dDSP700JaInputGainPGM3_INFO", "dDSP700JaInputGainPGM4_INFO",
      "dDSP700JaInputGainPGM5_INFO", "dDSP700JaInputGainPGM6_INFO", "dDSP700JaInputGainPGM7_INFO", "dDSP700JaInputGainPGM8_INFO"},
         DSP700_JA_TARGET_LOUDNESS[] = {"dDSP700JaTargetLoudnessPGM1", "dDSP700JaTargetLoudnessPGM2", "dDSP700JaTargetLoudnessPGM3", "dDSP700JaTargetLoudnessPGM4",
             "dDSP700JaTargetLoudnessPGM5", "dDSP700JaTargetLoudnessPGM6", "dDSP700JaTargetLoudnessPGM7", "dDSP700JaTargetLoudnessPGM8"},
  DSP700_JA_TARGET_LOUDNESS_BIND[] = {"dDSP700JaTargetLoudnessPGM1Bind", "dDSP700JaTargetLoudnessPGM2Bind", "dDSP700JaTargetLoudnessPGM3Bind",
      "dDSP700JaTargetLoudnessPGM4Bind",
      "dDSP700JaTargetLoudnessPGM5Bind", "dDSP700JaTargetLoudnessPGM6Bind", "dDSP700JaTargetLoudnessPGM7Bind", "dDSP700JaTargetLoudnessPGM8Bind",
      // LFE, C and Ls/Rs channels
      "dDSP700JaTargetLoudnessPGM1LFEBind", "dDSP700JaTargetLoudnessPGM1CBind", "dDSP700JaTargetLoudnessPGM1LsRsBind"
  };
  /**
   * Same chained style: DSP700_JA_TARGET_LOUDNESS_I and DSP700_JA_ZERO_GAIN_ZONE are eight-entry
   * arrays. The zero-gain-zone _BIND and _I arrays follow as separate statements with explicit
   * modifiers.
   */
  String DSP700_JA_TARGET_LOUDNESS_I[] = {"dDSP700JaTargetLoudnessPGM1_INFO", "dDSP700JaTargetLoudnessPGM2_INFO", "dDSP700JaTargetLoudnessPGM3_INFO", "dDSP700JaTargetLoudnessPGM4_INFO",
      "dDSP700JaTargetLoudnessPGM5_INFO", "dDSP700JaTargetLoudnessPGM6_INFO", "dDSP700JaTargetLoudnessPGM7_INFO", "dDSP700JaTargetLoudnessPGM8_INFO"},
         DSP700_JA_ZERO_GAIN_ZONE[] = {"dDSP700JaZeroGainZonePGM1", "dDSP700JaZeroGainZonePGM2", "dDSP700JaZeroGainZonePGM3", "dDSP700JaZeroGainZonePGM4",
             "dDSP700JaZeroGainZonePGM5", "dDSP700JaZeroGainZonePGM6", "dDSP700JaZeroGainZonePGM7", "dDSP700JaZeroGainZonePGM8"};


	// DSP700
	public final static String[] DSP700_JA_ZERO_GAIN_ZONE_BIND = { "dDSP700JaZeroGainZonePGM1Bind", "dDSP700JaZeroGainZonePGM2Bind", "dDSP700JaZeroGainZonePGM3Bind", "dDSP700JaZeroGainZonePGM4Bind", "dDSP700JaZeroGainZonePGM5Bind", "dDSP700JaZeroGainZonePGM6Bind", "dDSP700JaZeroGainZonePGM7Bind", "dDSP700JaZeroGainZonePGM8Bind", "dDSP700JaZeroGainZonePGM1LFEBind", "dDSP700JaZeroGainZonePGM1CBind", "dDSP700JaZeroGainZonePGM1LsRsBind" };
	public final static String[] DSP700_JA_ZERO_GAIN_ZONE_I = { "dDSP700JaZeroGainZonePGM1_INFO", "dDSP700JaZeroGainZonePGM2_INFO", "dDSP700JaZeroGainZonePGM3_INFO", "dDSP700JaZeroGainZonePGM4_INFO", "dDSP700JaZeroGainZonePGM5_INFO", "dDSP700JaZeroGainZonePGM6_INFO", "dDSP700JaZeroGainZonePGM7_INFO", "dDSP700JaZeroGainZonePGM8_INFO" };
	/**
	 * The Below variant of the zero gain zone has its own eight-entry key and _I arrays and an
	 * eleven-entry _BIND array, the same layout as the other JA parameters.
	 */
	public final static String[] DSP700_JA_ZERO_GAIN_ZONE_B = { "dDSP700JaZeroGainZoneBelowPGM1", "dDSP700JaZeroGainZoneBelowPGM2",	"dDSP700JaZeroGainZoneBelowPGM3", "dDSP700JaZeroGainZoneBelowPGM4", "dDSP700JaZeroGainZoneBelowPGM5", "dDSP700JaZeroGainZoneBelowPGM6", "dDSP700JaZeroGainZoneBelowPGM7", "dDSP700JaZeroGainZoneBelowPGM8" };
	public final static String[] DSP700_JA_ZERO_GAIN_ZONE_B_BIND = { "dDSP700JaZeroGainZoneBelowPGM1Bind", "dDSP700JaZeroGainZoneBelowPGM2Bind", "dDSP700JaZeroGainZoneBelowPGM3Bind", "dDSP700JaZeroGainZoneBelowPGM4Bind", "dDSP700JaZeroGainZoneBelowPGM5Bind", "dDSP700JaZeroGainZoneBelowPGM6Bind", "dDSP700JaZeroGainZoneBelowPGM7Bind", "dDSP700JaZeroGainZoneBelowPGM8Bind", "dDSP700JaZeroGainZoneBelowPGM1LFEBind", "dDSP700JaZeroGainZoneBelowPGM1CBind", "dDSP700JaZeroGainZoneBelowPGM1LsRsBind" };
	public final static String[] DSP700_JA_ZERO_GAIN_ZONE_B_I = { "dDSP700JaZeroGainZoneBelowPGM1_INFO", "dDSP700JaZeroGainZoneBelowPGM2_INFO",	"dDSP700JaZeroGainZoneBelowPGM3_INFO", "dDSP700JaZeroGainZoneBelowPGM4_INFO", "dDSP700JaZeroGainZoneBelowPGM5_INFO", "dDSP700JaZeroGainZoneBelowPGM6_INFO", "dDSP700JaZeroGainZoneBelowPGM7_INFO", "dDSP700JaZeroGainZoneBelowPGM8_INFO" };
	/**
	 * Freeze level, silent level, max gain, release time, bypass, transient max, transient
	 * response, limiter processing and limiter peak level all repeat the eight, eleven, eight
	 * pattern. DSP700_JA_CHANNEL and its _I twin are the only pair here with no _BIND array.
	 */
	public final static String[] DSP700_JA_FREEZE_LEVEL = { "dDSP700JaFreezeLevelPGM1", "dDSP700JaFreezeLevelPGM2", "dDSP700JaFreezeLevelPGM3", "dDSP700JaFreezeLevelPGM4", "dDSP700JaFreezeLevelPGM5", "dDSP700JaFreezeLevelPGM6", "dDSP700JaFreezeLevelPGM7", "dDSP700JaFreezeLevelPGM8" };
	public final static String[] DSP700_JA_FREEZE_LEVEL_BIND = { "dDSP700JaFreezeLevelPGM1Bind", "dDSP700JaFreezeLevelPGM2Bind", "dDSP700JaFreezeLevelPGM3Bind", "dDSP700JaFreezeLevelPGM4Bind", "dDSP700JaFreezeLevelPGM5Bind", "dDSP700JaFreezeLevelPGM6Bind", "dDSP700JaFreezeLevelPGM7Bind", "dDSP700JaFreezeLevelPGM8Bind", "dDSP700JaFreezeLevelPGM1LFEBind", "dDSP700JaFreezeLevelPGM1CBind", "dDSP700JaFreezeLevelPGM1LsRsBind" };
	public final static String[] DSP700_JA_FREEZE_LEVEL_I = { "dDSP700JaFreezeLevelPGM1_INFO", "dDSP700JaFreezeLevelPGM2_INFO", "dDSP700JaFreezeLevelPGM3_INFO", "dDSP700JaFreezeLevelPGM4_INFO", "dDSP700JaFreezeLevelPGM5_INFO", "dDSP700JaFreezeLevelPGM6_INFO", "dDSP700JaFreezeLevelPGM7_INFO", "dDSP700JaFreezeLevelPGM8_INFO" };
	public final static String[] DSP700_JA_SILENT_LEVEL = { "dDSP700JaSilentLevelPGM1", "dDSP700JaSilentLevelPGM2", "dDSP700JaSilentLevelPGM3", "dDSP700JaSilentLevelPGM4", "dDSP700JaSilentLevelPGM5", "dDSP700JaSilentLevelPGM6", "dDSP700JaSilentLevelPGM7", "dDSP700JaSilentLevelPGM8" };
	public final static String[] DSP700_JA_SILENT_LEVEL_BIND = { "dDSP700JaSilentLevelPGM1Bind", "dDSP700JaSilentLevelPGM2Bind", "dDSP700JaSilentLevelPGM3Bind", "dDSP700JaSilentLevelPGM4Bind", "dDSP700JaSilentLevelPGM5Bind", "dDSP700JaSilentLevelPGM6Bind", "dDSP700JaSilentLevelPGM7Bind", "dDSP700JaSilentLevelPGM8Bind", "dDSP700JaSilentLevelPGM1LFEBind", "dDSP700JaSilentLevelPGM1CBind", "dDSP700JaSilentLevelPGM1LsRsBind" };
	public final static String[] DSP700_JA_SILENT_LEVEL_I = { "dDSP700JaSilentLevelPGM1_INFO", "dDSP700JaSilentLevelPGM2_INFO", "dDSP700JaSilentLevelPGM3_INFO", "dDSP700JaSilentLevelPGM4_INFO", "dDSP700JaSilentLevelPGM5_INFO", "dDSP700JaSilentLevelPGM6_INFO", "dDSP700JaSilentLevelPGM7_INFO", "dDSP700JaSilentLevelPGM8_INFO" };
	public final static String[] DSP700_JA_MAX_GAIN = { "dDSP700JaMaxGainPGM1", "dDSP700JaMaxGainPGM2", "dDSP700JaMaxGainPGM3", "dDSP700JaMaxGainPGM4", "dDSP700JaMaxGainPGM5", "dDSP700JaMaxGainPGM6", "dDSP700JaMaxGainPGM7", "dDSP700JaMaxGainPGM8" };
	public final static String[] DSP700_JA_MAX_GAIN_BIND = { "dDSP700JaMaxGainPGM1Bind", "dDSP700JaMaxGainPGM2Bind", "dDSP700JaMaxGainPGM3Bind", "dDSP700JaMaxGainPGM4Bind", "dDSP700JaMaxGainPGM5Bind", "dDSP700JaMaxGainPGM6Bind", "dDSP700JaMaxGainPGM7Bind", "dDSP700JaMaxGainPGM8Bind", "dDSP700JaMaxGainPGM1LFEBind", "dDSP700JaMaxGainPGM1CBind", "dDSP700JaMaxGainPGM1LsRsBind" };
	public final static String[] DSP700_JA_MAX_GAIN_I = { "dDSP700JaMaxGainPGM1_INFO", "dDSP700JaMaxGainPGM2_INFO", "dDSP700JaMaxGainPGM3_INFO", "dDSP700JaMaxGainPGM4_INFO", "dDSP700JaMaxGainPGM5_INFO", "dDSP700JaMaxGainPGM6_INFO", "dDSP700JaMaxGainPGM7_INFO", "dDSP700JaMaxGainPGM8_INFO" };
	public final static String[] DSP700_JA_RELEASE_TIME = { "dDSP700JaRelTimePGM1", "dDSP700JaRelTimePGM2", "dDSP700JaRelTimePGM3", "dDSP700JaRelTimePGM4", "dDSP700JaRelTimePGM5", "dDSP700JaRelTimePGM6", "dDSP700JaRelTimePGM7", "dDSP700JaRelTimePGM8" };
	public final static String[] DSP700_JA_RELEASE_TIME_BIND = { "dDSP700JaRelTimePGM1Bind", "dDSP700JaRelTimePGM2Bind", "dDSP700JaRelTimePGM3Bind", "dDSP700JaRelTimePGM4Bind", "dDSP700JaRelTimePGM5Bind", "dDSP700JaRelTimePGM6Bind", "dDSP700JaRelTimePGM7Bind", "dDSP700JaRelTimePGM8Bind", "dDSP700JaRelTimePGM1LFEBind", "dDSP700JaRelTimePGM1CBind", "dDSP700JaRelTimePGM1LsRsBind" };
	public final static String[] DSP700_JA_RELEASE_TIME_I = { "dDSP700JaRelTimePGM1_INFO", "dDSP700JaRelTimePGM2_INFO", "dDSP700JaRelTimePGM3_INFO", "dDSP700JaRelTimePGM4_INFO", "dDSP700JaRelTimePGM5_INFO", "dDSP700JaRelTimePGM6_INFO", "dDSP700JaRelTimePGM7_INFO", "dDSP700JaRelTimePGM8_INFO" };
	public final static String[] DSP700_JA_BYPASS = { "dDSP700JaBypassPGM1", "dDSP700JaBypassPGM2", "dDSP700JaBypassPGM3", "dDSP700JaBypassPGM4", "dDSP700JaBypassPGM5", "dDSP700JaBypassPGM6", "dDSP700JaBypassPGM7", "dDSP700JaBypassPGM8" };
	public final static String[] DSP700_JA_BYPASS_BIND = { "dDSP700JaBypassPGM1Bind", "dDSP700JaBypassPGM2Bind", "dDSP700JaBypassPGM3Bind", "dDSP700JaBypassPGM4Bind", "dDSP700JaBypassPGM5Bind", "dDSP700JaBypassPGM6Bind", "dDSP700JaBypassPGM7Bind", "dDSP700JaBypassPGM8Bind", "dDSP700JaBypassPGM1LFEBind", "dDSP700JaBypassPGM1CBind", "dDSP700JaBypassPGM1LsRsBind" };
	public final static String[] DSP700_JA_BYPASS_I = { "dDSP700JaBypassPGM1_INFO", "dDSP700JaBypassPGM2_INFO", "dDSP700JaBypassPGM3_INFO", "dDSP700JaBypassPGM4_INFO", "dDSP700JaBypassPGM5_INFO", "dDSP700JaBypassPGM6_INFO", "dDSP700JaBypassPGM7_INFO", "dDSP700JaBypassPGM8_INFO" };
	/**
	 * The constant names say MAX_GAIN, but the key texts say TransMaxTime; lookups match the
	 * texts.
	 */
	public final static String[] DSP700_JA_TRANS_MAX_GAIN = { "dDSP700JaTransMaxTimePGM1", "dDSP700JaTransMaxTimePGM2",	"dDSP700JaTransMaxTimePGM3", "dDSP700JaTransMaxTimePGM4", "dDSP700JaTransMaxTimePGM5", "dDSP700JaTransMaxTimePGM6", "dDSP700JaTransMaxTimePGM7", "dDSP700JaTransMaxTimePGM8" };
	public final static String[] DSP700_JA_TRANS_MAX_GAIN_BIND = { "dDSP700JaTransMaxTimePGM1Bind", "dDSP700JaTransMaxTimePGM2Bind", "dDSP700JaTransMaxTimePGM3Bind", "dDSP700JaTransMaxTimePGM4Bind", "dDSP700JaTransMaxTimePGM5Bind", "dDSP700JaTransMaxTimePGM6Bind", "dDSP700JaTransMaxTimePGM7Bind", "dDSP700JaTransMaxTimePGM8Bind", "dDSP700JaTransMaxTimePGM1LFEBind", "dDSP700JaTransMaxTimePGM1CBind", "dDSP700JaTransMaxTimePGM1LsRsBind" };
	public final static String[] DSP700_JA_TRANS_MAX_GAIN_I = { "dDSP700JaTransMaxTimePGM1_INFO",	"dDSP700JaTransMaxTimePGM2_INFO", "dDSP700JaTransMaxTimePGM3_INFO", "dDSP700JaTransMaxTimePGM4_INFO", "dDSP700JaTransMaxTimePGM5_INFO", "dDSP700JaTransMaxTimePGM6_INFO", "dDSP700JaTransMaxTimePGM7_INFO", "dDSP700JaTransMaxTimePGM8_INFO" };
	public final static String[] DSP700_JA_TRANS_RESPONSE = { "dDSP700JaTransRespPGM1", "dDSP700JaTransRespPGM2", "dDSP700JaTransRespPGM3", "dDSP700JaTransRespPGM4", "dDSP700JaTransRespPGM5", "dDSP700JaTransRespPGM6", "dDSP700JaTransRespPGM7", "dDSP700JaTransRespPGM8" };
	public final static String[] DSP700_JA_TRANS_RESPONSE_BIND = { "dDSP700JaTransRespPGM1Bind", "dDSP700JaTransRespPGM2Bind", "dDSP700JaTransRespPGM3Bind", "dDSP700JaTransRespPGM4Bind", "dDSP700JaTransRespPGM5Bind", "dDSP700JaTransRespPGM6Bind", "dDSP700JaTransRespPGM7Bind", "dDSP700JaTransRespPGM8Bind", "dDSP700JaTransRespPGM1LFEBind", "dDSP700JaTransRespPGM1CBind", "dDSP700JaTransRespPGM1LsRsBind" };
	public final static String[] DSP700_JA_TRANS_RESPONSE_I = { "dDSP700JaTransRespPGM1_INFO", "dDSP700JaTransRespPGM2_INFO", "dDSP700JaTransRespPGM3_INFO", "dDSP700JaTransRespPGM4_INFO", "dDSP700JaTransRespPGM5_INFO", "dDSP700JaTransRespPGM6_INFO", "dDSP700JaTransRespPGM7_INFO", "dDSP700JaTransRespPGM8_INFO" };
	public final static String[] DSP700_JA_LIMITER_PROC = { "dDSP700JaLimiterProcPGM1", "dDSP700JaLimiterProcPGM2", "dDSP700JaLimiterProcPGM3", "dDSP700JaLimiterProcPGM4", "dDSP700JaLimiterProcPGM5", "dDSP700JaLimiterProcPGM6", "dDSP700JaLimiterProcPGM7",	"dDSP700JaLimiterProcPGM8" };
	public final static String[] DSP700_JA_LIMITER_PROC_BIND = { "dDSP700JaLimiterProcPGM1Bind", "dDSP700JaLimiterProcPGM2Bind", "dDSP700JaLimiterProcPGM3Bind", "dDSP700JaLimiterProcPGM4Bind", "dDSP700JaLimiterProcPGM5Bind", "dDSP700JaLimiterProcPGM6Bind", "dDSP700JaLimiterProcPGM7Bind", "dDSP700JaLimiterProcPGM8Bind", "dDSP700JaLimiterProcPGM1LFEBind", "dDSP700JaLimiterProcPGM1CBind", "dDSP700JaLimiterProcPGM1LsRsBind" };
	public final static String[] DSP700_JA_LIMITER_PROC_I = { "dDSP700JaLimiterProcPGM1_INFO", "dDSP700JaLimiterProcPGM2_INFO", "dDSP700JaLimiterProcPGM3_INFO", "dDSP700JaLimiterProcPGM4_INFO", "dDSP700JaLimiterProcPGM5_INFO", "dDSP700JaLimiterProcPGM6_INFO", "dDSP700JaLimiterProcPGM7_INFO", "dDSP700JaLimiterProcPGM8_INFO" };
	public final static String[] DSP700_JA_LIMITER_PEAK_LEVEL = { "dDSP700JaLimiterPeakLvlPGM1", "dDSP700JaLimiterPeakLvlPGM2", "dDSP700JaLimiterPeakLvlPGM3", "dDSP700JaLimiterPeakLvlPGM4", "dDSP700JaLimiterPeakLvlPGM5", "dDSP700JaLimiterPeakLvlPGM6", "dDSP700JaLimiterPeakLvlPGM7", "dDSP700JaLimiterPeakLvlPGM8" };
	public final static String[] DSP700_JA_LIMITER_PEAK_LEVEL_BIND = { "dDSP700JaLimiterPeakLvlPGM1Bind", "dDSP700JaLimiterPeakLvlPGM2Bind", "dDSP700JaLimiterPeakLvlPGM3Bind", "dDSP700JaLimiterPeakLvlPGM4Bind", "dDSP700JaLimiterPeakLvlPGM5Bind", "dDSP700JaLimiterPeakLvlPGM6Bind", "dDSP700JaLimiterPeakLvlPGM7Bind", "dDSP700JaLimiterPeakLvlPGM8Bind", "dDSP700JaLimiterPeakLvlPGM1LFEBind", "dDSP700JaLimiterPeakLvlPGM1CBind", "dDSP700JaLimiterPeakLvlPGM1LsRsBind" };
	public final static String[] DSP700_JA_LIMITER_PEAK_LEVEL_I = { "dDSP700JaLimiterPeakLvlPGM1_INFO", "dDSP700JaLimiterPeakLvlPGM2_INFO", "dDSP700JaLimiterPeakLvlPGM3_INFO", "dDSP700JaLimiterPeakLvlPGM4_INFO", "dDSP700JaLimiterPeakLvlPGM5_INFO", "dDSP700JaLimiterPeakLvlPGM6_INFO", "dDSP700JaLimiterPeakLvlPGM7_INFO", "dDSP700JaLimiterPeakLvlPGM8_INFO" };
	public final static String[] DSP700_JA_CHANNEL = { "dDSP700JaChannelPGM1", "dDSP700JaChannelPGM2", "dDSP700JaChannelPGM3", "dDSP700JaChannelPGM4", "dDSP700JaChannelPGM5", "dDSP700JaChannelPGM6", "dDSP700JaChannelPGM7", "dDSP700JaChannelPGM8" };
	public final static String[] DSP700_JA_CHANNEL_I = { "dDSP700JaChannelPGM1_INFO", "dDSP700JaChannelPGM2_INFO", "dDSP700JaChannelPGM3_INFO", "dDSP700JaChannelPGM4_INFO", "dDSP700JaChannelPGM5_INFO", "dDSP700JaChannelPGM6_INFO", "dDSP700JaChannelPGM7_INFO", "dDSP700JaChannelPGM8_INFO" };
	/**
	 * DSP700_JA_PROGRAM_CONFIG_* values are 0 to 4 (ALL, LIVE, MOVIE, QUAD, MONO). This order
	 * differs from LINK_MODES_*, where MONO is 0 and ALL to QUAD are 2 to 5, so converting between
	 * the two needs an explicit mapping.
	 */
	public final static String DSP700_JA_PROGRAM_CONFIG = "dDSP700JaProgConfig";
	public final static String DSP700_JA_PROGRAM_CONFIG_INFO = "dDSP700JaProgConfig_INFO";
	public final static String DSP700_JA_ACTIVE_PROGRAMS = "dDSP700JaActiveProg";
	public final static String DSP700_JA_HARD_PROGRAM_CONFIG = "dDSP700JaHardProgConfig";
	public final static String DSP700_JA_LINK_MODE = "dDSP700JaLinkMode";
	public final static String DSP700_JA_LINK_MODE_INFO = "dDSP700JaLinkMode_INFO";
	public final static int DSP700_JA_PROGRAM_CONFIG_ALL = 0;
	public final static int DSP700_JA_PROGRAM_CONFIG_LIVE = 1;
	public final static int DSP700_JA_PROGRAM_CONFIG_MOVIE = 2;
	public final static int DSP700_JA_PROGRAM_CONFIG_QUAD = 3;
	public final static int DSP700_JA_PROGRAM_CONFIG_MONO = 4;
	public final static String DSP700_JA_MONITOR = "dDSP700JaMonitor";
	public final static String DSP700_JA_MONITOR_INFO = "dDSP700JaMonitor_INFO";
	public final static String[] DSP700_JA_CURRENT_PRESET = { "dDSP700JaCurrPresetPGM1", "dDSP700JaCurrPresetPGM2", "dDSP700JaCurrPresetPGM3", "dDSP700JaCurrPresetPGM4", "dDSP700JaCurrPresetPGM5", "dDSP700JaCurrPresetPGM6", "dDSP700JaCurrPresetPGM7", "dDSP700JaCurrPresetPGM8" };
	public final static String[] DSP700_JA_CURRENT_PRESET_BIND = { "dDSP700JaCurrPresetPGM1Bind", "dDSP700JaCurrPresetPGM2Bind", "dDSP700JaCurrPresetPGM3Bind", "dDSP700JaCurrPresetPGM4Bind", "dDSP700JaCurrPresetPGM5Bind", "dDSP700JaCurrPresetPGM6Bind", "dDSP700JaCurrPresetPGM7Bind", "dDSP700JaCurrPresetPGM8Bind", "dDSP700JaCurrPresetPGM1LFEBind", "dDSP700JaCurrPresetPGM1CBind", "dDSP700JaCurrPresetPGM1LsRsBind" };


    /**
     * new String[]{...} builds the same kind of array as the brace-only initializers elsewhere.
     * Like the other _I arrays, this one has eight entries.
     */
    String[] DSP700_JA_CURRENT_PRESET_I = new String[]{"dDSP700JaCurrPresetPGM1_INFO", "dDSP700JaCurrPresetPGM2_INFO",
            "dDSP700JaCurrPresetPGM3_INFO", "dDSP700JaCurrPresetPGM4_INFO", "dDSP700JaCurrPresetPGM5_INFO",
            "dDSP700JaCurrPresetPGM6_INFO", "dDSP700JaCurrPresetPGM7_INFO", "dDSP700JaCurrPresetPGM8_INFO"};
    /**
     * Four factory preset names. Their indexes do not correspond to the six DSP700_PRESETS or the
     * three FACTORY_ALC labels.
     */
    String[] DSP700_JA_PRESET_LIST = new String[]{"Factory TV Uni",
            "Factory Sport",
            "Factory Show",
            "Factory Movie"};
    String[] DSP700_JA_PRESETS = new String[]{"dDSP700JaPresetPGM1", "dDSP700JaPresetPGM2",
            "dDSP700JaPresetPGM3", "dDSP700JaPresetPGM4", "dDSP700JaPresetPGM5", "dDSP700JaPresetPGM6",
            "dDSP700JaPresetPGM7", "dDSP700JaPresetPGM8"};
    String[] DSP700_JA_PRESETS_INFO = new String[]{"dDSP700JaPresetPGM1_INFO", "dDSP700JaPresetPGM2_INFO",
            "dDSP700JaPresetPGM3_INFO", "dDSP700JaPresetPGM4_INFO", "dDSP700JaPresetPGM5_INFO", "dDSP700JaPresetPGM6_INFO",
            "dDSP700JaPresetPGM7_INFO", "dDSP700JaPresetPGM8_INFO"};
    String[] DSP700_JA_PRESET_LOAD = new String[]{"dDSP700JaLoadPGM1", "dDSP700JaLoadPGM2",
            "dDSP700JaLoadPGM3", "dDSP700JaLoadPGM4", "dDSP700JaLoadPGM5", "dDSP700JaLoadPGM6",
            "dDSP700JaLoadPGM7", "dDSP700JaLoadPGM8"};
    String[] DSP700_JA_PRESETS_LOAD_INFO = new String[]{"dDSP700JaLoadPGM1_INFO",
            "dDSP700JaLoadPGM2_INFO", "dDSP700JaLoadPGM3_INFO", "dDSP700JaLoadPGM4_INFO",
            "dDSP700JaLoadPGM5_INFO", "dDSP700JaLoadPGM6_INFO", "dDSP700JaLoadPGM7_INFO",
            "dDSP700JaLoadPGM8_INFO"};
    String[] DSP700_JA_PRESET_LOAD_BIND = new String[]{"dDSP700JaLoadPGM1Bind", "dDSP700JaLoadPGM2Bind",
            "dDSP700JaLoadPGM3Bind", "dDSP700JaLoadPGM4Bind", "dDSP700JaLoadPGM5Bind", "dDSP700JaLoadPGM6Bind",
            "dDSP700JaLoadPGM7Bind", "dDSP700JaLoadPGM8Bind", "dDSP700JaLoadPGM1LFEBind", "dDSP700JaLoadPGM1CBind", "dDSP700JaLoadPGM1LsRsBind"};
    String[] DSP700_JA_PRESET_SAVE = new String[]{"dDSP700JaSavePresetPGM1",
            "dDSP700JaSavePresetPGM2", "dDSP700JaSavePresetPGM3", "dDSP700JaSavePresetPGM4",
            "dDSP700JaSavePresetPGM5", "dDSP700JaSavePresetPGM6", "dDSP700JaSavePresetPGM7",
            "dDSP700JaSavePresetPGM8"};
    String[] DSP700_JA_PRESET_SAVE_INFO = new String[]{"dDSP700JaSavePresetPGM1_INFO",
            "dDSP700JaSavePresetPGM2_INFO", "dDSP700JaSavePresetPGM3_INFO",
            "dDSP700JaSavePresetPGM4_INFO", "dDSP700JaSavePresetPGM5_INFO", "dDSP700JaSavePresetPGM6_INFO",
            "dDSP700JaSavePresetPGM7_INFO", "dDSP700JaSavePresetPGM8_INFO"};
    String[] DSP700_JA_PRESET_SAVE_BIND = new String[]{"dDSP700JaSavePresetPGM1Bind",
            "dDSP700JaSavePresetPGM2Bind", "dDSP700JaSavePresetPGM3Bind", "dDSP700JaSavePresetPGM4Bind",
            "dDSP700JaSavePresetPGM5Bind", "dDSP700JaSavePresetPGM6Bind", "dDSP700JaSavePresetPGM7Bind",
            "dDSP700JaSavePresetPGM8Bind",
            "dDSP700JaSavePresetPGM1LFEBind", "dDSP700JaSavePresetPGM1CBind", "dDSP700JaSavePresetPGM1LsRsBind"};
    /**
     * Four single keys for program 1 (Upmax, LFE, C, Ls/Rs), alongside the eight-entry
     * DSP700_JA_ACTIVE_PGM array, whose index 0 is dDSP700JaActivePGM1.
     */
    String DSP700_JA_ACTIVE_PGM1_UPMAX = "dDSP700JaActivePGM1Upmax";
    String DSP700_JA_ACTIVE_PGM1_LFE = "dDSP700JaActivePGM1LFE";
    String DSP700_JA_ACTIVE_PGM1_C = "dDSP700JaActivePGM1C";
    String DSP700_JA_ACTIVE_PGM1_LSRS = "dDSP700JaActivePGM1LsRs";
    String[] DSP700_JA_ACTIVE_PGM = new String[]{"dDSP700JaActivePGM1", "dDSP700JaActivePGM2",
            "dDSP700JaActivePGM3", "dDSP700JaActivePGM4", "dDSP700JaActivePGM5", "dDSP700JaActivePGM6",
            "dDSP700JaActivePGM7", "dDSP700JaActivePGM8"};
    String DSP700_JA_LINK_MODE_IMAGE_INDEX = "dDSP700JaLinkModeImageIdx";
    /**
     * Values 0 and 1. NO_CARRIER here is an int, separate from MSG_NO_CARRIER (a label) and
     * IN_STATUS_NO_CARRIER (6).
     */
    int NO_CARRIER = 0;
    int CARRIER_OK = 1;
    /**
     * Positions 0 to 13 of IN_STATUSES_STR are formats. Each following status is the previous one
     * plus one, so NO_CARRIER is 14, VID_ERROR 15, REF_MISMATCH 16 and NO_REAR 17, the last index
     * of IN_STATUSES_STR. Changing IN_3901_ST_FORMAT_OK_END shifts all four, so the string array
     * must change with it.
     */
    int IN_3901_ST_FORMAT_OK_START = 0;
    int IN_3901_ST_FORMAT_OK_END = 13;
    int IN_3901_ST_NO_CARRIER = IN_3901_ST_FORMAT_OK_END + 1;
    int IN_3901_ST_VID_ERROR = IN_3901_ST_NO_CARRIER + 1;
    int IN_3901_ST_REF_MISMATCH = IN_3901_ST_VID_ERROR + 1;
    int IN_3901_ST_NO_REAR = IN_3901_ST_REF_MISMATCH + 1;
    /**
     * Eighteen labels: the fourteen formats in FRMT_* order, then the four conditions. The format
     * wording differs from MSG_FORMATS_OK, so the two arrays are not interchangeable as text.
     */
    String[] IN_STATUSES_STR = new String[]{
            "720 x 480i, 59.94Hz",
            "720 x 576i, 50Hz",
            "1920 x 1080i, 59.94Hz",
            "1920 x 1080i, 50Hz",
            "1280 x 720p, 59.94Hz",
            "1280 x 720p, 50Hz",
            "1920 x 1080p, 29.97Hz",
            "1920 x 1080p, 23.98Hz",
            "1920 x 1080psf, 23.98Hz",
            "1920 x 1080p, 25Hz",
            "3G / 1920 x 1080p, 59.94Hz A",
            "3G / 1920 x 1080p, 50Hz A",
            "3G / 1920 x 1080p, 59.94Hz B",
            "3G / 1920 x 1080p, 50Hz B",
            "No Carrier", "Video Error", "Reference Mismatch", "No Rear"};
    /**
     * Thirty-two per-channel type keys, index i for CH(i + 1). PCM_LABEL further down holds five
     * type labels.
     */
    String[] AUD_CHANNEL_TYPE = new String[]{"aChTypeCH1", "aChTypeCH2", "aChTypeCH3", "aChTypeCH4", "aChTypeCH5",
            "aChTypeCH6", "aChTypeCH7", "aChTypeCH8", "aChTypeCH9", "aChTypeCH10", "aChTypeCH11", "aChTypeCH12",
            "aChTypeCH13", "aChTypeCH14", "aChTypeCH15", "aChTypeCH16", "aChTypeCH17", "aChTypeCH18", "aChTypeCH19",
            "aChTypeCH20", "aChTypeCH21", "aChTypeCH22", "aChTypeCH23", "aChTypeCH24", "aChTypeCH25", "aChTypeCH26",
            "aChTypeCH27", "aChTypeCH28", "aChTypeCH29", "aChTypeCH30", "aChTypeCH31", "aChTypeCH32"};
    String JA_PRESET = "aJAPreset";
    String JA_PRESET_INFO = "aJAPreset_INFO";
    /**
     * Eight program keys, with the same eleven-entry _BIND and eight-entry _INFO layout as the
     * DSP700 JA arrays. JA_PRESETS and its _INFO have a single PGM1 entry.
     */
    String[] JA_PRESET_LOAD_SAVE = new String[]{"aJAPresetLoadSavePGM1", "aJAPresetLoadSavePGM2",
            "aJAPresetLoadSavePGM3", "aJAPresetLoadSavePGM4", "aJAPresetLoadSavePGM5", "aJAPresetLoadSavePGM6",
            "aJAPresetLoadSavePGM7", "aJAPresetLoadSavePGM8"};
    String [] JA_PRESET_LOAD_SAVE_BIND = new String[]{"aJAPresetLoadSavePGM1Bind","aJAPresetLoadSavePGM2Bind","aJAPresetLoadSavePGM3Bind",
            "aJAPresetLoadSavePGM4Bind","aJAPresetLoadSavePGM5Bind","aJAPresetLoadSavePGM6Bind","aJAPresetLoadSavePGM7Bind","aJAPresetLoadSavePGM8Bind",
            "aJAPresetLoadSavePGM1LFEBind","aJAPresetLoadSavePGM1CBind","aJAPresetLoadSavePGM1LsRsBind"};
    String [] JA_PRESET_LOAD_SAVE_INFO = new String[]{"aJAPresetLoadSavePGM1_INFO","aJAPresetLoadSavePGM2_INFO","aJAPresetLoadSavePGM3_INFO",
                                                     "aJAPresetLoadSavePGM4_INFO","aJAPresetLoadSavePGM5_INFO","aJAPresetLoadSavePGM6_INFO","aJAPresetLoadSavePGM7_INFO","aJAPresetLoadSavePGM8_INFO"};
    String [] JA_PRESETS = new String[]{"aJAPresetPGM1"};
    String [] JA_PRESETS_INFO = new String[]{"aJAPresetPGM1_INFO"};
    String DSP700_JA_AGC_ITU_FILER_ENABLED = "aJAAgcITUFilterEnabledPGM1";
    String DSP700_JA_AGC_ITU_FILER_ENABLED_INFO = "aJAAgcITUFilterEnabledPGM1_INFO";
    String DSP700_JA_METADATA_PRESENCE = "aJAMetadataPres";
    String DSP700_JA_METADATA_PRESENCE_INFO = "aJAMetadataPres_INFO";
    String DSP700_LA_METADATA_PRESENCE = "aLAMetadataPres";
    String DSP700_LA_METADATA_PRESENCE_INFO = "aLAMetadataPres_INFO";
    String [] PCM_LABEL = new String[]{"PCM", "NPCM", "DolbyE",
                                      "AC3","N/A"};
    String OUT_CHANNELS = "dOutChannel";
    String OUT_CHANNELS_INFO = "dOutChannel_INFO";
    /**
     * HTML markup with a larger heading and a smaller body. It contains the full text of
     * DEGLITCHER_NOTE_AMX_ADX and adds a second paragraph after two line breaks. The closing tags
     * are in capitals, which HTML treats the same as lowercase.
     */
    String DEGLITCHER_NOTE_FRS = "<html><font size=3>Note:</font><br>" +
            "<font size=2>To be glitchless, input must be less than one line apart <br>" +
            "and synchronous to the reference. Refer to the manual for details.<BR><BR>" +
            "The deglitcher should be turned OFF when the input is asynchronous to the reference otherwise this may cause video and audio glitches " +
            "</font></HTML>";
    String DEGLITCHER_NOTE_AMX_ADX = "<html><font size=3>Note:</font><br>" +
            "<font size=2>To be glitchless, input must be less than one line apart <br>" +
            "and synchronous to the reference. Refer to the manual for details." +
            "</font></HTML>";
    String GPI_INSERT_TYPE="dGPIInsertType";
    String GPI_INSERT_TYPE_INFO = "dGPIInsertType_INFO";
    String GPI_SOURCE_TYPE = "dGPISourceType";
    String GPI_SOURCE_TYPE_INFO = "dGPISourceType_INFO";
    String AUD_DOLBY_DETECT_SDID1 = "aDolbyDetect_SDID1";
    String AUD_DOLBY_DETECT_SDID1_INFO = "aDolbyDetect_SDID1_INFO";
    String AUD_DOLBY_DETECT_SDID2 = "aDolbyDetect_SDID2";
    String AUD_DOLBY_DETECT_SDID2_INFO = "aDolbyDetect_SDID2_INFO";
    String AUD_DOLBY_LINE_INSERT = "aDolbyLineInsert";
    String AUD_DOLBY_LINE_INSERT_INFO = "aDolbyLineInsert_INFO";
    String AUD_DOLBY_LINE_INSERT_2 = "aDolbyLineInsert2";
    String AUD_DOLBY_LINE_INSERT_2_INFO = "aDolbyLineInsert2_INFO";
    /**
     * vDOLBYPresA1 and vDOLBYPresA2 also appear as literals in METADATA_PRESENCE and MD_PRES,
     * which do not reference these constants.
     */
    String DOLBY_PRESENCE_A1 =  "vDOLBYPresA1";
    String DOLBY_PRESENCE_A1_INFO =  "vDOLBYPresA1_INFO";
    String DOLBY_PRESENCE_A2 =  "vDOLBYPresA2";
    String DOLBY_PRESENCE_A2_INFO =  "vDOLBYPresA2_INFO";
    String TC_PRESENCE_ATC_VITC = "dTCPresAtcVitc";
    String TC_PRESENCE_ATC_VITC_INFO = "dTCPresAtcVitc_INFO";
    String TC_PRESENCE_ATC_LTC = "dTCPresAtcLtc";
    String TC_PRESENCE_ATC_LTC_INFO = "dTCPresAtcLtc_INFO";
    String DVITC_MONITORING_INFO = "dDVITCMonitoring_INFO";
    String LTC_MONITORING_INFO = "dLTCMonitoring_INFO";
    /**
     * The four GPI timecode keys are repeated as literals, in this order, in GPI_STATUS_TC and at
     * MD_PRES positions 7 to 10.
     */
    String GPI_TC_PRESENCE_ATC_VITC = "dGpiTCPresAtcVitc";
    String GPI_TC_PRESENCE_ATC_VITC_INFO = "dGpiTCPresAtcVitc_INFO";
    String GPI_TC_PRESENCE_ATC_LTC = "dGpiTCPresAtcLtc";
    String GPI_TC_PRESENCE_ATC_LTC_INFO = "dGpiTCPresAtcLtc_INFO";
    String GPI_DVITC_MONITORING_EMBED = "dGpiDVITCMonitoringEmbed";
    String GPI_DVITC_MONITORING_EMBED_INFO = "dGpiDVITCMonitoringEmbed_INFO";
    String GPI_DVITC_MONITORING_DEEMBED= "dGpiDVITCMonitoringDeEmbed";
    String GPI_DVITC_MONITORING_DEEMBED_INFO = "dGpiDVITCMonitoringDeEmbed_INFO";
    /**
     * Eleven presence keys as literals. Positions 3 and 4 equal TC_PRESENCE_ATC_VITC and
     * TC_PRESENCE_ATC_LTC, and 5 and 6 are the texts of DVITC_MONITORING_INFO and
     * LTC_MONITORING_INFO without _INFO.
     */
    String [] MD_PRES = new String[]{"vDOLBYPresA1","vDOLBYPresA2",
            "dAFDStatus","dTCPresAtcVitc","dTCPresAtcLtc",
            "dDVITCMonitoring","dLTCMonitoring","dGpiTCPresAtcVitc",
            "dGpiTCPresAtcLtc","dGpiDVITCMonitoringEmbed","dGpiDVITCMonitoringDeEmbed"};
    String VID_TC_LINE = "vTCLine";
    String VID_TC_LINE_INFO = "vTCLine_INFO";
    String VID_TC_OP = "vTCOp";
    String VID_TC_OP_INFO = "vTCOp_INFO";
    /**
     * Three GPI lines. This array and the mode, activation, release and TC-bit arrays below all
     * have three entries, index i ending in i + 1, each with an _I twin.
     */
    String []GPI_STATUS = new String[]{"dGpi1", "dGpi2", "dGpi3"};
    String []GPI_STATUS_I = new String[]{"dGpi1_INFO", "dGpi2_INFO", "dGpi3_INFO"};
    String []GPI_STATUS_TC = new String[]{"dGpiTCPresAtcVitc", "dGpiTCPresAtcLtc", "dGpiDVITCMonitoringEmbed",
                                          "dGpiDVITCMonitoringDeEmbed"};
    String []GPI_STATUS_TC_I = new String[]{"dGpiTCPresAtcVitc_INFO","dGpiTCPresAtcLtc_INFO",
                                            "dGpiDVITCMonitoringEmbed_INFO","dGpiDVITCMonitoringDeEmbed_INFO"};
    String[] GPI_MODE =new String[]{"dGpiMode1","dGpiMode2","dGpiMode3"};
    String[] GPI_MODE_I =new String[]{"dGpiMode1_INFO","dGpiMode2_INFO","dGpiMode3_INFO"};
    String[] GPI_ACTIVATION = new String[]{"dGpiAct1",  "dGpiAct2",  "dGpiAct3"};
    String[] GPI_ACTIVATION_I = new String[]{"dGpiAct1_INFO",  "dGpiAct2_INFO",  "dGpiAct3_INFO"};
    String[] GPI_RELEASE = new String[]{"dGpiRel1",  "dGpiRel2",  "dGpiRel3"};
    String[] GPI_RELEASE_I = new String[]{"dGpiRel1_INFO",  "dGpiRel2_INFO",  "dGpiRel3_INFO"};
    String[] GPI_TC_BIT = new String[]{"dGpiTcBit1",  "dGpiTcBit2",  "dGpiTcBit3"};
    String[] GPI_TC_BIT_I = new String[]{"dGpiTcBit1_INFO",  "dGpiTcBit2_INFO",  "dGpiTcBit3_INFO"};
    String VID_GPI_SIG_INSERTION = "dGpiSigInsert";
    String VID_GPI_SIG_INSERTION_INFO = "dGpiSigInsert_INFO";
    String VID_GPI_LINE_SOURCE = "dGpiLineSource";
    String VID_GPI_LINE_SOURCE_INFO = "dGpiLineSource_INFO";
    String VID_GPI_LINE_INSERT = "dGpiLineInsert";
    String VID_GPI_LINE_INSERT_INFO = "dGpiLineInsert_INFO";
    String AFD_REPLACE_ENABLE  = "dAFDReplaceEnable";
    String AFD_REPLACE_ENABLE_INFO  = "dAFDReplaceEnable_INFO";
    String AFD_REPLACE = "dAFDReplace";
    String OUTPUT_INSERTED_AFD = "dOutputAFDInserted";
    String OUTPUT_INSERTED_AFD_INFO = "dOutputAFDInserted_INFO";
    /**
     * Chained values 0 to 3, each the previous plus one, so inserting a new mode in the middle
     * renumbers every later one.
     */
    int AFD_PASS = 0;
    int AFD_INSERT = AFD_PASS+1;
    int AFD_AUTO = AFD_INSERT+1;
    int AFD_BLANK = AFD_AUTO+1;
    /**
     * Twenty AFD labels identical, in order, to AFD_NAME_SMPTE_RCP200, followed by N/A at index
     * 20, the value of AFD_CODE_ABSENT.
     */
    String [] AFD_VALUES = new String[]{"4:3_2","4:3_3","4:3_4","4:3_8","4:3_9","4:3_10","4:3_11",
                                        "4:3_13","4:3_14","4:3_15","16:9_2","16:9_3","16:9_4",
                                        "16:9_8","16:9_9","16:9_10","16:9_11","16:9_13","16:9_14","16:9_15","N/A"};
    int AFD_CODE_ABSENT = 20;
    /**
     * Ten titles indexed by the LINK_MODES_* constants below. The RCP200 twin keeps the order and
     * shortens the LFE suffix.
     */
    String []LINK_MODES_TITLE = new String[]{
            "Mono", "Stereo", "All","Live","Movie","Quad",
            "All (LFE linked)","Live (LFE linked)","Movie (LFE linked)","Quad (LFE linked)"};
    String []LINK_MODES_TITLE_RCP200 = new String[]{
            "Mono", "Stereo", "All","Live","Movie","Quad",
            "All (LFE)","Live (LFE)","Movie (LFE)","Quad (LFE)"};
    /**
     * Chained 0 to 9, matching the LINK_MODES_TITLE positions. Each LFE-linked mode is its
     * unlinked mode plus 4, so LINK_MODES_MOVIE (4) pairs with LINK_MODES_MOVIE_LFE (8).
     */
    int LINK_MODES_MONO =0;
    int LINK_MODES_STEREO = LINK_MODES_MONO+1;
    int LINK_MODES_ALL = LINK_MODES_STEREO+1;
    int LINK_MODES_LIVE =  LINK_MODES_ALL+1;
    int LINK_MODES_MOVIE = LINK_MODES_LIVE+1;
    int LINK_MODES_QUAD = LINK_MODES_MOVIE+1;
    int LINK_MODES_ALL_LFE = LINK_MODES_QUAD+1;
    int LINK_MODES_LIVE_LFE = LINK_MODES_ALL_LFE+1;
    int LINK_MODES_MOVIE_LFE = LINK_MODES_LIVE_LFE+1;
    int LINK_MODES_QUAD_LFE = LINK_MODES_MOVIE_LFE+1;
    /**
     * Four rows of eight: row r, column c names channel 8r + c + 1, so [2][3] is CH20.
     */
    String[][] OUTPUT_CHANNEL_NAMES = {
            {"CH1","CH2","CH3","CH4","CH5","CH6","CH7","CH8"},
            {"CH9",  "CH10",  "CH11",  "CH12",  "CH13",  "CH14",  "CH15",  "CH16"},
            {"CH17",  "CH18",  "CH19",  "CH20",  "CH21",  "CH22",  "CH23",  "CH24"},
            {"CH25",  "CH26",  "CH27",  "CH28",  "CH29",  "CH30",  "CH31",  "CH32"}};
    String ZONE_LIPSYNC1 = "ZoneLipsync1";
    /**
     * The key text is GET_TUMBNAIL, and that is what any comparison sees; refer to this constant
     * rather than retyping the text.
     */
    String GET_THUMBNAIL = "GET_TUMBNAIL";
    String LIPSYNC_MODE ="dLipsyncMode";
    String LIPSYNC_MODE_INFO = "dLipsyncMode_INFO";
    /**
     * Sixteen keys, index i for audio i + 1 of lipsync 1, with an _I twin in the same order.
     */
    String[] LIPSYNC_AUD_REMOTE_ENABLE = new String[]{
            "dLipsync1Aud1RemoteE",  "dLipsync1Aud2RemoteE",  "dLipsync1Aud3RemoteE",  "dLipsync1Aud4RemoteE",
            "dLipsync1Aud5RemoteE",  "dLipsync1Aud6RemoteE",  "dLipsync1Aud7RemoteE",  "dLipsync1Aud8RemoteE",
            "dLipsync1Aud9RemoteE",  "dLipsync1Aud10RemoteE",  "dLipsync1Aud11RemoteE",  "dLipsync1Aud12RemoteE",
            "dLipsync1Aud13RemoteE",  "dLipsync1Aud14RemoteE",  "dLipsync1Aud15RemoteE",  "dLipsync1Aud16RemoteE"
    };
    String[]  LIPSYNC_AUD_REMOTE_ENABLE_I = new String[]{
              "dLipsync1Aud1RemoteE_INFO",  "dLipsync1Aud2RemoteE_INFO",  "dLipsync1Aud3RemoteE_INFO",  "dLipsync1Aud4RemoteE_INFO",
            "dLipsync1Aud5RemoteE_INFO",  "dLipsync1Aud6RemoteE_INFO",  "dLipsync1Aud7RemoteE_INFO",  "dLipsync1Aud8RemoteE_INFO",
            "dLipsync1Aud9RemoteE_INFO",  "dLipsync1Aud10RemoteE_INFO",  "dLipsync1Aud11RemoteE_INFO",  "dLipsync1Aud12RemoteE_INFO",
            "dLipsync1Aud13RemoteE_INFO",  "dLipsync1Aud14RemoteE_INFO",  "dLipsync1Aud15RemoteE_INFO",  "dLipsync1Aud16RemoteE_INFO"
    };
    String STREAMING_STATUS = "dStreamingStatus";
    String STREAMING_STATUS_TEXT = "dStreamingStatusText";
}
