package com.briberia.icontrol.densite.interfaces;

// String constants that name the audio, transport, and video alarm keys.
public interface PROBE_ALARM_KEYS
{
  /**
   * Fields of an interface are implicitly public, static and final, so any class that implements
   * PROBE_ALARM_KEYS can use these names unqualified. Per-channel audio error keys follow
   * "aChan<N>_<check>_E", with N counting from 1 up to 16.
   */
  static final String AUD_CHANNEL3_MXLVL_E = "aChan3_mxLvl_E";
  static final String AUD_CHANNEL4_MXLVL_E = "aChan4_mxLvl_E";
  static final String AUD_CHANNEL5_MXLVL_E = "aChan5_mxLvl_E";
  static final String AUD_CHANNEL6_MXLVL_E = "aChan6_mxLvl_E";
  static final String AUD_CHANNEL7_MXLVL_E = "aChan7_mxLvl_E";
  static final String AUD_CHANNEL8_MXLVL_E = "aChan8_mxLvl_E";
  static final String AUD_CHANNEL9_MXLVL_E = "aChan9_mxLvl_E";
  /**
   * The keys are not prefix-free. "aChan1" begins "aChan10_mxLvl_E" as well as "aChan1_mxLvl_E",
   * so a key must be matched as a whole string, never by prefix.
   */
  static final String AUD_CHANNEL10_MXLVL_E = "aChan10_mxLvl_E";
  static final String AUD_CHANNEL11_MXLVL_E = "aChan11_mxLvl_E";
  static final String AUD_CHANNEL12_MXLVL_E = "aChan12_mxLvl_E";
  static final String AUD_CHANNEL13_MXLVL_E = "aChan13_mxLvl_E";
  static final String AUD_CHANNEL14_MXLVL_E = "aChan14_mxLvl_E";
  static final String AUD_CHANNEL15_MXLVL_E = "aChan15_mxLvl_E";
  static final String AUD_CHANNEL16_MXLVL_E = "aChan16_mxLvl_E";
  
  static final String AUD_CHANNEL1_MNLVL_E = "aChan1_mnLvl_E";
  static final String AUD_CHANNEL2_MNLVL_E = "aChan2_mnLvl_E";
  static final String AUD_CHANNEL3_MNLVL_E = "aChan3_mnLvl_E";
  static final String AUD_CHANNEL4_MNLVL_E = "aChan4_mnLvl_E";
  static final String AUD_CHANNEL5_MNLVL_E = "aChan5_mnLvl_E";
  static final String AUD_CHANNEL6_MNLVL_E = "aChan6_mnLvl_E";
  static final String AUD_CHANNEL7_MNLVL_E = "aChan7_mnLvl_E";
  static final String AUD_CHANNEL8_MNLVL_E = "aChan8_mnLvl_E";
  static final String AUD_CHANNEL9_MNLVL_E = "aChan9_mnLvl_E";
  static final String AUD_CHANNEL10_MNLVL_E = "aChan10_mnLvl_E";
  static final String AUD_CHANNEL11_MNLVL_E = "aChan11_mnLvl_E";
  static final String AUD_CHANNEL12_MNLVL_E = "aChan12_mnLvl_E";
  static final String AUD_CHANNEL13_MNLVL_E = "aChan13_mnLvl_E";
  static final String AUD_CHANNEL14_MNLVL_E = "aChan14_mnLvl_E";
  static final String AUD_CHANNEL15_MNLVL_E = "aChan15_mnLvl_E";
  static final String AUD_CHANNEL16_MNLVL_E = "aChan16_mnLvl_E";
  
  static final String AUD_CHANNEL1_OVLD_E = "aChan1_ovld_E";
  static final String AUD_CHANNEL2_OVLD_E = "aChan2_ovld_E";
  static final String AUD_CHANNEL3_OVLD_E = "aChan3_ovld_E";
  static final String AUD_CHANNEL4_OVLD_E = "aChan4_ovld_E";
  static final String AUD_CHANNEL5_OVLD_E = "aChan5_ovld_E";
  static final String AUD_CHANNEL6_OVLD_E = "aChan6_ovld_E";
  static final String AUD_CHANNEL7_OVLD_E = "aChan7_ovld_E";
  static final String AUD_CHANNEL8_OVLD_E = "aChan8_ovld_E";
  static final String AUD_CHANNEL9_OVLD_E = "aChan9_ovld_E";
  static final String AUD_CHANNEL10_OVLD_E = "aChan10_ovld_E";
  static final String AUD_CHANNEL11_OVLD_E = "aChan11_ovld_E";
  static final String AUD_CHANNEL12_OVLD_E = "aChan12_ovld_E";
  static final String AUD_CHANNEL13_OVLD_E = "aChan13_ovld_E";
  static final String AUD_CHANNEL14_OVLD_E = "aChan14_ovld_E";
  static final String AUD_CHANNEL15_OVLD_E = "aChan15_ovld_E";
  static final String AUD_CHANNEL16_OVLD_E = "aChan16_ovld_E";

  /**
   * These two keys carry no channel number, unlike the per-pair phase and stereo-width keys below.
   * "aPhase_E" and "aChan1_2_phase_E" are therefore different keys.
   */
  static final String AUD_PHASE_E = "aPhase_E";
  static final String AUD_STWIDTH_E = "aStWidth_E";
  
  static final String AUD_CHANNEL1_MNDYNA_E = "aChan1_mnDyna_E";
  static final String AUD_CHANNEL2_MNDYNA_E = "aChan2_mnDyna_E";
  static final String AUD_CHANNEL3_MNDYNA_E = "aChan3_mnDyna_E";
  static final String AUD_CHANNEL4_MNDYNA_E = "aChan4_mnDyna_E";
  static final String AUD_CHANNEL5_MNDYNA_E = "aChan5_mnDyna_E";
  static final String AUD_CHANNEL6_MNDYNA_E = "aChan6_mnDyna_E";
  static final String AUD_CHANNEL7_MNDYNA_E = "aChan7_mnDyna_E";
  static final String AUD_CHANNEL8_MNDYNA_E = "aChan8_mnDyna_E";
  static final String AUD_CHANNEL9_MNDYNA_E = "aChan9_mnDyna_E";
  static final String AUD_CHANNEL10_MNDYNA_E = "aChan10_mnDyna_E";
  static final String AUD_CHANNEL11_MNDYNA_E = "aChan11_mnDyna_E";
  static final String AUD_CHANNEL12_MNDYNA_E = "aChan12_mnDyna_E";
  static final String AUD_CHANNEL13_MNDYNA_E = "aChan13_mnDyna_E";
  static final String AUD_CHANNEL14_MNDYNA_E = "aChan14_mnDyna_E";
  static final String AUD_CHANNEL15_MNDYNA_E = "aChan15_mnDyna_E";
  static final String AUD_CHANNEL16_MNDYNA_E = "aChan16_mnDyna_E";

  /**
   * Pair keys join an odd channel with the even channel after it, from 1_2 to 15_16, so eight
   * pairs cover all 16 channels. "aChan1_2_phase_E" also starts with "aChan1_", like the
   * single-channel keys, which is one more reason to compare whole strings.
   */
  static final String AUD_CHANNEL1_2_PHASE_E = "aChan1_2_phase_E";
  
  static final String AUD_CHANNEL3_4_PHASE_E = "aChan3_4_phase_E";
  static final String AUD_CHANNEL5_6_PHASE_E = "aChan5_6_phase_E";
  static final String AUD_CHANNEL7_8_PHASE_E = "aChan7_8_phase_E";
  static final String AUD_CHANNEL9_10_PHASE_E = "aChan9_10_phase_E";
  static final String AUD_CHANNEL11_12_PHASE_E = "aChan11_12_phase_E";
  static final String AUD_CHANNEL13_14_PHASE_E = "aChan13_14_phase_E";
  static final String AUD_CHANNEL15_16_PHASE_E = "aChan15_16_phase_E";
  
  /**
   * The pair keys spell "stwidth" in lower case, while AUD_STWIDTH_E uses "StWidth". String.equals
   * is case-sensitive, so a key built with one spelling never equals the other.
   */
  static final String AUD_CHANNEL1_2_STWIDTH_E = "aChan1_2_stwidth_E";
  static final String AUD_CHANNEL3_4_STWIDTH_E = "aChan3_4_stwidth_E";
  static final String AUD_CHANNEL5_6_STWIDTH_E = "aChan5_6_stwidth_E";
  static final String AUD_CHANNEL7_8_STWIDTH_E = "aChan7_8_stwidth_E";
  static final String AUD_CHANNEL9_10_STWIDTH_E = "aChan9_10_stwidth_E";
  static final String AUD_CHANNEL11_12_STWIDTH_E = "aChan11_12_stwidth_E";
  static final String AUD_CHANNEL13_14_STWIDTH_E = "aChan13_14_stwidth_E";
  static final String AUD_CHANNEL15_16_STWIDTH_E = "aChan15_16_stwidth_E";
  
  /**
   * The constant names shorten the word to IMBAL, but the values spell out "imbalance", e.g.
   * "aChan3_4_imbalance_E". The single AUD_IMBAL_E key below uses "Imbalance" with a capital
   * letter.
   */
  static final String AUD_CHANNEL1_2_IMBAL_E = "aChan1_2_imbalance_E";
  static final String AUD_CHANNEL3_4_IMBAL_E = "aChan3_4_imbalance_E";
  static final String AUD_CHANNEL5_6_IMBAL_E = "aChan5_6_imbalance_E";
  static final String AUD_CHANNEL7_8_IMBAL_E = "aChan7_8_imbalance_E";
  static final String AUD_CHANNEL9_10_IMBAL_E = "aChan9_10_imbalance_E";
  static final String AUD_CHANNEL11_12_IMBAL_E = "aChan11_12_imbalance_E";
  static final String AUD_CHANNEL13_14_IMBAL_E = "aChan13_14_imbalance_E";
  static final String AUD_CHANNEL15_16_IMBAL_E = "aChan15_16_imbalance_E";
  
  /**
   * Slicing keys exist only for channels 1 and 2, not for the full 1 to 16 range.
   */
  static final String AUD_CHANNEL1_SLICING_E = "aChan1_slicing_E";
  static final String AUD_CHANNEL2_SLICING_E = "aChan2_slicing_E";
  
  static final String AUD_IMBAL_E = "aImbalance_E";

  //----------------------------------------------------------------------------------------------------------
  // Mode and Presence switchs for Alarms
  //----------------------------------------------------------------------------------------------------------
  
  static final String _E = "Mode";
  
  /**
   * Transport switch keys start with "d" and end in "Mode", not "_E", even though the constant
   * names end in _E. So the "_E_INFO" suffix rule used for the audio keys does not apply to them.
   */
  static final String TS_PRESENCE_E = "dTsPresenceMode";
  
  static final String TRANSPORT_ID_MISMATCH_E = "dTransportIDMismatchMode";
  
  static final String TOTAL_BIT_RATE_E = "dTotalBitRateMode";

  static final String PAT_PRESENCE_E = "dPatPresenceMode";

  /**
   * Services are numbered 1 to 12, and the number sits in the middle of the string, e.g.
   * "dService10PresenceMode". "dService1" is a prefix of "dService10PresenceMode" to
   * "dService12PresenceMode", so these keys too must be compared whole.
   */
  static final String SERVICE1_PRESENCE_E = "dService1PresenceMode";
  static final String SERVICE2_PRESENCE_E = "dService2PresenceMode";
  static final String SERVICE3_PRESENCE_E = "dService3PresenceMode";
  static final String SERVICE4_PRESENCE_E = "dService4PresenceMode";
  static final String SERVICE5_PRESENCE_E = "dService5PresenceMode";
  static final String SERVICE6_PRESENCE_E = "dService6PresenceMode";
  static final String SERVICE7_PRESENCE_E = "dService7PresenceMode";
  static final String SERVICE8_PRESENCE_E = "dService8PresenceMode";
  static final String SERVICE9_PRESENCE_E = "dService9PresenceMode";
  static final String SERVICE10_PRESENCE_E = "dService10PresenceMode";
  static final String SERVICE11_PRESENCE_E = "dService11PresenceMode";
  static final String SERVICE12_PRESENCE_E = "dService12PresenceMode";

  static final String TS_SYNC_PRESENCE_E = "dTsSyncPresenceMode";
  static final String SYNC_BYTE_PRESENCE_E = "dSyncBytePresenceMode";
  static final String CONTINUITY_COUNT_E = "dContinuityCountMode";

  /**
   * Each value embeds the same token as its constant name between "dPAT" and "Mode", e.g.
   * PAT_1p3C_E gives "dPAT1p3CMode". The CAT keys below follow the same pattern.
   */
  static final String PAT_1p3C_E = "dPAT1p3CMode";
  static final String PAT_1p3B_E = "dPAT1p3BMode";
  static final String PAT_1p3A_E = "dPAT1p3AMode";
  static final String PAT_1p5A_E = "dPAT1p5AMode";
  static final String PAT_1p5B_E = "dPAT1p5BMode";
  
  static final String PID_ERROR_E = "dPIDErrorMode";
  static final String TRANS_ERROR_E = "dTransportErrorMode";
  static final String CRC_ERROR_E = "dCRCErrorMode";
  static final String PCR_REPT_ERROR_E = "dPCRRepetitionErrorMode";
  static final String PCR_DISC_ERROR_E = "dPCRDiscontinuityErrorMode";
  static final String PCR_ACCURACY_E = "dPCRAccuracyMode";
  static final String PTS_TIMEOUT_E = "dPTSTimeoutMode";
  
  static final String CAT_2p6A_E = "dCAT2p6AMode";
  static final String CAT_2p6B_E = "dCAT2p6BMode";
  static final String SI_TABLES_E = "dCSiTablesMode";
  
  //======================================================================================================================
	// Video ERROR & INFO Mode Descriptors
  //======================================================================================================================
  static final String FREEZE_DETECTION_Z1_E_INFO = "vFreezeDet1_E_INFO";
	/**
	 * The constant names mark zones as Z1 to Z4, but the strings carry only the digit, e.g.
	 * "vFreezeDet2_E_INFO".
	 */
	static final String FREEZE_DETECTION_Z2_E_INFO = "vFreezeDet2_E_INFO";
	static final String FREEZE_DETECTION_Z3_E_INFO = "vFreezeDet3_E_INFO";
	static final String FREEZE_DETECTION_Z4_E_INFO = "vFreezeDet4_E_INFO";

	static final String BLACK_DETECTION_Z1_E_INFO = "vBlackDet1_E_INFO";
	static final String BLACK_DETECTION_Z2_E_INFO = "vBlackDet2_E_INFO";
	static final String BLACK_DETECTION_Z3_E_INFO = "vBlackDet3_E_INFO";
	static final String BLACK_DETECTION_Z4_E_INFO = "vBlackDet4_E_INFO";

	static final String CRC_CHECK_ALARM_E_INFO = "vCRCCheckAlarm_E_INFO";
	
	/**
	 * This zone-less key is distinct from the four zone keys above. "vFreezeDet_E_INFO" differs
	 * from "vFreezeDet1_E_INFO", and the same holds for the black-detection keys.
	 */
	static final String FREEZE_DETECTION_E_INFO = "vFreezeDet_E_INFO";
	static final String CHROMA_LIMIT_MAX_E_INFO = "vChromaMax_E_INFO";
	static final String APL_LIMIT_MAX_E_INFO 		= "vAplMax_E_INFO";
	static final String APL_LIMIT_MIN_E_INFO 		= "vAplMin_E_INFO";
	static final String LUMA_MAX_E_INFO 				= "vLumaMax_E_INFO";
	static final String LUMA_MIN_E_INFO 				= "vLumaMin_E_INFO";
	static final String WHITE_LIMIT_MAX_E_INFO 	= "vWhiteLimitMax_E_INFO";
	static final String BLACK_LIMIT_MIN_E_INFO 	= "vBlackLimitMin_E_INFO";
	static final String ANC_EDH_DETECTION_E_INFO 	= "vEDH_Det_E_INFO";
	static final String AP_DETECTION_E_INFO = "vAP_Det_E_INFO";
	static final String FF_DETECTION_E_INFO = "vFF_Det_E_INFO";
	static final String TRS_DETECTION_E_INFO 			= "vTRS_E_INFO";
	static final String SIGNAL_PRESENCE_E_INFO 		= "vSigPres_E_INFO";
	static final String BLACK_DETECTION_E_INFO 		= "vBlackDet_E_INFO";
	static final String COMP_LIMIT_MAX_E_INFO 		= "vCompLimitMax_E_INFO";
	static final String COMP_LIMIT_MIN_E_INFO 		= "vCompLimitMin_E_INFO";
	static final String BURST_LIMIT_MAX_E_INFO 		= "vBurstLimitMax_ST";
	static final String BURST_LIMIT_MIN_E_INFO 		= "vBurstLimitMin_E_INFO";
	static final String SYNC_NOISE_E_INFO					  = "vSyncNoise_E_INFO";
	static final String SYNC_LIMIT_MAX_E_INFO 			= "vSyncLimitMax_E_INFO";
	static final String SYNC_LIMIT_MIN_E_INFO			  = "vSyncLimitMin_E_INFO";
	static final String CC_PRESENCE_ALARM_E_INFO		  = "vCCPresAlarm_E_INFO";
	static final String CC_TEXT_ALARM_E_INFO					= "vCCTextAlarm_E_INFO";
	
	//======================================================================================================================
	// Audio ERROR & INFO Mode Descriptors
  //======================================================================================================================
	static final String AUD_CHANNEL1_SILENCE_E_INFO = "aChan1_sil_E_INFO";
	static final String AUD_CHANNEL2_SILENCE_E_INFO = "aChan2_sil_E_INFO";
	static final String AUD_CHANNEL3_SILENCE_E_INFO = "aChan3_sil_E_INFO";
	static final String AUD_CHANNEL4_SILENCE_E_INFO = "aChan4_sil_E_INFO";
	static final String AUD_CHANNEL5_SILENCE_E_INFO = "aChan5_sil_E_INFO";
	static final String AUD_CHANNEL6_SILENCE_E_INFO = "aChan6_sil_E_INFO";
	static final String AUD_CHANNEL7_SILENCE_E_INFO = "aChan7_sil_E_INFO";
	static final String AUD_CHANNEL8_SILENCE_E_INFO = "aChan8_sil_E_INFO";
	static final String AUD_CHANNEL9_SILENCE_E_INFO = "aChan9_sil_E_INFO";
	static final String AUD_CHANNEL10_SILENCE_E_INFO = "aChan10_sil_E_INFO";
	static final String AUD_CHANNEL11_SILENCE_E_INFO = "aChan11_sil_E_INFO";
	static final String AUD_CHANNEL12_SILENCE_E_INFO = "aChan12_sil_E_INFO";
	static final String AUD_CHANNEL13_SILENCE_E_INFO = "aChan13_sil_E_INFO";
	static final String AUD_CHANNEL14_SILENCE_E_INFO = "aChan14_sil_E_INFO";
	static final String AUD_CHANNEL15_SILENCE_E_INFO = "aChan15_sil_E_INFO";
	static final String AUD_CHANNEL16_SILENCE_E_INFO = "aChan16_sil_E_INFO";
	
	/**
	 * Each audio INFO key is the matching "_E" key with "_INFO" appended, e.g. "aChan1_ovld_E"
	 * becomes "aChan1_ovld_E_INFO". Because the "_E" key is a prefix of its INFO key, the two can
	 * only be told apart by an exact match.
	 */
	static final String AUD_CHANNEL1_MXLVL_E_INFO = "aChan1_mxLvl_E_INFO";
	static final String AUD_CHANNEL2_MXLVL_E_INFO = "aChan2_mxLvl_E_INFO";
	static final String AUD_CHANNEL3_MXLVL_E_INFO = "aChan3_mxLvl_E_INFO";
	static final String AUD_CHANNEL4_MXLVL_E_INFO = "aChan4_mxLvl_E_INFO";
	static final String AUD_CHANNEL5_MXLVL_E_INFO = "aChan5_mxLvl_E_INFO";
	static final String AUD_CHANNEL6_MXLVL_E_INFO = "aChan6_mxLvl_E_INFO";
	static final String AUD_CHANNEL7_MXLVL_E_INFO = "aChan7_mxLvl_E_INFO";
	static final String AUD_CHANNEL8_MXLVL_E_INFO = "aChan8_mxLvl_E_INFO";
	static final String AUD_CHANNEL9_MXLVL_E_INFO = "aChan9_mxLvl_E_INFO";
	static final String AUD_CHANNEL10_MXLVL_E_INFO = "aChan10_mxLvl_E_INFO";
	static final String AUD_CHANNEL11_MXLVL_E_INFO = "aChan11_mxLvl_E_INFO";
	static final String AUD_CHANNEL12_MXLVL_E_INFO = "aChan12_mxLvl_E_INFO";
	static final String AUD_CHANNEL13_MXLVL_E_INFO = "aChan13_mxLvl_E_INFO";
	static final String AUD_CHANNEL14_MXLVL_E_INFO = "aChan14_mxLvl_E_INFO";
	static final String AUD_CHANNEL15_MXLVL_E_INFO = "aChan15_mxLvl_E_INFO";
	static final String AUD_CHANNEL16_MXLVL_E_INFO = "aChan16_mxLvl_E_INFO";
	
	static final String AUD_CHANNEL1_MNLVL_E_INFO = "aChan1_mnLvl_E_INFO";
	static final String AUD_CHANNEL2_MNLVL_E_INFO = "aChan2_mnLvl_E_INFO";
	static final String AUD_CHANNEL3_MNLVL_E_INFO = "aChan3_mnLvl_E_INFO";
	static final String AUD_CHANNEL4_MNLVL_E_INFO = "aChan4_mnLvl_E_INFO";
	static final String AUD_CHANNEL5_MNLVL_E_INFO = "aChan5_mnLvl_E_INFO";
	static final String AUD_CHANNEL6_MNLVL_E_INFO = "aChan6_mnLvl_E_INFO";
	static final String AUD_CHANNEL7_MNLVL_E_INFO = "aChan7_mnLvl_E_INFO";
	static final String AUD_CHANNEL8_MNLVL_E_INFO = "aChan8_mnLvl_E_INFO";
	static final String AUD_CHANNEL9_MNLVL_E_INFO = "aChan9_mnLvl_E_INFO";
	static final String AUD_CHANNEL10_MNLVL_E_INFO = "aChan10_mnLvl_E_INFO";
	static final String AUD_CHANNEL11_MNLVL_E_INFO = "aChan11_mnLvl_E_INFO";
	static final String AUD_CHANNEL12_MNLVL_E_INFO = "aChan12_mnLvl_E_INFO";
	static final String AUD_CHANNEL13_MNLVL_E_INFO = "aChan13_mnLvl_E_INFO";
	static final String AUD_CHANNEL14_MNLVL_E_INFO = "aChan14_mnLvl_E_INFO";
	static final String AUD_CHANNEL15_MNLVL_E_INFO = "aChan15_mnLvl_E_INFO";
	static final String AUD_CHANNEL16_MNLVL_E_INFO = "aChan16_mnLvl_E_INFO";
	
	static final String AUD_CHANNEL1_OVLD_E_INFO = "aChan1_ovld_E_INFO";
	static final String AUD_CHANNEL2_OVLD_E_INFO = "aChan2_ovld_E_INFO";
	static final String AUD_CHANNEL3_OVLD_E_INFO = "aChan3_ovld_E_INFO";
	static final String AUD_CHANNEL4_OVLD_E_INFO = "aChan4_ovld_E_INFO";
	static final String AUD_CHANNEL5_OVLD_E_INFO = "aChan5_ovld_E_INFO";
	static final String AUD_CHANNEL6_OVLD_E_INFO = "aChan6_ovld_E_INFO";
	static final String AUD_CHANNEL7_OVLD_E_INFO = "aChan7_ovld_E_INFO";
	static final String AUD_CHANNEL8_OVLD_E_INFO = "aChan8_ovld_E_INFO";
	static final String AUD_CHANNEL9_OVLD_E_INFO = "aChan9_ovld_E_INFO";
	static final String AUD_CHANNEL10_OVLD_E_INFO = "aChan10_ovld_E_INFO";
	static final String AUD_CHANNEL11_OVLD_E_INFO = "aChan11_ovld_E_INFO";
	static final String AUD_CHANNEL12_OVLD_E_INFO = "aChan12_ovld_E_INFO";
	static final String AUD_CHANNEL13_OVLD_E_INFO = "aChan13_ovld_E_INFO";
	static final String AUD_CHANNEL14_OVLD_E_INFO = "aChan14_ovld_E_INFO";
	static final String AUD_CHANNEL15_OVLD_E_INFO = "aChan15_ovld_E_INFO";
	static final String AUD_CHANNEL16_OVLD_E_INFO = "aChan16_ovld_E_INFO";
	
	/**
	 * The channel-less keys follow the same suffix rule: "aPhase_E" becomes "aPhase_E_INFO", and
	 * "aStWidth_E" becomes "aStWidth_E_INFO".
	 */
	static final String AUD_PHASE_E_INFO 				= "aPhase_E_INFO";
	static final String AUD_STWIDTH_E_INFO 			= "aStWidth_E_INFO";
	
	static final String AUD_CHANNEL1_MNDYNA_E_INFO = "aChan1_mnDyna_E_INFO";
	static final String AUD_CHANNEL2_MNDYNA_E_INFO = "aChan2_mnDyna_E_INFO";
	static final String AUD_CHANNEL3_MNDYNA_E_INFO = "aChan3_mnDyna_E_INFO";
	static final String AUD_CHANNEL4_MNDYNA_E_INFO = "aChan4_mnDyna_E_INFO";
	static final String AUD_CHANNEL5_MNDYNA_E_INFO = "aChan5_mnDyna_E_INFO";
	static final String AUD_CHANNEL6_MNDYNA_E_INFO = "aChan6_mnDyna_E_INFO";
	static final String AUD_CHANNEL7_MNDYNA_E_INFO = "aChan7_mnDyna_E_INFO";
	static final String AUD_CHANNEL8_MNDYNA_E_INFO = "aChan8_mnDyna_E_INFO";
	static final String AUD_CHANNEL9_MNDYNA_E_INFO = "aChan9_mnDyna_E_INFO";
	static final String AUD_CHANNEL10_MNDYNA_E_INFO = "aChan10_mnDyna_E_INFO";
	static final String AUD_CHANNEL11_MNDYNA_E_INFO = "aChan11_mnDyna_E_INFO";
	static final String AUD_CHANNEL12_MNDYNA_E_INFO = "aChan12_mnDyna_E_INFO";
	static final String AUD_CHANNEL13_MNDYNA_E_INFO = "aChan13_mnDyna_E_INFO";
	static final String AUD_CHANNEL14_MNDYNA_E_INFO = "aChan14_mnDyna_E_INFO";
	static final String AUD_CHANNEL15_MNDYNA_E_INFO = "aChan15_mnDyna_E_INFO";
	static final String AUD_CHANNEL16_MNDYNA_E_INFO = "aChan16_mnDyna_E_INFO";
	
	/**
	 * The pair key takes the same "_INFO" suffix: "aChan1_2_phase_E" becomes
	 * "aChan1_2_phase_E_INFO".
	 */
	static final String AUD_CHANNEL1_2_PHASE_E_INFO = "aChan1_2_phase_E_INFO";
	
}
