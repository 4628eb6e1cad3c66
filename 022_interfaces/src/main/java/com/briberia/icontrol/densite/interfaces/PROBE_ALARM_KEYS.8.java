package com.briberia.icontrol.densite.interfaces;

/*
 * String keys naming probe alarms: audio channel alarms, freeze and black
 * detection alarms, and several video limit and presence alarms.
 */
public interface PROBE_ALARM_KEYS {
    /**
     * Every value here is a compile-time constant, so javac copies the string into each class that
     * reads it. After changing a value, recompile every user, or its old class files keep the old
     * text.
     */
    public static final String AUD_CHANNEL3_MXLVL_O_INFO = "aChan3_mxLvl_O_INFO";
    public static final String AUD_CHANNEL4_MXLVL_O_INFO = "aChan4_mxLvl_O_INFO";

    public static final String AUD_CHANNEL5_MXLVL_O_INFO = "aChan5_mxLvl_O_INFO";
    public static final String AUD_CHANNEL6_MXLVL_O_INFO = "aChan6_mxLvl_O_INFO";
    public static final String AUD_CHANNEL7_MXLVL_O_INFO = "aChan7_mxLvl_O_INFO";
    public static final String AUD_CHANNEL8_MXLVL_O_INFO = "aChan8_mxLvl_O_INFO";
    public static final String AUD_CHANNEL9_MXLVL_O_INFO = "aChan9_mxLvl_O_INFO";
    public static final String AUD_CHANNEL10_MXLVL_O_INFO = "aChan10_mxLvl_O_INFO";
    public static final String AUD_CHANNEL11_MXLVL_O_INFO = "aChan11_mxLvl_O_INFO";
    public static final String AUD_CHANNEL12_MXLVL_O_INFO = "aChan12_mxLvl_O_INFO";
    public static final String AUD_CHANNEL13_MXLVL_O_INFO = "aChan13_mxLvl_O_INFO";
    public static final String AUD_CHANNEL14_MXLVL_O_INFO = "aChan14_mxLvl_O_INFO";
    public static final String AUD_CHANNEL15_MXLVL_O_INFO = "aChan15_mxLvl_O_INFO";
    public static final String AUD_CHANNEL16_MXLVL_O_INFO = "aChan16_mxLvl_O_INFO";
    /**
     * Minimum-level keys use the same channel numbering as the maximum-level keys. Only the
     * "mnLvl" part of the text differs, so a copy-edit that misses it yields a duplicate value.
     */
    public static final String AUD_CHANNEL1_MNLVL_O_INFO = "aChan1_mnLvl_O_INFO";
    public static final String AUD_CHANNEL2_MNLVL_O_INFO = "aChan2_mnLvl_O_INFO";
    public static final String AUD_CHANNEL3_MNLVL_O_INFO = "aChan3_mnLvl_O_INFO";
    public static final String AUD_CHANNEL4_MNLVL_O_INFO = "aChan4_mnLvl_O_INFO";
    public static final String AUD_CHANNEL5_MNLVL_O_INFO = "aChan5_mnLvl_O_INFO";
    public static final String AUD_CHANNEL6_MNLVL_O_INFO = "aChan6_mnLvl_O_INFO";
    public static final String AUD_CHANNEL7_MNLVL_O_INFO = "aChan7_mnLvl_O_INFO";
    public static final String AUD_CHANNEL8_MNLVL_O_INFO = "aChan8_mnLvl_O_INFO";
    public static final String AUD_CHANNEL9_MNLVL_O_INFO = "aChan9_mnLvl_O_INFO";
    public static final String AUD_CHANNEL10_MNLVL_O_INFO = "aChan10_mnLvl_O_INFO";
    public static final String AUD_CHANNEL11_MNLVL_O_INFO = "aChan11_mnLvl_O_INFO";
    public static final String AUD_CHANNEL12_MNLVL_O_INFO = "aChan12_mnLvl_O_INFO";
    public static final String AUD_CHANNEL13_MNLVL_O_INFO = "aChan13_mnLvl_O_INFO";
    public static final String AUD_CHANNEL14_MNLVL_O_INFO = "aChan14_mnLvl_O_INFO";
    public static final String AUD_CHANNEL15_MNLVL_O_INFO = "aChan15_mnLvl_O_INFO";
    public static final String AUD_CHANNEL16_MNLVL_O_INFO = "aChan16_mnLvl_O_INFO";
    public static final String AUD_CHANNEL1_OVLD_O_INFO = "aChan1_ovld_O_INFO";
    public static final String AUD_CHANNEL2_OVLD_O_INFO = "aChan2_ovld_O_INFO";
    public static final String AUD_CHANNEL3_OVLD_O_INFO = "aChan3_ovld_O_INFO";
    public static final String AUD_CHANNEL4_OVLD_O_INFO = "aChan4_ovld_O_INFO";
    public static final String AUD_CHANNEL5_OVLD_O_INFO = "aChan5_ovld_O_INFO";
    public static final String AUD_CHANNEL6_OVLD_O_INFO = "aChan6_ovld_O_INFO";
    public static final String AUD_CHANNEL7_OVLD_O_INFO = "aChan7_ovld_O_INFO";
    public static final String AUD_CHANNEL8_OVLD_O_INFO = "aChan8_ovld_O_INFO";
    public static final String AUD_CHANNEL9_OVLD_O_INFO = "aChan9_ovld_O_INFO";
    public static final String AUD_CHANNEL10_OVLD_O_INFO = "aChan10_ovld_O_INFO";
    public static final String AUD_CHANNEL11_OVLD_O_INFO = "aChan11_ovld_O_INFO";
    public static final String AUD_CHANNEL12_OVLD_O_INFO = "aChan12_ovld_O_INFO";
    public static final String AUD_CHANNEL13_OVLD_O_INFO = "aChan13_ovld_O_INFO";
    public static final String AUD_CHANNEL14_OVLD_O_INFO = "aChan14_ovld_O_INFO";
    public static final String AUD_CHANNEL15_OVLD_O_INFO = "aChan15_ovld_O_INFO";
    public static final String AUD_CHANNEL16_OVLD_O_INFO = "aChan16_ovld_O_INFO";
    /**
     * The whole-probe phase and stereo width keys carry no channel number, so they cannot collide
     * with the per-channel or per-pair keys around them.
     */
    public static final String AUD_PHASE_O_INFO = "aPhase_O_INFO";
    public static final String AUD_STWIDTH_O_INFO = "aStWidth_O_INFO";
    public static final String AUD_CHANNEL1_MNDYNA_O_INFO = "aChan1_mnDyna_O_INFO";
    public static final String AUD_CHANNEL2_MNDYNA_O_INFO = "aChan2_mnDyna_O_INFO";
    public static final String AUD_CHANNEL3_MNDYNA_O_INFO = "aChan3_mnDyna_O_INFO";
    public static final String AUD_CHANNEL4_MNDYNA_O_INFO = "aChan4_mnDyna_O_INFO";
    public static final String AUD_CHANNEL5_MNDYNA_O_INFO = "aChan5_mnDyna_O_INFO";
    public static final String AUD_CHANNEL6_MNDYNA_O_INFO = "aChan6_mnDyna_O_INFO";
    public static final String AUD_CHANNEL7_MNDYNA_O_INFO = "aChan7_mnDyna_O_INFO";
    public static final String AUD_CHANNEL8_MNDYNA_O_INFO = "aChan8_mnDyna_O_INFO";
    public static final String AUD_CHANNEL9_MNDYNA_O_INFO = "aChan9_mnDyna_O_INFO";
    public static final String AUD_CHANNEL10_MNDYNA_O_INFO = "aChan10_mnDyna_O_INFO";
    public static final String AUD_CHANNEL11_MNDYNA_O_INFO = "aChan11_mnDyna_O_INFO";
    public static final String AUD_CHANNEL12_MNDYNA_O_INFO = "aChan12_mnDyna_O_INFO";
    public static final String AUD_CHANNEL13_MNDYNA_O_INFO = "aChan13_mnDyna_O_INFO";
    public static final String AUD_CHANNEL14_MNDYNA_O_INFO = "aChan14_mnDyna_O_INFO";
    public static final String AUD_CHANNEL15_MNDYNA_O_INFO = "aChan15_mnDyna_O_INFO";
    public static final String AUD_CHANNEL16_MNDYNA_O_INFO = "aChan16_mnDyna_O_INFO";
    /**
     * Each pair key names two adjacent channels, odd one first, so eight entries cover channels 1
     * to 16, ending with "aChan15_16_phase_O_INFO". The same eight pairs repeat for stereo width
     * and imbalance.
     */
    public static final String AUD_CHANNEL1_2_PHASE_O_INFO = "aChan1_2_phase_O_INFO";
    public static final String AUD_CHANNEL3_4_PHASE_O_INFO = "aChan3_4_phase_O_INFO";
    public static final String AUD_CHANNEL5_6_PHASE_O_INFO = "aChan5_6_phase_O_INFO";
    public static final String AUD_CHANNEL7_8_PHASE_O_INFO = "aChan7_8_phase_O_INFO";
    public static final String AUD_CHANNEL9_10_PHASE_O_INFO = "aChan9_10_phase_O_INFO";
    public static final String AUD_CHANNEL11_12_PHASE_O_INFO = "aChan11_12_phase_O_INFO";
    public static final String AUD_CHANNEL13_14_PHASE_O_INFO = "aChan13_14_phase_O_INFO";
    public static final String AUD_CHANNEL15_16_PHASE_O_INFO = "aChan15_16_phase_O_INFO";
    /**
     * Pair keys write "stwidth" in lower case, while the whole-probe key writes "aStWidth".
     * String.equals and hash lookups are case-sensitive, so "aChan1_2_StWidth_O_INFO" would not
     * match any key here.
     */
    public static final String AUD_CHANNEL1_2_STWIDTH_O_INFO = "aChan1_2_stwidth_O_INFO";
    public static final String AUD_CHANNEL3_4_STWIDTH_O_INFO = "aChan3_4_stwidth_O_INFO";
    public static final String AUD_CHANNEL5_6_STWIDTH_O_INFO = "aChan5_6_stwidth_O_INFO";
    public static final String AUD_CHANNEL7_8_STWIDTH_O_INFO = "aChan7_8_stwidth_O_INFO";
    public static final String AUD_CHANNEL9_10_STWIDTH_O_INFO = "aChan9_10_stwidth_O_INFO";
    public static final String AUD_CHANNEL11_12_STWIDTH_O_INFO = "aChan11_12_stwidth_O_INFO";
    public static final String AUD_CHANNEL13_14_STWIDTH_O_INFO = "aChan13_14_stwidth_O_INFO";
    public static final String AUD_CHANNEL15_16_STWIDTH_O_INFO = "aChan15_16_stwidth_O_INFO";
    /**
     * The constant names shorten this to IMBAL, but the key text spells out "imbalance". Code that
     * builds or matches the text must use the long form.
     */
    public static final String AUD_CHANNEL1_2_IMBAL_O_INFO = "aChan1_2_imbalance_O_INFO";
    public static final String AUD_CHANNEL3_4_IMBAL_O_INFO = "aChan3_4_imbalance_O_INFO";
    public static final String AUD_CHANNEL5_6_IMBAL_O_INFO = "aChan5_6_imbalance_O_INFO";
    public static final String AUD_CHANNEL7_8_IMBAL_O_INFO = "aChan7_8_imbalance_O_INFO";
    public static final String AUD_CHANNEL9_10_IMBAL_O_INFO = "aChan9_10_imbalance_O_INFO";
    public static final String AUD_CHANNEL11_12_IMBAL_O_INFO = "aChan11_12_imbalance_O_INFO";
    public static final String AUD_CHANNEL13_14_IMBAL_O_INFO = "aChan13_14_imbalance_O_INFO";
    public static final String AUD_CHANNEL15_16_IMBAL_O_INFO = "aChan15_16_imbalance_O_INFO";
    /**
     * Only channels 1 and 2 have slicing keys. A lookup for any other channel number finds no
     * constant in this interface.
     */
    public static final String AUD_CHANNEL1_SLICING_O_INFO = "aChan1_slicing_O_INFO";
    public static final String AUD_CHANNEL2_SLICING_O_INFO = "aChan2_slicing_O_INFO";
    /**
     * "aImbalance_O_INFO" has no channel part, which keeps it apart from the pair keys such as
     * "aChan1_2_imbalance_O_INFO".
     */
    public static final String AUD_IMBAL_O_INFO = "aImbalance_O_INFO";

    /**
     * The zone number Z1 to Z4 appears in the key as a digit right after the detector name, so
     * FREEZE_DETECTION_Z3_I is "vFreezeDet3_I". The zoneless FREEZE_DETECTION_I further down is
     * "vFreezeDet_I", with no digit.
     */
    public static final String FREEZE_DETECTION_Z1_I = "vFreezeDet1_I";
    public static final String FREEZE_DETECTION_Z2_I = "vFreezeDet2_I";
    public static final String FREEZE_DETECTION_Z3_I = "vFreezeDet3_I";
    public static final String FREEZE_DETECTION_Z4_I = "vFreezeDet4_I";
    public static final String BLACK_DETECTION_Z1_I = "vBlackDet1_I";
    public static final String BLACK_DETECTION_Z2_I = "vBlackDet2_I";
    public static final String BLACK_DETECTION_Z3_I = "vBlackDet3_I";
    public static final String BLACK_DETECTION_Z4_I = "vBlackDet4_I";

    /**
     * Each value must stay distinct from every other one in this interface. Two constants with the
     * same text could not be told apart once only the string is handed on.
     */
    public static final String CRC_CHECK_ALARM_I = "vCRCCheckAlarm_I";
    public static final String FREEZE_DETECTION_I = "vFreezeDet_I";
    public static final String CHROMA_LIMIT_MAX_I = "vChromaMax_I";
    public static final String APL_LIMIT_MAX_I = "vAplMax_I";
    public static final String APL_LIMIT_MIN_I = "vAplMin_I";
    public static final String LUMA_MAX_I = "vLumaMax_I";
    public static final String LUMA_MIN_I = "vLumaMin_I";
    public static final String WHITE_LIMIT_MAX_I = "vWhiteLimitMax_I";
    public static final String BLACK_LIMIT_MIN_I = "vBlackLimitMin_I";
    public static final String ANC_EDH_DETECTION_I = "vEDH_Det_I";
    public static final String AP_DETECTION_I = "vAP_Det_I";
    public static final String FF_DETECTION_I = "vFF_Det_I";
    public static final String TRS_DETECTION_I = "vTRS_I";
    public static final String SIGNAL_PRESENCE_I = "vSigPres_I";
    public static final String BLACK_DETECTION_I = "vBlackDet_I";
    public static final String COMP_LIMIT_MAX_I = "vCompLimitMax_I";
    public static final String COMP_LIMIT_MIN_I = "vCompLimitMin_I";
    public static final String BURST_LIMIT_MAX_I = "vBurstLimitMax_ST";
    public static final String BURST_LIMIT_MIN_I = "vBurstLimitMin_I";

    /**
     * Sync and closed-caption keys follow the video "v" prefix and the "_I" suffix like the limit
     * keys above them.
     */
    public static final String SYNC_NOISE_I = "vSyncNoise_I";
    public static final String SYNC_LIMIT_MAX_I = "vSyncLimitMax_I";
    public static final String SYNC_LIMIT_MIN_I = "vSyncLimitMin_I";
    public static final String CC_PRESENCE_ALARM_I = "vCCPresAlarm_I";
    public static final String CC_TEXT_ALARM_I = "vCCTextAlarm_I";

    /**
     * Channel numbers are written without a leading zero, from 1 to 16, so channel 1 is
     * "aChan1_sil_I" and never "aChan01_sil_I". Code that formats the number into a key must do
     * the same.
     */
    public static final String AUD_CHANNEL1_SILENCE_I = "aChan1_sil_I";
    public static final String AUD_CHANNEL2_SILENCE_I = "aChan2_sil_I";
    public static final String AUD_CHANNEL3_SILENCE_I = "aChan3_sil_I";
    public static final String AUD_CHANNEL4_SILENCE_I = "aChan4_sil_I";
    public static final String AUD_CHANNEL5_SILENCE_I = "aChan5_sil_I";
    public static final String AUD_CHANNEL6_SILENCE_I = "aChan6_sil_I";
    public static final String AUD_CHANNEL7_SILENCE_I = "aChan7_sil_I";
    public static final String AUD_CHANNEL8_SILENCE_I = "aChan8_sil_I";
    public static final String AUD_CHANNEL9_SILENCE_I = "aChan9_sil_I";
    public static final String AUD_CHANNEL10_SILENCE_I = "aChan10_sil_I";
    public static final String AUD_CHANNEL11_SILENCE_I = "aChan11_sil_I";
    public static final String AUD_CHANNEL12_SILENCE_I = "aChan12_sil_I";
    public static final String AUD_CHANNEL13_SILENCE_I = "aChan13_sil_I";
    public static final String AUD_CHANNEL14_SILENCE_I = "aChan14_sil_I";
    public static final String AUD_CHANNEL15_SILENCE_I = "aChan15_sil_I";
    public static final String AUD_CHANNEL16_SILENCE_I = "aChan16_sil_I";

    /**
     * Each _I key pairs with an _O_INFO key above, where the trailing "_I" becomes "_O_INFO":
     * "aChan3_mxLvl_I" pairs with "aChan3_mxLvl_O_INFO". When one spelling is edited, keep the
     * other in step, or the two no longer line up.
     */
    public static final String AUD_CHANNEL1_MXLVL_I = "aChan1_mxLvl_I";
    public static final String AUD_CHANNEL2_MXLVL_I = "aChan2_mxLvl_I";
    public static final String AUD_CHANNEL3_MXLVL_I = "aChan3_mxLvl_I";
    public static final String AUD_CHANNEL4_MXLVL_I = "aChan4_mxLvl_I";

    public static final String AUD_CHANNEL5_MXLVL_I = "aChan5_mxLvl_I";
    public static final String AUD_CHANNEL6_MXLVL_I = "aChan6_mxLvl_I";
    public static final String AUD_CHANNEL7_MXLVL_I = "aChan7_mxLvl_I";
    public static final String AUD_CHANNEL8_MXLVL_I = "aChan8_mxLvl_I";
    public static final String AUD_CHANNEL9_MXLVL_I = "aChan9_mxLvl_I";
    public static final String AUD_CHANNEL10_MXLVL_I = "aChan10_mxLvl_I";
    public static final String AUD_CHANNEL11_MXLVL_I = "aChan11_mxLvl_I";
    public static final String AUD_CHANNEL12_MXLVL_I = "aChan12_mxLvl_I";
    public static final String AUD_CHANNEL13_MXLVL_I = "aChan13_mxLvl_I";
    public static final String AUD_CHANNEL14_MXLVL_I = "aChan14_mxLvl_I";
    public static final String AUD_CHANNEL15_MXLVL_I = "aChan15_mxLvl_I";
    public static final String AUD_CHANNEL16_MXLVL_I = "aChan16_mxLvl_I";

    public static final String AUD_CHANNEL1_MNLVL_I = "aChan1_mnLvl_I";
    public static final String AUD_CHANNEL2_MNLVL_I = "aChan2_mnLvl_I";
    public static final String AUD_CHANNEL3_MNLVL_I = "aChan3_mnLvl_I";
    public static final String AUD_CHANNEL4_MNLVL_I = "aChan4_mnLvl_I";

    public static final String AUD_CHANNEL5_MNLVL_I = "aChan5_mnLvl_I";
    public static final String AUD_CHANNEL6_MNLVL_I = "aChan6_mnLvl_I";
    public static final String AUD_CHANNEL7_MNLVL_I = "aChan7_mnLvl_I";
    public static final String AUD_CHANNEL8_MNLVL_I = "aChan8_mnLvl_I";
    public static final String AUD_CHANNEL9_MNLVL_I = "aChan9_mnLvl_I";
    public static final String AUD_CHANNEL10_MNLVL_I = "aChan10_mnLvl_I";
    public static final String AUD_CHANNEL11_MNLVL_I = "aChan11_mnLvl_I";
    public static final String AUD_CHANNEL12_MNLVL_I = "aChan12_mnLvl_I";
    public static final String AUD_CHANNEL13_MNLVL_I = "aChan13_mnLvl_I";
    public static final String AUD_CHANNEL14_MNLVL_I = "aChan14_mnLvl_I";
    public static final String AUD_CHANNEL15_MNLVL_I = "aChan15_mnLvl_I";
    public static final String AUD_CHANNEL16_MNLVL_I = "aChan16_mnLvl_I";

    public static final String AUD_CHANNEL1_OVLD_I = "aChan1_ovld_I";
    public static final String AUD_CHANNEL2_OVLD_I = "aChan2_ovld_I";
    public static final String AUD_CHANNEL3_OVLD_I = "aChan3_ovld_I";
    public static final String AUD_CHANNEL4_OVLD_I = "aChan4_ovld_I";

    public static final String AUD_CHANNEL5_OVLD_I = "aChan5_ovld_I";
    public static final String AUD_CHANNEL6_OVLD_I = "aChan6_ovld_I";
    public static final String AUD_CHANNEL7_OVLD_I = "aChan7_ovld_I";
    public static final String AUD_CHANNEL8_OVLD_I = "aChan8_ovld_I";
    public static final String AUD_CHANNEL9_OVLD_I = "aChan9_ovld_I";
    public static final String AUD_CHANNEL10_OVLD_I = "aChan10_ovld_I";
    public static final String AUD_CHANNEL11_OVLD_I = "aChan11_ovld_I";
    public static final String AUD_CHANNEL12_OVLD_I = "aChan12_ovld_I";
    public static final String AUD_CHANNEL13_OVLD_I = "aChan13_ovld_I";
    public static final String AUD_CHANNEL14_OVLD_I = "aChan14_ovld_I";
    public static final String AUD_CHANNEL15_OVLD_I = "aChan15_ovld_I";
    public static final String AUD_CHANNEL16_OVLD_I = "aChan16_ovld_I";
    /**
     * Each value here is the matching _O_INFO value with that suffix replaced by "_I":
     * "aPhase_O_INFO" becomes "aPhase_I".
     */
    public static final String AUD_PHASE_I = "aPhase_I";
    public static final String AUD_STWIDTH_I = "aStWidth_I";
    public static final String AUD_CHANNEL1_MNDYNA_I = "aChan1_mnDyna_I";
    public static final String AUD_CHANNEL2_MNDYNA_I = "aChan2_mnDyna_I";
    public static final String AUD_CHANNEL3_MNDYNA_I = "aChan3_mnDyna_I";
    public static final String AUD_CHANNEL4_MNDYNA_I = "aChan4_mnDyna_I";

    public static final String AUD_CHANNEL5_MNDYNA_I = "aChan5_mnDyna_I";
    public static final String AUD_CHANNEL6_MNDYNA_I = "aChan6_mnDyna_I";
    public static final String AUD_CHANNEL7_MNDYNA_I = "aChan7_mnDyna_I";
    public static final String AUD_CHANNEL8_MNDYNA_I = "aChan8_mnDyna_I";
    public static final String AUD_CHANNEL9_MNDYNA_I = "aChan9_mnDyna_I";
    public static final String AUD_CHANNEL10_MNDYNA_I = "aChan10_mnDyna_I";
    public static final String AUD_CHANNEL11_MNDYNA_I = "aChan11_mnDyna_I";
    public static final String AUD_CHANNEL12_MNDYNA_I = "aChan12_mnDyna_I";
    public static final String AUD_CHANNEL13_MNDYNA_I = "aChan13_mnDyna_I";
    public static final String AUD_CHANNEL14_MNDYNA_I = "aChan14_mnDyna_I";
    public static final String AUD_CHANNEL15_MNDYNA_I = "aChan15_mnDyna_I";
    public static final String AUD_CHANNEL16_MNDYNA_I = "aChan16_mnDyna_I";

    /**
     * The same eight odd-even channel pairs as the _O_INFO pair keys, in the same order, so both
     * sets line up entry by entry.
     */
    public static final String AUD_CHANNEL1_2_PHASE_I = "aChan1_2_phase_I";
    public static final String AUD_CHANNEL3_4_PHASE_I = "aChan3_4_phase_I";
    public static final String AUD_CHANNEL5_6_PHASE_I = "aChan5_6_phase_I";
    public static final String AUD_CHANNEL7_8_PHASE_I = "aChan7_8_phase_I";
    public static final String AUD_CHANNEL9_10_PHASE_I = "aChan9_10_phase_I";
    public static final String AUD_CHANNEL11_12_PHASE_I = "aChan11_12_phase_I";
    public static final String AUD_CHANNEL13_14_PHASE_I = "aChan13_14_phase_I";
    public static final String AUD_CHANNEL15_16_PHASE_I = "aChan15_16_phase_I";
    public static final String AUD_CHANNEL1_2_STWIDTH_I = "aChan1_2_stwidth_I";
    public static final String AUD_CHANNEL3_4_STWIDTH_I = "aChan3_4_stwidth_I";
    public static final String AUD_CHANNEL5_6_STWIDTH_I = "aChan5_6_stwidth_I";
    public static final String AUD_CHANNEL7_8_STWIDTH_I = "aChan7_8_stwidth_I";
    public static final String AUD_CHANNEL9_10_STWIDTH_I = "aChan9_10_stwidth_I";
    public static final String AUD_CHANNEL11_12_STWIDTH_I = "aChan11_12_stwidth_I";
    public static final String AUD_CHANNEL13_14_STWIDTH_I = "aChan13_14_stwidth_I";
    public static final String AUD_CHANNEL15_16_STWIDTH_I = "aChan15_16_stwidth_I";
    public static final String AUD_CHANNEL1_2_IMBAL_I = "aChan1_2_imbalance_I";
    public static final String AUD_CHANNEL3_4_IMBAL_I = "aChan3_4_imbalance_I";
    public static final String AUD_CHANNEL5_6_IMBAL_I = "aChan5_6_imbalance_I";
    public static final String AUD_CHANNEL7_8_IMBAL_I = "aChan7_8_imbalance_I";
    public static final String AUD_CHANNEL9_10_IMBAL_I = "aChan9_10_imbalance_I";
    public static final String AUD_CHANNEL11_12_IMBAL_I = "aChan11_12_imbalance_I";
    public static final String AUD_CHANNEL13_14_IMBAL_I = "aChan13_14_imbalance_I";
    public static final String AUD_CHANNEL15_16_IMBAL_I = "aChan15_16_imbalance_I";
    public static final String AUD_CHANNEL1_SLICING_I = "aChan1_slicing_I";
    public static final String AUD_CHANNEL2_SLICING_I = "aChan2_slicing_I";
    public static final String AUD_IMBAL_I = "aImbalance_I";

    /**
     * These zone keys append "_INFO" to the plain key instead of replacing its suffix, so
     * "vFreezeDet1_I" becomes "vFreezeDet1_I_INFO". The audio keys follow a different rule, where
     * "_I" turns into "_O_INFO".
     */
    public static final String FREEZE_DETECTION_Z1_I_INFO = "vFreezeDet1_I_INFO";
    public static final String FREEZE_DETECTION_Z2_I_INFO = "vFreezeDet2_I_INFO";
    public static final String FREEZE_DETECTION_Z3_I_INFO = "vFreezeDet3_I_INFO";
    public static final String FREEZE_DETECTION_Z4_I_INFO = "vFreezeDet4_I_INFO";
    public static final String BLACK_DETECTION_Z1_I_INFO =  "vBlackDet1_I_INFO";
}
