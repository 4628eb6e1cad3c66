package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Shared choice, status and label tables are static. The 32-entry slider arrays and the single
 * sliders belong to each instance.
 */
public class AMX3981_ToolClass implements XVP1801_0073Interface {

	/**
	 * Slider information for the per-channel coarse and fine delays.
	 */
	MTSliderInfo[] coarseDelay	= new MTSliderInfo[32];
	/**
	 * Like coarseDelay, 32 entries whose elements start as null, one per channel of channelSel_32.
	 */
	MTSliderInfo[] fineDelay	= new MTSliderInfo[32];
	/**
	 * 32 entries, one per channel, starting as null.
	 */
	MTSliderInfo[] audLevel		= new MTSliderInfo[32];

	/**
	 * Slider info for the video adjustments. Each field is null until assigned.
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
	
	/** Choices of ON/OFF */
	static MTChoice[] onOffChoice = new MTChoice[2];

	/** Choices of OFF/AUTO */
	static MTChoice[] choicesOffAuto;

	/**
	 * Filled in the static block below. Until then it is null.
	 */
	static MTStatus[] onOffStatus;

	/**
	 * Parallel to META_DATA_RCP, with the same index order.
	 */
	final static String[] META_DATA	= {"From ABUS", 
		"Fixed PCM"};
	
	/**
	 * Short form of META_DATA at the same index.
	 */
	final static String[] META_DATA_RCP	= {"ABUS", 
		"PCM"};
	
	/**
	 * The steps are uneven (3, 5, 7, 10 ... 240, 255), so seconds can't be computed from the
	 * index. The list position is the value, so entries must not be reordered.
	 */
	static String[] DELAY_SEC = {
		"3 sec", "5 sec", "7 sec", "10 sec", 
		"15 sec", "20 sec", "30 sec", "40 sec",
		"50 sec", "60 sec", "90 sec", "120 sec",
		"180 sec", "210 sec", "240 sec", "255 sec"};


	/** For Audio to Video Delay:
	 * list of choices for the audio signal to choose as reference
	 */
	static MTChoice[] abusSel_V = {
		new MTChoice(LEX.GenericKeys[121], null, true)	};

	/**
	 * Rows pair with paramExt by index: row n of chExt goes with row n of paramExt.
	 */
	static String[][] chExt = {{"1",  "2" },
			{"3",  "4" },
			{"5",  "6" },
			{"7",  "8"}};

	/**
	 * These values, 17 to 24, match the RCP codes of AES 1 L to AES 4 R in channelSel_32.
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
	 * Its values are the same as chExtOu1 row for row, and the two are paired by index.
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
	 * Pairs with chExtOu2 by row. Its values start at 25, unlike paramExtOu1.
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
	 * Extends abusSel_V_A1 by one entry. The leading entries use the same keys, so an index means
	 * the same choice in all three lists.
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
	 * Both rows hold 32 entries. The second row replaces positions 8 to 15 (V - 9 to V - 16) with
	 * A - 1 to A - 8, and the other positions are unchanged.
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
	 * Shorter labels that parallel CH_DNMIX row by row and entry by entry; keep both tables the
	 * same shape.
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
	
	/** Format for timing values, with at most two decimals */
	static DecimalFormat decimalTimingFormat = (DecimalFormat) NumberFormat.getInstance();
	
	static {
		// Keep this order in step with onOffStatus, where index 0 carries status 0 and index 1
		// carries status 1 with the same keys.
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

		// Index 0 uses the same key as onOffChoice[0], so the first entry of both lists has the
		// same label.
		choicesOffAuto = new MTChoice[2];
		choicesOffAuto[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		choicesOffAuto[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);

		// Each status value equals its array index, so a status read back can index this array
		// directly.
		onOffStatus = new MTStatus[2];
		onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);

		// NumberFormat.getInstance() follows the default locale, so the decimal separator can
		// vary. "#.##" keeps at most two decimals and drops trailing zeros, so 3.456 becomes
		// "3.46" and 2.0 becomes "2".
		decimalTimingFormat.applyPattern("#.##");

	}
}
