package com.briberia.icontrol.densite.interfaces;

/*
 * Device Alarms.
 */
public interface PROBE_ALARM_KEYS {
	/**
	 * Fields of an interface are implicitly public, static and final, so the modifiers here change
	 * nothing. The string value is the key itself: a constant can be renamed freely, but editing a
	 * value changes the key every user of it sees. Input mismatch has only the "_ST" pair, without
	 * the base and "_E" forms the groups below carry.
	 */
	public static final String INPUT_MISMATCH_ST = "dInputMismatch_ST";
	public static final String INPUT_MISMATCH_ST_INFO = "dInputMismatch_ST_INFO";
	/**
	 * Each device alarm here comes as a group of five keys: a base key, then "_E", "_E_INFO",
	 * "_ST" and "_ST_INFO" forms of it. "dBypassMode" thus also yields "dBypassMode_E_INFO". Every
	 * value is written out in full, so read each one as it stands.
	 */
	public static final String BACKUP_INPUT = "dBackupInput";
	public static final String BACKUP_INPUT_E = "dBackupInput_E";
	public static final String BACKUP_INPUT_E_INFO = "dBackupInput_E_INFO";
	public static final String BACKUP_INPUT_ST = "dBackupInput_ST";
	public static final String BACKUP_INPUT_ST_INFO = "dBackupInput_ST_INFO";
	public static final String BYPASS_MODE = "dBypassMode";
	public static final String BYPASS_MODE_E = "dBypassMode_E";
	public static final String BYPASS_MODE_E_INFO = "dBypassMode_E_INFO";
	public static final String BYPASS_MODE_ST = "dBypassMode_ST";
	public static final String BYPASS_MODE_ST_INFO = "dBypassMode_ST_INFO";
	public static final String GPI_POWER_BOX = "dGPIPowerBox";
	public static final String GPI_POWER_BOX_E = "dGPIPowerBox_E";
	public static final String GPI_POWER_BOX_E_INFO = "dGPIPowerBox_E_INFO";
	public static final String GPI_POWER_BOX_ST = "dGPIPowerBox_ST";
	public static final String GPI_POWER_BOX_ST_INFO = "dGPIPowerBox_INFO";
	public static final String AUDIO_CHANGE_OVER = "dAudioChangeOver";
	public static final String AUDIO_CHANGE_OVER_E = "dAudioChangeOver_E";
	public static final String AUDIO_CHANGE_OVER_E_INFO = "dAudioChangeOver_E_INFO";
	public static final String AUDIO_CHANGE_OVER_ST = "dAudioChangeOver_ST";
	public static final String AUDIO_CHANGE_OVER_ST_INFO = "dAudioChangeOver_INFO";
	/**
	 * Card fan has only the "_ST" pair, like input mismatch, with no base or "_E" forms.
	 */
	public static final String CARD_FAN_ST = "dCardFan_ST";
	public static final String CARD_FAN_ST_INFO = "dCardFan_ST_INFO";
	/**
	 * Constant names end in CLEAR while the key strings end in Reset, so search for the string
	 * when tracing a key. Zone keys put the zone number, 1 to 4, after the detector name. Zone 3
	 * of freeze detection is "vFreezeDet3Reset".
	 */
	public static final String FREEZE_DETECTION_Z1_CLEAR = "vFreezeDet1Reset";
	public static final String FREEZE_DETECTION_Z2_CLEAR = "vFreezeDet2Reset";
	public static final String FREEZE_DETECTION_Z3_CLEAR = "vFreezeDet3Reset";
	public static final String FREEZE_DETECTION_Z4_CLEAR = "vFreezeDet4Reset";
	public static final String BLACK_DETECTION_Z1_CLEAR = "vBlackDet1Reset";
	public static final String BLACK_DETECTION_Z2_CLEAR = "vBlackDet2Reset";
	public static final String BLACK_DETECTION_Z3_CLEAR = "vBlackDet3Reset";
	public static final String BLACK_DETECTION_Z4_CLEAR = "vBlackDet4Reset";
	public static final String CRC_CHECK_ALARM_CLEAR = "vCRCCheckAlarmReset";
	/**
	 * This zone-less key is a key of its own, apart from the four zone keys above. It differs from
	 * "vFreezeDet1Reset" only by the missing digit.
	 */
	public static final String FREEZE_DETECTION_CLEAR = "vFreezeDetReset";
	public static final String CHROMA_LIMIT_MAX_CLEAR = "vChromaMaxReset";
	public static final String APL_LIMIT_MAX_CLEAR = "vAplMaxReset";
	public static final String APL_LIMIT_MIN_CLEAR = "vAplMinReset";
	public static final String LUMA_MAX_CLEAR = "vLumaMaxReset";
	public static final String LUMA_MIN_CLEAR = "vLumaMinReset";
	public static final String WHITE_LIMIT_MAX_CLEAR = "vWhiteLimitMaxReset";
	public static final String BLACK_LIMIT_MIN_CLEAR = "vBlackLimitMinReset";
	/**
	 * The value carries no ANC part even though the constant name does, so a search for "ANC" in
	 * key strings will not find it.
	 */
	public static final String ANC_EDH_DETECTION_CLEAR = "vEDH_DetReset";
	public static final String AP_DETECTION_CLEAR = "vAP_DetReset";
	public static final String FF_DETECTION_CLEAR = "vFF_DetReset";
	public static final String TRS_DETECTION_CLEAR = "vTRSReset";
	public static final String SIGNAL_PRESENCE_CLEAR = "vSigPresReset";
	public static final String BLACK_DETECTION_CLEAR = "vBlackDetReset";
	public static final String COMP_LIMIT_MAX_CLEAR = "vCompLimitMaxReset";
	public static final String COMP_LIMIT_MIN_CLEAR = "vCompLimitMinReset";
	public static final String BURST_LIMIT_MAX_CLEAR = "vBurstLimitMaxReset";
	public static final String BURST_LIMIT_MIN_CLEAR = "vBurstLimitMinReset";
	public static final String SYNC_NOISE_CLEAR = "vSyncNoiseReset";
	public static final String SYNC_LIMIT_MAX_CLEAR = "vSyncLimitMaxReset";
	public static final String SYNC_LIMIT_MIN_CLEAR = "vSyncLimitMinReset";
	public static final String CC_PRESENCE_ALARM_CLEAR = "vCCPresAlarmReset";
	public static final String CC_TEXT_ALARM_CLEAR = "vCCTextAlarmReset";
	/**
	 * Per-channel keys put the channel number, 1 to 16, between "aChan" and the suffix with no
	 * zero padding. Channel 10 gives "aChan10silReset". Sorted as strings, channels 10–16 fall
	 * between 1 and 2, so sort on the channel number, not the key text, when order matters.
	 */
	public static final String AUD_CHANNEL1_SILENCE_CLEAR = "aChan1silReset";
	public static final String AUD_CHANNEL2_SILENCE_CLEAR = "aChan2silReset";
	public static final String AUD_CHANNEL3_SILENCE_CLEAR = "aChan3silReset";
	public static final String AUD_CHANNEL4_SILENCE_CLEAR = "aChan4silReset";
	public static final String AUD_CHANNEL5_SILENCE_CLEAR = "aChan5silReset";
	public static final String AUD_CHANNEL6_SILENCE_CLEAR = "aChan6silReset";
	public static final String AUD_CHANNEL7_SILENCE_CLEAR = "aChan7silReset";
	public static final String AUD_CHANNEL8_SILENCE_CLEAR = "aChan8silReset";
	public static final String AUD_CHANNEL9_SILENCE_CLEAR = "aChan9silReset";
	public static final String AUD_CHANNEL10_SILENCE_CLEAR = "aChan10silReset";
	public static final String AUD_CHANNEL11_SILENCE_CLEAR = "aChan11silReset";
	public static final String AUD_CHANNEL12_SILENCE_CLEAR = "aChan12silReset";
	public static final String AUD_CHANNEL13_SILENCE_CLEAR = "aChan13silReset";
	public static final String AUD_CHANNEL14_SILENCE_CLEAR = "aChan14silReset";
	public static final String AUD_CHANNEL15_SILENCE_CLEAR = "aChan15silReset";
	public static final String AUD_CHANNEL16_SILENCE_CLEAR = "aChan16silReset";
	public static final String AUD_CHANNEL1_MXLVL_CLEAR = "aChan1mxLvlReset";
	public static final String AUD_CHANNEL2_MXLVL_CLEAR = "aChan2mxLvlReset";
	public static final String AUD_CHANNEL3_MXLVL_CLEAR = "aChan3mxLvlReset";
	public static final String AUD_CHANNEL4_MXLVL_CLEAR = "aChan4mxLvlReset";
	public static final String AUD_CHANNEL5_MXLVL_CLEAR = "aChan5mxLvlReset";
	public static final String AUD_CHANNEL6_MXLVL_CLEAR = "aChan6mxLvlReset";
	public static final String AUD_CHANNEL7_MXLVL_CLEAR = "aChan7mxLvlReset";
	public static final String AUD_CHANNEL8_MXLVL_CLEAR = "aChan8mxLvlReset";
	public static final String AUD_CHANNEL9_MXLVL_CLEAR = "aChan9mxLvlReset";
	public static final String AUD_CHANNEL10_MXLVL_CLEAR = "aChan10mxLvlReset";
	public static final String AUD_CHANNEL11_MXLVL_CLEAR = "aChan11mxLvlReset";
	public static final String AUD_CHANNEL12_MXLVL_CLEAR = "aChan12mxLvlReset";
	public static final String AUD_CHANNEL13_MXLVL_CLEAR = "aChan13mxLvlReset";
	public static final String AUD_CHANNEL14_MXLVL_CLEAR = "aChan14mxLvlReset";
	public static final String AUD_CHANNEL15_MXLVL_CLEAR = "aChan15mxLvlReset";
	public static final String AUD_CHANNEL16_MXLVL_CLEAR = "aChan16mxLvlReset";
	public static final String AUD_CHANNEL1_MNLVL_CLEAR = "aChan1mnLvlReset";
	public static final String AUD_CHANNEL2_MNLVL_CLEAR = "aChan2mnLvlReset";
	public static final String AUD_CHANNEL3_MNLVL_CLEAR = "aChan3mnLvlReset";
	public static final String AUD_CHANNEL4_MNLVL_CLEAR = "aChan4mnLvlReset";
	public static final String AUD_CHANNEL5_MNLVL_CLEAR = "aChan5mnLvlReset";
	public static final String AUD_CHANNEL6_MNLVL_CLEAR = "aChan6mnLvlReset";
	public static final String AUD_CHANNEL7_MNLVL_CLEAR = "aChan7mnLvlReset";
	public static final String AUD_CHANNEL8_MNLVL_CLEAR = "aChan8mnLvlReset";
	public static final String AUD_CHANNEL9_MNLVL_CLEAR = "aChan9mnLvlReset";
	public static final String AUD_CHANNEL10_MNLVL_CLEAR = "aChan10mnLvlReset";
	public static final String AUD_CHANNEL11_MNLVL_CLEAR = "aChan11mnLvlReset";
	public static final String AUD_CHANNEL12_MNLVL_CLEAR = "aChan12mnLvlReset";
	public static final String AUD_CHANNEL13_MNLVL_CLEAR = "aChan13mnLvlReset";
	public static final String AUD_CHANNEL14_MNLVL_CLEAR = "aChan14mnLvlReset";
	public static final String AUD_CHANNEL15_MNLVL_CLEAR = "aChan15mnLvlReset";
	public static final String AUD_CHANNEL16_MNLVL_CLEAR = "aChan16mnLvlReset";
	public static final String AUD_CHANNEL1_OVLD_CLEAR = "aChan1ovldReset";
	public static final String AUD_CHANNEL2_OVLD_CLEAR = "aChan2ovldReset";
	public static final String AUD_CHANNEL3_OVLD_CLEAR = "aChan3ovldReset";
	public static final String AUD_CHANNEL4_OVLD_CLEAR = "aChan4ovldReset";
	public static final String AUD_CHANNEL5_OVLD_CLEAR = "aChan5ovldReset";
	public static final String AUD_CHANNEL6_OVLD_CLEAR = "aChan6ovldReset";
	public static final String AUD_CHANNEL7_OVLD_CLEAR = "aChan7ovldReset";
	public static final String AUD_CHANNEL8_OVLD_CLEAR = "aChan8ovldReset";
	public static final String AUD_CHANNEL9_OVLD_CLEAR = "aChan9ovldReset";
	public static final String AUD_CHANNEL10_OVLD_CLEAR = "aChan10_ovldReset";
	public static final String AUD_CHANNEL11_OVLD_CLEAR = "aChan11ovldReset";
	public static final String AUD_CHANNEL12_OVLD_CLEAR = "aChan12ovldReset";
	public static final String AUD_CHANNEL13_OVLD_CLEAR = "aChan13ovldReset";
	public static final String AUD_CHANNEL14_OVLD_CLEAR = "aChan14ovldReset";
	public static final String AUD_CHANNEL15_OVLD_CLEAR = "aChan15ovldReset";
	public static final String AUD_CHANNEL16_OVLD_CLEAR = "aChan16ovldReset";
	/**
	 * These two keys have no channel number. They are separate from the per-pair phase and stwidth
	 * keys further down.
	 */
	public static final String AUD_PHASE_CLEAR = "aPhaseReset";
	public static final String AUD_STWIDTH_CLEAR = "aStWidthReset";
	public static final String AUD_CHANNEL1_MNDYNA_CLEAR = "aChan1mnDynaReset";
	public static final String AUD_CHANNEL2_MNDYNA_CLEAR = "aChan2mnDynaReset";
	public static final String AUD_CHANNEL3_MNDYNA_CLEAR = "aChan3mnDynaReset";
	public static final String AUD_CHANNEL4_MNDYNA_CLEAR = "aChan4mnDynaReset";
	public static final String AUD_CHANNEL5_MNDYNA_CLEAR = "aChan5mnDynaReset";
	public static final String AUD_CHANNEL6_MNDYNA_CLEAR = "aChan6mnDynaReset";
	public static final String AUD_CHANNEL7_MNDYNA_CLEAR = "aChan7mnDynaReset";
	public static final String AUD_CHANNEL8_MNDYNA_CLEAR = "aChan8mnDynaReset";
	public static final String AUD_CHANNEL9_MNDYNA_CLEAR = "aChan9mnDynaReset";
	public static final String AUD_CHANNEL10_MNDYNA_CLEAR = "aChan10mnDynaReset";
	public static final String AUD_CHANNEL11_MNDYNA_CLEAR = "aChan11mnDynaReset";
	public static final String AUD_CHANNEL12_MNDYNA_CLEAR = "aChan12mnDynaReset";
	public static final String AUD_CHANNEL13_MNDYNA_CLEAR = "aChan13mnDynaReset";
	public static final String AUD_CHANNEL14_MNDYNA_CLEAR = "aChan14mnDynaReset";
	public static final String AUD_CHANNEL15_MNDYNA_CLEAR = "aChan15mnDynaReset";
	public static final String AUD_CHANNEL16_MNDYNA_CLEAR = "aChan16mnDynaReset";
	/**
	 * Pair keys join both channel numbers with no separator. Channels 1 and 2 give
	 * "aChan12phaseReset", and channels 11 and 12 give "aChan1112phaseReset". So "aChan12" means
	 * the 1–2 pair in the phase, stwidth and imbalance keys, but channel 12 in the per-channel
	 * keys above. Only the suffix after the number tells the two apart, so match on the whole
	 * string, never on the "aChan" number alone.
	 */
	public static final String AUD_CHANNEL1_2_PHASE_CLEAR = "aChan12phaseReset";
	public static final String AUD_CHANNEL3_4_PHASE_CLEAR = "aChan34phaseReset";
	public static final String AUD_CHANNEL5_6_PHASE_CLEAR = "aChan56phaseReset";
	public static final String AUD_CHANNEL7_8_PHASE_CLEAR = "aChan78phaseReset";
	public static final String AUD_CHANNEL9_10_PHASE_CLEAR = "aChan910phaseReset";
	public static final String AUD_CHANNEL11_12_PHASE_CLEAR = "aChan1112phaseReset";
	public static final String AUD_CHANNEL13_14_PHASE_CLEAR = "aChan1314phaseReset";
	public static final String AUD_CHANNEL15_16_PHASE_CLEAR = "aChan1516phaseReset";
	public static final String AUD_CHANNEL1_2_STWIDTH_CLEAR = "aChan12stwidthReset";
	public static final String AUD_CHANNEL3_4_STWIDTH_CLEAR = "aChan34stwidthReset";
	public static final String AUD_CHANNEL5_6_STWIDTH_CLEAR = "aChan56stwidthReset";
	public static final String AUD_CHANNEL7_8_STWIDTH_CLEAR = "aChan78stwidthReset";
	public static final String AUD_CHANNEL9_10_STWIDTH_CLEAR = "aChan910stwidthReset";
	public static final String AUD_CHANNEL11_12_STWIDTH_CLEAR = "aChan1112stwidthReset";
	public static final String AUD_CHANNEL13_14_STWIDTH_CLEAR = "aChan1314stwidthReset";
	public static final String AUD_CHANNEL15_16_STWIDTH_CLEAR = "aChan1516stwidthReset";
	public static final String AUD_CHANNEL1_2_IMBAL_CLEAR = "aChan12imbalanceReset";
	public static final String AUD_CHANNEL3_4_IMBAL_CLEAR = "aChan34imbalanceReset";
	public static final String AUD_CHANNEL5_6_IMBAL_CLEAR = "aChan56imbalanceReset";
	public static final String AUD_CHANNEL7_8_IMBAL_CLEAR = "aChan78imbalanceReset";
	public static final String AUD_CHANNEL9_10_IMBAL_CLEAR = "aChan910imbalanceReset";
	public static final String AUD_CHANNEL11_12_IMBAL_CLEAR = "aChan1112imbalanceReset";
	public static final String AUD_CHANNEL13_14_IMBAL_CLEAR = "aChan1314imbalanceReset";
	public static final String AUD_CHANNEL15_16_IMBAL_CLEAR = "aChan1516imbalanceReset";
	/**
	 * Slicing keys exist only for channels 1 and 2.
	 */
	public static final String AUD_CHANNEL1_SLICING_CLEAR = "aChan1slicingReset";
	public static final String AUD_CHANNEL2_SLICING_CLEAR = "aChan2slicingReset";
	/**
	 * The imbalance key without a channel number is separate from the per-pair imbalance keys
	 * above.
	 */
	public static final String AUD_IMBAL_CLEAR = "aImbalanceReset";
	/**
	 * Each INFO key here is the matching CLEAR value with "_INFO" appended. "vFreezeDet1Reset"
	 * becomes "vFreezeDet1Reset_INFO". The entries follow the same order as the CLEAR list above,
	 * so a new CLEAR key usually needs its INFO key added at the matching place.
	 */
	public static final String FREEZE_DETECTION_Z1_CLEAR_INFO = "vFreezeDet1Reset_INFO";
	public static final String FREEZE_DETECTION_Z2_CLEAR_INFO = "vFreezeDet2Reset_INFO";
	public static final String FREEZE_DETECTION_Z3_CLEAR_INFO = "vFreezeDet3Reset_INFO";
	public static final String FREEZE_DETECTION_Z4_CLEAR_INFO = "vFreezeDet4Reset_INFO";
	public static final String BLACK_DETECTION_Z1_CLEAR_INFO = "vBlackDet1Reset_INFO";
	public static final String BLACK_DETECTION_Z2_CLEAR_INFO = "vBlackDet2Reset_INFO";
	public static final String BLACK_DETECTION_Z3_CLEAR_INFO = "vBlackDet3Reset_INFO";
	public static final String BLACK_DETECTION_Z4_CLEAR_INFO = "vBlackDet4Reset_INFO";
	public static final String CRC_CHECK_ALARM_CLEAR_INFO = "vCRCCheckAlarmReset_INFO";
	public static final String FREEZE_DETECTION_CLEAR_INFO = "vFreezeDetReset_INFO";
	public static final String CHROMA_LIMIT_MAX_CLEAR_INFO = "vChromaMaxReset_INFO";
	public static final String APL_LIMIT_MAX_CLEAR_INFO = "vAplMaxReset_INFO";
	public static final String APL_LIMIT_MIN_CLEAR_INFO = "vAplMinReset_INFO";
	public static final String LUMA_MAX_CLEAR_INFO = "vLumaMaxReset_INFO";
	public static final String LUMA_MIN_CLEAR_INFO = "vLumaMinReset_INFO";
	public static final String WHITE_LIMIT_MAX_CLEAR_INFO = "vWhiteLimitMaxReset_INFO";
	public static final String BLACK_LIMIT_MIN_CLEAR_INFO = "vBlackLimitMinReset_INFO";
	public static final String ANC_EDH_DETECTION_CLEAR_INFO = "vEDH_DetReset_INFO";
	public static final String AP_DETECTION_CLEAR_INFO = "vAP_DetReset_INFO";
	public static final String FF_DETECTION_CLEAR_INFO = "vFF_DetReset_INFO";
	public static final String TRS_DETECTION_CLEAR_INFO = "vTRSReset_INFO";
	public static final String SIGNAL_PRESENCE_CLEAR_INFO = "vSigPresReset_INFO";
	public static final String BLACK_DETECTION_CLEAR_INFO = "vBlackDetReset_INFO";
	public static final String COMP_LIMIT_MAX_CLEAR_INFO = "vCompLimitMaxReset_INFO";
	public static final String COMP_LIMIT_MIN_CLEAR_INFO = "vCompLimitMinReset_INFO";
	public static final String BURST_LIMIT_MAX_CLEAR_INFO = "vBurstLimitMaxReset_INFO";
	public static final String BURST_LIMIT_MIN_CLEAR_INFO = "vBurstLimitMinReset_INFO";
	public static final String SYNC_NOISE_CLEAR_INFO = "vSyncNoiseReset_INFO";
	public static final String SYNC_LIMIT_MAX_CLEAR_INFO = "vSyncLimitMaxReset_INFO";
	public static final String SYNC_LIMIT_MIN_CLEAR_INFO = "vSyncLimitMinReset_INFO";
	public static final String CC_PRESENCE_ALARM_CLEAR_INFO = "vCCPresAlarmReset_INFO";
	public static final String CC_TEXT_ALARM_CLEAR_INFO = "vCCTextAlarmReset_INFO";
	public static final String AUD_CHANNEL1_SILENCE_CLEAR_INFO = "aChan1silReset_INFO";
	public static final String AUD_CHANNEL2_SILENCE_CLEAR_INFO = "aChan2silReset_INFO";
	public static final String AUD_CHANNEL3_SILENCE_CLEAR_INFO = "aChan3silReset_INFO";
	public static final String AUD_CHANNEL4_SILENCE_CLEAR_INFO = "aChan4silReset_INFO";
	public static final String AUD_CHANNEL5_SILENCE_CLEAR_INFO = "aChan5silReset_INFO";
	public static final String AUD_CHANNEL6_SILENCE_CLEAR_INFO = "aChan6silReset_INFO";
	public static final String AUD_CHANNEL7_SILENCE_CLEAR_INFO = "aChan7silReset_INFO";
	public static final String AUD_CHANNEL8_SILENCE_CLEAR_INFO = "aChan8silReset_INFO";
	public static final String AUD_CHANNEL9_SILENCE_CLEAR_INFO = "aChan9silReset_INFO";
	public static final String AUD_CHANNEL10_SILENCE_CLEAR_INFO = "aChan10silReset_INFO";
	public static final String AUD_CHANNEL11_SILENCE_CLEAR_INFO = "aChan11silReset_INFO";
	public static final String AUD_CHANNEL12_SILENCE_CLEAR_INFO = "aChan12silReset_INFO";
	public static final String AUD_CHANNEL13_SILENCE_CLEAR_INFO = "aChan13silReset_INFO";
	public static final String AUD_CHANNEL14_SILENCE_CLEAR_INFO = "aChan14silReset_INFO";
	public static final String AUD_CHANNEL15_SILENCE_CLEAR_INFO = "aChan15silReset_INFO";
	public static final String AUD_CHANNEL16_SILENCE_CLEAR_INFO = "aChan16silReset_INFO";
	public static final String AUD_CHANNEL1_MXLVL_CLEAR_INFO = "aChan1mxLvlReset_INFO";
	public static final String AUD_CHANNEL2_MXLVL_CLEAR_INFO = "aChan2mxLvlReset_INFO";
	public static final String AUD_CHANNEL3_MXLVL_CLEAR_INFO = "aChan3mxLvlReset_INFO";
	public static final String AUD_CHANNEL4_MXLVL_CLEAR_INFO = "aChan4mxLvlReset_INFO";
	public static final String AUD_CHANNEL5_MXLVL_CLEAR_INFO = "aChan5mxLvlReset_INFO";
	public static final String AUD_CHANNEL6_MXLVL_CLEAR_INFO = "aChan6mxLvlReset_INFO";
	public static final String AUD_CHANNEL7_MXLVL_CLEAR_INFO = "aChan7mxLvlReset_INFO";
	public static final String AUD_CHANNEL8_MXLVL_CLEAR_INFO = "aChan8mxLvlReset_INFO";
	public static final String AUD_CHANNEL9_MXLVL_CLEAR_INFO = "aChan9mxLvlReset_INFO";
	public static final String AUD_CHANNEL10_MXLVL_CLEAR_INFO = "aChan10mxLvlReset_INFO";
	public static final String AUD_CHANNEL11_MXLVL_CLEAR_INFO = "aChan11mxLvlReset_INFO";
	public static final String AUD_CHANNEL12_MXLVL_CLEAR_INFO = "aChan12mxLvlReset_INFO";
	public static final String AUD_CHANNEL13_MXLVL_CLEAR_INFO = "aChan13mxLvlReset_INFO";
	public static final String AUD_CHANNEL14_MXLVL_CLEAR_INFO = "aChan14mxLvlReset_INFO";
	public static final String AUD_CHANNEL15_MXLVL_CLEAR_INFO = "aChan15mxLvlReset_INFO";
	public static final String AUD_CHANNEL16_MXLVL_CLEAR_INFO = "aChan16mxLvlReset_INFO";
	public static final String AUD_CHANNEL1_MNLVL_CLEAR_INFO = "aChan1mnLvlReset_INFO";
	public static final String AUD_CHANNEL2_MNLVL_CLEAR_INFO = "aChan2mnLvlReset_INFO";
	public static final String AUD_CHANNEL3_MNLVL_CLEAR_INFO = "aChan3mnLvlReset_INFO";
	public static final String AUD_CHANNEL4_MNLVL_CLEAR_INFO = "aChan4mnLvlReset_INFO";
	public static final String AUD_CHANNEL5_MNLVL_CLEAR_INFO = "aChan5mnLvlReset_INFO";
}
