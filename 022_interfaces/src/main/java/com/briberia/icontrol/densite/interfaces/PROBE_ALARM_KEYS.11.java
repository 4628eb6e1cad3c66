package com.briberia.icontrol.densite.interfaces;

/**
 * Defines the probe alarm parameter key names.
 */

public interface PROBE_ALARM_KEYS {

    //  Audio Slot_Config Alarm Set

    public static final String AUD_CHANNEL6_MNLVL_CLEAR_INFO         = "aChan6mnLvlReset_INFO";
    /**
     * These values are compile-time constants, so Java copies them into every class that reads
     * them, and a changed string takes effect there only after that class is recompiled.
     * Per-channel keys follow "aChan" + channel number + "mnLvlReset_INFO", so channel 7 gives
     * "aChan7mnLvlReset_INFO".
     */
    public static final String AUD_CHANNEL7_MNLVL_CLEAR_INFO         = "aChan7mnLvlReset_INFO";
    public static final String AUD_CHANNEL8_MNLVL_CLEAR_INFO         = "aChan8mnLvlReset_INFO";
    public static final String AUD_CHANNEL9_MNLVL_CLEAR_INFO         = "aChan9mnLvlReset_INFO";
    public static final String AUD_CHANNEL10_MNLVL_CLEAR_INFO       = "aChan10mnLvlReset_INFO";
    public static final String AUD_CHANNEL11_MNLVL_CLEAR_INFO       = "aChan11mnLvlReset_INFO";
    public static final String AUD_CHANNEL12_MNLVL_CLEAR_INFO       = "aChan12mnLvlReset_INFO";
    public static final String AUD_CHANNEL13_MNLVL_CLEAR_INFO       = "aChan13mnLvlReset_INFO";
    public static final String AUD_CHANNEL14_MNLVL_CLEAR_INFO       = "aChan14mnLvlReset_INFO";
    public static final String AUD_CHANNEL15_MNLVL_CLEAR_INFO       = "aChan15mnLvlReset_INFO";
    public static final String AUD_CHANNEL16_MNLVL_CLEAR_INFO       = "aChan16mnLvlReset_INFO";

    /**
     * Overload keys use the same pattern with the word "ovldReset_INFO", so channel 3 gives
     * "aChan3ovldReset_INFO".
     */
    public static final String AUD_CHANNEL1_OVLD_CLEAR_INFO         = "aChan1ovldReset_INFO";
    public static final String AUD_CHANNEL2_OVLD_CLEAR_INFO         = "aChan2ovldReset_INFO";
    public static final String AUD_CHANNEL3_OVLD_CLEAR_INFO         = "aChan3ovldReset_INFO";
    public static final String AUD_CHANNEL4_OVLD_CLEAR_INFO         = "aChan4ovldReset_INFO";
    public static final String AUD_CHANNEL5_OVLD_CLEAR_INFO         = "aChan5ovldReset_INFO";
    public static final String AUD_CHANNEL6_OVLD_CLEAR_INFO         = "aChan6ovldReset_INFO";
    public static final String AUD_CHANNEL7_OVLD_CLEAR_INFO         = "aChan7ovldReset_INFO";
    public static final String AUD_CHANNEL8_OVLD_CLEAR_INFO         = "aChan8ovldReset_INFO";
    public static final String AUD_CHANNEL9_OVLD_CLEAR_INFO         = "aChan9ovldReset_INFO";
    public static final String AUD_CHANNEL10_OVLD_CLEAR_INFO       = "aChan10_ovldReset_INFO";
    public static final String AUD_CHANNEL11_OVLD_CLEAR_INFO       = "aChan11ovldReset_INFO";
    public static final String AUD_CHANNEL12_OVLD_CLEAR_INFO       = "aChan12ovldReset_INFO";
    public static final String AUD_CHANNEL13_OVLD_CLEAR_INFO       = "aChan13ovldReset_INFO";
    public static final String AUD_CHANNEL14_OVLD_CLEAR_INFO       = "aChan14ovldReset_INFO";
    public static final String AUD_CHANNEL15_OVLD_CLEAR_INFO       = "aChan15ovldReset_INFO";
    public static final String AUD_CHANNEL16_OVLD_CLEAR_INFO       = "aChan16ovldReset_INFO";

    /**
     * These two keys carry no channel number and spell their words "Phase" and "StWidth". The
     * per-pair keys below use lowercase "phase" and "stwidth" after "aChan" and the channel
     * digits.
     */
    public static  final String AUD_PHASE_CLEAR_INFO                = "aPhaseReset_INFO";
    public static  final String AUD_STWIDTH_CLEAR_INFO              = "aStWidthReset_INFO";

    /**
     * Per-channel keys with the word "mnDynaReset_INFO", for channels 1 to 16. Channel 16 gives
     * "aChan16mnDynaReset_INFO".
     */
    public static final String AUD_CHANNEL1_MNDYNA_CLEAR_INFO         = "aChan1mnDynaReset_INFO";
    public static final String AUD_CHANNEL2_MNDYNA_CLEAR_INFO         = "aChan2mnDynaReset_INFO";
    public static final String AUD_CHANNEL3_MNDYNA_CLEAR_INFO         = "aChan3mnDynaReset_INFO";
    public static final String AUD_CHANNEL4_MNDYNA_CLEAR_INFO         = "aChan4mnDynaReset_INFO";
    public static final String AUD_CHANNEL5_MNDYNA_CLEAR_INFO         = "aChan5mnDynaReset_INFO";
    public static final String AUD_CHANNEL6_MNDYNA_CLEAR_INFO         = "aChan6mnDynaReset_INFO";
    public static final String AUD_CHANNEL7_MNDYNA_CLEAR_INFO         = "aChan7mnDynaReset_INFO";
    public static final String AUD_CHANNEL8_MNDYNA_CLEAR_INFO         = "aChan8mnDynaReset_INFO";
    public static final String AUD_CHANNEL9_MNDYNA_CLEAR_INFO         = "aChan9mnDynaReset_INFO";
    public static final String AUD_CHANNEL10_MNDYNA_CLEAR_INFO       = "aChan10mnDynaReset_INFO";
    public static final String AUD_CHANNEL11_MNDYNA_CLEAR_INFO       = "aChan11mnDynaReset_INFO";
    public static final String AUD_CHANNEL12_MNDYNA_CLEAR_INFO       = "aChan12mnDynaReset_INFO";
    public static final String AUD_CHANNEL13_MNDYNA_CLEAR_INFO       = "aChan13mnDynaReset_INFO";
    public static final String AUD_CHANNEL14_MNDYNA_CLEAR_INFO       = "aChan14mnDynaReset_INFO";
    public static final String AUD_CHANNEL15_MNDYNA_CLEAR_INFO       = "aChan15mnDynaReset_INFO";
    public static final String AUD_CHANNEL16_MNDYNA_CLEAR_INFO       = "aChan16mnDynaReset_INFO";

    /**
     * Pair keys join both channel numbers with no separator, so pair 1_2 gives "aChan12" and pair
     * 11_12 gives "aChan1112". "aChan12" therefore also begins the per-channel keys for channel
     * 12, and only the word after the digits tells them apart. A new per-channel word must not be
     * "phase", "stwidth" or "imbalance".
     */
    public static  final String AUD_CHANNEL1_2_PHASE_CLEAR_INFO                = "aChan12phaseReset_INFO";
    public static  final String AUD_CHANNEL3_4_PHASE_CLEAR_INFO                = "aChan34phaseReset_INFO";
    public static  final String AUD_CHANNEL5_6_PHASE_CLEAR_INFO                = "aChan56phaseReset_INFO";
    public static  final String AUD_CHANNEL7_8_PHASE_CLEAR_INFO                = "aChan78phaseReset_INFO";
    public static  final String AUD_CHANNEL9_10_PHASE_CLEAR_INFO             = "aChan910phaseReset_INFO";
    public static  final String AUD_CHANNEL11_12_PHASE_CLEAR_INFO          = "aChan1112phaseReset_INFO";
    public static  final String AUD_CHANNEL13_14_PHASE_CLEAR_INFO        = "aChan1314phaseReset_INFO";
    public static  final String AUD_CHANNEL15_16_PHASE_CLEAR_INFO                 = "aChan1516phaseReset_INFO";

    /**
     * Same pair numbering as the phase keys, with the word "stwidthReset_INFO". Pair 9_10 gives
     * "aChan910stwidthReset_INFO".
     */
    public static  final String AUD_CHANNEL1_2_STWIDTH_CLEAR_INFO                = "aChan12stwidthReset_INFO";
    public static  final String AUD_CHANNEL3_4_STWIDTH_CLEAR_INFO                = "aChan34stwidthReset_INFO";
    public static  final String AUD_CHANNEL5_6_STWIDTH_CLEAR_INFO                = "aChan56stwidthReset_INFO";
    public static  final String AUD_CHANNEL7_8_STWIDTH_CLEAR_INFO                = "aChan78stwidthReset_INFO";
    public static  final String AUD_CHANNEL9_10_STWIDTH_CLEAR_INFO             = "aChan910stwidthReset_INFO";
    public static  final String AUD_CHANNEL11_12_STWIDTH_CLEAR_INFO          = "aChan1112stwidthReset_INFO";
    public static  final String AUD_CHANNEL13_14_STWIDTH_CLEAR_INFO         = "aChan1314stwidthReset_INFO";
    public static  final String AUD_CHANNEL15_16_STWIDTH_CLEAR_INFO                 = "aChan1516stwidthReset_INFO";

    /**
     * The constant names shorten the word to IMBAL, but the strings spell it "imbalance". Pair
     * 13_14 gives "aChan1314imbalanceReset_INFO".
     */
    public static  final String AUD_CHANNEL1_2_IMBAL_CLEAR_INFO                   = "aChan12imbalanceReset_INFO";
    public static  final String AUD_CHANNEL3_4_IMBAL_CLEAR_INFO                   = "aChan34imbalanceReset_INFO";
    public static  final String AUD_CHANNEL5_6_IMBAL_CLEAR_INFO                   = "aChan56imbalanceReset_INFO";
    public static  final String AUD_CHANNEL7_8_IMBAL_CLEAR_INFO                   = "aChan78imbalanceReset_INFO";
    public static  final String AUD_CHANNEL9_10_IMBAL_CLEAR_INFO                = "aChan910imbalanceReset_INFO";
    public static  final String AUD_CHANNEL11_12_IMBAL_CLEAR_INFO             = "aChan1112imbalanceReset_INFO";
    public static  final String AUD_CHANNEL13_14_IMBAL_CLEAR_INFO            = "aChan1314imbalanceReset_INFO";
    public static  final String AUD_CHANNEL15_16_IMBAL_CLEAR_INFO                  = "aChan1516imbalanceReset_INFO";

    /**
     * Slicing keys are per channel, not per pair, and exist here for channels 1 and 2.
     */
    public static  final String AUD_CHANNEL1_SLICING_CLEAR_INFO                   = "aChan1slicingReset_INFO";
    public static  final String AUD_CHANNEL2_SLICING_CLEAR_INFO                   = "aChan2slicingReset_INFO";
    /**
     * The channel-free imbalance key starts with "aImbalance", not "aChan", unlike the per-pair
     * imbalance keys above.
     */
    public static  final String AUD_IMBAL_CLEAR_INFO                               = "aImbalanceReset_INFO";



    /********************************************************************************************************
     *  Configurable Site Alarm Parameter Names
     ********************************************************************************************************/
    public static final String _ALARM_LEVEL                       = "AlarmLevel";

    /**
     * A level key is "d" + item name + the shared suffix in _ALARM_LEVEL. For example,
     * "dTsPresence" + "AlarmLevel" gives "dTsPresenceAlarmLevel", the value on this line. Code
     * that builds keys from that suffix relies on every level key here ending in it.
     */
    public static final String TS_PRESENCE_ALARM_LEVEL  	      = "dTsPresenceAlarmLevel";
    public static final String TRANSPORT_ID_MISMATCH_ALARM_LEVEL = "dTransportIDMismatchAlarmLevel";

    public static final String TOTAL_BIT_RATE_ALARM_LEVEL     = "dTotalBitRateAlarmLevel";
    public static final String PAT_PRESENCE_ALARM_LEVEL       = "dPatPresenceAlarmLevel";

    /**
     * Services are numbered 1 to 12. The same number appears in the same place across the level,
     * level info, value and value info families. Service 3 gives "dService3PresenceAlarmLevel",
     * "dService3PresenceAlarmLevel_INFO", "dService3PresenceValue" and
     * "dService3PresenceValue_INFO".
     */
    public static final String SERVICE1_PRESENCE_ALARM_LEVEL  = "dService1PresenceAlarmLevel";
    public static final String SERVICE2_PRESENCE_ALARM_LEVEL  = "dService2PresenceAlarmLevel";
    public static final String SERVICE3_PRESENCE_ALARM_LEVEL  = "dService3PresenceAlarmLevel";
    public static final String SERVICE4_PRESENCE_ALARM_LEVEL  = "dService4PresenceAlarmLevel";
    public static final String SERVICE5_PRESENCE_ALARM_LEVEL  = "dService5PresenceAlarmLevel";
    public static final String SERVICE6_PRESENCE_ALARM_LEVEL  = "dService6PresenceAlarmLevel";
    public static final String SERVICE7_PRESENCE_ALARM_LEVEL  = "dService7PresenceAlarmLevel";
    public static final String SERVICE8_PRESENCE_ALARM_LEVEL  = "dService8PresenceAlarmLevel";
    public static final String SERVICE9_PRESENCE_ALARM_LEVEL  = "dService9PresenceAlarmLevel";
    public static final String SERVICE10_PRESENCE_ALARM_LEVEL = "dService10PresenceAlarmLevel";
    public static final String SERVICE11_PRESENCE_ALARM_LEVEL = "dService11PresenceAlarmLevel";
    public static final String SERVICE12_PRESENCE_ALARM_LEVEL = "dService12PresenceAlarmLevel";


    public static final String TS_SYNC_PRESENCE_ALARM_LEVEL   = "dTsSyncPresenceAlarmLevel";
    public static final String SYNC_BYTE_PRESENCE_ALARM_LEVEL = "dSyncBytePresenceAlarmLevel";
    public static final String CONTINUITY_COUNT_ALARM_LEVEL   = "dContinuityCountAlarmLevel";
    /**
     * The digits and the "p" in these names pass into the strings unchanged, so
     * PAT_1p3C_ALARM_LEVEL maps to "dPAT1p3CAlarmLevel". The declaration order C, B, A has no
     * effect on any value.
     */
    public static final String PAT_1p3C_ALARM_LEVEL           = "dPAT1p3CAlarmLevel";
    public static final String PAT_1p3B_ALARM_LEVEL           = "dPAT1p3BAlarmLevel";
    public static final String PAT_1p3A_ALARM_LEVEL           = "dPAT1p3AAlarmLevel";

    public static final String PAT_1p5A_ALARM_LEVEL           = "dPAT1p5AAlarmLevel";
    public static final String PAT_1p5B_ALARM_LEVEL           = "dPAT1p5BAlarmLevel";

    public static final String PID_ERROR_ALARM_LEVEL          = "dPIDErrorAlarmLevel";
    /**
     * Several constant names abbreviate where the strings spell words out. TRANS becomes
     * "Transport", PCR_REPT becomes "PCRRepetition" and PCR_DISC becomes "PCRDiscontinuity", so
     * take the key text from the value, not the name.
     */
    public static final String TRANS_ERROR_ALARM_LEVEL        = "dTransportErrorAlarmLevel";
    public static final String CRC_ERROR_ALARM_LEVEL          = "dCRCErrorAlarmLevel";
    public static final String PCR_REPT_ERROR_ALARM_LEVEL     = "dPCRRepetitionErrorAlarmLevel";
    public static final String PCR_DISC_ERROR_ALARM_LEVEL     = "dPCRDiscontinuityErrorAlarmLevel";
    public static final String PCR_ACCURACY_ALARM_LEVEL         = "dPCRAccuracyAlarmLevel";

    public static final String PTS_TIMEOUT_ALARM_LEVEL        = "dPTSTimeoutAlarmLevel";
    public static final String CAT_2p6A_ALARM_LEVEL           = "dCAT2p6AAlarmLevel";
    public static final String CAT_2p6B_ALARM_LEVEL           = "dCAT2p6BAlarmLevel";

	/**
	 * The item prefix here is "dCSiTables", not "dSiTables". The SI tables value keys below use
	 * the same "dCSiTables" prefix.
	 */
	public static final String SI_TABLES_ALARM_LEVEL          = "dCSiTablesAlarmLevel";

    // Alarm level info keys

    public static final String _ALARM_LEVEL_INFO                       = "AlarmLevel_INFO";

    /**
     * Info keys add "_INFO" to the item's level key. The shared suffix _ALARM_LEVEL_INFO is
     * "AlarmLevel_INFO", so "dPIDError" + "AlarmLevel_INFO" gives "dPIDErrorAlarmLevel_INFO".
     */
    public static final String TS_PRESENCE_ALARM_LEVEL_INFO           = "dTsPresenceAlarmLevel_INFO";
    public static final String TRANSPORT_ID_MISMATCH_ALARM_LEVEL_INFO = "dTransportIDMismatchAlarmLevel_INFO";

    public static final String TOTAL_BIT_RATE_ALARM_LEVEL_INFO     = "dTotalBitRateAlarmLevel_INFO";
    public static final String PAT_PRESENCE_ALARM_LEVEL_INFO       = "dPatPresenceAlarmLevel_INFO";

    public static final String SERVICE1_PRESENCE_ALARM_LEVEL_INFO  = "dService1PresenceAlarmLevel_INFO";
    public static final String SERVICE2_PRESENCE_ALARM_LEVEL_INFO  = "dService2PresenceAlarmLevel_INFO";
    public static final String SERVICE3_PRESENCE_ALARM_LEVEL_INFO  = "dService3PresenceAlarmLevel_INFO";
    public static final String SERVICE4_PRESENCE_ALARM_LEVEL_INFO  = "dService4PresenceAlarmLevel_INFO";
    public static final String SERVICE5_PRESENCE_ALARM_LEVEL_INFO  = "dService5PresenceAlarmLevel_INFO";
    public static final String SERVICE6_PRESENCE_ALARM_LEVEL_INFO  = "dService6PresenceAlarmLevel_INFO";
    public static final String SERVICE7_PRESENCE_ALARM_LEVEL_INFO  = "dService7PresenceAlarmLevel_INFO";
    public static final String SERVICE8_PRESENCE_ALARM_LEVEL_INFO  = "dService8PresenceAlarmLevel_INFO";
    public static final String SERVICE9_PRESENCE_ALARM_LEVEL_INFO  = "dService9PresenceAlarmLevel_INFO";
    public static final String SERVICE10_PRESENCE_ALARM_LEVEL_INFO = "dService10PresenceAlarmLevel_INFO";
    public static final String SERVICE11_PRESENCE_ALARM_LEVEL_INFO = "dService11PresenceAlarmLevel_INFO";
    public static final String SERVICE12_PRESENCE_ALARM_LEVEL_INFO = "dService12PresenceAlarmLevel_INFO";

    public static final String TS_SYNC_PRESENCE_ALARM_LEVEL_INFO   = "dTsSyncPresenceAlarmLevel_INFO";
    public static final String SYNC_BYTE_PRESENCE_ALARM_LEVEL_INFO = "dSyncBytePresenceAlarmLevel_INFO";
    public static final String CONTINUITY_COUNT_ALARM_LEVEL_INFO   = "dContinuityCountAlarmLevel_INFO";
    public static final String PAT_1p3C_ALARM_LEVEL_INFO           = "dPAT1p3CAlarmLevel_INFO";
    public static final String PAT_1p3B_ALARM_LEVEL_INFO           = "dPAT1p3BAlarmLevel_INFO";
    public static final String PAT_1p3A_ALARM_LEVEL_INFO           = "dPAT1p3AAlarmLevel_INFO";

    public static final String PAT_1p5A_ALARM_LEVEL_INFO           = "dPAT1p5AAlarmLevel_INFO";
    public static final String PAT_1p5B_ALARM_LEVEL_INFO           = "dPAT1p5BAlarmLevel_INFO";

    public static final String PID_ERROR_ALARM_LEVEL_INFO          = "dPIDErrorAlarmLevel_INFO";
    public static final String TRANS_ERROR_ALARM_LEVEL_INFO        = "dTransportErrorAlarmLevel_INFO";
    public static final String CRC_ERROR_ALARM_LEVEL_INFO          = "dCRCErrorAlarmLevel_INFO";
    public static final String PCR_REPT_ERROR_ALARM_LEVEL_INFO     = "dPCRRepetitionErrorAlarmLevel_INFO";
    public static final String PCR_DISC_ERROR_ALARM_LEVEL_INFO     = "dPCRDiscontinuityErrorAlarmLevel_INFO";
    public static final String PCR_ACCURACY_ALARM_LEVEL_INFO       = "dPCRAccuracyAlarmLevel_INFO";

    public static final String PTS_TIMEOUT_ALARM_LEVEL_INFO        = "dPTSTimeoutAlarmLevel_INFO";
    public static final String CAT_2p6A_ALARM_LEVEL_INFO           = "dCAT2p6AAlarmLevel_INFO";
    public static final String CAT_2p6B_ALARM_LEVEL_INFO           = "dCAT2p6BAlarmLevel_INFO";

    public static final String SI_TABLES_ALARM_LEVEL_INFO          = "dCSiTablesValueAlarmLevel_INFO";

    // Alarm value keys

    public static final String _VALUE                       = "Value";

    /**
     * Value keys are "d" + item name + the shared suffix in _VALUE. For example, "dTotalBitRate" +
     * "Value" gives "dTotalBitRateValue". Each item here uses the same item name as its level key.
     */
    public static final String TS_PRESENCE_VALUE           = "dTsPresenceValue";
    public static final String TRANSPORT_ID_MISMATCH_VALUE = "dTransportIDMismatchValue";

    public static final String TOTAL_BIT_RATE_VALUE     = "dTotalBitRateValue";
    public static final String PAT_PRESENCE_VALUE       = "dPatPresenceValue";

    public static final String SERVICE1_PRESENCE_VALUE  = "dService1PresenceValue";
    public static final String SERVICE2_PRESENCE_VALUE  = "dService2PresenceValue";
    public static final String SERVICE3_PRESENCE_VALUE  = "dService3PresenceValue";
    public static final String SERVICE4_PRESENCE_VALUE  = "dService4PresenceValue";
    public static final String SERVICE5_PRESENCE_VALUE  = "dService5PresenceValue";
    public static final String SERVICE6_PRESENCE_VALUE  = "dService6PresenceValue";
    public static final String SERVICE7_PRESENCE_VALUE  = "dService7PresenceValue";
    public static final String SERVICE8_PRESENCE_VALUE  = "dService8PresenceValue";
    public static final String SERVICE9_PRESENCE_VALUE  = "dService9PresenceValue";
    public static final String SERVICE10_PRESENCE_VALUE = "dService10PresenceValue";
    public static final String SERVICE11_PRESENCE_VALUE = "dService11PresenceValue";
    public static final String SERVICE12_PRESENCE_VALUE = "dService12PresenceValue";

    public static final String TS_SYNC_PRESENCE_VALUE   = "dTsSyncPresenceValue";
    public static final String SYNC_BYTE_PRESENCE_VALUE = "dSyncBytePresenceValue";
    public static final String CONTINUITY_COUNT_VALUE   = "dContinuityCountValue";
    public static final String PAT_1p3C_VALUE           = "dPAT1p3CValue";
    public static final String PAT_1p3B_VALUE           = "dPAT1p3BValue";
    public static final String PAT_1p3A_VALUE           = "dPAT1p3AValue";

    public static final String PAT_1p5A_VALUE           = "dPAT1p5AValue";
    public static final String PAT_1p5B_VALUE           = "dPAT1p5BValue";

    public static final String PID_ERROR_VALUE          = "dPIDErrorValue";
    public static final String TRANS_ERROR_VALUE        = "dTransportErrorValue";
    public static final String CRC_ERROR_VALUE          = "dCRCErrorValue";
    public static final String PCR_REPT_ERROR_VALUE     = "dPCRRepetitionErrorValue";
    public static final String PCR_DISC_ERROR_VALUE     = "dPCRDiscontinuityErrorValue";
    public static final String PCR_ACCURACY_VALUE       = "dPCRAccuracyValue";

    public static final String PTS_TIMEOUT_VALUE        = "dPTSTimeoutValue";
    public static final String CAT_2p6A_VALUE           = "dCAT2p6AValue";
    public static final String CAT_2p6B_VALUE           = "dCAT2p6BValue";

    public static final String SI_TABLES_VALUE          = "dCSiTablesValue";

    // Alarm value info keys

    public static final String _VALUE_INFO                       = "Value_INFO";

    /**
     * Value info keys add "_INFO" to the value key. The shared suffix _VALUE_INFO is "Value_INFO",
     * so "dPIDError" + "Value_INFO" gives "dPIDErrorValue_INFO", the value declared for
     * PID_ERROR_VALUE_INFO below.
     */
    public static final String TS_PRESENCE_VALUE_INFO           = "dTsPresenceValue_INFO";
    public static final String TRANSPORT_ID_MISMATCH_VALUE_INFO = "dTransportIDMismatchValue_INFO";

    public static final String TOTAL_BIT_RATE_VALUE_INFO     = "dTotalBitRateValue_INFO";
    public static final String PAT_PRESENCE_VALUE_INFO       = "dPatPresenceValue_INFO";

    public static final String SERVICE1_PRESENCE_VALUE_INFO  = "dService1PresenceValue_INFO";
    public static final String SERVICE2_PRESENCE_VALUE_INFO  = "dService2PresenceValue_INFO";
    public static final String SERVICE3_PRESENCE_VALUE_INFO  = "dService3PresenceValue_INFO";
    public static final String SERVICE4_PRESENCE_VALUE_INFO  = "dService4PresenceValue_INFO";
    public static final String SERVICE5_PRESENCE_VALUE_INFO  = "dService5PresenceValue_INFO";
    public static final String SERVICE6_PRESENCE_VALUE_INFO  = "dService6PresenceValue_INFO";
    public static final String SERVICE7_PRESENCE_VALUE_INFO  = "dService7PresenceValue_INFO";
    public static final String SERVICE8_PRESENCE_VALUE_INFO  = "dService8PresenceValue_INFO";
    public static final String SERVICE9_PRESENCE_VALUE_INFO  = "dService9PresenceValue_INFO";
    public static final String SERVICE10_PRESENCE_VALUE_INFO = "dService10PresenceValue_INFO";
    public static final String SERVICE11_PRESENCE_VALUE_INFO = "dService11PresenceValue_INFO";
    public static final String SERVICE12_PRESENCE_VALUE_INFO = "dService12PresenceValue_INFO";

    public static final String TS_SYNC_PRESENCE_VALUE_INFO   = "dTsSyncPresenceValue_INFO";
    public static final String SYNC_BYTE_PRESENCE_VALUE_INFO = "dSyncBytePresenceValue_INFO";
    public static final String CONTINUITY_COUNT_VALUE_INFO   = "dContinuityCountValue_INFO";
    public static final String PAT_1p3C_VALUE_INFO           = "dPAT1p3CValue_INFO";
    public static final String PAT_1p3B_VALUE_INFO           = "dPAT1p3BValue_INFO";
    public static final String PAT_1p3A_VALUE_INFO           = "dPAT1p3AValue_INFO";

    public static final String PAT_1p5A_VALUE_INFO           = "dPAT1p5AValue_INFO";
    public static final String PAT_1p5B_VALUE_INFO           = "dPAT1p5BValue_INFO";

    public static final String PID_ERROR_VALUE_INFO          = "dPIDErrorValue_INFO";
    public static final String TRANS_ERROR_VALUE_INFO        = "dTransportErrorValue_INFO";
    public static final String CRC_ERROR_VALUE_INFO          = "dCRCErrorValue_INFO";
    public static final String PCR_REPT_ERROR_VALUE_INFO     = "dPCRRepetitionErrorValue_INFO";
    public static final String PCR_DISC_ERROR_VALUE_INFO     = "dPCRDiscontinuityErrorValue_INFO";
    public static final String PCR_ACCURACY_VALUE_INFO       = "dPCRAccuracyValue_INFO";

    public static final String PTS_TIMEOUT_VALUE_INFO        = "dPTSTimeoutValue_INFO";
    public static final String CAT_2p6A_VALUE_INFO           = "dCAT2p6AValue_INFO";
    public static final String CAT_2p6B_VALUE_INFO           = "dCAT2p6BValue_INFO";

    public static final String SI_TABLES_VALUE_INFO          = "dCSiTablesValue_INFO";

}
