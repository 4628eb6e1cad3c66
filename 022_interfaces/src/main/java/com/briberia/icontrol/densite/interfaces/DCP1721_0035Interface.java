/*
 * Defines string keys for audio, AES, profile, stream, meter and device settings, some written as
 * literals and some built from a base key plus a suffix. The suffix groups feed the built groups:
 * each AES carrier key is AUD_AES_CARRIER plus one carrier suffix, and each channel status key is
 * a channel's status key plus one channel-status suffix. Implementers also see every constant of
 * the two interfaces this one extends, and PROFILES_LIST gathers six profile values from
 * MTProfileData, current first and then user 1 to 5.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.MTProfileData;

/**
 * Extending both key interfaces means one implements clause brings in all three key sets, and
 * inherited keys can be used here by simple name.
 */
public interface DCP1721_0035Interface extends LatchProcessingKeys, TAKE_CONTROL_KEYS
{
	//--------------------
	// Interface KEYS
	//--------------------
	
	// Audio Controls
	static final String AUD_CHANNEL1_SILENCE = "aChan1_sil";
	/**
	 * Channel keys come in pairs that differ only in the digit after aChan; when renaming or
	 * adding one, keep the matching key for the other channel in step.
	 */
	static final String AUD_CHANNEL2_SILENCE = "aChan2_sil";
	static final String AUD_CHANNEL1_MXLVL = "aChan1_mxLvl";
	static final String AUD_CHANNEL2_MXLVL = "aChan2_mxLvl";
	static final String AUD_CHANNEL1_MNLVL = "aChan1_mnLvl";
	static final String AUD_CHANNEL2_MNLVL = "aChan2_mnLvl";
	static final String AUD_CHANNEL1_OVLD = "aChan1_ovld";
	static final String AUD_CHANNEL2_OVLD = "aChan2_ovld";
	static final String AUD_PHASE = "aPhase";
	static final String AUD_STWIDTH = "aStWidth";
	static final String AUD_CHANNEL1_MNDYNA = "aChan1_mnDyna";
	static final String AUD_CHANNEL2_MNDYNA = "aChan2_mnDyna";
	static final String AUD_CHANNEL1_SLICING = "aChan1_slicing";
	static final String AUD_CHANNEL2_SLICING = "aChan2_slicing";
	static final String AUD_IMBAL = "aImbalance";
	static final String AUD_AES_CARRIER = "aAesCarrier";
	static final String AUD_CHANNEL1_STATUS = "aChan1_status";
	static final String AUD_CHANNEL2_STATUS = "aChan2_status";
	static final String RESET_ALL = "aResetAll";
	
	// AES Carrier Status
	static final String _NOLOCK = "_NoLock";
	/**
	 * Interface fields are implicitly public, static and final, so these bare String declarations
	 * are constants just like the ones marked static final.
	 */
	String _BIPHASE = "_BiPhase";
	String _PARITY = "_Parity";
	String _CRCC = "_CRCC";
	String _SLIPPED = "_SlippedSample";
	String _VALIDITY = "_Validity";
	/**
	 * _FREQ1 and _FREQ2 keep the carrier and channel frequency suffixes apart: the carrier key
	 * becomes aAesCarrier_Freq, while the channel 1 key becomes aChan1_status_Freq2.
	 */
	String _FREQ1 = "_Freq";
	
	// Channel Status
	String _USE = "_USE";
	/**
	 * Each of the fourteen suffixes from here to _DEST_V is appended once to each channel's status
	 * key below, giving fourteen status keys per channel.
	 */
	String _PCM = "_PCM";
	String _EMPH = "_Emph";
	String _FREQ_MODE = "_FreqMode";
	String _FREQ2 = "_Freq2";
	String _CHAN_MODE = "_ChanMode";
	String _USER_BITS = "_UserBits";
	String _AUX_BITS = "_AuxBits";
	String _WORD_LEN = "_WordLen";
	String _REF = "_Ref";
	String _SRC_E = "_Src_En";
	String _SRC_V = "_Src_Val";
	String _DEST_E = "_Dest_En";
	String _DEST_V = "_Dest_Val";
	
	// AES Carrier Status
	public static final String AUD_AES_CARRIER_NO_LOCK = AUD_AES_CARRIER + _NOLOCK;
	/**
	 * Each carrier key joins two compile-time constants, so it is itself a constant expression and
	 * can serve as a switch case label; for example AUD_AES_CARRIER + _NOLOCK gives
	 * aAesCarrier_NoLock. The suffixes must stay declared above these lines, because a field
	 * initializer may not name a field declared later in the same interface.
	 */
	public static final String AUD_AES_CARRIER_BIPHASE = AUD_AES_CARRIER + _BIPHASE;
	public static final String AUD_AES_CARRIER_PARITY = AUD_AES_CARRIER + _PARITY;
	public static final String AUD_AES_CARRIER_CRCC = AUD_AES_CARRIER + _CRCC;
	public static final String AUD_AES_CARRIER_SLIPPED_SAMPLE = AUD_AES_CARRIER + _SLIPPED;
	public static final String AUD_AES_CARRIER_VALIDITY = AUD_AES_CARRIER + _VALIDITY;
	public static final String AUD_AES_CARRIER_FREQ = AUD_AES_CARRIER + _FREQ1;
	
	// Channel Status
	static final String AUD_CHANNEL1_STATUS_USE = AUD_CHANNEL1_STATUS + _USE;
	/**
	 * Channel 1 status keys join aChan1_status with a suffix, so AUD_CHANNEL1_STATUS_WORD_LEN is
	 * aChan1_status_WordLen; listing SRC_E before DEST_E here, unlike the suffix order, has no
	 * effect on the values.
	 */
	static final String AUD_CHANNEL1_STATUS_PCM = AUD_CHANNEL1_STATUS + _PCM;
	static final String AUD_CHANNEL1_STATUS_EMPH = AUD_CHANNEL1_STATUS + _EMPH;
	static final String AUD_CHANNEL1_STATUS_FREQ_MODE = AUD_CHANNEL1_STATUS + _FREQ_MODE;
	static final String AUD_CHANNEL1_STATUS_FREQ = AUD_CHANNEL1_STATUS + _FREQ2;
	static final String AUD_CHANNEL1_STATUS_CHANNEL_MODE = AUD_CHANNEL1_STATUS + _CHAN_MODE;
	static final String AUD_CHANNEL1_STATUS_USER_BITS = AUD_CHANNEL1_STATUS + _USER_BITS;
	static final String AUD_CHANNEL1_STATUS_AUX_BITS = AUD_CHANNEL1_STATUS + _AUX_BITS;
	static final String AUD_CHANNEL1_STATUS_WORD_LEN = AUD_CHANNEL1_STATUS + _WORD_LEN;
	static final String AUD_CHANNEL1_STATUS_REF = AUD_CHANNEL1_STATUS + _REF;
	static final String AUD_CHANNEL1_STATUS_SRC_E = AUD_CHANNEL1_STATUS + _SRC_E;
	static final String AUD_CHANNEL1_STATUS_DEST_E = AUD_CHANNEL1_STATUS + _DEST_E;
	static final String AUD_CHANNEL1_STATUS_SRC_V = AUD_CHANNEL1_STATUS + _SRC_V;
	static final String AUD_CHANNEL1_STATUS_DEST_V = AUD_CHANNEL1_STATUS + _DEST_V;
	
	/**
	 * Channel 2 repeats the same fourteen suffixes on aChan2_status, so AUD_CHANNEL2_STATUS_REF is
	 * aChan2_status_Ref.
	 */
	static final String AUD_CHANNEL2_STATUS_USE = AUD_CHANNEL2_STATUS + _USE;
	static final String AUD_CHANNEL2_STATUS_PCM = AUD_CHANNEL2_STATUS + _PCM;
	static final String AUD_CHANNEL2_STATUS_EMPH = AUD_CHANNEL2_STATUS + _EMPH;
	static final String AUD_CHANNEL2_STATUS_FREQ_MODE = AUD_CHANNEL2_STATUS + _FREQ_MODE;
	static final String AUD_CHANNEL2_STATUS_FREQ = AUD_CHANNEL2_STATUS + _FREQ2;
	static final String AUD_CHANNEL2_STATUS_CHANNEL_MODE = AUD_CHANNEL2_STATUS + _CHAN_MODE;
	static final String AUD_CHANNEL2_STATUS_USER_BITS = AUD_CHANNEL2_STATUS + _USER_BITS;
	static final String AUD_CHANNEL2_STATUS_AUX_BITS = AUD_CHANNEL2_STATUS + _AUX_BITS;
	static final String AUD_CHANNEL2_STATUS_WORD_LEN = AUD_CHANNEL2_STATUS + _WORD_LEN;
	static final String AUD_CHANNEL2_STATUS_REF = AUD_CHANNEL2_STATUS + _REF;
	static final String AUD_CHANNEL2_STATUS_SRC_E = AUD_CHANNEL2_STATUS + _SRC_E;
	static final String AUD_CHANNEL2_STATUS_DEST_E = AUD_CHANNEL2_STATUS + _DEST_E;
	static final String AUD_CHANNEL2_STATUS_SRC_V = AUD_CHANNEL2_STATUS + _SRC_V;
	static final String AUD_CHANNEL2_STATUS_DEST_V = AUD_CHANNEL2_STATUS + _DEST_V;
	
	static final String REAR_TYPE = "dRearType";
	static final String INPUT_STATUS = "avStatusIn";
	static final String AUD_TEST = "aTest";
	static final String AUD_MONITOR_SEL = "aSel";
	static final String SAVE_IN_USER = "dsave_USER";
	static final String LOAD_FACTORY = "dLoadFactory";
	static final String LOAD_PROFILE = "dload_profile";
	static final String METER_ENABLED = "aMeter_E";
	static final String METER_PRIORITY = "aMeter_priority";
	static final String METER_FREQUENCY = "aMeter_freq";
	static final String STREAM_ENABLED = "aStream_E";
	static final String STREAM_PRIORITY = "aStream_priority";
	static final String STREAM_MODE = "aMeter_mode";
	static final String STREAM_FREQUENCY = "aStream_freq";
	static final String STREAM_QUALITY = "aMeter_quality";
	static final String LOCAL_CONFIG = "dLocalConfig";
	static final String ALARM_ERROR_STATUS = "dAlarmErrStatus";
	static final String LOAD_STUDIO = "dloadStudio";
	static final String LOAD_BROADCAST = "dloadSat";
	static final String LOAD_SATELLITE = "dloadBroadcast";
	static final String LOAD_USER1 = "dload_USER1";
	static final String LOAD_USER2 = "dload_USER2";
	static final String LOAD_USER3	= "dload_USER3";
	static final String LOAD_USER4	= "dload_USER4";
	static final String LOAD_USER5	= "dload_USER5";
	static final String AUD_LOCK_CHANNELS	= "aLockChannels";

	static final String RTSP_STRING_AUDIO	= "rtspURL_Audio";
	static final String RESTART_STREAM	= "restartStream";
	

	//1 AES 
	static final String AUD_FORMAT_AES_1	= "aFormatAES1";
	/**
	 * AES 1 keys place the digit either after AES, as in aAES1Lock, or at the end, as in
	 * aFormatAES1, so no shared suffix can build them and the AES 2 block repeats each one as a
	 * literal.
	 */
	static final String AUD_DATA_TYPE_AES_1	= "aAES1DataType";
	static final String AUD_EMPHASIS_AES_1	= "aEmphAES1";
	static final String AUD_LOCK_AES_1	= "aAES1Lock";
	static final String AUD_INPUT_SAMPLE_RATE_AES_1	= "aSampleRateInAES1";
	
	static final String AUD_Mode_Data_AES_1	= "aModeDataAES1";
	static final String AUD_USER_BITS_AES_1	= "aAES1UserBits";
	static final String AUD_AUX_BITS_USE_AES_1	= "aAES1AuxBitsUse";
	static final String AUD_WORD_LEN_AES_1	= "aWordLenAES1";

	static final String AUD_REF_STATUS_AES_1	= "aAES1RefStatus";
	static final String AUD_SOURCE_AES_1	= "aAES1Source";
	static final String AUD_DESTINATION_AES_1	= "aAES1Dest";
	
	//2 AES
	static final String	AUD_FORMAT_AES_2	= "aFormatAES2";
	/**
	 * Mirrors the AES 1 block key for key with 2 in place of 1; a key added to one block needs its
	 * twin in the other.
	 */
	static final String	AUD_DATA_TYPE_AES_2	= "aAES2DataType";
	static final	String AUD_EMPHASIS_AES_2	= "aEmphAES2";
	static final	String AUD_LOCK_AES_2	= "aAES2Lock";
	static final	String AUD_INPUT_SAMPLE_RATE_AES_2	= "aSampleRateInAES2";
	static final	String AUD_Mode_Data_AES_2	=  "aModeDataAES2";
	static final String	AUD_USER_BITS_AES_2	=  "aAES2UserBits";
	
	static final String	AUD_AUX_BITS_USE_AES_2	=  "aAES2AuxBitsUse";
	static final String	AUD_WORD_LEN_AES_2	=  "aWordLenAES2";

	static final String	AUD_REF_STATUS_AES_2	=  "aAES2RefStatus";
	static final String	AUD_SOURCE_AES_2	=  "aAES2Source";
	static final String AUD_DESTINATION_AES_2 = "aAES2Dest";
	
	static final	String SERIAL_NUMBER = "serialNumber";
	static final	String FIRMWARE_REVISION	= "fwRev";
	
	//generally all the profiles for this type of iControl
	static final Integer[]	PROFILES_LIST	= new Integer[] { MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE, MTProfileData.USER2_PROFILE ,
			MTProfileData.USER3_PROFILE , MTProfileData.USER4_PROFILE ,MTProfileData.USER5_PROFILE };

  
}
