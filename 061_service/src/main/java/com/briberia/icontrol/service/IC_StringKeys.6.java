package com.briberia.icontrol.service;

// Constant keys for audio downmix, Dolby decoder, PCM status, video and device settings, and related lists.
public abstract class IC_StringKeys
{

    /**
     * The plain String constants in this class are compile-time constants, so Java copies their
     * values into every class that reads them. After changing a value, recompile those classes as
     * well, or they keep the old text. The arrays are not copied this way; they are read at run
     * time.
     */
    public static final String AUD_DNMIX_LoRo_CENTER_LVL_INFO = "aDnMixLoRoCenterLevel_INFO";

    public static final String AUD_DNMIX_LtRt_SURR_LVL = "aDnMixLtRtSurrLevel";
    public static final String AUD_DNMIX_LtRt_SURR_LVL_INFO = "aDnMixLtRtSurrLevel_INFO";

    public static final String AUD_DNMIX_LoRo_SURR_LVL = "aDnMixLoRoSurrLevel";
    public static final String AUD_DNMIX_LoRo_SURR_LVL_INFO = "aDnMixLoRoSurrLevel_INFO";

    public static final String AUD_DNMIX_DIALNORM = "aDnMixDialnorm";
    public static final String AUD_DNMIX_DIALNORM_INFO = "aDnMixDialnorm_INFO";

    public static final String DOLBY_DOWNMIX_ACTIVE_PROG_PREF_MODE = "aDolbyActiveProgPrefDnMix";

    /**
     * Each numbered array lists its keys in order, so position i holds the key numbered i+1. For
     * example, BITSTREAM_KEYS[0] is "dBitStreamMode1" and BITSTREAM_KEYS[8] is "dBitStreamMode9".
     * The nine-entry arrays all follow this order, so one index picks the same number in each of
     * them.
     */
    public static final String[] BITSTREAM_KEYS = new String[]{"dBitStreamMode1","dBitStreamMode2","dBitStreamMode3","dBitStreamMode4","dBitStreamMode5","dBitStreamMode6","dBitStreamMode7","dBitStreamMode8","dBitStreamMode9"};
    /**
     * This array runs parallel to the one above it: entry i is entry i of that array with "_INFO"
     * appended. Edit both together so the two keep the same length and order.
     */
    public static final String[] BITSTREAM_KEYS_INFO = new String[]{"dBitStreamMode1_INFO","dBitStreamMode2_INFO","dBitStreamMode3_INFO","dBitStreamMode4_INFO","dBitStreamMode5_INFO","dBitStreamMode6_INFO","dBitStreamMode7_INFO","dBitStreamMode8_INFO","dBitStreamMode9_INFO"};

    public static final String[] CODING_MODE_KEYS = new String[]{ "dCodingMode1", "dCodingMode2", "dCodingMode3", "dCodingMode4", "dCodingMode5", "dCodingMode6", "dCodingMode7", "dCodingMode8", "dCodingMode9" };
    public static final String[] CODING_MODE_KEYS_INFO = new String[]{ "dCodingMode1_INFO", "dCodingMode2_INFO", "dCodingMode3_INFO", "dCodingMode4_INFO", "dCodingMode5_INFO", "dCodingMode6_INFO", "dCodingMode7_INFO", "dCodingMode8_INFO", "dCodingMode9_INFO" };

    public static final String[] DOLBY_SURROUND_MODE_KEYS = new String[]{ "dDolbySurrMode1", "dDolbySurrMode2", "dDolbySurrMode3", "dDolbySurrMode4", "dDolbySurrMode5", "dDolbySurrMode6", "dDolbySurrMode7", "dDolbySurrMode8", "dDolbySurrMode9"};
    public static final String[] DOLBY_SURROUND_MODE_KEYS_INFO = new String[]{ "dDolbySurrMode1_INFO", "dDolbySurrMode2_INFO", "dDolbySurrMode3_INFO", "dDolbySurrMode4_INFO", "dDolbySurrMode5_INFO", "dDolbySurrMode6_INFO", "dDolbySurrMode7_INFO", "dDolbySurrMode8_INFO", "dDolbySurrMode9_INFO"};

    public static final String[] DOLBY_SURROUND_EX_MODE_KEYS = new String[]{ "dDolbySurrExMode1", "dDolbySurrExMode2", "dDolbySurrExMode3", "dDolbySurrExMode4", "dDolbySurrExMode5", "dDolbySurrExMode6", "dDolbySurrExMode7", "dDolbySurrExMode8", "dDolbySurrExMode9" };
    public static final String[] DOLBY_SURROUND_EX_MODE_KEYS_INFO = new String[]{ "dDolbySurrExMode1_INFO", "dDolbySurrExMode2_INFO", "dDolbySurrExMode3_INFO", "dDolbySurrExMode4_INFO", "dDolbySurrExMode5_INFO", "dDolbySurrExMode6_INFO", "dDolbySurrExMode7_INFO", "dDolbySurrExMode8_INFO", "dDolbySurrExMode9_INFO" };

    public static final String[] DOLBY_DOWNMIX_KEYS = new String[]{ "dDownMix1", "dDownMix2", "dDownMix3", "dDownMix4", "dDownMix5", "dDownMix6", "dDownMix7", "dDownMix8", "dDownMix9" };
    public static final String[] DOLBY_DOWNMIX_KEYS_INFO = new String[]{ "dDownMix1_INFO", "dDownMix2_INFO", "dDownMix3_INFO", "dDownMix4_INFO", "dDownMix5_INFO", "dDownMix6_INFO", "dDownMix7_INFO", "dDownMix8_INFO", "dDownMix9_INFO" };

    /**
     * This list has eight entries, not nine. An index that is valid for the nine-entry arrays can
     * reach 8, which throws ArrayIndexOutOfBoundsException here.
     */
    public static final String[] PCM_STATUS_OUT = new String[]{ "dPcmStatusOut1", "dPcmStatusOut2", "dPcmStatusOut3", "dPcmStatusOut4", "dPcmStatusOut5", "dPcmStatusOut6", "dPcmStatusOut7","dPcmStatusOut8" };
    /**
     * This runs parallel to PCM_STATUS_OUT even though the constant name ends in _I. Each string
     * still ends in "_INFO", and the list has the same eight entries in the same order.
     */
    public static final String[] PCM_STATUS_OUT_I = new String[]{ "dPcmStatusOut1_INFO", "dPcmStatusOut2_INFO", "dPcmStatusOut3_INFO", "dPcmStatusOut4_INFO", "dPcmStatusOut5_INFO", "dPcmStatusOut6_INFO", "dPcmStatusOut7_INFO", "dPcmStatusOut8_INFO" };


    //
    // Per-program key lists
    //

    public static final String[] DOLBY_DIAL_NORM_KEYS = new String[]{ "dDialNorm1", "dDialNorm2", "dDialNorm3", "dDialNorm4", "dDialNorm5", "dDialNorm6", "dDialNorm7", "dDialNorm8", "dDialNorm9" };
    /**
     * These per-program arrays keep the same rule: nine entries, where position i holds number
     * i+1, each paired with an _INFO array of equal length.
     */
    public static final String[] DOLBY_DIAL_NORM_KEYS_INFO = new String[]{ "dDialNorm1_INFO", "dDialNorm2_INFO", "dDialNorm3_INFO", "dDialNorm4_INFO", "dDialNorm5_INFO", "dDialNorm6_INFO", "dDialNorm7_INFO", "dDialNorm8_INFO", "dDialNorm9_INFO" };

    public static final String[] DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS = new String[]{ "dOverModProtEn1", "dOverModProtEn2", "dOverModProtEn3", "dOverModProtEn4", "dOverModProtEn5", "dOverModProtEn6", "dOverModProtEn7", "dOverModProtEn8", "dOverModProtEn9" };
    public static final String[] DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO = new String[]{ "dOverModProtEn1_INFO", "dOverModProtEn2_INFO", "dOverModProtEn3_INFO", "dOverModProtEn4_INFO", "dOverModProtEn5_INFO", "dOverModProtEn6_INFO", "dOverModProtEn7_INFO", "dOverModProtEn8_INFO", "dOverModProtEn9_INFO" };

    public static final String[] DOLBY_PROGRAM_COMPRESSION_KEYS = new String[]{ "dComprProg1", "dComprProg2", "dComprProg3", "dComprProg4", "dComprProg5", "dComprProg6", "dComprProg7", "dComprProg8", "dComprProg9" };
    public static final String[] DOLBY_PROGRAM_COMPRESSION_KEYS_INFO = new String[]{ "dComprProg1_INFO", "dComprProg2_INFO", "dComprProg3_INFO", "dComprProg4_INFO", "dComprProg5_INFO", "dComprProg6_INFO", "dComprProg7_INFO", "dComprProg8_INFO", "dComprProg9_INFO" };

    public static final String[] DOLBY_PROGRAM_DYNA_RANGE_KEYS = new String[]{ "dDynaRange1", "dDynaRange2", "dDynaRange3", "dDynaRange4", "dDynaRange5", "dDynaRange6", "dDynaRange7", "dDynaRange8", "dDynaRange9"};
    public static final String[] DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO = new String[]{ "dDynaRange1_INFO", "dDynaRange2_INFO", "dDynaRange3_INFO", "dDynaRange4_INFO", "dDynaRange5_INFO", "dDynaRange6_INFO", "dDynaRange7_INFO", "dDynaRange8_INFO", "dDynaRange9_INFO"};

    /** Dolby Decoder */ public static final String[] FRAME_RATES = new String[]{ "dFrameRate1", "dFrameRate2", "dFrameRate3","dFrameRate4","dFrameRate5","dFrameRate6","dFrameRate7", "dFrameRate8","dFrameRate9"};
    /** Dolby Decoder */ public static final String[] FRAME_RATES_INFO = new String[]{ "dFrameRate1_INFO", "dFrameRate2_INFO", "dFrameRate3_INFO","dFrameRate4_INFO","dFrameRate5_INFO","dFrameRate6_INFO","dFrameRate7_INFO", "dFrameRate8_INFO","dFrameRate9_INFO" };

    //
    // Single keys
    //

    public static final String DOLBY_DELAY_COMPENSATE = "dDolbyDelayCompensate";
    public static final String DOLBY_DELAY_COMPENSATE_INFO = "dDolbyDelayCompensate_INFO";

    /**
     * The single PCM keys use a "dPCM" start, so none of them equals any entry of the numbered
     * arrays above, even where the rest of the name matches.
     */
    public static final String PCM_CODING_MODE = "dPCMCodingMode";
    public static final String PCM_CODING_MODE_INFO = "dPCMCodingMode_INFO";

    public static final String PCM_BITSTREAM = "dPCMBitStreamMode";
    public static final String PCM_BITSTREAM_INFO = "dPCMBitStreamMode_INFO";

    /** Surround Mode PCM */ public static final String PCM_SURROUND_MODE = "dPCMSurrMode";
    public static final String PCM_SURROUND_MODE_INFO = "dPCMSurrMode_INFO";

    public static final String PCM_DIAL_NORM = "dPCMDialNorm";
    public static final String PCM_DIAL_NORM_INFO = "dPCMDialNorm_INFO";

    public static final String PCM_PROGRAM_COMPRESSION = "dPCMProgCompr";
    public static final String PCM_PROGRAM_COMPRESSION_INFO = "dPCMProgCompr_INFO";

    public static final String PCM_PROGRAM_DYNA_RANG = "dPCMDynaRange";
    public static final String PCM_PROGRAM_DYNA_RANG_INFO = "dPCMDynaRange_INFO";



    /**
     * This single key is the per-program key text without its digit. "dOverModProtEn" and
     * "dOverModProtEn1" are therefore distinct keys and never refer to the same entry.
     */
    public static final String DOLBY_OVER_MOD_PROTECTTION_ENABLED = "dOverModProtEn";
    public static final String DOLBY_OVER_MOD_PROTECTTION_ENABLED_INFO = "dOverModProtEn_INFO";


    /** Dolby decoder status */ public static final String DOLBY_DEC_STATUS = "dDolyDecStatus";
    /** Dolby decoder status */ public static final String DOLBY_DEC_STATUS_INFO = "dDolyDecStatus_INFO";

    /** Dolby decoder video sync status */ public static final String DOLBY_VID_SYNC_STAT = "dDolyDecSyncStatus";
    /** Dolby decoder video sync status */ public static final String DOLBY_VID_SYNC_STAT_INFO = "dDolyDecSyncStatus_INFO";


    public static final String MANUAL_GAIN_CONTROL = "dManualGainControl";
    public static final String MANUAL_GAIN_CONTROL_INFO = "dManualGainControl_INFO";

    public static final String VID_SIGNAL_RF_LEVEL = "vSigRFLevel";
    public static final String VID_SIGNAL_RF_LEVEL_INFO = "vSigRFLevel_INFO";

    public static final String VID_SIGNAL_OPT_LEVEL = "vSigOPTLevel";
    public static final String VID_SIGNAL_OPT_LEVEL_INFO = "vSigOPTLevel_INFO";

    public static final String TX_FAULT = "dTXFault";
    public static final String TX_FAULT_INFO = "dTXFault_INFO";

    public static final String TX_DISABLE = "dTXDisable";
    public static final String TX_DISABLE_INFO = "dTXDisable_INFO";

    public static final String MGC_VALUE = "dMGCValue";
    public static final String MGC_VALUE_INFO = "dMGCValue_INFO";


    public static final String LNB_POWER = "dLNBPower";
    public static final String LNB_POWER_INFO = "dLNBPower_INFO";

    public static final String SIGNAL_STRENTH = "dSignLevel";
    public static final String SIGNAL_STRENTH_INFO = "dSignLevel_INFO";

    /** No RF Input */  public static final String NO_RF_INPUT = "dNoRFInput";
    /** No RF Output */ public static final String NO_RF_OUTPUT = "dNoRFOutput";
    /** RF Output Fail */ public static final String OPT_OUTPUT_FAIL = "dRFOutputFail";

    /* Alarms. */
    /** No Opt Input */ public static final String NO_OPT_INPUT = "dNoOPTInput";
    /** Weak RF Input */ public static final String WEAK_RF_INPUT = "dWeakRFInput";
    /** Optical Overload */ public static final String OPTICAL_OVERLOAD = "dOpticalOverload";
    /** Optical Input */ public static final String OPTICAL_INPUT = "dOpticalInput";
    /** RF Output */ public static final String RF_OUTPUT = "dRFOutput";
    /** RF Input */ public static final String RF_INPUT = "dRFInput";
    /** Optical Output */ public static final String OPTICAL_OUTPUT = "dOpticalOutput";

    /* System Settings. */
    /** Connection status. */ public static final String CONNECTION_STATUS  = "connectionStatus";

    /* Frame Labels. */
    /** All frame names. */ public static final String ALL_FRAME_NAMES  = "frameNames";

    /**
     * The constant's name is its own value, so changing the value without renaming the constant
     * makes the name wrong.
     */
    public static final int _1000 = 1000;


    /** Downmix reversal mode */
    public static final String DMIX_REVERSION_MODE  = "dDnMixReversMode";
    public static final String DMIX_REVERSION_MODE_INFO  = "dDnMixReversMode_INFO";

    /** Current downmix type */
    public static final String AUD_DNMIX_CURRENT_TYPE = "aDnMixCurrentType";
    public static final String AUD_DNMIX_CURRENT_TYPE_INFO = "aDnMixCurrentType_INFO";

    public static final String AC3_CODING_MODE = "dAC3CodingMode";
    public static final String AC3_CODING_MODE_INFO = "dAC3CodingMode_INFO";

    /**
     * There are six GPI status keys numbered 1 to 6, each followed by its _INFO key. The GPI
     * config keys below use the same numbers 1 to 6 in the same order.
     */
    public static final String GPI_STATUS_1 = "dGpiStatus1";
    public static final String GPI_STATUS_1_INFO = "dGpiStatus1_INFO";
    public static final String GPI_STATUS_2 = "dGpiStatus2";
    public static final String GPI_STATUS_2_INFO = "dGpiStatus2_INFO";
    public static final String GPI_STATUS_3 = "dGpiStatus3";
    public static final String GPI_STATUS_3_INFO = "dGpiStatus3_INFO";
    public static final String GPI_STATUS_4 = "dGpiStatus4";
    public static final String GPI_STATUS_4_INFO = "dGpiStatus4_INFO";
    public static final String GPI_STATUS_5 = "dGpiStatus5";
    public static final String GPI_STATUS_5_INFO = "dGpiStatus5_INFO";
    public static final String GPI_STATUS_6 = "dGpiStatus6";
    public static final String GPI_STATUS_6_INFO = "dGpiStatus6_INFO";

    public static final String GPI_CONFIG_1 = "dGpiConfig1";
    public static final String GPI_CONFIG_1_INFO = "dGpiConfig1_INFO";
    public static final String GPI_CONFIG_2 = "dGpiConfig2";
    public static final String GPI_CONFIG_2_INFO = "dGpiConfig2_INFO";
    public static final String GPI_CONFIG_3 = "dGpiConfig3";
    public static final String GPI_CONFIG_3_INFO = "dGpiConfig3_INFO";
    public static final String GPI_CONFIG_4 = "dGpiConfig4";
    public static final String GPI_CONFIG_4_INFO = "dGpiConfig4_INFO";
    public static final String GPI_CONFIG_5 = "dGpiConfig5";
    public static final String GPI_CONFIG_5_INFO = "dGpiConfig5_INFO";
    public static final String GPI_CONFIG_6 = "dGpiConfig6";
    public static final String GPI_CONFIG_6_INFO = "dGpiConfig6_INFO";

    public static final String FACTORY_PARAMS = "dFactoryParam";
    public static final String FACTORY_PARAMS_INFO = "dFactoryParam_INFO";

    public static final String FACTORY_ALARMS = "dFactoryAlarm";
    public static final String FACTORY_ALARMS_INFO = "dFactoryAlarm_INFO";

    /**Audio downmix center level status. */ public static final String AUD_DNMIX_CENTER_LVL_STATUS  = "aDnMixCenterLevelStatus";
    /**Audio downmix center level status info. */ public static final String AUD_DNMIX_CENTER_LVL_STATUS_INFO  = "aDnMixCenterLevelStatus_INFO";
    /**Audio downmix surround level status. */ public static final String AUD_DNMIX_SURROUND_LVL_STATUS  = "aDnMixSurrLevelStatus";
    /**Audio downmix surround level status info. */ public static final String AUD_DNMIX_SURROUND_LVL_STATUS_INFO  = "aDnMixSurrLevelStatus_INFO";
    /**AV reference origin in use.**/ public static final String REF_ORIGIN_USED  = "avRefOriginUsed";
    /**AV reference origin in use, status.**/ public static final String REF_ORIGIN_USED_INFO  = "avRefOriginUsed_INFO";

    public static final String GET_PROFILES  = "get_profiles";
    public static final String GET_USER_PRESETS = "get_user_presets";

    /**  RTSP audio stream name part.**/ public static final String RTSP_AUDIO_STREAM_PREFIX  = "_Audio";

    /**
     * These values are upper case with hyphens, unlike the other keys in this class. They do not
     * follow the prefix-and-_INFO pattern, so compare them exactly as written.
     */
    public static final String TOLERANCE_CONFIG_UPDATE  = "TOLERANCE-CONFIG-UPDATE";
    public static final String TOLERANCE_COPY  = "TOLERANCE-COPY";
    public static final String TOLERANCE_CONFIG_RESTORE  = "TOLERANCE-CONFIG-RESTORE";
    public static final String TOLERANCE_SET_TARGET  = "TOLERANCE-SET-TARGET";
    public static final String TOLERANCE_ANY_ENABLED  = "TOLERANCE-ANY-ENABLED";

    /**
     * These twelve keys cover every mix of Hmax, Vmax and ratio with input or output and HD or SD.
     * Keys in a pair differ only in their last letters, such as "vArcHmaxInHD" and "vArcHmaxInSD".
     * The position keys that follow exist only for output.
     */
    public static final String  ARC_HMAX_IN_HD  = "vArcHmaxInHD";
    public static final String  ARC_VMAX_IN_HD  = "vArcVmaxInHD";
    public static final String  ARC_RATIO_IN_HD  = "vArcRatioInHD";
    public static final String  ARC_HMAX_OUT_HD  = "vArcHmaxOutHD";
    public static final String  ARC_VMAX_OUT_HD  = "vArcVmaxOutHD";
    public static final String  ARC_RATIO_OUT_HD  = "vArcRatioOutHD";
    public static final String  ARC_HMAX_IN_SD  = "vArcHmaxInSD";
    public static final String  ARC_VMAX_IN_SD  = "vArcVmaxInSD";
    public static final String  ARC_RATIO_IN_SD  = "vArcRatioInSD";
    public static final String  ARC_HMAX_OUT_SD  = "vArcHmaxOutSD";
    public static final String  ARC_VMAX_OUT_SD  = "vArcVmaxOutSD";
    public static final String  ARC_RATIO_OUT_SD  = "vArcRatioOutSD";
    public static final String  ARC_POSITION_OUT_SD = "vArcPositionOutSD";

    public static final String  ARC_POSITION_OUT_HD = "vArcPositionOutHD";
    public static final String  OUT_FORMAT_SD  = "vOutFormatSD";

    public static final String  CARD_MODEL  = "dCardModel";
    public static final String  CARD_MODEL_INFO  = "dCardModel_INFO";

    public static final String DYNAMIC_INSTANT_METER_1  = "dDynamicInstantMeter1";
    public static final String DYNAMIC_INSTANT_METER_2  = "dDynamicInstantMeter2";

    public static final String AFD_VALUE_SMPTE  = "dAFDValueSMPTE";
    public static final String RCP_VBI_LINE_SELECT  = "dRCPVbiLineSelect";
    public static final String RCP_VBI_LINE_MODE  = "dRCPVbiLineMode";

    public static final String  REF_ORIGIN_ABUS_VIDEO = "avRefOriginAbusV";
    public static final String  REF_ORIGIN_ABUS_AUDIO = "avRefOriginAbusA";
    public static final String  REF_ORIGIN_URS10 = "avRefOriginUrs10";
    public static final String  REF_ORIGIN_URS20 = "avRefOriginUrs20";
    public static final String  REF_ORIGIN_AES = "avRefOriginAes";
    public static final String  REF_ORIGIN_FREERUN = "avRefOriginFreerun";


    public static final String  AUDIO_TYPE_IN = "aAudioTypeIn";
    public static final String  AUDIO_TYPE_ABUS_IN = "aAudioTypeABUSIn";
    public static final String  AUDIO_TYPE_EMBED_VIDEO = "aAudioTypeEmbedVideo";
    public static final String  AUDIO_TYPE_ABUS_SLAVE1 = "aAudioTypeABUSSlave1";
    public static final String  AUDIO_TYPE_ABUS_SLAVE2 = "aAudioTypeABUSSlave2";
    public static final String  AUDIO_TYPE_ABUS_VIDEO = "aAudioTypeABUSVideo";
    public static final String  AUDIO_TYPE_ABUS_SLAVE1_V = "aAudioTypeABUSSlave1V";
    public static final String  AUDIO_TYPE_OUT = "aAudioTypeOut";


    public static final String  MBD_DATA_NEW = "dMbdDataNew";

    /**
     * The HD and SD keys each have an _INFO partner and differ only in their final letters, so
     * check the suffix when copying one.
     */
    public static final String  H_V_SIZE_OUT_HD = "vHVSizeOutHD";
    public static final String  H_V_SIZE_OUT_HD_INFO = "vHVSizeOutHD_INFO";
    public static final String  H_V_SIZE_OUT_SD = "vHVSizeOutSD";
    public static final String  H_V_SIZE_OUT_SD_INFO = "vHVSizeOutSD_INFO";
    public static final String VID_H_SIZE_CONVERSION_OUT_SD = "vHSizeConversionOutSD";
    public static final String VID_H_SIZE_CONVERSION_OUT_SD_INFO = "vHSizeConversionOutSD_INFO";

    /**
     * In the paired key, "_INFO" comes after the "_SD" part, so the info key is still the base key
     * plus "_INFO", as it is everywhere else in this class.
     */
    public static final String  VLI_INSERTION_SD = "dVLIInsertion_SD";
    public static final String  VLI_INSERTION_SD_INFO = "dVLIInsertion_SD_INFO";

    public static final String  WSS_INSERTION_SD = "dWSSInsertion_SD";
    public static final String  WSS_INSERTION_SD_INFO = "dWSSInsertion_SD_INFO";

    /**
     * This differs from MODULES2 only by the trailing hyphen on each entry. Entries 0 and 1 carry
     * the same module number in both lists, so anything appended to a MODULES entry follows a
     * hyphen, while text appended to MODULES2 joins the number directly.
     */
    public static final String[] MODULES = { "dMod1-", "dMod2-" };
    public static final String[] MODULES2 = { "dMod1", "dMod2" };
    public static final String OUT_CHANNELS  = "dOutChannel";
    public static final String OUT_CHANNELS_INFO  = "dOutChannel_INFO";
    // Preset name
    public static final String PRESETS_NAME  = "dPresetsName";
    // Query for Presets Name
    public static final String PRESETS_NAMES  = "dPresetsNames";

    public static final String    DOLBY_PROGRAM_ASSIGNMENTS_STR  = "dDolbyProgAssignStr";
    /**
     * "_INFO" comes after the "_DE" part here as well, which keeps the base-plus-"_INFO" rule.
     */
    public static final String    DATA_RATE_DE  = "dDataRate_DE";
    public static final String    DATA_RATE_DE_INFO  = "dDataRate_DE_INFO";
    public static final String    DOLBY_AUX_PROGRAM_ASSIGNMENTS_STR  = "dDolbyAuxProgAssignStr";

    public static final String    DOLBY_DEC_OUT_SEL = "dDolbyDecOutSel";
    public static final String    DOLBY_DEC_OUT_SEL_INFO = "dDolbyDecOutSel_INFO";

    /**
     * These entries contain spaces and an ampersand, unlike the single-token keys around them.
     * Compare or display them as whole strings.
     */
    public static final String[] CH_OUT_ASSIGN = {"CH 17&18","CH 25&26"};


    public static final String INPUT_DETECTED_VLI = "vInputVLIDetected";
    public static final String INPUT_DETECTED_WSS  = "vInputWSSDetected";


}
