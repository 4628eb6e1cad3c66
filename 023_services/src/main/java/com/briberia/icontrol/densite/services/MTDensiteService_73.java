package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class MTDensiteService_73 extends MTDensiteCardService2 implements XVP1801_0073Interface,MSBRelationInterface, RGBGenericProcampListener,MTRawDataProducer,MSBAdapterParent,GenericControlParameterListener,AR_ConverterListener,MillisCountTimerClient{

	/**
	 * The supported version is major 1, middle 0.
	 */
	private final static int SUPPRTED_MAJOR = 1;
	private final static int SUPPRTED_MIDDLE = 0;
	
	//
	//cropp/ARC
	private static double RATIO_AR = 1.0f;
	/**
	 * 0.75 is exact in binary, so the float literal widens to double without loss. RATIO_UP is
	 * written as a double on purpose: as a float, 4/3 would widen to 1.3333333730697632.
	 */
	private static double RATIO_DN = 0.75f;
	/**
	 * Reciprocal of RATIO_DN (4/3 against 3/4). Their product rounds to just under 1.0, so do not
	 * test it for equality with RATIO_AR.
	 */
	private static double RATIO_UP = 1.3333333333333333;
	
	//
	// thumbnail
	private static int MAX_COUNTER_SCRAP_THUMBNAIL = 3;
	//
	private static final Logger log = Logger.getLogger(MTDensiteService_73.class);

	private static final String IN1_STATUSS 	= "Input 1 status";
	private static final String IN2_STATUSS 	= "Input 2 status";
	/**
	 * Text for the status lines when they do not apply outside Key/Fill mode.
	 */
	private static final String STATUS_NOT_USED   = "Status available in Key/Fill mode only";
	//
	
	
	private static MTChoice[] abusSel_V = { new MTChoice(LEX.GenericKeys[121],null,true) };
	/**
	 * Each abusSel array extends the previous one, so index 0 is always key 121 and index 1 always
	 * key 119.
	 */
	private static MTChoice[] abusSel_V_A1 = 
		{ new MTChoice(LEX.GenericKeys[121],null,true),
		  new MTChoice(LEX.GenericKeys[119],null,true) };
	
	private static MTChoice[] abusSel_V_A1_A2 = 
		{ new MTChoice(LEX.GenericKeys[121],null,true),
		  new MTChoice(LEX.GenericKeys[119],null,true),
		  new MTChoice(LEX.GenericKeys[120],null,true) };
	
	private static String[][] chExt = { {"1","2"} ,{"3","4"} ,{"5","6"} ,{"7","8"} };	
	/**
	 * Pairs line up with chExt by position: channels {"1","2"} go with {"17","18"}. Both tables
	 * must keep 4 rows of 2.
	 */
	private static String[][] paramExt = { {"17","18"} ,{"19","20"} ,{"21","22"} ,{"23","24"} };
	private static final MTChoice[] channelSel_8 = 
		{new MTChoice(LEX.GenericKeys[122],LEX.GenericKeys_RCP[122],true),
		new MTChoice(LEX.GenericKeys[123],LEX.GenericKeys_RCP[123],true),
		new MTChoice(LEX.GenericKeys[124],LEX.GenericKeys_RCP[124],true),
		new MTChoice(LEX.GenericKeys[125],LEX.GenericKeys_RCP[125],true),
		new MTChoice(LEX.GenericKeys[126],LEX.GenericKeys_RCP[126],true),
		new MTChoice(LEX.GenericKeys[127],LEX.GenericKeys_RCP[127],true),
		new MTChoice(LEX.GenericKeys[128],LEX.GenericKeys_RCP[128],true),
		new MTChoice(LEX.GenericKeys[129],LEX.GenericKeys_RCP[129],true)
		};
	
	/**
	 * The first eight entries are the same keys, in the same order, as channelSel_8. An index
	 * below 8 therefore means the same channel whichever array is in use.
	 */
	private static final MTChoice[] channelSel_16 = 
		{new MTChoice(LEX.GenericKeys[122],LEX.GenericKeys_RCP[122],true),
		new MTChoice(LEX.GenericKeys[123],LEX.GenericKeys_RCP[123],true),
		new MTChoice(LEX.GenericKeys[124],LEX.GenericKeys_RCP[124],true),
		new MTChoice(LEX.GenericKeys[125],LEX.GenericKeys_RCP[125],true),
		new MTChoice(LEX.GenericKeys[126],LEX.GenericKeys_RCP[126],true),
		new MTChoice(LEX.GenericKeys[127],LEX.GenericKeys_RCP[127],true),
		new MTChoice(LEX.GenericKeys[128],LEX.GenericKeys_RCP[128],true),
		new MTChoice(LEX.GenericKeys[129],LEX.GenericKeys_RCP[129],true),
		
		//
		// we need also for the audio
		new MTChoice(LEX.GenericKeys[192],LEX.GenericKeys_RCP[192],true),
		new MTChoice(LEX.GenericKeys[193],LEX.GenericKeys_RCP[193],true),
		new MTChoice(LEX.GenericKeys[194],LEX.GenericKeys_RCP[194],true),
		new MTChoice(LEX.GenericKeys[195],LEX.GenericKeys_RCP[195],true),
		new MTChoice(LEX.GenericKeys[196],LEX.GenericKeys_RCP[196],true),
		new MTChoice(LEX.GenericKeys[197],LEX.GenericKeys_RCP[197],true),
		new MTChoice(LEX.GenericKeys[198],LEX.GenericKeys_RCP[198],true),
		new MTChoice(LEX.GenericKeys[199],LEX.GenericKeys_RCP[199],true)		
		};
	
	/**
	 * Eight entries. Only the first two come from LEX; the rest are fixed text.
	 */
	private final static String[] REF_PRESENCE_STR = {LEX.GenericKeys[38], LEX.GenericKeys[39], "1080i59.94Hz", "1080i50 Hz", "720p59.94 Hz", "720p50 Hz", "URS 29.97 Hz", "URS 25 Hz"};
	private static final 	String [] META_DATA 	= {"From ABUS", "Fixed PCM"};
	/**
	 * Short forms parallel to META_DATA, same index.
	 */
	private static final 	String [] META_DATA_RCP = {"ABUS", "PCM"};
	/**
	 * Steps are uneven (-26, -27, -28, then -30), so an index cannot be computed from a dB value.
	 * Map through this table.
	 */
	private static final 	String [] DIALNORM_DATA = {"-20", "-22", "-24","-26", "-27", "-28", "-30","-31"}; 
	/**
	 * Spacing is uneven and the array is not final. Index it; do not compute seconds from the
	 * position.
	 */
	private static 			String [] DELAY_SEC 	= {"3 sec","5 sec","7 sec","10 sec","15 sec",	"20 sec", "30 sec", "40 sec", "50 sec", "60 sec", "90 sec", "120 sec", "180 sec", "210 sec", "240 sec", "255 sec"};
	/**
	 * Both rows hold 16 labels. Row 1 splits into 8 "V" plus 8 "A", the same 8+8 layout as
	 * channelSel_16. CH_DNMIX_RCP must keep the same shape and order.
	 */
	private static final 	String[][] CH_DNMIX 		= { {"V - 1", "V - 2" , "V - 3","V - 4","V - 5","V - 6","V - 7",  "V - 8", "V - 9", "V - 10", "V - 11","V - 12", "V - 13" , "V - 14","V - 15","V - 16"} , {"V - 1", "V - 2" , "V - 3","V - 4","V - 5","V - 6","V - 7",  "V - 8",   "A - 1", "A - 2" , "A - 3","A - 4", "A - 5", "A - 6","A - 7","A - 8" }};
	private static final 	String[][] CH_DNMIX_RCP = { {"V-1", "V-2" , "V-3","V-4","V-5","V-6","V-7",  "V-8", "V-9", "V-10", "V-11","V-12", "V-13" , "V-14","V-15","V-16"} , {"V-1", "V-2" , "V-3","V-4","V-5","V-6","V-7",  "V-8",   "A-1", "A-2" , "A-3","A-4", "A-5", "A-6","A-7","A-8" }};
	/**
	 * Labels assume about 33.37 ms per frame at 29.97 Hz, rounded: 2 frames give 66.7, shown as
	 * "67 msec", and 6 frames give 200.2, shown as "200 msec".
	 */
	final static String[] DELAY_FRAMES_5997 = {"0 Frame","1 Frame (33 msec)","2 Frames (67 msec)", "3 Frames (100 msec)","4 Frames (133 msec)","5 Frames (167 msec)","6 Frames (200 msec)"};
	/**
	 * Labels use 40 ms per frame, so 3 frames show as 120 msec. All three DELAY_FRAMES arrays hold
	 * 7 entries and must stay aligned by index 0..6.
	 */
	final static String[] DELAY_FRAMES_50 	= {"0 Frame","1 Frame (40 msec)","2 Frames (80 msec)", "3 Frames (120 msec)","4 Frames (160 msec)","5 Frames (200 msec)","6 Frames (240 msec)"};
	final static String[] DELAY_FRAMES_RCP 	= {"0FRM",	 "1FRM",			"2FRM",				   "3FRM",					"4FRM",					 "5FRM",				"6FRM"};

	// src types
	private final static int SRC_TYPE_V 			= 0;
	/**
	 * Values run contiguously from 0 to 6. Each name lists the parts present for that source type.
	 */
	private final static int SRC_TYPE_V_A1 			= 1;
	private final static int SRC_TYPE_V_A1_E1 		= 2;
	private final static int SRC_TYPE_V_A1_A2 		= 3;
	private final static int SRC_TYPE_V_A1_E1_A2 	= 4;
	private final static int SRC_TYPE_V_A1_A2_E2 	= 5;
	private final static int SRC_TYPE_V_A1_E1_A2_E2 = 6;
	
	//
	// commands at level 2
	private final static String SET_S = "SET";
	private final static String INC_S = "INC";
	private final static String DEC_S = "DEC";
	//

	private static DecimalFormat decimalTimingFormat = (DecimalFormat)NumberFormat.getInstance();
	private static HashMap staticMap;
	private static MTChoice[] onOffChoice; 
	private static MTStatus[] onOffStatus;
	private static MTChoice[] choicesOffAuto;
	//
	// end initialize constants,static variables
	//
	
	//
	// Some flags
	private boolean deprecated = false;

	private int serviceVersion;
	/**
	 * 0 for userMode, factoryParams and factoryAlarms, unlike the -1 default used for most other
	 * state.
	 */
	private int userMode = 0;
	private int factoryParams = 0;
	private int factoryAlarms = 0;
	
	// audio meter stream
	private MTAudioMeterDataStream[] meterStream 	= new MTAudioMeterDataStream[4];
	private MTRtpTransmitter[] transmitter 			= new MTRtpTransmitter[4];
	/**
	 * Index i refers to the same slot in meterStream, transmitter, tramitterStarted and
	 * meterStatus; all four arrays hold 4 entries.
	 */
	private boolean[] tramitterStarted 				= {false,false,false,false};	
	private int meterFreqVal 						= -1;
	private int[] meterStatus 						= {-1,-1,-1,-1};
	private int freqMillis;
	private String[] audioTokens;
	private byte[] meterBytes;
	//
	// stream datas
	private HashMap dataToSave 						= new HashMap();
	
	// check if it's my slot
	private boolean isMySlot 						= true;
	/**
	 * -1 until a rear value is stored.
	 */
	private int rearVal 							= -1;
	
	
	private HashMap serviceCommandsCustom = new HashMap();
	private HashMap serviceCommands 			= new HashMap();
	private boolean waitForProfile;
	/**
	 * Monitor paired with the waitForProfile flag.
	 */
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	//
	//
	private boolean waitForWritingProfile;
	/**
	 * Monitor paired with the waitForWritingProfile flag and writeProfileFailed.
	 */
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
	//
	// The load time 
	private long lastLoadTime;
	private boolean isLoaded;
	/**
	 * Monitor used around isLoaded and lastLoadTime.
	 */
	private Object syncWait = new Object();
	//
	private boolean prossPostInitInProgress;

	//
	// thumbnail specific
	private SDI_MSBAdapter msbAdapter;
	private ThumbnailMediaControl mediaControl = new ThumbnailMediaControl();
	private byte[] thBytes;
	/**
	 * -1 until a thumbnail enable value is stored.
	 */
	private int thumbnailEnabled = -1;

	private int format 		= -1;
	private int quality 	= -1;
	private int rate 		= -1;
	private int header_W  	= -1;
	private int header_H;
	private boolean playerStarting;
	private int cardSystem = -1;
	//
	// Cropp/ARC listener specific
	private int[] abusPres 	= {-1,-1,-1,-1};
	private int srcType 	= -1;
	private int maxAbusValue;
	//
	// Audio mixer
	int[] mix_mode_HD 		= {-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1,  -1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_aBus_HD 		= {-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1,  -1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_aCh_HD 		= {-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1,  -1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_bBus_HD 		= {-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1,  -1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_bCh_HD 		= {-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1,  -1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_mute_HD 		= {-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1,  -1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_mixLvl_HD 	= {-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1,  -1,-1,-1,-1,-1,-1,-1,-1};
	/**
	 * Only 12 entries, matching the 12 rows of audMixer_Bytes rather than the 24 HD entries.
	 */
	int[] mix_Swap 			= {-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1};
	
	//
	// audio mixer data, lut, params
	private byte[][] audMixer_Bytes = new byte[12][14];
	//
	// mix levels
	protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[24];
	protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[24];

	//
	// audio config/Embend-Key Fill
	private int aud_option 				= -1;
	private int keyFill_option 			= -1;
	
	//
	// Audio Config
	private byte[] audioStatusBytes;
	//
	// AES status
	private int aes_status[] 			= {-10,-10,-10,-10}; 
	private int grp_status[]			= {-10,-10,-10,-10}; 
	private int grp_Alarms[]			= {-10,-10,-10,-10}; 
	//
	// The audio selection
	private int[] chSilDet 				= { -1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1 };
	private int[] chPcmStatus 			= { -1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1 };
	private int[] nPcmStatus 			= { -1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1 };


	private int audIOMux = -1;
	//
	// 
	private byte[][] audProcBytes = new byte[8][16];
	//
	// Audio processing
	private int[] audSil_val 			= new int[16]; // 16 channels	
	private int[] audDet_val 			= new int[16]; // 16 channels	
	/**
	 * lock_val and the diff_* arrays hold 8 entries, half the 16 of the per-channel arrays around
	 * them. Do not index them with a channel number above 7.
	 */
	private int[] lock_val 				= new int[8];  // 8 channels
	private int[] diff_val 				= new int[8];  // 8 channels
	private int[] diff_coarse 			= new int[8];
	private int[] diff_fine 			= new int[8];
	private int[] mute_val 				= new int[16]; // 16 channels
	private int[] phase_val 			= new int[16]; // 16 channels
	private int[] sigThreshold 			= new int[16]; // 16 channels
	private int[] noSigDelay 			= new int[16]; // 16 channels
	//
	// audio parameters
	private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
	private GenericControlParameterClass parame_inFailDelay;
	//
	// input selection
	private int inSelected 				= -1;
	private int selectedOK 				= -1;
	private int gpiValue 				= -1;
	//
	// Video Processing
	private byte[] videoProcBytes;
	

	private RGBGenericProcampClass  rgbSupport;
	
	// parameters
	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass gOffsetParameter;
	private GenericControlParameterClass bOffsetParameter;
	private GenericControlParameterClass rOffsetParameter;
	private GenericControlParameterClass gammaCorrParameter;
	
	//
	// General Config
	private int videoMode 				= -1;
	private int rgbGammut				= -1;
	private int in1Format 				= -1;
	private int in1Status 				= -1;
	private int in2Status 				= -1;
	private byte[] inStatusBytes;
	private int xvpMode 				= -1;
	/**
	 * A double set to -1, so it never matches RATIO_AR, RATIO_DN or RATIO_UP before a real ratio
	 * is assigned.
	 */
	private double aspectRatio			= -1; 
	//
	// General Config/Freeze
	private int[] metaPresence 			= {-1,-1,-1,-1};
	private int nameDropperPres 		= -1;
	private int manFreeze 				= -1;
	private int frzType 				= -1;
	private int frzAuto 				= -1; 
	private int vidTest 				= -1;
	//
	// General Config
	private int opMode 					= -1;
	//
	// audio Mixer
	private byte[] dnMixBytes;
	// downmixer parameters
	private int dnmix_Mode 				= -1;
	private int dnmix_OutCh 			= -1;
	private int dnmix_LvlMode 			= -1;
	private int dnmix_CenterLevel 		= -1;
	private int dnmix_SurrLevel 		= -1;
	private int dnmix_LFELevel 			= -1;
	//    
	private int dnmix_InLeft 			= -1;
	private int dnmix_InRight 			= -1;
	private int dnmix_InCenter 			= -1;
	private int dnmix_InLFE 			= -1;
	private int dnmix_InLs 				= -1;
	private int dnmix_InRs 				= -1;
	private int dnmix_NormLevel			= -1;
	//
	// Down mixer choices 8 or 16 , used for display purpose
	private MTChoice[] dnMixChChoices; 
	//  
	private int deglitcher  			= -1;
	//
	//
	// 
	private GenericControlParameterClass param_VTiming;
	private GenericControlParameterClass param_HTiming;
	//
	//
	private int fieldDelay 				= -1;
	private int fieldDelayMax 			= -1;
	private int horizontalTimingMax 	= -1;
	//
	// Metadata
	private int outFormat 				= -1;
	private byte[] metadataBytes;
	//
	// Metadata/Insertion/HD
	private int vbiInsert 				= -1;
	private int ccInsert 				= -1;
	private int tcInsert 				= -1;
	private int tcInsertLine 			= -1;
	private int tcDetect 				= -1;
	private int tcDupInsert 			= -1;
	private int afdInsert 				= -1;
    private int afdInsertLine   		= -1;
	private int audioInsert 			= -1;
	private int sdLine_21_23_Insert 	= -1;
	//
	// Metadata/Dolby
	private int dolbyDetect 			= -1;
	private int dolbyInsert 			= -1;
	private int dolbyMode 				= -1;
	private int dolbyDialnorm 			= -1;
	//
	// Video advanced
	private byte[] videoAdvBytes;
	
	// Detail Enhancer
	private GenericControlParameterClass param_DetEnhancer_H;
	private GenericControlParameterClass param_DetEnhancer_V;
	
	// MPEG mode
	private int mpegMode 				= -1;
    private int horizEnhancerMode   	= -1;
    private int vertEnhancerMode    	= -1;

    
	//
	// Background color
	private byte[] bgColorBytes;
	//
	// Video Aspect ratio
	private byte[] videoAspectBytes;
	
	// AFD mode
	private int afdMode 				= -1;
	private int afdMode2				= -1;
	private int afdSD 					= -1;
	private int outAspectRatio 			= -1;
	private int alternateArc 			= -1;
	
	// arc mode
	@SuppressWarnings("unused")
	private int keepLast_val 			= -1;
	
	// afd/arc value
	private int afdVal 					= -1;
	/**
	 * Starts at 0, unlike afdVal's -1.
	 */
	private int lastAFD_val				= 0;
	// 
	// afd detected
	private int afdIn 					= -1;
	private byte[] afdStatusBytes;
    
	// current reference Orign
	private int refOrigin_val 			= -1;
	private int refOrigin_used 			= -1;
	
	/**
	 * Starts at -10, outside the range of a valid index.
	 */
	@SuppressWarnings("unused")
	private int ursFormat_val 			= -10;
	//
	// define a flag to detect that we are sending information on URS format
	@SuppressWarnings("unused")
	private boolean sending_state 		= false;
	
	private AR_Converter converter;
	private HashMap mapArc 				= new HashMap();
	
	private byte[] arcBytes;
	private byte[] presetBytes;
	
	private int[] current_presets;
	@SuppressWarnings("unused")
	private int current_presetsVal 		= -1;
	
	// ARC
	private int typeConv 				= -1;
	/**
	 * Same -1 start as aspectRatio; it never equals one of the ratio constants until set.
	 */
	private double ratioConv 			= -1;
	
	private int idx_Vcrop 				= -1;
	private int idx_Hcrop 				= -1;
	private int idx_Vmax_IN 			= -1;
	private int idx_Hmax_IN 			= -1;
	private int idx_Vmax_OUT 			= -1;
	private int idx_Hmax_OUT 			= -1;
	
	/**
	 * The *_sent values start at -1, outside any crop, position or size index, so the first value
	 * computed always differs from them.
	 */
	private int vcrop_sent 				= -1;
	private int hcrop_sent 				= -1; 
	private int vpos_sent 				= -1;
	private int hpos_sent 				= -1;
	private int hsize_sent 				= -1;
	private int vsize_sent 				= -1;
	
	private int center_v 				= -1;
	private int center_h 				= -1;
	
	private boolean ana_lock;
	private boolean side_lock;
	private boolean vcrop_lock;
	private boolean hcrop_lock;
	private int rcp_lock;
	//
	// MASK request
	private int masks_val[] = {-1,-1,-1,-1};
	
	// alarm /log
	private byte[] alarmBytes = new byte[59];
	private DensiteGPISupportedAlarm[] alarms;
	private int[] alarmsVals = new int[59];
	
	/**
	 * One overall status alarm per audio group, 4 entries, matching grp_status and grp_Alarms.
	 */
	private OverallStatusSupportedAlarm[] logID_AudGrp 	= new OverallStatusSupportedAlarm[4];
	private StatusLogAlarm afdInTextAlarm;
	private StatusLogAlarm afdOutTextAlarm;
	private StatusLogAlarm formatTextAlarm;
	private StatusLogAlarm refTextAlarm;
	private StatusLogAlarm selectedInputTextAlarm;
	private OverallStatusSupportedAlarm logID_cc;
	private OverallStatusSupportedAlarm logID_tc; 
	private OverallStatusSupportedAlarm logID_dolby; 
	private OverallStatusSupportedAlarm logID_afd; 
	
	private int input2Mode 				= -1;
	private int refOK 					= -1;
	
	/**
	 * Empty until a timing value is formatted.
	 */
	private String timingValue 			= "";
	
	private byte[] timingBytes;
	private byte[] fModeBytes;
	
	
	private String afdDetectedVal;
	private String afdInsertedVal;
	// presets
	private int currentPreset 			= -1;
	
	// ref ext , refUrs
	private int ref_ext 				= -1;
	private int ref_urs 				= -1;
	
	// card model
	@SuppressWarnings("unused")
	private int cardModel 				= -1;
	
	// the system status byes
	private byte[] systemStatusBytes;
	
	// the delay for the coarse parameter
	private int delayCoarseSubstract 	= 0;
	
	// Reference stataus
	private  int refStatus 				= -10;
	// Video output rate
	private int outFormatRate 			= -1;
	private boolean audioProcMessageReady = false;
	private int filmMode 				= -1;
	private int vidOverFilm 			= -1;
	private int lineWarning 			= -1;
	private String inTextAlarmVal; 
	
	private static HashMap mapAccessIndxAlarm;
	
	private boolean isMix4Supported;
	
	private int hPos_out = -1;
	private int vPos_out = -1;
	
	private boolean isGPIConfigSupported=false;
	
	private int gpi_status_input1=-1;
	private int gpi_status_input2=-1;
	private int gpi_status_user1=-1;
	private int gpi_status_user2=-1;
	private int gpi_status_user3=-1;
	private int gpi_status_user4=-1;
	private byte[] gpiConfigBytes;
	
	private int gpi_enable_input1=-1;
	private int gpi_enable_input2=-1;
	private int gpi_enable_user1=-1;
	private int gpi_enable_user2=-1;
	private int gpi_enable_user3=-1;
	private int gpi_enable_user4=-1;
	
	/**
	 * Two entries, one per input, as in inStatusRecDate. cd1Debounce and cd2Debounce hold the
	 * matching per-input counters.
	 */
	private boolean[] carrierDebounceInProgress = {false,false};
	private int cd1Debounce;
	private int cd2Debounce;
	private byte[] inputStatusBytesDebounce;
	/**
	 * 0 means no time recorded yet for that input.
	 */
	private long[] inStatusRecDate = {0,0};
	
	/**
	 * Not final and defaults to 0 until assigned.
	 */
	private static int DEBOUBCE_TIMEOUT ;

}
