/*
 * Declares the string keys and small lookup tables shared by a family of cards, and inherits
 * further constants from the six key interfaces it extends. Most settings appear as a pair: a base
 * key and an info key built by appending _INFO to the same literal. HDC1801_0044Interface and
 * HDC1861_0045Interface both extend this interface and use _INFO to build their own audio and
 * video key pairs. Besides keys, it holds display and RPC label arrays, timecode line lists and
 * integer codes for aspect ratio and video formats.
 */
package com.briberia.icontrol.densite.interfaces;

///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// HDC-18X1 Strings and Names...
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

/**
 * HDC-18X1 interface class Family class Contains keys and strings representing
 * keys and contains valid values. One class used to determine which attribute
 * server keys are supported for the family. <br>
 * <br>
 *
 * NOTE 1: HDC-18X1-T10x contains OPTIONAL aqc and aux video inputs!!!! See
 * aqcInputExists and auxInputExists. NOTE2: aux video input can be created only
 * if aqc video input exists!!!! <br>
 *
 * TODO Redo dLocalConfig hierarchy!!!
 *
 */
public interface HDC18X1_Interface extends AMX_ADX_KEYS, IP_SCOPE_KEYS,
        ThumbnailKeys, LineScopeKeys, AudioOption_KEYS, TAKE_CONTROL_KEYS
{
    
    /**
     * Appended to a base key to form its info key. Both operands are constant strings, so
     * "dRearType" + _INFO is the compile-time constant "dRearType_INFO" and can be used in switch
     * cases.
     */
    public static final String _INFO = "_INFO";
    
    /**
     * CARD INFO
     */
    public static final String REAR_TYPE = "dRearType"; // display only...
    /**
     * Each info key repeats its base key's literal rather than referring to the base constant, so
     * renaming a base key means editing both lines of the pair.
     */
    public static final String REAR_TYPE_INFO = "dRearType" + _INFO; // display only...
    public static final String LOCAL_CONFIG       = "dLocalConfig";  // Load Local Configuration
    public static final String LOCAL_CONFIG_INFO  = "dLocalConfig" + _INFO;  // Load Local Configuration
    public static final String LOAD_FACTORY       = "dLoadFactory"; // Load Factory Defaults
    public static final String LOAD_FACTORY_INFO  = "dLoadFactory" + _INFO; // Load Factory Defaults
    
    /**
     * Audio intra monitoring follows the same pattern: the info key is "aIntraMntr_INFO".
     */
    public static final String AUD_INTRA_MONITORING 		= "aIntraMntr";
    public static final String AUD_INTRA_MONITORING_INFO 	= "aIntraMntr" + _INFO;

    public static final String INPUT_STATUS   = "avStatusIn"; // Valid or Invalid status.
    public static final String INPUT_STATUS_INFO   = "avStatusIn" + _INFO; // Valid or Invalid status.
    public static final String INPUT_ERROR    = "avErrorIn";  // Error if status is invalid
    /**
     * Unlike most keys here, INPUT_ERROR and DA_ONLY have no _INFO companion.
     */
    public static final String DA_ONLY        = "vDAOnly";
    /**
     * Video Format
     */
    public static final String VID_FORMAT_INPUT 		= "vFormatIn";
    public static final String VID_FORMAT_INPUT_INFO 	= "vFormatIn" + _INFO;
    public static final String VID_TEST			= "vTest";
    public static final String VID_TEST_INFO		= "vTest" + _INFO;
    public static final String AUD_TEST			= "aTest";
    public static final String AUD_TEST_INFO		= "aTest" + _INFO;
    public static final String VID_AUTO_BLACK	= "vAutoBlack";
    public static final String VID_AUTO_BLACK_INFO	= "vAutoBlack" + _INFO;

    /**
     * The four audio group detection keys are separate constants numbered 1 to 4, not an array, so
     * any code that picks a group by number must map the number to a constant itself.
     */
    public static final String AUD_GRP_1                = "aDetectGrp1";
    public static final String AUD_GRP_1_INFO                = "aDetectGrp1" + _INFO;
    public static final String AUD_GRP_2                    = "aDetectGrp2";
    public static final String AUD_GRP_2_INFO                    = "aDetectGrp2" + _INFO;
    public static final String AUD_GRP_3                    = "aDetectGrp3";
    public static final String AUD_GRP_3_INFO                    = "aDetectGrp3" + _INFO;
    public static final String AUD_GRP_4                    = "aDetectGrp4";
    public static final String AUD_GRP_4_INFO                    = "aDetectGrp4" + _INFO;
    /*
     * Timecode validity
     */
    public static final String TC_VALID            = "dTCValid";
    public static final String TC_VALID_INFO            = "dTCValid" + _INFO;
    /**
     * Serial number
     */
    public static final String SERIAL_NUMBER      = "serialNumber";
    public static final String SERIAL_NUMBER_INFO      = "serialNumber" + _INFO;

    /**
     * Thumbnail Info methods...
     */
    public static final String THUMBNAIL_E_INFO           = "vThumb_M" + _INFO;
    /**
     * For thumbnails, the line grabber, the IP scope and the audio option, only info keys are
     * declared here; no matching base key appears in this file.
     */
    public static final String THUMBNAIL_F_INFO           = "vThumb_F" + _INFO;
    public static final String THUMBNAIL_Q_INFO           = "vThumb_Q" + _INFO;
    public static final String THUMBNAIL_R_INFO           = "vThumb_R" + _INFO;
    public static final String RTSP_STRING_THUMBNAIL_INFO = "rtspURL_Thumb" + _INFO;

    /**
     * Line grabber info keys...
     */
    public static final String LINE_GRABBER_LINE_INFO        = "vLineGrabberLine" + _INFO;
    public static final String LINE_GRABBER_RATE_INFO        = "vLineGrabberRate" + _INFO;
    public static final String LINE_GRABBER_ENABLE_INFO      = "vLineGrabberEnable" + _INFO;
    public static final String RTSP_STRING_LINE_GRABBER_INFO = "rtspURL_LineGrabber" + _INFO;

    /**
     * Built like the others, this yields "dScopeStatus_INFO", and the next line yields
     * "dAudOptionStatus_INFO".
     */
    public static final String IP_SCOPE_STATUS_INFO            = "dScopeStatus" + _INFO;
    public static final String AUDIO_OPTION_STATUS_INFO        = "dAudOptionStatus" + _INFO;
    
    /* 
     * Local and Long terms save/ load configurations
     */
    public static final String USER_MODE          = "dUserMode";    // User mode function...
    public static final String USER_MODE_INFO     = "dUserMode"    + _INFO;    // User mode function...

    /**
     * The save and load configuration keys are declared first and their info keys follow on the
     * next two lines.
     */
    public static final String SAVE_CONFIG  = "dSaveConfig";
    public static final String LOAD_CONFIG  = "dLoadConfig";
    public static final String SAVE_CONFIG_INFO  = "dSaveConfig" + _INFO;
    public static final String LOAD_CONFIG_INFO  = "dLoadConfig" + _INFO;
    
    /**
     * CC settings: Present,Enable,Out,Duplicate,Line
     */
    public static final String CC_PRESENCE  = "dCCPresence";
    public static final String CC_PRESENCE_INFO  = "dCCPresence" + _INFO;
    
    public static final String CC_ENABLE  = "dCCEnable";
    public static final String CC_ENABLE_INFO  = "dCCEnable" + _INFO;
    
    /**
     * The timecode output, duplicate and line keys sit under the same settings heading as the CC
     * keys and follow the same base-plus-info pattern.
     */
    public static final String TC_OUT  = "dTCOut";
    public static final String TC_OUT_INFO  = "dTCOut" + _INFO;
    
    public static final String TC_DUPLICATE  = "dTCDuplicate";
    public static final String TC_DUPLICATE_INFO  = "dTCDuplicate" + _INFO;

    public static final String TC_LINE  = "dTCLine";
    public static final String TC_LINE_INFO  = "dTCLine" + _INFO;
    // Timecode insertion lines for 525i and 625i
    public static final String[] TC_INSERT_LINE_525_I           = {"10","11","12","13","14","15","16","17","18","19"};
    public static final String[] TC_INSERT_LINE_625_I           = {"7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22"};
    
    /**
     * Time code section...
     */
    public static final String SDI_TIMECODE               = "vSdiTimecode";
    /**
     * The SDI and analog sources each get three settings, timecode, input format and safe zone,
     * and each setting has its own info key.
     */
    public static final String SDI_TIMECODE_INFO          = "vSdiTimecode" + _INFO;
    public static final String SDI_INPUT_FORMAT           = "vSdiInputFormat";
    public static final String SDI_INPUT_FORMAT_INFO      = "vSdiInputFormat" + _INFO;
    public static final String SDI_SAFETY_ZONE            = "vSdiSafeZone";
    public static final String SDI_SAFETY_ZONE_INFO       = "vSdiSafeZone" + _INFO;
    public static final String ANALOG_TIMECODE            = "vAnalogTimecode";
    public static final String ANALOG_TIMECODE_INFO       = "vAnalogTimecode" + _INFO;
    public static final String ANALOG_INPUT_FORMAT        = "vAnalogInputFormat";
    public static final String ANALOG_INPUT_FORMAT_INFO   = "vAnalogInputFormat" + _INFO;
    public static final String ANALOG_SAFETY_ZONE         = "vAnalogSafeZone";
    public static final String ANALOG_SAFETY_ZONE_INFO    = "vAnalogSafeZone" + _INFO;
    /**
     * Graticule and marker are further overlay settings with info keys.
     */
    public static final String GRATICULE                  = "vGraticule";
    public static final String GRATICULE_INFO             = "vGraticule"+ _INFO;
    public static final String MARKER                     = "vMarker";
    public static final String MARKER_INFO                = "vMarker" + _INFO;
    /**
     * Standard 16x9
     */
    public static final String VID_ASPECT_RATIO_INPUT = "vAspectRatioIn";
    /**
     * Input aspect ratio, output aspect ratio and preset each have a base key and an info key.
     */
    public static final String VID_ASPECT_RATIO_INPUT_INFO = "vAspectRatioIn" + _INFO;
    public static final String VID_ASPECT_RATIO_OUTPUT = "vAspectRatioOut"; // Aspect Ratio - One of Following...
    public static final String VID_ASPECT_RATIO_OUTPUT_INFO = "vAspectRatioOut" + _INFO; // Aspect Ratio - One of Following...
    public static final String VID_ASPECT_RATIO_PRESET = "vAspectRatioPreset";
    public static final String VID_ASPECT_RATIO_PRESET_INFO = "vAspectRatioPreset" + _INFO;
    
    /**
     * Display labels for the 4:3 presets. The RPC array declared below matches them by position,
     * so index 1 "Letter Box 25%" pairs with "LBOX". Reordering one array without the other breaks
     * that pairing.
     */
    public static final String[] ARC_PRESET_OUT_4_3 = { "Anamorphic", "Letter Box 25%", "Crop 25%", "14:9" };

    // For Rpc Change only
    public static final String[] ARC_PRESET_OUT_4_3_RPC = { "ANAM", "LBOX", "CROP", "14:9" };
    
    /**
     * Same layout as the 4:3 presets, and only index 1 differs ("Side Panel 25%" pairs with "SIDE"
     * in the RPC array), so index 0, 2 and 3 map to the same labels for both ratios.
     */
    public static final String[] ARC_PRESET_OUT_16_9 = { "Anamorphic", "Side Panel 25%", "Crop 25%", "14:9" };

    // For Rpc Change only
    public static final String[] ARC_PRESET_OUT_16_9_RPC = { "ANAM", "SIDE", "CROP", "14:9" };
    
    /*
     * TODO Should be generic but is 720p only.
     */
    public static final String VID_720P_TC_TRACK               = "v720pTCTrack";
    /**
     * The info key for the 720p timecode track is "v720pTCTrack_INFO".
     */
    public static final String VID_720P_TC_TRACK_INFO          = "v720pTCTrack" + _INFO;

    /**
     * Some values for aspect ratio...
     */
    public static final int AR_4_3  = 0;
    /**
     * Together with AR_4_3 this gives two distinct integer codes, 0 and 1.
     */
    public static final int AR_16_9 = 1;
    
    /**
     * Video Input Format constants
     * Input formats, but remember! You have 525 and 625 as well! Not
     * all combinations are valid!
     */
    public static final int V_INPUT_HD_720p50     = 0;
    /**
     * The input format codes run from 0 to 7 with no gaps: codes 0 to 5 are HD formats, and 6 and
     * 7 are the two SD standards.
     */
    public static final int V_INPUT_HD_720p59_94  = 1;
    public static final int V_INPUT_HD_1080p23_98 = 2;
    public static final int V_INPUT_HD_1080p23_98sF = 3;
    public static final int V_INPUT_HD_1080i50    = 4;
    public static final int V_INPUT_HD_1080i59_94 = 5;
    public static final int V_INPUT_SD_625        = 6;
    public static final int V_INPUT_SD_525        = 7;
    
    /**
     * Video Output Format 525 or 625 01 = 525 02 = 625
     */
    public static final int VOF_525 = 1;
    /**
     * The output codes start at 1, unlike the input codes, so 525 is 7 as an input format but 1 as
     * an output format, and the two sets are not interchangeable.
     */
    public static final int VOF_625 = 2;

    /**
     * Audio monitoring ...
     */
    public static final String RTSP_STRING_AUDIO     = "rtspURL_Audio";
    /**
     * The audio RTSP key and its info key follow the same suffix pattern.
     */
    public static final String RTSP_STRING_AUDIO_INFO = "rtspURL_Audio" + _INFO;
    public static final String METER_ENABLED_1         = "aMeter_E_1";
    public static final String METER_ENABLED_1_INFO    = "aMeter_E_1" + _INFO;
    public static final String METER_ENABLED_2         = "aMeter_E_2";
    public static final String METER_ENABLED_2_INFO    = "aMeter_E_2" + _INFO;
    /**
     * Holds the same two literals as METER_ENABLED_1 and METER_ENABLED_2, so index 0 gives
     * "aMeter_E_1". Adding a meter means updating both this array and a new constant.
     */
    public static final String[] METER_ENABLED     = {"aMeter_E_1", "aMeter_E_2"};

    /**
     * "aMeter_E" is the common prefix of both per-meter keys and has no info key.
     */
    public static final String METER_ENABLED_ALL        = "aMeter_E";
   
    /**
     * Two entries, the same count as METER_ENABLED. Neither this array nor the meter frequency key
     * below has an array of info keys.
     */
    public static final String[] ALM_SDP_READY      = {"ALM_SDP_READY1", "ALM_SDP_READY2"};      
    public static final String METER_FREQUENCY           = "aMeter_freq";
    public static final String METER_FREQUENCY_INFO      = "aMeter_freq" + _INFO;

    /**
     * For Line grabber...
     */
    public static final String LINE_GRABBER_BYTE0 = "lgb0";
    /**
     * The three line grabber byte keys, lgb0 to lgb2, are separate constants with no info
     * companions.
     */
    public static final String LINE_GRABBER_BYTE1 = "lgb1";
    public static final String LINE_GRABBER_BYTE2 = "lgb2";
    
} // End.
