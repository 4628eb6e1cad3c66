/*
 * Holds the string keys used by classes that implement this interface. Most keys are paired with a
 * companion key that is the same text plus "_INFO". Keys that come one per channel or one per pair
 * are gathered in arrays. Each array whose name ends in _I or _INFO holds, at the same index, the
 * companion of the base array's entry, so one loop index reaches both. The file also holds eight
 * display names read from LEX.GenericKeys and a fixed list of profile ids from MTProfileData.
 * Implementers see all of these together with whatever AMX_ADX_KEYS declares.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTProfileData;

/**
 * Every field of an interface is implicitly public, static and final, so the modifiers written on
 * each line add nothing. For arrays, final fixes only the reference: the elements are one shared
 * object, and every user of the interface sees any change made to them.
 */
public interface ADX1842_0059Interface extends AMX_ADX_KEYS {
    // Input Status
    public static final String INPUT_STATUS = "avStatusIn";
    /**
     * This is a constant expression, so its value "avStatusIn_INFO" is inlined into the code that
     * reads it. Changing either string means recompiling those users.
     */
    public static final String INPUT_STATUS_INFO = INPUT_STATUS + "_INFO";

    //Audio
    public static final String AUD_ASSIGN_AES_1_2 = "aAssignAES12";
    public static final String AUD_ASSIGN_AES_3_4 = "aAssignAES34";
    
    public static final String AUD_ASSIGN_AES_1_2_INFO = AUD_ASSIGN_AES_1_2+"_INFO";
    public static final String AUD_ASSIGN_AES_3_4_INFO = AUD_ASSIGN_AES_3_4+"_INFO";

    /**
     * Holds four entries, one for each pair suffix: 12, 34, 56 and 78. Indexes 0 and 1 reuse the
     * named constants above, so they hold the same strings.
     */
    public static final String[] AUD_ASSIGN_AES = {
        AUD_ASSIGN_AES_1_2, AUD_ASSIGN_AES_3_4,
        "aAssignAES56", "aAssignAES78"};
    
    /**
     * Built by index from AUD_ASSIGN_AES, so it must stay declared after it, because a forward
     * reference by simple name would not compile. For example, index 2 gives "aAssignAES56_INFO".
     * Unlike the scalar _INFO keys, these elements are not compile-time constants; they are
     * computed when the interface is initialized.
     */
    public static final String[] AUD_ASSIGN_AES_I = {
        AUD_ASSIGN_AES[0]+"_INFO",
        AUD_ASSIGN_AES[1]+"_INFO",
        AUD_ASSIGN_AES[2]+"_INFO",
        AUD_ASSIGN_AES[3]+"_INFO" };

    public static final String AUD_MUTE_AES1 = "aMuteAES1";
    public static final String AUD_MUTE_AES2 = "aMuteAES2";
    public static final String AUD_MUTE_AES3 = "aMuteAES3";
    public static final String AUD_MUTE_AES4 = "aMuteAES4";
    /**
     * Holds eight entries, one per channel number from 1 to 8, which is twice the length of
     * AUD_ASSIGN_AES. A loop over both arrays therefore cannot share one bound.
     */
    public static final String[] AUD_MUTE_AES = {
        AUD_MUTE_AES1, AUD_MUTE_AES2, AUD_MUTE_AES3, AUD_MUTE_AES4,
        "aMuteAES5", "aMuteAES6", "aMuteAES7", "aMuteAES8"};

    /**
     * Element i is AUD_MUTE_AES[i] plus "_INFO", so index 5 is "aMuteAES6_INFO". The length is not
     * derived from the base array: adding a channel there needs a matching line here, or reading
     * the new index throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] AUD_MUTE_AES_I = {
        AUD_MUTE_AES[0]+"_INFO",
        AUD_MUTE_AES[1]+"_INFO",
        AUD_MUTE_AES[2]+"_INFO",
        AUD_MUTE_AES[3]+"_INFO",
        AUD_MUTE_AES[4]+"_INFO",
        AUD_MUTE_AES[5]+"_INFO",
        AUD_MUTE_AES[6]+"_INFO",
        AUD_MUTE_AES[7]+"_INFO"};

    public static final String AUD_SWAP_AES1 = "aSwapAES1";
    public static final String AUD_SWAP_AES2 = "aSwapAES2";
    public static final String AUD_SWAP_AES3 = "aSwapAES3";
    public static final String AUD_SWAP_AES4 = "aSwapAES4";
    /**
     * Uses the same eight-slot layout as AUD_MUTE_AES, so one index selects the same channel
     * number in both arrays.
     */
    public static final String[] AUD_SWAP_AES = {
        AUD_SWAP_AES1, AUD_SWAP_AES2, AUD_SWAP_AES3, AUD_SWAP_AES4,
        "aSwapAES5", "aSwapAES6", "aSwapAES7", "aSwapAES8"};

    public static final String[] AUD_SWAP_AES_I = {
        AUD_SWAP_AES[0]+"_INFO",
        AUD_SWAP_AES[1]+"_INFO",
        AUD_SWAP_AES[2]+"_INFO",
        AUD_SWAP_AES[3]+"_INFO",
        AUD_SWAP_AES[4]+"_INFO",
        AUD_SWAP_AES[5]+"_INFO",
        AUD_SWAP_AES[6]+"_INFO",
        AUD_SWAP_AES[7]+"_INFO"};

    public static final String AUD_GRP_1 = "aDetectGrp1";
    public static final String AUD_GRP_2 = "aDetectGrp2";
    public static final String AUD_GRP_3 = "aDetectGrp3";
    public static final String AUD_GRP_4 = "aDetectGrp4";

    public static final String AUD_GRP_1_INFO = AUD_GRP_1+"_INFO";
    public static final String AUD_GRP_2_INFO = AUD_GRP_2+"_INFO";
    public static final String AUD_GRP_3_INFO = AUD_GRP_3+"_INFO";
    public static final String AUD_GRP_4_INFO = AUD_GRP_4+"_INFO";

    /**
     * Only four detect groups are listed, so AUD_GRP and AUD_GRP_I have length 4. Both are built
     * from the named constants rather than by index.
     */
    public static final String[] AUD_GRP = {
        AUD_GRP_1, AUD_GRP_2, AUD_GRP_3, AUD_GRP_4 };
    public static final String[] AUD_GRP_I = {
        AUD_GRP_1_INFO, AUD_GRP_2_INFO, AUD_GRP_3_INFO, AUD_GRP_4_INFO };

    /**
     * Unlike most keys here, this one has no _INFO companion.
     */
    public static final String AUD_EMBED_TYPE = "aEmbedType";

    public static final String AUD_TEST_AES1 = "aTestAes1";
    public static final String AUD_TEST_AES2 = "aTestAes2";
    public static final String AUD_TEST_AES3 = "aTestAes3";
    public static final String AUD_TEST_AES4 = "aTestAes4";
    public static final String[] AUD_TEST_AES = {
        AUD_TEST_AES1, AUD_TEST_AES2, AUD_TEST_AES3, AUD_TEST_AES4,
        "aTestAes5", "aTestAes6", "aTestAes7", "aTestAes8"};

    public static final String[] AUD_TEST_AES_I = {
        AUD_TEST_AES[0]+"_INFO",
        AUD_TEST_AES[1]+"_INFO",
        AUD_TEST_AES[2]+"_INFO",
        AUD_TEST_AES[3]+"_INFO",
        AUD_TEST_AES[4]+"_INFO",
        AUD_TEST_AES[5]+"_INFO",
        AUD_TEST_AES[6]+"_INFO",
        AUD_TEST_AES[7]+"_INFO"};

    /**
     * A single key with no channel number, kept apart from the per-channel AUD_TEST_AES entries.
     */
    public static final String AUD_TEST = "aTest";
    public static final String AUD_TEST_INFO = AUD_TEST+"_INFO";

    public static final String AUD_FORMAT_AES_1 = "aFormatAES1";
    public static final String AUD_FORMAT_AES_2 = "aFormatAES2";
    public static final String AUD_FORMAT_AES_3 = "aFormatAES3";
    public static final String AUD_FORMAT_AES_4 = "aFormatAES4";
    public static final String[] AUD_FORMAT_AES = {
        AUD_FORMAT_AES_1, AUD_FORMAT_AES_2, AUD_FORMAT_AES_3, AUD_FORMAT_AES_4,
        "aFormatAES5", "aFormatAES6", "aFormatAES7", "aFormatAES8"};

    public static final String[] AUD_FORMAT_AES_I = {
        AUD_FORMAT_AES[0]+"_INFO",
        AUD_FORMAT_AES[1]+"_INFO",
        AUD_FORMAT_AES[2]+"_INFO",
        AUD_FORMAT_AES[3]+"_INFO",
        AUD_FORMAT_AES[4]+"_INFO",
        AUD_FORMAT_AES[5]+"_INFO",
        AUD_FORMAT_AES[6]+"_INFO",
        AUD_FORMAT_AES[7]+"_INFO"};

    public static final String AUD_Mode_Data_AES_1 = "aModeDataAES1";
    public static final String AUD_Mode_Data_AES_2 = "aModeDataAES2";
    public static final String AUD_Mode_Data_AES_3 = "aModeDataAES3";
    public static final String AUD_Mode_Data_AES_4 = "aModeDataAES4";
    public static final String[] AUD_Mode_Data_AES = {
        AUD_Mode_Data_AES_1, AUD_Mode_Data_AES_2, AUD_Mode_Data_AES_3, AUD_Mode_Data_AES_4,
        "aModeDataAES5", "aModeDataAES6", "aModeDataAES7", "aModeDataAES8"};

    public static final String[] AUD_Mode_Data_AES_I = {
        AUD_Mode_Data_AES[0]+"_INFO",
        AUD_Mode_Data_AES[1]+"_INFO",
        AUD_Mode_Data_AES[2]+"_INFO",
        AUD_Mode_Data_AES[3]+"_INFO",
        AUD_Mode_Data_AES[4]+"_INFO",
        AUD_Mode_Data_AES[5]+"_INFO",
        AUD_Mode_Data_AES[6]+"_INFO",
        AUD_Mode_Data_AES[7]+"_INFO"};


    public static final String AUD_EMPHASIS_AES_1 = "aEmphAES1";
    public static final String AUD_EMPHASIS_AES_2 = "aEmphAES2";
    public static final String AUD_EMPHASIS_AES_3 = "aEmphAES3";
    public static final String AUD_EMPHASIS_AES_4 = "aEmphAES4";
    public static final String[] AUD_EMPHASIS_AES = {
        AUD_EMPHASIS_AES_1, AUD_EMPHASIS_AES_2, AUD_EMPHASIS_AES_3, AUD_EMPHASIS_AES_4,
        "aEmphAES5", "aEmphAES6", "aEmphAES7", "aEmphAES8"};

    public static final String[] AUD_EMPHASIS_AES_I = {
        AUD_EMPHASIS_AES[0]+"_INFO",
        AUD_EMPHASIS_AES[1]+"_INFO",
        AUD_EMPHASIS_AES[2]+"_INFO",
        AUD_EMPHASIS_AES[3]+"_INFO",
        AUD_EMPHASIS_AES[4]+"_INFO",
        AUD_EMPHASIS_AES[5]+"_INFO",
        AUD_EMPHASIS_AES[6]+"_INFO",
        AUD_EMPHASIS_AES[7]+"_INFO"};

    public static final String AUD_WORD_LEN_AES_1 = "aWordLenAES1";
    public static final String AUD_WORD_LEN_AES_2 = "aWordLenAES2";
    public static final String AUD_WORD_LEN_AES_3 = "aWordLenAES3";
    public static final String AUD_WORD_LEN_AES_4 = "aWordLenAES4";
    public static final String[] AUD_WORD_LEN_AES = {
        AUD_WORD_LEN_AES_1, AUD_WORD_LEN_AES_2, AUD_WORD_LEN_AES_3, AUD_WORD_LEN_AES_4,
        "aWordLenAES5", "aWordLenAES6", "aWordLenAES7", "aWordLenAES8"};

    public static final String[] AUD_WORD_LEN_AES_I = {
        AUD_WORD_LEN_AES[0]+"_INFO",
        AUD_WORD_LEN_AES[1]+"_INFO",
        AUD_WORD_LEN_AES[2]+"_INFO",
        AUD_WORD_LEN_AES[3]+"_INFO",
        AUD_WORD_LEN_AES[4]+"_INFO",
        AUD_WORD_LEN_AES[5]+"_INFO",
        AUD_WORD_LEN_AES[6]+"_INFO",
        AUD_WORD_LEN_AES[7]+"_INFO"};


    public static final String AUD_ENCODING_AES_1 = "aEncodingAES1";
    public static final String AUD_ENCODING_AES_2 = "aEncodingAES2";
    public static final String AUD_ENCODING_AES_3 = "aEncodingAES3";
    public static final String AUD_ENCODING_AES_4 = "aEncodingAES4";
    public static final String[] AUD_ENCODING_AES = {
        AUD_ENCODING_AES_1,AUD_ENCODING_AES_2,AUD_ENCODING_AES_3,AUD_ENCODING_AES_4,
        "aEncodingAES5", "aEncodingAES6", "aEncodingAES7", "aEncodingAES8"};
    /**
     * Follows the same pairing rule as the earlier _I arrays: element 7 is "aEncodingAES8_INFO".
     */
    public static final String[] AUD_ENCODING_AES_I = {
        AUD_ENCODING_AES[0]+"_INFO",
        AUD_ENCODING_AES[1]+"_INFO",
        AUD_ENCODING_AES[2]+"_INFO",
        AUD_ENCODING_AES[3]+"_INFO",
        AUD_ENCODING_AES[4]+"_INFO",
        AUD_ENCODING_AES[5]+"_INFO",
        AUD_ENCODING_AES[6]+"_INFO",
        AUD_ENCODING_AES[7]+"_INFO"};


    public static final String AUD_PRESENCE_AES1 = "aPresAes1";
    public static final String AUD_PRESENCE_AES3 = "aPresAes3";

    /**
     * Holds four entries numbered 1, 3, 5 and 7, not the eight of the per-channel arrays.
     * AUD_PRESENCE_INFO and AUD_PRESENCE_NAME share this indexing, so index 1 pairs "aPresAes3"
     * with "No AES 3-4".
     */
    public static final String[] AUD_PRESENCE = {
        AUD_PRESENCE_AES1,
        AUD_PRESENCE_AES3,
        "aPresAes5", "aPresAes7"};

    public static final String[] AUD_PRESENCE_INFO = {
        AUD_PRESENCE[0]+"_INFO",
        AUD_PRESENCE[1]+"_INFO",
        AUD_PRESENCE[2]+"_INFO",
        AUD_PRESENCE[3]+"_INFO" };

    /**
     * These are literal English strings, not looked up through LEX as AES_NAME is.
     */
    public static final String[] AUD_PRESENCE_NAME = {
        "No AES 1-2", "No AES 3-4", "No AES 5-6", "No AES 7-8"};

    /**
     * Reads the eight consecutive entries at indexes 268 to 275 of LEX.GenericKeys when this
     * interface is initialized, and stores the references taken at that moment in a new array. If
     * LEX.GenericKeys has fewer than 276 entries, initialization fails. The length of eight
     * matches the per-channel arrays such as AUD_MUTE_AES.
     */
    public static final String [] AES_NAME = {
        LEX.GenericKeys[268], LEX.GenericKeys[269],
        LEX.GenericKeys[270], LEX.GenericKeys[271],
        LEX.GenericKeys[272], LEX.GenericKeys[273],
        LEX.GenericKeys[274], LEX.GenericKeys[275]
    };

    public static final String AUD_SEL_MONITORING = "aSelMntr";
    public static final String AUD_SEL_MONITORING_INFO = AUD_SEL_MONITORING+"_INFO";
    public static final String ANC_EMBEDDED_RS422 = "aEmbRS422";
    public static final String ANC_EMBEDDED_GPI_1 = "aEmbGpi1";
    public static final String ANC_EMBEDDED_GPI_2 = "aEmbGpi2";

    public static final String ANC_EMBEDDED_RS422_INFO = ANC_EMBEDDED_RS422+"_INFO";
    public static final String ANC_EMBEDDED_GPI_1_INFO = ANC_EMBEDDED_GPI_1+"_INFO";
    public static final String ANC_EMBEDDED_GPI_2_INFO = ANC_EMBEDDED_GPI_2+"_INFO";

    public static final String AUD_LTC_ATC_DELAY = "dLtcAtcDelay";
    public static final String AUD_LTC_ATC_DELAY_INFO = AUD_LTC_ATC_DELAY+"_INFO";

    public static final String AUD_TC_LOOP_TEST = "aTCLoopTest";
    public static final String AUD_TC_LOOP_TEST_INFO = AUD_TC_LOOP_TEST+"_INFO";
    
    public static final String V_BIT = "dVBit";
    public static final String V_BIT_INFO = V_BIT+"_INFO";

    public static final String AUD_DELAY_GLOBAL = "aGlobalDelay";
    public static final String AUD_DELAY_GLOBAL_INFO = AUD_DELAY_GLOBAL+"_INFO";

    /**
     * Has no _INFO companion.
     */
    public static final String REAR_TYPE = "dRearType";

    /**
     * Its companion, LOAD_FACTORY_INFO, is declared further down, next to the RS422 keys.
     */
    public static final String LOAD_FACTORY = "dLoadFactory";
    
    public static final String LOCAL_CONFIG = "dLocalConfig";
    public static final String LOCAL_CONFIG_INFO = LOCAL_CONFIG+"_INFO";

    /**
     * Has the same constant name as in AMX1841_0032Interface but holds a different string,
     * "dLtcConfig" rather than "dLtcEmbed".
     */
    public static final String AUD_LTC_EMBED = "dLtcConfig";
    public static final String AUD_LTC_EMBED_INFO = AUD_LTC_EMBED+"_INFO";
    public static final String AUD_VITC_EXTRACT_LINE = "dDVITCLine";
    public static final String AUD_VITC_EXTRACT_LINE_INFO = AUD_VITC_EXTRACT_LINE+"_INFO";

    public static final String TC_MONITORING = "dTcPresence";
    public static final String TC_MONITORING_INFO = TC_MONITORING+"_INFO";

    public static final String USER_MODE = "dUserMode";
    public static final String USER_MODE_INFO = USER_MODE+"_INFO";

    public static final String SAVE_CONFIG = "dSaveConfig";

    public static final String LOAD_CONFIG = "dLoadConfig";

    /**
     * The companions for both SAVE_CONFIG and LOAD_CONFIG sit after LOAD_CONFIG rather than beside
     * their bases.
     */
    public static final String SAVE_CONFIG_INFO = SAVE_CONFIG+"_INFO";
    public static final String LOAD_CONFIG_INFO = LOAD_CONFIG+"_INFO";

    // KEYS ARRAYS
    public static final String[] AUDIO_LOCK_KEYS = {
        "aLock12", "aLock34", "aLock56", "aLock78",
        "aLock910", "aLock1112", "aLock1314", "aLock1516"};

    /**
     * Companions of AUDIO_LOCK_KEYS, whose eight entries each name a channel pair from 12 up to
     * 1516, so index i covers channels 2i+1 and 2i+2. For example, index 4 is "aLock910_INFO".
     */
    public static final String[] AUDIO_LOCK_KEYS_I = {
        AUDIO_LOCK_KEYS[0]+"_INFO",
        AUDIO_LOCK_KEYS[1]+"_INFO",
        AUDIO_LOCK_KEYS[2]+"_INFO",
        AUDIO_LOCK_KEYS[3]+"_INFO",
        AUDIO_LOCK_KEYS[4]+"_INFO",
        AUDIO_LOCK_KEYS[5]+"_INFO",
        AUDIO_LOCK_KEYS[6]+"_INFO",
        AUDIO_LOCK_KEYS[7]+"_INFO"};

    /**
     * Holds sixteen entries, so index i is channel i+1; channel 10, for example, is index 9.
     */
    public static final String[] AUDIO_PHASE_KEYS = {
        "aPhaseCH1", "aPhaseCH2", "aPhaseCH3", "aPhaseCH4",
        "aPhaseCH5", "aPhaseCH6", "aPhaseCH7", "aPhaseCH8",

        "aPhaseCH9", "aPhaseCH10", "aPhaseCH11", "aPhaseCH12",
        "aPhaseCH13", "aPhaseCH14", "aPhaseCH15", "aPhaseCH16"};

    /**
     * Element i is AUDIO_PHASE_KEYS[i] plus "_INFO". All 16 elements are listed by hand, so the
     * two arrays stay aligned only while they are edited together.
     */
    public static final String[] AUDIO_PHASE_KEYS_I = {
        AUDIO_PHASE_KEYS[0]+"_INFO",
        AUDIO_PHASE_KEYS[1]+"_INFO",
        AUDIO_PHASE_KEYS[2]+"_INFO",
        AUDIO_PHASE_KEYS[3]+"_INFO",
        AUDIO_PHASE_KEYS[4]+"_INFO",
        AUDIO_PHASE_KEYS[5]+"_INFO",
        AUDIO_PHASE_KEYS[6]+"_INFO",
        AUDIO_PHASE_KEYS[7]+"_INFO",
        AUDIO_PHASE_KEYS[8]+"_INFO",
        AUDIO_PHASE_KEYS[9]+"_INFO",
        AUDIO_PHASE_KEYS[10]+"_INFO",
        AUDIO_PHASE_KEYS[11]+"_INFO",
        AUDIO_PHASE_KEYS[12]+"_INFO",
        AUDIO_PHASE_KEYS[13]+"_INFO",
        AUDIO_PHASE_KEYS[14]+"_INFO",
        AUDIO_PHASE_KEYS[15]+"_INFO"};


    /**
     * Uses the same sixteen-channel layout as AUDIO_PHASE_KEYS, so one index reaches both the
     * level key and the phase key of a channel.
     */
    public static final String[] AUDIO_LVL_KEYS = {
        "aLevelCH1", "aLevelCH2", "aLevelCH3", "aLevelCH4",
        "aLevelCH5", "aLevelCH6", "aLevelCH7", "aLevelCH8",

        "aLevelCH9", "aLevelCH10", "aLevelCH11", "aLevelCH12",
        "aLevelCH13", "aLevelCH14", "aLevelCH15", "aLevelCH16"};

    /**
     * Companions are listed two per line; element 9 is "aLevelCH10_INFO".
     */
    public static final String[] AUDIO_LVL_KEYS_I = {
        AUDIO_LVL_KEYS[0]+"_INFO", AUDIO_LVL_KEYS[1]+"_INFO",
        AUDIO_LVL_KEYS[2]+"_INFO", AUDIO_LVL_KEYS[3]+"_INFO",
        AUDIO_LVL_KEYS[4]+"_INFO", AUDIO_LVL_KEYS[5]+"_INFO",
        AUDIO_LVL_KEYS[6]+"_INFO", AUDIO_LVL_KEYS[7]+"_INFO",
        AUDIO_LVL_KEYS[8]+"_INFO", AUDIO_LVL_KEYS[9]+"_INFO",
        AUDIO_LVL_KEYS[10]+"_INFO", AUDIO_LVL_KEYS[11]+"_INFO",
        AUDIO_LVL_KEYS[12]+"_INFO", AUDIO_LVL_KEYS[13]+"_INFO",
        AUDIO_LVL_KEYS[14]+"_INFO", AUDIO_LVL_KEYS[15]+"_INFO"};
    
    
    public static final String AUD_SMPL_RS422_EMBED="aRs422Embed";
    public static final String AUD_SMPL_RS422_EMBED_INFO=AUD_SMPL_RS422_EMBED+"_INFO";
    public static final String AUD_META_RS422_LINE="aRs422MetaLine";
    public static final String AUD_META_RS422_LINE_INFO=AUD_META_RS422_LINE+"_INFO";
   
         /**
          * Companion of LOAD_FACTORY, whose value works out to "dLoadFactory_INFO".
          */
         public static final String LOAD_FACTORY_INFO = LOAD_FACTORY+"_INFO";

			 public static final String GPI_EMBED_MODE = "dGPIEmbedMode";
			 public static final String GPI_EMBED_MODE_INFO=GPI_EMBED_MODE+"_INFO";

    /**
     * Six profile ids in a fixed order: CURRENT_PROFILE first, then USER1 to USER5. The elements
     * are Integer objects, so comparing them with == tests identity, not value.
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
