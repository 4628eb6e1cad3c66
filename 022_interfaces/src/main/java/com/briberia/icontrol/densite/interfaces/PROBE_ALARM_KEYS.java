/*
 * Defines the text keys that name probe alarms and their settings: transport keys whose text
 * starts with d, video keys starting with v and audio keys starting with a. Each base key is
 * repeated in derived families built by adding a suffix such as _ST, _E, _V, _D, _O, _I or Reset,
 * or Mode, Duration, AlarmLevel and Value for transport keys, and most derived keys have a twin
 * ending in _INFO. Since each plain String field is a compile-time constant, its text is copied
 * into every class that reads it, so a changed value reaches those classes only after they are
 * recompiled.
 */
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
	 * Transport keys begin with a lowercase d and take their derived suffixes without a separator:
	 * appending Mode to this text gives dTransportIDMismatchMode, exactly the text held by
	 * TRANSPORT_ID_MISMATCH_E further down. The 34 base keys in this block each reappear in the
	 * Mode, Duration, AlarmLevel and Value families and in the _INFO twin of each, always in the
	 * order used here.
	 */
	public static final String TRANSPORT_ID_MISMATCH = "dTransportIDMismatch";
	/**
	 * Reading TOTAL_BIT_RATE in another class never reaches this interface at run time: the
	 * compiler copies the text dTotalBitRate straight into that class. Changing the text here
	 * therefore needs every class that uses the constant to be rebuilt, or the old and new classes
	 * will hold different keys for the same alarm.
	 */
	public static final String TOTAL_BIT_RATE = "dTotalBitRate";

	/**
	 * The PAT presence text uses mixed case, dPat, while the PAT_1p3 and PAT_1p5 keys below use
	 * dPAT. Java string comparison is case-sensitive, so the two stems never compare equal, and
	 * each derived key keeps its own case, as in dPatPresenceMode against dPAT1p3CMode.
	 */
	public static final String PAT_PRESENCE = "dPatPresence";
	/**
	 * Services are numbered 1 to 12 inside the text, between dService and Presence. The letter P
	 * after the digit keeps the keys apart: dService1Presence is not a prefix of
	 * dService10Presence, whereas a match on dService1 alone would also hit services 10, 11 and
	 * 12.
	 */
	public static final String SERVICE1_PRESENCE = "dService1Presence";
	public static final String SERVICE2_PRESENCE = "dService2Presence";
	public static final String SERVICE3_PRESENCE = "dService3Presence";
	public static final String SERVICE4_PRESENCE = "dService4Presence";
	/**
	 * Services 1 to 9 take one digit, so their texts are all 17 characters long; dService5Presence
	 * differs from its neighbours only in that digit, and a one-character slip in a derived key
	 * moves an alarm to another service without any compile error.
	 */
	public static final String SERVICE5_PRESENCE = "dService5Presence";
	public static final String SERVICE6_PRESENCE = "dService6Presence";
	public static final String SERVICE7_PRESENCE = "dService7Presence";
	public static final String SERVICE8_PRESENCE = "dService8Presence";
	public static final String SERVICE9_PRESENCE = "dService9Presence";
	/**
	 * From service 10 on the number takes two digits, so dService10Presence has 18 characters
	 * against 17 for dService9Presence; code that cuts the number out by position rather than by
	 * the surrounding words has to allow for both widths.
	 */
	public static final String SERVICE10_PRESENCE = "dService10Presence";
	public static final String SERVICE11_PRESENCE = "dService11Presence";
	/**
	 * Twelve is the highest service number anywhere in this interface. To keep the families
	 * parallel, a thirteenth service takes a base key here and a matching entry in each of the
	 * Mode, Duration, AlarmLevel and Value families and in their four _INFO twins, nine places in
	 * all, each built on the text dService13Presence.
	 */
	public static final String SERVICE12_PRESENCE = "dService12Presence";

	/**
	 * TS_SYNC_PRESENCE and SYNC_BYTE_PRESENCE are separate keys, each with its own entry in every
	 * transport family, for example dTsSyncPresenceMode and dSyncBytePresenceMode; neither text is
	 * a prefix of the other, so a prefix match cannot confuse them.
	 */
	public static final String TS_SYNC_PRESENCE =  "dTsSyncPresence";
	public static final String SYNC_BYTE_PRESENCE =  "dSyncBytePresence";
	/**
	 * The continuity key follows the plain transport pattern; its derived texts are
	 * dContinuityCountMode, dContinuityCountDuration, dContinuityCountAlarmLevel and
	 * dContinuityCountValue, each with an _INFO twin.
	 */
	public static final String CONTINUITY_COUNT = "dContinuityCount";
	/**
	 * The PAT keys keep the digit, lowercase p and letter of their names in the text, dPAT1p3C for
	 * PAT_1p3C. They are declared C, B, A for 1p3 and then A, B for 1p5, and each transport family
	 * repeats exactly that order, so a derived block can be checked against this one line by line.
	 */
	public static final String PAT_1p3C =  "dPAT1p3C";
	public static final String PAT_1p3B =  "dPAT1p3B";
	public static final String PAT_1p3A =  "dPAT1p3A";
	public static final String PAT_1p5A =  "dPAT1p5A";
	/**
	 * The five PAT keys share the text dPAT1p up to the digit after p, so the 1p3 and 1p5 keys
	 * part at the seventh character and the last letter picks the key within each group: dPAT1p5B
	 * against dPAT1p5A.
	 */
	public static final String PAT_1p5B =  "dPAT1p5B";
	public static final String PID_ERROR = "dPIDError";
	/**
	 * The constant is named TRANS_ERROR but its text spells dTransportError, and derived keys
	 * follow the text, not the name: TRANS_ERROR_E holds dTransportErrorMode and
	 * TRANS_ERROR_DURATION holds dTransportErrorDuration. A new derived key for this alarm is
	 * built from this value rather than from the constant name.
	 */
	public static final String TRANS_ERROR = "dTransportError";
	public static final String CRC_ERROR = "dCRCError";
	/**
	 * Here too name and text differ: PCR_REPT_ERROR holds dPCRRepetitionError. Each derived
	 * constant keeps the short PCR_REPT_ERROR stem in its name, such as
	 * PCR_REPT_ERROR_ALARM_LEVEL, while its text keeps the long stem,
	 * dPCRRepetitionErrorAlarmLevel.
	 */
	public static final String PCR_REPT_ERROR = "dPCRRepetitionError";
	/**
	 * PCR_DISC_ERROR likewise holds the long form dPCRDiscontinuityError, so its derived texts are
	 * among the longest transport keys, for example dPCRDiscontinuityErrorDuration_INFO.
	 */
	public static final String PCR_DISC_ERROR = "dPCRDiscontinuityError";
	/**
	 * The three keys starting with dPCR share that stem and part only after it:
	 * dPCRRepetitionError, dPCRDiscontinuityError and dPCRAccuracy. This one carries no Error
	 * word, so its mode key is dPCRAccuracyMode.
	 */
	public static final String PCR_ACCURACY = "dPCRAccuracy";
	/**
	 * The PTS key keeps the upper-case PTS of its name in the text, dPTSTimeout, and its derived
	 * keys such as dPTSTimeoutValue keep that case.
	 */
	public static final String PTS_TIMEOUT = "dPTSTimeout";

	/**
	 * The two CAT keys differ only in their final letter, dCAT2p6A and dCAT2p6B; derived keys put
	 * their suffix after that letter, so dCAT2p6AMode and dCAT2p6BMode still differ in the same
	 * place and the letter stays next to the digits.
	 */
	public static final String CAT_2p6A = "dCAT2p6A";
	public static final String CAT_2p6B = "dCAT2p6B";

	/**
	 * The text dCSiTables has letters that the constant name SI_TABLES lacks, and derived keys
	 * build on the text: dCSiTablesMode, dCSiTablesDuration, dCSiTablesAlarmLevel and
	 * dCSiTablesValue. Being last in the base list, this key closes each of the transport families
	 * as well.
	 */
	public static final String SI_TABLES = "dCSiTables";

	//----------------------------------------------------
	// Video alarm key values
	//----------------------------------------------------
	public static final String FREEZE_DETECTION_Z1 = "vFreezeDet1";
	/**
	 * The zone 2 freeze key carries the name FREEZE_DET_CLEARTION_Z2, unlike the
	 * FREEZE_DETECTION_Z1, Z3 and Z4 keys beside it, and callers have to use that exact name. Its
	 * text vFreezeDet2 follows the same pattern as the other zones, and the derived constants for
	 * zone 2, such as FREEZE_DETECTION_Z2_ST, use the regular stem.
	 */
	public static final String FREEZE_DET_CLEARTION_Z2 = "vFreezeDet2";
	/**
	 * Zones are numbered 1 to 4 and the number sits directly after vFreezeDet with no separator,
	 * vFreezeDet3 here, so the zone digit is always the character right after the stem.
	 */
	public static final String FREEZE_DETECTION_Z3 = "vFreezeDet3";
	public static final String FREEZE_DETECTION_Z4 = "vFreezeDet4";
	/**
	 * Zone keys put the zone number right after the stem, so the whole-picture key
	 * BLACK_DETECTION, text vBlackDet, is a prefix of vBlackDet1 through vBlackDet4. The same
	 * holds for vFreezeDet and its zones; only an exact comparison tells the whole-picture alarm
	 * apart from a zone alarm.
	 */
	public static final String BLACK_DETECTION_Z1 = "vBlackDet1";
	public static final String BLACK_DETECTION_Z2 = "vBlackDet2";
	public static final String BLACK_DETECTION_Z3 = "vBlackDet3";
	/**
	 * Four black zones match the four freeze zones, and every zone-based family below lists freeze
	 * zones 1 to 4 first and black zones 1 to 4 after them.
	 */
	public static final String BLACK_DETECTION_Z4 = "vBlackDet4";
	/**
	 * The video CRC key vCRCCheckAlarm and the transport key CRC_ERROR, dCRCError, are separate
	 * alarms with separate derived keys; the first letter v or d alone already keeps their texts
	 * apart.
	 */
	public static final String CRC_CHECK_ALARM = "vCRCCheckAlarm";
	/**
	 * The whole-picture freeze key comes after the zone keys in this list, not before them, and
	 * each video family keeps that position, vFreezeDet_ST after vBlackDet4_ST for example.
	 */
	public static final String FREEZE_DETECTION  = "vFreezeDet";
	/**
	 * The text vChromaMax drops the word Limit that the constant name carries, and chroma has only
	 * this Max key, unlike the APL, composite, burst and sync keys that come in Max and Min pairs.
	 * Derived chroma keys follow the text, as in vChromaMax_ST.
	 */
	public static final String CHROMA_LIMIT_MAX  = "vChromaMax";
	/**
	 * APL keys come as a pair, Max first and Min second, and every video family keeps that order;
	 * the texts vAplMax and vAplMin differ only in the two letters after Apl.
	 */
	public static final String APL_LIMIT_MAX  = "vAplMax";
	public static final String APL_LIMIT_MIN  = "vAplMin";
	/**
	 * LUMA_MAX has no LIMIT in its name while WHITE_LIMIT_MAX and BLACK_LIMIT_MIN do, and the
	 * texts match that: vLumaMax against vWhiteLimitMax. Each derived family keeps these names
	 * exactly, such as LUMA_MAX_ST and WHITE_LIMIT_MAX_ST.
	 */
	public static final String LUMA_MAX  = "vLumaMax";
	public static final String LUMA_MIN  = "vLumaMin";
	public static final String WHITE_LIMIT_MAX  = "vWhiteLimitMax";
	/**
	 * vBlackLimitMin and the black detection keys vBlackDet share the stem vBlack, so they part
	 * only from the seventh character on; a test for keys starting with vBlackDet does not pick up
	 * this limit key.
	 */
	public static final String BLACK_LIMIT_MIN  = "vBlackLimitMin";
	/**
	 * The text vEDH_Det already contains an underscore, so derived keys carry one more than the
	 * suffix alone gives: vEDH_Det_ST, vEDH_Det_E. Code that splits a derived key on underscores
	 * has to treat vEDH_Det as one piece. AP_DETECTION and FF_DETECTION below have the same shape.
	 */
	public static final String ANC_EDH_DETECTION  = "vEDH_Det";
	public static final String AP_DETECTION  = "vAP_Det";
	/**
	 * The FF key text is vFF_Det, a three-part form like vAP_Det, so vFF_Det_ST_INFO has three
	 * underscores before INFO's own.
	 */
	public static final String FF_DETECTION  = "vFF_Det";
	/**
	 * TRS_DETECTION holds the short text vTRS with no Det part, so its derived keys are vTRS_ST,
	 * vTRS_E and so on, and its clear key is vTRSReset.
	 */
	public static final String TRS_DETECTION  = "vTRS";
	/**
	 * The signal presence text is the short form vSigPres; every derived key keeps it, as in
	 * vSigPres_ST and vSigPres_D, while the constant names keep the long SIGNAL_PRESENCE stem.
	 */
	public static final String SIGNAL_PRESENCE  = "vSigPres";
	/**
	 * The whole-picture black key sits after signal presence, far from the black zone keys at the
	 * top, and keeps this position in every video family.
	 */
	public static final String BLACK_DETECTION  = "vBlackDet";
	/**
	 * Composite, burst and sync limits each come as Max then Min, and the base texts end in
	 * LimitMax and LimitMin. Each derived video family lists these six keys in the same order and
	 * position as here.
	 */
	public static final String COMP_LIMIT_MAX  = "vCompLimitMax";
	public static final String COMP_LIMIT_MIN  = "vCompLimitMin";
	public static final String BURST_LIMIT_MAX  = "vBurstLimitMax";
	public static final String BURST_LIMIT_MIN  = "vBurstLimitMin";
	/**
	 * SYNC_NOISE sits between the burst and sync limit pairs; its text vSyncNoise shares the stem
	 * vSync with vSyncLimitMax and vSyncLimitMin and differs from them only from the sixth
	 * character on.
	 */
	public static final String SYNC_NOISE  = "vSyncNoise";
	public static final String SYNC_LIMIT_MAX  = "vSyncLimitMax";
	public static final String SYNC_LIMIT_MIN  = "vSyncLimitMin";
	/**
	 * The closed caption keys here are single alarms with texts vCCPresAlarm and vCCTextAlarm; the
	 * per-service caption keys at the end of the interface use a separate vCCService stem and are
	 * held in arrays.
	 */
	public static final String CC_PRESENCE_ALARM  = "vCCPresAlarm";
	/**
	 * The closed caption text alarm is the last of 32 video base keys starting at the zone 1
	 * freeze key. The families _ST, _ST_INFO, _E, _E_INFO, _V, _V_INFO, _D, _D_INFO, _O, _O_INFO,
	 * _I, _I_INFO, Reset and Reset_INFO each hold 32 video entries in this same order, so a video
	 * alarm added here has a slot to fill in each of them.
	 */
	public static final String CC_TEXT_ALARM  = "vCCTextAlarm";

	//----------------------------------------------------
	// Audio alarm key values
	//----------------------------------------------------
	public static final String AUD_CHANNEL1_SILENCE  = "aChan1_sil";
	/**
	 * Audio per-channel texts are built as aChan, the channel number 1 to 16, an underscore and a
	 * family word: channel 2 silence is aChan2_sil. The same pattern repeats for mxLvl, mnLvl,
	 * ovld and mnDyna, sixteen keys each, and every derived audio family keeps the channel as the
	 * first number in the text.
	 */
	public static final String AUD_CHANNEL2_SILENCE  = "aChan2_sil";
	public static final String AUD_CHANNEL3_SILENCE  = "aChan3_sil";
	public static final String AUD_CHANNEL4_SILENCE  = "aChan4_sil";
	public static final String AUD_CHANNEL5_SILENCE  = "aChan5_sil";
	public static final String AUD_CHANNEL6_SILENCE  = "aChan6_sil";
	public static final String AUD_CHANNEL7_SILENCE  = "aChan7_sil";
	public static final String AUD_CHANNEL8_SILENCE  = "aChan8_sil";
	public static final String AUD_CHANNEL9_SILENCE  = "aChan9_sil";
	/**
	 * The underscore after the channel number stops channel 1 from matching channel 10: aChan1_sil
	 * and aChan10_sil differ at the seventh character, underscore against 0, so neither is a
	 * prefix of the other.
	 */
	public static final String AUD_CHANNEL10_SILENCE = "aChan10_sil";
	public static final String AUD_CHANNEL11_SILENCE = "aChan11_sil";
	public static final String AUD_CHANNEL12_SILENCE = "aChan12_sil";
	public static final String AUD_CHANNEL13_SILENCE = "aChan13_sil";
	public static final String AUD_CHANNEL14_SILENCE = "aChan14_sil";
	public static final String AUD_CHANNEL15_SILENCE = "aChan15_sil";
	/**
	 * Channel 16 ends each per-channel family; the channel numbers run 1 to 16 with no channel 0,
	 * so code mapping a zero-based index to these keys adds one, index 15 giving aChan16_sil.
	 */
	public static final String AUD_CHANNEL16_SILENCE = "aChan16_sil";

	/**
	 * Maximum-level keys follow the same channel pattern with the mixed-case family word mxLvl:
	 * aChan1_mxLvl. Because Java comparisons are case-sensitive, that case has to be kept exactly
	 * in every derived key, such as aChan1_mxLvl_ST.
	 */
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

	/**
	 * The mnLvl family mirrors mxLvl channel for channel; only the first two letters of the family
	 * word differ, mn against mx, so aChan3_mnLvl and aChan3_mxLvl part at the ninth character.
	 */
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

	/**
	 * Overload keys use the lowercase family word ovld, aChan1_ovld to aChan16_ovld, declared in
	 * channel order; each derived family lists them in the same 1 to 16 order.
	 */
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

	/**
	 * The mnDyna family completes the five per-channel sets of sixteen, sil, mxLvl, mnLvl, ovld
	 * and mnDyna, eighty keys in all before the channel-pair keys start.
	 */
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
	 * Channel-pair keys name both channels, odd first: aChan1_2_phase through aChan15_16_phase,
	 * eight pairs covering channels 1 to 16 with no channel in two pairs. The underscore between
	 * the two channel numbers stays in this and the suffixed families; only the clear keys run the
	 * digits together.
	 */
	public static final String AUD_CHANNEL1_2_PHASE   = "aChan1_2_phase";
	public static final String AUD_CHANNEL3_4_PHASE   = "aChan3_4_phase";
	public static final String AUD_CHANNEL5_6_PHASE   = "aChan5_6_phase";
	public static final String AUD_CHANNEL7_8_PHASE   = "aChan7_8_phase";
	public static final String AUD_CHANNEL9_10_PHASE  = "aChan9_10_phase";
	public static final String AUD_CHANNEL11_12_PHASE = "aChan11_12_phase";
	public static final String AUD_CHANNEL13_14_PHASE = "aChan13_14_phase";
	/**
	 * The last pair is 15_16; its text aChan15_16_phase has two two-digit numbers, so pair texts
	 * vary in length by up to two characters across the eight pairs.
	 */
	public static final String AUD_CHANNEL15_16_PHASE = "aChan15_16_phase";

	/**
	 * Pair stwidth texts use the lowercase word stwidth, while the whole-set key below uses
	 * aStWidth with a capital W; the two spellings are different keys to any case-sensitive
	 * comparison.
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
	 * The constants are named IMBAL but the texts spell imbalance in full, aChan1_2_imbalance;
	 * derived keys follow the text, so AUD_CHANNEL1_2_IMBAL_ST holds aChan1_2_imbalance_ST.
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
	 * AUD_PHASE, AUD_STWIDTH and AUD_IMBAL carry no channel number, aPhase, aStWidth and
	 * aImbalance, and each suffixed audio family has an entry for all three.
	 */
	public static final String AUD_PHASE     = "aPhase";
	public static final String AUD_STWIDTH    = "aStWidth";
	/**
	 * Slicing keys cover channels 1 and 2 only, aChan1_slicing and aChan2_slicing, and each
	 * derived audio family carries just those two.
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
	 * Status keys append _ST to the base text: zone 2 freeze becomes vFreezeDet2_ST. The constant
	 * for it is named FREEZE_DETECTION_Z2_ST with the regular stem, so the zone 2 base and status
	 * keys are reached by names of different shape.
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
	/**
	 * Status texts keep the base text untouched before the suffix, so the chroma status is
	 * vChromaMax_ST, still without the word Limit that the constant name carries.
	 */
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
	/**
	 * The whole-picture black status vBlackDet_ST is a prefix of none of the zone status keys,
	 * since the underscore follows vBlackDet directly while the zone keys have a digit there,
	 * vBlackDet1_ST.
	 */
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
	 * Audio status keys append _ST after the family word: aChan2_sil_ST. The sixteen silence
	 * entries come first, followed by mxLvl, mnLvl and ovld, each in channel order 1 to 16.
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
	/**
	 * aChan16_sil_ST closes the silence status keys; channel 16 keeps the same suffix position as
	 * channel 1, right after the family word.
	 */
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
	 * In the status family the whole-set aPhase_ST and aStWidth_ST come before the mnDyna keys,
	 * whereas in the base block they follow the pair keys. Declaration order has no effect on the
	 * values of these String constants; it matters only when blocks are compared line by line.
	 */
	public static final String AUD_PHASE_ST    = "aPhase_ST";
	public static final String AUD_STWIDTH_ST    = "aStWidth_ST";
	/**
	 * The mnDyna status keys, aChan1_mnDyna_ST onward, run to channel 16 across the blank lines
	 * below, where the declaration style changes but the suffix rule does not.
	 */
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


    /**
     * From here the type is written as java.lang.String, which is the same type as the plain
     * String used elsewhere, so these fields behave exactly like the others; the text is still the
     * base key plus _ST, aChan12_mnDyna_ST.
     */
    public static final java.lang.String AUD_CHANNEL12_MNDYNA_ST = "aChan12_mnDyna_ST";                      // Audio channel 12 Min dyna change
    public static final java.lang.String AUD_CHANNEL13_MNDYNA_ST = "aChan13_mnDyna_ST";                      // Audio channel 13 Min dyna change
    public static final java.lang.String AUD_CHANNEL14_MNDYNA_ST = "aChan14_mnDyna_ST";                      // Audio channel 14 Min dyna change
    public static final java.lang.String AUD_CHANNEL15_MNDYNA_ST = "aChan15_mnDyna_ST";                      // Audio channel 15 Min dyna change
    public static final java.lang.String AUD_CHANNEL16_MNDYNA_ST = "aChan16_mnDyna_ST";                      // Audio channel 16 Min dyna change
    /**
     * Pair status keys append _ST after the pair word, aChan1_2_phase_ST, keeping both channel
     * numbers and the underscore between them; the eight pairs are listed odd channel first, as in
     * the base block.
     */
    public static final java.lang.String AUD_CHANNEL1_2_PHASE_ST = "aChan1_2_phase_ST";                      // Audio channel 1 2 phase
    public static final java.lang.String AUD_CHANNEL3_4_PHASE_ST = "aChan3_4_phase_ST";                      // Audio channel 3 4 phase
    public static final java.lang.String AUD_CHANNEL5_6_PHASE_ST = "aChan5_6_phase_ST";                      // Audio channel 5 6 phase
    public static final java.lang.String AUD_CHANNEL7_8_PHASE_ST = "aChan7_8_phase_ST";                      // Audio channel 7 8 phase
    public static final java.lang.String AUD_CHANNEL9_10_PHASE_ST = "aChan9_10_phase_ST";                    // Audio channel 9 10 phase
    public static final java.lang.String AUD_CHANNEL11_12_PHASE_ST = "aChan11_12_phase_ST";                  // Audio channel 11 12 phase
    public static final java.lang.String AUD_CHANNEL13_14_PHASE_ST = "aChan13_14_phase_ST";                  // Audio channel 13 14 phase
    public static final java.lang.String AUD_CHANNEL15_16_PHASE_ST = "aChan15_16_phase_ST";                  // Audio channel 15 16 phase
    /**
     * Pair stwidth status keys keep the lowercase stwidth of the base texts, aChan1_2_stwidth_ST,
     * not the capitalised form of the whole-set aStWidth_ST.
     */
    public static final java.lang.String AUD_CHANNEL1_2_STWIDTH_ST = "aChan1_2_stwidth_ST";                   // Audio channel 1 2 st width
    public static final java.lang.String AUD_CHANNEL3_4_STWIDTH_ST = "aChan3_4_stwidth_ST";                   // Audio channel 3 4 st width
    public static final java.lang.String AUD_CHANNEL5_6_STWIDTH_ST = "aChan5_6_stwidth_ST";                   // Audio channel 5 6 st width
    public static final java.lang.String AUD_CHANNEL7_8_STWIDTH_ST = "aChan7_8_stwidth_ST";                   // Audio channel 7 8 st width
    public static final java.lang.String AUD_CHANNEL9_10_STWIDTH_ST = "aChan9_10_stwidth_ST";                         // Audio channel 9 10 st width
    public static final java.lang.String AUD_CHANNEL11_12_STWIDTH_ST = "aChan11_12_stwidth_ST";                       // Audio channel 11 12 st width
    public static final java.lang.String AUD_CHANNEL13_14_STWIDTH_ST = "aChan13_14_stwidth_ST";                       // Audio channel 13 14 st width
    public static final java.lang.String AUD_CHANNEL15_16_STWIDTH_ST = "aChan15_16_stwidth_ST";                       // Audio channel 15 16 st width
    /**
     * Imbalance status texts again spell imbalance in full although the names say IMBAL,
     * aChan1_2_imbalance_ST through aChan15_16_imbalance_ST.
     */
    public static final java.lang.String AUD_CHANNEL1_2_IMBAL_ST = "aChan1_2_imbalance_ST";                            // Audio Channel 1 2 imbalance
    public static final java.lang.String AUD_CHANNEL3_4_IMBAL_ST = "aChan3_4_imbalance_ST";                            // Audio Channel 3 4 imbalance
    public static final java.lang.String AUD_CHANNEL5_6_IMBAL_ST = "aChan5_6_imbalance_ST";                            // Audio Channel 5 6 imbalance
    public static final java.lang.String AUD_CHANNEL7_8_IMBAL_ST = "aChan7_8_imbalance_ST";                            // Audio Channel 7 8 imbalance
    public static final java.lang.String AUD_CHANNEL9_10_IMBAL_ST = "aChan9_10_imbalance_ST";                          // Audio Channel 9 10 imbalance
    public static final java.lang.String AUD_CHANNEL11_12_IMBAL_ST = "aChan11_12_imbalance_ST";                        // Audio Channel 11 12 imbalance
    public static final java.lang.String AUD_CHANNEL13_14_IMBAL_ST = "aChan13_14_imbalance_ST";                        // Audio Channel 13 14 imbalance
    public static final java.lang.String AUD_CHANNEL15_16_IMBAL_ST = "aChan15_16_imbalance_ST";                        // Audio Channel 15 16 imbalance
    /**
     * Slicing status covers channels 1 and 2, matching the base slicing keys; the aImbalance_ST
     * key after them ends the status family.
     */
    public static final java.lang.String AUD_CHANNEL1_SLICING_ST = "aChan1_slicing_ST";                                // Audio Channel 1 slicing 
    public static final java.lang.String AUD_CHANNEL2_SLICING_ST = "aChan2_slicing_ST";                                // Audio Channel 2 slicing 
    public static final java.lang.String AUD_IMBAL_ST = "aImbalance_ST";                                               // Audio Imbalance 
    /**
     * The INFO twin of a status key carries the base text followed by _ST_INFO, for example
     * vFreezeDet1_ST_INFO for zone 1 freeze. The video block here covers the same 32 alarms in the
     * same order as the video status block.
     */
    public static final java.lang.String FREEZE_DETECTION_Z1_ST_INFO = "vFreezeDet1_ST_INFO";                         // Freeze detection Zone 1
    public static final java.lang.String FREEZE_DETECTION_Z2_ST_INFO = "vFreezeDet2_ST_INFO";                         // Freeze detection Zone 2
    public static final java.lang.String FREEZE_DETECTION_Z3_ST_INFO = "vFreezeDet3_ST_INFO";                         // Freeze detection Zone 3
    public static final java.lang.String FREEZE_DETECTION_Z4_ST_INFO = "vFreezeDet4_ST_INFO";                         // Freeze detection Zone 4
    public static final java.lang.String BLACK_DETECTION_Z1_ST_INFO = "vBlackDet1_ST_INFO";                           // Black detection zone 1
    public static final java.lang.String BLACK_DETECTION_Z2_ST_INFO = "vBlackDet2_ST_INFO";                           // Black detection zone 2
    public static final java.lang.String BLACK_DETECTION_Z3_ST_INFO = "vBlackDet3_ST_INFO";                           // Black detection zone 3
    public static final java.lang.String BLACK_DETECTION_Z4_ST_INFO = "vBlackDet4_ST_INFO";                           // Black detection zone 4
    public static final java.lang.String CRC_CHECK_ALARM_ST_INFO = "vCRCCheckAlarm_ST_INFO";                          // CRC Check Alarm 
    public static final java.lang.String FREEZE_DETECTION_ST_INFO = "vFreezeDet_ST_INFO";                             // Freeze Detection  
    public static final java.lang.String CHROMA_LIMIT_MAX_ST_INFO = "vChromaMax_ST_INFO";                             // CHROMA Max 
    public static final java.lang.String APL_LIMIT_MAX_ST_INFO = "vAplMax_ST_INFO";                                    // APL Max
    public static final java.lang.String APL_LIMIT_MIN_ST_INFO = "vAplMin_ST_INFO";                                    // APL Min 
    public static final java.lang.String LUMA_MAX_ST_INFO = "vLumaMax_ST_INFO";                                        // LUMA Max
    public static final java.lang.String LUMA_MIN_ST_INFO = "vLumaMin_ST_INFO";                                        // LUMA Min
    public static final java.lang.String WHITE_LIMIT_MAX_ST_INFO = "vWhiteLimitMax_ST_INFO";                           // White limit Max
    public static final java.lang.String BLACK_LIMIT_MIN_ST_INFO = "vBlackLimitMin_ST_INFO";                           // Black limit Min
    /**
     * Because the EDH base text holds its own underscore, its status INFO key is vEDH_Det_ST_INFO,
     * with three underscores in all.
     */
    public static final java.lang.String ANC_EDH_DETECTION_ST_INFO = "vEDH_Det_ST_INFO";                              // EDH Detection
    public static final java.lang.String AP_DETECTION_ST_INFO = "vAP_Det_ST_INFO";                                     // AP Detection
    public static final java.lang.String FF_DETECTION_ST_INFO = "vFF_Det_ST_INFO";                                     // FF Detection
    public static final java.lang.String TRS_DETECTION_ST_INFO = "vTRS_ST_INFO";                                       // TRS Presence alarm
    public static final java.lang.String SIGNAL_PRESENCE_ST_INFO = "vSigPres_ST_INFO";                                 // Signal Presence Alarm
    /**
     * The whole-picture black status INFO key is vBlackDet_ST_INFO, which shares its first ten
     * characters with the zone keys like vBlackDet1_ST_INFO and differs at the tenth, underscore
     * against digit.
     */
    public static final java.lang.String BLACK_DETECTION_ST_INFO = "vBlackDet_ST_INFO";                                // Black Detection Alarm
    public static final java.lang.String COMP_LIMIT_MAX_ST_INFO = "vCompLimitMax_ST_INFO";                            // Composite limit Max Alarm
    public static final java.lang.String COMP_LIMIT_MIN_ST_INFO = "vCompLimitMin_ST_INFO";                            // Composite limit Min Alarm
    public static final java.lang.String BURST_LIMIT_MAX_ST_INFO = "vBurstLimitMax_ST_INFO";                          // Burst Limit Max Alarm
    public static final java.lang.String BURST_LIMIT_MIN_ST_INFO = "vBurstLimitMin_ST_INFO";                           // Burst Limit Min Alarm
    public static final java.lang.String SYNC_NOISE_ST_INFO = "vSyncNoise_ST_INFO";                                    // Sync Noise Alarm
    public static final java.lang.String SYNC_LIMIT_MAX_ST_INFO = "vSyncLimitMax_ST_INFO";                             // Sync Limit Max Alarm
    public static final java.lang.String SYNC_LIMIT_MIN_ST_INFO = "vSyncLimitMin_ST_INFO";                             // Sync Limit Min Alarm
    public static final java.lang.String CC_PRESENCE_ALARM_ST_INFO = "vCCPresAlarm_ST_INFO";                           // Close Caption Presence Alarm
    public static final java.lang.String CC_TEXT_ALARM_ST_INFO = "vCCTextAlarm_ST_INFO";                               // Close Caption Text Alarm
    /**
     * Audio status INFO keys follow the same base-plus-_ST_INFO rule, aChan1_sil_ST_INFO, for all
     * sixteen channels of each per-channel family.
     */
    public static final java.lang.String AUD_CHANNEL1_SILENCE_ST_INFO = "aChan1_sil_ST_INFO";                          // Audio Channel 1 Silence Alarm
    public static final java.lang.String AUD_CHANNEL2_SILENCE_ST_INFO = "aChan2_sil_ST_INFO";                          // Audio Channel 2 Silence Alarm
    public static final java.lang.String AUD_CHANNEL3_SILENCE_ST_INFO = "aChan3_sil_ST_INFO";                          // Audio Channel 3 Silence Alarm
    public static final java.lang.String AUD_CHANNEL4_SILENCE_ST_INFO = "aChan4_sil_ST_INFO";                          // Audio Channel 4 Silence Alarm
    public static final java.lang.String AUD_CHANNEL5_SILENCE_ST_INFO = "aChan5_sil_ST_INFO";                          // Audio Channel 5 Silence Alarm
    public static final java.lang.String AUD_CHANNEL6_SILENCE_ST_INFO = "aChan6_sil_ST_INFO";                          // Audio Channel 6 Silence Alarm
    public static final java.lang.String AUD_CHANNEL7_SILENCE_ST_INFO = "aChan7_sil_ST_INFO";                          // Audio Channel 7 Silence Alarm
    public static final java.lang.String AUD_CHANNEL8_SILENCE_ST_INFO = "aChan8_sil_ST_INFO";                          // Audio Channel 8 Silence Alarm
    public static final java.lang.String AUD_CHANNEL9_SILENCE_ST_INFO = "aChan9_sil_ST_INFO";                          // Audio Channel 9 Silence Alarm
    public static final java.lang.String AUD_CHANNEL10_SILENCE_ST_INFO = "aChan10_sil_ST_INFO";                        // Audio Channel 10 Silence Alarm
    public static final java.lang.String AUD_CHANNEL11_SILENCE_ST_INFO = "aChan11_sil_ST_INFO";                        // Audio Channel 11 Silence Alarm
    public static final java.lang.String AUD_CHANNEL12_SILENCE_ST_INFO = "aChan12_sil_ST_INFO";                        // Audio Channel 12 Silence Alarm
    public static final java.lang.String AUD_CHANNEL13_SILENCE_ST_INFO = "aChan13_sil_ST_INFO";                        // Audio Channel 13 Silence Alarm
    public static final java.lang.String AUD_CHANNEL14_SILENCE_ST_INFO = "aChan14_sil_ST_INFO";                        // Audio Channel 14 Silence Alarm
    public static final java.lang.String AUD_CHANNEL15_SILENCE_ST_INFO = "aChan15_sil_ST_INFO";                        // Audio Channel 15 Silence Alarm
    public static final java.lang.String AUD_CHANNEL16_SILENCE_ST_INFO = "aChan16_sil_ST_INFO";                        // Audio Channel 16 Silence Alarm
    public static final java.lang.String AUD_CHANNEL1_MXLVL_ST_INFO = "aChan1_mxLvl_ST_INFO";                          // Audio Channel 1 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL2_MXLVL_ST_INFO = "aChan2_mxLvl_ST_INFO";                          // Audio Channel 2 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL3_MXLVL_ST_INFO = "aChan3_mxLvl_ST_INFO";                          // Audio Channel 3 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL4_MXLVL_ST_INFO = "aChan4_mxLvl_ST_INFO";                          // Audio Channel 4 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL5_MXLVL_ST_INFO = "aChan5_mxLvl_ST_INFO";                          // Audio Channel 5 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL6_MXLVL_ST_INFO = "aChan6_mxLvl_ST_INFO";                          // Audio Channel 6 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL7_MXLVL_ST_INFO = "aChan7_mxLvl_ST_INFO";                          // Audio Channel 7 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL8_MXLVL_ST_INFO = "aChan8_mxLvl_ST_INFO";                          // Audio Channel 8 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL9_MXLVL_ST_INFO = "aChan9_mxLvl_ST_INFO";                          // Audio Channel 9 Max Level Alarm
    /**
     * Channel 10 status INFO reads aChan10_mxLvl_ST_INFO; the two-digit number is followed by the
     * same underscore as the single digits, so channel 1 and 10 keys stay apart here as in the
     * base block.
     */
    public static final java.lang.String AUD_CHANNEL10_MXLVL_ST_INFO = "aChan10_mxLvl_ST_INFO";                        // Audio Channel 10 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL11_MXLVL_ST_INFO = "aChan11_mxLvl_ST_INFO";                        // Audio Channel 11 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL12_MXLVL_ST_INFO = "aChan12_mxLvl_ST_INFO";                        // Audio Channel 12 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL13_MXLVL_ST_INFO = "aChan13_mxLvl_ST_INFO";                        // Audio Channel 13 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL14_MXLVL_ST_INFO = "aChan14_mxLvl_ST_INFO";                        // Audio Channel 14 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL15_MXLVL_ST_INFO = "aChan15_mxLvl_ST_INFO";                        // Audio Channel 15 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL16_MXLVL_ST_INFO = "aChan16_mxLvl_ST_INFO";                        // Audio Channel 16 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL1_MNLVL_ST_INFO = "aChan1_mnLvl_ST_INFO";                          // Audio Channel 1 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL2_MNLVL_ST_INFO = "aChan2_mnLvl_ST_INFO";                          // Audio Channel 2 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL3_MNLVL_ST_INFO = "aChan3_mnLvl_ST_INFO";                          // Audio Channel 3 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL4_MNLVL_ST_INFO = "aChan4_mnLvl_ST_INFO";                          // Audio Channel 4 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL5_MNLVL_ST_INFO = "aChan5_mnLvl_ST_INFO";                          // Audio Channel 5 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL6_MNLVL_ST_INFO = "aChan6_mnLvl_ST_INFO";                          // Audio Channel 6 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL7_MNLVL_ST_INFO = "aChan7_mnLvl_ST_INFO";                          // Audio Channel 7 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL8_MNLVL_ST_INFO = "aChan8_mnLvl_ST_INFO";                          // Audio Channel 8 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL9_MNLVL_ST_INFO = "aChan9_mnLvl_ST_INFO";                          // Audio Channel 9 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL10_MNLVL_ST_INFO = "aChan10_mnLvl_ST_INFO";                        // Audio Channel 10 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL11_MNLVL_ST_INFO = "aChan11_mnLvl_ST_INFO";                        // Audio Channel 11 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL12_MNLVL_ST_INFO = "aChan12_mnLvl_ST_INFO";                        // Audio Channel 12 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL13_MNLVL_ST_INFO = "aChan13_mnLvl_ST_INFO";                        // Audio Channel 13 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL14_MNLVL_ST_INFO = "aChan14_mnLvl_ST_INFO";                        // Audio Channel 14 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL15_MNLVL_ST_INFO = "aChan15_mnLvl_ST_INFO";                        // Audio Channel 15 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL16_MNLVL_ST_INFO = "aChan16_mnLvl_ST_INFO";                        // Audio Channel 16 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL1_OVLD_ST_INFO = "aChan1_ovld_ST_INFO";                            // Audio Channel 1 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL2_OVLD_ST_INFO = "aChan2_ovld_ST_INFO";                            // Audio Channel 2 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL3_OVLD_ST_INFO = "aChan3_ovld_ST_INFO";                            // Audio Channel 3 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL4_OVLD_ST_INFO = "aChan4_ovld_ST_INFO";                            // Audio Channel 4 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL5_OVLD_ST_INFO = "aChan5_ovld_ST_INFO";                            // Audio Channel 5 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL6_OVLD_ST_INFO = "aChan6_ovld_ST_INFO";                            // Audio Channel 6 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL7_OVLD_ST_INFO = "aChan7_ovld_ST_INFO";                            // Audio Channel 7 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL8_OVLD_ST_INFO = "aChan8_ovld_ST_INFO";                            // Audio Channel 8 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL9_OVLD_ST_INFO = "aChan9_ovld_ST_INFO";                            // Audio Channel 9 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL10_OVLD_ST_INFO = "aChan10_ovld_ST_INFO";                          // Audio Channel 10 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL11_OVLD_ST_INFO = "aChan11_ovld_ST_INFO";                          // Audio Channel 11 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL12_OVLD_ST_INFO = "aChan12_ovld_ST_INFO";                          // Audio Channel 12 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL13_OVLD_ST_INFO = "aChan13_ovld_ST_INFO";                          // Audio Channel 13 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL14_OVLD_ST_INFO = "aChan14_ovld_ST_INFO";                          // Audio Channel 14 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL15_OVLD_ST_INFO = "aChan15_ovld_ST_INFO";                          // Audio Channel 15 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL16_OVLD_ST_INFO = "aChan16_ovld_ST_INFO";                          // Audio Channel 16 Over Load Alarm
    /**
     * aPhase_ST_INFO and aStWidth_ST_INFO sit between the ovld and mnDyna keys, the same position
     * the two whole-set status keys hold in the _ST block.
     */
    public static final java.lang.String AUD_PHASE_ST_INFO = "aPhase_ST_INFO";                                         // Audio Phase 
    public static final java.lang.String AUD_STWIDTH_ST_INFO = "aStWidth_ST_INFO";                                     // Audio Stereo width
    public static final java.lang.String AUD_CHANNEL1_MNDYNA_ST_INFO = "aChan1_mnDyna_ST_INFO";                        // Audio channel 1 Min dyna change
    public static final java.lang.String AUD_CHANNEL2_MNDYNA_ST_INFO = "aChan2_mnDyna_ST_INFO";                        // Audio channel 2 Min dyna change
    public static final java.lang.String AUD_CHANNEL3_MNDYNA_ST_INFO = "aChan3_mnDyna_ST_INFO";                        // Audio channel 3 Min dyna change
    public static final java.lang.String AUD_CHANNEL4_MNDYNA_ST_INFO = "aChan4_mnDyna_ST_INFO";                        // Audio channel 4 Min dyna change
    public static final java.lang.String AUD_CHANNEL5_MNDYNA_ST_INFO = "aChan5_mnDyna_ST_INFO";                        // Audio channel 5 Min dyna change
    public static final java.lang.String AUD_CHANNEL6_MNDYNA_ST_INFO = "aChan6_mnDyna_ST_INFO";                        // Audio channel 6 Min dyna change
    public static final java.lang.String AUD_CHANNEL7_MNDYNA_ST_INFO = "aChan7_mnDyna_ST_INFO";                        // Audio channel 7 Min dyna change
    public static final java.lang.String AUD_CHANNEL8_MNDYNA_ST_INFO = "aChan8_mnDyna_ST_INFO";                        // Audio channel 8 Min dyna change
    public static final java.lang.String AUD_CHANNEL9_MNDYNA_ST_INFO = "aChan9_mnDyna_ST_INFO";                        // Audio channel 9 Min dyna change
    public static final java.lang.String AUD_CHANNEL10_MNDYNA_ST_INFO = "aChan10_mnDyna_ST_INFO";                      // Audio channel 10 Min dyna change
    public static final java.lang.String AUD_CHANNEL11_MNDYNA_ST_INFO = "aChan11_mnDyna_ST_INFO";                      // Audio channel 11 Min dyna change
    public static final java.lang.String AUD_CHANNEL12_MNDYNA_ST_INFO = "aChan12_mnDyna_ST_INFO";                      // Audio channel 12 Min dyna change
    public static final java.lang.String AUD_CHANNEL13_MNDYNA_ST_INFO = "aChan13_mnDyna_ST_INFO";                      // Audio channel 13 Min dyna change
    public static final java.lang.String AUD_CHANNEL14_MNDYNA_ST_INFO = "aChan14_mnDyna_ST_INFO";                      // Audio channel 14 Min dyna change
    public static final java.lang.String AUD_CHANNEL15_MNDYNA_ST_INFO = "aChan15_mnDyna_ST_INFO";                      // Audio channel 15 Min dyna change
    public static final java.lang.String AUD_CHANNEL16_MNDYNA_ST_INFO = "aChan16_mnDyna_ST_INFO";                      // Audio channel 16 Min dyna change
    /**
     * In this INFO block the slicing keys and aImbalance_ST_INFO come before the phase, stwidth
     * and imbalance pair keys, while the _ST block lists the pairs first; a side-by-side check of
     * the two blocks has to go by name, not by position.
     */
    public static final java.lang.String AUD_CHANNEL1_SLICING_ST_INFO = "aChan1_slicing_ST_INFO";                      // Audio Channel 1 slicing
    public static final java.lang.String AUD_CHANNEL2_SLICING_ST_INFO = "aChan2_slicing_ST_INFO";                      // Audio Channel 2 slicing
    public static final java.lang.String AUD_IMBAL_ST_INFO = "aImbalance_ST_INFO";                                     // Audio Imbalance
    /**
     * Pair INFO keys keep both channel numbers, aChan1_2_phase_ST_INFO; the eight phase entries
     * are followed by eight stwidth and eight imbalance entries.
     */
    public static final java.lang.String AUD_CHANNEL1_2_PHASE_ST_INFO = "aChan1_2_phase_ST_INFO";                       // Audio chan 1 2 phase
    public static final java.lang.String AUD_CHANNEL3_4_PHASE_ST_INFO = "aChan3_4_phase_ST_INFO";                       // Audio chan 3 4 phase
    public static final java.lang.String AUD_CHANNEL5_6_PHASE_ST_INFO = "aChan5_6_phase_ST_INFO";                       // Audio chan 5 6 phase
    public static final java.lang.String AUD_CHANNEL7_8_PHASE_ST_INFO = "aChan7_8_phase_ST_INFO";                       // Audio chan 7 8 phase
    public static final java.lang.String AUD_CHANNEL9_10_PHASE_ST_INFO = "aChan9_10_phase_ST_INFO";                     // Audio chan 9 10 phase
    public static final java.lang.String AUD_CHANNEL11_12_PHASE_ST_INFO = "aChan11_12_phase_ST_INFO";                   // Audio chan 11 12 phase
    public static final java.lang.String AUD_CHANNEL13_14_PHASE_ST_INFO = "aChan13_14_phase_ST_INFO";                   // Audio chan 13 14 phase
    public static final java.lang.String AUD_CHANNEL15_16_PHASE_ST_INFO = "aChan15_16_phase_ST_INFO";                   // Audio chan 15 16 phase
    public static final java.lang.String AUD_CHANNEL1_2_STWIDTH_ST_INFO = "aChan1_2_stwidth_ST_INFO";                   // Audio chan 1 2 stereo width
    public static final java.lang.String AUD_CHANNEL3_4_STWIDTH_ST_INFO = "aChan3_4_stwidth_ST_INFO";                   // Audio chan 3 4 stereo width
    public static final java.lang.String AUD_CHANNEL5_6_STWIDTH_ST_INFO = "aChan5_6_stwidth_ST_INFO";                   // Audio chan 5 6 stereo width
    public static final java.lang.String AUD_CHANNEL7_8_STWIDTH_ST_INFO = "aChan7_8_stwidth_ST_INFO";                   // Audio chan 7 8 stereo width
    public static final java.lang.String AUD_CHANNEL9_10_STWIDTH_ST_INFO = "aChan9_10_stwidth_ST_INFO";                 // Audio chan 9 10 stereo width
    public static final java.lang.String AUD_CHANNEL11_12_STWIDTH_ST_INFO = "aChan11_12_stwidth_ST_INFO";               // Audio chan 11 12 stereo width
    public static final java.lang.String AUD_CHANNEL13_14_STWIDTH_ST_INFO = "aChan13_14_stwidth_ST_INFO";               // Audio chan 13 14 stereo width
    public static final java.lang.String AUD_CHANNEL15_16_STWIDTH_ST_INFO = "aChan15_16_stwidth_ST_INFO";               // Audio chan 15 16 stereo width
    /**
     * The imbalance pair status INFO keys close this block with aChan15_16_imbalance_ST_INFO; the
     * mode keys with the _E suffix start right after.
     */
    public static final java.lang.String AUD_CHANNEL1_2_IMBAL_ST_INFO = "aChan1_2_imbalance_ST_INFO";                   // Audio Channel 1 and 2 Imbalance Alarm
    public static final java.lang.String AUD_CHANNEL3_4_IMBAL_ST_INFO = "aChan3_4_imbalance_ST_INFO";                   // Audio Channel 3 and 4 Imbalance Alarm
    public static final java.lang.String AUD_CHANNEL5_6_IMBAL_ST_INFO = "aChan5_6_imbalance_ST_INFO";                   // Audio Channel 5 and 6 Imbalance Alarm
    public static final java.lang.String AUD_CHANNEL7_8_IMBAL_ST_INFO = "aChan7_8_imbalance_ST_INFO";                   // Audio Channel 7 and 8 Imbalance Alarm
    public static final java.lang.String AUD_CHANNEL9_10_IMBAL_ST_INFO = "aChan9_10_imbalance_ST_INFO";                 // Audio Channel 9 and 10 Imbalance Alarm
    public static final java.lang.String AUD_CHANNEL11_12_IMBAL_ST_INFO = "aChan11_12_imbalance_ST_INFO";               // Audio Channel 11 and 12 Imbalance Alarm
    public static final java.lang.String AUD_CHANNEL13_14_IMBAL_ST_INFO = "aChan13_14_imbalance_ST_INFO";               // Audio Channel 13 and 14 Imbalance Alarm
    public static final java.lang.String AUD_CHANNEL15_16_IMBAL_ST_INFO = "aChan15_16_imbalance_ST_INFO";               // Audio Channel 15 and 16 Imbalance Alarm
    /**
     * Video mode keys append the literal _E to the base text, vFreezeDet1_E, while the transport
     * mode keys further down append the word Mode with no underscore, dTsPresenceMode. The two
     * rules differ, so a suffix built for one group does not produce the other group's keys.
     */
    public static final java.lang.String FREEZE_DETECTION_Z1_E = "vFreezeDet1_E";                                       // Freeze detection Zone 1
    public static final java.lang.String FREEZE_DETECTION_Z2_E = "vFreezeDet2_E";                                       // Freeze detection Zone 2
    public static final java.lang.String FREEZE_DETECTION_Z3_E = "vFreezeDet3_E";                                       // Freeze detection Zone 3
    public static final java.lang.String FREEZE_DETECTION_Z4_E = "vFreezeDet4_E";                                       // Freeze detection Zone 4
    public static final java.lang.String BLACK_DETECTION_Z1_E = "vBlackDet1_E";                                         // Black detection zone 1
    public static final java.lang.String BLACK_DETECTION_Z2_E = "vBlackDet2_E";                                         // Black detection zone 2
    public static final java.lang.String BLACK_DETECTION_Z3_E = "vBlackDet3_E";                                         // Black detection zone 3
    public static final java.lang.String BLACK_DETECTION_Z4_E = "vBlackDet4_E";                                         // Black detection zone 4
    public static final java.lang.String CRC_CHECK_ALARM_E = "vCRCCheckAlarm_E";                                        // CRC Check Alarm 
    public static final java.lang.String FREEZE_DETECTION_E = "vFreezeDet_E";                                           // Freeze Detection 
    public static final java.lang.String CHROMA_LIMIT_MAX_E = "vChromaMax_E";                                           // CHROMA Max
    public static final java.lang.String APL_LIMIT_MAX_E = "vAplMax_E";                                                 // APL Max
    public static final java.lang.String APL_LIMIT_MIN_E = "vAplMin_E";                                                 // APL Min
    public static final java.lang.String LUMA_MAX_E = "vLumaMax_E";                                                     // LUMA Max
    public static final java.lang.String LUMA_MIN_E = "vLumaMin_E";                                                     // LUMA Min
    /**
     * The white limit mode key keeps Limit in its text, vWhiteLimitMax_E, while the luma mode key
     * above has none, vLumaMax_E, following their base texts.
     */
    public static final java.lang.String WHITE_LIMIT_MAX_E = "vWhiteLimitMax_E";                                        // White Limit Max
    public static final java.lang.String BLACK_LIMIT_MIN_E = "vBlackLimitMin_E";                                        // Black Limit Min
    public static final java.lang.String ANC_EDH_DETECTION_E = "vEDH_Det_E";                                            // EDH Detection
    public static final java.lang.String AP_DETECTION_E = "vAP_Det_E";                                                   // AP Detection
    public static final java.lang.String FF_DETECTION_E = "vFF_Det_E";                                                   // FF Detection
    public static final java.lang.String TRS_DETECTION_E = "vTRS_E";                                                     // TRS Presence alarm
    public static final java.lang.String SIGNAL_PRESENCE_E = "vSigPres_E";                                               // Signal Presence Alarm
    public static final java.lang.String BLACK_DETECTION_E = "vBlackDet_E";                                              // Black Detection Alarm
    public static final java.lang.String COMP_LIMIT_MAX_E = "vCompLimitMax_E";                                           // Composite limit Max Alarm
    public static final java.lang.String COMP_LIMIT_MIN_E = "vCompLimitMin_E";                                           // Composite limit Min Alarm
    public static final java.lang.String BURST_LIMIT_MAX_E = "vBurstLimitMax_E";                                         // Burst Limit Max Alarm
    public static final java.lang.String BURST_LIMIT_MIN_E = "vBurstLimitMin_E";                                         // Burst Limit Min Alarm
    public static final java.lang.String SYNC_NOISE_E = "vSyncNoise_E";                                                  // Sync Noise Alarm
    public static final java.lang.String SYNC_LIMIT_MAX_E = "vSyncLimitMax_E";                                           // Sync Limit Max Alarm
    public static final java.lang.String SYNC_LIMIT_MIN_E = "vSyncLimitMin_E";                                           // Sync Limit Min Alarm
    public static final java.lang.String CC_PRESENCE_ALARM_E = "vCCPresAlarm_E";                                         // Close Caption Presence Alarm
    public static final java.lang.String CC_TEXT_ALARM_E = "vCCTextAlarm_E";                                             // Close Caption Text Alarm
    /**
     * Audio mode keys follow the same _E rule after the family word, aChan1_sil_E, sixteen
     * channels per family.
     */
    public static final java.lang.String AUD_CHANNEL1_SILENCE_E = "aChan1_sil_E";                                        // Audio Channel 1 Silence Alarms
    public static final java.lang.String AUD_CHANNEL2_SILENCE_E = "aChan2_sil_E";                                        // Audio Channel 2 Silence Alarms
    public static final java.lang.String AUD_CHANNEL3_SILENCE_E = "aChan3_sil_E";                                        // Audio Channel 3 Silence Alarms
    public static final java.lang.String AUD_CHANNEL4_SILENCE_E = "aChan4_sil_E";                                        // Audio Channel 4 Silence Alarms
    public static final java.lang.String AUD_CHANNEL5_SILENCE_E = "aChan5_sil_E";                                        // Audio Channel 5 Silence Alarms
    public static final java.lang.String AUD_CHANNEL6_SILENCE_E = "aChan6_sil_E";                                        // Audio Channel 6 Silence Alarms
    public static final java.lang.String AUD_CHANNEL7_SILENCE_E = "aChan7_sil_E";                                        // Audio Channel 7 Silence Alarms
    public static final java.lang.String AUD_CHANNEL8_SILENCE_E = "aChan8_sil_E";                                        // Audio Channel 8 Silence Alarms
    public static final java.lang.String AUD_CHANNEL9_SILENCE_E = "aChan9_sil_E";                                        // Audio Channel 9 Silence Alarms
    public static final java.lang.String AUD_CHANNEL10_SILENCE_E = "aChan10_sil_E";                                      // Audio Channel 10 Silence Alarms
    public static final java.lang.String AUD_CHANNEL11_SILENCE_E = "aChan11_sil_E";                                      // Audio Channel 11 Silence Alarms
    public static final java.lang.String AUD_CHANNEL12_SILENCE_E = "aChan12_sil_E";                                      // Audio Channel 12 Silence Alarms
    public static final java.lang.String AUD_CHANNEL13_SILENCE_E = "aChan13_sil_E";                                      // Audio Channel 13 Silence Alarms
    public static final java.lang.String AUD_CHANNEL14_SILENCE_E = "aChan14_sil_E";                                      // Audio Channel 14 Silence Alarms
    public static final java.lang.String AUD_CHANNEL15_SILENCE_E = "aChan15_sil_E";                                      // Audio Channel 15 Silence Alarms
    public static final java.lang.String AUD_CHANNEL16_SILENCE_E = "aChan16_sil_E";                                      // Audio Channel 16 Silence Alarms
    public static final java.lang.String AUD_CHANNEL1_MXLVL_E = "aChan1_mxLvl_E";
    public static final java.lang.String AUD_CHANNEL2_MXLVL_E = "aChan2_mxLvl_E";


  /**
   * From here the modifier public is left off. Fields declared in an interface are implicitly
   * public, static and final, so these constants are as visible and as fixed as the public ones
   * above, and callers reach them the same way, as PROBE_ALARM_KEYS.AUD_CHANNEL3_MXLVL_E.
   */
  static final String AUD_CHANNEL3_MXLVL_E = "aChan3_mxLvl_E";
  static final String AUD_CHANNEL4_MXLVL_E = "aChan4_mxLvl_E";
  static final String AUD_CHANNEL5_MXLVL_E = "aChan5_mxLvl_E";
  static final String AUD_CHANNEL6_MXLVL_E = "aChan6_mxLvl_E";
  static final String AUD_CHANNEL7_MXLVL_E = "aChan7_mxLvl_E";
  static final String AUD_CHANNEL8_MXLVL_E = "aChan8_mxLvl_E";
  static final String AUD_CHANNEL9_MXLVL_E = "aChan9_mxLvl_E";
  /**
   * Channel 10 mode text is aChan10_mxLvl_E; as with every two-digit channel, it stays distinct
   * from channel 1 because an underscore follows the single digit.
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
   * aPhase_E and aStWidth_E keep the whole-set texts with the _E suffix and come between the ovld
   * and mnDyna mode keys, the same placement as in the status block.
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
   * Pair mode keys read aChan1_2_phase_E to aChan15_16_phase_E and are followed by the stwidth and
   * imbalance pairs in the same eight-pair order.
   */
  static final String AUD_CHANNEL1_2_PHASE_E = "aChan1_2_phase_E";
  static final String AUD_CHANNEL3_4_PHASE_E = "aChan3_4_phase_E";
  static final String AUD_CHANNEL5_6_PHASE_E = "aChan5_6_phase_E";
  static final String AUD_CHANNEL7_8_PHASE_E = "aChan7_8_phase_E";
  static final String AUD_CHANNEL9_10_PHASE_E = "aChan9_10_phase_E";
  static final String AUD_CHANNEL11_12_PHASE_E = "aChan11_12_phase_E";
  static final String AUD_CHANNEL13_14_PHASE_E = "aChan13_14_phase_E";
  static final String AUD_CHANNEL15_16_PHASE_E = "aChan15_16_phase_E";
  static final String AUD_CHANNEL1_2_STWIDTH_E = "aChan1_2_stwidth_E";
  static final String AUD_CHANNEL3_4_STWIDTH_E = "aChan3_4_stwidth_E";
  static final String AUD_CHANNEL5_6_STWIDTH_E = "aChan5_6_stwidth_E";
  static final String AUD_CHANNEL7_8_STWIDTH_E = "aChan7_8_stwidth_E";
  static final String AUD_CHANNEL9_10_STWIDTH_E = "aChan9_10_stwidth_E";
  static final String AUD_CHANNEL11_12_STWIDTH_E = "aChan11_12_stwidth_E";
  static final String AUD_CHANNEL13_14_STWIDTH_E = "aChan13_14_stwidth_E";
  static final String AUD_CHANNEL15_16_STWIDTH_E = "aChan15_16_stwidth_E";
  /**
   * The imbalance mode keys spell imbalance in full, aChan1_2_imbalance_E, matching the base texts
   * rather than the IMBAL in the names.
   */
  static final String AUD_CHANNEL1_2_IMBAL_E = "aChan1_2_imbalance_E";
  static final String AUD_CHANNEL3_4_IMBAL_E = "aChan3_4_imbalance_E";
  static final String AUD_CHANNEL5_6_IMBAL_E = "aChan5_6_imbalance_E";
  static final String AUD_CHANNEL7_8_IMBAL_E = "aChan7_8_imbalance_E";
  static final String AUD_CHANNEL9_10_IMBAL_E = "aChan9_10_imbalance_E";
  static final String AUD_CHANNEL11_12_IMBAL_E = "aChan11_12_imbalance_E";
  static final String AUD_CHANNEL13_14_IMBAL_E = "aChan13_14_imbalance_E";
  static final String AUD_CHANNEL15_16_IMBAL_E = "aChan15_16_imbalance_E";
  static final String AUD_CHANNEL1_SLICING_E = "aChan1_slicing_E";
  static final String AUD_CHANNEL2_SLICING_E = "aChan2_slicing_E";
  /**
   * aImbalance_E closes the audio mode keys; the transport mode keys that follow use the Mode word
   * instead of _E.
   */
  static final String AUD_IMBAL_E = "aImbalance_E";
  //----------------------------------------------------------------------------------------------------------
  // Mode and Presence switchs for Alarms
  //----------------------------------------------------------------------------------------------------------
  
  static final String _E = "Mode";
  /**
   * Transport mode keys are the base text followed by the text of _E, which is Mode: dTsPresence
   * plus Mode gives dTsPresenceMode, the value here. Writing TS_PRESENCE + _E in code yields equal
   * text, and since both operands are constants the compiler folds the result into a single
   * constant.
   */
  static final String TS_PRESENCE_E = "dTsPresenceMode";
  static final String TRANSPORT_ID_MISMATCH_E = "dTransportIDMismatchMode";
  static final String TOTAL_BIT_RATE_E = "dTotalBitRateMode";
  static final String PAT_PRESENCE_E = "dPatPresenceMode";
  /**
   * Service mode keys keep the number between dService and PresenceMode, dService1PresenceMode to
   * dService12PresenceMode, in the same order as the base service keys.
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
   * The PAT mode keys add Mode after the letter, dPAT1p3CMode, so the letter that picks the PAT
   * key is directly followed by the capital M.
   */
  static final String PAT_1p3C_E = "dPAT1p3CMode";
  static final String PAT_1p3B_E = "dPAT1p3BMode";
  static final String PAT_1p3A_E = "dPAT1p3AMode";
  static final String PAT_1p5A_E = "dPAT1p5AMode";
  static final String PAT_1p5B_E = "dPAT1p5BMode";
  static final String PID_ERROR_E = "dPIDErrorMode";
  /**
   * The mode key for TRANS_ERROR is built from its text, dTransportError plus Mode, giving
   * dTransportErrorMode; nothing in the text is spelled TRANS.
   */
  static final String TRANS_ERROR_E = "dTransportErrorMode";
  static final String CRC_ERROR_E = "dCRCErrorMode";
  static final String PCR_REPT_ERROR_E = "dPCRRepetitionErrorMode";
  static final String PCR_DISC_ERROR_E = "dPCRDiscontinuityErrorMode";
  static final String PCR_ACCURACY_E = "dPCRAccuracyMode";
  static final String PTS_TIMEOUT_E = "dPTSTimeoutMode";
  static final String CAT_2p6A_E = "dCAT2p6AMode";
  static final String CAT_2p6B_E = "dCAT2p6BMode";
  /**
   * dCSiTablesMode closes the 34 transport mode keys, matching the last base key SI_TABLES.
   */
  static final String SI_TABLES_E = "dCSiTablesMode";
  //======================================================================================================================
	// Video ERROR & INFO Mode Descriptors
  //======================================================================================================================
  static final String FREEZE_DETECTION_Z1_E_INFO = "vFreezeDet1_E_INFO";
	/**
	 * Video mode INFO keys add _INFO after _E: vFreezeDet2_E_INFO for zone 2. The 32 entries
	 * follow the video base order; the tabs in some lines only align the code and are not part of
	 * any value.
	 */
	static final String FREEZE_DETECTION_Z2_E_INFO = "vFreezeDet2_E_INFO";
	static final String FREEZE_DETECTION_Z3_E_INFO = "vFreezeDet3_E_INFO";
	static final String FREEZE_DETECTION_Z4_E_INFO = "vFreezeDet4_E_INFO";
	static final String BLACK_DETECTION_Z1_E_INFO = "vBlackDet1_E_INFO";
	static final String BLACK_DETECTION_Z2_E_INFO = "vBlackDet2_E_INFO";
	static final String BLACK_DETECTION_Z3_E_INFO = "vBlackDet3_E_INFO";
	static final String BLACK_DETECTION_Z4_E_INFO = "vBlackDet4_E_INFO";
	static final String CRC_CHECK_ALARM_E_INFO = "vCRCCheckAlarm_E_INFO";
	static final String FREEZE_DETECTION_E_INFO = "vFreezeDet_E_INFO";
	static final String CHROMA_LIMIT_MAX_E_INFO = "vChromaMax_E_INFO";
	static final String APL_LIMIT_MAX_E_INFO 		= "vAplMax_E_INFO";
	static final String APL_LIMIT_MIN_E_INFO 		= "vAplMin_E_INFO";
	static final String LUMA_MAX_E_INFO 				= "vLumaMax_E_INFO";
	static final String LUMA_MIN_E_INFO 				= "vLumaMin_E_INFO";
	static final String WHITE_LIMIT_MAX_E_INFO 	= "vWhiteLimitMax_E_INFO";
	static final String BLACK_LIMIT_MIN_E_INFO 	= "vBlackLimitMin_E_INFO";
	/**
	 * The EDH mode INFO text is vEDH_Det_E_INFO; its first part vEDH_Det stays whole before the
	 * suffix, as in every EDH key.
	 */
	static final String ANC_EDH_DETECTION_E_INFO 	= "vEDH_Det_E_INFO";
	static final String AP_DETECTION_E_INFO = "vAP_Det_E_INFO";
	static final String FF_DETECTION_E_INFO = "vFF_Det_E_INFO";
	static final String TRS_DETECTION_E_INFO 			= "vTRS_E_INFO";
	static final String SIGNAL_PRESENCE_E_INFO 		= "vSigPres_E_INFO";
	static final String BLACK_DETECTION_E_INFO 		= "vBlackDet_E_INFO";
	static final String COMP_LIMIT_MAX_E_INFO 		= "vCompLimitMax_E_INFO";
	static final String COMP_LIMIT_MIN_E_INFO 		= "vCompLimitMin_E_INFO";
	static final String BURST_LIMIT_MAX_E_INFO 		= "vBurstLimitMax_E_INFO";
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
	/**
	 * Audio mode INFO keys are the mode keys with _INFO added, aChan1_sil_E_INFO, in channel order
	 * for each family.
	 */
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
	 * Max-level mode INFO keys keep the mixed case mxLvl, aChan1_mxLvl_E_INFO to
	 * aChan16_mxLvl_E_INFO.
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
	 * aPhase_E_INFO and aStWidth_E_INFO keep the same place between ovld and mnDyna as their mode
	 * keys.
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
	static final String AUD_CHANNEL1_2_PHASE_E_INFO = "aChan1_2_phase_E_INFO";


	/**
	 * The public static modifiers return here; with or without them, each field of the interface
	 * is public, static and final. This block carries on the pair mode INFO keys from the 3_4
	 * phase pair, the 1_2 pair being declared just before.
	 */
	public static final String AUD_CHANNEL3_4_PHASE_E_INFO = "aChan3_4_phase_E_INFO";		
	public static final String AUD_CHANNEL5_6_PHASE_E_INFO = "aChan5_6_phase_E_INFO";		
	public static final String AUD_CHANNEL7_8_PHASE_E_INFO = "aChan7_8_phase_E_INFO";		
	public static final String AUD_CHANNEL9_10_PHASE_E_INFO = "aChan9_10_phase_E_INFO";		
	public static final String AUD_CHANNEL11_12_PHASE_E_INFO = "aChan11_12_phase_E_INFO";		
	public static final String AUD_CHANNEL13_14_PHASE_E_INFO = "aChan13_14_phase_E_INFO";		
	public static final String AUD_CHANNEL15_16_PHASE_E_INFO = "aChan15_16_phase_E_INFO";		
	/**
	 * Stwidth mode INFO keys keep the lowercase pair word, aChan1_2_stwidth_E_INFO, for all eight
	 * pairs.
	 */
	public static final String AUD_CHANNEL1_2_STWIDTH_E_INFO = "aChan1_2_stwidth_E_INFO";
	public static final String AUD_CHANNEL3_4_STWIDTH_E_INFO = "aChan3_4_stwidth_E_INFO";
	public static final String AUD_CHANNEL5_6_STWIDTH_E_INFO = "aChan5_6_stwidth_E_INFO";
	public static final String AUD_CHANNEL7_8_STWIDTH_E_INFO = "aChan7_8_stwidth_E_INFO";
	public static final String AUD_CHANNEL9_10_STWIDTH_E_INFO = "aChan9_10_stwidth_E_INFO";
	public static final String AUD_CHANNEL11_12_STWIDTH_E_INFO = "aChan11_12_stwidth_E_INFO";
	public static final String AUD_CHANNEL13_14_STWIDTH_E_INFO = "aChan13_14_stwidth_E_INFO";
	public static final String AUD_CHANNEL15_16_STWIDTH_E_INFO = "aChan15_16_stwidth_E_INFO";
	public static final String AUD_CHANNEL1_2_IMBAL_E_INFO = "aChan1_2_imbalance_E_INFO";
	public static final String AUD_CHANNEL3_4_IMBAL_E_INFO = "aChan3_4_imbalance_E_INFO";
	public static final String AUD_CHANNEL5_6_IMBAL_E_INFO = "aChan5_6_imbalance_E_INFO";
	public static final String AUD_CHANNEL7_8_IMBAL_E_INFO = "aChan7_8_imbalance_E_INFO";
	public static final String AUD_CHANNEL9_10_IMBAL_E_INFO = "aChan9_10_imbalance_E_INFO";
	public static final String AUD_CHANNEL11_12_IMBAL_E_INFO = "aChan11_12_imbalance_E_INFO";
	public static final String AUD_CHANNEL13_14_IMBAL_E_INFO = "aChan13_14_imbalance_E_INFO";
	public static final String AUD_CHANNEL15_16_IMBAL_E_INFO = "aChan15_16_imbalance_E_INFO";
	/**
	 * The slicing mode INFO keys again cover channels 1 and 2 only, aChan1_slicing_E_INFO and
	 * aChan2_slicing_E_INFO.
	 */
	public static final String AUD_CHANNEL1_SLICING_E_INFO = "aChan1_slicing_E_INFO";
	public static final String AUD_CHANNEL2_SLICING_E_INFO = "aChan2_slicing_E_INFO";
	public static final String AUD_IMBAL_E_INFO = "aImbalance_E_INFO";
	/**
	 * Mode_INFO is to the transport mode INFO keys what Mode is to the mode keys: dTsPresence plus
	 * Mode_INFO gives dTsPresenceMode_INFO, the value of TS_PRESENCE_E_INFO on the next line. Each
	 * of the 34 transport keys has such an entry here, in base order.
	 */
	public static final String _E_INFO = "Mode_INFO";
	public static final String TS_PRESENCE_E_INFO = "dTsPresenceMode_INFO";
	public static final String TRANSPORT_ID_MISMATCH_E_INFO = "dTransportIDMismatchMode_INFO";
	public static final String TOTAL_BIT_RATE_E_INFO = "dTotalBitRateMode_INFO";
	public static final String PAT_PRESENCE_E_INFO = "dPatPresenceMode_INFO";
	/**
	 * dService1PresenceMode_INFO shows the pattern for all twelve services: base text, then Mode,
	 * then _INFO, with no underscore before Mode.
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
	 * PAT mode INFO keys read dPAT1p3CMode_INFO and so on, in the C, B, A, then A, B order of the
	 * base block.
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
	/**
	 * dCSiTablesMode_INFO closes the transport mode INFO keys; the zone geometry keys with the _V
	 * suffix follow.
	 */
	public static final String SI_TABLES_E_INFO = "dCSiTablesMode_INFO";
	/**
	 * Zone geometry keys insert Top, Height, Left or Width right after the zone number and then
	 * add _V: vFreezeDet1Top_V. Each of the four freeze zones gets these four keys in that order,
	 * sixteen in all, followed by the same sixteen for the black zones.
	 */
	public static final String FREEZE_DETECTION_Z1_TOP_V = "vFreezeDet1Top_V";
	public static final String FREEZE_DETECTION_Z1_HEIGHT_V = "vFreezeDet1Height_V";
	public static final String FREEZE_DETECTION_Z1_LEFT_V = "vFreezeDet1Left_V";
	public static final String FREEZE_DETECTION_Z1_WIDTH_V = "vFreezeDet1Width_V";
	/**
	 * Zone 2 geometry uses the regular FREEZE_DETECTION_Z2 stem in its names, vFreezeDet2Top_V and
	 * so on, like zones 1, 3 and 4.
	 */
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
	 * The black zone geometry mirrors the freeze one: vBlackDet1Top_V, vBlackDet1Height_V,
	 * vBlackDet1Left_V and vBlackDet1Width_V, then zones 2 to 4.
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
	 * The zone alarm _V key adds _V straight after the zone number, vFreezeDet1_V, while the
	 * geometry keys put a word in between, vFreezeDet1Top_V. Both begin with vFreezeDet1, so the
	 * character after the digit, underscore or letter, is what tells them apart.
	 */
	public static final String FREEZE_DETECTION_Z1_V = "vFreezeDet1_V";
	public static final String FREEZE_DETECTION_Z2_V = "vFreezeDet2_V";
	public static final String FREEZE_DETECTION_Z3_V = "vFreezeDet3_V";
	public static final String FREEZE_DETECTION_Z4_V = "vFreezeDet4_V";
	public static final String BLACK_DETECTION_Z1_V = "vBlackDet1_V";
	public static final String BLACK_DETECTION_Z2_V = "vBlackDet2_V";
	public static final String BLACK_DETECTION_Z3_V = "vBlackDet3_V";
	public static final String BLACK_DETECTION_Z4_V = "vBlackDet4_V";
	/**
	 * The whole-picture video alarms follow the zone keys with _V appended to their base texts,
	 * vCRCCheckAlarm_V first, in the video base order.
	 */
	public static final String CRC_CHECK_ALARM_V = "vCRCCheckAlarm_V";
	public static final String FREEZE_DETECTION_V = "vFreezeDet_V";
	public static final String CHROMA_LIMIT_MAX_V = "vChromaMax_V";
	public static final String APL_LIMIT_MAX_V = "vAplMax_V";
	public static final String APL_LIMIT_MIN_V = "vAplMin_V";
	public static final String LUMA_MAX_V = "vLumaMax_V";
	public static final String LUMA_MIN_V = "vLumaMin_V";
	public static final String WHITE_LIMIT_MAX_V = "vWhiteLimitMax_V";
	public static final String BLACK_LIMIT_MIN_V = "vBlackLimitMin_V";
	public static final String ANC_EDH_DETECTION_V = "vEDH_Det_V";
	public static final String AP_DETECTION_V = "vAP_Det_V";
	public static final String FF_DETECTION_V = "vFF_Det_V";
	public static final String TRS_DETECTION_V = "vTRS_V";
	public static final String SIGNAL_PRESENCE_V = "vSigPres_V";
	public static final String BLACK_DETECTION_V = "vBlackDet_V";
	public static final String COMP_LIMIT_MAX_V = "vCompLimitMax_V";
	public static final String COMP_LIMIT_MIN_V = "vCompLimitMin_V";
	public static final String BURST_LIMIT_MAX_V = "vBurstLimitMax_V";
	public static final String BURST_LIMIT_MIN_V = "vBurstLimitMin_V";
	public static final String SYNC_NOISE_V = "vSyncNoise_V";
	public static final String SYNC_LIMIT_MAX_V = "vSyncLimitMax_V";
	public static final String SYNC_LIMIT_MIN_V = "vSyncLimitMin_V";
	public static final String CC_PRESENCE_ALARM_V = "vCCPresAlarm_V";
	public static final String CC_TEXT_ALARM_V = "vCCTextAlarm_V";
	/**
	 * Audio _V keys follow the per-channel pattern with _V after the family word, aChan1_sil_V,
	 * sixteen per family.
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
	 * aPhase_V and aStWidth_V again sit between the ovld and mnDyna entries rather than next to
	 * the pair keys.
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
	 * Pair _V keys read aChan1_2_phase_V through aChan15_16_phase_V, followed by the stwidth and
	 * imbalance pairs.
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
	/**
	 * Slicing _V keys exist for channels 1 and 2, and aImbalance_V after them ends the _V family.
	 */
	public static final String AUD_CHANNEL1_SLICING_V = "aChan1_slicing_V";
	public static final String AUD_CHANNEL2_SLICING_V = "aChan2_slicing_V";
	public static final String AUD_IMBAL_V = "aImbalance_V";
	/**
	 * Geometry INFO keys add _INFO after _V: vFreezeDet1Top_V becomes vFreezeDet1Top_V_INFO. The
	 * order, Top, Height, Left, Width per zone, matches the geometry keys above.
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


	/**
	 * Zone 3 geometry INFO continues with Left and Width after the blank lines; the block still
	 * runs zone by zone in the same four-key order.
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
	 * Black zone geometry INFO keys follow the same rule, vBlackDet1Top_V_INFO through
	 * vBlackDet4Width_V_INFO, sixteen in all.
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
     * The zone alarm INFO keys, vFreezeDet1_V_INFO to vBlackDet4_V_INFO, pair one for one with the
     * eight zone _V keys and start the video _V_INFO list, which continues with the whole-picture
     * alarms.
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
	 * Video _V_INFO keys for the whole-picture alarms are the _V texts with _INFO added,
	 * vFreezeDet_V_INFO, in the same order as the _V block.
	 */
	public static final String FREEZE_DETECTION_V_INFO = "vFreezeDet_V_INFO";
	public static final String CHROMA_LIMIT_MAX_V_INFO = "vChromaMax_V_INFO";
	public static final String APL_LIMIT_MAX_V_INFO = "vAplMax_V_INFO";
	public static final String APL_LIMIT_MIN_V_INFO = "vAplMin_V_INFO";
	public static final String LUMA_MAX_V_INFO = "vLumaMax_V_INFO";
	public static final String LUMA_MIN_V_INFO = "vLumaMin_V_INFO";
	public static final String WHITE_LIMIT_MAX_V_INFO = "vWhiteLimitMax_V_INFO";
	public static final String BLACK_LIMIT_MIN_V_INFO = "vBlackLimitMin_V_INFO";
	public static final String ANC_EDH_DETECTION_V_INFO = "vEDH_Det_V_INFO";
	public static final String AP_DETECTION_V_INFO = "vAP_Det_V_INFO";
	public static final String FF_DETECTION_V_INFO = "vFF_Det_V_INFO";
	public static final String TRS_DETECTION_V_INFO = "vTRS_V_INFO";
	public static final String SIGNAL_PRESENCE_V_INFO = "vSigPres_V_INFO";
	public static final String BLACK_DETECTION_V_INFO = "vBlackDet_V_INFO";
	public static final String COMP_LIMIT_MAX_V_INFO = "vCompLimitMax_V_INFO";
	public static final String COMP_LIMIT_MIN_V_INFO = "vCompLimitMin_V_INFO";
	public static final String BURST_LIMIT_MAX_V_INFO = "vBurstLimitMax_V_INFO";
	public static final String BURST_LIMIT_MIN_V_INFO = "vBurstLimitMin_V_INFO";
	public static final String SYNC_NOISE_V_INFO = "vSyncNoise_V_INFO";
	public static final String SYNC_LIMIT_MAX_V_INFO = "vSyncLimitMax_V_INFO";
	public static final String SYNC_LIMIT_MIN_V_INFO = "vSyncLimitMin_V_INFO";
	public static final String CC_PRESENCE_ALARM_V_INFO = "vCCPresAlarm_V_INFO";
	public static final String CC_TEXT_ALARM_V_INFO = "vCCTextAlarm_V_INFO";
	/**
	 * Audio _V_INFO keys follow channel order per family, aChan1_sil_V_INFO onward, in the same
	 * family order as the _V block.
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
	 * aPhase_V_INFO and aStWidth_V_INFO keep the whole-set position between ovld and mnDyna.
	 */
	public static final String AUD_PHASE_V_INFO = "aPhase_V_INFO";
	public static final String AUD_STWIDTH_V_INFO = "aStWidth_V_INFO";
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
	 * The pair _V_INFO keys keep the underscore between channels, aChan1_2_phase_V_INFO, like
	 * every suffixed pair key.
	 */
	public static final String AUD_CHANNEL1_2_PHASE_V_INFO = "aChan1_2_phase_V_INFO";
	public static final String AUD_CHANNEL3_4_PHASE_V_INFO = "aChan3_4_phase_V_INFO";
	public static final String AUD_CHANNEL5_6_PHASE_V_INFO = "aChan5_6_phase_V_INFO";
	public static final String AUD_CHANNEL7_8_PHASE_V_INFO = "aChan7_8_phase_V_INFO";
	public static final String AUD_CHANNEL9_10_PHASE_V_INFO = "aChan9_10_phase_V_INFO";
	public static final String AUD_CHANNEL11_12_PHASE_V_INFO = "aChan11_12_phase_V_INFO";
	public static final String AUD_CHANNEL13_14_PHASE_V_INFO = "aChan13_14_phase_V_INFO";
	public static final String AUD_CHANNEL15_16_PHASE_V_INFO = "aChan15_16_phase_V_INFO";
	public static final String AUD_CHANNEL1_2_STWIDTH_V_INFO = "aChan1_2_stwidth_V_INFO";
	public static final String AUD_CHANNEL3_4_STWIDTH_V_INFO = "aChan3_4_stwidth_V_INFO";
	public static final String AUD_CHANNEL5_6_STWIDTH_V_INFO = "aChan5_6_stwidth_V_INFO";
	public static final String AUD_CHANNEL7_8_STWIDTH_V_INFO = "aChan7_8_stwidth_V_INFO";
	public static final String AUD_CHANNEL9_10_STWIDTH_V_INFO = "aChan9_10_stwidth_V_INFO";
	public static final String AUD_CHANNEL11_12_STWIDTH_V_INFO = "aChan11_12_stwidth_V_INFO";
	public static final String AUD_CHANNEL13_14_STWIDTH_V_INFO = "aChan13_14_stwidth_V_INFO";
	public static final String AUD_CHANNEL15_16_STWIDTH_V_INFO = "aChan15_16_stwidth_V_INFO";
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
	public static final String AUD_IMBAL_V_INFO = "aImbalance_V_INFO";
	/**
	 * Video _D keys add _D to the base text, vFreezeDet1_D; the 32 entries keep the video base
	 * order.
	 */
	public static final String FREEZE_DETECTION_Z1_D = "vFreezeDet1_D";
	public static final String FREEZE_DETECTION_Z2_D = "vFreezeDet2_D";
	public static final String FREEZE_DETECTION_Z3_D = "vFreezeDet3_D";
	public static final String FREEZE_DETECTION_Z4_D = "vFreezeDet4_D";
	public static final String BLACK_DETECTION_Z1_D = "vBlackDet1_D";
	public static final String BLACK_DETECTION_Z2_D = "vBlackDet2_D";
	public static final String BLACK_DETECTION_Z3_D = "vBlackDet3_D";
	public static final String BLACK_DETECTION_Z4_D = "vBlackDet4_D";
	public static final String CRC_CHECK_ALARM_D = "vCRCCheckAlarm_D";
	public static final String FREEZE_DETECTION_D = "vFreezeDet_D";
	public static final String CHROMA_LIMIT_MAX_D = "vChromaMax_D";
	public static final String APL_LIMIT_MAX_D = "vAplMax_D";
	public static final String APL_LIMIT_MIN_D = "vAplMin_D";
	public static final String LUMA_MAX_D = "vLumaMax_D";
	public static final String LUMA_MIN_D = "vLumaMin_D";
	public static final String WHITE_LIMIT_MAX_D = "vWhiteLimitMax_D";
	public static final String BLACK_LIMIT_MIN_D = "vBlackLimitMin_D";
	/**
	 * The EDH _D key is vEDH_Det_D, keeping the base text whole before the suffix.
	 */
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
	 * Audio _D keys carry _D after the family word, aChan1_sil_D, with sixteen channels per
	 * family.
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


	/*  ######################################## All  alarm keys related Audio ##########################################*/        
        public static final String AUD_CHANNEL1_MNLVL_D  = "aChan1_mnLvl_D";
	/**
	 * The mnLvl _D keys continue the audio list after the banner comment; the mixed indentation in
	 * this block does not affect any value.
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
	 * Overload _D keys read aChan1_ovld_D to aChan16_ovld_D, in channel order.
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
	/**
	 * aPhase_D and aStWidth_D precede the mnDyna _D keys, as in the other audio families.
	 */
	public static final String AUD_PHASE_D  = "aPhase_D";
        public static final String AUD_STWIDTH_D  = "aStWidth_D";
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
         * Pair _D keys keep both channel numbers, aChan1_2_phase_D to aChan15_16_phase_D.
         */
        public static final String AUD_CHANNEL1_2_PHASE_D = "aChan1_2_phase_D";
        public static final String AUD_CHANNEL3_4_PHASE_D = "aChan3_4_phase_D";
        public static final String AUD_CHANNEL5_6_PHASE_D = "aChan5_6_phase_D";
        public static final String AUD_CHANNEL7_8_PHASE_D = "aChan7_8_phase_D";
        public static final String AUD_CHANNEL9_10_PHASE_D = "aChan9_10_phase_D";
        public static final String AUD_CHANNEL11_12_PHASE_D = "aChan11_12_phase_D";
        public static final String AUD_CHANNEL13_14_PHASE_D = "aChan13_14_phase_D";
        public static final String AUD_CHANNEL15_16_PHASE_D = "aChan15_16_phase_D";
        public static final String AUD_CHANNEL1_2_STWIDTH_D = "aChan1_2_stwidth_D";
        /**
         * AUD_CHANNEL1_2_STWIDTH_D_INFO is declared here among the _D keys, while the INFO keys
         * for the other seven stwidth pairs come further down after the phase _D_INFO keys.
         * Placement within an interface has no effect on these constant values.
         */
        public static final String AUD_CHANNEL1_2_STWIDTH_D_INFO = "aChan1_2_stwidth_D_INFO";
        public static final String AUD_CHANNEL3_4_STWIDTH_D = "aChan3_4_stwidth_D";
        public static final String AUD_CHANNEL5_6_STWIDTH_D = "aChan5_6_stwidth_D";
        public static final String AUD_CHANNEL7_8_STWIDTH_D = "aChan7_8_stwidth_D";
        public static final String AUD_CHANNEL9_10_STWIDTH_D = "aChan9_10_stwidth_D";
        public static final String AUD_CHANNEL11_12_STWIDTH_D = "aChan11_12_stwidth_D";
        public static final String AUD_CHANNEL13_14_STWIDTH_D = "aChan13_14_stwidth_D";
        public static final String AUD_CHANNEL15_16_STWIDTH_D = "aChan15_16_stwidth_D";
        /**
         * Imbalance _D keys spell imbalance in full, aChan1_2_imbalance_D.
         */
        public static final String AUD_CHANNEL1_2_IMBAL_D = "aChan1_2_imbalance_D";
        public static final String AUD_CHANNEL3_4_IMBAL_D = "aChan3_4_imbalance_D";
        public static final String AUD_CHANNEL5_6_IMBAL_D = "aChan5_6_imbalance_D";
        public static final String AUD_CHANNEL7_8_IMBAL_D = "aChan7_8_imbalance_D";
        public static final String AUD_CHANNEL9_10_IMBAL_D = "aChan9_10_imbalance_D";
        public static final String AUD_CHANNEL11_12_IMBAL_D = "aChan11_12_imbalance_D";
        public static final String AUD_CHANNEL13_14_IMBAL_D = "aChan13_14_imbalance_D";
        public static final String AUD_CHANNEL15_16_IMBAL_D = "aChan15_16_imbalance_D";
        /**
         * Slicing _D keys cover channels 1 and 2, then aImbalance_D ends the audio _D keys.
         */
        public static final String AUD_CHANNEL1_SLICING_D   = "aChan1_slicing_D";
        public static final String AUD_CHANNEL2_SLICING_D   = "aChan2_slicing_D";
        public static final String AUD_IMBAL_D = "aImbalance_D";
        /**
         * Duration plays the role for transport keys that Mode plays in the mode family:
         * dTsPresence plus Duration gives dTsPresenceDuration, the text of TS_PRESENCE_DURATION on
         * the next line. The joined form has no underscore, unlike the video and audio _D keys.
         */
        public static final String _DURATION = "Duration";
        public static final String TS_PRESENCE_DURATION = "dTsPresenceDuration";
        public static final String TRANSPORT_ID_MISMATCH_DURATION = "dTransportIDMismatchDuration";
        public static final String TOTAL_BIT_RATE_DURATION = "dTotalBitRateDuration";
        public static final String PAT_PRESENCE_DURATION = "dPatPresenceDuration";
        /**
         * Service duration keys read dService1PresenceDuration to dService12PresenceDuration, the
         * service number still between dService and Presence.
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
         * PAT duration keys put Duration right after the letter, dPAT1p3CDuration, in the same
         * five-key order as the base block.
         */
        public static final String PAT_1p3C_DURATION = "dPAT1p3CDuration";
        public static final String PAT_1p3B_DURATION = "dPAT1p3BDuration";
        public static final String PAT_1p3A_DURATION = "dPAT1p3ADuration";
        public static final String PAT_1p5A_DURATION = "dPAT1p5ADuration";
        public static final String PAT_1p5B_DURATION = "dPAT1p5BDuration";
        public static final String PID_ERROR_DURATION = "dPIDErrorDuration";
        public static final String TRANS_ERROR_DURATION = "dTransportErrorDuration";
        public static final String CRC_ERROR_DURATION = "dCRCErrorDuration";
        public static final String PCR_REPT_ERROR_DURATION = "dPCRRepetitionErrorDuration";
        public static final String PCR_DISC_ERROR_DURATION = "dPCRDiscontinuityErrorDuration";
        public static final String PCR_ACCURACY_DURATION = "dPCRAccuracyDuration";
        public static final String PTS_TIMEOUT_DURATION = "dPTSTimeoutDuration";
        public static final String CAT_2p6A_DURATION = "dCAT2p6ADuration";
        public static final String CAT_2p6B_DURATION = "dCAT2p6BDuration";
        /**
         * dCSiTablesDuration closes the 34 transport duration keys.
         */
        public static final String SI_TABLES_DURATION = "dCSiTablesDuration";
        /**
         * Video _D_INFO keys add _INFO to the _D text, vFreezeDet1_D_INFO, following the video
         * base order.
         */
        public static final String FREEZE_DETECTION_Z1_D_INFO = "vFreezeDet1_D_INFO";
        public static final String FREEZE_DETECTION_Z2_D_INFO = "vFreezeDet2_D_INFO";
        public static final String FREEZE_DETECTION_Z3_D_INFO = "vFreezeDet3_D_INFO";
        public static final String FREEZE_DETECTION_Z4_D_INFO = "vFreezeDet4_D_INFO";
        public static final String BLACK_DETECTION_Z1_D_INFO = "vBlackDet1_D_INFO";
        public static final String BLACK_DETECTION_Z2_D_INFO = "vBlackDet2_D_INFO";
        public static final String BLACK_DETECTION_Z3_D_INFO = "vBlackDet3_D_INFO";
        public static final String BLACK_DETECTION_Z4_D_INFO = "vBlackDet4_D_INFO";
        public static final String CRC_CHECK_ALARM_D_INFO = "vCRCCheckAlarm_D_INFO";
        public static final String FREEZE_DETECTION_D_INFO = "vFreezeDet_D_INFO";
        public static final String CHROMA_LIMIT_MAX_D_INFO = "vChromaMax_D_INFO";
        public static final String APL_LIMIT_MAX_D_INFO = "vAplMax_D_INFO";
        public static final String APL_LIMIT_MIN_D_INFO = "vAplMin_D_INFO";
        public static final String LUMA_MAX_D_INFO = "vLumaMax_D_INFO";
        public static final String LUMA_MIN_D_INFO = "vLumaMin_D_INFO";
        public static final String WHITE_LIMIT_MAX_D_INFO = "vWhiteLimitMax_D_INFO";
        public static final String BLACK_LIMIT_MIN_D_INFO = "vBlackLimitMin_D_INFO";
        public static final String ANC_EDH_DETECTION_D_INFO = "vEDH_Det_D_INFO";
        public static final String AP_DETECTION_D_INFO = "vAP_Det_D_INFO";
        public static final String FF_DETECTION_D_INFO = "vFF_Det_D_INFO";
        public static final String TRS_DETECTION_D_INFO = "vTRS_D_INFO";
        public static final String SIGNAL_PRESENCE_D_INFO = "vSigPres_D_INFO";
        public static final String BLACK_DETECTION_D_INFO = "vBlackDet_D_INFO";
        public static final String COMP_LIMIT_MAX_D_INFO = "vCompLimitMax_D_INFO";
        public static final String COMP_LIMIT_MIN_D_INFO = "vCompLimitMin_D_INFO";
        public static final String BURST_LIMIT_MAX_D_INFO = "vBurstLimitMax_D_INFO";
        public static final String BURST_LIMIT_MIN_D_INFO = "vBurstLimitMin_D_INFO";
        public static final String SYNC_NOISE_D_INFO = "vSyncNoise_D_INFO";
        public static final String SYNC_LIMIT_MAX_D_INFO = "vSyncLimitMax_D_INFO";
        public static final String SYNC_LIMIT_MIN_D_INFO = "vSyncLimitMin_D_INFO";
        public static final String CC_PRESENCE_ALARM_D_INFO = "vCCPresAlarm_D_INFO";
        public static final String CC_TEXT_ALARM_D_INFO = "vCCTextAlarm_D_INFO";
        /**
         * Audio _D_INFO keys are the _D texts with _INFO added, aChan1_sil_D_INFO for channel 1
         * silence.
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
         * Min-level _D_INFO keys follow, aChan1_mnLvl_D_INFO to aChan16_mnLvl_D_INFO; mixed tab
         * and space indentation around here has no effect on the values.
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
         * aPhase_D_INFO and aStWidth_D_INFO keep the whole-set position before the mnDyna keys.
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
         * Pair phase _D_INFO keys read aChan1_2_phase_D_INFO to aChan15_16_phase_D_INFO.
         */
        public static final String AUD_CHANNEL1_2_PHASE_D_INFO = "aChan1_2_phase_D_INFO";
        public static final String AUD_CHANNEL3_4_PHASE_D_INFO = "aChan3_4_phase_D_INFO";
        public static final String AUD_CHANNEL5_6_PHASE_D_INFO = "aChan5_6_phase_D_INFO";
        public static final String AUD_CHANNEL7_8_PHASE_D_INFO = "aChan7_8_phase_D_INFO";
        public static final String AUD_CHANNEL9_10_PHASE_D_INFO = "aChan9_10_phase_D_INFO";
        public static final String AUD_CHANNEL11_12_PHASE_D_INFO = "aChan11_12_phase_D_INFO";
        public static final String AUD_CHANNEL13_14_PHASE_D_INFO = "aChan13_14_phase_D_INFO";
        public static final String AUD_CHANNEL15_16_PHASE_D_INFO = "aChan15_16_phase_D_INFO";


    /**
     * The stwidth _D_INFO keys resume here from the 3_4 pair; the 1_2 pair entry is declared above
     * among the _D keys, so together they cover all eight pairs.
     */
    public static final String AUD_CHANNEL3_4_STWIDTH_D_INFO = "aChan3_4_stwidth_D_INFO";
    public static final String AUD_CHANNEL5_6_STWIDTH_D_INFO = "aChan5_6_stwidth_D_INFO";
    public static final String AUD_CHANNEL7_8_STWIDTH_D_INFO = "aChan7_8_stwidth_D_INFO";
    public static final String AUD_CHANNEL9_10_STWIDTH_D_INFO = "aChan9_10_stwidth_D_INFO";
    public static final String AUD_CHANNEL11_12_STWIDTH_D_INFO = "aChan11_12_stwidth_D_INFO";
    public static final String AUD_CHANNEL13_14_STWIDTH_D_INFO = "aChan13_14_stwidth_D_INFO";
    public static final String AUD_CHANNEL15_16_STWIDTH_D_INFO = "aChan15_16_stwidth_D_INFO";
    /**
     * Imbalance _D_INFO keys spell the word in full, aChan1_2_imbalance_D_INFO.
     */
    public static final String AUD_CHANNEL1_2_IMBAL_D_INFO = "aChan1_2_imbalance_D_INFO";
    public static final String AUD_CHANNEL3_4_IMBAL_D_INFO = "aChan3_4_imbalance_D_INFO";
    public static final String AUD_CHANNEL5_6_IMBAL_D_INFO = "aChan5_6_imbalance_D_INFO";
    public static final String AUD_CHANNEL7_8_IMBAL_D_INFO = "aChan7_8_imbalance_D_INFO";
    public static final String AUD_CHANNEL9_10_IMBAL_D_INFO = "aChan9_10_imbalance_D_INFO";
    public static final String AUD_CHANNEL11_12_IMBAL_D_INFO = "aChan11_12_imbalance_D_INFO";
    public static final String AUD_CHANNEL13_14_IMBAL_D_INFO = "aChan13_14_imbalance_D_INFO";
    public static final String AUD_CHANNEL15_16_IMBAL_D_INFO = "aChan15_16_imbalance_D_INFO";
    public static final String AUD_CHANNEL1_SLICING_D_INFO = "aChan1_slicing_D_INFO";
    public static final String AUD_CHANNEL2_SLICING_D_INFO = "aChan2_slicing_D_INFO";
    public static final String AUD_IMBAL_D_INFO = "aImbalance_D_INFO";
    /**
     * Duration_INFO appended to a transport base text gives that key's duration INFO key:
     * dTsPresence plus Duration_INFO gives dTsPresenceDuration_INFO on the next line.
     */
    public static final String _DURATION_INFO = "Duration_INFO";
    public static final String TS_PRESENCE_DURATION_INFO = "dTsPresenceDuration_INFO";
    public static final String TRANSPORT_ID_MISMATCH_DURATION_INFO = "dTransportIDMismatchDuration_INFO";
    public static final String TOTAL_BIT_RATE_DURATION_INFO = "dTotalBitRateDuration_INFO";
    public static final String PAT_PRESENCE_DURATION_INFO = "dPatPresenceDuration_INFO";
    /**
     * Service duration INFO keys read dService1PresenceDuration_INFO to
     * dService12PresenceDuration_INFO.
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
    /**
     * dCSiTablesDuration_INFO closes the 34 transport duration INFO keys; the video _O keys start
     * next.
     */
    public static final String SI_TABLES_DURATION_INFO = "dCSiTablesDuration_INFO";
	/**
	 * Video _O keys add _O to the base text, vFreezeDet1_O, for the same 32 video alarms in base
	 * order.
	 */
	public static final String FREEZE_DETECTION_Z1_O = "vFreezeDet1_O";
	public static final String FREEZE_DETECTION_Z2_O = "vFreezeDet2_O";
	public static final String FREEZE_DETECTION_Z3_O = "vFreezeDet3_O";
	public static final String FREEZE_DETECTION_Z4_O = "vFreezeDet4_O";
	public static final String BLACK_DETECTION_Z1_O = "vBlackDet1_O";
	public static final String BLACK_DETECTION_Z2_O = "vBlackDet2_O";
	public static final String BLACK_DETECTION_Z3_O = "vBlackDet3_O";
	public static final String BLACK_DETECTION_Z4_O = "vBlackDet4_O";
	public static final String CRC_CHECK_ALARM_O = "vCRCCheckAlarm_O";
	public static final String FREEZE_DETECTION_O = "vFreezeDet_O";
	public static final String CHROMA_LIMIT_MAX_O = "vChromaMax_O";
	public static final String APL_LIMIT_MAX_O = "vAplMax_O";
	public static final String APL_LIMIT_MIN_O = "vAplMin_O";
	public static final String LUMA_MAX_O = "vLumaMax_O";
	public static final String LUMA_MIN_O = "vLumaMin_O";
	public static final String WHITE_LIMIT_MAX_O = "vWhiteLimitMax_O";
	public static final String BLACK_LIMIT_MIN_O = "vBlackLimitMin_O";
	/**
	 * The EDH _O key is vEDH_Det_O, and the AP and FF keys after it, vAP_Det_O and vFF_Det_O,
	 * share that three-part shape.
	 */
	public static final String ANC_EDH_DETECTION_O = "vEDH_Det_O";
	public static final String AP_DETECTION_O = "vAP_Det_O";
	public static final String FF_DETECTION_O = "vFF_Det_O";
	public static final String TRS_DETECTION_O = "vTRS_O";
	public static final String SIGNAL_PRESENCE_O = "vSigPres_O";
	public static final String BLACK_DETECTION_O = "vBlackDet_O";
	public static final String COMP_LIMIT_MAX_O = "vCompLimitMax_O";
	public static final String COMP_LIMIT_MIN_O = "vCompLimitMin_O";
	public static final String BURST_LIMIT_MAX_O = "vBurstLimitMax_O";
	public static final String BURST_LIMIT_MIN_O = "vBurstLimitMin_O";
	public static final String SYNC_NOISE_O = "vSyncNoise_O";
	public static final String SYNC_LIMIT_MAX_O = "vSyncLimitMax_O";
	public static final String SYNC_LIMIT_MIN_O = "vSyncLimitMin_O";
    public static final String CC_PRESENCE_ALARM_O = "vCCPresAlarm_O";
    public static final String CC_TEXT_ALARM_O = "vCCTextAlarm_O";
    /**
     * Audio _O keys follow the channel pattern, aChan1_sil_O, sixteen per family.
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
     * aPhase_O and aStWidth_O come between the ovld and mnDyna _O keys.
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
     * Pair _O keys keep the underscore between channels, aChan1_2_phase_O.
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
	 * Video _O_INFO keys add _INFO after _O, vFreezeDet1_O_INFO, in base order.
	 */
	public static final String FREEZE_DETECTION_Z1_O_INFO = "vFreezeDet1_O_INFO";
	public static final String FREEZE_DETECTION_Z2_O_INFO = "vFreezeDet2_O_INFO";
	public static final String FREEZE_DETECTION_Z3_O_INFO = "vFreezeDet3_O_INFO";
	public static final String FREEZE_DETECTION_Z4_O_INFO = "vFreezeDet4_O_INFO";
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
	public static final String BURST_LIMIT_MAX_O_INFO = "vBurstLimitMax_O_INFO";
	public static final String BURST_LIMIT_MIN_O_INFO = "vBurstLimitMin_O_INFO";
	public static final String SYNC_NOISE_O_INFO = "vSyncNoise_O_INFO";
	public static final String SYNC_LIMIT_MAX_O_INFO = "vSyncLimitMax_O_INFO";
	public static final String SYNC_LIMIT_MIN_O_INFO = "vSyncLimitMin_O_INFO";
    public static final String CC_PRESENCE_ALARM_O_INFO = "vCCPresAlarm_O_INFO";
    public static final String CC_TEXT_ALARM_O_INFO = "vCCTextAlarm_O_INFO";
    /**
     * Audio _O_INFO keys continue with aChan1_sil_O_INFO and run through the per-channel families
     * in the usual order.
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
    public static final String AUD_CHANNEL1_MXLVL_O_INFO = "aChan1_mxLvl_O_INFO";
    public static final String AUD_CHANNEL2_MXLVL_O_INFO = "aChan2_mxLvl_O_INFO";


    /**
     * Channel 3 onward of the max-level _O_INFO keys continue after the blank lines,
     * aChan3_mxLvl_O_INFO.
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
     * aPhase_O_INFO and aStWidth_O_INFO keep the usual whole-set position.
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
     * Pair _O_INFO keys read aChan1_2_phase_O_INFO through aChan15_16_phase_O_INFO, then the
     * stwidth and imbalance pairs.
     */
    public static final String AUD_CHANNEL1_2_PHASE_O_INFO = "aChan1_2_phase_O_INFO";
    public static final String AUD_CHANNEL3_4_PHASE_O_INFO = "aChan3_4_phase_O_INFO";
    public static final String AUD_CHANNEL5_6_PHASE_O_INFO = "aChan5_6_phase_O_INFO";
    public static final String AUD_CHANNEL7_8_PHASE_O_INFO = "aChan7_8_phase_O_INFO";
    public static final String AUD_CHANNEL9_10_PHASE_O_INFO = "aChan9_10_phase_O_INFO";
    public static final String AUD_CHANNEL11_12_PHASE_O_INFO = "aChan11_12_phase_O_INFO";
    public static final String AUD_CHANNEL13_14_PHASE_O_INFO = "aChan13_14_phase_O_INFO";
    public static final String AUD_CHANNEL15_16_PHASE_O_INFO = "aChan15_16_phase_O_INFO";
    public static final String AUD_CHANNEL1_2_STWIDTH_O_INFO = "aChan1_2_stwidth_O_INFO";
    public static final String AUD_CHANNEL3_4_STWIDTH_O_INFO = "aChan3_4_stwidth_O_INFO";
    public static final String AUD_CHANNEL5_6_STWIDTH_O_INFO = "aChan5_6_stwidth_O_INFO";
    public static final String AUD_CHANNEL7_8_STWIDTH_O_INFO = "aChan7_8_stwidth_O_INFO";
    public static final String AUD_CHANNEL9_10_STWIDTH_O_INFO = "aChan9_10_stwidth_O_INFO";
    public static final String AUD_CHANNEL11_12_STWIDTH_O_INFO = "aChan11_12_stwidth_O_INFO";
    public static final String AUD_CHANNEL13_14_STWIDTH_O_INFO = "aChan13_14_stwidth_O_INFO";
    public static final String AUD_CHANNEL15_16_STWIDTH_O_INFO = "aChan15_16_stwidth_O_INFO";
    public static final String AUD_CHANNEL1_2_IMBAL_O_INFO = "aChan1_2_imbalance_O_INFO";
    public static final String AUD_CHANNEL3_4_IMBAL_O_INFO = "aChan3_4_imbalance_O_INFO";
    public static final String AUD_CHANNEL5_6_IMBAL_O_INFO = "aChan5_6_imbalance_O_INFO";
    public static final String AUD_CHANNEL7_8_IMBAL_O_INFO = "aChan7_8_imbalance_O_INFO";
    public static final String AUD_CHANNEL9_10_IMBAL_O_INFO = "aChan9_10_imbalance_O_INFO";
    public static final String AUD_CHANNEL11_12_IMBAL_O_INFO = "aChan11_12_imbalance_O_INFO";
    public static final String AUD_CHANNEL13_14_IMBAL_O_INFO = "aChan13_14_imbalance_O_INFO";
    public static final String AUD_CHANNEL15_16_IMBAL_O_INFO = "aChan15_16_imbalance_O_INFO";
    public static final String AUD_CHANNEL1_SLICING_O_INFO = "aChan1_slicing_O_INFO";
    public static final String AUD_CHANNEL2_SLICING_O_INFO = "aChan2_slicing_O_INFO";
    public static final String AUD_IMBAL_O_INFO = "aImbalance_O_INFO";
    /**
     * Video _I keys add _I to the base text, vFreezeDet1_I, over the same 32 video alarms.
     */
    public static final String FREEZE_DETECTION_Z1_I = "vFreezeDet1_I";
    public static final String FREEZE_DETECTION_Z2_I = "vFreezeDet2_I";
    public static final String FREEZE_DETECTION_Z3_I = "vFreezeDet3_I";
    public static final String FREEZE_DETECTION_Z4_I = "vFreezeDet4_I";
    public static final String BLACK_DETECTION_Z1_I = "vBlackDet1_I";
    public static final String BLACK_DETECTION_Z2_I = "vBlackDet2_I";
    public static final String BLACK_DETECTION_Z3_I = "vBlackDet3_I";
    public static final String BLACK_DETECTION_Z4_I = "vBlackDet4_I";
    public static final String CRC_CHECK_ALARM_I = "vCRCCheckAlarm_I";
    public static final String FREEZE_DETECTION_I = "vFreezeDet_I";
    public static final String CHROMA_LIMIT_MAX_I = "vChromaMax_I";
    public static final String APL_LIMIT_MAX_I = "vAplMax_I";
    public static final String APL_LIMIT_MIN_I = "vAplMin_I";
    public static final String LUMA_MAX_I = "vLumaMax_I";
    public static final String LUMA_MIN_I = "vLumaMin_I";
    public static final String WHITE_LIMIT_MAX_I = "vWhiteLimitMax_I";
    public static final String BLACK_LIMIT_MIN_I = "vBlackLimitMin_I";
    /**
     * The EDH _I key keeps the base text whole, vEDH_Det_I.
     */
    public static final String ANC_EDH_DETECTION_I = "vEDH_Det_I";
    public static final String AP_DETECTION_I = "vAP_Det_I";
    public static final String FF_DETECTION_I = "vFF_Det_I";
    public static final String TRS_DETECTION_I = "vTRS_I";
    public static final String SIGNAL_PRESENCE_I = "vSigPres_I";
    public static final String BLACK_DETECTION_I = "vBlackDet_I";
    public static final String COMP_LIMIT_MAX_I = "vCompLimitMax_I";
    public static final String COMP_LIMIT_MIN_I = "vCompLimitMin_I";
    public static final String BURST_LIMIT_MAX_I = "vBurstLimitMax_I";
    public static final String BURST_LIMIT_MIN_I = "vBurstLimitMin_I";
    public static final String SYNC_NOISE_I = "vSyncNoise_I";
    public static final String SYNC_LIMIT_MAX_I = "vSyncLimitMax_I";
    public static final String SYNC_LIMIT_MIN_I = "vSyncLimitMin_I";
    public static final String CC_PRESENCE_ALARM_I = "vCCPresAlarm_I";
    public static final String CC_TEXT_ALARM_I = "vCCTextAlarm_I";
    /**
     * Audio _I keys follow the channel pattern, aChan1_sil_I, sixteen per family.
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
     * aPhase_I and aStWidth_I again sit between the ovld and mnDyna keys.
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
     * Pair _I keys keep both channel numbers, aChan1_2_phase_I.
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
     * Video _I_INFO keys add _INFO after _I, vFreezeDet1_I_INFO, continuing past the blank lines
     * below.
     */
    public static final String FREEZE_DETECTION_Z1_I_INFO = "vFreezeDet1_I_INFO";
    public static final String FREEZE_DETECTION_Z2_I_INFO = "vFreezeDet2_I_INFO";
    public static final String FREEZE_DETECTION_Z3_I_INFO = "vFreezeDet3_I_INFO";
    public static final String FREEZE_DETECTION_Z4_I_INFO = "vFreezeDet4_I_INFO";
    public static final String BLACK_DETECTION_Z1_I_INFO =  "vBlackDet1_I_INFO";


	public static final String BLACK_DETECTION_Z2_I_INFO = "vBlackDet2_I_INFO";
	public static final String BLACK_DETECTION_Z3_I_INFO = "vBlackDet3_I_INFO";
	public static final String BLACK_DETECTION_Z4_I_INFO = "vBlackDet4_I_INFO";
	public static final String CRC_CHECK_ALARM_I_INFO = "vCRCCheckAlarm_I_INFO";
	public static final String FREEZE_DETECTION_I_INFO = "vFreezeDet_I_INFO";
	public static final String CHROMA_LIMIT_MAX_I_INFO = "vChromaMax_I_INFO";
	public static final String APL_LIMIT_MAX_I_INFO = "vAplMax_I_INFO";
	public static final String APL_LIMIT_MIN_I_INFO = "vAplMin_I_INFO";
	public static final String LUMA_MAX_I_INFO = "vLumaMax_I_INFO";
	public static final String LUMA_MIN_I_INFO = "vLumaMin_I_INFO";
	public static final String WHITE_LIMIT_MAX_I_INFO = "vWhiteLimitMax_I_INFO";
	public static final String BLACK_LIMIT_MIN_I_INFO = "vBlackLimitMin_I_INFO";
	public static final String ANC_EDH_DETECTION_I_INFO = "vEDH_Det_I_INFO";
	public static final String AP_DETECTION_I_INFO = "vAP_Det_I_INFO";
	public static final String FF_DETECTION_I_INFO = "vFF_Det_I_INFO";
	public static final String TRS_DETECTION_I_INFO = "vTRS_I_INFO";
	public static final String SIGNAL_PRESENCE_I_INFO = "vSigPres_I_INFO";
	public static final String BLACK_DETECTION_I_INFO = "vBlackDet_I_INFO";
	public static final String COMP_LIMIT_MAX_I_INFO = "vCompLimitMax_I_INFO";
	public static final String COMP_LIMIT_MIN_I_INFO = "vCompLimitMin_I_INFO";
	public static final String BURST_LIMIT_MAX_I_INFO = "vBurstLimitMax_I_INFO";
	public static final String BURST_LIMIT_MIN_I_INFO = "vBurstLimitMin_I_INFO";
	public static final String SYNC_NOISE_I_INFO = "vSyncNoise_I_INFO";
	public static final String SYNC_LIMIT_MAX_I_INFO = "vSyncLimitMax_I_INFO";
	public static final String SYNC_LIMIT_MIN_I_INFO = "vSyncLimitMin_I_INFO";
	public static final String CC_PRESENCE_ALARM_I_INFO = "vCCPresAlarm_I_INFO";
	public static final String CC_TEXT_ALARM_I_INFO = "vCCTextAlarm_I_INFO";
	/**
	 * Audio _I_INFO keys start with aChan1_sil_I_INFO and keep the per-channel family order.
	 */
	public static final String AUD_CHANNEL1_SILENCE_I_INFO = "aChan1_sil_I_INFO";
	public static final String AUD_CHANNEL2_SILENCE_I_INFO = "aChan2_sil_I_INFO";
	public static final String AUD_CHANNEL3_SILENCE_I_INFO = "aChan3_sil_I_INFO";
	public static final String AUD_CHANNEL4_SILENCE_I_INFO = "aChan4_sil_I_INFO";
	public static final String AUD_CHANNEL5_SILENCE_I_INFO = "aChan5_sil_I_INFO";
	public static final String AUD_CHANNEL6_SILENCE_I_INFO = "aChan6_sil_I_INFO";
	public static final String AUD_CHANNEL7_SILENCE_I_INFO = "aChan7_sil_I_INFO";
	public static final String AUD_CHANNEL8_SILENCE_I_INFO = "aChan8_sil_I_INFO";
	public static final String AUD_CHANNEL9_SILENCE_I_INFO = "aChan9_sil_I_INFO";
	public static final String AUD_CHANNEL10_SILENCE_I_INFO = "aChan10_sil_I_INFO";
	public static final String AUD_CHANNEL11_SILENCE_I_INFO = "aChan11_sil_I_INFO";
	public static final String AUD_CHANNEL12_SILENCE_I_INFO = "aChan12_sil_I_INFO";
	public static final String AUD_CHANNEL13_SILENCE_I_INFO = "aChan13_sil_I_INFO";
	public static final String AUD_CHANNEL14_SILENCE_I_INFO = "aChan14_sil_I_INFO";
	public static final String AUD_CHANNEL15_SILENCE_I_INFO = "aChan15_sil_I_INFO";
	public static final String AUD_CHANNEL16_SILENCE_I_INFO = "aChan16_sil_I_INFO";	
	public static final String AUD_CHANNEL1_MXLVL_I_INFO = "aChan1_mxLvl_I_INFO";
	public static final String AUD_CHANNEL2_MXLVL_I_INFO = "aChan2_mxLvl_I_INFO";
	public static final String AUD_CHANNEL3_MXLVL_I_INFO = "aChan3_mxLvl_I_INFO";
	public static final String AUD_CHANNEL4_MXLVL_I_INFO = "aChan4_mxLvl_I_INFO";
	public static final String AUD_CHANNEL5_MXLVL_I_INFO = "aChan5_mxLvl_I_INFO";
	public static final String AUD_CHANNEL6_MXLVL_I_INFO = "aChan6_mxLvl_I_INFO";
	public static final String AUD_CHANNEL7_MXLVL_I_INFO = "aChan7_mxLvl_I_INFO";
	public static final String AUD_CHANNEL8_MXLVL_I_INFO = "aChan8_mxLvl_I_INFO";
	public static final String AUD_CHANNEL9_MXLVL_I_INFO = "aChan9_mxLvl_I_INFO";
	public static final String AUD_CHANNEL10_MXLVL_I_INFO = "aChan10_mxLvl_I_INFO";
	public static final String AUD_CHANNEL11_MXLVL_I_INFO = "aChan11_mxLvl_I_INFO";
	public static final String AUD_CHANNEL12_MXLVL_I_INFO = "aChan12_mxLvl_I_INFO";
	public static final String AUD_CHANNEL13_MXLVL_I_INFO = "aChan13_mxLvl_I_INFO";
	public static final String AUD_CHANNEL14_MXLVL_I_INFO = "aChan14_mxLvl_I_INFO";
	public static final String AUD_CHANNEL15_MXLVL_I_INFO = "aChan15_mxLvl_I_INFO";
	public static final String AUD_CHANNEL16_MXLVL_I_INFO = "aChan16_mxLvl_I_INFO";
	public static final String AUD_CHANNEL1_MNLVL_I_INFO = "aChan1_mnLvl_I_INFO";
	public static final String AUD_CHANNEL2_MNLVL_I_INFO = "aChan2_mnLvl_I_INFO";
	public static final String AUD_CHANNEL3_MNLVL_I_INFO = "aChan3_mnLvl_I_INFO";
	public static final String AUD_CHANNEL4_MNLVL_I_INFO = "aChan4_mnLvl_I_INFO";
	public static final String AUD_CHANNEL5_MNLVL_I_INFO = "aChan5_mnLvl_I_INFO";
	public static final String AUD_CHANNEL6_MNLVL_I_INFO = "aChan6_mnLvl_I_INFO";
	public static final String AUD_CHANNEL7_MNLVL_I_INFO = "aChan7_mnLvl_I_INFO";
	public static final String AUD_CHANNEL8_MNLVL_I_INFO = "aChan8_mnLvl_I_INFO";
	public static final String AUD_CHANNEL9_MNLVL_I_INFO = "aChan9_mnLvl_I_INFO";
	public static final String AUD_CHANNEL10_MNLVL_I_INFO = "aChan10_mnLvl_I_INFO";
	public static final String AUD_CHANNEL11_MNLVL_I_INFO = "aChan11_mnLvl_I_INFO";
	public static final String AUD_CHANNEL12_MNLVL_I_INFO = "aChan12_mnLvl_I_INFO";
	public static final String AUD_CHANNEL13_MNLVL_I_INFO = "aChan13_mnLvl_I_INFO";
	public static final String AUD_CHANNEL14_MNLVL_I_INFO = "aChan14_mnLvl_I_INFO";
	public static final String AUD_CHANNEL15_MNLVL_I_INFO = "aChan15_mnLvl_I_INFO";
	public static final String AUD_CHANNEL16_MNLVL_I_INFO = "aChan16_mnLvl_I_INFO";
	public static final String AUD_CHANNEL1_OVLD_I_INFO = "aChan1_ovld_I_INFO";
	public static final String AUD_CHANNEL2_OVLD_I_INFO = "aChan2_ovld_I_INFO";
	public static final String AUD_CHANNEL3_OVLD_I_INFO = "aChan3_ovld_I_INFO";
	public static final String AUD_CHANNEL4_OVLD_I_INFO = "aChan4_ovld_I_INFO";
	public static final String AUD_CHANNEL5_OVLD_I_INFO = "aChan5_ovld_I_INFO";
	public static final String AUD_CHANNEL6_OVLD_I_INFO = "aChan6_ovld_I_INFO";
	public static final String AUD_CHANNEL7_OVLD_I_INFO = "aChan7_ovld_I_INFO";
	public static final String AUD_CHANNEL8_OVLD_I_INFO = "aChan8_ovld_I_INFO";
	public static final String AUD_CHANNEL9_OVLD_I_INFO = "aChan9_ovld_I_INFO";
	public static final String AUD_CHANNEL10_OVLD_I_INFO = "aChan10_ovld_I_INFO";
	public static final String AUD_CHANNEL11_OVLD_I_INFO = "aChan11_ovld_I_INFO";
	public static final String AUD_CHANNEL12_OVLD_I_INFO = "aChan12_ovld_I_INFO";
	public static final String AUD_CHANNEL13_OVLD_I_INFO = "aChan13_ovld_I_INFO";
	public static final String AUD_CHANNEL14_OVLD_I_INFO = "aChan14_ovld_I_INFO";
	public static final String AUD_CHANNEL15_OVLD_I_INFO = "aChan15_ovld_I_INFO";
	public static final String AUD_CHANNEL16_OVLD_I_INFO = "aChan16_ovld_I_INFO";
	/**
	 * aPhase_I_INFO and aStWidth_I_INFO keep the whole-set position before mnDyna.
	 */
	public static final String AUD_PHASE_I_INFO = "aPhase_I_INFO";	
	public static final String AUD_STWIDTH_I_INFO = "aStWidth_I_INFO";
	public static final String AUD_CHANNEL1_MNDYNA_I_INFO = "aChan1_mnDyna_I_INFO";
	public static final String AUD_CHANNEL2_MNDYNA_I_INFO = "aChan2_mnDyna_I_INFO";
	public static final String AUD_CHANNEL3_MNDYNA_I_INFO = "aChan3_mnDyna_I_INFO";
	public static final String AUD_CHANNEL4_MNDYNA_I_INFO = "aChan4_mnDyna_I_INFO";
	public static final String AUD_CHANNEL5_MNDYNA_I_INFO = "aChan5_mnDyna_I_INFO";
	public static final String AUD_CHANNEL6_MNDYNA_I_INFO = "aChan6_mnDyna_I_INFO";
	public static final String AUD_CHANNEL7_MNDYNA_I_INFO = "aChan7_mnDyna_I_INFO";
	public static final String AUD_CHANNEL8_MNDYNA_I_INFO = "aChan8_mnDyna_I_INFO";
	public static final String AUD_CHANNEL9_MNDYNA_I_INFO = "aChan9_mnDyna_I_INFO";
	public static final String AUD_CHANNEL10_MNDYNA_I_INFO = "aChan10_mnDyna_I_INFO";
	public static final String AUD_CHANNEL11_MNDYNA_I_INFO = "aChan11_mnDyna_I_INFO";
	public static final String AUD_CHANNEL12_MNDYNA_I_INFO = "aChan12_mnDyna_I_INFO";
	public static final String AUD_CHANNEL13_MNDYNA_I_INFO = "aChan13_mnDyna_I_INFO";
	public static final String AUD_CHANNEL14_MNDYNA_I_INFO = "aChan14_mnDyna_I_INFO";
	public static final String AUD_CHANNEL15_MNDYNA_I_INFO = "aChan15_mnDyna_I_INFO";
	public static final String AUD_CHANNEL16_MNDYNA_I_INFO = "aChan16_mnDyna_I_INFO";
	/**
	 * Pair _I_INFO keys read aChan1_2_phase_I_INFO through aChan15_16_phase_I_INFO.
	 */
	public static final String AUD_CHANNEL1_2_PHASE_I_INFO = "aChan1_2_phase_I_INFO";
	public static final String AUD_CHANNEL3_4_PHASE_I_INFO = "aChan3_4_phase_I_INFO";
	public static final String AUD_CHANNEL5_6_PHASE_I_INFO = "aChan5_6_phase_I_INFO";
	public static final String AUD_CHANNEL7_8_PHASE_I_INFO = "aChan7_8_phase_I_INFO";
	public static final String AUD_CHANNEL9_10_PHASE_I_INFO = "aChan9_10_phase_I_INFO";
	public static final String AUD_CHANNEL11_12_PHASE_I_INFO = "aChan11_12_phase_I_INFO";
	public static final String AUD_CHANNEL13_14_PHASE_I_INFO = "aChan13_14_phase_I_INFO";
	public static final String AUD_CHANNEL15_16_PHASE_I_INFO = "aChan15_16_phase_I_INFO";
	public static final String AUD_CHANNEL1_2_STWIDTH_I_INFO = "aChan1_2_stwidth_I_INFO";
	public static final String AUD_CHANNEL3_4_STWIDTH_I_INFO = "aChan3_4_stwidth_I_INFO";
	public static final String AUD_CHANNEL5_6_STWIDTH_I_INFO = "aChan5_6_stwidth_I_INFO";
	public static final String AUD_CHANNEL7_8_STWIDTH_I_INFO = "aChan7_8_stwidth_I_INFO";
	public static final String AUD_CHANNEL9_10_STWIDTH_I_INFO = "aChan9_10_stwidth_I_INFO";
	public static final String AUD_CHANNEL11_12_STWIDTH_I_INFO = "aChan11_12_stwidth_I_INFO";
	public static final String AUD_CHANNEL13_14_STWIDTH_I_INFO = "aChan13_14_stwidth_I_INFO";
	public static final String AUD_CHANNEL15_16_STWIDTH_I_INFO = "aChan15_16_stwidth_I_INFO";
	public static final String AUD_CHANNEL1_2_IMBAL_I_INFO = "aChan1_2_imbalance_I_INFO";
	public static final String AUD_CHANNEL3_4_IMBAL_I_INFO = "aChan3_4_imbalance_I_INFO";
	public static final String AUD_CHANNEL5_6_IMBAL_I_INFO = "aChan5_6_imbalance_I_INFO";
	public static final String AUD_CHANNEL7_8_IMBAL_I_INFO = "aChan7_8_imbalance_I_INFO";
	public static final String AUD_CHANNEL9_10_IMBAL_I_INFO = "aChan9_10_imbalance_I_INFO";
	public static final String AUD_CHANNEL11_12_IMBAL_I_INFO = "aChan11_12_imbalance_I_INFO";
	public static final String AUD_CHANNEL13_14_IMBAL_I_INFO = "aChan13_14_imbalance_I_INFO";
	public static final String AUD_CHANNEL15_16_IMBAL_I_INFO = "aChan15_16_imbalance_I_INFO";
	public static final String AUD_CHANNEL1_SLICING_I_INFO = "aChan1_slicing_I_INFO";
	public static final String AUD_CHANNEL2_SLICING_I_INFO = "aChan2_slicing_I_INFO";
	/**
	 * aImbalance_I_INFO is the last entry of the suffixed per-alarm families; the keys that follow
	 * are standalone groups with their own patterns.
	 */
	public static final String AUD_IMBAL_I_INFO = "aImbalance_I_INFO";
	/**
	 * The WSS group uses vWSSPres for presence but builds its other keys on the shorter stem vWSS:
	 * vWSS_E, vWSS_E_INFO and vWSS_Duration. The presence INFO key adds _INFO to the presence
	 * text, vWSSPres_INFO.
	 */
	public static final String WSS_PRESENCE = "vWSSPres";
	public static final String WSS_PRESENCE_INFO = "vWSSPres_INFO";
	public static final String WSS_DETECT = "vWSS_E";
	public static final String WSS_DETECT_INFO = "vWSS_E_INFO";
	/**
	 * The duration here keeps an underscore, vWSS_Duration, unlike the transport duration keys
	 * such as dTsPresenceDuration, so the Duration constant cannot be appended to build it.
	 */
	public static final String WSS_DURATION = "vWSS_Duration";
	public static final String WSS_DURATION_INFO = "vWSS_Duration_INFO";
	/**
	 * VLI has presence and mode keys with INFO twins, four in all, on the texts vVLIPres and
	 * vVLI_E.
	 */
	public static final String VLI_PRESENCE = "vVLIPres";
	public static final String VLI_PRESENCE_INFO = "vVLIPres_INFO";
	public static final String VLI_DETECT = "vVLI_E";
	public static final String VLI_DETECT_INFO = "vVLI_E_INFO";
	/**
	 * The DOLBY group adds a line key, vDOLBY_Line, with its own INFO twin, besides the presence
	 * and mode keys; the constant name for it is DOLBY_DETECT_LINE.
	 */
	public static final String DOLBY_PRESENCE = "vDOLBYPres";
	public static final String DOLBY_PRESENCE_INFO = "vDOLBYPres_INFO";
	public static final String DOLBY_DETECT = "vDOLBY_E";
	public static final String DOLBY_DETECT_INFO = "vDOLBY_E_INFO";
	public static final String DOLBY_DETECT_LINE = "vDOLBY_Line";
	public static final String DOLBY_DETECT_LINE_INFO = "vDOLBY_Line_INFO";
	/**
	 * AFD has the four-key shape of VLI: vAFDPres, vAFDPres_INFO, vAFD_E and vAFD_E_INFO.
	 */
	public static final String AFD_PRESENCE = "vAFDPres";
	public static final String AFD_PRESENCE_INFO = "vAFDPres_INFO";
	public static final String AFD_DETECT = "vAFD_E";
	public static final String AFD_DETECT_INFO = "vAFD_E_INFO";
	/**
	 * VITC repeats the DOLBY shape, six keys including the line key vVITC_Line and its INFO twin.
	 */
	public static final String VITC_PRESENCE = "vVITCPres";
	public static final String VITC_PRESENCE_INFO = "vVITCPres_INFO";
	public static final String VITC_DETECT = "vVITC_E";
	public static final String VITC_DETECT_INFO = "vVITC_E_INFO";
	public static final String VITC_DETECT_LINE = "vVITC_Line";
	public static final String VITC_DETECT_LINE_INFO = "vVITC_Line_INFO";
	/**
	 * CC service presence keys are held in an array of six, where index i holds the key for
	 * service i plus 1: CC_SERVICES_PRESENCE[0] is vCCService1Pres and index 5 is vCCService6Pres.
	 * Unlike the String fields, array fields are not compile-time constants, so reading one makes
	 * the interface initialize at run time.
	 */
	public static final String[] CC_SERVICES_PRESENCE = {"vCCService1Pres","vCCService2Pres","vCCService3Pres",
														 "vCCService4Pres","vCCService5Pres","vCCService6Pres"};	
	/**
	 * The INFO array is parallel to the presence array: the same index gives the matching INFO
	 * key, index 2 giving vCCService3Pres_INFO. Both arrays hold six entries, so indexes 0 to 5
	 * are valid and index 6 throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] CC_SERVICES_PRESENCE_INFO = {"vCCService1Pres_INFO","vCCService2Pres_INFO","vCCService3Pres_INFO",
		 													  "vCCService4Pres_INFO","vCCService5Pres_INFO","vCCService6Pres_INFO"};
	/**
	 * A single key, vCCServicePres_ALL, set beside the six per-service ones; it is a plain String
	 * constant, not an array entry, and its text has no service number.
	 */
	public static final String CC_SERVICES_PRESENCE_ALL = "vCCServicePres_ALL";
	/**
	 * Mode keys per CC service, again six entries indexed from 0 for service 1, vCCService1_E to
	 * vCCService6_E, with the INFO array on the next lines in the same order.
	 */
	public static final String[] CC_SERVICES_E = {"vCCService1_E","vCCService2_E","vCCService3_E",
												  "vCCService4_E","vCCService5_E","vCCService6_E"};
	public static final String[] CC_SERVICES_E_INFO = {"vCCService1_E_INFO","vCCService2_E_INFO","vCCService3_E_INFO",
		  											   "vCCService4_E_INFO","vCCService5_E_INFO","vCCService6_E_INFO"};
	/**
	 * WST page keys are indexed by page letter: 0 for A, 1 for B, 2 for C and 3 for D, so
	 * WST_PAGES_PRESENCE[3] is vWST_D_Pres. The INFO array that follows keeps the same four-entry
	 * order.
	 */
	public static final String[] WST_PAGES_PRESENCE = {"vWST_A_Pres","vWST_B_Pres","vWST_C_Pres","vWST_D_Pres"};
	public static final String[] WST_PAGES_PRESENCE_INFO = {"vWST_A_Pres_INFO","vWST_B_Pres_INFO","vWST_C_Pres_INFO","vWST_D_Pres_INFO"};
	/**
	 * The subtitle page keys put ST between WST and the page letter, vWST_ST_A_Pres, rather than
	 * at the end as the _ST status keys do, so a test for a trailing _ST does not match them.
	 */
	public static final String[] WST_PAGES_SUBTITLES_PRESENCE = {"vWST_ST_A_Pres","vWST_ST_B_Pres","vWST_ST_C_Pres","vWST_ST_D_Pres"};
	public static final String[] WST_PAGES_SUBTITLES_PRESENCE_INFO = {"vWST_ST_A_Pres_INFO","vWST_ST_B_Pres_INFO","vWST_ST_C_Pres_INFO","vWST_ST_D_Pres_INFO"};
	/**
	 * vWST_A_Pres_ALL begins with the full text of the page A presence key, vWST_A_Pres, so a
	 * prefix test for page A would also match this key; only exact comparison keeps them apart.
	 */
	public static final String WST_PAGES_PRESENCE_ALL = "vWST_A_Pres_ALL";	
	/**
	 * Mode keys per WST page use the same letter order, vWST_A_E at index 0 through vWST_D_E at
	 * index 3, with the INFO array on the next line matching index for index.
	 */
	public static final String[] WST_PAGES_E = {"vWST_A_E","vWST_B_E","vWST_C_E","vWST_D_E"};
	public static final String[] WST_PAGES_E_INFO = {"vWST_A_E_INFO","vWST_B_E_INFO","vWST_C_E_INFO","vWST_D_E_INFO"};
	/**
	 * The WST duration key joins Duration with an underscore, vWST_Duration, as the WSS one does.
	 */
	public static final String WST_DURATION = "vWST_Duration";
	public static final String WST_DURATION_INFO = "vWST_Duration_INFO";
	/**
	 * Four audio group keys, aDetectGrp1 to aDetectGrp4, indexed 0 to 3. The two arrays after this
	 * one are computed from it, so it has to stay declared first: Java rejects an initializer that
	 * reads a static field by simple name before that field is declared.
	 */
	public static final String[] AUDIO_GRP = {"aDetectGrp1","aDetectGrp2","aDetectGrp3","aDetectGrp4"};	
	/**
	 * Each status entry is the group key with ST appended and no underscore: AUDIO_GRP[0] plus ST
	 * gives aDetectGrp1ST. The array is filled when the interface is initialized, since array
	 * elements are not compile-time constants, and an edit to AUDIO_GRP carries through to these
	 * entries.
	 */
	public static final String[] AUDIO_GRP_ST = {AUDIO_GRP[0]+"ST",AUDIO_GRP[1]+"ST",
												 AUDIO_GRP[2]+"ST",AUDIO_GRP[3]+"ST"};
	/**
	 * The INFO entries are built in turn from AUDIO_GRP_ST, so index 0 is aDetectGrp1ST plus
	 * _INFO, giving aDetectGrp1ST_INFO; this array therefore has to stay after AUDIO_GRP_ST.
	 */
	public static final String[] AUDIO_GRP_ST_INFO = {AUDIO_GRP_ST[0]+"_INFO",AUDIO_GRP_ST[1]+"_INFO",
		 										 	  AUDIO_GRP_ST[2]+"_INFO",AUDIO_GRP_ST[3]+"_INFO"};
	/**
	 * The group mode keys use a different stem from AUDIO_GRP, aGrp1_E rather than anything built
	 * from aDetectGrp1, so an edit to AUDIO_GRP leaves them unchanged; the INFO array on the next
	 * line matches index for index.
	 */
	public static final String[] AUDIO_GRP_E = {"aGrp1_E","aGrp2_E","aGrp3_E","aGrp4_E"};	
	public static final String[] AUDIO_GRP_E_INFO = {"aGrp1_E_INFO","aGrp2_E_INFO","aGrp3_E_INFO","aGrp4_E_INFO"};
	/**
	 * The group _D keys follow the same aGrp stem, aGrp1_D to aGrp4_D, with the INFO array beside
	 * them in the same order.
	 */
	public static final String[] AUDIO_GRP_D = {"aGrp1_D","aGrp2_D","aGrp3_D","aGrp4_D"};	
	public static final String[] AUDIO_GRP_D_INFO = {"aGrp1_D_INFO","aGrp2_D_INFO","aGrp3_D_INFO","aGrp4_D_INFO"};
	/**
	 * The format mismatch alarm has seven keys built on dFormatMismatch: the bare key, _E,
	 * _E_INFO, _ST, _ST_INFO, _D and _D_INFO. It uses underscore suffixes like the video and audio
	 * keys even though its text starts with d.
	 */
	public static final String FORMAT_MISMATCH = "dFormatMismatch";  
	public static final String FORMAT_MISMATCH_E = "dFormatMismatch_E";  
	public static final String FORMAT_MISMATCH_E_INFO = "dFormatMismatch_E_INFO";  
	public static final String FORMAT_MISMATCH_ST = "dFormatMismatch_ST";  
	public static final String FORMAT_MISMATCH_ST_INFO = "dFormatMismatch_ST_INFO"; 
	public static final String FORMAT_MISMATCH_D = "dFormatMismatch_D";  
	public static final String FORMAT_MISMATCH_D_INFO = "dFormatMismatch_D_INFO"; 
	/**
	 * vTimingError has the same seven-key shape on a v stem, vTimingError_E through
	 * vTimingError_D_INFO.
	 */
	public static final String TIMING_ERROR = "vTimingError";  
	public static final String TIMING_ERROR_E = "vTimingError_E";  
	public static final String TIMING_ERROR_E_INFO = "vTimingError_E_INFO";	
	public static final String TIMING_ERROR_ST = "vTimingError_ST"; 
	public static final String TIMING_ERROR_ST_INFO = "vTimingError_ST_INFO"; 
	public static final String TIMING_ERROR_D = "vTimingError_D";  
	public static final String TIMING_ERROR_D_INFO = "vTimingError_D_INFO"; 
	/**
	 * The reference mismatch keys repeat the seven-key shape on dRefMismatch.
	 */
	public static final String REF_MISMATCH = "dRefMismatch"; 
	public static final String REF_MISMATCH_E = "dRefMismatch_E";  
	public static final String REF_MISMATCH_E_INFO = "dRefMismatch_E_INFO";  
	public static final String REF_MISMATCH_ST = "dRefMismatch_ST";
	public static final String REF_MISMATCH_ST_INFO = "dRefMismatch_ST_INFO"; 
	public static final String REF_MISMATCH_D = "dRefMismatch_D";  
	public static final String REF_MISMATCH_D_INFO = "dRefMismatch_D_INFO"; 
	/**
	 * Reference presence has the same seven keys on dRefPresence; it shares dRef with the mismatch
	 * group and differs from the fifth character on.
	 */
	public static final String REF_PRESENCE = "dRefPresence"; 
	public static final String REF_PRESENCE_E = "dRefPresence_E";  
	public static final String REF_PRESENCE_E_INFO = "dRefPresence_E_INFO";  
	public static final String REF_PRESENCE_ST = "dRefPresence_ST";
	public static final String REF_PRESENCE_ST_INFO = "dRefPresence_ST_INFO"; 
	public static final String REF_PRESENCE_D = "dRefPresence_D";  
	public static final String REF_PRESENCE_D_INFO = "dRefPresence_D_INFO"; 
	/**
	 * The input mismatch group has five keys: the bare key, _E, _E_INFO, _ST and _ST_INFO. The
	 * backup input, bypass mode, GPI power box and audio change over groups below have the same
	 * five constant names.
	 */
	public static final String INPUT_MISMATCH = "dInputMismatch"; 
	public static final String INPUT_MISMATCH_E = "dInputMismatch_E";  
	public static final String INPUT_MISMATCH_E_INFO = "dInputMismatch_E_INFO";  


	public static final String INPUT_MISMATCH_ST = "dInputMismatch_ST";
	public static final String INPUT_MISMATCH_ST_INFO = "dInputMismatch_ST_INFO";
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
	 * The card fan group has only a status key and its INFO twin, dCardFan_ST and
	 * dCardFan_ST_INFO.
	 */
	public static final String CARD_FAN_ST = "dCardFan_ST";
	public static final String CARD_FAN_ST_INFO = "dCardFan_ST_INFO";
	/**
	 * Clear keys append Reset to the base text with no underscore: vFreezeDet1 becomes
	 * vFreezeDet1Reset. The video list covers the same 32 alarms in base order; the constant names
	 * end in _CLEAR while the texts end in Reset.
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
	public static final String FREEZE_DETECTION_CLEAR = "vFreezeDetReset";
	public static final String CHROMA_LIMIT_MAX_CLEAR = "vChromaMaxReset";
	public static final String APL_LIMIT_MAX_CLEAR = "vAplMaxReset";
	public static final String APL_LIMIT_MIN_CLEAR = "vAplMinReset";
	public static final String LUMA_MAX_CLEAR = "vLumaMaxReset";
	public static final String LUMA_MIN_CLEAR = "vLumaMinReset";
	public static final String WHITE_LIMIT_MAX_CLEAR = "vWhiteLimitMaxReset";
	public static final String BLACK_LIMIT_MIN_CLEAR = "vBlackLimitMinReset";
	/**
	 * The EDH clear key keeps the underscore from its base text, vEDH_DetReset, as do the AP and
	 * FF clear keys.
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
	 * Audio clear keys drop the underscore between channel and family word: aChan1_sil becomes
	 * aChan1silReset. Channel 1 and channel 10 still differ, aChan1silReset against
	 * aChan10silReset, because s and 0 differ at the seventh character.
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
	 * The whole-set clear keys are aPhaseReset and aStWidthReset, placed before the mnDyna clear
	 * keys as in the other audio families.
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
	 * Pair clear keys run the two channel numbers together: pair 1_2 becomes aChan12phaseReset and
	 * pair 11_12 becomes aChan1112phaseReset. These texts meet no per-channel clear key, since no
	 * per-channel family uses the word phase, stwidth or imbalance.
	 */
	public static final String AUD_CHANNEL1_2_PHASE_CLEAR = "aChan12phaseReset";
	public static final String AUD_CHANNEL3_4_PHASE_CLEAR = "aChan34phaseReset";
	public static final String AUD_CHANNEL5_6_PHASE_CLEAR = "aChan56phaseReset";
	public static final String AUD_CHANNEL7_8_PHASE_CLEAR = "aChan78phaseReset";
	public static final String AUD_CHANNEL9_10_PHASE_CLEAR = "aChan910phaseReset";
	public static final String AUD_CHANNEL11_12_PHASE_CLEAR = "aChan1112phaseReset";
	public static final String AUD_CHANNEL13_14_PHASE_CLEAR = "aChan1314phaseReset";
	public static final String AUD_CHANNEL15_16_PHASE_CLEAR = "aChan1516phaseReset";
	/**
	 * Stwidth clear keys fuse the pair digits the same way, aChan12stwidthReset to
	 * aChan1516stwidthReset.
	 */
	public static final String AUD_CHANNEL1_2_STWIDTH_CLEAR = "aChan12stwidthReset";
	public static final String AUD_CHANNEL3_4_STWIDTH_CLEAR = "aChan34stwidthReset";
	public static final String AUD_CHANNEL5_6_STWIDTH_CLEAR = "aChan56stwidthReset";
	public static final String AUD_CHANNEL7_8_STWIDTH_CLEAR = "aChan78stwidthReset";
	public static final String AUD_CHANNEL9_10_STWIDTH_CLEAR = "aChan910stwidthReset";
	public static final String AUD_CHANNEL11_12_STWIDTH_CLEAR = "aChan1112stwidthReset";
	public static final String AUD_CHANNEL13_14_STWIDTH_CLEAR = "aChan1314stwidthReset";
	public static final String AUD_CHANNEL15_16_STWIDTH_CLEAR = "aChan1516stwidthReset";
	/**
	 * Imbalance clear keys read aChan12imbalanceReset to aChan1516imbalanceReset, the word spelled
	 * in full.
	 */
	public static final String AUD_CHANNEL1_2_IMBAL_CLEAR = "aChan12imbalanceReset";
	public static final String AUD_CHANNEL3_4_IMBAL_CLEAR = "aChan34imbalanceReset";
	public static final String AUD_CHANNEL5_6_IMBAL_CLEAR = "aChan56imbalanceReset";
	public static final String AUD_CHANNEL7_8_IMBAL_CLEAR = "aChan78imbalanceReset";
	public static final String AUD_CHANNEL9_10_IMBAL_CLEAR = "aChan910imbalanceReset";
	public static final String AUD_CHANNEL11_12_IMBAL_CLEAR = "aChan1112imbalanceReset";
	public static final String AUD_CHANNEL13_14_IMBAL_CLEAR = "aChan1314imbalanceReset";
	public static final String AUD_CHANNEL15_16_IMBAL_CLEAR = "aChan1516imbalanceReset";
	/**
	 * Slicing clear keys cover channels 1 and 2, aChan1slicingReset and aChan2slicingReset, and
	 * aImbalanceReset ends the clear keys.
	 */
	public static final String AUD_CHANNEL1_SLICING_CLEAR = "aChan1slicingReset";
	public static final String AUD_CHANNEL2_SLICING_CLEAR = "aChan2slicingReset";
	public static final String AUD_IMBAL_CLEAR = "aImbalanceReset";
	/**
	 * Clear INFO keys add _INFO after Reset: vFreezeDet1Reset_INFO. The video list again holds 32
	 * entries in base order.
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
	/**
	 * Audio clear INFO keys are the clear texts with _INFO, aChan1silReset_INFO, sixteen per
	 * family.
	 */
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


    //  Audio Slot_Config Alarm Set

    public static final String AUD_CHANNEL6_MNLVL_CLEAR_INFO         = "aChan6mnLvlReset_INFO";
    /**
     * The min-level clear INFO keys continue from channel 6 under the banner comment,
     * aChan6mnLvlReset_INFO, in the same channel order.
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
     * aPhaseReset_INFO and aStWidthReset_INFO keep their usual place before the mnDyna entries;
     * the doubled space in the modifiers has no effect.
     */
    public static  final String AUD_PHASE_CLEAR_INFO                = "aPhaseReset_INFO";
    public static  final String AUD_STWIDTH_CLEAR_INFO              = "aStWidthReset_INFO";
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
     * Pair clear INFO keys keep the fused digits of the clear keys, aChan12phaseReset_INFO.
     */
    public static  final String AUD_CHANNEL1_2_PHASE_CLEAR_INFO                = "aChan12phaseReset_INFO";
    public static  final String AUD_CHANNEL3_4_PHASE_CLEAR_INFO                = "aChan34phaseReset_INFO";
    public static  final String AUD_CHANNEL5_6_PHASE_CLEAR_INFO                = "aChan56phaseReset_INFO";
    public static  final String AUD_CHANNEL7_8_PHASE_CLEAR_INFO                = "aChan78phaseReset_INFO";
    public static  final String AUD_CHANNEL9_10_PHASE_CLEAR_INFO             = "aChan910phaseReset_INFO";
    public static  final String AUD_CHANNEL11_12_PHASE_CLEAR_INFO          = "aChan1112phaseReset_INFO";
    public static  final String AUD_CHANNEL13_14_PHASE_CLEAR_INFO        = "aChan1314phaseReset_INFO";
    public static  final String AUD_CHANNEL15_16_PHASE_CLEAR_INFO                 = "aChan1516phaseReset_INFO";
    public static  final String AUD_CHANNEL1_2_STWIDTH_CLEAR_INFO                = "aChan12stwidthReset_INFO";
    public static  final String AUD_CHANNEL3_4_STWIDTH_CLEAR_INFO                = "aChan34stwidthReset_INFO";
    public static  final String AUD_CHANNEL5_6_STWIDTH_CLEAR_INFO                = "aChan56stwidthReset_INFO";
    public static  final String AUD_CHANNEL7_8_STWIDTH_CLEAR_INFO                = "aChan78stwidthReset_INFO";
    public static  final String AUD_CHANNEL9_10_STWIDTH_CLEAR_INFO             = "aChan910stwidthReset_INFO";
    public static  final String AUD_CHANNEL11_12_STWIDTH_CLEAR_INFO          = "aChan1112stwidthReset_INFO";
    public static  final String AUD_CHANNEL13_14_STWIDTH_CLEAR_INFO         = "aChan1314stwidthReset_INFO";
    public static  final String AUD_CHANNEL15_16_STWIDTH_CLEAR_INFO                 = "aChan1516stwidthReset_INFO";
    public static  final String AUD_CHANNEL1_2_IMBAL_CLEAR_INFO                   = "aChan12imbalanceReset_INFO";
    public static  final String AUD_CHANNEL3_4_IMBAL_CLEAR_INFO                   = "aChan34imbalanceReset_INFO";
    public static  final String AUD_CHANNEL5_6_IMBAL_CLEAR_INFO                   = "aChan56imbalanceReset_INFO";
    public static  final String AUD_CHANNEL7_8_IMBAL_CLEAR_INFO                   = "aChan78imbalanceReset_INFO";
    public static  final String AUD_CHANNEL9_10_IMBAL_CLEAR_INFO                = "aChan910imbalanceReset_INFO";
    public static  final String AUD_CHANNEL11_12_IMBAL_CLEAR_INFO             = "aChan1112imbalanceReset_INFO";
    public static  final String AUD_CHANNEL13_14_IMBAL_CLEAR_INFO            = "aChan1314imbalanceReset_INFO";
    public static  final String AUD_CHANNEL15_16_IMBAL_CLEAR_INFO                  = "aChan1516imbalanceReset_INFO";
    public static  final String AUD_CHANNEL1_SLICING_CLEAR_INFO                   = "aChan1slicingReset_INFO";
    public static  final String AUD_CHANNEL2_SLICING_CLEAR_INFO                   = "aChan2slicingReset_INFO";
    /**
     * aImbalanceReset_INFO ends the clear INFO keys; the AlarmLevel and Value families after it
     * cover the 34 transport keys only.
     */
    public static  final String AUD_IMBAL_CLEAR_INFO                               = "aImbalanceReset_INFO";
    /********************************************************************************************************
     *  Configurable Site Alarm Parameter Names
     ********************************************************************************************************/
    public static final String _ALARM_LEVEL                       = "AlarmLevel";
    /**
     * Alarm level keys append AlarmLevel with no separator, the text of _ALARM_LEVEL just above:
     * dTsPresence plus AlarmLevel gives dTsPresenceAlarmLevel. The 34 transport keys each have an
     * entry, in base order.
     */
    public static final String TS_PRESENCE_ALARM_LEVEL  	      = "dTsPresenceAlarmLevel";
    public static final String TRANSPORT_ID_MISMATCH_ALARM_LEVEL = "dTransportIDMismatchAlarmLevel";
    public static final String TOTAL_BIT_RATE_ALARM_LEVEL     = "dTotalBitRateAlarmLevel";
    public static final String PAT_PRESENCE_ALARM_LEVEL       = "dPatPresenceAlarmLevel";
    /**
     * Service alarm level keys read dService1PresenceAlarmLevel to dService12PresenceAlarmLevel.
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
    public static final String PAT_1p3C_ALARM_LEVEL           = "dPAT1p3CAlarmLevel";
    public static final String PAT_1p3B_ALARM_LEVEL           = "dPAT1p3BAlarmLevel";
    public static final String PAT_1p3A_ALARM_LEVEL           = "dPAT1p3AAlarmLevel";
    public static final String PAT_1p5A_ALARM_LEVEL           = "dPAT1p5AAlarmLevel";
    public static final String PAT_1p5B_ALARM_LEVEL           = "dPAT1p5BAlarmLevel";
    public static final String PID_ERROR_ALARM_LEVEL          = "dPIDErrorAlarmLevel";
    /**
     * As in the other transport families, the TRANS_ERROR entry is built from its text:
     * dTransportErrorAlarmLevel.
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
	 * dCSiTablesAlarmLevel closes the alarm level family; the INFO twins follow in the same order.
	 */
	public static final String SI_TABLES_ALARM_LEVEL          = "dCSiTablesAlarmLevel";
    // Alarm level info keys

    public static final String _ALARM_LEVEL_INFO                       = "AlarmLevel_INFO";
    /**
     * Alarm level INFO keys add _INFO after AlarmLevel; dTsPresence plus the AlarmLevel_INFO text
     * declared just above gives dTsPresenceAlarmLevel_INFO, this value.
     */
    public static final String TS_PRESENCE_ALARM_LEVEL_INFO           = "dTsPresenceAlarmLevel_INFO";
    public static final String TRANSPORT_ID_MISMATCH_ALARM_LEVEL_INFO = "dTransportIDMismatchAlarmLevel_INFO";
    public static final String TOTAL_BIT_RATE_ALARM_LEVEL_INFO     = "dTotalBitRateAlarmLevel_INFO";
    public static final String PAT_PRESENCE_ALARM_LEVEL_INFO       = "dPatPresenceAlarmLevel_INFO";
    /**
     * Service alarm level INFO keys keep the number between dService and PresenceAlarmLevel_INFO.
     */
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
    public static final String SI_TABLES_ALARM_LEVEL_INFO          = "dCSiTablesAlarmLevel_INFO";
    // Alarm value keys

    public static final String _VALUE                       = "Value";
    /**
     * Value keys join the base text and Value: dTsPresence plus Value gives dTsPresenceValue. The
     * _VALUE text declared just above has no underscore, so the joined key has none either.
     */
    public static final String TS_PRESENCE_VALUE           = "dTsPresenceValue";
    public static final String TRANSPORT_ID_MISMATCH_VALUE = "dTransportIDMismatchValue";
    public static final String TOTAL_BIT_RATE_VALUE     = "dTotalBitRateValue";
    public static final String PAT_PRESENCE_VALUE       = "dPatPresenceValue";
    /**
     * Service value keys read dService1PresenceValue to dService12PresenceValue.
     */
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
    /**
     * dCSiTablesValue is the last value key, matching SI_TABLES at the end of the base list.
     */
    public static final String SI_TABLES_VALUE          = "dCSiTablesValue";
    // Alarm value info keys

    public static final String _VALUE_INFO                       = "Value_INFO";
    /**
     * Value INFO keys add _INFO after Value, dTsPresenceValue_INFO, for the same 34 transport keys
     * in base order.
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
    /**
     * dCSiTablesValue_INFO is the last key declared. A transport alarm added to the base block has
     * a slot to fill in each of the eight transport families, the Mode, Duration, AlarmLevel and
     * Value keys and their INFO twins, to keep them parallel.
     */
    public static final String SI_TABLES_VALUE_INFO          = "dCSiTablesValue_INFO";
}
