/*
 * Declares stand-alone string names, mostly numbered 1 and 2 with left and right variants, and
 * extends no other interface. Only REF_STATUS_V and AUD_SEL_MONITORING get "_INFO" companions.
 * Because no _INFO constant is declared in this interface, those companions append the literal
 * "_INFO".
 */
package com.briberia.icontrol.densite.interfaces;

public interface ADC1721_0015Interface {

    public static final String AUD_OVLD_IN_L_1 = "aOverloadIn1L";
    public static final String AUD_OVLD_IN_R_1 = "aOverloadIn1R";
    public static final String AUD_OVLD_IN_L_2 = "aOverloadIn2L";
    public static final String AUD_OVLD_IN_R_2 = "aOverloadIn2R";

    public static final String AUD_NO_SIGNAL_IN_L_1 = "aNoSignalIn1L";
    public static final String AUD_NO_SIGNAL_IN_R_1 = "aNoSignalIn1R";
    public static final String AUD_NO_SIGNAL_IN_L_2 = "aNoSignalIn2L";
    public static final String AUD_NO_SIGNAL_IN_R_2 = "aNoSignalIn2R";

    public static final String AUD_WORD_LEN_AES_1 = "aWordLenAES1";
    public static final String AUD_WORD_LEN_AES_2 = "aWordLenAES2";

    public static final String OUTPUT_SAMPLE_RATE = "aOutputSampleRate";

    /**
     * Same string as AUDIO_TEST_KEYS[0] in ADC1101_0074Interface; AUD_TEST_2 likewise equals index
     * 1 of that array.
     */
    public static final String AUD_TEST_1 = "aTestAES1";

    public static final String AUD_MUTE_OUT_L_1 = "aMuteOut1L";
    public static final String AUD_MUTE_OUT_R_1 = "aMuteOut1R";

    public static final String AUD_LEVEL_IN_L_1 = "aLevelIn1L";
    public static final String AUD_LEVEL_IN_R_1 = "aLevelIn1R";

    public static final String AUD_0DBFS_SCALING = "a0dBFSScaling";

    public static final String AUD_CHAR_ORIG_OUT_1 = "aCodedCharOrigOutAES1";
    public static final String AUD_CHAR_ORIG_OUT_2 = "aCodedCharOrigOutAES2";

    public static final String AUD_TEST_2 = "aTestAES2";

    public static final String AUD_MUTE_OUT_L_2 = "aMuteOut2L";
    public static final String AUD_MUTE_OUT_R_2 = "aMuteOut2R";

    public static final String AUD_LEVEL_IN_L_2 = "aLevelIn2L";
    public static final String AUD_LEVEL_IN_R_2 = "aLevelIn2R";

    public static final String EXT_REF_TYPE = "dExtRefType";
    public static final String INT_REF_TYPE = "dIntRefType";

    public static final String AUD_CHAR_DEST_OUT_1 = "aCodedCharDestOutAES1";
    public static final String AUD_CHAR_DEST_OUT_2 = "aCodedCharDestOutAES2";

    public static final String AUD_NO_SIGNAL_ALARM_DELAY = "aNSAlarmDelay";

    public static final String AUD_NO_SIGNAL_THRESHOLD = "aNoSignalThreshold";

    /**
     * Lock and mute names are indexed by input 1 and 2 only, with no left or right split.
     */
    public static final String AUD_LOCK_IN_1_V = "aLockIn1";
    public static final String AUD_MUTE_1_V = "aMuteIn1";
    public static final String AUD_LOCK_IN_2_V = "aLockIn2";
    public static final String AUD_MUTE_2_V = "aMuteIn2";

    public static final String AUD_INPUT_STATUS_1_V = "aStatusIn1";
    public static final String AUD_INPUT_STATUS_2_V = "aStatusIn2";

    /**
     * LOCAL_CONFIG, LOAD_FACTORY and REAR_TYPE hold the same values as the like-named fields in
     * the other interfaces of this package. They are still separate declarations, so a type
     * implementing two of these interfaces must qualify them.
     */
    public static final String LOCAL_CONFIG = "dLocalConfig";
    public static final String LOAD_FACTORY = "dLoadFactory";

    public static final String REAR_TYPE = "dRearType";

    public static final String REF_STATUS_V = "avRefStatus";
    /**
     * Evaluates to "avRefStatus_INFO"; concatenating a constant with a literal keeps it a
     * compile-time constant.
     */
    public static final String REF_STATUS_V_INFO = REF_STATUS_V + "_INFO";

    public static final String AUD_SEL_MONITORING = "aSelMntr";
    public static final String AUD_SEL_MONITORING_INFO = AUD_SEL_MONITORING + "_INFO";

}
