/*
 * Defines the string keys, per-input key arrays, display labels and lookup tables that
 * implementing code uses to name parameters, adding them to the constants inherited from
 * AMX1841_0032Interface; it declares no methods. Many setting keys come as a pair: a base string
 * and a second key formed by appending "_INFO". The per-input arrays are index-aligned, so slot i
 * of a key array, its _INFO array and any label array all refer to the same input. Keeping related
 * arrays the same length and order is the main rule when editing here.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;

public interface AMX1881_0064Interface extends AMX1841_0032Interface
{
	/**
	 * Filled from LEX.GenericKeys entries 268 to 275 when the interface is initialized, so
	 * GenericKeys must be non-null and hold at least 276 elements by then, or initialization
	 * throws. Unlike the literal String constants below, which the compiler inlines, this array is
	 * read at run time, and its first access is what triggers that initialization. It keeps the
	 * references present at that moment, so later changes to GenericKeys elements do not reach it.
	 */
	public static final String[] AES_NAME = {  LEX.GenericKeys[268],
                                               LEX.GenericKeys[269],
					       LEX.GenericKeys[270],
					       LEX.GenericKeys[271],
					       LEX.GenericKeys[272],
					       LEX.GenericKeys[273],
					       LEX.GenericKeys[274],
                                               LEX.GenericKeys[275]	   };

	/**
	 * Eight entries, one per AES input, with index 0 for the first. AUD_PRESENCE_INFO and
	 * AUD_PRESENCE_NAME follow the same order, so index 2 gives "aPresAes3", "aPresAes3_INFO" and
	 * "No AES3 Input".
	 */
	final static String[] AUD_PRESENCE={"aPresAes1","aPresAes2","aPresAes3","aPresAes4",
	                                    "aPresAes5","aPresAes6","aPresAes7","aPresAes8"};
	final static String[] AUD_PRESENCE_INFO={"aPresAes1_INFO","aPresAes2_INFO","aPresAes3_INFO","aPresAes4_INFO",
	                                         "aPresAes5_INFO","aPresAes6_INFO","aPresAes7_INFO",
	                                         "aPresAes8_INFO"};
	/**
	 * Fixed English labels, not looked up through LEX as AES_NAME is, and kept index-aligned with
	 * AUD_PRESENCE.
	 */
	final static String[] AUD_PRESENCE_NAME={"No AES1 Input","No AES2 Input","No AES3 Input","No AES4 Input",
	                                         "No AES5 Input","No AES6 Input","No AES7 Input","No AES8 Input"};
	final static String LOAD_FACTORY_INFO="dLoadFactory_INFO";
	final static String USER_MODE="dUserMode";
	final static String USER_MODE_INFO="dUserMode_INFO";

	final static String SAVE_CONFIG="dSaveConfig";
	final static String LOAD_CONFIG="dLoadConfig";
	final static String SAVE_CONFIG_INFO="dSaveConfig_INFO";
	final static String LOAD_CONFIG_INFO="dLoadConfig_INFO";
	final static String LOCAL_CONFIG_INFO = "dLocalConfig_INFO";
	final static String INPUT_STATUS_INFO="avStatusIn_INFO";

	/**
	 * This pair, like the swap, test, format, encoding and sample-rate pairs, is written as two
	 * separate literal arrays. A key renamed in one array must be renamed by hand in its _I
	 * partner, or index i will no longer point at the same input in both.
	 */
	final static String[] AUD_MUTE_AES={"aMuteAES1","aMuteAES2","aMuteAES3","aMuteAES4",
	                                    "aMuteAES5","aMuteAES6","aMuteAES7","aMuteAES8"};
	final static String[] AUD_MUTE_AES_I={"aMuteAES1_INFO","aMuteAES2_INFO","aMuteAES3_INFO","aMuteAES4_INFO",
	                                      "aMuteAES5_INFO","aMuteAES6_INFO","aMuteAES7_INFO","aMuteAES8_INFO"};

	final static String[] AUD_SWAP_AES={"aSwapAES1","aSwapAES2","aSwapAES3","aSwapAES4",
	                                    "aSwapAES5","aSwapAES6","aSwapAES7","aSwapAES8"};
	final static String[] AUD_SWAP_AES_I={"aSwapAES1_INFO","aSwapAES2_INFO","aSwapAES3_INFO","aSwapAES4_INFO",
	                                      "aSwapAES5_INFO","aSwapAES6_INFO","aSwapAES7_INFO","aSwapAES8_INFO"};

	final static String VID_TEST_INFO="vTest_INFO";
	final static String VID_AUD_TEST="dVidAudTest";
	final static String VID_AUD_TEST_INFO="dVidAudTest_INFO";

	final static String AUD_EMBED_TYPE="aEmbedType";
	final static String AUD_EMBED_TYPE_INFO="aEmbedType_INFO";

	final static String VID_AUTO_BLACK_INFO="vAutoBlack_INFO";

	/**
	 * Four entries rather than eight, numbered 1 to 4 in the strings. This array and AUD_GRP are
	 * indexed 0 to 3, so using an AES input index above 3 on them throws
	 * ArrayIndexOutOfBoundsException.
	 */
	final static String[] AUD_ASSIGN_GRP={"aAssignGrp1","aAssignGrp2","aAssignGrp3","aAssignGrp4"};
	final static String[] AUD_ASSIGN_GRP_I={"aAssignGrp1_INFO","aAssignGrp2_INFO","aAssignGrp3_INFO","aAssignGrp4_INFO"};
	final static String AUD_LTC_EMBED_INFO="dLtcEmbed_INFO";
	final static String AUD_VITC_INSERT_LINE="dDVITCLine";
	final static String AUD_VITC_INSERT_LINE_INFO="dDVITCLine_INFO";
	final static String AUD_VITC_DUPLICATE="dVITCDuplicate";
	final static String AUD_VITC_DUPLICATE_INFO="dVITCDuplicate_INFO";
	final static String AUD_DELAY_GLOBAL_INFO="aGlobalDelay_INFO";
	final static String AUD_LTC_ATC_DELAY_INFO="dLtcAtcDelay_INFO";

	final static String AFD_VALUE="dAFDValue";
	final static String AFD_VALUE_INFO="dAFDValue_INFO";
	final static String AFD_MODE="dAFDMode";
	final static String AFD_MODE_INFO="dAFDMode_INFO";
	final static String AFD_STATUS_VALUE="dAFDStatusValue";
	final static String AFD_STATUS_VALUE_INFO="dAFDStatusValue_INFO";
	final static String AFD_STATUS="dAFDStatus";
	final static String AFD_STATUS_INFO="dAFDStatus_INFO";
	/**
	 * These three AFD preset keys have no _INFO partner, unlike the four AFD keys before them.
	 */
	final static String AFD_PRESETS="afdPresets";
	final static String AFD_PRESET="afdPreset";
	final static String AFD_CURRENT_PRESET="afdCurrentPreset";

	final static String[] AUD_GRP={"aDetectGrp1","aDetectGrp2","aDetectGrp3","aDetectGrp4"};
	final static String[] AUD_GRP_I={"aDetectGrp1_INFO","aDetectGrp2_INFO","aDetectGrp3_INFO","aDetectGrp4_INFO"};


	final static String LTC_MONITORING_INFO="dLTCMonitoring_INFO";

	final static String[] AUD_TEST_AES={"aTestAes1","aTestAes2","aTestAes3","aTestAes4",
	                                    "aTestAes5","aTestAes6","aTestAes7","aTestAes8"};
	final static String[] AUD_TEST_AES_I={"aTestAes1_INFO","aTestAes2_INFO","aTestAes3_INFO","aTestAes4_INFO",
	                                      "aTestAes5_INFO","aTestAes6_INFO","aTestAes7_INFO","aTestAes8_INFO"};


	final static String[] AUD_FORMAT_AES={"aFormatAES1","aFormatAES2","aFormatAES3","aFormatAES4",
	                                     "aFormatAES5","aFormatAES6","aFormatAES7","aFormatAES8"};
	final static String[] AUD_FORMAT_AES_I={"aFormatAES1_INFO","aFormatAES2_INFO","aFormatAES3_INFO","aFormatAES4_INFO",
	                                       "aFormatAES5_INFO","aFormatAES6_INFO","aFormatAES7_INFO","aFormatAES8_INFO"};

	final static String[] AUD_ENCODING_AES={"aEncodingAES1","aEncodingAES2","aEncodingAES3","aEncodingAES4",
	                                       "aEncodingAES5","aEncodingAES6","aEncodingAES7","aEncodingAES8"};
	final static String[] AUD_ENCODING_AES_I={"aEncodingAES1_INFO","aEncodingAES2_INFO","aEncodingAES3_INFO","aEncodingAES4_INFO",
	                                         "aEncodingAES5_INFO","aEncodingAES6_INFO","aEncodingAES7_INFO","aEncodingAES8_INFO"};

	final static String[] AUD_Mode_Data_AES={"aModeDataAES1","aModeDataAES2","aModeDataAES3","aModeDataAES4",
		"aModeDataAES5","aModeDataAES6","aModeDataAES7","aModeDataAES8"};
	/**
	 * Built by appending "_INFO" to each AUD_Mode_Data_AES entry, so index 0 becomes
	 * "aModeDataAES1_INFO". This works because AUD_Mode_Data_AES is declared above it and
	 * interface fields are initialized in textual order.
	 */
	final static String[] AUD_Mode_Data_AES_I={AUD_Mode_Data_AES[0]+"_INFO",AUD_Mode_Data_AES[1]+"_INFO",AUD_Mode_Data_AES[2]+"_INFO",AUD_Mode_Data_AES[3]+"_INFO",
		AUD_Mode_Data_AES[4]+"_INFO",AUD_Mode_Data_AES[5]+"_INFO",AUD_Mode_Data_AES[6]+"_INFO",AUD_Mode_Data_AES[7]+"_INFO"};

	final static String[] AUD_EMPHASIS_AES={"aEmphAES1","aEmphAES2","aEmphAES3","aEmphAES4",
	                                       "aEmphAES5","aEmphAES6","aEmphAES7","aEmphAES8"};
	/**
	 * Derived the same way as AUD_Mode_Data_AES_I, so renaming an entry of AUD_EMPHASIS_AES
	 * updates its _INFO key automatically; for example, "aEmphAES5" at index 4 yields
	 * "aEmphAES5_INFO".
	 */
	final static String[] AUD_EMPHASIS_AES_I={AUD_EMPHASIS_AES[0]+"_INFO",AUD_EMPHASIS_AES[1]+"_INFO",AUD_EMPHASIS_AES[2]+"_INFO",AUD_EMPHASIS_AES[3]+"_INFO",
	                                         AUD_EMPHASIS_AES[4]+"_INFO",AUD_EMPHASIS_AES[5]+"_INFO",AUD_EMPHASIS_AES[6]+"_INFO",AUD_EMPHASIS_AES[7]+"_INFO"};

	final static String[] AUD_WORD_LEN_AES={"aWordLenAES1","aWordLenAES2","aWordLenAES3","aWordLenAES4",
	                                        "aWordLenAES5","aWordLenAES6","aWordLenAES7","aWordLenAES8"};
	/**
	 * Derived by the same concatenation; index 7 becomes "aWordLenAES8_INFO".
	 */
	final static String[] AUD_WORD_LEN_AES_I={AUD_WORD_LEN_AES[0]+"_INFO",AUD_WORD_LEN_AES[1]+"_INFO",AUD_WORD_LEN_AES[2]+"_INFO",AUD_WORD_LEN_AES[3]+"_INFO",
	                                          AUD_WORD_LEN_AES[4]+"_INFO",AUD_WORD_LEN_AES[5]+"_INFO",AUD_WORD_LEN_AES[6]+"_INFO",AUD_WORD_LEN_AES[7]+"_INFO"};

	final static String AUD_SEL_MONITORING_INFO="aSelMntr_INFO";
	final static String AUD_TC_LOOP_TEST_INFO="aTCLoopTest_INFO";
	final static String AUD_SMPL_RS422_EMBED_INFO="aRs422Embed_INFO";
	final static String AUD_SMPL_RS422_BAUD_RATE="aRs422BaudRate";
	final static String AUD_SMPL_RS422_BAUD_RATE_INFO="aRs422BaudRate_INFO";
	final static String AUD_SMPL_RS422_PARITY="aRs422Parity";
	final static String AUD_SMPL_RS422_PARITY_INFO="aRs422Parity_INFO";
	final static String AUD_META_RS422_LINE="aRs422MetaLine";
	final static String AUD_META_RS422_LINE_INFO="aRs422MetaLine_INFO";

	final static String GPI_EMBED_MODE="dGPIEmbedMode";
	final static String GPI_EMBED_MODE_INFO="dGPIEmbedMode_INFO";
	final static String GPI_EMBED_1_INFO="dGPIEmbed1_INFO";
	final static String GPI_EMBED_2_INFO="dGPIEmbed2_INFO";


	final static String[] AUD_SAMPLE_RATE_CONV_AES={"aSRConvAES1","aSRConvAES2","aSRConvAES3","aSRConvAES4",
	                                               "aSRConvAES5","aSRConvAES6","aSRConvAES7","aSRConvAES8"};
	final static String[] AUD_SAMPLE_RATE_CONV_AES_I={"aSRConvAES1_INFO","aSRConvAES2_INFO","aSRConvAES3_INFO","aSRConvAES4_INFO",
	                                                 "aSRConvAES5_INFO","aSRConvAES6_INFO","aSRConvAES7_INFO","aSRConvAES8_INFO"};

	/**
	 * Eight keys, each naming a channel pair in its string, so index i covers channels 2i+1 and
	 * 2i+2; for example, index 4 is "aLock910" for channels 9 and 10. The phase and level arrays
	 * below hold sixteen per-channel keys instead. To reach the matching lock key from a
	 * zero-based channel index c, use c/2: channel index 9 (channel 10) gives 4.
	 */
	final static String[] AUDIO_LOCK_KEYS={"aLock12","aLock34","aLock56","aLock78","aLock910",
	                                       "aLock1112","aLock1314","aLock1516"};
	final static String[] AUDIO_LOCK_KEYS_I={"aLock12_INFO","aLock34_INFO","aLock56_INFO","aLock78_INFO","aLock910_INFO",
	                                         "aLock1112_INFO","aLock1314_INFO","aLock1516_INFO"};
	/**
	 * Sixteen entries, with index 0 for channel 1. AUDIO_PHASE_KEYS_I and both level arrays use
	 * the same order.
	 */
	final static String[] AUDIO_PHASE_KEYS={"aPhaseCH1","aPhaseCH2","aPhaseCH3","aPhaseCH4",
			                        "aPhaseCH5","aPhaseCH6","aPhaseCH7","aPhaseCH8",
			                        "aPhaseCH9","aPhaseCH10","aPhaseCH11","aPhaseCH12",
			                        "aPhaseCH13","aPhaseCH14","aPhaseCH15","aPhaseCH16"};
	final static String[] AUDIO_PHASE_KEYS_I={"aPhaseCH1_INFO","aPhaseCH2_INFO","aPhaseCH3_INFO","aPhaseCH4_INFO",
			                          "aPhaseCH5_INFO","aPhaseCH6_INFO","aPhaseCH7_INFO","aPhaseCH8_INFO",
			                          "aPhaseCH9_INFO","aPhaseCH10_INFO","aPhaseCH11_INFO","aPhaseCH12_INFO",
			                          "aPhaseCH13_INFO","aPhaseCH14_INFO","aPhaseCH15_INFO","aPhaseCH16_INFO"};
	final static String[] AUDIO_LVL_KEYS={"aLevelCH1","aLevelCH2","aLevelCH3","aLevelCH4",
                                              "aLevelCH5","aLevelCH6","aLevelCH7","aLevelCH8",
                                              "aLevelCH9","aLevelCH10","aLevelCH11","aLevelCH12",
                                              "aLevelCH13","aLevelCH14","aLevelCH15","aLevelCH16"};
	final static String[] AUDIO_LVL_KEYS_I={"aLevelCH1_INFO","aLevelCH2_INFO","aLevelCH3_INFO","aLevelCH4_INFO",
                                                "aLevelCH5_INFO","aLevelCH6_INFO","aLevelCH7_INFO","aLevelCH8_INFO",
                                                "aLevelCH9_INFO","aLevelCH10_INFO","aLevelCH11_INFO","aLevelCH12_INFO",
                                                "aLevelCH13_INFO","aLevelCH14_INFO","aLevelCH15_INFO","aLevelCH16_INFO"};

	/**
	 * Fourteen labels: eight starting "4:3_" with suffixes 0 to 7, then six starting "16:9_" with
	 * suffixes 0 to 5. AFD_STR_RCP holds the same fourteen in the same order with the colon
	 * dropped, "4:3" becoming "43" and "16:9" becoming "16", so index 8 is "16:9_0" here and
	 * "16_0" there.
	 */
	final static String[] AFD_STR={"4:3_0","4:3_1","4:3_2","4:3_3","4:3_4","4:3_5","4:3_6","4:3_7",
	                               "16:9_0","16:9_1","16:9_2","16:9_3","16:9_4","16:9_5" };
        final static String[] AFD_STR_RCP={"43_0","43_1","43_2","43_3","43_4","43_5","43_6","43_7",
	                               "16_0","16_1","16_2","16_3","16_4","16_5" };
	/**
	 * Also fourteen entries, but its suffixes do not run in sequence as AFD_STR's do. The RCP
	 * variant shortens the prefixes to "4_" and "6_", so index 9 is "16:9_9" here and "6_9" there.
	 */
	final static String[] AFD_STR_NORMALIZED={"4:3_8","4:3_10","4:3_11","4:3_13","4:3_14","4:3_4","4:3_2","4:3_3",
	                               "16:9_8","16:9_9","16:9_11","16:9_14","16:9_13","16:9_15" };
	final static String[] AFD_STR_NORMALIZED_RCP={"4_8","4_10","4_11","4_13","4_14","4_4","4_2","4_3",
		"6_8","6_9","6_11","6_14","6_13","6_15" };
	/**
	 * Twenty entries: ten starting "4:3_" and then ten starting "16:9_", both using the suffixes
	 * 2, 3, 4, 8, 9, 10, 11, 13, 14, 15 in that order. Index i and index i+10 therefore differ
	 * only in prefix. The RCP form follows the "4_" and "6_" pattern of AFD_STR_NORMALIZED_RCP.
	 */
	final static String[] AFD_STR_SMPTE2016={"4:3_2","4:3_3","4:3_4","4:3_8","4:3_9","4:3_10","4:3_11","4:3_13","4:3_14","4:3_15",
	                               "16:9_2","16:9_3","16:9_4","16:9_8","16:9_9","16:9_10","16:9_11","16:9_13","16:9_14","16:9_15" };
	final static String[] AFD_STR_SMPTE2016_RCP={"4_2","4_3","4_4","4_8","4_9","4_10","4_11","4_13","4_14","4_15",
		"6_2","6_3","6_4","6_8","6_9","6_10","6_11","6_13","6_14","6_15" };

	final static String AFD_MODE2="dAFDMode2";
	final static String AFD_MODE2_INFO="dAFDMode2_INFO";
	final static String AFD_AFD="dAFDMode_AFD";
	final static String AFD_AFD_INFO="dAFDMode_AFD_INFO";
	final static String AFD_VLI="dAFDMode_VLI";
	final static String AFD_VLI_INFO="dAFDMode_VLI_INFO";
	final static String AFD_WSS="dAFDMode_WSS";
	final static String AFD_WSS_INFO="dAFDMode_WSS_INFO";

        /**
         * Each detected item has a plain key and an _INDEX key, and each of those has its own
         * _INFO partner.
         */
        final static String DETECT_AFD="dDetect_AFD";
	final static String DETECT_AFD_INFO="dDetect_AFD_INFO";
        final static String DETECT_VLI="dDetect_VLI";
	final static String DETECT_VLI_INFO="dDetect_VLI_INFO";
        final static String DETECT_WSS="dDetect_WSS";
	final static String DETECT_WSS_INFO="dDetect_WSS_INFO";
        final static String DETECT_AFD_INDEX="dDetect_AFD_INDEX";
	final static String DETECT_AFD_INDEX_INFO="dDetect_AFD_INDEX_INFO";
        final static String DETECT_VLI_INDEX="dDetect_VLI_INDEX";
	final static String DETECT_VLI_INDEX_INFO="dDetect_VLI_INDEX_INFO";
        final static String DETECT_WSS_INDEX="dDetect_WSS_INDEX";
	final static String DETECT_WSS_INDEX_INFO="dDetect_WSS_INDEX_INFO";
        final static String DETECT_METADATA="dDetect_META";
	final static String DETECT_METADATA_INFO="dDetect_META_INFO";

	final static String AFD_LINE_F1="dAFDLineF1_AFD";
	final static String AFD_LINE_F1_INFO="dAFDLineF1_AFD_INFO";
	final static String AFD_LINE_F2="dAFDLineF2_AFD";
	final static String AFD_LINE_F2_INFO="dAFDLineF2_AFD_INFO";

	final static String GPI_EMBED_LINE="dGPIEmbedLine";
	final static String GPI_EMBED_LINE_INFO="dGPIEmbedLine_INFO";

	final static String AFD_AUTO="dAFDMode_AUTO";
	final static String AFD_AUTO_INFO="dAFDMode_AUTO_INFO";

        /**
         * Neither warning key has an _INFO partner, and neither does AFD_REPLACE below.
         */
        final static String METADATA_MSG_WARNING="dMetadataWarning";
        final static String METADATA_MSG_WARNING2="dMetadataWarning2";

        final static String AFD_REPLACE_ENABLE="dAFDReplaceEnable";
	final static String AFD_REPLACE_ENABLE_INFO="dAFDReplaceEnable_INFO";
        final static String AFD_REPLACE="dAFDReplace";


	/**
	 * Markup text: the leading "<HTML>" tag marks it as HTML, "<br>" breaks the line after
	 * "Note:", and the escaped quotes keep the panel and tab names quoted in the displayed text.
	 */
	final static String TEST_NOTE = "<HTML>Note:<br>If an AES checkbox is enabled, the corresponding AES channel should be used as a source for embedding" +
			" in an audio group (see the \"Audio Insert\" section of the \"Embedding\" tab found in the \"Audio\" panel)<HTML>";

	/**
	 * Same HTML form as TEST_NOTE, with one line break after "Note:".
	 */
	final static String LTC_NOTE = "<HTML>Note:<br>LTC timecode insertion parameter should be set to ON in \"Timecode\" panel for the" +
			" LTC test-pattern to be embedded<HTML>";


}
