/*
 * Declares string keys and key arrays that name card parameters for fast select buttons and status
 * fields, plus one list of profile numbers; it has no methods. Many keys have a companion formed
 * by appending _INFO. Per-channel, per-test and per-meter keys are grouped into index-aligned
 * arrays so callers can loop by index instead of naming each constant. Because it extends four
 * other key interfaces, any class that implements or references it also reaches their constants.
 * PROFILES_LIST, the last field, holds the current profile followed by user profiles one to five,
 * in that order.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.MTProfileData;

/**
 * <p>
 * Keys for mapping fast select buttons and status area fields
 * on card view and module view
 * </p>
 */
public interface ADC1101_0074Interface extends IP_SCOPE_KEYS, TAKE_CONTROL_KEYS, ThumbnailKeys, LineScopeKeys {

	/**
	 * Suffix appended to a base key to form its companion key. Both operands are compile-time
	 * constants, so each concatenation below is itself a constant: "avStatusIn" + _INFO yields
	 * "avStatusIn_INFO" and can be used where a constant expression is required, such as a switch
	 * case label.
	 */
	public static final String _INFO = "_INFO";
	
	/**
	 * String equality and hashing in Java are case-sensitive, so any lookup by these keys depends
	 * on the exact literal. Renaming a Java constant changes nothing at runtime, but editing a
	 * literal changes the key itself.
	 */
	public static final String REAR_TYPE = "dRearType";
	public static final String INPUT_STATUS = "avStatusIn";
	/**
	 * Some companions repeat the base literal instead of referring to the base constant. The value
	 * is the same, but an edit to the base literal will not carry over to a line written this way.
	 */
	public static final String INPUT_STATUS_INFO = "avStatusIn" + _INFO;
	public static final String VID_FORMAT_ENCODER_FORCED = "vFormatEncoderForced";
	public static final String VID_FORMAT_ENCODER_FORCED_INFO = "vFormatEncoderForced" + _INFO;
	public static final String VID_FORMAT_INPUT = "vFormatIn";
	public static final String VID_FORMAT_INPUT_INFO = "vFormatIn" + _INFO;
	public static final String VID_SETUP = "vSetup";
	public static final String VID_SETUP_INFO = "vSetup" + _INFO;
	public static final String TEST_STATUS = "avTestStatus";
	public static final String TEST_STATUS_INFO = "avTestStatus" + _INFO;
	public static final String VID_LINE_21 = "vCC";
	public static final String VID_LINE_21_INFO = "vCC" + _INFO;
	public static final String VID_TEST = "vTest";
	public static final String VID_TEST_INFO = "vTest" + _INFO;
	public static final String RCP_LINE_SELECT = "dRCP_LineSelect";
	public static final String RCP_LINE_SELECT_INFO = "dRCP_LineSelect" + _INFO;
	public static final String VID_VBLANK_MODE = "vVBlankMode";
	public static final String VID_VBLANK_MODE_INFO = "vVBlankMode" + _INFO;
	public static final String RCP_VBI_LINE_VAL = "vRcpVBI_Val";
	public static final String RCP_VBI_LINE_VAL_INFO = "vRcpVBI_Val" + _INFO;
	public static final String VBI_LINE_DATA = "vVbiLineData";
	public static final String SERIAL_NUMBER = "serialNumber";
	/**
	 * Built from the base constant rather than from a repeated literal, so the pair stays
	 * consistent if SERIAL_NUMBER changes.
	 */
	public static final String SERIAL_NUMBER_INFO = SERIAL_NUMBER + _INFO;
	/**
	 * Follows the same suffix rule and evaluates to "dScopeStatus_INFO".
	 */
	public static final String IP_SCOPE_STATUS_INFO = "dScopeStatus" + _INFO;
	public static final String FREEZE_TYPE = "vFrzType";
	public static final String FREEZE_TYPE_INFO = "vFrzType" + _INFO;
	public static final String LOCAL_CONFIG = "dLocalConfig";
	public static final String LOCAL_CONFIG_INFO = "dLocalConfig" + _INFO;
	public static final String LOAD_FACTORY = "dLoadFactory";
	public static final String LOAD_FACTORY_INFO = "dLoadFactory" + _INFO;
	public static final String USER_MODE = "dUserMode";
	public static final String USER_MODE_INFO = "dUserMode" + _INFO;

	public static final String SAVE_CONFIG = "dSaveConfig";
	public static final String LOAD_CONFIG = "dLoadConfig";
	public static final String SAVE_CONFIG_INFO = SAVE_CONFIG + _INFO;
	public static final String LOAD_CONFIG_INFO = LOAD_CONFIG + _INFO;
	
	/**
	 * Each thumbnail and RTSP companion is a literal plus the suffix. For example, "vThumb_F" +
	 * _INFO gives "vThumb_F_INFO".
	 */
	public static final String THUMBNAIL_E_INFO = "vThumb_M" + _INFO;
	public static final String THUMBNAIL_F_INFO = "vThumb_F" + _INFO;
	public static final String THUMBNAIL_Q_INFO = "vThumb_Q" + _INFO;
	public static final String THUMBNAIL_R_INFO = "vThumb_R" + _INFO;
	public static final String RTSP_STRING_THUMBNAIL_INFO = "rtspURL_Thumb" + _INFO;
	
	/**
	 * Each evaluates to its literal with _INFO appended, for example "vLineGrabberRate_INFO".
	 */
	public static final String LINE_GRABBER_LINE_INFO = "vLineGrabberLine" + _INFO;
	public static final String LINE_GRABBER_RATE_INFO = "vLineGrabberRate" + _INFO;
	public static final String LINE_GRABBER_ENABLE_INFO = "vLineGrabberEnable" + _INFO;
	public static final String RTSP_STRING_LINE_GRABBER_INFO = "rtspURL_LineGrabber" + _INFO;
	
	/*
	 * Embedded Audio
	 */
	public static final String AUD_GRP_TO_MUX_1 = "aGrpToMux1";
	/**
	 * The two mux keys differ only in their final digit. The companions on the next two lines
	 * derive from them, giving "aGrpToMux1_INFO" and "aGrpToMux2_INFO".
	 */
	public static final String AUD_GRP_TO_MUX_2 = "aGrpToMux2";
	public static final String AUD_GRP_TO_MUX_1_INFO = AUD_GRP_TO_MUX_1 + _INFO;
	public static final String AUD_GRP_TO_MUX_2_INFO = AUD_GRP_TO_MUX_2 + _INFO;
	
	public static final String VID_CALIBRATION = "vCalibration";
	
	/*
	 * Length
	 */
	public static final String LENGTH_UNIT = "dLenUnit";
	/**
	 * LENGTH_UNIT and LENGTH each get a companion built from the constant, so the two _INFO keys
	 * follow any change to their base.
	 */
	public static final String LENGTH = "dLen";
	public static final String LENGTH_UNIT_INFO = LENGTH_UNIT + _INFO;
	public static final String LENGTH_INFO = LENGTH + _INFO;
	
    /**
     * Four entries in fixed order, from the first AES test key at index 0 to the fourth at index
     * 3. AUDIO_TEST_KEYS_I is index-aligned with this array, so its element i equals element i
     * here plus _INFO.
     */
    public static final String[] AUDIO_TEST_KEYS = new String[] {
    	"aTestAES1", "aTestAES2", "aTestAES3", "aTestAES4"
    };
    
    public static final String[] AUDIO_TEST_KEYS_I = new String[] {
    	"aTestAES1" + _INFO, "aTestAES2" + _INFO, "aTestAES3" + _INFO, "aTestAES4" + _INFO
    };
    
    /**
     * Eight per-channel keys in which index i refers to channel i+1: index 0 is "aOpModeCH1" and
     * index 7 is "aOpModeCH8". Every eight-entry audio array below keeps this layout, and each _I
     * array pairs with its base array by index.
     */
    public static final String[] AUD_OP_MODE_KEYS = new String[] {
    	"aOpModeCH1", "aOpModeCH2", "aOpModeCH3", "aOpModeCH4", "aOpModeCH5", "aOpModeCH6", "aOpModeCH7", "aOpModeCH8" 
    };
    
    public static final String[] AUD_OP_MODE_KEYS_I = new String[] {
    	"aOpModeCH1" + _INFO, "aOpModeCH2" + _INFO, "aOpModeCH3" + _INFO, "aOpModeCH4" + _INFO, "aOpModeCH5" + _INFO, "aOpModeCH6" + _INFO, "aOpModeCH7" + _INFO, "aOpModeCH8" + _INFO 
    };
    
    /**
     * The A and B source arrays run in parallel, so a loop over channel index i can read
     * AUD_ABUS_SEL_SRC_A_KEYS[i] and AUD_ABUS_SEL_SRC_B_KEYS[i] for the same channel.
     */
    public static final String[] AUD_ABUS_SEL_SRC_A_KEYS = new String[] {
    	"aBusSelSrcACH1", "aBusSelSrcACH2", "aBusSelSrcACH3", "aBusSelSrcACH4", "aBusSelSrcACH5", "aBusSelSrcACH6", "aBusSelSrcACH7", "aBusSelSrcACH8" 
    };
    
    public static final String[] AUD_ABUS_SEL_SRC_A_KEYS_I = new String[] {
    	"aBusSelSrcACH1" + _INFO, "aBusSelSrcACH2" + _INFO, "aBusSelSrcACH3" + _INFO, "aBusSelSrcACH4" + _INFO, "aBusSelSrcACH5" + _INFO, "aBusSelSrcACH6" + _INFO, "aBusSelSrcACH7" + _INFO, "aBusSelSrcACH8" + _INFO 
    };

    public static final String[] AUD_ABUS_SEL_SRC_B_KEYS = new String[] {
    	"aBusSelSrcBCH1", "aBusSelSrcBCH2", "aBusSelSrcBCH3", "aBusSelSrcBCH4", "aBusSelSrcBCH5", "aBusSelSrcBCH6", "aBusSelSrcBCH7", "aBusSelSrcBCH8" 
    };
    
    public static final String[] AUD_ABUS_SEL_SRC_B_KEYS_I = new String[] {
    	"aBusSelSrcBCH1" + _INFO, "aBusSelSrcBCH2" + _INFO, "aBusSelSrcBCH3" + _INFO, "aBusSelSrcBCH4" + _INFO, "aBusSelSrcBCH5" + _INFO, "aBusSelSrcBCH6" + _INFO, "aBusSelSrcBCH7" + _INFO, "aBusSelSrcBCH8" + _INFO 
    };
    
    public static final String[] AUD_CH_SEL_SRC_A_KEYS = new String[] {
    	"aChSelSrcACH1", "aChSelSrcACH2", "aChSelSrcACH3", "aChSelSrcACH4", "aChSelSrcACH5", "aChSelSrcACH6", "aChSelSrcACH7", "aChSelSrcACH8" 
    };
    
    public static final String[] AUD_CH_SEL_SRC_A_KEYS_I = new String[] {
    	"aChSelSrcACH1" + _INFO, "aChSelSrcACH2" + _INFO, "aChSelSrcACH3" + _INFO, "aChSelSrcACH4" + _INFO, "aChSelSrcACH5" + _INFO, "aChSelSrcACH6" + _INFO, "aChSelSrcACH7" + _INFO, "aChSelSrcACH8" + _INFO 
    };

    public static final String[] AUD_CH_SEL_SRC_B_KEYS = new String[] {
    	"aChSelSrcBCH1", "aChSelSrcBCH2", "aChSelSrcBCH3", "aChSelSrcBCH4", "aChSelSrcBCH5", "aChSelSrcBCH6", "aChSelSrcBCH7", "aChSelSrcBCH8" 
    };
    
    public static final String[] AUD_CH_SEL_SRC_B_KEYS_I = new String[] {
    	"aChSelSrcBCH1" + _INFO, "aChSelSrcBCH2" + _INFO, "aChSelSrcBCH3" + _INFO, "aChSelSrcBCH4" + _INFO, "aChSelSrcBCH5" + _INFO, "aChSelSrcBCH6" + _INFO, "aChSelSrcBCH7" + _INFO, "aChSelSrcBCH8" + _INFO 
    };
    
    public static final String[] AUD_LVL_SRC_A_KEYS = new String[] {
    	"aLvlSrcACH1", "aLvlSrcACH2", "aLvlSrcACH3", "aLvlSrcACH4", "aLvlSrcACH5", "aLvlSrcACH6", "aLvlSrcACH7", "aLvlSrcACH8" 
    };
    
    public static final String[] AUD_LVL_SRC_A_KEYS_I = new String[] {
    	"aLvlSrcACH1" + _INFO, "aLvlSrcACH2" + _INFO, "aLvlSrcACH3" + _INFO, "aLvlSrcACH4" + _INFO, "aLvlSrcACH5" + _INFO, "aLvlSrcACH6" + _INFO, "aLvlSrcACH7" + _INFO, "aLvlSrcACH8" + _INFO 
    };

    public static final String[] AUD_LVL_SRC_B_KEYS = new String[] {
    	"aLvlSrcBCH1", "aLvlSrcBCH2", "aLvlSrcBCH3", "aLvlSrcBCH4", "aLvlSrcBCH5", "aLvlSrcBCH6", "aLvlSrcBCH7", "aLvlSrcBCH8" 
    };
    
    public static final String[] AUD_LVL_SRC_B_KEYS_I = new String[] {
    	"aLvlSrcBCH1" + _INFO, "aLvlSrcBCH2" + _INFO, "aLvlSrcBCH3" + _INFO, "aLvlSrcBCH4" + _INFO, "aLvlSrcBCH5" + _INFO, "aLvlSrcBCH6" + _INFO, "aLvlSrcBCH7" + _INFO, "aLvlSrcBCH8" + _INFO 
    };
    
    /**
     * The mute-mix and level-sum groups spell the channel part as "Ch" rather than "CH". Because
     * keys compare case-sensitively, these literals must be kept exactly as written.
     */
    public static final String[] AUD_MUTE_MIX_KEYS = new String[] {
    	"aMuteMixCh1", "aMuteMixCh2", "aMuteMixCh3", "aMuteMixCh4", "aMuteMixCh5", "aMuteMixCh6", "aMuteMixCh7", "aMuteMixCh8" 
    };
    
    public static final String[] AUD_MUTE_MIX_KEYS_I = new String[] {
    	"aMuteMixCh1" + _INFO, "aMuteMixCh2" + _INFO, "aMuteMixCh3" + _INFO, "aMuteMixCh4" + _INFO, "aMuteMixCh5" + _INFO, "aMuteMixCh6" + _INFO, "aMuteMixCh7" + _INFO, "aMuteMixCh8" + _INFO 
    };
    
    public static final String[] AUD_LEVEL_SUM_KEYS = new String[] {
    	"aLvlSumCh1", "aLvlSumCh2", "aLvlSumCh3", "aLvlSumCh4", "aLvlSumCh5", "aLvlSumCh6", "aLvlSumCh7", "aLvlSumCh8" 
    };
    
    public static final String[] AUD_LEVEL_SUM_KEYS_I = new String[] {
    	"aLvlSumCh1" + _INFO, "aLvlSumCh2" + _INFO, "aLvlSumCh3" + _INFO, "aLvlSumCh4" + _INFO, "aLvlSumCh5" + _INFO, "aLvlSumCh6" + _INFO, "aLvlSumCh7" + _INFO, "aLvlSumCh8" + _INFO 
    };

    public static final String INPUT_ERROR = "avErrorIn";
    
    /*
     * Pedestal
     */
    public static final String VID_PEDESTAL = "vPedestal";
    public static final String VID_PEDESTAL_INFO = VID_PEDESTAL + _INFO;
    
    /*
     * WSS & CC
     */
    public static final String VID_WSS_CC = "vWssCC";
    public static final String VID_WSS_CC_INFO = VID_WSS_CC + _INFO;
    
    /**
     * These alias VID_LINE_21 and its companion, so both names resolve to "vCC" and "vCC_INFO" and
     * any lookup treats them as one key. They also cannot appear as two separate case labels in
     * one switch.
     */
    public static final String CLOSED_CAPTION = VID_LINE_21;
    public static final String CLOSED_CAPTION_INFO = VID_LINE_21_INFO;

    public static final String VID_WSS_OUTPUT = "vWSSModeOut";
    public static final String VID_WSS_OUTPUT_INFO = VID_WSS_OUTPUT + _INFO;
    

	/**
	 * Pair built in the usual way, giving "rtspURL_Audio" and "rtspURL_Audio_INFO".
	 */
	public static final String RTSP_STRING_AUDIO = "rtspURL_Audio";
	public static final String RTSP_STRING_AUDIO_INFO = RTSP_STRING_AUDIO + _INFO;
	
	public static final String METER_ENABLED_1 = "aMeter_E_1";
	/**
	 * The meter companions are full literals rather than base + _INFO. Each still equals its base
	 * key with the suffix appended, for example "aMeter_E_1_INFO".
	 */
	public static final String METER_ENABLED_1_INFO = "aMeter_E_1_INFO";
	public static final String METER_ENABLED_2 = "aMeter_E_2";
	public static final String METER_ENABLED_2_INFO = "aMeter_E_2_INFO";
	public static final String METER_ENABLED_3 = "aMeter_E_3";
	public static final String METER_ENABLED_3_INFO = "aMeter_E_3_INFO";
	public static final String METER_ENABLED_4 = "aMeter_E_4";
	public static final String METER_ENABLED_4_INFO = "aMeter_E_4_INFO";
	
	/**
	 * Repeats the four meter literals instead of referencing METER_ENABLED_1 to METER_ENABLED_4.
	 * Index i therefore matches meter i+1 only while both places hold the same spelling.
	 */
	public static final String[] METER_ENABLED = {
		"aMeter_E_1",
		"aMeter_E_2",
		"aMeter_E_3",
		"aMeter_E_4"
	};

	/**
	 * Shared prefix of each per-meter key above; adding "_1" through "_4" to it gives the four
	 * individual keys.
	 */
	public static final String METER_ENABLED_ALL = "aMeter_E";
	
	/*
	 * Embedded audio alarms.
	 */
	public static final String[] ALM_SDP_READY = new String[] {
		"ALM_SDP_READY1",
		"ALM_SDP_READY2",
		"ALM_SDP_READY3",
		"ALM_SDP_READY4"
	};
	
	/**
	 * Built from its base constant, giving "aMeter_freq_INFO". The four alarm keys just above have
	 * no suffix companions and list alarms one to four from index 0.
	 */
	public static final String METER_FREQUENCY = "aMeter_freq";
	public static final String METER_FREQUENCY_INFO = METER_FREQUENCY+ _INFO;
	
	/*
	 * Audio card system config
	 */
	public static final String CARD_SYSTEM_CONFIG = "dCardSystemConfig";
	/**
	 * Companion of the system config key, evaluating to "dCardSystemConfig_INFO".
	 */
	public static final String CARD_SYSTEM_CONFIG_INFO = CARD_SYSTEM_CONFIG + _INFO;

	/**
	 * A1 and A2 card presence
	 */
	public static final String ABUS_A1_PRSESENCE = "dAbusA1Pres";
	/**
	 * The A1 and A2 presence pairs mirror each other and differ only in the digit after A, for
	 * example "dAbusA1Pres_INFO" and "dAbusA2Pres_INFO".
	 */
	public static final String ABUS_A1_PRSESENCE_INFO = ABUS_A1_PRSESENCE + _INFO;

	public static final String ABUS_A2_PRSESENCE = "dAbusA2Pres";
	public static final String ABUS_A2_PRSESENCE_INFO = ABUS_A2_PRSESENCE + _INFO;
	
	/*
	 * A1/A2 configuration status
	 */
	public static final String CARD_SYSTEM_STATUS = "dCardSystemStatus";
	/**
	 * Evaluates to "dCardSystemStatus_INFO". This is a different string from the config companion,
	 * so a lookup by one key never matches the other.
	 */
	public static final String CARD_SYSTEM_STATUS_INFO = CARD_SYSTEM_STATUS + _INFO;

	
	// List of supported profiles.
	public static final Integer[] PROFILES_LIST = new Integer[] {
		MTProfileData.CURRENT_PROFILE,
		MTProfileData.USER1_PROFILE,
		MTProfileData.USER2_PROFILE,
		MTProfileData.USER3_PROFILE,
		MTProfileData.USER4_PROFILE,
		MTProfileData.USER5_PROFILE
	};
	
}
