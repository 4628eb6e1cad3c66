package com.briberia.icontrol.densite.interfaces;

/**
 * This class contains some part of the configuration for the MCP
 * model of the dac function code.
 */
public interface DCP1721_0035Interface extends LatchProcessingKeys, TAKE_CONTROL_KEYS {

    /**
     * Channel keys come in pairs whose values differ only in the digit after "aChan".
     */
    public static final String AUD_CHANNEL1_SILENCE = "aChan1_sil";
    
    public static final String AUD_CHANNEL2_SILENCE = "aChan2_sil";
    
    public static final String AUD_CHANNEL1_MXLVL = "aChan1_mxLvl";
    
    public static final String AUD_CHANNEL2_MXLVL = "aChan2_mxLvl";
    
    public static final String AUD_CHANNEL1_MNLVL = "aChan1_mnLvl";
    
    public static final String AUD_CHANNEL2_MNLVL = "aChan2_mnLvl";
    
    public static final String AUD_CHANNEL1_OVLD = "aChan1_ovld";
    
    public static final String AUD_CHANNEL2_OVLD = "aChan2_ovld";

    /**
     * Phase, stereo width and imbalance have a single key each, with no per-channel form.
     */
    public static final String AUD_PHASE = "aPhase";        
        
    public static final String AUD_STWIDTH = "aStWidth";
    
    public static final String AUD_CHANNEL1_MNDYNA = "aChan1_mnDyna";
    
    public static final String AUD_CHANNEL2_MNDYNA = "aChan2_mnDyna";

    public static final String AUD_CHANNEL1_SLICING = "aChan1_slicing";
    
    public static final String AUD_CHANNEL2_SLICING = "aChan2_slicing";

    public static final String AUD_IMBAL = "aImbalance";
    
    /**
     * This is also the base for the carrier keys built below. For example, "aAesCarrier" +
     * "_NoLock" gives "aAesCarrier_NoLock".
     */
    public static final String AUD_AES_CARRIER = "aAesCarrier";
    
    /**
     * These two status keys are the bases for the channel status suffixes. For example,
     * "aChan1_status" + "_PCM" gives "aChan1_status_PCM".
     */
    public static final String AUD_CHANNEL1_STATUS= "aChan1_status";
    
    public static final String AUD_CHANNEL2_STATUS= "aChan2_status";
    
    public static final String RESET_ALL = "aResetAll";
    
    
    /**
     * These suffixes are appended to a base key with no separator added, so each must keep its
     * leading underscore.
     */
    public static final String _NOLOCK = "_NoLock";
    
    public static final String _BIPHASE = "_BiPhase";
    
    public static final String _PARITY = "_Parity";
    
    public static final String _CRCC = "_CRCC";
    
    public static final String _SLIPPED = "_SlippedSample";
    
    public static final String _VALIDITY = "_Validity";
    
    /**
     * _FREQ1 and _FREQ2 hold different values, "_Freq" and "_Freq2". In this file _FREQ1 is used
     * only with the carrier and _FREQ2 only with the channel status keys.
     */
    public static final String _FREQ1 = "_Freq";
    
    public static final String _USE = "_USE";
    
    public static final String _PCM = "_PCM";
    
    public static final String _EMPH = "_Emph";
    
    public static final String _FREQ_MODE = "_FreqMode";
    
    /**
     * The "2" in this suffix does not name a channel. Channel 1 status keys use it too.
     */
    public static final String _FREQ2 = "_Freq2";
    
    public static final String _CHAN_MODE = "_ChanMode";
    
    public static final String _USER_BITS = "_UserBits";
    
    public static final String _AUX_BITS = "_AuxBits";
    
    public static final String _WORD_LEN = "_WordLen";
    
    public static final String _REF = "_Ref";
    
    public static final String _SRC_E = "_Src_En";
    
    public static final String _SRC_V = "_Src_Val";
    
    public static final String _DEST_E = "_Dest_En";     
    
    public static final String _DEST_V = "_Dest_Val";          
        
    /**
     * The carrier keys use the seven suffixes from _NOLOCK through _FREQ1. The remaining fourteen
     * are used by the channel status keys.
     */
    public static final String AUD_AES_CARRIER_NO_LOCK = AUD_AES_CARRIER + _NOLOCK;    
        
    public static final String AUD_AES_CARRIER_BIPHASE = AUD_AES_CARRIER + _BIPHASE;
    
    public static final String AUD_AES_CARRIER_PARITY = AUD_AES_CARRIER + _PARITY;
    
    public static final String AUD_AES_CARRIER_CRCC = AUD_AES_CARRIER + _CRCC;
    
    public static final String AUD_AES_CARRIER_SLIPPED_SAMPLE = AUD_AES_CARRIER + _SLIPPED;
    
    public static final String AUD_AES_CARRIER_VALIDITY = AUD_AES_CARRIER + _VALIDITY;
    
    public static final String AUD_AES_CARRIER_FREQ = AUD_AES_CARRIER + _FREQ1;
    
    /**
     * Each channel 1 status key has a channel 2 twin below, built from the same suffix. The two
     * blocks hold fourteen keys each.
     */
    public static final String AUD_CHANNEL1_STATUS_USE= AUD_CHANNEL1_STATUS + _USE;
        
    public static final String AUD_CHANNEL1_STATUS_PCM= AUD_CHANNEL1_STATUS + _PCM;
    
    public static final String AUD_CHANNEL1_STATUS_EMPH= AUD_CHANNEL1_STATUS + _EMPH;
    
    public static final String AUD_CHANNEL1_STATUS_FREQ_MODE= AUD_CHANNEL1_STATUS + _FREQ_MODE;
    
    /**
     * The value is "aChan1_status_Freq2". Its trailing 2 comes from the suffix, not from the
     * channel.
     */
    public static final String AUD_CHANNEL1_STATUS_FREQ= AUD_CHANNEL1_STATUS + _FREQ2;
    
    public static final String AUD_CHANNEL1_STATUS_CHANNEL_MODE= AUD_CHANNEL1_STATUS + _CHAN_MODE;
        
    public static final String AUD_CHANNEL1_STATUS_USER_BITS= AUD_CHANNEL1_STATUS + _USER_BITS;
    
    public static final String AUD_CHANNEL1_STATUS_AUX_BITS= AUD_CHANNEL1_STATUS + _AUX_BITS;
        
    public static final String AUD_CHANNEL1_STATUS_WORD_LEN= AUD_CHANNEL1_STATUS + _WORD_LEN;
        
    public static final String AUD_CHANNEL1_STATUS_REF= AUD_CHANNEL1_STATUS + _REF;
    
    public static final String AUD_CHANNEL1_STATUS_SRC_E= AUD_CHANNEL1_STATUS + _SRC_E;
    
    public static final String AUD_CHANNEL1_STATUS_DEST_E= AUD_CHANNEL1_STATUS + _DEST_E;
    
    public static final String AUD_CHANNEL1_STATUS_SRC_V= AUD_CHANNEL1_STATUS + _SRC_V;
    
    public static final String AUD_CHANNEL1_STATUS_DEST_V= AUD_CHANNEL1_STATUS + _DEST_V;
        
    public static final String AUD_CHANNEL2_STATUS_USE= AUD_CHANNEL2_STATUS + _USE;
        
    public static final String AUD_CHANNEL2_STATUS_PCM= AUD_CHANNEL2_STATUS + _PCM;
    
    public static final String AUD_CHANNEL2_STATUS_EMPH= AUD_CHANNEL2_STATUS + _EMPH;
    
    public static final String AUD_CHANNEL2_STATUS_FREQ_MODE= AUD_CHANNEL2_STATUS + _FREQ_MODE;
    
    /**
     * The value is "aChan2_status_Freq2", with the channel digit and the suffix digit both 2.
     */
    public static final String AUD_CHANNEL2_STATUS_FREQ= AUD_CHANNEL2_STATUS + _FREQ2;
    
    public static final String AUD_CHANNEL2_STATUS_CHANNEL_MODE= AUD_CHANNEL2_STATUS + _CHAN_MODE;
        
    public static final String AUD_CHANNEL2_STATUS_USER_BITS= AUD_CHANNEL2_STATUS + _USER_BITS;
    
    public static final String AUD_CHANNEL2_STATUS_AUX_BITS= AUD_CHANNEL2_STATUS + _AUX_BITS;
        
    public static final String AUD_CHANNEL2_STATUS_WORD_LEN= AUD_CHANNEL2_STATUS + _WORD_LEN;
        
    public static final String AUD_CHANNEL2_STATUS_REF= AUD_CHANNEL2_STATUS + _REF;
    
    public static final String AUD_CHANNEL2_STATUS_SRC_E= AUD_CHANNEL2_STATUS + _SRC_E;
    
    public static final String AUD_CHANNEL2_STATUS_DEST_E= AUD_CHANNEL2_STATUS + _DEST_E;
    
    public static final String AUD_CHANNEL2_STATUS_SRC_V= AUD_CHANNEL2_STATUS + _SRC_V;
    
    public static final String AUD_CHANNEL2_STATUS_DEST_V= AUD_CHANNEL2_STATUS + _DEST_V;
    
    
    
	/**
	 * Rear type of dac origin. Possible values define din DacBavs_SIndex.
	 */
	public final static String REAR_TYPE = "dRearType";
    
        /**
	 * Contains the input status of the channels.
	 */
	public final static String INPUT_STATUS = "avStatusIn";
        
	/**
	 * Controls the test pattern of the two channels.
	 */
	public final static String AUD_TEST = "aTest";


	/**
	 * Controls which channel of DAC is sent to monitoring.
	 */
    public static final String AUD_MONITOR_SEL = "aSel";
        
    /**
	 * command to save the configuration in To FLASH.
	 */
	public final static String SAVE_IN_USER = "dsave_USER";
    
    
    /**
     * load factory
     */
    public final static String LOAD_FACTORY = "dLoadFactory";

    /**
     * the key to load an user profile
     */
    public static final String LOAD_PROFILE = "dload_profile";

    /**
     * metering enable/disable
     */
    public static final String METER_ENABLED = "aMeter_E";

    /**
     * metering priority
     */
    public static final String METER_PRIORITY = "aMeter_priority";

    /**
     * metering frequency
     */
    public static final String METER_FREQUENCY = "aMeter_freq";

    /**
     * stream enable/disable
     */
    public static final String STREAM_ENABLED = "aStream_E";

    /**
     * stream priority
     */
    public static final String STREAM_PRIORITY = "aStream_priority";

    /**
     * stream mode
     */
    public static final String STREAM_MODE = "aMeter_mode";

    /**
     * stream frequency
     */
    public static final String STREAM_FREQUENCY = "aStream_freq";

    /**
     * stream quality
     */
    public static final String STREAM_QUALITY = "aMeter_quality";
    
    /**
     * local config
     */
    public static final String LOCAL_CONFIG = "dLocalConfig";
  
    /**
     * alarm error status
     */
    public final static String ALARM_ERROR_STATUS = "dAlarmErrStatus";
    
    /**
     * load Studio
     */
    public final static String LOAD_STUDIO = "dloadStudio";
    
    /**
     * load broadcast
     */
    public static final String LOAD_BROADCAST = "dloadSat";
   
    /**
     * load satellite
     */
    public static final String LOAD_SATELLITE = "dloadBroadcast";
    
    /**
     * load User factory
     */
    public static final String LOAD_USER1 = "dload_USER1";
    /**
     * LOAD_USER1 to LOAD_USER5 differ only in their trailing digit. The Javadoc above describes
     * LOAD_USER1 only.
     */
    public static final String LOAD_USER2 = "dload_USER2";
    public static final String LOAD_USER3 = "dload_USER3";
    public static final String LOAD_USER4 = "dload_USER4";
    public static final String LOAD_USER5 = "dload_USER5";

    /**
     * Lock Channels
     */
    public static final String AUD_LOCK_CHANNELS = "aLockChannels";

    /**
     * String RTSP URL for Advanced Audio Source Tab
     */
	public final static String RTSP_STRING_AUDIO = "rtspURL_Audio";

    /**
     * Restart Stream after changing the source for advanced Audio Source Tab
     */
	public final static String RESTART_STREAM = "restartStream";

    
    /**
     *Audio Option Card format AES1
     */
      public static final String AUD_FORMAT_AES_1 = "aFormatAES1";

    /**
     *Audio Option Card Data type AES1
     */
      public static final String AUD_DATA_TYPE_AES_1 = "aAES1DataType";
     
    /**
     *Audio Option Card Emphasis info AES1 
     */
      public static final String AUD_EMPHASIS_AES_1 = "aEmphAES1";
     
    /**
     *Audio Option Card Locks AES1
     */
      public static final String AUD_LOCK_AES_1 = "aAES1Lock";
      
    /**
     *Audio Option Card Internal sample rate AES1
     */
      public static final String AUD_INPUT_SAMPLE_RATE_AES_1 = "aSampleRateInAES1";
      
    /**
     *Audio Option Card Internal mode and Data AES1
     */
      public static final String AUD_Mode_Data_AES_1 = "aModeDataAES1";
      
    /**
     *Audio Option Card User Bits AES1
     */
      public static final String AUD_USER_BITS_AES_1 = "aAES1UserBits";
      
    /**
     *Audio Option Card Aux Bits In use AES1
     */
      public static final String AUD_AUX_BITS_USE_AES_1 = "aAES1AuxBitsUse";
      
    /**
     *Audio Option Card Source WordLength AES1
     */
      public static final String AUD_WORD_LEN_AES_1 = "aWordLenAES1";
      
    /**
     *Audio Option Card Reference status AES1
     */
      public static final String AUD_REF_STATUS_AES_1 = "aAES1RefStatus";

    /**
     *Audio Option Card Data source AES1
     */
      public static final String AUD_SOURCE_AES_1 = "aAES1Source";

    /**
     *Audio Option Card Data destination AES1
     */
      public static final String AUD_DESTINATION_AES_1 = "aAES1Dest";
      
    /**
     *Audio Option Card format AES2
     */
      public static final String AUD_FORMAT_AES_2= "aFormatAES2";

    /**
     *Audio Option Card Data type AES2
     */
      public static final String AUD_DATA_TYPE_AES_2= "aAES2DataType";
     
    /**
     *Audio Option Card Emphasis info AES2 
     */
      public static final String AUD_EMPHASIS_AES_2= "aEmphAES2";
     
    /**
     *Audio Option Card Locks AES2
     */
      public static final String AUD_LOCK_AES_2 = "aAES2Lock";
      
    /**
     *Audio Option Card Internal sample rate AES2
     */
      public static final String AUD_INPUT_SAMPLE_RATE_AES_2 = "aSampleRateInAES2";
      
    /**
     *Audio Option Card Internal mode and Data AES2
     */
      public static final String AUD_Mode_Data_AES_2 = "aModeDataAES2";
      
    /**
     *Audio Option Card User Bits AES2
     */
      public static final String AUD_USER_BITS_AES_2 = "aAES2UserBits";
      
    /**
     *Audio Option Card Aux Bits In use AES2
     */
      public static final String AUD_AUX_BITS_USE_AES_2 = "aAES2AuxBitsUse";
      
    /**
     *Audio Option Card Source WordLength AES2
     */
      public static final String AUD_WORD_LEN_AES_2 = "aWordLenAES2";
      
    /**
     *Audio Option Card Reference status AES2
     */
      public static final String AUD_REF_STATUS_AES_2 = "aAES2RefStatus";

    /**
     *Audio Option Card Data source AES2
     */
      public static final String AUD_SOURCE_AES_2= "aAES2Source";

    /**
     *Audio Option Card Data destination AES2
     */
      public static final String AUD_DESTINATION_AES_2= "aAES2Dest";
    /**
     *Audio Option Card Serial Number
     */
      public static final String SERIAL_NUMBER = "serialNumber";
      
    /**
     *Audio Option Card Firmware Revision
     */
       public static final String FIRMWARE_REVISION = "fwRev";
    
}
