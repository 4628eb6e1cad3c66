/*
 * Holds string keys that extend the numbered sets to eight AES entries, four pairs and sixteen
 * channel entries. Most keys have a companion whose text is the key plus "_INFO". Scalar fields
 * are compile-time constants inlined into callers. The arrays are built when the interface is
 * first initialized, in declaration order, and let callers pick a key by index instead of by name.
 * In every key array and its "_I" or "_INFO" partner here, index i of one refers to the same entry
 * as index i of the other, so both are read with one index.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;

/**
 * Adds these keys to those of AMX_ADX_KEYS. Its first block repeats several names and values from
 * ADX1841_0033Interface, so a type implementing both must qualify such names to compile.
 */
public interface ADX1842_0059Interface extends
		AMX_ADX_KEYS {
	// Input Status
	public static final String INPUT_STATUS      = "avStatusIn";
	public static final String INPUT_STATUS_INFO = "avStatusIn_INFO";

	// Input Audio

	public static final String AUD_ASSIGN_AES_1_2      = "aAssignAES12";
	public static final String AUD_ASSIGN_AES_3_4      = "aAssignAES34";
	public static final String AUD_ASSIGN_AES_1_2_INFO = "aAssignAES12_INFO";
	public static final String AUD_ASSIGN_AES_3_4_INFO = "aAssignAES34_INFO";
	/**
	 * Assign keys are indexed by channel pair: index k covers 2k+1 and 2k+2. For example, index 2
	 * gives "aAssignAES56" and AUD_ASSIGN_AES_I[2] gives "aAssignAES56_INFO". The first two
	 * elements are the scalar constants above, so they follow any edit to those.
	 */
	public static final String AUD_ASSIGN_AES[] = { AUD_ASSIGN_AES_1_2,
			AUD_ASSIGN_AES_3_4, "aAssignAES56", "aAssignAES78" };
	public static final String AUD_ASSIGN_AES_I[] = {
			AUD_ASSIGN_AES_1_2_INFO, AUD_ASSIGN_AES_3_4_INFO,
			"aAssignAES56_INFO", "aAssignAES78_INFO" };

	public static final String AUD_MUTE_AES1           = "aMuteAES1";
	public static final String AUD_MUTE_AES2           = "aMuteAES2";
	public static final String AUD_MUTE_AES3           = "aMuteAES3";
	public static final String AUD_MUTE_AES4           = "aMuteAES4";
	/**
	 * Eight-entry arrays like this one use index n-1 for number n, so index 4 is "aMuteAES5". The
	 * first four elements reuse the scalar constants; the last four exist only as literals here.
	 */
	public static final String AUD_MUTE_AES[] = { AUD_MUTE_AES1,
			AUD_MUTE_AES2, AUD_MUTE_AES3, AUD_MUTE_AES4, "aMuteAES5",
			"aMuteAES6", "aMuteAES7", "aMuteAES8" };
	public static final String AUD_MUTE_AES_I[] = { "aMuteAES1_INFO",
			"aMuteAES2_INFO", "aMuteAES3_INFO", "aMuteAES4_INFO",
			"aMuteAES5_INFO", "aMuteAES6_INFO", "aMuteAES7_INFO",
			"aMuteAES8_INFO" };

	public static final String AUD_SWAP_AES1           = "aSwapAES1";
	public static final String AUD_SWAP_AES2           = "aSwapAES2";
	public static final String AUD_SWAP_AES3           = "aSwapAES3";
	public static final String AUD_SWAP_AES4           = "aSwapAES4";
	public static final String AUD_SWAP_AES[] = { AUD_SWAP_AES1,
			AUD_SWAP_AES2, AUD_SWAP_AES3, AUD_SWAP_AES4, "aSwapAES5",
			"aSwapAES6", "aSwapAES7", "aSwapAES8" };
	public static final String AUD_SWAP_AES_I[] = { "aSwapAES1_INFO",
			"aSwapAES2_INFO", "aSwapAES3_INFO", "aSwapAES4_INFO",
			"aSwapAES5_INFO", "aSwapAES6_INFO", "aSwapAES7_INFO",
			"aSwapAES8_INFO" };

	public static final String AUD_GRP_1           = "aDetectGrp1";
	public static final String AUD_GRP_2           = "aDetectGrp2";
	public static final String AUD_GRP_3           = "aDetectGrp3";
	public static final String AUD_GRP_4           = "aDetectGrp4";
	public static final String AUD_GRP_1_INFO      = "aDetectGrp1_INFO";
	public static final String AUD_GRP_2_INFO      = "aDetectGrp2_INFO";
	public static final String AUD_GRP_3_INFO      = "aDetectGrp3_INFO";
	public static final String AUD_GRP_4_INFO      = "aDetectGrp4_INFO";
	/**
	 * The detect-group keys stop at four. AUD_GRP[3] is "aDetectGrp4", and index 4 would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String AUD_GRP[]           = { AUD_GRP_1, AUD_GRP_2,
			AUD_GRP_3, AUD_GRP_4 };
	public static final String AUD_GRP_I[]         = { AUD_GRP_1_INFO,
			AUD_GRP_2_INFO, AUD_GRP_3_INFO, AUD_GRP_4_INFO };

	// Embedded type
	public static final String AUD_EMBED_TYPE      = "aEmbedType";

	
	public static final String AUD_TEST_AES1      = "aTestAes1";
	public static final String AUD_TEST_AES2      = "aTestAes2";
	public static final String AUD_TEST_AES3      = "aTestAes3";
	public static final String AUD_TEST_AES4      = "aTestAes4";
	public static final String AUD_TEST_AES[]     = { AUD_TEST_AES1, AUD_TEST_AES2, AUD_TEST_AES3, AUD_TEST_AES4, "aTestAes5", "aTestAes6", "aTestAes7", "aTestAes8" };
	public static final String AUD_TEST_AES_I[]   = { "aTestAes1_INFO", "aTestAes2_INFO", "aTestAes3_INFO", "aTestAes4_INFO", "aTestAes5_INFO", "aTestAes6_INFO", "aTestAes7_INFO", "aTestAes8_INFO" };
	
	/**
	 * A single test key with its own info companion, separate from the eight per-number
	 * AUD_TEST_AES keys above.
	 */
	public static final String AUD_TEST           = "aTest";
	public static final String AUD_TEST_INFO      = "aTest_INFO";
	
	public static final String AUD_FORMAT_AES_1    = "aFormatAES1";
	public static final String AUD_FORMAT_AES_2    = "aFormatAES2";
	public static final String AUD_FORMAT_AES_3    = "aFormatAES3";
	public static final String AUD_FORMAT_AES_4    = "aFormatAES4";
	public static final String AUD_FORMAT_AES[]    = { AUD_FORMAT_AES_1, AUD_FORMAT_AES_2, AUD_FORMAT_AES_3, AUD_FORMAT_AES_4, "aFormatAES5", "aFormatAES6", "aFormatAES7", "aFormatAES8" };
	public static final String AUD_FORMAT_AES_I[]  = { "aFormatAES1_INFO", "aFormatAES2_INFO", "aFormatAES3_INFO", "aFormatAES4_INFO", "aFormatAES5_INFO", "aFormatAES6_INFO", "aFormatAES7_INFO", "aFormatAES8_INFO" };
	
	public static final String AUD_Mode_Data_AES_1    = "aModeDataAES1";
	public static final String AUD_Mode_Data_AES_2    = "aModeDataAES2";
	public static final String AUD_Mode_Data_AES_3    = "aModeDataAES3";
	public static final String AUD_Mode_Data_AES_4    = "aModeDataAES4";
	public static final String AUD_Mode_Data_AES[]    = { AUD_Mode_Data_AES_1, AUD_Mode_Data_AES_2, AUD_Mode_Data_AES_3, AUD_Mode_Data_AES_4, "aModeDataAES5", "aModeDataAES6", "aModeDataAES7", "aModeDataAES8" };
	/**
	 * Each info key is built by appending "_INFO" to the matching element of AUD_Mode_Data_AES, so
	 * index 5 yields "aModeDataAES6_INFO", and edits to the main array carry over. Because
	 * elements are read here, the main array must stay declared above this line, or Java rejects
	 * the illegal forward reference. These results are not compile-time constants.
	 */
	public static final String AUD_Mode_Data_AES_I[]  = { AUD_Mode_Data_AES[0]+"_INFO", AUD_Mode_Data_AES[1]+"_INFO", AUD_Mode_Data_AES[2]+"_INFO", AUD_Mode_Data_AES[3]+"_INFO", AUD_Mode_Data_AES[4]+"_INFO", AUD_Mode_Data_AES[5]+"_INFO", AUD_Mode_Data_AES[6]+"_INFO", AUD_Mode_Data_AES[7]+"_INFO" };
	
	public static final String AUD_EMPHASIS_AES_1  = "aEmphAES1";
	public static final String AUD_EMPHASIS_AES_2  = "aEmphAES2";
	public static final String AUD_EMPHASIS_AES_3  = "aEmphAES3";
	public static final String AUD_EMPHASIS_AES_4  = "aEmphAES4";
	public static final String AUD_EMPHASIS_AES[]  = { AUD_EMPHASIS_AES_1, AUD_EMPHASIS_AES_2, AUD_EMPHASIS_AES_3, AUD_EMPHASIS_AES_4, "aEmphAES5", "aEmphAES6", "aEmphAES7", "aEmphAES8" };
	public static final String AUD_EMPHASIS_AES_I[]  = { AUD_EMPHASIS_AES[0]+"_INFO", AUD_EMPHASIS_AES[1]+"_INFO", AUD_EMPHASIS_AES[2]+"_INFO", AUD_EMPHASIS_AES[3]+"_INFO", AUD_EMPHASIS_AES[4]+"_INFO", AUD_EMPHASIS_AES[5]+"_INFO", AUD_EMPHASIS_AES[6]+"_INFO", AUD_EMPHASIS_AES[7]+"_INFO" };
	
	public static final String AUD_WORD_LEN_AES_1 = "aWordLenAES1";
	public static final String AUD_WORD_LEN_AES_2 = "aWordLenAES2";
	public static final String AUD_WORD_LEN_AES_3 = "aWordLenAES3";
	public static final String AUD_WORD_LEN_AES_4 = "aWordLenAES4";
	public static final String AUD_WORD_LEN_AES[] = { AUD_WORD_LEN_AES_1, AUD_WORD_LEN_AES_2, AUD_WORD_LEN_AES_3, AUD_WORD_LEN_AES_4, "aWordLenAES5", "aWordLenAES6", "aWordLenAES7", "aWordLenAES8" };
	public static final String AUD_WORD_LEN_AES_I[] = { AUD_WORD_LEN_AES[0]+"_INFO", AUD_WORD_LEN_AES[1]+"_INFO", AUD_WORD_LEN_AES[2]+"_INFO", AUD_WORD_LEN_AES[3]+"_INFO", AUD_WORD_LEN_AES[4]+"_INFO", AUD_WORD_LEN_AES[5]+"_INFO", AUD_WORD_LEN_AES[6]+"_INFO", AUD_WORD_LEN_AES[7]+"_INFO" };
	
	public static final String AUD_ENCODING_AES_1 = "aEncodingAES1";
	public static final String AUD_ENCODING_AES_2 = "aEncodingAES2";
	public static final String AUD_ENCODING_AES_3 = "aEncodingAES3";
	public static final String AUD_ENCODING_AES_4 = "aEncodingAES4";
	public static final String AUD_ENCODING_AES[] = { AUD_ENCODING_AES_1, AUD_ENCODING_AES_2, AUD_ENCODING_AES_3, AUD_ENCODING_AES_4, "aEncodingAES5", "aEncodingAES6", "aEncodingAES7", "aEncodingAES8" };
	public static final String AUD_ENCODING_AES_I[]  = { AUD_ENCODING_AES[0]+"_INFO", AUD_ENCODING_AES[1]+"_INFO", AUD_ENCODING_AES[2]+"_INFO", AUD_ENCODING_AES[3]+"_INFO", AUD_ENCODING_AES[4]+"_INFO", AUD_ENCODING_AES[5]+"_INFO", AUD_ENCODING_AES[6]+"_INFO", AUD_ENCODING_AES[7]+"_INFO" };
	
	/**
	 * Presence keys exist only for odd numbers, one per pair, so only AES1 and AES3 get scalar
	 * names.
	 */
	public static final String AUD_PRESENCE_AES1  = "aPresAes1";
	public static final String AUD_PRESENCE_AES3  = "aPresAes3";
	/**
	 * Index k names pair k: AUD_PRESENCE[2] is "aPresAes5", matching AUD_PRESENCE_INFO[2]
	 * "aPresAes5_INFO" and the text "No AES 5-6" in AUD_PRESENCE_NAME[2]. All three arrays must
	 * keep the same length and order.
	 */
	public static final String AUD_PRESENCE[] = { AUD_PRESENCE_AES1, AUD_PRESENCE_AES3, "aPresAes5", "aPresAes7" };


	public static final String AUD_PRESENCE_INFO[] = { "aPresAes1_INFO", "aPresAes3_INFO", "aPresAes5_INFO", "aPresAes7_INFO" };
	public static final String AUD_PRESENCE_NAME[] = { "No AES 1-2", "No AES 3-4", "No AES 5-6", "No AES 7-8" };
	
	/**
	 * Holds eight entries read from LEX.GenericKeys at indexes 268 to 275, the same count as the
	 * eight-entry key arrays. Each element keeps the reference read when the interface
	 * initializes, so LEX.GenericKeys must by then hold at least 276 elements, or initialization
	 * fails with an exception.
	 */
	public static final String AES_NAME[] = {LEX.GenericKeys[268],
		LEX.GenericKeys[269],
		LEX.GenericKeys[270],
		LEX.GenericKeys[271],
		LEX.GenericKeys[272],
		LEX.GenericKeys[273],
		LEX.GenericKeys[274],
		LEX.GenericKeys[275] };
	
	public static final String AUD_SEL_MONITORING         = "aSelMntr";
	public static final String AUD_SEL_MONITORING_INFO    = "aSelMntr_INFO";
	
	// Embedded ANC
	public static final String ANC_EMBEDDED_RS422         = "aEmbRS422";
	public static final String ANC_EMBEDDED_GPI_1         = "aEmbGpi1";
	public static final String ANC_EMBEDDED_GPI_2         = "aEmbGpi2";
	public static final String ANC_EMBEDDED_RS422_INFO    = "aEmbRS422_INFO";
	public static final String ANC_EMBEDDED_GPI_1_INFO    = "aEmbGpi1_INFO";
	public static final String ANC_EMBEDDED_GPI_2_INFO    = "aEmbGpi2_INFO";

	// TC setup
	public static final String AUD_LTC_ATC_DELAY          = "dLtcAtcDelay";
	public static final String AUD_LTC_ATC_DELAY_INFO     = "dLtcAtcDelay_INFO";
	public static final String AUD_TC_LOOP_TEST           = "aTCLoopTest";
	public static final String AUD_TC_LOOP_TEST_INFO      = "aTCLoopTest_INFO";
	public static final String V_BIT                      = "dVBit";
	public static final String V_BIT_INFO                 = "dVBit_INFO";

	// General for Audio
	public static final String AUD_DELAY_GLOBAL           = "aGlobalDelay";
	public static final String AUD_DELAY_GLOBAL_INFO      = "aGlobalDelay_INFO";
	
	// General  Options
	public static final String REAR_TYPE                  = "dRearType";
	public static final String LOAD_FACTORY               = "dLoadFactory";
	public static final String LOCAL_CONFIG               = "dLocalConfig";
	public static final String LOCAL_CONFIG_INFO          = "dLocalConfig_INFO";
	/**
	 * Constant name and key text differ here: AUD_LTC_EMBED gives "dLtcConfig",
	 * AUD_VITC_EXTRACT_LINE gives "dDVITCLine" and TC_MONITORING gives "dTcPresence". Search by
	 * value when tracing a key.
	 */
	public static final String AUD_LTC_EMBED              = "dLtcConfig";
	public static final String AUD_LTC_EMBED_INFO         = "dLtcConfig_INFO";
	public static final String AUD_VITC_EXTRACT_LINE      = "dDVITCLine";
	public static final String AUD_VITC_EXTRACT_LINE_INFO = "dDVITCLine_INFO";
	public static final String TC_MONITORING              = "dTcPresence";
	public static final String TC_MONITORING_INFO         = "dTcPresence_INFO";
	public static final String USER_MODE                  = "dUserMode";
	public static final String USER_MODE_INFO             = "dUserMode_INFO";
	
	// General Config Options
	public static final String SAVE_CONFIG                = "dSaveConfig";
	public static final String LOAD_CONFIG                = "dLoadConfig";
	public static final String SAVE_CONFIG_INFO           = "dSaveConfig_INFO";
	public static final String LOAD_CONFIG_INFO           = "dLoadConfig_INFO";
	
	/**
	 * Lock keys are per channel pair: index k covers 2k+1 and 2k+2. For example, index 4 is
	 * "aLock910" and index 7 is "aLock1516", so eight entries span sixteen channels.
	 * AUDIO_LOCK_KEYS_I matches index for index.
	 */
	public static final String [] AUDIO_LOCK_KEYS = {"aLock12", "aLock34", "aLock56", "aLock78", "aLock910", "aLock1112", "aLock1314", "aLock1516"};
	public static final String [] AUDIO_LOCK_KEYS_I = {"aLock12_INFO", "aLock34_INFO", "aLock56_INFO", "aLock78_INFO", "aLock910_INFO", "aLock1112_INFO", "aLock1314_INFO", "aLock1516_INFO"};

	/**
	 * Phase keys run one per channel for sixteen channels, index n-1 for channel n, so index 9 is
	 * "aPhaseCH10". AUDIO_PHASE_KEYS_I below must keep the same sixteen entries in the same order.
	 */
	public static final String [] AUDIO_PHASE_KEYS = {	"aPhaseCH1", 
														"aPhaseCH2",
														"aPhaseCH3",
														"aPhaseCH4",
														"aPhaseCH5",
														"aPhaseCH6",
														"aPhaseCH7", 
														"aPhaseCH8",
														"aPhaseCH9",
														"aPhaseCH10",
														"aPhaseCH11",
														"aPhaseCH12",
														"aPhaseCH13",
														"aPhaseCH14",
														"aPhaseCH15",
														"aPhaseCH16"};
	
	public static final String [] AUDIO_PHASE_KEYS_I = { 	"aPhaseCH1_INFO", 
															"aPhaseCH2_INFO",
															"aPhaseCH3_INFO",
															"aPhaseCH4_INFO",
															"aPhaseCH5_INFO",
															"aPhaseCH6_INFO",
															"aPhaseCH7_INFO", 
															"aPhaseCH8_INFO",
															"aPhaseCH9_INFO",
															"aPhaseCH10_INFO",
															"aPhaseCH11_INFO",
															"aPhaseCH12_INFO",
															"aPhaseCH13_INFO",
															"aPhaseCH14_INFO",
															"aPhaseCH15_INFO",
															"aPhaseCH16_INFO"};
	
	// Audio analyser level
	public static final String []AUDIO_LVL_KEYS = { 	"aLevelCH1", 
														"aLevelCH2",
														"aLevelCH3",
														"aLevelCH4",
														"aLevelCH5",
														"aLevelCH6",
														"aLevelCH7", 
														"aLevelCH8",
														"aLevelCH9",
														"aLevelCH10",
														"aLevelCH11",
														"aLevelCH12",
														"aLevelCH13",
														"aLevelCH14",
														"aLevelCH15",
														"aLevelCH16"};
	
	/**
	 * Pairs with AUDIO_LVL_KEYS by index, so both arrays must keep sixteen entries in matching
	 * order. Index 15 gives "aLevelCH16" there and "aLevelCH16_INFO" here.
	 */
	public static final String []AUDIO_LVL_KEYS_I = { 	"aLevelCH1_INFO", 
														"aLevelCH2_INFO",
														"aLevelCH3_INFO",
														"aLevelCH4_INFO",
														"aLevelCH5_INFO",
														"aLevelCH6_INFO",
														"aLevelCH7_INFO", 
														"aLevelCH8_INFO",
														"aLevelCH9_INFO",
														"aLevelCH10_INFO",
														"aLevelCH11_INFO",
														"aLevelCH12_INFO",
														"aLevelCH13_INFO",
														"aLevelCH14_INFO",
														"aLevelCH15_INFO",
														"aLevelCH16_INFO"};
	/**
	 * These values spell "Rs422" where the embedded ANC keys use "RS422". Copy the exact text when
	 * adding a related key, since a key is only its value.
	 */
	public static final String AUD_SMPL_RS422_EMBED = "aRs422Embed";
	public static final String AUD_SMPL_RS422_EMBED_INFO = "aRs422Embed_INFO";
	
	public static final String AUD_META_RS422_LINE = "aRs422MetaLine";
	public static final String AUD_META_RS422_LINE_INFO = "aRs422MetaLine_INFO";	
	
	/**
	 * Companion of LOAD_FACTORY, declared apart from it. Position does not matter for scalar
	 * constants; order matters only where an initializer reads another non-constant field, as the
	 * info arrays built from AUD_Mode_Data_AES do.
	 */
	public static final String LOAD_FACTORY_INFO = "dLoadFactory_INFO";

	//GPI Embed mode
	public static final String GPI_EMBED_MODE = "dGPIEmbedMode";
	/**
	 * Info companion of GPI_EMBED_MODE, formed with the same "_INFO" suffix used throughout.
	 */
	public static final String GPI_EMBED_MODE_INFO = "dGPIEmbedMode_INFO";
}
