package com.briberia.icontrol.service;

/**
 * Holds only string key constants, and its members are used statically. Being abstract, it cannot
 * be instantiated. Where a key has a companion ending in "_INFO", the companion's text is always
 * the key's text with "_INFO" appended, in the arrays as well as in the single keys. Some keys
 * have no companion, so the appended form is not always a constant here.
 */
public abstract class IC_StringKeys {

    /**
     * Each per-channel array holds 32 keys in channel order, and the channel number in the text is
     * one more than the index. Element 0 is "aDynProcCompTh_CH1_INFO" and element 31 is
     * "aDynProcCompTh_CH32_INFO". A one-based channel number must be lowered by one before
     * indexing, or channel 32 throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] AUD_DYN_PROC_COMP_THRESHOLD_INFO = new String[]{
            "aDynProcCompTh_CH1_INFO",
            "aDynProcCompTh_CH2_INFO",
            "aDynProcCompTh_CH3_INFO",
            "aDynProcCompTh_CH4_INFO",
            "aDynProcCompTh_CH5_INFO",
            "aDynProcCompTh_CH6_INFO",
            "aDynProcCompTh_CH7_INFO",
            "aDynProcCompTh_CH8_INFO",
            "aDynProcCompTh_CH9_INFO",
            "aDynProcCompTh_CH10_INFO",
            "aDynProcCompTh_CH11_INFO",
            "aDynProcCompTh_CH12_INFO",
            "aDynProcCompTh_CH13_INFO",
            "aDynProcCompTh_CH14_INFO",
            "aDynProcCompTh_CH15_INFO",
            "aDynProcCompTh_CH16_INFO",
            "aDynProcCompTh_CH17_INFO",
            "aDynProcCompTh_CH18_INFO",
            "aDynProcCompTh_CH19_INFO",
            "aDynProcCompTh_CH20_INFO",
            "aDynProcCompTh_CH21_INFO",
            "aDynProcCompTh_CH22_INFO",
            "aDynProcCompTh_CH23_INFO",
            "aDynProcCompTh_CH24_INFO",
            "aDynProcCompTh_CH25_INFO",
            "aDynProcCompTh_CH26_INFO",
            "aDynProcCompTh_CH27_INFO",
            "aDynProcCompTh_CH28_INFO",
            "aDynProcCompTh_CH29_INFO",
            "aDynProcCompTh_CH30_INFO",
            "aDynProcCompTh_CH31_INFO",
            "aDynProcCompTh_CH32_INFO"
    };

    /**
     * Pairs with AUD_DYN_PROC_COMP_RATIO_INFO below. Both have 32 entries in the same channel
     * order, so one index picks a channel's key and its _INFO key. Adding, removing or reordering
     * an entry in only one of them puts different channels at the same index.
     */
    public static final String[] AUD_DYN_PROC_COMP_RATIO = new String[]{
            "aDynProcCompRatio_CH1",
            "aDynProcCompRatio_CH2",
            "aDynProcCompRatio_CH3",
            "aDynProcCompRatio_CH4",
            "aDynProcCompRatio_CH5",
            "aDynProcCompRatio_CH6",
            "aDynProcCompRatio_CH7",
            "aDynProcCompRatio_CH8",
            "aDynProcCompRatio_CH9",
            "aDynProcCompRatio_CH10",
            "aDynProcCompRatio_CH11",
            "aDynProcCompRatio_CH12",
            "aDynProcCompRatio_CH13",
            "aDynProcCompRatio_CH14",
            "aDynProcCompRatio_CH15",
            "aDynProcCompRatio_CH16",
            "aDynProcCompRatio_CH17",
            "aDynProcCompRatio_CH18",
            "aDynProcCompRatio_CH19",
            "aDynProcCompRatio_CH20",
            "aDynProcCompRatio_CH21",
            "aDynProcCompRatio_CH22",
            "aDynProcCompRatio_CH23",
            "aDynProcCompRatio_CH24",
            "aDynProcCompRatio_CH25",
            "aDynProcCompRatio_CH26",
            "aDynProcCompRatio_CH27",
            "aDynProcCompRatio_CH28",
            "aDynProcCompRatio_CH29",
            "aDynProcCompRatio_CH30",
            "aDynProcCompRatio_CH31",
            "aDynProcCompRatio_CH32"
    };

    /**
     * Companion of AUD_DYN_PROC_COMP_RATIO. Index i is channel i + 1 in both arrays, e.g. index 3
     * gives "aDynProcCompRatio_CH4_INFO".
     */
    public static final String[] AUD_DYN_PROC_COMP_RATIO_INFO = new String[]{
            "aDynProcCompRatio_CH1_INFO",
            "aDynProcCompRatio_CH2_INFO",
            "aDynProcCompRatio_CH3_INFO",
            "aDynProcCompRatio_CH4_INFO",
            "aDynProcCompRatio_CH5_INFO",
            "aDynProcCompRatio_CH6_INFO",
            "aDynProcCompRatio_CH7_INFO",
            "aDynProcCompRatio_CH8_INFO",
            "aDynProcCompRatio_CH9_INFO",
            "aDynProcCompRatio_CH10_INFO",
            "aDynProcCompRatio_CH11_INFO",
            "aDynProcCompRatio_CH12_INFO",
            "aDynProcCompRatio_CH13_INFO",
            "aDynProcCompRatio_CH14_INFO",
            "aDynProcCompRatio_CH15_INFO",
            "aDynProcCompRatio_CH16_INFO",
            "aDynProcCompRatio_CH17_INFO",
            "aDynProcCompRatio_CH18_INFO",
            "aDynProcCompRatio_CH19_INFO",
            "aDynProcCompRatio_CH20_INFO",
            "aDynProcCompRatio_CH21_INFO",
            "aDynProcCompRatio_CH22_INFO",
            "aDynProcCompRatio_CH23_INFO",
            "aDynProcCompRatio_CH24_INFO",
            "aDynProcCompRatio_CH25_INFO",
            "aDynProcCompRatio_CH26_INFO",
            "aDynProcCompRatio_CH27_INFO",
            "aDynProcCompRatio_CH28_INFO",
            "aDynProcCompRatio_CH29_INFO",
            "aDynProcCompRatio_CH30_INFO",
            "aDynProcCompRatio_CH31_INFO",
            "aDynProcCompRatio_CH32_INFO"
    };

    /**
     * Same 32-channel, one-based-text layout as the other dynamics arrays. It pairs index for
     * index with AUD_DYN_PROC_EXP_THRESHOLD_INFO.
     */
    public static final String[] AUD_DYN_PROC_EXP_THRESHOLD = new String[]{
            "aDynProcExpTh_CH1",
            "aDynProcExpTh_CH2",
            "aDynProcExpTh_CH3",
            "aDynProcExpTh_CH4",
            "aDynProcExpTh_CH5",
            "aDynProcExpTh_CH6",
            "aDynProcExpTh_CH7",
            "aDynProcExpTh_CH8",
            "aDynProcExpTh_CH9",
            "aDynProcExpTh_CH10",
            "aDynProcExpTh_CH11",
            "aDynProcExpTh_CH12",
            "aDynProcExpTh_CH13",
            "aDynProcExpTh_CH14",
            "aDynProcExpTh_CH15",
            "aDynProcExpTh_CH16",
            "aDynProcExpTh_CH17",
            "aDynProcExpTh_CH18",
            "aDynProcExpTh_CH19",
            "aDynProcExpTh_CH20",
            "aDynProcExpTh_CH21",
            "aDynProcExpTh_CH22",
            "aDynProcExpTh_CH23",
            "aDynProcExpTh_CH24",
            "aDynProcExpTh_CH25",
            "aDynProcExpTh_CH26",
            "aDynProcExpTh_CH27",
            "aDynProcExpTh_CH28",
            "aDynProcExpTh_CH29",
            "aDynProcExpTh_CH30",
            "aDynProcExpTh_CH31",
            "aDynProcExpTh_CH32"
    };

    /**
     * Companion of AUD_DYN_PROC_EXP_THRESHOLD. Length and order must stay in step with it.
     */
    public static final String[] AUD_DYN_PROC_EXP_THRESHOLD_INFO = new String[]{
            "aDynProcExpTh_CH1_INFO",
            "aDynProcExpTh_CH2_INFO",
            "aDynProcExpTh_CH3_INFO",
            "aDynProcExpTh_CH4_INFO",
            "aDynProcExpTh_CH5_INFO",
            "aDynProcExpTh_CH6_INFO",
            "aDynProcExpTh_CH7_INFO",
            "aDynProcExpTh_CH8_INFO",
            "aDynProcExpTh_CH9_INFO",
            "aDynProcExpTh_CH10_INFO",
            "aDynProcExpTh_CH11_INFO",
            "aDynProcExpTh_CH12_INFO",
            "aDynProcExpTh_CH13_INFO",
            "aDynProcExpTh_CH14_INFO",
            "aDynProcExpTh_CH15_INFO",
            "aDynProcExpTh_CH16_INFO",
            "aDynProcExpTh_CH17_INFO",
            "aDynProcExpTh_CH18_INFO",
            "aDynProcExpTh_CH19_INFO",
            "aDynProcExpTh_CH20_INFO",
            "aDynProcExpTh_CH21_INFO",
            "aDynProcExpTh_CH22_INFO",
            "aDynProcExpTh_CH23_INFO",
            "aDynProcExpTh_CH24_INFO",
            "aDynProcExpTh_CH25_INFO",
            "aDynProcExpTh_CH26_INFO",
            "aDynProcExpTh_CH27_INFO",
            "aDynProcExpTh_CH28_INFO",
            "aDynProcExpTh_CH29_INFO",
            "aDynProcExpTh_CH30_INFO",
            "aDynProcExpTh_CH31_INFO",
            "aDynProcExpTh_CH32_INFO"
    };

    /**
     * Pairs index for index with AUD_DYN_PROC_EXP_RATIO_INFO. Element 31 is channel 32.
     */
    public static final String[] AUD_DYN_PROC_EXP_RATIO = new String[]{
            "aDynProcExpRatio_CH1",
            "aDynProcExpRatio_CH2",
            "aDynProcExpRatio_CH3",
            "aDynProcExpRatio_CH4",
            "aDynProcExpRatio_CH5",
            "aDynProcExpRatio_CH6",
            "aDynProcExpRatio_CH7",
            "aDynProcExpRatio_CH8",
            "aDynProcExpRatio_CH9",
            "aDynProcExpRatio_CH10",
            "aDynProcExpRatio_CH11",
            "aDynProcExpRatio_CH12",
            "aDynProcExpRatio_CH13",
            "aDynProcExpRatio_CH14",
            "aDynProcExpRatio_CH15",
            "aDynProcExpRatio_CH16",
            "aDynProcExpRatio_CH17",
            "aDynProcExpRatio_CH18",
            "aDynProcExpRatio_CH19",
            "aDynProcExpRatio_CH20",
            "aDynProcExpRatio_CH21",
            "aDynProcExpRatio_CH22",
            "aDynProcExpRatio_CH23",
            "aDynProcExpRatio_CH24",
            "aDynProcExpRatio_CH25",
            "aDynProcExpRatio_CH26",
            "aDynProcExpRatio_CH27",
            "aDynProcExpRatio_CH28",
            "aDynProcExpRatio_CH29",
            "aDynProcExpRatio_CH30",
            "aDynProcExpRatio_CH31",
            "aDynProcExpRatio_CH32"
    };

    /**
     * Companion of AUD_DYN_PROC_EXP_RATIO. Length and order must stay in step with it.
     */
    public static final String[] AUD_DYN_PROC_EXP_RATIO_INFO = new String[]{
            "aDynProcExpRatio_CH1_INFO",
            "aDynProcExpRatio_CH2_INFO",
            "aDynProcExpRatio_CH3_INFO",
            "aDynProcExpRatio_CH4_INFO",
            "aDynProcExpRatio_CH5_INFO",
            "aDynProcExpRatio_CH6_INFO",
            "aDynProcExpRatio_CH7_INFO",
            "aDynProcExpRatio_CH8_INFO",
            "aDynProcExpRatio_CH9_INFO",
            "aDynProcExpRatio_CH10_INFO",
            "aDynProcExpRatio_CH11_INFO",
            "aDynProcExpRatio_CH12_INFO",
            "aDynProcExpRatio_CH13_INFO",
            "aDynProcExpRatio_CH14_INFO",
            "aDynProcExpRatio_CH15_INFO",
            "aDynProcExpRatio_CH16_INFO",
            "aDynProcExpRatio_CH17_INFO",
            "aDynProcExpRatio_CH18_INFO",
            "aDynProcExpRatio_CH19_INFO",
            "aDynProcExpRatio_CH20_INFO",
            "aDynProcExpRatio_CH21_INFO",
            "aDynProcExpRatio_CH22_INFO",
            "aDynProcExpRatio_CH23_INFO",
            "aDynProcExpRatio_CH24_INFO",
            "aDynProcExpRatio_CH25_INFO",
            "aDynProcExpRatio_CH26_INFO",
            "aDynProcExpRatio_CH27_INFO",
            "aDynProcExpRatio_CH28_INFO",
            "aDynProcExpRatio_CH29_INFO",
            "aDynProcExpRatio_CH30_INFO",
            "aDynProcExpRatio_CH31_INFO",
            "aDynProcExpRatio_CH32_INFO"
    };

    /**
     * Pairs with AUD_DYN_PROC_GAIN_INFO. Index 9 gives "aDynProcGain_CH10" here and
     * "aDynProcGain_CH10_INFO" there.
     */
    public static final String[] AUD_DYN_PROC_GAIN = new String[]{
            "aDynProcGain_CH1",
            "aDynProcGain_CH2",
            "aDynProcGain_CH3",
            "aDynProcGain_CH4",
            "aDynProcGain_CH5",
            "aDynProcGain_CH6",
            "aDynProcGain_CH7",
            "aDynProcGain_CH8",
            "aDynProcGain_CH9",
            "aDynProcGain_CH10",
            "aDynProcGain_CH11",
            "aDynProcGain_CH12",
            "aDynProcGain_CH13",
            "aDynProcGain_CH14",
            "aDynProcGain_CH15",
            "aDynProcGain_CH16",
            "aDynProcGain_CH17",
            "aDynProcGain_CH18",
            "aDynProcGain_CH19",
            "aDynProcGain_CH20",
            "aDynProcGain_CH21",
            "aDynProcGain_CH22",
            "aDynProcGain_CH23",
            "aDynProcGain_CH24",
            "aDynProcGain_CH25",
            "aDynProcGain_CH26",
            "aDynProcGain_CH27",
            "aDynProcGain_CH28",
            "aDynProcGain_CH29",
            "aDynProcGain_CH30",
            "aDynProcGain_CH31",
            "aDynProcGain_CH32"
    };

    /**
     * Companion of AUD_DYN_PROC_GAIN. Length and order must stay in step with it.
     */
    public static final String[] AUD_DYN_PROC_GAIN_INFO = new String[]{
            "aDynProcGain_CH1_INFO",
            "aDynProcGain_CH2_INFO",
            "aDynProcGain_CH3_INFO",
            "aDynProcGain_CH4_INFO",
            "aDynProcGain_CH5_INFO",
            "aDynProcGain_CH6_INFO",
            "aDynProcGain_CH7_INFO",
            "aDynProcGain_CH8_INFO",
            "aDynProcGain_CH9_INFO",
            "aDynProcGain_CH10_INFO",
            "aDynProcGain_CH11_INFO",
            "aDynProcGain_CH12_INFO",
            "aDynProcGain_CH13_INFO",
            "aDynProcGain_CH14_INFO",
            "aDynProcGain_CH15_INFO",
            "aDynProcGain_CH16_INFO",
            "aDynProcGain_CH17_INFO",
            "aDynProcGain_CH18_INFO",
            "aDynProcGain_CH19_INFO",
            "aDynProcGain_CH20_INFO",
            "aDynProcGain_CH21_INFO",
            "aDynProcGain_CH22_INFO",
            "aDynProcGain_CH23_INFO",
            "aDynProcGain_CH24_INFO",
            "aDynProcGain_CH25_INFO",
            "aDynProcGain_CH26_INFO",
            "aDynProcGain_CH27_INFO",
            "aDynProcGain_CH28_INFO",
            "aDynProcGain_CH29_INFO",
            "aDynProcGain_CH30_INFO",
            "aDynProcGain_CH31_INFO",
            "aDynProcGain_CH32_INFO"
    };

    public static final String AUD_UPMIX_TYPE = "aUpMixType";
    public static final String AUD_UPMIX_TYPE_INFO = "aUpMixType_INFO";

    public static final String AUD_UPMIX_EFFECT = "aUpMixEffect";
    public static final String AUD_UPMIX_EFFECT_INFO = "aUpMixEffect_INFO";

    public static final String AUD_UPMIX_LR_LVL = "aUpMixLRLevel";
    public static final String AUD_UPMIX_LR_LVL_INFO = "aUpMixLRLevel_INFO";

    public static final String AUD_UPMIX_CENTER_LVL = "aUpMixCenterLevel";
    public static final String AUD_UPMIX_CENTER_LVL_INFO = "aUpMixCenterLevel_INFO";

    public static final String AUD_UPMIX_LFE_LVL = "aUpMixLFELevel";
    public static final String AUD_UPMIX_LFE_LVL_INFO = "aUpMixLFELevel_INFO";

    public static final String AUD_UPMIX_SURROUND_LVL = "aUpMixSurrLevel";
    public static final String AUD_UPMIX_SURROUND_LVL_INFO = "aUpMixSurrLevel_INFO";

    public static final String AUD_UPMIX_SURROUND_DELAY = "aUpMixSurrDelay";
    public static final String AUD_UPMIX_SURROUND_DELAY_INFO = "aUpMixSurrDelay_INFO";

    public static final String AUD_UPMIX_SURROUND_90_FILTER = "aUpMixSurr90Filter";
    public static final String AUD_UPMIX_SURROUND_90_FILTER_INFO = "aUpMixSurr90Filter_INFO";

    public static final String AUD_UPMIX_LFE_FILTER = "aUpMixLFEFilter";
    public static final String AUD_UPMIX_LFE_FILTER_INFO = "aUpMixLFEFilter_INFO";

    public static final String AUD_UPMIX_LFE_FILTER_FREQ = "aUpMixLFEFilterFreq";
    public static final String AUD_UPMIX_LFE_FILTER_FREQ_INFO = "aUpMixLFEFilterFreq_INFO";

    public static final String AUD_UPMIX_LR_WIDTH = "aUpMixLRWidth";
    public static final String AUD_UPMIX_LR_WIDTH_INFO = "aUpMixLRWidth_INFO";

    public static final String AUD_UPMIX_SRC_L = "aUpMixSrcL";
    public static final String AUD_UPMIX_SRC_L_INFO = "aUpMixSrcL_INFO";
    
    public static final String AUD_UPMIX_SRC_R = "aUpMixSrcR";
    public static final String AUD_UPMIX_SRC_R_INFO = "aUpMixSrcR_INFO";

    public static final String AUD_DNMIX_SRC = "aDnMixSrc";
    public static final String AUD_DNMIX_SRC_INFO = "aDnMixSrc_INFO";

    // dnmixer
    public static final String AUD_DNMIX_MODE = "aDnMixMode";
    public static final String AUD_DNMIX_MODE_INFO = "aDnMixMode_INFO";

    public static final String AUD_DNMIX_TYPE = "aDnMixType";
    public static final String AUD_DNMIX_TYPE_INFO = "aDnMixType_INFO";

    public static final String AUD_DNMIX_LR_LVL = "aDnMixLRLevel";
    public static final String AUD_DNMIX_LR_LVL_INFO = "aDnMixLRLevel_INFO";

    public static final String AUD_DNMIX_CENTER_LVL = "aDnMixCenterLevel";
    public static final String AUD_DNMIX_CENTER_LVL_INFO = "aDnMixCenterLevel_INFO";

    public static final String AUD_DNMIX_SURROUND_LVL = "aDnMixSurrLevel";
    public static final String AUD_DNMIX_SURROUND_LVL_INFO = "aDnMixSurrLevel_INFO";

    public static final String AUD_DNMIX_LFE_LVL = "aDnMixLFELevel";
    public static final String AUD_DNMIX_LFE_LVL_INFO = "aDnMixLFELevel_INFO";

    // dolby encoder options
    public static final String AUD_DOLBY_LINE_DETECT = "aDolbyLineDetect";
    public static final String AUD_DOLBY_LINE_DETECT_INFO = "aDolbyLineDetect_INFO";

    public static final String AUD_DOLBY_LINE_INSERT = "aDolbyLineInsert";
    public static final String AUD_DOLBY_LINE_INSERT_INFO = "aDolbyLineInsert_INFO";

    /**
     * These two alarm keys have no _INFO companions.
     */
    public static final String GPI_IO_ALARM_STR = "aGPIIOAlarm";
    public static final String GPI_IN_ALARM_STR = "aGPIINAlarm";

    /**
     * These keys begin with "d", while the AUD_DNMIX_* keys above begin with "a". Although both
     * groups contain "DnMix", they are distinct keys.
     */
    public static final String DMIX_IN_LEFT = "dDnMixInLeft";
    public static final String DMIX_IN_LEFT_INFO = "dDnMixInLeft_INFO";

    public static final String DMIX_IN_RIGHT = "dDnMixInRight";
    public static final String DMIX_IN_RIGHT_INFO = "dDnMixInRight_INFO";

    public static final String DMIX_IN_CENTER = "dDnMixInCenter";
    public static final String DMIX_IN_CENTER_INFO = "dDnMixInCenter_INFO";

    public static final String DMIX_IN_LFE = "dDnMixInLFE";
    public static final String DMIX_IN_LFE_INFO = "dDnMixInLFE_INFO";    
    
    public static final String DMIX_IN_Ls = "dDnMixInLs";
    public static final String DMIX_IN_Ls_INFO = "dDnMixInLs_INFO";

    public static final String DMIX_IN_Rs = "dDnMixInRs";
    public static final String DMIX_IN_Rs_INFO = "dDnMixInRs_INFO";

    public static final String DMIX_OUTPUT_TYPE = "dDnMixOutputType";
    public static final String DMIX_OUTPUT_TYPE_INFO = "dDnMixOutputType_INFO";

    public static final String DMIX_OUTPUT_CH = "dDnMixOutputCh";
    public static final String DMIX_OUTPUT_CH_INFO = "dDnMixOutputCh_INFO";

    public static final String DOLBY_PRESENCE = "vDOLBYPres";
    public static final String DOLBY_PRESENCE_INFO = "vDOLBYPres_INFO";

    /**
     * The A1 and A2 keys are separate from "vDOLBYPres", and each has its own _INFO companion.
     */
    public static final String DOLBY_PRESENCE_A1 = "vDOLBYPresA1";
    public static final String DOLBY_PRESENCE_A1_INFO = "vDOLBYPresA1_INFO";

    public static final String DOLBY_PRESENCE_A2 = "vDOLBYPresA2";
    public static final String DOLBY_PRESENCE_A2_INFO = "vDOLBYPresA2_INFO";

    public static final String VID_RGB_GAMMUT = "vRgbGammut";
    public static final String VID_RGB_GAMMUT_INFO = "vRgbGammut_INFO";

    // PRESETS
    public static final String READ_PRESET = "readPreset";
    /**
     * The preset keys have no _INFO companions and no one-letter prefix. Each names a single key,
     * not one per channel or input.
     */
    public static final String READ_PRESET_PROGRESS = "readPresetProgress";
    public static final String READ_PRESET_NAME = "readPresetName";
    public static final String READ_ABORT_PRESET = "readAbortPreset";
    public static final String DATA_PRESET = "dataPreset";
    public static final String WRITE_PRESET = "writePreset";
    public static final String WRITE_PRESET_PROGRESS = "writePresetProgress";
    public static final String WRITE_ABORT_PRESET = "writeAbortPreset";
    public static final String ABORT_PRESET = "abortPreset";
    
    /**
     * The four AES detection arrays each hold 8 keys in the same input order, and element i names
     * input i + 1. So one index picks the PCM, non-PCM, Dolby E and AC3 keys of the same input.
     * Index 8 throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] AES_DET_PCM = new String[]{
        "aAes1DetPCM",
        "aAes2DetPCM",
        "aAes3DetPCM",
        "aAes4DetPCM",
        "aAes5DetPCM",
        "aAes6DetPCM",
        "aAes7DetPCM",
        "aAes8DetPCM"};
    
    /**
     * Same 8-entry order as AES_DET_PCM. Element 0 is "aAes1DetNPCM".
     */
    public static final String[] AES_DET_NPCM = new String[]{
            "aAes1DetNPCM",
            "aAes2DetNPCM",
            "aAes3DetNPCM",
            "aAes4DetNPCM",
            "aAes5DetNPCM",
            "aAes6DetNPCM",
            "aAes7DetNPCM",
            "aAes8DetNPCM"};
    
    /**
     * Same 8-entry order as AES_DET_PCM. Element 7 is "aAes8DetDolbyE".
     */
    public static final String[] AES_DET_DOLBY_E = new String[]{
            "aAes1DetDolbyE",
            "aAes2DetDolbyE",
            "aAes3DetDolbyE",
            "aAes4DetDolbyE",
            "aAes5DetDolbyE",
            "aAes6DetDolbyE",
            "aAes7DetDolbyE",
            "aAes8DetDolbyE"};
    
    /**
     * Same 8-entry order as AES_DET_PCM. These keys have no _INFO companions.
     */
    public static final String[] AES_DET_AC3 = new String[]{
            "aAes1DetAC3",
            "aAes2DetAC3",
            "aAes3DetAC3",
            "aAes4DetAC3",
            "aAes5DetAC3",
            "aAes6DetAC3",
            "aAes7DetAC3",
            "aAes8DetAC3"};


    /**
     * Unlike the per-channel arrays, the index here equals the number in the text.
     * REF_STATUS_KEYS[0] is "refStatus0" and REF_STATUS_KEYS[30] is "refStatus30". There are 31
     * entries, so index 31 throws ArrayIndexOutOfBoundsException. Building "refStatus" + i gives
     * the same text as REF_STATUS_KEYS[i] only for i from 0 to 30.
     */
    public static final String[] REF_STATUS_KEYS = new String[]{
        "refStatus0",
        "refStatus1",
        "refStatus2",
        "refStatus3",
        "refStatus4",
        "refStatus5",
        "refStatus6",
        "refStatus7",
        "refStatus8",
        "refStatus9",
        "refStatus10",
        "refStatus11",
        "refStatus12",
        "refStatus13",
        "refStatus14",
        "refStatus15",
        "refStatus16",
        "refStatus17",
        "refStatus18",
        "refStatus19",
        "refStatus20",
        "refStatus21",
        "refStatus22",
        "refStatus23",
        "refStatus24",
        "refStatus25",
        "refStatus26",
        "refStatus27",
        "refStatus28",
        "refStatus29",
        "refStatus30"
    };

    public static final String VID_HEALTH = "vCardHealth";
    public static final String VID_HEALTH_INFO = "vCardHealth_INFO";

    // REF_CONFIG
    public static final String REF_CONFIG = "REF_CONFIG";
    public static final String TOLERANCE_CONFIG = "TOLERANCE_CONFIG";

    public static final String VID_CORING_FILTER = "vCoringFilter";
    public static final String VID_CORING_FILTER_INFO = "vCoringFilter_INFO";

    // failure key
    public static final String HARDWARE_FAILURE_KEY = "dHardwareFailure";
    /**
     * The failure key follows the same key plus "_INFO" rule as the others.
     */
    public static final String HARDWARE_FAILURE_KEY_INFO = "dHardwareFailure_INFO";



    public static final String AUD_DNMIX_LtRt_CENTER_LVL = "aDnMixLtRtCenterLevel";
    public static final String AUD_DNMIX_LtRt_CENTER_LVL_INFO = "aDnMixLtRtCenterLevel_INFO";

    /**
     * Unlike the LtRt key above, this key has no _INFO companion in this class. Appending "_INFO"
     * yields text that no constant here holds.
     */
    public static final String AUD_DNMIX_LoRo_CENTER_LVL = "aDnMixLoRoCenterLevel";

}
