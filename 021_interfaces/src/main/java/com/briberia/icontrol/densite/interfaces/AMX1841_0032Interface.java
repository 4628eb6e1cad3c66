/*
 * Declares the String keys for the AMX1841 card on top of AMX_ADX_KEYS. It covers four AES indexes
 * each for mute, swap, presence, test, format, emphasis, mode data, word length and sample-rate
 * conversion, plus group, timecode, embedding and startup keys. AMX1842_0057Interface extends this
 * interface and builds its arrays and _INFO keys from these constants by name, so renaming or
 * removing one breaks that interface's compilation. The values are compile-time constants inlined
 * into dependent classes, which must be recompiled when a value changes.
 */
package com.briberia.icontrol.densite.interfaces;

/**
 * This class represents the interface for the Densité AMX1841 card
 *
 */
public interface AMX1841_0032Interface extends AMX_ADX_KEYS {

        //== Input Status
        public static final String INPUT_STATUS             = "avStatusIn";

        //== aAesEncoding - AES Settings
        public static final String AUD_MUTE_AES1    = "aMuteAES1";
        /**
         * Mute and swap keys 1 to 4 are collected, in index order, into the AUD_MUTE_AES and
         * AUD_SWAP_AES arrays of AMX1842_0057Interface.
         */
        public static final String AUD_MUTE_AES2    = "aMuteAES2";
        public static final String AUD_MUTE_AES3    = "aMuteAES3";
        public static final String AUD_MUTE_AES4    = "aMuteAES4";

        public static final String AUD_SWAP_AES1    = "aSwapAES1";
        public static final String AUD_SWAP_AES2    = "aSwapAES2";
        public static final String AUD_SWAP_AES3    = "aSwapAES3";
        public static final String AUD_SWAP_AES4    = "aSwapAES4";


        /**
         * AMX1842_0057Interface derives AUD_PRESENCE_AES1_INFO through AUD_PRESENCE_AES4_INFO from
         * these keys by appending _INFO.
         */
        public static final String AUD_PRESENCE_AES1    = "aPresAes1";
        public static final String AUD_PRESENCE_AES2    = "aPresAes2";
        public static final String AUD_PRESENCE_AES3    = "aPresAes3";
        public static final String AUD_PRESENCE_AES4    = "aPresAes4";

        public static final String VID_TEST                 = "vTest";

        //== dVideo
        public static final String VID_AUTO_BLACK           = "vAutoBlack";

        //== aGlobal
        public static final String AUD_ASSIGN_GRP_1         = "aAssignGrp1";
        /**
         * These are gathered in order into AUD_ASSIGN_GRP of AMX1842_0057Interface, so index 0
         * there is aAssignGrp1 and index 3 is aAssignGrp4.
         */
        public static final String AUD_ASSIGN_GRP_2         = "aAssignGrp2";
        public static final String AUD_ASSIGN_GRP_3         = "aAssignGrp3";
        public static final String AUD_ASSIGN_GRP_4         = "aAssignGrp4";

        public static final String AUD_GRP_1                = "aDetectGrp1";
        public static final String AUD_GRP_2                = "aDetectGrp2";
        public static final String AUD_GRP_3                = "aDetectGrp3";
        public static final String AUD_GRP_4                = "aDetectGrp4";

        //== dDiagnostics
        public static final String LTC_MONITORING = "dLTCMonitoring";
        public static final String SAMPLED_LTC_MONITORING   = "dSmpldLtcMntr";
        /**
         * ATC_MONITORING is dSmpldAtcMntr and shares the dSmpld prefix with the key above, not
         * with LTC_MONITORING's dLTCMonitoring.
         */
        public static final String ATC_MONITORING           = "dSmpldAtcMntr";

        //== aDecoding (ADV)

        public static final String AUD_TEST_AES1            = "aTestAes1";
        /**
         * These feed AUD_TEST_AES in AMX1842_0057Interface by index, and that interface builds no
         * _INFO array for them.
         */
        public static final String AUD_TEST_AES2            = "aTestAes2";
        public static final String AUD_TEST_AES3            = "aTestAes3";
        public static final String AUD_TEST_AES4            = "aTestAes4";

        public static final String AUD_FORMAT_AES_1         = "aFormatAES1";
        public static final String AUD_FORMAT_AES_2         = "aFormatAES2";
        public static final String AUD_FORMAT_AES_3         = "aFormatAES3";
        public static final String AUD_FORMAT_AES_4         = "aFormatAES4";
        public static final String AUD_EMPHASIS_AES_1       = "aEmphAES1";
        public static final String AUD_EMPHASIS_AES_2       = "aEmphAES2";
        public static final String AUD_EMPHASIS_AES_3       = "aEmphAES3";
        public static final String AUD_EMPHASIS_AES_4       = "aEmphAES4";
        public static final String AUD_Mode_Data_AES_1      = "aModeDataAES1";
        public static final String AUD_Mode_Data_AES_2      = "aModeDataAES2";
        public static final String AUD_Mode_Data_AES_3      = "aModeDataAES3";
        public static final String AUD_Mode_Data_AES_4      = "aModeDataAES4";
        public static final String AUD_WORD_LEN_AES_1       = "aWordLenAES1";
        public static final String AUD_WORD_LEN_AES_2       = "aWordLenAES2";
        public static final String AUD_WORD_LEN_AES_3       = "aWordLenAES3";
        public static final String AUD_WORD_LEN_AES_4       = "aWordLenAES4";

        /**
         * AMX1842_0057Interface turns these into AUD_SAMPLE_RATE_CONV_AES and its _I twin, where
         * index 2 is aSRConvAES3 and aSRConvAES3_INFO.
         */
        public static final String AUD_SAMPLE_RATE_CONV_AES1		= "aSRConvAES1";
        public static final String AUD_SAMPLE_RATE_CONV_AES2		= "aSRConvAES2";
        public static final String AUD_SAMPLE_RATE_CONV_AES3		= "aSRConvAES3";
        public static final String AUD_SAMPLE_RATE_CONV_AES4		= "aSRConvAES4";

        //== aEncoding (Analog)
        public static final String AUD_DELAY_GLOBAL         = "aGlobalDelay";
        /**
         * AUD_DELAY_GLOBAL sits under the analog encoding heading, yet it holds the same
         * aGlobalDelay as the global delay key of the other card interfaces here.
         */
        public static final String AUD_SEL_MONITORING = "aSelMntr";
        public static final String AUD_INTRA_MONITORING = "aIntraMntr";

        //== Timecode (LTC / ATC)
        public static final String AUD_LTC_EMBED = "dLtcEmbed";
        /**
         * AMX1842_0057Interface builds AUD_LTC_EMBED_INFO from AUD_LTC_EMBED but derives nothing
         * from AUD_ATC_EMBED.
         */
        public static final String AUD_ATC_EMBED = "dAtcEmbed";
        public static final String AUD_LTC_ATC_DELAY = "dLtcAtcDelay";
        public static final String AUD_TC_LOOP_TEST = "aTCLoopTest";

        //== Misc
        public static final String AUD_SMPL_RS422_EMBED		= "aRs422Embed";
        /**
         * aRs422Embed and dGPIEmbed1/2 here differ from the aEmb-prefixed ancillary keys below;
         * they are separate strings and are not interchangeable.
         */
        public static final String GPI_EMBED_1                  = "dGPIEmbed1";
        public static final String GPI_EMBED_2                  = "dGPIEmbed2";

        //== Misc Metadatas
	public static final String ANC_EMBEDDED_RS422 = "aEmbRS422";
        public static final String ANC_EMBEDDED_GPI_1 = "aEmbGpi1";
	public static final String ANC_EMBEDDED_GPI_2 = "aEmbGpi2";

        //=== STARTUP PROTOCOL ===
	public static final String REAR_TYPE = "dRearType";

        /**
         * LOCAL_CONFIG and LOAD_FACTORY match the values in ADX1851_0034Interface and
         * AMX1121_0019Interface.
         */
        public static final String LOCAL_CONFIG = "dLocalConfig";
        public static final String LOAD_FACTORY = "dLoadFactory";
}
