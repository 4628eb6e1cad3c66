/*
 * Holds string keys, small integer constants and label tables for reading, writing and displaying
 * card parameters. Many settings come as a base key plus an _INFO twin, made by appending the
 * _INFO suffix to the base key's text. Per-channel or per-pair settings are arrays whose entry at
 * index i names channel or pair i+1, often with a separate _I or _INFO array in the same order.
 * Label tables turn a small integer into text by position. Most members are compile-time
 * constants, but the LEX and MTProfileData entries are read when the interface is initialized.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTProfileData;

/**
 * <p> Interface that hold most of JNI Keys for DAP1781 & HDA0080 Card
 * 
 */

public interface DAP1781_0080Interface extends UpDownMix_KEYS,IAP_KEYS
{
	/**
	 * Declared without final, but every interface field is implicitly public, static and final, so
	 * this is a constant. Each KEY+_INFO below is therefore a compile-time constant string; for
	 * example METADATA_INPUT_SEG1_RATE_INFO is "dMetaDataInSeg1Rate_INFO". Such constants are
	 * copied into every class that references them. A change to this suffix or to any key reaches
	 * those classes only after they are recompiled.
	 */
	public static String _INFO = "_INFO";
	
	// jni keys
		public static final String[] METADATA_INPUT_SEG1_STATUS = 
		{
			"dMetaDataInSeg1Status1",
			"dMetaDataInSeg1Status2",
			"dMetaDataInSeg1Status3",
			"dMetaDataInSeg1Status4",
			"dMetaDataInSeg1Status5",
			"dMetaDataInSeg1Status6",
			"dMetaDataInSeg1Status7",
			"dMetaDataInSeg1Status8"
		};
		/**
		 * The status array above holds eight keys, and index i ends in the number i+1, so index 0
		 * is "dMetaDataInSeg1Status1". The program-configuration and rate keys that follow each
		 * get an _INFO twin built from the base key's text. Renaming a base literal therefore
		 * moves its twin with it.
		 */
		public static final String  METADATA_INPUT_SEG1_PROG_CONF = "dMetaDataInSeg1PrgConf";
		public static final String  METADATA_INPUT_SEG1_PROG_CONF_INFO = METADATA_INPUT_SEG1_PROG_CONF+_INFO;
		public static final String  METADATA_INPUT_SEG1_RATE = "dMetaDataInSeg1Rate";
		public static final String  METADATA_INPUT_SEG1_RATE_INFO = METADATA_INPUT_SEG1_RATE+_INFO;
		
		/**
		 * This array mirrors the input status keys above, with "Curr" in place of "In". Entries at
		 * the same index differ only in that word, so the two eight-entry arrays must stay the
		 * same length and order.
		 */
		public static final String[] METADATA_CURR_SEG1_STATUS = 
		{
			"dMetaDataCurrSeg1Status1",
			"dMetaDataCurrSeg1Status2",
			"dMetaDataCurrSeg1Status3",
			"dMetaDataCurrSeg1Status4",
			"dMetaDataCurrSeg1Status5",
			"dMetaDataCurrSeg1Status6",
			"dMetaDataCurrSeg1Status7",
			"dMetaDataCurrSeg1Status8"
		};
		/**
		 * These are the "Curr" counterparts of the input program-configuration and rate keys. They
		 * follow the same pattern: a base literal plus a twin derived by concatenation.
		 */
		public static final String  METADATA_CURR_SEG1_PROG_CONF = "dMetaDataCurrSeg1PrgConf";
		public static final String  METADATA_CURR_SEG1_PROG_CONF_INFO = METADATA_CURR_SEG1_PROG_CONF+_INFO;
		public static final String  METADATA_CURR_SEG1_RATE = "dMetaDataCurrSeg1Rate";
		public static final String  METADATA_CURR_SEG1_RATE_INFO = METADATA_CURR_SEG1_RATE+_INFO;
		
		// Loudness Metering
		public static final String  METADATA_LOUDNESS_PROG = "dMetaDataLoudnessProg";
		/**
		 * Every _INFO constant in this loudness block is the base key's text plus "_INFO". For
		 * example, METADATA_LOUDNESS_SRC_INFO reads "dMetaDataLoudnessSRC_INFO".
		 */
		public static final String  METADATA_LOUDNESS_PROG_INFO = METADATA_LOUDNESS_PROG+_INFO;
		public static final String  METADATA_LOUDNESS_SRC = "dMetaDataLoudnessSRC";
		public static final String  METADATA_LOUDNESS_SRC_INFO = METADATA_LOUDNESS_SRC+_INFO;
		public static final String  METADATA_LOUDNESS_ACC_SRC = "dMetaDataLoudnessACC_SRC";
		public static final String  METADATA_LOUDNESS_ACC_SRC_INFO = METADATA_LOUDNESS_ACC_SRC+_INFO;
		public static final String  METADATA_LOUDNESS_ALWAYS_ACC = "dMetaDataLoudnessAlwaysACC";
		public static final String  METADATA_LOUDNESS_ALWAYS_ACC_INFO = METADATA_LOUDNESS_ALWAYS_ACC+_INFO;
		public static final String  METADATA_LOUDNESS_UPLIMIT = "dMetaDataLoudnessUpLimit";
		public static final String  METADATA_LOUDNESS_UPLIMIT_INFO = METADATA_LOUDNESS_UPLIMIT+_INFO;
		public static final String  METADATA_LOUDNESS_LOWLIMIT = "dMetaDataLoudnessLowLimit";
		public static final String  METADATA_LOUDNESS_LOWLIMIT_INFO = METADATA_LOUDNESS_LOWLIMIT+_INFO;		
		public static final String  METADATA_LOUDNESS_DIALNORM_DELTA  = "dMetaDataLoudnessDialnormDelta";
		public static final String  METADATA_LOUDNESS_DIALNORM_DELTA_INFO = METADATA_LOUDNESS_DIALNORM_DELTA+_INFO;
		public static final String  METADATA_LOUDNESS_DIALNORM_DURATION = "dMetaDataLoudnessDialnormDuration";
		public static final String  METADATA_LOUDNESS_DIALNORM_DURATION_INFO = METADATA_LOUDNESS_DIALNORM_DURATION+_INFO;
		/**
		 * The LM100 result and loudness result keys and their _TXT companions are declared here
		 * with no _INFO twin. The same goes for the measured text key and the CONFIG_ACCEPT and
		 * CONFIG_SELECTOR keys below.
		 */
		public static final String  METADATA_LOUDNESS_LM100RESULT = "dMetaDataLoudnessLM100Result";
		public static final String  METADATA_LOUDNESS_LM100RESULT_TXT = "dMetaDataLoudnessLM100ResultTxt";
		public static final String  METADATA_LOUDNESS_RESULT = "dMetaDataLoudnessResult";
		public static final String  METADATA_LOUDNESS_RESULT_TXT = "dMetaDataLoudnessResultTxt";
		public static final String  METADATA_LOUDNESS_MEASURED_TXT = "dMetaDataLoudnessMeasuredTxt";
		public static final String  METADATA_LOUDNESS_CONFIG_OPMODE= "dMetaDataLoudnessCfgOpMode";
		public static final String  METADATA_LOUDNESS_CONFIG_OPMODE_INFO = METADATA_LOUDNESS_CONFIG_OPMODE+_INFO;
		public static final String  METADATA_LOUDNESS_CONFIG_MEASURE_STATE= "dMetaDataLoudnessCfgMeasureState";
		public static final String  METADATA_LOUDNESS_CONFIG_MEASURE_STATE_INFO = METADATA_LOUDNESS_CONFIG_MEASURE_STATE+_INFO;
		public static final String  METADATA_LOUDNESS_CONFIG_RESET = "dMetaDataLoudnessCfgReset";
		public static final String  METADATA_LOUDNESS_CONFIG_RESET_INFO = METADATA_LOUDNESS_CONFIG_RESET+_INFO;
		public static final String  METADATA_LOUDNESS_CONFIG_TYPE = "dMetaDataLoudnessCfgType";
		public static final String  METADATA_LOUDNESS_CONFIG_TYPE_INFO = METADATA_LOUDNESS_CONFIG_TYPE+_INFO;
		public static final String  METADATA_LOUDNESS_CONFIG_ACCEPT = "dMetaDataLoudnessCfgAccept";
		public static final String  METADATA_LOUDNESS_CONFIG_SELECTOR = "dMetaDataLoudnessCfgSelector";

		/**
		 * Sixteen keys, one per measured channel. Index i ends in "_" plus i+1, so index 0 is
		 * "dMetaDataLoudnessCfgChannel_1" and index 15 is "dMetaDataLoudnessCfgChannel_16".
		 */
		public static final String[] METADATA_LOUDNESS_MEASURED_CHANNEL = 
		{
			"dMetaDataLoudnessCfgChannel_1",
			"dMetaDataLoudnessCfgChannel_2",
			"dMetaDataLoudnessCfgChannel_3",
			"dMetaDataLoudnessCfgChannel_4",
			"dMetaDataLoudnessCfgChannel_5",
			"dMetaDataLoudnessCfgChannel_6",
			"dMetaDataLoudnessCfgChannel_7",
			"dMetaDataLoudnessCfgChannel_8",
			"dMetaDataLoudnessCfgChannel_9",
			"dMetaDataLoudnessCfgChannel_10",
			"dMetaDataLoudnessCfgChannel_11",
			"dMetaDataLoudnessCfgChannel_12",
			"dMetaDataLoudnessCfgChannel_13",
			"dMetaDataLoudnessCfgChannel_14",
			"dMetaDataLoudnessCfgChannel_15",
			"dMetaDataLoudnessCfgChannel_16"
		};

		/**
		 * These twins are written out as literals instead of being built from the array above, so
		 * the two arrays must be edited together. Entry i here equals
		 * METADATA_LOUDNESS_MEASURED_CHANNEL[i] plus "_INFO"; for example, index 3 is
		 * "dMetaDataLoudnessCfgChannel_4_INFO".
		 */
		public static final String [] METADATA_LOUDNESS_MEASURED_CHANNEL_INFO =
		{
			"dMetaDataLoudnessCfgChannel_1_INFO",
			"dMetaDataLoudnessCfgChannel_2_INFO",
			"dMetaDataLoudnessCfgChannel_3_INFO",
			"dMetaDataLoudnessCfgChannel_4_INFO",
			"dMetaDataLoudnessCfgChannel_5_INFO",
			"dMetaDataLoudnessCfgChannel_6_INFO",
			"dMetaDataLoudnessCfgChannel_7_INFO",
			"dMetaDataLoudnessCfgChannel_8_INFO",
			"dMetaDataLoudnessCfgChannel_9_INFO",
			"dMetaDataLoudnessCfgChannel_10_INFO",
			"dMetaDataLoudnessCfgChannel_11_INFO",
			"dMetaDataLoudnessCfgChannel_12_INFO",
			"dMetaDataLoudnessCfgChannel_13_INFO",
			"dMetaDataLoudnessCfgChannel_14_INFO",
			"dMetaDataLoudnessCfgChannel_15_INFO",
			"dMetaDataLoudnessCfgChannel_16_INFO"
		};

		/**
		 * Each alarm key appends "Alarm" to the text of a limit key above. For example,
		 * "dMetaDataLoudnessUpLimit" becomes "dMetaDataLoudnessUpLimitAlarm". Each alarm key also
		 * has its own _INFO twin.
		 */
		public static final String METADATA_LOUDNESS_UPLIMIT_ALARM = "dMetaDataLoudnessUpLimitAlarm";
		public static final String METADATA_LOUDNESS_UPLIMIT_ALARM_INFO = METADATA_LOUDNESS_UPLIMIT_ALARM+_INFO;
		public static final String METADATA_LOUDNESS_LOWLIMIT_ALARM = "dMetaDataLoudnessLowLimitAlarm";
		public static final String METADATA_LOUDNESS_LOWLIMIT_ALARM_INFO = METADATA_LOUDNESS_LOWLIMIT_ALARM+_INFO;
		public static final String METADATA_LOUDNESS_DIALNORM_DELTA_ALARM= "dMetaDataLoudnessDialnormDeltaAlarm";
		public static final String METADATA_LOUDNESS_DIALNORM_DELTA_ALARM_INFO = METADATA_LOUDNESS_DIALNORM_DELTA_ALARM+_INFO;
		
		//LM100  Metering
		public static final String  METADATA_LM100_CONFIG_OPMODE= "dMetaDataLM100CfgOpMode";
		/**
		 * The LM100 configuration keys follow the loudness configuration keys, with "LM100" in
		 * place of "Loudness" in the text. Each has a concatenated _INFO twin.
		 */
		public static final String  METADATA_LM100_CONFIG_OPMODE_INFO = METADATA_LM100_CONFIG_OPMODE+_INFO;
		public static final String  METADATA_LM100_CONFIG_MEASURE_STATE= "dMetaDataLM100CfgMeasureState";
		public static final String  METADATA_LM100_CONFIG_MEASURE_STATE_INFO = METADATA_LM100_CONFIG_MEASURE_STATE+_INFO;
		public static final String  METADATA_LM100_CONFIG_RESET = "dMetaDataLM100CfgReset";
		public static final String  METADATA_LM100_CONFIG_RESET_INFO = METADATA_LM100_CONFIG_RESET+_INFO;
		/**
		 * ADDRESS and ADDRESS_TXT have no _INFO twin, and neither does ELAPSEDTIME further down.
		 * Channel select and method do have twins.
		 */
		public static final String  METADATA_LM100_ADDRESS = "dMetaDataLM100Address";
		public static final String  METADATA_LM100_ADDRESS_TXT = "dMetaDataLM100AddressTxt";
		public static final String  METADATA_LM100_CH_SEL = "dMetaDataLM100ChSel";
		public static final String  METADATA_LM100_CH_SEL_INFO = METADATA_LM100_CH_SEL+_INFO;
		public static final String  METADATA_LM100_METHOD = "dMetaDataLM100Method";
		public static final String  METADATA_LM100_METHOD_INFO = METADATA_LM100_METHOD+_INFO;
		public static final String  METADATA_LM100_ELAPSEDTIME = "dMetaDataLM100ElapsedTime";
		/**
		 * Seven LM100 status keys follow, each declared directly before its _INFO twin. All share
		 * the text prefix "dMetaDataLM100Status".
		 */
		public static final String  METADATA_LM100_STATUS_PRES = "dMetaDataLM100StatusPres";
		public static final String  METADATA_LM100_STATUS_PRES_INFO = METADATA_LM100_STATUS_PRES+_INFO;
		public static final String  METADATA_LM100_STATUS_IN_SRC = "dMetaDataLM100StatusIN_SRC";
		public static final String  METADATA_LM100_STATUS_IN_SRC_INFO = METADATA_LM100_STATUS_IN_SRC+_INFO;
		public static final String  METADATA_LM100_STATUS_IN_FMT = "dMetaDataLM100StatusIN_FMT";
		public static final String  METADATA_LM100_STATUS_IN_FMT_INFO = METADATA_LM100_STATUS_IN_FMT+_INFO;
		public static final String  METADATA_LM100_STATUS_DEC_FMT = "dMetaDataLM100StatusDEC_FMT";
		public static final String  METADATA_LM100_STATUS_DEC_FMT_INFO = METADATA_LM100_STATUS_DEC_FMT+_INFO;
		public static final String  METADATA_LM100_STATUS_STR_TYP = "dMetaDataLM100StatusSTR_TYP";
		public static final String  METADATA_LM100_STATUS_STR_TYP_INFO = METADATA_LM100_STATUS_STR_TYP+_INFO;
		public static final String  METADATA_LM100_STATUS_AES_LOCK = "dMetaDataLM100StatusAES_LOCK";
		public static final String  METADATA_LM100_STATUS_AES_LOCK_INFO = METADATA_LM100_STATUS_AES_LOCK+_INFO;
		public static final String  METADATA_LM100_STATUS_AES_RATE = "dMetaDataLM100StatusAES_RATE";
		public static final String  METADATA_LM100_STATUS_AES_RATE_INFO = METADATA_LM100_STATUS_AES_RATE+_INFO;
		public static final String  METADATA_LM100_STATUS_RF_PRES = "dMetaDataLM100StatusRF_PRES";
		public static final String  METADATA_LM100_STATUS_RF_PRES_INFO = METADATA_LM100_STATUS_RF_PRES+_INFO;
		/**
		 * Position is the lookup value: index 0 is "1/0" and index 6 is "3/2". CODING_MODE_LFE has
		 * twelve entries. After "1/0" and "2/0", each mode from "3/0" on appears twice, first
		 * plain and then with a trailing L, so index 3 is "3/0L" and index 11 is "3/2L". The same
		 * number therefore gives different text depending on which table is used.
		 */
		public static final String[] CODING_MODE = {"1/0","2/0","3/0","2/1","3/1","2/2","3/2"};
		public static final String[] CODING_MODE_LFE = {"1/0","2/0","3/0","3/0L","2/1","2/1L","3/1","3/1L","2/2","2/2L","3/2","3/2L"};
		/**
		 * Both tables have three entries and share index 0 ("-3.0 dB"). At index 1, CMIXLEV reads
		 * "-4.5 dB" and SURMIXLEV reads "-6.0 dB". At index 2 they read "-6.0 dB" and "CUT".
		 */
		public static final String[] CMIXLEV = {"-3.0 dB","-4.5 dB","-6.0 dB"};
		public static final String[] SURMIXLEV = {"-3.0 dB","-6.0 dB","CUT"};
		/**
		 * In these flag tables, index 0 holds the not-indicated, off or absent text. The
		 * affirmative text sits at the last index: 2 for DSURMOD and 1 for the two-entry tables.
		 */
		public static final String[] DSURMOD = {"Not Indicated","Not Dolby Surround Encoded","Dolby Surround Encoded"};
		public static final String[] LFEON = {"LFE Channel Off","LFE Channel ON"};
		public static final String[] COPYRIGHTB = {"Not Indicated as Protected","Indicated as Protected"};
		public static final String[] ORIGBS = {"Not Original Bitstream","Original Bitstream"};
		public static final String[] AUDPRODIE = {"Information Does Not Exist","Information Exists"};
		/**
		 * Thirty-one entries, where index i reads -(i+1) dBFS. Index 23 gives "-24 dBFS", and the
		 * last valid index, 30, gives "-31 dBFS".
		 */
		public static final String[] DIALNORM = {"-1 dBFS","-2 dBFS","-3 dBFS","-4 dBFS","-5 dBFS","-6 dBFS","-7 dBFS","-8 dBFS","-9 dBFS","-10 dBFS","-11 dBFS","-12 dBFS","-13 dBFS","-14 dBFS","-15 dBFS","-16 dBFS","-17 dBFS","-18 dBFS","-19 dBFS","-20 dBFS","-21 dBFS","-22 dBFS","-23 dBFS","-24 dBFS","-25 dBFS","-26 dBFS","-27 dBFS","-28 dBFS","-29 dBFS","-30 dBFS","-31 dBFS"};
		/**
		 * Thirty-two entries, where index i reads 80+i dB SPL. Index 5 gives "85 dB SPL", and
		 * index 31 gives "111 dB SPL".
		 */
		public static final String[] MIXLEVEL = {"80 dB SPL","81 dB SPL","82 dB SPL","83 dB SPL","84 dB SPL","85 dB SPL","86 dB SPL","87 dB SPL","88 dB SPL","89 dB SPL","90 dB SPL","91 dB SPL","92 dB SPL","93 dB SPL","94 dB SPL","95 dB SPL","96 dB SPL","97 dB SPL","98 dB SPL","99 dB SPL","100 dB SPL","101 dB SPL","102 dB SPL","103 dB SPL","104 dB SPL","105 dB SPL","106 dB SPL","107 dB SPL","108 dB SPL","109 dB SPL","110 dB SPL","111 dB SPL"};
		/**
		 * ROOMTYP and DMIXMOD each have three entries, with "Not Indicated" at index 0.
		 */
		public static final String[] ROOMTYP = {"Not Indicated","Large Room, X Curve Monitor","Small Room, Flat Monitor"};
		public static final String[] DMIXMOD = {"Not Indicated","LtRt Preferred","LoRo Preferred"};
		/**
		 * Eight entries that drop 1.5 dB per step from "+3.0 dB" at index 0. Index 2 is "0.0 dB"
		 * and index 6 is "-6.0 dB". Index 7 is "CUT", which breaks the step pattern.
		 */
		public static final String[] RANGE_DB1 = {"+3.0 dB","+1.5 dB","0.0 dB","-1.5 dB","-3.0 dB","-4.5 dB","-6.0 dB","CUT"};
		/**
		 * DSUREXMOD uses the same three-entry layout as DSURMOD. ADCONVTYP and XBSI each have two
		 * entries.
		 */
		public static final String[] DSUREXMOD = {"Not Indicated","Not Surround EX Encoded","Surround EX Encoded"};
		public static final String[] ADCONVTYP = {"Standard","HDCD"};
		public static final String[] XBSI = {"Does Not Exist","Exist"};
		/**
		 * Three card-level keys, each declared directly before its concatenated _INFO twin.
		 */
		public static final String LOCAL_CONFIG = "dLocalConfig";
		public static final String LOCAL_CONFIG_INFO = LOCAL_CONFIG+_INFO;
		public static final String LOAD_FACTORY = "dLoadFactory";
		public static final String LOAD_FACTORY_INFO = LOAD_FACTORY+_INFO;
		public static final String USER_MODE = "dUserMode";
		public static final String USER_MODE_INFO = USER_MODE+_INFO;
		/**
		 * Eight keys where index i ends in i+1. This is the same length as CH_STATUS_STR and
		 * CH_NAME.
		 */
		public static final String[] CH_STATUS=
		{
			"dChStatus1",
			"dChStatus2",
			"dChStatus3", 
			"dChStatus4",
			"dChStatus5",
			"dChStatus6",
			"dChStatus7", 
			"dChStatus8"
		};
		/**
		 * This array parallels CH_STATUS, with "Str" inserted before the number. Index 4 here is
		 * "dChStatusStr5", next to "dChStatus5".
		 */
		public static final String[] CH_STATUS_STR=
		{
			"dChStatusStr1",
			"dChStatusStr2",
			"dChStatusStr3", 
			"dChStatusStr4",
			"dChStatusStr5",
			"dChStatusStr6",
			"dChStatusStr7", 
			"dChStatusStr8"
		}; 

		/**
		 * Twelve consecutive integers from 0 to 11. They run past the eight entries of CH_STATUS,
		 * so values 8 to 11 cannot index that array. The label tables CH_USE through CH_WORD_REF
		 * further down are declared in the same order as constants 0 to 9.
		 */
		public static final int CH_STATUS_USE = 0;
		public static final int CH_STATUS_PCM = 1;
		public static final int CH_STATUS_EMPHASIS = 2;
		public static final int CH_STATUS_FREQMODE = 3;
		public static final int CH_STATUS_SAMPFREQ = 4;
		public static final int CH_STATUS_CHANMODE = 5;
		public static final int CH_STATUS_USERBITS = 6;
		public static final int CH_STATUS_AUXBITS = 7;
		public static final int CH_STATUS_WORDLEN = 8;
		public static final int CH_STATUS_REFERENCE = 9;
		public static final int CH_STATUS_SOURCEID = 10;
		/**
		 * DESTID is the highest value, 11. A new constant here would take 12 to stay consecutive.
		 */
		public static final int CH_STATUS_DESTID = 11;

		/**
		 * Eight source keys, index i ending in i+1. MIXER_SRC_ID_TXT below holds the matching text
		 * keys, with "Txt" inserted before the number.
		 */
		public static final String[] MIXER_SRC_ID=
		{
			"dMixerSrc1",
			"dMixerSrc2",
			"dMixerSrc3",
			"dMixerSrc4",
			"dMixerSrc5",
			"dMixerSrc6",
			"dMixerSrc7",
			"dMixerSrc8"
		};

		/**
		 * Index-aligned with MIXER_SRC_ID: index 2 here is "dMixerSrcTxt3", next to "dMixerSrc3".
		 */
		public static final String[] MIXER_SRC_ID_TXT=
		{
			"dMixerSrcTxt1",
			"dMixerSrcTxt2",
			"dMixerSrcTxt3",
			"dMixerSrcTxt4",
			"dMixerSrcTxt5",
			"dMixerSrcTxt6",
			"dMixerSrcTxt7",
			"dMixerSrcTxt8"
		};

		/**
		 * These destination keys mirror the source keys above, with "Dst" in place of "Src",
		 * across eight entries.
		 */
		public static final String[] MIXER_DST_ID=
		{
			"dMixerDst1",
			"dMixerDst2",
			"dMixerDst3",
			"dMixerDst4",
			"dMixerDst5",
			"dMixerDst6",
			"dMixerDst7",
			"dMixerDst8"
		};
		/**
		 * Index-aligned with MIXER_DST_ID; entry i adds "Txt" before the number.
		 */
		public static final String[] MIXER_DST_ID_TXT = 
		{
			"dMixerDstTxt1",
			"dMixerDstTxt2",
			"dMixerDstTxt3",
			"dMixerDstTxt4",
			"dMixerDstTxt5",
			"dMixerDstTxt6",
			"dMixerDstTxt7",
			"dMixerDstTxt8"
		};
		/**
		 * Eight overwrite keys, index i ending in i+1. The _INFO array after it is written out as
		 * literals, so entry i there must equal entry i here plus "_INFO".
		 */
		public static final String[] MIXER_OUT_SRC_ID_OVERWRITE=
		{	
			"dMixerSrcIDOverwrite1",
			"dMixerSrcIDOverwrite2",
			"dMixerSrcIDOverwrite3",
			"dMixerSrcIDOverwrite4",
			"dMixerSrcIDOverwrite5",
			"dMixerSrcIDOverwrite6",
			"dMixerSrcIDOverwrite7",
			"dMixerSrcIDOverwrite8"
		};
		public static final String[] MIXER_OUT_SRC_ID_OVERWRITE_INFO =
		{
			"dMixerSrcIDOverwrite1_INFO",
			"dMixerSrcIDOverwrite2_INFO",
			"dMixerSrcIDOverwrite3_INFO",
			"dMixerSrcIDOverwrite4_INFO",
			"dMixerSrcIDOverwrite5_INFO",
			"dMixerSrcIDOverwrite6_INFO",
			"dMixerSrcIDOverwrite7_INFO",
			"dMixerSrcIDOverwrite8_INFO"
		};
		/**
		 * The destination overwrite keys follow the same layout as the source overwrite pair
		 * above, with "Dst" in place of "Src".
		 */
		public static final String[] MIXER_OUT_DST_ID_OVERWRITE=
		{	
			"dMixerDstIDOverwrite1",
			"dMixerDstIDOverwrite2",
			"dMixerDstIDOverwrite3",
			"dMixerDstIDOverwrite4",
			"dMixerDstIDOverwrite5",
			"dMixerDstIDOverwrite6",
			"dMixerDstIDOverwrite7",
			"dMixerDstIDOverwrite8"
		};
		public static final String[] MIXER_OUT_DST_ID_OVERWRITE_INFO =
		{
			"dMixerDstIDOverwrite1_INFO",
			"dMixerDstIDOverwrite2_INFO",
			"dMixerDstIDOverwrite3_INFO",
			"dMixerDstIDOverwrite4_INFO",
			"dMixerDstIDOverwrite5_INFO",
			"dMixerDstIDOverwrite6_INFO",
			"dMixerDstIDOverwrite7_INFO",
			"dMixerDstIDOverwrite8_INFO"
		};
		/**
		 * Both _INFO twins are declared after their base keys. Because the base texts are
		 * constant, the order only matters for readability.
		 */
		public static final String SAVE_CONFIG = "dSaveConfig";	
		public static final String LOAD_CONFIG = "dLoadConfig";
		public static final String SAVE_CONFIG_INFO = SAVE_CONFIG+_INFO;	
		public static final String LOAD_CONFIG_INFO = LOAD_CONFIG+_INFO;


		/**
		 * Sixteen channel keys from "aCh1St" to "aCh16St"; index 9 is "aCh10St". The _INFO array
		 * on the next line is a hand-written twin and must keep the same order.
		 */
		public static final String[] AUDIO_CH_STATUS = {"aCh1St","aCh2St","aCh3St","aCh4St","aCh5St","aCh6St","aCh7St","aCh8St","aCh9St","aCh10St","aCh11St","aCh12St","aCh13St","aCh14St","aCh15St","aCh16St"};
		public static final String[] AUDIO_CH_STATUS_INFO = {"aCh1St_INFO","aCh2St_INFO","aCh3St_INFO","aCh4St_INFO","aCh5St_INFO","aCh6St_INFO","aCh7St_INFO","aCh8St_INFO","aCh9St_INFO","aCh10St_INFO","aCh11St_INFO","aCh12St_INFO","aCh13St_INFO","aCh14St_INFO","aCh15St_INFO","aCh16St_INFO"};

		/**
		 * Index i ends in i+1, across sixteen entries. The first four texts equal AUD_OVLD_CH1 to
		 * AUD_OVLD_CH4 below, so both declarations name the same keys. OVRLOAD_MIXER holds eight
		 * output keys.
		 */
		public static final String[] OVRLOAD_PROC = {"aOvldCh1","aOvldCh2","aOvldCh3","aOvldCh4","aOvldCh5","aOvldCh6","aOvldCh7","aOvldCh8","aOvldCh9","aOvldCh10","aOvldCh11","aOvldCh12","aOvldCh13","aOvldCh14","aOvldCh15","aOvldCh16"};
		public static final String[] OVRLOAD_MIXER = {"aOvldOUT_Ch1","aOvldOUT_Ch2","aOvldOUT_Ch3","aOvldOUT_Ch4","aOvldOUT_Ch5","aOvldOUT_Ch6","aOvldOUT_Ch7","aOvldOUT_Ch8"};
		/**
		 * There are two entries per output channel. Index 2k is channel k+1 "_A" and index 2k+1 is
		 * channel k+1 "_B", so index 5 is "aOvldOUT_Ch3_B". The sixteen entries cover the eight
		 * outputs of OVRLOAD_MIXER.
		 */
		public static final String[] OVRLOAD_MIXER_AB = {"aOvldOUT_Ch1_A","aOvldOUT_Ch1_B","aOvldOUT_Ch2_A","aOvldOUT_Ch2_B","aOvldOUT_Ch3_A","aOvldOUT_Ch3_B","aOvldOUT_Ch4_A",
			"aOvldOUT_Ch4_B","aOvldOUT_Ch5_A","aOvldOUT_Ch5_B","aOvldOUT_Ch6_A","aOvldOUT_Ch6_B","aOvldOUT_Ch7_A","aOvldOUT_Ch7_B","aOvldOUT_Ch8_A","aOvldOUT_Ch8_B"};
		/**
		 * Channels 1 to 8 only. ABUS_NSD_KEYS further down continues the same text pattern for
		 * channels 9 to 16.
		 */
		public static final String[] NSD_KEYS = {"aNoSigCh1","aNoSigCh2","aNoSigCh3","aNoSigCh4","aNoSigCh5","aNoSigCh6","aNoSigCh7","aNoSigCh8"};
		/**
		 * Four entries, a left and a right for each of two inputs. Index 2k is input k+1 left, so
		 * index 3 is "aOverloadIn2R".
		 */
		public static final String[] OVRLOAD_IN = {"aOverloadIn1L","aOverloadIn1R","aOverloadIn2L","aOverloadIn2R"};

		/**
		 * A single delay key with its twin. The per-channel array below holds sixteen keys, index
		 * i ending in "_CH" plus i+1.
		 */
		public static final String AUD_NO_SIGNAL_ALARM_DELAY ="aNSAlarmDelay";
		public static final String AUD_NO_SIGNAL_ALARM_DELAY_INFO = AUD_NO_SIGNAL_ALARM_DELAY+_INFO;
		/**
		 * Index 15 is "aNSAlarmDelay_CH16". The _INFO array on the next line is written out by
		 * hand and must match entry for entry.
		 */
		public static final String[] AUD_NO_SIGNAL_ALARM_DELAYS = {"aNSAlarmDelay_CH1","aNSAlarmDelay_CH2","aNSAlarmDelay_CH3","aNSAlarmDelay_CH4","aNSAlarmDelay_CH5","aNSAlarmDelay_CH6","aNSAlarmDelay_CH7","aNSAlarmDelay_CH8","aNSAlarmDelay_CH9","aNSAlarmDelay_CH10","aNSAlarmDelay_CH11","aNSAlarmDelay_CH12","aNSAlarmDelay_CH13","aNSAlarmDelay_CH14","aNSAlarmDelay_CH15","aNSAlarmDelay_CH16"};
		public static final String[] AUD_NO_SIGNAL_ALARM_DELAYS_INFO = {"aNSAlarmDelay_CH1_INFO","aNSAlarmDelay_CH2_INFO","aNSAlarmDelay_CH3_INFO","aNSAlarmDelay_CH4_INFO","aNSAlarmDelay_CH5_INFO","aNSAlarmDelay_CH6_INFO","aNSAlarmDelay_CH7_INFO","aNSAlarmDelay_CH8_INFO","aNSAlarmDelay_CH9_INFO","aNSAlarmDelay_CH10_INFO","aNSAlarmDelay_CH11_INFO","aNSAlarmDelay_CH12_INFO","aNSAlarmDelay_CH13_INFO","aNSAlarmDelay_CH14_INFO","aNSAlarmDelay_CH15_INFO","aNSAlarmDelay_CH16_INFO"};
		/**
		 * This threshold block uses the same layout as the alarm delay block: one global key plus
		 * two hand-aligned sixteen-entry arrays.
		 */
		public static final String AUD_NO_SIGNAL_THRESHOLD ="aNoSignalThreshold";
		public static final String AUD_NO_SIGNAL_THRESHOLD_INFO = AUD_NO_SIGNAL_THRESHOLD+_INFO;
		public static final String[] AUD_NO_SIGNAL_THRESHOLDS = {"aNoSignalThreshold_CH1","aNoSignalThreshold_CH2","aNoSignalThreshold_CH3","aNoSignalThreshold_CH4","aNoSignalThreshold_CH5","aNoSignalThreshold_CH6","aNoSignalThreshold_CH7","aNoSignalThreshold_CH8","aNoSignalThreshold_CH9","aNoSignalThreshold_CH10","aNoSignalThreshold_CH11","aNoSignalThreshold_CH12","aNoSignalThreshold_CH13","aNoSignalThreshold_CH14","aNoSignalThreshold_CH15","aNoSignalThreshold_CH16"};
		public static final String[] AUD_NO_SIGNAL_THRESHOLDS_INFO = {"aNoSignalThreshold_CH1_INFO","aNoSignalThreshold_CH2_INFO","aNoSignalThreshold_CH3_INFO","aNoSignalThreshold_CH4_INFO","aNoSignalThreshold_CH5_INFO","aNoSignalThreshold_CH6_INFO","aNoSignalThreshold_CH7_INFO","aNoSignalThreshold_CH8_INFO","aNoSignalThreshold_CH9_INFO","aNoSignalThreshold_CH10_INFO","aNoSignalThreshold_CH11_INFO","aNoSignalThreshold_CH12_INFO","aNoSignalThreshold_CH13_INFO","aNoSignalThreshold_CH14_INFO","aNoSignalThreshold_CH15_INFO","aNoSignalThreshold_CH16_INFO"};
		/**
		 * The four test keys are declared first and their twins after. AUD_TESTS below is built
		 * from these constants in the order ANALOG1, ANALOG2, AES1, AES2.
		 */
		public static final String AUD_TEST_1 = "aTestANALOG1";
		public static final String AUD_TEST_2= "aTestANALOG2";
		public static final String AUD_TEST_AES1 = "aTestAes1";
		public static final String AUD_TEST_AES2 = "aTestAes2";
		public static final String AUD_TEST_1_INFO = AUD_TEST_1+_INFO;
		public static final String AUD_TEST_2_INFO = AUD_TEST_2+_INFO;
		public static final String AUD_TEST_AES1_INFO = AUD_TEST_AES1+_INFO;
		public static final String AUD_TEST_AES2_INFO = AUD_TEST_AES2+_INFO;
		/**
		 * AUD_TESTS references the constants, so it always holds their current texts. AUD_TESTS_8
		 * repeats "aTestAes1" and "aTestAes2" as separate literals. AUDIO_TEST_KEYS further down
		 * uses "aTestAES1" in a different case, which is a different string.
		 */
		public static final String [] AUD_TESTS = {AUD_TEST_1,AUD_TEST_2, AUD_TEST_AES1, AUD_TEST_AES2};
		public static final String [] AUD_TESTS_8 = {"aTestAes1","aTestAes2","aTestAes3","aTestAes4","aTestAes5","aTestAes6","aTestAes7","aTestAes8"};
		public static final String [] AUD_TESTS_8_INFO = 
		{
			"aTestAes1_INFO",
			"aTestAes2_INFO",
			"aTestAes3_INFO",
			"aTestAes4_INFO",
			"aTestAes5_INFO",
			"aTestAes6_INFO",
			"aTestAes7_INFO",
			"aTestAes8_INFO"
		};
		/**
		 * Input and output scaling keys, each with a concatenated twin.
		 */
		public static final String AUD_0DBFS_SCALING="a0dBFSScaling";
		public static final String AUD_0DBFS_SCALING_INFO = AUD_0DBFS_SCALING + _INFO;
		public static final String AUD_0DBFS_SCALING_OUT="a0dBFSScalingOut";
		public static final String AUD_0DBFS_SCALING_OUT_INFO = AUD_0DBFS_SCALING_OUT + _INFO;
		/**
		 * The texts here equal the first four entries of OVRLOAD_PROC. AUD_OVLDS, built on the
		 * line after CH4, lists them in channel order.
		 */
		public static final String AUD_OVLD_CH1 = "aOvldCh1";
		public static final String AUD_OVLD_CH1_INFO = AUD_OVLD_CH1 + _INFO;
		public static final String AUD_OVLD_CH2 = "aOvldCh2";
		public static final String AUD_OVLD_CH2_INFO = AUD_OVLD_CH2 + _INFO;
		public static final String AUD_OVLD_CH3 = "aOvldCh3";
		public static final String AUD_OVLD_CH3_INFO = AUD_OVLD_CH3 + _INFO;
		public static final String AUD_OVLD_CH4 = "aOvldCh4";
		public static final String AUD_OVLD_CH4_INFO = AUD_OVLD_CH4 + _INFO;
		public static final String[] AUD_OVLDS = {AUD_OVLD_CH1,AUD_OVLD_CH2,AUD_OVLD_CH3,AUD_OVLD_CH4};

		/**
		 * REF_ABUS_V, REF_ABUS_A and REF_FREERUN contain spaces and parentheses. They are display
		 * texts, not keys like REF_ORIGIN. The REF_ORIGIN_* keys near the end form a separate set
		 * of six keys.
		 */
		public static final String REF_ORIGIN ="avRefOrigin";
		public static final String REF_ORIGIN_INFO = REF_ORIGIN+_INFO;
		public static final String REF_ABUS_V = "ABUS (Video Card)";
		public static final String REF_ABUS_A = "ABUS (Audio Card)";
		public static final String REF_FREERUN = "Free-Run";
		/**
		 * Reference type, AES1 track delay and reference status keys, each with a concatenated
		 * twin.
		 */
		public static final String REF_TYPE = "vRefType";
		public static final String REF_TYPE_INFO = REF_TYPE+_INFO;
		public static final String AUD_TRACK_DELAY_1 = "aTrackDelayAES1";
		public static final String AUD_TRACK_DELAY_1_INFO = AUD_TRACK_DELAY_1+_INFO;
		public static final String REF_STATUS_V = "avRefStatus";
		public static final String REF_STATUS_V_INFO = REF_STATUS_V+_INFO;

		/**
		 * Sixteen level keys, index i ending in i+1. The _I array holds the _INFO texts by hand:
		 * AUDIO_LVL_KEYS_I[6] is "aLevelCH7_INFO". The same index rule holds for the mute, phase,
		 * coarse delay and fine delay pairs below.
		 */
		public static final String[] AUDIO_LVL_KEYS = {"aLevelCH1","aLevelCH2","aLevelCH3","aLevelCH4","aLevelCH5","aLevelCH6","aLevelCH7","aLevelCH8","aLevelCH9","aLevelCH10","aLevelCH11","aLevelCH12","aLevelCH13","aLevelCH14","aLevelCH15","aLevelCH16"};
		public static final String[] AUDIO_LVL_KEYS_I = {"aLevelCH1_INFO","aLevelCH2_INFO","aLevelCH3_INFO","aLevelCH4_INFO","aLevelCH5_INFO","aLevelCH6_INFO","aLevelCH7_INFO","aLevelCH8_INFO","aLevelCH9_INFO","aLevelCH10_INFO","aLevelCH11_INFO","aLevelCH12_INFO","aLevelCH13_INFO","aLevelCH14_INFO","aLevelCH15_INFO","aLevelCH16_INFO"};
		/**
		 * The mute pair uses sixteen entries in each array, aligned by index.
		 */
		public static final String[] AUDIO_MUTE_KEYS = {"aMuteCH1","aMuteCH2","aMuteCH3","aMuteCH4","aMuteCH5","aMuteCH6","aMuteCH7","aMuteCH8","aMuteCH9","aMuteCH10","aMuteCH11","aMuteCH12","aMuteCH13","aMuteCH14","aMuteCH15","aMuteCH16"};
		public static final String[] AUDIO_MUTE_KEYS_I = {"aMuteCH1_INFO","aMuteCH2_INFO","aMuteCH3_INFO","aMuteCH4_INFO","aMuteCH5_INFO","aMuteCH6_INFO","aMuteCH7_INFO","aMuteCH8_INFO",
			"aMuteCH9_INFO","aMuteCH10_INFO","aMuteCH11_INFO","aMuteCH12_INFO","aMuteCH13_INFO","aMuteCH14_INFO","aMuteCH15_INFO","aMuteCH16_INFO"};
		/**
		 * The phase pair follows the same sixteen-channel layout.
		 */
		public static final String[] AUDIO_PHASE_KEYS = {"aPhaseCH1","aPhaseCH2","aPhaseCH3","aPhaseCH4","aPhaseCH5","aPhaseCH6","aPhaseCH7","aPhaseCH8","aPhaseCH9","aPhaseCH10","aPhaseCH11","aPhaseCH12","aPhaseCH13","aPhaseCH14","aPhaseCH15","aPhaseCH16"};
		public static final String[] AUDIO_PHASE_KEYS_I = {"aPhaseCH1_INFO","aPhaseCH2_INFO","aPhaseCH3_INFO","aPhaseCH4_INFO","aPhaseCH5_INFO","aPhaseCH6_INFO","aPhaseCH7_INFO","aPhaseCH8_INFO",
			"aPhaseCH9_INFO","aPhaseCH10_INFO","aPhaseCH11_INFO","aPhaseCH12_INFO","aPhaseCH13_INFO","aPhaseCH14_INFO","aPhaseCH15_INFO","aPhaseCH16_INFO"};
		/**
		 * Coarse delay keys for channels 1 to 16. The fine delay pair further down uses the same
		 * indices.
		 */
		public static final String[] AUDIO_DLY_C_KEYS = {"aFixDlyCoarseCH1","aFixDlyCoarseCH2","aFixDlyCoarseCH3","aFixDlyCoarseCH4","aFixDlyCoarseCH5","aFixDlyCoarseCH6","aFixDlyCoarseCH7","aFixDlyCoarseCH8"
				,"aFixDlyCoarseCH9","aFixDlyCoarseCH10","aFixDlyCoarseCH11","aFixDlyCoarseCH12","aFixDlyCoarseCH13","aFixDlyCoarseCH14","aFixDlyCoarseCH15","aFixDlyCoarseCH16"};
		public static final String[] AUDIO_DLY_C_KEYS_I = {"aFixDlyCoarseCH1_INFO","aFixDlyCoarseCH2_INFO","aFixDlyCoarseCH3_INFO","aFixDlyCoarseCH4_INFO","aFixDlyCoarseCH5_INFO","aFixDlyCoarseCH6_INFO",
			"aFixDlyCoarseCH7_INFO","aFixDlyCoarseCH8_INFO","aFixDlyCoarseCH9_INFO","aFixDlyCoarseCH10_INFO","aFixDlyCoarseCH11_INFO","aFixDlyCoarseCH12_INFO","aFixDlyCoarseCH13_INFO","aFixDlyCoarseCH14_INFO","aFixDlyCoarseCH15_INFO","aFixDlyCoarseCH16_INFO"};
		/**
		 * Index i of the fine array names the same channel as index i of the coarse array, for
		 * example "aFixDlyFineCH4" and "aFixDlyCoarseCH4".
		 */
		public static final String[] AUDIO_DLY_F_KEYS = {"aFixDlyFineCH1","aFixDlyFineCH2","aFixDlyFineCH3","aFixDlyFineCH4","aFixDlyFineCH5","aFixDlyFineCH6","aFixDlyFineCH7","aFixDlyFineCH8",
			"aFixDlyFineCH9","aFixDlyFineCH10","aFixDlyFineCH11","aFixDlyFineCH12","aFixDlyFineCH13","aFixDlyFineCH14","aFixDlyFineCH15","aFixDlyFineCH16"};
		public static final String[] AUDIO_DLY_F_KEYS_I ={"aFixDlyFineCH1_INFO","aFixDlyFineCH2_INFO","aFixDlyFineCH3_INFO","aFixDlyFineCH4_INFO","aFixDlyFineCH5_INFO","aFixDlyFineCH6_INFO",
			"aFixDlyFineCH7_INFO","aFixDlyFineCH8_INFO","aFixDlyFineCH9_INFO","aFixDlyFineCH10_INFO","aFixDlyFineCH11_INFO","aFixDlyFineCH12_INFO","aFixDlyFineCH13_INFO","aFixDlyFineCH14_INFO","aFixDlyFineCH15_INFO","aFixDlyFineCH16_INFO"};

		/**
		 * One key per channel pair: index i covers channels 2i+1 and 2i+2 by its text. Index 4 is
		 * "aLock910" and index 7 is "aLock1516".
		 */
		public static final String[] AUDIO_LOCK_KEYS = {"aLock12","aLock34","aLock56","aLock78","aLock910","aLock1112","aLock1314","aLock1516"};
		public static final String[] AUDIO_LOCK_KEYS_I = {"aLock12_INFO","aLock34_INFO","aLock56_INFO","aLock78_INFO","aLock910_INFO","aLock1112_INFO","aLock1314_INFO","aLock1516_INFO"};
		/**
		 * The swap and test arrays have four entries each, with hand-written _I twins in the same
		 * order.
		 */
		public static final String[] AUDIO_SWAP_KEYS = {"aSwap1","aSwap2","aSwap3","aSwap4"};
		public static final String[] AUDIO_SWAP_KEYS_I = {"aSwap1_INFO","aSwap2_INFO","aSwap3_INFO","aSwap4_INFO"};
		public static final String[] AUDIO_TEST_KEYS = {"aTestAES1","aTestAES2","aTestAES3","aTestAES4"};
		public static final String[] AUDIO_TEST_KEYS_I = {"aTestAES1_INFO","aTestAES2_INFO","aTestAES3_INFO","aTestAES4_INFO"};
		/**
		 * The arrays below each have eight entries, index i ending in i+1, and each is followed by
		 * its _I twin.
		 */
		public static final String[] AUD_OP_MODE_KEYS={"aOpModeCH1","aOpModeCH2","aOpModeCH3","aOpModeCH4","aOpModeCH5","aOpModeCH6","aOpModeCH7","aOpModeCH8"};
		public static final String[] AUD_OP_MODE_KEYS_I={"aOpModeCH1_INFO","aOpModeCH2_INFO","aOpModeCH3_INFO","aOpModeCH4_INFO","aOpModeCH5_INFO","aOpModeCH6_INFO","aOpModeCH7_INFO","aOpModeCH8_INFO"};
		/**
		 * The A and B arrays differ only in the letter after "Src", so index 2 gives
		 * "aBusSelSrcACH3" and "aBusSelSrcBCH3". The channel-select and level pairs that follow
		 * use the same layout.
		 */
		public static final String[] AUD_ABUS_SEL_SRC_A_KEYS={"aBusSelSrcACH1","aBusSelSrcACH2","aBusSelSrcACH3","aBusSelSrcACH4","aBusSelSrcACH5","aBusSelSrcACH6","aBusSelSrcACH7","aBusSelSrcACH8"};
		public static final String[] AUD_ABUS_SEL_SRC_A_KEYS_I={"aBusSelSrcACH1_INFO","aBusSelSrcACH2_INFO","aBusSelSrcACH3_INFO","aBusSelSrcACH4_INFO","aBusSelSrcACH5_INFO","aBusSelSrcACH6_INFO","aBusSelSrcACH7_INFO","aBusSelSrcACH8_INFO"};
		public static final String[] AUD_ABUS_SEL_SRC_B_KEYS={"aBusSelSrcBCH1","aBusSelSrcBCH2","aBusSelSrcBCH3","aBusSelSrcBCH4","aBusSelSrcBCH5","aBusSelSrcBCH6","aBusSelSrcBCH7","aBusSelSrcBCH8"};
		public static final String[] AUD_ABUS_SEL_SRC_B_KEYS_I={"aBusSelSrcBCH1_INFO","aBusSelSrcBCH2_INFO","aBusSelSrcBCH3_INFO","aBusSelSrcBCH4_INFO","aBusSelSrcBCH5_INFO","aBusSelSrcBCH6_INFO","aBusSelSrcBCH7_INFO","aBusSelSrcBCH8_INFO"};
		public static final String[] AUD_CH_SEL_SRC_A_KEYS={"aChSelSrcACH1","aChSelSrcACH2","aChSelSrcACH3","aChSelSrcACH4","aChSelSrcACH5","aChSelSrcACH6","aChSelSrcACH7","aChSelSrcACH8"};
		public static final String[] AUD_CH_SEL_SRC_A_KEYS_I={"aChSelSrcACH1_INFO","aChSelSrcACH2_INFO","aChSelSrcACH3_INFO","aChSelSrcACH4_INFO","aChSelSrcACH5_INFO","aChSelSrcACH6_INFO","aChSelSrcACH7_INFO","aChSelSrcACH8_INFO"};
		public static final String[] AUD_CH_SEL_SRC_B_KEYS={"aChSelSrcBCH1","aChSelSrcBCH2","aChSelSrcBCH3","aChSelSrcBCH4","aChSelSrcBCH5","aChSelSrcBCH6","aChSelSrcBCH7","aChSelSrcBCH8"};
		public static final String[] AUD_CH_SEL_SRC_B_KEYS_I={"aChSelSrcBCH1_INFO","aChSelSrcBCH2_INFO","aChSelSrcBCH3_INFO","aChSelSrcBCH4_INFO","aChSelSrcBCH5_INFO","aChSelSrcBCH6_INFO","aChSelSrcBCH7_INFO","aChSelSrcBCH8_INFO"};
		public static final String[] AUD_LVL_SRC_A_KEYS={"aLvlSrcACH1","aLvlSrcACH2","aLvlSrcACH3","aLvlSrcACH4","aLvlSrcACH5","aLvlSrcACH6","aLvlSrcACH7","aLvlSrcACH8"};
		public static final String[] AUD_LVL_SRC_A_KEYS_I={"aLvlSrcACH1_INFO","aLvlSrcACH2_INFO","aLvlSrcACH3_INFO","aLvlSrcACH4_INFO","aLvlSrcACH5_INFO","aLvlSrcACH6_INFO","aLvlSrcACH7_INFO","aLvlSrcACH8_INFO"};
		public static final String[] AUD_LVL_SRC_B_KEYS={"aLvlSrcBCH1","aLvlSrcBCH2","aLvlSrcBCH3","aLvlSrcBCH4","aLvlSrcBCH5","aLvlSrcBCH6","aLvlSrcBCH7","aLvlSrcBCH8"};
		public static final String[] AUD_LVL_SRC_B_KEYS_I={"aLvlSrcBCH1_INFO","aLvlSrcBCH2_INFO","aLvlSrcBCH3_INFO","aLvlSrcBCH4_INFO","aLvlSrcBCH5_INFO","aLvlSrcBCH6_INFO","aLvlSrcBCH7_INFO","aLvlSrcBCH8_INFO"};
		/**
		 * The mix mute and level sum arrays use "Ch" in lower case, unlike the "CH" of the select
		 * and level arrays above. They are separate strings.
		 */
		public static final String[] AUD_MUTE_MIX_KEYS={"aMuteMixCh1","aMuteMixCh2","aMuteMixCh3","aMuteMixCh4","aMuteMixCh5","aMuteMixCh6","aMuteMixCh7","aMuteMixCh8"};
		public static final String[] AUD_MUTE_MIX_KEYS_I={"aMuteMixCh1_INFO","aMuteMixCh2_INFO","aMuteMixCh3_INFO","aMuteMixCh4_INFO","aMuteMixCh5_INFO","aMuteMixCh6_INFO","aMuteMixCh7_INFO","aMuteMixCh8_INFO"};
		public static final String[] AUD_LEVEL_SUM_KEYS={"aLvlSumCh1","aLvlSumCh2","aLvlSumCh3","aLvlSumCh4","aLvlSumCh5","aLvlSumCh6","aLvlSumCh7","aLvlSumCh8"};
		public static final String[] AUD_LEVEL_SUM_KEYS_I={"aLvlSumCh1_INFO","aLvlSumCh2_INFO","aLvlSumCh3_INFO","aLvlSumCh4_INFO","aLvlSumCh5_INFO","aLvlSumCh6_INFO","aLvlSumCh7_INFO","aLvlSumCh8_INFO"};
		/**
		 * The bus output configuration key has a twin, while RTSP_STRING_AUDIO has none.
		 */
		public static final String AUD_BUS_OUT_CONFIG = "aBusOUTCfg";
		public static final String AUD_BUS_OUT_CONFIG_INFO = AUD_BUS_OUT_CONFIG+_INFO;
		public static final String RTSP_STRING_AUDIO = "rtspURL_Audio";
		/**
		 * Four meter-enable keys, each with a twin. METER_ENABLED below lists them in order.
		 * METER_ENABLED_ALL holds "aMeter_E", the common text prefix of all four.
		 */
		public static final String METER_ENABLED_1 = "aMeter_E_1";
		public static final String METER_ENABLED_1_INFO = METER_ENABLED_1+_INFO;
		public static final String METER_ENABLED_2 = "aMeter_E_2";
		public static final String METER_ENABLED_2_INFO = METER_ENABLED_2+_INFO;
		public static final String METER_ENABLED_3 = "aMeter_E_3";
		public static final String METER_ENABLED_3_INFO = METER_ENABLED_3+_INFO;
		public static final String METER_ENABLED_4 = "aMeter_E_4";
		public static final String METER_ENABLED_4_INFO = METER_ENABLED_4+_INFO;
		public static final String[] METER_ENABLED = {METER_ENABLED_1,METER_ENABLED_2,METER_ENABLED_3,METER_ENABLED_4};
		public static final String METER_ENABLED_ALL = "aMeter_E";
		/**
		 * Four keys with no _INFO twin, the same count as METER_ENABLED.
		 */
		public static final String[] ALM_SDP_READY =   {"ALM_SDP_READY1","ALM_SDP_READY2","ALM_SDP_READY3","ALM_SDP_READY4"};
		/**
		 * The meter frequency key has a twin, while INPUT_ERROR has none.
		 */
		public static final String METER_FREQUENCY = "aMeter_freq";
		public static final String METER_FREQUENCY_INFO = METER_FREQUENCY+_INFO;
		public static final String INPUT_ERROR = "avErrorIn";

		/**
		 * REF_MISMATCH has no twin. REAR_TYPE pairs with REAR_TYPE_INFO, and the integer REAR_*
		 * constants appear at the end of the interface.
		 */
		public static final String REF_MISMATCH = "avRefMis";
		public static final String REAR_TYPE = "dRearType";
		public static final String REAR_TYPE_INFO = REAR_TYPE+_INFO;

		/**
		 * A single key with no _INFO twin.
		 */
		public static final String GHOST_CARD = "dGhostCard";


		/**
		 * Four detection keys, each declared directly before its concatenated twin.
		 */
		public static final String ABUS_DETECTION_V_IN= "vAbusDetIn";
		public static final String ABUS_DETECTION_V_IN_INFO = ABUS_DETECTION_V_IN + _INFO;
		public static final String ABUS_DETECTION_A_OUT_INT= "aAbusDetInternal";
		public static final String ABUS_DETECTION_A_OUT_INT_INFO = ABUS_DETECTION_A_OUT_INT + _INFO;
		public static final String ABUS_DETECTION_V_OUT= "vAbusDetOut";
		public static final String ABUS_DETECTION_V_OUT_INFO = ABUS_DETECTION_V_OUT + _INFO;
		public static final String ABUS_DETECTION_A_OUT_EXT= "aAbusDetExternal";
		public static final String ABUS_DETECTION_A_OUT_EXT_INFO = ABUS_DETECTION_A_OUT_EXT + _INFO;


		/**
		 * These texts equal the first two entries of AUD_PRESENCE_AES and
		 * AUD_INPUT_SAMPLE_RATE_AES further down, so the single constants and those arrays name
		 * the same keys.
		 */
		public static final String AUD_PRESENCE_AES1 = "aPresAes1";
		public static final String AUD_PRESENCE_AES2 = "aPresAes2";
		public static final String AUD_PRESENCE_AES1_INFO = AUD_PRESENCE_AES1 + _INFO;
		public static final String AUD_PRESENCE_AES2_INFO = AUD_PRESENCE_AES2 + _INFO;
		public static final String AUD_INPUT_SAMPLE_RATE_AES_1 = "aSampleRateInAES1";
		public static final String AUD_INPUT_SAMPLE_RATE_AES_2 = "aSampleRateInAES2";
		public static final String AUD_INPUT_SAMPLE_RATE_AES_1_INFO = AUD_INPUT_SAMPLE_RATE_AES_1 + _INFO;
		public static final String AUD_INPUT_SAMPLE_RATE_AES_2_INFO = AUD_INPUT_SAMPLE_RATE_AES_2 + _INFO;

		// Card Input Status
		public static final String PCM_STATUS="aPCMStatus";
		/**
		 * The _TITLE constants are display headings with spaces and parentheses, not keys.
		 */
		public static final String PCM_STATUS_IN_TITLE="Card Input Channels";
		// ABUS Status
		public static final String PCM_STATUS_ABUS_IN_TITLE="Input Channels ( Ext ) - ABUS In";
		public static final String PCM_STATUS_EMBED_VIDEO_TITLE="Embedded Channels ( Video )";
		public static final String PCM_STATUS_ABUS_SLAVE1_TITLE="ABUS Channels ( Slave1 )";
		public static final String PCM_STATUS_ABUS_SLAVE2_TITLE="ABUS Channels ( Slave2 )";
		// Card Output Status
		public static final String PCM_STATUS_OUT="aPCMStatusOut";
		/**
		 * PCM_STATUS_OUT has an _INFO twin, while PCM_STATUS above does not.
		 */
		public static final String PCM_STATUS_OUT_INFO= PCM_STATUS_OUT + _INFO;
		public static final String PCM_STATUS_OUT_TITLE="Card Output Channels";

		/**
		 * Three status keys with no twins.
		 */
		public static final String PCM_STATUS_V = "aPcmStatusV";
		public static final String PCM_STATUS_A1 = "aPcmStatusA1";
		public static final String PCM_STATUS_A2 = "aPcmStatusA2";

		/**
		 * Five labels. PCM_VALUES further down holds 0 to 4, each equal to its own index, so value
		 * v and label PCM_STATUS_STR[v] share position v; value 4 pairs with "N/A".
		 */
		public static final String [] PCM_STATUS_STR = {"PCM","NPCM","DolbyE","AC3","N/A"};

		/**
		 * The ghost status key and its concatenated twin.
		 */
		public static final String GHOST_STATUS="aGhostStatus";
		public static final String GHOST_STATUS_INFO= GHOST_STATUS + _INFO;

		/**
		 * Unlike the constants above, these entries are read from LEX.GenericTitles when the
		 * interface is first initialized, so they are not inlined into callers. The indices jump
		 * from 189 to 202. Each index must lie inside LEX.GenericTitles, or initialization fails
		 * with ExceptionInInitializerError. The array has eight entries, the same as NSD_KEYS.
		 */
		public static final String[] NSD_ALARM_NAME = { LEX.GenericTitles[186], LEX.GenericTitles[187], LEX.GenericTitles[188],
			LEX.GenericTitles[189], LEX.GenericTitles[202], LEX.GenericTitles[203], LEX.GenericTitles[204], LEX.GenericTitles[205]};


		/**
		 * Channels 9 to 16, continuing NSD_KEYS. The names come from the contiguous
		 * LEX.GenericTitles indices 286 to 293, eight in all, matching this array's length.
		 */
		public static final String [] ABUS_NSD_KEYS = {"aNoSigCh9","aNoSigCh10","aNoSigCh11","aNoSigCh12","aNoSigCh13","aNoSigCh14","aNoSigCh15","aNoSigCh16"};
		public static final String[]  ABUS_NSD_ALARM_NAME = { LEX.GenericTitles[286], LEX.GenericTitles[287], LEX.GenericTitles[288], LEX.GenericTitles[289], LEX.GenericTitles[290],
			LEX.GenericTitles[291], LEX.GenericTitles[292], LEX.GenericTitles[293]};
		/**
		 * Four names from LEX.GenericTitles 210 to 213, the same count as OVRLOAD_IN.
		 */
		public static final String[] OVERLOAD_ANALOG_IN_ALARM_NAME = {LEX.GenericTitles[210],LEX.GenericTitles[211],LEX.GenericTitles[212],LEX.GenericTitles[213]};
		/**
		 * Literal labels for eight channel pairs, in the same pair order as TITLE_CHANNELS_PAIR.
		 * The mixer mute names that follow come from LEX.GenericTitles 294 to 301.
		 */
		public static final String[] TONE_ALARM_NAME = { "CH 1-2 Tone", "CH 3-4 Tone", "CH 5-6 Tone", "CH 7-8 Tone", "CH 9-10 Tone", "CH 11-12 Tone", "CH 13-14 Tone", "CH 15-16 Tone"};
		public static final String[] MIXER_MUTE_ALARM_NAME = { LEX.GenericTitles[294], LEX.GenericTitles[295], LEX.GenericTitles[296], LEX.GenericTitles[297],LEX.GenericTitles[298],
			LEX.GenericTitles[299], LEX.GenericTitles[300], LEX.GenericTitles[301]};

		/**
		 * These two literals already end in "_INFO" and have no base key declared in this
		 * interface.
		 */
		public static final String IAP_STATUS_INFO = "dIAPStatus_INFO";
		public static final String UP_DOWN_MIX_STATUS_INFO = "dUpDownMixStatus_INFO";

		/**
		 * Each value equals its index, which keeps this array aligned with PCM_STATUS_STR.
		 */
		public static final int[] PCM_VALUES = { 0, 1, 2,3,4};
		/**
		 * Eight labels, where index 2k is "AES k+1 L" and index 2k+1 is the R side. Index 5 is
		 * "AES 3R".
		 */
		public static final String CH_NAME[]= { "AES 1L","AES 1R","AES 2L","AES 2R","AES 3L","AES 3R","AES 4L","AES 4R" };
		/**
		 * CH_USE through CH_WORD_REF are declared in the order of CH_STATUS_USE (0) through
		 * CH_STATUS_REFERENCE (9). CH_USE has three entries, with "NO Carrier" at index 2.
		 */
		public static final String [] CH_USE = {"PRO","CONS","NO Carrier"};
		public static final String [] CH_PCM = {"Linear","Non Linear"};
		/**
		 * Four emphasis labels with "N/I" at index 0. The frequency mode table that follows has
		 * two.
		 */
		public static final String [] CH_Emphasis = {"N/I","None","50/15","CCITT J.17"};
		public static final String [] CH_FREQ_MODE = {"N/I","Unlock"};
		/**
		 * Twenty entries. Index 0 is "N/I", indices 1 to 9 are nominal rates, indices 10 to 18 are
		 * the same rates divided by 1.001 in the same order, and index 19 is "user defined". So
		 * nominal index n has its variant at n+9; for example, "48 kHz" is at 3 and "48/1.001 kHz"
		 * at 12.
		 */
		public static final String [] CH_SAMP_FREQ = {"N/I","96 kHz","88.2 kHz",
			"48 kHz","44.1 kHz","32 kHz","24 kHz",
			"192 kHz","22.05 kHz","176.4 kHz",
			"96/1.001 kHz","88.2/1.001 kHz",
			"48/1.001 kHz","44.1/1.001 kHz","32/1.001 kHz",
			"24/1.001 kHz","192/1.001 kHz",
			"22.05/1.001 kHz","176.4/1.001 kHz",
			"user defined"};
		/**
		 * Sixteen entries, indices 0 to 15, with "N/I" at 0 and "multichannel undefined" at 15.
		 */
		public static final String [] CH_MODE = {"N/I","Stereo","two-channel","single-channel","primary/secondary",
			"user defined","single-channel, double sampling frequency",
			"single-channel, double sampling frequency",
			"single-channel, double sampling frequency, stereo mode left",
			"single-channel, double sampling frequency, stereo mode right",
			"multichannel mode 0",
			"multichannel mode 1","multichannel mode 2",
			"multichannel mode 3","multichannel user defined",
			"multichannel undefined"};
		/**
		 * Five user-bit labels with "N/I" at 0.
		 */
		public static final String [] CH_USER_BIT = {"N/I","192-bit block","AES18","user defined","general user data format"};
		/**
		 * Four entries, none of which is "N/I", unlike the neighbouring tables.
		 */
		public static final String [] CH_AUX_BITS = {"20 bits: not defined","24 bits: main audio",
			"20 bits: single coordination signal","user defined"};
		/**
		 * Ten entries that do not run in size order: index 1 is "24 bits", index 4 is "16 bits"
		 * and index 9 is "17 bits".
		 */
		public static final String [] CH_WORD_LEN = {"N/I","24 bits","20 bits","18 bits","16 bits","23 bits","22 bits","21 bits","19 bits","17 bits"};
		/**
		 * "N/I" sits at the last index, 3, not at 0 as in most of the tables above.
		 */
		public static final String [] CH_WORD_REF = {"not a reference signal","grade 1","grade 2","N/I"};

		/**
		 * The up/down mix mode key and its twin.
		 */
		public static final String UPDOWN_MIX_MODE = "aUpDownMixMode";
		public static final String UPDOWN_MIX_MODE_INFO = UPDOWN_MIX_MODE + _INFO;

		/**
		 * A single key with no twin; DYNAMIC_ALM_ENABLED below has none either.
		 */
		public static final String AUDIO_LIMITER_UPDATE = "dAudioLimiterUpdate";

		// metering with instant key as part of the meter update
		public static final String INSTANT_METER_UPDATE = "dInstantMeter";

		public static final String DYNAMIC_ALM_ENABLED = "dDynamicAlmEnabled";

		/**
		 * Two reference type keys with hand-written _I twins in the same order.
		 */
		public static final String[] 	URS_REF_TYPES = { "dUrsType10","dUrsType20"};
		public static final String[] 	URS_REF_TYPES_I = { "dUrsType10_INFO","dUrsType20_INFO"};

		/**
		 * Index 0 is the IN key and index 1 the OUT key, in both the key array and its _I twin.
		 */
		public static final String[] 	ABUS_FRAME_RATE={"dAbusFrameRateIN","dAbusFrameRateOUT"};
		public static final String[] 	ABUS_FRAME_RATE_I={"dAbusFrameRateIN_INFO","dAbusFrameRateOUT_INFO"};

		/**
		 * Four presence keys with _I twins. The _ST display titles take their first two entries
		 * from LEX.GenericTitles 149 and 150 at initialization; the last two are literals.
		 */
		public static final String[] AUD_PRESENCE_AES = {"aPresAes1","aPresAes2","aPresAes3","aPresAes4"};
		public static final String[] AUD_PRESENCE_AES_I = {"aPresAes1_INFO","aPresAes2_INFO","aPresAes3_INFO","aPresAes4_INFO"};
		public static final String[] AUD_PRESENCE_AES_ST = {LEX.GenericTitles[149],LEX.GenericTitles[150],"AES3 Status","AES4 Status"};

		/**
		 * The same layout as the presence arrays. The first two titles come from LEX.GenericTitles
		 * 151 and 152.
		 */
		public static final String[] AUD_INPUT_SAMPLE_RATE_AES = {"aSampleRateInAES1","aSampleRateInAES2","aSampleRateInAES3","aSampleRateInAES4"};
		public static final String[] AUD_INPUT_SAMPLE_RATE_AES_I = {"aSampleRateInAES1_INFO","aSampleRateInAES2_INFO","aSampleRateInAES3_INFO","aSampleRateInAES4_INFO"};
		public static final String[] AUD_INPUT_SAMPLE_RATE_AES_ST = {LEX.GenericTitles[151],LEX.GenericTitles[152],"AES3 Freq","AES4 Freq"};

		/**
		 * Four status keys, index i for AES i+1.
		 */
		public static final String[] AUD_STATUS_AES = {"aStatusAES1","aStatusAES2","aStatusAES3","aStatusAES4"};

		/**
		 * In these error arrays, index 0 has no number suffix and indices 1 to 3 end in "_2" to
		 * "_4". So index 0 is "aBiphaseErr", not "aBiphaseErr_1".
		 */
		public static final String[] AUD_BIPHASE_CODING_ERROR = {"aBiphaseErr","aBiphaseErr_2","aBiphaseErr_3","aBiphaseErr_4"};
		public static final String[] AUD_PARITY_ERROR = {"aParityErr","aParityErr_2","aParityErr_3","aParityErr_4"};
		public static final String[] AUD_CRCC_ERROR = {"aCRCCErr","aCRCCErr_2","aCRCCErr_3","aCRCCErr_4"};
		public static final String[] AUD_INVALID = {"aInvalid","aInvalid_2","aInvalid_3","aInvalid_4"};

		/**
		 * Each _STR array lists four display texts whose number is i+1 at index i, the same length
		 * and order as the matching key array above.
		 */
		public static final String[] AUD_STATUS_AES_STR = {"AES1 No Lock","AES2 No Lock","AES3 No Lock","AES4 No Lock"};
		public static final String[] AUD_BIPHASE_CODING_ERROR_STR = {"AES1 Biphase Error","AES2 Biphase Error","AES3 Biphase Error","AES4 Biphase Error"};
		public static final String[] AUD_PARITY_ERROR_STR = {"AES1 Parity Error","AES2 Parity Error","AES3 Parity Error","AES4 Parity Error"};
		public static final String[] AUD_CRCC_ERROR_STR = {"AES1 CRCC Error","AES2 CRCC Error","AES3 CRCC Error","AES4 CRCC Error"};
		public static final String[] AUD_INVALID_STR = {"AES1 Validity Error","AES2 Validity Error","AES3 Validity Error","AES4 Validity Error"};

		/**
		 * Four detection text arrays, one per format, each with index i naming AES i+1.
		 */
		public static final String[] AUD_PCM_STR = {"AES1 PCM Detected","AES2 PCM Detected","AES3 PCM Detected","AES4 PCM Detected"};
		public static final String[] AUD_NonPCM_STR = {"AES1 Non-PCM Detected","AES2 Non-PCM Detected","AES3 Non-PCM Detected","AES4 Non-PCM Detected"};
		public static final String[] AUD_DOLBYE_STR = {"AES1 Dolby-E Detected","AES2 Dolby-E Detected","AES3 Dolby-E Detected","AES4 Dolby-E Detected"};
		public static final String[] AUD_AC3_STR = {"AES1 AC3 Detected","AES2 AC3 Detected","AES3 AC3 Detected","AES4 AC3 Detected"};
		/**
		 * The key text reads "dDolyModule" and the version key "dDolyModuleVer". Editing that text
		 * changes the key itself while the constant name stays the same.
		 */
		public static final String DOLBY_MODULE = "dDolyModule";
		public static final String DOLBY_MODULE_INFO = DOLBY_MODULE+_INFO;
		public static final String DOLBY_MODULE_VERSION = "dDolyModuleVer";
		/**
		 * The TXT_* constants are plain display labels, not keys.
		 */
		public static final String TXT_DOLBY_INPUT = "Dolby Input Pair";
		public static final String TXT_BITSTREAM_DET_MODE = "Bitstream Detection Mode";
		public static final String TXT_DOLBYE_MUTE = "Dolby E Only";
		public static final String TXT_DOLBYD_MUTE = "Dolby Digital Only";
		public static final String TXT_MUTE_OFF = "Mute ( OFF )";
		public static final String TXT_DOLBY_FRAME_SYNC = "Video Frame Sync Status";

		public static final String TXT_OUTPUT_MODE_TYPE = "Channel Mode";
		public static final String TXT_OUTPUT_MODE_CONFIG = "Downmix";
		public static final String TXT_PROGRAM = "Dolby E Program Select";
		public static final String TXT_PROGRAM_CONFIG = "Program Configuration";
		public static final String TXT_BITSTREAM_MODE = "Bitstream";
		public static final String TXT_CODING_MODE = "Coding";
		public static final String TXT_DOLBYE_SURR_MODE = "Surround";
		public static final String TXT_DOLBYE_SURR_EX_MODE = "Surround EX";
		public static final String TXT_DOWNMIX = "Pref. Downmix";
		public static final String TXT_DIAL_NORM = "Dialnorm";
		public static final String TXT_RF_OVER_MODULATION_PROTECTION = "RF Overmod. Prot";
		public static final String TXT_RF_MODE_COMPR = "RF Mode Profile";
		public static final String TXT_DYNA_RANGE = "Line Mode Profile";
		public static final String TXT_DOLBY_DELAY_COMPENSATE = "Delay Compensation";
		//#RCP
		public static final String RCP_TXT_DOLBYE_MUTE =  "DE";
		public static final String RCP_TXT_DOLBYD_MUTE =  "DD";
		public static final String RCP_TXT_MUTE_OFF =  "MUTE";

		/**
		 * A destination title and its two option labels.
		 */
		public static final String DOLBY_OUT_SWITCH_TITLE="Destination";
		public static final String DOLBY_OUT_SWITCH_OPT1="AES 4";
		public static final String DOLBY_OUT_SWITCH_OPT2="E (7-8)";

		/**
		 * Eight pair labels. The RCP version has the same order, with every entry four characters
		 * or fewer. The first five keep the "&", while the last three drop it, as in "1112".
		 */
		public static final String [] TITLE_CHANNELS_PAIR = {"CH 1&2","CH 3&4","CH 5&6","CH 7&8","CH 9&10","CH 11&12","CH 13&14","CH 15&16"};
		public static final String[] RCP_TITLE_CHANNELS_PAIR = { "1&2", "3&4", "5&6", "7&8", "9&10", "1112", "1314", "1516" };
		/**
		 * Both arrays read indices 324 to 331 at initialization, so entry i of PROG_TXT comes from
		 * LEX.GenericKeys[324+i] and entry i of RCP_PROG_TXT from LEX.GenericKeys_RCP[324+i].
		 */
		public static final String [] PROG_TXT = { LEX.GenericKeys[324], LEX.GenericKeys[325],LEX.GenericKeys[326], LEX.GenericKeys[327],
			LEX.GenericKeys[328], LEX.GenericKeys[329], LEX.GenericKeys[330], LEX.GenericKeys[331]};
		public static final String [] RCP_PROG_TXT = { LEX.GenericKeys_RCP[324], LEX.GenericKeys_RCP[325], LEX.GenericKeys_RCP[326], LEX.GenericKeys_RCP[327],
			LEX.GenericKeys_RCP[328], LEX.GenericKeys_RCP[329], LEX.GenericKeys_RCP[330], LEX.GenericKeys_RCP[331]};

		/**
		 * The aux channel mode status key and its twin.
		 */
		public static final String AUX_CH_MODE_STATUS = "dAuxChModeStatus";
		public static final String AUX_CH_MODE_STATUS_INFO = AUX_CH_MODE_STATUS+_INFO;

		/**
		 * Three labels with "1+1 ( Dual Mode )" at index 0.
		 */
		public static final String [] PCM_CODING_MODE_VALS = {"1+1 ( Dual Mode )","1/0 ( Mono )","2/0 ( Stereo )"};
		/**
		 * Ten labels. BIT_STREAM_MODE_VALS_RCP below keeps the same order with short forms of four
		 * characters or fewer, so index 7 is "Reserved" here and "RSVD" there.
		 */
		public static final String [] BIT_STREAM_MODE_VALS = {"Complete Main","Music and Effects","Visually Impaired","Hearing Impaired","Dialogue",
			"Commentary","Emergency","Reserved","Voice Over","Karaoke"};
		public static final String [] BIT_STREAM_MODE_VALS_RCP = { "MAIN", "M&E", "VIMP", "HIMP", "DALG", "COMT",
			"EMRG", "RSVD", "VOVR", "KROK"};

		/**
		 * DOLBY_SURR_EX_MIX_VALS puts "Not Available" at index 0 and shifts the other three labels
		 * up by one. The last label is therefore index 2 in DOLBY_SURR_MIX_VALS but index 3 in the
		 * EX table. DOLBY_SURR_MIX_VALS_RCP has three short entries matching DOLBY_SURR_MIX_VALS.
		 */
		public static final String [] DOLBY_SURR_MIX_VALS = {"Not Indicated","Not Dolby Srnd","Dolby Srnd"};
		public static final String [] PREF_DOWNMIX_VALS = {"Not Indicated","Lt/Rt","Lo/Ro"};
		public static final String [] DOLBY_SURR_EX_MIX_VALS = {"Not Available","Not Indicated","Not Dolby Srnd","Dolby Srnd"};
		public static final String [] DOLBY_SURR_MIX_VALS_RCP = {"N/I","OFF","ON"};
		/**
		 * Six labels. The _CUSTOM table repeats them and adds "Custom" at index 6. The _RCP table
		 * has six short forms in the same order, so "Film Light" at index 2 pairs with "FLGT".
		 */
		public static final String [] RF_MODE_COMPR_VALS = {"None","Film Standard","Film Light","Music Standard","Music Light","Speech"};
		public static final String [] RF_MODE_COMPR_VALS_CUSTOM = {"None","Film Standard","Film Light","Music Standard","Music Light","Speech","Custom"};
		public static final String [] RF_MODE_COMPR_VALS_RCP = {"NONE","FSTD","FLGT","MSTD","MLGT","SPCH"};
		/**
		 * Eight entries read from LEX.GenericKeys 283 to 290 at initialization; entry i comes from
		 * index 283+i.
		 */
		public static final String [] BITSTREAM_FORMATS = {LEX.GenericKeys[283],LEX.GenericKeys[284],LEX.GenericKeys[285],LEX.GenericKeys[286],
			LEX.GenericKeys[287],LEX.GenericKeys[288],LEX.GenericKeys[289],LEX.GenericKeys[290]};

		/**
		 * Ten statuses: index 0 is "OK" and indices 1 to 9 are the error and unsupported texts.
		 */
		public static final String[] DOLBY_DEC_STATUSES = {
			"OK",
			"Dolby Digital Frame Error",
			"Dolby Digital CRC Error",
			"Dolby Digital Decode Error",
			"Dolby E CRC Error",
			"Dolby E Decode Error",
			"Dolby E Metadata Error",
			"Dolby E AC-3 Metadata Error",
			"Unsupported Dolby E Frame Rate",
			"Unsupported Dolby E Program Configuration"
		};

		/**
		 * Four module labels; index 0 is written "ABsent".
		 */
		public static final String[] DOLBY_MODULES = {
			"ABsent",
			"Dolby Digital & Dolby E Decoder",
			"Dolby Digital Encoder",
			"Dolby E Encoder"
		};

		/**
		 * The reference frame rate key and its twin.
		 */
		public static final String DOLBY_REF_FRAME_RATE="dDolbyRefFrameRate";
		public static final String DOLBY_REF_FRAME_RATE_INFO=DOLBY_REF_FRAME_RATE+_INFO;

		/**
		 * Single keys whose texts differ from the per-channel OVRLOAD_* array entries above, so
		 * they name separate keys.
		 */
		public static final String OVERLOAD_PROC = "aOverloadProc";
		public static final String OVERLOAD_MIXER = "aOverloadMixer";
		public static final String OVERLOAD_MIXER_AB = "aOverloadMixerAB";


		/**
		 * The status key has no twin.
		 */
		public static final String DOLBY_E_ALIGN_STATUS="dDolbyEAlignStatus";
		public static final String DOLBY_E_ALIGN_VALUE="dDolbyEAlignValue";	// Value to convert to samples
		public static final String DOLBY_E_ALIGN_NOW="dDolbyEAlignNow"; // Correct Alignment Now
		/**
		 * One key per channel pair: index i covers channels 2i+1 and 2i+2, so index 2 is
		 * "dDolbyEAlignStatusCH5_6".
		 */
		public static final String[] DOLBY_E_ALIGN_STATUSES= 
		{
			"dDolbyEAlignStatusCH1_2",
			"dDolbyEAlignStatusCH3_4",
			"dDolbyEAlignStatusCH5_6",
			"dDolbyEAlignStatusCH7_8",
			"dDolbyEAlignStatusCH9_10",
			"dDolbyEAlignStatusCH11_12",
			"dDolbyEAlignStatusCH13_14",
			"dDolbyEAlignStatusCH15_16"
		};		

		/**
		 * Despite the name, the entries are kbps labels, rising from "32 kbps" at index 0 to "640
		 * kbps" at index 18, with "Not Specified" at index 19.
		 */
		public static final String [] FRAME_RATE_VALUES = {"32 kbps","40 kbps","48 kbps","56 kbps","64 kbps","80 kbps","96 kbps",
			"112 kbps","128 kbps","160 kbps","192 kbps","224 kbps","256 kbps","320 kbps","384 kbps","448 kbps","512 kbps","576 kbps",
			"640 kbps","Not Specified"};
		/**
		 * FRAME_RATE_VALUES3 puts "Not Specified" first, so each label sits one index higher there
		 * than in FRAME_RATE_VALUES2. For example, "25 fps" is at 2 in VALUES2 and at 3 in
		 * VALUES3. Both end in "N/A".
		 */
		public static final String [] FRAME_RATE_VALUES2 = {"23.98 fps","24 fps","25 fps","29.97 fps","30 fps", "N/A"};
		public static final String [] FRAME_RATE_VALUES3 = {"Not Specified","23.98 fps","24 fps","25 fps","29.97 fps","30 fps", "N/A"};

		/**
		 * Index 0 is "OFF" and index 1 is "ON", so a 0 or 1 value is its own index.
		 */
		public static final String [] OFF_ON = {"OFF","ON"};
		/**
		 * Enable and level keys, each declared directly before its concatenated twin.
		 */
		public static final String DUP701_UPMIX_ENABLE = "dDUPUpMixEnable";
		public static final String DUP701_UPMIX_ENABLE_INFO = DUP701_UPMIX_ENABLE + _INFO;
		public static final String DUP701_AUTOMAX_ENABLE  = "dDUPAutoMaxEnable";
		public static final String DUP701_AUTOMAX_ENABLE_INFO = DUP701_AUTOMAX_ENABLE + _INFO;
		public static final String DUP701_LFE_ENABLE = "dDUPLFEEnable";
		public static final String DUP701_LFE_ENABLE_INFO = DUP701_LFE_ENABLE + _INFO;
		public static final String DUP_C_WIDTH = "dDUP_C_Width";
		public static final String DUP_C_WIDTH_INFO = DUP_C_WIDTH + _INFO;
		public static final String DUP_SURR_DEPTH = "dDUPSurrDepth";
		public static final String DUP_SURR_DEPTH_INFO = DUP_SURR_DEPTH + _INFO;
		public static final String DUP_LFE_LEVEL = "dDUPLFELevel";
		public static final String DUP_LFE_LEVEL_INFO = DUP_LFE_LEVEL + _INFO;

		/**
		 * Three select keys, each with a concatenated twin.
		 */
		public static final String DUP_LR_SELECT = "dDUPLRSelect";
		public static final String DUP_LR_SELECT_INFO = DUP_LR_SELECT + _INFO;

		public static final String DUP_CLFE_SELECT = "dDUPCLFESelect";
		public static final String DUP_CLFE_SELECT_INFO = DUP_CLFE_SELECT + _INFO;

		public static final String DUP_LsRs_SELECT = "dDUPLsRsSelect";
		public static final String DUP_LsRs_SELECT_INFO = DUP_LsRs_SELECT + _INFO;

		/**
		 * A single key with no twin.
		 */
		public static final String UPMAX_MODE = "dUpMaxMode";

		/**
		 * The module-present key and its twin.
		 */
		public static final String DOLBY_MODULE_PRESENT = "dDolyModulePresent";
		public static final String DOLBY_MODULE_PRESENT_INFO = DOLBY_MODULE_PRESENT + _INFO;

		/**
		 * ABUS_RATES has eight rising values and URS_RATES has seven. The first rate is 23.98 in
		 * ABUS_RATES and 23.976 in URS_RATES, so those two doubles are not equal. At index 5,
		 * ABUS_RATES holds 50.0 and URS_RATES holds 48.0.
		 */
		public static final double ABUS_RATES[] = {23.98, 24.0, 25.0, 29.97, 30.0, 50.0, 59.94, 60.0};
		public static final double URS_RATES[] = {23.976,24.0,25.0,29.97,30.0,48.0,96.0};

		/**
		 * The reference frame rate key and the delay keys have no _INFO twin.
		 */
		public static final String REF_FRAME_RATE="dRefFrameRate";
		public static final String DOLBY_DELAY="dDolbyDelay";  // Delay in Frames
		public static final String DOLBY_DELAY_NOW="dDolbyDelayNow"; // Correct Delay Now

		/**
		 * Five metadata status keys, each with a concatenated twin.
		 */
		public static final String METADATA_STATUS_INPUT="dMDStatusIn";
		public static final String METADATA_STATUS_INPUT_INFO = METADATA_STATUS_INPUT + _INFO ;

		public static final String METADATA_STATUS_RS422="dMDStatusRS422";
		public static final String METADATA_STATUS_RS422_INFO = METADATA_STATUS_RS422 + _INFO ;

		public static final String METADATA_STATUS_DECODER="dMDStatusDecoder";
		public static final String METADATA_STATUS_DECODER_INFO = METADATA_STATUS_DECODER + _INFO ;

		public static final String METADATA_STATUS_ABUS_IN="dMDStatusAbusIn";
		public static final String METADATA_STATUS_ABUS_IN_INFO = METADATA_STATUS_ABUS_IN + _INFO ;

		public static final String	METADATA_STATUS_BACKUP= "dMDStatusBackup";
		public static final String 	METADATA_STATUS_BACKUP_INFO = METADATA_STATUS_BACKUP + _INFO ;

		/**
		 * Metadata configuration keys, each with a concatenated twin.
		 */
		public static final String METADATA_CONFIG_MODE="dMDCfgMode";
		public static final String METADATA_CONFIG_MODE_INFO = METADATA_CONFIG_MODE + _INFO ;

		public static final String METADATA_CONFIG_HOLD="dMDCfgHold";
		public static final String METADATA_CONFIG_HOLD_INFO = METADATA_CONFIG_HOLD + _INFO ;

		public static final String METADATA_CONFIG_INPUT="dMDCfgInput";
		public static final String METADATA_CONFIG_INPUT_INFO = METADATA_CONFIG_INPUT + _INFO ;

		public static final String METADATA_CONFIG_BACKUP="dMDCfgBackup";
		public static final String METADATA_CONFIG_BACKUP_INFO = METADATA_CONFIG_BACKUP + _INFO ;

		public static final String METADATA_CONFIG_GENERATOR="dMDCfgGenerator";
		public static final String METADATA_CONFIG_GENERATOR_INFO = METADATA_CONFIG_GENERATOR + _INFO ;

		public static final String METADATA_CONFIG_DELAY_MSEC="dMDCfgDelayMsec";
		public static final String METADATA_CONFIG_DELAY_MSEC_INFO = METADATA_CONFIG_DELAY_MSEC + _INFO ;

		public static final String METADATA_CONFIG_DELAY_SAMPLE="dMDCfgDelaySample";
		public static final String METADATA_CONFIG_DELAY_SAMPLE_INFO = METADATA_CONFIG_DELAY_SAMPLE + _INFO ;

		/**
		 * LOAD, SAVE and SAVEIN have no _INFO twin, unlike the configuration keys above.
		 */
		public static final String METADATA_CONFIG_LOAD="dMDCfgLoad";

		public static final String METADATA_CONFIG_SAVE="dMDCfgSave";

		public static final String METADATA_CONFIG_SAVEIN="dMDCfgSaveIn";

		/**
		 * DUP current processing, reversion mode and downmix apply keys, each with a twin.
		 */
		public static final String DUP_CURRENT_PROC = "dDUPCurrentProc";
		public static final String DUP_CURRENT_PROC_INFO = DUP_CURRENT_PROC + _INFO;
		public static final String DUP_REVERSION_MODE = "dDUPReversionMode";
		public static final String DUP_REVERSION_MODE_INFO = DUP_REVERSION_MODE + _INFO;
		public static final String DMIX_APPLY_DN = "dDnMixApplyDn";
		public static final String DMIX_APPLY_DN_INFO = DMIX_APPLY_DN + _INFO;

		/**
		 * Three encoder status keys, each declared directly before its twin.
		 */
		public static final String DOLBYD_ENC_ENCODER_STATUS = "dDolbyDEncEncoderStatus";
		public static final String DOLBYD_ENC_ENCODER_STATUS_INFO = DOLBYD_ENC_ENCODER_STATUS + _INFO;
		public static final String DOLBYD_ENC_REFERENCE_FRAME_STATUS = "dDolbyDEncRefStatus";
		public static final String DOLBYD_ENC_REFERENCE_FRAME_STATUS_INFO = DOLBYD_ENC_REFERENCE_FRAME_STATUS + _INFO;
		public static final String DOLBYD_ENC_BITSTREAM_STATUS = "dDolbyDEncBitstreamStatus";
		public static final String DOLBYD_ENC_BITSTREAM_STATUS_INFO = DOLBYD_ENC_BITSTREAM_STATUS + _INFO;

		/**
		 * Encoder mode and stream number keys, each with a twin. Format, data rate and metadata
		 * source follow the same pattern.
		 */
		public static final String DOLBYD_ENC_ENCODER_MODE = "dDolbyDEncEncoderMode" ;
		public static final String DOLBYD_ENC_ENCODER_MODE_INFO = DOLBYD_ENC_ENCODER_MODE + _INFO;

		public static final String DOLBYD_ENC_STREAM_NUMBER = "dDolbyDEncStreamNumber" ;
		public static final String DOLBYD_ENC_STREAM_NUMBER_INFO = DOLBYD_ENC_STREAM_NUMBER + _INFO;

		public static final String DOLBYD_ENC_BITSTREAM_FORMAT = "dDolbyDEncBitstreamFormat";
		public static final String DOLBYD_ENC_BITSTREAM_FORMAT_INFO = DOLBYD_ENC_BITSTREAM_FORMAT + _INFO;
		public static final String DOLBYD_ENC_DATA_RATE = "dDolbyDEncDataRate";
		public static final String DOLBYD_ENC_DATA_RATE_INFO = DOLBYD_ENC_DATA_RATE + _INFO;
		public static final String DOLBYD_ENC_META_SOURCE = "dDolbyDEncMetaSource" ;
		public static final String DOLBYD_ENC_META_SOURCE_INFO = DOLBYD_ENC_META_SOURCE+ _INFO;

		/**
		 * The text here reads "dDolbyDEnc...". DOLBYE_ENC_META_REVERSION_MODE below uses a
		 * lower-case "e" in "dDolbyeEnc", so the two are distinct strings.
		 */
		public static final String DOLBYD_ENC_META_REVERSION_MODE = "dDolbyDEncMetaReversionMode";
		public static final String DOLBYD_ENC_META_REVERSION_MODE_INFO = DOLBYD_ENC_META_REVERSION_MODE + _INFO;

		/**
		 * The encoder latency key and its twin.
		 */
		public static final String DOLBYD_ENC_ENCODER_LATENCY= "dDolbyDEncEncoderLatency";
		public static final String DOLBYD_ENC_ENCODER_LATENCY_INFO = DOLBYD_ENC_ENCODER_LATENCY + _INFO;

		/**
		 * Eight input-select keys, index i ending in i+1, with a hand-written _I twin. The output
		 * select is a single key with a twin.
		 */
		public static final String[] DOLBYD_ENC_IN_SEL_SRC = {"dDolbyDEncInSelCH1","dDolbyDEncInSelCH2","dDolbyDEncInSelCH3","dDolbyDEncInSelCH4","dDolbyDEncInSelCH5","dDolbyDEncInSelCH6","dDolbyDEncInSelCH7","dDolbyDEncInSelCH8"};
		public static final String[] DOLBYD_ENC_IN_SEL_SRC_I = {"dDolbyDEncInSelCH1_INFO","dDolbyDEncInSelCH2_INFO","dDolbyDEncInSelCH3_INFO","dDolbyDEncInSelCH4_INFO","dDolbyDEncInSelCH5_INFO","dDolbyDEncInSelCH6_INFO","dDolbyDEncInSelCH7_INFO","dDolbyDEncInSelCH8_INFO"};
		public static final String DOLBYD_ENC_OUT_SEL_SRC = "dDolbyDEncOutSelCh";
		public static final String DOLBYD_ENC_OUT_SEL_SRC_INFO = DOLBYD_ENC_OUT_SEL_SRC + _INFO;
		/**
		 * Eight fade select keys, index i ending in i+1, plus their _I twin. The fade mode key has
		 * a twin.
		 */
		public static final String[] OUT_FADE_OUT_SEL_CH = {"aOutFadeSelCH1","aOutFadeSelCH2","aOutFadeSelCH3","aOutFadeSelCH4","aOutFadeSelCH5","aOutFadeSelCH6","aOutFadeSelCH7","aOutFadeSelCH8"};
		public static final String[] OUT_FADE_OUT_SEL_CH_I = {"aOutFadeSelCH1_INFO","aOutFadeSelCH2_INFO","aOutFadeSelCH3_INFO","aOutFadeSelCH4_INFO","aOutFadeSelCH5_INFO","aOutFadeSelCH6_INFO","aOutFadeSelCH7_INFO","aOutFadeSelCH8_INFO"};
		public static final String OUT_FADE_MODE = "aOutFadeMode";
		public static final String OUT_FADE_MODE_INFO = OUT_FADE_MODE + _INFO;

		/**
		 * The fade speed and input select keys, each with a twin.
		 */
		public static final String OUT_FADE_SPEED = "aOutFadeSpeed";
		public static final String OUT_FADE_SPEED_INFO = OUT_FADE_SPEED + _INFO;
		public static final String OUT_FADE_IN_SEL = "aOutFadeInputSel";
		public static final String OUT_FADE_IN_SEL_INFO = OUT_FADE_IN_SEL + _INFO;

		/**
		 * The attenuation key and its twin.
		 */
		public static final String OUT_FADE_ATTENUATION = "aOutFadeAttenuation";
		public static final String OUT_FADE_ATTENUATION_INFO = OUT_FADE_ATTENUATION + _INFO;

		/**
		 * The input select labels key for this encoder. DOLBYE_ENC_IN_SEL_LABELS further down uses
		 * "dDolbyEEnc" in its text.
		 */
		public static final String DOLBYD_ENC_IN_SEL_LABELS = "dDolbyEncInSelLabels";
		public static final String DOLBYD_ENC_IN_SEL_LABELS_INFO = DOLBYD_ENC_IN_SEL_LABELS + _INFO;

		/**
		 * The input program key and its twin.
		 */
		public static final String DOLBYD_ENC_IN_PROGRAM =  "dDolbyDEncInProgram" ;
		public static final String DOLBYD_ENC_IN_PROGRAM_INFO = DOLBYD_ENC_IN_PROGRAM + _INFO;

		/**
		 * Preset and input-select keys, each with a concatenated twin.
		 */
		public static final String METADATA_CONFIG_INPUT_PRESET="dMDCfgInputPreset";
		public static final String METADATA_CONFIG_INPUT_PRESET_INFO = METADATA_CONFIG_INPUT_PRESET + _INFO;
		public static final String METADATA_CONFIG_LOAD_PRESET="dMDCfgLoadPreset";
		public static final String METADATA_CONFIG_LOAD_PRESET_INFO= METADATA_CONFIG_LOAD_PRESET + _INFO;
		public static final String METADATA_CONFIG_SAVE_PRESET="dMDCfgSavePreset";
		public static final String METADATA_CONFIG_SAVE_PRESET_INFO = METADATA_CONFIG_SAVE_PRESET + _INFO;
		public static final String METADATA_CONFIG_INPUT_SELECT="dMDCfgInputSelect";
		public static final String METADATA_CONFIG_INPUT_SELECT_INFO= METADATA_CONFIG_INPUT_SELECT + _INFO;


		/**
		 * The encoder mode key and its twin.
		 */
		public static final String DOLBYE_ENC_ENCODER_MODE = "dDolbyEEncEncoderMode" ;
		public static final String DOLBYE_ENC_ENCODER_MODE_INFO = DOLBYE_ENC_ENCODER_MODE + _INFO;

		/**
		 * The text uses "dDolbyeEnc" with a lower-case "e", unlike the other DOLBYE_ENC keys. It
		 * is its own key and must be kept exactly as written.
		 */
		public static final String DOLBYE_ENC_META_REVERSION_MODE = "dDolbyeEncMetaReversionMode";
		public static final String DOLBYE_ENC_META_REVERSION_MODE_INFO = DOLBYE_ENC_META_REVERSION_MODE + _INFO;

		/**
		 * The bit depth key and its twin.
		 */
		public static final String DOLBYE_ENC_BIT_DEPTH = "dDolbyEEncBitDepth" ;
		public static final String DOLBYE_ENC_BIT_DEPTH_INFO = DOLBYE_ENC_BIT_DEPTH + _INFO;

		/**
		 * The text reads "dDolbyEEncPulldowmMode", and its twin appends "_INFO" to that exact
		 * text.
		 */
		public static final String DOLBYE_ENC_PULLDOWN_MODE = "dDolbyEEncPulldowmMode" ;
		public static final String DOLBYE_ENC_PULLDOWN_MODE_INFO = DOLBYE_ENC_PULLDOWN_MODE + _INFO;

		/**
		 * The encoder status key and its twin.
		 */
		public static final String DOLBYE_ENC_ENCODER_STATUS = "dDolbyEEncEncoderStatus" ;
		public static final String DOLBYE_ENC_ENCODER_STATUS_INFO = DOLBYE_ENC_ENCODER_STATUS + _INFO;

		/**
		 * The sync status key and its twin.
		 */
		public static final String DOLBYE_ENC_SYNC_STATUS = "dDolbyEEncSyncStatus" ;
		public static final String DOLBYE_ENC_SYNC_STATUS_INFO = DOLBYE_ENC_SYNC_STATUS + _INFO;

		/**
		 * The reference status key and its twin.
		 */
		public static final String DOLBYE_ENC_REFERENCE_FRAME_STATUS = "dDolbyEEncRefStatus";
		public static final String DOLBYE_ENC_REFERENCE_FRAME_STATUS_INFO = DOLBYE_ENC_REFERENCE_FRAME_STATUS + _INFO;

		/**
		 * The bitstream status key and its twin.
		 */
		public static final String DOLBYE_ENC_BITSTREAM_STATUS = "dDolbyEEncBitstreamStatus";
		public static final String DOLBYE_ENC_BITSTREAM_STATUS_INFO = DOLBYE_ENC_BITSTREAM_STATUS + _INFO;

		/**
		 * The output program key and its twin.
		 */
		public static final String DOLBYE_ENC_OUT_PROGRAM = "dDolbyEEncOutProgram";
		public static final String DOLBYE_ENC_OUT_PROGRAM_INFO= DOLBYE_ENC_OUT_PROGRAM + _INFO;

		/**
		 * The input select labels key and its twin.
		 */
		public static final String 	DOLBYE_ENC_IN_SEL_LABELS = "dDolbyEEncInSelLabels";
		public static final String DOLBYE_ENC_IN_SEL_LABELS_INFO = DOLBYE_ENC_IN_SEL_LABELS + _INFO;

		/**
		 * Sixteen alarm keys, index i ending in i+1. The _I array below is written out by hand and
		 * must keep the same order.
		 */
		public static final String 	[]CUSTOM_ALARMS_GENERIC_KEYS = 
		{ 
			"dCustomAlarm1",
			"dCustomAlarm2",
			"dCustomAlarm3",
			"dCustomAlarm4",
			"dCustomAlarm5",
			"dCustomAlarm6",
			"dCustomAlarm7",
			"dCustomAlarm8",
			"dCustomAlarm9",
			"dCustomAlarm10",
			"dCustomAlarm11",
			"dCustomAlarm12",
			"dCustomAlarm13",
			"dCustomAlarm14",
			"dCustomAlarm15",
			"dCustomAlarm16"
		};

		/**
		 * Entry i equals CUSTOM_ALARMS_GENERIC_KEYS[i] plus "_INFO"; for example, index 11 is
		 * "dCustomAlarm12_INFO".
		 */
		public static final String 	[]CUSTOM_ALARMS_GENERIC_KEYS_I =
		{
			"dCustomAlarm1_INFO",
			"dCustomAlarm2_INFO",
			"dCustomAlarm3_INFO",
			"dCustomAlarm4_INFO",
			"dCustomAlarm5_INFO",
			"dCustomAlarm6_INFO",
			"dCustomAlarm7_INFO",
			"dCustomAlarm8_INFO",
			"dCustomAlarm9_INFO",
			"dCustomAlarm10_INFO",
			"dCustomAlarm11_INFO",
			"dCustomAlarm12_INFO",
			"dCustomAlarm13_INFO",
			"dCustomAlarm14_INFO",
			"dCustomAlarm15_INFO",
			"dCustomAlarm16_INFO"
		};

		/**
		 * Each field is built with new Integer, so each holds its own object. Compare with equals
		 * or intValue, because == against another Integer holding 1000 from autoboxing is false.
		 * Values run from 1000 for the generator through 1000+n for USERn, so USER7 is 1007.
		 */
		public static final Integer GENERATOR_PROFILE_META = new Integer(1000);
		public static final Integer USER1_PROFILE_META = new Integer(1001);
		public static final Integer USER2_PROFILE_META = new Integer(1002);
		public static final Integer USER3_PROFILE_META = new Integer(1003);
		public static final Integer USER4_PROFILE_META = new Integer(1004);
		public static final Integer USER5_PROFILE_META = new Integer(1005);
		public static final Integer USER6_PROFILE_META = new Integer(1006);
		public static final Integer USER7_PROFILE_META = new Integer(1007);
		public static final Integer USER8_PROFILE_META = new Integer(1008);
		public static final Integer USER9_PROFILE_META = new Integer(1009);
		/**
		 * The last value, 1010, completes eleven consecutive values from 1000.
		 */
		public static final Integer USER10_PROFILE_META = new Integer(1010);

		/**
		 * Four sample-rate conversion keys with an _I twin. SRC holds three labels: "Auto" at 0,
		 * "Off" at 1 and "On" at 2.
		 */
		public static final String 	[] AUD_SAMPLE_RATE_CONV_AES={"aSRConvAES1","aSRConvAES2","aSRConvAES3","aSRConvAES4"};
		public static final String 	[] AUD_SAMPLE_RATE_CONV_AES_I={"aSRConvAES1_INFO","aSRConvAES2_INFO","aSRConvAES3_INFO","aSRConvAES4_INFO"};
		public static final String[]  SRC  = { "Auto","Off","On"};

		/**
		 * The current frame rate key and its twin.
		 */
		public static final String CURRENT_FRAME_RATE = "dCurrentFrameRate";
		public static final String CURRENT_FRAME_RATE_INFO = CURRENT_FRAME_RATE + _INFO;

		/**
		 * Six entries read from MTProfileData at initialization: the current profile at index 0,
		 * then USER1 to USER5.
		 */
		public static final Integer[] PROFILES_UAP = {
			MTProfileData.CURRENT_PROFILE,
			MTProfileData.USER1_PROFILE,
			MTProfileData.USER2_PROFILE,
			MTProfileData.USER3_PROFILE,
			MTProfileData.USER4_PROFILE,
			MTProfileData.USER5_PROFILE};

		/**
		 * The same five user profiles without the current one, so index i here equals index i+1 of
		 * PROFILES_UAP.
		 */
		public static final Integer[] USER_PRESETS_UAP = {
			MTProfileData.USER1_PROFILE,
			MTProfileData.USER2_PROFILE,
			MTProfileData.USER3_PROFILE,
			MTProfileData.USER4_PROFILE,
			MTProfileData.USER5_PROFILE};

		/**
		 * The six entries of PROFILES_UAP in the same order, plus ALL_PROFILE at index 6.
		 */
		public static final Integer[] PROFILES_DAP = {
			MTProfileData.CURRENT_PROFILE,
			MTProfileData.USER1_PROFILE,
			MTProfileData.USER2_PROFILE,
			MTProfileData.USER3_PROFILE,
			MTProfileData.USER4_PROFILE,
			MTProfileData.USER5_PROFILE,
			MTProfileData.ALL_PROFILE};
		
		/**
		 * Six reference-origin keys, none with an _INFO twin.
		 */
		public static final String REF_ORIGIN_ABUS_VIDEO ="avRefOriginAbusV";
		public static final String REF_ORIGIN_ABUS_AUDIO ="avRefOriginAbusA";
		public static final String REF_ORIGIN_URS10 ="avRefOriginUrs10";
		public static final String REF_ORIGIN_URS20 ="avRefOriginUrs20";
		public static final String REF_ORIGIN_AES ="avRefOriginAes";
		public static final String REF_ORIGIN_FREERUN ="avRefOriginFreerun";
		/**
		 * The downmix dialnorm mode key and its twin.
		 */
		public static final String DMIX_DIALNORM_MODE = "dDnMixDialnormMode";
		public static final String DMIX_DIALNORM_MODE_INFO = DMIX_DIALNORM_MODE + _INFO;

		/**
		 * Speed and threshold keys, each with a concatenated twin.
		 */
		public static final String DUP701_UP_PASS_SPEED  = "dDupUpPassSpeed";
		public static final String DUP701_UP_PASS_SPEED_INFO = DUP701_UP_PASS_SPEED + _INFO;
		public static final String DUP701_PASS_UP_SPEED  = "dDupPassUpSpeed";
		public static final String DUP701_PASS_UP_SPEED_INFO = DUP701_PASS_UP_SPEED + _INFO;
		public static final String DUP701_THRESH = "dDupThresh";
		public static final String DUP701_THRESH_INFO = DUP701_THRESH + _INFO;

		/**
		 * The downmix type key has a twin, while DUP701_AUTOMAX_TYPE has none.
		 */
		public static final String DUP701_DMIX_TYPE ="dDupDmixType";
		public static final String DUP701_DMIX_TYPE_INFO = DUP701_DMIX_TYPE+_INFO;
		public static final String DUP701_AUTOMAX_TYPE ="dDup701AutomaxType";

		/**
		 * Four _STR keys with no twins.
		 */
		public static final String DOLBY_DELAY_STR="dDolbyDelayStr";
		public static final String DOLBY_PROGRAM_ASSIGNMENTS_STR="dDolbyProgAssignStr";
		public static final String DOLBY_AUX_PROGRAM_ASSIGNMENTS_STR="dDolbyAuxProgAssignStr";
		public static final String DOLBY_AUX_PCM_PROGRAM_ASSIGNMENTS_STR="dDolbyAuxPcmProgAssignStr";

		/**
		 * Two dialnorm keys with no twins.
		 */
		public static final String METADATA_LOUDNESS_DIALNORM_GENERATOR="dMetaDataLoudnessDialnormGen";
		public static final String METADATA_LOUDNESS_DIALNORM_INPUT="dMetaDataLoudnessDialnormInput";
		
		// rear panel types
		public static final int REAR_110_DRP = 0;
		/**
		 * The rear panel values run consecutively from 0 (REAR_110_DRP) to 5, and NO_REAR takes
		 * the next value.
		 */
		public static final int REAR_75_DRP = 1;
		public static final int REAR_ENC_75_SRP = 2; //Reclocker Enc
		public static final int REAR_DEC_75_SRP = 3; //Reclocker Dec
		public static final int REAR_ENC_110_SRP = 4; //Reclocker Enc
		public static final int REAR_DEC_110_SRP = 5; //Reclocker Dec
		
		/**
		 * NO_REAR is 6, one past the last panel value, so a new panel type given 6 would collide
		 * with it.
		 */
		public static final int NO_REAR = 6;
}
