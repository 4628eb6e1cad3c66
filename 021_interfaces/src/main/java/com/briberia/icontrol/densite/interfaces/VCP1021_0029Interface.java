/*
 * Gathers string keys grouped as alarm thresholds and detectors, their status keys, saved and
 * loaded settings, closed caption and other VBI data, thumbnail and line-grabber streams, and
 * product info. Extending the three key interfaces also makes their constants reachable through
 * this one type. All fields are compile-time String constants, which javac copies into each class
 * that uses them, so changing a value means rebuilding those classes.
 */
package com.briberia.icontrol.densite.interfaces;

/**
 * Keys of the device XML file
 *
 */
public interface VCP1021_0029Interface
        extends LatchProcessingKeys, IP_SCOPE_KEYS, TAKE_CONTROL_KEYS {

    /* General Alarm config */
    String BLACK_LIMIT_MIN = "vBlackLimitMin";
    String COMP_LIMIT_MAX = "vCompLimitMax";
    String COMP_LIMIT_MIN = "vCompLimitMin";

    String BURST_LIMIT_MAX = "vBurstLimitMax";
    String BURST_LIMIT_MIN = "vBurstLimitMin";
    String SYNC_NOISE = "vSyncNoise";
    String SYNC_LIMIT_MAX = "vSyncLimitMax";
    String SYNC_LIMIT_MIN = "vSyncLimitMin";
    String BLACK_DETECTION = "vBlackDet";
    String FREEZE_DETECTION = "vFreezeDet";


    String CHROMA_LIMIT_MAX = "vChromaMax";
    String APL_LIMIT_MAX = "vAplMax";
    String APL_LIMIT_MIN = "vAplMin";
    String LUMA_MAX = "vLumaMax";
    String LUMA_MIN = "vLumaMin";
    String WHITE_LIMIT_MAX = "vWhiteLimitMax";
    String SIGNAL_PRESENCE = "vSigPres";

    /***
     * General Alarm Status
     */
    String BLACK_LIMIT_MIN_STATUS = "vBlackLimitMin_ST";
    /**
     * Each _STATUS value is its config key with "_ST" appended, so COMP_LIMIT_MAX "vCompLimitMax"
     * becomes "vCompLimitMax_ST". The seventeen status keys match the seventeen config keys above
     * one for one.
     */
    String COMP_LIMIT_MAX_STATUS = "vCompLimitMax_ST";
    String COMP_LIMIT_MIN_STATUS = "vCompLimitMin_ST";

    String BURST_LIMIT_MAX_STATUS = "vBurstLimitMax_ST";
    String BURST_LIMIT_MIN_STATUS = "vBurstLimitMin_ST";
    String SYNC_NOISE_STATUS = "vSyncNoise_ST";
    String SYNC_LIMIT_MAX_STATUS = "vSyncLimitMax_ST";
    String SYNC_LIMIT_MIN_STATUS = "vSyncLimitMin_ST";
    String BLACK_DETECTION_STATUS = "vBlackDet_ST";
    String FREEZE_DETECTION_STATUS = "vFreezeDet_ST";

    String CHROMA_LIMIT_MAX_STATUS = "vChromaMax_ST";
    String APL_LIMIT_MAX_STATUS = "vAplMax_ST";
    String APL_LIMIT_MIN_STATUS = "vAplMin_ST";
    String LUMA_MAX_STATUS = "vLumaMax_ST";
    String LUMA_MIN_STATUS = "vLumaMin_ST";
    String WHITE_LIMIT_MAX_STATUS = "vWhiteLimitMax_ST";
    String SIGNAL_PRESENCE_STATUS = "vSigPres_ST";

    /* Reset Alarm */
    String RESET_ALL = "all_RST";

    /* General config */
    String REAR_TYPE = "dRearType";

    /***
     * Input config
     */
    String INPUT_STATUS = "avStatusIn";
    String VID_PRESENCE = "vPresIn";
    /**
     * Settings
     *
     */
    String SAVE_IN_USER = "dsave_USER";

    String LOAD_STUDIO = "dloadStudio";
    String LOAD_BROADCAST = "dloadSat";
    String LOAD_SATELLITE = "dloadBroadcast";
    /**
     * There are five separate user load keys but only one save key, SAVE_IN_USER.
     */
    String LOAD_USER1 = "dload_USER1";
    String LOAD_USER2 = "dload_USER2";
    String LOAD_USER3 = "dload_USER3";
    String LOAD_USER4 = "dload_USER4";
    String LOAD_USER5 = "dload_USER5";

    /**
     * Closed caption
     *
     */
    String CC_PRESENCE = "vCCPres";
    String CC_PRESENCE_D = "vCCPresAlarm_D";
    String CC_PRESENCE_ALARM = "vCCPresAlarm";
    /**
     * The _RST suffix marks a reset key, as in RESET_ALL "all_RST" and CC_TEXT_ALARM_RST below.
     */
    String CC_PRESENCE_ALARM_RST = "vCCPresAlarm_RST";
    String CC_LINE = "vCCPresAlarm_L";

    String CC_RESET = "ccReset";
    String CC_PARSER_TYPE = "ccParserType";
    String CC_DETECT = "vCCPresAlarm_M";
    String CC_DETECT_TEXT = "vCCPresAlarm_Text";
    String CC_DETECT_NULL = "vCCPresAlarm_NULL";
    String CC_EXTRACT = "vCCExtract";

    /* CC ALARM*/
    String CC_PRESENCE_V = "vCCPres_V";
    /**
     * The text alarm keys reuse one base, "vCCTextAlarm", with the suffixes _E, _D, _ST and _RST.
     * Here _ST matches the status suffix used by the general alarm keys above.
     */
    String CC_TEXT_ALARM = "vCCTextAlarm";
    String CC_TEXT_ALARM_E = "vCCTextAlarm_E";
    String CC_TEXT_ALARM_D = "vCCTextAlarm_D";
    String CC_TEXT_ALARM_STATUS = "vCCTextAlarm_ST";
    String CC_TEXT_ALARM_RST = "vCCTextAlarm_RST";
    String TT_DETECT = "vTTPresAlarm_M";
    String TT_LINE = "vTTPresAlarm_L";

    String WSS_PRESENCE = "vWSSPres";
    String VITC_PRESENCE = "vVITCPres";
    String VITC_DETECT = "vVITCPres_M";
    String WSS_DETECT = "vWSSPres_M";
    String VITC_EXTRACT = "vVITCExtract";
    String WSS_EXTRACT = "vWSSExtract";
    String VITC_LINE = "vVITCLine";



    /**
    * Key for thumbnail
    */
    String THUMBNAIL_E = "vThumb_M"; // enable
    /**
     * These values equal the same-named constants in ThumbnailKeys, which this interface does not
     * extend. A class that implements both gets a compile error wherever it names one of these
     * fields without qualifying it.
     */
    String THUMBNAIL_F = "vThumb_F"; // format
    String THUMBNAIL_Q = "vThumb_Q"; // Quality
    String THUMBNAIL_R = "vThumb_R"; // Rate
    String THUMBNAIL_TS = "vThumb_TS"; // time stamp


    //ntsc, pal, palm, paln, secam detection
    String NTSC_WANTED = "vDetect_NTSC";
    String PAL_WANTED = "vDetect_PAL";
    String PALM_WANTED = "vDetect_PALM";
    String PALN_WANTED = "vDetect_PALN";
    String SECAM_WANTED = "vDetect_SECAM";
    /**
     * Unlike most keys here, this value is the constant's own name with no prefix, and
     * THUMBNAIL_EP below is the same.
     */
    String VBI_DATA = "VBI_DATA";

    /**
     * Thumbnail
     */
    String RTSP_STRING_THUMBNAIL = "rtspURL_Thumb"; // Rtsp
    String THUMBNAIL_EP = "THUMBNAIL_EP";


    /**
     * Only this stream key has a matching _INFO key in this interface.
     */
    String RTSP_STRING_LINE21 = "rtspURL_Line21"; // Rtsp
    String RTSP_STRING_LINE21_INFO = "rtspURL_Line21_INFO"; // Rtsp

    /**
     * Support for load factory
     */
    String LOAD_FACTORY = "dLoadFactory";

    String LOCAL_CONFIG = "dLocalConfig";

    /***
     * Status Alarm Error
     */
    String ALARM_ERROR_STATUS = "dAlarmErrStatus";
    String LINE_GRABBER_LINE = "vLineGrabberLine";
    String LINE_GRABBER_FIELD = "vLineGrabberField";
    String LINE_GRABBER_RATE = "vLineGrabberRate";
    String LINE_GRABBER_ENABLE = "vLineGrabberEnable";
    String RTSP_STRING_LINE_GRABBER = "rtspURL_LineGrabber";

    String VBI_WSS_DATA = "vWssData";

    /***
     * Product info
     */
    String SERIAL_NUMBER = "serialNumber";
    String RESTART_TH = "restart_TH";
}
