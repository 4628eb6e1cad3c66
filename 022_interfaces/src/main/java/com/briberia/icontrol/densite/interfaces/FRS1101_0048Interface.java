/*
 * Collects the string keys, index constants and display labels for one device's parameters: video
 * setup and timing, per-channel audio routing and levels, alarms, closed captions, teletext and
 * stream URLs. Most settings come as a pair, a base key and an info key spelled as the base key
 * followed by "_INFO". Per-channel settings are arrays of eight keys where index 0 is channel 1,
 * and each "_I" or "_INFO" array lines up with its base array index by index. The alarm block is a
 * set of parallel 40-entry tables, and the AUD_CHANNEL1_*_I and *_I integer constants give the
 * slot of each alarm, so one index selects the label and every key of a single alarm.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.MTProfileData;

/**
 * Inherits every constant of the eight listed key interfaces, so implementers and sub-interfaces
 * can use those names unqualified along with the ones declared here. A field declared in this body
 * hides any inherited field of the same name. If two of the super-interfaces declared the same
 * name and it were not redeclared here, using that name unqualified would be a compile error.
 */
public interface FRS1101_0048Interface extends IP_SCOPE_KEYS, TAKE_CONTROL_KEYS, ThumbnailKeys, LineScopeKeys,
        VideoOption_KEYS, AudioOption_KEYS, Probe_KEYS, LatchProcessingKeys {
    /**
     * Suffix that turns a base key into its info key. Because it and the base keys are
     * compile-time constant Strings, each "X + _INFO" below is folded by the compiler and inlined
     * into the classes that read it. Changing a value therefore requires recompiling those
     * classes, not just this interface.
     */
    public static final String _INFO = "_INFO";

    public static final String REAR_TYPE = "dRearType";

    // Video Color Setup
    public static final String VID_LUMA = "vLuma";
    /**
     * Worked example of the pairing rule: "vLuma" + "_INFO" yields "vLuma_INFO", and the same
     * concatenation produces every *_INFO field below that is written as an expression.
     */
    public static final String VID_LUMA_INFO = VID_LUMA + _INFO;
    /**
     * Blue and red gains have separate keys, and each has its own info key declared two lines
     * further down; the order of these declarations does not matter because all of them are
     * compile-time constants.
     */
    public static final String VID_B_Gain = "vBGain";
    public static final String VID_R_Gain = "vRGain";
    public static final String VID_B_Gain_INFO = VID_B_Gain + _INFO;
    public static final String VID_R_Gain_INFO = VID_R_Gain + _INFO;
    public static final String VID_CHROMA = "vChroma";
    public static final String VID_CHROMA_INFO = VID_CHROMA + _INFO;
    /**
     * Separate key for a combined gain, next to the per-component luma, blue and red gain keys;
     * nothing in this interface ties its value to theirs.
     */
    public static final String VID_ALL_GAIN = "vAllGain";
    public static final String VID_ALL_GAIN_INFO = VID_ALL_GAIN + _INFO;
    /**
     * Input status and input format are separate keys, each with its own info key.
     */
    public static final String INPUT_STATUS = "avStatusIn";
    public static final String INPUT_STATUS_INFO = INPUT_STATUS + _INFO;
    public static final String VID_FORMAT_INPUT = "vFormatIn";
    public static final String VID_FORMAT_INPUT_INFO = VID_FORMAT_INPUT + _INFO;
    // Ref Type
    public static final String REF_TYPE = "vRefType";
    public static final String REF_TYPE_INFO = REF_TYPE + _INFO;
    public static final String VID_HUE = "vHue";
    public static final String VID_HUE_INFO = VID_HUE + _INFO;
    public static final String VID_SETUP = "vSetup";
    public static final String VID_SETUP_INFO = VID_SETUP + _INFO;
    public static final String VID_PRE_FILTER = "vPreFilter";
    public static final String VID_PRE_FILTER_INFO = VID_PRE_FILTER + _INFO;
    public static final String VID_COMPOSITE_SETUP = "vCompositeSetup";
    public static final String VID_COMPOSITE_SETUP_INFO = VID_COMPOSITE_SETUP + _INFO;
    public static final String VID_LINE_21 = "vCC";
    public static final String VID_LINE_21_INFO = VID_LINE_21 + _INFO;
    public static final String VID_GAIN_OUTPUT = "vOutGain";
    public static final String VID_GAIN_OUTPUT_INFO = VID_GAIN_OUTPUT + _INFO;
    public static final String VID_TEST = "vTest";
    public static final String VID_TEST_INFO = VID_TEST + _INFO;
    public static final String TEST_STATUS = "avTestStatus";
    public static final String TEST_STATUS_INFO = TEST_STATUS + _INFO;

    /**
     * Line selection key with an info companion; RCP_VBI_LINE_VAL below follows the same pattern.
     */
    public static final String RCP_LINE_SELECT = "dRCP_LineSelect";
    public static final String RCP_LINE_SELECT_INFO = RCP_LINE_SELECT + _INFO;

    public static final String VID_VBLANK_MODE = "vVBlankMode";
    public static final String VID_VBLANK_MODE_INFO = VID_VBLANK_MODE + _INFO;

    public static final String RCP_VBI_LINE_VAL = "vRcpVBI_Val";
    public static final String RCP_VBI_LINE_VAL_INFO = RCP_VBI_LINE_VAL + _INFO;

    /**
     * Unlike most keys here, no _INFO companion is declared for this one.
     */
    public static final String VBI_LINE_DATA = "vVbiLineData";
    public static final String SERIAL_NUMBER = "serialNumber";
    public static final String SERIAL_NUMBER_INFO = SERIAL_NUMBER + _INFO;

    /**
     * Info-only keys written as full literals rather than built from a base key plus _INFO, so
     * renaming a base key elsewhere will not update them.
     */
    public static final String IP_SCOPE_STATUS_INFO = "dScopeStatus_INFO";

    public static final String VIDEO_OPTION_STATUS_INFO = "dVidOptionStatus_INFO";
    public static final String AUDIO_OPTION_STATUS_INFO = "dAudOptionStatus_INFO";

    /**
     * Horizontal, frame-delay and vertical timing each get a base key and an info key.
     */
    public static final String VID_HORIZ_TIMIG = "vHTiming";
    public static final String VID_HORIZ_TIMIG_INFO = VID_HORIZ_TIMIG + _INFO;

    public static final String VID_FRAME_DELAY_TIMING = "vFrameDelayTiming";
    public static final String VID_FRAME_DELAY_TIMING_INFO = VID_FRAME_DELAY_TIMING + _INFO;
    public static final String VID_VERT_TIMING = "vVTiming";

    public static final String VID_VERT_TIMING_INFO = VID_VERT_TIMING + _INFO;
    /**
     * Reference origin and URS type each have a base key and an info key.
     */
    public static final String REF_ORIGIN = "avRefOrigin";
    public static final String REF_ORIGIN_INFO = REF_ORIGIN + _INFO;
    public static final String URS_TYPE = "dUrsType";
    public static final String URS_TYPE_INFO = URS_TYPE + _INFO;

    /**
     * Freeze type, local configuration, factory load and user mode keys, each with an info key
     * built from the base key.
     */
    public static final String FREEZE_TYPE = "vFrzType";
    public static final String FREEZE_TYPE_INFO = FREEZE_TYPE + _INFO;
    public static final String LOCAL_CONFIG = "dLocalConfig";
    public static final String LOCAL_CONFIG_INFO = LOCAL_CONFIG + _INFO;
    public static final String LOAD_FACTORY = "dLoadFactory";
    public static final String LOAD_FACTORY_INFO = LOAD_FACTORY + _INFO;
    public static final String USER_MODE = "dUserMode";
    public static final String USER_MODE_INFO = USER_MODE + _INFO;
    /**
     * The save and load keys are declared before their info keys; this order is allowed because
     * both pairs are compile-time constants.
     */
    public static final String SAVE_CONFIG = "dSaveConfig";
    public static final String LOAD_CONFIG = "dLoadConfig";
    public static final String SAVE_CONFIG_INFO = SAVE_CONFIG + _INFO;
    public static final String LOAD_CONFIG_INFO = LOAD_CONFIG + _INFO;

    /**
     * Thumbnail info keys and the thumbnail stream URL info key, written as full literals rather
     * than from a base key plus _INFO.
     */
    public static final String THUMBNAIL_E_INFO = "vThumb_M_INFO";
    public static final String THUMBNAIL_F_INFO = "vThumb_F_INFO";
    public static final String THUMBNAIL_Q_INFO = "vThumb_Q_INFO";
    public static final String THUMBNAIL_R_INFO = "vThumb_R_INFO";
    public static final String RTSP_STRING_THUMBNAIL_INFO = "rtspURL_Thumb_INFO";

    /**
     * Line-grabber line, rate, enable and stream URL info keys, also spelled out in full.
     */
    public static final String LINE_GRABBER_LINE_INFO = "vLineGrabberLine_INFO";
    public static final String LINE_GRABBER_RATE_INFO = "vLineGrabberRate_INFO";
    public static final String LINE_GRABBER_ENABLE_INFO = "vLineGrabberEnable_INFO";
    public static final String RTSP_STRING_LINE_GRABBER_INFO = "rtspURL_LineGrabber_INFO";

    /**
     * Four detection-group keys declared as separate fields, not as an array, so code that loops
     * over the groups has to list them itself.
     */
    public static final String AUD_GRP_1 = "aDetectGrp1";
    public static final String AUD_GRP_2 = "aDetectGrp2";
    public static final String AUD_GRP_3 = "aDetectGrp3";
    public static final String AUD_GRP_4 = "aDetectGrp4";

    public static final String AUD_GRP_1_INFO = AUD_GRP_1 + _INFO;
    public static final String AUD_GRP_2_INFO = AUD_GRP_2 + _INFO;
    public static final String AUD_GRP_3_INFO = AUD_GRP_3 + _INFO;
    public static final String AUD_GRP_4_INFO = AUD_GRP_4 + _INFO;

    /**
     * Two demux and two mux group keys, each with an info key derived by appending _INFO.
     */
    public static final String AUD_GRP_TO_DEMUX_1 = "aGrpToDeMux1";
    public static final String AUD_GRP_TO_DEMUX_2 = "aGrpToDeMux2";
    public static final String AUD_GRP_TO_DEMUX_1_INFO = AUD_GRP_TO_DEMUX_1 + _INFO;
    public static final String AUD_GRP_TO_DEMUX_2_INFO = AUD_GRP_TO_DEMUX_2 + _INFO;
    public static final String AUD_GRP_TO_MUX_1 = "aGrpToMux1";
    public static final String AUD_GRP_TO_MUX_2 = "aGrpToMux2";
    public static final String AUD_GRP_TO_MUX_1_INFO = AUD_GRP_TO_MUX_1 + _INFO;
    public static final String AUD_GRP_TO_MUX_2_INFO = AUD_GRP_TO_MUX_2 + _INFO;

    /**
     * Per-channel level keys; index i is channel i + 1, so index 4 gives "aLevelCH5". The
     * AUDIO_LVL_KEYS_I array on the next line is in the same order, so the same index 4 gives
     * "aLevelCH5_INFO".
     */
    public static final String[] AUDIO_LVL_KEYS = { "aLevelCH1", "aLevelCH2", "aLevelCH3", "aLevelCH4", "aLevelCH5",
            "aLevelCH6", "aLevelCH7", "aLevelCH8" };
    public static final String[] AUDIO_LVL_KEYS_I = { "aLevelCH1_INFO", "aLevelCH2_INFO", "aLevelCH3_INFO",
            "aLevelCH4_INFO", "aLevelCH5_INFO", "aLevelCH6_INFO", "aLevelCH7_INFO", "aLevelCH8_INFO" };

    /**
     * Per-channel mute keys, eight entries with index i for channel i + 1, followed by their
     * parallel info array.
     */
    public static final String[] AUDIO_MUTE_KEYS = { "aMuteCH1", "aMuteCH2", "aMuteCH3", "aMuteCH4", "aMuteCH5",
            "aMuteCH6", "aMuteCH7", "aMuteCH8" };

    public static final String[] AUDIO_MUTE_KEYS_I = { "aMuteCH1_INFO", "aMuteCH2_INFO", "aMuteCH3_INFO",
            "aMuteCH4_INFO", "aMuteCH5_INFO", "aMuteCH6_INFO", "aMuteCH7_INFO", "aMuteCH8_INFO" };

    /**
     * Per-channel phase keys, one per channel, unlike the alarm tables further down, which have
     * one phase entry per channel pair.
     */
    public static final String[] AUDIO_PHASE_KEYS = { "aPhaseCH1", "aPhaseCH2", "aPhaseCH3", "aPhaseCH4", "aPhaseCH5",
            "aPhaseCH6", "aPhaseCH7", "aPhaseCH8" };
    public static final String[] AUDIO_PHASE_KEYS_I = { "aPhaseCH1_INFO", "aPhaseCH2_INFO", "aPhaseCH3_INFO",
            "aPhaseCH4_INFO", "aPhaseCH5_INFO", "aPhaseCH6_INFO", "aPhaseCH7_INFO", "aPhaseCH8_INFO" };
    /**
     * Coarse and fine fixed-delay keys per channel; the coarse and fine arrays and their _I arrays
     * all use index i for channel i + 1.
     */
    public static final String[] AUDIO_DLY_C_KEYS = { "aFixDlyCoarseCH1", "aFixDlyCoarseCH2", "aFixDlyCoarseCH3",
            "aFixDlyCoarseCH4", "aFixDlyCoarseCH5", "aFixDlyCoarseCH6", "aFixDlyCoarseCH7", "aFixDlyCoarseCH8" };
    public static final String[] AUDIO_DLY_C_KEYS_I = { "aFixDlyCoarseCH1_INFO", "aFixDlyCoarseCH2_INFO",
            "aFixDlyCoarseCH3_INFO", "aFixDlyCoarseCH4_INFO", "aFixDlyCoarseCH5_INFO", "aFixDlyCoarseCH6_INFO",
            "aFixDlyCoarseCH7_INFO", "aFixDlyCoarseCH8_INFO" };
    public static final String[] AUDIO_DLY_F_KEYS = { "aFixDlyFineCH1", "aFixDlyFineCH2", "aFixDlyFineCH3",
            "aFixDlyFineCH4", "aFixDlyFineCH5", "aFixDlyFineCH6", "aFixDlyFineCH7", "aFixDlyFineCH8" };
    public static final String[] AUDIO_DLY_F_KEYS_I = { "aFixDlyFineCH1_INFO", "aFixDlyFineCH2_INFO",
            "aFixDlyFineCH3_INFO", "aFixDlyFineCH4_INFO", "aFixDlyFineCH5_INFO", "aFixDlyFineCH6_INFO",
            "aFixDlyFineCH7_INFO", "aFixDlyFineCH8_INFO" };
    /**
     * Lock keys cover channel pairs, so the arrays have four entries, not eight. The pair
     * containing channel n is at index (n - 1) / 2; channel 6 gives (6 - 1) / 2 = 2, which is
     * "aLock56".
     */
    public static final String[] AUDIO_LOCK_KEYS = { "aLock12", "aLock34", "aLock56", "aLock78" };
    public static final String[] AUDIO_LOCK_KEYS_I = { "aLock12_INFO", "aLock34_INFO", "aLock56_INFO", "aLock78_INFO" };
    /**
     * Delay and threshold keys for the no-signal condition, each with an info key.
     */
    public static final String AUD_NO_SIGNAL_ALARM_DELAY = "aNSAlarmDelay";
    public static final String AUD_NO_SIGNAL_ALARM_DELAY_INFO = AUD_NO_SIGNAL_ALARM_DELAY + _INFO;
    public static final String AUD_NO_SIGNAL_THRESHOLD = "aNoSignalThreshold";
    public static final String AUD_NO_SIGNAL_THRESHOLD_INFO = AUD_NO_SIGNAL_THRESHOLD + _INFO;

    /**
     * Test keys are per AES pair, so both arrays have four entries; indexing them with a channel
     * number from 5 to 8 would throw ArrayIndexOutOfBoundsException.
     */
    public static final String[] AUDIO_TEST_KEYS = { "aTestAES1", "aTestAES2", "aTestAES3", "aTestAES4" };

    public static final String[] AUDIO_TEST_KEYS_I = { "aTestAES1_INFO", "aTestAES2_INFO", "aTestAES3_INFO",
            "aTestAES4_INFO" };

    /**
     * Per-channel operating-mode keys; index i is channel i + 1.
     */
    public static final String[] AUD_OP_MODE_KEYS = { "aOpModeCH1", "aOpModeCH2", "aOpModeCH3", "aOpModeCH4",
            "aOpModeCH5", "aOpModeCH6", "aOpModeCH7", "aOpModeCH8" };
    /**
     * Built by reading the array above, so it must stay textually after AUD_OP_MODE_KEYS.
     * Interface fields initialise in declaration order, and a simple-name forward reference in an
     * initializer is rejected by the compiler. Index 0 becomes "aOpModeCH1_INFO".
     */
    public static final String[] AUD_OP_MODE_KEYS_I = { AUD_OP_MODE_KEYS[0] + _INFO, AUD_OP_MODE_KEYS[1] + _INFO,
            AUD_OP_MODE_KEYS[2] + _INFO, AUD_OP_MODE_KEYS[3] + _INFO, AUD_OP_MODE_KEYS[4] + _INFO,
            AUD_OP_MODE_KEYS[5] + _INFO, AUD_OP_MODE_KEYS[6] + _INFO, AUD_OP_MODE_KEYS[7] + _INFO };

    /**
     * Source A and source B selection keys for the bus, per channel; each _I array is built from
     * its base array and inherits its order.
     */
    public static final String[] AUD_ABUS_SEL_SRC_A_KEYS = { "aBusSelSrcACH1", "aBusSelSrcACH2", "aBusSelSrcACH3",
            "aBusSelSrcACH4", "aBusSelSrcACH5", "aBusSelSrcACH6", "aBusSelSrcACH7", "aBusSelSrcACH8" };
    public static final String[] AUD_ABUS_SEL_SRC_A_KEYS_I = { AUD_ABUS_SEL_SRC_A_KEYS[0] + _INFO,
            AUD_ABUS_SEL_SRC_A_KEYS[1] + _INFO, AUD_ABUS_SEL_SRC_A_KEYS[2] + _INFO, AUD_ABUS_SEL_SRC_A_KEYS[3] + _INFO,
            AUD_ABUS_SEL_SRC_A_KEYS[4] + _INFO, AUD_ABUS_SEL_SRC_A_KEYS[5] + _INFO, AUD_ABUS_SEL_SRC_A_KEYS[6] + _INFO,
            AUD_ABUS_SEL_SRC_A_KEYS[7] + _INFO };

    public static final String[] AUD_ABUS_SEL_SRC_B_KEYS = { "aBusSelSrcBCH1", "aBusSelSrcBCH2", "aBusSelSrcBCH3",
            "aBusSelSrcBCH4", "aBusSelSrcBCH5", "aBusSelSrcBCH6", "aBusSelSrcBCH7", "aBusSelSrcBCH8" };
    public static final String[] AUD_ABUS_SEL_SRC_B_KEYS_I = { AUD_ABUS_SEL_SRC_B_KEYS[0] + _INFO,
            AUD_ABUS_SEL_SRC_B_KEYS[1] + _INFO, AUD_ABUS_SEL_SRC_B_KEYS[2] + _INFO, AUD_ABUS_SEL_SRC_B_KEYS[3] + _INFO,
            AUD_ABUS_SEL_SRC_B_KEYS[4] + _INFO, AUD_ABUS_SEL_SRC_B_KEYS[5] + _INFO, AUD_ABUS_SEL_SRC_B_KEYS[6] + _INFO,
            AUD_ABUS_SEL_SRC_B_KEYS[7] + _INFO };

    /**
     * Channel source selection keys, A and B, with the same layout: eight entries, index i for
     * channel i + 1, info arrays derived element by element.
     */
    public static final String[] AUD_CH_SEL_SRC_A_KEYS = { "aChSelSrcACH1", "aChSelSrcACH2", "aChSelSrcACH3",
            "aChSelSrcACH4", "aChSelSrcACH5", "aChSelSrcACH6", "aChSelSrcACH7", "aChSelSrcACH8" };
    public static final String[] AUD_CH_SEL_SRC_A_KEYS_I = { AUD_CH_SEL_SRC_A_KEYS[0] + _INFO,
            AUD_CH_SEL_SRC_A_KEYS[1] + _INFO, AUD_CH_SEL_SRC_A_KEYS[2] + _INFO, AUD_CH_SEL_SRC_A_KEYS[3] + _INFO,
            AUD_CH_SEL_SRC_A_KEYS[4] + _INFO, AUD_CH_SEL_SRC_A_KEYS[5] + _INFO, AUD_CH_SEL_SRC_A_KEYS[6] + _INFO,
            AUD_CH_SEL_SRC_A_KEYS[7] + _INFO };

    public static final String[] AUD_CH_SEL_SRC_B_KEYS = { "aChSelSrcBCH1", "aChSelSrcBCH2", "aChSelSrcBCH3",
            "aChSelSrcBCH4", "aChSelSrcBCH5", "aChSelSrcBCH6", "aChSelSrcBCH7", "aChSelSrcBCH8" };
    public static final String[] AUD_CH_SEL_SRC_B_KEYS_I = { AUD_CH_SEL_SRC_B_KEYS[0] + _INFO,
            AUD_CH_SEL_SRC_B_KEYS[1] + _INFO, AUD_CH_SEL_SRC_B_KEYS[2] + _INFO, AUD_CH_SEL_SRC_B_KEYS[3] + _INFO,
            AUD_CH_SEL_SRC_B_KEYS[4] + _INFO, AUD_CH_SEL_SRC_B_KEYS[5] + _INFO, AUD_CH_SEL_SRC_B_KEYS[6] + _INFO,
            AUD_CH_SEL_SRC_B_KEYS[7] + _INFO };

    /**
     * Level keys for source A and source B per channel, followed by derived info arrays.
     */
    public static final String[] AUD_LVL_SRC_A_KEYS = { "aLvlSrcACH1", "aLvlSrcACH2", "aLvlSrcACH3", "aLvlSrcACH4",
            "aLvlSrcACH5", "aLvlSrcACH6", "aLvlSrcACH7", "aLvlSrcACH8" };
    public static final String[] AUD_LVL_SRC_A_KEYS_I = { AUD_LVL_SRC_A_KEYS[0] + _INFO, AUD_LVL_SRC_A_KEYS[1] + _INFO,
            AUD_LVL_SRC_A_KEYS[2] + _INFO, AUD_LVL_SRC_A_KEYS[3] + _INFO, AUD_LVL_SRC_A_KEYS[4] + _INFO,
            AUD_LVL_SRC_A_KEYS[5] + _INFO, AUD_LVL_SRC_A_KEYS[6] + _INFO, AUD_LVL_SRC_A_KEYS[7] + _INFO };

    public static final String[] AUD_LVL_SRC_B_KEYS = { "aLvlSrcBCH1", "aLvlSrcBCH2", "aLvlSrcBCH3", "aLvlSrcBCH4",
            "aLvlSrcBCH5", "aLvlSrcBCH6", "aLvlSrcBCH7", "aLvlSrcBCH8" };
    public static final String[] AUD_LVL_SRC_B_KEYS_I = { AUD_LVL_SRC_B_KEYS[0] + _INFO, AUD_LVL_SRC_B_KEYS[1] + _INFO,
            AUD_LVL_SRC_B_KEYS[2] + _INFO, AUD_LVL_SRC_B_KEYS[3] + _INFO, AUD_LVL_SRC_B_KEYS[4] + _INFO,
            AUD_LVL_SRC_B_KEYS[5] + _INFO, AUD_LVL_SRC_B_KEYS[6] + _INFO, AUD_LVL_SRC_B_KEYS[7] + _INFO };

    /**
     * Mute-mix keys per channel; the info array on the next line is derived from it, so both stay
     * in step if an entry here changes.
     */
    public static final String[] AUD_MUTE_MIX_KEYS = { "aMuteMixCh1", "aMuteMixCh2", "aMuteMixCh3", "aMuteMixCh4",
            "aMuteMixCh5", "aMuteMixCh6", "aMuteMixCh7", "aMuteMixCh8" };
    public static final String[] AUD_MUTE_MIX_KEYS_I = { AUD_MUTE_MIX_KEYS[0] + _INFO, AUD_MUTE_MIX_KEYS[1] + _INFO,
            AUD_MUTE_MIX_KEYS[2] + _INFO, AUD_MUTE_MIX_KEYS[3] + _INFO, AUD_MUTE_MIX_KEYS[4] + _INFO,
            AUD_MUTE_MIX_KEYS[5] + _INFO, AUD_MUTE_MIX_KEYS[6] + _INFO, AUD_MUTE_MIX_KEYS[7] + _INFO };

    /**
     * Level-sum keys per channel with a derived info array; same ordering rule as the other
     * per-channel arrays.
     */
    public static final String[] AUD_LEVEL_SUM_KEYS = { "aLvlSumCh1", "aLvlSumCh2", "aLvlSumCh3", "aLvlSumCh4",
            "aLvlSumCh5", "aLvlSumCh6", "aLvlSumCh7", "aLvlSumCh8" };
    public static final String[] AUD_LEVEL_SUM_KEYS_I = { AUD_LEVEL_SUM_KEYS[0] + _INFO,
            AUD_LEVEL_SUM_KEYS[1] + _INFO, AUD_LEVEL_SUM_KEYS[2] + _INFO, AUD_LEVEL_SUM_KEYS[3] + _INFO,
            AUD_LEVEL_SUM_KEYS[4] + _INFO, AUD_LEVEL_SUM_KEYS[5] + _INFO, AUD_LEVEL_SUM_KEYS[6] + _INFO,
            AUD_LEVEL_SUM_KEYS[7] + _INFO };

    /**
     * The info values are written as literals, but they equal VID_VANC + _INFO and VID_HANC +
     * _INFO, so they follow the same pairing rule.
     */
    public static final String VID_VANC = "vVANC";
    public static final String VID_VANC_INFO = "vVANC_INFO";
    public static final String VID_HANC = "vHANC";
    public static final String VID_HANC_INFO = "vHANC_INFO";

    /**
     * Track delay key for the first AES output only, with its info key.
     */
    public static final String AUD_TRACK_DELAY_1 = "aTrackDelayAES1";
    public static final String AUD_TRACK_DELAY_1_INFO = AUD_TRACK_DELAY_1 + _INFO;

    /**
     * Error, reference-mismatch and reference-presence keys; none of these has an _INFO companion
     * in this interface.
     */
    public static final String INPUT_ERROR = "avErrorIn";
    public static final String REF_MISMATCH = "avRefMis";
    public static final String REF_PRESENCE = "avRefPres";

    /**
     * Audio stream URL key and its info key.
     */
    public static final String RTSP_STRING_AUDIO = "rtspURL_Audio";
    public static final String RTSP_STRING_AUDIO_INFO = RTSP_STRING_AUDIO + _INFO;

    /**
     * Four meter-enable keys declared one by one, each with an info key.
     */
    public static final String METER_ENABLED_1 = "aMeter_E_1";
    public static final String METER_ENABLED_1_INFO = METER_ENABLED_1 + _INFO;
    public static final String METER_ENABLED_2 = "aMeter_E_2";
    public static final String METER_ENABLED_2_INFO = METER_ENABLED_2 + _INFO;
    public static final String METER_ENABLED_3 = "aMeter_E_3";
    public static final String METER_ENABLED_3_INFO = METER_ENABLED_3 + _INFO;
    public static final String METER_ENABLED_4 = "aMeter_E_4";
    public static final String METER_ENABLED_4_INFO = METER_ENABLED_4 + _INFO;
    /**
     * Holds the same four strings as METER_ENABLED_1 to METER_ENABLED_4 in that order, so index i
     * is meter i + 1. The info keys are not collected into an array.
     */
    public static final String[] METER_ENABLED = { METER_ENABLED_1, METER_ENABLED_2, METER_ENABLED_3, METER_ENABLED_4 };
    /**
     * A single key covering all meters, separate from the four per-meter keys above.
     */
    public static final String METER_ENABLED_ALL = "aMeter_E";

    /**
     * Four keys, index 0 through 3 for the first to fourth entry, with no info companions.
     */
    public static final String[] ALM_SDP_READY = { "ALM_SDP_READY1", "ALM_SDP_READY2", "ALM_SDP_READY3",
            "ALM_SDP_READY4" };

    /**
     * Meter frequency key and its info key.
     */
    public static final String METER_FREQUENCY = "aMeter_freq";
    public static final String METER_FREQUENCY_INFO = METER_FREQUENCY + _INFO;

    /**
     * Per-channel status keys; the info array is derived from it element by element, so index 2
     * gives "aCh3St" and "aCh3St_INFO".
     */
    public static final String[] AUDIO_CH_STATUS = { "aCh1St", "aCh2St", "aCh3St", "aCh4St", "aCh5St", "aCh6St",
            "aCh7St", "aCh8St" };
    public static final String[] AUDIO_CH_STATUS_INFO = { AUDIO_CH_STATUS[0] + _INFO, AUDIO_CH_STATUS[1] + _INFO,
            AUDIO_CH_STATUS[2] + _INFO, AUDIO_CH_STATUS[3] + _INFO, AUDIO_CH_STATUS[4] + _INFO,
            AUDIO_CH_STATUS[5] + _INFO, AUDIO_CH_STATUS[6] + _INFO, AUDIO_CH_STATUS[7] + _INFO };

    /**
     * Per-channel overload-processing keys. They are distinct from the "aChanN_ovld_*" alarm keys
     * in the tables below.
     */
    public static final String[] OVRLOAD_PROC = { "aOvldCh1", "aOvldCh2", "aOvldCh3", "aOvldCh4", "aOvldCh5",
            "aOvldCh6", "aOvldCh7", "aOvldCh8" };
    public static final String[] OVRLOAD_PROC_INFO = { OVRLOAD_PROC[0] + _INFO, OVRLOAD_PROC[1] + _INFO,
            OVRLOAD_PROC[2] + _INFO, OVRLOAD_PROC[3] + _INFO, OVRLOAD_PROC[4] + _INFO, OVRLOAD_PROC[5] + _INFO,
            OVRLOAD_PROC[6] + _INFO, OVRLOAD_PROC[7] + _INFO };

    /**
     * Word-length key for output 1 left only, with its info key.
     */
    public static final String AUD_WORD_LEN_L_1 = "aWordLenOut1L";
    public static final String AUD_WORD_LEN_L_1_INFO = AUD_WORD_LEN_L_1 + _INFO;
    /**
     * Card system configuration key and the two bus presence keys, each with an info key.
     */
    public static final String CARD_SYSTEM_CONFIG = "dCardSystemConfig";
    public static final String CARD_SYSTEM_CONFIG_INFO = CARD_SYSTEM_CONFIG + _INFO;
    public static final String ABUS_A1_PRSESENCE = "dAbusA1Pres";
    public static final String ABUS_A1_PRSESENCE_INFO = ABUS_A1_PRSESENCE + _INFO;
    public static final String ABUS_A2_PRSESENCE = "dAbusA2Pres";
    public static final String ABUS_A2_PRSESENCE_INFO = ABUS_A2_PRSESENCE + _INFO;

    /**
     * Card system status key and its info key.
     */
    public static final String CARD_SYSTEM_STATUS = "dCardSystemStatus";
    public static final String CARD_SYSTEM_STATUS_INFO = CARD_SYSTEM_STATUS + _INFO;

    /**
     * Line sync mode key and its info key.
     */
    public static final String VID_LINE_SYNC_MODE = "vLineSyncMode";

    public static final String VID_LINE_SYNC_MODE_INFO = VID_LINE_SYNC_MODE + _INFO;
    /**
     * V bit key and its info key.
     */
    public static final String V_BIT = "dVBit";

    public static final String V_BIT_INFO = V_BIT + _INFO;
    /**
     * Manual freeze key and its info key, separate from the freeze type key.
     */
    public static final String FREEZE_MANUAL = "vFrzManual";

    public static final String FREEZE_MANUAL_INFO = FREEZE_MANUAL + _INFO;
    /**
     * Single audio overload key, separate from the per-channel overload keys.
     */
    public static final String AUD_OVERLOAD = "aAudioOverload";
    public static final String AUD_OVERLOAD_INFO = AUD_OVERLOAD + _INFO;

    public static final String MOTOROLA_DECODER = "vMotDecConfig";
    public static final String MOTOROLA_DECODER_INFO = MOTOROLA_DECODER + _INFO;

    /**
     * Six profile identifiers taken from MTProfileData: the current profile first, then user
     * profiles 1 to 5. Callers can loop over them in that order; index 0 is always the current
     * profile.
     */
    public static final Integer[] PROFILES_LIST = { MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE,
            MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE,
            MTProfileData.USER5_PROFILE };

    /**
     * Thumbnail format key and its info key.
     */
    public static final String THUMBNAIL_FORMAT = "vThumbnailFormat";
    public static final String THUMBNAIL_FORMAT_INFO = THUMBNAIL_FORMAT + _INFO;

    /**
     * Start offsets of the four 8-slot audio alarm blocks in the PARAMS_* tables: overload 0–7,
     * silence 8–15, minimum level 16–23, maximum level 24–31. Channel n uses offset + n - 1;
     * channel 3 silence is 8 + 2 = 10, which is "Ch3 Silence" and "aChan3_sil_E".
     */
    public static final int AUD_CHANNEL1_OVLD_I = 0;
    public static final int AUD_CHANNEL1_SILENCE_I = 8;
    public static final int AUD_CHANNEL1_MNLVL_I = 16;
    public static final int AUD_CHANNEL1_MXLVL_I = 24;

    /**
     * First of four phase slots, one per channel pair. Pair 5/6 is 32 + 2 = 34, which is "Ch5/6
     * Phase" and "aChan5_6_phase_E".
     */
    public static final int AUD_CHANNEL1_PHASE_1 = 32;

    /**
     * Video alarm slots 36 to 39 are the last four entries of every 40-entry PARAMS_* table: black
     * minimum, white maximum, freeze and black detection.
     */
    public static final int BLACK_LIMIT_MIN_I = 36;
    public static final int WHITE_LIMIT_MAX_I = 37;
    public static final int FREEZE_DETECTION_I = 38;
    public static final int BLACK_DETECTION_I = 39;

    /**
     * Slots 0–31 cover the four per-channel audio blocks and skip the phase slots 32–35 and the
     * video slots 36–39. Values 40 to 43 match CC_VALIDITY_I, CC_TEXT_I, VITC_I and WSS_I.
     */
    public static final int[] MESURES_IDX = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
            21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, // Audio,
            40, 41, 42, 43, 52, 53, 56, 60 };

    /**
     * These slots start at 40, past the last index of the 40-entry PARAMS_* tables. Using them to
     * index those tables would throw ArrayIndexOutOfBoundsException.
     */
    public static final int CC_VALIDITY_I = 40;
    public static final int CC_TEXT_I = 41;
    public static final int VITC_I = 42;
    public static final int WSS_I = 43;
    public static final int VLI_I = 44;
    /**
     * First teletext slot, following VLI_I at 44.
     */
    public static final int START_WST = 45;

    /**
     * 45 + 9 = 54, so the teletext range runs from slot 45 to slot 53 and the total number of
     * slots is 54.
     */
    public static final int ALARMS_LEN = START_WST + 9;

    /**
     * Two-valued enable flag: 1 for enabled, 0 for disabled.
     */
    public static final int PROBE_ENABLED = 1;
    public static final int PROBE_DISABLED = 0;
    /**
     * Two distinct indices, 0 and 1.
     */
    public static final int IDX_525 = 0;
    public static final int IDX_625 = 1;

    /**
     * Count of audio entries at the start of each PARAMS_* table. Slots 0–35 hold the "aChan" keys
     * and 36–39 the "v" keys, so a loop with i < 36 visits only audio alarms.
     */
    public static final int PARAM_AUD_LEN = 36;

    // ///////////ALARMS/////////////
    public static final String[] PARAMS_NAME = {
            "Ch1 Overload",
            "Ch2 Overload",
            "Ch3 Overload",
            "Ch4 Overload",
            "Ch5 Overload",
            "Ch6 Overload",
            "Ch7 Overload",
            "Ch8 Overload",

            "Ch1 Silence",
            "Ch2 Silence",
            "Ch3 Silence",
            "Ch4 Silence",
            "Ch5 Silence",
            "Ch6 Silence",
            "Ch7 Silence",
            "Ch8 Silence",

            "Ch1 Min Level",
            "Ch2 Min Level",
            "Ch3 Min Level",
            "Ch4 Min Level",
            "Ch5 Min Level",
            "Ch6 Min Level",
            "Ch7 Min Level",
            "Ch8 Min Level",

            "Ch1 Max Level",
            "Ch2 Max Level",
            "Ch3 Max Level",
            "Ch4 Max Level",
            "Ch5 Max Level",
            "Ch6 Max Level",
            "Ch7 Max Level",
            "Ch8 Max Level",

            "Ch1/2 Phase",
            "Ch3/4 Phase",
            "Ch5/6 Phase",
            "Ch7/8 Phase",
            "Black Min",
            "White Max",
            "Freeze Detect",
            "Black Detect", };

    /**
     * Enable keys, parallel to the label table PARAMS_NAME: one index gives the label and the key
     * of the same alarm, for example 36 gives "Black Min" and "vBlackLimitMin_E". Every PARAMS_*
     * table has 40 entries in this order, so adding an alarm means adding it at the same position
     * in all of them.
     */
    public static final String[] PARAMS_E = {
            "aChan1_ovld_E",
            "aChan2_ovld_E",
            "aChan3_ovld_E",
            "aChan4_ovld_E",
            "aChan5_ovld_E",
            "aChan6_ovld_E",
            "aChan7_ovld_E",
            "aChan8_ovld_E",
            "aChan1_sil_E",
            "aChan2_sil_E",
            "aChan3_sil_E",
            "aChan4_sil_E",
            "aChan5_sil_E",
            "aChan6_sil_E",
            "aChan7_sil_E",
            "aChan8_sil_E",
            "aChan1_mnLvl_E",
            "aChan2_mnLvl_E",
            "aChan3_mnLvl_E",
            "aChan4_mnLvl_E",
            "aChan5_mnLvl_E",
            "aChan6_mnLvl_E",
            "aChan7_mnLvl_E",
            "aChan8_mnLvl_E",
            "aChan1_mxLvl_E",
            "aChan2_mxLvl_E",
            "aChan3_mxLvl_E",
            "aChan4_mxLvl_E",
            "aChan5_mxLvl_E",
            "aChan6_mxLvl_E",
            "aChan7_mxLvl_E",
            "aChan8_mxLvl_E",
            "aChan1_2_phase_E",
            "aChan3_4_phase_E",
            "aChan5_6_phase_E",
            "aChan7_8_phase_E",
            "vBlackLimitMin_E",
            "vWhiteLimitMax_E",
            "vFreezeDet_E",
            "vBlackDet_E"
    };

    /**
     * Info keys for the enable table, each entry the enable key at the same index followed by
     * _INFO.
     */
    public static final String[] PARAMS_E_INFO = {
            "aChan1_ovld_E_INFO",
            "aChan2_ovld_E_INFO",
            "aChan3_ovld_E_INFO",
            "aChan4_ovld_E_INFO",
            "aChan5_ovld_E_INFO",
            "aChan6_ovld_E_INFO",
            "aChan7_ovld_E_INFO",
            "aChan8_ovld_E_INFO",
            "aChan1_sil_E_INFO",
            "aChan2_sil_E_INFO",
            "aChan3_sil_E_INFO",
            "aChan4_sil_E_INFO",
            "aChan5_sil_E_INFO",
            "aChan6_sil_E_INFO",
            "aChan7_sil_E_INFO",
            "aChan8_sil_E_INFO",
            "aChan1_mnLvl_E_INFO",
            "aChan2_mnLvl_E_INFO",
            "aChan3_mnLvl_E_INFO",
            "aChan4_mnLvl_E_INFO",
            "aChan5_mnLvl_E_INFO",
            "aChan6_mnLvl_E_INFO",
            "aChan7_mnLvl_E_INFO",
            "aChan8_mnLvl_E_INFO",
            "aChan1_mxLvl_E_INFO",
            "aChan2_mxLvl_E_INFO",
            "aChan3_mxLvl_E_INFO",
            "aChan4_mxLvl_E_INFO",
            "aChan5_mxLvl_E_INFO",
            "aChan6_mxLvl_E_INFO",
            "aChan7_mxLvl_E_INFO",
            "aChan8_mxLvl_E_INFO",
            "aChan1_2_phase_E_INFO",
            "aChan3_4_phase_E_INFO",
            "aChan5_6_phase_E_INFO",
            "aChan7_8_phase_E_INFO",
            "vBlackLimitMin_E_INFO",
            "vWhiteLimitMax_E_INFO",
            "vFreezeDet_E_INFO",
            "vBlackDet_E_INFO" };

    /**
     * Value keys, same 40-slot layout; slot 24 is "aChan1_mxLvl_V".
     */
    public static final String[] PARAMS_V = {
            "aChan1_ovld_V",
            "aChan2_ovld_V",
            "aChan3_ovld_V",
            "aChan4_ovld_V",
            "aChan5_ovld_V",
            "aChan6_ovld_V",
            "aChan7_ovld_V",
            "aChan8_ovld_V",
            "aChan1_sil_V",
            "aChan2_sil_V",
            "aChan3_sil_V",
            "aChan4_sil_V",
            "aChan5_sil_V",
            "aChan6_sil_V",
            "aChan7_sil_V",
            "aChan8_sil_V",
            "aChan1_mnLvl_V",
            "aChan2_mnLvl_V",
            "aChan3_mnLvl_V",
            "aChan4_mnLvl_V",
            "aChan5_mnLvl_V",
            "aChan6_mnLvl_V",
            "aChan7_mnLvl_V",
            "aChan8_mnLvl_V",
            "aChan1_mxLvl_V",
            "aChan2_mxLvl_V",
            "aChan3_mxLvl_V",
            "aChan4_mxLvl_V",
            "aChan5_mxLvl_V",
            "aChan6_mxLvl_V",
            "aChan7_mxLvl_V",
            "aChan8_mxLvl_V",
            "aChan1_2_phase_V",
            "aChan3_4_phase_V",
            "aChan5_6_phase_V",
            "aChan7_8_phase_V",
            "vBlackLimitMin_V",
            "vWhiteLimitMax_V",
            "vFreezeDet_V",
            "vBlackDet_V"
    };

    /**
     * Info keys for the value table, index-aligned with PARAMS_V.
     */
    public static final String[] PARAMS_V_INFO = {
            "aChan1_ovld_V_INFO",
            "aChan2_ovld_V_INFO",
            "aChan3_ovld_V_INFO",
            "aChan4_ovld_V_INFO",
            "aChan5_ovld_V_INFO",
            "aChan6_ovld_V_INFO",
            "aChan7_ovld_V_INFO",
            "aChan8_ovld_V_INFO",
            "aChan1_sil_V_INFO",
            "aChan2_sil_V_INFO",
            "aChan3_sil_V_INFO",
            "aChan4_sil_V_INFO",
            "aChan5_sil_V_INFO",
            "aChan6_sil_V_INFO",
            "aChan7_sil_V_INFO",
            "aChan8_sil_V_INFO",
            "aChan1_mnLvl_V_INFO",
            "aChan2_mnLvl_V_INFO",
            "aChan3_mnLvl_V_INFO",
            "aChan4_mnLvl_V_INFO",
            "aChan5_mnLvl_V_INFO",
            "aChan6_mnLvl_V_INFO",
            "aChan7_mnLvl_V_INFO",
            "aChan8_mnLvl_V_INFO",
            "aChan1_mxLvl_V_INFO",
            "aChan2_mxLvl_V_INFO",
            "aChan3_mxLvl_V_INFO",
            "aChan4_mxLvl_V_INFO",
            "aChan5_mxLvl_V_INFO",
            "aChan6_mxLvl_V_INFO",
            "aChan7_mxLvl_V_INFO",
            "aChan8_mxLvl_V_INFO",
            "aChan1_2_phase_V_INFO",
            "aChan3_4_phase_V_INFO",
            "aChan5_6_phase_V_INFO",
            "aChan7_8_phase_V_INFO",
            "vBlackLimitMin_V_INFO",
            "vWhiteLimitMax_V_INFO",
            "vFreezeDet_V_INFO",
            "vBlackDet_V_INFO" };

    /**
     * Third per-alarm key series, same 40-slot layout as PARAMS_E and PARAMS_V.
     */
    public static final String[] PARAMS_D = {
            "aChan1_ovld_D",
            "aChan2_ovld_D",
            "aChan3_ovld_D",
            "aChan4_ovld_D",
            "aChan5_ovld_D",
            "aChan6_ovld_D",
            "aChan7_ovld_D",
            "aChan8_ovld_D",
            "aChan1_sil_D",
            "aChan2_sil_D",
            "aChan3_sil_D",
            "aChan4_sil_D",
            "aChan5_sil_D",
            "aChan6_sil_D",
            "aChan7_sil_D",
            "aChan8_sil_D",
            "aChan1_mnLvl_D",
            "aChan2_mnLvl_D",
            "aChan3_mnLvl_D",
            "aChan4_mnLvl_D",
            "aChan5_mnLvl_D",
            "aChan6_mnLvl_D",
            "aChan7_mnLvl_D",
            "aChan8_mnLvl_D",
            "aChan1_mxLvl_D",
            "aChan2_mxLvl_D",
            "aChan3_mxLvl_D",
            "aChan4_mxLvl_D",
            "aChan5_mxLvl_D",
            "aChan6_mxLvl_D",
            "aChan7_mxLvl_D",
            "aChan8_mxLvl_D",
            "aChan1_2_phase_D",
            "aChan3_4_phase_D",
            "aChan5_6_phase_D",
            "aChan7_8_phase_D",
            "vBlackLimitMin_D",
            "vWhiteLimitMax_D",
            "vFreezeDet_D",
            "vBlackDet_D"
    };

    /**
     * Info keys for PARAMS_D, index-aligned with it.
     */
    public static final String[] PARAMS_D_INFO = {
            "aChan1_ovld_D_INFO",
            "aChan2_ovld_D_INFO",
            "aChan3_ovld_D_INFO",
            "aChan4_ovld_D_INFO",
            "aChan5_ovld_D_INFO",
            "aChan6_ovld_D_INFO",
            "aChan7_ovld_D_INFO",
            "aChan8_ovld_D_INFO",
            "aChan1_sil_D_INFO",
            "aChan2_sil_D_INFO",
            "aChan3_sil_D_INFO",
            "aChan4_sil_D_INFO",
            "aChan5_sil_D_INFO",
            "aChan6_sil_D_INFO",
            "aChan7_sil_D_INFO",
            "aChan8_sil_D_INFO",
            "aChan1_mnLvl_D_INFO",
            "aChan2_mnLvl_D_INFO",
            "aChan3_mnLvl_D_INFO",
            "aChan4_mnLvl_D_INFO",
            "aChan5_mnLvl_D_INFO",
            "aChan6_mnLvl_D_INFO",
            "aChan7_mnLvl_D_INFO",
            "aChan8_mnLvl_D_INFO",
            "aChan1_mxLvl_D_INFO",
            "aChan2_mxLvl_D_INFO",
            "aChan3_mxLvl_D_INFO",
            "aChan4_mxLvl_D_INFO",
            "aChan5_mxLvl_D_INFO",
            "aChan6_mxLvl_D_INFO",
            "aChan7_mxLvl_D_INFO",
            "aChan8_mxLvl_D_INFO",
            "aChan1_2_phase_D_INFO",
            "aChan3_4_phase_D_INFO",
            "aChan5_6_phase_D_INFO",
            "aChan7_8_phase_D_INFO",
            "vBlackLimitMin_D_INFO",
            "vWhiteLimitMax_D_INFO",
            "vFreezeDet_D_INFO",
            "vBlackDet_D_INFO" };

    /**
     * Reset keys, in the same slot order. Their spelling has no underscores between channel and
     * alarm type ("aChan1ovldReset" against "aChan1_ovld_E"), so they cannot be derived from the
     * other tables by string editing and must be kept in step by hand.
     */
    public static final String[] PARAMS_CLEAR = {
            "aChan1ovldReset",
            "aChan2ovldReset",
            "aChan3ovldReset",
            "aChan4ovldReset",
            "aChan5ovldReset",
            "aChan6ovldReset",
            "aChan7ovldReset",
            "aChan8ovldReset",
            "aChan1silReset",
            "aChan2silReset",
            "aChan3silReset",
            "aChan4silReset",
            "aChan5silReset",
            "aChan6silReset",
            "aChan7silReset",
            "aChan8silReset",
            "aChan1mnLvlReset",
            "aChan2mnLvlReset",
            "aChan3mnLvlReset",
            "aChan4mnLvlReset",
            "aChan5mnLvlReset",
            "aChan6mnLvlReset",
            "aChan7mnLvlReset",
            "aChan8mnLvlReset",
            "aChan1mxLvlReset",
            "aChan2mxLvlReset",
            "aChan3mxLvlReset",
            "aChan4mxLvlReset",
            "aChan5mxLvlReset",
            "aChan6mxLvlReset",
            "aChan7mxLvlReset",
            "aChan8mxLvlReset",
            "aChan12phaseReset",
            "aChan34phaseReset",
            "aChan56phaseReset",
            "aChan78phaseReset",
            "vBlackLimitMinReset",
            "vWhiteLimitMaxReset",
            "vFreezeDetReset",
            "vBlackDetReset"
    };

    /**
     * Info keys for the reset table, each entry the reset key at the same index followed by _INFO.
     */
    public static final String[] PARAMS_CLEAR_INFO = {
            "aChan1ovldReset_INFO",
            "aChan2ovldReset_INFO",
            "aChan3ovldReset_INFO",
            "aChan4ovldReset_INFO",
            "aChan5ovldReset_INFO",
            "aChan6ovldReset_INFO",
            "aChan7ovldReset_INFO",
            "aChan8ovldReset_INFO",
            "aChan1silReset_INFO",
            "aChan2silReset_INFO",
            "aChan3silReset_INFO",
            "aChan4silReset_INFO",
            "aChan5silReset_INFO",
            "aChan6silReset_INFO",
            "aChan7silReset_INFO",
            "aChan8silReset_INFO",
            "aChan1mnLvlReset_INFO",
            "aChan2mnLvlReset_INFO",
            "aChan3mnLvlReset_INFO",
            "aChan4mnLvlReset_INFO",
            "aChan5mnLvlReset_INFO",
            "aChan6mnLvlReset_INFO",
            "aChan7mnLvlReset_INFO",
            "aChan8mnLvlReset_INFO",
            "aChan1mxLvlReset_INFO",
            "aChan2mxLvlReset_INFO",
            "aChan3mxLvlReset_INFO",
            "aChan4mxLvlReset_INFO",
            "aChan5mxLvlReset_INFO",
            "aChan6mxLvlReset_INFO",
            "aChan7mxLvlReset_INFO",
            "aChan8mxLvlReset_INFO",
            "aChan12phaseReset_INFO",
            "aChan34phaseReset_INFO",
            "aChan56phaseReset_INFO",
            "aChan78phaseReset_INFO",
            "vBlackLimitMinReset_INFO",
            "vWhiteLimitMaxReset_INFO",
            "vFreezeDetReset_INFO",
            "vBlackDetReset_INFO" };

    /**
     * Status keys, same 40-slot layout; slot 39 is "vBlackDet_ST".
     */
    public static final String[] PARAMS_ST = {
            "aChan1_ovld_ST",
            "aChan2_ovld_ST",
            "aChan3_ovld_ST",
            "aChan4_ovld_ST",
            "aChan5_ovld_ST",
            "aChan6_ovld_ST",
            "aChan7_ovld_ST",
            "aChan8_ovld_ST",
            "aChan1_sil_ST",
            "aChan2_sil_ST",
            "aChan3_sil_ST",
            "aChan4_sil_ST",
            "aChan5_sil_ST",
            "aChan6_sil_ST",
            "aChan7_sil_ST",
            "aChan8_sil_ST",
            "aChan1_mnLvl_ST",
            "aChan2_mnLvl_ST",
            "aChan3_mnLvl_ST",
            "aChan4_mnLvl_ST",
            "aChan5_mnLvl_ST",
            "aChan6_mnLvl_ST",
            "aChan7_mnLvl_ST",
            "aChan8_mnLvl_ST",
            "aChan1_mxLvl_ST",
            "aChan2_mxLvl_ST",
            "aChan3_mxLvl_ST",
            "aChan4_mxLvl_ST",
            "aChan5_mxLvl_ST",
            "aChan6_mxLvl_ST",
            "aChan7_mxLvl_ST",
            "aChan8_mxLvl_ST",
            "aChan1_2_phase_ST",
            "aChan3_4_phase_ST",
            "aChan5_6_phase_ST",
            "aChan7_8_phase_ST",
            "vBlackLimitMin_ST",
            "vWhiteLimitMax_ST",
            "vFreezeDet_ST",
            "vBlackDet_ST"
    };

    /**
     * Info keys for the status table, index-aligned with PARAMS_ST.
     */
    public static final String[] PARAMS_ST_INFO = {
            "aChan1_ovld_ST_INFO",
            "aChan2_ovld_ST_INFO",
            "aChan3_ovld_ST_INFO",
            "aChan4_ovld_ST_INFO",
            "aChan5_ovld_ST_INFO",
            "aChan6_ovld_ST_INFO",
            "aChan7_ovld_ST_INFO",
            "aChan8_ovld_ST_INFO",
            "aChan1_sil_ST_INFO",
            "aChan2_sil_ST_INFO",
            "aChan3_sil_ST_INFO",
            "aChan4_sil_ST_INFO",
            "aChan5_sil_ST_INFO",
            "aChan6_sil_ST_INFO",
            "aChan7_sil_ST_INFO",
            "aChan8_sil_ST_INFO",
            "aChan1_mnLvl_ST_INFO",
            "aChan2_mnLvl_ST_INFO",
            "aChan3_mnLvl_ST_INFO",
            "aChan4_mnLvl_ST_INFO",
            "aChan5_mnLvl_ST_INFO",
            "aChan6_mnLvl_ST_INFO",
            "aChan7_mnLvl_ST_INFO",
            "aChan8_mnLvl_ST_INFO",
            "aChan1_mxLvl_ST_INFO",
            "aChan2_mxLvl_ST_INFO",
            "aChan3_mxLvl_ST_INFO",
            "aChan4_mxLvl_ST_INFO",
            "aChan5_mxLvl_ST_INFO",
            "aChan6_mxLvl_ST_INFO",
            "aChan7_mxLvl_ST_INFO",
            "aChan8_mxLvl_ST_INFO",
            "aChan1_2_phase_ST_INFO",
            "aChan3_4_phase_ST_INFO",
            "aChan5_6_phase_ST_INFO",
            "aChan7_8_phase_ST_INFO",
            "vBlackLimitMin_ST_INFO",
            "vWhiteLimitMax_ST_INFO",
            "vFreezeDet_ST_INFO",
            "vBlackDet_ST_INFO" };

    // ///////////END ALARMS/////////////

    public static final String CC_PRESENCE_ALARM_IMMEDIATE = "vCCPresAlarm_Immediate";
    /**
     * The immediate closed-caption text alarm key pairs with the presence key declared just above
     * it. Both info keys are written as literals that equal the base key followed by _INFO.
     */
    public static final String CC_TEXT_ALARM_IMMEDIATE = "vCCTextAlarm_Immediate";

    public static final String CC_PRESENCE_ALARM_IMMEDIATE_INFO = "vCCPresAlarm_Immediate_INFO";
    public static final String CC_TEXT_ALARM_IMMEDIATE_INFO = "vCCTextAlarm_Immediate_INFO";
    /**
     * Display labels. By name they correspond to the CC_VALIDITY_I, CC_TEXT_I, VITC_I, WSS_I and
     * VLI_I slots, although nothing in this interface links them.
     */
    public static final String CC_VALIDITY_TXT = "CC Validity";
    public static final String CC_TEXT_TXT = "Closed Captions";
    public static final String VITC_TXT = "VITC Presence";
    public static final String WSS_TXT = "WSS Presence";
    public static final String VLI_PRESENCE_TEXT = "VLI Presence";

    /**
     * Current and latched status keys, without info companions.
     */
    public static final String CURRENT_STATUS = "dCurrent_Status";
    public static final String LATCH_STATUS = "dLatch_Status";

    /**
     * Reset keys for current audio and current video status.
     */
    public static final String CURRENT_RESET_A = "dReset_Current_A";
    public static final String CURRENT_RESET_V = "dReset_Current_V";
    /**
     * A second WSS presence key, separate from any other WSS key.
     */
    public static final String WSS_PRESENCE_Clone = "vWSSPres2";

    /**
     * Four values in a fixed order; any lookup by position depends on that order staying the same.
     */
    public static final int[] ALARM_LEVELS = { 0, 1, -1, -2 };

    /**
     * Four distinct, consecutive status codes from 0 to 3.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_DISABLED = 2;
    public static final int STATUS_UNKNOWN = 3;

    /**
     * Data keys for AFD, WSS and VLI, without _INFO companions.
     */
    public static final String AFD_DATA = "AFD_DATA";
    public static final String WSS_DATA = "WSS_DATA";
    public static final String VLI_DATA = "VLI_DATA";
    /**
     * VLI extraction key and its info key; VBI_VLI_DATA is a separate data key.
     */
    public static final String VLI_EXTRACT = "vVLIExtract";
    public static final String VLI_EXTRACT_INFO = VLI_EXTRACT + _INFO;
    public static final String VBI_VLI_DATA = "vVLIData";

    /**
     * VITC extraction key and its info key.
     */
    public static final String VITC_EXTRACT = "vVITCExtract";
    public static final String VITC_EXTRACT_INFO = VITC_EXTRACT + _INFO;
    /**
     * Display labels for VLI, AFD and teletext pages.
     */
    public static final String VLI_TXT = "VLI";

    public static final String AFD_TXT = "AFD";

    public static final String WST_TXT = "WST Pages";

    /**
     * Eight presence keys copied from PROBE_ALARM_KEYS: four page keys, then four subtitle-page
     * keys. The qualified name is needed because the simple name would refer to this field itself.
     * The elements are read when this interface is initialised, so either source array having
     * fewer than four entries would throw at that point.
     */
    public static final String[] WST_PAGES_PRESENCE = {
            PROBE_ALARM_KEYS.WST_PAGES_PRESENCE[0],
            PROBE_ALARM_KEYS.WST_PAGES_PRESENCE[1],
            PROBE_ALARM_KEYS.WST_PAGES_PRESENCE[2],
            PROBE_ALARM_KEYS.WST_PAGES_PRESENCE[3],

            PROBE_ALARM_KEYS.WST_PAGES_SUBTITLES_PRESENCE[0],
            PROBE_ALARM_KEYS.WST_PAGES_SUBTITLES_PRESENCE[1],
            PROBE_ALARM_KEYS.WST_PAGES_SUBTITLES_PRESENCE[2],
            PROBE_ALARM_KEYS.WST_PAGES_SUBTITLES_PRESENCE[3]
    };

    /**
     * Labels parallel to WST_PAGES_PRESENCE: index 4 is the first subtitle entry, "WST Subt.A".
     */
    public static final String[] WST_PAGE_TXT = { "WST Page A", "WST Page B", "WST Page C", "WST Page D",
                                                  "WST Subt.A", "WST Subt.B", "WST Subt.C", "WST Subt.D" };

    /**
     * WSS extraction key and its info key.
     */
    public static final String WSS_EXTRACT = "vWSSExtract";
    public static final String WSS_EXTRACT_INFO = WSS_EXTRACT + _INFO;

    /**
     * Four magazine keys A to D with an index-aligned info array. Index 0 is "A", matching "WST
     * Page A" at index 0 of WST_PAGE_TXT.
     */
    public static final String[] WST_MAGAZINE = { "wstMag_A", "wstMag_B", "wstMag_C", "wstMag_D" };
    public static final String[] WST_MAGAZINE_INFO = { "wstMag_A_INFO", "wstMag_B_INFO", "wstMag_C_INFO", "wstMag_D_INFO" };

    /**
     * Four page keys A to D, each with an info key at the same index.
     */
    public static final String[] WST_PAGE = { "wstPage_A", "wstPage_B", "wstPage_C", "wstPage_D" };
    public static final String[] WST_PAGE_INFO = { "wstPage_A_INFO", "wstPage_B_INFO", "wstPage_C_INFO", "wstPage_D_INFO" };

    public static final String RTSP_STRING_LINE21 = "rtspURL_Line21";
    public static final String RTSP_STRING_LINE21_INFO = RTSP_STRING_LINE21 + _INFO;

    /**
     * Global video and audio alarm status keys, each with an info key.
     */
    public static final String VID_STATUS_GLOBAL = "vVidAlarmGlobalStatus";
    public static final String VID_STATUS_GLOBAL_INFO = VID_STATUS_GLOBAL + _INFO;
    public static final String AUD_STATUS_GLOBAL = "vAudAlarmGlobalStatus";
    public static final String AUD_STATUS_GLOBAL_INFO = AUD_STATUS_GLOBAL + _INFO;

    /**
     * Four pair-wise lock probing keys; index i covers channels 2i + 1 and 2i + 2, and the info
     * array below is in the same order.
     */
    public static final String[] AUDIO_LOCK_PROBING = { "aLockProbingCH1CH2", "aLockProbingCH3CH4", "aLockProbingCH5CH6", "aLockProbingCH7CH8" };
    public static final String[] AUDIO_LOCK_PROBING_I = { "aLockProbingCH1CH2_INFO", "aLockProbingCH3CH4_INFO", "aLockProbingCH5CH6_INFO",
            "aLockProbingCH7CH8_INFO" };

}
