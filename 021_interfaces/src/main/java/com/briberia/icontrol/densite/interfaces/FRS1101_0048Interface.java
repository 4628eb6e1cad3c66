/*
 * Defines the string keys for one card's parameters. Each setting has a base key such as "vLuma"
 * and usually a companion key made by appending "_INFO", so VID_LUMA_INFO is "vLuma_INFO".
 * Per-channel settings are kept as arrays of eight keys, or four for paired or grouped items.
 * Index 0 holds the first channel, and each array has a twin ending in "_I" or "_INFO" that holds
 * the companion keys in the same order. The interface extends the six key interfaces on its
 * declaration, so its own constants and theirs are reached through one type; it declares no
 * methods.
 */
package com.briberia.icontrol.densite.interfaces;

/**
 * A constant here with the same name as one in an extended interface hides the parent's value. If
 * two extended interfaces declare the same name and this one does not, an unqualified use of that
 * name through this type fails to compile, so check the parents before adding a key.
 */
public interface FRS1101_0048Interface extends IP_SCOPE_KEYS, TAKE_CONTROL_KEYS,  ThumbnailKeys, LineScopeKeys, VideoOption_KEYS, AudioOption_KEYS
{
	/**
	 * _INFO is the suffix that turns a base key into its companion key. Some constants append this
	 * constant and others append the literal "_INFO"; both produce the same string.
	 */
	public static final String _INFO = "_INFO";
	
	/**
	 * Holds the same "dRearType" value as REAR_TYPE in HDA1801_0003Interface and
	 * HDA1811_0004Interface. No _INFO companion is declared for it here.
	 */
	public static final String REAR_TYPE 				= "dRearType";		
	
	public static final String VID_LUMA					= "vLuma";	
	/**
	 * A base key plus "_INFO" built only from String constants is itself a compile-time constant.
	 * Its value is therefore inlined into the classes that use it, and changing a base key means
	 * recompiling those classes as well as this one.
	 */
	public static final String VID_LUMA_INFO			= VID_LUMA + "_INFO";	
	/**
	 * The blue and red gain keys are declared before their _INFO companions. This order has no
	 * effect on the values, because every initialiser refers only to constants declared above it.
	 */
	public static final String VID_B_Gain				= "vBGain";	
	public static final String VID_R_Gain				= "vRGain";
	public static final String VID_B_Gain_INFO			= VID_B_Gain + "_INFO";	
	public static final String VID_R_Gain_INFO			= VID_R_Gain + "_INFO";	
	public static final String VID_CHROMA				= "vChroma";	
	public static final String VID_CHROMA_INFO			= VID_CHROMA + "_INFO";	
	public static final String VID_ALL_GAIN				= "vAllGain";	
	public static final String VID_ALL_GAIN_INFO		= VID_ALL_GAIN + "_INFO";	
	
	/**
	 * INPUT_STATUS holds the same "avStatusIn" value as INPUT_STATUS in the HDA interfaces, so
	 * code using either name addresses the same key.
	 */
	public static final String INPUT_STATUS 			= "avStatusIn";
	public static final String INPUT_STATUS_INFO 		= INPUT_STATUS+ "_INFO";

	public static final String VID_FORMAT_INPUT 		= "vFormatIn";
	public static final String VID_FORMAT_INPUT_INFO 	= VID_FORMAT_INPUT + "_INFO";
	
	public static final String REF_TYPE 				= "vRefType";		
	public static final String REF_TYPE_INFO 			= REF_TYPE + "_INFO";		
	
	public static final String VID_HUE					= "vHue";	
	public static final String VID_HUE_INFO				= VID_HUE + "_INFO";	
	
	public static final String VID_SETUP				= "vSetup";	
	public static final String VID_SETUP_INFO			= VID_SETUP + "_INFO";
	
	public static final String VID_PRE_FILTER			= "vPreFilter";	
	public static final String VID_PRE_FILTER_INFO		= VID_PRE_FILTER + "_INFO";	

	public static final String VID_COMPOSITE_SETUP			= "vCompositeSetup";	
	public static final String VID_COMPOSITE_SETUP_INFO		= VID_COMPOSITE_SETUP + "_INFO";	
	
	/**
	 * The key text "vCC" is not derived from the constant's name, so search by value when tracing
	 * this setting.
	 */
	public static final String VID_LINE_21				= "vCC";	
	public static final String VID_LINE_21_INFO			= VID_LINE_21 + "_INFO";		

	public static final String VID_GAIN_OUTPUT			= "vOutGain";	
	public static final String VID_GAIN_OUTPUT_INFO		= VID_GAIN_OUTPUT + "_INFO";	

	public static final String VID_TEST					= "vTest";	
	public static final String VID_TEST_INFO			= VID_TEST + "_INFO";	
	public static final String TEST_STATUS				= "avTestStatus";	
	public static final String TEST_STATUS_INFO			= TEST_STATUS + "_INFO";

	/**
	 * The RCP line-select key starts with "d" like the other device-level keys, for example
	 * "dRCP_LineSelect_INFO" is its companion.
	 */
	public static final String RCP_LINE_SELECT 			= "dRCP_LineSelect";
	public static final String RCP_LINE_SELECT_INFO 	= RCP_LINE_SELECT + "_INFO";
	
	public static final String VID_VBLANK_MODE	= "vVBlankMode";
	public static final String VID_VBLANK_MODE_INFO 	= VID_VBLANK_MODE + "_INFO";

	public static final String RCP_VBI_LINE_VAL 			= "vRcpVBI_Val";
	public static final String RCP_VBI_LINE_VAL_INFO 	= RCP_VBI_LINE_VAL + "_INFO";
	
	/**
	 * VBI_LINE_DATA has no _INFO companion in this interface, unlike the keys around it.
	 */
	public static final String VBI_LINE_DATA 			= "vVbiLineData";
	
	
	public static final String SERIAL_NUMBER		 	= "serialNumber";
	public static final String SERIAL_NUMBER_INFO	 	= SERIAL_NUMBER + "_INFO";
	
	/**
	 * These three status companions are built as a literal prefix plus _INFO, for example
	 * "dScopeStatus_INFO". No matching base-key constant is declared here.
	 */
	public static final String IP_SCOPE_STATUS_INFO = "dScopeStatus" + _INFO;
	
	public static final String VIDEO_OPTION_STATUS_INFO	= "dVidOptionStatus" + _INFO;
	public static final String AUDIO_OPTION_STATUS_INFO	= "dAudOptionStatus" + _INFO;

	// Synchronisation
	public static final String VID_HORIZ_TIMIG			= "vHTiming";	
	/**
	 * The constant name is used as spelt, and its companion key is "vHTiming_INFO".
	 */
	public static final String VID_HORIZ_TIMIG_INFO		= VID_HORIZ_TIMIG + "_INFO";	
	
	public static final String VID_FRAME_DELAY_TIMING	= "vFrameDelayTiming";	
	public static final String VID_FRAME_DELAY_TIMING_INFO	= VID_FRAME_DELAY_TIMING + "_INFO";	

	public static final String VID_VERT_TIMING			= "vVTiming";	
	public static final String VID_VERT_TIMING_INFO		= VID_VERT_TIMING + "_INFO";	

	public static final String REF_ORIGIN 				= "avRefOrigin";
	public static final String REF_ORIGIN_INFO 		= REF_ORIGIN+ "_INFO";

	public static final String URS_TYPE 				= "dUrsType";
	public static final String URS_TYPE_INFO 			= URS_TYPE  + "_INFO";
	
	public static final String FREEZE_TYPE	 			= "vFrzType";
	public static final String FREEZE_TYPE_INFO 		= FREEZE_TYPE  + "_INFO";

	/**
	 * LOCAL_CONFIG and LOAD_FACTORY carry the same values as the same-named constants in the HDA
	 * interfaces.
	 */
	public static final String LOCAL_CONFIG				= "dLocalConfig";
	public static final String LOCAL_CONFIG_INFO 		= LOCAL_CONFIG  + "_INFO";
	public static final String LOAD_FACTORY				= "dLoadFactory";
	public static final String LOAD_FACTORY_INFO 		= LOAD_FACTORY  + "_INFO";
	
	public static final String USER_MODE				= "dUserMode";
	public static final String USER_MODE_INFO 			= USER_MODE  + "_INFO";

	
	/**
	 * The save and load keys are declared before their companions, so LOAD_CONFIG_INFO evaluates
	 * to "dLoadConfig_INFO".
	 */
	public static final String SAVE_CONFIG				= "dSaveConfig";
	public static final String LOAD_CONFIG				= "dLoadConfig";
	public static final String SAVE_CONFIG_INFO 		= SAVE_CONFIG  + "_INFO";
	public static final String LOAD_CONFIG_INFO			= LOAD_CONFIG + "_INFO";
	
	/**
	 * The thumbnail, line-grabber and RTSP companions below are full literals rather than base key
	 * plus _INFO, so each string must be edited on its own. Match them by value: THUMBNAIL_E_INFO
	 * holds "vThumb_M_INFO".
	 */
	public static final String THUMBNAIL_E_INFO				= "vThumb_M_INFO";
	public static final String THUMBNAIL_F_INFO				= "vThumb_F_INFO";
	public static final String THUMBNAIL_Q_INFO				= "vThumb_Q_INFO";
	public static final String THUMBNAIL_R_INFO				= "vThumb_R_INFO";

	public static final String RTSP_STRING_THUMBNAIL_INFO	= "rtspURL_Thumb_INFO";
	
	
	public static final String LINE_GRABBER_LINE_INFO		= "vLineGrabberLine_INFO";
	public static final String LINE_GRABBER_RATE_INFO		= "vLineGrabberRate_INFO";
	public static final String LINE_GRABBER_ENABLE_INFO 	= "vLineGrabberEnable_INFO";;	
	public static final String RTSP_STRING_LINE_GRABBER_INFO = "rtspURL_LineGrabber_INFO";
	
	//AudioOption
	public static final String AUD_GRP_1				= "aDetectGrp1";
	public static final String AUD_GRP_2				= "aDetectGrp2";
	public static final String AUD_GRP_3				= "aDetectGrp3";
	public static final String AUD_GRP_4				= "aDetectGrp4";
	
	/**
	 * The four detect-group keys and their companions are separate constants rather than arrays,
	 * so a group number has to be mapped to a constant explicitly. For example, group 3 uses
	 * AUD_GRP_3 ("aDetectGrp3") and AUD_GRP_3_INFO ("aDetectGrp3_INFO").
	 */
	public static final String AUD_GRP_1_INFO				= "aDetectGrp1_INFO";
	public static final String AUD_GRP_2_INFO				= "aDetectGrp2_INFO";
	public static final String AUD_GRP_3_INFO				= "aDetectGrp3_INFO";
	public static final String AUD_GRP_4_INFO				= "aDetectGrp4_INFO";

	
	/**
	 * Only slots 1 and 2 are declared for the demux and mux group keys, each with a literal
	 * companion key.
	 */
	public static final String AUD_GRP_TO_DEMUX_1		= "aGrpToDeMux1";
	public static final String AUD_GRP_TO_DEMUX_2		= "aGrpToDeMux2";
	
	public static final String AUD_GRP_TO_DEMUX_1_INFO		= "aGrpToDeMux1_INFO";
	public static final String AUD_GRP_TO_DEMUX_2_INFO		= "aGrpToDeMux2_INFO";

	public static final String AUD_GRP_TO_MUX_1			= "aGrpToMux1";
	public static final String AUD_GRP_TO_MUX_2			= "aGrpToMux2";
	
	public static final String AUD_GRP_TO_MUX_1_INFO	= "aGrpToMux1_INFO";
	public static final String AUD_GRP_TO_MUX_2_INFO	= "aGrpToMux2_INFO";
	
	
	/**
	 * Index i holds the key for channel i+1, so the valid indices are 0 to 7. Channel 8 is
	 * AUDIO_LVL_KEYS[7], which is "aLevelCH8"; index 8 throws ArrayIndexOutOfBoundsException.
	 */
	public static final String [] AUDIO_LVL_KEYS = new String []
	{
		"aLevelCH1",
		"aLevelCH2",
		"aLevelCH3",
		"aLevelCH4",
		"aLevelCH5",
		"aLevelCH6",
		"aLevelCH7",
		"aLevelCH8"
  	};

	/**
	 * This array runs parallel to AUDIO_LVL_KEYS: entry i equals AUDIO_LVL_KEYS[i] + _INFO, so
	 * index 0 is "aLevelCH1_INFO". Both arrays must keep the same length and order when either is
	 * edited, and every _I array below follows this rule.
	 */
	public static final String [] AUDIO_LVL_KEYS_I = new String []
	{
		"aLevelCH1" + _INFO,
		"aLevelCH2" + _INFO,
		"aLevelCH3" + _INFO,
		"aLevelCH4" + _INFO,
		"aLevelCH5" + _INFO,
		"aLevelCH6" + _INFO,
		"aLevelCH7" + _INFO,
		"aLevelCH8" + _INFO

	};
	
	/**
	 * Same channel indexing as the level keys: index 5 gives "aMuteCH6".
	 */
	public static final String [] AUDIO_MUTE_KEYS = new String []
	{
   		"aMuteCH1",
		"aMuteCH2",
		"aMuteCH3",
		"aMuteCH4",
		"aMuteCH5",
		"aMuteCH6",
		"aMuteCH7",
		"aMuteCH8"
  	};


	public static final String [] AUDIO_MUTE_KEYS_I = new String []
	{
		"aMuteCH1"+_INFO,
		"aMuteCH2"+_INFO,
		"aMuteCH3"+_INFO,
		"aMuteCH4"+_INFO,
		"aMuteCH5"+_INFO,
		"aMuteCH6"+_INFO,
		"aMuteCH7"+_INFO,
		"aMuteCH8"+_INFO

	};
	
	/**
	 * The phase keys follow the same eight-channel layout, and AUDIO_PHASE_KEYS_I holds their
	 * companions at matching indices.
	 */
	public static final String [] AUDIO_PHASE_KEYS = new String []
	{
   		"aPhaseCH1",
		"aPhaseCH2",
		"aPhaseCH3",
		"aPhaseCH4",
		"aPhaseCH5",
		"aPhaseCH6",
		"aPhaseCH7",
		"aPhaseCH8"
  	};

	public static final String [] AUDIO_PHASE_KEYS_I = new String []
	{
		"aPhaseCH1"+_INFO,
		"aPhaseCH2"+_INFO,
		"aPhaseCH3"+_INFO,
		"aPhaseCH4"+_INFO,
		"aPhaseCH5"+_INFO,
		"aPhaseCH6"+_INFO,
		"aPhaseCH7"+_INFO,
		"aPhaseCH8"+_INFO

	};
	
	
	/**
	 * A channel's coarse and fine delay keys sit at the same index in their two arrays. For
	 * example, index 4 gives "aFixDlyCoarseCH5" and "aFixDlyFineCH5".
	 */
	public static final String [] AUDIO_DLY_C_KEYS = new String []
	{
	    "aFixDlyCoarseCH1",
		"aFixDlyCoarseCH2",
		"aFixDlyCoarseCH3",
		"aFixDlyCoarseCH4",
		"aFixDlyCoarseCH5",
		"aFixDlyCoarseCH6",
		"aFixDlyCoarseCH7",
		"aFixDlyCoarseCH8"
  	};

	public static final String [] AUDIO_DLY_C_KEYS_I = new String []
	{
	    "aFixDlyCoarseCH1"+_INFO,
		"aFixDlyCoarseCH2"+_INFO,
		"aFixDlyCoarseCH3"+_INFO,
		"aFixDlyCoarseCH4"+_INFO,
		"aFixDlyCoarseCH5"+_INFO,
		"aFixDlyCoarseCH6"+_INFO,
		"aFixDlyCoarseCH7"+_INFO,
		"aFixDlyCoarseCH8"+_INFO
  	};
	
	public static final String [] AUDIO_DLY_F_KEYS = new String []
	{
	    "aFixDlyFineCH1",
		"aFixDlyFineCH2",
		"aFixDlyFineCH3",
		"aFixDlyFineCH4",
		"aFixDlyFineCH5",
		"aFixDlyFineCH6",
		"aFixDlyFineCH7",
		"aFixDlyFineCH8"
  	};

	public static final String [] AUDIO_DLY_F_KEYS_I = new String []
	{
	    "aFixDlyFineCH1"+_INFO,
		"aFixDlyFineCH2"+_INFO,
		"aFixDlyFineCH3"+_INFO,
		"aFixDlyFineCH4"+_INFO,
		"aFixDlyFineCH5"+_INFO,
		"aFixDlyFineCH6"+_INFO,
		"aFixDlyFineCH7"+_INFO,
		"aFixDlyFineCH8"+_INFO
  	};

	
	/**
	 * There are only four lock keys, each naming a pair of channel numbers. Index i holds the pair
	 * 2i+1 and 2i+2, so index 2 is "aLock56", and eight-channel loops must not use these arrays.
	 */
	public static final String [] AUDIO_LOCK_KEYS = new String []
	{
	    "aLock12",
		"aLock34",
		"aLock56",
		"aLock78"
  	};
	
	public static final String [] AUDIO_LOCK_KEYS_I = new String []
	{
	    "aLock12" + _INFO,
		"aLock34" + _INFO,
		"aLock56" + _INFO,
		"aLock78" + _INFO
  	};
	
	
	/**
	 * The no-signal alarm delay and threshold are single keys rather than per-channel arrays.
	 */
	public static final String AUD_NO_SIGNAL_ALARM_DELAY	= "aNSAlarmDelay";
	public static final String AUD_NO_SIGNAL_ALARM_DELAY_INFO = AUD_NO_SIGNAL_ALARM_DELAY + _INFO;
	
	public static final String AUD_NO_SIGNAL_THRESHOLD		= "aNoSignalThreshold";
	public static final String AUD_NO_SIGNAL_THRESHOLD_INFO	= AUD_NO_SIGNAL_THRESHOLD + _INFO;
	
	
	/**
	 * The four test keys are numbered AES1 to AES4, so index i gives "aTestAES" followed by i+1;
	 * index 3 is "aTestAES4".
	 */
	public static final String [] AUDIO_TEST_KEYS = new String []
	{
   		"aTestAES1",
		"aTestAES2",
		"aTestAES3",
		"aTestAES4"
  	};

	public static final String [] AUDIO_TEST_KEYS_I = new String []
	{
		"aTestAES1"+_INFO,
		"aTestAES2"+_INFO,
		"aTestAES3"+_INFO,
		"aTestAES4"+_INFO
	};
	
	/**
	 * The operating-mode keys use the eight-channel layout with companions in AUD_OP_MODE_KEYS_I.
	 */
	public static final String [] AUD_OP_MODE_KEYS = new String []
	{
	    "aOpModeCH1",
		"aOpModeCH2",
		"aOpModeCH3",
		"aOpModeCH4",
		"aOpModeCH5",
		"aOpModeCH6",
		"aOpModeCH7",
		"aOpModeCH8"
};

	public static final String [] AUD_OP_MODE_KEYS_I = new String []
	{
	    "aOpModeCH1" + _INFO,
		"aOpModeCH2" + _INFO,
		"aOpModeCH3" + _INFO,
		"aOpModeCH4" + _INFO,
		"aOpModeCH5" + _INFO,
		"aOpModeCH6" + _INFO,
		"aOpModeCH7" + _INFO,
		"aOpModeCH8" + _INFO
  	};
	
	
	/**
	 * Source A and source B bus selections are separate arrays with the same channel index, so
	 * index 0 gives "aBusSelSrcACH1" and "aBusSelSrcBCH1".
	 */
	public static final String [] AUD_ABUS_SEL_SRC_A_KEYS = new String []
	{
		"aBusSelSrcACH1",
		"aBusSelSrcACH2",
		"aBusSelSrcACH3",
		"aBusSelSrcACH4",
		"aBusSelSrcACH5",
		"aBusSelSrcACH6",
		"aBusSelSrcACH7",
		"aBusSelSrcACH8"
  	};
	
	public static final String [] AUD_ABUS_SEL_SRC_A_KEYS_I = new String []
	{
		"aBusSelSrcACH1"+_INFO,
		"aBusSelSrcACH2"+_INFO,
		"aBusSelSrcACH3"+_INFO,
		"aBusSelSrcACH4"+_INFO,
		"aBusSelSrcACH5"+_INFO,
		"aBusSelSrcACH6"+_INFO,
		"aBusSelSrcACH7"+_INFO,
		"aBusSelSrcACH8"+_INFO
   	};
	
	
	public static final String [] AUD_ABUS_SEL_SRC_B_KEYS = new String []
	{
		"aBusSelSrcBCH1",
		"aBusSelSrcBCH2",
		"aBusSelSrcBCH3",
		"aBusSelSrcBCH4",
		"aBusSelSrcBCH5",
		"aBusSelSrcBCH6",
		"aBusSelSrcBCH7",
		"aBusSelSrcBCH8"
   	};

	public static final String [] AUD_ABUS_SEL_SRC_B_KEYS_I = new String []
	{
		"aBusSelSrcBCH1"+_INFO,
		"aBusSelSrcBCH2"+_INFO,
		"aBusSelSrcBCH3"+_INFO,
		"aBusSelSrcBCH4"+_INFO,
		"aBusSelSrcBCH5"+_INFO,
		"aBusSelSrcBCH6"+_INFO,
		"aBusSelSrcBCH7"+_INFO,
		"aBusSelSrcBCH8"+_INFO
   	};
	
	
	/**
	 * The channel-select source keys use the same A/B split and indexing as the bus-select arrays
	 * above.
	 */
	public static final String [] AUD_CH_SEL_SRC_A_KEYS = new String []
   	{
		"aChSelSrcACH1",
		"aChSelSrcACH2",
		"aChSelSrcACH3",
		"aChSelSrcACH4",
		"aChSelSrcACH5",
		"aChSelSrcACH6",
		"aChSelSrcACH7",
		"aChSelSrcACH8"
  	};

	public static final String [] AUD_CH_SEL_SRC_A_KEYS_I = new String []
   	{
		"aChSelSrcACH1"+_INFO,
		"aChSelSrcACH2"+_INFO,
		"aChSelSrcACH3"+_INFO,
		"aChSelSrcACH4"+_INFO,
		"aChSelSrcACH5"+_INFO,
		"aChSelSrcACH6"+_INFO,
		"aChSelSrcACH7"+_INFO,
		"aChSelSrcACH8"+_INFO
  	};
	
	
	public static final String [] AUD_CH_SEL_SRC_B_KEYS = new String []
    {
		"aChSelSrcBCH1",
		"aChSelSrcBCH2",
		"aChSelSrcBCH3",
		"aChSelSrcBCH4",
		"aChSelSrcBCH5",
		"aChSelSrcBCH6",
		"aChSelSrcBCH7",
		"aChSelSrcBCH8"

   	};

	public static final String [] AUD_CH_SEL_SRC_B_KEYS_I = new String []
    {
		"aChSelSrcBCH1"+_INFO,
		"aChSelSrcBCH2"+_INFO,
		"aChSelSrcBCH3"+_INFO,
		"aChSelSrcBCH4"+_INFO,
		"aChSelSrcBCH5"+_INFO,
		"aChSelSrcBCH6"+_INFO,
		"aChSelSrcBCH7"+_INFO,
		"aChSelSrcBCH8"+_INFO

   	};
	
	/**
	 * The level-source keys repeat the A/B pattern, so AUD_LVL_SRC_B_KEYS[7] is "aLvlSrcBCH8".
	 */
	public static final String [] AUD_LVL_SRC_A_KEYS = new String []
	{
		"aLvlSrcACH1",
		"aLvlSrcACH2",
		"aLvlSrcACH3",
		"aLvlSrcACH4",
		"aLvlSrcACH5",
		"aLvlSrcACH6",
		"aLvlSrcACH7",
		"aLvlSrcACH8"
  	};

	public static final String [] AUD_LVL_SRC_A_KEYS_I = new String []
	{
		"aLvlSrcACH1"+_INFO,
		"aLvlSrcACH2"+_INFO,
		"aLvlSrcACH3"+_INFO,
		"aLvlSrcACH4"+_INFO,
		"aLvlSrcACH5"+_INFO,
		"aLvlSrcACH6"+_INFO,
		"aLvlSrcACH7"+_INFO,
		"aLvlSrcACH8"+_INFO
  	};
	
		
	public static final String [] AUD_LVL_SRC_B_KEYS = new String []
   	{
		"aLvlSrcBCH1",
		"aLvlSrcBCH2",
		"aLvlSrcBCH3",
		"aLvlSrcBCH4",
		"aLvlSrcBCH5",
		"aLvlSrcBCH6",
		"aLvlSrcBCH7",
		"aLvlSrcBCH8"
   	};
	public static final String [] AUD_LVL_SRC_B_KEYS_I = new String []
	{
		"aLvlSrcBCH1"+_INFO,
		"aLvlSrcBCH2"+_INFO,
		"aLvlSrcBCH3"+_INFO,
		"aLvlSrcBCH4"+_INFO,
		"aLvlSrcBCH5"+_INFO,
		"aLvlSrcBCH6"+_INFO,
		"aLvlSrcBCH7"+_INFO,
		"aLvlSrcBCH8"+_INFO
   	};
	

	
	/**
	 * The mute-mix and level-sum keys spell the channel as "Ch", not "CH" as in the arrays above.
	 * Keys are compared as case-sensitive strings, so "aMuteMixCH1" would not match.
	 */
	public static final String [] AUD_MUTE_MIX_KEYS = new String []
	{
		"aMuteMixCh1",
		"aMuteMixCh2",
		"aMuteMixCh3",
		"aMuteMixCh4",
		"aMuteMixCh5",
		"aMuteMixCh6",
		"aMuteMixCh7",
		"aMuteMixCh8"
   	};
	public static final String [] AUD_MUTE_MIX_KEYS_I = new String []
	{
		"aMuteMixCh1"+_INFO,
		"aMuteMixCh2"+_INFO,
		"aMuteMixCh3"+_INFO,
		"aMuteMixCh4"+_INFO,
		"aMuteMixCh5"+_INFO,
		"aMuteMixCh6"+_INFO,
		"aMuteMixCh7"+_INFO,
		"aMuteMixCh8"+_INFO
   	};
	
			
	public static final String [] AUD_LEVEL_SUM_KEYS = new String []
	{
	    "aLvlSumCh1",
		"aLvlSumCh2",
		"aLvlSumCh3",
		"aLvlSumCh4",
		"aLvlSumCh5",
		"aLvlSumCh6",
		"aLvlSumCh7",
		"aLvlSumCh8"
  	};
	
	public static final String [] AUD_LEVEL_SUM_KEYS_I = new String []
	{
	    "aLvlSumCh1"+_INFO,
		"aLvlSumCh2"+_INFO,
		"aLvlSumCh3"+_INFO,
		"aLvlSumCh4"+_INFO,
		"aLvlSumCh5"+_INFO,
		"aLvlSumCh6"+_INFO,
		"aLvlSumCh7"+_INFO,
		"aLvlSumCh8"+_INFO
  	};
	

	/**
	 * The ancillary-data keys follow the base plus _INFO rule, for example "vHANC_INFO".
	 */
	public static final String VID_VANC 			= "vVANC";
	public static final String VID_VANC_INFO		= VID_VANC + "_INFO";

	public static final String VID_HANC 			= "vHANC";
	public static final String VID_HANC_INFO		= VID_HANC + "_INFO";
	
	/**
	 * Only the first AES track-delay key and its companion are declared.
	 */
	public static final String AUD_TRACK_DELAY_1 			= "aTrackDelayAES1";
	public static final String AUD_TRACK_DELAY_1_INFO		= AUD_TRACK_DELAY_1  + "_INFO";

	/**
	 * INPUT_ERROR, REF_MISMATCH and REF_PRESENCE have no _INFO companions in this interface.
	 */
	public static final String INPUT_ERROR				= "avErrorIn";
	
	
	public static final String REF_MISMATCH				= "avRefMis";
	public static final String REF_PRESENCE				= "avRefPres";
	
	/**
	 * RTSP_STRING_AUDIO_INFO evaluates to "rtspURL_Audio_INFO".
	 */
	public static final String RTSP_STRING_AUDIO		= "rtspURL_Audio";
	public static final String RTSP_STRING_AUDIO_INFO	= RTSP_STRING_AUDIO + _INFO;
	
	public static final String METER_ENABLED_1			= "aMeter_E_1";	
	public static final String METER_ENABLED_1_INFO		= METER_ENABLED_1 + _INFO;
	
	public static final String METER_ENABLED_2			= "aMeter_E_2";	
	public static final String METER_ENABLED_2_INFO		= METER_ENABLED_2 + _INFO;
	
	public static final String METER_ENABLED_3			= "aMeter_E_3";	
	public static final String METER_ENABLED_3_INFO		= METER_ENABLED_3 + _INFO;
	
	public static final String METER_ENABLED_4			= "aMeter_E_4";	
	public static final String METER_ENABLED_4_INFO		= METER_ENABLED_4 + _INFO;
	
	/**
	 * The entries are the four METER_ENABLED_n constants, so METER_ENABLED[i] equals
	 * METER_ENABLED_(i+1); index 0 is "aMeter_E_1". No companion array is declared for them.
	 */
	public static final String [] METER_ENABLED = new String []
	{
		METER_ENABLED_1,
		METER_ENABLED_2,
		METER_ENABLED_3,
		METER_ENABLED_4
	};
		
	/**
	 * "aMeter_E" is the common prefix of all four per-meter keys above, but it is a separate key
	 * of its own.
	 */
	public static final String METER_ENABLED_ALL		= "aMeter_E";
	
	/**
	 * The four SDP-ready keys have no companions and are indexed 0 to 3 for suffixes 1 to 4.
	 */
	public static final String [] ALM_SDP_READY = new String []
	{
		"ALM_SDP_READY1",
		"ALM_SDP_READY2",
		"ALM_SDP_READY3",
		"ALM_SDP_READY4"
	};
	
	public static final String METER_FREQUENCY				= "aMeter_freq";
	public static final String METER_FREQUENCY_INFO			= METER_FREQUENCY + _INFO;
	
	
	/**
	 * The channel number sits inside these keys, so index 2 is "aCh3St". They cannot be built by
	 * appending a number to a fixed prefix, so read them from this array.
	 */
	public static final String [] AUDIO_CH_STATUS = new String []
	{
		"aCh1St",
		"aCh2St",
		"aCh3St",
		"aCh4St",
		"aCh5St",
		"aCh6St",
		"aCh7St",
		"aCh8St"
   	};
	/**
	 * This twin array is named with _INFO rather than _I but keeps the same rule: entry i equals
	 * AUDIO_CH_STATUS[i] + _INFO.
	 */
	public static final String [] AUDIO_CH_STATUS_INFO = new String []
	{
		"aCh1St" + _INFO,
		"aCh2St" + _INFO,
		"aCh3St" + _INFO,
		"aCh4St" + _INFO,
		"aCh5St" + _INFO,
		"aCh6St" + _INFO,
		"aCh7St" + _INFO,
		"aCh8St" + _INFO
   	};
  
	/**
	 * The overload keys spell the channel as "Ch", and OVRLOAD_PROC_INFO holds their companions at
	 * matching indices.
	 */
	public static final String [] OVRLOAD_PROC = new String []
	{
		"aOvldCh1",
		"aOvldCh2",
		"aOvldCh3",
		"aOvldCh4",
		"aOvldCh5",
		"aOvldCh6",
		"aOvldCh7",
		"aOvldCh8"
	};
	
	public static final String [] OVRLOAD_PROC_INFO = new String []
	{
		"aOvldCh1" + _INFO,
		"aOvldCh2" + _INFO,
		"aOvldCh3" + _INFO,
		"aOvldCh4" + _INFO,
		"aOvldCh5" + _INFO,
		"aOvldCh6" + _INFO,
		"aOvldCh7" + _INFO,
		"aOvldCh8" + _INFO
   	};
	
	
	/**
	 * Only one word-length key, "aWordLenOut1L", is declared, together with its companion.
	 */
	public static final String AUD_WORD_LEN_L_1	= "aWordLenOut1L";
	public static final String AUD_WORD_LEN_L_1_INFO	= AUD_WORD_LEN_L_1 + _INFO;
	
	/**
	 * The card-system, bus-presence, line-sync, V-bit and manual-freeze keys each follow the base
	 * plus _INFO rule. The constant names are used as spelt.
	 */
	public static final String CARD_SYSTEM_CONFIG = "dCardSystemConfig";
	public static final String CARD_SYSTEM_CONFIG_INFO = CARD_SYSTEM_CONFIG + _INFO;
	public static final String ABUS_A1_PRSESENCE = "dAbusA1Pres";
	public static final String ABUS_A1_PRSESENCE_INFO = ABUS_A1_PRSESENCE + _INFO;
	public static final String ABUS_A2_PRSESENCE = "dAbusA2Pres";
	public static final String ABUS_A2_PRSESENCE_INFO = ABUS_A2_PRSESENCE + _INFO;
	public static final String CARD_SYSTEM_STATUS = "dCardSystemStatus";
	public static final String CARD_SYSTEM_STATUS_INFO = CARD_SYSTEM_STATUS + _INFO;
	public static final String VID_LINE_SYNC_MODE = "vLineSyncMode";
	public static final String VID_LINE_SYNC_MODE_INFO = VID_LINE_SYNC_MODE + _INFO;
	public static final String V_BIT = "dVBit";
	public static final String V_BIT_INFO = V_BIT + _INFO;
	public static final String FREEZE_MANUAL = "vFrzManual";
	public static final String FREEZE_MANUAL_INFO = FREEZE_MANUAL + _INFO;
	
	/**
	 * The last two keys also follow that rule, so AUD_OVERLOAD_INFO is "aAudioOverload_INFO".
	 */
	public static final String AUD_OVERLOAD 						= "aAudioOverload";
	public static final String AUD_OVERLOAD_INFO					= AUD_OVERLOAD + _INFO;
	public static final String MOTOROLA_DECODER 					= "vMotDecConfig";
	public static final String MOTOROLA_DECODER_INFO 				= MOTOROLA_DECODER + _INFO;
}
