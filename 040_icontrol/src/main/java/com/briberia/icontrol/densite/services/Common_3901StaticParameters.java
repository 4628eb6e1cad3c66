package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTStatus;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/*
 * Static choice, status, label and alarm tables plus their setup code.
 */
public class Common_3901StaticParameters implements XVP1801_0073Interface {




    /*
     * MTChoice onOffChoice[] Represents a general purpose choice menu : on-off
    */
    static MTChoice onOffChoice[] = {
        new MTChoice(LEX.GenericKeys[19], null, true),   //  OFF
        new MTChoice(LEX.GenericKeys[18], null, true),        //  ON
    };

    // Status to display for the ON OFF state: OFF/ON
    static MTStatus onOffStatus[] = {
        new MTStatus(LEX.GenericKeys[19], null, 0),
        new MTStatus(LEX.GenericKeys[18], null, 1),
    };

    /**
     * Index 0 is OFF as in onOffChoice, so OFF keeps value 0. Index 1 is AUTO instead of ON, and
     * only AUTO carries an RCP label.
     */
    static MTChoice choicesOffAuto[] = {
        new MTChoice(LEX.GenericKeys[19], null, true),   //  OFF
        new MTChoice(LEX.GenericKeys[75],
                     LEX.GenericKeys_RCP[75], true),        //  AUTO
    };

    /**
     * DSP700_RATIO_TABLE is inherited from XVP1801_0073Interface, so the choice count always
     * follows that table. The static block below fills this array and must stay after this
     * declaration. Until it runs, every entry is null.
     */
    static MTChoice AGC_RATIO[] = new MTChoice[DSP700_RATIO_TABLE.length];

    static {
        // Set the ALC Ratio choice table
        for (int i = 0; i < AGC_RATIO.length; i++) {
            // Each ratio string is used as the label as is, with no RCP label.
            AGC_RATIO[i] = new MTChoice(DSP700_RATIO_TABLE[i], null, true);
        }
    }

    // Metadata source choice menu
    static final String[] META_DATA = {
        "From ABUS",
        "Fixed PCM"
    };

    // Metadata source choice menu for RCP200
    static final String[] META_DATA_RCP = {
        "ABUS",
        "PCM"
    };

    /**
     * 16 entries, index 0 to 15. The steps are uneven, so the index cannot be derived from the
     * seconds.
     */
    static String[] DELAY_SEC = {
        "3 sec", "5 sec", "7 sec", "10 sec", "15 sec", "20 sec", "30 sec",
        "40 sec", "50 sec", "60 sec", "90 sec", "120 sec", "180 sec",
        "210 sec", "240 sec", "255 sec"
    };

// In the case of Channel Status the first parameters are status
    final static String IN1_STATUSS = "Input 1 status";
    final static String IN2_STATUSS = "Input 2 status";
    final static String STATUS_NOT_USED = "Status available in Key/Fill mode only";

    public static MTChoice abusSel_V[] = { // For NAS choice
        new MTChoice(LEX.GenericKeys[121], null, true) // v
    };

    /**
     * Row i pairs with row i of paramExt: the shown numbers "1","2" in row 0 go with ids
     * "17","18".
     */
    static String[][] chExt = { // Used for status, only two first items are editable
        {"1", "2"}, //vch 1-2, aes/ebu 1-2 (or ach 3-4)
        {"3", "4"}, //vch 3-4, aes/ebu 3-4 (or ach 5-6)
        {"5", "6"}, //vch 5-6, aes/ebu 5-6 (or ach 7-8)
        {"7", "8"} //vch 7-8, aes/ebu 7-8 (or ach 9-10)
    };

    /**
     * Ids run 17 to 24, two per row, continuing after the 16 ids used by paramExtOu1.
     */
    static String[][] paramExt = { // Used for status, contains all the id
        {"17", "18"}, //vch 1-2, aes/ebu 1-2 (or ach 3-4)
        {"19", "20"}, //vch 3-4, aes/ebu 3-4 (or ach 5-6)
        {"21", "22"}, //vch 5-6, aes/ebu 5-6 (or ach 7-8)
        {"23", "24"} //vch 7-8, aes/ebu 7-8 (or ach 9-10)
    };

    static String[][] chExtOu1 = { // Used for status, only two first items are editable
        {"1", "2"}, //vch 1-2, aes/ebu 1-2
        {"3", "4"}, //vch 3-4, aes/ebu 3-4
        {"5", "6"}, //vch 5-6, aes/ebu 5-6
        {"7", "8"}, //vch 7-8, aes/ebu 7-8
        {"9", "10"}, //vch 1-2, aes/ebu 1-2 (or ach 3-4)
        {"11", "12"}, //vch 3-4, aes/ebu 3-4 (or ach 5-6)
        {"13", "14"}, //vch 5-6, aes/ebu 5-6 (or ach 7-8)
        {"15", "16"} //vch 7-8, aes/ebu 7-8 (or ach 9-10)
    };

    /**
     * Same content as chExtOu1, so the displayed numbers and the ids coincide here (row 4 is
     * "9","10" in both).
     */
    static String[][] paramExtOu1 = { // Used for status, contains all the id
        {"1", "2"}, //vch 1-2, aes/ebu 1-2
        {"3", "4"}, //vch 3-4, aes/ebu 3-4
        {"5", "6"}, //vch 5-6, aes/ebu 5-6
        {"7", "8"}, //vch 7-8, aes/ebu 7-8
        {"9", "10"}, //vch 1-2, aes/ebu 1-2 (or ach 3-4)
        {"11", "12"}, //vch 3-4, aes/ebu 3-4 (or ach 5-6)
        {"13", "14"}, //vch 5-6, aes/ebu 5-6 (or ach 7-8)
        {"15", "16"} //vch 7-8, aes/ebu 7-8
    };

    static String[][] chExtOu2 = { // Used for status, only two first items are editable
        {"1", "2"}, //vch 1-2, aes/ebu 1-2
        {"3", "4"}, //vch 3-4, aes/ebu 3-4
        {"5", "6"}, //vch 5-6, aes/ebu 5-6
        {"7", "8"}, //vch 7-8, aes/ebu 7-8
        {"9", "10"}, //vch 1-2, aes/ebu 1-2 (or ach 3-4)
        {"11", "12"}, //vch 3-4, aes/ebu 3-4 (or ach 5-6)
        {"13", "14"}, //vch 5-6, aes/ebu 5-6 (or ach 7-8)
        {"15", "16"} //vch 7-8, aes/ebu 7-8 (or ach 9-10)
    };

    /**
     * Ids 25 to 40, two per row. Row 2 shows "5","6" from chExtOu2 but uses ids "29","30".
     */
    static String[][] paramExtOu2 = { // Used for status, contains all the id
        {"25", "26"}, //vch 1-2, aes/ebu 1-2
        {"27", "28"}, //vch 3-4, aes/ebu 3-4
        {"29", "30"}, //vch 5-6, aes/ebu 5-6
        {"31", "32"}, //vch 7-8, aes/ebu 7-8
        {"33", "34"}, //vch 1-2, aes/ebu 1-2 (or ach 3-4)
        {"35", "36"}, //vch 3-4, aes/ebu 3-4 (or ach 5-6)
        {"37", "38"}, //vch 5-6, aes/ebu 5-6 (or ach 7-8)
        {"39", "40"} //vch 7-8, aes/ebu 7-8 (or ach 9-10)
    };

    /**
     * abusSel_V, abusSel_V_A1 and abusSel_V_A1_A2 are prefixes of one another. Index 0 is key 121
     * and index 1 is key 119 in every list that has them, so an index keeps its meaning across the
     * three.
     */
    public static MTChoice abusSel_V_A1[] = {
        new MTChoice(LEX.GenericKeys[121], null, true),
        new MTChoice(LEX.GenericKeys[119], null, true)
    };

    public static MTChoice abusSel_V_A1_A2[] = {
        new MTChoice(LEX.GenericKeys[121], null, true),
        new MTChoice(LEX.GenericKeys[119], null, true),
        new MTChoice(LEX.GenericKeys[120], null, true)
    };

    public static final MTChoice channelSel_8[] = {
        new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
        new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
        new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
        new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
        new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
        new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
        new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
        new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true)
    };

    public static final MTChoice channelSel_16[] = {
        new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
        new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
        new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
        new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
        new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
        new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
        new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
        new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true),
        new MTChoice(LEX.GenericKeys[192], LEX.GenericKeys_RCP[192], true),
        new MTChoice(LEX.GenericKeys[193], LEX.GenericKeys_RCP[193], true),
        new MTChoice(LEX.GenericKeys[194], LEX.GenericKeys_RCP[194], true),
        new MTChoice(LEX.GenericKeys[195], LEX.GenericKeys_RCP[195], true),
        new MTChoice(LEX.GenericKeys[196], LEX.GenericKeys_RCP[196], true),
        new MTChoice(LEX.GenericKeys[197], LEX.GenericKeys_RCP[197], true),
        new MTChoice(LEX.GenericKeys[198], LEX.GenericKeys_RCP[198], true),
        new MTChoice(LEX.GenericKeys[199], LEX.GenericKeys_RCP[199], true)
    };

    /**
     * channelSel_8 and channelSel_16 are prefixes of this table, so an index means the same
     * channel in all three. Channels 17 to 32 use literal labels, with the bare number as the RCP
     * label.
     */
    public static final MTChoice channelSel_32[] = {
        new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
        new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
        new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
        new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
        new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
        new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
        new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
        new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true),
        new MTChoice(LEX.GenericKeys[192], LEX.GenericKeys_RCP[192], true),
        new MTChoice(LEX.GenericKeys[193], LEX.GenericKeys_RCP[193], true),
        new MTChoice(LEX.GenericKeys[194], LEX.GenericKeys_RCP[194], true),
        new MTChoice(LEX.GenericKeys[195], LEX.GenericKeys_RCP[195], true),
        new MTChoice(LEX.GenericKeys[196], LEX.GenericKeys_RCP[196], true),
        new MTChoice(LEX.GenericKeys[197], LEX.GenericKeys_RCP[197], true),
        new MTChoice(LEX.GenericKeys[198], LEX.GenericKeys_RCP[198], true),
        new MTChoice(LEX.GenericKeys[199], LEX.GenericKeys_RCP[199], true),
        new MTChoice("CH 17", "17", true), new MTChoice("CH 18", "18", true),
        new MTChoice("CH 19", "19", true), new MTChoice("CH 20", "20", true),
        new MTChoice("CH 21", "21", true), new MTChoice("CH 22", "22", true),
        new MTChoice("CH 23", "23", true), new MTChoice("CH 24", "24", true),
        new MTChoice("CH 25", "25", true), new MTChoice("CH 26", "26", true),
        new MTChoice("CH 27", "27", true), new MTChoice("CH 28", "28", true),
        new MTChoice("CH 29", "29", true), new MTChoice("CH 30", "30", true),
        new MTChoice("CH 31", "31", true), new MTChoice("CH 32", "32", true)
    };

    /**
     * Indexes 0 and 1 are LEX keys; indexes 2 to 7 are fixed format names.
     */
    static final String[] REF_PRESENCE_STR = {
        LEX.GenericKeys[38],
        LEX.GenericKeys[39],
        "1080i59.94Hz",
        "1080i50 Hz",
        "720p59.94 Hz",
        "720p50 Hz",
        "URS 29.97 Hz",
        "URS 25 Hz"
    };

    /**
     * Eight values selected by index. The steps are uneven (-26 to -27, -28 to -30), so the index
     * cannot be computed from the dB value.
     */
    final static String DIALNORM_DATA[] = { "-20", "-22", "-24", "-26", "-27", "-28", "-30", "-31"};

    // Channel paired choice menu for XVP
    // v1, v2 ... v32
    static final String[][] CH_DNMIX = {{"V - 1", "V - 2", "V - 3", "V - 4", "V - 5", "V - 6", "V - 7", "V - 8", "V - 9", "V - 10", "V - 11", "V - 12", "V - 13", "V - 14", "V - 15", "V - 16", "V - 17", "V - 18", "V - 19", "V - 20", "V - 21", "V - 22", "V - 23", "V - 24", "V - 25", "V - 26", "V - 27", "V - 28", "V - 29", "V - 30", "V - 31", "V - 32"},
        {"V - 1", "V - 2", "V - 3", "V - 4", "V - 5", "V - 6", "V - 7", "V - 8", "A - 1", "A - 2", "A - 3", "A - 4", "A - 5", "A - 6", "A - 7", "A - 8", "V - 17", "V - 18", "V - 19", "V - 20", "V - 21", "V - 22", "V - 23", "V - 24", "V - 25", "V - 26", "V - 27", "V - 28", "V - 29", "V - 30", "V - 31", "V - 32"}
    };

    // Channel select choice menu for RCP200, XVP
    static final String[][] CH_DNMIX_RCP = {{"V-1", "V-2", "V-3", "V-4", "V-5", "V-6", "V-7", "V-8", "V-9", "V-10", "V-11", "V-12", "V-13", "V-14", "V-15", "V-16", "V-17", "V-18", "V-19", "V-20", "V-21", "V-22", "V-23", "V-24", "V-25", "V-26", "V-27", "V-28", "V-29", "V-30", "V-31", "V-32"},
        {"V-1", "V-2", "V-3", "V-4", "V-5", "V-6", "V-7", "V-8", "A-1", "A-2", "A-3", "A-4", "A-5", "A-6", "A-7", "A-8", "V-17", "V-18", "V-19", "V-20", "V-21", "V-22", "V-23", "V-24", "V-25", "V-26", "V-27", "V-28", "V-29", "V-30", "V-31", "V-32"}
    };


    /**
     * 17 entries, and the index equals the frame count 0 to 16. Milliseconds are frames x 1001/30
     * rounded, e.g. 5 frames = 166.8, shown as 167.
     */
    static final String[] DELAY_FRAMES_5997 = { /* Table*/
        "0 Frame", "1 Frame (33 msec)", "2 Frames (67 msec)",
        "3 Frames (100 msec)",
        "4 Frames (133 msec)", "5 Frames (167 msec)", "6 Frames (200 msec)",
        "7 Frames (233 msec)",
        "8 Frames (267 msec)", "9 Frames (300 msec)", "10 Frames (333 msec)",
        "11 Frames (367 msec)",
        "12 Frames (400 msec)", "13 Frames (433 msec)", "14 Frames (467 msec)",
        "15 Frames (500 msec)",
        "16 Frames (533 msec)"
    };

    /**
     * Same 17 indexes as DELAY_FRAMES_5997 at 40 msec per frame, e.g. 16 frames = 640 msec.
     */
    final static String[] DELAY_FRAMES_50 = { /* Table*/
        "0 Frame", "1 Frame (40 msec)", "2 Frames (80 msec)",
        "3 Frames (120 msec)",
        "4 Frames (160 msec)", "5 Frames (200 msec)", "6 Frames (240 msec)",
        "7 Frames (280 msec)",
        "8 Frames (320 msec)", "9 Frames (360 msec)", "10 Frames (400 msec)",
        "11 Frames (440 msec)",
        "12 Frames (480 msec)", "13 Frames (520 msec)", "14 Frames (560 msec)",
        "15 Frames (600 msec)",
        "16 Frames (640 msec)"
    };

    /**
     * Short labels for the same 17 indexes, shared by both frame rates, so all three tables must
     * keep the same length.
     */
    final static String[] DELAY_FRAMES_RCP = { /* Table*/
        "0FRM", "1FRM", "2FRM", "3FRM", "4FRM", "5FRM", "6FRM", "7FRM", "8FRM", "9FRM",
        "10FRM", "11FRM", "12FRM", "13FRM", "14FRM", "15FRM", "16FRM"
    };

    static DecimalFormat decimalTimingFormat = (DecimalFormat)NumberFormat.getInstance();
    static {
        // "#.##" prints at most two decimals and drops trailing zeros: 2.50 gives "2.5", 3.456
        // gives "3.46". The decimal separator follows the default locale, since the format came
        // from NumberFormat.getInstance().
        decimalTimingFormat.applyPattern("#.##");
    }

    // SDP200 definitions
    static final String VANC_STR_1 = "VANC Stream";
    static final String VANC_STR_2 = "VANC Stream 2";
    static final String RS422 = "RS-422";
    static final String DEC1 = "Decoder 1";
    static final String DEC2 = "Decoder 2";

// Table to convert the afd value received to the actual value to display
// Convert the output and input afd received of codec2 to the item of the table
    static final int[] RCP200_AFD_TO_SUPPORTED_VALUES = new int[] {
        0,                                          /* 0x00 */
        0,                                          /* 0x01 */
        0,                                          /* 0x02 */
        1,                                          /* 0x03 */
        2,                                          /* 0x04 */
        0,                                          /* 0x05 */
        0,                                          /* 0x06 */
        0,                                          /* 0x07 */
        3,                                          /* 0x08 */
        4,                                          /* 0x09 */
        5,                                          /* 0x0A */
        6,                                          /* 0x0B */
        0,                                          /* 0x0C */
        7,                                          /* 0x0D */
        8,                                          /* 0x0E */
        9,                                          /* 0x0F */
        10,                                         /* 0x10 */
        10,                                         /* 0x11 */
        10,                                         /* 0x12 */
        11,                                         /* 0x13 */
        12,                                         /* 0x14 */
        10,                                         /* 0x15 */
        10,                                         /* 0x16 */
        10,                                         /* 0x17 */
        13,                                         /* 0x18 */
        14,                                         /* 0x19 */
        15,                                         /* 0x1A */
        16,                                         /* 0x1B */
        10,                                         /* 0x1C */
        17,                                         /* 0x1D */
        18,                                         /* 0x1E */
        19                                          /* 0x1F */
    };

//Used to know the supported items of the RCP200 when the setting of the user change
    static final int[] RCP200_AFD_TO_SUPPORTED_VALUES_SET = new int[] {
        2,
        3,
        4,
        8,
        9,
        10,
        11,
        13,
        14,
        15,
        18,
        19,
        20,
        24,
        25,
        26,
        27,
        29,
        30,
        31
    };

    //These values are used for all the Alarm Status
    public static final int ALARM_FAN_ERROR = 0x00;
    /**
     * These values are indexes into ALARM_LIST_KEYS and ALARM_LIST_STR, not bit masks: 0x0B = 11
     * is "dRearType", 0x12 = 18 is "aPresAes1", 0x1A = 26 is the first AUD_SILENCE key and 0x3A =
     * 58 is "dFiberSelError". Inserting or reordering entries in either list shifts them.
     */
    public static final int ALARM_FPGA_ERROR = 0x01;
    public static final int ALARM_DATAFLASH_ERROR = 0x02;
    public static final int ALARM_AES1_REC_ERROR = 0x03;
    public static final int ALARM_NO_REAR_ERROR = 0x0B;
    public static final int ALARM_REF_MISSING_ERROR = 0x0C;
    public static final int ALARM_REF_MISMATCH_ERROR = 0x0D;
    public static final int ALARM_MAN_FREEZE_ERROR = 0x0E;
    public static final int ALARM_TEST_ERROR = 0x0F;
    public static final int ALARM_CARRIER_DET_ERROR = 0x10;
    public static final int ALARM_VID_ERROR = 0x11;
    public static final int ALARM_AES1_PRES_ERROR = 0x12;
    public static final int ALARM_SIL_DET1_ERROR = 0x1A;
    public static final int ALARM_FIBER_IN_ERROR = 0x3A;

    /**
     * A second, denser numbering. Single alarms take 0 to 7. START_ALARM_AES_IDX opens 8 slots (8
     * to 15), START_ALARM_CH_IDX opens 32 slots (16 to 47), and the fiber alarm sits at 48. The
     * gap sizes, 8 and 32, equal the counts of AES presence and silence entries in
     * ALARM_LIST_KEYS. Changing a group size means moving every later start.
     */
    public static final int START_ALARM_HARD = 0;
    public static final int START_ALARM_REAR = 1;
    public static final int START_ALARM_REF_MISSING = 2;
    public static final int START_ALARM_REF_MISMATCH = 3;
    public static final int START_ALARM_FREEZE = 4;
    public static final int START_ALARM_TEST = 5;
    public static final int START_ALARM_CARRIER = 6;
    public static final int START_ALARM_VID_ERROR = 7;
    public static final int START_ALARM_AES_IDX = 8;
    public static final int START_ALARM_CH_IDX = 16;
    public static final int START_ALARM_FIBER = 48;

    /**
     * 59 keys, indexed by the ALARM_* values above. Must keep the same length and order as
     * ALARM_LIST_STR, which holds the label for the same position.
     */
    public static final String[] ALARM_LIST_KEYS = {
        "dFan1", "dFPGA1", "dDataFlash", "dAES1Receiver", "dAES2Receiver",
        "dAES3Receiver", "dAES4Receiver",
        "dAES5Receiver", "dAES6Receiver", "dAES7Receiver", "dAES8Receiver",
        "dRearType", "avRefFormat", "avRefMis",
        "vFrzManual", "vTest", "vCD1", "avStatusIn1", "aPresAes1",
        "aPresAes2", "aPresAes3", "aPresAes4", "aPresAes5", "aPresAes6",
        "aPresAes7", "aPresAes8",
        IC_StringKeys.AUD_SILENCE[0], IC_StringKeys.AUD_SILENCE[1],
        IC_StringKeys.AUD_SILENCE[2], IC_StringKeys.AUD_SILENCE[3],
        IC_StringKeys.AUD_SILENCE[4], IC_StringKeys.AUD_SILENCE[5],
        IC_StringKeys.AUD_SILENCE[6], IC_StringKeys.AUD_SILENCE[7],
        IC_StringKeys.AUD_SILENCE[8], IC_StringKeys.AUD_SILENCE[9],
        IC_StringKeys.AUD_SILENCE[10],
        IC_StringKeys.AUD_SILENCE[11],
        IC_StringKeys.AUD_SILENCE[12],
        IC_StringKeys.AUD_SILENCE[13],
        IC_StringKeys.AUD_SILENCE[14],
        IC_StringKeys.AUD_SILENCE[15],
        IC_StringKeys.AUD_SILENCE[16],
        IC_StringKeys.AUD_SILENCE[17],
        IC_StringKeys.AUD_SILENCE[18],
        IC_StringKeys.AUD_SILENCE[19],
        IC_StringKeys.AUD_SILENCE[20],
        IC_StringKeys.AUD_SILENCE[21],
        IC_StringKeys.AUD_SILENCE[22],
        IC_StringKeys.AUD_SILENCE[23],
        IC_StringKeys.AUD_SILENCE[24],
        IC_StringKeys.AUD_SILENCE[25],
        IC_StringKeys.AUD_SILENCE[26],
        IC_StringKeys.AUD_SILENCE[27],
        IC_StringKeys.AUD_SILENCE[28],
        IC_StringKeys.AUD_SILENCE[29],
        IC_StringKeys.AUD_SILENCE[30],
        IC_StringKeys.AUD_SILENCE[31],
        "dFiberSelError"
    };
// Display labels of the alarms, in the same order as ALARM_LIST_KEYS
    public static final String[] ALARM_LIST_STR = {
        "Cooling Fan 1", "FPGA 1", "Data Flash", "AES receiver 1",
        "AES receiver 2", "AES receiver 3",
        "AES receiver 4", "AES receiver 5", "AES receiver 6",
        "AES receiver 7", "AES receiver 8",
        "Rear", "Reference Presence", LEX.GenericKeys[200],
        "Manual Freeze", "Color Bars & Tone", "Input Carrier", "Input Video Error",
        "AES1 Presence", "AES2 Presence", "AES3 Presence", "AES4 Presence",
        "AES5 Presence", "AES6 Presence", "AES7 Presence", "AES8 Presence",
        LEX.TITLE_CH_SILENCE[0], LEX.TITLE_CH_SILENCE[1], LEX.TITLE_CH_SILENCE[2],
        LEX.TITLE_CH_SILENCE[3], LEX.TITLE_CH_SILENCE[4],
        LEX.TITLE_CH_SILENCE[5], LEX.TITLE_CH_SILENCE[6], LEX.TITLE_CH_SILENCE[7],
        LEX.TITLE_CH_SILENCE[8], LEX.TITLE_CH_SILENCE[9],
        LEX.TITLE_CH_SILENCE[10], LEX.TITLE_CH_SILENCE[11],
        LEX.TITLE_CH_SILENCE[12], LEX.TITLE_CH_SILENCE[13],
        LEX.TITLE_CH_SILENCE[14], LEX.TITLE_CH_SILENCE[15],
        LEX.TITLE_CH_SILENCE[16], LEX.TITLE_CH_SILENCE[17],
        LEX.TITLE_CH_SILENCE[18], LEX.TITLE_CH_SILENCE[19],
        LEX.TITLE_CH_SILENCE[20], LEX.TITLE_CH_SILENCE[21],
        LEX.TITLE_CH_SILENCE[22], LEX.TITLE_CH_SILENCE[23],
        LEX.TITLE_CH_SILENCE[24], LEX.TITLE_CH_SILENCE[25],
        LEX.TITLE_CH_SILENCE[26], LEX.TITLE_CH_SILENCE[27],
        LEX.TITLE_CH_SILENCE[28], LEX.TITLE_CH_SILENCE[29],
        LEX.TITLE_CH_SILENCE[30], LEX.TITLE_CH_SILENCE[31],
        "Fiber Selection Error"
    };


}
