/*
 * Declares string keys as interface constants. Every field is implicitly public, static and final,
 * and each value is a compile-time constant. Code that uses a key therefore has its text copied in
 * at compile time and must be rebuilt after a value changes. Types that implement or extend the
 * interface see these keys alongside those inherited from AMX_ADX_KEYS.
 */
package com.briberia.icontrol.densite.interfaces;

/**
 * Many names here also appear in ADX1842_0059Interface with the same text, for example
 * INPUT_STATUS. A class implementing both must qualify such a name with its interface, because
 * Java rejects the ambiguous simple-name field reference even when the values match.
 */
public interface ADX1841_0033Interface extends AMX_ADX_KEYS{
  // Input Status
  public static final String INPUT_STATUS = "avStatusIn";

  // Input Audio
  public static final String AUD_ASSIGN_AES_1_2 = "aAssignAES12";
  public static final String AUD_ASSIGN_AES_3_4 = "aAssignAES34";
  public static final String AUD_MUTE_AES1      = "aMuteAES1";
  public static final String AUD_MUTE_AES2      = "aMuteAES2";
  public static final String AUD_MUTE_AES3      = "aMuteAES3";
  public static final String AUD_MUTE_AES4      = "aMuteAES4";
  public static final String AUD_SWAP_AES1      = "aSwapAES1";
  public static final String AUD_SWAP_AES2      = "aSwapAES2";
  public static final String AUD_SWAP_AES3      = "aSwapAES3";
  public static final String AUD_SWAP_AES4      = "aSwapAES4";
  public static final String AUD_GRP_1          = "aDetectGrp1";
  public static final String AUD_GRP_2          = "aDetectGrp2";
  public static final String AUD_GRP_3          = "aDetectGrp3";
  public static final String AUD_GRP_4          = "aDetectGrp4";
  /**
   * Constant name and key text differ in form here: SAMPLED_LTC_MONITORING gives "dSmpldLtcMntr"
   * and ATC_MONITORING gives "dSmpldAtcMntr". Search by value when tracing where a key is used.
   */
  public static final String SAMPLED_LTC_MONITORING   = "dSmpldLtcMntr";
  public static final String ATC_MONITORING    = "dSmpldAtcMntr";
  
  // Embedded type
  public static final String AUD_EMBED_TYPE    = "aEmbedType";

  public static final String AUD_TEST_AES1 = "aTestAes1";
  public static final String AUD_TEST_AES2 = "aTestAes2";
  public static final String AUD_TEST_AES3 = "aTestAes3";
  public static final String AUD_TEST_AES4 = "aTestAes4";

  public static final String AUD_FORMAT_AES_1   = "aFormatAES1";
  public static final String AUD_FORMAT_AES_2   = "aFormatAES2";
  public static final String AUD_FORMAT_AES_3   = "aFormatAES3";
  public static final String AUD_FORMAT_AES_4   = "aFormatAES4";
  public static final String AUD_Mode_Data_AES_1   = "aModeDataAES1";
  public static final String AUD_Mode_Data_AES_2   = "aModeDataAES2";
  public static final String AUD_Mode_Data_AES_3   = "aModeDataAES3";
  public static final String AUD_Mode_Data_AES_4   = "aModeDataAES4";
  public static final String AUD_EMPHASIS_AES_1 = "aEmphAES1";
  public static final String AUD_EMPHASIS_AES_2 = "aEmphAES2";
  public static final String AUD_EMPHASIS_AES_3 = "aEmphAES3";
  public static final String AUD_EMPHASIS_AES_4 = "aEmphAES4";
  public static final String AUD_WORD_LEN_AES_1 = "aWordLenAES1";
  public static final String AUD_WORD_LEN_AES_2 = "aWordLenAES2";
  public static final String AUD_WORD_LEN_AES_3 = "aWordLenAES3";
  public static final String AUD_WORD_LEN_AES_4 = "aWordLenAES4";
  
  public static final String AUD_PRESENCE_AES1  = "aPresAes1";
  public static final String AUD_PRESENCE_AES2  = "aPresAes2";
  public static final String AUD_PRESENCE_AES3  = "aPresAes3";
  public static final String AUD_PRESENCE_AES4  = "aPresAes4";

  public static final String AUD_ENCODING_AES_1 = "aEncodingAES1";
  public static final String AUD_ENCODING_AES_2 = "aEncodingAES2";
  public static final String AUD_ENCODING_AES_3 = "aEncodingAES3";
  public static final String AUD_ENCODING_AES_4 = "aEncodingAES4";

  public static final String AUD_SEL_MONITORING   = "aSelMntr";
  public static final String AUD_INTRA_MONITORING = "aIntraMntr";
  
  // Embedded ANC
  public static final String ANC_EMBEDDED_RS422   = "aEmbRS422";
  public static final String ANC_EMBEDDED_GPI_1   = "aEmbGpi1";
  public static final String ANC_EMBEDDED_GPI_2   = "aEmbGpi2";
  
  public static final String AUD_LTC_ATC_DELAY   = "dLtcAtcDelay";
  public static final String AUD_TC_LOOP_TEST    = "aTCLoopTest";
  public static final String V_BIT               = "dVBit";

  public static final String AUD_DELAY_GLOBAL   = "aGlobalDelay";
  
  public static final String REAR_TYPE   = "dRearType";
  
  public static final String LOAD_FACTORY   = "dLoadFactory";
  
  /**
   * Only the value text is the key itself. Renaming a constant changes nothing for recompiled
   * callers, while editing its text changes the key they send or look up.
   */
  public static final String LOCAL_CONFIG   = "dLocalConfig";
}
