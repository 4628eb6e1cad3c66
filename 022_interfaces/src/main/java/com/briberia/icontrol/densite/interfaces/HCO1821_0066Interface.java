/*
 * Declares, as interface constants, the string keys under which a two-input video card's status,
 * alarm, switching, picture, audio and lipsync values are stored, along with text labels and small
 * numeric lookup tables. Most arrays are parallel. An alarm index from the IDX_ constants, a
 * format code, an input number or an audio channel picks the same slot in several tables at once.
 * Many keys come in pairs, the second formed by appending _INFO to the first. There are no
 * methods. Non-constant fields are set in textual order when the interface is initialized, so a
 * field may only build on fields declared above it.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTProfileData;

/**
 * Only constants are declared; implementing this type brings them, with those of the three
 * extended interfaces, into scope by simple name.
 */
public interface HCO1821_0066Interface extends LatchProcessingKeys, ThumbnailKeys,TAKE_CONTROL_KEYS {
	
	//button enable info
	public static final String _INFO ="_INFO";
	
	//TAKE TYPES
	public static final int TAKE_NORMAL=0;
	public static final int TAKE_ARMED=1;
	
	
	public static final int MAX_TAKE_COUNTER=10;
	
	/**
	 * Vertical timings
	 */
	public static final String[] VERT_TIMINGS = new String[] {
		"-2 line",
		"-1 line",
		"-1/2 line",
		"0 line",
		"1/2 line",
		"1 line",
		"2 line"
	};
	/**
	 * Parallel to VERT_TIMINGS, with the label and value at index i describing the same choice:
	 * index 2 gives "-1/2 line" and -0.5, and index 3 is the zero offset. Both arrays hold seven
	 * entries and must be edited together.
	 */
	public static final double[] VERT_TIMINGS_VALS = new double[] {
		-2,
		-1,
		-0.5,
		0,
		0.5,
		1,
		2
	};
	
	/**
	 * Colors
	 */
	public static final String[]  LED_COLORS = new String[]{
		"Green",
		"Yellow",
		"Red",
		"Flashing Red"
	};
	
	/**
	 * Index 0 is input 1 and index 1 is input 2. TIMING_1_key below is built as INPUT_PREFIX[0] +
	 * PARAMS_ST[3], giving "input1:vTimingError_ST".
	 */
	public static final String[] INPUT_PREFIX = new String[] {
		"input1:",
		"input2:"
	};
	
	/**
	 * Same per-input indexing as INPUT_PREFIX but with an underscore instead of a colon, so the
	 * two arrays produce different keys for the same input and are not interchangeable.
	 */
	public static final String[] INPUT_PREFIX2 = new String[] {
		"input1_",
		"input2_"
	};
	
	
	/**
	 * Sixteen labels in two runs of 1 to 8, so the label for index i is (i % 8) + 1 written as
	 * text; index 9 gives "2".
	 */
	public static final String[] ALM_NAME = new String[] {
		"1",
		"2",
		"3",
		"4",
		"5",
		"6",
		"7",
		"8",
		"1",
		"2",
		"3",
		"4",
		"5",
		"6",
		"7",
		"8"
	};
	
	/**
	 * Digital Video signal format
	 */
	
	public static final int ASI_SIGNAL=13;
	/**
	 * ASI_SIGNAL (13) and NO_SIGNAL (14) come right after the thirteen format codes 0 to 12 used
	 * by NB_LINES_MAX, NB_PIXELS_MAX, SAMPLING_FREQ and VALID_FORMATS, so they lie past the end of
	 * those arrays. A format value has to be checked against them, and against SIGNAL_ERROR,
	 * before it is used as an index there.
	 */
	public static final int NO_SIGNAL= 14;
	
	/**
	 * Indexed by format code 0 to 12, in step with NB_PIXELS_MAX, SAMPLING_FREQ and VALID_FORMATS;
	 * all four hold thirteen entries. Code 2, for example, gives 1125 here, 2200 in NB_PIXELS_MAX,
	 * 74.17582417582419 in SAMPLING_FREQ and "1080i 59.94 Hz" in VALID_FORMATS.
	 */
	public static final int[] NB_LINES_MAX=new int[] {
		525,
		625,
		1125,
		1125,
		750,
		750,
		1125,
		1125,
		1125,
		750,
		750,
		1125,
		750
	};
	/**
	 * Held as double, unlike NB_LINES_MAX, so dividing by or multiplying with SAMPLING_FREQ stays
	 * in floating point without a cast.
	 */
	public static final double[]  NB_PIXELS_MAX=new double[] {
		1716,
		1728,
		2200,
		2640,
		1650,
		1980,
		2200,
		2750,
		2640,
		3960,
		3300,
		2750,
		4125
	};
	
	/**
	 * Many codes share a value here (0 and 1; 2 and 4; 7 and 12; 3, 5 and 8 to 11), so a frequency
	 * alone does not identify a format and cannot be reversed into a code.
	 */
	public static final double[] SAMPLING_FREQ= new double[] {
		27,
		27,
		74.17582417582419,
		74.25,
		74.17582417582419,
		74.25,
		74.18,
		74.19,
		74.25,
		74.25,
		74.25,
		74.25,
		74.19
	};

	public static final int FRMT_525= 0;
	public static final int FRMT_625 =1;
	/**
	 * For each scan type the 59.94 Hz code is the lower of the pair (1080i: 2 before 3, 720p: 4
	 * before 5). This matches the order of VALID_FORMATS, VID_FORMATS_LIST and
	 * VIDEO_WANTED_FORMAT, so swapping the numbers would mislabel every lookup.
	 */
	public static final int FRMT_1080i50 =3;
	public static final int FRMT_1080i59 =2;
	public static final int FRMT_720p50 =5;
	public static final int FRMT_720p59 =4;
	/**
	 * Negative, so it can never coincide with a table index; it has to be tested for before any
	 * format lookup.
	 */
	public static final int SIGNAL_ERROR = -1;
	

 /**
  * Lists the six codes in ascending order, so FORMATS[i] == i. It covers only codes 0 to 5, the
  * same six formats as VID_FORMATS_LIST and VIDEO_WANTED_FORMAT, not the thirteen of
  * VALID_FORMATS.
  */
 public static final int[] FORMATS = new int[]{        FRMT_525,
        FRMT_625,
        FRMT_1080i59,
        FRMT_1080i50,
        FRMT_720p59,
        FRMT_720p50};
 
 /**
  * Entries 0 and 1 are taken from LEX.GenericKeys and follow whatever that table holds, while
  * entries 2 to 12 are fixed text. These are readable names, not status keys.
  */
 public static final String[] VALID_FORMATS = new String [] {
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
	 "720p 23.976 Hz"	 
 };
	
	/**
	 * Thirteen status texts, index 0 to 12. Entry 5 is LEX.GenericKeys[46], the same element that
	 * ends both HCO_REARS tables.
	 */
	public static final String[] VALID_OTHER_INPUT_STATUS = new String[] {
		"ASI",
		"No Carrier",
		"Video Error",
		"Reference Mismatch",
		"Timing Error",
		LEX.GenericKeys[46],
		"Format must be ASI, check operation mode",
		"Format must be SD/HD, check operation mode",
		"ASI Error",
		"Format Mismatch",
		"Video Alarm Errors",
		"Audio Alarm Errors",
		"Video & Audio Alarm Errors"
	};
	
	/**
	 * Short names for the six codes in FORMATS, with index equal to code, so
	 * VID_FORMATS_LIST[FRMT_720p50] is "720p 50".
	 */
	public static final String[] VID_FORMATS_LIST = new String[]{
		"525", 
		"625", 
		"1080i 59.94", 
		"1080i 50",
		"720p 59.94",
		"720p 50"
	};
	
	
	/**
	 * The same numbers carry different meanings in the QUALITY_ set further down: 0 is STATUS_OK
	 * here but QUALITY_UNKNOWN there, so the two sets must not be mixed.
	 */
	public static final int STATUS_OK=0;
	public static final int STATUS_ERROR=1;
	public static final int STATUS_DISABLED=2;
	public static final int STATUS_UNKNOWN=3;
	

	/**
	 * Video formats
	 */

	public static final String FRMT_SD_STR= "SD";
	public static final String FRMT_525_STR= "525";
	public static final String FRMT_625_STR= "625";
	public static final String FRMT_1080i_STR= "1080i";
	public static final String FRMT_720p_STR= "720p";
	/**
	 * Audio alarm/status strings
	 */
	public static final String ALRM_NAME_Silence = "Silence";
	public static final String ALRM_NAME_Freeze = "Freeze";
	/**
	 * The Black and Freeze names are reused in PARAMS_NAME_2 rows 5 and 6, so changing either
	 * string also renames those per-input parameters.
	 */
	public static final String ALRM_NAME_Black = "Black";
	public static final String ALRM_NAME_VLoss = "Signal";
	public static final String ALRM_NAME_CRC = "CRC Error";
	/*
	 * Thumbnails groups
	 */
	public static final String[] TH_GRP = new String[] {
		"Input 1",
		"Input 2",
		"Program",
		"Preview"
	};
	
	/**
	 * Strings for parameter names
	 */
	public static final String PARAMS_NAME_VIDEO_IN="Video Input Status";

	/**
	 * The first subscript is an IDX_ value and the second is the input, 0 for input 1 and 1 for
	 * input 2; PARAMS_NAME_2[IDX_FREEZE][1] is "Input2 Freeze". Indexes from IDX_REF_PRES up have
	 * no row here and take their names from PARAMS_NAME2.
	 */
	public static final String[][] PARAMS_NAME_2 = new String[][] {
			{"Input1 Signal Presence","Input2 Signal Presence"},
			{"Input1 Video Error","Input2 Video Error"},
			{"Input1 Format Mismatch","Input2 Format Mismatch"},
			{"Input1 Timing Error","Input2 Timing Error"},
			{"Input1 Ref. Mismatch","Input2 Ref. Mismatch"},
			{"Input1 " + ALRM_NAME_Black,"Input2 " + ALRM_NAME_Black},
			{"Input1 " + ALRM_NAME_Freeze,"Input2 " + ALRM_NAME_Freeze},
			{"Input1 Audio Grp1 Presence","Input2 Audio Grp1 Presence"},
			{"Input1 Audio Grp2 Presence","Input2 Audio Grp2 Presence"},
			{"Input1 Audio Grp3 Presence","Input2 Audio Grp3 Presence"},
			{"Input1 Audio Grp4 Presence","Input2 Audio Grp4 Presence"},
			{"Input1 Audio CH1 Silence","Input2 Audio CH1 Silence"},
			{"Input1 Audio CH2 Silence","Input2 Audio CH2 Silence"},
			{"Input1 Audio CH3 Silence","Input2 Audio CH3 Silence"},
			{"Input1 Audio CH4 Silence","Input2 Audio CH4 Silence"},
			{"Input1 Audio CH5 Silence","Input2 Audio CH5 Silence"},
			{"Input1 Audio CH6 Silence","Input2 Audio CH6 Silence"},
			{"Input1 Audio CH7 Silence","Input2 Audio CH7 Silence"},
			{"Input1 Audio CH8 Silence","Input2 Audio CH8 Silence"},
			{"Input1 Audio CH9 Silence","Input2 Audio CH9 Silence"},
			{"Input1 Audio CH10 Silence","Input2 Audio CH10 Silence"},
			{"Input1 Audio CH11 Silence","Input2 Audio CH11 Silence"},
			{"Input1 Audio CH12 Silence","Input2 Audio CH12 Silence"},
			{"Input1 Audio CH13 Silence","Input2 Audio CH13 Silence"},
			{"Input1 Audio CH14 Silence","Input2 Audio CH14 Silence"},
			{"Input1 Audio CH15 Silence","Input2 Audio CH15 Silence"},
			{"Input1 Audio CH16 Silence","Input2 Audio CH16 Silence"}
	};
	/**
	 * Names for the six card-wide parameters, which have no per-input form. Entry k belongs to
	 * IDX_REF_PRES + k, so IDX_GPI (30) maps to 30 - 27 = 3, "GPI Power Box".
	 */
	public static final String[] PARAMS_NAME2 = {
		"Ref. Presence",
		"Backup Input",
		"Bypass Mode",
		"GPI Power Box",
		"Audio Change Over",
		"Card Fan"
	};
	
	
	public static final int THUMBNAIL_BUSY_STATE = 0;
	public static final int THUMBNAIL_OK_STATE = 1;
	
	/**
	 * Keys for status variables
	 */
	public static final String VID_LINE_TIMING_1 = "dLineTiming1";
	/**
	 * Timing keys come in numbered pairs, suffix 1 for input 1 and suffix 2 for input 2, as do the
	 * timing status keys below.
	 */
	public static final String VID_PIXEL_TIMING_1 = "dPixelTiming1";
	public static final String VID_LINE_TIMING_2 = "dLineTiming2";
	public static final String VID_PIXEL_TIMING_2 = "dPixelTiming2";
	
	public static final String VID_PAYLOAD = "vPayLoad";
	/**
	 * Built from a literal rather than from VID_PAYLOAD, unlike VID_SWITCH_MODE_INFO below, so
	 * both lines must change together if the key is renamed. Either way the value is
	 * "vPayLoad_INFO".
	 */
	public static final String VID_PAYLOAD_INFO = "vPayLoad" + _INFO;
	
	public static final String VID_TIMING_STATUS_1 = "dTimingStatus1";
	public static final String VID_TIMING_STATUS_2 = "dTimingStatus2";

	public static final String VID_SWITCH_MODE = "vSwitchMode";
	public static final String VID_SWITCH_MODE_INFO = VID_SWITCH_MODE + _INFO;
	
	public static final String VID_MANUAL_SWITCH = "vManualSwitch";
	
	/**
	 * The IDX_ values index every PARAMS_ key table in this interface and rows 0 to 26 of
	 * PARAMS_NAME_2. Audio group n (1 to 4) sits at IDX_GRP1 + n - 1, which gives 7 to 10. Silence
	 * channel n (1 to 16) sits at IDX_SILENCE1 + n - 1, which gives 11 to 26. Adding an entry
	 * anywhere shifts every later index, so all the tables and these constants have to change
	 * together.
	 */
	public static final byte IDX_SIG_PRES = 0;
	public static final byte IDX_CRC = 1;
	public static final byte IDX_FRMT_MSMCH = 2;
	public static final byte IDX_TIMING_ERR = 3;
	public static final byte IDX_REF_MSMCH = 4;
	public static final byte IDX_BLACK = 5;
	public static final byte IDX_FREEZE = 6;
	public static final byte IDX_GRP1 = 7;
	public static final byte IDX_SILENCE1 = 11;
	public static final byte IDX_REF_PRES = 27;
	public static final byte IDX_BACKUP = 28;
	public static final byte IDX_BYPASS = 29;
	public static final byte IDX_GPI = 30;
	public static final byte IDX_AUD_CH_OVER = 31;
	/**
	 * IDX_CARD_FAN (32) is the last slot of the 33-entry tables PARAMS_ST, PARAMS_D,
	 * PARAMS_D_INFO, PARAMS_V and PARAMS_V_INFO. PARAMS_LEVEL, PARAMS_LEVEL_INFO, PARAMS_E,
	 * PARAMS_E_INFO, PARAMS_LED and PARAMS_LED_INFO end at 31, so index 32 raises
	 * ArrayIndexOutOfBoundsException on them.
	 */
	public static final byte IDX_CARD_FAN = 32;
	
	/**
	 * One status key for every IDX_ value, with no nulls. Entries 7 to 10 are read from
	 * PROBE_ALARM_KEYS.AUDIO_GRP_ST when the interface is initialized, so this array is not a
	 * compile-time constant and those four strings are set by that other table.
	 */
	public static final String[] PARAMS_ST = new String[] {
		"vSigPres_ST",
		"vCRCCheckAlarm_ST",
		"dFormatMismatch_ST",
		"vTimingError_ST",
		"dRefMismatch_ST",
		"vBlackDet_ST",
		"vFreezeDet_ST",
		PROBE_ALARM_KEYS.AUDIO_GRP_ST[0],
		PROBE_ALARM_KEYS.AUDIO_GRP_ST[1],
		PROBE_ALARM_KEYS.AUDIO_GRP_ST[2],
		PROBE_ALARM_KEYS.AUDIO_GRP_ST[3],
		"aChan1_sil_ST",
		"aChan2_sil_ST",
		"aChan3_sil_ST",
		"aChan4_sil_ST",
		"aChan5_sil_ST",
		"aChan6_sil_ST",
		"aChan7_sil_ST",
		"aChan8_sil_ST",
		"aChan9_sil_ST",
		"aChan10_sil_ST",
		"aChan11_sil_ST",
		"aChan12_sil_ST",
		"aChan13_sil_ST",
		"aChan14_sil_ST",
		"aChan15_sil_ST",
		"aChan16_sil_ST",
		"dRefPresence_ST",
		"dBackupInput_ST",
		"dBypassMode_ST",
		"dGPIPowerBox_ST",
		"dAudioChangeOver_ST",
		"dCardFan_ST"
	};
	
	/**
	 * Null wherever an alarm has no such key: indexes 2, 3 and 4 (format mismatch, timing error,
	 * reference mismatch) and 27 to 32. Any loop over IDX_ values has to skip nulls before
	 * building or looking up a key.
	 */
	public static final String[] PARAMS_D = new String[] {
		"vSigPres_D",
		"vCRCCheckAlarm_D",
		null,
		null,
		null,
		"vBlackDet_D",
		"vFreezeDet_D",
		PROBE_ALARM_KEYS.AUDIO_GRP_D[0],
		PROBE_ALARM_KEYS.AUDIO_GRP_D[1],
		PROBE_ALARM_KEYS.AUDIO_GRP_D[2],
		PROBE_ALARM_KEYS.AUDIO_GRP_D[3],
		"aChan1_sil_D",
		"aChan2_sil_D",  
		"aChan3_sil_D",  
		"aChan4_sil_D",  
		"aChan5_sil_D",  
		"aChan6_sil_D",
		"aChan7_sil_D",
		"aChan8_sil_D",
		"aChan9_sil_D",
		"aChan10_sil_D",
		"aChan11_sil_D",
		"aChan12_sil_D",
		"aChan13_sil_D",
		"aChan14_sil_D",
		"aChan15_sil_D",
		"aChan16_sil_D",
		null,
		null,
		null,
		null,
		null,
		null
	};
	
	/**
	 * Has the same null slots as PARAMS_D, and each literal entry is the PARAMS_D entry plus
	 * _INFO, e.g. index 0 gives "vSigPres_D_INFO". The four group entries come from a separate
	 * PROBE_ALARM_KEYS table, so their pairing with PARAMS_D depends on that table.
	 */
	public static final String[] PARAMS_D_INFO = new String[] {
		"vSigPres_D" + _INFO,
		"vCRCCheckAlarm_D" + _INFO,
		null,
		null,
		null,
		"vBlackDet_D" + _INFO,
		"vFreezeDet_D" + _INFO,
		PROBE_ALARM_KEYS.AUDIO_GRP_D_INFO[0],
		PROBE_ALARM_KEYS.AUDIO_GRP_D_INFO[1],
		PROBE_ALARM_KEYS.AUDIO_GRP_D_INFO[2],
		PROBE_ALARM_KEYS.AUDIO_GRP_D_INFO[3],
		"aChan1_sil_D" + _INFO,
		"aChan2_sil_D" + _INFO,  
		"aChan3_sil_D" + _INFO,  
		"aChan4_sil_D" + _INFO,  
		"aChan5_sil_D" + _INFO,  
		"aChan6_sil_D" + _INFO,
		"aChan7_sil_D" + _INFO,
		"aChan8_sil_D" + _INFO,
		"aChan9_sil_D" + _INFO,
		"aChan10_sil_D" + _INFO,
		"aChan11_sil_D" + _INFO,
		"aChan12_sil_D" + _INFO,
		"aChan13_sil_D" + _INFO,
		"aChan14_sil_D" + _INFO,
		"aChan15_sil_D" + _INFO,
		"aChan16_sil_D" + _INFO,
		null,
		null,
		null,
		null,
		null,
		null
	};

	/**
	 * Only black, freeze and the sixteen silence channels (indexes 5, 6 and 11 to 26) have a key
	 * here. Every other slot, including the four audio groups, is null.
	 */
	public static final String[] PARAMS_V = new String[] {
		null,
		null,
		null,
		null,
		null,
		"vBlackDet_V",
		"vFreezeDet_V",
		null,
		null,
		null,
		null,
		"aChan1_sil_V",
		"aChan2_sil_V",  
		"aChan3_sil_V",  
		"aChan4_sil_V",  
		"aChan5_sil_V",  
		"aChan6_sil_V",
		"aChan7_sil_V",
		"aChan8_sil_V",
		"aChan9_sil_V",
		"aChan10_sil_V",
		"aChan11_sil_V",
		"aChan12_sil_V",
		"aChan13_sil_V",
		"aChan14_sil_V",
		"aChan15_sil_V",
		"aChan16_sil_V",
		null,
		null,
		null,
		null,
		null,
		null
	};
	
	/**
	 * Non-null at exactly the slots where PARAMS_V is, each entry being that PARAMS_V entry plus
	 * _INFO.
	 */
	public static final String[] PARAMS_V_INFO = new String[] {
		null,
		null,
		null,
		null,
		null,
		"vBlackDet_V" + _INFO,
		"vFreezeDet_V"+ _INFO,
		null,
		null,
		null,
		null,
		"aChan1_sil_V"+ _INFO,
		"aChan2_sil_V"+_INFO,  
		"aChan3_sil_V"+_INFO,  
		"aChan4_sil_V"+_INFO,  
		"aChan5_sil_V"+_INFO,  
		"aChan6_sil_V"+_INFO,
		"aChan7_sil_V"+_INFO,
		"aChan8_sil_V"+_INFO,
		"aChan9_sil_V"+_INFO,
		"aChan10_sil_V"+_INFO,
		"aChan11_sil_V"+_INFO,
		"aChan12_sil_V"+_INFO,
		"aChan13_sil_V"+_INFO,
		"aChan14_sil_V"+_INFO,
		"aChan15_sil_V"+_INFO,
		"aChan16_sil_V"+_INFO,
		null,
		null,
		null,
		null,
		null,
		null
	};
	public static final String SWITCH_TO_RET_D="dSwitchToRet_D";
	public static final String SWITCH_TO_RET_D_INFO=SWITCH_TO_RET_D + _INFO;
	/**
	 * The CRC setting keys share the vCRCCheckAlarm prefix with PARAMS_ST[IDX_CRC] and differ only
	 * in the suffix: _O and _P here, versus _ST, _D, _LVL, _E and _Eled in the tables.
	 */
	public static final String CRC_CHECK_ALARM_O="vCRCCheckAlarm_O";
	public static final String CRC_CHECK_ALARM_O_INFO=CRC_CHECK_ALARM_O + _INFO;
	public static final String CRC_PERIOD="vCRCCheckAlarm_P";
	public static final String CRC_PERIOD_INFO=CRC_PERIOD + _INFO;

	/**
	 * Thirty-two entries, indexes 0 to 31, with no card-fan slot. The group keys are the
	 * PROBE_ALARM_KEYS.AUDIO_GRP names plus "_LVL", and the trailing comma after the last entry
	 * adds no element.
	 */
	public static final String[] PARAMS_LEVEL = new String[] {
		"vSigPres_LVL",
		"vCRCCheckAlarm_LVL",
		"dFormatMismatch_LVL",
		"vTimingError_LVL",
		"dRefMismatch_LVL",
		"vBlackDet_LVL",
		"vFreezeDet_LVL",
		PROBE_ALARM_KEYS.AUDIO_GRP[0] + "_LVL",
		PROBE_ALARM_KEYS.AUDIO_GRP[1] + "_LVL",
		PROBE_ALARM_KEYS.AUDIO_GRP[2] + "_LVL",
		PROBE_ALARM_KEYS.AUDIO_GRP[3] + "_LVL",
		"aChan1_sil_LVL",
		"aChan2_sil_LVL",
		"aChan3_sil_LVL",
		"aChan4_sil_LVL",
		"aChan5_sil_LVL",
		"aChan6_sil_LVL",
		"aChan7_sil_LVL",
		"aChan8_sil_LVL",
		"aChan9_sil_LVL",
		"aChan10_sil_LVL",
		"aChan11_sil_LVL",
		"aChan12_sil_LVL",
		"aChan13_sil_LVL",
		"aChan14_sil_LVL",
		"aChan15_sil_LVL",
		"aChan16_sil_LVL",
		"dRefPresence_LVL",
		"dBackupInput_LVL",
		"dBypassMode_LVL",
		"dGPIPowerBox_LVL",
		"dAudioChangeOver_LVL",
	};


	/**
	 * Each literal ends in "_LVL_INFO", the same text as the PARAMS_LEVEL entry plus _INFO, so
	 * index 0 gives "vSigPres_LVL_INFO". Because the suffix is written out rather than built from
	 * _INFO, a change to _INFO would not reach these entries.
	 */
	public static final String[] PARAMS_LEVEL_INFO = new String[] {
		"vSigPres_LVL_INFO",
		"vCRCCheckAlarm_LVL_INFO",
		"dFormatMismatch_LVL_INFO",
		"vTimingError_LVL_INFO",
		"dRefMismatch_LVL_INFO",
		"vBlackDet_LVL_INFO",
		"vFreezeDet_LVL_INFO",
		PROBE_ALARM_KEYS.AUDIO_GRP[0] + "_LVL_INFO",
		PROBE_ALARM_KEYS.AUDIO_GRP[1] + "_LVL_INFO",
		PROBE_ALARM_KEYS.AUDIO_GRP[2] + "_LVL_INFO",
		PROBE_ALARM_KEYS.AUDIO_GRP[3] + "_LVL_INFO",
		"aChan1_sil_LVL_INFO",
		"aChan2_sil_LVL_INFO",
		"aChan3_sil_LVL_INFO",
		"aChan4_sil_LVL_INFO",
		"aChan5_sil_LVL_INFO",
		"aChan6_sil_LVL_INFO",
		"aChan7_sil_LVL_INFO",
		"aChan8_sil_LVL_INFO",
		"aChan9_sil_LVL_INFO",
		"aChan10_sil_LVL_INFO",
		"aChan11_sil_LVL_INFO",
		"aChan12_sil_LVL_INFO",
		"aChan13_sil_LVL_INFO",
		"aChan14_sil_LVL_INFO",
		"aChan15_sil_LVL_INFO",
		"aChan16_sil_LVL_INFO",
		"dRefPresence_LVL_INFO",
		"dBackupInput_LVL_INFO",
		"dBypassMode_LVL_INFO",
		"dGPIPowerBox_LVL_INFO",
		"dAudioChangeOver_LVL_INFO",
	};

	/**
	 * Same 32-slot layout as PARAMS_LEVEL, ending at IDX_AUD_CH_OVER.
	 */
	public static final String[] PARAMS_E = new String[] {
		"vSigPres_E",
		"vCRCCheckAlarm_E",
		"dFormatMismatch_E",
		"vTimingError_E",
		"dRefMismatch_E",
		"vBlackDet_E",
		"vFreezeDet_E",
		PROBE_ALARM_KEYS.AUDIO_GRP_E[0],
		PROBE_ALARM_KEYS.AUDIO_GRP_E[1],
		PROBE_ALARM_KEYS.AUDIO_GRP_E[2],
		PROBE_ALARM_KEYS.AUDIO_GRP_E[3],
		"aChan1_sil_E",
		"aChan2_sil_E",
		"aChan3_sil_E",
		"aChan4_sil_E",
		"aChan5_sil_E", 
		"aChan6_sil_E",
		"aChan7_sil_E",
		"aChan8_sil_E",
		"aChan9_sil_E",
		"aChan10_sil_E",
		"aChan11_sil_E",
		"aChan12_sil_E",
		"aChan13_sil_E",
		"aChan14_sil_E",
		"aChan15_sil_E",
		"aChan16_sil_E",
		"dRefPresence_E",
		"dBackupInput_E",
		"dBypassMode_E",
		"dGPIPowerBox_E",
		"dAudioChangeOver_E",
	};
	
	/**
	 * Pairs index for index with PARAMS_E, each entry being that key plus _INFO.
	 */
	public static final String[] PARAMS_E_INFO = new String[] {
		"vSigPres_E" + _INFO,
		"vCRCCheckAlarm_E" + _INFO,
		"dFormatMismatch_E" + _INFO,
		"vTimingError_E" + _INFO,
		"dRefMismatch_E" + _INFO,
		"vBlackDet_E" + _INFO,
		"vFreezeDet_E" + _INFO,
		PROBE_ALARM_KEYS.AUDIO_GRP_E_INFO[0],
		PROBE_ALARM_KEYS.AUDIO_GRP_E_INFO[1],
		PROBE_ALARM_KEYS.AUDIO_GRP_E_INFO[2],
		PROBE_ALARM_KEYS.AUDIO_GRP_E_INFO[3],
		"aChan1_sil_E" + _INFO,
		"aChan2_sil_E" + _INFO,
		"aChan3_sil_E" + _INFO,
		"aChan4_sil_E" + _INFO,
		"aChan5_sil_E" + _INFO, 
		"aChan6_sil_E" + _INFO,
		"aChan7_sil_E" + _INFO,
		"aChan8_sil_E" + _INFO,
		"aChan9_sil_E" + _INFO,
		"aChan10_sil_E" + _INFO,
		"aChan11_sil_E" + _INFO,
		"aChan12_sil_E" + _INFO,
		"aChan13_sil_E" + _INFO,
		"aChan14_sil_E" + _INFO,
		"aChan15_sil_E" + _INFO,
		"aChan16_sil_E" + _INFO,
		"dRefPresence_E" + _INFO,
		"dBackupInput_E" + _INFO,
		"dBypassMode_E" + _INFO,
		"dGPIPowerBox_E" + _INFO,
		"dAudioChangeOver_E" + _INFO,
	};

	/**
	 * Each entry is the matching _E key with "led" appended, both for the literal entries and for
	 * the four group entries from PROBE_ALARM_KEYS.AUDIO_GRP_E; index 0 gives "vSigPres_Eled".
	 */
	public static final String[] PARAMS_LED = new String[] {
		"vSigPres_Eled",
		"vCRCCheckAlarm_Eled",
		"dFormatMismatch_Eled",
		"vTimingError_Eled",
		"dRefMismatch_Eled",
		"vBlackDet_Eled",
		"vFreezeDet_Eled",
		PROBE_ALARM_KEYS.AUDIO_GRP_E[0] + "led",
		PROBE_ALARM_KEYS.AUDIO_GRP_E[1] + "led",
		PROBE_ALARM_KEYS.AUDIO_GRP_E[2] + "led",
		PROBE_ALARM_KEYS.AUDIO_GRP_E[3] + "led",
		"aChan1_sil_Eled",
		"aChan2_sil_Eled",
		"aChan3_sil_Eled",
		"aChan4_sil_Eled",
		"aChan5_sil_Eled", 
		"aChan6_sil_Eled",
		"aChan7_sil_Eled",
		"aChan8_sil_Eled",
		"aChan9_sil_Eled",
		"aChan10_sil_Eled",
		"aChan11_sil_Eled",
		"aChan12_sil_Eled",
		"aChan13_sil_Eled",
		"aChan14_sil_Eled",
		"aChan15_sil_Eled",
		"aChan16_sil_Eled",
		"dRefPresence_Eled",
		"dBackupInput_Eled",
		"dBypassMode_Eled",
		"dGPIPowerBox_Eled",
		"dAudioChangeOver_Eled",
	};

	/**
	 * Each entry is the PARAMS_LED entry of the same index plus _INFO, so IDX_BLACK gives
	 * "vBlackDet_Eled_INFO".
	 */
	public static final String[] PARAMS_LED_INFO = new String[] {
		"vSigPres_Eled" + _INFO,
		"vCRCCheckAlarm_Eled" + _INFO,
		"dFormatMismatch_Eled" + _INFO,
		"vTimingError_Eled" + _INFO,
		"dRefMismatch_Eled" + _INFO,
		"vBlackDet_Eled" + _INFO,
		"vFreezeDet_Eled" + _INFO,
		PROBE_ALARM_KEYS.AUDIO_GRP_E[0] + "led" + _INFO,
		PROBE_ALARM_KEYS.AUDIO_GRP_E[1] + "led" + _INFO,
		PROBE_ALARM_KEYS.AUDIO_GRP_E[2] + "led" + _INFO, 
		PROBE_ALARM_KEYS.AUDIO_GRP_E[3] + "led" + _INFO,
		"aChan1_sil_Eled" + _INFO,
		"aChan2_sil_Eled" + _INFO, 
		"aChan3_sil_Eled" + _INFO, 
		"aChan4_sil_Eled" + _INFO, 
		"aChan5_sil_Eled" + _INFO,  
		"aChan6_sil_Eled" + _INFO, 
		"aChan7_sil_Eled" + _INFO, 
		"aChan8_sil_Eled" + _INFO, 
		"aChan9_sil_Eled" + _INFO, 
		"aChan10_sil_Eled" + _INFO, 
		"aChan11_sil_Eled" + _INFO, 
		"aChan12_sil_Eled" + _INFO, 
		"aChan13_sil_Eled" + _INFO, 
		"aChan14_sil_Eled" + _INFO, 
		"aChan15_sil_Eled" + _INFO, 
		"aChan16_sil_Eled" + _INFO, 
		"dRefPresence_Eled" + _INFO,
		"dBackupInput_Eled" + _INFO,
		"dBypassMode_Eled" + _INFO,
		"dGPIPowerBox_Eled" + _INFO,
		"dAudioChangeOver_Eled" + _INFO,
	};
	
	/**
	 * Indexed by the six format codes of FORMATS, so FRMT_1080i59 (2) selects
	 * "vWantedF_1080i_5994". The order has to follow the FRMT_ values.
	 */
	public static final String[] VIDEO_WANTED_FORMAT = new String[]  {
		"vWantedF_525",
		"vWantedF_625",
		"vWantedF_1080i_5994",
		"vWantedF_1080i_50",
		"vWantedF_720p_5994",
		"vWantedF_720p_50"
	};
	
	public static final String[] VIDEO_WANTED_FORMAT_INFO = new String[]  {
		"vWantedF_525" + _INFO,
		"vWantedF_625" + _INFO,
		"vWantedF_1080i_5994" + _INFO,
		"vWantedF_1080i_50" + _INFO,
		"vWantedF_720p_5994" + _INFO,
		"vWantedF_720p_50" + _INFO
	};
	
	public static final String RTSP_STRING_AUDIO ="rtspURL_Audio";
	public static final String RTSP_STRING_AUDIO_INFO =RTSP_STRING_AUDIO + _INFO;
	
	/**
	 * One enable key per audio channel, with channel n at index n - 1. Each key is
	 * METER_ENABLED_ALL followed by "_" and n, so channel 16 is "aMeter_E_16".
	 */
	public static final String[] METER_ENABLED = new String[]{
		"aMeter_E_1",
		"aMeter_E_2",
		"aMeter_E_3",
		"aMeter_E_4",
		"aMeter_E_5",
		"aMeter_E_6",
		"aMeter_E_7",
		"aMeter_E_8",
		"aMeter_E_9",
		"aMeter_E_10",
		"aMeter_E_11",
		"aMeter_E_12",
		"aMeter_E_13",
		"aMeter_E_14",
		"aMeter_E_15",
		"aMeter_E_16"
	};

	public static final String[] METER_ENABLED_INFO = new String[]{
		"aMeter_E_1" + _INFO,
		"aMeter_E_2" + _INFO,
		"aMeter_E_3" + _INFO,
		"aMeter_E_4" + _INFO,
		"aMeter_E_5" + _INFO,
		"aMeter_E_6" + _INFO,
		"aMeter_E_7" + _INFO,
		"aMeter_E_8" + _INFO,
		"aMeter_E_9" + _INFO,
		"aMeter_E_10" + _INFO,
		"aMeter_E_11" + _INFO,
		"aMeter_E_12" + _INFO,
		"aMeter_E_13" + _INFO,
		"aMeter_E_14" + _INFO,
		"aMeter_E_15" + _INFO,
		"aMeter_E_16" + _INFO
	};
	/**
	 * Equal to the common prefix of every METER_ENABLED key, yet a distinct key from each of them.
	 */
	public static final String METER_ENABLED_ALL =  "aMeter_E";
    public static final String METER_ENABLED_AES =  "aMeter_AES";
	

	
	/**
	 * Sixteen keys, with channel n at index n - 1, as in METER_ENABLED.
	 */
	public static final String[] ALM_SDP_READY = new String[]{
		"ALM_SDP_READY1",
		"ALM_SDP_READY2",
		"ALM_SDP_READY3",
		"ALM_SDP_READY4",
		"ALM_SDP_READY5",
		"ALM_SDP_READY6",
		"ALM_SDP_READY7",
		"ALM_SDP_READY8",
		"ALM_SDP_READY9",
		"ALM_SDP_READY10",
		"ALM_SDP_READY11",
		"ALM_SDP_READY12",
		"ALM_SDP_READY13",
		"ALM_SDP_READY14",
		"ALM_SDP_READY15",
		"ALM_SDP_READY16"
	};
	public static final String METER_FREQUENCY="aMeter_freq";
	public static final String METER_FREQUENCY_INFO = METER_FREQUENCY + _INFO;
	/**
	 * Written as a full literal, with no base key declared beside it, unlike
	 * RTSP_STRING_AUDIO_INFO.
	 */
	public static final String RTSP_STRING_THUMBNAIL_INFO ="rtspURL_Thumb_INFO";
	public static final String VID_FORMAT_INPUT="vFormatIn";
	//buttons specific
	public static final String GET_THUMBNAIL = "GET_TUMBNAIL";
	public static final String ABUS_A1_PRSESENCE="dAbusA1Pres";
	public static final String ABUS_A1_PRSESENCE_INFO=ABUS_A1_PRSESENCE + _INFO;
	public static final String ABUS_A2_PRSESENCE="dAbusA2Pres";
	public static final String ABUS_A2_PRSESENCE_INFO=ABUS_A2_PRSESENCE + _INFO;

	public static final String SEL_IN_1_OUT_1="vInput1Selection";
	public static final String SEL_IN_2_OUT_1="vInput2Selection";
	public static final String SEL_IN_1_OUT_1_INFO= SEL_IN_1_OUT_1 + _INFO;
	public static final String SEL_IN_2_OUT_1_INFO= SEL_IN_2_OUT_1 + _INFO;

	public static final String INPUT_1_ALARM_STATUS="vInputAlarm1"; //Input 1 Alarm Status
	public static final String INPUT_2_ALARM_STATUS="vInputAlarm2"; //Input 2 Alarm Status
	
	public static final String TAKE_STATUS="vTakeStatus";
	public static final String TAKE_COUNTER="vTakeCounter";

	public static final String ALM_DYNAMIC_STATE="ALM_DYNAMIC_STATE";
	public static final String ALARM_MODE = "dAlarmMode";
	public static final String ALARM_MODE_INFO = ALARM_MODE + _INFO;

	/**
	 * These two read array elements, so they are not compile-time constants. They are computed
	 * when the interface is initialized, cannot serve as switch case labels, and compile only
	 * because INPUT_PREFIX and PARAMS_ST are declared above them. TIMING_2_key is
	 * "input2:vTimingError_ST".
	 */
	public static final String TIMING_1_key= INPUT_PREFIX[0] + PARAMS_ST[3];
	public static final String TIMING_2_key= INPUT_PREFIX[1] + PARAMS_ST[3];

	public static final String TH_INPUT1="dThumbnailInput1";
	public static final String TH_INPUT2="dThumbnailInput2";
	public static final String TH_PROG="dThumbnailProgram";
	public static final String TH_PREVIEW="dThumbnailPreview";

	public static final String TH_INPUT1_INFO=TH_INPUT1 + _INFO;
	public static final String TH_INPUT2_INFO=TH_INPUT2 + _INFO;
	public static final String TH_PROG_INFO=TH_PROG + _INFO;
	public static final String TH_PREVIEW_INFO=TH_PREVIEW + _INFO;

	/**
	 * Same order as TH_GRP, so TH_ENABLE[i] is the key for the thumbnail named TH_GRP[i]; index 2
	 * gives TH_PROG for "Program".
	 */
	public static final String TH_ENABLE[] = new String[] {
		//enables display for thumbnails
		TH_INPUT1,
		TH_INPUT2,
		TH_PROG,
		TH_PREVIEW
	};
	
	public static final String THUMBNAIL_DYNAMIC_STATE= "thDynaState";
	
	public static final String VID_MANUAL_SWITCH_RCP = "vManualSwitchRCP";
	public static final String VID_MANUAL_SWITCH_RCP_INFO = VID_MANUAL_SWITCH_RCP + _INFO;
	
	public static final String VID_BKP_BYPASS_STATUS = "vBckBypassStatus";
	public static final String VID_BKP_BYPASS_STATUS_INFO = VID_BKP_BYPASS_STATUS + _INFO;
	
	public static final String VID_HEALTH = "vCardHealth";
	public static final String VID_HEALTH_INFO = VID_HEALTH + _INFO;
	public static final String SWITCHER_NAME= "rSwitcherName";
	
	public static final String VID_LUMA = "vLuma";
	public static final String VID_LUMA_INFO = VID_LUMA + _INFO;
	/**
	 * A key of its own, "vYGain", with its own _INFO pair, not an alias of VID_LUMA.
	 */
	public static final String VID_LUMA_COPY = "vYGain";
	public static final String VID_LUMA_COPY_INFO = VID_LUMA_COPY + _INFO;
	public static final String VID_G_Gain = "vGGain";
	public static final String VID_B_Gain = "vBGain";
	public static final String VID_R_Gain = "vRGain";
	public static final String VID_G_Gain_INFO = VID_G_Gain+ _INFO;
	public static final String VID_B_Gain_INFO = VID_B_Gain+ _INFO;
	public static final String VID_R_Gain_INFO = VID_R_Gain+ _INFO;
	
	public static final String VID_CHROMA = "vChroma";
	public static final String VID_CHROMA_INFO = VID_CHROMA + _INFO;
	public static final String VID_ALL_GAIN="vAllGain";
	public static final String VID_ALL_GAIN_INFO = VID_ALL_GAIN + _INFO;
	public static final String VID_HUE = "vHue";
	public static final String VID_HUE_INFO = VID_HUE + _INFO;
	public static final String VID_OFFSET_G = "vOffsetG";
	public static final String VID_OFFSET_G_INFO = VID_OFFSET_G + _INFO;
	public static final String VID_OFFSET_B = "vOffsetB";
	public static final String VID_OFFSET_B_INFO = VID_OFFSET_B + _INFO;
	public static final String VID_OFFSET_R = "vOffsetR";
	public static final String VID_OFFSET_R_INFO = VID_OFFSET_R + _INFO;

	/**
	 * Channel n at index n - 1. AUDIO_LVL_KEYS_I, AUDIO_PHASE_KEYS, AUDIO_PHASE_KEYS_I,
	 * AUDIO_MUTE_KEYS and AUDIO_MUTE_KEYS_I follow the same 16-slot layout.
	 */
	public static final String[] AUDIO_LVL_KEYS = new String[] {
		"aLevelCH1",
		"aLevelCH2",
		"aLevelCH3",
		"aLevelCH4",
		"aLevelCH5",
		"aLevelCH6",
		"aLevelCH7",
		"aLevelCH8",
		"aLevelCH9",
		"aLevelCH10",
		"aLevelCH11",
		"aLevelCH12",
		"aLevelCH13",
		"aLevelCH14",
		"aLevelCH15",
		"aLevelCH16"
	};
	
	/**
	 * Each literal equals the AUDIO_LVL_KEYS entry plus _INFO but is written out, as in the phase
	 * and mute _I arrays, so renaming a key means editing both arrays of its pair.
	 */
	public static final String[] AUDIO_LVL_KEYS_I = new String[] {
		"aLevelCH1_INFO",
		"aLevelCH2_INFO",
		"aLevelCH3_INFO",
		"aLevelCH4_INFO",
		"aLevelCH5_INFO",
		"aLevelCH6_INFO",
		"aLevelCH7_INFO",
		"aLevelCH8_INFO",
		"aLevelCH9_INFO",
		"aLevelCH10_INFO",
		"aLevelCH11_INFO",
		"aLevelCH12_INFO",
		"aLevelCH13_INFO",
		"aLevelCH14_INFO",
		"aLevelCH15_INFO",
		"aLevelCH16_INFO"
	};
	public static final String[] AUDIO_PHASE_KEYS = new String[] {
		"aPhaseCH1",
		"aPhaseCH2",
		"aPhaseCH3",
		"aPhaseCH4",
		"aPhaseCH5",
		"aPhaseCH6",
		"aPhaseCH7",
		"aPhaseCH8",
		"aPhaseCH9",
		"aPhaseCH10",
		"aPhaseCH11",
		"aPhaseCH12",
		"aPhaseCH13",
		"aPhaseCH14",
		"aPhaseCH15",
		"aPhaseCH16"
	};
	
	public static final String[] AUDIO_PHASE_KEYS_I = new String[] {
		"aPhaseCH1_INFO",
		"aPhaseCH2_INFO",
		"aPhaseCH3_INFO",
		"aPhaseCH4_INFO",
		"aPhaseCH5_INFO",
		"aPhaseCH6_INFO",
		"aPhaseCH7_INFO",
		"aPhaseCH8_INFO",
		"aPhaseCH9_INFO",
		"aPhaseCH10_INFO",
		"aPhaseCH11_INFO",
		"aPhaseCH12_INFO",
		"aPhaseCH13_INFO",
		"aPhaseCH14_INFO",
		"aPhaseCH15_INFO",
		"aPhaseCH16_INFO"
	};
	
	public static final String[] AUDIO_MUTE_KEYS = new String[] {
		"aMuteCH1",
		"aMuteCH2",
		"aMuteCH3",
		"aMuteCH4",
		"aMuteCH5",
		"aMuteCH6",
		"aMuteCH7",
		"aMuteCH8",
		"aMuteCH9",
		"aMuteCH10",
		"aMuteCH11",
		"aMuteCH12",
		"aMuteCH13",
		"aMuteCH14",
		"aMuteCH15",
		"aMuteCH16"
	};
	
	public static final String[] AUDIO_MUTE_KEYS_I = new String[] {
		"aMuteCH1_INFO",
		"aMuteCH2_INFO",
		"aMuteCH3_INFO",
		"aMuteCH4_INFO",
		"aMuteCH5_INFO",
		"aMuteCH6_INFO",
		"aMuteCH7_INFO",
		"aMuteCH8_INFO",
		"aMuteCH9_INFO",
		"aMuteCH10_INFO",
		"aMuteCH11_INFO",
		"aMuteCH12_INFO",
		"aMuteCH13_INFO",
		"aMuteCH14_INFO",
		"aMuteCH15_INFO",
		"aMuteCH16_INFO"
	};
	
	/**
	 * Eight keys, one per channel pair. Channel c from 1 to 16 maps to index (c - 1) / 2 with
	 * integer division, so channels 9 and 10 both give 4, "aLock910".
	 */
	public static final String[] AUDIO_LOCK_KEYS = new String[] {
		"aLock12",
		"aLock34",
		"aLock56",
		"aLock78",
		"aLock910",
		"aLock1112",
		"aLock1314",
		"aLock1516"
	};

	public static final String[] AUDIO_LOCK_KEYS_I = new String[] {
		"aLock12_INFO",
		"aLock34_INFO",
		"aLock56_INFO",
		"aLock78_INFO",
		"aLock910_INFO",
		"aLock1112_INFO",
		"aLock1314_INFO",
		"aLock1516_INFO"
	};


   public static final String AUDIO_LIMITER_UPDATE =  "dAudioLimiterUpdate";
   public static final String INSTANT_METER_UPDATE =  "dInstantMeter";
   public static final String DYNAMIC_ALM_ENABLED = "dDynamicAlmEnabled";
   
	public static final String VID_OVERLAY_ENABLED = "vOverlayEnabled";
	public static final String VID_OVERLAY_ENABLED_INFO = VID_OVERLAY_ENABLED + _INFO;

	public static final String VID_OVERLAY_POSITION = "vOverlayPosition";
	public static final String VID_OVERLAY_POSITION_INFO = VID_OVERLAY_POSITION + _INFO;

	public static final String VID_SLATE_ENABLED = "vSlateEnabled";
	public static final String VID_SLATE_ENABLED_INFO = VID_SLATE_ENABLED + _INFO;

	public static final String VID_FAIL_ENABLED = "vFailEnabled";
	public static final String VID_FAIL_ENABLED_INFO = VID_FAIL_ENABLED + _INFO;

	/**
	 * The text and background keys come as a base set plus a second set marked by a 2 suffix, or
	 * _Fail for the background. None of them has an _INFO pair here.
	 */
	public static final String VID_OVERLAY_TEXT = "vOverlayText";
	public static final String VID_SLATE_TEXT = "vSlateText";
	public static final String VID_FAIL_TEXT = "vFailText";
	public static final String VID_BG_COLOR = "vBG_COLOR";
	public static final String VID_OVERLAY_TEXT2 = "vOverlayText2";
	public static final String VID_SLATE_TEXT2 = "vSlateText2";
	public static final String VID_FAIL_TEXT2 = "vFailText2";
	public static final String VID_BG_COLOR_FAIL = "vBG_COLOR_Fail";
	public static final String CONTROL_INPUTS = "vControlInputs";
	
	public static final String VID_PREVIEW_OUT = "vPreviewOutput";
	public static final String VID_PREVIEW_OUT_INFO = VID_PREVIEW_OUT + _INFO;

	public static final String FAILURE_SLATE_STATUS = "dFailureSlateStatus";
	public static final String FAILURE_SLATE_STATUS_INFO = FAILURE_SLATE_STATUS + _INFO;

	public static final String VID_SINGLE_INPUT_MODE = "vSingleInputMode";
	public static final String VID_SINGLE_INPUT_MODE_INFO = VID_SINGLE_INPUT_MODE + _INFO;
	
	/**
	 * Three fixed entries followed by LEX.GenericKeys[46]. HCO_REARS_100 is this list without its
	 * first entry, so a shared entry sits one index lower there; the last element is at 3 here and
	 * at 2 there.
	 */
	public static final String[] HCO_REARS_200= new String[] {
			"HCO-1831-DRP-R",
			"HCO-1831-DRP",
			"HCO-1831-SRP", 
			LEX.GenericKeys[46]
	};
	
	public static final String[] HCO_REARS_100= new String[] {
			"HCO-1831-DRP", 
			"HCO-1831-SRP", 
			LEX.GenericKeys[46]
	};
	
	/**
	 * Integer rather than int, so the MTProfileData values are boxed when the interface is
	 * initialized and the array can go where objects are expected. The seven entries run: the
	 * current profile, five user profiles, then the all-profiles value.
	 */
	public static final Integer[]  PROFILES_LIST = new Integer[] {
			MTProfileData.CURRENT_PROFILE,
			MTProfileData.USER1_PROFILE,
			MTProfileData.USER2_PROFILE,
			MTProfileData.USER3_PROFILE,
			MTProfileData.USER4_PROFILE,
			MTProfileData.USER5_PROFILE,
			MTProfileData.ALL_PROFILE
	};
	
	/**
	 * Entries 0 and 1 line up with the A and B keys LIPSYNC_AUDIO_GRPA_* and LIPSYNC_AUDIO_GRPB_*;
	 * OFF at index 2 has no group key.
	 */
	public static final String[] LIPSYNC_GROUPS = new String[] {
		"A",
		"B",
		"OFF"
	};
	
	public static final String LIPSYNC_GLOBAL_STATUS = "dGlobalLipsyncStatus";
	
	public static final String LIPSYNC_AV_STATUS = "dLipsyncAVStatus";
	public static final String LIPSYNC_VID_STATUS = "dLipsyncVidStatus";
	public static final String LIPSYNC_VID_DELAY = "dLipsyncVidDelay";

	/**
	 * Per-channel lipsync keys for eight channels, channel n at index n - 1.
	 * LIPSYNC_AUD_ALARM_STATUS, LIPSYNC_AUD_STATUS_GRP, LIPSYNC_AUD_STATUS_GRP_INFO,
	 * LIPSYNC_AUD_QUALITY_STATUS and LIPSYNC_AUD_DELAY share this layout, and each *_STR array
	 * gives the label for the same index.
	 */
	public static final String[] LIPSYNC_AUD_STATUS = new String[] {
		"dLipsyncAud1Status",
		"dLipsyncAud2Status",
		"dLipsyncAud3Status",
		"dLipsyncAud4Status",
		"dLipsyncAud5Status",
		"dLipsyncAud6Status",
		"dLipsyncAud7Status",
		"dLipsyncAud8Status"
	};
	
	public static final String[] LIPSYNC_AUD_STATUS_STR = new String[] {
		"Lipsync Status CH1",
		"Lipsync Status CH2",
		"Lipsync Status CH3",
		"Lipsync Status CH4",
		"Lipsync Status CH5",
		"Lipsync Status CH6",
		"Lipsync Status CH7",
		"Lipsync Status CH8"
	};
	public static final String[] LIPSYNC_AUD_ALARM_STATUS = new String[] {
		"dLipsyncAud1AlarmStatus",
		"dLipsyncAud2AlarmStatus",
		"dLipsyncAud3AlarmStatus",
		"dLipsyncAud4AlarmStatus",
		"dLipsyncAud5AlarmStatus",
		"dLipsyncAud6AlarmStatus",
		"dLipsyncAud7AlarmStatus",
		"dLipsyncAud8AlarmStatus"
	};
	
	
	public static final String[] LIPSYNC_AUD_STATUS_GRP = new String[] {
		"dLipsyncAud1StatusGRP",
		"dLipsyncAud2StatusGRP",
		"dLipsyncAud3StatusGRP",
		"dLipsyncAud4StatusGRP",
		"dLipsyncAud5StatusGRP",
		"dLipsyncAud6StatusGRP",
		"dLipsyncAud7StatusGRP",
		"dLipsyncAud8StatusGRP"
	};
	
	public static final String[] LIPSYNC_AUD_STATUS_GRP_INFO = new String[] {
		"dLipsyncAud1StatusGRP_INFO",
		"dLipsyncAud2StatusGRP_INFO",
		"dLipsyncAud3StatusGRP_INFO",
		"dLipsyncAud4StatusGRP_INFO",
		"dLipsyncAud5StatusGRP_INFO",
		"dLipsyncAud6StatusGRP_INFO",
		"dLipsyncAud7StatusGRP_INFO",
		"dLipsyncAud8StatusGRP_INFO"
	};
	
	public static final String[] LIPSYNC_AUD_QUALITY_STATUS = new String[] {
		"dLipsyncAud1QualityStatus",
		"dLipsyncAud2QualityStatus",
		"dLipsyncAud3QualityStatus",
		"dLipsyncAud4QualityStatus",
		"dLipsyncAud5QualityStatus",
		"dLipsyncAud6QualityStatus",
		"dLipsyncAud7QualityStatus",
		"dLipsyncAud8QualityStatus"
	};
	public static final String[] LIPSYNC_AUD_QUALITY_STATUS_STR = new String[] {
		"Lipsync Quality CH1",
		"Lipsync Quality CH2",
		"Lipsync Quality CH3",
		"Lipsync Quality CH4",
		"Lipsync Quality CH5",
		"Lipsync Quality CH6",
		"Lipsync Quality CH7",
		"Lipsync Quality CH8"
	};
	public static final String[] LIPSYNC_AUD_DELAY = new String[] {
		"dLipsyncAud1Delay",
		"dLipsyncAud2Delay",
		"dLipsyncAud3Delay",
		"dLipsyncAud4Delay",
		"dLipsyncAud5Delay",
		"dLipsyncAud6Delay",
		"dLipsyncAud7Delay",
		"dLipsyncAud8Delay"
	};
	
	public static final String[] LIPSYNC_AUD_DELAY_STR = new String[] {
		"Lipsync Delay CH1",
		"Lipsync Delay CH2",
		"Lipsync Delay CH3",
		"Lipsync Delay CH4",
		"Lipsync Delay CH5",
		"Lipsync Delay CH6",
		"Lipsync Delay CH7",
		"Lipsync Delay CH8"
	};
	
	
	/**
	 * The lead, late and intra-group delay keys each have an _INFO pair; the group alarm and delta
	 * keys below do not.
	 */
	public static final String LIPSYNC_AUDIO_LEAD = "dLipsyncAudioLead";
	public static final String LIPSYNC_AUDIO_LEAD_INFO = LIPSYNC_AUDIO_LEAD + _INFO;
	
	public static final String LIPSYNC_AUDIO_LATE = "dLipsyncAudioLate";
	public static final String LIPSYNC_AUDIO_LATE_INFO = LIPSYNC_AUDIO_LATE + _INFO;
	
	public static final String LIPSYNC_INTRA_GRP_DELAY = "dLipsyncIntraGroupDelay";
	public static final String LIPSYNC_INTRA_GRP_DELAY_INFO = LIPSYNC_INTRA_GRP_DELAY + _INFO;
	
	public static final String LIPSYNC_AUDIO_GRPA_ALARM = "dLipsyncAudioLGrpAAlarm";
	public static final String LIPSYNC_AUDIO_GRPB_ALARM = "dLipsyncAudioLGrpBAlarm";
	
	public static final String LIPSYNC_AUDIO_GRPA_DELTA = "dLipsyncAudioLGrpADelta";
	public static final String LIPSYNC_AUDIO_GRPB_DELTA = "dLipsyncAudioLGrpBDelta";
	
	
	/**
	 * QUALITY_OK is 1, not 0, so a zero quality value reads as unknown rather than good.
	 */
	public static final int QUALITY_UNKNOWN = 0;
	public static final int QUALITY_OK = 1;
	public static final int QUALITY_YELLOW = 2;
	public static final int QUALITY_RED = 3;
	
	/**
	 * Four choices with "Auto" first. The other three match TH_GRP entries 0 to 2, so
	 * PREVIEW_OUT[i + 1] and TH_GRP[i] name the same source for i from 0 to 2.
	 */
	public static final String[] PREVIEW_OUT= new String[] {
		"Auto",
		"Input 1",
		"Input 2",
		"Program"
	};
}
