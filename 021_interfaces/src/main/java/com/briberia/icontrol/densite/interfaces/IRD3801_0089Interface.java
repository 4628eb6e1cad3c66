/*
 * Holds string keys, int codes and text-label tables for one card's settings and alarms, declared
 * as constants with no methods, so a class gets these names by implementing the interface, along
 * with those inherited from FrameSync_KEYS and Probe_KEYS. Most settings come as a pair: a base
 * key such as "vLuma" and a companion made by appending "_INFO". Some companions are written out
 * and some are built with + "_INFO". The int constants are positions in the string arrays. ERROR_*
 * codes 0 to 16 index seventeen parallel TR 101 290 alarm tables, and TR101290Order lists those
 * codes in section-number order.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;

/**
 * Parameter keys and constants used by the IRD-3801 card implementation.
 */
public interface IRD3801_0089Interface extends FrameSync_KEYS, Probe_KEYS {
    /**
     * Every field here is implicitly public, static and final because it sits in an interface.
     * Strings and ints set from literals are compile-time constants, so their values are copied
     * into each class that uses them. A changed value here reaches those classes only once they
     * are recompiled. RESET_ALL has no "_INFO" companion.
     */
    public static final String RESET_ALL = "aResetAll";
    /**
     * DENSITE CARD TYPES
     */
    public static final int
	    IRD_3801_REAR = 1,
	    IRD_3811_REAR = 2,
	    IRD_FULL = 3;

    /**
     * Input selector codes form the contiguous range 0 to 5 with no gaps, and INPUT_SEL_AUTO = 5
     * is the highest. A valid selector v therefore satisfies 0 <= v <= INPUT_SEL_AUTO.
     */
    public static final int
	    INPUT_SEL_INTERNAL 	= 0,
	    INPUT_SEL_ASI1 		= 1,
	    INPUT_SEL_ASI2 		= 2,
	    INPUT_SEL_ETH 		= 3,
            INPUT_SEL_TUNER             = 4,
	    INPUT_SEL_AUTO 		= 5;

    /**
     * Four model labels indexed from 0, in an order unrelated to the card-type ints above.
     * IRD_3801_REAR (1) lands on "IRD-3801", but IRD_3811_REAR (2) lands on "IRD-DEBUG", so a
     * card-type value does not in general select its own model here. As with every array in this
     * interface, final fixes only the reference. The elements stay writable and are shared by
     * every class that reads them.
     */
    public static final String [] CARD_MODELS = { "IRD-3811", "IRD-3801","IRD-DEBUG","IRD-3802"  };

    /**
     * DENSITE CHANNEL CONFIGURATION
     */

    public static final String [] USER_CONFIG_SEL_I = { LEX.GenericKeys[84],LEX.GenericKeys[85],
							LEX.GenericKeys[86],LEX.GenericKeys[87],
							LEX.GenericKeys[ 115 ] };
    /**
     * Both selector arrays take the same five positions, 84 to 87 and then 115, from
     * LEX.GenericKeys and LEX.GenericKeys_RCP, so entry i of one corresponds to entry i of the
     * other. These lookups run when the interface is initialised. If either LEX table had fewer
     * than 116 entries, initialisation would fail with ExceptionInInitializerError.
     */
    public static final String [] USER_CONFIG_SEL_RCP_I = { LEX.GenericKeys_RCP[84],LEX.GenericKeys_RCP[85],
							    LEX.GenericKeys_RCP[86],LEX.GenericKeys_RCP[87],
							    LEX.GenericKeys_RCP[ 115 ] };


    /*************************************************
     * ADVANCED MODE KEYS
     */
    // Ethernet System Port 
    public static final String

	// Ethernet
	ETH_PORT_STATUS		= "dETH_PORTStatus",
	ETH_PORT_STATUS_INFO	= "dETH_PORTStatus_INFO",
	ETH_PORT_KEY		= "dETH_PORTKeys",
	ETH_PORT_CANCEL		= "dETH_PORTCancel",

	// Broad Band
	BroadBand_STATUS		= "dBBStatus",
	BroadBand_STATUS_INFO	= "dBBStatus_INFO",
	BroadBand_KEY			= "dBBKeys",
	BroadBand_CANCEL		= "dBBCancel",

	// UDC
	UDC_STATUS		= "dUDCStatus",
	UDC_STATUS_INFO	= "dUDCStatus_INFO",
	UDC_KEY			= "dUDCKeys",
	UDC_CANCEL		= "dUDCCancel",

	// ANALOG
	ANALOG_STATUS		= "dANALOGStatus",
	ANALOG_STATUS_INFO	= "dANALOGStatus_INFO",
	ANALOG_KEY			= "dANALOGKeys",
	ANALOG_CANCEL		= "dANALOGCancel",

	// Dolby Optical
	DOLBY_OPT_STATUS		= "dDolbyOptStatus",
	DOLBY_OPT_STATUS_INFO	= "dDolbyOptStatus_INFO",
	DOLBY_OPT_KEY			= "dDolbyOptKeys",
	DOLBY_OPT_CANCEL		= "dDolbyOptCancel",

	// Probe Selection
	PROBE_STATUS_INFO = "dProbeStatus_INFO",

	// Video Input Selection
	VID_SELECT_TYPE_INPUT_INFO 	= "vSelectTypeIn_INFO",

	// AV Ref Origin
	REF_ORIGIN_INFO = "avRefOrigin_INFO",

	// TS
	AVAIL_CHANNELS			= "dAvailChannels",
	AVAIL_CHANNELS_INFO		= "dAvailChannels_INFO",
	SELECT_CHANNEL			= "dSelectChannel",
	SELECT_CHANNEL_INFO		= "dSelectChannel_INFO",
	WANTED_CHANNEL  		= "dWantedChannel",


	// TUNER TS
	URS_TYPE_INFO			= "dUrsType_INFO",

	TUNER_FREQ				= "dTunerFreq",
	TUNER_FREQ_INFO			= "dTunerFreq_INFO",

	TUNER_CHANNEL			= "dTunerChannel",
	TUNER_CHANNEL_INFO		= "dTunerChannel_INFO",

	QPSK_TUNER_CHANNEL		= "dQPSKTunerChannel",
	QPSK_TUNER_CHANNEL_INFO	= "dQPSKTunerChannel_INFO",

	QPSK_FEC_MODE			= "dQPSKFECMode",
	QPSK_FEC_MODE_INFO		= "dQPSKFECMode_INFO",

	RF_SIG_THRESHOLD			= "dRFSigThreshold",
	RF_SIG_THRESHOLD_INFO		= "dRFSigThreshold_INFO",

	PROGNUMBER_TO_DEC				= "dPognumberToDec",
	PROGNUMBER_TO_DEC_INFO			= "dPognumberToDec_INFO",

	DECODED_VID_PID				= "dDecodedVidPID",
	DECODED_VID_PID_INFO		= "dDecodedVidPID_INFO",

	DECODED_AUD_PID				= "dDecodedAudPID",
	DECODED_AUD_PID_INFO		= "dDecodedAudPID_INFO",

	// Output Line Length
	OUT_LINE_LENGHT			= "dOutLineLen",
	OUT_LINE_LENGHT_INFO	= "dOutLineLen_INFO",

	// Video Chip Insertion
	VID_VCHIP_INSERT		= "vChipInsert",
	VID_VCHIP_INSERT_INFO	= "vChipInsert_INFO",

	// Meta Data Insertion
	METADATA_INSERT			= "dMetaDataInsert",
	METADATA_INSERT_INFO	= "dMetaDataInsert_INFO",

	// Dolby Channel Code
	DOLBY_CHANNEL_CODE		= "dDolbyChannelCode",
	DOLBY_CHANNEL_CODE_INFO = "dDolbyChannelCode_INFO",

	// Dial Norm
	DIAL_NORM		= "dDialNorm",
	DIAL_NORM_INFO	= "dDialNorm_INFO",

	// DMix Params
	DMIX_OU_CH				= "dDnMixOutCH",
	DMIX_OU_CH_INFO			= "dDnMixOutCH_INFO",
	DOLBY_SURROUND			= "dDnMixSurround",
	DOLBY_SURROUND_INFO		= "dDnMixSurround_INFO",

	// Video Params
	VID_B_Gain			= "vBGain",
	VID_R_Gain			= "vRGain",
	VID_B_Gain_INFO		= "vBGain_INFO",
	VID_R_Gain_INFO		= "vRGain_INFO",
	
	VID_CHROMA			= "vChroma",
	VID_CHROMA_INFO		= "vChroma_INFO",

	VID_ALL_GAIN		= "vAllGain",
	VID_ALL_GAIN_INFO	= "vAllGain_INFO",

	VID_LUMA			= "vLuma",
	VID_LUMA_INFO		= "vLuma_INFO",

	OUT_VID_DELAY		= "vVidDelay",
	OUT_VID_DELAY_INFO	= "vVidDelay_INFO",

	// Audio Routing Control
	AUD_SRC			[] = { "aAudSrcCh0", "aAudSrcCh1", "aAudSrcCh2", "aAudSrcCh3", "aAudSrcCh4", "aAudSrcCh5", "aAudSrcCh6", "aAudSrcCh7",
						   "aAudSrcCh8", "aAudSrcCh9", "aAudSrcCh10", "aAudSrcCh11", "aAudSrcCh12", "aAudSrcCh13", "aAudSrcCh14", "aAudSrcCh15" },
	AUD_SRC_I		[] = { "aAudSrcCh0_INFO", "aAudSrcCh1_INFO", "aAudSrcCh2_INFO", "aAudSrcCh3_INFO", "aAudSrcCh4_INFO", "aAudSrcCh5_INFO", "aAudSrcCh6_INFO", "aAudSrcCh7_INFO",
						   "aAudSrcCh8_INFO", "aAudSrcCh9_INFO", "aAudSrcCh10_INFO", "aAudSrcCh11_INFO", "aAudSrcCh12_INFO", "aAudSrcCh13_INFO", "aAudSrcCh14_INFO", "aAudSrcCh15_INFO" },

	// Audio delay control
	AUDIO_DLY_C_KEYS [] =  {  "aFixDlyCoarseCH1",    "aFixDlyCoarseCH2",    "aFixDlyCoarseCH3",    "aFixDlyCoarseCH4",    "aFixDlyCoarseCH5",    "aFixDlyCoarseCH6",     "aFixDlyCoarseCH7"},
	AUDIO_DLY_C_KEYS_I [] = { "aFixDlyCoarseCH1_INFO","aFixDlyCoarseCH2_INFO","aFixDlyCoarseCH3_INFO","aFixDlyCoarseCH4_INFO","aFixDlyCoarseCH5_INFO", "aFixDlyCoarseCH6_INFO", "aFixDlyCoarseCH7_INFO"},

	AUDIO_LVL_KEYS [] = {  "aLevelCH1",    "aLevelCH2",    "aLevelCH3",    "aLevelCH4",    "aLevelCH5",    "aLevelCH6",     "aLevelCH7"},
	AUDIO_LVL_KEYS_I [] = { "aLevelCH1_INFO","aLevelCH2_INFO","aLevelCH3_INFO","aLevelCH4_INFO","aLevelCH5_INFO", "aLevelCH6_INFO", "aLevelCH7_INFO"},

	AUD_OUT_CHANNEL_COUNT = "aAudOutChanCount",
	AUD_OUT_CHANNEL_COUNT_INFO = "aAudOutChanCount_INFO",

	// Dolby Mixer
	DMIX_CENTER			= "dDnMixCenter",
	DMIX_CENTER_INFO	= "dDnMixCenter_INFO",
	DMIX_SURROUND		= "dDnMixSurround",
	DMIX_SURROUND_INFO	= "dDnMixSurround_INFO",
	DMIX_LFE			= "dDnMixLFE",
	DMIX_LFE_INFO		= "dDnMixLFE_INFO",

	// Analog CVBS Mode
	ANALOG_CVBS_MODE		= "dAnalogCVBSMode",
	ANALOG_CVBS_MODE_INFO	= "dAnalogCVBSMode_INFO",

	// Status flags
	WEAK_SIGNAL			= "dWeakSignal",
	MAX_BIT_RATE		= "dMaxBitrate",
	TR101290Warning		= "dTR101290Warning",
	TR101290Error		= "dTR101290Error",
	SystemError			= "dSystemError",
	LogMessageAvail		= "dLogMessageAvail",
	AUDIO_PRESENCE		= "dAudioPresence",
	MpegSynchro			= "dMpegSynchro",
	TSPresence			= "dTSPresence",

	// Input / Output / Reference status
	INPUT_STATUS_INFO		= "avStatusIn_INFO",
	OUTPUT_STATUS			= "vOutputStatus",
	OUTPUT_STATUS_INFO		= "vOutputStatus_INFO",
	REF_TYPE_INFO			= "vRefType_INFO",
	REF_FORMAT_INFO			= "avRefFormat_INFO",
	TS_INPUT_STATUS			= "tsInputStatus",
	TS_INPUT_STATUS_INFO	= "tsInputStatus_INFO",
	VID_ASPECT_RATIO_INPUT_INFO			= "vAspectRatioIn_INFO",
	VID_SELECT_TYPE_INPUT_STATUS		= "vSelectTypeInStatus",
	VID_SELECT_TYPE_INPUT_STATUS_INFO	= "vSelectTypeInStatus_INFO",
	VID_SYNC_STATUS			= "vSyncStatus",
	VID_SYNC_STATUS_INFO	= "vSyncStatus_INFO",
	AUD_SYNC_STATUS			= "aSyncStatus",
	AUD_SYNC_STATUS_INFO	= "aSyncStatus_INFO",

	// TS info
	TS_CHANNEL_COUNT			= "tsChannelCount",
	TUNER_INPUT_STRENGTH		= "dTunerInputStrenght",
	TS_SELECTED_MPEG_PROGRAM	= "tsSelectedMpegProgram",
	TS_SELECTED_VID_PID			= "tsSelectedVidPid",
	TS_SELECTED_AUD_PID			= "tsSelectedAudPid",
	TS_SELECTED_AUD_AUX_PID		= "tsSelectedAudAuxPid",
	TS_TABLES					= "tsTables",


	// Selected Input Type
	INPUT_SIGNAL_ASI1		= "dInputStatusASI1",
	INPUT_SIGNAL_ASI1_INFO	= "dInputStatusASI1_INFO",

	INPUT_SIGNAL_ASI2		= "dInputStatusASI2",
	INPUT_SIGNAL_ASI2_INFO	= "dInputStatusASI2_INFO",

	INPUT_SIGNAL_ETH		= "dInputStatusETH",
	INPUT_SIGNAL_ETH_INFO	= "dInputStatusETH_INFO",

	INPUT_SIGNAL_TUNER		= "dInputStatusTuner",
	INPUT_SIGNAL_TUNER_INFO	= "dInputStatusTuner_INFO",

	// ASPECT RATIO Conversion
	ASPECT_RATIO_169TO43		= "dAspectConv169To43",
	ASPECT_RATIO_169TO43_INFO	= "dAspectConv169To43_INFO",

	// IRD Fail Over
	FAIL_OVER_INFO			= "dFailOver_INFO",

	// Audio Embed Type
	AUD_EMBED_TYPE_INFO = "aEmbedType_INFO",

	// Field Mode
	FIELD_MODE_INFO		= "dFieldMode_INFO",

	// Video Test
	VID_TEST_INFO 		= "vTest_INFO",

	// DVITC Double Line
	DVITC_DBL_LINE 		= "dVITCDoubleLine",
	DVITC_DBL_LINE_INFO = "dVITCDoubleLine_INFO",

	// Protocol UDP / RTP
	PROTOCOL_RTP_UDP		= "dProtocolRTP_UDP",
	PROTOCOL_RTP_UDP_INFO	= "dProtocolRTP_UDP_INFO",

	AUD_STATUS = "aAudStatus",
	AUD_STATUS_INFO = "aAudStatus_INFO",

	// Debug msg
	MSG_DEBUG 		= "dMSG_DEBUG",
	ALL_MSG_DEBUG 	= "dALL_MSG_DEBUG",

	IRD_CARD_MODEL = "dIrdCardModel",
	// clear debug msg buffer
	CLEAR_DEBUG_MSG = "dClearDebugMsg",

	CARD_MODEL_VAL = "dCardModelVal",

	// Video TC Offset
	VID_TC_OFFSET = "vTCOffset",
	VID_TC_OFFSET_INFO = "vTCOffset_INFO";

    /**
     * Severity labels at indices 0 to 2, from "Critical" at 0 down to "Info" at 2.
     */
    public static final String [] SEVERITY = { "Critical","Warning","Info"  };

    // AC3 Params
    public static final String
                                AC3_SERVICE 		            = "aAC3Service",
	AC3_SERVICE_INFO 	        = "aAC3Service_INFO",
	AC3_SRC_CHANNEL 	        = "aAC3SrcChannel",
	AC3_SRC_CHANNEL_INFO 	    = "aAC3SrcChannel_INFO",
	AC3_LFE_PRESENCE 	        = "aLFEPresence",
	AC3_LFE_PRESENCE_INFO 	    = "aLFEPresence_INFO",
	AUD_SAMPLE_RATE_1_INFO 	    = "aSampleRateOutAES1_INFO",

	AUD_BIT_RATE 		        = "aBitRate",
	AUD_BIT_RATE_INFO 		    = "aBitRate_INFO";

    /**
     * Ten AC3 service labels at indices 0 to 9. Index 9, "No AC3 Audio Present", covers the case
     * with no AC3 audio, so any value used as an index here must lie in 0..9 to avoid
     * ArrayIndexOutOfBoundsException.
     */
    public static final String [] AC3_SERVICES = { "Main Audio Srv: Complete Main",
													"Main Audio Srv: music & effects",
											"Associated Srv: visually impaired","Associated Srv: hearing impaired",
											"Associated Srv: dialogue", "Associated Srv: commentary",
												                                "Associated Srv: emergency",
											"Associated Srv: voice over", "Main audio Srv: Karaoke", "No AC3 Audio Present"   };

    /**
     * Nine layout labels at indices 0 to 8, each written as front/surround counts followed by the
     * channels present. For example, index 4 "2/1 (L, R, S)" is two front and one surround, and
     * index 7 "3/2 (L,C,R,SL,SR)" lists five channels. Index 0 is dual mono and index 8 is "N/A".
     */
    public static final String []	AC3_SRC_CHANNELS = {  "1 + 1 (Ch1, Ch2)", 		// Dual Mono
                                        "1/0 (Center)", 		// center
                                        "2/0 (L, R)", 			/*Left (-), Right (+) stereo Channel*/
                                        "3/0 (L, C, R)", 		// 3 Front channels
                                        "2/1 (L, R, S)",		/*Three Channels : 2 frontal & 1 surround */
                                        "3/1 (L, C, R, S)", 		/*left, center, right, center surround*/
                                        "2/2 (L, R, SL, SR)",
                                        "3/2 (L,C,R,SL,SR)",
                                        "N/A"  	  };

    /**
     * Rear-module labels with "No Rear Connected" at index 0. Indices 1 and 2 equal the values of
     * IRD_3801_REAR and IRD_3811_REAR, so those constants select "IRD-380X Rear" and "IRD-3811
     * Rear". IRD_FULL (3) is past the last index of this three-entry array.
     */
    public static final String [] REAR_TYPES = {  "No Rear Connected","IRD-380X Rear", "IRD-3811 Rear" };

    /**
     * SEVERITY_UNKNOWN is 4, while SEVERITY only has indices 0 to 2. Indexing SEVERITY with this
     * value throws ArrayIndexOutOfBoundsException, so it has to be tested for before any lookup.
     * No constant names index 3.
     */
    public static final int SEVERITY_UNKNOWN = 4;

    // C/C PResence 1 + 2
    public static final String
                                CC_PRESENCE1 		        = "dCCPresence1",
    CC_PRESENCE1_INFO 	        = "dCCPresence1_INFO",
    CC_PRESENCE2 		        = "dCCPresence2",
    CC_PRESENCE2_INFO 	        = "dCCPresence2_INFO",
    // Source selection
    SOURCE_SEL_IN_INFO          = "dSrcSelIn_INFO",
    // Mpeg synchro
    MpegSynchroCONTROL          = "dMpegSynchroControl",
    MpegSynchroCONTROL_INFO     = "dMpegSynchroControl_INFO",
    //MSB Source Selection
    MSB_SRC_SELECTION           = "dMSBSrcSel",
    MSB_SRC_SELECTION_INFO      = "dMSBSrcSel_INFO",
    // AR mode params
    AR_MODE 		            = "vArMode",
    AR_MODE_INFO 		        = "vArMode_INFO";
    // Multicast Address
    public static final String MULTICAST_ADDRESS                 = "vMulticastAddress",
    MULTICAST_ADDRESS_INFO       = "vMulticastAddress_INFO";
    // ASI Output Signal selection
    public static final String ASI_OUT_SIG                      = "vAsiOutSel",
    ASI_OUT_SIG_INFO                                              = "vAsiOutSel_INFO";
    // Video AFD Params
    public static final String AFD_WSS_INSERTION         = "vAfdWssInsert",
    AFD_WSS_INSERTION_INFO                                 = "vAfdWssInsert_INFO",
    AFD_LINE_INSERTION              = "vAfdLineInsert",
    AFD_LINE_INSERTION_INFO         = "vAfdLineInsert_INFO",
    SD_MONITOR_ASPECT_RATIO         = "vSDMonitorAR",
    SD_MONITOR_ASPECT_RATIO_INFO    = "vSDMonitorAR_INFO";

    /**
     * The base key and its "_INFO" form are distinct strings, so each names its own entry.
     */
    public static final String UNICAST_MULTICAST = "vUnicastMlticast";
    public static final String UNICAST_MULTICAST_INFO = "vUnicastMlticast_INFO";

    /**
     * From here on, most pairs are two separate declarations, with each _INFO value written out in
     * full rather than built by concatenation. Editing a base value does not update its companion.
     */
    public static final String NTSC_SETUP = "vNTSCSetup";
    public static final String NTSC_SETUP_INFO = "vNTSCSetup_INFO";

    /**
     * These three analog source keys ("aAudSrc1", "aAudSrcL", "aAudSrcR") are separate from the
     * sixteen AUD_SRC keys above. Those run from "aAudSrcCh0" to "aAudSrcCh15" at indices 0 to 15.
     */
    public static final String ANALOG_AUD_SRC1 = "aAudSrc1";
    public static final String ANALOG_AUD_SRC1_INFO = "aAudSrc1_INFO";

    public static final String ANALOG_AUD_SRCL = "aAudSrcL";
    public static final String ANALOG_AUD_SRCL_INFO = "aAudSrcL_INFO";

    public static final String ANALOG_AUD_SRCR  = "aAudSrcR";
    public static final String ANALOG_AUD_SRCR_INFO = "aAudSrcR_INFO";

    public static final String AUD_AUX_AC3_MODE = "aAuxAc3Mode";
    public static final String AUD_AUX_AC3_MODE_INFO = "aAuxAc3Mode_INFO";

    /**
     * The value differs from DECODED_AUD_PID only by "Aux" ("dDecodedAudAuxPID" versus
     * "dDecodedAudPID"), so the two are easy to confuse when editing.
     */
    public static final String DECODED_AUD_AUX_PID = "dDecodedAudAuxPID";
    public static final String DECODED_AUD_AUX_PID_INFO = "dDecodedAudAuxPID_INFO";

    public static final String AC3_COMPR_MODE = "aAc3ComprMode";
    public static final String AC3_COMPR_MODE_INFO = "aAc3ComprMode_INFO";

    public static final String AC3_DRC = "aAc3DRC";
    public static final String AC3_DRC_INFO = "aAc3DRC_INFO";

    /**
     * Cut and boost factors are two independent keys, each with its own _INFO companion. Nothing
     * in this interface ties their values together.
     */
    public static final String DRC_CUT_FACTOR = "aDRC_CutFactor";
    public static final String DRC_CUT_FACTOR_INFO = "aDRC_CutFactor_INFO";

    public static final String DRC_BOOST_FACTOR = "aDRC_BoostFactor";
    public static final String DRC_BOOST_FACTOR_INFO = "aDRC_BoostFactor_INFO";

    public static final String CC_LINE_MASK = "vCCLineMask";
    public static final String CC_LINE_MASK_INFO = "vCCLineMask_INFO";

    /**
     * A single enable key with its _INFO companion, separate from the seventeen per-alarm enable
     * keys held in ALARMS_EN below.
     */
    public static final String TR101_ALARM_EN = "vTR101AlarmEn";
    public static final String TR101_ALARM_EN_INFO = "vTR101AlarmEn_INFO";

    public static final String CVBS_BLANKING_MODE = "vCVBSBlankingMode";
    public static final String CVBS_BLANKING_MODE_INFO = "vCVBSBlankingMode_INFO";

    public static final String CVBS_LUMA_RANGE = "vCVBSLumaRange";
    public static final String CVBS_LUMA_RANGE_INFO = "vCVBSLumaRange_INFO";

    /**
     * VIDEO_MPEG_TYPES below holds three labels whose name matches this key, with "N/A" at index
     * 2.
     */
    public static final String VIDEO_MPEG_TYPE = "vMpegType";
    public static final String VIDEO_MPEG_TYPE_INFO = "vMpegType_INFO";

    public static final String PSIP_PRESENCE_VALIDITY = "vPsipPresValid";
    public static final String PSIP_PRESENCE_VALIDITY_INFO = "vPsipPresValid_INFO";

    /**
     * The output-side AFD status key. AFD_IN_STATUS further down is "vAfdStatusIn", so the two
     * values differ only in the final In or Out.
     */
    public static final String AFD_OUT_STATUS = "vAfdStatusOut";
    public static final String AFD_OUT_STATUS_INFO = "vAfdStatusOut_INFO";

    public static final String AR_CONV_STATUS = "vARConversionStatus";
    public static final String AR_CONV_STATUS_INFO = "vARConversionStatus_INFO";

    // Secondary Audio
    public static final String SEC_AUD_TYPE = "aSecAudType";
    /**
     * The secondary-audio keys mirror the main AC3 keys (service, source channel, LFE presence,
     * sample rate, bit rate) under an "aSecAud" prefix. For example, AC3_SERVICE "aAC3Service" has
     * SEC_AUD_AC3_SERVICE "aSecAudAc3Service" as its counterpart.
     */
    public static final String SEC_AUD_TYPE_INFO = "aSecAudType_INFO";
    public static final String SEC_AUD_STATUS = "aSecAudStatus";
    public static final String SEC_AUD_STATUS_INFO = "aSecAudStatus_INFO";
    /**
     * The secondary PID key is a separate string from both DECODED_AUD_PID and
     * DECODED_AUD_AUX_PID.
     */
    public static final String SEC_AUD_PID = "aSecAudPID";
    public static final String SEC_AUD_PID_INFO = "aSecAudPID_INFO";
    public static final String SEC_AUD_AC3_SERVICE = "aSecAudAc3Service";
    public static final String SEC_AUD_AC3_SERVICE_INFO = "aSecAudAc3Service_INFO";
    public static final String SEC_AUD_AC3_SRC_CH = "aSecAudAc3SrcCH";
    public static final String SEC_AUD_AC3_SRC_CH_INFO = "aSecAudAc3SrcCH_INFO";
    public static final String SEC_AUD_AC3_LFE_PRES = "aSecAudAc3LFEPres";
    public static final String SEC_AUD_AC3_LFE_PRES_INFO = "aSecAudAc3LFEPres_INFO";
    public static final String SEC_AUD_AC3_SAMPL_RATE = "aSecAudAc3SamplRate";
    public static final String SEC_AUD_AC3_SAMPL_RATE_INFO = "aSecAudAc3SamplRate_INFO";
    public static final String SEC_AUD_AC3_BIT_RATE = "aSecAudAc3BitRate";
    public static final String SEC_AUD_AC3_BIT_RATE_INFO = "aSecAudAc3BitRate_INFO";

    public static final String ADVISORY_VCHIP = "vAdvisoryVship";
    public static final String ADVISORY_VCHIP_INFO = "vAdvisoryVship_INFO";

    /**
     * These "vTR101_290_" keys are separate from the status-flag keys TR101290Warning
     * ("dTR101290Warning") and TR101290Error declared earlier. Those use another prefix and
     * spelling, so the four strings never collide.
     */
    public static final String TR101_290_WARNING = "vTR101_290_Warning";
    public static final String TR101_290_WARNING_INFO = "vTR101_290_Warning_INFO";

    public static final String TR101_290_ERROR = "vTR101_290_Error";
    public static final String TR101_290_ERROR_INFO = "vTR101_290_Error_INFO";

    /**
     * The "Sel" tuner keys ("dTunerSelCh", "dTunerSelFreq") are different entries from
     * TUNER_CHANNEL and TUNER_FREQ above and from TUNER_CURRENT_FREQ below.
     */
    public static final String TUNER_SELECTED_CHANNEL = "dTunerSelCh";
    public static final String TUNER_SELECTED_CHANNEL_INFO = "dTunerSelCh_INFO";

    public static final String TUNER_SELECTED_FREQ = "dTunerSelFreq";
    public static final String TUNER_SELECTED_FREQ_INFO = "dTunerSelFreq_INFO";

    /**
     * Lock and signal state keys have two-entry label arrays further down with matching names. For
     * TUNER_CH_LOCK_STATES, 0 reads "No Lock" and 1 "Signal Locked".
     */
    public static final String TUNER_CH_LOCK_STATE = "dTunerCH_LockState";
    public static final String TUNER_CH_LOCK_STATE_INFO = "dTunerCH_LockState_INFO";

    public static final String TUNER_CH_SIGNAL_STATE = "dTunerCH_SignalState";
    public static final String TUNER_CH_SIGNAL_STATE_INFO = "dTunerCH_SignalState_INFO";

    /**
     * TUNER_TYPES_INSTALLED below has two labels for this key's name: 0 is "No Tuner Detected" and
     * 1 is "ATSC".
     */
    public static final String TUNER_TYPE_INSTALLED = "dTunerTypeInstalled";
    public static final String TUNER_TYPE_INSTALLED_INFO = "dTunerTypeInstalled_INFO";

    /**
     * CARD_LABEL has no _INFO companion, like RESET_ALL and CARD_MODEL_VAL.
     */
    public static final String CARD_LABEL = "dCardLabel";

    // VCT params
    public static final String VCT_CHANNEL_NAME = "dVctChannelName",
                        VCT_CHANNEL_MAJOR_NUM = "dVctChannelMajorNumber",
                        VCT_CHANNEL_MINOR_NUM = "dVctChannelMinorNumber",

                        VCT_MODULATION_MODE = "dVctModulationMode",
                        VCT_MODULATION_MODE_INFO = "dVctModulationMode_INFO",

                        VCT_SERVICE_TYPE = "dVctServiceType",
                        VCT_SERVICE_TYPE_INFO = "dVctServiceType_INFO",

                        RESET_TS = "dResetTS",

                        PSIP_TSID = "dPsipTsid",
                        PSIP_STT = "dPsipSTT",

                        DECODED_PROG_NAME = "dDecodedProgName",

                        VCT_MAP = "dVCT_MAP",
                        PAT_MAP = "dPAT_MAP",
                        CHANNEL_MAPS = "CHANNEL_MAPS";
     
    /**
     * Three labels at indices 0 to 2, with "N/A" last.
     */
    public static final String [] VIDEO_MPEG_TYPES = {  "MPEG2","H.264", "N/A" };

    /**
     * Eight modulation labels at indices 0 to 7. Index 0 is "Reserved" and index 7 is "N/A", so an
     * out-of-range value must be mapped before it is used as an index.
     */
    public static final String [] VCT_MODULATION_MODES = {  "Reserved","Analog", "64-QAM", "256-QAM", "8VSB", "16VSB", "User Private","N/A" };

    /**
     * Six service-type labels at indices 0 to 5, with "Reserved" first and "N/A" last.
     */
    public static final String [] VCT_SERVICE_TYPES = {  "Reserved","Analog Television", "ATSC Digital Television", "ATSC Audio", "ATSC Data only Service", "N/A" };

    /**
     * VCT_CH_NAME ("dVctChName") is a different key from VCT_CHANNEL_NAME ("dVctChannelName")
     * above.
     */
    public static final String VCT_CH_NAME = "dVctChName";

    /**
     * AFD_PRESENCE_INFO is AFD_PRESENCE plus "_INFO". Both operands are constants, so the compiler
     * folds the sum into one constant string, and a change to AFD_PRESENCE carries over to the
     * _INFO key.
     */
    public static final String

                        FORCED_IN_AFD = "vForcedInAFD",
                        AFD_IN_STATUS = "vAfdStatusIn",
                        AFD_VALUE = "vAfdValue",
                        AFD_PRESENCE = "vAfdPresence2222",
                        AFD_PRESENCE_INFO = AFD_PRESENCE + "_INFO";

    /**
     * Fifteen labels of the form aspect_code: eight for 4:3, then seven for 16:9. Within each
     * group the codes are not in numeric order (4:3 runs 8, 10, 11, 13, 14, 4, 2, 3), so a label's
     * position cannot be computed from its code.
     */
    public static final String[] AFD_NAME_NORMALIZED = {  "4:3_8","4:3_10" ,"4:3_11","4:3_13","4:3_14","4:3_4","4:3_2",
                                                "4:3_3","16:9_8" ,"16:9_9","16:9_11","16:9_14","16:9_13","16:9_15","16:9_10" };

    /**
     * Four "vTS_" keys, none with an _INFO companion.
     */
    public static final String TR290STATUS = "vTS_TR290STATUS",
                        TR290_UNREF_STATUS = "vTS_TR290_UNREF_STATUS",
                        RESET_TR290_ERRORS = "vTS_TR290_RESET_ERRORS",
                        RESET_UNREF_PID_LIST = "vTS_RESET_UNREF_PID_LIST";

    /**
     * Burst-active key and its _INFO form, both written out in full.
     */
    public static final String TR290_BURST_ACTIVE = "vTR290_BURST_ACTIVE";
    public static final String TR290_BURST_ACTIVE_INFO = "vTR290_BURST_ACTIVE_INFO" ;
    /**
     * Codes 0 to 16 are shared positions in every seventeen-entry alarm table below: ALARM_NAMES,
     * ALARM_NUMBER, ALARMS_EN, ALARMS_EN_I, ALARMS_ST, ALARMS_ST_I, ALARMS_COUNT and ALARMS_PID.
     * For example, ERROR_PCR_TIMEOUT = 11 gives ALARM_NAMES[11] "2.3a PCR Repetition Error" and
     * ALARMS_COUNT[11] "mPCR_repetition_error_COUNT". A new code needs an entry at the same
     * position in all of these arrays.
     */
    public static final int ERROR_SYNC_LOSS = 0,
                                ERROR_SYNC_MISSING = 1,
                                ERROR_CONTINUITY_COUNTER = 2,
                                ERROR_PAT_SCRAMBLING = 3,
                                ERROR_PAT_TABLEID = 4,
                                ERROR_PAT_TABLE_TIMEOUT = 5,
                                ERROR_PMT_TABLE_TIMEOUT = 6,
                                ERROR_PMT_SCRAMBLING = 7,
                                ERROR_PID_TIMEOUT = 8,
                                ERROR_TRANSPORT = 9,
                                ERROR_CRCTBL = 10,
                                ERROR_PCR_TIMEOUT = 11,
                                ERROR_PCR_DISCONTINUITY = 12,
                                ERROR_PCR_ACCURACY = 13,
                                ERROR_PTS_TIMEOUT  = 14,
                                ERROR_CAT_TABLE_ID  = 15,
                                ERROR_CAT_MISSING = 16  ;

    /**
     * Codes 0 to 8, spelled as their constant identifiers in value order, so PRIORITY1_NAMES[i]
     * names the code whose value is i. These are the codes whose ALARM_NUMBER begins with "1.".
     */
    public static final String [] PRIORITY1_NAMES = { "ERROR_SYNC_LOSS","ERROR_SYNC_MISSING","ERROR_CONTINUITY_COUNTER"
            ,"ERROR_PAT_SCRAMBLING","ERROR_PAT_TABLEID","ERROR_PAT_TABLE_TIMEOUT"
            ,"ERROR_PMT_TABLE_TIMEOUT","ERROR_PMT_SCRAMBLING","ERROR_PID_TIMEOUT"   };

    /**
     * Codes 9 to 16 in value order, so PRIORITY2_NAMES[i] names code i + 9. For example, index 0
     * is "ERROR_TRANSPORT" (9) and index 7 is "ERROR_CAT_MISSING" (16). These are the codes whose
     * ALARM_NUMBER begins with "2.".
     */
    public static final String [] PRIORITY2_NAMES = { "ERROR_TRANSPORT","ERROR_CRCTBL","ERROR_PCR_TIMEOUT"
            ,"ERROR_PCR_DISCONTINUITY","ERROR_PCR_ACCURACY","ERROR_PTS_TIMEOUT"
            ,"ERROR_CAT_TABLE_ID","ERROR_CAT_MISSING" };

    /**
     * A permutation of the seventeen codes, sorted by ascending ALARM_NUMBER rather than by code
     * value. The start traces as 0 ("1.1"), 1 ("1.2"), 5 ("1.3a"), 4 ("1.3b"), 3 ("1.3c"), then 2
     * ("1.4"). At the end, 16 ("2.6a") comes before 15 ("2.6b"). Indexing the alarm tables with
     * each element in turn gives rows in section order.
     */
    public static final int           TR101290Order [] = {ERROR_SYNC_LOSS,ERROR_SYNC_MISSING,
            ERROR_PAT_TABLE_TIMEOUT,ERROR_PAT_TABLEID
            ,ERROR_PAT_SCRAMBLING,ERROR_CONTINUITY_COUNTER,
            ERROR_PMT_TABLE_TIMEOUT
            ,ERROR_PMT_SCRAMBLING,ERROR_PID_TIMEOUT,
            ERROR_TRANSPORT, ERROR_CRCTBL, ERROR_PCR_TIMEOUT,ERROR_PCR_DISCONTINUITY,
            ERROR_PCR_ACCURACY,ERROR_PTS_TIMEOUT, ERROR_CAT_MISSING  ,  ERROR_CAT_TABLE_ID
    };


    /**
     * For every i from 0 to 16, ALARM_NAMES[i] begins with ALARM_NUMBER[i] and a space. Each key
     * array below uses one stem per code with a fixed suffix (_E, _ST, _COUNT, _PID). ALARMS_EN_I
     * and ALARMS_ST_I are their base arrays with "_INFO" appended to every element.
     */
    public static final String
                                [] ALARM_NAMES  =	{	 "1.1 TS Sync Loss",
                                                 "1.2 Sync Byte Error",
                                                 "1.4 Continuity Count Error",
                                                 "1.3c PAT Scrambling",
                                                 "1.3b PAT Table ID Error",
                                                 "1.3a PAT Table Timeout",
                                                 "1.5a PMT Table Timeout",
                                                 "1.5b PMT Scrambling",
                                                 "1.6 PID Error",
                                                 "2.1 Transport Error",
                                                 "2.2 CRC Error",
                                                 "2.3a PCR Repetition Error",
                                                 "2.3b PCR Discontinuity Error",
                                                 "2.4 PCR Accuracy Error",
                                                 "2.5 PTS Error",
                                                 "2.6b CAT Table ID Error",
                                                 "2.6a CAT Missing" },

    ALARM_NUMBER =			{	"1.1",
            "1.2",
            "1.4",
            "1.3c",
            "1.3b",
            "1.3a",
            "1.5a",
            "1.5b",
            "1.6",
            "2.1",
            "2.2",
            "2.3a",
            "2.3b",
            "2.4",
            "2.5",
            "2.6b",
            "2.6a"  },

    ALARMS_EN  =
                                            {	"mTS_sync_loss_E",								//ERROR_SYNC_LOSS
                        "mSync_byte_error_E",							//ERROR_SYNC_MISSING
                        "mContinuity_count_error_E",					//ERROR_CONTINUITY_COUNTER
                        "mPAT_Scrambled_1.3b_E",						//ERROR_PAT_SCRAMBLING
                        "mPAT_BadTable_1.3a_E",							//ERROR_PAT_TABLEID
                        "mPAT_Table_Timeout_E",							//ERROR_PAT_TABLE_TIMEOUT
                        "mPMT_Table_Timeout_E",							//ERROR_PMT_TABLE_TIMEOUT
                        "mPMT_Scrambled_1.5b_E",						//ERROR_PMT_SCRAMBLING
                        "mPID_Timeout_E",								//ERROR_PID_TIMEOUT
                        "mTransport_Error_E",							//ERROR_TRANSPORT
                        "mTable_CRC_Error_E",							//ERROR_CRCTBL
                        "mPCR_repetition_error_E",						//ERROR_PCR_TIMEOUT
                        "mPCR_discontinuity_indicator_error_E",			//ERROR_PCR_DISCONTINUITY
                        "mPCR_accuracy_error_E",						//ERROR_PCR_ACCURACY
                        "mPTS_Timeout_E",								//ERROR_PTS_TIMEOUT
                        "mCAT_BadTable_E",								//ERROR_CAT_TABLE_ID
                        "mCAT_Missing_E"                                 //ERROR_CAT_MISSING
            },

    ALARMS_EN_I  = {	"mTS_sync_loss_E_INFO",								//ERROR_SYNC_LOSS
            "mSync_byte_error_E_INFO",							//ERROR_SYNC_MISSING
            "mContinuity_count_error_E_INFO",					//ERROR_CONTINUITY_COUNTER
            "mPAT_Scrambled_1.3b_E_INFO",						//ERROR_PAT_SCRAMBLING
            "mPAT_BadTable_1.3a_E_INFO",						//ERROR_PAT_TABLEID
            "mPAT_Table_Timeout_E_INFO",						//ERROR_PAT_TABLE_TIMEOUT
            "mPMT_Table_Timeout_E_INFO",						//ERROR_PMT_TABLE_TIMEOUT
            "mPMT_Scrambled_1.5b_E_INFO",						//ERROR_PMT_SCRAMBLING
            "mPID_Timeout_E_INFO",								//ERROR_PID_TIMEOUT
            "mTransport_Error_E_INFO",							//ERROR_TRANSPORT
            "mTable_CRC_Error_E_INFO",							//ERROR_CRCTBL
            "mPCR_repetition_error_E_INFO",						//ERROR_PCR_TIMEOUT
            "mPCR_discontinuity_indicator_error_E_INFO",		//ERROR_PCR_DISCONTINUITY
            "mPCR_accuracy_error_E_INFO",						//ERROR_PCR_ACCURACY
            "mPTS_Timeout_E_INFO",								//ERROR_PTS_TIMEOUT
            "mCAT_BadTable_E_INFO",								//ERROR_CAT_TABLE_ID
            "mCAT_Missing_E_INFO"                                 //ERROR_CAT_MISSING
    },

    ALARMS_ST    =	{   "mTS_sync_loss_ST",								//ERROR_SYNC_LOSS
                "mSync_byte_error_ST",							//ERROR_SYNC_MISSING
                "mContinuity_count_error_ST",					//ERROR_CONTINUITY_COUNTER
                "mPAT_Scrambled_1.3b_ST",						//ERROR_PAT_SCRAMBLING
                "mPAT_BadTable_1.3a_ST",						//ERROR_PAT_TABLEID
                "mPAT_Table_Timeout_ST",						//ERROR_PAT_TABLE_TIMEOUT
                "mPMT_Table_Timeout_ST",						//ERROR_PMT_TABLE_TIMEOUT
                "mPMT_Scrambled_1.5b_ST",						//ERROR_PMT_SCRAMBLING
                "mPID_Timeout_ST",								//ERROR_PID_TIMEOUT
                "mTransport_Error_ST",							//ERROR_TRANSPORT
                "mTable_CRC_Error_ST",							//ERROR_CRCTBL
                "mPCR_repetition_error_ST",						//ERROR_PCR_TIMEOUT
                "mPCR_discontinuity_indicator_error_ST",		//ERROR_PCR_DISCONTINUITY
                "mPCR_accuracy_error_ST",						//ERROR_PCR_ACCURACY
                "mPTS_Timeout_ST",								//ERROR_PTS_TIMEOUT
                "mCAT_BadTable_ST",								//ERROR_CAT_TABLE_ID
                "mCAT_Missing_ST"                                 //ERROR_CAT_MISSING

    },

    ALARMS_ST_I =     {	"mTS_sync_loss_ST_INFO",								//ERROR_SYNC_LOSS
            "mSync_byte_error_ST_INFO",							//ERROR_SYNC_MISSING
            "mContinuity_count_error_ST_INFO",					//ERROR_CONTINUITY_COUNTER
            "mPAT_Scrambled_1.3b_ST_INFO",						//ERROR_PAT_SCRAMBLING
            "mPAT_BadTable_1.3a_ST_INFO",							//ERROR_PAT_TABLEID
            "mPAT_Table_Timeout_ST_INFO",						//ERROR_PAT_TABLE_TIMEOUT
            "mPMT_Table_Timeout_ST_INFO",						//ERROR_PMT_TABLE_TIMEOUT
            "mPMT_Scrambled_1.5b_ST_INFO",						//ERROR_PMT_SCRAMBLING
            "mPID_Timeout_ST_INFO",								//ERROR_PID_TIMEOUT
            "mTransport_Error_ST_INFO",							//ERROR_TRANSPORT
            "mTable_CRC_Error_ST_INFO",							//ERROR_CRCTBL
            "mPCR_repetition_error_ST_INFO",						//ERROR_PCR_TIMEOUT
            "mPCR_discontinuity_indicator_error_ST_INFO",		//ERROR_PCR_DISCONTINUITY
            "mPCR_accuracy_error_ST_INFO",						//ERROR_PCR_ACCURACY
            "mPTS_Timeout_ST_INFO",								//ERROR_PTS_TIMEOUT
            "mCAT_BadTable_ST_INFO",								//ERROR_CAT_TABLE_ID
            "mCAT_Missing_ST_INFO"                                 //ERROR_CAT_MISSING

    },

    ALARMS_COUNT  =	{	"mTS_sync_loss_COUNT",								//ERROR_SYNC_LOSS
            "mSync_byte_error_COUNT",							//ERROR_SYNC_MISSING
            "mContinuity_count_error_COUNT",					//ERROR_CONTINUITY_COUNTER
            "mPAT_Scrambled_1.3b_COUNT",						//ERROR_PAT_SCRAMBLING
            "mPAT_BadTable_1.3a_COUNT",						//ERROR_PAT_TABLEID
            "mPAT_Table_Timeout_COUNT",						//ERROR_PAT_TABLE_TIMEOUT
            "mPMT_Table_Timeout_COUNT",						//ERROR_PMT_TABLE_TIMEOUT
            "mPMT_Scrambled_1.5b_COUNT",						//ERROR_PMT_SCRAMBLING
            "mPID_Timeout_COUNT",								//ERROR_PID_TIMEOUT
            "mTransport_Error_COUNT",							//ERROR_TRANSPORT
            "mTable_CRC_Error_COUNT",							//ERROR_CRCTBL
            "mPCR_repetition_error_COUNT",						//ERROR_PCR_TIMEOUT
            "mPCR_discontinuity_indicator_error_COUNT",		//ERROR_PCR_DISCONTINUITY
            "mPCR_accuracy_error_COUNT",						//ERROR_PCR_ACCURACY
            "mPTS_Timeout_COUNT",								//ERROR_PTS_TIMEOUT
            "mCAT_BadTable_COUNT",								//ERROR_CAT_TABLE_ID
            "mCAT_Missing_COUNT"                                 //ERROR_CAT_MISSING
    },

    ALARMS_PID    =	{   "mTS_sync_loss_PID",								//ERROR_SYNC_LOSS
            "mSync_byte_error_PID",							//ERROR_SYNC_MISSING
            "mContinuity_count_error_PID",					//ERROR_CONTINUITY_COUNTER
            "mPAT_Scrambled_1.3b_PID",						//ERROR_PAT_SCRAMBLING
            "mPAT_BadTable_1.3a_PID",					//ERROR_PAT_TABLEID
            "mPAT_Table_Timeout_PID",						//ERROR_PAT_TABLE_TIMEOUT
            "mPMT_Table_Timeout_PID",						//ERROR_PMT_TABLE_TIMEOUT
            "mPMT_Scrambled_1.5b_PID",						//ERROR_PMT_SCRAMBLING
            "mPID_Timeout_PID",								//ERROR_PID_TIMEOUT
            "mTransport_Error_PID",							//ERROR_TRANSPORT
            "mTable_CRC_Error_PID",							//ERROR_CRCTBL
            "mPCR_repetition_error_PID",						//ERROR_PCR_TIMEOUT
            "mPCR_discontinuity_indicator_error_PID",		//ERROR_PCR_DISCONTINUITY
            "mPCR_accuracy_error_PID",						//ERROR_PCR_ACCURACY
            "mPTS_Timeout_PID",								//ERROR_PTS_TIMEOUT
            "mCAT_BadTable_PID",					//ERROR_CAT_TABLE_ID
            "mCAT_Missing_PID"                                 //ERROR_CAT_MISSING

    };

    public static final String         PSIP_CH_ETT = "dPSIP_CH_ETT";
    
    /**
     * Summary key with no _INFO companion.
     */
    public final static String		RATE_DATA_SUMMARY = "dRateDateSummary";

    /**
     * Tuner Card specific configuration
     */
    public static final String

                        TUNER_BIT_ERROR_RATE 		  = "dTunerBitErrorRate",
                        TUNER_RF_IN_SNR				  = "dTunerRF_IN_SNR",
                        TUNER_RF_CH_NAME			  = "dTunerRF_CH_NAME",
                        TUNER_TYPE		              = "dTunerType",

                        TUNER_CURRENT_MODULATION 	  = "dTunerCurrentModulation",
                        TUNER_CURRENT_MODULATION_INFO = "dTunerCurrentModulation_INFO",
                        TUNER_CURRENT_FREQ 		  = "dTunerCurrentFreq";
    /**
     * Three modulation labels at indices 0 to 2.
     */
    public static final String [] TUNER_CURRENT_MODULATIONS = {  "8-VSB", "QAM", "QPSK" };
    public static final String [] TUNER_CH_LOCK_STATES = {  "No Lock","Signal Locked" };
    public static final String [] TUNER_CH_SIGNAL_STATES = {  "No Signal","Signal Present" };
    public static final String [] TUNER_TYPES_INSTALLED = {  "No Tuner Detected", "ATSC" };

    /** Start TUNER SCAN ***/

    public final static String
                        TUNER_SCAN			  = "dTunerScan",
                        SCAN_PROGRESS   		  = "dScanProgress",
                        SCAN_PROGRESS_INFO		  = SCAN_PROGRESS + "_INFO",
                        SCAN_STATUS				  = "dScanStatus",
                        SCAN_STATUS_INFO		  = SCAN_STATUS + "_INFO";

    /**
     * MAX_NUM_CHANNELS (68) is a count, while the SCAN_STATUS_* values 0 to 2 are separate state
     * codes. They share one declaration but have no numeric relation.
     */
    public static final int
                                MAX_NUM_CHANNELS = 68,
                                SCAN_STATUS_STOP = 0,
                                SCAN_STATUS_START = 1,
                                SCAN_STATUS_SCANNING = 2;

    // Select all keys
    public static final String
                        SELECT_ALL_P1 = "dSelectAllP1",
                        SELECT_ALL_P2 = "dSelectAllP2";

    /** End TUNER SCAN ***/

    // Aspect Ratio initializing strings
    public static final String [] ASPECT_RATIO = {"Unknown", "16:9","4:3","2.21:1","1:1 (square pixels)"};
    /**
     * Eighteen labels. Index 0 is "No Signal", indices 1 to 14 are video formats, and 15 to 17 are
     * conditions rather than formats ("Reference Mismatch", "Encrypted", "No Transport Stream").
     * Formats are not grouped by size or rate: 720p50 is 2 while 720p25 is 14.
     */
    public static final String [] SIGNAL_STATUS = {"No Signal","1080i50","720p50","625","1080i59_94","720p29_97","720p59_94","525",
                                                 "720p23_98","1080p23_98","1080i60","720p60" , "720p30","720p24",
                                                 "720p25","Reference Mismatch", "Encrypted", "No Transport Stream"};

    /**
     * Only the _INFO form of the frame-sync status key is declared here.
     */
    public static final String FRAME_SYNC_STATUS_INFO = "dFrameSyncStatus_INFO";

    /**
     * DHCP, FEC, FEC_D, FEC_L and mode each get an _INFO key built by concatenation, while the
     * address, mask, gateway, destination and port keys have none. The address keys, such as
     * "dIPAddress", and their status forms, such as "dIPAddressStatus", are separate entries.
     */
    public static final String ETH_DHCP = "dDhcpMode",
                                ETH_DHCP_INFO = ETH_DHCP + "_INFO",
                                ETH_FEC = "dFecMode",
                                ETH_FEC_INFO = ETH_FEC + "_INFO",

                                ETH_FEC_D = "dFecModeD",
                                ETH_FEC_D_INFO = ETH_FEC_D + "_INFO",

                                ETH_FEC_L = "dFecModeL",
                                ETH_FEC_L_INFO = ETH_FEC_L + "_INFO",

                                ETH_MODE = "dEthMode",
                                ETH_MODE_INFO = ETH_MODE + "_INFO",
                                CARD_IP_ADDR = "dIPAddress",
                                CARD_IP_MASK = "dIPMask",
                                CARD_IP_GATEWAY = "dIPGateway",

                                CARD_IP_DEST_ADDR = "dIPDestAddress",
                                CARD_IP_DEST_PORT = "dIPDestPort",

                                CARD_IP_ADDR_STATUS = "dIPAddressStatus",
                                CARD_IP_MASK_STATUS = "dIPMaskStatus",
                                CARD_IP_GATEWAY_STATUS = "dIPGatewayStatus",

                                REF_MISMATCH_INFO = "avRefMis_INFO",

			    BOARD_REV = "dBoardRev";


    /**
     * Each _INFO key here is its base plus "_INFO", so changing TS_LIMIT_ERR ("dTSLimitErr") also
     * changes TS_LIMIT_ERR_INFO. ETH_PORT_STATUS2 ("dEthPortStatus2") is a different string from
     * ETH_PORT_STATUS ("dETH_PORTStatus") near the top.
     */
    public static final String
                        TS_INPUT_TYPE     = "dTSInputType",
                       TS_INPUT_TYPE_INFO = TS_INPUT_TYPE + "_INFO",

                        TS_ENCRYPTION     = "dTSEncryption",
                       TS_ENCRYPTION_INFO = TS_ENCRYPTION + "_INFO",

                        TS_LIMIT_ERR      = "dTSLimitErr",
                       TS_LIMIT_ERR_INFO  = TS_LIMIT_ERR + "_INFO",

                        TS_LIMIT_ERR2     = "dTSLimitErr2",
                       TS_LIMIT_ERR2_INFO = TS_LIMIT_ERR2 + "_INFO",

                        SELECTED_AUD_TYPE = "aSelSudType",
                        SELECTED_AUD_TYPE_INFO = SELECTED_AUD_TYPE + "_INFO",

                        ETH_PORT_STATUS2         = "dEthPortStatus2",
                       ETH_PORT_STATUS2_INFO = ETH_PORT_STATUS2 + "_INFO",
                       
                        PCR_CLOCK_PROBLEM = "dPCRRecoveryProblem",
                       PCR_CLOCK_PROBLEM_INFO = PCR_CLOCK_PROBLEM + "_INFO";
}
