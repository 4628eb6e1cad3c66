/*
 * Collects the string keys, per-channel key arrays, display-label tables and a few numeric tables
 * that the audio card's settings, statuses and alarms are named by; the interface holds no methods
 * or behaviour. Most settings come as a pair of a key and the same key with "_INFO" appended, and
 * per-channel arrays put channel one at index zero. Label tables turn a small integer index into
 * display text, so a stored index only means something together with the table it was read
 * against. Fields built from compile-time constants get copied into the code that uses them, so
 * changing one needs those users rebuilt. Entries taken from LEX tables or built with new Integer
 * are set when the interface is initialized.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTProfileData;

/**
 * Every field is implicitly public, static and final, and the constants of both parent interfaces
 * are inherited. A field declared here hides any inherited field of the same name, while a name
 * inherited from both parents and not declared here makes a simple-name reference ambiguous at
 * compile time.
 */
public interface UAP1781_0042Interface extends UpDownMix_KEYS, IAP_KEYS
{

  /**
   * Suffix that turns a setting key into its companion info key. A key such as
   * "dMetaDataInSeg1Rate" pairs with "dMetaDataInSeg1Rate_INFO". Literal info keys written out
   * further down give the same string as this concatenation would.
   */
  public static final String _INFO = "_INFO";

  /**
   * Eight status keys for the first input segment. Index i holds the key ending in i+1, so status
   * 5 is at index 4. This array has no matching info array.
   */
  public static final String METADATA_INPUT_SEG1_STATUS[] = { "dMetaDataInSeg1Status1", "dMetaDataInSeg1Status2", "dMetaDataInSeg1Status3",
      "dMetaDataInSeg1Status4", "dMetaDataInSeg1Status5", "dMetaDataInSeg1Status6", "dMetaDataInSeg1Status7", "dMetaDataInSeg1Status8" };

  public static final String METADATA_INPUT_SEG1_PROG_CONF = "dMetaDataInSeg1PrgConf";
  /**
   * Built from two constant strings, so the compiler folds it to "dMetaDataInSeg1PrgConf_INFO" and
   * callers hold that literal.
   */
  public static final String METADATA_INPUT_SEG1_PROG_CONF_INFO = METADATA_INPUT_SEG1_PROG_CONF + _INFO;

  public static final String METADATA_INPUT_SEG1_RATE = "dMetaDataInSeg1Rate";
  public static final String METADATA_INPUT_SEG1_RATE_INFO = METADATA_INPUT_SEG1_RATE + _INFO;

  /**
   * Mirrors the input-segment status keys with "Curr" in place of "In", again eight entries where
   * index i ends in i+1 and no info array goes with them.
   */
  public static final String METADATA_CURR_SEG1_STATUS[] = { "dMetaDataCurrSeg1Status1", "dMetaDataCurrSeg1Status2",
      "dMetaDataCurrSeg1Status3", "dMetaDataCurrSeg1Status4", "dMetaDataCurrSeg1Status5", "dMetaDataCurrSeg1Status6", "dMetaDataCurrSeg1Status7",
      "dMetaDataCurrSeg1Status8" };

  /**
   * The current-segment program configuration key, the counterpart of the input-segment key
   * declared above.
   */
  public static final String METADATA_CURR_SEG1_PROG_CONF = "dMetaDataCurrSeg1PrgConf";
  public static final String METADATA_CURR_SEG1_PROG_CONF_INFO = METADATA_CURR_SEG1_PROG_CONF + _INFO;

  public static final String METADATA_CURR_SEG1_RATE = "dMetaDataCurrSeg1Rate";
  public static final String METADATA_CURR_SEG1_RATE_INFO = METADATA_CURR_SEG1_RATE + _INFO;

  // LOUDNESS
  public static final String METADATA_LOUDNESS_PROG = "dMetaDataLoudnessProg";
  /**
   * Each loudness setting from here down is declared as a key followed by its info key built with
   * _INFO.
   */
  public static final String METADATA_LOUDNESS_PROG_INFO = METADATA_LOUDNESS_PROG + _INFO;

  public static final String METADATA_LOUDNESS_SRC = "dMetaDataLoudnessSRC";
  public static final String METADATA_LOUDNESS_SRC_INFO = METADATA_LOUDNESS_SRC + _INFO;

  /**
   * Key for the accepted loudness source, declared next to the plain source key and the
   * always-accept flag.
   */
  public static final String METADATA_LOUDNESS_ACC_SRC = "dMetaDataLoudnessACC_SRC";
  public static final String METADATA_LOUDNESS_ACC_SRC_INFO = METADATA_LOUDNESS_ACC_SRC + _INFO;

  public static final String METADATA_LOUDNESS_ALWAYS_ACC = "dMetaDataLoudnessAlwaysACC";
  public static final String METADATA_LOUDNESS_ALWAYS_ACC_INFO = METADATA_LOUDNESS_ALWAYS_ACC + _INFO;

  /**
   * The upper and lower loudness limits form a pair, and each limit has a matching alarm key
   * declared further down.
   */
  public static final String METADATA_LOUDNESS_UPLIMIT = "dMetaDataLoudnessUpLimit";
  public static final String METADATA_LOUDNESS_UPLIMIT_INFO = METADATA_LOUDNESS_UPLIMIT + _INFO;

  public static final String METADATA_LOUDNESS_LOWLIMIT = "dMetaDataLoudnessLowLimit";
  public static final String METADATA_LOUDNESS_LOWLIMIT_INFO = METADATA_LOUDNESS_LOWLIMIT + _INFO;

  /**
   * The dialnorm delta and duration keys sit together, and the delta also has its own alarm key
   * further down.
   */
  public static final String METADATA_LOUDNESS_DIALNORM_DELTA = "dMetaDataLoudnessDialnormDelta";
  public static final String METADATA_LOUDNESS_DIALNORM_DELTA_INFO = METADATA_LOUDNESS_DIALNORM_DELTA + _INFO;

  public static final String METADATA_LOUDNESS_DIALNORM_DURATION = "dMetaDataLoudnessDialnormDuration";
  public static final String METADATA_LOUDNESS_DIALNORM_DURATION_INFO = METADATA_LOUDNESS_DIALNORM_DURATION + _INFO;

  /**
   * These two result keys, unlike their neighbours, have no info counterpart.
   */
  public static final String METADATA_LOUDNESS_LM100RESULT = "dMetaDataLoudnessLM100Result";
  public static final String METADATA_LOUDNESS_RESULT = "dMetaDataLoudnessResult";

  /**
   * Four loudness configuration keys (operating mode, measure state, reset, type) each get an info
   * key. The accept and selector keys after them do not.
   */
  public static final String METADATA_LOUDNESS_CONFIG_OPMODE = "dMetaDataLoudnessCfgOpMode";
  public static final String METADATA_LOUDNESS_CONFIG_OPMODE_INFO = METADATA_LOUDNESS_CONFIG_OPMODE + _INFO;
  public static final String METADATA_LOUDNESS_CONFIG_MEASURE_STATE = "dMetaDataLoudnessCfgMeasureState";
  public static final String METADATA_LOUDNESS_CONFIG_MEASURE_STATE_INFO = METADATA_LOUDNESS_CONFIG_MEASURE_STATE + _INFO;
  public static final String METADATA_LOUDNESS_CONFIG_RESET = "dMetaDataLoudnessCfgReset";
  public static final String METADATA_LOUDNESS_CONFIG_RESET_INFO = METADATA_LOUDNESS_CONFIG_RESET + _INFO;
  public static final String METADATA_LOUDNESS_CONFIG_TYPE = "dMetaDataLoudnessCfgType";
  public static final String METADATA_LOUDNESS_CONFIG_TYPE_INFO = METADATA_LOUDNESS_CONFIG_TYPE + _INFO;
  public static final String METADATA_LOUDNESS_CONFIG_ACCEPT = "dMetaDataLoudnessCfgAccept";
  public static final String METADATA_LOUDNESS_CONFIG_SELECTOR = "dMetaDataLoudnessCfgSelector";

  /**
   * Sixteen per-channel measurement keys. Index i holds "dMetaDataLoudnessCfgChannel_" followed by
   * i+1, so channel 12 is at index 11.
   */
  public static final String METADATA_LOUDNESS_MEASURED_CHANNEL[] = { "dMetaDataLoudnessCfgChannel_1", "dMetaDataLoudnessCfgChannel_2",
      "dMetaDataLoudnessCfgChannel_3", "dMetaDataLoudnessCfgChannel_4", "dMetaDataLoudnessCfgChannel_5", "dMetaDataLoudnessCfgChannel_6",
      "dMetaDataLoudnessCfgChannel_7", "dMetaDataLoudnessCfgChannel_8", "dMetaDataLoudnessCfgChannel_9", "dMetaDataLoudnessCfgChannel_10",
      "dMetaDataLoudnessCfgChannel_11", "dMetaDataLoudnessCfgChannel_12", "dMetaDataLoudnessCfgChannel_13", "dMetaDataLoudnessCfgChannel_14",
      "dMetaDataLoudnessCfgChannel_15", "dMetaDataLoudnessCfgChannel_16" };
  /**
   * Parallel to the measured-channel keys: the same index gives the same channel with _INFO
   * written into the literal, so both arrays must stay sixteen long and in the same order.
   */
  public static final String METADATA_LOUDNESS_MEASURED_CHANNEL_INFO[] = { "dMetaDataLoudnessCfgChannel_1_INFO", "dMetaDataLoudnessCfgChannel_2_INFO",
      "dMetaDataLoudnessCfgChannel_3_INFO", "dMetaDataLoudnessCfgChannel_4_INFO", "dMetaDataLoudnessCfgChannel_5_INFO",
      "dMetaDataLoudnessCfgChannel_6_INFO", "dMetaDataLoudnessCfgChannel_7_INFO", "dMetaDataLoudnessCfgChannel_8_INFO",
      "dMetaDataLoudnessCfgChannel_9_INFO", "dMetaDataLoudnessCfgChannel_10_INFO", "dMetaDataLoudnessCfgChannel_11_INFO",
      "dMetaDataLoudnessCfgChannel_12_INFO", "dMetaDataLoudnessCfgChannel_13_INFO", "dMetaDataLoudnessCfgChannel_14_INFO",
      "dMetaDataLoudnessCfgChannel_15_INFO", "dMetaDataLoudnessCfgChannel_16_INFO" };

  /**
   * Alarm keys for the upper limit, lower limit and dialnorm delta, each followed by its info key.
   */
  public static final String METADATA_LOUDNESS_UPLIMIT_ALARM = "dMetaDataLoudnessUpLimitAlarm";
  public static final String METADATA_LOUDNESS_UPLIMIT_ALARM_INFO = METADATA_LOUDNESS_UPLIMIT_ALARM + _INFO;

  public static final String METADATA_LOUDNESS_LOWLIMIT_ALARM = "dMetaDataLoudnessLowLimitAlarm";
  public static final String METADATA_LOUDNESS_LOWLIMIT_ALARM_INFO = METADATA_LOUDNESS_LOWLIMIT_ALARM + _INFO;

  public static final String METADATA_LOUDNESS_DIALNORM_DELTA_ALARM = "dMetaDataLoudnessDialnormDeltaAlarm";
  public static final String METADATA_LOUDNESS_DIALNORM_DELTA_ALARM_INFO = METADATA_LOUDNESS_DIALNORM_DELTA_ALARM + _INFO;

  // LM100
  public static final String METADATA_LM100_CONFIG_OPMODE = "dMetaDataLM100CfgOpMode";
  /**
   * The operating-mode, measure-state and reset keys of this group repeat the loudness
   * configuration trio under an "LM100" prefix.
   */
  public static final String METADATA_LM100_CONFIG_OPMODE_INFO = METADATA_LM100_CONFIG_OPMODE + _INFO;
  public static final String METADATA_LM100_CONFIG_MEASURE_STATE = "dMetaDataLM100CfgMeasureState";
  public static final String METADATA_LM100_CONFIG_MEASURE_STATE_INFO = METADATA_LM100_CONFIG_MEASURE_STATE + _INFO;
  public static final String METADATA_LM100_CONFIG_RESET = "dMetaDataLM100CfgReset";
  public static final String METADATA_LM100_CONFIG_RESET_INFO = METADATA_LM100_CONFIG_RESET + _INFO;

  /**
   * The address key, like the elapsed-time key below, has no info counterpart.
   */
  public static final String METADATA_LM100_ADDRESS = "dMetaDataLM100Address";

  /**
   * Channel-selection and method keys, each followed by its info key.
   */
  public static final String METADATA_LM100_CH_SEL = "dMetaDataLM100ChSel";
  public static final String METADATA_LM100_CH_SEL_INFO = METADATA_LM100_CH_SEL + _INFO;

  public static final String METADATA_LM100_METHOD = "dMetaDataLM100Method";
  public static final String METADATA_LM100_METHOD_INFO = METADATA_LM100_METHOD + _INFO;

  /**
   * The elapsed-time key is declared without an info key.
   */
  public static final String METADATA_LM100_ELAPSEDTIME = "dMetaDataLM100ElapsedTime";

  /**
   * From here to the RF presence key, each status of this group is a key and its info key. The
   * suffix after "Status" names the reported field.
   */
  public static final String METADATA_LM100_STATUS_PRES = "dMetaDataLM100StatusPres";
  public static final String METADATA_LM100_STATUS_PRES_INFO = METADATA_LM100_STATUS_PRES + _INFO;

  public static final String METADATA_LM100_STATUS_IN_SRC = "dMetaDataLM100StatusIN_SRC";
  public static final String METADATA_LM100_STATUS_IN_SRC_INFO = METADATA_LM100_STATUS_IN_SRC + _INFO;

  public static final String METADATA_LM100_STATUS_IN_FMT = "dMetaDataLM100StatusIN_FMT";
  public static final String METADATA_LM100_STATUS_IN_FMT_INFO = METADATA_LM100_STATUS_IN_FMT + _INFO;

  public static final String METADATA_LM100_STATUS_DEC_FMT = "dMetaDataLM100StatusDEC_FMT";
  public static final String METADATA_LM100_STATUS_DEC_FMT_INFO = METADATA_LM100_STATUS_DEC_FMT + _INFO;

  public static final String METADATA_LM100_STATUS_STR_TYP = "dMetaDataLM100StatusSTR_TYP";
  public static final String METADATA_LM100_STATUS_STR_TYP_INFO = METADATA_LM100_STATUS_STR_TYP + _INFO;

  /**
   * Status keys for lock and rate on the digital audio input, each paired with its info key.
   */
  public static final String METADATA_LM100_STATUS_AES_LOCK = "dMetaDataLM100StatusAES_LOCK";
  public static final String METADATA_LM100_STATUS_AES_LOCK_INFO = METADATA_LM100_STATUS_AES_LOCK + _INFO;

  public static final String METADATA_LM100_STATUS_AES_RATE = "dMetaDataLM100StatusAES_RATE";
  public static final String METADATA_LM100_STATUS_AES_RATE_INFO = METADATA_LM100_STATUS_AES_RATE + _INFO;

  public static final String METADATA_LM100_STATUS_RF_PRES = "dMetaDataLM100StatusRF_PRES";
  public static final String METADATA_LM100_STATUS_RF_PRES_INFO = METADATA_LM100_STATUS_RF_PRES + _INFO;

  // METADATA ENCODE USER SETTINGS
  public static final String CODING_MODE[] = { "1/0", "2/0", "3/0", "2/1", "3/1", "2/2", "3/2" };

  /**
   * Twelve coding-mode labels. From "3/0" on, each mode is followed by its "L" variant, so the
   * positions differ from CODING_MODE: "3/2" is index 6 there but index 10 here. An index must be
   * read against the table it came from.
   */
  public static final String CODING_MODE_LFE[] = { "1/0", "2/0", "3/0", "3/0L", "2/1", "2/1L", "3/1", "3/1L", "2/2", "2/2L", "3/2", "3/2L" };
  /**
   * Three centre mix level labels, index 0 being -3.0 dB and each later index 1.5 dB lower.
   */
  public static final String CMIXLEV[] = { "-3.0 dB", "-4.5 dB", "-6.0 dB" };
  /**
   * Three surround mix level labels. Index 2 is the cut setting rather than a further dB step.
   */
  public static final String SURMIXLEV[] = { "-3.0 dB", "-6.0 dB", "CUT" };
  /**
   * This label table and the two-entry tables below each start at index 0 with the "not indicated"
   * or "off" meaning.
   */
  public static final String DSURMOD[] = { "Not Indicated", "Not Dolby Surround Encoded", "Dolby Surround Encoded" };
  public static final String LFEON[] = { "LFE Channel Off", "LFE Channel ON" };
  public static final String COPYRIGHTB[] = { "Not Indicated as Protected", "Indicated as Protected" };
  public static final String ORIGBS[] = { "Not Original Bitstream", "Original Bitstream" };
  public static final String AUDPRODIE[] = { "Information Does Not Exist", "Information Exists" };
  /**
   * Thirty-one dialnorm labels where index i reads -(i+1) dBFS. Index 0 is -1 dBFS and index 30 is
   * -31 dBFS, so a stored dialnorm of -24 maps to index 23.
   */
  public static final String DIALNORM[] = { "-1 dBFS", "-2 dBFS", "-3 dBFS", "-4 dBFS", "-5 dBFS", "-6 dBFS", "-7 dBFS", "-8 dBFS", "-9 dBFS",
      "-10 dBFS", "-11 dBFS", "-12 dBFS", "-13 dBFS", "-14 dBFS", "-15 dBFS", "-16 dBFS", "-17 dBFS", "-18 dBFS", "-19 dBFS", "-20 dBFS", "-21 dBFS",
      "-22 dBFS", "-23 dBFS", "-24 dBFS", "-25 dBFS", "-26 dBFS", "-27 dBFS", "-28 dBFS", "-29 dBFS", "-30 dBFS", "-31 dBFS" };
  /**
   * Thirty-two mix level labels where index i reads 80+i dB SPL. Index 5 gives "85 dB SPL" and
   * index 31 gives "111 dB SPL".
   */
  public static final String MIXLEVEL[] = { "80 dB SPL", "81 dB SPL", "82 dB SPL", "83 dB SPL", "84 dB SPL", "85 dB SPL", "86 dB SPL", "87 dB SPL",
      "88 dB SPL", "89 dB SPL", "90 dB SPL", "91 dB SPL", "92 dB SPL", "93 dB SPL", "94 dB SPL", "95 dB SPL", "96 dB SPL", "97 dB SPL", "98 dB SPL",
      "99 dB SPL", "100 dB SPL", "101 dB SPL", "102 dB SPL", "103 dB SPL", "104 dB SPL", "105 dB SPL", "106 dB SPL", "107 dB SPL", "108 dB SPL",
      "109 dB SPL", "110 dB SPL", "111 dB SPL" };
  /**
   * Room type labels, with index 0 "Not Indicated" and the two room kinds at 1 and 2.
   */
  public static final String ROOMTYP[] = { "Not Indicated", "Large Room, X Curve Monitor", "Small Room, Flat Monitor" };

  /**
   * Downmix preference labels. PREF_DOWNMIX_VALS further down carries the same three meanings in
   * shorter text at the same indices.
   */
  public static final String DMIXMOD[] = { "Not Indicated", "LtRt Preferred", "LoRo Preferred" };
  /**
   * Eight range labels that start at +3.0 dB at index 0 and drop 1.5 dB per index down to -6.0 dB
   * at index 6. Index 7 is the cut setting, so index 4 reads "-3.0 dB".
   */
  public static final String RANGE_DB1[] = { "+3.0 dB", "+1.5 dB", "0.0 dB", "-1.5 dB", "-3.0 dB", "-4.5 dB", "-6.0 dB", "CUT" };
  /**
   * Three-entry surround EX labels. DOLBY_SURR_EX_MIX_VALS further down puts an extra "Not
   * Available" at index 0, so its indices run one higher for the same meaning.
   */
  public static final String DSUREXMOD[] = { "Not Indicated", "Not Surround EX Encoded", "Surround EX Encoded" };
  /**
   * Two-entry converter-type and extra-info labels, each with index 0 as the standard or absent
   * case.
   */
  public static final String ADCONVTYP[] = { "Standard", "HDCD" };
  public static final String XBSI[] = { "Does Not Exist", "Exist" };

  // ADDITIONAL
  public static final String LOCAL_CONFIG = "dLocalConfig";
  /**
   * Local configuration, factory load and user mode keys, each paired with its info key.
   */
  public static final String LOCAL_CONFIG_INFO = LOCAL_CONFIG + _INFO;
  public static final String LOAD_FACTORY = "dLoadFactory";
  public static final String LOAD_FACTORY_INFO = LOAD_FACTORY + _INFO;
  public static final String USER_MODE = "dUserMode";
  public static final String USER_MODE_INFO = USER_MODE + _INFO;

  // ========================= CHANNELS STATUSES - AUDIO CARD UAP (Densité Dolby E) ===============================
  public static final String CH_STATUS[] = { "dChStatus1", "dChStatus2", "dChStatus3", "dChStatus4", "dChStatus5", "dChStatus6", "dChStatus7",
      "dChStatus8" };

  /**
   * Parallel to CH_STATUS: index i holds the string key for the same channel as CH_STATUS[i], both
   * running 1 to 8.
   */
  public static final String CH_STATUS_STR[] = { "dChStatusStr1", "dChStatusStr2", "dChStatusStr3", "dChStatusStr4", "dChStatusStr5", "dChStatusStr6",
      "dChStatusStr7", "dChStatusStr8" };

  /**
   * Field indices from 0 to 11 for the channel-status fields. The first ten share their order and
   * names with the label tables CH_USE through CH_WORD_REF further down.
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
  /**
   * Source and destination ID take the last two indices, and no label table in this interface
   * carries their names.
   */
  public static final int CH_STATUS_SOURCEID = 10;
  public static final int CH_STATUS_DESTID = 11;

  /**
   * Eight mixer source keys and eight matching text keys. Index i is mixer channel i+1 in both
   * arrays.
   */
  public static final String MIXER_SRC_ID[] = { "dMixerSrc1", "dMixerSrc2", "dMixerSrc3", "dMixerSrc4", "dMixerSrc5", "dMixerSrc6", "dMixerSrc7",
      "dMixerSrc8" };
  public static final String MIXER_SRC_ID_TXT[] = { "dMixerSrcTxt1", "dMixerSrcTxt2", "dMixerSrcTxt3", "dMixerSrcTxt4", "dMixerSrcTxt5", "dMixerSrcTxt6",
      "dMixerSrcTxt7", "dMixerSrcTxt8" };
  /**
   * Destination keys and their text keys, laid out like the source pair above.
   */
  public static final String MIXER_DST_ID[] = { "dMixerDst1", "dMixerDst2", "dMixerDst3", "dMixerDst4", "dMixerDst5", "dMixerDst6", "dMixerDst7",
      "dMixerDst8" };
  public static final String MIXER_DST_ID_TXT[] = { "dMixerDstTxt1", "dMixerDstTxt2", "dMixerDstTxt3", "dMixerDstTxt4", "dMixerDstTxt5", "dMixerDstTxt6",
      "dMixerDstTxt7", "dMixerDstTxt8" };

  /**
   * Eight source-ID overwrite keys. The next array gives each one's info key at the same index.
   */
  public static final String MIXER_OUT_SRC_ID_OVERWRITE[] = { "dMixerSrcIDOverwrite1", "dMixerSrcIDOverwrite2", "dMixerSrcIDOverwrite3",
      "dMixerSrcIDOverwrite4", "dMixerSrcIDOverwrite5", "dMixerSrcIDOverwrite6", "dMixerSrcIDOverwrite7", "dMixerSrcIDOverwrite8" };
  public static final String MIXER_OUT_SRC_ID_OVERWRITE_INFO[] = { "dMixerSrcIDOverwrite1_INFO", "dMixerSrcIDOverwrite2_INFO", "dMixerSrcIDOverwrite3_INFO",
      "dMixerSrcIDOverwrite4_INFO", "dMixerSrcIDOverwrite5_INFO", "dMixerSrcIDOverwrite6_INFO", "dMixerSrcIDOverwrite7_INFO",
      "dMixerSrcIDOverwrite8_INFO" };

  /**
   * Destination-ID overwrite keys and their info keys, indexed the same way as the source ones.
   */
  public static final String MIXER_OUT_DST_ID_OVERWRITE[] = { "dMixerDstIDOverwrite1", "dMixerDstIDOverwrite2", "dMixerDstIDOverwrite3",
      "dMixerDstIDOverwrite4", "dMixerDstIDOverwrite5", "dMixerDstIDOverwrite6", "dMixerDstIDOverwrite7", "dMixerDstIDOverwrite8" };
  public static final String MIXER_OUT_DST_ID_OVERWRITE_INFO[] = { "dMixerDstIDOverwrite1_INFO", "dMixerDstIDOverwrite2_INFO", "dMixerDstIDOverwrite3_INFO",
      "dMixerDstIDOverwrite4_INFO", "dMixerDstIDOverwrite5_INFO", "dMixerDstIDOverwrite6_INFO", "dMixerDstIDOverwrite7_INFO",
      "dMixerDstIDOverwrite8_INFO" };

  /**
   * The save and load keys have literal info keys that spell out the _INFO suffix rather than
   * build it from _INFO.
   */
  public static final String SAVE_CONFIG = "dSaveConfig";
  public static final String LOAD_CONFIG = "dLoadConfig";
  public static final String SAVE_CONFIG_INFO = "dSaveConfig_INFO";
  public static final String LOAD_CONFIG_INFO = "dLoadConfig_INFO";

  // -------------------------- AUDIO PARAMETERS UAP_Audio
  // ---------------------------------------------------------
  public static final String AUDIO_CH_STATUS[] = { "aCh1St", "aCh2St", "aCh3St", "aCh4St", "aCh5St", "aCh6St", "aCh7St", "aCh8St", "aCh9St",
      "aCh10St", "aCh11St", "aCh12St", "aCh13St", "aCh14St", "aCh15St", "aCh16St" };
  /**
   * Parallel to AUDIO_CH_STATUS. Both hold sixteen entries where index i is channel i+1.
   */
  public static final String AUDIO_CH_STATUS_INFO[] = { "aCh1St_INFO", "aCh2St_INFO", "aCh3St_INFO", "aCh4St_INFO", "aCh5St_INFO", "aCh6St_INFO",
      "aCh7St_INFO", "aCh8St_INFO", "aCh9St_INFO", "aCh10St_INFO", "aCh11St_INFO", "aCh12St_INFO", "aCh13St_INFO", "aCh14St_INFO", "aCh15St_INFO",
      "aCh16St_INFO" };

  /**
   * Sixteen overload keys for the processing channels. The first four strings equal AUD_OVLD_CH1
   * to AUD_OVLD_CH4 declared further down, so those names point at the same entries.
   */
  public static final String OVRLOAD_PROC[] = { "aOvldCh1", "aOvldCh2", "aOvldCh3", "aOvldCh4", "aOvldCh5", "aOvldCh6", "aOvldCh7", "aOvldCh8", "aOvldCh9",
      "aOvldCh10", "aOvldCh11", "aOvldCh12", "aOvldCh13", "aOvldCh14", "aOvldCh15", "aOvldCh16" };

  /**
   * Eight mixer output overload keys, one per output channel.
   */
  public static final String OVRLOAD_MIXER[] = { "aOvldOUT_Ch1", "aOvldOUT_Ch2", "aOvldOUT_Ch3", "aOvldOUT_Ch4", "aOvldOUT_Ch5", "aOvldOUT_Ch6",
      "aOvldOUT_Ch7", "aOvldOUT_Ch8" };
  /**
   * Sixteen keys with two per output channel, A at even and B at odd indices. Output channel k
   * sits at 2(k-1) and 2(k-1)+1, so channel 3 uses indices 4 and 5.
   */
  public static final String OVRLOAD_MIXER_AB[] = { "aOvldOUT_Ch1_A", "aOvldOUT_Ch1_B", "aOvldOUT_Ch2_A", "aOvldOUT_Ch2_B", "aOvldOUT_Ch3_A",
      "aOvldOUT_Ch3_B", "aOvldOUT_Ch4_A", "aOvldOUT_Ch4_B", "aOvldOUT_Ch5_A", "aOvldOUT_Ch5_B", "aOvldOUT_Ch6_A", "aOvldOUT_Ch6_B", "aOvldOUT_Ch7_A",
      "aOvldOUT_Ch7_B", "aOvldOUT_Ch8_A", "aOvldOUT_Ch8_B" };

  /**
   * No-signal keys for channels 1 to 8. ABUS_NSD_KEYS further down continues the same naming for
   * channels 9 to 16.
   */
  public static final String NSD_KEYS[] = { "aNoSigCh1", "aNoSigCh2", "aNoSigCh3", "aNoSigCh4", "aNoSigCh5", "aNoSigCh6", "aNoSigCh7", "aNoSigCh8" };

  /**
   * Four input overload keys, left then right for each of two inputs. Index 2(k-1) is left and
   * 2(k-1)+1 is right of input k, so input 2 right is index 3.
   */
  public static final String OVRLOAD_IN[] = { "aOverloadIn1L", "aOverloadIn1R", "aOverloadIn2L", "aOverloadIn2R" };

  /**
   * A single no-signal alarm delay key with its info key. The arrays below give a separate delay
   * per channel.
   */
  public static final String AUD_NO_SIGNAL_ALARM_DELAY = "aNSAlarmDelay";
  public static final String AUD_NO_SIGNAL_ALARM_DELAY_INFO = "aNSAlarmDelay_INFO";

  /**
   * Sixteen per-channel no-signal delay keys. The info array after it matches it index for index,
   * channel n at index n-1.
   */
  public static final String[] AUD_NO_SIGNAL_ALARM_DELAYS = { "aNSAlarmDelay_CH1", "aNSAlarmDelay_CH2", "aNSAlarmDelay_CH3", "aNSAlarmDelay_CH4",
      "aNSAlarmDelay_CH5", "aNSAlarmDelay_CH6", "aNSAlarmDelay_CH7", "aNSAlarmDelay_CH8", "aNSAlarmDelay_CH9", "aNSAlarmDelay_CH10", "aNSAlarmDelay_CH11",
      "aNSAlarmDelay_CH12", "aNSAlarmDelay_CH13", "aNSAlarmDelay_CH14", "aNSAlarmDelay_CH15", "aNSAlarmDelay_CH16" };

  public static final String[] AUD_NO_SIGNAL_ALARM_DELAYS_INFO = { "aNSAlarmDelay_CH1_INFO", "aNSAlarmDelay_CH2_INFO", "aNSAlarmDelay_CH3_INFO",
      "aNSAlarmDelay_CH4_INFO", "aNSAlarmDelay_CH5_INFO", "aNSAlarmDelay_CH6_INFO", "aNSAlarmDelay_CH7_INFO", "aNSAlarmDelay_CH8_INFO",
      "aNSAlarmDelay_CH9_INFO", "aNSAlarmDelay_CH10_INFO", "aNSAlarmDelay_CH11_INFO", "aNSAlarmDelay_CH12_INFO", "aNSAlarmDelay_CH13_INFO",
      "aNSAlarmDelay_CH14_INFO", "aNSAlarmDelay_CH15_INFO", "aNSAlarmDelay_CH16_INFO", };

  /**
   * The single no-signal threshold key and its info key, followed by sixteen per-channel threshold
   * keys and their info keys in the same channel order.
   */
  public static final String AUD_NO_SIGNAL_THRESHOLD = "aNoSignalThreshold";
  public static final String AUD_NO_SIGNAL_THRESHOLD_INFO = "aNoSignalThreshold_INFO";

  public static final String[] AUD_NO_SIGNAL_THRESHOLDS = { "aNoSignalThreshold_CH1", "aNoSignalThreshold_CH2", "aNoSignalThreshold_CH3",
      "aNoSignalThreshold_CH4", "aNoSignalThreshold_CH5", "aNoSignalThreshold_CH6", "aNoSignalThreshold_CH7", "aNoSignalThreshold_CH8",
      "aNoSignalThreshold_CH9", "aNoSignalThreshold_CH10", "aNoSignalThreshold_CH11", "aNoSignalThreshold_CH12", "aNoSignalThreshold_CH13",
      "aNoSignalThreshold_CH14", "aNoSignalThreshold_CH15", "aNoSignalThreshold_CH16" };

  public static final String[] AUD_NO_SIGNAL_THRESHOLDS_INFO = { "aNoSignalThreshold_CH1_INFO", "aNoSignalThreshold_CH2_INFO",
      "aNoSignalThreshold_CH3_INFO", "aNoSignalThreshold_CH4_INFO", "aNoSignalThreshold_CH5_INFO", "aNoSignalThreshold_CH6_INFO",
      "aNoSignalThreshold_CH7_INFO", "aNoSignalThreshold_CH8_INFO", "aNoSignalThreshold_CH9_INFO", "aNoSignalThreshold_CH10_INFO",
      "aNoSignalThreshold_CH11_INFO", "aNoSignalThreshold_CH12_INFO", "aNoSignalThreshold_CH13_INFO", "aNoSignalThreshold_CH14_INFO",
      "aNoSignalThreshold_CH15_INFO", "aNoSignalThreshold_CH16_INFO", };

  /**
   * Test keys for the two analog and two digital inputs. The info keys after them spell out the
   * suffix literally.
   */
  public static final String AUD_TEST_1 = "aTestANALOG1";
  public static final String AUD_TEST_2 = "aTestANALOG2";
  public static final String AUD_TEST_AES1 = "aTestAes1";
  public static final String AUD_TEST_AES2 = "aTestAes2";
  public static final String AUD_TEST_1_INFO = "aTestANALOG1_INFO";
  public static final String AUD_TEST_2_INFO = "aTestANALOG2_INFO";
  public static final String AUD_TEST_AES1_INFO = "aTestAes1_INFO";
  public static final String AUD_TEST_AES2_INFO = "aTestAes2_INFO";
  /**
   * Gathers the four test keys into an array in the order analog 1, analog 2, digital 1, digital
   * 2.
   */
  public static final String[] AUD_TESTS = { AUD_TEST_1, AUD_TEST_2, AUD_TEST_AES1, AUD_TEST_AES2 };
  /**
   * Eight test keys. The first two strings equal AUD_TEST_AES1 and AUD_TEST_AES2, so those names
   * and indices 0 and 1 refer to the same keys.
   */
  public static final String[] AUD_TESTS_8 = { "aTestAes1", "aTestAes2", "aTestAes3", "aTestAes4", "aTestAes5", "aTestAes6", "aTestAes7", "aTestAes8" };
  /**
   * Info keys built by appending _INFO to each entry of AUD_TESTS_8 at the same index.
   */
  public static final String[] AUD_TESTS_8_INFO =
  { "aTestAes1" + _INFO, "aTestAes2" + _INFO, "aTestAes3" + _INFO, "aTestAes4" + _INFO, "aTestAes5" + _INFO, "aTestAes6" + _INFO, "aTestAes7" + _INFO,
      "aTestAes8" + _INFO };

  /**
   * Input scaling key and its info key. The "Out" variant below applies the same naming to the
   * output side.
   */
  public static final String AUD_0DBFS_SCALING = "a0dBFSScaling";
  public static final String AUD_0DBFS_SCALING_INFO = "a0dBFSScaling_INFO";

  public static final String AUD_0DBFS_SCALING_OUT = "a0dBFSScalingOut";
  public static final String AUD_0DBFS_SCALING_OUT_INFO = "a0dBFSScalingOut_INFO";

  /**
   * Overload keys for channels 1 to 4 with their info keys. The plain keys are the same strings as
   * the first four entries of OVRLOAD_PROC.
   */
  public static final String AUD_OVLD_CH1 = "aOvldCh1";
  public static final String AUD_OVLD_CH1_INFO = "aOvldCh1_INFO";
  public static final String AUD_OVLD_CH2 = "aOvldCh2";
  public static final String AUD_OVLD_CH2_INFO = "aOvldCh2_INFO";
  public static final String AUD_OVLD_CH3 = "aOvldCh3";
  public static final String AUD_OVLD_CH3_INFO = "aOvldCh3_INFO";
  public static final String AUD_OVLD_CH4 = "aOvldCh4";
  public static final String AUD_OVLD_CH4_INFO = "aOvldCh4_INFO";
  /**
   * Collects the four overload keys above in channel order.
   */
  public static final String[] AUD_OVLDS = { AUD_OVLD_CH1, AUD_OVLD_CH2, AUD_OVLD_CH3, AUD_OVLD_CH4 };

  /**
   * Reference origin key and its info key. The two strings after them are display labels, not
   * keys.
   */
  public static final String REF_ORIGIN = "avRefOrigin";
  public static final String REF_ORIGIN_INFO = "avRefOrigin_INFO";
  public static final String REF_ABUS_V = "ABUS (Video Card)";
  public static final String REF_ABUS_A = "ABUS (Audio Card)";

  /**
   * Display label for the free-running reference, followed by the reference type key and its info
   * key.
   */
  public static final String REF_FREERUN = "Free-Run";
  public static final String REF_TYPE = "vRefType";
  public static final String REF_TYPE_INFO = "vRefType_INFO";

  /**
   * Track delay key for the first digital input, with its info key, then the reference status key
   * pair.
   */
  public static final String AUD_TRACK_DELAY_1 = "aTrackDelayAES1";
  public static final String AUD_TRACK_DELAY_1_INFO = "aTrackDelayAES1_INFO";
  public static final String REF_STATUS_V = "avRefStatus";
  public static final String REF_STATUS_V_INFO = "avRefStatus_INFO";

  /**
   * Sixteen per-channel level keys. The array after it, marked _I, holds the info key for the same
   * channel at the same index, and the mute, phase and delay arrays below follow that pattern.
   */
  public static final String[] AUDIO_LVL_KEYS =
    { "aLevelCH1", "aLevelCH2", "aLevelCH3", "aLevelCH4", "aLevelCH5", "aLevelCH6", "aLevelCH7", "aLevelCH8", "aLevelCH9", "aLevelCH10", "aLevelCH11",
        "aLevelCH12", "aLevelCH13", "aLevelCH14", "aLevelCH15", "aLevelCH16" };

  public static final String[] AUDIO_LVL_KEYS_I =
  { "aLevelCH1_INFO", "aLevelCH2_INFO", "aLevelCH3_INFO", "aLevelCH4_INFO", "aLevelCH5_INFO", "aLevelCH6_INFO", "aLevelCH7_INFO", "aLevelCH8_INFO",
      "aLevelCH9_INFO", "aLevelCH10_INFO", "aLevelCH11_INFO", "aLevelCH12_INFO", "aLevelCH13_INFO", "aLevelCH14_INFO", "aLevelCH15_INFO",
      "aLevelCH16_INFO" };

  public static final String[] AUDIO_MUTE_KEYS =
    { "aMuteCH1", "aMuteCH2", "aMuteCH3", "aMuteCH4", "aMuteCH5", "aMuteCH6", "aMuteCH7", "aMuteCH8", "aMuteCH9", "aMuteCH10", "aMuteCH11", "aMuteCH12",
        "aMuteCH13", "aMuteCH14", "aMuteCH15", "aMuteCH16" };

  public static final String[] AUDIO_MUTE_KEYS_I =
  { "aMuteCH1_INFO", "aMuteCH2_INFO", "aMuteCH3_INFO", "aMuteCH4_INFO", "aMuteCH5_INFO", "aMuteCH6_INFO", "aMuteCH7_INFO", "aMuteCH8_INFO",
      "aMuteCH9_INFO", "aMuteCH10_INFO", "aMuteCH11_INFO", "aMuteCH12_INFO", "aMuteCH13_INFO", "aMuteCH14_INFO", "aMuteCH15_INFO", "aMuteCH16_INFO" };

  public static final String[] AUDIO_PHASE_KEYS =
    { "aPhaseCH1", "aPhaseCH2", "aPhaseCH3", "aPhaseCH4", "aPhaseCH5", "aPhaseCH6", "aPhaseCH7", "aPhaseCH8", "aPhaseCH9", "aPhaseCH10", "aPhaseCH11",
        "aPhaseCH12", "aPhaseCH13", "aPhaseCH14", "aPhaseCH15", "aPhaseCH16" };

  public static final String[] AUDIO_PHASE_KEYS_I =
  { "aPhaseCH1_INFO", "aPhaseCH2_INFO", "aPhaseCH3_INFO", "aPhaseCH4_INFO", "aPhaseCH5_INFO", "aPhaseCH6_INFO", "aPhaseCH7_INFO", "aPhaseCH8_INFO",
      "aPhaseCH9_INFO", "aPhaseCH10_INFO", "aPhaseCH11_INFO", "aPhaseCH12_INFO", "aPhaseCH13_INFO", "aPhaseCH14_INFO", "aPhaseCH15_INFO",
      "aPhaseCH16_INFO" };

  /**
   * Coarse and fine fixed-delay keys come as two separate sixteen-entry arrays, each with its own
   * info array, all indexed from channel one at zero.
   */
  public static final String[] AUDIO_DLY_C_KEYS =
    { "aFixDlyCoarseCH1", "aFixDlyCoarseCH2", "aFixDlyCoarseCH3", "aFixDlyCoarseCH4", "aFixDlyCoarseCH5", "aFixDlyCoarseCH6", "aFixDlyCoarseCH7",
        "aFixDlyCoarseCH8", "aFixDlyCoarseCH9", "aFixDlyCoarseCH10", "aFixDlyCoarseCH11", "aFixDlyCoarseCH12", "aFixDlyCoarseCH13", "aFixDlyCoarseCH14",
        "aFixDlyCoarseCH15", "aFixDlyCoarseCH16" };

  public static final String[] AUDIO_DLY_C_KEYS_I =
  { "aFixDlyCoarseCH1_INFO", "aFixDlyCoarseCH2_INFO", "aFixDlyCoarseCH3_INFO", "aFixDlyCoarseCH4_INFO", "aFixDlyCoarseCH5_INFO", "aFixDlyCoarseCH6_INFO",
      "aFixDlyCoarseCH7_INFO", "aFixDlyCoarseCH8_INFO", "aFixDlyCoarseCH9_INFO", "aFixDlyCoarseCH10_INFO", "aFixDlyCoarseCH11_INFO",
      "aFixDlyCoarseCH12_INFO", "aFixDlyCoarseCH13_INFO", "aFixDlyCoarseCH14_INFO", "aFixDlyCoarseCH15_INFO", "aFixDlyCoarseCH16_INFO" };

  public static final String[] AUDIO_DLY_F_KEYS =
    { "aFixDlyFineCH1", "aFixDlyFineCH2", "aFixDlyFineCH3", "aFixDlyFineCH4", "aFixDlyFineCH5", "aFixDlyFineCH6", "aFixDlyFineCH7", "aFixDlyFineCH8",
        "aFixDlyFineCH9", "aFixDlyFineCH10", "aFixDlyFineCH11", "aFixDlyFineCH12", "aFixDlyFineCH13", "aFixDlyFineCH14", "aFixDlyFineCH15",
        "aFixDlyFineCH16" };

  public static final String[] AUDIO_DLY_F_KEYS_I =
  { "aFixDlyFineCH1_INFO", "aFixDlyFineCH2_INFO", "aFixDlyFineCH3_INFO", "aFixDlyFineCH4_INFO", "aFixDlyFineCH5_INFO", "aFixDlyFineCH6_INFO",
      "aFixDlyFineCH7_INFO", "aFixDlyFineCH8_INFO", "aFixDlyFineCH9_INFO", "aFixDlyFineCH10_INFO", "aFixDlyFineCH11_INFO", "aFixDlyFineCH12_INFO",
      "aFixDlyFineCH13_INFO", "aFixDlyFineCH14_INFO", "aFixDlyFineCH15_INFO", "aFixDlyFineCH16_INFO" };

  /**
   * One lock key per channel pair, eight in all. Channel n maps to index (n-1)/2 in integer
   * division, so channel 9 gives index 4, "aLock910".
   */
  public static final String[] AUDIO_LOCK_KEYS = { "aLock12", "aLock34", "aLock56", "aLock78", "aLock910", "aLock1112", "aLock1314", "aLock1516" };

  public static final String[] AUDIO_LOCK_KEYS_I =
  { "aLock12_INFO", "aLock34_INFO", "aLock56_INFO", "aLock78_INFO", "aLock910_INFO", "aLock1112_INFO", "aLock1314_INFO", "aLock1516_INFO" };

  /**
   * Four swap keys and four test keys, each with an info array in the same order. These test keys
   * are written with upper-case "AES", unlike the AUD_TESTS_8 strings.
   */
  public static final String[] AUDIO_SWAP_KEYS = { "aSwap1", "aSwap2", "aSwap3", "aSwap4" };
  public static final String[] AUDIO_SWAP_KEYS_I = { "aSwap1_INFO", "aSwap2_INFO", "aSwap3_INFO", "aSwap4_INFO" };

  public static final String[] AUDIO_TEST_KEYS = { "aTestAES1", "aTestAES2", "aTestAES3", "aTestAES4" };
  public static final String[] AUDIO_TEST_KEYS_I = { "aTestAES1_INFO", "aTestAES2_INFO", "aTestAES3_INFO", "aTestAES4_INFO" };

  /**
   * Eight operating-mode keys, one per channel, with the info array at matching indices.
   */
  public static final String[] AUD_OP_MODE_KEYS =
  { "aOpModeCH1", "aOpModeCH2", "aOpModeCH3", "aOpModeCH4", "aOpModeCH5", "aOpModeCH6", "aOpModeCH7", "aOpModeCH8" };

  public static final String[] AUD_OP_MODE_KEYS_I =
  { "aOpModeCH1_INFO", "aOpModeCH2_INFO", "aOpModeCH3_INFO", "aOpModeCH4_INFO", "aOpModeCH5_INFO", "aOpModeCH6_INFO", "aOpModeCH7_INFO", "aOpModeCH8_INFO" };

  /**
   * A and B bus source selection keys for eight channels. Each of the following A/B key arrays has
   * an _I info array at the same index.
   */
  public static final String[] AUD_ABUS_SEL_SRC_A_KEYS = { "aBusSelSrcACH1", "aBusSelSrcACH2", "aBusSelSrcACH3", "aBusSelSrcACH4", "aBusSelSrcACH5",
      "aBusSelSrcACH6", "aBusSelSrcACH7", "aBusSelSrcACH8" };

  public static final String[] AUD_ABUS_SEL_SRC_A_KEYS_I = { "aBusSelSrcACH1_INFO", "aBusSelSrcACH2_INFO", "aBusSelSrcACH3_INFO", "aBusSelSrcACH4_INFO",
      "aBusSelSrcACH5_INFO", "aBusSelSrcACH6_INFO", "aBusSelSrcACH7_INFO", "aBusSelSrcACH8_INFO" };

  public static final String[] AUD_ABUS_SEL_SRC_B_KEYS = { "aBusSelSrcBCH1", "aBusSelSrcBCH2", "aBusSelSrcBCH3", "aBusSelSrcBCH4", "aBusSelSrcBCH5",
      "aBusSelSrcBCH6", "aBusSelSrcBCH7", "aBusSelSrcBCH8" };

  public static final String[] AUD_ABUS_SEL_SRC_B_KEYS_I = { "aBusSelSrcBCH1_INFO", "aBusSelSrcBCH2_INFO", "aBusSelSrcBCH3_INFO", "aBusSelSrcBCH4_INFO",
      "aBusSelSrcBCH5_INFO", "aBusSelSrcBCH6_INFO", "aBusSelSrcBCH7_INFO", "aBusSelSrcBCH8_INFO" };

  /**
   * Channel source selection keys for A and B, eight each, laid out like the bus selection keys
   * above.
   */
  public static final String[] AUD_CH_SEL_SRC_A_KEYS = { "aChSelSrcACH1", "aChSelSrcACH2", "aChSelSrcACH3", "aChSelSrcACH4", "aChSelSrcACH5", "aChSelSrcACH6",
      "aChSelSrcACH7", "aChSelSrcACH8" };

  public static final String[] AUD_CH_SEL_SRC_A_KEYS_I = { "aChSelSrcACH1_INFO", "aChSelSrcACH2_INFO", "aChSelSrcACH3_INFO", "aChSelSrcACH4_INFO",
      "aChSelSrcACH5_INFO", "aChSelSrcACH6_INFO", "aChSelSrcACH7_INFO", "aChSelSrcACH8_INFO" };

  public static final String[] AUD_CH_SEL_SRC_B_KEYS = { "aChSelSrcBCH1", "aChSelSrcBCH2", "aChSelSrcBCH3", "aChSelSrcBCH4", "aChSelSrcBCH5", "aChSelSrcBCH6",
      "aChSelSrcBCH7", "aChSelSrcBCH8" };

  public static final String[] AUD_CH_SEL_SRC_B_KEYS_I = { "aChSelSrcBCH1_INFO", "aChSelSrcBCH2_INFO", "aChSelSrcBCH3_INFO", "aChSelSrcBCH4_INFO",
      "aChSelSrcBCH5_INFO", "aChSelSrcBCH6_INFO", "aChSelSrcBCH7_INFO", "aChSelSrcBCH8_INFO" };

  /**
   * Level keys for sources A and B on each of eight channels, with info arrays in the same order.
   */
  public static final String[] AUD_LVL_SRC_A_KEYS = { "aLvlSrcACH1", "aLvlSrcACH2", "aLvlSrcACH3", "aLvlSrcACH4", "aLvlSrcACH5", "aLvlSrcACH6",
      "aLvlSrcACH7", "aLvlSrcACH8" };

  public static final String[] AUD_LVL_SRC_A_KEYS_I = { "aLvlSrcACH1_INFO", "aLvlSrcACH2_INFO", "aLvlSrcACH3_INFO", "aLvlSrcACH4_INFO", "aLvlSrcACH5_INFO",
      "aLvlSrcACH6_INFO", "aLvlSrcACH7_INFO", "aLvlSrcACH8_INFO" };

  public static final String[] AUD_LVL_SRC_B_KEYS = { "aLvlSrcBCH1", "aLvlSrcBCH2", "aLvlSrcBCH3", "aLvlSrcBCH4", "aLvlSrcBCH5", "aLvlSrcBCH6",
      "aLvlSrcBCH7", "aLvlSrcBCH8" };

  public static final String[] AUD_LVL_SRC_B_KEYS_I = { "aLvlSrcBCH1_INFO", "aLvlSrcBCH2_INFO", "aLvlSrcBCH3_INFO", "aLvlSrcBCH4_INFO", "aLvlSrcBCH5_INFO",
      "aLvlSrcBCH6_INFO", "aLvlSrcBCH7_INFO", "aLvlSrcBCH8_INFO" };

  /**
   * Eight mixer mute keys and eight level-sum keys, each followed by its info array at matching
   * indices.
   */
  public static final String[] AUD_MUTE_MIX_KEYS = { "aMuteMixCh1", "aMuteMixCh2", "aMuteMixCh3", "aMuteMixCh4", "aMuteMixCh5", "aMuteMixCh6", "aMuteMixCh7",
      "aMuteMixCh8" };

  public static final String[] AUD_MUTE_MIX_KEYS_I = { "aMuteMixCh1_INFO", "aMuteMixCh2_INFO", "aMuteMixCh3_INFO", "aMuteMixCh4_INFO", "aMuteMixCh5_INFO",
      "aMuteMixCh6_INFO", "aMuteMixCh7_INFO", "aMuteMixCh8_INFO" };

  public static final String[] AUD_LEVEL_SUM_KEYS = { "aLvlSumCh1", "aLvlSumCh2", "aLvlSumCh3", "aLvlSumCh4", "aLvlSumCh5", "aLvlSumCh6", "aLvlSumCh7",
      "aLvlSumCh8" };

  public static final String[] AUD_LEVEL_SUM_KEYS_I = { "aLvlSumCh1_INFO", "aLvlSumCh2_INFO", "aLvlSumCh3_INFO", "aLvlSumCh4_INFO", "aLvlSumCh5_INFO",
      "aLvlSumCh6_INFO", "aLvlSumCh7_INFO", "aLvlSumCh8_INFO" };

  /**
   * Bus output configuration key and its info key.
   */
  public static final String AUD_BUS_OUT_CONFIG = "aBusOUTCfg";
  public static final String AUD_BUS_OUT_CONFIG_INFO = "aBusOUTCfg_INFO";

  /**
   * Key under which the audio stream address is held. No info key goes with it.
   */
  public static final String RTSP_STRING_AUDIO = "rtspURL_Audio";

  /**
   * Four meter enable keys, each with an info key.
   */
  public static final String METER_ENABLED_1 = "aMeter_E_1";
  public static final String METER_ENABLED_1_INFO = "aMeter_E_1_INFO";
  public static final String METER_ENABLED_2 = "aMeter_E_2";
  public static final String METER_ENABLED_2_INFO = "aMeter_E_2_INFO";
  public static final String METER_ENABLED_3 = "aMeter_E_3";
  public static final String METER_ENABLED_3_INFO = "aMeter_E_3_INFO";
  public static final String METER_ENABLED_4 = "aMeter_E_4";
  public static final String METER_ENABLED_4_INFO = "aMeter_E_4_INFO";

  /**
   * Holds the same four strings as the single meter enable keys above, in order 1 to 4.
   */
  public static final String[] METER_ENABLED =
    { "aMeter_E_1", "aMeter_E_2", "aMeter_E_3", "aMeter_E_4", };

  /**
   * This string is the common prefix of all four meter enable keys, though it is a separate key in
   * its own right.
   */
  public static final String METER_ENABLED_ALL = "aMeter_E";

  // AUDIO Metadata
  public static final String ALM_SDP_READY[] =
    { "ALM_SDP_READY1", "ALM_SDP_READY2", "ALM_SDP_READY3", "ALM_SDP_READY4", };

  /**
   * Meter frequency key and its info key.
   */
  public static final String METER_FREQUENCY = "aMeter_freq";
  public static final String METER_FREQUENCY_INFO = "aMeter_freq_INFO";

  /**
   * Input error, reference mismatch and ghost card keys have no info key; the rear type key has
   * one.
   */
  public static final String INPUT_ERROR = "avErrorIn";
  public static final String REF_MISMATCH = "avRefMis";
  public static final String REAR_TYPE = "dRearType";
  public static final String REAR_TYPE_INFO = "dRearType_INFO";
  public static final String GHOST_CARD = "dGhostCard";

  /**
   * Bus detection keys for video in, internal and external audio out, and video out, each paired
   * with its info key.
   */
  public static final String ABUS_DETECTION_V_IN = "vAbusDetIn";
  public static final String ABUS_DETECTION_V_IN_INFO = "vAbusDetIn_INFO";

  public static final String ABUS_DETECTION_A_OUT_INT = "aAbusDetInternal";
  public static final String ABUS_DETECTION_A_OUT_INT_INFO = "aAbusDetInternal_INFO";

  public static final String ABUS_DETECTION_V_OUT = "vAbusDetOut";
  public static final String ABUS_DETECTION_V_OUT_INFO = "vAbusDetOut_INFO";

  public static final String ABUS_DETECTION_A_OUT_EXT = "aAbusDetExternal";
  public static final String ABUS_DETECTION_A_OUT_EXT_INFO = "aAbusDetExternal_INFO";

  /**
   * Presence keys for the first two digital inputs. They hold the same strings as the first two
   * entries of AUD_PRESENCE_AES further down.
   */
  public static final String AUD_PRESENCE_AES1 = "aPresAes1";
  public static final String AUD_PRESENCE_AES2 = "aPresAes2";
  public static final String AUD_PRESENCE_AES1_INFO = "aPresAes1_INFO";
  public static final String AUD_PRESENCE_AES2_INFO = "aPresAes2_INFO";

  /**
   * Input sample-rate keys for the first two digital inputs, equal to the first two entries of
   * AUD_INPUT_SAMPLE_RATE_AES.
   */
  public static final String AUD_INPUT_SAMPLE_RATE_AES_1 = "aSampleRateInAES1";
  public static final String AUD_INPUT_SAMPLE_RATE_AES_2 = "aSampleRateInAES2";
  public static final String AUD_INPUT_SAMPLE_RATE_AES_1_INFO = "aSampleRateInAES1_INFO";
  public static final String AUD_INPUT_SAMPLE_RATE_AES_2_INFO = "aSampleRateInAES2_INFO";

  /**
   * Two PCM status keys (input and output) and a ghost status key with its info key.
   */
  public static final String PCM_STATUS = "aPCMStatus";
  public static final String PCM_STATUS_OUT = "aPCMStatusOut";
  public static final String GHOST_STATUS = "aGhostStatus";
  public static final String GHOST_STATUS_INFO = "aGhostStatus_INFO";

  /**
   * Eight alarm names read from LEX.GenericTitles when the interface is initialized, parallel to
   * NSD_KEYS. They come in two runs, 186 to 189 then 202 to 205, and an index outside that table
   * would fail interface initialization.
   */
  public static final String NSD_ALARM_NAME[] =
  { LEX.GenericTitles[186], LEX.GenericTitles[187], LEX.GenericTitles[188], LEX.GenericTitles[189],
      LEX.GenericTitles[202], LEX.GenericTitles[203], LEX.GenericTitles[204], LEX.GenericTitles[205], };

  /**
   * No-signal keys for channels 9 to 16. Index i is channel i+9, so channel 12 is index 3.
   */
  public static final String ABUS_NSD_KEYS[] =
    { "aNoSigCh9", "aNoSigCh10", "aNoSigCh11", "aNoSigCh12", "aNoSigCh13", "aNoSigCh14", "aNoSigCh15", "aNoSigCh16" };

  /**
   * Alarm names for channels 9 to 16, read from LEX.GenericTitles 286 to 293 at initialization, in
   * the same order as ABUS_NSD_KEYS.
   */
  public static final String ABUS_NSD_ALARM_NAME[] =
  { LEX.GenericTitles[286], LEX.GenericTitles[287], LEX.GenericTitles[288], LEX.GenericTitles[289],
      LEX.GenericTitles[290], LEX.GenericTitles[291], LEX.GenericTitles[292], LEX.GenericTitles[293] };

  /**
   * Four overload alarm names from LEX.GenericTitles 210 to 213, in the same order as the four
   * OVRLOAD_IN keys.
   */
  public static final String OVERLOAD_ANALOG_IN_ALARM_NAME[] =
  { LEX.GenericTitles[210], LEX.GenericTitles[211], LEX.GenericTitles[212], LEX.GenericTitles[213] };

  /**
   * Literal tone alarm names, one per channel pair. Pair k at index k-1 covers channels 2k-1 and
   * 2k.
   */
  public static final String TONE_ALARM_NAME[] =
    { "CH 1-2 Tone", "CH 3-4 Tone", "CH 5-6 Tone", "CH 7-8 Tone", "CH 9-10 Tone", "CH 11-12 Tone", "CH 13-14 Tone", "CH 15-16 Tone" };

  /**
   * Eight mixer mute alarm names read from LEX.GenericTitles 294 to 301 at initialization, one per
   * mixer channel.
   */
  public static final String MIXER_MUTE_ALARM_NAME[] =
  { LEX.GenericTitles[294], LEX.GenericTitles[295], LEX.GenericTitles[296], LEX.GenericTitles[297],
      LEX.GenericTitles[298], LEX.GenericTitles[299], LEX.GenericTitles[300], LEX.GenericTitles[301] };

  // IAP
  public static final String IAP_STATUS_INFO = "dIAPStatus_INFO";
  /**
   * Status info keys for the two inherited key groups, written as literal info strings.
   */
  public static final String UP_DOWN_MIX_STATUS_INFO = "dUpDownMixStatus_INFO";
  /**
   * Five PCM values where each entry equals its own index, 0 through 4.
   */
  public static final int PCM_VALUES[] =
    { 0, 1, 2, 3, 4 };

  /**
   * Eight channel names, left then right for each of four digital pairs. Index 2(k-1) is pair k
   * left, so index 5 is "AES 3R".
   */
  public static final String CH_NAME[] =
    { "AES 1L", "AES 1R", "AES 2L", "AES 2R", "AES 3L", "AES 3R", "AES 4L", "AES 4R" };
  /**
   * Label table for channel-status field 0, indexed by the reported value. The tables down to
   * CH_WORD_REF follow the order of the CH_STATUS_ indices above.
   */
  public static final String CH_USE[] =
    { "PRO", "CONS", "NO Carrier" };
  public static final String CH_PCM[] =
    { "Linear", "Non Linear" };
  /**
   * Emphasis labels. Index 0 is "N/I" (not indicated), as in most of these channel-status tables.
   */
  public static final String CH_Emphasis[] =
    { "N/I", "None", "50/15", "CCITT J.17" };
  public static final String CH_FREQ_MODE[] =
    { "N/I", "Unlock" };
  /**
   * Twenty sample-rate labels. Indices 1 to 9 hold base rates and indices 10 to 18 hold the same
   * rates divided by 1.001, nine places later, so 48 kHz is index 3 and 48/1.001 kHz is index 12.
   * Index 19 is user defined.
   */
  public static final String CH_SAMP_FREQ[] =
    { "N/I", "96 kHz", "88.2 kHz", "48 kHz", "44.1 kHz", "32 kHz", "24 kHz", "192 kHz", "22.05 kHz", "176.4 kHz", "96/1.001 kHz", "88.2/1.001 kHz",
        "48/1.001 kHz", "44.1/1.001 kHz", "32/1.001 kHz", "24/1.001 kHz", "192/1.001 kHz", "22.05/1.001 kHz", "176.4/1.001 kHz", "user defined" };
  /**
   * Sixteen channel-mode labels indexed by the reported mode value, from "N/I" at 0 to
   * "multichannel undefined" at 15.
   */
  public static final String CH_MODE[] =
  { "N/I", "Stereo", "two-channel", "single-channel", "primary/secondary", "user defined", "single-channel, double sampling frequency",
      "single-channel, double sampling frequency", "single-channel, double sampling frequency, stereo mode left",
      "single-channel, double sampling frequency, stereo mode right", "multichannel mode 0", "multichannel mode 1", "multichannel mode 2",
      "multichannel mode 3", "multichannel user defined", "multichannel undefined" };
  /**
   * User-bit format labels, five entries with "N/I" at index 0.
   */
  public static final String CH_USER_BIT[] =
    { "N/I", "192-bit block", "AES18", "user defined", "general user data format" };
  /**
   * Auxiliary-bit labels. This table has no "N/I" entry, so index 0 already names a bit layout.
   */
  public static final String CH_AUX_BITS[] =
    { "20 bits: not defined", "24 bits: main audio", "20 bits: single coordination signal", "user defined" };
  /**
   * Ten word-length labels. Index 0 is "N/I", and the lengths after it do not run in numeric
   * order: 24, 20, 18, 16, then 23 down to 17.
   */
  public static final String CH_WORD_LEN[] =
    { "N/I", "24 bits", "20 bits", "18 bits", "16 bits", "23 bits", "22 bits", "21 bits", "19 bits", "17 bits" };
  /**
   * Reference-grade labels. Here "N/I" is the last entry, index 3, not index 0 as in the other
   * channel-status tables.
   */
  public static final String CH_WORD_REF[] =
    { "not a reference signal", "grade 1", "grade 2", "N/I" };

  // DIGITAL LIMITER
  public static final String UPDOWN_MIX_MODE = "aUpDownMixMode";
  /**
   * Info key for the up/down-mix mode, followed by update, instant meter and dynamic alarm keys
   * that have no info key.
   */
  public static final String UPDOWN_MIX_MODE_INFO = "aUpDownMixMode_INFO";
  public static final String AUDIO_LIMITER_UPDATE = "dAudioLimiterUpdate";

  public static final String INSTANT_METER_UPDATE = "dInstantMeter";
  public static final String DYNAMIC_ALM_ENABLED = "dDynamicAlmEnabled";

  /**
   * Two reference type keys with an info array at matching indices.
   */
  public static final String[] URS_REF_TYPES =
    { "dUrsType10", "dUrsType20" };

  public static final String[] URS_REF_TYPES_I =
  { "dUrsType10_INFO", "dUrsType20_INFO" };

  /**
   * Frame-rate keys for the bus, index 0 for input and 1 for output, with info keys in the same
   * order.
   */
  public static final String[] ABUS_FRAME_RATE =
    { "dAbusFrameRateIN", "dAbusFrameRateOUT" };

  public static final String[] ABUS_FRAME_RATE_I =
  { "dAbusFrameRateIN_INFO", "dAbusFrameRateOUT_INFO" };

  /**
   * Presence keys for four digital inputs, then their info keys and status titles in the same
   * order.
   */
  public static final String[] AUD_PRESENCE_AES =
    { "aPresAes1", "aPresAes2", "aPresAes3", "aPresAes4" };

  public static final String[] AUD_PRESENCE_AES_I =
  { "aPresAes1_INFO", "aPresAes2_INFO", "aPresAes3_INFO", "aPresAes4_INFO" };

  /**
   * Status titles where inputs 1 and 2 are read from LEX.GenericTitles 149 and 150 at
   * initialization, while inputs 3 and 4 are literal text.
   */
  public static final String[] AUD_PRESENCE_AES_ST =
    { LEX.GenericTitles[149], LEX.GenericTitles[150], "AES3 Status", "AES4 Status" };

  /**
   * Sample-rate keys for four inputs with info keys and titles. The titles follow the same split
   * of two LEX entries (151, 152) and two literals.
   */
  public static final String[] AUD_INPUT_SAMPLE_RATE_AES =
    { "aSampleRateInAES1", "aSampleRateInAES2", "aSampleRateInAES3", "aSampleRateInAES4" };

  public static final String[] AUD_INPUT_SAMPLE_RATE_AES_I =
  { "aSampleRateInAES1_INFO", "aSampleRateInAES2_INFO", "aSampleRateInAES3_INFO", "aSampleRateInAES4_INFO" };

  public static final String[] AUD_INPUT_SAMPLE_RATE_AES_ST =
    { LEX.GenericTitles[151], LEX.GenericTitles[152], "AES3 Freq", "AES4 Freq" };

  /**
   * Four status keys, one per digital input, parallel to the "No Lock" labels further down.
   */
  public static final String[] AUD_STATUS_AES =
    { "aStatusAES1", "aStatusAES2", "aStatusAES3", "aStatusAES4" };

  /**
   * Error keys where input 1 has no suffix and inputs 2 to 4 end in _2 to _4. A key can't be built
   * by appending the input number for input 1, so index into the array. The parity, CRCC and
   * validity arrays below follow the same scheme.
   */
  public static final String[] AUD_BIPHASE_CODING_ERROR =
    { "aBiphaseErr", "aBiphaseErr_2", "aBiphaseErr_3", "aBiphaseErr_4" };

  public static final String[] AUD_PARITY_ERROR =
    { "aParityErr", "aParityErr_2", "aParityErr_3", "aParityErr_4" };

  public static final String[] AUD_CRCC_ERROR =
    { "aCRCCErr", "aCRCCErr_2", "aCRCCErr_3", "aCRCCErr_4" };

  public static final String[] AUD_INVALID =
    { "aInvalid", "aInvalid_2", "aInvalid_3", "aInvalid_4" };

  /**
   * Readable texts parallel to AUD_STATUS_AES, one per input. The error text arrays after it line
   * up in the same way with their key arrays.
   */
  public static final String[] AUD_STATUS_AES_STR =
    { "AES1 No Lock", "AES2 No Lock", "AES3 No Lock", "AES4 No Lock" };

  public static final String[] AUD_BIPHASE_CODING_ERROR_STR =
    { "AES1 Biphase Error", "AES2 Biphase Error", "AES3 Biphase Error", "AES4 Biphase Error" };

  public static final String[] AUD_PARITY_ERROR_STR =
    { "AES1 Parity Error", "AES2 Parity Error", "AES3 Parity Error", "AES4 Parity Error" };

  public static final String[] AUD_CRCC_ERROR_STR =
    { "AES1 CRCC Error", "AES2 CRCC Error", "AES3 CRCC Error", "AES4 CRCC Error" };

  public static final String[] AUD_INVALID_STR =
    { "AES1 Validity Error", "AES2 Validity Error", "AES3 Validity Error", "AES4 Validity Error" };

  /**
   * Detection texts per input: PCM, non-PCM and two bitstream kinds, four entries each with input
   * n at index n-1.
   */
  public static final String[] AUD_PCM_STR =
    { "AES1 PCM Detected", "AES2 PCM Detected", "AES3 PCM Detected", "AES4 PCM Detected" };

  public static final String[] AUD_NonPCM_STR =
    { "AES1 Non-PCM Detected", "AES2 Non-PCM Detected", "AES3 Non-PCM Detected", "AES4 Non-PCM Detected" };

  public static final String[] AUD_DOLBYE_STR =
    { "AES1 Dolby-E Detected", "AES2 Dolby-E Detected", "AES3 Dolby-E Detected", "AES4 Dolby-E Detected" };

  public static final String[] AUD_AC3_STR =
    { "AES1 AC3 Detected", "AES2 AC3 Detected", "AES3 AC3 Detected", "AES4 AC3 Detected" };

  /**
   * Decoder module key with its info key, and a version key without one.
   */
  public static final String DOLBY_MODULE = "dDolyModule";
  public static final String DOLBY_MODULE_INFO = "dDolyModule_INFO";
  public static final String DOLBY_MODULE_VERSION = "dDolyModuleVer";
  /**
   * Display texts for the decoder settings panel. The three short texts further down are compact
   * forms of the two mute-mode texts and the mute-off text.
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
  public static final String RCP_TXT_DOLBYE_MUTE = "DE";
  public static final String RCP_TXT_DOLBYD_MUTE = "DD";
  public static final String RCP_TXT_MUTE_OFF = "MUTE";
  /**
   * Title and the two option texts for the output destination switch.
   */
  public static final String DOLBY_OUT_SWITCH_TITLE = "Destination";
  public static final String DOLBY_OUT_SWITCH_OPT1 = "AES 4";
  public static final String DOLBY_OUT_SWITCH_OPT2 = "E (7-8)";

  /**
   * Eight channel-pair titles. RCP_TITLE_CHANNELS_PAIR holds shorter titles for the same pairs at
   * the same indices.
   */
  public static final String TITLE_CHANNELS_PAIR[] =
    { "CH 1&2", "CH 3&4", "CH 5&6", "CH 7&8", "CH 9&10", "CH 11&12", "CH 13&14", "CH 15&16" };

  public static final String RCP_TITLE_CHANNELS_PAIR[] =
    { "1&2", "3&4", "5&6", "7&8", "9&10", "1112", "1314", "1516" };

  /**
   * Eight program texts read from LEX.GenericKeys 324 to 331 when the interface is initialized.
   */
  public static final String PROG_TXT[] =
  { LEX.GenericKeys[324], LEX.GenericKeys[325], LEX.GenericKeys[326], LEX.GenericKeys[327],
      LEX.GenericKeys[328], LEX.GenericKeys[329], LEX.GenericKeys[330], LEX.GenericKeys[331], };

  /**
   * Same indices 324 to 331, read from LEX.GenericKeys_RCP, so entry i gives the short form of
   * PROG_TXT[i].
   */
  public static final String RCP_PROG_TXT[] =
  { LEX.GenericKeys_RCP[324], LEX.GenericKeys_RCP[325], LEX.GenericKeys_RCP[326], LEX.GenericKeys_RCP[327],
      LEX.GenericKeys_RCP[328], LEX.GenericKeys_RCP[329], LEX.GenericKeys_RCP[330], LEX.GenericKeys_RCP[331], };

  /**
   * Auxiliary channel mode status key, with its info key built from a literal suffix.
   */
  public static final String AUX_CH_MODE_STATUS = "dAuxChModeStatus";
  public static final String AUX_CH_MODE_STATUS_INFO = AUX_CH_MODE_STATUS + "_INFO";

  /**
   * Three coding-mode labels for PCM, starting with the dual mode at index 0.
   */
  public static final String PCM_CODING_MODE_VALS[] =
    { "1+1 ( Dual Mode )", "1/0 ( Mono )", "2/0 ( Stereo )" };

  /**
   * Ten bitstream mode labels. BIT_STREAM_MODE_VALS_RCP holds four-letter short forms at the same
   * indices.
   */
  public static final String BIT_STREAM_MODE_VALS[] =
  { "Complete Main", "Music and Effects", "Visually Impaired", "Hearing Impaired", "Dialogue",
      "Commentary", "Emergency", "Reserved", "Voice Over", "Karaoke" };

  public static final String BIT_STREAM_MODE_VALS_RCP[] =
  { "MAIN", "M&E", "VIMP", "HIMP", "DALG", "COMT", "EMRG", "RSVD", "VOVR", "KROK" };

  /**
   * Three surround labels. DOLBY_SURR_MIX_VALS_RCP gives short forms at the same indices, "N/I",
   * "OFF", "ON".
   */
  public static final String DOLBY_SURR_MIX_VALS[] =
  { "Not Indicated", "Not Dolby Srnd", "Dolby Srnd" };

  public static final String PREF_DOWNMIX_VALS[] =
  { "Not Indicated", "Lt/Rt", "Lo/Ro" };

  /**
   * Four surround EX labels. The extra "Not Available" at index 0 moves the other meanings one
   * place later than in DOLBY_SURR_MIX_VALS.
   */
  public static final String DOLBY_SURR_EX_MIX_VALS[] =
  { "Not Available", "Not Indicated", "Not Dolby Srnd", "Dolby Srnd" };

  public static final String DOLBY_SURR_MIX_VALS_RCP[] =
  { "N/I", "OFF", "ON" };

  /**
   * Six compression profile labels. The CUSTOM table adds "Custom" at index 6, while the six-entry
   * RCP table has no short form for that index.
   */
  public static final String RF_MODE_COMPR_VALS[] =
  { "None", "Film Standard", "Film Light", "Music Standard", "Music Light", "Speech" };

  public static final String RF_MODE_COMPR_VALS_CUSTOM[] =
  { "None", "Film Standard", "Film Light", "Music Standard", "Music Light", "Speech", "Custom" };

  public static final String RF_MODE_COMPR_VALS_RCP[] = { "NONE", "FSTD", "FLGT", "MSTD", "MLGT", "SPCH" };

  /**
   * Eight bitstream format labels read from LEX.GenericKeys 283 to 290 when the interface is
   * initialized.
   */
  public static final String BITSTREAM_FORMATS[] =
    { LEX.GenericKeys[283], LEX.GenericKeys[284], LEX.GenericKeys[285], LEX.GenericKeys[286], LEX.GenericKeys[287],
        LEX.GenericKeys[288], LEX.GenericKeys[289], LEX.GenericKeys[290], };

  /**
   * Ten decoder status texts with "OK" at index 0. Each later index names one error condition.
   */
  public static final String DOLBY_DEC_STATUSES[] =
  { "OK", "Dolby Digital Frame Error", "Dolby Digital CRC Error", "Dolby Digital Decode Error", "Dolby E CRC Error", "Dolby E Decode Error",
      "Dolby E Metadata Error", "Dolby E AC-3 Metadata Error", "Unsupported Dolby E Frame Rate", "Unsupported Dolby E Program Configuration" };

  /**
   * Four module labels where index 0 means no module is fitted.
   */
  public static final String DOLBY_MODULES[] =
    { "ABsent", "Dolby Digital & Dolby E Decoder", "Dolby Digital Encoder", "Dolby E Encoder" };

  /**
   * Reference frame rate key and its info key.
   */
  public static final String DOLBY_REF_FRAME_RATE = "dDolbyRefFrameRate";
  public static final String DOLBY_REF_FRAME_RATE_INFO = DOLBY_REF_FRAME_RATE + "_INFO";

  /**
   * Single overload keys for the processing, mixer and mixer A/B groups. They are separate from
   * the per-channel OVRLOAD_ arrays above.
   */
  public static final String OVERLOAD_PROC = "aOverloadProc";
  public static final String OVERLOAD_MIXER = "aOverloadMixer";
  public static final String OVERLOAD_MIXER_AB = "aOverloadMixerAB";

  // DOLBY E
  public static final String DOLBY_E_ALIGN_STATUS = "dDolbyEAlignStatus";
  /**
   * Alignment value and "align now" keys, next to the alignment status key, followed by per-pair
   * status keys.
   */
  public static final String DOLBY_E_ALIGN_VALUE = "dDolbyEAlignValue";
  public static final String DOLBY_E_ALIGN_NOW = "dDolbyEAlignNow";
  /**
   * Eight alignment status keys, one per channel pair. Pair k at index k-1 covers channels 2k-1
   * and 2k.
   */
  public static final String DOLBY_E_ALIGN_STATUSES[] =
  { "dDolbyEAlignStatusCH1_2", "dDolbyEAlignStatusCH3_4", "dDolbyEAlignStatusCH5_6", "dDolbyEAlignStatusCH7_8", "dDolbyEAlignStatusCH9_10",
      "dDolbyEAlignStatusCH11_12", "dDolbyEAlignStatusCH13_14", "dDolbyEAlignStatusCH15_16" };

  /**
   * Twenty labels that hold data rates, not frame rates: nineteen rates from 32 to 640 kbps at
   * indices 0 to 18, then "Not Specified" at index 19.
   */
  public static final String FRAME_RATE_VALUES[] =
  { "32 kbps", "40 kbps", "48 kbps", "56 kbps", "64 kbps", "80 kbps", "96 kbps", "112 kbps", "128 kbps", "160 kbps", "192 kbps", "224 kbps", "256 kbps",
      "320 kbps", "384 kbps", "448 kbps", "512 kbps", "576 kbps", "640 kbps", "Not Specified" };

  /**
   * Six frame-rate labels ending in "N/A". FRAME_RATE_VALUES3 adds "Not Specified" at index 0, so
   * "25 fps" is index 2 here and index 3 there.
   */
  public static final String FRAME_RATE_VALUES2[] =
    { "23.98 fps", "24 fps", "25 fps", "29.97 fps", "30 fps", "N/A" };

  public static final String FRAME_RATE_VALUES3[] =
    { "Not Specified", "23.98 fps", "24 fps", "25 fps", "29.97 fps", "30 fps", "N/A" };

  /**
   * Two-entry switch labels with index 0 as "OFF".
   */
  public static final String OFF_ON[] =
    { "OFF", "ON" };

  // DUP
  public static final String DUP701_UPMIX_ENABLE = "dDUPUpMixEnable";
  /**
   * Info key for the upmix enable key. The settings below each pair a key with its info key built
   * from a literal suffix.
   */
  public static final String DUP701_UPMIX_ENABLE_INFO = DUP701_UPMIX_ENABLE + "_INFO";

  public static final String DUP701_AUTOMAX_ENABLE = "dDUPAutoMaxEnable";
  public static final String DUP701_AUTOMAX_ENABLE_INFO = DUP701_AUTOMAX_ENABLE + "_INFO";

  public static final String DUP701_LFE_ENABLE = "dDUPLFEEnable";
  public static final String DUP701_LFE_ENABLE_INFO = DUP701_LFE_ENABLE + "_INFO";

  /**
   * Centre width, surround depth and LFE level keys, each with its info key.
   */
  public static final String DUP_C_WIDTH = "dDUP_C_Width";
  public static final String DUP_C_WIDTH_INFO = DUP_C_WIDTH + "_INFO";

  public static final String DUP_SURR_DEPTH = "dDUPSurrDepth";
  public static final String DUP_SURR_DEPTH_INFO = DUP_SURR_DEPTH + "_INFO";

  public static final String DUP_LFE_LEVEL = "dDUPLFELevel";
  public static final String DUP_LFE_LEVEL_INFO = DUP_LFE_LEVEL + "_INFO";

  /**
   * Three output-pair selection keys (L/R, C/LFE, Ls/Rs), each with its info key.
   */
  public static final String DUP_LR_SELECT = "dDUPLRSelect";
  public static final String DUP_LR_SELECT_INFO = DUP_LR_SELECT + "_INFO";

  public static final String DUP_CLFE_SELECT = "dDUPCLFESelect";
  public static final String DUP_CLFE_SELECT_INFO = DUP_CLFE_SELECT + "_INFO";

  public static final String DUP_LsRs_SELECT = "dDUPLsRsSelect";
  public static final String DUP_LsRs_SELECT_INFO = DUP_LsRs_SELECT + "_INFO";

  /**
   * Upmix mode key, declared without an info key.
   */
  public static final String UPMAX_MODE = "dUpMaxMode";

  // ENCODERS DOLBY
  public static final String DOLBY_MODULE_PRESENT = "dDolyModulePresent";
  /**
   * Info key for the module-present key, built from a literal suffix.
   */
  public static final String DOLBY_MODULE_PRESENT_INFO = DOLBY_MODULE_PRESENT + "_INFO";




  /**
   * Eight bus frame rates in fps, from 23.98 to 60. The first five match FRAME_RATE_VALUES2 at the
   * same indices; index 5 here is 50.0 while that table has "N/A" there.
   */
  public static final double[] ABUS_RATES = { 23.98, 24.0, 25.0, 29.97,
      30.0, 50.0, 59.94, 60.0, };

  /**
   * Seven reference rates. Index 0 is 23.976 here but 23.98 in ABUS_RATES, so the same position in
   * the two arrays holds different doubles.
   */
  public static final double[] URS_RATES = { 23.976, 24.0, 25.0, 29.97, 30.0, 48.0, 96.0, };

  /**
   * Reference frame rate, delay and "delay now" keys, none with an info key.
   */
  public static final String REF_FRAME_RATE = "dRefFrameRate";
  public static final String DOLBY_DELAY = "dDolbyDelay";
  public static final String DOLBY_DELAY_NOW = "dDolbyDelayNow";

  /**
   * Metadata status keys for input, RS422, decoder, bus input and backup, each paired with its
   * info key.
   */
  public static final String METADATA_STATUS_INPUT = "dMDStatusIn";
  public static final String METADATA_STATUS_INPUT_INFO = METADATA_STATUS_INPUT + "_INFO";
  public static final String METADATA_STATUS_RS422 = "dMDStatusRS422";
  public static final String METADATA_STATUS_RS422_INFO = METADATA_STATUS_RS422 + "_INFO";
  public static final String METADATA_STATUS_DECODER = "dMDStatusDecoder";
  public static final String METADATA_STATUS_DECODER_INFO = METADATA_STATUS_DECODER + "_INFO";
  public static final String METADATA_STATUS_ABUS_IN = "dMDStatusAbusIn";
  public static final String METADATA_STATUS_ABUS_IN_INFO = METADATA_STATUS_ABUS_IN + "_INFO";

  public static final String METADATA_STATUS_BACKUP = "dMDStatusBackup";
  public static final String METADATA_STATUS_BACKUP_INFO = METADATA_STATUS_BACKUP + "_INFO";

  /**
   * Metadata configuration keys for mode, hold, input, backup, generator and delay in milliseconds
   * and samples. Each has an info key, and the generator's is written as a literal.
   */
  public static final String METADATA_CONFIG_MODE = "dMDCfgMode";
  public static final String METADATA_CONFIG_MODE_INFO = METADATA_CONFIG_MODE + "_INFO";
  public static final String METADATA_CONFIG_HOLD = "dMDCfgHold";
  public static final String METADATA_CONFIG_HOLD_INFO = METADATA_CONFIG_HOLD + "_INFO";
  public static final String METADATA_CONFIG_INPUT = "dMDCfgInput";
  public static final String METADATA_CONFIG_INPUT_INFO = METADATA_CONFIG_INPUT + "_INFO";

  public static final String METADATA_CONFIG_BACKUP = "dMDCfgBackup";
  public static final String METADATA_CONFIG_BACKUP_INFO = METADATA_CONFIG_BACKUP + "_INFO";

  public static final String METADATA_CONFIG_GENERATOR = "dMDCfgGenerator";
  public static final String METADATA_CONFIG_GENERATOR_INFO = "dMDCfgGenerator_INFO";
  public static final String METADATA_CONFIG_DELAY_MSEC = "dMDCfgDelayMsec";
  public static final String METADATA_CONFIG_DELAY_MSEC_INFO = METADATA_CONFIG_DELAY_MSEC + "_INFO";
  public static final String METADATA_CONFIG_DELAY_SAMPLE = "dMDCfgDelaySample";
  public static final String METADATA_CONFIG_DELAY_SAMPLE_INFO = METADATA_CONFIG_DELAY_SAMPLE + "_INFO";

  /**
   * Load, save and save-input keys for the metadata configuration, with no info keys.
   */
  public static final String METADATA_CONFIG_LOAD = "dMDCfgLoad";
  public static final String METADATA_CONFIG_SAVE = "dMDCfgSave";
  public static final String METADATA_CONFIG_SAVEIN = "dMDCfgSaveIn";

  /**
   * Current processing and reversion mode keys, each with its info key.
   */
  public static final String DUP_CURRENT_PROC = "dDUPCurrentProc";
  public static final String DUP_CURRENT_PROC_INFO = DUP_CURRENT_PROC + "_INFO";

  public static final String DUP_REVERSION_MODE = "dDUPReversionMode";
  public static final String DUP_REVERSION_MODE_INFO = DUP_REVERSION_MODE + "_INFO";

  /**
   * Encoder status, reference and bitstream keys, each with its info key.
   */
  public static final String DOLBYD_ENC_ENCODER_STATUS = "dDolbyDEncEncoderStatus";
  public static final String DOLBYD_ENC_ENCODER_STATUS_INFO = DOLBYD_ENC_ENCODER_STATUS + "_INFO";

  public static final String DOLBYD_ENC_REFERENCE_FRAME_STATUS = "dDolbyDEncRefStatus";
  public static final String DOLBYD_ENC_REFERENCE_FRAME_STATUS_INFO = DOLBYD_ENC_REFERENCE_FRAME_STATUS + "_INFO";

  public static final String DOLBYD_ENC_BITSTREAM_STATUS = "dDolbyDEncBitstreamStatus";
  public static final String DOLBYD_ENC_BITSTREAM_STATUS_INFO = DOLBYD_ENC_BITSTREAM_STATUS + "_INFO";

  /**
   * Encoder mode, stream number, format, data rate, metadata source, reversion and latency keys,
   * each paired with its info key.
   */
  public static final String DOLBYD_ENC_ENCODER_MODE = "dDolbyDEncEncoderMode";
  public static final String DOLBYD_ENC_ENCODER_MODE_INFO = DOLBYD_ENC_ENCODER_MODE + "_INFO";

  public static final String DOLBYD_ENC_STREAM_NUMBER = "dDolbyDEncStreamNumber";
  public static final String DOLBYD_ENC_STREAM_NUMBER_INFO = DOLBYD_ENC_STREAM_NUMBER + "_INFO";

  public static final String DOLBYD_ENC_BITSTREAM_FORMAT = "dDolbyDEncBitstreamFormat";
  public static final String DOLBYD_ENC_BITSTREAM_FORMAT_INFO = DOLBYD_ENC_BITSTREAM_FORMAT + "_INFO";

  public static final String DOLBYD_ENC_DATA_RATE = "dDolbyDEncDataRate";
  public static final String DOLBYD_ENC_DATA_RATE_INFO = DOLBYD_ENC_DATA_RATE + "_INFO";

  public static final String DOLBYD_ENC_META_SOURCE = "dDolbyDEncMetaSource";
  public static final String DOLBYD_ENC_META_SOURCE_INFO = DOLBYD_ENC_META_SOURCE + "_INFO";

  public static final String DOLBYD_ENC_META_REVERSION_MODE = "dDolbyDEncMetaReversionMode";
  public static final String DOLBYD_ENC_META_REVERSION_MODE_INFO = DOLBYD_ENC_META_REVERSION_MODE + "_INFO";

  public static final String DOLBYD_ENC_ENCODER_LATENCY = "dDolbyDEncEncoderLatency";
  public static final String DOLBYD_ENC_ENCODER_LATENCY_INFO = DOLBYD_ENC_ENCODER_LATENCY + "_INFO";

  /**
   * Eight encoder input selection keys, one per input channel, with the info array at matching
   * indices.
   */
  public static final String DOLBYD_ENC_IN_SEL_SRC[] =
  { "dDolbyDEncInSelCH1", "dDolbyDEncInSelCH2", "dDolbyDEncInSelCH3", "dDolbyDEncInSelCH4", "dDolbyDEncInSelCH5", "dDolbyDEncInSelCH6",
      "dDolbyDEncInSelCH7", "dDolbyDEncInSelCH8" };

  public static final String DOLBYD_ENC_IN_SEL_SRC_I[] =
  { "dDolbyDEncInSelCH1_INFO", "dDolbyDEncInSelCH2_INFO", "dDolbyDEncInSelCH3_INFO", "dDolbyDEncInSelCH4_INFO", "dDolbyDEncInSelCH5_INFO",
      "dDolbyDEncInSelCH6_INFO", "dDolbyDEncInSelCH7_INFO", "dDolbyDEncInSelCH8_INFO" };

  /**
   * Single encoder output selection key and its info key.
   */
  public static final String DOLBYD_ENC_OUT_SEL_SRC = "dDolbyDEncOutSelCh";
  public static final String DOLBYD_ENC_OUT_SEL_SRC_INFO = DOLBYD_ENC_OUT_SEL_SRC + "_INFO";

  // fade out
  public static final String OUT_FADE_OUT_SEL_CH[] =
  { "aOutFadeSelCH1", "aOutFadeSelCH2", "aOutFadeSelCH3", "aOutFadeSelCH4", "aOutFadeSelCH5", "aOutFadeSelCH6", "aOutFadeSelCH7", "aOutFadeSelCH8" };

  /**
   * Info keys for the eight fade channel selection keys, at the same indices.
   */
  public static final String OUT_FADE_OUT_SEL_CH_I[] =
  { "aOutFadeSelCH1_INFO", "aOutFadeSelCH2_INFO", "aOutFadeSelCH3_INFO", "aOutFadeSelCH4_INFO", "aOutFadeSelCH5_INFO", "aOutFadeSelCH6_INFO",
      "aOutFadeSelCH7_INFO", "aOutFadeSelCH8_INFO" };

  /**
   * Fade mode, speed, input selection and attenuation keys, each with its info key.
   */
  public static final String OUT_FADE_MODE = "aOutFadeMode";
  public static final String OUT_FADE_MODE_INFO = OUT_FADE_MODE + "_INFO";

  public static final String OUT_FADE_SPEED = "aOutFadeSpeed";
  public static final String OUT_FADE_SPEED_INFO = OUT_FADE_SPEED + "_INFO";

  public static final String OUT_FADE_IN_SEL = "aOutFadeInputSel";
  public static final String OUT_FADE_IN_SEL_INFO = OUT_FADE_IN_SEL + "_INFO";

  public static final String OUT_FADE_ATTENUATION = "aOutFadeAttenuation";
  public static final String OUT_FADE_ATTENUATION_INFO = OUT_FADE_ATTENUATION + "_INFO";
  // end

  public static final String DOLBYD_ENC_IN_SEL_LABELS = "dDolbyEncInSelLabels";
  /**
   * Info key for the input label key of the first encoder group. Its string lacks the extra letter
   * that the second group's label key carries, so the two are distinct keys.
   */
  public static final String DOLBYD_ENC_IN_SEL_LABELS_INFO = DOLBYD_ENC_IN_SEL_LABELS + _INFO;

  /**
   * Encoder input program key and its info key.
   */
  public static final String DOLBYD_ENC_IN_PROGRAM = "dDolbyDEncInProgram";
  public static final String DOLBYD_ENC_IN_PROGRAM_INFO = DOLBYD_ENC_IN_PROGRAM + "_INFO";

  /**
   * Metadata input, load and save preset keys and the input select key, each with its info key.
   */
  public static final String METADATA_CONFIG_INPUT_PRESET = "dMDCfgInputPreset";
  public static final String METADATA_CONFIG_INPUT_PRESET_INFO = METADATA_CONFIG_INPUT_PRESET + "_INFO";

  public static final String METADATA_CONFIG_LOAD_PRESET = "dMDCfgLoadPreset";
  public static final String METADATA_CONFIG_LOAD_PRESET_INFO = METADATA_CONFIG_LOAD_PRESET + "_INFO";

  public static final String METADATA_CONFIG_SAVE_PRESET = "dMDCfgSavePreset";
  public static final String METADATA_CONFIG_SAVE_PRESET_INFO = METADATA_CONFIG_SAVE_PRESET + "_INFO";

  public static final String METADATA_CONFIG_INPUT_SELECT = "dMDCfgInputSelect";
  public static final String METADATA_CONFIG_INPUT_SELECT_INFO = METADATA_CONFIG_INPUT_SELECT + "_INFO";

  /**
   * Second encoder group: mode, reversion, bit depth and pulldown keys, each with its info key.
   */
  public static final String DOLBYE_ENC_ENCODER_MODE = "dDolbyEEncEncoderMode";
  public static final String DOLBYE_ENC_ENCODER_MODE_INFO = DOLBYE_ENC_ENCODER_MODE + "_INFO";

  public static final String DOLBYE_ENC_META_REVERSION_MODE = "dDolbyeEncMetaReversionMode";
  public static final String DOLBYE_ENC_META_REVERSION_MODE_INFO = DOLBYE_ENC_META_REVERSION_MODE + "_INFO";

  public static final String DOLBYE_ENC_BIT_DEPTH = "dDolbyEEncBitDepth";
  public static final String DOLBYE_ENC_BIT_DEPTH_INFO = DOLBYE_ENC_BIT_DEPTH + "_INFO";

  public static final String DOLBYE_ENC_PULLDOWN_MODE = "dDolbyEEncPulldowmMode";
  public static final String DOLBYE_ENC_PULLDOWN_MODE_INFO = DOLBYE_ENC_PULLDOWN_MODE + "_INFO";

  /**
   * Status keys of the second encoder group (encoder, sync, reference, bitstream), each with its
   * info key.
   */
  public static final String DOLBYE_ENC_ENCODER_STATUS = "dDolbyEEncEncoderStatus";
  public static final String DOLBYE_ENC_ENCODER_STATUS_INFO = DOLBYE_ENC_ENCODER_STATUS + "_INFO";

  public static final String DOLBYE_ENC_SYNC_STATUS = "dDolbyEEncSyncStatus";
  public static final String DOLBYE_ENC_SYNC_STATUS_INFO = DOLBYE_ENC_SYNC_STATUS + "_INFO";

  public static final String DOLBYE_ENC_REFERENCE_FRAME_STATUS = "dDolbyEEncRefStatus";
  public static final String DOLBYE_ENC_REFERENCE_FRAME_STATUS_INFO = DOLBYE_ENC_REFERENCE_FRAME_STATUS + "_INFO";

  public static final String DOLBYE_ENC_BITSTREAM_STATUS = "dDolbyEEncBitstreamStatus";
  public static final String DOLBYE_ENC_BITSTREAM_STATUS_INFO = DOLBYE_ENC_BITSTREAM_STATUS + "_INFO";

  /**
   * Output program and input label keys for the second encoder group, with their info keys.
   */
  public static final String DOLBYE_ENC_OUT_PROGRAM = "dDolbyEEncOutProgram";
  public static final String DOLBYE_ENC_OUT_PROGRAM_INFO = DOLBYE_ENC_OUT_PROGRAM + "_INFO";

  public static final String DOLBYE_ENC_IN_SEL_LABELS = "dDolbyEEncInSelLabels";
  public static final String DOLBYE_ENC_IN_SEL_LABELS_INFO = DOLBYE_ENC_IN_SEL_LABELS + _INFO;

  /**
   * Sixteen custom alarm keys where index i ends in i+1. The info array appends _INFO to each at
   * the same index.
   */
  public static final String[] CUSTOM_ALARMS_GENERIC_KEYS =
  { "dCustomAlarm1", "dCustomAlarm2", "dCustomAlarm3", "dCustomAlarm4", "dCustomAlarm5", "dCustomAlarm6", "dCustomAlarm7", "dCustomAlarm8",
      "dCustomAlarm9", "dCustomAlarm10", "dCustomAlarm11", "dCustomAlarm12", "dCustomAlarm13", "dCustomAlarm14", "dCustomAlarm15", "dCustomAlarm16" };

  public static final String[] CUSTOM_ALARMS_GENERIC_KEYS_I =
  { "dCustomAlarm1" + _INFO, "dCustomAlarm2" + _INFO, "dCustomAlarm3" + _INFO, "dCustomAlarm4" + _INFO, "dCustomAlarm5" + _INFO, "dCustomAlarm6" + _INFO,
      "dCustomAlarm7" + _INFO, "dCustomAlarm8" + _INFO, "dCustomAlarm9" + _INFO, "dCustomAlarm10" + _INFO, "dCustomAlarm11" + _INFO, "dCustomAlarm12" + _INFO,
      "dCustomAlarm13" + _INFO, "dCustomAlarm14" + _INFO, "dCustomAlarm15" + _INFO, "dCustomAlarm16" + _INFO };

//METADATA :profiles
  public static final Integer GENERATOR_PROFILE_META = new Integer(1000);
	/**
	 * User profile numbers for users 1 to 10, where user n is 1000+n, one above the generator
	 * profile number 1000. Each is a distinct Integer made with new, so compare them with equals,
	 * as == against another Integer of the same value gives false.
	 */
	public static final Integer USER1_PROFILE_META = new Integer(1001);
	public static final Integer USER2_PROFILE_META = new Integer(1002);
	public static final Integer USER3_PROFILE_META = new Integer(1003);
	public static final Integer USER4_PROFILE_META = new Integer(1004);
	public static final Integer USER5_PROFILE_META = new Integer(1005);
	public static final Integer USER6_PROFILE_META = new Integer(1006);
	public static final Integer USER7_PROFILE_META = new Integer(1007);
	public static final Integer USER8_PROFILE_META = new Integer(1008);
	public static final Integer USER9_PROFILE_META = new Integer(1009);
	public static final Integer USER10_PROFILE_META = new Integer(1010);


  /**
   * Sample-rate converter keys for four digital inputs, with info keys built by appending _INFO.
   */
  public static final String AUD_SAMPLE_RATE_CONV_AES[] =
    { "aSRConvAES1", "aSRConvAES2", "aSRConvAES3", "aSRConvAES4" };

  public static final String AUD_SAMPLE_RATE_CONV_AES_I[] =
  { "aSRConvAES1" + _INFO, "aSRConvAES2" + _INFO, "aSRConvAES3" + _INFO, "aSRConvAES4" + _INFO, };

  /**
   * Converter mode labels where index 0 is "Auto", 1 is "Off" and 2 is "On". Unlike OFF_ON, index
   * 0 here does not mean off.
   */
  public static final String SRC[] =
  { "Auto", "Off", "On" };

  /**
   * Current frame rate key and its info key.
   */
  public static final String CURRENT_FRAME_RATE = "dCurrentFrameRate";
  public static final String CURRENT_FRAME_RATE_INFO = CURRENT_FRAME_RATE + "_INFO";

  /**
   * Six profile entries: the current profile followed by user profiles 1 to 5, taken from
   * MTProfileData when the interface is initialized.
   */
  public static final Integer PROFILES_UAP[] =
  { MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE, MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE,
      MTProfileData.USER5_PROFILE };

  /**
   * The five user profiles alone, the same as PROFILES_UAP without the current profile at index 0.
   */
  public static final Integer USER_PRESETS_UAP[] =
  { MTProfileData.USER1_PROFILE, MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE };

  /**
   * Seven profile entries: the current profile, user profiles 1 to 5, then the all-profiles entry
   * last.
   */
  public static final Integer PROFILES_DAP[] =
  { MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE, MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE,
      MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE, MTProfileData.ALL_PROFILE };

}
