/*
 * Builds the parameter descriptors that the control service looks up by string key: choice lists,
 * status tables, sliders, and plain string or integer entries, each wrapped in an MTParameter.
 * initStaticMap writes descriptors that do not depend on the object into a map the caller
 * supplies. fillParameterInfo rebuilds this instance's currentMap and picks a few choice lists
 * according to its phase argument. Both methods rely on the on/off choices, the off/auto choices
 * and the on/off status pair, which the static block at the end fills during class initialization,
 * and on key and label constants inherited through the implemented interface. Many keys point at
 * one descriptor object, and many descriptors share one choice or status array, so a change made
 * through one key shows through every key that shares it.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import com.briberia.icontrol.service.MTValInfo;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.text.NumberFormat;

/**
 * Apart from the static tables, the only state is currentMap and the slider fields that
 * fillParameterInfo assigns. The static arrays are shared by every instance and by every
 * descriptor that references them, so replacing an element of one of them changes what all those
 * descriptors show.
 */
public class AMX3981_ToolClass implements XVP1801_0073Interface
{
    /** Choices of ON/OFF */
    static MTChoice[]   onOffChoice             = new MTChoice[2];
    /**
     * Two-entry status table that the static block fills. Many presence and metadata status
     * descriptors in both methods reference it directly rather than a copy, so it must keep two
     * entries in the order the static block sets.
     */
    static MTStatus[]   onOffStatus;

    /** Choices of OFF/AUTO */
    static MTChoice[]   choicesOffAuto;

	/**
	 * Display labels for the metadata insertion list in initStaticMap. A leading off entry comes
	 * first there, so META_DATA[k] becomes choice k + 1. For example, "Fixed PCM" is choice 2.
	 */
	final static String[] META_DATA	= {"From ABUS", 
		"Fixed PCM"};
	/**
	 * Short labels parallel to META_DATA. Entry i is passed beside META_DATA[i] in the same
	 * MTChoice, so both arrays must keep the same length and order.
	 */
	final static String[] META_DATA_RCP	= {"ABUS", 
		"PCM"};

	/**
	 * Sixteen alarm delay labels, from 3 to 255 seconds. fillParameterInfo turns each one into a
	 * choice in the same order, so a choice index equals the index here. For example, choice 3
	 * shows "10 sec" and choice 15 shows "255 sec".
	 */
	static String[] DELAY_SEC = {
		"3 sec", "5 sec", "7 sec", "10 sec", 
		"15 sec", "20 sec", "30 sec", "40 sec",
		"50 sec", "60 sec", "90 sec", "120 sec",
		"180 sec", "210 sec", "240 sec", "255 sec"};

    /**
     * Names given to the two single-entry input status descriptors that fillParameterInfo builds.
     * The input 2 name follows on the next line in the same form.
     */
    final static String IN1_STATUSS = "Input 1 status";
    final static String IN2_STATUSS = "Input 2 status";
    final static String STATUS_NOT_USED = "Status available in Key/Fill mode only";

	/** For Audio to Video Delay:
	 * list of choices for the audio signal to choose as reference
	 */
	static MTChoice[] abusSel_V = {
		new MTChoice(LEX.GenericKeys[121], null, true)	};

	/**
	 * Four rows, each holding two consecutive channel numbers. The array has the same four-by-two
	 * shape as paramExt, so row r here lines up with row r there. For example, row 0 pairs
	 * channels "1" and "2" with "17" and "18".
	 */
	static String[][] chExt = {{"1",  "2" },
			{"3",  "4" },
			{"5",  "6" },
			{"7",  "8"}};

	/**
	 * Companion to chExt holding 17 to 24, two per row in ascending order, so each row's numbers
	 * sit 16 above the chExt row beside it.
	 */
	static String[][] paramExt = {{"17", "18"},
			{"19", "20"},
			{"21", "22"},
			{"23", "24"}};

	/* output 01 */
	static String[][] chExtOu1 = {
		{"1",  "2" },
		{"3",  "4" },
		{"5",  "6" },
		{"7",  "8" }, 
		{"9",  "10"}, 
		{"11", "12"}, 
		{"13", "14"}, 
		{"15", "16"}};

	/**
	 * Eight rows that match chExtOu1 entry for entry. For output 1, each channel pair and its
	 * companion pair therefore carry the same numbers, 1 through 16.
	 */
	static String[][] paramExtOu1 = {
		{"1",  "2" },
		{"3",  "4" },
		{"5",  "6" },
		{"7",  "8" }, 
		{"9",  "10"}, 
		{"11", "12"}, 
		{"13", "14"}, 
		{"15", "16"}};

	/* output 02 */
	static String[][] chExtOu2 = {{"1",  "2" },
		{"3",  "4" },
		{"5",  "6" },
		{"7",  "8" }, 
		{"9",  "10"},
		{"11", "12"}, 
		{"13", "14"}, 
		{"15", "16"}};

	/**
	 * Eight rows parallel to chExtOu2, holding 25 to 40. Row r here sits beside row r there, so
	 * channel pair "1","2" lines up with "25","26", and pair "15","16" with "39","40".
	 */
	static String[][] paramExtOu2 = {{"25", "26"},
		{"27", "28"},
		{"29", "30"},
		{"31", "32"}, 
		{"33", "34"}, 
		{"35", "36"}, 
		{"37", "38"}, 
		{"39", "40"}};	

	/** For Audio to Audio Delay */
	static MTChoice[] abusSel_V_A1 = {
		new MTChoice(LEX.GenericKeys[121], null, true),
		new MTChoice(LEX.GenericKeys[119], null, true) };

	/**
	 * Three-entry source list: the first two entries repeat abusSel_V_A1 and a third LEX key is
	 * added. fillParameterInfo hands this single array to both source selectors of all forty of
	 * its mixer entries, so editing an element changes all eighty lists.
	 */
	static MTChoice[] abusSel_V_A1_A2 = {
		new MTChoice(LEX.GenericKeys[121], null, true),
		new MTChoice(LEX.GenericKeys[119], null, true),
		new MTChoice(LEX.GenericKeys[120], null, true) };

	/* channel choices for 8 channels */
	static final MTChoice[] channelSel_8 = {
		new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
		new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
		new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
		new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
		new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
		new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
		new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
		new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true)};

	/* channel choices for 16 channels */
	static final MTChoice[] channelSel_16 = {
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
		new MTChoice(LEX.GenericKeys[199], LEX.GenericKeys_RCP[199], true)};
	/* channel choices for 32 channels: the 16 channels above followed by 16 AES channels */
	static final MTChoice[] channelSel_32 = {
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
		new MTChoice("AES 1 L (CH-1)",  "17", true),	
		new MTChoice("AES 1 R (CH-2)",  "18", true),
		new MTChoice("AES 2 L (CH-3)",  "19", true),
		new MTChoice("AES 2 R (CH-4)",  "20", true),
		new MTChoice("AES 3 L (CH-5)",  "21", true),	
		new MTChoice("AES 3 R (CH-6)",  "22", true),
		new MTChoice("AES 4 L (CH-7)",  "23", true),	
		new MTChoice("AES 4 R (CH-8)",  "24", true),
		new MTChoice("AES 5 L (CH-9)",  "25", true),
		new MTChoice("AES 5 R (CH-10)", "26", true),
		new MTChoice("AES 6 L (CH-11)", "27", true),	
		new MTChoice("AES 6 R (CH-12)", "28", true),
		new MTChoice("AES 7 L (CH-13)", "29", true),
		new MTChoice("AES 7 R (CH-14)", "30", true),
		new MTChoice("AES 8 L (CH-15)", "31", true),
		new MTChoice("AES 8 R (CH-16)", "32", true)};

	/** reference data choices for presence functions */
	static final String[] REF_PRESENCE_STR = {
		LEX.GenericKeys[38], LEX.GenericKeys[39],
		"1080i59.94Hz", "1080i50 Hz",
		"720p59.94 Hz", "720p50 Hz",
		"URS 29.97 Hz", "URS 25 Hz"};

	/** string LUT for list box DIALNORM */
	static final String[] DIALNORM_DATA = {"-20", "-22", "-24",  "-26", "-27", "-28", "-30", "-31"};
	/**
	 * Two rows of 32 downmix channel labels. Row 0 labels every slot "V - n". Row 1 replaces slots
	 * 8 to 15 ("V - 9" to "V - 16") with "A - 1" to "A - 8" and keeps the rest. Both rows
	 * therefore stay 32 long and can be indexed by the same channel number.
	 */
	static final String[][] CH_DNMIX = {
		// Visuals (V)
		{"V - 1", "V - 2", "V - 3", "V - 4", "V - 5", "V - 6", "V - 7", "V - 8", 
			"V - 9","V - 10","V - 11","V - 12","V - 13","V - 14","V - 15","V - 16", 
			"V - 17", "V - 18", "V - 19", "V - 20", "V - 21", "V - 22", "V - 23", "V - 24", 
			"V - 25", "V - 26", "V - 27", "V - 28", "V - 29", "V - 30", "V - 31", "V - 32"}, 
		// Audios (A) & Visuals (V)
		{"V - 1", "V - 2", "V - 3", "V - 4", "V - 5", "V - 6", "V - 7", "V - 8", 
			"A - 1", "A - 2", "A - 3", "A - 4", "A - 5", "A - 6", "A - 7", "A - 8",
			"V - 17", "V - 18", "V - 19", "V - 20", "V - 21", "V - 22", "V - 23", "V - 24", 
			"V - 25", "V - 26", "V - 27", "V - 28", "V - 29", "V - 30", "V - 31", "V - 32"}
	};
	/**
	 * Compact counterpart of CH_DNMIX, without spaces around the dash. Rows and slots line up one
	 * to one, so [1][8] is "A-1" here and "A - 1" in CH_DNMIX.
	 */
	static final String[][] CH_DNMIX_RCP = {
		{"V-1", "V-2", "V-3", "V-4", "V-5", "V-6", "V-7", "V-8", 
			"V-9","V-10","V-11","V-12","V-13","V-14","V-15","V-16", 
			"V-17", "V-18", "V-19", "V-20", "V-21", "V-22", "V-23", "V-24",
			"V-25", "V-26", "V-27", "V-28", "V-29", "V-30", "V-31", "V-32"}, 
		{"V-1", "V-2", "V-3", "V-4", "V-5", "V-6", "V-7", "V-8", 
			"A-1", "A-2", "A-3", "A-4", "A-5", "A-6", "A-7", "A-8",
			"V-17", "V-18", "V-19", "V-20", "V-21", "V-22", "V-23", "V-24",
			"V-25", "V-26", "V-27", "V-28", "V-29", "V-30", "V-31", "V-32"}
	};

	/** data array for combobox DELAY_FRAMES at 59.94 Hz (one frame is about 33 msec) */
	final static String[] DELAY_FRAMES_5997 = {
		"0 Frame",   "1 Frame (33 msec)",   "2 Frames (67 msec)",   "3 Frames (100 msec)", "4 Frames (133 msec)",  
		"5 Frames (167 msec)",  "6 Frames (200 msec)",  "7 Frames (233 msec)",  "8 Frames (267 msec)",  
		"9 Frames (300 msec)",  "10 Frames (333 msec)",  "11 Frames (367 msec)",  "12 Frames (400 msec)",
		"13 Frames (433 msec)",  "14 Frames (467 msec)",  "15 Frames (500 msec)", "16 Frames (533 msec)" };    

	/** data array for combobox DELAY_FRAMES at 50 Hz (one frame is 40 msec) */
	final static String[] DELAY_FRAMES_50 = {
		"0 Frame", "1 Frame (40 msec)", "2 Frames (80 msec)", "3 Frames (120 msec)", "4 Frames (160 msec)",  
		"5 Frames (200 msec)", "6 Frames (240 msec)", "7 Frames (280 msec)", "8 Frames (320 msec)",  
		"9 Frames (360 msec)", "10 Frames (400 msec)", "11 Frames (440 msec)", "12 Frames (480 msec)",
		"13 Frames (520 msec)", "14 Frames (560 msec)", "15 Frames (600 msec)", "16 Frames (640 msec)" };  

	/** data array for RCP combobox Delay */
	final static String[] DELAY_FRAMES_RCP = {
		"0FRM", "1FRM",  "2FRM",  "3FRM",  "4FRM",  "5FRM",  "6FRM",  "7FRM",  "8FRM",  "9FRM",  "10FRM", "11FRM",
		"12FRM","13FRM", "14FRM", "15FRM", "16FRM"};
    /** Static constants*/
    final static int SRC_TYPE_V           = 0;
    /**
     * Source type codes run from 0 to 6 in steps of one, starting with SRC_TYPE_V. Each name lists
     * which of the A1, E1, A2 and E2 parts it includes, and code 6 names all four.
     */
    final static int SRC_TYPE_V_A1        = 1;
    final static int SRC_TYPE_V_A1_E1     = 2;
    final static int SRC_TYPE_V_A1_A2     = 3;
    final static int SRC_TYPE_V_A1_E1_A2  = 4;
    final static int SRC_TYPE_V_A1_A2_E2  = 5;
    final static int SRC_TYPE_V_A1_E1_A2_E2 = 6;

	/** Format for timing values, with at most two decimals */
	static DecimalFormat decimalTimingFormat = (DecimalFormat) NumberFormat.getInstance();

    /** Fills the map with the parameter descriptors of the card's static keys. */
    static void initStaticMap( Map staticMap )
    {
        // Rear type status with eight entries taken in order from the inherited XVP3901_REARS
        // table, so that table needs at least eight entries. The first six entries pass 1 as the
        // third argument and the last two pass 3; that is the only way the entries differ besides
        // their text.
        MTStatusInfo stInfo = new MTStatusInfo(); stInfo.name = "Rear Type";
        MTStatus[] status = new MTStatus[8];
        status[ 0 ] = new MTStatus( XVP3901_REARS[ 0 ], null, 1 );
        status[ 1 ] = new MTStatus( XVP3901_REARS[ 1 ], null, 1 );
        status[ 2 ] = new MTStatus( XVP3901_REARS[ 2 ], null, 1 );
        status[ 3 ] = new MTStatus( XVP3901_REARS[ 3 ], null, 1 );
        status[ 4 ] = new MTStatus( XVP3901_REARS[ 4 ], null, 1 );
        status[ 5 ] = new MTStatus( XVP3901_REARS[ 5 ], null, 1 );
        status[ 6 ] = new MTStatus( XVP3901_REARS[ 6 ], null, 3 );
        status[ 7 ] = new MTStatus( XVP3901_REARS[ 7 ], null, 3 );
        stInfo.status = status;
        // In this method every status descriptor is wrapped with 23 and ends with 1, every choice
        // list uses 22 and 2, every string descriptor uses 24 and 1, and every slider uses 21 and
        // 1. New entries that follow the same pattern as their neighbours stay consistent with the
        // rest of the map.
        staticMap.put( "dRearType_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        // Thumbnail choice list of three: two entries from LEX keys and a literal "Test" last.
        // Only entry 1 has a second label; the other two pass null there.
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 61 ];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 19 ], null, true );
        chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 91 ], LEX.GenericKeys_RCP[ 91 ], true );
        chInf.choices[2] = new MTChoice( "Test", null, true );
        staticMap.put( "vThumb_M_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 62 ];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 95 ], LEX.GenericKeys_RCP[ 95 ], true );
        chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 96 ], LEX.GenericKeys_RCP[ 96 ], true );
        chInf.choices[2] = new MTChoice( LEX.GenericKeys[ 97 ], LEX.GenericKeys_RCP[ 97 ], true );
        staticMap.put( "vThumb_Q_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        // Eleven thumbnail timing choices. Index 0 is "Fast" and indexes 1 to 10 read "1 sec" to
        // "10 sec", so the index of a timed choice equals its number of seconds.
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 63 ];
        chInf.choices = new MTChoice[11];
        chInf.choices[0] = new MTChoice( "Fast",  LEX.GenericKeys_RCP[ 98 ], true );
        // The loop starts at 1 because slot 0 already holds "Fast". Its bound of 11 matches the
        // array length, so changing one means changing the other.
        for ( int i = 1 ; i < 11 ; ++i )
            chInf.choices[i] = new MTChoice( new StringBuffer().append( i ).append( " sec" ).toString(), null, true );
        staticMap.put( "vThumb_R_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        // MTParamInfo carries only a name, so this key describes a free string value rather than a
        // list of choices.
        MTParamInfo stringInfo = new MTParamInfo( LEX.GenericTitles[ 66 ] );
        staticMap.put( "rtspURL_Thumb_INFO", new MTParameter( stringInfo, 24, true, 1 ) );

        // Two-state status using LEX keys 19 and 18, the same pair the static block uses for
        // onOffStatus, but with 1 and 2 as the third arguments instead of 0 and 1.
        stInfo = new MTStatusInfo(); stInfo.name = LEX.GenericTitles[ 27 ];
        status = new MTStatus[2];
        status[ 0 ] = new MTStatus( LEX.GenericKeys[ 19 ], null, 1 );
        status[ 1 ] = new MTStatus( LEX.GenericKeys[ 18 ], null, 2 );
        stInfo.status = status;
        staticMap.put( "dLocalConfig_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        // Two actions. Entry 0 has literal display text with an RCP label from LEX. Entry 1 takes
        // both labels from LEX key 33, which the load config list further down also reuses as its
        // second entry.
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 28 ];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice( "Load Factory...", LEX.GenericKeys_RCP[ 32 ], true );
        chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 33 ], LEX.GenericKeys_RCP[ 33 ], true );
        staticMap.put( "dLoadFactory_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 234 ];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 241 ], null, true );
        chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 93 ],  null, true );
        chInf.choices[2] = new MTChoice( LEX.GenericKeys[ 242 ], null, true );
        staticMap.put( "aMeter_freq_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 245 ];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 252 ], LEX.GenericKeys_RCP[ 252 ], true );
        chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 253 ], LEX.GenericKeys_RCP[ 253 ], true );
        chInf.choices[2] = new MTChoice( LEX.GenericKeys[ 254 ], LEX.GenericKeys_RCP[ 254 ], true );
        staticMap.put( "dCardSystemConfig_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        // Four status entries. Entries 2 and 3 show the same text and differ only in their third
        // argument, so two raw states map to one label.
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[ 140 ];
        status = new MTStatus[4];
        status[ 0 ] = new MTStatus( LEX.GenericKeys[ 19 ],  null, 0 );
        status[ 1 ] = new MTStatus( LEX.GenericKeys[ 18 ],  null, 1 );
        status[ 2 ] = new MTStatus( LEX.GenericKeys[ 154 ], null, 2 );
        status[ 3 ] = new MTStatus( LEX.GenericKeys[ 154 ], null, 3 );
        stInfo.status = status;
        // One MTParameter object is stored under every key of AMX_AUD_PRESENCE_AES_INFO, so all
        // those keys share a single descriptor and a single status array.
        MTParameter paramAudio = new MTParameter( stInfo, 23, true, 1 );
        // The loop runs over the whole key array, so adding keys to it needs no change here.
        for ( int i = 0 ; i < AMX_AUD_PRESENCE_AES_INFO.length ; ++i )
            staticMap.put( AMX_AUD_PRESENCE_AES_INFO[ i ], paramAudio );

        // Second presence table, with two entries. A fresh MTParameter built from it goes to every
        // key in AUD_GRPS_I.
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[ 140 ];
        status = new MTStatus[2];
        status[ 0 ] = new MTStatus( LEX.GenericKeys[ 154 ],  null, 0 );
        status[ 1 ] = new MTStatus( LEX.GenericKeys[ 0 ],  null, 1 );
        stInfo.status = status;
        // Reassigning paramAudio does not touch the map entries stored by the loop above; they
        // keep the earlier object.
        paramAudio = new MTParameter( stInfo, 23, true, 1 );
        for ( int i = 0 ; i < AUD_GRPS_I.length ; ++i )
            staticMap.put( AUD_GRPS_I[ i ], paramAudio );

        // Silence status table of four, shaped like the presence table above except that entry 1
        // uses LEX key 0 instead of key 18.
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[ 140 ];
        status = new MTStatus[4];
        status[ 0 ] = new MTStatus( LEX.GenericKeys[ 19 ],  null, 0 );
        status[ 1 ] = new MTStatus( LEX.GenericKeys[ 0 ],  null, 1 );
        status[ 2 ] = new MTStatus( LEX.GenericKeys[ 154 ], null, 2 );
        status[ 3 ] = new MTStatus( LEX.GenericKeys[ 154 ], null, 3 );
        stInfo.status = status;
        MTParameter param = new MTParameter( stInfo, 23, true, 1 );
        // The count is fixed at 32. IC_StringKeys.AUD_SILENCE_I must hold at least 32 keys or this
        // loop throws ArrayIndexOutOfBoundsException, and any keys past index 31 get no
        // descriptor.
        for ( int i = 0 ; i < 32 ; ++i )
            staticMap.put( IC_StringKeys.AUD_SILENCE_I[ i ], param );

        /** MD Common  */
        stInfo = new MTStatusInfo();
        // The name starts with a space, as do " A2 Card Presence", " External" and the URS
        // presence names. The space is part of the displayed text.
        stInfo.name = " A1 Card Presence";
        // This two-entry array is shared by the A1 and A2 card presence and the two module
        // presence descriptors below. Each of those sets only its own name.
        MTStatus[] st = new MTStatus[2];
        st[ 0 ] = new MTStatus( LEX.GenericKeys[ 19 ], null, 0 );
        st[ 1 ] = new MTStatus( LEX.GenericKeys[ 18 ], null, 1 );
        stInfo.status = st;
        staticMap.put( "dAbusA1Pres_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = " A2 Card Presence";
        stInfo.status = st;
        staticMap.put( "dAbusA2Pres_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "A1 Module Presence";
        stInfo.status = st;
        staticMap.put( "dAbusE1Pres_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "A2 Module Presence";
        stInfo.status = st;
        staticMap.put( "dAbusE2Pres_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        // Option status where entry 0 passes 2 and entry 1 passes 1. The key/fill and IAP option
        // tables that follow keep the same order and values, with literal texts.
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[ 72 ];
        status = new MTStatus[2];
        status[ 0 ] = new MTStatus( LEX.GenericKeys[ 103 ], null, 2 );
        status[ 1 ] = new MTStatus( LEX.GenericKeys[ 104 ], null, 1 );
        stInfo.status = status;
        staticMap.put( "dAudOptionStatus_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "Key/Fill Option";
        status = new MTStatus[2];
        status[ 0 ] = new MTStatus( "Key/Fill Option is Not Activated", null, 2 );
        status[ 1 ] = new MTStatus( "Key/Fill Option is Activated", null, 1 );
        stInfo.status = status;
        staticMap.put( "dKeyFillOptionStatus_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "IAP Option";
        status = new MTStatus[2];
        status[ 0 ] = new MTStatus( "IAP Option is Not Activated", null, 2 );
        status[ 1 ] = new MTStatus( "IAP Option is Activated", null, 1 );
        stInfo.status = status;
        staticMap.put( "dIAPStatus_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        // The second label here holds LEX.GenericKeys rather than GenericKeys_RCP: entry 0 gets
        // key 18 and entry 1 gets key 19.
        chInf = new MTChoiceInfo();
        chInf.name = "Lock Input Selection";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice( "Update Input Select with User Preset", LEX.GenericKeys[ 18 ], true );
        chInf.choices[1] = new MTChoice( "Do not change Input Select with User Preset", LEX.GenericKeys[ 19 ], true );
        staticMap.put( "dGpiConfig_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        // Processing mode with literal labels. The second text is the short form "YBR" for YCbCr
        // and the same text for RGB.
        chInf = new MTChoiceInfo();
        chInf.name = "Proc Mode";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice( "YCbCr", "YBR", true );
        chInf.choices[1] = new MTChoice( "RGB", "RGB", true );
        staticMap.put( "vVideoMode_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        /** Input Status*/
        MTStatus[] inStatuses = new MTStatus[2];
        // Input 1 has two states and input 2 has four. Both end with LEX key 0 passing 1. Input 2
        // repeats LEX key 173 with 0, 2 and 3, so three raw states read the same.
        inStatuses[ 0 ] = new MTStatus( LEX.GenericKeys[ 173 ], null, 3 );
        inStatuses[ 1 ] = new MTStatus( LEX.GenericKeys[ 0 ], null, 1 );
        stInfo = new MTStatusInfo();
        stInfo.name = "Input 1";
        stInfo.status = inStatuses;
        staticMap.put( "vCD1_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        // The Input 2 table is a new array, so the two input descriptors do not share status
        // entries.
        inStatuses = new MTStatus[4];
        inStatuses[ 0 ] = new MTStatus( LEX.GenericKeys[ 173 ], null, 0 );
        inStatuses[ 1 ] = new MTStatus( LEX.GenericKeys[ 173 ], null, 2 );
        inStatuses[ 2 ] = new MTStatus( LEX.GenericKeys[ 173 ], null, 3 );
        inStatuses[ 3 ] = new MTStatus( LEX.GenericKeys[ 0 ], null, 1 );
        stInfo = new MTStatusInfo();
        stInfo.name = "Input 2";
        stInfo.status = inStatuses;
        staticMap.put( "vCD2_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        /** Presence statuses*/
        stInfo = new MTStatusInfo();
        // The StringBuffer builds " " plus LEX title 140, which gives the same leading-space form
        // as the card presence names.
        stInfo.name = new StringBuffer().append( " " ).append( LEX.GenericTitles[ 140 ] ).toString();
        stInfo.status = onOffStatus;
        // Each of the five presence keys gets its own MTParameter, but all of them wrap the same
        // stInfo, so a change to its name or status array reaches all five.
        staticMap.put( "vDOLBYPres_INFO", new MTParameter( stInfo, 23, true, 1 ) );
        staticMap.put( "dCCPresence_INFO", new MTParameter( stInfo, 23, true, 1 ) );
        staticMap.put( "vSdiTimecode_INFO", new MTParameter( stInfo, 23, true, 1 ) );
        staticMap.put( "vSdiTimecode2_INFO", new MTParameter( stInfo, 23, true, 1 ) );
        staticMap.put( "vNameDropperPres_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        /** Test Signal*/
        chInf = new MTChoiceInfo();
        chInf.name = "Color Bars & Tone";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 19 ], null, true );
        chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 18 ], null, true );
        staticMap.put( "vTest_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        // Four freeze types. The first three have literal labels and short forms; the last comes
        // from LEX key 82.
        chInf = new MTChoiceInfo();
        chInf.name = "Freeze Type";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice( "Field 1", "FLD1", true);
        chInf.choices[1] = new MTChoice( "Field 2", "FLD2", true);
        chInf.choices[2] = new MTChoice( "Frame", "FRM", true);
        chInf.choices[3] = new MTChoice( LEX.GenericKeys[ 82 ], LEX.GenericKeys_RCP[ 82 ], true );
        staticMap.put( "vFrzType_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        // Auto freeze, manual freeze, RGB gamut, film mode, the mode disables, the factory items,
        // the GPI configs, hold and overmod protection all point at the static onOffChoice array
        // rather than copies of it.
        chInf = new MTChoiceInfo();
        chInf.name = "Auto Freeze";
        chInf.choices = onOffChoice;
        staticMap.put( "vFrzMode_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "Activate Manual Freeze";
        chInf.choices = onOffChoice;
        staticMap.put( "vFrzManual_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        /** Aspect Ratio, URS and Cropping */
        chInf = new MTChoiceInfo();
        chInf.name = "Aspect";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 166 ], null, true );
        chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 167 ], null, true );
        staticMap.put( "vAspectRatioOut_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        // Three URS choices. Entry 0 uses LEX key 19, and the two URS labels match the last two
        // entries of REF_PRESENCE_STR, each with a shorter second label.
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 56 ];
        chInf.choices = new MTChoice[3];           // 3 choices
        chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 19 ], LEX.GenericKeys_RCP[ 19 ], true );
        chInf.choices[1] = new MTChoice( "URS 29.97 Hz", "2997 Hz", true );
        chInf.choices[2] = new MTChoice( "URS 25 Hz", "25 Hz", true );
        staticMap.put( "dUrsType_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 99 ];
        chInf.choices = onOffChoice;
        // One descriptor serves four keys: vertical and horizontal crop center, for both the plain
        // and the _SD variants.
        MTParameter paramCropCenter = new MTParameter( chInf, 22, true, 2 );
        staticMap.put( "vVcropCenter_INFO", paramCropCenter );
        staticMap.put( "vHcropCenter_INFO", paramCropCenter );
        staticMap.put( "vVcropCenter_SD_INFO", paramCropCenter );
        staticMap.put( "vHcropCenter_SD_INFO", paramCropCenter );

        /** AFD*/
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[ 140 ];
        stInfo.status = onOffStatus;
        staticMap.put( "dAFDStatus_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        /** Sig Generator*/
        stInfo = new MTStatusInfo();
        // The status array is built directly into stInfo.status. Entry 1 passes an empty second
        // label, and entry 2 combines a title (275) with an RCP key (83).
        stInfo.name = LEX.GenericTitles[ 84 ];
        stInfo.status = new MTStatus[3];
        stInfo.status[ 0 ] = new MTStatus( LEX.GenericKeys[ 63 ], LEX.GenericKeys_RCP[ 63 ], 1 );
        stInfo.status[ 1 ] = new MTStatus( "Color Bars and Tone", "", 2 );
        stInfo.status[ 2 ] = new MTStatus( LEX.GenericTitles[ 275 ], LEX.GenericKeys_RCP[ 83 ], 2 );
        staticMap.put( "avTestStatus_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        /** Reference Status*/
        stInfo = new MTStatusInfo(); stInfo.name = " External";
        // The external and URS reference presence descriptors both reuse onOffStatus; only their
        // names differ.
        stInfo.status = onOffStatus;
        staticMap.put( "dRefExtPres_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo(); stInfo.name = "URS";
        stInfo.status = onOffStatus;
        staticMap.put( "dRefURSPres_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "RGB Gamut";
        chInf.choices = onOffChoice;
        staticMap.put( "vRgbGammut_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        // Save config and load config pass false as the third MTParameter argument, where every
        // other choice list in this method passes true.
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 59 ];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice( "Save...", LEX.GenericKeys_RCP[ 89 ], true );
        chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 90 ], LEX.GenericKeys_RCP[ 90 ], true );
        staticMap.put( "dSaveConfig_INFO",  new MTParameter( chInf, 22, false, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 58 ];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice( "Load...", LEX.GenericKeys_RCP[ 88 ],  true );
        chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 33 ], LEX.GenericKeys_RCP[ 33 ], true );
        staticMap.put( "dLoadConfig_INFO",  new MTParameter( chInf, 22, false, 2 ) );

        /** Cadence*/
        chInf = new MTChoiceInfo();
        // Cadence switches: film mode and the three mode disables each get a new MTChoiceInfo with
        // its own name over the shared onOffChoice.
        chInf.name = "Film Mode";
        chInf.choices = onOffChoice;
        staticMap.put( "vFilmMode_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "3:2 Mode Disabled";
        chInf.choices = onOffChoice;
        staticMap.put( "vMode32Disable_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "2:2 Mode Disabled";
        chInf.choices = onOffChoice;
        staticMap.put( "vMode22Disable_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "5:5 Mode Disabled";
        chInf.choices = onOffChoice;
        staticMap.put( "vMode55Disable_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "Card Parameters";
        chInf.choices = onOffChoice;
        staticMap.put( "dFactoryParam_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "Card Alarms";
        chInf.choices = onOffChoice;
        staticMap.put( "dFactoryAlarm_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        // String descriptors for AFD. The SD and HD "inserted" keys get separate MTParameter
        // objects around one MTParamInfo, so renaming it renames both.
        stringInfo = new MTParamInfo( "AFD Detected" );
        staticMap.put( "dInputAFDDetected_INFO", new MTParameter( stringInfo, 24, true, 1 ) );

        stringInfo = new MTParamInfo( "AFD Inserted" );
        staticMap.put( "dOutputAFDInserted_SD_INFO", new MTParameter( stringInfo, 24, true, 1 ) );
        staticMap.put( "dOutputAFDInserted_HD_INFO", new MTParameter( stringInfo, 24, true, 1 ) );

        /** GPI*/
        stInfo = new MTStatusInfo();
        // The six GPI status descriptors have empty names and use the shared onOffStatus, each
        // through its own MTStatusInfo.
        stInfo.name = "";
        stInfo.status = onOffStatus;
        staticMap.put( "dGpiStatusIn1_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "";
        stInfo.status = onOffStatus;
        staticMap.put( "dGpiStatusIn2_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "";
        stInfo.status = onOffStatus;
        staticMap.put( "dGpiStatusUser1_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "";
        stInfo.status = onOffStatus;
        staticMap.put( "dGpiStatusUser2_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "";
        stInfo.status = onOffStatus;
        staticMap.put( "dGpiStatusUser3_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "";
        stInfo.status = onOffStatus;
        staticMap.put( "dGpiStatusUser4_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        // The GPI input and user configs all follow one pattern: a named MTChoiceInfo over
        // onOffChoice and a fresh MTParameter for each key.
        chInf = new MTChoiceInfo();
        chInf.name = "Select Input 1";
        chInf.choices = onOffChoice;
        staticMap.put( "dGpiConfigIn1_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "Select Input 2";
        chInf.choices = onOffChoice;
        staticMap.put( "dGpiConfigIn2_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        // dGpiConfigIn2_2_INFO has the same name as dGpiConfigIn2_INFO, so the two show identical
        // titles.
        chInf = new MTChoiceInfo();
        chInf.name = "Select Input 2";
        chInf.choices = onOffChoice;
        staticMap.put( "dGpiConfigIn2_2_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "USER1";
        chInf.choices = onOffChoice;
        staticMap.put( "dGpiConfigUser1_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "USER2";
        chInf.choices = onOffChoice;
        staticMap.put( "dGpiConfigUser2_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "USER3";
        chInf.choices = onOffChoice;
        staticMap.put( "dGpiConfigUser3_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "USER4";
        chInf.choices = onOffChoice;
        staticMap.put( "dGpiConfigUser4_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "USER5";
        chInf.choices = onOffChoice;
        staticMap.put( "dGpiConfigUser5_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        // Built with an array initializer: index 0 is LEX key 19 and index 1 is the literal "AFD".
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 133 ];
        chInf.choices = new MTChoice[]
        {
          new MTChoice( LEX.GenericKeys[ 19 ], null, true ),
          new MTChoice( "AFD", null, true )
        };
        staticMap.put( "dAFDInsertion_HD_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 61 ];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 91 ], null, true );
        chInf.choices[1] = new MTChoice( LEX.GenericTitles[ 8 ], null, true );
        staticMap.put( "vThumb_Type_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        // Insertion choices: index 0 comes from LEX key 19, followed by META_DATA[0] and
        // META_DATA[1] with their META_DATA_RCP short forms. One descriptor serves both the HD and
        // SD keys.
        chInf = new MTChoiceInfo();
        chInf.name = "Insertion";
        chInf.choices = new MTChoice[3];
        chInf.choices[ 0 ] = new MTChoice( LEX.GenericKeys[ 19 ], null, true );
        chInf.choices[ 1 ] = new MTChoice( META_DATA[ 0 ], META_DATA_RCP[ 0 ], true );
        chInf.choices[ 2 ] = new MTChoice( META_DATA[ 1 ], META_DATA_RCP[ 1 ], true );
        MTParameter p = new MTParameter( chInf, 22, true, 2 );
        staticMap.put( "dMetaDataInsert_HD_INFO", p );
        staticMap.put( "dMetaDataInsert_SD_INFO", p );

        // The dynamics block builds ten descriptors once: mode, bypass, limiter threshold, attack,
        // release, compressor threshold, compressor ratio, expander threshold, expander ratio and
        // gain. The loop further down stores each of them under all 32 channel keys, so every
        // channel shares the same objects.
        chInf = new MTChoiceInfo();
        chInf.name = "Mode";
        chInf.choices = new MTChoice[4];
        chInf.choices[ 0 ] = new MTChoice( LEX.GenericKeys[ 312 ], LEX.GenericKeys_RCP[ 312 ], true );
        chInf.choices[ 1 ] = new MTChoice( LEX.GenericKeys[ 311 ], LEX.GenericKeys_RCP[ 311 ], true );
        chInf.choices[ 2 ] = new MTChoice( "Group 1", "GRP1", true );
        chInf.choices[ 3 ] = new MTChoice( "Group 2", "GRP2", true );
        // Mode choices: LEX keys 312 and 311 in that order, then the literal entries "Group 1" and
        // "Group 2" with short forms GRP1 and GRP2.
        MTParameter paramMode = new MTParameter( chInf, 22, true, 2 );
        chInf = new MTChoiceInfo();
        chInf.name = "Bypass Settings";
        chInf.choices = new MTChoice[2];
        chInf.choices[ 0 ] = new MTChoice( LEX.GenericKeys[ 19 ], null, true );
        chInf.choices[ 1 ] = new MTChoice( LEX.GenericKeys[ 18 ], LEX.GenericKeys_RCP[ 18 ], true );
        MTParameter paramBypass = new MTParameter( chInf, 22, true, 2 );
        MTSliderInfo slInfo = new MTSliderInfo( "Limiter Threshold", -20.0, 0.0, 1.0, 4, 0.0, "dBFS" );
        MTParameter paramThLim = new MTParameter( slInfo, 21, true, 1 );
        chInf = new MTChoiceInfo();
        chInf.name = "Attack Time";
        chInf.choices = new MTChoice[4];
        chInf.choices[ 0 ] = new MTChoice( "1 ms", null, true );
        chInf.choices[ 1 ] = new MTChoice( "10 ms", null, true );
        chInf.choices[ 2 ] = new MTChoice( "40 ms", null, true );
        chInf.choices[ 3 ] = new MTChoice( "160 ms", null, true );
        // Attack time choices run 1, 10, 40 and 160 ms; each step after 10 ms is four times the
        // last. The release choices below halve from 48 to 6 dB/s.
        MTParameter paramCompAttack = new MTParameter( chInf, 22, true, 2 );
        chInf = new MTChoiceInfo();
        chInf.name = "Release Time";
        chInf.choices = new MTChoice[4];
        chInf.choices[ 0 ] = new MTChoice( "48 dB/s", null, true );
        chInf.choices[ 1 ] = new MTChoice( "24 dB/s", null, true );
        chInf.choices[ 2 ] = new MTChoice( "12 dB/s", null, true );
        chInf.choices[ 3 ] = new MTChoice( "6 dB/s", null, true );
        MTParameter paramCompRelease = new MTParameter( chInf, 22, true, 2 );
        slInfo = new MTSliderInfo( "Threshold", -60.0, 0.0, 1.0, 6, -60.0, "dBFS" );
        MTParameter paramThComp = new MTParameter( slInfo, 21, true, 1 );
        // Compressor ratio list of nine. The display shows 1/x and the short form is x alone; for
        // example, choice 4 shows "1/2" with "2". Choice 0 is the off case at 1/1.
        chInf = new MTChoiceInfo();
        chInf.name = "Ratio";
        chInf.choices = new MTChoice[9];
        chInf.choices[ 0 ] = new MTChoice( "1/1 (OFF)", "1", true );
        chInf.choices[ 1 ] = new MTChoice( "1/1.25", "1.25", true );
        chInf.choices[ 2 ] = new MTChoice( "1/1.5", "1.5", true );
        chInf.choices[ 3 ] = new MTChoice( "1/1.75", "1.75", true );
        chInf.choices[ 4 ] = new MTChoice( "1/2", "2", true );
        chInf.choices[ 5 ] = new MTChoice( "1/3", "3", true );
        chInf.choices[ 6 ] = new MTChoice( "1/4", "4", true );
        chInf.choices[ 7 ] = new MTChoice( "1/8", "8", true );
        chInf.choices[ 8 ] = new MTChoice( "1/16", "16", true );
        MTParameter paramCompRatio = new MTParameter( chInf, 22, true, 2 );
        slInfo = new MTSliderInfo( "Expander Threshold", -80.0, -40.0, 1.0, 6, -80.0, "dBFS" );
        MTParameter paramThExp = new MTParameter( slInfo, 21, true, 1 );
        slInfo = new MTSliderInfo( "Dynamic Gain", 0.0, 24.0, 1.0, 4, 0.0, "dB" );
        MTParameter paramDynGain = new MTParameter( slInfo, 21, true, 1 );
        // Expander ratio list of nine, stepping by 0.125 from 1 to 2. Each entry is shown as x/1
        // with x as the short form; for example, choice 3 is "1.375/1" with "1.375".
        chInf = new MTChoiceInfo();
        chInf.name = "Ratio";
        chInf.choices = new MTChoice[9];
        chInf.choices[ 0 ] = new MTChoice( "1/1 (OFF)", "1", true );
        chInf.choices[ 1 ] = new MTChoice( "1.125/1", "1.125", true );
        chInf.choices[ 2 ] = new MTChoice( "1.25/1", "1.25", true );
        chInf.choices[ 3 ] = new MTChoice( "1.375/1", "1.375", true );
        chInf.choices[ 4 ] = new MTChoice( "1.5/1", "1.5", true );
        chInf.choices[ 5 ] = new MTChoice( "1.625/1", "1.625", true );
        chInf.choices[ 6 ] = new MTChoice( "1.75/1", "1.75", true );
        chInf.choices[ 7 ] = new MTChoice( "1.875/1", "1.875", true );
        chInf.choices[ 8 ] = new MTChoice( "2/1", "2", true );
        MTParameter paramExpRatio = new MTParameter( chInf, 22, true, 2 );

        /** Common for all channels*/
        for ( int i = 0 ; i < 32 ; ++i )
        {
            // The count is fixed at 32. Each IC_StringKeys dynamics array used here must hold at
            // least 32 keys, and all 32 channels receive the same ten descriptor objects.
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_MODE_INFO[ i ], paramMode );
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[ i ], paramBypass);
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[ i ], paramThLim );
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[ i ], paramCompAttack );
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[ i ], paramCompRelease );
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[ i ], paramThComp );
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[ i ], paramCompRatio );
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[ i ], paramThExp );
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[ i ], paramExpRatio );
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[ i ], paramDynGain );
        }

        /** Delay Compensate*/
        MTChoiceInfo chInfo = new MTChoiceInfo();
        // Delay compensation: off, then minus one and minus two frames. From here on most
        // descriptors are stored twice, once under each MODULES prefix, using the same object for
        // both.
        chInfo.name = "Delay Compensation";
        chInfo.choices = new MTChoice[ 3 ];
        chInfo.choices[ 0 ] = new MTChoice( LEX.GenericKeys[ 19 ], null, true );
        chInfo.choices[ 1 ] = new MTChoice( "-1 Frame (Default)", "-1FR", true );
        chInfo.choices[ 2 ] = new MTChoice( "-2 Frame", "-2FR", true );
        param = new MTParameter( chInfo, 22, true, 2 );
        // For a prefix P the key is P followed by "dDolbyDelayCompensate_INFO". StringBuffer does
        // the concatenation, so MODULES must hold at least two entries for these pairs of puts.
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDelayCompensate_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDelayCompensate_INFO" ).toString(), param );

        // Eight channel pair choices take TITLE_CHANNELS_PAIR and RCP_TITLE_CHANNELS_PAIR at the
        // same index, so both tables need at least eight entries. The encoder output channel list
        // further down is built the same way.
        chInfo = new MTChoiceInfo(); //Input Selector
        chInfo.name = "Channels";
        chInfo.choices = new MTChoice[ 8 ];
        for ( int i = 0 ; i < 8 ; ++i )
            chInfo.choices[ i ] = new MTChoice( TITLE_CHANNELS_PAIR[ i ],RCP_TITLE_CHANNELS_PAIR[ i ], true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "aAESSel_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "aAESSel_INFO" ).toString(), param );

        // Detection mode of four: LEX key 75, then three literal modes with short forms DE, DD and
        // MUTE.
        chInfo = new MTChoiceInfo(); //BitStream Mode
        chInfo.name = "Bitstream Detection Mode";
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[ 75 ], LEX.GenericKeys_RCP[ 75 ], true );
        chInfo.choices[1] = new MTChoice( "Dolby E Only", "DE", true );
        chInfo.choices[2] = new MTChoice( "Dolby Digital Only", "DD", true );
        chInfo.choices[3] = new MTChoice( "Mute ( OFF )", "MUTE", true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDetMode_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDetMode_INFO" ).toString(), param );

        // Eight bitstream format statuses, one for each of the first eight entries of the
        // inherited BITSTREAM_FORMATS, all passing 1.
        stInfo = new MTStatusInfo(); //BitStream Format
        stInfo.name = LEX.GenericTitles[ 268 ];
        stInfo.status = new MTStatus[8];
        stInfo.status[ 0 ] = new MTStatus( BITSTREAM_FORMATS[ 0 ], null, 1 );
        stInfo.status[ 1 ] = new MTStatus( BITSTREAM_FORMATS[ 1 ], null, 1 );
        stInfo.status[ 2 ] = new MTStatus( BITSTREAM_FORMATS[ 2 ], null, 1 );
        stInfo.status[ 3 ] = new MTStatus( BITSTREAM_FORMATS[ 3 ], null, 1 );
        stInfo.status[ 4 ] = new MTStatus( BITSTREAM_FORMATS[ 4 ], null, 1 );
        stInfo.status[ 5 ] = new MTStatus( BITSTREAM_FORMATS[ 5 ], null, 1 );
        stInfo.status[ 6 ] = new MTStatus( BITSTREAM_FORMATS[ 6 ], null, 1 );
        stInfo.status[ 7 ] = new MTStatus( BITSTREAM_FORMATS[ 7 ], null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dBitStreamFormat_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dBitStreamFormat_INFO" ).toString(), param );

        stInfo = new MTStatusInfo(); //Dolby Decoder
        stInfo.name = LEX.GenericTitles[ 268 ];
        // The table is sized by DOLBY_DEC_STATUSES, so it follows that array's length. Entry 0 is
        // written before the loop with 1, and each later entry is written with 3.
        stInfo.status = new MTStatus[ DOLBY_DEC_STATUSES.length ];
        stInfo.status[ 0 ] = new MTStatus( DOLBY_DEC_STATUSES[ 0 ], null, 1 );
        // The loop starts at 1 because entry 0 was written above. With a single-entry
        // DOLBY_DEC_STATUSES it runs zero times.
        for ( int i = 1 ; i < DOLBY_DEC_STATUSES.length ; ++i )
            stInfo.status[ i ] = new MTStatus( DOLBY_DEC_STATUSES[ i ], null, 3 );

        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolyDecStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolyDecStatus_INFO" ).toString(), param );

        // Aux channel mode choices: LEX keys 19, 75 and 321, the last two with RCP labels.
        chInfo = new MTChoiceInfo(); //Aux CHANNEL MODE TYPE
        chInfo.name = LEX.GenericTitles[ 264 ];
        chInfo.choices = new MTChoice[ 3 ];

        chInfo.choices[ 0 ] = new MTChoice( LEX.GenericKeys[ 19 ], null, true );
        chInfo.choices[ 1 ] = new MTChoice( LEX.GenericKeys[ 75 ], LEX.GenericKeys_RCP[ 75 ], true );
        chInfo.choices[ 2 ] = new MTChoice( LEX.GenericKeys[ 321 ], LEX.GenericKeys_RCP[ 321 ], true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dAuxChModeType_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dAuxChModeType_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();         //PCM
        chInfo.name = "Coding Mode";
        // One choice per PCM coding mode value, with no RCP labels. The list grows or shrinks with
        // the array.
        chInfo.choices = new MTChoice[ PCM_CODING_MODE_VALS.length ];
        for ( int i = 0 ; i < PCM_CODING_MODE_VALS.length ; ++i )
            chInfo.choices[ i ] = new MTChoice( PCM_CODING_MODE_VALS[ i ], null, true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dPCMCodingMode_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dPCMCodingMode_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();         //PCM
        chInfo.name = "Dolby Surr. Mode";
        // Surround mode choices pair DOLBY_SURR_MIX_VALS[i] with DOLBY_SURR_MIX_VALS_RCP[i], so
        // the RCP array must be at least as long as the display array.
        chInfo.choices = new MTChoice[ DOLBY_SURR_MIX_VALS.length ];
        for ( int i = 0 ; i < DOLBY_SURR_MIX_VALS.length ; ++i )
            chInfo.choices[ i ] = new MTChoice( DOLBY_SURR_MIX_VALS[ i ], DOLBY_SURR_MIX_VALS_RCP[ i ], true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dPCMSurrMode_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dPCMSurrMode_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();         //PCM
        chInfo.name = "Dialnorm";
        // Dialnorm choice i shows -(i+1) dB, so the 31 entries run from "-1 dB" at index 0 to "-31
        // dB" at index 30. The level is therefore minus the index plus one; index 23 reads "-24
        // dB".
        chInfo.choices = new MTChoice[ 31 ];
        for ( int i = 0 ; i < chInfo.choices.length ; ++i )
            chInfo.choices[ i ] = new MTChoice( new StringBuffer().append( String.valueOf( -( i + 1 ) ) ).append( " dB" ).toString(), null, true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dPCMDialNorm_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dPCMDialNorm_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();
        chInfo.name = "RF Overmod. Prot";
        chInfo.choices = onOffChoice;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dOverModProtEn_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dOverModProtEn_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();         //PCM
        chInfo.name = "RF Mode Profile";
        // The RF and line mode profile lists are both built from RF_MODE_COMPR_VALS, but as
        // separate arrays and descriptors, so they can be changed independently.
        chInfo.choices = new MTChoice[ RF_MODE_COMPR_VALS.length ];
        for ( int i = 0 ; i < chInfo.choices.length ; ++i )
            chInfo.choices[ i ] = new MTChoice( RF_MODE_COMPR_VALS[ i ], null, true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dPCMProgCompr_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dPCMProgCompr_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();         //PCM
        chInfo.name = "Line Mode Profile";
        chInfo.choices = new MTChoice[ RF_MODE_COMPR_VALS.length ];
        for ( int i = 0 ; i < chInfo.choices.length ; ++i )
            chInfo.choices[ i ] = new MTChoice( RF_MODE_COMPR_VALS[ i ], null, true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dPCMDynaRange_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dPCMDynaRange_INFO" ).toString(), param );

        // Four numbered statuses, "1" to "4". The key is built from three pieces (prefix, base
        // name and "_INFO"), which gives the same string as appending one suffix.
        stInfo = new MTStatusInfo();
        stInfo.name = "DUP Image";
        stInfo.status = new MTStatus[ 4 ];
        stInfo.status[ 0 ] = new MTStatus( "1", null, 1 );
        stInfo.status[ 1 ] = new MTStatus( "2", null, 1 );
        stInfo.status[ 2 ] = new MTStatus( "3", null, 1 );
        stInfo.status[ 3 ] = new MTStatus( "4", null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDUPCurrentProc" ).append( "_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDUPCurrentProc" ).append( "_INFO" ).toString(), param );

        // The output choices name the last pair of each group of eight channels: 7&8, 15&16, 23&24
        // and 31&32.
        chInfo = new MTChoiceInfo();//Output Type
        chInfo.name = "Output";
        chInfo.choices = new MTChoice[ 4 ];
        chInfo.choices[ 0 ] = new MTChoice( "CH7&8", null, true );
        chInfo.choices[ 1 ] = new MTChoice( "CH15&16", null, true );
        chInfo.choices[ 2 ] = new MTChoice( "CH23&24", null, true );
        chInfo.choices[ 3 ] = new MTChoice( "CH31&32", null, true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDecOutSel_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDecOutSel_INFO" ).toString(), param );

        stInfo = new MTStatusInfo();
        stInfo.name = "Bitstream Mode";
        // One status per BIT_STREAM_MODE_VALS entry. The single descriptor is stored under nine
        // bitstream keys for each of the two module prefixes, eighteen keys in all.
        stInfo.status = new MTStatus[ BIT_STREAM_MODE_VALS.length ];
        for ( int i = 0 ; i < BIT_STREAM_MODE_VALS.length ; ++i )
            stInfo.status[ i ] = new MTStatus( BIT_STREAM_MODE_VALS[ i ], null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        // The count is fixed at nine, so IC_StringKeys.BITSTREAM_KEYS_INFO must hold at least nine
        // keys. The coding mode, dialnorm, overmod, profile, surround, surround EX and downmix
        // loops below use the same count.
        for ( int i = 0 ; i < 9 ; ++i )
        {
            staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( IC_StringKeys.BITSTREAM_KEYS_INFO[ i ] ).toString(), param );
            staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( IC_StringKeys.BITSTREAM_KEYS_INFO[ i ] ).toString(), param );
        }

        stInfo = new MTStatusInfo();
        stInfo.name = "Coding Mode";
        // Thirteen coding mode statuses read from LEX.DOLBY_CODING_MODE_VALS, which must hold at
        // least thirteen entries.
        stInfo.status = new MTStatus[ 13 ];
        for ( int i = 0 ; i < 13 ; ++i )
            stInfo.status[ i ] = new MTStatus( LEX.DOLBY_CODING_MODE_VALS[ i ], null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        for ( int i = 0 ; i < 9 ; ++i )
        {
            staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( IC_StringKeys.CODING_MODE_KEYS_INFO[ i ] ).toString(), param );
            staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( IC_StringKeys.CODING_MODE_KEYS_INFO[ i ] ).toString(), param );
        }

        stInfo = new MTStatusInfo();
        stInfo.name = "Dialnorm";
        // Dialnorm status of 32. Index 0 is "Reserved" and index i shows -i dBFS; for example,
        // index 24 reads "-24 dBFS". Unlike the dialnorm choice list above, here the index equals
        // the level without its minus sign.
        stInfo.status = new MTStatus[ 32 ];
        stInfo.status[ 0 ] = new MTStatus( "Reserved", null, 1 );
        for ( int i = 1 ; i < stInfo.status.length ; ++i )
            stInfo.status[ i ] = new MTStatus( new StringBuffer().append( String.valueOf( -i ) ).append( " dBFS" ).toString(), null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        for ( int i = 0 ; i < 9 ; ++i )
        {
            staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( IC_StringKeys.DOLBY_DIAL_NORM_KEYS_INFO[ i ] ).toString(), param );
            staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( IC_StringKeys.DOLBY_DIAL_NORM_KEYS_INFO[ i ] ).toString(), param );
        }

        stInfo = new MTStatusInfo();
        stInfo.name = "RF Overmod. Prot";
        stInfo.status = new MTStatus[ 2 ];
        // The overmod status reads Disabled, then Enabled, with short forms OFF and ON.
        stInfo.status[ 0 ] = new MTStatus( "Disabled", "OFF", 1 );
        stInfo.status[ 1 ] = new MTStatus( "Enabled", "ON", 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        for ( int i = 0 ; i < 9 ; ++i )
        {
            staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO[ i ] ).toString(), param );
            staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO[ i ] ).toString(), param );
        }

        stInfo = new MTStatusInfo();
        stInfo.name = "Line Mode Profile";
        // One status per RF_MODE_COMPR_VALS entry, plus a trailing "Custom" at index length. With
        // five values, for example, Custom sits at index 5. The RF mode profile status below is
        // built the same way.
        stInfo.status = new MTStatus[ RF_MODE_COMPR_VALS.length + 1 ];
        // The loop runs to length - 1, so the last slot stays free for Custom.
        for ( int i = 0 ; i < stInfo.status.length - 1 ; ++i )
            stInfo.status[ i ] = new MTStatus( RF_MODE_COMPR_VALS[ i ], null, 1 );
        stInfo.status[ RF_MODE_COMPR_VALS.length ] = new MTStatus( "Custom", null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        for ( int i = 0 ; i < 9 ; ++i ) {
            staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO[ i ] ).toString(), param );
            staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO[ i ] ).toString(), param );
        }

        stInfo = new MTStatusInfo();
        stInfo.name = "RF Mode Profile";
        stInfo.status = new MTStatus[ RF_MODE_COMPR_VALS.length + 1 ];
        for ( int i = 0 ; i < stInfo.status.length - 1 ; ++i )
            stInfo.status[ i ] = new MTStatus( RF_MODE_COMPR_VALS[ i ], null, 1 );
        stInfo.status[ RF_MODE_COMPR_VALS.length ] = new MTStatus( "Custom", null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        for ( int i = 0 ; i < 9 ; ++i )
        {
            staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS_INFO[ i ] ).toString(), param );
            staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS_INFO[ i ] ).toString(), param );
        }

        stInfo = new MTStatusInfo();
        stInfo.name = "Dolby Surr. Mode";
        // Status version of the surround mode list. Unlike the surround mode choice list, it
        // passes null as the second label. The surround EX and downmix statuses below follow the
        // same one-entry-per-value pattern.
        stInfo.status = new MTStatus[ DOLBY_SURR_MIX_VALS.length ];
        for ( int i = 0 ; i < DOLBY_SURR_MIX_VALS.length ; ++i )
            stInfo.status[ i ] = new MTStatus( DOLBY_SURR_MIX_VALS[ i ], null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        for ( int i = 0 ; i < 9 ; ++i )
        {
            staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( IC_StringKeys.DOLBY_SURROUND_MODE_KEYS_INFO[ i ] ).toString(), param );
            staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( IC_StringKeys.DOLBY_SURROUND_MODE_KEYS_INFO[ i ] ).toString(), param );
        }

        stInfo = new MTStatusInfo();
        stInfo.name = "Surr. EX Mode";
        stInfo.status = new MTStatus[ DOLBY_SURR_EX_MIX_VALS.length ];
        for ( int i = 0 ; i < DOLBY_SURR_EX_MIX_VALS.length ; ++i )
            stInfo.status[ i ] = new MTStatus( DOLBY_SURR_EX_MIX_VALS[ i ], null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        for ( int i = 0 ; i < 9 ; ++i )
        {
            staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS_INFO[ i ] ).toString(), param );
            staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS_INFO[ i ] ).toString(), param );
        }

        stInfo = new MTStatusInfo();
        stInfo.name = "Pref. Downmix";
        stInfo.status = new MTStatus[ PREF_DOWNMIX_VALS.length ];
        for ( int i = 0 ; i < PREF_DOWNMIX_VALS.length ; ++i )
            stInfo.status[ i ] = new MTStatus( PREF_DOWNMIX_VALS[ i ], null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        for ( int i = 0 ; i < 9 ; ++i )
        {
            staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( IC_StringKeys.DOLBY_DOWNMIX_KEYS_INFO[ i ] ).toString(), param );
            staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( IC_StringKeys.DOLBY_DOWNMIX_KEYS_INFO[ i ] ).toString(), param );
        }

        stInfo = new MTStatusInfo();
        stInfo.name = "Program Configuration";
        // The array has 17 + 22 = 39 slots. The loop copies LEX.DOLBY_PROGRAM_NAMES from index 0,
        // so that array may hold at most 39 names or the copy throws. Any slots the loop does not
        // reach stay null.
        stInfo.status = new MTStatus[ 17 + 22 ];
        for ( int i = 0 ; i < LEX.DOLBY_PROGRAM_NAMES.length ; ++i )
            stInfo.status[ i ] = new MTStatus( LEX.DOLBY_PROGRAM_NAMES[ i ], null, 1 );
        // This is written after the loop, so slot 38 always holds LEX key 267 with 0, even if the
        // names array reached that slot.
        stInfo.status[ 38 ] = new MTStatus( LEX.GenericKeys[ 267 ], null, 0 );
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dProgramConfig_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dProgramConfig_INFO" ).toString(), param );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[ 271 ];
        // Output rate: five LEX keys (291 to 295) passing 1, then LEX key 267 passing 2 at the
        // end.
        stInfo.status = new MTStatus[ 6 ];
        stInfo.status[ 0 ] = new MTStatus( LEX.GenericKeys[ 291 ], null, 1 );
        stInfo.status[ 1 ] = new MTStatus( LEX.GenericKeys[ 292 ], null, 1 );
        stInfo.status[ 2 ] = new MTStatus( LEX.GenericKeys[ 293 ], null, 1 );
        stInfo.status[ 3 ] = new MTStatus( LEX.GenericKeys[ 294 ], null, 1 );
        stInfo.status[ 4 ] = new MTStatus( LEX.GenericKeys[ 295 ], null, 1 );
        stInfo.status[ 5 ] = new MTStatus( LEX.GenericKeys[ 267 ], null, 2 );
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dProgramOutRate_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dProgramOutRate_INFO" ).toString(), param );

        //MD Reconfig
        chInf = new MTChoiceInfo();
        // One hold descriptor serves both metadata reconfig paths.
        chInf.name = "Hold";
        chInf.choices = onOffChoice;
        param = new MTParameter( chInf, 22, true, 2 );
        staticMap.put( "dMDCfgHold_INFO", param );
        staticMap.put( "dMDCfgHold2_INFO", param );

        //A-BUS In
        chInfo = new MTChoiceInfo();
        chInfo.name = "A-BUS In";
        // A-BUS input choices: a literal "OFF", the two VANC stream names and the RS-422 name. The
        // names are the string constants declared after this method, which a static method can
        // read because they are static.
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0]= new MTChoice( "OFF", null, true );
        chInfo.choices[1]= new MTChoice( VANC_STR_1, null, true );
        chInfo.choices[2]= new MTChoice( VANC_STR_2, null, true );
        chInfo.choices[3]= new MTChoice( RS422, null, true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( "dMDCfgAbusIn_INFO", param );

        //A-BUS Out
        chInfo = new MTChoiceInfo();
        chInfo.name = "A-BUS Out";
        // The output list offers OFF and two paths; each path entry repeats its text as the short
        // form.
        chInfo.choices = new MTChoice[3];
        chInfo.choices[ 0 ] = new MTChoice( "OFF", null, true );
        chInfo.choices[ 1 ] = new MTChoice( "Path1", "Path1", true );
        chInfo.choices[ 2 ] = new MTChoice( "Path2", "Path2", true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( "dMDCfgAbusOut_INFO", param );

        //RS-422 (B)
        MTChoice[] choices = new MTChoice[5];
        // RS-422 choices of five. fillParameterInfo builds an identical array for its metadata
        // insertion keys, but the two arrays are separate objects.
        choices[0]= new MTChoice( "OFF", "OFF", true );
        choices[1]= new MTChoice( "Path1", "Path1", true );
        choices[2]= new MTChoice( "Path2", "Path2", true );
        choices[3]= new MTChoice( "ABUS A1", "A1", true );
        choices[4]= new MTChoice( "ABUS A2", "A2", true );
        chInfo = new MTChoiceInfo();
        chInfo.name = RS422;
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( "dMDCfgRS422_INFO", param );

        //SDID
        choices = new MTChoice[9];
        // Builds "01" to "09" by putting "0" before i for i = 1 to 9. The loop stops at 9, so it
        // never produces a three-character value.
        for( int i = 1; i <= 9; ++i )
            choices[i-1] = new MTChoice( new StringBuffer().append( "0" ).append( i ).toString(), null, true );

        chInfo = new MTChoiceInfo();
        chInfo.name = "SDID";
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        // The two HD SDID keys share one descriptor.
        staticMap.put( "aDolbyDetect_SDID1_HD_INFO", param );
        staticMap.put( "aDolbyDetect_SDID2_HD_INFO", param );

        // Presence of both VANC streams and RS-422, named by the same string constants as the
        // A-BUS choices, each using onOffStatus.
        stInfo = new MTStatusInfo();//VANC1 Presence
        stInfo.name = VANC_STR_1;
        stInfo.status = onOffStatus;
        staticMap.put( "dMDStatusEmbed1_INFO", new MTParameter( stInfo, 23, true, 1 ) );
        stInfo = new MTStatusInfo();//VANC2 Presence
        stInfo.name = VANC_STR_2;
        stInfo.status = onOffStatus;
        staticMap.put( "dMDStatusEmbed2_INFO", new MTParameter( stInfo, 23, true, 1 ) );
        stInfo = new MTStatusInfo();//RS-422 (B) Presence
        stInfo.name = RS422;
        stInfo.status = onOffStatus;
        staticMap.put( "dMDStatusRS422_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        //Dolby Encoder
        chInfo = new MTChoiceInfo();
        // The output channel choices follow the same eight-entry pair tables as the input selector
        // above, in a separate array.
        chInfo.name = "Output Channels";//DolbyDEncOutSelCh
        choices = new MTChoice[8];
        for ( int i = 0 ; i < 8 ; ++i )
            choices[ i ] = new MTChoice( TITLE_CHANNELS_PAIR[ i ],RCP_TITLE_CHANNELS_PAIR[ i ], true );
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDEncOutSelCh_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDEncOutSelCh_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();
        chInfo.name = "Encoding Mode";//DolbyEEncEncoderMode
        choices = new MTChoice[8];
        // The four-argument MTChoice form takes one more text. For the long test mode entries it
        // holds a shorter form of the display text, such as "Dolby-E Enc. Test -18 dBFS".
        choices[ 0 ] = new MTChoice( "Dolby-E Encode", null, "Dolby-E Encode", true );
        choices[ 1 ] = new MTChoice( "Pass-through", null, "Pass-through", true );
        choices[ 2 ] = new MTChoice( "Dolby-E Encode Test Mode -18 dBFS", null, "Dolby-E Enc. Test -18 dBFS", true );
        choices[ 3 ] = new MTChoice( "Pass-through Test Mode -18 dBFS", null, "Pass-through Test -18 dBFS", true );
        choices[ 4 ] = new MTChoice( "Dolby-E Encode Test Mode -20 dBFS", null, "Dolby-E Enc. Test -20 dBFS", true );
        choices[ 5 ] = new MTChoice( "Pass-through Test Mode -20 dBFS", null, "Pass-through Test -20 dBFS", true );
        choices[ 6 ] = new MTChoice( "Dolby-E Encode Test Mode Silence", null, "Dolby-E Enc. Test Silence", true );
        choices[ 7 ] = new MTChoice( "Pass-through Test Mode Silence", null, "Pass-through Test Silence", true );
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyEEncEncoderMode_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyEEncEncoderMode_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();
        // One descriptor is stored under four keys: the dDolbyDEnc and dDolbyeEnc reversion keys,
        // for both prefixes.
        chInfo.name = "Reversion Mode";//DolbyDEncMetaReversionMode
        choices = new MTChoice[2];
        choices[0] = new MTChoice( "Use last valid Metadata", null, true );
        choices[1] = new MTChoice( "Stop Encoding", null, true );
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDEncMetaReversionMode_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDEncMetaReversionMode_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyeEncMetaReversionMode_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyeEncMetaReversionMode_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();
        chInfo.name = "Bit Depth";
        choices = new MTChoice[2];
        choices[0] = new MTChoice( "20 bits", null, true );
        choices[1] = new MTChoice( "16 bits", null, true );
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyEEncBitDepth_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyEEncBitDepth_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();
        chInfo.name = "48 kHz Pulldown";
        choices = new MTChoice[2];
        choices[0] = new MTChoice( "Disabled", null, true );
        choices[1] = new MTChoice( "Enabled", null, true );
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyEEncPulldowmMode_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyEEncPulldowmMode_INFO" ).toString(), param );

        stInfo = new MTStatusInfo();
        // The encoder status descriptor is shared between the D and E encoder keys, four keys in
        // all.
        stInfo.name = "Encoder";
        status = new MTStatus[3];
        status[ 0 ] = new MTStatus( "Encoding Active", null, 1 );
        status[ 1 ] = new MTStatus( "Encoding Stopped", null, 1 );
        status[ 2 ] = new MTStatus( "Passthrough Enabled", null, 1 );
        stInfo.status = status;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDEncEncoderStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDEncEncoderStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyEEncEncoderStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyEEncEncoderStatus_INFO" ).toString(), param );

        stInfo = new MTStatusInfo();
        stInfo.name = "Video Frame Sync";
        stInfo.status = new MTStatus[3];
        // The status texts use HTML with <br> to break the display label over lines. The extra
        // argument holds the same text on one line without tags.
        stInfo.status[0] = new MTStatus( "<html>Video sync present<br>at Dolby E frame rate</html>", null,
                                                                    "Video sync present at Dolby E frame rate", 1 );
        stInfo.status[1] = new MTStatus( "<html>Video sync rate valid<br>but not at Dolby E frame rate</html>", null,
                                                                    "Video sync rate valid but not at Dolby E frame rate", 1 );
        stInfo.status[2] = new MTStatus( "<html>Video sync rate invalid or<br>Dolby E decoding is OFF</html>", null,
                                                                    "Video sync rate invalid or Dolby E decoding is OFF", 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyEEncSyncStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyEEncSyncStatus_INFO" ).toString(), param );

        //Used in Both E and D
        status = new MTStatus[9];
        // Nine frame rate statuses. Index 0 is "N/A" with 0, followed by the rates from 23.98 to
        // 60 fps with 1. The array is shared by the D and E reference status keys for both
        // prefixes.
        status[ 0 ] = new MTStatus( "N/A", null, 0 );
        status[ 1 ] = new MTStatus( "23.98 fps", null, 1 );
        status[ 2 ] = new MTStatus( "24 fps", null, 1 );
        status[ 3 ] = new MTStatus( "25 fps", null, 1 );
        status[ 4 ] = new MTStatus( "29.97 fps", null, 1 );
        status[ 5 ] = new MTStatus( "30 fps", null, 1 );
        status[ 6 ] = new MTStatus( "50 fps", null, 1 );
        status[ 7 ] = new MTStatus( "59.94 fps", null, 1 );
        status[ 8 ] = new MTStatus( "60 fps", null, 1 );

        stInfo = new MTStatusInfo();
        stInfo.name = "Reference Frame Rate";
        stInfo.status = status;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDEncRefStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDEncRefStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyEEncRefStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyEEncRefStatus_INFO" ).toString(), param );

        stInfo = new MTStatusInfo();
        stInfo.name = "Metadata Bitstream";//DolbyDEncBitstreamStatus
        status = new MTStatus[5];
        // Entry 0 uses the three-argument form with a plain second label. Entries 2 to 4 use the
        // four-argument form with a null second label and a one-line copy of the HTML text.
        status[ 0 ] = new MTStatus( "<html>Metadata not present<html>", "Metadata not present", 1 );
        status[ 1 ] = new MTStatus( "<html>Metadata invalid<html>", null, 1 );
        status[ 2 ] = new MTStatus( "<html>Metadata valid,<br>does not include AC-3<html>", null,
                                                            "Metadata valid, does not include AC-3", 1 );
        status[ 3 ] = new MTStatus( "<html>Metadata valid<br>with AC-3 metadata,<br>no extended BSI</html>", null,
                                                            "Metadata valid with AC-3 metadata, no extended BSI", 1 );
        status[ 4 ] = new MTStatus( "<html>Metadata valid<br>with AC-3 metadata<br>and extended BSI</html>", null,
                                                            "Metadata valid with AC-3 metadata and extended BSI", 1 );
        stInfo.status = status;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDEncBitstreamStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDEncBitstreamStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyEEncBitstreamStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyEEncBitstreamStatus_INFO" ).toString(), param );

        //Dolby Digital Encoder
        chInfo = new MTChoiceInfo();
        // The digital encoder modes mirror the E encoder list above entry for entry, with Dolby D
        // texts, so equal indexes mean the same kind of mode in both lists.
        chInfo.name = "Encoder Control";
        choices = new MTChoice[8];
        choices[0] = new MTChoice( "Dolby Digital Encode", null, true );
        choices[1] = new MTChoice( "Pass-through", null, true );
        choices[2] = new MTChoice( "Dolby D Encode Test Mode -18 dBFS", null, "Dolby D Enc. Test -18 dBFS", true );
        choices[3] = new MTChoice( "Pass-through Test Mode -18 dBFS", null, "Pass-through Test -18 dBFS", true );
        choices[4] = new MTChoice( "Dolby D Encode Test Mode -20 dBFS", null, "Dolby D Enc. Test -20 dBFS", true );
        choices[5] = new MTChoice( "Pass-through Test Mode -20 dBFS", null, "Pass-through Test -20 dBFS", true );
        choices[6] = new MTChoice( "Dolby D Encode Test Mode Silence", null, "Dolby D Enc. Test Silence", true );
        choices[7] = new MTChoice( "Pass-through Test Mode Silence", null, "Pass-through Test Silence", true );
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDEncEncoderMode_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDEncEncoderMode_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();
        chInfo.name = "Data Rate";
        // Eighteen data rate choices: two automatic rates, then FRAME_RATE_VALUES[3] to [18] at
        // choices 2 to 17, because choice i reads entry i + 1. That table therefore needs at least
        // nineteen entries.
        choices = new MTChoice[ 18 ];
        choices[ 0 ] = new MTChoice( "Automatic 384 kbps", null, true );
        choices[ 1 ] = new MTChoice( "Automatic 448 kbps", null, true );
        for ( int i = 2 ; i < 18 ; ++i )
            choices[ i ] = new MTChoice( FRAME_RATE_VALUES[ i + 1 ], null, true );
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDEncDataRate_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDEncDataRate_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();
        chInfo.name = "Stream Number";
        // Stream numbers "0" to "6"; the choice index equals the number shown.
        choices = new MTChoice[7];
        for( int i = 0; i < 7; ++i )
            choices[i] = new MTChoice( String.valueOf( i ), null, true );
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDEncStreamNumber_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDEncStreamNumber_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();
        // Bitstream format: 32-bit, then 16-bit on channel 1, then 16-bit on channel 2.
        chInfo.name = "Bitstream Format";
        choices = new MTChoice[3];
        choices[0] = new MTChoice( "Dolby D 32-bit", null, true );
        choices[1] = new MTChoice( "Dolby D 16-bit Ch 1", null, true );
        choices[2] = new MTChoice( "Dolby D 16-bit Ch 2", null, true );
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDEncBitstreamFormat_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDEncBitstreamFormat_INFO" ).toString(), param );

        //Metadata Source
        chInfo = new MTChoiceInfo();
        chInfo.name = "Program Select";
        // Program select pairs PROG_TXT[i] with RCP_PROG_TXT[i] and passes RCP_PROG_TXT[i] again
        // as the extra text. fillParameterInfo builds its Dolby E program list the same way.
        chInfo.choices = new MTChoice[ PROG_TXT.length ];
        for ( int i = 0 ; i < chInfo.choices.length ; ++i )
            chInfo.choices[ i ] = new MTChoice( PROG_TXT[ i ], RCP_PROG_TXT[ i ], RCP_PROG_TXT[ i ], true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[0] ).append( "dDolbyDEncMetaSource_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[1] ).append( "dDolbyDEncMetaSource_INFO" ).toString(), param );

        //Embedded Configuration
        chInf = new MTChoiceInfo();
        chInf.name = "Program Config";
        // Choices 0 to 23 take LEX.DOLBY_PROGRAM_NAMES2 entries 0 to 23. The AC3 status below
        // continues in the same array at entries 24 to 36, so it needs at least 37 entries.
        chInf.choices = new MTChoice[24];
        for ( int i = 0 ; i < chInf.choices.length ; ++i )
            chInf.choices[ i ] = new MTChoice( LEX.DOLBY_PROGRAM_NAMES2[i], null, true );
        param = new MTParameter( chInf, 22, true, 2 );
        staticMap.put( METADATA_CURR_SEG1_PROG_CONF_INFO[0], param );
        staticMap.put( METADATA_CURR_SEG1_PROG_CONF_INFO[1], param );

        stInfo = new MTStatusInfo();
        stInfo.name = "AC3 Program Config";
        // Status i takes DOLBY_PROGRAM_NAMES2[24 + i]. For example, status 0 reads entry 24 and
        // status 12 reads entry 36.
        stInfo.status = new MTStatus[13];
        for ( int i = 0 ; i < stInfo.status.length ; ++i )
            stInfo.status[i] = new MTStatus( LEX.DOLBY_PROGRAM_NAMES2[24 + i], null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[0] ).append( "dDolbyDEncInProgram_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[1] ).append( "dDolbyDEncInProgram_INFO" ).toString(), param );

        //Reference urs
        stInfo = new MTStatusInfo();// URS-1
        // Leading-space name, matching the other presence titles; the 25 Hz descriptor below is
        // built the same way.
        stInfo.name = " URS 29.97 Hz";
        stInfo.status = onOffStatus;
        staticMap.put( "vRefURS2997Presence_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();// URS-2
        stInfo.name = " URS 25 Hz";
        stInfo.status = onOffStatus;
        staticMap.put( "vRefURS25Presence_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        /** Data Rate Status*/
        String[] dataRateNames =
        {
            "32 kbps",
            "40 kbps",
            "48 kbps",
            "56 kbps",
            "64 kbps",
            "80 kbps",
            "96 kbps",
            "112 kbps",
            "128 kbps",
            "160 kbps",
            "192 kbps",
            "224 kbps",
            "256 kbps",
            "320 kbps",
            "384 kbps",
            "448 kbps",
            "512 kbps",
            "576 kbps",
            "640 kbps"
        };
        // Nineteen rates from 32 to 640 kbps, each used for both labels, then "N/A" at index 19
        // with 0. The status array is one longer than dataRateNames to hold that slot.
        stInfo = new MTStatusInfo();// Data Rate
        stInfo.name = "Data Rate";
        stInfo.status = new MTStatus[ dataRateNames.length + 1 ];
        for ( int i = 0 ; i < dataRateNames.length ; ++i )
            stInfo.status[ i ] = new MTStatus( dataRateNames[ i ], dataRateNames[ i ], 1 );
        stInfo.status[ dataRateNames.length ] = new MTStatus( "N/A", "N/A", 0 );

        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[0] ).append( "dDataRate_DE_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[1] ).append( "dDataRate_DE_INFO" ).toString(), param );

        // Mdd presence VANC1
        stInfo = new MTStatusInfo();
        // Each metadata presence key below gets its own MTStatusInfo and MTParameter over
        // onOffStatus; only the name changes.
        stInfo.name = "Presence";
        stInfo.status = onOffStatus;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "dMdPresenceEmbed1_INFO", param );

        // Mdd presence VANC2
        stInfo = new MTStatusInfo();
        stInfo.name = "Presence";
        stInfo.status = onOffStatus;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "dMdPresenceEmbed2_INFO", param );

        // Mdd presence Serial
        stInfo = new MTStatusInfo();
        stInfo.name = "Serial metadata presence";
        stInfo.status = onOffStatus;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "dMdPresenceSerial_INFO", param );

        // Mdd presence Dolby Dec 1
        stInfo = new MTStatusInfo();
        stInfo.name = "Dolby decoder slot 1 metadata presence";
        stInfo.status = onOffStatus;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "dMdPresenceDolbyDec1_INFO", param );

        // Mdd presence Dolby Dec 2
        stInfo = new MTStatusInfo();
        stInfo.name = "Dolby decoder slot 2 metadata presence";
        stInfo.status = onOffStatus;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "dMdPresenceDolbyDec2_INFO", param );

        // Mdd presence Downmix
        stInfo = new MTStatusInfo();
        stInfo.name = "Metadata Presence";
        stInfo.status = onOffStatus;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "dMdPresenceDownmix_INFO", param );

        // Mdd presence ABUS A1
        stInfo = new MTStatusInfo();
        stInfo.name = "A1 Card Metadada Presence";
        stInfo.status = onOffStatus;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "dMdPresenceAbusA1_INFO", param );

        // Mdd presence ABUS A2
        stInfo = new MTStatusInfo();
        stInfo.name = "A2 Card Metadada Presence";
        stInfo.status = onOffStatus;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "dMdPresenceAbusA2_INFO", param );

        stInfo = new MTStatusInfo();
        // Mode status of four: "N.I." and LEX key 267 pass 0, and LEX keys 322 and 323 pass 1.
        stInfo.name = "Mode";
        stInfo.status = new MTStatus[4];
        stInfo.status[ 0 ] = new MTStatus( "N.I.", null, 0 );
        stInfo.status[ 1 ] = new MTStatus( LEX.GenericKeys[ 322 ], LEX.GenericKeys_RCP[ 322 ], 1 );
        stInfo.status[ 2 ] = new MTStatus( LEX.GenericKeys[ 323 ], LEX.GenericKeys_RCP[ 323 ], 1 );
        stInfo.status[ 3 ] = new MTStatus( LEX.GenericKeys[ 267 ], LEX.GenericKeys_RCP[ 267 ], 0 );

        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "dAuxChModeStatus_INFO", param );

        /** Audio Downmix*/
        status = new MTStatus[ DNMIX_LEVELS.length + 1];
        // One status per DNMIX_LEVELS entry, plus LEX key 267 with 0 at index length, so the extra
        // slot follows the last level.
        for ( int i = 0 ; i < DNMIX_LEVELS.length ; ++i )
            status[ i ] = new MTStatus( DNMIX_LEVELS[ i ], null, 1 );
        status[ DNMIX_LEVELS.length ] = new MTStatus( LEX.GenericKeys[ 267 ], null, 0 );

        stInfo = new MTStatusInfo();
        stInfo.name = "Center Mix Level";
        stInfo.status = status;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "aDnMixCenterLevelStatus_INFO", param );

        stInfo = new MTStatusInfo();
        stInfo.name = "Surround Mix Level";
        // The center and surround mix level statuses share the same array; only their names
        // differ.
        stInfo.status = status;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "aDnMixSurrLevelStatus_INFO", param );

        stInfo = new MTStatusInfo();
        stInfo.name = "Dialnorm";
        // 33 slots. Index 0 and index 32 both hold LEX key 267 with 0, and indexes 1 to 31 show -i
        // dBFS; for example, index 20 reads "-20 dBFS".
        stInfo.status = new MTStatus[ 33 ];
        stInfo.status[ 0 ] = new MTStatus( LEX.GenericKeys[ 267 ], null, 0 );
        for ( int i = 1 ; i < 32 ; ++i )
            stInfo.status[ i ] = new MTStatus( new StringBuffer().append( String.valueOf( -i ) ).append( " dBFS" ).toString(), null, 1 );
        // status.length - 1 is 32 here, the slot after the loop's last index of 31.
        stInfo.status[ stInfo.status.length - 1 ] = new MTStatus( LEX.GenericKeys[ 267 ], null, 0 );
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "aDnMixDialnorm_INFO", param );

    }

    /**
     * These labels are shared by both methods. The A-BUS and RS-422 choices, the presence names
     * and the metadata source lists all read them, so changing one renames every place that uses
     * it.
     */
    final static String VANC_STR_1 = "VANC Stream 1";
    final static String VANC_STR_2 = "VANC Stream 2";
    final static String RS422 = "RS-422 (B)";
    final static String DEC1 = "Decoder 1";
    final static String DEC2 = "Decoder 2";
    /**
     * Filled by fillParameterInfo. HashMap.put replaces any earlier value under the same key, so a
     * second call rewrites the descriptors in place, including the ones that depend on phase.
     */
    Map currentMap = new HashMap();

    /**
     * Vertical timing sliders for HD and SD. They are created near the end of fillParameterInfo
     * and kept in fields, so other code of this object can reach them after the call.
     */
    MTSliderInfo    slInfoTimingVertical_HD;
    MTSliderInfo    slInfoTimingVertical_SD;

    /**
     * Slider information for the per-channel coarse and fine delays.
     */
	MTSliderInfo[] coarseDelay	= new MTSliderInfo[32];
	/**
	 * One slider per channel, with index i for channel i + 1. fillParameterInfo creates all 32 of
	 * each on every call, so references to earlier elements no longer match the map afterwards.
	 */
	MTSliderInfo[] fineDelay	= new MTSliderInfo[32];
	MTSliderInfo[] audLevel		= new MTSliderInfo[32];
	/**
	 * Video adjustment sliders assigned in fillParameterInfo. Each is also wrapped in a new
	 * MTParameter under its own key.
	 */
	MTSliderInfo slInfoLuma;
	MTSliderInfo slInfoChroma;
	MTSliderInfo slInfoAllGain;
	MTSliderInfo slInfoCbGain;
	MTSliderInfo slInfoCrGain;
	MTSliderInfo slInfoHue;
	MTSliderInfo slInfoBlack_GLevel;
	MTSliderInfo slInfoCb_BLevel;
	MTSliderInfo slInfoCr_RLevel;
    /**
     * Rebuilds every descriptor in currentMap. A phase of 0 selects the first downmix mode, level
     * and output format lists and the short mix level names; any other value selects the second
     * set. The inherited key arrays must be at least as long as the fixed loop counts used here,
     * which include 16, 32, 40 and 20.
     */
    void fillParameterInfo(int phase) {
    	
        // This local array hides the static onOffChoice for the rest of the method, so every
        // on/off list built here points at this per-call array, while initStaticMap's lists point
        // at the static one. Both hold LEX keys 19 and 18, in that order.
        MTChoice[]   onOffChoice    = new MTChoice[2];
       
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
        
        MTChoiceInfo  chInfo;
        
        
        chInfo = new MTChoiceInfo();
        chInfo.name    = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        
        
        // One lock descriptor is stored under the first 16 keys of AUDIO_LOCK_KEYS_I.
        MTParameter chLockParam    = new MTParameter(chInfo, 22, true, 2);
        
         for (int i = 0; i < 16; i++) {
            currentMap.put(AUDIO_LOCK_KEYS_I[i],    chLockParam);
        }
        
        // For each of 32 channels, builds the coarse delay, fine delay and level sliders, keeps
        // them in the field arrays, and stores the level, mute, phase and delay descriptors under
        // that channel's keys.
        for(int i = 0; i < 32; i++) {        	
            
            // Label prefix with a trailing space. For example, i = 0 gives "CH 1 ", and the delay
            // titles are appended to it.
            String ch = new StringBuffer().append("CH ").append(i + 1).append(" ").toString();
            
            coarseDelay[i]     = new MTSliderInfo(new StringBuffer().append(ch).append(LEX.GenericTitles[74]).toString(),    0.0, 2000.0, 1.0, 200, 0.0, LEX.GenericUnits[1]);
            MTParameter coarseDelayCh1Param = new MTParameter(coarseDelay[i], 21, true, 1);
            
            fineDelay[i]       = new MTSliderInfo(new StringBuffer().append(ch).append( LEX.GenericTitles[75]).toString(),  -100.0,  100.0, 1.0,  30, 0.0, LEX.GenericUnits[8]);
            MTParameter fineDelayCh1Param   = new MTParameter(fineDelay[i], 21, true, 1);
            
            
            // The level slider is named with the prefix alone, trailing space included.
            audLevel[i]        = new MTSliderInfo( ch,  -96.0,   12.0, 0.5,  10, 0.0, LEX.GenericUnits[4]);
            MTParameter lvlParam = new MTParameter(audLevel[i], 21, true, 1);
            
            currentMap.put(AUDIO_LVL_KEYS_I[i],     lvlParam);
           
            // Mute and phase invert get new MTChoiceInfo objects for each channel, but all of them
            // share the local on/off array.
            chInfo = new MTChoiceInfo();
            chInfo.name    = LEX.GenericTitles[5];
            chInfo.choices = onOffChoice;
            MTParameter chMuteParam    = new MTParameter(chInfo, 22, true, 2);
            
            currentMap.put(AUDIO_MUTE_KEYS_I[i],    chMuteParam);
            
            chInfo = new MTChoiceInfo();
            chInfo.name    = LEX.GenericTitles[76];
            chInfo.choices = onOffChoice;
            MTParameter chPhInvertParam = new MTParameter(chInfo, 22, true, 2);
            
            currentMap.put(AUDIO_PHASE_KEYS_I[i],   chPhInvertParam);
            
            // The delay descriptors are stored last. The sliders they wrap were already assigned
            // into coarseDelay[i] and fineDelay[i] at the top of this pass.
            currentMap.put(AUDIO_DLY_C_KEYS_I[i],   coarseDelayCh1Param);
            currentMap.put(AUDIO_DLY_F_KEYS_I[i],   fineDelayCh1Param);
        }
        
        
        
        // Five LEX threshold keys, 175 to 179, shared by every no-signal threshold key through one
        // MTParameter.
        chInfo = new MTChoiceInfo();
        chInfo.name    = LEX.GenericTitles[26];
        chInfo.choices = new MTChoice[5];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[175], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[176], null, true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[177], null, true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[178], null, true);
        chInfo.choices[4] = new MTChoice(LEX.GenericKeys[179], null, true);
        MTParameter chSigThresholdParam = new MTParameter(chInfo, 22, true, 2);
        
        for (int i = 0; i < AUD_NO_SIGNAL_THRESHOLDS_INFO.length; i++) {
            currentMap.put(AUD_NO_SIGNAL_THRESHOLDS_INFO[i],   chSigThresholdParam);
        }
        
        
        
        // The no-signal delay choices mirror DELAY_SEC one to one, and the same descriptor object
        // goes to every alarm delay key.
        chInfo = new MTChoiceInfo();
        chInfo.name    = LEX.GenericTitles[25];
        chInfo.choices = new MTChoice[DELAY_SEC.length];
        
        for (int i = 0; i < DELAY_SEC.length; i++) {
            chInfo.choices[i] = new MTChoice(DELAY_SEC[i], null, true);
        }
        
        MTParameter chNoSigDelayParam    = new MTParameter(chInfo, 22, true, 2);
        
        for (int i = 0; i < AUD_NO_SIGNAL_ALARM_DELAYS_INFO.length; i++) {
            currentMap.put(AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i], chNoSigDelayParam);
        }
        
        // Five operating mode choices, ending with "Auto Mix" at index 4.
        MTChoice[] infChoices = new MTChoice[5];
        infChoices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        infChoices[1] = new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
        infChoices[2] = new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
        infChoices[3] = new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);
        infChoices[4] = new MTChoice("Auto Mix",           "Mix", true);
        
        // Six choices: the same first four, LEX key 344 inserted at index 4, and "Auto Mix" moved
        // to index 5. Code that reads a stored choice index must know which list a key uses.
        MTChoice[] infChoices4 = new MTChoice[6];
        infChoices4[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        infChoices4[1] = new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
        infChoices4[2] = new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
        infChoices4[3] = new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);
        infChoices4[4] = new MTChoice(LEX.GenericKeys[344], LEX.GenericKeys_RCP[344], true);
        infChoices4[5] = new MTChoice("Auto Mix",           "Mix", true);
        
        // Three LEX level sum choices, keys 202 to 204, shared by all forty sum descriptors.
        MTChoice[] sumChoices = new MTChoice[3];
        sumChoices[0] = new MTChoice(LEX.GenericKeys[202], LEX.GenericKeys_RCP[202], true);
        sumChoices[1] = new MTChoice(LEX.GenericKeys[203], LEX.GenericKeys_RCP[203], true);
        sumChoices[2] = new MTChoice(LEX.GenericKeys[204], LEX.GenericKeys_RCP[204], true);
        
        // Forty mixer entries. AUD_OP_MODE_KEYS_I and each source, channel, level, mute and sum
        // key array used here must hold at least 40 keys.
        for(int i = 0; i < 40; i++) {
            
            chInfo = new MTChoiceInfo();
            chInfo.name    = LEX.GenericTitles[84];
            
            // Even indexes use the five-entry list and odd indexes the six-entry one. For example,
            // entry 0 has Auto Mix at index 4 and entry 1 has it at index 5.
            if (i % 2 == 0) {
                chInfo.choices = infChoices;
                MTParameter opModeParam = new MTParameter(chInfo, 22, true, 2);
                currentMap.put(AUD_OP_MODE_KEYS_I[i], opModeParam);
            } else {
                chInfo.choices = infChoices4;
                MTParameter opModeParam = new MTParameter(chInfo, 22, true, 2);
                currentMap.put(AUD_OP_MODE_KEYS_I[i], opModeParam);
            }
            
            
            
            // Sources A and B get separate descriptors, but both use the static abusSel_V_A1_A2
            // array.
            MTChoiceInfo chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[85];
            chInf.choices = abusSel_V_A1_A2;
            MTParameter abusSelSrcAParam = new MTParameter(chInf, 22, true, 2);
            
            currentMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i],    abusSelSrcAParam);
            chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[85];
            chInf.choices = abusSel_V_A1_A2;
            

            MTParameter abusSelSrcBParam = new MTParameter(chInf, 22, true, 2);
            
            currentMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i],   abusSelSrcBParam);
            // The channel selectors for both sources point at the static channelSel_16 array, so
            // these lists offer 16 channels rather than 8 or 32.
            chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[86];
            chInf.choices = channelSel_16;
            MTParameter abusSelChAParam = new MTParameter(chInf, 22, true, 2);
          
            currentMap.put(AUD_CH_SEL_SRC_A_KEYS_I[i], abusSelChAParam);
            chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[86];
            chInf.choices = channelSel_16;
            MTParameter abusSelChBParam = new MTParameter(chInf, 22, true, 2);
            
            currentMap.put(AUD_CH_SEL_SRC_B_KEYS_I[i], abusSelChBParam);
            
            // The source A and B level sliders are separate MTSliderInfo objects built with
            // identical arguments, so either can be changed without touching the other.
            MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 12.0, 0.5, 10, 0.0, LEX.GenericUnits[4]);
            MTParameter audLvlAParam = new MTParameter(slInfo, 21, true, 1);
            
            currentMap.put(AUD_LVL_SRC_A_KEYS_I[i],  audLvlAParam);

            slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 12.0, 0.5, 10, 0.0, LEX.GenericUnits[4]);
            MTParameter audLvlBParam = new MTParameter(slInfo, 21, true, 1);

            currentMap.put(AUD_LVL_SRC_B_KEYS_I[i],  audLvlBParam);
            
            chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[5];
            chInf.choices = onOffChoice;
            MTParameter audMuteMixParam = new MTParameter(chInf, 22, true, 2);
            
            currentMap.put(AUD_MUTE_MIX_KEYS_I[i],  audMuteMixParam);
            
            // The sum descriptor for each entry wraps the shared sumChoices array.
            chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[87];
            chInf.choices = sumChoices;
            MTParameter audLvlSumParam = new MTParameter(chInf, 22, true, 2);
            
            currentMap.put(AUD_LEVEL_SUM_KEYS_I[i],  audLvlSumParam);
        }
        
        
        
            // Swap entries 0 to 7 name channel pairs counting from one: i = 0 gives "Channel Swap
            // (1 & 2)" and i = 7 gives "Channel Swap (15 & 16)".
            for (int i = 0; i < 8; i++) {
                MTChoiceInfo chInf = new MTChoiceInfo();
                
                chInf.name= new StringBuffer().append("Channel Swap (").append((i * 2) + 1).append(" & ").append((i * 2) + 2).append(")").toString();
                chInf.choices = onOffChoice;
                MTParameter param = new MTParameter(chInf, 22, true, 1);
                
                currentMap.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[i], param);
            }
            
            // Swap entries 8 to 11, with j tracking the key index. These names count from zero, so
            // j = 8 reads "Channel Swap (0 & 1)" and j = 11 reads "Channel Swap (6 & 7)".
            for (int i = 0, j = 8; i < 4; i++, j++) {
                MTChoiceInfo chInf = new MTChoiceInfo();
                chInf.name= new StringBuffer().append("Channel Swap (").append((i * 2)).append(" & ").append((i * 2) + 1).append(")").toString();
                chInf.choices = onOffChoice;
                MTParameter param = new MTParameter(chInf, 22, true, 1);
                
                currentMap.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[j], param);
            }
            
            
            // Swap entries 12 to 19, again named from zero: j = 12 reads "(0 & 1)" and j = 19
            // reads "(14 & 15)". MIXER_SWAP_KEYS_INFO therefore needs at least 20 keys.
            for (int i = 0, j = 12; i < 8; i++, j++) {
                MTChoiceInfo chInf = new MTChoiceInfo();
               
                chInf.name= new StringBuffer().append("Channel Swap (").append((i * 2)).append(" & ").append((i * 2) + 1).append(")").toString();
                chInf.choices = onOffChoice;
                MTParameter param = new MTParameter(chInf, 22, true, 1);
                
                currentMap.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[j], param);
            }
            
            // One silence detect descriptor serves every key in CHANNELS_ALARMS_INFO.
            MTChoiceInfo chInf = new MTChoiceInfo();
            chInf.name= "Silence detect";
            chInf.choices = onOffChoice;
            MTParameter param = new MTParameter(chInf, 22, true, 2);
            
            for (int i = 0; i < CHANNELS_ALARMS_INFO.length; i++ ) {

                currentMap.put(CHANNELS_ALARMS_INFO[i],    param);
            }
        
            // The luma, chroma and gain sliders share identical numeric arguments and differ only
            // in title. Each slider object is kept in its field and wrapped once.
            slInfoLuma = new MTSliderInfo(LEX.GenericTitles[109], -800.0, 800.0, 1.0, 25, 0.0, "");
                currentMap.put("vLuma_INFO", new MTParameter(slInfoLuma, 21, true, 1));        
            
            // Y Gain is the only slider in this group held in a local variable, so there is no
            // field through which to reach it later.
            MTSliderInfo   slInfo = new MTSliderInfo("Y Gain", -800.0, 800.0, 1.0, 25, 0.0, "");
                currentMap.put("vYGain_INFO", new MTParameter(slInfo, 21, true, 1));        
            
            slInfoChroma = new MTSliderInfo(LEX.GenericTitles[110], -800.0, 800.0, 1.0, 25, 0.0, "");            
                currentMap.put("vChroma_INFO", new MTParameter(slInfoChroma, 21, true, 1));        
            
            slInfoAllGain = new MTSliderInfo(LEX.GenericTitles[111], -800.0, 800.0, 1.0, 25, 0.0, "");            
                currentMap.put("vAllGain_INFO", new MTParameter(slInfoAllGain, 21, true, 1));        
            
            slInfoCbGain = new MTSliderInfo(LEX.GenericTitles[112], -800.0, 800.0, 1.0, 25, 0.0, "");            
                currentMap.put("vBGain_INFO", new MTParameter(slInfoCbGain, 21, true, 1));        
            
            slInfoCrGain = new MTSliderInfo(LEX.GenericTitles[113], -800.0, 800.0, 1.0, 25, 0.0, "");            
                currentMap.put("vRGain_INFO", new MTParameter(slInfoCrGain, 21, true, 1));        
            
            // Hue takes its own numeric arguments and "degrees" as its unit.
            slInfoHue = new MTSliderInfo(LEX.GenericTitles[104], -180.0, 180.0, 1.0, 10, 0.0, "degrees");    
                currentMap.put("vHue_INFO", new MTParameter(slInfoHue, 21, true, 1));        
            
            // The three offset sliders share one set of numeric arguments; their keys end in G, B
            // and R.
            slInfoBlack_GLevel = new MTSliderInfo(LEX.GenericTitles[164], -100.0, 100.0, 1.0, 20, 0.0, "");
                currentMap.put("vOffsetG_INFO", new MTParameter(slInfoBlack_GLevel, 21, true, 1));        
            
            slInfoCb_BLevel = new MTSliderInfo("Cb Level", -100.0, 100.0, 1.0, 20, 0.0, "");             
                currentMap.put("vOffsetB_INFO", new MTParameter(slInfoCb_BLevel, 21, true, 1));        
            
            slInfoCr_RLevel = new MTSliderInfo("Cr Level", -100.0, 100.0, 1.0, 20, 0.0, "");    
                currentMap.put("vOffsetR_INFO", new MTParameter(slInfoCr_RLevel, 21, true, 1));        
            
            
            // In phase 0, LEX key 19 is added before the two MIX_MODE entries, so MIX_MODE[0] sits
            // at index 1 in phase 0 and at index 0 in every other phase.
            if(phase == 0) {
                chInf = new MTChoiceInfo();
                chInf.name= LEX.GenericTitles[264];
                chInf.choices = new MTChoice[3];  
                
                chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],       null,  true);
                chInf.choices[1] = new MTChoice(MIX_MODE[0],   null,  true);
                chInf.choices[2] = new MTChoice(MIX_MODE[1],   null,  true);
                
                 currentMap.put("dDnMixMode_INFO", new MTParameter(chInf, 22, true, 2));
            } else {
                
                // Any phase other than 0, including negative values, takes this branch.
                chInf = new MTChoiceInfo();
                chInf.name= LEX.GenericTitles[264];
                chInf.choices = new MTChoice[2];    
                chInf.choices[0] = new MTChoice(MIX_MODE[0],   null,  true);
                chInf.choices[1] = new MTChoice(MIX_MODE[1],   null,  true);
                
                 currentMap.put("dDnMixMode_INFO", new MTParameter(chInf, 22, true, 2));
                
                
            }
  
            chInf = new MTChoiceInfo();
            // Phase 0 names this list "Levels" and gives it two choices, LEX 75 then 321. Other
            // phases name it "Oper. Mode" with four choices: LEX 19, then LEX 321 at index 1, then
            // two follow-path entries.
            if(phase == 0) {
                chInf.name="Levels";
                chInf.choices = new MTChoice[2];     
                chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],         LEX.GenericKeys_RCP[75],   true);
                chInf.choices[1] = new MTChoice(LEX.GenericKeys[321],        LEX.GenericKeys_RCP[321],   true);
               
            } else {
                chInf.name="Oper. Mode";
                chInf.choices = new MTChoice[4];     
                chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],  LEX.GenericKeys_RCP[19],  true);
                chInf.choices[1] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);
                chInf.choices[2] = new MTChoice("Follow Metadata Path1", "FOL1",  true);
                chInf.choices[3] = new MTChoice("Follow Metadata Path2", "FOL2",  true);
                
                
            }
            currentMap.put("dDnMixLvl_INFO", new MTParameter(chInf, 22, true, 2));
               
               
            
            
            // Only the name depends on phase here: "Center" for phase 0, "Center Mix Level"
            // otherwise. The eight choices step down from +3.0 dB by 1.5 dB to -6.0 dB, then Mute.
            chInf = new MTChoiceInfo();
            chInf.name= (phase == 0) ? "Center" : "Center Mix Level";
            chInf.choices = new MTChoice[8];     
            chInf.choices[0] = new MTChoice("+3.0 dB",  null,true);
            chInf.choices[1] = new MTChoice("+1.5 dB",  null,true);
            chInf.choices[2] = new MTChoice("0 dB",     null,true);
            chInf.choices[3] = new MTChoice("-1.5 dB",  null,true);
            chInf.choices[4] = new MTChoice("-3.0 dB",  null,true);
            chInf.choices[5] = new MTChoice("-4.5 dB",  null,true);
            chInf.choices[6] = new MTChoice("-6.0 dB",  null,true);
            chInf.choices[7] = new MTChoice("Mute",     "MUTE",true);
            
             currentMap.put("dDnMixCenter_INFO", new MTParameter(chInf, 22, true, 2));
            
           
            chInf = new MTChoiceInfo();
            chInf.name= (phase == 0) ? "Surround" : "Surround Mix Level";
            chInf.choices = new MTChoice[8];     
            chInf.choices[0] = new MTChoice("+3.0 dB", null,true);
            chInf.choices[1] = new MTChoice("+1.5 dB", null,true);
            chInf.choices[2] = new MTChoice("0 dB",    null,true);
            chInf.choices[3] = new MTChoice("-1.5 dB", null,true);
            chInf.choices[4] = new MTChoice("-3.0 dB", null,true);
            chInf.choices[5] = new MTChoice("-4.5 dB", null,true);
            chInf.choices[6] = new MTChoice("-6.0 dB",  null,true);
            chInf.choices[7] = new MTChoice("Mute",     "MUTE",true);
            
             currentMap.put("dDnMixSurround_INFO", new MTParameter(chInf, 22, true, 2));
            
            
            // Thirteen LFE choices from +10.0 dB to -6.0 dB, then Mute. The first step, from +10.0
            // to +9.0, is 1 dB; the rest are 1.5 dB.
            chInf = new MTChoiceInfo();
            chInf.name= (phase == 0) ? "LFE" : "LFE Mix Level";
            chInf.choices = new MTChoice[13];    
            chInf.choices[0] = new MTChoice("+10.0 dB", null,true);
            chInf.choices[1] = new MTChoice("+9.0 dB",  null,true);
            chInf.choices[2] = new MTChoice("+7.5 dB",  null,true);
            chInf.choices[3] = new MTChoice("+6.0 dB",  null,true);
            chInf.choices[4] = new MTChoice("+4.5 dB",  null,true);
            chInf.choices[5] = new MTChoice("+3.0 dB",  null,true);
            chInf.choices[6] = new MTChoice("+1.5 dB",  null,true);
            chInf.choices[7] = new MTChoice("0 dB",     null,true);
            chInf.choices[8] = new MTChoice("-1.5 dB",  null,true);
            chInf.choices[9] = new MTChoice("-3.0 dB",  null,true);
            chInf.choices[10] = new MTChoice("-4.5 dB", null,true);
            chInf.choices[11] = new MTChoice("-6.0 dB", null,true);
            chInf.choices[12] = new MTChoice("Mute",    "MUTE",true);
            
             currentMap.put("dDnMixLFE_INFO", new MTParameter(chInf, 22, true, 2));
            
            
            chInf = new MTChoiceInfo();
            chInf.name="Level Normalization";
            chInf.choices = onOffChoice;
            
             // The normalization switch shares the local on/off array and keeps its name in every
             // phase.
             currentMap.put("dDnMixNormLevel_INFO", new MTParameter(chInf, 22, true, 2));
            
            

            chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[91];
            
            // Phase 0 builds two output format choices from row 0 of FORMATS_STR and
            // FORMATS_STR_RCP. Other phases build four from row 0 of the PHASE2 tables, which must
            // then hold at least four entries in that row.
            if(phase == 0) {
            
                chInf.choices = new MTChoice[2];
                for(int i = 0; i < chInf.choices.length; i++) {
                    chInf.choices[i] = new MTChoice(FORMATS_STR[0][i],FORMATS_STR_RCP[0][i],  true);
                }            
            } else {
                chInf.choices = new MTChoice[4];
                for(int i = 0; i < chInf.choices.length; i++) {
                    chInf.choices[i] = new MTChoice(FORMATS_STR_PHASE2[0][i], FORMATS_STR_RCP_PHASE2[0][i],  true);
                }
            }
            currentMap.put("vOutFormat_INFO", new MTParameter(chInf, 22, true, 2));


            // The two timecode duplicate keys get separate descriptors with the same name over the
            // on/off array.
            chInf = new MTChoiceInfo();
            chInf.name="SD Duplicate";
            chInf.choices = onOffChoice;                
            currentMap.put("dTCDuplicate_INFO", new MTParameter(chInf, 22, true, 2));

            chInf = new MTChoiceInfo();
            chInf.name="SD Duplicate";
            chInf.choices = onOffChoice;                
            currentMap.put("dTCDuplicate2_INFO", new MTParameter(chInf, 22, true, 2));




            chInfo = new MTChoiceInfo();
            chInfo.name= LEX.GenericTitles[243];
            chInfo.choices = new MTChoice[2]; 
            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[250],                 "ACTV",  true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[251],                "BLNK",  true);
            
           
            currentMap.put("vLine21Blank_INFO", new MTParameter(chInfo, 22, true, 2));            

            chInfo = new MTChoiceInfo();
            chInfo.name= LEX.GenericTitles[243];
            chInfo.choices = new MTChoice[2]; 
            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[250],                 "ACTV",  true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[251],                "BLNK",  true);
            
           
            currentMap.put("vLine21Blank2_INFO", new MTParameter(chInfo, 22, true, 2));            
            
            
            chInfo = new MTChoiceInfo();
            chInfo.name= LEX.GenericTitles[243];
            chInfo.choices = new MTChoice[2]; 
            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[250],                 "ACTV",  true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[251],                "BLNK",  true);
            
           
            currentMap.put("vLine21RCP_INFO", new MTParameter(chInfo, 22, true, 2));            

            chInfo = new MTChoiceInfo();
            chInfo.name= LEX.GenericTitles[244];
            chInfo.choices = new MTChoice[2];  
            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[250],                 "ACTV",  true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[251],                "BLNK",  true);
            
           
            currentMap.put("vLine23RCP_INFO", new MTParameter(chInfo, 22, true, 2));            

            // Eight dialnorm choices from DIALNORM_DATA, -20 to -31 in table order, so index 3 is
            // "-26".
            chInfo = new MTChoiceInfo();
            chInfo.name="Dialnorm";
            MTChoice[] dnchoices = new MTChoice[DIALNORM_DATA.length];
            for(int i = 0; i < DIALNORM_DATA.length; i++) {
                dnchoices[i] = new MTChoice(DIALNORM_DATA[i], null, true);
            }  
            chInfo.choices = dnchoices;
            
           
            currentMap.put("dDolbyDialNorm_SD_INFO", new MTParameter(chInfo, 22, true, 2));            

            
            // The HD list reuses the SD dnchoices array; only the MTChoiceInfo differs.
            chInfo = new MTChoiceInfo();
            chInfo.name="Dialnorm";
            
            chInfo.choices = dnchoices;              
           
            currentMap.put("dDolbyDialNorm_HD_INFO", new MTParameter(chInfo, 22, true, 2));            

            
            // AFD mode of four: LEX 166, LEX 167, LEX 75 and a literal "Forced".
            chInfo = new MTChoiceInfo();
            chInfo.name= LEX.GenericTitles[284];
            chInfo.choices = new MTChoice[4];                                            

            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[166], null, true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[167], null, true);
            chInfo.choices[2] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
            chInfo.choices[3] = new MTChoice("Forced",  "FORC", true);
            currentMap.put("dAFDMode2_INFO", new MTParameter(chInfo, 22, true, 2));            
            
            
            // The param local from the silence detect step is reused here. Entries stored earlier
            // keep the object they were given.
            chInfo = new MTChoiceInfo();
            chInfo.name="Keep Last";
            chInfo.choices = onOffChoice;
            param = new MTParameter(chInfo, 22, true, 2);
            currentMap.put("dAFDKeepLast_INFO", param);            
            // Next to its descriptor, the plain key gets ServiceConstants.IntegerParams[0].
            // avRefFormat, the input statuses, aAudioStatus, dOpticFiberModule and some AES
            // converter keys follow the same pattern.
            currentMap.put("dAFDKeepLast",         ServiceConstants.IntegerParams[0]);
            
            
            chInfo = new MTChoiceInfo();
            chInfo.name="Source";
            chInfo.choices = new MTChoice[3];                                            

            chInfo.choices[0] = new MTChoice("AFD", null, true);
            chInfo.choices[1] = new MTChoice("VLI", null, true);
            chInfo.choices[2] = new MTChoice("WSS", null, true);
            
    
            currentMap.put("dAFDType_INFO", new MTParameter(chInfo, 22, true, 2));            
            
            // Single-entry status: LEX key 0 with 0. The input, audio and health status tables
            // below also hold one entry each, with 1.
            MTStatusInfo stInfo = new MTStatusInfo();
            stInfo.name=LEX.GenericTitles[30];
            stInfo.status = new MTStatus[1];
            stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 0);
            
            
            currentMap.put("avRefFormat_INFO",    new MTParameter(stInfo, 23, true, 1));
            currentMap.put("avRefFormat",         ServiceConstants.IntegerParams[0]);
    
            // Keyer fill: background color or the second input, with short forms BG and IN2.
            chInf = new MTChoiceInfo();
            chInf.name="Keyer";
            chInf.choices = new MTChoice[2];
            chInf.choices[0] = new MTChoice("Background color",    "BG",  true);
            chInf.choices[1] = new MTChoice("Second video input",    "IN2",  true);
            
            currentMap.put("vBG_COLOR_Mode_INFO",    new MTParameter(chInf, 22, true, 2));
            
            chInfo = new MTChoiceInfo();
            chInfo.name=LEX.GenericTitles[101];
            chInfo.choices = new MTChoice[2];                                            

            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
    
            currentMap.put("dAutoSwitch_INFO", new MTParameter(chInfo, 22, true, 2));            
            
        
            // The horizontal detail enhancer sliders for SD and HD use titles 139 and 134 with the
            // same numbers.
            slInfo = new MTSliderInfo(LEX.GenericTitles[139], 0.0, 7.0, 1.0, 2, 0.0,"");
            currentMap.put("vHDetailEnhancerSD_INFO", new MTParameter(slInfo, 21, true, 1));
            
            slInfo = new MTSliderInfo(LEX.GenericTitles[134], 0.0, 7.0, 1.0, 2, 0.0,"");
            currentMap.put("vHDetailEnhancerHD_INFO", new MTParameter(slInfo, 21, true, 1));
            
            
            // The default AFD choices pair AFD_NAME_SMPTE[i] with AFD_NAME_SMPTE_RCP[i], so the
            // RCP table must be at least as long.
            chInf = new MTChoiceInfo();
            chInf.name="Default";
            chInf.choices = new MTChoice[AFD_NAME_SMPTE.length];
            for(int i = 0; i < AFD_NAME_SMPTE.length; i++) {
                chInf.choices[i] = new MTChoice(AFD_NAME_SMPTE[i], AFD_NAME_SMPTE_RCP[i],  true);
            }
            currentMap.put("dAFDValue_INFO", new MTParameter(chInf, 22, true, 2));
    
            
            chInf = new MTChoiceInfo();
            chInf.name=LEX.GenericTitles[130];
            chInf.choices = onOffChoice;                
            currentMap.put("vMPEGProcMode_INFO", new MTParameter(chInf, 22, true, 2));
          
            
            
            chInf = new MTChoiceInfo();
            chInf.name="Horz. Detail Enhancer Mode";
            chInf.choices    = new MTChoice[2];    
    
            chInf.choices[0] = new MTChoice("Medium Freq", "MED",  true);
            chInf.choices[1] = new MTChoice("High Freq",   "HIGH",    true);
            
            currentMap.put("vHDetailEnhancerMODE_INFO", new MTParameter(chInf, 22, true, 2));
    
     

            
            chInf = new MTChoiceInfo();
            chInf.name="Vert. Detail Enhancer Mode";
            chInf.choices    = new MTChoice[2];    

            chInf.choices[0] = new MTChoice("Medium Freq", "MED",  true);
            chInf.choices[1] = new MTChoice("High Freq",   "HIGH",    true);
             
            currentMap.put("vVDetailEnhancerMODE_INFO", new MTParameter(chInf, 22, true, 2));
    
            
            
            slInfo = new MTSliderInfo(LEX.GenericTitles[102], 0.0, 15.0, 1.0, 3, 0.0,LEX.GenericUnits[0]);
            currentMap.put("dAutoSwitchDelay_INFO", new MTParameter(slInfo, 21, true, 2));
    
      
            
            // Input status named by IN1_STATUSS, with LEX key 0 as both texts. The plain dIn1St
            // key gets the shared integer entry.
            stInfo = new MTStatusInfo();
            stInfo.name=IN1_STATUSS;
            stInfo.status = new MTStatus[1];
            stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], LEX.GenericKeys[0], 1);
            currentMap.put("dIn1St_INFO", new MTParameter(stInfo, 23, true, 1));
            currentMap.put("dIn1St",         ServiceConstants.IntegerParams[0]);
            
            

            stInfo = new MTStatusInfo();
            stInfo.name=IN2_STATUSS;
            stInfo.status = new MTStatus[1];
            stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], LEX.GenericKeys[0], 1);
            currentMap.put("dIn2St_INFO", new MTParameter(stInfo, 23, true, 1));
            currentMap.put("dIn2St",         ServiceConstants.IntegerParams[0]);
            
      
         
            
        	// Reference origin: LEX 75, 77 and 78, each with its RCP label.
        	chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[55];
            chInf.choices = new MTChoice[3];  
            
                                    
            chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],         LEX.GenericKeys_RCP[75],   true);
            chInf.choices[1] = new MTChoice(LEX.GenericKeys[77],        LEX.GenericKeys_RCP[77],   true);
            chInf.choices[2] = new MTChoice(LEX.GenericKeys[78], LEX.GenericKeys_RCP[78],   true);
            
             currentMap.put("avRefOrigin_INFO", new MTParameter(chInf, 22, true, 2));
            


            stInfo = new MTStatusInfo();
            stInfo.name="Audio Status";
            stInfo.status = new MTStatus[1];
            stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], LEX.GenericKeys[0], 1);            
            
            
            
            currentMap.put("aAudioStatus_INFO", new MTParameter(stInfo, 23, true, 1));
            currentMap.put("aAudioStatus",         ServiceConstants.IntegerParams[0]);
         
            
            
            // Source input choices LEX 168 and 169, with short forms "1" and "2".
            chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[100];
            chInf.choices = new MTChoice[2]; 
            
                                    
            chInf.choices[0] = new MTChoice(LEX.GenericKeys[168], "1", true);
            chInf.choices[1] = new MTChoice(LEX.GenericKeys[169], "2", true);
            
            
             currentMap.put("dSrcSelIn_INFO", new MTParameter(chInf, 22, true, 2));
            
            
            // Channels 9 to 16 come either embedded or from discrete AES 1 to 4.
            chInf = new MTChoiceInfo();
            chInf.name="Channels 9-16";
            chInf.choices = new MTChoice[2];    
            
                                    
            chInf.choices[0] = new MTChoice("Embedded CH 9-16", "9-16", true);
            chInf.choices[1] = new MTChoice("Discrete AES 1-4", "AES",  true);
            
            
             currentMap.put("aIODemux_INFO", new MTParameter(chInf, 22, true, 2));
            
            
            
            
            // Twelve line numbers, "9" to "20", computed as 9 + i.
            MTChoice[] choicesLinesHDDetect = new MTChoice[12];
                
            for(int i = 0; i < choicesLinesHDDetect.length; i++) 
                choicesLinesHDDetect[i] = new MTChoice(String.valueOf(9 + i), null, true);
            
            chInf = new MTChoiceInfo();
            chInf.name= "HD Detection Line";
            chInf.choices = choicesLinesHDDetect;
            
            currentMap.put("aDolbyLineDetect_HD_INFO", new MTParameter(chInf, 22, true, 2));
            
            
            // HD detection, SD detection and HD insertion all point at this one twelve-entry
            // array.
            chInf = new MTChoiceInfo();
            chInf.name= "SD Detection Line";
            chInf.choices = choicesLinesHDDetect;
            
            currentMap.put("aDolbyLineDetect_SD_INFO", new MTParameter(chInf, 22, true, 2));
            
            chInf = new MTChoiceInfo();
            chInf.name= "Insertion Line";
            chInf.choices = choicesLinesHDDetect;
            
            // One descriptor serves both HD insertion keys.
            param = new MTParameter(chInf, 22, true, 2);
            
            currentMap.put("aDolbyLineInsert_HD_INFO",   param);
            
           
            currentMap.put("aDolbyLineInsert_HD2_INFO",   param);
            
            // Eight SD insertion lines, "12" to "19", shared through one descriptor by both SD
            // insertion keys.
            MTChoice[] choicesLinesSDDetect = new MTChoice[8];
                
            for( int i = 0; i < choicesLinesSDDetect.length; i++ ) 
                choicesLinesSDDetect[i] = new MTChoice(String.valueOf(12 + i), null, true);
            
            chInf = new MTChoiceInfo();
            chInf.name= "Insertion Line";
            chInf.choices = choicesLinesSDDetect;
            
            param = new MTParameter(chInf, 22, true, 2);
            
            currentMap.put("aDolbyLineInsert_SD_INFO",   param);
            
            currentMap.put("aDolbyLineInsert_SD2_INFO",   param);
            
            // AFD insertion lines "9" to "19", eleven each, built as separate arrays for HD and
            // SD.
            chInf = new MTChoiceInfo();
            chInf.name= "Insertion Line";
            chInf.choices = new MTChoice[11];

            for( int i = 0; i < chInf.choices.length; i++ )
                chInf.choices[i] = new MTChoice(String.valueOf( 9 + i ), null, true);
             
            currentMap.put("dAFDInsertionLine_HD_INFO", new MTParameter(chInf, 22, true, 2));
                    
            chInf = new MTChoiceInfo();
            chInf.name= "Insertion Line";
            chInf.choices = new MTChoice[11];

            for(int i = 0; i < chInf.choices.length; i++)
                chInf.choices[i] = new MTChoice(String.valueOf(9 + i), null, true);
             
            currentMap.put("dAFDInsertionLine_SD_INFO", new MTParameter(chInf, 22, true, 2));
                    
            
            
            // All the timecode, CC and VBI insertion lists, and the AES converter lists further
            // down, point at the static choicesOffAuto array.
            chInf = new MTChoiceInfo();
            chInf.name="Insertion";
            chInf.choices = choicesOffAuto;
            
            currentMap.put("vTCInsert_SD_INFO", new MTParameter(chInf, 22, true, 2));
            
            chInf = new MTChoiceInfo();
            chInf.name="Insertion";
            chInf.choices = choicesOffAuto;
            
            currentMap.put("vTCInsert2_SD_INFO", new MTParameter(chInf, 22, true, 2));
            
            chInf = new MTChoiceInfo();
            chInf.name="Insertion";
            chInf.choices = choicesOffAuto;
            
            
            currentMap.put("vTCInsert_HD_INFO", new MTParameter(chInf, 22, true, 2));
            
            chInf = new MTChoiceInfo();
            chInf.name="Insertion";
            chInf.choices = choicesOffAuto;
            
            currentMap.put("vTCInsert2_HD_INFO", new MTParameter(chInf, 22, true, 2));
            
            chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[133];
            chInf.choices = choicesOffAuto;
            
            param = new MTParameter(chInf, 22, true, 2);            
            currentMap.put("vCCInsert_SD_INFO",   param);
            
            
            chInf = new MTChoiceInfo();
            chInf.name=LEX.GenericTitles[133];
            chInf.choices = choicesOffAuto;
            
            param = new MTParameter(chInf, 22, true, 2);            
            currentMap.put("vCCInsert_HD_INFO",   param);
            
            // Thumbnail format from LEX keys 92, 93 and 94, each with its RCP label.
            chInf = new MTChoiceInfo();
            chInf.name=LEX.GenericTitles[65];
            chInf.choices    = new MTChoice[3];    
            
            chInf.choices[0] = new MTChoice(LEX.GenericKeys[92], LEX.GenericKeys_RCP[92],   true);
            chInf.choices[1] = new MTChoice(LEX.GenericKeys[93],  LEX.GenericKeys_RCP[93],   true);
            chInf.choices[2] = new MTChoice(LEX.GenericKeys[94], LEX.GenericKeys_RCP[94],   true);
                   
            currentMap.put("vThumb_F_INFO", new MTParameter(chInf, 22, true, 2));
           
            
            // The SD AFD insertion list has one choice, LEX 19, whereas the HD list in
            // initStaticMap adds "AFD".
            chInf = new MTChoiceInfo();
            chInf.name=LEX.GenericTitles[133];
            chInf.choices = new MTChoice[] {
                new MTChoice(LEX.GenericKeys[19], null, true) };
            
            currentMap.put("dAFDInsertion_SD_INFO", new MTParameter(chInf, 22, true, 2));
            
            
            slInfo = new MTSliderInfo(LEX.GenericTitles[138], -8.0, 7.0, 1.0, 2, 0.0,"");
            currentMap.put("vVDetailEnhancer_INFO", new MTParameter(slInfo, 21, true, 1));
            
          
        	
            // Health status with a single entry, "Hardware OK", with LEX key 0 as its second text.
            stInfo = new MTStatusInfo();
            stInfo.name="Health Monitoring";
            stInfo.status = new MTStatus[1];
            stInfo.status[0] = new MTStatus("Hardware OK", LEX.GenericKeys[0], 1);            

            currentMap.put("dHardwareFailure_INFO", new MTParameter(stInfo, 23, true, 1));            
            
            
            chInf = new MTChoiceInfo();
            chInf.name="VBI Insert";
            chInf.choices = choicesOffAuto;
            
            currentMap.put("vVBIInsert_HD_INFO", new MTParameter(chInf, 22, true, 2));
            
            chInf = new MTChoiceInfo();
            chInf.name="VBI Insert";
            chInf.choices = choicesOffAuto;
            
            currentMap.put("vVBIInsert_SD_INFO", new MTParameter(chInf, 22, true, 2));
            
            chInf = new MTChoiceInfo();
            chInf.name="Video Over Film";
            chInf.choices = onOffChoice;                
            currentMap.put("vVOF_INFO", new MTParameter(chInf, 22, true, 2));
            
            // Alternate aspect conversion: letter box or center cut, with short forms LBOX and
            // CUT.
            chInf = new MTChoiceInfo();
            chInf.name="16:9_8 to 4:3"; 
            
            chInf.choices = new MTChoice[2];
            chInf.choices[0] = new MTChoice("Letter Box",    "LBOX",  true);
            chInf.choices[1] = new MTChoice("Center Cut",    "CUT",  true);
            
            currentMap.put("aAfdAlternateARC_INFO", new MTParameter(chInf, 22, true, 2));
            
            
            
            
            // These five entries wrap an Integer 0 directly, with 1 as the second argument.
            // dLocalConfig passes 1 as the last argument and the other four pass 2.
            currentMap.put("dLocalConfig", new MTParameter( new Integer(0), 1, true, 1));
            
            currentMap.put("dLoadFactory", new MTParameter( new Integer(0), 1, true, 2));
            
            currentMap.put("dUserMode", new MTParameter( new Integer(0), 1, true, 2));
            
            currentMap.put("dLoadConfig", new MTParameter( new Integer(0), 1, true, 2));
           
            currentMap.put("dSaveConfig", new MTParameter( new Integer(0), 1, true, 2));
            
            
            // HD mask sliders: left and right use LEX.GenericUnits[12], while top and bottom use
            // unit 7 with smaller numbers.
            slInfo = new MTSliderInfo("MaskL", 0.0, 128.0, 2.0, 4, 0.0, LEX.GenericUnits[12]);
            currentMap.put("vMaskL_INFO", new MTParameter(slInfo, 21, true, 1));
            slInfo = new MTSliderInfo("MaskR", 0.0, 128.0, 2.0, 4, 0.0, LEX.GenericUnits[12]);
            currentMap.put("vMaskR_INFO", new MTParameter(slInfo, 21, true, 1));
            slInfo = new MTSliderInfo("MaskT", 0.0,  75.0, 2.0, 4, 0.0, LEX.GenericUnits[7]);
            currentMap.put("vMaskT_INFO", new MTParameter(slInfo, 21, true, 1));                
            slInfo = new MTSliderInfo("MaskB", 0.0,  75.0, 2.0, 4, 0.0, LEX.GenericUnits[7]);
            currentMap.put("vMaskB_INFO", new MTParameter(slInfo, 21, true, 1));
            
            // The crop, position, size and anamorphic keys use MTValInfo. Crop, size and ana pass
            // 101 and 100, with 3 as the second MTParameter argument; the positions pass 100 and
            // 1, with 1.
            currentMap.put("vVcrop_INFO",   new MTParameter( new MTValInfo("vcrop",      101, 100), 3, true, 2) );
            currentMap.put("vHcrop_INFO",   new MTParameter( new MTValInfo("hcrop",      101, 100), 3, true, 2) );
                          
            currentMap.put("vHpos_INFO",    new MTParameter( new MTValInfo("hpos_RCP",   100,   1), 1, true, 2) );
            currentMap.put("vVpos_INFO",    new MTParameter( new MTValInfo("vpos_RCP",   100,   1), 1, true, 2) );
            
            currentMap.put("vHSize_INFO",   new MTParameter( new MTValInfo("hsize",      101, 100), 3, true, 2) );
            currentMap.put("vVSize_INFO",   new MTParameter( new MTValInfo("vsize",      101, 100), 3, true, 2) );
           
            currentMap.put("vAna_INFO",     new MTParameter( new MTValInfo("ana",        101, 100), 3, true, 2) );
            
            
            // The SD masks and value entries repeat the HD block with fresh objects, so HD and SD
            // settings stay independent.
            slInfo = new MTSliderInfo("MaskL", 0.0, 128.0, 2.0, 4, 0.0, LEX.GenericUnits[12]);
            currentMap.put("vMaskL_SD_INFO", new MTParameter(slInfo, 21, true, 1));
            slInfo = new MTSliderInfo("MaskR", 0.0, 128.0, 2.0, 4, 0.0, LEX.GenericUnits[12]);
            currentMap.put("vMaskR_SD_INFO", new MTParameter(slInfo, 21, true, 1));
            slInfo = new MTSliderInfo("MaskT", 0.0,  75.0, 2.0, 4, 0.0, LEX.GenericUnits[7]);
            currentMap.put("vMaskT_SD_INFO", new MTParameter(slInfo, 21, true, 1));
            slInfo = new MTSliderInfo("MaskB", 0.0,  75.0, 2.0, 4, 0.0, LEX.GenericUnits[7]);
            currentMap.put("vMaskB_SD_INFO", new MTParameter(slInfo, 21, true, 1));
            
            currentMap.put("vVcrop_SD_INFO", new MTParameter( new MTValInfo("vcrop",    101, 100), 3, true, 2) );
            currentMap.put("vHcrop_SD_INFO", new MTParameter( new MTValInfo("hcrop",    101, 100), 3, true, 2) );
            
            currentMap.put("vHpos_SD_INFO", new MTParameter( new MTValInfo("hpos_RCP", 100,   1), 1, true, 2) );
            currentMap.put("vVpos_SD_INFO", new MTParameter( new MTValInfo("vpos_RCP", 100,   1), 1, true, 2) );
           
            currentMap.put("vHSize_SD_INFO", new MTParameter( new MTValInfo("hsize",    101, 100), 3, true, 2) );
            currentMap.put("vVSize_SD_INFO", new MTParameter( new MTValInfo("vsize",    101, 100), 3, true, 2) );
            
            currentMap.put("vAna_SD_INFO", new MTParameter( new MTValInfo("ana",        101, 100), 3, true, 2) );
            
            
            currentMap.put("dFactoryParam", new MTParameter( new Integer(0), 1, true, 2));
            currentMap.put("dFactoryAlarm", new MTParameter( new Integer(0), 1, true, 2));
            
            
            // RCP lock of five literal modes, without second labels.
            chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[14];
            chInf.choices = new MTChoice[5];
            chInf.choices[0] = new MTChoice("VCRP", null, true); 
            chInf.choices[1] = new MTChoice("HCRP", null, true);
            chInf.choices[2] = new MTChoice("SIDE", null, true);                
            chInf.choices[3] = new MTChoice("LBOX", null, true);
            chInf.choices[4] = new MTChoice("ANAM", null, true);
                                        
            currentMap.put("vRCPLock_INFO",    new MTParameter(chInf,   22, true, 2) );
            
            currentMap.put("dOpticFiberModule",      ServiceConstants.IntegerParams[0]);
            
            
            // Key/fill output to HD or to SD.
            chInf = new MTChoiceInfo();
            chInf.name="Key/Fill Output"; 
            chInf.choices = new MTChoice[2];            
            chInf.choices[0] = new MTChoice("HD Output", null, true);
            chInf.choices[1] = new MTChoice("SD Output", null, true);            
            
            
            MTParameter p = new MTParameter(chInf, 22, true, 2);
            currentMap.put("dKeyFillOut_INFO",          p);

            // Takes the first RALM_CH_3901.length - 4 labels, so the last four entries of that
            // table are not offered; with 20 labels, for example, the choices are the first 16.
            // All four RALM lists share this array.
            MTChoice[] chAlm = new MTChoice[RALM_CH_3901.length - 4];
            for(int i = 0; i < chAlm.length;i++) {
                chAlm[i] = new MTChoice(RALM_CH_3901[i], RALM_CH_3901[i], true);
            }
            
            chInf = new MTChoiceInfo();
            chInf.name="RALM 1"; 
            chInf.choices = chAlm;
            currentMap.put(IC_StringKeys.METER_ENABLED_INFO[0],         new MTParameter(chInf, 22, true, 2) );
            
            chInf = new MTChoiceInfo();
            chInf.name="RALM 2"; 
            chInf.choices = chAlm;
            currentMap.put(IC_StringKeys.METER_ENABLED_INFO[1],         new MTParameter(chInf, 22, true, 2) );
            
            chInf = new MTChoiceInfo();
            chInf.name="RALM 3"; 
            chInf.choices = chAlm;
            currentMap.put(IC_StringKeys.METER_ENABLED_INFO[2],         new MTParameter(chInf, 22, true, 2) );
            
            chInf = new MTChoiceInfo();
            chInf.name="RALM 4"; 
            chInf.choices = chAlm;
            currentMap.put(IC_StringKeys.METER_ENABLED_INFO[3],         new MTParameter(chInf, 22, true, 2) );
            
           // Outputs A and B offer OUTPUTS[1] and OUTPUTS[2] with their RCP forms, so OUTPUTS[0]
           // is not among them.
           chInf = new MTChoiceInfo();
            chInf.name="Output A"; 
            chInf.choices = new MTChoice[2];
            
            chInf.choices[0] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
            chInf.choices[1] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
                        
            p = new MTParameter(chInf, 22, true, 2);
            currentMap.put("vOutput1Source_INFO",          p);
            
            
            chInf = new MTChoiceInfo();
            chInf.name="Output B"; 
            chInf.choices = new MTChoice[2];
            
            chInf.choices[0] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
            chInf.choices[1] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
                        
            p = new MTParameter(chInf, 22, true, 2);
            currentMap.put("vOutput2Source_INFO",          p);
            
         
            // Uses the first 16 of the 17 labels in DELAY_FRAMES_5997 and DELAY_FRAMES_RCP, giving
            // 0 to 15 frames. The 59.94 Hz labels show n times 1000/30 ms rounded; for example, 2
            // frames reads 67 msec and 15 frames reads 500 msec.
            chInf = new MTChoiceInfo();
            chInf.name="Additional Frame Delay"; 
            chInf.choices = new MTChoice[16];
        
            for(int i = 0; i < 16; i++)
                chInf.choices[i] = new MTChoice(DELAY_FRAMES_5997[i], DELAY_FRAMES_RCP[i], true);     
            p = new MTParameter(chInf, 22, true, 2);
            currentMap.put("dFieldMode_INFO",         p);
         
            
            // Thumbnail input switches named after the HD and SD outputs.
            chInf = new MTChoiceInfo();
            chInf.name="HD Output"; 
            chInf.choices = onOffChoice;
            
            currentMap.put("dThumbnailInput1_INFO", new MTParameter(chInf, 22, true, 2));
                    
            chInf = new MTChoiceInfo();
            chInf.name="SD Output"; 
            chInf.choices = onOffChoice;
            
            currentMap.put("dThumbnailInput2_INFO", new MTParameter(chInf, 22, true, 2));
                    
            
                                        // Module Stream Selection
                chInfo = new MTChoiceInfo();
                // Stream selection of seven LEX keys, 299 to 305. Each module prefix gets its own
                // MTParameter around this one MTChoiceInfo.
                chInfo.name=LEX.GenericTitles[272]; 
                chInfo.choices = new MTChoice[7];
                
                chInfo.choices[0] = new MTChoice(LEX.GenericKeys[299], LEX.GenericKeys_RCP[299], true);
                chInfo.choices[1] = new MTChoice(LEX.GenericKeys[300], LEX.GenericKeys_RCP[300], true);
                chInfo.choices[2] = new MTChoice(LEX.GenericKeys[301], LEX.GenericKeys_RCP[301], true);
                chInfo.choices[3] = new MTChoice(LEX.GenericKeys[302], LEX.GenericKeys_RCP[302], true);
                chInfo.choices[4] = new MTChoice(LEX.GenericKeys[303], LEX.GenericKeys_RCP[303], true);
                chInfo.choices[5] = new MTChoice(LEX.GenericKeys[304], LEX.GenericKeys_RCP[304], true);
                chInfo.choices[6] = new MTChoice(LEX.GenericKeys[305], LEX.GenericKeys_RCP[305], true);
                
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dStreamSelect_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dStreamSelect_INFO").toString(), new MTParameter(chInfo, 22, true, 2));


                        // Module Input Selection
                MTChoice[] choices = new MTChoice[2];
                
                // The input select choices are LEX 122 and 123, which are also the first two
                // entries of channelSel_8. The two prefixes get separate MTChoiceInfo objects
                // around this array.
                choices[0] = new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true);
                choices[1] = new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true);
                
                chInfo = new MTChoiceInfo();
                chInfo.name=LEX.GenericTitles[86]; 
                chInfo.choices = choices;

                    currentMap.put(new StringBuffer().append(MODULES[0]).append("aInputSelect_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                
                    chInfo = new MTChoiceInfo();
                    chInfo.name=LEX.GenericTitles[86]; 
                    chInfo.choices = choices;
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("aInputSelect_INFO").toString(), new MTParameter(chInfo, 22, true, 2));

                            // Module Listen Mode
                chInfo = new MTChoiceInfo();
                // Listen mode: LEX keys 307 to 312 in ascending order.
                chInfo.name=LEX.GenericTitles[273]; 
                chInfo.choices = new MTChoice[6];
                
                chInfo.choices[0] = new MTChoice(LEX.GenericKeys[307], LEX.GenericKeys_RCP[307], true);
                chInfo.choices[1] = new MTChoice(LEX.GenericKeys[308], LEX.GenericKeys_RCP[308], true);
                chInfo.choices[2] = new MTChoice(LEX.GenericKeys[309], LEX.GenericKeys_RCP[309], true);
                chInfo.choices[3] = new MTChoice(LEX.GenericKeys[310], LEX.GenericKeys_RCP[310], true);
                chInfo.choices[4] = new MTChoice(LEX.GenericKeys[311], LEX.GenericKeys_RCP[311], true);
                chInfo.choices[5] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], true);
                
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dListenMode_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dListenMode_INFO").toString(), new MTParameter(chInfo, 22, true, 2));

                                // Module Decode Mode
                chInfo = new MTChoiceInfo();
                // The decode mode list puts LEX 314 before 313.
                chInfo.name=LEX.GenericTitles[274]; 
                chInfo.choices = new MTChoice[2];
                
                chInfo.choices[0] = new MTChoice(LEX.GenericKeys[314], LEX.GenericKeys_RCP[314], true);
                chInfo.choices[1] = new MTChoice(LEX.GenericKeys[313], LEX.GenericKeys_RCP[313], true);
                
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dProLogicDecodeMode_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dProLogicDecodeMode_INFO").toString(), new MTParameter(chInfo, 22, true, 2));


                       // Module AuxCh Mode
                chInfo = new MTChoiceInfo();
                // Aux channel type: LEX keys 322, 323 and 312.
                chInfo.name= "Type"; 
                chInfo.choices = new MTChoice[3];
                chInfo.choices[0] = new MTChoice(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], true);
                chInfo.choices[1] = new MTChoice(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], true);
                chInfo.choices[2] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], true);
                
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dAuxChModeConfig_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dAuxChModeConfig_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                
            

                    // Module Program Select
                chInfo = new MTChoiceInfo();
                // Built like initStaticMap's program select but with a different name. Each prefix
                // gets its own MTParameter around one MTChoiceInfo.
                chInfo.name="Dolby E Program Select"; 
                chInfo.choices = new MTChoice[PROG_TXT.length];

                for(int i = 0; i < chInfo.choices.length; i++) {
                    chInfo.choices[i] = new MTChoice(PROG_TXT[i], RCP_PROG_TXT[i], RCP_PROG_TXT[i], true);
                }
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dProgram_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dProgram_INFO").toString(), new MTParameter(chInfo, 22, true, 2));

                    
                
                                    // Module Dup LFE ON
                chInfo = new MTChoiceInfo();
                // Each module's LFE switch gets its own MTChoiceInfo over the on/off array.
                chInfo.name="LFE"; 
                chInfo.choices = onOffChoice;
                     
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dDUPLFEEnable_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                
                    chInfo = new MTChoiceInfo();
                    chInfo.name="LFE"; 
                    chInfo.choices = onOffChoice;
                     
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dDUPLFEEnable_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                
                                    // Module Dup Center Width
                slInfo = new MTSliderInfo("Center Width",   0.0, 100.0,  1.0,  10, 70.0, "%");
                
                    // Center width, surround depth and LFE level are each built twice, with one
                    // MTSliderInfo per module prefix. The three kinds differ only in name and in
                    // one argument: 70.0, 100.0 and 50.0.
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dDUPCWidth_INFO").toString(), new MTParameter(slInfo, 21, true, 2));
                
                    slInfo = new MTSliderInfo("Center Width",   0.0, 100.0,  1.0,  10, 70.0, "%");
        
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dDUPCWidth_INFO").toString(), new MTParameter(slInfo, 21, true, 2));
                    
                                    // Module Dup Surround Depth
                slInfo = new MTSliderInfo("Surround Depth",   0.0, 100.0,  1.0,  10, 100.0, "%");
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dDUPSurrDepth_INFO").toString(), new MTParameter(slInfo, 21, true, 2));
                
                    slInfo = new MTSliderInfo("Surround Depth",   0.0, 100.0,  1.0,  10, 100.0, "%");
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dDUPSurrDepth_INFO").toString(), new MTParameter(slInfo, 21, true, 2)); 
                
                                    // Module Dup LFE Level 
                slInfo = new MTSliderInfo("LFE Channel Level",   0.0, 100.0,  1.0,  10, 50.0, "%");
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dDUPLFELevel_INFO").toString(), new MTParameter(slInfo, 21, true, 2));
                
                    slInfo = new MTSliderInfo("LFE Channel Level",   0.0, 100.0,  1.0,  10, 50.0, "%");
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dDUPLFELevel_INFO").toString(), new MTParameter(slInfo, 21, true, 2)); 

                                    // Module Reversion Mode
                choices = new MTChoice[4];
                
                // Reversion mode choices, shared by both modules' descriptors.
                choices[0] = new MTChoice("Pass", "PASS", true);
                choices[1] = new MTChoice("upMIX", "MIX", true);
                choices[2] = new MTChoice("Last Valid", "LAST", true);
                choices[3] = new MTChoice("AutoMAX", "ATMX", true);
                
                chInfo = new MTChoiceInfo();
                chInfo.name= "Reversion Mode"; 
                chInfo.choices = choices;
                     
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dDUPReversionMode_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                
                    chInfo = new MTChoiceInfo();
                    chInfo.name= "Reversion Mode"; 
                    chInfo.choices = choices;
                     
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dDUPReversionMode_INFO").toString(), new MTParameter(chInfo, 22, true, 2));

                                    // Module Operating Mode
                chInfo = new MTChoiceInfo();
                // Operating mode of six. Both prefixes get separate MTParameter objects around one
                // MTChoiceInfo.
                chInfo.name="Operating Mode";
                choices = new MTChoice[6];
                
                choices[0] = new MTChoice("OFF",                     null, true);
                choices[1] = new MTChoice("Pass",                    "PASS", true);
                choices[2] = new MTChoice("Upmix",                   "UP",   true);
                choices[3] = new MTChoice("AutoMAX",                 "AUTO", true);
                choices[4] = new MTChoice("Follow Metadata Path1",   "FOL1", true);
                choices[5] = new MTChoice("Follow Metadata Path2",   "FOL2", true);

                chInfo.choices = choices;
                     
                currentMap.put(new StringBuffer().append(MODULES[0]).append("dDUPUpMixEnable_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                currentMap.put(new StringBuffer().append(MODULES[1]).append("dDUPUpMixEnable_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
            
            
            // Gamma slider with fractional arguments.
            slInfo = new MTSliderInfo("Gamma Correction", 0.6, 1.4, 0.1, 3, 1.0,"");
            currentMap.put("dGammaCorrection_INFO",        new MTParameter(slInfo, 21, true, 1));
            
            // Each background color component uses one MTParameter for both the HD key and its _SD
            // twin, with null as the unit.
            slInfo = new MTSliderInfo("BgColor_Y", 0.0, 255.0, 1.0, 1, 0.0,null);
            p = new MTParameter(slInfo, 21, true, 1);
            
            currentMap.put("vBG_COLOR_Y_INFO",  p);
            currentMap.put("vBG_COLOR_Y_SD_INFO",  p);
            
            slInfo = new MTSliderInfo("BgColor_Cb", 0.0, 255.0, 1.0, 1, 0.0,null);
            p = new MTParameter(slInfo, 21, true, 1);
            
            currentMap.put("vBG_COLOR_Cb_INFO",  p);
            currentMap.put("vBG_COLOR_Cb_SD_INFO",  p);
            
            slInfo = new MTSliderInfo("BgColor_Cr", 0.0, 255.0, 1.0, 1, 0.0,null);
            p = new MTParameter(slInfo, 21, true, 1);
            
            currentMap.put("vBG_COLOR_Cr_INFO",  p);
            currentMap.put("vBG_COLOR_Cr_SD_INFO",  p);
            
            
            // Primary metadata source of five: both VANC streams, RS-422 and both decoders, named
            // by the class constants. METADATA_CONFIG_INPUTS_I[0] and [1] share this descriptor.
            chInf = new MTChoiceInfo();
            chInf.name="Primary";
            chInf.choices = new MTChoice[5];    
            
            chInf.choices[0] = new MTChoice(VANC_STR_1,  null, true);
            chInf.choices[1] = new MTChoice(VANC_STR_2,  null, true);
            chInf.choices[2] = new MTChoice(RS422,     null, true);
            chInf.choices[3] = new MTChoice(DEC1,      null, true);
            chInf.choices[4] = new MTChoice(DEC2,      null, true);
                                                    
            param = new MTParameter(chInf,    22,   true,   2);
            currentMap.put(METADATA_CONFIG_INPUTS_I[0], param);
            currentMap.put(METADATA_CONFIG_INPUTS_I[1], param);
            
            // The backup list puts "Last Valid" before the same five sources and adds "Blank" and
            // "Generator" after them, so source k of the primary list sits at index k + 1 here.
            chInf = new MTChoiceInfo();
            chInf.name="Backup";
            chInf.choices = new MTChoice[8];    
            
            chInf.choices[0] = new MTChoice("Last Valid",	"Last", true);
            chInf.choices[1] = new MTChoice(VANC_STR_1, null,  true);
            chInf.choices[2] = new MTChoice(VANC_STR_2, null,  true);
            chInf.choices[3] = new MTChoice(RS422,    null, true);
            chInf.choices[4] = new MTChoice(DEC1,     null,  true);
            chInf.choices[5] = new MTChoice(DEC2,     null, true);
            chInf.choices[6] = new MTChoice("Blank",         "BLNK", true);
            chInf.choices[7] = new MTChoice("Generator",     "GEN", true);
                                
            param = new MTParameter(chInf,    22,   true,   2);
            
            currentMap.put(METADATA_CONFIG_BACKUP_I[0], param);
            currentMap.put(METADATA_CONFIG_BACKUP_I[1], param);
            
            // The delay sliders for each metadata path are separate objects built with the same
            // arguments, unlike the shared primary and backup descriptors above.
            slInfo = new MTSliderInfo(LEX.GenericTitles[74],    0.0,  2000.0, 1.0, 50, 0.0, LEX.GenericUnits[1]);
            param = new MTParameter(slInfo,   21,   true,   2);
            
    
            currentMap.put(METADATA_CONFIG_DELAY_MSECS_I[0], param);
            
            slInfo = new MTSliderInfo(LEX.GenericTitles[74],    0.0,  2000.0, 1.0, 50, 0.0, LEX.GenericUnits[1]);
            param = new MTParameter(slInfo,   21,   true,   2);
            currentMap.put(METADATA_CONFIG_DELAY_MSECS_I[1], param);
            
            // The sample delay sliders are also separate per path and use title 75 with unit 8.
            slInfo = new MTSliderInfo(LEX.GenericTitles[75],    1.0, 10.0, 1.0, 3,  0.0, LEX.GenericUnits[8]);
            currentMap.put(METADATA_CONFIG_DELAY_SAMPLES_I[0], new MTParameter(slInfo, 21,   true,   2) );
            
            slInfo = new MTSliderInfo(LEX.GenericTitles[75],    1.0, 10.0, 1.0, 3,  0.0, LEX.GenericUnits[8]);
            currentMap.put(METADATA_CONFIG_DELAY_SAMPLES_I[1], new MTParameter(slInfo, 21,   true,   2) );
            
            // One encode latency slider is wrapped by two MTParameter objects, one per prefix, so
            // both keys share its settings.
            slInfo = new MTSliderInfo("Encode Latency", 150.0, 300.0, 1.0, 5, 187.0,"ms");
                currentMap.put(new StringBuffer().append(MODULES[0]).append("dDolbyDEncEncoderLatency_INFO").toString(), new MTParameter(slInfo, 21, true, 1));
            
                currentMap.put(new StringBuffer().append(MODULES[1]).append("dDolbyDEncEncoderLatency_INFO").toString(), new MTParameter(slInfo, 21, true, 1));

       

            chInf = new MTChoiceInfo();
            chInf.name="Deglitcher";
         
            
            chInf.choices    = onOffChoice;
                        
            param = new MTParameter(chInf,    22,   true,   2);
            currentMap.put("vDeglitcher_INFO", param);
            
            
            // User mode choices come from USER_CONFIG_SEL_I and USER_CONFIG_SEL_RCP_I, five
            // entries from each.
            chInf = new MTChoiceInfo();
            chInf.name=LEX.GenericTitles[60];
            chInf.choices    = new MTChoice[5];    
        
        
            for(int i = 0; i < chInf.choices.length; i++) {
                chInf.choices[i] = new MTChoice(USER_CONFIG_SEL_I[i],USER_CONFIG_SEL_RCP_I[i], true);
            }
            
            currentMap.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));
        
            // Load to generator: USER1 to USER10 at indexes 0 to 9, then two factory entries that
            // share the short form "FACT".
            chInf = new MTChoiceInfo();
            chInf.name="Load to Generator";
            chInf.choices = new MTChoice[12];    
            
            for(int i = 0; i <10; i++) {
                chInf.choices[i] = new MTChoice(new StringBuffer().append("USER").append(i + 1).toString(),   null, true);
            }
            
            chInf.choices[10] = new MTChoice("Factory 2.0",	"FACT",  true);
            chInf.choices[11] = new MTChoice("Factory 5.1",	"FACT",  true);
        
            
            param = new MTParameter(chInf,    22,   true,   2);
            
            currentMap.put(METADATA_CONFIG_LOAD_PRESET_INFO[0], param);
            currentMap.put(METADATA_CONFIG_LOAD_PRESET_INFO[1], param);
            
            // Save generator offers only the ten user slots.
            chInf = new MTChoiceInfo();
            chInf.name="Save Generator";
            chInf.choices = new MTChoice[10];    
            
            for(int i = 0; i < 10; i++) {
                chInf.choices[i] = new MTChoice(new StringBuffer().append("USER").append(i + 1).toString(),   null, true);
            }
            
           
            param = new MTParameter(chInf,    22,   true,   2);
            
            currentMap.put(METADATA_CONFIG_SAVE_PRESET_INFO[0], param);
            currentMap.put(METADATA_CONFIG_SAVE_PRESET_INFO[1], param);
            
            // Save input: ten user slots, then "Generator 1" and "Generator 2", both with the
            // short form "FACT".
            chInf = new MTChoiceInfo();
            chInf.name="Save Input";
            chInf.choices = new MTChoice[12];    
            
            
            for(int i = 0; i < 10; i++) {
                chInf.choices[i] = new MTChoice(new StringBuffer().append("USER").append(i + 1).toString(),   null, true);
            }
            
            chInf.choices[10] = new MTChoice("Generator 1",  "FACT",  true);
            chInf.choices[11] = new MTChoice("Generator 2",  "FACT",  true);
            
            param = new MTParameter(chInf,    22,   true,   2);            
            currentMap.put(METADATA_CONFIG_INPUT_PRESET_INFO[0], param);
            currentMap.put(METADATA_CONFIG_INPUT_PRESET_INFO[1], param);
            
            
            // Names for the eight AES converter lists, AES1 to AES8 with no space, unlike the AESS
            // names further down.
            String[] AES = new String[]{"AES1", "AES2", "AES3", "AES4", "AES5", "AES6", "AES7", "AES8"};
            
            for(int i = 0; i <8; i++) {
                chInf = new MTChoiceInfo();
                chInf.name=AES[i];
                chInf.choices = choicesOffAuto;
                
                param = new MTParameter(chInf,    22,   true,   2);
                currentMap.put(AUD_SAMPLE_RATE_CONV_AES_I[i],           param);
            }
            
            
            // Only indexes 4 to 7 of AUD_SAMPLE_RATE_CONV_AES get the shared integer entry.
            for(int i = 4; i < 8; i++) {
                currentMap.put(AUD_SAMPLE_RATE_CONV_AES[i], ServiceConstants.IntegerParams[0]);
            }
            
            
            // This Path1/Path2 array is shared by the two encoder metadata source descriptors. The
            // downmix source further down builds its own identical array.
            choices = new MTChoice[2];
            choices[0] = new MTChoice("Path1", "Path1", true);
            choices[1] = new MTChoice("Path2", "Path2", true);
            
            
            chInfo = new MTChoiceInfo();
            chInfo.name= "Metadata Source";
            chInfo.choices = choices;
            
            param = new MTParameter(chInfo,    22,   true,   2);
            currentMap.put("dMDCfgEncA_INFO",  param);
            
            
            chInfo = new MTChoiceInfo();
            chInfo.name="Metadata Source";
            chInfo.choices = choices;
            
            param = new MTParameter(chInfo,    22,   true,   2);
            currentMap.put("dMDCfgEncB_INFO",  param);
            
            
            // The two generator switches get separate descriptors over the on/off array.
            chInf = new MTChoiceInfo();
            chInf.name="Generator";
            chInf.choices    = onOffChoice;
                                                            
            param = new MTParameter(chInf,    22,    true,  2);
            
            currentMap.put("dMDCfgGenerator_INFO",  param);
            
            
            chInf = new MTChoiceInfo();
            chInf.name="Generator";
            chInf.choices    = onOffChoice;
                                                            
            param = new MTParameter(chInf,    22,    true,  2);

            currentMap.put("dMDCfgGenerator2_INFO",  param);
            
            
            choices    = new MTChoice[2];        
            choices[0] = new MTChoice("Path1", "Path1", true);
            choices[1] = new MTChoice("Path2", "Path2", true);
            
            chInfo = new MTChoiceInfo();
            chInfo.name="Metadata Source";
            chInfo.choices    = choices;
                                                            
            param = new MTParameter(chInfo,    22,     true,  2);

            currentMap.put("dMDCfgDnMix_INFO",    param);
            
            // Decoder metadata statuses named by DEC1 and DEC2, using onOffStatus.
            stInfo = new MTStatusInfo();
            stInfo.name=DEC1;
            stInfo.status = onOffStatus;
            
            currentMap.put("dMDStatusDecoder_INFO", new MTParameter(stInfo, 23, true, 1));
            
            stInfo = new MTStatusInfo();
            stInfo.name=DEC2;
            stInfo.status = onOffStatus;
            
            currentMap.put("dMDStatusDecoder2_INFO", new MTParameter(stInfo, 23, true, 1));
            
            
            // The same five entries as the RS-422 list in initStaticMap. Embed keys 0 and 1 share
            // one descriptor and keys 2 and 3 share another, both over this array.
            choices    = new MTChoice[5];        
            choices[0] = new MTChoice("OFF", "OFF", true);
            choices[1] = new MTChoice("Path1", "Path1", true);
            choices[2] = new MTChoice("Path2", "Path2", true);
            choices[3] = new MTChoice("ABUS A1", "A1", true);
            choices[4] = new MTChoice("ABUS A2", "A2", true);

            
            chInfo = new MTChoiceInfo();
            chInfo.name="Insertion";
            chInfo.choices    = choices;
                                                        
            param = new MTParameter(chInfo,    22,    true,  2);
            
            currentMap.put(METADATA_CONFIG_EMBED_INFO[0], param);
            currentMap.put(METADATA_CONFIG_EMBED_INFO[1], param);
            
            chInfo = new MTChoiceInfo();
            chInfo.name="Insertion";
            chInfo.choices    = choices;
                                              
            param = new MTParameter(chInfo,    22,    true,  2);
            
            currentMap.put(METADATA_CONFIG_EMBED_INFO[2], param);
            currentMap.put(METADATA_CONFIG_EMBED_INFO[3], param);
            
            
            // Each of the four SDID keys gets a freshly built "01" to "09" array and its own
            // descriptor, so none of them share objects.
            choices    = new MTChoice[9];        
            
            for( int i = 1; i <= 9; i++) {
                choices[i - 1] = new MTChoice(new StringBuffer().append("0").append(i).toString(), null, true);
            }
            
            chInfo = new MTChoiceInfo();
            chInfo.name="SDID";
            chInfo.choices    = choices;
                                                                   
            param = new MTParameter(chInfo,    22,    true,  2);
            
            currentMap.put(METADATA_CONFIG_SDID_INFO[0], param);
            
            
            choices    = new MTChoice[9];        
            
            for( int i = 1; i <= 9; i++) {
                choices[i - 1] = new MTChoice(new StringBuffer().append("0").append(i).toString(), null, true);
            }
            
            chInfo = new MTChoiceInfo();
            chInfo.name="SDID";
            chInfo.choices    = choices;
                                                                   
            param = new MTParameter(chInfo,    22,    true,  2);
            
            currentMap.put(METADATA_CONFIG_SDID_INFO[1], param);
            
            
            choices    = new MTChoice[9];        
            
            for( int i = 1; i <= 9; i++) {
                choices[i - 1] = new MTChoice(new StringBuffer().append("0").append(i).toString(), null, true);
            }
            
            
            chInfo = new MTChoiceInfo();
            chInfo.name="SDID";
            chInfo.choices    = choices;
                                                                   
            param = new MTParameter(chInfo,    22,    true,  2);
            
            currentMap.put(METADATA_CONFIG_SDID_INFO[2], param);
            choices    = new MTChoice[9];        
            
            for( int i = 1; i <= 9; i++) {
                choices[i - 1] = new MTChoice(new StringBuffer().append("0").append(i).toString(), null, true);
            }
            
            
            chInfo = new MTChoiceInfo();
            chInfo.name="SDID";
            chInfo.choices    = choices;
                                                                   
            param = new MTParameter(chInfo,    22,    true,  2);
            
            currentMap.put(METADATA_CONFIG_SDID_INFO[3], param); 
            
           
            
            // Dialnorm mode of 32. Index 0 is LEX 19, and index i shows "-i dBFS" with short form
            // "-i"; for example, index 27 reads "-27 dBFS" and "-27".
            chInf = new MTChoiceInfo();
            chInf.name="Dialnorm";
            chInf.choices     = new MTChoice[32];                    
            
            chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
            
            for( int i = 1; i < chInf.choices.length; i++) {
                chInf.choices[i] = new MTChoice(new StringBuffer().append(-i).append(" dBFS").toString(),   String.valueOf(-i) , true);
            }
                                                                      
            param = new MTParameter(chInf,    22,    true,  2);
            currentMap.put("dDnMixDialnormMode_INFO",     param);
            
        
            // The vertical timing sliders are kept in fields, and HD and SD get different numeric
            // arguments.
            slInfoTimingVertical_HD = new MTSliderInfo(LEX.GenericTitles[52],  -16.0,  15.0, 1.0, 5, 0.0, LEX.GenericUnits[7]);
            
            param = new MTParameter(slInfoTimingVertical_HD,      21,  true,  2);    
            currentMap.put("vVTiming_HD_INFO", param);
            
            
            slInfoTimingVertical_SD = new MTSliderInfo(LEX.GenericTitles[52],  -8.0,  7.0, 1.0, 2, 0.0, LEX.GenericUnits[7]);
            
            param = new MTParameter(slInfoTimingVertical_SD,      21,  true,  2);    
            currentMap.put("vVTiming_SD_INFO", param);
            
        
            // Fiber sources, each with its own two-entry array holding LEX 19 and 18.
            chInf = new MTChoiceInfo();
            chInf.name="Fiber 1";
            chInf.choices = new MTChoice[2];    
            
            chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],  null, true);
            chInf.choices[1] = new MTChoice(LEX.GenericKeys[18],  null, true);
            
            param = new MTParameter(chInf, 22, true, 2);
            currentMap.put("vFiber1Source_INFO",          param);
        
            chInf = new MTChoiceInfo();
            chInf.name="Fiber 2";
            chInf.choices = new MTChoice[2];    
            
            chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],  null, true);
            chInf.choices[1] = new MTChoice(LEX.GenericKeys[18],  null, true);
            
            p = new MTParameter(chInf, 22, true, 2);
            currentMap.put("vFiber2Source_INFO",          p);
        
            
            // The shuffler titles, embed labels and AES labels run in parallel over eight channel
            // pairs, so index i of each names the same pair.
            String[] TITLES = new String[]{
                "CH 1-2" ,"CH 3-4" ,"CH 5-6" ,"CH 7-8", 
                "CH 9-10","CH 11-12","CH 13-14","CH 15-16"};
            
            String[] EMBED = new String[]{
                "Embed IN CH 1-2" ,"Embed IN CH 3-4" ,"Embed IN CH 5-6" ,"Embed IN CH 7-8", 
                "Embed IN CH 9-10","Embed IN CH 11-12","Embed IN CH 13-14","Embed IN CH 15-16"};
            
            
            String[] AESS =   new String[]{"AES 1","AES 2","AES 3","AES 4","AES 5","AES 6","AES 7","AES 8"};
        
            for(int i = 0; i < 8; i++) {
                chInfo = new MTChoiceInfo();
                chInfo.name         = TITLES[i];
                
                choices = new MTChoice[4];
                
                choices[0] = new MTChoice(EMBED[i], null, true);
                choices[1] = new MTChoice(AESS[i],   null, true);
                choices[2] = new MTChoice("Auto",    null, true);
                // "Custom" is the only entry built with false as the last MTChoice argument; the
                // three before it pass true.
                choices[3] = new MTChoice("Custom",  null, false);
                
                chInfo.choices = choices;                 
                
                param = new MTParameter(chInfo, 22, true, 2);
                
                currentMap.put(AUD_MIXER_SHUFFLER_I[i], param);                 
            }
      
            // Audio insertion: LEX 19, then automatic 20-bit and 24-bit, with short forms 20BT and
            // 24BT.
            chInf = new MTChoiceInfo();
            chInf.name=LEX.GenericTitles[131];
            chInf.choices    = new MTChoice[3];    
            
            chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],       null,  true);
            chInf.choices[1] = new MTChoice("Auto 20 bits",   "20BT",  true);
            chInf.choices[2] = new MTChoice("Auto 24 bits",   "24BT",  true);
            
             currentMap.put("vAUDInsert_SD_INFO", new MTParameter(chInf, 22, true, 2));

    }


	static {
		// Runs once during class initialization, after the field initializers above it, so
		// initStaticMap and fillParameterInfo see these arrays filled. onOffChoice was allocated
		// with two slots at its declaration; only its elements are set here.
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

		// choicesOffAuto has no initializer, so it is null until this line runs.
		choicesOffAuto = new MTChoice[2];
		choicesOffAuto[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		choicesOffAuto[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);

		// Status counterpart of onOffChoice: LEX 19 with 0, and LEX 18 with 1.
		onOffStatus = new MTStatus[2];
		onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);

		// NumberFormat.getInstance() returns a format for the default locale, which is cast to
		// DecimalFormat. The pattern #.## keeps up to two fraction digits and drops trailing
		// zeros, so 2.0 formats as "2", 1.5 as "1.5" and 1.256 as "1.26", using the locale's
		// decimal separator.
		decimalTimingFormat.applyPattern("#.##");

	}

}
