package com.briberia.icontrol.densite.interfaces;

/**
 * Holds only constants, which every implementing class inherits. If a name here is also declared
 * in one of the extended key interfaces, any use of it by simple name will not compile as
 * ambiguous. Check those interfaces before adding a name.
 */
public interface XVP1801_0073Interface  extends ThumbnailKeys, TAKE_CONTROL_KEYS, IAP_KEYS, LOUDNESS_KEYS, ALC_KEYS, LIPSYNC_KEYS {
  /**
   * Each parameter key has a twin with the "_INFO" suffix, kept next to it. Keep the two names and
   * the two string values paired when adding or renaming.
   */
  String
      IN2_STATUS_RCP = "dIn2StRCP",
      H_V_SIZE_OUT_HD = "vHVSizeOutHD",
      H_V_SIZE_OUT_HD_INFO = "vHVSizeOutHD_INFO",
      H_V_SIZE_OUT_SD = "vHVSizeOutSD",
      H_V_SIZE_OUT_SD_INFO = "vHVSizeOutSD_INFO";

  /**
   * The index is the device's own AFD option and the value is the SMPTE code for it, as the name
   * says. There are 15 entries, so only indices 0 to 14 are valid; any other index throws
   * ArrayIndexOutOfBoundsException. The values are neither sorted nor contiguous, so only this
   * table can do the conversion, never arithmetic on the index. Do not reorder entries, because
   * the position is the device value.
   */
  int AFD_XVP1801_TO_SMPTE_CONV_TABLE[] = {
      8, 10, 11, 13, 14,
      4, 2, 3, 24, 23, 27, 30, 29, 31, 26

  };

  /**
   * Options 0 to 5 each stand for one button. OPT_AGC_NOT_ACTIVATED must stay one past the last
   * button, so adding a button means renumbering it.
   */
  int OPT_AGC_2 = 0,
      OPT_AGC_4 = 1,
      OPT_AGC_6 = 2,
      OPT_AGC_8 = 3,
      OPT_AGC_16 = 4,
      OPT_AGC_32 = 5,
      OPT_AGC_NOT_ACTIVATED = 6; // No button is active
  /**
   * Most arrays below have four entries, one per program, with index 0 for PGM1. AGC_CHANNELS and
   * AGC_CHANNELS_INFO instead have 16 entries, with index 0 for channel 1. Each key array and its
   * "_INFO" array are read with the same index, so they must keep the same length and order.
   */
  String AGC_CHANNEL_PGM[] = {"aAgcChPGM1", "aAgcChPGM2", "aAgcChPGM3", "aAgcChPGM4"},
         AGC_CHANNEL_PGM_INFO[] = {"aAgcChPGM1_INFO", "aAgcChPGM2_INFO", "aAgcChPGM3_INFO", "aAgcChPGM4_INFO"},
         AGC_CHANNELS[] = {"aAgcCh1", "aAgcCh2", "aAgcCh3", "aAgcCh4", "aAgcCh5", "aAgcCh6", "aAgcCh7", "aAgcCh8",
                           "aAgcCh9", "aAgcCh10", "aAgcCh11", "aAgcCh12", "aAgcCh13", "aAgcCh14", "aAgcCh15", "aAgcCh16"},
         AGC_CHANNELS_INFO[] = {"aAgcCh1_INFO", "aAgcCh2_INFO", "aAgcCh3_INFO", "aAgcCh4_INFO", "aAgcCh5_INFO",
                                "aAgcCh6_INFO", "aAgcCh7_INFO", "aAgcCh8_INFO", "aAgcCh9_INFO", "aAgcCh10_INFO",
                                "aAgcCh11_INFO", "aAgcCh12_INFO", "aAgcCh13_INFO", "aAgcCh14_INFO", "aAgcCh15_INFO", "aAgcCh16_INFO"},
         AGC_LOUDNESS_MNTR[] = {"aAgcLoudnessMntrPGM1", "aAgcLoudnessMntrPGM2", "aAgcLoudnessMntrPGM3", "aAgcLoudnessMntrPGM4"},
         AGC_LOUDNESS_MNTR_INFO[] = {"aAgcLoudnessMntrPGM1_INFO", "aAgcLoudnessMntrPGM2_INFO", "aAgcLoudnessMntrPGM3_INFO",
                                     "aAgcLoudnessMntrPGM4_INFO"
         },
         AGC_ALC_BYPASS[] = {"aAgcAlcBypassPGM1", "aAgcAlcBypassPGM2", "aAgcAlcBypassPGM3", "aAgcAlcBypassPGM4"},
         AGC_ALC_BYPASS_INFO[] = {"aAgcAlcBypassPGM1_INFO", "aAgcAlcBypassPGM2_INFO", "aAgcAlcBypassPGM3_INFO", "aAgcAlcBypassPGM4_INFO"},
         AGC_FAST_MODE_ENABLED[] = {"aAgcFastModeEnabledPGM1", "aAgcFastModeEnabledPGM2", "aAgcFastModeEnabledPGM3", "aAgcFastModeEnabledPGM4"},
         AGC_FAST_MODE_ENABLED_INFO[] = {"aAgcFastModeEnabledPGM1_INFO", "aAgcFastModeEnabledPGM2_INFO", "aAgcFastModeEnabledPGM3_INFO",
                                         "aAgcFastModeEnabledPGM4_INFO"
         },
         AGC_TRANS_MODE_ENABLED[] = {"aAgcTransModeEnabledPGM1", "aAgcTransModeEnabledPGM2", "aAgcTransModeEnabledPGM3",
                                     "aAgcTransModeEnabledPGM4"
         },
         AGC_TRANS_MODE_ENABLED_INFO[] = {"aAgcTransModeEnabledPGM1_INFO", "aAgcTransModeEnabledPGM2_INFO", "aAgcTransModeEnabledPGM3_INFO",
                                          "aAgcTransModeEnabledPGM4_INFO"
         },
         AGC_ITU_FILER_ENABLED[] = {"aAgcITUFilterEnabledPGM1", "aAgcITUFilterEnabledPGM2", "aAgcITUFilterEnabledPGM3", "aAgcITUFilterEnabledPGM4"},
         AGC_ITU_FILER_ENABLED_INFO[] = {"aAgcITUFilterEnabledPGM1_INFO", "aAgcITUFilterEnabledPGM2_INFO", "aAgcITUFilterEnabledPGM3_INFO",
                                         "aAgcITUFilterEnabledPGM4_INFO"
         },
         AGC_TARGET_LOUDNESS[] = {"aAgcTargetLoudnessPGM1", "aAgcTargetLoudnessPGM2", "aAgcTargetLoudnessPGM3",
                                  "aAgcTargetLoudnessPGM4"
         },
         AGC_TARGET_LOUDNESS_INFO[] = {"aAgcTargetLoudnessPGM1_INFO", "aAgcTargetLoudnessPGM2_INFO", "aAgcTargetLoudnessPGM3_INFO",
                                       "aAgcTargetLoudnessPGM4_INFO"},
         AGC_GATE_THRESHOLD[] = {"aAgcGateThresholdPGM1", "aAgcGateThresholdPGM2", "aAgcGateThresholdPGM3", "aAgcGateThresholdPGM4"},
         AGC_GATE_THRESHOLD_INFO[] = {"aAgcGateThresholdPGM1_INFO", "aAgcGateThresholdPGM2_INFO", "aAgcGateThresholdPGM3_INFO",
                                      "aAgcGateThresholdPGM4_INFO"
         },
         AGC_PRE_AMP_LEVEL[] = {"aAgcPreAmpLevelPGM1", "aAgcPreAmpLevelPGM2", "aAgcPreAmpLevelPGM3", "aAgcPreAmpLevelPGM4"},
         AGC_PRE_AMP_LEVEL_INFO[] = {"aAgcPreAmpLevelPGM1_INFO", "aAgcPreAmpLevelPGM2_INFO", "aAgcPreAmpLevelPGM3_INFO", "aAgcPreAmpLevelPGM4_INFO"},

  AGC_ALC_RESPONSE_TIME[] = {"aAgcAlcRespTimePGM1", "aAgcAlcRespTimePGM2", "aAgcAlcRespTimePGM3", "aAgcAlcRespTimePGM4"},
         AGC_ALC_RESPONSE_TIME_INFO[] = {"aAgcAlcRespTimePGM1_INFO", "aAgcAlcRespTimePGM2_INFO", "aAgcAlcRespTimePGM3_INFO",
                                         "aAgcAlcRespTimePGM4_INFO"
         },
         AGC_FAST_MODE_THRESHOLD[] = {"aAgcFastModeThresholdPGM1", "aAgcFastModeThresholdPGM2", "aAgcFastModeThresholdPGM3",
                                      "aAgcFastModeThresholdPGM4"
         },
         AGC_FAST_MODE_THRESHOLD_INFO[] = {"aAgcFastModeThresholdPGM1_INFO", "aAgcFastModeThresholdPGM2_INFO",
                                           "aAgcFastModeThresholdPGM3_INFO", "aAgcFastModeThresholdPGM4_INFO"
         },
         AGC_TRANS_MODE_RESPONSE[] = {"aAgcTransModeResponsePGM1", "aAgcTransModeResponsePGM2", "aAgcTransModeResponsePGM3",
                                      "aAgcTransModeResponsePGM4"
         },
         AGC_TRANS_MODE_RESPONSE_INFO[] = {"aAgcTransModeResponsePGM1_INFO", "aAgcTransModeResponsePGM2_INFO", "aAgcTransModeResponsePGM3_INFO",
                                           "aAgcTransModeResponsePGM4_INFO"
         },

  AGC_TRANS_MODE_THRESHOLD[] = {"aAgcTransModeThresholdPGM1", "aAgcTransModeThresholdPGM2", "aAgcTransModeThresholdPGM3",
                                "aAgcTransModeThresholdPGM4"
  };
  /**
   * Declared on its own, but it is still the "_INFO" twin of AGC_TRANS_MODE_THRESHOLD. The same
   * index reads both arrays, so they keep the same length and order.
   */
  String AGC_TRANS_MODE_THRESHOLD_INFO[] = {"aAgcTransModeThresholdPGM1_INFO", "aAgcTransModeThresholdPGM2_INFO", "aAgcTransModeThresholdPGM3_INFO",
                                            "aAgcTransModeThresholdPGM4_INFO"};

  /**
   * Seven values from 0 to 8 that are not evenly spaced, so the value cannot be worked out from
   * the index. Valid indices are 0 to 6.
   */
  int AGC_PGM_CH_MAP[] =
      {
          0, 1, 2, 3, 4, 6, 8
      };


  /**
   * These are per-program preset keys, four entries each, with index 0 for PGM1. Each key array
   * keeps the same length and order as its "_INFO" twin.
   */
  String AGC_LOAD_PRESET[] = {"aAgcLoadPresetPGM1", "aAgcLoadPresetPGM2", "aAgcLoadPresetPGM3", "aAgcLoadPresetPGM4"},
         AGC_LOAD_PRESET_INFO[] = {"aAgcLoadPresetPGM1_INFO", "aAgcLoadPresetPGM2_INFO", "aAgcLoadPresetPGM3_INFO", "aAgcLoadPresetPGM4_INFO"},
         AGC_SAVE_PRESET[] = {"aAgcSavePresetPGM1", "aAgcSavePresetPGM2", "aAgcSavePresetPGM3", "aAgcSavePresetPGM4"},
         AGC_SAVE_PRESET_INFO[] = {"aAgcSavePresetPGM1_INFO", "aAgcSavePresetPGM2_INFO", "aAgcSavePresetPGM3_INFO", "aAgcSavePresetPGM4_INFO"},
         AGC_CURRENT_PRESET[] = {"aAgcCurrentPresetPGM1", "aAgcCurrentPresetPGM2", "aAgcCurrentPresetPGM3", "aAgcCurrentPresetPGM4"},
         AGC_CURRENT_PRESET_INFO[] = {"aAgcCurrentPresetPGM1_INFO", "aAgcCurrentPresetPGM2_INFO", "aAgcCurrentPresetPGM3_INFO",
                                      "aAgcCurrentPresetPGM4_INFO"
         },
         AGC_PRESETS[] = {"aAgcPresetPGM1", "aAgcPresetPGM2", "aAgcPresetPGM3", "aAgcPresetPGM4"},
         AGC_PRESETS_INFO[] = {"aAgcPresetPGM1_INFO", "aAgcPresetPGM2_INFO", "aAgcPresetPGM3_INFO", "aAgcPresetPGM4_INFO"},
         AGC_PRESET_LOAD_SAVE[] = {"aAgcPresetLoadSavePGM1", "aAgcPresetLoadSavePGM2", "aAgcPresetLoadSavePGM3", "aAgcPresetLoadSavePGM4"},
         AGC_PRESET_LOAD_SAVE_INFO[] = {"aAgcPresetLoadSavePGM1_INFO", "aAgcPresetLoadSavePGM2_INFO", "aAgcPresetLoadSavePGM3_INFO",
                                        "aAgcPresetLoadSavePGM4_INFO"
         };

  // Instant loudness
  String INSTANT_LOUDNESS_UPDATE = "dInstantLoudness",
         INSTANT_LOUDNESS_UPDATE_IN_PGM = "dInstantLoudnessInPGM",
         INSTANT_LOUDNESS_UPDATE_OUT_PGM = "dInstantLoudnessOutPGM",
         INSTANT_LOUDNESS_UPDATE_PGM[][] = {
             {"dInstantLoudnessInPGM1", "dInstantLoudnessOutPGM1"},
             {"dInstantLoudnessInPGM2", "dInstantLoudnessOutPGM2"},
             {"dInstantLoudnessInPGM3", "dInstantLoudnessOutPGM3"},
             {"dInstantLoudnessInPGM4", "dInstantLoudnessOutPGM4"}
         },
         INSTANT_LOUDNESS_UPDATE_JA = "dInstantLoudnessJA",
         INSTANT_LOUDNESS_UPDATE_JA_IN[] = {
             "dInstantLoudnessJAInPGM1", "dInstantLoudnessJAInPGM2", "dInstantLoudnessJAInPGM3",
             "dInstantLoudnessJAInPGM4", "dInstantLoudnessJAInPGM5", "dInstantLoudnessJAInPGM6",
             "dInstantLoudnessJAInPGM7", "dInstantLoudnessJAInPGM8"
         },
         INSTANT_LOUDNESS_UPDATE_JA_IN_BIND[] = {
             "dInstantLoudnessJAInPGM1Bind", "dInstantLoudnessJAInPGM2Bind",
             "dInstantLoudnessJAInPGM3Bind", "dInstantLoudnessJAInPGM4Bind",
             "dInstantLoudnessJAInPGM5Bind", "dInstantLoudnessJAInPGM6Bind",
             "dInstantLoudnessJAInPGM7Bind", "dInstantLoudnessJAInPGM8Bind",

             "dInstantLoudnessJAInPGM1LFEBind",  // LFE, C and Ls/Rs channels
             "dInstantLoudnessJAInPGM1CBind",
             "dInstantLoudnessJAInPGM1LsRsBind"
         },
         INSTANT_LOUDNESS_UPDATE_JA_OUT[] = {
             "dInstantLoudnessJAOutPGM1", "dInstantLoudnessJAOutPGM2", "dInstantLoudnessJAOutPGM3",
             "dInstantLoudnessJAOutPGM4", "dInstantLoudnessJAOutPGM5", "dInstantLoudnessJAOutPGM6",
             "dInstantLoudnessJAOutPGM7", "dInstantLoudnessJAOutPGM8"
         },
         INSTANT_LOUDNESS_UPDATE_JA_OUT_BIND[] = {
             "dInstantLoudnessJAOutPGM1Bind", "dInstantLoudnessJAOutPGM2Bind", "dInstantLoudnessJAOutPGM3Bind",
             "dInstantLoudnessJAOutPGM4Bind", "dInstantLoudnessJAOutPGM5Bind", "dInstantLoudnessJAOutPGM6Bind",
             "dInstantLoudnessJAOutPGM7Bind", "dInstantLoudnessJAOutPGM8Bind",

             "dInstantLoudnessJAOutPGM1LFEBind",  // LFE, C and Ls/Rs channels
             "dInstantLoudnessJAOutPGM1CBind",
             "dInstantLoudnessJAOutPGM1LsRsBind"
         },

         INSTANT_LOUDNESS_UPDATE_JA_CORRECTION[] = {
             "dInstantLoudnessJACorrPGM1", "dInstantLoudnessJACorrPGM2", "dInstantLoudnessJACorrPGM3",
             "dInstantLoudnessJACorrPGM4", "dInstantLoudnessJACorrPGM5", "dInstantLoudnessJACorrPGM6",
             "dInstantLoudnessJACorrPGM7", "dInstantLoudnessJACorrPGM8"},
         INSTANT_LOUDNESS_UPDATE_JA_CORRECTION_BIND[] = {
             "dInstantLoudnessJACorrPGM1Bind", "dInstantLoudnessJACorrPGM2Bind",
             "dInstantLoudnessJACorrPGM3Bind", "dInstantLoudnessJACorrPGM4Bind",
             "dInstantLoudnessJACorrPGM5Bind", "dInstantLoudnessJACorrPGM6Bind",
             "dInstantLoudnessJACorrPGM7Bind", "dInstantLoudnessJACorrPGM8Bind",

             "dInstantLoudnessJACorrPGM1LFEBind",  // LFE, C and Ls/Rs channels
             "dInstantLoudnessJACorrPGM1CBind",
             "dInstantLoudnessJACorrPGM1LsRsBind"
         },

         INSTANT_LOUDNESS_UPDATE_JA_LIMITER[] = {
             "dInstantLoudnessJALimPGM1", "dInstantLoudnessJALimPGM2", "dInstantLoudnessJALimPGM3",
             "dInstantLoudnessJALimPGM4", "dInstantLoudnessJALimPGM5", "dInstantLoudnessJALimPGM6",
             "dInstantLoudnessJALimPGM7", "dInstantLoudnessJALimPGM8"},

         INSTANT_LOUDNESS_UPDATE_JA_LIMITER_BIND[] = {
             "dInstantLoudnessJALimPGM1Bind", "dInstantLoudnessJALimPGM2Bind", "dInstantLoudnessJALimPGM3Bind",
             "dInstantLoudnessJALimPGM4Bind", "dInstantLoudnessJALimPGM5Bind", "dInstantLoudnessJALimPGM6Bind",
             "dInstantLoudnessJALimPGM7Bind", "dInstantLoudnessJALimPGM8Bind",

             "dInstantLoudnessJALimPGM1LFEBind",  // LFE, C and Ls/Rs channels
             "dInstantLoudnessJALimPGM1CBind",
             "dInstantLoudnessJALimPGM1LsRsBind"
         };

  /**
   * These three entries are display names, not parameter keys: they have spaces and no key prefix.
   * Do not look them up as keys. In the JA arrays that follow, the plain and "_INFO" arrays have
   * eight entries, one per PGM1 to PGM8. The "Bind" arrays have eleven: the same eight first, then
   * the PGM1 LFE, C and Ls/Rs bindings at indices 8 to 10. An index from 8 to 10 is valid only for
   * a "Bind" array. Using it on the eight-entry array throws ArrayIndexOutOfBoundsException.
   */
  String FACTORY_ALC[] = {"Factory Light", "Factory Standard", "Factory Heavy"},

  // ALC Parameters //
    AGC_LIMITER_THRESHOLD[] = {"aAgcLimiterThresholdPGM1", "aAgcLimiterThresholdPGM2", "aAgcLimiterThresholdPGM3", "aAgcLimiterThresholdPGM4"},
         AGC_LIMITER_THRESHOLD_INFO[] = {"aAgcLimiterThresholdPGM1_INFO", "aAgcLimiterThresholdPGM2_INFO", "aAgcLimiterThresholdPGM3_INFO", "aAgcLimiterThresholdPGM4_INFO"},

  BYPASS_RELAY = "dBypassRealy",
         BYPASS_RELAY_INFO = "dBypassRealy_INFO",

  LOUDNESS_OPTION_STATUS_INFO = "dLoudOptStatus_INFO",
         ALC_OPTION_STATUS_INFO = "dALCOptStatus_INFO",

  // DSP700 JA AGCs
  DSP700_JA_INPUT_GAIN[] = {"dDSP700JaInputGainPGM1", "dDSP700JaInputGainPGM2", "dDSP700JaInputGainPGM3", "dDSP700JaInputGainPGM4",
      "dDSP700JaInputGainPGM5", "dDSP700JaInputGainPGM6", "dDSP700JaInputGainPGM7", "dDSP700JaInputGainPGM8"},

  DSP700_JA_INPUT_GAIN_BIND[] = {"dDSP700JaInputGainPGM1Bind", "dDSP700JaInputGainPGM2Bind", "dDSP700JaInputGainPGM3Bind", "dDSP700JaInputGainPGM4Bind",
      "dDSP700JaInputGainPGM5Bind", "dDSP700JaInputGainPGM6Bind", "dDSP700JaInputGainPGM7Bind", "dDSP700JaInputGainPGM8Bind",

      // LFE, C and Ls/Rs channels
      "dDSP700JaInputGainPGM1LFEBind", "dDSP700JaInputGainPGM1CBind", "dDSP700JaInputGainPGM1LsRsBind"
  };

  /**
   * The input gain "_INFO" array has eight entries, PGM1 to PGM8, with no LFE, C or Ls/Rs slots.
   * Only indices 0 to 7 are shared with the eleven-entry "Bind" array. The target loudness arrays
   * follow the same split.
   */
  String DSP700_JA_INPUT_GAIN_I[] = {"dDSP700JaInputGainPGM1_INFO", "dDSP700JaInputGainPGM2_INFO", "dDSP700JaInputGainPGM3_INFO", "dDSP700JaInputGainPGM4_INFO",
      "dDSP700JaInputGainPGM5_INFO", "dDSP700JaInputGainPGM6_INFO", "dDSP700JaInputGainPGM7_INFO", "dDSP700JaInputGainPGM8_INFO"},
         DSP700_JA_TARGET_LOUDNESS[] = {"dDSP700JaTargetLoudnessPGM1", "dDSP700JaTargetLoudnessPGM2", "dDSP700JaTargetLoudnessPGM3", "dDSP700JaTargetLoudnessPGM4",
             "dDSP700JaTargetLoudnessPGM5", "dDSP700JaTargetLoudnessPGM6", "dDSP700JaTargetLoudnessPGM7", "dDSP700JaTargetLoudnessPGM8"},
  DSP700_JA_TARGET_LOUDNESS_BIND[] = {"dDSP700JaTargetLoudnessPGM1Bind", "dDSP700JaTargetLoudnessPGM2Bind", "dDSP700JaTargetLoudnessPGM3Bind",
      "dDSP700JaTargetLoudnessPGM4Bind",
      "dDSP700JaTargetLoudnessPGM5Bind", "dDSP700JaTargetLoudnessPGM6Bind", "dDSP700JaTargetLoudnessPGM7Bind", "dDSP700JaTargetLoudnessPGM8Bind",
      // LFE, C and Ls/Rs channels
      "dDSP700JaTargetLoudnessPGM1LFEBind", "dDSP700JaTargetLoudnessPGM1CBind", "dDSP700JaTargetLoudnessPGM1LsRsBind"
  };

  /**
   * The zero-gain-zone array has eight entries, so only indices 0 to 7 are valid. It has no "Bind"
   * or "_INFO" counterpart here, so no index from 8 to 10 applies to it.
   */
  String DSP700_JA_TARGET_LOUDNESS_I[] = {"dDSP700JaTargetLoudnessPGM1_INFO", "dDSP700JaTargetLoudnessPGM2_INFO", "dDSP700JaTargetLoudnessPGM3_INFO", "dDSP700JaTargetLoudnessPGM4_INFO",
      "dDSP700JaTargetLoudnessPGM5_INFO", "dDSP700JaTargetLoudnessPGM6_INFO", "dDSP700JaTargetLoudnessPGM7_INFO", "dDSP700JaTargetLoudnessPGM8_INFO"},
         DSP700_JA_ZERO_GAIN_ZONE[] = {"dDSP700JaZeroGainZonePGM1", "dDSP700JaZeroGainZonePGM2", "dDSP700JaZeroGainZonePGM3", "dDSP700JaZeroGainZonePGM4",
             "dDSP700JaZeroGainZonePGM5", "dDSP700JaZeroGainZonePGM6", "dDSP700JaZeroGainZonePGM7", "dDSP700JaZeroGainZonePGM8"};

}
