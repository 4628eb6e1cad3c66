/*
 * Declares string constants used as names: most come in pairs where the second is the first with
 * "_INFO" appended, and per-channel settings come as parallel arrays. In each array, index i holds
 * the name for channel or meter i+1. The constants of IP_SCOPE_KEYS, TAKE_CONTROL_KEYS,
 * ThumbnailKeys and LineScopeKeys are inherited alongside these. Each String constant here is a
 * compile-time constant, so its value is copied into every class that reads it when that class is
 * compiled, and a changed value needs those classes rebuilt. The arrays are built when the
 * interface is initialized.
 */
package com.briberia.icontrol.densite.interfaces;

public interface ADC1101_0074Interface extends IP_SCOPE_KEYS, TAKE_CONTROL_KEYS, ThumbnailKeys, LineScopeKeys {

    /**
     * Shared suffix for the companion names. Because both parts are constants, X + _INFO is itself
     * a compile-time constant; for example, INPUT_STATUS_INFO evaluates to "avStatusIn_INFO".
     */
    public static final String _INFO = "_INFO";

    public static final String REAR_TYPE = "dRearType";

    public static final String INPUT_STATUS = "avStatusIn";
    public static final String INPUT_STATUS_INFO = INPUT_STATUS + _INFO;

    public static final String VID_FORMAT_ENCODER_FORCED = "vFormatEncoderForced";
    public static final String VID_FORMAT_ENCODER_FORCED_INFO = VID_FORMAT_ENCODER_FORCED + _INFO;

    public static final String VID_FORMAT_INPUT = "vFormatIn";
    public static final String VID_FORMAT_INPUT_INFO = VID_FORMAT_INPUT + _INFO;

    public static final String VID_SETUP = "vSetup";
    public static final String VID_SETUP_INFO = VID_SETUP + _INFO;

    public static final String TEST_STATUS = "avTestStatus";
    public static final String TEST_STATUS_INFO = TEST_STATUS + _INFO;

    /**
     * VID_LINE_21 holds the same string as CLOSED_CAPTION further down, so either constant names
     * the same entry. The two cannot both appear as case labels in one switch, since they would be
     * duplicate labels.
     */
    public static final String VID_LINE_21 = "vCC";
    public static final String VID_LINE_21_INFO = VID_LINE_21 + _INFO;

    public static final String VID_TEST = "vTest";
    public static final String VID_TEST_INFO = VID_TEST + _INFO;

    public static final String RCP_LINE_SELECT = "dRCP_LineSelect";
    public static final String RCP_LINE_SELECT_INFO = RCP_LINE_SELECT + _INFO;

    public static final String VID_VBLANK_MODE = "vVBlankMode";
    public static final String VID_VBLANK_MODE_INFO = VID_VBLANK_MODE + _INFO;

    public static final String RCP_VBI_LINE_VAL = "vRcpVBI_Val";
    public static final String RCP_VBI_LINE_VAL_INFO = RCP_VBI_LINE_VAL + _INFO;

    /**
     * Unlike most of its neighbours, VBI_LINE_DATA has no _INFO companion declared in this
     * interface.
     */
    public static final String VBI_LINE_DATA = "vVbiLineData";

    public static final String SERIAL_NUMBER = "serialNumber";
    public static final String SERIAL_NUMBER_INFO = SERIAL_NUMBER + _INFO;

    /**
     * Spelled out as a literal because no base constant for it is declared here; its value is the
     * same as "dScopeStatus" + _INFO.
     */
    public static final String IP_SCOPE_STATUS_INFO = "dScopeStatus_INFO";

    public static final String FREEZE_TYPE = "vFrzType";
    public static final String FREEZE_TYPE_INFO = FREEZE_TYPE + _INFO;

    public static final String LOCAL_CONFIG = "dLocalConfig";
    public static final String LOCAL_CONFIG_INFO = LOCAL_CONFIG + _INFO;
    public static final String LOAD_FACTORY = "dLoadFactory";
    public static final String LOAD_FACTORY_INFO = LOAD_FACTORY + _INFO;
    public static final String USER_MODE = "dUserMode";
    public static final String USER_MODE_INFO = USER_MODE + _INFO;

    public static final String SAVE_CONFIG = "dSaveConfig";
    public static final String LOAD_CONFIG = "dLoadConfig";

    public static final String SAVE_CONFIG_INFO = SAVE_CONFIG + _INFO;
    public static final String LOAD_CONFIG_INFO = LOAD_CONFIG + _INFO;

    /*******************************************************************************************
     * SCOPE THUMBNAIL PROPERTIES
     */
    public static final String THUMBNAIL_E_INFO = "vThumb_M_INFO";
    /**
     * The thumbnail INFO names are literals rather than being built from a base constant with
     * _INFO, so changing any other constant never changes them.
     */
    public static final String THUMBNAIL_F_INFO = "vThumb_F_INFO";
    public static final String THUMBNAIL_Q_INFO = "vThumb_Q_INFO";
    public static final String THUMBNAIL_R_INFO = "vThumb_R_INFO";
    public static final String RTSP_STRING_THUMBNAIL_INFO = "rtspURL_Thumb_INFO";

    /*******************************************************************************************
     * SCOPE LINE GRABBER PROPERTIES
     */
    public static final String LINE_GRABBER_LINE_INFO = "vLineGrabberLine_INFO";
    /**
     * Like the thumbnail group, the line grabber INFO names are full literals with no base
     * constants in this interface.
     */
    public static final String LINE_GRABBER_RATE_INFO = "vLineGrabberRate_INFO";
    public static final String LINE_GRABBER_ENABLE_INFO = "vLineGrabberEnable_INFO";
    public static final String RTSP_STRING_LINE_GRABBER_INFO = "rtspURL_LineGrabber_INFO";

    /*******************************************************************************************
     * AUDIO PROPERTIES
     */

    public static final String AUD_GRP_TO_MUX_1 = "aGrpToMux1";
    /**
     * The _INFO companions for the two mux names follow separately below, built from these
     * constants.
     */
    public static final String AUD_GRP_TO_MUX_2 = "aGrpToMux2";

    public static final String AUD_GRP_TO_MUX_1_INFO = AUD_GRP_TO_MUX_1 + _INFO;
    public static final String AUD_GRP_TO_MUX_2_INFO = AUD_GRP_TO_MUX_2 + _INFO;

    public static final String VID_CALIBRATION = "vCalibration";

    public static final String LENGTH_UNIT = "dLenUnit";
    public static final String LENGTH = "dLen";

    public static final String LENGTH_UNIT_INFO = LENGTH_UNIT + _INFO;
    public static final String LENGTH_INFO = LENGTH + _INFO;

    /**
     * Four entries: index 0 to 3 name "aTestAES1" to "aTestAES4". The first two strings equal
     * AUD_TEST_1 and AUD_TEST_2 in ADC1721_0015Interface.
     */
    public static final String[] AUDIO_TEST_KEYS = {"aTestAES1", "aTestAES2", "aTestAES3"
        , "aTestAES4"};

    /**
     * Parallel to AUDIO_TEST_KEYS: entry i is AUDIO_TEST_KEYS[i] + _INFO. Both arrays must keep
     * the same length and order when either is edited, or code that pairs them by index will
     * mismatch names.
     */
    public static final String[] AUDIO_TEST_KEYS_I = {"aTestAES1" + _INFO, "aTestAES2" + _INFO
        , "aTestAES3" + _INFO, "aTestAES4" + _INFO};

    /**
     * Eight entries from "aOpModeCH1" at index 0 to "aOpModeCH8" at index 7, so a zero-based loop
     * visits channels 1 to 8 in order. The same layout holds for each of the channel arrays below.
     */
    public static final String[] AUD_OP_MODE_KEYS = {"aOpModeCH1", "aOpModeCH2", "aOpModeCH3"
        , "aOpModeCH4", "aOpModeCH5", "aOpModeCH6", "aOpModeCH7", "aOpModeCH8"};

    /**
     * Entry i equals AUD_OP_MODE_KEYS[i] + _INFO, with the same length of eight.
     */
    public static final String[] AUD_OP_MODE_KEYS_I = {"aOpModeCH1" + _INFO, "aOpModeCH2" + _INFO
        , "aOpModeCH3" + _INFO, "aOpModeCH4" + _INFO, "aOpModeCH5" + _INFO, "aOpModeCH6" + _INFO
        , "aOpModeCH7" + _INFO, "aOpModeCH8" + _INFO};

    /**
     * The A and B variants of each channel setting are separate arrays of eight; the _I arrays
     * after each one follow the same index-to-channel rule.
     */
    public static final String[] AUD_ABUS_SEL_SRC_A_KEYS = {"aBusSelSrcACH1", "aBusSelSrcACH2"
        , "aBusSelSrcACH3", "aBusSelSrcACH4", "aBusSelSrcACH5", "aBusSelSrcACH6", "aBusSelSrcACH7"
        , "aBusSelSrcACH8"};

    public static final String[] AUD_ABUS_SEL_SRC_A_KEYS_I = {"aBusSelSrcACH1" + _INFO
        , "aBusSelSrcACH2" + _INFO, "aBusSelSrcACH3" + _INFO, "aBusSelSrcACH4" + _INFO
        , "aBusSelSrcACH5" + _INFO, "aBusSelSrcACH6" + _INFO, "aBusSelSrcACH7" + _INFO
        , "aBusSelSrcACH8" + _INFO};

    public static final String[] AUD_ABUS_SEL_SRC_B_KEYS = {"aBusSelSrcBCH1", "aBusSelSrcBCH2"
        , "aBusSelSrcBCH3", "aBusSelSrcBCH4", "aBusSelSrcBCH5", "aBusSelSrcBCH6", "aBusSelSrcBCH7"
        , "aBusSelSrcBCH8"};

    public static final String[] AUD_ABUS_SEL_SRC_B_KEYS_I = {"aBusSelSrcBCH1" + _INFO
        , "aBusSelSrcBCH2" + _INFO, "aBusSelSrcBCH3" + _INFO, "aBusSelSrcBCH4" + _INFO
        , "aBusSelSrcBCH5" + _INFO, "aBusSelSrcBCH6" + _INFO, "aBusSelSrcBCH7" + _INFO
        , "aBusSelSrcBCH8" + _INFO};

    public static final String[] AUD_CH_SEL_SRC_A_KEYS = {"aChSelSrcACH1", "aChSelSrcACH2", "aChSelSrcACH3"
        , "aChSelSrcACH4", "aChSelSrcACH5", "aChSelSrcACH6", "aChSelSrcACH7", "aChSelSrcACH8"};

    public static final String[] AUD_CH_SEL_SRC_A_KEYS_I = {"aChSelSrcACH1" + _INFO
        , "aChSelSrcACH2" + _INFO, "aChSelSrcACH3" + _INFO, "aChSelSrcACH4" + _INFO
        , "aChSelSrcACH5" + _INFO, "aChSelSrcACH6" + _INFO, "aChSelSrcACH7" + _INFO
        , "aChSelSrcACH8" + _INFO};

    public static final String[] AUD_CH_SEL_SRC_B_KEYS = {"aChSelSrcBCH1", "aChSelSrcBCH2", "aChSelSrcBCH3"
        , "aChSelSrcBCH4", "aChSelSrcBCH5", "aChSelSrcBCH6", "aChSelSrcBCH7", "aChSelSrcBCH8"};

    public static final String[] AUD_CH_SEL_SRC_B_KEYS_I = {"aChSelSrcBCH1" + _INFO
        , "aChSelSrcBCH2" + _INFO, "aChSelSrcBCH3" + _INFO, "aChSelSrcBCH4" + _INFO
        , "aChSelSrcBCH5" + _INFO, "aChSelSrcBCH6" + _INFO, "aChSelSrcBCH7" + _INFO
        , "aChSelSrcBCH8" + _INFO};

    public static final String[] AUD_LVL_SRC_A_KEYS = {"aLvlSrcACH1", "aLvlSrcACH2", "aLvlSrcACH3"
        , "aLvlSrcACH4", "aLvlSrcACH5", "aLvlSrcACH6", "aLvlSrcACH7", "aLvlSrcACH8"};

    public static final String[] AUD_LVL_SRC_A_KEYS_I = {"aLvlSrcACH1" + _INFO, "aLvlSrcACH2" + _INFO
        , "aLvlSrcACH3" + _INFO, "aLvlSrcACH4" + _INFO, "aLvlSrcACH5" + _INFO, "aLvlSrcACH6" + _INFO
        , "aLvlSrcACH7" + _INFO, "aLvlSrcACH8" + _INFO};

    public static final String[] AUD_LVL_SRC_B_KEYS = {"aLvlSrcBCH1", "aLvlSrcBCH2", "aLvlSrcBCH3"
        , "aLvlSrcBCH4", "aLvlSrcBCH5", "aLvlSrcBCH6", "aLvlSrcBCH7", "aLvlSrcBCH8"};

    public static final String[] AUD_LVL_SRC_B_KEYS_I = {"aLvlSrcBCH1" + _INFO, "aLvlSrcBCH2" + _INFO
        , "aLvlSrcBCH3" + _INFO, "aLvlSrcBCH4" + _INFO, "aLvlSrcBCH5" + _INFO, "aLvlSrcBCH6" + _INFO
        , "aLvlSrcBCH7" + _INFO, "aLvlSrcBCH8" + _INFO};

    /**
     * These names use "Ch" where the arrays above use "CH". String equality is case-sensitive, so
     * the exact spelling is what must be matched.
     */
    public static final String[] AUD_MUTE_MIX_KEYS = {"aMuteMixCh1", "aMuteMixCh2", "aMuteMixCh3"
        , "aMuteMixCh4", "aMuteMixCh5", "aMuteMixCh6", "aMuteMixCh7", "aMuteMixCh8"};

    public static final String[] AUD_MUTE_MIX_KEYS_I = {"aMuteMixCh1" + _INFO, "aMuteMixCh2" + _INFO
        , "aMuteMixCh3" + _INFO, "aMuteMixCh4" + _INFO, "aMuteMixCh5" + _INFO, "aMuteMixCh6" + _INFO
        , "aMuteMixCh7" + _INFO, "aMuteMixCh8" + _INFO};

    /**
     * Also spelled with "Ch"; AUD_LEVEL_SUM_KEYS_I keeps the same order, with _INFO appended to
     * each entry.
     */
    public static final String[] AUD_LEVEL_SUM_KEYS = {"aLvlSumCh1", "aLvlSumCh2", "aLvlSumCh3"
        , "aLvlSumCh4", "aLvlSumCh5", "aLvlSumCh6", "aLvlSumCh7", "aLvlSumCh8"};

    public static final String[] AUD_LEVEL_SUM_KEYS_I = {"aLvlSumCh1" + _INFO, "aLvlSumCh2" + _INFO
        , "aLvlSumCh3" + _INFO, "aLvlSumCh4" + _INFO, "aLvlSumCh5" + _INFO, "aLvlSumCh6" + _INFO
        , "aLvlSumCh7" + _INFO, "aLvlSumCh8" + _INFO};

    /**
     * Declared without an _INFO companion.
     */
    public static final String INPUT_ERROR = "avErrorIn";

    /*******************************************************************************************
     * VID_PROCESSING PROPERTIES
     */

    public static final String VID_PEDESTAL = "vPedestal";
    public static final String VID_PEDESTAL_INFO = VID_PEDESTAL + _INFO;

    public static final String VID_WSS_CC = "vWssCC";
    public static final String VID_WSS_CC_INFO = VID_WSS_CC + _INFO;

    /**
     * Same string as VID_LINE_21 ("vCC"), so CLOSED_CAPTION_INFO and VID_LINE_21_INFO are also
     * equal.
     */
    public static final String CLOSED_CAPTION = "vCC";
    public static final String CLOSED_CAPTION_INFO = CLOSED_CAPTION + _INFO;

    public static final String VID_WSS_OUTPUT = "vWSSModeOut";
    public static final String VID_WSS_OUTPUT_INFO = VID_WSS_OUTPUT + _INFO;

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
     * Gathers the four per-meter names in order: METER_ENABLED[0] is "aMeter_E_1" and
     * METER_ENABLED[3] is "aMeter_E_4". Their _INFO companions are not gathered into an array.
     */
    public static final String[] METER_ENABLED = new String[]{METER_ENABLED_1,
        METER_ENABLED_2, METER_ENABLED_3, METER_ENABLED_4};

    /**
     * Shares the stem of the four per-meter names but is a distinct string, equal to none of them.
     */
    public static final String METER_ENABLED_ALL = "aMeter_E";

    /**
     * Four literal names, with index 0 to 3 for suffixes 1 to 4. They have no _INFO forms and are
     * not derived from METER_ENABLED.
     */
    public static final String[] ALM_SDP_READY = new String[]{"ALM_SDP_READY1",
        "ALM_SDP_READY2", "ALM_SDP_READY3", "ALM_SDP_READY4"};

    public static final String METER_FREQUENCY = "aMeter_freq";
    public static final String METER_FREQUENCY_INFO = METER_FREQUENCY + _INFO;

    public static final String CARD_SYSTEM_CONFIG = "dCardSystemConfig";
    public static final String CARD_SYSTEM_CONFIG_INFO = CARD_SYSTEM_CONFIG + _INFO;

    /**
     * The two presence names differ only in the digit after "A". Each has its own _INFO companion.
     */
    public static final String ABUS_A1_PRSESENCE = "dAbusA1Pres";
    public static final String ABUS_A1_PRSESENCE_INFO = ABUS_A1_PRSESENCE + _INFO;

    public static final String ABUS_A2_PRSESENCE = "dAbusA2Pres";
    public static final String ABUS_A2_PRSESENCE_INFO = ABUS_A2_PRSESENCE + _INFO;

    public static final String CARD_SYSTEM_STATUS = "dCardSystemStatus";
    public static final String CARD_SYSTEM_STATUS_INFO = CARD_SYSTEM_STATUS + _INFO;

}
