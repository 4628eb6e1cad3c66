package com.briberia.icontrol.densite.interfaces;

/**
 * Every field here is implicitly public, static and final, and each is a compile-time String
 * constant. Java copies such values into the classes that read them. After changing a value,
 * recompile every class that uses it, or those classes keep the old text. Names starting with "v"
 * sit under the video alarm groups and names starting with "a" under the audio ones. No two
 * constants in this interface share a value.
 */
public interface PROBE_ALARM_KEYS {

	/**
	 * Zone geometry keys are built as "v" + kind + "Det" + zone number + edge + "_V_INFO". For
	 * example, freeze zone 4 top is "vFreezeDet4Top_V_INFO". The zone digit comes before the edge
	 * word, with no separator.
	 */
	public static final String FREEZE_DETECTION_Z3_LEFT_V_INFO = "vFreezeDet3Left_V_INFO";
	public static final String FREEZE_DETECTION_Z3_WIDTH_V_INFO = "vFreezeDet3Width_V_INFO";
	public static final String FREEZE_DETECTION_Z4_TOP_V_INFO = "vFreezeDet4Top_V_INFO";
	public static final String FREEZE_DETECTION_Z4_HEIGHT_V_INFO = "vFreezeDet4Height_V_INFO";
	public static final String FREEZE_DETECTION_Z4_LEFT_V_INFO = "vFreezeDet4Left_V_INFO";
	public static final String FREEZE_DETECTION_Z4_WIDTH_V_INFO = "vFreezeDet4Width_V_INFO";
	/**
	 * Probe Black Zones
	 */
	public static final String BLACK_DETECTION_Z1_TOP_V_INFO = "vBlackDet1Top_V_INFO";
	/**
	 * Black zones 1 to 4 each have four geometry keys: Top, Height, Left and Width. For example,
	 * zone 2 width is "vBlackDet2Width_V_INFO". Keep the same edge order when adding a zone, so
	 * the block stays readable as four-line groups.
	 */
	public static final String BLACK_DETECTION_Z1_HEIGHT_V_INFO = "vBlackDet1Height_V_INFO";
	public static final String BLACK_DETECTION_Z1_LEFT_V_INFO = "vBlackDet1Left_V_INFO";
	public static final String BLACK_DETECTION_Z1_WIDTH_V_INFO = "vBlackDet1Width_V_INFO";
	public static final String BLACK_DETECTION_Z2_TOP_V_INFO = "vBlackDet2Top_V_INFO";
	public static final String BLACK_DETECTION_Z2_HEIGHT_V_INFO = "vBlackDet2Height_V_INFO";
	public static final String BLACK_DETECTION_Z2_LEFT_V_INFO = "vBlackDet2Left_V_INFO";
	public static final String BLACK_DETECTION_Z2_WIDTH_V_INFO = "vBlackDet2Width_V_INFO";
	public static final String BLACK_DETECTION_Z3_TOP_V_INFO = "vBlackDet3Top_V_INFO";
	public static final String BLACK_DETECTION_Z3_HEIGHT_V_INFO = "vBlackDet3Height_V_INFO";
	public static final String BLACK_DETECTION_Z3_LEFT_V_INFO = "vBlackDet3Left_V_INFO";
	public static final String BLACK_DETECTION_Z3_WIDTH_V_INFO = "vBlackDet3Width_V_INFO";
	public static final String BLACK_DETECTION_Z4_TOP_V_INFO = "vBlackDet4Top_V_INFO";
	public static final String BLACK_DETECTION_Z4_HEIGHT_V_INFO = "vBlackDet4Height_V_INFO";
	public static final String BLACK_DETECTION_Z4_LEFT_V_INFO = "vBlackDet4Left_V_INFO";
	public static final String BLACK_DETECTION_Z4_WIDTH_V_INFO = "vBlackDet4Width_V_INFO";

    /**
     * These are per-zone alarm keys, with no edge word. Zone 3 freeze is "vFreezeDet3_V_INFO".
     * Compare it with "vFreezeDet3Left_V_INFO" above, which adds an edge word between the digit
     * and the suffix.
     */
    public static final String FREEZE_DETECTION_Z1_V_INFO = "vFreezeDet1_V_INFO";
	public static final String FREEZE_DETECTION_Z2_V_INFO = "vFreezeDet2_V_INFO";
	public static final String FREEZE_DETECTION_Z3_V_INFO = "vFreezeDet3_V_INFO";
	public static final String FREEZE_DETECTION_Z4_V_INFO = "vFreezeDet4_V_INFO";
	public static final String BLACK_DETECTION_Z1_V_INFO = "vBlackDet1_V_INFO";
	public static final String BLACK_DETECTION_Z2_V_INFO = "vBlackDet2_V_INFO";
	public static final String BLACK_DETECTION_Z3_V_INFO = "vBlackDet3_V_INFO";
	public static final String BLACK_DETECTION_Z4_V_INFO = "vBlackDet4_V_INFO";
	/**
	 * Probe video/audio alarms
	 */
	public static final String CRC_CHECK_ALARM_V_INFO = "vCRCCheckAlarm_V_INFO";
	/**
	 * The whole-picture keys have no zone digit. "vFreezeDet_V_INFO" and "vBlackDet_V_INFO" differ
	 * from the zone forms only by that missing digit. A match on the stem alone would also hit the
	 * zone keys.
	 */
	public static final String FREEZE_DETECTION_V_INFO = "vFreezeDet_V_INFO";
	public static final String CHROMA_LIMIT_MAX_V_INFO = "vChromaMax_V_INFO";
	public static final String APL_LIMIT_MAX_V_INFO = "vAplMax_V_INFO";
	public static final String APL_LIMIT_MIN_V_INFO = "vAplMin_V_INFO";
	public static final String LUMA_MAX_V_INFO = "vLumaMax_V_INFO";
	public static final String LUMA_MIN_V_INFO = "vLumaMin_V_INFO";
	public static final String WHITE_LIMIT_MAX_V_INFO = "vWhiteLimitMax_V_INFO";
	public static final String BLACK_LIMIT_MIN_V_INFO = "vBlackLimitMin_V_INFO";
	/**
	 * Several values do not repeat every word of their constant name. This one is "vEDH_Det", and
	 * the TRS key below is "vTRS" with no "Det". Build or search for key text from the value, not
	 * the constant name.
	 */
	public static final String ANC_EDH_DETECTION_V_INFO = "vEDH_Det_V_INFO";
	public static final String AP_DETECTION_V_INFO = "vAP_Det_V_INFO";
	public static final String FF_DETECTION_V_INFO = "vFF_Det_V_INFO";
	public static final String TRS_DETECTION_V_INFO = "vTRS_V_INFO";
	public static final String SIGNAL_PRESENCE_V_INFO = "vSigPres_V_INFO";
	public static final String BLACK_DETECTION_V_INFO = "vBlackDet_V_INFO";
	public static final String COMP_LIMIT_MAX_V_INFO = "vCompLimitMax_V_INFO";
	public static final String COMP_LIMIT_MIN_V_INFO = "vCompLimitMin_V_INFO";
	public static final String BURST_LIMIT_MAX_V_INFO = "vBurstLimitMax_ST";
	public static final String BURST_LIMIT_MIN_V_INFO = "vBurstLimitMin_V_INFO";
	public static final String SYNC_NOISE_V_INFO = "vSyncNoise_V_INFO";
	public static final String SYNC_LIMIT_MAX_V_INFO = "vSyncLimitMax_V_INFO";
	public static final String SYNC_LIMIT_MIN_V_INFO = "vSyncLimitMin_V_INFO";
	public static final String CC_PRESENCE_ALARM_V_INFO = "vCCPresAlarm_V_INFO";
	public static final String CC_TEXT_ALARM_V_INFO = "vCCTextAlarm_V_INFO";
	/**
	 * Channel numbers 1 to 16 are written without zero padding. Channel 10 is
	 * "aChan10_sil_V_INFO". A prefix test on "aChan1" therefore also matches channels 10 to 16.
	 * Compare whole keys or include the following underscore.
	 */
	public static final String AUD_CHANNEL1_SILENCE_V_INFO = "aChan1_sil_V_INFO";
	public static final String AUD_CHANNEL2_SILENCE_V_INFO = "aChan2_sil_V_INFO";
	public static final String AUD_CHANNEL3_SILENCE_V_INFO = "aChan3_sil_V_INFO";
	public static final String AUD_CHANNEL4_SILENCE_V_INFO = "aChan4_sil_V_INFO";
	public static final String AUD_CHANNEL5_SILENCE_V_INFO = "aChan5_sil_V_INFO";
	public static final String AUD_CHANNEL6_SILENCE_V_INFO = "aChan6_sil_V_INFO";
	public static final String AUD_CHANNEL7_SILENCE_V_INFO = "aChan7_sil_V_INFO";
	public static final String AUD_CHANNEL8_SILENCE_V_INFO = "aChan8_sil_V_INFO";
	public static final String AUD_CHANNEL9_SILENCE_V_INFO = "aChan9_sil_V_INFO";
	public static final String AUD_CHANNEL10_SILENCE_V_INFO = "aChan10_sil_V_INFO";
	public static final String AUD_CHANNEL11_SILENCE_V_INFO = "aChan11_sil_V_INFO";
	public static final String AUD_CHANNEL12_SILENCE_V_INFO = "aChan12_sil_V_INFO";
	public static final String AUD_CHANNEL13_SILENCE_V_INFO = "aChan13_sil_V_INFO";
	public static final String AUD_CHANNEL14_SILENCE_V_INFO = "aChan14_sil_V_INFO";
	public static final String AUD_CHANNEL15_SILENCE_V_INFO = "aChan15_sil_V_INFO";
	public static final String AUD_CHANNEL16_SILENCE_V_INFO = "aChan16_sil_V_INFO";
	/**
	 * These follow the same per-channel layout as the silence keys, with "mxLvl" as the measure
	 * word. The case of the measure word is part of the key, since Java string comparison is
	 * case-sensitive.
	 */
	public static final String AUD_CHANNEL1_MXLVL_V_INFO = "aChan1_mxLvl_V_INFO";
	public static final String AUD_CHANNEL2_MXLVL_V_INFO = "aChan2_mxLvl_V_INFO";
	public static final String AUD_CHANNEL3_MXLVL_V_INFO = "aChan3_mxLvl_V_INFO";
	public static final String AUD_CHANNEL4_MXLVL_V_INFO = "aChan4_mxLvl_V_INFO";
	public static final String AUD_CHANNEL5_MXLVL_V_INFO = "aChan5_mxLvl_V_INFO";
	public static final String AUD_CHANNEL6_MXLVL_V_INFO = "aChan6_mxLvl_V_INFO";
	public static final String AUD_CHANNEL7_MXLVL_V_INFO = "aChan7_mxLvl_V_INFO";
	public static final String AUD_CHANNEL8_MXLVL_V_INFO = "aChan8_mxLvl_V_INFO";
	public static final String AUD_CHANNEL9_MXLVL_V_INFO = "aChan9_mxLvl_V_INFO";
	public static final String AUD_CHANNEL10_MXLVL_V_INFO = "aChan10_mxLvl_V_INFO";
	public static final String AUD_CHANNEL11_MXLVL_V_INFO = "aChan11_mxLvl_V_INFO";
	public static final String AUD_CHANNEL12_MXLVL_V_INFO = "aChan12_mxLvl_V_INFO";
	public static final String AUD_CHANNEL13_MXLVL_V_INFO = "aChan13_mxLvl_V_INFO";
	public static final String AUD_CHANNEL14_MXLVL_V_INFO = "aChan14_mxLvl_V_INFO";
	public static final String AUD_CHANNEL15_MXLVL_V_INFO = "aChan15_mxLvl_V_INFO";
	public static final String AUD_CHANNEL16_MXLVL_V_INFO = "aChan16_mxLvl_V_INFO";
	/**
	 * The minimum-level keys use "mnLvl". They differ from the max-level keys only in "mn" versus
	 * "mx", so a typo swaps one alarm for the other without any compile error.
	 */
	public static final String AUD_CHANNEL1_MNLVL_V_INFO = "aChan1_mnLvl_V_INFO";
	public static final String AUD_CHANNEL2_MNLVL_V_INFO = "aChan2_mnLvl_V_INFO";
	public static final String AUD_CHANNEL3_MNLVL_V_INFO = "aChan3_mnLvl_V_INFO";
	public static final String AUD_CHANNEL4_MNLVL_V_INFO = "aChan4_mnLvl_V_INFO";
	public static final String AUD_CHANNEL5_MNLVL_V_INFO = "aChan5_mnLvl_V_INFO";
	public static final String AUD_CHANNEL6_MNLVL_V_INFO = "aChan6_mnLvl_V_INFO";
	public static final String AUD_CHANNEL7_MNLVL_V_INFO = "aChan7_mnLvl_V_INFO";
	public static final String AUD_CHANNEL8_MNLVL_V_INFO = "aChan8_mnLvl_V_INFO";
	public static final String AUD_CHANNEL9_MNLVL_V_INFO = "aChan9_mnLvl_V_INFO";
	public static final String AUD_CHANNEL10_MNLVL_V_INFO = "aChan10_mnLvl_V_INFO";
	public static final String AUD_CHANNEL11_MNLVL_V_INFO = "aChan11_mnLvl_V_INFO";
	public static final String AUD_CHANNEL12_MNLVL_V_INFO = "aChan12_mnLvl_V_INFO";
	public static final String AUD_CHANNEL13_MNLVL_V_INFO = "aChan13_mnLvl_V_INFO";
	public static final String AUD_CHANNEL14_MNLVL_V_INFO = "aChan14_mnLvl_V_INFO";
	public static final String AUD_CHANNEL15_MNLVL_V_INFO = "aChan15_mnLvl_V_INFO";
	public static final String AUD_CHANNEL16_MNLVL_V_INFO = "aChan16_mnLvl_V_INFO";
	/**
	 * Overload keys use the lowercase measure word "ovld", for example "aChan16_ovld_V_INFO" for
	 * channel 16.
	 */
	public static final String AUD_CHANNEL1_OVLD_V_INFO = "aChan1_ovld_V_INFO";
	public static final String AUD_CHANNEL2_OVLD_V_INFO = "aChan2_ovld_V_INFO";
	public static final String AUD_CHANNEL3_OVLD_V_INFO = "aChan3_ovld_V_INFO";
	public static final String AUD_CHANNEL4_OVLD_V_INFO = "aChan4_ovld_V_INFO";
	public static final String AUD_CHANNEL5_OVLD_V_INFO = "aChan5_ovld_V_INFO";
	public static final String AUD_CHANNEL6_OVLD_V_INFO = "aChan6_ovld_V_INFO";
	public static final String AUD_CHANNEL7_OVLD_V_INFO = "aChan7_ovld_V_INFO";
	public static final String AUD_CHANNEL8_OVLD_V_INFO = "aChan8_ovld_V_INFO";
	public static final String AUD_CHANNEL9_OVLD_V_INFO = "aChan9_ovld_V_INFO";
	public static final String AUD_CHANNEL10_OVLD_V_INFO = "aChan10_ovld_V_INFO";
	public static final String AUD_CHANNEL11_OVLD_V_INFO = "aChan11_ovld_V_INFO";
	public static final String AUD_CHANNEL12_OVLD_V_INFO = "aChan12_ovld_V_INFO";
	public static final String AUD_CHANNEL13_OVLD_V_INFO = "aChan13_ovld_V_INFO";
	public static final String AUD_CHANNEL14_OVLD_V_INFO = "aChan14_ovld_V_INFO";
	public static final String AUD_CHANNEL15_OVLD_V_INFO = "aChan15_ovld_V_INFO";
	public static final String AUD_CHANNEL16_OVLD_V_INFO = "aChan16_ovld_V_INFO";
	/**
	 * These two keys carry no channel number. They are distinct from the per-pair phase and
	 * stereo-width keys below, which use lowercase "phase" and "stwidth" after a channel pair.
	 */
	public static final String AUD_PHASE_V_INFO = "aPhase_V_INFO";
	public static final String AUD_STWIDTH_V_INFO = "aStWidth_V_INFO";
	/**
	 * The measure word here is "mnDyna", with the same unpadded channel numbering 1 to 16.
	 */
	public static final String AUD_CHANNEL1_MNDYNA_V_INFO = "aChan1_mnDyna_V_INFO";
	public static final String AUD_CHANNEL2_MNDYNA_V_INFO = "aChan2_mnDyna_V_INFO";
	public static final String AUD_CHANNEL3_MNDYNA_V_INFO = "aChan3_mnDyna_V_INFO";
	public static final String AUD_CHANNEL4_MNDYNA_V_INFO = "aChan4_mnDyna_V_INFO";
	public static final String AUD_CHANNEL5_MNDYNA_V_INFO = "aChan5_mnDyna_V_INFO";
	public static final String AUD_CHANNEL6_MNDYNA_V_INFO = "aChan6_mnDyna_V_INFO";
	public static final String AUD_CHANNEL7_MNDYNA_V_INFO = "aChan7_mnDyna_V_INFO";
	public static final String AUD_CHANNEL8_MNDYNA_V_INFO = "aChan8_mnDyna_V_INFO";
	public static final String AUD_CHANNEL9_MNDYNA_V_INFO = "aChan9_mnDyna_V_INFO";
	public static final String AUD_CHANNEL10_MNDYNA_V_INFO = "aChan10_mnDyna_V_INFO";
	public static final String AUD_CHANNEL11_MNDYNA_V_INFO = "aChan11_mnDyna_V_INFO";
	public static final String AUD_CHANNEL12_MNDYNA_V_INFO = "aChan12_mnDyna_V_INFO";
	public static final String AUD_CHANNEL13_MNDYNA_V_INFO = "aChan13_mnDyna_V_INFO";
	public static final String AUD_CHANNEL14_MNDYNA_V_INFO = "aChan14_mnDyna_V_INFO";
	public static final String AUD_CHANNEL15_MNDYNA_V_INFO = "aChan15_mnDyna_V_INFO";
	public static final String AUD_CHANNEL16_MNDYNA_V_INFO = "aChan16_mnDyna_V_INFO";
	/**
	 * Pair keys always join an odd channel to the next even one: "aChan" + n + "_" + (n+1). For
	 * example, channels 9 and 10 give "aChan9_10_phase_V_INFO". Eight pairs cover all 16 channels.
	 * "aChan1_2" begins with the same text as the single-channel "aChan1_" keys.
	 */
	public static final String AUD_CHANNEL1_2_PHASE_V_INFO = "aChan1_2_phase_V_INFO";
	public static final String AUD_CHANNEL3_4_PHASE_V_INFO = "aChan3_4_phase_V_INFO";
	public static final String AUD_CHANNEL5_6_PHASE_V_INFO = "aChan5_6_phase_V_INFO";
	public static final String AUD_CHANNEL7_8_PHASE_V_INFO = "aChan7_8_phase_V_INFO";
	public static final String AUD_CHANNEL9_10_PHASE_V_INFO = "aChan9_10_phase_V_INFO";
	public static final String AUD_CHANNEL11_12_PHASE_V_INFO = "aChan11_12_phase_V_INFO";
	public static final String AUD_CHANNEL13_14_PHASE_V_INFO = "aChan13_14_phase_V_INFO";
	public static final String AUD_CHANNEL15_16_PHASE_V_INFO = "aChan15_16_phase_V_INFO";
	/**
	 * The stereo-width pair keys use the same odd-even pairing as the phase keys, with the
	 * lowercase measure word "stwidth".
	 */
	public static final String AUD_CHANNEL1_2_STWIDTH_V_INFO = "aChan1_2_stwidth_V_INFO";
	public static final String AUD_CHANNEL3_4_STWIDTH_V_INFO = "aChan3_4_stwidth_V_INFO";
	public static final String AUD_CHANNEL5_6_STWIDTH_V_INFO = "aChan5_6_stwidth_V_INFO";
	public static final String AUD_CHANNEL7_8_STWIDTH_V_INFO = "aChan7_8_stwidth_V_INFO";
	public static final String AUD_CHANNEL9_10_STWIDTH_V_INFO = "aChan9_10_stwidth_V_INFO";
	public static final String AUD_CHANNEL11_12_STWIDTH_V_INFO = "aChan11_12_stwidth_V_INFO";
	public static final String AUD_CHANNEL13_14_STWIDTH_V_INFO = "aChan13_14_stwidth_V_INFO";
	public static final String AUD_CHANNEL15_16_STWIDTH_V_INFO = "aChan15_16_stwidth_V_INFO";
	/**
	 * The constant names shorten this to IMBAL, but the values spell out "imbalance", as in
	 * "aChan1_2_imbalance_V_INFO".
	 */
	public static final String AUD_CHANNEL1_2_IMBAL_V_INFO = "aChan1_2_imbalance_V_INFO";
	public static final String AUD_CHANNEL3_4_IMBAL_V_INFO = "aChan3_4_imbalance_V_INFO";
	public static final String AUD_CHANNEL5_6_IMBAL_V_INFO = "aChan5_6_imbalance_V_INFO";
	public static final String AUD_CHANNEL7_8_IMBAL_V_INFO = "aChan7_8_imbalance_V_INFO";
	public static final String AUD_CHANNEL9_10_IMBAL_V_INFO = "aChan9_10_imbalance_V_INFO";
	public static final String AUD_CHANNEL11_12_IMBAL_V_INFO = "aChan11_12_imbalance_V_INFO";
	public static final String AUD_CHANNEL13_14_IMBAL_V_INFO = "aChan13_14_imbalance_V_INFO";
	public static final String AUD_CHANNEL15_16_IMBAL_V_INFO = "aChan15_16_imbalance_V_INFO";
	public static final String AUD_CHANNEL1_SLICING_V_INFO = "aChan1_slicing_V_INFO";
	public static final String AUD_CHANNEL2_SLICING_V_INFO = "aChan2_slicing_V_INFO";
	/**
	 * This key has no channel number and uses capital "I", unlike the lowercase "imbalance" in the
	 * pair keys.
	 */
	public static final String AUD_IMBAL_V_INFO = "aImbalance_V_INFO";

	/**
	 * The "_D" keys reuse the stem of the matching "_V_INFO" key and swap only the suffix. Freeze
	 * zone 1 is "vFreezeDet1_V_INFO" in one set and "vFreezeDet1_D" in the other. Keep the stems
	 * identical when renaming either one.
	 */
	public static final String FREEZE_DETECTION_Z1_D = "vFreezeDet1_D";
	public static final String FREEZE_DETECTION_Z2_D = "vFreezeDet2_D";
	public static final String FREEZE_DETECTION_Z3_D = "vFreezeDet3_D";
	public static final String FREEZE_DETECTION_Z4_D = "vFreezeDet4_D";
	public static final String BLACK_DETECTION_Z1_D = "vBlackDet1_D";
	public static final String BLACK_DETECTION_Z2_D = "vBlackDet2_D";
	public static final String BLACK_DETECTION_Z3_D = "vBlackDet3_D";
	public static final String BLACK_DETECTION_Z4_D = "vBlackDet4_D";
	/**
	 * Like the "_V_INFO" set, the whole-picture "_D" keys here have no zone digit, so
	 * "vFreezeDet_D" is separate from "vFreezeDet1_D" to "vFreezeDet4_D".
	 */
	public static final String CRC_CHECK_ALARM_D = "vCRCCheckAlarm_D";
	public static final String FREEZE_DETECTION_D = "vFreezeDet_D";
	public static final String CHROMA_LIMIT_MAX_D = "vChromaMax_D";
	public static final String APL_LIMIT_MAX_D = "vAplMax_D";
	public static final String APL_LIMIT_MIN_D = "vAplMin_D";
	public static final String LUMA_MAX_D = "vLumaMax_D";
	public static final String LUMA_MIN_D = "vLumaMin_D";
	public static final String WHITE_LIMIT_MAX_D = "vWhiteLimitMax_D";
	public static final String BLACK_LIMIT_MIN_D = "vBlackLimitMin_D";
	public static final String ANC_EDH_DETECTION_D = "vEDH_Det_D";
	public static final String AP_DETECTION_D = "vAP_Det_D";
	public static final String FF_DETECTION_D = "vFF_Det_D";
	public static final String TRS_DETECTION_D = "vTRS_D";
	public static final String SIGNAL_PRESENCE_D = "vSigPres_D";
	public static final String BLACK_DETECTION_D = "vBlackDet_D";
	public static final String COMP_LIMIT_MAX_D = "vCompLimitMax_D";
	public static final String COMP_LIMIT_MIN_D = "vCompLimitMin_D";
	public static final String BURST_LIMIT_MAX_D = "vBurstLimitMax_D";
	public static final String BURST_LIMIT_MIN_D = "vBurstLimitMin_D";
	public static final String SYNC_NOISE_D = "vSyncNoise_D";
	public static final String SYNC_LIMIT_MAX_D = "vSyncLimitMax_D";
	public static final String SYNC_LIMIT_MIN_D = "vSyncLimitMin_D";
	public static final String CC_PRESENCE_ALARM_D = "vCCPresAlarm_D";
	public static final String CC_TEXT_ALARM_D = "vCCTextAlarm_D";
	/**
	 * The audio "_D" keys keep the unpadded 1 to 16 numbering, so "aChan1_sil_D" is a prefix of
	 * "aChan10_sil_D" only up to the digit. Matching on the full key avoids confusing the two.
	 */
	public static final String AUD_CHANNEL1_SILENCE_D = "aChan1_sil_D";
	public static final String AUD_CHANNEL2_SILENCE_D = "aChan2_sil_D";
	public static final String AUD_CHANNEL3_SILENCE_D = "aChan3_sil_D";
	public static final String AUD_CHANNEL4_SILENCE_D = "aChan4_sil_D";
	public static final String AUD_CHANNEL5_SILENCE_D = "aChan5_sil_D";
	public static final String AUD_CHANNEL6_SILENCE_D = "aChan6_sil_D";
	public static final String AUD_CHANNEL7_SILENCE_D = "aChan7_sil_D";
	public static final String AUD_CHANNEL8_SILENCE_D = "aChan8_sil_D";
	public static final String AUD_CHANNEL9_SILENCE_D = "aChan9_sil_D";
	public static final String AUD_CHANNEL10_SILENCE_D = "aChan10_sil_D";
	public static final String AUD_CHANNEL11_SILENCE_D = "aChan11_sil_D";
	public static final String AUD_CHANNEL12_SILENCE_D = "aChan12_sil_D";
	public static final String AUD_CHANNEL13_SILENCE_D = "aChan13_sil_D";
	public static final String AUD_CHANNEL14_SILENCE_D = "aChan14_sil_D";
	public static final String AUD_CHANNEL15_SILENCE_D = "aChan15_sil_D";
	public static final String AUD_CHANNEL16_SILENCE_D = "aChan16_sil_D";
	/**
	 * The max-level "_D" keys pair with the "_V_INFO" ones above. For example,
	 * "aChan5_mxLvl_V_INFO" and "aChan5_mxLvl_D" differ only in their suffix.
	 */
	public static final String AUD_CHANNEL1_MXLVL_D = "aChan1_mxLvl_D";
	public static final String AUD_CHANNEL2_MXLVL_D = "aChan2_mxLvl_D";
	public static final String AUD_CHANNEL3_MXLVL_D = "aChan3_mxLvl_D";
	public static final String AUD_CHANNEL4_MXLVL_D = "aChan4_mxLvl_D";
	public static final String AUD_CHANNEL5_MXLVL_D = "aChan5_mxLvl_D";
	public static final String AUD_CHANNEL6_MXLVL_D = "aChan6_mxLvl_D";
	public static final String AUD_CHANNEL7_MXLVL_D = "aChan7_mxLvl_D";
	public static final String AUD_CHANNEL8_MXLVL_D = "aChan8_mxLvl_D";
	public static final String AUD_CHANNEL9_MXLVL_D = "aChan9_mxLvl_D";
	public static final String AUD_CHANNEL10_MXLVL_D = "aChan10_mxLvl_D";
	public static final String AUD_CHANNEL11_MXLVL_D = "aChan11_mxLvl_D";
	public static final String AUD_CHANNEL12_MXLVL_D = "aChan12_mxLvl_D";
	public static final String AUD_CHANNEL13_MXLVL_D = "aChan13_mxLvl_D";
	public static final String AUD_CHANNEL14_MXLVL_D = "aChan14_mxLvl_D";
	public static final String AUD_CHANNEL15_MXLVL_D = "aChan15_mxLvl_D";
	public static final String AUD_CHANNEL16_MXLVL_D = "aChan16_mxLvl_D";
}
