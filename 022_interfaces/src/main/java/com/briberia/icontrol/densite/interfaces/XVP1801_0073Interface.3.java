package com.briberia.icontrol.densite.interfaces;

/**
 * Constants only. Implementing classes also get the keys of the six parent interfaces, so a name
 * declared here that also exists in one of them makes unqualified use of that name a compile
 * error.
 */
public interface XVP1801_0073Interface extends ThumbnailKeys, TAKE_CONTROL_KEYS, IAP_KEYS, LOUDNESS_KEYS, ALC_KEYS,
		LIPSYNC_KEYS {

	
	// ----------------------------- Audio Control Group -----------------------------
	public static final String[] AUD_CH_SEL_SRC_A_KEYS_I = { "aChSelSrcACH1_INFO", "aChSelSrcACH2_INFO", "aChSelSrcACH3_INFO", "aChSelSrcACH4_INFO",
																"aChSelSrcACH5_INFO", "aChSelSrcACH6_INFO", "aChSelSrcACH7_INFO", "aChSelSrcACH8_INFO",
																"aChSelSrcACH9_INFO", "aChSelSrcACH10_INFO", "aChSelSrcACH11_INFO", "aChSelSrcACH12_INFO",
																"aChSelSrcACH13_INFO", "aChSelSrcACH14_INFO", "aChSelSrcACH15_INFO", "aChSelSrcACH16_INFO",
																"aChSelSrcACH17_INFO", "aChSelSrcACH18_INFO", "aChSelSrcACH19_INFO", "aChSelSrcACH20_INFO",
																"aChSelSrcACH21_INFO", "aChSelSrcACH22_INFO", "aChSelSrcACH23_INFO", "aChSelSrcACH24_INFO",
																"aChSelSrcACH25_INFO", "aChSelSrcACH26_INFO", "aChSelSrcACH27_INFO", "aChSelSrcACH28_INFO",
																"aChSelSrcACH29_INFO", "aChSelSrcACH30_INFO", "aChSelSrcACH31_INFO", "aChSelSrcACH32_INFO",
																"aChSelSrcACH33_INFO", "aChSelSrcACH34_INFO", "aChSelSrcACH35_INFO", "aChSelSrcACH36_INFO",
																"aChSelSrcACH37_INFO", "aChSelSrcACH38_INFO", "aChSelSrcACH39_INFO", "aChSelSrcACH40_INFO"};

	/**
	 * Holds 40 keys. Index 0 is channel 1 and index 39 is channel 40, so a channel number n maps
	 * to index n-1. This holds for every per-channel key array in this group.
	 */
	public static final String[] AUD_CH_SEL_SRC_B_KEYS = { "aChSelSrcBCH1", "aChSelSrcBCH2", "aChSelSrcBCH3", "aChSelSrcBCH4",
																"aChSelSrcBCH5", "aChSelSrcBCH6", "aChSelSrcBCH7", "aChSelSrcBCH8",
																"aChSelSrcBCH9", "aChSelSrcBCH10", "aChSelSrcBCH11", "aChSelSrcBCH12",
																"aChSelSrcBCH13", "aChSelSrcBCH14", "aChSelSrcBCH15", "aChSelSrcBCH16",
																"aChSelSrcBCH17", "aChSelSrcBCH18", "aChSelSrcBCH19", "aChSelSrcBCH20",
																"aChSelSrcBCH21", "aChSelSrcBCH22", "aChSelSrcBCH23", "aChSelSrcBCH24",
																"aChSelSrcBCH25", "aChSelSrcBCH26", "aChSelSrcBCH27", "aChSelSrcBCH28",
																"aChSelSrcBCH29", "aChSelSrcBCH30", "aChSelSrcBCH31", "aChSelSrcBCH32",
																"aChSelSrcBCH33", "aChSelSrcBCH34", "aChSelSrcBCH35", "aChSelSrcBCH36",
																"aChSelSrcBCH37", "aChSelSrcBCH38", "aChSelSrcBCH39", "aChSelSrcBCH40"};
	
	/**
	 * Pairs with AUD_CH_SEL_SRC_B_KEYS by index. Entry i is the same name plus "_INFO", so both
	 * arrays must keep the same order and length.
	 */
	public static final String[] AUD_CH_SEL_SRC_B_KEYS_I = { "aChSelSrcBCH1_INFO", "aChSelSrcBCH2_INFO", "aChSelSrcBCH3_INFO", "aChSelSrcBCH4_INFO",
																"aChSelSrcBCH5_INFO", "aChSelSrcBCH6_INFO", "aChSelSrcBCH7_INFO", "aChSelSrcBCH8_INFO",
																"aChSelSrcBCH9_INFO", "aChSelSrcBCH10_INFO", "aChSelSrcBCH11_INFO", "aChSelSrcBCH12_INFO",
																"aChSelSrcBCH13_INFO", "aChSelSrcBCH14_INFO", "aChSelSrcBCH15_INFO", "aChSelSrcBCH16_INFO",
																"aChSelSrcBCH17_INFO", "aChSelSrcBCH18_INFO", "aChSelSrcBCH19_INFO", "aChSelSrcBCH20_INFO",
																"aChSelSrcBCH21_INFO", "aChSelSrcBCH22_INFO", "aChSelSrcBCH23_INFO", "aChSelSrcBCH24_INFO",
																"aChSelSrcBCH25_INFO", "aChSelSrcBCH26_INFO", "aChSelSrcBCH27_INFO", "aChSelSrcBCH28_INFO",
																"aChSelSrcBCH29_INFO", "aChSelSrcBCH30_INFO", "aChSelSrcBCH31_INFO", "aChSelSrcBCH32_INFO",
																"aChSelSrcBCH33_INFO", "aChSelSrcBCH34_INFO", "aChSelSrcBCH35_INFO", "aChSelSrcBCH36_INFO",
																"aChSelSrcBCH37_INFO", "aChSelSrcBCH38_INFO", "aChSelSrcBCH39_INFO", "aChSelSrcBCH40_INFO"};



	/**
	 * Same 40-entry, channel n at index n-1 layout as the source-select arrays.
	 */
	public static final String[] AUD_LVL_SRC_A_KEYS = { "aLvlSrcACH1", "aLvlSrcACH2", "aLvlSrcACH3", "aLvlSrcACH4",
																"aLvlSrcACH5", "aLvlSrcACH6", "aLvlSrcACH7", "aLvlSrcACH8",
																"aLvlSrcACH9", "aLvlSrcACH10", "aLvlSrcACH11", "aLvlSrcACH12",
																"aLvlSrcACH13", "aLvlSrcACH14", "aLvlSrcACH15", "aLvlSrcACH16",
																"aLvlSrcACH17", "aLvlSrcACH18", "aLvlSrcACH19", "aLvlSrcACH20",
																"aLvlSrcACH21", "aLvlSrcACH22", "aLvlSrcACH23", "aLvlSrcACH24",
																"aLvlSrcACH25", "aLvlSrcACH26", "aLvlSrcACH27", "aLvlSrcACH28",
																"aLvlSrcACH29", "aLvlSrcACH30", "aLvlSrcACH31", "aLvlSrcACH32",
																"aLvlSrcACH33", "aLvlSrcACH34", "aLvlSrcACH35", "aLvlSrcACH36",
																"aLvlSrcACH37", "aLvlSrcACH38", "aLvlSrcACH39", "aLvlSrcACH40"};
	
	/**
	 * Index-matched to AUD_LVL_SRC_A_KEYS. Adding or removing a channel in one array without the
	 * other breaks the pairing.
	 */
	public static final String[] AUD_LVL_SRC_A_KEYS_I = { "aLvlSrcACH1_INFO", "aLvlSrcACH2_INFO", "aLvlSrcACH3_INFO", "aLvlSrcACH4_INFO",
																"aLvlSrcACH5_INFO", "aLvlSrcACH6_INFO", "aLvlSrcACH7_INFO", "aLvlSrcACH8_INFO",
																"aLvlSrcACH9_INFO", "aLvlSrcACH10_INFO", "aLvlSrcACH11_INFO", "aLvlSrcACH12_INFO",
																"aLvlSrcACH13_INFO", "aLvlSrcACH14_INFO", "aLvlSrcACH15_INFO", "aLvlSrcACH16_INFO",
																"aLvlSrcACH17_INFO", "aLvlSrcACH18_INFO", "aLvlSrcACH19_INFO", "aLvlSrcACH20_INFO",
																"aLvlSrcACH21_INFO", "aLvlSrcACH22_INFO", "aLvlSrcACH23_INFO", "aLvlSrcACH24_INFO",
																"aLvlSrcACH25_INFO", "aLvlSrcACH26_INFO", "aLvlSrcACH27_INFO", "aLvlSrcACH28_INFO",
																"aLvlSrcACH29_INFO", "aLvlSrcACH30_INFO", "aLvlSrcACH31_INFO", "aLvlSrcACH32_INFO",
																"aLvlSrcACH33_INFO", "aLvlSrcACH34_INFO", "aLvlSrcACH35_INFO", "aLvlSrcACH36_INFO",
																"aLvlSrcACH37_INFO", "aLvlSrcACH38_INFO", "aLvlSrcACH39_INFO", "aLvlSrcACH40_INFO"};

	/**
	 * Same layout as AUD_LVL_SRC_A_KEYS, for source B.
	 */
	public static final String[] AUD_LVL_SRC_B_KEYS = { "aLvlSrcBCH1", "aLvlSrcBCH2", "aLvlSrcBCH3", "aLvlSrcBCH4",
																"aLvlSrcBCH5", "aLvlSrcBCH6", "aLvlSrcBCH7", "aLvlSrcBCH8",
																"aLvlSrcBCH9", "aLvlSrcBCH10", "aLvlSrcBCH11", "aLvlSrcBCH12",
																"aLvlSrcBCH13", "aLvlSrcBCH14", "aLvlSrcBCH15", "aLvlSrcBCH16",
																"aLvlSrcBCH17", "aLvlSrcBCH18", "aLvlSrcBCH19", "aLvlSrcBCH20",
																"aLvlSrcBCH21", "aLvlSrcBCH22", "aLvlSrcBCH23", "aLvlSrcBCH24",
																"aLvlSrcBCH25", "aLvlSrcBCH26", "aLvlSrcBCH27", "aLvlSrcBCH28",
																"aLvlSrcBCH29", "aLvlSrcBCH30", "aLvlSrcBCH31", "aLvlSrcBCH32",
																"aLvlSrcBCH33", "aLvlSrcBCH34", "aLvlSrcBCH35", "aLvlSrcBCH36",
																"aLvlSrcBCH37", "aLvlSrcBCH38", "aLvlSrcBCH39", "aLvlSrcBCH40"};
	
	/**
	 * Index-matched to AUD_LVL_SRC_B_KEYS.
	 */
	public static final String[] AUD_LVL_SRC_B_KEYS_I = { "aLvlSrcBCH1_INFO", "aLvlSrcBCH2_INFO", "aLvlSrcBCH3_INFO", "aLvlSrcBCH4_INFO",
															"aLvlSrcBCH5_INFO", "aLvlSrcBCH6_INFO", "aLvlSrcBCH7_INFO", "aLvlSrcBCH8_INFO",
															"aLvlSrcBCH9_INFO", "aLvlSrcBCH10_INFO", "aLvlSrcBCH11_INFO", "aLvlSrcBCH12_INFO",
															"aLvlSrcBCH13_INFO", "aLvlSrcBCH14_INFO", "aLvlSrcBCH15_INFO", "aLvlSrcBCH16_INFO",
															"aLvlSrcBCH17_INFO", "aLvlSrcBCH18_INFO", "aLvlSrcBCH19_INFO", "aLvlSrcBCH20_INFO",
															"aLvlSrcBCH21_INFO", "aLvlSrcBCH22_INFO", "aLvlSrcBCH23_INFO", "aLvlSrcBCH24_INFO",
															"aLvlSrcBCH25_INFO", "aLvlSrcBCH26_INFO", "aLvlSrcBCH27_INFO", "aLvlSrcBCH28_INFO",
															"aLvlSrcBCH29_INFO", "aLvlSrcBCH30_INFO", "aLvlSrcBCH31_INFO", "aLvlSrcBCH32_INFO",
															"aLvlSrcBCH33_INFO", "aLvlSrcBCH34_INFO", "aLvlSrcBCH35_INFO", "aLvlSrcBCH36_INFO",
															"aLvlSrcBCH37_INFO", "aLvlSrcBCH38_INFO", "aLvlSrcBCH39_INFO", "aLvlSrcBCH40_INFO"};


	/**
	 * Here the per-channel suffix is "Ch", not "CH" as in the source arrays, so these keys cannot
	 * be built by swapping only the prefix.
	 */
	public static final String[] AUD_MUTE_MIX_KEYS = { "aMuteMixCh1", "aMuteMixCh2", "aMuteMixCh3", "aMuteMixCh4",
															"aMuteMixCh5", "aMuteMixCh6", "aMuteMixCh7", "aMuteMixCh8",
															"aMuteMixCh9", "aMuteMixCh10", "aMuteMixCh11", "aMuteMixCh12",
															"aMuteMixCh13", "aMuteMixCh14", "aMuteMixCh15", "aMuteMixCh16",
															"aMuteMixCh17", "aMuteMixCh18", "aMuteMixCh19", "aMuteMixCh20",
															"aMuteMixCh21", "aMuteMixCh22", "aMuteMixCh23", "aMuteMixCh24",
															"aMuteMixCh25", "aMuteMixCh26", "aMuteMixCh27", "aMuteMixCh28",
															"aMuteMixCh29", "aMuteMixCh30", "aMuteMixCh31", "aMuteMixCh32",
															"aMuteMixCh33", "aMuteMixCh34", "aMuteMixCh35", "aMuteMixCh36",
															"aMuteMixCh37", "aMuteMixCh38", "aMuteMixCh39", "aMuteMixCh40"};
	
	/**
	 * Index-matched to AUD_MUTE_MIX_KEYS.
	 */
	public static final String[] AUD_MUTE_MIX_KEYS_I = { "aMuteMixCh1_INFO", "aMuteMixCh2_INFO", "aMuteMixCh3_INFO", "aMuteMixCh4_INFO",
															"aMuteMixCh5_INFO", "aMuteMixCh6_INFO", "aMuteMixCh7_INFO", "aMuteMixCh8_INFO",
															"aMuteMixCh9_INFO", "aMuteMixCh10_INFO", "aMuteMixCh11_INFO", "aMuteMixCh12_INFO",
															"aMuteMixCh13_INFO", "aMuteMixCh14_INFO", "aMuteMixCh15_INFO", "aMuteMixCh16_INFO",
															"aMuteMixCh17_INFO", "aMuteMixCh18_INFO", "aMuteMixCh19_INFO", "aMuteMixCh20_INFO",
															"aMuteMixCh21_INFO", "aMuteMixCh22_INFO", "aMuteMixCh23_INFO", "aMuteMixCh24_INFO",
															"aMuteMixCh25_INFO", "aMuteMixCh26_INFO", "aMuteMixCh27_INFO", "aMuteMixCh28_INFO",
															"aMuteMixCh29_INFO", "aMuteMixCh30_INFO", "aMuteMixCh31_INFO", "aMuteMixCh32_INFO",
															"aMuteMixCh33_INFO", "aMuteMixCh34_INFO", "aMuteMixCh35_INFO", "aMuteMixCh36_INFO",
															"aMuteMixCh37_INFO", "aMuteMixCh38_INFO", "aMuteMixCh39_INFO", "aMuteMixCh40_INFO"};

	/**
	 * Same 40-entry layout, with the "Ch" suffix.
	 */
	public static final String[] AUD_LEVEL_SUM_KEYS = { "aLvlSumCh1", "aLvlSumCh2", "aLvlSumCh3", "aLvlSumCh4",
															"aLvlSumCh5", "aLvlSumCh6", "aLvlSumCh7", "aLvlSumCh8",
															"aLvlSumCh9", "aLvlSumCh10", "aLvlSumCh11", "aLvlSumCh12",
															"aLvlSumCh13", "aLvlSumCh14", "aLvlSumCh15", "aLvlSumCh16",
															"aLvlSumCh17", "aLvlSumCh18", "aLvlSumCh19", "aLvlSumCh20",
															"aLvlSumCh21", "aLvlSumCh22", "aLvlSumCh23", "aLvlSumCh24",
															"aLvlSumCh25", "aLvlSumCh26", "aLvlSumCh27", "aLvlSumCh28",
															"aLvlSumCh29", "aLvlSumCh30", "aLvlSumCh31", "aLvlSumCh32",
															"aLvlSumCh33", "aLvlSumCh34", "aLvlSumCh35", "aLvlSumCh36",
															"aLvlSumCh37", "aLvlSumCh38", "aLvlSumCh39", "aLvlSumCh40"};
	
	/**
	 * Index-matched to AUD_LEVEL_SUM_KEYS.
	 */
	public static final String[] AUD_LEVEL_SUM_KEYS_I = { "aLvlSumCh1_INFO", "aLvlSumCh2_INFO", "aLvlSumCh3_INFO", "aLvlSumCh4_INFO",
														"aLvlSumCh5_INFO", "aLvlSumCh6_INFO", "aLvlSumCh7_INFO", "aLvlSumCh8_INFO",
														"aLvlSumCh9_INFO", "aLvlSumCh10_INFO", "aLvlSumCh11_INFO", "aLvlSumCh12_INFO",
														"aLvlSumCh13_INFO", "aLvlSumCh14_INFO", "aLvlSumCh15_INFO", "aLvlSumCh16_INFO",
														"aLvlSumCh17_INFO", "aLvlSumCh18_INFO", "aLvlSumCh19_INFO", "aLvlSumCh20_INFO",
														"aLvlSumCh21_INFO", "aLvlSumCh22_INFO", "aLvlSumCh23_INFO", "aLvlSumCh24_INFO",
														"aLvlSumCh25_INFO", "aLvlSumCh26_INFO", "aLvlSumCh27_INFO", "aLvlSumCh28_INFO",
														"aLvlSumCh29_INFO", "aLvlSumCh30_INFO", "aLvlSumCh31_INFO", "aLvlSumCh32_INFO",
														"aLvlSumCh33_INFO", "aLvlSumCh34_INFO", "aLvlSumCh35_INFO", "aLvlSumCh36_INFO",
														"aLvlSumCh37_INFO", "aLvlSumCh38_INFO", "aLvlSumCh39_INFO", "aLvlSumCh40_INFO"};

	// ----------------------------- Criteria for Selecting Crop / Osize ------------------------------
	
	public static final int TYPE_AR = 0;
	/**
	 * TYPE_AR, TYPE_UP and TYPE_DN must stay distinct, since each one selects a separate crop and
	 * size selection criterion.
	 */
	public static final int TYPE_UP = 1;
	public static final int TYPE_DN = 2;

	/**
	 * The IDX_V_* values index the four-entry tables MAX_TABLE_Vmax, MAX_TABLE_Vmax_STR,
	 * MAX_TABLE_VCROP and MAX_TABLE_OUT_V_SIZE, so they must stay within 0..3. For example,
	 * IDX_V_1080 = 3 gives MAX_TABLE_Vmax[3] = 1080 and MAX_TABLE_Vmax_STR[3] = "1080i".
	 */
	public static final int IDX_V_484 = 0;
	public static final int IDX_V_576 = 1;
	public static final int IDX_V_720 = 2;
	public static final int IDX_V_1080 = 3;

	/**
	 * The IDX_H_* values index MAX_TABLE_Hmax, MAX_TABLE_Hmax_STR, MAX_TABLE_HCROP and
	 * MAX_TABLE_OUT_H_SIZE. The order is by index, not by width: IDX_H_1440 = 3 sits after
	 * IDX_H_1920 = 2, and MAX_TABLE_Hmax[3] = 1440.
	 */
	public static final int IDX_H_720 = 0;
	public static final int IDX_H_1280 = 1;
	public static final int IDX_H_1920 = 2;
	public static final int IDX_H_1440 = 3;

	// ... steps relative to given idx V
	public static final int STEP_V = 4; 
	
	// ... steps relative to given idx H
	public static final int STEP_H = 8; 


	// ... maximum vertical crop for given format in given H 
	public static final int[] MAX_TABLE_VCROP = { 31, 36, 45, 67 };
	// ... maximum horizontal crop (0 - 23 for IDX_H_720, 0 - 40 for IDX_H_1280, 0 - 60 for IDX_H_1920)for given format in given V
	public static final int[] MAX_TABLE_HCROP = { 23, 40, 60, 45 };

	// ... maximum horizontal output size for given format defined by given V
	public static final int[] MAX_TABLE_OUT_H_SIZE = { 23, 40, 60, 45 };
	// ... maximum height out size for given format defined by given V
	public static final int[] MAX_TABLE_OUT_V_SIZE = { 31, 36, 45, 67 };

	// ... vertical maximum size vs V value in indexed steps
	public static final int[] MAX_TABLE_Vmax = { 496, 576, 720, 1080 };
	// ... horizontal maximum size vs H value in indexed steps
	public static final int[] MAX_TABLE_Hmax = { 736, 1280, 1920, 1440 };

	// ... strings describing these video format, matching indexes
	public static final String[] MAX_TABLE_Vmax_STR = { "484i", "576i", "720p", "1080i" };
	public static final String[] MAX_TABLE_Hmax_STR = { "720", "1280", "1920", "1920" };

	// ... freq mode strings
	public static final int FREQ_5994 = 0;
	/**
	 * The FREQ_* values index FREQ_TAB_STR, which has three entries, so valid values are 0..2.
	 */
	public static final int FREQ_50 = 1;
	public static final int FREQ_25 = 2;

	/**
	 * The position in this array is the FREQ_* value. Reordering the array changes which label
	 * each mode shows.
	 */
	public static final String[] FREQ_TAB_STR = { "59.94 Hz", "50 Hz", "50 Hz" }; 
	

	// Preset Mode Select (Output)
	
	// ... name pointing to related attribute (XVP Family)
	public static final String[] PRESET_KEYS = { "Anamorphic", "Side Panels 25%", "Crop 25%", "14:9", "Custom", "Bypass", "Zoom 12%",
												"Zoom 25%", "Letter Box 12%", "Letter Box 25%", "4:3 Anamorphic", "16:9 Anamorphic", "Fit 4:3" };
	
	/**
	 * Parallel to PRESET_KEYS and RCP_PRESET_KEYS. All three hold 13 entries ordered by the PR_*
	 * values.
	 */
	public static final String[] RCP200_PRESET_KEYS = { "Anamorphic", "Side 25%", "Crop 25%", "14:9", "Custom", "Bypass", "Zoom 12%",
													"Zoom 25%", "Lbox 12%", "Lbox 25%", "4:3 Anam", "16:9 Anam", "Fit 4:3" };
	
	// ... short name for small display (RCP)
	public static final String[] RCP_PRESET_KEYS = { "ANAM", "SIDE", "CROP", "14:9", "CUST", "BYPS", "ZM12",
														"ZM25", "LBOX", "LBOX", "ANAM", "ANAM", "FT43" };
	
	/**
	 * The PR_* values run 0..12 and index the three preset name arrays. A new preset needs an
	 * entry in each array at the same position.
	 */
	public static final int PR_ANA = 0;
	public static final int PR_SP_25 = 1;
	public static final int PR_CROP_25 = 2;
	public static final int PR_149 = 3;
	public static final int PR_CSTM = 4;
	public static final int PR_BYPAS = 5;
	public static final int PR_Z12 = 6;
	public static final int PR_Z25 = 7;
	public static final int PR_LBOX_12 = 8;
	public static final int PR_LBOX_25 = 9;
	public static final int PR_ANA_43 = 10;
	public static final int PR_ANA_169 = 11;
	public static final int PR_FIT_43 = 12;

	// XVP model indexes
	public static final int MODEL_UC = 3;	// ... up converter
	/**
	 * The MODEL_* values index both TEXT_MODELS and TEXT_MODELS_3901. The array order follows the
	 * numeric value, not the declaration order, so MODEL_FULL = 0 gives "XVP-1801-FULL".
	 */
	public static final int MODEL_DC = 4;	// ... down converter
	public static final int MODEL_FS = 2;   // ... frame synchronizer
	/**
	 * MODEL_SD and MODEL_XC share index 1. TEXT_MODELS shows it as "XVP-1801-SD" and
	 * TEXT_MODELS_3901 shows it as "XVP-3901-XC", so the two names cannot be told apart by value.
	 */
	public static final int MODEL_SD = 1;
	public static final int MODEL_XC = 1;
	public static final int MODEL_FULL = 0;

	// real model names
	public static final String[] TEXT_MODELS = { "XVP-1801-FULL", "XVP-1801-SD", "XVP-1801-FS", "XVP-1801-UC", "XVP-1801-DC" };
	/**
	 * Must keep the same length and slot order as TEXT_MODELS, because both arrays are read with
	 * the same MODEL_* index.
	 */
	public static final String[] TEXT_MODELS_3901 = { "XVP-3901-FULL", "XVP-3901-XC", "XVP-3901-FS", "XVP-3901-UC", "XVP-3901-DC" };

	
	// Downmix Control
	public static final String DMIX_MODE = "dDnMixMode";
	/**
	 * Each downmix key has a companion made of the same name plus "_INFO".
	 */
	public static final String DMIX_MODE_INFO = "dDnMixMode_INFO";
	public static final String DMIX_OU_CH = "dDnMixOutCH";
	public static final String DMIX_OU_CH_INFO = "dDnMixOutCH_INFO";
	public static final String DMIX_LEVEL = "dDnMixLvl";
	public static final String DMIX_LEVEL_INFO = "dDnMixLvl_INFO";
	public static final String DMIX_DIALNORM_MODE = "dDnMixDialnormMode";
	public static final String DMIX_DIALNORM_MODE_INFO = "dDnMixDialnormMode_INFO";
	public static final String DMIX_DIALNORM_LEVEL = "dDnMixDialnormLevel";
	public static final String DMIX_DIALNORM_LEVEL_INFO = "dDnMixDialnormLevel_INFO";
	public static final String DMIX_CENTER = "dDnMixCenter";
	public static final String DMIX_CENTER_INFO = "dDnMixCenter_INFO";
	public static final String DMIX_SURROUND = "dDnMixSurround";
	public static final String DMIX_SURROUND_INFO = "dDnMixSurround_INFO";
	public static final String DMIX_LFE = "dDnMixLFE";
	public static final String DMIX_LFE_INFO = "dDnMixLFE_INFO";
	/**
	 * The position is the index, so "LtRt" is 0 and "LoRo" is 1. Swapping them swaps the meaning
	 * of any stored index.
	 */
	public static final String MIX_MODE[] = { "LtRt", "LoRo" };

	
	/**
	 * Same pairing of a key with its "_INFO" companion as the downmix keys above.
	 */
	public static final String DMIX_IN_LEFT = "dDnMixInLeft";
	public static final String DMIX_IN_LEFT_INFO = "dDnMixInLeft_INFO";
	public static final String DMIX_IN_RIGHT = "dDnMixInRight";
	public static final String DMIX_IN_RIGHT_INFO = "dDnMixInRight_INFO";
	public static final String DMIX_IN_CENTER = "dDnMixInCenter";

	
}
