package com.briberia.icontrol.densite.interfaces;

/**
* Holds the string keys for transport stream, video, audio and
* status alarms of the probe.
*/
public interface PROBE_ALARM_KEYS
{
	//----------------------------------------------------
	// MPEG2 Transport rate alarm key values
	//----------------------------------------------------
	public static final String TS_PRESENCE = "dTsPresence";
	/**
	 * Every field of this interface is implicitly public, static and final. These String constants
	 * are compile-time constants, so their values are copied into each class that uses them. After
	 * changing a value, recompile every user, or it keeps the old key.
	 */
	public static final String TRANSPORT_ID_MISMATCH = "dTransportIDMismatch";
	public static final String TOTAL_BIT_RATE = "dTotalBitRate";

	public static final String PAT_PRESENCE = "dPatPresence";
	/**
	 * Service presence keys run from 1 to 12, with the number unpadded inside the value, so
	 * service 12 is "dService12Presence".
	 */
	public static final String SERVICE1_PRESENCE = "dService1Presence";
	public static final String SERVICE2_PRESENCE = "dService2Presence";
	public static final String SERVICE3_PRESENCE = "dService3Presence";
	public static final String SERVICE4_PRESENCE = "dService4Presence";
	public static final String SERVICE5_PRESENCE = "dService5Presence";
	public static final String SERVICE6_PRESENCE = "dService6Presence";
	public static final String SERVICE7_PRESENCE = "dService7Presence";
	public static final String SERVICE8_PRESENCE = "dService8Presence";
	public static final String SERVICE9_PRESENCE = "dService9Presence";
	public static final String SERVICE10_PRESENCE = "dService10Presence";
	public static final String SERVICE11_PRESENCE = "dService11Presence";
	public static final String SERVICE12_PRESENCE = "dService12Presence";

	/**
	 * Like the rest of this section, these transport stream values start with "d". The video
	 * values start with "v" and the audio values with "a".
	 */
	public static final String TS_SYNC_PRESENCE =  "dTsSyncPresence";
	public static final String SYNC_BYTE_PRESENCE =  "dSyncBytePresence";
	public static final String CONTINUITY_COUNT = "dContinuityCount";
	public static final String PAT_1p3C =  "dPAT1p3C";
	public static final String PAT_1p3B =  "dPAT1p3B";
	public static final String PAT_1p3A =  "dPAT1p3A";
	public static final String PAT_1p5A =  "dPAT1p5A";
	public static final String PAT_1p5B =  "dPAT1p5B";
	public static final String PID_ERROR = "dPIDError";
	/**
	 * Constant names abbreviate where the values spell words out; TRANS_ERROR holds
	 * "dTransportError". Only the string value is the key. Renaming a constant leaves the key
	 * unchanged, while editing the value changes it.
	 */
	public static final String TRANS_ERROR = "dTransportError";
	public static final String CRC_ERROR = "dCRCError";
	public static final String PCR_REPT_ERROR = "dPCRRepetitionError";
	public static final String PCR_DISC_ERROR = "dPCRDiscontinuityError";
	public static final String PCR_ACCURACY = "dPCRAccuracy";
	public static final String PTS_TIMEOUT = "dPTSTimeout";

	public static final String CAT_2p6A = "dCAT2p6A";
	public static final String CAT_2p6B = "dCAT2p6B";

	public static final String SI_TABLES = "dCSiTables";

	//----------------------------------------------------
	// Video alarm key values
	//----------------------------------------------------
	public static final String FREEZE_DETECTION_Z1 = "vFreezeDet1";
	public static final String FREEZE_DET_CLEARTION_Z2 = "vFreezeDet2";
	public static final String FREEZE_DETECTION_Z3 = "vFreezeDet3";
	public static final String FREEZE_DETECTION_Z4 = "vFreezeDet4";
	/**
	 * Zone keys end in their zone digit, 1 to 4, so zone 3 black detection is "vBlackDet3".
	 */
	public static final String BLACK_DETECTION_Z1 = "vBlackDet1";
	public static final String BLACK_DETECTION_Z2 = "vBlackDet2";
	public static final String BLACK_DETECTION_Z3 = "vBlackDet3";
	public static final String BLACK_DETECTION_Z4 = "vBlackDet4";
	public static final String CRC_CHECK_ALARM = "vCRCCheckAlarm";
	/**
	 * "vFreezeDet" is a key of its own, separate from the four zone keys above. Because it is a
	 * prefix of "vFreezeDet1" to "vFreezeDet4", any prefix comparison would also match those, so
	 * keys have to be compared whole. The same holds for "vBlackDet" against the black zone keys.
	 */
	public static final String FREEZE_DETECTION  = "vFreezeDet";
	public static final String CHROMA_LIMIT_MAX  = "vChromaMax";
	public static final String APL_LIMIT_MAX  = "vAplMax";
	public static final String APL_LIMIT_MIN  = "vAplMin";
	public static final String LUMA_MAX  = "vLumaMax";
	public static final String LUMA_MIN  = "vLumaMin";
	public static final String WHITE_LIMIT_MAX  = "vWhiteLimitMax";
	public static final String BLACK_LIMIT_MIN  = "vBlackLimitMin";
	public static final String ANC_EDH_DETECTION  = "vEDH_Det";
	public static final String AP_DETECTION  = "vAP_Det";
	public static final String FF_DETECTION  = "vFF_Det";
	public static final String TRS_DETECTION  = "vTRS";
	public static final String SIGNAL_PRESENCE  = "vSigPres";
	public static final String BLACK_DETECTION  = "vBlackDet";
	public static final String COMP_LIMIT_MAX  = "vCompLimitMax";
	public static final String COMP_LIMIT_MIN  = "vCompLimitMin";
	public static final String BURST_LIMIT_MAX  = "vBurstLimitMax";
	public static final String BURST_LIMIT_MIN  = "vBurstLimitMin";
	public static final String SYNC_NOISE  = "vSyncNoise";
	public static final String SYNC_LIMIT_MAX  = "vSyncLimitMax";
	public static final String SYNC_LIMIT_MIN  = "vSyncLimitMin";
	public static final String CC_PRESENCE_ALARM  = "vCCPresAlarm";
	public static final String CC_TEXT_ALARM  = "vCCTextAlarm";

	//----------------------------------------------------
	// Audio alarm key values
	//----------------------------------------------------
	public static final String AUD_CHANNEL1_SILENCE  = "aChan1_sil";
	/**
	 * Per-channel keys are "aChan" plus the unpadded channel number plus a suffix, with channels
	 * running 1 to 16. Channel 10 gives "aChan10_sil", not "aChan010_sil". The _mxLvl, _mnLvl,
	 * _ovld and _mnDyna groups below follow the same pattern, each with all 16 channels.
	 */
	public static final String AUD_CHANNEL2_SILENCE  = "aChan2_sil";
	public static final String AUD_CHANNEL3_SILENCE  = "aChan3_sil";
	public static final String AUD_CHANNEL4_SILENCE  = "aChan4_sil";
	public static final String AUD_CHANNEL5_SILENCE  = "aChan5_sil";
	public static final String AUD_CHANNEL6_SILENCE  = "aChan6_sil";
	public static final String AUD_CHANNEL7_SILENCE  = "aChan7_sil";
	public static final String AUD_CHANNEL8_SILENCE  = "aChan8_sil";
	public static final String AUD_CHANNEL9_SILENCE  = "aChan9_sil";
	public static final String AUD_CHANNEL10_SILENCE = "aChan10_sil";
	public static final String AUD_CHANNEL11_SILENCE = "aChan11_sil";
	public static final String AUD_CHANNEL12_SILENCE = "aChan12_sil";
	public static final String AUD_CHANNEL13_SILENCE = "aChan13_sil";
	public static final String AUD_CHANNEL14_SILENCE = "aChan14_sil";
	public static final String AUD_CHANNEL15_SILENCE = "aChan15_sil";
	public static final String AUD_CHANNEL16_SILENCE = "aChan16_sil";

	public static final String AUD_CHANNEL1_MXLVL  = "aChan1_mxLvl";
	public static final String AUD_CHANNEL2_MXLVL  = "aChan2_mxLvl";
	public static final String AUD_CHANNEL3_MXLVL  = "aChan3_mxLvl";
	public static final String AUD_CHANNEL4_MXLVL  = "aChan4_mxLvl";
	public static final String AUD_CHANNEL5_MXLVL  = "aChan5_mxLvl";
	public static final String AUD_CHANNEL6_MXLVL  = "aChan6_mxLvl";
	public static final String AUD_CHANNEL7_MXLVL  = "aChan7_mxLvl";
	public static final String AUD_CHANNEL8_MXLVL  = "aChan8_mxLvl";
	public static final String AUD_CHANNEL9_MXLVL  = "aChan9_mxLvl";
	public static final String AUD_CHANNEL10_MXLVL = "aChan10_mxLvl";
	public static final String AUD_CHANNEL11_MXLVL = "aChan11_mxLvl";
	public static final String AUD_CHANNEL12_MXLVL = "aChan12_mxLvl";
	public static final String AUD_CHANNEL13_MXLVL = "aChan13_mxLvl";
	public static final String AUD_CHANNEL14_MXLVL = "aChan14_mxLvl";
	public static final String AUD_CHANNEL15_MXLVL = "aChan15_mxLvl";
	public static final String AUD_CHANNEL16_MXLVL = "aChan16_mxLvl";

	public static final String AUD_CHANNEL1_MNLVL  = "aChan1_mnLvl";
	public static final String AUD_CHANNEL2_MNLVL  = "aChan2_mnLvl";
	public static final String AUD_CHANNEL3_MNLVL  = "aChan3_mnLvl";
	public static final String AUD_CHANNEL4_MNLVL  = "aChan4_mnLvl";
	public static final String AUD_CHANNEL5_MNLVL  = "aChan5_mnLvl";
	public static final String AUD_CHANNEL6_MNLVL  = "aChan6_mnLvl";
	public static final String AUD_CHANNEL7_MNLVL  = "aChan7_mnLvl";
	public static final String AUD_CHANNEL8_MNLVL  = "aChan8_mnLvl";
	public static final String AUD_CHANNEL9_MNLVL  = "aChan9_mnLvl";
	public static final String AUD_CHANNEL10_MNLVL = "aChan10_mnLvl";
	public static final String AUD_CHANNEL11_MNLVL = "aChan11_mnLvl";
	public static final String AUD_CHANNEL12_MNLVL = "aChan12_mnLvl";
	public static final String AUD_CHANNEL13_MNLVL = "aChan13_mnLvl";
	public static final String AUD_CHANNEL14_MNLVL = "aChan14_mnLvl";
	public static final String AUD_CHANNEL15_MNLVL = "aChan15_mnLvl";
	public static final String AUD_CHANNEL16_MNLVL = "aChan16_mnLvl";

	public static final String AUD_CHANNEL1_OVLD  = "aChan1_ovld";
	public static final String AUD_CHANNEL2_OVLD  = "aChan2_ovld";
	public static final String AUD_CHANNEL3_OVLD  = "aChan3_ovld";
	public static final String AUD_CHANNEL4_OVLD  = "aChan4_ovld";
	public static final String AUD_CHANNEL5_OVLD  = "aChan5_ovld";
	public static final String AUD_CHANNEL6_OVLD  = "aChan6_ovld";
	public static final String AUD_CHANNEL7_OVLD  = "aChan7_ovld";
	public static final String AUD_CHANNEL8_OVLD  = "aChan8_ovld";
	public static final String AUD_CHANNEL9_OVLD  = "aChan9_ovld";
	public static final String AUD_CHANNEL10_OVLD = "aChan10_ovld";
	public static final String AUD_CHANNEL11_OVLD = "aChan11_ovld";
	public static final String AUD_CHANNEL12_OVLD = "aChan12_ovld";
	public static final String AUD_CHANNEL13_OVLD = "aChan13_ovld";
	public static final String AUD_CHANNEL14_OVLD = "aChan14_ovld";
	public static final String AUD_CHANNEL15_OVLD = "aChan15_ovld";
	public static final String AUD_CHANNEL16_OVLD = "aChan16_ovld";

	public static final String AUD_CHANNEL1_MNDYNA  = "aChan1_mnDyna";
	public static final String AUD_CHANNEL2_MNDYNA  = "aChan2_mnDyna";
	public static final String AUD_CHANNEL3_MNDYNA  = "aChan3_mnDyna";
	public static final String AUD_CHANNEL4_MNDYNA  = "aChan4_mnDyna";
	public static final String AUD_CHANNEL5_MNDYNA  = "aChan5_mnDyna";
	public static final String AUD_CHANNEL6_MNDYNA  = "aChan6_mnDyna";
	public static final String AUD_CHANNEL7_MNDYNA  = "aChan7_mnDyna";
	public static final String AUD_CHANNEL8_MNDYNA  = "aChan8_mnDyna";
	public static final String AUD_CHANNEL9_MNDYNA  = "aChan9_mnDyna";
	public static final String AUD_CHANNEL10_MNDYNA = "aChan10_mnDyna";
	public static final String AUD_CHANNEL11_MNDYNA = "aChan11_mnDyna";
	public static final String AUD_CHANNEL12_MNDYNA = "aChan12_mnDyna";
	public static final String AUD_CHANNEL13_MNDYNA = "aChan13_mnDyna";
	public static final String AUD_CHANNEL14_MNDYNA = "aChan14_mnDyna";
	public static final String AUD_CHANNEL15_MNDYNA = "aChan15_mnDyna";
	public static final String AUD_CHANNEL16_MNDYNA = "aChan16_mnDyna";

	/**
	 * Stereo pair keys name both channels, odd one first. Pair k, from 1 to 8, covers channels
	 * 2k-1 and 2k, so pair 5 gives "aChan9_10_phase". The stwidth and imbalance groups below use
	 * the same eight pairs.
	 */
	public static final String AUD_CHANNEL1_2_PHASE   = "aChan1_2_phase";
	public static final String AUD_CHANNEL3_4_PHASE   = "aChan3_4_phase";
	public static final String AUD_CHANNEL5_6_PHASE   = "aChan5_6_phase";
	public static final String AUD_CHANNEL7_8_PHASE   = "aChan7_8_phase";
	public static final String AUD_CHANNEL9_10_PHASE  = "aChan9_10_phase";
	public static final String AUD_CHANNEL11_12_PHASE = "aChan11_12_phase";
	public static final String AUD_CHANNEL13_14_PHASE = "aChan13_14_phase";
	public static final String AUD_CHANNEL15_16_PHASE = "aChan15_16_phase";

	/**
	 * The per-pair suffix is lowercase "stwidth", while the unnumbered key further down is
	 * "aStWidth". Keys are exact strings, so match the case shown.
	 */
	public static final String AUD_CHANNEL1_2_STWIDTH   = "aChan1_2_stwidth";
	public static final String AUD_CHANNEL3_4_STWIDTH   = "aChan3_4_stwidth";
	public static final String AUD_CHANNEL5_6_STWIDTH   = "aChan5_6_stwidth";
	public static final String AUD_CHANNEL7_8_STWIDTH   = "aChan7_8_stwidth";
	public static final String AUD_CHANNEL9_10_STWIDTH  = "aChan9_10_stwidth";
	public static final String AUD_CHANNEL11_12_STWIDTH = "aChan11_12_stwidth";
	public static final String AUD_CHANNEL13_14_STWIDTH = "aChan13_14_stwidth";
	public static final String AUD_CHANNEL15_16_STWIDTH = "aChan15_16_stwidth";

	/**
	 * The constant names end in IMBAL, but the values end in the full "imbalance", as in
	 * "aChan1_2_imbalance".
	 */
	public static final String AUD_CHANNEL1_2_IMBAL     = "aChan1_2_imbalance";
	public static final String AUD_CHANNEL3_4_IMBAL     = "aChan3_4_imbalance";
	public static final String AUD_CHANNEL5_6_IMBAL     = "aChan5_6_imbalance";
	public static final String AUD_CHANNEL7_8_IMBAL     = "aChan7_8_imbalance";
	public static final String AUD_CHANNEL9_10_IMBAL    = "aChan9_10_imbalance";
	public static final String AUD_CHANNEL11_12_IMBAL   = "aChan11_12_imbalance";
	public static final String AUD_CHANNEL13_14_IMBAL   = "aChan13_14_imbalance";
	public static final String AUD_CHANNEL15_16_IMBAL   = "aChan15_16_imbalance";

	/**
	 * AUD_PHASE, AUD_STWIDTH and AUD_IMBAL carry no channel number. They are keys distinct from
	 * the eight numbered pair keys of each kind, and none of them is a prefix of those.
	 */
	public static final String AUD_PHASE     = "aPhase";
	public static final String AUD_STWIDTH    = "aStWidth";
	/**
	 * Slicing and status keys exist only for channels 1 and 2, unlike the 16-channel groups above.
	 */
	public static final String AUD_CHANNEL1_SLICING = "aChan1_slicing";
	public static final String AUD_CHANNEL2_SLICING = "aChan2_slicing";
	public static final String AUD_IMBAL      = "aImbalance";
	public static final String AUD_AES_CARRIER = "aAesCarrier";
	public static final String AUD_CHANNEL1_STATUS = "aChan1_status";
	public static final String AUD_CHANNEL2_STATUS = "aChan2_status";

	//----------------------------------------------------
	// Probe status key definitions
	//----------------------------------------------------
	// Video probe status definitions
	public static final String FREEZE_DETECTION_Z1_ST  = "vFreezeDet1_ST";
	/**
	 * Each video status key from the zone 1 freeze key down through SYNC_LIMIT_MIN_ST is the
	 * matching alarm value with "_ST" appended. For example, "vFreezeDet2" becomes
	 * "vFreezeDet2_ST" and "vSyncNoise" becomes "vSyncNoise_ST".
	 */
	public static final String FREEZE_DETECTION_Z2_ST  = "vFreezeDet2_ST";
	public static final String FREEZE_DETECTION_Z3_ST  = "vFreezeDet3_ST";
	public static final String FREEZE_DETECTION_Z4_ST  = "vFreezeDet4_ST";
	public static final String BLACK_DETECTION_Z1_ST   = "vBlackDet1_ST";
	public static final String BLACK_DETECTION_Z2_ST   = "vBlackDet2_ST";
	public static final String BLACK_DETECTION_Z3_ST   = "vBlackDet3_ST";
	public static final String BLACK_DETECTION_Z4_ST   = "vBlackDet4_ST";
	public static final String CRC_CHECK_ALARM_ST      = "vCRCCheckAlarm_ST";
	public static final String FREEZE_DETECTION_ST     = "vFreezeDet_ST";
	public static final String CHROMA_LIMIT_MAX_ST     = "vChromaMax_ST";
	public static final String APL_LIMIT_MAX_ST        = "vAplMax_ST";
	public static final String APL_LIMIT_MIN_ST        = "vAplMin_ST";
	public static final String LUMA_MAX_ST             = "vLumaMax_ST";
	public static final String LUMA_MIN_ST             = "vLumaMin_ST";
	public static final String WHITE_LIMIT_MAX_ST      = "vWhiteLimitMax_ST";
	public static final String BLACK_LIMIT_MIN_ST      = "vBlackLimitMin_ST";
	public static final String ANC_EDH_DETECTION_ST    = "vEDH_Det_ST";
	public static final String AP_DETECTION_ST         = "vAP_Det_ST";
	public static final String FF_DETECTION_ST         = "vFF_Det_ST";
	public static final String TRS_DETECTION_ST        = "vTRS_ST";
	public static final String SIGNAL_PRESENCE_ST      = "vSigPres_ST";
	public static final String BLACK_DETECTION_ST      = "vBlackDet_ST";
	public static final String COMP_LIMIT_MAX_ST       = "vCompLimitMax_ST";
	public static final String COMP_LIMIT_MIN_ST       = "vCompLimitMin_ST";
	public static final String BURST_LIMIT_MAX_ST      = "vBurstLimitMax_ST";
	public static final String BURST_LIMIT_MIN_ST      = "vBurstLimitMin_ST";
	public static final String SYNC_NOISE_ST           = "vSyncNoise_ST";
	public static final String SYNC_LIMIT_MAX_ST       = "vSyncLimitMax_ST";
	public static final String SYNC_LIMIT_MIN_ST       = "vSyncLimitMin_ST";
	public static final String CC_PRESENCE_ALARM_ST    = "vCCValidity";
	public static final String CC_TEXT_ALARM_ST        = "vCCPresAlarm";

	// Audio probe status definitions
	public static final String AUD_CHANNEL1_SILENCE_ST  = "aChan1_sil_ST";
	/**
	 * Each audio status key is likewise its alarm value plus "_ST"; the channel 2 silence key
	 * "aChan2_sil" becomes "aChan2_sil_ST".
	 */
	public static final String AUD_CHANNEL2_SILENCE_ST  = "aChan2_sil_ST";
	public static final String AUD_CHANNEL3_SILENCE_ST  = "aChan3_sil_ST";
	public static final String AUD_CHANNEL4_SILENCE_ST  = "aChan4_sil_ST";
	public static final String AUD_CHANNEL5_SILENCE_ST  = "aChan5_sil_ST";
	public static final String AUD_CHANNEL6_SILENCE_ST  = "aChan6_sil_ST";
	public static final String AUD_CHANNEL7_SILENCE_ST  = "aChan7_sil_ST";
	public static final String AUD_CHANNEL8_SILENCE_ST  = "aChan8_sil_ST";
	public static final String AUD_CHANNEL9_SILENCE_ST  = "aChan9_sil_ST";
	public static final String AUD_CHANNEL10_SILENCE_ST = "aChan10_sil_ST";
	public static final String AUD_CHANNEL11_SILENCE_ST = "aChan11_sil_ST";
	public static final String AUD_CHANNEL12_SILENCE_ST = "aChan12_sil_ST";
	public static final String AUD_CHANNEL13_SILENCE_ST = "aChan13_sil_ST";
	public static final String AUD_CHANNEL14_SILENCE_ST = "aChan14_sil_ST";
	public static final String AUD_CHANNEL15_SILENCE_ST = "aChan15_sil_ST";
	public static final String AUD_CHANNEL16_SILENCE_ST = "aChan16_sil_ST";

	public static final String AUD_CHANNEL1_MXLVL_ST  = "aChan1_mxLvl_ST";
	public static final String AUD_CHANNEL2_MXLVL_ST  = "aChan2_mxLvl_ST";
	public static final String AUD_CHANNEL3_MXLVL_ST  = "aChan3_mxLvl_ST";
	public static final String AUD_CHANNEL4_MXLVL_ST  = "aChan4_mxLvl_ST";
	public static final String AUD_CHANNEL5_MXLVL_ST  = "aChan5_mxLvl_ST";
	public static final String AUD_CHANNEL6_MXLVL_ST  = "aChan6_mxLvl_ST";
	public static final String AUD_CHANNEL7_MXLVL_ST  = "aChan7_mxLvl_ST";
	public static final String AUD_CHANNEL8_MXLVL_ST  = "aChan8_mxLvl_ST";
	public static final String AUD_CHANNEL9_MXLVL_ST  = "aChan9_mxLvl_ST";
	public static final String AUD_CHANNEL10_MXLVL_ST = "aChan10_mxLvl_ST";
	public static final String AUD_CHANNEL11_MXLVL_ST = "aChan11_mxLvl_ST";
	public static final String AUD_CHANNEL12_MXLVL_ST = "aChan12_mxLvl_ST";
	public static final String AUD_CHANNEL13_MXLVL_ST = "aChan13_mxLvl_ST";
	public static final String AUD_CHANNEL14_MXLVL_ST = "aChan14_mxLvl_ST";
	public static final String AUD_CHANNEL15_MXLVL_ST = "aChan15_mxLvl_ST";
	public static final String AUD_CHANNEL16_MXLVL_ST = "aChan16_mxLvl_ST";

	public static final String AUD_CHANNEL1_MNLVL_ST  = "aChan1_mnLvl_ST";
	public static final String AUD_CHANNEL2_MNLVL_ST  = "aChan2_mnLvl_ST";
	public static final String AUD_CHANNEL3_MNLVL_ST  = "aChan3_mnLvl_ST";
	public static final String AUD_CHANNEL4_MNLVL_ST  = "aChan4_mnLvl_ST";
	public static final String AUD_CHANNEL5_MNLVL_ST  = "aChan5_mnLvl_ST";
	public static final String AUD_CHANNEL6_MNLVL_ST  = "aChan6_mnLvl_ST";
	public static final String AUD_CHANNEL7_MNLVL_ST  = "aChan7_mnLvl_ST";
	public static final String AUD_CHANNEL8_MNLVL_ST  = "aChan8_mnLvl_ST";
	public static final String AUD_CHANNEL9_MNLVL_ST  = "aChan9_mnLvl_ST";
	public static final String AUD_CHANNEL10_MNLVL_ST = "aChan10_mnLvl_ST";
	public static final String AUD_CHANNEL11_MNLVL_ST = "aChan11_mnLvl_ST";
	public static final String AUD_CHANNEL12_MNLVL_ST = "aChan12_mnLvl_ST";
	public static final String AUD_CHANNEL13_MNLVL_ST = "aChan13_mnLvl_ST";
	public static final String AUD_CHANNEL14_MNLVL_ST = "aChan14_mnLvl_ST";
	public static final String AUD_CHANNEL15_MNLVL_ST = "aChan15_mnLvl_ST";
	public static final String AUD_CHANNEL16_MNLVL_ST = "aChan16_mnLvl_ST";

	public static final String AUD_CHANNEL1_OVLD_ST  = "aChan1_ovld_ST";
	public static final String AUD_CHANNEL2_OVLD_ST  = "aChan2_ovld_ST";
	public static final String AUD_CHANNEL3_OVLD_ST  = "aChan3_ovld_ST";
	public static final String AUD_CHANNEL4_OVLD_ST  = "aChan4_ovld_ST";
	public static final String AUD_CHANNEL5_OVLD_ST  = "aChan5_ovld_ST";
	public static final String AUD_CHANNEL6_OVLD_ST  = "aChan6_ovld_ST";
	public static final String AUD_CHANNEL7_OVLD_ST  = "aChan7_ovld_ST";
	public static final String AUD_CHANNEL8_OVLD_ST  = "aChan8_ovld_ST";
	public static final String AUD_CHANNEL9_OVLD_ST  = "aChan9_ovld_ST";
	public static final String AUD_CHANNEL10_OVLD_ST = "aChan10_ovld_ST";
	public static final String AUD_CHANNEL11_OVLD_ST = "aChan11_ovld_ST";
	public static final String AUD_CHANNEL12_OVLD_ST = "aChan12_ovld_ST";
	public static final String AUD_CHANNEL13_OVLD_ST = "aChan13_ovld_ST";
	public static final String AUD_CHANNEL14_OVLD_ST = "aChan14_ovld_ST";
	public static final String AUD_CHANNEL15_OVLD_ST = "aChan15_ovld_ST";
	public static final String AUD_CHANNEL16_OVLD_ST = "aChan16_ovld_ST";

	/**
	 * These two unnumbered audio status keys follow the same "_ST" rule as the per-channel ones,
	 * giving "aPhase_ST" and "aStWidth_ST".
	 */
	public static final String AUD_PHASE_ST    = "aPhase_ST";
	public static final String AUD_STWIDTH_ST    = "aStWidth_ST";
	public static final String AUD_CHANNEL1_MNDYNA_ST  = "aChan1_mnDyna_ST";
	public static final String AUD_CHANNEL2_MNDYNA_ST  = "aChan2_mnDyna_ST";
	public static final String AUD_CHANNEL3_MNDYNA_ST  = "aChan3_mnDyna_ST";
	public static final String AUD_CHANNEL4_MNDYNA_ST  = "aChan4_mnDyna_ST";
	public static final String AUD_CHANNEL5_MNDYNA_ST  = "aChan5_mnDyna_ST";
	public static final String AUD_CHANNEL6_MNDYNA_ST  = "aChan6_mnDyna_ST";
	public static final String AUD_CHANNEL7_MNDYNA_ST  = "aChan7_mnDyna_ST";
	public static final String AUD_CHANNEL8_MNDYNA_ST  = "aChan8_mnDyna_ST";
	public static final String AUD_CHANNEL9_MNDYNA_ST  = "aChan9_mnDyna_ST";
	public static final String AUD_CHANNEL10_MNDYNA_ST = "aChan10_mnDyna_ST";
	public static final String AUD_CHANNEL11_MNDYNA_ST = "aChan11_mnDyna_ST";
}
