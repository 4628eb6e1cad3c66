package com.briberia.icontrol.densite.interfaces;

/**
 * Name dropper, show ID and logo ID keys. Each scalar constant ending in 2 repeats element [1] of
 * the matching array; NAMEDROP_MODE2 equals NAMEDROP_MODE[1], for example. A change to one must be
 * copied to the other. Index 0 keys carry no suffix, except in the GPI arrays, where they end in
 * 1. Insertion has only single keys, not per-index arrays.
 */
public interface NameDropperKeys 
{
	//	the root key for the mode 
	public static final String NAMEDROP_MODE2 = "dNameDropMode2";


	// the name of the mode
	public static final String NAMEDROP_MODE2_INFO = "dNameDropMode2_INFO";


	//	the time for the animation
	public static final String NAMEDROP_TIME2 = "dNameDropTime2";

	//	the name of the time for the animation
	public static final String NAMEDROP_TIME2_INFO = "dNameDropTime2_INFO";


	//	the root key for the crawl 
	public static final String NAMEDROP_CRAWL2 = "dNameDropCrawl2";

	//	the info key for the crawl 
	public static final String NAMEDROP_CRAWL2_INFO = "dNameDropCrawl2_INFO";


	//	the root key for the animation mode
	public static final String NAMEDROP_ANIMATION2 = "dNameDropAnimation2";

	//	the info key for the animation mode
	public static final String NAMEDROP_ANIMATION2_INFO = "dNameDropAnimation2_INFO";


	//	the root key for the GPI 
	public static final String NAMEDROP_GPI2 = "dNameDropGPI2";

	//	the info key for the GPI 
	public static final String NAMEDROP_GPI2_INFO = "dNameDropGPI2_INFO";


	//	this contains insertion type 
	public static final String NAMEDROP_INSERTION2 = "dNameDropInsertion2";


	//	the info key for the insertion 
	public static final String NAMEDROP_INSERTION2_INFO = "dNameDropInsertion2_INFO";


	//	this contains the manual insertion run time 
	public static final String NAMEDROP_MAN_INSERT2 = "dNameDropManInsert2";


	//	this contains the manual insertion run time info 
	public static final String NAMEDROP_MAN_INSERT2_INFO = "dNameDropManInsert2_INFO";

	//	The key (i.e. SFR) for the event type 
	public static final String NAMEDROP_EVENT_TYPE2 = "dNameDropEventType2";

	//	This key (i.e. Tuesday Standup) for the event type 
	public static final String NAMEDROP_EVENT_TYPE2_INFO = "dNameDropEventType2_INFO";


	//	The root key for the SysLogo effect duration 
	public static final String NAMEDROP_SYSLOGO_EFFECT_DURATION2 = "dNameDropSysLogoEffDur2";

	//	The root keys info for the SysLogo effect duration 
	public static final String NAMEDROP_SYSLOGO_EFFECT_DURATION2_INFO = "dNameDropSysLogoEffDur2_INFO";

	//	The root keys for the SysLogo effect type 
	public static final String NAMEDROP_SYSLOGO_EFFECT_TYPE2 = "dNameDropSysLogoEffType2";

	//	the root key info for the SysLogo effect type 
	public static final String NAMEDROP_SYSLOGO_EFFECT_TYPE2_INFO = "dNameDropSysLogoEffType2_INFO";


	//	The root key for the primary logo 
	public static final String NAMEDROP_SYSLOGO_PRIME2 = "dNameDropSysLogoPrime2";

	//	the info for the primary logo info
	public static final String NAMEDROP_SYSLOGO_PRIME2_INFO = "dNameDropSysLogoPrime2_INFO";


	// all the dNameDropper mode keys - root
	public static final String[] NAMEDROP_MODE = new String[] {
		"dNameDropMode",
		"dNameDropMode2"
	};

	// all the dNameDropper mode keys - The info
	public static final String[] NAMEDROP_MODE_INFO = new String[] {
		"dNameDropMode_INFO",
		"dNameDropMode2_INFO"
	};


	//	all the dNameDropper keys - time
	public static final String[] NAMEDROP_TIME = new String[] {
		"dNameDropTime",
		"dNameDropTime2"
	};

	//	all the dNameDropper keys - time info
	public static final String[] NAMEDROP_TIME_INFO = new String[] {
		"dNameDropTime_INFO",
		"dNameDropTime2_INFO"
	};

	//	all the dNameDropper keys - crawl
	public static final String[] NAMEDROP_CRAWL = new String[] {
		"dNameDropCrawl",
		"dNameDropCrawl2"
	};

	//	all the dNameDropper keys - crawl info
	public static final String[] NAMEDROP_CRAWL_INFO = new String[] {
		"dNameDropCrawl_INFO",
		"dNameDropCrawl2_INFO"
	};

	//	all the dNameDropper animation root keys 
	public static final String[] NAMEDROP_ANIMATION = new String[] {
		"dNameDropAnimation",
		"dNameDropAnimation2"
	};

	//	all the dNameDropper animation info keys 
	public static final String[] NAMEDROP_ANIMATION_INFO = new String[] {
		"dNameDropAnimation_INFO",
		"dNameDropAnimation2_INFO"
	};


	//	all the dNameDropper GPI root keys 
	public static final String[] NAMEDROP_GPI = new String[] {
		"dNameDropGPI1",
		"dNameDropGPI2"
	};

	//	all the dNameDropper GPI info keys 
	public static final String[] NAMEDROP_GPI_INFO = new String[] {
		"dNameDropGPI1_INFO",
		"dNameDropGPI2_INFO"
	};


	//	all the dNameDropper insertion root keys 
	public static final String NAMEDROP_INSERTION = "dNameDropInsertion";

	//	all the dNameDropper insertion info keys 
	public static final String NAMEDROP_INSERTION_INFO = "dNameDropInsertion_INFO";



	//	the manual insertion
	public static final String[] NAMEDROP_MAN_INSERT = new String[] {
		"dNameDropManInsert",
		"dNameDropManInsert2"
	};

	// the manual insertion - info
	public static final String[] NAMEDROP_MAN_INSERT_INFO = new String[] {
		"dNameDropManInsert_INFO",
		"dNameDropManInsert2_INFO"
	};

	//	the root key for the event type 
	public static final String[] NAMEDROP_EVENT_TYPE = new String[] {
		"dNameDropEventType",
		"dNameDropEventType2"
	};

	// the info key for the event type
	public static final String[] NAMEDROP_EVENT_TYPE_INFO = new String[] {
		"dNameDropEventType_INFO",
		"dNameDropEventType2_INFO"
	};

	//	the key for the SysLogo effect duration
	public static final String[] NAMEDROP_SYSLOGO_EFFECT_DURATION = new String[] {
		"dNameDropSysLogoEffDur",
		"dNameDropSysLogoEffDur2"
	};

	//	the info key for the SysLogo effect duration 
	public static final String[] NAMEDROP_SYSLOGO_EFFECT_DURATION_INFO = new String[] {
		"dNameDropSysLogoEffDur_INFO",
		"dNameDropSysLogoEffDur2_INFO"
	};


	//	the root key for the SysLogo effect type 
	public static final String[] NAMEDROP_SYSLOGO_EFFECT_TYPE = new String[] {
		"dNameDropSysLogoEffType",
		"dNameDropSysLogoEffType2"
	};
	//	the root key for the SysLogo effect type info
	public static final String[] NAMEDROP_SYSLOGO_EFFECT_TYPE_INFO = new String[] {
		"dNameDropSysLogoEffType_INFO",
		"dNameDropSysLogoEffType2_INFO"
	};


	//	the root key for the primary logo 
	public static final String[] NAMEDROP_SYSLOGO_PRIME = new String[] {
		"dNameDropSysLogoPrime",
		"dNameDropSysLogoPrime2"
	};
	//	the root key for the primary logo info
	public static final String[] NAMEDROP_SYSLOGO_PRIME_INFO = new String[] {
		"dNameDropSysLogoPrime_INFO",
		"dNameDropSysLogoPrime2_INFO"
	};


	//	the dShowID#1 key	
	public static final String[] SHOW_ID =
		new String[]
		   		           {
			"dShowID",
			"dShowID2"
		};

	//	the dShowID preset key	
	public static final String SHOW_IDPreset = "dShowIDPreset";

	//	the dShowIDVal#1 key	
	public static final String[] SHOW_ID_VAL =
		new String[]
		   		           {
			"dShowIDVal",
			"dShowIDVal2"
		};

	//	the dShowID#1_INFO key	
	public static final String[] SHOW_ID_INFO =
		new String[]
		   		           {
			"dShowID_INFO",
			"dShowID2_INFO"
		};
	//	the dShowID MAP key
	public static final String SHOW_ID_MAP = "dShowIDMAP";
	//	the standard value
	public static final Integer DEFAULT_SHOWID_VALUE = new Integer(0);


	/**
	 * Plain preset names without the "d" prefix that the key strings in this interface carry.
	 */
	public static final String presetName_AFD = "AFD";

	public static final String presetName_ShowID = "ShowID";

	public static final String presetName_LogoID = "LogoID";

	/**
	 * Seven starting names. Each begins with its 1-based position and a dot, so entry 5 is "5.SFR
	 * - Friday Snipe". The length must stay equal to LOGO_ID_INITIAL_NAMES.
	 */
	public static final String[] SHOW_ID_INITIAL_NAMES = 
		new String[]{
		"1.SMO - Monday Snipe",
		"2.STU - Tuesday Snipe",
		"3.SWE - Wednesday Snipe",
		"4.STH - Thursday Snipe",
		"5.SFR - Friday Snipe",
		"6.SSA - Saturday Snipe",
		"7.SSU - Sunday Snipe"
	}; 


	/**
	 * The same seven positional prefixes as SHOW_ID_INITIAL_NAMES, with no text after the dot.
	 */
	public static final String[] LOGO_ID_INITIAL_NAMES = 
		new String[]{
		"1.",
		"2.",
		"3.",
		"4.",
		"5.",
		"6.",
		"7."
	}; 


	//	Eine Liste für die Namen der Logos 
	public static final String LOGO_ID[] = new String[] {
		"dLogoID",
		"dLogoID2"
	};
//	the dLogoID preset key	
	public static final String LOGO_IDPreset = "dLogoIDPreset";
	//	Die Position als Gruppen
	public static final String LOGO_TOP = "dLogoTop";
	/**
	 * Unlike LOGO_ID and LOGO_ID_INFO, the position keys are single strings with no per-index
	 * variant.
	 */
	public static final String LOGO_BOTTOM = "dLogoBottom";
	public static final String LOGO_LEFT = "dLogoLeft";
	public static final String LOGO_RIGHT = "dLogoRight";
	//	Die Daten für das Logo (StandardValue)
	public static final String LOGO_ID_VAL = "dLogoIDVal";
	//	Die Daten für das Logo
	public static final String LOGO_ID_DIM = "dLogoIDDim";
	//	Eine Liste für die Texte der Logos
	public static final String[] LOGO_ID_INFO = new String[] {
		"dLogoID_INFO",
		"dLogoID2_INFO"
	};
	//	Die Map für die Logos
	public static final String LOGO_ID_MAP = "dLogoIDMAP";
}
