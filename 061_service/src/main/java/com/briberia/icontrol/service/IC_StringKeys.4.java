package com.briberia.icontrol.service;

/**
 * Holds the string keys for monitored and audio parameters. It is declared abstract so it cannot
 * be created with new, and every member is static. The arrays are final only as references: an
 * element assigned through one of them changes it for every other reader of this class.
 */
public abstract class IC_StringKeys
{
	// ************** MONITOR ****************
	// #1 KEYS
	public static final String[] AUD_OVLD = {"aOvldCh1", "aOvldCh2", "aOvldCh3", "aOvldCh4", "aOvldCh5", "aOvldCh6",
											"aOvldCh7", "aOvldCh8", "aOvldCh9", "aOvldCh10", "aOvldCh11", "aOvldCh12",
											"aOvldCh13", "aOvldCh14", "aOvldCh15", "aOvldCh16"};
	/**
	 * Same length (16) and order as AUD_OVLD. Element i is AUD_OVLD[i] with "_INFO" appended, so
	 * index 0 is "aOvldCh1_INFO" and index 15 is "aOvldCh16_INFO". Change the two arrays together,
	 * or a channel index will pair a key with another channel's info key.
	 */
	public static final String[] AUD_OVLD_I = {"aOvldCh1_INFO", "aOvldCh2_INFO", "aOvldCh3_INFO",
												"aOvldCh4_INFO", "aOvldCh5_INFO", "aOvldCh6_INFO",
												"aOvldCh7_INFO", "aOvldCh8_INFO", "aOvldCh9_INFO",
												"aOvldCh10_INFO", "aOvldCh11_INFO", "aOvldCh12_INFO",
												"aOvldCh13_INFO", "aOvldCh14_INFO", "aOvldCh15_INFO",
												"aOvldCh16_INFO"};

	/**
	 * Sixteen output channels, zero-based: index 0 is "aOvldOUT_Ch1" and index 15 is
	 * "aOvldOUT_Ch16". Any index of 16 or more throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] OVRLOAD_MIXER = {"aOvldOUT_Ch1", "aOvldOUT_Ch2", "aOvldOUT_Ch3", "aOvldOUT_Ch4",
	                                              "aOvldOUT_Ch5", "aOvldOUT_Ch6", "aOvldOUT_Ch7", "aOvldOUT_Ch8",
	                                              "aOvldOUT_Ch9", "aOvldOUT_Ch10", "aOvldOUT_Ch11", "aOvldOUT_Ch12",
	                                              "aOvldOUT_Ch13", "aOvldOUT_Ch14", "aOvldOUT_Ch15", "aOvldOUT_Ch16"};

	// ************************************ AUDIO PARAMETERS ************************************
	// #1 KEYS
	public static final String[] MIXER_SWAP_KEYS = {"aMixerSwap_Ch1", "aMixerSwap_Ch2", "aMixerSwap_Ch3", "aMixerSwap_Ch4",
	                                                "aMixerSwap_Ch5", "aMixerSwap_Ch6", "aMixerSwap_Ch7", "aMixerSwap_Ch8",
	                                                "aMixerSwap_Ch9", "aMixerSwap_Ch10", "aMixerSwap_Ch11", "aMixerSwap_Ch12",
									                "aMixerSwap_Ch13", "aMixerSwap_Ch14", "aMixerSwap_Ch15", "aMixerSwap_Ch16",
									                "aMixerSwap_Ch17", "aMixerSwap_Ch18", "aMixerSwap_Ch19", "aMixerSwap_Ch20",
									                "aMixerSwap_Ch21", "aMixerSwap_Ch22", "aMixerSwap_Ch23", "aMixerSwap_Ch24"};

	/**
	 * Parallel to MIXER_SWAP_KEYS, with 24 entries rather than the 16 of the monitor arrays. Index
	 * i carries channel number i + 1, so index 23 is "aMixerSwap_Ch24_INFO". One counter used on
	 * both a 16-entry and a 24-entry array must stop at 16.
	 */
	public static final String[] MIXER_SWAP_KEYS_INFO = {"aMixerSwap_Ch1_INFO", "aMixerSwap_Ch2_INFO", "aMixerSwap_Ch3_INFO",
	                                                "aMixerSwap_Ch4_INFO", "aMixerSwap_Ch5_INFO", "aMixerSwap_Ch6_INFO",
	                                                "aMixerSwap_Ch7_INFO", "aMixerSwap_Ch8_INFO", "aMixerSwap_Ch9_INFO",
	                                                "aMixerSwap_Ch10_INFO", "aMixerSwap_Ch11_INFO", "aMixerSwap_Ch12_INFO",
	                                                "aMixerSwap_Ch13_INFO", "aMixerSwap_Ch14_INFO", "aMixerSwap_Ch15_INFO",
	                                                "aMixerSwap_Ch16_INFO", "aMixerSwap_Ch17_INFO", "aMixerSwap_Ch18_INFO",
	                                                "aMixerSwap_Ch19_INFO", "aMixerSwap_Ch20_INFO", "aMixerSwap_Ch21_INFO",
                                                    "aMixerSwap_Ch22_INFO", "aMixerSwap_Ch23_INFO", "aMixerSwap_Ch24_INFO"};

	// #2 KEYS
	public static final String METER_ENABLED_1 = "aMeter_E_1";
	/**
	 * Each meter key and its info key differ only by the "_INFO" suffix, e.g. "aMeter_E_1" and
	 * "aMeter_E_1_INFO".
	 */
	public static final String METER_ENABLED_1_INFO = "aMeter_E_1_INFO";
	public static final String METER_ENABLED_2 = "aMeter_E_2";
	public static final String METER_ENABLED_2_INFO = "aMeter_E_2_INFO";
	public static final String METER_ENABLED_3 = "aMeter_E_3";
	public static final String METER_ENABLED_3_INFO = "aMeter_E_3_INFO";
	public static final String METER_ENABLED_4 = "aMeter_E_4";
	public static final String METER_ENABLED_4_INFO = "aMeter_E_4_INFO";
	public static final String METER_ENABLED_5 = "aMeter_E_5";
	public static final String METER_ENABLED_5_INFO = "aMeter_E_5_INFO";
	public static final String METER_ENABLED_6 = "aMeter_E_6";
	public static final String METER_ENABLED_6_INFO = "aMeter_E_6_INFO";
	public static final String METER_ENABLED_7 = "aMeter_E_7";
	public static final String METER_ENABLED_7_INFO = "aMeter_E_7_INFO";
	public static final String METER_ENABLED_8 = "aMeter_E_8";
	public static final String METER_ENABLED_8_INFO = "aMeter_E_8_INFO";
	/**
	 * Built from the named constants, so METER_ENABLED[i] is the same string as
	 * METER_ENABLED_(i+1). METER_ENABLED[0] is METER_ENABLED_1 ("aMeter_E_1") and METER_ENABLED[7]
	 * is METER_ENABLED_8, giving valid indices 0 to 7. Changing a named constant changes the array
	 * entry with it.
	 */
	public static final String[] METER_ENABLED = {METER_ENABLED_1, METER_ENABLED_2, METER_ENABLED_3,
													METER_ENABLED_4, METER_ENABLED_5, METER_ENABLED_6,
													METER_ENABLED_7, METER_ENABLED_8};

	/**
	 * Lists the _INFO constants in the same order as METER_ENABLED, so index i of both arrays
	 * refers to meter i + 1. Reordering one array without the other breaks that pairing.
	 */
	public static final String[] METER_ENABLED_INFO = {METER_ENABLED_1_INFO, METER_ENABLED_2_INFO, METER_ENABLED_3_INFO,
													   METER_ENABLED_4_INFO, METER_ENABLED_5_INFO, METER_ENABLED_6_INFO,
													   METER_ENABLED_7_INFO, METER_ENABLED_8_INFO};

	/**
	 * A single key with no per-meter index, unlike the eight enabled flags above.
	 */
	public static final String METER_FREQUENCY = "aMeter_freq";
	public static final String METER_FREQUENCY_INFO = "aMeter_freq_INFO";


	// ************************************ SYNC REFERENCES SPECIFIC ************************************
	public static final String CSO_ENABLED = "vCSOEnabled";
	/**
	 * Every setting in this section is a key plus a partner that is the same string with "_INFO"
	 * appended, e.g. "vCSOEnabled" and "vCSOEnabled_INFO".
	 */
	public static final String CSO_ENABLED_INFO = "vCSOEnabled_INFO";

	public static final String SSO_ENABLED = "vSSOEnabled";
	public static final String SSO_ENABLED_INFO = "vSSOEnabled_INFO";

	public static final String RECLOCKER_ENABLED = "vReclockerEnabled";
	public static final String RECLOCKER_ENABLED_INFO = "vReclockerEnabled_INFO";

	/**
	 * The slot numbers 10 and 20 are written into the key strings themselves and are not derived
	 * from any index.
	 */
	public static final String URS_REF_PRESENCE_SLOT10 = "vUrsRefPresSlot10";
	public static final String URS_REF_PRESENCE_SLOT10_INFO = "vUrsRefPresSlot10_INFO";

	public static final String URS_REF_PRESENCE_SLOT20 = "vUrsRefPresSlot20";
	public static final String URS_REF_PRESENCE_SLOT20_INFO = "vUrsRefPresSlot20_INFO";

	/**
	 * This key starts with "d" while the other keys in this section start with "v". Keep each
	 * prefix exactly as written.
	 */
	public static final String AES1_REF_PRESENCE = "dAES1RefPresence";
	public static final String AES1_REF_PRESENCE_INFO = "dAES1RefPresence_INFO";


	// ************************************ SDI ENCODER XCU SPECIFICS ************************************
	public static final String GAMMA_CORRECTION = "dGammaCorrection";
	/**
	 * Same key-plus-"_INFO" pairing as the sync reference keys, with the "d" prefix kept as
	 * written.
	 */
	public static final String GAMMA_CORRECTION_INFO = "dGammaCorrection_INFO";

	public static final String VIDEO_MODE = "vVideoMode";
	public static final String VIDEO_MODE_INFO = "vVideoMode_INFO";


	// ************************************ DYNAMIC PROCESSOR SPECIFIC ************************************
	public static final String[] AUD_DYN_PROC_MODE = {"aDynProcMode_CH1", "aDynProcMode_CH2", "aDynProcMode_CH3",
	                                                  "aDynProcMode_CH4", "aDynProcMode_CH5", "aDynProcMode_CH6",
	                                                  "aDynProcMode_CH7", "aDynProcMode_CH8", "aDynProcMode_CH9",
	                                                  "aDynProcMode_CH10", "aDynProcMode_CH11", "aDynProcMode_CH12",
	                                                  "aDynProcMode_CH13", "aDynProcMode_CH14", "aDynProcMode_CH15",
	                                                  "aDynProcMode_CH16", "aDynProcMode_CH17", "aDynProcMode_CH18",
	                                                  "aDynProcMode_CH19", "aDynProcMode_CH20", "aDynProcMode_CH21",
	                                                  "aDynProcMode_CH22", "aDynProcMode_CH23", "aDynProcMode_CH24",
	                                                  "aDynProcMode_CH25", "aDynProcMode_CH26", "aDynProcMode_CH27",
	                                                  "aDynProcMode_CH28", "aDynProcMode_CH29", "aDynProcMode_CH30",
	                                                  "aDynProcMode_CH31", "aDynProcMode_CH32"};

	/**
	 * 32 entries, twice the monitor arrays. Index i holds channel i + 1: "aDynProcMode_CH1_INFO"
	 * is at 0 and "aDynProcMode_CH32_INFO" is at 31. This section spells the suffix as upper-case
	 * "CH", where the audio parameter arrays use "Ch". Keep the spelling of the section when
	 * adding channels.
	 */
	public static final String[] AUD_DYN_PROC_MODE_INFO = {"aDynProcMode_CH1_INFO", "aDynProcMode_CH2_INFO", "aDynProcMode_CH3_INFO",
													  "aDynProcMode_CH4_INFO", "aDynProcMode_CH5_INFO", "aDynProcMode_CH6_INFO",
													  "aDynProcMode_CH7_INFO", "aDynProcMode_CH8_INFO", "aDynProcMode_CH9_INFO",
													  "aDynProcMode_CH10_INFO", "aDynProcMode_CH11_INFO", "aDynProcMode_CH12_INFO",
													  "aDynProcMode_CH13_INFO", "aDynProcMode_CH14_INFO", "aDynProcMode_CH15_INFO",
													  "aDynProcMode_CH16_INFO", "aDynProcMode_CH17_INFO", "aDynProcMode_CH18_INFO",
													  "aDynProcMode_CH19_INFO", "aDynProcMode_CH20_INFO", "aDynProcMode_CH21_INFO",
													  "aDynProcMode_CH22_INFO", "aDynProcMode_CH23_INFO", "aDynProcMode_CH24_INFO",
													  "aDynProcMode_CH25_INFO", "aDynProcMode_CH26_INFO", "aDynProcMode_CH27_INFO",
													  "aDynProcMode_CH28_INFO", "aDynProcMode_CH29_INFO", "aDynProcMode_CH30_INFO",
													  "aDynProcMode_CH31_INFO", "aDynProcMode_CH32_INFO"};

	/**
	 * Unlike the neighbouring arrays, this is one string ending in "CH" with no channel number and
	 * no "_INFO" partner.
	 */
	public static final String AUD_DYN_PROC_MODE_RCP = "aDynProcModeRcpCH";

	/**
	 * Same 32-channel, zero-based layout as AUD_DYN_PROC_MODE: index 0 is "aDynProcBypass_CH1" and
	 * index 31 is "aDynProcBypass_CH32".
	 */
	public static final String[] AUD_DYN_PROC_BYPASS = {"aDynProcBypass_CH1", "aDynProcBypass_CH2", "aDynProcBypass_CH3",
													  "aDynProcBypass_CH4", "aDynProcBypass_CH5", "aDynProcBypass_CH6",
													  "aDynProcBypass_CH7", "aDynProcBypass_CH8", "aDynProcBypass_CH9",
													  "aDynProcBypass_CH10", "aDynProcBypass_CH11", "aDynProcBypass_CH12",
													  "aDynProcBypass_CH13", "aDynProcBypass_CH14", "aDynProcBypass_CH15",
													  "aDynProcBypass_CH16", "aDynProcBypass_CH17", "aDynProcBypass_CH18",
													  "aDynProcBypass_CH19", "aDynProcBypass_CH20", "aDynProcBypass_CH21",
													  "aDynProcBypass_CH22", "aDynProcBypass_CH23", "aDynProcBypass_CH24",
													  "aDynProcBypass_CH25", "aDynProcBypass_CH26", "aDynProcBypass_CH27",
													  "aDynProcBypass_CH28", "aDynProcBypass_CH29", "aDynProcBypass_CH30",
													  "aDynProcBypass_CH31", "aDynProcBypass_CH32"};

	/**
	 * Must stay in step with AUD_DYN_PROC_BYPASS. Element i is that array's element i with "_INFO"
	 * appended.
	 */
	public static final String[] AUD_DYN_PROC_BYPASS_INFO = {"aDynProcBypass_CH1_INFO", "aDynProcBypass_CH2_INFO", "aDynProcBypass_CH3_INFO",
												  "aDynProcBypass_CH4_INFO", "aDynProcBypass_CH5_INFO", "aDynProcBypass_CH6_INFO",
												  "aDynProcBypass_CH7_INFO", "aDynProcBypass_CH8_INFO", "aDynProcBypass_CH9_INFO",
												  "aDynProcBypass_CH10_INFO", "aDynProcBypass_CH11_INFO", "aDynProcBypass_CH12_INFO",
												  "aDynProcBypass_CH13_INFO", "aDynProcBypass_CH14_INFO", "aDynProcBypass_CH15_INFO",
												  "aDynProcBypass_CH16_INFO", "aDynProcBypass_CH17_INFO", "aDynProcBypass_CH18_INFO",
												  "aDynProcBypass_CH19_INFO", "aDynProcBypass_CH20_INFO", "aDynProcBypass_CH21_INFO",
												  "aDynProcBypass_CH22_INFO", "aDynProcBypass_CH23_INFO", "aDynProcBypass_CH24_INFO",
												  "aDynProcBypass_CH25_INFO", "aDynProcBypass_CH26_INFO", "aDynProcBypass_CH27_INFO",
												  "aDynProcBypass_CH28_INFO", "aDynProcBypass_CH29_INFO", "aDynProcBypass_CH30_INFO",
												  "aDynProcBypass_CH31_INFO", "aDynProcBypass_CH32_INFO"};

	/**
	 * Limiter threshold keys use "LimTh", while the compressor threshold keys below use "CompTh".
	 * The two are separate arrays even though both hold thresholds, so an index into one says
	 * nothing about the other's value.
	 */
	public static final String[] AUD_DYN_PROC_LIMITER_THRESHOLD = {"aDynProcLimTh_CH1", "aDynProcLimTh_CH2", "aDynProcLimTh_CH3",
	                                                               "aDynProcLimTh_CH4", "aDynProcLimTh_CH5", "aDynProcLimTh_CH6",
	                                                               "aDynProcLimTh_CH7", "aDynProcLimTh_CH8", "aDynProcLimTh_CH9",
	                                                               "aDynProcLimTh_CH10", "aDynProcLimTh_CH11", "aDynProcLimTh_CH12",
	                                                               "aDynProcLimTh_CH13", "aDynProcLimTh_CH14", "aDynProcLimTh_CH15",
	                                                               "aDynProcLimTh_CH16", "aDynProcLimTh_CH17", "aDynProcLimTh_CH18",
	                                                               "aDynProcLimTh_CH19", "aDynProcLimTh_CH20", "aDynProcLimTh_CH21",
	                                                               "aDynProcLimTh_CH22", "aDynProcLimTh_CH23", "aDynProcLimTh_CH24",
	                                                               "aDynProcLimTh_CH25", "aDynProcLimTh_CH26", "aDynProcLimTh_CH27",
	                                                               "aDynProcLimTh_CH28", "aDynProcLimTh_CH29", "aDynProcLimTh_CH30",
	                                                               "aDynProcLimTh_CH31", "aDynProcLimTh_CH32"};


	/**
	 * Parallel to AUD_DYN_PROC_LIMITER_THRESHOLD, 32 entries. "aDynProcLimTh_CH32_INFO" sits at
	 * index 31.
	 */
	public static final String[] AUD_DYN_PROC_LIMITER_THRESHOLD_INFO = {"aDynProcLimTh_CH1_INFO", "aDynProcLimTh_CH2_INFO", "aDynProcLimTh_CH3_INFO",
	                                                                    "aDynProcLimTh_CH4_INFO", "aDynProcLimTh_CH5_INFO", "aDynProcLimTh_CH6_INFO",
	                                                                    "aDynProcLimTh_CH7_INFO", "aDynProcLimTh_CH8_INFO", "aDynProcLimTh_CH9_INFO",
	                                                                    "aDynProcLimTh_CH10_INFO", "aDynProcLimTh_CH11_INFO", "aDynProcLimTh_CH12_INFO",
	                                                                    "aDynProcLimTh_CH13_INFO", "aDynProcLimTh_CH14_INFO", "aDynProcLimTh_CH15_INFO",
	                                                                    "aDynProcLimTh_CH16_INFO", "aDynProcLimTh_CH17_INFO", "aDynProcLimTh_CH18_INFO",
	                                                                    "aDynProcLimTh_CH19_INFO", "aDynProcLimTh_CH20_INFO", "aDynProcLimTh_CH21_INFO",
	                                                                    "aDynProcLimTh_CH22_INFO", "aDynProcLimTh_CH23_INFO", "aDynProcLimTh_CH24_INFO",
	                                                                    "aDynProcLimTh_CH25_INFO", "aDynProcLimTh_CH26_INFO", "aDynProcLimTh_CH27_INFO",
	                                                                    "aDynProcLimTh_CH28_INFO", "aDynProcLimTh_CH29_INFO", "aDynProcLimTh_CH30_INFO",
	                                                                    "aDynProcLimTh_CH31_INFO", "aDynProcLimTh_CH32_INFO"};


	/**
	 * Attack time keys, one per channel for 32 channels. The "Att" abbreviation is part of the key
	 * and is kept as written.
	 */
	public static final String[] AUD_DYN_PROC_COMP_ATTACK_TIME = {"aDynProcAttTime_CH1", "aDynProcAttTime_CH2", "aDynProcAttTime_CH3",
	                                                              "aDynProcAttTime_CH4", "aDynProcAttTime_CH5", "aDynProcAttTime_CH6",
	                                                              "aDynProcAttTime_CH7", "aDynProcAttTime_CH8", "aDynProcAttTime_CH9",
	                                                              "aDynProcAttTime_CH10", "aDynProcAttTime_CH11", "aDynProcAttTime_CH12",
	                                                              "aDynProcAttTime_CH13", "aDynProcAttTime_CH14", "aDynProcAttTime_CH15",
	                                                              "aDynProcAttTime_CH16", "aDynProcAttTime_CH17", "aDynProcAttTime_CH18",
	                                                              "aDynProcAttTime_CH19", "aDynProcAttTime_CH20", "aDynProcAttTime_CH21",
	                                                              "aDynProcAttTime_CH22", "aDynProcAttTime_CH23", "aDynProcAttTime_CH24",
	                                                              "aDynProcAttTime_CH25", "aDynProcAttTime_CH26", "aDynProcAttTime_CH27",
	                                                              "aDynProcAttTime_CH28", "aDynProcAttTime_CH29", "aDynProcAttTime_CH30",
	                                                              "aDynProcAttTime_CH31", "aDynProcAttTime_CH32"};


	/**
	 * Parallel to AUD_DYN_PROC_COMP_ATTACK_TIME. Element i is that array's element i with "_INFO"
	 * appended, so index 0 is "aDynProcAttTime_CH1_INFO".
	 */
	public static final String[] AUD_DYN_PROC_COMP_ATTACK_TIME_INFO = {"aDynProcAttTime_CH1_INFO", "aDynProcAttTime_CH2_INFO", "aDynProcAttTime_CH3_INFO",
	                                                                   "aDynProcAttTime_CH4_INFO", "aDynProcAttTime_CH5_INFO", "aDynProcAttTime_CH6_INFO",
	                                                                   "aDynProcAttTime_CH7_INFO", "aDynProcAttTime_CH8_INFO", "aDynProcAttTime_CH9_INFO",
	                                                                   "aDynProcAttTime_CH10_INFO", "aDynProcAttTime_CH11_INFO", "aDynProcAttTime_CH12_INFO",
	                                                                   "aDynProcAttTime_CH13_INFO", "aDynProcAttTime_CH14_INFO", "aDynProcAttTime_CH15_INFO",
	                                                                   "aDynProcAttTime_CH16_INFO", "aDynProcAttTime_CH17_INFO", "aDynProcAttTime_CH18_INFO",
	                                                                   "aDynProcAttTime_CH19_INFO", "aDynProcAttTime_CH20_INFO", "aDynProcAttTime_CH21_INFO",
	                                                                   "aDynProcAttTime_CH22_INFO", "aDynProcAttTime_CH23_INFO", "aDynProcAttTime_CH24_INFO",
	                                                                   "aDynProcAttTime_CH25_INFO", "aDynProcAttTime_CH26_INFO", "aDynProcAttTime_CH27_INFO",
	                                                                   "aDynProcAttTime_CH28_INFO", "aDynProcAttTime_CH29_INFO", "aDynProcAttTime_CH30_INFO",
	                                                                   "aDynProcAttTime_CH31_INFO", "aDynProcAttTime_CH32_INFO"};


	/**
	 * Release time keys in the same 32-channel layout as the attack time keys. The same index
	 * selects the same channel in both arrays.
	 */
	public static final String[] AUD_DYN_PROC_COMP_RELEASE_TIME = {"aDynProcRelTime_CH1", "aDynProcRelTime_CH2", "aDynProcRelTime_CH3",
	                                                               "aDynProcRelTime_CH4", "aDynProcRelTime_CH5", "aDynProcRelTime_CH6",
	                                                               "aDynProcRelTime_CH7", "aDynProcRelTime_CH8", "aDynProcRelTime_CH9",
	                                                               "aDynProcRelTime_CH10", "aDynProcRelTime_CH11", "aDynProcRelTime_CH12",
	                                                               "aDynProcRelTime_CH13", "aDynProcRelTime_CH14", "aDynProcRelTime_CH15",
	                                                               "aDynProcRelTime_CH16", "aDynProcRelTime_CH17", "aDynProcRelTime_CH18",
	                                                               "aDynProcRelTime_CH19", "aDynProcRelTime_CH20", "aDynProcRelTime_CH21",
	                                                               "aDynProcRelTime_CH22", "aDynProcRelTime_CH23", "aDynProcRelTime_CH24",
	                                                               "aDynProcRelTime_CH25", "aDynProcRelTime_CH26", "aDynProcRelTime_CH27",
	                                                               "aDynProcRelTime_CH28", "aDynProcRelTime_CH29", "aDynProcRelTime_CH30",
	                                                               "aDynProcRelTime_CH31", "aDynProcRelTime_CH32"};


	/**
	 * Parallel to AUD_DYN_PROC_COMP_RELEASE_TIME, with the same length and order.
	 * "aDynProcRelTime_CH32_INFO" is at index 31.
	 */
	public static final String[] AUD_DYN_PROC_COMP_RELEASE_TIME_INFO = {"aDynProcRelTime_CH1_INFO", "aDynProcRelTime_CH2_INFO", "aDynProcRelTime_CH3_INFO",
	                                                                   "aDynProcRelTime_CH4_INFO", "aDynProcRelTime_CH5_INFO", "aDynProcRelTime_CH6_INFO",
	                                                                   "aDynProcRelTime_CH7_INFO", "aDynProcRelTime_CH8_INFO", "aDynProcRelTime_CH9_INFO",
	                                                                   "aDynProcRelTime_CH10_INFO", "aDynProcRelTime_CH11_INFO", "aDynProcRelTime_CH12_INFO",
	                                                                   "aDynProcRelTime_CH13_INFO", "aDynProcRelTime_CH14_INFO", "aDynProcRelTime_CH15_INFO",
	                                                                   "aDynProcRelTime_CH16_INFO", "aDynProcRelTime_CH17_INFO", "aDynProcRelTime_CH18_INFO",
	                                                                   "aDynProcRelTime_CH19_INFO", "aDynProcRelTime_CH20_INFO", "aDynProcRelTime_CH21_INFO",
	                                                                   "aDynProcRelTime_CH22_INFO", "aDynProcRelTime_CH23_INFO", "aDynProcRelTime_CH24_INFO",
	                                                                   "aDynProcRelTime_CH25_INFO", "aDynProcRelTime_CH26_INFO", "aDynProcRelTime_CH27_INFO",
	                                                                   "aDynProcRelTime_CH28_INFO", "aDynProcRelTime_CH29_INFO", "aDynProcRelTime_CH30_INFO",
	                                                                   "aDynProcRelTime_CH31_INFO", "aDynProcRelTime_CH32_INFO"};


	/**
	 * Compressor threshold keys for 32 channels at indices 0 to 31, ending with
	 * "aDynProcCompTh_CH32" at index 31.
	 */
	public static final String[] AUD_DYN_PROC_COMP_THRESHOLD = {"aDynProcCompTh_CH1", "aDynProcCompTh_CH2", "aDynProcCompTh_CH3",
	                                                            "aDynProcCompTh_CH4", "aDynProcCompTh_CH5", "aDynProcCompTh_CH6",
	                                                            "aDynProcCompTh_CH7", "aDynProcCompTh_CH8", "aDynProcCompTh_CH9",
	                                                            "aDynProcCompTh_CH10", "aDynProcCompTh_CH11", "aDynProcCompTh_CH12",
	                                                            "aDynProcCompTh_CH13", "aDynProcCompTh_CH14", "aDynProcCompTh_CH15",
	                                                            "aDynProcCompTh_CH16", "aDynProcCompTh_CH17", "aDynProcCompTh_CH18",
	                                                            "aDynProcCompTh_CH19", "aDynProcCompTh_CH20", "aDynProcCompTh_CH21",
	                                                            "aDynProcCompTh_CH22", "aDynProcCompTh_CH23", "aDynProcCompTh_CH24",
	                                                            "aDynProcCompTh_CH25", "aDynProcCompTh_CH26", "aDynProcCompTh_CH27",
	                                                            "aDynProcCompTh_CH28", "aDynProcCompTh_CH29", "aDynProcCompTh_CH30",
	                                                            "aDynProcCompTh_CH31", "aDynProcCompTh_CH32"};

}
