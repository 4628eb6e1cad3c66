/*
 * Holds the constants shared by the probe display code: string keys, integer parameter ids, status
 * codes, parallel key tables and a profile list. There are no methods; every field is implicitly
 * public static final. The ids 0 to 37 index every PARAMS_ array, so id 0 is "Ch1 Overload" in
 * PARAMS_NAME and "aChan1_ovld_E" in PARAMS_E. Ids 38 to 41 lie past the end of those arrays and
 * take their labels from the separate _TXT strings. Wherever a key X has a twin X_INFO, the twin's
 * value is X's value with "_INFO" appended.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.MTProfileData;

/**
 * Extending three constant interfaces puts all their keys in scope through one implements clause.
 * A field declared here with the same name as an inherited one hides it for references made
 * through this interface.
 */
public interface DEC1002_0056Interface
		extends DEC1001_0046Interface, Probe_KEYS, LatchProcessingKeys {
	/**
	 * Display Events
	 */
	String PROBE_STATUS_INFO = "dProbeStatus_INFO";

	/**
	 * Unlike the alarm and status keys below, this key has no _INFO twin.
	 */
	String GET_PROBE_DATA = "getProbeData";

	/**
	 * Display Alarms
	 */
	String VIDEO_ALARM_ERROR_STATUS = "vAlarmErrStatus";
	/**
	 * Same pattern as every pair here: the _INFO value is the base value with "_INFO" appended, so
	 * renaming one side without the other breaks the match.
	 */
	String VIDEO_ALARM_ERROR_STATUS_INFO = "vAlarmErrStatus_INFO";

	/**
	 * The audio pair mirrors the video pair above, with the leading letter and constant prefix
	 * changed.
	 */
	String AUDIO_ALARM_ERROR_STATUS = "aAlarmErrStatus";
	String AUDIO_ALARM_ERROR_STATUS_INFO = "aAlarmErrStatus_INFO";

	/**
	 * These four keys have no _INFO twins.
	 */
	String CURRENT_STATUS = "dCurrent_Status";
	String LATCH_STATUS = "dLatch_Status";
	String CURRENT_RESET_A = "dReset_Current_A";
	String CURRENT_RESET_V = "dReset_Current_V";

	/**
	 * The two base keys come first, then their _INFO twins in the same order.
	 */
	String CC_PRESENCE_ALARM_IMMEDIATE = "vCCPresAlarm_Immediate";
	String CC_TEXT_ALARM_IMMEDIATE = "vCCTextAlarm_Immediate";
	String CC_PRESENCE_ALARM_IMMEDIATE_INFO = "vCCPresAlarm_Immediate_INFO";
	String CC_TEXT_ALARM_IMMEDIATE_INFO = "vCCTextAlarm_Immediate_INFO";

	/**
	 * VBI PAGES
	 */
	String VBI_DATA = "VBI_DATA";

	/**
	 * Display Vbi Conf AUDIO Parameters Id
	 **/
	int OVLD_CH1 = 0;
	int OVLD_CH2 = 1;
	int OVLD_CH3 = 2;
	int OVLD_CH4 = 3;
	int OVLD_CH5 = 4;
	int OVLD_CH6 = 5;
	int OVLD_CH7 = 6;
	int OVLD_CH8 = 7;
	/**
	 * Audio ids run in blocks of eight, one per channel, so an id is block base plus (channel -
	 * 1). For example, silence on channel 3 is 8 + 2 = 10, and PARAMS_NAME[10] is "Ch3 Silence".
	 */
	int SIL_CH1 = 8;
	int SIL_CH2 = 9;
	int SIL_CH3 = 10;
	int SIL_CH4 = 11;
	int SIL_CH5 = 12;
	int SIL_CH6 = 13;
	int SIL_CH7 = 14;
	int SIL_CH8 = 15;
	/**
	 * The third block starts at 16. Channel 5 is 16 + 4 = 20, matching PARAMS_NAME[20] "Ch5 Min
	 * Level".
	 */
	int MINLVL_CH1 = 16;
	int MINLVL_CH2 = 17;
	int MINLVL_CH3 = 18;
	int MINLVL_CH4 = 19;
	int MINLVL_CH5 = 20;
	int MINLVL_CH6 = 21;
	int MINLVL_CH7 = 22;
	int MINLVL_CH8 = 23;
	/**
	 * The last audio block starts at 24 and ends at MAXLVL_CH8 = 24 + 7 = 31, the final audio slot
	 * in every PARAMS_ array.
	 */
	int MAXLVL_CH1 = 24;
	int MAXLVL_CH2 = 25;
	int MAXLVL_CH3 = 26;
	int MAXLVL_CH4 = 27;
	int MAXLVL_CH5 = 28;
	int MAXLVL_CH6 = 29;
	int MAXLVL_CH7 = 30;
	int MAXLVL_CH8 = 31;

	/**
	 * Display Vbi Audio lock status
	 **/
	String AUD_LOCK_12_SIL = "aLock12Sil";
	/**
	 * Each kind of check has four keys, suffixed 12, 34, 56 and 78, instead of one key per channel
	 * like the int ids above.
	 */
	String AUD_LOCK_34_SIL = "aLock34Sil";
	String AUD_LOCK_56_SIL = "aLock56Sil";
	String AUD_LOCK_78_SIL = "aLock78Sil";

	String AUD_LOCK_12_OVLD = "aLock12Ovld";
	String AUD_LOCK_34_OVLD = "aLock34Ovld";
	String AUD_LOCK_56_OVLD = "aLock56Ovld";
	String AUD_LOCK_78_OVLS = "aLock78Ovld";

	String AUD_LOCK_12_MNLVL = "aLock12MnLvl";
	String AUD_LOCK_34_MNLVL = "aLock34MnLvl";
	String AUD_LOCK_56_MNLVL = "aLock56MnLvl";
	String AUD_LOCK_78_MNLVL = "aLock78MnLvl";

	/**
	 * These are the last of the sixteen lock keys; none of them has an _INFO twin.
	 */
	String AUD_LOCK_12_MXLVL = "aLock12MxLvl";
	String AUD_LOCK_34_MXLVL = "aLock34MxLvl";
	String AUD_LOCK_56_MXLVL = "aLock56MxLvl";
	String AUD_LOCK_78_MXLVL = "aLock78MxLvl";
	/**
	 * Display Vbi Conf Video Parameters Id
	 **/
	int WHITE_MAX = 32;
	/**
	 * Video ids continue straight after the audio block, so one int range from 0 to 41 covers
	 * both. Ids 32 to 37 map to PARAMS_NAME entries "White Max" through "Black Detection".
	 */
	int LUMA_MIN = 33;
	int LUMA_MAX = 34;
	int CHROMA_MAX = 35;
	int FREEZE = 36;
	int BLACK = 37;
	/**
	 * From 38 upward the ids are past the 38-entry PARAMS_ arrays (indices 0 to 37). Using
	 * CC_VALIDITY to index PARAMS_NAME would throw ArrayIndexOutOfBoundsException; its label is
	 * CC_VALIDITY_TXT instead.
	 */
	int CC_VALIDITY = 38;
	int CC_TEXT = 39;
	int VITC = 40;

	/**
	 * WSS = 41 is the highest id. Its label is WSS_TXT, and it has no slot in any PARAMS_ array.
	 */
	int WSS = 41;

	/**
	 * Base key and _INFO twin, following the same suffix pattern as the alarm keys.
	 */
	String RTSP_STRING_LINE21 = "rtspURL_Line21";
	String RTSP_STRING_LINE21_INFO = "rtspURL_Line21_INFO";

	/**
	 * Information
	 **/
	/* Overload, Silence, Minimum level, Maximum level */
	int ST_DIS = -1;
	/**
	 * Both negative codes lie outside the 0/1 range of ST_OK and ST_ER. A test such as status !=
	 * ST_OK therefore groups ST_DIS and ST_UNK with ST_ER, while status > ST_OK picks out only
	 * ST_ER.
	 */
	int ST_UNK = -2;
	int ST_OK = 0;
	int ST_ER = 1;

	/* WSS */
	String WSS_PRESENCE = "vWSSPres";
	String WSS_PRESENCE_INFO = "vWSSPres_INFO";

	/**
	 * This second presence key ends in "2" rather than "_INFO" and has no twin of its own.
	 */
	String WSS_PRESENCE_Clone = "vWSSPres2";

	/**
	 * The value is WSS_PRESENCE's value plus "_E", the same "_E" suffix used by every PARAMS_E
	 * entry.
	 */
	String WSS_DETECT = "vWSSPres_E";
	String WSS_DETECT_INFO = "vWSSPres_E_INFO";

	String WSS_EXTRACT = "vWSSExtract";
	String WSS_EXTRACT_INFO = "vWSSExtract_INFO";

	/**
	 * A single data key with no _INFO twin.
	 */
	String VBI_WSS_DATA = "vWssData";

	/* VITC detection */
	String VITC_PRESENCE = "vVITCPres";
	String VITC_PRESENCE_INFO = "vVITCPres_INFO";

	/**
	 * As with WSS, the value is VITC_PRESENCE's value plus "_E".
	 */
	String VITC_DETECT = "vVITCPres_E";
	String VITC_DETECT_INFO = "vVITCPres_E_INFO";

	/**
	 * The value appends "_Line" to the presence key rather than "_E".
	 */
	String VITC_DETECT_LINE = "vVITCPres_Line";
	String VITC_DETECT_LINE_INFO = "vVITCPres_Line_INFO";

	/**
	 * Holds 38 labels indexed by ids 0 to 37; the inline numbers record each position. Inserting
	 * or removing an entry shifts every later label. The int ids and all the PARAMS_ key arrays
	 * must therefore change together to stay aligned.
	 */
	String[] PARAMS_NAME = {
			/* 0*/  "Ch1 Overload",
			/* 1*/  "Ch2 Overload",
			/* 2*/  "Ch3 Overload",
			/* 3*/  "Ch4 Overload",
			/* 4*/  "Ch5 Overload",
			/* 5*/  "Ch6 Overload",
			/* 6*/  "Ch7 Overload",
			/* 7*/  "Ch8 Overload",
			/* 8*/  "Ch1 Silence",
			/* 9*/  "Ch2 Silence",
			/*10*/  "Ch3 Silence",
			/*11*/  "Ch4 Silence",
			/*12*/  "Ch5 Silence",
			/*13*/  "Ch6 Silence",
			/*14*/  "Ch7 Silence",
			/*15*/  "Ch8 Silence",
			/*16*/  "Ch1 Min Level",
			/*17*/  "Ch2 Min Level",
			/*18*/  "Ch3 Min Level",
			/*19*/  "Ch4 Min Level",
			/*20*/  "Ch5 Min Level",
			/*21*/  "Ch6 Min Level",
			/*22*/  "Ch7 Min Level",
			/*23*/  "Ch8 Min Level",
			/*24*/  "Ch1 Max Level",
			/*25*/  "Ch2 Max Level",
			/*26*/  "Ch3 Max Level",
			/*27*/  "Ch4 Max Level",
			/*28*/  "Ch5 Max Level",
			/*29*/  "Ch6 Max Level",
			/*30*/  "Ch7 Max Level",
			/*31*/  "Ch8 Max Level",
			/*32*/  "White Max",
			/*33*/  "Luma Min",
			/*34*/  "Luma Max",
			/*35*/  "Chroma Max",
			/*36*/  "Freeze Detection",
			/*37*/  "Black Detection"
	};

	/**
	 * These labels cover ids 38 to 41 (CC_VALIDITY, CC_TEXT, VITC, WSS), which PARAMS_NAME does
	 * not reach.
	 */
	String CC_VALIDITY_TXT = "CC Validity";
	String CC_TEXT_TXT = "Closed Captions";
	String VITC_TXT = "VITC Presence";
	String WSS_TXT = "WSS Presence";


	/**
	 * Holds one key per id from 0 to 37 in the same order as PARAMS_NAME. Audio entries follow
	 * "aChan<n>_<kind>_E", with kind being ovld, sil, mnLvl or mxLvl; video entries start with
	 * "v". For example, PARAMS_E[SIL_CH3] = PARAMS_E[10] = "aChan3_sil_E".
	 */
	String[] PARAMS_E = {
			"aChan1_ovld_E",
			"aChan2_ovld_E",
			"aChan3_ovld_E",
			"aChan4_ovld_E",
			"aChan5_ovld_E",
			"aChan6_ovld_E",
			"aChan7_ovld_E",
			"aChan8_ovld_E",
			"aChan1_sil_E",
			"aChan2_sil_E",
			"aChan3_sil_E",
			"aChan4_sil_E",
			"aChan5_sil_E",
			"aChan6_sil_E",
			"aChan7_sil_E",
			"aChan8_sil_E",
			"aChan1_mnLvl_E",
			"aChan2_mnLvl_E",
			"aChan3_mnLvl_E",
			"aChan4_mnLvl_E",
			"aChan5_mnLvl_E",
			"aChan6_mnLvl_E",
			"aChan7_mnLvl_E",
			"aChan8_mnLvl_E",
			"aChan1_mxLvl_E",
			"aChan2_mxLvl_E",
			"aChan3_mxLvl_E",
			"aChan4_mxLvl_E",
			"aChan5_mxLvl_E",
			"aChan6_mxLvl_E",
			"aChan7_mxLvl_E",
			"aChan8_mxLvl_E",
			"vWhiteLimitMax_E",
			"vLumaMin_E",
			"vLumaMax_E",
			"vChromaMax_E",
			"vFreezeDet_E",
			"vBlackDet_E"
	};

	/**
	 * Each entry is the PARAMS_E entry at the same index with "_INFO" appended, so both arrays
	 * must keep length 38 and the same order.
	 */
	String[] PARAMS_E_INFO = {
			"aChan1_ovld_E_INFO",
			"aChan2_ovld_E_INFO",
			"aChan3_ovld_E_INFO",
			"aChan4_ovld_E_INFO",
			"aChan5_ovld_E_INFO",
			"aChan6_ovld_E_INFO",
			"aChan7_ovld_E_INFO",
			"aChan8_ovld_E_INFO",
			"aChan1_sil_E_INFO",
			"aChan2_sil_E_INFO",
			"aChan3_sil_E_INFO",
			"aChan4_sil_E_INFO",
			"aChan5_sil_E_INFO",
			"aChan6_sil_E_INFO",
			"aChan7_sil_E_INFO",
			"aChan8_sil_E_INFO",
			"aChan1_mnLvl_E_INFO",
			"aChan2_mnLvl_E_INFO",
			"aChan3_mnLvl_E_INFO",
			"aChan4_mnLvl_E_INFO",
			"aChan5_mnLvl_E_INFO",
			"aChan6_mnLvl_E_INFO",
			"aChan7_mnLvl_E_INFO",
			"aChan8_mnLvl_E_INFO",
			"aChan1_mxLvl_E_INFO",
			"aChan2_mxLvl_E_INFO",
			"aChan3_mxLvl_E_INFO",
			"aChan4_mxLvl_E_INFO",
			"aChan5_mxLvl_E_INFO",
			"aChan6_mxLvl_E_INFO",
			"aChan7_mxLvl_E_INFO",
			"aChan8_mxLvl_E_INFO",
			"vWhiteLimitMax_E_INFO",
			"vLumaMin_E_INFO",
			"vLumaMax_E_INFO",
			"vChromaMax_E_INFO",
			"vFreezeDet_E_INFO",
			"vBlackDet_E_INFO"
	};

	/**
	 * Same layout with suffix "_V". For example, PARAMS_V[MAXLVL_CH8] = PARAMS_V[31] =
	 * "aChan8_mxLvl_V".
	 */
	String[] PARAMS_V = {
			"aChan1_ovld_V",
			"aChan2_ovld_V",
			"aChan3_ovld_V",
			"aChan4_ovld_V",
			"aChan5_ovld_V",
			"aChan6_ovld_V",
			"aChan7_ovld_V",
			"aChan8_ovld_V",
			"aChan1_sil_V",
			"aChan2_sil_V",
			"aChan3_sil_V",
			"aChan4_sil_V",
			"aChan5_sil_V",
			"aChan6_sil_V",
			"aChan7_sil_V",
			"aChan8_sil_V",
			"aChan1_mnLvl_V",
			"aChan2_mnLvl_V",
			"aChan3_mnLvl_V",
			"aChan4_mnLvl_V",
			"aChan5_mnLvl_V",
			"aChan6_mnLvl_V",
			"aChan7_mnLvl_V",
			"aChan8_mnLvl_V",
			"aChan1_mxLvl_V",
			"aChan2_mxLvl_V",
			"aChan3_mxLvl_V",
			"aChan4_mxLvl_V",
			"aChan5_mxLvl_V",
			"aChan6_mxLvl_V",
			"aChan7_mxLvl_V",
			"aChan8_mxLvl_V",
			"vWhiteLimitMax_V",
			"vLumaMin_V",
			"vLumaMax_V",
			"vChromaMax_V",
			"vFreezeDet_V",
			"vBlackDet_V"
	};

	/**
	 * Matches PARAMS_V index for index, with "_INFO" appended.
	 */
	String[] PARAMS_V_INFO = {
			"aChan1_ovld_V_INFO",
			"aChan2_ovld_V_INFO",
			"aChan3_ovld_V_INFO",
			"aChan4_ovld_V_INFO",
			"aChan5_ovld_V_INFO",
			"aChan6_ovld_V_INFO",
			"aChan7_ovld_V_INFO",
			"aChan8_ovld_V_INFO",
			"aChan1_sil_V_INFO",
			"aChan2_sil_V_INFO",
			"aChan3_sil_V_INFO",
			"aChan4_sil_V_INFO",
			"aChan5_sil_V_INFO",
			"aChan6_sil_V_INFO",
			"aChan7_sil_V_INFO",
			"aChan8_sil_V_INFO",
			"aChan1_mnLvl_V_INFO",
			"aChan2_mnLvl_V_INFO",
			"aChan3_mnLvl_V_INFO",
			"aChan4_mnLvl_V_INFO",
			"aChan5_mnLvl_V_INFO",
			"aChan6_mnLvl_V_INFO",
			"aChan7_mnLvl_V_INFO",
			"aChan8_mnLvl_V_INFO",
			"aChan1_mxLvl_V_INFO",
			"aChan2_mxLvl_V_INFO",
			"aChan3_mxLvl_V_INFO",
			"aChan4_mxLvl_V_INFO",
			"aChan5_mxLvl_V_INFO",
			"aChan6_mxLvl_V_INFO",
			"aChan7_mxLvl_V_INFO",
			"aChan8_mxLvl_V_INFO",
			"vWhiteLimitMax_V_INFO",
			"vLumaMin_V_INFO",
			"vLumaMax_V_INFO",
			"vChromaMax_V_INFO",
			"vFreezeDet_V_INFO",
			"vBlackDet_V_INFO"
	};

	/**
	 * Same 38-entry layout with suffix "_O". Video ids 32 to 37 land on "vWhiteLimitMax_O" through
	 * "vBlackDet_O".
	 */
	String[] PARAMS_O = {
			"aChan1_ovld_O",
			"aChan2_ovld_O",
			"aChan3_ovld_O",
			"aChan4_ovld_O",
			"aChan5_ovld_O",
			"aChan6_ovld_O",
			"aChan7_ovld_O",
			"aChan8_ovld_O",
			"aChan1_sil_O",
			"aChan2_sil_O",
			"aChan3_sil_O",
			"aChan4_sil_O",
			"aChan5_sil_O",
			"aChan6_sil_O",
			"aChan7_sil_O",
			"aChan8_sil_O",
			"aChan1_mnLvl_O",
			"aChan2_mnLvl_O",
			"aChan3_mnLvl_O",
			"aChan4_mnLvl_O",
			"aChan5_mnLvl_O",
			"aChan6_mnLvl_O",
			"aChan7_mnLvl_O",
			"aChan8_mnLvl_O",
			"aChan1_mxLvl_O",
			"aChan2_mxLvl_O",
			"aChan3_mxLvl_O",
			"aChan4_mxLvl_O",
			"aChan5_mxLvl_O",
			"aChan6_mxLvl_O",
			"aChan7_mxLvl_O",
			"aChan8_mxLvl_O",
			"vWhiteLimitMax_O",
			"vLumaMin_O",
			"vLumaMax_O",
			"vChromaMax_O",
			"vFreezeDet_O",
			"vBlackDet_O"
	};

	/**
	 * Matches PARAMS_O index for index, with "_INFO" appended.
	 */
	String[] PARAMS_O_INFO = {
			"aChan1_ovld_O_INFO",
			"aChan2_ovld_O_INFO",
			"aChan3_ovld_O_INFO",
			"aChan4_ovld_O_INFO",
			"aChan5_ovld_O_INFO",
			"aChan6_ovld_O_INFO",
			"aChan7_ovld_O_INFO",
			"aChan8_ovld_O_INFO",
			"aChan1_sil_O_INFO",
			"aChan2_sil_O_INFO",
			"aChan3_sil_O_INFO",
			"aChan4_sil_O_INFO",
			"aChan5_sil_O_INFO",
			"aChan6_sil_O_INFO",
			"aChan7_sil_O_INFO",
			"aChan8_sil_O_INFO",
			"aChan1_mnLvl_O_INFO",
			"aChan2_mnLvl_O_INFO",
			"aChan3_mnLvl_O_INFO",
			"aChan4_mnLvl_O_INFO",
			"aChan5_mnLvl_O_INFO",
			"aChan6_mnLvl_O_INFO",
			"aChan7_mnLvl_O_INFO",
			"aChan8_mnLvl_O_INFO",
			"aChan1_mxLvl_O_INFO",
			"aChan2_mxLvl_O_INFO",
			"aChan3_mxLvl_O_INFO",
			"aChan4_mxLvl_O_INFO",
			"aChan5_mxLvl_O_INFO",
			"aChan6_mxLvl_O_INFO",
			"aChan7_mxLvl_O_INFO",
			"aChan8_mxLvl_O_INFO",
			"vWhiteLimitMax_O_INFO",
			"vLumaMin_O_INFO",
			"vLumaMax_O_INFO",
			"vChromaMax_O_INFO",
			"vFreezeDet_O_INFO",
			"vBlackDet_O_INFO"
	};

	/**
	 * Same layout with suffix "_D". For example, PARAMS_D[FREEZE] = PARAMS_D[36] = "vFreezeDet_D".
	 */
	String[] PARAMS_D = {
			"aChan1_ovld_D",
			"aChan2_ovld_D",
			"aChan3_ovld_D",
			"aChan4_ovld_D",
			"aChan5_ovld_D",
			"aChan6_ovld_D",
			"aChan7_ovld_D",
			"aChan8_ovld_D",
			"aChan1_sil_D",
			"aChan2_sil_D",
			"aChan3_sil_D",
			"aChan4_sil_D",
			"aChan5_sil_D",
			"aChan6_sil_D",
			"aChan7_sil_D",
			"aChan8_sil_D",
			"aChan1_mnLvl_D",
			"aChan2_mnLvl_D",
			"aChan3_mnLvl_D",
			"aChan4_mnLvl_D",
			"aChan5_mnLvl_D",
			"aChan6_mnLvl_D",
			"aChan7_mnLvl_D",
			"aChan8_mnLvl_D",
			"aChan1_mxLvl_D",
			"aChan2_mxLvl_D",
			"aChan3_mxLvl_D",
			"aChan4_mxLvl_D",
			"aChan5_mxLvl_D",
			"aChan6_mxLvl_D",
			"aChan7_mxLvl_D",
			"aChan8_mxLvl_D",
			"vWhiteLimitMax_D",
			"vLumaMin_D",
			"vLumaMax_D",
			"vChromaMax_D",
			"vFreezeDet_D",
			"vBlackDet_D"
	};

	/**
	 * Matches PARAMS_D index for index, with "_INFO" appended.
	 */
	String[] PARAMS_D_INFO = {
			"aChan1_ovld_D_INFO",
			"aChan2_ovld_D_INFO",
			"aChan3_ovld_D_INFO",
			"aChan4_ovld_D_INFO",
			"aChan5_ovld_D_INFO",
			"aChan6_ovld_D_INFO",
			"aChan7_ovld_D_INFO",
			"aChan8_ovld_D_INFO",
			"aChan1_sil_D_INFO",
			"aChan2_sil_D_INFO",
			"aChan3_sil_D_INFO",
			"aChan4_sil_D_INFO",
			"aChan5_sil_D_INFO",
			"aChan6_sil_D_INFO",
			"aChan7_sil_D_INFO",
			"aChan8_sil_D_INFO",
			"aChan1_mnLvl_D_INFO",
			"aChan2_mnLvl_D_INFO",
			"aChan3_mnLvl_D_INFO",
			"aChan4_mnLvl_D_INFO",
			"aChan5_mnLvl_D_INFO",
			"aChan6_mnLvl_D_INFO",
			"aChan7_mnLvl_D_INFO",
			"aChan8_mnLvl_D_INFO",
			"aChan1_mxLvl_D_INFO",
			"aChan2_mxLvl_D_INFO",
			"aChan3_mxLvl_D_INFO",
			"aChan4_mxLvl_D_INFO",
			"aChan5_mxLvl_D_INFO",
			"aChan6_mxLvl_D_INFO",
			"aChan7_mxLvl_D_INFO",
			"aChan8_mxLvl_D_INFO",
			"vWhiteLimitMax_D_INFO",
			"vLumaMin_D_INFO",
			"vLumaMax_D_INFO",
			"vChromaMax_D_INFO",
			"vFreezeDet_D_INFO",
			"vBlackDet_D_INFO"
	};


	/**
	 * Same layout with suffix "_I". For example, PARAMS_I[MINLVL_CH1] = PARAMS_I[16] =
	 * "aChan1_mnLvl_I".
	 */
	String[] PARAMS_I = {
			"aChan1_ovld_I",
			"aChan2_ovld_I",
			"aChan3_ovld_I",
			"aChan4_ovld_I",
			"aChan5_ovld_I",
			"aChan6_ovld_I",
			"aChan7_ovld_I",
			"aChan8_ovld_I",
			"aChan1_sil_I",
			"aChan2_sil_I",
			"aChan3_sil_I",
			"aChan4_sil_I",
			"aChan5_sil_I",
			"aChan6_sil_I",
			"aChan7_sil_I",
			"aChan8_sil_I",
			"aChan1_mnLvl_I",
			"aChan2_mnLvl_I",
			"aChan3_mnLvl_I",
			"aChan4_mnLvl_I",
			"aChan5_mnLvl_I",
			"aChan6_mnLvl_I",
			"aChan7_mnLvl_I",
			"aChan8_mnLvl_I",
			"aChan1_mxLvl_I",
			"aChan2_mxLvl_I",
			"aChan3_mxLvl_I",
			"aChan4_mxLvl_I",
			"aChan5_mxLvl_I",
			"aChan6_mxLvl_I",
			"aChan7_mxLvl_I",
			"aChan8_mxLvl_I",
			"vWhiteLimitMax_I",
			"vLumaMin_I",
			"vLumaMax_I",
			"vChromaMax_I",
			"vFreezeDet_I",
			"vBlackDet_I"
	};

	/**
	 * Matches PARAMS_I index for index, with "_INFO" appended.
	 */
	String[] PARAMS_I_INFO = {
			"aChan1_ovld_I_INFO",
			"aChan2_ovld_I_INFO",
			"aChan3_ovld_I_INFO",
			"aChan4_ovld_I_INFO",
			"aChan5_ovld_I_INFO",
			"aChan6_ovld_I_INFO",
			"aChan7_ovld_I_INFO",
			"aChan8_ovld_I_INFO",
			"aChan1_sil_I_INFO",
			"aChan2_sil_I_INFO",
			"aChan3_sil_I_INFO",
			"aChan4_sil_I_INFO",
			"aChan5_sil_I_INFO",
			"aChan6_sil_I_INFO",
			"aChan7_sil_I_INFO",
			"aChan8_sil_I_INFO",
			"aChan1_mnLvl_I_INFO",
			"aChan2_mnLvl_I_INFO",
			"aChan3_mnLvl_I_INFO",
			"aChan4_mnLvl_I_INFO",
			"aChan5_mnLvl_I_INFO",
			"aChan6_mnLvl_I_INFO",
			"aChan7_mnLvl_I_INFO",
			"aChan8_mnLvl_I_INFO",
			"aChan1_mxLvl_I_INFO",
			"aChan2_mxLvl_I_INFO",
			"aChan3_mxLvl_I_INFO",
			"aChan4_mxLvl_I_INFO",
			"aChan5_mxLvl_I_INFO",
			"aChan6_mxLvl_I_INFO",
			"aChan7_mxLvl_I_INFO",
			"aChan8_mxLvl_I_INFO",
			"vWhiteLimitMax_I_INFO",
			"vLumaMin_I_INFO",
			"vLumaMax_I_INFO",
			"vChromaMax_I_INFO",
			"vFreezeDet_I_INFO",
			"vBlackDet_I_INFO"
	};


	/* status */
	String[] PARAMS_ST = {
			"aChan1_ovld_ST",
			"aChan2_ovld_ST",
			"aChan3_ovld_ST",
			"aChan4_ovld_ST",
			"aChan5_ovld_ST",
			"aChan6_ovld_ST",
			"aChan7_ovld_ST",
			"aChan8_ovld_ST",
			"aChan1_sil_ST",
			"aChan2_sil_ST",
			"aChan3_sil_ST",

			"aChan4_sil_ST",
			"aChan5_sil_ST",
			"aChan6_sil_ST",
			"aChan7_sil_ST",
			"aChan8_sil_ST",
			"aChan1_mnLvl_ST",
			"aChan2_mnLvl_ST",
			"aChan3_mnLvl_ST",
			"aChan4_mnLvl_ST",
			"aChan5_mnLvl_ST",
			"aChan6_mnLvl_ST",
			"aChan7_mnLvl_ST",
			"aChan8_mnLvl_ST",
			"aChan1_mxLvl_ST",
			"aChan2_mxLvl_ST",
			"aChan3_mxLvl_ST",
			"aChan4_mxLvl_ST",
			"aChan5_mxLvl_ST",
			"aChan6_mxLvl_ST",
			"aChan7_mxLvl_ST",
			"aChan8_mxLvl_ST",
			"vWhiteLimitMax_ST",
			"vLumaMin_ST",
			"vLumaMax_ST",
			"vChromaMax_ST",
			"vFreezeDet_ST",
			"vBlackDet_ST"
	};

	/**
	 * Matches PARAMS_ST index for index, with "_INFO" appended. The blank line inside PARAMS_ST
	 * after "aChan3_sil_ST" does not shift indices, so "aChan4_sil_ST" is still at SIL_CH4 = 11.
	 */
	String[] PARAMS_ST_INFO = {
			"aChan1_ovld_ST_INFO",
			"aChan2_ovld_ST_INFO",
			"aChan3_ovld_ST_INFO",
			"aChan4_ovld_ST_INFO",
			"aChan5_ovld_ST_INFO",
			"aChan6_ovld_ST_INFO",
			"aChan7_ovld_ST_INFO",
			"aChan8_ovld_ST_INFO",
			"aChan1_sil_ST_INFO",
			"aChan2_sil_ST_INFO",
			"aChan3_sil_ST_INFO",
			"aChan4_sil_ST_INFO",
			"aChan5_sil_ST_INFO",
			"aChan6_sil_ST_INFO",
			"aChan7_sil_ST_INFO",
			"aChan8_sil_ST_INFO",
			"aChan1_mnLvl_ST_INFO",
			"aChan2_mnLvl_ST_INFO",
			"aChan3_mnLvl_ST_INFO",
			"aChan4_mnLvl_ST_INFO",
			"aChan5_mnLvl_ST_INFO",
			"aChan6_mnLvl_ST_INFO",
			"aChan7_mnLvl_ST_INFO",
			"aChan8_mnLvl_ST_INFO",
			"aChan1_mxLvl_ST_INFO",
			"aChan2_mxLvl_ST_INFO",
			"aChan3_mxLvl_ST_INFO",
			"aChan4_mxLvl_ST_INFO",
			"aChan5_mxLvl_ST_INFO",
			"aChan6_mxLvl_ST_INFO",
			"aChan7_mxLvl_ST_INFO",
			"aChan8_mxLvl_ST_INFO",
			"vWhiteLimitMax_ST_INFO",
			"vLumaMin_ST_INFO",
			"vLumaMax_ST_INFO",
			"vChromaMax_ST_INFO",
			"vFreezeDet_ST_INFO",
			"vBlackDet_ST_INFO"
	};

	/**
	 * Holds six entries with CURRENT_PROFILE at index 0, followed by USER1_PROFILE through
	 * USER5_PROFILE at indices 1 to 5. The position of USERn is therefore n, and reordering the
	 * entries changes that mapping.
	 */
	Integer[] PROFILES_LIST = {
			MTProfileData.CURRENT_PROFILE,
			MTProfileData.USER1_PROFILE,
			MTProfileData.USER2_PROFILE,
			MTProfileData.USER3_PROFILE,
			MTProfileData.USER4_PROFILE,
			MTProfileData.USER5_PROFILE
	};
}
