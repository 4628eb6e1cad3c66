/*
 * Declares the string keys, integer codes and label tables used to address a router with forty
 * inputs and four outputs, adding them to keys from four inherited key interfaces. Per-port
 * settings are stored as parallel arrays: index n − 1 holds the key for port n, and a second array
 * with the same index holds that key's _INFO companion. Single parameters follow the
 * base-key-plus-_INFO rule. Integer codes cover lock/protect modes, operating modes, input and
 * clean-switch states. Fixed label lists cover references, formats, vertical timings and
 * serial-port settings. There are no methods or mutable fields, only constants.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTProfileData;

/**
 * Interface for Densite Reclocking Router, Model : HRS1801-0068.
 **/
public interface HRS1801_0068Interface extends ThumbnailKeys, TAKE_CONTROL_KEYS, CleanSwitch_KEYS, Reclocker_KEYS
{
	/**
	 * Four lock/protect codes, 0 to 3, with no gaps.
	 */
	public static final int	UNLOCK_MODE							= 0;
	public static final int	LOCK_MODE							= 1;
	public static final int	PROTECT_MODE						= 2;
	public static final int	FORCE_UNLOCK_MODE					= 3;

	/**
	 * Operating-mode codes reuse the values 0 to 2 that the lock codes above also use, so a bare
	 * number does not tell which set it belongs to.
	 */
	public static final int	NORMAL_OP_MODE						= 0;
	public static final int	INHIBIT_OP_MODE						= 1;
	public static final int	PRESET_OP_MODE						= 2;

	/**
	 * Each entry equals its own index. The four entries match the length of ASPECT_RATIOS.
	 */
	public static final int[]	FORMATS								=
																	{ 0, 1, 2, 3 };
	/**
	 * Thirteen entries, each in the range 0 to 3, so every value is a valid index into the
	 * four-entry ASPECT_RATIOS. Thirteen is also the number of VALID_FORMATS_IN entries that come
	 * before "ASI".
	 */
	public static final int[]	ASPECT_RATIOS_IDX					=
																	{ 0, 1, 2, 2,
																			3, 3, 2, 2, 2, 3, 3, 2, 3 };
	/**
	 * Four entries, so indices 0 to 3 are the only valid positions.
	 */
	public static final double[]	ASPECT_RATIOS					=
																	{ 0.9090909090909091, 1.0909090909090908, 1.25, 1.0457516339869282 };
	//Format ref used
	public static final String[]	REF_USED						=
																	{
																			"External 525",
																			"External 625",
																			"External 1080i 59.94",
																			"External 1080i 50",
																			"External 720p 59.94",
																			"External 720p 50",
																			"External 1080p 29.97",
																			"External 1080p 23.976",
																			"External 1080p 25",
																			"External 720p 25",
																			"External 720p 30",
																			"External 1080psf 24",
																			"URS",
																			"No Reference",
																			"Reference Mismatch" };
	/**
	 * Here 0 means OK and 1 means error. This is the reverse of IN_ERROR = 0 and IN_OK = 1 further
	 * down, so values from the two pairs cannot be swapped.
	 */
	public static final int	IN_STATUS_OK						= 0;
	public static final int	IN_STATUS_ERROR						= 1;

	// Device Parameters 
	// Fields ending with INFO are the keys of the information attached to a device key;
	// Fields without any information attached to them are used as reference to devices keys
	public static final String	_INFO								= "_INFO";				// Used as suffix
	/**
	 * By the suffix rule, REAR_TYPE_INFO resolves to "dRearType_INFO".
	 */
	public static final String	REAR_TYPE							= "dRearType";
	public static final String	REAR_TYPE_INFO						= REAR_TYPE + _INFO;
	public static final String	INPUT_STATUS						= "avStatusIn";			//Input status
	public static final String	OUTPUT_STATUS						= "vOutputSt";			//Output status

	public static final String	SERIAL_NUMBER						= "serialNumber";
	public static final String	SERIAL_NUMBER_INFO					= SERIAL_NUMBER + _INFO;

	// unit config
	public static final String	LOCAL_CONFIG						= "dLocalConfig";
	public static final String	LOCAL_CONFIG_INFO					= LOCAL_CONFIG + _INFO;
	public static final String	LOAD_FACTORY						= "dLoadFactory";
	public static final String	LOAD_FACTORY_INFO					= LOAD_FACTORY + _INFO;

	// Factory Configuration 
	public static final String	USER_MODE							= "dUserMode";
	public static final String	USER_MODE_INFO						= USER_MODE + _INFO;
	public static final String	SAVE_CONFIG							= "dSaveConfig";
	public static final String	LOAD_CONFIG							= "dLoadConfig";
	public static final String	SAVE_CONFIG_INFO					= SAVE_CONFIG + _INFO;
	public static final String	LOAD_CONFIG_INFO					= LOAD_CONFIG + _INFO;

	// Thumbnail Keys
	public static final String	THUMBNAIL_E_INFO					= "vThumb_M_INFO";
	public static final String	THUMBNAIL_F_INFO					= "vThumb_F_INFO";
	public static final String	THUMBNAIL_Q_INFO					= "vThumb_Q_INFO";
	public static final String	THUMBNAIL_R_INFO					= "vThumb_R_INFO";
	/**
	 * Unlike the four literal thumbnail keys above, the source key comes as a pair: "thSource" and
	 * "thSource_INFO".
	 */
	public static final String	THUMBNAIL_SOURCE					= "thSource";
	public static final String	THUMBNAIL_SOURCE_INFO				= THUMBNAIL_SOURCE + _INFO;

	//Thumbnail Rtsp String key
	public static final String	RTSP_STRING_THUMBNAIL_INFO			= "rtspURL_Thumb_INFO";

	// Audio Key
	public static final String	RTSP_STRING_AUDIO					= "rtspURL_Audio";
	public static final String	RTSP_STRING_AUDIO_INFO				= RTSP_STRING_AUDIO + _INFO;

	/**
	 * Only the combined meter key is declared in this interface; there are no per-meter keys.
	 */
	public static final String	METER_ENABLED_ALL					= "aMeter_E";

	// Device Name
	public static final String	SWITCHER_NAME						= "rSwitcherName";

	//Keys for Routing
	public static final String	BYPASSMODE							= "vBypass";

	/**
	 * Four entries here, one per suffix 1 to 4.
	 */
	public static final String[]	ALM_SDP_READY					=
																	{
																			"ALM_SDP_READY1",
																			"ALM_SDP_READY2",
																			"ALM_SDP_READY3",
																			"ALM_SDP_READY4" };
	/**
	 * These routing keys are single strings with no _INFO companion; the literal text, such as
	 * "dDSalvoNames", is what is matched.
	 */
	public static final String	ROUTER_SIZE							= "dRouterSize";
	public static final String	ROUTER_ID							= "dRouterID";
	public static final String	SOURCE_NAMES						= "dSourceNames";
	public static final String	DEST_NAMES							= "dDestNames";
	public static final String	MSB_SOURCE							= "dMSBSource";
	public static final String	SALVOS_NAMES						= "dDSalvoNames";
	public static final String	CROSSPOINT							= "dCrosspoint";
	public static final String	CROSSPOINT_PRESET					= "dCrosspointPreset";
	public static final String	EXECUTE_PRESET						= "dExecutePreset";
	public static final String	EXECUTE_SALVO						= "dExecuteSalvo";
	public static final String	CLEAR_SALVO							= "dClearSalvo";
	public static final String	LOCK_PROTECT_MODE					= "dLockProtectMode";
	public static final String	INHIBIT_MODE						= "dInhibitMode";
	public static final String	OP_MODE								= "dOpMode";
	public static final String	SALVOS								= "dSalvos";
	public static final String	TH_VIDEO_FORMAT						= "dThVidFormat";
	/**
	 * Index n − 1 holds the key for output n, e.g. index 2 is "vOutputStatus3".
	 * OUTPUT_STATUS_KEYS_I must keep the same order, with _INFO appended to each entry.
	 */
	public static final String[]	OUTPUT_STATUS_KEYS				=
																	{
																			"vOutputStatus1",
																			"vOutputStatus2",
																			"vOutputStatus3",
																			"vOutputStatus4" };
	public static final String[]	OUTPUT_STATUS_KEYS_I				=
																	{
																			"vOutputStatus1_INFO",
																			"vOutputStatus2_INFO",
																			"vOutputStatus3_INFO",
																			"vOutputStatus4_INFO" };
	/**
	 * Forty entries, so index i is "vInputStatus" followed by i + 1 and the valid range is 0 to
	 * 39. For example, index 39 is "vInputStatus40".
	 */
	public static final String[]	INPUT_STATUS_KEYS				=
																	{
																			"vInputStatus1",
																			"vInputStatus2",
																			"vInputStatus3",
																			"vInputStatus4",
																			"vInputStatus5",
																			"vInputStatus6",
																			"vInputStatus7",
																			"vInputStatus8",
																			"vInputStatus9",
																			"vInputStatus10",
																			"vInputStatus11",
																			"vInputStatus12",
																			"vInputStatus13",
																			"vInputStatus14",
																			"vInputStatus15",
																			"vInputStatus16",
																			"vInputStatus17",
																			"vInputStatus18",
																			"vInputStatus19",
																			"vInputStatus20",
																			"vInputStatus21",
																			"vInputStatus22",
																			"vInputStatus23",
																			"vInputStatus24",
																			"vInputStatus25",
																			"vInputStatus26",
																			"vInputStatus27",
																			"vInputStatus28",
																			"vInputStatus29",
																			"vInputStatus30",
																			"vInputStatus31",
																			"vInputStatus32",
																			"vInputStatus33",
																			"vInputStatus34",
																			"vInputStatus35",
																			"vInputStatus36",
																			"vInputStatus37",
																			"vInputStatus38",
																			"vInputStatus39",
																			"vInputStatus40" };
	/**
	 * Parallel to INPUT_STATUS_KEYS: the entry at each index is the status key at that index plus
	 * _INFO. Both arrays must change together.
	 */
	public static final String[]	INPUT_STATUS_KEYS_I				=
																	{
																			"vInputStatus1_INFO",
																			"vInputStatus2_INFO",
																			"vInputStatus3_INFO",
																			"vInputStatus4_INFO",
																			"vInputStatus5_INFO",
																			"vInputStatus6_INFO",
																			"vInputStatus7_INFO",
																			"vInputStatus8_INFO",
																			"vInputStatus9_INFO",
																			"vInputStatus10_INFO",
																			"vInputStatus11_INFO",
																			"vInputStatus12_INFO",
																			"vInputStatus13_INFO",
																			"vInputStatus14_INFO",
																			"vInputStatus15_INFO",
																			"vInputStatus16_INFO",
																			"vInputStatus17_INFO",
																			"vInputStatus18_INFO",
																			"vInputStatus19_INFO",
																			"vInputStatus20_INFO",
																			"vInputStatus21_INFO",
																			"vInputStatus22_INFO",
																			"vInputStatus23_INFO",
																			"vInputStatus24_INFO",
																			"vInputStatus25_INFO",
																			"vInputStatus26_INFO",
																			"vInputStatus27_INFO",
																			"vInputStatus28_INFO",
																			"vInputStatus29_INFO",
																			"vInputStatus30_INFO",
																			"vInputStatus31_INFO",
																			"vInputStatus32_INFO",
																			"vInputStatus33_INFO",
																			"vInputStatus34_INFO",
																			"vInputStatus35_INFO",
																			"vInputStatus36_INFO",
																			"vInputStatus37_INFO",
																			"vInputStatus38_INFO",
																			"vInputStatus39_INFO",
																			"vInputStatus40_INFO" };
	/**
	 * Same forty-entry layout as the status keys, so index i is "vInputFormat" followed by i + 1.
	 */
	public static final String[]	INPUT_FORMAT_KEYS				=
																	{
																			"vInputFormat1",
																			"vInputFormat2",
																			"vInputFormat3",
																			"vInputFormat4",
																			"vInputFormat5",
																			"vInputFormat6",
																			"vInputFormat7",
																			"vInputFormat8",
																			"vInputFormat9",
																			"vInputFormat10",
																			"vInputFormat11",
																			"vInputFormat12",
																			"vInputFormat13",
																			"vInputFormat14",
																			"vInputFormat15",
																			"vInputFormat16",
																			"vInputFormat17",
																			"vInputFormat18",
																			"vInputFormat19",
																			"vInputFormat20",
																			"vInputFormat21",
																			"vInputFormat22",
																			"vInputFormat23",
																			"vInputFormat24",
																			"vInputFormat25",
																			"vInputFormat26",
																			"vInputFormat27",
																			"vInputFormat28",
																			"vInputFormat29",
																			"vInputFormat30",
																			"vInputFormat31",
																			"vInputFormat32",
																			"vInputFormat33",
																			"vInputFormat34",
																			"vInputFormat35",
																			"vInputFormat36",
																			"vInputFormat37",
																			"vInputFormat38",
																			"vInputFormat39",
																			"vInputFormat40" };
	/**
	 * Parallel to INPUT_FORMAT_KEYS, written on fewer lines but with the same forty entries in the
	 * same order.
	 */
	public static final String[] INPUT_FORMAT_KEYS_I = { "vInputFormat1_INFO", "vInputFormat2_INFO", "vInputFormat3_INFO",
			"vInputFormat4_INFO", "vInputFormat5_INFO", "vInputFormat6_INFO", "vInputFormat7_INFO", "vInputFormat8_INFO",
			"vInputFormat9_INFO", "vInputFormat10_INFO", "vInputFormat11_INFO", "vInputFormat12_INFO", "vInputFormat13_INFO",
			"vInputFormat14_INFO", "vInputFormat15_INFO", "vInputFormat16_INFO", "vInputFormat17_INFO", "vInputFormat18_INFO",
			"vInputFormat19_INFO", "vInputFormat20_INFO", "vInputFormat21_INFO", "vInputFormat22_INFO", "vInputFormat23_INFO",
			"vInputFormat24_INFO", "vInputFormat25_INFO", "vInputFormat26_INFO", "vInputFormat27_INFO", "vInputFormat28_INFO",
			"vInputFormat29_INFO", "vInputFormat30_INFO", "vInputFormat31_INFO", "vInputFormat32_INFO", "vInputFormat33_INFO",
			"vInputFormat34_INFO", "vInputFormat35_INFO", "vInputFormat36_INFO", "vInputFormat37_INFO", "vInputFormat38_INFO",
			"vInputFormat39_INFO", "vInputFormat40_INFO" };

	/**
	 * Forty input labels, zero-padded to two digits ("Input 01"). The four output labels on the
	 * next line are not padded ("Output 1").
	 */
	public static final String[] INPUT_STATUS_STR = { "Input 01", "Input 02", "Input 03", "Input 04",
			"Input 05", "Input 06", "Input 07", "Input 08", "Input 09", "Input 10", "Input 11", "Input 12", "Input 13",
			"Input 14", "Input 15", "Input 16", "Input 17", "Input 18", "Input 19", "Input 20", "Input 21", "Input 22",
			"Input 23", "Input 24", "Input 25", "Input 26", "Input 27", "Input 28", "Input 29", "Input 30", "Input 31",
			"Input 32", "Input 33", "Input 34", "Input 35", "Input 36", "Input 37", "Input 38", "Input 39", "Input 40" };
	/**
	 * Four labels, matching the four output key arrays.
	 */
	public static final String[] OUTPUT_STATUS_STR = { "Output 1", "Output 2", "Output 3", "Output 4" };

	//Reclocker keys
	public static final String[]	RECLOCKER_OUTPUTS				=
																	{
																			"dReclockerOut1",
																			"dReclockerOut2",
																			"dReclockerOut3",
																			"dReclockerOut4" };

	/**
	 * Parallel to RECLOCKER_OUTPUTS, with index n − 1 holding the _INFO key for output n.
	 */
	public static final String[]	RECLOCKER_OUTPUTS_INFO			=
																	{
																			"dReclockerOut1_INFO",
																			"dReclockerOut2_INFO",
																			"dReclockerOut3_INFO",
																			"dReclockerOut4_INFO" };

	/**
	 * Fifteen entries. The first two are read from the shared LEX.GenericKeys table instead of
	 * being written as literals, and the last two, "ASI" and "No Signal", are not frame-rate
	 * formats.
	 */
	public static final String[]	VALID_FORMATS_IN				=
																	{
																			LEX.GenericKeys[79],
																			LEX.GenericKeys[80],
																			"1080i 59.94 Hz",
																			"1080i 50 Hz",
																			"720p 59.94 Hz",
																			"720p 50 Hz",
																			"1080p 29.97 Hz",
																			"1080p 23.976 Hz",
																			"1080p 25 Hz",
																			"720p 25 Hz",
																			"720p 30 Hz",
																			"1080psf 24 Hz",
																			"720p 23.976 Hz",
																			"ASI", "No Signal" };

	/**
	 * Seven entries, ending with the "No Lock" state after six rate labels.
	 */
	public static final String[]	VALID_FORMATS_OUT				=
																	{
																			"143 Mbps",
																			"177 Mbps",
																			"270 Mbps",
																			"360 Mbps",
																			"540 Mbps",
																			"1483.5/1485 Mbps",
																			"No Lock" };

	/**
	 * Seven steps from −2 to +2 lines in half- and whole-line increments, with "0 line" at index
	 * 3, the middle.
	 */
	public static final String[]	VERT_TIMINGS					=
																	{
																			"-2 line",
																			"-1 line",
																			"-1/2 line",
																			"0 line",
																			"1/2 line",
																			"1 line",
																			"2 line" };
	/**
	 * Rates are listed in descending order, so index 0 is 115200 and index 5 is 9600.
	 */
	public static final String[]	BAUD_RATE						=
																	{
																			"115200",
																			"76800",
																			"57600",
																			"38400",
																			"19200",
																			"9600" };

	/**
	 * Held as strings because "1.5" is not a whole number.
	 */
	public static final String[]	STOP_BIT						=
																	{
																			"1", "1.5",
																			"2" };

	public static final String[]	PARITY							=
																	{
																			"NONE", "EVEN",
																			"ODD" };

	public static final String[]	PROTOCOL						=
																	{
																			"Pro-Bel SW-P-02",
																			"Pro-Bel SW-P-08" };

	/**
	 * Each serial-setting key array has two entries ending in 1 and 2. Index 0 holds the key
	 * ending in 1.
	 */
	public static final String[]	BAUD_RATE_KEY					=
																	{
																			"dBaudRate1",
																			"dBaudRate2" };
	public static final String[]	PARITY_KEY						=
																	{
																			"dParityBit1",
																			"dParityBit2" };

	public static final String[]	STOP_BIT_KEY					=
																	{
																			"dStopBit1",
																			"dStopBit2" };

	public static final String[]	PROTOCOL_KEY					=
																	{
																			"dProtocol1",
																			"dProtocol2" };
	/**
	 * Written as literals, these equal PROTOCOL_KEY[0] + _INFO and PROTOCOL_KEY[1] + _INFO.
	 */
	public static final String		PROTOCOL_1_INFO					= "dProtocol1_INFO";
	public static final String		PROTOCOL_2_INFO					= "dProtocol2_INFO";
	public static final String		BUS_CONFIG						= "dBusConfig";
	public static final String		BUS_CONFIG_INFO					= BUS_CONFIG
																			+ _INFO;
	/**
	 * Two options, at index 0 and index 1.
	 */
	public static final String[]	BUS_CONFIG_OPT					=
																	{
																			"N x 4",
																			"N x 3" };

	/**
	 * The clean-switch error key and the two scan-input keys each come with an _INFO companion.
	 * MASK_INPUTS and MASK_TIMING below do not.
	 */
	public static final String		CLEAN_SWITCH_ERROR				= "dCleanSwitchError";
	public static final String		CLEAN_SWITCH_ERROR_INFO			= CLEAN_SWITCH_ERROR
																			+ _INFO;
	public static final String		SCAN_INPUTS						= "dScanInputs";
	public static final String		SCAN_INPUTS_INFO				= SCAN_INPUTS
																			+ _INFO;
	public static final String		SCAN_INPUTS_STATUS				= "dScanInputsStatus";
	public static final String		SCAN_INPUTS_STATUS_INFO			= SCAN_INPUTS_STATUS
																			+ _INFO;
	public static final String		MASK_INPUTS						= "dMaskInputs";
	public static final String		MASK_TIMING						= "dMaskTiming";

	public static final String		VID_TIMING_VALUE				= "vTimingValue";
	public static final String		VID_IN_FORMATS					= "vInFormats";

	// Video input error key
	public static final String		VID_GLOBAL_IN_ERR				= "vGobalInErr";
	/**
	 * Resolves to "vGobalInErr_INFO", following the literal text of the base key.
	 */
	public static final String		VID_GLOBAL_IN_ERR_INFO			= VID_GLOBAL_IN_ERR
																			+ _INFO;

	// Video timing error key
	public static final String		VID_GLOBAL_TIMING_ERR			= "vGobalTimingErr";
	public static final String		VID_GLOBAL_TIMING_ERR_INFO		= VID_GLOBAL_TIMING_ERR
																			+ _INFO;
	public static final String		REF_MISMATCH2					= "vRefMismatch2";

	/**
	 * Three clean-switch states, 0 to 2, with 0 meaning not active.
	 */
	public static final int	CS_NOT_ACTIVE						= 0;
	public static final int	CS_CROSSPOINT_OK					= 1;
	public static final int	CS_CROSSPOINT_ERROR					= 2;

	// Common Constants
	public static final int	IN_ERROR							= 0;
	/**
	 * IN_NA adds a third state, 2, that the IN_STATUS pair near the top does not have.
	 */
	public static final int	IN_OK								= 1;
	public static final int	IN_NA								= 2;

	// Video format key
	public static final String[]	FORMATS_OUTPUTS				=
																		{
																				"vOutFormat1",
																				"vOutFormat2",
																				"vOutFormat3",
																				"vOutFormat4" };

	/**
	 * Parallel to FORMATS_OUTPUTS, with index n − 1 holding the key for output n.
	 */
	public static final String[]	FORMATS_OUTPUTS_INFO		=
																		{
																				"vOutFormat1_INFO",
																				"vOutFormat2_INFO",
																				"vOutFormat3_INFO",
																				"vOutFormat4_INFO" };

	// Miscellaneous
	public static final String		SERVICE_VERSION				= "dServiceVersion";
	/**
	 * Four output keys with prefix "rOutput". OUTPUT_INFO matches them index for index with _INFO
	 * appended.
	 */
	public static final String[]	OUTPUT						=
																		{
																				"rOutput1",
																				"rOutput2",
																				"rOutput3",
																				"rOutput4" };

	public static final String[]	OUTPUT_INFO					=
																		{
																				"rOutput1_INFO",
																				"rOutput2_INFO",
																				"rOutput3_INFO",
																				"rOutput4_INFO" };
	/**
	 * Six entries: the current profile first, then user profiles 1 to 5 in order.
	 */
	public static final Integer[] PROFILES_LIST = new Integer[]
	                                      { 	MTProfileData.CURRENT_PROFILE,
	        																	MTProfileData.USER1_PROFILE, 
	        																	MTProfileData.USER2_PROFILE, 
	        																	MTProfileData.USER3_PROFILE, 
	        																	MTProfileData.USER4_PROFILE, 
	        																	MTProfileData.USER5_PROFILE };

}
