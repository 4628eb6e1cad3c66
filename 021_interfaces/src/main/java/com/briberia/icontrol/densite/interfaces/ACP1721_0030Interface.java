/*
 * Collects, as compile-time String constants with no behaviour, the keys under which parameters
 * are named. Most keys form families around fifteen base keys: each base has one reset key ending
 * in _RST and five keys ending in _E, _V, _D, _O and _I. The rest name settings, presets, meter
 * and stream options, status and identity values. Java inlines constants like these into the
 * classes that use them, so changing a value here takes effect elsewhere only after those classes
 * are recompiled.
 */
package com.briberia.icontrol.densite.interfaces;

/**
 * A class implementing this interface gets these constants and those of LatchProcessingKeys and
 * TAKE_CONTROL_KEYS. A field declared here hides a parent field of the same name. If both parents
 * declare a name that is not redeclared here, an unqualified use of that name does not compile.
 */
public interface ACP1721_0030Interface extends LatchProcessingKeys,
		TAKE_CONTROL_KEYS {

	/**
	 * The base keys: SILENCE, MXLVL, MNLVL, OVLD, MNDYNA and SLICING for channels 1 and 2, plus
	 * AUD_PHASE, AUD_STWIDTH and AUD_IMBAL, which carry no channel number. Each value is the exact
	 * stem of its derived keys; for example, aChan1_ovld gives aChan1_ovld_RST and aChan1_ovld_E.
	 */
	public final static String AUD_CHANNEL1_SILENCE = "aChan1_sil";
	public final static String AUD_CHANNEL2_SILENCE = "aChan2_sil";
	public final static String AUD_CHANNEL1_MXLVL = "aChan1_mxLvl";
	public final static String AUD_CHANNEL2_MXLVL = "aChan2_mxLvl";
	public final static String AUD_CHANNEL1_MNLVL = "aChan1_mnLvl";
	public final static String AUD_CHANNEL2_MNLVL = "aChan2_mnLvl";
	public final static String AUD_CHANNEL1_OVLD = "aChan1_ovld";
	public final static String AUD_CHANNEL2_OVLD = "aChan2_ovld";
	public final static String AUD_PHASE = "aPhase";
	public final static String AUD_STWIDTH = "aStWidth";
	public final static String AUD_CHANNEL1_MNDYNA = "aChan1_mnDyna";
	public final static String AUD_CHANNEL2_MNDYNA = "aChan2_mnDyna";
	public final static String AUD_CHANNEL1_SLICING = "aChan1_slicing";
	public final static String AUD_CHANNEL2_SLICING = "aChan2_slicing";
	public final static String AUD_IMBAL = "aImbalance";

	/**
	 * RESET_ALL follows no stem rule: aResetAll is not any base value plus _RST.
	 */
	public final static String RESET_ALL = "aResetAll";

	/**
	 * Each of the fifteen base keys has exactly one reset key, made by appending _RST to the base
	 * value (aPhase becomes aPhase_RST). The order differs from the base block, so match keys by
	 * value, not by position.
	 */
	public final static String AUD_CHANNEL1_OVLD_RST = "aChan1_ovld_RST";
	public final static String AUD_CHANNEL2_OVLD_RST = "aChan2_ovld_RST";
	public final static String AUD_CHANNEL1_MXLVL_RST = "aChan1_mxLvl_RST";
	public final static String AUD_CHANNEL2_MXLVL_RST = "aChan2_mxLvl_RST";
	public final static String AUD_CHANNEL1_MNLVL_RST = "aChan1_mnLvl_RST";
	public final static String AUD_CHANNEL2_MNLVL_RST = "aChan2_mnLvl_RST";
	public final static String AUD_CHANNEL1_SILENCE_RST = "aChan1_sil_RST";
	public final static String AUD_CHANNEL2_SILENCE_RST = "aChan2_sil_RST";
	public final static String AUD_CHANNEL1_MNDYNA_RST = "aChan1_mnDyna_RST";
	public final static String AUD_CHANNEL2_MNDYNA_RST = "aChan2_mnDyna_RST";
	public final static String AUD_CHANNEL1_SLICING_RST = "aChan1_slicing_RST";
	public final static String AUD_CHANNEL2_SLICING_RST = "aChan2_slicing_RST";
	public final static String AUD_PHASE_RST = "aPhase_RST";
	public final static String AUD_STWIDTH_RST = "aStWidth_RST";
	public final static String AUD_IMBAL_RST = "aImbalance_RST";

	/**
	 * Each base key has five keys here, made by appending _E, _V, _D, _O or _I to the base value.
	 * For channel 1 overload these run from aChan1_ovld_E to aChan1_ovld_I. The blocks down to the
	 * imbalance group hold 75 such keys for the fifteen bases.
	 */
	public final static String AUD_CHANNEL1_OVLD_E = "aChan1_ovld_E";
	public final static String AUD_CHANNEL1_OVLD_V = "aChan1_ovld_V";
	public final static String AUD_CHANNEL1_OVLD_D = "aChan1_ovld_D";
	public final static String AUD_CHANNEL1_OVLD_O = "aChan1_ovld_O";
	public final static String AUD_CHANNEL1_OVLD_I = "aChan1_ovld_I";
	public final static String AUD_CHANNEL2_OVLD_E = "aChan2_ovld_E";
	public final static String AUD_CHANNEL2_OVLD_V = "aChan2_ovld_V";
	public final static String AUD_CHANNEL2_OVLD_D = "aChan2_ovld_D";
	public final static String AUD_CHANNEL2_OVLD_O = "aChan2_ovld_O";
	public final static String AUD_CHANNEL2_OVLD_I = "aChan2_ovld_I";
	public final static String AUD_CHANNEL1_MXLVL_E = "aChan1_mxLvl_E";
	public final static String AUD_CHANNEL1_MXLVL_V = "aChan1_mxLvl_V";
	public final static String AUD_CHANNEL1_MXLVL_D = "aChan1_mxLvl_D";
	public final static String AUD_CHANNEL1_MXLVL_O = "aChan1_mxLvl_O";
	public final static String AUD_CHANNEL1_MXLVL_I = "aChan1_mxLvl_I";
	public final static String AUD_CHANNEL2_MXLVL_E = "aChan2_mxLvl_E";
	public final static String AUD_CHANNEL2_MXLVL_V = "aChan2_mxLvl_V";
	public final static String AUD_CHANNEL2_MXLVL_D = "aChan2_mxLvl_D";
	public final static String AUD_CHANNEL2_MXLVL_O = "aChan2_mxLvl_O";
	public final static String AUD_CHANNEL2_MXLVL_I = "aChan2_mxLvl_I";
	public final static String AUD_CHANNEL1_MNLVL_E = "aChan1_mnLvl_E";
	public final static String AUD_CHANNEL1_MNLVL_V = "aChan1_mnLvl_V";
	public final static String AUD_CHANNEL1_MNLVL_D = "aChan1_mnLvl_D";
	public final static String AUD_CHANNEL1_MNLVL_O = "aChan1_mnLvl_O";
	public final static String AUD_CHANNEL1_MNLVL_I = "aChan1_mnLvl_I";
	public final static String AUD_CHANNEL2_MNLVL_E = "aChan2_mnLvl_E";
	public final static String AUD_CHANNEL2_MNLVL_V = "aChan2_mnLvl_V";
	public final static String AUD_CHANNEL2_MNLVL_D = "aChan2_mnLvl_D";
	public final static String AUD_CHANNEL2_MNLVL_O = "aChan2_mnLvl_O";
	public final static String AUD_CHANNEL2_MNLVL_I = "aChan2_mnLvl_I";
	public final static String AUD_CHANNEL1_SILENCE_E = "aChan1_sil_E";
	public final static String AUD_CHANNEL1_SILENCE_V = "aChan1_sil_V";
	public final static String AUD_CHANNEL1_SILENCE_D = "aChan1_sil_D";
	public final static String AUD_CHANNEL1_SILENCE_O = "aChan1_sil_O";
	public final static String AUD_CHANNEL1_SILENCE_I = "aChan1_sil_I";
	public final static String AUD_CHANNEL2_SILENCE_E = "aChan2_sil_E";
	public final static String AUD_CHANNEL2_SILENCE_V = "aChan2_sil_V";
	public final static String AUD_CHANNEL2_SILENCE_D = "aChan2_sil_D";
	public final static String AUD_CHANNEL2_SILENCE_O = "aChan2_sil_O";
	public final static String AUD_CHANNEL2_SILENCE_I = "aChan2_sil_I";

	public final static String AUD_CHANNEL1_MNDYNA_E = "aChan1_mnDyna_E";
	public final static String AUD_CHANNEL1_MNDYNA_V = "aChan1_mnDyna_V";
	public final static String AUD_CHANNEL1_MNDYNA_D = "aChan1_mnDyna_D";
	public final static String AUD_CHANNEL1_MNDYNA_O = "aChan1_mnDyna_O";
	public final static String AUD_CHANNEL1_MNDYNA_I = "aChan1_mnDyna_I";
	public final static String AUD_CHANNEL2_MNDYNA_E = "aChan2_mnDyna_E";
	public final static String AUD_CHANNEL2_MNDYNA_V = "aChan2_mnDyna_V";
	public final static String AUD_CHANNEL2_MNDYNA_D = "aChan2_mnDyna_D";
	public final static String AUD_CHANNEL2_MNDYNA_O = "aChan2_mnDyna_O";
	public final static String AUD_CHANNEL2_MNDYNA_I = "aChan2_mnDyna_I";
	public final static String AUD_CHANNEL1_SLICING_E = "aChan1_slicing_E";
	public final static String AUD_CHANNEL1_SLICING_V = "aChan1_slicing_V";
	public final static String AUD_CHANNEL1_SLICING_D = "aChan1_slicing_D";
	public final static String AUD_CHANNEL1_SLICING_O = "aChan1_slicing_O";
	public final static String AUD_CHANNEL1_SLICING_I = "aChan1_slicing_I";
	public final static String AUD_CHANNEL2_SLICING_E = "aChan2_slicing_E";
	public final static String AUD_CHANNEL2_SLICING_V = "aChan2_slicing_V";
	public final static String AUD_CHANNEL2_SLICING_D = "aChan2_slicing_D";
	public final static String AUD_CHANNEL2_SLICING_O = "aChan2_slicing_O";
	public final static String AUD_CHANNEL2_SLICING_I = "aChan2_slicing_I";

	/**
	 * The phase and AUD_STWIDTH groups have no channel number in their names or values, like their
	 * base keys.
	 */
	public final static String AUD_PHASE_E = "aPhase_E";
	public final static String AUD_PHASE_V = "aPhase_V";
	public final static String AUD_PHASE_D = "aPhase_D";
	public final static String AUD_PHASE_O = "aPhase_O";
	public final static String AUD_PHASE_I = "aPhase_I";
	public final static String AUD_STWIDTH_E = "aStWidth_E";
	public final static String AUD_STWIDTH_V = "aStWidth_V";
	public final static String AUD_STWIDTH_D = "aStWidth_D";
	public final static String AUD_STWIDTH_O = "aStWidth_O";
	public final static String AUD_STWIDTH_I = "aStWidth_I";

	/**
	 * The O key of this group is named AUD_IMBALL_O, while the others start with AUD_IMBAL_. Its
	 * value, aImbalance_O, still follows the suffix rule, and callers refer to it by that name as
	 * spelled.
	 */
	public final static String AUD_IMBAL_E = "aImbalance_E";
	public final static String AUD_IMBAL_V = "aImbalance_V";
	public final static String AUD_IMBAL_D = "aImbalance_D";
	public final static String AUD_IMBALL_O = "aImbalance_O";
	public final static String AUD_IMBAL_I = "aImbalance_I";

	/**
	 * REAR_TYPE, LOCAL_CONFIG and LOAD_FACTORY have the same values as the like-named constants in
	 * the ADA interfaces. A class implementing this interface together with one of those still
	 * gets an ambiguous-name error on unqualified use, because Java resolves by field, not by
	 * value.
	 */
	public final static String REAR_TYPE = "dRearType";
	public final static String INPUT_STATUS = "avStatusIn";
	public final static String AUD_0DBFS_SCALING = "a0dBFSScaling";
	public final static String AUD_TEST = "aTest";
	public final static String AUD_MONITOR_SEL = "aSel";
	/**
	 * The value of SAVE_IN_USER, dsave_USER, has no slot number, unlike the five numbered
	 * LOAD_USER keys below.
	 */
	public final static String SAVE_IN_USER = "dsave_USER";
	public final static String LOAD_FACTORY = "dLoadFactory";

	/**
	 * The meter keys use the aMeter_ stem with _E, _priority and _freq endings.
	 */
	public final static String METER_ENABLED = "aMeter_E";
	public final static String METER_PRIORITY = "aMeter_priority";
	public final static String METER_FREQUENCY = "aMeter_freq";

	/**
	 * The values here are taken as written. STREAM_ENABLED, STREAM_PRIORITY and STREAM_FREQUENCY
	 * use the aStream_ stem, while STREAM_MODE, STREAM_QUALITY and both protection keys carry
	 * aMeter_ values.
	 */
	public final static String STREAM_ENABLED = "aStream_E";
	public final static String STREAM_PRIORITY = "aStream_priority";
	public final static String STREAM_MODE = "aMeter_mode";
	public final static String STREAM_FREQUENCY = "aStream_freq";
	public final static String STREAM_QUALITY = "aMeter_quality";
	public final static String STREAM_PROTECTION_CR = "aMeter_protectionCR";
	public final static String STREAM_PROTECTION_BS = "aMeter_protectionBS";

	/**
	 * These two status keys end in _ST and share their stems with METER_ENABLED and
	 * STREAM_ENABLED.
	 */
	public final static String METER_STATUS = "aMeter_ST";
	public final static String STREAM_STATUS = "aStream_ST";

	public final static String LOCAL_CONFIG = "dLocalConfig";
	public final static String ALARM_ERROR_STATUS = "dAlarmErrStatus";

	/**
	 * Among the preset load keys, the user slots follow the pattern dload_USERn for n from 1 to 5.
	 */
	public final static String LOAD_STUDIO = "dloadStudio";
	public final static String LOAD_BROADCAST = "dloadSat";
	public final static String LOAD_SATELLITE = "dloadBroadcast";
	public final static String LOAD_USER1 = "dload_USER1";
	public final static String LOAD_USER2 = "dload_USER2";
	public final static String LOAD_USER3 = "dload_USER3";
	public final static String LOAD_USER4 = "dload_USER4";
	public final static String LOAD_USER5 = "dload_USER5";
	public final static String AUD_LOCK_CHANNELS = "aLockChannels";

	/**
	 * RESTART_STREAM, SERIAL_NUMBER and FIRMWARE_REVISION have bare values with no single-letter
	 * prefix. RTSP_STRING_AUDIO keeps an rtsp prefix.
	 */
	public final static String RTSP_STRING_AUDIO = "rtspURL_Audio";
	public final static String RESTART_STREAM = "restartStream";

	public final static String SERIAL_NUMBER = "serialNumber";
	public final static String FIRMWARE_REVISION = "fwRev";

}
