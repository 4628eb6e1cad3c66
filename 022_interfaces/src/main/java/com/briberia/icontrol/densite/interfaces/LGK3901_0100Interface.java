/*
 * Collects the constants shared by the LGK and DSK card plugins: byte command codes that read card
 * status, alarm numbers with parallel label and key tables, small integer state codes, property
 * key strings and option texts. Fields initialize in declaration order, so tables built from
 * earlier tables, such as the *_INFO arrays, depend on that order. Many arrays are index-aligned
 * with the integer constants: DSK1..DSK5 and IN_PGM..IN_KEY2 (both 0..4) index per-keyer and
 * per-input tables, and alarm numbers 0x00..0x1c index ALARMS_STR and ALARM_KEYS.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;

/**
 * Static codes, keys and device status commands shared by the LGK-3901 and
 * DSK-3901 plugins.
 */
public interface LGK3901_0100Interface
        extends
            ThumbnailKeys,
            TAKE_CONTROL_KEYS,
            AudioOption_KEYS {

    /***************************************************************************
     * Properties
     **************************************************************************/
    final static byte GET_CARD_STATUS[] = new byte[]{(byte) 0x00,
            (byte) 0x08};
    /**
     * Each GET_* array is a command code: two bytes for a card-wide read, three where a third byte
     * picks one instance. Interface fields are implicitly public, static and final, but final
     * fixes only the array reference, so writing to an element would change the code that every
     * implementer sees; treat the contents as read-only.
     */
    final static byte GET_SERIAL_NUMBER[] = new byte[]{(byte) 0x01,
            (byte) 0x03};
    final static byte GET_THUMBNAIL_CONFIG[] = new byte[]{(byte) 0x10,
            (byte) 0x00};
    /**
     * Two-byte reads like this one carry no instance selector, so one request covers the whole
     * card.
     */
    final static byte GET_IP_CONFIG[] = new byte[]{(byte) 0x10, (byte) 0x06};
    final static byte GET_REF_SOURCE[] = new byte[]{(byte) 0x11, (byte) 0x24};
    final static byte GET_URS_ENABLE[] = new byte[]{(byte) 0x11, (byte) 0x26};
    /**
     * Shares the 0x11 prefix with GET_REF_SOURCE and GET_URS_ENABLE; only the second byte tells
     * these reads apart.
     */
    final static byte GET_URS_REF_STATUS[] = new byte[]{(byte) 0x11,
            (byte) 0x29};
    /**
     * The video input status reads share the prefix 0x11 0x10, and the third byte selects the
     * input: 0x00, 0x01, 0x02, 0x04, 0x05 for the A, FILL1, KEY1, FILL2 and KEY2 variants. The
     * last two do not equal IN_FILL2 (3) or IN_KEY2 (4), so the byte cannot be computed from an
     * IN_* index; use these arrays as written.
     */
    final static byte GET_VIDEO_INPUT_STATUS_A[] = new byte[]{(byte) 0x11,
            (byte) 0x10, (byte) 0x00};
    final static byte GET_VIDEO_INPUT_STATUS_FILL1[] = new byte[]{(byte) 0x11,
            (byte) 0x10, (byte) 0x01};
    final static byte GET_VIDEO_INPUT_STATUS_KEY1[] = new byte[]{(byte) 0x11,
            (byte) 0x10, (byte) 0x02};
    final static byte GET_VIDEO_INPUT_STATUS_FILL2[] = new byte[]{(byte) 0x11,
            (byte) 0x10, (byte) 0x04};
    final static byte GET_VIDEO_INPUT_STATUS_KEY2[] = new byte[]{(byte) 0x11,
            (byte) 0x10, (byte) 0x05};
    /**
     * A two-byte read, unlike the per-input status reads above that share its 0x11 first byte.
     */
    final static byte GET_EXT_REF_STATUS[] = new byte[]{(byte) 0x11,
            (byte) 0x12};
    final static byte GET_VIDEO_STANDARD[] = new byte[]{(byte) 0x12,
            (byte) 0x90};
    /**
     * Same third-byte scheme as the video input status reads (0x00, 0x01, 0x02, 0x04, 0x05), under
     * the prefix 0x12 0x70, so it too skips 0x03 and does not follow the IN_* indices.
     */
    final static byte GET_INPUT_MODE_PGMIN[] = new byte[]{(byte) 0x12,
            (byte) 0x70, (byte) 0x00};
    final static byte GET_INPUT_MODE_FILL1[] = new byte[]{(byte) 0x12,
            (byte) 0x70, (byte) 0x01};
    final static byte GET_INPUT_MODE_KEY1[] = new byte[]{(byte) 0x12,
            (byte) 0x70, (byte) 0x02};
    final static byte GET_INPUT_MODE_FILL2[] = new byte[]{(byte) 0x12,
            (byte) 0x70, (byte) 0x04};
    final static byte GET_INPUT_MODE_KEY2[] = new byte[]{(byte) 0x12,
            (byte) 0x70, (byte) 0x05};
    final static byte GET_HOSTNAME[] = new byte[]{(byte) 0x11, (byte) 0x40};
    final static byte GET_ETH_STATUS[] = new byte[]{(byte) 0x10, (byte) 0x29};
    /**
     * Shares the 0x10 first byte with the thumbnail, IP and Ethernet reads; the second byte
     * selects the item.
     */
    final static byte GET_HARDWARE_CONFIG[] = new byte[]{(byte) 0x10,
            (byte) 0x50};
    /**
     * The preview input and output reads differ only in the second byte (0x00 versus 0x10).
     */
    final static byte GET_PREVIEW_INPUT[] = new byte[]{(byte) 0x12, (byte) 0x00};
    final static byte GET_PREVIEW_OUTPUT[] = new byte[]{(byte) 0x12,
            (byte) 0x10};
    /**
     * Per-DSK thumbnail reads use the prefix 0x12 0x20, and here the third byte equals the DSK
     * index: DSK1 = 0 gives 0x00, through DSK5 = 4 giving 0x04. The same contiguous scheme holds
     * for the fader, fade-to-black and image-name groups below.
     */
    final static byte GET_LAYER_THUMBNAIL_DSK1[] = new byte[]{(byte) 0x12,
            (byte) 0x20, (byte) 0x00};
    final static byte GET_LAYER_THUMBNAIL_DSK2[] = new byte[]{(byte) 0x12,
            (byte) 0x20, (byte) 0x01};
    final static byte GET_LAYER_THUMBNAIL_DSK3[] = new byte[]{(byte) 0x12,
            (byte) 0x20, (byte) 0x02};
    final static byte GET_LAYER_THUMBNAIL_DSK4[] = new byte[]{(byte) 0x12,
            (byte) 0x20, (byte) 0x03};
    final static byte GET_LAYER_THUMBNAIL_DSK5[] = new byte[]{(byte) 0x12,
            (byte) 0x20, (byte) 0x04};
    /**
     * Fader position per DSK: prefix 0x12 0x30, third byte 0x00..0x04 for DSK1..DSK5, so the DSK3
     * variant ends in 0x02, the value of DSK3.
     */
    final static byte GET_LAYER_FADER_POSITION_DSK1[] = new byte[]{
            (byte) 0x12, (byte) 0x30, (byte) 0x00};
    final static byte GET_LAYER_FADER_POSITION_DSK2[] = new byte[]{
            (byte) 0x12, (byte) 0x30, (byte) 0x01};
    final static byte GET_LAYER_FADER_POSITION_DSK3[] = new byte[]{
            (byte) 0x12, (byte) 0x30, (byte) 0x02};
    final static byte GET_LAYER_FADER_POSITION_DSK4[] = new byte[]{
            (byte) 0x12, (byte) 0x30, (byte) 0x03};
    final static byte GET_LAYER_FADER_POSITION_DSK5[] = new byte[]{
            (byte) 0x12, (byte) 0x30, (byte) 0x04};
    /**
     * Fader rate uses prefix 0x12 0x33 with the same DSK-index third byte.
     */
    final static byte GET_LAYER_FADER_RATE_DSK1[] = new byte[]{(byte) 0x12,
            (byte) 0x33, (byte) 0x00};
    final static byte GET_LAYER_FADER_RATE_DSK2[] = new byte[]{(byte) 0x12,
            (byte) 0x33, (byte) 0x01};
    final static byte GET_LAYER_FADER_RATE_DSK3[] = new byte[]{(byte) 0x12,
            (byte) 0x33, (byte) 0x02};
    final static byte GET_LAYER_FADER_RATE_DSK4[] = new byte[]{(byte) 0x12,
            (byte) 0x33, (byte) 0x03};
    final static byte GET_LAYER_FADER_RATE_DSK5[] = new byte[]{(byte) 0x12,
            (byte) 0x33, (byte) 0x04};
    /**
     * FTB position uses prefix 0x12 0x40 with the same DSK-index third byte.
     */
    final static byte GET_LAYER_FTB_POSITION_DSK1[] = new byte[]{(byte) 0x12,
            (byte) 0x40, (byte) 0x00};
    final static byte GET_LAYER_FTB_POSITION_DSK2[] = new byte[]{(byte) 0x12,
            (byte) 0x40, (byte) 0x01};
    final static byte GET_LAYER_FTB_POSITION_DSK3[] = new byte[]{(byte) 0x12,
            (byte) 0x40, (byte) 0x02};
    final static byte GET_LAYER_FTB_POSITION_DSK4[] = new byte[]{(byte) 0x12,
            (byte) 0x40, (byte) 0x03};
    final static byte GET_LAYER_FTB_POSITION_DSK5[] = new byte[]{(byte) 0x12,
            (byte) 0x40, (byte) 0x04};
    /**
     * FTB rate uses prefix 0x12 0x43 with the same DSK-index third byte.
     */
    final static byte GET_LAYER_FTB_RATE_DSK1[] = new byte[]{(byte) 0x12,
            (byte) 0x43, (byte) 0x00};
    final static byte GET_LAYER_FTB_RATE_DSK2[] = new byte[]{(byte) 0x12,
            (byte) 0x43, (byte) 0x01};
    final static byte GET_LAYER_FTB_RATE_DSK3[] = new byte[]{(byte) 0x12,
            (byte) 0x43, (byte) 0x02};
    final static byte GET_LAYER_FTB_RATE_DSK4[] = new byte[]{(byte) 0x12,
            (byte) 0x43, (byte) 0x03};
    final static byte GET_LAYER_FTB_RATE_DSK5[] = new byte[]{(byte) 0x12,
            (byte) 0x43, (byte) 0x04};
    /**
     * Image name uses prefix 0x12 0x80 with the same DSK-index third byte.
     */
    final static byte GET_IMAGE_NAME_DSK1[] = new byte[]{(byte) 0x12,
            (byte) 0x80, (byte) 0x00};
    final static byte GET_IMAGE_NAME_DSK2[] = new byte[]{(byte) 0x12,
            (byte) 0x80, (byte) 0x01};
    final static byte GET_IMAGE_NAME_DSK3[] = new byte[]{(byte) 0x12,
            (byte) 0x80, (byte) 0x02};
    final static byte GET_IMAGE_NAME_DSK4[] = new byte[]{(byte) 0x12,
            (byte) 0x80, (byte) 0x03};
    final static byte GET_IMAGE_NAME_DSK5[] = new byte[]{(byte) 0x12,
            (byte) 0x80, (byte) 0x04};
    /**
     * Three bytes even though it reads a single configuration; its third byte is 0x00.
     */
    final static byte GET_ALARM_CONFIG[] = new byte[]{(byte) 0x11, (byte) 0x1B,
            (byte) 0x00};
    /**
     * Alarm status reads share the prefix 0x11 0x1E, and the third byte equals the matching alarm
     * number declared below: 0x00 is REF_EXT_SYNC, 0x0C..0x10 are the five IN_TIMING_RANGE_*
     * alarms, and 0x16..0x1A run from IN_OVERALL_TIMING_RANGE to COMPACT_FLASH_USAGE. Eleven
     * alarms have a status read here.
     */
    final static byte GET_ALARM_STATUS_REF_EXT_SYNC[] = new byte[]{(byte) 0x11,
            (byte) 0x1E, (byte) 0x00};
    final static byte GET_ALARM_STATUS_IN_TIMING_RANGE_PGM_IN[] = new byte[]{
            (byte) 0x11, (byte) 0x1E, (byte) 0x0C};
    final static byte GET_ALARM_STATUS_IN_TIMING_RANGE_FILL_1[] = new byte[]{
            (byte) 0x11, (byte) 0x1E, (byte) 0x0D};
    final static byte GET_ALARM_STATUS_IN_TIMING_RANGE_KEY_1[] = new byte[]{
            (byte) 0x11, (byte) 0x1E, (byte) 0x0E};
    final static byte GET_ALARM_STATUS_IN_TIMING_RANGE_FILL_2[] = new byte[]{
            (byte) 0x11, (byte) 0x1E, (byte) 0x0F};
    /**
     * The Key-2 timing read ends in 0x10, the value of IN_TIMING_RANGE_KEY_2 (decimal 16), which
     * is also the index of its entry in ALARMS_STR and ALARM_KEYS.
     */
    final static byte GET_ALARM_STATUS_IN_TIMING_RANGE_KEY_2[] = new byte[]{
            (byte) 0x11, (byte) 0x1E, (byte) 0x10};
    /**
     * The third byte 0x16 is decimal 22, the index of "Overall Timing" in ALARMS_STR.
     */
    final static byte GET_ALARM_STATUS_IN_OVERALL_TIMING_RANGE[] = new byte[]{
            (byte) 0x11, (byte) 0x1E, (byte) 0x16};
    final static byte GET_ALARM_STATUS_TEMPERATURE_FAILURE[] = new byte[]{
            (byte) 0x11, (byte) 0x1E, (byte) 0x17};
    final static byte GET_ALARM_STATUS_VOLTAGE_FAILURE[] = new byte[]{
            (byte) 0x11, (byte) 0x1E, (byte) 0x18};
    final static byte GET_ALARM_STATUS_NETWORK_FAILURE[] = new byte[]{
            (byte) 0x11, (byte) 0x1E, (byte) 0x19};
    final static byte GET_ALARM_STATUS_COMPACT_FLASH_USAGE[] = new byte[]{
            (byte) 0x11, (byte) 0x1E, (byte) 0x1A};
    /**
     * Test pattern and card options share the 0x13 first byte with GET_STORE_KEYER_CONFIG.
     */
    final static byte GET_TEST_PATTERN[] = new byte[]{(byte) 0x13, (byte) 0x20};
    final static byte GET_CARD_OPTIONS[] = new byte[]{(byte) 0x13, (byte) 0x30};
    final static byte GET_TIMECODE_SOURCE[] = new byte[]{(byte) 0x12,
            (byte) 0x60};
    final static byte GET_STORE_KEYER_CONFIG[] = new byte[]{(byte) 0x13,
            (byte) 0x50};

    /**
     * Alarm numbers run without gaps from 0x00 to 0x1c, 29 values, and each value is also its own
     * index into ALARMS_NR, ALARMS_STR and ALARM_KEYS. For example, NETWORK_FAILURE is 0x19 = 25,
     * so it selects "Network Link" and "dAlarmNetworkFailure".
     */
    final static byte REF_EXT_SYNC = (byte) 0x00;
    final static byte REF_EXT_MISMATCH = (byte) 0x01;
    /**
     * The per-input alarms come in blocks of five in the order PGM_IN, FILL_1, KEY_1, FILL_2,
     * KEY_2, so each equals the block base plus the IN_* index: loss starts at 0x02, format
     * mismatch at 0x07, timing range at 0x0c and audio loss at 0x11. IN_LOSS_FILL_2 is 0x02 +
     * IN_FILL2 (3) = 0x05.
     */
    final static byte IN_LOSS_PGM_IN = (byte) 0x02;
    final static byte IN_LOSS_FILL_1 = (byte) 0x03;
    final static byte IN_LOSS_KEY_1 = (byte) 0x04;
    final static byte IN_LOSS_FILL_2 = (byte) 0x05;
    final static byte IN_LOSS_KEY_2 = (byte) 0x06;
    final static byte IN_FMT_MISMATCH_PGM_IN = (byte) 0x07;
    final static byte IN_FMT_MISMATCH_FILL_1 = (byte) 0x08;
    final static byte IN_FMT_MISMATCH_KEY_1 = (byte) 0x09;
    final static byte IN_FMT_MISMATCH_FILL_2 = (byte) 0x0a;
    final static byte IN_FMT_MISMATCH_KEY_2 = (byte) 0x0b;
    final static byte IN_TIMING_RANGE_PGM_IN = (byte) 0x0c;
    final static byte IN_TIMING_RANGE_FILL_1 = (byte) 0x0d;
    final static byte IN_TIMING_RANGE_KEY_1 = (byte) 0x0e;
    final static byte IN_TIMING_RANGE_FILL_2 = (byte) 0x0f;
    final static byte IN_TIMING_RANGE_KEY_2 = (byte) 0x10;
    /**
     * Audio loss for KEY_1 is 0x11 + IN_KEY1 (2) = 0x13.
     */
    final static byte IN_AUDIO_LOSS_PGM_IN = (byte) 0x11;
    final static byte IN_AUDIO_LOSS_FILL_1 = (byte) 0x12;
    final static byte IN_AUDIO_LOSS_KEY_1 = (byte) 0x13;
    final static byte IN_AUDIO_LOSS_FILL_2 = (byte) 0x14;
    final static byte IN_AUDIO_LOSS_KEY_2 = (byte) 0x15;
    /**
     * From here on the alarms are card-wide and have no per-input block.
     */
    final static byte IN_OVERALL_TIMING_RANGE = (byte) 0x16;
    final static byte TEMPERATURE_FAILURE = (byte) 0x17;
    final static byte VOLTAGE_FAILURE = (byte) 0x18;
    final static byte NETWORK_FAILURE = (byte) 0x19;
    final static byte COMPACT_FLASH_USAGE = (byte) 0x1a;
    final static byte NO_BACK_REAR = (byte) 0x1b;
    final static byte FADE_TO_BLACK = (byte) 0x1c;

    /**
     * Lists every alarm number in ascending order, so ALARMS_NR[i] == i; iterating it visits all
     * 29 alarms. Its length must stay equal to ALARMS_STR and ALARM_KEYS, since they are read by
     * the same index.
     */
    final static byte[] ALARMS_NR = new byte[]{REF_EXT_SYNC, REF_EXT_MISMATCH,
            IN_LOSS_PGM_IN, IN_LOSS_FILL_1, IN_LOSS_KEY_1, IN_LOSS_FILL_2,
            IN_LOSS_KEY_2, IN_FMT_MISMATCH_PGM_IN, IN_FMT_MISMATCH_FILL_1,
            IN_FMT_MISMATCH_KEY_1, IN_FMT_MISMATCH_FILL_2, IN_FMT_MISMATCH_KEY_2,
            IN_TIMING_RANGE_PGM_IN, IN_TIMING_RANGE_FILL_1,
            IN_TIMING_RANGE_KEY_1, IN_TIMING_RANGE_FILL_2,
            IN_TIMING_RANGE_KEY_2, IN_AUDIO_LOSS_PGM_IN, IN_AUDIO_LOSS_FILL_1,
            IN_AUDIO_LOSS_KEY_1, IN_AUDIO_LOSS_FILL_2, IN_AUDIO_LOSS_KEY_2,
            IN_OVERALL_TIMING_RANGE, TEMPERATURE_FAILURE, VOLTAGE_FAILURE,
            NETWORK_FAILURE, COMPACT_FLASH_USAGE, NO_BACK_REAR, FADE_TO_BLACK};

    /**
     * Display text for each alarm number, read by the same index as ALARMS_NR. The five entries of
     * each per-input block carry the same text, so the input can be told apart only from the
     * index, not from the string.
     */
    final static String[] ALARMS_STR = new String[]{"Unlocked", "Mismatch",
            "Video Input Loss", "Video Input Loss", "Video Input Loss",
            "Video Input Loss", "Video Input Loss", "Video Input Mismatch",
            "Video Input Mismatch", "Video Input Mismatch",
            "Video Input Mismatch", "Video Input Mismatch",
            "Video Input Timing", "Video Input Timing", "Video Input Timing",
            "Video Input Timing", "Video Input Timing", "Audio Loss",
            "Audio Loss", "Audio Loss", "Audio Loss", "audio Loss",
            "Overall Timing", "Temperature Fail", "Voltage Fail",
            "Network Link", "Compact Flash Usage", "No Rear",
            "Video Fade-to-Black"};

    /**
     * Property key for each alarm number at the same index; index 2 (IN_LOSS_PGM_IN) gives
     * "dAlarmNoSignalPGMIn". Keys are compared as exact strings, so their spelling and case must
     * be kept as written here.
     */
    static final String[] ALARM_KEYS = new String[]{"dAlarmExtRefLock",
            "dAlarmExtRefMismatch", "dAlarmNoSignalPGMIn",
            "dAlarmNoSignalFill1", "dalarmNosignalKey1",
            "dAlarmNoSignalFill2", "dAlarmNoSignalKey2",
            "dAlarmFormatMismatchPGMIn", "dAlarmFormatMismatchFill1",
            "dAlarmFormatMismatchKey1", "dAlarmFormatMismatchFill2",
            "dAlarmFormatMismatchKey2", "dAlarmTimingOvldPGMIn",
            "dAlarmTimingOvldFill1", "dAlarmTimingOvldKey1",
            "dAlarmTimingOvldFill2", "dAlarmTimingOvldKey2",
            "dAlarmAudioLossPGMIn", "dAlarmAudioLossFill1",
            "dalarmAudioLossKey1", "dAlarmAudioLossFill2",
            "dAlarmAudioLossKey2", "dAlarmOverallTimingOvld",
            "dAlarmTemperature", "dAlarmVoltageFailure",
            "dAlarmNetworkFailure", "dAlarmCompactFlashLimit", "dAlarmNoRear",
            "dAlarmFadeToBlack"};

    /**
     * Per-DSK alarm keys, indexed by DSK1..DSK5; this array and the three that follow hold five
     * entries each.
     */
    final static String[] ALARMS_KEYER_FADE_RATE = new String[]{
            "dAlarmKeyerFadeRateDSK1", "dAlarmKeyerFadeRateDSK2",
            "dAlarmKeyerFadeRateDSK3", "dAlarmKeyerFadeRateDSK4",
            "dAlarmKeyerFadeRateDSK5"};

    /**
     * Keyer state alarm key per DSK, same indexing.
     */
    final static String[] ALARMS_KEYER_STATE = new String[]{
            "dAlarmKeyerStateDSK1", "dAlarmKeyerStateDSK2",
            "dAlarmKeyerStateDSK3", "dAlarmKeyerStateDSK4",
            "dAlarmKeyerStateDSK5"};

    /**
     * Keyer transition-state alarm key per DSK, same indexing.
     */
    final static String[] ALARMS_KEYER_TRAN_STATE = new String[]{
            "dAlarmKeyerTransStateDSK1", "dAlarmKeyerTransStateDSK2",
            "dAlarmKeyerTransStateDSK3", "dAlarmKeyerTransStateDSK4",
            "dAlarmKeyerTransStateDSK5"};

    /**
     * Keyer transition-type alarm key per DSK, same indexing.
     */
    final static String[] ALARMS_KEYER_TRANSITION_TYPE = new String[]{
            "dAlarmKeyerTransTypeDSK1", "dAlarmKeyerTransTypeDSK2",
            "dAlarmKeyerTransTypeDSK3", "dAlarmKeyerTransTypeDSK4",
            "dAlarmKeyerTransTypeDSK5"};

    // DSK rears
    final static int DSK_3901_DRP = 0;
    /**
     * Rear codes depend on the card family: "no rear" is 1 for DSK but 3 (NO_REAR) for LGK, and 1
     * on an LGK card is LKG_2U_QRP_R, so a rear value must be read together with the card type.
     */
    final static int DSK_NO_REAR = 1;
    // LGK rears
    final static int LGK_2U_TRP_R = 0;
    /**
     * LGK rear codes 0..3 index LGK_REARS for their labels.
     */
    final static int LKG_2U_QRP_R = 1;
    final static int LKG_3U_3DRP_R = 2;
    final static int NO_REAR = 3;

    /**
     * Indexed by the LGK rear codes; entry 3 (NO_REAR) takes its text from LEX.GenericKeys[46]
     * once, when this interface initializes, and that initialization fails if the index is out of
     * range.
     */
    final static String[] LGK_REARS = new String[]{"2U (TRP_R)",
            "2U (QRP_R)", "3U (3DRP_R)", LEX.GenericKeys[46]};

    /**
     * Appended to a base key to build its companion key, e.g. REAR_TYPE "dRearType" becomes
     * "dRearType_INFO".
     */
    final static String INFO = "_INFO";

    /**
     * Sentinel -1, outside every 0-based code in this interface. Although declared without static,
     * interface fields are static anyway.
     */
    final int NOT_INIT = -1;
    /**
     * OFF/ON and DISABLED/ENABLED share the values 0 and 1, so a stored 1 does not say which pair
     * produced it.
     */
    final static int OFF = 0;
    final static int ON = 1;
    final static int DISABLED = 0;
    final static int ENABLED = 1;

    /**
     * Keyer indices 0..4; they index the per-DSK arrays (FADE_RATE, IMAGE_NAME, DSK_LABELS, the
     * ALARMS_KEYER_* tables) and equal the third byte of the per-DSK GET_* commands.
     */
    final static int DSK1 = 0;
    final static int DSK2 = 1;
    final static int DSK3 = 2;
    final static int DSK4 = 3;
    final static int DSK5 = 4;

    /**
     * Input indices 0..4 for the per-input key and label arrays; they are not the third byte of
     * the per-input GET_* commands, which skip 0x03.
     */
    final static int IN_PGM = 0;
    final static int IN_FILL1 = 1;
    final static int IN_KEY1 = 2;
    final static int IN_FILL2 = 3;
    final static int IN_KEY2 = 4;

    /**
     * Arm states: 0 for now, 1 for on, 2 for off.
     */
    final static int ARM_STATE_NOW = 0;
    final static int ARM_STATE_ON = 1;
    final static int ARM_STATE_OFF = 2;

    /**
     * Fader states: 0 off, 1 on, 2 in transition.
     */
    final static int FADER_STATE_OFF = 0;
    final static int FADER_STATE_ON = 1;
    final static int FADER_STATE_TRANS = 2;

    /**
     * The fade-to-black state codes swap 0 and 1 compared with FADER_STATE_* and with
     * FTB_OFF/FTB_ON: here off is 1 and on is 0, while transition is 2 in both state sets. Do not
     * mix FTB_STATE_* values with FTB_OFF/FTB_ON.
     */
    final static int FTB_STATE_OFF = 1;
    final static int FTB_STATE_ON = 0;
    final static int FTB_STATE_TRANS = 2;

    /**
     * Plain on/off values (0 off, 1 on), distinct from the FTB_STATE_* codes above.
     */
    final static int FTB_OFF = 0;
    final static int FTB_ON = 1;

    /**
     * Keyer program states in cycle order: off (0), armed to go on (1), on (2), armed to go off
     * (3).
     */
    final static int DSK_OFF = 0;
    final static int DSK_ARMED_OFF_ON = 1;
    final static int DSK_ON = 2;
    final static int DSK_ARMED_ON_OFF = 3;

    /**
     * Reference modes: 0 automatic, 1 URS.
     */
    final static int REF_MODE_AUTO = 0;
    final static int REF_MODE_URS = 1;

    /**
     * Reference sources 0..3 index REF_SOURCE_STR; REF_PGM_IN = 2 selects "PGM In".
     */
    final static int REF_URS = 0;
    final static int REF_EXT_REF = 1;
    final static int REF_PGM_IN = 2;
    final static int REF_FREE_RUN = 3;

    /***********************************************************************
     * Plugin Keys
     ***********************************************************************/
    final static String CARD_IP_ADDR = "dIPAddress";
    /**
     * Plugin keys are property names matched as exact strings. A static final String set from a
     * constant expression is a compile-time constant that Java inlines into the classes using it,
     * so changing one means recompiling those classes.
     */
    final static String CARD_IP_MASK = "dIPMask";
    final static String CARD_IP_GATEWAY = "dIPGateway";
    final static String CARD_MAC_ADDRESS = "dMACAddress";
    final static String SERIAL_NUMBER = "serialNumber";
    /**
     * Each licensed option has a STATUS, KEY and CANCEL key; the LGK ones use the "d<name>Option"
     * pattern, e.g. "dTXTOptionStatus", "dTXTOptionKeys", "dTXTOptionCancel".
     */
    final static String CARD_OPTION_STATUS = "dCardOptionStatus";
    final static String LGK_TXT_OPTION_STATUS = "dTXTOptionStatus";
    final static String LGK_TXT_OPTION_KEY = "dTXTOptionKeys";
    final static String LGK_TXT_OPTION_CANCEL = "dTXTOptionCancel";
    final static String LGK_CF8G_OPTION_STATUS = "dCF8GOptionStatus";
    final static String LGK_CF8G_OPTION_KEY = "dCF8GOptionKeys";
    final static String LGK_CF8G_OPTION_CANCEL = "dCF8GOptionCancel";
    final static String LGK_HD_OPTION_STATUS = "dHDOptionStatus";
    final static String LGK_HD_OPTION_KEY = "dHDOptionKeys";
    final static String LGK_HD_OPTION_CANCEL = "dHDOptionCancel";
    final static String LGK_SD_OPTION_STATUS = "dSDOptionStatus";
    final static String LGK_SD_OPTION_KEY = "dSDOptionKeys";
    final static String LGK_SD_OPTION_CANCEL = "dSDOptionCancel";
    final static String LGK_EAS_OPTION_STATUS = "dEASOptionStatus";
    final static String LGK_EAS_OPTION_KEY = "dEASOptionKeys";
    final static String LGK_EAS_OPTION_CANCEL = "dEASOptionCancel";
    final static String LGK_AUD_OPTION_STATUS = "dAUDOptionStatus";
    final static String LGK_AUD_OPTION_KEY = "dAUDOptionKeys";
    final static String LGK_AUD_OPTION_CANCEL = "dAUDOptionCancel";
    final static String LGK_TEMP_OPTION_STATUS = "dTEMPOptionStatus";
    final static String LGK_TEMP_OPTION_KEY = "dTEMPOptionKeys";
    final static String LGK_TEMP_OPTION_CANCEL = "dTEMPOptionCancel";
    final static String LGK_ABMIX_OPTION_STATUS = "dABMIXOptionStatus";
    final static String LGK_ABMIX_OPTION_KEY = "dABMIXOptionKeys";
    final static String LGK_ABMIX_OPTION_CANCEL = "dABMIXOptionCancel";
    /**
     * The DSK option keys follow the same triplet pattern with a "dDSK" prefix; their declaration
     * order varies but does not affect the values.
     */
    final static String DSK_HD_OPTION_KEY = "dDSKHDOptionKeys";
    final static String DSK_HD_OPTION_CANCEL = "dDSKHDOptionCancel";
    final static String DSK_HD_OPTION_STATUS = "dDSKHDOptionStatus";
    final static String DSK_SD_OPTION_STATUS = "dDSKSDOptionStatus";
    final static String DSK_SD_OPTION_KEY = "dDSKSDOptionKeys";
    final static String DSK_SD_OPTION_CANCEL = "dDSKSDOptionCancel";
    final static String DSK_AUD_OPTION_STATUS = "dDSKAUDOptionStatus";
    final static String DSK_AUD_OPTION_KEY = "dDSKAUDOptionKeys";
    final static String DSK_AUD_OPTION_CANCEL = "dDSKAUDOptionCancel";
    final static String DSK_ABMIX_OPTION_STATUS = "dDSKABMIXOptionStatus";
    final static String DSK_ABMIX_OPTION_KEY = "dDSKABMIXOptionKeys";
    final static String DSK_ABMIX_OPTION_CANCEL = "dDSKABMIXOptionCancel";
    final static String SERVICE_VERSION = "dServiceVersion";
    final static String REF_ORIGIN = "avRefOrigin";
    /**
     * REF_ORIGIN + INFO is also a constant expression, giving "avRefOrigin_INFO"; each *_INFO key
     * below is formed the same way from the key just before it.
     */
    final static String REF_ORIGIN_INFO = REF_ORIGIN + INFO;
    final static String URS_TYPE = "dUrsType";
    final static String URS_TYPE_INFO = URS_TYPE + INFO;
    final static String REF_URS_MODE = "dRefUrsMode";
    final static String REF_URS_MODE_INFO = REF_URS_MODE + INFO;
    final static String LOAD_FACTORY = "dLoadFactory";
    final static String LOAD_FACTORY_INFO = LOAD_FACTORY + INFO;
    final static String LOCAL_CONFIG = "dLocalConfig";
    final static String LOCAL_CONFIG_INFO = LOCAL_CONFIG + INFO;
    final static String REAR_TYPE = "dRearType";
    final static String REAR_TYPE_INFO = REAR_TYPE + INFO;
    final static String REF_PRESENCE = "avRefPres";
    final static String REF_PRESENCE_INFO = REF_PRESENCE + INFO;
    final static String REF_EXT_PRESENCE = "dRefExtPres";
    final static String REF_EXT_PRESENCE_INFO = REF_EXT_PRESENCE + INFO;
    final static String REF_MISMATCH = "avRefMis";
    final static String REF_MISMATCH_INFO = REF_MISMATCH + INFO;
    final static String REF_URS_PRESENCE = "dRefURSPres";
    final static String REF_URS_PRESENCE_INFO = REF_URS_PRESENCE + INFO;
    /**
     * Fade-rate key per DSK, indexed by DSK1..DSK5.
     */
    final static String[] FADE_RATE = new String[]{"vFadeRate1", "vFadeRate2",
            "vFadeRate3", "vFadeRate4", "vFadeRate5"};
    /**
     * Built element by element from FADE_RATE, so index i holds FADE_RATE[i] + "_INFO", e.g.
     * [DSK2] is "vFadeRate2_INFO". It must stay declared after FADE_RATE, since Java rejects a
     * static initializer that reads a later-declared field by its simple name.
     */
    final static String[] FADE_RATE_INFO = new String[]{
            FADE_RATE[DSK1] + INFO, FADE_RATE[DSK2] + INFO,
            FADE_RATE[DSK3] + INFO, FADE_RATE[DSK4] + INFO,
            FADE_RATE[DSK5] + INFO};
    /**
     * Fade-state key per DSK, followed by its _INFO table built the same way.
     */
    final static String[] FADE_STATE = new String[]{"vFadeState1",
            "vFadeState2", "vFadeState3", "vFadeState4", "vFadeState5"};
    final static String[] FADE_STATE_INFO = new String[]{
            FADE_STATE[DSK1] + INFO, FADE_STATE[DSK2] + INFO,
            FADE_STATE[DSK3] + INFO, FADE_STATE[DSK4] + INFO,
            FADE_STATE[DSK5] + INFO};
    /**
     * Fade-mode key per DSK with its _INFO companions.
     */
    final static String[] FADE_MODE = new String[]{"vFadeMode1", "vFadeMode2",
            "vFadeMode3", "vFadeMode4", "vFadeMode5"};
    final static String[] FADE_MODE_INFO = new String[]{
            FADE_MODE[DSK1] + INFO, FADE_MODE[DSK2] + INFO,
            FADE_MODE[DSK3] + INFO, FADE_MODE[DSK4] + INFO,
            FADE_MODE[DSK5] + INFO};
    /**
     * Cut-mode key per DSK with its _INFO companions.
     */
    final static String[] CUT_MODE = new String[]{"vCutMode1", "vCutMode2",
            "vCutMode3", "vCutMode4", "vCutMode5"};
    final static String[] CUT_MODE_INFO = new String[]{CUT_MODE[DSK1] + INFO,
            CUT_MODE[DSK2] + INFO, CUT_MODE[DSK3] + INFO,
            CUT_MODE[DSK4] + INFO, CUT_MODE[DSK5] + INFO};
    /**
     * Program-state key per DSK; its values are presumably the DSK_* states above, which this file
     * does not enforce.
     */
    final static String[] DSK_PROGRAM_STATE = new String[]{"vDskPgmState1",
            "vDskPgmState2", "vDskPgmState3", "vDskPgmState4", "vDskPgmState5"};
    final static String[] DSK_PROGRAM_STATE_INFO = new String[]{
            DSK_PROGRAM_STATE[DSK1] + INFO, DSK_PROGRAM_STATE[DSK2] + INFO,
            DSK_PROGRAM_STATE[DSK3] + INFO, DSK_PROGRAM_STATE[DSK4] + INFO,
            DSK_PROGRAM_STATE[DSK5] + INFO};
    /**
     * Preview-state key per DSK with its _INFO companions.
     */
    final static String[] DSK_PREVIEW_STATE = new String[]{"vDskPrevState1",
            "vDskPrevState2", "vDskPrevState3", "vDskPrevState4",
            "vDskPrevState5"};
    final static String[] DSK_PREVIEW_STATE_INFO = new String[]{
            DSK_PREVIEW_STATE[DSK1] + INFO, DSK_PREVIEW_STATE[DSK2] + INFO,
            DSK_PREVIEW_STATE[DSK3] + INFO, DSK_PREVIEW_STATE[DSK4] + INFO,
            DSK_PREVIEW_STATE[DSK5] + INFO};
    /**
     * The fade-to-black keys are single strings, not per-DSK arrays, unlike the FTB command codes
     * above, which exist once per DSK.
     */
    final static String FTB_RATE = "vFtbRate";
    final static String FTB_RATE_INFO = FTB_RATE + INFO;
    final static String FTB_STATE = "vFtbState";
    final static String FTB_STATE_INFO = FTB_STATE + INFO;
    final static String FTB_MODE = "vFtbMode";
    final static String FTB_MODE_INFO = FTB_MODE + INFO;
    /**
     * Single key with its _INFO companion, like the FTB keys.
     */
    final static String ALL_KEYS_OFF = "vAllKeysOff";
    final static String ALL_KEYS_OFF_INFO = ALL_KEYS_OFF + INFO;
    final static String VIDEO_STANDARD = "vVideoStandard";
    final static String VIDEO_STANDARD_INFO = VIDEO_STANDARD + INFO;
    final static String METER_ENABLED_ALL = "aMeter_E";
    // Audio Options
    final static String[] RALM_CH = new String[]{"OFF", "Embedded CH 1&2",
            "Embedded CH 3&4", "Embedded CH 5&6", "Embedded CH 7&8",
            "Embedded CH 9&10", "Embedded CH 11&12", "Embedded CH 13&14",
            "Embedded CH 15&16"};
    /***********************************************************************
     * Video Tab Keys
     ***********************************************************************/
    final static String[] IN_FORMAT = new String[]{"vInVormatPGM",
            "vInFormatFill1", "vInFormatKey1", "vInFormatFill2",
            "vInFormatKey2"};
    /**
     * Same element-by-element scheme, indexed by IN_PGM..IN_KEY2, so [IN_KEY1] is IN_FORMAT[2] +
     * "_INFO".
     */
    final static String[] IN_FORMAT_INFO = new String[]{
            IN_FORMAT[IN_PGM] + INFO, IN_FORMAT[IN_FILL1] + INFO,
            IN_FORMAT[IN_KEY1] + INFO, IN_FORMAT[IN_FILL2] + INFO,
            IN_FORMAT[IN_KEY2] + INFO};
    /**
     * Input status key per input, IN_* indexed, with its _INFO table.
     */
    final static String[] IN_STATUS = new String[]{"vInStatusPGM",
            "vInStatusFill1", "vInStatusKey1", "vInStatusFill2",
            "vInStatusKey2"};
    final static String[] IN_STATUS_INFO = new String[]{
            IN_STATUS[IN_PGM] + INFO, IN_STATUS[IN_FILL1] + INFO,
            IN_STATUS[IN_KEY1] + INFO, IN_STATUS[IN_FILL2] + INFO,
            IN_STATUS[IN_KEY2] + INFO};
    /**
     * Input mode key per input, IN_* indexed, with its _INFO table.
     */
    final static String[] IN_MODE = new String[]{"vInModePGM", "vInModeFill1",
            "vInModeKey1", "vInModeFill2", "vInModeKey2"};
    final static String[] IN_MODE_INFO = new String[]{IN_MODE[IN_PGM] + INFO,
            IN_MODE[IN_FILL1] + INFO, IN_MODE[IN_KEY1] + INFO,
            IN_MODE[IN_FILL2] + INFO, IN_MODE[IN_KEY2] + INFO};
    /**
     * Timing-lines key per input; the PGM entry uses an "A" suffix but still sits at IN_PGM = 0.
     */
    final static String[] IN_TIMING_LINES = new String[]{"vInTimingLinesA",
            "vInTimingLinesFill1", "vInTimingLinesKey1", "vInTimingLinesFill2",
            "vInTimingLinesKey2"};
    final static String[] IN_TIMING_LINES_INFO = new String[]{
            IN_TIMING_LINES[IN_PGM] + INFO, IN_TIMING_LINES[IN_FILL1] + INFO,
            IN_TIMING_LINES[IN_KEY1] + INFO, IN_TIMING_LINES[IN_FILL2] + INFO,
            IN_TIMING_LINES[IN_KEY2] + INFO};
    /**
     * Timing-frames key per input, same indexing as the timing lines.
     */
    final static String[] IN_TIMING_FRAMES = new String[]{
            "vInTimingFramesA", "vInTimingFramesFill1", "vInTimingFramesKey1",
            "vInTimingFramesFill2", "vInTimingFramesKey2"};
    /**
     * The trailing comma after the last element adds no entry; the array still has five elements.
     */
    final static String[] IN_TIMING_FRAMES_INFO = new String[]{
            IN_TIMING_FRAMES[IN_PGM] + INFO,
            IN_TIMING_FRAMES[IN_FILL1] + INFO,
            IN_TIMING_FRAMES[IN_KEY1] + INFO,
            IN_TIMING_FRAMES[IN_FILL2] + INFO,
            IN_TIMING_FRAMES[IN_KEY2] + INFO,};
    /**
     * Audio-type key per input, IN_* indexed.
     */
    final static String[] IN_AUDIO_TYPE = new String[]{"aInAudioTypeA",
            "aInAudioTypeFill1", "aInAudioTypeKey1", "aInAudioTypeFill2",
            "aInAudioTypeKey2"};
    final static String[] IN_AUDIO_TYPE_INFO = new String[]{
            IN_AUDIO_TYPE[IN_PGM] + INFO, IN_AUDIO_TYPE[IN_FILL1] + INFO,
            IN_AUDIO_TYPE[IN_KEY1] + INFO, IN_AUDIO_TYPE[IN_FILL2] + INFO,
            IN_AUDIO_TYPE[IN_KEY2] + INFO};
    /**
     * In/out mismatch key per input, IN_* indexed.
     */
    final static String[] IN_OUT_MISMATCH = new String[]{"vInOutMismatchA",
            "vInOutMismatchFill1", "vInOutMismatchKey1", "vInOutMismatchFill2",
            "vInOutMismatchKey2"};
    final static String[] IN_OUT_MISMATCH_INFO = new String[]{
            IN_OUT_MISMATCH[IN_PGM] + INFO, IN_OUT_MISMATCH[IN_FILL1] + INFO,
            IN_OUT_MISMATCH[IN_KEY1] + INFO, IN_OUT_MISMATCH[IN_FILL2] + INFO,
            IN_OUT_MISMATCH[IN_KEY2] + INFO};
    // Preview
    final static String PREVIEW_INPUT = "dPreviewInput";
    /**
     * Preview input and output keys, each with its _INFO companion.
     */
    final static String PREVIEW_INPUT_INFO = PREVIEW_INPUT + INFO;
    final static String PREVIEW_OUTPUT = "dPreviewOutput";
    final static String PREVIEW_OUTPUT_INFO = PREVIEW_OUTPUT + INFO;
    /**
     * Six output codes for DSK cards, looked up by position. The int literals fit in a byte
     * without a cast because each is a constant no greater than 127.
     */
    final static byte[] PREVIEW_OUTPUT_HARD_DSK = new byte[]{11, 3, 7, 8, 12,
            13};
    /**
     * Sixteen output codes for LGK cards; the list is not in numeric order, so a position and the
     * code stored there differ (position 0 holds 11).
     */
    final static byte[] PREVIEW_OUTPUT_HARD_LGK = new byte[]{11, 3, 2, 15, 16,
            17, 7, 8, 12, 13, 5, 0, 4, 1, 19, 20};
    // Take
    final static String TAKE = "dTake";
    /**
     * Take and take-mode keys, each with its _INFO companion.
     */
    final static String TAKE_INFO = TAKE + INFO;
    final static String TAKE_MODE = "dTakeMode";
    final static String TAKE_MODE_INFO = TAKE_MODE + INFO;
    // Test
    final static String VID_TEST = "vTest";
    /**
     * Test keys, each with its _INFO companion.
     */
    final static String VID_TEST_INFO = VID_TEST + INFO;
    final static String TEST_STATUS = "avTestStatus";
    final static String TEST_STATUS_INFO = TEST_STATUS + INFO;
    // Thumbnail
    final static String THUMBNAIL_SOURCE = "vThumb_Source";
    /**
     * Thumbnail source key and its _INFO companion.
     */
    final static String THUMBNAIL_SOURCE_INFO = THUMBNAIL_SOURCE + INFO;
    // Ethernet
    final static String ETH_PORT_STATUS2 = "dEthPortStatus2";
    /**
     * Ethernet port status key and its _INFO companion.
     */
    final static String ETH_PORT_STATUS2_INFO = ETH_PORT_STATUS2 + INFO;

    /**
     * The card size keys have no _INFO companion.
     */
    final static String CARD_RAM_SIZE = "dCardRamSize";
    final static String CARD_CF_SIZE = "dCardCfSize";
    final static String CARD_FS_PARTITION_SIZE = "dCardFsPartitionSize";
    final static String CARD_MEDIA_PARTITION_SIZE = "dCardMediaPartitionSize";

    /**
     * Input labels, indexed by IN_PGM..IN_KEY2; the trailing comma leaves five entries.
     */
    final static String[] IN_FORMAT_ID = new String[]{"PGM Input",
            "Fill-1 Input", "Key-1 Input", "Fill-2 Input", "Key-2 Input",};

    /**
     * Image-name key per DSK, indexed by DSK1..DSK5.
     */
    final static String[] IMAGE_NAME = new String[]{"vImageNameDSK1",
            "vImageNameDSK2", "vImageNameDSK3", "vImageNameDSK4",
            "vImageNameDSK5"};
    /**
     * Same per-DSK _INFO scheme, e.g. [DSK5] is "vImageNameDSK5_INFO".
     */
    final static String[] IMAGE_NAME_INFO = new String[]{
            IMAGE_NAME[DSK1] + INFO, IMAGE_NAME[DSK2] + INFO,
            IMAGE_NAME[DSK3] + INFO, IMAGE_NAME[DSK4] + INFO,
            IMAGE_NAME[DSK5] + INFO};

    // Timecode
    final static String TIMECODE_SOURCE = "dTimecodeSource";
    /**
     * Appends the literal "_INFO" instead of INFO; the text is the same, so the key is
     * "dTimecodeSource_INFO" either way.
     */
    final static String TIMECODE_SOURCE_INFO = TIMECODE_SOURCE + "_INFO";
    final static String TIMECODE_STATUS = "dTimecodeStatus";
    final static String TIMECODE_STATUS_INFO = TIMECODE_STATUS + "_INFO";
    final static String TIMECODE_DROP_FRAME = "dTimecodeDropFrame";
    /**
     * Split over two lines but still one constant expression: "dTimecodeDropFrame_INFO".
     */
    final static String TIMECODE_DROP_FRAME_INFO = TIMECODE_DROP_FRAME
            + "_INFO";
    final static String TIMECODE_DIRECTION = "dTimecodeDirection";
    final static String TIMECODE_DIRECTION_INFO = TIMECODE_DIRECTION + "_INFO";
    /**
     * Store-keyer config key and its _INFO companion, built with the same literal suffix.
     */
    final static String STORE_KEYER_CONFIG = "dStoreKeyerCfg";
    final static String STORE_KEYER_CONFIG_INFO = STORE_KEYER_CONFIG + "_INFO";
    /**
     * Restart key; it has no _INFO companion.
     */
    final static String RESTART_CARD = "dRestartCard";

    /***********************************************************************
     * Video FILEDS STRINGS
     ***********************************************************************/
    final static int VID_IN_UNKNOWN = 10;
    /**
     * These two codes are indices into INPUT_STATUS_STR: 10 selects "Unknown" and 11 selects the
     * text read from LEX.GenericKeys[5].
     */
    final static int VID_IN_NO_SIGNAL = 11;
    /**
     * Fifteen labels, indices 0..14; the trailing comma adds none. Entries 0, 1 and 11 are taken
     * from LEX.GenericKeys when the interface initializes, the rest are literals.
     */
    final static String[] INPUT_STATUS_STR = new String[]{
            LEX.GenericKeys[79],  // 0 525
            LEX.GenericKeys[80],  // 1 625
            "1080i 59.94",      // 2
            "1080i 50",         // 3
            "720p 59.94",       // 4
            "720p 50",          // 5
            "1080p 59.94 A",    // 6
            "1080p 50 A",       // 7
            "1080p 59,94 B Dual-Link", // 8
            "1080p 50 B Dual-Link",     // 9
            "Unknown",          // 10
            LEX.GenericKeys[5],   // 11
            "No Lock",          // 12
            "Out Mismatch",     // 13
            "No Rear",          // 14
    };
    /**
     * Eight reference status labels, indices 0..7.
     */
    final static String[] REF_STATUS_STR = new String[]{"Black Burst 59.94", // 0
                                                        "Black Burst 50", // 1
                                                        "Tri-Level 1080i 59.94", // 2
                                                        "Tri-Level 1080i 50", // 3
                                                        "Tri-Level 720p 59.94", //4
                                                        "Tri-Level 720p 50", //5
                                                        "Absent", // 6 No reference present
                                                        "No Rear"}; // 7
    /**
     * Aligned with REF_URS..REF_FREE_RUN (0..3).
     */
    final static String[] REF_SOURCE_STR = new String[]{"URS", "External",
            "PGM In", "Free Run"};
    /**
     * Five URS status labels, indices 0..4.
     */
    final static String[] REF_URS_STR = new String[]{"25 Hz", "29.97 Hz",
            "Free Run", "Ext. Ref. Missing", "Unknown/Not Present"};
    /**
     * Short input labels aligned with IN_PGM..IN_KEY2.
     */
    final static String[] IN_LABELS_LGK = new String[]{"PGM", "Fill-1",
            "Key-1", "Fill-2", "Key-2"};
    /**
     * DSK labels aligned with DSK1..DSK5.
     */
    final static String[] DSK_LABELS = new String[]{"DSK 1", "DSK 2", "DSK 3",
            "DSK 4", "DSK 5"};
    /**
     * Same indexing as DSK_LABELS, each label with a "p" suffix.
     */
    final static String[] DSK_P_LABELS = new String[]{"DSK 1p", "DSK 2p",
            "DSK 3p", "DSK 4p", "DSK 5p"};

    /**
     * The output standard codes 0..7 equal the INPUT_STATUS_STR indices for the same standard;
     * VID_OUT_720p_50 = 5 selects "720p 50". Indices 8 and 9 (the Dual-Link labels) have no
     * VID_OUT_* constant.
     */
    final static int VID_OUT_525 = 0;
    final static int VID_OUT_625 = 1;
    final static int VID_OUT_1080i_5994 = 2;
    final static int VID_OUT_1080i_50 = 3;
    final static int VID_OUT_720p_5994 = 4;
    final static int VID_OUT_720p_50 = 5;
    final static int VID_OUT_1080p_5994 = 6;
    final static int VID_OUT_1080p_50 = 7;

    /**
     * The ten rows are all 3-of-5 combinations of 0..4 in lexicographic order, so a row number
     * picks which three of the five indices, the range of DSK1..DSK5, are enabled; row 3 is {0, 2,
     * 3}. Adding or reordering rows shifts the meaning of each row number.
     */
    final static int[][] LGK_STORE_KEYER_CFG_ENABLED = new int[][]{
            new int[]{0, 1, 2}, new int[]{0, 1, 3}, new int[]{0, 1, 4},
            new int[]{0, 2, 3}, new int[]{0, 2, 4}, new int[]{0, 3, 4},
            new int[]{1, 2, 3}, new int[]{1, 2, 4}, new int[]{1, 3, 4},
            new int[]{2, 3, 4}, };

    /**
     * Ends with "serial number: " so the caller can append the card serial directly. Each option
     * description below ends with this text, so the serial is appended after those descriptions as
     * well.
     */
    final static String TXT_TECH_SUPPORT_OPTION = "For additional details, please consult our Web site at http://www.vendor.example.\n\n"
            + "To activate the option on this card, please contact Example Broadcast Systems Customer Service at +1-555-010-0100, and specify card serial number: ";

    // Messages for DSK SD OPTION
    final static String DSK_TXT_OPTION_SD = "DSK-3901-SD (SD + 4GB CF + Preview).\n"
            + "DSKK-3901-SD is a software option that enables the SD + 4GB CF + Preview Option for the DSK-3901 card.\n"
            + TXT_TECH_SUPPORT_OPTION;
    /**
     * Each option has five texts: a description, an activation title, a warning about disabling,
     * an activated status and a not-activated status.
     */
    final static String DSK_TXT_ACTIVATION_SD = "DSK-3901-SD activation";
    /**
     * Shown before disabling: once the option is turned off, the license key must be entered
     * again.
     */
    final static String DSK_BE_CAREFUL_SD = "Warning: If you disable the DSK-3901-SD option, you will need to enter the license key again to reactivate it.";
    final static String DSK_OPTION_ACT_SD = "DSK-3901-SD Option is Activated";
    final static String DSK_OPTION_NACT_SD = "DSK-3901-SD Option is not Activated";

    // Messages for DSK HD OPTION
    final static String DSK_TXT_OPTION_HD = "DSK-3901-HD-UPG (3G/HD Video Standards).\n"
            + "DSK-3901-HD-UPG is a software option that enables the 3G/HD Video Standards Option for the DSK-3901 card.\n"
            + TXT_TECH_SUPPORT_OPTION;
    /**
     * HD option texts, same five-part pattern as the SD option.
     */
    final static String DSK_TXT_ACTIVATION_HD = "DSK-3901-HD-UPG activation";
    final static String DSK_BE_CAREFUL_HD = "Warning: If you disable the DSK-3901-HD-UPG option, you will need to enter the license key again to reactivate it.";
    final static String DSK_OPTION_ACT_HD = "DSK-3901-HD-UPG Option is Activated";
    final static String DSK_OPTION_NACT_HD = "DSK-3901-HD-UPG Option is not Activated";

    // Messages for DSK AUD OPTION
    final static String DSK_TXT_OPTION_AUD = "DSK-3901-AUD (Audio Mix Engine + AES VO).\n"
            + "DSK-3901-AUD is a software option that enables the Audio Mix Engine + AES VO Option for the DSK-3901 card.\n"
            + TXT_TECH_SUPPORT_OPTION;
    /**
     * Audio option texts, same five-part pattern.
     */
    final static String DSK_TXT_ACTIVATION_AUD = "DSK-3901-AUD activation";
    final static String DSK_BE_CAREFUL_AUD = "Warning: If you disable the DSK-3901-AUD option, you will need to enter the license key again to reactivate it.";
    final static String DSK_OPTION_ACT_AUD = "DSK-3901-AUD Option is Activated";
    final static String DSK_OPTION_NACT_AUD = "DSK-3901-AUD Option is not Activated";

    // Messages for DSK ABMIX OPTION
    final static String DSK_TXT_OPTION_ABMIX = "DSK-3901-ABMIX (AB Mixer).\n"
            + "DSK-3901-ABMIX is a software option that enables the AB Mixer Option for the DSK-3901 card.\n"
            + TXT_TECH_SUPPORT_OPTION;
    /**
     * AB mixer option texts, same five-part pattern.
     */
    final static String DSK_TXT_ACTIVATION_ABMIX = "DSK-3901-ABMIX activation";
    final static String DSK_BE_CAREFUL_ABMIX = "Warning: If you disable the DSK-3901-ABMIX option, you will need to enter the license key again to reactivate it.";
    final static String DSK_OPTION_ACT_ABMIX = "DSK-3901-ABMIX Option is Activated";
    final static String DSK_OPTION_NACT_ABMIX = "DSK-3901-ABMIX Option is not Activated";

    /**
     * Short DSK option titles, one per option.
     */
    final static String DSK_OPT_TITLE_SD = "DSK-SD";
    final static String DSK_OPT_TITLE_HD = "DSK-HD-UPG";
    final static String DSK_OPT_TITLE_AUD = "DSK-AUD";
    final static String DSK_OPT_TITLE_ABMIX = "DSK-ABMIX";

    // Messages for LGK EAS OPTION
    final static String LGK_TXT_OPTION_EAS = "LGK-3901-EAS (Emergency Alert System Option).\n"
            + "LGK-3901-OPT-EAS is a software option that enables the Emergency Alert System Option for the LGK-3901 card.\n"
            + TXT_TECH_SUPPORT_OPTION;
    /**
     * LGK option texts repeat the DSK five-part pattern for each option.
     */
    final static String LGK_TXT_ACTIVATION_EAS = "LGK-3901-EAS activation";
    final static String LGK_BE_CAREFUL_EAS = "Warning: If you disable the LGK-3901-EAS option, you will need to enter the license key again to reactivate it.";
    final static String LGK_OPTION_ACT_EAS = "LGK-3901-EAS Option is Activated";
    final static String LGK_OPTION_NACT_EAS = "LGK-3901-EAS Option is not Activated";
    // Messages for LGK TXT OPTION
    final static String LGK_TXT_OPTION_TXT = "LGK-3901-TXT (Easytext + Bugclock).\n"
            + "LGK-3901-TXT is a software option that enables the Easytext & Bugclock Option for the LGK-3901 card.\n"
            + TXT_TECH_SUPPORT_OPTION;
    /**
     * Text option messages, same pattern.
     */
    final static String LGK_TXT_ACTIVATION_TXT = "LGK-3901-TXT activation";
    final static String LGK_BE_CAREFUL_TXT = "Warning: If you disable the LGK-3901-TXT option, you will need to enter the license key again to reactivate it.";
    final static String LGK_OPTION_ACT_TXT = "LGK-3901-TXT Option is Activated";
    final static String LGK_OPTION_NACT_TXT = "LGK-3901-TXT Option is not Activated";
    // Messages for LGK CF8G OPTION
    final static String LGK_TXT_OPTION_CF8G = "LGK-3901-8GB-UPG (8GB Compact Flash).\n"
            + "LGK-3901-8GB-UPG is a software option that enables the 8GB Compact Flash Option for the LGK-3901 card.\n"
            + TXT_TECH_SUPPORT_OPTION;
    /**
     * Compact Flash upgrade messages, same pattern.
     */
    final static String LGK_TXT_ACTIVATION_CF8G = "LGK-3901-8GB-UPG activation";
    final static String LGK_BE_CAREFUL_CF8G = "Warning: If you disable the LGK-3901-8GB-UPG option, you will need to enter the license key again to reactivate it.";
    final static String LGK_OPTION_ACT_CF8G = "LGK-3901-8GB-UPG Option is Activated";
    final static String LGK_OPTION_NACT_CF8G = "LGK-3901-8GB-UPG Option is not Activated";
    // Messages for LGK SD OPTION
    final static String LGK_TXT_OPTION_SD = "LGK-3901-SD (SD + 4GB CF + Preview).\n"
            + "LGK-3901-SD is a software option that enables the SD + 4GB CF + Preview Option for the LGK-3901 card.\n"
            + TXT_TECH_SUPPORT_OPTION;
    /**
     * SD option messages, same pattern.
     */
    final static String LGK_TXT_ACTIVATION_SD = "LGK-3901-SD activation";
    final static String LGK_BE_CAREFUL_SD = "Warning: If you disable the LGK-3901-SD option, you will need to enter the license key again to reactivate it.";
    final static String LGK_OPTION_ACT_SD = "LGK-3901-SD Option is Activated";
    final static String LGK_OPTION_NACT_SD = "LGK-3901-SD Option is not Activated";

    // Messages for LGK HD OPTION
    final static String LGK_TXT_OPTION_HD = "LGK-3901-HD-UPG (3G/HD Video Standards).\n"
            + "LGK-3901-HD-UPG is a software option that enables the 3G/HD Video Standards Option for the LGK-3901 card.\n"
            + TXT_TECH_SUPPORT_OPTION;
    /**
     * HD option messages, same pattern.
     */
    final static String LGK_TXT_ACTIVATION_HD = "LGK-3901-HD-UPG activation";
    final static String LGK_BE_CAREFUL_HD = "Warning: If you disable the LGK-3901-HD-UPG option, you will need to enter the license key again to reactivate it.";
    final static String LGK_OPTION_ACT_HD = "LGK-3901-HD-UPG Option is Activated";
    final static String LGK_OPTION_NACT_HD = "LGK-3901-HD-UPG Option is not Activated";

    // Messages for LGK AUD OPTION
    final static String LGK_TXT_OPTION_AUD = "LGK-3901-AUD (Audio Mix Engine + AES VO).\n"
            + "LGK-3901-AUD is a software option that enables the Audio Mix Engine + AES VO Option for the LGK-3901 card.\n"
            + TXT_TECH_SUPPORT_OPTION;
    /**
     * Audio option messages, same pattern.
     */
    final static String LGK_TXT_ACTIVATION_AUD = "LGK-3901-AUD activation";
    final static String LGK_BE_CAREFUL_AUD = "Warning: If you disable the LGK-3901-AUD option, you will need to enter the license key again to reactivate it.";
    final static String LGK_OPTION_ACT_AUD = "LGK-3901-AUD Option is Activated";
    final static String LGK_OPTION_NACT_AUD = "LGK-3901-AUD Option is not Activated";

    // Messages for LGK TEMP OPTION
    final static String LGK_TXT_OPTION_TEMP = "LGK-3901-TEMP (Temperature Probe).\n"
            + "LGK-3901-TEMP is a software option that enables the Temperature Probe Option for the LGK-3901 card.\n"
            + TXT_TECH_SUPPORT_OPTION;
    /**
     * Temperature option messages, same pattern.
     */
    final static String LGK_TXT_ACTIVATION_TEMP = "LGK-3901-TEMP activation";
    final static String LGK_BE_CAREFUL_TEMP = "Warning: If you disable the LGK-3901-TEMP option, you will need to enter the license key again to reactivate it.";
    final static String LGK_OPTION_ACT_TEMP = "LGK-3901-TEMP Option is Activated";
    final static String LGK_OPTION_NACT_TEMP = "LGK-3901-TEMP Option is not Activated";

    // Messages for LGK ABMIX OPTION
    final static String LGK_TXT_OPTION_ABMIX = "LGK-3901-ABMIX (AB Mixer).\n"
            + "LGK-3901-ABMIX is a software option that enables the AB Mixer Option for the LGK-3901 card.\n"
            + TXT_TECH_SUPPORT_OPTION;
    /**
     * AB mixer option messages, same pattern.
     */
    final static String LGK_TXT_ACTIVATION_ABMIX = "LGK-3901-ABMIX activation";
    final static String LGK_BE_CAREFUL_ABMIX = "Warning: If you disable the LGK-3901-ABMIX option, you will need to enter the license key again to reactivate it.";
    final static String LGK_OPTION_ACT_ABMIX = "LGK-3901-ABMIX Option is Activated";
    final static String LGK_OPTION_NACT_ABMIX = "LGK-3901-ABMIX Option is not Activated";

    // Titles
    final static String LGK_OPT_TITLE_TXT = "LGK-TXT";
    /**
     * Short LGK option titles, one per option, like the DSK ones.
     */
    final static String LGK_OPT_TITLE_CF8G = "LGK-8GB-UPG";
    final static String LGK_OPT_TITLE_SD = "LGK-SD";
    final static String LGK_OPT_TITLE_HD = "LGK-HD-UPG";

    final static String LGK_OPT_TITLE_EAS = "LGK-EAS";

    final static String LGK_OPT_TITLE_AUD = "LGK-AUD";
    final static String LGK_OPT_TITLE_TEMP = "LGK-TEMP";
    final static String LGK_OPT_TITLE_ABMIX = "LGK-ABMIX";

    /**
     * Tells the user that newly activated license codes take effect only after the card restarts;
     * the second line begins with a space after the newline.
     */
    final static String OPT_RESTART_TXT = "After new licence codes activation, a card restart is required before any new functionality is available.\n "
            + "Press the RESTART CARD button, wait a few seconds until the card restarts, then reopen the service panel in iControl Navigator";

    /**
     * Wrapped in HTML tags so that <BR> produces the line breaks; this only works where the text
     * is shown by a component that renders HTML.
     */
    final static String MSG_CONFIRM_RESTART = "<HTML>The card will be rebooted.<BR>Do you want to continue ? <BR><HTML>";

    // Keyer transition types
    final static String[] ALARM_KEYER_TRANS_TYPE_TXT = new String[]{"None", "Cut", "Fade"};

}
