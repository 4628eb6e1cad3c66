package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;

/**
 * A constants-only interface, so implementing classes see these fields and those of both parent
 * interfaces without qualification. The arrays are shared by every implementor, and final fixes
 * only the reference, not the elements, so treat the contents as read-only.
 */
public interface HLP1801_0114Interface extends TAKE_CONTROL_KEYS, ThumbnailKeys {

    // HARDWARE INDEX DEFINITIONS
    public static final int FRMT_525 = 0;
    public static final int FRMT_625 = 1;
    public static final int FRMT_1080i50 = 3;
    public static final int FRMT_1080i59 = 2;
    public static final int FRMT_720p50 = 5;
    public static final int FRMT_720p59 = 4;
    /**
     * The signal states continue the format numbering at 6 and 7, but FORMATS and ASPECT_RATIO
     * hold only six entries. Using either value as an index there throws
     * ArrayIndexOutOfBoundsException, so check for them before looking up a format.
     */
    public static final int SIGNAL_NO_CARRIER = 6;
    public static final int SIGNAL_ERROR = 7;

    public static final String[] GRP_CONFIG = {"OFF", "A", "B"};
    /**
     * Sixteen labels where index i names channel i+1, so index 0 is "CH1" and index 15 is "CH16".
     */
    public static final String[] CHANNEL_CONFIG = {"CH1", "CH2", "CH3", "CH4", "CH5", "CH6", "CH7", "CH8", "CH9", "CH10", "CH11", "CH12", "CH13", "CH14", "CH15", "CH16"};

    /**
     * These group indices do not follow the order of GRP_CONFIG, which lists "OFF" first.
     * GRP_CONFIG[GRP_A] is "OFF" and GRP_CONFIG[GRP_OFF] is "B", so a value read against one
     * numbering must not be used as an index into the other.
     */
    public static final int GRP_A = 0;
    public static final int GRP_B = 1;
    public static final int GRP_OFF = 2;

    //DTP12I DEFINITIONS

    public static final int AUD_STAUS_OK = 1;
    /**
     * ERROR is 0 and OK is 1, so an int status that was never set reads as ERROR rather than OK.
     */
    public static final int AUD_STAUS_ERROR = 0;
    public static final int AUD_STAUS_DIS = 2;
  	public static final int AUD_STAUS_NA = 3;

    /**
     * Probing statuses use the same numbers as the AUD_STAUS_* codes, so AUD_STAUS_ALARM maps them
     * the same way.
     */
    public static final int PROBING_STAUS_OK = 1;
    public static final int PROBING_STAUS_ERROR = 0;
    public static final int PROBING_STAUS_DIS = 2;
  	public static final int PROBING_STAUS_NA = 3;

	/**
	 * One entry for each AUD_STAUS_* code 0..3, not in the same order. Read with the code as
	 * index, ERROR (0) gives 1, OK (1) gives 0, DIS (2) gives -1 and NA (3) gives -2. Renumbering
	 * the status codes changes which alarm level each one selects.
	 */
	public static final int[] AUD_STAUS_ALARM= { 1, 0, -1, -2};
  	/**
  	 * Starts with a space so it can be appended straight after a preceding word or version text.
  	 */
  	public static final String UPDATE_VAILABLE = " update available!";

    /**
     * Holds the FRMT_* values 0..5 in order, so FORMATS[i] == i. SIGNAL_NO_CARRIER and
     * SIGNAL_ERROR are left out on purpose, because they are not programmable formats.
     */
    public static final int[] FORMATS = {FRMT_525, FRMT_625, FRMT_1080i59, FRMT_1080i50, FRMT_720p59, FRMT_720p50};
    /**
     * FORMATS[INDEX]. Each item of this array keeps an hardware index to a programmable format
     * INDEX = 0 indicates the 525 format etc
     */

    public static final String[] VALID_FORMATS = {
        LEX.GenericKeys[79],
        LEX.GenericKeys[80],
        "1080i 59.94 Hz",
        "1080i 50 Hz",
        "720p 59.94 Hz",
        "720p 50 Hz"
    };

    /**
     * Six ratios, parallel to FORMATS and indexed by FRMT_525..FRMT_720p50: about 0.909 (300/330),
     * about 1.091 (300/275), exactly 1.25 (1440/1152) twice, then about 1.046 (1280/1224) twice.
     * The double casts are needed because int division would give 0 for 300/330 and 1 for the
     * rest. The paired equal entries mean the ratio depends only on the line count, not the field
     * rate.
     */
    public static final double[] ASPECT_RATIO = {
        ((double) 300) / ((double) 330),
        ((double) 300) / ((double) 275),
        ((double) 1440) / ((double) 1152),
        ((double) 1440) / ((double) 1152),
        ((double) 1280) / ((double) 1224),
        ((double) 1280) / ((double) 1224)
    };


    public static final String METER_ENABLED_ALL = "aMeter_E";

    public static final String TH_INPUT1 = "dThumbnailInput1";
    public static final String TH_INPUT2 = "dThumbnailInput2";
    /**
     * Each tooltip key is the matching data key followed by "_INFO".
     */
    public static final String TH_INPUT1_INFO = "dThumbnailInput1_INFO";
    public static final String TH_INPUT2_INFO = "dThumbnailInput2_INFO";

    /**
     * BUSY is 0, so an int state that was never set reads as busy until OK (1) is stored.
     */
    public static final int THUMBNAIL_BUSY_STATE = 0;
    public static final int THUMBNAIL_OK_STATE = 1;
    public static final String THUMBNAIL_DYNAMIC_STATE = "thDynaState";

    public static final String[] USER_CONFIG_SEL_I = {
        LEX.GenericKeys[84], LEX.GenericKeys[85],
        LEX.GenericKeys[86], LEX.GenericKeys[87],
        LEX.GenericKeys[115]
    };


    // DEFINITION OF AUDIO PRESENSE GROUP STUFFS
    public static final String[][] AUD_GRP_PRESENCE = {{"aDetectGrp1", "aDetectGrp2", "aDetectGrp3", "aDetectGrp4"},
    {"aDetectGrp1_2", "aDetectGrp2_2", "aDetectGrp3_2", "aDetectGrp4_2"}};
    /**
     * AUD_GRP_PRESENCE[DEC_OUTPUT][GROUP_BINDIC]. Keys to access the audio group bindicator
     * AUD_GRP_PRESENCE[AUD_OUTPUT_MAIN][1] indicates the key "aDetectGrp2" for the first decoded audio output
     */
    public static final String[][] AUD_GRP_PRESENCE_INFO = {{"aDetectGrp1_INFO", "aDetectGrp2_INFO", "aDetectGrp3_INFO", "aDetectGrp4_INFO"},
    {"aDetectGrp1_2_INFO", "aDetectGrp2_2_INFO", "aDetectGrp3_2_INFO", "aDetectGrp4_2_INFO"}};


    // DEFINITION OF AUDIO SILENCE GROUP DETECTION
    public static final String[][][] AUD_SILENCE = {
    {
		  {IC_StringKeys.AUD_SILENCE[0], IC_StringKeys.AUD_SILENCE[1], IC_StringKeys.AUD_SILENCE[2], IC_StringKeys.AUD_SILENCE[3]},
		  {IC_StringKeys.AUD_SILENCE[4], IC_StringKeys.AUD_SILENCE[5], IC_StringKeys.AUD_SILENCE[6], IC_StringKeys.AUD_SILENCE[7]},
		  {IC_StringKeys.AUD_SILENCE[8], IC_StringKeys.AUD_SILENCE[9], IC_StringKeys.AUD_SILENCE[10], IC_StringKeys.AUD_SILENCE[11]},
		  {IC_StringKeys.AUD_SILENCE[12], IC_StringKeys.AUD_SILENCE[13], IC_StringKeys.AUD_SILENCE[14], IC_StringKeys.AUD_SILENCE[15]}
		},
	 {
		  {IC_StringKeys.AUD_SILENCE[0]+"_2", IC_StringKeys.AUD_SILENCE[1]+"_2", IC_StringKeys.AUD_SILENCE[2]+"_2", IC_StringKeys.AUD_SILENCE[3]+"_2"},
		  {IC_StringKeys.AUD_SILENCE[4]+"_2", IC_StringKeys.AUD_SILENCE[5]+"_2", IC_StringKeys.AUD_SILENCE[6]+"_2", IC_StringKeys.AUD_SILENCE[7]+"_2"},
		  {IC_StringKeys.AUD_SILENCE[8]+"_2", IC_StringKeys.AUD_SILENCE[9]+"_2", IC_StringKeys.AUD_SILENCE[10]+"_2", IC_StringKeys.AUD_SILENCE[11]+"_2"},
		  {IC_StringKeys.AUD_SILENCE[12]+"_2", IC_StringKeys.AUD_SILENCE[13]+"_2", IC_StringKeys.AUD_SILENCE[14]+"_2", IC_StringKeys.AUD_SILENCE[15]+"_2"}
		}
    };
    /**
     * AUD_SILENCE[DEC_OUTPUT][CH][PAIR_OR_INPUT]. Keys to access the audio group silence
     */
        // DEFINITION OF AUDIO SILENCE GROUP DETECTION
    public static final String[][][] AUD_SILENCE_INFO = {
    {		  {IC_StringKeys.AUD_SILENCE_I[0], IC_StringKeys.AUD_SILENCE_I[1], IC_StringKeys.AUD_SILENCE_I[2], IC_StringKeys.AUD_SILENCE_I[3]},
		  {IC_StringKeys.AUD_SILENCE_I[4], IC_StringKeys.AUD_SILENCE_I[5], IC_StringKeys.AUD_SILENCE_I[6], IC_StringKeys.AUD_SILENCE_I[7]},
		  {IC_StringKeys.AUD_SILENCE_I[8], IC_StringKeys.AUD_SILENCE_I[9], IC_StringKeys.AUD_SILENCE_I[10], IC_StringKeys.AUD_SILENCE_I[11]},
		  {IC_StringKeys.AUD_SILENCE_I[12], IC_StringKeys.AUD_SILENCE_I[13], IC_StringKeys.AUD_SILENCE_I[14], IC_StringKeys.AUD_SILENCE_I[15]}
		},
	 {
		  {IC_StringKeys.AUD_SILENCE[0]+"_2_INFO", IC_StringKeys.AUD_SILENCE[1]+"_2_INFO", IC_StringKeys.AUD_SILENCE[2]+"_2_INFO", IC_StringKeys.AUD_SILENCE[3]+"_2_INFO"},
		  {IC_StringKeys.AUD_SILENCE[4]+"_2_INFO", IC_StringKeys.AUD_SILENCE[5]+"_2_INFO", IC_StringKeys.AUD_SILENCE[6]+"_2_INFO", IC_StringKeys.AUD_SILENCE[7]+"_2_INFO"},
		  {IC_StringKeys.AUD_SILENCE[8]+"_2_INFO", IC_StringKeys.AUD_SILENCE[9]+"_2_INFO", IC_StringKeys.AUD_SILENCE[10]+"_2_INFO", IC_StringKeys.AUD_SILENCE[11]+"_2_INFO"},
		  {IC_StringKeys.AUD_SILENCE[12]+"_2_INFO", IC_StringKeys.AUD_SILENCE[13]+"_2_INFO", IC_StringKeys.AUD_SILENCE[14]+"_2_INFO", IC_StringKeys.AUD_SILENCE[15]+"_2_INFO"}
		}
    };
    /**
     * AUD_SILENCE_INFO[DEC_OUTPUT][CH][PAIR_OR_INPUT]. Keys to access the audio group silence tooltip
     */

/******************************************************##
DEFINITIONS RELATED TO THE CHANNELS ALARMS ON THE #
AUDIO PAIR #
*******************************************************/

    /**
     * CHANNELS_ALARMS_2[DEC_OUTPUT][PAIR][CH]. Keys to access the channel
     * alarms for the selected audio pair.
     * EX: CHANNELS_ALARMS_2[1][PD_1to4_CH5_8][2] indicates the key "ch7Alarm_2"
     * for the second decoded audio output
     */
    public static final String[][][] CHANNELS_ALARMS_2 = {
    {
        {"ch1Alarm", "ch2Alarm", "ch3Alarm", "ch4Alarm"},
        {"ch5Alarm", "ch6Alarm", "ch7Alarm", "ch8Alarm"},
        {"ch9Alarm", "ch10Alarm", "ch11Alarm", "ch12Alarm"},
        {"ch13Alarm", "ch14Alarm", "ch15Alarm", "ch16Alarm"}
    },
    {
        {"ch1Alarm_2", "ch2Alarm_2", "ch3Alarm_2", "ch4Alarm_2"},
        {"ch5Alarm_2", "ch6Alarm_2", "ch7Alarm_2", "ch8Alarm_2"},
        {"ch9Alarm_2", "ch10Alarm_2", "ch11Alarm_2", "ch12Alarm_2"},
        {"ch13Alarm_2", "ch14Alarm_2", "ch15Alarm_2", "ch16Alarm_2"}
    }
    };

    /**
     * Every key is the CHANNELS_ALARMS_2 key at the same indices plus "_INFO". The second output
     * puts "_2" before that suffix. The indices are [output 0..1][group of four 0..3][position
     * 0..3], and the channel number is group*4 + position + 1. So [1][3][2] is "ch15Alarm_2_INFO".
     * The other three-level key tables in this interface use the same layout.
     */
    public static final String[][][] CHANNELS_ALARMS_INFO_2 = {
    {
        {"ch1Alarm_INFO", "ch2Alarm_INFO", "ch3Alarm_INFO", "ch4Alarm_INFO"},
        {"ch5Alarm_INFO", "ch6Alarm_INFO", "ch7Alarm_INFO", "ch8Alarm_INFO"},
        {"ch9Alarm_INFO", "ch10Alarm_INFO", "ch11Alarm_INFO", "ch12Alarm_INFO"},
        {"ch13Alarm_INFO", "ch14Alarm_INFO", "ch15Alarm_INFO", "ch16Alarm_INFO"}
    },
    {
        {"ch1Alarm_2_INFO", "ch2Alarm_2_INFO", "ch3Alarm_2_INFO", "ch4Alarm_2_INFO"},
        {"ch5Alarm_2_INFO", "ch6Alarm_2_INFO", "ch7Alarm_2_INFO", "ch8Alarm_2_INFO"},
        {"ch9Alarm_2_INFO", "ch10Alarm_2_INFO", "ch11Alarm_2_INFO", "ch12Alarm_2_INFO"},
        {"ch13Alarm_2_INFO", "ch14Alarm_2_INFO", "ch15Alarm_2_INFO", "ch16Alarm_2_INFO"}
    }
    };
    /**
     * CHANNELS_ALARMS_INFO_2[DEC_OUTPUT][PAIR][CH]. Keys to access the
     * channel alarms information for the selected audio pair.
     */

    public static final String[][][] CHANNELS_PCM = {
    {
        {"ch1PCM", "ch2PCM", "ch3PCM", "ch4PCM"},
        {"ch5PCM", "ch6PCM", "ch7PCM", "ch8PCM"},
        {"ch9PCM", "ch10PCM", "ch11PCM", "ch12PCM"},
        {"ch13PCM", "ch14PCM", "ch15PCM", "ch16PCM"}
    },
    {
        {"ch1PCM_2", "ch2PCM_2", "ch3PCM_2", "ch4PCM_2"},
        {"ch5PCM_2", "ch6PCM_2", "ch7PCM_2", "ch8PCM_2"},
        {"ch9PCM_2", "ch10PCM_2", "ch11PCM_2", "ch12PCM_2"},
        {"ch13PCM_2", "ch14PCM_2", "ch15PCM_2", "ch16PCM_2"}
    }
    };
    /**
     * CHANNELS_PCM[DEC_OUTPUT][PAIR][CH]. Keys to access the PCM
     * status label.
     * EX: CHANNELS_PCM[1][PD_1to4_CH5_8][2] indicates the key "ch7PCM_2"
     * for the second decoded audio output.
     */

/****************************************************
 * DEFINITIONS RELATED TO THE AUDIO NO SIGNAL ALARM#
 ****************************************************/

    public static final String[][][] AUD_NO_SIGNAL_THRESHOLDS_2 = {
    {
        {"aNoSignalThreshold_CH1", "aNoSignalThreshold_CH2", "aNoSignalThreshold_CH3", "aNoSignalThreshold_CH4"},
        {"aNoSignalThreshold_CH5", "aNoSignalThreshold_CH6", "aNoSignalThreshold_CH7", "aNoSignalThreshold_CH8"},
        {"aNoSignalThreshold_CH9", "aNoSignalThreshold_CH10", "aNoSignalThreshold_CH11", "aNoSignalThreshold_CH12"},
        {"aNoSignalThreshold_CH13", "aNoSignalThreshold_CH14", "aNoSignalThreshold_CH15", "aNoSignalThreshold_CH16"}
    },
    {
        {"aNoSignalThreshold_CH1_2", "aNoSignalThreshold_CH2_2", "aNoSignalThreshold_CH3_2", "aNoSignalThreshold_CH4_2"},
        {"aNoSignalThreshold_CH5_2", "aNoSignalThreshold_CH6_2", "aNoSignalThreshold_CH7_2", "aNoSignalThreshold_CH8_2"},
        {"aNoSignalThreshold_CH9_2", "aNoSignalThreshold_CH10_2", "aNoSignalThreshold_CH11_2", "aNoSignalThreshold_CH12_2"},
        {"aNoSignalThreshold_CH13_2", "aNoSignalThreshold_CH14_2", "aNoSignalThreshold_CH15_2", "aNoSignalThreshold_CH16_2"}
    }
    };
   
    /**
     * Stores the icontrol keys of No Signal Thresholds #
     * [dec #] [pair] [channel]     	    #
     */

    public static final String[][][] AUD_NO_SIGNAL_THRESHOLDS_I = {
    {
        {"aNoSignalThreshold_CH1_INFO", "aNoSignalThreshold_CH2_INFO", "aNoSignalThreshold_CH3_INFO", "aNoSignalThreshold_CH4_INFO"},
        {"aNoSignalThreshold_CH5_INFO", "aNoSignalThreshold_CH6_INFO", "aNoSignalThreshold_CH7_INFO", "aNoSignalThreshold_CH8_INFO"},
        {"aNoSignalThreshold_CH9_INFO", "aNoSignalThreshold_CH10_INFO", "aNoSignalThreshold_CH11_INFO", "aNoSignalThreshold_CH12_INFO"},
        {"aNoSignalThreshold_CH13_INFO", "aNoSignalThreshold_CH14_INFO", "aNoSignalThreshold_CH15_INFO", "aNoSignalThreshold_CH16_INFO"}
    },
    {
        {"aNoSignalThreshold_CH1_2_INFO", "aNoSignalThreshold_CH2_2_INFO", "aNoSignalThreshold_CH3_2_INFO", "aNoSignalThreshold_CH4_2_INFO"},
        {"aNoSignalThreshold_CH5_2_INFO", "aNoSignalThreshold_CH6_2_INFO", "aNoSignalThreshold_CH7_2_INFO", "aNoSignalThreshold_CH8_2_INFO"},
        {"aNoSignalThreshold_CH9_2_INFO", "aNoSignalThreshold_CH10_2_INFO", "aNoSignalThreshold_CH11_2_INFO", "aNoSignalThreshold_CH12_2_INFO"},
        {"aNoSignalThreshold_CH13_2_INFO", "aNoSignalThreshold_CH14_2_INFO", "aNoSignalThreshold_CH15_2_INFO", "aNoSignalThreshold_CH16_2_INFO"}
    }
    };
    /**
     * Stores the icontrol keys of No Signal Thresholds_Info #
     * [dec #] [pair] [channel]              #
     *
     */

    public static final String[][][] AUD_NO_SIGNAL_ALARM_DELAYS_2 = {
    {
        {"aNSAlarmDelay_CH1", "aNSAlarmDelay_CH2", "aNSAlarmDelay_CH3", "aNSAlarmDelay_CH4"},
        {"aNSAlarmDelay_CH5", "aNSAlarmDelay_CH6", "aNSAlarmDelay_CH7", "aNSAlarmDelay_CH8"},
        {"aNSAlarmDelay_CH9", "aNSAlarmDelay_CH10", "aNSAlarmDelay_CH11", "aNSAlarmDelay_CH12"},
        {"aNSAlarmDelay_CH13", "aNSAlarmDelay_CH14", "aNSAlarmDelay_CH15", "aNSAlarmDelay_CH16"}
    },
    {
        {"aNSAlarmDelay_CH1_2", "aNSAlarmDelay_CH2_2", "aNSAlarmDelay_CH3_2", "aNSAlarmDelay_CH4_2"},
        {"aNSAlarmDelay_CH5_2", "aNSAlarmDelay_CH6_2", "aNSAlarmDelay_CH7_2", "aNSAlarmDelay_CH8_2"},
        {"aNSAlarmDelay_CH9_2", "aNSAlarmDelay_CH10_2", "aNSAlarmDelay_CH11_2", "aNSAlarmDelay_CH12_2"},
        {"aNSAlarmDelay_CH13_2", "aNSAlarmDelay_CH14_2", "aNSAlarmDelay_CH15_2", "aNSAlarmDelay_CH16_2"}
    }
    };
   
    /**
     * Stores the icontrol keys of No Signal Alarm Delays #
     * [dec #] [pair] [channel]                #
     *
     */


    public static final String[][][] AUD_NO_SIGNAL_ALARM_DELAYS_I = {
    {
        {"aNSAlarmDelay_CH1_INFO", "aNSAlarmDelay_CH2_INFO", "aNSAlarmDelay_CH3_INFO", "aNSAlarmDelay_CH4_INFO"},
        {"aNSAlarmDelay_CH5_INFO", "aNSAlarmDelay_CH6_INFO", "aNSAlarmDelay_CH7_INFO", "aNSAlarmDelay_CH8_INFO"},
        {"aNSAlarmDelay_CH9_INFO", "aNSAlarmDelay_CH10_INFO", "aNSAlarmDelay_CH11_INFO", "aNSAlarmDelay_CH12_INFO"},
        {"aNSAlarmDelay_CH13_INFO", "aNSAlarmDelay_CH14_INFO", "aNSAlarmDelay_CH15_INFO", "aNSAlarmDelay_CH16_INFO"}
    },
    {
        {"aNSAlarmDelay_CH1_2_INFO", "aNSAlarmDelay_CH2_2_INFO", "aNSAlarmDelay_CH3_2_INFO", "aNSAlarmDelay_CH4_2_INFO"},
        {"aNSAlarmDelay_CH5_2_INFO", "aNSAlarmDelay_CH6_2_INFO", "aNSAlarmDelay_CH7_2_INFO", "aNSAlarmDelay_CH8_2_INFO"},
        {"aNSAlarmDelay_CH9_2_INFO", "aNSAlarmDelay_CH10_2_INFO", "aNSAlarmDelay_CH11_2_INFO", "aNSAlarmDelay_CH12_2_INFO"},
        {"aNSAlarmDelay_CH13_2_INFO", "aNSAlarmDelay_CH14_2_INFO", "aNSAlarmDelay_CH15_2_INFO", "aNSAlarmDelay_CH16_2_INFO"}
    }
    };
    /**
     * Stores the icontrol keys of No Signal Alarm Delays Info#
     * [dec #] [pair] [channel]                   #
     *
     */

	public static final String[] DELAY_SEC = {
		"3 sec", "5 sec", "7 sec", "10 sec", "15 sec", "20 sec", "30 sec", "40 sec", "50 sec", "60 sec", "90 sec", "120 sec", "180 sec", "210 sec", "240 sec", "255 sec"        
	};
	/**
	 * Values of No Signal Delays #
	 *
	 */



/******************************************************##
###################### DEFINITIONS RELATED TO THE LIPSYNC #############################
*******************************************************/
	public static final String[] AUD_CH_ASSIGN = { "dLipsyncAud1Assign","dLipsyncAud2Assign","dLipsyncAud3Assign",
								"dLipsyncAud4Assign","dLipsyncAud5Assign", "dLipsyncAud6Assign","dLipsyncAud7Assign",
								"dLipsyncAud8Assign","dLipsyncAud9Assign", "dLipsyncAud10Assign","dLipsyncAud11Assign",
								"dLipsyncAud12Assign","dLipsyncAud13Assign","dLipsyncAud14Assign",
								"dLipsyncAud15Assign","dLipsyncAud16Assign" };
	/**
	 * To access the value associated to the audio channel assignation #
	 */

    public static final String[] AUD_CH_ASSIGN_I = { "dLipsyncAud1Assign_INFO", "dLipsyncAud2Assign_INFO", "dLipsyncAud3Assign_INFO",
						"dLipsyncAud4Assign_INFO", "dLipsyncAud5Assign_INFO", "dLipsyncAud6Assign_INFO",
						"dLipsyncAud7Assign_INFO", "dLipsyncAud8Assign_INFO", "dLipsyncAud9Assign_INFO",
						"dLipsyncAud10Assign_INFO", "dLipsyncAud11Assign_INFO", "dLipsyncAud12Assign_INFO",
						"dLipsyncAud13Assign_INFO", "dLipsyncAud14Assign_INFO", "dLipsyncAud15Assign_INFO",
						"dLipsyncAud16Assign_INFO" };
	/**
	 * To access the .info key associated to the audio channel assignation.
	 * Tooltip is Assinged to audio channel;
	 */

	public static final String LIPSYNC_GLOBAL_STATUS = "dGlobalLipsyncStatus";
    /**
     * To access the global lipsync status
     */

 	public static final String LIPSYNC_AV_STATUS = "dLipsyncAVStatus";
    /**
     * To access the Audio-Video lipsync status
     */

	public static final String LIPSYNC_VID_STATUS = "dLipsyncVidStatus";
    /**
     * To access the Lipsync Video status
     */


	public static final String LIPSYNC_VID_DELAY ="dLipsyncVidDelay";
    /**
     * To access the corresponding Video Delay.
     */

	public static final String[] LIPSYNC_AUD_STATUS = {"dLipsyncAud1Status","dLipsyncAud2Status","dLipsyncAud3Status",
						 "dLipsyncAud4Status","dLipsyncAud5Status","dLipsyncAud6Status",
						 "dLipsyncAud7Status","dLipsyncAud8Status","dLipsyncAud9Status",
						 "dLipsyncAud10Status","dLipsyncAud11Status","dLipsyncAud12Status",
						 "dLipsyncAud13Status","dLipsyncAud14Status","dLipsyncAud15Status",
						 "dLipsyncAud16Status"	};
	/**
	 * To access the error delay indication of audio channels.
	 */


	public static final String[] LIPSYNC_AUD_STATUS_STR = {"Lipsync Status CH1","Lipsync Status CH2","Lipsync Status CH3",
							 "Lipsync Status CH4","Lipsync Status CH5","Lipsync Status CH6",
							 "Lipsync Status CH7","Lipsync Status CH8","Lipsync Status CH9",
							 "Lipsync Status CH10","Lipsync Status CH11","Lipsync Status CH12",
							 "Lipsync Status CH13","Lipsync Status CH14","Lipsync Status CH15",
							 "Lipsync Status CH16"	};
	/**
	 * Strings corresponding to error delay indication of audio channels.
	 */

	public static final String[] LIPSYNC_AUD_ALARM_STATUS = {"dLipsyncAud1AlarmStatus","dLipsyncAud2AlarmStatus","dLipsyncAud3AlarmStatus",
							 "dLipsyncAud4AlarmStatus","dLipsyncAud5AlarmStatus","dLipsyncAud6AlarmStatus",
							 "dLipsyncAud7AlarmStatus","dLipsyncAud8AlarmStatus","dLipsyncAud9AlarmStatus",
							 "dLipsyncAud10AlarmStatus","dLipsyncAud11AlarmStatus","dLipsyncAud12AlarmStatus",
							 "dLipsyncAud13AlarmStatus","dLipsyncAud14AlarmStatus","dLipsyncAud15AlarmStatus",
							 "dLipsyncAud16AlarmStatus"	};
    /**
     * To access the alarm status of audio channels.
     */


	public static final String[] LIPSYNC_AUD_STATUS_GRP = {"dLipsyncAud1StatusGRP","dLipsyncAud2StatusGRP","dLipsyncAud3StatusGRP",
						 "dLipsyncAud4StatusGRP","dLipsyncAud5StatusGRP","dLipsyncAud6StatusGRP",
						 "dLipsyncAud7StatusGRP","dLipsyncAud8StatusGRP","dLipsyncAud9StatusGRP",
						 "dLipsyncAud10StatusGRP","dLipsyncAud11StatusGRP","dLipsyncAud12StatusGRP",
						 "dLipsyncAud13StatusGRP","dLipsyncAud14StatusGRP","dLipsyncAud15StatusGRP",
						 "dLipsyncAud16StatusGRP"	};

	/**
	 * Sixteen keys where index i is channel i+1. Each is the LIPSYNC_AUD_STATUS_GRP key at the
	 * same index plus "_INFO". All per-channel lipsync tables share this 0..15 index and must keep
	 * the same length and order.
	 */
	public static final String[] LIPSYNC_AUD_STATUS_GRP_INFO = {"dLipsyncAud1StatusGRP_INFO","dLipsyncAud2StatusGRP_INFO","dLipsyncAud3StatusGRP_INFO",
						 "dLipsyncAud4StatusGRP_INFO","dLipsyncAud5StatusGRP_INFO","dLipsyncAud6StatusGRP_INFO",
						 "dLipsyncAud7StatusGRP_INFO","dLipsyncAud8StatusGRP_INFO","dLipsyncAud9StatusGRP_INFO",
						 "dLipsyncAud10StatusGRP_INFO","dLipsyncAud11StatusGRP_INFO","dLipsyncAud12StatusGRP_INFO",
						 "dLipsyncAud13StatusGRP_INFO","dLipsyncAud14StatusGRP_INFO","dLipsyncAud15StatusGRP_INFO",
						 "dLipsyncAud16StatusGRP_INFO"	};
    /**
     * To access the tooltip of the group status of audio channels.
     */

	public static final String[] LIPSYNC_AUD_QUALITY_STATUS = {"dLipsyncAud1QualityStatus","dLipsyncAud2QualityStatus","dLipsyncAud3QualityStatus",
							 "dLipsyncAud4QualityStatus","dLipsyncAud5QualityStatus","dLipsyncAud6QualityStatus",
							 "dLipsyncAud7QualityStatus","dLipsyncAud8QualityStatus","dLipsyncAud9QualityStatus",
							 "dLipsyncAud10QualityStatus","dLipsyncAud11QualityStatus","dLipsyncAud12QualityStatus",
							 "dLipsyncAud13QualityStatus","dLipsyncAud14QualityStatus","dLipsyncAud15QualityStatus",
							 "dLipsyncAud16QualityStatus"	};
/**
 * To access the corresponding status.
 */

	public static final String[] LIPSYNC_AUD_QUALITY_STATUS_STR = {"Match Level CH1","Match Level CH2","Match Level CH3",
							 "Match Level CH4","Match Level CH5","Match Level CH6",
							 "Match Level CH7","Match Level CH8","Match Level CH9",
							 "Match Level CH10","Match Level CH11","Match Level CH12",
							 "Match Level CH13","Match Level CH14","Match Level CH15",
							 "Match Level CH16"	};
	/**
	 * Strings corresponding to the match level of audio channels.
	 */

	public static final String[] LIPSYNC_AUD_DELAY = {"dLipsyncAud1Delay","dLipsyncAud2Delay","dLipsyncAud3Delay",
						 "dLipsyncAud4Delay","dLipsyncAud5Delay","dLipsyncAud6Delay",
						 "dLipsyncAud7Delay","dLipsyncAud8Delay","dLipsyncAud9Delay",
						 "dLipsyncAud10Delay","dLipsyncAud11Delay","dLipsyncAud12Delay",
						 "dLipsyncAud13Delay","dLipsyncAud14Delay","dLipsyncAud15Delay",
						 "dLipsyncAud16Delay"	};
    /**
     * To access the corresponding delay.
     */

	public static final String[] LIPSYNC_AUD_DELAY_STR = {"Lipsync Delay CH1","Lipsync Delay CH2","Lipsync Delay CH3",
						 "Lipsync Delay CH4","Lipsync Delay CH5","Lipsync Delay CH6",
						 "Lipsync Delay CH7","Lipsync Delay CH8","Lipsync Delay CH9",
						 "Lipsync Delay CH10","Lipsync Delay CH11","Lipsync Delay CH12",
						 "Lipsync Delay CH13","Lipsync Delay CH14","Lipsync Delay CH15",
						 "Lipsync Delay CH16"	};
    /**
     * Strings corresponding to the audio lipsync delay.
     */

	public static final String LIPSYNC_AUDIO_LEAD = "dLipsyncAudioLead";
    /**
     * To access the corresponding delay.
     */

	public static final String LIPSYNC_AUDIO_LEAD_INFO = "dLipsyncAudioLead_INFO";
    /**
     * To access the corresponding tooltip.
     */


	public static final String LIPSYNC_AUDIO_LATE = "dLipsyncAudioLate";
    /**
     * To access the corresponding delay.
     */

	public static final String LIPSYNC_AUDIO_LATE_INFO = "dLipsyncAudioLate_INFO";
    /**
     * To access the corresponding tooltip.
     */

	public static final String LIPSYNC_INTRA_GRP_DELAY = "dLipsyncIntraGroupDelay";
    /**
     * To access the corresponding delay.
     */


	public static final String LIPSYNC_INTRA_GRP_DELAY_INFO = "dLipsyncIntraGroupDelay_INFO";
    /**
     * To access the corresponding tooltip.
     */

	public static final String LIPSYNC_AUDIO_GRPA_ALARM = "dLipsyncAudioLGrpAAlarm";
    /**
     * To access the corresponding A Alarm.
     */

	public static final String LIPSYNC_AUDIO_GRPB_ALARM = "dLipsyncAudioLGrpBAlarm";
    /**
     * To access the corresponding B Alarm.
     */

	public static final String LIPSYNC_AUDIO_GRPA_DELTA = "dLipsyncAudioLGrpADelta";
    /**
     * To access the corresponding A Delta.
     */

	public static final String LIPSYNC_AUDIO_GRPB_DELTA = "dLipsyncAudioLGrpBDelta";
    /**
     * To access the corresponding B Delta.
     */
    
    
	public static final int QUALITY_UNKNOWN = 0;

    /**
     * Quality codes are not in rank order: OK is 1, YELLOW 2 and RED 3, while OK_plus is 4 and
     * OK_plus_plus 5. Comparing codes with < or > therefore does not rank quality; RED (3) sorts
     * below OK_plus (4). QUALITY_UNKNOWN (0) is also the value of an unset int field.
     */
    public static final int QUALITY_OK = 1;
    public static final int QUALITY_OK_plus = 4;
    public static final int QUALITY_OK_plus_plus = 5;
    public static final int QUALITY_YELLOW= 2;
    public static final int QUALITY_RED = 3;

//============================ E N D   L I P S Y N C ========================


    public static final String[] PCM_STR = { 
		"PCM", 
		"NPCM", 
		"DolbyE",
		"AC3",
		"N/A"
    };
    
    /**
     * Must stay equal to the position of "N/A" in PCM_STR, which is currently the last of five.
     * Adding or reordering entries there needs this value moved with it.
     */
    public static final int PCM_NA_IDX = 4;


    /**
     * The stored values are spelled "TUMBNAIL", unlike the constant names. Anything that matches
     * on the string has to use the value as written, not the name.
     */
    public static final String GET_THUMBNAIL1 = "GET_TUMBNAIL1";
    public static final String GET_THUMBNAIL2 = "GET_TUMBNAIL2";
    public static final String THUMBNAIL_CH = "THUMBNAIL_CH";



    public static final String EMBED_CH_PCM_STATUS = "dEmbedChPCMStatus";


    /**
     * Seventeen choices, with index 0 as "OFF". For index k from 1 to 16, the input is (k-1)/8 + 1
     * and the pair starts at channel 2*((k-1)%8) + 1. For example, k = 10 gives Input 2, CH 3&4.
     * Inserting an entry shifts every stored selection after it.
     */
    public static final String[] RALM_CH =
    {
        "OFF",
        "Input 1 CH 1&2",
        "Input 1 CH 3&4",
        "Input 1 CH 5&6",
        "Input 1 CH 7&8",
        "Input 1 CH 9&10",
        "Input 1 CH 11&12",
        "Input 1 CH 13&14",
        "Input 1 CH 15&16",
        "Input 2 CH 1&2",
        "Input 2 CH 3&4",
        "Input 2 CH 5&6",
        "Input 2 CH 7&8",
        "Input 2 CH 9&10",
        "Input 2 CH 11&12",
        "Input 2 CH 13&14",
        "Input 2 CH 15&16"
    };

    /*
     * Video probes, in this order: Input1 Freeze, Input1 Black, Input2 Freeze, Input2 Black. Each
     * probe has a status, an enable flag, a value, a duration and a reset delay.
     */
    public static final String[] PROBE_ST = {"dProbeFreeze1Status", "dProbeBlack1Status", "dProbeFreeze2Status", "dProbeBlack2Status"};
    public static final String[] PROBE_ST_INFO = {"dProbeFreeze1Status_INFO", "dProbeBlack1Status_INFO", "dProbeFreeze2Status_INFO", "dProbeBlack2Status_INFO"};
    public static final String[] PROBE_EN = {"dProbeFreeze1Enable", "dProbeBlack1Enable", "dProbeFreeze2Enable", "dProbeBlack2Enable"};
    public static final String[] PROBE_VAL = {"dProbeFreeze1Value", "dProbeBlack1Value", "dProbeFreeze2Value", "dProbeBlack2Value"};
    public static final String[] PROBE_D = {"dProbeFreeze1Duration", "dProbeBlack1Duration", "dProbeFreeze2Duration", "dProbeBlack2Duration"};
    public static final String[] PROBE_RESET = {"dProbeFreeze1Reset", "dProbeBlack1Reset", "dProbeFreeze2Reset", "dProbeBlack2Reset"};

    /** Lipsync measure enable per audio channel, 16 channels: index i is channel i+1. */
    public static final String[] LIPSYNC_AUD_STATUS_ENABLE = {"dLipsyncAud1Enable", "dLipsyncAud2Enable", "dLipsyncAud3Enable", "dLipsyncAud4Enable", "dLipsyncAud5Enable", "dLipsyncAud6Enable", "dLipsyncAud7Enable", "dLipsyncAud8Enable", "dLipsyncAud9Enable", "dLipsyncAud10Enable", "dLipsyncAud11Enable", "dLipsyncAud12Enable", "dLipsyncAud13Enable", "dLipsyncAud14Enable", "dLipsyncAud15Enable", "dLipsyncAud16Enable"};
    public static final String[] LIPSYNC_AUD_STATUS_ENABLE_I = {"dLipsyncAud1Enable_INFO", "dLipsyncAud2Enable_INFO", "dLipsyncAud3Enable_INFO", "dLipsyncAud4Enable_INFO", "dLipsyncAud5Enable_INFO", "dLipsyncAud6Enable_INFO", "dLipsyncAud7Enable_INFO", "dLipsyncAud8Enable_INFO", "dLipsyncAud9Enable_INFO", "dLipsyncAud10Enable_INFO", "dLipsyncAud11Enable_INFO", "dLipsyncAud12Enable_INFO", "dLipsyncAud13Enable_INFO", "dLipsyncAud14Enable_INFO", "dLipsyncAud15Enable_INFO", "dLipsyncAud16Enable_INFO"};
}
