/*
 * Declares the String keys for the AMX1121 card, adding to those of AMX_ADX_KEYS. Mute, swap,
 * presence, test, format, emphasis, mode-data and word-length keys exist for AES indexes 1 and 2
 * only, while the group assignment and detection keys run from 1 to 4. Each value matches the one
 * under the same name in AMX1141_0020Interface, which carries the per-index keys up to 4.
 */
package com.briberia.icontrol.densite.interfaces;

/**
 * This class represents the interface for AMX1121 communication with UCP
 *
 */
public interface AMX1121_0019Interface extends AMX_ADX_KEYS {

    //== Input Status
    public static final String VID_PRESENCE             = "vPresIn";
    public static final String VID_FORMAT_INPUT         = "vFormatIn";
    public static final String INPUT_STATUS             = "avStatusIn";

    public static final String AUD_MUTE_AES1    = "aMuteAES1";
    public static final String AUD_MUTE_AES2    = "aMuteAES2";

    public static final String AUD_SWAP_AES1    = "aSwapAES1";
    public static final String AUD_SWAP_AES2    = "aSwapAES2";

    public static final String AUD_PRESENCE_AES1    = "aPresAes1";
    public static final String AUD_PRESENCE_AES2    = "aPresAes2";

    /**
     * VID_TEST (vTest) is a video key, separate from the per-index audio test keys aTestAes1 and
     * aTestAes2 declared further down.
     */
    public static final String VID_TEST                 = "vTest";

    //== dVideoProc==========================================================
    public static final String VID_AUTO_BLACK           = "vAutoBlack";

    //== aID
    public static final String AUD_ASSIGN_GRP_1         = "aAssignGrp1";
    /**
     * The aAssignGrp keys are distinct from the aDetectGrp keys declared below as AUD_GRP_1 to
     * AUD_GRP_4.
     */
    public static final String AUD_ASSIGN_GRP_2         = "aAssignGrp2";
    public static final String AUD_ASSIGN_GRP_3         = "aAssignGrp3";
    public static final String AUD_ASSIGN_GRP_4         = "aAssignGrp4";

  
    //== aGlobal
    public static final String AUD_DELAY_GLOBAL         = "aGlobalDelay";
    /**
     * LTC_DELAY is dLTCDelay, a different key from the dLtcAtcDelay used by ADX1851_0034Interface
     * and AMX1841_0032Interface.
     */
    public static final String LTC_DELAY                = "dLTCDelay";
    public static final String DAISY_CHAIN_SLOT_SELECT  = "dDaisyChainSlot";
    
    public static final String AUD_GRP_1                = "aDetectGrp1";
    public static final String AUD_GRP_2                = "aDetectGrp2";
    public static final String AUD_GRP_3                = "aDetectGrp3";
    public static final String AUD_GRP_4                = "aDetectGrp4";

    //=== dMonitoring
    public static final String LTC_MONITORING           = "dLTCMonitoring";
    /**
     * Two separate monitoring keys are kept here: dLTCMonitoring and the sampled dSmpldLtcMntr.
     */
    public static final String SAMPLED_LTC_MONITORING   = "dSmpldLtcMntr";
    
    //== aDecoding AES
    public static final String AUD_EMBED_TYPE           = "aEmbedType";
    
    public static final String AUD_TEST_AES1            = "aTestAes1";
    public static final String AUD_TEST_AES2            = "aTestAes2";
    
    public static final String AUD_FORMAT_AES_1         = "aFormatAES1";
    public static final String AUD_FORMAT_AES_2         = "aFormatAES2";
    public static final String AUD_EMPHASIS_AES_1       = "aEmphAES1";
    public static final String AUD_EMPHASIS_AES_2       = "aEmphAES2";
    public static final String AUD_Mode_Data_AES_1      = "aModeDataAES1";
    public static final String AUD_Mode_Data_AES_2      = "aModeDataAES2";
    public static final String AUD_WORD_LEN_AES_1       = "aWordLenAES1";
    public static final String AUD_WORD_LEN_AES_2       = "aWordLenAES2";
    
    //== aGlobalParameters

    public static final String LOAD_FACTORY = "dLoadFactory";



    // ======= STARTUP PROTOCOL =========
    public static final String AUD_INTRA_MONITORING = "aIntraMntr";

    /**
     * AUD_LTC_EMBED is dLtcEmbed despite its AUD prefix; the value starts with d, like REAR_TYPE
     * and LOCAL_CONFIG.
     */
    public static final String AUD_LTC_EMBED = "dLtcEmbed";
        
    public static final String REAR_TYPE = "dRearType";

    /**
     * REAR_OUT_ENABLED is declared here and in AMX1141_0020Interface but not in
     * AMX1841_0032Interface.
     */
    public static final String REAR_OUT_ENABLED = "dRearOutEn";
    
    // ======= STARTUP PROTOCOL =========

    public static final String LOCAL_CONFIG = "dLocalConfig";
}
