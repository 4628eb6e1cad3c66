package com.briberia.icontrol.densite.interfaces;

/**
 * This class represents the interface for AMX1141 communication with UCP
 *
 */
public interface AMX1141_0020Interface extends AMX_ADX_KEYS {

        //== Input Status
        /** The Constant VID_PRESENCE. */
        public static final String VID_PRESENCE             = "vPresIn";
        
        /** The Constant VID_FORMAT_INPUT. */
        public static final String VID_FORMAT_INPUT         = "vFormatIn";
        
        /** The Constant INPUT_STATUS. */
        public static final String INPUT_STATUS             = "avStatusIn";

        /** The Constant AUD_MUTE_AES1. */
        public static final String AUD_MUTE_AES1    = "aMuteAES1";
        
        /** The Constant AUD_MUTE_AES2. */
        public static final String AUD_MUTE_AES2    = "aMuteAES2";
        
        /** The Constant AUD_MUTE_AES3. */
        public static final String AUD_MUTE_AES3    = "aMuteAES3";
        
        /** The Constant AUD_MUTE_AES4. */
        public static final String AUD_MUTE_AES4    = "aMuteAES4";

        /** The Constant AUD_SWAP_AES1. */
        public static final String AUD_SWAP_AES1    = "aSwapAES1";
        
        /** The Constant AUD_SWAP_AES2. */
        public static final String AUD_SWAP_AES2    = "aSwapAES2";
        
        /** The Constant AUD_SWAP_AES3. */
        public static final String AUD_SWAP_AES3    = "aSwapAES3";
        
        /** The Constant AUD_SWAP_AES4. */
        public static final String AUD_SWAP_AES4    = "aSwapAES4";

        /** The Constant AUD_PRESENCE_AES1. */
        public static final String AUD_PRESENCE_AES1    = "aPresAes1";
        
        /** The Constant AUD_PRESENCE_AES2. */
        public static final String AUD_PRESENCE_AES2    = "aPresAes2";
        
        /** The Constant AUD_PRESENCE_AES3. */
        public static final String AUD_PRESENCE_AES3    = "aPresAes3";
        
        /** The Constant AUD_PRESENCE_AES4. */
        public static final String AUD_PRESENCE_AES4    = "aPresAes4";

        /** The Constant VID_TEST. */
        public static final String VID_TEST                 = "vTest";

        //== dVideoProc==========================================================
        /** The Constant VID_AUTO_BLACK. */
        public static final String VID_AUTO_BLACK           = "vAutoBlack";

        //== aID
        /** The Constant AUD_ASSIGN_GRP_1. */
        public static final String AUD_ASSIGN_GRP_1         = "aAssignGrp1";
        
        /** The Constant AUD_ASSIGN_GRP_2. */
        public static final String AUD_ASSIGN_GRP_2         = "aAssignGrp2";
        
        /** The Constant AUD_ASSIGN_GRP_3. */
        public static final String AUD_ASSIGN_GRP_3         = "aAssignGrp3";
        
        /** The Constant AUD_ASSIGN_GRP_4. */
        public static final String AUD_ASSIGN_GRP_4         = "aAssignGrp4";

      
        //== aGlobal
        /** The Constant AUD_DELAY_GLOBAL. */
        public static final String AUD_DELAY_GLOBAL         = "aGlobalDelay";
        
        /** The Constant LTC_DELAY. */
        public static final String LTC_DELAY                = "dLTCDelay";
        
        /** The Constant DAISY_CHAIN_SLOT_SELECT. */
        public static final String DAISY_CHAIN_SLOT_SELECT  = "dDaisyChainSlot";
        
        /** The Constant AUD_GRP_1. */
        public static final String AUD_GRP_1                = "aDetectGrp1";
        
        /** The Constant AUD_GRP_2. */
        public static final String AUD_GRP_2                = "aDetectGrp2";
        
        /** The Constant AUD_GRP_3. */
        public static final String AUD_GRP_3                = "aDetectGrp3";
        
        /** The Constant AUD_GRP_4. */
        public static final String AUD_GRP_4                = "aDetectGrp4";

        //=== dMonitoring
        /** The Constant LTC_MONITORING. */
        public static final String LTC_MONITORING           = "dLTCMonitoring";
        
        /** The Constant SAMPLED_LTC_MONITORING. */
        public static final String SAMPLED_LTC_MONITORING   = "dSmpldLtcMntr";

        //== aDecoding AES
        /** The Constant AUD_EMBED_TYPE. */
        public static final String AUD_EMBED_TYPE           = "aEmbedType";
        
        /** The Constant AUD_TEST_AES1. */
        public static final String AUD_TEST_AES1            = "aTestAes1";
        
        /** The Constant AUD_TEST_AES2. */
        public static final String AUD_TEST_AES2            = "aTestAes2";
        
        /** The Constant AUD_TEST_AES3. */
        public static final String AUD_TEST_AES3            = "aTestAes3";
        
        /** The Constant AUD_TEST_AES4. */
        public static final String AUD_TEST_AES4            = "aTestAes4";
        
        /** The Constant AUD_FORMAT_AES_1. */
        public static final String AUD_FORMAT_AES_1         = "aFormatAES1";
        
        /** The Constant AUD_FORMAT_AES_2. */
        public static final String AUD_FORMAT_AES_2         = "aFormatAES2";
        
        /** The Constant AUD_FORMAT_AES_3. */
        public static final String AUD_FORMAT_AES_3         = "aFormatAES3";
        
        /** The Constant AUD_FORMAT_AES_4. */
        public static final String AUD_FORMAT_AES_4         = "aFormatAES4";
        
        /** The Constant AUD_EMPHASIS_AES_1. */
        public static final String AUD_EMPHASIS_AES_1       = "aEmphAES1";
        
        /** The Constant AUD_EMPHASIS_AES_2. */
        public static final String AUD_EMPHASIS_AES_2       = "aEmphAES2";
        
        /** The Constant AUD_EMPHASIS_AES_3. */
        public static final String AUD_EMPHASIS_AES_3       = "aEmphAES3";
        
        /** The Constant AUD_EMPHASIS_AES_4. */
        public static final String AUD_EMPHASIS_AES_4       = "aEmphAES4";
        
        /** The Constant AUD_Mode_Data_AES_1. */
        public static final String AUD_Mode_Data_AES_1      = "aModeDataAES1";
        
        /** The Constant AUD_Mode_Data_AES_2. */
        public static final String AUD_Mode_Data_AES_2      = "aModeDataAES2";
        
        /** The Constant AUD_Mode_Data_AES_3. */
        public static final String AUD_Mode_Data_AES_3      = "aModeDataAES3";
        
        /** The Constant AUD_Mode_Data_AES_4. */
        public static final String AUD_Mode_Data_AES_4      = "aModeDataAES4";
        
        /** The Constant AUD_WORD_LEN_AES_1. */
        public static final String AUD_WORD_LEN_AES_1       = "aWordLenAES1";
        
        /** The Constant AUD_WORD_LEN_AES_2. */
        public static final String AUD_WORD_LEN_AES_2       = "aWordLenAES2";
        
        /** The Constant AUD_WORD_LEN_AES_3. */
        public static final String AUD_WORD_LEN_AES_3       = "aWordLenAES3";
        
        /** The Constant AUD_WORD_LEN_AES_4. */
        public static final String AUD_WORD_LEN_AES_4       = "aWordLenAES4";
        
        //== aGlobalParameters

        /** The Constant LOAD_FACTORY. */
        public static final String LOAD_FACTORY = "dLoadFactory";

        // ======= STARTUP PROTOCOL =========
        /** The Constant AUD_INTRA_MONITORING. */
        public static final String AUD_INTRA_MONITORING = "aIntraMntr";

        /** The Constant AUD_LTC_EMBED. */
        public static final String AUD_LTC_EMBED = "dLtcEmbed";

        /** The Constant REAR_TYPE. */
        public static final String REAR_TYPE = "dRearType";
	    
        /** The Constant REAR_OUT_ENABLED. */
        public static final String REAR_OUT_ENABLED = "dRearOutEn";

        // ======= STARTUP PROTOCOL =========

        public static final String LOCAL_CONFIG = "dLocalConfig";


}
