/*
 * Defines the string keys and integer slot numbers that callers use to name parameters, alarms,
 * streams and stored profiles, and holds constants only, with no logic. Because it extends
 * LatchProcessingKeys, IP_SCOPE_KEYS and TAKE_CONTROL_KEYS, a class implementing it sees the
 * parents' keys as well as its own. Many values match VCP1021_0029Interface letter for letter, so
 * code that matches on the string treats both alike, but a few same-named constants carry
 * different strings in the two. The thirty _IDX numbers form a separate index space from 0 to 29,
 * and PROFILES_LIST fixes the order of six profile ids.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.MTProfileData;

/**
 * Interface fields are implicitly public static final, so the modifiers below add nothing, and a
 * field declared here hides any same-named field from the three parent interfaces.
 */
public interface SCP1121_0031Interface extends LatchProcessingKeys, IP_SCOPE_KEYS, TAKE_CONTROL_KEYS {
	/**
	 * Only the string value reaches other code. Renaming a constant leaves the key unchanged,
	 * while editing a value changes what every lookup by that string finds. Video-named keys in
	 * this block all start with "v".
	 */
	public static final  String SIGNAL_PRESENCE = "vSigPres";
	public static final  String FREEZE_DETECTION = "vFreezeDet";
	public static final  String CHROMA_LIMIT_MAX = "vChromaMax";
	public static final  String APL_LIMIT_MAX = "vAplMax";
	public static final  String APL_LIMIT_MIN = "vAplMin";
	public static final  String LUMA_MAX = "vLumaMax";
	public static final  String LUMA_MIN = "vLumaMin";
	public static final  String WHITE_LIMIT_MAX = "vWhiteLimitMax";
	public static final  String BLACK_LIMIT_MIN = "vBlackLimitMin";
	public static final  String ANC_EDH_DETECTION = "vEDH_Det";
	public static final  String AP_DETECTION = "vAP_Det";
	public static final  String FF_DETECTION = "vFF_Det";
	public static final  String TRS_DETECTION = "vTRS";
	public static final  String BLACK_DETECTION = "vBlackDet";

	/**
	 * Audio keys start with "a" and come in channel 1 and channel 2 pairs that differ only in the
	 * digit, as in "aChan1_sil" and "aChan2_sil".
	 */
	public static final  String AUD_CHANNEL1_SILENCE = "aChan1_sil";
	public static final  String AUD_CHANNEL2_SILENCE = "aChan2_sil";

	public static final  String AUD_CHANNEL1_MXLVL = "aChan1_mxLvl";
	public static final  String AUD_CHANNEL2_MXLVL = "aChan2_mxLvl";
	public static final  String AUD_CHANNEL1_MNLVL = "aChan1_mnLvl";
	public static final  String AUD_CHANNEL2_MNLVL = "aChan2_mnLvl";
	public static final  String AUD_CHANNEL1_OVLD = "aChan1_ovld";
	public static final  String AUD_CHANNEL2_OVLD = "aChan2_ovld";
	public static final  String AUD_PHASE = "aPhase";
	public static final  String AUD_STWIDTH = "aStWidth";
	public static final  String AUD_CHANNEL1_MNDYNA = "aChan1_mnDyna";
	public static final  String AUD_CHANNEL2_MNDYNA = "aChan2_mnDyna";
	public static final  String AUD_CHANNEL1_SLICING = "aChan1_slicing";
	public static final  String AUD_CHANNEL2_SLICING = "aChan2_slicing";
	public static final  String AUD_LOCK_CHANNELS = "aChanLock";

	/**
	 * Same string as RESET_ALL in VCP1021_0029Interface.
	 */
	public static final  String RESET_ALL = "all_RST";

	/**
	 * These rear-type, input-status and save/load values are identical to the same-named keys in
	 * VCP1021_0029Interface.
	 */
	public static final  String REAR_TYPE = "dRearType";
	public static final  String INPUT_STATUS = "avStatusIn";
	public static final  String VID_PRESENCE = "vPresIn";
	public static final  String SAVE_IN_USER = "dsave_USER";
	public static final  String LOAD_STUDIO = "dloadStudio";
	public static final  String LOAD_USER1 = "dload_USER1";
	public static final  String LOAD_USER2 = "dload_USER2";
	public static final  String LOAD_USER3 = "dload_USER3";
	public static final  String LOAD_USER4 = "dload_USER4";
	public static final  String LOAD_USER5 = "dload_USER5";

	/**
	 * Each _INFO key in this file is its base key's value with "_INFO" appended, so
	 * "vCCPresAlarm_M" becomes "vCCPresAlarm_M_INFO", and "vCCValidity_D" becomes
	 * "vCCValidity_D_INFO".
	 */
	public static final  String CC_DETECT = "vCCPresAlarm_M";
	public static final  String CC_DETECT_INFO = "vCCPresAlarm_M_INFO";
	public static final  String VITC_DETECT = "vVITCPres_M";

	public static final  String WSS_DETECT = "vWSSPres_M";
	public static final  String VLI_DETECT = "vVLIPres_M";

	public static final  String CC_EXTRACT = "vCCExtract";
	public static final  String VITC_EXTRACT = "vVITCExtract";
	public static final  String WSS_EXTRACT = "vWSSExtract";
	public static final  String VLI_EXTRACT = "vVLIExtract";
	public static final  String VITC_LINE = "vVITCLine";

	public static final  String CC_PRESENCE = "vCCPres";
	public static final  String CC_PRESENCE_INFO = "vCCPres_INFO";
	public static final  String VLI_PRESENCE = "vVLIPres";
	public static final  String WSS_PRESENCE = "vWSSPres";
	public static final  String VITC_PRESENCE = "vVITCPres";

	public static final  String VBI_DATA = "VBI_DATA";

		//thumbnail
	public static final  String THUMBNAIL_E = "vThumb_M";
	/**
	 * The E key above resolves to "vThumb_M", so a search for "vThumb_E" finds nothing. The E, F,
	 * Q, R and TS values and RTSP_STRING_THUMBNAIL equal the same-named constants in
	 * ThumbnailKeys.
	 */
	public static final  String THUMBNAIL_F = "vThumb_F";
	public static final  String THUMBNAIL_Q = "vThumb_Q";
	public static final  String THUMBNAIL_R = "vThumb_R";
	public static final  String THUMBNAIL_TS = "vThumb_TS";
	public static final  String THUMBNAIL_ASPECT_RATIO = "vThumb_AR";
	public static final  String THUMBNAIL_ASPECT_RATIO_INFO = "vThumb_AR_INFO";

    public static final  String RTSP_STRING_THUMBNAIL = "rtspURL_Thumb";

	public static final  String LOAD_FACTORY = "dLoadFactory";
	public static final  String LOCAL_CONFIG = "dLocalConfig";
	public static final  String ALARM_ERROR_STATUS = "dAlarmErrStatus";

	/**
	 * This key resolves to "vCCPresAlarm", the value VCP1021_0029Interface names
	 * CC_PRESENCE_ALARM, while that interface's CC_TEXT_ALARM is "vCCTextAlarm". Code shared
	 * between the two must compare values, not constant names.
	 */
	public static final  String CC_TEXT_ALARM = "vCCPresAlarm";
	public static final  String CC_TEXT_ALARM_INFO = "vCCPresAlarm_INFO";
	public static final  String CC_TEXT_ALARM_RST = "vCCTextAlarm_RST";
	public static final  String CC_TEXT_ALARM_D = "vCCTextAlarm_D";
	public static final  String CC_TEXT_ALARM_D_INFO = "vCCTextAlarm_D_INFO";
	/**
	 * These two hold readable text containing spaces rather than a prefixed key, so they fall
	 * outside the v/a/d prefix pattern of the other strings.
	 */
	public static final  String CC_VALIDITY_TXT = "CC Validity";
	public static final  String CC_TEXT_TXT = "Closed Captions";
	public static final  String CC_VALIDITY_IMMEDIATE = "vCCValidityImmediate";
	public static final String CC_VALIDITY_IMMEDIATE_INFO = "vCCValidityImmediate_INFO";
	public static final  String CC_VALIDITY = "vCCValidity";
	public static final String CC_VALIDITY_INFO = "vCCValidity_INFO";
	public static final  String CC_VALIDITY_D = "vCCValidity_D";
	public static final  String CC_VALIDITY_D_INFO = "vCCValidity_D_INFO";
	public static final  String CC_VALIDITY_RST = "vCCValidity_RST";

	public static final  String CC_RESET = "ccReset";
	public static final  String CC_PARSER_TYPE = "ccParserType";

		//Audio meter
	public static final  String METER_ENABLED = "aMeter_E";
	public static final  String METER_PRIORITY = "aMeter_priority";
	public static final  String METER_FREQUENCY = "aMeter_freq";

		//Audio stream
	public static final  String STREAM_ENABLED = "aStream_E";
	public static final  String STREAM_PRIORITY = "aStream_priority";
	public static final  String STREAM_MODE = "aMeter_mode";
	public static final  String STREAM_FREQUENCY = "aStream_freq";
	public static final  String STREAM_QUALITY = "aMeter_quality";
    public static final  String RTSP_STRING_AUDIO = "rtspURL_Audio";
    public static final  String AUD_CHSTATUS_VALIDITY = "aChStatusValidity" ;

	/**
	 * The AES 1 block has twelve keys and the AES 2 block repeats them in the same order, changing
	 * only the digit in each string. Keeping the blocks parallel means adding any new key to both.
	 */
	public static final  String AUD_FORMAT_AES_1 = "aFormatAES1";
	public static final  String AUD_DATA_TYPE_AES_1 = "aAES1DataType";
	public static final  String AUD_EMPHASIS_AES_1 = "aEmphAES1";
	public static final  String AUD_LOCK_AES_1 = "aAES1Lock";
	public static final  String AUD_INPUT_SAMPLE_RATE_AES_1 = "aSampleRateInAES1";
	public static final  String AUD_Mode_Data_AES_1 = "aModeDataAES1";
	public static final  String AUD_USER_BITS_AES_1 = "aAES1UserBits";
	public static final  String AUD_AUX_BITS_USE_AES_1 = "aAES1AuxBitsUse";
	public static final  String AUD_WORD_LEN_AES_1 = "aWordLenAES1";
	public static final  String AUD_REF_STATUS_AES_1 = "aAES1RefStatus";
	public static final  String AUD_SOURCE_AES_1 = "aAES1Source";
	public static final  String AUD_DESTINATION_AES_1 = "aAES1Dest";

	public static final  String AUD_FORMAT_AES_2 = "aFormatAES2";
	public static final  String AUD_DATA_TYPE_AES_2 = "aAES2DataType";
	public static final  String AUD_EMPHASIS_AES_2 = "aEmphAES2";
	public static final  String AUD_LOCK_AES_2 = "aAES2Lock";
	public static final  String AUD_INPUT_SAMPLE_RATE_AES_2 = "aSampleRateInAES2";
	public static final  String AUD_Mode_Data_AES_2 = "aModeDataAES2";
	public static final  String AUD_USER_BITS_AES_2 = "aAES2UserBits";
	public static final  String AUD_AUX_BITS_USE_AES_2 = "aAES2AuxBitsUse";
	public static final  String AUD_WORD_LEN_AES_2 = "aWordLenAES2";
	public static final  String AUD_REF_STATUS_AES_2 = "aAES2RefStatus";
	public static final  String AUD_SOURCE_AES_2 = "aAES2Source";
	public static final  String AUD_DESTINATION_AES_2 = "aAES2Dest";


	/**
	 * Detection and presence keys each run from 1 to 8, one per AES input, whereas the detailed
	 * format keys above exist only for inputs 1 and 2.
	 */
	public static final  String AUD_DETECT_AES1 = "aAES1Det";
	public static final  String AUD_DETECT_AES2 = "aAES2Det";
	public static final  String AUD_DETECT_AES3 = "aAES3Det";
	public static final  String AUD_DETECT_AES4 = "aAES4Det";
	public static final  String AUD_DETECT_AES5 = "aAES5Det";
	public static final  String AUD_DETECT_AES6 = "aAES6Det";
	public static final  String AUD_DETECT_AES7 = "aAES7Det";
	public static final  String AUD_DETECT_AES8 = "aAES8Det";

	public static final  String AUD_SELECTED_AES = "aAESSel";
	public static final  String AUD_PRESENCE_AES1 = "aAES1Pres";
	public static final  String AUD_PRESENCE_AES2 = "aAES2Pres";
	public static final  String AUD_PRESENCE_AES3 = "aAES3Pres";
	public static final  String AUD_PRESENCE_AES4 = "aAES4Pres";
	public static final  String AUD_PRESENCE_AES5 = "aAES5Pres";
	public static final  String AUD_PRESENCE_AES6 = "aAES6Pres";
	public static final  String AUD_PRESENCE_AES7 = "aAES7Pres";
	public static final  String AUD_PRESENCE_AES8 = "aAES8Pres";

	/**
	 * Both share the "vDetect_" prefix used by the five standard keys in VCP1021_0029Interface.
	 */
	public static final  String VID_DETECT_525 = "vDetect_525";
	public static final  String VID_DETECT_625 = "vDetect_625";

	public static final  String VBI_WSS_DATA = "vWssData";
	public static final  String VBI_VLI_DATA = "vVliData";

	public static final  String RTSP_STRING_LINE_GRABBER = "rtspURL_LineGrabber";
	public static final  String LINE_GRABBER_LINE = "vLineGrabberLine";
	public static final  String LINE_GRABBER_RATE = "vLineGrabberRate";
	public static final  String LINE_GRABBER_ENABLE = "vLineGrabberEnable";

	public static final  String AES_SELECTION_ERROR = "dAesSelErr";
	public static final  String WSS_ASPECT_RATIO = "wssAspectRatio";

	public static final  String RESTART_STREAM = "restartStream";
	/**
	 * Slot numbers run from 0 to 29 with no gaps or repeats, so an array of length 30 holds one
	 * entry per slot. For example, BLACK_LIMIT_MIN_IDX picks element 0 and CC_VAL_PRESENCE_IDX
	 * element 29. Their order differs from that of the string keys above, so a slot cannot be read
	 * off a key's position in the file.
	 */
	public static final  int BLACK_LIMIT_MIN_IDX = 0;
	public static final  int WHITE_LIMIT_MAX_IDX = 1;
	public static final  int LUMA_MIN_IDX = 2;
	public static final  int LUMA_MAX_IDX = 3;
	public static final  int APL_LIMIT_MIN_IDX = 4;
	public static final  int APL_LIMIT_MAX_IDX = 5;
	public static final  int CHROMA_LIMIT_MAX_IDX = 6;
	public static final  int FREEZE_DETECTION_IDX = 7;
	public static final  int BLACK_DETECTION_IDX = 8;
	/**
	 * Slots 9 to 20 pair channel 1 and channel 2 for each audio check, so each channel-2 slot is
	 * its channel-1 slot plus one, for example MXLVL 11 and 12. Phase and stereo width take the
	 * single slots 21 and 22.
	 */
	public static final  int AUD_CHANNEL1_OVLD_IDX = 9;
	public static final  int AUD_CHANNEL2_OVLD_IDX = 10;
	public static final  int AUD_CHANNEL1_MXLVL_IDX = 11;
	public static final  int AUD_CHANNEL2_MXLVL_IDX = 12;
	public static final  int AUD_CHANNEL1_MNLVL_IDX = 13;
	public static final  int AUD_CHANNEL2_MNLVL_IDX = 14;
	public static final  int AUD_CHANNEL1_SILENCE_IDX = 15;
	public static final  int AUD_CHANNEL2_SILENCE_IDX = 16;
	public static final  int AUD_CHANNEL1_MNDYNA_IDX = 17;
	public static final  int AUD_CHANNEL2_MNDYNA_IDX = 18;
	public static final  int AUD_CHANNEL1_SLICING_IDX = 19;
	public static final  int AUD_CHANNEL2_SLICING_IDX = 20;
	public static final  int AUD_PHASE_IDX = 21;
	public static final  int AUD_STWIDTH_IDX = 22;
	public static final  int SIGNAL_PRESENCE_IDX = 23;
	public static final  int TRS_DETECTION_IDX = 24;
	public static final  int FF_DETECTION_IDX = 25;
	public static final  int AP_DETECTION_IDX = 26;
	public static final  int ANC_EDH_DETECTION_IDX = 27;
	public static final  int CC_PRESENCE_IDX = 28;
	public static final  int CC_VAL_PRESENCE_IDX = 29;

	public static final  String SERIAL_NUMBER = "serialNumber";

	public static final  String RESTART_TH = "restart_TH";

	/**
	 * Same line-21 stream keys as in VCP1021_0029Interface.
	 */
	public static final  String RTSP_STRING_LINE21 = "rtspURL_Line21";
	public static final  String RTSP_STRING_LINE21_INFO = "rtspURL_Line21_INFO";

    /**
     * Six profile ids in fixed order, current first, then user 1 to 5 to line up with LOAD_USER1
     * to LOAD_USER5. The array is built once when the interface is initialized from MTProfileData
     * constants. final fixes only the reference, so its elements can still be reassigned, and any
     * such change is seen by every reader.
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
