/*
 * Extends the AMX1881_0064 key set with name-drop, show-ID and logo keys, initial name lists, a
 * byte table, AFD line ranges and a profile list, and declares no methods. An implementer sees
 * these alongside every constant reachable through AMX1881_0064Interface. As in the parent, many
 * setting keys pair a base string with an "_INFO" variant.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.MTProfileData;

public interface AMX1881_0071Interface extends AMX1881_0064Interface
{
	final static String NAMEDROP_MODE="dNameDropMode";
	final static String NAMEDROP_MODE_INFO="dNameDropMode_INFO";
	final static String NAMEDROP_TIME="dNameDropTime";
	final static String NAMEDROP_TIME_INFO="dNameDropTime_INFO";
	final static String NAMEDROP_CRAWL="dNameDropCrawl";
	final static String NAMEDROP_CRAWL_INFO="dNameDropCrawl_INFO";
	final static String NAMEDROP_ANIMATION="dNameDropAnimation";
	final static String NAMEDROP_ANIMATION_INFO="dNameDropAnimation_INFO";
	final static String NAMEDROP_GPI1="dNameDropGPI1";
	final static String NAMEDROP_GPI1_INFO="dNameDropGPI1_INFO";
	final static String NAMEDROP_INSERTION="dNameDropInsertion";
	final static String NAMEDROP_INSERTION_INFO="dNameDropInsertion_INFO";
	final static String NAMEDROP_MAN_INSERT="dNameDropManInsert";
	final static String NAMEDROP_MAN_INSERT_INFO="dNameDropManInsert_INFO";
	final static String NAMEDROP_EVENT_TYPE="dNameDropEventType";
	final static String NAMEDROP_EVENT_TYPE_INFO="dNameDropEventType_INFO";
	final static String NAMEDROP_SYSLOGO_EFFECT_DURATION="dNameDropSysLogoEffDur";
	final static String NAMEDROP_SYSLOGO_EFFECT_DURATION_INFO="dNameDropSysLogoEffDur_INFO";
	final static String NAMEDROP_SYSLOGO_EFFECT_TYPE="dNameDropSysLogoEffType";
	final static String NAMEDROP_SYSLOGO_EFFECT_TYPE_INFO="dNameDropSysLogoEffType_INFO";
	final static String NAMEDROP_SYSLOGO_PRIME="dNameDropSysLogoPrime";
	final static String NAMEDROP_SYSLOGO_PRIME_INFO="dNameDropSysLogoPrime_INFO";

	/**
	 * SHOW_ID and LOGO_ID each have a value key, an _INFO key and a MAP key. Only the logo group
	 * also has a DIM key and the four edge keys.
	 */
	final static String SHOW_ID="dShowID";
	final static String SHOW_ID_VAL="dShowIDVal";
	final static String SHOW_ID_INFO="dShowID_INFO";
	final static String SHOW_ID_MAP="dShowIDMAP";

	final static String LOGO_ID="dLogoID";

	final static String LOGO_TOP="dLogoTop";
	final static String LOGO_BOTTOM="dLogoBottom";
	final static String LOGO_LEFT="dLogoLeft";
	final static String LOGO_RIGHT="dLogoRight";

	final static String LOGO_ID_VAL="dLogoIDVal";
	final static String LOGO_ID_DIM="dLogoIDDim";
	final static String LOGO_ID_INFO="dLogoID_INFO";
	final static String LOGO_ID_MAP="dLogoIDMAP";

	/**
	 * Created with the Integer constructor, so this is a distinct object and not the cached
	 * Integer.valueOf(0). Compare it with equals, because == against another boxed zero is false.
	 */
	static final Integer DEFAULT_SHOWID_VALUE = new Integer(0);

	/**
	 * Seven entries, each prefixed with its one-based position from "1." to "7.".
	 * LOGO_ID_INITIAL_NAMES holds only those prefixes, so index i of both arrays starts with the
	 * same number.
	 */
	static final String[] SHOW_ID_INITIAL_NAMES = {"1.SMO - Monday Snipe",
	                                               "2.STU - Tuesday Snipe",
	                                               "3.SWE - Wednesday Snipe",
	                                               "4.STH - Thursday Snipe",
	                                               "5.SFR - Friday Snipe",
	                                               "6.SSA - Saturday Snipe",
	                                               "7.SSU - Sunday Snipe"   };

	static final String[] LOGO_ID_INITIAL_NAMES = {"1.","2.","3.","4.","5.","6.","7."};

	/**
	 * Twenty byte values. Each literal is below 0x80, so the casts leave every value unchanged and
	 * none wraps to a negative byte.
	 */
	final static byte[] AFD_CODES_SMPTE={ (byte)0x10, (byte)0x18, (byte)0x20, (byte)0x40,
	                                      (byte)0x48, (byte)0x50, (byte)0x58, (byte)0x68,
	                                      (byte)0x70, (byte)0x78, (byte)0x14, (byte)0x1C,
	                                      (byte)0x24, (byte)0x44, (byte)0x4C, (byte)0x54,
	                                      (byte)0x5C, (byte)0x6C, (byte)0x74, (byte)0x7C  };

	/**
	 * Each range is a two-element array whose first element is below its second: 12 and 19, 8 and
	 * 21, 9 and 19. Interface fields are implicitly public, static and final even without those
	 * modifiers.
	 */
	final int[] MIN_MAX_AFDLINES_SD525={12,19};
	final int[] MIN_MAX_AFDLINES_SD625={8,21};
	final int[] MIN_MAX_AFDLINES_HD={9,19};


	/**
	 * Six entries in fixed order: MTProfileData.CURRENT_PROFILE at index 0, then USER1 to USER5,
	 * so index n from 1 to 5 is USERn.
	 */
	public static final Integer[] PROFILES_LIST = { MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE,
			MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE,
			MTProfileData.USER5_PROFILE };
}
