/*
 * Holds the constants a client uses for this module: string keys for its variables and commands
 * such as crosspoints, salvos and presets, small int codes for modes and statuses, and ordered
 * label lists for display and serial settings. Arrays group numbered keys and labels so one
 * zero-based index reaches related entries across several arrays. Companions built from literals
 * with + _INFO are compile-time constants, while those built from array elements or
 * LEX.GenericKeys are computed when the interface initialises, with field initialisers run in
 * textual order. It extends ThumbnailKeys, TAKE_CONTROL_KEYS, CleanSwitch_KEYS and Reclocker_KEYS,
 * so their constants are reachable through this type.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;

/**
 * <p> 
 * Interface associata al modulo <b>HRS1801_0068</b>.
 * 
 * Interface per la definizione delle keys delle variabili ed operazioni di 
 * supporto degli applicativi per il modulo <b>HRS1801_0068</b>.
 * </p>
 *
 */
public interface HRS1801_0068Interface extends
	ThumbnailKeys,
	TAKE_CONTROL_KEYS,
	CleanSwitch_KEYS,
	Reclocker_KEYS {
	
	// Dimensions
	
	public static final int UNLOCK_MODE = 0;
	
	/**
	 * Lock codes run 0 to 3 from UNLOCK_MODE to FORCE_UNLOCK_MODE, and the operating-mode codes
	 * below reuse 0 to 2, so LOCK_MODE and INHIBIT_OP_MODE are both 1 and a bare int does not show
	 * which group it came from.
	 */
	public static final int LOCK_MODE = 1;
	
	public static final int PROTECT_MODE = 2;
	
	public static final int FORCE_UNLOCK_MODE = 3;
	
	public static final int NORMAL_OP_MODE = 0;
	
	public static final int INHIBIT_OP_MODE = 1;
	
	public static final int PRESET_OP_MODE = 2;
	
	public static final int[] FORMATS = {
		0,1,2,3
	};
	
	/**
	 * Thirteen entries, each in 0 to 3, the index range of the four-entry ASPECT_RATIOS; entry 4
	 * holds 3, which as an index there selects 160.0/153.
	 */
	public static final int[] ASPECT_RATIOS_IDX = {
		0,1,2,2,
		3,3,2,2,
		2,3,3,2,
		3
	};
	
	/**
	 * The double literals make each quotient floating point, where 10/11 in ints would give 0; the
	 * values are about 0.909, 1.091, 1.25 and 1.046.
	 */
	public static final double[] ASPECT_RATIOS = {
		10.0/11,
		12.0/11,
		1.25,
		160.0/153
	};
	
	
	/**
	 * Positions 2 to 11 name the same formats in the same order as positions 2 to 11 of
	 * VALID_FORMATS_IN; the last three entries are not formats.
	 */
	public static final String[] REF_USED = {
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
		"Reference Mismatch"
	};
	
	

	/**
	 * Here 0 is OK and 1 is error, the reverse of IN_ERROR and IN_OK further down, so check which
	 * pair a value belongs to before testing it.
	 */
	public static final int IN_STATUS_OK = 0;
	
	public static final int IN_STATUS_ERROR = 1;
	
	// Annotations
		
	public static final String _INFO = "_INFO";
	
	// Keys
	
	public static final String REAR_TYPE = "dRearType";
	public static final String REAR_TYPE_INFO = "dRearType_INFO";
	
	public static final String INPUT_STATUS = "avStatusIn";

	public static final String OUTPUT_STATUS = "vOutputSt";
	
	public static final String SERIAL_NUMBER = "serialNumber";
	/**
	 * Joining two compile-time constants gives another constant, "serialNumber_INFO", which is
	 * copied into readers at compile time like a literal.
	 */
	public static final String SERIAL_NUMBER_INFO = SERIAL_NUMBER+_INFO;	

	public static final String LOCAL_CONFIG = "dLocalConfig";
	public static final String LOCAL_CONFIG_INFO = LOCAL_CONFIG+_INFO;
	
	public static final String LOAD_FACTORY = "dLoadFactory";
	public static final String LOAD_FACTORY_INFO = LOAD_FACTORY+_INFO;
	
	public static final String USER_MODE = "dUserMode";
	public static final String USER_MODE_INFO = USER_MODE+_INFO;	
	
	public static final String SAVE_CONFIG = "dSaveConfig";
	public static final String LOAD_CONFIG = "dLoadConfig";	
	public static final String SAVE_CONFIG_INFO = SAVE_CONFIG+_INFO;
	public static final String LOAD_CONFIG_INFO = LOAD_CONFIG+_INFO;
	
	
	public static final String THUMBNAIL_E_INFO = "vThumb_M_INFO";
	public static final String THUMBNAIL_F_INFO = "vThumb_F_INFO";	
	public static final String THUMBNAIL_Q_INFO = "vThumb_Q_INFO";
	public static final String THUMBNAIL_R_INFO = "vThumb_R_INFO";
	
	public static final String THUMBNAIL_SOURCE = "thSource";
	public static final String THUMBNAIL_SOURCE_INFO = THUMBNAIL_SOURCE+_INFO;
	
	public static final String RTSP_STRING_THUMBNAIL_INFO = "rtspURL_Thumb"+_INFO;
	
	public static final String RTSP_STRING_AUDIO = "rtspURL_Audio";
	public static final String RTSP_STRING_AUDIO_INFO = RTSP_STRING_AUDIO+_INFO;	
	
	public static final String METER_ENABLED_ALL = "aMeter_E";
	
	
	public static final String SWITCHER_NAME = "rSwitcherName";
	
	public static final String BYPASSMODE = "vBypass";
	
	
	public static final String[] ALM_SDP_READY = {
		"ALM_SDP_READY1",
		"ALM_SDP_READY2",
		"ALM_SDP_READY3",
		"ALM_SDP_READY4"
	};
	
	
	public static final String ROUTER_SIZE = "dRouterSize";
	
	public static final String ROUTER_ID = "dRouterID";

	public static final String SOURCE_NAMES = "dSourceNames";
	
	public static final String DEST_NAMES = "dDestNames";
	
	public static final String MSB_SOURCE = "dMSBSource";
	
	public static final String SALVOS_NAMES = "dDSalvoNames";
	
	public static final String CROSSPOINT = "dCrosspoint";	
	
	public static final String CROSSPOINT_PRESET = "dCrosspointPreset";		
	
	public static final String EXECUTE_PRESET = "dExecutePreset";
	
	public static final String EXECUTE_SALVO = "dExecuteSalvo";
	
	public static final String CLEAR_SALVO = "dClearSalvo";
	
	public static final String LOCK_PROTECT_MODE = "dLockProtectMode";
	
	public static final String INHIBIT_MODE = "dInhibitMode";
	
	public static final String OP_MODE = "dOpMode";
	
	public static final String SALVOS = "dSalvos";
	
	public static final String TH_VIDEO_FORMAT = "dThVidFormat";
	
	/**
	 * Each output array here and RECLOCKER_OUTPUTS has four entries, so index 3 gives
	 * "vOutputStatus4", "Output 4" and "dReclockerOut4".
	 */
	public static final String[] OUTPUT_STATUS_KEYS = {
		"vOutputStatus1",
		"vOutputStatus2",
		"vOutputStatus3",
		"vOutputStatus4"		
	};
	
	/**
	 * The three input arrays each hold 40 entries in input order, so index 9 gives
	 * "vInputStatus10", "vInputFormat10" and "Input 10".
	 */
	public static final String[] INPUT_STATUS_KEYS = {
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
		"vInputStatus40"
	};	
	
	public static final String[] INPUT_FORMAT_KEYS = {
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
		"vInputFormat40"		
	};
	
	public static final String[] INPUT_STATUS_STR = {
		"Input 01", 
		"Input 02", 
		"Input 03", 
		"Input 04", 
		"Input 05", 
		"Input 06", 
		"Input 07", 
		"Input 08",
		"Input 09", 
		"Input 10", 
		"Input 11", 
		"Input 12", 
		"Input 13", 
		"Input 14", 
		"Input 15", 
		"Input 16",		
		"Input 17", 
		"Input 18", 
		"Input 19", 
		"Input 20", 
		"Input 21", 
		"Input 22", 
		"Input 23", 
		"Input 24",		
		"Input 25", 
		"Input 26", 
		"Input 27", 
		"Input 28", 
		"Input 29", 
		"Input 30", 
		"Input 31", 
		"Input 32",		
		"Input 33", 
		"Input 34", 
		"Input 35", 
		"Input 36", 
		"Input 37", 
		"Input 38", 
		"Input 39", 
		"Input 40"
	};
	
	public static final String[] OUTPUT_STATUS_STR = {
		"Output 1",
		"Output 2",
		"Output 3",
		"Output 4"
	};
	
	
	
	public static final String[] RECLOCKER_OUTPUTS = {
		"dReclockerOut1",
		"dReclockerOut2",
		"dReclockerOut3",
		"dReclockerOut4"
	};
	
	/**
	 * Built element by element from RECLOCKER_OUTPUTS at initialisation, so it must stay below
	 * that array, since a forward reference would not compile; entry 0 becomes
	 * "dReclockerOut1_INFO".
	 */
	public static final String[] RECLOCKER_OUTPUTS_INFO = {
		RECLOCKER_OUTPUTS[0]+_INFO,
		RECLOCKER_OUTPUTS[1]+_INFO,
		RECLOCKER_OUTPUTS[2]+_INFO,
		RECLOCKER_OUTPUTS[3]+_INFO
	};
	
	/**
	 * The first two entries are read from LEX.GenericKeys when this interface initialises, so that
	 * array needs at least 81 elements or the lookup throws and initialisation fails.
	 */
	public static final String[] VALID_FORMATS_IN = {		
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
		"ASI",
		"No Signal"
	};
	
	public static final String[] VALID_FORMATS_OUT = {
		"143 Mbps",
		"177 Mbps",
		"270 Mbps",
		"360 Mbps",
		"540 Mbps",
		"1483.5/1485 Mbps",
		"No Lock"
	};
	
	/**
	 * Index 3 is the zero offset, but the steps are half a line near the middle and whole lines at
	 * the ends, so no single linear formula turns an index into an offset.
	 */
	public static final String[] VERT_TIMINGS = {
		"-2 line",
		"-1 line",
		"-1/2 line",
		"0 line",
		"1/2 line",
		"1 line",
		"2 line"		
	};

	/**
	 * Ordered from fastest to slowest and kept as strings: index 0 is "115200" and index 5 is
	 * "9600".
	 */
	public static final String[] BAUD_RATE = {
		"115200",
		"76800",
		"57600",
		"38400",
		"19200",
		"9600"
	};
	
	public static final String[] STOP_BIT = {
		"1",
		"1.5",
		"2"
	};
	
	public static final String[] PARITY = {
		"NONE",
		"EVEN",
		"ODD"
	};
	
	public static final String[] PROTOCOL = {
		"Pro-Bel SW-P-02",
		"Pro-Bel SW-P-08"
	};
	
	/**
	 * Each _KEY array has two entries, with index 0 carrying the digit 1 and index 1 the digit 2,
	 * so BAUD_RATE_KEY[1] is "dBaudRate2".
	 */
	public static final String[] BAUD_RATE_KEY = {
		"dBaudRate1",
		"dBaudRate2"
	};
	
	public static final String[] PARITY_KEY = {
		"dParityBit1",
		"dParityBit2"
	};
	
	public static final String[] STOP_BIT_KEY = {
		"dStopBit1",
		"dStopBit2"
	};	
	
	public static final String[] PROTOCOL_KEY = {
		"dProtocol1",
		"dProtocol2"
	};
	
	/**
	 * Computed from an array element at initialisation, giving "dProtocol1_INFO"; it is not a
	 * compile-time constant, so readers see a change without being recompiled.
	 */
	public static final String PROTOCOL_1_INFO = PROTOCOL_KEY[0]+_INFO;
	
	public static final String PROTOCOL_2_INFO = PROTOCOL_KEY[1]+_INFO;
	
	public static final String BUS_CONFIG = "dBusConfig";
	public static final String BUS_CONFIG_INFO = BUS_CONFIG+_INFO;
	
	public static final String[] BUS_CONFIG_OPT = {
		"N x 4",
		"N x 3"
	};
	
	public static final String CLEAN_SWITCH_ERROR = "dCleanSwitchError";
	
	public static final String SCAN_INPUTS = "dScanInputs";
	public static final String SCAN_INPUTS_INFO = SCAN_INPUTS+_INFO;
	
	public static final String SCAN_INPUTS_STATUS = "dScanInputsStatus";
	public static final String SCAN_INPUTS_STATUS_INFO = SCAN_INPUTS_STATUS+_INFO;
	
	public static final String MASK_INPUTS = "dMaskInputs";
	
	public static final String MASK_TIMING = "dMaskTiming";
	
	public static final String VID_TIMING_VALUE = "vTimingValue";
	
	public static final String VID_IN_FORMATS = "vInFormats";
	
	public static final String VID_GLOBAL_IN_ERR = "vGobalInErr";
	public static final String VID_GLOBAL_IN_ERR_INFO = VID_GLOBAL_IN_ERR+_INFO;
	
	public static final String VID_GLOBAL_TIMING_ERR = "vGobalTimingErr";
	public static final String VID_GLOBAL_TIMING_ERR_INFO = VID_GLOBAL_TIMING_ERR+_INFO;
	
	public static final String REF_MISMATCH2 = "vRefMismatch2";
	
	
	public static final int CS_NOT_ACTIVE = 0;
	
	public static final int CS_CROSSPOINT_OK = 1;
	
	public static final int CS_CROSSPOINT_ERROR = 2;
	
	public static final int IN_ERROR  = 0;
	
	public static final int IN_OK = 1;
	
	public static final int IN_NA = 2;

}
