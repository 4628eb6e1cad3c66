/*
 * Gathers the state keys for this scope card as constants, together with the keys of the three
 * interfaces it extends. They cover video limits and detections, per-channel audio measures, load
 * and save, VBI detection and extraction, thumbnails, meter and stream settings, and AES channel
 * status. Most keys come singly, and a few carry an _INFO partner with that suffix appended. The
 * _IDX integers give fixed positions 0 to 29 in the status field alarm string, and their order
 * differs from the order in which the matching keys are declared. Values shared with other
 * interfaces here, such as dRearType, make those names ambiguous unless qualified.
 */
package com.briberia.icontrol.densite.interfaces;

public interface SCP1121_0031Interface 
	extends LatchProcessingKeys, IP_SCOPE_KEYS,TAKE_CONTROL_KEYS {
	
	
	// scope interface
	public static final String 	SIGNAL_PRESENCE		= "vSigPres";
	/**
	 * Each video alarm key from here to vBlackDet has an _IDX position below with the same name
	 * stem, for example FREEZE_DETECTION at 7 and TRS_DETECTION at 24; SIGNAL_PRESENCE above sits
	 * at 23.
	 */
	public static final String 	FREEZE_DETECTION	= "vFreezeDet";
	public static final String 	CHROMA_LIMIT_MAX	= "vChromaMax";
	public static final String 	APL_LIMIT_MAX		= "vAplMax";
	public static final String 	APL_LIMIT_MIN		= "vAplMin";		
	public static final String 	LUMA_MAX			= "vLumaMax";
	public static final String 	LUMA_MIN			= "vLumaMin";
	public static final String 	WHITE_LIMIT_MAX		= "vWhiteLimitMax";
	public static final String 	BLACK_LIMIT_MIN		= "vBlackLimitMin";
	public static final String 	ANC_EDH_DETECTION	= "vEDH_Det";
	public static final String 	AP_DETECTION		= "vAP_Det";	
	public static final String 	FF_DETECTION		= "vFF_Det";
	public static final String 	TRS_DETECTION		= "vTRS";
	
	public static final String 	BLACK_DETECTION		= "vBlackDet";	
	
	/**
	 * Channel keys come in pairs for 1 and 2 that differ only in the digit after aChan. Silence,
	 * max level, min level, overload, min dyna and slicing, along with aPhase and aStWidth, have
	 * _IDX positions from 9 to 22. aChanLock and all_RST have no position.
	 */
	public static final String 	AUD_CHANNEL1_SILENCE= "aChan1_sil";
	public static final String 	AUD_CHANNEL2_SILENCE= "aChan2_sil";
	public static final String 	AUD_CHANNEL1_MXLVL	= "aChan1_mxLvl";
	public static final String 	AUD_CHANNEL2_MXLVL	= "aChan2_mxLvl";
	public static final String 	AUD_CHANNEL1_MNLVL	= "aChan1_mnLvl";
	public static final String 	AUD_CHANNEL2_MNLVL	= "aChan2_mnLvl";
	public static final String 	AUD_CHANNEL1_OVLD	= "aChan1_ovld";
	public static final String 	AUD_CHANNEL2_OVLD	= "aChan2_ovld";
	public static final String 	AUD_PHASE			= "aPhase";
	public static final String 	AUD_STWIDTH			= "aStWidth";
	public static final String 	AUD_CHANNEL1_MNDYNA= "aChan1_mnDyna";
	public static final String 	AUD_CHANNEL2_MNDYNA= "aChan2_mnDyna";
	public static final String AUD_CHANNEL1_SLICING	= "aChan1_slicing";
	public static final String AUD_CHANNEL2_SLICING	= "aChan2_slicing";
	public static final String 	AUD_LOCK_CHANNELS	= "aChanLock";
	public static final String 	RESET_ALL			= "all_RST";
		
	public static final String  REAR_TYPE			= "dRearType";
	public static final String	INPUT_STATUS		= "avStatusIn";
	
	public static final String  VID_PRESENCE		= "vPresIn";
	
		
	/**
	 * One save key and six load keys, dloadStudio and dload_USER1 to dload_USER5; there is no
	 * array, so a user number from 1 to 5 has to be mapped to its constant explicitly.
	 */
	public static final String SAVE_IN_USER			= "dsave_USER";
	public static final String LOAD_STUDIO			= "dloadStudio";
	public static final String LOAD_USER1			= "dload_USER1";
	public static final String LOAD_USER2			= "dload_USER2";
	public static final String LOAD_USER3			= "dload_USER3";
	public static final String LOAD_USER4			= "dload_USER4";
	public static final String LOAD_USER5			= "dload_USER5";
	
	/**
	 * The VITC, WSS and VLI detect values are the matching presence values further down with _M
	 * added, while the CC one is vCCPresAlarm, the CC_TEXT_ALARM value, with _M added, so dropping
	 * the suffix gives a different existing key.
	 */
	public static final String CC_DETECT			= "vCCPresAlarm_M";
	public static final String CC_DETECT_INFO		= "vCCPresAlarm_M_INFO";
	public static final String VITC_DETECT			= "vVITCPres_M";
	public static final String WSS_DETECT			= "vWSSPres_M";	
	public static final String VLI_DETECT			= "vVLIPres_M";
	
	
	public static final String CC_EXTRACT			= "vCCExtract";
	public static final String VITC_EXTRACT			= "vVITCExtract";
	public static final String WSS_EXTRACT			= "vWSSExtract";
	public static final String VLI_EXTRACT			= "vVLIExtract";
		
	public static final String VITC_LINE			= "vVITCLine";	
	
	/**
	 * CC_PRESENCE has the _IDX position 28; VBI_DATA is the one value in this group without a
	 * lowercase prefix, being identical to its own name.
	 */
	public static final String CC_PRESENCE			= "vCCPres";
	public static final String CC_PRESENCE_INFO		= "vCCPres_INFO";
	public static final String VLI_PRESENCE			= "vVLIPres";
	public static final String WSS_PRESENCE			= "vWSSPres";
	public static final String VITC_PRESENCE		= "vVITCPres";
	public static final String VBI_DATA				= "VBI_DATA";
	
	
	/**
	 * The letter in each name matches the value's suffix except for THUMBNAIL_E, whose value ends
	 * in _M, so a value cannot be derived from a name by pattern.
	 */
	public static final String THUMBNAIL_E			= "vThumb_M";
	public static final String THUMBNAIL_F			= "vThumb_F";
	public static final String THUMBNAIL_Q			= "vThumb_Q";
	public static final String THUMBNAIL_R			= "vThumb_R";
	public static final String THUMBNAIL_TS			= "vThumb_TS";
	public static final String THUMBNAIL_ASPECT_RATIO	= "vThumb_AR";
	public static final String THUMBNAIL_ASPECT_RATIO_INFO	= "vThumb_AR_INFO";
	public static final String RTSP_STRING_THUMBNAIL= "rtspURL_Thumb";
	/**
	 * These repeat dLoadFactory and dLocalConfig from the other interfaces here; a class that
	 * implements this and one of those must qualify either name.
	 */
	public static final String LOAD_FACTORY 		= "dLoadFactory";
	public static final String LOCAL_CONFIG			= "dLocalConfig";
	public static final String ALARM_ERROR_STATUS			= "dAlarmErrStatus";	
	
	public static final String CC_TEXT_ALARM			= "vCCPresAlarm";
	public static final String CC_TEXT_ALARM_INFO		= "vCCPresAlarm_INFO";
	public static final String CC_TEXT_ALARM_RST		= "vCCTextAlarm_RST";
	public static final String CC_TEXT_ALARM_D			= "vCCTextAlarm_D";
	public static final String CC_TEXT_ALARM_D_INFO		= "vCCTextAlarm_D_INFO";
	
	/**
	 * Plain text labels with spaces and capitals, not keys; they match only text that is
	 * identical, case included.
	 */
	public static final String CC_VALIDITY_TXT			= "CC Validity";
	public static final String CC_TEXT_TXT				= "Close Caption";	

	
	/**
	 * Each CC validity key has an _INFO partner except vCCValidity_RST; the three keyed forms are
	 * immediate, plain and _D.
	 */
	public static final String CC_VALIDITY_IMMEDIATE		= "vCCValidityImmediate";
	public static final String CC_VALIDITY_IMMEDIATE_INFO	= "vCCValidityImmediate_INFO";
	public static final String CC_VALIDITY					= "vCCValidity";
	public static final String CC_VALIDITY_INFO				= "vCCValidity_INFO";
	public static final String CC_VALIDITY_D				= "vCCValidity_D";
	public static final String CC_VALIDITY_D_INFO			= "vCCValidity_D_INFO";
	public static final String CC_VALIDITY_RST				= "vCCValidity_RST";
	
	public static final String CC_RESET					= "ccReset";	
	public static final String CC_PARSER_TYPE			= "ccParserType";
	
	
	/**
	 * STREAM_MODE and STREAM_QUALITY take values that start with aMeter_, not aStream_, so
	 * grouping keys by value prefix puts them with the meter keys.
	 */
	public static final String METER_ENABLED			= "aMeter_E";
	public static final String METER_PRIORITY			= "aMeter_priority";
	public static final String METER_FREQUENCY			= "aMeter_freq";	
	public static final String STREAM_ENABLED			= "aStream_E";
	public static final String STREAM_PRIORITY			= "aStream_priority";	
	public static final String STREAM_MODE				= "aMeter_mode";	
	public static final String STREAM_FREQUENCY			= "aStream_freq";
	public static final String STREAM_QUALITY			= "aMeter_quality";
	public static final String RTSP_STRING_AUDIO		= "rtspURL_Audio";
	public static final String AUD_CHSTATUS_VALIDITY	= "aChStatusValidity";
	
	
		
	
		/**
		 * The twelve AES 1 keys and the twelve AES 2 keys below are declared in the same order and
		 * differ only in the digit, so entry k of one block pairs with entry k of the other, for
		 * example aAES1Lock with aAES2Lock.
		 */
		public static final String AUD_FORMAT_AES_1		= "aFormatAES1";
		public static final String AUD_DATA_TYPE_AES_1	= "aAES1DataType";
		public static final String AUD_EMPHASIS_AES_1	= "aEmphAES1";
		public static final String AUD_LOCK_AES_1		= "aAES1Lock";
		public static final String AUD_INPUT_SAMPLE_RATE_AES_1	= "aSampleRateInAES1";
		public static final String AUD_Mode_Data_AES_1	= "aModeDataAES1";
		public static final String AUD_USER_BITS_AES_1	= "aAES1UserBits";
		public static final String AUD_AUX_BITS_USE_AES_1	= "aAES1AuxBitsUse";
		public static final String AUD_WORD_LEN_AES_1	= "aWordLenAES1";
		public static final String AUD_REF_STATUS_AES_1	= "aAES1RefStatus";
		public static final String AUD_SOURCE_AES_1		= "aAES1Source";
		public static final String AUD_DESTINATION_AES_1= "aAES1Dest";

		public static final String AUD_FORMAT_AES_2		= "aFormatAES2";
		public static final String AUD_DATA_TYPE_AES_2	= "aAES2DataType";
		public static final String AUD_EMPHASIS_AES_2	= "aEmphAES2";
		public static final String AUD_LOCK_AES_2		= "aAES2Lock";
		public static final String AUD_INPUT_SAMPLE_RATE_AES_2	= "aSampleRateInAES2";
		public static final String AUD_Mode_Data_AES_2	= "aModeDataAES2";
		public static final String AUD_USER_BITS_AES_2	= "aAES2UserBits";
		public static final String AUD_AUX_BITS_USE_AES_2	= "aAES2AuxBitsUse";
		public static final String AUD_WORD_LEN_AES_2	= "aWordLenAES2";
		public static final String AUD_REF_STATUS_AES_2	= "aAES2RefStatus";
		public static final String AUD_SOURCE_AES_2		= "aAES2Source";
		public static final String AUD_DESTINATION_AES_2= "aAES2Dest";
	
	/**
	 * Detection and presence keys for AES 1 to 8 are sixteen separate constants with no array, so
	 * the digit inside each value is the only link to its number. aAESSel has the same value as
	 * AES_SELECTION in SDA1161_0009Interface.
	 */
	public static final String AUD_DETECT_AES1		= "aAES1Det";
	public static final String AUD_DETECT_AES2		= "aAES2Det";
	public static final String AUD_DETECT_AES3		= "aAES3Det";
	public static final String AUD_DETECT_AES4		= "aAES4Det";
	public static final String AUD_DETECT_AES5		= "aAES5Det";
	public static final String AUD_DETECT_AES6		= "aAES6Det";
	public static final String AUD_DETECT_AES7		= "aAES7Det";
	public static final String AUD_DETECT_AES8		= "aAES8Det";
	public static final String AUD_SELECTED_AES		= "aAESSel";
	public static final String AUD_PRESENCE_AES1	= "aAES1Pres";
	public static final String AUD_PRESENCE_AES2	= "aAES2Pres";
	public static final String AUD_PRESENCE_AES3	= "aAES3Pres";
	public static final String AUD_PRESENCE_AES4	= "aAES4Pres";
	public static final String AUD_PRESENCE_AES5	= "aAES5Pres";
	public static final String AUD_PRESENCE_AES6	= "aAES6Pres";
	public static final String AUD_PRESENCE_AES7	= "aAES7Pres";
	public static final String AUD_PRESENCE_AES8	= "aAES8Pres";
	
	public static final String VID_DETECT_525		= "vDetect_525";
	public static final String VID_DETECT_625		= "vDetect_625";
	public static final String 	VBI_WSS_DATA			= "vWssData";
	public static final String 	VBI_VLI_DATA			= "vVliData";
	public static final String RTSP_STRING_LINE_GRABBER	= "rtspURL_LineGrabber";
	public static final String LINE_GRABBER_LINE		= "vLineGrabberLine";
	
	public static final String LINE_GRABBER_RATE		= "vLineGrabberRate";
	public static final String LINE_GRABBER_ENABLE 		= "vLineGrabberEnable";
	public static final String AES_SELECTION_ERROR		= "dAesSelErr";
	
	/**
	 * These four values have neither a lowercase type prefix nor a shared case style, so each must
	 * be used exactly as written.
	 */
	public static final String WSS_ASPECT_RATIO			= "wssAspectRatio";
	public static final String RESTART_STREAM			= "restartStream";
	public static final String SERIAL_NUMBER			= "serialNumber";
	public static final String RESTART_TH				= "restart_TH";
	// Field alarm string in the status
	public static  final int BLACK_LIMIT_MIN_IDX		= 0;
    /**
     * With BLACK_LIMIT_MIN_IDX at 0, these positions run without gaps up to 29, giving 30 in all.
     * For example, position 9 belongs to the channel 1 overload key and position 28 to CC
     * presence.
     */
    public static  final int WHITE_LIMIT_MAX_IDX		= 1;
    public static  final int LUMA_MIN_IDX				= 2;
    public static  final int LUMA_MAX_IDX				= 3;
    public static  final int APL_LIMIT_MIN_IDX			= 4;
    public static  final int APL_LIMIT_MAX_IDX			= 5;    
    public static  final int CHROMA_LIMIT_MAX_IDX		= 6;
    public static  final int FREEZE_DETECTION_IDX		= 7;
    public static  final int BLACK_DETECTION_IDX		= 8;
    
    public static  final int AUD_CHANNEL1_OVLD_IDX		= 9;
    public static  final int AUD_CHANNEL2_OVLD_IDX		= 10;
    public static  final int AUD_CHANNEL1_MXLVL_IDX		= 11;
    public static  final int AUD_CHANNEL2_MXLVL_IDX		= 12;
    public static  final int AUD_CHANNEL1_MNLVL_IDX		= 13;
    public static  final int AUD_CHANNEL2_MNLVL_IDX		= 14;
    
    public static  final int AUD_CHANNEL1_SILENCE_IDX	= 15;
    public static  final int AUD_CHANNEL2_SILENCE_IDX	= 16;
                        
    public static  final int AUD_CHANNEL1_MNDYNA_IDX	= 17;
    public static  final int AUD_CHANNEL2_MNDYNA_IDX	= 18;
    public static  final int AUD_CHANNEL1_SLICING_IDX	= 19;
    public static  final int AUD_CHANNEL2_SLICING_IDX	= 20;
    public static  final int AUD_PHASE_IDX				= 21;
    public static  final int AUD_STWIDTH_IDX			= 22;
    
    public static  final int SIGNAL_PRESENCE_IDX		= 23;
    public static  final int TRS_DETECTION_IDX			= 24;
    
    public static  final int FF_DETECTION_IDX			= 25;
    
    public static  final int AP_DETECTION_IDX			= 26;
    public static  final int ANC_EDH_DETECTION_IDX		= 27;
    
    public static  final int CC_PRESENCE_IDX			= 28;
    public static  final int CC_VAL_PRESENCE_IDX		= 29;
    
    /**
     * rtspURL_Line21 has an _INFO partner, unlike the other rtspURL_ keys in this interface.
     */
    public static final String RTSP_STRING_LINE21			= "rtspURL_Line21";
    public static final String RTSP_STRING_LINE21_INFO		= "rtspURL_Line21_INFO";
    
}
