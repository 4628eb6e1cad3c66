/*
 * Declares the string keys and fixed tables that a client uses to read and set parameters on the
 * converter, on top of the keys inherited from six other key interfaces. Most parameters come as a
 * pair: a base key naming the device parameter and a companion key made by appending the _INFO
 * suffix. Besides keys, it holds option lists such as timecode insert lines and aspect-ratio
 * presets (each preset in a display form and a short-code form), plus integer codes for input
 * formats and aspect ratios. There are no methods and no mutable fields of its own, only constants
 * and constant arrays.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.MTProfileData;

/**
 * Interface for Densite HD Converter, Model : HDC18X1. 
 **/

public interface HDC18X1_Interface
	extends AMX_ADX_KEYS, IP_SCOPE_KEYS, ThumbnailKeys, LineScopeKeys, AudioOption_KEYS, TAKE_CONTROL_KEYS
{
	// Device Parameters 
	// Fields ending with INFO are the keys of the information attached to a device key;
	// Fields without any information attached to them are used as reference to  devices keys 
	public static final String	_INFO						= "_INFO";				// Used as suffix
	/**
	 * Companion keys are built by concatenation, so REAR_TYPE_INFO resolves to "dRearType_INFO";
	 * renaming a base key renames its _INFO key with it.
	 */
	public static final String	REAR_TYPE					= "dRearType";
	public static final String	REAR_TYPE_INFO				= REAR_TYPE + _INFO;
	public static final String	LOCAL_CONFIG				= "dLocalConfig";
	public static final String	LOCAL_CONFIG_INFO			= LOCAL_CONFIG + _INFO;
	public static final String	LOAD_FACTORY				= "dLoadFactory";
	public static final String	LOAD_FACTORY_INFO			= LOAD_FACTORY + _INFO;
	public static final String	AUD_INTRA_MONITORING		= "aIntraMntr";
	public static final String	AUD_INTRA_MONITORING_INFO	= AUD_INTRA_MONITORING + _INFO;
	public static final String	INPUT_STATUS				= "avStatusIn";
	public static final String	INPUT_STATUS_INFO			= INPUT_STATUS + _INFO;
	/**
	 * Unlike its neighbours, INPUT_ERROR gets no _INFO companion here, and neither does DA_ONLY on
	 * the next line.
	 */
	public static final String	INPUT_ERROR					= "avErrorIn";
	public static final String	DA_ONLY						= "vDAOnly";
	public static final String	VID_FORMAT_INPUT			= "vFormatIn";
	public static final String	VID_FORMAT_INPUT_INFO		= VID_FORMAT_INPUT + _INFO;
	public static final String	VID_TEST					= "vTest";
	public static final String	VID_TEST_INFO				= VID_TEST + _INFO;
	public static final String	AUD_TEST					= "aTest";
	public static final String	AUD_TEST_INFO				= AUD_TEST + _INFO;
	public static final String	VID_AUTO_BLACK				= "vAutoBlack";
	public static final String	VID_AUTO_BLACK_INFO			= VID_AUTO_BLACK + _INFO;
	public static final String	AUD_GRP_1					= "aDetectGrp1";
	public static final String	AUD_GRP_1_INFO				= AUD_GRP_1 + _INFO;
	public static final String	AUD_GRP_2					= "aDetectGrp2";
	public static final String	AUD_GRP_2_INFO				= AUD_GRP_2 + _INFO;
	public static final String	AUD_GRP_3					= "aDetectGrp3";
	public static final String	AUD_GRP_3_INFO				= AUD_GRP_3 + _INFO;
	public static final String	AUD_GRP_4					= "aDetectGrp4";
	public static final String	AUD_GRP_4_INFO				= AUD_GRP_4 + _INFO;
	public static final String	TC_VALID					= "dTCValid";
	public static final String	TC_VALID_INFO				= TC_VALID + _INFO;
	public static final String	SERIAL_NUMBER				= "serialNumber";
	public static final String	SERIAL_NUMBER_INFO			= SERIAL_NUMBER + _INFO;

	/**
	 * These four thumbnail keys are literal strings rather than base key plus suffix; the text of
	 * THUMBNAIL_E_INFO is "vThumb_M_INFO", and the literal is what is matched, not the constant's
	 * letter.
	 */
	public static final String	THUMBNAIL_E_INFO			= "vThumb_M_INFO";
	public static final String	THUMBNAIL_F_INFO			= "vThumb_F_INFO";
	public static final String	THUMBNAIL_Q_INFO			= "vThumb_Q_INFO";
	public static final String	THUMBNAIL_R_INFO			= "vThumb_R_INFO";

	//Thumbnail Rtsp String key
	public static final String	RTSP_STRING_THUMBNAIL_INFO	= "rtspURL_Thumb_INFO";

	//Line Grabber key
	public static final String	LINE_GRABBER_LINE_INFO		= "vLineGrabberLine_INFO";
	/**
	 * Only the _INFO forms of the line grabber keys are declared; no base key exists for them in
	 * this interface.
	 */
	public static final String	LINE_GRABBER_RATE_INFO		= "vLineGrabberRate_INFO";
	public static final String	LINE_GRABBER_ENABLE_INFO	= "vLineGrabberEnable_INFO";

	// Line Grabber Rtsp string key
	public static final String	RTSP_STRING_LINE_GRABBER_INFO	= "rtspURL_LineGrabber_INFO";

	//IP Scope key
	public static final String	IP_SCOPE_STATUS_INFO		= "dScopeStatus_INFO";

	// Audio Options key
	public static final String	AUDIO_OPTION_STATUS_INFO	= "dAudOptionStatus_INFO";

	// Factory Configuration 
	public static final String	USER_MODE					= "dUserMode";
	public static final String	USER_MODE_INFO				= USER_MODE + _INFO;
	public static final String	SAVE_CONFIG					= "dSaveConfig";
	public static final String	LOAD_CONFIG					= "dLoadConfig";
	public static final String	SAVE_CONFIG_INFO			= SAVE_CONFIG + _INFO;
	public static final String	LOAD_CONFIG_INFO			= LOAD_CONFIG + _INFO;
	public static final String	CC_PRESENCE					= "dCCPresence";
	public static final String	CC_PRESENCE_INFO			= CC_PRESENCE + _INFO;
	public static final String	CC_ENABLE					= "dCCEnable";
	public static final String	CC_ENABLE_INFO				= CC_ENABLE + _INFO;
	public static final String	TC_OUT						= "dTCOut";				// TimeCode Out
	public static final String	TC_OUT_INFO					= TC_OUT + _INFO;
	public static final String	TC_DUPLICATE				= "dTCDuplicate";
	public static final String	TC_DUPLICATE_INFO			= TC_DUPLICATE + _INFO;

	public static final String	TC_LINE						= "dTCLine";
	public static final String	TC_LINE_INFO				= TC_LINE + _INFO;

	/**
	 * Ten entries, "10" through "19", so index i holds line i + 10; for example, index 3 gives
	 * "13".
	 */
	public static final String[]	TC_INSERT_LINE_525_I	= new String[]
															{ "10", "11", "12", "13", "14", "15", "16", "17", "18", "19" };
	/**
	 * Sixteen entries, "7" through "22", so index i holds line i + 7; for example, the same index
	 * 3 gives "10" here, not "13" as in the 525 table.
	 */
	public static final String[]	TC_INSERT_LINE_625_I	= new String[]
															{ "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22" };

	// Video TimeCode settings
	public static final String	SDI_TIMECODE			= "vSdiTimecode";
	public static final String	SDI_TIMECODE_INFO		= SDI_TIMECODE + _INFO;

	public static final String	SDI_INPUT_FORMAT		= "vSdiInputFormat";
	public static final String	SDI_INPUT_FORMAT_INFO	= SDI_INPUT_FORMAT + _INFO;

	public static final String	SDI_SAFETY_ZONE			= "vSdiSafeZone";
	public static final String	SDI_SAFETY_ZONE_INFO	= SDI_SAFETY_ZONE + _INFO;

	/**
	 * The three analog keys mirror the three SDI keys above one for one (timecode, input format,
	 * safe zone), differing only in the vSdi/vAnalog prefix.
	 */
	public static final String	ANALOG_TIMECODE			= "vAnalogTimecode";
	public static final String	ANALOG_TIMECODE_INFO	= ANALOG_TIMECODE + _INFO;

	public static final String	ANALOG_INPUT_FORMAT		= "vAnalogInputFormat";
	public static final String	ANALOG_INPUT_FORMAT_INFO= ANALOG_INPUT_FORMAT + _INFO;

	public static final String	ANALOG_SAFETY_ZONE		= "vAnalogSafeZone";
	public static final String	ANALOG_SAFETY_ZONE_INFO = ANALOG_SAFETY_ZONE + _INFO;

	// Video Marker settings
	public static final String	GRATICULE				= "vGraticule";
	public static final String	GRATICULE_INFO			= GRATICULE + _INFO;

	public static final String	MARKER					= "vMarker";
	public static final String	MARKER_INFO				= MARKER + _INFO;

	// Aspect Ratio
	public static final String	VID_ASPECT_RATIO_INPUT			= "vAspectRatioIn";
	/**
	 * Input and output aspect ratio are separate keys, each with its own _INFO companion.
	 */
	public static final String	VID_ASPECT_RATIO_INPUT_INFO		= VID_ASPECT_RATIO_INPUT + _INFO;
	public static final String	VID_ASPECT_RATIO_OUTPUT			= "vAspectRatioOut";
	public static final String	VID_ASPECT_RATIO_OUTPUT_INFO	= VID_ASPECT_RATIO_OUTPUT + _INFO;
	
	public static final String VID_ASPECT_RATIO_PRESET = "vAspectRatioPreset";
	public static final String VID_ASPECT_RATIO_PRESET_INFO = VID_ASPECT_RATIO_PRESET + _INFO;

	/**
	 * The display array and the _RPC array are parallel: the same index gives the long label and
	 * its short code, e.g. index 2 is "Crop 25%" and "CROP". Both must keep the same length and
	 * order.
	 */
	public static final String[] ARC_PRESET_OUT_4_3 = new String[] { "Anamorphic", "Letter Box 25%", "Crop 25%", "14:9" };
	public static final String[] ARC_PRESET_OUT_4_3_RPC = new String[] { "ANAM", "LBOX", "CROP", "14:9" };
	/**
	 * The 16:9 set differs from the 4:3 set only at index 1, "Side Panel 25%"/"SIDE" in place of
	 * "Letter Box 25%"/"LBOX"; indices 0, 2 and 3 match across both sets.
	 */
	public static final String[] ARC_PRESET_OUT_16_9 = new String[] { "Anamorphic", "Side Panel 25%", "Crop 25%", "14:9" };
	public static final String[] ARC_PRESET_OUT_16_9_RPC = new String[] { "ANAM", "SIDE", "CROP", "14:9" };
	
	/**
	 * Two distinct codes, 0 and 1, one per ratio family.
	 */
	public static final int AR_4_3 = 0;
	public static final int AR_16_9 = 1;
	
	// Video input format values

	public static final int						V_INPUT_HD_720p50		= 0;
	/**
	 * Codes run without gaps from 0 to 7, with the six HD formats at 0–5 and the two SD formats at
	 * 6 and 7.
	 */
	public static final int						V_INPUT_HD_720p59_94	= 1;
	public static final int						V_INPUT_HD_1080p23_98	= 2;
	public static final int						V_INPUT_HD_1080p23_98sF	= 3;
	public static final int						V_INPUT_HD_1080i50		= 4;
	public static final int						V_INPUT_HD_1080i59_94	= 5;
	public static final int						V_INPUT_SD_625			= 6;
	public static final int						V_INPUT_SD_525			= 7;

	// Video TC track for 720p input formats
	public static final String					VID_720P_TC_TRACK		= "v720pTCTrack";
	public static final String					VID_720P_TC_TRACK_INFO	= VID_720P_TC_TRACK + _INFO;

	/**
	 * These codes do not match the input-format codes above: 525 is 1 here but 7 as
	 * V_INPUT_SD_525, and 625 is 2 here but 6. Values from one set must not be passed where the
	 * other is expected.
	 */
	public static final int						VOF_525					= 1;
	public static final int						VOF_625					= 2;

	// Audio Key
	public static final String					RTSP_STRING_AUDIO		= "rtspURL_Audio";
	/**
	 * Resolves to "rtspURL_Audio_INFO".
	 */
	public static final String					RTSP_STRING_AUDIO_INFO	= RTSP_STRING_AUDIO
																				+ _INFO;

	public static final String					METER_ENABLED_1			= "aMeter_E_1";
	public static final String					METER_ENABLED_1_INFO	= METER_ENABLED_1 + _INFO;

	public static final String					METER_ENABLED_2			= "aMeter_E_2";
	public static final String					METER_ENABLED_2_INFO	= METER_ENABLED_2 + _INFO;

	/**
	 * Lists the two per-meter keys in order, so index 0 is "aMeter_E_1" and index 1 is
	 * "aMeter_E_2".
	 */
	public static final String[]				METER_ENABLED			=
																		{
																				METER_ENABLED_1,
																				METER_ENABLED_2 };

	/**
	 * "aMeter_E" is the common prefix of both per-meter keys, without the _1 or _2 ending.
	 */
	public static final String					METER_ENABLED_ALL		= "aMeter_E";

	/**
	 * Two entries, the same count as METER_ENABLED.
	 */
	public static final String[]				ALM_SDP_READY			=
																		{
																				"ALM_SDP_READY1",
																				"ALM_SDP_READY2" };

	public static final String					METER_FREQUENCY			= "aMeter_freq";
	public static final String					METER_FREQUENCY_INFO	= METER_FREQUENCY + _INFO;

	// Line Grabber settings
	
	public static final String LINE_GRABBER_BYTE0			= "lgb0";
	/**
	 * Three byte keys numbered 0 to 2; none has an _INFO companion.
	 */
	public static final String LINE_GRABBER_BYTE1			= "lgb1";
	public static final String LINE_GRABBER_BYTE2			= "lgb2";
	/**
	 * Holds a single entry, the current profile.
	 */
	public static final Integer[] PROFILES_LIST = new Integer[]
	                                { 	MTProfileData.CURRENT_PROFILE };
}
