/*
 * Holds the string keys, integer codes and display-label tables that identify and describe the
 * settings and status values of an IRD card. It declares no methods, so every member is a
 * constant, implicitly static and final, visible to any class that implements or references the
 * interface. Most settings come as a pair: a key, and the same text with "_INFO" appended. Several
 * families are grouped into arrays whose positions line up with each other or with integer codes
 * declared beside them: SIGNAL_STATUS by SIGNAL_STATUS_*, ALARM_NAMES and the ALARMS_* tables by
 * ERROR_*, and STREAM_FORMATS by F* minus one. Reordering one such table shifts the meaning of
 * every index used with it.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTProfileData;

/**
 * Fields initialised from a string literal are compile-time constants and are copied into each
 * calling class when that class compiles, so changing a key's text takes effect only in classes
 * recompiled afterwards. A field declared here with the same name as one in FrameSync_KEYS or
 * Probe_KEYS hides the inherited one. A name shared by both parents and not redeclared here is
 * ambiguous when used by its simple name in an implementing class, and fails to compile.
 */
public interface IRD3801_0089Interface extends FrameSync_KEYS,Probe_KEYS {

    public static final String RESET_ALL = "aResetAll";

    /**
     * The values 1, 2 and 3 equal the positions of "IRD-380X Rear", "IRD-3811 Rear" and
     * "3802-3DRP-ECO Rear" in REAR_TYPES. Position 0 there, "No Rear Connected", has no constant
     * of its own. Nothing in this interface binds the two, so a new rear code and its REAR_TYPES
     * label have to be kept at the same number by hand.
     */
    public static final int IRD_3801_REAR = 1;
    public static final int IRD_3811_REAR = 2;
    public static final int IRD_FULL = 3;

    /**
     * Six consecutive codes from 0, with the automatic choice last at 5. No label array here is
     * indexed by these codes. LABEL_IN_ASI1 to LABEL_IN_TUNER further down are separate strings,
     * and no table in this interface ties them to codes 1 to 4.
     */
    public static final int INPUT_SEL_INTERNAL = 0;
    public static final int INPUT_SEL_ASI1 = 1;
    public static final int INPUT_SEL_ASI2 = 2;
    public static final int INPUT_SEL_ETH = 3;
    public static final int INPUT_SEL_TUNER = 4;
    public static final int INPUT_SEL_AUTO = 5;

    /**
     * Position k holds the label for the CARD_MODEL_* value k; for example CARD_MODEL_3802 = 3
     * selects "IRD-3802". The order is not by model number, since index 0 is "IRD-3811". A new
     * model therefore has to be appended with the next free code, 4, because inserting it would
     * renumber every later label.
     */
    public static final String[] CARD_MODELS = {"IRD-3811","IRD-3801","IRD-DEBUG","IRD-3802"};
    public static final int CARD_MODEL_3811 = 0;
    public static final int CARD_MODEL_3801 = 1;
    public static final int CARD_MODEL_DEBUG = 2;
    public static final int CARD_MODEL_3802 = 3;


    /**
     * Both arrays are filled from LEX tables when this interface is initialised, which happens on
     * first access to a non-constant field such as an array. Position 115 is read, so each LEX
     * table must then hold at least 116 entries. Otherwise initialisation throws
     * ExceptionInInitializerError and later uses of the interface fail. The five entries come from
     * indices 84, 85, 86, 87 and 115, in that order.
     */
    public static final String[] USER_CONFIG_SEL_I	= { LEX.GenericKeys[84] , LEX.GenericKeys[85], LEX.GenericKeys[86], LEX.GenericKeys[87], LEX.GenericKeys[115]   };
    /**
     * Built from the same five indices as USER_CONFIG_SEL_I but from GenericKeys_RCP. Position k
     * in one array and position k in the other therefore come from the same source index: 0 from
     * 84 through 3 from 87, and 4 from 115.
     */
    public static final String[] USER_CONFIG_SEL_RCP_I	= { LEX.GenericKeys_RCP[84] , LEX.GenericKeys_RCP[85], LEX.GenericKeys_RCP[86], LEX.GenericKeys_RCP[87], LEX.GenericKeys_RCP[115]   };

    /**
     * These sixteen keys form four groups of the same shape, one stem each: ETH_PORT, BB, UDC,
     * ANALOG and DolbyOpt. Each group has a Status key, a Status_INFO key, a Keys key and a Cancel
     * key. Only the middle part of the text differs between groups.
     */
    public static final String ETH_PORT_STATUS                      = "dETH_PORTStatus";
    public static final String ETH_PORT_STATUS_INFO                 = "dETH_PORTStatus_INFO";
    public static final String ETH_PORT_KEY                         = "dETH_PORTKeys";
    public static final String ETH_PORT_CANCEL                      =     "dETH_PORTCancel";
    public static final String BaseBand_STATUS                      = "dBBStatus";
    public static final String BaseBand_STATUS_INFO                 = "dBBStatus_INFO";
    public static final String BaseBand_KEY                         = "dBBKeys";
    public static final String BaseBand_CANCEL                      = "dBBCancel";
    public static final String UDC_STATUS                           = "dUDCStatus";
    public static final String UDC_STATUS_INFO                      = "dUDCStatus_INFO";
    public static final String UDC_KEY                              = "dUDCKeys";
    public static final String UDC_CANCEL                           = "dUDCCancel";
    public static final String ANALOG_STATUS                        = "dANALOGStatus";
    public static final String ANALOG_STATUS_INFO                   = "dANALOGStatus_INFO";
    public static final String ANALOG_KEY                           = "dANALOGKeys";
    public static final String ANALOG_CANCEL                        = "dANALOGCancel";
    public static final String DOLBY_OPT_STATUS                     = "dDolbyOptStatus";
    public static final String DOLBY_OPT_STATUS_INFO                = "dDolbyOptStatus_INFO";
    public static final String DOLBY_OPT_KEY                        = "dDolbyOptKeys";
    public static final String DOLBY_OPT_CANCEL                     = "dDolbyOptCancel";



    /**
     * Several keys in this block have only an _INFO form: probe status, select type input,
     * reference origin and URS type. The rest follow the usual pairing, where the _INFO text is
     * the base text with "_INFO" appended.
     */
    public static final String PROBE_STATUS_INFO                	= "dProbeStatus_INFO";
    public static final String VID_SELECT_TYPE_INPUT_INFO 			= "vSelectTypeIn_INFO";
    public static final String REF_ORIGIN_INFO 						= "avRefOrigin_INFO";
    public static final String URS_TYPE_INFO 							= "dUrsType_INFO";
    public static final String AVAIL_CHANNELS 						= "dAvailChannels";
    public static final String AVAIL_CHANNELS_INFO 					= "dAvailChannels_INFO";
    public static final String SELECT_CHANNEL 						= "dSelectChannel";
    public static final String SELECT_CHANNEL_INFO 					= "dSelectChannel_INFO";
    /**
     * WANTED_CHANNEL has no _INFO partner, unlike the AVAIL_CHANNELS and SELECT_CHANNEL keys
     * around it.
     */
    public static final String WANTED_CHANNEL 						= "dWantedChannel";
    public static final String TUNER_FREQ 							= "dTunerFreq";
    public static final String TUNER_FREQ_INFO 						= "dTunerFreq_INFO";
    public static final String TUNER_CHANNEL 						= "dTunerChannel";
    public static final String TUNER_CHANNEL_INFO 					= "dTunerChannel_INFO";
    public static final String QPSK_TUNER_CHANNEL 					= "dQPSKTunerChannel";
    public static final String QPSK_TUNER_CHANNEL_INFO 				= "dQPSKTunerChannel_INFO";
    public static final String QPSK_FEC_MODE 						= "dQPSKFECMode";
    public static final String QPSK_FEC_MODE_INFO 					= "dQPSKFECMode_INFO";
    public static final String RF_SIG_THRESHOLD 					= "dRFSigThreshold";
    public static final String RF_SIG_THRESHOLD_INFO 				= "dRFSigThreshold_INFO";
    /**
     * The stored text is "dPognumberToDec", spelled differently from the constant name. Searches
     * in saved settings or logs must use the literal, not the identifier.
     */
    public static final String PROGNUMBER_TO_DEC 					= "dPognumberToDec";
    public static final String PROGNUMBER_TO_DEC_INFO 				= "dPognumberToDec_INFO";
    public static final String DECODED_VID_PID 						= "dDecodedVidPID";
    public static final String DECODED_VID_PID_INFO 				= "dDecodedVidPID_INFO";
    public static final String DECODED_AUD_PID 						= "dDecodedAudPID";
    public static final String DECODED_AUD_PID_INFO 				= "dDecodedAudPID_INFO";
    /**
     * As with the program-number key, the literal ("dOutLineLen") and the identifier differ, so
     * the literal is what any stored data contains.
     */
    public static final String OUT_LINE_LENGHT                      = "dOutLineLen";
    public static final String OUT_LINE_LENGHT_INFO                 = "dOutLineLen_INFO";
    public static final String VID_VCHIP_INSERT                     = "vChipInsert";
    public static final String VID_VCHIP_INSERT_INFO                = "vChipInsert_INFO";
    public static final String METADATA_INSERT                      = "dMetaDataInsert";
    public static final String METADATA_INSERT_INFO                 = "dMetaDataInsert_INFO";
    public static final String DOLBY_CHANNEL_CODE                   = "dDolbyChannelCode";
    public static final String DOLBY_CHANNEL_CODE_INFO              = "dDolbyChannelCode_INFO";
    public static final String DIAL_NORM                            = "dDialNorm";
    public static final String DIAL_NORM_INFO                       = "dDialNorm_INFO";
    public static final String DIAL_NORM2                           = "dDialNorm2";
    public static final String DIAL_NORM2_INFO                      = "dDialNorm2_INFO";
    /**
     * Index 0 is the first dialnorm's _INFO key and index 1 the second's. DMIX_OU_CH and
     * DMIX_OU_CH_INFO below use the same 0/1 order, so one index addresses the same slot in all
     * three arrays.
     */
    public static final String [] DIAL_NORMS_INFO                   = { DIAL_NORM_INFO, DIAL_NORM2_INFO};
    /**
     * Two-element arrays: any index other than 0 or 1 throws ArrayIndexOutOfBoundsException.
     * DMIX_OU_CH_INFO holds the same strings with "_INFO" appended, position for position.
     */
    public static final String [] DMIX_OU_CH                        = { "dDialnormOverride1", "dDialnormOverride2" };
    public static final String [] DMIX_OU_CH_INFO                   = { "dDialnormOverride1_INFO", "dDialnormOverride2_INFO" };

    /**
     * The two generator profiles are separate named constants here. The later DOLBY_PRG_* families
     * keep their two variants in two-entry arrays instead, so code that walks them by index does
     * not reach these keys.
     */
    public static final String DOLBY_GEN1PROFILE 					= "dGen1Profile";
    public static final String DOLBY_GEN1PROFILE_INFO 				= "dGen1Profile_INFO";
    public static final String DOLBY_GEN2PROFILE 					= "dGen2Profile";
    public static final String DOLBY_GEN2PROFILE_INFO 				= "dGen2Profile_INFO";
    public static final String DOLBY_METADATA_SRC 					= "dDolbyMdSource";
    public static final String DOLBY_METADATA_SRC_INFO 				= "dDolbyMdSource_INFO";

    public static final String VID_B_Gain							= "vBGain";
    public static final String VID_R_Gain							= "vRGain";
    public static final String VID_B_Gain_INFO						= "vBGain_INFO";
    public static final String VID_R_Gain_INFO 						= "vRGain_INFO";
    public static final String VID_CHROMA 							= "vChroma";
    public static final String VID_CHROMA_INFO 						= "vChroma_INFO";
    public static final String VID_ALL_GAIN 						= "vAllGain";
    public static final String VID_ALL_GAIN_INFO 					= "vAllGain_INFO";
    public static final String VID_LUMA 							= "vLuma";
    public static final String VID_LUMA_INFO 						= "vLuma_INFO";
    public static final String OUT_VID_DELAY 						= "vVidDelay";
    public static final String OUT_VID_DELAY_INFO 					= "vVidDelay_INFO";


    /**
     * Sixteen keys for channels 0 to 15, where the index equals the number in the key; for example
     * AUD_SRC[10] is "aAudSrcCh10". AUD_SRC_I is the same list with "_INFO" appended, so one index
     * reaches a channel's key and its info key. Any index outside 0 to 15 throws.
     */
    public static final String[] AUD_SRC                 			= {"aAudSrcCh0", "aAudSrcCh1" , "aAudSrcCh2" ,"aAudSrcCh3" , "aAudSrcCh4" , "aAudSrcCh5" , "aAudSrcCh6" , "aAudSrcCh7",
            "aAudSrcCh8", "aAudSrcCh9" , "aAudSrcCh10" ,"aAudSrcCh11" , "aAudSrcCh12" , "aAudSrcCh13" , "aAudSrcCh14" , "aAudSrcCh15"};
    public static final String[] AUD_SRC_I             				= {"aAudSrcCh0_INFO", "aAudSrcCh1_INFO" , "aAudSrcCh2_INFO" ,"aAudSrcCh3_INFO" , "aAudSrcCh4_INFO" , "aAudSrcCh5_INFO" , "aAudSrcCh6_INFO" , "aAudSrcCh7_INFO",
            "aAudSrcCh8_INFO", "aAudSrcCh9_INFO" , "aAudSrcCh10_INFO" ,"aAudSrcCh11_INFO" , "aAudSrcCh12_INFO" , "aAudSrcCh13_INFO" , "aAudSrcCh14_INFO" , "aAudSrcCh15_INFO"};
    /**
     * Seven keys numbered from 1, so index i names channel i + 1: AUDIO_DLY_C_KEYS[0] is the CH1
     * key and [6] the CH7 key. AUD_SRC is numbered from 0 and has sixteen entries. The same
     * integer therefore names different channel numbers in the two tables: index 3 is "aAudSrcCh3"
     * there but "aFixDlyCoarseCH4" here.
     */
    public static final String[] AUDIO_DLY_C_KEYS 	                = { "aFixDlyCoarseCH1" ,"aFixDlyCoarseCH2" ,"aFixDlyCoarseCH3" ,"aFixDlyCoarseCH4" ,"aFixDlyCoarseCH5" ,"aFixDlyCoarseCH6" ,"aFixDlyCoarseCH7"};
    public static final String[] AUDIO_DLY_C_KEYS_I	                = { "aFixDlyCoarseCH1_INFO" ,"aFixDlyCoarseCH2_INFO" ,"aFixDlyCoarseCH3_INFO" ,"aFixDlyCoarseCH4_INFO" ,"aFixDlyCoarseCH5_INFO" ,"aFixDlyCoarseCH6_INFO" ,"aFixDlyCoarseCH7_INFO"};
    /**
     * Same seven-entry, one-based layout as AUDIO_DLY_C_KEYS, so any index from 0 to 6 is valid
     * for both and names the same CHn suffix. Each _I array mirrors its base array position by
     * position with "_INFO" appended.
     */
    public static final String[] AUDIO_LVL_KEYS 	                = { "aLevelCH1" ,"aLevelCH2" ,"aLevelCH3" ,"aLevelCH4" ,"aLevelCH5" ,"aLevelCH6" ,"aLevelCH7"};
    public static final String[] AUDIO_LVL_KEYS_I	                = { "aLevelCH1_INFO" ,"aLevelCH2_INFO" ,"aLevelCH3_INFO" ,"aLevelCH4_INFO" ,"aLevelCH5_INFO" ,"aLevelCH6_INFO" ,"aLevelCH7_INFO"};
    public static final String AUD_OUT_CHANNEL_COUNT  				= "aAudOutChanCount";
    public static final String AUD_OUT_CHANNEL_COUNT_INFO  			= "aAudOutChanCount_INFO";

    /**
     * Three down-mix keys, for the centre, surround and LFE, each with an _INFO partner. They are
     * separate from the DMIX_OU_CH array above, whose text names dialnorm overrides.
     */
    public static final String DMIX_CENTER 							= "dDnMixCenter";
    public static final String DMIX_CENTER_INFO 					= "dDnMixCenter_INFO";
    public static final String DMIX_SURROUND 						= "dDnMixSurround";
    public static final String DMIX_SURROUND_INFO 					= "dDnMixSurround_INFO";
    public static final String DMIX_LFE 							= "dDnMixLFE";
    public static final String DMIX_LFE_INFO 						= "dDnMixLFE_INFO";

    public static final String ANALOG_CVBS_MODE 					= "dAnalogCVBSMode";
    public static final String ANALOG_CVBS_MODE_INFO 				= "dAnalogCVBSMode_INFO";

    /**
     * Neither key has an _INFO partner in this interface.
     */
    public static final String WEAK_SIGNAL 							= "dWeakSignal";
    public static final String MAX_BIT_RATE 						= "dMaxBitrate";

    /**
     * These status keys have no _INFO partner. Their texts are distinct from TR101_290_WARNING and
     * TR101_290_ERROR further down ("dTR101290Warning" against "vTR101_290_Warning"), so the two
     * families name different keys despite similar identifiers.
     */
    public static final String TR101290Warning						= "dTR101290Warning";
    public static final String TR101290Error						= "dTR101290Error";
    public static final String SystemError							= "dSystemError";
    public static final String LogMessageAvail						= "dLogMessageAvail";
    public static final String	AUDIO_PRESENCE						= "dAudioPresence";
    public static final String	MpegSynchro							= "dMpegSynchro";
    public static final String	TSPresence							= "dTSPresence";


    /**
     * "avStatusIn_INFO" is a single key. INPUT_STATUSES further down holds the separate numbered
     * keys "avStatusIn1" and "avStatusIn2", so this text is not any element of that array with
     * "_INFO" appended.
     */
    public static final String INPUT_STATUS_INFO 					= "avStatusIn_INFO";
    public static final String OUTPUT_STATUS            			= "vOutputStatus";
    public static final String OUTPUT_STATUS_INFO       			= "vOutputStatus_INFO";
    public static final String REF_TYPE_INFO            			= "vRefType_INFO";
    public static final String REF_FORMAT_INFO          			= "avRefFormat_INFO";
    public static final String TS_INPUT_STATUS          			= "tsInputStatus";
    public static final String TS_INPUT_STATUS_INFO     			= "tsInputStatus_INFO";
    public static final String VID_ASPECT_RATIO_INPUT_INFO 			= "vAspectRatioIn_INFO";
    public static final String VID_SELECT_TYPE_INPUT_STATUS			= "vSelectTypeInStatus";
    public static final String VID_SELECT_TYPE_INPUT_STATUS_INFO 	= "vSelectTypeInStatus_INFO";
    public static final String VID_SYNC_STATUS						= "vSyncStatus";
    public static final String VID_SYNC_STATUS_INFO 				= "vSyncStatus_INFO";
    public static final String AUD_SYNC_STATUS 						= "aSyncStatus";
    public static final String AUD_SYNC_STATUS_INFO 				= "aSyncStatus_INFO";
    /**
     * TS_CHANNEL_COUNT and the TS_SELECTED_* keys come without _INFO partners.
     * TUNER_INPUT_STRENGTH's stored text ends in "Strenght", which searches must match literally.
     */
    public static final String TS_CHANNEL_COUNT						= "tsChannelCount";
    public static final String TUNER_INPUT_STRENGTH 				= "dTunerInputStrenght";
    public static final String TS_SELECTED_MPEG_PROGRAM 			= "tsSelectedMpegProgram";
    public static final String TS_SELECTED_VID_PID 					= "tsSelectedVidPid";
    public static final String TS_SELECTED_AUD_PID 					= "tsSelectedAudPid";
    public static final String TS_SELECTED_AUD_AUX_PID 				= "tsSelectedAudAuxPid";
    public static final String TS_TABLES         					= "tsTables";

    /**
     * Five labels, with "Unknown" at index 0; valid indices run from 0 to 4. No integer constants
     * name these positions.
     */
    public static final String[] ASPECT_RATIO_2	={ "Unknown","16:9","4:3","2.21:1","1:1 (square pixels)"};
    /**
     * Label table for the SIGNAL_STATUS_* codes below: 19 entries for codes 0 to 18. For example,
     * SIGNAL_STATUS_720p59_94 = 6 selects "720p59_94", and SIGNAL_STATUS_NO_TS = 17 selects "No
     * Transport Stream". Codes 1 to 14 are video formats and 15 to 18 are conditions. A new code
     * needs its label appended at the matching position.
     */
    public static final String[] SIGNAL_STATUS			        	= {"No Signal","1080i50","720p50","625","1080i59_94","720p29_97","720p59_94","525","720p23_98","1080p23_98","1080i60","720p60","720p30","720p24","720p25"
            ,"Reference Mismatch","Encrypted","No Transport Stream","Unknown Format"};

    /**
     * Codes 1 to 14 carry the same numbers as the F* constants further down, so such a status
     * value can also be read as an F* code. Code 0 has no F* counterpart and no STREAM_FORMATS
     * entry, because that table starts at F1080i50 = 1.
     */
    public static final int SIGNAL_STATUS_NO_SIGNAL            	= 0;
    public static final int SIGNAL_STATUS_1080i50            	= 1;
    public static final int SIGNAL_STATUS_720p50            	= 2;
    public static final int SIGNAL_STATUS_625            		= 3;
    public static final int SIGNAL_STATUS_1080i59_94            = 4;
    public static final int SIGNAL_STATUS_720p29_97            	= 5;
    public static final int SIGNAL_STATUS_720p59_94				= 6;
    public static final int SIGNAL_STATUS_525            		= 7;
    public static final int SIGNAL_STATUS_720p23_98             = 8;
    public static final int SIGNAL_STATUS_1080p23_98           	= 9;
    public static final int SIGNAL_STATUS_1080i60            	= 10;
    public static final int SIGNAL_STATUS_720p60            	= 11;
    public static final int SIGNAL_STATUS_720p30            	= 12;
    public static final int SIGNAL_STATUS_720p24				= 13;
    public static final int SIGNAL_STATUS_720p25            	= 14;
    /**
     * Codes 15 to 18 lie above F720p25 = 14 and have no stream format. STREAM_FORMATS has 14
     * entries, so code 15 minus one is index 14, one past its end, and would throw.
     */
    public static final int SIGNAL_STATUS_REF_MISMATCH          = 15;
    public static final int SIGNAL_STATUS_ENCRYPTED             = 16;
    public static final int SIGNAL_STATUS_NO_TS            		= 17;
    public static final int SIGNAL_STATUS_UNKNOWN            	= 18;



    public static final String FRAME_SYNC_STATUS_INFO 				= "dFrameSyncStatus_INFO";
    /**
     * Keys for DHCP, the three FEC settings and the Ethernet mode, each with an _INFO partner. The
     * FEC keys differ only by the trailing letter of their text ("dFecMode", "dFecModeD",
     * "dFecModeL").
     */
    public static final String ETH_DHCP                             = "dDhcpMode";
    public static final String ETH_DHCP_INFO                        = "dDhcpMode_INFO";
    public static final String ETH_FEC                              = "dFecMode";
    public static final String ETH_FEC_INFO                        	= "dFecMode_INFO";
    public static final String ETH_FEC_D                            = "dFecModeD";
    public static final String ETH_FEC_D_INFO                       = "dFecModeD_INFO";
    public static final String ETH_FEC_L                            = "dFecModeL";
    public static final String ETH_FEC_L_INFO                       = "dFecModeL_INFO";
    public static final String ETH_MODE                             = "dEthMode";
    public static final String ETH_MODE_INFO                        = "dEthMode_INFO";
    /**
     * Five address keys: address, mask, gateway, destination address and destination port.
     * Separate Status keys exist only for the first three, and none of the eight has an _INFO
     * partner.
     */
    public static final String CARD_IP_ADDR							= "dIPAddress";
    public static final String CARD_IP_MASK 						= "dIPMask";
    public static final String CARD_IP_GATEWAY						= "dIPGateway";
    public static final String CARD_IP_DEST_ADDR					= "dIPDestAddress";
    public static final String CARD_IP_DEST_PORT					= "dIPDestPort";
    public static final String CARD_IP_ADDR_STATUS					= "dIPAddressStatus";
    public static final String CARD_IP_MASK_STATUS					= "dIPMaskStatus";
    public static final String CARD_IP_GATEWAY_STATUS				= "dIPGatewayStatus";

	public static final String REF_MISMATCH_INFO 					= "avRefMis_INFO";
    public static final String BOARD_REV							= "dBoardRev";
    public static final String TS_INPUT_TYPE						= "dTSInputType";
    public static final String TS_INPUT_TYPE_INFO					= "dTSInputType_INFO";
    public static final String TS_ENCRYPTION                        = "dTSEncryption";
    public static final String TS_ENCRYPTION_INFO                   = "dTSEncryption_INFO";
    public static final String AUD_ENCRYPTION                       = "dAudEncryption";
    public static final String AUD_ENCRYPTION_INFO                  = "dAudEncryption_INFO";
    /**
     * The second limit-error pair repeats the first with "2" added to the text. Each has its own
     * _INFO key, so they are independent settings rather than one array.
     */
    public static final String TS_LIMIT_ERR                         = "dTSLimitErr";
    public static final String TS_LIMIT_ERR_INFO                    = "dTSLimitErr_INFO";
    public static final String TS_LIMIT_ERR2                        = "dTSLimitErr2";
    public static final String TS_LIMIT_ERR2_INFO                   = "dTSLimitErr2_INFO";
    /**
     * The stored text is "aSelSudType", which differs from the identifier. Searches in stored data
     * must use the literal.
     */
    public static final String SELECTED_AUD_TYPE                    = "aSelSudType";
    public static final String SELECTED_AUD_TYPE_INFO               = "aSelSudType_INFO";
    public static final String ETH_PORT_STATUS2                     = "dEthPortStatus2";
    public static final String ETH_PORT_STATUS2_INFO                = "dEthPortStatus2_INFO";
    public static final String PCR_CLOCK_PROBLEM                    = "dPCRRecoveryProblem";
    public static final String PCR_CLOCK_PROBLEM_INFO               = "dPCRRecoveryProblem_INFO";
    /**
     * A status key and _INFO key for each of ASI 1, ASI 2, Ethernet and tuner. INPUT_SIGNAL_SDI1
     * and SDI2 and the *_EXT keys further down add more keys in the same text pattern,
     * "dInputStatus" followed by a name.
     */
    public static final String INPUT_SIGNAL_ASI1                    = "dInputStatusASI1";
    public static final String INPUT_SIGNAL_ASI1_INFO               = "dInputStatusASI1_INFO";
    public static final String INPUT_SIGNAL_ASI2                    = "dInputStatusASI2";
    public static final String INPUT_SIGNAL_ASI2_INFO               = "dInputStatusASI2_INFO";
    public static final String INPUT_SIGNAL_ETH                     = "dInputStatusETH";
    public static final String INPUT_SIGNAL_ETH_INFO                = "dInputStatusETH_INFO";
    public static final String INPUT_SIGNAL_TUNER                   = "dInputStatusTuner";
    public static final String INPUT_SIGNAL_TUNER_INFO              = "dInputStatusTuner_INFO";
    public static final String ASPECT_RATIO_169TO43                 = "dAspectConv169To43";
    public static final String ASPECT_RATIO_169TO43_INFO            = "dAspectConv169To43_INFO";
    public static final String FAIL_OVER_INFO                       = "dFailOver_INFO";
    public static final String AUD_EMBED_TYPE_INFO                  = "aEmbedType_INFO";
    public static final String FIELD_MODE_INFO                      = "dFieldMode_INFO";
    public static final String VID_TEST_INFO                        = "vTest_INFO";
    public static final String DVITC_DBL_LINE                       = "dVITCDoubleLine";
    public static final String DVITC_DBL_LINE_INFO                  = "dVITCDoubleLine_INFO";
    public static final String PROTOCOL_RTP_UDP                     = "dProtocolRTP_UDP";
    public static final String PROTOCOL_RTP_UDP_INFO                = "dProtocolRTP_UDP_INFO";
    public static final String AUD_STATUS                           = "aAudStatus";
    public static final String AUD_STATUS_INFO                      = "aAudStatus_INFO";
    public static final String MSG_DEBUG                            = "dMSGDEBUG";

    public static final String ALL_MSG_DEBUG                        = "dALL_MSG_DEBUG";
    /**
     * Three different texts ("dIrdCardModel", "dCardModelVal" and the debug-clear key), none of
     * them an _INFO form. The integer card model codes above are a separate set of values from
     * these keys.
     */
    public static final String IRD_CARD_MODEL                       = "dIrdCardModel";
    public static final String CLEAR_DEBUG_MSG                      = "dClearDebugMsg";
    public static final String CARD_MODEL_VAL                       = "dCardModelVal";

    public static final String VID_TC_OFFSET                        = "vTCOffset";
    public static final String VID_TC_OFFSET_INFO                   = "vTCOffset_INFO";
    public static final String AV_SYNC_OFFSET                       = "aVSyncOffset";
    public static final String AV_SYNC_OFFSET_INFO                  = "aVSyncOffset_INFO";
    /**
     * Three labels at indices 0 to 2; the shown code names no constants for these positions.
     */
    public static final String[] SEVERITY	                        ={"Critical","Warning","Info"};
    public static final String AC3_SERVICE                          = "aAC3Service";
    public static final String AC3_SERVICE_INFO                     = "aAC3Service_INFO";
    public static final String AC3_SRC_CHANNEL                      = "aAC3SrcChannel";
    public static final String AC3_SRC_CHANNEL_INFO                 = "aAC3SrcChannel_INFO";
    public static final String AC3_LFE_PRESENCE                     = "aLFEPresence";
    public static final String AC3_LFE_PRESENCE_INFO                = "aLFEPresence_INFO";
    public static final String AUD_SAMPLE_RATE_1_INFO               = "aSampleRateOutAES1_INFO";
    public static final String AUD_BIT_RATE                         = "aBitRate";
    public static final String AUD_BIT_RATE_INFO                    = "aBitRate_INFO";
    /**
     * Ten labels, indices 0 to 9. "Not AC3 Audio" is the last, at 9, so adding a service label
     * before it moves it to 10.
     */
    public static final String []AC3_SERVICES	                    = {"Complete Main","Music & effects","Visually impaired","Hearing impaired",
            "Dialogue","Commentary","Emergency","Voice over","Karaoke","Not AC3 Audio"};
    /**
     * Nine labels, indices 0 to 8, with "N/A" at 8. Each label gives a count notation and, in
     * parentheses, the channel names; for example index 7 is "3/2 (L,C,R,SL,SR)".
     */
    public static final String []AC3_SRC_CHANNELS	                = {"1 + 1 (Ch1, Ch2)","1/0 (Center)","2/0 (L, R)","3/0 (L, C, R)","2/1 (L, R, S)","3/1 (L, C, R, S)",
            "2/2 (L, R, SL, SR)","3/2 (L,C,R,SL,SR)","N/A"};
    public static final String []REAR_TYPES	                        = {"No Rear Connected","IRD-380X Rear","IRD-3811 Rear","3802-3DRP-ECO Rear"};

    /**
     * Value 4 is past SEVERITY's last index, 2, and index 3 is also outside that array. A severity
     * equal to this constant has to be caught before any lookup into SEVERITY, or the lookup
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int SEVERITY_UNKNOWN            = 4;

    public static final String CC_PRESENCE1                         = "dCCPresence1";
    public static final String CC_PRESENCE1_INFO                    = "dCCPresence1_INFO";
    public static final String CC_PRESENCE2                         = "dCCPresence2";
    public static final String CC_PRESENCE2_INFO                    = "dCCPresence2_INFO";
    public static final String SOURCE_SEL_IN_INFO                  	= "dSrcSelIn_INFO";
    /**
     * The stored text is "dClockRecoveryControl", unrelated in spelling to MpegSynchro's
     * "dMpegSynchro". The shared identifier stem does not mean the keys share text.
     */
    public static final String MpegSynchroCONTROL					= "dClockRecoveryControl";
    public static final String MpegSynchroCONTROL_INFO				= "dClockRecoveryControl_INFO";
    public static final String MSB_SRC_SELECTION                    = "dMSBSrcSel";
    public static final String MSB_SRC_SELECTION_INFO               = "dMSBSrcSel_INFO";
    public static final String AR_MODE                              = "vArMode";
    public static final String AR_MODE_INFO                         = "vArMode_INFO";
    public static final String MULTICAST_ADDRESS                    = "vMulticastAddress";
    public static final String MULTICAST_ADDRESS_INFO               = "vMulticastAddress_INFO";
    public static final String ASI_OUT_SIG                          = "vAsiOutSel";
    public static final String ASI_OUT_SIG_INFO                     = "vAsiOutSel_INFO";
    public static final String AFD_WSS_INSERTION                    = "vAfdWssInsert";
    public static final String AFD_WSS_INSERTION_INFO               = "vAfdWssInsert_INFO";
    public static final String AFD_LINE_INSERTION                   = "vAfdLineInsert";
    public static final String AFD_LINE_INSERTION_INFO              = "vAfdLineInsert_INFO";
    public static final String SD_MONITOR_ASPECT_RATIO              = "vSDMonitorAR";
    public static final String SD_MONITOR_ASPECT_RATIO_INFO         = "vSDMonitorAR_INFO";
    /**
     * The stored text is "vUnicastMlticast", which searches in stored data must match exactly.
     */
    public static final String UNICAST_MULTICAST                    = "vUnicastMlticast";
    public static final String UNICAST_MULTICAST_INFO               = "vUnicastMlticast_INFO";
    public static final String NTSC_SETUP                           = "vNTSCSetup";
    public static final String NTSC_SETUP_INFO                      = "vNTSCSetup_INFO";
    /**
     * These three keys ("aAudSrc1", "aAudSrcL", "aAudSrcR") are distinct from every entry of
     * AUD_SRC, whose texts read "aAudSrcCh" plus a number.
     */
    public static final String ANALOG_AUD_SRC1                      = "aAudSrc1";
    public static final String ANALOG_AUD_SRC1_INFO                 = "aAudSrc1_INFO";
    public static final String ANALOG_AUD_SRCL                      = "aAudSrcL";
    public static final String ANALOG_AUD_SRCL_INFO                 = "aAudSrcL_INFO";
    public static final String ANALOG_AUD_SRCR                      = "aAudSrcR";
    public static final String ANALOG_AUD_SRCR_INFO                 = "aAudSrcR_INFO";
    public static final String AUD_AUX_AC3_MODE                     = "aAuxAc3Mode";
    public static final String AUD_AUX_AC3_MODE_INFO                = "aAuxAc3Mode_INFO";
    public static final String DECODED_AUD_AUX_PID                  = "dDecodedAudAuxPID";
    public static final String DECODED_AUD_AUX_PID_INFO             = "dDecodedAudAuxPID_INFO";
    public static final String AC3_COMPR_MODE                       = "aAc3ComprMode";
    public static final String AC3_COMPR_MODE_INFO                  = "aAc3ComprMode_INFO";
    public static final String AC3_DRC                              = "aAc3DRC";
    public static final String AC3_DRC_INFO                         = "aAc3DRC_INFO";
    public static final String AUD2_DEC_OP                          = "aDecOp2";
    public static final String AUD2_DEC_OP_INFO                     = "aDecOp2_INFO";
    public static final String AUD1_DEC_OP                          = "aDecOp1";
    public static final String AUD1_DEC_OP_INFO                     = "aDecOp1_INFO";

    /**
     * DRC boost, closed-caption line mask, TR 101 290 alarm enable, CVBS blanking, CVBS luma
     * range, MPEG type and PSIP validity keys. Each has an _INFO partner formed by appending
     * "_INFO".
     */
    public static final String DRC_BOOST_FACTOR                     =   "aDRC_BoostFactor";
    public static final String DRC_BOOST_FACTOR_INFO                =   "aDRC_BoostFactor_INFO";
    public static final String CC_LINE_MASK                         =   "vCCLineMask";
    public static final String CC_LINE_MASK_INFO                    =   "vCCLineMask_INFO";
    public static final String TR101_ALARM_EN                       =   "vTR101AlarmEn";
    public static final String TR101_ALARM_EN_INFO                  =   "vTR101AlarmEn_INFO";
    public static final String CVBS_BLANKING_MODE                   =   "vCVBSBlankingMode";
    public static final String CVBS_BLANKING_MODE_INFO              =   "vCVBSBlankingMode_INFO";
    public static final String CVBS_LUMA_RANGE                      =   "vCVBSLumaRange";
    public static final String CVBS_LUMA_RANGE_INFO                 =   "vCVBSLumaRange_INFO";
    public static final String VIDEO_MPEG_TYPE                      =   "vMpegType";
    public static final String VIDEO_MPEG_TYPE_INFO                 =   "vMpegType_INFO";
    public static final String PSIP_PRESENCE_VALIDITY               =   "vPsipPresValid";
    public static final String PSIP_PRESENCE_VALIDITY_INFO          =   "vPsipPresValid_INFO";
    public static final String AFD_OUT_STATUS                       =   "vAfdStatusOut";

    public static final String AFD_OUT_STATUS_INFO                  =   "vAfdStatusOut_INFO";
    public static final String AR_CONV_STATUS                       =   "vARConversionStatus";
    public static final String AR_CONV_STATUS_INFO                  =   "vARConversionStatus_INFO";


    /**
     * Keys for the second audio stream, each with an _INFO partner. Their texts all start with
     * "aSecAud", so none collides with the first-stream keys such as AC3_SERVICE ("aAC3Service").
     */
    public static final String SEC_AUD_TYPE							="aSecAudType";
    public static final String SEC_AUD_TYPE_INFO					="aSecAudType_INFO";
    public static final String SEC_AUD_STATUS						="aSecAudStatus";
    public static final String SEC_AUD_STATUS_INFO					="aSecAudStatus_INFO";
    public static final String SEC_AUD_PID							="aSecAudPID";
    public static final String SEC_AUD_PID_INFO						="aSecAudPID_INFO";
    public static final String SEC_AUD_AC3_SERVICE					="aSecAudAc3Service";
    public static final String SEC_AUD_AC3_SERVICE_INFO				="aSecAudAc3Service_INFO";
    public static final String SEC_AUD_AC3_SRC_CH					="aSecAudAc3SrcCH";
    public static final String SEC_AUD_AC3_SRC_CH_INFO				="aSecAudAc3SrcCH_INFO";
    public static final String SEC_AUD_AC3_LFE_PRES					="aSecAudAc3LFEPres";
    public static final String SEC_AUD_AC3_LFE_PRES_INFO			="aSecAudAc3LFEPres_INFO";
    public static final String SEC_AUD_AC3_SAMPL_RATE				="aSecAudAc3SamplRate";
    public static final String SEC_AUD_AC3_SAMPL_RATE_INFO			="aSecAudAc3SamplRate_INFO";
    public static final String SEC_AUD_AC3_BIT_RATE					="aSecAudAc3BitRate";
    public static final String SEC_AUD_AC3_BIT_RATE_INFO			="aSecAudAc3BitRate_INFO";

    /**
     * The stored text is "vAdvisoryVship". It is a different key from VID_VCHIP_INSERT
     * ("vChipInsert").
     */
    public static final String ADVISORY_VCHIP				        ="vAdvisoryVship";
    public static final String ADVISORY_VCHIP_INFO		            ="vAdvisoryVship_INFO";
    public static final String TR101_290_WARNING			        ="vTR101_290_Warning";
    public static final String TR101_290_WARNING_INFO		        ="vTR101_290_Warning_INFO";
    public static final String TR101_290_ERROR			            ="vTR101_290_Error";
    public static final String TR101_290_ERROR_INFO		            ="vTR101_290_Error_INFO";


    public static final String TUNER_SELECTED_CHANNEL		        ="dTunerSelCh";
    public static final String TUNER_SELECTED_CHANNEL_INFO		    ="dTunerSelCh_INFO";
    public static final String TUNER_SELECTED_FREQ			        ="dTunerSelFreq";
    public static final String TUNER_SELECTED_FREQ_INFO 		    ="dTunerSelFreq_INFO";
    /**
     * Lock and signal state keys. TUNER_CH_LOCK_STATES and TUNER_CH_SIGNAL_STATES further down
     * hold two labels each, at positions 0 and 1.
     */
    public static final String TUNER_CH_LOCK_STATE		            ="dTunerCH_LockState";
    public static final String TUNER_CH_LOCK_STATE_INFO		        ="dTunerCH_LockState_INFO";

    public static final String TUNER_CH_SIGNAL_STATE		        ="dTunerCH_SignalState";
    public static final String TUNER_CH_SIGNAL_STATE_INFO		    ="dTunerCH_SignalState_INFO";

    public static final String TUNER_TYPE_INSTALLED		            ="dTunerTypeInstalled";
    public static final String TUNER_TYPE_INSTALLED_INFO		    ="dTunerTypeInstalled_INFO";
    public static final String CARD_LABEL                           ="dCardLabel";

    public static final String VCT_CHANNEL_NAME                     ="dVctChannelName";
    public static final String VCT_CHANNEL_MAJOR_NUM                ="dVctChannelMajorNumber";
    public static final String VCT_CHANNEL_MINOR_NUM                ="dVctChannelMinorNumber";
    public static final String VCT_MODULATION_MODE                  ="dVctModulationMode";
    public static final String VCT_MODULATION_MODE_INFO             ="dVctModulationMode_INFO";
    /**
     * Ten labels, indices 0 to 9. Positions 8 and 9 are named by VCT_MODULATION_MODES_DVB_S and
     * VCT_MODULATION_MODES_DVB_S2. "N/A" sits at 7, before them, so here it is not the last entry
     * as it is in VCT_SERVICE_TYPES.
     */
    public static final String [] VCT_MODULATION_MODES              ={"Reserved","Analog","64-QAM","256-QAM","8VSB","16VSB","User Private","N/A", "DVB-S","DVB-S2"};
    public static final int VCT_MODULATION_MODES_DVB_S              = 8;
    public static final int VCT_MODULATION_MODES_DVB_S2             = 9;


    public static final String VCT_SERVICE_TYPE                     ="dVctServiceType";
    public static final String VCT_SERVICE_TYPE_INFO                ="dVctServiceType_INFO";
    public static final String RESET_TS                             ="dResetTS";

    /**
     * Six labels, indices 0 to 5, with "N/A" last at 5 and "Reserved" at 0.
     */
    public static final String [] VCT_SERVICE_TYPES                 ={"Reserved","Analog Television","ATSC Digital Television","ATSC Audio", "ATSC Data only Service", "N/A"};
    /**
     * Same numbers, 1 and 2, as TUNER_ATSC and TUNER_DVBS2 declared later, but a separate pair of
     * constants. Neither family uses 0.
     */
    public static final int MODULATION_TYPE_ATSC                    = 1;
    public static final int MODULATION_TYPE_DVB                     = 2;
    public static final String PSIP_TSID          			        ="dPsipTsid";
    public static final String PSIP_STT          			        ="dPsipSTT";
    public static final String DECODED_PROG_NAME                    ="dDecodedProgName";

    /**
     * CHANNEL_MAPS's text is the bare identifier, with no leading lower-case letter as its
     * neighbours have.
     */
    public static final String VCT_MAP                              ="dVCT_MAP";
    public static final String PAT_MAP                              ="dPAT_MAP";
    public static final String CHANNEL_MAPS                         ="CHANNEL_MAPS";

    /**
     * Four labels, indices 0 to 3, with "N/A" at 3.
     */
    public static final String[] VIDEO_MPEG_TYPES                   ={"MPEG2 4:2:0","H.264","MPEG2 4:2:2 (Unsup.)", "N/A"};

    public static final String VCT_CH_NAME                          ="dVctChName";
    public static final String FORCED_IN_AFD		                ="vForcedInAFD";
    public static final String AFD_IN_STATUS	    	            ="vAfdStatusIn";

    public static final String AFD_VALUE 							="vAfdValue";
    /**
     * The stored text is "vAfdPresence2222", with the digits included; lookups by text must use it
     * exactly.
     */
    public static final String AFD_PRESENCE							="vAfdPresence2222";
    public static final String AFD_PRESENCE_INFO 					="vAfdPresence2222_INFO";
    /**
     * Fifteen names of the form ratio, underscore, number. Indices 0 to 7 carry the "4:3" prefix
     * and 8 to 14 the "16:9" prefix, so index 8, "16:9_8", is the first 16:9 entry. The numbers
     * within each group are not in ascending order, so an index cannot be computed from the
     * number; finding a name's position takes a search over the array.
     */
    public static final String[] AFD_NAME_NORMALIZED   =
            {
                    "4:3_8", "4:3_10", "4:3_11", "4:3_13",
                    "4:3_14","4:3_4","4:3_2","4:3_3",
                    "16:9_8","16:9_9","16:9_11","16:9_14",
                    "16:9_13", "16:9_15", "16:9_10"
            };
    /**
     * Status and reset keys for the TR 101 290 monitor; only the burst flag below has an _INFO
     * partner.
     */
    public static final String TR290STATUS                          ="vTS_TR290STATUS";
    public static final String TR290_UNREF_STATUS                   ="vTS_TR290_UNREF_STATUS";
    public static final String RESET_TR290_ERRORS                   ="vTS_TR290_RESET_ERRORS";
    public static final String RESET_UNREF_PID_LIST                 ="vTS_RESET_UNREF_PID_LIST";
    public static final String TR290_BURST_ACTIVE                   ="vTR290_BURST_ACTIVE";
    public static final String TR290_BURST_ACTIVE_INFO              ="vTR290_BURST_ACTIVE_INFO";

    /**
     * Seventeen consecutive codes from 0 to 16. In ALARM_NAMES, ALARM_NUMBER and the six ALARMS_*
     * tables, position k belongs to code k; TR101290Order gives the display order. Codes 0 to 8
     * are spelled out in PRIORITY1_NAMES and 9 to 16 in PRIORITY2_NAMES.
     */
    public static final int ERROR_SYNC_LOSS                         =	0;
    public static final int ERROR_SYNC_MISSING                      =	1;
    public static final int ERROR_CONTINUITY_COUNTER                =	2;
    /**
     * Codes 3, 4 and 5 are PAT scrambling, table ID and timeout, which carry clause numbers 1.3c,
     * 1.3b and 1.3a in ALARM_NAMES. Numeric code order therefore runs opposite to clause order for
     * this trio. Codes 15 and 16 likewise hold 2.6b and 2.6a.
     */
    public static final int ERROR_PAT_SCRAMBLING                    =   3 ;
    public static final int ERROR_PAT_TABLEID                       =   4 ;
    public static final int ERROR_PAT_TABLE_TIMEOUT                 =   5 ;
    public static final int ERROR_PMT_TABLE_TIMEOUT                 =   6 ;
    public static final int ERROR_PMT_SCRAMBLING                    =   7 ;
    public static final int ERROR_PID_TIMEOUT                       =   8 ;
    /**
     * First code of the second group. PRIORITY2_NAMES starts at this code, so code c is found at
     * PRIORITY2_NAMES[c - 9]; for example ERROR_PCR_ACCURACY = 13 gives index 4,
     * "ERROR_PCR_ACCURACY".
     */
    public static final int ERROR_TRANSPORT                         =   9 ;
    public static final int ERROR_CRCTBL                            =   10 ;
    public static final int ERROR_PCR_TIMEOUT                       =   11 ;
    public static final int ERROR_PCR_DISCONTINUITY                 =   12 ;
    public static final int ERROR_PCR_ACCURACY                      =   13 ;
    public static final int ERROR_PTS_TIMEOUT                       =   14 ;
    public static final int ERROR_CAT_TABLE_ID                      =   15 ;
    public static final int ERROR_CAT_MISSING                       =   16 ;


    /**
     * Nine names equal to the identifiers of codes 0 to 8, in code order, so PRIORITY1_NAMES[c]
     * spells the constant whose value is c. A trailing comma before the closing brace is allowed
     * in a Java array initialiser and adds no empty entry, so the length stays 9.
     */
    public static final String [] PRIORITY1_NAMES                   ={ "ERROR_SYNC_LOSS",
            "ERROR_SYNC_MISSING",
            "ERROR_CONTINUITY_COUNTER",
            "ERROR_PAT_SCRAMBLING",
            "ERROR_PAT_TABLEID",
            "ERROR_PAT_TABLE_TIMEOUT",
            "ERROR_PMT_TABLE_TIMEOUT",
            "ERROR_PMT_SCRAMBLING",
            "ERROR_PID_TIMEOUT",};

    /**
     * Eight names for codes 9 to 16, in code order. The trailing comma again adds no entry, so the
     * length is 8, and the two arrays together list all 17 codes exactly once.
     */
    public static final String [] PRIORITY2_NAMES                   ={"ERROR_TRANSPORT",
            "ERROR_CRCTBL",
            "ERROR_PCR_TIMEOUT",
            "ERROR_PCR_DISCONTINUITY",
            "ERROR_PCR_ACCURACY",
            "ERROR_PTS_TIMEOUT",
            "ERROR_CAT_TABLE_ID",
            "ERROR_CAT_MISSING",};


    // TR 101 290 error codes in display order
    public static final int [] TR101290Order                        = {ERROR_SYNC_LOSS,
            ERROR_SYNC_MISSING,
            ERROR_PAT_TABLE_TIMEOUT,
            ERROR_PAT_TABLEID,
            ERROR_PAT_SCRAMBLING,
            ERROR_CONTINUITY_COUNTER,
            ERROR_PMT_TABLE_TIMEOUT,
            ERROR_PMT_SCRAMBLING,
            ERROR_PID_TIMEOUT,
            ERROR_TRANSPORT,
            ERROR_CRCTBL,
            ERROR_PCR_TIMEOUT,
            ERROR_PCR_DISCONTINUITY,
            ERROR_PCR_ACCURACY,
            ERROR_PTS_TIMEOUT,
            ERROR_CAT_MISSING,
            ERROR_CAT_TABLE_ID};

    /**
     * Seventeen labels in ERROR_* code order, not display order: the label at position c belongs
     * to code c. Indexing this array through TR101290Order gives ascending clause numbers. For
     * example, display position 2 holds ERROR_PAT_TABLE_TIMEOUT = 5, labelled "1.3a PAT Table
     * Timeout", and display position 4 holds code 3, "1.3c PAT Scrambling". The last two display
     * positions swap codes 15 and 16, so 2.6a is shown before 2.6b.
     */
    public static final String [] ALARM_NAMES                       ={   "1.1 TS Sync Loss",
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
            "2.6a CAT Missing"};

    /**
     * Same seventeen positions as ALARM_NAMES, each holding only the clause number that starts the
     * matching label. ALARM_NAMES[c] is therefore ALARM_NUMBER[c] followed by a space and a
     * description, and an edit to one array has to be repeated in the other.
     */
    public static final String [] ALARM_NUMBER       				  ={ "1.1",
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
            "2.6a"};

    /**
     * Enable keys, one per ERROR_* code in the same order as ALARM_NAMES; for example position 2
     * is the continuity count key and 14 the PTS timeout key. These texts use underscores and
     * dots, while ALARMS_ST below spells the same alarms in camel case with "1p3b" for "1.3b".
     * Each family has to be read from its own array rather than derived from the other.
     */
    public static final String [] ALARMS_EN                         ={ "mTS_sync_loss_E",
            "mSync_byte_error_E",
            "mContinuity_count_error_E",
            "mPAT_Scrambled_1.3b_E",
            "mPAT_BadTable_1.3a_E",
            "mPAT_Table_Timeout_E",
            "mPMT_Table_Timeout_E",
            "mPMT_Scrambled_1.5b_E",
            "mPID_Timeout_E",
            "mTransport_Error_E",
            "mTable_CRC_Error_E",
            "mPCR_repetition_error_E",
            "mPCR_discontinuity_indicator_error_E",
            "mPCR_accuracy_error_E",
            "mPTS_Timeout_E",
            "mCAT_BadTable_E",
            "mCAT_Missing_E",};

    /**
     * Each entry is the ALARMS_EN entry at the same position with "_INFO" appended. Ending without
     * ALARMS_EN's trailing comma changes nothing: both arrays hold 17 entries.
     */
    public static final String [] ALARMS_EN_I                        ={ "mTS_sync_loss_E_INFO",
            "mSync_byte_error_E_INFO",
            "mContinuity_count_error_E_INFO",
            "mPAT_Scrambled_1.3b_E_INFO",
            "mPAT_BadTable_1.3a_E_INFO",
            "mPAT_Table_Timeout_E_INFO",
            "mPMT_Table_Timeout_E_INFO",
            "mPMT_Scrambled_1.5b_E_INFO",
            "mPID_Timeout_E_INFO",
            "mTransport_Error_E_INFO",
            "mTable_CRC_Error_E_INFO",
            "mPCR_repetition_error_E_INFO",
            "mPCR_discontinuity_indicator_error_E_INFO",
            "mPCR_accuracy_error_E_INFO",
            "mPTS_Timeout_E_INFO",
            "mCAT_BadTable_E_INFO",
            "mCAT_Missing_E_INFO"
    };

    /**
     * Status keys in the same code order, so ALARMS_ST[c] and ALARMS_EN[c] refer to the same
     * alarm; for example position 13 is the PCR accuracy key in both.
     */
    public static final String [] ALARMS_ST                         ={ "mTSSyncLossST",
            "mSyncByteErrorST",
            "mContinuityCountErrorST",
            "mPATScrambled1p3bST",
            "mPATBadTable1p3aST",
            "mPATTableTimeoutST",
            "mPMTTableTimeoutST",
            "mPMTScrambled1p5bST",
            "mPIDTimeoutST",
            "mTransportErrorST",
            "mTableCRCErrorST",
            "mPCRRepetitionErrorST",
            "mPCRDiscontinuityIndicatorErrorST",
            "mPCRAccuracyErrorST",
            "mPTSTimeoutST",
            "mCATBadTableST",
            "mCATMissingST"};


    /**
     * Each entry is the ALARMS_ST entry at the same position with "_INFO" appended.
     */
    public static final String [] ALARMS_ST_I                         ={ "mTSSyncLossST_INFO",
            "mSyncByteErrorST_INFO",
            "mContinuityCountErrorST_INFO",
            "mPATScrambled1p3bST_INFO",
            "mPATBadTable1p3aST_INFO",
            "mPATTableTimeoutST_INFO",
            "mPMTTableTimeoutST_INFO",
            "mPMTScrambled1p5bST_INFO",
            "mPIDTimeoutST_INFO",
            "mTransportErrorST_INFO",
            "mTableCRCErrorST_INFO",
            "mPCRRepetitionErrorST_INFO",
            "mPCRDiscontinuityIndicatorErrorST_INFO",
            "mPCRAccuracyErrorST_INFO",
            "mPTSTimeoutST_INFO",
            "mCATBadTableST_INFO",
            "mCATMissingST_INFO"};

    /**
     * Counter keys built from the ALARMS_EN stems with "_COUNT" in place of "_E". For example,
     * position 10 is "mTable_CRC_Error_COUNT", beside "mTable_CRC_Error_E".
     */
    public static final String [] ALARMS_COUNT                      ={ "mTS_sync_loss_COUNT",
            "mSync_byte_error_COUNT",
            "mContinuity_count_error_COUNT",
            "mPAT_Scrambled_1.3b_COUNT",
            "mPAT_BadTable_1.3a_COUNT",
            "mPAT_Table_Timeout_COUNT",
            "mPMT_Table_Timeout_COUNT",
            "mPMT_Scrambled_1.5b_COUNT",
            "mPID_Timeout_COUNT",
            "mTransport_Error_COUNT",
            "mTable_CRC_Error_COUNT",
            "mPCR_repetition_error_COUNT",
            "mPCR_discontinuity_indicator_error_COUNT",
            "mPCR_accuracy_error_COUNT",
            "mPTS_Timeout_COUNT",
            "mCAT_BadTable_COUNT",
            "mCAT_Missing_COUNT"};


    /**
     * Same stems with "_PID", 17 entries like every ALARMS_* table. A new ERROR_* code needs an
     * entry appended at the same position in all six tables, in ALARM_NAMES and ALARM_NUMBER, and
     * in one of the PRIORITY*_NAMES arrays. It also needs a place in TR101290Order.
     */
    public static final String [] ALARMS_PID                        ={ "mTS_sync_loss_PID",
            "mSync_byte_error_PID",
            "mContinuity_count_error_PID",
            "mPAT_Scrambled_1.3b_PID",
            "mPAT_BadTable_1.3a_PID",
            "mPAT_Table_Timeout_PID",
            "mPMT_Table_Timeout_PID",
            "mPMT_Scrambled_1.5b_PID",
            "mPID_Timeout_PID",
            "mTransport_Error_PID",
            "mTable_CRC_Error_PID",
            "mPCR_repetition_error_PID",
            "mPCR_discontinuity_indicator_error_PID",
            "mPCR_accuracy_error_PID",
            "mPTS_Timeout_PID",
            "mCAT_BadTable_PID",
            "mCAT_Missing_PID"};

    public static final String PSIP_CH_ETT			                ="dPSIP_CH_ETT";

    /**
     * The stored text is "dRateDateSummary", which differs from the identifier; searches must use
     * the literal.
     */
    public static final String RATE_DATA_SUMMARY		            ="dRateDateSummary";
    public static final String TUNER_BIT_ERROR_RATE	                ="dTunerBitErrorRate";
    public static final String TUNER_RF_IN_SNR		                ="dTunerRF_IN_SNR";
    public static final String TUNER_RF_CH_NAME	                ="dTunerRF_CH_NAME";
    public static final String TUNER_TYPE 			                ="dTunerType";

    /**
     * Modulation, frequency and ATSC signal status keys; of these only the modulation key has an
     * _INFO partner.
     */
    public static final String TUNER_CURRENT_MODULATION 			= "dTunerCurrentModulation";
    public static final String TUNER_CURRENT_MODULATION_INFO	    = "dTunerCurrentModulation_INFO";
    public static final String TUNER_CURRENT_FREQ 					= "dTunerCurrentFreq";
    public static final String TUNER_ATSC_SIGNAL_STATUS	            = "dTunerATSCSigStatus";

    /**
     * Three labels at indices 0 to 2; no constants in this interface name these positions.
     */
    public static final String [] TUNER_CURRENT_MODULATIONS         ={"8-VSB","QAM","QPSK"};

    /**
     * Two-entry tables with the negative state at 0 and the positive at 1. Any value other than 0
     * or 1 used as an index throws ArrayIndexOutOfBoundsException.
     */
    public static final String [] TUNER_CH_LOCK_STATES              ={"No Lock","Signal Locked"};
    public static final String [] TUNER_CH_SIGNAL_STATES            ={"No Signal","Signal Present"};
    /**
     * These values are positions 1 and 2 of TUNER_TYPES_INSTALLED below, "ATSC" and "DVB-S2".
     * Position 0, "No Tuner Detected", has no named constant.
     */
    public static final int TUNER_ATSC                              = 1;
    public static final int TUNER_DVBS2                             = 2;

    public static final String [] TUNER_TYPES_INSTALLED             ={"No Tuner Detected","ATSC","DVB-S2"};
    public static final String TUNER_SCAN                           = "dTunerScan";
    public static final String SCAN_PROGRESS                        = "dScanProgress";
    public static final String SCAN_PROGRESS_INFO                   = "dScanProgress_INFO";

    public static final String SCAN_STATUS                          = "dScanStatus";
    public static final String SCAN_STATUS_INFO                     = "dScanStatus_INFO";
    public static final int MAX_NUM_CHANNELS                        = 68;
    /**
     * Three consecutive scan states from 0 to 2; no label array is paired with them in this
     * interface.
     */
    public static final int SCAN_STATUS_STOP                        = 0;
    public static final int SCAN_STATUS_START                       = 1;
    public static final int SCAN_STATUS_SCANNING                    = 2;

    public static final String SELECT_ALL_P1                        ="dSelectAllP1";
    public static final String SELECT_ALL_P2                        ="dSelectAllP2";

    /**
     * An Integer array, so each int value taken from MTProfileData is autoboxed when this
     * interface initialises. Entries should be compared with equals or by unboxing, because ==
     * between two Integer objects is reliable only inside the range that Integer.valueOf caches.
     * The seven entries run current profile, five user profiles, then the all-profiles value.
     */
    public static final Integer[] PROFILES_LIST                     ={ MTProfileData.CURRENT_PROFILE,
            MTProfileData.USER1_PROFILE,
            MTProfileData.USER2_PROFILE,
            MTProfileData.USER3_PROFILE,
            MTProfileData.USER4_PROFILE,
            MTProfileData.USER5_PROFILE,
            MTProfileData.ALL_PROFILE};

    public static final String TELETEXT_PRESENCE = "vTeletextPresence";
    public static final String TELETEXT_PRESENCE_INFO = "vTeletextPresence_INFO";
    public static final String TELETEXT_INSERT = "vTeletextInsert";
    public static final String TELETEXT_INSERT_INFO = "vTeletextInsert_INFO";

    public static final String WARNING_LINE_INSERT = "dWarningLineInsert";
    public static final String WARNING_LINE_INSERT_INFO = "dWarningLineInsert_INFO";

    public static final String RAW_DATA_PRESENCE = "dRawDataPresence";
    public static final String RAW_DATA_PRESENCE_INFO = "dRawDataPresence_INFO";

    /**
     * The stored text is "dSDIDLine", which differs from the identifier.
     */
    public static final String SID_LINE = "dSDIDLine";
    public static final String SID_LINE_INFO = "dSDIDLine_INFO";

    /**
     * Two-entry arrays indexed 0 and 1, whose key texts number from 1. DOLBY_PRG_GEN has no _INFO
     * array, while CODING_MODE, LFE, DIALNORM and DIALNORM_BSI each have one with matching
     * positions.
     */
    public static final String [ ]DOLBY_PRG_GEN = {"dDolbyProgGen1","dDolbyProgGen2"};

    public static final String DOLBY_PRG_CONFIG = "dDolbyProgConfig";
    public static final String DOLBY_PRG_CONFIG_INFO = "dDolbyProgConfig_INFO";

    public static final String [ ]DOLBY_PRG_CODING_MODE = {"dDolbyProgCodingMode1","dDolbyProgCodingMode2"};
    public static final String [ ]DOLBY_PRG_CODING_MODE_INFO = {"dDolbyProgCodingMode1_INFO","dDolbyProgCodingMode2_INFO"};


    public static final String [ ]DOLBY_PRG_LFE = {"dDolbyProgLFE1","dDolbyProgLFE2"};
    public static final String [ ]DOLBY_PRG_LFE_INFO = {"dDolbyProgLFE1_INFO","dDolbyProgLFE2_INFO"};


    /**
     * These texts ("dDolbyDialnorm1" and so on) are distinct from DIAL_NORM ("dDialNorm") and from
     * the DMIX_OU_CH override keys, so the three dialnorm families do not share keys.
     */
    public static final String [ ]DOLBY_PRG_DIALNORM = {"dDolbyDialnorm1","dDolbyDialnorm2"};
    public static final String [ ]DOLBY_PRG_DIALNORM_INFO = {"dDolbyDialnorm1_INFO","dDolbyDialnorm2_INFO"};


    public static final String [ ]DOLBY_PRG_DIALNORM_BSI = {"dDolbyDialnorm1BSI","dDolbyDialnorm2BSI"};
    public static final String [ ]DOLBY_PRG_DIALNORM_BSI_INFO = {"dDolbyDialnorm1BSI_INFO","dDolbyDialnorm2BSI_INFO"};

    public static final String CVBS_MONITOR_AR = "dCVBSMonitorAR";
    public static final String CVBS_MONITOR_AR_INFO = "dCVBSMonitorAR_INFO";

    /**
     * The two output modes are separate constants rather than a two-entry array like the
     * DOLBY_PRG_* families.
     */
    public static final String AUD_OUT_MODE1 = "aOutMode1";
    public static final String AUD_OUT_MODE1_INFO = "aOutMode1_INFO";

    public static final String AUD_OUT_MODE2 = "aOutMode2";
    public static final String AUD_OUT_MODE2_INFO = "aOutMode2_INFO";

    /**
     * Each proxy setting comes as a base key and an _INFO key. PROXY_AUD_CONTROL's text is
     * "dAudControl", without "Proxy", so text searches for proxy keys by prefix miss it.
     */
    public static final String PROXY_OUT_CONFIG						= "dProxyOutConfig";
    public static final String PROXY_OUT_CONFIG_INFO 				= "dProxyOutConfig_INFO";

    public static final String PROXY_PROFILE  						= "dProxyProfile";
    public static final String PROXY_PROFILE_INFO 					= "dProxyProfile_INFO";

    public static final String AV_SYNC_CONTROL						= "dAVSyncControl";
    public static final String AV_SYNC_CONTROL_INFO 				= "dAVSyncControl_INFO";

    public static final String PROXY_AUD_CONTROL  					= "dAudControl";
    public static final String PROXY_AUD_CONTROL_INFO 				= "dAudControl_INFO";

    public static final String PROXY_AUD_SRC_LEFT						= "dProxyAudSrcLeft";
    public static final String PROXY_AUD_SRC_LEFT_INFO 				= "dProxyAudSrcLeft_INFO";

    public static final String PROXY_AUD_SRC_RIGHT  				= "dProxyAudSrcRight";
    public static final String PROXY_AUD_SRC_RIGHT_INFO 			= "dProxyAudSrcRight_INFO";

    public static final String PROXY_FRAME_RATE  					= "dProxyFrameRate";
    public static final String PROXY_FRAME_RATE_INFO 				= "dProxyFrameRate_INFO";

    public static final String PROXY_RESOLUTION  					= "dProxyResolution";
    public static final String PROXY_RESOLUTION_INFO 				= "dProxyResolution_INFO";

    public static final String PROXY_FRAME_RATE_STATUS  			= "dProxyFrameRateStatus";
    public static final String PROXY_FRAME_RATE_STATUS_INFO 		= "dProxyFrameRateStatus_INFO";

    /**
     * Format codes 1 to 14, numerically equal to SIGNAL_STATUS_1080i50 through
     * SIGNAL_STATUS_720p25. A signal status in that range can therefore be used both as an F* code
     * and as a SIGNAL_STATUS label index. There is no F code 0.
     */
    public static final int F1080i50 = 1;
    public static final int F720p50 = 2;
    public static final int F625 = 3;
    public static final int F1080i59_94 = 4;
    public static final int F720p29_97 = 5;
    public static final int F720p59_94 = 6;
    public static final int F525 = 7;
    public static final int F720p23_98 = 8;
    public static final int F1080p23_98 = 9;
    public static final int F1080i60 = 10;
    public static final int F720p60 = 11;
    public static final int F720p30 = 12;
    public static final int F720p24 = 13;
    public static final int F720p25 = 14;

    /**
     * Four format families, 0 to 3, onto which STREAM_FORMATS maps the F* codes. For example,
     * F720p59_94 = 6 reads STREAM_FORMATS[5], which is STREAM_FORMAT_720 = 3, and F525 = 7 reads
     * index 6, STREAM_FORMAT_525 = 0. Only F codes 1 to 14 are in range: 0 gives index -1 and 15
     * gives 14, and both throw. These values share no numbering with F*: F525 is 7 but
     * STREAM_FORMAT_525 is 0.
     */
    public static final int STREAM_FORMAT_525                              = 0;
    public static final int STREAM_FORMAT_625                              = 1;
    public static final int STREAM_FORMAT_1080                             = 2;
    public static final int STREAM_FORMAT_720                              = 3;



    // Stream format for each F* format value, indexed by value minus one
    public static final int STREAM_FORMATS[] = {STREAM_FORMAT_1080,STREAM_FORMAT_720,STREAM_FORMAT_625,STREAM_FORMAT_1080,STREAM_FORMAT_720,
            STREAM_FORMAT_720, STREAM_FORMAT_525, STREAM_FORMAT_720, STREAM_FORMAT_1080, STREAM_FORMAT_1080, STREAM_FORMAT_720,
            STREAM_FORMAT_720,STREAM_FORMAT_720, STREAM_FORMAT_720};

    public static final String THUMBNAIL_E = "vThumb_M";
    public static final String THUMBNAIL_E_INFO = "vThumb_M_INFO";

    public static final String ETH_PORT_USED                        ="dEthPortUsed";
    public static final String ETH_PORT_USED_INFO                   ="dEthPortUsed_INFO";

    public static final String STREAMING_STATUS                     ="dStreamingStatus";
    public static final String STREAMING_STATUS_TEXT                ="dStreamingStatusText";


    /**
     * Base keys for the satellite tuner settings. Their _INFO partners are declared in a separate
     * block below, so a new setting needs an entry in both blocks.
     */
    public static final String DVB_S2_S_DTV_TR_FREQ                             ="dDVB_S2_S_DTV_TR_FREQ";
    public static final String DVB_S2_S_DTV_TR_SIG                              ="dDVB_S2_S_DTV_TR_SIG";
    public static final String DVB_S2_S_DTV_TR_MOD                              ="dDVB_S2_S_DTV_TR_MOD";
    public static final String DVB_CODE_RATE                                    ="dDVB_CODE_RATE";
    public static final String DVB_SYMBOL_RATE                                  ="dDVB_SYMBOL_RATE";

    
    public static final String DTV_CODE_RATE                                    ="dDTV_CODE_RATE";
    
    
    public static final String DVB_S2_S_DTV_TR_FREQ_RANGE                       ="dDVB_S2_S_DTV_TR_FREQ_RANGE";
    public static final String DVB_S2_S_DTV_TR_ROLL_OFF_FACTOR                  ="dDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR";
    public static final String DVB_S2_S_DTV_LNB_VOLTAGE                         ="dDVB_S2_S_DTV_LNB_VOLTAGE";
    public static final String DVB_S2_S_DTV_LNB_TONE                            ="dDVB_S2_S_DTV_LNB_TONE";
    public static final String DVB_S2_S_DTV_PILOT                               ="dDVB_S2_S_DTV_PILOT";
    public static final String DVB_S2_S_DTV_SPCT_INV                            ="dDVB_S2_S_DTV_SPCT_INV";

    public static final String DVB_S2_S_DTV_CURR_CH_NAME                        ="dDVB_S2_S_DTV_CURR_CH_NAME";
    /**
     * The stored text is "dCA_DECRIPTION_LIST", matching the identifier's spelling; its _INFO key
     * follows the same spelling.
     */
    public static final String CA_DECRIPTION_LIST                               ="dCA_DECRIPTION_LIST";

    public static final String DVB_S2_S_DTV_TR_FREQ_INFO                        ="dDVB_S2_S_DTV_TR_FREQ_INFO";
    public static final String DVB_S2_S_DTV_TR_SIG_INFO                         ="dDVB_S2_S_DTV_TR_SIG_INFO";
    public static final String DVB_S2_S_DTV_TR_MOD_INFO                         ="dDVB_S2_S_DTV_TR_MOD_INFO";
    public static final String DVB_CODE_RATE_INFO                               ="dDVB_CODE_RATE_INFO";
    /**
     * Neither symbol-rate info key equals DVB_SYMBOL_RATE's text plus "_INFO". The base key is
     * shared, while the info side is split into separate DVB-S2 and DVB-S keys.
     */
    public static final String DVB_S2_SYMBOL_RATE_INFO                          ="dDVB_S2_SYMBOL_RATE_INFO";
    public static final String DVB_S_SYMBOL_RATE_INFO                           ="dDVB_S_SYMBOL_RATE_INFO";
    
    public static final String DTV_CODE_RATE_INFO                               ="dDTV_CODE_RATE_INFO";



    public static final String DVB_S2_S_DTV_TR_FREQ_RANGE_INFO                  ="dDVB_S2_S_DTV_TR_FREQ_RANGE_INFO";
    public static final String DVB_S2_S_DTV_TR_ROLL_OFF_FACTOR_INFO             ="dDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR_INFO";
    public static final String DVB_S2_S_DTV_LNB_VOLTAGE_INFO                    ="dDVB_S2_S_DTV_LNB_VOLTAGE_INFO";
    public static final String DVB_S2_S_DTV_LNB_TONE_INFO                       ="dDVB_S2_S_DTV_LNB_TONE_INFO";
    public static final String DVB_S2_S_DTV_PILOT_INFO                          ="dDVB_S2_S_DTV_PILOT_INFO";
    public static final String DVB_S2_S_DTV_SPCT_INV_INFO                       ="dDVB_S2_S_DTV_SPCT_INV_INFO";
    public static final String DVB_S2_S_DTV_CURR_CH_NAME_INFO                   ="dDVB_S2_S_DTV_CURR_CH_NAME_INFO";


    public static final String CA_DECRIPTION_LIST_INFO                          ="dCA_DECRIPTION_LIST_INFO";

    /**
     * Three values starting at 0, unlike TUNER_ATSC and TUNER_DVBS2, which start at 1. The two
     * families cannot be mixed without translation.
     */
    public static final int TUNER_DVB_S_QPSK                =                         0;
    public static final int TUNER_DVB_S2_QPSK               =                         1;
    public static final int TUNER_DVB_S2_8PSK               =                         2;


    /**
     * Status keys for frequency, symbol rate, bit rate and code rate, each followed by its _INFO
     * partner. DVB_CODE_RATE_STATUS_VALUES below holds five code-rate labels.
     */
    public static final String DVB_S2_S_DTV_TR_FREQ_STATUS                      ="dDVB_S2_S_DTV_TR_FREQ_STATUS";
    public static final String DVB_S2_S_DTV_TR_FREQ_STATUS_INFO                 ="dDVB_S2_S_DTV_TR_FREQ_STATUS_INFO";

    public static final String DVB_SYMBOL_RATE_STATUS                           ="dDVB_SYMBOL_RATE_STATUS";
    public static final String DVB_SYMBOL_RATE_STATUS_INFO                      ="dDVB_SYMBOL_RATE_STATUS_INFO";

    public static final String DVB_BIT_RATE_STATUS                              ="dDVB_BIT_RATE_STATUS";
    public static final String DVB_BIT_RATE_STATUS_INFO                         ="dDVB_BIT_RATE_STATUS_INFO";

    public static final String DVB_CODE_RATE_STATUS                             ="dDVB_CODE_RATE_STATUS";
    public static final String DVB_CODE_RATE_STATUS_INFO                        ="dDVB_CODE_RATE_STATUS_INFO";
    /**
     * Five fractions at indices 0 to 4, in ascending order of value: 1/2 = 0.5, 2/3 ≈ 0.667, 3/4 =
     * 0.75, 5/6 ≈ 0.833 and 7/8 = 0.875.
     */
    public static final String []DVB_CODE_RATE_STATUS_VALUES                    = {"1/2", "2/3","3/4","5/6","7/8"};

    public static final String TUNER_BIT_ERROR_RATE_DVB                         ="dTunerBitErrorRate_DVB";
    /**
     * The stored text is "dTunerRF_IN_SNR_DVB", which spells SNR where the identifier says CNR. It
     * is also distinct from TUNER_RF_IN_SNR ("dTunerRF_IN_SNR").
     */
    public static final String TUNER_DVB_IN_CNR		                        ="dTunerRF_IN_SNR_DVB";



    /**
     * A separate key from TUNER_INPUT_STRENGTH ("dTunerInputStrenght"); the two texts differ, so
     * they are not interchangeable.
     */
    public static final String TUNER_SIGNAL_STRENGTH 			        ="dTunerSignalStrength";
    public static final String TUNER_SIGNAL_STRENGTH_INFO 		        ="dTunerSignalStrength_INFO";

    public static final String TUNER_LOAD_DVBS2_USER_PRESET             ="dTunerDVBS2LoadPreset";
    public static final String TUNER_SAVE_DVBS2_USER_PRESET             ="dTunerDVBS2SavePreset";

    public static final String TUNER_DVBS2_USER_PRESETS 			        ="dTunerDVBS2Presets";
    public static final String TUNER_DVBS2_USER_PRESETS_INFO 		    ="dTunerDVBS2Presets_INFO";
    public static final String TUNER_AQUISITION_STATE 			        ="dTunerAquisitionState";
    public static final String TUNER_AQUISITION_STATE_INFO 		        ="dTunerAquisitionState_INFO";
    public static final String TUNER_VOLTAGE_STATUS 			        ="dTunerVoltageStatus";
    public static final String TUNER_VOLTAGE_STATUS_INFO 		        ="dTunerVoltageStatus_INFO";
    /**
     * Eleven sentences at indices 0 to 10, with the undefined state at 0. The last four name a
     * standard in parentheses: 7 and 9 name DVB-S, and 8 and 10 name DVB-S2.
     */
    public static final String []TUNER_AQUISITION_STATES_VAL            = {"Demod aquisition lock state is undefined", "Tuner scan stopped. Demodulator not trying to acquire a signal", "Searching. Demodulator has not yet found a signal", "Tuner is locked to a signal and tracking it",
                                                                           "Demodulator is recovering from a faded signal", "Demodulator PLL locked", "Demodulator locked", "Demodulator Viterbi locked (DVB-S)", "Demodulator LDCP locked (DVB-S2)", "Demodulator Reed-Solomon locked (DVB-S)",
                                                                        "Demodulator BCH locked (DVB-S2)"};

    public static final String TAKE_MASTER                     = "dTakeMaster";

    /**
     * Common-interface keys. Of those declared before the MMI keys, only the CAM status and CAM
     * clock keys have _INFO partners.
     */
    public static final String DVBCI_OPT_STATUS                     = "dDVBCIOptStatus";

    public static final String DVBCI_CAM_STATUS                     = "dDVBCICamStatus";

    public static final String DVBCI_CAM_STATUS_INFO                = "dDVBCICamStatus_INFO";

    public static final String DVBCI_CAM_ERROR_STATUS               = "dDVBCICamErrorStatus";

    public static final String DVBCI_CAM_ID                         = "dDVBCICamID";

    public static final String DVBCI_CAM_MANUF_ID                   = "dDVBCICamManufID";

    public static final String DVBCI_CAM_CLOCK                      = "dDVBCICamClock";

    public static final String DVBCI_CAM_CLOCK_INFO                 = "dDVBCICamClock_INFO";

    public static final String DVBCI_SUPPORTED_CA_SYSTEMS           = "dDVBCISuppCASystems";

    public static final String PMT_CA_MAP                           = "dPmtCaMap";

    public static final String DVBCI_MMI_REPORT                     = "dDvbciMmiReport";


    public static final String DVBCI_MMI_REPORT_CLOSE               = "dDvbciMmiReportClose";

    public static final String DVBCI_MMI_REPORT_PIN                 = "dDvbciMmiReportPIN";
    public static final String SEND_DVBCI_MMI                       = "dDvbciMmiCmd";
    public static final String SEND_DVBCI_MMI_PIN                   = "dDvbciMmiPinCmd";

    public static final String DVBCI_MMI_EVENT1                     = "dDvbciMmiEvent1";
    public static final String DVBCI_MMI_EVENT2                     = "dDvbciMmiEvent2";

    /**
     * The stored text is "dDvciSelMethod", which differs from the identifier; searches must use
     * the literal.
     */
    public static final String CA_MOD_SERVICE_SEL_METHOD            = "dDvciSelMethod";
    public static final String CA_MOD_SERVICE_SEL_METHOD_INFO       = "dDvciSelMethod_INFO";

    public static final String DIALNORM_REPLACE                     = "aDialnormReplace";
    public static final String DIALNORM_REPLACE_INFO                = "aDialnormReplace_INFO";

    public static final String DIALNORM_VALUE                       = "aDialnormValue";
    public static final String DIALNORM_VALUE_INFO                  = "aDialnormValue_INFO";

    public static final String INPUT_SIGNAL_SDI1                    = "dInputStatusSDI1";
    public static final String INPUT_SIGNAL_SDI1_INFO               = "dInputStatusSDI1_INFO";
    public static final String INPUT_SIGNAL_SDI2                    = "dInputStatusSDI2";
    public static final String INPUT_SIGNAL_SDI2_INFO               = "dInputStatusSDI2_INFO";

    /**
     * Four group keys numbered 1 to 4 in their text, at indices 0 to 3; AUD_GRPS_I matches
     * position for position with "_INFO" appended.
     */
    public static final String []AUD_GRPS                           =  {"aDetectGrp1","aDetectGrp2","aDetectGrp3","aDetectGrp4"};
    public static final String []AUD_GRPS_I                           =  {"aDetectGrp1_INFO","aDetectGrp2_INFO","aDetectGrp3_INFO","aDetectGrp4_INFO"};
    /**
     * Two input keys, indices 0 and 1, whose texts number from 1. Neither equals
     * INPUT_STATUS_INFO's base text.
     */
    public static final String [] INPUT_STATUSES                    = {"avStatusIn1","avStatusIn2"};
    public static final String [] INPUT_STATUSES_I                    = {"avStatusIn1_INFO","avStatusIn2_INFO"};

    public static final String IGMP_ACCESS_LIST_LEN                 = "dIGMPAccessListLength";

    public static final String IGMP_ACCESS_LIST                     = "dIGMPAccessList";
    public static final String IGMP_ACCESS_MODE                     = "dIGMPAccessListMode";
    public static final String IGMP_ACCESS_MODE_INFO                = "dIGMPAccessListMode_INFO";

    /**
     * Two list modes, 0 and 1. IGMP_ACCESS_MODE holds one of them, and IGMP_ACCESS_LIST_LEN and
     * IGMP_ACCESS_LIST are separate keys beside it.
     */
    public static final int IGMP_ACCESS_MODE_INCLUDE                = 0;
    public static final int IGMP_ACCESS_MODE_EXCLUDE                = 1;
    public static final String CARD_RESET                           = "dCardReset";

    public static final String AUTO_SWITCH_MODE                     = "dAutoSwitchMode";
    public static final String AUTO_SWITCH_MODE_INFO                = "dAutoSwitchMode_INFO";


    public static final String SWITCH_SOURCE_TYPE                   = "dSwitchSourceType";


    public static final String SERVICE_SELECT_MODE                  = "dServiceSelectMode";
    public static final String SERVICE_SELECT_MODE_INFO             = "dServiceSelectMode_INFO";

    public static final String INPUT_SELECT_MASTER                  = "dInputSelectMaster";
    public static final String INPUT_SELECT_MASTER_INFO             = "dInputSelectMaster_INFO";

    public static final String INPUT_SELECT_BACKUP                  = "dInputSelectBackup";
    public static final String INPUT_SELECT_BACKUP_INFO             = "dInputSelectBackup_INFO";

    public static final String PAT_TIMEOUT                          = "dPATTimeout";
    public static final String PAT_TIMEOUT_INFO                     = "dPATTimeout_INFO";


    public static final String PMT_TIMEOUT                          = "dPMTTimeout";
    public static final String PMT_TIMEOUT_INFO                     = "dPMTTimeout_INFO";

    public static final String PID_ERROR_TIMEOUT                    = "dPIDErrorTimeout";
    public static final String PID_ERROR_TIMEOUT_INFO               = "dPIDErrorTimeout_INFO";

    public static final String PCR_ERROR_TIMEOUT                    = "dPCRErrorTimeout";
    public static final String PCR_ERROR_TIMEOUT_INFO               = "dPCRErrorTimeout_INFO";

    public static final String PTS_ERROR_TIMEOUT                    = "dPTSErrorTimeout";
    public static final String PTS_ERROR_TIMEOUT_INFO               = "dPTSErrorTimeout_INFO";

    /**
     * Five base keys in the order PAT, PMT, PID, PCR, PTS; the matching _INFO keys are not
     * gathered into an array. This order is not ERROR_* code order: PAT timeout is code 5 and PMT
     * timeout code 6, but they sit at 0 and 1 here.
     */
    public static final String [] TR290_TIMEOUT                     = {PAT_TIMEOUT,PMT_TIMEOUT,PID_ERROR_TIMEOUT,PCR_ERROR_TIMEOUT,PTS_ERROR_TIMEOUT};


    public static final String VID_SWITCH_MODE                      = "vSwitchMode";
    public static final String VID_SWITCH_MODE_INFO                 = "vSwitchMode_INFO";

    /**
     * The input condition is left out of SWITCH_CONDITION and SWITCH_CONDITION_I below, which
     * begin with the missing-video condition.
     */
    public static final String SWITCH_CONDITION_INPUT                   =    "dSwitchCondInput";
    public static final String SWITCH_CONDITION_INPUT_INFO              =    "dSwitchCondInput_INFO";

    public static final String SWITCH_CONDITION_MISSING_VIDEO           =    "dSwitchCondMissingVideo";
    public static final String SWITCH_CONDITION_MISSING_VIDEO_INFO      =    "dSwitchCondMissingVideo_INFO";


    public static final String SWITCH_CONDITION_MISSING_AUDIO           =    "dSwitchCondMissingAudio";
    public static final String SWITCH_CONDITION_MISSING_AUDIO_INFO      =    "dSwitchCondMissingAudio_INFO";

    public static final String SWITCH_CONDITION_FREEZE                  =    "dSwitchCondFreeze";
    public static final String SWITCH_CONDITION_FREEZE_INFO             =    "dSwitchCondFreeze_INFO";

    public static final String SWITCH_CONDITION_BLACK                   =    "dSwitchCondBlack";
    public static final String SWITCH_CONDITION_BLACK_INFO              =    "dSwitchCondBlack_INFO";

    public static final String SWITCH_CONDITION_SILENCE                 =    "dSwitchCondSilence";
    public static final String SWITCH_CONDITION_SILENCE_INFO            =    "dSwitchCondSilence_INFO";

    /**
     * Five keys at positions 0 to 4: missing video, missing audio, freeze, black and silence.
     * SWITCH_CONDITION_I holds each one's _INFO key at the same position.
     */
    public static final String SWITCH_CONDITION[]  = {SWITCH_CONDITION_MISSING_VIDEO, SWITCH_CONDITION_MISSING_AUDIO, SWITCH_CONDITION_FREEZE, SWITCH_CONDITION_BLACK, SWITCH_CONDITION_SILENCE};

    public static final String SWITCH_CONDITION_I[]  = {SWITCH_CONDITION_MISSING_VIDEO_INFO, SWITCH_CONDITION_MISSING_AUDIO_INFO, SWITCH_CONDITION_FREEZE_INFO, SWITCH_CONDITION_BLACK_INFO, SWITCH_CONDITION_SILENCE_INFO};


    /**
     * Extended input status keys. Each text is the matching INPUT_SIGNAL_* text with "Ext"
     * appended, and each has its own _INFO partner.
     */
    public static final String INPUT_SIGNAL_ASI1_EXT                    = "dInputStatusASI1Ext";
    public static final String INPUT_SIGNAL_ASI1_EXT_INFO               = "dInputStatusASI1Ext_INFO";

    public static final String INPUT_SIGNAL_ASI2_EXT                    = "dInputStatusASI2Ext";
    public static final String INPUT_SIGNAL_ASI2_EXT_INFO               = "dInputStatusASI2Ext_INFO";

    public static final String INPUT_SIGNAL_ETH_EXT                    = "dInputStatusETHExt";
    public static final String INPUT_SIGNAL_ETH_EXT_INFO               = "dInputStatusETHExt_INFO";

    public static final String INPUT_SIGNAL_TUNER_EXT                    = "dInputStatusTunerExt";
    public static final String INPUT_SIGNAL_TUNER_EXT_INFO               = "dInputStatusTunerExt_INFO";


    /**
     * Display texts rather than keys: they contain spaces or plain words and no leading type
     * letter.
     */
    public static final String LABEL_IN_ASI1                    = "ASI 1";
    public static final String LABEL_IN_ASI2                    = "ASI 2";
    public static final String LABEL_IN_ETH                    = "Ethernet";
    public static final String LABEL_IN_TUNER                    = "Tuner";

    /**
     * Seven labels. Indices 0 to 5 pair half and full duplex for each speed, so index / 2 gives
     * the speed step and index % 2 the duplex. For example, 3 gives step 1, 100Mbps, and remainder
     * 1, full duplex. Index 6 is the no-link label and does not fit that pattern.
     */
    public static final String[]  ETH_SPEED  =     { "10Mbps HALF-DUPLEX",  "10Mbps FULL-DUPLEX", "100Mbps HALF-DUPLEX", "100Mbps FULL-DUPLEX", "1000Mbps HALF-DUPLEX", "1000Mbps FULL-DUPLEX","No Ethernet Link"};

    /**
     * Three labels with "N/A" at 0; valid indices are 0 to 2.
     */
    public static final String[] ETH_STATUS             = {"N/A", "Valid IP Address",  "Unresolved IP Address"};

    public static final String ETH_PORT_SPEED             = "dEthPortSpeed";

    public static final String ETH_PORT_SPEED_INFO        = "dEthPortSpeed_INFO";

    public static final String ETH_PORT_SPEED_STATUS             = "dEthPortSpeedStatus";
    public static final String ETH_PORT_SPEED_STATUS_INFO        = "dEthPortSpeedStatus_INFO";
    public static final String ETH_ADDRESS_STATUS                 = "dEthAddressStatus";
    /**
     * The stored text is "dAsiServices", unrelated in spelling to the identifier.
     */
    public static final String PMT_PROGRAMS                 = "dAsiServices";
    public static final String ASI_DECODED_SERVICE                 = "dASIDecodedService";
    public static final String ASI_DECODED_SERVICE_INFO                 = "dASIDecodedService_INFO";
    public static final String AUD1_DECODED                 = "dAud1Decoded";
    public static final String AUD2_DECODED                 = "dAud2Decoded";
    public static final String AUD1_DECODED_INFO                 = "dAud1Decoded_INFO";
    public static final String AUD2_DECODED_INFO                 = "dAud2Decoded_INFO";

    /**
     * A separate key from TUNER_CHANNEL ("dTunerChannel") and QPSK_TUNER_CHANNEL, each with its
     * own _INFO partner.
     */
    public static final String ATSC_TUNER_CHANNEL                 = "dAtscChannel";
    public static final String ATSC_TUNER_CHANNEL_INFO                 = "dAtscChannel_INFO";

    public static final String ASI_PCR_PID                 = "dAsiPcrPID";

    public static final String ASI_DECODED_SERVICE_NAME                 = "dAsiDecodedServiceName";

    /**
     * Four display texts for the streaming state: stopped, active, restart in progress and restart
     * failed. Unlike the keys above, they contain spaces and no leading type letter.
     */
    public static final String STREAMING_ALARM_NOT_ACTIVE               = "Stopped";
    public static final String STREAMING_ALARM_WORKING                  = "Active";
    public static final String STREAMING_ALARM_RESTART                  = "Auto Restart In Progress";
    public static final String STREAMING_ALARM_RESTART_FAILED           = "Auto Restart Failed";

    
}
