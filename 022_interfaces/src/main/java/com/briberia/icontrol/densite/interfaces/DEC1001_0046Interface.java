/*
 * Gathers string key constants and arrays of keys, and by extending five other key interfaces
 * makes their constants reachable through this one type too. Most base keys have a partner holding
 * the same string plus "_INFO", built by concatenating with the _INFO constant. Per-channel and
 * per-AES keys come in pairs of arrays: one of base keys, and one ending _I of their _INFO
 * partners, lined up by index. Two Integer arrays at the end list profile ids taken from
 * MTProfileData. There are no methods, so no call order applies.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.MTProfileData;

/**
 * Code that implements or references this type also sees every constant of the five extended
 * interfaces; a name declared here hides an inherited field with the same name.
 */
public interface DEC1001_0046Interface extends FrameSync_KEYS, IP_SCOPE_KEYS, TAKE_CONTROL_KEYS, ThumbnailKeys, LineScopeKeys {
	
	/**
	 * _INFO is appended to a base key to form its partner key, e.g. VID_LUMA "vLuma" gives
	 * "vLuma_INFO". Every part is a constant, so each such sum is a compile-time constant and is
	 * copied into the class files that use it; if a value here changes, those classes must be
	 * rebuilt too.
	 */
	public static final String _INFO ="_INFO";
	public static final String REAR_TYPE ="dRearType";
	
	public static final String VID_LUMA ="vLuma";
	public static final String VID_LUMA_INFO =VID_LUMA+_INFO; //"vLuma_INFO";
	
	public static final String VID_CHROMA ="vChroma";
	public static final String VID_CHROMA_INFO =VID_CHROMA+_INFO;//"vChroma_INFO";
	
	public static final String VID_ALL_GAIN ="vAllGain";
	public static final String VID_ALL_GAIN_INFO =VID_ALL_GAIN+_INFO;
	
	public static final String INPUT_STATUS ="avStatusIn";
	public static final String INPUT_STATUS_INFO =INPUT_STATUS+_INFO;
	
	
	public static final String VID_FORMAT_ENCODER_FORCED  ="vFormatEncoderForced";
	public static final String VID_FORMAT_ENCODER_FORCED_INFO =VID_FORMAT_ENCODER_FORCED+_INFO;
	
	public static final String VID_FORMAT_INPUT  ="vFormatIn";
	public static final String VID_FORMAT_INPUT_INFO =VID_FORMAT_INPUT+_INFO;
	
	public static final String REF_TYPE="vRefType";
	public static final String REF_TYPE_INFO=REF_TYPE+_INFO;
	
	public static final String VID_HUE="vHue";
	public static final String VID_HUE_INFO=VID_HUE+_INFO;
	
	public static final String VID_SETUP ="vSetup";
	public static final String VID_SETUP_INFO = VID_SETUP+_INFO;
	
	public static final String TEST_STATUS="avTestStatus";
	public static final String TEST_STATUS_INFO=TEST_STATUS+_INFO;
	
	/**
	 * VID_LINE_21 and CLOSED_CAPTION further down both hold "vCC", so they name one key and their
	 * _INFO partners are equal as well; changing one without the other makes them name different
	 * keys.
	 */
	public static final String VID_LINE_21="vCC";
	public static final String VID_LINE_21_INFO=VID_LINE_21+_INFO;
	
	public static final String VID_TEST="vTest";
	public static final String VID_TEST_INFO= VID_TEST +_INFO;
	
	public static final String RCP_LINE_SELECT="dRCP_LineSelect";
	public static final String RCP_LINE_SELECT_INFO= RCP_LINE_SELECT +_INFO;
	
	public static final String VID_VBLANK_MODE= "vVBlankMode";
	public static final String VID_VBLANK_MODE_INFO= VID_VBLANK_MODE +_INFO;
	
	public static final String RCP_VBI_LINE_VAL="vRcpVBI_Val";
	public static final String RCP_VBI_LINE_VAL_INFO=RCP_VBI_LINE_VAL+_INFO;
	
	/**
	 * VBI_LINE_DATA has no _INFO partner here, and neither do VID_CALIBRATION, INPUT_ERROR,
	 * REF_MISMATCH and REF_PRESENCE below.
	 */
	public static final String VBI_LINE_DATA= "vVbiLineData";
	
	 
	
	public static final String SERIAL_NUMBER="serialNumber";
	public static final String SERIAL_NUMBER_INFO=SERIAL_NUMBER+_INFO;
	
	/**
	 * These two _INFO keys are written as literals instead of being built from a base key and
	 * _INFO, so they would not follow a change to _INFO; the thumbnail and line grabber keys below
	 * are literals in the same way.
	 */
	public static final String IP_SCOPE_STATUS_INFO="dScopeStatus_INFO";
	public static final String FRAME_SYNC_STATUS_INFO="dFrameSyncStatus_INFO";
	
	public static final String VID_HORIZ_TIMIG="vHTiming";
	public static final String VID_HORIZ_TIMIG_INFO=VID_HORIZ_TIMIG+_INFO;
	
	public static final String VID_FRAME_DELAY_TIMING="vFrameDelayTiming";
	public static final String VID_FRAME_DELAY_TIMING_INFO=VID_FRAME_DELAY_TIMING+_INFO;
	
	public static final String VID_VERT_TIMING="vVTiming";
	public static final String VID_VERT_TIMING_INFO=VID_VERT_TIMING+_INFO;
	
	public static final String REF_ORIGIN="avRefOrigin";
	public static final String REF_ORIGIN_INFO=REF_ORIGIN+_INFO;
	
	public static final String URS_TYPE= "dUrsType";
	public static final String URS_TYPE_INFO= URS_TYPE+_INFO;
	
	
	public static final String FREEZE_TYPE = "vFrzType";
	public static final String FREEZE_TYPE_INFO=FREEZE_TYPE+_INFO;
	
	public static final String LOCAL_CONFIG = "dLocalConfig";
	public static final String LOCAL_CONFIG_INFO = LOCAL_CONFIG +_INFO;
	
	public static final String LOAD_FACTORY = "dLoadFactory";
	public static final String LOAD_FACTORY_INFO = LOAD_FACTORY +_INFO;
	
	public static final String USER_MODE = "dUserMode";
	public static final String USER_MODE_INFO = USER_MODE +_INFO;
	
	public static final String SAVE_CONFIG = "dSaveConfig";
	public static final String LOAD_CONFIG = "dLoadConfig";
	public static final String SAVE_CONFIG_INFO = SAVE_CONFIG +_INFO;
	public static final String LOAD_CONFIG_INFO = LOAD_CONFIG +_INFO;
	
	
	/**
	 * A lookup matches the string, not the constant name: THUMBNAIL_E_INFO yields "vThumb_M_INFO".
	 */
	public static final String THUMBNAIL_E_INFO 	="vThumb_M_INFO";
	public static final String THUMBNAIL_F_INFO 	="vThumb_F_INFO";
	public static final String THUMBNAIL_Q_INFO 	="vThumb_Q_INFO";
	public static final String THUMBNAIL_R_INFO 	="vThumb_R_INFO";
	public static final String RTSP_STRING_THUMBNAIL_INFO ="rtspURL_Thumb_INFO";
	public static final String LINE_GRABBER_LINE_INFO ="vLineGrabberLine_INFO";
	public static final String LINE_GRABBER_RATE_INFO ="vLineGrabberRate_INFO";
	public static final String LINE_GRABBER_ENABLE_INFO ="vLineGrabberEnable_INFO";
	public static final String RTSP_STRING_LINE_GRABBER_INFO ="rtspURL_LineGrabber_INFO";

	public static final String AUD_GRP_TO_MUX_1="aGrpToMux1";
	public static final String AUD_GRP_TO_MUX_2="aGrpToMux2";
	public static final String AUD_GRP_TO_MUX_1_INFO=AUD_GRP_TO_MUX_1+_INFO;
	public static final String AUD_GRP_TO_MUX_2_INFO=AUD_GRP_TO_MUX_2+_INFO;
	
	public static final String VID_CALIBRATION = "vCalibration";
	

	public static final String LENGTH_UNIT="dLenUnit";
	public static final String LENGTH="dLen";
	public static final String LENGTH_UNIT_INFO= LENGTH_UNIT+_INFO;
	public static final String LENGTH_INFO= LENGTH+_INFO;

	/**
	 * The plain and _I arrays run in parallel. Index i holds AES i+1, and AUDIO_TEST_KEYS_I[i] is
	 * AUDIO_TEST_KEYS[i] plus _INFO, so index 2 gives "aTestAES3" and "aTestAES3_INFO". Interface
	 * fields are implicitly public, static and final, so these need no modifiers, but final fixes
	 * only the array reference and not its elements.
	 */
	String[] AUDIO_TEST_KEYS={"aTestAES1","aTestAES2","aTestAES3","aTestAES4"};
	String[] AUDIO_TEST_KEYS_I={"aTestAES1"+_INFO,"aTestAES2"+_INFO,"aTestAES3"+_INFO,"aTestAES4"+_INFO};

	
	/**
	 * Each channel array has eight entries, indexes 0 to 7 for CH1 to CH8, so a 1-based channel n
	 * is read at n-1; AUD_OP_MODE_KEYS[7] is "aOpModeCH8". An index of 8 or more, or below 0,
	 * throws ArrayIndexOutOfBoundsException.
	 */
	String[] AUD_OP_MODE_KEYS={"aOpModeCH1","aOpModeCH2","aOpModeCH3","aOpModeCH4",
			"aOpModeCH5","aOpModeCH6","aOpModeCH7","aOpModeCH8"};
	String[] AUD_OP_MODE_KEYS_I={"aOpModeCH1"+_INFO,"aOpModeCH2"+_INFO,"aOpModeCH3"+_INFO,"aOpModeCH4"+_INFO,
			"aOpModeCH5"+_INFO,"aOpModeCH6"+_INFO,"aOpModeCH7"+_INFO,"aOpModeCH8"+_INFO};
	
	String[] AUD_ABUS_SEL_SRC_A_KEYS={"aBusSelSrcACH1","aBusSelSrcACH2","aBusSelSrcACH3","aBusSelSrcACH4",
			"aBusSelSrcACH5","aBusSelSrcACH6","aBusSelSrcACH7","aBusSelSrcACH8"};
	String[] AUD_ABUS_SEL_SRC_A_KEYS_I={"aBusSelSrcACH1"+_INFO,"aBusSelSrcACH2"+_INFO,"aBusSelSrcACH3"+_INFO,"aBusSelSrcACH4"+_INFO,
			"aBusSelSrcACH5"+_INFO,"aBusSelSrcACH6"+_INFO,"aBusSelSrcACH7"+_INFO,"aBusSelSrcACH8"+_INFO};

	String[] AUD_ABUS_SEL_SRC_B_KEYS={"aBusSelSrcBCH1","aBusSelSrcBCH2","aBusSelSrcBCH3","aBusSelSrcBCH4",
			"aBusSelSrcBCH5","aBusSelSrcBCH6","aBusSelSrcBCH7","aBusSelSrcBCH8"};
	String[] AUD_ABUS_SEL_SRC_B_KEYS_I={"aBusSelSrcBCH1"+_INFO,"aBusSelSrcBCH2"+_INFO,"aBusSelSrcBCH3"+_INFO,"aBusSelSrcBCH4"+_INFO,
			"aBusSelSrcBCH5"+_INFO,"aBusSelSrcBCH6"+_INFO,"aBusSelSrcBCH7"+_INFO,"aBusSelSrcBCH8"+_INFO};

	String[] AUD_CH_SEL_SRC_A_KEYS={"aChSelSrcACH1","aChSelSrcACH2","aChSelSrcACH3","aChSelSrcACH4",
			"aChSelSrcACH5","aChSelSrcACH6","aChSelSrcACH7","aChSelSrcACH8"};
	String[] AUD_CH_SEL_SRC_A_KEYS_I={"aChSelSrcACH1"+_INFO,"aChSelSrcACH2"+_INFO,"aChSelSrcACH3"+_INFO,"aChSelSrcACH4"+_INFO,
			"aChSelSrcACH5"+_INFO,"aChSelSrcACH6"+_INFO,"aChSelSrcACH7"+_INFO,"aChSelSrcACH8"+_INFO};

	String[] AUD_CH_SEL_SRC_B_KEYS={"aChSelSrcBCH1","aChSelSrcBCH2","aChSelSrcBCH3","aChSelSrcBCH4",
			"aChSelSrcBCH5","aChSelSrcBCH6","aChSelSrcBCH7","aChSelSrcBCH8"};
	String[] AUD_CH_SEL_SRC_B_KEYS_I={"aChSelSrcBCH1"+_INFO,"aChSelSrcBCH2"+_INFO,"aChSelSrcBCH3"+_INFO,"aChSelSrcBCH4"+_INFO,
			"aChSelSrcBCH5"+_INFO,"aChSelSrcBCH6"+_INFO,"aChSelSrcBCH7"+_INFO,"aChSelSrcBCH8"+_INFO};

	String[] AUD_LVL_SRC_A_KEYS={"aLvlSrcACH1","aLvlSrcACH2","aLvlSrcACH3","aLvlSrcACH4",
			"aLvlSrcACH5","aLvlSrcACH6","aLvlSrcACH7","aLvlSrcACH8"};
	String[] AUD_LVL_SRC_A_KEYS_I={"aLvlSrcACH1"+_INFO,"aLvlSrcACH2"+_INFO,"aLvlSrcACH3"+_INFO,"aLvlSrcACH4"+_INFO,
			"aLvlSrcACH5"+_INFO,"aLvlSrcACH6"+_INFO,"aLvlSrcACH7"+_INFO,"aLvlSrcACH8"+_INFO};

	String[] AUD_LVL_SRC_B_KEYS={"aLvlSrcBCH1","aLvlSrcBCH2","aLvlSrcBCH3","aLvlSrcBCH4",
			"aLvlSrcBCH5","aLvlSrcBCH6","aLvlSrcBCH7","aLvlSrcBCH8"};
	String[] AUD_LVL_SRC_B_KEYS_I={"aLvlSrcBCH1"+_INFO,"aLvlSrcBCH2"+_INFO,"aLvlSrcBCH3"+_INFO,"aLvlSrcBCH4"+_INFO,
			"aLvlSrcBCH5"+_INFO,"aLvlSrcBCH6"+_INFO,"aLvlSrcBCH7"+_INFO,"aLvlSrcBCH8"+_INFO};

	/**
	 * The mute-mix and level-sum keys spell Ch in mixed case where the arrays above use CH; keys
	 * compare as exact strings, so the case must be kept as written.
	 */
	String[] AUD_MUTE_MIX_KEYS={"aMuteMixCh1","aMuteMixCh2","aMuteMixCh3","aMuteMixCh4",
			"aMuteMixCh5","aMuteMixCh6","aMuteMixCh7","aMuteMixCh8"};
	String[] AUD_MUTE_MIX_KEYS_I={"aMuteMixCh1"+_INFO,"aMuteMixCh2"+_INFO,"aMuteMixCh3"+_INFO,"aMuteMixCh4"+_INFO,
			"aMuteMixCh5"+_INFO,"aMuteMixCh6"+_INFO,"aMuteMixCh7"+_INFO,"aMuteMixCh8"+_INFO};
	
	
	String[] AUD_LEVEL_SUM_KEYS={"aLvlSumCh1","aLvlSumCh2","aLvlSumCh3","aLvlSumCh4",
			"aLvlSumCh5","aLvlSumCh6","aLvlSumCh7","aLvlSumCh8"};
	String[] AUD_LEVEL_SUM_KEYS_I={"aLvlSumCh1"+_INFO,"aLvlSumCh2"+_INFO,"aLvlSumCh3"+_INFO,"aLvlSumCh4"+_INFO,
			"aLvlSumCh5"+_INFO,"aLvlSumCh6"+_INFO,"aLvlSumCh7"+_INFO,"aLvlSumCh8"+_INFO};
	
	public static final String INPUT_ERROR = "avErrorIn";
	public static final String REF_MISMATCH = "avRefMis";
	public static final String REF_PRESENCE="avRefPres";

	public static final String SOURCE_TYPE="vSourceType";
	public static final String SOURCE_TYPE_INFO=SOURCE_TYPE+_INFO;
	
	public static final String VID_DECODING_FILTER="vDecodingFilter";
	public static final String VID_DECODING_FILTER_INFO=VID_DECODING_FILTER+_INFO; 	
	
	public static final String VID_PEDESTAL="vPedestal";
	public static final String VID_PEDESTAL_INFO=VID_PEDESTAL+_INFO; 	
	
	public static final String VID_WSS_CC="vWssCC"; 
	public static final String VID_WSS_CC_INFO=VID_WSS_CC+_INFO; 	
	
	public static final String CLOSED_CAPTION="vCC"; 
	public static final String CLOSED_CAPTION_INFO=CLOSED_CAPTION+_INFO; 
	
	public static final String VID_WSS_OUTPUT="vWSSModeOut"; 
	public static final String VID_WSS_OUTPUT_INFO=VID_WSS_OUTPUT+_INFO;
	
	//These keys are used for AUDIO
	public static final String RTSP_STRING_AUDIO="rtspURL_Audio";
	public static final String RTSP_STRING_AUDIO_INFO = RTSP_STRING_AUDIO +_INFO;

	public static final String METER_ENABLED_1="aMeter_E_1";
	public static final String METER_ENABLED_1_INFO= METER_ENABLED_1 +_INFO;
	
	public static final String METER_ENABLED_2="aMeter_E_2";
	public static final String METER_ENABLED_2_INFO= METER_ENABLED_2 +_INFO;
	
	public static final String METER_ENABLED_3="aMeter_E_3";
	public static final String METER_ENABLED_3_INFO= METER_ENABLED_3 +_INFO;
	
	public static final String METER_ENABLED_4="aMeter_E_4";
	public static final String METER_ENABLED_4_INFO= METER_ENABLED_4 +_INFO;
	
	/**
	 * METER_ENABLED lists only the four base keys, not their _INFO partners, so METER_ENABLED[i]
	 * is the key ending in i+1.
	 */
	public static final String[] METER_ENABLED={METER_ENABLED_1, METER_ENABLED_2, METER_ENABLED_3, METER_ENABLED_4};
	/**
	 * "aMeter_E" is the common prefix of the four keys above, but it is also a separate key string
	 * of its own.
	 */
	public static final String METER_ENABLED_ALL= "aMeter_E";
	
	/**
	 * Four entries, where index i holds the key with suffix i+1; these have no _INFO partners.
	 */
	public static final String[] ALM_SDP_READY = { "ALM_SDP_READY1", "ALM_SDP_READY2", "ALM_SDP_READY3", "ALM_SDP_READY4" };

	public static final String METER_FREQUENCY="aMeter_freq";
	public static final String METER_FREQUENCY_INFO= METER_FREQUENCY +_INFO;
	
	public static final String CARD_SYSTEM_CONFIG = "dCardSystemConfig";
	public static final String CARD_SYSTEM_CONFIG_INFO = CARD_SYSTEM_CONFIG +_INFO;
	
	public static final String ABUS_A1_PRSESENCE="dAbusA1Pres";
	public static final String ABUS_A1_PRSESENCE_INFO= ABUS_A1_PRSESENCE +_INFO;
	
	public static final String ABUS_A2_PRSESENCE="dAbusA2Pres";
	public static final String ABUS_A2_PRSESENCE_INFO= ABUS_A2_PRSESENCE +_INFO;
	
	public static final String CARD_SYSTEM_STATUS = "dCardSystemStatus";
	public static final String CARD_SYSTEM_STATUS_INFO = CARD_SYSTEM_STATUS +_INFO;
	
	/**
	 * Six profile ids: the current profile at index 0, then user profiles 1 to 5 at indexes 1 to
	 * 5. The values are read from MTProfileData when this interface is initialized. The elements
	 * are boxed Integers, so == between an element and another Integer object compares references,
	 * not values.
	 */
	public static final Integer[] PROFILES_DEC= {MTProfileData.CURRENT_PROFILE,MTProfileData.USER1_PROFILE,MTProfileData.USER2_PROFILE,MTProfileData.USER3_PROFILE,MTProfileData.USER4_PROFILE,MTProfileData.USER5_PROFILE};
	/**
	 * USER_PRESETS_DEC is PROFILES_DEC without the current profile, so USER_PRESETS_DEC[i] equals
	 * PROFILES_DEC[i+1]; for example, USER1_PROFILE is at index 0 here and at index 1 there.
	 */
	public static final Integer[] USER_PRESETS_DEC={MTProfileData.USER1_PROFILE,MTProfileData.USER2_PROFILE,MTProfileData.USER3_PROFILE,MTProfileData.USER4_PROFILE,MTProfileData.USER5_PROFILE};

}
