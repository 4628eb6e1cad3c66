package com.briberia.icontrol.densite.interfaces;
import com.briberia.icontrol.service.LEX;

/**
 * Names of variables for XVP 1801 protocol 0073.
 * 
 */
public interface XVP1801_0073Interface
    extends ThumbnailKeys, TAKE_CONTROL_KEYS, IAP_KEYS, LOUDNESS_KEYS, ALC_KEYS, LIPSYNC_KEYS
{

    //Down mix menu
    public final static String DMIX_IN_CENTER_INFO            = "dDnMixInCenter_INFO";

    /**
     * The down-mix keys come in pairs: each value key has a partner with the same text plus
     * "_INFO". DMIX_PRESETS, DMIX_PRESET and DMIX_CURRENT_PRESET have no such partner.
     */
    public final static String DMIX_IN_LFE                    = "dDnMixInLFE";

    public final static String DMIX_IN_LFE_INFO               = "dDnMixInLFE_INFO";

    public final static String DMIX_IN_Ls                     = "dDnMixInLs";

    public final static String DMIX_IN_Ls_INFO                = "dDnMixInLs_INFO";

    public final static String DMIX_IN_Rs                     = "dDnMixInRs";

    public final static String DMIX_IN_Rs_INFO                = "dDnMixInRs_INFO";

    public final static String DMIX_NORM_LEVEL                = "dDnMixNormLevel";

    public final static String DMIX_NORM_LEVEL_INFO           = "dDnMixNormLevel_INFO";

    public final static String AFD_STATUS_VALUE               = "dAFDStatusValue";

    public final static String AFD_STATUS_VALUE_INFO          = "dAFDStatusValue_INFO";

    public final static String DMIX_PRESETS                   = "dDnMixPresets";

    public final static String DMIX_PRESET                    = "dDnMixPreset";

    public final static String DMIX_CURRENT_PRESET            = "dDnMixCurrentPreset";

    public final static String DEFAULT_LtRt_PRESET_NAME       = "_Default LtRt Preset";

    //AFD - ARC
    public final static String    AFD_ALTERNATE_ARC             = "aAfdAlternateARC";

    public final static String    AFD_ALTERNATE_ARC_INFO        = "aAfdAlternateARC_INFO";

    public static final String OUTPUT_STATUS = "vOutputStatus";

    /**
     * Codes 0 to 7 for 4:3 occupy indices 0 to 7, and codes 0 to 5 for 16:9 occupy indices 8 to
     * 13.
     */
    public final static String[]  AFD_NAME                      = {"4:3_0", "4:3_1", "4:3_2", "4:3_3", "4:3_4", "4:3_5", "4:3_6",
                                                                      "4:3_7", "16:9_0", "16:9_1", "16:9_2", "16:9_3", "16:9_4", "16:9_5"};

    /**
     * This array has fifteen entries against fourteen in AFD_NAME, so an index into one is not an
     * index into the other. Entries are not in code order (the 4:3 codes run 8, 10, 11, 13, 14, 4,
     * 2, 3), so look up by position, not by the number after the underscore.
     */
    public final static String[]  AFD_NAME_NORMALIZED           = {"4:3_8", "4:3_10", "4:3_11", "4:3_13", "4:3_14", "4:3_4", "4:3_2",
                                                                      "4:3_3", "16:9_8", "16:9_9", "16:9_11", "16:9_14", "16:9_13", "16:9_15",
                                                                      "16:9_10"};
    
    /**
     * Parallel to AFD_NAME_NORMALIZED: the same index gives the same code, with "4:3" written as
     * "4" and "16:9" as "6". For example, index 8 is "16:9_8" there and "6_8" here, so the two
     * arrays must change together.
     */
    public final static String[]  AFD_NAME_NORMALIZED_RCP = {"4_8", "4_10", "4_11", "4_13", "4_14", "4_4", "4_2", "4_3",
                                                                      "6_8", "6_9", "6_11", "6_14", "6_13", "6_15", "6_10"};

    /**
     * The index is 16 times the aspect (0 for 4:3, 1 for 16:9) plus the code, so "16:9_10" sits at
     * index 26. All 32 slots are filled.
     */
    public final static String[] AFD_NAME_SMPTE  = {"4:3_0", "4:3_1", "4:3_2", "4:3_3", "4:3_4", "4:3_5", "4:3_6", "4:3_7",
                                                          "4:3_8", "4:3_9", "4:3_10", "4:3_11", "4:3_12", "4:3_13", "4:3_14",
                                                          "4:3_15", "16:9_0", "16:9_1", "16:9_2", "16:9_3", "16:9_4", "16:9_5",
                                                          "16:9_6", "16:9_7", "16:9_8", "16:9_9", "16:9_10", "16:9_11", "16:9_12",
                                                          "16:9_13", "16:9_14", "16:9_15"};

    /**
     * Same layout as AFD_NAME_SMPTE with the short "4" and "6" prefixes, so index 26 is "6_10".
     */
    public final static String[] AFD_NAME_SMPTE_RCP  = {"4_0", "4_1", "4_2", "4_3", "4_4", "4_5", "4_6", "4_7",
                                                          "4_8", "4_9", "4_10", "4_11", "4_12", "4_13", "4_14",
                                                          "4_15", "6_0", "6_1", "6_2", "6_3", "6_4", "6_5",
                                                          "6_6", "6_7", "6_8", "6_9", "6_10", "6_11", "6_12",
                                                          "6_13", "6_14", "6_15"};
    
    //SMPTE AFD codes without 0, 1, 5-7 and 12
    public final static String[] AFD_NAME_SMPTE_RCP200  = {
        "4:3_2", "4:3_3", "4:3_4",
                                                          "4:3_8", "4:3_9", "4:3_10", "4:3_11",
                                                          "4:3_13", "4:3_14", "4:3_15", "16:9_2", "16:9_3", "16:9_4",
                                                          "16:9_8", "16:9_9", "16:9_10", "16:9_11", "16:9_13",
                                                          "16:9_14", "16:9_15"};

    public final static String INPUT_1_SEL          = "dInput1Selected";

    public final static String INPUT_2_SEL          = "dInput2Selected";

    public final static String      DEGLITCHER      = "vDeglitcher";

    public final static String      DEGLITCHER_INFO = "vDeglitcher_INFO";

    public final static String HD_OU_LEVEL = "vHDOutLevel";
    public final static String HD_OU_LEVEL_INFO = "vHDOutLevel_INFO";
    public final static String NAME_DROPPER_PRESENCE = "vNameDropperPres";
    public final static String NAME_DROPPER_PRESENCE_INFO = "vNameDropperPres_INFO";

    // Menu: Audio
    public final static String[] AUDIO_LOCK_KEYS = new String[]{
        "aLock12",
        "aLock34",
        "aLock56",
        "aLock78",
        "aLock910",
        "aLock1112",
        "aLock1314",
        "aLock1516",
        "aLock1718",
        "aLock1920",
        "aLock2122",
        "aLock2324",
        "aLock2526",
        "aLock2728",
        "aLock2930",
        "aLock3132"};

    /**
     * Each lock key covers a channel pair, so 16 keys span 32 channels: index i covers channels
     * 2i+1 and 2i+2, and index 4 is "aLock910". Each entry is the key at the same index of
     * AUDIO_LOCK_KEYS with "_INFO" appended.
     */
    public final static String[] AUDIO_LOCK_KEYS_I = new String[]{
        "aLock12_INFO",
        "aLock34_INFO",
        "aLock56_INFO",
        "aLock78_INFO",
        "aLock910_INFO",
        "aLock1112_INFO",
        "aLock1314_INFO",
        "aLock1516_INFO",
        "aLock1718_INFO",
        "aLock1920_INFO",
        "aLock2122_INFO",
        "aLock2324_INFO",
        "aLock2526_INFO",
        "aLock2728_INFO",
        "aLock2930_INFO",
        "aLock3132_INFO"};

    /**
     * Index i is channel i+1, as in the other per-channel arrays here. Each *_I array repeats its
     * partner at the same index with "_INFO" appended, so both arrays must keep 32 entries in
     * step.
     */
    public final static String[] AUDIO_MUTE_KEYS = new String[]
    {
        "aMuteCH1", "aMuteCH2", "aMuteCH3", "aMuteCH4",
        "aMuteCH5", "aMuteCH6", "aMuteCH7", "aMuteCH8",
        "aMuteCH9", "aMuteCH10", "aMuteCH11", "aMuteCH12",
        "aMuteCH13", "aMuteCH14", "aMuteCH15", "aMuteCH16",
        "aMuteCH17", "aMuteCH18", "aMuteCH19", "aMuteCH20",
        "aMuteCH21", "aMuteCH22", "aMuteCH23", "aMuteCH24",
        "aMuteCH25", "aMuteCH26", "aMuteCH27", "aMuteCH28",
        "aMuteCH29", "aMuteCH30", "aMuteCH31", "aMuteCH32"
    };

    public final static String[] AUDIO_MUTE_KEYS_I = new String[]
    {
        "aMuteCH1_INFO", "aMuteCH2_INFO", "aMuteCH3_INFO", "aMuteCH4_INFO",
        "aMuteCH5_INFO", "aMuteCH6_INFO", "aMuteCH7_INFO", "aMuteCH8_INFO",
        "aMuteCH9_INFO", "aMuteCH10_INFO", "aMuteCH11_INFO", "aMuteCH12_INFO",
        "aMuteCH13_INFO", "aMuteCH14_INFO", "aMuteCH15_INFO", "aMuteCH16_INFO",
        "aMuteCH17_INFO", "aMuteCH18_INFO", "aMuteCH19_INFO", "aMuteCH20_INFO",
        "aMuteCH21_INFO", "aMuteCH22_INFO", "aMuteCH23_INFO", "aMuteCH24_INFO",
        "aMuteCH25_INFO", "aMuteCH26_INFO", "aMuteCH27_INFO", "aMuteCH28_INFO",
        "aMuteCH29_INFO", "aMuteCH30_INFO", "aMuteCH31_INFO", "aMuteCH32_INFO"
    };

    public final static String[] AUDIO_PHASE_KEYS = new String[]
    {
        "aPhaseCH1", "aPhaseCH2", "aPhaseCH3", "aPhaseCH4",
        "aPhaseCH5", "aPhaseCH6", "aPhaseCH7", "aPhaseCH8",
        "aPhaseCH9", "aPhaseCH10", "aPhaseCH11", "aPhaseCH12",
        "aPhaseCH13", "aPhaseCH14", "aPhaseCH15", "aPhaseCH16",
        "aPhaseCH17", "aPhaseCH18", "aPhaseCH19", "aPhaseCH20",
        "aPhaseCH21", "aPhaseCH22", "aPhaseCH23", "aPhaseCH24",
        "aPhaseCH25", "aPhaseCH26", "aPhaseCH27", "aPhaseCH28",
        "aPhaseCH29", "aPhaseCH30", "aPhaseCH31", "aPhaseCH32"
    };

    public final static String[] AUDIO_PHASE_KEYS_I = new String[]
    {
        "aPhaseCH1_INFO", "aPhaseCH2_INFO", "aPhaseCH3_INFO", "aPhaseCH4_INFO",
        "aPhaseCH5_INFO", "aPhaseCH6_INFO", "aPhaseCH7_INFO", "aPhaseCH8_INFO",
        "aPhaseCH9_INFO", "aPhaseCH10_INFO", "aPhaseCH11_INFO", "aPhaseCH12_INFO",
        "aPhaseCH13_INFO", "aPhaseCH14_INFO", "aPhaseCH15_INFO", "aPhaseCH16_INFO",
        "aPhaseCH17_INFO", "aPhaseCH18_INFO", "aPhaseCH19_INFO", "aPhaseCH20_INFO",
        "aPhaseCH21_INFO", "aPhaseCH22_INFO", "aPhaseCH23_INFO", "aPhaseCH24_INFO",
        "aPhaseCH25_INFO", "aPhaseCH26_INFO", "aPhaseCH27_INFO", "aPhaseCH28_INFO",
        "aPhaseCH29_INFO", "aPhaseCH30_INFO", "aPhaseCH31_INFO", "aPhaseCH32_INFO"
    };

    /**
     * This array holds only channels 1 to 16, half the length of the other per-channel arrays, so
     * an index valid for AUDIO_MUTE_KEYS can fall outside this one.
     */
    public final static String[] AUDIO_PCM_KEYS = new String[]
    {
        "aPCMStatus_CH1", "aPCMStatus_CH2", "aPCMStatus_CH3", "aPCMStatus_CH4",
        "aPCMStatus_CH5", "aPCMStatus_CH6", "aPCMStatus_CH7", "aPCMStatus_CH8",
        "aPCMStatus_CH9", "aPCMStatus_CH10", "aPCMStatus_CH11", "aPCMStatus_CH12",
        "aPCMStatus_CH13", "aPCMStatus_CH14", "aPCMStatus_CH15", "aPCMStatus_CH16"
    };

    public final static String[] AUDIO_DLY_C_KEYS = new String[]
    {
        "aFixDlyCoarseCH1", "aFixDlyCoarseCH2", "aFixDlyCoarseCH3", "aFixDlyCoarseCH4",
        "aFixDlyCoarseCH5", "aFixDlyCoarseCH6", "aFixDlyCoarseCH7", "aFixDlyCoarseCH8",
        "aFixDlyCoarseCH9", "aFixDlyCoarseCH10", "aFixDlyCoarseCH11", "aFixDlyCoarseCH12",
        "aFixDlyCoarseCH13", "aFixDlyCoarseCH14", "aFixDlyCoarseCH15", "aFixDlyCoarseCH16",
        "aFixDlyCoarseCH17", "aFixDlyCoarseCH18", "aFixDlyCoarseCH19", "aFixDlyCoarseCH20",
        "aFixDlyCoarseCH21", "aFixDlyCoarseCH22", "aFixDlyCoarseCH23", "aFixDlyCoarseCH24",
        "aFixDlyCoarseCH25", "aFixDlyCoarseCH26", "aFixDlyCoarseCH27", "aFixDlyCoarseCH28",
        "aFixDlyCoarseCH29", "aFixDlyCoarseCH30", "aFixDlyCoarseCH31", "aFixDlyCoarseCH32"
    };

    public final static String[] AUDIO_DLY_C_KEYS_I = new String[]
    {
        "aFixDlyCoarseCH1_INFO", "aFixDlyCoarseCH2_INFO", "aFixDlyCoarseCH3_INFO", "aFixDlyCoarseCH4_INFO",
        "aFixDlyCoarseCH5_INFO", "aFixDlyCoarseCH6_INFO", "aFixDlyCoarseCH7_INFO", "aFixDlyCoarseCH8_INFO",
        "aFixDlyCoarseCH9_INFO", "aFixDlyCoarseCH10_INFO", "aFixDlyCoarseCH11_INFO", "aFixDlyCoarseCH12_INFO",
        "aFixDlyCoarseCH13_INFO", "aFixDlyCoarseCH14_INFO", "aFixDlyCoarseCH15_INFO", "aFixDlyCoarseCH16_INFO",
        "aFixDlyCoarseCH17_INFO", "aFixDlyCoarseCH18_INFO", "aFixDlyCoarseCH19_INFO", "aFixDlyCoarseCH20_INFO",
        "aFixDlyCoarseCH21_INFO", "aFixDlyCoarseCH22_INFO", "aFixDlyCoarseCH23_INFO", "aFixDlyCoarseCH24_INFO",
        "aFixDlyCoarseCH25_INFO", "aFixDlyCoarseCH26_INFO", "aFixDlyCoarseCH27_INFO", "aFixDlyCoarseCH28_INFO",
        "aFixDlyCoarseCH29_INFO", "aFixDlyCoarseCH30_INFO", "aFixDlyCoarseCH31_INFO", "aFixDlyCoarseCH32_INFO"
    };

    public final static String[] AUDIO_DLY_F_KEYS = new String[]
    {
        "aFixDlyFineCH1", "aFixDlyFineCH2", "aFixDlyFineCH3", "aFixDlyFineCH4",
        "aFixDlyFineCH5", "aFixDlyFineCH6", "aFixDlyFineCH7", "aFixDlyFineCH8",
        "aFixDlyFineCH9", "aFixDlyFineCH10", "aFixDlyFineCH11", "aFixDlyFineCH12",
        "aFixDlyFineCH13", "aFixDlyFineCH14", "aFixDlyFineCH15", "aFixDlyFineCH16",
        "aFixDlyFineCH17", "aFixDlyFineCH18", "aFixDlyFineCH19", "aFixDlyFineCH20",
        "aFixDlyFineCH21", "aFixDlyFineCH22", "aFixDlyFineCH23", "aFixDlyFineCH24",
        "aFixDlyFineCH25", "aFixDlyFineCH26", "aFixDlyFineCH27", "aFixDlyFineCH28",
        "aFixDlyFineCH29", "aFixDlyFineCH30", "aFixDlyFineCH31", "aFixDlyFineCH32"
    };

    public final static String[] AUDIO_DLY_F_KEYS_I = new String[]
    {
        "aFixDlyFineCH1_INFO", "aFixDlyFineCH2_INFO", "aFixDlyFineCH3_INFO", "aFixDlyFineCH4_INFO",
        "aFixDlyFineCH5_INFO", "aFixDlyFineCH6_INFO", "aFixDlyFineCH7_INFO", "aFixDlyFineCH8_INFO",
        "aFixDlyFineCH9_INFO", "aFixDlyFineCH10_INFO", "aFixDlyFineCH11_INFO", "aFixDlyFineCH12_INFO",
        "aFixDlyFineCH13_INFO", "aFixDlyFineCH14_INFO", "aFixDlyFineCH15_INFO", "aFixDlyFineCH16_INFO",
        "aFixDlyFineCH17_INFO", "aFixDlyFineCH18_INFO", "aFixDlyFineCH19_INFO", "aFixDlyFineCH20_INFO",
        "aFixDlyFineCH21_INFO", "aFixDlyFineCH22_INFO", "aFixDlyFineCH23_INFO", "aFixDlyFineCH24_INFO",
        "aFixDlyFineCH25_INFO", "aFixDlyFineCH26_INFO", "aFixDlyFineCH27_INFO", "aFixDlyFineCH28_INFO",
        "aFixDlyFineCH29_INFO", "aFixDlyFineCH30_INFO", "aFixDlyFineCH31_INFO", "aFixDlyFineCH32_INFO"
    };

    public final static String[] AUDIO_LVL_KEYS = new String[]
    {
        "aLevelCH1", "aLevelCH2", "aLevelCH3", "aLevelCH4",
        "aLevelCH5", "aLevelCH6", "aLevelCH7", "aLevelCH8",
        "aLevelCH9", "aLevelCH10", "aLevelCH11", "aLevelCH12",
        "aLevelCH13", "aLevelCH14", "aLevelCH15", "aLevelCH16",
        "aLevelCH17", "aLevelCH18", "aLevelCH19", "aLevelCH20",
        "aLevelCH21", "aLevelCH22", "aLevelCH23", "aLevelCH24",
        "aLevelCH25", "aLevelCH26", "aLevelCH27", "aLevelCH28",
        "aLevelCH29", "aLevelCH30", "aLevelCH31", "aLevelCH32"
    };

    public final static String[] AUDIO_LVL_KEYS_I = new String[]
    {
        "aLevelCH1_INFO", "aLevelCH2_INFO", "aLevelCH3_INFO", "aLevelCH4_INFO",
        "aLevelCH5_INFO", "aLevelCH6_INFO", "aLevelCH7_INFO", "aLevelCH8_INFO",
        "aLevelCH9_INFO", "aLevelCH10_INFO", "aLevelCH11_INFO", "aLevelCH12_INFO",
        "aLevelCH13_INFO", "aLevelCH14_INFO", "aLevelCH15_INFO", "aLevelCH16_INFO",
        "aLevelCH17_INFO", "aLevelCH18_INFO", "aLevelCH19_INFO", "aLevelCH20_INFO",
        "aLevelCH21_INFO", "aLevelCH22_INFO", "aLevelCH23_INFO", "aLevelCH24_INFO",
        "aLevelCH25_INFO", "aLevelCH26_INFO", "aLevelCH27_INFO", "aLevelCH28_INFO",
        "aLevelCH29_INFO", "aLevelCH30_INFO", "aLevelCH31_INFO", "aLevelCH32_INFO"
    };

    /**
     * There are five format values, but each FORMATS_STR row holds only four labels, so index 4
     * exists only in the PHASE2 tables.
     */
    public final static int[] FORMATS = new int[]{0, 1, 2, 3, 4};
    /**
     * Row 0 holds the 59 rates and row 1 the 50 rates. A column picks the same raster in both
     * rows; for example, column 2 is "720 x 484i 59" or "720 x 576i 50".
     */
    public final static String[][] FORMATS_STR = new String[][]{
                                                                {
                                                                    "1920 x 1080i 59",
                                                                    "1280 x 720p 59",
                                                                    "720 x 484i 59",
                                                                    "1920 x 1080p 59"
                                                                    },
                                                                {
                                                                    "1920 x 1080i 50",
                                                                    "1280 x 720p 50",
                                                                    "720 x 576i 50",
                                                                    "1920 x 1080p 50"
                                                                    }
                                                                };
    /**
     * Short labels that follow FORMATS_STR by row and column. Columns 0 and 3 both read "1080", so
     * a label cannot be mapped back to a single column.
     */
    public final static String[][] FORMATS_STR_RCP = new String[][]{
        {
            "1080",
            "720",
            "484",
            "1080"
        },
        {
            "1080",
            "720",
            "576",
            "1080"
        }
    };
    
    /**
     * Each row has five entries, against four in FORMATS_STR, matching the five values in FORMATS.
     * Column 3 is split into A and B variants, so a column taken from FORMATS_STR means the same
     * raster here only for columns 0 to 2.
     */
    public final static String[][] FORMATS_STR_PHASE2 = new String[][]{
        {
            "1920 x 1080i 59",
            "1280 x 720p 59",
            "720 x 484i 59",
            "1920 x 1080p 59 A",
            "1920 x 1080p 59 B"
        },
        {
            "1920 x 1080i 50",
            "1280 x 720p 50",
            "720 x 576i 50",
            "1920 x 1080p 50 A",
            "1920 x 1080p 50 B"
        }
    };
    
    /**
     * Each entry is the short label for the FORMATS_STR_PHASE2 entry at the same row and column.
     * Every label fits in four characters, which is why the two 1080p variants read "108A" and
     * "108B" instead of repeating "1080".
     */
    public final static String[][] FORMATS_STR_RCP_PHASE2 = new String[][]{
        {
            "1080",
            "720",
            "484",
            "108A",
            "108B"
        },
        {
            "1080",
            "720",
            "576",
            "108A",
            "108B"
        }
    };
    
    /**
     * Three entries. Each row of MASK_TB_MAX also has three, and its two rows differ only in the
     * last column (38 against 44).
     */
    public final static int[] MASK_LR_MAX = new int[]{128, 88, 53};
    public final static int[][] MASK_TB_MAX = new int[][]{{75, 53, 38}, {75, 53, 44}};
    /**
     * The initializer reads LEX.GenericKeys, so this is not a compile-time constant. It is set
     * when the interface is initialized and is not inlined into classes that use it. If index 146
     * falls outside that array, interface initialization fails.
     */
    public final static String x = LEX.GenericKeys[146];

    /**
     * Four entries, the same count as each FORMATS_STR row.
     */
    public final static double[] ASPECT_RATIOS = new double[]{  1.25,
                                                                1.0457516339869282,
                                                                0.9090909090909091,
                                                                1.0909090909090908};

    public static final String METER_ENABLED_ALL="aMeter_E";
    
    /**
     * Display names indexed like the per-channel key arrays, so index i is "CH i+1".
     */
    public final static String[] CHANNEL_NAMES = new String[]{  "CH 1","CH 2","CH 3","CH 4","CH 5","CH 6","CH 7",
                                                                "CH 8","CH 9","CH 10","CH 11","CH 12","CH 13","CH 14","CH 15",
                                                                "CH 16","CH 17","CH 18","CH 19","CH 20","CH 21","CH 22",
                                                                "CH 23","CH 24","CH 25","CH 26","CH 27","CH 28","CH 29",
                                                                "CH 30","CH 31","CH 32"};

    /**
     * Nine values from 0.6 to 1.4 in steps of 0.1; index i holds 0.6 + 0.1 × i, so "1.0" is index
     * 4.
     */
    public final static String[] GAMMA_CORR_VALUES = new String[]{"0.6", "0.7", "0.8", "0.9", "1.0","1.1","1.2","1.3","1.4"};
    
    //mode values
    public final static int XVP_MODE_NORMAL = 0;
    public final static int XVP_MODE_KEYER = 1;    
    
    //input status values
    public final static int IN_STATUS_FORMAT_720_484i       = 0;
    public final static int IN_STATUS_FORMAT_720_588i       = 1;
    public final static int IN_STATUS_FORMAT_1920_1080i_5994= 2;
    public final static int IN_STATUS_FORMAT_1920_1080i_25  = 3;
    public final static int IN_STATUS_FORMAT_1280_720p_5994 = 4;
    public final static int IN_STATUS_FORMAT_1280_720p_50   = 5;
    /**
     * Values 0 to 5 are input formats and 6 to 11 are conditions, so among these constants a value
     * below IN_STATUS_NO_CARRIER is a format code. The numbers are distinct and contiguous, so a
     * new status needs an unused number.
     */
    public final static int IN_STATUS_NO_CARRIER = 6;
    public final static int IN_STATUS_INPUT_ERROR = 7;
    public final static int IN_STATUS_REF_MISMACH = 8;
    public final static int IN_STATUS_NOT_SUPPORTED = 9;
    public final static int IN_STATUS_OK = 10;
    public final static int IN_STATUS_KEYER_ERROR = 11;
    
    //RALM
    public final static String[] RALM_CH = new String[]{"OFF",
                                                        "Embedded CH 1&2",
                                                        "Embedded CH 3&4",
                                                        "Embedded CH 5&6",
                                                        "Embedded CH 7&8",
                                                        "Embedded CH 9&10",
                                                        "Embedded CH 11&12",
                                                        "Embedded CH 13&14",
                                                        "Embedded CH 15&16",
                                                        "AES1",
                                                        "AES2",
                                                        "AES3",
                                                        "AES4", 
                                                        "AES5",
                                                        "AES6", 
                                                        "AES7", 
                                                        "AES8"};
    /**
     * Same 17 positions as RALM_CH with shorter labels. An index n from 1 to 8 is channels 2n-1
     * and 2n, and an index n from 9 to 16 is AES n-8, so index 10 is "AES2".
     */
    public final static String[] RALM_CH_RCP200 = new String[]{"OFF",
                                                                 "CH 1&2","CH 3&4","CH 5&6","CH 7&8",
                                                                 "CH 9&10","CH 11&12","CH 13&14","CH 15&16",
                                                                 "AES1", "AES2", "AES3", "AES4", "AES5", "AES6", "AES7", "AES8"};
    
    /**
     * Only index 0 means the same as in RALM_CH. Here 1 to 8 are HD output pairs, 9 to 16 are SD
     * output pairs and 17 to 20 are AES1 to AES4, so an index chosen against RALM_CH names a
     * different source in this list.
     */
    public final static String[] RALM_CH_3901 = new String[]{"OFF",
                                                                        "HD Out CH 1&2",
                                                                        "HD Out CH 3&4",
                                                                        "HD Out CH 5&6",
                                                                        "HD Out CH 7&8",
                                                                        "HD Out CH 9&10",
                                                                        "HD Out CH 11&12",
                                                                        "HD Out CH 13&14",
                                                                        "HD Out CH 15&16",
                                                                        "SD Out CH 1&2",
                                                                        "SD Out CH 3&4",
                                                                        "SD Out CH 5&6",
                                                                        "SD Out CH 7&8", 
                                                                        "SD Out CH 9&10",
                                                                        "SD Out CH 11&12", 
                                                                        "SD Out CH 13&14", 
                                                                        "SD Out CH 15&16", 
                                                                        "AES1 Out",
                                                                        "AES2 Out",
                                                                        "AES3 Out",
                                                                        "AES4 Out"};
    
}
