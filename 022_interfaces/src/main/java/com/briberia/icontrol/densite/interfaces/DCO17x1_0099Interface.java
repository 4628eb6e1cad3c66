/*
 * Declares the keys, slot indexes, numeric codes and display labels shared by the classes that
 * implement this interface; it holds only constants and no behaviour. The monitored parameters
 * take 77 slots, numbered 0 to 76 by the IDX_ bytes. The eleven key arrays from PARAMS_E to
 * PARAMS_V_INFO each hold one key per slot in that order, so one index picks matching keys from
 * all of them. Many keys X have a companion X_INFO made by adding the _INFO suffix, either by
 * concatenation or written out in full. Single String constants built only from literals are
 * compile-time constants inlined into callers; arrays, and entries read from LEX or MTProfileData,
 * are filled when the interface is initialized, in declaration order, and final fixes only the
 * array reference, not its elements.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTProfileData;

/**
 * Every field in an interface is implicitly public, static and final, so the modifiers written
 * below change nothing. An implementing class sees these fields, and those inherited from
 * LatchProcessingKeys, by simple name. A field declared here with the same name as one in
 * LatchProcessingKeys hides the inherited one for code that reads it through this type.
 */
public interface DCO17x1_0099Interface extends LatchProcessingKeys
{

    /**
     * Suffix added to a base key to form its companion key; for example SSO_ENABLED + _INFO gives
     * "aSSOEnabled_INFO". Several companions below add the literal "_INFO" or spell the whole key
     * out instead, which gives the same strings, so changing this value alone would not rename
     * them. Every companion begins with its base key, so a startsWith match on a base key also
     * accepts its companion; use equals to tell them apart.
     */
    public final static String _INFO = "_INFO";

    /**
     * Two int codes, 0 and 1, kept as plain ints rather than an enum. Any other int can be passed
     * where one of them is expected, and nothing in this interface rejects it.
     */
    public final static int      TAKE_NORMAL = 0;
    public final static int      TAKE_ARMED = 1;
    /**
     * An int bound of 10 declared beside the two codes above; this interface does not attach it to
     * TAKE_COUNTER or to any other key.
     */
    public final static int      MAX_TAKE_COUNTER    = 10;

    /**
     * Four labels indexed 0 to 3; for example LED_COLORS[2] is "Red" and LED_COLORS[3] is
     * "Flashing red". An index outside 0..3 throws ArrayIndexOutOfBoundsException. The STATUS_
     * codes also run 0 to 3, but this interface does not pair the two.
     */
    public static final String[] LED_COLORS = { "Green", "Yellow", "Red", "Flashing red" };

    /**
     * Per-input prefixes ending in a colon, index 0 for input 1 and index 1 for input 2;
     * INPUT_PREFIX[1] + "x" gives "input2:x". The companion array on the next line uses an
     * underscore, so a string built with one form never equals one built with the other.
     */
    public final static String[] INPUT_PREFIX        = { "input1:", "input2:" };
    /**
     * The same two inputs with an underscore separator: INPUT_PREFIX2[0] + "x" is "input1_x". Both
     * arrays have two entries, so an input number n from 1 to 2 maps to index n - 1, and n = 3
     * would be out of range.
     */
    public final static String[] INPUT_PREFIX2       = { "input1_", "input2_" };

    /**
     * Eight labels that repeat "1" to "4", so entry i equals String.valueOf(i % 4 + 1); index 5
     * gives "2" and index 3 gives "4". Each label therefore appears at two indexes, and a label
     * alone cannot tell which half of the array it came from.
     */
    public final static String[] ALM_NAME = { "1", "2", "3", "4", "1", "2", "3", "4" };

    /**
     * Thirteen status texts indexed 0 to 12. Index 5 is read from LEX.GenericKeys[46] when this
     * interface is initialized; the reference is copied then, so a later change to that LEX entry
     * does not reach this array. Matching against these texts compares exact characters, including
     * the "&" and the commas inside the two 'Format must be' messages.
     */
    public final static String[] VALID_OTHER_INPUT_STATUS = { "ASI", "No Carrier",
            "Video Error", "Reference Mismatch", "Timing Error", LEX.GenericKeys[46],
            "Format must be ASI, check operation mode",
            "Format must be SD/HD, check operation mode", "ASI Error",
            "Format Mismatch", "Video Alarm Errors", "Audio Alarm Errors",
            "Video & Audio Alarm Errors" };

    /**
     * STATUS_OK through STATUS_UNKNOWN run 0, 1, 2, 3 with no gaps, so a value v is one of them
     * exactly when 0 <= v <= 3, and each can index a four-element array directly.
     */
    public final static int     STATUS_OK             = 0;
    public final static int     STATUS_ERROR          = 1;
    public final static int     STATUS_DISABLED       = 2;
    public final static int     STATUS_UNKNOWN        = 3;

    /**
     * Five alarm labels. As literal String constants they are inlined into every class that reads
     * them at compile time, so changing one text also requires recompiling those classes.
     */
    public final static String ALRM_NAME_Silence     = "Silence";
    public final static String ALRM_NAME_Freeze      = "Freeze";
    public final static String ALRM_NAME_Black       = "Black";
    /**
     * Holds "Signal", which shares no text with the field name. Any code that compares alarm names
     * has to compare against this value, not against a word taken from the field name.
     */
    public final static String ALRM_NAME_VLoss       = "Signal";
    public final static String ALRM_NAME_CRC         = "CRC Error";

    /**
     * Four group labels indexed 0 to 3 in the order input 1, input 2, program, preview; for
     * example TH_GRP[2] is "Program" and TH_GRP[4] would throw ArrayIndexOutOfBoundsException.
     */
    public final static String[] TH_GRP = { "Input 1", "Input 2", "Program",
            "Preview" };

 // -------------------INPUT1 and INPUT2-----------------

    public final static String   PARAMS_NAME_VIDEO_IN = "Video Input Status";

    /**
     * Rows follow the IDX_ order from IDX_CARRIER1 (0) to IDX_META_DIALNORM4 (71), and the two
     * columns are input 1 and input 2. For example, PARAMS_NAME_2[IDX_SILENCE3][1] is row 38, column
     * 1, which is "Input2 Silence CH3". There are only 72 rows, so IDX_CARD_SYSTEM through
     * IDX_TEST (72 to 76) fall outside this table and take their labels from PARAMS_NAME2.
     */
    public final static String[][] PARAMS_NAME_2 = { { "Input1 AES1 Carrier", "Input2 AES1 Carrier" },
                                                   { "Input1 AES2 Carrier", "Input2 AES2 Carrier" },
                                                   { "Input1 AES3 Carrier", "Input2 AES3 Carrier" },
                                                   { "Input1 AES4 Carrier", "Input2 AES4 Carrier" },

                                                   { "Input1 Audio Type CH1", "Input2 Audio Type CH1" },
                                                   { "Input1 Audio Type CH2", "Input2 Audio Type CH2" },
                                                   { "Input1 Audio Type CH3", "Input2 Audio Type CH3" },
                                                   { "Input1 Audio Type CH4", "Input2 Audio Type CH4" },
                                                   { "Input1 Audio Type CH5", "Input2 Audio Type CH5" },
                                                   { "Input1 Audio Type CH6", "Input2 Audio Type CH6" },
                                                   { "Input1 Audio Type CH7", "Input2 Audio Type CH7" },
                                                   { "Input1 Audio Type CH8", "Input2 Audio Type CH8" },

                                                   { "Input1 Overload CH1", "Input2 Overload CH1" },
                                                   { "Input1 Overload CH2", "Input2 Overload CH2" },
                                                   { "Input1 Overload CH3", "Input2 Overload CH3" },
                                                   { "Input1 Overload CH4", "Input2 Overload CH4" },
                                                   { "Input1 Overload CH5", "Input2 Overload CH5" },
                                                   { "Input1 Overload CH6", "Input2 Overload CH6" },
                                                   { "Input1 Overload CH7", "Input2 Overload CH7" },
                                                   { "Input1 Overload CH8", "Input2 Overload CH8" },

                                                   { "Input1 Max Level CH1", "Input2 Max Level CH1" },
                                                   { "Input1 Max Level CH2", "Input2 Max Level CH2" },
                                                   { "Input1 Max Level CH3", "Input2 Max Level CH3" },
                                                   { "Input1 Max Level CH4", "Input2 Max Level CH4" },
                                                   { "Input1 Max Level CH5", "Input2 Max Level CH5" },
                                                   { "Input1 Max Level CH6", "Input2 Max Level CH6" },
                                                   { "Input1 Max Level CH7", "Input2 Max Level CH7" },
                                                   { "Input1 Max Level CH8", "Input2 Max Level CH8" },

                                                   { "Input1 Min Level CH1", "Input2 Min Level CH1" },
                                                   { "Input1 Min Level CH2", "Input2 Min Level CH2" },
                                                   { "Input1 Min Level CH3", "Input2 Min Level CH3" },
                                                   { "Input1 Min Level CH4", "Input2 Min Level CH4" },
                                                   { "Input1 Min Level CH5", "Input2 Min Level CH5" },
                                                   { "Input1 Min Level CH6", "Input2 Min Level CH6" },
                                                   { "Input1 Min Level CH7", "Input2 Min Level CH7" },
                                                   { "Input1 Min Level CH8", "Input2 Min Level CH8" },

                                                   { "Input1 Silence CH1", "Input2 Silence CH1" },
                                                   { "Input1 Silence CH2", "Input2 Silence CH2" },
                                                   { "Input1 Silence CH3", "Input2 Silence CH3" },
                                                   { "Input1 Silence CH4", "Input2 Silence CH4" },
                                                   { "Input1 Silence CH5", "Input2 Silence CH5" },
                                                   { "Input1 Silence CH6", "Input2 Silence CH6" },
                                                   { "Input1 Silence CH7", "Input2 Silence CH7" },
                                                   { "Input1 Silence CH8", "Input2 Silence CH8" },

                                                   { "Input1 Low Dynamics CH1", "Input2 Low Dynamics CH1" },
                                                   { "Input1 Low Dynamics CH2", "Input2 Low Dynamics CH2" },
                                                   { "Input1 Low Dynamics CH3", "Input2 Low Dynamics CH3" },
                                                   { "Input1 Low Dynamics CH4", "Input2 Low Dynamics CH4" },
                                                   { "Input1 Low Dynamics CH5", "Input2 Low Dynamics CH5" },
                                                   { "Input1 Low Dynamics CH6", "Input2 Low Dynamics CH6" },
                                                   { "Input1 Low Dynamics CH7", "Input2 Low Dynamics CH7" },
                                                   { "Input1 Low Dynamics CH8", "Input2 Low Dynamics CH8" },

                                                   { "Input1 AES1 Imbalance", "Input2 AES1 Imbalance" },
                                                   { "Input1 AES2 Imbalance", "Input2 AES2 Imbalance" },
                                                   { "Input1 AES3 Imbalance", "Input2 AES3 Imbalance" },
                                                   { "Input1 AES4 Imbalance", "Input2 AES4 Imbalance" },

                                                   { "Input1 AES1 Phase", "Input2 AES1 Phase" },
                                                   { "Input1 AES2 Phase", "Input2 AES2 Phase" },
                                                   { "Input1 AES3 Phase", "Input2 AES3 Phase" },
                                                   { "Input1 AES4 Phase", "Input2 AES4 Phase" },


                                                   { "Input1 AES1 Stereo Width", "Input2 AES1 Stereo Width" },
                                                   { "Input1 AES2 Stereo Width", "Input2 AES2 Stereo Width" },
                                                   { "Input1 AES3 Stereo Width", "Input2 AES3 Stereo Width" },
                                                   { "Input1 AES4 Stereo Width", "Input2 AES4 Stereo Width" },

                                                   { "Input1 AES1 Program Config", "Input2 AES1 Program Config" },
                                                   { "Input1 AES2 Program Config", "Input2 AES2 Program Config" },
                                                   { "Input1 AES3 Program Config", "Input2 AES3 Program Config" },
                                                   { "Input1 AES4 Program Config", "Input2 AES4 Program Config" },

                                                   { "Input1 AES1 Dialnorm", "Input2 AES1 Dialnorm" },
                                                   { "Input1 AES2 Dialnorm", "Input2 AES2 Dialnorm" },
                                                   { "Input1 AES3 Dialnorm", "Input2 AES3 Dialnorm" },
                                                   { "Input1 AES4 Dialnorm", "Input2 AES4 Dialnorm" }

                                                 };
    /**
     * Five labels, at indexes 0 to 4, in the order Backup Input, Bypass Mode, GPI Power Box, Card
     * System, Test. That order is not the order of IDX_CARD_SYSTEM (72), IDX_BACKUP (73),
     * IDX_BYPASS (74), IDX_GPI (75) and IDX_TEST (76). Subtracting 72 from an IDX_ value therefore
     * does not find its label here: IDX_CARD_SYSTEM - 72 = 0 selects "Backup Input". The name
     * differs from the two-column PARAMS_NAME_2 only by an underscore.
     */
    public final static String[] PARAMS_NAME2    = { "Backup Input",
                                                    "Bypass Mode",
                                                    "GPI Power Box",
                                                    "Card System",
                                                    "Test"
                                                  };


    // -----GLOBAL---------
    public static final String   SSO_ENABLED         = "aSSOEnabled";
    /**
     * Both operands are constant variables, so the compiler folds this to "aSSOEnabled_INFO" and
     * inlines it into callers; the same holds for every single-key companion built this way below.
     */
    public static final String   SSO_ENABLED_INFO    = SSO_ENABLED + _INFO;

    /**
     * The switch configuration key and its companion "aSwitchConfig_INFO"; because the companion
     * is derived by concatenation, editing the base text renames both together.
     */
    public static final String   SWITCH_CONFIG       = "aSwitchConfig";
    public static final String   SWITCH_CONFIG_INFO  = SWITCH_CONFIG + _INFO;

    /**
     * The text is "aSwitchMode", and the AUD_ in the field name does not appear in it. Keys are
     * matched by their text, so renaming the field changes nothing on the wire, but changing the
     * text changes the key.
     */
    public static final String   AUD_SWITCH_MODE      = "aSwitchMode";
    public static final String   AUD_SWITCH_MODE_INFO = AUD_SWITCH_MODE + _INFO;

    /**
     * No _INFO companion is declared for this key. Its text "vManualSwitch" is a prefix of
     * VID_MANUAL_SWITCH_RCP's "vManualSwitchRCP", so a startsWith test on this key also accepts
     * that one, while equals keeps them apart.
     */
    public static final String   VID_MANUAL_SWITCH   = "vManualSwitch";
    /**
     * The companion on the next line folds to "aAudPath_INFO". The texts AUD_PATH_1 and AUD_PATH_2
     * near the end are labels, not keys, and no declaration here links them to this key.
     */
    public static final String   AUD_PATH            = "aAudPath";
    public static final String   AUD_PATH_INFO       = AUD_PATH + _INFO;

    /**
     * Starts with "d", whereas VID_BKP_BYPASS_STATUS is "vBckBypassStatus". They are different
     * keys, and neither text is a prefix of the other; the companion here folds to
     * "dBypassStatus_INFO".
     */
    public static final String   BYPASS_STATUS       = "dBypassStatus";
    public static final String   BYPASS_STATUS_INFO  = BYPASS_STATUS + _INFO;

    // ----Index of the Individual parameters in vectors----
    public static final byte IDX_CARRIER1           = 0;
    /**
     * Each IDX_ value is one more than the one before, so the 77 values 0..76 are exactly the
     * valid indexes of the eleven PARAMS_ key arrays. The type is byte, which holds up to 127; in
     * an expression such as PARAMS_E[IDX_CARRIER2] the byte is widened to int, so the type matters
     * only once the count passes 127.
     */
    public static final byte IDX_CARRIER2           = 1;
    public static final byte IDX_CARRIER3           = 2;
    public static final byte IDX_CARRIER4           = 3;
    /**
     * Eight per-channel slots, 4 to 11, follow the four carrier slots; PARAMS_NAME_2 labels these
     * rows 'Audio Type CH1' to 'CH8'. Channel n (1..8) sits at IDX_DATA_TYPE1 + n - 1, so channel
     * 6 is 4 + 5 = 9 = IDX_DATA_TYPE6.
     */
    public static final byte IDX_DATA_TYPE1         = 4;
    public static final byte IDX_DATA_TYPE2         = 5;
    public static final byte IDX_DATA_TYPE3         = 6;
    public static final byte IDX_DATA_TYPE4         = 7;
    public static final byte IDX_DATA_TYPE5         = 8;
    public static final byte IDX_DATA_TYPE6         = 9;
    public static final byte IDX_DATA_TYPE7         = 10;
    public static final byte IDX_DATA_TYPE8         = 11;
    /**
     * Overload slots 12 to 19. IDX_OVERLOAD1 = 4 carriers + 8 data types = 12, and
     * PARAMS_E[IDX_OVERLOAD3] is "OVERLOAD3_E" at index 14.
     */
    public static final byte IDX_OVERLOAD1          = 12;
    public static final byte IDX_OVERLOAD2          = 13;
    public static final byte IDX_OVERLOAD3          = 14;
    public static final byte IDX_OVERLOAD4          = 15;
    public static final byte IDX_OVERLOAD5          = 16;
    public static final byte IDX_OVERLOAD6          = 17;
    public static final byte IDX_OVERLOAD7          = 18;
    public static final byte IDX_OVERLOAD8          = 19;
    /**
     * Maximum-level slots 20 to 27, labelled 'Max Level CH1' to 'CH8'; for example
     * PARAMS_LED[IDX_MAX_LVL8] = PARAMS_LED[27] = "MAX_LVL8_led".
     */
    public static final byte IDX_MAX_LVL1           = 20;
    public static final byte IDX_MAX_LVL2           = 21;
    public static final byte IDX_MAX_LVL3           = 22;
    public static final byte IDX_MAX_LVL4           = 23;
    public static final byte IDX_MAX_LVL5           = 24;
    public static final byte IDX_MAX_LVL6           = 25;
    public static final byte IDX_MAX_LVL7           = 26;
    public static final byte IDX_MAX_LVL8           = 27;
    /**
     * Minimum-level slots 28 to 35. Each PARAMS_LEVEL key is the slot stem followed by _LVL, so
     * these keys carry LVL twice, as in "MIN_LVL1_LVL" at index 28.
     */
    public static final byte IDX_MIN_LVL1           = 28;
    public static final byte IDX_MIN_LVL2           = 29;
    public static final byte IDX_MIN_LVL3           = 30;
    public static final byte IDX_MIN_LVL4           = 31;
    public static final byte IDX_MIN_LVL5           = 32;
    public static final byte IDX_MIN_LVL6           = 33;
    public static final byte IDX_MIN_LVL7           = 34;
    public static final byte IDX_MIN_LVL8           = 35;
    /**
     * Silence slots 36 to 43. For example IDX_SILENCE3 = 38 picks "SILENCE3_ST" from PARAMS_ST and
     * the pair "Input1 Silence CH3" / "Input2 Silence CH3" from PARAMS_NAME_2.
     */
    public static final byte IDX_SILENCE1           = 36;
    public static final byte IDX_SILENCE2           = 37;
    public static final byte IDX_SILENCE3           = 38;
    public static final byte IDX_SILENCE4           = 39;
    public static final byte IDX_SILENCE5           = 40;
    public static final byte IDX_SILENCE6           = 41;
    public static final byte IDX_SILENCE7           = 42;
    public static final byte IDX_SILENCE8           = 43;
    /**
     * Slots 44 to 51 use the key stem MIN_DYNAMICS, while PARAMS_NAME_2 labels the same rows 'Low
     * Dynamics', so a text search for one name will not find the other.
     */
    public static final byte IDX_MIN_DYNAMICS1      = 44;
    public static final byte IDX_MIN_DYNAMICS2      = 45;
    public static final byte IDX_MIN_DYNAMICS3      = 46;
    public static final byte IDX_MIN_DYNAMICS4      = 47;
    public static final byte IDX_MIN_DYNAMICS5      = 48;
    public static final byte IDX_MIN_DYNAMICS6      = 49;
    public static final byte IDX_MIN_DYNAMICS7      = 50;
    public static final byte IDX_MIN_DYNAMICS8      = 51;
    /**
     * From here on, slots come four per group instead of eight: imbalance 52 to 55, then phase,
     * stereo width, program config and dialnorm. PARAMS_NAME_2 labels these groups by AES1 to
     * AES4. Pair p (1..4) in a group starting at s is at s + p - 1; for imbalance pair 3 that is
     * 52 + 2 = 54.
     */
    public static final byte IDX_IMBALANCE1         = 52;
    public static final byte IDX_IMBALANCE2         = 53;
    public static final byte IDX_IMBALANCE3         = 54;
    public static final byte IDX_IMBALANCE4         = 55;
    /**
     * Phase slots 56 to 59; phase pair 2 is 56 + 1 = 57, whose enable key is "PHASE2_E".
     */
    public static final byte IDX_PHASE1             = 56;
    public static final byte IDX_PHASE2             = 57;
    public static final byte IDX_PHASE3             = 58;
    public static final byte IDX_PHASE4             = 59;
    /**
     * Slots 60 to 63 use the key stem ST_WIDTH, labelled 'Stereo Width'. The stem's leading ST is
     * separate from the _ST status suffix, which gives keys such as "ST_WIDTH1_ST" at
     * PARAMS_ST[60].
     */
    public static final byte IDX_ST_WIDTH1          = 60;
    public static final byte IDX_ST_WIDTH2          = 61;
    public static final byte IDX_ST_WIDTH3          = 62;
    public static final byte IDX_ST_WIDTH4          = 63;
    /**
     * Slots 64 to 67, keyed META_PROG and labelled 'Program Config' in PARAMS_NAME_2; for example
     * PARAMS_V[IDX_META_PROG2] is "META_PROG2_V".
     */
    public static final byte IDX_META_PROG1         = 64;
    public static final byte IDX_META_PROG2         = 65;
    public static final byte IDX_META_PROG3         = 66;
    public static final byte IDX_META_PROG4         = 67;
    /**
     * Slots 68 to 71 are the last rows of PARAMS_NAME_2, which has exactly 72 rows, so
     * IDX_META_DIALNORM4 = 71 is the highest index that table accepts.
     */
    public static final byte IDX_META_DIALNORM1     = 68;
    public static final byte IDX_META_DIALNORM2     = 69;
    public static final byte IDX_META_DIALNORM3     = 70;
    public static final byte IDX_META_DIALNORM4     = 71;

    /**
     * The five card-wide slots 72 to 76 appear in every key array, where their keys start with a
     * lower-case "d" (for example "dCARD_SYSTEM_E"). PARAMS_NAME_2 ends at row 71, so
     * PARAMS_NAME_2[IDX_CARD_SYSTEM] throws ArrayIndexOutOfBoundsException.
     */
    public static final byte IDX_CARD_SYSTEM        = 72;
    /**
     * IDX_BACKUP = 73 selects "dBACKUP_V" from PARAMS_V and "dBACKUP_led" from PARAMS_LED.
     */
    public static final byte IDX_BACKUP             = 73;
    public static final byte IDX_BYPASS             = 74;
    public static final byte IDX_GPI                = 75;
    /**
     * IDX_TEST = 76 is the last slot, and each of the eleven key arrays has length 77 = IDX_TEST +
     * 1, the bound a loop over all slots must use. A new slot has to be added at the same position
     * in every one of those arrays.
     */
    public static final byte IDX_TEST               = 76;

  // ----------------Parameters List-------------------------

    // Enable info
    public static final String[] PARAMS_E = {   "CARRIER1_E",
                                                "CARRIER2_E",
                                                "CARRIER3_E",
                                                "CARRIER4_E",
                                                "DATA_TYPE1_E",
                                                "DATA_TYPE2_E",
                                                "DATA_TYPE3_E",
                                                "DATA_TYPE4_E",
                                                "DATA_TYPE5_E",
                                                "DATA_TYPE6_E",
                                                "DATA_TYPE7_E",
                                                "DATA_TYPE8_E",
                                                "OVERLOAD1_E",
                                                "OVERLOAD2_E",
                                                "OVERLOAD3_E",
                                                "OVERLOAD4_E",
                                                "OVERLOAD5_E",
                                                "OVERLOAD6_E",
                                                "OVERLOAD7_E",
                                                "OVERLOAD8_E",
                                                "MAX_LVL1_E",
                                                "MAX_LVL2_E",
                                                "MAX_LVL3_E",
                                                "MAX_LVL4_E",
                                                "MAX_LVL5_E",
                                                "MAX_LVL6_E",
                                                "MAX_LVL7_E",
                                                "MAX_LVL8_E",
                                                "MIN_LVL1_E",
                                                "MIN_LVL2_E",
                                                "MIN_LVL3_E",
                                                "MIN_LVL4_E",
                                                "MIN_LVL5_E",
                                                "MIN_LVL6_E",
                                                "MIN_LVL7_E",
                                                "MIN_LVL8_E",
                                                "SILENCE1_E",
                                                "SILENCE2_E",
                                                "SILENCE3_E",
                                                "SILENCE4_E",
                                                "SILENCE5_E",
                                                "SILENCE6_E",
                                                "SILENCE7_E",
                                                "SILENCE8_E",                                                
                                                "MIN_DYNAMICS1_E",
                                                "MIN_DYNAMICS2_E",
                                                "MIN_DYNAMICS3_E",
                                                "MIN_DYNAMICS4_E",
                                                "MIN_DYNAMICS5_E",
                                                "MIN_DYNAMICS6_E",
                                                "MIN_DYNAMICS7_E",
                                                "MIN_DYNAMICS8_E",
                                                "IMBALANCE1_E",
                                                "IMBALANCE2_E",
                                                "IMBALANCE3_E",
                                                "IMBALANCE4_E",
                                                "PHASE1_E",
                                                "PHASE2_E",
                                                "PHASE3_E",
                                                "PHASE4_E",
                                                "ST_WIDTH1_E",
                                                "ST_WIDTH2_E",
                                                "ST_WIDTH3_E",
                                                "ST_WIDTH4_E",
                                                "META_PROG1_E",
                                                "META_PROG2_E",
                                                "META_PROG3_E",
                                                "META_PROG4_E",
                                                "META_DIALNORM1_E",
                                                "META_DIALNORM2_E",
                                                "META_DIALNORM3_E",
                                                "META_DIALNORM4_E",
                                                "dCARD_SYSTEM_E",
                                                "dBACKUP_E",
                                                "dBYPASS_E",
                                                "dGPI_E",
                                                "dTEST_E"
                                            };

    /**
     * Companion keys for PARAMS_E, written out instead of built from _INFO; entry i equals
     * PARAMS_E[i] + "_INFO" for all 77 entries, for example index 72 is "dCARD_SYSTEM_E_INFO".
     * Nothing computes them, so an edit to one array must be copied by hand to the same index in
     * the other.
     */
    public static final String[] PARAMS_E_INFO = { "CARRIER1_E_INFO",
                                                   "CARRIER2_E_INFO",
                                                   "CARRIER3_E_INFO",
                                                   "CARRIER4_E_INFO",
                                                   "DATA_TYPE1_E_INFO",
                                                   "DATA_TYPE2_E_INFO",
                                                   "DATA_TYPE3_E_INFO",
                                                   "DATA_TYPE4_E_INFO",
                                                   "DATA_TYPE5_E_INFO",
                                                   "DATA_TYPE6_E_INFO",
                                                   "DATA_TYPE7_E_INFO",
                                                   "DATA_TYPE8_E_INFO",
                                                   "OVERLOAD1_E_INFO",
                                                   "OVERLOAD2_E_INFO",
                                                   "OVERLOAD3_E_INFO",
                                                   "OVERLOAD4_E_INFO",
                                                   "OVERLOAD5_E_INFO",
                                                   "OVERLOAD6_E_INFO",
                                                   "OVERLOAD7_E_INFO",
                                                   "OVERLOAD8_E_INFO",
                                                   "MAX_LVL1_E_INFO",
                                                   "MAX_LVL2_E_INFO",
                                                   "MAX_LVL3_E_INFO",
                                                   "MAX_LVL4_E_INFO",
                                                   "MAX_LVL5_E_INFO",
                                                   "MAX_LVL6_E_INFO",
                                                   "MAX_LVL7_E_INFO",
                                                   "MAX_LVL8_E_INFO",
                                                   "MIN_LVL1_E_INFO",
                                                   "MIN_LVL2_E_INFO",
                                                   "MIN_LVL3_E_INFO",
                                                   "MIN_LVL4_E_INFO",
                                                   "MIN_LVL5_E_INFO",
                                                   "MIN_LVL6_E_INFO",
                                                   "MIN_LVL7_E_INFO",
                                                   "MIN_LVL8_E_INFO",
                                                   "SILENCE1_E_INFO",
                                                   "SILENCE2_E_INFO",
                                                   "SILENCE3_E_INFO",
                                                   "SILENCE4_E_INFO",
                                                   "SILENCE5_E_INFO",
                                                   "SILENCE6_E_INFO",
                                                   "SILENCE7_E_INFO",
                                                   "SILENCE8_E_INFO",
                                                   "MIN_DYNAMICS1_E_INFO",
                                                   "MIN_DYNAMICS2_E_INFO",
                                                   "MIN_DYNAMICS3_E_INFO",
                                                   "MIN_DYNAMICS4_E_INFO",
                                                   "MIN_DYNAMICS5_E_INFO",
                                                   "MIN_DYNAMICS6_E_INFO",
                                                   "MIN_DYNAMICS7_E_INFO",
                                                   "MIN_DYNAMICS8_E_INFO",
                                                   "IMBALANCE1_E_INFO",
                                                   "IMBALANCE2_E_INFO",
                                                   "IMBALANCE3_E_INFO",
                                                   "IMBALANCE4_E_INFO",
                                                   "PHASE1_E_INFO",
                                                   "PHASE2_E_INFO",
                                                   "PHASE3_E_INFO",
                                                   "PHASE4_E_INFO",
                                                   "ST_WIDTH1_E_INFO",
                                                   "ST_WIDTH2_E_INFO",
                                                   "ST_WIDTH3_E_INFO",
                                                   "ST_WIDTH4_E_INFO",
                                                   "META_PROG1_E_INFO",
                                                   "META_PROG2_E_INFO",
                                                   "META_PROG3_E_INFO",
                                                   "META_PROG4_E_INFO",
                                                   "META_DIALNORM1_E_INFO",
                                                   "META_DIALNORM2_E_INFO",
                                                   "META_DIALNORM3_E_INFO",
                                                   "META_DIALNORM4_E_INFO",
                                                   "dCARD_SYSTEM_E_INFO",
                                                   "dBACKUP_E_INFO",
                                                   "dBYPASS_E_INFO",
                                                   "dGPI_E_INFO",
                                                   "dTEST_E_INFO"
                                                };




    /**
     * Five arrays of four keys each, indexed 0 to 3 and numbered 1 to 4 in their text;
     * AES_PARITY[2] is "AES_PARITY3".
     */
    public static final String[] AES_NO_LOCK          = {"AES_NO_LOCK1",  "AES_NO_LOCK2",   "AES_NO_LOCK3",   "AES_NO_LOCK4" };
    public static final String[] AES_PARITY           = {"AES_PARITY1",   "AES_PARITY2",    "AES_PARITY3",    "AES_PARITY4" };
    public static final String[] AES_CRCC             = {"AES_CRCC1",     "AES_CRCC2",      "AES_CRCC3",      "AES_CRCC4" };
    public static final String[] AES_VALIDITY         = {"AES_VALIDITY1", "AES_VALIDITY2",  "AES_VALIDITY3",  "AES_VALIDITY4" };
    /**
     * The text puts a lower-case "k" after 48, as in "AES_NOT_48k1", which the field name leaves
     * out; the companion AES_NOT_48_INFO[0] is therefore "AES_NOT_48k1_INFO".
     */
    public static final String[] AES_NOT_48           = {"AES_NOT_48k1",  "AES_NOT_48k2",   "AES_NOT_48k3",   "AES_NOT_48k4" };

    /**
     * These arrays are built when the interface is initialized, not at compile time, because an
     * array element is not a constant expression. The source arrays have to be declared earlier,
     * as they are here, or the simple-name forward reference would not compile. AES_CRCC_INFO[3]
     * evaluates to "AES_CRCC4_INFO".
     */
    public static final String[] AES_NO_LOCK_INFO     = {AES_NO_LOCK[0] + _INFO,   AES_NO_LOCK[1] + _INFO,   AES_NO_LOCK[2] + _INFO,   AES_NO_LOCK[3] + _INFO };
    public static final String[] AES_PARITY_INFO      = {AES_PARITY[0] + _INFO,    AES_PARITY[1] + _INFO,    AES_PARITY[2] + _INFO,    AES_PARITY[3] + _INFO };
    public static final String[] AES_CRCC_INFO        = {AES_CRCC[0] + _INFO,      AES_CRCC[1] + _INFO,      AES_CRCC[2] + _INFO,      AES_CRCC[3] + _INFO };
    public static final String[] AES_VALIDITY_INFO    = {AES_VALIDITY[0] + _INFO,  AES_VALIDITY[1] + _INFO,  AES_VALIDITY[2] + _INFO,  AES_VALIDITY[3] + _INFO };
    public static final String[] AES_NOT_48_INFO      = {AES_NOT_48[0] + _INFO,    AES_NOT_48[1] + _INFO,    AES_NOT_48[2] + _INFO,    AES_NOT_48[3] + _INFO};



    /**
     * Four families of eight per-channel keys, channels 1 to 8 at indexes 0 to 7, so the index is
     * the channel number minus one; DATA_TYPE_DD[4] is "DATA_TYPE_DD5".
     */
    public static final String[] DATA_TYPE_PCM      = { "DATA_TYPE_PCM1",  "DATA_TYPE_PCM2",  "DATA_TYPE_PCM3",  "DATA_TYPE_PCM4",  "DATA_TYPE_PCM5",  "DATA_TYPE_PCM6",  "DATA_TYPE_PCM7",  "DATA_TYPE_PCM8" };
    public static final String[] DATA_TYPE_DE       = { "DATA_TYPE_DE1",   "DATA_TYPE_DE2",   "DATA_TYPE_DE3",   "DATA_TYPE_DE4",   "DATA_TYPE_DE5",   "DATA_TYPE_DE6",   "DATA_TYPE_DE7",   "DATA_TYPE_DE8" };
    public static final String[] DATA_TYPE_DD       = { "DATA_TYPE_DD1",   "DATA_TYPE_DD2",   "DATA_TYPE_DD3",   "DATA_TYPE_DD4",   "DATA_TYPE_DD5",   "DATA_TYPE_DD6",   "DATA_TYPE_DD7",   "DATA_TYPE_DD8" };
    public static final String[] DATA_TYPE_NPCM     = { "DATA_TYPE_NPCM1", "DATA_TYPE_NPCM2", "DATA_TYPE_NPCM3", "DATA_TYPE_NPCM4", "DATA_TYPE_NPCM5", "DATA_TYPE_NPCM6", "DATA_TYPE_NPCM7", "DATA_TYPE_NPCM8" };

    /**
     * Companions computed at initialization; DATA_TYPE_NPCM_INFO[7] is "DATA_TYPE_NPCM8_INFO".
     * Each of the eight arrays lists its eight entries by hand, so another channel would need a
     * new entry in all of them.
     */
    public static final String[] DATA_TYPE_PCM_INFO = { DATA_TYPE_PCM[0] + _INFO, DATA_TYPE_PCM[1] + _INFO, DATA_TYPE_PCM[2] + _INFO, DATA_TYPE_PCM[3] + _INFO, DATA_TYPE_PCM[4] + _INFO, DATA_TYPE_PCM[5] + _INFO, DATA_TYPE_PCM[6] + _INFO, DATA_TYPE_PCM[7] + _INFO };
    public static final String[] DATA_TYPE_DE_INFO  = { DATA_TYPE_DE[0] + _INFO,  DATA_TYPE_DE[1] + _INFO,  DATA_TYPE_DE[2] + _INFO,  DATA_TYPE_DE[3] + _INFO,  DATA_TYPE_DE[4] + _INFO,  DATA_TYPE_DE[5] + _INFO,  DATA_TYPE_DE[6] + _INFO,  DATA_TYPE_DE[7] + _INFO };
    public static final String[] DATA_TYPE_DD_INFO  = { DATA_TYPE_DD[0] + _INFO,  DATA_TYPE_DD[1] + _INFO,  DATA_TYPE_DD[2] + _INFO,  DATA_TYPE_DD[3] + _INFO,  DATA_TYPE_DD[4] + _INFO,  DATA_TYPE_DD[5] + _INFO,  DATA_TYPE_DD[6] + _INFO,  DATA_TYPE_DD[7] + _INFO };
    public static final String[] DATA_TYPE_NPCM_INFO= { DATA_TYPE_NPCM[0]+ _INFO, DATA_TYPE_NPCM[1]+ _INFO, DATA_TYPE_NPCM[2]+ _INFO, DATA_TYPE_NPCM[3]+ _INFO, DATA_TYPE_NPCM[4]+ _INFO, DATA_TYPE_NPCM[5]+ _INFO, DATA_TYPE_NPCM[6]+ _INFO, DATA_TYPE_NPCM[7]+ _INFO };


        // Real value info
    public static final String[] PARAMS_LEVEL = {   "CARRIER1_LVL",
                                                    "CARRIER2_LVL",
                                                    "CARRIER3_LVL",
                                                    "CARRIER4_LVL",
                                                    "DATA_TYPE1_LVL",
                                                    "DATA_TYPE2_LVL",
                                                    "DATA_TYPE3_LVL",
                                                    "DATA_TYPE4_LVL",
                                                    "DATA_TYPE5_LVL",
                                                    "DATA_TYPE6_LVL",
                                                    "DATA_TYPE7_LVL",
                                                    "DATA_TYPE8_LVL",
                                                    "OVERLOAD1_LVL",
                                                    "OVERLOAD2_LVL",
                                                    "OVERLOAD3_LVL",
                                                    "OVERLOAD4_LVL",
                                                    "OVERLOAD5_LVL",
                                                    "OVERLOAD6_LVL",
                                                    "OVERLOAD7_LVL",
                                                    "OVERLOAD8_LVL",
                                                    "MAX_LVL1_LVL",
                                                    "MAX_LVL2_LVL",
                                                    "MAX_LVL3_LVL",
                                                    "MAX_LVL4_LVL",
                                                    "MAX_LVL5_LVL",
                                                    "MAX_LVL6_LVL",
                                                    "MAX_LVL7_LVL",
                                                    "MAX_LVL8_LVL",
                                                    "MIN_LVL1_LVL",
                                                    "MIN_LVL2_LVL",
                                                    "MIN_LVL3_LVL",
                                                    "MIN_LVL4_LVL",
                                                    "MIN_LVL5_LVL",
                                                    "MIN_LVL6_LVL",
                                                    "MIN_LVL7_LVL",
                                                    "MIN_LVL8_LVL",
                                                    "SILENCE1_LVL",
                                                    "SILENCE2_LVL",
                                                    "SILENCE3_LVL",
                                                    "SILENCE4_LVL",
                                                    "SILENCE5_LVL",
                                                    "SILENCE6_LVL",
                                                    "SILENCE7_LVL",
                                                    "SILENCE8_LVL",
                                                    "MIN_DYNAMICS1_LVL",
                                                    "MIN_DYNAMICS2_LVL",
                                                    "MIN_DYNAMICS3_LVL",
                                                    "MIN_DYNAMICS4_LVL",
                                                    "MIN_DYNAMICS5_LVL",
                                                    "MIN_DYNAMICS6_LVL",
                                                    "MIN_DYNAMICS7_LVL",
                                                    "MIN_DYNAMICS8_LVL",
                                                    "IMBALANCE1_LVL",
                                                    "IMBALANCE2_LVL",
                                                    "IMBALANCE3_LVL",
                                                    "IMBALANCE4_LVL",
                                                    "PHASE1_LVL",
                                                    "PHASE2_LVL",
                                                    "PHASE3_LVL",
                                                    "PHASE4_LVL",
                                                    "ST_WIDTH1_LVL",
                                                    "ST_WIDTH2_LVL",
                                                    "ST_WIDTH3_LVL",
                                                    "ST_WIDTH4_LVL",
                                                    "META_PROG1_LVL",
                                                    "META_PROG2_LVL",
                                                    "META_PROG3_LVL",
                                                    "META_PROG4_LVL",
                                                    "META_DIALNORM1_LVL",
                                                    "META_DIALNORM2_LVL",
                                                    "META_DIALNORM3_LVL",
                                                    "META_DIALNORM4_LVL",
                                                    "dCARD_SYSTEM_LVL",
                                                    "dBACKUP_LVL",
                                                    "dBYPASS_LVL",
                                                    "dGPI_LVL",
                                                    "dTEST_LVL"
                                                };

    /**
     * The entries written with leading commas are ordinary elements. Entry i equals
     * PARAMS_LEVEL[i] + "_INFO" for all 77 slots, for example index 20 is "MAX_LVL1_LVL_INFO", and
     * the two arrays have to be kept in step by hand.
     */
    public static final String[] PARAMS_LEVEL_INFO = { "CARRIER1_LVL_INFO",
                                                    "CARRIER2_LVL_INFO",
                                                    "CARRIER3_LVL_INFO",
                                                    "CARRIER4_LVL_INFO",
                                                    "DATA_TYPE1_LVL_INFO",
                                                    "DATA_TYPE2_LVL_INFO",
                                                    "DATA_TYPE3_LVL_INFO",
                                                    "DATA_TYPE4_LVL_INFO",
                                                    "DATA_TYPE5_LVL_INFO",
                                                    "DATA_TYPE6_LVL_INFO",
                                                    "DATA_TYPE7_LVL_INFO",
                                                    "DATA_TYPE8_LVL_INFO",
                                                    "OVERLOAD1_LVL_INFO",
                                                    "OVERLOAD2_LVL_INFO",
                                                    "OVERLOAD3_LVL_INFO",
                                                    "OVERLOAD4_LVL_INFO",
                                                    "OVERLOAD5_LVL_INFO",
                                                    "OVERLOAD6_LVL_INFO",
                                                    "OVERLOAD7_LVL_INFO",
                                                    "OVERLOAD8_LVL_INFO",
                                                    "MAX_LVL1_LVL_INFO",
                                                    "MAX_LVL2_LVL_INFO",
                                                    "MAX_LVL3_LVL_INFO",
                                                    "MAX_LVL4_LVL_INFO",
                                                    "MAX_LVL5_LVL_INFO",
                                                    "MAX_LVL6_LVL_INFO",
                                                    "MAX_LVL7_LVL_INFO",
                                                    "MAX_LVL8_LVL_INFO",
                                                    "MIN_LVL1_LVL_INFO",
                                                    "MIN_LVL2_LVL_INFO",
                                                    "MIN_LVL3_LVL_INFO",
                                                    "MIN_LVL4_LVL_INFO",
                                                    "MIN_LVL5_LVL_INFO",
                                                    "MIN_LVL6_LVL_INFO",
                                                    "MIN_LVL7_LVL_INFO",
                                                    "MIN_LVL8_LVL_INFO",
                                                    "SILENCE1_LVL_INFO",
                                                    "SILENCE2_LVL_INFO",
                                                    "SILENCE3_LVL_INFO",
                                                    "SILENCE4_LVL_INFO",
                                                    "SILENCE5_LVL_INFO",
                                                    "SILENCE6_LVL_INFO",
                                                    "SILENCE7_LVL_INFO",
                                                    "SILENCE8_LVL_INFO",
                                                    "MIN_DYNAMICS1_LVL_INFO",
                                                    "MIN_DYNAMICS2_LVL_INFO",
                                                    "MIN_DYNAMICS3_LVL_INFO",
                                                    "MIN_DYNAMICS4_LVL_INFO",
                                                    "MIN_DYNAMICS5_LVL_INFO",
                                                    "MIN_DYNAMICS6_LVL_INFO",
                                                    "MIN_DYNAMICS7_LVL_INFO",
                                                    "MIN_DYNAMICS8_LVL_INFO",
                                                    "IMBALANCE1_LVL_INFO",
                                                    "IMBALANCE2_LVL_INFO",
                                                    "IMBALANCE3_LVL_INFO",
                                                    "IMBALANCE4_LVL_INFO",
                                                    "PHASE1_LVL_INFO",
                                                    "PHASE2_LVL_INFO",
                                                    "PHASE3_LVL_INFO",
                                                    "PHASE4_LVL_INFO",
                                                    "ST_WIDTH1_LVL_INFO",
                                                    "ST_WIDTH2_LVL_INFO",
                                                    "ST_WIDTH3_LVL_INFO",
                                                    "ST_WIDTH4_LVL_INFO"
                                                    ,"META_PROG1_LVL_INFO"
                                                    ,"META_PROG2_LVL_INFO"
                                                    ,"META_PROG3_LVL_INFO"
                                                    ,"META_PROG4_LVL_INFO"
                                                    ,"META_DIALNORM1_LVL_INFO"
                                                    ,"META_DIALNORM2_LVL_INFO"
                                                    ,"META_DIALNORM3_LVL_INFO"
                                                    ,"META_DIALNORM4_LVL_INFO"
                                                    ,"dCARD_SYSTEM_LVL_INFO"
                                                    ,"dBACKUP_LVL_INFO"
                                                    ,"dBYPASS_LVL_INFO"
                                                    ,"dGPI_LVL_INFO"
                                                    ,"dTEST_LVL_INFO"
                                                };


    /**
     * A third per-slot key family, with suffix _D, holding 77 entries in IDX_ order;
     * PARAMS_D[IDX_PHASE4] = PARAMS_D[59] = "PHASE4_D".
     */
    public static final String[] PARAMS_D = {   "CARRIER1_D",
                                                "CARRIER2_D",
                                                "CARRIER3_D",
                                                "CARRIER4_D",
                                                "DATA_TYPE1_D",
                                                "DATA_TYPE2_D",
                                                "DATA_TYPE3_D",
                                                "DATA_TYPE4_D",
                                                "DATA_TYPE5_D",
                                                "DATA_TYPE6_D",
                                                "DATA_TYPE7_D",
                                                "DATA_TYPE8_D",
                                                "OVERLOAD1_D",
                                                "OVERLOAD2_D",
                                                "OVERLOAD3_D",
                                                "OVERLOAD4_D",
                                                "OVERLOAD5_D",
                                                "OVERLOAD6_D",
                                                "OVERLOAD7_D",
                                                "OVERLOAD8_D",
                                                "MAX_LVL1_D",
                                                "MAX_LVL2_D",
                                                "MAX_LVL3_D",
                                                "MAX_LVL4_D",
                                                "MAX_LVL5_D",
                                                "MAX_LVL6_D",
                                                "MAX_LVL7_D",
                                                "MAX_LVL8_D",
                                                "MIN_LVL1_D",
                                                "MIN_LVL2_D",
                                                "MIN_LVL3_D",
                                                "MIN_LVL4_D",
                                                "MIN_LVL5_D",
                                                "MIN_LVL6_D",
                                                "MIN_LVL7_D",
                                                "MIN_LVL8_D",
                                                "SILENCE1_D",
                                                "SILENCE2_D",
                                                "SILENCE3_D",
                                                "SILENCE4_D",
                                                "SILENCE5_D",
                                                "SILENCE6_D",
                                                "SILENCE7_D",
                                                "SILENCE8_D",
                                                "MIN_DYNAMICS1_D",
                                                "MIN_DYNAMICS2_D",
                                                "MIN_DYNAMICS3_D",
                                                "MIN_DYNAMICS4_D",
                                                "MIN_DYNAMICS5_D",
                                                "MIN_DYNAMICS6_D",
                                                "MIN_DYNAMICS7_D",
                                                "MIN_DYNAMICS8_D",
                                                "IMBALANCE1_D",
                                                "IMBALANCE2_D",
                                                "IMBALANCE3_D",
                                                "IMBALANCE4_D",
                                                "PHASE1_D",
                                                "PHASE2_D",
                                                "PHASE3_D",
                                                "PHASE4_D",
                                                "ST_WIDTH1_D",
                                                "ST_WIDTH2_D",
                                                "ST_WIDTH3_D",
                                                "ST_WIDTH4_D",
                                                "META_PROG1_D",
                                                "META_PROG2_D",
                                                "META_PROG3_D",
                                                "META_PROG4_D",
                                                "META_DIALNORM1_D",
                                                "META_DIALNORM2_D",
                                                "META_DIALNORM3_D",
                                                "META_DIALNORM4_D",
                                                "dCARD_SYSTEM_D",
                                                "dBACKUP_D",
                                                "dBYPASS_D",
                                                "dGPI_D",
                                                "dTEST_D"
                                            };

    /**
     * Companions of PARAMS_D written out as literals; index i equals PARAMS_D[i] + "_INFO", for
     * example index 76 is "dTEST_D_INFO".
     */
    public static final String[] PARAMS_D_INFO = {  "CARRIER1_D_INFO",
                                                    "CARRIER2_D_INFO",
                                                    "CARRIER3_D_INFO",
                                                    "CARRIER4_D_INFO",
                                                    "DATA_TYPE1_D_INFO",
                                                    "DATA_TYPE2_D_INFO",
                                                    "DATA_TYPE3_D_INFO",
                                                    "DATA_TYPE4_D_INFO",
                                                    "DATA_TYPE5_D_INFO",
                                                    "DATA_TYPE6_D_INFO",
                                                    "DATA_TYPE7_D_INFO",
                                                    "DATA_TYPE8_D_INFO",
                                                    "OVERLOAD1_D_INFO",
                                                    "OVERLOAD2_D_INFO",
                                                    "OVERLOAD3_D_INFO",
                                                    "OVERLOAD4_D_INFO",
                                                    "OVERLOAD5_D_INFO",
                                                    "OVERLOAD6_D_INFO",
                                                    "OVERLOAD7_D_INFO",
                                                    "OVERLOAD8_D_INFO",
                                                    "MAX_LVL1_D_INFO",
                                                    "MAX_LVL2_D_INFO",
                                                    "MAX_LVL3_D_INFO",
                                                    "MAX_LVL4_D_INFO",
                                                    "MAX_LVL5_D_INFO",
                                                    "MAX_LVL6_D_INFO",
                                                    "MAX_LVL7_D_INFO",
                                                    "MAX_LVL8_D_INFO",
                                                    "MIN_LVL1_D_INFO",
                                                    "MIN_LVL2_D_INFO",
                                                    "MIN_LVL3_D_INFO",
                                                    "MIN_LVL4_D_INFO",
                                                    "MIN_LVL5_D_INFO",
                                                    "MIN_LVL6_D_INFO",
                                                    "MIN_LVL7_D_INFO",
                                                    "MIN_LVL8_D_INFO",
                                                    "SILENCE1_D_INFO",
                                                    "SILENCE2_D_INFO",
                                                    "SILENCE3_D_INFO",
                                                    "SILENCE4_D_INFO",
                                                    "SILENCE5_D_INFO",
                                                    "SILENCE6_D_INFO",
                                                    "SILENCE7_D_INFO",
                                                    "SILENCE8_D_INFO",
                                                    "MIN_DYNAMICS1_D_INFO",
                                                    "MIN_DYNAMICS2_D_INFO",
                                                    "MIN_DYNAMICS3_D_INFO",
                                                    "MIN_DYNAMICS4_D_INFO",
                                                    "MIN_DYNAMICS5_D_INFO",
                                                    "MIN_DYNAMICS6_D_INFO",
                                                    "MIN_DYNAMICS7_D_INFO",
                                                    "MIN_DYNAMICS8_D_INFO",
                                                    "IMBALANCE1_D_INFO",
                                                    "IMBALANCE2_D_INFO",
                                                    "IMBALANCE3_D_INFO",
                                                    "IMBALANCE4_D_INFO",
                                                    "PHASE1_D_INFO",
                                                    "PHASE2_D_INFO",
                                                    "PHASE3_D_INFO",
                                                    "PHASE4_D_INFO",
                                                    "ST_WIDTH1_D_INFO",
                                                    "ST_WIDTH2_D_INFO",
                                                    "ST_WIDTH3_D_INFO",
                                                    "ST_WIDTH4_D_INFO",
                                                    "META_PROG1_D_INFO",
                                                    "META_PROG2_D_INFO",
                                                    "META_PROG3_D_INFO",
                                                    "META_PROG4_D_INFO",
                                                    "META_DIALNORM1_D_INFO",
                                                    "META_DIALNORM2_D_INFO",
                                                    "META_DIALNORM3_D_INFO",
                                                    "META_DIALNORM4_D_INFO",
                                                    "dCARD_SYSTEM_D_INFO",
                                                    "dBACKUP_D_INFO",
                                                    "dBYPASS_D_INFO",
                                                    "dGPI_D_INFO",
                                                    "dTEST_D_INFO"
                                                };

    // LED color info
    public static final String[] PARAMS_LED = {   "CARRIER1_led",
                                                "CARRIER2_led",
                                                "CARRIER3_led",
                                                "CARRIER4_led",
                                                "DATA_TYPE1_led",
                                                "DATA_TYPE2_led",
                                                "DATA_TYPE3_led",
                                                "DATA_TYPE4_led",
                                                "DATA_TYPE5_led",
                                                "DATA_TYPE6_led",
                                                "DATA_TYPE7_led",
                                                "DATA_TYPE8_led",
                                                "OVERLOAD1_led",
                                                "OVERLOAD2_led",
                                                "OVERLOAD3_led",
                                                "OVERLOAD4_led",
                                                "OVERLOAD5_led",
                                                "OVERLOAD6_led",
                                                "OVERLOAD7_led",
                                                "OVERLOAD8_led",
                                                "MAX_LVL1_led",
                                                "MAX_LVL2_led",
                                                "MAX_LVL3_led",
                                                "MAX_LVL4_led",
                                                "MAX_LVL5_led",
                                                "MAX_LVL6_led",
                                                "MAX_LVL7_led",
                                                "MAX_LVL8_led",
                                                "MIN_LVL1_led",
                                                "MIN_LVL2_led",
                                                "MIN_LVL3_led",
                                                "MIN_LVL4_led",
                                                "MIN_LVL5_led",
                                                "MIN_LVL6_led",
                                                "MIN_LVL7_led",
                                                "MIN_LVL8_led",
                                                "SILENCE1_led",
                                                "SILENCE2_led",
                                                "SILENCE3_led",
                                                "SILENCE4_led",
                                                "SILENCE5_led",
                                                "SILENCE6_led",
                                                "SILENCE7_led",
                                                "SILENCE8_led",
                                                "MIN_DYNAMICS1_led",
                                                "MIN_DYNAMICS2_led",
                                                "MIN_DYNAMICS3_led",
                                                "MIN_DYNAMICS4_led",
                                                "MIN_DYNAMICS5_led",
                                                "MIN_DYNAMICS6_led",
                                                "MIN_DYNAMICS7_led",
                                                "MIN_DYNAMICS8_led",
                                                "IMBALANCE1_led",
                                                "IMBALANCE2_led",
                                                "IMBALANCE3_led",
                                                "IMBALANCE4_led",
                                                "PHASE1_led",
                                                "PHASE2_led",
                                                "PHASE3_led",
                                                "PHASE4_led",
                                                "ST_WIDTH1_led",
                                                "ST_WIDTH2_led",
                                                "ST_WIDTH3_led",
                                                "ST_WIDTH4_led",
                                                "META_PROG1_led",
                                                "META_PROG2_led",
                                                "META_PROG3_led",
                                                "META_PROG4_led",
                                                "META_DIALNORM1_led",
                                                "META_DIALNORM2_led",
                                                "META_DIALNORM3_led",
                                                "META_DIALNORM4_led",
                                                "dCARD_SYSTEM_led",
                                                "dBACKUP_led",
                                                "dBYPASS_led",
                                                "dGPI_led",
                                                "dTEST_led"
                                                };

    /**
     * Companions of PARAMS_LED. The LED keys use a lower-case "_led" suffix, unlike the upper-case
     * _E, _LVL, _D, _ST and _V suffixes. String comparison is case-sensitive, so "CARRIER1_LED"
     * would not match "CARRIER1_led". Entry i equals PARAMS_LED[i] + "_INFO", for example
     * "SILENCE8_led_INFO" at index 43.
     */
    public static final String[] PARAMS_LED_INFO = {  "CARRIER1_led_INFO",
                                                    "CARRIER2_led_INFO",
                                                    "CARRIER3_led_INFO",
                                                    "CARRIER4_led_INFO",
                                                    "DATA_TYPE1_led_INFO",
                                                    "DATA_TYPE2_led_INFO",
                                                    "DATA_TYPE3_led_INFO",
                                                    "DATA_TYPE4_led_INFO",
                                                    "DATA_TYPE5_led_INFO",
                                                    "DATA_TYPE6_led_INFO",
                                                    "DATA_TYPE7_led_INFO",
                                                    "DATA_TYPE8_led_INFO",
                                                    "OVERLOAD1_led_INFO",
                                                    "OVERLOAD2_led_INFO",
                                                    "OVERLOAD3_led_INFO",
                                                    "OVERLOAD4_led_INFO",
                                                    "OVERLOAD5_led_INFO",
                                                    "OVERLOAD6_led_INFO",
                                                    "OVERLOAD7_led_INFO",
                                                    "OVERLOAD8_led_INFO",
                                                    "MAX_LVL1_led_INFO",
                                                    "MAX_LVL2_led_INFO",
                                                    "MAX_LVL3_led_INFO",
                                                    "MAX_LVL4_led_INFO",
                                                    "MAX_LVL5_led_INFO",
                                                    "MAX_LVL6_led_INFO",
                                                    "MAX_LVL7_led_INFO",
                                                    "MAX_LVL8_led_INFO",
                                                    "MIN_LVL1_led_INFO",
                                                    "MIN_LVL2_led_INFO",
                                                    "MIN_LVL3_led_INFO",
                                                    "MIN_LVL4_led_INFO",
                                                    "MIN_LVL5_led_INFO",
                                                    "MIN_LVL6_led_INFO",
                                                    "MIN_LVL7_led_INFO",
                                                    "MIN_LVL8_led_INFO",
                                                    "SILENCE1_led_INFO",
                                                    "SILENCE2_led_INFO",
                                                    "SILENCE3_led_INFO",
                                                    "SILENCE4_led_INFO",
                                                    "SILENCE5_led_INFO",
                                                    "SILENCE6_led_INFO",
                                                    "SILENCE7_led_INFO",
                                                    "SILENCE8_led_INFO",
                                                    "MIN_DYNAMICS1_led_INFO",
                                                    "MIN_DYNAMICS2_led_INFO",
                                                    "MIN_DYNAMICS3_led_INFO",
                                                    "MIN_DYNAMICS4_led_INFO",
                                                    "MIN_DYNAMICS5_led_INFO",
                                                    "MIN_DYNAMICS6_led_INFO",
                                                    "MIN_DYNAMICS7_led_INFO",
                                                    "MIN_DYNAMICS8_led_INFO",
                                                    "IMBALANCE1_led_INFO",
                                                    "IMBALANCE2_led_INFO",
                                                    "IMBALANCE3_led_INFO",
                                                    "IMBALANCE4_led_INFO",
                                                    "PHASE1_led_INFO",
                                                    "PHASE2_led_INFO",
                                                    "PHASE3_led_INFO",
                                                    "PHASE4_led_INFO",
                                                    "ST_WIDTH1_led_INFO",
                                                    "ST_WIDTH2_led_INFO",
                                                    "ST_WIDTH3_led_INFO",
                                                    "ST_WIDTH4_led_INFO",
                                                    "META_PROG1_led_INFO",
                                                    "META_PROG2_led_INFO",
                                                    "META_PROG3_led_INFO",
                                                    "META_PROG4_led_INFO",
                                                    "META_DIALNORM1_led_INFO",
                                                    "META_DIALNORM2_led_INFO",
                                                    "META_DIALNORM3_led_INFO",
                                                    "META_DIALNORM4_led_INFO",
                                                    "dCARD_SYSTEM_led_INFO",
                                                    "dBACKUP_led_INFO",
                                                    "dBYPASS_led_INFO",
                                                    "dGPI_led_INFO",
                                                    "dTEST_led_INFO"
                                                };

    // Status info
    public static final String[] PARAMS_ST = {   "CARRIER1_ST",
                                                "CARRIER2_ST",
                                                "CARRIER3_ST",
                                                "CARRIER4_ST",
                                                "DATA_TYPE1_ST",
                                                "DATA_TYPE2_ST",
                                                "DATA_TYPE3_ST",
                                                "DATA_TYPE4_ST",
                                                "DATA_TYPE5_ST",
                                                "DATA_TYPE6_ST",
                                                "DATA_TYPE7_ST",
                                                "DATA_TYPE8_ST",
                                                "OVERLOAD1_ST",
                                                "OVERLOAD2_ST",
                                                "OVERLOAD3_ST",
                                                "OVERLOAD4_ST",
                                                "OVERLOAD5_ST",
                                                "OVERLOAD6_ST",
                                                "OVERLOAD7_ST",
                                                "OVERLOAD8_ST",
                                                "MAX_LVL1_ST",
                                                "MAX_LVL2_ST",
                                                "MAX_LVL3_ST",
                                                "MAX_LVL4_ST",
                                                "MAX_LVL5_ST",
                                                "MAX_LVL6_ST",
                                                "MAX_LVL7_ST",
                                                "MAX_LVL8_ST",
                                                "MIN_LVL1_ST",
                                                "MIN_LVL2_ST",
                                                "MIN_LVL3_ST",
                                                "MIN_LVL4_ST",
                                                "MIN_LVL5_ST",
                                                "MIN_LVL6_ST",
                                                "MIN_LVL7_ST",
                                                "MIN_LVL8_ST",
                                                "SILENCE1_ST",
                                                "SILENCE2_ST",
                                                "SILENCE3_ST",
                                                "SILENCE4_ST",
                                                "SILENCE5_ST",
                                                "SILENCE6_ST",
                                                "SILENCE7_ST",
                                                "SILENCE8_ST",
                                                "MIN_DYNAMICS1_ST",
                                                "MIN_DYNAMICS2_ST",
                                                "MIN_DYNAMICS3_ST",
                                                "MIN_DYNAMICS4_ST",
                                                "MIN_DYNAMICS5_ST",
                                                "MIN_DYNAMICS6_ST",
                                                "MIN_DYNAMICS7_ST",
                                                "MIN_DYNAMICS8_ST",
                                                "IMBALANCE1_ST",
                                                "IMBALANCE2_ST",
                                                "IMBALANCE3_ST",
                                                "IMBALANCE4_ST",
                                                "PHASE1_ST",
                                                "PHASE2_ST",
                                                "PHASE3_ST",
                                                "PHASE4_ST",
                                                "ST_WIDTH1_ST",
                                                "ST_WIDTH2_ST",
                                                "ST_WIDTH3_ST",
                                                "ST_WIDTH4_ST",
                                                "META_PROG1_ST",
                                                "META_PROG2_ST",
                                                "META_PROG3_ST",
                                                "META_PROG4_ST",
                                                "META_DIALNORM1_ST",
                                                "META_DIALNORM2_ST",
                                                "META_DIALNORM3_ST",
                                                "META_DIALNORM4_ST",
                                                "dCARD_SYSTEM_ST",
                                                "dBACKUP_ST",
                                                "dBYPASS_ST",
                                                "dGPI_ST",
                                                "dTEST_ST"
                                            };






    // Reference value / info
    public static final String[] PARAMS_V = {   "CARRIER1_V",
                                                "CARRIER2_V",
                                                "CARRIER3_V",
                                                "CARRIER4_V",
                                                "DATA_TYPE1_V",
                                                "DATA_TYPE2_V",
                                                "DATA_TYPE3_V",
                                                "DATA_TYPE4_V",
                                                "DATA_TYPE5_V",
                                                "DATA_TYPE6_V",
                                                "DATA_TYPE7_V",
                                                "DATA_TYPE8_V",
                                                "OVERLOAD1_V",
                                                "OVERLOAD2_V",
                                                "OVERLOAD3_V",
                                                "OVERLOAD4_V",
                                                "OVERLOAD5_V",
                                                "OVERLOAD6_V",
                                                "OVERLOAD7_V",
                                                "OVERLOAD8_V",
                                                "MAX_LVL1_V",
                                                "MAX_LVL2_V",
                                                "MAX_LVL3_V",
                                                "MAX_LVL4_V",
                                                "MAX_LVL5_V",
                                                "MAX_LVL6_V",
                                                "MAX_LVL7_V",
                                                "MAX_LVL8_V",
                                                "MIN_LVL1_V",
                                                "MIN_LVL2_V",
                                                "MIN_LVL3_V",
                                                "MIN_LVL4_V",
                                                "MIN_LVL5_V",
                                                "MIN_LVL6_V",
                                                "MIN_LVL7_V",
                                                "MIN_LVL8_V",
                                                "SILENCE1_V",
                                                "SILENCE2_V",
                                                "SILENCE3_V",
                                                "SILENCE4_V",
                                                "SILENCE5_V",
                                                "SILENCE6_V",
                                                "SILENCE7_V",
                                                "SILENCE8_V",
                                                "MIN_DYNAMICS1_V",
                                                "MIN_DYNAMICS2_V",
                                                "MIN_DYNAMICS3_V",
                                                "MIN_DYNAMICS4_V",
                                                "MIN_DYNAMICS5_V",
                                                "MIN_DYNAMICS6_V",
                                                "MIN_DYNAMICS7_V",
                                                "MIN_DYNAMICS8_V",
                                                "IMBALANCE1_V",
                                                "IMBALANCE2_V",
                                                "IMBALANCE3_V",
                                                "IMBALANCE4_V",
                                                "PHASE1_V",
                                                "PHASE2_V",
                                                "PHASE3_V",
                                                "PHASE4_V",
                                                "ST_WIDTH1_V",
                                                "ST_WIDTH2_V",
                                                "ST_WIDTH3_V",
                                                "ST_WIDTH4_V",
                                                "META_PROG1_V",
                                                "META_PROG2_V",
                                                "META_PROG3_V",
                                                "META_PROG4_V",
                                                "META_DIALNORM1_V",
                                                "META_DIALNORM2_V",
                                                "META_DIALNORM3_V",
                                                "META_DIALNORM4_V",
                                                "dCARD_SYSTEM_V",
                                                "dBACKUP_V",
                                                "dBYPASS_V",
                                                "dGPI_V",
                                                "dTEST_V"
                                            };

    /**
     * Companions of PARAMS_V. With this array, ten of the eleven key arrays form five
     * base-and-companion pairs, while PARAMS_ST has none. Entry i equals PARAMS_V[i] + "_INFO",
     * for example index 64 is "META_PROG1_V_INFO".
     */
    public static final String[] PARAMS_V_INFO = {  "CARRIER1_V_INFO",
                                                    "CARRIER2_V_INFO",
                                                    "CARRIER3_V_INFO",
                                                    "CARRIER4_V_INFO",
                                                    "DATA_TYPE1_V_INFO",
                                                    "DATA_TYPE2_V_INFO",
                                                    "DATA_TYPE3_V_INFO",
                                                    "DATA_TYPE4_V_INFO",
                                                    "DATA_TYPE5_V_INFO",
                                                    "DATA_TYPE6_V_INFO",
                                                    "DATA_TYPE7_V_INFO",
                                                    "DATA_TYPE8_V_INFO",
                                                    "OVERLOAD1_V_INFO",            
                                                    "OVERLOAD2_V_INFO",
                                                    "OVERLOAD3_V_INFO",
                                                    "OVERLOAD4_V_INFO",
                                                    "OVERLOAD5_V_INFO",
                                                    "OVERLOAD6_V_INFO",
                                                    "OVERLOAD7_V_INFO",
                                                    "OVERLOAD8_V_INFO",
                                                    "MAX_LVL1_V_INFO",
                                                    "MAX_LVL2_V_INFO",
                                                    "MAX_LVL3_V_INFO",
                                                    "MAX_LVL4_V_INFO",
                                                    "MAX_LVL5_V_INFO",
                                                    "MAX_LVL6_V_INFO",
                                                    "MAX_LVL7_V_INFO",
                                                    "MAX_LVL8_V_INFO",
                                                    "MIN_LVL1_V_INFO",
                                                    "MIN_LVL2_V_INFO",
                                                    "MIN_LVL3_V_INFO",
                                                    "MIN_LVL4_V_INFO",
                                                    "MIN_LVL5_V_INFO",
                                                    "MIN_LVL6_V_INFO",
                                                    "MIN_LVL7_V_INFO",
                                                    "MIN_LVL8_V_INFO",
                                                    "SILENCE1_V_INFO",
                                                    "SILENCE2_V_INFO",
                                                    "SILENCE3_V_INFO",
                                                    "SILENCE4_V_INFO",
                                                    "SILENCE5_V_INFO",
                                                    "SILENCE6_V_INFO",
                                                    "SILENCE7_V_INFO",
                                                    "SILENCE8_V_INFO",
                                                    "MIN_DYNAMICS1_V_INFO",
                                                    "MIN_DYNAMICS2_V_INFO",
                                                    "MIN_DYNAMICS3_V_INFO",
                                                    "MIN_DYNAMICS4_V_INFO",
                                                    "MIN_DYNAMICS5_V_INFO",
                                                    "MIN_DYNAMICS6_V_INFO",
                                                    "MIN_DYNAMICS7_V_INFO",
                                                    "MIN_DYNAMICS8_V_INFO",
                                                    "IMBALANCE1_V_INFO",
                                                    "IMBALANCE2_V_INFO",
                                                    "IMBALANCE3_V_INFO",
                                                    "IMBALANCE4_V_INFO",
                                                    "PHASE1_V_INFO",
                                                    "PHASE2_V_INFO",
                                                    "PHASE3_V_INFO",
                                                    "PHASE4_V_INFO",
                                                    "ST_WIDTH1_V_INFO",
                                                    "ST_WIDTH2_V_INFO",
                                                    "ST_WIDTH3_V_INFO",
                                                    "ST_WIDTH4_V_INFO",
                                                    "META_PROG1_V_INFO",
                                                    "META_PROG2_V_INFO",
                                                    "META_PROG3_V_INFO",
                                                    "META_PROG4_V_INFO",
                                                    "META_DIALNORM1_V_INFO",
                                                    "META_DIALNORM2_V_INFO",
                                                    "META_DIALNORM3_V_INFO",
                                                    "META_DIALNORM4_V_INFO",
                                                    "dCARD_SYSTEM_V_INFO",
                                                    "dBACKUP_V_INFO",
                                                    "dBYPASS_V_INFO",
                                                    "dGPI_V_INFO",
                                                    "dTEST_V_INFO"
                                                };


    /**
     * Four keys, numbered 1 to 4 in their text and stored at indexes 0 to 3.
     */
    public static final String[] DIALNORM_UPPER     = {"DIALNORM_UPPER1", "DIALNORM_UPPER2", "DIALNORM_UPPER3", "DIALNORM_UPPER4" };
    /**
     * Computed at initialization from the array above; DIALNORM_UPPER_INFO[1] is
     * "DIALNORM_UPPER2_INFO".
     */
    public static final String[] DIALNORM_UPPER_INFO = { DIALNORM_UPPER[0] + _INFO, DIALNORM_UPPER[1] + _INFO, DIALNORM_UPPER[2] + _INFO, DIALNORM_UPPER[3] + _INFO};

    /**
     * The text ends in "_D" like the PARAMS_D keys, but this key is not one of the 77 slots and
     * has no IDX_ index; its companion folds to "dSwitchToRet_D_INFO".
     */
    public static final String   SWITCH_TO_RET_D      = "dSwitchToRet_D";
    public static final String   SWITCH_TO_RET_D_INFO = SWITCH_TO_RET_D + _INFO;

    /**
     * Ends in "_O", while CRC_PERIOD ends in "_P". The two share the stem "vCRCCheckAlarm_" and
     * differ only in the last letter, so a prefix match on that stem returns both keys and both
     * companions.
     */
    public static final String   CRC_CHECK_ALARM_O    = "vCRCCheckAlarm_O";
    public static final String   CRC_CHECK_ALARM_O_INFO    = CRC_CHECK_ALARM_O + _INFO;

    /**
     * Its companion folds at compile time to "vCRCCheckAlarm_P_INFO".
     */
    public static final String   CRC_PERIOD    = "vCRCCheckAlarm_P";
    public static final String   CRC_PERIOD_INFO    = CRC_PERIOD + _INFO;

    /**
     * The key text is "rtspURL_Audio". Because both operands are constants, the companion folds to
     * "rtspURL_Audio_INFO" at compile time.
     */
    public final static String   RTSP_STRING_AUDIO      = "rtspURL_Audio";
    public final static String   RTSP_STRING_AUDIO_INFO = RTSP_STRING_AUDIO + _INFO;


    // Meters related constants
    public static final String[] METER_INPUT_ENABLED = {   "aMeterInput_E_1", "aMeterInput_E_2"};
    /**
     * Two companions computed at initialization, "aMeterInput_E_1_INFO" at index 0 and
     * "aMeterInput_E_2_INFO" at index 1.
     */
    public static final String[] METER_INPUT_ENABLED_INFO = {METER_INPUT_ENABLED[0] + _INFO, METER_INPUT_ENABLED[1] + _INFO };


    /**
     * Sixteen keys numbered 1 to 16 without zero padding, so index i holds "aMeter_E_" + (i + 1).
     * With this numbering "aMeter_E_1" is a prefix of "aMeter_E_10" through "aMeter_E_16", so
     * these keys have to be matched with equals, not startsWith.
     */
    public final static String[] METER_ENABLED =    {   "aMeter_E_1", "aMeter_E_2", "aMeter_E_3", "aMeter_E_4", "aMeter_E_5", "aMeter_E_6", "aMeter_E_7", "aMeter_E_8",
                                                        "aMeter_E_9", "aMeter_E_10","aMeter_E_11","aMeter_E_12","aMeter_E_13","aMeter_E_14","aMeter_E_15","aMeter_E_16" };

    /**
     * Companions for all sixteen meters, index for index; METER_ENABLED_INFO[9] is
     * "aMeter_E_10_INFO". The elements are listed one by one, so the length stays 16 unless both
     * arrays are edited together.
     */
    public static final String[] METER_ENABLED_INFO = { METER_ENABLED[0] + _INFO, METER_ENABLED[1] + _INFO, METER_ENABLED[2] + _INFO, METER_ENABLED[3] + _INFO,
                                                        METER_ENABLED[4] + _INFO, METER_ENABLED[5] + _INFO, METER_ENABLED[6] + _INFO, METER_ENABLED[7] + _INFO,
                                                        METER_ENABLED[8] + _INFO, METER_ENABLED[9] + _INFO, METER_ENABLED[10]+ _INFO, METER_ENABLED[11]+ _INFO,
                                                        METER_ENABLED[12]+ _INFO, METER_ENABLED[13]+ _INFO, METER_ENABLED[14]+ _INFO, METER_ENABLED[15]+ _INFO};


    /**
     * "aMeter_E" is a prefix of every METER_ENABLED key and companion and is also a key of its
     * own. Equality, not a prefix test, tells it apart from them.
     */
    public static final String   METER_ENABLED_ALL  = "aMeter_E";
    /**
     * A single key with no companion declared in this interface.
     */
    public static final String   METER_ENABLED_AES  = "aMeter_AES";
    
    /**
     * Sixteen keys from "ALM_SDP_READY1" to "ALM_SDP_READY16", with no separator before the
     * number; index i holds number i + 1. As a result "ALM_SDP_READY1" is a prefix of the entries
     * at indexes 9 to 15.
     */
    public final static String[] ALM_SDP_READY =  {"ALM_SDP_READY1",
                                                    "ALM_SDP_READY2",
                                                    "ALM_SDP_READY3",
                                                    "ALM_SDP_READY4",
                                                    "ALM_SDP_READY5",
                                                    "ALM_SDP_READY6",
                                                    "ALM_SDP_READY7",
                                                    "ALM_SDP_READY8",
                                                    "ALM_SDP_READY9",
                                                    "ALM_SDP_READY10",
                                                    "ALM_SDP_READY11",
                                                    "ALM_SDP_READY12",
                                                    "ALM_SDP_READY13",
                                                    "ALM_SDP_READY14",
                                                    "ALM_SDP_READY15",
                                                    "ALM_SDP_READY16"};

    /**
     * The companion folds to "aMeter_freq_INFO"; the key keeps a lower-case "freq", and case
     * matters in comparisons.
     */
    public final static String METER_FREQUENCY      = "aMeter_freq";
    public final static String METER_FREQUENCY_INFO = METER_FREQUENCY + _INFO;

    /**
     * The companion folds to "aMeter_viewType_INFO".
     */
    public final static String METER_TYPE           = "aMeter_viewType";
    public final static String METER_TYPE_INFO      = METER_TYPE + _INFO;

    // Abus presence
    public final static String ABUS_A1_PRSESENCE    = "dAbusA1Pres";
    /**
     * Adds the literal "_INFO" instead of the _INFO constant. The result, "dAbusA1Pres_INFO", is
     * the same string, but it would not follow a change to _INFO.
     */
    public final static String ABUS_A1_PRSESENCE_INFO= ABUS_A1_PRSESENCE + "_INFO";

    public final static String ABUS_A2_PRSESENCE    = "dAbusA2Pres";
    /**
     * The same form for the second key, giving "dAbusA2Pres_INFO". The field names are spelled
     * PRSESENCE, and references have to use that spelling exactly.
     */
    public final static String ABUS_A2_PRSESENCE_INFO= ABUS_A2_PRSESENCE + "_INFO";


    /**
     * Selection keys for inputs 1 and 2, with companions "vInput1Selection_INFO" and
     * "vInput2Selection_INFO" derived on the following lines.
     */
    public final static String   SEL_IN_1_OUT_1      = "vInput1Selection";
    public final static String   SEL_IN_2_OUT_1      = "vInput2Selection";
    public final static String   SEL_IN_1_OUT_1_INFO      = SEL_IN_1_OUT_1 + _INFO;
    public final static String   SEL_IN_2_OUT_1_INFO      = SEL_IN_2_OUT_1 + _INFO;
    /**
     * The third selection key has no companion declared alongside it.
     */
    public final static String   SEL_IN_3_OUT_1      = "vInput3Selection";

    /**
     * Two per-input alarm keys kept as separate fields rather than an array, so picking one by
     * input number takes a conditional instead of an index; neither has a companion.
     */
    public final static String   INPUT_1_ALARM_STATUS = "vInputAlarm1";
    public final static String   INPUT_2_ALARM_STATUS = "vInputAlarm2";

    /**
     * Key texts only. The int constants TAKE_NORMAL, TAKE_ARMED and MAX_TAKE_COUNTER at the top
     * are separate values that this interface does not attach to these keys.
     */
    public final static String   TAKE_STATUS         = "vTakeStatus";
    public final static String   TAKE_COUNTER        = "vTakeCounter";

    /**
     * The key text equals the field name, unlike the single keys around it, which begin with a
     * lower-case letter.
     */
    public static final String   ALM_DYNAMIC_STATE    = "ALM_DYNAMIC_STATE";

    /**
     * The companion is written out as "dAlarmMode_INFO", which equals ALARM_MODE + _INFO, but it
     * is not derived from either constant.
     */
    public final static String   ALARM_MODE           = "dAlarmMode";
    public final static String   ALARM_MODE_INFO      = "dAlarmMode_INFO";

    /**
     * VID_MANUAL_SWITCH's text is a prefix of this key; the companion folds to
     * "vManualSwitchRCP_INFO".
     */
    public final static String   VID_MANUAL_SWITCH_RCP   = "vManualSwitchRCP";
    public final static String   VID_MANUAL_SWITCH_RCP_INFO   = VID_MANUAL_SWITCH_RCP+_INFO;
    
    /**
     * The key text is "vBckBypassStatus", with the letters Bck where the field name has BKP; the
     * companion folds to "vBckBypassStatus_INFO".
     */
    public final static String VID_BKP_BYPASS_STATUS      = "vBckBypassStatus";
    public final static String VID_BKP_BYPASS_STATUS_INFO = VID_BKP_BYPASS_STATUS + _INFO;

    /**
     * The companion folds to "vCardHealth_INFO".
     */
    public static final String VID_HEALTH           = "vCardHealth";
    public static final String VID_HEALTH_INFO      = VID_HEALTH + _INFO;

    /**
     * A single key beginning with "r", with no companion declared here.
     */
    public static final String   SWITCHER_NAME         = "rSwitcherName";

    /**
     * Four rear labels. The last is read from LEX.GenericKeys[46] at initialization, the same
     * entry VALID_OTHER_INPUT_STATUS uses at index 5. The three entries after the first equal, in
     * order, the three-entry list on the next line, so a label at index i there sits at i + 1
     * here.
     */
    public static final String[] HCO_REARS_200         = {"HCO-1831-DRP-R", "HCO-1831-DRP", "HCO-1831-SRP", LEX.GenericKeys[46]};
    /**
     * Three entries ending with the same LEX.GenericKeys[46] value. It is at index 2 here and at
     * index 3 in the four-entry list above, so indexes do not carry over between the two lists.
     */
    public static final String[] HCO_REARS_100         = {"HCO-1831-DRP", "HCO-1831-SRP", LEX.GenericKeys[46]};
    
    /**
     * TEST_MNTR's text "dTestMntr" is also the start of every TEST_MONTR key, such as
     * "dTestMntr_1", so those keys have to be matched exactly. The companions fold to
     * "dTestProg_INFO" and "dTestMntr_INFO".
     */
    public static final String   TEST_PROG             = "dTestProg";
    public static final String   TEST_PROG_INFO        = TEST_PROG+ _INFO ;
    public static final String   TEST_MNTR             = "dTestMntr";
    public static final String   TEST_MNTR_INFO        = TEST_MNTR+ _INFO ;


    /**
     * The companion folds to "aPreviewOutput_INFO".
     */
    public final static String AUD_PREVIEW_OUT     = "aPreviewOutput";
    public final static String AUD_PREVIEW_OUT_INFO= AUD_PREVIEW_OUT + _INFO;


    /**
     * Eight keys from "aAES_E_1" to "aAES_E_8", index i holding number i + 1.
     */
    public final static String[] AES_ENABLED         = {  "aAES_E_1", "aAES_E_2", "aAES_E_3", "aAES_E_4", "aAES_E_5",
                                                          "aAES_E_6", "aAES_E_7", "aAES_E_8"};

    /**
     * Companions computed at initialization, one per key; AES_ENABLED_INFO[7] is "aAES_E_8_INFO".
     */
    public final static String[] AES_ENABLED_INFO    = { AES_ENABLED[0] + _INFO, AES_ENABLED[1] + _INFO, AES_ENABLED[2] + _INFO, AES_ENABLED[3] + _INFO,
                                                         AES_ENABLED[4] + _INFO, AES_ENABLED[5] + _INFO, AES_ENABLED[6] + _INFO, AES_ENABLED[7] + _INFO};

    /**
     * Only four labels, for indexes 0 to 3, while AES_ENABLED has eight keys; AES_ENABLED_TEXT[4]
     * and above throw ArrayIndexOutOfBoundsException.
     */
    public final static String[] AES_ENABLED_TEXT    = {"AES 1", "AES 2", "AES 3", "AES 4"};

    /**
     * A single key with no companion declared here.
     */
    public final static String   PCM_STATUS     = "aPCMStatus";

    /**
     * Eight keys from "aPresAes1" to "aPresAes8". The companion array below ends its field name in
     * _I, but its texts still end in "_INFO".
     */
    public final static String[] AUD_PRESENCE_AES = {  "aPresAes1",   "aPresAes2",   "aPresAes3",   "aPresAes4",
                                                         "aPresAes5",   "aPresAes6",   "aPresAes7",   "aPresAes8"};

    /**
     * Computed at initialization; AUD_PRESENCE_AES_I[0] is "aPresAes1_INFO".
     */
    public final static String[] AUD_PRESENCE_AES_I = { AUD_PRESENCE_AES[0] + _INFO, AUD_PRESENCE_AES[1] + _INFO, AUD_PRESENCE_AES[2] + _INFO, AUD_PRESENCE_AES[3] + _INFO,
                                                          AUD_PRESENCE_AES[4] + _INFO, AUD_PRESENCE_AES[5] + _INFO, AUD_PRESENCE_AES[6] + _INFO, AUD_PRESENCE_AES[7] + _INFO };

    /**
     * Eight keys from "aSampleRateInAES1" to "aSampleRateInAES8", index i holding number i + 1.
     */
    public final static String[] AUD_INPUT_SAMPLE_RATE_AES = {"aSampleRateInAES1", "aSampleRateInAES2", "aSampleRateInAES3", "aSampleRateInAES4",
                                                           "aSampleRateInAES5", "aSampleRateInAES6", "aSampleRateInAES7", "aSampleRateInAES8"};

    /**
     * Computed at initialization; AUD_INPUT_SAMPLE_RATE_AES_I[7] is "aSampleRateInAES8_INFO".
     */
    public final static String[] AUD_INPUT_SAMPLE_RATE_AES_I  = { AUD_INPUT_SAMPLE_RATE_AES[0] + _INFO, AUD_INPUT_SAMPLE_RATE_AES[1] + _INFO, AUD_INPUT_SAMPLE_RATE_AES[2] + _INFO, AUD_INPUT_SAMPLE_RATE_AES[3] + _INFO,
                                                                  AUD_INPUT_SAMPLE_RATE_AES[4] + _INFO, AUD_INPUT_SAMPLE_RATE_AES[5] + _INFO, AUD_INPUT_SAMPLE_RATE_AES[6] + _INFO, AUD_INPUT_SAMPLE_RATE_AES[7] + _INFO};

    
    /**
     * A second set of eight keys, each equal to the matching first-set key plus "_2", so
     * AUD_PRESENCE_AES2[i] equals AUD_PRESENCE_AES[i] + "_2". Each first-set key is therefore a
     * prefix of its second-set partner.
     */
    public final static String[] AUD_PRESENCE_AES2 = {  "aPresAes1_2",   "aPresAes2_2",   "aPresAes3_2",   "aPresAes4_2",
                                                         "aPresAes5_2",   "aPresAes6_2",   "aPresAes7_2",   "aPresAes8_2"};

    /**
     * The suffix goes after the "_2", so the companion at index 0 is "aPresAes1_2_INFO", not
     * "aPresAes1_INFO_2".
     */
    public final static String[] AUD_PRESENCE_AES_I2 = { AUD_PRESENCE_AES2[0] + _INFO, AUD_PRESENCE_AES2[1] + _INFO, AUD_PRESENCE_AES2[2] + _INFO, AUD_PRESENCE_AES2[3] + _INFO,
                                                          AUD_PRESENCE_AES2[4] + _INFO, AUD_PRESENCE_AES2[5] + _INFO, AUD_PRESENCE_AES2[6] + _INFO, AUD_PRESENCE_AES2[7] + _INFO };
    

    /**
     * Eight labels: indexes 0 to 3 start with "Input 1 - " and indexes 4 to 7 with "Input 2 - ",
     * so index i belongs to input i / 4 + 1 with integer division. Indexes 0, 1, 4 and 5 append
     * LEX.GenericTitles[149] or [150], copied at initialization. Index 6, for example, is "Input 2
     * - AES3 Status".
     */
    public final static String[] AUD_PRESENCE_AES_ST =  {"Input 1 - "+LEX.GenericTitles[149],"Input 1 - "+LEX.GenericTitles[150],"Input 1 - AES3 Status","Input 1 - AES4 Status",
                                                         "Input 2 - "+LEX.GenericTitles[149],"Input 2 - "+LEX.GenericTitles[150],"Input 2 - AES3 Status","Input 2 - AES4 Status"};

    
    
    /**
     * Eight labels. Indexes 0 and 1 come from LEX.GenericTitles[151] and [152], and index i from 2
     * to 7 reads "AES" + (i + 1) + " Freq", so index 4 is "AES5 Freq". The length matches the
     * eight AUD_INPUT_SAMPLE_RATE_AES keys.
     */
    public final static String[] AUD_INPUT_SAMPLE_RATE_AES_ST = {LEX.GenericTitles[151], LEX.GenericTitles[152], "AES3 Freq", "AES4 Freq","AES5 Freq", "AES6 Freq", "AES7 Freq", "AES8 Freq"};

    /**
     * The companion folds to "vRefType_INFO".
     */
    public final static String   REF_TYPE         = "vRefType";
    public final static String   REF_TYPE_INFO    = REF_TYPE + _INFO;

    /**
     * The text begins with the two lower-case letters "av", as REF_ORIGIN's does; the companion
     * folds to "avRefStatus_INFO".
     */
    public final static String   REF_STATUS_V         = "avRefStatus";
    public final static String   REF_STATUS_V_INFO    = REF_STATUS_V + _INFO;

    
    /**
     * Adds the literal "_INFO"; the result, "aBusOUTCfg_INFO", equals what the _INFO constant
     * would give. The upper-case OUT is part of the key text.
     */
    public final static String   AUD_BUS_OUT_CONFIG      = "aBusOUTCfg";
    public final static String   AUD_BUS_OUT_CONFIG_INFO = AUD_BUS_OUT_CONFIG + "_INFO";
    
    /**
     * The companion folds to "aAbusDetExternal_INFO".
     */
    public final static String   ABUS_DETECTION_A_OUT_EXT      = "aAbusDetExternal";
    public final static String   ABUS_DETECTION_A_OUT_EXT_INFO = ABUS_DETECTION_A_OUT_EXT + _INFO;

    /**
     * Three display labels. The two Abus labels share the start "Abus (" and differ only inside
     * the parentheses, so only a full comparison tells them apart.
     */
    public final static String   REF_ABUS_V     = "Abus (Video Card)";
    public final static String   REF_ABUS_A     = "Abus (Audio Card)";
    public final static String   REF_FREERUN    = "Free-Run";

    /**
     * The companion folds to "avRefOrigin_INFO".
     */
    public final static String   REF_ORIGIN         = "avRefOrigin";
    public final static String   REF_ORIGIN_INFO    = REF_ORIGIN + _INFO;

    /**
     * The companion folds to "vAbusDetOut_INFO".
     */
    public final static String   ABUS_DETECTION_V_OUT      = "vAbusDetOut";
    public final static String   ABUS_DETECTION_V_OUT_INFO = ABUS_DETECTION_V_OUT + _INFO;


	public static final String[] URS_REF_TYPES     = { "dUrsType10",     "dUrsType20" };
	/**
	 * The companions are written out in full; URS_REF_TYPES_I[i] equals URS_REF_TYPES[i] + _INFO
	 * for i = 0 and 1, and the two arrays have to be edited together.
	 */
	public static final String[] URS_REF_TYPES_I   = { "dUrsType10_INFO","dUrsType20_INFO" };

	/**
	 * Two keys, index 0 ending "IN" and index 1 ending "OUT".
	 */
	public static final String[] ABUS_FRAME_RATE   = { "dAbusFrameRateIN", "dAbusFrameRateOUT"};
	/**
	 * Computed at initialization: "dAbusFrameRateIN_INFO" and "dAbusFrameRateOUT_INFO".
	 */
	public static final String[] ABUS_FRAME_RATE_I = { ABUS_FRAME_RATE[0]+ _INFO,ABUS_FRAME_RATE[1]+ _INFO};

	/**
	 * A single key with no companion declared beside it.
	 */
	public static final String REF_FRAME_RATE = "dRefFrameRate";


	/**
	 * A companion written as a complete literal, "dRearType_INFO", rather than as a base key plus
	 * _INFO.
	 */
	public static final String REAR_TYPE_INFO = "dRearType_INFO";
   //----------------VALID VALUES -------------------------------
    public final static String[] AES_Errors      = { LEX.GenericKeys[185], LEX.GenericKeys[183] + " Error", "CRCC Error", "Validity Error", "Not 48 kHz", "OK", "Disabled"};

    /**
     * Two labels, "48 kHz" at index 0 and "24 kHz" at index 1.
     */
    public final static String[] FREQ            = { "48 kHz", "24 kHz"};

    /**
     * Two labels, "Stereo" at index 0 and "Mono" at index 1.
     */
    public final static String[] MODE            = { "Stereo","Mono"};

    /**
     * 38 labels indexed 0 to 37, with "N/A" last at index 37. Index 1, "5.1 + 2x1 ", ends with a
     * space, so an exact comparison must include it. Index 24, "1+1 (Dual Mode)", has no spaces
     * around its plus sign, unlike the other plus-sign labels.
     */
    public final static String[] METADATA_PROG   = { "5.1 + 2", "5.1 + 2x1 ",  "4 + 4",        "4 + 2x2",      "4 + 2 + 2x1",
                                                     "4 + 4x1",  "4x2",          "3x2 + 2x1",    "2x2 + 4x1",    "2 + 6x1",
                                                     "8x1",      "5.1",          "4 + 2",        "4 + 2x1",      "3x2",
                                                     "2x2 + 2x1","2 + 4x1",      "6x1",          "4",            "2 + 2",
                                                     "2 + 2x1",  "4x1",          "7.1",          "7.1 Screen",   "1+1 (Dual Mode)",
                                                     "1/0 (C)",  "2/0 (L,R)",    "3/0 (L,C,R)",  "3/0L (L,C,R,LFE)",
                                                     "2/1 (L,R,S)",  "2/1L (L,R,S,LFE)","3/1 (L,C,R,S)","3/1L (L,C,R,S,LFE)",
                                                     "2/2 (L,R,LS,RS)","2/2L (L,R,LS,RS,LFE)","3/2 (L,C,R,LS,RS)", "3/2L (L,C,R,LS,RS,LFE)",
                                                     "N/A"};

   /**
    * 37 rows of four columns each, lined up in count and order with the first 37 METADATA_PROG
    * labels. Row 10 holds "1C,2C", "3C,4C", "5C,6C", "7C,8C" beside "8x1", and row 22 adds
    * "1BsL,1BsR" beside "7.1". METADATA_PROG's last index, 37 ("N/A"), has no row here, so using
    * it as a row index throws ArrayIndexOutOfBoundsException. Several cells hold empty strings.
    */
   public final static String[][] DOLBY_PROGRAM_ASSIGNMENTS=    {   {"1L,1R", "1C,1LFE", "1Ls,1Rs", "2L,2R"},
                                                                 {"1L,1R", "1C,1LFE", "1Ls,1Rs", "2C,3C"},
                                                                 {"1L,1R", "1C,1S", "2C,2S", "2L,2R"},
                                                                 {"1L,1R", "1C,1S", "3L,3R", "2L,2R"},

                                                                 {"1L,1R", "1C,1S", "3C,4C", "2L,2R"},
                                                                 {"1L,1R", "1C,1S", "4C,5C", "2C,3C"},
                                                                 {"1L,1R", "3L,3R", "4L,4R", "2L,2R"},
                                                                 {"1L,1R", "3L,3R", "4C,5C", "2L,2R"},

                                                                 {"1L,1R", "3C,4C", "5C,6C", "2L,2R"},
                                                                 {"1L,1R", "4C,5C", "6C,7C", "2C,3C"},
                                                                 {"1C,2C", "3C,4C", "5C,6C", "7C,8C"},
                                                                 {"1L,1R", "1C,1LFE", "1Ls,1Rs", ""},

                                                                 {"1L,1R", "1C,1S", "", "2L,2R"},
                                                                 {"1L,1R", "1C,1S", "", "2C,3C"},
                                                                 {"1L,1R", "3L,3R", "", "2L,2R"},
                                                                 {"1L,1R", "3C,4C", "", "2L,2R"},

                                                                 {"1L,1R", "4C,5C", "", "2C,3C"},
                                                                 {"1C,2C", "3C,4C", "5C,6C", ""},
                                                                 {"1L,1R", "1C,1S", "", ""},
                                                                 {"1L,1R", "", "", "2L,2R"},

                                                                 {"1L,1R", "", "", "2C,3C"},
                                                                 {"1C,2C", "3C,4C", "", ""},
                                                                 {"1L,1R", "1C,1LFE", "1Ls,1Rs", "1BsL,1BsR"},
                                                                 {"1L,1R", "1C,1LFE", "1Ls,1Rs", "1LE,1RE"},

                                                                 {  "L,R", "", "", ""},
                                                                 { "", "1C", "", ""},
                                                                 { "1L,1R", "", "", ""},
                                                                 {"1L,1R", "1C", "", ""},

                                                                 {"1L,1R", "1C,1LFE", "", ""},
                                                                 {"1L,1R", "", "1S", ""},
                                                                 {"1L,1R", "1LFE", "1S", ""},
                                                                 {"1L,1R", "1C", "1S", ""},

                                                                 {"1L,1R", "1C,1LFE", "1S", ""},
                                                                 {"1L,1R", "", "1Ls,1Rs", ""},
                                                                 {"1L,1R", "1LFE", "1Ls,1Rs", ""}, 
                                                                 {"1L,1R", "1C", "1Ls,1Rs", ""},
                                                                 {"1L,1R", "1C1,LFE", "1Ls,1Rs", ""}
                                                             };


    /**
     * Eight keys from "aAES_MD_1" to "aAES_MD_8". The field name differs from the label table
     * METADATA_PROG only by a final S, but the two arrays hold different kinds of text and have
     * lengths 8 and 38.
     */
    public final static String[] METADATA_PROGS  = { "aAES_MD_1",   "aAES_MD_2",   "aAES_MD_3",   "aAES_MD_4",
                                                       "aAES_MD_5",   "aAES_MD_6",   "aAES_MD_7",   "aAES_MD_8"};

    /**
     * 32 labels: index 0 is "N/A", and index n from 1 to 31 is "-n dBFS". So index 23 gives "-23
     * dBFS", and a value of -d dBFS is found at index d.
     */
    public final static String[] METADATA_DIALNORM = {"N/A", "-1 dBFS", "-2 dBFS", "-3 dBFS", "-4 dBFS", "-5 dBFS", "-6 dBFS",
                                                        "-7 dBFS", "-8 dBFS", "-9 dBFS", "-10 dBFS", "-11 dBFS", "-12 dBFS",
                                                        "-13 dBFS", "-14 dBFS", "-15 dBFS", "-16 dBFS", "-17 dBFS", "-18 dBFS",
                                                        "-19 dBFS", "-20 dBFS", "-21 dBFS", "-22 dBFS", "-23 dBFS", "-24 dBFS",
                                                        "-25 dBFS", "-26 dBFS", "-27 dBFS", "-28 dBFS", "-29 dBFS", "-30 dBFS",
                                                        "-31 dBFS" };

    /**
     * Four keys numbered 1 to 4, with companions computed on the next line;
     * REV_CONFIG_ENABLED_I[0] is "dRevConfig_E_1_INFO".
     */
    public static final String[] REV_CONFIG_ENABLED = { "dRevConfig_E_1", "dRevConfig_E_2", "dRevConfig_E_3", "dRevConfig_E_4"};
    public static final String[] REV_CONFIG_ENABLED_I = { REV_CONFIG_ENABLED[0] + _INFO, REV_CONFIG_ENABLED[1] + _INFO, REV_CONFIG_ENABLED[2] + _INFO, REV_CONFIG_ENABLED[3] + _INFO};

    public static final String[] REV_CONFIG_PROG_TYPE = { "dRevConfig_ProgType_1", "dRevConfig_ProgType_2", "dRevConfig_ProgType_3", "dRevConfig_ProgType_4"};
    /**
     * Computed at initialization; REV_CONFIG_PROG_TYPE_I[3] is "dRevConfig_ProgType_4_INFO".
     */
    public static final String[] REV_CONFIG_PROG_TYPE_I = {REV_CONFIG_PROG_TYPE[0] + _INFO, REV_CONFIG_PROG_TYPE[1] + _INFO, REV_CONFIG_PROG_TYPE[2] + _INFO, REV_CONFIG_PROG_TYPE[3] + _INFO};


    /**
     * Two repeat keys and two no-repeat keys, each with a folded companion. "dRevConfig_Rep_1" and
     * "dRevConfig_NoRep_1" share only the "dRevConfig_" stem, so neither is a prefix of the other.
     */
    public static final String   REV_CONFIG_REPEAT1   = "dRevConfig_Rep_1";
    public static final String   REV_CONFIG_REPEAT1_INFO   = REV_CONFIG_REPEAT1 + _INFO;

    public static final String   REV_CONFIG_REPEAT2   = "dRevConfig_Rep_2";
    public static final String   REV_CONFIG_REPEAT2_INFO   = REV_CONFIG_REPEAT2 + _INFO;

    /**
     * The companion folds to "dRevConfig_NoRep_1_INFO", and the one for the second key to
     * "dRevConfig_NoRep_2_INFO".
     */
    public static final String   REV_CONFIG_REPEAT1_NO= "dRevConfig_NoRep_1";
    public static final String   REV_CONFIG_REPEAT1_NO_INFO= REV_CONFIG_REPEAT1_NO + _INFO;

    public static final String   REV_CONFIG_REPEAT2_NO= "dRevConfig_NoRep_2";
    public static final String   REV_CONFIG_REPEAT2_NO_INFO= REV_CONFIG_REPEAT2_NO + _INFO;

    /**
     * Four status keys numbered 1 to 4, with no companion array.
     */
    public static final String[] REV_CONFIG_STATUS   = { "dRevConfig_Status_1", "dRevConfig_Status_2", "dRevConfig_Status_3", "dRevConfig_Status_4"};
                                                                                                       
    /**
     * Four keys numbered 1 to 4 after an underscore. TEST_PGM_I adds "_INFO" at initialization,
     * for example "dTestPgm_2_INFO" at index 1.
     */
    public static final String[] TEST_PGM              = { "dTestPgm_1",   "dTestPgm_2",  "dTestPgm_3",  "dTestPgm_4" };
    public static final String[] TEST_PGM_I            = { TEST_PGM[0]+ _INFO,  TEST_PGM[1]+ _INFO,  TEST_PGM[2]+ _INFO,  TEST_PGM[3]+ _INFO};

    public static final String[] TEST_MONTR            = { "dTestMntr_1",   "dTestMntr_2",  "dTestMntr_3",  "dTestMntr_4" };
    /**
     * Computed at initialization; TEST_MONTR_I[3] is "dTestMntr_4_INFO".
     */
    public static final String[] TEST_MONTR_I          = { TEST_MONTR[0]+ _INFO,  TEST_MONTR[1]+ _INFO,  TEST_MONTR[2]+ _INFO,  TEST_MONTR[3]+ _INFO};

    /**
     * Two-entry arrays whose texts end "_1" and "_2" at indexes 0 and 1. The key text is spelled
     * "Aplology", unlike the field names, so lookups should go through the fields rather than
     * retyped strings.
     */
    public static final String[] APOLOGY_FREQ          = {"dAplologyFreq_1", "dAplologyFreq_2" };
    /**
     * Computed at initialization; APOLOGY_FREQ_I[1] is "dAplologyFreq_2_INFO".
     */
    public static final String[] APOLOGY_FREQ_I        = { APOLOGY_FREQ[0] + _INFO,     APOLOGY_FREQ[1] + _INFO };

    public static final String[] APOLOGY_MODE          = {"dAplologyMode_1", "dAplologyMode_2" };
    public static final String[] APOLOGY_MODE_I        = { APOLOGY_MODE[0] + _INFO,     APOLOGY_MODE[1] + _INFO };

    public static final String[] APOLOGY_FILESIZE      = {"dAplologyFileSize_1", "dAplologyFileSize_2" };
    /**
     * Computed at initialization; APOLOGY_FILESIZE_I[0] is "dAplologyFileSize_1_INFO".
     */
    public static final String[] APOLOGY_FILESIZE_I    = { APOLOGY_FILESIZE[0] + _INFO, APOLOGY_FILESIZE[1] + _INFO };

    /**
     * Index 0 is "dAplologyFile1", with no underscore before the digit, while index 1 is
     * "dAplologyFile_2". The two cannot both be built from one prefix plus a number, so they have
     * to be read from this array.
     */
    public static final String[] APOLOGY_FILE          = { "dAplologyFile1",  "dAplologyFile_2" };

    /**
     * The progress key continues the "dAplologyFile" text, so "dAplologyFile" is a prefix shared
     * by it and by both APOLOGY_FILE entries. The abort and start-time keys are upper case after
     * the "d".
     */
    public static final String   APOLOGY_Progress      = "dAplologyFile_Progress";
    public static final String   APOLOGY_FILE_ABORT    ="dAPOLOGY_FILE_ABORT";
    public static final String   APOLOGY_FILE_START_TIME="dAPOLOGY_FILE_START_TIME";
    /**
     * Three int result codes, 110, 120 and 130, ten apart and distinct. They are declared in the
     * order failed, succeeded, aborted, which is not numeric order.
     */
    public static final int      APOLOGY_FAILED 		= 120;

    public static final int      APOLOGY_SUCCEDED 		= 110;
    public static final int      APOLOGY_ABORTED 		= 130;

    /**
     * A single key, upper case after its leading "d", with no companion.
     */
    public static final String   LEVELS               = "dLEVELS";


    /**
     * Holds {120, 110, 130}, the code values copied at initialization in failed, succeeded,
     * aborted order. The array is not sorted, so Arrays.binarySearch on it gives undefined results
     * unless a sorted copy is used; APOLOGY_MODES[1] is 110.
     */
    public static final int[] APOLOGY_MODES           = { APOLOGY_FAILED, APOLOGY_SUCCEDED, APOLOGY_ABORTED };
    /**
     * The companion folds to "dApplyToAll_INFO".
     */
    public static final String   APPLY_TO_ALL          = "dApplyToAll";
    public static final String   APPLY_TO_ALL_INFO     = APPLY_TO_ALL + _INFO; 



    /**
     * Two display strings. The field names end in _1 and _2, but the texts carry no number, so the
     * two can be told apart only by their content.
     */
    public static final String   AUD_PATH_1           = "Active, via Card and Relays";
    public static final String   AUD_PATH_2           = "Passive, via relays only";

    /**
     * Seven profile identifiers read from MTProfileData when this interface is initialized, in the
     * order current, user 1 to user 5, all. PROFILES_LIST[0] is MTProfileData.CURRENT_PROFILE and
     * PROFILES_LIST[6] is MTProfileData.ALL_PROFILE. The element type is Integer, so int constants
     * are autoboxed on the way in.
     */
    public static final Integer[] PROFILES_LIST       = new Integer[] { MTProfileData.CURRENT_PROFILE,
                                                    MTProfileData.USER1_PROFILE,
                                                    MTProfileData.USER2_PROFILE,
                                                    MTProfileData.USER3_PROFILE,
                                                    MTProfileData.USER4_PROFILE,
                                                    MTProfileData.USER5_PROFILE,
                                                    MTProfileData.ALL_PROFILE				

    };

}
