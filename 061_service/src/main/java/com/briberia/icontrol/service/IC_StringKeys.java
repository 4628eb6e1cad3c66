package com.briberia.icontrol.service;

/**
 * String key constants for audio and video settings.
 */
public abstract class IC_StringKeys {

    /**
     * These are compile-time constants, so Java copies each value into every class that reads it.
     * After changing a value, recompile all users, or they keep using the old key. Audio keys
     * start with "a". The digits in these lock names and values are two consecutive numbers, from
     * 19 and 20 up to 31 and 32, stepping by two.
     */
    public static final String AUD_LOCK_1920 = "aLock1920";
    public static final String AUD_LOCK_2122 = "aLock2122";
    public static final String AUD_LOCK_2324 = "aLock2324";
    public static final String AUD_LOCK_2526 = "aLock2526";
    public static final String AUD_LOCK_2728 = "aLock2728";
    public static final String AUD_LOCK_2930 = "aLock2930";
    public static final String AUD_LOCK_3132 = "aLock3132";

    /**
     * The _V ending appears only in the Java names. The key values end in 1, 2 or All.
     */
    public static final String AUD_LOCK_OUT_1_V = "aLockOut1";
    public static final String AUD_LOCK_OUT_2_V = "aLockOut2";
    public static final String AUD_LOCK_OUT_ALL_V = "aLockOutAll";
    public static final String AUD_LOCK_TYPE_V = "aLockType";

    public static final String AUD_LOCK_MONIT_1 = "aLockMonit1";
    public static final String AUD_LOCK_MONIT_2 = "aLockMonit2";

    public static final String AUD_SEL_AES_1 = "aSelectAES1";
    public static final String AUD_SEL_AES_2 = "aSelectAES2";

    public static final String AUD_SYNC_AES_1 = "aSyncAES1";
    public static final String AUD_SYNC_AES_2 = "aSyncAES2";

    /**
     * The values add "OutAES", so search data by the value, such as "aSampleRateOutAES1", not by
     * the field name.
     */
    public static final String AUD_SAMPLE_RATE_1 = "aSampleRateOutAES1";
    public static final String AUD_SAMPLE_RATE_2 = "aSampleRateOutAES2";


    public static final String AUD_MAX_DELAY_1 = "aMaxDelay1";
    public static final String AUD_MAX_DELAY_2 = "aMaxDelay2";


    public static final String AUD_DUAL_STEREO_MODE_1 = "aDualStereoMode1";
    public static final String AUD_DUAL_STEREO_MODE_2 = "aDualStereoMode2";


    public static final String AUD_SEL_CHAN_AES_1 = "aChSelectionAES1";
    public static final String AUD_SEL_CHAN_AES_2 = "aChSelectionAES2";

    public static final String AUD_OUTPUT_ERROR_1 = "aErrorOutAES1";
    public static final String AUD_OUTPUT_ERROR_2 = "aErrorOutAES2";

    /**
     * These threshold keys carry no channel suffix. The per-channel keys below use the same base
     * plus "_CH" and the number.
     */
    public static final String AUD_NO_SIGNAL_THRESHOLD = "aNoSignalThreshold";
    public static final String AUD_OVLD_THRESHOLD = "aOvldThreshold";
    public static final String AUD_NO_SIGNAL_THRESHOLD_INFO = "aNoSignalThreshold_INFO";
    /**
     * Per-channel keys follow "aNoSignalThreshold_CH" + n for n from 1 to 32. They are numbered
     * from 1 without zero padding, so channel 10 is "aNoSignalThreshold_CH10". In string order,
     * CH10 sorts between CH1 and CH2.
     */
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH1 = "aNoSignalThreshold_CH1";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH2 = "aNoSignalThreshold_CH2";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH3 = "aNoSignalThreshold_CH3";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH4 = "aNoSignalThreshold_CH4";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH5 = "aNoSignalThreshold_CH5";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH6 = "aNoSignalThreshold_CH6";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH7 = "aNoSignalThreshold_CH7";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH8 = "aNoSignalThreshold_CH8";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH9 = "aNoSignalThreshold_CH9";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH10 = "aNoSignalThreshold_CH10";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH11 = "aNoSignalThreshold_CH11";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH12 = "aNoSignalThreshold_CH12";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH13 = "aNoSignalThreshold_CH13";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH14 = "aNoSignalThreshold_CH14";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH15 = "aNoSignalThreshold_CH15";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH16 = "aNoSignalThreshold_CH16";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH17 = "aNoSignalThreshold_CH17";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH18 = "aNoSignalThreshold_CH18";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH19 = "aNoSignalThreshold_CH19";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH20 = "aNoSignalThreshold_CH20";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH21 = "aNoSignalThreshold_CH21";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH22 = "aNoSignalThreshold_CH22";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH23 = "aNoSignalThreshold_CH23";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH24 = "aNoSignalThreshold_CH24";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH25 = "aNoSignalThreshold_CH25";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH26 = "aNoSignalThreshold_CH26";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH27 = "aNoSignalThreshold_CH27";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH28 = "aNoSignalThreshold_CH28";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH29 = "aNoSignalThreshold_CH29";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH30 = "aNoSignalThreshold_CH30";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH31 = "aNoSignalThreshold_CH31";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH32 = "aNoSignalThreshold_CH32";
    /**
     * Each INFO key is its channel key with "_INFO" appended, so "aNoSignalThreshold_CH7" becomes
     * "aNoSignalThreshold_CH7_INFO". A key built by concatenation must add the suffix after the
     * channel number, not before it.
     */
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH1_INFO = "aNoSignalThreshold_CH1_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH2_INFO = "aNoSignalThreshold_CH2_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH3_INFO = "aNoSignalThreshold_CH3_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH4_INFO = "aNoSignalThreshold_CH4_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH5_INFO = "aNoSignalThreshold_CH5_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH6_INFO = "aNoSignalThreshold_CH6_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH7_INFO = "aNoSignalThreshold_CH7_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH8_INFO = "aNoSignalThreshold_CH8_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH9_INFO = "aNoSignalThreshold_CH9_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH10_INFO = "aNoSignalThreshold_CH10_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH11_INFO = "aNoSignalThreshold_CH11_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH12_INFO = "aNoSignalThreshold_CH12_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH13_INFO = "aNoSignalThreshold_CH13_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH14_INFO = "aNoSignalThreshold_CH14_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH15_INFO = "aNoSignalThreshold_CH15_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH16_INFO = "aNoSignalThreshold_CH16_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH17_INFO = "aNoSignalThreshold_CH17_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH18_INFO = "aNoSignalThreshold_CH18_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH19_INFO = "aNoSignalThreshold_CH19_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH20_INFO = "aNoSignalThreshold_CH20_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH21_INFO = "aNoSignalThreshold_CH21_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH22_INFO = "aNoSignalThreshold_CH22_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH23_INFO = "aNoSignalThreshold_CH23_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH24_INFO = "aNoSignalThreshold_CH24_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH25_INFO = "aNoSignalThreshold_CH25_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH26_INFO = "aNoSignalThreshold_CH26_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH27_INFO = "aNoSignalThreshold_CH27_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH28_INFO = "aNoSignalThreshold_CH28_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH29_INFO = "aNoSignalThreshold_CH29_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH30_INFO = "aNoSignalThreshold_CH30_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH31_INFO = "aNoSignalThreshold_CH31_INFO";
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH32_INFO = "aNoSignalThreshold_CH32_INFO";

    public static final String AUD_GROUP_PAIR = "aGrpPair";
    public static final String AUD_GROUP = "aGrp";
    public static final String AUD_AES = "aAES";

    // VIDEO
    public static final String VID_LUMA = "vLuma";
    public static final String VID_LUMA_INFO = "vLuma_INFO";
    public static final String VID_CHROMA = "vChroma";
    /**
     * Video per-channel keys use "Ch" with no underscore, unlike the audio "_CH" keys, as in
     * "vChromaCh3". Channels run from 1 to 4.
     */
    public static final String VID_CHROMA_CH1 = "vChromaCh1";
    public static final String VID_CHROMA_CH2 = "vChromaCh2";
    public static final String VID_CHROMA_CH3 = "vChromaCh3";
    public static final String VID_CHROMA_CH4 = "vChromaCh4";
    public static final String VID_CHROMA_INFO = "vChroma_INFO";
    public static final String VID_HUE = "vHue";
    public static final String VID_HUE_INFO = "vHue_INFO";

    public static final String VID_Y_GAIN = "vYGain";
    public static final String VID_Y_GAIN_INFO = "vYGain_INFO";
    public static final String VID_Y_OFFSET = "vYOffset";
    public static final String VID_Y_OFFSET_INFO = "vYGain_INFO";

    public static final String VID_CB_Gain = "vCbGain";
    /**
     * Both names hold the same constant expression, so code using either one reads and writes the
     * single key "vCbGain". Change only the literal in VID_CB_Gain and both names follow.
     */
    public static final String VID_CB_GAIN = VID_CB_Gain;
    public static final String VID_CB_GAIN_INFO = "vCbGain_INFO";
    public static final String VID_CB_OFFSET = "vCbOffset";
    public static final String VID_CB_OFFSET_INFO = "vCbOffset_INFO";

    public static final String VID_CR_Gain = "vCrGain";
    /**
     * Same alias pattern: both names share "vCrGain", and the literal lives in VID_CR_Gain.
     */
    public static final String VID_CR_GAIN = VID_CR_Gain;
    public static final String VID_CR_GAIN_INFO = "vCrGain_INFO";
    public static final String VID_CR_OFFSET = "vCrOffset";
    public static final String VID_CR_OFFSET_INFO = "vCrOffset_INFO";

    public static final String VID_CHROMA_GAIN = "vCromaGain";

    public static final String Y_COLOR = "vColorY";
    public static final String CB_COLOR = "vColorCb";
    public static final String CR_COLOR = "vColorCr";

    public static final String VID_SETUP = "vSetup";
    public static final String VID_SETUP_INFO = "vSetup_INFO";
    /**
     * Channel keys 1 to 4, built as "vSetupCh" + n.
     */
    public static final String VID_SETUP_CH1 = "vSetupCh1";
    public static final String VID_SETUP_CH2 = "vSetupCh2";
    public static final String VID_SETUP_CH3 = "vSetupCh3";
    public static final String VID_SETUP_CH4 = "vSetupCh4";
    public static final String VID_SETUP_COMPOSITE = "vSetupComposite";
    public static final String VID_SETUP_COMPOSITE_IN = "vSetupCompositeIn";
    public static final String VID_SETUP_COMPOSITE_OUT = "vSetupCompositeOut";

    public static final String VID_GAIN = "vGain";
    public static final String VID_KEY_COMP_GAIN = "vKeyCompGain";
    public static final String VID_GAIN_R = "vGainR";
    public static final String VID_GAIN_G = "vGainG";
    public static final String VID_GAIN_B = "vGainB";

    public static final String VID_OFFSET = "vOffset";
    public static final String VID_KEY_COMP_OFFSET = "vKeyCompOffset";
    public static final String VID_OFFSET_R = "vOffsetR";
    public static final String VID_OFFSET_R_INFO = "vOffsetR_INFO";
    public static final String VID_OFFSET_G = "vOffsetG";
    public static final String VID_OFFSET_G_INFO = "vOffsetG_INFO";
    public static final String VID_OFFSET_B = "vOffsetB";
    public static final String VID_OFFSET_B_INFO = "vOffsetB_INFO";

    public static final String VID_CC = "vCC";

    // ANC
    public static final String ANC_CC = "dAncCC";
    /**
     * ANC values start with "d" rather than "v".
     */
    public static final String CC_PRESENCE = "dCCPresence";
    public static final String CC_ENABLE = "dCCEnable";
    public static final String CC_WSS_OUT = "dCCWSSOut";
    public static final String CC_PRESENCE_INFO = "dCCPresence_INFO";

    /**
     * Values return to the "v" prefix here, even though these follow the ANC keys that start with
     * "d".
     */
    public static final String VID_EQUALIZ_FORMAT = "vEqFrmt";
    public static final String VID_EQUALIZ_CONTROL = "vEqCtrl";

    public static final String VID_ERROR = "vError";
    public static final String VID_ERROR_422 = "vERROR_422";

    public static final String VID_DATA_STRUCT_IN = "vF4224";

    public static final String VID_ERROR_TIMING = "vErrorTiming";
    public static final String VID_ERROR_CALIB_OFFSET_G = "vErrorCalibOffsetG";
    public static final String VID_ERROR_CALIB_OFFSET_B = "vErrorCalibOffsetB";
    public static final String VID_ERROR_CALIB_OFFSET_R = "vErrorCalibOffsetR";
    public static final String VID_ERROR_CALIB_GAIN_G = "vErrorCalibGainG";
    public static final String VID_ERROR_CALIB_GAIN_B = "vErrorCalibGainB";
    public static final String VID_ERROR_CALIB_GAIN_R = "vErrorCalibGainR";

    public static final String VID_PRESENCE = "vPresIn";
    public static final String VID_PRESENCE_1 = "vPresIn1";
    public static final String VID_PRESENCE_2 = "vPresIn2";

    public static final String VID_CALIBRATION_STATUS = "vCalibStatus";
    /**
     * Holds the same value as VID_CC, "vCC", so both names address one key. Changing either
     * literal alone would split them into two keys.
     */
    public static final String VID_LINE_21 = "vCC";

    public static final String VID_DECODING_FILTER = "vDecodingFilter";
    public static final String VID_TRUE_PAL_FILTER = "vTruePalFilter";
    public static final String VID_CHROMA_LP_FILTER = "vChromaLPFilter";

    public static final String VID_CENTERING_COARSE = "vCenteringCoarse";
    public static final String VID_CENTERING_FINE = "vCenteringFine";
    public static final String VID_LOCK_GAIN = "vLockGain";

    public static final String VID_LUMA_CHROMA = "vLockLumaChroma";
    /**
     * Alias of VID_LUMA_CHROMA. The shared value is "vLockLumaChroma", so both names carry the
     * "Lock" key.
     */
    public static final String VID_LOCK_LUMA_CHROMA = VID_LUMA_CHROMA;
    public static final String VID_CORING_ENABLE_LUMA = "vCoringEnLuma";
    public static final String VID_CORING_LUMA_THRESHOLD = "vCoringLumaThres";
    public static final String VID_CORING_ENABLE_CHROMA = "vCoringEnChroma";
    public static final String VID_CORING_CHROMA_THRESHOLD = "vCoringChromaThres";
    public static final String VID_CHROMA_KILL_THRESHOLD = "vChromaKillThres";

    public static final String VID_SYNC_G = "vSyncG";
    public static final String VID_SYNC_Gain = "vSyncGain";
    public static final String VID_DETECTION_FORMAT_INPUT = "vDetectFrmtIn";
    public static final String VID_BLACK_AND_WHITE = "vBlackAndWhite";
    public static final String VID_BLACK_CONTROL = "vBlackCtrl";
    public static final String VID_BW_INPUT = "vBWInput";
    public static final String VID_FORMAT_INPUT = "vFormatIn";
    /**
     * Per-channel input formats 1 to 4, following the "vFormatInCh" + n pattern.
     */
    public static final String VID_FORMAT_INPUT_CH1 = "vFormatInCh1";
    public static final String VID_FORMAT_INPUT_CH2 = "vFormatInCh2";
    public static final String VID_FORMAT_INPUT_CH3 = "vFormatInCh3";
    public static final String VID_FORMAT_INPUT_CH4 = "vFormatInCh4";
    public static final String VID_FORMAT_ENCODER = "vFormatEncoder";
    /**
     * Per-channel encoder formats 1 to 4, built as "vFormatEncoderCh" + n.
     */
    public static final String VID_FORMAT_ENCODER_CH1 = "vFormatEncoderCh1";
    public static final String VID_FORMAT_ENCODER_CH2 = "vFormatEncoderCh2";
    public static final String VID_FORMAT_ENCODER_CH3 = "vFormatEncoderCh3";
    public static final String VID_FORMAT_ENCODER_CH4 = "vFormatEncoderCh4";
    public static final String VID_FORMAT_HD = "vFormatHD";
    public static final String VID_FORMAT_ENCODER_FORCED = "vFormatEncoderForced";
    public static final String VID_FORMAT_ANALOG_INPUT = "vAnalogFormatIn";
    public static final String VID_FORMAT_INPUT_INFO = "vFormatIn_INFO";
    public static final String VID_FORMAT_TYPE_IN = "vFormatTypeIn";
    public static final String VID_FORMAT_TYPE_OUT = "vFormatTypeOut";
    public static final String VID_SELECT_TYPE_INPUT = "vSelectTypeIn";

    public static final String VID_COMPOSITE_FORMAT_OUTPUT = "vCompositeFormatOut";
    public static final String VID_COMPOSITE_FORMAT_INPUT = "vCompositeFormatIn";
    public static final String VID_LINE_SYNC_MODE = "vLineSyncMode";
    public static final String VID_LINE_SYNC_MODE_INFO = "vLineSyncMode_INFO";
    public static final String VID_LINES_AFFECTED = "vLinesAffected";
    public static final String VID_BLACK_MODE = "vBlackMode";
    public static final String VID_BLACK_TYPE = "vBlackType";
    public static final String VID_COLOR_FRAMING = "vColorFraming";
    public static final String VID_COLOR_FRAMING_TYPE = "vColorFramingType";
    public static final String VID_TEST = "vTest";
    public static final String VID_TEST_CH1 = "vTestCh1";
    public static final String VID_TEST_CH2 = "vTestCh2";
    public static final String VID_TEST_CH3 = "vTestCh3";
    public static final String VID_TEST_CH4 = "vTestCh4";
    public static final String VID_TEST_ENABLE = "vTest";
    /**
     * Per-channel enable keys use "vTestEnCh" + n. This is a different base from the VID_TEST_CH
     * keys, which use "vTestCh" + n, so key-building code needs both bases.
     */
    public static final String VID_TEST_ENABLE_CH1 = "vTestEnCh1";
    public static final String VID_TEST_ENABLE_CH2 = "vTestEnCh2";
    public static final String VID_TEST_ENABLE_CH3 = "vTestEnCh3";
    public static final String VID_TEST_ENABLE_CH4 = "vTestEnCh4";
    public static final String VID_STATUS = "vStatus";
    public static final String VID_TEST_MODE = "vTestMode";

    public static final String VID_HORIZ_BLANKING = "vHBlanking";
    public static final String VID_HORIZ_TIMIG = "vHTiming";
    public static final String VID_VERT_TIMING = "vVTiming";
    public static final String VID_PHASE_HORIZ = "vHorizPhase";
    /**
     * Each timing INFO key repeats its base value plus "_INFO", as in "vHTiming" and
     * "vHTiming_INFO".
     */
    public static final String VID_HORIZ_TIMIG_INFO = "vHTiming_INFO";
    public static final String VID_VERT_TIMING_INFO = "vVTiming_INFO";
    public static final String VID_PHASE_HORIZ_INFO = "vHorizPhase_INFO";
    public static final String VID_PHASE_SUBCARRIER = "vSCPhase";
    public static final String VID_VERT_BLANKING = "vVBlanking";
    public static final String VID_FINE_TIMING = "vFineTiming";
    public static final String VID_SCH_TIMING = "vSCHTiming";

    public static final String VID_VBI_BLANK_ENABLED = "vVbiBlankEnabled";
    public static final String VID_VBI_SETUP = "vVbiSetup";

    public static final String VID_VANC_BLANK = "vVancBlank";
    public static final String VID_VANC_SETUP = "vVancSetup";

    public static final String VID_VPROC_VBLANK = "vVprocVBlank";
    public static final String VID_VBLANK_MODE = "vVBlankMode";

    public static final String VID_HANC = "vHANC";
    public static final String VID_VANC = "vVANC";

    public static final String VID_VANC_GRP1 = "vVANCGrp1";
    public static final String VID_VANC_GRP2 = "vVANCGrp2";

    public static final String VID_VANC_LINES_GRP1 = "vVANCLinesGrp1";
    public static final String VID_VANC_LINES_GRP2 = "vVANCLinesGrp2";

    public static final String VID_WINDOW_LEN = "vWinLen";
    public static final String VID_BURST = "vBurst";
    public static final String VID_BURST_PHASE = "vBurstPhase";

    public static final String VID_TEST_INFO = "vTest_INFO";

    public static final String VID_COMPOSITE_GAIN = "vCompositeGain";
    public static final String VID_COMPOSITE_LUMA = "vCompositeLuma";
    public static final String VID_COMPOSITE_CHROMA = "vCompositeChroma";
    public static final String VID_COMPOSITE_OFFSET = "vCompositeOffset";
    public static final String VID_COMPOSITE_SETUP = "vCompositeSetup";
    public static final String VID_COMPOSITE_HBlank = "vCompositeHBlank";
    public static final String VID_COMPOSITE_IN_DECODE_MODE = "vCompositeDecodMode";
    public static final String VID_NOM_COMPOSITE_GAIN = "vNominalCompositeGain";
    public static final String VID_NOM_COMPOSITE_OFFSET = "vNominalCompositeOffset";
    public static final String VID_FRAME_DELAY_TIMING = "vFrameDelayTiming";

    public static final String VID_MPEG_FREEZE_DELAY = "vMPEGFreezeDelay";

    /**
     * Silence detection per audio channel, 32 channels: index 0 is "aSilenceCh1". AUD_SILENCE_I
     * holds the matching "_INFO" keys in the same order.
     */
    public static final String[] AUD_SILENCE = {"aSilenceCh1", "aSilenceCh2", "aSilenceCh3", "aSilenceCh4", "aSilenceCh5", "aSilenceCh6", "aSilenceCh7", "aSilenceCh8",
			"aSilenceCh9", "aSilenceCh10", "aSilenceCh11", "aSilenceCh12", "aSilenceCh13", "aSilenceCh14", "aSilenceCh15", "aSilenceCh16",
			"aSilenceCh17", "aSilenceCh18", "aSilenceCh19", "aSilenceCh20", "aSilenceCh21", "aSilenceCh22", "aSilenceCh23", "aSilenceCh24",
			"aSilenceCh25", "aSilenceCh26", "aSilenceCh27", "aSilenceCh28", "aSilenceCh29", "aSilenceCh30", "aSilenceCh31", "aSilenceCh32"};
    public static final String[] AUD_SILENCE_I = {"aSilenceCh1_INFO", "aSilenceCh2_INFO", "aSilenceCh3_INFO", "aSilenceCh4_INFO",
			"aSilenceCh5_INFO", "aSilenceCh6_INFO", "aSilenceCh7_INFO", "aSilenceCh8_INFO",
			"aSilenceCh9_INFO", "aSilenceCh10_INFO", "aSilenceCh11_INFO", "aSilenceCh12_INFO",
			"aSilenceCh13_INFO", "aSilenceCh14_INFO", "aSilenceCh15_INFO", "aSilenceCh16_INFO",
			"aSilenceCh17_INFO", "aSilenceCh18_INFO", "aSilenceCh19_INFO", "aSilenceCh20_INFO",
			"aSilenceCh21_INFO", "aSilenceCh22_INFO", "aSilenceCh23_INFO", "aSilenceCh24_INFO",
			"aSilenceCh25_INFO", "aSilenceCh26_INFO", "aSilenceCh27_INFO", "aSilenceCh28_INFO",
			"aSilenceCh29_INFO", "aSilenceCh30_INFO", "aSilenceCh31_INFO", "aSilenceCh32_INFO"};
}
