/*
 * Holds string keys for one card type's parameters and an ordered list of profile identifiers, all
 * as constants, with no methods and no state of its own. Most keys come in pairs: a base key, and
 * the same text with "_INFO" appended, so for each pair here the base string + "_INFO" equals the
 * info key. The interface inherits the constants of five other key interfaces, so an implementer
 * or a static import reaches all of them through this one type. Java makes every field here
 * implicitly public, static and final even where the modifiers are written out.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.MTProfileData;

/**
 * A field declared here hides any same-named field of the five parents when it is referenced
 * through this interface. A name declared in two parents but not here is ambiguous, and any
 * reference to it fails to compile.
 */
public interface ENC1101_0043Interface extends IP_SCOPE_KEYS, FrameSync_KEYS, ThumbnailKeys, LineScopeKeys, TAKE_CONTROL_KEYS {

	/**
	 * This key has no "_INFO" partner in this interface, unlike most of the keys below it.
	 */
	public static final String REAR_TYPE = "dRearType";

	public static final String VID_LUMA = "vLuma";
	public static final String VID_LUMA_INFO = "vLuma_INFO";

	/**
	 * The three colour gains use one pattern, "v" + letter + "Gain". The combined gain is a
	 * separate key, VID_ALL_GAIN, below.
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

	public static final String VID_FORMAT_OUTPUT = "vOutFormat";
	public static final String VID_FORMAT_OUTPUT_INFO = "vOutFormat_INFO";
	/**
	 * The key text begins with "av" here, while most other keys begin with "v", "d" or "a". Match
	 * keys by their exact string value, not by the constant's name.
	 */
	public static final String INPUT_STATUS = "avStatusIn";
	public static final String INPUT_STATUS_INFO = "avStatusIn_INFO";
	public static final String VID_FORMAT_INPUT = "vFormatIn";
	public static final String VID_FORMAT_INPUT_INFO = "vFormatIn_INFO";
	public static final String REF_TYPE = "vRefType";
	public static final String REF_TYPE_INFO = "vRefType_INFO";
	public static final String VID_HUE = "vHue";
	public static final String VID_HUE_INFO = "vHue_INFO";

	public static final String VID_SETUP = "vSetup";
	public static final String VID_SETUP_INFO = "vSetup_INFO";

	public static final String VID_PRE_FILTER = "vPreFilter";
	public static final String VID_PRE_FILTER_INFO = "vPreFilter_INFO";

	public static final String VID_COMPOSITE_SETUP = "vCompositeSetup";
	public static final String VID_COMPOSITE_SETUP_INFO = "vCompositeSetup_INFO";
	public static final String VID_COMPOSITE_HBlank = "vCompositeHBlank";
	public static final String VID_COMPOSITE_HBlank_INFO = "vCompositeHBlank_INFO";

	/**
	 * The string value does not follow the constant name: VID_LINE_21 maps to "vCC". When tracing
	 * a key received from elsewhere, search for the value rather than the Java name.
	 */
	public static final String VID_LINE_21 = "vCC";
	public static final String VID_LINE_21_INFO = "vCC_INFO";

	public static final String VID_GAIN_OUTPUT = "vOutGain";
	public static final String VID_GAIN_OUTPUT_INFO = "vOutGain_INFO";

	public static final String VID_TEST = "vTest";
	public static final String VID_TEST_INFO = "vTest_INFO";
	public static final String RCP_LINE_SELECT = "dRCP_LineSelect";
	public static final String RCP_LINE_SELECT_INFO = "dRCP_LineSelect_INFO";
	public static final String VID_VBLANK_MODE = "vVBlankMode";
	public static final String VID_VBLANK_MODE_INFO = "vVBlankMode_INFO";
	public static final String RCP_VBI_LINE_VAL = "vRcpVBI_Val";
	public static final String RCP_VBI_LINE_VAL_INFO = "vRcpVBI_Val_INFO";
	/**
	 * Like REAR_TYPE, this key is declared without an "_INFO" partner.
	 */
	public static final String VBI_LINE_DATA = "vVbiLineData";

	public static final String SERIAL_NUMBER = "serialNumber";
	public static final String SERIAL_NUMBER_INFO = "serialNumber_INFO";
	/**
	 * Only the "_INFO" forms of these two status keys are declared in this interface.
	 */
	public static final String IP_SCOPE_STATUS_INFO = "dScopeStatus_INFO";
	public static final String FRAME_SYNC_STATUS_INFO = "dFrameSyncStatus_INFO";

	public static final String VID_HORIZ_TIMIG = "vHTiming";
	public static final String VID_HORIZ_TIMIG_INFO = "vHTiming_INFO";
	public static final String VID_FINE_TIMING = "vFineTiming";
	public static final String VID_FINE_TIMING_INFO = "vFineTiming_INFO";
	public static final String VID_FRAME_DELAY_TIMING = "vFrameDelayTiming";
	public static final String VID_FRAME_DELAY_TIMING_INFO = "vFrameDelayTiming_INFO";

	public static final String VID_VERT_TIMING = "vVTiming";
	public static final String VID_VERT_TIMING_INFO = "vVTiming_INFO";

	public static final String REF_ORIGIN = "avRefOrigin";
	public static final String REF_ORIGIN_INFO = "avRefOrigin_INFO";
	public static final String URS_TYPE = "dUrsType";
	public static final String URS_TYPE_INFO = "dUrsType_INFO";

	public static final String FREEZE_TYPE = "vFrzType";
	public static final String FREEZE_TYPE_INFO = "vFrzType_INFO";

	public static final String LOCAL_CONFIG = "dLocalConfig";
	public static final String LOCAL_CONFIG_INFO = "dLocalConfig_INFO";

	public static final String LOAD_FACTORY = "dLoadFactory";
	public static final String LOAD_FACTORY_INFO = "dLoadFactory_INFO";

	public static final String USER_MODE = "dUserMode";
	public static final String USER_MODE_INFO = "dUserMode_INFO";

	public static final String SAVE_CONFIG = "dSaveConfig";
	public static final String LOAD_CONFIG = "dLoadConfig";
	public static final String SAVE_CONFIG_INFO = "dSaveConfig_INFO";
	public static final String LOAD_CONFIG_INFO = "dLoadConfig_INFO";

	/**
	 * This group declares only "_INFO" keys. The letter in a constant's name does not always match
	 * the letter in its value, so compare values, not names.
	 */
	public static final String THUMBNAIL_E_INFO = "vThumb_M_INFO";
	public static final String THUMBNAIL_F_INFO = "vThumb_F_INFO";
	public static final String THUMBNAIL_Q_INFO = "vThumb_Q_INFO";
	public static final String THUMBNAIL_R_INFO = "vThumb_R_INFO";

	public static final String RTSP_STRING_THUMBNAIL_INFO = "rtspURL_Thumb_INFO";

	public static final String LINE_GRABBER_LINE_INFO = "vLineGrabberLine_INFO";
	public static final String LINE_GRABBER_RATE_INFO = "vLineGrabberRate_INFO";
	public static final String LINE_GRABBER_ENABLE_INFO = "vLineGrabberEnable_INFO";
	public static final String RTSP_STRING_LINE_GRABBER_INFO = "rtspURL_LineGrabber_INFO";

	public static final String VID_VBI_SETUP = "vVbiSetup";
	public static final String VID_VBI_SETUP_INFO = "vVbiSetup_INFO";

	/**
	 * The four group keys differ only in their trailing digit, 1 to 4, and each has its own
	 * "_INFO" key.
	 */
	public static final String AUD_GRP_1 = "aDetectGrp1";
	public static final String AUD_GRP_2 = "aDetectGrp2";
	public static final String AUD_GRP_3 = "aDetectGrp3";
	public static final String AUD_GRP_4 = "aDetectGrp4";
	public static final String AUD_GRP_1_INFO = "aDetectGrp1_INFO";
	public static final String AUD_GRP_2_INFO = "aDetectGrp2_INFO";
	public static final String AUD_GRP_3_INFO = "aDetectGrp3_INFO";
	public static final String AUD_GRP_4_INFO = "aDetectGrp4_INFO";

	public static final String AUD_GRP_TO_DEMUX_1 = "aGrpToDeMux1";
	public static final String AUD_GRP_TO_DEMUX_2 = "aGrpToDeMux2";
	public static final String AUD_GRP_TO_DEMUX_1_INFO = "aGrpToDeMux1_INFO";
	public static final String AUD_GRP_TO_DEMUX_2_INFO = "aGrpToDeMux2_INFO";

	/**
	 * This key and the three error and reference keys below it have no "_INFO" partners.
	 */
	public static final String AUDIO_SLOT = "dAudioSlot";

	public static final String INPUT_ERROR = "avErrorIn";
	public static final String REF_MISMATCH = "avRefMis";
	public static final String REF_PRESENCE = "avRefPres";

	public static final String CARD_SYSTEM_CONFIG = "dCardSystemConfig";
	public static final String CARD_SYSTEM_CONFIG_INFO = "dCardSystemConfig_INFO";
	/**
	 * The constant names are used as they stand, and the key values are "dAbusA1Pres" and
	 * "dAbusA2Pres".
	 */
	public static final String ABUS_A1_PRSESENCE = "dAbusA1Pres";
	public static final String ABUS_A1_PRSESENCE_INFO = "dAbusA1Pres_INFO";
	public static final String ABUS_A2_PRSESENCE = "dAbusA2Pres";
	public static final String ABUS_A2_PRSESENCE_INFO = "dAbusA2Pres_INFO";
	public static final String CARD_SYSTEM_STATUS = "dCardSystemStatus";
	public static final String CARD_SYSTEM_STATUS_INFO = "dCardSystemStatus_INFO";

	/**
	 * Six entries, in a fixed order: index 0 is the current profile and indices 1 to 5 are user
	 * profiles 1 to 5. For example, PROFILES_LIST[3] is MTProfileData.USER3_PROFILE. The values
	 * are read from MTProfileData when this interface is initialised.
	 */
	public static final Integer[] PROFILES_LIST = { MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE,
			MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE,
			MTProfileData.USER5_PROFILE };

}
