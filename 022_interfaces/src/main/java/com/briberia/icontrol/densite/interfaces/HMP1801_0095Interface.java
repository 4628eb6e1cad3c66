/*
 * Collects the shared constants for talking to the device: string keys for panel parameters and
 * their "_INFO" companions, numeric message identifiers grouped into GET, plain and SET families,
 * each matched by a two-byte array, index tables that turn sparse device codes into dense list
 * positions, range tables with one row per timing format, and small holder classes for line
 * ranges, tree nodes and clip metadata. No code here runs on its own; implementing or importing
 * classes read these values, so a key, code or table position only means something together with
 * the code that builds or parses the messages. Every array field is a single shared instance
 * reachable from every implementer, so readers must treat its contents as read-only and copy
 * before changing anything.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;

import java.io.Serializable;
import java.util.Vector;

/**
 * Implementers see the constants of this interface and the three extended key interfaces without
 * qualification; a field declared here hides a same-named field from those interfaces, and a name
 * inherited from two of them is ambiguous only where it is used.
 */
public interface HMP1801_0095Interface extends ThumbnailKeys, TAKE_CONTROL_KEYS, AudioOption_KEYS {
   /**
    * Three rear-panel names, two literal and the third read from LEX.GenericKeys when this
    * interface is initialized, so LEX must load first and its GenericKeys must have an index 46,
    * or the first use of any constant here fails with an initializer error.
    */
   String[] HMP_REARS = new String[]{"HMP-1801-DRP", "HMP-1801-3SRP", LEX.GenericKeys[46]};
   /**
    * Declared as a long (20000L), so sums with other long values stay in 64-bit arithmetic without
    * narrowing.
    */
   long MODE_CHANGE_GRACE_PERIOD = 20000L;
   /**
    * INFO and _INFO below hold the same suffix; most keys here have an info twin equal to the key
    * plus this suffix, e.g. LOAD_FACTORY + INFO gives "dLoadFactory_INFO", the value of
    * LOAD_FACTORY_INFO.
    */
   String INFO = "_INFO";
   String LOAD_FACTORY = "dLoadFactory";
   String LOAD_FACTORY_INFO = "dLoadFactory_INFO";
   String LOCAL_CONFIG = "dLocalConfig";
   String LOCAL_CONFIG_INFO = "dLocalConfig_INFO";
   String INPUT_SELECTION = "dInputSelState";
   String INPUT_SELECTION_INFO = "dInputSelState_INFO";
   String INPUT_STATUS_1 = "avStatusIn1";
   String INPUT_STATUS_1_INFO = "avStatusIn1_INFO";
   String INPUT_STATUS_2 = "avStatusIn2";
   String INPUT_STATUS_2_INFO = "avStatusIn2_INFO";
   String REAR_TYPE = "dRearType";
   String REAR_TYPE_INFO = "dRearType_INFO";
   String REF_PRESENCE = "avRefPres";
   String REF_PRESENCE_INFO = "avRefPres_INFO";
   String NAME_DROPPER_PRESENCE = "vNameDropperPres";
   String LTC_MONITORING_INFO = "dLTCMonitoring_INFO";
   String DVITC_MONITORING_INFO = "dDVITCMonitoring_INFO";
   String TC_URS_MONITORING = "dTcURSMonitoring";
   String TC_URS_MONITORING_INFO = "dTcURSMonitoring_INFO";
   String SMPTE_318_Status = "aSMPTE318Status";
   String SMPTE_318_Status_INFO = "aSMPTE318Status_INFO";
   String SPG_OPTION_STATUS = "dSPGOptionStatus";
   String SPG_OPTION_STATUS_INFO = "dSPGOptionStatus_INFO";
   String SPG_OPTION_KEY = "dSPGOptionKey";
   String SPG_OPTION_CANCEL = "dSPGOptionCancel";
   String SERVICE_VERSION = "dServiceVersion";
   String INPUT_STATUS = "avStatusIn";
   String INPUT_STATUS_INFO = "avStatusIn_INFO";
   String FRAME_TIMING_HOR = "vHOutTiming";
   String FRAME_TIMING_VER = "vVOutTiming";
   String KEY_OFFSET_HOR = "vHKeyTiming";
   String KEY_OFFSET_VER = "vVKeyTiming";
   /**
    * One detection key per audio group, so position i names group i+1, and the four entries match
    * MAX_AUDIO_GROUP_NUM.
    */
   String[] AUD_GRPS = new String[]{"aDetectGrp1", "aDetectGrp2", "aDetectGrp3", "aDetectGrp4"};
   String REF_ORIGIN_INFO = "avRefOrigin_INFO";
   String REF_MODE = "vRefMode";
   String REF_MODE_INFO = "vRefMode_INFO";
   String TC_SOURCE = "dTimecodeSrc";
   String TC_SOURCE_INFO = "dTimecodeSrc_INFO";
   String STR_INPUT_110 = "110 Ohm Input";
   String STR_INPUT_75 = "75 Ohm Input";
   String STR_AES3 = "AES3";
   String STR_AES3id = "AES3id";
   String STR_WORD_CLOCK = "WORD CLOCK";
   String STR_PAL = "PAL";
   String STR_NTSC = "NTSC";
   String STR_None = "None";
   String CARD_IP_ADDR = "dIPAddress";
   String CARD_IP_MASK = "dIPMask";
   String CARD_IP_GATEWAY = "dIPGateway";
   String CARD_MAC_ADDRESS = "dMACAddress";
   String CARD_RESET = "dReset";
   String RESET_IP_CONFIG = "dResetIPConfig";
   String HOSTNAME = "dHostName";
   String ETH_SPEED_DUPLEX = "dEthSpeed";
   String ETH_SPEED_DUPLEX_INFO = "dEthSpeed_INFO";
   String ETH_PORT_STATUS2 = "dEthPortStatus2";
   String ETH_PORT_STATUS2_INFO = "dEthPortStatus2_INFO";
   String ETH_PORT_BAUD_RATE = "dEthBaudRate";
   String ETH_PORT_BAUD_RATE_INFO = "dEthBaudRate_INFO";
   String ETH_PORT_DUPLEX_TYPE = "dEthDuplexType";
   String ETH_PORT_DUPLEX_TYPE_INFO = "dEthDuplexType_INFO";
   String URS_TYPE = "dUrsType";
   String CPU_USAGE = "dCpuUsage";
   String LOAD_AVERAGE_1MIN = "dLoadAverage1Min";
   String LOAD_AVERAGE_5MIN = "dLoadAverage5Min";
   String LOAD_AVERAGE_15MIN = "dLoadAverage15Min";
   String MEM_USAGE = "dMemUsage";
   String MEM_USAGE_CF_FILE_SYS = "dMemUsageFlashFileSys";
   String MEM_USAGE_CF_MEDIA = "dMemUsageFlashMedia";
   String MEM_USAGE_CF_UBOOT = "dMemUsageFlashUBoot";
   String MEM_USAGE_CF_BOOT_DSK0 = "dMemUsageFlashBootDsk0";
   String HARDWARE_CONFIG = "dHardConfig";
   String CPU_MSG = "dCpMsg";
   String CLIP_INFO_LABEL = "dClipInf_";
   String VIDEO_INFO_LABEL = "dVatInf";
   String AUDIO_INFO_LABEL = "dAatInf";
   String CLIP_METADATA_PRESENCE_LABEL = "dMetaPresInf";
   String REF_MISMATCH_LABEL = "vRefMismatch";
   String MEDIA_QUERY = "dMediaQuery";
   String CLIP_QUERY = "dClipQuery";
   String MEDIA_AUDIO_QUERY = "dMediaAudioQuery";
   /**
    * Labels ending in "-" are prefixes; a full key is the label plus a suffix, joined by the same
    * character as PARAM_KEY_SPLIT_CHAR.
    */
   String GPI_IO_CMD_PLAY_LABEL = "gpiCmd-";
   String GPI_IO_CLIP_LABEL = "gpiClip-";
   String VDCP_CMD = "vdcpCmd";
   String VDCP_CMD_CUE = "vdcpCmdCue";
   String VDCP_CMD_STOP = "vdcpCmdStop";
   String VDCP_CMD_PLAY = "vdcpCmdPlay";
   String VDCP_CMD_PAUSE = "vdcpCmdPause";
   String VDCP_CMD_CUE_PLAY = "vdcpCmdCue&Play";
   String DEFAULT_CLIP = "dDefaultClip";
   String DEFAULT_CLIP_INFO = "dDefaultClip_INFO";
   String CUE_STATUS = "vCueStatus";
   String CUE_STATUS_INFO = "vCueStatus_INFO";
   String CLIP_STATE = "vClipState";
   String PLAY_STATUS = "vPlayStatus";
   String PLAY_STATUS_INFO = "vPlayStatus_INFO";
   String PAUSE_STATUS = "vPauseStatus";
   String PAUSE_STATUS_INFO = "vPauseStatus_INFO";
   String STOP_STATUS = "vStopStatus";
   String STOP_STATUS_INFO = "vStopStatus_INFO";
   String MEDIA_QUERY_SEQUENCE_STATUS = "dMediaQuerySeqStatus";
   String MEDIA_AUDIO_QUERY_SEQUENCE_STATUS = "dMediaAudioQuerySeqStatus";
   String CLIP_INFO_SEQUENCE_STATUS = "dClipInfoSeqStatus";
   String VIDEO_INFO_SEQUENCE_STATUS = "dVatInfoSeqStatus";
   String AUDIO_INFO_SEQUENCE_STATUS = "dAatInfoSeqStatus";
   String GRP_ENABLE_LABEL = "aGrpEnable-";
   String OUTPUT_CONFIG = "vOutputConfig";
   String OUTPUT_CONFIG_INFO = "vOutputConfig_INFO";
   String AFD_INSERTION_PLAY_LABEL = "vAfdInsertion";
   String AFD_LINE_LABEL = "afdLine-";
   String DM_LINE_LABEL = "dmLine-";
   String TC_LINE_LABEL = "tcLine-";
   String METER_ENABLED_ALL = "aMeter_E";
   String AUD_ABUS_SEL_SRC_A_LABEL = "aBusSelSrcACH-";
   String DURATION_LABEL = "vPlaybackDura";
   String CARD_MODE_LABEL = "cardMode";
   String RECORD_AUDIO_CAPTURE_LABEL = "audioCap";
   /**
    * Position 0 is "OFF" and each later position k covers embedded channels 2k-1 and 2k, e.g. k =
    * 3 gives "Embedded CH 5&6"; the eight pairs span the sixteen channels of MAX_CHANNEL_NUM.
    */
   String[] RALM_CH = new String[]{"OFF", "Embedded CH 1&2", "Embedded CH 3&4", "Embedded CH 5&6", "Embedded CH 7&8", "Embedded CH 9&10", "Embedded CH 11&12", "Embedded CH 13&14", "Embedded CH 15&16"};
   String FILLKEY_OPTION_STATUS = "dFillKeyOptionStatus";
   String FILLKEY_OPTION_KEY = "dFillKeyOptionKeys";
   String FILLKEY_OPTION_CANCEL = "dFillKeyOptionCancel";
   String RECORD_OPTION_STATUS = "dRecOptionStatus";
   String RECORD_OPTION_KEY = "dRecOptionKeys";
   String RECORD_OPTION_CANCEL = "dRecOptionCancel";
   String _3D_OPTION_STATUS = "d3DOptionStatus";
   String _3D_OPTION_KEY = "d3DOptionKeys";
   String _3D_OPTION_CANCEL = "d3DOptionCancel";
   String OUTPUT_FORMAT_STR_LABEL = "vOutFormatStr";
   String AUDIO_OPTION_STATUS_INFO = "dAudOptionStatus_INFO";
   String FILLKEY_OPTION_STATUS_INFO = "dFillKeyOptionStatus_INFO";
   String AFD_VIDEO_RES_LABEL = "AFDVideoFormat";
   String DM_VIDEO_RES_LABEL = "DMVideoFormat";
   String TC_VIDEO_RES_LABEL = "TCVideoFormat";
   String FREEZE_MODE_LABEL = "freezelbl";
   String AUTO_PLAY_LABEL = "autoPlay";
   String RECORD_BIT_RATE_SD_LABEL = "recbitrateSD";
   String RECORD_BIT_RATE_HD_LABEL = "recbitrateHD";
   String AUD_ABUS_SEL_SRC_EMB_LABEL = "aBusSelSrcEmdCH-";
   String GPI_IO_CMD_REC_LABEL = "recGpiCmd-";
   String AFD_INSERTION_REC_LABEL = "afdInsertRec";
   String CC_LABEL = "closeCap";
   String ND_LABEL = "namedrop";
   String TC_LABEL = "timeCode";
   String DOLBY_INPUT_SELECT_LABEL = "dolbyInSel";
   String DOLBY_ENABLE_LABEL = "dolbyEn";
   String LOW_MEM_THRESHOLD_LABEL = "memThresh";
   String START_RECORDING_LABEL = "startRecord";
   String STOP_RECORDING_LABEL = "stopRecord";
   String JOG_LABEL = "jogRecord";
   String AFD_PRES_LABEL = "afdPres";
   String DOLBY_METADATA_PRES_LABEL = "dlyMetaPres";
   String TIMECODE_PRES_LABEL = "TCPres";
   String CC_PRES_LABEL = "ccPres";
   String ND_PRES_LABEL = "ndPres";
   /**
    * Sixteen keys, one per channel, built when the interface initializes: positions 0 to 7 take
    * LEX.GenericKeys[122 + i] and positions 8 to 15 take GenericKeys[192 + (i - 8)], each plus
    * "Type", e.g. position 9 gives GenericKeys[193] + "Type".
    */
   String[] AUDIO_TYPE_PRES = new String[]{LEX.GenericKeys[122] + "Type", LEX.GenericKeys[123] + "Type", LEX.GenericKeys[124] + "Type", LEX.GenericKeys[125] + "Type", LEX.GenericKeys[126] + "Type", LEX.GenericKeys[127] + "Type", LEX.GenericKeys[128] + "Type", LEX.GenericKeys[129] + "Type", LEX.GenericKeys[192] + "Type", LEX.GenericKeys[193] + "Type", LEX.GenericKeys[194] + "Type", LEX.GenericKeys[195] + "Type", LEX.GenericKeys[196] + "Type", LEX.GenericKeys[197] + "Type", LEX.GenericKeys[198] + "Type", LEX.GenericKeys[199] + "Type"};
   /**
    * The first six entries line up by name with TIMING_FORMAT_BB59 to TIMING_FORMAT_TL720_50 (0 to
    * 5); entries 6 and 7 lie beyond MAX_TIMING_FORMAT_NUM, so a loop bounded by that constant
    * never reaches them.
    */
   String[] OUTPUT_FORMAT_STR = new String[]{"Black Burst 59.94", "Black Burst 50", "Tri-Level 1080i 59.94", "Tri-Level 1080i 50", "Tri-Level 720p 59.94", "Tri-Level 720p 50", "DARS 40KHZ", "Word Clock 48 kHz"};
   String CLIP_LIST_INFO_SEQUENCE_LABEL = "clipLstInfSeq";
   String CLIP_LIST_INFO_LABEL = "clipLstInf";
   String CLIP_LIST_LABEL = "clipLst";
   String CLIP_NAME_INFO_LABEL = "clipNameInfo";
   String CURRENT_PRESET = "dCurrentPreset";
   String _INFO = "_INFO";
   String USER_CONFIG_SAVE = "uUC";
   String USER_CONFIG_SAVE_INFO = "uUC_INFO";
   String SAVE_CONFIG = "dSaveConfig";
   String SAVE_CONFIG_INFO = "dSaveConfig_INFO";
   String USER_CONFIG_LOAD = "dLoadConfig";
   String USER_CONFIG_LOAD_INFO = "dLoadConfig_INFO";
   String USER_MODE = "dUserMode";
   String USER_MODE_INFO = "dUserMode_INFO";
   /**
    * Five user-configuration entries taken from LEX.GenericKeys; USER_CONFIG_SEL_RCP_I below uses
    * the same five indices of GenericKeys_RCP, so position i means the same slot in both arrays.
    */
   String[] USER_CONFIG_SEL_I = new String[]{LEX.GenericKeys[84], LEX.GenericKeys[85], LEX.GenericKeys[86], LEX.GenericKeys[87], LEX.GenericKeys[115]};
   String[] USER_CONFIG_SEL_RCP_I = new String[]{LEX.GenericKeys_RCP[84], LEX.GenericKeys_RCP[85], LEX.GenericKeys_RCP[86], LEX.GenericKeys_RCP[87], LEX.GenericKeys_RCP[115]};
   /**
    * "Custom" and "Factory" come first, followed by the same five keys as USER_CONFIG_SEL_I, so
    * preset position p of 2 or more matches USER_CONFIG_SEL_I[p - 2], e.g. p = 4 gives
    * GenericKeys[86], which is USER_CONFIG_SEL_I[2].
    */
   String[] CURRENT_PRESETS_I = new String[]{"Custom", "Factory", LEX.GenericKeys[84], LEX.GenericKeys[85], LEX.GenericKeys[86], LEX.GenericKeys[87], LEX.GenericKeys[115]};
   String DM_INSERTION_LABEL = "dmInsert";
   String TC_INSERTION_LABEL = "tcInsert";
   String CC_INSERTION_LABEL = "ccInsert";
   String ND_INSERTION_LABEL = "ndInsert";
   String SD525_INSERTION_CONFLICT = "dSD525InsertionConflict";
   String SD625_INSERTION_CONFLICT = "dSD625InsertionConflict";
   String DM_PACKETSDID_LINE_RANGE_LABEL = "dmPacketsdid";
   String TC_DUPLICATE_LABEL = "tcDuplicate";
   String ALARM_INPUT_LOSS_LABEL = "inLoss";
   String ALARM_LOW_MEM_LABEL = "lowMem";
   String ALARM_OUT_OF_MEM_LABEL = "outOfMem";
   String CLIP_MEDIA_QUERY_LABEL = "clipMedia";
   String INPUT_FORMAT_LABEL = "inputFormat";
   String LOW_MEM_STATUS_LABEL = "lowmem";
   String FILENAME_LABEL = "fnamelbl";
   /**
    * Separates a prefix label from its suffix; for example "afdLine-" + "3" gives "afdLine-3", and
    * String.split("-") on that key yields "afdLine" and "3". A single "-" outside brackets is a
    * literal in the regular expression split uses.
    */
   String PARAM_KEY_SPLIT_CHAR = "-";
   String POST_RECORD_PROGRESS_LABEL = "postRecProg";
   /**
    * Index meaning "no input", one past six positions 0 to 5.
    */
   int NO_INPUT_INDEX = 6;
   /**
    * The alarm identifiers NO_REFERENCE to OUT_OF_MEM run 0 to 4, so each fits as an index into an
    * array of MAX_ALARM_NUM (5) slots.
    */
   int ALARM_MSG_SIZE = 3;
   int MAX_ALARM_NUM = 5;
   int NO_REFERENCE = 0;
   int REF_MISMATCH = 1;
   int NO_INPUT = 2;
   int LOW_MEMORY = 3;
   int OUT_OF_MEM = 4;
   /**
    * MEM_IS_LOW and MEM_IS_OUT are both 1, so a value alone does not tell them apart; what it
    * means depends on which field it was read from.
    */
   int MEM_IS_LOW = 1;
   int MEM_IS_OUT = 1;
   int MAX_DOLBY_INPUT_SELECT = 9;
   /**
    * Length of the video metadata message whose byte offsets are OUTPUT_BYTE to TC_DUPLICATE_BYTE
    * below; the highest offset, 18, is its last byte.
    */
   int VIDEO_METADATA_MSG_SIZE = 19;
   /**
    * Sixteen matches the lengths of AUDIO_TYPE_PRES and the eight channel pairs of RALM_CH.
    */
   int MAX_CHANNEL_NUM = 16;
   int MAX_AUDIO_GROUP_NUM = 4;
   int MAX_FILE_CHANNEL_NUM = 8;
   /**
    * Six matches the six entries of each GPI key array at the end of the interface, so GPI number
    * n (1 to 6) sits at position n - 1.
    */
   int MAX_GPI_NUM = 6;
   int GPI_CONFIG_LENGTH = 5;
   int KEY_OFFSET_BYTE_NUM = 4;
   int FRAME_TIMING_BYTE_NUM = 6;
   /**
    * Playback commands take 0 to 4 and 6; 5 is left to GPI_RECORD_CMD.
    */
   int GPI_PLAYBACK_CUE_CMD = 0;
   int GPI_PLAYBACK_PLAY_CMD = 1;
   int GPI_PLAYBACK_PAUSE_CMD = 2;
   int GPI_PLAYBACK_STOP_CMD = 3;
   int GPI_PLAYBACK_OFF_CMD = 4;
   int GPI_PLAYBACK_CUE_PLAY_CMD = 6;
   /**
    * Record stop and off reuse the playback stop and off values, 3 and 4, so a GPI command value
    * can only be read correctly together with the current card mode.
    */
   int GPI_RECORD_STOP_CMD = 3;
   int GPI_RECORD_OFF_CMD = 4;
   int GPI_RECORD_CMD = 5;
   /**
    * Phases are spaced by 100 and rise in order, so a plain numeric comparison tells whether a
    * reported level has reached a given phase.
    */
   int VERSION_PHASE_1 = 100;
   int VERSION_PHASE_2 = 200;
   int VERSION_PHASE_3 = 300;
   int VERSION_PHASE_4 = 400;
   int VERSION_PHASE_5 = 500;
   /**
    * Card modes are 0 and 1, and MAX_CARD_MODE_NUM is their count, usable as an array length.
    */
   int PLAYBACK_MODE = 0;
   int RECORD_MODE = 1;
   int MAX_CARD_MODE_NUM = 2;
   /**
    * Bit positions in a clip state byte; bits 4 and 5 are not named. Test one with (state >> bit)
    * & 1, e.g. RECORD_CLIP_BIT 6 is the mask 64.
    */
   int CUED_CLIP_BIT = 0;
   int PLAYING_CLIP_BIT = 1;
   int PAUSED_CLIP_BIT = 2;
   int STOPPED_CLIP_BIT = 3;
   int RECORD_CLIP_BIT = 6;
   int POST_RECORD_CLIP_BIT = 7;
   /**
    * Status numbers differ from the bit positions above: cued to stopped are bit + 1 (bit 0 gives
    * 1, bit 3 gives 4), while record bit 6 gives 5 and post-record bit 7 gives 6, so they cannot
    * be derived by one formula.
    */
   int CUED_STATUS = 1;
   int PLAYING_STATUS = 2;
   int PAUSED_STATUS = 3;
   int STOPPED_STATUS = 4;
   int RECORD_STATUS = 5;
   int POST_RECORD_STATUS = 6;
   /**
    * Formats 0 to 5 are row indices into the four *_MINMAX tables and the three *_LINE_RANGE
    * tables, which each have MAX_TIMING_FORMAT_NUM (6) rows.
    */
   int TIMING_FORMAT_BB59 = 0;
   int TIMING_FORMAT_BB50 = 1;
   int TIMING_FORMAT_TL1080_59 = 2;
   int TIMING_FORMAT_TL1080_50 = 3;
   int TIMING_FORMAT_TL720_59 = 4;
   int TIMING_FORMAT_TL720_50 = 5;
   /**
    * 255 lies outside 0 to 5, so it must be handled before any table is indexed by format, or the
    * lookup throws ArrayIndexOutOfBoundsException.
    */
   int TIMING_FORMAT_ALL = 255;
   int MAX_TIMING_FORMAT_NUM = 6;
   /**
    * NO_REAR (7) is a raw value while NO_REAR_INDEX (2) is a position, the last slot of the
    * three-entry HMP_REARS; the two are not interchangeable.
    */
   int NO_REAR = 7;
   int NO_REAR_INDEX = 2;
   /**
    * Reference codes are sparse: 0 to 5, then 12, 16, 18 to 20 and 23 to 28. Use them to compare
    * against reported values, not as list indices.
    */
   int REF_IN_BB_59 = 0;
   int REF_IN_BB_50 = 1;
   int REF_IN_TL_1080_59 = 2;
   int REF_IN_TL_1080_50 = 3;
   int REF_IN_TL_720_59 = 4;
   int REF_IN_TL_720_50 = 5;
   int REF_DARS_48 = 12;
   int REF_WORLD_CLOCK = 16;
   int REF_IN_URS_525 = 18;
   int REF_IN_URS_625 = 19;
   int REF_IN_URS_AUDIO = 20;
   int REF_IN_525_FREERUN = 23;
   int REF_IN_625_FREERUN = 24;
   int REF_IN_AUDIO_FREERUN = 25;
   int REF_IN_URS_525_FREERUN = 26;
   int REF_IN_URS_625_FREERUN = 27;
   int REF_IN_URS_AUDIO_FREERUN = 28;
   /**
    * Dense positions for the codes above: codes 0 to 5 keep their number, 12 maps to 6, 16 to 7,
    * 18 to 20 map to 8 to 10 and 23 to 28 map to 11 to 16; e.g. REF_IN_URS_525_FREERUN (26)
    * becomes position 14. Positions 17 to 20 have no code here.
    */
   int REF_IN_BB_59_IDX = 0;
   int REF_IN_BB_50_IDX = 1;
   int REF_IN_TL_1080_59_IDX = 2;
   int REF_IN_TL_1080_50_IDX = 3;
   int REF_IN_TL_720_59_IDX = 4;
   int REF_IN_TL_720_50_IDX = 5;
   int REF_DARS_IDX = 6;
   int REF_WORLD_CLOCK_IDX = 7;
   int REF_IN_URS_525_IDX = 8;
   int REF_IN_URS_625_IDX = 9;
   int REF_IN_URS_AUDIO_IDX = 10;
   int REF_IN_525_FREERUN_IDX = 11;
   int REF_IN_625_FREERUN_IDX = 12;
   int REF_IN_AUDIO_FREERUN_IDX = 13;
   int REF_IN_URS_525_FREERUN_IDX = 14;
   int REF_IN_URS_625_FREERUN_IDX = 15;
   int REF_IN_URS_AUDIO_FREERUN_IDX = 16;
   int REF_IN_URS_525_AUDIO_IDX = 17;
   int REF_IN_URS_625_AUDIO_IDX = 18;
   int NO_LOCK_IDX = 19;
   int NO_REF_IDX = 20;
   int LOCKED_ON_REF = 1;
   /**
    * External reference values 0 to 5 share their numbering with TIMING_FORMAT_*, and NO_EXT_REF
    * takes the next value, 6.
    */
   int EXT_REF_BB_59 = 0;
   int EXT_REF_BB_50 = 1;
   int EXT_REF_TL_1080_59 = 2;
   int EXT_REF_TL_1080_50 = 3;
   int EXT_REF_TL_720_59 = 4;
   int EXT_REF_TL_720_50 = 5;
   int NO_EXT_REF = 6;
   /**
    * These codes equal the matching REF_IN_URS_* codes (18 to 20 and 26 to 28); the URS_*_IDX
    * values below are separate positions 0 to 6, with NO_URS_IDX last.
    */
   int URS_525 = 18;
   int URS_625 = 19;
   int URS_AUDIO = 20;
   int URS_525_FREERUN = 26;
   int URS_625_FREERUN = 27;
   int URS_AUDIO_FREERUN = 28;
   int URS_525_IDX = 0;
   int URS_625_IDX = 1;
   int URS_AUDIO_IDX = 2;
   int URS_525_AUDIO_IDX = 3;
   int URS_625_AUDIO_IDX = 4;
   int URS_AUDIO_FREERUN_IDX = 5;
   int NO_URS_IDX = 6;
   int URS_FREERUN = 1;
   int URS_PRESENT = 1;
   /**
    * Reference source choices 0 to 3, in the order auto, external, URS, internal.
    */
   int REF_SOURCE_AUTO = 0;
   int REF_SOURCE_USE_EXT = 1;
   int REF_SOURCE_USE_URS = 2;
   int REF_SOURCE_USE_INTERNE = 3;
   /**
    * Fixed byte sequences, four or five bytes long; every user shares the same array object, so a
    * message must be built by copying, never by writing into these arrays.
    */
   byte[] SET_CUE_STATE = new byte[]{(byte)2, (byte)10, (byte)32, (byte)36};
   byte[] SET_PLAY_STATE = new byte[]{(byte)2, (byte)2, (byte)16, (byte)1, (byte)239};
   byte[] SET_PAUSE_STATE = new byte[]{(byte)2, (byte)2, (byte)16, (byte)4, (byte)236};
   byte[] SET_STOP_STATE = new byte[]{(byte)2, (byte)2, (byte)16, (byte)0, (byte)240};
   byte[] SET_RECORD_STATE = new byte[]{(byte)2, (byte)2, (byte)16, (byte)2, (byte)238};
   byte[] SET_JOG_STATE = new byte[]{(byte)2, (byte)6, (byte)16, (byte)7};
   byte[] SET_JOG_ABS_STATE = new byte[]{(byte)2, (byte)6, (byte)16, (byte)11};
   byte[] SET_CUE_PLAY_STATE = new byte[]{(byte)2, (byte)10, (byte)32, (byte)83};
   int MAX_PAYLOAD_SIZE = 8;
   int COMPLETE = 1;
   int INCOMPLETE = 0;
   /**
    * One row of {min, max} per timing format 0 to 5. Vertical rows run from -n to n-1, so row 0
    * allows 1050 values from -525 to 524.
    */
   int[][] VERT_FRAMEDELAY_MINMAX = new int[][]{{-525, 524}, {-625, 624}, {-1125, 1124}, {-1125, 1124}, {-750, 749}, {-750, 749}};
   /**
    * Horizontal rows start at 0 and their upper bound differs per format, e.g. row 2 allows 0 to
    * 2199.
    */
   int[][] HORI_FRAMEDELAY_MINMAX = new int[][]{{0, 1715}, {0, 1727}, {0, 2199}, {0, 2639}, {0, 1649}, {0, 1979}};
   /**
    * Every format allows the same vertical key offset range, -5 to 5 inclusive.
    */
   int[][] VERT_KEYOFFSET_MINMAX = new int[][]{{-5, 5}, {-5, 5}, {-5, 5}, {-5, 5}, {-5, 5}, {-5, 5}};
   int[][] HORI_KEYOFFSET_MINMAX = new int[][]{{0, 1440}, {0, 1440}, {0, 1920}, {0, 1920}, {0, 1280}, {0, 1280}};
   /**
    * Option numbers 0 to 3 equal the *_BIT positions below, so option n is tested with mask 1 <<
    * n, e.g. RECORD_OPTION gives 4.
    */
   int AUDIO_OPTION = 0;
   int FILLKEY_OPTION = 1;
   int RECORD_OPTION = 2;
   int _3D_OPTION = 3;
   int AUDIO_BIT = 0;
   int FILLKEY_BIT = 1;
   int RECORD_BIT = 2;
   int _3D_BIT = 3;
   /**
    * Bit positions in the insertions byte; bit 1 has no name. CC_INSERT_BIT 4 is the mask 16.
    */
   int AFD_INSERT_BIT = 0;
   int DM_INSERT_BIT = 2;
   int TC_INSERT_BIT = 3;
   int CC_INSERT_BIT = 4;
   int ND_INSERT_BIT = 5;
   /**
    * 252 is binary 11111100 and clears bits 0 and 1; for example an insertions byte of 61
    * (00111101) masked with it gives 60 (00111100), keeping the other insertions.
    */
   int AFD_INSERT_MASK = 252;
   /**
    * Byte offsets into the video metadata message; the gaps give field widths of 1 output byte, 1
    * insertions byte, 6 AFD line bytes (2 to 7), 6 DM line bytes (8 to 13), 1 packet SDID byte, 3
    * TC line bytes (15 to 17) and 1 duplicate byte, 19 in all.
    */
   int OUTPUT_BYTE = 0;
   int INSERTIONS_BYTE = 1;
   int AFD_LINE_INSERT_BYTE = 2;
   int DM_LINE_INSERT_BYTE = 8;
   int DM_PACKETSDID_BYTE = 14;
   int TC_LINE_INSERT_BYTE = 15;
   int TC_DUPLICATE_BYTE = 18;
   int ID_SIZE = 4;
   int NUM_CARD_MODE_RECEIVED_IN_CHANGE = 2;
   int MIN_ENCODING_BIT_RATE = 1;
   /**
    * The values fall as the names go from slow to fast, so a larger value means a slower refresh.
    */
   int REFRESH_RATE_SLOW = 10;
   int REFRESH_RATE_MEDIUM = 7;
   int REFRESH_RATE_FAST = 5;
   /**
    * Each *_INT equals the high byte times 256 plus the low byte of its matching *_BYTE pair, e.g.
    * {17, 102} gives 4352 + 102 = 4454, SET_AFD_INSERTION_INT. Many families use n for GET, n+1
    * for the plain name and n+2 for SET (4379, 4380, 4381 for alarm configuration), but video
    * metadata puts SET at 4438 and the plain value at 4439, so look each value up rather than
    * deriving it.
    */
   int CARD_OPTIONS_INT = 4436;
   int AFD_INSERTION_INT = 4453;
   int AFD_RECORD_OPTIONS_INT = 4479;
   int ALARM_CONFIG_INT = 4380;
   int AUDIO_CONFIG_INT = 4428;
   int AUDIOINFO_INT = 4447;
   int AUDIOINFO_COMPLETED_INT = 4448;
   int AUDIO_PRESENCE_INT = 4487;
   int AUDIO_RECORD_OPTIONS_INT = 4467;
   int AUDIO_SOURCES_INT = 4425;
   int CARD_MODE_INT = 4459;
   int CC_RECORD_OPTIONS_INT = 4473;
   int CLIP_ADDED_INT = 4433;
   int CLIP_DELETED_INT = 4434;
   int CLIPINFO_INT = 4422;
   int CLIPINFO_COMPLETED_INT = 4423;
   int CLIPS_WITH_AUDIO_INT = 4450;
   int CLIPS_WITH_AUDIO_COMPLETED_INT = 4451;
   int CPU_STATUS_INT = 4136;
   int CROP_ESSENCE_INT = 4461;
   int CROP_ESSENCE_DONE_INT = 4462;
   int CTRL_PORT_CONFIG_INT = 4431;
   int DATE_INT = 4171;
   int DEFAULT_CLIP_ID_INT = 4374;
   int DOLBY_METADATA_RECORD_OPTIONS_INT = 4470;
   int ETH_SPEED_INT = 4174;
   int ETH_STATS_INT = 4140;
   int ETH_STATUS_INT = 4138;
   int FS_TIMING_INT = 4377;
   int GPI_STATUS_INT = 4420;
   int GPIO_CONFIG_INT = 4115;
   int HOSTNAME_INT = 4417;
   int HW_CONFIG_INT = 4177;
   int INPUT_FORMAT_INT = 4485;
   int INPUT_STATUS_INT = 4369;
   int IP_CONFIG_INT = 4103;
   int LOW_MEMORY_THRESHOLD_INT = 4482;
   int MEDIA_QUERY_INT = 4401;
   int MEDIA_QUERY_COMPLETED_INT = 4402;
   int METADATA_PRESENCE_INT = 4489;
   int METERS_CONFIG_INT = 4257;
   int METERS_VALUES_INT = 4259;
   int MSB_OUTPUT_INT = 4398;
   int URS_FORMAT_INT = 4392;
   int NTP_CONFIG_INT = 4165;
   int OUTPUT2_MODE_INT = 4371;
   int OUTPUT_2_CONFIG_INT = 4441;
   int OUTPUT_2_SOURCE_INT = 4456;
   int PLAYBACK_MODE_INT = 4383;
   int RECORD_BIT_RATE_INT = 4464;
   int REF_SOURCE_INT = 4389;
   int RESET_IP_CONFIG_INT = 4105;
   int TC_RECORD_OPTIONS_INT = 4476;
   int THUMBNAIL_CONFIG_INT = 4097;
   int TIME_INT = 4168;
   int VIDEOINFO_INT = 4444;
   int VIDEOINFO_COMPLETED_INT = 4445;
   int VIDEO_METADATA_INT = 4439;
   int FREEZE_MODE_INT = 4494;
   int CLIP_LIST_INFO_INT = 4491;
   int CLIP_LIST_INFO_COMPLETED_INT = 4492;
   int VIDEO_METADATA_V2_INT = 4497;
   int CLIP_MEDIA_QUERY_INT = 4505;
   int CLIP_MEDIA_QUERY_COMPLETED_INT = 4506;
   int RECORD_NAME_TAG_INT = 4501;
   int POST_RECORD_PROGRESS_INT = 4499;
   int NAME_DROPPER_RECORD_OPTIONS_INT = 4512;
   int CLIP_METADATA_PRESENCE_INT = 4515;
   /**
    * GET values are mostly the plain value minus 1, e.g. 4452 against AFD_INSERTION_INT 4453;
    * GET_THUMBNAIL_HEADER_INT 4099 has no plain partner.
    */
   int GET_AFD_INSERTION_INT = 4452;
   int GET_AFD_RECORD_OPTIONS_INT = 4478;
   int GET_ALARM_CONFIG_INT = 4379;
   int GET_AUDIO_CONFIG_INT = 4427;
   int GET_AUDIOINFO_INT = 4446;
   int GET_AUDIO_PRESENCE_INT = 4486;
   int GET_AUDIO_RECORD_OPTIONS_INT = 4466;
   int GET_AUDIO_SOURCES_INT = 4424;
   int GET_CARD_MODE_INT = 4458;
   int GET_CARD_OPTIONS_INT = 4435;
   int GET_CC_RECORD_OPTIONS_INT = 4472;
   int GET_CLIPINFO_INT = 4421;
   int GET_CLIPS_WITH_AUDIO_INT = 4449;
   int GET_CPU_STATUS_INT = 4135;
   int GET_CTRL_PORT_CONFIG_INT = 4430;
   int GET_DATE_INT = 4170;
   int GET_DEFAULT_CLIP_ID_INT = 4373;
   int GET_DOLBY_METADATA_RECORD_OPTIONS_INT = 4469;
   int GET_ETH_SPEED_INT = 4173;
   int GET_ETH_STATS_INT = 4139;
   int GET_ETH_STATUS_INT = 4137;
   int GET_FS_TIMING_INT = 4376;
   int GET_GPI_STATUS_INT = 4419;
   int GET_GPIO_CONFIG_INT = 4114;
   int GET_HOSTNAME_INT = 4416;
   int GET_HW_CONFIG_INT = 4176;
   int GET_INPUT_FORMAT_INT = 4484;
   int GET_INPUT_STATUS_INT = 4368;
   int GET_IP_CONFIG_INT = 4102;
   int GET_LOW_MEMORY_THRESHOLD_INT = 4481;
   int GET_MEDIA_QUERY_INT = 4400;
   int GET_METADATA_PRESENCE_INT = 4488;
   int GET_METERS_CONFIG_INT = 4256;
   int GET_MSB_OUTPUT_INT = 4397;
   int GET_NTP_CONFIG_INT = 4164;
   int GET_OUTPUT2_MODE_INT = 4370;
   int GET_OUTPUT_2_CONFIG_INT = 4440;
   int GET_OUTPUT_2_SOURCE_INT = 4455;
   int GET_PLAYBACK_MODE_INT = 4382;
   int GET_RECORD_BIT_RATE_INT = 4463;
   int GET_REF_SOURCE_INT = 4388;
   int GET_TC_RECORD_OPTIONS_INT = 4475;
   int GET_THUMBNAIL_CONFIG_INT = 4096;
   int GET_THUMBNAIL_HEADER_INT = 4099;
   int GET_TIME_INT = 4167;
   int GET_URS_FORMAT_INT = 4391;
   int GET_VIDEOINFO_INT = 4443;
   int GET_VIDEO_METADATA_INT = 4437;
   int GET_FREEZE_MODE_INT = 4493;
   int GET_CLIP_LIST_INFO_INT = 4490;
   int GET_VIDEO_METADATA_V2_INT = 4496;
   int GET_CLIP_MEDIA_QUERY_INT = 4504;
   int GET_RECORD_NAME_TAG_INT = 4500;
   int GET_NAME_DROPPER_RECORD_OPTIONS_INT = 4511;
   int GET_CLIP_METADATA_PRESENCE_INT = 4514;
   /**
    * SET values mirror the GET values; some families, such as input status, have no SET entry at
    * all.
    */
   int SET_AFD_INSERTION_INT = 4454;
   int SET_AFD_RECORD_OPTIONS_INT = 4480;
   int SET_ALARM_CONFIG_INT = 4381;
   int SET_AUDIO_CONFIG_INT = 4429;
   int SET_AUDIO_RECORD_OPTIONS_INT = 4468;
   int SET_AUDIO_SOURCES_INT = 4426;
   int SET_CARD_MODE_INT = 4460;
   int SET_CC_RECORD_OPTIONS_INT = 4474;
   int SET_CTRL_PORT_CONFIG_INT = 4432;
   int SET_DATE_INT = 4172;
   int SET_DEFAULT_CLIP_ID_INT = 4375;
   int SET_DOLBY_METADATA_RECORD_OPTIONS_INT = 4471;
   int SET_ETH_SPEED_INT = 4175;
   int SET_FS_TIMING_INT = 4378;
   int SET_GPIO_CONFIG_INT = 4116;
   int SET_HOSTNAME_INT = 4418;
   int SET_IP_CONFIG_INT = 4104;
   int SET_LOW_MEMORY_THRESHOLD_INT = 4483;
   int SET_METERS_CONFIG_INT = 4258;
   int SET_MSB_OUTPUT_INT = 4399;
   int SET_NTP_CONFIG_INT = 4166;
   int SET_OUTPUT2_MODE_INT = 4372;
   int SET_OUTPUT_2_CONFIG_INT = 4442;
   int SET_OUTPUT_2_SOURCE_INT = 4457;
   int SET_PLAYBACK_MODE_INT = 4384;
   int SET_RECORD_BIT_RATE_INT = 4465;
   int SET_REF_SOURCE_INT = 4390;
   int SET_TC_RECORD_OPTIONS_INT = 4477;
   int SET_THUMBNAIL_CONFIG_INT = 4098;
   int SET_TIME_INT = 4169;
   int SET_URS_FORMAT_INT = 4393;
   int SET_VIDEO_METADATA_INT = 4438;
   int SET_FREEZE_MODE_INT = 4495;
   /**
    * The one identifier outside the 4096-and-up range, built from bytes {1, 8}: 256 + 8 = 264.
    */
   int SET_OPTION_KEY_INT = 264;
   int SET_VIDEO_METADATA_V2_INT = 4498;
   int SET_RECORD_NAME_TAG_INT = 4502;
   int SET_NAME_DROPPER_RECORD_OPTIONS_INT = 4513;
   /**
    * Two-byte forms of the *_INT values, high byte first. Java bytes are signed, so (byte)128 or
    * above reads back as negative; rebuild the integer with ((b[0] & 0xFF) << 8) | (b[1] & 0xFF),
    * e.g. {17, 131} gives 4483.
    */
   byte[] SET_AFD_INSERTION_BYTE = new byte[]{(byte)17, (byte)102};
   byte[] SET_AFD_RECORD_OPTIONS_BYTE = new byte[]{(byte)17, (byte)128};
   byte[] SET_ALARM_CONFIG_BYTE = new byte[]{(byte)17, (byte)29};
   byte[] SET_AUDIO_CONFIG_BYTE = new byte[]{(byte)17, (byte)77};
   byte[] SET_AUDIO_RECORD_OPTIONS_BYTE = new byte[]{(byte)17, (byte)116};
   byte[] SET_AUDIO_SOURCES_BYTE = new byte[]{(byte)17, (byte)74};
   byte[] SET_CARD_MODE_BYTE = new byte[]{(byte)17, (byte)108};
   byte[] SET_CC_RECORD_OPTIONS_BYTE = new byte[]{(byte)17, (byte)122};
   byte[] SET_CTRL_PORT_CONFIG_BYTE = new byte[]{(byte)17, (byte)80};
   byte[] SET_DATE_BYTE = new byte[]{(byte)16, (byte)76};
   byte[] SET_DEFAULT_CLIP_ID_BYTE = new byte[]{(byte)17, (byte)23};
   byte[] SET_DOLBY_METADATA_RECORD_OPTIONS_BYTE = new byte[]{(byte)17, (byte)119};
   byte[] SET_ETH_SPEED_BYTE = new byte[]{(byte)16, (byte)79};
   byte[] SET_FS_TIMING_BYTE = new byte[]{(byte)17, (byte)26};
   byte[] SET_GPIO_CONFIG_BYTE = new byte[]{(byte)16, (byte)20};
   byte[] SET_HOSTNAME_BYTE = new byte[]{(byte)17, (byte)66};
   byte[] SET_IP_CONFIG_BYTE = new byte[]{(byte)16, (byte)8};
   byte[] SET_LOW_MEMORY_THRESHOLD_BYTE = new byte[]{(byte)17, (byte)131};
   byte[] SET_METERS_CONFIG_BYTE = new byte[]{(byte)16, (byte)162};
   byte[] SET_MSB_OUTPUT_BYTE = new byte[]{(byte)17, (byte)47};
   byte[] SET_NTP_CONFIG_BYTE = new byte[]{(byte)16, (byte)70};
   byte[] SET_OUTPUT2_MODE_BYTE = new byte[]{(byte)17, (byte)20};
   byte[] SET_OUTPUT_2_CONFIG_BYTE = new byte[]{(byte)17, (byte)90};
   byte[] SET_OUTPUT_2_SOURCE_BYTE = new byte[]{(byte)17, (byte)105};
   byte[] SET_PLAYBACK_MODE_BYTE = new byte[]{(byte)17, (byte)32};
   byte[] SET_RECORD_BIT_RATE_BYTE = new byte[]{(byte)17, (byte)113};
   byte[] SET_REF_SOURCE_BYTE = new byte[]{(byte)17, (byte)38};
   byte[] SET_TC_RECORD_OPTIONS_BYTE = new byte[]{(byte)17, (byte)125};
   byte[] SET_THUMBNAIL_CONFIG_BYTE = new byte[]{(byte)16, (byte)2};
   byte[] SET_TIME_BYTE = new byte[]{(byte)16, (byte)73};
   byte[] SET_URS_FORMAT_BYTE = new byte[]{(byte)17, (byte)41};
   byte[] SET_VIDEO_METADATA_BYTE = new byte[]{(byte)17, (byte)86};
   byte[] SET_FREEZE_MODE_BYTE = new byte[]{(byte)17, (byte)143};
   /**
    * {1, 8} gives 264, matching SET_OPTION_KEY_INT.
    */
   byte[] SET_OPTION_KEY_BYTE = new byte[]{(byte)1, (byte)8};
   byte[] SET_VIDEO_METADATA_V2_BYTE = new byte[]{(byte)17, (byte)146};
   byte[] SET_RECORD_NAME_TAG_BYTE = new byte[]{(byte)17, (byte)150};
   byte[] SET_NAME_DROPPER_RECORD_OPTIONS_BYTE = new byte[]{(byte)17, (byte)161};
   /**
    * The GET arrays follow the same rule, e.g. {17, 100} gives 4452, GET_AFD_INSERTION_INT.
    */
   byte[] GET_AFD_INSERTION_BYTE = new byte[]{(byte)17, (byte)100};
   byte[] GET_AFD_RECORD_OPTIONS_BYTE = new byte[]{(byte)17, (byte)126};
   byte[] GET_ALARM_CONFIG_BYTE = new byte[]{(byte)17, (byte)27};
   byte[] GET_AUDIO_CONFIG_BYTE = new byte[]{(byte)17, (byte)75};
   byte[] GET_AUDIOINFO_BYTE = new byte[]{(byte)17, (byte)94};
   byte[] GET_AUDIO_PRESENCE_BYTE = new byte[]{(byte)17, (byte)134};
   byte[] GET_AUDIO_RECORD_OPTIONS_BYTE = new byte[]{(byte)17, (byte)114};
   byte[] GET_AUDIO_SOURCES_BYTE = new byte[]{(byte)17, (byte)72};
   byte[] GET_CARD_MODE_BYTE = new byte[]{(byte)17, (byte)106};
   byte[] GET_CARD_OPTIONS_BYTE = new byte[]{(byte)17, (byte)83};
   byte[] GET_CC_RECORD_OPTIONS_BYTE = new byte[]{(byte)17, (byte)120};
   byte[] GET_CLIPINFO_BYTE = new byte[]{(byte)17, (byte)69};
   byte[] GET_CLIPS_WITH_AUDIO_BYTE = new byte[]{(byte)17, (byte)97};
   byte[] GET_CPU_STATUS_BYTE = new byte[]{(byte)16, (byte)39};
   byte[] GET_CTRL_PORT_CONFIG_BYTE = new byte[]{(byte)17, (byte)78};
   byte[] GET_DATE_BYTE = new byte[]{(byte)16, (byte)74};
   byte[] GET_DEFAULT_CLIP_ID_BYTE = new byte[]{(byte)17, (byte)21};
   byte[] GET_DOLBY_METADATA_RECORD_OPTIONS_BYTE = new byte[]{(byte)17, (byte)117};
   byte[] GET_ETH_SPEED_BYTE = new byte[]{(byte)16, (byte)77};
   byte[] GET_ETH_STATS_BYTE = new byte[]{(byte)16, (byte)43};
   byte[] GET_ETH_STATUS_BYTE = new byte[]{(byte)16, (byte)41};
   byte[] GET_FS_TIMING_BYTE = new byte[]{(byte)17, (byte)24};
   byte[] GET_GPI_STATUS_BYTE = new byte[]{(byte)17, (byte)67};
   byte[] GET_GPIO_CONFIG_BYTE = new byte[]{(byte)16, (byte)18};
   byte[] GET_HOSTNAME_BYTE = new byte[]{(byte)17, (byte)64};
   byte[] GET_HW_CONFIG_BYTE = new byte[]{(byte)16, (byte)80};
   byte[] GET_INPUT_FORMAT_BYTE = new byte[]{(byte)17, (byte)132};
   byte[] GET_INPUT_STATUS_BYTE = new byte[]{(byte)17, (byte)16};
   byte[] GET_IP_CONFIG_BYTE = new byte[]{(byte)16, (byte)6};
   byte[] GET_LOW_MEMORY_THRESHOLD_BYTE = new byte[]{(byte)17, (byte)129};
   byte[] GET_MEDIA_QUERY_BYTE = new byte[]{(byte)17, (byte)48};
   byte[] GET_METADATA_PRESENCE_BYTE = new byte[]{(byte)17, (byte)136};
   byte[] GET_METERS_CONFIG_BYTE = new byte[]{(byte)16, (byte)160};
   byte[] GET_MSB_OUTPUT_BYTE = new byte[]{(byte)17, (byte)45};
   byte[] GET_NTP_CONFIG_BYTE = new byte[]{(byte)16, (byte)68};
   byte[] GET_OUTPUT2_MODE_BYTE = new byte[]{(byte)17, (byte)18};
   byte[] GET_OUTPUT_2_CONFIG_BYTE = new byte[]{(byte)17, (byte)88};
   byte[] GET_OUTPUT_2_SOURCE_BYTE = new byte[]{(byte)17, (byte)103};
   byte[] GET_PLAYBACK_MODE_BYTE = new byte[]{(byte)17, (byte)30};
   byte[] GET_RECORD_BIT_RATE_BYTE = new byte[]{(byte)17, (byte)111};
   byte[] GET_REF_SOURCE_BYTE = new byte[]{(byte)17, (byte)36};
   byte[] GET_TC_RECORD_OPTIONS_BYTE = new byte[]{(byte)17, (byte)123};
   byte[] GET_THUMBNAIL_CONFIG_BYTE = new byte[]{(byte)16, (byte)0};
   byte[] GET_THUMBNAIL_HEADER_BYTE = new byte[]{(byte)16, (byte)3};
   byte[] GET_TIME_BYTE = new byte[]{(byte)16, (byte)71};
   byte[] GET_URS_FORMAT_BYTE = new byte[]{(byte)17, (byte)39};
   byte[] GET_VIDEOINFO_BYTE = new byte[]{(byte)17, (byte)91};
   byte[] GET_VIDEO_METADATA_BYTE = new byte[]{(byte)17, (byte)85};
   byte[] GET_FREEZE_MODE_BYTE = new byte[]{(byte)17, (byte)141};
   byte[] GET_CLIP_LIST_INFO_BYTE = new byte[]{(byte)17, (byte)138};
   byte[] GET_VIDEO_METADATA_V2_BYTE = new byte[]{(byte)17, (byte)144};
   byte[] GET_CLIP_MEDIA_QUERY_BYTE = new byte[]{(byte)17, (byte)152};
   byte[] GET_RECORD_NAME_TAG_BYTE = new byte[]{(byte)17, (byte)148};
   byte[] GET_NAME_DROPPER_RECORD_OPTIONS_BYTE = new byte[]{(byte)17, (byte)159};
   /**
    * Rows of {key, method name}. The keys are unique within the table and many equal constants
    * above, e.g. "dIPAddress" is CARD_IP_ADDR; finding a key means scanning the rows, because this
    * is an array and not a map.
    */
   String[][] setDeclaredMethods = new String[][]{{"dIPAddress", "setIPAddress"}, {"dDefaultClip", "setDefaultClip"}, {"dMediaQuery", "getMediaQuery"}, {"dClipQuery", "getClipMediaQuery"}, {"dMediaAudioQuery", "refreshAudioList"}, {"dResetIPConfig", "setResetIPConfig"}, {"dCpMsg", "refreshCPU"}, {"dVatInf", "getVatInfo"}, {"dAatInf", "getAatInfo"}, {"clipLstInf", "getClipListInfo"}, {"vOutputConfig", "setOutputConfig"}, {"dAudOptionKeys", "setAudioKey"}, {"dFillKeyOptionKeys", "setFillKeyKey"}, {"dRecOptionKeys", "setRecordKey"}, {"d3DOptionKeys", "set3DKey"}, {"dUserMode", "setUserMode"}, {"fnamelbl", "setRecordNameTag"}};
   /**
    * Same {key, method name} layout as setDeclaredMethods, kept as a separate table; "dUrsType"
    * equals URS_TYPE.
    */
   String[][] setPublicMethods = new String[][]{{"avRefOrigin", "setRefSource"}, {"dUrsType", "setURS"}, {"dHostName", "setHostName"}, {"dEthSpeed", "setEthSpeed"}};
   HMP1801_0095Interface.MetaDataLineRangeDef[] DM_LINE_RANGE = new HMP1801_0095Interface.MetaDataLineRangeDef[]{new HMP1801_0095Interface.MetaDataLineRangeDef((byte)12, (byte)19, (byte)12), new HMP1801_0095Interface.MetaDataLineRangeDef((byte)8, (byte)22, (byte)8), new HMP1801_0095Interface.MetaDataLineRangeDef((byte)9, (byte)20, (byte)10), new HMP1801_0095Interface.MetaDataLineRangeDef((byte)9, (byte)20, (byte)10), new HMP1801_0095Interface.MetaDataLineRangeDef((byte)9, (byte)20, (byte)10), new HMP1801_0095Interface.MetaDataLineRangeDef((byte)9, (byte)20, (byte)10)};
   /**
    * A single range shared by all formats, 1 to 9 with default 1, for the byte at
    * DM_PACKETSDID_BYTE.
    */
   HMP1801_0095Interface.MetaDataLineRangeDef DM_PACKETSDID_RANGE = new HMP1801_0095Interface.MetaDataLineRangeDef((byte)1, (byte)9, (byte)1);
   /**
    * Rows 2 to 5 have min, max and default all equal to 9, so only one line can be chosen for
    * those formats.
    */
   HMP1801_0095Interface.MetaDataLineRangeDef[] TC_LINE_RANGE = new HMP1801_0095Interface.MetaDataLineRangeDef[]{new HMP1801_0095Interface.MetaDataLineRangeDef((byte)10, (byte)20, (byte)14), new HMP1801_0095Interface.MetaDataLineRangeDef((byte)7, (byte)22, (byte)19), new HMP1801_0095Interface.MetaDataLineRangeDef((byte)9, (byte)9, (byte)9), new HMP1801_0095Interface.MetaDataLineRangeDef((byte)9, (byte)9, (byte)9), new HMP1801_0095Interface.MetaDataLineRangeDef((byte)9, (byte)9, (byte)9), new HMP1801_0095Interface.MetaDataLineRangeDef((byte)9, (byte)9, (byte)9)};
   /**
    * AFD ranges share the upper bound 19 for every format, while min and default differ per row.
    */
   HMP1801_0095Interface.MetaDataLineRangeDef[] AFD_LINE_RANGE = new HMP1801_0095Interface.MetaDataLineRangeDef[]{new HMP1801_0095Interface.MetaDataLineRangeDef((byte)12, (byte)19, (byte)12), new HMP1801_0095Interface.MetaDataLineRangeDef((byte)8, (byte)19, (byte)10), new HMP1801_0095Interface.MetaDataLineRangeDef((byte)9, (byte)19, (byte)11), new HMP1801_0095Interface.MetaDataLineRangeDef((byte)9, (byte)19, (byte)11), new HMP1801_0095Interface.MetaDataLineRangeDef((byte)9, (byte)19, (byte)11), new HMP1801_0095Interface.MetaDataLineRangeDef((byte)9, (byte)19, (byte)11)};

   // The keys of the panel (HMP1801_95), as the other copy of this interface (021_interfaces) names them.
   String[][] VID_HORIZ_TIMIGS = {
      { "vHTiming1_1", "vHTiming1_2", "vHTiming1_3", "vHTiming1_4", "vHTiming1_5", "vHTiming1_6"},
      { "vHTiming2_1", "vHTiming2_2", "vHTiming2_3", "vHTiming2_4", "vHTiming2_5", "vHTiming2_6"}
   };
   /**
    * Same 2 by 6 shape as VID_HORIZ_TIMIGS; each entry is the entry at the same position there
    * plus "_INFO", e.g. [1][3] is "vHTiming2_4_INFO".
    */
   String[][] VID_HORIZ_TIMIGS_INFO = {
      { "vHTiming1_1_INFO", "vHTiming1_2_INFO", "vHTiming1_3_INFO", "vHTiming1_4_INFO", "vHTiming1_5_INFO", "vHTiming1_6_INFO"},
      { "vHTiming2_1_INFO", "vHTiming2_2_INFO", "vHTiming2_3_INFO", "vHTiming2_4_INFO", "vHTiming2_5_INFO", "vHTiming2_6_INFO"}
   };
   /**
    * Row r and column c name "vVTiming" + (r+1) + "_" + (c+1), e.g. [0][5] is "vVTiming1_6"; the
    * info table below mirrors it position by position.
    */
   String[][] VID_VERT_TIMINGS = {
      { "vVTiming1_1" , "vVTiming1_2", "vVTiming1_3", "vVTiming1_4", "vVTiming1_5", "vVTiming1_6"},
      { "vVTiming2_1" , "vVTiming2_2", "vVTiming2_3", "vVTiming2_4", "vVTiming2_5", "vVTiming2_6"}
   };
   String[][] VID_VERT_TIMINGS_INFO = {
      { "vVTiming1_1_INFO", "vVTiming1_2_INFO", "vVTiming1_3_INFO", "vVTiming1_4_INFO", "vVTiming1_5_INFO", "vVTiming1_6_INFO"},
      { "vVTiming2_1_INFO", "vVTiming2_2_INFO", "vVTiming2_3_INFO", "vVTiming2_4_INFO", "vVTiming2_5_INFO", "vVTiming2_6_INFO"}
   };
   /**
    * One command key per GPI, position n - 1 for GPI n, six in all as MAX_GPI_NUM states.
    */
   String[] GPI_IO_CMD = {
      "gpi_cmd1","gpi_cmd2","gpi_cmd3","gpi_cmd4","gpi_cmd5","gpi_cmd6"
   };
   String[] GPI_IO_CMD_INFO = {
      "gpi_cmd1_INFO1","gpi_cmd2_INFO","gpi_cmd3_INFO","gpi_cmd4_INFO","gpi_cmd5_INFO","gpi_cmd6_INFO"
   };
   /**
    * The clip keys follow the command keys position by position, so the same index picks the clip
    * paired with a GPI command.
    */
   String[] GPI_IO_CLIP = {
      "gpi_clp1","gpi_clp2","gpi_clp3","gpi_clp4","gpi_clp5","gpi_clp6"
   };
   String[] GPI_IO_CLIP_INFO = {
      "gpi_clp1_INFO","gpi_clp2_INFO","gpi_clp3_INFO","gpi_clp4_INFO","gpi_clp5_INFO","gpi_clp6_INFO"
   };
   /**
    * Eight per-channel keys, position i for channel i+1; AUD_ABUS_SEL_SRC_A_KEYS_I below adds
    * "_INFO" at each position.
    */
   String[] AUD_ABUS_SEL_SRC_A_KEYS = {
      "aBusSelSrcACH1", "aBusSelSrcACH2", "aBusSelSrcACH3", "aBusSelSrcACH4",
      "aBusSelSrcACH5", "aBusSelSrcACH6", "aBusSelSrcACH7", "aBusSelSrcACH8"
   };
   String[] AUD_ABUS_SEL_SRC_A_KEYS_I = {
      "aBusSelSrcACH1_INFO", "aBusSelSrcACH2_INFO", "aBusSelSrcACH3_INFO", "aBusSelSrcACH4_INFO",
      "aBusSelSrcACH5_INFO", "aBusSelSrcACH6_INFO", "aBusSelSrcACH7_INFO", "aBusSelSrcACH8_INFO"
   };

   /**
    * A member class of an interface is implicitly static, so the tables above can call new
    * MetaDataLineRangeDef(...) in field initializers with no enclosing instance. The fields are
    * public and not final, so any holder of an entry from the shared tables can change the range
    * that every other user sees.
    */
   public class MetaDataLineRangeDef {
      public byte mMin;
      public byte mMax;
      public byte mDefault;

      /**
       * Stores the three bytes as given, with no check that min <= default <= max; byte limits the
       * values to -128 to 127.
       */
      public MetaDataLineRangeDef(byte min, byte max, byte defaultValue) {
         this.mMin = min;
         this.mMax = max;
         this.mDefault = defaultValue;
      }
   }

   /**
    * Pairs a numeric identifier with a name; being a static member class, it serializes without
    * any enclosing object.
    */
   public class LeafNode implements Serializable {
      public String mName;
      public int mID;

      /**
       * The argument order is id then name, the reverse of RootNode; because one argument is an
       * int and the other a String, swapping them fails to compile instead of silently mixing
       * values.
       */
      public LeafNode(int id, String name) {
         this.mID = id;
         this.mName = name;
      }
   }

   /**
    * A named node holding an untyped list of children in mElement.
    */
   public class RootNode implements Serializable {
      public String mName;
      public int mID;
      /**
       * A raw Vector, so elements of any type can be added and must be cast when read; Vector
       * methods are synchronized on the Vector itself.
       */
      public Vector mElement;

      /**
       * Starts with an empty child list, so mElement is non-null from construction on.
       */
      public RootNode(String name, int id) {
         this.mName = name;
         this.mID = id;
         this.mElement = new Vector();
      }
   }

   /**
    * Five presence flags for one clip, set once in the constructor; there are no setters, so an
    * instance never changes after it is built.
    */
   public class ClipMetadata implements Serializable {
      private static final long serialVersionUID = 1L;
      private boolean afdPresence;
      private boolean dolbyMetadataPresence;
      private boolean timecodePresence;
      private boolean closedCapPresence;
      private boolean nameDropperPresence;

      /**
       * The argument order is AFD, Dolby metadata, timecode, closed captions, name dropper,
       * matching AFD_PRES_LABEL to ND_PRES_LABEL; since all five are booleans, swapping two still
       * compiles and silently mislabels the flags.
       */
      public ClipMetadata(boolean afd, boolean dolby, boolean timecode, boolean closedCap, boolean nameDropper) {
         this.afdPresence = afd;
         this.dolbyMetadataPresence = dolby;
         this.timecodePresence = timecode;
         this.closedCapPresence = closedCap;
         this.nameDropperPresence = nameDropper;
      }

      /**
       * Each getter returns the flag stored by the constructor unchanged.
       */
      public boolean isAfdPresence() {
         return this.afdPresence;
      }

      public boolean isDolbyMetadataPresence() {
         return this.dolbyMetadataPresence;
      }

      public boolean isTimecodePresence() {
         return this.timecodePresence;
      }

      public boolean isClosedCapPresence() {
         return this.closedCapPresence;
      }

      public boolean isNameDropperPresence() {
         return this.nameDropperPresence;
      }
   }
}
