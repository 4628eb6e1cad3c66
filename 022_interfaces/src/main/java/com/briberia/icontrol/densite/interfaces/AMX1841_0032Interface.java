/*
 * Holds string keys for a second interface that, like ADX1842_0059Interface, extends AMX_ADX_KEYS,
 * and reuses many of the same strings. The keys here are scalar constants, mostly numbered 1 to 4.
 * There are no per-channel arrays and no _INFO companions, so callers reach each key by name. A
 * list of profile ids closes the file.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.MTProfileData;

/**
 * A class that implements both this interface and ADX1842_0059Interface inherits two fields named
 * INPUT_STATUS, among others. That simple name is then ambiguous and must be qualified with the
 * interface name.
 */
public interface AMX1841_0032Interface extends AMX_ADX_KEYS {
    // Input Status
    public static final String INPUT_STATUS = "avStatusIn";
    //Audio
    public static final String AUD_MUTE_AES1 = "aMuteAES1";
    public static final String AUD_MUTE_AES2 = "aMuteAES2";
    public static final String AUD_MUTE_AES3 = "aMuteAES3";
    public static final String AUD_MUTE_AES4 = "aMuteAES4";

    public static final String AUD_SWAP_AES1 = "aSwapAES1";
    public static final String AUD_SWAP_AES2 = "aSwapAES2";
    public static final String AUD_SWAP_AES3 = "aSwapAES3";
    public static final String AUD_SWAP_AES4 = "aSwapAES4";
    //Aux
    public static final String AUD_PRESENCE_AES1 = "aPresAes1";
    /**
     * Presence keys here run from 1 to 4, while ADX1842_0059Interface has only 1, 3, 5 and 7.
     */
    public static final String AUD_PRESENCE_AES2 = "aPresAes2";
    public static final String AUD_PRESENCE_AES3 = "aPresAes3";
    public static final String AUD_PRESENCE_AES4 = "aPresAes4";
    //Video
    public static final String VID_TEST = "vTest";
    public static final String VID_AUTO_BLACK = "vAutoBlack";

    /**
     * Assign keys are per group, "aAssignGrp1" to "aAssignGrp4", not per pair as in
     * ADX1842_0059Interface.
     */
    public static final String AUD_ASSIGN_GRP_1 = "aAssignGrp1";
    public static final String AUD_ASSIGN_GRP_2 = "aAssignGrp2";
    public static final String AUD_ASSIGN_GRP_3 = "aAssignGrp3";
    public static final String AUD_ASSIGN_GRP_4 = "aAssignGrp4";

    public static final String AUD_GRP_1 = "aDetectGrp1";
    public static final String AUD_GRP_2 = "aDetectGrp2";
    public static final String AUD_GRP_3 = "aDetectGrp3";
    public static final String AUD_GRP_4 = "aDetectGrp4";

    public static final String LTC_MONITORING = "dLTCMonitoring";
    public static final String SAMPLED_LTC_MONITORING = "dSmpldLtcMntr";
    public static final String ATC_MONITORING = "dSmpldAtcMntr";

    public static final String AUD_TEST_AES1 = "aTestAes1";
    public static final String AUD_TEST_AES2 = "aTestAes2";
    public static final String AUD_TEST_AES3 = "aTestAes3";
    public static final String AUD_TEST_AES4 = "aTestAes4";

    public static final String AUD_FORMAT_AES_1 = "aFormatAES1";
    public static final String AUD_FORMAT_AES_2 = "aFormatAES2";
    public static final String AUD_FORMAT_AES_3 = "aFormatAES3";
    public static final String AUD_FORMAT_AES_4 = "aFormatAES4";

    public static final String AUD_EMPHASIS_AES_1 = "aEmphAES1";
    public static final String AUD_EMPHASIS_AES_2 = "aEmphAES2";
    public static final String AUD_EMPHASIS_AES_3 = "aEmphAES3";
    public static final String AUD_EMPHASIS_AES_4 = "aEmphAES4";

    public static final String AUD_Mode_Data_AES_1 = "aModeDataAES1";
    public static final String AUD_Mode_Data_AES_2 = "aModeDataAES2";
    public static final String AUD_Mode_Data_AES_3 = "aModeDataAES3";
    public static final String AUD_Mode_Data_AES_4 = "aModeDataAES4";

    public static final String AUD_WORD_LEN_AES_1 = "aWordLenAES1";
    public static final String AUD_WORD_LEN_AES_2 = "aWordLenAES2";
    public static final String AUD_WORD_LEN_AES_3 = "aWordLenAES3";
    public static final String AUD_WORD_LEN_AES_4 = "aWordLenAES4";

    /**
     * These sample-rate keys have no counterpart in ADX1842_0059Interface.
     */
    public static final String AUD_SAMPLE_RATE_CONV_AES1 = "aSRConvAES1";
    public static final String AUD_SAMPLE_RATE_CONV_AES2 = "aSRConvAES2";
    public static final String AUD_SAMPLE_RATE_CONV_AES3 = "aSRConvAES3";
    public static final String AUD_SAMPLE_RATE_CONV_AES4 = "aSRConvAES4";

    public static final String AUD_DELAY_GLOBAL = "aGlobalDelay";

    public static final String AUD_SEL_MONITORING = "aSelMntr";
    public static final String AUD_INTRA_MONITORING = "aIntraMntr";
    /**
     * Shares its constant name with ADX1842_0059Interface, which holds "dLtcConfig" instead.
     */
    public static final String AUD_LTC_EMBED = "dLtcEmbed";
    public static final String AUD_ATC_EMBED = "dAtcEmbed";

    public static final String AUD_LTC_ATC_DELAY = "dLtcAtcDelay";

    public static final String AUD_TC_LOOP_TEST = "aTCLoopTest";
    
    public static final String AUD_SMPL_RS422_EMBED = "aRs422Embed";
    
    /**
     * GPI embedding uses two numbered keys here, where ADX1842_0059Interface has a single
     * GPI_EMBED_MODE key.
     */
    public static final String GPI_EMBED_1 = "dGPIEmbed1";
    public static final String GPI_EMBED_2 = "dGPIEmbed2";
    
    public static final String ANC_EMBEDDED_RS422 = "aEmbRS422";
    public static final String ANC_EMBEDDED_GPI_1 = "aEmbGpi1";
    public static final String ANC_EMBEDDED_GPI_2 = "aEmbGpi2";

    public static final String REAR_TYPE = "dRearType";

    public static final String LOCAL_CONFIG = "dLocalConfig";

    public static final String LOAD_FACTORY = "dLoadFactory";

    /**
     * Holds the same six ids in the same order as PROFILES_LIST in ADX1842_0059Interface, but as a
     * separate array object, so a change to one array's elements does not show in the other.
     */
    public static final Integer [] PROFILES_LIST = {
      MTProfileData.CURRENT_PROFILE,
      MTProfileData.USER1_PROFILE,
      MTProfileData.USER2_PROFILE,
      MTProfileData.USER3_PROFILE,
      MTProfileData.USER4_PROFILE,
      MTProfileData.USER5_PROFILE
    };
}
