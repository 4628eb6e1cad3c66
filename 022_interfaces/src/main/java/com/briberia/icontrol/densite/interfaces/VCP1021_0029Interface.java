/*
 * Defines the string keys that callers use to name limits, alarms, data extraction, thumbnail and
 * line-grabber streams, and stored profiles, and holds constants only. Through its three parent
 * interfaces an implementing class also sees their keys. The limit and detection keys come in
 * pairs, a setting key and a status key with "_ST" appended. Many strings equal those in
 * SCP1121_0031Interface, so code matching by value treats both alike. PROFILES_LIST gives six
 * profile ids in a fixed order.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.MTProfileData;

/**
 * As in SCP1121_0031Interface, a field declared here hides any same-named field inherited from the
 * three parents.
 */
public interface VCP1021_0029Interface extends LatchProcessingKeys, IP_SCOPE_KEYS, TAKE_CONTROL_KEYS {

	/**
	 * The seventeen keys from here through SIGNAL_PRESENCE each have a status twin below, listed
	 * in the same order.
	 */
	public static final  String BLACK_LIMIT_MIN = "vBlackLimitMin";
	public static final  String COMP_LIMIT_MAX = "vCompLimitMax";
	public static final  String COMP_LIMIT_MIN = "vCompLimitMin";
	public static final  String BURST_LIMIT_MAX = "vBurstLimitMax";
	public static final  String BURST_LIMIT_MIN = "vBurstLimitMin";
	public static final  String SYNC_NOISE = "vSyncNoise";
	public static final  String SYNC_LIMIT_MAX = "vSyncLimitMax";
	public static final  String SYNC_LIMIT_MIN = "vSyncLimitMin";
	public static final  String BLACK_DETECTION = "vBlackDet";
	public static final  String FREEZE_DETECTION = "vFreezeDet";
	public static final  String CHROMA_LIMIT_MAX = "vChromaMax";
	public static final  String APL_LIMIT_MAX = "vAplMax";
	public static final  String APL_LIMIT_MIN = "vAplMin";
	public static final  String LUMA_MAX = "vLumaMax";
	public static final  String LUMA_MIN = "vLumaMin";
	public static final  String WHITE_LIMIT_MAX = "vWhiteLimitMax";
	public static final  String SIGNAL_PRESENCE = "vSigPres";
	/**
	 * Each status key is its setting key's value plus "_ST", as "vBlackLimitMin" and
	 * "vBlackLimitMin_ST". Keeping the two lists the same length means adding any new key to both.
	 */
	public static final  String BLACK_LIMIT_MIN_STATUS = "vBlackLimitMin_ST";
	public static final  String COMP_LIMIT_MAX_STATUS = "vCompLimitMax_ST";
	public static final  String COMP_LIMIT_MIN_STATUS = "vCompLimitMin_ST";
	public static final  String BURST_LIMIT_MAX_STATUS = "vBurstLimitMax_ST";
	public static final  String BURST_LIMIT_MIN_STATUS = "vBurstLimitMin_ST";
	public static final  String SYNC_NOISE_STATUS = "vSyncNoise_ST";
	public static final  String SYNC_LIMIT_MAX_STATUS = "vSyncLimitMax_ST";
	public static final  String SYNC_LIMIT_MIN_STATUS = "vSyncLimitMin_ST";
	public static final  String BLACK_DETECTION_STATUS = "vBlackDet_ST";
	public static final  String FREEZE_DETECTION_STATUS = "vFreezeDet_ST";
	public static final  String CHROMA_LIMIT_MAX_STATUS = "vChromaMax_ST";
	public static final  String APL_LIMIT_MAX_STATUS = "vAplMax_ST";
	public static final  String APL_LIMIT_MIN_STATUS = "vAplMin_ST";
	public static final  String LUMA_MAX_STATUS = "vLumaMax_ST";
	public static final  String LUMA_MIN_STATUS = "vLumaMin_ST";
	public static final  String WHITE_LIMIT_MAX_STATUS = "vWhiteLimitMax_ST";
	public static final  String SIGNAL_PRESENCE_STATUS = "vSigPres_ST";

	/**
	 * Same string as RESET_ALL in SCP1121_0031Interface.
	 */
	public static final  String RESET_ALL = "all_RST";

	public static final  String REAR_TYPE = "dRearType";
	public static final  String INPUT_STATUS = "avStatusIn";
	public static final  String VID_PRESENCE = "vPresIn";
	public static final  String SAVE_IN_USER = "dsave_USER";
	public static final  String LOAD_STUDIO = "dloadStudio";
	public static final  String LOAD_BROADCAST = "dloadSat";
	public static final  String LOAD_SATELLITE = "dloadBroadcast";
	public static final  String LOAD_USER1 = "dload_USER1";
	public static final  String LOAD_USER2 = "dload_USER2";
	public static final  String LOAD_USER3 = "dload_USER3";
	public static final  String LOAD_USER4 = "dload_USER4";
	public static final  String LOAD_USER5 = "dload_USER5";
	

	public static final  String CC_PRESENCE = "vCCPres";
	public static final  String CC_PRESENCE_D = "vCCPresAlarm_D";
	/**
	 * This key is "vCCPresAlarm", the value SCP1121_0031Interface names CC_TEXT_ALARM, while
	 * CC_TEXT_ALARM here is "vCCTextAlarm". Compare values, not names, across the two.
	 */
	public static final  String CC_PRESENCE_ALARM = "vCCPresAlarm";
	public static final  String CC_PRESENCE_ALARM_RST = "vCCPresAlarm_RST";    
	public static final  String CC_LINE = "vCCPresAlarm_L";
	public static final  String CC_RESET = "ccReset";
	public static final  String CC_PARSER_TYPE="ccParserType";
	public static final  String CC_DETECT = "vCCPresAlarm_M";
	public static final  String CC_DETECT_TEXT = "vCCPresAlarm_Text";
	public static final  String CC_DETECT_NULL = "vCCPresAlarm_NULL";
	public static final  String CC_EXTRACT = "vCCExtract";
	public static final  String CC_PRESENCE_V = "vCCPres_V";
	/**
	 * The text-alarm family uses "vCCTextAlarm" as its stem, with _E, _D, _ST and _RST suffixes
	 * for the related keys.
	 */
	public static final  String CC_TEXT_ALARM = "vCCTextAlarm";
	public static final  String CC_TEXT_ALARM_E = "vCCTextAlarm_E";
	public static final  String CC_TEXT_ALARM_D = "vCCTextAlarm_D";
	public static final  String CC_TEXT_ALARM_STATUS = "vCCTextAlarm_ST";
	public static final  String CC_TEXT_ALARM_RST = "vCCTextAlarm_RST";

	public static final  String TT_DETECT = "vTTPresAlarm_M";
	public static final  String TT_LINE = "vTTPresAlarm_L";
	public static final  String WSS_PRESENCE = "vWSSPres";
	public static final  String VITC_PRESENCE = "vVITCPres";
	public static final  String VITC_DETECT = "vVITCPres_M";
	public static final  String WSS_DETECT = "vWSSPres_M";
	public static final  String VITC_EXTRACT = "vVITCExtract";
	public static final  String WSS_EXTRACT = "vWSSExtract";
	public static final  String VITC_LINE = "vVITCLine";
	public static final  String THUMBNAIL_E = "vThumb_M";
	public static final  String THUMBNAIL_F = "vThumb_F";
	public static final  String THUMBNAIL_Q = "vThumb_Q";
	public static final  String THUMBNAIL_R = "vThumb_R";
	public static final  String THUMBNAIL_TS = "vThumb_TS";

	/**
	 * These five share the "vDetect_" prefix with the 525 and 625 keys in SCP1121_0031Interface.
	 */
	public static final  String NTSC_WANTED = "vDetect_NTSC";
	public static final  String PAL_WANTED = "vDetect_PAL";
	public static final  String PALM_WANTED = "vDetect_PALM";
	public static final  String PALN_WANTED = "vDetect_PALN";
	public static final  String SECAM_WANTED = "vDetect_SECAM";

	public static final  String VBI_DATA = "VBI_DATA";

	public static final  String RTSP_STRING_THUMBNAIL = "rtspURL_Thumb";
	/**
	 * Unlike the prefixed keys, this value equals the constant's own name, as VBI_DATA does.
	 */
	public static final  String THUMBNAIL_EP = "THUMBNAIL_EP";



	public static final  String RTSP_STRING_LINE21 = "rtspURL_Line21";
	public static final  String RTSP_STRING_LINE21_INFO = "rtspURL_Line21_INFO";
	public static final  String LOAD_FACTORY = "dLoadFactory";
	public static final  String LOCAL_CONFIG = "dLocalConfig";
	public static final  String ALARM_ERROR_STATUS = "dAlarmErrStatus";

    //line grabber
	public static final  String LINE_GRABBER_LINE = "vLineGrabberLine";
	/**
	 * Besides the line, rate, enable and stream keys shared with SCP1121_0031Interface, this block
	 * adds LINE_GRABBER_FIELD.
	 */
	public static final  String LINE_GRABBER_FIELD = "vLineGrabberField";
	public static final  String LINE_GRABBER_RATE = "vLineGrabberRate";
	public static final  String LINE_GRABBER_ENABLE = "vLineGrabberEnable";
	public static final  String RTSP_STRING_LINE_GRABBER = "rtspURL_LineGrabber";
	public static final  String VBI_WSS_DATA= "vWssData";

	public static final  String SERIAL_NUMBER = "serialNumber";

	public static final  String RESTART_TH = "restart_TH";

    /**
     * Same six profile ids, in the same order as SCP1121_0031Interface.PROFILES_LIST, but a
     * separate array. final fixes only the reference, so its elements can still be reassigned.
     */
    public static final Integer[] PROFILES_LIST = {
		MTProfileData.CURRENT_PROFILE,
		MTProfileData.USER1_PROFILE,
		MTProfileData.USER2_PROFILE,
		MTProfileData.USER3_PROFILE,
		MTProfileData.USER4_PROFILE,
		MTProfileData.USER5_PROFILE
    };

}
