/*
 * Holds the string keys, display labels, lookup tables and numeric codes that other classes use to
 * name and read the device's parameters; there are no methods. Most keys come in families: a base
 * key, a companion key ending in the INFO suffix, and often _SD/_HD variants or a hyphen-ended
 * prefix that takes an appended number. Many arrays are parallel and must keep the same order and
 * length, such as ALARM_KEYS with ALARM_STR, with the ALARM_IDX_* constants pointing into them.
 * Integer message codes with GET_ and SET_ prefixes sit beside two-element byte arrays of the same
 * names.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTProfileData;

/**
 * Extends four other key interfaces, so an implementing class sees their constants as well. A
 * field declared here hides a parent field of the same name, but the same name inherited from two
 * parents makes an unqualified reference ambiguous and fails to compile. Fields with a literal
 * initialiser are compile-time constants that get copied into the code using them, so changing one
 * needs those users recompiled. Arrays are shared objects: final only stops the field being
 * reassigned, so their elements must be treated as read-only by every reader.
 */
public interface FRS1801_0098Interface extends ThumbnailKeys, TAKE_CONTROL_KEYS, IAP_KEYS, LOUDNESS_KEYS {

	/**
	 * Three rear labels; the last reads the same LEX.GenericKeys slot as MSG_NO_REAR, so both show
	 * the same text. Because this array reads LEX while the interface initialises, an index beyond
	 * the end of LEX.GenericKeys would fail initialisation of the whole interface, not just this
	 * field.
	 */
	public static final String FRS_REARS[] = { "Rear Mismatch", "FRS-1801-110/75-DRP", LEX.GenericKeys[46] };
	/**
	 * Suffix that turns a parameter key into its companion key: CARRIER_DET1 is "vCD1" and
	 * CARRIER_DET1_INFO is "vCD1" followed by this suffix. The companions are written out as
	 * separate literals rather than built from base key plus INFO, so renaming a base key means
	 * editing its companion by hand or the pair stops matching.
	 */
	public static final String INFO = "_INFO";
	/**
	 * Resolution suffixes placed at the end of base keys: WARNING_LINE_INSERT plus _HD gives the
	 * text of WARNING_LINE_INSERT_HD. Where a key has both a resolution and a companion, the
	 * resolution comes first and the INFO suffix last, as in "vInAspect_SD_INFO".
	 */
	public static final String _SD = "_SD";
	public static final String _HD = "_HD";

	/**
	 * The literal "vCD1" is repeated inside ALARM_KEYS and ALARM_KEYS_FRS, and "vCD2" inside
	 * ALARM_KEYS; those arrays copy the text instead of referring to these constants, so a change
	 * here has to be made there too.
	 */
	public static final String CARRIER_DET1 = "vCD1";
	public static final String CARRIER_DET1_INFO = "vCD1_INFO";

	public static final String CARRIER_DET2 = "vCD2";
	public static final String CARRIER_DET2_INFO = "vCD2_INFO";

	public static final String VID_FORMAT_INPUT = "vFormatIn";
	public static final String VID_FORMAT_INPUT_INFO = "vFormatIn_INFO";

	public static final String WARNING_LINE_INSERT = "dWarningLineInsert";
	public static final String WARNING_LINE_INSERT_HD = "dWarningLineInsert_HD";

	/**
	 * Also repeated as text in both alarm key arrays: "avStatusIn1" sits at ALARM_KEYS[21]
	 * (ALARM_IDX_VID_ERROR) and ALARM_KEYS_FRS[14] (ALARM_IDX_VID_ERROR_FRS).
	 */
	public static final String INPUT_STATUS = "avStatusIn1";
	public static final String INPUT_STATUS_INFO = "avStatusIn1_INFO";

	public static final String SDI_TIMECODE = "vSdiTimecode";
	public static final String SDI_TIMECODE_INFO = "vSdiTimecode_INFO";

	public static final String CC_PRESENCE = "dCCPresence";
	public static final String CC_PRESENCE_INFO = "dCCPresence_INFO";

	/**
	 * "avRefFormat" is repeated at ALARM_KEYS[11] (ALARM_IDX_REF_MISSING) and ALARM_KEYS_FRS[9]
	 * (ALARM_IDX_REF_MISSING_FRS), so the two places must change together.
	 */
	public static final String REF_FORMAT = "avRefFormat";
	public static final String REF_FORMAT_INFO = "avRefFormat_INFO";

	public static final String VID_LUMA = "vLuma";
	public static final String VID_LUMA_INFO = "vLuma_INFO";

	/**
	 * The key text is "vYGain", following the same v…Gain pattern as the three colour gains below
	 * and distinct from VID_LUMA's "vLuma"; code that matches incoming keys must use this text,
	 * not the constant name.
	 */
	public static final String VID_LUMA_COPY = "vYGain";
	public static final String VID_LUMA_COPY_INFO = "vYGain_INFO";

	/**
	 * The three colour gain keys are declared first and their companions after them, in the same
	 * G, B, R order.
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

	public static final String VID_OFFSET_G = "vOffsetG";
	public static final String VID_OFFSET_G_INFO = "vOffsetG_INFO";

	public static final String VID_OFFSET_B = "vOffsetB";
	public static final String VID_OFFSET_B_INFO = "vOffsetB_INFO";

	public static final String VID_OFFSET_R = "vOffsetR";
	public static final String VID_OFFSET_R_INFO = "vOffsetR_INFO";

	public static final String FIELD_MODE = "dFieldMode";
	public static final String FIELD_MODE_INFO = "dFieldMode_INFO";

	public static final String USER_MODE = "dUserMode";
	public static final String USER_MODE_INFO = "dUserMode_INFO";

	/**
	 * Five preset labels read from LEX, with a parallel array from LEX.GenericKeys_RCP at the same
	 * five indices, so position i in one and position i in the other name the same preset.
	 */
	public static final String USER_CONFIG_SEL_I[] = { LEX.GenericKeys[84], LEX.GenericKeys[85], LEX.GenericKeys[86],
			LEX.GenericKeys[87], LEX.GenericKeys[115] };
	public static final String USER_CONFIG_SEL_RCP_I[] = { LEX.GenericKeys_RCP[84], LEX.GenericKeys_RCP[85],
			LEX.GenericKeys_RCP[86], LEX.GenericKeys_RCP[87], LEX.GenericKeys_RCP[115] };

	/**
	 * The same five LEX labels shifted two places by "Custom" and "Factory" at the front: the
	 * label at USER_CONFIG_SEL_I[2], read from GenericKeys[86], sits at CURRENT_PRESETS_I[4].
	 * Converting a position between the two arrays means adding or subtracting 2, and inserting
	 * anything at the front of either array breaks that.
	 */
	public static final String CURRENT_PRESETS_I[] = { "Custom", "Factory", LEX.GenericKeys[84], LEX.GenericKeys[85],
			LEX.GenericKeys[86], LEX.GenericKeys[87], LEX.GenericKeys[115] };
	/**
	 * Unlike most keys here, CURRENT_PRESET has no _INFO companion, while SAVE_CONFIG has one.
	 */
	public static final String CURRENT_PRESET = "dCurrentPreset";
	public static final String SAVE_CONFIG = "dSaveConfig";
	public static final String SAVE_CONFIG_INFO = "dSaveConfig_INFO";

	public static final String FREEZE_MODE = "vFrzMode";
	public static final String FREEZE_MODE_INFO = "vFrzMode_INFO";

	public static final String FREEZE_TYPE = "vFrzType";
	public static final String FREEZE_TYPE_INFO = "vFrzType_INFO";

	/**
	 * MAX_PAIR_CHANNEL_NUM is half of MAX_CHANNEL_NUM (16 / 2 = 8). CHANNEL_NAMES and
	 * AUDIO_PCM_KEYS each hold 16 entries, matching MAX_CHANNEL_NUM, so a channel index 0–15 is in
	 * range for both.
	 */
	public static final int MAX_CHANNEL_NUM = 16;
	public static final int MAX_AUD_NUM = 24;
	public static final int MAX_PAIR_CHANNEL_NUM = 8;
	/**
	 * The byte position constants near the end of the file (LOCK_BYTE_IDX to
	 * SILENCE_DELAY_BYTE_IDX) run from 0 to 7, so the largest of them is one less than this size
	 * of 8.
	 */
	public static final int AUDIO_PROC_PARAM_SIZE = 8;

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
	public static final String AUD_EMBED_TYPE = "aEmbedType";
	public static final String AUD_EMBED_TYPE_INFO = "aEmbedType_INFO";
	public static final String GPI_PRIORITY = "dGpiConfig";
	public static final String GPI_PRIORITY_INFO = "dGpiConfig_INFO";
	public static final String XVP_MODEL = "vXVPModel";
	public static final String XVP_MODEL_INFO = "vXVPModel_INFO";

	/**
	 * Four group keys with their companions in a parallel array: AUD_GRPS_I[i] is AUD_GRPS[i] plus
	 * the INFO suffix, so both arrays must grow or shrink together.
	 */
	public static final String AUD_GRPS[] = { "aDetectGrp1", "aDetectGrp2", "aDetectGrp3", "aDetectGrp4" };
	public static final String AUD_GRPS_I[] = { "aDetectGrp1_INFO", "aDetectGrp2_INFO", "aDetectGrp3_INFO",
			"aDetectGrp4_INFO" };
	/**
	 * These four literals are repeated in ALARM_KEYS at 23–26 and ALARM_KEYS_FRS at 15–18, the
	 * runs starting at ALARM_IDX_AES_PRESENCE and ALARM_IDX_AES_PRESENCE_FRS.
	 */
	public static final String AUD_PRESENCE_AES[] = { "aPresAes1", "aPresAes2", "aPresAes3", "aPresAes4" };
	public static final String AUD_PRESENCE_AES_INFO[] = { "aPresAes1_INFO", "aPresAes2_INFO", "aPresAes3_INFO",
			"aPresAes4_INFO" };

	public static final String SOURCE_SEL_IN = "dSrcSelIn";
	public static final String SOURCE_SEL_IN_INFO = "dSrcSelIn_INFO";

	public static final String AUTO_SWITCH = "dAutoSwitch";
	public static final String AUTO_SWITCH_INFO = "dAutoSwitch_INFO";

	public static final String AUTO_SWITCH_DELAY = "dAutoSwitchDelay";
	public static final String AUTO_SWITCH_DELAY_INFO = "dAutoSwitchDelay_INFO";

	public static final String VID_TEST = "vTest";
	public static final String VID_TEST_INFO = "vTest_INFO";

	public static final String CARD_SYSTEM_CONFIG = "dCardSystemConfig";
	public static final String CARD_SYSTEM_CONFIG_INFO = "dCardSystemConfig_INFO";

	/**
	 * Each ABUS presence key is spelled out here and again inside ABUS_PRESENCE below.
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
	 * Holds the same four literals as the ABUS_*_PRSESENCE constants, in the order A1, A2, E1, E2.
	 * The array copies the text instead of referencing the constants, so editing one side alone
	 * makes a loop over this array look for the old key.
	 */
	public static final String ABUS_PRESENCE[] = { "dAbusA1Pres", "dAbusA2Pres", "dAbusE1Pres", "dAbusE2Pres" };

	/**
	 * "dCardSystemStatus" is repeated at ALARM_KEYS[10] (ALARM_IDX_CARD_SYS) and ALARM_KEYS_FRS[8]
	 * (ALARM_IDX_CARD_SYS_FRS).
	 */
	public static final String CARD_SYSTEM_STATUS = "dCardSystemStatus";
	public static final String CARD_SYSTEM_STATUS_INFO = "dCardSystemStatus_INFO";

	public static final String TC_DETECT = "vTcDetect";
	public static final String TC_DETECT_INFO = "vTcDetect_INFO";

	/**
	 * The option families share the shape status key, key-entry key and cancel key. The audio, XC
	 * and key/fill families also have a status companion; lip sync has none, and the full-option
	 * family has no status key at all.
	 */
	public static final String AUDIO_OPTION_STATUS = "dAudOptionStatus";
	public static final String AUDIO_OPTION_STATUS_INFO = "dAudOptionStatus_INFO";
	public static final String AUDIO_OPTION_KEY = "dAudOptionKeys";
	public static final String AUDIO_OPTION_CANCEL = "dAudOptionCancel";
	public static final String AUDIO_CONTROL = "aControl";

	public static final String LIPSYNC_OPTION_STATUS = "dLipSyncOptionStatus";
	public static final String LIPSYNC_OPTION_KEY = "dLipSyncOptionKey";
	public static final String LIPSYNC_OPTION_CANCEL = "dLipSyncOptionCancel";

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
	 * Aspect-ratio keys exist only as SD and HD variants, each with its own companion; there is no
	 * unsuffixed form.
	 */
	public static final String INPUT_ASPECT_RATIO_SD = "vInAspect_SD";
	public static final String INPUT_ASPECT_RATIO_SD_INFO = "vInAspect_SD_INFO";
	public static final String INPUT_ASPECT_RATIO_HD = "vInAspect_HD";
	public static final String INPUT_ASPECT_RATIO_HD_INFO = "vInAspect_HD_INFO";

	/**
	 * AFD status appears under two keys, AFD_STATUS here and AFD_STATUS_VALUE further down;
	 * "dAFDStatus" is also the third entry of METADATA_PRESENCE.
	 */
	public static final String AFD_STATUS = "dAFDStatus";
	public static final String AFD_STATUS_INFO = "dAFDStatus_INFO";
	public static final String AFD_VALUE = "dAFDValue";
	public static final String AFD_VALUE_INFO = "dAFDValue_INFO";
	public static final String AFD_KEEP_LAST = "dAFDKeepLast";
	public static final String AFD_KEEP_LAST_INFO = "dAFDKeepLast_INFO";
	public static final String AFD_TYPE = "dAFDType";
	public static final String AFD_TYPE_INFO = "dAFDType_INFO";

	public static final String META_DATA_INSERTION = "dMetaDataInsert";
	public static final String META_DATA_INSERTION_INFO = "dMetaDataInsert_INFO";
	public static final String DOLBY_DIALNORM = "dDolbyDialNorm";
	public static final String DOLBY_DIALNORM_INFO = "dDolbyDialNorm_INFO";

	/**
	 * "vFrzManual" is repeated at ALARM_KEYS[13] (ALARM_IDX_MAN_FRZ) and ALARM_KEYS_FRS[11]
	 * (ALARM_IDX_MAN_FRZ_FRS).
	 */
	public static final String FREEZE_MANUAL = "vFrzManual";
	public static final String FREEZE_MANUAL_INFO = "vFrzManual_INFO";

	public static final String EMBED_CH_STATUS = "dEmbedChStatus";
	public static final String EMBED_CH_PCM_STATUS = "dEmbedChPCMStatus";
	public static final String AUD_IO_DEMUX = "aIODemux";
	public static final String AUD_IO_DEMUX_INFO = "aIODemux_INFO";

	/**
	 * Prefix keys ending in a hyphen, the spot where a number is appended, as the lip-sync
	 * comments further down state for their labels. The hyphen equals PARAM_KEY_SPLIT_CHAR, so
	 * splitting "aOpModeCH-3" on it yields "aOpModeCH" and "3". Case differs between prefixes
	 * ("CH-" versus "Ch-"), so compare them exactly as written.
	 */
	public static final String AUD_NO_SIGNAL_THRESHOLD_CH = "aNoSignalThresholdCH-";
	public static final String AUD_NO_SIGNAL_ALARM_DELAY_CH = "aNSAlarmDelayCH-";
	public static final String ALARM_CH = "AlarmCh-";
	public static final String AUD_OP_MODE_CH = "aOpModeCH-";
	public static final String AUD_ABUS_SEL_SRC_A = "aBusSelSrcACH-";
	public static final String AUD_ABUS_SEL_SRC_B = "aBusSelSrcBCH-";
	public static final String AUD_CH_SEL_SRC_A = "aChSelSrcACH-";
	public static final String AUD_CH_SEL_SRC_B = "aChSelSrcBCH-";
	public static final String AUD_LVL_SRC_A = "aLvlSrcACH-";
	public static final String AUD_LVL_SRC_B = "aLvlSrcBCH-";
	public static final String AUD_MUTE_MIX = "aMuteMixCh-";
	public static final String AUD_LEVEL_SUM = "aLvlSumCh-";

	/**
	 * Type codes 0, 1 and 2. They share values with IDX_V_*, IDX_H_* and FREQ_*, so the compiler
	 * cannot catch one set used in place of another.
	 */
	public static final int TYPE_AR = 0;
	public static final int TYPE_UP = 1;
	public static final int TYPE_DN = 2;

	/**
	 * Positions into the four-entry V tables MAX_TABLE_VCROP, MAX_TABLE_OUT_V_SIZE, MAX_TABLE_Vmax
	 * and MAX_TABLE_Vmax_STR; IDX_V_720 (2) selects 45, 45, 720 and "720p".
	 */
	public static final int IDX_V_484 = 0;
	public static final int IDX_V_576 = 1;
	public static final int IDX_V_720 = 2;
	public static final int IDX_V_1080 = 3;

	/**
	 * Positions into the four-entry H tables, in the order 720, 1280, 1920, 1440 rather than
	 * ascending; IDX_H_1440 (3) selects 45 from MAX_TABLE_HCROP and 1440 from MAX_TABLE_Hmax.
	 */
	public static final int IDX_H_720 = 0;
	public static final int IDX_H_1280 = 1;
	public static final int IDX_H_1920 = 2;
	public static final int IDX_H_1440 = 3;

	/**
	 * Step sizes. With the tables below, a crop limit times its step equals a quarter of the
	 * matching maximum: 31 × STEP_V = 124 = 496 / 4 and 23 × STEP_H = 184 = 736 / 4; the 1080 row
	 * gives 67 × 4 = 268, two short of 270, because its limit was rounded down.
	 */
	public static final int STEP_V = 4;
	public static final int STEP_H = 8;

	/**
	 * Each entry is the matching MAX_TABLE_Vmax entry divided by 16 and rounded down: 496 / 16 =
	 * 31, 576 / 16 = 36, 720 / 16 = 45, and 1080 / 16 = 67.5 becomes 67. A new row must go at the
	 * same index in every V table.
	 */
	public static final int[] MAX_TABLE_VCROP = { 31, 36, 45, 67 };
	/**
	 * Each entry is the matching MAX_TABLE_Hmax entry divided by 32: 736 / 32 = 23, 1280 / 32 =
	 * 40, 1920 / 32 = 60 and 1440 / 32 = 45.
	 */
	public static final int[] MAX_TABLE_HCROP = { 23, 40, 60, 45 };
	/**
	 * These two tables hold exactly the numbers of the crop tables, H with H and V with V, but
	 * they are separate arrays, so changing a crop limit leaves the output-size limit unchanged.
	 */
	public static final int[] MAX_TABLE_OUT_H_SIZE = { 23, 40, 60, 45 };
	public static final int[] MAX_TABLE_OUT_V_SIZE = { 31, 36, 45, 67 };
	/**
	 * Four-entry maxima, indexed by IDX_V_* and IDX_H_* respectively. The crop and size tables
	 * above are literal numbers, not computed from these at run time, so a change here leaves them
	 * at their old values.
	 */
	public static final int[] MAX_TABLE_Vmax = { 496, 576, 720, 1080 };
	public static final int[] MAX_TABLE_Hmax = { 736, 1280, 1920, 1440 };
	/**
	 * Display text at the same indices as MAX_TABLE_Vmax and MAX_TABLE_Hmax; each array holds four
	 * entries, so every IDX_V_* and IDX_H_* value stays in range.
	 */
	public static final String[] MAX_TABLE_Vmax_STR = { "484i", "576i", "720p", "1080i" };
	public static final String[] MAX_TABLE_Hmax_STR = { "720", "1280", "1920", "1920" };

	/**
	 * Frequency codes 0–2, matching the three positions of FREQ_TAB_STR.
	 */
	public static final int FREQ_5994 = 0;
	public static final int FREQ_50 = 1;
	public static final int FREQ_25 = 2;
	/**
	 * Read by FREQ_* code: FREQ_TAB_STR[FREQ_5994] is "59.94 Hz", while FREQ_50 and FREQ_25 both
	 * give "50 Hz", so the text alone cannot tell code 1 from code 2.
	 */
	public static final String FREQ_TAB_STR[] = { "59.94 Hz", "50 Hz", "50 Hz" };

	/**
	 * Thirteen preset names in PR_* order, so PRESET_KEYS[PR_LBOX_25] is "Letter Box 25%".
	 * Position is the preset's identity: inserting a name in the middle shifts every PR_* constant
	 * after it and the RCP_PRESET_KEYS entry that must stay beside it.
	 */
	public static final String PRESET_KEYS[] = { "Anamorphic", "Side Panels 25%",
	"Crop 25%",
	"14:9", "Custom", "Bypass", "Zoom 12%", "Zoom 25%",
	"Letter Box 12%", "Letter Box 25%",
	"4:3 Anamorphic", "16:9 Anamorphic", "Fit 4:3" };
	/**
	 * Four-character labels parallel to PRESET_KEYS. They are not unique: "LBOX" stands at
	 * PR_LBOX_12 and PR_LBOX_25, and "ANAM" at PR_ANA, PR_ANA_43 and PR_ANA_169, so a search from
	 * label back to index cannot tell those presets apart.
	 */
	public static final String[] RCP_PRESET_KEYS = { "ANAM", "SIDE", "CROP", "14:9", "CUST", "BYPS", "ZM12", "ZM25",
	"LBOX", "LBOX",
	"ANAM", "ANAM", "FT43" };

	/**
	 * Indices 0–12 into PRESET_KEYS and RCP_PRESET_KEYS; both arrays hold 13 entries, so PR_FIT_43
	 * (12) is the last valid position.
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

	public static final String DMIX_MODE = "dDnMixMode";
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
	 * Two downmix labels, "LtRt" at 0 and "LoRo" at 1. PREF_DOWNMIX_VALS and DMIXMOD carry the
	 * same pair in other spellings after "Not Indicated" at 0, so there the pair sits at 1 and 2.
	 */
	public static final String MIX_MODE[] = new String[] { "LtRt", "LoRo" };

	public static final String DMIX_IN_LEFT = "dDnMixInLeft";
	public static final String DMIX_IN_LEFT_INFO = "dDnMixInLeft_INFO";
	public static final String DMIX_IN_RIGHT = "dDnMixInRight";
	public static final String DMIX_IN_RIGHT_INFO = "dDnMixInRight_INFO";
	public static final String DMIX_IN_CENTER = "dDnMixInCenter";
	public static final String DMIX_IN_CENTER_INFO = "dDnMixInCenter_INFO";
	public static final String DMIX_IN_LFE = "dDnMixInLFE";
	public static final String DMIX_IN_LFE_INFO = "dDnMixInLFE_INFO";
	public static final String DMIX_IN_Ls = "dDnMixInLs";
	public static final String DMIX_IN_Ls_INFO = "dDnMixInLs_INFO";
	public static final String DMIX_IN_Rs = "dDnMixInRs";
	public static final String DMIX_IN_Rs_INFO = "dDnMixInRs_INFO";

	public static final String DMIX_NORM_LEVEL = "dDnMixNormLevel";
	public static final String DMIX_NORM_LEVEL_INFO = "dDnMixNormLevel_INFO";
	public static final String AFD_STATUS_VALUE = "dAFDStatusValue";
	public static final String AFD_STATUS_VALUE_INFO = "dAFDStatusValue_INFO";

	public static final String DMIX_PRESETS = "dDnMixPresets";
	public static final String DMIX_PRESET = "dDnMixPreset";
	public static final String DMIX_CURRENT_PRESET = "dDnMixCurrentPreset";
	public static final String DEFAULT_LtRt_PRESET_NAME = "_Default LtRt Preset";

	public static final String AFD_ALTERNATE_ARC = "aAfdAlternateARC";
	public static final String AFD_ALTERNATE_ARC_INFO = "aAfdAlternateARC_INFO";

	public static final String OUTPUT_STATUS = "vOutputStatus";
	/**
	 * Fourteen AFD names: eight 4:3 codes 0–7 followed by six 16:9 codes 0–5, so index 8 is
	 * "16:9_0".
	 */
	public static final String[] AFD_NAME = { "4:3_0", "4:3_1", "4:3_2", "4:3_3", "4:3_4", "4:3_5", "4:3_6", "4:3_7",
			"16:9_0", "16:9_1", "16:9_2", "16:9_3", "16:9_4", "16:9_5" };
	/**
	 * Fifteen AFD names, eight 4:3 then seven 16:9, with the code numbers in no sorted order; the
	 * array index is not the code, so 4:3 code 8 is at index 0 and 4:3 code 4 at index 5.
	 */
	public static final String[] AFD_NAME_NORMALIZED = { "4:3_8", "4:3_10", "4:3_11", "4:3_13", "4:3_14", "4:3_4",
			"4:3_2", "4:3_3", "16:9_8", "16:9_9", "16:9_11", "16:9_14", "16:9_13", "16:9_15", "16:9_10" };
	/**
	 * Short form of AFD_NAME_NORMALIZED at the same 15 positions, "4:3_" becoming "4_" and "16:9_"
	 * becoming "6_": index 9 is "16:9_9" in the long array and "6_9" here.
	 */
	public static final String[] AFD_NAME_NORMALIZED_RCP = { "4_8", "4_10", "4_11", "4_13", "4_14", "4_4", "4_2",
			"4_3", "6_8", "6_9", "6_11", "6_14", "6_13", "6_15", "6_10" };
	/**
	 * All 32 AFD names: index i below 16 is "4:3_i" and index i from 16 up is "16:9_" followed by
	 * i − 16, so index 26 is "16:9_10". Here the index does give the code, unlike the normalized
	 * arrays.
	 */
	public static final String[] AFD_NAME_SMPTE = { "4:3_0", "4:3_1", "4:3_2", "4:3_3", "4:3_4", "4:3_5", "4:3_6",
			"4:3_7", "4:3_8", "4:3_9", "4:3_10", "4:3_11", "4:3_12", "4:3_13", "4:3_14", "4:3_15", "16:9_0", "16:9_1",
			"16:9_2", "16:9_3", "16:9_4", "16:9_5", "16:9_6", "16:9_7", "16:9_8", "16:9_9", "16:9_10", "16:9_11",
			"16:9_12", "16:9_13", "16:9_14", "16:9_15" };
	/**
	 * Short form of AFD_NAME_SMPTE at the same 32 positions; index 26 is "6_10".
	 */
	public static final String[] AFD_NAME_SMPTE_RCP = { "4_0", "4_1", "4_2", "4_3", "4_4", "4_5", "4_6", "4_7",
			"4_8", "4_9", "4_10", "4_11", "4_12", "4_13", "4_14", "4_15", "6_0", "6_1", "6_2", "6_3", "6_4", "6_5",
			"6_6", "6_7", "6_8", "6_9", "6_10", "6_11", "6_12", "6_13", "6_14", "6_15" };

	public static final String INPUT_1_SEL = "dInput1Selected";
	public static final String INPUT_2_SEL = "dInput2Selected";
	public static final String DEGLITCHER = "vDeglitcher";
	public static final String DEGLITCHER_INFO = "vDeglitcher_INFO";

	public static final String NAME_DROPPER_PRESENCE = "vNameDropperPres";
	public static final String NAME_DROPPER_PRESENCE_INFO = "vNameDropperPres_INFO";

	/**
	 * More hyphen-ended channel prefixes; appending a number after the hyphen gives the full key,
	 * for example "aMuteCH-5".
	 */
	public static final String AUDIO_LOCK_TYPE = "aLockType-";
	public static final String AUDIO_MUTE_CH = "aMuteCH-";
	public static final String AUDIO_PHASE_CH = "aPhaseCH-";

	/**
	 * Sixteen complete per-channel keys, position i naming channel i + 1; these use an underscore
	 * and no hyphen, so they are listed whole. All sixteen literals fill ALARM_KEYS_FRS from index
	 * 35 (ALARM_IDX_NPCM_DET_FRS), while ALARM_KEYS holds only "aPCMStatus_CH1", at
	 * ALARM_IDX_NPCM_DET (43).
	 */
	public static final String AUDIO_PCM_KEYS[] = { "aPCMStatus_CH1", "aPCMStatus_CH2", "aPCMStatus_CH3",
			"aPCMStatus_CH4", "aPCMStatus_CH5", "aPCMStatus_CH6", "aPCMStatus_CH7", "aPCMStatus_CH8",
			"aPCMStatus_CH9", "aPCMStatus_CH10", "aPCMStatus_CH11", "aPCMStatus_CH12", "aPCMStatus_CH13",
			"aPCMStatus_CH14", "aPCMStatus_CH15", "aPCMStatus_CH16" };

	public static final String AUDIO_DLY_C_CH = "aFixDlyCoarseCH-";
	public static final String AUDIO_DLY_F_CH = "aFixDlyFineCH-";

	public static final String AUDIO_LVL_CH = "aLevelCH-";
	public static final String MIXER_SWAP_CH = "aMixerSwapCh-";

	/**
	 * Five format codes 0–4, one per column of FORMATS_STR_PHASE2 and FORMATS_STR_RCP_PHASE2;
	 * FORMATS_STR and FORMATS_STR_RCP have only four columns, so code 4 is in range only for the
	 * PHASE2 tables.
	 */
	public static final int[] FORMATS = new int[] { 0, 1, 2, 3, 4 };
	/**
	 * Format names in two rows, row 0 for the 59 family and row 1 for the 50 family, four columns
	 * each; FORMATS_STR[1][2] is "720 x 576i 50".
	 */
	public static final String[][] FORMATS_STR = { {
			"1920 x 1080i 59", "1280 x 720p 59", "720 x 484i 59", "1920 x 1080p 59" },
			{ "1920 x 1080i 50", "1280 x 720p 50", "720 x 576i 50", "1920 x 1080p 50" } };
	/**
	 * Short names with the same shape as FORMATS_STR. "1080" appears at columns 0 and 3 in both
	 * rows, so these labels cannot be mapped back to a single column.
	 */
	public static final String[][] FORMATS_STR_RCP = { { "1080", "720", "484", "1080" },
			{ "1080", "720", "576", "1080" } };
	/**
	 * Same two rows with a fifth column: the last 1080p entry of FORMATS_STR is split into "A" and
	 * "B" variants at columns 3 and 4, and columns 0–2 keep their text.
	 */
	public static final String[][] FORMATS_STR_PHASE2 = { {
			"1920 x 1080i 59", "1280 x 720p 59", "720 x 484i 59", "1920 x 1080p 59 A", "1920 x 1080p 59 B" },
			{ "1920 x 1080i 50", "1280 x 720p 50", "720 x 576i 50", "1920 x 1080p 50 A", "1920 x 1080p 50 B" } };
	/**
	 * Short names for the PHASE2 table; the variants become "108A" and "108B", so within a row
	 * every label here is distinct, unlike FORMATS_STR_RCP.
	 */
	public static final String[][] FORMATS_STR_RCP_PHASE2 = { { "1080", "720", "484", "108A", "108B" },
			{ "1080", "720", "576", "108A", "108B" } };
	/**
	 * Three limits. MASK_TB_MAX has two rows of the same three-column width, which differ only at
	 * column 2 (38 versus 44).
	 */
	public static final int[] MASK_LR_MAX = new int[] { 128, 88, 53 };
	public static final int[][] MASK_TB_MAX = { { 75, 53, 38 }, { 75, 53, 44 } };
	public static final String x = LEX.GenericKeys[146];

	/**
	 * Four ratios: the first is 20.0 / 16.0 = 1.25 and the third 20.0 / 22.0 ≈ 0.909. Because the
	 * operands are doubles the division keeps its fraction; written as 20 / 16 it would be integer
	 * division, giving 1.
	 */
	public static final double ASPECT_RATIOS[] = { 20.0 / 16.0, 1.0457516339869282,
			20.0 / 22.0, 1.0909090909090908 };

	public static final String METER_ENABLED_ALL = "aMeter_E";

	/**
	 * Display names for sixteen channels, position i showing "CH " followed by i + 1.
	 */
	public static final String CHANNEL_NAMES[] = { "CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6", "CH 7", "CH 8",
			"CH 9", "CH 10", "CH 11", "CH 12", "CH 13", "CH 14", "CH 15", "CH 16" };

	/**
	 * Nine labels from "0.6" to "1.4" in steps of 0.1, so index i shows 0.6 + 0.1 × i and "1.0" is
	 * the middle entry at index 4.
	 */
	public static final String GAMMA_CORR_VALUES[] = { "0.6", "0.7", "0.8", "0.9", "1.0", "1.1", "1.2", "1.3", "1.4" };

	/**
	 * Input status codes 0–11. The six format codes 0–5 list formats in the same order as
	 * MSG_FORMATS_OK[0..5]; IN_STATUS_FORMAT_1280_720p_50 (5) and MSG_FORMATS_OK[5] "1280 x 720p
	 * 50Hz" match. From 6 on the two do not line up, since MSG_FORMATS_OK[6] is another format.
	 */
	public static final int IN_STATUS_FORMAT_720_484i = 0;
	public static final int IN_STATUS_FORMAT_720_588i = 1;
	public static final int IN_STATUS_FORMAT_1920_1080i_5994 = 2;
	public static final int IN_STATUS_FORMAT_1920_1080i_25 = 3;
	public static final int IN_STATUS_FORMAT_1280_720p_5994 = 4;
	public static final int IN_STATUS_FORMAT_1280_720p_50 = 5;
	public static final int IN_STATUS_NO_CARRIER = 6;
	public static final int IN_STATUS_INPUT_ERROR = 7;
	public static final int IN_STATUS_REF_MISMACH = 8;
	public static final int IN_STATUS_NOT_SUPPORTED = 9;
	public static final int IN_STATUS_OK = 10;
	public static final int IN_STATUS_KEYER_ERROR = 11;

	/**
	 * Thirteen choices: "OFF" at 0, eight embedded pairs at 1–8 and four AES entries at 9–12, so
	 * the embedded pair numbered p (from 1) sits at index p.
	 */
	public static final String RALM_CH[] = { "OFF", "Embedded CH 1&2", "Embedded CH 3&4", "Embedded CH 5&6",
			"Embedded CH 7&8", "Embedded CH 9&10", "Embedded CH 11&12", "Embedded CH 13&14", "Embedded CH 15&16",
			"AES1", "AES2", "AES3", "AES4" };

	/**
	 * Twenty-one choices: "OFF" at 0, eight HD pairs at 1–8, eight SD pairs at 9–16 and four AES
	 * outputs at 17–20. Only positions 0–8 have the same shape as RCP_CH, so an index taken from
	 * one list means a different kind of entry in the other beyond 8.
	 */
	public static final String RALM_CH_3901[] = { "OFF", "HD Out CH 1&2", "HD Out CH 3&4", "HD Out CH 5&6",
			"HD Out CH 7&8", "HD Out CH 9&10", "HD Out CH 11&12", "HD Out CH 13&14", "HD Out CH 15&16",
			"SD Out CH 1&2", "SD Out CH 3&4", "SD Out CH 5&6", "SD Out CH 7&8", "SD Out CH 9&10", "SD Out CH 11&12",
			"SD Out CH 13&14", "SD Out CH 15&16", "AES1 Out", "AES2 Out", "AES3 Out", "AES4 Out" };

	/**
	 * Six presence keys; the first three are the same text as CC_PRESENCE, SDI_TIMECODE and
	 * AFD_STATUS. DOLBY_PRESENCE2 ("vDOLBYPres2") is a separate key and is not among these six.
	 */
	public static final String METADATA_PRESENCE[] = { "dCCPresence", "vSdiTimecode", "dAFDStatus", "vDOLBYPres",
			"vDOLBYPresA1", "vDOLBYPresA2" };

	public static final String INPUT2_MODE = "dInput2Mode";
	public static final String INPUT2_MODE_INFO = "dInput2Mode_INFO";

	public static final String TIMING_VALUE = "dTimingValue";

	/**
	 * Input status keys. The _I names still end their text in the full "_INFO" suffix, like
	 * AUD_GRPS_I; only the constant name is shortened.
	 */
	public static final String IN1_STATUS = "dIn1St";
	public static final String IN2_STATUS = "dIn2St";
	public static final String IN1_STATUS_I = "dIn1St_INFO";
	public static final String IN2_STATUS_I = "dIn2St_INFO";
	public static final String REF_ORIGIN_I = "avRefOrigin_INFO";
	public static final String AUDIO_STATUS = "aAudioStatus";
	public static final String AUDIO_STATUS_INFO = "aAudioStatus_INFO";
	public static final String TEST_STATUS_INFO = "avTestStatus_INFO";

	/**
	 * Positions inside ALARM_KEYS and ALARM_STR. Only the first entry of each block has a
	 * constant: ALARM_IDX_AES_RECEIVER (5) is receiver 1, receiver n is at 5 + n − 1, so receiver
	 * 4 is 8, and ALARM_IDX_NO_REAR follows at 9.
	 */
	public static final int ALARM_IDX_FAN1 = 0;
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
	public static final int ALARM_IDX_CARRIER_DET2_SWITCHER = 19;
	public static final int ALARM_IDX_CARRIER_DET2_FAILOVER = 20;
	public static final int ALARM_IDX_VID_ERROR = 21;
	public static final int ALARM_IDX_VID_ERROR2 = 22;
	public static final int ALARM_IDX_AES_PRESENCE = 23;
	/**
	 * Block starts for per-channel alarms: silence for channel c (1–16) is at 27 + c − 1, so
	 * channel 16 is 42. The single non-PCM key at 43 interrupts the run, and silence for channel
	 * 17 + k resumes at ALARM_IDX_SILENCE_DET_17 (44) + k, reaching 59 for channel 32.
	 */
	public static final int ALARM_IDX_SILENCE_DET = 27;
	public static final int ALARM_IDX_NPCM_DET = 43;
	public static final int ALARM_IDX_SILENCE_DET_17 = 44;
	public static final int ALARM_IDX_SILENCE_DET_32 = 60;

	/**
	 * Positions inside ALARM_KEYS_FRS and ALARM_STR_FRS, the shorter table with one fan, one FPGA
	 * and one input; the receiver rule is the same with a start of 3, so receivers 1–4 are 3–6 and
	 * ALARM_IDX_NO_REAR_FRS is 7.
	 */
	public static final int ALARM_IDX_FAN1_FRS = 0;
	public static final int ALARM_IDX_FPGA1_FRS = 1;
	public static final int ALARM_IDX_FLASH_FRS = 2;
	public static final int ALARM_IDX_AES_RECEIVER_FRS = 3;
	public static final int ALARM_IDX_NO_REAR_FRS = 7;
	public static final int ALARM_IDX_CARD_SYS_FRS = 8;
	public static final int ALARM_IDX_REF_MISSING_FRS = 9;
	public static final int ALARM_IDX_REF_MISMATCH_FRS = 10;
	public static final int ALARM_IDX_MAN_FRZ_FRS = 11;
	public static final int ALARM_IDX_TEST_FRS = 12;
	public static final int ALARM_IDX_CARRIER_DET1_FRS = 13;
	public static final int ALARM_IDX_VID_ERROR_FRS = 14;
	public static final int ALARM_IDX_AES_PRESENCE_FRS = 15;
	/**
	 * Silence for channel c is at 19 + c − 1 (channel 16 at 34), and non-PCM for channel c at 35 +
	 * c − 1 (channel 16 at 50, the last entry).
	 */
	public static final int ALARM_IDX_SILENCE_DET_FRS = 19;
	public static final int ALARM_IDX_NPCM_DET_FRS = 35;
	public static final String HARDWARE_FAILURE_KEY = "dHardwareFailure";
	public static final String HARDWARE_FAILURE_KEY_INFO = "dHardwareFailure_INFO";
	public static final String HARDWARE_FAILURE_STR = "Hardware Failure";

	/**
	 * Five distinct failure codes 0–4, with FAILURE_OK as 0.
	 */
	public static final int FAILURE_OK = 0;
	public static final int FAILURE_FAN1_2 = 1;
	public static final int FAILURE_FAN1 = 2;
	public static final int FAILURE_FAN2 = 3;
	public static final int FAILURE = 4;

	/**
	 * Fifty-one alarm keys for the FRS table; ALARM_STR_FRS holds the label for the same position,
	 * so both arrays must be edited together. Silence keys come from
	 * IC_StringKeys.AUD_SILENCE[0..15] at 19–34 and the sixteen PCM status keys at 35–50, matching
	 * ALARM_IDX_SILENCE_DET_FRS and ALARM_IDX_NPCM_DET_FRS.
	 */
	public static final String ALARM_KEYS_FRS[] = { "dFan1", "dFPGA1", "dDataFlash", "dAES1Receiver", "dAES2Receiver",
			"dAES3Receiver", "dAES4Receiver", "dRearType", "dCardSystemStatus", "avRefFormat", "avRefMis",
			"vFrzManual", "vTest", "vCD1", "avStatusIn1", "aPresAes1", "aPresAes2", "aPresAes3", "aPresAes4",
			IC_StringKeys.AUD_SILENCE[0], IC_StringKeys.AUD_SILENCE[1], IC_StringKeys.AUD_SILENCE[2],
			IC_StringKeys.AUD_SILENCE[3], IC_StringKeys.AUD_SILENCE[4], IC_StringKeys.AUD_SILENCE[5],
			IC_StringKeys.AUD_SILENCE[6], IC_StringKeys.AUD_SILENCE[7], IC_StringKeys.AUD_SILENCE[8],
			IC_StringKeys.AUD_SILENCE[9], IC_StringKeys.AUD_SILENCE[10], IC_StringKeys.AUD_SILENCE[11],
			IC_StringKeys.AUD_SILENCE[12], IC_StringKeys.AUD_SILENCE[13], IC_StringKeys.AUD_SILENCE[14],
			IC_StringKeys.AUD_SILENCE[15], "aPCMStatus_CH1", "aPCMStatus_CH2", "aPCMStatus_CH3",
			"aPCMStatus_CH4", "aPCMStatus_CH5", "aPCMStatus_CH6", "aPCMStatus_CH7", "aPCMStatus_CH8",
			"aPCMStatus_CH9", "aPCMStatus_CH10", "aPCMStatus_CH11", "aPCMStatus_CH12", "aPCMStatus_CH13",
			"aPCMStatus_CH14", "aPCMStatus_CH15", "aPCMStatus_CH16" };

	/**
	 * Labels at the same 51 positions as ALARM_KEYS_FRS: index 13 pairs "vCD1" with "Input Carrier
	 * Error", and index 10 reads LEX.GenericKeys[200], the same text as MSG_REF_MISMATCH.
	 */
	public static final String ALARM_STR_FRS[] = { "Cooling Fan 1", "FPGA 1", "Data Flash", "AES receiver 1",
			"AES receiver 2", "AES receiver 3", "AES receiver 4", "Rear", "Card System Mismatch",
			"Reference Presence", LEX.GenericKeys[200], "Manual Freeze", "Color Bars & Tone",
			"Input Carrier Error", "Video/TRS Error", "AES1 Presence", "AES2 Presence", "AES3 Presence",
			"AES4 Presence", LEX.TITLE_CH_SILENCE[0], LEX.TITLE_CH_SILENCE[1], LEX.TITLE_CH_SILENCE[2],
			LEX.TITLE_CH_SILENCE[3], LEX.TITLE_CH_SILENCE[4], LEX.TITLE_CH_SILENCE[5],
			LEX.TITLE_CH_SILENCE[6], LEX.TITLE_CH_SILENCE[7], LEX.TITLE_CH_SILENCE[8],
			LEX.TITLE_CH_SILENCE[9], LEX.TITLE_CH_SILENCE[10], LEX.TITLE_CH_SILENCE[11],
			LEX.TITLE_CH_SILENCE[12], LEX.TITLE_CH_SILENCE[13], LEX.TITLE_CH_SILENCE[14],
			LEX.TITLE_CH_SILENCE[15], "CH1 Non PCM", "CH2 Non PCM", "CH3 Non PCM",
			"CH4 Non PCM", "CH5 Non PCM", "CH6 Non PCM", "CH7 Non PCM", "CH8 Non PCM",
			"CH9 Non PCM", "CH10 Non PCM", "CH11 Non PCM", "CH12 Non PCM", "CH13 Non PCM",
			"CH14 Non PCM", "CH15 Non PCM", "CH16 Non PCM" };

	/**
	 * Sixty alarm keys (0–59) for the full table, paired by position with ALARM_STR. Silence keys
	 * use AUD_SILENCE[0..15] at 27–42, then the lone "aPCMStatus_CH1" at 43, then
	 * AUD_SILENCE[16..31] at 44–59; that single PCM key is why the two silence runs are split.
	 */
	public static final String ALARM_KEYS[] = { "dFan1", "dFan2", "dFPGA1", "dFPGA2", "dDataFlash", "dAES1Receiver",
			"dAES2Receiver", "dAES3Receiver", "dAES4Receiver", "dRearType", "dCardSystemStatus", "avRefFormat",
			"avRefMis", "vFrzManual", "vTest", "dIn2FormatMismatch", "dFailOver", "vCD1", "vCD2", "vCD2Keyer",
			"vCD2Failover", "avStatusIn1", "avStatusIn2", "aPresAes1", "aPresAes2", "aPresAes3", "aPresAes4",
			IC_StringKeys.AUD_SILENCE[0], IC_StringKeys.AUD_SILENCE[1], IC_StringKeys.AUD_SILENCE[2],
			IC_StringKeys.AUD_SILENCE[3], IC_StringKeys.AUD_SILENCE[4], IC_StringKeys.AUD_SILENCE[5],
			IC_StringKeys.AUD_SILENCE[6], IC_StringKeys.AUD_SILENCE[7], IC_StringKeys.AUD_SILENCE[8],
			IC_StringKeys.AUD_SILENCE[9], IC_StringKeys.AUD_SILENCE[10], IC_StringKeys.AUD_SILENCE[11],
			IC_StringKeys.AUD_SILENCE[12], IC_StringKeys.AUD_SILENCE[13], IC_StringKeys.AUD_SILENCE[14],
			IC_StringKeys.AUD_SILENCE[15], "aPCMStatus_CH1", IC_StringKeys.AUD_SILENCE[16],
			IC_StringKeys.AUD_SILENCE[17], IC_StringKeys.AUD_SILENCE[18], IC_StringKeys.AUD_SILENCE[19],
			IC_StringKeys.AUD_SILENCE[20], IC_StringKeys.AUD_SILENCE[21], IC_StringKeys.AUD_SILENCE[22],
			IC_StringKeys.AUD_SILENCE[23], IC_StringKeys.AUD_SILENCE[24], IC_StringKeys.AUD_SILENCE[25],
			IC_StringKeys.AUD_SILENCE[26], IC_StringKeys.AUD_SILENCE[27], IC_StringKeys.AUD_SILENCE[28],
			IC_StringKeys.AUD_SILENCE[29], IC_StringKeys.AUD_SILENCE[30], IC_StringKeys.AUD_SILENCE[31] };

	/**
	 * Labels at the same 60 positions as ALARM_KEYS. Positions 18, 19 and 20 all read "Input 2
	 * Carrier", one each for "vCD2", "vCD2Keyer" and "vCD2Failover", so a label search cannot tell
	 * those three alarms apart; look them up by index or key.
	 */
	public static final String ALARM_STR[] = { "Cooling Fan 1", "Cooling Fan 2", "FPGA 1", "FPGA 2",
			"Data Flash", "AES receiver 1", "AES receiver 2", "AES receiver 3", "AES receiver 4", "Rear",
			"Card System Mismatch", "Reference Presence", LEX.GenericKeys[200], "Manual Freeze",
			"Color Bars & Tone", "Input 2 Format Mismatch", "Fail Over Mode Detected", "Input 1 Carrier",
			"Input 2 Carrier", "Input 2 Carrier", "Input 2 Carrier", "Input 1 Video Error", "Input 2 Video Error",
			"AES1 Presence", "AES2 Presence", "AES3 Presence", "AES4 Presence", LEX.TITLE_CH_SILENCE[0],
			LEX.TITLE_CH_SILENCE[1], LEX.TITLE_CH_SILENCE[2], LEX.TITLE_CH_SILENCE[3],
			LEX.TITLE_CH_SILENCE[4], LEX.TITLE_CH_SILENCE[5], LEX.TITLE_CH_SILENCE[6],
			LEX.TITLE_CH_SILENCE[7], LEX.TITLE_CH_SILENCE[8], LEX.TITLE_CH_SILENCE[9],
			LEX.TITLE_CH_SILENCE[10], LEX.TITLE_CH_SILENCE[11], LEX.TITLE_CH_SILENCE[12],
			LEX.TITLE_CH_SILENCE[13], LEX.TITLE_CH_SILENCE[14], LEX.TITLE_CH_SILENCE[15], "CH1 Non PCM",
			LEX.TITLE_CH_SILENCE[16], LEX.TITLE_CH_SILENCE[17], LEX.TITLE_CH_SILENCE[18],
			LEX.TITLE_CH_SILENCE[19], LEX.TITLE_CH_SILENCE[20], LEX.TITLE_CH_SILENCE[21],
			LEX.TITLE_CH_SILENCE[22], LEX.TITLE_CH_SILENCE[23], LEX.TITLE_CH_SILENCE[24],
			LEX.TITLE_CH_SILENCE[25], LEX.TITLE_CH_SILENCE[26], LEX.TITLE_CH_SILENCE[27],
			LEX.TITLE_CH_SILENCE[28], LEX.TITLE_CH_SILENCE[29], LEX.TITLE_CH_SILENCE[30],
			LEX.TITLE_CH_SILENCE[31] };

	public static final int ERROR_STATUS[] = { 0, 2, 3 };
	/**
	 * Format classes 0–3; FORMATS_OK stores one of these for each MSG_FORMATS_OK entry.
	 */
	public static final int FORMAT_NONE = 0;
	public static final int FORMAT_525 = 1;
	public static final int FORMAT_625 = 2;
	public static final int FORMAT_HD = 3;

	/**
	 * Another 0/1 pair whose values overlap FORMAT_NONE and FORMAT_525, so an int alone does not
	 * say which set it belongs to.
	 */
	public static final int FORMAT_CS = 0;
	public static final int FORMAT_AUD = 1;

	/**
	 * Message texts; three are read from LEX and the rest are fixed English strings.
	 */
	public static final String MSG_NO_REAR = LEX.GenericKeys[46];
	public static final String MSG_UNDEF_REAR = "Undefined Rear";
	public static final String MSG_NO_ERROR = "No Errors";
	public static final String MSG_NO_CARRIER = LEX.GenericKeys[173];
	public static final String MSG_INPUT_ERROR = "Video/TRS Error";
	public static final String MSG_REF_MISMATCH = LEX.GenericKeys[200];
	public static final String MSG_FORMAT_NOT_SUPPORTED = "Format Not Supported";
	public static final String MSG_FAILOVER_DETECTED = "Failover Detected";
	/**
	 * Fourteen format descriptions; FORMATS_OK gives the class of each at the same index, so index
	 * 0 is FORMAT_525, index 1 FORMAT_625 and indices 2–13 all FORMAT_HD.
	 */
	public static final String MSG_FORMATS_OK[] = { "720 x 484i 59.94Hz", "720 x 576i 50Hz", "1920 x 1080i 59.94Hz",
			"1920 x 1080i 50Hz", "1280 x 720p 59.94Hz", "1280 x 720p 50Hz",
			"1920 x 1080p, 29.97Hz", "1920 x 1080p, 23.98Hz", "1920 x 1080psf, 23.98Hz",
			"1920 x 1080p, 25Hz", "3G / 1920 x 1080p, 59.94Hz A", "3G / 1920 x 1080p, 50Hz A",
			"3G / 1920 x 1080p, 59.94Hz B", "3G / 1920 x 1080p, 50Hz B" };

	/**
	 * Holds 14 entries like MSG_FORMATS_OK; a new format has to be added to both at the same
	 * position.
	 */
	public static final int FORMATS_OK[] = { FORMAT_525, FORMAT_625, FORMAT_HD, FORMAT_HD, FORMAT_HD, FORMAT_HD, FORMAT_HD, FORMAT_HD, FORMAT_HD,
			FORMAT_HD, FORMAT_HD, FORMAT_HD, FORMAT_HD, FORMAT_HD };

	public static final String FACTORY_PARAMS = "dFactoryParam";
	public static final String FACTORY_PARAMS_INFO = "dFactoryParam_INFO";

	public static final String FACTORY_ALARMS = "dFactoryAlarm";
	public static final String FACTORY_ALARMS_INFO = "dFactoryAlarm_INFO";

	/**
	 * Detail-enhancer keys carry SD or HD inside the name without an underscore, unlike the
	 * _SD/_HD suffixes above, so those suffix constants cannot build these keys.
	 */
	public static final String VID_H_ENHANCE_DETAIL_SD = "vHDetailEnhancerSD";
	public static final String VID_H_ENHANCE_DETAIL_SD_INFO = "vHDetailEnhancerSD_INFO";

	public static final String VID_H_ENHANCE_DETAIL_HD = "vHDetailEnhancerHD";
	public static final String VID_H_ENHANCE_DETAIL_HD_INFO = "vHDetailEnhancerHD_INFO";

	public static final String LINE_21_RCP = "vLine21RCP";
	public static final String LINE_21_RCP_INFO = "vLine21RCP_INFO";
	public static final String LINE_23_RCP = "vLine23RCP";
	public static final String LINE_23_RCP_INFO = "vLine23RCP_INFO";

	/**
	 * Background colour keys: the HD set has no suffix and the SD set ends in _SD; there is no
	 * "_HD" form of these keys.
	 */
	public static final String VID_BG_COLOR_Y = "vBG_COLOR_Y";
	public static final String VID_BG_COLOR_Y_INFO = "vBG_COLOR_Y_INFO";

	public static final String VID_BG_COLOR_Cb = "vBG_COLOR_Cb";
	public static final String VID_BG_COLOR_Cb_INFO = "vBG_COLOR_Cb_INFO";

	public static final String VID_BG_COLOR_Cr = "vBG_COLOR_Cr";
	public static final String VID_BG_COLOR_Cr_INFO = "vBG_COLOR_Cr_INFO";

	public static final String VID_BG_COLOR_Y_SD = "vBG_COLOR_Y_SD";
	public static final String VID_BG_COLOR_Y_SD_INFO = "vBG_COLOR_Y_SD_INFO";

	public static final String VID_BG_COLOR_Cb_SD = "vBG_COLOR_Cb_SD";
	public static final String VID_BG_COLOR_Cb_SD_INFO = "vBG_COLOR_Cb_SD_INFO";

	public static final String VID_BG_COLOR_Cr_SD = "vBG_COLOR_Cr_SD";
	public static final String VID_BG_COLOR_Cr_SD_INFO = "vBG_COLOR_Cr_SD_INFO";

	public static final String DOLBY_DELAY = "dDolbyDelay";
	public static final String DOLBY_DELAY_NOW = "dDolbyDelayNow";

	/**
	 * DVE keys in an unsuffixed pair and an _SD pair, none with a companion key.
	 */
	public static final String DVE_H = "dDveH";
	public static final String DVE_V = "dDveV";
	public static final String DVE_H_SD = "dDveH_SD";
	public static final String DVE_V_SD = "dDveV_SD";
	/**
	 * GPI status and config keys for two inputs and four user lines, each with a companion and
	 * each spelled out in full rather than built from a prefix and a number.
	 */
	public static final String GPI_STATUS_IN1 = "dGpiStatusIn1";
	public static final String GPI_STATUS_IN1_INFO = "dGpiStatusIn1_INFO";
	public static final String GPI_STATUS_IN2 = "dGpiStatusIn2";
	public static final String GPI_STATUS_IN2_INFO = "dGpiStatusIn2_INFO";
	public static final String GPI_STATUS_USER1 = "dGpiStatusUser1";
	public static final String GPI_STATUS_USER1_INFO = "dGpiStatusUser1_INFO";
	public static final String GPI_STATUS_USER2 = "dGpiStatusUser2";
	public static final String GPI_STATUS_USER2_INFO = "dGpiStatusUser2_INFO";
	public static final String GPI_STATUS_USER3 = "dGpiStatusUser3";
	public static final String GPI_STATUS_USER3_INFO = "dGpiStatusUser3_INFO";
	public static final String GPI_STATUS_USER4 = "dGpiStatusUser4";
	public static final String GPI_STATUS_USER4_INFO = "dGpiStatusUser4_INFO";
	public static final String GPI_CONFIG_IN1 = "dGpiConfigIn1";
	public static final String GPI_CONFIG_IN1_INFO = "dGpiConfigIn1_INFO";
	public static final String GPI_CONFIG_IN2 = "dGpiConfigIn2";
	public static final String GPI_CONFIG_IN2_INFO = "dGpiConfigIn2_INFO";
	public static final String GPI_CONFIG_USER1 = "dGpiConfigUser1";
	public static final String GPI_CONFIG_USER1_INFO = "dGpiConfigUser1_INFO";
	public static final String GPI_CONFIG_USER2 = "dGpiConfigUser2";
	public static final String GPI_CONFIG_USER2_INFO = "dGpiConfigUser2_INFO";
	public static final String GPI_CONFIG_USER3 = "dGpiConfigUser3";
	public static final String GPI_CONFIG_USER3_INFO = "dGpiConfigUser3_INFO";
	public static final String GPI_CONFIG_USER4 = "dGpiConfigUser4";
	public static final String GPI_CONFIG_USER4_INFO = "dGpiConfigUser4_INFO";

	/**
	 * SD crop keys come in three forms: the value, its companion, and an "Int" key with no
	 * companion; the SD size keys below use the same three-form shape.
	 */
	public static final String H_CROP_SD = "vHcrop_SD";;
	public static final String H_CROP_SD_INFO = "vHcrop_SD_INFO";
	public static final String H_CROP_INT_SD = "vHcropInt_SD";
	public static final String V_CROP_SD = "vVcrop_SD";;
	public static final String V_CROP_SD_INFO = "vVcrop_SD_INFO";
	public static final String V_CROP_INT_SD = "vVcropInt_SD";

	/**
	 * Position keys exist twice: the "_IC_SD" form and the plain "_SD" form marked RCP in the
	 * constant name, each with its own companion.
	 */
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
	public static final String H_CROP_LOCK_SD = "vHcropLock_SD";
	public static final String H_CROP_LOCK_SD_INFO = "vHcropLock_SD_INFO";
	public static final String H_CROP_CENTER_SD = "vHcropCenter_SD";
	public static final String H_CROP_CENTER_SD_INFO = "vHcropCenter_SD_INFO";

	public static final String V_CROP_LOCK_SD = "vVcropLock_SD";
	public static final String V_CROP_LOCK_SD_INFO = "vVcropLock_SD_INFO";
	public static final String RCP_LOCK_SD = "vRCPLock_SD";
	public static final String RCP_LOCK_SD_INFO = "vRCPLock_SD_INFO";

	public static final String V_CROP_CENTER_SD = "vVcropCenter_SD";
	public static final String V_CROP_CENTER_SD_INFO = "vVcropCenter_SD_INFO";
	public static final String HV_SIZE_LOCK_SD = "vHVSizeLock_SD";
	public static final String HV_SIZE_LOCK_SD_INFO = "vHVSizeLock_SD_INFO";

	public static final String MASK_TOP_SD = "vMaskT_SD";
	public static final String MASK_TOP_SD_INFO = "vMaskT_SD_INFO";
	public static final String MASK_LEFT_SD = "vMaskL_SD";
	public static final String MASK_LEFT_SD_INFO = "vMaskL_SD_INFO";
	public static final String MASK_BOTTOM_SD = "vMaskB_SD";
	public static final String MASK_BOTTOM_SD_INFO = "vMaskB_SD_INFO";
	public static final String MASK_RIGHT_SD = "vMaskR_SD";
	public static final String MASK_RIGHT_SD_INFO = "vMaskR_SD_INFO";

	public static final String VID_INPUT_1_SOURCE = "vInput1Source";
	public static final String VID_INPUT_1_SOURCE_INFO = "vInput1Source_INFO";
	public static final String VID_INPUT_2_SOURCE = "vInput2Source";
	public static final String VID_INPUT_2_SOURCE_INFO = "vInput2Source_INFO";
	public static final String VID_OUTPUT_1_SOURCE = "vOutput1Source";
	public static final String VID_OUTPUT_1_SOURCE_INFO = "vOutput1Source_INFO";
	public static final String VID_OUTPUT_2_SOURCE = "vOutput2Source";
	public static final String VID_OUTPUT_2_SOURCE_INFO = "vOutput2Source_INFO";

	public static final String FIBER_1_SOURCE = "vFiber1Source";
	public static final String FIBER_1_SOURCE_INFO = "vFiber1Source_INFO";
	public static final String FIBER_2_SOURCE = "vFiber2Source";
	public static final String FIBER_2_SOURCE_INFO = "vFiber2Source_INFO";
	public static final String OPTIC_FIBER_MODULE = "dOpticFiberModule";

	/**
	 * Input and output labels with short RCP twins at matching positions. INPUTS_1 has two entries
	 * and INPUTS_2 three, and position 1 is "Fiber IN1" in both.
	 */
	public static final String[] INPUTS_1 = new String[] { "BNC IN1", "Fiber IN1" };
	public static final String[] INPUTS_1_RCP = new String[] { "BNC1", "FIB1" };
	public static final String[] INPUTS_2 = new String[] { "BNC IN2", "Fiber IN1", "Fiber IN2" };
	public static final String[] INPUTS_2_RCP = new String[] { "BNC2", "FIB1", "FIB2" };
	public static final String[] OUTPUTS = new String[] { "OFF", "HD OUT", "SD OUT" };
	public static final String[] OUTPUTS_RCP = { "OFF", "HD", "SD" };
	public static final String[] FIBER_MODELS = { "N/A", "SFP-TT-S13S13-LC (dual output)", "SFP-RR-LC (dual input)",
			"SFP-RT-S13-LC (single in/single out", "SFP-R-LC (single input)",
			"SFP-T-S13-LC (single output)" };

	public static final String AFD_INSERTION_LINE_HD = "dAFDInsertionLine_HD";
	public static final String AFD_INSERTION_LINE_HD_INFO = "dAFDInsertionLine_HD_INFO";
	public static final String AFD_INSERTION_LINE_SD = "dAFDInsertionLine_SD";
	public static final String AFD_INSERTION_LINE_SD_INFO = "dAFDInsertionLine_SD_INFO";

	public static final String VID_CC_INSERT_SD_INFO = "vCCInsert_SD_INFO";
	public static final String VID_CC_INSERT_HD_INFO = "vCCInsert_HD_INFO";
	public static final String VID_TC_INSERT_SD_INFO = "vTCInsert_SD_INFO";
	public static final String VID_TC_INSERT_HD_INFO = "vTCInsert_HD_INFO";
	public static final String VID_AUD_INSERT_SD_INFO = "vAUDInsert_SD_INFO";
	public static final String VID_AUD_INSERT_HD_INFO = "vAUDInsert_HD_INFO";

	public static final String AUD_DOLBY_LINE_INSERT_HD = "aDolbyLineInsert_HD";
	public static final String AUD_DOLBY_LINE_INSERT_HD_INFO = "aDolbyLineInsert_HD_INFO";
	public static final String AUD_DOLBY_LINE_INSERT_SD = "aDolbyLineInsert_SD";
	public static final String AUD_DOLBY_LINE_INSERT_SD_INFO = "aDolbyLineInsert_SD_INFO";

	public static final String META_DATA_INSERTION_SD = "dMetaDataInsert_SD";
	public static final String META_DATA_INSERTION_SD_INFO = "dMetaDataInsert_SD_INFO";
	public static final String META_DATA_INSERTION_HD = "dMetaDataInsert_HD";
	public static final String META_DATA_INSERTION_HD_INFO = "dMetaDataInsert_HD_INFO";

	public static final String AUD_DOLBY_LINE_DETECT_SD = "aDolbyLineDetect_SD";
	public static final String AUD_DOLBY_LINE_DETECT_SD_INFO = "aDolbyLineDetect_SD_INFO";
	public static final String AUD_DOLBY_LINE_DETECT_HD = "aDolbyLineDetect_HD";
	public static final String AUD_DOLBY_LINE_DETECT_HD_INFO = "aDolbyLineDetect_HD_INFO";

	public static final String DOLBY_DIALNORM_SD = "dDolbyDialNorm_SD";
	public static final String DOLBY_DIALNORM_SD_INFO = "dDolbyDialNorm_SD_INFO";
	public static final String DOLBY_DIALNORM_HD = "dDolbyDialNorm_HD";
	public static final String DOLBY_DIALNORM_HD_INFO = "dDolbyDialNorm_HD_INFO";

	public static final String OUTPUT_INSERTED_AFD_SD = "dOutputAFDInserted_SD";
	public static final String OUTPUT_INSERTED_AFD_SD_INFO = "dOutputAFDInserted_SD_INFO";
	public static final String OUTPUT_INSERTED_AFD_HD = "dOutputAFDInserted_HD";
	public static final String OUTPUT_INSERTED_AFD_HD_INFO = "dOutputAFDInserted_HD_INFO";

	public static final String LINE_21_RCP_HD = "vLine21RCP_HD";
	public static final String LINE_21_RCP_HD_INFO = "vLine21RCP_HD_INFO";
	public static final String LINE_23_RCP_HD = "vLine23RCP_HD";
	public static final String LINE_23_RCP_HD_INFO = "vLine23RCP_HD_INFO";

	public static final String LINE_21_RCP_SD = "vLine21RCP_SD";
	public static final String LINE_21_RCP_SD_INFO = "vLine21RCP_SD_INFO";
	public static final String LINE_23_RCP_SD = "vLine23RCP_SD";
	public static final String LINE_23_RCP_SD_INFO = "vLine23RCP_SD_INFO";

	public static final String LINE_21_BLANKING_SD = "vLine21Blank_SD";
	public static final String LINE_21_BLANKING_SD_INFO = "vLine21Blank_SD_INFO";
	public static final String LINE_21_BLANKING_HD = "vLine21Blank_HD";
	public static final String LINE_21_BLANKING_HD_INFO = "vLine21Blank_HD_INFO";

	public static final String TC_DETECT_LINE_SD = "vTcDetectLine_SD";
	public static final String TC_DETECT_LINE_SD_INFO = "vTcDetectLine_SD_INFO";
	public static final String TC_DETECT_LINE_HD = "vTcDetectLine_HD";
	public static final String TC_DETECT_LINE_HD_INFO = "vTcDetectLine_HD_INFO";

	public static final String PRESETS_SD = "vPreset_SD";
	public static final String PRESETS_SD_INFO = "vPreset_SD_INFO";

	public static final String TH_INPUT1 = "dThumbnailInput1";
	public static final String TH_INPUT2 = "dThumbnailInput2";
	public static final String TH_INPUT1_INFO = "dThumbnailInput1_INFO";
	public static final String TH_INPUT2_INFO = "dThumbnailInput2_INFO";
	/**
	 * Two thumbnail states, busy 0 and OK 1; THUMBNAIL_DYNAMIC_STATE is a key string, not a third
	 * state value.
	 */
	public static final int THUMBNAIL_BUSY_STATE = 0;
	public static final int THUMBNAIL_OK_STATE = 1;
	public static final String THUMBNAIL_DYNAMIC_STATE = "thDynaState";

	public static final String IAP_STATUS_INFO = "dIAPStatus_INFO";

	public static final String AUDIO_LIMITER_UPDATE = "dAudioLimiterUpdate";
	public static final String INSTANT_METER_UPDATE = "dInstantMeter";
	public static final String DYNAMIC_ALM_ENABLED = "dDynamicAlmEnabled";
	public static final String FIBER_SELECTION_WARNING = "dFiberSelWarning";
	public static final String VID_MIN_DELAY_MODE = "vMinDelayMode";
	public static final String VID_MIN_DELAY_MODE_INFO = "vMinDelayMode_INFO";
	public static final String KEY_FILL_OUT = "dKeyFillOut";
	public static final String KEY_FILL_OUT_INFO = "dKeyFillOut_INFO";
	public static final String FIBER_SEL_ERROR = "dFiberSelError";
	
	// Dolby E codecs
	public static final String[] SLOTS = { "dSlot1", "dSlot2" };
	/**
	 * Fixed English captions; unlike the label arrays read from LEX, their text does not depend on
	 * LEX's contents.
	 */
	public static final String TXT_DOLBY_INPUT = "Dolby Input Pair";
	public static final String TXT_BITSTREAM_DET_MODE = "Bitstream Detection Mode";
	public static final String TXT_DOLBYE_MUTE = "Dolby E Only";
	public static final String TXT_DOLBYD_MUTE = "Dolby Digital Only";
	public static final String TXT_MUTE_OFF = "Mute ( OFF )";
	public static final String TXT_DOLBY_FRAME_SYNC = "Video Frame Sync Status";
	public static final String TXT_OUTPUT_MODE_TYPE = "Channel Mode";
	public static final String TXT_OUTPUT_MODE_CONFIG = "Downmix";
	public static final String TXT_PROGRAM = "Dolby E Program Select";
	public static final String TXT_PROGRAM_CONFIG = "Program Configuration";
	public static final String TXT_BITSTREAM_MODE = "Bitstream";
	public static final String TXT_CODING_MODE = "Coding";
	public static final String TXT_DOLBYE_SURR_MODE = "Surround";
	public static final String TXT_DOLBYE_SURR_EX_MODE = "Surround EX";
	public static final String TXT_DOWNMIX = "Pref. Downmix";
	public static final String TXT_DIAL_NORM = "Dialnorm";
	public static final String TXT_RF_OVER_MODULATION_PROTECTION = "RF Overmod. Prot";
	public static final String TXT_RF_MODE_COMPR = "RF Mode Profile";
	public static final String TXT_DYNA_RANGE = "Line Mode Profile";
	public static final String TXT_DOLBY_DELAY_COMPENSATE = "Delay Compensation";

	/**
	 * Short forms of TXT_DOLBYE_MUTE, TXT_DOLBYD_MUTE and TXT_MUTE_OFF, in that order.
	 */
	public static final String RCP_TXT_DOLBYE_MUTE = "DE";
	public static final String RCP_TXT_DOLBYD_MUTE = "DD";
	public static final String RCP_TXT_MUTE_OFF = "MUTE";

	public static final String DOLBY_OUT_SWITCH_TITLE = "Destination";
	public static final String DOLBY_OUT_SWITCH_OPT1 = "AES 4";
	public static final String DOLBY_OUT_SWITCH_OPT2 = "E (7-8)";

	/**
	 * Sixteen pair titles covering channels 1–32: entry p (from 0) names channels 2p + 1 and 2p +
	 * 2, so entry 10 is "CH 21&22". That is twice the 16-channel span of CHANNEL_NAMES.
	 */
	public static final String[] TITLE_CHANNELS_PAIR = { "CH 1&2", "CH 3&4", "CH 5&6", "CH 7&8", "CH 9&10",
			"CH 11&12", "CH 13&14", "CH 15&16", "CH 17&18", "CH 19&20", "CH 21&22", "CH 23&24", "CH 25&26",
			"CH 27&28", "CH 29&30", "CH 31&32" };

	/**
	 * Short titles at the same 16 positions. Single-digit pairs keep "&" (entry 4 is "9&10") while
	 * two-digit pairs drop it to stay at four characters, as in "1112" for channels 11 and 12.
	 */
	public static final String[] RCP_TITLE_CHANNELS_PAIR = { "1&2", "3&4", "5&6", "7&8", "9&10", "1112", "1314",
			"1516", "1718", "1920", "2122", "2324", "2526", "2728", "2930", "3132" };

	/**
	 * Eight labels read from LEX.GenericKeys 283–290 in order, taken once when the interface
	 * initialises.
	 */
	public static final String BITSTREAM_FORMATS[] = { LEX.GenericKeys[283], LEX.GenericKeys[284],
			LEX.GenericKeys[285], LEX.GenericKeys[286], LEX.GenericKeys[287], LEX.GenericKeys[288],
			LEX.GenericKeys[289], LEX.GenericKeys[290] };

	/**
	 * Ten decoder status texts with "OK" at 0; positions 1–3 concern Dolby Digital and 4–9 Dolby
	 * E.
	 */
	public static final String DOLBY_DEC_STATUSES[] = { "OK", "Dolby Digital Frame Error",
			"Dolby Digital CRC Error", "Dolby Digital Decode Error", "Dolby E CRC Error", "Dolby E Decode Error",
			"Dolby E Metadata Error", "Dolby E AC-3 Metadata Error", "Unsupported Dolby E Frame Rate",
			"Unsupported Dolby E Program Configuration" };

	/**
	 * PROG_TXT and RCP_PROG_TXT read indices 324–331 from the long and RCP LEX tables, so position
	 * i in both refers to the same entry.
	 */
	public static final String PROG_TXT[] = { LEX.GenericKeys[324], LEX.GenericKeys[325], LEX.GenericKeys[326],
			LEX.GenericKeys[327], LEX.GenericKeys[328], LEX.GenericKeys[329], LEX.GenericKeys[330],
			LEX.GenericKeys[331] };

	public static final String RCP_PROG_TXT[] = { LEX.GenericKeys_RCP[324], LEX.GenericKeys_RCP[325],
			LEX.GenericKeys_RCP[326], LEX.GenericKeys_RCP[327], LEX.GenericKeys_RCP[328], LEX.GenericKeys_RCP[329],
			LEX.GenericKeys_RCP[330], LEX.GenericKeys_RCP[331] };


	/**
	 * Ten bitstream-mode names paired by position with BIT_STREAM_MODE_VALS_RCP; index 7 is
	 * "Reserved" here and "RSVD" there.
	 */
	public static final String BIT_STREAM_MODE_VALS[] = { "Complete Main", "Music and Effects", "Visually Impaired",
			"Hearing Impaired", "Dialogue", "Commentary", "Emergency", "Reserved", "Voice Over", "Karaoke" };

	public static final String BIT_STREAM_MODE_VALS_RCP[] = { "MAIN", "M&E", "VIMP", "HIMP", "DALG", "COMT",
			"EMRG", "RSVD", "VOVR", "KROK" };

	public static final String PCM_CODING_MODE_VALS[] = { "1+1 ( Dual Mode )", "1/0 ( Mono )", "2/0 ( Stereo )" };

	/**
	 * Three surround labels. DOLBY_SURR_EX_MIX_VALS has the same three after a leading "Not
	 * Available", so each label is one position higher there ("Dolby Srnd" is 2 here and 3 there),
	 * and DOLBY_SURR_MIX_VALS_RCP shortens these three at the same positions.
	 */
	public static final String DOLBY_SURR_MIX_VALS[] = { "Not Indicated", "Not Dolby Srnd", "Dolby Srnd" };

	public static final String PREF_DOWNMIX_VALS[] = { "Not Indicated", "Lt/Rt", "Lo/Ro" };

	public static final String DOLBY_SURR_EX_MIX_VALS[] = { "Not Available", "Not Indicated", "Not Dolby Srnd",
			"Dolby Srnd" };

	public static final String DOLBY_SURR_MIX_VALS_RCP[] = { "N/I", "OFF", "ON" };

	/**
	 * Six profile names. RF_MODE_COMPR_VALS_CUSTOM repeats them and adds "Custom" at index 6,
	 * while RF_MODE_COMPR_VALS_RCP has only six entries, so an index of 6 from the custom list
	 * must be range-checked before it is used with the RCP list.
	 */
	public static final String RF_MODE_COMPR_VALS[] = { "None", "Film Standard", "Film Light", "Music Standard",
			"Music Light", "Speech" };

	public static final String RF_MODE_COMPR_VALS_CUSTOM[] = { "None", "Film Standard", "Film Light",
			"Music Standard", "Music Light", "Speech", "Custom" };

	public static final String RF_MODE_COMPR_VALS_RCP[] = { "NONE", "FSTD", "FLGT", "MSTD", "MLGT", "SPCH" };

	public static final String DOLBYD_ENC_IN_PROGRAM = "dDolbyDEncInProgram";
	public static final String DOLBYD_ENC_IN_PROGRAM_INFO = "dDolbyDEncInProgram_INFO";

	public static final String DOLBYE_ENC_OUT_PROGRAM = "dDolbyEEncOutProgram";
	public static final String DOLBYE_ENC_OUT_PROGRAM_INFO = "dDolbyEEncOutProgram_INFO";

	/**
	 * Module keys for two slots; the version keys have no companion.
	 */
	public static final String MODULE_INSTALLED_1 = "dModuleInstalled1";
	public static final String MODULE_INSTALLED_1_INFO = "dModuleInstalled1_INFO";
	public static final String MODULE_1_VERSION = "dModuleVer1";
	public static final String MODULE_INSTALLED_2 = "dModuleInstalled2";
	public static final String MODULE_INSTALLED_2_INFO = "dModuleInstalled2_INFO";
	public static final String MODULE_2_VERSION = "dModuleVer2";
	/**
	 * Module type codes 0–4, which are also positions in MODULE_STR: MODULE_STR[DOLBY_E_ENCODER]
	 * is "Dolby E Encoder".
	 */
	public static final int MODULE_ABSENT = 0;
	public static final int DOLBY_DECODER = 1;
	public static final int DOLBY_D_ENCODER = 2;
	public static final int DOLBY_E_ENCODER = 3;
	public static final int DUP_701 = 4;
	public static final String MODULE_STR[] = { "Empty", "Dolby Decoder", "Dolby D Encoder",
			"Dolby E Encoder", "DUP-701" };
	
	/**
	 * Defines the labels and constants for the DUP-701.
	 */
	public static final String DUP_CURRENT_PROC = "dDUPCurrentProc";
	public static final String DUP_CURRENT_PROC_INFO = "dDUPCurrentProc_INFO";
	public static final String DUP_REVERSION_MODE = "dDUPReversionMode";
	public static final String DUP_REVERSION_MODE_INFO = "dDUPReversionMode_INFO";
	public static final String DUP701_UPMIX_ENABLE = "dDUPUpMixEnable";
	public static final String DUP701_UPMIX_ENABLE_INFO = "dDUPUpMixEnable_INFO";
	public static final String DUP701_AUTOMAX_ENABLE = "dDUPAutoMaxEnable";
	public static final String DUP701_AUTOMAX_ENABLE_INFO = "dDUPAutoMaxEnable_INFO";
	public static final String DUP701_LFE_ENABLE = "dDUPLFEEnable";
	public static final String DUP701_LFE_ENABLE_INFO = "dDUPLFEEnable_INFO";
	public static final String DUP_C_WIDTH = "dDUP_C_Width";
	public static final String DUP_C_WIDTH_INFO = "dDUP_C_Width_INFO";
	public static final String DUP_SURR_DEPTH = "dDUPSurrDepth";
	public static final String DUP_SURR_DEPTH_INFO = "dDUPSurrDepth_INFO";
	public static final String DUP_LFE_LEVEL = "dDUPLFELevel";
	public static final String DUP_LFE_LEVEL_INFO = "dDUPLFELevel_INFO";
	public static final String DUP_LR_SELECT = "dDUPLRSelect";
	public static final String DUP_LR_SELECT_INFO = "dDUPLRSelect_INFO";
	public static final String DUP_CLFE_SELECT = "dDUPCLFESelect";
	public static final String DUP_CLFE_SELECT_INFO = "dDUPCLFESelect_INFO";
	public static final String DUP_LsRs_SELECT = "dDUPLsRsSelect";
	public static final String DUP_LsRs_SELECT_INFO = "dDUPLsRsSelect_INFO";	
	/**
	 * UPMAX_MODE has no companion key, unlike the DUP keys before it.
	 */
	public static final String UPMAX_MODE = "dUpMaxMode";	
	
	/** General labels for Dolby-D Encoder functions */
	public static final String DOLBYD_ENC_ENCODER_STATUS = "dDolbyDEncEncoderStatus";
	public static final String DOLBYD_ENC_ENCODER_STATUS_INFO = "dDolbyDEncEncoderStatus_INFO";
	public static final String DOLBYD_ENC_BITSTREAM_STATUS = "dDolbyDEncBitstreamStatus";
	public static final String DOLBYD_ENC_BITSTREAM_STATUS_INFO = "dDolbyDEncBitstreamStatus_INFO";
	/**
	 * Eight input-select keys for the Dolby D encoder, "CH1" to "CH8", with companions at the same
	 * positions in DOLBYD_ENC_IN_SEL_SRC_I; index i names channel i + 1.
	 */
	public static final String[] DOLBYD_ENC_IN_SEL_SRC = { "dDolbyDEncInSelCH1", "dDolbyDEncInSelCH2",
			"dDolbyDEncInSelCH3", "dDolbyDEncInSelCH4","dDolbyDEncInSelCH5", "dDolbyDEncInSelCH6", 
			"dDolbyDEncInSelCH7", "dDolbyDEncInSelCH8"};
	public static final String[] DOLBYD_ENC_IN_SEL_SRC_I = { "dDolbyDEncInSelCH1_INFO",
			"dDolbyDEncInSelCH2_INFO", "dDolbyDEncInSelCH3_INFO", "dDolbyDEncInSelCH4_INFO", 
			"dDolbyDEncInSelCH5_INFO", "dDolbyDEncInSelCH6_INFO", "dDolbyDEncInSelCH7_INFO",
			"dDolbyDEncInSelCH8_INFO"};
	public static final String DOLBYD_ENC_OUT_SEL_SRC = "dDolbyDEncOutSelCh";
	public static final String DOLBYD_ENC_OUT_SEL_SRC_INFO = "dDolbyDEncOutSelCh_INFO";
	
	/** General labels for Dolby-E Encoder functions */
	public static final String DOLBYE_ENC_ENCODER_MODE = "dDolbyEEncEncoderMode";
	public static final String DOLBYE_ENC_ENCODER_MODE_INFO = "dDolbyEEncEncoderMode_INFO";
	public static final	String DOLBYE_ENC_BIT_DEPTH = "dDolbyEEncBitDepth";
	public static final	String DOLBYE_ENC_BIT_DEPTH_INFO = "dDolbyEEncBitDepth_INFO";
	public static final	String DOLBYE_ENC_PULLDOWN_MODE = "dDolbyEEncPulldowmMode";	
	public static final	String DOLBYE_ENC_PULLDOWN_MODE_INFO = "dDolbyEEncPulldowmMode_INFO";	
	public static final	String DOLBYE_ENC_META_REVERSION_MODE = "dDolbyeEncMetaReversionMode";	
	public static final	String DOLBYE_ENC_META_REVERSION_MODE_INFO = "dDolbyeEncMetaReversionMode_INFO";	
	public static final	String DOLBYE_ENC_IN_SEL_LABELS = "dDolbyEEncInSelLabels";	
	public static final	String DOLBYE_ENC_IN_SEL_LABELS_INFO = "dDolbyEEncInSelLabels_INFO";		
	public static final	String DOLBYE_ENC_ENCODER_STATUS = "dDolbyEEncEncoderStatus";
	public static final	String DOLBYE_ENC_ENCODER_STATUS_INFO = "dDolbyEEncEncoderStatus_INFO";
	public static final	String DOLBYE_ENC_SYNC_STATUS = "dDolbyEEncSyncStatus";
	public static final	String DOLBYE_ENC_SYNC_STATUS_INFO = "dDolbyEEncSyncStatus_INFO";		
	public static final	String DOLBYE_ENC_REFERENCE_FRAME_STATUS = "dDolbyEEncRefStatus";	
	public static final	String DOLBYE_ENC_REFERENCE_FRAME_STATUS_INFO = "dDolbyEEncRefStatus_INFO";	
	public static final	String DOLBYE_ENC_BITSTREAM_STATUS = "dDolbyEEncBitstreamStatus";	
	public static final	String DOLBYE_ENC_BITSTREAM_STATUS_INFO = "dDolbyEEncBitstreamStatus_INFO";	
	
	/** General labels for Dolby-D Encoder functions */
	public static final String DOLBYD_ENC_ENCODER_MODE = "dDolbyDEncEncoderMode";
	public static final String DOLBYD_ENC_ENCODER_MODE_INFO = "dDolbyDEncEncoderMode_INFO";
	public static final	String DOLBYD_ENC_STREAM_NUMBER = "dDolbyDEncStreamNumber";
	public static final	String DOLBYD_ENC_STREAM_NUMBER_INFO = "dDolbyDEncStreamNumber_INFO";
	public static final	String DOLBYD_ENC_BITSTREAM_FORMAT = "dDolbyDEncBitstreamFormat";
	public static final	String DOLBYD_ENC_BITSTREAM_FORMAT_INFO = "dDolbyDEncBitstreamFormat_INFO";
	public static final	String DOLBYD_ENC_DATA_RATE = "dDolbyDEncDataRate";
	public static final	String DOLBYD_ENC_DATA_RATE_INFO = "dDolbyDEncDataRate_INFO";
	public static final	String DOLBYD_ENC_META_SOURCE = "dDolbyDEncMetaSource";	
	public static final	String DOLBYD_ENC_META_SOURCE_INFO = "dDolbyDEncMetaSource_INFO";
	public static final	String DOLBYD_ENC_META_REVERSION_MODE = "dDolbyDEncMetaReversionMode";	
	public static final	String DOLBYD_ENC_META_REVERSION_MODE_INFO = "dDolbyDEncMetaReversionMode_INFO";	
	
	public static final	String DOLBYD_ENC_ENCODER_LATENCY = "dDolbyDEncEncoderLatency";
	public static final	String DOLBYD_ENC_ENCODER_LATENCY_INFO = "dDolbyDEncEncoderLatency_INFO";	
	
	public static final	String DOLBYD_ENC_IN_SEL_LABELS = "dDolbyEncInSelLabels";	
	public static final	String DOLBYD_ENC_IN_SEL_LABELS_INFO = "dDolbyEncInSelLabels_INFO";		

	public static final String DOLBY_DEC_OUT_SEL = "dDolbyDecOutSel";
	public static final String DOLBY_DEC_OUT_SEL_INFO = "dDolbyDecOutSel_INFO";

	public static final String METADATA_CONFIG_MODE = "dMDCfgMode";
	public static final String METADATA_CONFIG_MODE_INFO = "dMDCfgMode_INFO";
	
	public static final String METADATA_CONFIG_HOLD = "dMDCfgHold";
	public static final String METADATA_CONFIG_HOLD_INFO = "dMDCfgHold_INFO";
	public static final String METADATA_CONFIG_HOLD2 = "dMDCfgHold2";
	public static final String METADATA_CONFIG_HOLD2_INFO = "dMDCfgHold2_INFO";
	/**
	 * Unlike most arrays here, the hold and generator arrays are built from the constants above,
	 * so changing METADATA_CONFIG_HOLD also changes element 0 here; element 1 is the "2" variant.
	 */
	public static final String[] METADATA_CONFIG_HOLDS = { 
		METADATA_CONFIG_HOLD,
		METADATA_CONFIG_HOLD2	
	};
	public static final String[] METADATA_CONFIG_HOLDS_I = { 
		METADATA_CONFIG_HOLD_INFO,
		METADATA_CONFIG_HOLD2_INFO	
	};
	
	/**
	 * Two-element arrays holding one key per path: index 0 is the base text and index 1 the same
	 * text with "2" appended, and the _I arrays hold the companions at the same indices.
	 */
	public static final String[] METADATA_CONFIG_INPUTS = {"dMDCfgInput", "dMDCfgInput2"};
	public static final String[] METADATA_CONFIG_INPUTS_I = {"dMDCfgInput_INFO", "dMDCfgInput2_INFO"};
	
	public static final String[] METADATA_CONFIG_BACKUP = {"dMDCfgBackup", "dMDCfgBackup2"};
	public static final String[] METADATA_CONFIG_BACKUP_I = {"dMDCfgBackup_INFO", "dMDCfgBackup2_INFO"};
	
	public static final String METADATA_CONFIG_GENERATOR = "dMDCfgGenerator";
	public static final String METADATA_CONFIG_GENERATOR_INFO = "dMDCfgGenerator_INFO";
	public static final String METADATA_CONFIG_GENERATOR2 = "dMDCfgGenerator2";
	public static final String METADATA_CONFIG_GENERATOR2_INFO = "dMDCfgGenerator2_INFO";
	public static final String[] METADATA_CONFIG_GENERATORS = { 
		METADATA_CONFIG_GENERATOR,
		METADATA_CONFIG_GENERATOR2	
	};
	public static final String[] METADATA_CONFIG_GENERATORS_I = { 
		METADATA_CONFIG_GENERATOR_INFO,
		METADATA_CONFIG_GENERATOR2_INFO	
	};
	
	/**
	 * Same two-path layout for the delay keys in milliseconds and in samples, each with a
	 * companion array.
	 */
	public static final String[] METADATA_CONFIG_DELAY_MSECS = { 
		 "dMDCfgDelayMsec", "dMDCfgDelayMsec2" };
	public static final String[] METADATA_CONFIG_DELAY_MSECS_I = { 
		"dMDCfgDelayMsec_INFO", "dMDCfgDelayMsec2_INFO" };
	
	public static final String[] METADATA_CONFIG_DELAY_SAMPLES = {
		"dMDCfgDelaySample", "dMDCfgDelaySample2"
	};
	public static final String[] METADATA_CONFIG_DELAY_SAMPLES_I = {
		"dMDCfgDelaySample_INFO", "dMDCfgDelaySample2_INFO"
	};	
	
	/**
	 * Load, save and save-in keys for the two paths, none with a companion.
	 */
	public static final String[] METADATA_CONFIG_LOAD = {"dMDCfgLoad", "dMDCfgLoad2"};
	public static final String[] METADATA_CONFIG_SAVE = {"dMDCfgSave", "dMDCfgSave2"};
	public static final String[] METADATA_CONFIG_SAVEIN = {"dMDCfgSaveIn", "dMDCfgSaveIn2"};
	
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
	 * Four embed keys and four SDID keys numbered 1–4, with companions at matching positions.
	 */
	public static final String[] METADATA_CONFIG_EMBED = { "dMDCfgEmbed1", "dMDCfgEmbed2", "dMDCfgEmbed3", "dMDCfgEmbed4" };
	public static final String[] METADATA_CONFIG_EMBED_INFO = { "dMDCfgEmbed1_INFO", "dMDCfgEmbed2_INFO", "dMDCfgEmbed3_INFO", "dMDCfgEmbed4_INFO" };
	
	public static final String[] METADATA_CONFIG_SDID = { "dMDCfgSDID1", "dMDCfgSDID2", "dMDCfgSDID3", "dMDCfgSDID4" };
	public static final String[] METADATA_CONFIG_SDID_INFO = { "dMDCfgSDID1_INFO", "dMDCfgSDID2_INFO", "dMDCfgSDID3_INFO", "dMDCfgSDID4_INFO" };
	
	public static final String PATH1 = "Path1";
	public static final String PATH2 = "Path2";
	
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
	
	public static final String DOLBY_PRESENCE2 = "vDOLBYPres2";
	public static final String DOLBY_PRESENCE2_INFO = "vDOLBYPres2_INFO";
	
	public static final String METADATA_STATUS_BACKUP = "dMDStatusBackup";
	public static final String METADATA_STATUS_BACKUP_INFO = "dMDStatusBackup_INFO";
	
	public static final String METADATA_STATUS_BACKUP2 = "dMDStatusBackup2";
	public static final String METADATA_STATUS_BACKUP2_INFO = "dMDStatusBackup2_INFO";
	
	/**
	 * Backup status keys for the two paths, built from the constants just above so the array
	 * follows any change to them.
	 */
	public static final String[] METADATA_STATUS_BACKUPS = { METADATA_STATUS_BACKUP, METADATA_STATUS_BACKUP2 };
		
	public static final String[] METADATA_INPUT_SEG1_PROG_CONFS = { "dMetaDataInSeg1PrgConf", "dMetaDataInSeg1PrgConf2" };
	public static final String[] METADATA_INPUT_SEG1_PROG_CONFS_INFO = { "dMetaDataInSeg1PrgConf_INFO", "dMetaDataInSeg1PrgConf2_INFO" };
	
	public static final String[] METADATA_INPUT_SEG1_RATES = { "dMetaDataInSeg1Rate", "dMetaDataInSeg1Rate2" };
	public static final String[] METADATA_INPUT_SEG1_RATES_INFO = { "dMetaDataInSeg1Rate_INFO", "dMetaDataInSeg1Rate2_INFO" };
	
	/**
	 * Input segment status keys, two paths by eight entries: row 0 ends with the entry number and
	 * row 1 adds "_2" after it, so [1][4] is "dMetaDataInSeg1Status5_2".
	 */
	public static final String[][] METADATA_INPUT_SEG1_STATUS = {
		{ "dMetaDataInSeg1Status1", "dMetaDataInSeg1Status2", "dMetaDataInSeg1Status3", "dMetaDataInSeg1Status4", "dMetaDataInSeg1Status5", "dMetaDataInSeg1Status6", "dMetaDataInSeg1Status7", "dMetaDataInSeg1Status8" },
		{ "dMetaDataInSeg1Status1_2", "dMetaDataInSeg1Status2_2", "dMetaDataInSeg1Status3_2", "dMetaDataInSeg1Status4_2", "dMetaDataInSeg1Status5_2", "dMetaDataInSeg1Status6_2", "dMetaDataInSeg1Status7_2", "dMetaDataInSeg1Status8_2" }
	};
	
	public static final String[] METADATA_CURR_SEG1_PROG_CONF = { "dMetaDataCurrSeg1PrgConf", "dMetaDataCurrSeg1PrgConf2" };
	public static final String[] METADATA_CURR_SEG1_PROG_CONF_INFO = { "dMetaDataCurrSeg1PrgConf_INFO", "dMetaDataCurrSeg1PrgConf2_INFO" };
	
	public static final String[] METADATA_CURR_SEG1_RATE = { "dMetaDataCurrSeg1Rate", "dMetaDataCurrSeg1Rate2" };
	public static final String[] METADATA_CURR_SEG1_RATE_INFO = { "dMetaDataCurrSeg1Rate_INFO", "dMetaDataCurrSeg1Rate2_INFO" };
	
	/**
	 * Same 2 × 8 layout for the current segment status keys; [0][7] is "dMetaDataCurrSeg1Status8".
	 */
	public static final String[][] METADATA_CURR_SEG1_STATUS = {
		{ "dMetaDataCurrSeg1Status1", "dMetaDataCurrSeg1Status2", "dMetaDataCurrSeg1Status3", "dMetaDataCurrSeg1Status4", "dMetaDataCurrSeg1Status5", "dMetaDataCurrSeg1Status6", "dMetaDataCurrSeg1Status7", "dMetaDataCurrSeg1Status8" },
		{ "dMetaDataCurrSeg1Status1_2", "dMetaDataCurrSeg1Status2_2", "dMetaDataCurrSeg1Status3_2", "dMetaDataCurrSeg1Status4_2", "dMetaDataCurrSeg1Status5_2", "dMetaDataCurrSeg1Status6_2", "dMetaDataCurrSeg1Status7_2", "dMetaDataCurrSeg1Status8_2" }
	};
	
	/**
	 * Seven labels with "Not Specified" at 0 and "N/A" at 6. FRAME_RATE_VALUES2 has the same
	 * labels without the first one, so each sits one place lower there: "25 fps" is index 3 here
	 * and 2 there.
	 */
	public static final String[] FRAME_RATE_VALUES3 = {"Not Specified", "23.98 fps", "24 fps", "25 fps", "29.97 fps", "30 fps", "N/A"};

	public static final int[] DE_ACTIVE_PROGRAMS = { 2, 3, 2, 3, 4, 5, 4, 5, 6, 7, 8, 1, 2, 3, 3, 4, 5, 6, 1, 2, 3, 4, 1, 1, 0 };

	/**
	 * Twenty entries: nineteen data-rate labels rising from "32 kbps" to "640 kbps", then "Not
	 * Specified" at index 19.
	 */
	public static final String[] FRAME_RATE_VALUES = { "32 kbps", "40 kbps", "48 kbps", "56 kbps", "64 kbps", "80 kbps", "96 kbps", "112 kbps", "128 kbps", "160 kbps", "192 kbps", "224 kbps", "256 kbps", "320 kbps", "384 kbps", "448 kbps", "512 kbps", "576 kbps", "640 kbps", "Not Specified" };

	/**
	 * Twelve coding-mode labels; from "3/0" on each mode is followed by its "L" variant, so "2/2L"
	 * is at 9, while "1/0" and "2/0" have none.
	 */
	public static final String[] CODING_MODE_LFE = { "1/0", "2/0", "3/0", "3/0L", "2/1", "2/1L", "3/1", "3/1L", "2/2", "2/2L", "3/2", "3/2L" };

	public static final String[] FRAME_RATE_VALUES2 = { "23.98 fps", "24 fps", "25 fps", "29.97 fps", "30 fps", "N/A" };
	
	/**
	 * Three level labels 1.5 dB apart, from -3.0 at 0 down to -6.0 at 2.
	 */
	public static final String[] CMIXLEV = { "-3.0 dB", "-4.5 dB", "-6.0 dB" };
	
	/**
	 * Two levels, then "CUT" at index 2.
	 */
	public static final String[] SURMIXLEV = { "-3.0 dB", "-6.0 dB", "CUT" };
	
	public static final String[] DSURMOD = { "Not Indicated", "Not Dolby Surround Encoded", "Dolby Surround Encoded" };
	
	public static final String[] LFEON = { "LFE Channel Off", "LFE Channel ON" };
	
	public static final String[] COPYRIGHTB = { "Not Indicated as Protected", "Indicated as Protected" };
	
	public static final String[] ORIGBS = { "Not Original Bitstream", "Original Bitstream" };
	
	public static final String[] AUDPRODIE = { "Information Does Not Exist", "Information Exists" };
	
	public static final String[] OFF_ON = { "OFF", "ON" };
	
	/**
	 * Thirty-one labels: index i shows -(i + 1) dBFS, so 0 is "-1 dBFS" and 30 is "-31 dBFS".
	 */
	public static final String[] DIALNORM = { "-1 dBFS", "-2 dBFS", "-3 dBFS", "-4 dBFS", "-5 dBFS", "-6 dBFS", "-7 dBFS", 
		"-8 dBFS", "-9 dBFS", "-10 dBFS", "-11 dBFS", "-12 dBFS", "-13 dBFS", "-14 dBFS", "-15 dBFS", "-16 dBFS", "-17 dBFS", 
		"-18 dBFS", "-19 dBFS", "-20 dBFS", "-21 dBFS", "-22 dBFS", "-23 dBFS", "-24 dBFS", "-25 dBFS", "-26 dBFS", "-27 dBFS", 
		"-28 dBFS", "-29 dBFS", "-30 dBFS", "-31 dBFS" };
	
	/**
	 * Thirty-two labels: index i shows 80 + i dB SPL, so 0 is 80 and 31 is 111.
	 */
	public static final String[] MIXLEVEL = { "80 dB SPL", "81 dB SPL", "82 dB SPL", "83 dB SPL", "84 dB SPL", "85 dB SPL", 
		"86 dB SPL", "87 dB SPL", "88 dB SPL", "89 dB SPL", "90 dB SPL", "91 dB SPL", "92 dB SPL", "93 dB SPL", "94 dB SPL", 
		"95 dB SPL", "96 dB SPL", "97 dB SPL", "98 dB SPL", "99 dB SPL", "100 dB SPL", "101 dB SPL", "102 dB SPL", "103 dB SPL", 
		"104 dB SPL", "105 dB SPL", "106 dB SPL", "107 dB SPL", "108 dB SPL", "109 dB SPL", "110 dB SPL", "111 dB SPL" };
	
	/**
	 * ROOMTYP, DSURMOD, DMIXMOD and DSUREXMOD all start with "Not Indicated" at 0 and carry their
	 * two real choices at 1 and 2.
	 */
	public static final String[] ROOMTYP = { "Not Indicated", "Large Room, X Curve Monitor", "Small Room, Flat Monitor" };
	
	public static final String[] DMIXMOD = { "Not Indicated", "LtRt Preferred", "LoRo Preferred" };
	
	/**
	 * Eight labels falling 1.5 dB per step from "+3.0 dB" at 0 to "-6.0 dB" at 6, then "CUT" at 7;
	 * "0.0 dB" is index 2.
	 */
	public static final String[] RANGE_DB1 = { "+3.0 dB", "+1.5 dB", "0.0 dB", "-1.5 dB", "-3.0 dB", "-4.5 dB", "-6.0 dB", "CUT" };
	
	public static final String[] DSUREXMOD = { "Not Indicated", "Not Surround EX Encoded", "Surround EX Encoded" };
	
	public static final String[] ADCONVTYP = { "Standard", "HDCD" };
	
	public static final String[] XBSI = { "Does Not Exist", "Exist" };
	
	public static final String DOLBYD_ENC_REFERENCE_FRAME_STATUS = "dDolbyDEncRefStatus";
	public static final String DOLBYD_ENC_REFERENCE_FRAME_STATUS_INFO = "dDolbyDEncRefStatus_INFO";
	
	/**
	 * Preset input, load, save and select keys for the two paths, each with a parallel _INFO
	 * array.
	 */
	public static final String[] METADATA_CONFIG_INPUT_PRESET = {
		"dMDCfgInputPreset", "dMDCfgInputPreset2"	
	};
	
	public static final String[] METADATA_CONFIG_INPUT_PRESET_INFO = {
		"dMDCfgInputPreset_INFO","dMDCfgInputPreset2_INFO"
	};
		
	public static final String[] METADATA_CONFIG_LOAD_PRESET = {
		"dMDCfgLoadPreset", "dMDCfgLoadPreset2"	
	};
	
	public static final String[] METADATA_CONFIG_LOAD_PRESET_INFO = {
		"dMDCfgLoadPreset_INFO", "dMDCfgLoadPreset2_INFO"
	};
	
	public static final String[] METADATA_CONFIG_SAVE_PRESET = {
		"dMDCfgSavePreset", "dMDCfgSavePreset2"	
	};
	
	public static final String[] METADATA_CONFIG_SAVE_PRESET_INFO = {
		"dMDCfgSavePreset_INFO", "dMDCfgSavePreset2_INFO"	
	};
	
	public static final String[] METADATA_CONFIG_INPUT_SELECT = {
		"dMDCfgInputSelect", "dMDCfgInputSelect2"
	};
	
	public static final String[] METADATA_CONFIG_INPUT_SELECT_INFO = {
		"dMDCfgInputSelect_INFO", "dMDCfgInputSelect2_INFO"
	};
	
	// generator
	public static final Integer GENERATOR_PROFILE_META = new Integer(1000);
	// generator2
	public static final Integer GENERATOR_PROFILE_META2 = new Integer(1011);
	// generator  metadata profile factory default
	public static final Integer GENERATOR_PROFILE_FACTORY = new Integer(1012);
	/**
	 * Profile numbers 1000–1012 with no gaps or repeats: generator 1000, ten user profiles
	 * 1001–1010, second generator 1011 and factory default 1012. Each is made with new Integer, so
	 * each field is its own object; compare with equals or by unboxing to int, because == between
	 * two Integer objects compares identity.
	 */
	public static final Integer USER1_PROFILE_META = new Integer(1001);
	public static final Integer USER2_PROFILE_META = new Integer(1002);
	public static final Integer USER3_PROFILE_META = new Integer(1003);
	public static final Integer USER4_PROFILE_META = new Integer(1004);
	public static final Integer USER5_PROFILE_META = new Integer(1005);
	public static final Integer USER6_PROFILE_META = new Integer(1006);
	public static final Integer USER7_PROFILE_META = new Integer(1007);
	public static final Integer USER8_PROFILE_META = new Integer(1008);
	public static final Integer USER9_PROFILE_META = new Integer(1009);
	public static final Integer USER10_PROFILE_META = new Integer(1010);	
	
	/**
	 * Seven profile ids from MTProfileData in the order current, user 1 to user 5, then all; the
	 * order of this array is the order its readers see.
	 */
	public static final Integer[] PROFILES_LIST = new Integer[]{
		MTProfileData.CURRENT_PROFILE,
		MTProfileData.USER1_PROFILE,
		MTProfileData.USER2_PROFILE,
		MTProfileData.USER3_PROFILE,
		MTProfileData.USER4_PROFILE,
		MTProfileData.USER5_PROFILE,
		MTProfileData.ALL_PROFILE
	};
	
	public static final String PRESETS_NAMES = "dPresetsNames";
	public static final String PRESETS_NAME = "dPresetsName";
		
	/**
	 * One current-preset key per path, numbered 1 and 2 rather than the bare and "2" pattern of
	 * the other path arrays.
	 */
	public static final String[] CURRENT_METADATA_PRESETS = { 
		"dCurrentMetadataPreset1", 
		"dCurrentMetadataPreset2" 
	};
	
	/**
	 * Dolby detect keys for two SDIDs in both SD and HD, four keys each with a companion.
	 */
	public static final String AUD_DOLBY_DETECT_SDID1_SD = "aDolbyDetect_SDID1_SD";
	public static final String AUD_DOLBY_DETECT_SDID1_SD_INFO = "aDolbyDetect_SDID1_SD_INFO";
	
	public static final String AUD_DOLBY_DETECT_SDID2_SD = "aDolbyDetect_SDID2_SD";
	public static final String AUD_DOLBY_DETECT_SDID2_SD_INFO = "aDolbyDetect_SDID2_SD_INFO";
	
	public static final String AUD_DOLBY_DETECT_SDID1_HD = "aDolbyDetect_SDID1_HD";
	public static final String AUD_DOLBY_DETECT_SDID1_HD_INFO = "aDolbyDetect_SDID1_HD_INFO";
	
	public static final String AUD_DOLBY_DETECT_SDID2_HD = "aDolbyDetect_SDID2_HD";
	public static final String AUD_DOLBY_DETECT_SDID2_HD_INFO = "aDolbyDetect_SDID2_HD_INFO";
	
	public static final String VID_DETECTED_FORMAT_VALUE = "vDetectedInputFormat";  
	
	public static final int NO_REAR_VAL = 21;
	public static final int NO_SIGNAL_VAL = 20;
	
	public static final String METADATA_PRESET_NAME = "dMetaDataPresetName";
	
	// sample rate conv
	public static final String[] AUD_SAMPLE_RATE_CONV_AES = { 
		"aSRConvAES1", 
		"aSRConvAES2",
		"aSRConvAES3",
		"aSRConvAES4",
	};
	
	public static final String[] AUD_SAMPLE_RATE_CONV_AES_I = { 
		"aSRConvAES1_INFO", 
		"aSRConvAES2_INFO",
		"aSRConvAES3_INFO",
		"aSRConvAES4_INFO",
	};
	
	// Labels for lip sync option
	
	// Presence labels with extra item (channel number )
	public static final String LIPSYNC_PRESENCE_LABEL = "aLipSyncPres-";
	/**
	 * Unlike LIPSYNC_PRESENCE_LABEL this key has no trailing hyphen, so nothing in its text marks
	 * a place for an appended number.
	 */
	public static final String VIDEO_PRESENCE_LABEL = "aVideoPresence";
	
	// Delay in and delay out labels, with the device number appended
	public static final String LIPSYNC_DELAY_LABEL_IN = "aLipSyncDelayIn-";
	public static final String LIPSYNC_DELAY_LABEL_OUT = "aLipSyncDelayOut-";
	
	public static final String LIPSYNC_RX_ENABLE_LABEL = "aLipSyncEnable";
	/**
	 * A hyphen-ended prefix like the lip-sync ones, while the all-channel key below has no hyphen.
	 */
	public static final String AUTO_ALIGN_LABEL = "aAutoAlign-";
	// Auto align all
	public static final String AUTO_ALIGN_ALL_LABEL = "aAutoAlignAll";
	public static final String AUDIO_LAGGING_RANGE_LABEL = "aAutoLagging";
	public static final String AUDIO_LEADING_RANGE_LABEL = "aAutoLeading";
	
	public static final String SERVICE_VERSION_LABEL = "serviceversion";
	
	// Split char
	public static final String PARAM_KEY_SPLIT_CHAR = "-";
	
	// Option enabled disabled
	public static final int OPTION_ENABLED = 1;
	public static final int OPTION_DISABLED = 0;
	
	// Leading and lagging ranges
	public static final int AUDIO_LEADING_MIN = -90;
	/**
	 * Leading range -90 to 0 and lagging range 0 to 185; they meet at 0, which belongs to both,
	 * and the defaults further down (-15 and 45) lie inside them.
	 */
	public static final int AUDIO_LEADING_MAX = 0;
	
	public static final int AUDIO_LAGGING_MIN = 0;
	public static final int AUDIO_LAGGING_MAX = 185;
	
	/**
	 * Six values, the same count as FRAME_DURATION.
	 */
	public static final int TIMING_FRAME[] = {109,90,38,31,78,64};
	
	public static final int TIMING_FRAME_15 = 15;
	
	/**
	 * Six durations: 33.35 and 40 twice each, then their halves. ( 33.35 / 2 ) is double division
	 * giving 16.675, while ( 40 / 2 ) is int division giving 20 before widening to 20.0; that is
	 * exact here, but an odd int numerator would lose its half.
	 */
	public static final double FRAME_DURATION[] = { 33.35, 40, 33.35, 40, ( 33.35 / 2 ), ( 40 / 2 ) };
	
	public static final int LIPSYNC_SERVICE_VERSION = 200;;
	
	// Command bytes locations
	public static final int LOCK_BYTE_IDX = 0;
	/**
	 * Byte positions: lock 0, level 1, control 2, delay 3, delay sample 5, silence threshold 6,
	 * silence delay 7; no constant names position 4.
	 */
	public static final int LEVEL_BYTE_IDX = 1;
	public static final int CTRL_BYTE_IDX = 2;
	public static final int SILENCE_THRLD_BYTE_IDX = 6;
	public static final int SILENCE_DELAY_BYTE_IDX = 7;
	
	public static final int DELAY_BYTE_IDX = 3;
	public static final int DELAY_SAMPLE_BYTE_IDX = 5;
	
	// Constraint values
	public static final int SILENCE_THRLD_MIN = 0;
	/**
	 * Threshold range 0–4 inclusive, five settings.
	 */
	public static final int SILENCE_THRLD_MAX = 4;
	
	public static final int SILENCE_DELAY_MIN = 0;
	/**
	 * Silence delay range 0–15 inclusive, sixteen settings.
	 */
	public static final int SILENCE_DELAY_MAX = 15;
	
	public static final int DELAY_SAMPLE_MIN = -100;
	/**
	 * Delay sample range -100 to 100, 201 values including negatives, unlike the silence ranges.
	 */
	public static final int DELAY_SAMPLE_MAX = 100;
	
	// Status bits values
	public static final int LOCKED = 1;
	public static final int UNLOCKED = 0;
	
	// Leading and lagging default range
	public static final int AUDIO_LEADING_DEFAULT = -15;
	public static final int AUDIO_LAGGING_DEFAULT = 45;
	
	public static final int REFRENCE_PRESENT = 0;
	/**
	 * Both reference constants are 0, so comparing a value with one of them cannot tell which of
	 * the two conditions was meant.
	 */
	public static final int REFRENCE_MATCH = 0;
	
	/**
	 * Reference sources as single bits 1, 2, 4 and 8, so several can be ORed into one int and
	 * tested with &: REF_EXTERNAL | REF_VIDEO_INPUT is 10, and 10 & REF_URS is 0.
	 */
	public static final int REF_AUTO_ON = 1;
	public static final int REF_EXTERNAL  = 2;
	public static final int REF_URS = 4;
	public static final int REF_VIDEO_INPUT  = 8;
	
	/**
	 * URS codes 0–2 are plain values, not bits like the REF_* constants above.
	 */
	public static final int URS_OFF = 0;
	public static final int URS_29_97 = 1;
	public static final int URS_25 = 2;
	
	public static final int AUDIO_PRES = 1;
	public static final int AUDIO_ABSENT = 0;
	
	public static final int VIDEO_PRES = 1;
	public static final int VIDEO_ABSENT = 0;
	
	public static final int LIPSYNC_RX_ENABLE = 1;
	public static final int LIPSYNC_RX_DISABLE = 0;
	
	public static final int AUTO_ALIGN = 1;
	
	// operation mode select values
	public static final int OPERATION_MODE_PROCESS = 0;
	/**
	 * Operation modes 0–3 and test patterns 0–2 are separate sets: both COLOR_BAR constants are 1,
	 * but OPERATION_MODE_LIP_SYNC is 3 while TEST_PATTERN_LIP_SYNC is 2, so a value from one set
	 * cannot stand in for the other.
	 */
	public static final int OPERATION_MODE_COLOR_BAR = 1;
	public static final int OPERATION_MODE_MAN_FREEZE = 2;
	public static final int OPERATION_MODE_LIP_SYNC = 3;
	
	// Test pattern values
	public static final int TEST_PATTERN_OFF = 0;
	public static final int TEST_PATTERN_COLOR_BAR = 1;
	public static final int TEST_PATTERN_LIP_SYNC = 2;
	
	/**
	 * Message codes grouped by name. For many features the GET_ code, the unprefixed code and the
	 * SET_ code are consecutive, e.g. GET_ALM_CONFIG_INT 4256, ALM_CONFIG_INT 4257,
	 * SET_ALM_CONFIG_INT 4258; the rule has exceptions, so look each code up by name instead of
	 * adding 1 or 2.
	 */
	public static final int AFD_STATUS_INT = 4387;
	public static final int ALM_CONFIG_INT = 4257;
	public static final int ALM_VALUES_INT = 4259;
	/**
	 * The ALL audio codes skip a number: GET_AUDIO_AES_ALL_INT is 4614 and AUDIO_AES_ALL_INT 4616,
	 * likewise 4611/4613 and 4608/4610, and none of the three has a SET_ partner.
	 */
	public static final int AUDIO_AES_ALL_INT = 4616;
	public static final int AUDIO_AES_OUT_INT = 4236;
	public static final int AUDIO_DOWNMIX_INT = 4241;
	public static final int AUDIO_EMBED_ALL_INT = 4613;
	public static final int AUDIO_EMBED_OUT_INT = 4233;
	public static final int AUDIO_IO_MUX_INT = 4230;
	public static final int AUDIO_PROC_INT = 4244;
	public static final int AUDIO_PROC_ALL_INT = 4610;
	public static final int AUDIO_STATUS_INT = 4228;
	public static final int AUTO_ALIGN_INT = 4360;
	public static final int CARD_OPTIONS_INT = 4273;
	public static final int CARD_SYSTEM_INT = 4225;
	public static final int CURRENT_PRESET_INT = 4400;
	public static final int DEGLITCHER_INT = 4189;
	public static final int DOLBY_E_DELAY_INT = 4641;
	/**
	 * The low codes follow the same GET, plain, SET order: error level 97–99, error report 100–102
	 * and tone 178–180.
	 */
	public static final int ERR_LEVEL_INT = 98;
	public static final int ERR_REPORT_INT = 101;

	public static final int GET_VIDEO_METADATA_INT = 4172;
	public static final int GET_VIDEO_TIMING_INT = 4163;
	public static final int GET_AFD_STATUS_INT = 4386;
	public static final int GET_ALM_CONFIG_INT = 4256;
	public static final int GET_AUDIO_AES_ALL_INT = 4614;
	public static final int GET_AUDIO_AES_OUT_INT = 4235;
	public static final int GET_AUDIO_DOWNMIX_INT = 4240;
	public static final int GET_AUDIO_EMBED_ALL_INT = 4611;
	public static final int GET_AUDIO_EMBED_OUT_INT = 4232;
	public static final int GET_AUDIO_IO_MUX_INT = 4229;
	public static final int GET_AUDIO_PROC_INT = 4243;
	public static final int GET_AUDIO_PROC_ALL_INT = 4608;
	public static final int GET_AUDIO_STATUS_INT = 4227;
	public static final int GET_CARD_OPTIONS_INT = 4272;
	public static final int GET_CARD_SYSTEM_INT = 4224;
	public static final int GET_CURRENT_PRESET_INT = 4399;
	public static final int GET_DEGLITCHER_INT = 4188;
	public static final int GET_DOLBY_E_DELAY_INT = 4640;
	public static final int GET_ERR_LEVEL_INT = 97;
	public static final int GET_ERR_REPORT_INT = 100;
	public static final int GET_HEALTH_STATUS_INT = 4390;
	public static final int GET_LIPSYNC_DELAY_INT = 4357;
	public static final int GET_LIPSYNC_PRESENCE_INT = 4355;
	public static final int GET_LIPSYNC_RX_ENABLE_INT = 4362;
	public static final int GET_METADATA_STATUS_INT = 4380;
	public static final int GET_OUT_FREEZE_INT = 4246;
	public static final int GET_SYSTEM_STATUS_INT = 4388;
	public static final int GET_TEST_INT = 4352;
	public static final int GET_THUMBNAIL_CONFIG_INT = 4096;
	public static final int GET_THUMBNAIL_HEADER_INT = 4099;
	public static final int GET_TIMING_STATUS_INT = 4397;
	public static final int GET_TONE_INT = 178;
	public static final int GET_USER_PRESET_INT = 4405;
	public static final int GET_VIDEO_AFD_INT = 4160;
	public static final int GET_VIDEO_GENLOCK_INT = 4182;
	public static final int GET_VIDEO_PROCAMP_INT = 4146;
	public static final int GET_VIDEO_STATUS_INT = 4144;
	/**
	 * CARD_STATUS uses 8 and 9 with no SET_ code.
	 */
	public static final int GET_CARD_STATUS_INT = 8;
	public static final int HEALTH_STATUS_INT = 4391;
	public static final int LIPSYNC_DELAY_INT = 4358;
	public static final int LIPSYNC_PRESENCE_INT = 4356;
	public static final int LIPSYNC_RX_ENABLE_INT = 4363;
	/**
	 * LOAD and SAVE user preset codes 4403 and 4404 sit just below the GET, plain and SET user
	 * preset codes 4405–4407.
	 */
	public static final int LOAD_USER_PRESET_INT = 4403;
	public static final int METADATA_STATUS_INT = 4381;
	public static final int OUT_FREEZE_INT = 4247;
	public static final int SAVE_USER_PRESET_INT = 4404;
	public static final int SET_VIDEO_TIMING_INT = 4165;
	public static final int SET_ALM_CONFIG_INT = 4258;
	public static final int SET_AUDIO_AES_OUT_INT = 4237;
	public static final int SET_AUDIO_DOWNMIX_INT = 4242;
	public static final int SET_AUDIO_EMBED_OUT_INT = 4234;
	public static final int SET_AUDIO_IO_MUX_INT = 4231;
	public static final int SET_AUDIO_PROC_INT = 4245;
	public static final int SET_AUTO_ALIGN_INT = 4361;
	public static final int SET_CARD_SYSTEM_INT = 4226;
	public static final int SET_DEGLITCHER_INT = 4190;
	/**
	 * Only a SET_ code is defined for the Dolby E delay-now command.
	 */
	public static final int SET_DOLBY_E_DELAY_NOW_INT = 4646;
	public static final int SET_ERR_LEVEL_INT = 99;
	public static final int SET_ERR_REPORT_INT = 102;
	public static final int SET_LIPSYNC_RX_ENABLE_INT = 4364;
	public static final int SET_OUT_FREEZE_INT = 4248;
	public static final int SET_TEST_INT = 4354;
	public static final int SET_THUMBNAIL_CONFIG_INT = 4098;
	public static final int SET_TONE_INT = 180;
	public static final int SET_USER_PRESET_INT = 4407;
	public static final int SET_VIDEO_AFD_INT = 4162;
	public static final int SET_VIDEO_GENLOCK_INT = 4184;
	public static final int SET_VIDEO_METADATA_INT = 4174;
	public static final int SET_VIDEO_PROCAMP_INT = 4148;
	public static final int SYSTEM_STATUS_INT = 4389;
	public static final int TEST_INT = 4353;
	public static final int THUMBNAIL_CONFIG_INT = 4097;
	public static final int TIMING_STATUS_INT = 4398;
	public static final int TONE_INT = 179;
	public static final int USER_PRESET_INT = 4406;
	public static final int VIDEO_AFD_INT = 4161;
	public static final int VIDEO_GENLOCK_INT = 4183;
	public static final int VIDEO_METADATA_INT = 4173;
	public static final int VIDEO_PROCAMP_INT = 4147;
	public static final int VIDEO_STATUS_INT = 4145;
	public static final int VIDEO_TIMING_INT = 4164;
	public static final int CARD_STATUS_INT = 9;
	public static final int GET_MACHINE_CTRL_TEST_INT = 4432;
	/**
	 * Written in hex, e.g. 0x0106 is 262, and still in GET, plain, SET order: 0x0106, 0x0107,
	 * 0x0108 for the option key and 0x0103, 0x0104, 0x0105 for the serial number.
	 */
	public static final int GET_OPTION_KEY_INT          = 0x0106;
	public static final int GET_SERIAL_NUMBER_INT       = 0x0103;
	public static final int MACHINE_CTRL_TEST_INT = 4433;
	public static final int OPTION_KEY_INT          = 0x0107;
	public static final int SERIAL_NUMBER_INT       = 0x0104;
	public static final int TEST_DATAFLASH_INT     = 256;

	public static final int SET_OPTION_KEY_INT      = 0x0108;
	public static final int SET_SERIAL_NUMBER_INT       = 0x0105;
	/**
	 * Upgrade codes have SET_ forms only.
	 */
	public static final int SET_UPGRADE_DATA_INT       = 0x0018;
	public static final int SET_UPGRADE_MODE_INT       = 0x0017;

	/**
	 * Two-byte arrays named after the GET_ and SET_ codes. Java bytes are signed, so any value
	 * above 0x7f needs a (byte) cast and is stored negative: (byte)0xa0 holds -96. Code that
	 * builds a number back from these must mask each byte with 0xff first, or the sign spreads
	 * into the result.
	 */
	public static final byte[] GET_VIDEO_METADATA_BYTE = { 0x10, 0x4c };
	public static final byte[] GET_VIDEO_TIMING_BYTE = { 0x10, 0x43 };
	public static final byte[] GET_AFD_STATUS_BYTE = { 0x11, 0x22 };
	public static final byte[] GET_ALM_CONFIG_BYTE = { 0x10, (byte)0xa0 };
	public static final byte[] GET_AUDIO_AES_ALL_BYTE = { 0x12, 0x06 };
	public static final byte[] GET_AUDIO_AES_OUT_BYTE = { 0x10, (byte)0x8b };
	public static final byte[] GET_AUDIO_DOWNMIX_BYTE = { 0x10, (byte)0x90 };
	public static final byte[] GET_AUDIO_EMBED_ALL_BYTE = { 0x12, 0x03 };
	public static final byte[] GET_AUDIO_EMBED_OUT_BYTE = { 0x10, (byte)0x88 };
	public static final byte[] GET_AUDIO_IO_MUX_BYTE = { 0x10, (byte)0x85 };
	public static final byte[] GET_AUDIO_PROC_BYTE = { 0x10, (byte)0x93 };
	public static final byte[] GET_AUDIO_PROC_ALL_BYTE = { 0x12, 0x00 };
	public static final byte[] GET_AUDIO_STATUS_BYTE = { 0x10, (byte)0x83 };
	public static final byte[] GET_CARD_OPTIONS_BYTE = { 0x10, (byte)0xb0 };
	public static final byte[] GET_CARD_SYSTEM_BYTE = { 0x10, (byte)0x80 };
	public static final byte[] GET_CURRENT_PRESET_BYTE = { 0x11, 0x2F };
	public static final byte[] GET_DEGLITCHER_BYTE = { 0x10, 0x5c };
	public static final byte[] GET_DOLBY_E_DELAY_BYTE = { 0x12, 0x20 };
	/**
	 * The low codes have 0x0 as their first element.
	 */
	public static final byte[] GET_ERR_LEVEL_BYTE = {        0x0, 0x61 };
	public static final byte[] GET_ERR_REPORT_BYTE = {        0x0, 0x64 };
	public static final byte[] GET_HEALTH_STATUS_BYTE = { 0x11, 0x26 };
	public static final byte[] GET_LIPSYNC_DELAY_BYTE = { 0x11, 0x05 };
	public static final byte[] GET_LIPSYNC_RX_ENABLE_BYTE = { 0x11, 0x0a };
	public static final byte[] GET_LIPSYNC_PRESENCE_BYTE = { 0x11, 0x03 };
	public static final byte[] GET_METADATA_STATUS_BYTE = { 0x11, 0x1c };
	public static final byte[] GET_OUT_FREEZE_BYTE = { 0x10, (byte)0x96 };
	public static final byte[] GET_SYSTEM_STATUS_BYTE = { 0x11, 0x24};
	public static final byte[] GET_TEST_BYTE = { 0x11, 0x00 };
	public static final byte[] GET_THUMBNAIL_CONFIG_BYTE = { 0x10, 0x00 };
	public static final byte[] GET_THUMBNAIL_HEADER_BYTE = { 0x10, 0x03 };
	public static final byte[] GET_TIMING_STATUS_BYTE = { 0x11, 0x2d };
	public static final byte[] GET_TONE_BYTE = {        0x0, (byte)0xb2 };
	public static final byte[] GET_USER_PRESET_BYTE = { 0x11, 0x35};
	public static final byte[] GET_VIDEO_AFD_BYTE = { 0x10, 0x40 };
	public static final byte[] GET_VIDEO_GENLOCK_BYTE = { 0x10, 0x56 };
	public static final byte[] GET_VIDEO_PROCAMP_BYTE = { 0x10, 0x32 };
	public static final byte[] GET_VIDEO_STATUS_BYTE = {0x10, 0x30 };
	public static final byte[] GET_CARD_STATUS_BYTE       = {   0, 0x08 };
	public static final byte[] GET_MACHINE_CTRL_TEST_BYTE  = { 0x11, 0x50};
	public static final byte[] GET_OPTION_KEY_BYTE       = { 0x1, 0x06};
	public static final byte[] GET_SERIAL_NUMBER_BYTE       = { 0x1, 0x03};

	/**
	 * SET_ arrays; the casts follow the same signed-byte rule as the GET_ arrays above.
	 */
	public static final byte[] SET_VIDEO_TIMING_BYTE = { 0x10, 0x45 };
	public static final byte[] SET_ALM_CONFIG_BYTE = { 0x10, (byte)0xa2 };
	public static final byte[] SET_AUDIO_AES_OUT_BYTE = { 0x10, (byte)0x8d };
	public static final byte[] SET_AUDIO_DOWNMIX_BYTE = { 0x10, (byte)0x92 };
	public static final byte[] SET_AUDIO_EMBED_OUT_BYTE = { 0x10, (byte)0x8a };
	public static final byte[] SET_AUDIO_IO_MUX_BYTE = { 0x10, (byte)0x87 };
	public static final byte[] SET_AUDIO_PROC_BYTE = { 0x10, (byte)0x95 };
	public static final byte[] SET_AUTO_ALIGN_BYTE = { 0x11, 0x09 };
	public static final byte[] SET_CARD_SYSTEM_BYTE = { 0x10, (byte)0x82 };
	public static final byte[] SET_DEGLITCHER_BYTE = { 0x10, 0x5e };
	public static final byte[] SET_DOLBY_E_DELAY_NOW_BYTE = { 0x12, 0x26 };
	public static final byte[] SET_ERR_LEVEL_BYTE = {        0x0, 0x63 };
	public static final byte[] SET_ERR_REPORT_BYTE = {        0x0, 0x66 };
	public static final byte[] SET_LIPSYNC_RX_ENABLE_BYTE = { 0x11, 0x0c };
	public static final byte[] SET_OUT_FREEZE_BYTE = { 0x10, (byte)0x98 };
	public static final byte[] SET_TEST_BYTE = { 0x11, 0x02 };
	public static final byte[] SET_THUMBNAIL_CONFIG_BYTE = { 0x10, 0x02 };
	public static final byte[] SET_TONE_BYTE = {        0x0, (byte)0xb4 };
	public static final byte[] SET_USER_PRESET_BYTE = { 0x11, 0x37};
	public static final byte[] SET_VIDEO_AFD_BYTE = { 0x10, 0x42 };
	public static final byte[] SET_VIDEO_GENLOCK_BYTE = { 0x10, 0x58 };
	public static final byte[] SET_VIDEO_METADATA_BYTE = { 0x10, 0x4e };
	public static final byte[] SET_VIDEO_PROCAMP_BYTE = { 0x10, 0x34 };
	public static final byte[] SET_OPTION_KEY_BYTE       = { 0x1, 0x08 };
	public static final byte[] SET_SERIAL_NUMBER_BYTE       = { 0x1, 0x05 };
	/**
	 * Written with a decimal 0 as the first element, the same value as 0x0 in the other low-code
	 * arrays.
	 */
	public static final byte[] SET_UPGRADE_DATA_BYTE       = {   0, 0x18 };
	public static final byte[] SET_UPGRADE_MODE_BYTE       = {   0, 0x17 };
}
