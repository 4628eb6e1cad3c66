/*
 * Declares the String keys for the ADX1851 card on top of those inherited from AMX_ADX_KEYS. The
 * interface has no methods, and every field is implicitly public static final with a literal
 * value, so classes that use one get it inlined when compiled and must be rebuilt after a value
 * changes. Many name-value pairs here repeat those of the AMX interfaces in this package. A class
 * implementing two interfaces that declare the same field name has to qualify that name, because
 * an unqualified use is ambiguous and fails to compile.
 */
package com.briberia.icontrol.densite.interfaces;

/**
 * This class represents an interface for the ADX1851 card
 *
 */
public interface ADX1851_0034Interface extends AMX_ADX_KEYS  {

    //== Input Status
    public static final String INPUT_STATUS = "avStatusIn";

    //== aAesEncoding - AES Settings
    public static final String AUD_ASSIGN_AES_1_2 = "aAssignAES12";
    /**
     * The assignment keys take indexes as pairs (aAssignAES12 for 1-2, aAssignAES34 for 3-4). The
     * mute, swap, test and format keys below take one index each, from 1 to 4.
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

    /**
     * The AUD_GRP names hold aDetectGrp values, not aGrp ones, so search by value when tracing
     * where a key is used.
     */
    public static final String AUD_GRP_1 = "aDetectGrp1";
    public static final String AUD_GRP_2 = "aDetectGrp2";
    public static final String AUD_GRP_3 = "aDetectGrp3";
    public static final String AUD_GRP_4 = "aDetectGrp4";

    //== dDiagnostics
    public static final String SAMPLED_LTC_MONITORING = "dSmpldLtcMntr";
    /**
     * ATC_MONITORING is dSmpldAtcMntr, one word apart from the sampled LTC key above; the two are
     * separate keys.
     */
    public static final String ATC_MONITORING = "dSmpldAtcMntr";

    //== aDecoding (ADV)
    public static final String AUD_EMBED_TYPE   = "aEmbedType";
    public static final String AUD_TEST_AES1    = "aTestAes1";
    public static final String AUD_TEST_AES2    = "aTestAes2";
    public static final String AUD_TEST_AES3    = "aTestAes3";
    public static final String AUD_TEST_AES4    = "aTestAes4";

    public static final String AUD_FORMAT_AES_1         = "aFormatAES1";
    public static final String AUD_FORMAT_AES_2         = "aFormatAES2";
    public static final String AUD_FORMAT_AES_3         = "aFormatAES3";
    public static final String AUD_FORMAT_AES_4         = "aFormatAES4";
    public static final String AUD_Mode_Data_AES_1      = "aModeDataAES1";
    public static final String AUD_Mode_Data_AES_2      = "aModeDataAES2";
    public static final String AUD_Mode_Data_AES_3      = "aModeDataAES3";
    public static final String AUD_Mode_Data_AES_4      = "aModeDataAES4";
    public static final String AUD_EMPHASIS_AES_1       = "aEmphAES1";
    public static final String AUD_EMPHASIS_AES_2       = "aEmphAES2";
    public static final String AUD_EMPHASIS_AES_3       = "aEmphAES3";
    public static final String AUD_EMPHASIS_AES_4       = "aEmphAES4";
    public static final String AUD_WORD_LEN_AES_1       = "aWordLenAES1";
    public static final String AUD_WORD_LEN_AES_2       = "aWordLenAES2";
    public static final String AUD_WORD_LEN_AES_3       = "aWordLenAES3";
    public static final String AUD_WORD_LEN_AES_4       = "aWordLenAES4";

    /**
     * Presence keys spell Aes in mixed case (aPresAes1), while format keys use AES (aFormatAES1).
     * String equality in Java is case-sensitive, so the spelling must be kept exactly.
     */
    public static final String AUD_PRESENCE_AES1        = "aPresAes1";
    public static final String AUD_PRESENCE_AES2        = "aPresAes2";
    public static final String AUD_PRESENCE_AES3        = "aPresAes3";
    public static final String AUD_PRESENCE_AES4        = "aPresAes4";
    
    /**
     * AMX1842_0057Interface declares these same four encoding values on its own, so editing one
     * place does not update the other.
     */
    public static final String AUD_ENCODING_AES_1	= "aEncodingAES1";
    public static final String AUD_ENCODING_AES_2	= "aEncodingAES2";
    public static final String AUD_ENCODING_AES_3	= "aEncodingAES3";
    public static final String AUD_ENCODING_AES_4	= "aEncodingAES4";

    //== aEncoding (Analog)
    public static final String AUD_SEL_MONITORING   = "aSelMntr";
    public static final String AUD_INTRA_MONITORING = "aIntraMntr";

    public static final String ANC_EMBEDDED_RS422 = "aEmbRS422";
    public static final String ANC_EMBEDDED_GPI_1 = "aEmbGpi1";
    public static final String ANC_EMBEDDED_GPI_2 = "aEmbGpi2";

    //== Timecode (LTC / ATC)
    public static final String AUD_LTC_ATC_DELAY	= "dLtcAtcDelay";

    public static final String AUD_LTC_SRC      = "dLTCSrc";
    public static final String AUD_TC_LOOP_TEST = "aTCLoopTest";

    public static final String V_BIT            = "dVBit";


    // === Global ====
    public static final String AUD_DELAY_GLOBAL = "aGlobalDelay";
    public static final String REAR_TYPE = "dRearType";
    
    // ======= STARTUP PROTOCOL =========
    public static final String LOAD_FACTORY = "dLoadFactory";
    /**
     * LOAD_FACTORY and LOCAL_CONFIG carry the same values as in AMX1121_0019Interface and
     * AMX1841_0032Interface.
     */
    public static final String LOCAL_CONFIG = "dLocalConfig";

    // ====== Codec Board PROTOCOL =======
    public static final String AUD_0DBFS_SCALING = "a0dBFSScaling";
}
