/*
 * Extends the AMX1841 keys with keys for this card, with companion keys formed by appending _INFO
 * to a base key, and with arrays that group per-index keys so they can be reached by position.
 * Array index i holds item i+1, and each _I array holds at index i the key at index i of its base
 * array plus _INFO, so the two must keep the same length and order. Concatenations of constant
 * Strings stay compile-time constants, while the arrays are created when the interface is
 * initialized.
 */
package com.briberia.icontrol.densite.interfaces;

/**
 * The Interface AMX1842_0057Interface.
 */
public interface AMX1842_0057Interface extends AMX1841_0032Interface {

    /** avStatusIn for Info keymap */
    public static final String INPUT_STATUS_INFO = "avStatusIn" + "_INFO";
    
    /** Video / audio test key */
    public static final String VID_AUD_TEST = "dVidAudTest";
    /**
     * Unlike INPUT_STATUS_INFO above, which repeats the literal avStatusIn instead of using
     * INPUT_STATUS, this key is built from its constant. dVidAudTest yields dVidAudTest_INFO, and
     * a change to the base carries over.
     */
    public static final String VID_AUD_TEST_INFO = VID_AUD_TEST + "_INFO";
    
    /** User mode key */
    public static final String USER_MODE = "dUserMode";
    public static final String USER_MODE_INFO = USER_MODE + "_INFO";

    /** Load / Save Key */
    public static final String SAVE_CONFIG = "dSaveConfig";
    public static final String LOAD_CONFIG = "dLoadConfig";
    public static final String SAVE_CONFIG_INFO = SAVE_CONFIG + "_INFO";
    public static final String LOAD_CONFIG_INFO = LOAD_CONFIG + "_INFO";

    /** Embedding Type */
    public static final String AUD_EMBED_TYPE = "aEmbedType";
    public static final String AUD_EMBED_TYPE_INFO = AUD_EMBED_TYPE + "_INFO";

    /** LTC Embed (only the _INFO keymap, normal keymap already defined in AMX1841_0032Interface) */
    public static final String AUD_LTC_EMBED_INFO = AUD_LTC_EMBED + "_INFO";

    /** VITC Line of insertion */
    public static final String AUD_VITC_INSERT_LINE = "dDVITCLine";
    public static final String AUD_VITC_INSERT_LINE_INFO = AUD_VITC_INSERT_LINE + "_INFO";

    /** VITC Duplicate or not */
    public static final String AUD_VITC_DUPLICATE = "dVITCDuplicate";
    public static final String AUD_VITC_DUPLICATE_INFO = AUD_VITC_DUPLICATE + "_INFO";

    /** Audio Sampled RS422 Embedding*/
    public static final String AUD_SMPL_RS422_BAUD_RATE = "aRs422BaudRate";
    /**
     * Baud rate and parity share the aRs422 prefix with the inherited AUD_SMPL_RS422_EMBED, which
     * gets no _INFO key here.
     */
    public static final String AUD_SMPL_RS422_BAUD_RATE_INFO = AUD_SMPL_RS422_BAUD_RATE + "_INFO";
    public static final String AUD_SMPL_RS422_PARITY = "aRs422Parity";
    public static final String AUD_SMPL_RS422_PARITY_INFO = AUD_SMPL_RS422_PARITY + "_INFO";

    /** Encoding*/
    public static final String AUD_ENCODING_AES_1 = "aEncodingAES1";
    /**
     * No array or _INFO keys are built for the encoding keys, so they can be reached only by name.
     */
    public static final String AUD_ENCODING_AES_2 = "aEncodingAES2";
    public static final String AUD_ENCODING_AES_3 = "aEncodingAES3";
    public static final String AUD_ENCODING_AES_4 = "aEncodingAES4";

    /** Mute */
    public static final String[]AUD_MUTE_AES = {AUD_MUTE_AES1, AUD_MUTE_AES2, AUD_MUTE_AES3, AUD_MUTE_AES4};
    /**
     * Each entry is spelled out from an inherited mute key, so AUD_MUTE_AES_I[3] is
     * aMuteAES4_INFO. A new AES index needs an entry in both arrays.
     */
    public static final String[]AUD_MUTE_AES_I = {AUD_MUTE_AES1 + "_INFO", AUD_MUTE_AES2 + "_INFO", AUD_MUTE_AES3 + "_INFO", AUD_MUTE_AES4 + "_INFO"};

    /** Swap */
    public static final String[]AUD_SWAP_AES = {AUD_SWAP_AES1, AUD_SWAP_AES2, AUD_SWAP_AES3, AUD_SWAP_AES4};
    public static final String[]AUD_SWAP_AES_I = {AUD_SWAP_AES1 + "_INFO", AUD_SWAP_AES2 + "_INFO", AUD_SWAP_AES3 + "_INFO", AUD_SWAP_AES4 + "_INFO"};

    /** aIDGrp */
    public static final String[] AUD_ASSIGN_GRP = {AUD_ASSIGN_GRP_1, AUD_ASSIGN_GRP_2, AUD_ASSIGN_GRP_3, AUD_ASSIGN_GRP_4};

    /** aTest <SIGNAL>*/
    public static final String[] AUD_TEST_AES = {AUD_TEST_AES1, AUD_TEST_AES2, AUD_TEST_AES3, AUD_TEST_AES4};

    /** Sample Rate conversion parameter*/
    public static final String[] AUD_SAMPLE_RATE_CONV_AES = {AUD_SAMPLE_RATE_CONV_AES1, AUD_SAMPLE_RATE_CONV_AES2, AUD_SAMPLE_RATE_CONV_AES3, AUD_SAMPLE_RATE_CONV_AES4};
    /**
     * AUD_ASSIGN_GRP and AUD_TEST_AES above have no _I twin. This one does, built from the single
     * constants rather than from the array.
     */
    public static final String[] AUD_SAMPLE_RATE_CONV_AES_I = {
        AUD_SAMPLE_RATE_CONV_AES1 + "_INFO",
        AUD_SAMPLE_RATE_CONV_AES2 + "_INFO",
        AUD_SAMPLE_RATE_CONV_AES3 + "_INFO", 
        AUD_SAMPLE_RATE_CONV_AES4 + "_INFO"
    };

    /** aLocks */
    public static final String[] AUDIO_LOCK_KEYS = {
        "aLock12", "aLock34", "aLock56", "aLock78"
    };
    /**
     * This array reads AUDIO_LOCK_KEYS by index, so it must stay declared after it, because a
     * simple-name forward reference in a static initializer does not compile. If the base array
     * shrank below four entries, interface initialization would fail with an
     * ArrayIndexOutOfBoundsException wrapped in ExceptionInInitializerError. Index 1 gives
     * aLock34_INFO.
     */
    public static final String[] AUDIO_LOCK_KEYS_I = {
        AUDIO_LOCK_KEYS[0] + "_INFO",
        AUDIO_LOCK_KEYS[1] + "_INFO",
        AUDIO_LOCK_KEYS[2] + "_INFO",
        AUDIO_LOCK_KEYS[3] + "_INFO"
    };

    /** aPhase CH */
    public static final String[] AUDIO_PHASE_KEYS = {
        "aPhaseCH1", "aPhaseCH2", "aPhaseCH3", "aPhaseCH4", "aPhaseCH5", "aPhaseCH6", "aPhaseCH7", "aPhaseCH8"
    };
    /**
     * Eight entries follow the eight phase keys, so index 7 gives aPhaseCH8_INFO.
     */
    public static final String[] AUDIO_PHASE_KEYS_I = {
        AUDIO_PHASE_KEYS[0] + "_INFO",
        AUDIO_PHASE_KEYS[1] + "_INFO",
        AUDIO_PHASE_KEYS[2] + "_INFO",
        AUDIO_PHASE_KEYS[3] + "_INFO",
        AUDIO_PHASE_KEYS[4] + "_INFO",
        AUDIO_PHASE_KEYS[5] + "_INFO",
        AUDIO_PHASE_KEYS[6] + "_INFO",
        AUDIO_PHASE_KEYS[7] + "_INFO"
    };
    
    /** aLevel CH */
    public static final String[] AUDIO_LVL_KEYS = {
        "aLevelCH1", "aLevelCH2", "aLevelCH3", "aLevelCH4", "aLevelCH5", "aLevelCH6", "aLevelCH7", "aLevelCH8"
    };
    /**
     * Adding a channel needs a new element in both AUDIO_LVL_KEYS and this array, or their
     * positions stop matching.
     */
    public static final String[] AUDIO_LVL_KEYS_I = {
        AUDIO_LVL_KEYS[0] + "_INFO",
        AUDIO_LVL_KEYS[1] + "_INFO",
        AUDIO_LVL_KEYS[2] + "_INFO",
        AUDIO_LVL_KEYS[3] + "_INFO",
        AUDIO_LVL_KEYS[4] + "_INFO",
        AUDIO_LVL_KEYS[5] + "_INFO",
        AUDIO_LVL_KEYS[6] + "_INFO",
        AUDIO_LVL_KEYS[7] + "_INFO"
    };
    
    /** Info keymap keys for group detection and AES presence. */

    public static final String	AUD_GRP_1_INFO			= AUD_GRP_1 + "_INFO";
    /**
     * These are built from the inherited AUD_GRP_n constants, so AUD_GRP_2_INFO is
     * aDetectGrp2_INFO.
     */
    public static final String	AUD_GRP_2_INFO			= AUD_GRP_2 + "_INFO";
    public static final String	AUD_GRP_3_INFO			= AUD_GRP_3 + "_INFO";
    public static final String	AUD_GRP_4_INFO			= AUD_GRP_4 + "_INFO";

    /**
     * The presence keys keep the mixed-case Aes of their base, giving aPresAes1_INFO.
     */
    public static final String      AUD_PRESENCE_AES1_INFO          = AUD_PRESENCE_AES1 + "_INFO";
    public static final String      AUD_PRESENCE_AES2_INFO          = AUD_PRESENCE_AES2 + "_INFO";
    public static final String      AUD_PRESENCE_AES3_INFO          = AUD_PRESENCE_AES3 + "_INFO";
    public static final String      AUD_PRESENCE_AES4_INFO          = AUD_PRESENCE_AES4 + "_INFO";

    /** Audio Sampled RS422 Meta Embedding*/
    public static final String AUD_META_RS422_LINE = "aRs422MetaLine";
    /**
     * aRs422MetaLine is a separate key from the sampled RS422 baud-rate and parity keys above.
     */
    public static final String AUD_META_RS422_LINE_INFO = AUD_META_RS422_LINE + "_INFO";

    /**
     * SERVICE_VERSION has no _INFO companion.
     */
    public static final String SERVICE_VERSION = "dServiceVersion";
}
