package com.briberia.icontrol.densite.interfaces;

/**
 * Constants from the parent key interfaces are reached here by simple name. If two of those
 * parents declare the same field name, an unqualified use of that name is a compile error, so new
 * names must not repeat across them.
 */
public interface XVP1801_0073Interface extends ThumbnailKeys, TAKE_CONTROL_KEYS, IAP_KEYS, LOUDNESS_KEYS, ALC_KEYS,
        LIPSYNC_KEYS {

    public static final String LOCAL_CONFIG_INFO = "dLocalConfig_INFO";
    /**
     * Each setting key is paired with a companion key made by appending "_INFO" to the same
     * string. Keep the two spellings in step when renaming either one.
     */
    public static final String AUD_MONITOR_ALARM_ENABLED = "aMonitAlarmEnable";
    public static final String AUD_MONITOR_ALARM_ENABLED_INFO = "aMonitAlarmEnable_INFO";
    /**
     * The SD and HD input aspect-ratio settings are separate keys, so writing one leaves the other
     * unchanged.
     */
    public static final String INPUT_ASPECT_RATIO_SD = "vInAspect_SD";
    public static final String INPUT_ASPECT_RATIO_SD_INFO = "vInAspect_SD_INFO";
    public static final String INPUT_ASPECT_RATIO_HD = "vInAspect_HD";
    public static final String INPUT_ASPECT_RATIO_HD_INFO = "vInAspect_HD_INFO";
    public static final String AFD_STATUS = "dAFDStatus";
    public static final String AFD_STATUS_INFO = "dAFDStatus_INFO";
    public static final String AFD_VALUE = "dAFDValue";
    public static final String AFD_VALUE_INFO = "dAFDValue_INFO";
    public static final String RCP_AFD_VALUE = "dRCPAFDValue";
    public static final String RCP_AFD_VALUE_INFO = "dRCPAFDValue_INFO";
    public static final String AFD_KEEP_LAST = "dAFDKeepLast";
    public static final String AFD_KEEP_LAST_INFO = "dAFDKeepLast_INFO";
    public static final String AFD_TYPE = "dAFDType";
    public static final String AFD_TYPE_INFO = "dAFDType_INFO";
    public static final String META_DATA_INSERTION = "dMetaDataInsert";
    public static final String META_DATA_INSERTION_INFO = "dMetaDataInsert_INFO";
    public static final String DOLBY_DIALNORM = "dDolbyDialNorm";
    public static final String DOLBY_DIALNORM_INFO = "dDolbyDialNorm_INFO";
    public static final String FREEZE_MANUAL = "vFrzManual";
    public static final String FREEZE_MANUAL_INFO = "vFrzManual_INFO";
    public static final String EMBED_CH_STATUS = "dEmbedChStatus";
    /**
     * These two status keys have no "_INFO" companion declared in this interface.
     */
    public static final String EMBED_CH_PCM_STATUS = "dEmbedChPCMStatus";

    /**
     * This is a single key, not a per-channel array.
     */
    public static final String AUD_IO_DEMUX = "aIODemux";
    public static final String AUD_IO_DEMUX_INFO = "aIODemux_INFO";

    /**
     * These are per-channel keys with 32 entries, where index i is channel i+1. For example, index
     * 0 is "..._CH1" and index 31 is "..._CH32". Callers index by channel, so entries must stay in
     * channel order with no gaps or duplicates.
     */
    public static final String[] AUD_NO_SIGNAL_THRESHOLDS = { "aNoSignalThreshold_CH1", "aNoSignalThreshold_CH2",
            "aNoSignalThreshold_CH3", "aNoSignalThreshold_CH4", "aNoSignalThreshold_CH5", "aNoSignalThreshold_CH6",
            "aNoSignalThreshold_CH7", "aNoSignalThreshold_CH8", "aNoSignalThreshold_CH9", "aNoSignalThreshold_CH10",
            "aNoSignalThreshold_CH11", "aNoSignalThreshold_CH12", "aNoSignalThreshold_CH13", "aNoSignalThreshold_CH14",
            "aNoSignalThreshold_CH15", "aNoSignalThreshold_CH16", "aNoSignalThreshold_CH17", "aNoSignalThreshold_CH18",
            "aNoSignalThreshold_CH19", "aNoSignalThreshold_CH20", "aNoSignalThreshold_CH21", "aNoSignalThreshold_CH22",
            "aNoSignalThreshold_CH23", "aNoSignalThreshold_CH24", "aNoSignalThreshold_CH25", "aNoSignalThreshold_CH26",
            "aNoSignalThreshold_CH27", "aNoSignalThreshold_CH28", "aNoSignalThreshold_CH29", "aNoSignalThreshold_CH30",
            "aNoSignalThreshold_CH31", "aNoSignalThreshold_CH32", };

    /**
     * Entry i is entry i of AUD_NO_SIGNAL_THRESHOLDS with "_INFO" appended. Both arrays must keep
     * the same length and order, or a channel's value and its info key will no longer match.
     */
    public static final String[] AUD_NO_SIGNAL_THRESHOLDS_INFO = { "aNoSignalThreshold_CH1_INFO",
            "aNoSignalThreshold_CH2_INFO", "aNoSignalThreshold_CH3_INFO", "aNoSignalThreshold_CH4_INFO",
            "aNoSignalThreshold_CH5_INFO", "aNoSignalThreshold_CH6_INFO", "aNoSignalThreshold_CH7_INFO",
            "aNoSignalThreshold_CH8_INFO", "aNoSignalThreshold_CH9_INFO", "aNoSignalThreshold_CH10_INFO",
            "aNoSignalThreshold_CH11_INFO", "aNoSignalThreshold_CH12_INFO", "aNoSignalThreshold_CH13_INFO",
            "aNoSignalThreshold_CH14_INFO", "aNoSignalThreshold_CH15_INFO", "aNoSignalThreshold_CH16_INFO",
            "aNoSignalThreshold_CH17_INFO", "aNoSignalThreshold_CH18_INFO", "aNoSignalThreshold_CH19_INFO",
            "aNoSignalThreshold_CH20_INFO", "aNoSignalThreshold_CH21_INFO", "aNoSignalThreshold_CH22_INFO",
            "aNoSignalThreshold_CH23_INFO", "aNoSignalThreshold_CH24_INFO", "aNoSignalThreshold_CH25_INFO",
            "aNoSignalThreshold_CH26_INFO", "aNoSignalThreshold_CH27_INFO", "aNoSignalThreshold_CH28_INFO",
            "aNoSignalThreshold_CH29_INFO", "aNoSignalThreshold_CH30_INFO", "aNoSignalThreshold_CH31_INFO",
            "aNoSignalThreshold_CH32_INFO", };

    /**
     * This array follows the same 32-channel layout as AUD_NO_SIGNAL_THRESHOLDS. Index i is
     * channel i+1.
     */
    public static final String[] AUD_NO_SIGNAL_ALARM_DELAYS = { "aNSAlarmDelay_CH1", "aNSAlarmDelay_CH2",
            "aNSAlarmDelay_CH3", "aNSAlarmDelay_CH4", "aNSAlarmDelay_CH5", "aNSAlarmDelay_CH6", "aNSAlarmDelay_CH7",
            "aNSAlarmDelay_CH8", "aNSAlarmDelay_CH9", "aNSAlarmDelay_CH10", "aNSAlarmDelay_CH11", "aNSAlarmDelay_CH12",
            "aNSAlarmDelay_CH13", "aNSAlarmDelay_CH14", "aNSAlarmDelay_CH15", "aNSAlarmDelay_CH16",
            "aNSAlarmDelay_CH17", "aNSAlarmDelay_CH18", "aNSAlarmDelay_CH19", "aNSAlarmDelay_CH20",
            "aNSAlarmDelay_CH21", "aNSAlarmDelay_CH22", "aNSAlarmDelay_CH23", "aNSAlarmDelay_CH24",
            "aNSAlarmDelay_CH25", "aNSAlarmDelay_CH26", "aNSAlarmDelay_CH27", "aNSAlarmDelay_CH28",
            "aNSAlarmDelay_CH29", "aNSAlarmDelay_CH30", "aNSAlarmDelay_CH31", "aNSAlarmDelay_CH32", };

    /**
     * This is index-aligned with AUD_NO_SIGNAL_ALARM_DELAYS, with "_INFO" appended to each entry.
     */
    public static final String[] AUD_NO_SIGNAL_ALARM_DELAYS_INFO = { "aNSAlarmDelay_CH1_INFO",
            "aNSAlarmDelay_CH2_INFO", "aNSAlarmDelay_CH3_INFO", "aNSAlarmDelay_CH4_INFO", "aNSAlarmDelay_CH5_INFO",
            "aNSAlarmDelay_CH6_INFO", "aNSAlarmDelay_CH7_INFO", "aNSAlarmDelay_CH8_INFO", "aNSAlarmDelay_CH9_INFO",
            "aNSAlarmDelay_CH10_INFO", "aNSAlarmDelay_CH11_INFO", "aNSAlarmDelay_CH12_INFO", "aNSAlarmDelay_CH13_INFO",
            "aNSAlarmDelay_CH14_INFO", "aNSAlarmDelay_CH15_INFO", "aNSAlarmDelay_CH16_INFO", "aNSAlarmDelay_CH17_INFO",
            "aNSAlarmDelay_CH18_INFO", "aNSAlarmDelay_CH19_INFO", "aNSAlarmDelay_CH20_INFO", "aNSAlarmDelay_CH21_INFO",
            "aNSAlarmDelay_CH22_INFO", "aNSAlarmDelay_CH23_INFO", "aNSAlarmDelay_CH24_INFO", "aNSAlarmDelay_CH25_INFO",
            "aNSAlarmDelay_CH26_INFO", "aNSAlarmDelay_CH27_INFO", "aNSAlarmDelay_CH28_INFO", "aNSAlarmDelay_CH29_INFO",
            "aNSAlarmDelay_CH30_INFO", "aNSAlarmDelay_CH31_INFO", "aNSAlarmDelay_CH32_INFO", };

    /**
     * The 32 entries follow the same channel order as the no-signal arrays, but the strings use a
     * lowercase "chNAlarm" form rather than a "_CHN" suffix.
     */
    public static final String[] CHANNELS_ALARMS = { "ch1Alarm", "ch2Alarm", "ch3Alarm", "ch4Alarm", "ch5Alarm",
            "ch6Alarm", "ch7Alarm", "ch8Alarm", "ch9Alarm", "ch10Alarm", "ch11Alarm", "ch12Alarm", "ch13Alarm",
            "ch14Alarm", "ch15Alarm", "ch16Alarm", "ch17Alarm", "ch18Alarm", "ch19Alarm", "ch20Alarm", "ch21Alarm",
            "ch22Alarm", "ch23Alarm", "ch24Alarm", "ch25Alarm", "ch26Alarm", "ch27Alarm", "ch28Alarm", "ch29Alarm",
            "ch30Alarm", "ch31Alarm", "ch32Alarm", };

    /**
     * This is index-aligned with CHANNELS_ALARMS, with "_INFO" appended to each entry.
     */
    public static final String[] CHANNELS_ALARMS_INFO = { "ch1Alarm_INFO", "ch2Alarm_INFO", "ch3Alarm_INFO",
            "ch4Alarm_INFO", "ch5Alarm_INFO", "ch6Alarm_INFO", "ch7Alarm_INFO", "ch8Alarm_INFO", "ch9Alarm_INFO",
            "ch10Alarm_INFO", "ch11Alarm_INFO", "ch12Alarm_INFO", "ch13Alarm_INFO", "ch14Alarm_INFO", "ch15Alarm_INFO",
            "ch16Alarm_INFO", "ch17Alarm_INFO", "ch18Alarm_INFO", "ch19Alarm_INFO", "ch20Alarm_INFO", "ch21Alarm_INFO",
            "ch22Alarm_INFO", "ch23Alarm_INFO", "ch24Alarm_INFO", "ch25Alarm_INFO", "ch26Alarm_INFO", "ch27Alarm_INFO",
            "ch28Alarm_INFO", "ch29Alarm_INFO", "ch30Alarm_INFO", "ch31Alarm_INFO", "ch32Alarm_INFO", };

    /**
     * This array has 40 entries, not 32 like the no-signal and alarm arrays. An index from 32 to
     * 39 is valid here but throws ArrayIndexOutOfBoundsException on those shorter arrays. Code
     * that walks several arrays together should bound its loop by the shorter length.
     */
    public static final String[] AUD_OP_MODE_KEYS = { "aOpModeCH1", "aOpModeCH2", "aOpModeCH3", "aOpModeCH4",
            "aOpModeCH5", "aOpModeCH6", "aOpModeCH7", "aOpModeCH8", "aOpModeCH9", "aOpModeCH10", "aOpModeCH11",
            "aOpModeCH12", "aOpModeCH13", "aOpModeCH14", "aOpModeCH15", "aOpModeCH16", "aOpModeCH17", "aOpModeCH18",
            "aOpModeCH19", "aOpModeCH20", "aOpModeCH21", "aOpModeCH22", "aOpModeCH23", "aOpModeCH24", "aOpModeCH25",
            "aOpModeCH26", "aOpModeCH27", "aOpModeCH28", "aOpModeCH29", "aOpModeCH30", "aOpModeCH31", "aOpModeCH32",
            "aOpModeCH33", "aOpModeCH34", "aOpModeCH35", "aOpModeCH36", "aOpModeCH37", "aOpModeCH38", "aOpModeCH39",
            "aOpModeCH40", };

    /**
     * The constant name ends in "_I", but each string still ends in "_INFO". Entry i pairs with
     * entry i of AUD_OP_MODE_KEYS, so both arrays must stay at 40 entries in channel order.
     */
    public static final String[] AUD_OP_MODE_KEYS_I = { "aOpModeCH1_INFO", "aOpModeCH2_INFO", "aOpModeCH3_INFO",
            "aOpModeCH4_INFO", "aOpModeCH5_INFO", "aOpModeCH6_INFO", "aOpModeCH7_INFO", "aOpModeCH8_INFO",
            "aOpModeCH9_INFO", "aOpModeCH10_INFO", "aOpModeCH11_INFO", "aOpModeCH12_INFO", "aOpModeCH13_INFO",
            "aOpModeCH14_INFO", "aOpModeCH15_INFO", "aOpModeCH16_INFO", "aOpModeCH17_INFO", "aOpModeCH18_INFO",
            "aOpModeCH19_INFO", "aOpModeCH20_INFO", "aOpModeCH21_INFO", "aOpModeCH22_INFO", "aOpModeCH23_INFO",
            "aOpModeCH24_INFO", "aOpModeCH25_INFO", "aOpModeCH26_INFO", "aOpModeCH27_INFO", "aOpModeCH28_INFO",
            "aOpModeCH29_INFO", "aOpModeCH30_INFO", "aOpModeCH31_INFO", "aOpModeCH32_INFO", "aOpModeCH33_INFO",
            "aOpModeCH34_INFO", "aOpModeCH35_INFO", "aOpModeCH36_INFO", "aOpModeCH37_INFO", "aOpModeCH38_INFO",
            "aOpModeCH39_INFO", "aOpModeCH40_INFO", };

    /**
     * This array has 40 entries, where index i is channel i+1. It is aligned with
     * AUD_OP_MODE_KEYS, so the same index refers to the same channel in both.
     */
    public static final String[] AUD_ABUS_SEL_SRC_A_KEYS = { "aBusSelSrcACH1", "aBusSelSrcACH2", "aBusSelSrcACH3",
            "aBusSelSrcACH4", "aBusSelSrcACH5", "aBusSelSrcACH6", "aBusSelSrcACH7", "aBusSelSrcACH8",
            "aBusSelSrcACH9", "aBusSelSrcACH10", "aBusSelSrcACH11", "aBusSelSrcACH12", "aBusSelSrcACH13",
            "aBusSelSrcACH14", "aBusSelSrcACH15", "aBusSelSrcACH16", "aBusSelSrcACH17", "aBusSelSrcACH18",
            "aBusSelSrcACH19", "aBusSelSrcACH20", "aBusSelSrcACH21", "aBusSelSrcACH22", "aBusSelSrcACH23",
            "aBusSelSrcACH24", "aBusSelSrcACH25", "aBusSelSrcACH26", "aBusSelSrcACH27", "aBusSelSrcACH28",
            "aBusSelSrcACH29", "aBusSelSrcACH30", "aBusSelSrcACH31", "aBusSelSrcACH32", "aBusSelSrcACH33",
            "aBusSelSrcACH34", "aBusSelSrcACH35", "aBusSelSrcACH36", "aBusSelSrcACH37", "aBusSelSrcACH38",
            "aBusSelSrcACH39", "aBusSelSrcACH40", };

    /**
     * This is index-aligned with AUD_ABUS_SEL_SRC_A_KEYS, with "_INFO" appended and the same
     * 40-entry length.
     */
    public static final String[] AUD_ABUS_SEL_SRC_A_KEYS_I = { "aBusSelSrcACH1_INFO", "aBusSelSrcACH2_INFO",
            "aBusSelSrcACH3_INFO", "aBusSelSrcACH4_INFO", "aBusSelSrcACH5_INFO", "aBusSelSrcACH6_INFO",
            "aBusSelSrcACH7_INFO", "aBusSelSrcACH8_INFO", "aBusSelSrcACH9_INFO", "aBusSelSrcACH10_INFO",
            "aBusSelSrcACH11_INFO", "aBusSelSrcACH12_INFO", "aBusSelSrcACH13_INFO", "aBusSelSrcACH14_INFO",
            "aBusSelSrcACH15_INFO", "aBusSelSrcACH16_INFO", "aBusSelSrcACH17_INFO", "aBusSelSrcACH18_INFO",
            "aBusSelSrcACH19_INFO", "aBusSelSrcACH20_INFO", "aBusSelSrcACH21_INFO", "aBusSelSrcACH22_INFO",
            "aBusSelSrcACH23_INFO", "aBusSelSrcACH24_INFO", "aBusSelSrcACH25_INFO", "aBusSelSrcACH26_INFO",
            "aBusSelSrcACH27_INFO", "aBusSelSrcACH28_INFO", "aBusSelSrcACH29_INFO", "aBusSelSrcACH30_INFO",
            "aBusSelSrcACH31_INFO", "aBusSelSrcACH32_INFO", "aBusSelSrcACH33_INFO", "aBusSelSrcACH34_INFO",
            "aBusSelSrcACH35_INFO", "aBusSelSrcACH36_INFO", "aBusSelSrcACH37_INFO", "aBusSelSrcACH38_INFO",
            "aBusSelSrcACH39_INFO", "aBusSelSrcACH40_INFO", };

    /**
     * This is the B-side counterpart of AUD_ABUS_SEL_SRC_A_KEYS, with the same 40-channel
     * indexing. Index i of the A and B arrays refers to the same channel.
     */
    public static final String[] AUD_ABUS_SEL_SRC_B_KEYS = { "aBusSelSrcBCH1", "aBusSelSrcBCH2", "aBusSelSrcBCH3",
            "aBusSelSrcBCH4", "aBusSelSrcBCH5", "aBusSelSrcBCH6", "aBusSelSrcBCH7", "aBusSelSrcBCH8",
            "aBusSelSrcBCH9", "aBusSelSrcBCH10", "aBusSelSrcBCH11", "aBusSelSrcBCH12", "aBusSelSrcBCH13",
            "aBusSelSrcBCH14", "aBusSelSrcBCH15", "aBusSelSrcBCH16", "aBusSelSrcBCH17", "aBusSelSrcBCH18",
            "aBusSelSrcBCH19", "aBusSelSrcBCH20", "aBusSelSrcBCH21", "aBusSelSrcBCH22", "aBusSelSrcBCH23",
            "aBusSelSrcBCH24", "aBusSelSrcBCH25", "aBusSelSrcBCH26", "aBusSelSrcBCH27", "aBusSelSrcBCH28",
            "aBusSelSrcBCH29", "aBusSelSrcBCH30", "aBusSelSrcBCH31", "aBusSelSrcBCH32", "aBusSelSrcBCH33",
            "aBusSelSrcBCH34", "aBusSelSrcBCH35", "aBusSelSrcBCH36", "aBusSelSrcBCH37", "aBusSelSrcBCH38",
            "aBusSelSrcBCH39", "aBusSelSrcBCH40", };

    /**
     * This is index-aligned with AUD_ABUS_SEL_SRC_B_KEYS, with "_INFO" appended and the same
     * 40-entry length.
     */
    public static final String[] AUD_ABUS_SEL_SRC_B_KEYS_I = { "aBusSelSrcBCH1_INFO", "aBusSelSrcBCH2_INFO",
            "aBusSelSrcBCH3_INFO", "aBusSelSrcBCH4_INFO", "aBusSelSrcBCH5_INFO", "aBusSelSrcBCH6_INFO",
            "aBusSelSrcBCH7_INFO", "aBusSelSrcBCH8_INFO", "aBusSelSrcBCH9_INFO", "aBusSelSrcBCH10_INFO",
            "aBusSelSrcBCH11_INFO", "aBusSelSrcBCH12_INFO", "aBusSelSrcBCH13_INFO", "aBusSelSrcBCH14_INFO",
            "aBusSelSrcBCH15_INFO", "aBusSelSrcBCH16_INFO", "aBusSelSrcBCH17_INFO", "aBusSelSrcBCH18_INFO",
            "aBusSelSrcBCH19_INFO", "aBusSelSrcBCH20_INFO", "aBusSelSrcBCH21_INFO", "aBusSelSrcBCH22_INFO",
            "aBusSelSrcBCH23_INFO", "aBusSelSrcBCH24_INFO", "aBusSelSrcBCH25_INFO", "aBusSelSrcBCH26_INFO",
            "aBusSelSrcBCH27_INFO", "aBusSelSrcBCH28_INFO", "aBusSelSrcBCH29_INFO", "aBusSelSrcBCH30_INFO",
            "aBusSelSrcBCH31_INFO", "aBusSelSrcBCH32_INFO", "aBusSelSrcBCH33_INFO", "aBusSelSrcBCH34_INFO",
            "aBusSelSrcBCH35_INFO", "aBusSelSrcBCH36_INFO", "aBusSelSrcBCH37_INFO", "aBusSelSrcBCH38_INFO",
            "aBusSelSrcBCH39_INFO", "aBusSelSrcBCH40_INFO", };

    /**
     * This array has 40 entries, where index i is channel i+1, matching the other 40-channel
     * arrays. The strings use the "aChSel" prefix rather than "aBusSel", so it is a separate key
     * set from AUD_ABUS_SEL_SRC_A_KEYS even though the indexing is the same.
     */
    public static final String[] AUD_CH_SEL_SRC_A_KEYS = { "aChSelSrcACH1", "aChSelSrcACH2", "aChSelSrcACH3",
            "aChSelSrcACH4", "aChSelSrcACH5", "aChSelSrcACH6", "aChSelSrcACH7", "aChSelSrcACH8", "aChSelSrcACH9",
            "aChSelSrcACH10", "aChSelSrcACH11", "aChSelSrcACH12", "aChSelSrcACH13", "aChSelSrcACH14",
            "aChSelSrcACH15", "aChSelSrcACH16", "aChSelSrcACH17", "aChSelSrcACH18", "aChSelSrcACH19",
            "aChSelSrcACH20", "aChSelSrcACH21", "aChSelSrcACH22", "aChSelSrcACH23", "aChSelSrcACH24",
            "aChSelSrcACH25", "aChSelSrcACH26", "aChSelSrcACH27", "aChSelSrcACH28", "aChSelSrcACH29",
            "aChSelSrcACH30", "aChSelSrcACH31", "aChSelSrcACH32", "aChSelSrcACH33", "aChSelSrcACH34",
            "aChSelSrcACH35", "aChSelSrcACH36", "aChSelSrcACH37", "aChSelSrcACH38", "aChSelSrcACH39",
            "aChSelSrcACH40", };

}
