/*
 * Holds only compile-time constants for one card model: string keys for its parameters, numeric
 * limits, byte and bit positions inside an 11-byte loudness message, flag values, and command
 * codes. The command codes appear twice, as ints and as two-byte arrays. Most parameter keys come
 * in pairs, a base key and the same key with "_INFO" appended, and indexed keys come from arrays
 * whose position equals the channel or program number. There is no state and no method, so call
 * order does not matter. Code that builds or parses messages must keep the byte, bit and code
 * values here in step with each other.
 */
package com.briberia.icontrol.densite.interfaces;

/**
 * A constant-only interface: every field is implicitly public, static and final, so a class that
 * implements it can use the names unqualified, and any other class can reach them through the
 * interface name.
 */
public interface XVP3901_0102Interface
{
   // ---------------------------------------------------------------------------------------------
   // Others.
   // ---------------------------------------------------------------------------------------------
   final static String JINI_ENTRY_DEFAULT_NAME      = "XVP-3901";
   final static String JINI_ENTRY_DEFAULT_COMMENT   = "HD up/down/cross converter";
   // ---------------------------------------------------------------------------------------------
   // Card channels numbers.
   // ---------------------------------------------------------------------------------------------
   final static int MAX_CHANNEL_NUM = 32;
   // ---------------------------------------------------------------------------------------------
   // Card programs numbers.
   // ---------------------------------------------------------------------------------------------
   final static int MAX_PROG_NUM = 8;

   // ---------------------------------------------------------------------------------------------
   // Labels for Loudness configuration.
   // ---------------------------------------------------------------------------------------------
   final static String CONFIG_LABEL                    = "aCfg-";

   /**
    * Evaluates to "aCfg-DialNormVal"; because the operands are constants, the concatenation
    * happens at compile time.
    */
   final static String DIALNORM_VAL_TO_USE_LABEL = CONFIG_LABEL + "DialNormVal";
   /**
    * The pattern for every *_INFO key in this interface: the base key with the INFO suffix "_INFO"
    * appended, here "aCfg-DialNormVal_INFO".
    */
   final static String DIALNORM_VAL_TO_USE_LABEL_INFO = DIALNORM_VAL_TO_USE_LABEL + "_INFO";
   final static String LOUDNESS_MEASURE_SRC_LABEL = CONFIG_LABEL + "LoudMsrSrc";
   final static String LOUDNESS_MEASURE_SRC_LABEL_INFO = LOUDNESS_MEASURE_SRC_LABEL + "_INFO";
   final static String FOLLOW_INPUT_LABEL = CONFIG_LABEL + "FollowIn";
   final static String FOLLOW_INPUT_LABEL_INFO = FOLLOW_INPUT_LABEL + "_INFO";
   /**
    * Evaluates to "aCfg-FollowInDup". It is the only key in the configuration group defined
    * without an _INFO partner.
    */
   final static String FOLLOW_INPUT_DUP_LABEL = CONFIG_LABEL + "FollowInDup";
   final static String PATH_SELECT_LABEL = CONFIG_LABEL + "PathSel";
   final static String PATH_SELECT_LABEL_INFO = PATH_SELECT_LABEL + "_INFO";
   final static String GENERATOR_SELECT_LABEL = CONFIG_LABEL + "GenSel";
   final static String GENERATOR_SELECT_LABEL_INFO = GENERATOR_SELECT_LABEL + "_INFO";
   // ---------------------------------------------------------------------------------------------
   // Labels for Loudness measure.
   // ---------------------------------------------------------------------------------------------
   final static String MEASURE_LABEL = "aMsr-";

   /**
    * The suffix keeps its own leading "a", so the full key is "aMsr-aActivateLoud", not
    * "aMsr-ActivateLoud".
    */
   final static String ACTIVATE_LOUDNESS_LABEL = MEASURE_LABEL + "aActivateLoud";
   final static String ACTIVATE_LOUDNESS_LABEL_INFO = ACTIVATE_LOUDNESS_LABEL + "_INFO";
   final static String MEASURE_STATE_LABEL = MEASURE_LABEL + "MsrState";
   final static String MEASURE_STATE_LABEL_INFO = MEASURE_STATE_LABEL + "_INFO";
   final static String RESET_CMD_LABEL = MEASURE_LABEL + "ResetCmd";
   final static String RESET_CMD_LABEL_INFO = RESET_CMD_LABEL + "_INFO";
   final static String LOUDNESS_MEASURE_TYPE_LABEL = MEASURE_LABEL + "LoudMsrType";
   final static String LOUDNESS_MEASURE_TYPE_LABEL_INFO = LOUDNESS_MEASURE_TYPE_LABEL + "_INFO";
   // ---------------------------------------------------------------------------------------------
   // Channel selection.
   // ---------------------------------------------------------------------------------------------
   // Labels and names.
   final static String CHANNEL_SEL_LABEL = "aChanSel-";

   /**
    * Index i holds "aChanSel-" + i, for example index 12 holds "aChanSel-12". A caller can
    * therefore look up a key by channel number directly, as long as the number is below
    * MAX_CHANNEL_NUM.
    */
   final static String[] CHANNEL_SEL_LABELS = {
      CHANNEL_SEL_LABEL + "0",  CHANNEL_SEL_LABEL + "1",  CHANNEL_SEL_LABEL + "2",  CHANNEL_SEL_LABEL + "3",
      CHANNEL_SEL_LABEL + "4",  CHANNEL_SEL_LABEL + "5",  CHANNEL_SEL_LABEL + "6",  CHANNEL_SEL_LABEL + "7",
      CHANNEL_SEL_LABEL + "8",  CHANNEL_SEL_LABEL + "9",  CHANNEL_SEL_LABEL + "10", CHANNEL_SEL_LABEL + "11",
      CHANNEL_SEL_LABEL + "12", CHANNEL_SEL_LABEL + "13", CHANNEL_SEL_LABEL + "14", CHANNEL_SEL_LABEL + "15",
      CHANNEL_SEL_LABEL + "16", CHANNEL_SEL_LABEL + "17", CHANNEL_SEL_LABEL + "18", CHANNEL_SEL_LABEL + "19",
      CHANNEL_SEL_LABEL + "20", CHANNEL_SEL_LABEL + "21", CHANNEL_SEL_LABEL + "22", CHANNEL_SEL_LABEL + "23",
      CHANNEL_SEL_LABEL + "24", CHANNEL_SEL_LABEL + "25", CHANNEL_SEL_LABEL + "26", CHANNEL_SEL_LABEL + "27",
      CHANNEL_SEL_LABEL + "28", CHANNEL_SEL_LABEL + "29", CHANNEL_SEL_LABEL + "30", CHANNEL_SEL_LABEL + "31",
   };

   // Descriptions.
   final static String[] CHANNEL_SEL_LABELS_INFO = {
      CHANNEL_SEL_LABEL + "0_INFO",  CHANNEL_SEL_LABEL + "1_INFO",  CHANNEL_SEL_LABEL + "2_INFO",  CHANNEL_SEL_LABEL + "3_INFO",
      CHANNEL_SEL_LABEL + "4_INFO",  CHANNEL_SEL_LABEL + "5_INFO",  CHANNEL_SEL_LABEL + "6_INFO",  CHANNEL_SEL_LABEL + "7_INFO",
      CHANNEL_SEL_LABEL + "8_INFO",  CHANNEL_SEL_LABEL + "9_INFO",  CHANNEL_SEL_LABEL + "10_INFO", CHANNEL_SEL_LABEL + "11_INFO",
      CHANNEL_SEL_LABEL + "12_INFO", CHANNEL_SEL_LABEL + "13_INFO", CHANNEL_SEL_LABEL + "14_INFO", CHANNEL_SEL_LABEL + "15_INFO",
      CHANNEL_SEL_LABEL + "16_INFO", CHANNEL_SEL_LABEL + "17_INFO", CHANNEL_SEL_LABEL + "18_INFO", CHANNEL_SEL_LABEL + "19_INFO",
      CHANNEL_SEL_LABEL + "20_INFO", CHANNEL_SEL_LABEL + "21_INFO", CHANNEL_SEL_LABEL + "22_INFO", CHANNEL_SEL_LABEL + "23_INFO",
      CHANNEL_SEL_LABEL + "24_INFO", CHANNEL_SEL_LABEL + "25_INFO", CHANNEL_SEL_LABEL + "26_INFO", CHANNEL_SEL_LABEL + "27_INFO",
      CHANNEL_SEL_LABEL + "28_INFO", CHANNEL_SEL_LABEL + "29_INFO", CHANNEL_SEL_LABEL + "30_INFO", CHANNEL_SEL_LABEL + "31_INFO",
   };

   // ---------------------------------------------------------------------------------------------
   // Program selection.
   // ---------------------------------------------------------------------------------------------
   final static String DIALNORM_IN_PROG_LABEL = "aDialNormInProg-";
   /**
    * Same scheme as the input prefix: DIALNORM_GEN_PROG_LABELS appends the program number 0 to 7
    * after the dash.
    */
   final static String DIALNORM_GEN_PROG_LABEL = "aDialNormGenProg-";
   
   // ---------------------------------------------------------------------------------------------
   // Limiters update.
   // ---------------------------------------------------------------------------------------------
   final static String MEASURE_UPPER_LIM_LABEL = "aMsrUpperLim";
   final static String MEASURE_UPPER_LIM_LABEL_INFO = MEASURE_UPPER_LIM_LABEL + "_INFO";
   final static String MEASURE_LOWER_LIM_LABEL = "aMsrLowerLim";
   final static String MEASURE_LOWER_LIM_LABEL_INFO = MEASURE_LOWER_LIM_LABEL + "_INFO";
   final static String RANGE_LABEL = "aRange";
   final static String RANGE_LABEL_INFO = RANGE_LABEL + "_INFO";
   final static String DURATION_LABEL = "aDuration";
   final static String DURATION_LABEL_INFO = DURATION_LABEL + "_INFO";
   // ---------------------------------------------------------------------------------------------
   // Loudness display.
   // ---------------------------------------------------------------------------------------------
   final static String LOUDNESS_MEASURE_LABEL  = "aLoudMsr";
   final static String LOUDNESS_MEASURE_LABEL_INFO  = LOUDNESS_MEASURE_LABEL + "_INFO";
   final static String LOUDNESS_LABEL = "aLoudness";
   final static String LOUDNESS_LABEL_INFO = LOUDNESS_LABEL + "_INFO";
   // ---------------------------------------------------------------------------------------------
   // Loudness alarms.
   // ---------------------------------------------------------------------------------------------
   final static String RANGE_ALARM_LABEL = "aRangeAla";
   final static String RANGE_ALARM_LABEL_INFO = RANGE_ALARM_LABEL + "_INFO";
   final static String MEASURE_UPPER_LIM_ALA_LABEL = "aMsrUpperLimAla";
   final static String MEASURE_UPPER_LIM_ALA_LABEL_INFO = MEASURE_UPPER_LIM_ALA_LABEL + "_INFO";
   final static String MEASURE_LOWER_LIM_ALA_LABEL = "aMsrLowerLimAla";
   final static String MEASURE_LOWER_LIM_ALA_LABEL_INFO = MEASURE_LOWER_LIM_ALA_LABEL + "_INFO";
   // ---------------------------------------------------------------------------------------------
   // Use Loudness value in metadata.
   // ---------------------------------------------------------------------------------------------
   final static String LOUDNESS_ACCEPT_LABEL = "aLoudnessAccept";
   final static String LOUDNESS_ACCEPT_LABEL_INFO = LOUDNESS_ACCEPT_LABEL + "_INFO";
   final static String DIALNORM_INPUT_LABEL = "aDialnormIn";
   final static String DIALNORM_INPUT_LABEL_INFO = DIALNORM_INPUT_LABEL + "_INFO";
   final static String DIALNORM_CUR_LABEL = "aDialnormCur";
   final static String DIALNORM_CUR_LABEL_INFO = DIALNORM_CUR_LABEL + "_INFO";
   /**
    * "aValAccepted" is the only key in this group defined without an _INFO partner.
    */
   final static String LOUDNESS_VALUE_ACCEPTED_LABEL  = "aValAccepted";
   // ---------------------------------------------------------------------------------------------
   // Recipe / Program specific information
   // ---------------------------------------------------------------------------------------------
   final static String DIALNORM_IN_PROG_RCP_LABEL = "aDialNormInProgRCP";
   final static String DIALNORM_IN_PROG_RCP_LABEL_INFO = DIALNORM_IN_PROG_RCP_LABEL + "_INFO";
   final static String DIALNORM_GEN_PROG_RCP_LABEL = "aDialNormGenProgRCP";
   final static String DIALNORM_GEN_PROG_RCP_LABEL_INFO = DIALNORM_GEN_PROG_RCP_LABEL + "_INFO";
   
   /**
    * The separator that ends CONFIG_LABEL, MEASURE_LABEL, CHANNEL_SEL_LABEL and the two DIALNORM
    * prog prefixes. For example, splitting "aChanSel-12" at it gives "aChanSel" and "12", and
    * splitting "aDialNormInProg-3" gives "aDialNormInProg" and "3". Changing it means changing
    * those prefixes too.
    */
   final static String PARAM_KEY_SPLIT_CHAR = "-";
   
   /**
    * The identifier starts with an underscore because a Java name cannot begin with a digit. The
    * key itself is "d3DOperatingMode", with no dash.
    */
   final static String _3D_OPERATING_MODE = "d3DOperatingMode";
   /**
    * The key is "dIs3DXBoard"; like the key above, it begins with "d" rather than the "a" used by
    * the loudness keys.
    */
   final static String IS_3DX_BOARD = "dIs3DXBoard";

   // ---------------------------------------------------------------------------------------------
   // Labels arrays for program selection.
   // ---------------------------------------------------------------------------------------------
   final static String[] DIALNORM_IN_PROG_LABELS = {
      DIALNORM_IN_PROG_LABEL + "0", DIALNORM_IN_PROG_LABEL + "1",
      DIALNORM_IN_PROG_LABEL + "2", DIALNORM_IN_PROG_LABEL + "3",
      DIALNORM_IN_PROG_LABEL + "4", DIALNORM_IN_PROG_LABEL + "5",
      DIALNORM_IN_PROG_LABEL + "6", DIALNORM_IN_PROG_LABEL + "7"
   };

   /**
    * Parallel to DIALNORM_IN_PROG_LABELS: index i holds the same key with "_INFO" appended, for
    * example "aDialNormInProg-2_INFO".
    */
   final static String[] DIALNORM_IN_PROG_LABELS_INFO = {
      DIALNORM_IN_PROG_LABEL + "0_INFO", DIALNORM_IN_PROG_LABEL + "1_INFO",
      DIALNORM_IN_PROG_LABEL + "2_INFO", DIALNORM_IN_PROG_LABEL + "3_INFO",
      DIALNORM_IN_PROG_LABEL + "4_INFO", DIALNORM_IN_PROG_LABEL + "5_INFO",
      DIALNORM_IN_PROG_LABEL + "6_INFO", DIALNORM_IN_PROG_LABEL + "7_INFO"
   };

   /**
    * Eight entries, "aDialNormGenProg-0" through "aDialNormGenProg-7", indexed by program number
    * in the same way as the input-program array.
    */
   final static String[] DIALNORM_GEN_PROG_LABELS = {
      DIALNORM_GEN_PROG_LABEL + "0", DIALNORM_GEN_PROG_LABEL + "1",
      DIALNORM_GEN_PROG_LABEL + "2", DIALNORM_GEN_PROG_LABEL + "3",
      DIALNORM_GEN_PROG_LABEL + "4", DIALNORM_GEN_PROG_LABEL + "5",
      DIALNORM_GEN_PROG_LABEL + "6", DIALNORM_GEN_PROG_LABEL + "7"
   };

   /**
    * Parallel to DIALNORM_GEN_PROG_LABELS: index i holds "aDialNormGenProg-" + i + "_INFO". Keep
    * both arrays the same length.
    */
   final static String[] DIALNORM_GEN_PROG_LABELS_INFO = {
      DIALNORM_GEN_PROG_LABEL + "0_INFO", DIALNORM_GEN_PROG_LABEL + "1_INFO",
      DIALNORM_GEN_PROG_LABEL + "2_INFO", DIALNORM_GEN_PROG_LABEL + "3_INFO",
      DIALNORM_GEN_PROG_LABEL + "4_INFO", DIALNORM_GEN_PROG_LABEL + "5_INFO",
      DIALNORM_GEN_PROG_LABEL + "6_INFO", DIALNORM_GEN_PROG_LABEL + "7_INFO"
   };

   // ---------------------------------------------------------------------------------------------
   // Label modifiers.
   // ---------------------------------------------------------------------------------------------
   final static String INFO = "_INFO";
   // ---------------------------------------------------------------------------------------------
   // Paths indexes.
   // ---------------------------------------------------------------------------------------------
   final static int PATH1 = 0;
   final static int PATH2 = 1;
   // ---------------------------------------------------------------------------------------------
   // Generator Paths indexes.
   // ---------------------------------------------------------------------------------------------
   final static int PATHGEN1 = 0;
   final static int PATHGEN2 = 1;
// ---------------------------------------------------------------------------------------------
   // Limiters characteristics.
   // ---------------------------------------------------------------------------------------------
   final static int MAX_PATH_NUM           = 2;
   // Measure limiters.
   final static int MAX_THRESH_UPPER_NUM   = 31;
   final static int MAX_THRESH_LOWER_NUM   = 45;
   // Range.
   final static int MAX_RANGE_NUM          = 20;
   // Duration.
   final static int MAX_DURATION_NUM       = 252;
   /**
    * Numeric bounds for duration. DURATION_CUTOFF (240) lies inside them, and 0, 240 and 300 are
    * all multiples of DURATION_INC (5).
    */
   final static int DURATION_MIN           = 0;
   final static int DURATION_MAX           = 300;
   
   // ---------------------------------------------------------------------------------------------
   // Bytes in limiters msg.
   // ---------------------------------------------------------------------------------------------
   final static int CONFIG_BYTE = 0;
   final static int MEASURE_BYTE = 1;
   /**
    * With one bit per channel, MAX_CHANNEL_NUM / BYTE = 32 / 8 = 4 bytes would hold the whole
    * channel set.
    */
   final static int CHANNEL_SEL_BYTE = 5;
   final static int PROG_SEL_BYTE = 6;
   final static int THRESH_UPPER_BYTE = 7;
   final static int THRESH_LOWER_BYTE = 8;
   final static int RANGE_BYTE = 9;
   /**
    * Offset 10 is the final byte, since 10 + 1 equals LOUDNESS_CONFIG_MSG_LEN.
    */
   final static int DURATION_BYTE = 10;
   
   // ---------------------------------------------------------------------------------------------
   // Alarm limiters bytes in limiters msg and bits in these bytes.
   // ---------------------------------------------------------------------------------------------
   final static int RANGE_BIT = 0;
   final static int THRESH_UPPER_BIT = 1;       
   final static int THRESH_LOWER_BIT = 2;
   
   /**
    * The values written into one of the bit positions above; for example, setting THRESH_LOWER_BIT
    * to ALARM_EN gives byte | (1 << 2), which sets mask 0x04.
    */
   final static int ALARM_EN = 1;
   final static int ALARM_DIS = 0;

   // ---------------------------------------------------------------------------------------------
   // Bits in config byte.
   // ---------------------------------------------------------------------------------------------
   final static int CONFIG_DIALNORM_SRC_BIT = 0;
   final static int CONFIG_LOUDNESS_SRC_BIT = 1;
   
   /**
    * Masks are 0x10, 0x20 and 0x40. For example, a config byte of 0x11 has bit 0 and bit 4 set, so
    * (0x11 >> CONFIG_FOLLOW_INPUT_BIT) & 1 equals FOLLOW_INPUT.
    */
   final static int CONFIG_FOLLOW_INPUT_BIT = 4;
   final static int CONFIG_PATH_SEL_BIT = 5;
   final static int CONFIG_GEN_SEL_BIT = 6;
   
   /**
    * Total message length, one more than the largest byte offset defined above (DURATION_BYTE =
    * 10).
    */
   final static int LOUDNESS_CONFIG_MSG_LEN = 11;

   // ---------------------------------------------------------------------------------------------
   // Bits in measure byte.
   // ---------------------------------------------------------------------------------------------
   final static int MEASURE_ACTIVATE_BIT = 0;
   final static int MEASURE_STATE_BIT = 1; 
   final static int MEASURE_RESET_BIT = 2;   
   /**
    * Bit 4 has mask 0x10. For example, a measure byte of 0x15 has the activate, reset and type
    * bits set and the state bit clear.
    */
   final static int MEASURE_TYPE_BIT = 4; 

   // ---------------------------------------------------------------------------------------------
   // Values for config and measure flags.
   // ---------------------------------------------------------------------------------------------
   final static int DIALNORM_IN_VAL = 1;
   final static int DIALNORM_MSR_VAL = 0;

   /**
    * Single-bit values for whether a program is selected. They use the same 1-on, 0-off convention
    * as the other flags here.
    */
   final static int PROG_SELECTED = 1;
   final static int PROG_DESELECTED = 0;

   /**
    * The value of the follow-input bit when it is on. No off value is named, so off is 0 under the
    * same convention.
    */
   final static int FOLLOW_INPUT = 1;

   // ---------------------------------------------------------------------------------------------
   // Channel selection.
   // ---------------------------------------------------------------------------------------------
   final static int BYTE                        = 8;
   /**
    * Single-bit values per channel: 1 includes the channel in the selection and 0 leaves it out.
    */
   final static int CHAN_NOT_INCLUDED   = 0;
   final static int CHAN_INCLUDED          = 1;

   // ---------------------------------------------------------------------------------------------
   // Loudness measure source.
   // ---------------------------------------------------------------------------------------------
   final static int MEASURED_VAL_SRC = 0;
   final static int METADATA_IN_SRC = 1;
   
   /**
    * RESET (1) and RUN (0) are the two values for MEASURE_RESET_BIT; LOUDNESS_ACTIVE and
    * OPTION_ENABLED also use 1 for on.
    */
   final static int RESET = 1;
   final static int RUN = 0;   
   final static int LOUDNESS_ACTIVE = 1;
   final static int OPTION_ENABLED = 1;
   /**
    * A duration value inside the 0 to 300 bounds; the step constant on the next line divides both
    * 240 and 300 evenly.
    */
   final static int DURATION_CUTOFF = 240;
   final static int DURATION_INC = 5;     // duration steps by 5
   // ---------------------------------------------------------------------------------------------
   // INTEGER values
   // ---------------------------------------------------------------------------------------------
   final static int AFD_STATUS_INT = 0x1123;
   final static int ALM_CONFIG_INT = 0x10A1;
   final static int ALM_VALUES_INT = 0x10A3;
   final static int ARC_PRESET_INT = 0x104A;
   final static int AUDIO_AES_ALL_INT = 0x1208;
   final static int AUDIO_AES_OUT_INT = 0x108C;
   final static int AUDIO_ALARM_CONF_INT = 0x1114;
   final static int AUDIO_ALARM_STATUS_INT = 0x111F;
   final static int AUDIO_DOWNMIX_INT = 0x1091;
   final static int AUDIO_EMBED_ALL_INT = 0x1205;
   final static int AUDIO_EMBED_OUT_INT = 0x1089;
   final static int AUDIO_IO_MUX_INT = 0x1086;
   final static int AUDIO_PROC_INT = 0x1094;
   final static int AUDIO_PROC_ALL_INT = 0x1202;
   final static int AUDIO_STATUS_INT = 0x1084;
   /**
    * CARD_MODEL_INT 0x1139 is one above GET_CARD_MODEL_INT (0x1138), while SET_CARD_MODEL_INT is
    * 0x1140. Do not assume a fixed +1 step.
    */
   final static int CARD_MODEL_INT = 0x1139;
   final static int CARD_OPTIONS_INT = 0x10B1;
   final static int CARD_STATUS_CONF_INT = 0x1129;
   final static int CARD_STATUS_CONF_ALL_INT = 0x112C;
   final static int CARD_SYSTEM_INT = 0x1081;
   final static int CAT552_CONFIG_INT = 0x1301;
   final static int CAT552_STATUS_INT = 0x1381;
   final static int CAT559D_CONFIG_INT = 0x1456;
   final static int CAT559D_STATUS_INT = 0x1459;
   final static int CAT559E_CONFIG_INT = 0x1451;
   final static int CAT559E_STATUS_INT = 0x1454;
   final static int CAT_DD_META_INT = 0x1487;
   final static int CAT_DE_COMM_META_INT = 0x1481;
   final static int CAT_DE_PROG_META_INT = 0x1484;
   final static int CLK_CHECK_INT = 0x1153;
   final static int CURRENT_PRESET_INT = 0x1130;
   final static int DOLBY_E_DELAY_INT = 0x1221;
   final static int DOLBY_MODULE_TEST_INT = 0x115D;
   final static int DOLBYMETA_CONFIG_INT = 0x12F1;
   final static int DOLBYMETA_CUR_PRESET_INT = 0x12E7;
   final static int DOLBYMETA_CUR_SEG1_INT = 0x12E9;
   final static int DOLBYMETA_CUR_SEG3_INT = 0x12EC;
   final static int DOLBYMETA_DMIX_STATUS_INT = 0x12FC;
   final static int DOLBYMETA_INPUT_SEG1_INT = 0x12F6;
   final static int DOLBYMETA_INPUT_SEG3_INT = 0x12F8;
   final static int DOLBYMETA_PRESET_INT = 0x12E1;
   final static int DOLBYMETA_STATUS_INT = 0x12F4;
   final static int DUP701_CONFIG_INT = 0x1611;
   final static int DUP701_STATUS_INT = 0x1601;
   final static int DYN_PROC_INT = 0x1501;
   final static int FB_DDR_CHECK_INT = 0x1157;
   final static int FIBER_STATUS_INT = 0x1218;
   final static int GPI_CONFIG_INT = 0x10A5;
   final static int GPI_STATUS_INT = 0x10A8;
   final static int HD_OUT_FORMAT_INT = 0x1039;
   final static int HEALTH_STATUS_INT = 0x1127;
   final static int INSTALLED_MODULE_INT = 0x1441;
   final static int INSTANT_METERS_VALUES_INT = 0x1544;
   final static int LOAD_DOLBYMETA_PRESET_INT = 0x12E3;
   final static int LOAD_USER_PRESET_INT = 0x1133;
   /**
    * The three loudness values share the high byte 0x17 with the loudness GET and SET byte arrays
    * further down.
    */
   final static int LOUDNESS_ALARMS_INT = 0x1707;
   final static int LOUDNESS_CONFIG_INT = 0x1701;
   final static int LOUDNESS_MEASURE_INT = 0x1705;
   final static int MACHINE_CTRL_TEST_INT = 0x1151; 
   final static int METADATA_STATUS_INT = 0x111D; 
   final static int PRESET_NAME_INT = 0x12FE;
   final static int PRESET_NAME_ALL_INT = 0x13F1;
   final static int SAVE_DOLBYMETA_INPUT_INT = 0x12E5;
   final static int SAVE_DOLBYMETA_PRESET_INT = 0x12E4;
   final static int SAVE_USER_PRESET_INT = 0x1134;
   final static int SPARE_PINS_CHECK_INT = 0x1159;
   final static int SYNC_CHECK_INT = 0x1155;
   final static int SYSTEM_ALARM_CONF_INT = 0x111A;
   final static int SYSTEM_ALARM_STATUS_INT = 0x1145;
   final static int SYSTEM_STATUS_INT = 0x1125;
   final static int TEST_FIBER_INT = 0x115B;
   final static int TEST_PATTERN_INT = 0x1101;
   final static int THUMBNAIL_CONFIG_INT = 0x1001;
   final static int TIMING_STATUS_INT = 0x112E;
   final static int USER_PRESET_INT = 0x1136;
   final static int VIDEO_ALARM_CONF_INT = 0x1111;
   final static int VIDEO_ALARM_STATUS_INT = 0x1121;
   final static int VIDEO_ARC_INT = 0x1047;
   final static int VIDEO_ASPECT_INT = 0x1041;
   final static int VIDEO_DEINTERLACE_INT = 0x105A;
   final static int VIDEO_GENLOCK_INT = 0x1057;
   final static int VIDEO_INOUT_INT = 0x1036;
   final static int VIDEO_METADATA_INT = 0x104D;
   final static int VIDEO_PROCAMP_INT = 0x1033;
   final static int VIDEO_STATUS_INT = 0x1031;
   final static int VIDEO_TIMING_INT = 0x1044;

   // ---------------------------------------------------------------------------------------------
   // INTEGER values of the GET's commands.
   // ---------------------------------------------------------------------------------------------
   final static int GET_AFD_STATUS_INT = ( 4386 );
   final static int GET_ALM_CONFIG_INT = ( 4256 );
   final static int GET_ARC_PRESET_INT = ( 4169 );
   final static int GET_AUDIO_AES_ALL_INT = ( 4614 );
   final static int GET_AUDIO_AES_OUT_INT = ( 4235 );
   final static int GET_AUDIO_ALARM_CONF_INT = ( 4371 );
   final static int GET_AUDIO_ALARM_STATUS_INT = ( 4382 );
   final static int GET_AUDIO_DOWNMIX_INT = ( 4240 );
   final static int GET_AUDIO_EMBED_ALL_INT = ( 4611 );
   final static int GET_AUDIO_EMBED_OUT_INT = ( 4232 );
   final static int GET_AUDIO_IO_MUX_INT = ( 4229 );
   final static int GET_AUDIO_PROC_INT = ( 4243 );
   final static int GET_AUDIO_PROC_ALL_INT = ( 4608 );
   final static int GET_AUDIO_STATUS_INT = ( 4227 );
   final static int GET_CARD_MODEL_INT = ( 4408 );
   final static int GET_CARD_OPTIONS_INT = ( 4272 );
   final static int GET_CARD_STATUS_CONF_INT = ( 4392 );
   final static int GET_CARD_STATUS_CONF_ALL_INT = ( 4395 );
   final static int GET_CARD_SYSTEM_INT = ( 4224 );
   final static int GET_CAT552_CONFIG_INT = ( 4864 );
   final static int GET_CAT552_STATUS_INT = ( 4992 );
   final static int GET_CAT559D_CONFIG_INT = ( 5205 );
   final static int GET_CAT559D_STATUS_INT = ( 5208 );
   final static int GET_CAT559E_CONFIG_INT = ( 5200 );
   final static int GET_CAT559E_STATUS_INT = ( 5203 );
   final static int GET_CAT_DD_META_INT = ( 5254 );
   final static int GET_CAT_DE_COMM_META_INT = ( 5248 );
   final static int GET_CAT_DE_PROG_META_INT = ( 5251 );
   final static int GET_CLK_CHECK_INT = ( 4434 );
   final static int GET_CURRENT_PRESET_INT = ( 4399 );
   final static int GET_DOLBY_E_DELAY_INT = ( 4640 ); 
   final static int GET_DOLBY_MODULE_TEST_INT = ( 4444 );
   final static int GET_DOLBYMETA_CONFIG_INT = ( 4848 );
   final static int GET_DOLBYMETA_CUR_PRESET_INT = ( 4838 );
   final static int GET_DOLBYMETA_CUR_SEG1_INT = ( 4840 );
   final static int GET_DOLBYMETA_CUR_SEG3_INT = ( 4843 );
   final static int GET_DOLBYMETA_DMIX_STATUS_INT = ( 4859 );
   final static int GET_DOLBYMETA_INPUT_SEG1_INT = ( 4853 );
   final static int GET_DOLBYMETA_INPUT_SEG3_INT = ( 4855 );
   final static int GET_DOLBYMETA_PRESET_INT = ( 4832 );
   final static int GET_DOLBYMETA_STATUS_INT = ( 4851 );
   final static int GET_DUP701_CONFIG_INT = ( 5648 );
   final static int GET_DUP701_STATUS_INT = ( 5632 );
   final static int GET_DYN_PROC_INT = ( 5376 );
   final static int GET_FB_DDR_CHECK_INT = ( 4438 );
   final static int GET_FIBER_STATUS_INT = ( 4631 );
   final static int GET_GPI_CONFIG_INT = ( 4260 );
   final static int GET_GPI_STATUS_INT = ( 4263 );
   final static int GET_HD_OUT_FORMAT_INT = ( 4152 );
   final static int GET_HEALTH_STATUS_INT = ( 4390 );
   final static int GET_INSTALLED_MODULE_INT = ( 5184 );
   /**
    * 5894, 5888 and 5892 are 0x1706, 0x1700 and 0x1704, the same pairs as
    * GET_LOUDNESS_ALARMS_BYTE, GET_LOUDNESS_CONFIG_BYTE and GET_LOUDNESS_MEASURE_BYTE.
    */
   final static int GET_LOUDNESS_ALARMS_INT = ( 5894 );
   final static int GET_LOUDNESS_CONFIG_INT = ( 5888 );
   final static int GET_LOUDNESS_MEASURE_INT = ( 5892 );
   final static int GET_MACHINE_CTRL_TEST_INT = ( 4432 );
   final static int GET_METADATA_STATUS_INT = ( 4380 );
   final static int GET_PRESET_NAME_INT = ( 4861 );
   final static int GET_PRESET_NAME_ALL_INT = ( 5104 );
   final static int GET_SPARE_PINS_CHECK_INT = ( 4440 );
   final static int GET_SYNC_CHECK_INT = ( 4436 );
   final static int GET_SYSTEM_ALARM_CONF_INT = ( 4377 );
   final static int GET_SYSTEM_ALARM_STATUS_INT = ( 4420 );
   final static int GET_SYSTEM_STATUS_INT = ( 4388 );
   final static int GET_TEST_FIBER_INT = ( 4442 );
   final static int GET_TEST_PATTERN_INT = ( 4352 );
   /**
    * The only GET int below 4096: 295 = 0x0127, matching GET_THUMBNAIL_BODY_SID_BYTE {0x01, 0x27}.
    */
   final static int GET_THUMBNAIL_BODY_SID_INT = ( 295 );
   final static int GET_THUMBNAIL_CONFIG_INT = ( 4096 );
   final static int GET_THUMBNAIL_HEADER_INT = ( 4099 );
   final static int GET_TIMING_STATUS_INT = ( 4397 );
   final static int GET_USER_PRESET_INT = ( 4405 );
   final static int GET_VIDEO_ALARM_CONF_INT = ( 4368 );
   final static int GET_VIDEO_ALARM_STATUS_INT = ( 4384 );
   final static int GET_VIDEO_ARC_INT = ( 4166 );
   final static int GET_VIDEO_ASPECT_INT = ( 4160 );
   final static int GET_VIDEO_DEINTERLACE_INT = ( 4185 );
   final static int GET_VIDEO_GENLOCK_INT = ( 4182 );
   final static int GET_VIDEO_INOUT_INT = ( 4149 );
   final static int GET_VIDEO_METADATA_INT = ( 4172 );
   final static int GET_VIDEO_PROCAMP_INT = ( 4146 );
   final static int GET_VIDEO_STATUS_INT = ( 4144 );
   final static int GET_VIDEO_TIMING_INT = ( 4163 );

   // ---------------------------------------------------------------------------------------------
   // INTEGER values of the SET's commands.
   // ---------------------------------------------------------------------------------------------
   final static int SET_ALM_CONFIG_INT = ( 4258 );
   final static int SET_ARC_PRESET_INT = ( 4171 );
   final static int SET_AUDIO_AES_OUT_INT = ( 4237 );
   final static int SET_AUDIO_ALARM_CONF_INT = ( 4373 );
   final static int SET_AUDIO_DOWNMIX_INT = ( 4242 );
   final static int SET_AUDIO_EMBED_OUT_INT = ( 4234 );
   final static int SET_AUDIO_IO_MUX_INT = ( 4231 );
   final static int SET_AUDIO_PROC_INT = ( 4245 );
   /**
    * 4416 = 0x1140, matching SET_CARD_MODEL_BYTE {0x11, 0x40}.
    */
   final static int SET_CARD_MODEL_INT = ( 4416 );
   final static int SET_CARD_STATUS_CONF_INT = ( 4394 );
   final static int SET_CARD_SYSTEM_INT = ( 4226 );
   final static int SET_CAT552_CONFIG_INT = ( 4866 );
   final static int SET_CAT559D_CONFIG_INT = ( 5207 );
   final static int SET_CAT559E_CONFIG_INT = ( 5202 );
   final static int SET_CROSSPOINT_INT = ( 4446 );
   final static int SET_DOLBY_E_DELAY_NOW_INT = ( 4646 );
   final static int SET_DOLBYMETA_CONFIG_INT = ( 4850 );
   final static int SET_DOLBYMETA_CUR_SEG1_INT = ( 4842 );
   final static int SET_DOLBYMETA_CUR_SEG3_INT = ( 4845 );
   final static int SET_DOLBYMETA_PRESET_INT = ( 4834 );
   final static int SET_DUP701_CONFIG_INT = ( 5650 );
   final static int SET_DYN_PROC_INT = ( 5378 );
   final static int SET_GPI_CONFIG_INT = ( 4262 );
   final static int SET_HD_OUT_FORMAT_INT = ( 4154 );
   /**
    * 5891 = 0x1703 and 5890 = 0x1702, matching SET_LOUDNESS_ACCEPT_BYTE and
    * SET_LOUDNESS_CONFIG_BYTE.
    */
   final static int SET_LOUDNESS_ACCEPT_INT = ( 5891 );
   final static int SET_LOUDNESS_CONFIG_INT = ( 5890 );
   final static int SET_PRESET_NAME_INT = ( 4863 );
   final static int SET_SYSTEM_ALARM_CONF_INT = ( 4379 );
   final static int SET_TEST_PATTERN_INT = ( 4354 );
   final static int SET_THUMBNAIL_CONFIG_INT = ( 4098 );
   final static int SET_USER_PRESET_INT = ( 4407 );
   final static int SET_VIDEO_ALARM_CONF_INT = ( 4370 );
   final static int SET_VIDEO_ARC_INT = ( 4168 );
   final static int SET_VIDEO_ASPECT_INT = ( 4162 );
   final static int SET_VIDEO_DEINTERLACE_INT = ( 4187 );
   final static int SET_VIDEO_GENLOCK_INT = ( 4184 );
   final static int SET_VIDEO_INOUT_INT = ( 4151 );
   final static int SET_VIDEO_METADATA_INT = ( 4174 );
   final static int SET_VIDEO_PROCAMP_INT = ( 4148 );
   /**
    * 4165 = 0x1045, matching SET_VIDEO_TIMING_BYTE {0x10, 0x45}; the GET partner is 4163 = 0x1043.
    */
   final static int SET_VIDEO_TIMING_INT = ( 4165 );


   // ---------------------------------------------------------------------------------------------
   // BYTE values of the GET's commands.
   // ---------------------------------------------------------------------------------------------

   final static byte[] GET_AFD_STATUS_BYTE = { 0x11, 0x22 };
   /**
    * The cast is required because Java bytes are signed and 0xA0 (160) is above 127; the stored
    * value is 160 - 256 = -96. Without & 0xFF it widens to 0xFFFFFFA0 rather than 0xA0.
    */
   final static byte[] GET_ALM_CONFIG_BYTE = { 0x10, (byte)0xA0 };
   final static byte[] GET_ARC_PRESET_BYTE = { 0x10, 0x49 };
   final static byte[] GET_AUDIO_AES_ALL_BYTE = { 0x12, 0x06 };
   final static byte[] GET_AUDIO_AES_OUT_BYTE = { 0x10, (byte)0x8B };
   final static byte[] GET_AUDIO_ALARM_CONF_BYTE = { 0x11, 0x13 };
   final static byte[] GET_AUDIO_ALARM_STATUS_BYTE = { 0x11, 0x1E };
   final static byte[] GET_AUDIO_DOWNMIX_BYTE = { 0x10, (byte)0x90 };
   final static byte[] GET_AUDIO_EMBED_ALL_BYTE = { 0x12, 0x03 };
   final static byte[] GET_AUDIO_EMBED_OUT_BYTE = { 0x10, (byte)0x88 };
   final static byte[] GET_AUDIO_IO_MUX_BYTE = { 0x10, (byte)0x85 };
   final static byte[] GET_AUDIO_PROC_BYTE = { 0x10, (byte)0x93 };
   final static byte[] GET_AUDIO_PROC_ALL_BYTE = { 0x12, 0x00 };
   final static byte[] GET_AUDIO_STATUS_BYTE = { 0x10, (byte)0x83 };
   final static byte[] GET_CARD_MODEL_BYTE = { 0x11, 0x38 };
   final static byte[] GET_CARD_OPTIONS_BYTE = { 0x10, (byte)0xB0 };
   final static byte[] GET_CARD_STATUS_CONF_BYTE = { 0x11, 0x28 };
   final static byte[] GET_CARD_STATUS_CONF_ALL_BYTE = { 0x11, 0x2B };
   final static byte[] GET_CARD_SYSTEM_BYTE = { 0x10, (byte)0x80 };
   final static byte[] GET_CAT552_CONFIG_BYTE = { 0x13, 0x00 };
   final static byte[] GET_CAT552_STATUS_BYTE = { 0x13, (byte)0x80 };
   final static byte[] GET_CAT559D_CONFIG_BYTE = { 0x14, 0x55 };
   final static byte[] GET_CAT559D_STATUS_BYTE = { 0x14, 0x58 };
   final static byte[] GET_CAT559E_CONFIG_BYTE = { 0x14, 0x50 };
   final static byte[] GET_CAT559E_STATUS_BYTE = { 0x14, 0x53 };
   final static byte[] GET_CAT_DD_META_BYTE = { 0x14, (byte)0x86 };
   final static byte[] GET_CAT_DE_COMM_META_BYTE = { 0x14, (byte)0x80 };
   final static byte[] GET_CAT_DE_PROG_META_BYTE = { 0x14, (byte)0x83 };
   final static byte[] GET_CLK_CHECK_BYTE = { 0x11, 0x52 };
   final static byte[] GET_CURRENT_PRESET_BYTE = { 0x11, 0x2F };
   final static byte[] GET_DOLBY_E_DELAY_BYTE = { 0x12, 0x20 };
   final static byte[] GET_DOLBY_MODULE_TEST_BYTE = { 0x11, 0x5C };
   final static byte[] GET_DOLBYMETA_CONFIG_BYTE = { 0x12, (byte)0xF0 };
   final static byte[] GET_DOLBYMETA_CUR_PRESET_BYTE = { 0x12, (byte)0xE6 };
   final static byte[] GET_DOLBYMETA_CUR_SEG1_BYTE = { 0x12, (byte)0xE8 };
   final static byte[] GET_DOLBYMETA_CUR_SEG3_BYTE = { 0x12, (byte)0xEB };
   final static byte[] GET_DOLBYMETA_DMIX_STATUS_BYTE = { 0x12, (byte)0xFB };
   final static byte[] GET_DOLBYMETA_INPUT_SEG1_BYTE = { 0x12, (byte)0xF5 };
   final static byte[] GET_DOLBYMETA_INPUT_SEG3_BYTE = { 0x12, (byte)0xF7 };
   final static byte[] GET_DOLBYMETA_PRESET_BYTE = { 0x12, (byte)0xE0 };
   final static byte[] GET_DOLBYMETA_STATUS_BYTE = { 0x12, (byte)0xF3 };
   final static byte[] GET_DUP701_CONFIG_BYTE = { 0x16, 0x10 };
   final static byte[] GET_DUP701_STATUS_BYTE = { 0x16, 0x00 };
   final static byte[] GET_DYN_PROC_BYTE = { 0x15, 0x00 };
   final static byte[] GET_FB_DDR_CHECK_BYTE = { 0x11, 0x56 };
   final static byte[] GET_FIBER_STATUS_BYTE = { 0x12, 0x17 };
   final static byte[] GET_GPI_CONFIG_BYTE = { 0x10, (byte)0xA4 };
   final static byte[] GET_GPI_STATUS_BYTE = { 0x10, (byte)0xA7 };
   final static byte[] GET_HD_OUT_FORMAT_BYTE = { 0x10, 0x38 };
   final static byte[] GET_HEALTH_STATUS_BYTE = { 0x11, 0x26 };
   final static byte[] GET_INSTALLED_MODULE_BYTE = { 0x14, 0x40 };
   /**
    * The loudness pairs {0x17, 0x06}, {0x17, 0x00} and {0x17, 0x04} correspond to the decimal
    * codes 5894, 5888 and 5892.
    */
   final static byte[] GET_LOUDNESS_ALARMS_BYTE = { 0x17, 0x06 };
   final static byte[] GET_LOUDNESS_CONFIG_BYTE = { 0x17, 0x00 };
   final static byte[] GET_LOUDNESS_MEASURE_BYTE = { 0x17, 0x04 };
   final static byte[] GET_MACHINE_CTRL_TEST_BYTE = { 0x11, 0x50 };
   final static byte[] GET_METADATA_STATUS_BYTE = { 0x11, 0x1C };
   final static byte[] GET_PRESET_NAME_BYTE = { 0x12, (byte)0xFD };
   final static byte[] GET_PRESET_NAME_ALL_BYTE = { 0x13, (byte)0xF0 };
   final static byte[] GET_SPARE_PINS_CHECK_BYTE = { 0x11, 0x58 };
   final static byte[] GET_SYNC_CHECK_BYTE = { 0x11, 0x54 };
   final static byte[] GET_SYSTEM_ALARM_CONF_BYTE = { 0x11, 0x19 };
   final static byte[] GET_SYSTEM_ALARM_STATUS_BYTE = { 0x11, 0x44 };
   final static byte[] GET_SYSTEM_STATUS_BYTE = { 0x11, 0x24 };
   final static byte[] GET_TEST_FIBER_BYTE = { 0x11, 0x5A };    
   final static byte[] GET_TEST_PATTERN_BYTE = { 0x11, 0x00 };
   /**
    * The only GET array whose first byte is below 0x10; it corresponds to the int 295.
    */
   final static byte[] GET_THUMBNAIL_BODY_SID_BYTE = { 0x01, 0x27 };
   final static byte[] GET_THUMBNAIL_CONFIG_BYTE = { 0x10, 0x00 };
   final static byte[] GET_THUMBNAIL_HEADER_BYTE = { 0x10, 0x03 };
   final static byte[] GET_TIMING_STATUS_BYTE = { 0x11, 0x2D };
   final static byte[] GET_USER_PRESET_BYTE = { 0x11, 0x35 };
   final static byte[] GET_VIDEO_ALARM_CONF_BYTE = { 0x11, 0x10 };
   final static byte[] GET_VIDEO_ALARM_STATUS_BYTE = { 0x11, 0x20 };
   final static byte[] GET_VIDEO_ARC_BYTE = { 0x10, 0x46 };
   final static byte[] GET_VIDEO_ASPECT_BYTE = { 0x10, 0x40 };
   final static byte[] GET_VIDEO_DEINTERLACE_BYTE = { 0x10, 0x59 };
   final static byte[] GET_VIDEO_GENLOCK_BYTE = { 0x10, 0x56 };
   final static byte[] GET_VIDEO_INOUT_BYTE = { 0x10, 0x35 };
   final static byte[] GET_VIDEO_METADATA_BYTE = { 0x10, 0x4C };
   final static byte[] GET_VIDEO_PROCAMP_BYTE = { 0x10, 0x32 };
   final static byte[] GET_VIDEO_STATUS_BYTE = { 0x10, 0x30 };
   final static byte[] GET_VIDEO_TIMING_BYTE = { 0x10, 0x43 };

   // ---------------------------------------------------------------------------------------------
   // BYTE values of the SET's commands.
   // ---------------------------------------------------------------------------------------------

   final static byte[] SET_ALM_CONFIG_BYTE = { 0x10, (byte)0xA2 };
   final static byte[] SET_ARC_PRESET_BYTE = { 0x10, 0x4B };
   final static byte[] SET_AUDIO_AES_OUT_BYTE = { 0x10, (byte)0x8D };
   final static byte[] SET_AUDIO_ALARM_CONF_BYTE = { 0x11, 0x15 };
   final static byte[] SET_AUDIO_DOWNMIX_BYTE = { 0x10, (byte)0x92 };
   final static byte[] SET_AUDIO_EMBED_OUT_BYTE = { 0x10, (byte)0x8A };
   final static byte[] SET_AUDIO_IO_MUX_BYTE = { 0x10, (byte)0x87 };
   final static byte[] SET_AUDIO_PROC_BYTE = { 0x10, (byte)0x95 };
   final static byte[] SET_CARD_MODEL_BYTE = { 0x11, 0x40 };
   final static byte[] SET_CARD_STATUS_CONF_BYTE = { 0x11, 0x2A };
   final static byte[] SET_CARD_SYSTEM_BYTE = { 0x10, (byte)0x82 };
   final static byte[] SET_CAT552_CONFIG_BYTE = { 0x13, 0x02 };
   final static byte[] SET_CAT559D_CONFIG_BYTE = { 0x14, 0x57 };
   final static byte[] SET_CAT559E_CONFIG_BYTE = { 0x14, 0x52 };
   final static byte[] SET_CROSSPOINT_BYTE = { 0x11, 0x5E };
   final static byte[] SET_DOLBY_E_DELAY_NOW_BYTE = { 0x12, 0x26 };
   final static byte[] SET_DOLBYMETA_CONFIG_BYTE = { 0x12, (byte)0xF2 };
   final static byte[] SET_DOLBYMETA_CUR_SEG1_BYTE = { 0x12, (byte)0xEA };
   final static byte[] SET_DOLBYMETA_CUR_SEG3_BYTE = { 0x12, (byte)0xED };
   final static byte[] SET_DOLBYMETA_PRESET_BYTE = { 0x12, (byte)0xE2 };
   final static byte[] SET_DUP701_CONFIG_BYTE = { 0x16, 0x12 };
   final static byte[] SET_DYN_PROC_BYTE = { 0x15, 0x02 };
   final static byte[] SET_GPI_CONFIG_BYTE = { 0x10, (byte)0xA6 };
   final static byte[] SET_HD_OUT_FORMAT_BYTE = { 0x10, 0x3A };
   /**
    * {0x17, 0x03} and {0x17, 0x02} correspond to 5891 and 5890; the loudness SET codes share the
    * high byte 0x17 with the loudness GET codes.
    */
   final static byte[] SET_LOUDNESS_ACCEPT_BYTE = { 0x17, 0x03 };
   final static byte[] SET_LOUDNESS_CONFIG_BYTE = { 0x17, 0x02 };
   final static byte[] SET_PRESET_NAME_BYTE = { 0x12, (byte)0xFF };
   final static byte[] SET_SYSTEM_ALARM_CONF_BYTE = { 0x11, 0x1B };
   final static byte[] SET_TEST_PATTERN_BYTE = { 0x11, 0x02 };
   final static byte[] SET_THUMBNAIL_CONFIG_BYTE = { 0x10, 0x02 };
   final static byte[] SET_USER_PRESET_BYTE = { 0x11, 0x37 };
   final static byte[] SET_VIDEO_ALARM_CONF_BYTE = { 0x11, 0x12 };
   final static byte[] SET_VIDEO_ARC_BYTE = { 0x10, 0x48 };
   final static byte[] SET_VIDEO_ASPECT_BYTE = { 0x10, 0x42 };
   final static byte[] SET_VIDEO_DEINTERLACE_BYTE = { 0x10, 0x5B };
   final static byte[] SET_VIDEO_GENLOCK_BYTE = { 0x10, 0x58 };
   final static byte[] SET_VIDEO_INOUT_BYTE = { 0x10, 0x37 };
   final static byte[] SET_VIDEO_METADATA_BYTE = { 0x10, 0x4E };
   final static byte[] SET_VIDEO_PROCAMP_BYTE = { 0x10, 0x34 };
   /**
    * {0x10, 0x45} is the last SET entry and corresponds to SET_VIDEO_TIMING_INT 4165.
    */
   final static byte[] SET_VIDEO_TIMING_BYTE = { 0x10, 0x45 };
}
