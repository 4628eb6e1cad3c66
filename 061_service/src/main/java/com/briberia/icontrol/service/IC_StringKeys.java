/*
 * Holds the string keys, and a few arrays of keys, that other code uses to name audio, video,
 * reference, preset, alarm and status settings; the class has no methods and no state beyond these
 * fields. Every field is public static final. Each String field set from a literal or from another
 * such field is a compile-time constant, so its text is copied into any class that uses it and a
 * changed value takes effect there only after that class is recompiled. Per-channel settings come
 * either as numbered single fields or as arrays where index 0 holds the first number. Many keys
 * have a twin whose value is the same text with "_INFO" appended. Keys are plain strings, so they
 * match only when spelled exactly, with the same case.
 */
package com.briberia.icontrol.service;

/**
 * String key constants for audio and video settings.
 */
public abstract class IC_StringKeys {

    /**
     * Seven keys whose values are "aLock" followed by the four digits in the constant name; the
     * digits are fixed text, so a key built from other digits, such as "aLock1921", matches none
     * of them.
     */
    public static final String AUD_LOCK_1920 = "aLock1920";
    public static final String AUD_LOCK_2122 = "aLock2122";
    public static final String AUD_LOCK_2324 = "aLock2324";
    public static final String AUD_LOCK_2526 = "aLock2526";
    public static final String AUD_LOCK_2728 = "aLock2728";
    public static final String AUD_LOCK_2930 = "aLock2930";
    public static final String AUD_LOCK_3132 = "aLock3132";

    /**
     * The _V at the end of these three constant names is not part of the values: AUD_LOCK_OUT_1_V
     * holds "aLockOut1", so code that builds or parses these keys must not add a trailing V.
     */
    public static final String AUD_LOCK_OUT_1_V = "aLockOut1";
    public static final String AUD_LOCK_OUT_2_V = "aLockOut2";
    public static final String AUD_LOCK_OUT_ALL_V = "aLockOutAll";
    /**
     * Same rule as the lock-out keys above: the value "aLockType" drops the _V suffix that the
     * constant name carries.
     */
    public static final String AUD_LOCK_TYPE_V = "aLockType";

    /**
     * Only two monitor lock keys exist, numbered 1 and 2 in both name and value; there is no array
     * form, so code that picks one by number has to choose between the two fields itself.
     */
    public static final String AUD_LOCK_MONIT_1 = "aLockMonit1";
    public static final String AUD_LOCK_MONIT_2 = "aLockMonit2";

    /**
     * From here to AUD_OUTPUT_ERROR_2 the keys come in pairs whose names and values both end in 1
     * or 2, so suffix n in the constant name always matches suffix n in the value.
     */
    public static final String AUD_SEL_AES_1 = "aSelectAES1";
    public static final String AUD_SEL_AES_2 = "aSelectAES2";

    /**
     * Value reads "aSyncAES1", the word order of the constant name, unlike some pairs below whose
     * values reorder or add words.
     */
    public static final String AUD_SYNC_AES_1 = "aSyncAES1";
    public static final String AUD_SYNC_AES_2 = "aSyncAES2";

    /**
     * The value "aSampleRateOutAES1" carries an "OutAES" part that the constant name lacks, so
     * search for the value itself when tracing where this key is read or written.
     */
    public static final String AUD_SAMPLE_RATE_1 = "aSampleRateOutAES1";
    public static final String AUD_SAMPLE_RATE_2 = "aSampleRateOutAES2";


    /**
     * Two separate delay keys, one per numbered pair; neither has an _INFO twin in this class.
     */
    public static final String AUD_MAX_DELAY_1 = "aMaxDelay1";
    public static final String AUD_MAX_DELAY_2 = "aMaxDelay2";


    /**
     * The values spell out "DualStereoMode" in full, matching the constant name word for word
     * apart from the "a" lead letter.
     */
    public static final String AUD_DUAL_STEREO_MODE_1 = "aDualStereoMode1";
    public static final String AUD_DUAL_STEREO_MODE_2 = "aDualStereoMode2";


    /**
     * The constant name says SEL_CHAN but the value reads "aChSelectionAES1"; the words appear in
     * a different order and form, so the value cannot be rebuilt from the name.
     */
    public static final String AUD_SEL_CHAN_AES_1 = "aChSelectionAES1";
    public static final String AUD_SEL_CHAN_AES_2 = "aChSelectionAES2";

    /**
     * The value "aErrorOutAES1" puts "Error" before "Out", the reverse of the word order in the
     * constant name AUD_OUTPUT_ERROR_1.
     */
    public static final String AUD_OUTPUT_ERROR_1 = "aErrorOutAES1";
    public static final String AUD_OUTPUT_ERROR_2 = "aErrorOutAES2";

    /**
     * General threshold keys with no channel number; the per-channel no-signal thresholds follow
     * with suffixes _CH1 to _CH32.
     */
    public static final String AUD_NO_SIGNAL_THRESHOLD = "aNoSignalThreshold";
    /**
     * The overload threshold is a single key with no per-channel series and no _INFO twin in this
     * class.
     */
    public static final String AUD_OVLD_THRESHOLD = "aOvldThreshold";
    /**
     * Twin of AUD_NO_SIGNAL_THRESHOLD: the same value with "_INFO" appended; it is declared after
     * AUD_OVLD_THRESHOLD rather than next to its base key.
     */
    public static final String AUD_NO_SIGNAL_THRESHOLD_INFO = "aNoSignalThreshold_INFO";
    /**
     * Channel thresholds run from _CH1 to _CH32 as separate fields with no array form; channel 7,
     * for example, is AUD_NO_SIGNAL_THRESHOLD_CH7 with value "aNoSignalThreshold_CH7". A new
     * channel needs both a key here and its twin in the _INFO block below.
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
    /**
     * Last of the 32 channel thresholds; the number after "_CH" in the value always equals the
     * number in the constant name.
     */
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH32 = "aNoSignalThreshold_CH32";
    /**
     * The 32 _INFO twins of the channel thresholds, in the same channel order; each value is the
     * matching channel value with "_INFO" appended, so channel 12 gives
     * "aNoSignalThreshold_CH12_INFO".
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
    /**
     * Last _INFO twin; its base key AUD_NO_SIGNAL_THRESHOLD_CH32 is the last entry of the block
     * above.
     */
    public static final String AUD_NO_SIGNAL_THRESHOLD_CH32_INFO = "aNoSignalThreshold_CH32_INFO";

    /**
     * Three keys with no channel number; unlike most audio keys in this class they have no _INFO
     * twins.
     */
    public static final String AUD_GROUP_PAIR = "aGrpPair";
    public static final String AUD_GROUP = "aGrp";
    public static final String AUD_AES = "aAES";

    // VIDEO
    public static final String VID_LUMA = "vLuma";
    /**
     * VID_LUMA_INFO, VID_CHROMA_INFO and VID_HUE_INFO are the base values with "_INFO" appended;
     * VID_CHROMA also has four channel keys, and those have no _INFO twins.
     */
    public static final String VID_LUMA_INFO = "vLuma_INFO";
    public static final String VID_CHROMA = "vChroma";
    /**
     * Chroma channel keys use mixed-case "Ch", as in "vChromaCh1"; string matching is
     * case-sensitive, so "vChromaCH1" would not match this key.
     */
    public static final String VID_CHROMA_CH1 = "vChromaCh1";
    public static final String VID_CHROMA_CH2 = "vChromaCh2";
    public static final String VID_CHROMA_CH3 = "vChromaCh3";
    public static final String VID_CHROMA_CH4 = "vChromaCh4";
    public static final String VID_CHROMA_INFO = "vChroma_INFO";
    /**
     * Hue has one general key and one _INFO twin, with no channel variants.
     */
    public static final String VID_HUE = "vHue";
    public static final String VID_HUE_INFO = "vHue_INFO";

    /**
     * Y, Cb and Cr each get a gain key and an offset key, and each of those six keys is followed
     * by its _INFO twin.
     */
    public static final String VID_Y_GAIN = "vYGain";
    public static final String VID_Y_GAIN_INFO = "vYGain_INFO";
    public static final String VID_Y_OFFSET = "vYOffset";
    public static final String VID_Y_OFFSET_INFO = "vYOffset_INFO";

    /**
     * Mixed-case constant name kept beside the upper-case name on the next line; both hold
     * "vCbGain".
     */
    public static final String VID_CB_Gain = "vCbGain";
    /**
     * Alias of VID_CB_Gain; because the initializer is itself a constant, both names stand for the
     * same compile-time string and callers may use either one.
     */
    public static final String VID_CB_GAIN = VID_CB_Gain;
    /**
     * Twin of the Cb gain key, shared by both names above since they hold the same value.
     */
    public static final String VID_CB_GAIN_INFO = "vCbGain_INFO";
    public static final String VID_CB_OFFSET = "vCbOffset";
    public static final String VID_CB_OFFSET_INFO = "vCbOffset_INFO";

    /**
     * Mixed-case constant name paired with the upper-case alias that follows; the value is
     * "vCrGain".
     */
    public static final String VID_CR_Gain = "vCrGain";
    /**
     * Alias of VID_CR_Gain, built the same way as VID_CB_GAIN, so either name yields "vCrGain" at
     * compile time.
     */
    public static final String VID_CR_GAIN = VID_CR_Gain;
    public static final String VID_CR_GAIN_INFO = "vCrGain_INFO";
    public static final String VID_CR_OFFSET = "vCrOffset";
    public static final String VID_CR_OFFSET_INFO = "vCrOffset_INFO";

    /**
     * A single gain key with no _INFO twin, unlike the per-component gains above.
     */
    public static final String VID_CHROMA_GAIN = "vCromaGain";

    /**
     * These three constant names have no VID_ prefix, although their values start with "v" like
     * the other video keys and end in Y, Cb or Cr.
     */
    public static final String Y_COLOR = "vColorY";
    public static final String CB_COLOR = "vColorCb";
    public static final String CR_COLOR = "vColorCr";

    /**
     * Setup has one general key with an _INFO twin, four per-channel keys and three composite
     * keys; only the general key has an _INFO twin.
     */
    public static final String VID_SETUP = "vSetup";
    public static final String VID_SETUP_INFO = "vSetup_INFO";
    public static final String VID_SETUP_CH1 = "vSetupCh1";
    public static final String VID_SETUP_CH2 = "vSetupCh2";
    public static final String VID_SETUP_CH3 = "vSetupCh3";
    public static final String VID_SETUP_CH4 = "vSetupCh4";
    /**
     * Composite setup comes as a general key plus In and Out keys; the values append "In" or "Out"
     * to "vSetupComposite".
     */
    public static final String VID_SETUP_COMPOSITE = "vSetupComposite";
    public static final String VID_SETUP_COMPOSITE_IN = "vSetupCompositeIn";
    public static final String VID_SETUP_COMPOSITE_OUT = "vSetupCompositeOut";

    /**
     * General gain, a key-comp gain and one key each for R, G and B; none of these five has an
     * _INFO twin, whereas each color offset key below has one.
     */
    public static final String VID_GAIN = "vGain";
    public static final String VID_KEY_COMP_GAIN = "vKeyCompGain";
    public static final String VID_GAIN_R = "vGainR";
    public static final String VID_GAIN_G = "vGainG";
    public static final String VID_GAIN_B = "vGainB";

    /**
     * General and key-comp offsets have no _INFO twins; only the R, G and B offsets that follow
     * are paired.
     */
    public static final String VID_OFFSET = "vOffset";
    public static final String VID_KEY_COMP_OFFSET = "vKeyCompOffset";
    public static final String VID_OFFSET_R = "vOffsetR";
    /**
     * Each color offset key is followed by its twin: the R, G and B values with "_INFO" appended.
     */
    public static final String VID_OFFSET_R_INFO = "vOffsetR_INFO";
    public static final String VID_OFFSET_G = "vOffsetG";
    public static final String VID_OFFSET_G_INFO = "vOffsetG_INFO";
    public static final String VID_OFFSET_B = "vOffsetB";
    public static final String VID_OFFSET_B_INFO = "vOffsetB_INFO";

    /**
     * Same value as VID_LINE_21 further down, so the two names denote one key, and a lookup cannot
     * tell which of the names the caller used.
     */
    public static final String VID_CC = "vCC";

    // ANC
    public static final String ANC_CC = "dAncCC";
    /**
     * Keys under the ANC heading start with "d", unlike the "v" video keys around them;
     * CC_PRESENCE_INFO is the only _INFO twin in this group.
     */
    public static final String CC_PRESENCE = "dCCPresence";
    public static final String CC_ENABLE = "dCCEnable";
    /**
     * Value ends in "WSSOut"; a separate WSS insertion key for SD appears near the end of the
     * class under a different name.
     */
    public static final String CC_WSS_OUT = "dCCWSSOut";
    public static final String CC_PRESENCE_INFO = "dCCPresence_INFO";

    /**
     * Equalizer format and control keys; their values abbreviate to "vEqFrmt" and "vEqCtrl", so
     * the full words in the constant names will not find them.
     */
    public static final String VID_EQUALIZ_FORMAT = "vEqFrmt";
    public static final String VID_EQUALIZ_CONTROL = "vEqCtrl";

    /**
     * General error key; the next key is a separate value, not a variant built from this one.
     */
    public static final String VID_ERROR = "vError";
    /**
     * The value is upper case "vERROR_422", not "vError_422", and must be matched with that case.
     */
    public static final String VID_ERROR_422 = "vERROR_422";

    /**
     * The value "vF4224" shares no word with the constant name, so search for the value itself
     * when tracing this key.
     */
    public static final String VID_DATA_STRUCT_IN = "vF4224";

    /**
     * The calibration error keys list G, B and R in that order for both offset and gain; each is a
     * separate field, so the order has no effect at run time.
     */
    public static final String VID_ERROR_TIMING = "vErrorTiming";
    public static final String VID_ERROR_CALIB_OFFSET_G = "vErrorCalibOffsetG";
    public static final String VID_ERROR_CALIB_OFFSET_B = "vErrorCalibOffsetB";
    public static final String VID_ERROR_CALIB_OFFSET_R = "vErrorCalibOffsetR";
    public static final String VID_ERROR_CALIB_GAIN_G = "vErrorCalibGainG";
    public static final String VID_ERROR_CALIB_GAIN_B = "vErrorCalibGainB";
    public static final String VID_ERROR_CALIB_GAIN_R = "vErrorCalibGainR";

    /**
     * A general presence key and two numbered keys; the numbered values append 1 or 2 to
     * "vPresIn".
     */
    public static final String VID_PRESENCE = "vPresIn";
    public static final String VID_PRESENCE_1 = "vPresIn1";
    public static final String VID_PRESENCE_2 = "vPresIn2";

    /**
     * Single calibration status key with no _INFO twin.
     */
    public static final String VID_CALIBRATION_STATUS = "vCalibStatus";
    /**
     * Holds the same value as VID_CC, so both names reach one key; changing either literal alone
     * would split them into two different keys.
     */
    public static final String VID_LINE_21 = "vCC";

    /**
     * Three filter keys, each a single value with no channel or _INFO variant.
     */
    public static final String VID_DECODING_FILTER = "vDecodingFilter";
    public static final String VID_TRUE_PAL_FILTER = "vTruePalFilter";
    public static final String VID_CHROMA_LP_FILTER = "vChromaLPFilter";

    /**
     * Coarse and fine centering are separate keys; the lock gain key that follows is unrelated to
     * the chroma gain keys above.
     */
    public static final String VID_CENTERING_COARSE = "vCenteringCoarse";
    public static final String VID_CENTERING_FINE = "vCenteringFine";
    public static final String VID_LOCK_GAIN = "vLockGain";

    /**
     * The constant name leaves out LOCK but the value "vLockLumaChroma" includes it; the alias on
     * the next line carries the fuller name.
     */
    public static final String VID_LUMA_CHROMA = "vLockLumaChroma";
    /**
     * Alias of VID_LUMA_CHROMA; both are the same compile-time string.
     */
    public static final String VID_LOCK_LUMA_CHROMA = VID_LUMA_CHROMA;
    /**
     * Luma and chroma coring each have an enable key and a threshold key; the values abbreviate to
     * "En" and "Thres", and the chroma kill threshold uses the same "Thres" form.
     */
    public static final String VID_CORING_ENABLE_LUMA = "vCoringEnLuma";
    public static final String VID_CORING_LUMA_THRESHOLD = "vCoringLumaThres";
    public static final String VID_CORING_ENABLE_CHROMA = "vCoringEnChroma";
    public static final String VID_CORING_CHROMA_THRESHOLD = "vCoringChromaThres";
    public static final String VID_CHROMA_KILL_THRESHOLD = "vChromaKillThres";

    /**
     * VID_SYNC_G and VID_SYNC_Gain hold different values, "vSyncG" and "vSyncGain", so despite the
     * similar names they are two separate keys.
     */
    public static final String VID_SYNC_G = "vSyncG";
    public static final String VID_SYNC_Gain = "vSyncGain";
    /**
     * The value abbreviates the name to "vDetectFrmtIn"; the general input format key further on
     * uses "Format", so the two spellings are distinct keys.
     */
    public static final String VID_DETECTION_FORMAT_INPUT = "vDetectFrmtIn";
    /**
     * Three black-and-white related keys whose values do not share a common prefix beyond "vB".
     */
    public static final String VID_BLACK_AND_WHITE = "vBlackAndWhite";
    public static final String VID_BLACK_CONTROL = "vBlackCtrl";
    public static final String VID_BW_INPUT = "vBWInput";
    /**
     * Input format has one general key, four channel keys with "Ch" suffixes, and
     * VID_FORMAT_INPUT_INFO below as its only _INFO twin; the encoder keys that follow use the
     * same one-plus-four layout.
     */
    public static final String VID_FORMAT_INPUT = "vFormatIn";
    public static final String VID_FORMAT_INPUT_CH1 = "vFormatInCh1";
    public static final String VID_FORMAT_INPUT_CH2 = "vFormatInCh2";
    public static final String VID_FORMAT_INPUT_CH3 = "vFormatInCh3";
    public static final String VID_FORMAT_INPUT_CH4 = "vFormatInCh4";
    /**
     * Encoder format follows the input layout: a general key and four channel keys, with no _INFO
     * twins.
     */
    public static final String VID_FORMAT_ENCODER = "vFormatEncoder";
    public static final String VID_FORMAT_ENCODER_CH1 = "vFormatEncoderCh1";
    public static final String VID_FORMAT_ENCODER_CH2 = "vFormatEncoderCh2";
    public static final String VID_FORMAT_ENCODER_CH3 = "vFormatEncoderCh3";
    public static final String VID_FORMAT_ENCODER_CH4 = "vFormatEncoderCh4";
    /**
     * Separate HD and forced-encoder format keys, each a single value.
     */
    public static final String VID_FORMAT_HD = "vFormatHD";
    public static final String VID_FORMAT_ENCODER_FORCED = "vFormatEncoderForced";
    /**
     * The value "vAnalogFormatIn" puts "Analog" first, the reverse of the word order in the
     * constant name.
     */
    public static final String VID_FORMAT_ANALOG_INPUT = "vAnalogFormatIn";
    /**
     * Twin of VID_FORMAT_INPUT, declared away from its base key; the value is "vFormatIn" plus
     * "_INFO".
     */
    public static final String VID_FORMAT_INPUT_INFO = "vFormatIn_INFO";
    /**
     * Format type keys for the in and out sides, differing only in the final "In" or "Out".
     */
    public static final String VID_FORMAT_TYPE_IN = "vFormatTypeIn";
    public static final String VID_FORMAT_TYPE_OUT = "vFormatTypeOut";
    /**
     * Input type selection key; the value "vSelectTypeIn" differs from the format type key above.
     */
    public static final String VID_SELECT_TYPE_INPUT = "vSelectTypeIn";

    /**
     * Composite format keys for output and input; output is declared first here, the reverse of
     * the in-then-out order used just above.
     */
    public static final String VID_COMPOSITE_FORMAT_OUTPUT = "vCompositeFormatOut";
    public static final String VID_COMPOSITE_FORMAT_INPUT = "vCompositeFormatIn";
    /**
     * Line sync mode has an _INFO twin directly after it; the lines-affected key that follows does
     * not.
     */
    public static final String VID_LINE_SYNC_MODE = "vLineSyncMode";
    public static final String VID_LINE_SYNC_MODE_INFO = "vLineSyncMode_INFO";
    public static final String VID_LINES_AFFECTED = "vLinesAffected";
    /**
     * Black mode and black type are two separate keys with no twins.
     */
    public static final String VID_BLACK_MODE = "vBlackMode";
    public static final String VID_BLACK_TYPE = "vBlackType";
    /**
     * Color framing and its type are separate keys; the type value adds "Type" to the framing
     * value.
     */
    public static final String VID_COLOR_FRAMING = "vColorFraming";
    public static final String VID_COLOR_FRAMING_TYPE = "vColorFramingType";
    /**
     * VID_TEST and VID_TEST_ENABLE both hold "vTest", so they are one key; the channel keys do
     * differ, "vTestCh1" for test against "vTestEnCh1" for enable.
     */
    public static final String VID_TEST = "vTest";
    public static final String VID_TEST_CH1 = "vTestCh1";
    public static final String VID_TEST_CH2 = "vTestCh2";
    public static final String VID_TEST_CH3 = "vTestCh3";
    public static final String VID_TEST_CH4 = "vTestCh4";
    /**
     * Unlike its channel keys, which insert "En", this general enable key reuses the plain "vTest"
     * value shared with VID_TEST.
     */
    public static final String VID_TEST_ENABLE = "vTest";
    public static final String VID_TEST_ENABLE_CH1 = "vTestEnCh1";
    public static final String VID_TEST_ENABLE_CH2 = "vTestEnCh2";
    public static final String VID_TEST_ENABLE_CH3 = "vTestEnCh3";
    public static final String VID_TEST_ENABLE_CH4 = "vTestEnCh4";
    /**
     * Status and test mode keys are single values; VID_TEST_INFO, declared further down, is the
     * only test-related _INFO key.
     */
    public static final String VID_STATUS = "vStatus";
    public static final String VID_TEST_MODE = "vTestMode";

    /**
     * Horizontal timing, vertical timing and horizontal phase each have an _INFO twin, grouped
     * after the vertical timing key instead of beside each base; the horizontal blanking key has
     * none.
     */
    public static final String VID_HORIZ_BLANKING = "vHBlanking";
    public static final String VID_HORIZ_TIMIG = "vHTiming";
    public static final String VID_VERT_TIMING = "vVTiming";
    public static final String VID_PHASE_HORIZ = "vHorizPhase";
    public static final String VID_HORIZ_TIMIG_INFO = "vHTiming_INFO";
    public static final String VID_VERT_TIMING_INFO = "vVTiming_INFO";
    public static final String VID_PHASE_HORIZ_INFO = "vHorizPhase_INFO";
    /**
     * Subcarrier phase, vertical blanking, fine timing and SCH timing are single keys with no
     * _INFO twins.
     */
    public static final String VID_PHASE_SUBCARRIER = "vSCPhase";
    public static final String VID_VERT_BLANKING = "vVBlanking";
    public static final String VID_FINE_TIMING = "vFineTiming";
    public static final String VID_SCH_TIMING = "vSCHTiming";

    /**
     * Two VBI keys; the "Vbi" in the values is mixed case, not "VBI".
     */
    public static final String VID_VBI_BLANK_ENABLED = "vVbiBlankEnabled";
    public static final String VID_VBI_SETUP = "vVbiSetup";

    /**
     * VANC blank and setup keys use mixed-case "Vanc", while the VANC keys a few lines down use
     * upper-case "VANC", so they are different strings.
     */
    public static final String VID_VANC_BLANK = "vVancBlank";
    public static final String VID_VANC_SETUP = "vVancSetup";

    /**
     * Both keys carry "VBlank" in their values, but they are distinct: "vVprocVBlank" and
     * "vVBlankMode".
     */
    public static final String VID_VPROC_VBLANK = "vVprocVBlank";
    public static final String VID_VBLANK_MODE = "vVBlankMode";

    /**
     * The values are upper case after the lead letter, "vHANC" and "vVANC"; compare the mixed-case
     * "vVanc" keys above.
     */
    public static final String VID_HANC = "vHANC";
    public static final String VID_VANC = "vVANC";

    /**
     * Two VANC group keys numbered 1 and 2, with matching line keys for the same groups on the
     * next lines.
     */
    public static final String VID_VANC_GRP1 = "vVANCGrp1";
    public static final String VID_VANC_GRP2 = "vVANCGrp2";

    /**
     * The line keys add "Lines" before the group number, so "vVANCLinesGrp1" pairs with
     * "vVANCGrp1".
     */
    public static final String VID_VANC_LINES_GRP1 = "vVANCLinesGrp1";
    public static final String VID_VANC_LINES_GRP2 = "vVANCLinesGrp2";

    /**
     * The window length key abbreviates to "vWinLen"; the burst and burst phase keys follow as
     * single values.
     */
    public static final String VID_WINDOW_LEN = "vWinLen";
    public static final String VID_BURST = "vBurst";
    public static final String VID_BURST_PHASE = "vBurstPhase";

    /**
     * Twin of VID_TEST, and so also of VID_TEST_ENABLE since both hold "vTest"; it is declared far
     * from either of them.
     */
    public static final String VID_TEST_INFO = "vTest_INFO";

    /**
     * Composite gain, luma, chroma, offset, setup and horizontal blanking keys all start with
     * "vComposite" and have no _INFO twins.
     */
    public static final String VID_COMPOSITE_GAIN = "vCompositeGain";
    public static final String VID_COMPOSITE_LUMA = "vCompositeLuma";
    public static final String VID_COMPOSITE_CHROMA = "vCompositeChroma";
    public static final String VID_COMPOSITE_OFFSET = "vCompositeOffset";
    public static final String VID_COMPOSITE_SETUP = "vCompositeSetup";
    public static final String VID_COMPOSITE_HBlank = "vCompositeHBlank";
    public static final String VID_COMPOSITE_IN_DECODE_MODE = "vCompositeDecodMode";
    /**
     * The nominal gain and offset values add "Nominal" to the composite names, so they are
     * distinct from the plain composite gain and offset keys above.
     */
    public static final String VID_NOM_COMPOSITE_GAIN = "vNominalCompositeGain";
    public static final String VID_NOM_COMPOSITE_OFFSET = "vNominalCompositeOffset";
    /**
     * Single frame delay timing key with no twin.
     */
    public static final String VID_FRAME_DELAY_TIMING = "vFrameDelayTiming";

    /**
     * Single freeze delay key; nothing in this class pairs with it.
     */
    public static final String VID_MPEG_FREEZE_DELAY = "vMPEGFreezeDelay";

    /**
     * Silence detection per audio channel, 32 channels: index 0 is "aSilenceCh1". AUD_SILENCE_I
     * holds the matching "_INFO" keys in the same order.
     */
    public static final String[] AUD_SILENCE = {"aSilenceCh1", "aSilenceCh2", "aSilenceCh3", "aSilenceCh4", "aSilenceCh5", "aSilenceCh6", "aSilenceCh7", "aSilenceCh8",
			"aSilenceCh9", "aSilenceCh10", "aSilenceCh11", "aSilenceCh12", "aSilenceCh13", "aSilenceCh14", "aSilenceCh15", "aSilenceCh16",
			"aSilenceCh17", "aSilenceCh18", "aSilenceCh19", "aSilenceCh20", "aSilenceCh21", "aSilenceCh22", "aSilenceCh23", "aSilenceCh24",
			"aSilenceCh25", "aSilenceCh26", "aSilenceCh27", "aSilenceCh28", "aSilenceCh29", "aSilenceCh30", "aSilenceCh31", "aSilenceCh32"};
    /**
     * Lookup by channel number n uses index n - 1: channel 32 is AUD_SILENCE_I[31],
     * "aSilenceCh32_INFO". Both arrays have length 32, so n = 33 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] AUD_SILENCE_I = {"aSilenceCh1_INFO", "aSilenceCh2_INFO", "aSilenceCh3_INFO", "aSilenceCh4_INFO",
			"aSilenceCh5_INFO", "aSilenceCh6_INFO", "aSilenceCh7_INFO", "aSilenceCh8_INFO",
			"aSilenceCh9_INFO", "aSilenceCh10_INFO", "aSilenceCh11_INFO", "aSilenceCh12_INFO",
			"aSilenceCh13_INFO", "aSilenceCh14_INFO", "aSilenceCh15_INFO", "aSilenceCh16_INFO",
			"aSilenceCh17_INFO", "aSilenceCh18_INFO", "aSilenceCh19_INFO", "aSilenceCh20_INFO",
			"aSilenceCh21_INFO", "aSilenceCh22_INFO", "aSilenceCh23_INFO", "aSilenceCh24_INFO",
			"aSilenceCh25_INFO", "aSilenceCh26_INFO", "aSilenceCh27_INFO", "aSilenceCh28_INFO",
			"aSilenceCh29_INFO", "aSilenceCh30_INFO", "aSilenceCh31_INFO", "aSilenceCh32_INFO"};


	//------------------------------------------
	// AUDIO operating mode vars
	//------------------------------------------

	public static final  String	AUD_OP_MODE_CH1			= "aOpModeCH1";
	/**
	 * Operating mode keys run from CH1 to CH40 as separate fields with upper-case "CH" in the
	 * values, as in "aOpModeCH2"; there is no array form, so code that indexes them by number has
	 * to map each number itself.
	 */
	public static final  String	AUD_OP_MODE_CH2			= "aOpModeCH2";
	public static final  String	AUD_OP_MODE_CH3			= "aOpModeCH3";
	public static final  String	AUD_OP_MODE_CH4			= "aOpModeCH4";
	public static final  String	AUD_OP_MODE_CH5			= "aOpModeCH5";
	public static final  String	AUD_OP_MODE_CH6			= "aOpModeCH6";
	public static final  String	AUD_OP_MODE_CH7			= "aOpModeCH7";
	public static final  String	AUD_OP_MODE_CH8			= "aOpModeCH8";
	public static final  String	AUD_OP_MODE_CH9			= "aOpModeCH9";
	public static final  String	AUD_OP_MODE_CH10		= "aOpModeCH10";
	public static final  String	AUD_OP_MODE_CH11		= "aOpModeCH11";
	public static final  String	AUD_OP_MODE_CH12		= "aOpModeCH12";
	public static final  String	AUD_OP_MODE_CH13		= "aOpModeCH13";
	public static final  String	AUD_OP_MODE_CH14		= "aOpModeCH14";
	public static final  String	AUD_OP_MODE_CH15		= "aOpModeCH15";
	public static final  String	AUD_OP_MODE_CH16		= "aOpModeCH16";
	public static final  String	AUD_OP_MODE_CH17		= "aOpModeCH17";
	public static final  String	AUD_OP_MODE_CH18		= "aOpModeCH18";
	public static final  String	AUD_OP_MODE_CH19		= "aOpModeCH19";
	public static final  String	AUD_OP_MODE_CH20		= "aOpModeCH20";
	public static final  String	AUD_OP_MODE_CH21		= "aOpModeCH21";
	public static final  String	AUD_OP_MODE_CH22		= "aOpModeCH22";
	public static final  String	AUD_OP_MODE_CH23		= "aOpModeCH23";
	public static final  String	AUD_OP_MODE_CH24		= "aOpModeCH24";
	public static final  String	AUD_OP_MODE_CH25		= "aOpModeCH25";
	public static final  String	AUD_OP_MODE_CH26		= "aOpModeCH26";
	public static final  String	AUD_OP_MODE_CH27		= "aOpModeCH27";
	public static final  String	AUD_OP_MODE_CH28		= "aOpModeCH28";
	public static final  String	AUD_OP_MODE_CH29		= "aOpModeCH29";
	public static final  String	AUD_OP_MODE_CH30		= "aOpModeCH30";
	public static final  String	AUD_OP_MODE_CH31		= "aOpModeCH31";
	public static final  String	AUD_OP_MODE_CH32		= "aOpModeCH32";
	public static final  String	AUD_OP_MODE_CH33		= "aOpModeCH33";
	public static final  String	AUD_OP_MODE_CH34		= "aOpModeCH34";
	public static final  String	AUD_OP_MODE_CH35		= "aOpModeCH35";
	public static final  String	AUD_OP_MODE_CH36		= "aOpModeCH36";
	public static final  String	AUD_OP_MODE_CH37		= "aOpModeCH37";
	public static final  String	AUD_OP_MODE_CH38		= "aOpModeCH38";
	public static final  String	AUD_OP_MODE_CH39		= "aOpModeCH39";
	/**
	 * Last of the 40 operating mode keys; the same 1 to 40 range is used by the bus selection,
	 * channel selection, summed level and mute series below.
	 */
	public static final  String	AUD_OP_MODE_CH40		= "aOpModeCH40";
	
	/**
	 * These status keys cover channels 3 through 24; their values abbreviate to "St" and put the
	 * number between "Ch" and "St", as in "aCh10St_INFO".
	 */
	public static final  String	AUD_CH3_STATUS_INFO				= "aCh3St_INFO";	
	public static final  String	AUD_CH4_STATUS_INFO				= "aCh4St_INFO";	
	public static final  String	AUD_CH5_STATUS_INFO				= "aCh5St_INFO";
	public static final  String	AUD_CH6_STATUS_INFO				= "aCh6St_INFO";
	public static final  String	AUD_CH7_STATUS_INFO				= "aCh7St_INFO";
	public static final  String	AUD_CH8_STATUS_INFO				= "aCh8St_INFO";
	public static final  String	AUD_CH9_STATUS_INFO				= "aCh9St_INFO";
	public static final  String	AUD_CH10_STATUS_INFO			= "aCh10St_INFO";
	public static final  String	AUD_CH11_STATUS_INFO			= "aCh11St_INFO";
	public static final  String	AUD_CH12_STATUS_INFO			= "aCh12St_INFO";
	public static final  String	AUD_CH13_STATUS_INFO			= "aCh13St_INFO";
	public static final  String	AUD_CH14_STATUS_INFO			= "aCh14St_INFO";
	public static final  String	AUD_CH15_STATUS_INFO			= "aCh15St_INFO";
	public static final  String	AUD_CH16_STATUS_INFO			= "aCh16St_INFO";
	public static final  String	AUD_CH17_STATUS_INFO			= "aCh17St_INFO";
	public static final  String	AUD_CH18_STATUS_INFO			= "aCh18St_INFO";
	public static final  String	AUD_CH19_STATUS_INFO			= "aCh19St_INFO";
	public static final  String	AUD_CH20_STATUS_INFO			= "aCh20St_INFO";
	public static final  String	AUD_CH21_STATUS_INFO			= "aCh21St_INFO";
	public static final  String	AUD_CH22_STATUS_INFO			= "aCh22St_INFO";
	public static final  String	AUD_CH23_STATUS_INFO			= "aCh23St_INFO";
	/**
	 * Last status key, channel 24; the range ends here, below the 40 channels used by the
	 * neighboring series.
	 */
	public static final  String	AUD_CH24_STATUS_INFO			= "aCh24St_INFO";
		
	/**
	 * Source A selection keys for 40 channels; values read "aBusSelSrcACH" plus the channel
	 * number, so the ABUS in the constant name becomes "aBus" in the value.
	 */
	public static final  String	AUD_ABUS_SEL_SRC_A_CH1		= "aBusSelSrcACH1";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH2		= "aBusSelSrcACH2";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH3		= "aBusSelSrcACH3";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH4		= "aBusSelSrcACH4";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH5		= "aBusSelSrcACH5";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH6		= "aBusSelSrcACH6";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH7		= "aBusSelSrcACH7";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH8		= "aBusSelSrcACH8";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH9		= "aBusSelSrcACH9";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH10		= "aBusSelSrcACH10";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH11		= "aBusSelSrcACH11";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH12		= "aBusSelSrcACH12";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH13		= "aBusSelSrcACH13";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH14		= "aBusSelSrcACH14";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH15		= "aBusSelSrcACH15";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH16		= "aBusSelSrcACH16";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH17		= "aBusSelSrcACH17";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH18		= "aBusSelSrcACH18";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH19		= "aBusSelSrcACH19";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH20		= "aBusSelSrcACH20";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH21		= "aBusSelSrcACH21";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH22		= "aBusSelSrcACH22";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH23		= "aBusSelSrcACH23";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH24		= "aBusSelSrcACH24";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH25		= "aBusSelSrcACH25";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH26		= "aBusSelSrcACH26";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH27		= "aBusSelSrcACH27";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH28		= "aBusSelSrcACH28";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH29		= "aBusSelSrcACH29";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH30		= "aBusSelSrcACH30";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH31		= "aBusSelSrcACH31";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH32		= "aBusSelSrcACH32";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH33		= "aBusSelSrcACH33";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH34		= "aBusSelSrcACH34";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH35		= "aBusSelSrcACH35";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH36		= "aBusSelSrcACH36";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH37		= "aBusSelSrcACH37";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH38		= "aBusSelSrcACH38";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH39		= "aBusSelSrcACH39";
	/**
	 * Last source A selection key; channel 40 gives "aBusSelSrcACH40".
	 */
	public static final  String	AUD_ABUS_SEL_SRC_A_CH40		= "aBusSelSrcACH40";

	/**
	 * The B series mirrors the A series channel for channel and only the letter after "Src"
	 * changes: channel 12 is "aBusSelSrcACH12" for A and "aBusSelSrcBCH12" for B.
	 */
	public static final  String	AUD_ABUS_SEL_SRC_B_CH1		= "aBusSelSrcBCH1";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH2		= "aBusSelSrcBCH2";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH3		= "aBusSelSrcBCH3";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH4		= "aBusSelSrcBCH4";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH5		= "aBusSelSrcBCH5";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH6		= "aBusSelSrcBCH6";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH7		= "aBusSelSrcBCH7";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH8		= "aBusSelSrcBCH8";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH9		= "aBusSelSrcBCH9";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH10		= "aBusSelSrcBCH10";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH11		= "aBusSelSrcBCH11";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH12		= "aBusSelSrcBCH12";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH13		= "aBusSelSrcBCH13";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH14		= "aBusSelSrcBCH14";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH15		= "aBusSelSrcBCH15";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH16		= "aBusSelSrcBCH16";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH17		= "aBusSelSrcBCH17";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH18		= "aBusSelSrcBCH18";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH19		= "aBusSelSrcBCH19";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH20		= "aBusSelSrcBCH20";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH21		= "aBusSelSrcBCH21";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH22		= "aBusSelSrcBCH22";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH23		= "aBusSelSrcBCH23";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH24		= "aBusSelSrcBCH24";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH25		= "aBusSelSrcBCH25";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH26		= "aBusSelSrcBCH26";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH27		= "aBusSelSrcBCH27";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH28		= "aBusSelSrcBCH28";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH29		= "aBusSelSrcBCH29";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH30		= "aBusSelSrcBCH30";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH31		= "aBusSelSrcBCH31";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH32		= "aBusSelSrcBCH32";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH33		= "aBusSelSrcBCH33";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH34		= "aBusSelSrcBCH34";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH35		= "aBusSelSrcBCH35";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH36		= "aBusSelSrcBCH36";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH37		= "aBusSelSrcBCH37";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH38		= "aBusSelSrcBCH38";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH39		= "aBusSelSrcBCH39";
	/**
	 * Last source B selection key, closing the second 40-channel series.
	 */
	public static final  String	AUD_ABUS_SEL_SRC_B_CH40		= "aBusSelSrcBCH40";

	//-- ChSel

	public static final  String	AUD_CH_SEL_SRC_A_CH1		= "aChSelSrcACH1";
	/**
	 * Channel selection keys, A side, channels 1 to 40, with the CH1 field just above; values are
	 * "aChSelSrcACH" plus the number, and "aBus" does not appear in them.
	 */
	public static final  String	AUD_CH_SEL_SRC_A_CH2		= "aChSelSrcACH2";
	public static final  String	AUD_CH_SEL_SRC_A_CH3		= "aChSelSrcACH3";
	public static final  String	AUD_CH_SEL_SRC_A_CH4		= "aChSelSrcACH4";
	public static final  String	AUD_CH_SEL_SRC_A_CH5		= "aChSelSrcACH5";
	public static final  String	AUD_CH_SEL_SRC_A_CH6		= "aChSelSrcACH6";
	public static final  String	AUD_CH_SEL_SRC_A_CH7		= "aChSelSrcACH7";
	public static final  String	AUD_CH_SEL_SRC_A_CH8		= "aChSelSrcACH8";
	public static final  String	AUD_CH_SEL_SRC_A_CH9		= "aChSelSrcACH9";
	public static final  String	AUD_CH_SEL_SRC_A_CH10		= "aChSelSrcACH10";
	public static final  String	AUD_CH_SEL_SRC_A_CH11		= "aChSelSrcACH11";
	public static final  String	AUD_CH_SEL_SRC_A_CH12		= "aChSelSrcACH12";
	public static final  String	AUD_CH_SEL_SRC_A_CH13		= "aChSelSrcACH13";
	public static final  String	AUD_CH_SEL_SRC_A_CH14		= "aChSelSrcACH14";
	public static final  String	AUD_CH_SEL_SRC_A_CH15		= "aChSelSrcACH15";
	public static final  String	AUD_CH_SEL_SRC_A_CH16		= "aChSelSrcACH16";
	public static final  String	AUD_CH_SEL_SRC_A_CH17		= "aChSelSrcACH17";
	public static final  String	AUD_CH_SEL_SRC_A_CH18		= "aChSelSrcACH18";
	public static final  String	AUD_CH_SEL_SRC_A_CH19		= "aChSelSrcACH19";
	public static final  String	AUD_CH_SEL_SRC_A_CH20		= "aChSelSrcACH20";
	public static final  String	AUD_CH_SEL_SRC_A_CH21		= "aChSelSrcACH21";
	public static final  String	AUD_CH_SEL_SRC_A_CH22		= "aChSelSrcACH22";
	public static final  String	AUD_CH_SEL_SRC_A_CH23		= "aChSelSrcACH23";
	public static final  String	AUD_CH_SEL_SRC_A_CH24		= "aChSelSrcACH24";
	public static final  String	AUD_CH_SEL_SRC_A_CH25		= "aChSelSrcACH25";
	public static final  String	AUD_CH_SEL_SRC_A_CH26		= "aChSelSrcACH26";
	public static final  String	AUD_CH_SEL_SRC_A_CH27		= "aChSelSrcACH27";
	public static final  String	AUD_CH_SEL_SRC_A_CH28		= "aChSelSrcACH28";
	public static final  String	AUD_CH_SEL_SRC_A_CH29		= "aChSelSrcACH29";
	public static final  String	AUD_CH_SEL_SRC_A_CH30		= "aChSelSrcACH30";
	public static final  String	AUD_CH_SEL_SRC_A_CH31		= "aChSelSrcACH31";
	public static final  String	AUD_CH_SEL_SRC_A_CH32		= "aChSelSrcACH32";
	public static final  String	AUD_CH_SEL_SRC_A_CH33		= "aChSelSrcACH33";
	public static final  String	AUD_CH_SEL_SRC_A_CH34		= "aChSelSrcACH34";
	public static final  String	AUD_CH_SEL_SRC_A_CH35		= "aChSelSrcACH35";
	public static final  String	AUD_CH_SEL_SRC_A_CH36		= "aChSelSrcACH36";
	public static final  String	AUD_CH_SEL_SRC_A_CH37		= "aChSelSrcACH37";
	public static final  String	AUD_CH_SEL_SRC_A_CH38		= "aChSelSrcACH38";
	public static final  String	AUD_CH_SEL_SRC_A_CH39		= "aChSelSrcACH39";
	/**
	 * Last A-side channel selection key, channel 40.
	 */
	public static final  String	AUD_CH_SEL_SRC_A_CH40		= "aChSelSrcACH40";

	/**
	 * B-side channel selection keys, the same 40 channels; only the letter after "Src" differs
	 * from the A side.
	 */
	public static final  String	AUD_CH_SEL_SRC_B_CH1		= "aChSelSrcBCH1";
	public static final  String	AUD_CH_SEL_SRC_B_CH2		= "aChSelSrcBCH2";
	public static final  String	AUD_CH_SEL_SRC_B_CH3		= "aChSelSrcBCH3";
	public static final  String	AUD_CH_SEL_SRC_B_CH4		= "aChSelSrcBCH4";
	public static final  String	AUD_CH_SEL_SRC_B_CH5		= "aChSelSrcBCH5";
	public static final  String	AUD_CH_SEL_SRC_B_CH6		= "aChSelSrcBCH6";
	public static final  String	AUD_CH_SEL_SRC_B_CH7		= "aChSelSrcBCH7";
	public static final  String	AUD_CH_SEL_SRC_B_CH8		= "aChSelSrcBCH8";
	public static final  String	AUD_CH_SEL_SRC_B_CH9		= "aChSelSrcBCH9";
	public static final  String	AUD_CH_SEL_SRC_B_CH10		= "aChSelSrcBCH10";
	public static final  String	AUD_CH_SEL_SRC_B_CH11		= "aChSelSrcBCH11";
	public static final  String	AUD_CH_SEL_SRC_B_CH12		= "aChSelSrcBCH12";
	public static final  String	AUD_CH_SEL_SRC_B_CH13		= "aChSelSrcBCH13";
	public static final  String	AUD_CH_SEL_SRC_B_CH14		= "aChSelSrcBCH14";
	public static final  String	AUD_CH_SEL_SRC_B_CH15		= "aChSelSrcBCH15";
	public static final  String	AUD_CH_SEL_SRC_B_CH16		= "aChSelSrcBCH16";
	public static final  String	AUD_CH_SEL_SRC_B_CH17		= "aChSelSrcBCH17";
	public static final  String	AUD_CH_SEL_SRC_B_CH18		= "aChSelSrcBCH18";
	public static final  String	AUD_CH_SEL_SRC_B_CH19		= "aChSelSrcBCH19";
	public static final  String	AUD_CH_SEL_SRC_B_CH20		= "aChSelSrcBCH20";
	public static final  String	AUD_CH_SEL_SRC_B_CH21		= "aChSelSrcBCH21";
	public static final  String	AUD_CH_SEL_SRC_B_CH22		= "aChSelSrcBCH22";
	public static final  String	AUD_CH_SEL_SRC_B_CH23		= "aChSelSrcBCH23";
	public static final  String	AUD_CH_SEL_SRC_B_CH24		= "aChSelSrcBCH24";
	public static final  String	AUD_CH_SEL_SRC_B_CH25		= "aChSelSrcBCH25";
	public static final  String	AUD_CH_SEL_SRC_B_CH26		= "aChSelSrcBCH26";
	public static final  String	AUD_CH_SEL_SRC_B_CH27		= "aChSelSrcBCH27";
	public static final  String	AUD_CH_SEL_SRC_B_CH28		= "aChSelSrcBCH28";
	public static final  String	AUD_CH_SEL_SRC_B_CH29		= "aChSelSrcBCH29";
	public static final  String	AUD_CH_SEL_SRC_B_CH30		= "aChSelSrcBCH30";
	public static final  String	AUD_CH_SEL_SRC_B_CH31		= "aChSelSrcBCH31";
	public static final  String	AUD_CH_SEL_SRC_B_CH32		= "aChSelSrcBCH32";
	public static final  String	AUD_CH_SEL_SRC_B_CH33		= "aChSelSrcBCH33";
	public static final  String	AUD_CH_SEL_SRC_B_CH34		= "aChSelSrcBCH34";
	public static final  String	AUD_CH_SEL_SRC_B_CH35		= "aChSelSrcBCH35";
	public static final  String	AUD_CH_SEL_SRC_B_CH36		= "aChSelSrcBCH36";
	public static final  String	AUD_CH_SEL_SRC_B_CH37		= "aChSelSrcBCH37";
	public static final  String	AUD_CH_SEL_SRC_B_CH38		= "aChSelSrcBCH38";
	public static final  String	AUD_CH_SEL_SRC_B_CH39		= "aChSelSrcBCH39";
	/**
	 * Last B-side channel selection key, channel 40.
	 */
	public static final  String	AUD_CH_SEL_SRC_B_CH40		= "aChSelSrcBCH40";

	/**
	 * Level source A keys CH1 to CH18 are declared in this block; CH19 to CH40 of the same A
	 * series come after the overload blocks, so a search for all 40 must cover both places.
	 */
	public static final  String	AUD_LVL_SRC_A_CH1			= "aLvlSrcACH1";
	public static final  String	AUD_LVL_SRC_A_CH2			= "aLvlSrcACH2";
	public static final  String	AUD_LVL_SRC_A_CH3			= "aLvlSrcACH3";
	public static final  String	AUD_LVL_SRC_A_CH4			= "aLvlSrcACH4";
	public static final  String	AUD_LVL_SRC_A_CH5			= "aLvlSrcACH5";
	public static final  String	AUD_LVL_SRC_A_CH6			= "aLvlSrcACH6";
	public static final  String	AUD_LVL_SRC_A_CH7			= "aLvlSrcACH7";
	public static final  String	AUD_LVL_SRC_A_CH8			= "aLvlSrcACH8";
	public static final  String	AUD_LVL_SRC_A_CH9			= "aLvlSrcACH9";
	public static final  String	AUD_LVL_SRC_A_CH10			= "aLvlSrcACH10";
	public static final  String	AUD_LVL_SRC_A_CH11			= "aLvlSrcACH11";
	public static final  String	AUD_LVL_SRC_A_CH12			= "aLvlSrcACH12";
	public static final  String	AUD_LVL_SRC_A_CH13			= "aLvlSrcACH13";
	public static final  String	AUD_LVL_SRC_A_CH14			= "aLvlSrcACH14";
	public static final  String	AUD_LVL_SRC_A_CH15			= "aLvlSrcACH15";
	public static final  String	AUD_LVL_SRC_A_CH16			= "aLvlSrcACH16";
	public static final  String	AUD_LVL_SRC_A_CH17			= "aLvlSrcACH17";
	/**
	 * Last A-series level source key in this block; the series resumes at AUD_LVL_SRC_A_CH19
	 * below.
	 */
	public static final  String	AUD_LVL_SRC_A_CH18			= "aLvlSrcACH18";

  // ******* Summed Level Parameters ********
  public static final String AUD_LEVEL_SUM_CH1 = "aLvlSumCh1";
  /**
   * Summed level values use mixed-case "Ch", as in "aLvlSumCh2", while the operating mode and
   * selection keys above use "CH"; a key built with the other case will not match.
   */
  public static final String AUD_LEVEL_SUM_CH2 = "aLvlSumCh2";
  public static final String AUD_LEVEL_SUM_CH3 = "aLvlSumCh3";
  public static final String AUD_LEVEL_SUM_CH4 = "aLvlSumCh4";
  public static final String AUD_LEVEL_SUM_CH5 = "aLvlSumCh5";
  public static final String AUD_LEVEL_SUM_CH6 = "aLvlSumCh6";
  public static final String AUD_LEVEL_SUM_CH7 = "aLvlSumCh7";
  public static final String AUD_LEVEL_SUM_CH8 = "aLvlSumCh8";
  public static final String AUD_LEVEL_SUM_CH9 = "aLvlSumCh9";
  public static final String AUD_LEVEL_SUM_CH10 = "aLvlSumCh10";
  public static final String AUD_LEVEL_SUM_CH11 = "aLvlSumCh11";
  public static final String AUD_LEVEL_SUM_CH12 = "aLvlSumCh12";
  public static final String AUD_LEVEL_SUM_CH13 = "aLvlSumCh13";
  public static final String AUD_LEVEL_SUM_CH14 = "aLvlSumCh14";
  public static final String AUD_LEVEL_SUM_CH15 = "aLvlSumCh15";
  public static final String AUD_LEVEL_SUM_CH16 = "aLvlSumCh16";
  public static final String AUD_LEVEL_SUM_CH17 = "aLvlSumCh17";
  public static final String AUD_LEVEL_SUM_CH18 = "aLvlSumCh18";
  public static final String AUD_LEVEL_SUM_CH19 = "aLvlSumCh19";
  public static final String AUD_LEVEL_SUM_CH20 = "aLvlSumCh20";
  public static final String AUD_LEVEL_SUM_CH21 = "aLvlSumCh21";
  public static final String AUD_LEVEL_SUM_CH22 = "aLvlSumCh22";
  public static final String AUD_LEVEL_SUM_CH23 = "aLvlSumCh23";
  public static final String AUD_LEVEL_SUM_CH24 = "aLvlSumCh24";
  public static final String AUD_LEVEL_SUM_CH25 = "aLvlSumCh25";
  public static final String AUD_LEVEL_SUM_CH26 = "aLvlSumCh26";
  public static final String AUD_LEVEL_SUM_CH27 = "aLvlSumCh27";
  public static final String AUD_LEVEL_SUM_CH28 = "aLvlSumCh28";
  public static final String AUD_LEVEL_SUM_CH29 = "aLvlSumCh29";
  public static final String AUD_LEVEL_SUM_CH30 = "aLvlSumCh30";
  public static final String AUD_LEVEL_SUM_CH31 = "aLvlSumCh31";
  public static final String AUD_LEVEL_SUM_CH32 = "aLvlSumCh32";
  public static final String AUD_LEVEL_SUM_CH33 = "aLvlSumCh33";
  public static final String AUD_LEVEL_SUM_CH34 = "aLvlSumCh34";
  public static final String AUD_LEVEL_SUM_CH35 = "aLvlSumCh35";
  public static final String AUD_LEVEL_SUM_CH36 = "aLvlSumCh36";
  public static final String AUD_LEVEL_SUM_CH37 = "aLvlSumCh37";
  public static final String AUD_LEVEL_SUM_CH38 = "aLvlSumCh38";
  public static final String AUD_LEVEL_SUM_CH39 = "aLvlSumCh39";
  /**
   * Last summed level key, channel 40.
   */
  public static final String AUD_LEVEL_SUM_CH40 = "aLvlSumCh40";
  
  // ******* MUTE Parameters (40-Channel) *********
  public static final String AUD_MUTE_MIX_CH1 = "aMuteMixCh1";
  /**
   * Mute mix values also use mixed-case "Ch" and run to channel 40, one field per channel with no
   * array form.
   */
  public static final String AUD_MUTE_MIX_CH2 = "aMuteMixCh2";
  public static final String AUD_MUTE_MIX_CH3 = "aMuteMixCh3";
  public static final String AUD_MUTE_MIX_CH4 = "aMuteMixCh4";
  public static final String AUD_MUTE_MIX_CH5 = "aMuteMixCh5";
  public static final String AUD_MUTE_MIX_CH6 = "aMuteMixCh6";
  public static final String AUD_MUTE_MIX_CH7 = "aMuteMixCh7";
  public static final String AUD_MUTE_MIX_CH8 = "aMuteMixCh8";
  public static final String AUD_MUTE_MIX_CH9 = "aMuteMixCh9";
  public static final String AUD_MUTE_MIX_CH10 = "aMuteMixCh10";
  public static final String AUD_MUTE_MIX_CH11 = "aMuteMixCh11";
  public static final String AUD_MUTE_MIX_CH12 = "aMuteMixCh12";
  public static final String AUD_MUTE_MIX_CH13 = "aMuteMixCh13";
  public static final String AUD_MUTE_MIX_CH14 = "aMuteMixCh14";
  public static final String AUD_MUTE_MIX_CH15 = "aMuteMixCh15";
  public static final String AUD_MUTE_MIX_CH16 = "aMuteMixCh16";
  public static final String AUD_MUTE_MIX_CH17 = "aMuteMixCh17";
  public static final String AUD_MUTE_MIX_CH18 = "aMuteMixCh18";
  public static final String AUD_MUTE_MIX_CH19 = "aMuteMixCh19";
  public static final String AUD_MUTE_MIX_CH20 = "aMuteMixCh20";
  public static final String AUD_MUTE_MIX_CH21 = "aMuteMixCh21";
  public static final String AUD_MUTE_MIX_CH22 = "aMuteMixCh22";
  public static final String AUD_MUTE_MIX_CH23 = "aMuteMixCh23";
  public static final String AUD_MUTE_MIX_CH24 = "aMuteMixCh24";
  public static final String AUD_MUTE_MIX_CH25 = "aMuteMixCh25";
  public static final String AUD_MUTE_MIX_CH26 = "aMuteMixCh26";
  public static final String AUD_MUTE_MIX_CH27 = "aMuteMixCh27";
  public static final String AUD_MUTE_MIX_CH28 = "aMuteMixCh28";
  public static final String AUD_MUTE_MIX_CH29 = "aMuteMixCh29";
  public static final String AUD_MUTE_MIX_CH30 = "aMuteMixCh30";
  public static final String AUD_MUTE_MIX_CH31 = "aMuteMixCh31";
  public static final String AUD_MUTE_MIX_CH32 = "aMuteMixCh32";
  public static final String AUD_MUTE_MIX_CH33 = "aMuteMixCh33";
  public static final String AUD_MUTE_MIX_CH34 = "aMuteMixCh34";
  public static final String AUD_MUTE_MIX_CH35 = "aMuteMixCh35";
  public static final String AUD_MUTE_MIX_CH36 = "aMuteMixCh36";
  public static final String AUD_MUTE_MIX_CH37 = "aMuteMixCh37";
  public static final String AUD_MUTE_MIX_CH38 = "aMuteMixCh38";
  public static final String AUD_MUTE_MIX_CH39 = "aMuteMixCh39";
  /**
   * Last mute mix key, channel 40.
   */
  public static final String AUD_MUTE_MIX_CH40 = "aMuteMixCh40";

  //OVLD input parameters (16-CH)
  public static final String AUD_OVLD_CH1 = "aOvldCh1";
  /**
   * The 16 values here appear again in the AUD_OVLD array further down, channel n at index n - 1,
   * so AUD_OVLD[0] equals AUD_OVLD_CH1; editing one without the other would leave them out of
   * step.
   */
  public static final String AUD_OVLD_CH2 = "aOvldCh2";
  public static final String AUD_OVLD_CH3 = "aOvldCh3";
  public static final String AUD_OVLD_CH4 = "aOvldCh4";
  public static final String AUD_OVLD_CH5 = "aOvldCh5";
  public static final String AUD_OVLD_CH6 = "aOvldCh6";
  public static final String AUD_OVLD_CH7 = "aOvldCh7";
  public static final String AUD_OVLD_CH8 = "aOvldCh8";
  public static final String AUD_OVLD_CH9 = "aOvldCh9";
  public static final String AUD_OVLD_CH10 = "aOvldCh10";
  public static final String AUD_OVLD_CH11 = "aOvldCh11";
  public static final String AUD_OVLD_CH12 = "aOvldCh12";
  public static final String AUD_OVLD_CH13 = "aOvldCh13";
  public static final String AUD_OVLD_CH14 = "aOvldCh14";
  public static final String AUD_OVLD_CH15 = "aOvldCh15";
  /**
   * Last overload key, channel 16, matching the final entry of AUD_OVLD.
   */
  public static final String AUD_OVLD_CH16 = "aOvldCh16";

  // *** OVLD_OUT parameters (16-CH) ***
  public static final String AUD_OVLD_OUT_CH1 = "aOvldOUT_Ch1";
  /**
   * Values put an underscore after "OUT", as in "aOvldOUT_Ch2"; OVRLOAD_MIXER below repeats these
   * 16 values in channel order.
   */
  public static final String AUD_OVLD_OUT_CH2 = "aOvldOUT_Ch2";
  public static final String AUD_OVLD_OUT_CH3 = "aOvldOUT_Ch3";
  public static final String AUD_OVLD_OUT_CH4 = "aOvldOUT_Ch4";
  public static final String AUD_OVLD_OUT_CH5 = "aOvldOUT_Ch5";
  public static final String AUD_OVLD_OUT_CH6 = "aOvldOUT_Ch6";
  public static final String AUD_OVLD_OUT_CH7 = "aOvldOUT_Ch7";
  public static final String AUD_OVLD_OUT_CH8 = "aOvldOUT_Ch8";
  public static final String AUD_OVLD_OUT_CH9 = "aOvldOUT_Ch9";
  public static final String AUD_OVLD_OUT_CH10 = "aOvldOUT_Ch10";
  public static final String AUD_OVLD_OUT_CH11 = "aOvldOUT_Ch11";
  public static final String AUD_OVLD_OUT_CH12 = "aOvldOUT_Ch12";
  public static final String AUD_OVLD_OUT_CH13 = "aOvldOUT_Ch13";
  public static final String AUD_OVLD_OUT_CH14 = "aOvldOUT_Ch14";
  public static final String AUD_OVLD_OUT_CH15 = "aOvldOUT_Ch15";
  public static final String AUD_OVLD_OUT_CH16 = "aOvldOUT_Ch16";

  //OVLD Output Parameters (16-CH, A)
  public static final String AUD_OVLD_OUT_CH1_A = "aOvldOUT_Ch1_A";
  /**
   * The A set appends "_A" to the plain OUT value, so AUD_OVLD_OUT_CH1_A is "aOvldOUT_Ch1" plus
   * "_A"; neither the A nor the B set has an array form.
   */
  public static final String AUD_OVLD_OUT_CH2_A = "aOvldOUT_Ch2_A";
  public static final String AUD_OVLD_OUT_CH3_A = "aOvldOUT_Ch3_A";
  public static final String AUD_OVLD_OUT_CH4_A = "aOvldOUT_Ch4_A";
  public static final String AUD_OVLD_OUT_CH5_A = "aOvldOUT_Ch5_A";
  public static final String AUD_OVLD_OUT_CH6_A = "aOvldOUT_Ch6_A";
  public static final String AUD_OVLD_OUT_CH7_A = "aOvldOUT_Ch7_A";
  public static final String AUD_OVLD_OUT_CH8_A = "aOvldOUT_Ch8_A";
  public static final String AUD_OVLD_OUT_CH9_A = "aOvldOUT_Ch9_A";
  public static final String AUD_OVLD_OUT_CH10_A = "aOvldOUT_Ch10_A";
  public static final String AUD_OVLD_OUT_CH11_A = "aOvldOUT_Ch11_A";
  public static final String AUD_OVLD_OUT_CH12_A = "aOvldOUT_Ch12_A";
  public static final String AUD_OVLD_OUT_CH13_A = "aOvldOUT_Ch13_A";
  public static final String AUD_OVLD_OUT_CH14_A = "aOvldOUT_Ch14_A";
  public static final String AUD_OVLD_OUT_CH15_A = "aOvldOUT_Ch15_A";
  /**
   * Last A-set key, channel 16.
   */
  public static final String AUD_OVLD_OUT_CH16_A = "aOvldOUT_Ch16_A";

  //OVLD Output Parameters (16-CH, B)
  public static final String AUD_OVLD_OUT_CH1_B = "aOvldOUT_Ch1_B";
  /**
   * The B set appends "_B" in the same way, so channel 5 gives "aOvldOUT_Ch5_B".
   */
  public static final String AUD_OVLD_OUT_CH2_B = "aOvldOUT_Ch2_B";
  public static final String AUD_OVLD_OUT_CH3_B = "aOvldOUT_Ch3_B";
  public static final String AUD_OVLD_OUT_CH4_B = "aOvldOUT_Ch4_B";
  public static final String AUD_OVLD_OUT_CH5_B = "aOvldOUT_Ch5_B";
  public static final String AUD_OVLD_OUT_CH6_B = "aOvldOUT_Ch6_B";
  public static final String AUD_OVLD_OUT_CH7_B = "aOvldOUT_Ch7_B";
  public static final String AUD_OVLD_OUT_CH8_B = "aOvldOUT_Ch8_B";
  public static final String AUD_OVLD_OUT_CH9_B = "aOvldOUT_Ch9_B";
  public static final String AUD_OVLD_OUT_CH10_B = "aOvldOUT_Ch10_B";
  public static final String AUD_OVLD_OUT_CH11_B = "aOvldOUT_Ch11_B";
  public static final String AUD_OVLD_OUT_CH12_B = "aOvldOUT_Ch12_B";
  public static final String AUD_OVLD_OUT_CH13_B = "aOvldOUT_Ch13_B";
  public static final String AUD_OVLD_OUT_CH14_B = "aOvldOUT_Ch14_B";
  public static final String AUD_OVLD_OUT_CH15_B = "aOvldOUT_Ch15_B";
  /**
   * Last B-set key, channel 16.
   */
  public static final String AUD_OVLD_OUT_CH16_B = "aOvldOUT_Ch16_B";

  
  //***********************************************************************
  //********** LEVEL SOURCE PARAMETERS (A, B) *****************************
  //***********************************************************************

  public static final String AUD_LVL_SRC_A_CH19 = "aLvlSrcACH19";
  /**
   * Continues the A-series level source keys that stop at CH18 above; the two blocks together
   * cover CH1 to CH40.
   */
  public static final String AUD_LVL_SRC_A_CH20 = "aLvlSrcACH20";
  public static final String AUD_LVL_SRC_A_CH21 = "aLvlSrcACH21";
  public static final String AUD_LVL_SRC_A_CH22 = "aLvlSrcACH22";
  public static final String AUD_LVL_SRC_A_CH23 = "aLvlSrcACH23";
  public static final String AUD_LVL_SRC_A_CH24 = "aLvlSrcACH24";
  public static final String AUD_LVL_SRC_A_CH25 = "aLvlSrcACH25";
  public static final String AUD_LVL_SRC_A_CH26 = "aLvlSrcACH26";
  public static final String AUD_LVL_SRC_A_CH27 = "aLvlSrcACH27";
  public static final String AUD_LVL_SRC_A_CH28 = "aLvlSrcACH28";
  public static final String AUD_LVL_SRC_A_CH29 = "aLvlSrcACH29";
  public static final String AUD_LVL_SRC_A_CH30 = "aLvlSrcACH30";
  public static final String AUD_LVL_SRC_A_CH31 = "aLvlSrcACH31";
  public static final String AUD_LVL_SRC_A_CH32 = "aLvlSrcACH32";
  public static final String AUD_LVL_SRC_A_CH33 = "aLvlSrcACH33";
  public static final String AUD_LVL_SRC_A_CH34 = "aLvlSrcACH34";
  public static final String AUD_LVL_SRC_A_CH35 = "aLvlSrcACH35";
  public static final String AUD_LVL_SRC_A_CH36 = "aLvlSrcACH36";
  public static final String AUD_LVL_SRC_A_CH37 = "aLvlSrcACH37";
  public static final String AUD_LVL_SRC_A_CH38 = "aLvlSrcACH38";
  public static final String AUD_LVL_SRC_A_CH39 = "aLvlSrcACH39";
  /**
   * Last A-series level source key, channel 40.
   */
  public static final String AUD_LVL_SRC_A_CH40 = "aLvlSrcACH40";

  /**
   * B-series level source keys, all 40 channels declared in one block, unlike the split A series.
   */
  public static final String AUD_LVL_SRC_B_CH1 = "aLvlSrcBCH1";
  public static final String AUD_LVL_SRC_B_CH2 = "aLvlSrcBCH2";
  public static final String AUD_LVL_SRC_B_CH3 = "aLvlSrcBCH3";
  public static final String AUD_LVL_SRC_B_CH4 = "aLvlSrcBCH4";
  public static final String AUD_LVL_SRC_B_CH5 = "aLvlSrcBCH5";
  public static final String AUD_LVL_SRC_B_CH6 = "aLvlSrcBCH6";
  public static final String AUD_LVL_SRC_B_CH7 = "aLvlSrcBCH7";
  public static final String AUD_LVL_SRC_B_CH8 = "aLvlSrcBCH8";
  public static final String AUD_LVL_SRC_B_CH9 = "aLvlSrcBCH9";
  public static final String AUD_LVL_SRC_B_CH10 = "aLvlSrcBCH10";
  public static final String AUD_LVL_SRC_B_CH11 = "aLvlSrcBCH11";
  public static final String AUD_LVL_SRC_B_CH12 = "aLvlSrcBCH12";
  public static final String AUD_LVL_SRC_B_CH13 = "aLvlSrcBCH13";
  public static final String AUD_LVL_SRC_B_CH14 = "aLvlSrcBCH14";
  public static final String AUD_LVL_SRC_B_CH15 = "aLvlSrcBCH15";
  public static final String AUD_LVL_SRC_B_CH16 = "aLvlSrcBCH16";
  public static final String AUD_LVL_SRC_B_CH17 = "aLvlSrcBCH17";
  public static final String AUD_LVL_SRC_B_CH18 = "aLvlSrcBCH18";
  public static final String AUD_LVL_SRC_B_CH19 = "aLvlSrcBCH19";
  public static final String AUD_LVL_SRC_B_CH20 = "aLvlSrcBCH20";
  public static final String AUD_LVL_SRC_B_CH21 = "aLvlSrcBCH21";
  public static final String AUD_LVL_SRC_B_CH22 = "aLvlSrcBCH22";
  public static final String AUD_LVL_SRC_B_CH23 = "aLvlSrcBCH23";
  public static final String AUD_LVL_SRC_B_CH24 = "aLvlSrcBCH24";
  public static final String AUD_LVL_SRC_B_CH25 = "aLvlSrcBCH25";
  public static final String AUD_LVL_SRC_B_CH26 = "aLvlSrcBCH26";
  public static final String AUD_LVL_SRC_B_CH27 = "aLvlSrcBCH27";
  public static final String AUD_LVL_SRC_B_CH28 = "aLvlSrcBCH28";
  public static final String AUD_LVL_SRC_B_CH29 = "aLvlSrcBCH29";
  public static final String AUD_LVL_SRC_B_CH30 = "aLvlSrcBCH30";
  public static final String AUD_LVL_SRC_B_CH31 = "aLvlSrcBCH31";
  public static final String AUD_LVL_SRC_B_CH32 = "aLvlSrcBCH32";
  public static final String AUD_LVL_SRC_B_CH33 = "aLvlSrcBCH33";
  public static final String AUD_LVL_SRC_B_CH34 = "aLvlSrcBCH34";
  public static final String AUD_LVL_SRC_B_CH35 = "aLvlSrcBCH35";
  public static final String AUD_LVL_SRC_B_CH36 = "aLvlSrcBCH36";
  public static final String AUD_LVL_SRC_B_CH37 = "aLvlSrcBCH37";
  public static final String AUD_LVL_SRC_B_CH38 = "aLvlSrcBCH38";
  public static final String AUD_LVL_SRC_B_CH39 = "aLvlSrcBCH39";
  /**
   * Last B-series level source key, channel 40.
   */
  public static final String AUD_LVL_SRC_B_CH40 = "aLvlSrcBCH40";

  // PCM audio detection
  public static final String AUD_PCM_DET = "aPCMDet";
  /**
   * Per-channel detection keys run from channel 1 to 25; the general AUD_PCM_DET value "aPCMDet"
   * is the start of each of them. The AES_DET_PCM keys further down are a separate family
   * ("aAes1DetPCM").
   */
  public static final String AUD_PCM_DET_CH1 = "aPCMDetCh1";
  public static final String AUD_PCM_DET_CH2 = "aPCMDetCh2";
  public static final String AUD_PCM_DET_CH3 = "aPCMDetCh3";
  public static final String AUD_PCM_DET_CH4 = "aPCMDetCh4";
  public static final String AUD_PCM_DET_CH5 = "aPCMDetCh5";
  public static final String AUD_PCM_DET_CH6 = "aPCMDetCh6";
  public static final String AUD_PCM_DET_CH7 = "aPCMDetCh7";
  public static final String AUD_PCM_DET_CH8 = "aPCMDetCh8";
  public static final String AUD_PCM_DET_CH9 = "aPCMDetCh9";
  public static final String AUD_PCM_DET_CH10 = "aPCMDetCh10";
  public static final String AUD_PCM_DET_CH11 = "aPCMDetCh11";
  public static final String AUD_PCM_DET_CH12 = "aPCMDetCh12";
  public static final String AUD_PCM_DET_CH13 = "aPCMDetCh13";
  public static final String AUD_PCM_DET_CH14 = "aPCMDetCh14";
  public static final String AUD_PCM_DET_CH15 = "aPCMDetCh15";
  public static final String AUD_PCM_DET_CH16 = "aPCMDetCh16";
  public static final String AUD_PCM_DET_CH17 = "aPCMDetCh17";
  public static final String AUD_PCM_DET_CH18 = "aPCMDetCh18";
  public static final String AUD_PCM_DET_CH19 = "aPCMDetCh19";
  public static final String AUD_PCM_DET_CH20 = "aPCMDetCh20";
  public static final String AUD_PCM_DET_CH21 = "aPCMDetCh21";
  public static final String AUD_PCM_DET_CH22 = "aPCMDetCh22";
  public static final String AUD_PCM_DET_CH23 = "aPCMDetCh23";
  public static final String AUD_PCM_DET_CH24 = "aPCMDetCh24";
  /**
   * Last per-channel detection key, channel 25.
   */
  public static final String AUD_PCM_DET_CH25 = "aPCMDetCh25";
  

  // **** NO SIGNAL PARAMETERS ****
  public static final String AUD_NOSIG_CH1 = "aNoSigCh1";
  /**
   * These "aNoSigCh" keys are separate from the "aNoSignalThreshold_CH" keys near the top; both
   * families start with "aNoSig", so a prefix search on that text returns keys from both.
   */
  public static final String AUD_NOSIG_CH2 = "aNoSigCh2";
  public static final String AUD_NOSIG_CH3 = "aNoSigCh3";
  public static final String AUD_NOSIG_CH4 = "aNoSigCh4";
  public static final String AUD_NOSIG_CH5 = "aNoSigCh5";
  public static final String AUD_NOSIG_CH6 = "aNoSigCh6";
  public static final String AUD_NOSIG_CH7 = "aNoSigCh7";
  public static final String AUD_NOSIG_CH8 = "aNoSigCh8";
  public static final String AUD_NOSIG_CH9 = "aNoSigCh9";
  public static final String AUD_NOSIG_CH10 = "aNoSigCh10";
  public static final String AUD_NOSIG_CH11 = "aNoSigCh11";
  public static final String AUD_NOSIG_CH12 = "aNoSigCh12";
  public static final String AUD_NOSIG_CH13 = "aNoSigCh13";
  public static final String AUD_NOSIG_CH14 = "aNoSigCh14";
  public static final String AUD_NOSIG_CH15 = "aNoSigCh15";
  public static final String AUD_NOSIG_CH16 = "aNoSigCh16";
  public static final String AUD_NOSIG_CH17 = "aNoSigCh17";
  public static final String AUD_NOSIG_CH18 = "aNoSigCh18";
  public static final String AUD_NOSIG_CH19 = "aNoSigCh19";
  public static final String AUD_NOSIG_CH20 = "aNoSigCh20";
  public static final String AUD_NOSIG_CH21 = "aNoSigCh21";
  public static final String AUD_NOSIG_CH22 = "aNoSigCh22";
  public static final String AUD_NOSIG_CH23 = "aNoSigCh23";
  public static final String AUD_NOSIG_CH24 = "aNoSigCh24";
  public static final String AUD_NOSIG_CH25 = "aNoSigCh25";
  public static final String AUD_NOSIG_CH26 = "aNoSigCh26";
  public static final String AUD_NOSIG_CH27 = "aNoSigCh27";
  public static final String AUD_NOSIG_CH28 = "aNoSigCh28";
  public static final String AUD_NOSIG_CH29 = "aNoSigCh29";
  public static final String AUD_NOSIG_CH30 = "aNoSigCh30";
  public static final String AUD_NOSIG_CH31 = "aNoSigCh31";
  /**
   * Last no-signal key, channel 32.
   */
  public static final String AUD_NOSIG_CH32= "aNoSigCh32";
	// ************** MONITOR ****************
	// #1 KEYS
	public static final String[] AUD_OVLD = {"aOvldCh1", "aOvldCh2", "aOvldCh3", "aOvldCh4", "aOvldCh5", "aOvldCh6",
											"aOvldCh7", "aOvldCh8", "aOvldCh9", "aOvldCh10", "aOvldCh11", "aOvldCh12",
											"aOvldCh13", "aOvldCh14", "aOvldCh15", "aOvldCh16"};
	/**
	 * Parallel to AUD_OVLD just above: the same index gives the _INFO twin, so channel 16 maps to
	 * AUD_OVLD[15] "aOvldCh16" and AUD_OVLD_I[15] "aOvldCh16_INFO"; both arrays hold 16 entries.
	 */
	public static final String[] AUD_OVLD_I = {"aOvldCh1_INFO", "aOvldCh2_INFO", "aOvldCh3_INFO",
												"aOvldCh4_INFO", "aOvldCh5_INFO", "aOvldCh6_INFO",
												"aOvldCh7_INFO", "aOvldCh8_INFO", "aOvldCh9_INFO",
												"aOvldCh10_INFO", "aOvldCh11_INFO", "aOvldCh12_INFO",
												"aOvldCh13_INFO", "aOvldCh14_INFO", "aOvldCh15_INFO",
												"aOvldCh16_INFO"};

	/**
	 * Holds the 16 values of AUD_OVLD_OUT_CH1 to CH16 in channel order, so OVRLOAD_MIXER[i] equals
	 * the value of AUD_OVLD_OUT_CH(i + 1); unlike AUD_OVLD it has no _INFO array beside it.
	 */
	public static final String[] OVRLOAD_MIXER = {"aOvldOUT_Ch1", "aOvldOUT_Ch2", "aOvldOUT_Ch3", "aOvldOUT_Ch4",
	                                              "aOvldOUT_Ch5", "aOvldOUT_Ch6", "aOvldOUT_Ch7", "aOvldOUT_Ch8",
	                                              "aOvldOUT_Ch9", "aOvldOUT_Ch10", "aOvldOUT_Ch11", "aOvldOUT_Ch12",
	                                              "aOvldOUT_Ch13", "aOvldOUT_Ch14", "aOvldOUT_Ch15", "aOvldOUT_Ch16"};

	// ************************************ AUDIO PARAMETERS ************************************
	// #1 KEYS
	public static final String[] MIXER_SWAP_KEYS = {"aMixerSwap_Ch1", "aMixerSwap_Ch2", "aMixerSwap_Ch3", "aMixerSwap_Ch4",
	                                                "aMixerSwap_Ch5", "aMixerSwap_Ch6", "aMixerSwap_Ch7", "aMixerSwap_Ch8",
	                                                "aMixerSwap_Ch9", "aMixerSwap_Ch10", "aMixerSwap_Ch11", "aMixerSwap_Ch12",
									                "aMixerSwap_Ch13", "aMixerSwap_Ch14", "aMixerSwap_Ch15", "aMixerSwap_Ch16",
									                "aMixerSwap_Ch17", "aMixerSwap_Ch18", "aMixerSwap_Ch19", "aMixerSwap_Ch20",
									                "aMixerSwap_Ch21", "aMixerSwap_Ch22", "aMixerSwap_Ch23", "aMixerSwap_Ch24"};

	/**
	 * Both swap arrays hold 24 entries, channels 1 to 24, and line up index for index:
	 * MIXER_SWAP_KEYS[23] is "aMixerSwap_Ch24" and this array's [23] is "aMixerSwap_Ch24_INFO";
	 * index 24 or above throws.
	 */
	public static final String[] MIXER_SWAP_KEYS_INFO = {"aMixerSwap_Ch1_INFO", "aMixerSwap_Ch2_INFO", "aMixerSwap_Ch3_INFO",
	                                                "aMixerSwap_Ch4_INFO", "aMixerSwap_Ch5_INFO", "aMixerSwap_Ch6_INFO",
	                                                "aMixerSwap_Ch7_INFO", "aMixerSwap_Ch8_INFO", "aMixerSwap_Ch9_INFO",
	                                                "aMixerSwap_Ch10_INFO", "aMixerSwap_Ch11_INFO", "aMixerSwap_Ch12_INFO",
	                                                "aMixerSwap_Ch13_INFO", "aMixerSwap_Ch14_INFO", "aMixerSwap_Ch15_INFO",
	                                                "aMixerSwap_Ch16_INFO", "aMixerSwap_Ch17_INFO", "aMixerSwap_Ch18_INFO",
	                                                "aMixerSwap_Ch19_INFO", "aMixerSwap_Ch20_INFO", "aMixerSwap_Ch21_INFO",
                                                    "aMixerSwap_Ch22_INFO", "aMixerSwap_Ch23_INFO", "aMixerSwap_Ch24_INFO"};

	// #2 KEYS
	public static final String METER_ENABLED_1 = "aMeter_E_1";
	/**
	 * Meter keys end in an underscore and a number from 1 to 8, and each _INFO twin directly
	 * follows its base key.
	 */
	public static final String METER_ENABLED_1_INFO = "aMeter_E_1_INFO";
	public static final String METER_ENABLED_2 = "aMeter_E_2";
	public static final String METER_ENABLED_2_INFO = "aMeter_E_2_INFO";
	public static final String METER_ENABLED_3 = "aMeter_E_3";
	public static final String METER_ENABLED_3_INFO = "aMeter_E_3_INFO";
	public static final String METER_ENABLED_4 = "aMeter_E_4";
	public static final String METER_ENABLED_4_INFO = "aMeter_E_4_INFO";
	public static final String METER_ENABLED_5 = "aMeter_E_5";
	public static final String METER_ENABLED_5_INFO = "aMeter_E_5_INFO";
	public static final String METER_ENABLED_6 = "aMeter_E_6";
	public static final String METER_ENABLED_6_INFO = "aMeter_E_6_INFO";
	public static final String METER_ENABLED_7 = "aMeter_E_7";
	public static final String METER_ENABLED_7_INFO = "aMeter_E_7_INFO";
	public static final String METER_ENABLED_8 = "aMeter_E_8";
	public static final String METER_ENABLED_8_INFO = "aMeter_E_8_INFO";
	/**
	 * Built from the eight named fields rather than from literals, so its elements are those very
	 * strings: index 0 is METER_ENABLED_1 and index 7 is METER_ENABLED_8.
	 */
	public static final String[] METER_ENABLED = {METER_ENABLED_1, METER_ENABLED_2, METER_ENABLED_3,
													METER_ENABLED_4, METER_ENABLED_5, METER_ENABLED_6,
													METER_ENABLED_7, METER_ENABLED_8};

	/**
	 * Lines up with METER_ENABLED by index, so meter n uses index n - 1 in both arrays; meter 3
	 * gives "aMeter_E_3" and "aMeter_E_3_INFO".
	 */
	public static final String[] METER_ENABLED_INFO = {METER_ENABLED_1_INFO, METER_ENABLED_2_INFO, METER_ENABLED_3_INFO,
													   METER_ENABLED_4_INFO, METER_ENABLED_5_INFO, METER_ENABLED_6_INFO,
													   METER_ENABLED_7_INFO, METER_ENABLED_8_INFO};

	/**
	 * One frequency key and its twin carry no number, unlike the eight numbered meter keys above.
	 */
	public static final String METER_FREQUENCY = "aMeter_freq";
	public static final String METER_FREQUENCY_INFO = "aMeter_freq_INFO";


	// ************************************ SYNC REFERENCES SPECIFIC ************************************
	public static final String CSO_ENABLED = "vCSOEnabled";
	/**
	 * Reference keys in this section start with "v", except AES1_REF_PRESENCE, which starts with
	 * "d"; each base key here is directly followed by its _INFO twin.
	 */
	public static final String CSO_ENABLED_INFO = "vCSOEnabled_INFO";

	/**
	 * Same base-plus-twin layout as the CSO keys above.
	 */
	public static final String SSO_ENABLED = "vSSOEnabled";
	public static final String SSO_ENABLED_INFO = "vSSOEnabled_INFO";

	/**
	 * Reclocker enable key and its twin.
	 */
	public static final String RECLOCKER_ENABLED = "vReclockerEnabled";
	public static final String RECLOCKER_ENABLED_INFO = "vReclockerEnabled_INFO";

	/**
	 * The slot numbers 10 and 20 are fixed text in these values; only those two slots have
	 * presence keys in this class.
	 */
	public static final String URS_REF_PRESENCE_SLOT10 = "vUrsRefPresSlot10";
	public static final String URS_REF_PRESENCE_SLOT10_INFO = "vUrsRefPresSlot10_INFO";

	/**
	 * Slot 20 counterpart of the slot 10 keys, built the same way.
	 */
	public static final String URS_REF_PRESENCE_SLOT20 = "vUrsRefPresSlot20";
	public static final String URS_REF_PRESENCE_SLOT20_INFO = "vUrsRefPresSlot20_INFO";

	/**
	 * The only key in this section with a "d" lead letter; its twin follows the usual "_INFO"
	 * form.
	 */
	public static final String AES1_REF_PRESENCE = "dAES1RefPresence";
	public static final String AES1_REF_PRESENCE_INFO = "dAES1RefPresence_INFO";


	// ************************************ SDI ENCODER XCU SPECIFICS ************************************
	public static final String GAMMA_CORRECTION = "dGammaCorrection";
	/**
	 * Gamma correction starts with "d" while the video mode key below starts with "v"; both have
	 * twins.
	 */
	public static final String GAMMA_CORRECTION_INFO = "dGammaCorrection_INFO";

	/**
	 * Video mode key and twin, the second of the two keys under this heading.
	 */
	public static final String VIDEO_MODE = "vVideoMode";
	public static final String VIDEO_MODE_INFO = "vVideoMode_INFO";


	// ************************************ DYNAMIC PROCESSOR SPECIFIC ************************************
	public static final String[] AUD_DYN_PROC_MODE = {"aDynProcMode_CH1", "aDynProcMode_CH2", "aDynProcMode_CH3",
	                                                  "aDynProcMode_CH4", "aDynProcMode_CH5", "aDynProcMode_CH6",
	                                                  "aDynProcMode_CH7", "aDynProcMode_CH8", "aDynProcMode_CH9",
	                                                  "aDynProcMode_CH10", "aDynProcMode_CH11", "aDynProcMode_CH12",
	                                                  "aDynProcMode_CH13", "aDynProcMode_CH14", "aDynProcMode_CH15",
	                                                  "aDynProcMode_CH16", "aDynProcMode_CH17", "aDynProcMode_CH18",
	                                                  "aDynProcMode_CH19", "aDynProcMode_CH20", "aDynProcMode_CH21",
	                                                  "aDynProcMode_CH22", "aDynProcMode_CH23", "aDynProcMode_CH24",
	                                                  "aDynProcMode_CH25", "aDynProcMode_CH26", "aDynProcMode_CH27",
	                                                  "aDynProcMode_CH28", "aDynProcMode_CH29", "aDynProcMode_CH30",
	                                                  "aDynProcMode_CH31", "aDynProcMode_CH32"};

	/**
	 * Every array from AUD_DYN_PROC_MODE through AUD_DYN_PROC_GAIN_INFO holds 32 entries, channel
	 * n at index n - 1, and each _INFO array lines up with its base array; channel 32 is index 31
	 * in all of them.
	 */
	public static final String[] AUD_DYN_PROC_MODE_INFO = {"aDynProcMode_CH1_INFO", "aDynProcMode_CH2_INFO", "aDynProcMode_CH3_INFO",
													  "aDynProcMode_CH4_INFO", "aDynProcMode_CH5_INFO", "aDynProcMode_CH6_INFO",
													  "aDynProcMode_CH7_INFO", "aDynProcMode_CH8_INFO", "aDynProcMode_CH9_INFO",
													  "aDynProcMode_CH10_INFO", "aDynProcMode_CH11_INFO", "aDynProcMode_CH12_INFO",
													  "aDynProcMode_CH13_INFO", "aDynProcMode_CH14_INFO", "aDynProcMode_CH15_INFO",
													  "aDynProcMode_CH16_INFO", "aDynProcMode_CH17_INFO", "aDynProcMode_CH18_INFO",
													  "aDynProcMode_CH19_INFO", "aDynProcMode_CH20_INFO", "aDynProcMode_CH21_INFO",
													  "aDynProcMode_CH22_INFO", "aDynProcMode_CH23_INFO", "aDynProcMode_CH24_INFO",
													  "aDynProcMode_CH25_INFO", "aDynProcMode_CH26_INFO", "aDynProcMode_CH27_INFO",
													  "aDynProcMode_CH28_INFO", "aDynProcMode_CH29_INFO", "aDynProcMode_CH30_INFO",
													  "aDynProcMode_CH31_INFO", "aDynProcMode_CH32_INFO"};

	/**
	 * A single string, not an array; its value ends in "CH" with no channel number, and it has no
	 * _INFO twin.
	 */
	public static final String AUD_DYN_PROC_MODE_RCP = "aDynProcModeRcpCH";

	/**
	 * Bypass keys per channel; values join "aDynProcBypass" and "_CH" plus the number, so channel
	 * 9 is index 8, "aDynProcBypass_CH9".
	 */
	public static final String[] AUD_DYN_PROC_BYPASS = {"aDynProcBypass_CH1", "aDynProcBypass_CH2", "aDynProcBypass_CH3",
													  "aDynProcBypass_CH4", "aDynProcBypass_CH5", "aDynProcBypass_CH6",
													  "aDynProcBypass_CH7", "aDynProcBypass_CH8", "aDynProcBypass_CH9",
													  "aDynProcBypass_CH10", "aDynProcBypass_CH11", "aDynProcBypass_CH12",
													  "aDynProcBypass_CH13", "aDynProcBypass_CH14", "aDynProcBypass_CH15",
													  "aDynProcBypass_CH16", "aDynProcBypass_CH17", "aDynProcBypass_CH18",
													  "aDynProcBypass_CH19", "aDynProcBypass_CH20", "aDynProcBypass_CH21",
													  "aDynProcBypass_CH22", "aDynProcBypass_CH23", "aDynProcBypass_CH24",
													  "aDynProcBypass_CH25", "aDynProcBypass_CH26", "aDynProcBypass_CH27",
													  "aDynProcBypass_CH28", "aDynProcBypass_CH29", "aDynProcBypass_CH30",
													  "aDynProcBypass_CH31", "aDynProcBypass_CH32"};

	/**
	 * _INFO twins of the bypass keys in the same order; index 8 gives "aDynProcBypass_CH9_INFO".
	 */
	public static final String[] AUD_DYN_PROC_BYPASS_INFO = {"aDynProcBypass_CH1_INFO", "aDynProcBypass_CH2_INFO", "aDynProcBypass_CH3_INFO",
												  "aDynProcBypass_CH4_INFO", "aDynProcBypass_CH5_INFO", "aDynProcBypass_CH6_INFO",
												  "aDynProcBypass_CH7_INFO", "aDynProcBypass_CH8_INFO", "aDynProcBypass_CH9_INFO",
												  "aDynProcBypass_CH10_INFO", "aDynProcBypass_CH11_INFO", "aDynProcBypass_CH12_INFO",
												  "aDynProcBypass_CH13_INFO", "aDynProcBypass_CH14_INFO", "aDynProcBypass_CH15_INFO",
												  "aDynProcBypass_CH16_INFO", "aDynProcBypass_CH17_INFO", "aDynProcBypass_CH18_INFO",
												  "aDynProcBypass_CH19_INFO", "aDynProcBypass_CH20_INFO", "aDynProcBypass_CH21_INFO",
												  "aDynProcBypass_CH22_INFO", "aDynProcBypass_CH23_INFO", "aDynProcBypass_CH24_INFO",
												  "aDynProcBypass_CH25_INFO", "aDynProcBypass_CH26_INFO", "aDynProcBypass_CH27_INFO",
												  "aDynProcBypass_CH28_INFO", "aDynProcBypass_CH29_INFO", "aDynProcBypass_CH30_INFO",
												  "aDynProcBypass_CH31_INFO", "aDynProcBypass_CH32_INFO"};

	/**
	 * Limiter thresholds abbreviate to "LimTh" in the values, so channel 20 is index 19,
	 * "aDynProcLimTh_CH20".
	 */
	public static final String[] AUD_DYN_PROC_LIMITER_THRESHOLD = {"aDynProcLimTh_CH1", "aDynProcLimTh_CH2", "aDynProcLimTh_CH3",
	                                                               "aDynProcLimTh_CH4", "aDynProcLimTh_CH5", "aDynProcLimTh_CH6",
	                                                               "aDynProcLimTh_CH7", "aDynProcLimTh_CH8", "aDynProcLimTh_CH9",
	                                                               "aDynProcLimTh_CH10", "aDynProcLimTh_CH11", "aDynProcLimTh_CH12",
	                                                               "aDynProcLimTh_CH13", "aDynProcLimTh_CH14", "aDynProcLimTh_CH15",
	                                                               "aDynProcLimTh_CH16", "aDynProcLimTh_CH17", "aDynProcLimTh_CH18",
	                                                               "aDynProcLimTh_CH19", "aDynProcLimTh_CH20", "aDynProcLimTh_CH21",
	                                                               "aDynProcLimTh_CH22", "aDynProcLimTh_CH23", "aDynProcLimTh_CH24",
	                                                               "aDynProcLimTh_CH25", "aDynProcLimTh_CH26", "aDynProcLimTh_CH27",
	                                                               "aDynProcLimTh_CH28", "aDynProcLimTh_CH29", "aDynProcLimTh_CH30",
	                                                               "aDynProcLimTh_CH31", "aDynProcLimTh_CH32"};


	/**
	 * Twins of the limiter thresholds, index for index with the array above.
	 */
	public static final String[] AUD_DYN_PROC_LIMITER_THRESHOLD_INFO = {"aDynProcLimTh_CH1_INFO", "aDynProcLimTh_CH2_INFO", "aDynProcLimTh_CH3_INFO",
	                                                                    "aDynProcLimTh_CH4_INFO", "aDynProcLimTh_CH5_INFO", "aDynProcLimTh_CH6_INFO",
	                                                                    "aDynProcLimTh_CH7_INFO", "aDynProcLimTh_CH8_INFO", "aDynProcLimTh_CH9_INFO",
	                                                                    "aDynProcLimTh_CH10_INFO", "aDynProcLimTh_CH11_INFO", "aDynProcLimTh_CH12_INFO",
	                                                                    "aDynProcLimTh_CH13_INFO", "aDynProcLimTh_CH14_INFO", "aDynProcLimTh_CH15_INFO",
	                                                                    "aDynProcLimTh_CH16_INFO", "aDynProcLimTh_CH17_INFO", "aDynProcLimTh_CH18_INFO",
	                                                                    "aDynProcLimTh_CH19_INFO", "aDynProcLimTh_CH20_INFO", "aDynProcLimTh_CH21_INFO",
	                                                                    "aDynProcLimTh_CH22_INFO", "aDynProcLimTh_CH23_INFO", "aDynProcLimTh_CH24_INFO",
	                                                                    "aDynProcLimTh_CH25_INFO", "aDynProcLimTh_CH26_INFO", "aDynProcLimTh_CH27_INFO",
	                                                                    "aDynProcLimTh_CH28_INFO", "aDynProcLimTh_CH29_INFO", "aDynProcLimTh_CH30_INFO",
	                                                                    "aDynProcLimTh_CH31_INFO", "aDynProcLimTh_CH32_INFO"};


	/**
	 * Attack time keys abbreviate to "AttTime"; channel 1 is index 0, "aDynProcAttTime_CH1".
	 */
	public static final String[] AUD_DYN_PROC_COMP_ATTACK_TIME = {"aDynProcAttTime_CH1", "aDynProcAttTime_CH2", "aDynProcAttTime_CH3",
	                                                              "aDynProcAttTime_CH4", "aDynProcAttTime_CH5", "aDynProcAttTime_CH6",
	                                                              "aDynProcAttTime_CH7", "aDynProcAttTime_CH8", "aDynProcAttTime_CH9",
	                                                              "aDynProcAttTime_CH10", "aDynProcAttTime_CH11", "aDynProcAttTime_CH12",
	                                                              "aDynProcAttTime_CH13", "aDynProcAttTime_CH14", "aDynProcAttTime_CH15",
	                                                              "aDynProcAttTime_CH16", "aDynProcAttTime_CH17", "aDynProcAttTime_CH18",
	                                                              "aDynProcAttTime_CH19", "aDynProcAttTime_CH20", "aDynProcAttTime_CH21",
	                                                              "aDynProcAttTime_CH22", "aDynProcAttTime_CH23", "aDynProcAttTime_CH24",
	                                                              "aDynProcAttTime_CH25", "aDynProcAttTime_CH26", "aDynProcAttTime_CH27",
	                                                              "aDynProcAttTime_CH28", "aDynProcAttTime_CH29", "aDynProcAttTime_CH30",
	                                                              "aDynProcAttTime_CH31", "aDynProcAttTime_CH32"};


	/**
	 * Twins of the attack time keys; the value at each index is the base value at that index with
	 * "_INFO" appended.
	 */
	public static final String[] AUD_DYN_PROC_COMP_ATTACK_TIME_INFO = {"aDynProcAttTime_CH1_INFO", "aDynProcAttTime_CH2_INFO", "aDynProcAttTime_CH3_INFO",
	                                                                   "aDynProcAttTime_CH4_INFO", "aDynProcAttTime_CH5_INFO", "aDynProcAttTime_CH6_INFO",
	                                                                   "aDynProcAttTime_CH7_INFO", "aDynProcAttTime_CH8_INFO", "aDynProcAttTime_CH9_INFO",
	                                                                   "aDynProcAttTime_CH10_INFO", "aDynProcAttTime_CH11_INFO", "aDynProcAttTime_CH12_INFO",
	                                                                   "aDynProcAttTime_CH13_INFO", "aDynProcAttTime_CH14_INFO", "aDynProcAttTime_CH15_INFO",
	                                                                   "aDynProcAttTime_CH16_INFO", "aDynProcAttTime_CH17_INFO", "aDynProcAttTime_CH18_INFO",
	                                                                   "aDynProcAttTime_CH19_INFO", "aDynProcAttTime_CH20_INFO", "aDynProcAttTime_CH21_INFO",
	                                                                   "aDynProcAttTime_CH22_INFO", "aDynProcAttTime_CH23_INFO", "aDynProcAttTime_CH24_INFO",
	                                                                   "aDynProcAttTime_CH25_INFO", "aDynProcAttTime_CH26_INFO", "aDynProcAttTime_CH27_INFO",
	                                                                   "aDynProcAttTime_CH28_INFO", "aDynProcAttTime_CH29_INFO", "aDynProcAttTime_CH30_INFO",
	                                                                   "aDynProcAttTime_CH31_INFO", "aDynProcAttTime_CH32_INFO"};


	/**
	 * Release time keys abbreviate to "RelTime"; channel 16 is index 15, "aDynProcRelTime_CH16".
	 */
	public static final String[] AUD_DYN_PROC_COMP_RELEASE_TIME = {"aDynProcRelTime_CH1", "aDynProcRelTime_CH2", "aDynProcRelTime_CH3",
	                                                               "aDynProcRelTime_CH4", "aDynProcRelTime_CH5", "aDynProcRelTime_CH6",
	                                                               "aDynProcRelTime_CH7", "aDynProcRelTime_CH8", "aDynProcRelTime_CH9",
	                                                               "aDynProcRelTime_CH10", "aDynProcRelTime_CH11", "aDynProcRelTime_CH12",
	                                                               "aDynProcRelTime_CH13", "aDynProcRelTime_CH14", "aDynProcRelTime_CH15",
	                                                               "aDynProcRelTime_CH16", "aDynProcRelTime_CH17", "aDynProcRelTime_CH18",
	                                                               "aDynProcRelTime_CH19", "aDynProcRelTime_CH20", "aDynProcRelTime_CH21",
	                                                               "aDynProcRelTime_CH22", "aDynProcRelTime_CH23", "aDynProcRelTime_CH24",
	                                                               "aDynProcRelTime_CH25", "aDynProcRelTime_CH26", "aDynProcRelTime_CH27",
	                                                               "aDynProcRelTime_CH28", "aDynProcRelTime_CH29", "aDynProcRelTime_CH30",
	                                                               "aDynProcRelTime_CH31", "aDynProcRelTime_CH32"};


	/**
	 * Twins of the release time keys, lined up by index with the array above.
	 */
	public static final String[] AUD_DYN_PROC_COMP_RELEASE_TIME_INFO = {"aDynProcRelTime_CH1_INFO", "aDynProcRelTime_CH2_INFO", "aDynProcRelTime_CH3_INFO",
	                                                                   "aDynProcRelTime_CH4_INFO", "aDynProcRelTime_CH5_INFO", "aDynProcRelTime_CH6_INFO",
	                                                                   "aDynProcRelTime_CH7_INFO", "aDynProcRelTime_CH8_INFO", "aDynProcRelTime_CH9_INFO",
	                                                                   "aDynProcRelTime_CH10_INFO", "aDynProcRelTime_CH11_INFO", "aDynProcRelTime_CH12_INFO",
	                                                                   "aDynProcRelTime_CH13_INFO", "aDynProcRelTime_CH14_INFO", "aDynProcRelTime_CH15_INFO",
	                                                                   "aDynProcRelTime_CH16_INFO", "aDynProcRelTime_CH17_INFO", "aDynProcRelTime_CH18_INFO",
	                                                                   "aDynProcRelTime_CH19_INFO", "aDynProcRelTime_CH20_INFO", "aDynProcRelTime_CH21_INFO",
	                                                                   "aDynProcRelTime_CH22_INFO", "aDynProcRelTime_CH23_INFO", "aDynProcRelTime_CH24_INFO",
	                                                                   "aDynProcRelTime_CH25_INFO", "aDynProcRelTime_CH26_INFO", "aDynProcRelTime_CH27_INFO",
	                                                                   "aDynProcRelTime_CH28_INFO", "aDynProcRelTime_CH29_INFO", "aDynProcRelTime_CH30_INFO",
	                                                                   "aDynProcRelTime_CH31_INFO", "aDynProcRelTime_CH32_INFO"};


	/**
	 * Compressor thresholds abbreviate to "CompTh", distinct from the limiter "LimTh" and expander
	 * "ExpTh" keys; channel 4 is index 3.
	 */
	public static final String[] AUD_DYN_PROC_COMP_THRESHOLD = {"aDynProcCompTh_CH1", "aDynProcCompTh_CH2", "aDynProcCompTh_CH3",
	                                                            "aDynProcCompTh_CH4", "aDynProcCompTh_CH5", "aDynProcCompTh_CH6",
	                                                            "aDynProcCompTh_CH7", "aDynProcCompTh_CH8", "aDynProcCompTh_CH9",
	                                                            "aDynProcCompTh_CH10", "aDynProcCompTh_CH11", "aDynProcCompTh_CH12",
	                                                            "aDynProcCompTh_CH13", "aDynProcCompTh_CH14", "aDynProcCompTh_CH15",
	                                                            "aDynProcCompTh_CH16", "aDynProcCompTh_CH17", "aDynProcCompTh_CH18",
	                                                            "aDynProcCompTh_CH19", "aDynProcCompTh_CH20", "aDynProcCompTh_CH21",
	                                                            "aDynProcCompTh_CH22", "aDynProcCompTh_CH23", "aDynProcCompTh_CH24",
	                                                            "aDynProcCompTh_CH25", "aDynProcCompTh_CH26", "aDynProcCompTh_CH27",
	                                                            "aDynProcCompTh_CH28", "aDynProcCompTh_CH29", "aDynProcCompTh_CH30",
	                                                            "aDynProcCompTh_CH31", "aDynProcCompTh_CH32"};

    /**
     * Written with an explicit new String[] and one entry per line, but the result is the same
     * kind of 32-entry array as the brace-only form above.
     */
    public static final String[] AUD_DYN_PROC_COMP_THRESHOLD_INFO = new String[]{
            "aDynProcCompTh_CH1_INFO",
            "aDynProcCompTh_CH2_INFO",
            "aDynProcCompTh_CH3_INFO",
            "aDynProcCompTh_CH4_INFO",
            "aDynProcCompTh_CH5_INFO",
            "aDynProcCompTh_CH6_INFO",
            "aDynProcCompTh_CH7_INFO",
            "aDynProcCompTh_CH8_INFO",
            "aDynProcCompTh_CH9_INFO",
            "aDynProcCompTh_CH10_INFO",
            "aDynProcCompTh_CH11_INFO",
            "aDynProcCompTh_CH12_INFO",
            "aDynProcCompTh_CH13_INFO",
            "aDynProcCompTh_CH14_INFO",
            "aDynProcCompTh_CH15_INFO",
            "aDynProcCompTh_CH16_INFO",
            "aDynProcCompTh_CH17_INFO",
            "aDynProcCompTh_CH18_INFO",
            "aDynProcCompTh_CH19_INFO",
            "aDynProcCompTh_CH20_INFO",
            "aDynProcCompTh_CH21_INFO",
            "aDynProcCompTh_CH22_INFO",
            "aDynProcCompTh_CH23_INFO",
            "aDynProcCompTh_CH24_INFO",
            "aDynProcCompTh_CH25_INFO",
            "aDynProcCompTh_CH26_INFO",
            "aDynProcCompTh_CH27_INFO",
            "aDynProcCompTh_CH28_INFO",
            "aDynProcCompTh_CH29_INFO",
            "aDynProcCompTh_CH30_INFO",
            "aDynProcCompTh_CH31_INFO",
            "aDynProcCompTh_CH32_INFO"
    };

    /**
     * Compression ratio keys; channel 10 is index 9, "aDynProcCompRatio_CH10".
     */
    public static final String[] AUD_DYN_PROC_COMP_RATIO = new String[]{
            "aDynProcCompRatio_CH1",
            "aDynProcCompRatio_CH2",
            "aDynProcCompRatio_CH3",
            "aDynProcCompRatio_CH4",
            "aDynProcCompRatio_CH5",
            "aDynProcCompRatio_CH6",
            "aDynProcCompRatio_CH7",
            "aDynProcCompRatio_CH8",
            "aDynProcCompRatio_CH9",
            "aDynProcCompRatio_CH10",
            "aDynProcCompRatio_CH11",
            "aDynProcCompRatio_CH12",
            "aDynProcCompRatio_CH13",
            "aDynProcCompRatio_CH14",
            "aDynProcCompRatio_CH15",
            "aDynProcCompRatio_CH16",
            "aDynProcCompRatio_CH17",
            "aDynProcCompRatio_CH18",
            "aDynProcCompRatio_CH19",
            "aDynProcCompRatio_CH20",
            "aDynProcCompRatio_CH21",
            "aDynProcCompRatio_CH22",
            "aDynProcCompRatio_CH23",
            "aDynProcCompRatio_CH24",
            "aDynProcCompRatio_CH25",
            "aDynProcCompRatio_CH26",
            "aDynProcCompRatio_CH27",
            "aDynProcCompRatio_CH28",
            "aDynProcCompRatio_CH29",
            "aDynProcCompRatio_CH30",
            "aDynProcCompRatio_CH31",
            "aDynProcCompRatio_CH32"
    };

    /**
     * Twins of the compression ratio keys, index for index.
     */
    public static final String[] AUD_DYN_PROC_COMP_RATIO_INFO = new String[]{
            "aDynProcCompRatio_CH1_INFO",
            "aDynProcCompRatio_CH2_INFO",
            "aDynProcCompRatio_CH3_INFO",
            "aDynProcCompRatio_CH4_INFO",
            "aDynProcCompRatio_CH5_INFO",
            "aDynProcCompRatio_CH6_INFO",
            "aDynProcCompRatio_CH7_INFO",
            "aDynProcCompRatio_CH8_INFO",
            "aDynProcCompRatio_CH9_INFO",
            "aDynProcCompRatio_CH10_INFO",
            "aDynProcCompRatio_CH11_INFO",
            "aDynProcCompRatio_CH12_INFO",
            "aDynProcCompRatio_CH13_INFO",
            "aDynProcCompRatio_CH14_INFO",
            "aDynProcCompRatio_CH15_INFO",
            "aDynProcCompRatio_CH16_INFO",
            "aDynProcCompRatio_CH17_INFO",
            "aDynProcCompRatio_CH18_INFO",
            "aDynProcCompRatio_CH19_INFO",
            "aDynProcCompRatio_CH20_INFO",
            "aDynProcCompRatio_CH21_INFO",
            "aDynProcCompRatio_CH22_INFO",
            "aDynProcCompRatio_CH23_INFO",
            "aDynProcCompRatio_CH24_INFO",
            "aDynProcCompRatio_CH25_INFO",
            "aDynProcCompRatio_CH26_INFO",
            "aDynProcCompRatio_CH27_INFO",
            "aDynProcCompRatio_CH28_INFO",
            "aDynProcCompRatio_CH29_INFO",
            "aDynProcCompRatio_CH30_INFO",
            "aDynProcCompRatio_CH31_INFO",
            "aDynProcCompRatio_CH32_INFO"
    };

    /**
     * Expander thresholds use "ExpTh"; channel 32 is index 31, "aDynProcExpTh_CH32".
     */
    public static final String[] AUD_DYN_PROC_EXP_THRESHOLD = new String[]{
            "aDynProcExpTh_CH1",
            "aDynProcExpTh_CH2",
            "aDynProcExpTh_CH3",
            "aDynProcExpTh_CH4",
            "aDynProcExpTh_CH5",
            "aDynProcExpTh_CH6",
            "aDynProcExpTh_CH7",
            "aDynProcExpTh_CH8",
            "aDynProcExpTh_CH9",
            "aDynProcExpTh_CH10",
            "aDynProcExpTh_CH11",
            "aDynProcExpTh_CH12",
            "aDynProcExpTh_CH13",
            "aDynProcExpTh_CH14",
            "aDynProcExpTh_CH15",
            "aDynProcExpTh_CH16",
            "aDynProcExpTh_CH17",
            "aDynProcExpTh_CH18",
            "aDynProcExpTh_CH19",
            "aDynProcExpTh_CH20",
            "aDynProcExpTh_CH21",
            "aDynProcExpTh_CH22",
            "aDynProcExpTh_CH23",
            "aDynProcExpTh_CH24",
            "aDynProcExpTh_CH25",
            "aDynProcExpTh_CH26",
            "aDynProcExpTh_CH27",
            "aDynProcExpTh_CH28",
            "aDynProcExpTh_CH29",
            "aDynProcExpTh_CH30",
            "aDynProcExpTh_CH31",
            "aDynProcExpTh_CH32"
    };

    /**
     * Twins of the expander thresholds, lined up with the array above.
     */
    public static final String[] AUD_DYN_PROC_EXP_THRESHOLD_INFO = new String[]{
            "aDynProcExpTh_CH1_INFO",
            "aDynProcExpTh_CH2_INFO",
            "aDynProcExpTh_CH3_INFO",
            "aDynProcExpTh_CH4_INFO",
            "aDynProcExpTh_CH5_INFO",
            "aDynProcExpTh_CH6_INFO",
            "aDynProcExpTh_CH7_INFO",
            "aDynProcExpTh_CH8_INFO",
            "aDynProcExpTh_CH9_INFO",
            "aDynProcExpTh_CH10_INFO",
            "aDynProcExpTh_CH11_INFO",
            "aDynProcExpTh_CH12_INFO",
            "aDynProcExpTh_CH13_INFO",
            "aDynProcExpTh_CH14_INFO",
            "aDynProcExpTh_CH15_INFO",
            "aDynProcExpTh_CH16_INFO",
            "aDynProcExpTh_CH17_INFO",
            "aDynProcExpTh_CH18_INFO",
            "aDynProcExpTh_CH19_INFO",
            "aDynProcExpTh_CH20_INFO",
            "aDynProcExpTh_CH21_INFO",
            "aDynProcExpTh_CH22_INFO",
            "aDynProcExpTh_CH23_INFO",
            "aDynProcExpTh_CH24_INFO",
            "aDynProcExpTh_CH25_INFO",
            "aDynProcExpTh_CH26_INFO",
            "aDynProcExpTh_CH27_INFO",
            "aDynProcExpTh_CH28_INFO",
            "aDynProcExpTh_CH29_INFO",
            "aDynProcExpTh_CH30_INFO",
            "aDynProcExpTh_CH31_INFO",
            "aDynProcExpTh_CH32_INFO"
    };

    /**
     * Expander ratio keys; the value for channel 2 is at index 1, "aDynProcExpRatio_CH2".
     */
    public static final String[] AUD_DYN_PROC_EXP_RATIO = new String[]{
            "aDynProcExpRatio_CH1",
            "aDynProcExpRatio_CH2",
            "aDynProcExpRatio_CH3",
            "aDynProcExpRatio_CH4",
            "aDynProcExpRatio_CH5",
            "aDynProcExpRatio_CH6",
            "aDynProcExpRatio_CH7",
            "aDynProcExpRatio_CH8",
            "aDynProcExpRatio_CH9",
            "aDynProcExpRatio_CH10",
            "aDynProcExpRatio_CH11",
            "aDynProcExpRatio_CH12",
            "aDynProcExpRatio_CH13",
            "aDynProcExpRatio_CH14",
            "aDynProcExpRatio_CH15",
            "aDynProcExpRatio_CH16",
            "aDynProcExpRatio_CH17",
            "aDynProcExpRatio_CH18",
            "aDynProcExpRatio_CH19",
            "aDynProcExpRatio_CH20",
            "aDynProcExpRatio_CH21",
            "aDynProcExpRatio_CH22",
            "aDynProcExpRatio_CH23",
            "aDynProcExpRatio_CH24",
            "aDynProcExpRatio_CH25",
            "aDynProcExpRatio_CH26",
            "aDynProcExpRatio_CH27",
            "aDynProcExpRatio_CH28",
            "aDynProcExpRatio_CH29",
            "aDynProcExpRatio_CH30",
            "aDynProcExpRatio_CH31",
            "aDynProcExpRatio_CH32"
    };

    /**
     * Twins of the expander ratio keys in the same order.
     */
    public static final String[] AUD_DYN_PROC_EXP_RATIO_INFO = new String[]{
            "aDynProcExpRatio_CH1_INFO",
            "aDynProcExpRatio_CH2_INFO",
            "aDynProcExpRatio_CH3_INFO",
            "aDynProcExpRatio_CH4_INFO",
            "aDynProcExpRatio_CH5_INFO",
            "aDynProcExpRatio_CH6_INFO",
            "aDynProcExpRatio_CH7_INFO",
            "aDynProcExpRatio_CH8_INFO",
            "aDynProcExpRatio_CH9_INFO",
            "aDynProcExpRatio_CH10_INFO",
            "aDynProcExpRatio_CH11_INFO",
            "aDynProcExpRatio_CH12_INFO",
            "aDynProcExpRatio_CH13_INFO",
            "aDynProcExpRatio_CH14_INFO",
            "aDynProcExpRatio_CH15_INFO",
            "aDynProcExpRatio_CH16_INFO",
            "aDynProcExpRatio_CH17_INFO",
            "aDynProcExpRatio_CH18_INFO",
            "aDynProcExpRatio_CH19_INFO",
            "aDynProcExpRatio_CH20_INFO",
            "aDynProcExpRatio_CH21_INFO",
            "aDynProcExpRatio_CH22_INFO",
            "aDynProcExpRatio_CH23_INFO",
            "aDynProcExpRatio_CH24_INFO",
            "aDynProcExpRatio_CH25_INFO",
            "aDynProcExpRatio_CH26_INFO",
            "aDynProcExpRatio_CH27_INFO",
            "aDynProcExpRatio_CH28_INFO",
            "aDynProcExpRatio_CH29_INFO",
            "aDynProcExpRatio_CH30_INFO",
            "aDynProcExpRatio_CH31_INFO",
            "aDynProcExpRatio_CH32_INFO"
    };

    /**
     * Gain keys close the dynamic processor series; channel 25 is index 24, "aDynProcGain_CH25".
     */
    public static final String[] AUD_DYN_PROC_GAIN = new String[]{
            "aDynProcGain_CH1",
            "aDynProcGain_CH2",
            "aDynProcGain_CH3",
            "aDynProcGain_CH4",
            "aDynProcGain_CH5",
            "aDynProcGain_CH6",
            "aDynProcGain_CH7",
            "aDynProcGain_CH8",
            "aDynProcGain_CH9",
            "aDynProcGain_CH10",
            "aDynProcGain_CH11",
            "aDynProcGain_CH12",
            "aDynProcGain_CH13",
            "aDynProcGain_CH14",
            "aDynProcGain_CH15",
            "aDynProcGain_CH16",
            "aDynProcGain_CH17",
            "aDynProcGain_CH18",
            "aDynProcGain_CH19",
            "aDynProcGain_CH20",
            "aDynProcGain_CH21",
            "aDynProcGain_CH22",
            "aDynProcGain_CH23",
            "aDynProcGain_CH24",
            "aDynProcGain_CH25",
            "aDynProcGain_CH26",
            "aDynProcGain_CH27",
            "aDynProcGain_CH28",
            "aDynProcGain_CH29",
            "aDynProcGain_CH30",
            "aDynProcGain_CH31",
            "aDynProcGain_CH32"
    };

    /**
     * Last _INFO array of the series, lining up with AUD_DYN_PROC_GAIN by index.
     */
    public static final String[] AUD_DYN_PROC_GAIN_INFO = new String[]{
            "aDynProcGain_CH1_INFO",
            "aDynProcGain_CH2_INFO",
            "aDynProcGain_CH3_INFO",
            "aDynProcGain_CH4_INFO",
            "aDynProcGain_CH5_INFO",
            "aDynProcGain_CH6_INFO",
            "aDynProcGain_CH7_INFO",
            "aDynProcGain_CH8_INFO",
            "aDynProcGain_CH9_INFO",
            "aDynProcGain_CH10_INFO",
            "aDynProcGain_CH11_INFO",
            "aDynProcGain_CH12_INFO",
            "aDynProcGain_CH13_INFO",
            "aDynProcGain_CH14_INFO",
            "aDynProcGain_CH15_INFO",
            "aDynProcGain_CH16_INFO",
            "aDynProcGain_CH17_INFO",
            "aDynProcGain_CH18_INFO",
            "aDynProcGain_CH19_INFO",
            "aDynProcGain_CH20_INFO",
            "aDynProcGain_CH21_INFO",
            "aDynProcGain_CH22_INFO",
            "aDynProcGain_CH23_INFO",
            "aDynProcGain_CH24_INFO",
            "aDynProcGain_CH25_INFO",
            "aDynProcGain_CH26_INFO",
            "aDynProcGain_CH27_INFO",
            "aDynProcGain_CH28_INFO",
            "aDynProcGain_CH29_INFO",
            "aDynProcGain_CH30_INFO",
            "aDynProcGain_CH31_INFO",
            "aDynProcGain_CH32_INFO"
    };

    /**
     * From here to AUD_DNMIX_SRC_INFO each key is directly followed by its twin, the base value
     * with "_INFO" appended; all values start with "aUpMix" except the final pair.
     */
    public static final String AUD_UPMIX_TYPE = "aUpMixType";
    public static final String AUD_UPMIX_TYPE_INFO = "aUpMixType_INFO";

    /**
     * Effect key and twin.
     */
    public static final String AUD_UPMIX_EFFECT = "aUpMixEffect";
    public static final String AUD_UPMIX_EFFECT_INFO = "aUpMixEffect_INFO";

    /**
     * The level keys abbreviate "Level" only in the constant names; the values spell "Level" in
     * full, as in "aUpMixLRLevel".
     */
    public static final String AUD_UPMIX_LR_LVL = "aUpMixLRLevel";
    public static final String AUD_UPMIX_LR_LVL_INFO = "aUpMixLRLevel_INFO";

    /**
     * Center level key and twin.
     */
    public static final String AUD_UPMIX_CENTER_LVL = "aUpMixCenterLevel";
    public static final String AUD_UPMIX_CENTER_LVL_INFO = "aUpMixCenterLevel_INFO";

    /**
     * LFE level key and twin.
     */
    public static final String AUD_UPMIX_LFE_LVL = "aUpMixLFELevel";
    public static final String AUD_UPMIX_LFE_LVL_INFO = "aUpMixLFELevel_INFO";

    /**
     * Surround values abbreviate to "Surr", as in "aUpMixSurrLevel".
     */
    public static final String AUD_UPMIX_SURROUND_LVL = "aUpMixSurrLevel";
    public static final String AUD_UPMIX_SURROUND_LVL_INFO = "aUpMixSurrLevel_INFO";

    /**
     * Surround delay key and twin.
     */
    public static final String AUD_UPMIX_SURROUND_DELAY = "aUpMixSurrDelay";
    public static final String AUD_UPMIX_SURROUND_DELAY_INFO = "aUpMixSurrDelay_INFO";

    /**
     * The digits 90 are fixed text in the value "aUpMixSurr90Filter".
     */
    public static final String AUD_UPMIX_SURROUND_90_FILTER = "aUpMixSurr90Filter";
    public static final String AUD_UPMIX_SURROUND_90_FILTER_INFO = "aUpMixSurr90Filter_INFO";

    /**
     * LFE filter key; the frequency key for the same filter follows as a separate pair.
     */
    public static final String AUD_UPMIX_LFE_FILTER = "aUpMixLFEFilter";
    public static final String AUD_UPMIX_LFE_FILTER_INFO = "aUpMixLFEFilter_INFO";

    /**
     * Filter frequency value adds "Freq" to the LFE filter value, so the two are different keys.
     */
    public static final String AUD_UPMIX_LFE_FILTER_FREQ = "aUpMixLFEFilterFreq";
    public static final String AUD_UPMIX_LFE_FILTER_FREQ_INFO = "aUpMixLFEFilterFreq_INFO";

    /**
     * Width key and twin.
     */
    public static final String AUD_UPMIX_LR_WIDTH = "aUpMixLRWidth";
    public static final String AUD_UPMIX_LR_WIDTH_INFO = "aUpMixLRWidth_INFO";

    /**
     * Left and right source keys differ only in the final letter, L or R.
     */
    public static final String AUD_UPMIX_SRC_L = "aUpMixSrcL";
    public static final String AUD_UPMIX_SRC_L_INFO = "aUpMixSrcL_INFO";
    
    /**
     * Right source key and twin.
     */
    public static final String AUD_UPMIX_SRC_R = "aUpMixSrcR";
    public static final String AUD_UPMIX_SRC_R_INFO = "aUpMixSrcR_INFO";

    /**
     * The values start with "aDnMix", not "aUpMix", although the pair sits in this block.
     */
    public static final String AUD_DNMIX_SRC = "aDnMixSrc";
    public static final String AUD_DNMIX_SRC_INFO = "aDnMixSrc_INFO";

    // dnmixer
    public static final String AUD_DNMIX_MODE = "aDnMixMode";
    /**
     * Twin of AUD_DNMIX_MODE; each downmix key in this block is followed by its twin.
     */
    public static final String AUD_DNMIX_MODE_INFO = "aDnMixMode_INFO";

    /**
     * Type key and twin; the current type key near the end of the class is a separate value,
     * "aDnMixCurrentType".
     */
    public static final String AUD_DNMIX_TYPE = "aDnMixType";
    public static final String AUD_DNMIX_TYPE_INFO = "aDnMixType_INFO";

    /**
     * LR level key and twin, the "aDnMix" counterpart of the upmix LR level.
     */
    public static final String AUD_DNMIX_LR_LVL = "aDnMixLRLevel";
    public static final String AUD_DNMIX_LR_LVL_INFO = "aDnMixLRLevel_INFO";

    /**
     * Center level key; the LtRt and LoRo center level keys further down are distinct values.
     */
    public static final String AUD_DNMIX_CENTER_LVL = "aDnMixCenterLevel";
    public static final String AUD_DNMIX_CENTER_LVL_INFO = "aDnMixCenterLevel_INFO";

    /**
     * Surround level key, distinct from the LtRt and LoRo surround keys further down.
     */
    public static final String AUD_DNMIX_SURROUND_LVL = "aDnMixSurrLevel";
    public static final String AUD_DNMIX_SURROUND_LVL_INFO = "aDnMixSurrLevel_INFO";

    /**
     * LFE level key and twin.
     */
    public static final String AUD_DNMIX_LFE_LVL = "aDnMixLFELevel";
    public static final String AUD_DNMIX_LFE_LVL_INFO = "aDnMixLFELevel_INFO";

    // dolby encoder options
    public static final String AUD_DOLBY_LINE_DETECT = "aDolbyLineDetect";
    /**
     * Twin of the line detect key; the line insert pair follows in the same form.
     */
    public static final String AUD_DOLBY_LINE_DETECT_INFO = "aDolbyLineDetect_INFO";

    public static final String AUD_DOLBY_LINE_INSERT = "aDolbyLineInsert";
    /**
     * Line insert key and twin.
     */
    public static final String AUD_DOLBY_LINE_INSERT_INFO = "aDolbyLineInsert_INFO";

    /**
     * The two values differ only in the letters after "aGPI", "IO" against "IN", so a single
     * mistyped letter selects the other key.
     */
    public static final String GPI_IO_ALARM_STR = "aGPIIOAlarm";
    public static final String GPI_IN_ALARM_STR = "aGPIINAlarm";

    /**
     * These input keys start with "dDnMix" while the AUD_DNMIX keys above start with "aDnMix"; the
     * lead letter is part of the key, so the two sets never match each other.
     */
    public static final String DMIX_IN_LEFT = "dDnMixInLeft";
    public static final String DMIX_IN_LEFT_INFO = "dDnMixInLeft_INFO";

    /**
     * Right input key and twin.
     */
    public static final String DMIX_IN_RIGHT = "dDnMixInRight";
    public static final String DMIX_IN_RIGHT_INFO = "dDnMixInRight_INFO";

    /**
     * Center input key and twin.
     */
    public static final String DMIX_IN_CENTER = "dDnMixInCenter";
    public static final String DMIX_IN_CENTER_INFO = "dDnMixInCenter_INFO";

    /**
     * LFE input key and twin.
     */
    public static final String DMIX_IN_LFE = "dDnMixInLFE";
    public static final String DMIX_IN_LFE_INFO = "dDnMixInLFE_INFO";    
    
    /**
     * Ls and Rs keep mixed case in both constant names and values, as in "dDnMixInLs".
     */
    public static final String DMIX_IN_Ls = "dDnMixInLs";
    public static final String DMIX_IN_Ls_INFO = "dDnMixInLs_INFO";

    /**
     * Rs input key and twin.
     */
    public static final String DMIX_IN_Rs = "dDnMixInRs";
    public static final String DMIX_IN_Rs_INFO = "dDnMixInRs_INFO";

    /**
     * Output type key and twin.
     */
    public static final String DMIX_OUTPUT_TYPE = "dDnMixOutputType";
    public static final String DMIX_OUTPUT_TYPE_INFO = "dDnMixOutputType_INFO";

    /**
     * Output channel key; OUT_CHANNELS near the end holds a different value, "dOutChannel".
     */
    public static final String DMIX_OUTPUT_CH = "dDnMixOutputCh";
    public static final String DMIX_OUTPUT_CH_INFO = "dDnMixOutputCh_INFO";

    /**
     * The values keep the upper-case run "DOLBY" after the "v" lead letter; the A1 and A2 variants
     * append those letters before any "_INFO".
     */
    public static final String DOLBY_PRESENCE = "vDOLBYPres";
    public static final String DOLBY_PRESENCE_INFO = "vDOLBYPres_INFO";

    /**
     * A1 presence key and twin.
     */
    public static final String DOLBY_PRESENCE_A1 = "vDOLBYPresA1";
    public static final String DOLBY_PRESENCE_A1_INFO = "vDOLBYPresA1_INFO";

    /**
     * A2 presence key and twin.
     */
    public static final String DOLBY_PRESENCE_A2 = "vDOLBYPresA2";
    public static final String DOLBY_PRESENCE_A2_INFO = "vDOLBYPresA2_INFO";

    /**
     * RGB gamut key and twin.
     */
    public static final String VID_RGB_GAMMUT = "vRgbGammut";
    public static final String VID_RGB_GAMMUT_INFO = "vRgbGammut_INFO";

    // PRESETS
    public static final String READ_PRESET = "readPreset";
    /**
     * Preset keys have no lead letter and use plain camel case; READ_ABORT_PRESET,
     * WRITE_ABORT_PRESET and ABORT_PRESET are three distinct values.
     */
    public static final String READ_PRESET_PROGRESS = "readPresetProgress";
    public static final String READ_PRESET_NAME = "readPresetName";
    public static final String READ_ABORT_PRESET = "readAbortPreset";
    /**
     * The data key sits between the read and write groups and has no progress or abort
     * counterpart.
     */
    public static final String DATA_PRESET = "dataPreset";
    public static final String WRITE_PRESET = "writePreset";
    public static final String WRITE_PRESET_PROGRESS = "writePresetProgress";
    public static final String WRITE_ABORT_PRESET = "writeAbortPreset";
    public static final String ABORT_PRESET = "abortPreset";
    
    /**
     * Eight entries, the number after "aAes" running from 1 to 8, so index i holds number i + 1:
     * AES_DET_PCM[2] is "aAes3DetPCM".
     */
    public static final String[] AES_DET_PCM = new String[]{
        "aAes1DetPCM",
        "aAes2DetPCM",
        "aAes3DetPCM",
        "aAes4DetPCM",
        "aAes5DetPCM",
        "aAes6DetPCM",
        "aAes7DetPCM",
        "aAes8DetPCM"};
    
    /**
     * Same layout as AES_DET_PCM with "DetNPCM"; index 7 is "aAes8DetNPCM".
     */
    public static final String[] AES_DET_NPCM = new String[]{
            "aAes1DetNPCM",
            "aAes2DetNPCM",
            "aAes3DetNPCM",
            "aAes4DetNPCM",
            "aAes5DetNPCM",
            "aAes6DetNPCM",
            "aAes7DetNPCM",
            "aAes8DetNPCM"};
    
    /**
     * Same eight-entry layout with "DetDolbyE"; index 0 is "aAes1DetDolbyE".
     */
    public static final String[] AES_DET_DOLBY_E = new String[]{
            "aAes1DetDolbyE",
            "aAes2DetDolbyE",
            "aAes3DetDolbyE",
            "aAes4DetDolbyE",
            "aAes5DetDolbyE",
            "aAes6DetDolbyE",
            "aAes7DetDolbyE",
            "aAes8DetDolbyE"};
    
    /**
     * Same eight-entry layout with "DetAC3"; index 4 is "aAes5DetAC3".
     */
    public static final String[] AES_DET_AC3 = new String[]{
            "aAes1DetAC3",
            "aAes2DetAC3",
            "aAes3DetAC3",
            "aAes4DetAC3",
            "aAes5DetAC3",
            "aAes6DetAC3",
            "aAes7DetAC3",
            "aAes8DetAC3"};


    /**
     * Unlike the channel arrays, numbering starts at 0: index i holds "refStatus" plus i, 31
     * entries from 0 to 30, so REF_STATUS_KEYS[30] is "refStatus30" and index 31 throws.
     */
    public static final String[] REF_STATUS_KEYS = new String[]{
        "refStatus0",
        "refStatus1",
        "refStatus2",
        "refStatus3",
        "refStatus4",
        "refStatus5",
        "refStatus6",
        "refStatus7",
        "refStatus8",
        "refStatus9",
        "refStatus10",
        "refStatus11",
        "refStatus12",
        "refStatus13",
        "refStatus14",
        "refStatus15",
        "refStatus16",
        "refStatus17",
        "refStatus18",
        "refStatus19",
        "refStatus20",
        "refStatus21",
        "refStatus22",
        "refStatus23",
        "refStatus24",
        "refStatus25",
        "refStatus26",
        "refStatus27",
        "refStatus28",
        "refStatus29",
        "refStatus30"
    };

    /**
     * Card health key and twin.
     */
    public static final String VID_HEALTH = "vCardHealth";
    public static final String VID_HEALTH_INFO = "vCardHealth_INFO";

    // REF_CONFIG
    public static final String REF_CONFIG = "REF_CONFIG";
    /**
     * REF_CONFIG and TOLERANCE_CONFIG have values identical to their constant names, upper case
     * with underscores; the hyphenated TOLERANCE keys further down are different strings.
     */
    public static final String TOLERANCE_CONFIG = "TOLERANCE_CONFIG";

    /**
     * Coring filter key and twin, separate from the luma and chroma coring keys earlier.
     */
    public static final String VID_CORING_FILTER = "vCoringFilter";
    public static final String VID_CORING_FILTER_INFO = "vCoringFilter_INFO";

    // failure key
    public static final String HARDWARE_FAILURE_KEY = "dHardwareFailure";
    /**
     * Twin of HARDWARE_FAILURE_KEY, in the usual "_INFO" form.
     */
    public static final String HARDWARE_FAILURE_KEY_INFO = "dHardwareFailure_INFO";



    /**
     * LtRt and LoRo center and surround levels are four separate keys, each with a twin; the
     * mixed-case "LtRt" and "LoRo" appear in both names and values.
     */
    public static final String AUD_DNMIX_LtRt_CENTER_LVL = "aDnMixLtRtCenterLevel";
    public static final String AUD_DNMIX_LtRt_CENTER_LVL_INFO = "aDnMixLtRtCenterLevel_INFO";

    /**
     * LoRo center level key; its twin is declared after a blank line.
     */
    public static final String AUD_DNMIX_LoRo_CENTER_LVL = "aDnMixLoRoCenterLevel";

    /**
     * Twin of AUD_DNMIX_LoRo_CENTER_LVL.
     */
    public static final String AUD_DNMIX_LoRo_CENTER_LVL_INFO = "aDnMixLoRoCenterLevel_INFO";

    /**
     * LtRt surround level key and twin.
     */
    public static final String AUD_DNMIX_LtRt_SURR_LVL = "aDnMixLtRtSurrLevel";
    public static final String AUD_DNMIX_LtRt_SURR_LVL_INFO = "aDnMixLtRtSurrLevel_INFO";

    /**
     * LoRo surround level key and twin.
     */
    public static final String AUD_DNMIX_LoRo_SURR_LVL = "aDnMixLoRoSurrLevel";
    public static final String AUD_DNMIX_LoRo_SURR_LVL_INFO = "aDnMixLoRoSurrLevel_INFO";

    /**
     * Dialnorm key for the downmix, distinct from the numbered "dDialNorm" keys and the single
     * "dPCMDialNorm" key further down.
     */
    public static final String AUD_DNMIX_DIALNORM = "aDnMixDialnorm";
    public static final String AUD_DNMIX_DIALNORM_INFO = "aDnMixDialnorm_INFO";

    /**
     * Single key with no twin; its value reorders the words of the constant name, ending in
     * "PrefDnMix".
     */
    public static final String DOLBY_DOWNMIX_ACTIVE_PROG_PREF_MODE = "aDolbyActiveProgPrefDnMix";

    /**
     * From here to FRAME_RATES_INFO most arrays hold nine entries numbered 1 to 9 in the values,
     * so entry p is at index p - 1 and each _INFO array uses the same index; PCM_STATUS_OUT and
     * PCM_STATUS_OUT_I hold eight.
     */
    public static final String[] BITSTREAM_KEYS = new String[]{"dBitStreamMode1","dBitStreamMode2","dBitStreamMode3","dBitStreamMode4","dBitStreamMode5","dBitStreamMode6","dBitStreamMode7","dBitStreamMode8","dBitStreamMode9"};
    /**
     * Twins of BITSTREAM_KEYS; index 8 gives "dBitStreamMode9_INFO".
     */
    public static final String[] BITSTREAM_KEYS_INFO = new String[]{"dBitStreamMode1_INFO","dBitStreamMode2_INFO","dBitStreamMode3_INFO","dBitStreamMode4_INFO","dBitStreamMode5_INFO","dBitStreamMode6_INFO","dBitStreamMode7_INFO","dBitStreamMode8_INFO","dBitStreamMode9_INFO"};

    /**
     * Nine coding mode keys; index 0 is "dCodingMode1".
     */
    public static final String[] CODING_MODE_KEYS = new String[]{ "dCodingMode1", "dCodingMode2", "dCodingMode3", "dCodingMode4", "dCodingMode5", "dCodingMode6", "dCodingMode7", "dCodingMode8", "dCodingMode9" };
    /**
     * Twins of CODING_MODE_KEYS in the same order.
     */
    public static final String[] CODING_MODE_KEYS_INFO = new String[]{ "dCodingMode1_INFO", "dCodingMode2_INFO", "dCodingMode3_INFO", "dCodingMode4_INFO", "dCodingMode5_INFO", "dCodingMode6_INFO", "dCodingMode7_INFO", "dCodingMode8_INFO", "dCodingMode9_INFO" };

    /**
     * Nine surround mode keys; "Surr" is abbreviated in the values.
     */
    public static final String[] DOLBY_SURROUND_MODE_KEYS = new String[]{ "dDolbySurrMode1", "dDolbySurrMode2", "dDolbySurrMode3", "dDolbySurrMode4", "dDolbySurrMode5", "dDolbySurrMode6", "dDolbySurrMode7", "dDolbySurrMode8", "dDolbySurrMode9"};
    /**
     * Twins of DOLBY_SURROUND_MODE_KEYS, index for index.
     */
    public static final String[] DOLBY_SURROUND_MODE_KEYS_INFO = new String[]{ "dDolbySurrMode1_INFO", "dDolbySurrMode2_INFO", "dDolbySurrMode3_INFO", "dDolbySurrMode4_INFO", "dDolbySurrMode5_INFO", "dDolbySurrMode6_INFO", "dDolbySurrMode7_INFO", "dDolbySurrMode8_INFO", "dDolbySurrMode9_INFO"};

    /**
     * Nine keys that add "Ex" to the surround mode values, so "dDolbySurrExMode1" and
     * "dDolbySurrMode1" are different keys.
     */
    public static final String[] DOLBY_SURROUND_EX_MODE_KEYS = new String[]{ "dDolbySurrExMode1", "dDolbySurrExMode2", "dDolbySurrExMode3", "dDolbySurrExMode4", "dDolbySurrExMode5", "dDolbySurrExMode6", "dDolbySurrExMode7", "dDolbySurrExMode8", "dDolbySurrExMode9" };
    /**
     * Twins of DOLBY_SURROUND_EX_MODE_KEYS.
     */
    public static final String[] DOLBY_SURROUND_EX_MODE_KEYS_INFO = new String[]{ "dDolbySurrExMode1_INFO", "dDolbySurrExMode2_INFO", "dDolbySurrExMode3_INFO", "dDolbySurrExMode4_INFO", "dDolbySurrExMode5_INFO", "dDolbySurrExMode6_INFO", "dDolbySurrExMode7_INFO", "dDolbySurrExMode8_INFO", "dDolbySurrExMode9_INFO" };

    /**
     * Nine downmix keys with a "d" lead letter, unrelated by value to the "aDnMix" keys.
     */
    public static final String[] DOLBY_DOWNMIX_KEYS = new String[]{ "dDownMix1", "dDownMix2", "dDownMix3", "dDownMix4", "dDownMix5", "dDownMix6", "dDownMix7", "dDownMix8", "dDownMix9" };
    /**
     * Twins of DOLBY_DOWNMIX_KEYS; index 3 gives "dDownMix4_INFO".
     */
    public static final String[] DOLBY_DOWNMIX_KEYS_INFO = new String[]{ "dDownMix1_INFO", "dDownMix2_INFO", "dDownMix3_INFO", "dDownMix4_INFO", "dDownMix5_INFO", "dDownMix6_INFO", "dDownMix7_INFO", "dDownMix8_INFO", "dDownMix9_INFO" };

    /**
     * Eight entries rather than nine; index 7 is "dPcmStatusOut8", and index 8, valid in the
     * nine-entry arrays nearby, throws here.
     */
    public static final String[] PCM_STATUS_OUT = new String[]{ "dPcmStatusOut1", "dPcmStatusOut2", "dPcmStatusOut3", "dPcmStatusOut4", "dPcmStatusOut5", "dPcmStatusOut6", "dPcmStatusOut7","dPcmStatusOut8" };
    /**
     * Twins of PCM_STATUS_OUT, also eight entries; the array name ends in _I rather than _INFO.
     */
    public static final String[] PCM_STATUS_OUT_I = new String[]{ "dPcmStatusOut1_INFO", "dPcmStatusOut2_INFO", "dPcmStatusOut3_INFO", "dPcmStatusOut4_INFO", "dPcmStatusOut5_INFO", "dPcmStatusOut6_INFO", "dPcmStatusOut7_INFO", "dPcmStatusOut8_INFO" };


    //
    // Per-program key lists
    //

    public static final String[] DOLBY_DIAL_NORM_KEYS = new String[]{ "dDialNorm1", "dDialNorm2", "dDialNorm3", "dDialNorm4", "dDialNorm5", "dDialNorm6", "dDialNorm7", "dDialNorm8", "dDialNorm9" };
    /**
     * Twins of DOLBY_DIAL_NORM_KEYS, nine entries in the same order.
     */
    public static final String[] DOLBY_DIAL_NORM_KEYS_INFO = new String[]{ "dDialNorm1_INFO", "dDialNorm2_INFO", "dDialNorm3_INFO", "dDialNorm4_INFO", "dDialNorm5_INFO", "dDialNorm6_INFO", "dDialNorm7_INFO", "dDialNorm8_INFO", "dDialNorm9_INFO" };

    /**
     * Nine keys; the single key DOLBY_OVER_MOD_PROTECTTION_ENABLED below is the same text without
     * a number.
     */
    public static final String[] DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS = new String[]{ "dOverModProtEn1", "dOverModProtEn2", "dOverModProtEn3", "dOverModProtEn4", "dOverModProtEn5", "dOverModProtEn6", "dOverModProtEn7", "dOverModProtEn8", "dOverModProtEn9" };
    /**
     * Twins of the nine keys above, index for index.
     */
    public static final String[] DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO = new String[]{ "dOverModProtEn1_INFO", "dOverModProtEn2_INFO", "dOverModProtEn3_INFO", "dOverModProtEn4_INFO", "dOverModProtEn5_INFO", "dOverModProtEn6_INFO", "dOverModProtEn7_INFO", "dOverModProtEn8_INFO", "dOverModProtEn9_INFO" };

    /**
     * Nine compression keys; values read "dComprProg" plus the number.
     */
    public static final String[] DOLBY_PROGRAM_COMPRESSION_KEYS = new String[]{ "dComprProg1", "dComprProg2", "dComprProg3", "dComprProg4", "dComprProg5", "dComprProg6", "dComprProg7", "dComprProg8", "dComprProg9" };
    /**
     * Twins of DOLBY_PROGRAM_COMPRESSION_KEYS.
     */
    public static final String[] DOLBY_PROGRAM_COMPRESSION_KEYS_INFO = new String[]{ "dComprProg1_INFO", "dComprProg2_INFO", "dComprProg3_INFO", "dComprProg4_INFO", "dComprProg5_INFO", "dComprProg6_INFO", "dComprProg7_INFO", "dComprProg8_INFO", "dComprProg9_INFO" };

    /**
     * Nine dynamic range keys; index 5 is "dDynaRange6".
     */
    public static final String[] DOLBY_PROGRAM_DYNA_RANGE_KEYS = new String[]{ "dDynaRange1", "dDynaRange2", "dDynaRange3", "dDynaRange4", "dDynaRange5", "dDynaRange6", "dDynaRange7", "dDynaRange8", "dDynaRange9"};
    /**
     * Twins of DOLBY_PROGRAM_DYNA_RANGE_KEYS in the same order.
     */
    public static final String[] DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO = new String[]{ "dDynaRange1_INFO", "dDynaRange2_INFO", "dDynaRange3_INFO", "dDynaRange4_INFO", "dDynaRange5_INFO", "dDynaRange6_INFO", "dDynaRange7_INFO", "dDynaRange8_INFO", "dDynaRange9_INFO"};

    /** Dolby Decoder */ public static final String[] FRAME_RATES = new String[]{ "dFrameRate1", "dFrameRate2", "dFrameRate3","dFrameRate4","dFrameRate5","dFrameRate6","dFrameRate7", "dFrameRate8","dFrameRate9"};
    /** Dolby Decoder */ public static final String[] FRAME_RATES_INFO = new String[]{ "dFrameRate1_INFO", "dFrameRate2_INFO", "dFrameRate3_INFO","dFrameRate4_INFO","dFrameRate5_INFO","dFrameRate6_INFO","dFrameRate7_INFO", "dFrameRate8_INFO","dFrameRate9_INFO" };

    //
    // Single keys
    //

    public static final String DOLBY_DELAY_COMPENSATE = "dDolbyDelayCompensate";
    /**
     * Twin of DOLBY_DELAY_COMPENSATE in the usual "_INFO" form.
     */
    public static final String DOLBY_DELAY_COMPENSATE_INFO = "dDolbyDelayCompensate_INFO";

    /**
     * The single PCM keys here have one value each beside the nine-entry arrays above; for example
     * "dPCMCodingMode" here against CODING_MODE_KEYS[0], "dCodingMode1".
     */
    public static final String PCM_CODING_MODE = "dPCMCodingMode";
    public static final String PCM_CODING_MODE_INFO = "dPCMCodingMode_INFO";

    /**
     * Bitstream mode key and twin, the single counterpart of BITSTREAM_KEYS.
     */
    public static final String PCM_BITSTREAM = "dPCMBitStreamMode";
    public static final String PCM_BITSTREAM_INFO = "dPCMBitStreamMode_INFO";

    /** Surround Mode PCM */ public static final String PCM_SURROUND_MODE = "dPCMSurrMode";
    /**
     * Twin of PCM_SURROUND_MODE.
     */
    public static final String PCM_SURROUND_MODE_INFO = "dPCMSurrMode_INFO";

    /**
     * Dial norm key and twin, the single counterpart of DOLBY_DIAL_NORM_KEYS.
     */
    public static final String PCM_DIAL_NORM = "dPCMDialNorm";
    public static final String PCM_DIAL_NORM_INFO = "dPCMDialNorm_INFO";

    /**
     * The value reorders the constant name's words to "dPCMProgCompr".
     */
    public static final String PCM_PROGRAM_COMPRESSION = "dPCMProgCompr";
    public static final String PCM_PROGRAM_COMPRESSION_INFO = "dPCMProgCompr_INFO";

    /**
     * Dynamic range key and twin; the value spells "DynaRange" as in the array keys.
     */
    public static final String PCM_PROGRAM_DYNA_RANG = "dPCMDynaRange";
    public static final String PCM_PROGRAM_DYNA_RANG_INFO = "dPCMDynaRange_INFO";



    /**
     * Unnumbered form of the nine-entry array above; its value "dOverModProtEn" is the start of
     * each array entry, so a prefix match on it would also catch "dOverModProtEn1" through
     * "dOverModProtEn9".
     */
    public static final String DOLBY_OVER_MOD_PROTECTTION_ENABLED = "dOverModProtEn";
    /**
     * Twin of the unnumbered over-mod key.
     */
    public static final String DOLBY_OVER_MOD_PROTECTTION_ENABLED_INFO = "dOverModProtEn_INFO";


    /** Dolby decoder status */ public static final String DOLBY_DEC_STATUS = "dDolyDecStatus";
    /** Dolby decoder status */ public static final String DOLBY_DEC_STATUS_INFO = "dDolyDecStatus_INFO";

    /** Dolby decoder video sync status */ public static final String DOLBY_VID_SYNC_STAT = "dDolyDecSyncStatus";
    /** Dolby decoder video sync status */ public static final String DOLBY_VID_SYNC_STAT_INFO = "dDolyDecSyncStatus_INFO";


    /**
     * Manual gain control key and twin; the separate MGC value pair follows further down.
     */
    public static final String MANUAL_GAIN_CONTROL = "dManualGainControl";
    public static final String MANUAL_GAIN_CONTROL_INFO = "dManualGainControl_INFO";

    /**
     * RF and optical signal level keys, each with a twin, differing only in "RF" against "OPT".
     */
    public static final String VID_SIGNAL_RF_LEVEL = "vSigRFLevel";
    public static final String VID_SIGNAL_RF_LEVEL_INFO = "vSigRFLevel_INFO";

    /**
     * Optical level key and twin.
     */
    public static final String VID_SIGNAL_OPT_LEVEL = "vSigOPTLevel";
    public static final String VID_SIGNAL_OPT_LEVEL_INFO = "vSigOPTLevel_INFO";

    /**
     * Transmit fault key and twin.
     */
    public static final String TX_FAULT = "dTXFault";
    public static final String TX_FAULT_INFO = "dTXFault_INFO";

    /**
     * Transmit disable key and twin.
     */
    public static final String TX_DISABLE = "dTXDisable";
    public static final String TX_DISABLE_INFO = "dTXDisable_INFO";

    /**
     * Value key and twin, distinct from the manual gain control keys above.
     */
    public static final String MGC_VALUE = "dMGCValue";
    public static final String MGC_VALUE_INFO = "dMGCValue_INFO";


    /**
     * Power key and twin.
     */
    public static final String LNB_POWER = "dLNBPower";
    public static final String LNB_POWER_INFO = "dLNBPower_INFO";

    /**
     * The value "dSignLevel" does not contain the words of the constant name, so search for the
     * value when tracing this key.
     */
    public static final String SIGNAL_STRENTH = "dSignLevel";
    public static final String SIGNAL_STRENTH_INFO = "dSignLevel_INFO";

    /** No RF Input */  public static final String NO_RF_INPUT = "dNoRFInput";
    /** No RF Output */ public static final String NO_RF_OUTPUT = "dNoRFOutput";
    /** RF Output Fail */ public static final String OPT_OUTPUT_FAIL = "dRFOutputFail";

    /* Alarms. */
    /** No Opt Input */ public static final String NO_OPT_INPUT = "dNoOPTInput";
    /** Weak RF Input */ public static final String WEAK_RF_INPUT = "dWeakRFInput";
    /** Optical Overload */ public static final String OPTICAL_OVERLOAD = "dOpticalOverload";
    /** Optical Input */ public static final String OPTICAL_INPUT = "dOpticalInput";
    /** RF Output */ public static final String RF_OUTPUT = "dRFOutput";
    /** RF Input */ public static final String RF_INPUT = "dRFInput";
    /** Optical Output */ public static final String OPTICAL_OUTPUT = "dOpticalOutput";

    /* System Settings. */
    /** Connection status. */ public static final String CONNECTION_STATUS  = "connectionStatus";

    /* Frame Labels. */
    /** All frame names. */ public static final String ALL_FRAME_NAMES  = "frameNames";

    /**
     * The only int constant in this class; as a constant variable its value is copied into callers
     * at compile time like the String keys.
     */
    public static final int _1000 = 1000;


    /** Downmix reversal mode */
    public static final String DMIX_REVERSION_MODE  = "dDnMixReversMode";
    /**
     * Twin of DMIX_REVERSION_MODE.
     */
    public static final String DMIX_REVERSION_MODE_INFO  = "dDnMixReversMode_INFO";

    /** Current downmix type */
    public static final String AUD_DNMIX_CURRENT_TYPE = "aDnMixCurrentType";
    /**
     * Twin of the current downmix type key.
     */
    public static final String AUD_DNMIX_CURRENT_TYPE_INFO = "aDnMixCurrentType_INFO";

    /**
     * Coding mode key and twin, distinct from the numbered "dCodingMode" keys and from
     * "dPCMCodingMode".
     */
    public static final String AC3_CODING_MODE = "dAC3CodingMode";
    public static final String AC3_CODING_MODE_INFO = "dAC3CodingMode_INFO";

    /**
     * Six GPI status keys, each directly followed by its twin; the numbers 1 to 6 are fixed text,
     * with no array form.
     */
    public static final String GPI_STATUS_1 = "dGpiStatus1";
    public static final String GPI_STATUS_1_INFO = "dGpiStatus1_INFO";
    public static final String GPI_STATUS_2 = "dGpiStatus2";
    public static final String GPI_STATUS_2_INFO = "dGpiStatus2_INFO";
    public static final String GPI_STATUS_3 = "dGpiStatus3";
    public static final String GPI_STATUS_3_INFO = "dGpiStatus3_INFO";
    public static final String GPI_STATUS_4 = "dGpiStatus4";
    public static final String GPI_STATUS_4_INFO = "dGpiStatus4_INFO";
    public static final String GPI_STATUS_5 = "dGpiStatus5";
    public static final String GPI_STATUS_5_INFO = "dGpiStatus5_INFO";
    public static final String GPI_STATUS_6 = "dGpiStatus6";
    /**
     * Last status pair, number 6; the config pairs below use the same numbers.
     */
    public static final String GPI_STATUS_6_INFO = "dGpiStatus6_INFO";

    /**
     * Six GPI config keys with the same numbering and pairing as the status keys above.
     */
    public static final String GPI_CONFIG_1 = "dGpiConfig1";
    public static final String GPI_CONFIG_1_INFO = "dGpiConfig1_INFO";
    public static final String GPI_CONFIG_2 = "dGpiConfig2";
    public static final String GPI_CONFIG_2_INFO = "dGpiConfig2_INFO";
    public static final String GPI_CONFIG_3 = "dGpiConfig3";
    public static final String GPI_CONFIG_3_INFO = "dGpiConfig3_INFO";
    public static final String GPI_CONFIG_4 = "dGpiConfig4";
    public static final String GPI_CONFIG_4_INFO = "dGpiConfig4_INFO";
    public static final String GPI_CONFIG_5 = "dGpiConfig5";
    public static final String GPI_CONFIG_5_INFO = "dGpiConfig5_INFO";
    public static final String GPI_CONFIG_6 = "dGpiConfig6";
    /**
     * Last config pair, number 6.
     */
    public static final String GPI_CONFIG_6_INFO = "dGpiConfig6_INFO";

    /**
     * Factory parameter key and twin.
     */
    public static final String FACTORY_PARAMS = "dFactoryParam";
    public static final String FACTORY_PARAMS_INFO = "dFactoryParam_INFO";

    /**
     * Factory alarm key and twin.
     */
    public static final String FACTORY_ALARMS = "dFactoryAlarm";
    public static final String FACTORY_ALARMS_INFO = "dFactoryAlarm_INFO";

    /**Audio downmix center level status. */ public static final String AUD_DNMIX_CENTER_LVL_STATUS  = "aDnMixCenterLevelStatus";
    /**Audio downmix center level status info. */ public static final String AUD_DNMIX_CENTER_LVL_STATUS_INFO  = "aDnMixCenterLevelStatus_INFO";
    /**Audio downmix surround level status. */ public static final String AUD_DNMIX_SURROUND_LVL_STATUS  = "aDnMixSurrLevelStatus";
    /**Audio downmix surround level status info. */ public static final String AUD_DNMIX_SURROUND_LVL_STATUS_INFO  = "aDnMixSurrLevelStatus_INFO";
    /**AV reference origin in use.**/ public static final String REF_ORIGIN_USED  = "avRefOriginUsed";
    /**AV reference origin in use, status.**/ public static final String REF_ORIGIN_USED_INFO  = "avRefOriginUsed_INFO";

    /**
     * These two values are all lower case with underscores, a form no other key in this class
     * uses.
     */
    public static final String GET_PROFILES  = "get_profiles";
    public static final String GET_USER_PRESETS = "get_user_presets";

    /**  RTSP audio stream name part.**/ public static final String RTSP_AUDIO_STREAM_PREFIX  = "_Audio";

    /**
     * Hyphenated upper-case values, distinct from TOLERANCE_CONFIG's underscore form;
     * TOLERANCE_CONFIG_UPDATE holds "TOLERANCE-CONFIG-UPDATE", not "TOLERANCE_CONFIG_UPDATE".
     */
    public static final String TOLERANCE_CONFIG_UPDATE  = "TOLERANCE-CONFIG-UPDATE";
    public static final String TOLERANCE_COPY  = "TOLERANCE-COPY";
    public static final String TOLERANCE_CONFIG_RESTORE  = "TOLERANCE-CONFIG-RESTORE";
    public static final String TOLERANCE_SET_TARGET  = "TOLERANCE-SET-TARGET";
    public static final String TOLERANCE_ANY_ENABLED  = "TOLERANCE-ANY-ENABLED";

    /**
     * Four groups of three keys, In and Out for HD and SD, each with Hmax, Vmax and Ratio; the
     * direction and the letter pair end the value, as in "vArcHmaxInHD".
     */
    public static final String  ARC_HMAX_IN_HD  = "vArcHmaxInHD";
    public static final String  ARC_VMAX_IN_HD  = "vArcVmaxInHD";
    public static final String  ARC_RATIO_IN_HD  = "vArcRatioInHD";
    public static final String  ARC_HMAX_OUT_HD  = "vArcHmaxOutHD";
    public static final String  ARC_VMAX_OUT_HD  = "vArcVmaxOutHD";
    public static final String  ARC_RATIO_OUT_HD  = "vArcRatioOutHD";
    public static final String  ARC_HMAX_IN_SD  = "vArcHmaxInSD";
    public static final String  ARC_VMAX_IN_SD  = "vArcVmaxInSD";
    public static final String  ARC_RATIO_IN_SD  = "vArcRatioInSD";
    public static final String  ARC_HMAX_OUT_SD  = "vArcHmaxOutSD";
    public static final String  ARC_VMAX_OUT_SD  = "vArcVmaxOutSD";
    public static final String  ARC_RATIO_OUT_SD  = "vArcRatioOutSD";
    /**
     * Only the output side has position keys, one for SD here and one for HD two lines down.
     */
    public static final String  ARC_POSITION_OUT_SD = "vArcPositionOutSD";

    public static final String  ARC_POSITION_OUT_HD = "vArcPositionOutHD";
    /**
     * Single SD output format key; no HD counterpart with this value form is declared.
     */
    public static final String  OUT_FORMAT_SD  = "vOutFormatSD";

    /**
     * Card model key and twin.
     */
    public static final String  CARD_MODEL  = "dCardModel";
    public static final String  CARD_MODEL_INFO  = "dCardModel_INFO";

    /**
     * Two instant meter keys numbered 1 and 2, with no twins.
     */
    public static final String DYNAMIC_INSTANT_METER_1  = "dDynamicInstantMeter1";
    public static final String DYNAMIC_INSTANT_METER_2  = "dDynamicInstantMeter2";

    /**
     * These three keys are single values with no _INFO twins.
     */
    public static final String AFD_VALUE_SMPTE  = "dAFDValueSMPTE";
    public static final String RCP_VBI_LINE_SELECT  = "dRCPVbiLineSelect";
    public static final String RCP_VBI_LINE_MODE  = "dRCPVbiLineMode";

    /**
     * Six values that differ only in the ending after "avRefOrigin"; REF_ORIGIN_USED above shares
     * the same start, so a prefix match on "avRefOrigin" returns all seven.
     */
    public static final String  REF_ORIGIN_ABUS_VIDEO = "avRefOriginAbusV";
    public static final String  REF_ORIGIN_ABUS_AUDIO = "avRefOriginAbusA";
    public static final String  REF_ORIGIN_URS10 = "avRefOriginUrs10";
    public static final String  REF_ORIGIN_URS20 = "avRefOriginUrs20";
    public static final String  REF_ORIGIN_AES = "avRefOriginAes";
    public static final String  REF_ORIGIN_FREERUN = "avRefOriginFreerun";


    /**
     * Eight audio type keys starting with "aAudioType"; AUDIO_TYPE_ABUS_SLAVE1_V appends "V" to
     * the Slave1 value, so the two are distinct keys.
     */
    public static final String  AUDIO_TYPE_IN = "aAudioTypeIn";
    public static final String  AUDIO_TYPE_ABUS_IN = "aAudioTypeABUSIn";
    public static final String  AUDIO_TYPE_EMBED_VIDEO = "aAudioTypeEmbedVideo";
    public static final String  AUDIO_TYPE_ABUS_SLAVE1 = "aAudioTypeABUSSlave1";
    public static final String  AUDIO_TYPE_ABUS_SLAVE2 = "aAudioTypeABUSSlave2";
    public static final String  AUDIO_TYPE_ABUS_VIDEO = "aAudioTypeABUSVideo";
    public static final String  AUDIO_TYPE_ABUS_SLAVE1_V = "aAudioTypeABUSSlave1V";
    public static final String  AUDIO_TYPE_OUT = "aAudioTypeOut";


    /**
     * Single key with no twin.
     */
    public static final String  MBD_DATA_NEW = "dMbdDataNew";

    /**
     * HD and SD size keys, each with a twin; the values differ only in the final HD or SD.
     */
    public static final String  H_V_SIZE_OUT_HD = "vHVSizeOutHD";
    public static final String  H_V_SIZE_OUT_HD_INFO = "vHVSizeOutHD_INFO";
    public static final String  H_V_SIZE_OUT_SD = "vHVSizeOutSD";
    public static final String  H_V_SIZE_OUT_SD_INFO = "vHVSizeOutSD_INFO";
    /**
     * Horizontal size conversion key for SD output and its twin.
     */
    public static final String VID_H_SIZE_CONVERSION_OUT_SD = "vHSizeConversionOutSD";
    public static final String VID_H_SIZE_CONVERSION_OUT_SD_INFO = "vHSizeConversionOutSD_INFO";

    /**
     * Insertion key for SD and its twin; the value places "_SD" before any "_INFO".
     */
    public static final String  VLI_INSERTION_SD = "dVLIInsertion_SD";
    public static final String  VLI_INSERTION_SD_INFO = "dVLIInsertion_SD_INFO";

    /**
     * Same layout as the VLI pair above.
     */
    public static final String  WSS_INSERTION_SD = "dWSSInsertion_SD";
    public static final String  WSS_INSERTION_SD_INFO = "dWSSInsertion_SD_INFO";

    /**
     * Two entries whose values end in a hyphen; MODULES2 on the next line holds the same text
     * without it, so MODULES[i] equals MODULES2[i] + "-" for i = 0 and 1.
     */
    public static final String[] MODULES = { "dMod1-", "dMod2-" };
    public static final String[] MODULES2 = { "dMod1", "dMod2" };
    /**
     * Output channel key and twin.
     */
    public static final String OUT_CHANNELS  = "dOutChannel";
    public static final String OUT_CHANNELS_INFO  = "dOutChannel_INFO";
    // Preset name
    public static final String PRESETS_NAME  = "dPresetsName";
    // Query for Presets Name
    public static final String PRESETS_NAMES  = "dPresetsNames";

    /**
     * Program assignment string key; the aux variant two lines down adds "Aux" to the value.
     */
    public static final String    DOLBY_PROGRAM_ASSIGNMENTS_STR  = "dDolbyProgAssignStr";
    /**
     * Data rate key and twin.
     */
    public static final String    DATA_RATE_DE  = "dDataRate_DE";
    public static final String    DATA_RATE_DE_INFO  = "dDataRate_DE_INFO";
    public static final String    DOLBY_AUX_PROGRAM_ASSIGNMENTS_STR  = "dDolbyAuxProgAssignStr";

    /**
     * Decoder output selection key and twin.
     */
    public static final String    DOLBY_DEC_OUT_SEL = "dDolbyDecOutSel";
    public static final String    DOLBY_DEC_OUT_SEL_INFO = "dDolbyDecOutSel_INFO";

    /**
     * Entries contain spaces and an ampersand, a form no other value in this class takes; each
     * entry names two channel numbers.
     */
    public static final String[] CH_OUT_ASSIGN = {"CH 17&18","CH 25&26"};


    /**
     * These detection keys start with "v" while the insertion keys above start with "d", and the
     * words differ too, as in "vInputVLIDetected" against "dVLIInsertion_SD".
     */
    public static final String INPUT_DETECTED_VLI = "vInputVLIDetected";
    public static final String INPUT_DETECTED_WSS  = "vInputWSSDetected";
}
