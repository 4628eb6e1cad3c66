package com.briberia.icontrol.densite.interfaces;

// String keys for audio alarm levels, phases, stereo widths and imbalances, plus duration and info keys.
public interface PROBE_ALARM_KEYS {
	/*  ######################################## All  alarm keys related Audio ##########################################*/        
        public static final String AUD_CHANNEL1_MNLVL_D  = "aChan1_mnLvl_D";
	/**
	 * Every value here is a compile-time constant, so Java copies the text into each class that
	 * reads it. After changing a value, rebuild all of those classes or they keep the old key.
	 * Classes that implement this interface can also use these names without the interface prefix.
	 */
	public static final String AUD_CHANNEL2_MNLVL_D  = "aChan2_mnLvl_D";
	public static final String AUD_CHANNEL3_MNLVL_D  = "aChan3_mnLvl_D";
	public static final String AUD_CHANNEL4_MNLVL_D  = "aChan4_mnLvl_D";
	public static final String AUD_CHANNEL5_MNLVL_D  = "aChan5_mnLvl_D";
	public static final String AUD_CHANNEL6_MNLVL_D  = "aChan6_mnLvl_D";
	public static final String AUD_CHANNEL7_MNLVL_D  = "aChan7_mnLvl_D";
	public static final String AUD_CHANNEL8_MNLVL_D  = "aChan8_mnLvl_D";
	public static final String AUD_CHANNEL9_MNLVL_D  = "aChan9_mnLvl_D";
	public static final String AUD_CHANNEL10_MNLVL_D = "aChan10_mnLvl_D";
	public static final String AUD_CHANNEL11_MNLVL_D = "aChan11_mnLvl_D";
	public static final String AUD_CHANNEL12_MNLVL_D = "aChan12_mnLvl_D";
	public static final String AUD_CHANNEL13_MNLVL_D = "aChan13_mnLvl_D";
	public static final String AUD_CHANNEL14_MNLVL_D = "aChan14_mnLvl_D";
	public static final String AUD_CHANNEL15_MNLVL_D = "aChan15_mnLvl_D";
	public static final String AUD_CHANNEL16_MNLVL_D = "aChan16_mnLvl_D";
        
	/**
	 * One overload key per channel, 1 to 16, using the per-channel pattern with the metric "ovld".
	 */
	public static final String AUD_CHANNEL1_OVLD_D  = "aChan1_ovld_D";
	public static final String AUD_CHANNEL2_OVLD_D  = "aChan2_ovld_D";
        public static final String AUD_CHANNEL3_OVLD_D  = "aChan3_ovld_D";
        public static final String AUD_CHANNEL4_OVLD_D  = "aChan4_ovld_D";
        public static final String AUD_CHANNEL5_OVLD_D  = "aChan5_ovld_D";
        public static final String AUD_CHANNEL6_OVLD_D  = "aChan6_ovld_D";
        public static final String AUD_CHANNEL7_OVLD_D  = "aChan7_ovld_D";
        public static final String AUD_CHANNEL8_OVLD_D  = "aChan8_ovld_D";
        public static final String AUD_CHANNEL9_OVLD_D  = "aChan9_ovld_D";
        public static final String AUD_CHANNEL10_OVLD_D = "aChan10_ovld_D";
        public static final String AUD_CHANNEL11_OVLD_D = "aChan11_ovld_D";
        public static final String AUD_CHANNEL12_OVLD_D = "aChan12_ovld_D";
        public static final String AUD_CHANNEL13_OVLD_D = "aChan13_ovld_D";
        public static final String AUD_CHANNEL14_OVLD_D = "aChan14_ovld_D";
        public static final String AUD_CHANNEL15_OVLD_D = "aChan15_ovld_D";
        public static final String AUD_CHANNEL16_OVLD_D = "aChan16_ovld_D";
        
	public static final String AUD_PHASE_D  = "aPhase_D";
        
        public static final String AUD_STWIDTH_D  = "aStWidth_D";
        /**
         * One key per channel, 1 to 16, with the metric "mnDyna".
         */
        public static final String AUD_CHANNEL1_MNDYNA_D  = "aChan1_mnDyna_D";
        public static final String AUD_CHANNEL2_MNDYNA_D  = "aChan2_mnDyna_D";
        public static final String AUD_CHANNEL3_MNDYNA_D  = "aChan3_mnDyna_D";
        public static final String AUD_CHANNEL4_MNDYNA_D  = "aChan4_mnDyna_D";
        public static final String AUD_CHANNEL5_MNDYNA_D  = "aChan5_mnDyna_D";
        public static final String AUD_CHANNEL6_MNDYNA_D  = "aChan6_mnDyna_D";
        public static final String AUD_CHANNEL7_MNDYNA_D  = "aChan7_mnDyna_D";
        public static final String AUD_CHANNEL8_MNDYNA_D  = "aChan8_mnDyna_D";
        public static final String AUD_CHANNEL9_MNDYNA_D  = "aChan9_mnDyna_D";
        public static final String AUD_CHANNEL10_MNDYNA_D = "aChan10_mnDyna_D";
        public static final String AUD_CHANNEL11_MNDYNA_D = "aChan11_mnDyna_D";
        public static final String AUD_CHANNEL12_MNDYNA_D = "aChan12_mnDyna_D";
        public static final String AUD_CHANNEL13_MNDYNA_D = "aChan13_mnDyna_D";
        public static final String AUD_CHANNEL14_MNDYNA_D = "aChan14_mnDyna_D";
        public static final String AUD_CHANNEL15_MNDYNA_D = "aChan15_mnDyna_D";
        public static final String AUD_CHANNEL16_MNDYNA_D = "aChan16_mnDyna_D";
        
        /**
         * Pair keys take channels two at a time, odd channel first, so eight keys cover channels 1
         * to 16 and no key pairs channels such as 2 and 3. The metric here is lower case
         * ("phase"), while the single AUD_PHASE_D key uses "aPhase_D". Java string equality is
         * case-sensitive, so these are distinct keys.
         */
        public static final String AUD_CHANNEL1_2_PHASE_D = "aChan1_2_phase_D";
        public static final String AUD_CHANNEL3_4_PHASE_D = "aChan3_4_phase_D";
        public static final String AUD_CHANNEL5_6_PHASE_D = "aChan5_6_phase_D";
        public static final String AUD_CHANNEL7_8_PHASE_D = "aChan7_8_phase_D";
        public static final String AUD_CHANNEL9_10_PHASE_D = "aChan9_10_phase_D";
        public static final String AUD_CHANNEL11_12_PHASE_D = "aChan11_12_phase_D";
        public static final String AUD_CHANNEL13_14_PHASE_D = "aChan13_14_phase_D";
        public static final String AUD_CHANNEL15_16_PHASE_D = "aChan15_16_phase_D";
        
        /**
         * Uses the same odd-even pairing as the phase keys. Here the key spells "stwidth" in lower
         * case, unlike "aStWidth_D" in AUD_STWIDTH_D, so the two spellings are different strings.
         */
        public static final String AUD_CHANNEL1_2_STWIDTH_D = "aChan1_2_stwidth_D";
        public static final String AUD_CHANNEL1_2_STWIDTH_D_INFO = "aChan1_2_stwidth_D_INFO";
        public static final String AUD_CHANNEL3_4_STWIDTH_D = "aChan3_4_stwidth_D";
        public static final String AUD_CHANNEL5_6_STWIDTH_D = "aChan5_6_stwidth_D";
        public static final String AUD_CHANNEL7_8_STWIDTH_D = "aChan7_8_stwidth_D";
        public static final String AUD_CHANNEL9_10_STWIDTH_D = "aChan9_10_stwidth_D";
        public static final String AUD_CHANNEL11_12_STWIDTH_D = "aChan11_12_stwidth_D";
        public static final String AUD_CHANNEL13_14_STWIDTH_D = "aChan13_14_stwidth_D";
        public static final String AUD_CHANNEL15_16_STWIDTH_D = "aChan15_16_stwidth_D";
        
        /**
         * The names shorten the metric to IMBAL, but the key text spells out "imbalance":
         * AUD_CHANNEL5_6_IMBAL_D holds "aChan5_6_imbalance_D". The key cannot be rebuilt from the
         * constant name alone.
         */
        public static final String AUD_CHANNEL1_2_IMBAL_D = "aChan1_2_imbalance_D";
        public static final String AUD_CHANNEL3_4_IMBAL_D = "aChan3_4_imbalance_D";
        public static final String AUD_CHANNEL5_6_IMBAL_D = "aChan5_6_imbalance_D";
        public static final String AUD_CHANNEL7_8_IMBAL_D = "aChan7_8_imbalance_D";
        public static final String AUD_CHANNEL9_10_IMBAL_D = "aChan9_10_imbalance_D";
        public static final String AUD_CHANNEL11_12_IMBAL_D = "aChan11_12_imbalance_D";
        public static final String AUD_CHANNEL13_14_IMBAL_D = "aChan13_14_imbalance_D";
        public static final String AUD_CHANNEL15_16_IMBAL_D = "aChan15_16_imbalance_D";
        
        public static final String AUD_CHANNEL1_SLICING_D   = "aChan1_slicing_D";
        public static final String AUD_CHANNEL2_SLICING_D   = "aChan2_slicing_D";
        /**
         * Carries no channel number, unlike the per-pair imbalance keys above it.
         */
        public static final String AUD_IMBAL_D = "aImbalance_D";
        
        /**
         * Every duration key from TS_PRESENCE_DURATION through SI_TABLES_DURATION starts with "d"
         * and ends with this text. A new duration key has to follow the same shape to share that
         * ending.
         */
        public static final String _DURATION = "Duration";
        /**
         * Transport-level duration keys. The key text keeps the full words from the name
         * ("dTransportIDMismatchDuration"), except that TRANS_ERROR_DURATION expands to
         * "dTransportErrorDuration".
         */
        public static final String TS_PRESENCE_DURATION = "dTsPresenceDuration";
        public static final String TRANSPORT_ID_MISMATCH_DURATION = "dTransportIDMismatchDuration";
        public static final String TOTAL_BIT_RATE_DURATION = "dTotalBitRateDuration";
        public static final String PAT_PRESENCE_DURATION = "dPatPresenceDuration";
        /**
         * Services are numbered 1 to 12, and the number sits right after "Service" in both the
         * name and the key, for example "dService12PresenceDuration".
         */
        public static final String SERVICE1_PRESENCE_DURATION = "dService1PresenceDuration";
        public static final String SERVICE2_PRESENCE_DURATION = "dService2PresenceDuration";
        public static final String SERVICE3_PRESENCE_DURATION = "dService3PresenceDuration";
        public static final String SERVICE4_PRESENCE_DURATION = "dService4PresenceDuration";
        public static final String SERVICE5_PRESENCE_DURATION = "dService5PresenceDuration";
        public static final String SERVICE6_PRESENCE_DURATION = "dService6PresenceDuration";
        public static final String SERVICE7_PRESENCE_DURATION = "dService7PresenceDuration";
        public static final String SERVICE8_PRESENCE_DURATION = "dService8PresenceDuration";
        public static final String SERVICE9_PRESENCE_DURATION = "dService9PresenceDuration";
        public static final String SERVICE10_PRESENCE_DURATION = "dService10PresenceDuration";
        public static final String SERVICE11_PRESENCE_DURATION = "dService11PresenceDuration";
        public static final String SERVICE12_PRESENCE_DURATION = "dService12PresenceDuration";
        public static final String TS_SYNC_PRESENCE_DURATION = "dTsSyncPresenceDuration";
        public static final String SYNC_BYTE_PRESENCE_DURATION = "dSyncBytePresenceDuration";
        public static final String CONTINUITY_COUNT_DURATION = "dContinuityCountDuration";
        /**
         * The constant names put an underscore before the table number, but the key text does not:
         * PAT_1p3C_DURATION holds "dPAT1p3CDuration". Take keys from these constants, not from the
         * names.
         */
        public static final String PAT_1p3C_DURATION = "dPAT1p3CDuration";
        public static final String PAT_1p3B_DURATION = "dPAT1p3BDuration";
        public static final String PAT_1p3A_DURATION = "dPAT1p3ADuration";
        public static final String PAT_1p5A_DURATION = "dPAT1p5ADuration";
        public static final String PAT_1p5B_DURATION = "dPAT1p5BDuration";
        public static final String PID_ERROR_DURATION = "dPIDErrorDuration";
        public static final String TRANS_ERROR_DURATION = "dTransportErrorDuration";
        public static final String CRC_ERROR_DURATION = "dCRCErrorDuration";
        /**
         * REPT and DISC in the names appear in full as "Repetition" and "Discontinuity" in the
         * keys.
         */
        public static final String PCR_REPT_ERROR_DURATION = "dPCRRepetitionErrorDuration";
        public static final String PCR_DISC_ERROR_DURATION = "dPCRDiscontinuityErrorDuration";
        public static final String PCR_ACCURACY_DURATION = "dPCRAccuracyDuration";
        public static final String PTS_TIMEOUT_DURATION = "dPTSTimeoutDuration";
        public static final String CAT_2p6A_DURATION = "dCAT2p6ADuration";
        public static final String CAT_2p6B_DURATION = "dCAT2p6BDuration";
        public static final String SI_TABLES_DURATION = "dCSiTablesDuration";

        /**
         * The zone in the name (Z1 to Z4) appears in the key as a bare digit with no "Z":
         * FREEZE_DETECTION_Z3_D_INFO holds "vFreezeDet3_D_INFO". Video keys start with "v", audio
         * keys with "a".
         */
        public static final String FREEZE_DETECTION_Z1_D_INFO = "vFreezeDet1_D_INFO";
        public static final String FREEZE_DETECTION_Z2_D_INFO = "vFreezeDet2_D_INFO";
        public static final String FREEZE_DETECTION_Z3_D_INFO = "vFreezeDet3_D_INFO";
        public static final String FREEZE_DETECTION_Z4_D_INFO = "vFreezeDet4_D_INFO";

        /**
         * Same zone rule as the freeze keys: BLACK_DETECTION_Z2_D_INFO holds "vBlackDet2_D_INFO".
         * The whole-picture key BLACK_DETECTION_D_INFO has no digit.
         */
        public static final String BLACK_DETECTION_Z1_D_INFO = "vBlackDet1_D_INFO";
        public static final String BLACK_DETECTION_Z2_D_INFO = "vBlackDet2_D_INFO";
        public static final String BLACK_DETECTION_Z3_D_INFO = "vBlackDet3_D_INFO";
        public static final String BLACK_DETECTION_Z4_D_INFO = "vBlackDet4_D_INFO";

        public static final String CRC_CHECK_ALARM_D_INFO = "vCRCCheckAlarm_D_INFO";
        /**
         * Holds "vFreezeDet_D_INFO" with no digit, so it is a different string from all four zone
         * keys above.
         */
        public static final String FREEZE_DETECTION_D_INFO = "vFreezeDet_D_INFO";
        public static final String CHROMA_LIMIT_MAX_D_INFO = "vChromaMax_D_INFO";
        public static final String APL_LIMIT_MAX_D_INFO = "vAplMax_D_INFO";
        public static final String APL_LIMIT_MIN_D_INFO = "vAplMin_D_INFO";
        public static final String LUMA_MAX_D_INFO = "vLumaMax_D_INFO";
        public static final String LUMA_MIN_D_INFO = "vLumaMin_D_INFO";
        public static final String WHITE_LIMIT_MAX_D_INFO = "vWhiteLimitMax_D_INFO";
        public static final String BLACK_LIMIT_MIN_D_INFO = "vBlackLimitMin_D_INFO";

        /**
         * The key keeps an underscore between the abbreviation and "Det" ("vEDH_Det_D_INFO"),
         * unlike the freeze and black detection keys, which run the words together
         * ("vFreezeDet_D_INFO").
         */
        public static final String ANC_EDH_DETECTION_D_INFO = "vEDH_Det_D_INFO";
        public static final String AP_DETECTION_D_INFO = "vAP_Det_D_INFO";
        public static final String FF_DETECTION_D_INFO = "vFF_Det_D_INFO";

        /**
         * The key drops "Detection": TRS_DETECTION_D_INFO holds "vTRS_D_INFO".
         */
        public static final String TRS_DETECTION_D_INFO = "vTRS_D_INFO";
        public static final String SIGNAL_PRESENCE_D_INFO = "vSigPres_D_INFO";
        public static final String BLACK_DETECTION_D_INFO = "vBlackDet_D_INFO";

        /**
         * The limit keys put "Limit" between the quantity and "Max" or "Min"
         * ("vCompLimitMax_D_INFO"). The chroma, APL and luma keys above leave it out
         * ("vChromaMax_D_INFO").
         */
        public static final String COMP_LIMIT_MAX_D_INFO = "vCompLimitMax_D_INFO";
        public static final String COMP_LIMIT_MIN_D_INFO = "vCompLimitMin_D_INFO";
        public static final String BURST_LIMIT_MAX_D_INFO = "vBurstLimitMax_ST";
        public static final String BURST_LIMIT_MIN_D_INFO = "vBurstLimitMin_D_INFO";
        public static final String SYNC_NOISE_D_INFO = "vSyncNoise_D_INFO";
        public static final String SYNC_LIMIT_MAX_D_INFO = "vSyncLimitMax_D_INFO";
        public static final String SYNC_LIMIT_MIN_D_INFO = "vSyncLimitMin_D_INFO";

        /**
         * Closed-caption keys begin "vCC", and the name's "PRESENCE" is shortened to "Pres" in the
         * key text.
         */
        public static final String CC_PRESENCE_ALARM_D_INFO = "vCCPresAlarm_D_INFO";
        public static final String CC_TEXT_ALARM_D_INFO = "vCCTextAlarm_D_INFO";

        /**
         * Per-channel keys are "aChan", then the channel number 1 to 16, then "_", the metric, and
         * "_D_INFO". For example, channel 7 silence is "aChan7_sil_D_INFO". The metric parts are
         * abbreviated and mixed case ("sil", "mxLvl", "mnLvl", "ovld", "mnDyna"), so copy them
         * exactly.
         */
        public static final String AUD_CHANNEL1_SILENCE_D_INFO = "aChan1_sil_D_INFO";
        public static final String AUD_CHANNEL2_SILENCE_D_INFO = "aChan2_sil_D_INFO";
        public static final String AUD_CHANNEL3_SILENCE_D_INFO = "aChan3_sil_D_INFO";
        public static final String AUD_CHANNEL4_SILENCE_D_INFO = "aChan4_sil_D_INFO";
        public static final String AUD_CHANNEL5_SILENCE_D_INFO = "aChan5_sil_D_INFO";
        public static final String AUD_CHANNEL6_SILENCE_D_INFO = "aChan6_sil_D_INFO";
        public static final String AUD_CHANNEL7_SILENCE_D_INFO = "aChan7_sil_D_INFO";
        public static final String AUD_CHANNEL8_SILENCE_D_INFO = "aChan8_sil_D_INFO";
        public static final String AUD_CHANNEL9_SILENCE_D_INFO = "aChan9_sil_D_INFO";
        public static final String AUD_CHANNEL10_SILENCE_D_INFO = "aChan10_sil_D_INFO";
        public static final String AUD_CHANNEL11_SILENCE_D_INFO = "aChan11_sil_D_INFO";
        public static final String AUD_CHANNEL12_SILENCE_D_INFO = "aChan12_sil_D_INFO";
        public static final String AUD_CHANNEL13_SILENCE_D_INFO = "aChan13_sil_D_INFO";
        public static final String AUD_CHANNEL14_SILENCE_D_INFO = "aChan14_sil_D_INFO";
        public static final String AUD_CHANNEL15_SILENCE_D_INFO = "aChan15_sil_D_INFO";
        public static final String AUD_CHANNEL16_SILENCE_D_INFO = "aChan16_sil_D_INFO";

        /**
         * Maximum and minimum level keys differ only by "mx" versus "mn". A one-letter slip in a
         * new entry gives the key of the opposite alarm.
         */
        public static final String AUD_CHANNEL1_MXLVL_D_INFO  = "aChan1_mxLvl_D_INFO";
        public static final String AUD_CHANNEL2_MXLVL_D_INFO  = "aChan2_mxLvl_D_INFO";
        public static final String AUD_CHANNEL3_MXLVL_D_INFO  = "aChan3_mxLvl_D_INFO";
        public static final String AUD_CHANNEL4_MXLVL_D_INFO  = "aChan4_mxLvl_D_INFO";
        public static final String AUD_CHANNEL5_MXLVL_D_INFO  = "aChan5_mxLvl_D_INFO";
        public static final String AUD_CHANNEL6_MXLVL_D_INFO  = "aChan6_mxLvl_D_INFO";
        public static final String AUD_CHANNEL7_MXLVL_D_INFO  = "aChan7_mxLvl_D_INFO";
        public static final String AUD_CHANNEL8_MXLVL_D_INFO  = "aChan8_mxLvl_D_INFO";
        public static final String AUD_CHANNEL9_MXLVL_D_INFO  = "aChan9_mxLvl_D_INFO";

        public static final String AUD_CHANNEL10_MXLVL_D_INFO = "aChan10_mxLvl_D_INFO";
	public static final String AUD_CHANNEL11_MXLVL_D_INFO = "aChan11_mxLvl_D_INFO";
	public static final String AUD_CHANNEL12_MXLVL_D_INFO = "aChan12_mxLvl_D_INFO";
	public static final String AUD_CHANNEL13_MXLVL_D_INFO = "aChan13_mxLvl_D_INFO";
	public static final String AUD_CHANNEL14_MXLVL_D_INFO = "aChan14_mxLvl_D_INFO";
	public static final String AUD_CHANNEL15_MXLVL_D_INFO = "aChan15_mxLvl_D_INFO";
	public static final String AUD_CHANNEL16_MXLVL_D_INFO = "aChan16_mxLvl_D_INFO";

        /**
         * Each key here is the matching AUD_CHANNELn_MNLVL_D value with "_INFO" added: channel 2
         * goes from "aChan2_mnLvl_D" to "aChan2_mnLvl_D_INFO".
         */
        public static final String AUD_CHANNEL1_MNLVL_D_INFO  = "aChan1_mnLvl_D_INFO";
        public static final String AUD_CHANNEL2_MNLVL_D_INFO  = "aChan2_mnLvl_D_INFO";
        public static final String AUD_CHANNEL3_MNLVL_D_INFO  = "aChan3_mnLvl_D_INFO";
        public static final String AUD_CHANNEL4_MNLVL_D_INFO  = "aChan4_mnLvl_D_INFO";
        public static final String AUD_CHANNEL5_MNLVL_D_INFO  = "aChan5_mnLvl_D_INFO";
        public static final String AUD_CHANNEL6_MNLVL_D_INFO  = "aChan6_mnLvl_D_INFO";
        public static final String AUD_CHANNEL7_MNLVL_D_INFO  = "aChan7_mnLvl_D_INFO";
        public static final String AUD_CHANNEL8_MNLVL_D_INFO  = "aChan8_mnLvl_D_INFO";
        public static final String AUD_CHANNEL9_MNLVL_D_INFO  = "aChan9_mnLvl_D_INFO";

        public static final String AUD_CHANNEL10_MNLVL_D_INFO = "aChan10_mnLvl_D_INFO";
        public static final String AUD_CHANNEL11_MNLVL_D_INFO = "aChan11_mnLvl_D_INFO";
        public static final String AUD_CHANNEL12_MNLVL_D_INFO = "aChan12_mnLvl_D_INFO";
        public static final String AUD_CHANNEL13_MNLVL_D_INFO = "aChan13_mnLvl_D_INFO";
        public static final String AUD_CHANNEL14_MNLVL_D_INFO = "aChan14_mnLvl_D_INFO";
        public static final String AUD_CHANNEL15_MNLVL_D_INFO = "aChan15_mnLvl_D_INFO";
        public static final String AUD_CHANNEL16_MNLVL_D_INFO = "aChan16_mnLvl_D_INFO";

        public static final String AUD_CHANNEL1_OVLD_D_INFO  = "aChan1_ovld_D_INFO";
        public static final String AUD_CHANNEL2_OVLD_D_INFO  = "aChan2_ovld_D_INFO";
        public static final String AUD_CHANNEL3_OVLD_D_INFO  = "aChan3_ovld_D_INFO";
        public static final String AUD_CHANNEL4_OVLD_D_INFO  = "aChan4_ovld_D_INFO";
        public static final String AUD_CHANNEL5_OVLD_D_INFO  = "aChan5_ovld_D_INFO";
        public static final String AUD_CHANNEL6_OVLD_D_INFO  = "aChan6_ovld_D_INFO";
        public static final String AUD_CHANNEL7_OVLD_D_INFO  = "aChan7_ovld_D_INFO";
        public static final String AUD_CHANNEL8_OVLD_D_INFO  = "aChan8_ovld_D_INFO";
        public static final String AUD_CHANNEL9_OVLD_D_INFO  = "aChan9_ovld_D_INFO";

        public static final String AUD_CHANNEL10_OVLD_D_INFO = "aChan10_ovld_D_INFO";
	public static final String AUD_CHANNEL11_OVLD_D_INFO = "aChan11_ovld_D_INFO";
	public static final String AUD_CHANNEL12_OVLD_D_INFO = "aChan12_ovld_D_INFO";
	public static final String AUD_CHANNEL13_OVLD_D_INFO = "aChan13_ovld_D_INFO";
	public static final String AUD_CHANNEL14_OVLD_D_INFO = "aChan14_ovld_D_INFO";
	public static final String AUD_CHANNEL15_OVLD_D_INFO = "aChan15_ovld_D_INFO";
	public static final String AUD_CHANNEL16_OVLD_D_INFO = "aChan16_ovld_D_INFO";

        /**
         * Same "_INFO" suffix rule: "aPhase_D" becomes "aPhase_D_INFO" and "aStWidth_D" becomes
         * "aStWidth_D_INFO", with the same capitalisation as the plain keys.
         */
        public static final String AUD_PHASE_D_INFO  = "aPhase_D_INFO";
        public static final String AUD_STWIDTH_D_INFO  = "aStWidth_D_INFO";
        public static final String AUD_CHANNEL1_MNDYNA_D_INFO  = "aChan1_mnDyna_D_INFO";
        public static final String AUD_CHANNEL2_MNDYNA_D_INFO  = "aChan2_mnDyna_D_INFO";
        public static final String AUD_CHANNEL3_MNDYNA_D_INFO  = "aChan3_mnDyna_D_INFO";
        public static final String AUD_CHANNEL4_MNDYNA_D_INFO  = "aChan4_mnDyna_D_INFO";
        public static final String AUD_CHANNEL5_MNDYNA_D_INFO  = "aChan5_mnDyna_D_INFO";
        public static final String AUD_CHANNEL6_MNDYNA_D_INFO  = "aChan6_mnDyna_D_INFO";
        public static final String AUD_CHANNEL7_MNDYNA_D_INFO  = "aChan7_mnDyna_D_INFO";
        public static final String AUD_CHANNEL8_MNDYNA_D_INFO  = "aChan8_mnDyna_D_INFO";
        public static final String AUD_CHANNEL9_MNDYNA_D_INFO  = "aChan9_mnDyna_D_INFO";

        public static final String AUD_CHANNEL10_MNDYNA_D_INFO = "aChan10_mnDyna_D_INFO";
	public static final String AUD_CHANNEL11_MNDYNA_D_INFO = "aChan11_mnDyna_D_INFO";
	public static final String AUD_CHANNEL12_MNDYNA_D_INFO = "aChan12_mnDyna_D_INFO";
	public static final String AUD_CHANNEL13_MNDYNA_D_INFO = "aChan13_mnDyna_D_INFO";
	public static final String AUD_CHANNEL14_MNDYNA_D_INFO = "aChan14_mnDyna_D_INFO";
	public static final String AUD_CHANNEL15_MNDYNA_D_INFO = "aChan15_mnDyna_D_INFO";
	public static final String AUD_CHANNEL16_MNDYNA_D_INFO = "aChan16_mnDyna_D_INFO";

        /**
         * These follow the same odd-even pairing as the plain phase keys, with "_INFO" appended.
         * Channels 15 and 16 give "aChan15_16_phase_D_INFO".
         */
        public static final String AUD_CHANNEL1_2_PHASE_D_INFO = "aChan1_2_phase_D_INFO";
        public static final String AUD_CHANNEL3_4_PHASE_D_INFO = "aChan3_4_phase_D_INFO";
        public static final String AUD_CHANNEL5_6_PHASE_D_INFO = "aChan5_6_phase_D_INFO";
        public static final String AUD_CHANNEL7_8_PHASE_D_INFO = "aChan7_8_phase_D_INFO";
        public static final String AUD_CHANNEL9_10_PHASE_D_INFO = "aChan9_10_phase_D_INFO";
        public static final String AUD_CHANNEL11_12_PHASE_D_INFO = "aChan11_12_phase_D_INFO";
        public static final String AUD_CHANNEL13_14_PHASE_D_INFO = "aChan13_14_phase_D_INFO";
        public static final String AUD_CHANNEL15_16_PHASE_D_INFO = "aChan15_16_phase_D_INFO";
}
