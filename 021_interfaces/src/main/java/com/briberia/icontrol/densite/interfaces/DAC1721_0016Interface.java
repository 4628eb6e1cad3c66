package com.briberia.icontrol.densite.interfaces;

/**
 * This class contains some part of the configuration for the MCP
 * model of the dac function code.
 */
public interface DAC1721_0016Interface {
	
	/**
	 * This suffix is appended to a base key to form its companion key, for example "aMuteOut1L" +
	 * "_INFO" gives "aMuteOut1L_INFO". The value must keep its leading underscore because nothing
	 * else separates the two parts. Every concatenation here joins compile-time constants, so each
	 * result is itself a constant and is inlined into the classes that use it. Changing this
	 * suffix or any base value only reaches those classes once they are recompiled. Not every base
	 * key has a companion: the overload and no-signal keys have none. DDA1112_0049Interface writes
	 * "_INFO" as a literal instead of using this constant, so a change here does not carry over to
	 * it. REAR_TYPE, LOAD_FACTORY and LOCAL_CONFIG have the same values as the same-named keys in
	 * DCP1721_0035Interface and DDA1111_0251Interface. A class that implements two of these
	 * interfaces cannot use such a name unqualified, because Java reports the reference as
	 * ambiguous.
	 */
	public final static String _INFO = "_INFO";
	
	/**
	 * Rear type of dac origin. Possible values define din DacBavs_SIndex.
	 */
	public final static String REAR_TYPE = "dRearType";
    
    /**
	 * Rear type of dac origin. Possible values define din DacBavs_SIndex.
	 */
	public final static String REAR_TYPE_INFO = REAR_TYPE + _INFO;

	/**
	 * For lef audio output in monitoring out 1
	 */
    public static final String AUD_MUTE_OUT_L_1          = "aMuteOut1L";
    
	/**
	 * For right audio output in monitoring out 1
	 */
    public static final String AUD_MUTE_OUT_R_1          = "aMuteOut1R";
    
	/**
	 * For lef audio output in monitoring out 2
	 */
    public static final String AUD_MUTE_OUT_L_2          = "aMuteOut2L";
    
	/**
	 * For right audio output in monitoring out 2
	 */
    public static final String AUD_MUTE_OUT_R_2          = "aMuteOut2R";
    
    /**
	 * For lef audio output in monitoring out 1
	 */
    public static final String AUD_MUTE_OUT_L_1_INFO          = AUD_MUTE_OUT_L_1 + _INFO;
    
	/**
	 * For right audio output in monitoring out 1
	 */
    public static final String AUD_MUTE_OUT_R_1_INFO          = AUD_MUTE_OUT_R_1 + _INFO;
    
	/**
	 * For lef audio output in monitoring out 2
	 */
    public static final String AUD_MUTE_OUT_L_2_INFO          = AUD_MUTE_OUT_L_2 + _INFO;
    
	/**
	 * For right audio output in monitoring out 2
	 */
    public static final String AUD_MUTE_OUT_R_2_INFO          = AUD_MUTE_OUT_R_2 + _INFO;    
    
	/**
	 * Overload In 1 L value
	 */
    public final static String AUD_OVLD_IN_L_1      = "aOverloadIn1L";

	/**
	 * Overload In 1 R value
	 */
	public final static String AUD_OVLD_IN_R_1      = "aOverloadIn1R";
	
	/**
	 * Overload In 2 L value
	 */
	public final static String AUD_OVLD_IN_L_2      = "aOverloadIn2L";
	
	/**
	 * Overload In 2 R value
	 */
	public final static String AUD_OVLD_IN_R_2      = "aOverloadIn2R";
	
	/**
	 * No sgnl. In 1 L value
	 */
	public final static String AUD_NO_SIGNAL_IN_L_1      = "aNoSignalIn1L";
	
	/**
	 * No Signal In 1 R value
	 */
	public final static String AUD_NO_SIGNAL_IN_R_1      = "aNoSignalIn1R";

	/**
	 * No Signal In 2 L value
	 */
	public final static String AUD_NO_SIGNAL_IN_L_2      = "aNoSignalIn2L";
        
	/**
	 * No Signal In 2 R value
	 */
	public final static String AUD_NO_SIGNAL_IN_R_2      = "aNoSignalIn2R";

	/**
	 * Level In 1 L value
	 */
	public final static String AUD_LEVEL_IN_L_1      = "aLevelIn1L";

	/**
	 * Level In 1 R value
	 */
	public final static String AUD_LEVEL_IN_R_1      = "aLevelIn1R";
		
	/**
	 * Level In 2 L value
	 */
	public final static String AUD_LEVEL_IN_L_2      = "aLevelIn2L";
	
	/**
	 * Level In 2 R value
	 */
	public final static String AUD_LEVEL_IN_R_2      = "aLevelIn2R";

    /**
     * Level In 1 L value
     */
    public final static String AUD_LEVEL_IN_L_1_INFO      = AUD_LEVEL_IN_L_1 + _INFO;

    /**
     * Level In 1 R value
     */
    public final static String AUD_LEVEL_IN_R_1_INFO      = AUD_LEVEL_IN_R_1 + _INFO;
        
    /**
     * Level In 2 L value
     */
    public final static String AUD_LEVEL_IN_L_2_INFO      = AUD_LEVEL_IN_L_2 + _INFO;
    
    /**
     * Level In 2 R value
     */
    public final static String AUD_LEVEL_IN_R_2_INFO      = AUD_LEVEL_IN_R_2 + _INFO;
    
    /**
	 * Test AES 1 value
	 */
    public final static String AUD_TEST_1      = "aTestAES1";
    
	/**
	 * Test AES 2 value
	 */
    public final static String AUD_TEST_2      = "aTestAES2";

    /**
	 * Test AES 1 value
	 */
    public final static String AUD_TEST_1_INFO      = AUD_TEST_1 + _INFO;
    
	/**
	 * Test AES 2 value
	 */
    public final static String AUD_TEST_2_INFO      = AUD_TEST_2 + _INFO;
    
	/**
	 * Input Status 1 value
	 */
    public final static String AUD_INPUT_STATUS_1_V       = "aStatusIn1";

	/**
	 * Input Status 2 value
	 */
    public final static String AUD_INPUT_STATUS_2_V       = "aStatusIn2";
    
	/**
	 * Input Status 1 value
	 */
    public final static String AUD_INPUT_STATUS_1_V_INFO       = AUD_INPUT_STATUS_1_V + _INFO;

	/**
	 * Input Status 2 value
	 */
    public final static String AUD_INPUT_STATUS_2_V_INFO       = AUD_INPUT_STATUS_2_V + _INFO;

	/**
	 * Lock In 1 status
	 */
    public final static String AUD_LOCK_IN_1_V      = "aLockIn1";

	/**
	 * Lock In 2 status
	 */
    public final static String AUD_LOCK_IN_2_V      = "aLockIn2";

	/**
	 * Lock In 1 status
	 */
    public final static String AUD_LOCK_IN_1_V_INFO      = AUD_LOCK_IN_1_V + _INFO;

	/**
	 * Lock In 2 status
	 */
    public final static String AUD_LOCK_IN_2_V_INFO      = AUD_LOCK_IN_2_V + _INFO;

    /**
	 * No Signal Threshold (dBFS under which a signal is considered null)
	 */
    public static final String AUD_NO_SIGNAL_THRESHOLD = "aNoSignalThreshold";
    
	/**
	 * No Signal Threshold (dBFS under which a signal is considered null)
	 */
    public static final String AUD_NO_SIGNAL_THRESHOLD_INFO = AUD_NO_SIGNAL_THRESHOLD + _INFO;
        
	/**
	 * 0DBFS scaling
	 */
    public static final String AUD_0DBFS_SCALING = "a0dBFSScaling";

	/**
	 * 0DBFS scaling
	 */
    public static final String AUD_0DBFS_SCALING_INFO = AUD_0DBFS_SCALING + _INFO;

    /**
     * de-emphasis mode for AES input 1
     */
    public final static String AUD_DE_EMPHASIS_1 = "aDeEmphAES1";
        
    /**
     * de-emphasis mode for AES intput 2
     */
    public final static String AUD_DE_EMPHASIS_2 = "aDeEmphAES2";

    /**
     * de-emphasis mode for AES input 1
     */
    public final static String AUD_DE_EMPHASIS_1_INFO = AUD_DE_EMPHASIS_1 + _INFO;
        
    /**
     * de-emphasis mode for AES intput 2
     */
    public final static String AUD_DE_EMPHASIS_2_INFO = AUD_DE_EMPHASIS_2 + _INFO;

    /**
     * no signal alarm delay
     */
    public static final String AUD_NO_SIGNAL_ALARM_DELAY = "aNSAlarmDelay";
    
    /**
     * no signal alarm delay
     */
    public static final String AUD_NO_SIGNAL_ALARM_DELAY_INFO = AUD_NO_SIGNAL_ALARM_DELAY + _INFO;
    
    /**
     * local config
     */
    public static final String LOCAL_CONFIG = "dLocalConfig";
    
    /**
     * load factory
     */
    public static final String LOAD_FACTORY = "dLoadFactory";
    
    /**
     * local config
     */
    public static final String LOCAL_CONFIG_INFO = LOCAL_CONFIG + _INFO;
    
    /**
     * load factory
     */
    public static final String LOAD_FACTORY_INFO = LOAD_FACTORY + _INFO;
    
    /**
     * Audio Stream (AES1) Status
     */
    public static final String AUD_STATUS_AES_1 = "aStatusAES1";
    
    /**
     * Audio Stream (AES2) Status
     */
    public static final String AUD_STATUS_AES_2 = "aStatusAES2";

    /**
     * Audio Stream (AES1) Status
     */
    public static final String AUD_STATUS_AES_1_INFO = AUD_STATUS_AES_1 + _INFO;
    
    /**
     * Audio Stream (AES2) Status
     */
    public static final String AUD_STATUS_AES_2_INFO = AUD_STATUS_AES_2 + _INFO;    

    /**
     * Audio Emphasis (AES1)
     */
    public static final String AUD_EMPHASIS_AES_1 = "aEmphAES1";
    
    /**
     * Audio Emphasis (AES2)
     */
    public static final String AUD_EMPHASIS_AES_2 = "aEmphAES2";
    
    /**
     * Audio Emphasis (AES1)
     */
    public static final String AUD_EMPHASIS_AES_1_INFO = AUD_EMPHASIS_AES_1 + _INFO;
    
    /**
     * Audio Emphasis (AES2)
     */
    public static final String AUD_EMPHASIS_AES_2_INFO = AUD_EMPHASIS_AES_2 + _INFO;    
    
    /**
     * Audio Format (AES1)
     */
    public static final String AUD_FORMAT_AES_1 = "aFormatAES1";
    
    /**
     * Audio Format (AES2)
     */
    public static final String AUD_FORMAT_AES_2 = "aFormatAES2";
    
    /**
     * Audio Format (AES1)
     */
    public static final String AUD_FORMAT_AES_1_INFO = AUD_FORMAT_AES_1 + _INFO;
    
    /**
     * Audio Format (AES2)
     */
    public static final String AUD_FORMAT_AES_2_INFO = AUD_FORMAT_AES_2 + _INFO;
    
    /**
     * Audio AES1
     */
    public static final String AUD_AES_AUDIO_1 = "aAESAudio1";
    
    /**
     * Audio AES2
     */
    public static final String AUD_AES_AUDIO_2 = "aAESAudio2";
    
    /**
     * Audio AES1_INFO
     */
    public static final String AUD_AES_AUDIO_1_INFO = AUD_AES_AUDIO_1 + _INFO;
    
    /**
     * Audio AES2_INFO
     */
    public static final String AUD_AES_AUDIO_2_INFO = AUD_AES_AUDIO_2 + _INFO;
    
    
    /**
     * Audio Mode Data AES1
     */
    public static final String AUD_Mode_Data_AES_1 = "aModeDataAES1";
    
    /**
     * Audio Mode Data AES2
     */
    public static final String AUD_Mode_Data_AES_2= "aModeDataAES2";
    
    /**
     * Audio Mode Data AES1 info
     */
    public static final String AUD_Mode_Data_AES_1_INFO = AUD_Mode_Data_AES_1 + _INFO;
    
    /**
     * Audio Mode Data AES2 info
     */
    public static final String AUD_Mode_Data_AES_2_INFO= AUD_Mode_Data_AES_2 + _INFO;
    
    
    /**
     * Audio Word length AES1
     */
    public static final String AUD_WORD_LEN_AES_1 = "aWordLenAES1";
    
    /**
     * Audio Word length AES2
     */
    public static final String AUD_WORD_LEN_AES_2 = "aWordLenAES2";
    
    /**
     * Audio Word length AES1 info
     */
    public static final String AUD_WORD_LEN_AES_1_INFO = AUD_WORD_LEN_AES_1 + _INFO;
    
    /**
     * Audio Word length AES2 info
     */
    public static final String AUD_WORD_LEN_AES_2_INFO = AUD_WORD_LEN_AES_2 + _INFO;
    
    /**
     * Audio Sample rate in AES1
     */
    public static final String AUD_INPUT_SAMPLE_RATE_AES_1 = "aSampleRateInAES1";
    
    /**
     * Audio Sample rate in AES2
     */
    public static final String AUD_INPUT_SAMPLE_RATE_AES_2 = "aSampleRateInAES2";
    
    /**
     * Audio Sample rate in AES1 info
     */
    public static final String AUD_INPUT_SAMPLE_RATE_AES_1_INFO = AUD_INPUT_SAMPLE_RATE_AES_1 + _INFO;
    
    /**
     * Audio Sample rate in AES2 info
     */
    public static final String AUD_INPUT_SAMPLE_RATE_AES_2_INFO = AUD_INPUT_SAMPLE_RATE_AES_2 + _INFO;
    
    /**
     * Coded character set in AES1
     */
    public static final String AUD_CHAR_ORIG_OUT_1 = "aCodedCharOrigOutAES1";
    
    /**
     * Coded character set in AES2
     */
    public static final String AUD_CHAR_ORIG_OUT_2 = "aCodedCharOrigOutAES2";
    
    /**
     * Coded character set in AES1
     */
    public static final String AUD_CHAR_DEST_OUT_1 = "aCodedCharDestOutAES1";
    
    /**
     * Coded character set in AES2
     */
    public static final String AUD_CHAR_DEST_OUT_2 = "aCodedCharDestOutAES2";
    
    /**
     * Coded character set in AES1 info
     */
    public static final String AUD_CHAR_ORIG_OUT_1_INFO = AUD_CHAR_ORIG_OUT_1 + _INFO;
    
    /**
     * Coded character set in AES2 info
     */
    public static final String AUD_CHAR_ORIG_OUT_2_INFO = AUD_CHAR_ORIG_OUT_2 + _INFO;
    
 
    /**
     * Coded character set in AES1 info
     */
    public static final String AUD_CHAR_DEST_OUT_1_INFO = AUD_CHAR_DEST_OUT_1 + _INFO;
    
    /**
     * Coded character set in AES2 info
     */
    public static final String AUD_CHAR_DEST_OUT_2_INFO = AUD_CHAR_DEST_OUT_2 + _INFO;
    

    /**
     * Audio monitoring selection
     */
    public static final String AUD_SEL_MONITORING = "aSelMntr";
    
    /**
     * Audio monitoring selection info
     */
    public static final String AUD_SEL_MONITORING_INFO = AUD_SEL_MONITORING + _INFO;
    
}
