package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;

/**
 * Property key names of the XVP-801i card. The card shares the XVP family's keys; the audio mixer
 * keys come twice, once for the HD path and once for the SD path.
 */
public interface XVP801i_124Interface extends XVP1801_0073Interface
{
	/**
	 * The HD path's copy of AUD_OP_MODE_KEYS: 16 channels, the same keys with "_HD" appended.
	 */
	public static final String[] AUD_OP_MODE_KEYS_HD = {
		"aOpModeCH1_HD", "aOpModeCH2_HD", "aOpModeCH3_HD", "aOpModeCH4_HD",
		"aOpModeCH5_HD", "aOpModeCH6_HD", "aOpModeCH7_HD", "aOpModeCH8_HD",
		"aOpModeCH9_HD", "aOpModeCH10_HD", "aOpModeCH11_HD", "aOpModeCH12_HD",
		"aOpModeCH13_HD", "aOpModeCH14_HD", "aOpModeCH15_HD", "aOpModeCH16_HD",
	};

	public static final String[] AUD_OP_MODE_KEYS_I_HD = {
		"aOpModeCH1_HD_INFO", "aOpModeCH2_HD_INFO", "aOpModeCH3_HD_INFO", "aOpModeCH4_HD_INFO",
		"aOpModeCH5_HD_INFO", "aOpModeCH6_HD_INFO", "aOpModeCH7_HD_INFO", "aOpModeCH8_HD_INFO",
		"aOpModeCH9_HD_INFO", "aOpModeCH10_HD_INFO", "aOpModeCH11_HD_INFO", "aOpModeCH12_HD_INFO",
		"aOpModeCH13_HD_INFO", "aOpModeCH14_HD_INFO", "aOpModeCH15_HD_INFO", "aOpModeCH16_HD_INFO",
	};

	public static final String[] AUD_ABUS_SEL_SRC_A_KEYS_HD = {
		"aBusSelSrcACH1_HD", "aBusSelSrcACH2_HD", "aBusSelSrcACH3_HD", "aBusSelSrcACH4_HD",
		"aBusSelSrcACH5_HD", "aBusSelSrcACH6_HD", "aBusSelSrcACH7_HD", "aBusSelSrcACH8_HD",
		"aBusSelSrcACH9_HD", "aBusSelSrcACH10_HD", "aBusSelSrcACH11_HD", "aBusSelSrcACH12_HD",
		"aBusSelSrcACH13_HD", "aBusSelSrcACH14_HD", "aBusSelSrcACH15_HD", "aBusSelSrcACH16_HD",
	};

	public static final String[] AUD_ABUS_SEL_SRC_A_KEYS_I_HD = {
		"aBusSelSrcACH1_HD_INFO", "aBusSelSrcACH2_HD_INFO", "aBusSelSrcACH3_HD_INFO", "aBusSelSrcACH4_HD_INFO",
		"aBusSelSrcACH5_HD_INFO", "aBusSelSrcACH6_HD_INFO", "aBusSelSrcACH7_HD_INFO", "aBusSelSrcACH8_HD_INFO",
		"aBusSelSrcACH9_HD_INFO", "aBusSelSrcACH10_HD_INFO", "aBusSelSrcACH11_HD_INFO", "aBusSelSrcACH12_HD_INFO",
		"aBusSelSrcACH13_HD_INFO", "aBusSelSrcACH14_HD_INFO", "aBusSelSrcACH15_HD_INFO", "aBusSelSrcACH16_HD_INFO",
	};

	public static final String[] AUD_ABUS_SEL_SRC_B_KEYS_HD = {
		"aBusSelSrcBCH1_HD", "aBusSelSrcBCH2_HD", "aBusSelSrcBCH3_HD", "aBusSelSrcBCH4_HD",
		"aBusSelSrcBCH5_HD", "aBusSelSrcBCH6_HD", "aBusSelSrcBCH7_HD", "aBusSelSrcBCH8_HD",
		"aBusSelSrcBCH9_HD", "aBusSelSrcBCH10_HD", "aBusSelSrcBCH11_HD", "aBusSelSrcBCH12_HD",
		"aBusSelSrcBCH13_HD", "aBusSelSrcBCH14_HD", "aBusSelSrcBCH15_HD", "aBusSelSrcBCH16_HD",
	};

	public static final String[] AUD_ABUS_SEL_SRC_B_KEYS_I_HD = {
		"aBusSelSrcBCH1_HD_INFO", "aBusSelSrcBCH2_HD_INFO", "aBusSelSrcBCH3_HD_INFO", "aBusSelSrcBCH4_HD_INFO",
		"aBusSelSrcBCH5_HD_INFO", "aBusSelSrcBCH6_HD_INFO", "aBusSelSrcBCH7_HD_INFO", "aBusSelSrcBCH8_HD_INFO",
		"aBusSelSrcBCH9_HD_INFO", "aBusSelSrcBCH10_HD_INFO", "aBusSelSrcBCH11_HD_INFO", "aBusSelSrcBCH12_HD_INFO",
		"aBusSelSrcBCH13_HD_INFO", "aBusSelSrcBCH14_HD_INFO", "aBusSelSrcBCH15_HD_INFO", "aBusSelSrcBCH16_HD_INFO",
	};

	public static final String[] AUD_CH_SEL_SRC_A_KEYS_HD = {
		"aChSelSrcACH1_HD", "aChSelSrcACH2_HD", "aChSelSrcACH3_HD", "aChSelSrcACH4_HD",
		"aChSelSrcACH5_HD", "aChSelSrcACH6_HD", "aChSelSrcACH7_HD", "aChSelSrcACH8_HD",
		"aChSelSrcACH9_HD", "aChSelSrcACH10_HD", "aChSelSrcACH11_HD", "aChSelSrcACH12_HD",
		"aChSelSrcACH13_HD", "aChSelSrcACH14_HD", "aChSelSrcACH15_HD", "aChSelSrcACH16_HD",
	};

	public static final String[] AUD_CH_SEL_SRC_A_KEYS_I_HD = {
		"aChSelSrcACH1_HD_INFO", "aChSelSrcACH2_HD_INFO", "aChSelSrcACH3_HD_INFO", "aChSelSrcACH4_HD_INFO",
		"aChSelSrcACH5_HD_INFO", "aChSelSrcACH6_HD_INFO", "aChSelSrcACH7_HD_INFO", "aChSelSrcACH8_HD_INFO",
		"aChSelSrcACH9_HD_INFO", "aChSelSrcACH10_HD_INFO", "aChSelSrcACH11_HD_INFO", "aChSelSrcACH12_HD_INFO",
		"aChSelSrcACH13_HD_INFO", "aChSelSrcACH14_HD_INFO", "aChSelSrcACH15_HD_INFO", "aChSelSrcACH16_HD_INFO",
	};

	public static final String[] AUD_CH_SEL_SRC_B_KEYS_HD = {
		"aChSelSrcBCH1_HD", "aChSelSrcBCH2_HD", "aChSelSrcBCH3_HD", "aChSelSrcBCH4_HD",
		"aChSelSrcBCH5_HD", "aChSelSrcBCH6_HD", "aChSelSrcBCH7_HD", "aChSelSrcBCH8_HD",
		"aChSelSrcBCH9_HD", "aChSelSrcBCH10_HD", "aChSelSrcBCH11_HD", "aChSelSrcBCH12_HD",
		"aChSelSrcBCH13_HD", "aChSelSrcBCH14_HD", "aChSelSrcBCH15_HD", "aChSelSrcBCH16_HD",
	};

	public static final String[] AUD_CH_SEL_SRC_B_KEYS_I_HD = {
		"aChSelSrcBCH1_HD_INFO", "aChSelSrcBCH2_HD_INFO", "aChSelSrcBCH3_HD_INFO", "aChSelSrcBCH4_HD_INFO",
		"aChSelSrcBCH5_HD_INFO", "aChSelSrcBCH6_HD_INFO", "aChSelSrcBCH7_HD_INFO", "aChSelSrcBCH8_HD_INFO",
		"aChSelSrcBCH9_HD_INFO", "aChSelSrcBCH10_HD_INFO", "aChSelSrcBCH11_HD_INFO", "aChSelSrcBCH12_HD_INFO",
		"aChSelSrcBCH13_HD_INFO", "aChSelSrcBCH14_HD_INFO", "aChSelSrcBCH15_HD_INFO", "aChSelSrcBCH16_HD_INFO",
	};

	public static final String[] AUD_LVL_SRC_A_KEYS_HD = {
		"aLvlSrcACH1_HD", "aLvlSrcACH2_HD", "aLvlSrcACH3_HD", "aLvlSrcACH4_HD",
		"aLvlSrcACH5_HD", "aLvlSrcACH6_HD", "aLvlSrcACH7_HD", "aLvlSrcACH8_HD",
		"aLvlSrcACH9_HD", "aLvlSrcACH10_HD", "aLvlSrcACH11_HD", "aLvlSrcACH12_HD",
		"aLvlSrcACH13_HD", "aLvlSrcACH14_HD", "aLvlSrcACH15_HD", "aLvlSrcACH16_HD",
	};

	public static final String[] AUD_LVL_SRC_A_KEYS_I_HD = {
		"aLvlSrcACH1_HD_INFO", "aLvlSrcACH2_HD_INFO", "aLvlSrcACH3_HD_INFO", "aLvlSrcACH4_HD_INFO",
		"aLvlSrcACH5_HD_INFO", "aLvlSrcACH6_HD_INFO", "aLvlSrcACH7_HD_INFO", "aLvlSrcACH8_HD_INFO",
		"aLvlSrcACH9_HD_INFO", "aLvlSrcACH10_HD_INFO", "aLvlSrcACH11_HD_INFO", "aLvlSrcACH12_HD_INFO",
		"aLvlSrcACH13_HD_INFO", "aLvlSrcACH14_HD_INFO", "aLvlSrcACH15_HD_INFO", "aLvlSrcACH16_HD_INFO",
	};

	public static final String[] AUD_LVL_SRC_B_KEYS_HD = {
		"aLvlSrcBCH1_HD", "aLvlSrcBCH2_HD", "aLvlSrcBCH3_HD", "aLvlSrcBCH4_HD",
		"aLvlSrcBCH5_HD", "aLvlSrcBCH6_HD", "aLvlSrcBCH7_HD", "aLvlSrcBCH8_HD",
		"aLvlSrcBCH9_HD", "aLvlSrcBCH10_HD", "aLvlSrcBCH11_HD", "aLvlSrcBCH12_HD",
		"aLvlSrcBCH13_HD", "aLvlSrcBCH14_HD", "aLvlSrcBCH15_HD", "aLvlSrcBCH16_HD",
	};

	public static final String[] AUD_LVL_SRC_B_KEYS_I_HD = {
		"aLvlSrcBCH1_HD_INFO", "aLvlSrcBCH2_HD_INFO", "aLvlSrcBCH3_HD_INFO", "aLvlSrcBCH4_HD_INFO",
		"aLvlSrcBCH5_HD_INFO", "aLvlSrcBCH6_HD_INFO", "aLvlSrcBCH7_HD_INFO", "aLvlSrcBCH8_HD_INFO",
		"aLvlSrcBCH9_HD_INFO", "aLvlSrcBCH10_HD_INFO", "aLvlSrcBCH11_HD_INFO", "aLvlSrcBCH12_HD_INFO",
		"aLvlSrcBCH13_HD_INFO", "aLvlSrcBCH14_HD_INFO", "aLvlSrcBCH15_HD_INFO", "aLvlSrcBCH16_HD_INFO",
	};

	public static final String[] AUD_MUTE_MIX_KEYS_HD = {
		"aMuteMixCh1_HD", "aMuteMixCh2_HD", "aMuteMixCh3_HD", "aMuteMixCh4_HD",
		"aMuteMixCh5_HD", "aMuteMixCh6_HD", "aMuteMixCh7_HD", "aMuteMixCh8_HD",
		"aMuteMixCh9_HD", "aMuteMixCh10_HD", "aMuteMixCh11_HD", "aMuteMixCh12_HD",
		"aMuteMixCh13_HD", "aMuteMixCh14_HD", "aMuteMixCh15_HD", "aMuteMixCh16_HD",
	};

	public static final String[] AUD_MUTE_MIX_KEYS_I_HD = {
		"aMuteMixCh1_HD_INFO", "aMuteMixCh2_HD_INFO", "aMuteMixCh3_HD_INFO", "aMuteMixCh4_HD_INFO",
		"aMuteMixCh5_HD_INFO", "aMuteMixCh6_HD_INFO", "aMuteMixCh7_HD_INFO", "aMuteMixCh8_HD_INFO",
		"aMuteMixCh9_HD_INFO", "aMuteMixCh10_HD_INFO", "aMuteMixCh11_HD_INFO", "aMuteMixCh12_HD_INFO",
		"aMuteMixCh13_HD_INFO", "aMuteMixCh14_HD_INFO", "aMuteMixCh15_HD_INFO", "aMuteMixCh16_HD_INFO",
	};

	public static final String[] AUD_LEVEL_SUM_KEYS_HD = {
		"aLvlSumCh1_HD", "aLvlSumCh2_HD", "aLvlSumCh3_HD", "aLvlSumCh4_HD",
		"aLvlSumCh5_HD", "aLvlSumCh6_HD", "aLvlSumCh7_HD", "aLvlSumCh8_HD",
		"aLvlSumCh9_HD", "aLvlSumCh10_HD", "aLvlSumCh11_HD", "aLvlSumCh12_HD",
		"aLvlSumCh13_HD", "aLvlSumCh14_HD", "aLvlSumCh15_HD", "aLvlSumCh16_HD",
	};

	public static final String[] AUD_LEVEL_SUM_KEYS_I_HD = {
		"aLvlSumCh1_HD_INFO", "aLvlSumCh2_HD_INFO", "aLvlSumCh3_HD_INFO", "aLvlSumCh4_HD_INFO",
		"aLvlSumCh5_HD_INFO", "aLvlSumCh6_HD_INFO", "aLvlSumCh7_HD_INFO", "aLvlSumCh8_HD_INFO",
		"aLvlSumCh9_HD_INFO", "aLvlSumCh10_HD_INFO", "aLvlSumCh11_HD_INFO", "aLvlSumCh12_HD_INFO",
		"aLvlSumCh13_HD_INFO", "aLvlSumCh14_HD_INFO", "aLvlSumCh15_HD_INFO", "aLvlSumCh16_HD_INFO",
	};

	/**
	 * The SD path's copy of AUD_OP_MODE_KEYS: 16 channels, the same keys with "_SD" appended.
	 */
	public static final String[] AUD_OP_MODE_KEYS_SD = {
		"aOpModeCH1_SD", "aOpModeCH2_SD", "aOpModeCH3_SD", "aOpModeCH4_SD",
		"aOpModeCH5_SD", "aOpModeCH6_SD", "aOpModeCH7_SD", "aOpModeCH8_SD",
		"aOpModeCH9_SD", "aOpModeCH10_SD", "aOpModeCH11_SD", "aOpModeCH12_SD",
		"aOpModeCH13_SD", "aOpModeCH14_SD", "aOpModeCH15_SD", "aOpModeCH16_SD",
	};

	public static final String[] AUD_OP_MODE_KEYS_I_SD = {
		"aOpModeCH1_SD_INFO", "aOpModeCH2_SD_INFO", "aOpModeCH3_SD_INFO", "aOpModeCH4_SD_INFO",
		"aOpModeCH5_SD_INFO", "aOpModeCH6_SD_INFO", "aOpModeCH7_SD_INFO", "aOpModeCH8_SD_INFO",
		"aOpModeCH9_SD_INFO", "aOpModeCH10_SD_INFO", "aOpModeCH11_SD_INFO", "aOpModeCH12_SD_INFO",
		"aOpModeCH13_SD_INFO", "aOpModeCH14_SD_INFO", "aOpModeCH15_SD_INFO", "aOpModeCH16_SD_INFO",
	};

	public static final String[] AUD_ABUS_SEL_SRC_A_KEYS_SD = {
		"aBusSelSrcACH1_SD", "aBusSelSrcACH2_SD", "aBusSelSrcACH3_SD", "aBusSelSrcACH4_SD",
		"aBusSelSrcACH5_SD", "aBusSelSrcACH6_SD", "aBusSelSrcACH7_SD", "aBusSelSrcACH8_SD",
		"aBusSelSrcACH9_SD", "aBusSelSrcACH10_SD", "aBusSelSrcACH11_SD", "aBusSelSrcACH12_SD",
		"aBusSelSrcACH13_SD", "aBusSelSrcACH14_SD", "aBusSelSrcACH15_SD", "aBusSelSrcACH16_SD",
	};

	public static final String[] AUD_ABUS_SEL_SRC_A_KEYS_I_SD = {
		"aBusSelSrcACH1_SD_INFO", "aBusSelSrcACH2_SD_INFO", "aBusSelSrcACH3_SD_INFO", "aBusSelSrcACH4_SD_INFO",
		"aBusSelSrcACH5_SD_INFO", "aBusSelSrcACH6_SD_INFO", "aBusSelSrcACH7_SD_INFO", "aBusSelSrcACH8_SD_INFO",
		"aBusSelSrcACH9_SD_INFO", "aBusSelSrcACH10_SD_INFO", "aBusSelSrcACH11_SD_INFO", "aBusSelSrcACH12_SD_INFO",
		"aBusSelSrcACH13_SD_INFO", "aBusSelSrcACH14_SD_INFO", "aBusSelSrcACH15_SD_INFO", "aBusSelSrcACH16_SD_INFO",
	};

	public static final String[] AUD_ABUS_SEL_SRC_B_KEYS_SD = {
		"aBusSelSrcBCH1_SD", "aBusSelSrcBCH2_SD", "aBusSelSrcBCH3_SD", "aBusSelSrcBCH4_SD",
		"aBusSelSrcBCH5_SD", "aBusSelSrcBCH6_SD", "aBusSelSrcBCH7_SD", "aBusSelSrcBCH8_SD",
		"aBusSelSrcBCH9_SD", "aBusSelSrcBCH10_SD", "aBusSelSrcBCH11_SD", "aBusSelSrcBCH12_SD",
		"aBusSelSrcBCH13_SD", "aBusSelSrcBCH14_SD", "aBusSelSrcBCH15_SD", "aBusSelSrcBCH16_SD",
	};

	public static final String[] AUD_ABUS_SEL_SRC_B_KEYS_I_SD = {
		"aBusSelSrcBCH1_SD_INFO", "aBusSelSrcBCH2_SD_INFO", "aBusSelSrcBCH3_SD_INFO", "aBusSelSrcBCH4_SD_INFO",
		"aBusSelSrcBCH5_SD_INFO", "aBusSelSrcBCH6_SD_INFO", "aBusSelSrcBCH7_SD_INFO", "aBusSelSrcBCH8_SD_INFO",
		"aBusSelSrcBCH9_SD_INFO", "aBusSelSrcBCH10_SD_INFO", "aBusSelSrcBCH11_SD_INFO", "aBusSelSrcBCH12_SD_INFO",
		"aBusSelSrcBCH13_SD_INFO", "aBusSelSrcBCH14_SD_INFO", "aBusSelSrcBCH15_SD_INFO", "aBusSelSrcBCH16_SD_INFO",
	};

	public static final String[] AUD_CH_SEL_SRC_A_KEYS_SD = {
		"aChSelSrcACH1_SD", "aChSelSrcACH2_SD", "aChSelSrcACH3_SD", "aChSelSrcACH4_SD",
		"aChSelSrcACH5_SD", "aChSelSrcACH6_SD", "aChSelSrcACH7_SD", "aChSelSrcACH8_SD",
		"aChSelSrcACH9_SD", "aChSelSrcACH10_SD", "aChSelSrcACH11_SD", "aChSelSrcACH12_SD",
		"aChSelSrcACH13_SD", "aChSelSrcACH14_SD", "aChSelSrcACH15_SD", "aChSelSrcACH16_SD",
	};

	public static final String[] AUD_CH_SEL_SRC_A_KEYS_I_SD = {
		"aChSelSrcACH1_SD_INFO", "aChSelSrcACH2_SD_INFO", "aChSelSrcACH3_SD_INFO", "aChSelSrcACH4_SD_INFO",
		"aChSelSrcACH5_SD_INFO", "aChSelSrcACH6_SD_INFO", "aChSelSrcACH7_SD_INFO", "aChSelSrcACH8_SD_INFO",
		"aChSelSrcACH9_SD_INFO", "aChSelSrcACH10_SD_INFO", "aChSelSrcACH11_SD_INFO", "aChSelSrcACH12_SD_INFO",
		"aChSelSrcACH13_SD_INFO", "aChSelSrcACH14_SD_INFO", "aChSelSrcACH15_SD_INFO", "aChSelSrcACH16_SD_INFO",
	};

	public static final String[] AUD_CH_SEL_SRC_B_KEYS_SD = {
		"aChSelSrcBCH1_SD", "aChSelSrcBCH2_SD", "aChSelSrcBCH3_SD", "aChSelSrcBCH4_SD",
		"aChSelSrcBCH5_SD", "aChSelSrcBCH6_SD", "aChSelSrcBCH7_SD", "aChSelSrcBCH8_SD",
		"aChSelSrcBCH9_SD", "aChSelSrcBCH10_SD", "aChSelSrcBCH11_SD", "aChSelSrcBCH12_SD",
		"aChSelSrcBCH13_SD", "aChSelSrcBCH14_SD", "aChSelSrcBCH15_SD", "aChSelSrcBCH16_SD",
	};

	public static final String[] AUD_CH_SEL_SRC_B_KEYS_I_SD = {
		"aChSelSrcBCH1_SD_INFO", "aChSelSrcBCH2_SD_INFO", "aChSelSrcBCH3_SD_INFO", "aChSelSrcBCH4_SD_INFO",
		"aChSelSrcBCH5_SD_INFO", "aChSelSrcBCH6_SD_INFO", "aChSelSrcBCH7_SD_INFO", "aChSelSrcBCH8_SD_INFO",
		"aChSelSrcBCH9_SD_INFO", "aChSelSrcBCH10_SD_INFO", "aChSelSrcBCH11_SD_INFO", "aChSelSrcBCH12_SD_INFO",
		"aChSelSrcBCH13_SD_INFO", "aChSelSrcBCH14_SD_INFO", "aChSelSrcBCH15_SD_INFO", "aChSelSrcBCH16_SD_INFO",
	};

	public static final String[] AUD_LVL_SRC_A_KEYS_SD = {
		"aLvlSrcACH1_SD", "aLvlSrcACH2_SD", "aLvlSrcACH3_SD", "aLvlSrcACH4_SD",
		"aLvlSrcACH5_SD", "aLvlSrcACH6_SD", "aLvlSrcACH7_SD", "aLvlSrcACH8_SD",
		"aLvlSrcACH9_SD", "aLvlSrcACH10_SD", "aLvlSrcACH11_SD", "aLvlSrcACH12_SD",
		"aLvlSrcACH13_SD", "aLvlSrcACH14_SD", "aLvlSrcACH15_SD", "aLvlSrcACH16_SD",
	};

	public static final String[] AUD_LVL_SRC_A_KEYS_I_SD = {
		"aLvlSrcACH1_SD_INFO", "aLvlSrcACH2_SD_INFO", "aLvlSrcACH3_SD_INFO", "aLvlSrcACH4_SD_INFO",
		"aLvlSrcACH5_SD_INFO", "aLvlSrcACH6_SD_INFO", "aLvlSrcACH7_SD_INFO", "aLvlSrcACH8_SD_INFO",
		"aLvlSrcACH9_SD_INFO", "aLvlSrcACH10_SD_INFO", "aLvlSrcACH11_SD_INFO", "aLvlSrcACH12_SD_INFO",
		"aLvlSrcACH13_SD_INFO", "aLvlSrcACH14_SD_INFO", "aLvlSrcACH15_SD_INFO", "aLvlSrcACH16_SD_INFO",
	};

	public static final String[] AUD_LVL_SRC_B_KEYS_SD = {
		"aLvlSrcBCH1_SD", "aLvlSrcBCH2_SD", "aLvlSrcBCH3_SD", "aLvlSrcBCH4_SD",
		"aLvlSrcBCH5_SD", "aLvlSrcBCH6_SD", "aLvlSrcBCH7_SD", "aLvlSrcBCH8_SD",
		"aLvlSrcBCH9_SD", "aLvlSrcBCH10_SD", "aLvlSrcBCH11_SD", "aLvlSrcBCH12_SD",
		"aLvlSrcBCH13_SD", "aLvlSrcBCH14_SD", "aLvlSrcBCH15_SD", "aLvlSrcBCH16_SD",
	};

	public static final String[] AUD_LVL_SRC_B_KEYS_I_SD = {
		"aLvlSrcBCH1_SD_INFO", "aLvlSrcBCH2_SD_INFO", "aLvlSrcBCH3_SD_INFO", "aLvlSrcBCH4_SD_INFO",
		"aLvlSrcBCH5_SD_INFO", "aLvlSrcBCH6_SD_INFO", "aLvlSrcBCH7_SD_INFO", "aLvlSrcBCH8_SD_INFO",
		"aLvlSrcBCH9_SD_INFO", "aLvlSrcBCH10_SD_INFO", "aLvlSrcBCH11_SD_INFO", "aLvlSrcBCH12_SD_INFO",
		"aLvlSrcBCH13_SD_INFO", "aLvlSrcBCH14_SD_INFO", "aLvlSrcBCH15_SD_INFO", "aLvlSrcBCH16_SD_INFO",
	};

	public static final String[] AUD_MUTE_MIX_KEYS_SD = {
		"aMuteMixCh1_SD", "aMuteMixCh2_SD", "aMuteMixCh3_SD", "aMuteMixCh4_SD",
		"aMuteMixCh5_SD", "aMuteMixCh6_SD", "aMuteMixCh7_SD", "aMuteMixCh8_SD",
		"aMuteMixCh9_SD", "aMuteMixCh10_SD", "aMuteMixCh11_SD", "aMuteMixCh12_SD",
		"aMuteMixCh13_SD", "aMuteMixCh14_SD", "aMuteMixCh15_SD", "aMuteMixCh16_SD",
	};

	public static final String[] AUD_MUTE_MIX_KEYS_I_SD = {
		"aMuteMixCh1_SD_INFO", "aMuteMixCh2_SD_INFO", "aMuteMixCh3_SD_INFO", "aMuteMixCh4_SD_INFO",
		"aMuteMixCh5_SD_INFO", "aMuteMixCh6_SD_INFO", "aMuteMixCh7_SD_INFO", "aMuteMixCh8_SD_INFO",
		"aMuteMixCh9_SD_INFO", "aMuteMixCh10_SD_INFO", "aMuteMixCh11_SD_INFO", "aMuteMixCh12_SD_INFO",
		"aMuteMixCh13_SD_INFO", "aMuteMixCh14_SD_INFO", "aMuteMixCh15_SD_INFO", "aMuteMixCh16_SD_INFO",
	};

	public static final String[] AUD_LEVEL_SUM_KEYS_SD = {
		"aLvlSumCh1_SD", "aLvlSumCh2_SD", "aLvlSumCh3_SD", "aLvlSumCh4_SD",
		"aLvlSumCh5_SD", "aLvlSumCh6_SD", "aLvlSumCh7_SD", "aLvlSumCh8_SD",
		"aLvlSumCh9_SD", "aLvlSumCh10_SD", "aLvlSumCh11_SD", "aLvlSumCh12_SD",
		"aLvlSumCh13_SD", "aLvlSumCh14_SD", "aLvlSumCh15_SD", "aLvlSumCh16_SD",
	};

	public static final String[] AUD_LEVEL_SUM_KEYS_I_SD = {
		"aLvlSumCh1_SD_INFO", "aLvlSumCh2_SD_INFO", "aLvlSumCh3_SD_INFO", "aLvlSumCh4_SD_INFO",
		"aLvlSumCh5_SD_INFO", "aLvlSumCh6_SD_INFO", "aLvlSumCh7_SD_INFO", "aLvlSumCh8_SD_INFO",
		"aLvlSumCh9_SD_INFO", "aLvlSumCh10_SD_INFO", "aLvlSumCh11_SD_INFO", "aLvlSumCh12_SD_INFO",
		"aLvlSumCh13_SD_INFO", "aLvlSumCh14_SD_INFO", "aLvlSumCh15_SD_INFO", "aLvlSumCh16_SD_INFO",
	};

	/**
	 * Index-aligned with AUDIO_PCM_KEYS, with "_INFO" appended to each entry.
	 */
	public static final String[] AUDIO_PCM_KEYS_I = {
		"aPCMStatus_CH1_INFO", "aPCMStatus_CH2_INFO", "aPCMStatus_CH3_INFO", "aPCMStatus_CH4_INFO",
		"aPCMStatus_CH5_INFO", "aPCMStatus_CH6_INFO", "aPCMStatus_CH7_INFO", "aPCMStatus_CH8_INFO",
		"aPCMStatus_CH9_INFO", "aPCMStatus_CH10_INFO", "aPCMStatus_CH11_INFO", "aPCMStatus_CH12_INFO",
		"aPCMStatus_CH13_INFO", "aPCMStatus_CH14_INFO", "aPCMStatus_CH15_INFO", "aPCMStatus_CH16_INFO",
	};

	/**
	 * The card detects 16 channels (page 7, bits 56 to 71), so it has 16 of the channel alarms.
	 */
	public static final String[] CHANNELS_ALARMS = {
		"ch1Alarm", "ch2Alarm", "ch3Alarm", "ch4Alarm", "ch5Alarm", "ch6Alarm", "ch7Alarm", "ch8Alarm", 
		"ch9Alarm", "ch10Alarm", "ch11Alarm", "ch12Alarm", "ch13Alarm", "ch14Alarm", "ch15Alarm", "ch16Alarm"
	};

	/**
	 * Index-aligned with CHANNELS_ALARMS, with "_INFO" appended to each entry.
	 */
	public static final String[] CHANNELS_ALARMS_INFO = {
		"ch1Alarm_INFO", "ch2Alarm_INFO", "ch3Alarm_INFO", "ch4Alarm_INFO", "ch5Alarm_INFO", 
		"ch6Alarm_INFO", "ch7Alarm_INFO", "ch8Alarm_INFO", "ch9Alarm_INFO", "ch10Alarm_INFO", 
		"ch11Alarm_INFO", "ch12Alarm_INFO", "ch13Alarm_INFO", "ch14Alarm_INFO", "ch15Alarm_INFO", "ch16Alarm_INFO"
	};

	/**
	 * Titles of the CHANNELS_ALARMS choices, index-aligned with CHANNELS_ALARMS_INFO.
	 */
	public static final String[] CHANNELS_ALARMS_TITLES = {
		"Channel 1 Alarm", "Channel 2 Alarm", "Channel 3 Alarm", "Channel 4 Alarm",
		"Channel 5 Alarm", "Channel 6 Alarm", "Channel 7 Alarm", "Channel 8 Alarm",
		"Channel 9 Alarm", "Channel 10 Alarm", "Channel 11 Alarm", "Channel 12 Alarm",
		"Channel 13 Alarm", "Channel 14 Alarm", "Channel 15 Alarm", "Channel 16 Alarm",
		"Channel 17 Alarm", "Channel 18 Alarm", "Channel 19 Alarm", "Channel 20 Alarm",
		"Channel 21 Alarm", "Channel 22 Alarm", "Channel 23 Alarm", "Channel 24 Alarm",
		"Channel 25 Alarm", "Channel 26 Alarm", "Channel 27 Alarm", "Channel 28 Alarm",
		"Channel 29 Alarm", "Channel 30 Alarm", "Channel 31 Alarm", "Channel 32 Alarm",
	};

	/**
	 * Choices of the down-mix mode (dDnMixMode) after "Off".
	 */
	public static final String[] MIX_MODE = { "Lt/Rt", "Lo/Ro" };

	/**
	 * The silence (32 channels) and overload (16 channels) keys, the same as IC_StringKeys holds.
	 */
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

	public static final String[] AUD_SILENCE_I = {
		"aSilenceCh1_INFO", "aSilenceCh2_INFO", "aSilenceCh3_INFO", "aSilenceCh4_INFO",
		"aSilenceCh5_INFO", "aSilenceCh6_INFO", "aSilenceCh7_INFO", "aSilenceCh8_INFO",
		"aSilenceCh9_INFO", "aSilenceCh10_INFO", "aSilenceCh11_INFO", "aSilenceCh12_INFO",
		"aSilenceCh13_INFO", "aSilenceCh14_INFO", "aSilenceCh15_INFO", "aSilenceCh16_INFO",
		"aSilenceCh17_INFO", "aSilenceCh18_INFO", "aSilenceCh19_INFO", "aSilenceCh20_INFO",
		"aSilenceCh21_INFO", "aSilenceCh22_INFO", "aSilenceCh23_INFO", "aSilenceCh24_INFO",
		"aSilenceCh25_INFO", "aSilenceCh26_INFO", "aSilenceCh27_INFO", "aSilenceCh28_INFO",
		"aSilenceCh29_INFO", "aSilenceCh30_INFO", "aSilenceCh31_INFO", "aSilenceCh32_INFO",
	};

	public static final String[] AUD_OVLD = {
		"aOvldCh1", "aOvldCh2", "aOvldCh3", "aOvldCh4",
		"aOvldCh5", "aOvldCh6", "aOvldCh7", "aOvldCh8",
		"aOvldCh9", "aOvldCh10", "aOvldCh11", "aOvldCh12",
		"aOvldCh13", "aOvldCh14", "aOvldCh15", "aOvldCh16",
	};

	public static final String[] AUD_OVLD_I = {
		"aOvldCh1_INFO", "aOvldCh2_INFO", "aOvldCh3_INFO", "aOvldCh4_INFO",
		"aOvldCh5_INFO", "aOvldCh6_INFO", "aOvldCh7_INFO", "aOvldCh8_INFO",
		"aOvldCh9_INFO", "aOvldCh10_INFO", "aOvldCh11_INFO", "aOvldCh12_INFO",
		"aOvldCh13_INFO", "aOvldCh14_INFO", "aOvldCh15_INFO", "aOvldCh16_INFO",
	};
}
