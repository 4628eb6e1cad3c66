/*
 * Declares every name found in ADX1121_0021Interface with an identical value, and adds third and
 * fourth AES variants for each per-AES setting plus AUD_ASSIGN_AES_3_4. Both interfaces extend
 * AMX_ADX_KEYS. The shared constants are separate declarations, so in a type implementing both
 * interfaces a simple name such as LOAD_FACTORY is ambiguous and must be qualified by its
 * interface name.
 */
package com.briberia.icontrol.densite.interfaces;

public interface ADX1141_0022Interface extends AMX_ADX_KEYS {

    public static final String VID_PRESENCE = "vPresIn";
    public static final String VID_FORMAT_INPUT = "vFormatIn";
    public static final String INPUT_STATUS = "avStatusIn";

    public static final String AUD_ASSIGN_AES_1_2 = "aAssignAES12";
    /**
     * Pairs AES 3 and 4 in the same way AUD_ASSIGN_AES_1_2 pairs 1 and 2.
     */
    public static final String AUD_ASSIGN_AES_3_4 = "aAssignAES34";

    public static final String AUD_MUTE_AES1 = "aMuteAES1";
    public static final String AUD_MUTE_AES2 = "aMuteAES2";
    public static final String AUD_MUTE_AES3 = "aMuteAES3";
    public static final String AUD_MUTE_AES4 = "aMuteAES4";

    public static final String AUD_SWAP_AES1 = "aSwapAES1";
    public static final String AUD_SWAP_AES2 = "aSwapAES2";
    public static final String AUD_SWAP_AES3 = "aSwapAES3";
    public static final String AUD_SWAP_AES4 = "aSwapAES4";

    public static final String V_BIT = "dVBit";
    public static final String AUD_DELAY_GLOBAL = "aGlobalDelay";
    public static final String LTC_DELAY = "dLTCDelay";
    public static final String DAISY_CHAIN_SLOT_SELECT = "dDaisyChainSlot";

    /**
     * The four group names have the same values as in ADX1121_0021Interface, even though that
     * interface has only two AES pairs.
     */
    public static final String AUD_GRP_1 = "aDetectGrp1";
    public static final String AUD_GRP_2 = "aDetectGrp2";
    public static final String AUD_GRP_3 = "aDetectGrp3";
    public static final String AUD_GRP_4 = "aDetectGrp4";

    public static final String SAMPLED_LTC_MONITORING = "dSmpldLtcMntr";

    /**
     * Spelled with lower-case "es" like ADX1121_0021Interface, so "aTestAes1" does not equal
     * "aTestAES1" from the ADC interfaces.
     */
    public static final String AUD_TEST_AES1 = "aTestAes1";
    public static final String AUD_TEST_AES2 = "aTestAes2";
    public static final String AUD_TEST_AES3 = "aTestAes3";
    public static final String AUD_TEST_AES4 = "aTestAes4";

    public static final String AUD_FORMAT_AES_1 = "aFormatAES1";
    public static final String AUD_FORMAT_AES_2 = "aFormatAES2";
    public static final String AUD_FORMAT_AES_3 = "aFormatAES3";
    public static final String AUD_FORMAT_AES_4 = "aFormatAES4";

    public static final String AUD_Mode_Data_AES_1 = "aModeDataAES1";
    public static final String AUD_Mode_Data_AES_2 = "aModeDataAES2";
    public static final String AUD_Mode_Data_AES_3 = "aModeDataAES3";
    public static final String AUD_Mode_Data_AES_4 = "aModeDataAES4";

    public static final String AUD_EMPHASIS_AES_1 = "aEmphAES1";
    public static final String AUD_EMPHASIS_AES_2 = "aEmphAES2";
    public static final String AUD_EMPHASIS_AES_3 = "aEmphAES3";
    public static final String AUD_EMPHASIS_AES_4 = "aEmphAES4";

    /**
     * The first two word-length names equal those in ADC1721_0015Interface and
     * ADX1121_0021Interface; the third and fourth exist only here.
     */
    public static final String AUD_WORD_LEN_AES_1 = "aWordLenAES1";
    public static final String AUD_WORD_LEN_AES_2 = "aWordLenAES2";
    public static final String AUD_WORD_LEN_AES_3 = "aWordLenAES3";
    public static final String AUD_WORD_LEN_AES_4 = "aWordLenAES4";

    public static final String AUD_INTRA_MONITORING = "aIntraMntr";

    public static final String REAR_OUT_ENABLED = "dRearOutEn";

    public static final String LOAD_FACTORY = "dLoadFactory";

    public static final String AUD_LTC_EMBED = "dLtcEmbed";

    public static final String REAR_TYPE = "dRearType";

    /**
     * Same value as LOCAL_CONFIG in the other interfaces of this package.
     */
    public static final String LOCAL_CONFIG = "dLocalConfig";

}
