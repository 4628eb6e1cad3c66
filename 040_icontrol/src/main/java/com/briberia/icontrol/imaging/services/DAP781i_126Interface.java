package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.densite.interfaces.DAP1781_0080Interface;
import com.briberia.icontrol.service.LEX;

/**
 * Property key names of the DAP-781i card. It shares the audio processor keys of
 * DAP1781_0080Interface and adds its AES, channel status and Dolby keys.
 */
public interface DAP781i_126Interface extends DAP1781_0080Interface
{
	// Audio status and test keys, one per AES input (4) or per channel (8).

	/**
	 * Index-aligned with AUD_STATUS_AES, with "_INFO" appended to each entry.
	 */
	public static final String[] AUD_STATUS_AES_I = {
		"aStatusAES1_INFO", "aStatusAES2_INFO", "aStatusAES3_INFO", "aStatusAES4_INFO",
	};

	public static final String[] TITLE_AES = {
		"AES 1", "AES 2", "AES 3", "AES 4",
	};

	public static final String[] TITLE_AES_ERROR = {
		"AES 1 Error", "AES 2 Error", "AES 3 Error", "AES 4 Error",
	};

	public static final String[] AUD_TEST_AES = {
		"aTestAES1", "aTestAES2", "aTestAES3", "aTestAES4",
	};

	public static final String[] AUD_TEST_AES_I = {
		"aTestAES1_INFO", "aTestAES2_INFO", "aTestAES3_INFO", "aTestAES4_INFO",
	};

	public static final String[] AUD_ENABLE_ALARM_AES = {
		"aEnableAlarmAES1", "aEnableAlarmAES2", "aEnableAlarmAES3", "aEnableAlarmAES4",
	};

	public static final String[] AUD_ENABLE_ALARM_AES_I = {
		"aEnableAlarmAES1_INFO", "aEnableAlarmAES2_INFO", "aEnableAlarmAES3_INFO", "aEnableAlarmAES4_INFO",
	};

	public static final String[] AUDIO_PCM_STATUS_KEY = {
		"aPCMStatus_CH1", "aPCMStatus_CH2", "aPCMStatus_CH3", "aPCMStatus_CH4",
		"aPCMStatus_CH5", "aPCMStatus_CH6", "aPCMStatus_CH7", "aPCMStatus_CH8",
	};

	public static final String[] AUDIO_PCM_STATUS_KEY_I = {
		"aPCMStatus_CH1_INFO", "aPCMStatus_CH2_INFO", "aPCMStatus_CH3_INFO", "aPCMStatus_CH4_INFO",
		"aPCMStatus_CH5_INFO", "aPCMStatus_CH6_INFO", "aPCMStatus_CH7_INFO", "aPCMStatus_CH8_INFO",
	};

	/**
	 * One key per mixer output channel; it hides the single key of DAP1781_0080Interface.
	 */
	public static final String[] PCM_STATUS_OUT = {
		"aPCMStatusOut_CH1", "aPCMStatusOut_CH2", "aPCMStatusOut_CH3", "aPCMStatusOut_CH4",
		"aPCMStatusOut_CH5", "aPCMStatusOut_CH6", "aPCMStatusOut_CH7", "aPCMStatusOut_CH8",
	};

	public static final String[] AUD_CH_STATUS = {
		"aStatusCH1", "aStatusCH2", "aStatusCH3", "aStatusCH4",
		"aStatusCH5", "aStatusCH6", "aStatusCH7", "aStatusCH8",
	};

	public static final String[] AUD_CH_STATUS_INFO = {
		"aStatusCH1_INFO", "aStatusCH2_INFO", "aStatusCH3_INFO", "aStatusCH4_INFO",
		"aStatusCH5_INFO", "aStatusCH6_INFO", "aStatusCH7_INFO", "aStatusCH8_INFO",
	};

	public static final String[] DOLBY_CH_STATUS = {
		"aDolbyStatusCH1", "aDolbyStatusCH2", "aDolbyStatusCH3", "aDolbyStatusCH4",
		"aDolbyStatusCH5", "aDolbyStatusCH6", "aDolbyStatusCH7", "aDolbyStatusCH8",
	};

	public static final String[] DOLBY_CH_STATUS_INFO = {
		"aDolbyStatusCH1_INFO", "aDolbyStatusCH2_INFO", "aDolbyStatusCH3_INFO", "aDolbyStatusCH4_INFO",
		"aDolbyStatusCH5_INFO", "aDolbyStatusCH6_INFO", "aDolbyStatusCH7_INFO", "aDolbyStatusCH8_INFO",
	};

	public static final String[] TITLE_CHANNELS = {
		"Channel 1", "Channel 2", "Channel 3", "Channel 4",
		"Channel 5", "Channel 6", "Channel 7", "Channel 8",
	};

	/**
	 * Dolby input pairs: TITLE_A_CHANNELS when the input is audio (4 AES pairs), TITLE_V_CHANNELS and their RCP texts when it is video (8 embedded pairs).
	 */
	public static final String[] TITLE_A_CHANNELS = {
		"AES 1", "AES 2", "AES 3", "AES 4",
	};

	public static final String[] TITLE_V_CHANNELS = {
		"Embedded 1/2", "Embedded 3/4", "Embedded 5/6", "Embedded 7/8",
		"Embedded 9/10", "Embedded 11/12", "Embedded 13/14", "Embedded 15/16",
	};

	public static final String[] RCP_TITLE_V_CHANNELS = {
		"E12", "E34", "E56", "E78",
		"E9", "E11", "E13", "E15",
	};

	// The program tables of LEX.

	public static final String[] DOLBY_PROGRAM_NAMES = LEX.DOLBY_PROGRAM_NAMES;
	public static final String[][] DOLBY_PROGRAM_ASSIGNMENTS = LEX.DOLBY_PROGRAM_ASSIGNMENTS;
	public static final String[][] PROGRAM_DIVISIONS = LEX.PROGRAM_DIVISIONS;
	public static final int[] VALID_PROGRAMS = LEX.VALID_PROGRAMS;

	// The same keys as IC_StringKeys holds under these names.

	public static final String[] AUD_OVLD = {
		"aOvldCh1", "aOvldCh2", "aOvldCh3", "aOvldCh4",
		"aOvldCh5", "aOvldCh6", "aOvldCh7", "aOvldCh8",
		"aOvldCh9", "aOvldCh10", "aOvldCh11", "aOvldCh12",
		"aOvldCh13", "aOvldCh14", "aOvldCh15", "aOvldCh16",
	};

	public static final String[] AUD_SILENCE = {
		"aSilenceCh1", "aSilenceCh2", "aSilenceCh3", "aSilenceCh4",
		"aSilenceCh5", "aSilenceCh6", "aSilenceCh7", "aSilenceCh8",
		"aSilenceCh9", "aSilenceCh10", "aSilenceCh11", "aSilenceCh12",
		"aSilenceCh13", "aSilenceCh14", "aSilenceCh15", "aSilenceCh16",
		"aSilenceCh17", "aSilenceCh18", "aSilenceCh19", "aSilenceCh20",
		"aSilenceCh21", "aSilenceCh22", "aSilenceCh23", "aSilenceCh24",
		"aSilenceCh25", "aSilenceCh26", "aSilenceCh27", "aSilenceCh28",
		"aSilenceCh29", "aSilenceCh30", "aSilenceCh31", "aSilenceCh32",
	};

	public static final String[] BITSTREAM_KEYS = {
		"dBitStreamMode1", "dBitStreamMode2", "dBitStreamMode3", "dBitStreamMode4",
		"dBitStreamMode5", "dBitStreamMode6", "dBitStreamMode7", "dBitStreamMode8",
		"dBitStreamMode9",
	};

	public static final String[] BITSTREAM_KEYS_INFO = {
		"dBitStreamMode1_INFO", "dBitStreamMode2_INFO", "dBitStreamMode3_INFO", "dBitStreamMode4_INFO",
		"dBitStreamMode5_INFO", "dBitStreamMode6_INFO", "dBitStreamMode7_INFO", "dBitStreamMode8_INFO",
		"dBitStreamMode9_INFO",
	};

	public static final String[] CODING_MODE_KEYS = {
		"dCodingMode1", "dCodingMode2", "dCodingMode3", "dCodingMode4",
		"dCodingMode5", "dCodingMode6", "dCodingMode7", "dCodingMode8",
		"dCodingMode9",
	};

	public static final String[] CODING_MODE_KEYS_INFO = {
		"dCodingMode1_INFO", "dCodingMode2_INFO", "dCodingMode3_INFO", "dCodingMode4_INFO",
		"dCodingMode5_INFO", "dCodingMode6_INFO", "dCodingMode7_INFO", "dCodingMode8_INFO",
		"dCodingMode9_INFO",
	};

	public static final String[] DOLBY_DIAL_NORM_KEYS = {
		"dDialNorm1", "dDialNorm2", "dDialNorm3", "dDialNorm4",
		"dDialNorm5", "dDialNorm6", "dDialNorm7", "dDialNorm8",
		"dDialNorm9",
	};

	public static final String[] DOLBY_DIAL_NORM_KEYS_INFO = {
		"dDialNorm1_INFO", "dDialNorm2_INFO", "dDialNorm3_INFO", "dDialNorm4_INFO",
		"dDialNorm5_INFO", "dDialNorm6_INFO", "dDialNorm7_INFO", "dDialNorm8_INFO",
		"dDialNorm9_INFO",
	};

	public static final String[] DOLBY_DOWNMIX_KEYS = {
		"dDownMix1", "dDownMix2", "dDownMix3", "dDownMix4",
		"dDownMix5", "dDownMix6", "dDownMix7", "dDownMix8",
		"dDownMix9",
	};

	public static final String[] DOLBY_DOWNMIX_KEYS_INFO = {
		"dDownMix1_INFO", "dDownMix2_INFO", "dDownMix3_INFO", "dDownMix4_INFO",
		"dDownMix5_INFO", "dDownMix6_INFO", "dDownMix7_INFO", "dDownMix8_INFO",
		"dDownMix9_INFO",
	};

	public static final String[] DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS = {
		"dOverModProtEn1", "dOverModProtEn2", "dOverModProtEn3", "dOverModProtEn4",
		"dOverModProtEn5", "dOverModProtEn6", "dOverModProtEn7", "dOverModProtEn8",
		"dOverModProtEn9",
	};

	public static final String[] DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO = {
		"dOverModProtEn1_INFO", "dOverModProtEn2_INFO", "dOverModProtEn3_INFO", "dOverModProtEn4_INFO",
		"dOverModProtEn5_INFO", "dOverModProtEn6_INFO", "dOverModProtEn7_INFO", "dOverModProtEn8_INFO",
		"dOverModProtEn9_INFO",
	};

	public static final String[] DOLBY_PROGRAM_COMPRESSION_KEYS = {
		"dComprProg1", "dComprProg2", "dComprProg3", "dComprProg4",
		"dComprProg5", "dComprProg6", "dComprProg7", "dComprProg8",
		"dComprProg9",
	};

	public static final String[] DOLBY_PROGRAM_COMPRESSION_KEYS_INFO = {
		"dComprProg1_INFO", "dComprProg2_INFO", "dComprProg3_INFO", "dComprProg4_INFO",
		"dComprProg5_INFO", "dComprProg6_INFO", "dComprProg7_INFO", "dComprProg8_INFO",
		"dComprProg9_INFO",
	};

	public static final String[] DOLBY_PROGRAM_DYNA_RANGE_KEYS = {
		"dDynaRange1", "dDynaRange2", "dDynaRange3", "dDynaRange4",
		"dDynaRange5", "dDynaRange6", "dDynaRange7", "dDynaRange8",
		"dDynaRange9",
	};

	public static final String[] DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO = {
		"dDynaRange1_INFO", "dDynaRange2_INFO", "dDynaRange3_INFO", "dDynaRange4_INFO",
		"dDynaRange5_INFO", "dDynaRange6_INFO", "dDynaRange7_INFO", "dDynaRange8_INFO",
		"dDynaRange9_INFO",
	};

	public static final String[] DOLBY_SURROUND_EX_MODE_KEYS = {
		"dDolbySurrExMode1", "dDolbySurrExMode2", "dDolbySurrExMode3", "dDolbySurrExMode4",
		"dDolbySurrExMode5", "dDolbySurrExMode6", "dDolbySurrExMode7", "dDolbySurrExMode8",
		"dDolbySurrExMode9",
	};

	public static final String[] DOLBY_SURROUND_EX_MODE_KEYS_INFO = {
		"dDolbySurrExMode1_INFO", "dDolbySurrExMode2_INFO", "dDolbySurrExMode3_INFO", "dDolbySurrExMode4_INFO",
		"dDolbySurrExMode5_INFO", "dDolbySurrExMode6_INFO", "dDolbySurrExMode7_INFO", "dDolbySurrExMode8_INFO",
		"dDolbySurrExMode9_INFO",
	};

	public static final String[] DOLBY_SURROUND_MODE_KEYS = {
		"dDolbySurrMode1", "dDolbySurrMode2", "dDolbySurrMode3", "dDolbySurrMode4",
		"dDolbySurrMode5", "dDolbySurrMode6", "dDolbySurrMode7", "dDolbySurrMode8",
		"dDolbySurrMode9",
	};

	public static final String[] DOLBY_SURROUND_MODE_KEYS_INFO = {
		"dDolbySurrMode1_INFO", "dDolbySurrMode2_INFO", "dDolbySurrMode3_INFO", "dDolbySurrMode4_INFO",
		"dDolbySurrMode5_INFO", "dDolbySurrMode6_INFO", "dDolbySurrMode7_INFO", "dDolbySurrMode8_INFO",
		"dDolbySurrMode9_INFO",
	};
}
