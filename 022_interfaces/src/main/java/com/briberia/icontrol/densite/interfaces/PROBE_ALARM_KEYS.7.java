package com.briberia.icontrol.densite.interfaces;

/**
 * Every value here is a compile-time constant, so Java copies it into each class that reads it.
 * Changing a value takes effect only where those classes are recompiled. The string values are the
 * keys that get matched; the constant names can be renamed without changing what is matched.
 */
public interface PROBE_ALARM_KEYS {

    /**
     * The stereo width keys in this block end in "_D_INFO", not "_O_INFO". They are a different
     * key family from the "_O" stereo width keys below, not those keys with "_INFO" appended.
     */
    public static final String AUD_CHANNEL3_4_STWIDTH_D_INFO = "aChan3_4_stwidth_D_INFO";
    public static final String AUD_CHANNEL5_6_STWIDTH_D_INFO = "aChan5_6_stwidth_D_INFO";
    public static final String AUD_CHANNEL7_8_STWIDTH_D_INFO = "aChan7_8_stwidth_D_INFO";
    public static final String AUD_CHANNEL9_10_STWIDTH_D_INFO = "aChan9_10_stwidth_D_INFO";
    public static final String AUD_CHANNEL11_12_STWIDTH_D_INFO = "aChan11_12_stwidth_D_INFO";
    public static final String AUD_CHANNEL13_14_STWIDTH_D_INFO = "aChan13_14_stwidth_D_INFO";
    public static final String AUD_CHANNEL15_16_STWIDTH_D_INFO = "aChan15_16_stwidth_D_INFO";

    /**
     * The pair keys run over odd/even channel pairs, from 1_2 up to 15_16, which is eight pairs
     * for sixteen channels.
     */
    public static final String AUD_CHANNEL1_2_IMBAL_D_INFO = "aChan1_2_imbalance_D_INFO";
    public static final String AUD_CHANNEL3_4_IMBAL_D_INFO = "aChan3_4_imbalance_D_INFO";
    public static final String AUD_CHANNEL5_6_IMBAL_D_INFO = "aChan5_6_imbalance_D_INFO";
    public static final String AUD_CHANNEL7_8_IMBAL_D_INFO = "aChan7_8_imbalance_D_INFO";
    public static final String AUD_CHANNEL9_10_IMBAL_D_INFO = "aChan9_10_imbalance_D_INFO";
    public static final String AUD_CHANNEL11_12_IMBAL_D_INFO = "aChan11_12_imbalance_D_INFO";
    public static final String AUD_CHANNEL13_14_IMBAL_D_INFO = "aChan13_14_imbalance_D_INFO";
    public static final String AUD_CHANNEL15_16_IMBAL_D_INFO = "aChan15_16_imbalance_D_INFO";

    /**
     * Slicing keys exist only for channels 1 and 2, in each family where they appear.
     */
    public static final String AUD_CHANNEL1_SLICING_D_INFO = "aChan1_slicing_D_INFO";
    public static final String AUD_CHANNEL2_SLICING_D_INFO = "aChan2_slicing_D_INFO";
    public static final String AUD_IMBAL_D_INFO = "aImbalance_D_INFO";
    /**
     * "Duration_INFO" is the shared ending of the value of every d...Duration_INFO key in the
     * block below, so it matches all of them when used as a suffix.
     */
    public static final String _DURATION_INFO = "Duration_INFO";

    /**
     * Each value in this block starts with "d" and ends with "Duration_INFO". Keep that shape when
     * adding keys, so they still share the ending held in _DURATION_INFO.
     */
    public static final String TS_PRESENCE_DURATION_INFO = "dTsPresenceDuration_INFO";
    public static final String TRANSPORT_ID_MISMATCH_DURATION_INFO = "dTransportIDMismatchDuration_INFO";
    public static final String TOTAL_BIT_RATE_DURATION_INFO = "dTotalBitRateDuration_INFO";
    public static final String PAT_PRESENCE_DURATION_INFO = "dPatPresenceDuration_INFO";
    /**
     * Service numbers run from 1 to 12. A value for service n embeds n as plain digits, with no
     * padding: "dService1..." rather than "dService01...".
     */
    public static final String SERVICE1_PRESENCE_DURATION_INFO = "dService1PresenceDuration_INFO";
    public static final String SERVICE2_PRESENCE_DURATION_INFO = "dService2PresenceDuration_INFO";
    public static final String SERVICE3_PRESENCE_DURATION_INFO = "dService3PresenceDuration_INFO";
    public static final String SERVICE4_PRESENCE_DURATION_INFO = "dService4PresenceDuration_INFO";
    public static final String SERVICE5_PRESENCE_DURATION_INFO = "dService5PresenceDuration_INFO";
    public static final String SERVICE6_PRESENCE_DURATION_INFO = "dService6PresenceDuration_INFO";
    public static final String SERVICE7_PRESENCE_DURATION_INFO = "dService7PresenceDuration_INFO";
    public static final String SERVICE8_PRESENCE_DURATION_INFO = "dService8PresenceDuration_INFO";
    public static final String SERVICE9_PRESENCE_DURATION_INFO = "dService9PresenceDuration_INFO";
    public static final String SERVICE10_PRESENCE_DURATION_INFO = "dService10PresenceDuration_INFO";
    public static final String SERVICE11_PRESENCE_DURATION_INFO = "dService11PresenceDuration_INFO";
    public static final String SERVICE12_PRESENCE_DURATION_INFO = "dService12PresenceDuration_INFO";
    public static final String TS_SYNC_PRESENCE_DURATION_INFO = "dTsSyncPresenceDuration_INFO";
    public static final String SYNC_BYTE_PRESENCE_DURATION_INFO = "dSyncBytePresenceDuration_INFO";
    public static final String CONTINUITY_COUNT_DURATION_INFO = "dContinuityCountDuration_INFO";
    public static final String PAT_1p3C_DURATION_INFO = "dPAT1p3CDuration_INFO";
    public static final String PAT_1p3B_DURATION_INFO = "dPAT1p3BDuration_INFO";
    public static final String PAT_1p3A_DURATION_INFO = "dPAT1p3ADuration_INFO";
    public static final String PAT_1p5A_DURATION_INFO = "dPAT1p5ADuration_INFO";
    public static final String PAT_1p5B_DURATION_INFO = "dPAT1p5BDuration_INFO";
    public static final String PID_ERROR_DURATION_INFO = "dPIDErrorDuration_INFO";
    public static final String TRANS_ERROR_DURATION_INFO = "dTransportErrorDuration_INFO";
    public static final String CRC_ERROR_DURATION_INFO = "dCRCErrorDuration_INFO";
    public static final String PCR_REPT_ERROR_DURATION_INFO = "dPCRRepetitionErrorDuration_INFO";
    public static final String PCR_DISC_ERROR_DURATION_INFO = "dPCRDiscontinuityErrorDuration_INFO";
    public static final String PCR_ACCURACY_DURATION_INFO = "dPCRAccuracyDuration_INFO";
    public static final String PTS_TIMEOUT_DURATION_INFO = "dPTSTimeoutDuration_INFO";
    public static final String CAT_2p6A_DURATION_INFO = "dCAT2p6ADuration_INFO";
    public static final String CAT_2p6B_DURATION_INFO = "dCAT2p6BDuration_INFO";
    public static final String SI_TABLES_DURATION_INFO = "dCSiTablesDuration_INFO";
	
	/**
	 * The zone number in the constant name (Z1 to Z4) is the digit placed directly after
	 * "vFreezeDet" in the value.
	 */
	public static final String FREEZE_DETECTION_Z1_O = "vFreezeDet1_O";
	public static final String FREEZE_DETECTION_Z2_O = "vFreezeDet2_O";
	public static final String FREEZE_DETECTION_Z3_O = "vFreezeDet3_O";
	public static final String FREEZE_DETECTION_Z4_O = "vFreezeDet4_O";

	/**
	 * These are zone keys numbered the same way as the freeze zones: the zone digit follows
	 * "vBlackDet".
	 */
	public static final String BLACK_DETECTION_Z1_O = "vBlackDet1_O";
	public static final String BLACK_DETECTION_Z2_O = "vBlackDet2_O";
	public static final String BLACK_DETECTION_Z3_O = "vBlackDet3_O";
	public static final String BLACK_DETECTION_Z4_O = "vBlackDet4_O";

	public static final String CRC_CHECK_ALARM_O = "vCRCCheckAlarm_O";
	/**
	 * This key has no zone digit, so it stays distinct from the four zone keys above, even though
	 * all five share the "vFreezeDet" start.
	 */
	public static final String FREEZE_DETECTION_O = "vFreezeDet_O";
	public static final String CHROMA_LIMIT_MAX_O = "vChromaMax_O";
	public static final String APL_LIMIT_MAX_O = "vAplMax_O";
	public static final String APL_LIMIT_MIN_O = "vAplMin_O";
	public static final String LUMA_MAX_O = "vLumaMax_O";
	public static final String LUMA_MIN_O = "vLumaMin_O";
	public static final String WHITE_LIMIT_MAX_O = "vWhiteLimitMax_O";
	public static final String BLACK_LIMIT_MIN_O = "vBlackLimitMin_O";
	public static final String ANC_EDH_DETECTION_O = "vEDH_Det_O";
	public static final String AP_DETECTION_O = "vAP_Det_O";
	public static final String FF_DETECTION_O = "vFF_Det_O";
	public static final String TRS_DETECTION_O = "vTRS_O";
	public static final String SIGNAL_PRESENCE_O = "vSigPres_O";
	public static final String BLACK_DETECTION_O = "vBlackDet_O";
	public static final String COMP_LIMIT_MAX_O = "vCompLimitMax_O";
	public static final String COMP_LIMIT_MIN_O = "vCompLimitMin_O";
	public static final String BURST_LIMIT_MAX_O = "vBurstLimitMax_ST";
	public static final String BURST_LIMIT_MIN_O = "vBurstLimitMin_O";
	public static final String SYNC_NOISE_O = "vSyncNoise_O";
	public static final String SYNC_LIMIT_MAX_O = "vSyncLimitMax_O";
	public static final String SYNC_LIMIT_MIN_O = "vSyncLimitMin_O";


    public static final String CC_PRESENCE_ALARM_O = "vCCPresAlarm_O";
    public static final String CC_TEXT_ALARM_O = "vCCTextAlarm_O";


    /**
     * Per-channel audio keys cover channels 1 to 16. Each value is "aChan", then the channel
     * number, then the measurement, then the "_O" ending.
     */
    public static final String AUD_CHANNEL1_SILENCE_O = "aChan1_sil_O";
    public static final String AUD_CHANNEL2_SILENCE_O = "aChan2_sil_O";
    public static final String AUD_CHANNEL3_SILENCE_O = "aChan3_sil_O";
    public static final String AUD_CHANNEL4_SILENCE_O = "aChan4_sil_O";
    public static final String AUD_CHANNEL5_SILENCE_O = "aChan5_sil_O";
    public static final String AUD_CHANNEL6_SILENCE_O = "aChan6_sil_O";
    public static final String AUD_CHANNEL7_SILENCE_O = "aChan7_sil_O";
    public static final String AUD_CHANNEL8_SILENCE_O = "aChan8_sil_O";
    public static final String AUD_CHANNEL9_SILENCE_O = "aChan9_sil_O";
    public static final String AUD_CHANNEL10_SILENCE_O = "aChan10_sil_O";
    public static final String AUD_CHANNEL11_SILENCE_O = "aChan11_sil_O";
    public static final String AUD_CHANNEL12_SILENCE_O = "aChan12_sil_O";
    public static final String AUD_CHANNEL13_SILENCE_O = "aChan13_sil_O";
    public static final String AUD_CHANNEL14_SILENCE_O = "aChan14_sil_O";
    public static final String AUD_CHANNEL15_SILENCE_O = "aChan15_sil_O";
    public static final String AUD_CHANNEL16_SILENCE_O = "aChan16_sil_O";


    public static final String AUD_CHANNEL1_MXLVL_O = "aChan1_mxLvl_O";
    public static final String AUD_CHANNEL2_MXLVL_O = "aChan2_mxLvl_O";
    public static final String AUD_CHANNEL3_MXLVL_O = "aChan3_mxLvl_O";
    public static final String AUD_CHANNEL4_MXLVL_O = "aChan4_mxLvl_O";
    public static final String AUD_CHANNEL5_MXLVL_O = "aChan5_mxLvl_O";
    public static final String AUD_CHANNEL6_MXLVL_O = "aChan6_mxLvl_O";
    public static final String AUD_CHANNEL7_MXLVL_O = "aChan7_mxLvl_O";
    public static final String AUD_CHANNEL8_MXLVL_O = "aChan8_mxLvl_O";
    public static final String AUD_CHANNEL9_MXLVL_O = "aChan9_mxLvl_O";
    public static final String AUD_CHANNEL10_MXLVL_O = "aChan10_mxLvl_O";
    public static final String AUD_CHANNEL11_MXLVL_O = "aChan11_mxLvl_O";
    public static final String AUD_CHANNEL12_MXLVL_O = "aChan12_mxLvl_O";
    public static final String AUD_CHANNEL13_MXLVL_O = "aChan13_mxLvl_O";
    public static final String AUD_CHANNEL14_MXLVL_O = "aChan14_mxLvl_O";
    public static final String AUD_CHANNEL15_MXLVL_O = "aChan15_mxLvl_O";
    public static final String AUD_CHANNEL16_MXLVL_O = "aChan16_mxLvl_O";

    public static final String AUD_CHANNEL1_MNLVL_O = "aChan1_mnLvl_O";
    public static final String AUD_CHANNEL2_MNLVL_O = "aChan2_mnLvl_O";
    public static final String AUD_CHANNEL3_MNLVL_O = "aChan3_mnLvl_O";
    public static final String AUD_CHANNEL4_MNLVL_O = "aChan4_mnLvl_O";
    public static final String AUD_CHANNEL5_MNLVL_O = "aChan5_mnLvl_O";
    public static final String AUD_CHANNEL6_MNLVL_O = "aChan6_mnLvl_O";
    public static final String AUD_CHANNEL7_MNLVL_O = "aChan7_mnLvl_O";
    public static final String AUD_CHANNEL8_MNLVL_O = "aChan8_mnLvl_O";
    public static final String AUD_CHANNEL9_MNLVL_O = "aChan9_mnLvl_O";
    public static final String AUD_CHANNEL10_MNLVL_O = "aChan10_mnLvl_O";
    public static final String AUD_CHANNEL11_MNLVL_O = "aChan11_mnLvl_O";
    public static final String AUD_CHANNEL12_MNLVL_O = "aChan12_mnLvl_O";
    public static final String AUD_CHANNEL13_MNLVL_O = "aChan13_mnLvl_O";
    public static final String AUD_CHANNEL14_MNLVL_O = "aChan14_mnLvl_O";
    public static final String AUD_CHANNEL15_MNLVL_O = "aChan15_mnLvl_O";
    public static final String AUD_CHANNEL16_MNLVL_O = "aChan16_mnLvl_O";

    public static final String AUD_CHANNEL1_OVLD_O = "aChan1_ovld_O";
    public static final String AUD_CHANNEL2_OVLD_O = "aChan2_ovld_O";
    public static final String AUD_CHANNEL3_OVLD_O = "aChan3_ovld_O";
    public static final String AUD_CHANNEL4_OVLD_O = "aChan4_ovld_O";
    public static final String AUD_CHANNEL5_OVLD_O = "aChan5_ovld_O";
    public static final String AUD_CHANNEL6_OVLD_O = "aChan6_ovld_O";
    public static final String AUD_CHANNEL7_OVLD_O = "aChan7_ovld_O";
    public static final String AUD_CHANNEL8_OVLD_O = "aChan8_ovld_O";
    public static final String AUD_CHANNEL9_OVLD_O = "aChan9_ovld_O";
    public static final String AUD_CHANNEL10_OVLD_O = "aChan10_ovld_O";
    public static final String AUD_CHANNEL11_OVLD_O = "aChan11_ovld_O";
    public static final String AUD_CHANNEL12_OVLD_O = "aChan12_ovld_O";
    public static final String AUD_CHANNEL13_OVLD_O = "aChan13_ovld_O";
    public static final String AUD_CHANNEL14_OVLD_O = "aChan14_ovld_O";
    public static final String AUD_CHANNEL15_OVLD_O = "aChan15_ovld_O";
    public static final String AUD_CHANNEL16_OVLD_O = "aChan16_ovld_O";

    /**
     * These two keys carry no channel number. They are separate from the per-pair phase and stereo
     * width keys further down.
     */
    public static final String AUD_PHASE_O = "aPhase_O";
    public static final String AUD_STWIDTH_O = "aStWidth_O";

    public static final String AUD_CHANNEL1_MNDYNA_O = "aChan1_mnDyna_O";
    public static final String AUD_CHANNEL2_MNDYNA_O = "aChan2_mnDyna_O";
    public static final String AUD_CHANNEL3_MNDYNA_O = "aChan3_mnDyna_O";
    public static final String AUD_CHANNEL4_MNDYNA_O = "aChan4_mnDyna_O";
    public static final String AUD_CHANNEL5_MNDYNA_O = "aChan5_mnDyna_O";
    public static final String AUD_CHANNEL6_MNDYNA_O = "aChan6_mnDyna_O";
    public static final String AUD_CHANNEL7_MNDYNA_O = "aChan7_mnDyna_O";
    public static final String AUD_CHANNEL8_MNDYNA_O = "aChan8_mnDyna_O";
    public static final String AUD_CHANNEL9_MNDYNA_O = "aChan9_mnDyna_O";
    public static final String AUD_CHANNEL10_MNDYNA_O = "aChan10_mnDyna_O";
    public static final String AUD_CHANNEL11_MNDYNA_O = "aChan11_mnDyna_O";
    public static final String AUD_CHANNEL12_MNDYNA_O = "aChan12_mnDyna_O";
    public static final String AUD_CHANNEL13_MNDYNA_O = "aChan13_mnDyna_O";
    public static final String AUD_CHANNEL14_MNDYNA_O = "aChan14_mnDyna_O";
    public static final String AUD_CHANNEL15_MNDYNA_O = "aChan15_mnDyna_O";
    public static final String AUD_CHANNEL16_MNDYNA_O = "aChan16_mnDyna_O";

    /**
     * Pair keys put an underscore between the two channel numbers. So "aChan1_2_..." for the pair
     * 1 and 2 differs from "aChan12_..." for channel 12 only by that underscore. Code that builds
     * these keys by concatenation must keep it.
     */
    public static final String AUD_CHANNEL1_2_PHASE_O = "aChan1_2_phase_O";
    public static final String AUD_CHANNEL3_4_PHASE_O = "aChan3_4_phase_O";
    public static final String AUD_CHANNEL5_6_PHASE_O = "aChan5_6_phase_O";
    public static final String AUD_CHANNEL7_8_PHASE_O = "aChan7_8_phase_O";
    public static final String AUD_CHANNEL9_10_PHASE_O = "aChan9_10_phase_O";
    public static final String AUD_CHANNEL11_12_PHASE_O = "aChan11_12_phase_O";
    public static final String AUD_CHANNEL13_14_PHASE_O = "aChan13_14_phase_O";
    public static final String AUD_CHANNEL15_16_PHASE_O = "aChan15_16_phase_O";

    public static final String AUD_CHANNEL1_2_STWIDTH_O = "aChan1_2_stwidth_O";
    public static final String AUD_CHANNEL3_4_STWIDTH_O = "aChan3_4_stwidth_O";
    public static final String AUD_CHANNEL5_6_STWIDTH_O = "aChan5_6_stwidth_O";
    public static final String AUD_CHANNEL7_8_STWIDTH_O = "aChan7_8_stwidth_O";
    public static final String AUD_CHANNEL9_10_STWIDTH_O = "aChan9_10_stwidth_O";
    public static final String AUD_CHANNEL11_12_STWIDTH_O = "aChan11_12_stwidth_O";
    public static final String AUD_CHANNEL13_14_STWIDTH_O = "aChan13_14_stwidth_O";
    public static final String AUD_CHANNEL15_16_STWIDTH_O = "aChan15_16_stwidth_O";

    public static final String AUD_CHANNEL1_2_IMBAL_O = "aChan1_2_imbalance_O";
    public static final String AUD_CHANNEL3_4_IMBAL_O = "aChan3_4_imbalance_O";
    public static final String AUD_CHANNEL5_6_IMBAL_O = "aChan5_6_imbalance_O";
    public static final String AUD_CHANNEL7_8_IMBAL_O = "aChan7_8_imbalance_O";
    public static final String AUD_CHANNEL9_10_IMBAL_O = "aChan9_10_imbalance_O";
    public static final String AUD_CHANNEL11_12_IMBAL_O = "aChan11_12_imbalance_O";
    public static final String AUD_CHANNEL13_14_IMBAL_O = "aChan13_14_imbalance_O";
    public static final String AUD_CHANNEL15_16_IMBAL_O = "aChan15_16_imbalance_O";

    public static final String AUD_CHANNEL1_SLICING_O = "aChan1_slicing_O";
    public static final String AUD_CHANNEL2_SLICING_O = "aChan2_slicing_O";
    public static final String AUD_IMBAL_O = "aImbalance_O";
    
	/**
	 * Each key in this block is the matching zone key above with "_INFO" appended. For example,
	 * "vFreezeDet1_O" becomes "vFreezeDet1_O_INFO".
	 */
	public static final String FREEZE_DETECTION_Z1_O_INFO = "vFreezeDet1_O_INFO";
	public static final String FREEZE_DETECTION_Z2_O_INFO = "vFreezeDet2_O_INFO";
	public static final String FREEZE_DETECTION_Z3_O_INFO = "vFreezeDet3_O_INFO";
	public static final String FREEZE_DETECTION_Z4_O_INFO = "vFreezeDet4_O_INFO";

	/**
	 * Each value here is the matching black detection zone key with "_INFO" appended.
	 */
	public static final String BLACK_DETECTION_Z1_O_INFO = "vBlackDet1_O_INFO";
	public static final String BLACK_DETECTION_Z2_O_INFO = "vBlackDet2_O_INFO";
	public static final String BLACK_DETECTION_Z3_O_INFO = "vBlackDet3_O_INFO";
	public static final String BLACK_DETECTION_Z4_O_INFO = "vBlackDet4_O_INFO";

	public static final String CRC_CHECK_ALARM_O_INFO = "vCRCCheckAlarm_O_INFO";
	public static final String FREEZE_DETECTION_O_INFO = "vFreezeDet_O_INFO";
	public static final String CHROMA_LIMIT_MAX_O_INFO = "vChromaMax_O_INFO";
	public static final String APL_LIMIT_MAX_O_INFO = "vAplMax_O_INFO";
	public static final String APL_LIMIT_MIN_O_INFO = "vAplMin_O_INFO";
	public static final String LUMA_MAX_O_INFO = "vLumaMax_O_INFO";
	public static final String LUMA_MIN_O_INFO = "vLumaMin_O_INFO";
	public static final String WHITE_LIMIT_MAX_O_INFO = "vWhiteLimitMax_O_INFO";
	public static final String BLACK_LIMIT_MIN_O_INFO = "vBlackLimitMin_O_INFO";
	public static final String ANC_EDH_DETECTION_O_INFO = "vEDH_Det_O_INFO";
	public static final String AP_DETECTION_O_INFO = "vAP_Det_O_INFO";
	public static final String FF_DETECTION_O_INFO = "vFF_Det_O_INFO";
	public static final String TRS_DETECTION_O_INFO = "vTRS_O_INFO";
	public static final String SIGNAL_PRESENCE_O_INFO = "vSigPres_O_INFO";
	public static final String BLACK_DETECTION_O_INFO = "vBlackDet_O_INFO";
	public static final String COMP_LIMIT_MAX_O_INFO = "vCompLimitMax_O_INFO";
	public static final String COMP_LIMIT_MIN_O_INFO = "vCompLimitMin_O_INFO";
	public static final String BURST_LIMIT_MAX_O_INFO = "vBurstLimitMax_ST";
	public static final String BURST_LIMIT_MIN_O_INFO = "vBurstLimitMin_O_INFO";
	public static final String SYNC_NOISE_O_INFO = "vSyncNoise_O_INFO";
	public static final String SYNC_LIMIT_MAX_O_INFO = "vSyncLimitMax_O_INFO";
	public static final String SYNC_LIMIT_MIN_O_INFO = "vSyncLimitMin_O_INFO";

    /**
     * Each value is the matching closed caption alarm key with "_INFO" appended.
     */
    public static final String CC_PRESENCE_ALARM_O_INFO = "vCCPresAlarm_O_INFO";
    public static final String CC_TEXT_ALARM_O_INFO = "vCCTextAlarm_O_INFO";


    /**
     * Each value is the matching per-channel silence key with "_INFO" appended. For example,
     * "aChan1_sil_O" becomes "aChan1_sil_O_INFO".
     */
    public static final String AUD_CHANNEL1_SILENCE_O_INFO = "aChan1_sil_O_INFO";
    public static final String AUD_CHANNEL2_SILENCE_O_INFO = "aChan2_sil_O_INFO";
    public static final String AUD_CHANNEL3_SILENCE_O_INFO = "aChan3_sil_O_INFO";
    public static final String AUD_CHANNEL4_SILENCE_O_INFO = "aChan4_sil_O_INFO";
    public static final String AUD_CHANNEL5_SILENCE_O_INFO = "aChan5_sil_O_INFO";
    public static final String AUD_CHANNEL6_SILENCE_O_INFO = "aChan6_sil_O_INFO";
    public static final String AUD_CHANNEL7_SILENCE_O_INFO = "aChan7_sil_O_INFO";
    public static final String AUD_CHANNEL8_SILENCE_O_INFO = "aChan8_sil_O_INFO";
    public static final String AUD_CHANNEL9_SILENCE_O_INFO = "aChan9_sil_O_INFO";
    public static final String AUD_CHANNEL10_SILENCE_O_INFO = "aChan10_sil_O_INFO";
    public static final String AUD_CHANNEL11_SILENCE_O_INFO = "aChan11_sil_O_INFO";
    public static final String AUD_CHANNEL12_SILENCE_O_INFO = "aChan12_sil_O_INFO";
    public static final String AUD_CHANNEL13_SILENCE_O_INFO = "aChan13_sil_O_INFO";
    public static final String AUD_CHANNEL14_SILENCE_O_INFO = "aChan14_sil_O_INFO";
    public static final String AUD_CHANNEL15_SILENCE_O_INFO = "aChan15_sil_O_INFO";
    public static final String AUD_CHANNEL16_SILENCE_O_INFO = "aChan16_sil_O_INFO";

    /**
     * These follow the same rule as the silence keys: the max level key for that channel with
     * "_INFO" appended.
     */
    public static final String AUD_CHANNEL1_MXLVL_O_INFO = "aChan1_mxLvl_O_INFO";
    public static final String AUD_CHANNEL2_MXLVL_O_INFO = "aChan2_mxLvl_O_INFO";

}
