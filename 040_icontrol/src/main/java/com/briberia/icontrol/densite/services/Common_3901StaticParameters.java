/*
 * Holds fixed choice, status and label tables for a device control panel, and fills a
 * caller-supplied Map with display descriptors keyed by parameter names ending in "_INFO".
 * Class-level arrays are built once when the class initializes, and two static blocks fill
 * AGC_RATIO and set the timing format pattern. initStaticMap runs a long fixed sequence of put
 * calls. Each call wraps an MTChoiceInfo, MTStatusInfo, MTSliderInfo or MTParamInfo in an
 * MTParameter, and the method ends by calling rcp200_initMetadataStaticInfo, which uses two
 * private helpers for repeated label lists. Many keys share one MTParameter or one label array,
 * and when a key is put twice the later put wins.
 */
package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTStatus;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatusInfo;
import java.util.Map;
import com.briberia.icontrol.densite.interfaces.Metadata_Interface;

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
     * Index 0 is GenericKeys[19] with no short label, and index 1 is GenericKeys[75] with its RCP
     * short key. The eight AES sample-rate conversion infos and the VBI Insert info all point at
     * this one array rather than at copies. Replacing an element here therefore changes every one
     * of those menus at once.
     */
    static MTChoice choicesOffAuto[] = {
        new MTChoice(LEX.GenericKeys[19], null, true),   //  OFF
        new MTChoice(LEX.GenericKeys[75],
                     LEX.GenericKeys_RCP[75], true),        //  AUTO
    };

    /**
     * Sized from DSP700_RATIO_TABLE, which this class inherits through XVP1801_0073Interface. The
     * slots hold nulls until the static block below runs. Java runs static initializers in source
     * order, so the array already exists when that loop fills it, and initStaticMap can only run
     * after both are done.
     */
    static MTChoice AGC_RATIO[] = new MTChoice[DSP700_RATIO_TABLE.length];

    static {
        // Set the ALC Ratio choice table
        for (int i = 0; i < AGC_RATIO.length; i++) {
            // Each ratio label becomes one choice with no short label, in table order, so choice
            // index i stands for DSP700_RATIO_TABLE[i]. An empty table gives an empty menu. The
            // input Ratio info and the multiband Ratio info both reuse this single array.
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
     * Sixteen labels from 3 to 255 seconds. A selection index picks a label by position: index 0
     * is "3 sec" and index 15 is "255 sec". Inserting an entry would move every later label to a
     * new index.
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

    /**
     * One-entry menu holding only GenericKeys[121]. abusSel_V_A1 and abusSel_V_A1_A2 start with
     * the same key, so index 0 names the same option in all three menus.
     */
    public static MTChoice abusSel_V[] = { // For NAS choice
        new MTChoice(LEX.GenericKeys[121], null, true) // v
    };

    /**
     * Row r holds a pair of labels, and row r of paramExt holds the matching ids, which are the
     * labels plus 16. Row 0 pairs labels "1","2" with ids "17","18", and row 3 pairs "7","8" with
     * "23","24". Both arrays must keep the same row count and order.
     */
    static String[][] chExt = { // Used for status, only two first items are editable
        {"1", "2"}, //vch 1-2, aes/ebu 1-2 (or ach 3-4)
        {"3", "4"}, //vch 3-4, aes/ebu 3-4 (or ach 5-6)
        {"5", "6"}, //vch 5-6, aes/ebu 5-6 (or ach 7-8)
        {"7", "8"} //vch 7-8, aes/ebu 7-8 (or ach 9-10)
    };

    /**
     * The ids continue the numbering that paramExtOu1 starts. paramExtOu1 covers 1 to 16, this
     * table covers 17 to 24, and paramExtOu2 covers 25 to 40. Together the three tables cover 1 to
     * 40 with no gap or overlap.
     */
    static String[][] paramExt = { // Used for status, contains all the id
        {"17", "18"}, //vch 1-2, aes/ebu 1-2 (or ach 3-4)
        {"19", "20"}, //vch 3-4, aes/ebu 3-4 (or ach 5-6)
        {"21", "22"}, //vch 5-6, aes/ebu 5-6 (or ach 7-8)
        {"23", "24"} //vch 7-8, aes/ebu 7-8 (or ach 9-10)
    };

    /**
     * Eight rows of label pairs, "1","2" through "15","16". The contents match chExtOu2 entry for
     * entry, but this table pairs with paramExtOu1 and chExtOu2 pairs with paramExtOu2. The two
     * are separate arrays, so editing one leaves the other unchanged.
     */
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
     * Ids here equal the chExtOu1 labels row for row; for example, row 4 is {"9","10"} in both
     * tables. In paramExt and paramExtOu2, by contrast, the ids are offset from the labels.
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

    /**
     * Same eight label pairs as chExtOu1, read against paramExtOu2 row by row.
     */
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
     * Each id is the chExtOu2 label in the same position plus 24. Label "1" pairs with id "25" and
     * label "16" with id "40", so row 2 is labels {"5","6"} against ids {"29","30"}.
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
     * Two entries: the GenericKeys[121] entry of abusSel_V, then GenericKeys[119]. The first two
     * entries of abusSel_V_A1_A2 use the same keys, so an index below 2 names the same option in
     * both menus.
     */
    public static MTChoice abusSel_V_A1[] = {
        new MTChoice(LEX.GenericKeys[121], null, true),
        new MTChoice(LEX.GenericKeys[119], null, true)
    };

    /**
     * Three entries: the two keys of abusSel_V_A1 followed by GenericKeys[120].
     */
    public static MTChoice abusSel_V_A1_A2[] = {
        new MTChoice(LEX.GenericKeys[121], null, true),
        new MTChoice(LEX.GenericKeys[119], null, true),
        new MTChoice(LEX.GenericKeys[120], null, true)
    };

    /**
     * Eight channel choices, with long labels from GenericKeys 122 to 129 and short labels from
     * the matching GenericKeys_RCP index. The field is final but its slots are not, so code
     * holding the reference can still replace entries.
     */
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

    /**
     * Sixteen choices: the eight keys of channelSel_8, then GenericKeys 192 to 199. The LEX index
     * jumps from 129 to 192 between position 7 and position 8, so position and LEX index do not
     * advance together. Each MTChoice here is a new object, not shared with channelSel_8.
     */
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
     * Thirty-two choices: the sixteen LEX-based entries of channelSel_16, then literal labels
     * whose short form is the bare number. From position p = 16 up (0-based), the label reads "CH
     * " + (p + 1); for example, p = 20 gives "CH 21" with short label "21".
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
     * Eight reference labels: two LEX keys, then six literal format names. A value picks a label
     * by position, so index 2 is "1080i59.94Hz" and index 7 is "URS 25 Hz".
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
     * Eight dialnorm labels from -20 to -31, unevenly spaced. The steps are 2, 2, 2, 1, 1, 2, 1,
     * giving -20, -22, -24, -26, -27, -28, -30, -31. Position, not value, selects an entry, so
     * index 4 is "-27".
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
     * Seventeen labels for 0 to 16 frames. Each millisecond figure is n × 100/3 rounded to the
     * nearest whole number: 5 frames gives 166.7, shown as "167 msec", and 16 frames gives 533.3,
     * shown as "533 msec". Index n means n frames, matching DELAY_FRAMES_50 and DELAY_FRAMES_RCP
     * position for position.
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
     * The same 17 positions at 40 ms per frame, so n frames reads n × 40 msec. Index 9 shows "360
     * msec" and index 16 shows "640 msec".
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
     * Short form of the same 17 positions, with index n reading "nFRM". A length change in any of
     * the three delay tables breaks their position-for-position alignment.
     */
    final static String[] DELAY_FRAMES_RCP = { /* Table*/
        "0FRM", "1FRM", "2FRM", "3FRM", "4FRM", "5FRM", "6FRM", "7FRM", "8FRM", "9FRM",
        "10FRM", "11FRM", "12FRM", "13FRM", "14FRM", "15FRM", "16FRM"
    };

    /**
     * NumberFormat.getInstance() returns the general number format for the default locale. The
     * cast assumes that format is a DecimalFormat and throws ClassCastException if another
     * subclass comes back. The decimal separator follows the default locale. Every user of this
     * static field shares the one instance, and Java's DecimalFormat is not synchronized.
     */
    static DecimalFormat decimalTimingFormat = (DecimalFormat)NumberFormat.getInstance();
    static {
        // Pattern "#.##" prints at most two fraction digits and drops trailing zeros: 3.14159
        // gives "3.14", 2.50 gives "2.5" and 4.0 gives "4". With no required integer digit, 0.5
        // prints as ".5". The default HALF_EVEN rounding turns 0.125 into ".12".
        decimalTimingFormat.applyPattern("#.##");
    }

    // SDP200 definitions
    static final String VANC_STR_1 = "VANC Stream";
    /**
     * Title of the dMDStatusEmbed2_INFO status; VANC_STR_1 titles dMDStatusEmbed1_INFO.
     */
    static final String VANC_STR_2 = "VANC Stream 2";
    /**
     * Title of the dMDStatusRS422_INFO status.
     */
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
     * Each ALARM_* value is a position in both ALARM_LIST_KEYS and ALARM_LIST_STR; for example,
     * 0x01 is index 1, "dFPGA1" / "FPGA 1". The gaps between constants skip whole runs of those
     * lists: 0x03 to 0x0B spans the eight AES receiver entries at indexes 3 to 10.
     */
    public static final int ALARM_FPGA_ERROR = 0x01;
    public static final int ALARM_DATAFLASH_ERROR = 0x02;
    public static final int ALARM_AES1_REC_ERROR = 0x03;
    /**
     * 0x0B is 11, the "dRearType" / "Rear" slot directly after the last AES receiver entry at 10.
     */
    public static final int ALARM_NO_REAR_ERROR = 0x0B;
    /**
     * 0x0C is 12, "avRefFormat"; the mismatch constant 0x0D is 13, "avRefMis", labelled by
     * GenericKeys[200].
     */
    public static final int ALARM_REF_MISSING_ERROR = 0x0C;
    public static final int ALARM_REF_MISMATCH_ERROR = 0x0D;
    public static final int ALARM_MAN_FREEZE_ERROR = 0x0E;
    public static final int ALARM_TEST_ERROR = 0x0F;
    public static final int ALARM_CARRIER_DET_ERROR = 0x10;
    /**
     * 0x11 is 17, the "avStatusIn1" key, whose label in ALARM_LIST_STR is "Input Video Error".
     */
    public static final int ALARM_VID_ERROR = 0x11;
    /**
     * 0x12 is 18, the first of eight AES presence entries: aPresAes1 to aPresAes8 fill indexes 18
     * to 25.
     */
    public static final int ALARM_AES1_PRES_ERROR = 0x12;
    /**
     * 0x1A is 26, the first of 32 channel-silence entries taken from
     * IC_StringKeys.AUD_SILENCE[0..31]. Silence on 0-based channel c therefore sits at 26 + c; for
     * example, c = 5 is at 31 and c = 31 is at 57.
     */
    public static final int ALARM_SIL_DET1_ERROR = 0x1A;
    /**
     * 0x3A is 58, the final "dFiberSelError" entry right after the silence run ends at 57. Both
     * lists hold 59 entries, so 58 is their last valid index.
     */
    public static final int ALARM_FIBER_IN_ERROR = 0x3A;

    /**
     * The START_ALARM_* values form a separate series from the ALARM_* positions. They rise from 0
     * to 8 by one, then jump to 16 and 48. The gaps of 8 (AES to CH) and 32 (CH to FIBER) equal
     * the lengths of the AES presence and channel-silence runs in ALARM_LIST_KEYS.
     */
    public static final int START_ALARM_HARD = 0;
    public static final int START_ALARM_REAR = 1;
    public static final int START_ALARM_REF_MISSING = 2;
    public static final int START_ALARM_REF_MISMATCH = 3;
    public static final int START_ALARM_FREEZE = 4;
    public static final int START_ALARM_TEST = 5;
    public static final int START_ALARM_CARRIER = 6;
    public static final int START_ALARM_VID_ERROR = 7;
    /**
     * START_ALARM_AES_IDX + 8 equals START_ALARM_CH_IDX.
     */
    public static final int START_ALARM_AES_IDX = 8;
    /**
     * START_ALARM_CH_IDX + 32 equals START_ALARM_FIBER, so 16 + c stays below 48 for every 0-based
     * channel c under 32.
     */
    public static final int START_ALARM_CH_IDX = 16;
    public static final int START_ALARM_FIBER = 48;

    /**
     * Keys for the 59 alarms, in the order that the ALARM_* constants index and that
     * ALARM_LIST_STR labels. The 32 silence keys come from IC_StringKeys.AUD_SILENCE in channel
     * order, so that array needs at least 32 entries. Adding or removing an entry here must be
     * mirrored in ALARM_LIST_STR. Otherwise every ALARM_* value after that point would name a
     * different entry.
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




	/**
	 * Initializes the static parameters information
	 */

	public static void initStaticMap(Map staticMap) {
		// Fills staticMap in one long pass. Keys are literal strings or names built by
		// concatenation, and each value is an MTParameter wrapping one info object. The second
		// MTParameter argument follows the info kind: 21 for MTSliderInfo, 22 for MTChoiceInfo, 23
		// for MTStatusInfo and 24 for MTParamInfo. The last argument is 2 for choices and 1
		// otherwise. Map.put replaces, so a key written twice keeps only its last value. The raw
		// Map accepts any key or value type.
		MTStatusInfo stInfo = new MTStatusInfo();

		stInfo.name = "Input Status";
		// Eighteen entries indexed by status value. IN_STATUSES_STR must hold at least 18 labels,
		// or the loops throw ArrayIndexOutOfBoundsException before this key is put.
		stInfo.status = new MTStatus[18];

		// Indexes 0 to 13 get third argument 1, and indexes 14 to 17 get 3. The boundary at 14 is
		// the only difference between the two loops, so a label moved across it changes the number
		// passed with it.
		for (int i = 0; i <= 13; i++) {
			stInfo.status[i] = new MTStatus(IN_STATUSES_STR[i], null,
			        1);
		}

		for (int i = 14; i <= 17; i++) {
			stInfo.status[i] = new MTStatus(IN_STATUSES_STR[i], null,
			        3);
		}

		// First entry in the map. Everything after it is added later, so a later put of this same
		// key would replace it.
		staticMap.put("vStatus_INFO", new MTParameter(stInfo, 23, true,
		        1));

		MTChoiceInfo chInf = new MTChoiceInfo();

		chInf.name = "Preferred Level";
		// Index 0 is GenericKeys[75], the same key choicesOffAuto uses at index 1, followed by two
		// literal level names with no short label.
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], null, true);
		chInf.choices[1] = new MTChoice("Level A", null, true);
		chInf.choices[2] = new MTChoice("Level B", null, true);
		staticMap.put("vHDOutLevel_INFO", new MTParameter(chInf, 22, true,
		        2));

		// A two-state status with unequal numbers: index 0 (GenericKeys[173]) carries 3 and index
		// 1 (GenericKeys[0]) carries 1. It is not the shared onOffStatus, whose numbers are 0 and
		// 1.
		MTStatus[] inStatuses = new MTStatus[2];

		inStatuses[0] = new MTStatus(LEX.GenericKeys[173], null,
		        3);
		inStatuses[1] = new MTStatus(LEX.GenericKeys[0], null,
		        1);

		// stInfo is pointed at a fresh MTStatusInfo before each new entry. The map holds a
		// reference, not a copy, so changing the previous object after its put would change the
		// parameter already stored.
		stInfo = new MTStatusInfo();
		stInfo.name = "Input 1";
		stInfo.status = inStatuses;
		staticMap.put("vCD1_INFO", new MTParameter(stInfo, 23, true,
		        1));
		chInf = new MTChoiceInfo();
		chInf.name = "Minimum Delay";
		// onOffChoice is shared, not copied, by every choice info in this method that points at
		// it. Changing one of its elements changes the menu of all those keys together.
		chInf.choices = onOffChoice;
		staticMap.put("vMinDelayMode_INFO", new MTParameter(chInf, 22, true,
		        2));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[84];
		stInfo.status = new MTStatus[3];
		// Three test statuses. The literal "Color Bars and Tone" entry has an empty short label,
		// while index 0 uses its RCP key and index 2 uses GenericKeys_RCP[83].
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63], 1);
		stInfo.status[1] = new MTStatus("Color Bars and Tone", "", 2);
		stInfo.status[2] = new MTStatus(LEX.GenericTitles[275], LEX.GenericKeys_RCP[83],
		        2);
		staticMap.put("avTestStatus_INFO", new MTParameter(stInfo, 23,
		        true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3];
		// Index 0 is GenericKeys[19] with its RCP key, then two literal rates whose short labels
		// drop "URS ". Index 1, for example, shows "2997 Hz" in short form.
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
		chInf.choices[1] = new MTChoice("URS 29.97 Hz", "2997 Hz", true);
		chInf.choices[2] = new MTChoice("URS 25 Hz", "25 Hz", true);
		staticMap.put("dUrsType_INFO", new MTParameter(chInf, 22, true,
		        2));

		stInfo = new MTStatusInfo();
		// Four presence statuses share onOffStatus. Three titles start with a space and the
		// fourth, "URS", does not.
		stInfo.name = " URS 29.97 Hz";
		stInfo.status = onOffStatus;
		staticMap.put("vRefURS2997Presence_INFO", new MTParameter(stInfo,
		        23, true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = " URS 25 Hz";
		stInfo.status = onOffStatus;
		staticMap.put("vRefURS25Presence_INFO", new MTParameter(stInfo, 23,
		        true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = " External";
		stInfo.status = onOffStatus;
		staticMap.put("dRefExtPres_INFO", new MTParameter(stInfo, 23,
		        true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "URS";
		stInfo.status = onOffStatus;
		staticMap.put("dRefURSPres_INFO", new MTParameter(stInfo, 23, true,
		        1));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[27];
		// A separate array instead of onOffStatus: the same two GenericKeys labels but numbered 1
		// and 2, so the value carried with each label differs from the shared table.
		MTStatus[] status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
		stInfo.status = status;
		staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23,
		        true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		// The literal "Load Factory..." pairs with short key GenericKeys_RCP[32], and the second
		// choice uses index 33. dLoadConfig later reuses index 33 for its own second choice.
		chInf.choices[0] = new MTChoice("Load Factory...",
		        LEX.GenericKeys_RCP[32],  true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
		staticMap.put("dLoadFactory_INFO", new MTParameter(chInf, 22,
		        true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Proc Mode";
		chInf.choices = new MTChoice[2];
		// The short labels "YBR" and "RGB" are the compact forms. This key is written again under
		// "More parameters" with an identical menu, and only that later MTParameter stays in the
		// map.
		chInf.choices[0] = new MTChoice("YCbCr",  "YBR", true);
		chInf.choices[1] = new MTChoice("RGB",  "RGB", true);
		staticMap.put("vVideoMode_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "Freeze Type";
		chInf.choices = new MTChoice[4];
		// Four freeze types: three literal labels with short forms, then GenericKeys[82] with its
		// RCP key.
		chInf.choices[0] = new MTChoice("Field 1",  "FLD1", true);
		chInf.choices[1] = new MTChoice("Field 2",  "FLD2", true);
		chInf.choices[2] = new MTChoice("Frame",  "FRM", true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[82], LEX.GenericKeys_RCP[82], true);
		staticMap.put("vFrzType_INFO", new MTParameter(chInf, 22, true,
		        2));

		// vFrzMode_INFO and vFrzManual_INFO are both put again under "More parameters" with the
		// same titles and choices, so the objects created here are replaced.
		chInf = new MTChoiceInfo();
		chInf.name = "Auto Freeze";
		chInf.choices = onOffChoice;
		staticMap.put("vFrzMode_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "Activate Manual Freeze";
		chInf.choices = onOffChoice;
		staticMap.put("vFrzManual_INFO", new MTParameter(chInf, 22, true,
		        2));

		// AUDIO

		stInfo = new MTStatusInfo();
		// Audio group presence: index 0 is GenericKeys[154] numbered 0, and index 1 is
		// GenericKeys[0] numbered 1. The same two labels are rebuilt twice below for separate
		// parameter objects.
		stInfo.name = LEX.GenericTitles[140];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[154], null, 0);
		status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
		stInfo.status = status;

		MTParameter paramAudio = new MTParameter(stInfo, 23, true,
		        1);

		// One shared MTParameter for every key in AUD_GRPS_I. The loop runs to the array length,
		// so any number of groups, including none, is handled.
		for (int i = 0; i < AUD_GRPS_I.length; i++) {
			staticMap.put(AUD_GRPS_I[i], paramAudio);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[154], null, 0);
		status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
		stInfo.status = status;

		paramAudio = new MTParameter(stInfo, 23, true, 1);

		// Fixed count of 8. AUD_PRESENCE_AES_INFO must hold at least eight keys or this loop
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 8; i++) {
			staticMap.put(AUD_PRESENCE_AES_INFO[i], paramAudio);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[154], null, 0);
		status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
		stInfo.status = status;

		paramAudio = new MTParameter(stInfo, 23, true, 1);

		// Re-puts only the first four AUD_GRPS_I keys with a third, identical parameter object.
		// Those four end up mapped to this object, while any keys from index 4 up keep the first
		// one. AUD_GRPS_I needs at least four entries.
		for (int i = 0; i < 4; i++) {
			staticMap.put(AUD_GRPS_I[i], paramAudio);
		}

		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[245];
		// Three card system configurations from LEX indexes 252 to 254, each with its RCP short
		// key.
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true);
		staticMap.put("dCardSystemConfig_INFO", new MTParameter(chInf, 22, true,
		        2));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Metadata Presence";
		stInfo.status = onOffStatus;

		MTParameter param = new MTParameter(stInfo, 23, true,
		        1);
		staticMap.put("dMdPresenceDownmix_INFO", param);
			       
		stInfo = new MTStatusInfo();
		stInfo.name = "Dialnorm";
		// Thirty-three statuses. Index 0 and index 32 both show GenericKeys[267] numbered 0.
		// Indexes 1 to 31 show the negated index followed by " dBFS", so a value of 27 reads "-27
		// dBFS".
		stInfo.status = new MTStatus[33];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[267], null, 0);

		// Stops at 31, leaving index 32 for the slot set right after the loop. String.valueOf(-i)
		// supplies the minus sign.
		for (int i = 1; i < 32; i++) {
			stInfo.status[i] = new MTStatus(String.valueOf(-i) + " dBFS", null,
			        1);
		}
		// status.length - 1 is 32 here. Writing through the length keeps this slot last if the
		// array size of 33 is changed.
		stInfo.status[stInfo.status.length - 1] = new MTStatus(LEX.GenericKeys[267], null, 0);
		param = new MTParameter(stInfo, 23, true,
		        1);
		staticMap.put("aDnMixDialnorm_INFO", param);
		
		// One slot more than DNMIX_LEVELS: the levels fill 0 to length-1 numbered 1, then
		// GenericKeys[267] numbered 0 goes at index length. With 3 levels, for example, the array
		// has 4 entries and index 3 holds GenericKeys[267]. The Center and Surround Mix Level
		// statuses below share this one array.
		status = new MTStatus[DNMIX_LEVELS.length + 1];

		for (int i = 0; i < DNMIX_LEVELS.length; i++) {
			status[i] = new MTStatus(DNMIX_LEVELS[i], null, 1);
		}
		status[DNMIX_LEVELS.length] = new MTStatus(LEX.GenericKeys[267], null, 0);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Center Mix Level";
		stInfo.status = status;
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("aDnMixCenterLevelStatus_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Surround Mix Level";
		stInfo.status = status;
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("aDnMixSurrLevelStatus_INFO", param);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Mode";
		stInfo.status = new MTStatus[4];
		// Index 0, the literal "N.I.", and index 3, GenericKeys[267], carry 0. The two LEX modes
		// between them carry 1 and have RCP short keys.
		stInfo.status[0] = new MTStatus("N.I.", null, 0);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], 1);
		stInfo.status[2] = new MTStatus(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], 1);
		stInfo.status[3] = new MTStatus(LEX.GenericKeys[267], LEX.GenericKeys_RCP[267], 0);
		staticMap.put("dAuxChModeStatus_INFO", new MTParameter(stInfo, 23,
		        true, 1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Program Config";
		// 24 program configurations from LEX.DOLBY_PROGRAM_NAMES2[0..23].
		// rcp200_initMetadataStaticInfo reuses the same first 24 names for input statuses. Names
		// 24 to 36 feed the AC3 Program Config status further down.
		chInf.choices = new MTChoice[24];
		for (int i = 0; i < chInf.choices.length; i++) {
			chInf.choices[i] = new MTChoice(LEX.DOLBY_PROGRAM_NAMES2[i], null, true);
		}

		param = new MTParameter(chInf, 22, true, 2);
		// Both entries of METADATA_CURR_SEG1_PROG_CONF_INFO get the same parameter object, so they
		// read the same menu.
		staticMap.put(METADATA_CURR_SEG1_PROG_CONF_INFO[0], param);
		staticMap.put(METADATA_CURR_SEG1_PROG_CONF_INFO[1], param);


		stInfo = new MTStatusInfo();
		stInfo.name = VANC_STR_1;
		stInfo.status = onOffStatus;
		staticMap.put("dMDStatusEmbed1_INFO", new MTParameter(stInfo, 23,
		        true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = VANC_STR_2;
		stInfo.status = onOffStatus;
		staticMap.put("dMDStatusEmbed2_INFO", new MTParameter(stInfo, 23,
		        true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = RS422;
		stInfo.status = onOffStatus;
		staticMap.put("dMDStatusRS422_INFO", new MTParameter(stInfo, 23,
		        true, 1));

		// One MTParameter with onOffChoice is stored under both dMDCfgHold_INFO and
		// dMDCfgHold2_INFO.
		chInf = new MTChoiceInfo();
		chInf.name = "Hold";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("dMDCfgHold_INFO", param);
		staticMap.put("dMDCfgHold2_INFO", param);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Presence";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true,  1);
		staticMap.put("dMdPresenceEmbed1_INFO", param);

		// SDID choices "01" to "09": i runs from 1 to 9, is prefixed with "0" and is stored at i -
		// 1. Choice index 0 is "01" and index 8 is "09". The two SDID keys share the parameter.
		MTChoice[] choices = new MTChoice[9];

		for (int i = 1; i <= 9; i++) {
			choices[i - 1] = new MTChoice("0" + i, null, true);
		}

		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "SDID";
		chInfo.choices = choices;

		param = new MTParameter(chInfo, 22, true, 2);

		staticMap.put("aDolbyDetect_SDID1_INFO", param);
		staticMap.put("aDolbyDetect_SDID2_INFO", param);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Presence";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceEmbed2_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Serial metadata presence";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceSerial_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Dolby decoder slot 1 metadata presence";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceDolbyDec1_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Dolby decoder slot 2 metadata presence";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceDolbyDec2_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "A1 Card Metadada Presence";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceAbusA1_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "A2 Card Metadada Presence";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceAbusA2_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = " A1 Card Presence";
		// OFF/ON labels numbered 0 and 1, built as a separate array with the same content as
		// onOffStatus. The A1 and A2 card and module presence statuses, four in all, share this
		// one array.
		MTStatus[] st = new MTStatus[2];
		st[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		st[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
		stInfo.status = st;
		staticMap.put("dAbusA1Pres_INFO", new MTParameter(stInfo, 23, true,
		        1));
		stInfo = new MTStatusInfo();
		stInfo.name = " A2 Card Presence";
		stInfo.status = st;
		staticMap.put("dAbusA2Pres_INFO", new MTParameter(stInfo, 23, true,
		        1));

		stInfo = new MTStatusInfo();
		stInfo.name = "A1 Module Presence";
		stInfo.status = st;
		staticMap.put("dAbusE1Pres_INFO", new MTParameter(stInfo, 23, true,
		        1));
		stInfo = new MTStatusInfo();
		stInfo.name = "A2 Module Presence";
		stInfo.status = st;
		staticMap.put("dAbusE2Pres_INFO", new MTParameter(stInfo, 23, true,
		        1));

		// Eight separate choice infos, titled AES 1 to AES 8, all point at choicesOffAuto.
		// AUD_SAMPLE_RATE_CONV_AES_I needs at least eight keys.
		String AES[] = {"AES 1", "AES 2", "AES 3", "AES 4", "AES 5", "AES 6", "AES 7", "AES 8"};
		for (int i = 0; i < 8; i++) {
			chInf = new MTChoiceInfo();
			chInf.name = AES[i];
			chInf.choices = choicesOffAuto;
			param = new MTParameter(chInf, 22, true,
			        2);
			staticMap.put(AUD_SAMPLE_RATE_CONV_AES_I[i], param);
		}
				
		chInfo = new MTChoiceInfo();
		chInfo.name = "Preset";
		// Six presets from DSP700_PRESETS[0..5]. The four keys below put MODULES[0] or MODULES[1]
		// and DSP700_AGC[0] or DSP700_AGC[1] in front of the same suffix. Most DSP700 entries that
		// follow use this key pattern.
		choices = new MTChoice[6];
		for (int i = 0; i < 6; i++) {
			choices[i] = new MTChoice(DSP700_PRESETS[i], null, true);
		}
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700Preset_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700Preset_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700Preset_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700Preset_INFO", param);

		// The "OFF"/"2.0" Mode is registered only under DSP700_AGC[1], and ALC Bypass just below
		// only under DSP700_AGC[0]. Each key therefore has no entry for the other AGC index.
		chInfo = new MTChoiceInfo();
		chInfo.name = "Mode";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("OFF", null, true);
		chInfo.choices[1] = new MTChoice("2.0", null, true);
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCCtrl_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCCtrl_INFO", param);


		chInfo = new MTChoiceInfo();
		chInfo.name = "ALC Bypass";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700AGCCtrlBypass_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCCtrlBypass_INFO", param);

		// Gate Threshold and the "IN AGC-Gate Threshold" copy below pass identical numbers (-90,
		// 0, 1, 5, -21) but are distinct objects. A change to one must be repeated in the other to
		// keep them alike.
		MTSliderInfo slInfo = new MTSliderInfo("Gate Threshold", -90., 0., 1.,
		        5, -21.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700GateThresh_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700GateThresh_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700GateThresh_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700GateThresh_INFO", param);

		slInfo = new MTSliderInfo("IN AGC-Gate Threshold", -90., 0., 1.0,
		        5, -21.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700GateThreshCopy_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700GateThreshCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700GateThreshCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700GateThreshCopy_INFO", param);

		// The Freeze Threshold pair is built the same way as the gate pair and differs from it
		// only in the value -31 where the gate sliders have -21.
		slInfo = new MTSliderInfo("Freeze Threshold", -90., 0., 1.0, 5,
		        -31.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700FreezeThresh_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700FreezeThresh_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700FreezeThresh_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700FreezeThresh_INFO", param);

		slInfo = new MTSliderInfo("IN AGC-Freeze Threshold", -90., 0., 1.0,
		        5, -31.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700FreezeThreshCopy_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700FreezeThreshCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700FreezeThreshCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700FreezeThreshCopy_INFO", param);

		// Limiter Drive and Final-Limiter Drive pass the same numbers (-6, 6, 0.25, 3, -5) and are
		// registered under the same four prefixes.
		slInfo = new MTSliderInfo("Limiter Drive", -6.0, 6.0, 0.25, 3, -5.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700OutLimiterDrive_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700OutLimiterDrive_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700OutLimiterDrive_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700OutLimiterDrive_INFO", param);

		slInfo = new MTSliderInfo("Final-Limiter Drive", -6.0, 6.0, 0.25, 3,
		        -5.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700OutLimiterDriveCopy_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700OutLimiterDriveCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700OutLimiterDriveCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700OutLimiterDriveCopy_INFO", param);

		// Master Output Level comes in two versions keyed by AGC index: DSP700_AGC[0] keys get -13
		// and DSP700_AGC[1] keys get -11. The Final-Master copies below repeat that split, and
		// each version is stored for both modules.
		slInfo = new MTSliderInfo("Master Output Level", -36.0, 0.0, 1.0, 3,
		        -13.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700OutMaster_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700OutMaster_INFO", param);

		slInfo = new MTSliderInfo("Master Output Level", -36.0, 0.0, 1.0, 3,
		        -11.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700OutMaster_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700OutMaster_INFO", param);

		slInfo = new MTSliderInfo("Final-Master Output Level", -36.0, 0.0, 1.0,
		        3, -13.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700OutMasterCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700OutMasterCopy_INFO", param);

		slInfo = new MTSliderInfo("Final-Master Output Level", -36.0, 0.0, 1.0,
		        3, -11.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700OutMasterCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700OutMasterCopy_INFO", param);
		
		// The input Ratio here and the multiband Ratio further down both point at the class-level
		// AGC_RATIO array. Its contents are fixed by the static initializer before this method can
		// run.
		chInfo = new MTChoiceInfo();
		chInfo.name = "Ratio";
		chInfo.choices = AGC_RATIO;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700AGCRatioInput_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCRatioInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCRatioInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCRatioInput_INFO", param);

		slInfo = new MTSliderInfo("Range", 0., 36.0, 1.0, 3, 25.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700AGCRangeInput_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCRangeInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCRangeInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCRangeInput_INFO", param);

		slInfo = new MTSliderInfo("Attack", 0., 100., 1.0, 4, 24.0, LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700AGCAttackInput_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCAttackInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCAttackInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCAttackInput_INFO", param);

		slInfo = new MTSliderInfo("Release", 0., 100., 1.0, 4, 42.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700AGCReleaseInput_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCReleaseInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCReleaseInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCReleaseInput_INFO", param);

		slInfo = new MTSliderInfo("Threshold", -18.0, 0., 1.0, 3, -14.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700AGCThreshInput_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCThreshInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCThreshInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCThreshInput_INFO", param);

		// Five on/off entries titled B1 to B5, one per DSP700_AGC_RATIO_CTRL_INFO index 0 to 4.
		// Each is put under four module/AGC prefixes, twenty keys in all.
		chInfo = new MTChoiceInfo();
		chInfo.name = "B1 Inf:1 Ratio Above Threshold";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[0], param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "B2 Inf:1 Ratio Above Threshold";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[1], param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "B3 Inf:1 Ratio Above Threshold";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[2], param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "B4 Inf:1 Ratio Above Threshold";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[3], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[3], param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "B5 Inf:1 Ratio Above Threshold";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[4], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[4], param);

		// Three center-frequency sliders with bounds 20 and 20000 and unit "Hz". They differ only
		// in their fifth numeric argument: 23, 2890 and 15530.
		slInfo = new MTSliderInfo("B1 Center Frequency", 20.0, 20000.0, 1.0,
		        500, 23.0, "Hz");
		param = new MTParameter(slInfo, 21, true,  1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_PEQ_FREQ_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_PEQ_FREQ_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_PEQ_FREQ_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_PEQ_FREQ_INFO[0], param);

		slInfo = new MTSliderInfo("B2 Center Frequency", 20.0, 20000.0, 1.0,
		        500, 2890.0, "Hz");
		param = new MTParameter(slInfo, 21, true,  1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_PEQ_FREQ_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_PEQ_FREQ_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_PEQ_FREQ_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_PEQ_FREQ_INFO[1], param);

		slInfo = new MTSliderInfo("B3 Center Frequency", 20.0, 20000.0, 1.0,
		        500, 15530.0, "Hz");
		param = new MTParameter(slInfo, 21, true,  1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_PEQ_FREQ_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_PEQ_FREQ_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_PEQ_FREQ_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_PEQ_FREQ_INFO[2], param);

		// Gain sliders for B1 to B3 all pass -18, 18 and 0. The first writes the third argument as
		// 1. and the others as 1.0, which is the same double.
		slInfo = new MTSliderInfo("B1 Gain", -18.0, 18.0, 1., 3, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_PEQ_GAIN_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_PEQ_GAIN_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_PEQ_GAIN_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_PEQ_GAIN_INFO[0], param);

		slInfo = new MTSliderInfo("B2 Gain", -18.0, 18.0, 1.0, 3, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_PEQ_GAIN_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_PEQ_GAIN_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_PEQ_GAIN_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_PEQ_GAIN_INFO[1], param);

		slInfo = new MTSliderInfo("B3 Gain", -18.0, 18.0, 1.0, 3, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_PEQ_GAIN_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_PEQ_GAIN_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_PEQ_GAIN_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_PEQ_GAIN_INFO[2], param);

		// Bandwidth sliders have an empty unit string and differ only in the value 1.5, 2.0 or
		// 1.0.
		slInfo = new MTSliderInfo("B1 Bandwidth", 0.01, 10.0, 0.01, 50, 1.5,
		        "");
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_PEQ_BW_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_PEQ_BW_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_PEQ_BW_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_PEQ_BW_INFO[0], param);

		slInfo = new MTSliderInfo("B2 Bandwidth", 0.01, 10.0, 0.01, 50, 2.0,
		        "");
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_PEQ_BW_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_PEQ_BW_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_PEQ_BW_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_PEQ_BW_INFO[1], param);

		slInfo = new MTSliderInfo("B3 Bandwidth", 0.01, 10.0, 0.01, 50, 1.0,
		        "");
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_PEQ_BW_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_PEQ_BW_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_PEQ_BW_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_PEQ_BW_INFO[2], param);

		// The multiband Ratio reuses AGC_RATIO like the input Ratio. The two MTChoiceInfo objects
		// are distinct but hold the same array.
		chInfo = new MTChoiceInfo();
		chInfo.name = "Ratio";
		chInfo.choices = AGC_RATIO;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700AGCRatioMband_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCRatioMband_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCRatioMband_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCRatioMband_INFO", param);

		// Multiband Range differs from the input Range only in its value: 16 here against 25.
		slInfo = new MTSliderInfo("Range", 0., 36.0, 1.0, 3, 16.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700AGCRangeMband_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCRangeMband_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCRangeMband_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCRangeMband_INFO", param);

		slInfo = new MTSliderInfo("Progressive Release", 0., 100., 1.0, 4,
		        50.0, LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700AGCProgReleaseMband_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCProgReleaseMband_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCProgReleaseMband_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCProgReleaseMband_INFO", param);

		// Band attack values rise 22, 32, 42, 46, 66 from B1 to B5, and the release values below
		// rise 56, 67, 68, 74, 84. All ten use bounds 0 and 100 with GenericUnits[1].
		slInfo = new MTSliderInfo("B1 Attack", 0., 100., 1.0, 4, 22.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[0], param);

		slInfo = new MTSliderInfo("B2 Attack", 0., 100., 1.0, 4, 32.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[1], param);

		slInfo = new MTSliderInfo("B3 Attack", 0., 100., 1.0, 4, 42.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[2], param);

		slInfo = new MTSliderInfo("B4 Attack", 0., 100., 1.0, 4, 46.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[3], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[3], param);

		slInfo = new MTSliderInfo("B5 Attack", 0., 100., 1.0, 4, 66.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[4], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[4], param);

		// Release sliders for B1 to B5 are keyed by DSP700_AGC_RELEASE_INFO[0..4] under the same
		// four prefixes as the attacks.
		slInfo = new MTSliderInfo("B1 Release", 0., 100., 1.0, 4, 56.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[0], param);

		slInfo = new MTSliderInfo("B2 Release", 0., 100., 1.0, 4, 67.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[1], param);

		slInfo = new MTSliderInfo("B3 Release", 0., 100., 1.0, 4, 68.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[2], param);

		slInfo = new MTSliderInfo("B4 Release", 0., 100., 1.0, 4, 74.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[3], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[3], param);

		slInfo = new MTSliderInfo("B5 Release", 0., 100., 1.0, 4, 84.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[4], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[4], param);

		// Five threshold sliders with identical arguments (-12, 12, 1, 4, 0). Each still gets its
		// own MTSliderInfo and MTParameter.
		slInfo = new MTSliderInfo("B1 Threshold", -12., 12., 1.0, 4, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[0],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[0],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[0],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[0],
		        param);

		slInfo = new MTSliderInfo("B2 Threshold", -12., 12., 1.0, 4, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[1],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[1],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[1],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[1],
		        param);

		slInfo = new MTSliderInfo("B3 Threshold", -12., 12., 1.0, 4, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[2],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[2],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[2],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[2],
		        param);

		slInfo = new MTSliderInfo("B4 Threshold", -12., 12., 1.0, 4, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[3],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[3],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[3],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[3],
		        param);

		slInfo = new MTSliderInfo("B5 Threshold", -12., 12., 1.0, 4, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[4],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[4],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[4],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[4],
		        param);

		// Limiter thresholds use 0.25 as third argument, with values 6.75, 9, 9.5, 11.25 and 13
		// for B1 to B5; each value is a multiple of 0.25.
		slInfo = new MTSliderInfo("B1 Limiter Threshold", 0.0, 18., 0.25, 5,
		        6.75, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[0], param);

		slInfo = new MTSliderInfo("B2 Limiter Threshold", 0.0, 18., 0.25, 5,
		        9.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[1], param);

		slInfo = new MTSliderInfo("B3 Limiter Threshold", 0.0, 18., 0.25, 5,
		        9.5, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[2], param);

		slInfo = new MTSliderInfo("B4 Limiter Threshold", 0.0, 18., 0.25, 5,
		        11.25, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[3], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[3], param);

		slInfo = new MTSliderInfo("B5 Limiter Threshold", 0.0, 18., 0.25, 5,
		        13.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[4], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[4], param);

		// Soft-clip sliders are created for B1 and B2 only, using DSP700_AGC_SOFT_CLIP_THRESH_INFO
		// indexes 0 and 1.
		slInfo = new MTSliderInfo("B1 Soft Clip Threshold", 0.0, 18., 1.0, 3,
		        6.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]
		        + DSP700_AGC_SOFT_CLIP_THRESH_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]
		        + DSP700_AGC_SOFT_CLIP_THRESH_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]
		        + DSP700_AGC_SOFT_CLIP_THRESH_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]
		        + DSP700_AGC_SOFT_CLIP_THRESH_INFO[0], param);

		slInfo = new MTSliderInfo("B2 Soft Clip Threshold", 0.0, 18., 1.0, 3,
		        6.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]
		        + DSP700_AGC_SOFT_CLIP_THRESH_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]
		        + DSP700_AGC_SOFT_CLIP_THRESH_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]
		        + DSP700_AGC_SOFT_CLIP_THRESH_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]
		        + DSP700_AGC_SOFT_CLIP_THRESH_INFO[1], param);

		// Five output mixer sliders with the same arguments (-12, 12, value 0), keyed by
		// DSP700_MB_LEVEL_INFO[0..4].
		slInfo = new MTSliderInfo("B1 Output Mixer", -12.0, 12., 1.0, 3, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[0],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[0],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[0],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[0],
		        param);

		slInfo = new MTSliderInfo("B2 Output Mixer", -12.0, 12., 1.0, 3, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[1],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[1],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[1],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[1],
		        param);

		slInfo = new MTSliderInfo("B3 Output Mixer", -12.0, 12., 1.0, 3, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[2],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[2],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[2],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[2],
		        param);

		slInfo = new MTSliderInfo("B4 Output Mixer", -12.0, 12., 1.0, 3, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[3],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[3],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[3],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[3],
		        param);

		slInfo = new MTSliderInfo("B5 Output Mixer", -12.0, 12., 1.0, 3, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[4],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[4],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[4],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[4],
		        param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Enable Loudness Monitoring";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);

		// The AGC_* loops here use a fixed count of 4. Each of these key arrays needs at least
		// four entries, and only the first four are registered.
		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_LOUDNESS_MNTR_INFO[i], param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = "Enable";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);

		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_FAST_MODE_ENABLED_INFO[i], param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = "Enable";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);

		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_TRANS_MODE_ENABLED_INFO[i], param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = "ALC Filter";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("NONE", null, true);
		chInfo.choices[1] = new MTChoice("ITU-R BS.1770", null, true);
		param = new MTParameter(chInfo, 22, true, 2);

		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_ITU_FILER_ENABLED_INFO[i], param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = "Output Target";
		chInfo.choices = new MTChoice[22];

		// Output Target labels run from -10 to -31, with entry i reading -i - 10. Index 0 is
		// "-10", index 6 is "-16" and index 21 is "-31". The labels carry no unit.
		for (int i = 0; i < 22; i++) {
			chInfo.choices[i] = new MTChoice(String.valueOf(-i - 10), null,
			        true);
		}
		param = new MTParameter(chInfo, 22, true, 2);

		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_TARGET_LOUDNESS_INFO[i], param);
		}

		// This gate threshold spans -31 to -10, the same span as the Output Target list just
		// above, with value -16.
		slInfo = new MTSliderInfo("Gate Threshold", -31., -10.0, 1.0, 3,
		        -16.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);

		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_GATE_THRESHOLD_INFO[i], param);
		}

		slInfo = new MTSliderInfo("ALC Pre-Amp Level", -20.0, 20., 1.0, 4, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);

		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_PRE_AMP_LEVEL_INFO[i], param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = "Response Time";
		// Eleven response times from 5 seconds to 20 minutes; position selects the time, so index
		// 6 is "1 min".
		chInfo.choices = new MTChoice[11];
		chInfo.choices[0] = new MTChoice("5 sec", null, true);
		chInfo.choices[1] = new MTChoice("10 sec", null, true);
		chInfo.choices[2] = new MTChoice("15 sec", null, true);
		chInfo.choices[3] = new MTChoice("20 sec", null, true);
		chInfo.choices[4] = new MTChoice("30 sec", null, true);
		chInfo.choices[5] = new MTChoice("45 sec", null, true);
		chInfo.choices[6] = new MTChoice("1 min", null, true);
		chInfo.choices[7] = new MTChoice("5 min", null, true);
		chInfo.choices[8] = new MTChoice("10 min", null, true);
		chInfo.choices[9] = new MTChoice("15 min", null, true);
		chInfo.choices[10] = new MTChoice("20 min", null, true);
		param = new MTParameter(chInfo, 22, true, 2);

		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_ALC_RESPONSE_TIME_INFO[i], param);
		}
		// The dynamics-processing parameters are built first as single objects. The loop further
		// down then spreads each one over 32 channels.
		chInf = new MTChoiceInfo();
		chInf.name = "Mode";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[311], LEX.GenericKeys_RCP[311], true);
		// Here the two LEX modes come first, then Group 1 and Group 2. The RCP variant
		// aDynProcModeRcp puts the groups first, so the same index names different modes in the
		// two menus.
		chInf.choices[2] = new MTChoice("Group 1",  "GRP1", true);
		chInf.choices[3] = new MTChoice("Group 2",  "GRP2", true);
		MTParameter paramMode = new MTParameter(chInf, 22, true,
		        2);
		chInf = new MTChoiceInfo();
		chInf.name = "Bypass Settings";
		chInf.choices = new MTChoice[2];
		// Bypass index 0 has no short label, while index 1 uses GenericKeys_RCP[18].
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], LEX.GenericKeys_RCP[18], true);
		MTParameter paramBypass = new MTParameter(chInf, 22, true,
		        2);
		slInfo = new MTSliderInfo("Limiter Threshold", -20., 0., 1.0, 4, 0.0,
		        "dBFS");
		MTParameter paramThLim = new MTParameter(slInfo, 21, true,
		        1);
		slInfo = new MTSliderInfo("Threshold", -60., 0., 1.0, 6, -60.0, "dBFS");
		MTParameter paramThComp = new MTParameter(slInfo, 21, true,
		        1);
		chInf = new MTChoiceInfo();
		chInf.name = "Ratio";
		chInf.choices = new MTChoice[9];
		// Compressor ratios read "1/x": index 0 is "1/1 (OFF)", followed by 1.25, 1.5, 1.75, 2, 3,
		// 4, 8 and 16. The short label holds just x.
		chInf.choices[0] = new MTChoice("1/1 (OFF)",  "1", true);
		chInf.choices[1] = new MTChoice("1/1.25",  "1.25", true);
		chInf.choices[2] = new MTChoice("1/1.5",  "1.5", true);
		chInf.choices[3] = new MTChoice("1/1.75",  "1.75", true);
		chInf.choices[4] = new MTChoice("1/2",  "2", true);
		chInf.choices[5] = new MTChoice("1/3",  "3", true);
		chInf.choices[6] = new MTChoice("1/4",  "4", true);
		chInf.choices[7] = new MTChoice("1/8",  "8", true);
		chInf.choices[8] = new MTChoice("1/16",  "16", true);
		MTParameter paramCompRatio = new MTParameter(chInf, 22, true,
		        2);
		slInfo = new MTSliderInfo("Expander Threshold", -80., -40., 1.0, 6,
		        -80.0, "dBFS");
		MTParameter paramThExp = new MTParameter(slInfo, 21, true,
		        1);
		slInfo = new MTSliderInfo("Dynamic Gain", 0.0, 24.0, 1.0, 4, 0.0, "dB");
		MTParameter paramDynGain = new MTParameter(slInfo, 21, true,
		        1);
		chInf = new MTChoiceInfo();
		chInf.name = "Ratio";
		chInf.choices = new MTChoice[9];
		// Expander ratios climb from 1/1 to 2/1 in eighths, index k reading (1 + k/8)/1. Index 3
		// is "1.375/1" and index 8 is "2/1"; the short label is the leading number.
		chInf.choices[0] = new MTChoice("1/1 (OFF)",  "1", true);
		chInf.choices[1] = new MTChoice("1.125/1",  "1.125", true);
		chInf.choices[2] = new MTChoice("1.25/1",  "1.25", true);
		chInf.choices[3] = new MTChoice("1.375/1",  "1.375", true);
		chInf.choices[4] = new MTChoice("1.5/1",  "1.5", true);
		chInf.choices[5] = new MTChoice("1.625/1",  "1.625", true);
		chInf.choices[6] = new MTChoice("1.75/1",  "1.75", true);
		chInf.choices[7] = new MTChoice("1.875/1",  "1.875", true);
		chInf.choices[8] = new MTChoice("2/1",  "2", true);
		MTParameter paramExpRatio = new MTParameter(chInf, 22, true,
		        2);
		chInf = new MTChoiceInfo();
		chInf.name = "Attack Time";
		chInf.choices = new MTChoice[7];
		chInf.choices[0] = new MTChoice("1 ms", null, true);
		chInf.choices[1] = new MTChoice("5 ms", null, true);
		chInf.choices[2] = new MTChoice("10 ms", null, true);
		chInf.choices[3] = new MTChoice("20 ms", null, true);
		chInf.choices[4] = new MTChoice("40 ms", null, true);
		chInf.choices[5] = new MTChoice("80 ms", null, true);
		chInf.choices[6] = new MTChoice("160 ms", null, true);
		MTParameter paramCompAttack = new MTParameter(chInf, 22, true,
		        2);
		chInf = new MTChoiceInfo();
		chInf.name = "Release Time";
		chInf.choices = new MTChoice[7];
		// Release is given as rates that fall from 48 to 6 dB/s as the index rises.
		chInf.choices[0] = new MTChoice("48 dB/s", null, true);
		chInf.choices[1] = new MTChoice("36 dB/s", null, true);
		chInf.choices[2] = new MTChoice("24 dB/s", null, true);
		chInf.choices[3] = new MTChoice("18 dB/s", null, true);
		chInf.choices[4] = new MTChoice("12 dB/s", null, true);
		chInf.choices[5] = new MTChoice("9 dB/s", null, true);
		chInf.choices[6] = new MTChoice("6 dB/s", null, true);
		MTParameter paramCompRelease = new MTParameter(chInf, 22, true,
		        2);

		// Ten puts per channel for 32 channels, 320 keys in all. Every
		// IC_StringKeys.AUD_DYN_PROC_*_INFO array used here needs at least 32 entries, and all
		// channels share the ten parameter objects built above.
		for (int i = 0; i < 32; i++) {
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_MODE_INFO[i], paramMode);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[i],
			        paramBypass);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[i],
			        paramThLim);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[i],
			        paramThComp);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[i],
			        paramCompRatio);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[i],
			        paramThExp);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[i],
			        paramExpRatio);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[i], paramDynGain);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[i],
			        paramCompAttack);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[i],
			        paramCompRelease);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[72];
		status = new MTStatus[2];
		// Index 0 (GenericKeys[103]) carries 2 and index 1 (GenericKeys[104]) carries 1. The IAP
		// and Loudness option statuses after it use the same pattern, with 2 on the "Not
		// Activated" label.
		status[0] = new MTStatus(LEX.GenericKeys[103], null, 2);
		status[1] = new MTStatus(LEX.GenericKeys[104], null, 1);
		stInfo.status = status;
		staticMap.put("dAudOptionStatus_INFO", new MTParameter(stInfo, 23,
		        true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "IAP Option";
		status = new MTStatus[2];
		status[0] = new MTStatus("IAP Option is Not Activated", null, 2);
		status[1] = new MTStatus("IAP Option is Activated", null, 1);
		stInfo.status = status;
		staticMap.put("dIAPStatus_INFO", new MTParameter(stInfo, 23, true,
		        1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Loudness Option";
		status = new MTStatus[2];
		status[0] = new MTStatus("Loudness Option is Not Activated", null,
		        2);
		status[1] = new MTStatus("Loudness Option is Activated", null,
		        1);
		stInfo.status = status;
		staticMap.put("dLoudOptStatus_INFO", new MTParameter(stInfo, 23, true,
		        1));

		// the "not activated" state is the last entry
		stInfo = new MTStatusInfo();
		stInfo.name = "ALC Option";
		// Seven statuses with the not-activated entry at index 6. Indexes 0 to 5 are ALC2, 4, 6,
		// 8, 16 and 32 in that order. The slots are filled out of order, but all seven are set
		// before the array is stored.
		status = new MTStatus[7];
		status[6] = new MTStatus("ALC Option is Not Activated", null,
		        2);
		status[0] = new MTStatus("ALC2 Option is Activated", null,
		        1);
		status[1] = new MTStatus("ALC4 Option is Activated", null,
		        1);
		status[2] = new MTStatus("ALC6 Option is Activated", null,
		        1);
		status[3] = new MTStatus("ALC8 Option is Activated", null,
		        1);
		status[4] = new MTStatus("ALC16 Option is Activated", null,
		        1);
		status[5] = new MTStatus("ALC32 Option is Activated", null,
		        1);
		stInfo.status = status;
		staticMap.put("dALCOptStatus_INFO", new MTParameter(stInfo, 23, true,
		        1));

		// Thumbnail

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[91], LEX.GenericKeys_RCP[91], true);
		chInf.choices[2] = new MTChoice("Test", null, true);
		staticMap.put("vThumb_M_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[62];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[95], LEX.GenericKeys_RCP[95], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[96], LEX.GenericKeys_RCP[96], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[97], LEX.GenericKeys_RCP[97], true);
		staticMap.put("vThumb_Q_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		// Index 0 is "Fast" with an RCP short key. Indexes 1 to 10 read "i sec" with no short
		// label, so index 4 is "4 sec".
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
		for (int i = 1; i < 11; i++) {
			chInf.choices[i] = new MTChoice(i + " sec", null, true);
		}
		staticMap.put("vThumb_R_INFO", new MTParameter(chInf, 22, true,
		        2));

		// A plain MTParamInfo titled by GenericTitles[66], stored with the 24 argument. The AFD
		// text entries later use the same pattern.
		MTParamInfo stringInfo = new MTParamInfo(LEX.GenericTitles[66]);

		staticMap.put("rtspURL_Thumb_INFO", new MTParameter(stringInfo, 24,
		        true, 1));

		// Meter
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
		staticMap.put("aMeter_freq_INFO", new MTParameter(chInf, 22, true,
		        2));

		// vVBIInsert_INFO is put twice in a row with equal content; the second object is the one
		// kept.
		chInf = new MTChoiceInfo();
		chInf.name = "VBI Insert";
		chInf.choices = choicesOffAuto;
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("vVBIInsert_INFO", param);

		chInf = new MTChoiceInfo();
		chInf.name = "VBI Insert";
		chInf.choices = choicesOffAuto;
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("vVBIInsert_INFO", param);

		chInf = new MTChoiceInfo();
		chInf.name = "Delay";
		// Delay offsets of 0 to +3 frames, where index n means +n.
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("0 Frame", null, true);
		chInf.choices[1] = new MTChoice("+1 Frame", null, true);
		chInf.choices[2] = new MTChoice("+2 Frame", null, true);
		chInf.choices[3] = new MTChoice("+3 Frame", null, true);
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("dLtcAtcDelay_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "LTC Input";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dLTCMonitoring_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Presence";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dAFDStatus_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Presence";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("vDOLBYPresA1_INFO", param);
		staticMap.put("vDOLBYPresA2_INFO", param);

		// Three GPI statuses titled "GPI 1" to "GPI 3" from i + 1. GPI_STATUS_I needs at least
		// three keys.
		for (int i = 0; i < 3; i++) {
			stInfo = new MTStatusInfo();
			stInfo.name = "GPI " + (i + 1);
			stInfo.status = onOffStatus;

			param = new MTParameter(stInfo, 23, true, 1);
			staticMap.put(GPI_STATUS_I[i], param);
		}

		// One MTParameter carries this OFF/Embed/De-Embed menu for GPI_MODE_I[0..2].
		choices = new MTChoice[3];
		choices[0] = new MTChoice("OFF", null, true);
		choices[1] = new MTChoice("Embed", null, true);
		choices[2] = new MTChoice("De-Embed", null, true);
		chInf = new MTChoiceInfo();
		chInf.name = "Mode";
		chInf.choices = choices;
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put(GPI_MODE_I[0], param);
		staticMap.put(GPI_MODE_I[1], param);
		staticMap.put(GPI_MODE_I[2], param);
		chInf = new MTChoiceInfo();
		chInf.name = "Lock Input Selection";
		chInf.choices = new MTChoice[2];
		// The long labels are full sentences and the short labels are LEX keys: GenericKeys[18] on
		// index 0 and GenericKeys[19] on index 1, the reverse of the order in onOffChoice.
		chInf.choices[0] = new MTChoice("Update Input Select with User Preset",
		        LEX.GenericKeys[18], true);
		chInf.choices[1] = new MTChoice(
		        "Do not change Input Select with User Preset",
		        LEX.GenericKeys[19], true);
		staticMap.put("dGpiConfig_INFO", new MTParameter(chInf, 22, true,
		        2));

		// More parameters

		chInf = new MTChoiceInfo();
		// Second put of vVideoMode_INFO with the same content as the first; from here on the map
		// holds this object.
		chInf.name = "Proc Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("YCbCr",  "YBR", true);
		chInf.choices[1] = new MTChoice("RGB",  "RGB", true);
		staticMap.put("vVideoMode_INFO", new MTParameter(chInf, 22, true,
		        2));

		// One status info, titled with a leading space before GenericTitles[140], is wrapped in
		// five separate MTParameter objects. The Dolby presence, closed caption, two timecode and
		// name dropper keys therefore share the info and its onOffStatus array.
		stInfo = new MTStatusInfo();
		stInfo.name = " " + LEX.GenericTitles[140];
		stInfo.status = onOffStatus;

		staticMap.put("vDOLBYPres_INFO", new MTParameter(stInfo, 23, true,
		        1));

		staticMap.put("dCCPresence_INFO", new MTParameter(stInfo, 23, true,
		        1));
		staticMap.put("vSdiTimecode_INFO", new MTParameter(stInfo, 23, true,
		        1));
		staticMap.put("vSdiTimecode2_INFO", new MTParameter(stInfo, 23, true,
		        1));
		staticMap.put("vNameDropperPres_INFO", new MTParameter(stInfo, 23,
		        true, 1));

		// These two freeze keys replace the entries made earlier in this method.
		chInf = new MTChoiceInfo();
		chInf.name = "Auto Freeze";
		chInf.choices = onOffChoice;
		staticMap.put("vFrzMode_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "Activate Manual Freeze";
		chInf.choices = onOffChoice;
		staticMap.put("vFrzManual_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "Aspect";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[166], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[167], null, true);
		staticMap.put("vAspectRatioOut_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "RGB Gamut";
		chInf.choices = onOffChoice;
		staticMap.put("vRgbGammut_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Save...", LEX.GenericKeys_RCP[89], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
		// dSaveConfig_INFO and dLoadConfig_INFO below are the only entries in this method that
		// pass false as the third MTParameter argument.
		staticMap.put("dSaveConfig_INFO", new MTParameter(chInf, 22, false,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load...", LEX.GenericKeys_RCP[88], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
		staticMap.put("dLoadConfig_INFO", new MTParameter(chInf, 22, false,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "Film Mode";
		chInf.choices = onOffChoice;
		staticMap.put("vFilmMode_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "3:2 Mode Disabled";
		chInf.choices = onOffChoice;
		staticMap.put("vMode32Disable_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "2:2 Mode Disabled";
		chInf.choices = onOffChoice;
		staticMap.put("vMode22Disable_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "5:5 Mode Disabled";
		chInf.choices = onOffChoice;
		staticMap.put("vMode55Disable_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "Card Parameters";
		chInf.choices = onOffChoice;
		staticMap.put("dFactoryParam_INFO", new MTParameter(chInf, 22, true,
		        2));
		chInf = new MTChoiceInfo();
		chInf.name = "Card Alarms";
		chInf.choices = onOffChoice;
		staticMap.put("dFactoryAlarm_INFO", new MTParameter(chInf, 22, true,
		        2));

		// Information
		stringInfo = new MTParamInfo("AFD Detected");
		staticMap.put("dInputAFDDetected_INFO", new MTParameter(stringInfo, 24,
		        true, 1));

		// One MTParamInfo is shared by the SD and HD AFD-inserted keys, each wrapped in its own
		// MTParameter.
		stringInfo = new MTParamInfo("AFD Inserted");
		staticMap.put("dOutputAFDInserted_SD_INFO", new MTParameter(stringInfo,
		        24, true, 1));
		staticMap.put("dOutputAFDInserted_HD_INFO", new MTParameter(stringInfo,
		        24, true, 1));

		// Six GPI status entries with empty titles, each with its own info object but all using
		// onOffStatus.
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = onOffStatus;
		staticMap.put("dGpiStatusIn1_INFO", new MTParameter(stInfo, 23, true,
		        1));
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = onOffStatus;
		staticMap.put("dGpiStatusIn2_INFO", new MTParameter(stInfo, 23, true,
		        1));
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = onOffStatus;
		staticMap.put("dGpiStatusUser1_INFO", new MTParameter(stInfo, 23, true,
		        1));
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = onOffStatus;
		staticMap.put("dGpiStatusUser2_INFO", new MTParameter(stInfo, 23, true,
		        1));
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = onOffStatus;
		staticMap.put("dGpiStatusUser3_INFO", new MTParameter(stInfo, 23, true,
		        1));
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = onOffStatus;
		staticMap.put("dGpiStatusUser4_INFO", new MTParameter(stInfo, 23, true,
		        1));

		chInf = new MTChoiceInfo();
		chInf.name = "Select Input 1";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigIn1_INFO", new MTParameter(chInf, 22, true,
		        2));
		chInf = new MTChoiceInfo();
		chInf.name = "Select Input 2";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigIn2_INFO", new MTParameter(chInf, 22, true,
		        2));
		// dGpiConfigIn2_2_INFO reuses the "Select Input 2" title of dGpiConfigIn2_INFO, with its
		// own info object.
		chInf = new MTChoiceInfo();
		chInf.name = "Select Input 2";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigIn2_2_INFO", new MTParameter(chInf, 22, true,
		        2));
		chInf = new MTChoiceInfo();
		chInf.name = "USER1";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigUser1_INFO", new MTParameter(chInf, 22, true,
		        2));
		chInf = new MTChoiceInfo();
		chInf.name = "USER2";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigUser2_INFO", new MTParameter(chInf, 22, true,
		        2));
		chInf = new MTChoiceInfo();
		chInf.name = "USER3";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigUser3_INFO", new MTParameter(chInf, 22, true,
		        2));
		chInf = new MTChoiceInfo();
		chInf.name = "USER4";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigUser4_INFO", new MTParameter(chInf, 22, true,
		        2));
		chInf = new MTChoiceInfo();
		chInf.name = "USER5";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigUser5_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[133];
		chInf.choices = new MTChoice[] {
		        new MTChoice(LEX.GenericKeys[19], null, true),
		        new MTChoice("AFD", null, true) };
		staticMap.put("dAFDInsertion_HD_INFO", new MTParameter(chInf, 22, true,
		       2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices = new MTChoice[3];
		// Index 0 is GenericKeys[19]; then META_DATA[k] sits at index k + 1 with META_DATA_RCP[k]
		// as its short label. Index 1 is "From ABUS"/"ABUS" and index 2 is "Fixed PCM"/"PCM". The
		// SD and HD keys share the parameter.
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(META_DATA[0],  META_DATA_RCP[0], true);
		chInf.choices[2] = new MTChoice(META_DATA[1],  META_DATA_RCP[1], true);
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("dMetaDataInsert_HD_INFO", param);
		staticMap.put("dMetaDataInsert_SD_INFO", param);		
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Delay Compensation";
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		// Choices GenericKeys[19], -1 and -2 frames, the last two with short labels "-1FR" and
		// "-2FR". Both modules share the parameter.
		chInfo.choices[1] = new MTChoice("-1 Frame (Default)", "-1FR", true);
		chInfo.choices[2] = new MTChoice("-2 Frame", "-2FR", true);
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dDolbyDelayCompensate_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDelayCompensate_INFO", param);

		chInf = new MTChoiceInfo();
		chInf.name = "Bitstream Detection Mode";
		chInf.choices = new MTChoice[4];
		// Index 0 is GenericKeys[75] with its RCP key, followed by three literal modes whose short
		// labels are "DE", "DD" and "MUTE".
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		chInf.choices[1] = new MTChoice("Dolby E Only", "DE", true);
		chInf.choices[2] = new MTChoice("Dolby Digital Only", "DD", true);
		chInf.choices[3] = new MTChoice("Mute ( OFF )", "MUTE", true);
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put(MODULES[0] + "dDetMode_INFO", param);
		staticMap.put(MODULES[1] + "dDetMode_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[268];
		stInfo.status = new MTStatus[8];
		// Eight statuses from BITSTREAM_FORMATS[0..7], all numbered 1. That array needs at least
		// eight labels.
		stInfo.status[0] = new MTStatus(BITSTREAM_FORMATS[0], null, 1);
		stInfo.status[1] = new MTStatus(BITSTREAM_FORMATS[1], null, 1);
		stInfo.status[2] = new MTStatus(BITSTREAM_FORMATS[2], null, 1);
		stInfo.status[3] = new MTStatus(BITSTREAM_FORMATS[3], null, 1);
		stInfo.status[4] = new MTStatus(BITSTREAM_FORMATS[4], null, 1);
		stInfo.status[5] = new MTStatus(BITSTREAM_FORMATS[5], null, 1);
		stInfo.status[6] = new MTStatus(BITSTREAM_FORMATS[6], null, 1);
		stInfo.status[7] = new MTStatus(BITSTREAM_FORMATS[7], null, 1);

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put(MODULES[0] + "dBitStreamFormat_INFO", param);
		staticMap.put(MODULES[1] + "dBitStreamFormat_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[268];
		// Sized to DOLBY_DEC_STATUSES.length. Index 0 carries 1 and every later index carries 3,
		// so an empty DOLBY_DEC_STATUSES makes the write to index 0 throw.
		stInfo.status = new MTStatus[DOLBY_DEC_STATUSES.length];
		stInfo.status[0] =  new MTStatus(DOLBY_DEC_STATUSES[0], null, 1);
		for (int i = 1; i < DOLBY_DEC_STATUSES.length; i++) {
			stInfo.status[i] =  new MTStatus(DOLBY_DEC_STATUSES[i], null, 3);
		}	
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put(MODULES[0] + "dDolyDecStatus_INFO", param);
		staticMap.put(MODULES[1] + "dDolyDecStatus_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[264];
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		// GenericKeys[19], GenericKeys[75] and GenericKeys[321]; the last two have RCP short keys.
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dAuxChModeType_INFO", param);
		staticMap.put(MODULES[1] + "dAuxChModeType_INFO", param);  
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Coding Mode";
		// Sized to PCM_CODING_MODE_VALS; an empty array yields an empty menu.
		chInfo.choices = new MTChoice[PCM_CODING_MODE_VALS.length];
		for (int i = 0; i < PCM_CODING_MODE_VALS.length; i++) {
			chInfo.choices[i] = new MTChoice(PCM_CODING_MODE_VALS[i], null, true);
		}
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dPCMCodingMode_INFO", param);
		staticMap.put(MODULES[1] + "dPCMCodingMode_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Dolby Surr. Mode";
		chInfo.choices = new MTChoice[DOLBY_SURR_MIX_VALS.length];
		for (int i = 0; i < DOLBY_SURR_MIX_VALS.length; i++) {
			// Long and short labels come from DOLBY_SURR_MIX_VALS and DOLBY_SURR_MIX_VALS_RCP at
			// the same index, so the RCP array must be at least as long.
			chInfo.choices[i] = new MTChoice(DOLBY_SURR_MIX_VALS[i], DOLBY_SURR_MIX_VALS_RCP[i], true);
		}
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dPCMSurrMode_INFO", param);
		staticMap.put(MODULES[1] + "dPCMSurrMode_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Dialnorm";
		// Thirty-one choices, entry i reading -(i + 1) dB: index 0 is "-1 dB", index 26 is "-27
		// dB" and index 30 is "-31 dB". The Dialnorm statuses elsewhere in this method instead put
		// -1 at index 1, after a slot at index 0.
		chInfo.choices = new MTChoice[31];
		for (int i = 0; i < chInfo.choices.length; i++) {
			chInfo.choices[i] = new MTChoice(String.valueOf(-(i + 1)) + " dB", null, true);
		}
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dPCMDialNorm_INFO", param);
		staticMap.put(MODULES[1] + "dPCMDialNorm_INFO", param);
		      
		chInfo = new MTChoiceInfo();
		chInfo.name = "RF Overmod. Prot";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dOverModProtEn_INFO", param);
		staticMap.put(MODULES[1] + "dOverModProtEn_INFO", param);
  
		chInfo = new MTChoiceInfo();
		chInfo.name = "RF Mode Profile";
		// The RF Mode and Line Mode profile menus are two separate choice infos built from the
		// same RF_MODE_COMPR_VALS.
		chInfo.choices = new MTChoice[RF_MODE_COMPR_VALS.length];
		for (int i = 0; i < chInfo.choices.length; i++) {
			chInfo.choices[i] = new MTChoice(RF_MODE_COMPR_VALS[i], null, true);
		}
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dPCMProgCompr_INFO", param);
		staticMap.put(MODULES[1] + "dPCMProgCompr_INFO", param);
 
		chInfo = new MTChoiceInfo();
		chInfo.name = "Line Mode Profile";
		chInfo.choices = new MTChoice[RF_MODE_COMPR_VALS.length];
		for (int i = 0; i < chInfo.choices.length; i++) {
			chInfo.choices[i] = new MTChoice(RF_MODE_COMPR_VALS[i], null, true);
		}
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dPCMDynaRange_INFO", param);
		staticMap.put(MODULES[1] + "dPCMDynaRange_INFO", param);

		//STATUS
		stInfo = new MTStatusInfo();
		stInfo.name = "DUP Image";
		// DUP Image statuses "1" to "4", all numbered 1. The key is "dDUPCurrentProc" joined with
		// "_INFO" behind each module prefix.
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("1", null, 1);
		stInfo.status[1] = new MTStatus("2", null, 1);
		stInfo.status[2] = new MTStatus("3", null, 1);
		stInfo.status[3] = new MTStatus("4", null, 1);
		param = new MTParameter(stInfo, 23, true,  1);
		staticMap.put(MODULES[0] + "dDUPCurrentProc" + "_INFO", param);
		staticMap.put(MODULES[1] + "dDUPCurrentProc" + "_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Output";
		chInfo.choices = new MTChoice[4];
		// The output pairs step by 8 channels: CH7&8, CH15&16, CH23&24 and CH31&32.
		chInfo.choices[0] = new MTChoice("CH7&8", null, true);
		chInfo.choices[1] = new MTChoice("CH15&16", null, true);
		chInfo.choices[2] = new MTChoice("CH23&24", null, true);
		chInfo.choices[3] = new MTChoice("CH31&32", null, true);
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dDolbyDecOutSel_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDecOutSel_INFO", param);

		//STATUS
		stInfo = new MTStatusInfo();
		stInfo.name = "Bitstream Mode";
		// Sized to BIT_STREAM_MODE_VALS. The loop below stores it under nine BITSTREAM_KEYS_INFO
		// keys per module, so that IC_StringKeys array needs at least nine entries.
		stInfo.status = new MTStatus[BIT_STREAM_MODE_VALS.length];
		for (int i = 0; i < BIT_STREAM_MODE_VALS.length; i++) {
			stInfo.status[i] = new MTStatus(BIT_STREAM_MODE_VALS[i], null, 1);
		}
		param = new MTParameter(stInfo, 23, true,  1);
		// Eighteen puts (9 keys × 2 modules) of one parameter. The same 9-by-2 pattern repeats
		// below for the coding mode, dialnorm, overmod, profile, surround and downmix statuses.
		for (int i = 0; i < 9; i++) {
			staticMap.put(MODULES[0] + IC_StringKeys.BITSTREAM_KEYS_INFO[i], param);
			staticMap.put(MODULES[1] + IC_StringKeys.BITSTREAM_KEYS_INFO[i], param);
		}			

		//STATUS
		stInfo = new MTStatusInfo();
		stInfo.name = "Coding Mode";
		// Fixed at 13, so LEX.DOLBY_CODING_MODE_VALS must hold at least 13 labels.
		stInfo.status = new MTStatus[13];
		for (int i = 0; i < 13; i++) {
			stInfo.status[i] = new MTStatus(LEX.DOLBY_CODING_MODE_VALS[i], null, 1);
		}
		param = new MTParameter(stInfo, 23, true,  1);
		for (int i = 0; i < 9; i++) {
			staticMap.put(MODULES[0] + IC_StringKeys.CODING_MODE_KEYS_INFO[i], param);
			staticMap.put(MODULES[1] + IC_StringKeys.CODING_MODE_KEYS_INFO[i], param);
		}

		//STATUS
		stInfo = new MTStatusInfo();
		stInfo.name = "Dialnorm";
		// Thirty-two statuses: index 0 is "Reserved" and index i from 1 to 31 is "-i dBFS", so 24
		// gives "-24 dBFS". Unlike aDnMixDialnorm_INFO, this table has no extra slot at index 32.
		stInfo.status = new MTStatus[32];
		stInfo.status[0] = new MTStatus("Reserved", null, 1);
		for (int i = 1; i < stInfo.status.length; i++) {
			stInfo.status[i] = new MTStatus(String.valueOf(-i) + " dBFS", null, 1);
		}
		param = new MTParameter(stInfo, 23, true,  1);
		for (int i = 0; i < 9; i++) {
			staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_DIAL_NORM_KEYS_INFO[i], param);
			staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_DIAL_NORM_KEYS_INFO[i], param);
		}

		//STATUS
		stInfo = new MTStatusInfo();
		stInfo.name = "RF Overmod. Prot";
		stInfo.status = new MTStatus[2];
		// Status labels "Disabled"/"Enabled" with short forms "OFF"/"ON", both numbered 1.
		stInfo.status[0] = new MTStatus("Disabled", "OFF", 1);
		stInfo.status[1] = new MTStatus("Enabled", "ON", 1);
		param = new MTParameter(stInfo, 23, true,  1);
		for (int i = 0; i < 9; i++) {
			staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO[i], param);
			staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO[i], param);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = "Line Mode Profile";
		// Two slots past the profile names: index RF_MODE_COMPR_VALS.length is "Custom" and the
		// one after it is "N/A". With 5 profile names, for example, those are indexes 5 and 6 of a
		// 7-entry array.
		stInfo.status = new MTStatus[RF_MODE_COMPR_VALS.length + 2];
		for (int i = 0; i < stInfo.status.length - 2; i++) {
			stInfo.status[i] = new MTStatus(RF_MODE_COMPR_VALS[i], null, 1);
		}
		stInfo.status[RF_MODE_COMPR_VALS.length] = new MTStatus("Custom", null, 1);
		stInfo.status[RF_MODE_COMPR_VALS.length + 1] = new MTStatus("N/A", null, 1);
		param = new MTParameter(stInfo, 23, true,  1);
		for (int i = 0; i < 9; i++) {
			staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO[i], param);
			staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO[i], param);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = "RF Mode Profile";
		// Built the same way as the Line Mode Profile status above, as a separate object with the
		// same labels.
		stInfo.status = new MTStatus[RF_MODE_COMPR_VALS.length + 2];
		for (int i = 0; i < stInfo.status.length - 2; i++) {
			stInfo.status[i] = new MTStatus(RF_MODE_COMPR_VALS[i], null, 1);
		}
		stInfo.status[RF_MODE_COMPR_VALS.length] = new MTStatus("Custom", null, 1);
		stInfo.status[RF_MODE_COMPR_VALS.length + 1] = new MTStatus("N/A", null, 1);
		param = new MTParameter(stInfo, 23, true,  1);
		for (int i = 0; i < 9; i++) {
			staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS_INFO[i], param);
			staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS_INFO[i], param);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = "Dolby Surr. Mode";
		stInfo.status = new MTStatus[DOLBY_SURR_MIX_VALS.length];
		for (int i = 0; i < DOLBY_SURR_MIX_VALS.length; i++) {
			stInfo.status[i] = new MTStatus(DOLBY_SURR_MIX_VALS[i], null, 1);
		}
		param = new MTParameter(stInfo, 23, true,  1);
		for (int i = 0; i < 9; i++) {
			staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_SURROUND_MODE_KEYS_INFO[i], param);
			staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_SURROUND_MODE_KEYS_INFO[i], param);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = "Surr. EX Mode";
		// The Surr. EX and Pref. Downmix statuses use the same length-driven loop: one status per
		// label, all numbered 1.
		stInfo.status = new MTStatus[DOLBY_SURR_EX_MIX_VALS.length];
		for (int i = 0; i < DOLBY_SURR_EX_MIX_VALS.length; i++) {
			stInfo.status[i] = new MTStatus(DOLBY_SURR_EX_MIX_VALS[i], null, 1);
		}
		param = new MTParameter(stInfo, 23, true,  1);
		for (int i = 0; i < 9; i++) {
			staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS_INFO[i], param);
			staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS_INFO[i], param);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = "Pref. Downmix";
		stInfo.status = new MTStatus[PREF_DOWNMIX_VALS.length];
		for (int i = 0; i < PREF_DOWNMIX_VALS.length; i++) {
			stInfo.status[i] = new MTStatus(PREF_DOWNMIX_VALS[i], null, 1);
		}
		param = new MTParameter(stInfo, 23, true,  1);
		for (int i = 0; i < 9; i++) {
			staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_DOWNMIX_KEYS_INFO[i], param);
			staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_DOWNMIX_KEYS_INFO[i], param);
		}

		//metadata
		stInfo = new MTStatusInfo();
		stInfo.name = "Program Configuration";

		// Sized 39 whatever the length of LEX.DOLBY_PROGRAM_NAMES. The loop fills indexes 0 to
		// length-1, then index 38 is set to GenericKeys[267] numbered 0. With 38 names every slot
		// is set and with fewer the slots between stay null; a 39th name is overwritten, and more
		// than 39 throw ArrayIndexOutOfBoundsException.
		stInfo.status = new MTStatus[39];

		for (int i = 0; i < LEX.DOLBY_PROGRAM_NAMES.length; i++) {
			stInfo.status[i] = new MTStatus(LEX.DOLBY_PROGRAM_NAMES[i], null, 1);
		}

		stInfo.status[38] = new MTStatus(LEX.GenericKeys[267], null, 0);

		param = new MTParameter(stInfo, 23, true,  1);
		staticMap.put(MODULES[0] + "dProgramConfig_INFO", param);
		staticMap.put(MODULES[1] + "dProgramConfig_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[271];
		// Five output rates from GenericKeys 291 to 295, numbered 1, then GenericKeys[267]
		// numbered 2 at index 5.
		stInfo.status=new MTStatus[6];
		stInfo.status[0]=new MTStatus(LEX.GenericKeys[291], null, 1);
		stInfo.status[1]=new MTStatus(LEX.GenericKeys[292], null, 1);
		stInfo.status[2]=new MTStatus(LEX.GenericKeys[293], null, 1);
		stInfo.status[3]=new MTStatus(LEX.GenericKeys[294], null, 1);
		stInfo.status[4]=new MTStatus(LEX.GenericKeys[295], null, 1);
		stInfo.status[5]=new MTStatus(LEX.GenericKeys[267], null, 2);

		param = new MTParameter(stInfo, 23, true,
		        1);
		staticMap.put(MODULES[0] + "dProgramOutRate_INFO",
		        param);
		staticMap.put(MODULES[1] + "dProgramOutRate_INFO",
		        param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Output Channels";
		choices = new MTChoice[TITLE_CHANNELS_PAIR.length];
		for (int i = 0; i < TITLE_CHANNELS_PAIR.length; i++) {
			// Four-argument MTChoice: the long label, the RCP short label, then the long label
			// again. TITLE_CHANNELS_PAIR and RCP_TITLE_CHANNELS_PAIR must line up by index.
			choices[i] = new MTChoice(TITLE_CHANNELS_PAIR[i], RCP_TITLE_CHANNELS_PAIR[i], TITLE_CHANNELS_PAIR[i], true);
		}
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true,
		        2);
		staticMap.put(MODULES[0] + "dDolbyDEncOutSelCh_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDEncOutSelCh_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Encoding Mode";
		choices = new MTChoice[8];
		// Eight encoder modes alternating encode and pass-through. Each has a third label, which
		// is shorter from index 2 on; index 2, for example, shortens to "Dolby-E Enc. Test -18
		// dBFS".
		choices[0] = new MTChoice("Dolby-E Encode", null, "Dolby-E Encode", true);
		choices[1] = new MTChoice("Pass-through", null, "Pass-through", true);
		choices[2] = new MTChoice("Dolby-E Encode Test Mode -18 dBFS", null, "Dolby-E Enc. Test -18 dBFS", true);
		choices[3] = new MTChoice("Pass-through Test Mode -18 dBFS", null, "Pass-through Test -18 dBFS", true);
		choices[4] = new MTChoice("Dolby-E Encode Test Mode -20 dBFS", null, "Dolby-E Enc. Test -20 dBFS", true);
		choices[5] = new MTChoice("Pass-through Test Mode -20 dBFS", null, "Pass-through Test -20 dBFS", true);
		choices[6] = new MTChoice("Dolby-E Encode Test Mode Silence", null, "Dolby-E Enc. Test Silence", true);
		choices[7] = new MTChoice("Pass-through Test Mode Silence", null, "Pass-through Test Silence", true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true,
		        2);
		staticMap.put(MODULES[0] + "dDolbyEEncEncoderMode_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyEEncEncoderMode_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Reversion Mode";
		choices = new MTChoice[2];
		choices[0] = new MTChoice("Use last valid Metadata", null, true);
		choices[1] = new MTChoice("Stop Encoding", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true,
		        2);
		// One Reversion Mode parameter serves four keys: the dDolbyDEnc and dDolbyeEnc reversion
		// keys for both modules.
		staticMap.put(MODULES[0] + "dDolbyDEncMetaReversionMode_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDEncMetaReversionMode_INFO", param);
		staticMap.put(MODULES[0] + "dDolbyeEncMetaReversionMode_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyeEncMetaReversionMode_INFO", param);
		chInfo = new MTChoiceInfo();

		chInfo.name = "Bit Depth";
		choices = new MTChoice[2];
		choices[0] = new MTChoice("20 bits", null, true);
		choices[1] = new MTChoice("16 bits", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true,
		        2);
		staticMap.put(MODULES[0] + "dDolbyEEncBitDepth_INFO",
		        param);
		staticMap.put(MODULES[1] + "dDolbyEEncBitDepth_INFO",
		        param);
		chInfo = new MTChoiceInfo();

		chInfo.name = "48 kHz Pulldown";
		choices = new MTChoice[2];
		choices[0] = new MTChoice("Disabled", null, true);
		choices[1] = new MTChoice("Enabled", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true,
		        2);
		staticMap.put(MODULES[0] + "dDolbyEEncPulldowmMode_INFO",
		        param);
		staticMap.put(MODULES[1] + "dDolbyEEncPulldowmMode_INFO",
		        param);

		stInfo = new MTStatusInfo();

		stInfo.name = "Encoder";
		status = new MTStatus[3];
		status[0] = new MTStatus("Encoding Active", null,
		        1);
		status[1] = new MTStatus("Encoding Stopped", null,
		        1);
		status[2] = new MTStatus("Passthrough Enabled", null,
		        1);
		stInfo.status = status;

		param = new MTParameter(stInfo, 23, true,
		        1);
		// One encoder status parameter is shared by the D and E encoder status keys of both
		// modules.
		staticMap.put(MODULES[0] + "dDolbyDEncEncoderStatus_INFO",
		        param);
		staticMap.put(MODULES[1] + "dDolbyDEncEncoderStatus_INFO",
		        param);
		staticMap.put(MODULES[0] + "dDolbyEEncEncoderStatus_INFO",
		        param);
		staticMap.put(MODULES[1] + "dDolbyEEncEncoderStatus_INFO",
		        param);
		stInfo = new MTStatusInfo();
		stInfo.name = "Video Frame Sync";
		stInfo.status = new MTStatus[3];
		// Each status has an HTML label broken over two lines, with null short label, and a third
		// argument holding the same text on one line without markup.
		stInfo.status[0] = new MTStatus("<html>Video sync present<br>" +
				 "at Dolby E frame rate</html>", null,
				 "Video sync present at Dolby E frame rate",
		        1);
		stInfo.status[1] = new MTStatus("<html>Video sync rate valid<br>" +
				 "but not at Dolby E frame rate</html>",
				         null,
				         "Video sync rate valid but not at Dolby E frame rate",
		                 1);

		stInfo.status[2] = new MTStatus(
		   "<html>Video sync rate invalid or<br>" +
		   "Dolby E encoding is OFF</html>",
            null, "Video sync rate invalid or " +
                  "Dolby E encoding is OFF",
           1);

		         param = new MTParameter(stInfo, 23, true,
		1);
		staticMap.put(MODULES[0] + "dDolbyEEncSyncStatus_INFO",
		        param);
		staticMap.put(MODULES[1] + "dDolbyEEncSyncStatus_INFO",
		        param);
		// Index 0 is "N/A" numbered 0; indexes 1 to 8 are the rates from 23.98 to 60 fps, numbered
		// 1. The D and E encoder reference-status keys of both modules share this array through
		// one parameter.
		status = new MTStatus[9];
		status[0] = new MTStatus("N/A", null, 0);
		status[1] = new MTStatus("23.98 fps", null, 1);
		status[2] = new MTStatus("24 fps", null, 1);
		status[3] = new MTStatus("25 fps", null, 1);
		status[4] = new MTStatus("29.97 fps", null, 1);
		status[5] = new MTStatus("30 fps", null, 1);
		status[6] = new MTStatus("50 fps", null, 1);
		status[7] = new MTStatus("59.94 fps", null, 1);
		status[8] = new MTStatus("60 fps", null, 1);

		stInfo = new MTStatusInfo();
		stInfo.name = "Reference Frame Rate";
		stInfo.status = status;
		param = new MTParameter(stInfo, 23, true,
		1);
		staticMap.put(MODULES[0] + "dDolbyDEncRefStatus_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDEncRefStatus_INFO", param);
		staticMap.put(MODULES[0] + "dDolbyEEncRefStatus_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyEEncRefStatus_INFO", param);
		stInfo = new MTStatusInfo();
		stInfo.name = "Metadata Bitstream";
		status = new MTStatus[5];
		// Index 0 has a plain short label and no third string. Indexes 2 to 4 give a third plain
		// string in place of the markup, and index 1 has neither.
		status[0] = new MTStatus("<html>Metadata not present<html>", "Metadata not present", 1);
		status[1] = new MTStatus("<html>Metadata invalid<html>", null, 1);
		status[2] = new MTStatus("<html>Metadata valid,<br>does not include AC-3<html>", null,
				"Metadata valid, does not include AC-3", 1);
		status[3] = new MTStatus("<html>Metadata valid<br>with AC-3 metadata,<br>no extended BSI</html>", null,
				"Metadata valid with AC-3 metadata, no extended BSI", 1);
		status[4] = new MTStatus("<html>Metadata valid<br>with AC-3 metadata<br>and extended BSI</html>", null,
				"Metadata valid with AC-3 metadata and extended BSI", 1);
		stInfo.status = status;
		param = new MTParameter(stInfo, 23, true,
		1);
		staticMap.put(MODULES[0] + "dDolbyDEncBitstreamStatus_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDEncBitstreamStatus_INFO", param);
		staticMap.put(MODULES[0] + "dDolbyEEncBitstreamStatus_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyEEncBitstreamStatus_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Encoder Control";
		choices = new MTChoice[8];
		choices[0] = new MTChoice("Dolby Digital Encode", null, true);
		choices[1] = new MTChoice("Pass-through", null, true);
		choices[2] = new MTChoice("Dolby D Encode Test Mode -18 dBFS", null, "Dolby D Enc. Test -18 dBFS", true);
		choices[3] = new MTChoice("Pass-through Test Mode -18 dBFS", null, "Pass-through Test -18 dBFS", true);
		choices[4] = new MTChoice("Dolby D Encode Test Mode -20 dBFS", null, "Dolby D Enc. Test -20 dBFS", true);
		choices[5] = new MTChoice("Pass-through Test Mode -20 dBFS", null, "Pass-through Test -20 dBFS", true);
		choices[6] = new MTChoice("Dolby D Encode Test Mode Silence", null, "Dolby D Enc. Test Silence", true);
		choices[7] = new MTChoice("Pass-through Test Mode Silence", null, "Pass-through Test Silence", true);
		chInfo.choices = choices;

		param = new MTParameter(chInfo, 22, true,
		        2);
		staticMap.put(MODULES[0] + "dDolbyDEncEncoderMode_INFO",
		        param);
		staticMap.put(MODULES[1] + "dDolbyDEncEncoderMode_INFO",
		        param);
		chInfo = new MTChoiceInfo();

		chInfo.name = "Data Rate";
		// Eighteen choices: two automatic rates at 0 and 1, then FRAME_RATE_VALUES[3..18] at
		// indexes 2 to 17, since choice i takes FRAME_RATE_VALUES[i + 1]. That array needs at
		// least 19 entries, and its indexes 0 to 2 are not used here.
		choices = new MTChoice[18];
		choices[0] = new MTChoice("Automatic 384 kbps", null, true);
		choices[1] = new MTChoice("Automatic 448 kbps", null, true);

		for (int i = 2; i < 18; i++) {
			choices[i] = new MTChoice(FRAME_RATE_VALUES[i+1], null, true);
		}
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true,
		                        2);
		staticMap.put(MODULES[0] + "dDolbyDEncDataRate_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDEncDataRate_INFO", param);
		chInfo = new MTChoiceInfo();

		chInfo.name = "Stream Number";
		// Stream numbers "0" to "6"; the choice index equals the number shown.
		choices = new MTChoice[7];

		for (int i = 0; i < 7; i++) {
			choices[i] = new MTChoice(String.valueOf(i), null, true);
		}
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true,
		        2);
		staticMap.put(MODULES[0] + "dDolbyDEncStreamNumber_INFO",
		        param);
		staticMap.put(MODULES[1] + "dDolbyDEncStreamNumber_INFO",
		        param);
		chInfo = new MTChoiceInfo();

		chInfo.name = "Bitstream Format";
		choices = new MTChoice[3];
		choices[0] = new MTChoice("Dolby D 32-bit", null, true);
		choices[1] = new MTChoice("Dolby D 16-bit Ch 1", null, true);
		choices[2] = new MTChoice("Dolby D 16-bit Ch 2", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true,
		                        2);
		staticMap.put(MODULES[0] +
		 "dDolbyDEncBitstreamFormat_INFO",
		         param);
		staticMap.put(MODULES[1] +
		"dDolbyDEncBitstreamFormat_INFO",
		 param);
		chInfo = new MTChoiceInfo();
		chInfo.name = "Program Select";

		chInfo.choices = new MTChoice[PROG_TXT.length];
		for (int i = 0; i < chInfo.choices.length; i++) {
			// The long label comes from PROG_TXT and both other labels from RCP_PROG_TXT at the
			// same index, so RCP_PROG_TXT must be at least as long as PROG_TXT.
			chInfo.choices[i] =new MTChoice(PROG_TXT[i], RCP_PROG_TXT[i], RCP_PROG_TXT[i], true);
		}	
		param = new MTParameter(chInfo, 22, true,
		        2);
		staticMap.put(MODULES[0] +
		"dDolbyDEncMetaSource_INFO",
		param);
		staticMap.put(MODULES[1] +
		"dDolbyDEncMetaSource_INFO",
		param);

		stInfo = new MTStatusInfo();
		stInfo.name = "AC3 Program Config";
		// Thirteen statuses taken from LEX.DOLBY_PROGRAM_NAMES2 starting at 24, so status i shows
		// name 24 + i and the last uses index 36. The 24 names before them make up the Program
		// Config menu.
		stInfo.status = new MTStatus[13];
		for (int i = 0; i < stInfo.status.length; i++) {
			stInfo.status[i] = new MTStatus(LEX.DOLBY_PROGRAM_NAMES2[24+i], null, 1);
		}
		param = new MTParameter(stInfo, 23, true,
		1);
		staticMap.put(MODULES[0] +
		"dDolbyDEncInProgram_INFO",
		param);
		staticMap.put(MODULES[1] +
		"dDolbyDEncInProgram_INFO",
		param);

		// Nineteen rates from 32 to 640 kbps. The status array gets one extra slot, so "N/A"
		// numbered 0 sits at index 19, and each rate also uses its label as its short form.
		final String DR[] = { "32 kbps", "40 kbps", "48 kbps", "56 kbps", "64 kbps", "80 kbps", "96 kbps",
				"112 kbps", "128 kbps", "160 kbps","192 kbps", "224 kbps", "256 kbps", "320 kbps", "384 kbps",
				"448 kbps", "512 kbps", "576 kbps", "640 kbps" };

		stInfo = new MTStatusInfo();
		stInfo.name = "Data Rate";
		stInfo.status = new MTStatus[DR.length + 1];

		for (int i = 0; i < DR.length; i++) {
			stInfo.status[i] = new MTStatus(DR[i], DR[i], 1);

		}
		stInfo.status[DR.length] = new MTStatus("N/A", "N/A", 0);

		param = new MTParameter(stInfo, 23, true, 1);

		staticMap.put(MODULES[0] + "dDataRate_DE_INFO", param);
		staticMap.put(MODULES[1] + "dDataRate_DE_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name="Detected Fiber Module";

		// The fiber module, rear type and audio module statuses are each sized from their label
		// array, with one status numbered 1 per label.
		stInfo.status = new MTStatus[FIBER_MODELS.length];
		for (int i = 0; i < FIBER_MODELS.length; i++) {
			stInfo.status[i] = new MTStatus(FIBER_MODELS[i], null, 1);
		}
		staticMap.put("dOpticFiberModule_INFO", new MTParameter(stInfo, 23, true, 1));

		// Rear type
		stInfo = new MTStatusInfo();
		stInfo.name = "Rear Type";
		stInfo.status = new MTStatus[XVP3901_REARS.length];
		for (int i = 0; i < XVP3901_REARS.length; i++) {
			stInfo.status[i] = new MTStatus(XVP3901_REARS[i], null, 1);
		}
		staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));
		    
		// Audio modules
		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Module 1";
		// The two audio-module statuses are built separately from the same MODULE_STR labels, so
		// each has its own array.
		stInfo.status = new MTStatus[MODULE_STR.length];
		for(int i = 0; i < MODULE_STR.length; i++){
			stInfo.status[i] = new MTStatus(MODULE_STR[i], null, 1);
		}
		staticMap.put("dModuleInstalled1_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Module 2";
		stInfo.status = new MTStatus[MODULE_STR.length];
		for(int i = 0; i < MODULE_STR.length; i++){
			stInfo.status[i] = new MTStatus(MODULE_STR[i], null, 1);
		}
		staticMap.put("dModuleInstalled2_INFO", new MTParameter(stInfo, 23, true, 1));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Bypass Relay";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put("dBypassRealy_INFO", param);		
				
		// The DSP700_JA_* loops store one shared parameter under MODULES[0] and MODULES[1] for
		// eight entries each, so each of those key arrays needs at least eight keys.
		slInfo = new MTSliderInfo("Input Gain", -20., 20.0, 1.0, 4, 0.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_INPUT_GAIN_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_INPUT_GAIN_I[i], param);
		}

		// Zero Zone Above spans 0 to 6 and Zero Zone Below spans -6 to 0; both pass value 0 and
		// GenericUnits[4].
		slInfo = new MTSliderInfo("Zero Zone Above", 0, 6, 1.0, 4, 0.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_ZERO_GAIN_ZONE_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_ZERO_GAIN_ZONE_I[i], param);
		}
		
		slInfo = new MTSliderInfo("Zero Zone Below", -6, 0, 1.0, 4, 0.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_ZERO_GAIN_ZONE_B_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_ZERO_GAIN_ZONE_B_I[i], param);
		}
		
		// The two "Max Gain" sliders differ only in the upper bound: 20 for the
		// DSP700_JA_MAX_GAIN_I keys and 15 for the DSP700_JA_TRANS_MAX_GAIN_I keys.
		slInfo = new MTSliderInfo("Max Gain", 0.0, 20., 1.0, 4, 10., LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_MAX_GAIN_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_MAX_GAIN_I[i], param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = "Time";
		// Ten times from 10 seconds to 15 minutes; index 6 is "1 min".
		chInfo.choices = new MTChoice[10];
		chInfo.choices[0] = new MTChoice("10 sec", null, true);
		chInfo.choices[1] = new MTChoice("15 sec", null, true);
		chInfo.choices[2] = new MTChoice("20 sec", null, true);
		chInfo.choices[3] = new MTChoice("30 sec", null, true);
		chInfo.choices[4] = new MTChoice("40 sec", null, true);
		chInfo.choices[5] = new MTChoice("50 sec", null, true);
		chInfo.choices[6] = new MTChoice("1 min", null, true);
		chInfo.choices[7] = new MTChoice("5 min", null, true);
		chInfo.choices[8] = new MTChoice("10 min", null, true);
		chInfo.choices[9] = new MTChoice("15 min", null, true);
		param = new MTParameter(chInfo, 22, true, 2);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_RELEASE_TIME_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_RELEASE_TIME_I[i], param);
		}

		slInfo = new MTSliderInfo("Max Gain", 0.0, 15., 1.0, 4, 10., LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_TRANS_MAX_GAIN_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_TRANS_MAX_GAIN_I[i], param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = "Response";
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice("Soft", null, true);
		chInfo.choices[1] = new MTChoice("Mid", null, true);
		chInfo.choices[2] = new MTChoice("Hard", null, true);
		param = new MTParameter(chInfo, 22, true, 2);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_TRANS_RESPONSE_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_TRANS_RESPONSE_I[i], param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = "Processing";
		chInfo.choices = new MTChoice[5];
		chInfo.choices[0] = new MTChoice("Live", null, true);
		chInfo.choices[1] = new MTChoice("Speech", null, true);
		chInfo.choices[2] = new MTChoice("Pop", null, true);
		chInfo.choices[3] = new MTChoice("Uni", null, true);
		chInfo.choices[4] = new MTChoice("Classic", null, true);
		param = new MTParameter(chInfo, 22, true, 2);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_LIMITER_PROC_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_LIMITER_PROC_I[i], param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = "Enable Loudness Monitoring";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dDSP700JaMonitor_INFO", param);
		staticMap.put(MODULES[1] + "dDSP700JaMonitor_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Bypass";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_BYPASS_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_BYPASS_I[i], param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = "ALC Filter";
		chInfo.choices = new MTChoice[2];
		// The first long label spells the umlaut with a Unicode escape. Each choice carries a long
		// label, an RCP short label and a third label such as "JUNGER".
		chInfo.choices[0] = new MTChoice("J\u00fcnger Level Mode", "JUNG", "JUNGER", true);
		chInfo.choices[1] = new MTChoice("ITU-R BS.1770", "ITU", "BS.1770", true);
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "aJAAgcITUFilterEnabledPGM1_INFO", param);
		staticMap.put(MODULES[1] + "aJAAgcITUFilterEnabledPGM1_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Metadata Presence";
		stInfo.status = onOffStatus;		
		param = new MTParameter(stInfo, 23, true, 1);
		// One onOffStatus-based parameter covers the aJA and aLA metadata presence keys for both
		// modules.
		staticMap.put(MODULES[0] + "aJAMetadataPres_INFO", param);			
		staticMap.put(MODULES[1] + "aJAMetadataPres_INFO", param);
		staticMap.put(MODULES[0] + "aLAMetadataPres_INFO", param);			
		staticMap.put(MODULES[1] + "aLAMetadataPres_INFO", param);
		// Called last, so any key it writes that was already set in this method would be replaced.
		// It catches and ignores its own exceptions, so initStaticMap returns normally even when
		// that part stops early.
		rcp200_initMetadataStaticInfo(staticMap);
	}


    /**
     * add static info for rcp200 metadata
     */
    static void rcp200_initMetadataStaticInfo(Map staticMap){
        // Everything is inside one try block with an empty catch. If any label lookup or put
        // throws, the remaining entries are skipped and the caller is not told.
        try{           
            MTStatusInfo stInfo;
            MTParameter param;  
            
            // add input program / configuration status

            // initialize the info
            stInfo = new MTStatusInfo();
            stInfo.name = "";
            // Twenty-five statuses: the first 24 program names from LEX.DOLBY_PROGRAM_NAMES2, then
            // "N/A" at index 24, all numbered 1.
            stInfo.status = new MTStatus[25];            
            for (int i = 0; i < 24; i++) {                
                stInfo.status[i] = new MTStatus(LEX.DOLBY_PROGRAM_NAMES2[i], null, 1);
            }
            
            stInfo.status[24] = new MTStatus("N/A", null, 1);
            param = new MTParameter(stInfo, 23,
                    true, 1);

            staticMap.put(METADATA_INPUT_SEG1_PROG_CONFS_INFO[0], param);
            staticMap.put(METADATA_INPUT_SEG1_PROG_CONFS_INFO[1], param);
            
           // add input frame rate
            
            // initialize the info
            stInfo = new MTStatusInfo();
            stInfo.name = "Frame Rate";
            // Sized to FRAME_RATE_VALUES3. The current frame-rate status below uses
            // FRAME_RATE_VALUES2, and the Data Rate choices in initStaticMap draw on
            // FRAME_RATE_VALUES.
            stInfo.status = new MTStatus[FRAME_RATE_VALUES3.length];            
            for (int i = 0; i < FRAME_RATE_VALUES3.length; i++) {
                stInfo.status[i] = new MTStatus(FRAME_RATE_VALUES3[i], null, 1);
            }
            param = new MTParameter(stInfo, 23,
                    true, 1);
            
            staticMap.put(METADATA_INPUT_SEG1_RATES_INFO[0], param);
            staticMap.put(METADATA_INPUT_SEG1_RATES_INFO[1], param);
            
            // add MDIn
            rcp200_addStatusInfo("Coding Mode", Metadata_Interface.ACMOD_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDInACMOD_INFO", staticMap);            
            // Each metadata field is registered twice, once under Metadata_Interface.PATHS[0] and
            // once under PATHS[1], with the same title and labels but separate objects. Passing
            // null for the short labels makes every short label null.
            rcp200_addStatusInfo("Coding Mode", Metadata_Interface.ACMOD_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDInACMOD_INFO", staticMap);

            rcp200_addStatusInfo("Dialnorm", Metadata_Interface.DIALNORM_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDInDIALNORM_INFO", staticMap);
            rcp200_addStatusInfo("Dialnorm", Metadata_Interface.DIALNORM_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDInDIALNORM_INFO", staticMap);
            rcp200_addStatusInfo("RF Overmod. Protection", Metadata_Interface.OFF_ON_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDInRFPREMPHON_INFO", staticMap);            
            rcp200_addStatusInfo("RF Overmod. Protection",Metadata_Interface.OFF_ON_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDInRFPREMPHON_INFO", staticMap);
            rcp200_addStatusInfo("RF Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDInCOMPR1_INFO", staticMap);            
            rcp200_addStatusInfo("RF Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDInCOMPR1_INFO", staticMap);
            rcp200_addStatusInfo("Line Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDInDYNRNG1_INFO", staticMap);       
            rcp200_addStatusInfo("Line Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDInDYNRNG1_INFO", staticMap);
            rcp200_addStatusInfo("Dolby Surr. Mode", Metadata_Interface.DSURMOD_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDInDSURMOD_INFO", staticMap);
            rcp200_addStatusInfo("Dolby Surr. Mode", Metadata_Interface.DSURMOD_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDInDSURMOD_INFO", staticMap);
            rcp200_addStatusInfo("Preferred Stereo Downmix", Metadata_Interface.DMIXMOD_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDInDMIXMOD_INFO", staticMap);
            rcp200_addStatusInfo("Preferred Stereo Downmix", Metadata_Interface.DMIXMOD_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDInDMIXMOD_INFO", staticMap);
            // The surround and center mix level statuses both take their labels from
            // RANGE_DB1_NA_STR.
            rcp200_addStatusInfo("Surround Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDInSURMIXLEVPREF_INFO", staticMap);
            rcp200_addStatusInfo("Surround Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDInSURMIXLEVPREF_INFO", staticMap);
            rcp200_addStatusInfo("Center Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDInCMIXLEVPREF_INFO", staticMap);
            rcp200_addStatusInfo("Center Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDInCMIXLEVPREF_INFO", staticMap);
   
            // add current frame rate
            
            // initialize the info
            stInfo = new MTStatusInfo();
            stInfo.name = "Frame Rate";

            stInfo.status = new MTStatus[FRAME_RATE_VALUES2.length];            
            for (int i = 0; i < FRAME_RATE_VALUES2.length; i++) {
                stInfo.status[i] = new MTStatus(FRAME_RATE_VALUES2[i], null, 1);
            }
            param = new MTParameter(stInfo, 23,
                    true, 1);
            
            // Both METADATA_CURR_SEG1_RATE_INFO keys share this parameter.
            staticMap.put(METADATA_CURR_SEG1_RATE_INFO[0], param);
            staticMap.put(METADATA_CURR_SEG1_RATE_INFO[1], param);            
        
            // add MDGen
            rcp200_addChoiceInfo("Coding Mode", Metadata_Interface.ACMOD_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDGenACMOD_INFO", staticMap);  
            // The generator entries use the same titles and label lists as the input statuses
            // above, but are built as choices through rcp200_addChoiceInfo.
            rcp200_addChoiceInfo("Coding Mode", Metadata_Interface.ACMOD_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDGenACMOD_INFO", staticMap);
            rcp200_addChoiceInfo("Dialnorm", Metadata_Interface.DIALNORM_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDGenDIALNORM_INFO", staticMap);
            rcp200_addChoiceInfo("Dialnorm", Metadata_Interface.DIALNORM_STR, null,
                     Metadata_Interface.PATHS[1] + "dMDGenDIALNORM_INFO", staticMap);
            rcp200_addChoiceInfo("RF Overmod. Protection", Metadata_Interface.OFF_ON_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDGenRFPREMPHON_INFO", staticMap);
            rcp200_addChoiceInfo("RF Overmod. Protection", Metadata_Interface.OFF_ON_STR, null,
                     Metadata_Interface.PATHS[1] + "dMDGenRFPREMPHON_INFO", staticMap);
            rcp200_addChoiceInfo("RF Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDGenCOMPR1_INFO", staticMap);
            rcp200_addChoiceInfo("RF Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDGenCOMPR1_INFO", staticMap);
            rcp200_addChoiceInfo("Line Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDGenDYNRNG1_INFO", staticMap);
            rcp200_addChoiceInfo("Line Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDGenDYNRNG1_INFO", staticMap);
            rcp200_addChoiceInfo("Dolby Surr. Mode", Metadata_Interface.DSURMOD_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDGenDSURMOD_INFO", staticMap);
            rcp200_addChoiceInfo("Dolby Surr. Mode", Metadata_Interface.DSURMOD_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDGenDSURMOD_INFO", staticMap);
            rcp200_addChoiceInfo("Preferred Stereo Downmix", Metadata_Interface.DMIXMOD_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDGenDMIXMOD_INFO", staticMap);
            rcp200_addChoiceInfo("Preferred Stereo Downmix", Metadata_Interface.DMIXMOD_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDGenDMIXMOD_INFO", staticMap);
            rcp200_addChoiceInfo("Surround Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDGenSURMIXLEVPREF_INFO", staticMap);
            rcp200_addChoiceInfo("Surround Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDGenSURMIXLEVPREF_INFO", staticMap);
            rcp200_addChoiceInfo("Center Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDGenCMIXLEVPREF_INFO", staticMap);
            rcp200_addChoiceInfo("Center Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDGenCMIXLEVPREF_INFO", staticMap);
            
            // add aDynProcModeRcp
            
            MTChoiceInfo chInf = new MTChoiceInfo();
            chInf.name = "Mode";
            chInf.choices = new MTChoice[4];
            // Groups come first here, the reverse of the Mode menu in initStaticMap. Index 0
            // therefore means Group 1 in this menu but GenericKeys[312] in that one.
            chInf.choices[0] = new MTChoice("Group 1", "GRP1", true);
            chInf.choices[1] = new MTChoice("Group 2", "GRP2", true);
            chInf.choices[2] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], 
                    true);
            chInf.choices[3] = new MTChoice(LEX.GenericKeys[311], LEX.GenericKeys_RCP[311], 
                    true);
            
            MTParameter rcp200_paramMode = new MTParameter(chInf, 22, 
                    true, 2);
            
            // Keys are built as "aDynProcModeRcpCH" + i + "_INFO" for i from 1 to 32, giving
            // aDynProcModeRcpCH1_INFO up to aDynProcModeRcpCH32_INFO. The numbering is 1-based,
            // unlike the 0-based loops over the IC_StringKeys arrays.
            for (int i = 1; i <= 32; i++)
                staticMap.put("a" + "DynProcModeRcp" + "CH" 
                        + i + "_INFO", rcp200_paramMode);
            
        } catch (Exception e) {
           
        }
    }
    /**
     * Registers a status parameter built from the given labels under paramKeyInfo.
     */
    private static void rcp200_addStatusInfo(String title, String[] longStr, String[] shortStr,
            String paramKeyInfo, Map mapInfo){      
        // Builds one MTStatusInfo with a status numbered 1 for each long label, then stores it
        // with arguments 23, true, 1. A null shortStr gives null short labels; a non-null one must
        // be at least as long as longStr. An empty longStr stores an empty status list, and a null
        // one throws NullPointerException at the length read.
        MTStatusInfo stInfo = new MTStatusInfo();

        stInfo.name = title;
        stInfo.status = new MTStatus[longStr.length];
        
        for (int i = 0; i < longStr.length; i++){
            stInfo.status[i] = new MTStatus(longStr[i],
                    (shortStr == null ? null : shortStr[i]), 1);
        }
        
        // Map.put replaces any entry already stored under paramKeyInfo.
        mapInfo.put(paramKeyInfo, 
                new MTParameter(stInfo, 23, true, 
                        1));
    }
    /**
     * Registers a choice parameter built from the given labels under paramKeyInfo.
     */
    private static void rcp200_addChoiceInfo(String title, String[] longStr, String[] shortStr,
            String paramKeyInfo, Map mapInfo){
        
        // Works like rcp200_addStatusInfo but builds MTChoice entries and stores them with
        // arguments 22, true, 2, the choice convention used in initStaticMap. The same rules hold
        // for null or short shortStr and for empty or null longStr.
        MTChoiceInfo chInf = new MTChoiceInfo();

        chInf.name = title;
        chInf.choices = new MTChoice[longStr.length];
        
        for (int i = 0; i < longStr.length; i++){
            chInf.choices[i] = new MTChoice(longStr[i], (shortStr == null ? null : shortStr[i]),
                    true);
        }
        
        mapInfo.put(paramKeyInfo, new MTParameter(chInf, 22, true, 
                2));
    }


}
