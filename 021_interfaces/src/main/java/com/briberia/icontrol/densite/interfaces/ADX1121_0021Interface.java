/*
 * Declares string names for two AES pairs, on top of whatever AMX_ADX_KEYS supplies. Per-pair
 * settings come as constants numbered 1 and 2, while settings shared by both pairs are declared
 * once. No "_INFO" companions are declared in this interface.
 */
package com.briberia.icontrol.densite.interfaces;

public interface ADX1121_0021Interface extends AMX_ADX_KEYS {

    public static final String VID_PRESENCE = "vPresIn";
    /**
     * "vFormatIn" and "avStatusIn" are the same strings as VID_FORMAT_INPUT and INPUT_STATUS in
     * ADC1101_0074Interface.
     */
    public static final String VID_FORMAT_INPUT = "vFormatIn";
    public static final String INPUT_STATUS = "avStatusIn";

    public static final String AUD_ASSIGN_AES_1_2 = "aAssignAES12";

    public static final String AUD_MUTE_AES1 = "aMuteAES1";
    public static final String AUD_MUTE_AES2 = "aMuteAES2";

    public static final String AUD_SWAP_AES1 = "aSwapAES1";
    public static final String AUD_SWAP_AES2 = "aSwapAES2";

    public static final String V_BIT = "dVBit";
    public static final String AUD_DELAY_GLOBAL = "aGlobalDelay";
    public static final String LTC_DELAY = "dLTCDelay";
    public static final String DAISY_CHAIN_SLOT_SELECT = "dDaisyChainSlot";

    /**
     * Unlike the per-AES names, which stop at 2, the group names run from 1 to 4, with values
     * identical to those in ADX1141_0022Interface.
     */
    public static final String AUD_GRP_1 = "aDetectGrp1";
    public static final String AUD_GRP_2 = "aDetectGrp2";
    public static final String AUD_GRP_3 = "aDetectGrp3";
    public static final String AUD_GRP_4 = "aDetectGrp4";

    public static final String SAMPLED_LTC_MONITORING = "dSmpldLtcMntr";

    /**
     * Spelled "aTestAes", unlike "aTestAES" in the ADC interfaces. String comparison is
     * case-sensitive, so these are distinct names.
     */
    public static final String AUD_TEST_AES1 = "aTestAes1";
    public static final String AUD_TEST_AES2 = "aTestAes2";

    public static final String AUD_FORMAT_AES_1 = "aFormatAES1";
    public static final String AUD_FORMAT_AES_2 = "aFormatAES2";

    public static final String AUD_Mode_Data_AES_1 = "aModeDataAES1";
    public static final String AUD_Mode_Data_AES_2 = "aModeDataAES2";

    public static final String AUD_EMPHASIS_AES_1 = "aEmphAES1";
    public static final String AUD_EMPHASIS_AES_2 = "aEmphAES2";

    /**
     * Same strings as AUD_WORD_LEN_AES_1 and AUD_WORD_LEN_AES_2 in ADC1721_0015Interface.
     */
    public static final String AUD_WORD_LEN_AES_1 = "aWordLenAES1";
    public static final String AUD_WORD_LEN_AES_2 = "aWordLenAES2";

    public static final String AUD_INTRA_MONITORING = "aIntraMntr";

    public static final String REAR_OUT_ENABLED = "dRearOutEn";

    public static final String LOAD_FACTORY = "dLoadFactory";

    public static final String AUD_LTC_EMBED = "dLtcEmbed";

    public static final String REAR_TYPE = "dRearType";

    public static final String LOCAL_CONFIG = "dLocalConfig";

}
