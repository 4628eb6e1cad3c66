package com.briberia.icontrol.densite.interfaces;

/**
 * String constants that name probe alarm and info keys, covering audio channel,
 * transport stream, and video detection parameters.
 */
public interface PROBE_ALARM_KEYS {
	/**
	 * Each key is the string value, not the Java name. Renaming a field does not change the key,
	 * but editing a literal does. Fields in an interface are implicitly public static final, and
	 * these String literals are compile-time constants. The compiler copies each value into every
	 * class that reads it, so a changed literal reaches those classes only after they are
	 * recompiled.
	 */
	public static final String AUD_CHANNEL3_4_PHASE_E_INFO = "aChan3_4_phase_E_INFO";		
	public static final String AUD_CHANNEL5_6_PHASE_E_INFO = "aChan5_6_phase_E_INFO";		
	public static final String AUD_CHANNEL7_8_PHASE_E_INFO = "aChan7_8_phase_E_INFO";		
	public static final String AUD_CHANNEL9_10_PHASE_E_INFO = "aChan9_10_phase_E_INFO";		
	public static final String AUD_CHANNEL11_12_PHASE_E_INFO = "aChan11_12_phase_E_INFO";		
	public static final String AUD_CHANNEL13_14_PHASE_E_INFO = "aChan13_14_phase_E_INFO";		
	public static final String AUD_CHANNEL15_16_PHASE_E_INFO = "aChan15_16_phase_E_INFO";		

	/**
	 * Paired audio info keys are built as "aChan", then the odd channel, "_", the next even
	 * channel, "_", the measure word and "_E_INFO". For example, pair 9_10 gives
	 * "aChan9_10_stwidth_E_INFO". Pairs run up to 15_16, so sixteen channels form eight pairs.
	 */
	public static final String AUD_CHANNEL1_2_STWIDTH_E_INFO = "aChan1_2_stwidth_E_INFO";
	public static final String AUD_CHANNEL3_4_STWIDTH_E_INFO = "aChan3_4_stwidth_E_INFO";
	public static final String AUD_CHANNEL5_6_STWIDTH_E_INFO = "aChan5_6_stwidth_E_INFO";
	public static final String AUD_CHANNEL7_8_STWIDTH_E_INFO = "aChan7_8_stwidth_E_INFO";
	public static final String AUD_CHANNEL9_10_STWIDTH_E_INFO = "aChan9_10_stwidth_E_INFO";
	public static final String AUD_CHANNEL11_12_STWIDTH_E_INFO = "aChan11_12_stwidth_E_INFO";
	public static final String AUD_CHANNEL13_14_STWIDTH_E_INFO = "aChan13_14_stwidth_E_INFO";
	public static final String AUD_CHANNEL15_16_STWIDTH_E_INFO = "aChan15_16_stwidth_E_INFO";

	/**
	 * The Java names shorten the measure to IMBAL, but the strings spell out "imbalance". Any code
	 * that builds these keys from text needs the long form.
	 */
	public static final String AUD_CHANNEL1_2_IMBAL_E_INFO = "aChan1_2_imbalance_E_INFO";
	public static final String AUD_CHANNEL3_4_IMBAL_E_INFO = "aChan3_4_imbalance_E_INFO";
	public static final String AUD_CHANNEL5_6_IMBAL_E_INFO = "aChan5_6_imbalance_E_INFO";
	public static final String AUD_CHANNEL7_8_IMBAL_E_INFO = "aChan7_8_imbalance_E_INFO";
	public static final String AUD_CHANNEL9_10_IMBAL_E_INFO = "aChan9_10_imbalance_E_INFO";
	public static final String AUD_CHANNEL11_12_IMBAL_E_INFO = "aChan11_12_imbalance_E_INFO";
	public static final String AUD_CHANNEL13_14_IMBAL_E_INFO = "aChan13_14_imbalance_E_INFO";
	public static final String AUD_CHANNEL15_16_IMBAL_E_INFO = "aChan15_16_imbalance_E_INFO";

	/**
	 * In this interface, slicing keys are defined only for channels 1 and 2, both as info keys
	 * here and as value keys further down.
	 */
	public static final String AUD_CHANNEL1_SLICING_E_INFO = "aChan1_slicing_E_INFO";
	public static final String AUD_CHANNEL2_SLICING_E_INFO = "aChan2_slicing_E_INFO";
	/**
	 * AUD_IMBAL_E_INFO has no channel number and is a separate key from the per-pair imbalance
	 * info keys above.
	 */
	public static final String AUD_IMBAL_E_INFO = "aImbalance_E_INFO";
	public static final String _E_INFO = "Mode_INFO";


	/**
	 * Transport stream info keys start with "d" and end in "Mode_INFO". The "E_INFO" part of the
	 * Java name does not appear in the string.
	 */
	public static final String TS_PRESENCE_E_INFO = "dTsPresenceMode_INFO";
	public static final String TRANSPORT_ID_MISMATCH_E_INFO = "dTransportIDMismatchMode_INFO";
	public static final String TOTAL_BIT_RATE_E_INFO = "dTotalBitRateMode_INFO";
	public static final String PAT_PRESENCE_E_INFO = "dPatPresenceMode_INFO";
	/**
	 * Service presence keys are numbered from 1 to 12, with the number placed right after
	 * "dService".
	 */
	public static final String SERVICE1_PRESENCE_E_INFO = "dService1PresenceMode_INFO";
	public static final String SERVICE2_PRESENCE_E_INFO = "dService2PresenceMode_INFO";
	public static final String SERVICE3_PRESENCE_E_INFO = "dService3PresenceMode_INFO";
	public static final String SERVICE4_PRESENCE_E_INFO = "dService4PresenceMode_INFO";
	public static final String SERVICE5_PRESENCE_E_INFO = "dService5PresenceMode_INFO";
	public static final String SERVICE6_PRESENCE_E_INFO = "dService6PresenceMode_INFO";
	public static final String SERVICE7_PRESENCE_E_INFO = "dService7PresenceMode_INFO";
	public static final String SERVICE8_PRESENCE_E_INFO = "dService8PresenceMode_INFO";
	public static final String SERVICE9_PRESENCE_E_INFO = "dService9PresenceMode_INFO";
	public static final String SERVICE10_PRESENCE_E_INFO = "dService10PresenceMode_INFO";
	public static final String SERVICE11_PRESENCE_E_INFO = "dService11PresenceMode_INFO";
	public static final String SERVICE12_PRESENCE_E_INFO = "dService12PresenceMode_INFO";
	public static final String TS_SYNC_PRESENCE_E_INFO = "dTsSyncPresenceMode_INFO";
	public static final String SYNC_BYTE_PRESENCE_E_INFO = "dSyncBytePresenceMode_INFO";
	public static final String CONTINUITY_COUNT_E_INFO = "dContinuityCountMode_INFO";
	/**
	 * The 1p3A, 1p3B, 1p3C, 1p5A, 1p5B, 2p6A and 2p6B parts appear in the string exactly as in the
	 * field name, letter case included.
	 */
	public static final String PAT_1p3C_E_INFO = "dPAT1p3CMode_INFO";
	public static final String PAT_1p3B_E_INFO = "dPAT1p3BMode_INFO";
	public static final String PAT_1p3A_E_INFO = "dPAT1p3AMode_INFO";
	public static final String PAT_1p5A_E_INFO = "dPAT1p5AMode_INFO";
	public static final String PAT_1p5B_E_INFO = "dPAT1p5BMode_INFO";
	public static final String PID_ERROR_E_INFO = "dPIDErrorMode_INFO";
	public static final String TRANS_ERROR_E_INFO = "dTransportErrorMode_INFO";
	public static final String CRC_ERROR_E_INFO = "dCRCErrorMode_INFO";
	public static final String PCR_REPT_ERROR_E_INFO = "dPCRRepetitionErrorMode_INFO";
	public static final String PCR_DISC_ERROR_E_INFO = "dPCRDiscontinuityErrorMode_INFO";
	public static final String PCR_ACCURACY_E_INFO = "dPCRAccuracyMode_INFO";
	public static final String PTS_TIMEOUT_E_INFO = "dPTSTimeoutMode_INFO";
	public static final String CAT_2p6A_E_INFO = "dCAT2p6AMode_INFO";
	public static final String CAT_2p6B_E_INFO = "dCAT2p6BMode_INFO";
	public static final String SI_TABLES_E_INFO = "dCSiTablesMode_INFO";

	/**
	 * Each freeze detection zone takes four keys: top, height, left and width. Zones are numbered
	 * 1 to 4, and the number sits right after "Det". For example, zone 3 top is
	 * "vFreezeDet3Top_V".
	 */
	public static final String FREEZE_DETECTION_Z1_TOP_V = "vFreezeDet1Top_V";
	public static final String FREEZE_DETECTION_Z1_HEIGHT_V = "vFreezeDet1Height_V";
	public static final String FREEZE_DETECTION_Z1_LEFT_V = "vFreezeDet1Left_V";
	public static final String FREEZE_DETECTION_Z1_WIDTH_V = "vFreezeDet1Width_V";

	public static final String FREEZE_DETECTION_Z2_TOP_V = "vFreezeDet2Top_V";
	public static final String FREEZE_DETECTION_Z2_HEIGHT_V = "vFreezeDet2Height_V";
	public static final String FREEZE_DETECTION_Z2_LEFT_V = "vFreezeDet2Left_V";
	public static final String FREEZE_DETECTION_Z2_WIDTH_V = "vFreezeDet2Width_V";

	public static final String FREEZE_DETECTION_Z3_TOP_V = "vFreezeDet3Top_V";
	public static final String FREEZE_DETECTION_Z3_HEIGHT_V = "vFreezeDet3Height_V";
	public static final String FREEZE_DETECTION_Z3_LEFT_V = "vFreezeDet3Left_V";
	public static final String FREEZE_DETECTION_Z3_WIDTH_V = "vFreezeDet3Width_V";

	public static final String FREEZE_DETECTION_Z4_TOP_V = "vFreezeDet4Top_V";
	public static final String FREEZE_DETECTION_Z4_HEIGHT_V = "vFreezeDet4Height_V";
	public static final String FREEZE_DETECTION_Z4_LEFT_V = "vFreezeDet4Left_V";
	public static final String FREEZE_DETECTION_Z4_WIDTH_V = "vFreezeDet4Width_V";

	/**
	 * Black detection zones use the same four-key layout under "vBlackDet". For example, zone 2
	 * width is "vBlackDet2Width_V".
	 */
	public static final String BLACK_DETECTION_Z1_TOP_V = "vBlackDet1Top_V";
	public static final String BLACK_DETECTION_Z1_HEIGHT_V = "vBlackDet1Height_V";
	public static final String BLACK_DETECTION_Z1_LEFT_V = "vBlackDet1Left_V";
	public static final String BLACK_DETECTION_Z1_WIDTH_V = "vBlackDet1Width_V";

	public static final String BLACK_DETECTION_Z2_TOP_V = "vBlackDet2Top_V";
	public static final String BLACK_DETECTION_Z2_HEIGHT_V = "vBlackDet2Height_V";
	public static final String BLACK_DETECTION_Z2_LEFT_V = "vBlackDet2Left_V";
	public static final String BLACK_DETECTION_Z2_WIDTH_V = "vBlackDet2Width_V";

	public static final String BLACK_DETECTION_Z3_TOP_V = "vBlackDet3Top_V";
	public static final String BLACK_DETECTION_Z3_HEIGHT_V = "vBlackDet3Height_V";
	public static final String BLACK_DETECTION_Z3_LEFT_V = "vBlackDet3Left_V";
	public static final String BLACK_DETECTION_Z3_WIDTH_V = "vBlackDet3Width_V";

	public static final String BLACK_DETECTION_Z4_TOP_V = "vBlackDet4Top_V";
	public static final String BLACK_DETECTION_Z4_HEIGHT_V = "vBlackDet4Height_V";
	public static final String BLACK_DETECTION_Z4_LEFT_V = "vBlackDet4Left_V";
	public static final String BLACK_DETECTION_Z4_WIDTH_V = "vBlackDet4Width_V";

	/**
	 * These per-zone keys have no position word. "vFreezeDet1_V" differs from the zone 1 top key
	 * only by the missing "Top".
	 */
	public static final String FREEZE_DETECTION_Z1_V = "vFreezeDet1_V";
	public static final String FREEZE_DETECTION_Z2_V = "vFreezeDet2_V";
	public static final String FREEZE_DETECTION_Z3_V = "vFreezeDet3_V";
	public static final String FREEZE_DETECTION_Z4_V = "vFreezeDet4_V";

	public static final String BLACK_DETECTION_Z1_V = "vBlackDet1_V";
	public static final String BLACK_DETECTION_Z2_V = "vBlackDet2_V";
	public static final String BLACK_DETECTION_Z3_V = "vBlackDet3_V";
	public static final String BLACK_DETECTION_Z4_V = "vBlackDet4_V";

	public static final String CRC_CHECK_ALARM_V = "vCRCCheckAlarm_V";
	/**
	 * FREEZE_DETECTION_V and BLACK_DETECTION_V carry no zone number, so they are separate keys
	 * from the four per-zone ones.
	 */
	public static final String FREEZE_DETECTION_V = "vFreezeDet_V";
	/**
	 * Video value keys start with "v" and end in "_V". Most limits come as Max/Min pairs that
	 * share a stem, for example "vAplMax_V" and "vAplMin_V".
	 */
	public static final String CHROMA_LIMIT_MAX_V = "vChromaMax_V";
	public static final String APL_LIMIT_MAX_V = "vAplMax_V";
	public static final String APL_LIMIT_MIN_V = "vAplMin_V";
	public static final String LUMA_MAX_V = "vLumaMax_V";
	public static final String LUMA_MIN_V = "vLumaMin_V";
	public static final String WHITE_LIMIT_MAX_V = "vWhiteLimitMax_V";
	public static final String BLACK_LIMIT_MIN_V = "vBlackLimitMin_V";
	/**
	 * Some key strings have underscores inside the name ("vEDH_Det_V", "vAP_Det_V",
	 * "aChan1_2_phase_V"). Splitting a key on "_" therefore does not reliably separate the name
	 * from its suffix.
	 */
	public static final String ANC_EDH_DETECTION_V = "vEDH_Det_V";
	public static final String AP_DETECTION_V = "vAP_Det_V";
	public static final String FF_DETECTION_V = "vFF_Det_V";
	public static final String TRS_DETECTION_V = "vTRS_V";
	public static final String SIGNAL_PRESENCE_V = "vSigPres_V";
	public static final String BLACK_DETECTION_V = "vBlackDet_V";
	public static final String COMP_LIMIT_MAX_V = "vCompLimitMax_V";
	public static final String COMP_LIMIT_MIN_V = "vCompLimitMin_V";
	public static final String BURST_LIMIT_MAX_V = "vBurstLimitMax_ST";
	public static final String BURST_LIMIT_MIN_V = "vBurstLimitMin_V";
	public static final String SYNC_NOISE_V = "vSyncNoise_V";
	public static final String SYNC_LIMIT_MAX_V = "vSyncLimitMax_V";
	public static final String SYNC_LIMIT_MIN_V = "vSyncLimitMin_V";
	public static final String CC_PRESENCE_ALARM_V = "vCCPresAlarm_V";
	public static final String CC_TEXT_ALARM_V = "vCCTextAlarm_V";


	/**
	 * Per-channel audio value keys are built as "aChan", then the channel from 1 to 16, "_", the
	 * measure word and "_V". For example, channel 10 silence is "aChan10_sil_V". The measure words
	 * keep their mixed case: "sil", "mxLvl", "mnLvl", "ovld" and "mnDyna".
	 */
	public static final String AUD_CHANNEL1_SILENCE_V = "aChan1_sil_V";
	public static final String AUD_CHANNEL2_SILENCE_V = "aChan2_sil_V";
	public static final String AUD_CHANNEL3_SILENCE_V = "aChan3_sil_V";
	public static final String AUD_CHANNEL4_SILENCE_V = "aChan4_sil_V";
	public static final String AUD_CHANNEL5_SILENCE_V = "aChan5_sil_V";
	public static final String AUD_CHANNEL6_SILENCE_V = "aChan6_sil_V";
	public static final String AUD_CHANNEL7_SILENCE_V = "aChan7_sil_V";
	public static final String AUD_CHANNEL8_SILENCE_V = "aChan8_sil_V";
	public static final String AUD_CHANNEL9_SILENCE_V = "aChan9_sil_V";
	public static final String AUD_CHANNEL10_SILENCE_V = "aChan10_sil_V";
	public static final String AUD_CHANNEL11_SILENCE_V = "aChan11_sil_V";
	public static final String AUD_CHANNEL12_SILENCE_V = "aChan12_sil_V";
	public static final String AUD_CHANNEL13_SILENCE_V = "aChan13_sil_V";
	public static final String AUD_CHANNEL14_SILENCE_V = "aChan14_sil_V";
	public static final String AUD_CHANNEL15_SILENCE_V = "aChan15_sil_V";
	public static final String AUD_CHANNEL16_SILENCE_V = "aChan16_sil_V";

	public static final String AUD_CHANNEL1_MXLVL_V = "aChan1_mxLvl_V";
	public static final String AUD_CHANNEL2_MXLVL_V = "aChan2_mxLvl_V";
	public static final String AUD_CHANNEL3_MXLVL_V = "aChan3_mxLvl_V";
	public static final String AUD_CHANNEL4_MXLVL_V = "aChan4_mxLvl_V";
	public static final String AUD_CHANNEL5_MXLVL_V = "aChan5_mxLvl_V";
	public static final String AUD_CHANNEL6_MXLVL_V = "aChan6_mxLvl_V";
	public static final String AUD_CHANNEL7_MXLVL_V = "aChan7_mxLvl_V";
	public static final String AUD_CHANNEL8_MXLVL_V = "aChan8_mxLvl_V";
	public static final String AUD_CHANNEL9_MXLVL_V = "aChan9_mxLvl_V";
	public static final String AUD_CHANNEL10_MXLVL_V = "aChan10_mxLvl_V";
	public static final String AUD_CHANNEL11_MXLVL_V = "aChan11_mxLvl_V";
	public static final String AUD_CHANNEL12_MXLVL_V = "aChan12_mxLvl_V";
	public static final String AUD_CHANNEL13_MXLVL_V = "aChan13_mxLvl_V";
	public static final String AUD_CHANNEL14_MXLVL_V = "aChan14_mxLvl_V";
	public static final String AUD_CHANNEL15_MXLVL_V = "aChan15_mxLvl_V";
	public static final String AUD_CHANNEL16_MXLVL_V = "aChan16_mxLvl_V";

	public static final String AUD_CHANNEL1_MNLVL_V = "aChan1_mnLvl_V";
	public static final String AUD_CHANNEL2_MNLVL_V = "aChan2_mnLvl_V";
	public static final String AUD_CHANNEL3_MNLVL_V = "aChan3_mnLvl_V";
	public static final String AUD_CHANNEL4_MNLVL_V = "aChan4_mnLvl_V";
	public static final String AUD_CHANNEL5_MNLVL_V = "aChan5_mnLvl_V";
	public static final String AUD_CHANNEL6_MNLVL_V = "aChan6_mnLvl_V";
	public static final String AUD_CHANNEL7_MNLVL_V = "aChan7_mnLvl_V";
	public static final String AUD_CHANNEL8_MNLVL_V = "aChan8_mnLvl_V";
	public static final String AUD_CHANNEL9_MNLVL_V = "aChan9_mnLvl_V";
	public static final String AUD_CHANNEL10_MNLVL_V = "aChan10_mnLvl_V";
	public static final String AUD_CHANNEL11_MNLVL_V = "aChan11_mnLvl_V";
	public static final String AUD_CHANNEL12_MNLVL_V = "aChan12_mnLvl_V";
	public static final String AUD_CHANNEL13_MNLVL_V = "aChan13_mnLvl_V";
	public static final String AUD_CHANNEL14_MNLVL_V = "aChan14_mnLvl_V";
	public static final String AUD_CHANNEL15_MNLVL_V = "aChan15_mnLvl_V";
	public static final String AUD_CHANNEL16_MNLVL_V = "aChan16_mnLvl_V";

	public static final String AUD_CHANNEL1_OVLD_V = "aChan1_ovld_V";
	public static final String AUD_CHANNEL2_OVLD_V = "aChan2_ovld_V";
	public static final String AUD_CHANNEL3_OVLD_V = "aChan3_ovld_V";
	public static final String AUD_CHANNEL4_OVLD_V = "aChan4_ovld_V";
	public static final String AUD_CHANNEL5_OVLD_V = "aChan5_ovld_V";
	public static final String AUD_CHANNEL6_OVLD_V = "aChan6_ovld_V";
	public static final String AUD_CHANNEL7_OVLD_V = "aChan7_ovld_V";
	public static final String AUD_CHANNEL8_OVLD_V = "aChan8_ovld_V";
	public static final String AUD_CHANNEL9_OVLD_V = "aChan9_ovld_V";
	public static final String AUD_CHANNEL10_OVLD_V = "aChan10_ovld_V";
	public static final String AUD_CHANNEL11_OVLD_V = "aChan11_ovld_V";
	public static final String AUD_CHANNEL12_OVLD_V = "aChan12_ovld_V";
	public static final String AUD_CHANNEL13_OVLD_V = "aChan13_ovld_V";
	public static final String AUD_CHANNEL14_OVLD_V = "aChan14_ovld_V";
	public static final String AUD_CHANNEL15_OVLD_V = "aChan15_ovld_V";
	public static final String AUD_CHANNEL16_OVLD_V = "aChan16_ovld_V";

	/**
	 * AUD_PHASE_V and AUD_STWIDTH_V carry no channel number. The string here uses "StWidth", while
	 * the paired keys use the lower-case "stwidth".
	 */
	public static final String AUD_PHASE_V = "aPhase_V";
	public static final String AUD_STWIDTH_V = "aStWidth_V";
	public static final String AUD_CHANNEL1_MNDYNA_V = "aChan1_mnDyna_V";
	public static final String AUD_CHANNEL2_MNDYNA_V = "aChan2_mnDyna_V";
	public static final String AUD_CHANNEL3_MNDYNA_V = "aChan3_mnDyna_V";
	public static final String AUD_CHANNEL4_MNDYNA_V = "aChan4_mnDyna_V";
	public static final String AUD_CHANNEL5_MNDYNA_V = "aChan5_mnDyna_V";
	public static final String AUD_CHANNEL6_MNDYNA_V = "aChan6_mnDyna_V";
	public static final String AUD_CHANNEL7_MNDYNA_V = "aChan7_mnDyna_V";
	public static final String AUD_CHANNEL8_MNDYNA_V = "aChan8_mnDyna_V";
	public static final String AUD_CHANNEL9_MNDYNA_V = "aChan9_mnDyna_V";
	public static final String AUD_CHANNEL10_MNDYNA_V = "aChan10_mnDyna_V";
	public static final String AUD_CHANNEL11_MNDYNA_V = "aChan11_mnDyna_V";
	public static final String AUD_CHANNEL12_MNDYNA_V = "aChan12_mnDyna_V";
	public static final String AUD_CHANNEL13_MNDYNA_V = "aChan13_mnDyna_V";
	public static final String AUD_CHANNEL14_MNDYNA_V = "aChan14_mnDyna_V";
	public static final String AUD_CHANNEL15_MNDYNA_V = "aChan15_mnDyna_V";
	public static final String AUD_CHANNEL16_MNDYNA_V = "aChan16_mnDyna_V";

	/**
	 * Paired value keys mirror the paired info keys, with "_V" in place of "_E_INFO". For example,
	 * "aChan3_4_phase_E_INFO" pairs with "aChan3_4_phase_V".
	 */
	public static final String AUD_CHANNEL1_2_PHASE_V = "aChan1_2_phase_V";
	public static final String AUD_CHANNEL3_4_PHASE_V = "aChan3_4_phase_V";
	public static final String AUD_CHANNEL5_6_PHASE_V = "aChan5_6_phase_V";
	public static final String AUD_CHANNEL7_8_PHASE_V = "aChan7_8_phase_V";
	public static final String AUD_CHANNEL9_10_PHASE_V = "aChan9_10_phase_V";
	public static final String AUD_CHANNEL11_12_PHASE_V = "aChan11_12_phase_V";
	public static final String AUD_CHANNEL13_14_PHASE_V = "aChan13_14_phase_V";
	public static final String AUD_CHANNEL15_16_PHASE_V = "aChan15_16_phase_V";

	public static final String AUD_CHANNEL1_2_STWIDTH_V = "aChan1_2_stwidth_V";
	public static final String AUD_CHANNEL3_4_STWIDTH_V = "aChan3_4_stwidth_V";
	public static final String AUD_CHANNEL5_6_STWIDTH_V = "aChan5_6_stwidth_V";
	public static final String AUD_CHANNEL7_8_STWIDTH_V = "aChan7_8_stwidth_V";
	public static final String AUD_CHANNEL9_10_STWIDTH_V = "aChan9_10_stwidth_V";
	public static final String AUD_CHANNEL11_12_STWIDTH_V = "aChan11_12_stwidth_V";
	public static final String AUD_CHANNEL13_14_STWIDTH_V = "aChan13_14_stwidth_V";
	public static final String AUD_CHANNEL15_16_STWIDTH_V = "aChan15_16_stwidth_V";

	public static final String AUD_CHANNEL1_2_IMBAL_V = "aChan1_2_imbalance_V";
	public static final String AUD_CHANNEL3_4_IMBAL_V = "aChan3_4_imbalance_V";
	public static final String AUD_CHANNEL5_6_IMBAL_V = "aChan5_6_imbalance_V";
	public static final String AUD_CHANNEL7_8_IMBAL_V = "aChan7_8_imbalance_V";
	public static final String AUD_CHANNEL9_10_IMBAL_V = "aChan9_10_imbalance_V";
	public static final String AUD_CHANNEL11_12_IMBAL_V = "aChan11_12_imbalance_V";
	public static final String AUD_CHANNEL13_14_IMBAL_V = "aChan13_14_imbalance_V";
	public static final String AUD_CHANNEL15_16_IMBAL_V = "aChan15_16_imbalance_V";

	public static final String AUD_CHANNEL1_SLICING_V = "aChan1_slicing_V";
	public static final String AUD_CHANNEL2_SLICING_V = "aChan2_slicing_V";
	public static final String AUD_IMBAL_V = "aImbalance_V";

	/**
	 * A zone info key is the zone value key with "_INFO" appended, so "vFreezeDet1Top_V" + "_INFO"
	 * gives "vFreezeDet1Top_V_INFO". The audio and transport info keys do not work this way: they
	 * drop the "_V".
	 */
	public static final String FREEZE_DETECTION_Z1_TOP_V_INFO = "vFreezeDet1Top_V_INFO";
	public static final String FREEZE_DETECTION_Z1_HEIGHT_V_INFO = "vFreezeDet1Height_V_INFO";
	public static final String FREEZE_DETECTION_Z1_LEFT_V_INFO = "vFreezeDet1Left_V_INFO";
	public static final String FREEZE_DETECTION_Z1_WIDTH_V_INFO = "vFreezeDet1Width_V_INFO";

	public static final String FREEZE_DETECTION_Z2_TOP_V_INFO = "vFreezeDet2Top_V_INFO";
	public static final String FREEZE_DETECTION_Z2_HEIGHT_V_INFO = "vFreezeDet2Height_V_INFO";
	public static final String FREEZE_DETECTION_Z2_LEFT_V_INFO = "vFreezeDet2Left_V_INFO";
	public static final String FREEZE_DETECTION_Z2_WIDTH_V_INFO = "vFreezeDet2Width_V_INFO";

	public static final String FREEZE_DETECTION_Z3_TOP_V_INFO = "vFreezeDet3Top_V_INFO";
	public static final String FREEZE_DETECTION_Z3_HEIGHT_V_INFO = "vFreezeDet3Height_V_INFO";
}
