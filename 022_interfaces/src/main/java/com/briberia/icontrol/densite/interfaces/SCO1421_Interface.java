/*
 * Defines the constants shared by the code that talks to one card model. These are the
 * parameter-ID strings used as keys in config and status files, the texts and alarm names shown
 * for them, the two-byte opcodes, and the byte offsets inside message payloads. Many keys have a
 * twin built by appending INFO. The per-measure arrays are parallel and hold 34 entries in soft
 * order, so position n in the titles, mode, alarm level, duration, value and status arrays always
 * refers to the same probe measure. HARD_TO_SOFT_IDX and SOFT_TO_HARD_IDX convert between soft and
 * hard order, which differ only at positions 18 to 21.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTProfileData;

/**
 * Holds only constants, so every field is implicitly public static final. Each array field is
 * still one shared array object, so an element written by any user is seen by all others. Array
 * fields are initialised in textual order, which is why each array that is built from another one
 * is declared after it.
 */
public interface SCO1421_Interface {
    // when type 2 by level products there is 2 inputs, therefor
    // some parametersID in conf/status files have a prefix with input index
    public static final String[] INPUT_PREFIX = { "input1-", "input2-" };


    /**
     * Suffix that turns a key into the name of its companion entry; every X_INFO constant below is
     * X + INFO, so "dRearType" gives "dRearType_INFO". Changing this value renames all of them at
     * once, except the GPI_KEYS_I literals, which spell the suffix out.
     */
    public static final String INFO = "_INFO";


    /**
     * First of the plain key/INFO pairs: each key is a literal, and the next line derives its
     * twin, so only the literal needs editing when a key is renamed.
     */
    public static final String REAR_TYPE = "dRearType";
    public static final String REAR_TYPE_INFO= REAR_TYPE + INFO;
    /**
     * Same key/INFO pairing as above; both local-config keys begin with "d", like the other
     * per-card setting keys in this interface.
     */
    public static final String LOCAL_CONFIG = "dLocalConfig";
    public static final String LOCAL_CONFIG_INFO= LOCAL_CONFIG + INFO;
    /**
     * Load-factory key and its INFO twin follow the same derivation, "dLoadFactory" giving
     * "dLoadFactory_INFO".
     */
    public static final String LOAD_FACTORY = "dLoadFactory";
    public static final String LOAD_FACTORY_INFO= LOAD_FACTORY + INFO;

    /** Status for user action **/
    public static final String VID_BKP_BYPASS_STATUS = "vBckBypassStatus";
    /**
     * VID_BKP_BYPASS_STATUS also sits at position 7 of ALARM_CONFIG_GPI_PARAMID and is shown there
     * as "Bypass Mode", so renaming this key changes that alarm entry too.
     */
    public static final String VID_BKP_BYPASS_STATUS_INFO = VID_BKP_BYPASS_STATUS + INFO;

    /** Alarm configuration **/
    public static final String ALARM_MODE_CONFIG = "alarmModeConfig";
    /**
     * Separate from ALARM_MODE_KEY ("dAlarmMode") further down; the two are different strings and
     * their INFO twins differ as well.
     */
    public static final String ALARM_MODE_CONFIG_INFO = ALARM_MODE_CONFIG + INFO;

    /** Ouput Configuration */
    public static final String OUTPUT_CFG_MODE_VALUE = "outputCfgModeValue";
    /**
     * Output-configuration mode key; its INFO twin is derived on this line like the others.
     */
    public static final String OUTPUT_CFG_MODE_VALUE_INFO = OUTPUT_CFG_MODE_VALUE + INFO;

    /** Switch Mode Configuration */
    public static final String SWITCH_MODE_CONFIG = "switchModeConfig";
    /**
     * Switch-mode config and duration keys are separate keys, each with its own INFO twin.
     */
    public static final String SWITCH_MODE_CONFIG_INFO = SWITCH_MODE_CONFIG + INFO;
    public static final String SWITCH_MODE_DURATION = "switchModeDuration";
    public static final String SWITCH_MODE_DURATION_INFO = SWITCH_MODE_DURATION + INFO;

    /** Output Configuration */
    public static final String OUTPUT_CONFIG_OUTPUTID = "outputConfigOutputID";
    /**
     * Output-config keys come in three pairs (output ID, input, preview), each with an INFO twin
     * built on the following line.
     */
    public static final String OUTPUT_CONFIG_OUTPUTID_INFO = OUTPUT_CONFIG_OUTPUTID + INFO;
    public static final String OUTPUT_CONFIG_INPUT = "outputConfigInput";
    public static final String OUTPUT_CONFIG_INPUT_INFO = OUTPUT_CONFIG_INPUT + INFO;
    public static final String OUTPUT_CONFIG_PREVIEW = "outputConfigPreview";
    public static final String OUTPUT_CONFIG_PREVIEW_INFO = OUTPUT_CONFIG_PREVIEW + INFO;

    /** Manual Switch Configuration */
    public static final String MANUAL_SWITCH_CONFIG_INPUT_SELECTED = "manualSwitchConfigInputSelected";
    /**
     * This key sits at position 6 of ALARM_CONFIG_GPI_PARAMID and is shown there as "Manual Switch
     * Mode", so a rename also changes that alarm entry.
     */
    public static final String MANUAL_SWITCH_CONFIG_INPUT_SELECTED_INFO = MANUAL_SWITCH_CONFIG_INPUT_SELECTED + INFO;

    /**
     * Probe Status
     */
    public static final String MPEG_PROBE_STATUS_TS_PRESENCE = "mpegProbeStatusTsPresence";
    /**
     * The probe-status keys from here down to MPEG_PROBE_SI_TABLE hold the same strings that
     * MPEG_PROBE_STATUS_PARAMID spells out again as literals, so an edit to one copy has to be
     * repeated in the other or the two will differ.
     */
    public static final String MPEG_PROBE_STATUS_TS_PRESENCE_INFO = MPEG_PROBE_STATUS_TS_PRESENCE + INFO;

    public static final String MPEG_PROBE_STATUS_TRANSPORT_ID_MISMATCH = "mpegProbeStatusTransportIdMismatch";
    /**
     * TS_ID mismatch is soft index 1, the only measure whose entry in MPEG_PROBE_CONFIG_DURATION
     * is null.
     */
    public static final String MPEG_PROBE_STATUS_TRANSPORT_ID_MISMATCH_INFO = MPEG_PROBE_STATUS_TRANSPORT_ID_MISMATCH + INFO;

    public static final String MPEG_PROBE_STATUS_TOTAL_BIT_RATE = "mpegProbeStatusTotalBitRate";
    /**
     * Total bit rate is soft index 2, the only measure with two value keys (max and min) in
     * MPEG_PROBE_CONFIG_VALUE.
     */
    public static final String MPEG_PROBE_STATUS_TOTAL_BIT_RATE_INFO = MPEG_PROBE_STATUS_TOTAL_BIT_RATE + INFO;

    public static final String MPEG_PROBE_STATUS_PAT_PRESENCE = "mpegProbeStatusPATPresence";
    /**
     * PAT presence is soft index 3, the first measure listed in ALARM_CONFIG_OVERALL_PARAMID;
     * indexes 0 to 2 go into the GPI list instead.
     */
    public static final String MPEG_PROBE_STATUS_PAT_PRESENCE_INFO = MPEG_PROBE_STATUS_PAT_PRESENCE + INFO;

    public static final String MPEG_PROBE_STATUS_SERVICE1_PRESENCE = "mpegProbeStatusService1Presence";
    /**
     * Service presence keys 1 to 12 take soft indexes 4 to 15 in the same numeric order.
     */
    public static final String MPEG_PROBE_STATUS_SERVICE1_PRESENCE_INFO = MPEG_PROBE_STATUS_SERVICE1_PRESENCE + INFO;

    public static final String MPEG_PROBE_STATUS_SERVICE2_PRESENCE = "mpegProbeStatusService2Presence";
    public static final String MPEG_PROBE_STATUS_SERVICE2_PRESENCE_INFO = MPEG_PROBE_STATUS_SERVICE2_PRESENCE + INFO;

    public static final String MPEG_PROBE_STATUS_SERVICE3_PRESENCE = "mpegProbeStatusService3Presence";
    public static final String MPEG_PROBE_STATUS_SERVICE3_PRESENCE_INFO = MPEG_PROBE_STATUS_SERVICE3_PRESENCE + INFO;

    public static final String MPEG_PROBE_STATUS_SERVICE4_PRESENCE = "mpegProbeStatusService4Presence";
    public static final String MPEG_PROBE_STATUS_SERVICE4_PRESENCE_INFO = MPEG_PROBE_STATUS_SERVICE4_PRESENCE + INFO;

    public static final String MPEG_PROBE_STATUS_SERVICE5_PRESENCE = "mpegProbeStatusService5Presence";
    public static final String MPEG_PROBE_STATUS_SERVICE5_PRESENCE_INFO = MPEG_PROBE_STATUS_SERVICE5_PRESENCE + INFO;

    public static final String MPEG_PROBE_STATUS_SERVICE6_PRESENCE = "mpegProbeStatusService6Presence";
    public static final String MPEG_PROBE_STATUS_SERVICE6_PRESENCE_INFO = MPEG_PROBE_STATUS_SERVICE6_PRESENCE + INFO;

    public static final String MPEG_PROBE_STATUS_SERVICE7_PRESENCE = "mpegProbeStatusService7Presence";
    public static final String MPEG_PROBE_STATUS_SERVICE7_PRESENCE_INFO = MPEG_PROBE_STATUS_SERVICE7_PRESENCE + INFO;

    public static final String MPEG_PROBE_STATUS_SERVICE8_PRESENCE = "mpegProbeStatusService8Presence";
    public static final String MPEG_PROBE_STATUS_SERVICE8_PRESENCE_INFO = MPEG_PROBE_STATUS_SERVICE8_PRESENCE + INFO;

    public static final String MPEG_PROBE_STATUS_SERVICE9_PRESENCE = "mpegProbeStatusService9Presence";
    public static final String MPEG_PROBE_STATUS_SERVICE9_PRESENCE_INFO = MPEG_PROBE_STATUS_SERVICE9_PRESENCE + INFO;

    public static final String MPEG_PROBE_STATUS_SERVICE10_PRESENCE = "mpegProbeStatusService10Presence";
    public static final String MPEG_PROBE_STATUS_SERVICE10_PRESENCE_INFO = MPEG_PROBE_STATUS_SERVICE10_PRESENCE + INFO;

    public static final String MPEG_PROBE_STATUS_SERVICE11_PRESENCE = "mpegProbeStatusService11Presence";
    public static final String MPEG_PROBE_STATUS_SERVICE11_PRESENCE_INFO = MPEG_PROBE_STATUS_SERVICE11_PRESENCE + INFO;

    public static final String MPEG_PROBE_STATUS_SERVICE12_PRESENCE = "mpegProbeStatusService12Presence";
    public static final String MPEG_PROBE_STATUS_SERVICE12_PRESENCE_INFO = MPEG_PROBE_STATUS_SERVICE12_PRESENCE + INFO;

    /**
     * The string contains "Status" even though the constant name does not; the string is the key
     * that is used, and it matches entry 16 of MPEG_PROBE_STATUS_PARAMID.
     */
    public static final String MPEG_PROBE_TS_SYNC_PRESENCE = "mpegProbeStatusTsSyncPresence";
    public static final String MPEG_PROBE_TS_SYNC_PRESENCE_INFO = MPEG_PROBE_TS_SYNC_PRESENCE + INFO;

    /**
     * Sync-byte presence is soft index 17, the last position where hard and soft order still
     * agree.
     */
    public static final String MPEG_PROBE_SYNC_BYTE_PRESENCE = "mpegProbeSyncBytePresence";
    public static final String MPEG_PROBE_SYNC_BYTE_PRESENCE_INFO = MPEG_PROBE_SYNC_BYTE_PRESENCE + INFO;

    /**
     * Declared here before the 1.3 keys, and hard order likewise puts continuity count at 18, but
     * its soft index MPEG_PROBE_CONTINUITY_COUNT_IDX is 21, after 1p3C, 1p3B and 1p3A at 18 to 20.
     */
    public static final String MPEG_PROBE_CONTINUITY_COUNT = "mpegProbeContinuityCount";
    public static final String MPEG_PROBE_CONTINUITY_COUNT_INFO = MPEG_PROBE_CONTINUITY_COUNT + INFO;

    /**
     * 1p3C, 1p3B and 1p3A hold soft indexes 18, 19 and 20 and hard indexes 19, 20 and 21.
     */
    public static final String MPEG_PROBE_PAT_1p3C = "mpegProbePAT1p3C";
    public static final String MPEG_PROBE_PAT_1p3C_INFO = MPEG_PROBE_PAT_1p3C + INFO;

    public static final String MPEG_PROBE_PAT_1p3B = "mpegProbePAT1p3B";
    public static final String MPEG_PROBE_PAT_1p3B_INFO = MPEG_PROBE_PAT_1p3B + INFO;

    public static final String MPEG_PROBE_PAT_1p3A = "mpegProbePAT1p3A";
    public static final String MPEG_PROBE_PAT_1p3A_INFO = MPEG_PROBE_PAT_1p3A + INFO;

    /**
     * From 1p5A (soft index 22) onward, hard and soft order agree again up to the last measure.
     */
    public static final String MPEG_PROBE_PAT_1p5A = "mpegProbePAT1p5A";
    public static final String MPEG_PROBE_PAT_1p5A_INFO = MPEG_PROBE_PAT_1p5A + INFO;

    public static final String MPEG_PROBE_PAT_1p5B = "mpegProbePAT1p5B";
    public static final String MPEG_PROBE_PAT_1p5B_INFO = MPEG_PROBE_PAT_1p5B + INFO;

    public static final String MPEG_PROBE_PID_ERROR = "mpegProbePIDError";
    public static final String MPEG_PROBE_PID_ERROR_INFO = MPEG_PROBE_PID_ERROR + INFO;

    public static final String MPEG_PROBE_TRANS_ERROR = "mpegProbeTransportError";
    public static final String MPEG_PROBE_TRANS_ERROR_INFO = MPEG_PROBE_TRANS_ERROR + INFO;

    public static final String MPEG_PROBE_CRC_ERROR = "mpegProbeCRCError";
    public static final String MPEG_PROBE_CRC_ERROR_INFO = MPEG_PROBE_CRC_ERROR + INFO;

    public static final String MPEG_PROBE_PCR_REPT_ERROR = "mpegProbePCRRepetitionError";
    public static final String MPEG_PROBE_PCR_REPT_ERROR_INFO = MPEG_PROBE_PCR_REPT_ERROR + INFO;

    public static final String MPEG_PROBE_PCR_DISC_ERROR = "mpegProbePCRDiscontinuityError";
    public static final String MPEG_PROBE_PCR_DISC_ERROR_INFO = MPEG_PROBE_PCR_DISC_ERROR + INFO;

    public static final String MPEG_PROBE_PCR_ACCURACY = "mpegProbePCRAccuracy";
    public static final String MPEG_PROBE_PCR_ACCURACY_INFO = MPEG_PROBE_PCR_ACCURACY + INFO;

    public static final String MPEG_PROBE_PTS_TIMEOUT = "mpegProbePTSTimeout";
    public static final String MPEG_PROBE_PTS_TIMEOUT_INFO = MPEG_PROBE_PTS_TIMEOUT + INFO;

    public static final String MPEG_PROBE_CAT_2p6A = "mpegProbeCAT2p6A";
    public static final String MPEG_PROBE_CAT_2p6A_INFO = MPEG_PROBE_CAT_2p6A + INFO;

    public static final String MPEG_PROBE_CAT_2p6B = "mpegProbeCAT2p6B";
    public static final String MPEG_PROBE_CAT_2p6B_INFO = MPEG_PROBE_CAT_2p6B + INFO;

    /**
     * SI table is the last measure, soft and hard index 33, which is why every per-measure array
     * has 34 entries.
     */
    public static final String MPEG_PROBE_SI_TABLE = "mpegProbeSiTable";
    public static final String MPEG_PROBE_SI_TABLE_INFO= MPEG_PROBE_SI_TABLE + INFO;

    /**
     *  Main Global status
     */
    public static final String MPEG_STATUS_GLOBAL_LEVEL1_ALARM = "mpegStatusGlobalLevel1Alarm";
    /**
     * The level-1 and level-2 global alarm keys appear per input in ALARM_CONFIG_GPI_PARAMID, at
     * positions 9 and 10 with the input 1 prefix and 11 and 12 with the input 2 prefix.
     */
    public static final String MPEG_STATUS_GLOBAL_LEVEL1_ALARM_INFO = MPEG_STATUS_GLOBAL_LEVEL1_ALARM + INFO;

    public static final String MPEG_STATUS_GLOBAL_LEVEL2_ALARM = "mpegStatusGlobalLevel2Alarm";
    public static final String MPEG_STATUS_GLOBAL_LEVEL2_ALARM_INFO = MPEG_STATUS_GLOBAL_LEVEL2_ALARM + INFO;

    /**
     * The keys from here to MPEG_STATUS_TSID name fields whose byte offsets are given by the
     * MPEG_STATUS_*_INDEX constants in the global status section below.
     */
    public static final String MPEG_STATUS_TS_PACKET_SIZE = "mpegStatusTsPacketSize";
    public static final String MPEG_STATUS_TS_PACKET_SIZE_INFO = MPEG_STATUS_TS_PACKET_SIZE + INFO;

    public static final String MPEG_STATUS_SYSTEM_TYPE = "mpegStatusSystemType";
    public static final String MPEG_STATUS_SYSTEM_TYPE_INFO = MPEG_STATUS_SYSTEM_TYPE + INFO;

    public static final String MPEG_STATUS_TOTAL_BIT_RATE = "mpegStatusTotalBitRate";
    public static final String MPEG_STATUS_TOTAL_BIT_RATE_INFO = MPEG_STATUS_TOTAL_BIT_RATE + INFO;

    /**
     * Program output and preview output status each take one byte in the global status payload, at
     * offsets 14 and 15.
     */
    public static final String MPEG_STATUS_PROG_OUTPUT_STATUS = "mpegStatusProgOutputStatus";
    public static final String MPEG_STATUS_PROG_OUTPUT_STATUS_INFO = MPEG_STATUS_PROG_OUTPUT_STATUS + INFO;

    public static final String MPEG_STATUS_PVW_OUTPUT_STATUS = "mpegStatusPVWOutputStatus";
    public static final String MPEG_STATUS_PVW_OUTPUT_STATUS_INFO = MPEG_STATUS_PVW_OUTPUT_STATUS + INFO;

    /**
     * The key string is matched as written, so any rename must be made here and in whatever files
     * use it.
     */
    public static final String MPEG_STATUS_PROBE_LIMITS_ALARMS = "mpegStatusPobeLimitsAlarms";
    public static final String MPEG_STATUS_PROBE_LIMITS_ALARMS_INFO = MPEG_STATUS_PROBE_LIMITS_ALARMS + INFO;

    public static final String MPEG_STATUS_TSID = "mpegStatusTSID";
    /**
     * The INFO twin is named with an extra INPUT but still holds "mpegStatusTSID" + INFO.
     */
    public static final String MPEG_STATUS_TSID_INPUT_INFO = MPEG_STATUS_TSID + INFO;

    public static final String MPEG_PROBE_STATUS_ASI = "mpegProbeStatusASI";
    /**
     * ASI probe-status key with its INFO twin; the per-input ASI presence texts are ASI1_TEXT_*
     * and ASI2_TEXT_*.
     */
    public static final String MPEG_PROBE_STATUS_ASI_INFO= MPEG_PROBE_STATUS_ASI + INFO;

    /**
     * Table
     */
    public static final String MPEG_STATUS_GA_ASI1 = "mpegStatusGAASI1";
    /**
     * One global-alarm key per ASI input; the texts ASI1_GA_TEXT_* and ASI2_GA_TEXT_* offer three
     * states each (ok, warning, error), not the two used by the other status texts.
     */
    public static final String MPEG_STATUS_GA_ASI1_INFO = MPEG_STATUS_GA_ASI1 + INFO;
    public static final String MPEG_STATUS_GA_ASI2 = "mpegStatusGAASI2";
    public static final String MPEG_STATUS_GA_ASI2_INFO = MPEG_STATUS_GA_ASI2 + INFO;

    /**
     * MPEG_STATUS_BACKUP is position 8 of ALARM_CONFIG_GPI_PARAMID, shown as "Backup Input Used",
     * and has the two texts BACKUP_TEXT_OK and BACKUP_TEXT_ERROR.
     */
    public static final String MPEG_STATUS_BACKUP = "mpegStatusBackup";
    public static final String MPEG_STATUS_BACKUP_INFO= MPEG_STATUS_BACKUP + INFO;

    /**
     * Single summary key; it is not one of the eight numbered keys in
     * MPEG_STATUS_PROBE_LIMITS_ALL, which run "mpegStatusProbeLimits1" to
     * "mpegStatusProbeLimits8".
     */
    public static final String MPEG_STATUS_PROBE_LIMITS = "mpegStatusProbeLimits";
    public static final String MPEG_STATUS_PROBE_LIMITS_INFO= MPEG_STATUS_PROBE_LIMITS + INFO;

    /**
     * Hardware-health key and overall system-health key are separate; the texts
     * SYSTEM_HEALTH_TEXT_OK and SYSTEM_HEALTH_TEXT_ERROR give two states.
     */
    public static final String HEALTH_HW_STATUS = "healthHWStatus";
    public static final String HEALTH_HW_STATUS_INFO= HEALTH_HW_STATUS + INFO;

    public static final String SYSTEM_HEALTH_STATUS = "healthStatus";
    public static final String SYSTEM_HEALTH_STATUS_INFO= SYSTEM_HEALTH_STATUS + INFO;

    /**
     * Unlike the other keys, this one starts with a capital letter ("ProbeConfigTSPresence"), and
     * lookups use the exact string.
     */
    public static final String PROBE_CONFIG_TS_PRESENCE = "ProbeConfigTSPresence";
    public static final String PROBE_CONFIG_TS_PRESENCE_INFO = PROBE_CONFIG_TS_PRESENCE + INFO;

    public static final String SYSTEM_HEALTH_TEXT_OK = "System health ok.";
    public static final String SYSTEM_HEALTH_TEXT_ERROR = "System health error.";


    /**
     * Eight numbered keys, positions 0 to 7; ERROR_LIMIT_MSG and MPEG_STATUS_PROBE_LIMITS_ALL_I
     * also hold eight entries, so any position 0 to 7 is valid in all three.
     */
    public static final String[] MPEG_STATUS_PROBE_LIMITS_ALL =
        { "mpegStatusProbeLimits1", "mpegStatusProbeLimits2", "mpegStatusProbeLimits3", "mpegStatusProbeLimits4", "mpegStatusProbeLimits5",
        "mpegStatusProbeLimits6", "mpegStatusProbeLimits7", "mpegStatusProbeLimits8"};

    /**
     * Built element by element from MPEG_STATUS_PROBE_LIMITS_ALL, so it has to be declared after
     * that array and keep its eight entries in the same order; index 0 gives
     * "mpegStatusProbeLimits1_INFO". A ninth key added there would not appear here unless a ninth
     * element is written as well.
     */
    public static final String[] MPEG_STATUS_PROBE_LIMITS_ALL_I =
        { MPEG_STATUS_PROBE_LIMITS_ALL[0]+ INFO, MPEG_STATUS_PROBE_LIMITS_ALL[1] + INFO, MPEG_STATUS_PROBE_LIMITS_ALL[2] + INFO, MPEG_STATUS_PROBE_LIMITS_ALL[3] + INFO,
        MPEG_STATUS_PROBE_LIMITS_ALL[4] + INFO, MPEG_STATUS_PROBE_LIMITS_ALL[5] + INFO, MPEG_STATUS_PROBE_LIMITS_ALL[6] + INFO, MPEG_STATUS_PROBE_LIMITS_ALL[7] + INFO
    };

    /**
     * Eight messages, the same count as MPEG_STATUS_PROBE_LIMITS_ALL, so indexes 0 to 7 are valid
     * in both arrays.
     */
    public static final String[] ERROR_LIMIT_MSG =
    {"Maximum Probe PIDs", "Maximum Programs", "Maximum Streams", "Maximum Tables", "Maximum PIDs",
         "Not enough memory to allocate buffer for tables", "Not enough memory to allocate buffer for iControl", "Fpga buffer overflow (unable to collect all TS packets)"};

    /**
     * Two-state texts for the probing-limits summary.
     */
    public static final String PROBE_LIMITS_TEXT_OK = "Probing limits ok.";
    public static final String PROBE_LIMITS_TEXT_ERROR = "Probing limits reached.";

    public static final String BACKUP_TEXT_OK = "Backup: ok.";
    public static final String BACKUP_TEXT_ERROR = "Backup: error.";

    /**
     * Per-input ASI presence texts; input 1 and input 2 differ only in the number they show.
     */
    public static final String ASI1_TEXT_OK = "ASI input 1: Input presence active.";
    public static final String ASI1_TEXT_ERROR = "ASI input 1: Input presence not active.";

    public static final String ASI2_TEXT_OK = "ASI input 2: Input presence active.";
    public static final String ASI2_TEXT_ERROR = "ASI input 2: Input presence not active.";

    /**
     * Three-state global-alarm texts for ASI input 1; the input 2 set below has the same three
     * states.
     */
    public static final String ASI1_GA_TEXT_OK = "ASI input 1: Global Alarm ok.";
    public static final String ASI1_GA_TEXT_WARNING = "ASI input 1: Global Alarm warning.";
    public static final String ASI1_GA_TEXT_ERROR = "ASI input 1: Global Alarm error.";

    public static final String ASI2_GA_TEXT_OK = "ASI input 2: Global Alarm ok.";
    public static final String ASI2_GA_TEXT_WARNING = "ASI input 2: Global Alarm warning.";
    public static final String ASI2_GA_TEXT_ERROR = "ASI input 2: Global Alarm error.";


    /** Switch Mode **/
    public static final String SWITCH_MODE_TO = "Switch To";
    /**
     * Switch-mode labels; each has an RCP variant further down, in the same order, with hyphens
     * instead of spaces.
     */
    public static final String SWITCH_MODE_AND_RETUEN = "Switch and Return";
    public static final String SWITCH_MODE_TOGGLE = "Toggle";

    /**
     * Preview-output labels; PREVIEW_OUT lists these four in this order, so their positions there
     * are 0 Auto, 1 Input 1, 2 Input 2 and 3 Follow.
     */
    public static final String PREVIEW_OUTPUT_CONFIG_AUTO = "Auto";
    public static final String PREVIEW_OUTPUT_CONFIG_INPUT1 = "Input 1";
    public static final String PREVIEW_OUTPUT_CONFIG_INPUT2 = "Input 2";
    public static final String PREVIEW_OUTPUT_CONFIG_FOLLOW = "Follow Program Output";

    /**
     * RCP variants of the three switch-mode labels, matched one to one with SWITCH_MODE_TO,
     * SWITCH_MODE_AND_RETUEN and SWITCH_MODE_TOGGLE.
     */
    public static final String SWITCH_MODE_TO_RCP = "Switch-To-RCP";
    public static final String SWITCH_MODE_AND_RETUEN_RCP = "Switch-and-Return-RCP";
    public static final String SWITCH_MODE_TOGGLE_RCP = "Toggle-RCP";

    /**
     * Section titles for the switch-mode and preview-output settings.
     */
    public static final String TITLE_SWITCH_MODE = "Auto Switch Config";
    public static final String TITLE_PREVIEW_OUTPUT_SELECTION = "Preview Output Selection";

    /**
     * Rear alarm key and its display name are a pair.
     */
    public static final String ALARMKEY_REAR = "dAlarmRear";
    public static final String ALARMNAME_REAR = "Rear";

    /**
     * ALARMKEY_LIMITATION_ALARM is also the last entry (13) of ALARM_CONFIG_GPI_PARAMID, shown
     * there as "Probing Limits" rather than ALARMNAME_LIMITATION_ALARM.
     */
    public static final String ALARMKEY_LIMITATION_ALARM= "dAlarmLimitationAlarm";
    public static final String ALARMNAME_BYPASS_ENABLED = "Bypass Enabled";
    public static final String ALARMNAME_LIMITATION_ALARM= "Limitation Alarm";


    /**
     * Opcodes and limits
     */
    public static final int GET_CARD_STATUS = 0x08;
    /**
     * Every GET_ opcode in this section has its reply at GET + 1, here 0x08 and 0x09. Where a SET_
     * exists, it is GET + 2.
     */
    public static final int CARD_STATUS = 0x09;

    /**
     * Output-config mode, switch mode and output config use three consecutive triplets: 0x1300 to
     * 0x1302, 0x1303 to 0x1305, and 0x1306 to 0x1308.
     */
    public static final int GET_OUTPUT_CFG_MODE = 0x1300;
    public static final int OUTPUT_CFG_MODE = 0x1301;
    public static final int SET_OUTPUT_CFG_MODE = 0x1302;

    /**
     * Alarm config (0x111B to 0x111D) follows alarm mode (0x1118 to 0x111A) directly in numeric
     * order, although it is declared first.
     */
    public static final int GET_ALARM_CONFIG = 0x111B;
    public static final int ALARM_CONFIG = 0x111C;
    public static final int SET_ALARM_CONFIG = 0x111D;
    public static final int GET_ALARM_MODE = 0x1118;
    public static final int ALARM_MODE = 0x1119;
    public static final int SET_ALARM_MODE = 0x111A;

    public static final int GET_SWITCH_MODE = 0x1303;
    public static final int SWITCH_MODE = 0x1304;
    public static final int SET_SWITCH_MODE = 0x1305;

    public static final int GET_OUTPUT_CONFIG = 0x1306;
    public static final int OUTPUT_CONFIG = 0x1307;
    public static final int SET_OUTPUT_CONFIG = 0x1308;

    /**
     * Probe config has a full GET/reply/SET triplet starting at 0x1200; probe status
     * (0x1203/0x1204) and global status (0x1213/0x1214) have only GET and reply.
     */
    public static final int GET_MPEG_PROBE_CONFIG = 0x1200;
    public static final int MPEG_PROBE_CONFIG = 0x1201;
    public static final int SET_MPEG_PROBE_CONFIG = 0x1202;
    public static final int GET_MPEG_PROBE_STATUS = 0x1203;
    public static final int MPEG_PROBE_STATUS = 0x1204;
    public static final int GET_MPEG_STATUS = 0x1213;
    public static final int MPEG_STATUS = 0x1214;

    /**
     * Health status uses the low range (0x0129/0x012A), while the MPEG table pair continues the
     * 0x12xx range right after global status.
     */
    public static final int GET_HEALTH_STATUS = 0x0129;
    public static final int HEALTH_STATUS = 0x012A;
    public static final int GET_MPEG_TABLE = 0x1215;
    public static final int MPEG_TABLE = 0x1216;

    /**
     * MEM_BLOCK has no GET or reply partner declared here.
     */
    public static final int MEM_BLOCK = 0x15;

     /**
      * User preset is a GET/reply pair (0x1135/0x1136) with no SET.
      */
     public static final int GET_USER_PRESET = 0x1135;
     public static final int USER_PRESET = 0x1136;

     /**
      * RESTORE_POINT_DATA has no GET or reply partner declared here.
      */
     public static final int RESTORE_POINT_DATA = 0x0121;

    // Monitoring Mode
    // System Status
    public static final byte ALARM_TS_PRESENCE_INPUT1_INDEX = 0;
    /**
     * Indexes 0 to 5 alternate input 1 and input 2 for the same check. For them the input is index
     * % 2 and the check is index / 2, so index 3 gives input 2 and check 1 (TS_ID mismatch),
     * matching soft indexes 0 to 2.
     */
    public static final byte ALARM_TS_PRESENCE_INPUT2_INDEX = 1;
    public static final byte ALARM_TRANSPORT_ID_MISMATCH_INPUT1_INDEX = 2;
    public static final byte ALARM_TRANSPORT_ID_MISMATCH_INPUT2_INDEX = 3;
    public static final byte ALARM_TOTAL_BIT_RATE_INPUT1_INDEX = 4;
    public static final byte ALARM_TOTAL_BIT_RATE_INPUT2_INDEX = 5;

    /**
     * Bypass and backup are not per input and take indexes 6 and 7.
     */
    public static final byte ALARM_BYPASS_ENABLED_INDEX = 6;
    public static final byte ALARM_BACKUP_USED_INDEX = 7;

    /**
     * Indexes 8 to 11 are grouped by input, unlike 0 to 5: input 1 level 1 and 2 at 8 and 9, then
     * input 2 at 10 and 11.
     */
    public static final byte ALARM_GLOBAL_LEVEL1_INPUT1_INDEX = 8;
    public static final byte ALARM_GLOBAL_LEVEL2_INPUT1_INDEX = 9;
    public static final byte ALARM_GLOBAL_LEVEL1_INPUT2_INDEX = 10;
    public static final byte ALARM_GLOBAL_LEVEL2_INPUT2_INDEX = 11;
    /**
     * Thirteen indexes in all, 0 to 12.
     */
    public static final byte ALARM_LIMITATION_ALARM_INDEX = 12;

    /**
     * Two bytes are enough for every opcode above; the largest, 0x1308, is below 0xFFFF.
     */
    public static final int OPCODE_SIZE = 2;

    /**
     * Two take states, 0 and 1.
     */
    public static final int TAKE_NORMAL = 0;
    public static final int TAKE_ARMED = 1;

    /**
     * Upper bound of 10 for a take counter.
     */
    public static final int MAX_TAKE_COUNTER = 10;

    // Alarm Mode
    public static final int ALARM_MODE_CONFIG_INDEX = 0;

    // Output Configuration Protocol
    public static final int OUTPUT_CFG_MODE_INDEX = 0;

    // Switch Mode Configuration Protocol
    public static final int SWITCH_MODE_CONFIG_INDEX = 0;
    /**
     * The duration takes the two bytes right after the config byte, 0 + 1 = 1 and 0 + 2 = 2, so
     * moving SWITCH_MODE_CONFIG_INDEX shifts both duration bytes with it.
     */
    public static final int SWITCH_MODE_DURATION_BYTE1_INDEX = SWITCH_MODE_CONFIG_INDEX + 1;
    public static final int SWITCH_MODE_DURATION_BYTE2_INDEX = SWITCH_MODE_CONFIG_INDEX + 2;

    // Output Configuration Protocol
    public static final int OUTPUT_CONFIG_OUTPUTID_INDEX = 0;
    /**
     * Output ID at byte 0 and input at byte 1, so an output-config payload spans two bytes.
     */
    public static final int OUTPUT_CONFIG_INPUT_INDEX = 1;

    // Probe Configuration Protocol
    public static final int MPEG_PROBE_CONFIG_INPUT_INDEX = 0;
    /**
     * Probe-config record layout: input 0, measure ID 1, mode 2, alarm level 3, duration 4, and a
     * two-byte value at 5 and 6, so one record spans seven bytes.
     */
    public static final int MPEG_PROBE_CONFIG_ID_INDEX = 1;
    public static final int MPEG_PROBE_CONFIG_MODE_INDEX = 2;
    public static final int MPEG_PROBE_CONFIG_ALARM_LEVEL_INDEX = 3;
    public static final int MPEG_PROBE_CONFIG_DURATION_INDEX = 4;
    /**
     * The value is split into two bytes at 5 and 6; the order in which they combine is set by the
     * code that packs and unpacks them.
     */
    public static final int MPEG_PROBE_CONFIG_VALUE_BYTE1_INDEX = 5;
    public static final int MPEG_PROBE_CONFIG_VALUE_BYTE2_INDEX = 6;

    // Global Status Protocol
    public static final int MPEG_STATUS_GLOBAL_ALARM_INPUT1_INDEX = 0;
    public static final int MPEG_STATUS_GLOBAL_ALARM_INPUT2_INDEX = 1;
    /**
     * Offsets 0 to 5 hold one byte per input for each of three fields, input 1 first: global
     * alarm, TS packet size, then system type.
     */
    public static final int MPEG_STATUS_INPUT1_TS_PACKET_SIZE_INDEX = 2;
    public static final int MPEG_STATUS_INPUT2_TS_PACKET_SIZE_INDEX = 3;
    public static final int MPEG_STATUS_INPUT1_SYSTEM_TYPE_INDEX = 4;
    public static final int MPEG_STATUS_INPUT2_SYSTEM_TYPE_INDEX = 5;
    /**
     * Each input's total bit rate takes four bytes: input 1 at 6 to 9 and input 2 at 6 + 4 = 10 to
     * 13.
     */
    public static final int MPEG_STATUS_INPUT1_TOTAL_BIT_RATE_INDEX = 6;
    public static final int MPEG_STATUS_INPUT2_TOTAL_BIT_RATE_INDEX = MPEG_STATUS_INPUT1_TOTAL_BIT_RATE_INDEX+4;
    /**
     * Program output status follows at 10 + 4 = 14, preview output at 15, and probe-limits alarms
     * at 16.
     */
    public static final int MPEG_STATUS_PROG_OUTPUT_STATUS_INDEX = MPEG_STATUS_INPUT2_TOTAL_BIT_RATE_INDEX+4;
    public static final int MPEG_STATUS_PVW_OUTPUT_STATUS_INDEX= MPEG_STATUS_PROG_OUTPUT_STATUS_INDEX+1;

    public static final int MPEG_STATUS_PROBE_LIMITS_ALARMS_INDEX= MPEG_STATUS_PVW_OUTPUT_STATUS_INDEX+1;

    /**
     * TSID for input 1 starts at 16 + 1 = 17.
     */
    public static final int MPEG_STATUS_TSID_INPUT1_INDEX= MPEG_STATUS_PROBE_LIMITS_ALARMS_INDEX+1;
    /**
     * The qualified name is required because MPEG_PROBE_NUMBER_INPUT is declared further down, and
     * Java rejects a simple-name forward reference. As a compile-time constant it is already 2
     * here, so this offset is 17 + 2 = 19, leaving bytes 17 and 18 for input 1.
     */
    public static final int MPEG_STATUS_TSID_INPUT2_INDEX= MPEG_STATUS_TSID_INPUT1_INDEX+SCO1421_Interface.MPEG_PROBE_NUMBER_INPUT;

    // Probe Alarm Order Protocol
    public static final int MPEG_PROBE_TS_PRESENCE_IDX = 0;
    /**
     * These soft indexes address every per-measure string array below; they are not device
     * positions, which need SOFT_TO_HARD_IDX.
     */
    public static final int MPEG_PROBE_TRANSPORT_ID_MISMATCH_IDX = 1;
    public static final int MPEG_PROBE_TOTAL_BIT_RATE_IDX = 2;
    public static final int MPEG_PROBE_PAT_PRESENCE_IDX = 3;
    public static final int MPEG_PROBE_SERVICE1_PRESENCE_IDX = 4;
    public static final int MPEG_PROBE_SERVICE2_PRESENCE_IDX = 5;
    public static final int MPEG_PROBE_SERVICE3_PRESENCE_IDX = 6;
    public static final int MPEG_PROBE_SERVICE4_PRESENCE_IDX = 7;
    public static final int MPEG_PROBE_SERVICE5_PRESENCE_IDX = 8;
    public static final int MPEG_PROBE_SERVICE6_PRESENCE_IDX = 9;
    public static final int MPEG_PROBE_SERVICE7_PRESENCE_IDX = 10;
    public static final int MPEG_PROBE_SERVICE8_PRESENCE_IDX = 11;
    public static final int MPEG_PROBE_SERVICE9_PRESENCE_IDX = 12;
    public static final int MPEG_PROBE_SERVICE10_PRESENCE_IDX = 13;
    public static final int MPEG_PROBE_SERVICE11_PRESENCE_IDX = 14;
    public static final int MPEG_PROBE_SERVICE12_PRESENCE_IDX = 15;
    public static final int MPEG_PROBE_TS_SYNC_PRESENCE_IDX= 16;
    public static final int MPEG_PROBE_SYNC_BYTE_PRESENCE_IDX = 17;
    /**
     * 1.3c, 1.3b and 1.3a take 18 to 20 and continuity count takes 21, matching MPEG_PROBE_TITLES,
     * where "1.3c PAT_scrambling_error" is at 18 and "1.4 Continuity_count_error" is at 21.
     */
    public static final int MPEG_PROBE_PAT_1p3C_IDX = 18;
    public static final int MPEG_PROBE_PAT_1p3B_IDX = 19;
    public static final int MPEG_PROBE_PAT_1p3A_IDX = 20;
    public static final int MPEG_PROBE_CONTINUITY_COUNT_IDX = 21;
    public static final int MPEG_PROBE_PAT_1p5A_IDX = 22;
    public static final int MPEG_PROBE_PAT_1p5B_IDX = 23;
    public static final int MPEG_PROBE_PID_ERROR_IDX = 24;
    public static final int MPEG_PROBE_TRANS_ERROR_IDX= 25;
    public static final int MPEG_PROBE_CRC_ERROR_IDX= 26;
    public static final int MPEG_PROBE_PCR_REPT_ERROR_IDX= 27;
    public static final int MPEG_PROBE_PCR_DISC_ERROR_IDX = 28;
    public static final int MPEG_PROBE_PCR_ACCURACY_IDX = 29;
    public static final int MPEG_PROBE_PTS_TIMEOUT_IDX = 30;
    public static final int MPEG_PROBE_CAT_2p6A_IDX = 31;
    public static final int MPEG_PROBE_CAT_2p6B_IDX = 32;
    /**
     * The highest index, 33, so valid soft indexes run 0 to 33 and each per-measure array has 34
     * entries.
     */
    public static final int MPEG_PROBE_SI_TABLE_IDX = 33;


    /**
     * Identity except at 18 to 21. Hard 18 gives soft 21 (continuity count), and hard 19, 20 and
     * 21 give soft 18, 19 and 20 (1.3c, 1.3b, 1.3a). For example,
     * MPEG_PROBE_CONFIG_E[HARD_TO_SOFT_IDX[18]] is "dContinuityCountMode".
     */
    public static final int[] HARD_TO_SOFT_IDX=
    {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 21, 18, 19, 20, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33};

    /**
     * Inverse of HARD_TO_SOFT_IDX: SOFT_TO_HARD_IDX[HARD_TO_SOFT_IDX[h]] equals h for every h from
     * 0 to 33, e.g. h = 19 gives 18 and back 19. Both arrays have to be edited together or round
     * trips break.
     */
    public static final int[] SOFT_TO_HARD_IDX =
        {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 19, 20, 21, 18, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33};

    /**
     * Positions inside MPEG_PROBE_CONFIG_VALUE[2] and its INFO twin, the only measure with two
     * value keys: [2][0] is the max key and [2][1] the min key. Every other inner array has length
     * 1, so index 1 is valid only for measure 2.
     */
    public static final int MPEG_PROBE_CONFIG_TOTAL_BIT_RATE_MAX_IDX = 0;
    public static final int MPEG_PROBE_CONFIG_TOTAL_BIT_RATE_MIN_IDX = 1;


    /**
     * Lists soft indexes in hard order and equals HARD_TO_SOFT_IDX element by element, written
     * with names; position 18 holds MPEG_PROBE_CONTINUITY_COUNT_IDX (21). Walking it visits
     * measures in hard order while yielding indexes that fit the soft-ordered arrays.
     */
    public static final int[] MPEG_PROBE_CONFIG_IDX =
                {MPEG_PROBE_TS_PRESENCE_IDX, MPEG_PROBE_TRANSPORT_ID_MISMATCH_IDX, MPEG_PROBE_TOTAL_BIT_RATE_IDX,
                MPEG_PROBE_PAT_PRESENCE_IDX, MPEG_PROBE_SERVICE1_PRESENCE_IDX, MPEG_PROBE_SERVICE2_PRESENCE_IDX,
                MPEG_PROBE_SERVICE3_PRESENCE_IDX, MPEG_PROBE_SERVICE4_PRESENCE_IDX, MPEG_PROBE_SERVICE5_PRESENCE_IDX,
                MPEG_PROBE_SERVICE6_PRESENCE_IDX, MPEG_PROBE_SERVICE7_PRESENCE_IDX, MPEG_PROBE_SERVICE8_PRESENCE_IDX,
                MPEG_PROBE_SERVICE9_PRESENCE_IDX, MPEG_PROBE_SERVICE10_PRESENCE_IDX, MPEG_PROBE_SERVICE11_PRESENCE_IDX,
                MPEG_PROBE_SERVICE12_PRESENCE_IDX, MPEG_PROBE_TS_SYNC_PRESENCE_IDX, MPEG_PROBE_SYNC_BYTE_PRESENCE_IDX,
                MPEG_PROBE_CONTINUITY_COUNT_IDX, MPEG_PROBE_PAT_1p3C_IDX, MPEG_PROBE_PAT_1p3B_IDX,
                MPEG_PROBE_PAT_1p3A_IDX, MPEG_PROBE_PAT_1p5A_IDX, MPEG_PROBE_PAT_1p5B_IDX,
                MPEG_PROBE_PID_ERROR_IDX, MPEG_PROBE_TRANS_ERROR_IDX, MPEG_PROBE_CRC_ERROR_IDX,
                MPEG_PROBE_PCR_REPT_ERROR_IDX, MPEG_PROBE_PCR_DISC_ERROR_IDX, MPEG_PROBE_PCR_ACCURACY_IDX,
                MPEG_PROBE_PTS_TIMEOUT_IDX, MPEG_PROBE_CAT_2p6A_IDX, MPEG_PROBE_CAT_2p6B_IDX, MPEG_PROBE_SI_TABLE_IDX};


    /**
     * Display titles in soft order, 34 entries; ALARM_CONFIG_GPI_NAME and
     * ALARM_CONFIG_OVERALL_NAME are built from them by position.
     */
    public static final String[] MPEG_PROBE_TITLES =
    {"TS Signal Presence", "TS_ID Mismatch", "Total TS Bit Rate", "PAT Presence", "Service 1 Presence","Service 2 Presence",
     "Service 3 Presence", "Service 4 Presence","Service 5 Presence", "Service 6 Presence", "Service 7 Presence", "Service 8 Presence",
     "Service 9 Presence","Service 10 Presence", "Service 11 Presence", "Service 12 Presence","1.1 TS_sync_loss", "1.2 Sync_byte_error",
     "1.3c PAT_scrambling_error", "1.3b PMT_tableId_error", "1.3a PAT_error_2", "1.4 Continuity_count_error", "1.5a PMT_error_2",
     "1.5b PMT_scrambling_error)","1.6 PID_error", "2.1 Transport_error", "2.2 CRC_error", "2.3a PCR_Repetition_error", "2.3b PCR_discontinuity_indicator",
     "2.4 PCR_accuracy_error","2.5 PTS_Error","2.6a CAT_missing", "2.6b CAT_error","SI Tables Presence"};

    /**
     * Mode key per measure in soft order, so index 21 is "dContinuityCountMode" and 18 is
     * "dPAT1p3CMode".
     */
    public static final String[] MPEG_PROBE_CONFIG_E =
    {"dTsPresenceMode", "dTransportIDMismatchMode", "dTotalBitRateMode","dPatPresenceMode", "dService1PresenceMode",
     "dService2PresenceMode","dService3PresenceMode", "dService4PresenceMode","dService5PresenceMode","dService6PresenceMode",
     "dService7PresenceMode", "dService8PresenceMode","dService9PresenceMode", "dService10PresenceMode", "dService11PresenceMode",
     "dService12PresenceMode", "dTsSyncPresenceMode", "dSyncBytePresenceMode", "dPAT1p3CMode", "dPAT1p3BMode","dPAT1p3AMode",
     "dContinuityCountMode","dPAT1p5AMode","dPAT1p5BMode","dPIDErrorMode","dTransportErrorMode","dCRCErrorMode",
     "dPCRRepetitionErrorMode", "dPCRDiscontinuityErrorMode","dPCRAccuracyMode","dPTSTimeoutMode","dCAT2p6AMode","dCAT2p6BMode",
     "dCSiTablesMode"};

    /**
     * The INFO twins are spelled out as literals plus INFO rather than derived from
     * MPEG_PROBE_CONFIG_E, so each edit there has to be repeated here at the same index.
     */
    public static final String[] MPEG_PROBE_CONFIG_E_INFO =
    {"dTsPresenceMode" + INFO, "dTransportIDMismatchMode" + INFO, "dTotalBitRateMode" + INFO,"dPatPresenceMode" + INFO, "dService1PresenceMode" + INFO,
    "dService2PresenceMode" + INFO,"dService3PresenceMode" + INFO, "dService4PresenceMode" + INFO,"dService5PresenceMode" + INFO,"dService6PresenceMode" + INFO,
    "dService7PresenceMode" + INFO, "dService8PresenceMode" + INFO,"dService9PresenceMode" + INFO, "dService10PresenceMode" + INFO, "dService11PresenceMode" + INFO,
    "dService12PresenceMode" + INFO, "dTsSyncPresenceMode" + INFO, "dSyncBytePresenceMode" + INFO, "dPAT1p3CMode" + INFO, "dPAT1p3BMode" + INFO,"dPAT1p3AMode" + INFO,
    "dContinuityCountMode"+ INFO,"dPAT1p5AMode"+ INFO,"dPAT1p5BMode" + INFO,"dPIDErrorMode" + INFO,"dTransportErrorMode" + INFO,"dCRCErrorMode" + INFO,
    "dPCRRepetitionErrorMode" + INFO, "dPCRDiscontinuityErrorMode" + INFO,"dPCRAccuracyMode" + INFO,"dPTSTimeoutMode" + INFO,"dCAT2p6AMode" + INFO,"dCAT2p6BMode" + INFO,
    "dCSiTablesMode" + INFO};

    /**
     * Alarm-level key per measure, soft order, same 34 positions as the mode keys.
     */
    public static final String[] MPEG_PROBE_CONFIG_LEVEL =
    {"dTsPresenceAlarmLevel", "dTransportIDMismatchAlarmLevel", "dTotalBitRateAlarmLevel","dPatPresenceAlarmLevel", "dService1PresenceAlarmLevel",
     "dService2PresenceAlarmLevel","dService3PresenceAlarmLevel", "dService4PresenceAlarmLevel","dService5PresenceAlarmLevel","dService6PresenceAlarmLevel",
     "dService7PresenceAlarmLevel", "dService8PresenceAlarmLevel","dService9PresenceAlarmLevel", "dService10PresenceAlarmLevel", "dService11PresenceAlarmLevel",
     "dService12PresenceAlarmLevel", "dTsSyncPresenceAlarmLevel", "dSyncBytePresenceAlarmLevel", "dPAT1p3CAlarmLevel", "dPAT1p3BAlarmLevel","dPAT1p3AAlarmLevel",
     "dContinuityCountAlarmLevel","dPAT1p5AAlarmLevel","dPAT1p5BAlarmLevel","dPIDErrorAlarmLevel","dTransportErrorAlarmLevel","dCRCErrorAlarmLevel",
     "dPCRRepetitionErrorAlarmLevel", "dPCRDiscontinuityErrorAlarmLevel","dPCRAccuracyAlarmLevel","dPTSTimeoutAlarmLevel","dCAT2p6AAlarmLevel","dCAT2p6BAlarmLevel",
     "dCSiTablesAlarmLevel"};

    /**
     * Literal INFO twins of MPEG_PROBE_CONFIG_LEVEL; they keep the same positions only as long as
     * both arrays are edited together.
     */
    public static final String[] MPEG_PROBE_CONFIG_LEVEL_INFO =
    {"dTsPresenceAlarmLevel"+ INFO, "dTransportIDMismatchAlarmLevel"+ INFO, "dTotalBitRateAlarmLevel"+ INFO,"dPatPresenceAlarmLevel"+ INFO, "dService1PresenceAlarmLevel"+ INFO,
     "dService2PresenceAlarmLevel"+ INFO,"dService3PresenceAlarmLevel"+ INFO, "dService4PresenceAlarmLevel"+ INFO,"dService5PresenceAlarmLevel"+ INFO,"dService6PresenceAlarmLevel"+ INFO,
     "dService7PresenceAlarmLevel"+ INFO, "dService8PresenceAlarmLevel"+ INFO,"dService9PresenceAlarmLevel"+ INFO, "dService10PresenceAlarmLevel"+ INFO, "dService11PresenceAlarmLevel"+ INFO,
     "dService12PresenceAlarmLevel"+ INFO, "dTsSyncPresenceAlarmLevel"+ INFO, "dSyncBytePresenceAlarmLevel"+ INFO, "dPAT1p3CAlarmLevel"+ INFO, "dPAT1p3BAlarmLevel"+ INFO,"dPAT1p3AAlarmLevel"+ INFO,
     "dContinuityCountAlarmLevel"+ INFO,"dPAT1p5AAlarmLevel"+ INFO,"dPAT1p5BAlarmLevel"+ INFO,"dPIDErrorAlarmLevel"+ INFO,"dTransportErrorAlarmLevel"+ INFO,"dCRCErrorAlarmLevel"+ INFO,
     "dPCRRepetitionErrorAlarmLevel"+ INFO, "dPCRDiscontinuityErrorAlarmLevel"+ INFO,"dPCRAccuracyAlarmLevel"+ INFO,"dPTSTimeoutAlarmLevel"+ INFO,"dCAT2p6AAlarmLevel"+ INFO,"dCAT2p6BAlarmLevel"+ INFO,
     "dCSiTablesAlarmLevel"+ INFO };

    /**
     * Index 1 (TS_ID mismatch) has no duration key and holds null. Any code that builds a key or
     * reads a value from an entry has to skip that position; concatenating it would yield the text
     * "null".
     */
    public static final String[] MPEG_PROBE_CONFIG_DURATION =
    {"dTsPresenceDuration", null, "dTotalBitRateDuration","dPatPresenceDuration", "dService1PresenceDuration",
     "dService2PresenceDuration","dService3PresenceDuration", "dService4PresenceDuration","dService5PresenceDuration","dService6PresenceDuration",
     "dService7PresenceDuration", "dService8PresenceDuration","dService9PresenceDuration", "dService10PresenceDuration", "dService11PresenceDuration",
     "dService12PresenceDuration", "dTsSyncPresenceDuration", "dSyncBytePresenceDuration", "dPAT1p3CDuration", "dPAT1p3BDuration","dPAT1p3ADuration",
     "dContinuityCountDuration","dPAT1p5ADuration","dPAT1p5BDuration","dPIDErrorDuration","dTransportErrorDuration","dCRCErrorDuration",
     "dPCRRepetitionErrorDuration", "dPCRDiscontinuityErrorDuration","dPCRAccuracyDuration","dPTSTimeoutDuration","dCAT2p6ADuration","dCAT2p6BDuration",
     "dCSiTablesDuration"};

    /**
     * Null at index 1 as in MPEG_PROBE_CONFIG_DURATION, written as a literal null, so INFO is not
     * appended there.
     */
    public static final String[] MPEG_PROBE_CONFIG_DURATION_INFO =
    {"dTsPresenceDuration"+ INFO, null, "dTotalBitRateDuration"+ INFO,"dPatPresenceDuration"+ INFO, "dService1PresenceDuration"+ INFO,
     "dService2PresenceDuration"+ INFO,"dService3PresenceDuration"+ INFO, "dService4PresenceDuration"+ INFO,"dService5PresenceDuration"+ INFO,"dService6PresenceDuration"+ INFO,
     "dService7PresenceDuration"+ INFO, "dService8PresenceDuration"+ INFO,"dService9PresenceDuration"+ INFO, "dService10PresenceDuration"+ INFO, "dService11PresenceDuration"+ INFO,
     "dService12PresenceDuration"+ INFO, "dTsSyncPresenceDuration"+ INFO, "dSyncBytePresenceDuration"+ INFO, "dPAT1p3CDuration"+ INFO, "dPAT1p3BDuration" + INFO,"dPAT1p3ADuration" + INFO,
     "dContinuityCountDuration"+ INFO,"dPAT1p5ADuration"+ INFO,"dPAT1p5BDuration"+ INFO,"dPIDErrorDuration"+ INFO,"dTransportErrorDuration"+ INFO,"dCRCErrorDuration"+ INFO,
     "dPCRRepetitionErrorDuration"+ INFO, "dPCRDiscontinuityErrorDuration"+ INFO,"dPCRAccuracyDuration"+ INFO,"dPTSTimeoutDuration"+ INFO,"dCAT2p6ADuration"+ INFO,"dCAT2p6BDuration"+ INFO,
     "dCSiTablesDuration"+ INFO};

    /**
     * Array of arrays because total bit rate (index 2) has two value keys, max then min, while
     * every other measure has one; inner positions for index 2 are given by the
     * TOTAL_BIT_RATE_MAX/MIN_IDX constants.
     */
    public static final String[][] MPEG_PROBE_CONFIG_VALUE =
    {{"dTsPresenceValue"}, {"dTransportIDMismatchValue"}, {"dTotalBitRateValueMax", "dTotalBitRateValueMin"},
     {"dPatPresenceValue"}, {"dService1PresenceValue"},{"dService2PresenceValue"},
     {"dService3PresenceValue"}, {"dService4PresenceValue"},{"dService5PresenceValue"},{"dService6PresenceValue"},
     {"dService7PresenceValue"}, {"dService8PresenceValue"},{"dService9PresenceValue"},{"dService10PresenceValue"},
     {"dService11PresenceValue"}, {"dService12PresenceValue"}, {"dTsSyncPresenceValue"}, {"dSyncBytePresenceValue"},
     {"dPAT1p3CValue"}, {"dPAT1p3BValue"},{"dPAT1p3AValue"},{"dContinuityCountValue"},{"dPAT1p5AValue"},{"dPAT1p5BValue"},
     {"dPIDErrorValue"},{"dTransportErrorValue"},{"dCRCErrorValue"},{"dPCRRepetitionErrorValue"}, {"dPCRDiscontinuityErrorValue"},
     {"dPCRAccuracyValue"},{"dPTSTimeoutValue"},{"dCAT2p6AValue"},{"dCAT2p6BValue"},{"dCSiTablesValue"}};

    /**
     * Same shape as MPEG_PROBE_CONFIG_VALUE, including the two-entry inner array at index 2, so
     * the same [measure][position] pair is valid in both.
     */
    public static final String[][] MPEG_PROBE_CONFIG_VALUE_INFO =
    {{"dTsPresenceValue"+ INFO}, {"dTransportIDMismatchValue"+ INFO}, {"dTotalBitRateValueMax"+ INFO, "dTotalBitRateValueMin" + INFO},
     {"dPatPresenceValue"+ INFO}, {"dService1PresenceValue"+ INFO},{"dService2PresenceValue"+ INFO},
     {"dService3PresenceValue"+ INFO}, {"dService4PresenceValue"+ INFO},{"dService5PresenceValue"+ INFO},{"dService6PresenceValue"+ INFO},
     {"dService7PresenceValue"+ INFO}, {"dService8PresenceValue"+ INFO},{"dService9PresenceValue"+ INFO},{"dService10PresenceValue"+ INFO},
     {"dService11PresenceValue"+ INFO}, {"dService12PresenceValue"+ INFO}, {"dTsSyncPresenceValue"+ INFO}, {"dSyncBytePresenceValue"+ INFO},
     {"dPAT1p3CValue"+ INFO}, {"dPAT1p3BValue"+ INFO},{"dPAT1p3AValue"+ INFO},{"dContinuityCountValue"+ INFO},{"dPAT1p5AValue"+ INFO},{"dPAT1p5BValue"+ INFO},
     {"dPIDErrorValue"+ INFO},{"dTransportErrorValue"+ INFO},{"dCRCErrorValue"+ INFO},{"dPCRRepetitionErrorValue"+ INFO}, {"dPCRDiscontinuityErrorValue"+ INFO},
     {"dPCRAccuracyValue"+ INFO},{"dPTSTimeoutValue"+ INFO},{"dCAT2p6AValue"+ INFO},{"dCAT2p6BValue"+ INFO},{"dCSiTablesValue"+ INFO}};

    /**
     * Status key per measure in soft order, written as literals that repeat the
     * MPEG_PROBE_STATUS_* and MPEG_PROBE_* constants above; its length fixes
     * MPEG_PROBE_STATUS_NUMBER_PARAM at 34.
     */
    public static final String[] MPEG_PROBE_STATUS_PARAMID =
    {"mpegProbeStatusTsPresence", "mpegProbeStatusTransportIdMismatch", "mpegProbeStatusTotalBitRate","mpegProbeStatusPATPresence", "mpegProbeStatusService1Presence",
     "mpegProbeStatusService2Presence","mpegProbeStatusService3Presence", "mpegProbeStatusService4Presence","mpegProbeStatusService5Presence","mpegProbeStatusService6Presence",
     "mpegProbeStatusService7Presence", "mpegProbeStatusService8Presence","mpegProbeStatusService9Presence", "mpegProbeStatusService10Presence", "mpegProbeStatusService11Presence",
     "mpegProbeStatusService12Presence", "mpegProbeStatusTsSyncPresence", "mpegProbeSyncBytePresence", "mpegProbePAT1p3C", "mpegProbePAT1p3B","mpegProbePAT1p3A","mpegProbeContinuityCount",
     "mpegProbePAT1p5A","mpegProbePAT1p5B","mpegProbePIDError","mpegProbeTransportError","mpegProbeCRCError","mpegProbePCRRepetitionError",
     "mpegProbePCRDiscontinuityError", "mpegProbePCRAccuracy","mpegProbePTSTimeout","mpegProbeCAT2p6A","mpegProbeCAT2p6B","mpegProbeSiTable"};


    /**
     * Literal INFO twins of MPEG_PROBE_STATUS_PARAMID in the same 34 positions.
     */
    public static final String[] MPEG_PROBE_STATUS_PARAMID_INFO =
                              {"mpegProbeStatusTsPresence" + INFO, "mpegProbeStatusTransportIdMismatch" + INFO, "mpegProbeStatusTotalBitRate" + INFO,"mpegProbeStatusPATPresence" + INFO, "mpegProbeStatusService1Presence" + INFO, 
                               "mpegProbeStatusService2Presence" + INFO,"mpegProbeStatusService3Presence" + INFO, "mpegProbeStatusService4Presence" + INFO,"mpegProbeStatusService5Presence" + INFO,"mpegProbeStatusService6Presence" + INFO,
                               "mpegProbeStatusService7Presence" + INFO, "mpegProbeStatusService8Presence" + INFO,"mpegProbeStatusService9Presence" + INFO, "mpegProbeStatusService10Presence" + INFO, "mpegProbeStatusService11Presence" + INFO,
                               "mpegProbeStatusService12Presence" + INFO, "mpegProbeStatusTsSyncPresence" + INFO, "mpegProbeSyncBytePresence" + INFO, "mpegProbePAT1p3C" + INFO, "mpegProbePAT1p3B" + INFO,"mpegProbePAT1p3A" + INFO,"mpegProbeContinuityCount" + INFO,
                               "mpegProbePAT1p5A" + INFO,"mpegProbePAT1p5B" + INFO,"mpegProbePIDError" + INFO,"mpegProbeTransportError" + INFO,"mpegProbeCRCError" + INFO,"mpegProbePCRRepetitionError" + INFO,
                               "mpegProbePCRDiscontinuityError" + INFO, "mpegProbePCRAccuracy" + INFO,"mpegProbePTSTimeout" + INFO,"mpegProbeCAT2p6A" + INFO,"mpegProbeCAT2p6B" + INFO,"mpegProbeSiTable" + INFO
                              };



    /**
     * Fourteen keys, the value of ALARM_CONFIG_GPI_NUMBER. Positions 0 to 5 pair input 1 and input
     * 2 for soft measures 0 to 2, e.g. position 0 is "input1-mpegProbeStatusTsPresence". Then come
     * manual switch, bypass and backup, the four global level keys, and the limitation alarm.
     * ALARM_CONFIG_GPI_NAME gives the display name for each position.
     */
    public static final String[] ALARM_CONFIG_GPI_PARAMID =
        {INPUT_PREFIX[0]+MPEG_PROBE_STATUS_TS_PRESENCE, INPUT_PREFIX[1]+MPEG_PROBE_STATUS_TS_PRESENCE,
         INPUT_PREFIX[0]+MPEG_PROBE_STATUS_TRANSPORT_ID_MISMATCH, INPUT_PREFIX[1]+MPEG_PROBE_STATUS_TRANSPORT_ID_MISMATCH,
         INPUT_PREFIX[0]+MPEG_PROBE_STATUS_TOTAL_BIT_RATE, INPUT_PREFIX[1]+MPEG_PROBE_STATUS_TOTAL_BIT_RATE,
         MANUAL_SWITCH_CONFIG_INPUT_SELECTED,
         VID_BKP_BYPASS_STATUS, MPEG_STATUS_BACKUP,
         INPUT_PREFIX[0]+MPEG_STATUS_GLOBAL_LEVEL1_ALARM, INPUT_PREFIX[0]+MPEG_STATUS_GLOBAL_LEVEL2_ALARM,
         INPUT_PREFIX[1]+MPEG_STATUS_GLOBAL_LEVEL1_ALARM, INPUT_PREFIX[1]+MPEG_STATUS_GLOBAL_LEVEL2_ALARM,
         ALARMKEY_LIMITATION_ALARM,
        };

    /**
     * The trailing space separates the prefix from the title, so "Input 1 " + "TS Signal Presence"
     * gives "Input 1 TS Signal Presence".
     */
    public static final String[] INPUT_NAME_ALARM_PREFIX= { "Input 1 ", "Input 2 " };

    /**
     * Fourteen names, one per position of ALARM_CONFIG_GPI_PARAMID in the same order, e.g.
     * position 7 "Bypass Mode" for VID_BKP_BYPASS_STATUS; both arrays must change together.
     */
    public static final String[] ALARM_CONFIG_GPI_NAME =
           {INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[0], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[0],
            INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[1], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[1],
            INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[2],INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[2],
            "Manual Switch Mode", "Bypass Mode", "Backup Input Used",
            INPUT_NAME_ALARM_PREFIX[0]+"Global Level 1", INPUT_NAME_ALARM_PREFIX[0]+"Global Level 2",
            INPUT_NAME_ALARM_PREFIX[1]+"Global Level 1", INPUT_NAME_ALARM_PREFIX[1]+"Global Level 2",
            "Probing Limits",
           };

   /**
    * Soft measures 3 to 33, each twice, input 1 then input 2: 31 × 2 = 62, the value of
    * ALARM_CONFIG_OVERALL_NUMBER. Entry 2k is input 1 and entry 2k + 1 is input 2 of soft measure
    * k + 3, so entries 0 and 1 are PAT presence and entries 36 and 37 are continuity count.
    */
   public static final String[] ALARM_CONFIG_OVERALL_PARAMID =
   {INPUT_PREFIX[0]+MPEG_PROBE_STATUS_PAT_PRESENCE, INPUT_PREFIX[1]+MPEG_PROBE_STATUS_PAT_PRESENCE,
    INPUT_PREFIX[0]+MPEG_PROBE_STATUS_SERVICE1_PRESENCE, INPUT_PREFIX[1]+MPEG_PROBE_STATUS_SERVICE1_PRESENCE,
    INPUT_PREFIX[0]+MPEG_PROBE_STATUS_SERVICE2_PRESENCE, INPUT_PREFIX[1]+MPEG_PROBE_STATUS_SERVICE2_PRESENCE,
    INPUT_PREFIX[0]+MPEG_PROBE_STATUS_SERVICE3_PRESENCE, INPUT_PREFIX[1]+MPEG_PROBE_STATUS_SERVICE3_PRESENCE,
    INPUT_PREFIX[0]+MPEG_PROBE_STATUS_SERVICE4_PRESENCE, INPUT_PREFIX[1]+MPEG_PROBE_STATUS_SERVICE4_PRESENCE,
    INPUT_PREFIX[0]+MPEG_PROBE_STATUS_SERVICE5_PRESENCE, INPUT_PREFIX[1]+MPEG_PROBE_STATUS_SERVICE5_PRESENCE,
    INPUT_PREFIX[0]+MPEG_PROBE_STATUS_SERVICE6_PRESENCE, INPUT_PREFIX[1]+MPEG_PROBE_STATUS_SERVICE6_PRESENCE,
    INPUT_PREFIX[0]+MPEG_PROBE_STATUS_SERVICE7_PRESENCE, INPUT_PREFIX[1]+MPEG_PROBE_STATUS_SERVICE7_PRESENCE,
    INPUT_PREFIX[0]+MPEG_PROBE_STATUS_SERVICE8_PRESENCE, INPUT_PREFIX[1]+MPEG_PROBE_STATUS_SERVICE8_PRESENCE,
    INPUT_PREFIX[0]+MPEG_PROBE_STATUS_SERVICE9_PRESENCE, INPUT_PREFIX[1]+MPEG_PROBE_STATUS_SERVICE9_PRESENCE,
    INPUT_PREFIX[0]+MPEG_PROBE_STATUS_SERVICE10_PRESENCE, INPUT_PREFIX[1]+MPEG_PROBE_STATUS_SERVICE10_PRESENCE,
    INPUT_PREFIX[0]+MPEG_PROBE_STATUS_SERVICE11_PRESENCE, INPUT_PREFIX[1]+MPEG_PROBE_STATUS_SERVICE11_PRESENCE,
    INPUT_PREFIX[0]+MPEG_PROBE_STATUS_SERVICE12_PRESENCE, INPUT_PREFIX[1]+MPEG_PROBE_STATUS_SERVICE12_PRESENCE,
    INPUT_PREFIX[0]+MPEG_PROBE_TS_SYNC_PRESENCE, INPUT_PREFIX[1]+MPEG_PROBE_TS_SYNC_PRESENCE,
    INPUT_PREFIX[0]+MPEG_PROBE_SYNC_BYTE_PRESENCE, INPUT_PREFIX[1]+MPEG_PROBE_SYNC_BYTE_PRESENCE,
    INPUT_PREFIX[0]+MPEG_PROBE_PAT_1p3C, INPUT_PREFIX[1]+MPEG_PROBE_PAT_1p3C,
    INPUT_PREFIX[0]+MPEG_PROBE_PAT_1p3B, INPUT_PREFIX[1]+MPEG_PROBE_PAT_1p3B,
    INPUT_PREFIX[0]+MPEG_PROBE_PAT_1p3A, INPUT_PREFIX[1]+MPEG_PROBE_PAT_1p3A,
    INPUT_PREFIX[0]+MPEG_PROBE_CONTINUITY_COUNT, INPUT_PREFIX[1]+MPEG_PROBE_CONTINUITY_COUNT,
    INPUT_PREFIX[0]+MPEG_PROBE_PAT_1p5A, INPUT_PREFIX[1]+MPEG_PROBE_PAT_1p5A,
    INPUT_PREFIX[0]+MPEG_PROBE_PAT_1p5B, INPUT_PREFIX[1]+MPEG_PROBE_PAT_1p5B,
    INPUT_PREFIX[0]+MPEG_PROBE_PID_ERROR, INPUT_PREFIX[1]+MPEG_PROBE_PID_ERROR,
    INPUT_PREFIX[0]+MPEG_PROBE_TRANS_ERROR, INPUT_PREFIX[1]+MPEG_PROBE_TRANS_ERROR,
    INPUT_PREFIX[0]+MPEG_PROBE_CRC_ERROR, INPUT_PREFIX[1]+MPEG_PROBE_CRC_ERROR,
    INPUT_PREFIX[0]+MPEG_PROBE_PCR_REPT_ERROR, INPUT_PREFIX[1]+MPEG_PROBE_PCR_REPT_ERROR,
    INPUT_PREFIX[0]+MPEG_PROBE_PCR_DISC_ERROR, INPUT_PREFIX[1]+MPEG_PROBE_PCR_DISC_ERROR,
    INPUT_PREFIX[0]+MPEG_PROBE_PCR_ACCURACY, INPUT_PREFIX[1]+MPEG_PROBE_PCR_ACCURACY,
    INPUT_PREFIX[0]+MPEG_PROBE_PTS_TIMEOUT, INPUT_PREFIX[1]+MPEG_PROBE_PTS_TIMEOUT,
    INPUT_PREFIX[0]+MPEG_PROBE_CAT_2p6A, INPUT_PREFIX[1]+MPEG_PROBE_CAT_2p6A,
    INPUT_PREFIX[0]+MPEG_PROBE_CAT_2p6B, INPUT_PREFIX[1]+MPEG_PROBE_CAT_2p6B,
    INPUT_PREFIX[0]+MPEG_PROBE_SI_TABLE, INPUT_PREFIX[1]+MPEG_PROBE_SI_TABLE};

   /**
    * Same layout as ALARM_CONFIG_OVERALL_PARAMID, built from MPEG_PROBE_TITLES[3] to [33]; entry
    * 37 (k = 18) is "Input 2 " + MPEG_PROBE_TITLES[21], "Input 2 1.4 Continuity_count_error".
    */
   public static final String[] ALARM_CONFIG_OVERALL_NAME =
   {INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[3], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[3],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[4], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[4],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[5], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[5],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[6], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[6],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[7], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[7],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[8], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[8],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[9], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[9],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[10], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[10],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[11], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[11],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[12], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[12],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[13], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[13],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[14], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[14],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[15], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[15],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[16], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[16],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[17], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[17],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[18], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[18],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[19], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[19],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[20], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[20],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[21], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[21],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[22], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[22],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[23], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[23],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[24], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[24],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[25], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[25],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[26], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[26],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[27], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[27],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[28], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[28],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[29], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[29],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[30], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[30],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[31], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[31],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[32], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[32],
    INPUT_NAME_ALARM_PREFIX[0]+MPEG_PROBE_TITLES[33], INPUT_NAME_ALARM_PREFIX[1]+MPEG_PROBE_TITLES[33]};

    /**
     * Value 14, the first position after the fourteen ALARM_CONFIG_GPI_PARAMID entries (0 to 13).
     */
    public static final int ALARM_GPI_POWER_BOX_IDX= 14;

    /**
     * Written as literals rather than taken from .length, so they stay 14 and 62 only while
     * ALARM_CONFIG_GPI_PARAMID and ALARM_CONFIG_OVERALL_PARAMID keep those sizes.
     */
    public static final int ALARM_CONFIG_GPI_NUMBER= 14;
    public static final int ALARM_CONFIG_OVERALL_NUMBER= 62;

    /**
     * Two inputs, the same count as INPUT_PREFIX and INPUT_NAME_ALARM_PREFIX; the TSID offset for
     * input 2 above already depends on this value.
     */
    public static final int MPEG_PROBE_NUMBER_INPUT= 2;
    /**
     * Four per measure, the same as the number of per-measure key families above: mode, alarm
     * level, duration and value.
     */
    public static final int MPEG_PROBE_CONFIG_NUMBER_PARAM_BY_MESURE= 4;
    /**
     * Taken from .length, so it is not a compile-time constant and cannot be used where one is
     * required, such as a case label; its value is 34.
     */
    public static final int MPEG_PROBE_STATUS_NUMBER_PARAM= MPEG_PROBE_STATUS_PARAMID.length;


    public static final String ALARM_MODE_KEY = "dAlarmMode";
    /**
     * Alarm-mode key with its derived INFO twin, distinct from ALARM_MODE_CONFIG.
     */
    public static final String ALARM_MODE_KEY_INFO= ALARM_MODE_KEY + INFO;


    /**
     * Five entries picked at fixed positions from LEX.GenericKeys; USER_CONFIG_SEL_RCP_I picks the
     * same positions from LEX.GenericKeys_RCP, so the two lists stay parallel and any change of
     * positions must be made in both.
     */
    public static final String[] USER_CONFIG_SEL_I = {LEX.GenericKeys[84], LEX.GenericKeys[85], LEX.GenericKeys[86],
                                                      LEX.GenericKeys[87], LEX.GenericKeys[115] };
    public static final String[] USER_CONFIG_SEL_RCP_I = {LEX.GenericKeys_RCP[84], LEX.GenericKeys_RCP[85], LEX.GenericKeys_RCP[86],
                                                          LEX.GenericKeys_RCP[87], LEX.GenericKeys_RCP[115] };

    /**
     * Seven profile values in fixed order: current first, then user profiles 1 to 5, then the
     * all-profiles value.
     */
    public static final Integer[] PROFILES_LIST = {MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE,
                                                   MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE,
                                                   MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE,
                                                   MTProfileData.ALL_PROFILE};

    // GPI Input Mapping
    public static final String[] GPI_KEYS = {"dGpi1", "dGpi2", "dGpi3", "dGpi4", "dGpi5"};
    /**
     * Spelled with a literal "_INFO" instead of + INFO, so these five keys do not follow a change
     * to INFO.
     */
    public static final String[] GPI_KEYS_I = {"dGpi1_INFO", "dGpi2_INFO", "dGpi3_INFO", "dGpi4_INFO", "dGpi5_INFO"};
    /**
     * Five titles parallel to GPI_KEYS and GPI_KEYS_I, so position 4 pairs "dGpi5" with "GPI Power
     * Box".
     */
    public static final String[] GPI_TITLES = {"GPI IN 1", "GPI IN 2",
                                                "GPI Auto", "GPI Bypass", "GPI Power Box"};
    /**
     * Single key for the global GPI setting, with no INFO twin declared.
     */
    public static final String GPI_GLOBAL= "dGpiGlobal";

    /**
     * Preview-output choices in selection order, 0 to 3: Auto, Input 1, Input 2, Follow Program
     * Output.
     */
    public static final String[] PREVIEW_OUT= {PREVIEW_OUTPUT_CONFIG_AUTO, PREVIEW_OUTPUT_CONFIG_INPUT1,
                                               PREVIEW_OUTPUT_CONFIG_INPUT2, PREVIEW_OUTPUT_CONFIG_FOLLOW};

}
