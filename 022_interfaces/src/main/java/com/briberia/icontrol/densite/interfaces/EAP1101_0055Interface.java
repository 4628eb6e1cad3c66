package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.MTProfileData;

/**
 * Interface providing the KeyValues for EAP1101-0055
 *
 */
public interface EAP1101_0055Interface extends IP_SCOPE_KEYS, TAKE_CONTROL_KEYS, ThumbnailKeys, LineScopeKeys {

    /**
     * Every key K has a status companion K + "_INFO" built from this suffix. Both parts are
     * constant strings, so each sum is a compile-time constant copied into the classes that use
     * it. A change here needs those classes rebuilt too.
     */
    public static final String _INFO = "_INFO";

    //*************************DATA ORIGINATOR/DESTINATION CARD
    public static final String REAR_TYPE = "dRearType"; //Rear Card Type
    public static final String REAR_TYPE_INFO = REAR_TYPE + _INFO;

    public static final String INPUT_STATUS = "avStatusIn";// video/audio input status
    public static final String INPUT_STATUS_INFO = INPUT_STATUS + _INFO;

    public static final String VID_FORMAT_INPUT = "vFormatIn";// video format input
    public static final String VID_FORMAT_INPUT_INFO = VID_FORMAT_INPUT + _INFO;

    public static final String VID_TEST = "vTest";// video test
    public static final String VID_TEST_INFO = VID_TEST + _INFO;

    public static final String TEST_STATUS = "avTestStatus";// video test status
    public static final String TEST_STATUS_INFO = TEST_STATUS + _INFO;

    public static final String VID_FRAME_DELAY_TIMING = "vFrameDelayTiming";// video delay
    public static final String VID_FRAME_DELAY_TIMING_INFO = VID_FRAME_DELAY_TIMING + _INFO;

    public static final String SERIAL_NUMBER = "serialNumber"; // 	Unit Serial Number (Base Card)
    public static final String SERIAL_NUMBER_INFO = SERIAL_NUMBER + _INFO;

    /**
     * Only the _INFO form is declared here, as a literal rather than a sum, so it keeps the
     * "_INFO" ending by hand.
     */
    public static final String IP_SCOPE_STATUS_INFO = "dScopeStatus_INFO";

    //Thumbnail Scope
    public static final String LOCAL_CONFIG = "dLocalConfig";
    public static final String LOCAL_CONFIG_INFO = LOCAL_CONFIG + _INFO;
    public static final String LOAD_FACTORY = "dLoadFactory"; //Load Factory Local Settings
    public static final String LOAD_FACTORY_INFO = LOAD_FACTORY + _INFO;
    public static final String USER_MODE = "dUserMode"; //Set to enter User Mode
    public static final String USER_MODE_INFO = USER_MODE + _INFO;
    public static final String SAVE_CONFIG = "dSaveConfig"; //Save Card Local Configuration
    public static final String LOAD_CONFIG = "dLoadConfig"; //Load Card Local Configuration
    public static final String SAVE_CONFIG_INFO = SAVE_CONFIG + _INFO;
    public static final String LOAD_CONFIG_INFO = LOAD_CONFIG + _INFO;
    public static final String THUMBNAIL_E_INFO = "vThumb_M_INFO";
    public static final String THUMBNAIL_F_INFO = "vThumb_F_INFO";
    public static final String THUMBNAIL_Q_INFO = "vThumb_Q_INFO";
    public static final String THUMBNAIL_R_INFO = "vThumb_R_INFO";
    public static final String RTSP_STRING_THUMBNAIL_INFO = "rtspURL_Thumb_INFO";

    //Line Scope
    public static final String LINE_GRABBER_LINE_INFO = "vLineGrabberLine_INFO";
    public static final String LINE_GRABBER_RATE_INFO = "vLineGrabberRate_INFO";
    public static final String LINE_GRABBER_ENABLE_INFO = "vLineGrabberEnable_INFO";
    public static final String RTSP_STRING_LINE_GRABBER_INFO = "rtspURL_LineGrabber_INFO";

    /**
     * Audio Spec
     */

    public static final String AUD_GRP_1 = "aDetectGrp1"; //Group Detection Configuration
    public static final String AUD_GRP_2 = "aDetectGrp2"; //Group Detection Configuration
    public static final String AUD_GRP_3 = "aDetectGrp3"; //Group Detection Configuration
    public static final String AUD_GRP_4 = "aDetectGrp4"; //Group Detection Configuration
    public static final String AUD_GRP_1_INFO = AUD_GRP_1 + _INFO;
    public static final String AUD_GRP_2_INFO = AUD_GRP_2 + _INFO;
    public static final String AUD_GRP_3_INFO = AUD_GRP_3 + _INFO;
    public static final String AUD_GRP_4_INFO = AUD_GRP_4 + _INFO;

    public static final String AUD_GRP_TO_DEMUX_1 = "aGrpToDeMux1"; //Audio Group to DeMux Select 1-2
    public static final String AUD_GRP_TO_DEMUX_2 = "aGrpToDeMux2"; //Audio Group to DeMux Select 3-4
    public static final String AUD_GRP_TO_DEMUX_1_INFO = AUD_GRP_TO_DEMUX_1 + _INFO;
    public static final String AUD_GRP_TO_DEMUX_2_INFO = AUD_GRP_TO_DEMUX_2 + _INFO;

    public static final String AUD_GRP_TO_MUX_1 = "aGrpToMux1"; //Audio Group to Mux Select 1-2
    public static final String AUD_GRP_TO_MUX_2 = "aGrpToMux2"; //Audio Group to Mux Select 3-4
    public static final String AUD_GRP_TO_MUX_1_INFO = AUD_GRP_TO_MUX_1 + _INFO;
    public static final String AUD_GRP_TO_MUX_2_INFO = AUD_GRP_TO_MUX_2 + _INFO;

    /**
     * These arrays are shared by every user, and final fixes only the reference, so callers must
     * not write into them. Each per-channel array holds 8 entries, index i for channel i + 1. The
     * comments mark where each pair starts.
     */
    public static final String[] AUDIO_LVL_KEYS = {
            "aLevelCH1", //Audio Input Level for Audio Pair 1 and 2
            "aLevelCH2",
            "aLevelCH3", //Audio Input Level for Audio Pair 3 and 4
            "aLevelCH4",
            "aLevelCH5", //Audio Input Level for Audio Pair 5 and 6
            "aLevelCH6",
            "aLevelCH7", //Audio Input Level for Audio Pair 7 and 8
            "aLevelCH8"
    };


    /**
     * Index-aligned with AUDIO_LVL_KEYS: entry i must equal AUDIO_LVL_KEYS[i] + "_INFO", with
     * index 0 being channel 1. The suffix is written out by hand in every _I array, so add, remove
     * or reorder entries in both arrays together.
     */
    public static final String[] AUDIO_LVL_KEYS_I = {
            "aLevelCH1_INFO",
            "aLevelCH2_INFO",
            "aLevelCH3_INFO",
            "aLevelCH4_INFO",
            "aLevelCH5_INFO",
            "aLevelCH6_INFO",
            "aLevelCH7_INFO",
            "aLevelCH8_INFO"
    };


    public static final String[] AUDIO_MUTE_KEYS = {
            "aMuteCH1", //Audio Mute per Channel
            "aMuteCH2",
            "aMuteCH3",
            "aMuteCH4",
            "aMuteCH5",
            "aMuteCH6",
            "aMuteCH7",
            "aMuteCH8"
    };


    public static final String[] AUDIO_MUTE_KEYS_I = {
            "aMuteCH1_INFO",
            "aMuteCH2_INFO",
            "aMuteCH3_INFO",
            "aMuteCH4_INFO",
            "aMuteCH5_INFO",
            "aMuteCH6_INFO",
            "aMuteCH7_INFO",
            "aMuteCH8_INFO"
    };


    public static final String[] AUDIO_PHASE_KEYS = {
            "aPhaseCH1", //Audio Input Phase per Channel
            "aPhaseCH2",
            "aPhaseCH3",
            "aPhaseCH4",
            "aPhaseCH5",
            "aPhaseCH6",
            "aPhaseCH7",
            "aPhaseCH8"
    };


    public static final String[] AUDIO_PHASE_KEYS_I = {
            "aPhaseCH1_INFO",
            "aPhaseCH2_INFO",
            "aPhaseCH3_INFO",
            "aPhaseCH4_INFO",
            "aPhaseCH5_INFO",
            "aPhaseCH6_INFO",
            "aPhaseCH7_INFO",
            "aPhaseCH8_INFO"
    };

    /**
     * Coarse and fine delay are two parallel 8-entry arrays; index i in each refers to the same
     * channel i + 1.
     */
    public static final String[] AUDIO_DLY_C_KEYS = {
            "aFixDlyCoarseCH1", //Coarse Audio Delay for Ch 1
            "aFixDlyCoarseCH2", //Coarse Audio Delay for Ch 2
            "aFixDlyCoarseCH3", //Coarse Audio Delay for Ch 3
            "aFixDlyCoarseCH4", //Coarse Audio Delay for Ch 4
            "aFixDlyCoarseCH5", //Coarse Audio Delay for Ch 5
            "aFixDlyCoarseCH6", //Coarse Audio Delay for Ch 6
            "aFixDlyCoarseCH7", //Coarse Audio Delay for Ch 7
            "aFixDlyCoarseCH8"   //Coarse Audio Delay for Ch 8
    };


    public static final String[] AUDIO_DLY_C_KEYS_I = {
            "aFixDlyCoarseCH1_INFO",
            "aFixDlyCoarseCH2_INFO",
            "aFixDlyCoarseCH3_INFO",
            "aFixDlyCoarseCH4_INFO",
            "aFixDlyCoarseCH5_INFO",
            "aFixDlyCoarseCH6_INFO",
            "aFixDlyCoarseCH7_INFO",
            "aFixDlyCoarseCH8_INFO"
    };

    public static final String[] AUDIO_DLY_F_KEYS = {
            "aFixDlyFineCH1", //Fine Audio Delay for Ch 1
            "aFixDlyFineCH2", //Fine Audio Delay for Ch 2
            "aFixDlyFineCH3", //Fine Audio Delay for Ch 3
            "aFixDlyFineCH4", //Fine Audio Delay for Ch 4
            "aFixDlyFineCH5", //Fine Audio Delay for Ch 5
            "aFixDlyFineCH6", //Fine Audio Delay for Ch 6
            "aFixDlyFineCH7", //Fine Audio Delay for Ch 7
            "aFixDlyFineCH8"   //Fine Audio Delay for Ch 8
    };


    public static final String[] AUDIO_DLY_F_KEYS_I = {
            "aFixDlyFineCH1_INFO",
            "aFixDlyFineCH2_INFO",
            "aFixDlyFineCH3_INFO",
            "aFixDlyFineCH4_INFO",
            "aFixDlyFineCH5_INFO",
            "aFixDlyFineCH6_INFO",
            "aFixDlyFineCH7_INFO",
            "aFixDlyFineCH8_INFO"
    };

    /**
     * One key per channel pair, not per channel. Index p covers channels 2p+1 and 2p+2, so index 2
     * is "aLock56" for channels 5 and 6. A 0-based 8-channel index c maps to this array as c / 2,
     * e.g. c = 5 gives 2.
     */
    public static final String[] AUDIO_LOCK_KEYS = {
            "aLock12", //Lock A/V for audio pair 1-2
            "aLock34", //Lock A/V for audio pair 3-4
            "aLock56", //Lock A/V for audio pair 5-6
            "aLock78"   //Lock A/V for audio pair 7-8
    };

    public static final String[] AUDIO_LOCK_KEYS_I = {
            "aLock12_INFO",
            "aLock34_INFO",
            "aLock56_INFO",
            "aLock78_INFO"
    };

    public static final String AUD_NO_SIGNAL_ALARM_DELAY = "aNSAlarmDelay"; //Set No Signal Alarm Delay (in seconds)
    public static final String AUD_NO_SIGNAL_ALARM_DELAY_INFO = AUD_NO_SIGNAL_ALARM_DELAY + _INFO;

    public static final String AUD_NO_SIGNAL_THRESHOLD = "aNoSignalThreshold"; //Set No Signal Threshold Level in dB
    public static final String AUD_NO_SIGNAL_THRESHOLD_INFO = AUD_NO_SIGNAL_THRESHOLD + _INFO;

    /**
     * Per pair like AUDIO_LOCK_KEYS: index p is "aTestAES" + (p + 1), so index 3 is "aTestAES4"
     * for channels 7-8.
     */
    public static final String[] AUDIO_TEST_KEYS = {
            "aTestAES1", //AES TEST for audio pair 1-2
            "aTestAES2", //AES TEST for audio pair 3-4
            "aTestAES3", //AES TEST for audio pair 5-6
            "aTestAES4"   //AES TEST for audio pair 7-8
    };

    public static final String[] AUDIO_TEST_KEYS_I = {
            "aTestAES1_INFO",
            "aTestAES2_INFO",
            "aTestAES3_INFO",
            "aTestAES4_INFO"
    };


    public static final String[] AUD_OP_MODE_KEYS = {
            "aOpModeCH1", //Audio Operational Mode
            "aOpModeCH2",
            "aOpModeCH3",
            "aOpModeCH4",
            "aOpModeCH5",
            "aOpModeCH6",
            "aOpModeCH7",
            "aOpModeCH8"
    };


    public static final String[] AUD_OP_MODE_KEYS_I = {
            "aOpModeCH1_INFO",
            "aOpModeCH2_INFO",
            "aOpModeCH3_INFO",
            "aOpModeCH4_INFO",
            "aOpModeCH5_INFO",
            "aOpModeCH6_INFO",
            "aOpModeCH7_INFO",
            "aOpModeCH8_INFO"
    };

    public static final String[] AUD_ABUS_SEL_SRC_A_KEYS = {
            "aBusSelSrcACH1", //A BUS MXing PIDS/Video source
            "aBusSelSrcACH2",
            "aBusSelSrcACH3",
            "aBusSelSrcACH4",
            "aBusSelSrcACH5",
            "aBusSelSrcACH6",
            "aBusSelSrcACH7",
            "aBusSelSrcACH8"
    };

    public static final String[] AUD_ABUS_SEL_SRC_A_KEYS_I = {
            "aBusSelSrcACH1_INFO",
            "aBusSelSrcACH2_INFO",
            "aBusSelSrcACH3_INFO",
            "aBusSelSrcACH4_INFO",
            "aBusSelSrcACH5_INFO",
            "aBusSelSrcACH6_INFO",
            "aBusSelSrcACH7_INFO",
            "aBusSelSrcACH8_INFO"
    };


    public static final String[] AUD_ABUS_SEL_SRC_B_KEYS = {
            "aBusSelSrcBCH1", //B BUS MXing PIDS/Video source
            "aBusSelSrcBCH2",
            "aBusSelSrcBCH3",
            "aBusSelSrcBCH4",
            "aBusSelSrcBCH5",
            "aBusSelSrcBCH6",
            "aBusSelSrcBCH7",
            "aBusSelSrcBCH8"
    };


    public static final String[] AUD_ABUS_SEL_SRC_B_KEYS_I = {
            "aBusSelSrcBCH1_INFO",
            "aBusSelSrcBCH2_INFO",
            "aBusSelSrcBCH3_INFO",
            "aBusSelSrcBCH4_INFO",
            "aBusSelSrcBCH5_INFO",
            "aBusSelSrcBCH6_INFO",
            "aBusSelSrcBCH7_INFO",
            "aBusSelSrcBCH8_INFO"
    };


    public static final String[] AUD_CH_SEL_SRC_A_KEYS = {
            "aChSelSrcACH1", //A Channel selection Stereo Mode
            "aChSelSrcACH2",
            "aChSelSrcACH3",
            "aChSelSrcACH4",
            "aChSelSrcACH5",
            "aChSelSrcACH6",
            "aChSelSrcACH7",
            "aChSelSrcACH8"
    };

    public static final String[] AUD_CH_SEL_SRC_A_KEYS_I = {
            "aChSelSrcACH1_INFO",
            "aChSelSrcACH2_INFO",
            "aChSelSrcACH3_INFO",
            "aChSelSrcACH4_INFO",
            "aChSelSrcACH5_INFO",
            "aChSelSrcACH6_INFO",
            "aChSelSrcACH7_INFO",
            "aChSelSrcACH8_INFO"
    };


    public static final String[] AUD_CH_SEL_SRC_B_KEYS = {
            "aChSelSrcBCH1", //B Channel selection Stereo Mode
            "aChSelSrcBCH2",
            "aChSelSrcBCH3",
            "aChSelSrcBCH4",
            "aChSelSrcBCH5",
            "aChSelSrcBCH6",
            "aChSelSrcBCH7",
            "aChSelSrcBCH8"
    };


    public static final String[] AUD_CH_SEL_SRC_B_KEYS_I = {
            "aChSelSrcBCH1_INFO",
            "aChSelSrcBCH2_INFO",
            "aChSelSrcBCH3_INFO",
            "aChSelSrcBCH4_INFO",
            "aChSelSrcBCH5_INFO",
            "aChSelSrcBCH6_INFO",
            "aChSelSrcBCH7_INFO",
            "aChSelSrcBCH8_INFO"
    };


    public static final String[] AUD_LVL_SRC_A_KEYS = {
            "aLvlSrcACH1", //A Levels at A BUS
            "aLvlSrcACH2",
            "aLvlSrcACH3",
            "aLvlSrcACH4",
            "aLvlSrcACH5",
            "aLvlSrcACH6",
            "aLvlSrcACH7",
            "aLvlSrcACH8"
    };


    public static final String[] AUD_LVL_SRC_A_KEYS_I = {
            "aLvlSrcACH1_INFO",
            "aLvlSrcACH2_INFO",
            "aLvlSrcACH3_INFO",
            "aLvlSrcACH4_INFO",
            "aLvlSrcACH5_INFO",
            "aLvlSrcACH6_INFO",
            "aLvlSrcACH7_INFO",
            "aLvlSrcACH8_INFO"
    };


    public static final String[] AUD_LVL_SRC_B_KEYS = {
            "aLvlSrcBCH1", //B Levels at A BUS
            "aLvlSrcBCH2",
            "aLvlSrcBCH3",
            "aLvlSrcBCH4",
            "aLvlSrcBCH5",
            "aLvlSrcBCH6",
            "aLvlSrcBCH7",
            "aLvlSrcBCH8"
    };


    public static final String[] AUD_LVL_SRC_B_KEYS_I = {
            "aLvlSrcBCH1_INFO",
            "aLvlSrcBCH2_INFO",
            "aLvlSrcBCH3_INFO",
            "aLvlSrcBCH4_INFO",
            "aLvlSrcBCH5_INFO",
            "aLvlSrcBCH6_INFO",
            "aLvlSrcBCH7_INFO",
            "aLvlSrcBCH8_INFO"
    };


    /**
     * Case differs from the channel arrays above ("Ch" here, "CH" there). Java string comparison
     * is case-sensitive, so copy each literal exactly as it stands.
     */
    public static final String[] AUD_MUTE_MIX_KEYS = {
            "aMuteMixCh1", //Mute Mixer per Channel
            "aMuteMixCh2",
            "aMuteMixCh3",
            "aMuteMixCh4",
            "aMuteMixCh5",
            "aMuteMixCh6",
            "aMuteMixCh7",
            "aMuteMixCh8"
    };


    public static final String[] AUD_MUTE_MIX_KEYS_I = {
            "aMuteMixCh1_INFO",
            "aMuteMixCh2_INFO",
            "aMuteMixCh3_INFO",
            "aMuteMixCh4_INFO",
            "aMuteMixCh5_INFO",
            "aMuteMixCh6_INFO",
            "aMuteMixCh7_INFO",
            "aMuteMixCh8_INFO"
    };

    public static final String[] AUD_LEVEL_SUM_KEYS = {
            "aLvlSumCh1", //Level Summarized per Source
            "aLvlSumCh2",
            "aLvlSumCh3",
            "aLvlSumCh4",
            "aLvlSumCh5",
            "aLvlSumCh6",
            "aLvlSumCh7",
            "aLvlSumCh8"
    };


    public static final String[] AUD_LEVEL_SUM_KEYS_I = {
            "aLvlSumCh1_INFO",
            "aLvlSumCh2_INFO",
            "aLvlSumCh3_INFO",
            "aLvlSumCh4_INFO",
            "aLvlSumCh5_INFO",
            "aLvlSumCh6_INFO",
            "aLvlSumCh7_INFO",
            "aLvlSumCh8_INFO"
    };

    public static final String VID_HANC = "vHANC"; //Video HANC status
    public static final String VID_HANC_INFO = VID_HANC + _INFO; //Video HANC status


    public static final String AUD_TRACK_DELAY_1 = "aTrackDelayAES1"; //Audio Track Delay AES pair 1-2 (frames)
    public static final String AUD_TRACK_DELAY_1_INFO = AUD_TRACK_DELAY_1 + _INFO;

    // Read Control & Read Only - Input & Output Status
    public static final String INPUT_ERROR = "avErrorIn";      //Input Status (errors detected)

    public static final String RTSP_STRING_AUDIO = "rtspURL_Audio";
    public static final String RTSP_STRING_AUDIO_INFO = RTSP_STRING_AUDIO + _INFO;

    public static final String METER_ENABLED_1 = "aMeter_E_1";
    public static final String METER_ENABLED_1_INFO = METER_ENABLED_1 + _INFO;
    public static final String METER_ENABLED_2 = "aMeter_E_2";
    public static final String METER_ENABLED_2_INFO = METER_ENABLED_2 + _INFO;
    public static final String METER_ENABLED_3 = "aMeter_E_3";
    public static final String METER_ENABLED_3_INFO = METER_ENABLED_3 + _INFO;
    public static final String METER_ENABLED_4 = "aMeter_E_4";
    public static final String METER_ENABLED_4_INFO = METER_ENABLED_4 + _INFO;
    /**
     * Key for all meters at once. The per-meter keys are separate literals, not derived from this
     * one, so renaming it leaves "aMeter_E_1" to "aMeter_E_4" unchanged.
     */
    public static final String METER_ENABLED_ALL = "aMeter_E";

    /**
     * Built from the four constants above, so the array and the single names always hold the same
     * strings. There is no matching _INFO array; use METER_ENABLED_n_INFO for the companion keys.
     */
    public static final String[] METER_ENABLED = {
            METER_ENABLED_1,
            METER_ENABLED_2,
            METER_ENABLED_3,
            METER_ENABLED_4
    };

    /**
     * Four entries with no _INFO companions. Index i ends in i + 1, so index 0 is
     * "ALM_SDP_READY1".
     */
    public static final String[] ALM_SDP_READY = {
            "ALM_SDP_READY1",
            "ALM_SDP_READY2",
            "ALM_SDP_READY3",
            "ALM_SDP_READY4"
    };

    public static final String METER_FREQUENCY = "aMeter_freq";
    public static final String METER_FREQUENCY_INFO = METER_FREQUENCY + _INFO;

    public static final String[] AUDIO_CH_STATUS = {
            "aCh1St",
            "aCh2St",
            "aCh3St",
            "aCh4St",
            "aCh5St",
            "aCh6St",
            "aCh7St",
            "aCh8St"
    };


    /**
     * Named with _INFO rather than _I, but follows the same rule: entry i equals
     * AUDIO_CH_STATUS[i] + "_INFO".
     */
    public static final String[] AUDIO_CH_STATUS_INFO = {
            "aCh1St_INFO",
            "aCh2St_INFO",
            "aCh3St_INFO",
            "aCh4St_INFO",
            "aCh5St_INFO",
            "aCh6St_INFO",
            "aCh7St_INFO",
            "aCh8St_INFO"
    };


    public static final String[] OVRLOAD_PROC = {
            "aOvldCh1",
            "aOvldCh2",
            "aOvldCh3",
            "aOvldCh4",
            "aOvldCh5",
            "aOvldCh6",
            "aOvldCh7",
            "aOvldCh8"
    };


    /**
     * Same rule as AUDIO_CH_STATUS_INFO: entry i equals OVRLOAD_PROC[i] + "_INFO".
     */
    public static final String[] OVRLOAD_PROC_INFO = {
            "aOvldCh1_INFO",
            "aOvldCh2_INFO",
            "aOvldCh3_INFO",
            "aOvldCh4_INFO",
            "aOvldCh5_INFO",
            "aOvldCh6_INFO",
            "aOvldCh7_INFO",
            "aOvldCh8_INFO"
    };

    public static final String AUD_WORD_LEN_L_1 = "aWordLenOut1L"; //Audio Word Length for AOUT 1L
    public static final String AUD_WORD_LEN_L_1_INFO = AUD_WORD_LEN_L_1 + _INFO;

    public static final String CARD_SYSTEM_CONFIG = "dCardSystemConfig"; //System Configuration and Status
    public static final String CARD_SYSTEM_CONFIG_INFO = CARD_SYSTEM_CONFIG + _INFO; //System Configuration and Status

    public static final String ABUS_A1_PRSESENCE = "dAbusA1Pres"; //Enables Data on A BUS 1A
    public static final String ABUS_A1_PRSESENCE_INFO = ABUS_A1_PRSESENCE + _INFO;

    public static final String ABUS_A2_PRSESENCE = "dAbusA2Pres"; //A BUS 2A (will depend on the card)
    public static final String ABUS_A2_PRSESENCE_INFO = ABUS_A2_PRSESENCE + _INFO;

    public static final String CARD_SYSTEM_STATUS = "dCardSystemStatus"; //System Status
    public static final String CARD_SYSTEM_STATUS_INFO = CARD_SYSTEM_STATUS + _INFO; //System Status


    public static final String V_BIT = "dVBit"; //V-Bit Status
    public static final String V_BIT_INFO = V_BIT + _INFO; //V-Bit Status

    /**
     * The order fixes each profile's index. 0 is the current profile and n is user profile n, e.g.
     * index 3 holds USER3_PROFILE, with six entries in all.
     */
    public static final Integer[] PROFILES_LIST = new Integer[]{
            MTProfileData.CURRENT_PROFILE,
            MTProfileData.USER1_PROFILE,
            MTProfileData.USER2_PROFILE,
            MTProfileData.USER3_PROFILE,
            MTProfileData.USER4_PROFILE,
            MTProfileData.USER5_PROFILE};

}
