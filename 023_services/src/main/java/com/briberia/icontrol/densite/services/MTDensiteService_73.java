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
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import java.rmi.RemoteException;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.util.ArrayList;
import java.util.Map;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.DN_Converter;
import com.briberia.icontrol.tools.arc.UP_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterConstants;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import java.lang.reflect.Method;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.streaming.tools.MTRawDataConsumer;
import java.util.Iterator;
import java.util.List;
import net.jini.lookup.JoinManager;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTValInfo;
import java.net.InetAddress;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;

/**
 * Card service that routes service commands through two handler maps and reports to itself as the
 * listener for its parameters, the MSB relation and the timer.
 */
public class MTDensiteService_73 extends MTDensiteCardService2 implements XVP1801_0073Interface,MSBRelationInterface, RGBGenericProcampListener,MTRawDataProducer,MSBAdapterParent,GenericControlParameterListener,AR_ConverterListener,MillisCountTimerClient{

	/**
	 * The supported version is major 1, middle 0.
	 */
	private final static int SUPPRTED_MAJOR = 1;
	private final static int SUPPRTED_MIDDLE = 0;
	//
	//cropp/ARC
    //define ratios
    private static double RATIO_AR =1.0;
	/**
	 * 0.75 is exact in binary, so the float literal widens to double without loss. RATIO_UP is
	 * written as a double on purpose: as a float, 4/3 would widen to 1.3333333730697632.
	 */
    private static double RATIO_DN =0.75;
	/**
	 * Reciprocal of RATIO_DN (4/3 against 3/4). Their product rounds to just under 1.0, so do not
	 * test it for equality with RATIO_AR.
	 */
    private static double RATIO_UP =4.0 / 3.0;
	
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
  private static MTChoice[] abusSel_V = {
    new MTChoice (LEX.GenericKeys[121], null, true),
  };
	/**
	 * Each abusSel array extends the previous one, so index 0 is always key 121 and index 1 always
	 * key 119.
	 */
  private static MTChoice[] abusSel_V_A1 = {
    new MTChoice (LEX.GenericKeys[121], null, true),
    new MTChoice (LEX.GenericKeys[119], null, true),
  };
	
	/**
	 * One static array is shared by every ABUS source A and source B selector, so changing an
	 * element affects all of them.
	 */
  private static MTChoice[] abusSel_V_A1_A2 = {
    new MTChoice (LEX.GenericKeys[121], null, true),
    new MTChoice (LEX.GenericKeys[119], null, true),
    new MTChoice (LEX.GenericKeys[120], null, true)
  };
    private static String[][] chExt= new String[][]{{"1","2"},{"3","4"},{"5","6"},{"7","8"}};
	/**
	 * Pairs line up with chExt by position: channels {"1","2"} go with {"17","18"}. Both tables
	 * must keep 4 rows of 2.
	 */
    private static String[][] paramExt = new String[][]{{"17","18"},{"19","20"},{"21","22"},{"23","24"}};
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
    private static final String[] REF_PRESENCE_STR = new String[] {
		LEX.GenericKeys[38],LEX.GenericKeys[39],"1080i59.94Hz","1080i50 Hz",
		"720p59.94 Hz","720p50 Hz","URS 29.97 Hz","URS 25 Hz"};
	/**
	 * META_DATA and META_DATA_RCP are parallel arrays. Entry i of each forms insertion choice i+1,
	 * after GenericKeys[19] at index 0.
	 */
	private static final String META_DATA[]={"From ABUS","Fixed PCM"};
	/**
	 * Short forms parallel to META_DATA, same index.
	 */
	private static final String META_DATA_RCP[]={"ABUS","PCM"};
	/**
	 * Steps are uneven (-26, -27, -28, then -30), so an index cannot be computed from a dB value.
	 * Map through this table.
	 */
	/**
	 * This order is the choice order of the Dialnorm list, so index i offers DIALNORM_DATA[i].
	 */
	private static final String DIALNORM_DATA[]={"-20","-22","-24","-26","-27","-28","-30","-31"};
	/**
	 * Spacing is uneven and the array is not final. Index it; do not compute seconds from the
	 * position.
	 */
	/**
	 * This order is the choice order of the no-signal alarm delay list, where index 0 is "3 sec"
	 * and index 15 is "255 sec".
	 */
	private static String [] DELAY_SEC = {"3 sec","5 sec","7 sec","10 sec","15 sec","20 sec","30 sec","40 sec","50 sec","60 sec","90 sec","120 sec","180 sec","210 sec","240 sec","255 sec"};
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
		/**
		 * Index equals frame count. This table, DELAY_FRAMES_50 and DELAY_FRAMES_RCP must all keep
		 * 7 entries, since checkFieldModeInfo reads indices 0 to 6 from each.
		 */
		static final String[] DELAY_FRAMES_5997 = { "0 Frame",
				"1 Frame (33 msec)", "2 Frames (67 msec)",
				"3 Frames (100 msec)", "4 Frames (133 msec)",
				"5 Frames (167 msec)", "6 Frames (200 msec)"};
	/**
	 * Labels use 40 ms per frame, so 3 frames show as 120 msec. All three DELAY_FRAMES arrays hold
	 * 7 entries and must stay aligned by index 0..6.
	 */
		static final String[] DELAY_FRAMES_50 = { "0 Frame",
				"1 Frame (40 msec)", "2 Frames (80 msec)",
				"3 Frames (120 msec)", "4 Frames (160 msec)",
				"5 Frames (200 msec)", "6 Frames (240 msec)"};
		static final String DELAY_FRAMES_RCP[] = {"0FRM" ,
			"1FRM","2FRM","3FRM","4FRM","5FRM","6FRM"} ;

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

	/**
	 * DecimalFormat is not synchronized. This single static instance is shared by every service
	 * object, so concurrent formatting calls must not overlap.
	 */
    //CONSTANTS
	private static DecimalFormat decimalTimingFormat = (DecimalFormat)NumberFormat.getInstance();   // at most two decimals for timings
	/**
	 * Maps each "_INFO" key to its MTParameter description. The field is static, so every instance of
	 * this service shares one map. It is a raw HashMap, so lookups return Object and must be cast.
	 * initStaticMap only adds to it, so the map must already exist before that call.
	 */
	/**
	 * Static, so one map serves every instance of this service.
	 */
	// =====================================================================
	private static HashMap staticMap;
	/**
	 * Many entries below store this array reference directly instead of copying it. It must therefore
	 * be assigned before initStaticMap runs. An entry built while it is still null keeps that null
	 * even if the field is set later, and changing an element shows up in every entry that uses it.
	 */
	/* onOff関係の選択肢(MTChoice)達 */
	/**
	 * getParamInfos declares a local onOffChoice that hides this field, so its choices never come
	 * from here.
	 */
	private static MTChoice[] onOffChoice; 
	/**
	 * Shared the same way as onOffChoice, by the presence, reference and GPI status entries. It must
	 * be set before initStaticMap, and element changes reach all of them.
	 */
	/**
	 * Pairs with onOffChoice: both arrays put GenericKeys[19] first and GenericKeys[18] second.
	 */
	private static MTStatus[] onOffStatus;
	/* offAuto関係の選択肢(MTChoice)達 */
	/**
	 * This array is shared by the TC, CC and VBI insertion selectors.
	 */
	private static MTChoice[] choicesOffAuto;
	//
	// end initialize constants,static variables
	//
	//
	// Some flags
	// =====================================================================
	private boolean deprecated=false;

	/**
	 * A value of -1 makes getParamInfos return only the firmware warning descriptors, and 110 or
	 * above widens the ABUS level range.
	 */
	/**
	 * Compared against 110, 900 and 910 to decide whether the DVE position bytes are read.
	 */
	// Global
    //service version
	private int serviceVersion;
	/**
	 * 0 for userMode, factoryParams and factoryAlarms, unlike the -1 default used for most other
	 * state.
	 */
	private int userMode=0;
	// XVP18-0073
    private int factoryParams=0;                    // 0=User Params;, 1=Factory Params
    private int factoryAlarms=0;                    // 0=User Alarm;, 1=Factory Alarm
	// audio meter stream
  private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
  private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
	/**
	 * Index i refers to the same slot in meterStream, transmitter, tramitterStarted and
	 * meterStatus; all four arrays hold 4 entries.
	 */
	/**
	 * Indexed by meter. An entry is true only between a successful start and a stop in
	 * processAlmActivation.
	 */
  private boolean[] tramitterStarted = {false,false,false,false};
  private int meterFreqVal = -1;
	/**
	 * -1 means not reported yet, 0 means disabled, and 1 to 16 is the decoded enable value.
	 */
  private int[] meterStatus = {-1,-1,-1,-1};
  private int freqMillis ;
	private String[]         audioTokens;
	private byte[] meterBytes;
	//
	// stream datas
  private HashMap dataToSave = new HashMap ();
	// check if it's my slot
    private boolean isMySlot=true;
	/**
	 * -1 until a rear value is stored.
	 */
    //status variables
	private int rearVal = -1;
	
	
	// service->CC commands	
	private HashMap serviceCommandsCustom = new HashMap(); // dedicated Command map
	/**
	 * Holds the handlers registered through registerHandler into serviceCommands, kept apart from
	 * the custom map above.
	 */
	private HashMap serviceCommands = new HashMap();   // virtual Command map
	private boolean waitForProfile;
	/**
	 * Monitor paired with the waitForProfile flag.
	 */
	private Object waitProfileObject= new Object();
	private MTProfileData pData;
	//
	//
	private boolean waitForWritingProfile;
	/**
	 * Monitor paired with the waitForWritingProfile flag and writeProfileFailed.
	 */
	private Object waitWritingProfileObject= new Object();
	private boolean writeProfileFailed;
	//
	// The load time 
	private long lastLoadTime;
	private boolean isLoaded;
	/**
	 * Monitor used around isLoaded and lastLoadTime.
	 */
    private Object syncWait= new Object();
	//
	private boolean prossPostInitInProgress;

	//
	// thumbnail specific
	// adapter object implementing MSB relation behaviour for this service
	private SDI_MSBAdapter msbAdapter;
	private ThumbnailMediaControl mediaControl = new ThumbnailMediaControl();
	private byte[] thBytes=null;
	/**
	 * -1 until a thumbnail enable value is stored.
	 */
	private int thumbnailEnabled=-1;
  private int format = -1;
  private int quality = -1;
	/**
	 * -1 marks a value not yet reported by the card, so the first status always differs and gets
	 * published.
	 */
	/**
	 * All state starts at -1, which no decoded field can equal, so the first message always
	 * differs and reports every value.
	 */
  private int rate = -1;
	private int header_W = -1;
	private int header_H;
	private boolean playerStarting;
	private int cardSystem = -1;
	//
	// Cropp/ARC listener specific
	private int[] abusPres = { -1, -1, -1, -1 };
	private int srcType = -1;
	/**
	 * Upper bound passed to getNewIntVal for the A and B bus selections.
	 */
	private int maxAbusValue;
	//
	// Audio mixer
	/**
	 * One slot per mixer channel: 12 mixers of two channels each. -1 means no status has been
	 * received yet, so the first real value always counts as a change and is reported.
	 */
  /**
   * Cached per-channel mixer state for 24 channels, indexed by channel. Every entry starts at -1.
   * Setters read these values to rebuild bytes that share fields with the one being changed.
   */
	int[] mix_mode_HD = { -1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1 };
	int[] mix_aBus_HD = { -1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1 };
  /**
   * One entry per channel, all starting at -1. Each entry is passed to getNewIntVal as the current
   * value.
   */
	int[] mix_aCh_HD = { -1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1 };
	int[] mix_bBus_HD = { -1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1 };
	int[] mix_bCh_HD = { -1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1 };
	int[] mix_mute_HD = { -1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1 };
	int[] mix_mixLvl_HD = { -1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1 };
	/**
	 * Only 12 entries, matching the 12 rows of audMixer_Bytes rather than the 24 HD entries.
	 */
	/**
	 * One slot per mixer pair, indexed by channel / 2.
	 */
  /**
   * One swap value per channel pair (12 pairs), placed at bit 4 of the even channel's byte 0.
   */
  /**
   * One swap entry per channel pair, not per channel, so there are 12.
   */
	int[] mix_Swap = { -1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1 };
	
	//
	// audio mixer data, lut, params
	/**
	 * 14 bytes per mixer: channel 0 uses bytes 0..6 and channel 1 uses bytes 7..13. Rows 0..7 come
	 * from _1205/_1089 and rows 8..11 from _1208/_108C.
	 */
	/**
	 * Mixer block of 14 bytes per pair: bytes 0 to 6 belong to the even channel and bytes 7 to 13 to
	 * the odd one.
	 */
	/**
	 * One 14-byte record per channel pair, for 12 pairs and 24 channels. Byte 0 bit 4 is swap. An
	 * even channel uses bytes 2, 3, 5 and 6 for source A, level A, source B and level B. An odd
	 * channel uses bytes 9, 10, 12 and 13.
	 */
	private byte[][] audMixer_Bytes = new byte[12][14];
	//
	// mix levels
	/**
	 * The entries start null and must be filled before any setMixLevel call, or that call throws
	 * NullPointerException.
	 */
    // ************************** AUDIO PROCESSOR ***************************
	protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[24];
	protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[24];
	//
	// audio config/Embend-Key Fill
	private int aud_option = -1;
	private int keyFill_option=-1;
	
	//
	// Audio Config
	private byte[] audioStatusBytes;
	//
	// AES status
	/**
	 * -10 matches no computed value, so the first refresh always publishes and dispatches.
	 */
	private int[] aes_status = { -10, -10, -10, -10 };
	private int[] grp_status = { -10, -10, -10, -10 };
	private int[] grp_Alarms = { -10, -10, -10, -10 };
	//
	// The audio selection
	private int[] chSilDet = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1 };
	private int[] chPcmStatus = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1 };
	private int[] nPcmStatus = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1 };

	private int audIOMux=-1;
	//
	// 
	/**
	 * 16 bytes per audio pair. Byte 0 is lock. Each channel block (from byte 1 or 9) holds level,
	 * flag bits, 2-byte coarse delay, fine delay, threshold and no-signal delay.
	 */
	/**
	 * One row per channel pair (bank = channel / 2). The even channel uses bytes 0..7 and the odd
	 * channel uses bytes 8..15. The same offset in each half holds the same setting: lock 0/8,
	 * level 1/9, flag bits 2/10, threshold 6/14, delay 7/15.
	 */
	/**
	 * Processing block of 16 bytes per pair. The delay bytes sit at 3 to 5 for the even channel and
	 * 11 to 13 for the odd one.
	 */
	private byte[][] audProcBytes = new byte[8][16];
	//
	// Audio processing
	// last known per-channel audio values (-1 until a real value arrives)
	private int[] audSil_val 			= new int[16]; // 16 channels	
	/**
	 * One slot per audio channel, 16 in all, set to -1 in the constructor.
	 */
	private int[] audDet_val 			= new int[16]; // 16 channels	
	/**
	 * lock_val and the diff_* arrays hold 8 entries, half the 16 of the per-channel arrays around
	 * them. Do not index them with a channel number above 7.
	 */
	/**
	 * 8 slots, unlike the 16-slot channel arrays.
	 */
    /**
     * Indexed by pair, not by channel: 8 entries cover the 16 channels.
     */
  /**
   * A value of 1 links the coarse delays of a pair. diff_coarse holds the gap that is kept between
   * them.
   */
	private int[] lock_val 				= new int[8];  // 8 channels
    /**
     * Level difference kept between the two channels of a locked pair. It is indexed by pair.
     */
	private int[] diff_val 				= new int[8];  // 8 channels
	/**
	 * Kept in step with diff_val and also starts at 0.
	 */
	private int[] diff_coarse = new int[8]; //coarse part of diff_val
	private int[] diff_fine = new int[8]; //fine part of diff_val
	private int[] mute_val 				= new int[16]; // 16 channels
	private int[] phase_val 			= new int[16]; // 16 channels
	/**
	 * Set to -1 in the constructor until a real threshold arrives.
	 */
	private int[] sigThreshold 			= new int[16]; // 16 channels
	private int[] noSigDelay 			= new int[16]; // 16 channels
	//
	// audio parameters
	/**
	 * 16 entries, used as 8 pairs by updateCoarseDelay_I.
	 */
	private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
	/**
	 * One fine delay parameter per channel, created in the constructor with its own listener.
	 */
	private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
	/**
	 * One level parameter per channel, created with (0, 216, 20).
	 */
	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
	/**
	 * Single parameter, created with (0, 15, 1).
	 */
	private GenericControlParameterClass parame_inFailDelay;
	//
	// input selection
	// Timing
    //MEMEBR VARS
	private int inSelected = -1;
	private int selectedOK = -1;
	private int gpiValue=-1;
	//
	// Video Processing
	private byte[] videoProcBytes;
	
  	private RGBGenericProcampClass rgbSupport;
	
	// parameters
	// generic parameter management 
	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass gOffsetParameter;
	private GenericControlParameterClass bOffsetParameter;
	private GenericControlParameterClass rOffsetParameter;
	private GenericControlParameterClass gammaCorrParameter;
	//
	// General Config
	/**
	 * -1 in these cached fields means not yet read from the card, so the first read always
	 * publishes.
	 */
	private int videoMode = -1;
	private int rgbGammut = -1;
	/**
	 * -1 means not yet received, so the first decoded value always differs and is published.
	 */
	//FORMAT
	private int in1Format = -1;
	private int in1Status = -1;
    private int in2Status = -1;
    private byte[] inStatusBytes = null;
	private int xvpMode = -1;
	/**
	 * A double set to -1, so it never matches RATIO_AR, RATIO_DN or RATIO_UP before a real ratio
	 * is assigned.
	 */
	private double aspectRatio = -1;
	//
	// General Config/Freeze
	private int[] metaPresence 			= {-1,-1,-1,-1};
	private int nameDropperPres = -1;
	//
	// General Config
	private int manFreeze = -1, frzType = -1, frzAuto = -1, vidTest = -1, opMode = -1;	// operation mode
	//
	// audio Mixer
	private byte[] dnMixBytes;
	// downmixer parameters
	private int dnmix_Mode = -1;
	private int dnmix_OutCh = -1;
	private int dnmix_LvlMode = -1;
	private int dnmix_CenterLevel = -1;
	private int dnmix_SurrLevel = -1;
	private int dnmix_LFELevel = -1;
	//    
	private int dnmix_InLeft = -1;
	private int dnmix_InRight = -1;
	private int dnmix_InCenter = -1;
	private int dnmix_InLFE = -1;
	private int dnmix_InLs = -1;
	private int dnmix_InRs = -1;
	private int dnmix_NormLevel = -1;
	//
	// Down mixer choices 8 or 16 , used for display purpose
	private MTChoice[] dnMixChChoices; 
	//  
    private int deglitcher = -1;
	//
	//
	// 
	/**
	 * Created with (0, 31, 1) and listened to by this service.
	 */
	private GenericControlParameterClass param_VTiming;
	private GenericControlParameterClass param_HTiming;
	//
	//
	/**
	 * Passed unchanged into every timing message. It starts at -1 until something else sets it.
	 */
	private int fieldDelay = -1;
	private int fieldDelayMax=-1;
  private int horizontalTimingMax = -1;  
	//
	// Metadata
	//OUTPUT FORMAT
	// Video Status
	private int outFormat = -1;
	//TIMECODE
	private byte[] metadataBytes = null;
	//
	// Metadata/Insertion/HD
	private int vbiInsert = -1;
	private int ccInsert = -1;
	private int tcInsert = -1;
	private int tcInsertLine = -1;
	private int tcDetect = -1;
	private int tcDupInsert = -1;
	//ACTIVE FORMAT DESCRIPTION    
	private int afdInsert = -1;
	private int afdInsertLine = -1;
	//AUDIO INSERT
    private int audioInsert = -1;
	//CLOSE CAPTION
	private int sdLine_21_23_Insert = -1;
	//
	// Metadata/Dolby
	//DOLBY 
	private int dolbyDetect = -1;
	private int dolbyInsert = -1;
	private int dolbyMode = -1;
	private int dolbyDialnorm = -1;
	//
	// Video advanced
	/**
	 * Stays null until assigned elsewhere. It must be allocated before any detail enhancer edit
	 * arrives, or the writes below fail.
	 */
	private byte[] videoAdvBytes;
	
	// Detail Enhancer
	/**
	 * The H parameter is created with (0, 7, 1) and the V parameter with (0, 15, 1).
	 */
	private GenericControlParameterClass param_DetEnhancer_H;
	private GenericControlParameterClass param_DetEnhancer_V;
	
	// MPEG mode
	private int mpegMode = -1;
	private int horizEnhancerMode = -1;
	private int vertEnhancerMode = -1;

    
	//
	// Background color
	private byte[] bgColorBytes;
	//
	// Video Aspect ratio
	// AFD
	private byte[] videoAspectBytes;
	// AFD mode
    private int afdMode = -1;
	private int afdMode2 = -1;
	private int afdSD = -1;
	private int outAspectRatio = -1;
	private int alternateArc = -1;
	
	// arc mode
	@SuppressWarnings("unused")
	private int keepLast_val 			= -1;
	// afd/arc value
	private int afdVal = -1;
	/**
	 * Starts at 0, unlike afdVal's -1.
	 */
	private int lastAFD_val = 0;
	// 
	// afd detected
    private int afdIn = -1;
	private byte[] afdStatusBytes;
	// current reference Orign
	private int refOrigin_val = -1;
	private int refOrigin_used = -1;
	
	/**
	 * Starts at -10, outside the range of a valid index.
	 */
	@SuppressWarnings("unused")
	private int ursFormat_val 			= -10;
	//
	// define a flag to detect that we are sending information on URS format
    //converter variables
	@SuppressWarnings("unused")
	private boolean sending_state 		= false;
	
    //arc and timing variables;
	//data
	private AR_Converter converter;
    private HashMap mapArc=new HashMap();
	
	private byte[] arcBytes;
	private byte[] presetBytes;
	
	private int[] current_presets;
	@SuppressWarnings("unused")
	private int current_presetsVal 		= -1;
	// ARC
	/**
	 * 0 is AR, 1 is UP and 2 is DN. The value is -1 before any converter is built.
	 */
    /**
     * typeConv is -1 until set. It selects which size and position controls are live: the HD path
     * handles 0 (horizontal crop and position) and 1 (horizontal size), and the SD path also
     * handles 2 (vertical size). The *_sent fields hold the last values passed on, with -1 meaning
     * none yet.
     */
	//type conv
    private int typeConv=-1;
	/**
	 * Same -1 start as aspectRatio; it never equals one of the ratio constants until set.
	 */
    private double ratioConv=-1;
	
    // table indexes
    private int idx_Vcrop=-1;
    private int idx_Hcrop=-1;
    private int idx_Vmax_IN=-1;
    private int idx_Hmax_IN=-1;
    private int idx_Vmax_OUT=-1;
    private int idx_Hmax_OUT=-1;
	/**
	 * The *_sent values start at -1, outside any crop, position or size index, so the first value
	 * computed always differs from them.
	 */
    // sent values
    private int vcrop_sent=-1;
    private int hcrop_sent=-1;
    private int vpos_sent=-1;
    private int hpos_sent=-1;
    private int hsize_sent=-1;
    private int vsize_sent=-1;
	//misc
    private int center_v = -1;
    private int center_h = -1;
	
	private boolean ana_lock;
	private boolean side_lock;
	private boolean vcrop_lock;
	private boolean hcrop_lock;
	//RCP
	private int rcp_lock;
	//
	// MASK request
    /**
     * The order is top, left, bottom, right.
     */
    private int[] masks_val={-1, -1, -1, -1};
	
	// alarm /log
	//Alarms
	private byte[] alarmBytes = new byte[59];
	private DensiteGPISupportedAlarm[] alarms;
	private int[] alarmsVals = new int[59];
	
	/**
	 * One overall status alarm per audio group, 4 entries, matching grp_status and grp_Alarms.
	 */
	private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[] {
			null, null, null, null };
	// AFD tab -------------------------
	private StatusLogAlarm afdInTextAlarm;
	private StatusLogAlarm afdOutTextAlarm;
	private StatusLogAlarm formatTextAlarm;
	private StatusLogAlarm refTextAlarm;
	private StatusLogAlarm selectedInputTextAlarm;
	private OverallStatusSupportedAlarm logID_cc;
	private OverallStatusSupportedAlarm logID_tc; 
	private OverallStatusSupportedAlarm logID_dolby; 
	private OverallStatusSupportedAlarm logID_afd; 
	
	private int input2Mode = -1;
	private int refOK = -1;
	/**
	 * Empty until a timing value is formatted.
	 */
    private String timingValue = "";
	
    private byte[] timingBytes = null;
    private byte[] fModeBytes ;
	
	
	private String afdDetectedVal;
	private String afdInsertedVal;
	// presets
    //GENERAL
    private int currentPreset=-1;
	// ref ext , refUrs
	private int ref_ext = -1;
	private int ref_urs = -1;
	
	// card model
	@SuppressWarnings("unused")
	private int cardModel 				= -1;
	
	// the system status byes
    private byte[] systemStatusBytes = null;
	
	// the delay for the coarse parameter
	/**
	 * Subtracted from coarse delays just before encoding. It also raises the clamp limit above 2000
	 * by the same amount.
	 */
	private int delayCoarseSubstract = 0;
	
	// Reference stataus
	private int refStatus = -10;
	// Video output rate
	private int outFormatRate = -1;
	private boolean audioProcMessageReady = false;
    private int filmMode=-1;
    private int vidOverFilm=-1;
	private int lineWarning = -1;
	private String inTextAlarmVal; 
	
	/**
	 * Static, so it is filled once in the static block and shared by all instances.
	 */
	private static HashMap mapAccessIndxAlarm;
	
	/**
	 * When true, the odd operation mode indices get a fifth choice.
	 */
	private boolean isMix4Supported;
    private int hPos_out=-1;
    private int vPos_out=-1;
	
	private boolean isGPIConfigSupported=false;
	
    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////  Peripheral  Sections    //////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    
    
    private int gpi_status_input1 =-1;
    private int gpi_status_input2 =-1;
    private int gpi_status_user1 =-1;
    private int gpi_status_user2 =-1;
    private int gpi_status_user3 =-1;
    private int gpi_status_user4 =-1;
	private byte[] gpiConfigBytes;
	
    // GPI CONFIG
    private int gpi_enable_input1 =-1;
    private int gpi_enable_input2 =-1;
    private int gpi_enable_user1 =-1;
    private int gpi_enable_user2 =-1;
    private int gpi_enable_user3 =-1;
    private int gpi_enable_user4 =-1;
	
	/**
	 * Two entries, one per input, as in inStatusRecDate. cd1Debounce and cd2Debounce hold the
	 * matching per-input counters.
	 */
	private boolean []carrierDebounceInProgress = {false, false};
	private int cd1Debounce, cd2Debounce;
	private byte[] inputStatusBytesDebounce;
	/**
	 * 0 means no time recorded yet for that input.
	 */
	private long []inStatusRecDate = {0, 0};
	
	/**
	 * Not final and defaults to 0 until assigned.
	 */
	// debounce timeout
	private static int DEBOUBCE_TIMEOUT;



	static {
		// NumberFormat.getInstance() uses the default locale, so the decimal separator depends on
		// that locale. The cast assumes that locale yields a DecimalFormat.
		decimalTimingFormat = (DecimalFormat) NumberFormat.getInstance();
		// With "#.##", 1.256 formats as "1.26", 2.5 as "2.5" and 3.0 as "3". Trailing zeros and a
		// bare decimal point are dropped.
		decimalTimingFormat.applyPattern("#.##");
		
		staticMap = new HashMap();
		
		onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice (LEX.GenericKeys[19], null , true);
		// Index 0 holds GenericKeys[19] and index 1 holds GenericKeys[18], the same order used by
		// onOffStatus and by the first entry of choicesOffAuto.
		onOffChoice[1] = new MTChoice (LEX.GenericKeys[18], null , true);
		
		choicesOffAuto = new MTChoice[2];
		choicesOffAuto[0] = new MTChoice (LEX.GenericKeys[19], null,  true);
		// Only this entry carries an RCP text. The first entry passes null.
		choicesOffAuto[1] = new MTChoice (LEX.GenericKeys[75],LEX.GenericKeys_RCP[75] , true);

		onOffStatus = new MTStatus[2];
		onOffStatus[0] = new MTStatus (LEX.GenericKeys[19], null, 0);
		// Each status value equals its array index: entry 0 has value 0, entry 1 has value 1.
		onOffStatus[1] = new MTStatus (LEX.GenericKeys[18], null, 1);
		
		// initStaticMap runs after staticMap and the choice arrays are assigned, so it must stay
		// below them.
		initStaticMap();
		
		mapAccessIndxAlarm = new HashMap();
		// mapAccessIndxAlarm must be created first, as on the line above, before it is filled
		// here.
		initMapAccessIndxAlarm();

		DEBOUBCE_TIMEOUT = 1000;
	}
	/*
	 * Registers the command handlers, sets the initial channel values and creates the smart parameters.
	 */
	public MTDensiteService_73() throws RemoteException {
		// Any RemoteException from super() leaves the constructor before any handler is
		// registered.
		super();

		// Any exception thrown while registering stops registration at that point: later handlers
		// in this block are not registered, but the catch only logs it, so the adapter, the
		// defaults and the parameters below are still built.
		try {
		// common parameter types for all handlers
      	Class [] params = new Class[2];
		// Every handler registered below is looked up with this (String, Object) signature, so
		// each named method must take exactly these two parameters.
		params[0] = Class.forName("java.lang.String");
		params[1] = Class.forName("java.lang.Object");

		// input take
		registerHandler(serviceCommands, "dTakeStreamCtrl", "setTake", params);

		// user mode
    	registerHandler(serviceCommands, "dUserMode", "setUserMode", params);
    	
    	// meter transmission from the card controller
       	for (int indx = 0; indx <4 ; indx++) {
       		
       		// meter enabled flag
       		registerHandler (serviceCommands, IC_StringKeys.METER_ENABLED[indx], "setMeterE_" + indx, params);
       				
       	}		
        		
       	// meter freq (1 global)
       	
       	registerHandler (serviceCommands, "aMeter_freq", "setMeterFreq", params);
		
		// thumbnail configuration
       	registerHandler (serviceCommands, "vThumb_M", "setTh_Enable", params);
       	registerHandler (serviceCommands, "vThumb_F", "setTh_Format", params);
       	registerHandler (serviceCommands, "vThumb_Q", "setTh_Quality", params);
       	registerHandler (serviceCommands, "vThumb_R", "setTh_Rate", params);
       	
      	
       	 // CS CUSTOM REQUEST HANDLERS - REGISTERED IN CUSTOMCOMMANDS & LINKED

       			
       		   // card global system configuration
           registerHandler(serviceCommandsCustom, "dCardSystemConfig", "setCardSystem", params);

           // audio I/O demux
           registerHandler(serviceCommandsCustom, "aIODemux", "setIOMux", params);
          
           //   请求与公开的方法名之间的绑定
                 		        		
           for (int indx = 0; indx <16 ; indx++) {
           	
           	// audio level
           	registerHandler2(serviceCommandsCustom, AUDIO_LVL_KEYS[indx], "setLevel_" + indx, params);
           			
           	/* audio mute */
           	registerHandler2(serviceCommandsCustom, AUDIO_MUTE_KEYS[indx],  "setMute_" + indx, params);
           		
           	/* audio phase */
           	registerHandler2(serviceCommandsCustom, AUDIO_PHASE_KEYS[indx], "setPhase_" + indx, params); 
           	
           	/* audio delay, coarse and fine */
			registerHandler2(serviceCommandsCustom, AUDIO_DLY_C_KEYS[indx], "setDelay_C_" + indx, params); 
			// Coarse and fine delay have separate keys and handlers for each of the 16 channels.
			registerHandler2(serviceCommandsCustom, AUDIO_DLY_F_KEYS[indx], "setDelay_F_" + indx, params); 
			
			/* silence detection and no-signal threshold/delay */
			registerHandler2(serviceCommandsCustom, CHANNELS_ALARMS[indx], "setSilenceDet_" + indx, params);
			// No-signal threshold and delay per channel, matching the 16-entry sigThreshold and
			// noSigDelay arrays.
			registerHandler2(serviceCommandsCustom, AUD_NO_SIGNAL_THRESHOLDS[indx], "setNSD_Threshold_" + indx, params);
			registerHandler2(serviceCommandsCustom, AUD_NO_SIGNAL_ALARM_DELAYS[indx], "setNSD_Delay_" + indx, params);
        }	
       			 /* Audio Lock */   		
       	for (int indx = 0; indx < 8 ; indx++)
           	registerHandler2(serviceCommandsCustom, AUDIO_LOCK_KEYS[indx],  "setLock_" + indx, params);
       	
 		
       			 //audio mixer
       	 for (int indx = 0; indx < 24 ; indx++) {
       					
       		// Each mixer key array is indexed 0 to 23 here, so it needs at least 24 entries. A
       		// shorter array throws ArrayIndexOutOfBoundsException, which is caught below and skips
       		// every registration after it.
       		registerHandler(serviceCommandsCustom, AUD_OP_MODE_KEYS[indx],         /* audio operation mode */ "setMixMode_" + indx,params);
       		registerHandler(serviceCommandsCustom, AUD_ABUS_SEL_SRC_A_KEYS[indx],  /* audio mixer A */ "setMixAbusA_" + indx,params);
       		registerHandler(serviceCommandsCustom, AUD_ABUS_SEL_SRC_B_KEYS[indx],  /* audio mixer B */ "setMixAbusB_" + indx,params);
       		registerHandler(serviceCommandsCustom, AUD_CH_SEL_SRC_A_KEYS[indx],        /* source choice A */ "setMixChA_" + indx,params);
       		registerHandler(serviceCommandsCustom, AUD_CH_SEL_SRC_B_KEYS[indx],        /* source choice B */ "setMixChB_" + indx,params);
       		registerHandler(serviceCommandsCustom, AUD_LVL_SRC_A_KEYS[indx],          /* mixer level A */ "setMixLevelA_" + indx, params);
       		registerHandler(serviceCommandsCustom, AUD_LVL_SRC_B_KEYS[indx],             /* mixer level B */ "setMixLevelB_" + indx, params);
       		registerHandler(serviceCommandsCustom, AUD_MUTE_MIX_KEYS[indx], /* mute/unmute buttons */ "setMixMute_" + indx, params);
       		registerHandler(serviceCommandsCustom, AUD_LEVEL_SUM_KEYS[indx],           /* level sum */ "setMixSum_" + indx,params);
       	}
       	
       	// swap
       	for (int indx = 0; indx < 12 ; indx++) {
       		
       		// MIXER_SWAP_KEYS is read for indexes 0 to 11 and needs at least 12 entries. Otherwise
       		// the same catch ends registration early.
       		registerHandler(serviceCommandsCustom, IC_StringKeys.MIXER_SWAP_KEYS[indx],         /* mixer swap */ "setMixSwap_" + indx,params);
       	
       	}        
       		 
       			// auto switch delay
       	registerHandler(serviceCommandsCustom, "dAutoSwitchDelay", "setAutoSwitchDelay", params);
            
       	// Card Source config
           registerHandler(serviceCommandsCustom, "dInput2Mode", "setInput2Mode", params);
          
           // single source selection
           registerHandler(serviceCommandsCustom, "dSrcSelIn", "setSrcSelection", params);
           
           // gpi programming
           registerHandler(serviceCommandsCustom, "dGpiConfig", "setGpiValue", params); 
               		
           // Procamp: all-gain, YRGB gains, chroma, hue and offsets
           registerHandler(serviceCommandsCustom, "vAllGain", "setAllGain", params);
           	
           // "vLuma" and "vYGain" below both dispatch to setLuma.
           registerHandler(serviceCommandsCustom, "vLuma", "setLuma", params);
                                  	
           // aliases for the YRGB gains group
           registerHandler(serviceCommandsCustom, "vYGain", "setLuma", params);
           registerHandler(serviceCommandsCustom, "vBGain", "setBGain", params);
           registerHandler(serviceCommandsCustom, "vRGain", "setRGain", params);
                                  	
           registerHandler(serviceCommandsCustom, "vChroma", "setChroma", params);
           registerHandler(serviceCommandsCustom, "vHue", "setHue", params);
           // offsets
           registerHandler(serviceCommandsCustom, "vOffsetG", "setGOffset", params);  
           registerHandler(serviceCommandsCustom, "vOffsetB", "setBOffset", params);  
           registerHandler(serviceCommandsCustom, "vOffsetR", "setROffset", params); 
           
           // video mode, gamma correction and RGB gamut			
           registerHandler(serviceCommandsCustom, "vVideoMode", "setVideoMode", params);
           registerHandler(serviceCommandsCustom, "dGammaCorrection", "setGammaCorrection", params);   
           registerHandler(serviceCommandsCustom, "vRgbGammut", "setRgbGammut", params); 

   		// option keys
   		registerHandler(serviceCommands, "dAudOptionKeys", "setAudioKey", params); 
   		// Like the line above, the option key handlers go into serviceCommands, not into
   		// serviceCommandsCustom.
   		registerHandler(serviceCommands, "dFullptionKeys", "setFullKey", params);

   		registerHandler(serviceCommands, "dAudOptionCancel", "cancelAudioOption", params);
   		
   		registerHandler(serviceCommands, "dKeyFillOptionKeys", "setKeyFillKey", params);
   				
   		//test mode
   		registerHandler(serviceCommandsCustom, "vTest", "setTest", params);
       		
   		/* freeze */
   		registerHandler(serviceCommandsCustom, "vFrzMode", "setFrzAuto", params);    // Parameter
   		// Freeze type and manual freeze each have their own handler, next to the freeze mode
   		// above.
   		registerHandler(serviceCommandsCustom, "vFrzType", "setFrzType", params);    // Parameter
   		registerHandler(serviceCommandsCustom, "vFrzManual", "setManFrz", params);

   		/* downmix */
   		registerHandler(serviceCommandsCustom, "dDnMixMode", "setDnMix_MODE", params);
   		registerHandler(serviceCommandsCustom, "dDnMixOutCH", "setDnMix_OU_CH", params);
   		registerHandler(serviceCommandsCustom, "dDnMixLvl", "setDnMix_LEVEL", params);
   		registerHandler(serviceCommandsCustom, "dDnMixCenter", "setDnMix_CENTER", params);
   		registerHandler(serviceCommandsCustom, "dDnMixSurround", "setDnMix_SURROUND", params);
   		registerHandler(serviceCommandsCustom, "dDnMixLFE", "setDnMix_LFE", params);
   		registerHandler(serviceCommandsCustom, "dDnMixInLeft", "setDnMix_IN_LEFT", params);
   		registerHandler(serviceCommandsCustom, "dDnMixInRight", "setDnMix_IN_RIGHT", params);
   		registerHandler(serviceCommandsCustom, "dDnMixInCenter", "setDnMix_IN_CENTER", params);
   		registerHandler(serviceCommandsCustom, "dDnMixInLFE", "setDnMix_IN_LFE", params);
   		registerHandler(serviceCommandsCustom, "dDnMixInLs", "setDnMix_IN_Ls", params);
   		registerHandler(serviceCommandsCustom, "dDnMixInRs", "setDnMix_IN_Rs", params);
   		registerHandler(serviceCommandsCustom, "dDnMixNormLevel", "setDnMix_NORM_LEVEL", params);
   		           
           registerHandler(serviceCommandsCustom, "vDeglitcher", "setDeglithcer", params);   
                       		
           //Advanced Video Processing 2
           	 registerHandler(serviceCommandsCustom, "vOutFormat", "setOutputFormat", params);  
           	 registerHandler(serviceCommandsCustom, "vVTiming", "setVTiming", params);
           	 registerHandler(serviceCommandsCustom, "vHTiming", "setHTiming", params);
       		
           	 // frame delay
           	 registerHandler(serviceCommandsCustom, "dFieldMode", "setFrameDelay", params); 
           	 
           	 // VBI and TC insertion
           	 registerHandler(serviceCommandsCustom, "vVBIInsert", "setVbiInsert", params); 
           	 registerHandler(serviceCommandsCustom, "vCCInsert", "setCCInsert", params); 
           		
           	 registerHandler(serviceCommandsCustom, "vTCInsertLine", "setTCInsertLine", params); 
           	 registerHandler(serviceCommandsCustom, "vTCInsert", "setTCInsert", params); 

           	 registerHandler(serviceCommandsCustom, "vTcDetect", "setTCDetect", params); 
           	 

           	 /* TC Duplicate */
           	 registerHandler(serviceCommandsCustom, "dTCDuplicate", "setTCDuplicate", params);
           	 
           	 // afd insertion
           	 registerHandler(serviceCommandsCustom, "dAFDInsertion", "setAFDInsert", params); 
             registerHandler(serviceCommandsCustom, "dAFDInsertionLine", "setAFDInsertLine", params);
                
             // line21 blanking
             registerHandler(serviceCommandsCustom, "vLine21Blank", "setLine21Blanking", params); 
          
             // RCP line 21/23
             registerHandler(serviceCommandsCustom, "vLine21RCP", "setLine21_RCP", params);
             registerHandler(serviceCommandsCustom, "vLine23RCP", "setLine23_RCP", params);
                
             // dolby lines and metadata
             registerHandler(serviceCommandsCustom, "aDolbyLineDetect", "setDolbyLineDetect", params);
             registerHandler(serviceCommandsCustom, "aDolbyLineInsert", "setDolbyLineInsert", params);
             registerHandler(serviceCommandsCustom, "dMetaDataInsert", "setMetadataInsert", params);

             // Dolby dialnorm
             registerHandler(serviceCommandsCustom, "dDolbyDialNorm", "setDialnorm", params);
          
       		/*  Advanced Video Processing 3 */
       		registerHandler(serviceCommandsCustom, "vAUDInsert", "setAudioInsert", params); 
       		
   	        // detail enhancer
   	        registerHandler(serviceCommandsCustom, "vHDetailEnhancerSD", "setHAdvDetail_HD_RCP", params); 
   	        registerHandler(serviceCommandsCustom, "vHDetailEnhancerHD", "setHAdvDetail_SD_RCP", params); 
   	        
   	        // Horizontal and vertical detail enhancer values each have their own handler.
   	        registerHandler(serviceCommandsCustom, "vHDetailEnhancer", "setAdvDetail_H", params); 
   	        registerHandler(serviceCommandsCustom, "vVDetailEnhancer", "setAdvDetail_V", params); 
   	        
   	        // detail enhancer mode
   	        registerHandler(serviceCommandsCustom, "vHDetailEnhancerMODE", "setAdvDetail_Mode", params);
   	        registerHandler(serviceCommandsCustom, "vVDetailEnhancerMODE", "setAdvDetail_Mode_V", params);
       	        
   	        registerHandler(serviceCommandsCustom, "vMPEGProcMode", "setAdvDetail_Mpeg", params); 
   	        registerHandler(serviceCommandsCustom, "vBG_COLOR_Mode", "setBGColorMode", params); 
   	        registerHandler(serviceCommandsCustom, "vBG_COLOR", "setBGColor", params); 
   	        registerHandler(serviceCommandsCustom, "vBG_COLOR_Y", "setBGColor_Y", params); 
   	        registerHandler(serviceCommandsCustom, "vBG_COLOR_Cb", "setBGColor_Cb", params);
   	        registerHandler(serviceCommandsCustom, "vBG_COLOR_Cr", "setBGColor_Cr", params); 
   	        		
   	        // AFD mode, keep last and value
   	        registerHandler(serviceCommandsCustom, "dAFDMode2", "setAFDMode", params);
   	        registerHandler(serviceCommandsCustom, "dAFDKeepLast", "setKeepAFDLast", params);
   	        registerHandler(serviceCommandsCustom, "dAFDValue", "setAFD", params);   // Parameter
   	      
   	        // SD AFD source
   	        registerHandler(serviceCommandsCustom, "dAFDType", "setSDAFDSource", params);

   	        
   	        // output aspect ratio
   	        registerHandler(serviceCommandsCustom, "vAspectRatioOut", "setOuputAR", params);
   	        
   	        // The URS type handler is registered next to the output aspect ratio.
   	        registerHandler(serviceCommandsCustom, "dUrsType", "setURS", params);
   
   			/* reference origin */
   		    registerHandler(serviceCommandsCustom, "avRefOrigin", "setRefOrigin", params);
   			    	       	 
   						/*  video processor: anamorphic, crop and related settings  */
   			    	       	 
   			    	       	registerHandler(serviceCommandsCustom, "vPreset", "setPreset", params);
   			    	       	
   			    	       	registerHandler(serviceCommandsCustom, "vHcrop", "setHcrop", params); 
   			    	 	    registerHandler(serviceCommandsCustom, "vVcrop", "setVcrop", params);
   			    	 	    
   			    	 	    // several H (resp. V) position keys on a single handler
   			    	 	    registerHandler(serviceCommandsCustom, "vHpos_IC", "setHpos", params);   // Ctrl Comp
   			    	       	// Both "vHpos_IC" and "vHpos" reach setHpos, so that handler receives
   			    	       	// values from either key.
   			    	       	registerHandler(serviceCommandsCustom, "vHpos", "setHpos", params); 
   			    	       	registerHandler(serviceCommandsCustom, "vVpos_IC", "setVpos", params);   // Ctrl Comp
   			    	       	// Both "vVpos_IC" and "vVpos" reach setVpos, so that handler receives
   			    	       	// values from either key.
   			    	       	registerHandler(serviceCommandsCustom, "vVpos", "setVpos", params); 
   			    	 	    
   			    	       	/* hsize */
   			    	       	registerHandler(serviceCommandsCustom, "vHSize", "setHsize", params); 
   			    	
   			    	       	/* vsize */
   			    	       	registerHandler(serviceCommandsCustom, "vVSize", "setVsize", params); 
   			    	       	
   			    	       	registerHandler(serviceCommandsCustom, "vAna", "setAna", params);  
                                			    	 	    
   			    	 	    // locks
   			    	 	    registerHandler(serviceCommandsCustom, "vVcropLock", "setLock_Vcrop", params);
   			    	 	    registerHandler(serviceCommandsCustom, "vHcropLock", "setLock_Hcrop", params);
   			    	 	    registerHandler(serviceCommandsCustom, "vAnaLock", "setLock_Ana", params);
   			    	 	    // One handler covers the combined H and V size lock.
   			    	 	    registerHandler(serviceCommandsCustom, "vHVSizeLock", "setLock_HV", params);
   			    	       	
                                			    	 	    
   			    	 	    // centering
   			    	 	    registerHandler(serviceCommandsCustom, "vVcropCenter", "setCenter_V", params);
   			    	 	    registerHandler(serviceCommandsCustom, "vHcropCenter", "setCenter_H", params);
   			    	 	    
   			    	 	    // masks
   			    	 	    registerHandler(serviceCommandsCustom, "vMaskT", "setMask_T", params);
   			    	 	    registerHandler(serviceCommandsCustom, "vMaskL", "setMask_L", params);
   			    	 	    registerHandler(serviceCommandsCustom, "vMaskB", "setMask_B", params);
   			    	 	    registerHandler(serviceCommandsCustom, "vMaskR", "setMask_R", params);
   			    	 	    
   			    	 	    // RCP lock
   			    	 	    registerHandler(serviceCommandsCustom, "vRCPLock", "setLock_RCP", params);
                                			    	 	    
   			    	 	// factory load
   			    	 	registerHandler(serviceCommandsCustom, "dLoadFactory", "loadFact", params);

   			    	 	// Factory parameters and factory alarms each have their own RCP handler.
   			    	 	registerHandler(serviceCommandsCustom, "dFactoryParam", "setFactoryParameters_RCP", params);
   			    	 	registerHandler(serviceCommandsCustom, "dFactoryAlarm", "setFactoryAlarms_RCP", params);

   			    	 	registerHandler(serviceCommandsCustom, "vFilmMode", "setFilmMode", params);  
   			    	 	registerHandler(serviceCommandsCustom, "vVOF", "setVOF", params);
   			    	 	registerHandler(serviceCommandsCustom, "aAfdAlternateARC", "setAlternateArc", params); 
   			    	 	
   			    	 	// dolby delay
   			    	 	registerHandler(serviceCommandsCustom, "dDolbyDelayNow", "setDolbyDelayNow", params); 
   			    	 	// output positions
   			    	 	registerHandler(serviceCommandsCustom, "dDveH", "setHpos_out", params); 
   			    	 	// Vertical output position, paired with the horizontal one above.
   			    	 	registerHandler(serviceCommandsCustom, "dDveV", "setVpos_out", params); 
   			    	 	
   			    	 	// GPI configuration
   			    	 	registerHandler(serviceCommandsCustom, "dGpiConfigUser1", "setGPIConfig_User1", params); 
              		    // One handler per GPI user slot. The two input configurations follow.
              		    registerHandler(serviceCommandsCustom, "dGpiConfigUser2", "setGPIConfig_User2", params); 
              		    registerHandler(serviceCommandsCustom, "dGpiConfigUser3", "setGPIConfig_User3", params); 
              		    registerHandler(serviceCommandsCustom, "dGpiConfigUser4", "setGPIConfig_User4", params); 
              		    registerHandler(serviceCommandsCustom, "dGpiConfigIn1", "setGPIConfig_Input1", params); 
              		    registerHandler(serviceCommandsCustom, "dGpiConfigIn2", "setGPIConfig_Input2", params); 
              		    
         }
         catch(Exception ex) {
         	// Construction continues after this log, with whatever handlers were registered before
         	// the failure.
         	log.error("init", ex);
         }

   		// The adapter is created outside the try, so it exists even if registration failed. It
   		// receives this before the channel defaults and parameters below are set.
   		this.msbAdapter = new SDI_MSBAdapter(this);

       		// defaults, so that the first real values are detected as changes
    	 	for (int indx = 0; indx < 16; indx++) {
    	          // -1 means no value received yet, so the first real value always differs from
    	          // it. "=- 1" parses as "= -1", the same as on the neighbouring lines.
    	          mute_val[indx] = -1; phase_val[indx] = -1;
    	          audSil_val[indx] =- 1; audDet_val[indx] = -1;
    	          sigThreshold[indx] = -1; noSigDelay[indx] = -1;
    	       }
    	
    	       // Lock and diff arrays use 8 channels, so this loop is separate from the 16-channel
    	       // loop above.
    	       for (int indx = 0; indx < 8; indx++) {
    	          // Only 8 lock entries exist, matching the 8 lock keys registered above.
    	          lock_val[indx] = -1;
    	          
    	          // Unlike the other per-channel arrays, the diff values start at 0, not at the -1
    	          // marker.
    	          diff_val[indx] = 0;
    	          diff_coarse[indx] = 0;
    	          diff_fine[indx] = 0;
    	          
    	       }

    	// per-channel audio delay and level parameters
    	for (int i = 0; i<16; ++i){
    		param_AP_DelayF[i] = new GenericControlParameterClass(0,200,10); //fine delay
    		param_AP_DelayC[i] = new GenericControlParameterClass(0,2000,200); //coarse delay
    		param_AP_LVL[i] = new GenericControlParameterClass(0,216,20); //level
    		
    		// The service is the single listener for every parameter, so one callback serves all
    		// of them.
    		param_AP_DelayC[i].setListener(this);
    		param_AP_DelayF[i].setListener(this);
    		param_AP_LVL[i].setListener(this);     
    	}
    			
    	// The in-fail delay also reports through this service.
    	parame_inFailDelay = new GenericControlParameterClass(0,15,1);
    	parame_inFailDelay.setListener(this);
    	
    	// The RGB procamp support reports through RGBGenericProcampListener rather than the
    	// generic parameter listener.
    	rgbSupport = new RGBGenericProcampClass(-800, 800);
    	rgbSupport.setListener(this);
    	
    	hueParameter = new GenericControlParameterClass(0,360,25);
    	hueParameter.setListener(this);
    	gOffsetParameter = new GenericControlParameterClass(0, 200, 12);
    	gOffsetParameter.setListener(this);
    	bOffsetParameter = new GenericControlParameterClass(0, 200, 12);
    	bOffsetParameter.setListener(this);
    	rOffsetParameter = new GenericControlParameterClass(0, 200, 12);
    	rOffsetParameter.setListener(this);
    	// Gamma correction is created with (0, 8, 2).
    	gammaCorrParameter = new GenericControlParameterClass(0, 8, 2);
    	gammaCorrParameter.setListener(this);
    	
    	// vTiming
    	param_VTiming = new GenericControlParameterClass(0, 31, 1);
    	param_VTiming.setListener(this);
    	
    	// hTiming
    	param_HTiming = new GenericControlParameterClass(0, 10, 200);
    	param_HTiming.setListener(this);
    	
    	// detail enhancer H and V
    	param_DetEnhancer_H = new GenericControlParameterClass(0, 7, 1);
    	param_DetEnhancer_H.setListener(this);
    	param_DetEnhancer_V = new GenericControlParameterClass(0, 15, 1);
    	param_DetEnhancer_V.setListener(this);
    	
    	// Registered only after every parameter exists, so timer callbacks never find them unset.
    	MillisCountTimer.register(this, 2);
    	
    	// Runs last, after the timer registration and all parameter setup.
    	createServiceAlarmHandler();
	}


    public boolean checkForRestart()
    {
        firmware_version=data.firmware_version;
        // -1 means no version has been parsed yet, so a restart is always requested. After that,
        // only a change of the major version asks for a restart; middle and minor changes do not.
        if(majorVersion==-1)
          return true;
        int oldMajor=majorVersion;
        parseVersion();
        showDebugMessage("::checkForRestart oldMajor "+oldMajor+" newMajor "+majorVersion);
        if(oldMajor!=majorVersion)
          return true;
        return false;
    }
    protected void doExtraInit()
    {
        msbAdapter.setData(data);
        msbAdapter.initializeParameters("XVP-1801","XVP-1801","XVP-1801");
        Entry[] tmp=new Entry[5];
        tmp[0] = new Name("XVP-1801");
        tmp[1] = new Comment("HD up/down/cross converter");
        tmp[3] = new MirandaServiceStatus("OK");
        tmp[4] = new ServiceInfo("XVP-1801","Example Broadcast Co.","Example Broadcast Co.","1.01","XVP-1801","0820-0100-100 [1.0.0] (fw: "+firmware_version+")");
        entrys = tmp;
        mediaControl.setRtspKey(data.token);
        parseVersion();
        // Firmware 9.0 maps to 900 with 4-channel mix support. Any other 9.x maps to -1. In both
        // cases the name and comment get an "ANC" suffix built from the three version numbers, for
        // example "ANC901".
        if (majorVersion==9)
        {
            if (middleVersion==0)
            {
                isMix4Supported=true;
                serviceVersion=900;
                tmp[2]=new BasicServiceType("densite.XVP1801_73");
            }
            else
              serviceVersion=-1;
            String ancV=majorVersion+""+middleVersion+""+minorVersion;
            tmp[0] = new Name("XVP-1801 ANC"+ancV);
            tmp[1] = new Comment("HD up/down/cross converter ANC"+ancV);
        }
        else if (majorVersion==0)
        {
            serviceVersion = 100;
            tmp[2]=new BasicServiceType("densite.XVP1801_73");
        }
        else if (SUPPRTED_MAJOR>=majorVersion)
        {
            if (majorVersion==1)
            {
                if (middleVersion==1)
                {
                    serviceVersion = 110;
                    isMix4Supported=true;
                }
                else if (middleVersion==2)
                {
                    serviceVersion = 120;
                    isMix4Supported=true;
                    isGPIConfigSupported=true;
                }
                else
                  serviceVersion = 100;
            }
            // Any 1.x with a middle version above 0 is marked deprecated.
            if (SUPPRTED_MAJOR == majorVersion && SUPPRTED_MIDDLE < middleVersion)
            {
              deprecated=true;
            }
            tmp[2]=new BasicServiceType("densite.XVP1801_73");
        }
        else
        {
            // Unknown majors get the firmware warning panel and no updates. The command builders
            // return null for this version.
            serviceVersion=-1;
            tmp[2]=new BasicServiceType("densite.FirmwareWarningPanel");
            canProcessUpdate=false;
        }
        // Mix level parameters use 216 as their second argument for versions 110 to 899 and for
        // 910 and above, and 192 otherwise, including for 900. All 24 A and B entries get this
        // service as their listener.
        if ((serviceVersion >= 110 && serviceVersion<900) || serviceVersion >= 910)
        {
          for (int i = 0; i < mix_aLevelParameters.length; i++)
          {
              mix_aLevelParameters[i]=new GenericControlParameterClass(0,216,15);
              mix_aLevelParameters[i].setListener(this);
              mix_bLevelParameters[i]=new GenericControlParameterClass(0,216,15);
              mix_bLevelParameters[i].setListener(this);
          }
        }
        else
        {
          for (int i = 0; i < mix_aLevelParameters.length; i++)
          {
              mix_aLevelParameters[i]=new GenericControlParameterClass(0,192,15);
              mix_aLevelParameters[i].setListener(this);
              mix_bLevelParameters[i]=new GenericControlParameterClass(0,192,15);
              mix_bLevelParameters[i].setListener(this);
          }
        }
        update("LOG_NAME_LIST",log_parameters);
        LatchUtilities.createDirectoryForCard(data.token);
        // Saved data is merged into dataToSave. A null result leaves dataToSave empty.
        HashMap savedData=LatchUtilities.readPresistantData(data.token);
        if(savedData!=null)
          dataToSave.putAll(savedData);
        initAlarms();
        proxy = new VirtualControlGenProxy(this,nameList);
        VirtualControlUtilproxy p=VirtualControlUtil.initVirtualProxy();
        CompositeControl cc=VirtualControlUtil.initVideoProcessing_2(data.token,"XVP-1801");
        String[] AUD_SILENCE=new String[16];
        // Only the first 16 silence keys are copied, so IC_StringKeys.AUD_SILENCE must hold at
        // least 16 entries.
        System.arraycopy(IC_StringKeys.AUD_SILENCE,0,AUD_SILENCE,0,16);
        CompositeControl ccAudioProc=VirtualControlUtil.initAudioProcessing(8,data.token,AUD_SILENCE,"XVP-1801");
        CompositeControl ccAudioMixer=VirtualControlUtil.initAudioMixer(8,data.token,"XVP-1801");
        CompositeControl ccAudioMixerAES=VirtualControlUtil.initAudioMixer(data.token,"XVP-1801","AES Mixer",chExt, paramExt);
        CompositeControl ccUsers=VirtualControlUtil.initUserPresets(data.token,"dUserMode","dSaveConfig","dLoadConfig","XVP-1801");
        CompositeControl ccDashboard =
                VirtualControlUtil.initDashboardStatusParameter(data.token,
                new String[] {"Input 1 Status", "Input 2 Status", "Audio Status", "Health Monitoring", LEX.GenericTitles[30]}
                , new String[] {"dIn1St", "dIn2St", "aAudioStatus", "dHardwareFailure", "avRefFormat"}
                , new int[] {0, 0, 27, 76, 13},"XVP-3901");
        CompositeControl[] controls={ccDashboard,cc,ccAudioProc,ccAudioMixer,ccAudioMixerAES,ccUsers};
        p.setControls(controls);
        ((VirtualControlGenProxy)proxy).setVirtualproxy(p);
        init();
    }
    protected void stopCommand()
    {
        super.stopCommand();
        // A failure while stopping the player is logged so the rest of the teardown still runs.
        try
        {
            mediaControl.setStarted(false);
        }
        catch (Exception ex)
        {
            log.error("stopCommand",ex);
        }
        // Once this is null, messageReceived stops passing thumbnail data on.
        mediaControl=null;
        for (int i = 0; i < transmitter.length; i++)
        {
            if (transmitter[i] != null)
            {
                try
                {
                    transmitter[i].stop();
                    transmitter[i].dispose();
                }
                catch (Exception ex)
                {
                    log.error("stopCommand",ex);
                }
                transmitter[i]=null;
            }
            tramitterStarted[i]=false;
            meterStream[i]=null;
        }
        msbAdapter.cleanUp();
        msbAdapter=null;
        // Listeners are detached before each reference is dropped, so no parameter keeps calling
        // back into this service. Every element and field cleared here must already exist; a null
        // one throws NullPointerException.
        for (int i = 0; i < 16; i++)
        {
            param_AP_DelayC[i].setListener(null);
            param_AP_DelayF[i].setListener(null);
            param_AP_LVL[i].setListener(null);
            param_AP_DelayC[i]=null;
            param_AP_DelayF[i]=null;
            param_AP_LVL[i]=null;
        }
        for (int j = 0; j < mix_aLevelParameters.length; j++)
          {
            mix_aLevelParameters[j].setListener(null);
            mix_bLevelParameters[j].setListener(null);
            mix_aLevelParameters[j]=null;
            mix_bLevelParameters[j]=null;
          }
        parame_inFailDelay.setListener(null);
        parame_inFailDelay=null;
        rgbSupport.setListener(null);
        rgbSupport=null;
        hueParameter.setListener(null);
        hueParameter=null;
        gOffsetParameter.setListener(null);
        gOffsetParameter=null;
        bOffsetParameter.setListener(null);
        bOffsetParameter=null;
        rOffsetParameter.setListener(null);
        rOffsetParameter=null;
        gammaCorrParameter.setListener(null);
        gammaCorrParameter=null;
        param_VTiming.setListener(null);
        param_VTiming=null;
        param_HTiming.setListener(null);
        param_HTiming=null;
        param_DetEnhancer_H.setListener(null);
        param_DetEnhancer_H=null;
        param_DetEnhancer_V.setListener(null);
        param_DetEnhancer_V=null;
        MillisCountTimer.unregister(this);
    }
    protected  MTDensiteCommand[] getInitialSetCommands()
    {
        // Returns null when the firmware is unsupported. The upcode 0x1002 matches the first two
        // message bytes.
        if (serviceVersion==-1)
          return null;
        MTDensiteCommand cmd = new MTDensiteCommand();
        cmd.message = new byte[]{0x10,0x2,0x0,0x1,0x1,0x5,0x1};
        cmd.upcode = 0x1002;
        cmd.commandType = 10;
        return new MTDensiteCommand[]{cmd};
    }
    /**
     * Each command is a 2-byte query whose bytes form its opcode; for example, {0x10,0x30} is
     * 0x1030. Returns null when the firmware is unsupported (serviceVersion -1).
     */
    protected MTDensiteCommand[] getInitializationCommands()
    {
        if (serviceVersion==-1)
              return null;
        ArrayList lst = new ArrayList();
        lst.add(createCommand(new byte[] {0x0,8},10));
        lst.add(createCommand(new byte[]{0x1,0x3},10));
        lst.add(createCommand(new byte[]{0x10,(byte)0xb0},10));
        lst.add(createCommand(new byte[]{0x10,0x30},10));
        lst.add(createCommand(new byte[]{0x10,(byte)0x38},10));
        lst.add(createCommand(new byte[]{0x10,(byte)0x80},10));
        lst.add(createCommand(new byte[]{0x10,(byte)0x83},10));
        lst.add(createCommand(new byte[]{0x10,(byte)0x85},10));
        lst.add(createCommand(new byte[]{0x12,0x0},10));
        lst.add(createCommand(new byte[]{0x12,0x3},10));
        lst.add(createCommand(new byte[]{0x12,0x6},10));
        lst.add(createCommand(new byte[]{0x10,0x0},10));
        lst.add(createCommand(new byte[]{0x10,0x3b},10));
        lst.add(createCommand(new byte[]{0x10,0x35},10));
        lst.add(createCommand(new byte[]{0x10,0x32},10));
        lst.add(createCommand(new byte[]{0x10,(byte)0xa0},10));
        lst.add(createCommand(new byte[]{0x11,0x1c},10));
        lst.add(createCommand(new byte[]{0x11,0x0},10));
        lst.add(createCommand(new byte[]{0x10,(byte)0x96},10));
        lst.add(createCommand(new byte[]{0x10,(byte)0x90},10));
        lst.add(createCommand(new byte[]{0x10,0x5c},10));
        lst.add(createCommand(new byte[]{0x10,0x4c},10));
        lst.add(createCommand(new byte[]{0x10,0x43},10));

        lst.add(createCommand(new byte[]{0x10,0x50},10));
        lst.add(createCommand(new byte[]{0x10,0x53},10));
        lst.add(createCommand(new byte[]{0x10,0x40},10));
        lst.add(createCommand(new byte[]{0x11,0x22},10));
        lst.add(createCommand(new byte[]{0x10,0x56},10));
        lst.add(createCommand(new byte[]{0x10,0x49},10));
        lst.add(createCommand(new byte[]{0x10,0x46},10));
        lst.add(createCommand(new byte[]{0x11,0x2D},10));
        lst.add(createCommand(new byte[]{0x11,0x2b},10));
        lst.add(createCommand(new byte[]{0x11,0x26},10));
        lst.add(createCommand(new byte[]{0x11,0x24},10));
        lst.add(createCommand(new byte[]{0x11,0x2f},10));
        lst.add(createCommand(new byte[]{0x11,0x38},10));
        lst.add(createCommand(new byte[]{0x10,0x59},10));
        // 0x1220 is queried only for service versions 110 to 899, or 910 and above. Version 900 is
        // left out.
        if ((serviceVersion<900 && serviceVersion >= 110) || serviceVersion >= 910)
          lst.add(createCommand(new byte[]{0x12,0x20},10));
        // 0x10A7 and 0x10A4 are queried only for versions 120 to 899, or 910 and above.
        if ((serviceVersion<900 && serviceVersion >= 120) || serviceVersion >= 910)
        {
          lst.add(createCommand(new byte[]{0x10,(byte)0xa7},10));
          lst.add(createCommand(new byte[]{0x10,(byte)0xa4},10));
        }
        MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
        lst.toArray(cmds);
        return cmds;
    }
    /**
     * This maps each query opcode sent in getInitializationCommands to the opcode of its reply.
     * Most replies are the query plus 1. 0x1200, 0x1203 and 0x1206 reply at plus 2, and 0x1220
     * replies at plus 1. Any other opcode gives -1. A new query needs an entry both here and in
     * messageReceived.
     */
    protected int getReceptionOpcode(int opc)
    {
        switch (opc)
        {
            case 0x0008:return 0x0009;
            case 0x1000:return 0x1001;
            case 0x1030:return 0x1031;
            case 0x1032:return 0x1033;
            case 0x1035:return 0x1036;
            case 0x1038:return 0x1039;
            case 0x103B:return 0x103C;
            case 0x1040:return 0x1041;
            case 0x1043:return 0x1044;
            case 0x1046:return 0x1047;
            case 0x1049:return 0x104A;
            case 0x104C:return 0x104D;
            case 0x1050:return 0x1051;
            case 0x1053:return 0x1054;
            case 0x1056:return 0x1057;
            case 0x1059:return 0x105A;
            case 0x105C:return 0x105D;
            case 0x1080:return 0x1081;
            case 0x1083:return 0x1084;
            case 0x1085:return 0x1086;
            case 0x1090:return 0x1091;
            case 0x1096:return 0x1097;
            case 0x10A0:return 0x10A1;
            case 0x10A4:return 0x10A5;
            case 0x10A7:return 0x10A8;
            case 0x10B0:return 0x10B1;
            case 0x1100:return 0x1101;
            case 0x111C:return 0x111D;
            case 0x1122:return 0x1123;
            case 0x1124:return 0x1125;
            case 0x1126:return 0x1127;
            case 0x112B:return 0x112C;
            case 0x112D:return 0x112E;
            case 0x112F:return 0x1130;
            case 0x1138:return 0x1139;
            case 0x1200:return 0x1202;
            case 0x1203:return 0x1205;
            case 0x1206:return 0x1208;
            case 0x1220:return 0x1221;
        }
        return -1;
    }
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
    {
      // Every handler runs while holding this instance's lock, so replies are handled one at a
      // time.
      synchronized (this)
      {
      switch (message.upcode)
      {
          // Upcode -2 carries the slot that owns the stream control. It is not a reply from the
          // card.
          case -2:return getControlSlot(message.message,exMap);
          case 0x0009:return _0009(message.message,exMap);
          case 0x0015:return _0015(message.message,exMap);
          case 0x0104:return _0104(message.message,exMap);
          case 0x0121:return _0121(message.message,exMap);
          case 0x1001:return _1001(message.message,exMap);
          case 0x1031:return _1031(message.message,exMap);
          case 0x1033:return _1033(message.message,exMap);
          case 0x1036:return _1036(message.message, exMap);
          case 0x1039:return _1039(message.message, exMap);

          case 0x103C:return _103C(message.message, exMap);
          case 0x1041:return _1041(message.message,exMap);
          case 0x1044:return _1044(message.message,exMap);
          case 0x1047:return _1047(message.message,exMap);
          case 0x104A:return _104A(message.message,exMap);
          case 0x104D:return _104D(message.message, exMap);
          case 0x1051:return _1051(message.message, exMap);
          case 0x1054:return _1054(message.message, exMap);
          case 0x1057:return _1057(message.message, exMap);
          case 0x105A:return _105A(message.message, exMap);
          case 0x105D:return _105D(message.message, exMap);
          case 0x1081:return _1081(message.message,exMap);
          case 0x1084:return _1084(message.message, exMap);
          case 0x1086:return _1086(message.message, exMap);
          case 0x1089:return _1089(message.message, exMap);
          case 0x108C:return _108C(message.message, exMap);
          case 0x1091:return  _1091(message.message,exMap);
          case 0x1094:return _1094(message.message, exMap);
          case 0x1097:return _1097(message.message, exMap);
          case 0x10A1:return  _10A1(message.message, exMap);
          // Alarm data is handled here, and the call always returns false.
          case 0x10A3:almData(message.message);return false;
          case 0x10A5:return _10A5(message.message, exMap);
          case 0x10A8:return _10A8(message.message, exMap);
          case 0x10B1:return _10B1(message.message, exMap);
          case 0x1101:return _1101(message.message, exMap);
          case 0x111D:return _111D(message.message, exMap);
          case 0x1123:return _1123(message.message, exMap);
          case 0x1125:return _1125(message.message, exMap);
          case 0x1127:return _1127(message.message, exMap);
          case 0x1129:return _1129(message.message, exMap);
          case 0x112C:return _112C(message.message, exMap);
          case 0x112E:return _112E(message.message, exMap);

          case 0x1130:return _1130(message.message, exMap);
          case 0x1136:return _1136(message.message, exMap);
          case 0x1139:return _1139(message.message, exMap);
          case 0x1202:return _1202(message.message, exMap);
          case 0x1205:return _1205(message.message, exMap);
          case 0x1208:return _1208(message.message, exMap);
          case 0x1221:return _1221(message.message, exMap);

          case 1229997383:
          {
              // thumbnail stream data: the first packets are skipped, then the
              // picture size in the header is adjusted to the output format
              byte[] m=message.message;
              // The height and width are big-endian 16-bit values at bytes 163-164 and 165-166.
              // For example, m[165]=0x01 and m[166]=0x98 give W=408. Each byte is masked with 0xff
              // so that a byte above 0x7F does not sign-extend.
              int H=((m[163]&0xff)<<8)|(m[164]&0xff);
              int W=((m[165]&0xff)<<8)|(m[166]&0xff);
              // header_W starts at -1 and is decremented once per dropped packet until it reaches
              // -MAX_COUNTER_SCRAP_THUMBNAIL. From -1, two packets are dropped (-1 to -2, then -2
              // to -3), and the size of the third packet is latched. After that, any packet whose
              // size differs from the latched one is dropped.
              if(header_W==-MAX_COUNTER_SCRAP_THUMBNAIL)
              {
                  header_W=W;
                  header_H=H;

              }
              else if(header_W<0)
              {
                  header_W-=1;
                  return false;
              }
              else if(header_W!=W||header_H!=H)
              {
                  return false;
              }
              // The reported size is rewritten only here. With outFormat 1, a width of 408 is
              // kept, 102 becomes 104 and any other width becomes 200. A height of 60 becomes 56,
              // but only when the width was rewritten. With outFormat 0, only a height of 67 is
              // changed, to 64. Any other outFormat leaves the header untouched.
              if(outFormat==1)
              {
                  if(W!=408)
                  {
                      if(W==102)
                        W=104;
                      else
                        W=200;
                      // The new width is written back big-endian in place, so the player sees the
                      // changed size. For example, W=200 gives m[165]=0x00 and m[166]=0xC8.
                      m[165]=(byte)((W>>8)&0xff);
                      m[166]=(byte)(W&0xff);
                      if(H==60)
                      {
                          H=56;
                          m[163]=(byte)((H>>8)&0xff);
                          m[164]=(byte)(H&0xff);
                      }
                  }
              }
              else if(outFormat==0)
              {
                  if(H==67)
                  {
                      H=64;
                      m[163]=(byte)((H>>8)&0xff);
                      m[164]=(byte)(H&0xff);
                  }
              }
              try
              {
                  // Data is not forwarded while the player is starting, or once stopCommand has
                  // set mediaControl to null. A failure in the player is logged so that message
                  // dispatch goes on. The thumbnail case always returns false.
                  if(mediaControl!=null&&!playerStarting)
                    mediaControl.setData(m);
              }
              catch (Exception eX)
              {
                  log.error(eX);
              }
              break;
          }
     }
     return false;
  }
  }
  private boolean getControlSlot(byte[] m, HashMap exMap)
  {
      // m[0] is the slot that owns the stream control. It is a signed byte, so it is stored as
      // such in the parameter.
      isMySlot=m[0]==data.slot;
      exMap.put("dTakeStreamCtrlSlot",new MTParameter(new Integer(m[0]),1,true,1));
      exMap.put("dTakeStreamCtrl",new MTParameter(new Integer(isMySlot?1:0),1,true,1));
      return true;
  }
  private void setHpos_out(String type,Object val)
  {
      // A MAX_VALUE result means nothing is sent.
      int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),hPos_out,0,2);
      if(v==Integer.MAX_VALUE)
        return;
      // The message is the opcode 0x10,0x48 followed by a copy of arcBytes. The horizontal
      // position overwrites copied byte 5 (msg[7]), so arcBytes must hold at least 6 bytes.
      byte[] msg=new byte[arcBytes.length+2];
      msg[0]=0x10;msg[1]=0x48;
      System.arraycopy(arcBytes,0,msg,2,arcBytes.length);
      msg[7]=(byte)v;
      setCommand(0x1048,msg,"dDveH",false);
  }
  private void setVpos_out(String type,Object val)
  {
      int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),vPos_out,0,2);
      if(v==Integer.MAX_VALUE)
        return;
      byte[] msg=new byte[arcBytes.length+2];
      msg[0]=0x10;msg[1]=0x48;
      System.arraycopy(arcBytes,0,msg,2,arcBytes.length);
      // The vertical position overwrites copied byte 7 (msg[9]), so arcBytes must hold at least 8
      // bytes.
      msg[9]=(byte)v;
      setCommand(0x1048,msg,"dDveV",false);
  }
  private boolean _1221(byte[] m, Map exMap)
  {
      // The whole reply payload is stored unparsed.
      exMap.put("dDolbyDelay", new MTParameter(m, 1, true, 1));
      return true;
  }
  private void setDolbyDelayNow(String type,Object val)
  {
      int idx=((Integer)val).intValue();
      byte[] msg=new byte[3];
      msg[0]=0x12;msg[1]=0x26;
      // The index is sent as a single bit. Indexes 0 to 7 fit, and 7 gives 0x80. From 8 up, the
      // cast keeps only the low 8 bits, so 1<<8 sends 0.
      msg[2]=(byte)(1<<idx);
      setCommand(0x1226,msg,"dDolbyDelayNow",false);
  }


    /**
     * Process film modes
     */
    private boolean _105A(byte[] val, Map exMap){
        //check normal mode
        int val_temp = val[0] & 1;
        // Bit 0 is film mode. The VOF info entry is enabled only while film mode is 1.
        if(filmMode!=val_temp){
            filmMode = val_temp;
            exMap.put("vFilmMode", ServiceConstants.IntegerParams[filmMode]);
            changeParameterInfo(exMap,"vVOF_INFO", (filmMode==1), null);
        }
        //check VOF
        val_temp = (val[0]>>1) & 1;
        // Bit 1 is video-over-film.
        if(vidOverFilm!=val_temp){
            vidOverFilm = val_temp;
            exMap.put("vVOF", ServiceConstants.IntegerParams[vidOverFilm]);
        }
        return true;
    }
    /**
     * Set the film mode selected by user
     */
    private void setFilmMode(String type, Object val) {
        // When getNewIntVal returns Integer.MAX_VALUE, nothing is sent. The VOF bit is taken from
        // the last reported state so that one write carries both flags.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), filmMode, 0, 1);
        if(v==Integer.MAX_VALUE) return;
        setDeinterlacer(v | vidOverFilm << 1, "vFilmMode");
    }
    /**
     * Set the Video Over Film mode
     */
    private void setVOF(String type, Object val) {
        // Mirror of setFilmMode: film mode is kept in bit 0 and the new VOF value goes to bit 1.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vidOverFilm, 0, 1);
        if(v==Integer.MAX_VALUE) return;
        setDeinterlacer(filmMode | v << 1, "vVOF");
    }
    /**
     * Set the deinterlacer mode
     */
    private void setDeinterlacer(int v, String key) {
        byte[] msg = new byte[3];
        // The first two bytes repeat the parameter id 0x105B, split into high and low bytes.
        msg[0] = 0x10;
        msg[1] = 0x5B;
        msg[2] = (byte)v;
        setCommand(0x105B, msg, key, false);
    }
    /**
     * Get the card model
     */
    private boolean _1139(byte[] val, Map exMap){
        int h =checkRange(val[0],0,4);
        // Reports only on change and returns true only then. A new model also rebuilds the output
        // format choices.
        if(cardModel!=h){
            cardModel = h;
            exMap.put("vXVPModel", ServiceConstants.IntegerParams[cardModel]);
            updateOutputFormats(exMap);
            return true;
        }
        return false;
    }
    private boolean _1130(byte[] val, Map exMap){
        int h =checkRange(val[0],0,6);
        // Returns true only when the preset index changed.
        if(currentPreset!=h){
            currentPreset=h;
            exMap.put("dCurrentPreset", ServiceConstants.IntegerParams[currentPreset]);
            return true;
        }
        return false;
    }
    private boolean _0009(byte[] x, Map exMap){
        // First check the state
        int tmp	=(x[0]>>3)&0x03;
        checkLedAlarm(cardLedAlarm, getLedNativeValue(tmp), exMap);

        // Bits 0-2 give the rear type: 0 and 1 map to 0, 2 to 1, 3 to 2, and 4 to 7 to 3. Bits
        // 3-4, read above, carry the LED state.
        tmp = x[0]&0x07;
        if(tmp==0 || tmp==1)	{
            rearVal=0;
        }
        else if(tmp==2) {
            rearVal=1;
        }
        else if(tmp==3){
            rearVal=2;
        }
        else{
            rearVal=3;
        }
        exMap.put("dRearType",  ServiceConstants.IntegerParams[rearVal]);
        return true;
    }
    private boolean _112E(byte[] val, Map exMap) {
        timingBytes=val;
        checkTimingValue(exMap);
        return true;
    }
    private boolean _1047(byte[] val, Map exMap) {
        // Stored before checkARC, which reads the field.
        arcBytes=val;

        checkARC(exMap);

        if(converter!=null){
            // Converter values are refreshed from the card only when no local edit is waiting, so
            // the card's reply does not overwrite a pending user change.
            if(!sending_state){
                converter.getValues(mapArc);
            }
        }
        return true;
    }
    /**
     * Init whole set of ARC parameters
     */
    private void initArcParameters(Map exMap) {
        // Order matters: updateConverter sets typeConv and ratioConv, which updatePresets,
        // checkARC and setRatio then read. Nothing happens until all card data is in.
        if (allDataReady){
            
            // Cleared so that keys from a previous layout, such as H_SIZE_P after switching to
            // ARC, do not linger.
            mapArc.clear();

            //build AR converter to calculate/convert picture ARC and MASKS
            updateConverter();

            //update preset labels
            updatePresets(exMap);
            checkPresetsChange(exMap);

            //send dynamic values to UI
            checkARC(exMap);

            //send static parameters to converter
            converter.setRatio(ratioConv);

            //force layout refresh
            converter.getValues(mapArc);

            converter.checkForCenters();

            converter.setLock(ANA_P);

            //update state regarding remote, local
            enable_RCP_ARC(exMap);
        }
    }
    /**
     * Return the the "Input is 4/3"
     * @return boolean
     */
    private boolean isInput43(){
        // afdMode 0 forces 4:3 input and 1 forces non-4:3. Any other value, including the initial
        // -1, decides from afdIn, where 0 to 7 count as 4:3.
        return (afdMode==0 ? true : afdMode==1 ? false : afdIn<=7);
    }
    private void updateConverter() {
        if(converter!=null){
            converter.cleanup();
            converter=null;
        }
        // Only outFormat 2 takes the SD path. Every other value, including the initial -1, takes
        // the HD path.
        if(this.outFormat == 2){
            // outFormat = SD
            updateConverter_SD();
        }
        else{
            // outFormat = HD
            updateConverter_HD();
        }
    }
    protected void updateConverter_HD(){
        switch (in1Format) {
            case 0:
                idx_Hcrop=0;
                idx_Vcrop=0;
                idx_Hmax_IN=0;
                idx_Vmax_IN=0;
                // For HD outputs, outFormat 0 uses Hmax index 2 and Vmax index 3, and any other HD
                // format uses 1 and 2. The same pair also picks the output size limits.
                idx_Hmax_OUT= (outFormat==0 ? 2 : 1);
                idx_Vmax_OUT=(outFormat==0 ? 3 : 2);
                break;
            case 1:
                idx_Hcrop=0;
                idx_Vcrop=1;
                idx_Hmax_IN=0;
                idx_Vmax_IN=1;
                idx_Hmax_OUT=(outFormat==0 ? 2 : 1);
                idx_Vmax_OUT=(outFormat==0 ? 3 : 2);
                break;
            case 2:
            case 3:
                idx_Hcrop=2;
                idx_Vcrop=3;
                idx_Hmax_IN=2;
                idx_Vmax_IN=3;
                idx_Hmax_OUT= (outFormat==0 ? 2 : 1);
                idx_Vmax_OUT=(outFormat==0 ? 3 : 2);
                break;
            case 4:
            case 5:
                idx_Hcrop=1;
                idx_Vcrop=2;
                idx_Hmax_IN=1;
                idx_Vmax_IN=2;
                idx_Hmax_OUT= (outFormat==0 ? 2 : 1);
                idx_Vmax_OUT=(outFormat==0 ? 3 : 2);
                break;
            default:
                break;
        }

        // typeConv gives the converter kind read by checkARC and timeout_HD: 0 is AR (ratio 1.0),
        // 1 is UP (ratio 4/3, about 1.333) and 2 is DN (ratio 0.75).
        if(isInput43()){
            typeConv=1;
            ratioConv=RATIO_UP;
            converter=new UP_Converter();
        }else{
            typeConv=0;
            ratioConv=RATIO_AR;
            converter=new AR_Converter();
        }
        converter.setListener(this);

        // Crop and size move in steps of 8 horizontally and 4 vertically.
        converter.setStep_Hcrop(8);
        converter.setStep_Vcrop (4);
        converter.setMax_Hcrop(MAX_TABLE_HCROP[idx_Hcrop]);
        converter.setMax_Vcrop(MAX_TABLE_VCROP[idx_Vcrop]);
        converter.setHmax_IN(MAX_TABLE_Hmax[idx_Hmax_IN]);
        converter.setVmax_IN(MAX_TABLE_Vmax[idx_Vmax_IN]);
        converter.setHmax_OUT(MAX_TABLE_Hmax[idx_Hmax_OUT]);
        converter.setVmax_OUT(MAX_TABLE_Vmax[idx_Vmax_OUT]);
        converter.setStep_HSize(8);
        converter.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[idx_Hmax_OUT]);
        converter.setStep_VSize(4);
        converter.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[idx_Vmax_OUT]);
    }
    protected void updateConverter_SD(){
        int idx=0;

        switch (in1Format) {
            case 0:
                idx=0;
                idx_Hcrop=idx;
                idx_Vcrop=idx;
                idx_Hmax_IN=idx;
                idx_Vmax_IN=idx;
                idx_Hmax_OUT=idx_Hmax_IN;
                idx_Vmax_OUT=idx_Vmax_IN;
                break;
            case 1:
                idx_Hcrop=0;
                idx_Vcrop=1;
                idx_Hmax_IN=0;
                idx_Vmax_IN=1;
                idx_Hmax_OUT=idx_Hmax_IN;
                idx_Vmax_OUT=idx_Vmax_IN;
                break;
            case 2:
            case 3:
                idx_Hcrop=2;
                idx_Vcrop=3;
                idx_Hmax_IN=2;
                idx_Vmax_IN=3;
                idx_Hmax_OUT=0;
                // For HD inputs on SD output, the horizontal output index is always 0. The
                // vertical index follows the format pair: 2 and 4 use 0, and 3 and 5 use 1.
                idx_Vmax_OUT=(in1Format==2 ? 0 : 1);
                break;
            case 4:
            case 5:
                idx_Hcrop=1;
                idx_Vcrop=2;
                idx_Hmax_IN=1;
                idx_Vmax_IN=2;
                idx_Hmax_OUT=0;
                idx_Vmax_OUT=(in1Format==4 ? 0 : 1);
                break;
            default:
                break;
        }

        // in1Format above 1 is an HD input. outAspectRatio 0 selects the SD HA conversion.
        if(in1Format>1){
            //hd-input scale
            if(outAspectRatio==0){
                //convert to SD HA
                typeConv=2;
                ratioConv=RATIO_DN;
                converter = new DN_Converter();
            }else{
                //convert to SD
                typeConv=0;
                ratioConv=RATIO_AR;
                converter = new AR_Converter();
            }
        }else{
            //sd-input scale
            if(outAspectRatio==0){
                if(isInput43()){
                    typeConv=0;
                    ratioConv=RATIO_AR;
                    converter = new AR_Converter();
                    // A 4:3 SD input to SD HA output keeps a plain AR converter, but with crop
                    // window 1.
                    converter.setHcropWindow(1);
                }else{
                    //convert to SD HA
                    typeConv=2;
                    ratioConv=RATIO_DN;
                    converter = new DN_Converter();
                }
            }else{
                if(isInput43()){
                    typeConv=1;
                    ratioConv=RATIO_UP;
                    converter=new UP_Converter();
                }else{
                    typeConv=0;
                    ratioConv=RATIO_AR;
                    converter=new AR_Converter();
                }
            }
        }
        converter.setListener(this);

        converter.setStep_Hcrop(8);
        converter.setStep_Vcrop (4);
        converter.setMax_Hcrop(MAX_TABLE_HCROP[idx_Hcrop]);
        converter.setMax_Vcrop(MAX_TABLE_VCROP[idx_Vcrop]);
        converter.setHmax_IN(MAX_TABLE_Hmax[idx_Hmax_IN]);
        converter.setVmax_IN(MAX_TABLE_Vmax[idx_Vmax_IN]);
        converter.setHmax_OUT(MAX_TABLE_Hmax[idx_Hmax_OUT]);
        converter.setVmax_OUT(MAX_TABLE_Vmax[idx_Vmax_OUT]);
        converter.setStep_HSize(8);
        converter.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[idx_Hmax_OUT]);
        converter.setStep_VSize(4);
        converter.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[idx_Vmax_OUT]);
    }
    private void updatePresets(Map exMap){
        int[] psets=null;

        // current_presets and psets run in parallel. psets picks entries of PRESET_KEYS and
        // RCP_PRESET_KEYS for the choice list.
        if(outFormat==2){
            if(in1Format<=1){
                if(outAspectRatio==0){
                    if(isInput43()){
                        current_presets=new int[]{1, 0};
                        psets=new int[]{5, 4};
                    }else{
                        current_presets=new int[]{3, 1, 2, 4, 0};
                        // For SD HA output, index 9 replaces 1 in the second slot.
                        psets=new int[]{0, 9, 2, 3, 4};
                    }
                }else{
                    if(isInput43()){
                        current_presets=new int[]{3, 1, 2, 4, 0};
                        psets=new int[]{0, 1, 2, 3, 4};
                    }else{
                        current_presets=new int[]{1, 0};
                        psets=new int[]{5, 4};
                    }
                }
            }else{
                if(outAspectRatio==0){
                    //hd to sd ha
                    current_presets=new int[]{3, 1, 2, 4, 0};
                    psets=new int[]{0, 9, 2, 3, 4};
                }else{
                    current_presets=new int[]{1, 0};
                    psets=new int[]{5, 4};
                }
            }
        }else{
            if(in1Format<=1){
                if(isInput43()){
                    current_presets=new int[]{3, 1, 2, 4, 0};
                    psets=new int[]{0, 1, 2, 3, 4};
                }else{
                    current_presets=new int[]{1, 0};
                    psets=new int[]{5, 4};
                }
            }else{
                current_presets=new int[]{1, 0};
                psets=new int[]{5, 4};
            }
        }

        if(psets!=null)	{
            MTChoiceInfo chInfo = new MTChoiceInfo();
            chInfo.name = LEX.GenericTitles[126];
            chInfo.choices = new MTChoice[psets.length];
            for(int i=0; i<psets.length; i++) {
                chInfo.choices[i] = new MTChoice(PRESET_KEYS[psets[i]], RCP_PRESET_KEYS[psets[i]], true);
            }
            exMap.put("vPreset_INFO", new MTParameter(chInfo, 22, true, 2));
        }
    }
    /**
     * Get ANA values and send to update
     * Take care of converter state
     */
    private void checkARC(Map exMap){

        //update Converting and prepare mapArc
        if(arcBytes!=null){

            //update mapArc
            if(outFormat==2){
                //arcBytes: hcrop, hpos, vcrop, vpos, hsize, hpos_dve, vsize, vpos_dve, mask_top, mask_bottom, mask_left, mask_right
                mapArc.put(H_CROP_P, new Integer(arcBytes[0]&0xFF));
                // A card report replaces the last-sent value only while nothing is pending
                // (sending_state false) or before any value is known (-1). A reply arriving
                // mid-edit therefore cannot make the pending local value look already sent.
                if(hcrop_sent==-1 || !sending_state){hcrop_sent=arcBytes[0]&0xFF;}
                mapArc.put(V_CROP_P, new Integer(arcBytes[2]&0xFF));
                if(vcrop_sent==-1 || !sending_state){vcrop_sent=arcBytes[2]&0xFF;}

                if(outAspectRatio==0){
                    mapArc.put(H_POS_P, new Integer(arcBytes[1]&0xFF));
                    if(hpos_sent==-1 || !sending_state){hpos_sent=arcBytes[1]&0xFF;}

                    if(typeConv==0){
                        //ARC
                        mapArc.put(V_POS_P, new Integer(arcBytes[3]&0xFF));
                        if(vpos_sent==-1 || !sending_state){vpos_sent=arcBytes[3]&0xFF;}

                        // ARC has no vertical size, so 0 is stored and counted as sent.
                        mapArc.put(V_SIZE_P, new Integer(0));vsize_sent=0;
                    }else{
                        mapArc.put(V_POS_P, new Integer(0));vpos_sent=0;

                        //UP/DN
                        if(typeConv==2){
                            //DN
                            mapArc.put(V_SIZE_P, new Integer(arcBytes[6]&0xFF));
							// The version test below groups as (110 <= serviceVersion < 900) or
							// serviceVersion >= 910, since && binds tighter than ||. Versions
							// under 110 and from 900 to 909 never read byte 7 and pin the vertical
							// DVE position to 0.
							int tmp;
                            //DVE vertical position
                            if (   (serviceVersion >= 110 )
                                && (serviceVersion <  900 ) ||  (serviceVersion >= 910 )
                               ){
                                tmp=checkRange(arcBytes[7],0,2);
                                if(vPos_out!=tmp){
                                    vPos_out=tmp;
                                    exMap.put("dDveV", ServiceConstants.IntegerParams[vPos_out]);
                                }
                            }
                            else{
                                vPos_out=0;
                            }

                            if(vsize_sent==-1 || !sending_state){vsize_sent=arcBytes[6]&0xFF;}
                            //keep local value
                            mapArc.put(V_POS_P, new Integer(0));vpos_sent=0;
                        }
                    }
                }else{
                    mapArc.put(V_POS_P, new Integer(arcBytes[3]&0xFF));
                    if(vpos_sent==-1 || !sending_state){vpos_sent=arcBytes[3]&0xFF;}
                    if(typeConv==0){
                        //ARC
                        mapArc.put(H_POS_P, new Integer(arcBytes[1]&0xFF));
                        if(hpos_sent==-1 || !sending_state){hpos_sent=arcBytes[1]&0xFF;}

                        mapArc.put(H_SIZE_P, new Integer(0));hsize_sent=0;
                    }else{
                        mapArc.put(H_POS_P, new Integer(0));hpos_sent=0;

                        //UP/DN
                        if(typeConv==1){
                            //UP
                            mapArc.put(H_SIZE_P, new Integer(arcBytes[4]&0xFF));
                            //DVE horizontal position
                            int tmp;
                            // Same version grouping as the vertical case: only 110 to 899 and 910
                            // and up read the DVE horizontal byte at index 5. Other versions pin
                            // hPos_out to 0.
                            if (   (serviceVersion >= 110 )
                                && (serviceVersion <  900 ) ||  (serviceVersion >= 910 )
                               ){
                                tmp=checkRange(arcBytes[5],0,2);
                                if(hPos_out!=tmp){
                                    hPos_out=tmp;
                                    exMap.put("dDveH", ServiceConstants.IntegerParams[hPos_out]);
                                }
                            }
                            else{
                                hPos_out=0;
                            }

                            if(hsize_sent==-1 || !sending_state){hsize_sent=arcBytes[4]&0xFF;}
                            //keep local value
                            mapArc.put(H_POS_P, new Integer(0));hpos_sent=0;
                        }
                    }
                }
            }else{
                //arcBytes: hcrop, hpos, vcrop, vpos, hsize, hpos_dve, vsize, vpos_dve, mask_top, mask_bottom, mask_left, mask_right
                mapArc.put(H_CROP_P, new Integer(arcBytes[0]&0xFF));
                if(hcrop_sent==-1 || !sending_state){hcrop_sent=arcBytes[0]&0xFF;}
                mapArc.put(V_CROP_P, new Integer(arcBytes[2]&0xFF));
                if(vcrop_sent==-1 || !sending_state){vcrop_sent=arcBytes[2]&0xFF;}

                // HD output always takes the vertical position from the card. typeConv 0 adds the
                // horizontal position; other types add the horizontal size instead.
                mapArc.put(V_POS_P, new Integer(arcBytes[3]&0xFF));

                if(vpos_sent==-1 || !sending_state){vpos_sent=arcBytes[3]&0xFF;}
                if(typeConv==0){
                    mapArc.put(H_POS_P, new Integer(arcBytes[1]&0xFF));
                    if(hpos_sent==-1 || !sending_state){hpos_sent=arcBytes[1]&0xFF;}
                }else{
                    mapArc.put(H_SIZE_P, new Integer(arcBytes[4]&0xFF));

                    //DVE horizontal position
					int tmp;
                    // Same version grouping. HD output reads the DVE horizontal position from byte
                    // 5 only for 110 to 899 and 910 and up.
                    if (   (serviceVersion >= 110 )
                        && (serviceVersion <  900 ) ||  (serviceVersion >= 910 )
                       ) {
                        tmp=checkRange(arcBytes[5],0,2);
                        if(tmp!=hPos_out){
                            hPos_out=tmp;
                            exMap.put("dDveH", ServiceConstants.IntegerParams[hPos_out]);
                        }
                    }
                    else{
                      hPos_out=0;
                   }
                   if(hsize_sent==-1 || !sending_state){hsize_sent=arcBytes[4]&0xFF;}
                }
            }

            //extract masks only, force update
            checkMask(exMap);
        }

    }
    private void checkMask(Map exMap) {
        // Needs arcBytes of at least 12 bytes. Each mask is published only when its byte changed;
        // for example, top going from 0 to 16 puts one vMaskT entry.
        int x = arcBytes[8] & 0xFF;
        if( masks_val[0] != x ) {
            masks_val[0] = x;
            exMap.put("vMaskT", new MTParameter( new Integer(masks_val[0]), 1, true, 1 ));
        }
        x = arcBytes[9] & 0xFF;
        // masks_val is ordered top, left, bottom, right (indexes 0 to 3), not in byte order. Byte
        // 9 (bottom) goes to slot 2 and byte 10 (left) goes to slot 1.
        if( masks_val[2] != x ) {
            masks_val[2] = x;
            exMap.put("vMaskB", new MTParameter( new Integer(masks_val[2]), 1, true, 1 ));
        }
        x = arcBytes[10] & 0xFF;
        if( masks_val[1] != x ) {
            masks_val[1] = x;
            exMap.put("vMaskL", new MTParameter( new Integer(masks_val[1]), 1, true, 1 ));
        }
        x = arcBytes[11] & 0xFF;
        if( masks_val[3] != x ) {
            masks_val[3] = x;
            exMap.put("vMaskR", new MTParameter( new Integer(masks_val[3]), 1, true, 1 ));
        }
    }
    public void timeout(int id) {
        // Timer 0 ends an ARC edit burst. Timer 1 refreshes the debounced input status.
        if(id==0){
            if(outFormat==2){
                timeout_SD();
            }else{
                timeout_HD();
            }
        }else if(id==1){
            refreshDebouncedInputStatus();
        }
    }
    private void timeout_HD() {
        // Cleared first so that later card reports update the sent values again.
        sending_state=false;

        boolean sendIt=false;

        // Every value read below must already be in mapArc from checkARC. A missing key fails on
        // the cast.
        int tmp;

        //hcrop
        tmp=((Integer)mapArc.get(H_CROP_P)).intValue();

        if(hcrop_sent!=tmp){
            hcrop_sent=tmp;
            mapArc.put(H_CROP_P, new Integer(hcrop_sent));
            sendIt=true;
        }
        //vcrop
        tmp=((Integer)mapArc.get(V_CROP_P)).intValue();
        if(vcrop_sent!=tmp){
            vcrop_sent=tmp;
            mapArc.put(V_CROP_P, new Integer(vcrop_sent));
            sendIt=true;
        }
        //vpos (dve or arc)
        tmp=((Integer)mapArc.get(V_POS_P)).intValue();
        if(vpos_sent!=tmp){
            vpos_sent=tmp;
            mapArc.put(V_POS_P, new Integer(vpos_sent));
            sendIt=true;
        }
        // Mirrors checkARC's HD branch: ARC drives the horizontal position, and other types drive
        // the horizontal size.
        if(typeConv==0){
            //hpos
            tmp=((Integer)mapArc.get(H_POS_P)).intValue();
            if(hpos_sent!=tmp){
                hpos_sent=tmp;
                mapArc.put(H_POS_P, new Integer(hpos_sent));
                sendIt=true;
            }
        }else{
            //hsize
            tmp=((Integer)mapArc.get(H_SIZE_P)).intValue();
            if(hsize_sent!=tmp){
                hsize_sent=tmp;
                mapArc.put(H_SIZE_P, new Integer(hsize_sent));
                sendIt=true;
            }
        }

        // The converter is refreshed only when at least one value differs from what was last sent.
        if(sendIt && converter !=null)
            converter.getValues(mapArc);
    }


    /**
     * Ends the sending state and copies every tracked value that differs from its cache into the
     * *_sent field. If anything differed, mapArc is handed back to the converter once. mapArc must
     * hold an Integer under each key read for the current typeConv, or the unboxing throws.
     * typeConv 0 tracks vertical and horizontal position, 1 tracks vertical position and
     * horizontal size, and any other value tracks horizontal position and vertical size.
     */
    private void timeout_SD() {
        sending_state = false;
        boolean sendIt = false;
        int tmp = ((Integer) mapArc.get(H_CROP_P))
                .intValue();
        if (hcrop_sent != tmp) {
            hcrop_sent = tmp;
            mapArc.put(H_CROP_P, new Integer(
                    hcrop_sent));
            sendIt = true;
        }
        tmp = ((Integer) mapArc.get(V_CROP_P))
                .intValue();
        if (vcrop_sent != tmp) {
            vcrop_sent = tmp;
            mapArc.put(V_CROP_P, new Integer(
                    vcrop_sent));
            sendIt = true;
        }
        if (typeConv == 0) {
            tmp = ((Integer) mapArc.get(V_POS_P))
                    .intValue();
            if (vpos_sent != tmp) {
                vpos_sent = tmp;
                mapArc.put(V_POS_P, new Integer(
                        vpos_sent));
                sendIt = true;
            }
            tmp = ((Integer) mapArc.get(H_POS_P))
                    .intValue();
            if (hpos_sent != tmp) {
                hpos_sent = tmp;
                mapArc.put(H_POS_P, new Integer(
                        hpos_sent));
                sendIt = true;
            }
        } else if (typeConv == 1) {
            tmp = ((Integer) mapArc.get(V_POS_P))
                    .intValue();
            if (vpos_sent != tmp) {
                vpos_sent = tmp;
                mapArc.put(V_POS_P, new Integer(
                        vpos_sent));
                sendIt = true;
            }
            tmp = ((Integer) mapArc.get(H_SIZE_P))
                    .intValue();
            if (hsize_sent != tmp) {
                hsize_sent = tmp;
                mapArc.put(H_SIZE_P,
                        new Integer(hsize_sent));
                sendIt = true;
            }
        } else {
            tmp = ((Integer) mapArc.get(H_POS_P))
                    .intValue();
            if (hpos_sent != tmp) {
                hpos_sent = tmp;
                mapArc.put(H_POS_P, new Integer(
                        hpos_sent));
                sendIt = true;
            }
            tmp = ((Integer) mapArc.get(V_SIZE_P))
                    .intValue();
            if (vsize_sent != tmp) {
                vsize_sent = tmp;
                mapArc.put(V_SIZE_P, new Integer(
                        vsize_sent));
                sendIt = true;
            }
        }
        if (sendIt && converter!=null) {
            converter.getValues(mapArc);
        }

    }
    /**
     * Converter callback; source is not used.
     */
    public void updateParameters(AR_Converter source, Map data) {
        // Only outFormat 2 takes the SD path. Every other value, including the initial -1, is
        // handled as HD.
        if (outFormat == 2) {
            updateSDConverterValues(data);
        } else {
            updateHDConverterValues(data);
        }

    }
    /**
     * Publishes the converter's values into ServiceStateTable and sends them to the card if any
     * card value came in. Each card value is the converter's integer value divided with truncation
     * toward zero: horizontal crop by 8, vertical crop by 4, vertical position by 2, horizontal
     * position by 4 and horizontal size by 8. For example, a vertical crop of 90 gives 22. A slot
     * left at -1 keeps its previously sent value.
     */
    protected void updateHDConverterValues(Map data) {
        int bits_32 = -1;
        int bits_40 = -1;
        int bits_48 = -1;
        int bits_56 = -1;
        boolean isUpdateCard = false;
        synchronized (ServiceStateTable) {
            // Set under the table lock together with the values, so readers of the table see the
            // flag and the new values at once.
            ServiceStateTable.put("ARC_UPDATE", ServiceConstants.IntegerParams[1]);

            if (typeConv == 0) {
                Object x = data.get(AR_ConverterConstants.H_CROP_P_INT);
                if (x != null) {
                    ServiceStateTable.put("vHcropInt", new MTParameter(x, 0x01,
                            true, 0x01));
                    bits_32 = ((Integer) x).intValue() / 8;
                    isUpdateCard = true;
                }
                x = data.get(AR_ConverterConstants.H_CROP_P);
                if (x != null) {
                    ServiceStateTable.put("vHcrop", new MTParameter(x, 0x01,
                            true, 0x01));
                }
            } else {
                // Controls that do not apply to this typeConv are forced to zero on every update.
                ServiceStateTable.put("vHcropInt", new MTParameter(new Integer(0),
                        0x01, true, 0x01));
                ServiceStateTable.put("vHcrop", new MTParameter(new Double(0.0),
                        0x01, true, 0x01));
            }
            if (typeConv == 0) {
                Object x = data.get(AR_ConverterConstants.H_POS_P);
                if (x != null) {
                    ServiceStateTable.put("vHpos_IC", new MTParameter(x, 0x01,
                            true, 0x01));
                    ServiceStateTable.put("vHpos", new MTParameter(x, 0x01,
                            true, 0x01));
                    bits_56 = ((Integer) x).intValue() / 4;
                    isUpdateCard = true;
                }
            } else {
                ServiceStateTable.put("vHpos_IC", new MTParameter(new Integer(0),
                        0x01, true, 0x01));
                ServiceStateTable.put("vHpos", new MTParameter(new Integer(0),
                        0x01, true, 0x01));
            }

            Object x = data.get(AR_ConverterConstants.V_CROP_P_INT);
            if (x != null) {
                ServiceStateTable.put("vVcropInt", new MTParameter(x, 0x01,
                        true, 0x01));
                bits_40 = ((Integer) x).intValue() / 4;
                isUpdateCard = true;
            }
            x = data.get(AR_ConverterConstants.V_CROP_P);
            if (x != null) {
                ServiceStateTable.put("vVcrop", new MTParameter(x, 0x01,
                        true, 0x01));
            }

            x = data.get(AR_ConverterConstants.V_POS_P);
            if (x != null) {
                ServiceStateTable.put("vVpos_IC", new MTParameter(x, 0x01,
                        true, 0x01));
                ServiceStateTable.put("vVpos", new MTParameter(x, 0x01,
                        true, 0x01));
                bits_48 = ((Integer) x).intValue() / 2;
                isUpdateCard = true;

            }

            // bits_56 comes from horizontal position for typeConv 0 and from horizontal size for
            // typeConv 1. For any other typeConv it stays -1.
            if (typeConv == 1) {
                x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
                if (x != null) {
                    ServiceStateTable.put("vHSizeInt", new MTParameter(x, 0x01,
                            true, 0x01));
                    bits_56 = ((Integer) x).intValue() / 8;
                    isUpdateCard = true;
                }
                x = data.get(AR_ConverterConstants.H_SIZE_P);
                if (x != null) {
                    ServiceStateTable.put("vHSize", new MTParameter(x, 0x01,
                            true, 0x01));
                }
            } else {
                ServiceStateTable.put("vHSizeInt", new MTParameter(new Integer(0),
                        0x01, true, 0x01));
                ServiceStateTable.put("vHSize", new MTParameter(new Double(0.0),
                        0x01, true, 0x01));
            }

            x = data.get(AR_ConverterConstants.ANA_P);
            if (x != null) {
                ServiceStateTable.put("vAna", new MTParameter(x, 0x01, true, 0x01));
            }

            x = data.get(AR_ConverterConstants.V_CENTER_P);
            if (x != null) {

                center_v = ((Boolean) x).booleanValue() ? 1 : 0;
                ServiceStateTable.put("vVcropCenter",
                        ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                                : ServiceConstants.IntegerParams[0]);
            }
            if (typeConv == 0) {
                x = data.get(AR_ConverterConstants.H_CENTER_P);
                if (x != null) {
                    center_h = ((Boolean) x).booleanValue() ? 1 : 0;
                    ServiceStateTable.put("vHcropCenter",
                            ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                                    : ServiceConstants.IntegerParams[0]);
                }
            }
            // Lock flags must be Booleans. A true lock also sets rcp_lock and vRCPLock to the same
            // index: vertical crop 0, horizontal crop 1, side 2, anamorphic 4. A false lock leaves
            // rcp_lock alone. The keys are read in this order, so when several locks are true in
            // one update the last one read wins.
            x = data.get(AR_ConverterConstants.VCROP_LOCK);
            if (x != null) {
                vcrop_lock = ((Boolean) x).booleanValue();
                ServiceStateTable.put("vVcropLock",
                        ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                                : ServiceConstants.IntegerParams[0]);
                if (vcrop_lock) {
                    rcp_lock = 0;
                    ServiceStateTable.put("vRCPLock",
                            ServiceConstants.IntegerParams[0]);
                }
            }
            x = data.get(AR_ConverterConstants.HCROP_LOCK);
            if (x != null) {
                hcrop_lock = ((Boolean) x).booleanValue();
                ServiceStateTable.put("vHcropLock",
                        ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                                : ServiceConstants.IntegerParams[0]);
                if (hcrop_lock) {
                    rcp_lock = 1;
                    ServiceStateTable.put("vRCPLock",
                            ServiceConstants.IntegerParams[1]);
                }
            }
            x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
            if (x != null) {
                side_lock = ((Boolean) x).booleanValue();
                ServiceStateTable.put("vHVSizeLock",
                        ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                                : ServiceConstants.IntegerParams[0]);
                if (side_lock) {
                    rcp_lock = 2;
                    ServiceStateTable.put("vRCPLock",
                            ServiceConstants.IntegerParams[2]);
                }
            }
            x = data.get(AR_ConverterConstants.ANA_LOCK);
            if (x != null) {
                ana_lock = ((Boolean) x).booleanValue();
                ServiceStateTable.put("vAnaLock",
                        ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                                : ServiceConstants.IntegerParams[0]);
                if (ana_lock) {
                    rcp_lock = 4;
                    ServiceStateTable.put("vRCPLock",
                            ServiceConstants.IntegerParams[4]);
                }
            }
        }
        // Runs after the table lock is released, so code reached through it does not run while
        // ServiceStateTable is held.
        notifyProxy();
        if (isUpdateCard) {
            // The card is written only while sending_state is set, and this method never sets it.
            // An update that carries no card value clears sending_state. An update that carries
            // values while sending_state is clear sends nothing.
            if (sending_state) {
                updateCard_ARC_HD(bits_32, bits_40, bits_48, bits_56);
            }
        } else {
            sending_state = false;
        }

    }
    /**
     * Same flow as the HD path, but the value that fills bits_48 and bits_56 depends on
     * outAspectRatio as well as typeConv. Unlike the HD path, a horizontal crop value on its own
     * also counts as a card update.
     */
    private void updateSDConverterValues(Map data) {
        int bits_32 = -1;
        int bits_40 = -1;
        int bits_48 = -1;
        int bits_56 = -1;
        boolean isUpdateCard = false;
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("ARC_UPDATE", ServiceConstants.IntegerParams[1]);
            // typeConv 0 and 2 use horizontal crop; 0 and 1 use vertical crop. The unused crop is
            // published as zero, together with its position and the opposite size.
            if(typeConv==0 || typeConv==2) {
                Object x = data.get(AR_ConverterConstants.H_CROP_P_INT);
                if ( x!=null) {
                    ServiceStateTable.put("vHcropInt", new MTParameter(x,0x01,true, 0x01));
                    bits_32 = ((Integer)x).intValue()/8;
                    isUpdateCard = true;
                }
                x = data.get(AR_ConverterConstants.H_CROP_P);
                if ( x!=null) {
                    ServiceStateTable.put("vHcrop", new MTParameter(x,0x01,true, 0x01));
                    isUpdateCard = true;
                }
            } else {
                ServiceStateTable.put("vHcropInt", new MTParameter(new Integer(0),0x01,true, 0x01));
                ServiceStateTable.put("vHcrop", new MTParameter(new Double(0), 0x01,true, 0x01));
                ServiceStateTable.put("vHpos_IC", new MTParameter(new Integer(0), 0x01,true, 0x01));
                ServiceStateTable.put("vHpos", new MTParameter(new Integer(0), 0x01,true, 0x01));
                ServiceStateTable.put("vVSize", new MTParameter(new Double(0),0x01,true, 0x01));
                ServiceStateTable.put("vVSizeInt", new MTParameter(new Integer(0),0x01,true, 0x01));
            }
            if(typeConv==0 || typeConv==1) {
                Object x = data.get(AR_ConverterConstants.V_CROP_P_INT);
                if ( x!=null) {
                    ServiceStateTable.put("vVcropInt", new MTParameter(x,0x01,true, 0x01));
                    bits_40 = ((Integer)x).intValue()/4;
                    isUpdateCard = true;
                }
                x = data.get(AR_ConverterConstants.V_CROP_P);
                if ( x!=null) {
                    ServiceStateTable.put("vVcrop", new MTParameter(x,0x01,true, 0x01));
                }
            } else {
                ServiceStateTable.put("vVcropInt", new MTParameter(new Integer(0),0x01,true, 0x01));
                ServiceStateTable.put("vVcrop", new MTParameter(new Double(0), 0x01,true, 0x01));
                ServiceStateTable.put("vVpos_IC", new MTParameter(new Integer(0), 0x01,true, 0x01));
                ServiceStateTable.put("vVpos", new MTParameter(new Integer(0), 0x01,true, 0x01));
                ServiceStateTable.put("vHSize", new MTParameter(new Double(0),0x01,true, 0x01));
                ServiceStateTable.put("vHSizeInt", new MTParameter(new Integer(0),0x01,true, 0x01));

            }

            // With outAspectRatio 0, bits_48 carries horizontal position (divided by 4). bits_56
            // carries vertical position (by 2), or vertical size (by 4) for typeConv 2. With any
            // other ratio, bits_48 carries vertical position (by 2). bits_56 carries horizontal
            // position (by 4), or horizontal size (by 8) for typeConv 1.
            if (outAspectRatio == 0) {
                if (typeConv == 0 || typeConv == 2) {
                    Object x = data.get(AR_ConverterConstants.H_POS_P);
                    if (x != null) {
                        ServiceStateTable.put("vHpos_IC", new MTParameter(x,
                                0x01, true, 0x01));
                        ServiceStateTable.put("vHpos", new MTParameter(x,
                                0x01, true, 0x01));
                        bits_48 = ((Integer) x).intValue() / 4;
                        isUpdateCard = true;
                    }
                }
            } else {
                if (typeConv == 0 || typeConv==1) {
                    Object x = data.get(AR_ConverterConstants.V_POS_P);
                    if (x != null) {
                        ServiceStateTable.put("vVpos_IC", new MTParameter(x,
                                0x01, true, 0x01));
                        ServiceStateTable.put("vVpos", new MTParameter(x,
                                0x01, true, 0x01));
                        bits_48 = ((Integer) x).intValue() / 2;
                        isUpdateCard = true;
                    }
                }
            }
            if (outAspectRatio == 0) {
                if (typeConv == 0) {
                    Object x = data.get(AR_ConverterConstants.V_POS_P);
                    if (x != null) {
                        ServiceStateTable.put("vVpos_IC", new MTParameter(x,
                                0x01, true, 0x01));
                        ServiceStateTable.put("vVpos", new MTParameter(x,
                                0x01, true, 0x01));
                        bits_56 = ((Integer) x).intValue() / 2;
                        isUpdateCard = true;
                    }
                } else if (typeConv == 2) {
                    Object x = data.get(AR_ConverterConstants.V_SIZE_P_INT);
                    if (x != null) {
                        ServiceStateTable.put("vVSizeInt", new MTParameter(x,
                                0x01, true, 0x01));
                        bits_56 = ((Integer) x).intValue() / 4;
                        isUpdateCard = true;
                    }
                    x = data.get(AR_ConverterConstants.V_SIZE_P);
                    if (x != null) {
                        ServiceStateTable.put("vVSize", new MTParameter(x,
                                0x01, true, 0x01));
                    }
                }
            } else {
                if (typeConv == 0) {
                    Object x = data.get(AR_ConverterConstants.H_POS_P);
                    if (x != null) {
                        ServiceStateTable.put("vHpos_IC", new MTParameter(x,
                                0x01, true, 0x01));
                        ServiceStateTable.put("vHpos", new MTParameter(x,
                                0x01, true, 0x01));
                        bits_56 = ((Integer) x).intValue() / 4;
                        isUpdateCard = true;
                    }
                } else if (typeConv == 1) {
                    Object x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
                    if (x != null) {
                        ServiceStateTable.put("vHSizeInt", new MTParameter(x,
                                0x01, true, 0x01));
                        bits_56 = ((Integer) x).intValue() / 8;
                        isUpdateCard = true;
                    }
                    x = data.get(AR_ConverterConstants.H_SIZE_P);
                    if (x != null) {
                        ServiceStateTable.put("vHSize", new MTParameter(x,
                                0x01, true, 0x01));
                    }
                }
            }
            Object x = data.get(AR_ConverterConstants.ANA_P);
            if (x!=null) {
                ServiceStateTable.put("vAna", new MTParameter(x,0x01, true, 0x01));
            }

            x = data.get(AR_ConverterConstants.V_CENTER_P);
            if (x!=null) {
                center_v = ((Boolean)x).booleanValue()?1:0;
                ServiceStateTable.put("vVcropCenter", ((Boolean)x).booleanValue()?ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
            }

            x = data.get(AR_ConverterConstants.H_CENTER_P);
            if (x!=null) {
                center_h = ((Boolean)x).booleanValue()?1:0;
                ServiceStateTable.put("vHcropCenter", ((Boolean)x).booleanValue()?ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
            }

            x = data.get(AR_ConverterConstants.VCROP_LOCK);
            if (x!=null) {
                ServiceStateTable.put("vVcropLock", ((Boolean)x).booleanValue()?ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
                // Auto-unboxing; x must be a non-null Boolean.
                if ((Boolean)x) {
                    rcp_lock = 0;
                    ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[0]);
                }
            }
            x = data.get(AR_ConverterConstants.HCROP_LOCK);
            if (x!=null) {
                ServiceStateTable.put("vHcropLock", ((Boolean)x).booleanValue()?ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
                if ((Boolean)x) {
                    rcp_lock = 1;
                    ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[1]);
                }
            }
            x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
            if (x!=null) {
                ServiceStateTable.put("vHVSizeLock", ((Boolean)x).booleanValue()?ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
                if ((Boolean)x) {
                    // The side lock index follows typeConv: 3 for typeConv 2 and 2 for typeConv 1.
                    // With typeConv 0, rcp_lock is left unchanged.
                    if (typeConv==2) {
                        rcp_lock = 3;
                        ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[3]);
                    } else if (typeConv==1) {
                        rcp_lock = 2;
                        ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[2]);
                    }
                }
            }
            x = data.get(AR_ConverterConstants.ANA_LOCK);
            if (x!=null) {
                ServiceStateTable.put("vAnaLock", ((Boolean)x).booleanValue()?ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
                if ((Boolean)x) {
                    rcp_lock = 4;
                    ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[4]);
                }
            }
        }
        notifyProxy();
        if (isUpdateCard) {
            if (sending_state) {
                updateCard_ARC_SD(bits_32, bits_40, bits_48, bits_56);
            }
        } else {
            sending_state = false;
        }
    }
    private void updateCard_ARC_HD(int bits_32, int bits_40, int bits_48,
            int bits_56) {

        // The message is two header bytes followed by a copy of arcBytes. arcBytes must therefore
        // be set and hold at least six bytes: indexes 2 to 5 are always overwritten, and 6 and 7
        // are written whenever typeConv is not 0. Any byte not overwritten below goes out as
        // arcBytes holds it.
        byte[] msg = new byte[2 + arcBytes.length];
        msg[0] = 16;
        msg[1] = 72;
        System.arraycopy(arcBytes, 0, msg, 2, arcBytes.length);
        // a value of -1 means "unchanged": the last sent value is resent
        if (bits_32 == -1) {
            bits_32 = hcrop_sent;
        }
        // Only the low eight bits survive the cast. A horizontal crop of 1600 divided by 8 gives
        // 200, which is stored as 0xC8 (signed -56). Values above 255 wrap.
        msg[2] = (byte) bits_32;
        if (bits_40 == -1) {
            bits_40 = vcrop_sent;
        }
        msg[4] = (byte) bits_40;
        if (bits_48 == -1) {
            bits_48 = vpos_sent;
        }
        msg[5] = (byte) bits_48;
        // The last slot depends on typeConv. 0 writes a horizontal position to msg[3]; any other
        // value writes a horizontal size to msg[6] and hPos_out to msg[7]. If the cache still
        // holds its initial -1, the byte sent is 0xFF.
        if (bits_56 == -1) {
            if (typeConv == 0) {
                bits_56 = hpos_sent;
                msg[3] = (byte) bits_56;
            } else {
                bits_56 = hsize_sent;
                msg[6] = (byte) bits_56;
                msg[7] = (byte) hPos_out;
            }
        } else {
            if (typeConv == 0) {
                msg[3] = (byte) bits_56;
            } else {
                msg[6] = (byte) bits_56;
                msg[7] = (byte) hPos_out;
            }
        }
        // The caches now hold the divided card values just sent. Whichever of hpos_sent and
        // hsize_sent this typeConv does not use is reset to 0.
        hcrop_sent = bits_32;
        vcrop_sent = bits_40;
        vpos_sent = bits_48;
        if (typeConv == 0) {
            hpos_sent = bits_56;
            hsize_sent = 0;
        } else {
            hsize_sent = bits_56;
            hpos_sent = 0;
        }

        setCommand(4168, msg,
                "ARC_UPDATE", false);
        // Every card write restarts the count timer for this service.
        MillisCountTimer.startCount(this,0, 1000);
    }


	private void updateCard_ARC_SD(int hCropVal, int vCropVal, int posVal, int sizeVal)
	{
		// Commands are the two header bytes followed by a copy of the last ARC status, so arcBytes
		// must already be received. Field k of the status lands at index k + 2.
		byte[] tmpArcBytes = new byte[arcBytes.length + 2];
		tmpArcBytes[0] = (byte)(0x10);
		tmpArcBytes[1] = (byte)(0x48);
		System.arraycopy(arcBytes, 0, tmpArcBytes, 2, arcBytes.length);
		
		// An argument of -1 means keep the value last sent; any other value is sent and remembered
		// for later calls.
		if(hCropVal == -1)
		{
			hCropVal = hcrop_sent;			
		}
		else
		{
			hcrop_sent = hCropVal;
		}
		
		// The cast keeps only the low 8 bits, so for example 300 goes out as 44.
		tmpArcBytes[2] = (byte)(hCropVal);
		
		
		if(vCropVal == -1)
		{
			vCropVal = vcrop_sent;
		}
		else
		{
			vcrop_sent = vCropVal;
		}
		
		tmpArcBytes[4] = (byte)(vCropVal);
		
		// The position slot depends on the output aspect: index 3 for aspect 0, otherwise index 5.
		if(posVal == -1)
		{
			if(outAspectRatio == 0)
			{
				posVal = hpos_sent;
				tmpArcBytes[3] = (byte)(posVal);
			}
			else
			{
				posVal = vpos_sent;
				tmpArcBytes[5] = (byte)(posVal);
			}
		}
		else
		{
			if(outAspectRatio == 0)
			{
				hpos_sent = posVal;
				tmpArcBytes[3] = (byte)(posVal);
			}
			else
			{
				vpos_sent = posVal;
				tmpArcBytes[5] = (byte)(posVal);
			}
		}
		// Size goes to a different slot for each conversion type. Type 0 reuses the other axis's
		// position slot, type 2 writes V size with vPos_out, and type 1 writes H size with
		// hPos_out. Other combinations leave the size untouched.
		if(sizeVal == -1)
		{
			if(outAspectRatio == 0)
			{
				if(typeConv == 0)
				{
					sizeVal = vpos_sent;
					tmpArcBytes[5] = (byte)(sizeVal);
				}
				else if(typeConv == 2)
				{
					sizeVal = vsize_sent;
					tmpArcBytes[8] = (byte)(sizeVal);
					tmpArcBytes[9] = (byte)(vPos_out);					
				}
			}
			else
			{
				if(typeConv == 0)
				{
					sizeVal = hpos_sent;
					tmpArcBytes[3] = (byte)(sizeVal);
				}
				else if(typeConv == 1)
				{
					sizeVal = hsize_sent;
					tmpArcBytes[6] = (byte)(sizeVal);
					tmpArcBytes[7] = (byte)(hPos_out);
				}
			}
		}
		else
		{
			if(outAspectRatio == 0)
			{
				if(typeConv == 0)
				{
					vpos_sent = sizeVal;
					tmpArcBytes[5] = (byte)(sizeVal);
				}
				else if(typeConv == 2)
				{
					vsize_sent = sizeVal;
					tmpArcBytes[8] = (byte)(sizeVal);
					tmpArcBytes[9] = (byte)(vPos_out);
				}
			}
			else
			{
				if(typeConv == 0)
				{
					hpos_sent = sizeVal;
					tmpArcBytes[3] = (byte)(sizeVal);
				}
				else if(typeConv == 1)
				{
					hsize_sent = sizeVal;
					tmpArcBytes[6] = (byte)(sizeVal);
					tmpArcBytes[7] = (byte)(hPos_out);
				}
			}
		}
		
		// send the message now
		setCommand(4168,tmpArcBytes,"ARC_UPDATE", false);
		MillisCountTimer.startCount(this,0,1000);
	}
	/**
	message to send hcrop
	*/
	public void setHcrop(String type, Object val)
	{
		sending_state = true;
		 
		if (type.equalsIgnoreCase("INC"))
		{
			converter.inc(H_CROP_P);
		}
		else if(type.equalsIgnoreCase("DEC"))
		{
			converter.dec(H_CROP_P);
		}
		else if(type.equalsIgnoreCase("SET"))
		{
			// SET expects a Double; an Integer here throws ClassCastException.
			converter.set(H_CROP_P, ((Double)val).doubleValue());
		}
		 		
	}
	/**
	message to send vcrop
	*/
	public void setVcrop(String type, Object val)
	{
		sending_state = true;				
		
		if (type.equalsIgnoreCase("INC"))
		{
			converter.inc(V_CROP_P);
		}
		else if(type.equalsIgnoreCase("DEC"))
		{
			converter.dec(V_CROP_P);
		}
		else if(type.equalsIgnoreCase("SET"))
		{
			converter.set(V_CROP_P, ((Double)val).doubleValue());
		}
		
		
	}
	public void setHpos(String type, Object val)
	{
		sending_state = true;
		
		
		if (type.equalsIgnoreCase("INC"))
		{
			converter.inc(H_POS_P);
		}
		else if(type.equalsIgnoreCase("DEC"))
		{
			converter.dec(H_POS_P);
		}
		else if(type.equalsIgnoreCase("SET"))
		{
			//incoming value is scaled down by 4
			converter.set(H_POS_P, ((Integer)val).intValue()/4);
		}		
	}
	public void setVpos(String type, Object val)
	{
		sending_state = true;
		
		if (type.equalsIgnoreCase("INC"))
		{
			converter.inc(V_POS_P);
		}
		else if(type.equalsIgnoreCase("DEC"))
		{
			converter.dec(V_POS_P);
		}
		else if(type.equalsIgnoreCase("SET"))
		{
			//incoming value is scaled down by 2
			converter.set(V_POS_P, ((Integer)val).intValue()/2);
		}		
	}
	public void setHsize(String type, Object val)
	{
		sending_state = true;
		
		if (type.equalsIgnoreCase("INC"))
		{
			converter.inc(H_SIZE_P);
		}
		else if(type.equalsIgnoreCase("DEC"))
		{
			converter.dec(H_SIZE_P);
		}
		else if(type.equalsIgnoreCase("SET"))
		{
			converter.set(H_SIZE_P, ((Double)val).doubleValue());
		}
	}
	public void setVsize(String type, Object val)
	{
		sending_state = true;
		
		if (type.equalsIgnoreCase("INC"))
		{
			converter.inc(V_SIZE_P);
		}
		else if(type.equalsIgnoreCase("DEC"))
		{
			converter.dec(V_SIZE_P);
		}
		else if(type.equalsIgnoreCase("SET"))
		{
			converter.set(V_SIZE_P, ((Double)val).doubleValue());
		}
	}
	public void setAna(String type, Object val)
	{
		sending_state = true;
		
		if (type.equalsIgnoreCase("INC"))
		{
			converter.inc(ANA_P);
		}
		else if(type.equalsIgnoreCase("DEC"))
		{
			converter.dec(ANA_P);
		}
		else if(type.equalsIgnoreCase("SET"))
		{
			converter.set(ANA_P, ((Double)val).doubleValue());
		}
	}
	/**
	lock on/unlock crop
	*/
	public void setLock_Vcrop(String type, Object obj)
	{		
		// DEC is ignored; INC and SET both apply the lock.
		if (type.equalsIgnoreCase("DEC")) return;		

			converter.setLock (V_CROP_P);

	}
	/**
	lock on/unlock crop
	*/
	public void setLock_Hcrop(String type, Object obj)
	{		
		// H crop cannot be locked in conversion type 1.
		if(typeConv == 1) return;
		
		if (type.equalsIgnoreCase("DEC")) return;		

			converter.setLock (H_CROP_P);

	}
	/**
	lock ana
	*/
	public void setLock_Ana(String type, Object obj)
	{
		if (type.equalsIgnoreCase("DEC")) return;
		
		converter.setLock (ANA_P);

	}
	/**
	lock HV
	*/
	public void setLock_HV(String type, Object obj)
	{
		// Type 0 has no size lock. Type 2 locks V size and type 1 locks H size.
		if(typeConv == 0) return;
		
		if (type.equalsIgnoreCase("DEC")) return;
		
		if(typeConv == 2)
		{
			converter.setLock (V_SIZE_P);		
		}
		else if(typeConv == 1)
		{
			converter.setLock (H_SIZE_P);		
		}
	}
	/**
	center V crop
	*/
	public void setCenter_V(String type, Object obj)
	{
		sending_state = true;
		
		int temp = DensiteByteParser.getNewIntVal (type, ((Integer) obj).intValue(), 
												 center_v, 0, 1);
												 
		// Integer.MAX_VALUE means getNewIntVal produced no new value.
		if (temp==Integer.MAX_VALUE) return;
		
		converter.setCenter_V (temp == 1);
	}
	/**
	center H crop
	*/
	public void setCenter_H(String type, Object obj)
	{
		sending_state = true;
		
		int temp = DensiteByteParser.getNewIntVal (type, ((Integer) obj).intValue(), 
												 center_h, 0, 1);
												 
		if (temp==Integer.MAX_VALUE) return;
												 
		converter.setCenter_H (temp == 1);
	}
	/**
	change rcp lock
	*/
	public void setLock_RCP(String type, Object obj)
	{
		int temp = rcp_lock;
		
		// Each conversion type cycles through three lock states: type 0 uses 0, 1, 4; type 1 uses
		// 0, 2, 4; type 2 uses 1, 3, 4. INC moves one step toward 4 and DEC one step back. Any
		// other type string leaves temp equal to rcp_lock, so nothing is sent.
		if(typeConv == 0)
		{
			if (type.equalsIgnoreCase("INC")) {
				temp = (rcp_lock==0) ? 1 : 4;				
			}
			else if(type.equalsIgnoreCase("DEC")) {
				temp = (rcp_lock==4) ? 1 : 0;
			}			
		}		
		else if(typeConv == 1)
		{
			if (type.equalsIgnoreCase("INC")) {
				temp = (rcp_lock==0) ? 2 : 4;				
			}
			else if(type.equalsIgnoreCase("DEC")) {
				temp = (rcp_lock==4) ? 2 : 0;
			}			
		}
		else if(typeConv == 2)
		{
			if (type.equalsIgnoreCase("INC")) {
				temp = (rcp_lock==1) ? 3 : 4;				
			}
			else if(type.equalsIgnoreCase("DEC")) {
				temp = (rcp_lock==4) ? 3 : 1;
			}			
		}
		else
		{
			return;
		}
		
		if (temp==rcp_lock) return;
			
			// Lock state to parameter: 0 V crop, 1 H crop, 2 H size, 3 V size, 4 and anything else
			// anamorphic.
			switch(temp)
			{
				case 0:
				{
					converter.setLock (V_CROP_P);
				}
				break;
				
				case 1:
				{
					converter.setLock (H_CROP_P);
				}
				break;
				
				case 2:
				{
					converter.setLock (H_SIZE_P);
				}
				break;
				
				case 3:
				{
					converter.setLock (V_SIZE_P);
				}
				break;
				
				case 4:
				{
					converter.setLock (ANA_P);
				}
				break;
				default:
				{
					converter.setLock (ANA_P);
				}
				break;
			}			
		 
	}
	/**
	change mask top
	*/
	public void setMask_T(String type, Object obj)
	{
		setMask ("vMaskT", type, 0, ((Integer) obj).intValue(), 10, getMaxTB ());
	}
	/**
	change mask left
	*/
	public void setMask_L(String type, Object obj)
	{
		setMask ("vMaskL", type, 1, ((Integer) obj).intValue(), 12, getMaxLR ());
	}
	/**
	change mask bottom
	*/
	public void setMask_B(String type, Object obj)
	{
		setMask ("vMaskB", type, 2, ((Integer) obj).intValue(), 11, getMaxTB ());
	}
	/**
	change mask right
	*/
	public void setMask_R(String type, Object obj)
	{
		setMask ("vMaskR", type, 3, ((Integer) obj).intValue(), 13, getMaxLR ());
	}
	private int getMaxLR () {
		return (outFormat != -1) ? MASK_LR_MAX [outFormat] : 128;
	}
	private int getMaxTB () {
		// The row is 0 for 60 Hz and 1 otherwise. The reference rate decides once refStatus is not
		// -1; before that the input rate decides. Until the output format is known, the limit is
		// 128.
		return (outFormat != -1) ? MASK_TB_MAX [(refStatus != -1) ? ((isRef60HzIn ()) ? 0 : 1) : (!is60HzIn ()?1:0)][outFormat] : 128;
	}
	/**
	change mask value
	idx 0 top, 1 left, 2 bottom, 3 right
	*/
	private void setMask (String excelText, String type, int idx, int nVal, int idxByte, int mx) {
		int val = DensiteByteParser.getNewIntVal (type, nVal, masks_val[idx],
							0, mx);
		if (val==Integer.MAX_VALUE) return;
		
		byte[] tmpArcBytes = new byte[arcBytes.length + 2];
		tmpArcBytes[0] = (byte)(0x10);
		tmpArcBytes[1] = (byte)(0x48);
		System.arraycopy (arcBytes, 0, tmpArcBytes, 2, arcBytes.length);
		// The byte index counts the 2 header bytes. Top 10, bottom 11, left 12 and right 13
		// correspond to status fields 8 to 11.
		tmpArcBytes[idxByte] = (byte)(val);											
		
		setCommand(4168,tmpArcBytes,excelText, false);			
	}
	private boolean _104A (byte[] val, Map exMap)
	{
		presetBytes = val;
		checkPresetsChange(exMap);
		
		return true;
		}
		protected void checkPresetsChange(Map exMap)
		{
			if (current_presets == null) return;
			
			// The signed byte widens to int, so codes of 0x80 and above compare as negative
			// values. An empty presetBytes throws here.
			int tmp = presetBytes[0];
			
			int val = -1;
			
			for(int i = 0; i < current_presets.length; i++)
			{
				if(tmp == current_presets[i])
				{
					val = i;
					break;
				}
			}
			
			// Publish only when a listed preset code is matched and the index changed.
			if ((val != -1) && (current_presetsVal != val)) {
				current_presetsVal = val;
				
				exMap.put("vPreset", ServiceConstants.IntegerParams[val]);
			}		
		 
	}
	/*
	 * change preset
	*/
	public void setPreset (String type, Object obj) {
		if (current_presets == null) return;
		 

		int val = DensiteByteParser.getNewIntVal(type, ((Integer) obj).intValue(), current_presetsVal, 0, current_presets.length - 1);
		if (val == Integer.MAX_VALUE) return;

		// The card receives the preset code, not its list index.
		int preset_msg = current_presets[val];
		
		sending_state = false;
		
		//send the presets message
		byte[] msgVal = new byte[3];
		msgVal[0] = (byte)(0x10);
		msgVal[1] = (byte)(0x4B);
		msgVal[2] = (byte)(preset_msg);
		
		// send the message now
		setCommand(4171, msgVal, type, false);
	}
	//**********************************************************************
	
	private boolean _1123 (byte[] val, Map map)
	{
		// Input is processed before output, and RCP/ARC enabling comes last, after both have
		// updated their state.
		afdStatusBytes = val;
		processAfdIn(map);
		processAfdOut(map);
		enable_RCP_ARC(map);
		
		return true;
	}
	private void processAfdOut(Map map)
	{
		//not in the message
		if(afdStatusBytes == null) return;
		
		if (afdInsert == -1) return;
		
		String afdInsertion = "N/A";
		
		// N/A is shown when insertion is off or byte 1 falls outside 0..14.
		if (afdInsert!=0) {
			int val = afdStatusBytes [1];
			if ((val>=0) && (val<=14)) afdInsertion = AFD_NAME_NORMALIZED [val];
		}
		
		if (((afdInsertedVal!=null) && (!afdInsertedVal.equals(afdInsertion))) ||
			(afdInsertedVal==null))
		{
			afdInsertedVal = afdInsertion;
			
			map.put("dOutputAFDInserted", new MTParameter (afdInsertedVal, 1, true, 1));	
			
			dispatchAlarm (afdOutTextAlarm, afdInsertedVal);
		}
	}
	private void processAfdIn(Map map)
	{ 
		if (afdMode==-1) return;
		
		if (afdStatusBytes==null) return;
		if (metaPresence[0]==-1) return;
		
		int val;
		// Modes 0 and 1 ignore the card's byte 0; other modes use byte 0, limited to 0..14.
		if (afdMode < 2)
		{
			// modes 0 and 1 use a fixed AFD value
			val = (afdMode==0) ? 0 : 8;
		}		
		else
		{
			val = checkRange (afdStatusBytes [0], 0, 14);
		}
		 
		if (afdIn != val)
		{
			afdIn = val;
						
			map.put("dAFDStatusValue",ServiceConstants.IntegerParams[afdIn]);
			
			initArcParameters(map);
			
		}
		
		String afdDetected = "N/A";
		
		// A detected AFD is shown only when metaPresence[2] is 1 and byte 2 is not 0xFF, which
		// reads as -1.
		if ((metaPresence[2] == 1) && (afdStatusBytes[2] != -1)) {
			val = checkRange(afdStatusBytes [2], 0, 14);
			afdDetected = AFD_NAME_NORMALIZED [val];
		}
		
		// Publish and raise the alarm only on change. The first call always publishes because the
		// stored text starts null.
		if (((afdDetectedVal!=null) && (!afdDetectedVal.equals(afdDetected))) ||
			(afdDetectedVal==null))
		{
			afdDetectedVal = afdDetected;
			
			map.put("dInputAFDDetected", new MTParameter (afdDetectedVal, 1, true, 1));			
			
			dispatchAlarm (afdInTextAlarm, afdDetectedVal);
		}
		
	}
	public boolean _1057(byte[] data, Map exMap)
	{
		// The low nibble is read by priority, lowest set bit first. For example 0x25 has bit 0
		// set, so the origin is 0, refOrigin_used = (0x25 >> 1) & 7 = 2, and the URS type = (0x25
		// >> 4) & 3 = 2.
		int val = data[0] & 0xF;
		
		if((val & 1) == 1)
		{
			val = 0;
			refOrigin_used = (data[0] >> 1) & 0x7;
		}
		else if((val & 2) == 2)
		{
			val = 1;
		}
		else if ((val & 4) == 4)
		{
			val = 2;
		}
		else
		{
			val = 3;
		}
		
		if (refOrigin_val != val)
		{
			refOrigin_val = val;
			
			exMap.put("avRefOrigin", ServiceConstants.IntegerParams[val]);
		}
		
		val = ((data[0] >> 4) & 0x3);
		 
		if (ursFormat_val != val)
		{
			ursFormat_val = val;
			
			exMap.put("dUrsType", ServiceConstants.IntegerParams[val]);
			
			//reference choice 2 is only active when a URS type is set
			MTParameter p = (MTParameter)parameters.get("avRefOrigin_INFO");
			// This assumes avRefOrigin_INFO is already in parameters; if it is missing, p is null
			// and this line throws.
			MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue ();
			if(val == 0)
			{		
				chInfo.choices[2].active = false;
			}
			else
			{
				chInfo.choices[2].active = true;
			}
			exMap.put("avRefOrigin_INFO", p);
		}
		
		checkReference(exMap);
		
		return true;
	}
	private void setRefOrigin(String type, Object obj)
	{
		int temp = DensiteByteParser.getNewIntVal (type, ((Integer) obj).intValue(), 
												 refOrigin_val, 0, 3, (ursFormat_val == 0) ? new int[] {2} : null);
		if (temp==Integer.MAX_VALUE) return;
			
		setRefMsg (temp, ursFormat_val, "avRefOrigin");
	}
	private void setURS(String type, Object obj)
	{
		int temp = DensiteByteParser.getNewIntVal (type, ((Integer) obj).intValue(), 
												 ursFormat_val, 0, 2);
		if (temp==Integer.MAX_VALUE) return;
		setRefMsg (refOrigin_val, temp, "dUrsType");
	}
	private void setRefMsg(int orig, int urs, String key)
	{
		byte[] msgVal = new byte[3];
		msgVal[0] = (byte)(0x10);
		msgVal[1] = (byte)(0x58);
		// The origin is sent as a single bit and the URS type in bits 4-5. For example orig 2 and
		// urs 1 give 0x04 | 0x10 = 0x14, which _1057 decodes back to the same pair.
		msgVal[2] = (byte)(((1 << orig) | (urs << 4)));
		
		// send the message now
		setCommand(4184, msgVal, key, false);
	}
	//checking status, updates outAspectRatio
	public boolean _1041(byte[] val, Map exMap)
	{	
		videoAspectBytes = val;		
		
		processAFD(exMap);
		
		// Bit 0 of byte 5 is read only when the status carries at least 6 bytes.
		if (val.length>=6) {
			int temp = val [5] & 1;
			if (alternateArc!=temp) {
				alternateArc = temp; 
				exMap.put("aAfdAlternateARC",ServiceConstants.IntegerParams[temp]);
			}
		}
		
		return true;
	}
	/**
	change alternate ARC
	*/
	public void setAlternateArc(String type, Object obj) {
		
		int temp = DensiteByteParser.getNewIntVal (type, ((Integer) obj).intValue(), 
												 alternateArc, 0, 1);
		if (temp==Integer.MAX_VALUE) return;										 
		// This needs a prior _1041 status; with videoAspectBytes still null, this line throws.
		if (videoAspectBytes.length>=6)
			sendAFDMsg (7, temp, "aAfdAlternateARC");
	}
	private void processAFD(Map exMap)
	{
		// The mode is processed first so that afdMode is current when the keep-last visibility
		// below is computed.
		processAFDMode (exMap, false);
		
		int val = checkRange (videoAspectBytes[1], 0, 15);

		// A value of 15 sets keep-last; any other value clears it and is published as the AFD
		// value. The -1 start state forces the first publication either way.
		if(val == 15)
		{
			if((keepLast_val == 0) || (keepLast_val == -1))
			{
				keepLast_val = 1;
				
				exMap.put("dAFDKeepLast", ServiceConstants.IntegerParams[keepLast_val]);
				changeParameterInfo (exMap, "dAFDValue_INFO", 
					((afdMode >= 2)) && (keepLast_val == 0), null);
			}
		}
		else
		{
			if((keepLast_val == 1) || (keepLast_val == -1))
			{
				keepLast_val = 0;
				
				exMap.put("dAFDKeepLast", ServiceConstants.IntegerParams[keepLast_val]);
				changeParameterInfo (exMap, "dAFDValue_INFO", 
					((afdMode >= 2)) && (keepLast_val == 0), null);
				
				if(afdVal == -1)
				{
					afdVal = val;
					lastAFD_val = val;	
					
					exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdVal]);
				}
			}
			else if(afdVal != val)
			{
				afdVal = val;	
				lastAFD_val = val;
				
				exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdVal]);
				
			}
		}
		
		checkAFDAlarm ();
		
		processAFDType (exMap);
		
		val = checkRange (videoAspectBytes[3], 0, 1);
		// An aspect change rebuilds the ARC parameters before updating the aspect ratio.
		if (outAspectRatio != val) {
			outAspectRatio = val;
			exMap.put("vAspectRatioOut",ServiceConstants.IntegerParams[outAspectRatio]);
			
			initArcParameters(exMap);	
			
			updateAspectRatio(exMap);
		}
	}
	/**
	With the 'mode' changing show or hide the DiscreteAFD 
	*/
	private void processAFDMode(Map exMap, boolean forceIt)
	{
		if (videoAspectBytes==null) return;
		
		if (in1Format==-1) return;
		
		// Visibility is refreshed on every status, even when the mode is unchanged, because it
		// also depends on keepLast_val.
		int val = checkRange (videoAspectBytes[0], 0, 3);
		
		//dAFDValue only in modes 2 and up without keep last
		changeParameterInfo (exMap,"dAFDValue_INFO", ((val>=2) && (keepLast_val==0)), null);
		changeParameterInfo (exMap,"dAFDKeepLast_INFO", (val==2), null);

		if (afdMode != val || forceIt) {
			afdMode = val;
			
			// For input formats above 1 the mode is shifted down by one and then limited to 0..2;
			// for example mode 3 becomes 2.
			if (in1Format > 1) {
				val--;
				val = checkRange (val, 0, 2);
			}
			
			if (afdMode2!=val) {
				afdMode2 = val;
				
				exMap.put("dAFDMode2",ServiceConstants.IntegerParams[val]);			
				
				// Alternate ARC is enabled for any shifted mode other than 0, or for unshifted
				// modes 2 and up.
				boolean manual = (in1Format > 1) ? (afdMode2!=0) : (afdMode2>=2);
				changeParameterInfo(exMap, "aAfdAlternateARC_INFO", manual, null);
			}
			
			exMap.put("dAFDMode",ServiceConstants.IntegerParams[afdMode]);	
			
			
			processAfdIn(exMap);
			enable_RCP_ARC(exMap);
		}	
	}
	/**
	build the AFD status text
	*/
	private void checkAFDAlarm () {
		String newVal;							
		
		if (afdMode==0) {
			newVal = "Manual - 4:3";
		}
		else if (afdMode==1) {
			newVal = "Manual - 16:9";
		}
		else if (afdMode==2) {
			if (keepLast_val==1) {
				newVal = "Auto - Keep Last";
			}
			else {
				if ((afdVal>=0) && (afdVal<AFD_NAME_NORMALIZED.length))
					newVal = "Auto - "+AFD_NAME_NORMALIZED[afdVal];
				else
					newVal = "Auto - N/A";
			}
		}
		else {
			if ((afdVal>=0) && (afdVal<AFD_NAME_NORMALIZED.length))
				newVal = "Forced - "+AFD_NAME_NORMALIZED[afdVal];
			else
				newVal = "Forced - N/A";
		}
	}


	private void processAFDMode_INFO(Map exMap) {
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[284];
		// With in1Format at 0 or 1 the list has four entries; otherwise it drops GenericKeys[166].
		// setAFDMode shifts indexes to make up for the dropped entry.
		if (in1Format <= 1) {
			chInfo.choices = new MTChoice[4];

			chInfo.choices[0] = new MTChoice(LEX.GenericKeys[166], null, true);
			chInfo.choices[1] = new MTChoice(LEX.GenericKeys[167], null, true);
			chInfo.choices[2]	= new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
			chInfo.choices[3] = new MTChoice("Forced", "FORC", true);
		}
		else {
			chInfo.choices = new MTChoice[3];
			chInfo.choices[0] = new MTChoice(LEX.GenericKeys[167], null, true);
			chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
			chInfo.choices[2] = new MTChoice("Forced", "FORC", true);
		}
		exMap.put("dAFDMode2_INFO", new MTParameter(chInfo, 22, true, 2));
	}
	public void setKeepAFDLast(String type, Object val) {
		// A result of 1 forces AFD value 15; any other result resends lastAFD_val. keepLast_val is
		// not changed here.
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), keepLast_val, 0, 1);
		// Integer.MAX_VALUE from getNewIntVal means nothing is sent.
		if (tmp == Integer.MAX_VALUE) return;
		if (tmp == 1) {
			sendAFDValue(15);
		}
		else {
			sendAFDValue(lastAFD_val);
		}
		return;
	}
	public void setAFD(String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdVal, 0, 14);
		if (tmp == Integer.MAX_VALUE) return;
		sendAFDValue(tmp);
		return;

	}
	public void setSDAFDSource(String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdSD, 0, 2);
		if (tmp == Integer.MAX_VALUE) return;
		sendAFDMsg(4, tmp, "dAFDType");
		return;
	}
	public void setAFDMode(String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdMode2, 0, (in1Format <= 1) ? 4 : 3);
		if (tmp == Integer.MAX_VALUE) return;
		// When in1Format is above 1 the choice list has no first entry, so the index is shifted up
		// by one to keep the wire value the same; choice 0 is sent as 1.
		if (in1Format > 1) tmp++;
		sendAFDMsg(2, tmp, "dAFDMode2_INFO");
		return;
	}
	public void setOuputAR(String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), outAspectRatio, 0, 1);
		if (tmp == Integer.MAX_VALUE) return;
		sendAFDMsg(5, tmp, "vAspectRatioOut");
		return;
	}
	private void sendAFDValue(int val) {
		sendAFDMsg(3, val, "dAFDValue");
		return;
	}
	/**
	 * idx counts positions in msg, so idx 2 replaces videoAspectBytes[0] and idx 3 replaces
	 * videoAspectBytes[1]. The other bytes resend the last received block, so videoAspectBytes
	 * must already be set.
	 */
	private void sendAFDMsg(int idx, int val, String key) {
		byte[] msg = new byte[videoAspectBytes.length + 2];
		msg[0] = 0x10;
		msg[1] = 66;
		System.arraycopy(videoAspectBytes, 0, msg, 2, videoAspectBytes.length);
		msg[idx] = (byte) val;
		setCommand(4162, msg, key, false);
		return;
	}
	public boolean _1054(byte[] msgBytes, HashMap exMap) {
		// The array is kept by reference, and the background colour setters change it in place
		// before resending.
		bgColorBytes = msgBytes;
		int val = checkRange(msgBytes[0], 0, 1);
		if (xvpMode != val) {
			xvpMode = (val == 0) ? 0 : 1;
			exMap.put("vBG_COLOR_Mode", ServiceConstants.IntegerParams[val]);
		}
		int y = getColorFromByte(msgBytes[2], 0x10);
		int cb = getColorFromByte(msgBytes[3], 0x80);
		int cr = getColorFromByte(msgBytes[4], 0x80);
		exMap.put("vBG_COLOR", new MTParameter(new int[] {y, cb, cr}, 1, true, 2));
		exMap.put("vBG_COLOR_Y", new MTParameter(new Integer(y), 1, true, 1));
		exMap.put("vBG_COLOR_Cb", new MTParameter(new Integer(cb), 1, true, 1));
		exMap.put("vBG_COLOR_Cr", new MTParameter(new Integer(cr), 1, true, 1));

		return true;
	}
	// Converts a signed byte value to its unsigned form; the offset argument is not applied.
	private int getColorFromByte(int x, int substract) {
		if(x < 0) {
			x = x + 256;
		}
		return x;
	}
	private void setBGColorMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), xvpMode, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		bgColorBytes[0] = (byte) v;
		setBgColorMsg("vBG_COLOR_Mode");
		return;
	}
	private int getColorToByte(int x, int add) {
		x = x + add;
		return x;
	}
	private void setBGColor(String type, Object val) {
		int[] yCbCr = (int[]) val;
		int y = yCbCr[0];
		int cb = yCbCr[1];
		int cr = yCbCr[2];
		// Packs Y, Cb and Cr into bytes 2..4 of the block; {16, 128, 128} is sent as 0x10, 0x80,
		// 0x80.
		int v = y;
		v |= (cb << 8);
		v |= (cr << 16);
		bgColorBytes[2] = (byte) v;
		bgColorBytes[3] = (byte) (v >> 8);
		bgColorBytes[4] = (byte) (v >> 16);
		setBgColorMsg("vBG_COLOR");
		return;
	}
	private void setBGColor_Y(String type, Object val) {
		// Each single component is limited to 1..0xFE.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), bgColorBytes[2], 1, 0xFE);
		if (v == Integer.MAX_VALUE) return;
		bgColorBytes[2] = (byte) v;
		setBgColorMsg("vBG_COLOR_Y");
		return;
	}
	private void setBGColor_Cb(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), bgColorBytes[3], 1, 0xFE);
		if (v == Integer.MAX_VALUE) return;
		bgColorBytes[3] = (byte) v;
		setBgColorMsg("vBG_COLOR_Cb");
		return;
	}
	private void setBGColor_Cr(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), bgColorBytes[4], 1, 0xFE);
		if (v == Integer.MAX_VALUE) return;
		bgColorBytes[4] = (byte) v;
		setBgColorMsg("vBG_COLOR_Cr");
		return;
	}
	private void setBgColorMsg(String key) {
		// Every setter sends the whole stored block after the 0x10 and 85 header. Fields not being
		// changed keep their last received values.
		byte[] msg = new byte[bgColorBytes.length + 2];
		msg[0] = 0x10;
		msg[1] = 85;
		System.arraycopy(bgColorBytes, 0, msg, 2, bgColorBytes.length);
		setCommand(4181, msg, key, false);
		return;
	}
	private boolean _1051(byte[] msgBytes, Map exMap) {
		videoAdvBytes = msgBytes;
		return processVideoAdv(exMap);
	}
	private boolean processVideoAdv(Map map) {
		// Returns false until both the block and outFormat are known.
		if (videoAdvBytes != null && outFormat != -1) {
			int val = param_DetEnhancer_H.getParameterValue(videoAdvBytes[1]);
			if (val != Integer.MAX_VALUE) {
				map.put("vHDetailEnhancer", ServiceConstants.IntegerParams[val]);
				map.put("vHDetailEnhancerSD", ServiceConstants.IntegerParams[val]);
				map.put("vHDetailEnhancerHD", ServiceConstants.IntegerParams[val]);
			}
			// In outFormat 2, byte 3 bit 0 is the horizontal enhancer mode; otherwise the same bit
			// is the MPEG processing mode. The setters for both write byte 3, each only under its
			// own outFormat.
			if (outFormat == 2) {
				// The vertical enhancer value is read from byte 2 shifted by 8.
				val = param_DetEnhancer_V.getParameterValue(videoAdvBytes[2] + 8);
				if (val != Integer.MAX_VALUE) map.put("vVDetailEnhancer", ServiceConstants.IntegerParams[val]);
				val = videoAdvBytes[3] & 0x01;
				if (horizEnhancerMode != val) {
					horizEnhancerMode = val;
					map.put("vHDetailEnhancerMODE", ServiceConstants.IntegerParams[val]);
				}
				val = videoAdvBytes[4] & 0x01;
				if (vertEnhancerMode != val) {
					vertEnhancerMode = val;
					map.put("vVDetailEnhancerMODE", ServiceConstants.IntegerParams[val]);
				}
			} else {
				val = videoAdvBytes[3] & 0x01;
				if (mpegMode != val) {
					mpegMode = val;
					map.put("vMPEGProcMode", ServiceConstants.IntegerParams[val]);
				}
			}
			return true;
		}
		return false;
	}
	private void processVideoAdv_INFO(Map exMap) {
		changeParameterInfo(exMap, "vHDetailEnhancer_INFO", true, (outFormat == 2) ? LEX.GenericTitles[139] : LEX.GenericTitles[134]);
		changeParameterInfo(exMap, "vHDetailEnhancerSD_INFO", outFormat == 2, null);
		changeParameterInfo(exMap, "vHDetailEnhancerHD_INFO", outFormat != 2, null);
		changeParameterInfo(exMap, "vHDetailEnhancerMODE_INFO", outFormat == 2, null);
		changeParameterInfo(exMap, "vVDetailEnhancerMODE_INFO", outFormat == 2, null);
		changeParameterInfo(exMap, "vVDetailEnhancer_INFO", outFormat == 2, null);
		changeParameterInfo(exMap, "vMPEGProcMode_INFO", outFormat != 2, null);
		return;
	}
	private void setAdvDetail_H(String type, Object val) {
		param_DetEnhancer_H.setParameterValue(type, (Integer) val);
		return;
	}
	private void setAdvDetail_V(String type, Object val) {
		// Ignored unless outFormat is 2, because the vertical enhancer exists only there.
		if (outFormat == 2) param_DetEnhancer_V.setParameterValue(type, (Integer) val);
		return;
	}
	private void setAdvDetail_Mode(String type, Object val) {
		if (outFormat == 2) {
			int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), horizEnhancerMode, 0, 1);
			if (v == Integer.MAX_VALUE) return;
			videoAdvBytes[3] = (byte) v;
			setVideoAdvMsg("vHDetailEnhancerMODE");
		}
		return;
	}
	private void setAdvDetail_Mode_V(String type, Object val) {
		if (outFormat == 2) {
			int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vertEnhancerMode, 0, 1);
			if (v == Integer.MAX_VALUE) return;
			videoAdvBytes[4] = (byte) v;
			setVideoAdvMsg("vVDetailEnhancerMODE");
		}
		return;
	}
	private void setAdvDetail_Mpeg(String type, Object val) {
		if (outFormat != 2) {
			int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), mpegMode, 0, 1);
			if (v == Integer.MAX_VALUE) return;
			videoAdvBytes[3] = (byte) v;
			setVideoAdvMsg("vMPEGProcMode");
		}
		return;
	}
	private void setVideoAdvMsg(String key) {
		byte[] msg = new byte[videoAdvBytes.length + 2];
		msg[0] = 0x10;
		msg[1] = 82;
		System.arraycopy(videoAdvBytes, 0, msg, 2, videoAdvBytes.length);
		setCommand(4178, msg, key, false);
		return;
	}
	private boolean _104D(byte[] msgBytes, Map exMap) {
		// Keeps a reference to the received array; the metadata setters change it in place and
		// resend it whole.
		metadataBytes = msgBytes;
		// In byte 1, bit 0 is VBI insert, bit 1 is CC, bit 2 is TC insert, bit 3 is duplicate TC
		// and bit 7 is line 21/23 blanking. Each value is published only when it changes.
		int val = msgBytes[1] & 1;
		if (vbiInsert != val) {
			vbiInsert = val;
			exMap.put("vVBIInsert", ServiceConstants.IntegerParams[val]);
		}
		val = (msgBytes[1] >> 1) & 1;
		if (val == 0) val = 0; else val = 1;
		if (ccInsert != val) {
			ccInsert = val;
			exMap.put("vCCInsert", ServiceConstants.IntegerParams[val]);
		}
		processTC_Values(exMap);
		val = (msgBytes[1] >> 3) & 1;
		if (val == 0) val = 0; else val = 1;
		if (tcDupInsert != val) {
			tcDupInsert = val;
			exMap.put("dTCDuplicate", ServiceConstants.IntegerParams[val]);
		}
		processAfdInsert(exMap);
		processAudioInsert_Values(exMap);
		val = (msgBytes[1] >> 7) & 1;
		if (val == 0) val = 0; else val = 1;
		if (sdLine_21_23_Insert != val)
		{
			sdLine_21_23_Insert = val;
			exMap.put("vLine21Blank", ServiceConstants.IntegerParams[val]);
			exMap.put("vLine21RCP", ServiceConstants.IntegerParams[val]);
			exMap.put("vLine23RCP", ServiceConstants.IntegerParams[val]);
			processCC_Info(exMap);


		}

		// Raw Dolby lines are offset by 9 and bounded to 0..11, so raw 12 becomes index 3.
		val = checkRange(msgBytes[4] - 9, 0, 11);
		if (dolbyDetect != val)
		{
			dolbyDetect = val;
			exMap.put("aDolbyLineDetect", ServiceConstants.IntegerParams[val]);
		}

		val = checkRange(msgBytes[5] - 9, 0, 11);
		if (dolbyInsert != val)
		{
			dolbyInsert = val;
			exMap.put("aDolbyLineInsert", ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(msgBytes[6], 0, 2);
		if (dolbyMode != val)
		{
			dolbyMode = val;
			exMap.put("dMetaDataInsert", ServiceConstants.IntegerParams[val]);
			processDialnorm_I(exMap);
		}
		val = checkRange(msgBytes[7], 0, 7);
		if (dolbyDialnorm != val)
		{
			dolbyDialnorm = val;
			exMap.put("dDolbyDialNorm", ServiceConstants.IntegerParams[val]);
		}

		checkLineWarning(exMap);

		return true;
	}
	private void processAfdInsert_I(Map exMap) {
		if (in1Format != -1 && outFormat != -1) {
			MTParameter p = (MTParameter) parameters.get("dAFDInsertion_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
			if (outFormat == 2) {
				// The shared MTChoiceInfo from parameters is changed in place. It is republished
				// only when the list length has to change; an odd in1Format adds WSS.
				if (in1Format % 2 == 0 && chInfo.choices.length != 3) {
					chInfo.choices = new MTChoice[3];
					chInfo.choices[0] = new MTChoice("OFF", null, true);
					chInfo.choices[1] = new MTChoice("AFD", null, true);
					chInfo.choices[2] = new MTChoice("VLI", null, true);
					p.setValue(chInfo);
					exMap.put("dAFDInsertion_INFO", p);
				}
				else if (in1Format % 2 == 1 && chInfo.choices.length != 4) {
					chInfo.choices = new MTChoice[4];
					chInfo.choices[0] = new MTChoice("OFF", null, true);
					chInfo.choices[1] = new MTChoice("AFD", null, true);
					chInfo.choices[2] = new MTChoice("VLI", null, true);
					chInfo.choices[3] = new MTChoice("WSS", null, true);
					p.setValue(chInfo);
					exMap.put("dAFDInsertion_INFO", p);
				}
			} else {
				if (chInfo.choices.length != 2) {
					chInfo.choices = new MTChoice[2];
					chInfo.choices[0] = new MTChoice("OFF", null, true);
					chInfo.choices[1] = new MTChoice("AFD", null, true);
					p.setValue(chInfo);
					exMap.put("dAFDInsertion_INFO", p);
				}
			}
			// The valid mode range follows the list just built, so the current values are decoded
			// again.
			processAfdInsert(exMap);
		}
		return;
	}
	private void processAfdInsert(Map exMap) {
		if (in1Format == -1 || outFormat == -1 || metadataBytes == null) return;
		int val = -1;
		if (outFormat == 2) {
			// In outFormat 2 the mode is the low three bits of byte 0, limited to 0..2 for an even
			// in1Format and 0..3 for an odd one, to match the AFD insertion choice list. Otherwise
			// only bit 3 is used.
			if (in1Format % 2 == 0) val = checkRange(metadataBytes[0] & 7, 0, 2);
			else val = checkRange(metadataBytes[0] & 7, 0, 3);
		} else {
			val = (metadataBytes[0] >> 3) & 1;
		}
		if (afdInsert != val) {
			afdInsert = val;
			exMap.put("dAFDInsertion", ServiceConstants.IntegerParams[val]);
			// The insertion line control is shown only for mode 1 (AFD).
			changeParameterInfo(exMap, "dAFDInsertionLine_INFO", (val == 1), null);
			processAfdOut(exMap);
		}
		// Byte 11 holds the raw line. In the newer numbering with outFormat 2, raw 15 gives index
		// 3 for an even in1Format (15 - 12) and 7 for an odd one (15 - 8).
		val = metadataBytes[11];
		// Older firmware versions use a different line numbering for the AFD insertion line
		if ((serviceVersion < 110) || (serviceVersion >= 900 && serviceVersion < 910))
		{
			if (outFormat == 2) val -= 12;
			else val -= 9;

			val = checkRange(val, 0, (outFormat == 2) ? 9 : 12);
		}
		else
		{
			if (outFormat == 2) val -= (in1Format % 2 == 0) ? 12 : 8;
			else val -= 9;

			val = checkRange(val, 0, (outFormat == 2) ? ((in1Format % 2 == 0) ? 7 : 11) : 10);
		}
		if (afdInsertLine != val) {
			afdInsertLine = val;
			exMap.put("dAFDInsertionLine", ServiceConstants.IntegerParams[val]);
		}
		return;
	}
	private void checkLineWarning(Map exMap) {
		// Relies on afdInsertLine, tcInsert, tcDupInsert and vbiInsert, so it runs only after all
		// data has arrived and at the end of _104D.
		if (!allDataReady) return;
		int tmp = 0;
		if (outFormat == 2) {
			// Compares the rebuilt AFD line (index + 12) with the raw TC insert line in byte 3.
			// The second case matches a line two below the TC line when duplicate TC is on.
			// Outside outFormat 2 the warning is always 0.
			if (in1Format > 1 && afdInsertLine + 12 == metadataBytes[3] && afdInsert == 1 && tcInsert == 1) tmp = 1;
			else if (in1Format > 1 && afdInsertLine + 12 == metadataBytes[3] + 2 && afdInsert == 1 && tcInsert == 1 && tcDupInsert == 1) tmp = 1;
			else if (in1Format <= 1 && afdInsert == 1 && vbiInsert == 1) tmp = 2;
			else if (in1Format <= 1 && afdInsert == 2 && vbiInsert == 1) tmp = 3;
		}
		if (lineWarning != tmp) {
			lineWarning = tmp;
			exMap.put("dWarningLineInsert", ServiceConstants.IntegerParams[tmp]);
		}
		return;
	}
	private void processDialnorm_I(Map exMap) {
		if (dolbyMode == -1 || outFormat == -1) return;
		// The dialnorm control is shown only when the metadata mode is 2 and outFormat is not 2.
		changeParameterInfo(exMap, "dDolbyDialNorm_INFO", (dolbyMode == 2 && outFormat != 2), null);
		return;
	}
	private void setVbiInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vbiInsert, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		// Needs a metadata message to have arrived first, since metadataBytes starts as null.
		metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1], v, 0);
		setMetadataMsg("vVBIInsert");
		return;
	}
	private void setCCInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ccInsert, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1], v, 1);
		setMetadataMsg("vCCInsert");
		return;
	}
	private void setTCInsertLine(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), tcInsertLine, 0, (in1Format % 2 == 0) ? 11 : 16);
		if (v == Integer.MAX_VALUE) return;
		// Converts the list index to a raw line. Even in1Format maps 0..11 to 10..21; odd maps
		// 0..16 to 7..23.
		v += (in1Format % 2 == 0) ? 10 : 7;
		metadataBytes[3] = (byte) v;
		setMetadataMsg("vTCInsertLine");
		return;
	}
	private void setTCInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), tcInsert, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1], v, 2);
		setMetadataMsg("vTCInsert");
		return;
	}
	private void setTCDetect(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), tcDetect, 0, (in1Format % 2 == 0) ? 11 : 18);
		if (v == Integer.MAX_VALUE) return;
		// Even in1Format maps 0..11 to raw 9..20; odd maps 0..18 to 6..24.
		metadataBytes[2] = (byte) (v + ((in1Format % 2 == 0) ? 9 : 6));
		setMetadataMsg("vTcDetect");
		return;
	}


   // TIMECODE
  private void setTCDuplicate(String paramName , Object paramValue) {
    // Integer.MAX_VALUE from getNewIntVal means nothing is written. The same check guards every
    // setter.
    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,tcDupInsert,0,1 );
    if(v==Integer.MAX_VALUE) return;
    metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1],v,3);
    
    setMetadataMsg("dTCDuplicate");
    
  }
  // ACTIVE FORMAT DESCRIPTION

  private void setAFDInsert(String paramName , Object paramValue) {
    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,afdInsert,0,outFormat==2?3:1 );
    if(v==Integer.MAX_VALUE) return;
    
      if(outFormat==2)    {
		  // SD output stores a 0-3 value in the low bits. Bit 3 is preserved, and all other bits
		  // of byte 0 are cleared.
		  metadataBytes[0] = (byte) (metadataBytes[0] & (byte)8); // Keep only bit 3
        metadataBytes[0] = (byte) (metadataBytes[0] | (byte)v);
    }
      else {
          metadataBytes[0] = DensiteByteParser.insertBitInByte(metadataBytes[0],v,3);
      }
    
    setMetadataMsg("dAFDInsertion");

  }
  // ACTIVE FORMAT DESCRIPTION LINE 
  private void setAFDInsertLine(String paramName , Object paramValue) {
    // The line choice is stored as an offset plus a base line. HD output (outFormat not 2) adds 9,
    // so index 0 is line 9. On the listed service versions, SD output adds 12 for even in1Format
    // and 8 for odd. Keep these bases matched with the lists built in updateAFDInsert_INFO.
    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,afdInsertLine,0 ,outFormat==2?(in1Format%2==0?8:12):11 );
    if(v==Integer.MAX_VALUE) return;
     if(serviceVersion >=110 && (serviceVersion <900 || serviceVersion>=910) )
     {
       int add = 0;
       if(outFormat==2)
       {
		   if(in1Format%2==0) add = 12;
	       else add = 8;
        }
	        else add = 9;	       
	   metadataBytes[11] = (byte) (v+add);
     }
     else
     {
        metadataBytes[11] = (byte) (v+(outFormat==2?12:9));
     }
	        
      
    setMetadataMsg("dAFDInsertionLine");
    
  }
  // CLOSE CAPTION
  private void setLine21Blanking(String paramName , Object paramValue) {
    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,sdLine_21_23_Insert,0,1 );
    if(v==Integer.MAX_VALUE) return;
    
    metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1],v,7);
    
    setMetadataMsg("vLine21Blank");
    
  }
  private void setAudioInsert(String paramName , Object paramValue) {

    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,audioInsert,0,outFormat==2?2:1 );
    if(v==Integer.MAX_VALUE) return;
    
    // Index 0-2 goes into bits 6 and 5: 0 is 00, 1 is 01, 2 is 10. processAudioInsert_Values reads
    // the pair back and clamps the unused value 3.
    int bitMSB = v == 2 ? 1:0; 
    int bitLSB = v == 1 ? 1:0; 
    
    
    metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1],bitMSB,6);
    metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1],bitLSB,5);

    
    setMetadataMsg("vAUDInsert");
    
  }
  // DOLBY
  private void setDolbyLineDetect(String paramName , Object paramValue) {
    
    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,dolbyDetect,0,11 );
    if(v==Integer.MAX_VALUE) return;
    
    // Index 0-11 is sent as line 9-20.
    metadataBytes[4] = (byte) (v+9);
    
    setMetadataMsg("aDolbyLineDetect");
    
  }
  private void setDolbyLineInsert(String paramName , Object paramValue) {
    
    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,dolbyInsert,0,11 );
    if(v==Integer.MAX_VALUE) return;
    
    metadataBytes[5] = (byte) (v+9);
    
    
    setMetadataMsg("aDolbyLineInsert");
    
  }
    private void setMetadataInsert(String paramName , Object paramValue) {
    
    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,dolbyMode,0,2 );
    if(v==Integer.MAX_VALUE) return;
    
    metadataBytes[6] = (byte) v;   
    
    setMetadataMsg("dMetaDataInsert");
    
  }
    private void setDialnorm(String paramName , Object paramValue) {
    
    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,dolbyDialnorm,0,7 );
    if(v==Integer.MAX_VALUE) return;
    
    metadataBytes[7] = (byte) v;   
    
    setMetadataMsg("dDolbyDialNorm");
    
  }
  // UPDATE METADATA

 
  private void setMetadataMsg(String paramName) {
    // A 14-byte frame: header 0x10 0x4E, then metadataBytes from offset 2. metadataBytes must be
    // non-null and hold at most 12 bytes or arraycopy throws. The whole buffer is resent for every
    // single field change.
    byte[] msg = new byte[14];
    msg[0] = 0x10;
    msg[1] = 0x4E;
    System.arraycopy( metadataBytes, 0, msg, 2, metadataBytes.length );
  

    setCommand(0x104e, msg,paramName,false); 
  }
  private void processTC_Values(Map exMap ) {
    if(metadataBytes  == null)return;
    if(in1Format == -1) return;
    // Bit 2 of byte 1. Byte 1 also holds TC duplicate (bit 3), audio insert (bits 6 and 5) and
    // line 21 blanking (bit 7).
    int insert = (metadataBytes[1] >> 2) & 0x01;
    insert = insert == 0 ? 0 : 1;
    if(tcInsert != insert) {
      tcInsert = insert;
      exMap.put("vTCInsert",ServiceConstants.IntegerParams[tcInsert]);
    }

    // Even in1Format maps lines 10-20 to indexes 0-10. Odd in1Format maps lines from 7 upward.
    if(in1Format%2 == 0) insert = checkRange(metadataBytes[3],10,20)-10;
    else insert = checkRange(metadataBytes[3],7,23)-7;
    
    if(tcInsertLine != insert) {
      tcInsertLine = insert;
      exMap.put("vTCInsertLine",ServiceConstants.IntegerParams[tcInsertLine]);
    }

    // Even in1Format maps line 9 to index 0, the first non-numeric choice, and lines 10-20 to
    // indexes 1-11.
    if(in1Format%2 == 0) insert = checkRange(metadataBytes[2],9,20)-9;
    else insert = checkRange(metadataBytes[2],6,23)-6;
    
    if(tcDetect != insert) {
      tcDetect = insert;
      exMap.put("vTcDetect",ServiceConstants.IntegerParams[tcDetect]);
    }
  }
  private void processAudioInsert_Values(Map exMap ) {
    if(metadataBytes  == null)return;
    if(outFormat == -1) return;
    int val = (metadataBytes[1] >> 5) & 0x03;


    if(outFormat == 2)val = checkRange(val,0,2);
    else val = checkRange(val,0,1);

    if(audioInsert != val) {
      audioInsert = val;
      exMap.put("vAUDInsert",ServiceConstants.IntegerParams[val]);
    }

  }
  private void processLine21_23(Map exMap ) {
    if(outFormat == -1) return;                
    if(in1Format == -1) return;                
    MTParameter p = (MTParameter)parameters.get("vLine21Blank_INFO");
    MTChoiceInfo info = (MTChoiceInfo) p.getValue();
    if(in1Format%2 == 0) info.name = LEX.GenericTitles[243];
    else info.name = LEX.GenericTitles[244];
    // Active for in1Format 0 or 1, or for SD output (outFormat 2).
    info.isActive = in1Format <= 1 || outFormat==2;
    p.setEnabled(info.isActive);
    p.setValue(info);
    exMap.put("vLine21Blank_INFO",p);
  }
  private void processVBIInsert_I(Map exMap) {
    if(outFormat == -1) return;                
    if(in1Format == -1) return;                


    // Enabled when an SD input goes to SD output, or a non-SD input goes to HD output.
    changeParameterInfo(exMap ,"vVBIInsert_INFO",(isSDIn()&& outFormat==2) || (!isSDIn() && outFormat != 2),null);
  }
  private void processAudioInsert_INFO(Map exMap) {



    MTChoiceInfo chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[131];

    if(outFormat == 2) {
      chInf.choices = new MTChoice[3];
      chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
      chInf.choices[1] = new MTChoice("Auto 20 bits" ,"20BT",true);
      chInf.choices[2] = new MTChoice("Auto 24 bits","24BT",true);
    }
    else {
      chInf.choices = new MTChoice[2];
      chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
      chInf.choices[1] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
    }
    exMap.put("vAUDInsert_INFO",new MTParameter(chInf,22,true,1));
  }
  private void processTC_INFO(Map exMap ) {
  
      MTChoiceInfo chInfo = new MTChoiceInfo();
      chInfo.name = "SD Insertion Line";
      MTChoice[] choice;
      if(in1Format%2 == 0) {
        choice = new MTChoice[11];
        for(int i = 0 ; i<choice.length ; i++) choice[i] = new MTChoice(String.valueOf(10+i),null,true);
      }
      else {
        choice = new MTChoice[16];
        for(int i = 0 ; i<choice.length ; i++) choice[i] = new MTChoice(String.valueOf(7+i),null,true);
      }
      chInfo.choices = choice;

      exMap.put("vTCInsertLine_INFO",new MTParameter(chInfo,22,true,2));
    

      chInfo = new MTChoiceInfo();
      chInfo.name = "SD Detection Line";
      if(in1Format%2 == 0) {
        choice = new MTChoice[12];
        // Index 0 is a non-numeric entry, so numbered lines start at index 1. This matches the
        // offset of 9 used in processTC_Values.
        choice[0] = new MTChoice(LEX.GenericKeys[75],null,true);
        for(int i = 0 ; i<11 ; i++) choice[i+1] = new MTChoice(String.valueOf(10+i),null,true);
      }
      else {
        choice = new MTChoice[17];
        choice[0] = new MTChoice(LEX.GenericKeys[75],null,true);
        for(int i = 0 ; i<16 ; i++) choice[i+1] = new MTChoice(String.valueOf(7+i),null,true);
      }
      chInfo.choices = choice;
      exMap.put("vTcDetect_INFO",new MTParameter(chInfo,22,true,2));

      // The new lists are stored in parameters before processTimecodeInfo runs.
      parameters.putAll(exMap);

      processTimecodeInfo(exMap );

  }
  private void updateTiming(Map exMap) {
    if(outFormat == -1 )return;
    if(in1Format == -1)return;
    MTSliderInfo slInfo;
    MTParameter param = (MTParameter)parameters.get("vHTiming_INFO");

    // An existing slider info is reused, so min, fstep and nominal are set only on first creation.
    if(param == null ) {
      slInfo = new MTSliderInfo();
      slInfo.name = LEX.GenericTitles[53];
      slInfo.unit= LEX.GenericUnits[2];
      slInfo.min = 0;
      slInfo.fstep = 170;
      slInfo.nominal = 0;
    }
    else {
      slInfo = (MTSliderInfo)param.getValue();
    }
    boolean is60Hz = is60HzIn();
    if(is60Hz) {
      
      if(outFormat == 0)  {
        horizontalTimingMax = 2199;
        slInfo.step = 0.01348148148148148;
        
      } else if (outFormat == 1){
	  horizontalTimingMax = 1649;
	  slInfo.step = 0.01348148148148148;
	  
  }
      else {
        horizontalTimingMax = 1715;
        slInfo.step = 0.037037037037037035;
      }
    }
    else { //50Hz
      if(outFormat == 0) {
        horizontalTimingMax = 2639;
        slInfo.step = 0.013468013468013467;// 1/74.25 Mhz
      } else if (outFormat == 1) {
	 
	  horizontalTimingMax = 1979;
	  slInfo.step = 0.013468013468013467;// 1/74.25 Mhz
  } else {
        horizontalTimingMax = 1727;
        slInfo.step = 0.037037037037037035; //1/27 Mhz
      }
    }

    // The slider max is in the units of the step. For example, 2639 x 1/74.25 = 35.54. The 60 Hz
    // steps are 1.001 times the 50 Hz ones.
    slInfo.max = horizontalTimingMax * slInfo.step;
    // The range is set on param_HTiming before its value is published.
    param_HTiming.setMax(horizontalTimingMax);
    exMap.put("vHTiming_INFO",new MTParameter(slInfo,21, true,2) );
    exMap.put("vHTiming",new MTParameter(new Integer(param_HTiming.getValue()),1,true,1));
  }
  private boolean _1044(byte[] data , HashMap exMap) {
    // Kept so refreshFiedlMode can re-read the field delay when fieldDelayMax becomes known later.
    fModeBytes = data;
    
    
    // The signed byte is shifted by 16 into a 0-31 index. For example, -3 becomes 13.
    // setFrameDelay subtracts the 16 again.
    int val = data[0]+16;
    val = checkRange(val,0,31);
    val = param_VTiming.getParameterValue(val);
    if(val != Integer.MAX_VALUE) exMap.put("vVTiming",ServiceConstants.IntegerParams[val]);

    // Clamped only once updateTiming has set horizontalTimingMax, which needs both formats to be
    // known.
    val = DensiteByteParser.get2BytesVal(data[1],data[2]);
    if(horizontalTimingMax != -1) val = checkRange(val,0,horizontalTimingMax);
    val = param_HTiming.getParameterValue(val);
    if(val != Integer.MAX_VALUE) exMap.put("vHTiming",new MTParameter(new Integer(val),1,true,1));
    refreshFiedlMode(exMap);
   
    return true;
  }
  private void refreshFiedlMode(Map exMap) {
    if(fieldDelayMax == -1 || fModeBytes==null) return;
    int val = fModeBytes[3];
	val = checkRange(val,0,fieldDelayMax);
    if(fieldDelay != val) {
      fieldDelay =val;
      exMap.put("dFieldMode",ServiceConstants.IntegerParams[val]);
      updateCoarseDelay_I(exMap);
    }
  } 
  private void setVTiming(String paramName,Object paramValue) {
      param_VTiming.setParameterValue(paramName,(Integer)paramValue );
  }
  private void setHTiming(String paramName,Object paramValue) {
    param_HTiming.setParameterValue(paramName,(Integer)paramValue );
  }
  private void setFrameDelay(String paramName,Object paramValue) {


    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,fieldDelay,0,fieldDelayMax );
    if(v==Integer.MAX_VALUE) return;



       // V timing is stored as an index, so it is shifted back by 16 to the signed device value.
       setTimingMsg(param_VTiming.getValue()-16,param_HTiming.getValue(),v,"dFieldMode");
  }
  /**
   * One message carries V timing, H timing and field delay together, so each caller must pass the
   * current values of the other two.
   */
  private void setTimingMsg(int v,int h,int f,String paramName){
    byte[] hBytes = DensiteByteParser.set2BytesVal(h);
    byte[] msg = new byte[6];
    msg[0] = 0x10;
    msg[1] = 0x45;
    msg[2] = (byte)v;
    msg[3] = hBytes[0];
    msg[4] = hBytes[1];
    msg[5] = (byte)f;
  
    setCommand(0x1045,msg,"vVTiming",false);
  }
  /**
   * Device codes 3 to 5 share the meaning of 0 to 2, so they are folded down first. Everything
   * below depends on outFormat, so the field is set before the refresh calls.
   */
  private boolean _1039(byte[] data ,HashMap exMap) {
    int val = data[0];
    if(val > 2)val -= 3;
    val = checkRange(val,0,2);
      if(val == 0) val = 2;
    else if(val == 1)val = 0;
    else val = 1;

    if(outFormat != val) {
      outFormat = val;
      exMap.put("vOutFormat",ServiceConstants.IntegerParams[val]);
      boolean isHDOut = outFormat != 2;
      updateAFDInsert_INFO(exMap);
      changeParameterInfo(exMap,"aDolbyLineInsert_INFO",isHDOut,null);

      // Republishes the stored line so it shows against the changed info.
      if(dolbyInsert != -1) exMap.put("aDolbyLineInsert",ServiceConstants.IntegerParams[dolbyInsert]);


      changeParameterInfo(exMap,"dMetaDataInsert_INFO",isHDOut,null);
      changeParameterInfo(exMap, "dTCDuplicate_INFO", !isHDOut, null);
      
      processCC_Info(exMap);
      updateTiming(exMap);
      processLine21_23(exMap );
      processLine21_23_RCP(exMap);
      processVBIInsert_I(exMap);
      processVideoAdv_INFO(exMap) ;
      processTimecodeInfo(exMap );
      processAudioInsert_INFO(exMap);
      processAudioInsert_Values(exMap );
      updateAspectRatio(exMap); 
      processDialnorm_I(exMap);
      processAfdInsert_I(exMap);  
      initArcParameters(exMap);
      checkLineWarning(exMap);

    }

    return true;
  }
  private void updateAFDInsert_INFO(Map exMap ) {
    boolean isHDOut = outFormat != 2;
    MTChoice[] choicesLinesHDDetect;
    if(isHDOut) {
      choicesLinesHDDetect = new MTChoice[11];
      for(int i = 0 ; i < choicesLinesHDDetect.length;i++) {
        choicesLinesHDDetect[i] = new MTChoice(String.valueOf(9+i),null,true);
      }
    }
    else {
	    // Selects the same service versions as setAFDInsertLine. The SD lists start at 12 (8
	    // entries) or at 8 (12 entries), matching the bases added there.
	    if( (serviceVersion >=110 && serviceVersion <900 ) || serviceVersion >=910)
	    {
		    if(!is60HzIn())
			{
	  		     choicesLinesHDDetect = new MTChoice[12];
			    for(int i = 0 ; i < choicesLinesHDDetect.length;i++) {
			      choicesLinesHDDetect[i] = new MTChoice(String.valueOf(8+i),null,true);
			    }
			    
		   }
		   else
		   {
		   	  choicesLinesHDDetect = new MTChoice[8];
			    for(int i = 0 ; i < choicesLinesHDDetect.length;i++) {
			      choicesLinesHDDetect[i] = new MTChoice(String.valueOf(12+i),null,true);
			    }
		   
		   }
	    }
	    else
	    {
		    choicesLinesHDDetect = new MTChoice[8];
			for(int i = 0 ; i < choicesLinesHDDetect.length;i++) {
			  choicesLinesHDDetect[i] = new MTChoice(String.valueOf(12+i),null,true);
			}
	    
	    }
    
    }
    
    
    
    // Changes the shared info object in place. A missing entry throws NullPointerException.
    MTParameter p = (MTParameter)parameters.get("dAFDInsertionLine_INFO");
    MTChoiceInfo info = (MTChoiceInfo)p.getValue();
    info.choices = choicesLinesHDDetect;
    exMap.put("dAFDInsertionLine_INFO",p);
  }
   /**
    * The list index is remapped before sending, and _1039 undoes it: index 2 is sent as 0, 0 as 1,
    * 1 as 2, plus 3 when in1Format is odd. For example, index 0 with odd in1Format is sent as 4,
    * and _1039 reads 4 back as 1 and then as 0. The top index is 1 when cardModel is 3, otherwise
    * 2.
    */
   private void setOutputFormat(String paramName , Object paramValue) {
    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,outFormat,0,cardModel == 3?1:2 );
    if(v==Integer.MAX_VALUE) return;

    if(v== 2) v = 0;
    else if(v == 0) v = 1;
    else v = 2;

    if(in1Format%2==1) v+= 3;
    byte[] msg = new byte[3];
    msg[0] = 0x10;
    msg[1] = 0x3A;
    msg[2] = (byte)v;
    
    setCommand(4154,msg,"vOutFormat",false); 
  }


	private void updateOutputFormats(Map exMap)
	{
		if (allDataReady)
		{
			boolean sendIt = false;
			MTParameter p = (MTParameter)parameters.get("vOutFormat_INFO");
					
			MTChoiceInfo chInfo = (MTChoiceInfo)(p.getValue());
						
			// Index 0 selects 60 Hz labels and 1 the others. The reference decides only when
			// refStatus != -1 and refOK == 1; otherwise the input format does.
			int rate = (refStatus != -1 && refOK == 1) ? (isRef60HzIn() ? 0 : 1) : (is60HzIn() ? 0 : 1); 
						
			// Model 3 gets two output-format choices and every other model gets three.
			// outFormatRate remembers which rate the current labels were built for, so labels are
			// rewritten only when the rate changes.
			if (cardModel == 3)
			{
				if (chInfo.choices.length != 2)
				{
					sendIt = true;
					chInfo.choices = new MTChoice[2];					
					chInfo.choices[0] = new MTChoice(FORMATS_STR[rate][0], FORMATS_STR_RCP[rate][0], true);
					chInfo.choices[1] = new MTChoice(FORMATS_STR[rate][1], FORMATS_STR_RCP[rate][1], true);
					
					outFormatRate = rate;					
				}
				else if (outFormatRate != rate)		
				{
					sendIt = true;
					outFormatRate = rate;
										
					chInfo.choices[0].label = FORMATS_STR[rate][0];
					chInfo.choices[1].label = FORMATS_STR[rate][1];
					chInfo.choices[0].rcpVal = FORMATS_STR_RCP[rate][0];
					chInfo.choices[1].rcpVal = FORMATS_STR_RCP[rate][1];
				}
				
				// this model offers only the first two output formats
				if (outFormat>1)
				{
					outFormat = 0;
					exMap.put("vOutFormat", ServiceConstants.IntegerParams[0]);							
				}
				
			}
			else
			{
				if (chInfo.choices.length != 3)
				{
					sendIt = true;
					chInfo.choices = new MTChoice[3];					
					chInfo.choices[0] = new MTChoice(FORMATS_STR[rate][0], FORMATS_STR_RCP[rate][0], true);
					chInfo.choices[1] = new MTChoice(FORMATS_STR[rate][1], FORMATS_STR_RCP[rate][1], true);
					chInfo.choices[2] = new MTChoice(FORMATS_STR[rate][2], FORMATS_STR_RCP[rate][2], true);
					
					outFormatRate = rate;
				}
				else if (outFormatRate != rate)		
				{
					sendIt = true;
					outFormatRate = rate;
					
					chInfo.choices[0].label = FORMATS_STR[rate][0];
					chInfo.choices[1].label = FORMATS_STR[rate][1];
					chInfo.choices[2].label = FORMATS_STR[rate][2];
					chInfo.choices[0].rcpVal = FORMATS_STR_RCP[rate][0];
					chInfo.choices[1].rcpVal = FORMATS_STR_RCP[rate][1];
					chInfo.choices[2].rcpVal = FORMATS_STR_RCP[rate][2];
				}	
			}
			
			if (sendIt)
			{
				exMap.put("vOutFormat_INFO", p);
			}
			
			// The format choice is enabled only for models 0 and 3, and this runs on every call,
			// not only when sendIt is set.
			changeParameterInfo(
					exMap, 
					"vOutFormat_INFO",
					(cardModel == 0 || cardModel == 3),
					null
			);

		}
	}
	private boolean _105D(byte[] data, HashMap exMap)
	{
		// Returns true only when the bit changed, so unchanged messages add nothing to exMap.
		if (deglitcher != (data[0] & 1))
		{
			deglitcher = (data[0] & 1);
			exMap.put("vDeglitcher", ServiceConstants.IntegerParams[deglitcher]);
			checkTimingValue(exMap);
			return true;
		}
		
		return false;
	}
	private void setDeglithcer(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), deglitcher, 0, 1);
		// Integer.MAX_VALUE means there is no new value to send, so no command goes out. The other
		// setters follow the same rule.
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		byte[] msg = new byte[3];
		msg[0] = 0x10;
		msg[1] = (byte)0x5E;
		msg[2] = (byte)v;
		
		setCommand(
				4190,
							msg, 
							"vDeglitcher",
							false
		);
	}
	private boolean _1091(byte[] data, HashMap exMap)
	{		
		// The array reference is kept as is, not copied. setDnMix uses it as the template for
		// every downmix command.
		dnMixBytes = data; //store bytes for next command
		// Two bits can hold 3, but only 0-2 are valid modes. Mode 0 disables the output-channel
		// choice, and mode 2 selects the "LoRo" variant over "LtRt".
		int val = checkRange(data[0] & 3, 0, 2);
		
		if (dnmix_Mode != val)
		{
			dnmix_Mode = val;
				
			exMap.put("dDnMixMode", ServiceConstants.IntegerParams[val]);
			changeParameterInfo(
					exMap, 
					"dDnMixOutCH_INFO",
					(dnmix_Mode != 0), 
					dnmix_Mode == 2 ? "LoRo" : "LtRt"
			);
		}
		
		// Every decoded value is bounded by its mask or range, so it always indexes IntegerParams
		// within 0-15.
		val = (data[0] >> 2) & 1;
		if (dnmix_OutCh != val)
		{
			dnmix_OutCh = val;
			
			exMap.put("dDnMixOutCH", ServiceConstants.IntegerParams[val]);			
		}
		
		val = (data[0] >> 3) & 1;
		if (dnmix_LvlMode != val)
		{
			dnmix_LvlMode = val;
			
			exMap.put("dDnMixLvl", ServiceConstants.IntegerParams[val]);			
		}
		
		
		val = checkRange(data[1], 0, 7);
		if (dnmix_CenterLevel != val)
		{
			dnmix_CenterLevel = val;
			
			exMap.put("dDnMixCenter", ServiceConstants.IntegerParams[val]);
		}
		
		val = checkRange(data[2], 0, 7);
		if (dnmix_SurrLevel != val)
		{
			dnmix_SurrLevel = val;
			
			exMap.put("dDnMixSurround", ServiceConstants.IntegerParams[val]);
		}
		
		val = checkRange(data[3], 0, 12);
		if (dnmix_LFELevel != val)
		{
			dnmix_LFELevel = val;
			
			exMap.put("dDnMixLFE", ServiceConstants.IntegerParams[val]);
		}
		
		val = checkRange(data[4], 0, 15);
		if (dnmix_InLeft != val)
		{
			dnmix_InLeft = val;
			
			exMap.put("dDnMixInLeft", ServiceConstants.IntegerParams[val]);
		}
		
		val = checkRange(data[5], 0, 15);
		if (dnmix_InRight != val)
		{
			dnmix_InRight = val;
			
			exMap.put("dDnMixInRight", ServiceConstants.IntegerParams[val]);
		}
		
		val = checkRange(data[6], 0, 15);
		if (dnmix_InCenter != val)
		{
			dnmix_InCenter = val;
			
			exMap.put("dDnMixInCenter", ServiceConstants.IntegerParams[val]);
		}
		
		val = checkRange(data[7], 0, 15);
		if (dnmix_InLFE != val)
		{
			dnmix_InLFE = val;
			
			exMap.put("dDnMixInLFE", ServiceConstants.IntegerParams[val]);
		}
			
		val = checkRange(data[8], 0, 15);
		if (dnmix_InLs != val)
		{
			dnmix_InLs = val;
			
			exMap.put("dDnMixInLs", ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(data[9], 0, 15);
		if (dnmix_InRs != val)
		{
			dnmix_InRs = val;
			
			exMap.put("dDnMixInRs", ServiceConstants.IntegerParams[val]);
		}
		
		val = data[10] & 1;
		if (dnmix_NormLevel != val)
		{
			dnmix_NormLevel = val;
			
			exMap.put("dDnMixNormLevel", ServiceConstants.IntegerParams[val]);
		}
		
		return true;
	}
	private void setDnMix_MODE(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_Mode, 0, 2);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		// Byte 0 packs mode in bits 0-1, output channels in bit 2 and level mode in bit 3, the
		// same layout _1091 reads. The other two fields come from the cached values. For example,
		// mode 2, outCh 1 and lvl 0 give 2 | 4 = 6.
		setDnMix(
			2/*idx*/, 		
			v | (dnmix_OutCh << 2)	| (dnmix_LvlMode << 3), 
			"dDnMixMode"
		);
	}
	private void setDnMix_OU_CH(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_OutCh, 0, 1);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			2/*idx*/,		
			dnmix_Mode | (v << 2) | (dnmix_LvlMode << 3), 
			"dDnMixOutCH"
		);
	}
	private void setDnMix_LEVEL(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_LvlMode, 0, 1);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			2/*idx*/,		
			dnmix_Mode | (dnmix_OutCh << 2) | (v << 3), 
			"dDnMixLvl"
		);
	}
	private void setDnMix_CENTER(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_CenterLevel, 0, 7);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			3/*idx*/,		
			v, 
			"dDnMixCenter"
		);
	}
	private void setDnMix_SURROUND(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_SurrLevel, 0, 7);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			4/*idx*/,		
			v, 
			"dDnMixSurround"
		);
	}
	private void setDnMix_LFE(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_LFELevel, 0, 12);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			5/*idx*/,		
			v, 
			"dDnMixLFE"
		);
	}
	private void setDnMix_IN_LEFT(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_InLeft, 0, 15);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			6/*idx*/,		
			v, 
			"dDnMixInLeft"
		);
	}
	private void setDnMix_IN_RIGHT(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_InRight, 0, 15);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			7/*idx*/,		
			v, 
			"dDnMixInRight"
		);
	}
	private void setDnMix_IN_CENTER(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_InCenter, 0, 15);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			8/*idx*/,		
			v, 
			"dDnMixInCenter"
		);
	}
	private void setDnMix_IN_LFE(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_InLFE, 0, 15);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			9/*idx*/,		
			v, 
			"dDnMixInLFE"
		);
	}
	private void setDnMix_IN_Ls(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_InLs, 0, 15);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			10/*idx*/,		
			v, 
			"dDnMixInLs"
		);
	}
	private void setDnMix_IN_Rs(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_InRs, 0, 15);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			11/*idx*/,		
			v, 
			"dDnMixInRs"
		);
	}
	private void setDnMix_NORM_LEVEL(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_NormLevel, 0, 1);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			12/*idx*/,		
			v, 
			"dDnMixNormLevel"
		);
	}
	/**
	 * Sends the stored downmix bytes with the byte at idx replaced by val.
	 */
	private void setDnMix(int idx, int val, String key)
	{
		// Two header bytes come first, so payload byte k sits at msg[k + 2]. That is why the
		// callers pass idx 2 for the mode byte (data[0] in _1091) and 12 for the normalization
		// byte (data[10]). This relies on _1091 having stored dnMixBytes first; every other byte
		// is echoed back as last received.
		byte[] msg = new byte[dnMixBytes.length + 2];
		msg[0] = 0x10;
		msg[1] = (byte)0x92;
		
		System.arraycopy(dnMixBytes, 0, msg, 2, dnMixBytes.length);
		msg[idx] = (byte)val;
		
		setCommand(
				4242,
							msg, 
							key,
							false
		);
	}
	private boolean _1097(byte[] data, HashMap exMap)
	{
		int val = data[0] & 1;
		if (frzAuto != val)
		{
			frzAuto = val;
			exMap.put("vFrzMode", ServiceConstants.IntegerParams[frzAuto]);
		}		
				
		val = (data[0] >> 1) & 3;
		if (frzType != val)
		{
			frzType = val;
			exMap.put("vFrzType", ServiceConstants.IntegerParams[frzType]);
		}
		
		val = (data[0] >> 3) & 1;
		if (manFreeze != val)
		{
			manFreeze = val;
			exMap.put("vFrzManual", ServiceConstants.IntegerParams[manFreeze]);
			processOperationMode(exMap);
		}

		return true;
	}	
	private void setFrzAuto(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), frzAuto, 0, 1);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		setFreeze(
			v, 
			frzType,
			manFreeze, 
			"vFrzMode"
		);
	}
	private void setFrzType(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), frzType, 0, 3);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setFreeze(
			frzAuto,
			v,
			manFreeze, 
			"vFrzType"
		);
	}
	private void setManFrz(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), manFreeze, 0, 1);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setFreeze(
			frzAuto,
			frzType,
			v,  
			"vFrzManual"
		);
	}
	private void setFreeze(int auto, int type, int man, String key)
	{
		byte[] msg = new byte[3];
		msg[0] = 0x10;
		msg[1] = (byte)0x98;
		// Same layout _1097 decodes: auto in bit 0, type in bits 1-2, manual in bit 3. For
		// example, auto 1, type 2 and man 1 give 1 | 4 | 8 = 13.
		msg[2] = (byte)(auto | (type << 1) | (man << 3));
		
		setCommand(
				4248,
							msg, 
							key,
							false
		);
	}
	private boolean _1101(byte[]data, Map exMap)
	{
		int tmp = data[0] & 1;
		if (vidTest != tmp)
		{
			vidTest =  tmp;
			
			// Same value as tmp.
			exMap.put("vTest", ServiceConstants.IntegerParams[data[0] & 1]);
			
			processOperationMode(exMap);
			
			return true;
		}
		
		return false;
	}
	// 0: normal, 1: test signal, 2: manual freeze
	private void processOperationMode(Map exMap)
	{
		// A test signal takes priority over manual freeze when both are on.
		int tmp = 0; 
		if (vidTest == 1)
			tmp = 1;
		else if (manFreeze == 1)
			tmp = 2;

		if (opMode != tmp)
		{
			opMode = tmp;
			exMap.put("avTestStatus", ServiceConstants.IntegerParams[opMode]);
		}
	}
	private void setTest(String type, Object val)	
	{		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vidTest, 0, 1);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = (byte)2;
		msg[2] = (byte)v;
		
		setCommand(
				264,
							msg, 
							"vTest",
							false
		);
	}
	private boolean _111D(byte[] data, Map exMap)
	{
		int val = data[0] & 1;
		if (metaPresence[0] != val)
		{
			metaPresence[0] = val;
			exMap.put("dCCPresence", ServiceConstants.IntegerParams[val]);
			
			// The alarm argument is 1 when the bit is 0, so the alarm is raised when the metadata
			// is absent.
			dispatchAlarm(logID_cc, val == 0 ? 1 : 0);
		}
		
		val = (data[0] >> 1) & 1;
		if (metaPresence[1] != val)
		{
			metaPresence[1] = val;
			exMap.put("vSdiTimecode", ServiceConstants.IntegerParams[val]);
			
			dispatchAlarm(logID_tc, val == 0 ? 1 : 0);
		}
		
		val = (data[0] >> 2) & 1;
		if (metaPresence[2] != val)
		{
			metaPresence[2] = val;
			exMap.put("dAFDStatus", ServiceConstants.IntegerParams[val]);
			
			dispatchAlarm(logID_afd, val == 0 ? 1 : 0);
		}
		
		val = (data[0] >> 3) & 1;
		if (metaPresence[3] != val)
		{
			metaPresence[3] = val;
			exMap.put("vDOLBYPres", ServiceConstants.IntegerParams[val]);
			
			dispatchAlarm(logID_dolby, val == 0 ? 1 : 0);
		}		
		
		// Bits 4-6 are not read here; bit 7 is the name-dropper presence.
		int cn = (data[0] >> 7) & 1;
		if (nameDropperPres != cn)
		{
			nameDropperPres = cn;
			exMap.put("vNameDropperPres", ServiceConstants.IntegerParams[cn]);
		}
		
		
		// These two calls run on every message, not only when a bit changed, and the method always
		// returns true.
		processAfdIn(exMap);
		
		enable_RCP_ARC(exMap);
		
		return true;
	}
	private boolean _1031(byte[] data, Map exMap)
	{
		long d = System.currentTimeMillis();

		if (allDataReady)
		{
			boolean callRefreshStatus = false;
			
			// Only the latest bytes are kept; refreshDebouncedInputStatus applies them when the
			// timer fires.
			inputStatusBytesDebounce = data;
			
			int cd1 = (data[1] >> 2) & 1, cd2 = (data[1] >> 3) & 1;
			
			if (!carrierDebounceInProgress[0])
			{
				// A status arriving within DEBOUBCE_TIMEOUT of the last accepted one starts a
				// debounce. A changed carrier that reads 0 still goes through at once; anything
				// else waits for the timer.
				if (d - inStatusRecDate[0] < DEBOUBCE_TIMEOUT)
				{
					carrierDebounceInProgress[0] = true;
							
					if (cd1Debounce != cd1)
					{
						cd1Debounce = cd1;
	
						if (cd1 == 0)
						{
							callRefreshStatus = true;
						}
					}
				}
				else
				{
					// Outside the window the status is applied immediately and opens a new window.
					inStatusRecDate[0] = d;
					
					callRefreshStatus = true;
				}
			}
			
			if (!carrierDebounceInProgress[1])
			{
				if (d - inStatusRecDate[1] < DEBOUBCE_TIMEOUT)
				{
					carrierDebounceInProgress[1] = true;
							
					if (cd2Debounce != cd2)
					{
						cd2Debounce = cd2;
	
						if (cd2 == 0)
						{
							callRefreshStatus = true;
						}
					}					
				}
				else
				{
					inStatusRecDate[1] = d;
					
					callRefreshStatus = true;
				}
			}
			
			if (callRefreshStatus)
			{
				inStatusBytes = data;
				return processInputStatus(exMap);
			}
			
			// start the debounce timer
			MillisCountTimer.startCount(
						this,
						1, 
						DEBOUBCE_TIMEOUT
			);
			
			return false;
		}
		else
		{
			// Before allDataReady every status is applied directly, with no debouncing.
			inStatusBytes = data;
			return processInputStatus(exMap);
		}
	}
	private void refreshDebouncedInputStatus()
	{
		// This writes into ServiceStateTable directly and then notifies, so it holds that table's
		// lock throughout.
		synchronized (ServiceStateTable)
	    {
			inStatusBytes = inputStatusBytesDebounce;
			
			processInputStatus(ServiceStateTable);
			
			// Both timestamps are reset, so the next status starts a fresh debounce window for
			// each carrier.
			long d = System.currentTimeMillis();
			inStatusRecDate[0] = d;
			inStatusRecDate[1] = d;
			
			notifyProxy();
	    }
	}
	private boolean isSDIn()
	{
		// The initial -1 also satisfies this, so an unknown format reads as SD.
		return in1Format <= 1;
	}
	private boolean is60HzIn()
	{
		// In Java, -1 % 2 is -1, so the initial unknown format counts as not 60 Hz and selects
		// rate index 1.
		return in1Format % 2 == 0;
	}
	private boolean isRef60HzIn()
	{
		// Codes 0-5 are 60 Hz when even. Above 5, only 13 counts as 60 Hz. This needs
		// inStatusBytes to have been set by a status message.
		if (inStatusBytes[2] <= 5)
		{
			return inStatusBytes[2] % 2 == 0;
		}
		else
		{
			return (inStatusBytes[2] == 13);
		}
	}


	/**
	 * Returns false and does nothing until inSelected, inStatusBytes and input2Mode are all known.
	 * Bits of byte 1: 0 and 1 are input errors, 2 and 3 are carrier detects, 4 and 5 are reference
	 * presence.
	 */
	private boolean processInputStatus(Map exMap) {
		if (inSelected != -1 && inStatusBytes != null&&input2Mode != -1) {
			int cd1 = (inStatusBytes[1] >> 2) & 0x01;
			int cd2 = (inStatusBytes[1] >> 3) & 0x01;
			int tmp=0;
			
			if (inSelected == 0 && cd1 == 1) {
				tmp = 1;
			} else if (inSelected == 1 && cd2 == 1) {
				tmp = 1;
			}
			// selectedOK is 1 only when the selected input has carrier. A change re-runs the MSB
			// check and the audio status.
			if(selectedOK!=tmp){
				selectedOK=tmp;
				this.checkMSBStatus();
				
				refreshAudioStatus(exMap);
			}
			
			tmp = cd1;
			if (in1Status != tmp) {
				in1Status = tmp;
				exMap.put("vCD1", ServiceConstants.IntegerParams[tmp]);
				
				// The alarm value is inverted: 1 when input 1 has no carrier.
				dispatchAlarm(alarms[17],
						(tmp == 0) ? 1 : 0);
			}
			
			tmp = (inStatusBytes[1] >> 4) & 0x01;
			if (ref_ext != tmp) {
				ref_ext = tmp;
				exMap.put("dRefExtPres", ServiceConstants.IntegerParams[tmp]);
			}
			
			tmp = (inStatusBytes[1] >> 5) & 0x01;
			if (ref_urs != tmp) {
				ref_urs = tmp;
				exMap.put("dRefURSPres", ServiceConstants.IntegerParams[tmp]);
			}

			processInputsStatus(exMap);
			processInput2CarrierStatus(exMap);
			
			tmp = (inStatusBytes[1] & 0x01) == 0x01 ? 1 : 0;
			if (alarmsVals[21] != tmp) {
				alarmsVals[21] = tmp;
				dispatchAlarm(alarms[21], tmp);
			}
			
			processVideoError2();
			
			
			// Only format indices 0 to 5 are accepted; other values leave in1Format and all
			// dependent parameters unchanged.
			if (inStatusBytes[3] >= 0 && inStatusBytes[3] <= 5
					&& in1Format != inStatusBytes[3]) {
				
				// The frame-delay choices are rebuilt only on the first valid format or when the
				// format index crosses 4 in either direction. Changes that stay on one side of 4
				// leave the existing choice list in place.
				boolean callFrameDelay=(in1Format<4 && inStatusBytes[3]>=4) 
				     || (in1Format>=4 && inStatusBytes[3]<4)|| in1Format==-1;
					
				in1Format = inStatusBytes[3];
				
				//Additional Frame delay
				if(callFrameDelay)checkFieldModeInfo(exMap) ;
				exMap.put("vFormatIn",
				ServiceConstants.IntegerParams[in1Format]);
				// Indices 0 and 1 are treated as SD, so hue info is enabled only for them and
				// Dolby line detect only for higher indices.
				boolean isHD = in1Format > 1;
				changeParameterInfo(exMap, "vHue_INFO", !isHD, null);
				changeParameterInfo(exMap, "aDolbyLineDetect_INFO", isHD, null);
				updateCoarseDelay_I(exMap);
				updateAspectRatio(exMap);
				updateRalmTiming();
				updateTiming(exMap);
				processTC_INFO(exMap);
				processLine21_23(exMap);
				processLine21_23_RCP(exMap);
				processVBIInsert_I(exMap);
				processTC_Values(exMap);
				processAFDMode_INFO(exMap);
				processAFDMode(exMap, true);
				// For HD formats lastAFD_val is raised to at least 8 after processAFDMode has run.
				if (in1Format > 1 && lastAFD_val < 8){
					lastAFD_val = 8;
				}
				processAFDType_I(exMap);
				processAfdInsert_I(exMap);
				processCC_Info(exMap);
					
		
				initArcParameters(exMap);
				
				// refStatus is stored on both branches, so it always holds the latest byte 2.
				refStatus =inStatusBytes[2];
				updateAFDInsert_INFO(exMap);
				checkLineWarning(exMap);
					
			} else if(refStatus!=inStatusBytes[2]) {
				refStatus=inStatusBytes[2];			
			}
			
			checkReference(exMap);
			updateOutputFormats(exMap);
			return true;
		}
		return false;

	}
	private void processAFDType_I(Map exMap){
		
		MTParameter p=(MTParameter)parameters.get("dAFDType_INFO");
		MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
		// The choice list depends on format: index 0 gives AFD and VLI, index 1 adds WSS, higher
		// gives AFD only. It is replaced only when its length is wrong, and not at all while the
		// format is unknown.
		if (in1Format == 0 && chInfo.choices.length != 2) {
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0]= new MTChoice("AFD", null, true);
			chInfo.choices[1] = new MTChoice("VLI", null, true);
			p.setValue(chInfo);
			exMap.put("dAFDType_INFO", p);
		}else if (in1Format == 1 && chInfo.choices.length != 3){
			chInfo.choices = new MTChoice[3];
			chInfo.choices[0]= new MTChoice("AFD", null, true);
			chInfo.choices[1] = new MTChoice("VLI", null, true);
			chInfo.choices[2] = new MTChoice("WSS", null, true);
			p.setValue(chInfo);
			exMap.put("dAFDType_INFO", p);
		} else if (in1Format > 1 && chInfo.choices.length != 1) {
			chInfo.choices = new MTChoice[1];
			chInfo.choices[0]= new MTChoice("AFD", null, true);
			p.setValue(chInfo);
			exMap.put("dAFDType_INFO", p);
			
		}
		processAFDType(exMap);
	}
	private void processAFDType(Map exMap) {
		if (videoAspectBytes != null && in1Format != -1) {
			int val=0;

			// Formats above 1 keep val at 0.
			if (in1Format == 0) {
				val = checkRange(videoAspectBytes[2], 0, 1);
			}else if (in1Format == 1){
				val = checkRange(videoAspectBytes[2], 0, 2);
			}

			if (afdSD != val) {
				afdSD = val;
				exMap.put("dAFDType", ServiceConstants.IntegerParams[afdSD]);
			}
		}
	}
	private void checkFieldModeInfo(Map exMap){
		if (in1Format == -1|| refOK==-1)
			return ;
		MTParameter p = (MTParameter) parameters.get("dFieldMode_INFO");
		MTChoiceInfo chInf = null;
		if (p == null) {
			chInf = new MTChoiceInfo();
			chInf.name="Additional Frame Delay";
			p = new MTParameter(chInf, 22, true, 2);
		} else {
			chInf = (MTChoiceInfo) p.getValue();
		}
		
		// Older firmware offers the generic choices, newer offers 0 to 6 frames
		if( serviceVersion<110||(serviceVersion>=900 && serviceVersion<910) ){
			if (refOK!=1) {
				
				fieldDelayMax=3;
				chInf.choices = new MTChoice[4];
				chInf.choices[3] = new MTChoice(LEX.GenericKeys[74],
						LEX.GenericKeys_RCP[74], true);
			}else{
				fieldDelayMax=2;
				chInf.choices = new MTChoice[3];
			}
			
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[71],
					LEX.GenericKeys_RCP[71], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[72],
					LEX.GenericKeys_RCP[72], true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[73],
					LEX.GenericKeys_RCP[73], true);
			
			exMap.put("dFieldMode_INFO", p);

		}else{
			
			// The newer 0 to 6 frame list is built only once. Its 60 Hz or 50 Hz labels follow the
			// input at first build and are not relabelled afterwards.
			if(chInf.choices==null){
				chInf.choices = new MTChoice[7];
				fieldDelayMax=6;
				
				for (int i = 0; i < 7; i++) {
						chInf.choices[i] = new MTChoice(
								(is60HzIn()?DELAY_FRAMES_5997[i]:DELAY_FRAMES_50[i]),
								DELAY_FRAMES_RCP[i], true);
				}
				exMap.put("dFieldMode_INFO", p);
			}
	
		}
		refreshFiedlMode(exMap);
		
	}
	private void updateCoarseDelay_I(Map exMap){
		if (fieldDelay == -1 || in1Format == -1)
			return ;
		// This is the coarse delay in ms: 33 or 40 per frame of fieldDelay. With fieldDelay 3 it
		// is 99 at 60 Hz and 120 otherwise. Such a value makes the slider min -120 and each delay
		// max 2120.
		int val=(is60HzIn()? 33 : 40)*fieldDelay;
		// The value is cached, so sliders and the 8 audio delay pairs are republished only when
		// the product changes.
		if (delayCoarseSubstract == val)
			return ;
		delayCoarseSubstract = val;
		
		MTParameter p =(MTParameter)parameters.get(AUDIO_DLY_C_KEYS_I[0]);
		MTSliderInfo slInfo=(MTSliderInfo)p.getValue();
		
		if(delayCoarseSubstract==0){
			slInfo.min=0.0;
		}else{
			slInfo.min=-delayCoarseSubstract;
		}
		int idx1;
		int idx2;
		
		// There are 16 delay parameters, taken as 8 pairs (2i, 2i+1). Every entry of
		// param_AP_DelayC must already be populated, or this loop throws.
		for (int i = 0; i < 8; i++) {
			idx1=i*2;
			idx2=(i*2)+1;
			param_AP_DelayC[idx1].setMax(2000 + delayCoarseSubstract);
			param_AP_DelayC[idx2].setMax(2000 + delayCoarseSubstract);
			exMap.put(AUDIO_DLY_C_KEYS_I[idx1], p);
			exMap.put(AUDIO_DLY_C_KEYS_I[idx2], p);
			this.processAudioDelay(i, exMap, true);
		}
		
	}
	private void processCC_Info(Map exMap) {
		// Active only for a 60 Hz input, with either an HD input and outFormat below 2, or line
		// 21/23 insertion on.
		boolean act = is60HzIn()	&& (((in1Format > 1 && outFormat <2) || sdLine_21_23_Insert == 1));
		this.changeParameterInfo(exMap, "vCCInsert_INFO", act, null);
	}
	private void processVideoError2() {
		if (inStatusBytes == null || input2Mode == -1)
			return ;
			
		int cd2 = (inStatusBytes[1] >> 3) & 0x01;
		int tmp;
		
		// Alarm 22 is -1 unless input2Mode is 2, -2 when input 2 has no carrier, else the input 2
		// error bit.
		if(input2Mode != 2){
			tmp = -1;
		}else{
			if(cd2 == 0){
				tmp = -2;
			}else{
				tmp = (((inStatusBytes[1] >> 1) & 0x01) == 0x01) ? 1 : 0;
			}
		}
		
		if (alarmsVals[22] != tmp) {
			alarmsVals[22] = tmp;
			dispatchAlarm(alarms[22], tmp);
		}
	}
	private void processIn2FormatMismatch() {
		if (systemStatusBytes == null || input2Mode == -1  ) 
			return ;
		int tmp;
		// Alarm 15 is -1 unless input2Mode is 2, else bit 6 of system status byte 0.
		if(input2Mode != 2){
			tmp = -1;
		}else{
			tmp = (((systemStatusBytes[0] >> 6) & 0x01) == 0x01) ? 1 : 0;
		}

		if (alarmsVals[15] != tmp) {
			alarmsVals[15] = tmp;
			dispatchAlarm(alarms[15], tmp);
		}
	}
	private void processInputsStatus(Map exMap) {
		// Skipped entirely while alarm 12 holds -2.
		if(inStatusBytes == null || alarmBytes==null ||input2Mode == -1 || inSelected==-1
		|| alarmsVals[12] == -2)
			return;
		int cd1 = (inStatusBytes[1] >> 2) & 0x01;
		int cd2 = (inStatusBytes[1] >> 3) & 0x01;
		int in1Error = (inStatusBytes[1] & 0x01);
		int in2Error = ((inStatusBytes[1] >> 1) & 0x01);
		String tmpInStatus = "N/A";
		
		// A rear value of 3 reports both inputs as having no rear module, whatever the input mode.
		if (rearVal==3){
					sendDashboardStatus(
						3, 0,
						MSG_NO_REAR, "dIn1St_INFO", exMap,null);
					sendDashboardStatus(
					3, 0,
					MSG_NO_REAR, "dIn2St_INFO", exMap,null);
					tmpInStatus="No Rear";
		}else if (input2Mode==0) {
			if (inSelected == 0) {
				tmpInStatus = checkCardMsgSelected("dIn1St_INFO", cd1, in1Error, exMap,"dIn1St");
				checkCardMsgUnselected("dIn2St_INFO", -1, true, exMap, "dIn2St");
			} else {
				tmpInStatus = checkCardMsgSelected("dIn1St_INFO", cd2, in1Error, exMap,"dIn2St");
				checkCardMsgUnselected("dIn2St_INFO", -1, false, exMap, "dIn1St");
			}
		} else if (input2Mode==1) {
			if (inSelected == 0) {
				tmpInStatus = checkCardMsgSelected("dIn1St_INFO", cd1, in1Error, exMap,"dIn1St");
				checkCardMsgUnselected("dIn2St_INFO", -1, false, exMap, "dIn2St");
			} else {
				tmpInStatus = checkCardMsgSelected_FailOver( cd2, in1Error, exMap);
				checkCardMsgUnselected("dIn2St_INFO", -1, false, exMap, "dIn1St");
			}
		} else {
			tmpInStatus=checkCardMsgSelected("dIn1St_INFO", cd1, in1Error, exMap,"dIn1St");		
			tmpInStatus+=	checkCardMsgSelected_KeyFill( cd2, in2Error, exMap);							
		}
		
		// The text alarm fires on the first pass and whenever the text changes.
		if((inTextAlarmVal!=null && !tmpInStatus.equals(inTextAlarmVal)) || inTextAlarmVal==null){
			inTextAlarmVal=tmpInStatus;
			dispatchAlarm(formatTextAlarm,inTextAlarmVal);
		}
		

	}
	/**
	 * Precedence is no carrier, then reference mismatch (alarm 12 equal to 1), then the error bit,
	 * then OK. Status 1 is sent only for a supported format with no fault. The format byte is
	 * range-checked before indexing FORMATS_OK.
	 */
	private String checkCardMsgSelected(String keyInfo,int carrierDetect,int error,Map exMap,String title){
						
			if (carrierDetect == 0) {
				sendDashboardStatus(
						3, 0,
						MSG_NO_CARRIER, keyInfo, exMap,title);
				return MSG_NO_CARRIER;
			}else if (alarmsVals[12] == 1) {
				if (inStatusBytes[3] >= 0 && inStatusBytes[3] <= 5) {
					sendDashboardStatus(
							3, FORMATS_OK[inStatusBytes[3]],
							MSG_FORMATS_OK[inStatusBytes[3]] +", "+MSG_REF_MISMATCH,
							keyInfo, exMap,title);
					return MSG_FORMATS_OK[inStatusBytes[3]] +", "+MSG_REF_MISMATCH;
				} else {
					sendDashboardStatus(
							3, 0,
							MSG_REF_MISMATCH, keyInfo, exMap,title);
					return MSG_REF_MISMATCH;
				}
			} else if (error == 1) {
				if (inStatusBytes[3] >= 0 && inStatusBytes[3] <= 5) {
					sendDashboardStatus(
							3, FORMATS_OK[inStatusBytes[3]],
							MSG_FORMATS_OK[inStatusBytes[3]]+", "
							+"Video/TRS Error", keyInfo, exMap,title);
					return MSG_FORMATS_OK[inStatusBytes[3]]+", "+"Video/TRS Error";
				} else {
					sendDashboardStatus(
							3, 0,
							"Video/TRS Error", keyInfo, exMap,title);
					return "Video/TRS Error";
				}
			} else {
				if (inStatusBytes[3] >= 0 && inStatusBytes[3] <= 5) {
					sendDashboardStatus(
							1,FORMATS_OK[inStatusBytes[3]],						
							MSG_FORMATS_OK[inStatusBytes[3]], keyInfo, exMap,title);
					return MSG_FORMATS_OK[inStatusBytes[3]];
				} else {
					sendDashboardStatus(
							3, 0,
							"Format Not Supported", keyInfo, exMap,title);
					return "Format Not Supported";
				}
			}
	}
	/**
	 * Same precedence as checkCardMsgSelected, with a failover prefix. It is always reported under
	 * dIn1St_INFO with title dIn2St.
	 */
	private String checkCardMsgSelected_FailOver( int carrierDetect, int in2Error,
			Map exMap) {
		
		if (carrierDetect == 0) {
			sendDashboardStatus(
					3, 0,
					"Failover Detected, "+MSG_NO_CARRIER, "dIn1St_INFO", exMap,"dIn2St");
			return "Failover Detected, "+MSG_NO_CARRIER;
		}else if (alarmsVals[12] == 1) {
			if (inStatusBytes[3] >= 0 && inStatusBytes[3] <= 5) {
				sendDashboardStatus(
						3, FORMATS_OK[inStatusBytes[3]],
						"Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[3]] +", "+MSG_REF_MISMATCH,
						"dIn1St_INFO", exMap,"dIn2St");
				return "Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[3]] +", "+MSG_REF_MISMATCH;
			} else {
				sendDashboardStatus(
						3, 0,
						"Failover Detected, "+MSG_REF_MISMATCH, "dIn1St_INFO", exMap,"dIn2St");
				return "Failover Detected, "+MSG_REF_MISMATCH;
			}
		} else if (in2Error == 1) {
			if (inStatusBytes[3] >= 0 && inStatusBytes[3] <= 5) {
				sendDashboardStatus(
						3,FORMATS_OK[inStatusBytes[3]],
						"Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[3]] +", "+"Video/TRS Error",
						"dIn1St_INFO", exMap, "dIn2St");
				return "Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[3]] +", "+"Video/TRS Error";
			} else {
				sendDashboardStatus(
						3, 0,
						"Failover Detected, Video/TRS Error", "dIn1St_INFO", exMap, "dIn2St");
				return "Failover Detected, Video/TRS Error";
			}
		} else {

			if (inStatusBytes[3] >= 0 && inStatusBytes[3] <= 5) {
				// In the no-fault case, severity comes from alarm byte 16 limited to 0 to 2. 0
				// gives status 1, others map through ERROR_STATUS, and the text is the same either
				// way.
				int tmp = checkRange(alarmBytes[16], 0, 2);
				if (tmp == 0) {
					sendDashboardStatus(
							1,
							FORMATS_OK[inStatusBytes[3]],
							"Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[3]],
							"dIn1St_INFO", exMap, "dIn2St");
					return "Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[3]];
				} else {
					sendDashboardStatus(
							ERROR_STATUS[tmp], FORMATS_OK[inStatusBytes[3]],
							"Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[3]], "dIn1St_INFO",
							exMap, "dIn2St");
					return "Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[3]];
				}
			} else {
				sendDashboardStatus(
						3, 0,
						"Failover Detected, Format Not Supported","dIn1St_INFO", exMap,"dIn2St");
				return "Failover Detected, Format Not Supported";
			}
		}
	}


	private String checkCardMsgSelected_KeyFill(int carrierDetect,int in2Error,Map exMap){
		if (carrierDetect==0){
			sendDashboardStatus(3,0,MSG_NO_CARRIER,"dIn2St_INFO",exMap,"dIn2St");
			return " Input 2: "+MSG_NO_CARRIER;
		}else if (in2Error==1){
			// inStatusBytes[4] indexes FORMATS_OK and MSG_FORMATS_OK, so only 0..5 are used, and
			// anything else reports format 0. Checks run in priority order: no carrier, then video
			// error, then the format-mismatch alarm 15, then normal status.
			if (inStatusBytes[4]<0 || inStatusBytes[4]>5){
				sendDashboardStatus(3,0,"Video/TRS Error","dIn2St_INFO",exMap,"dIn2St");
				return " Input 2: Video/TRS Error";
			}else{
				sendDashboardStatus(3,FORMATS_OK[inStatusBytes[4]],MSG_FORMATS_OK[inStatusBytes[4]]+", Video/TRS Error","dIn2St_INFO",exMap,"dIn2St");
				return " Input 2: "+MSG_FORMATS_OK[inStatusBytes[4]]+", Video/TRS Error";
			}
		}else if(alarmsVals[15]==1){
			if (inStatusBytes[4]<0 || inStatusBytes[4]>5){
				sendDashboardStatus(3,0,"Input 2 Format Mismatch ","dIn2St_INFO",exMap,"dIn2St");
				return " Input 2: Format Mismatch ";
			}else{
				sendDashboardStatus(3,FORMATS_OK[inStatusBytes[4]],"Input 2 Format Mismatch "+MSG_FORMATS_OK[inStatusBytes[4]],"dIn2St_INFO",exMap,"dIn2St");
				return " Input 2: Format Mismatch "+MSG_FORMATS_OK[inStatusBytes[4]];
			}
		}else{
			if (inStatusBytes[4]<0 || inStatusBytes[4]>5){
				sendDashboardStatus(3,0,"Input 2 Format Not Supported","dIn2St_INFO",exMap,"dIn2St");
				return " Input 2: Format Not Supported";
			}else{
				sendDashboardStatus(1,FORMATS_OK[inStatusBytes[4]],MSG_FORMATS_OK[inStatusBytes[4]],"dIn2St_INFO",exMap,"dIn2St");
				return " Input 2: "+MSG_FORMATS_OK[inStatusBytes[4]];
			}
		}
	}
	private void checkCardMsgUnselected(String keyInfo,int carrierDetect,boolean checkAlarmConfig,Map exMap,String title){
		if (carrierDetect==0)
		{
			if (checkAlarmConfig){
				// Bounds the configured alarm level to 0..2 before it indexes ERROR_STATUS.
				int tmp=checkRange(alarmBytes[19],0,2);
				sendDashboardStatus(ERROR_STATUS[tmp],0,MSG_NO_CARRIER,keyInfo,exMap,title);
			}else{
				sendDashboardStatus(3,0,MSG_NO_CARRIER,keyInfo,exMap,title);
			}
		}else if(carrierDetect==-1){
			sendDashboardStatus(0,0,"Status available in Key/Fill mode only",keyInfo,exMap,"");
		}else{
			sendDashboardStatus(1,0,"No Errors",keyInfo,exMap,title);
		}
	}
	private void sendDashboardStatus(int type,int format,String msg,String keyInfo,Map exMap,String title){
			 String rcp_msg=String.valueOf(format);
			 MTParameter p=(MTParameter)parameters.get(keyInfo);
			 MTStatusInfo stInfo=(MTStatusInfo)p.getValue();
			 MTStatus st=stInfo.status[0];
			 // The parameter is queued only when something differs, so repeated identical states
			 // send no update. A null title keeps the current name, while an empty title still
			 // replaces it.
			 if (st.status!=type || !st.message.equals(msg) || !st.rcpVal.equals(rcp_msg) || (title!=null && !stInfo.name.equals(title))){
				 if (title!=null){
						stInfo.name=title;
				 }
				 stInfo.status[0].status=type;
				 stInfo.status[0].message=msg;
				 stInfo.status[0].rcpVal=rcp_msg;
				 exMap.put(keyInfo,p);
			 }
	}
	 private void processTimecodeInfo(Map exMap){
		// Both formats must be read before timecode options can be shown or hidden.
		if (outFormat==-1 || in1Format==-1){
			return;
		}
		boolean isHD_SD=in1Format>1 && outFormat==2;
		changeParameterInfo(exMap,"vTCInsertLine_INFO",isHD_SD,null);
		changeParameterInfo(exMap,"dTCDuplicate_INFO",isHD_SD,null);
		changeParameterInfo(exMap,"vTCInsert_INFO",in1Format>1 || outFormat!=2,null);
		changeParameterInfo(exMap,"vTcDetect_INFO",in1Format<=1,null);
	}
	private void checkReference(Map exMap) {
		// Waits until input status, reference origin and alarm 11 are all known. It also skips
		// while alarm 11 holds -2.
		if (inStatusBytes==null || refOrigin_val==-1 || alarmsVals[11]==-2 ){
			return;
		}
		String x=null;
	    int st=1;
		if (alarmsVals[11]==1){
			x="Missing";
			st=3;
		}else{
			int tmp=inStatusBytes[2];
			 // Codes 0x0D and 0x0E are remapped to 6 and 7 so they index the two URS entries of
			 // REF_PRESENCE_STR. Any other value outside 0..7 reports the generic text with status
			 // 0.
			 if (tmp==0x0D){
				tmp=6;
			}else if (tmp==0x0E){
				tmp=7;
			}
			if (tmp<0 || tmp>7){
				if (refOrigin_val==0){
					x=LEX.GenericKeys[154];
					st=0;
				}else{
					x=LEX.GenericKeys[154];
					st=0;
				}
			}else{
				if (refOrigin_val==0){
					if (refOrigin_used==1){
						x="External Used, Format: "+REF_PRESENCE_STR[tmp];
					}else if (refOrigin_used==2){
						x="URS Used, Format: "+REF_PRESENCE_STR[tmp];
					}else{
						st=0;
						x="Input Used, Format: "+REF_PRESENCE_STR[tmp];
					}
				}else if(refOrigin_val==1){
					x="External, Format: "+REF_PRESENCE_STR[tmp];
				}else if(refOrigin_val==2){
					x="URS, Format: "+REF_PRESENCE_STR[tmp];
				}else{
					st=0;
					x="Input, Format: "+REF_PRESENCE_STR[tmp];
				}
			}
		}
		MTParameter p=(MTParameter)parameters.get("avRefFormat_INFO");
		if (p!=null){
			MTStatusInfo stInfo=(MTStatusInfo)p.getValue();
			if (stInfo.status[0].status!=st  || !stInfo.status[0].message.equals(x)){
				// The text alarm fires only when the message text changes, not on a status-only
				// change.
				if (!stInfo.status[0].message.equals(x)){
					dispatchAlarm(refTextAlarm,x);
				}
				stInfo.status[0].status=st;
				stInfo.status[0].message=x;
				exMap.put("avRefFormat_INFO",p);
			}
		}
		// Field mode, reference presence and coarse delay are refreshed only when the status level
		// changes. The timing value is rechecked on every call.
		if (refOK!=st){
			refOK=st;
			checkFieldModeInfo(exMap);
			exMap.put("avRefPres",ServiceConstants.IntegerParams[refOK]);
			updateCoarseDelay_I(exMap);
		}
		checkTimingValue(exMap);
	}
	private void updateAspectRatio(Map exMap){
		// Nothing is computed until input format, output format and output aspect are all known.
		// An input format outside 0..5 leaves tmp at -1, so nothing changes.
		if (in1Format==-1 || outFormat==-1 || outAspectRatio==-1){
			return;
		}
		double tmp=-1;
		if (in1Format==0){
			if (outFormat==2){
				if (outAspectRatio==0){
					// For example, 40/44 gives about 0.909 and 59/44 gives about 1.341.
					tmp=40.0/44.0;
				}else{
					tmp=51.0/44.0;
				}
			}else{
				tmp=(outFormat==0)?5.0/4.0:1.0457516339869282;
			}
		}else if (in1Format==1){
			if (outFormat==2){
				if (outAspectRatio==0){
					tmp=48.0/44.0;
				}else{
					tmp=59.0/44.0;
				}
			}else{
				tmp=(outFormat==0)?5.0/4.0:1.0457516339869282;
			}
		}else if (in1Format==2  || in1Format==4){
			if (outFormat==2){
				tmp=51.0/44.0;
			}else{
				tmp=(outFormat==0)?5.0/4.0:1.0457516339869282;
			}
		}else if (in1Format==3  || in1Format==5){
			if (outFormat==2){
				tmp=59.0/44.0;
			}else{
				tmp=(outFormat==0)?5.0/4.0:1.0457516339869282;
			}
		}
		// The player is reconfigured only on a real change. header_W is reset so the JPEG header
		// is read again.
		if (tmp!=-1 && aspectRatio!=tmp){
			aspectRatio=tmp;
			header_W=-1;
			processAspectRatio();
		}
	}
	private void processAspectRatio() {
		// Stays true while the background task runs. It is cleared even when setAspectRatio
		// throws, because the exception is only logged.
		playerStarting=true;
		ThreadPool.start(new Runnable(){
				public void run(){
					try{
						mediaControl.setAspectRatio(aspectRatio);
					}catch(Exception ex){
						log.error("updateAspectRatio",ex);
					}
					playerStarting=false;
					getJPEGHeader();
				}
		},"processAspectRatio");
	}
	private boolean _10B1(byte[] m,Map exMap){
		// Bit 0 is the audio option and bit 1 is the key/fill option.
		int val=m[0]&0x01;
		if (aud_option!=val){
			aud_option=val;
			exMap.put("dAudOptionStatus",ServiceConstants.IntegerParams[aud_option]);
			// Alarms 23..26 have their LED level locked while the audio option is absent.
			boolean locked=aud_option==0;
			for (int i=23;i<27;i++){
				alarms[i].setLEDLevelLocked(locked);
			}
			// Alarm commands are pushed only after all data is ready. The shared table is filled
			// under its lock and cleared after listeners are notified.
			if (allDataReady){
				 alarmCommandList.clear();
				for (int i=23;i<27;i++){
				   alarmCommandList.add(alarms[i].getServiceAlarmCommand(false));
				}
				synchronized(ServiceStateTable){
					ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList,ServiceStateTable);
				}
				notifyProxyListeners();
				ServiceStateTable.clear();
			}

			refreshAudioStatus(exMap);
			changeParameterInfo(exMap,"aIODemux_INFO",aud_option==1,null);
			checkAudioOption(exMap);
		}
		val=(m[0]>>1)&0x01;
		if (keyFill_option!=val){
			keyFill_option=val;
			exMap.put("dKeyFillOptionStatus",ServiceConstants.IntegerParams[val]);
			MTChoiceInfo chInf=new MTChoiceInfo();
			chInf.name="Input 2 Mode";
			// Key / Fill is offered as a third mode only when the card reports the key/fill
			// option.
			chInf.choices=new MTChoice[(val==1)?3:2];
			chInf.choices[0]=new MTChoice("2x1 Switch","2x1",true);
			chInf.choices[1]=new MTChoice("Failover","FAIL",true);
			if (val==1){
				chInf.choices[2]=new MTChoice("Key / Fill","FILL",true);
			}
			exMap.put("dInput2Mode_INFO",new MTParameter(chInf,22,true,2));
		}
		return true;
	}
	private void setAudioKey(String type, Object val) {
		setKey("dAudOptionKeys",0,val);
	}
	private void setFullKey(String type, Object val) {
		setKey("dFullptionKeys",2,val);
	}
	private void setKeyFillKey(String type, Object val) {
		setKey("dKeyFillOptionKeys",1,val);
	}
	private void setKey(String key, int idx, Object val) {
		String v=(String)val;
		// Only an 8-character hex string is sent, and any other length is ignored. Each character
		// pair becomes one byte, so "0A1B2C3D" sends 0x0A,0x1B,0x2C,0x3D. A non-hex pair makes
		// Integer.decode throw NumberFormatException.
		if (v.length()==8){
			byte[] msg=new byte[7];
			msg[0]=0x01;
			msg[1]=0x08;
			// Selects which key is written: 0 for audio, 1 for key/fill, 2 for full.
			msg[2]=(byte)idx;
			for (int i=0;i<4;i++){
				msg[3+i]=(byte)Integer.decode("0x"+v.substring(i*2,(i*2)+2)).intValue();		
			}
			setCommand(0x0108,msg,key,false);
		}
	}
	private boolean _103C(byte[] m,Map exMap){
        	// Bits 3-6 hold the delay index. MAX_VALUE from getParameterValue means no mapping,
        	// and nothing is published.
        	int tmp=(m[0]>>3)& 0x0F;
			int val=parame_inFailDelay.getParameterValue(tmp);
			if (val!=Integer.MAX_VALUE){
				exMap.put("dAutoSwitchDelay",ServiceConstants.IntegerParams[val]);
			}
		return true;
	}
	private boolean _1036(byte[] m,Map exMap){
		int tmp=m[0]&0x01;
		if (inSelected!=tmp){
			inSelected=tmp;
			exMap.put("dSrcSelIn",ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(selectedInputTextAlarm,(inSelected==0)?LEX.GenericKeys[168]:LEX.GenericKeys[169]);
			processInputStatus(exMap);
		}
		tmp=((m[0]& 0x40)==0)?0:1;
		if (gpiValue!=tmp){
			gpiValue=tmp;
			exMap.put("dGpiConfig",ServiceConstants.IntegerParams[tmp]);
		}
		tmp=(m[0]>>1)&0x03;
		// The 2-bit field is bounded to 0..2 to match the three input 2 modes.
		tmp=checkRange(tmp,0,2);
		if (input2Mode!=tmp){
			input2Mode=tmp;
			processVideoError2();
			processIn2FormatMismatch();
			exMap.put("dInput2Mode",ServiceConstants.IntegerParams[tmp]);
			changeParameterInfo(exMap,"dAutoSwitchDelay_INFO",input2Mode==1,null);
			MTParameter p=(MTParameter)parameters.get("dSrcSelIn_INFO");
			if (p!=null){
				// In mode 2 (Key / Fill), choice 1 of the source selection is made inactive.
				boolean act=input2Mode!=2;
				MTChoiceInfo info=(MTChoiceInfo)p.getValue();
				if (info.choices[1].active!=act){
					info.choices[1].active=act;
					exMap.put("dSrcSelIn_INFO",p);
				}
			}
			if (allDataReady && processAlarmConfig_CD2(alarmCommandList)){
					synchronized(ServiceStateTable){
						ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList,ServiceStateTable);
					}
					notifyProxyListeners();
					ServiceStateTable.clear();
			}
			processInputStatus(exMap);
	   }
	   return true;
	}
	private void setInput2Mode(String type,Object val){
		// MAX_VALUE means no new value, so no command is sent. The other two fields of the shared
		// byte come from the last values read from the card.
		int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),input2Mode,0,2);
		if (v==Integer.MAX_VALUE){
			return;
		}
		setVideoInput(inSelected,v,gpiValue,"dInput2Mode");
	}
	private void setSrcSelection(String type, Object val) {
		int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),inSelected,0,1);
		if (v==Integer.MAX_VALUE){
			return;
		}
		setVideoInput(v,input2Mode,gpiValue,"dSrcSelIn");
	}
	private void setGpiValue(String type, Object val) {
		int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),gpiValue,0,1);
		if (v==Integer.MAX_VALUE){
			return;
		}

		setVideoInput(inSelected,input2Mode,v,"dGpiConfig");
	}
	private void setVideoInput(int insel,int in2Mode,int gpi,String key) {
		byte[] msg=new byte[3];
		msg[0]=0x10;
		msg[1]=0x37;
		// Packs the same bit layout that _1036 parses: GPI in bit 6, input 2 mode in bits 1-2,
		// selected input in bit 0. For example, insel=1, in2Mode=2, gpi=1 gives 0x40|0x04|0x01 =
		// 0x45.
		msg[2]=(byte)(gpi<<6 | in2Mode<<1 | insel);
		setCommand(0x1037,msg,key,false);
	}
	private void setAutoSwitchDelay(String type, Object val) {
		parame_inFailDelay.setParameterValue(type,(Integer)val);
	}
	private void setFailOverMsg(int delay,String key) {
		byte[] msg=new byte[3];
		msg[0]=0x10;
		msg[1]=0x3D;
		// The delay index goes in bits 3-6, the same field _103C reads back. For example, delay 5
		// gives 0x28.
		msg[2]=(byte)(delay<<3);
		setCommand(0x103D,msg,key,false);
	}
	 private boolean _1033(byte[] m,Map exMap){
	 videoProcBytes = m;
	 // Bytes 0-5 hold three 2-byte gains offset by 800, so a raw 0 maps to 800.
	 MTParameter paramG = rgbSupport.getGGain(DensiteByteParser.get2BytesVal(m[0],m[1])+800);
             if (paramG != null){
         	exMap.put("vLuma",paramG);
			exMap.put("vYGain",paramG);
	     }
  	  	 MTParameter paramB = rgbSupport.getBGain(DensiteByteParser.get2BytesVal(m[2],m[3])+800);
            if (paramB != null){
        	exMap.put("vBGain",paramB);
	     }
  		 MTParameter paramR = rgbSupport.getRGain(DensiteByteParser.get2BytesVal(m[4],m[5])+800);
	    if (paramR != null){
        	exMap.put("vRGain",paramR);
	     }
           // Saturation is recomputed only when the B or R gain produced a parameter.
           if (paramB != null || paramR != null) {
	       processSat(exMap);
	     }
          processAll(exMap);
	  // Bytes 6-7 hold hue offset by 180.
	  int val=DensiteByteParser.get2BytesVal(m[6],m[7])+180;
          val=hueParameter.getParameterValue(val);
	  if (val != Integer.MAX_VALUE){
	  exMap.put("vHue",new MTParameter(new Integer(val),1,true,1));
          }
          // Offsets are signed bytes shifted by 100, so a raw -20 maps to 80.
          val=(int)m[8]+100;
          val=gOffsetParameter.getParameterValue(val);
	  if (val != Integer.MAX_VALUE){
	  exMap.put("vOffsetG",new MTParameter(new Integer(val),1,true,1));
          }
          val=(int)m[9]+100;
          val=bOffsetParameter.getParameterValue(val);
	  if (val != Integer.MAX_VALUE){
	  exMap.put("vOffsetB", new MTParameter(new Integer(val),1,true,1));
          }
          val=(int)m[10]+100;
          val=rOffsetParameter.getParameterValue(val);
	  if (val != Integer.MAX_VALUE){
	  exMap.put("vOffsetR",new MTParameter(new Integer(val),1,true,1));
          }
	  val=m[11];
	  // Gamma correction is published only for raw values 0..8.
	  if (val >= 0 && val <= 8){
		val=gammaCorrParameter.getParameterValue(val);
		if (val != Integer.MAX_VALUE){
		exMap.put("dGammaCorrection",new MTParameter(new Integer(val),1,true,1));
		}
	   }
	   // Bit 0 of byte 12 is the video mode and bit 1 is the RGB gamut. Mode 0 uses the Y/Cb/Cr
	   // labels and is the only mode where Y gain, hue and chroma are active.
	   val=m[12]&0x01;
		if (videoMode!=val){
		videoMode=val;
		exMap.put("vVideoMode",ServiceConstants.IntegerParams[val]);
		changeParameterInfo(exMap,"vLuma_INFO",true,(videoMode==0)?"Y Gain":"G Gain");
		changeParameterInfo(exMap,"vBGain_INFO",true,(videoMode==0)?"Cb Gain":"B Gain");
		changeParameterInfo(exMap,"vRGain_INFO",true,(videoMode==0)?"Cr Gain":"R Gain");
		changeParameterInfo(exMap,"vOffsetG_INFO",true,(videoMode==0)?"Black Offset":"G Offset");
		changeParameterInfo(exMap,"vOffsetB_INFO",true,(videoMode==0)?"Cb Offset":"B Offset");
		changeParameterInfo(exMap,"vOffsetR_INFO",true,(videoMode==0)?"Cr Offset":"R Offset");
		changeParameterInfo(exMap,"vYGain_INFO",videoMode==0,null);
		changeParameterInfo(exMap,"vHue_INFO",videoMode==0,null);
		changeParameterInfo(exMap,"vChroma_INFO",videoMode==0,null);
		}
	   val=(m[12]>>1)&0x01;
	   if (rgbGammut!=val){
		rgbGammut=val;
		exMap.put("vRgbGammut",ServiceConstants.IntegerParams[val]);
	   }
	   return true;
	    }


	private void processSat(Map exMap) {
		MTParameter param = rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
		if (param != null) {
			exMap.put("vChroma_INFO", param);
		}
		exMap.put("vChroma", rgbSupport.getSat());
	}
	private void processAll(Map exMap) {
		MTParameter param = rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
		if (param != null) {
			exMap.put("vAllGain_INFO", param);
		}
		exMap.put("vAllGain", rgbSupport.getAll());
	}
	private void setAllGain(String type, Object val) {
		rgbSupport.setAll(type, val);
	}
	private void setLuma(String type, Object val) {
		rgbSupport.setGGain(type, val);
	}
	private void setBGain(String type, Object val) {
		rgbSupport.setBGain(type, val);
	}
	private void setRGain(String type, Object val) {
		rgbSupport.setRGain(type, val);
	}
	private void setChroma(String type, Object val) {
		rgbSupport.setSat(type, val);
	}
	private void setHue(String type, Object val) {
		hueParameter.setParameterValue(type, (Integer) val);
	}
	private void setHue(int val) {
		// Hue goes out as a signed 2-byte value offset by 180; for example, 200 is sent as 20.
		byte[] bytes = DensiteByteParser.set2BytesVal(val - 180);
		this.setVideoProc(bytes, 8, "vHue");
	}
	private void setGOffset(String type, Object val) {
		gOffsetParameter.setParameterValue(type, (Integer) val);
	}
	private void setBOffset(String type, Object val) {
		bOffsetParameter.setParameterValue(type, (Integer) val);
	}
	private void setROffset(String type, Object val) {
		rOffsetParameter.setParameterValue(type, (Integer) val);
	}
	private void setOffset(int byteIdx, int val, String key) {
		// Offsets go out as one byte offset by 100; for example, 130 is sent as 30.
		this.setVideoProc(new byte[] { (byte) (val - 100) }, byteIdx, key);
	}
	private void setVideoMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), videoMode, 0, 1);
		// MAX_VALUE from getNewIntVal means there is no new value, so nothing is sent.
		if (v == Integer.MAX_VALUE)
			return;
		// Byte 14 packs videoMode in bit 0 and rgbGammut in bit 1. For example, mode 1 with gamut
		// 1 sends 3. Both bits go out together, so the other field's cached value is resent.
		this.setVideoProc(new byte[] { ((byte) (v | (rgbGammut << 1))) }, 14,
				"vVideoMode");
	}
	private void setGammaCorrection(String type, Object val) {
		gammaCorrParameter.setParameterValue(type, (Integer) val);
	}
	private void setRgbGammut(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), rgbGammut, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		this.setVideoProc(new byte[] { ((byte) (videoMode | (v << 1))) }, 14,
				"vRgbGammut");
	}
	public void setGBRValues(int g, int b, int r) {
		byte[] msg = new byte[6];
		// Each gain is offset by 800 into two bytes (for example, 1000 is sent as 200). G, B and R
		// then fill six bytes starting at message offset 2.
		byte[] x = DensiteByteParser.set2BytesVal(g - 800);
		msg[0] = x[0];
		msg[1] = x[1];

		x = DensiteByteParser.set2BytesVal(b - 800);
		msg[2] = x[0];
		msg[3] = x[1];

		x = DensiteByteParser.set2BytesVal(r - 800);
		msg[4] = x[0];
		msg[5] = x[1];
		this.setVideoProc(msg, 2, "vAllGain");
	}
	// Sends the whole video processing block with the given bytes patched in
	private void setVideoProc(byte[] data, int idxInitial, String key) {
		// The message is two header bytes (0x10 0x34, which is 4148, the command id) followed by a
		// full copy of videoProcBytes. idxInitial is an offset into that message, so it counts the
		// header: offset 8 overwrites videoProcBytes[6..7]. videoProcBytes must already hold the
		// card's current block.
		byte[] msg = new byte[videoProcBytes.length + 2];
		msg[0] = 0x10;
		msg[1] = 0x34;
		System.arraycopy(videoProcBytes, 0, msg, 2, videoProcBytes.length);
		System.arraycopy(data, 0, msg, idxInitial, data.length);
		this.setCommand(4148, msg, key, false);
	}
	private boolean _0104(byte[] data, HashMap exMap) {
		String[] x = DensiteByteParser.parseSerialNumber(data);

		if (x != null) {
			// The serial number is shown as the first two parts joined, a dash, then the last two
			// parts.
			exMap
					.put(
							"serialNumber",
							new MTParameter(
									x[0] + x[1] + "-" + x[2] + x[3], 1,
									true, 1));
			return true;
		}
		return false;
	}
	private boolean _1081(byte[] data, Map exMap) {
		// Any value above 1 collapses to 2, so the IntegerParams lookup stays within 0..2.
		int tmp = data[0];
		if (tmp > 1)
			tmp = 2;
		if (cardSystem != tmp) {
			cardSystem = tmp;
			exMap.put("dCardSystemConfig",
					ServiceConstants.IntegerParams[tmp]);
			// Abus-dependent parameters are refreshed before the audio status that reads them.
			processCardSystemDep(exMap);
			refreshAudioMsg(exMap);
			checkAudioOption(exMap);
			return true;
		}
		return false;
	}
	private boolean _1084(byte[] data, Map exMap) {
		audioStatusBytes = data;

		refreshAudioMsg(exMap);
		return true;
	}
	private void refreshAudioMsg(Map exMap) {

		if (allDataReady) {

			boolean refreshAbus = false;
			// Maps the presence bits of status byte 1: abus 0 comes from bit 2, 1 from bit 3, 2
			// from bit 0 and 3 from bit 1.
			int[] x = { 2, 3, 0, 1 };

			for (int i = 0; i < 4; i++) {
				int val = (audioStatusBytes[1] >> x[i]) & 1;
				if (abusPres[i] != val) {
					abusPres[i] = val;
					exMap.put(ABUS_PRESENCE[i],
							ServiceConstants.IntegerParams[val]);
					refreshAbus = true;
				}
			}

			if (refreshAbus) {
				processCardSystemDep(exMap);

			}
			refreshAudioStatus(exMap);
		}

	}
	private void refreshAudioStatus(Map exMap) {

		// -1 marks a value not yet received from the card. Status is derived only once every input
		// is known.
		if (audioStatusBytes != null && aud_option != -1 && cardSystem != -1
				&& audIOMux != -1 && allDataReady) {
			refreshAesGrpsStatus(exMap);

			refreshSilence(exMap);
			refreshPCM(exMap);

			processGlobalAudioStatus(exMap);
		}
	}
	private void refreshAesGrpsStatus(Map exMap) {

		boolean isAudioActive = isAudioProcessingActive();
		for (int i = 0; i < 4; i++) {
			// Group presence is bit i of status byte 0. It is forced to 0 while the selection is
			// not OK and audio processing is inactive.
			int val = (selectedOK != 0 && !isAudioActive) ? 0
					: ((audioStatusBytes[0] >> i) & 1);
			if (grp_status[i] != val) {
				grp_status[i] = val;
				exMap.put(AUD_GRPS[i], ServiceConstants.IntegerParams[val]);
			}

			if (isAudioActive) {

				// With processing active, a present group clears its alarm. A missing group raises
				// the alarm only when selectedOK is 1, and otherwise reports -2. With processing
				// inactive it is always -2.
				val = (grp_status[i] == 0) ? ((selectedOK == 1) ? 1 : -2) : 0;
			} else {
				val = -2;
			}
			if (grp_Alarms[i] != val) {

				grp_Alarms[i] = val;

				dispatchAlarm(logID_AudGrp[i], grp_Alarms[i]);
			}
			checkAesStatus(i, exMap);
		}
	}
	private void checkAesStatus(int aes, Map exMap) {
		int val = 0;
		int alarmVal = 0;
		// Alarm slots are laid out as 23..26 for AES inputs, 27..42 for channel silence and 43..58
		// for channel PCM. That is why alarmsVals and alarmBytes hold 59 entries.
		int idxAlarm = 23 + aes;
		if (aud_option == 0) {

			val = 0;
			alarmVal = -2;
		} else {
			val = (audioStatusBytes[0] >> (aes + 4)) & 1;
			if (val == 1) {
				alarmVal = 0;
			} else {

				alarmVal = 1;
				// With the input absent, the shown value comes from the alarm byte: 0 gives 0, 1
				// gives 2, anything else gives 3.
				val = (alarmBytes[idxAlarm] == 0) ? 0 : (alarmBytes[idxAlarm] == 1) ? 2
						: 3;
			}
		}

		if (aes_status[aes] != val) {
			aes_status[aes] = val;
			exMap.put(AUD_PRESENCE_AES[aes],
					ServiceConstants.IntegerParams[val]);
		}
		if (alarmsVals[idxAlarm] != alarmVal) {
			alarmsVals[idxAlarm] = alarmVal;
			dispatchAlarm(alarms[idxAlarm], alarmVal);
		}

	}
	private boolean isAudioProcessingActive() {
		// Processing counts as active with the audio option, or on a non-zero card system when
		// abus 0 or 1 is present.
		return (aud_option == 1 || (cardSystem > 0 && (abusPres[0] == 1 || abusPres[1] == 1)));
	}
	private void refreshSilence(Map exMap) { // 16 alarms
		if (!isAudioProcessingActive()) {
			int val = 0;
			int alarmVal = -2;
			for (int i = 0; i < 16; i++) {
				int idxAlarm = 27 + i;

				if (chSilDet[i] != val) {
					chSilDet[i] = val;
					exMap.put(IC_StringKeys.AUD_SILENCE[i],
							ServiceConstants.IntegerParams[val]);
				}
				if (alarmsVals[idxAlarm] != alarmVal) {
					alarmsVals[idxAlarm] = alarmVal;
					dispatchAlarm(alarms[idxAlarm], alarmVal);
				}
			}

		} else {

			// Check silence on audio embedded, channels 1-8

			for (int i = 0; i < 4; i++) {
				// Embedded channels 1-4 follow group 0 and 5-8 follow group 1. Each uses bit i of
				// status byte 2.
				checkSilenceAlarm(27 + i, i, grp_status[0] == 1,
						(audioStatusBytes[2] >> i) & 1, exMap);
			}
			for (int i = 4; i < 8; i++) {
				checkSilenceAlarm(27 + i, i, grp_status[1] == 1,
						(audioStatusBytes[2] >> i) & 1, exMap);
			}

			// In AES mode each AES input feeds two consecutive channels (9-10 from AES 0, and so
			// on). Otherwise channels 9-16 follow groups 2 and 3.
			if (aud_option == 1 && audIOMux == 1) { // AES: 8

				checkSilenceAlarm(35, 8, aes_status[0] == 1,
						(audioStatusBytes[3]) & 1, exMap);
				checkSilenceAlarm(36, 9, aes_status[0] == 1,
						(audioStatusBytes[3] >> 1) & 1, exMap);
				checkSilenceAlarm(37, 10, aes_status[1] == 1,
						(audioStatusBytes[3] >> 2) & 1, exMap);
				checkSilenceAlarm(38, 11, aes_status[1] == 1,
						(audioStatusBytes[3] >> 3) & 1, exMap);
				checkSilenceAlarm(39, 12, aes_status[2] == 1,
						(audioStatusBytes[3] >> 4) & 1, exMap);
				checkSilenceAlarm(40, 13, aes_status[2] == 1,
						(audioStatusBytes[3] >> 5) & 1, exMap);
				checkSilenceAlarm(41, 14, aes_status[3] == 1,
						(audioStatusBytes[3] >> 6) & 1, exMap);
				checkSilenceAlarm(42, 15, aes_status[3] == 1,
						(audioStatusBytes[3] >> 7) & 1, exMap);

			} else { // AUDIO ABUS : 8

				for (int i = 0; i < 4; i++) {
					int idx = i + 8;
					checkSilenceAlarm(27 + idx, idx, grp_status[2] == 1,
							(audioStatusBytes[3] >> i) & 1, exMap);
				}
				for (int i = 4; i < 8; i++) {
					int idx = i + 8;
					checkSilenceAlarm(27 + idx, idx, grp_status[3] == 1,
							(audioStatusBytes[3] >> i) & 1, exMap);
				}
			}
		}

	}
	private void checkSilenceAlarm(int idxAlarm, int detectIdx, boolean srcOK,
			int detectBit, Map exMap) {
		int val = 0;
		int alarmVal = 0;
		// Detection off for this channel gives alarm -1. A detect bit of 0 means audio is present,
		// shown as 1.
		if (audDet_val[detectIdx] == 0) {
			val = 0;
			alarmVal = -1;
		} else {

			if (detectBit == 0) {
				val = 1;
				alarmVal = 0;
			} else {

				alarmVal = 1;
				val = (alarmBytes[idxAlarm] == 0) ? 0 : (alarmBytes[idxAlarm] == 1) ? 2
						: 3;
			}
		}

		if (chSilDet[detectIdx] != val) {
			chSilDet[detectIdx] = val;
			exMap.put(IC_StringKeys.AUD_SILENCE[detectIdx],
					ServiceConstants.IntegerParams[val]);
		}
		if (alarmsVals[idxAlarm] != alarmVal) {
			alarmsVals[idxAlarm] = alarmVal;
			dispatchAlarm(alarms[idxAlarm], alarmVal);
		}

	}
	private void refreshPCM(Map exMap) { // 16 PCM states + 16 channel states
		boolean changed = false;
		// This is broader than isAudioProcessingActive: it ignores abus presence. It only gates
		// the mute, phase and level controls below.
		boolean aud_opt = aud_option == 1 || cardSystem > 0;
		if (!isAudioProcessingActive()) {
			for (int i = 0; i < 16; i++) {
				if (chPcmStatus[i] != 0) {
					chPcmStatus[i] = 0;
					changed = true;
				}
			}

		} else {
			// Versions 110 to 899 and 910 and up report PCM as 2-bit fields in bytes 6 to 9. Every
			// other version reports 1 bit per channel in bytes 4 and 5.
			if (serviceVersion >= 110
					&& ((serviceVersion < 900) || (serviceVersion >= 910))) {

				// PCM: 2 bits per channel, audio 1-8
				for (int i = 0; i < 4; i++) {
					// The call comes before "|| changed" so every channel is evaluated. Written
					// the other way round, short-circuiting would skip updates once one channel
					// had changed.
					changed = checkPCMAlarm(43 + i, i, grp_status[0] == 1,
							(audioStatusBytes[6] >> (i * 2)) & 0x03)
							|| changed;
				}
				for (int i = 4, j = 0; i < 8; i++, j++) {
					changed = checkPCMAlarm(43 + i, i, grp_status[1] == 1,
							(audioStatusBytes[7] >> (j * 2)) & 0x03)
							|| changed;
				}

				if (aud_option == 1 && audIOMux == 1) { // AES

					changed = checkPCMAlarm(51, 8, aes_status[0] == 1,
							audioStatusBytes[8] & 0x03) || changed;
					changed = checkPCMAlarm(52, 9, aes_status[0] == 1,
							(audioStatusBytes[8] >> 2) & 0x03) || changed;
					changed = checkPCMAlarm(53, 10, aes_status[1] == 1,
							(audioStatusBytes[8] >> 4) & 0x03) || changed;
					changed = checkPCMAlarm(54, 11, aes_status[1] == 1,
							(audioStatusBytes[8] >> 6) & 0x03) || changed;
					changed = checkPCMAlarm(55, 12, aes_status[2] == 1,
							audioStatusBytes[9] & 0x03) || changed;
					changed = checkPCMAlarm(56, 13, aes_status[2] == 1,
							(audioStatusBytes[9] >> 2) & 0x03) || changed;
					changed = checkPCMAlarm(57, 14, aes_status[3] == 1,
							(audioStatusBytes[9] >> 4) & 0x03) || changed;
					changed = checkPCMAlarm(58, 15, aes_status[3] == 1,
							(audioStatusBytes[9] >> 6) & 0x03) || changed;
				} else {
					for (int i = 0; i < 4; i++) {
						int idx = i + 8;
						changed = checkPCMAlarm(43 + idx, idx,
								grp_status[2] == 1,
								(audioStatusBytes[8] >> (i * 2)) & 0x03)
								|| changed;
					}
					for (int i = 4, j = 0; i < 8; i++, j++) {
						int idx = i + 8;
						changed = checkPCMAlarm(43 + idx, idx,
								grp_status[3] == 1,
								(audioStatusBytes[9] >> (j * 2)) & 0x03)
								|| changed;
					}
				}
			} else {
				// PCM: 1 bit per channel, audio 1-8
				for (int i = 0; i < 4; i++) {
					changed = checkPCMAlarm(43 + i, i, grp_status[0] == 1,
							(audioStatusBytes[4] >> i) & 1) || changed;
				}
				for (int i = 4; i < 8; i++) {
					changed = checkPCMAlarm(43 + i, i, grp_status[1] == 1,
							(audioStatusBytes[4] >> i) & 1) || changed;
				}

				if (aud_option == 1 && audIOMux == 1) { // AES

					changed = checkPCMAlarm(51, 8, aes_status[0] == 1,
							audioStatusBytes[5] & 1) || changed;
					changed = checkPCMAlarm(52, 9, aes_status[0] == 1,
							(audioStatusBytes[5] >> 1) & 1) || changed;
					changed = checkPCMAlarm(53, 10, aes_status[1] == 1,
							(audioStatusBytes[5] >> 2) & 1) || changed;
					changed = checkPCMAlarm(54, 11, aes_status[1] == 1,
							(audioStatusBytes[5] >> 3) & 1) || changed;
					changed = checkPCMAlarm(55, 12, aes_status[2] == 1,
							(audioStatusBytes[5] >> 4) & 1) || changed;
					changed = checkPCMAlarm(56, 13, aes_status[2] == 1,
							(audioStatusBytes[5] >> 5) & 1) || changed;
					changed = checkPCMAlarm(57, 14, aes_status[3] == 1,
							(audioStatusBytes[5] >> 6) & 1) || changed;
					changed = checkPCMAlarm(58, 15, aes_status[3] == 1,
							(audioStatusBytes[5] >> 7) & 1) || changed;
				} else {
					for (int i = 0; i < 4; i++) {
						int idx = i + 8;
						changed = checkPCMAlarm(43 + idx, idx,
								grp_status[2] == 1,
								(audioStatusBytes[5] >> i) & 1) || changed;
					}
					for (int i = 4; i < 8; i++) {
						int idx = i + 8;
						changed = checkPCMAlarm(43 + idx, idx,
								grp_status[3] == 1,
								(audioStatusBytes[5] >> i) & 1) || changed;
					}
				}
			}
		}
		if (changed) {
			exMap.put("dEmbedChPCMStatus", new MTParameter(chPcmStatus, 1,
					true, 1));
		}

		// Enable states always come from bytes 4 and 5, whatever the version. A control is enabled
		// only when its bit is 0 and aud_opt holds.
		for (int i = 0; i < 8; i++) { // states: update only on change

			int val = (audioStatusBytes[4] >> i) & 1;

			if (nPcmStatus[i] != val) {
				nPcmStatus[i] = val;
				changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[i],
						val == 0 && aud_opt, null);
				changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[i],
						val == 0 && aud_opt, null);
				changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[i],
						val == 0 && aud_opt, null);

			}
		}
		for (int i = 0; i < 8; i++) { // states: update only on change
			int ch = 8 + i;
			int val = (audioStatusBytes[5] >> i) & 1;
			if (nPcmStatus[ch] != val) {
				nPcmStatus[ch] = val;
				changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[ch], val == 0
						&& aud_opt, null);
				changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[ch], val == 0
						&& aud_opt, null);
				changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[ch], val == 0
						&& aud_opt, null);
			}
		}

	}
	private boolean checkPCMAlarm(int idxAlarm, int pcmIdx, boolean srcOK,
			int pcmBit) {
		int val = 0;
		if (!srcOK) {

			val = 0;
		} else {
			// Shifting by one keeps 0 for "source absent". A 2-bit field 0..3 becomes 1..4; a
			// 1-bit field becomes 1..2.
			val = pcmBit + 1;
		}

		boolean ret = false;
		if (chPcmStatus[pcmIdx] != val) {
			chPcmStatus[pcmIdx] = val;
			ret = true;
		}

		return ret;
	}
	private boolean _1086(byte[] data, Map exMap) {
		// Only bit 0 selects the demux. A change relabels all 16 downmix choices. The six _INFO
		// parameters are then republished so clients receive the new labels.
		if (audIOMux != (data[0] & 1)) {
			audIOMux = data[0] & 1;
			exMap.put("aIODemux", ServiceConstants.IntegerParams[audIOMux]);

			for (int i = 0; i < 16; i++) {
				dnMixChChoices[i].label = CH_DNMIX[audIOMux][i];
				dnMixChChoices[i].rcpVal = CH_DNMIX_RCP[audIOMux][i];
			}
			exMap.put("dDnMixInLeft_INFO", parameters.get("dDnMixInLeft_INFO"));
			exMap.put("dDnMixInRight_INFO", parameters
					.get("dDnMixInRight_INFO"));
			exMap.put("dDnMixInCenter_INFO", parameters
					.get("dDnMixInCenter_INFO"));
			exMap.put("dDnMixInLFE_INFO", parameters.get("dDnMixInLFE_INFO"));
			exMap.put("dDnMixInLs_INFO", parameters.get("dDnMixInLs_INFO"));
			exMap.put("dDnMixInRs_INFO", parameters.get("dDnMixInRs_INFO"));

			refreshAudioStatus(exMap);

			return true;
		}
		return false;
	}
	private boolean _1202(byte[] data, Map exMap) {

		// The block must be exactly 8 processors of 16 bytes (128 bytes). Any other length is
		// rejected, and the cached bytes are left untouched.
		if (data.length != (8 * 16)) {
			return false;
		}

		for (int i = 0; i < 8; i++) {
			int stIdx = (16) * i;

			System.arraycopy(data, stIdx, audProcBytes[i], 0, 16);

		}

		// The ready flag is set before processAudioProc runs, so that processing sees a complete
		// cache.
		audioProcMessageReady = true;

		for (int i = 0; i < 8; i++) {

			processAudioProc(i, exMap);

		}
		return true;
	}


	/**
	 * m[0] selects pair 0..7 and the next 16 bytes replace that pair's cached block. An index
	 * outside 0..7 returns false and changes no state.
	 */
	private boolean _1094(byte[] m, Map exMap) {
		if (m[0] >= 0 && m[0] <= 7) {
			System.arraycopy(m, 1, audProcBytes[m[0]], 0, 16);
		} else {
			return false;
		}
		return processAudioProc(m[0], exMap);
	}
	private boolean processAudioProc(int pair, Map exMap) {
		int i, idxByte, val;

		// Pair p drives channels 2p and 2p+1; for example, pair 3 updates channels 6 and 7.
		int[] idx = { pair * 2, pair * 2 + 1 };
		byte[] m = audProcBytes[pair];

		int[] IDX = { 1, 9 };

		for (i = 0; i < 2; i++) {
			idxByte = IDX[i];

			// Level
			val = m[idxByte] < 0 ? m[idxByte] + 256 : m[idxByte];
			val = param_AP_LVL[idx[i]].getParameterValue(val);
			// Integer.MAX_VALUE from getParameterValue means nothing is published for this
			// channel.
			if (val != Integer.MAX_VALUE) {
				exMap.put(AUDIO_LVL_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
			}
			idxByte++;

			// Phase
			val = (m[idxByte] & 0x1);
			if (phase_val[idx[i]] != val) {
				phase_val[idx[i]] = val;
				exMap.put(AUDIO_PHASE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
			}

			// Mute State
			val = (m[idxByte] >> 1) & 0x01;
			if (mute_val[idx[i]] != val) {
				mute_val[idx[i]] = val;
				exMap.put(AUDIO_MUTE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
			}

			// Audio Presence > Alarm state
			val = (m[idxByte] >> 2) & 0x1;
			if (audDet_val[idx[i]] != val) {
				audDet_val[idx[i]] = val;
				exMap.put(CHANNELS_ALARMS[idx[i]], ServiceConstants.IntegerParams[val]);

				// Push notice that a specific audio presence info was updated
				refreshAudioStatus(exMap);
			}

			// Audio Delay
			if (fieldDelay != -1 && in1Format != -1) {
				// This runs once per loop pass and handles both channels each time, so one message
				// processes the pair's delays twice.
				processAudioDelay(pair, exMap, false);
			}

			idxByte += 4;

			// Threshold
			val = checkRange(m[idxByte], 0, 4); // [0..4]
			if (sigThreshold[idx[i]] != val) {
				sigThreshold[idx[i]] = val;
				exMap.put(AUD_NO_SIGNAL_THRESHOLDS[idx[i]], ServiceConstants.IntegerParams[val]);
			}
			idxByte++;

			// No-signal alarm delay
			val = checkRange(m[idxByte], 0, 15); // [0..15]
			if (noSigDelay[idx[i]] != val) {
				noSigDelay[idx[i]] = val;
				exMap.put(AUD_NO_SIGNAL_ALARM_DELAYS[idx[i]], ServiceConstants.IntegerParams[val]);
			}
		}

		// audio pair Lock
		val = (m[0] == 0x00) ? 0 : 1;
		if (lock_val[pair] != val) {
			lock_val[pair] = val;
			exMap.put(AUDIO_LOCK_KEYS[pair], ServiceConstants.IntegerParams[val]);

			// Only on the transition to locked, the pair's level and delay offsets (channel 2p
			// minus 2p+1) are captured.
			if (val == 1) {
				diff_val[pair] = param_AP_LVL[idx[0]].getValue() - param_AP_LVL[idx[1]].getValue();
				diff_fine[pair] = param_AP_DelayF[idx[0]].getValue() - param_AP_DelayF[idx[1]].getValue();
				diff_coarse[pair] = param_AP_DelayC[idx[0]].getValue() - param_AP_DelayC[idx[1]].getValue();
			}
		}

		return true;
	}
	private void processAudioDelay(int pair, Map exMap, boolean forceIt) {
		// Delays are ignored until audioProcMessageReady is set, even when forceIt is true.
		if (!audioProcMessageReady) {
			return;
		}

		int i, idxByte, val;

		int[] idx = { pair * 2, pair * 2 + 1 };
		byte[] m = audProcBytes[pair];

		int[] IDX = { 1, 9 };

		for (i = 0; i < 2; i++) {
			idxByte = IDX[i] + 2;

			// Coarse delay, compensated by delayCoarseSubstract
			val = DensiteByteParser.get2BytesVal(m[idxByte], m[idxByte + 1]);
			val += delayCoarseSubstract;
			val = param_AP_DelayC[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put(AUDIO_DLY_C_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
			} else if (forceIt) {
				exMap.put(AUDIO_DLY_C_KEYS[idx[i]], new MTParameter(new Integer(
						param_AP_DelayC[idx[i]].getValue()), 1, true, 1));

			}
			idxByte += 2;

			// Fine delay, offset by 100
			val = 100 + m[idxByte];
			val = param_AP_DelayF[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put(AUDIO_DLY_F_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));

			} else if (forceIt) {
				exMap.put(AUDIO_DLY_F_KEYS[idx[i]], new MTParameter(new Integer(
						param_AP_DelayF[idx[i]].getValue()), 1, true, 1));
			}
		}
	}
	/**
	 * Bulk status for mixers 0..7, 8 x 14 = 112 bytes with no index byte. Any other length is
	 * rejected before any row is touched.
	 */
	private boolean _1205(byte[] m, Map exMap) {
		int i, stIdx;

		if (m.length != 112) {
			return false;
		}

		for (i = 0; i < 8; i++) {
			stIdx = 14 * i;
			System.arraycopy(m, stIdx, audMixer_Bytes[i], 0, 14);
		}

		// Update all mixer status
		for (i = 0; i < 8; i++) {
			processAudioMixer(i, exMap);
		}

		return true;
	}
	/**
	 * m[0] selects mixer 0..7, followed by its 14 bytes.
	 */
	private boolean _1089(byte[] m, Map exMap) {
		if (m[0] >= 0 && m[0] <= 7) {
			System.arraycopy(m, 1, audMixer_Bytes[m[0]], 0, 14);
		} else {
			return false;
		}

		return processAudioMixer(m[0], exMap);
	}
	// Mixers 8 to 11
	private boolean _1208(byte[] m, Map exMap) {
		int i, stIdx;

		// 4 x 14 = 56 bytes for mixers 8..11.
		if (m.length != 56) {
			return false;
		}

		for (i = 0; i < 4; i++) {
			stIdx = 14 * i;
			System.arraycopy(m, stIdx, audMixer_Bytes[8 + i], 0, 14);
		}

		for (i = 0; i < 4; i++) {
			processAudioMixer(8 + i, exMap);
		}

		return true;
	}
	// Single mixer among mixers 8 to 11
	private boolean _108C(byte[] m, Map exMap) {
		// m[0] here is 0..3 and maps to mixer rows 8..11.
		if (m[0] >= 0 && m[0] <= 3) {
			System.arraycopy(m, 1, audMixer_Bytes[8 + m[0]], 0, 14);
		} else {
			return false;
		}

		return processAudioMixer(8 + m[0], exMap);
	}
	/**
	 * pair is a mixer index 0..11. Per channel, byte 0 holds mode (bits 0-2), mute (bit 3) and
	 * swap (bit 4); bytes 1-3 are A bus, channel and level; bytes 4-6 are B bus, channel and
	 * level.
	 */
	private boolean processAudioMixer(int pair, Map exMap) {
		int i, val, idxByte;

		int[] idx = { pair * 2, pair * 2 + 1 };
		byte[] m = audMixer_Bytes[pair];

		int[] IDX = { 0, 7 };

		for (i = 0; i < 2; i++) {
			idxByte = IDX[i];

			// Audio MODE
			val = (m[idxByte] & 0x07);
			if (mix_mode_HD[idx[i]] != val) {
				mix_mode_HD[idx[i]] = val;
				exMap.put(AUD_OP_MODE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);

				// also have to update other status depending on mixer mode!!
				updateMixDependents(idx[i], exMap);

				// When channel 2p+1 enters mode 4, channel 2p's mode control is disabled and the
				// pair's swap control is enabled. Leaving mode 4 reverses this.
				if (isMix4Supported && i == 1) {
					changeParameterInfo(exMap, AUD_OP_MODE_KEYS_I[idx[0]], val != 4, null);
					changeParameterInfo(exMap, IC_StringKeys.MIXER_SWAP_KEYS_INFO[idx[1] / 2], val == 4, null);

				}
			}

			// Mute

			val = ((m[idxByte] & 0x08) == 0) ? 0 : 1;
			if (mix_mute_HD[idx[i]] != val) {
				mix_mute_HD[idx[i]] = val;
				exMap.put(AUD_MUTE_MIX_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
			}

			// Swap

			if (i == 0) {
				// Swap is taken from the first channel's byte only; idx[0] / 2 equals the mixer
				// index.
				int idxSwap = idx[i] / 2; // mixer pair index

				val = ((m[idxByte] & 0x10) == 0) ? 0 : 1;
				if (mix_Swap[idxSwap] != val) {
					mix_Swap[idxSwap] = val;
					exMap.put(IC_StringKeys.MIXER_SWAP_KEYS[idxSwap], ServiceConstants.IntegerParams[val]);
				}
			}

			// Both channels' sources are refreshed on each loop pass, so twice per mixer update.
			refreshMixerSrcChannels_A(exMap, pair);
			refreshMixerSrcChannels_B(exMap, pair);

			idxByte += 3;

			// A_Level
			val = m[idxByte] < 0 ? m[idxByte] + 256 : m[idxByte];

			val = mix_aLevelParameters[idx[i]].getParameterValue(val);

			if (val != Integer.MAX_VALUE) {
				exMap.put(AUD_LVL_SRC_A_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));

				// update the Mixer Level Sum
				val = computeMixVal(val);

				if (mix_mixLvl_HD[idx[i]] != val) {
					mix_mixLvl_HD[idx[i]] = val;
					exMap.put(AUD_LEVEL_SUM_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
				}
			}

			idxByte += 3;
			// B_Level
			val = m[idxByte] < 0 ? m[idxByte] + 256 : m[idxByte];

			val = mix_bLevelParameters[idx[i]].getParameterValue(val);

			if (val != Integer.MAX_VALUE) {
				exMap.put(AUD_LVL_SRC_B_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
			}
		}

		return true;
	}
	private int computeMixVal(int val) {
		if (val == 180) {
			return 0;
		} else if (val == 186) {
			return 1;
		} else {
			return 2;
		}
	}
	protected void updateMixDependents(int ch, Map exMap) {
		boolean isActive = false;

		// Channels 0..15 (mixers 0..7) are also enabled by cardSystem > 0; channels 16..23 need
		// aud_option == 1.
		if (ch < 16) {
			isActive = (aud_option == 1) || (cardSystem > 0);
		} else {
			isActive = (aud_option == 1);
		}

		// A mode outside 0..4, including the initial -1, leaves every control's info unchanged.
		switch (mix_mode_HD[ch]) {
		case 0:
			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);

			changeParameterInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);

			changeParameterInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);

			changeParameterInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
			break;

		case 1:

			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);

			changeParameterInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);

			changeParameterInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);

			changeParameterInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
			break;

		case 2:

			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], isActive, null);

			changeParameterInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], isActive, null);

			changeParameterInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);

			changeParameterInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], isActive, null);
			break;

		case 3:

		case 4:

			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], isActive, null);

			changeParameterInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], isActive, null);

			changeParameterInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], isActive, null);

			changeParameterInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
			break;
		}
	}
	private void refreshMixerSrcChannels_A(Map exMap, int pair) {
		// Nothing is refreshed until mixer channel 0 has a mode and srcType is known.
		if (mix_mode_HD[0] != -1 && srcType != -1) {
			byte[] m = audMixer_Bytes[pair];
			int[] idx = { pair * 2, pair * 2 + 1 };
			int[] idxByte = { 1, 8 };
			int src, ch;

			for (int i = 0; i < 2; i++) {
				src = m[idxByte[i]] & 0x03;
				ch = m[idxByte[i] + 1];
				// srcType decides which bus values are accepted: 0 allows {0}, 1 allows {0,1}, 3
				// allows {0,1,2}. Any other srcType leaves the sources untouched.
				if (srcType == SRC_TYPE_V) {
					checkMixerSrcChannel_A(idx[i], src, ch, new int[] { 0 }, new int[] { 15 }, exMap);
				} else if (srcType == SRC_TYPE_V_A1) {
					checkMixerSrcChannel_A(idx[i], src, ch, new int[] { 0, 1 }, new int[] { 15, 15 }, exMap);
				} else if (srcType == SRC_TYPE_V_A1_A2) {
					checkMixerSrcChannel_A(idx[i], src, ch, new int[] { 0, 1, 2 }, new int[] { 15, 15, 15 }, exMap);
				}
			}
		}

	}
	private void checkMixerSrcChannel_A(int idxCh, int srcVal, int chVal, int[] srcVals, int[] chMax, Map exMap) {
		for (int i = 0; i < srcVals.length; i++) {
			// A bus value not in srcVals is skipped, so both the bus and channel states stay as
			// they were.
			if (srcVal == srcVals[i]) {
				if (mix_aBus_HD[idxCh] != srcVal) {
					mix_aBus_HD[idxCh] = srcVal;
					// Every caller passes 15, so channelSel_16 is always chosen here.
					checkForChannelInfo_A(idxCh, (chMax[i] == 8 ? channelSel_8 : channelSel_16), exMap);
					exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[idxCh], ServiceConstants.IntegerParams[srcVal]);
				}

				// The channel is passed through checkRange with 0..chMax before it is stored and
				// used as an IntegerParams index.
				chVal = checkRange(chVal, 0, chMax[i]);
				if (mix_aCh_HD[idxCh] != chVal) {
					mix_aCh_HD[idxCh] = chVal;
					exMap.put(AUD_CH_SEL_SRC_A_KEYS[idxCh], ServiceConstants.IntegerParams[chVal]);
				}
				return;
			}
		}
	}
	/**
	 * This edits the shared parameter's choice list in place. It is republished only when the
	 * choice count differs.
	 */
	private void checkForChannelInfo_A(int ch, MTChoice[] nChoices, Map exMap) {
		MTParameter param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_A_KEYS_I[ch]);
		MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();

		if (chInfo.choices.length != nChoices.length) {
			chInfo.choices = nChoices;
			exMap.put(AUD_CH_SEL_SRC_A_KEYS_I[ch], param);
		}
	}
	private void refreshMixerSrcChannels_B(Map exMap, int pair) {
		if (mix_mode_HD[0] != -1 && srcType != -1) {
			byte[] m = audMixer_Bytes[pair];
			int[] idx = { pair * 2, pair * 2 + 1 };
			int[] idxByte = { 4, 11 };
			int src, ch;

			for (int i = 0; i < 2; i++) {
				src = m[idxByte[i]] & 0x03;
				ch = m[idxByte[i] + 1];

				if (srcType == SRC_TYPE_V) {
					checkMixerSrcChannel_B(idx[i], src, ch, new int[] { 0 }, new int[] { 15 }, exMap);
				} else if (srcType == SRC_TYPE_V_A1) {
					checkMixerSrcChannel_B(idx[i], src, ch, new int[] { 0, 1 }, new int[] { 15, 15 }, exMap);
				} else if (srcType == SRC_TYPE_V_A1_A2) {
					checkMixerSrcChannel_B(idx[i], src, ch, new int[] { 0, 1, 2 }, new int[] { 15, 15, 15 }, exMap);
				}
			}
		}
	}
	private void checkMixerSrcChannel_B(int idxCh, int srcVal, int chVal, int[] srcVals, int[] chMax, Map exMap) {
		for (int i = 0; i < srcVals.length; i++) {
			if (srcVal == srcVals[i]) {
				if (mix_bBus_HD[idxCh] != srcVal) {
					mix_bBus_HD[idxCh] = srcVal;
					checkForChannelInfo_B(idxCh, (chMax[i] == 8 ? channelSel_8 : channelSel_16), exMap);
					exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[idxCh], ServiceConstants.IntegerParams[srcVal]);
				}

				chVal = checkRange(chVal, 0, chMax[i]);
				if (mix_bCh_HD[idxCh] != chVal) {
					mix_bCh_HD[idxCh] = chVal;
					exMap.put(AUD_CH_SEL_SRC_B_KEYS[idxCh], ServiceConstants.IntegerParams[chVal]);
				}
				return;
			}
		}
	}
	private void checkForChannelInfo_B(int ch, MTChoice[] nChoices, Map exMap) {
		MTParameter param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_B_KEYS_I[ch]);
		MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();

		if (chInfo.choices.length != nChoices.length) {

			chInfo.choices = nChoices;
			exMap.put(AUD_CH_SEL_SRC_B_KEYS_I[ch], param);
		}
	}


  protected boolean processCardSystemDep (Map exMap) {

    // Card system = 0 -> 1 bus source
    // Card system = 1 -> up to 2 bus sources
    // Any other card system -> up to 3 bus sources

    if (abusPres[0] == -1|| cardSystem == -1) {
      return false;
    }
    
    int i, pair;
    MTParameter param;
    MTChoiceInfo choiceInfo;
    MTChoice[] abusSel;
    
    if(cardSystem==0) {
      abusSel = abusSel_V;
      srcType = SRC_TYPE_V;
      maxAbusValue = 0;

    }
    else if(cardSystem==1) {
      abusSel = abusSel_V_A1;
      srcType = SRC_TYPE_V_A1;
      maxAbusValue = 1;
    }
    else {
      abusSel = abusSel_V_A1_A2;
      srcType = SRC_TYPE_V_A1_A2;
      maxAbusValue = 2;
    }

    /*
     * Changing bus selection depending on card system
     */
    boolean updateChoices = false;
    // All 24 A and B selectors are always given the same choice array together, so checking the
    // labels of the first one is enough to detect a change.
    param = (MTParameter) parameters.get (AUD_ABUS_SEL_SRC_A_KEYS_I[0]);
    choiceInfo = (MTChoiceInfo) param.getValue();
    if(choiceInfo.choices.length == abusSel.length) {
      for(i=0;i<choiceInfo.choices.length;i++) {
        if(!choiceInfo.choices[i].label.equals(abusSel[i].label)) {
          updateChoices = true;
          break;
        }
      }
    }
    else {
      updateChoices = true;
    }

    if(updateChoices) {
      for (i = 0; i < 24; i++) {
        param = (MTParameter) parameters.get (AUD_ABUS_SEL_SRC_A_KEYS_I[i]);
        choiceInfo = (MTChoiceInfo) param.getValue();
        choiceInfo.choices = abusSel;
        exMap.put (AUD_ABUS_SEL_SRC_A_KEYS_I[i], param);
        // A selection past the end of the new choice list is reset to the first choice and
        // republished. For example, it falls back to 0 when the card system drops from 2 to 0.
        if (mix_aBus_HD[i] >= choiceInfo.choices.length) {
          mix_aBus_HD[i] = 0;
          exMap.put (AUD_ABUS_SEL_SRC_A_KEYS[i], ServiceConstants.IntegerParams[0]);
        }

        param = (MTParameter) parameters.get (AUD_ABUS_SEL_SRC_B_KEYS_I[i]);
        choiceInfo = (MTChoiceInfo) param.getValue();
        choiceInfo.choices = abusSel;
        exMap.put (AUD_ABUS_SEL_SRC_B_KEYS_I[i], param);
        if (mix_bBus_HD[i] >= choiceInfo.choices.length) {
          mix_bBus_HD[i] = 0;
          exMap.put (AUD_ABUS_SEL_SRC_B_KEYS[i], ServiceConstants.IntegerParams[0]);
        }
      }
    }

    for (pair = 0; pair < 12; pair++ ) {
      refreshMixerSrcChannels_A (exMap, pair);
      refreshMixerSrcChannels_B (exMap, pair);
    }

    return true;
  }
  private void checkCardSystemStatus(Map exMap) {
    
  }
  private void processGlobalAudioStatus (Map exMap) {

    if (!allDataReady) {
      return;
    }

    // Checks run in priority order: system mismatch, then disabled audio control, then errors
    // (level 3) before warnings (level 2). The first match is the only status sent.
    if (alarmsVals[10] == 1) {
      sendDashboardStatus (3,
                           0,
                           "Card System Mismatch",
                           "aAudioStatus_INFO",
                           exMap, null);
      return;
    }

    if (aud_option == 0
        && cardSystem == 0){
      sendDashboardStatus (0,
                           1,
                           "Audio Control Disabled",
                           "aAudioStatus_INFO",
                           exMap, null);
      return;
    }


    //  first check AES absence
    int i, st = -1, mxAES = 0, mxSil = 0;
    for(i=0;i<4;i++) {
      if(aes_status[i] > st)
        st = aes_status[i];
    }

    if(st >= 3) {
      sendDashboardStatus (3,
                           1,
                           "AES (s) Absent",
                           "aAudioStatus_INFO",
                           exMap, null);
      return;
    }

    mxAES = st;

    //  then check CH silence
    for(i=0;i<16;i++) {
      if(chSilDet[i] > st)
        st = chSilDet[i];
    }

    if(st >= 3) {
      sendDashboardStatus (3,
                           1,
                           "CH(s) Silence",
                           "aAudioStatus_INFO",
                           exMap, null);
      return;
    }

    mxSil = st;

    //  no errors so check PCM status also
    for(i=0;i<16;i++) {
      if(chPcmStatus[i] > st)
        st = chPcmStatus[i];
    }

    // An AES warning is reported in preference to a silence warning when both are at level 2.
    if(mxAES == 2
        || mxSil == 2) {
      if(mxAES == 2) {
        sendDashboardStatus (2,
                             1,
                             "AES (s) Absent",
                             "aAudioStatus_INFO",
                             exMap, null);
      }
      else if(mxSil == 2) {
        sendDashboardStatus (2,
                             1,
                             "CH(s) Silence",
                             "aAudioStatus_INFO",
                             exMap, null);
      }
    }
    else {
      if(mxAES == 0
          && mxSil == 0) {
        sendDashboardStatus (0,
                             1,
                             "All Audio Disabled",
                             "aAudioStatus_INFO",
                             exMap, null);
      }
      else {
        sendDashboardStatus (1,
                             1,
                             "Audio OK",
                             "aAudioStatus_INFO",
                             exMap, null);
      }
    }

  }
  private boolean _1001 (byte[] data, HashMap exMap) {

    // Only a 5-byte thumbnail report is accepted.
    if (data.length != 5) {
      return false;
    }

    boolean changed = false;

    // thBytes is the same array as data, so the masking below also alters the caller's array. The
    // rate is limited to 7 bits and byte 4 is forced to 1.
    thBytes = data;
    thBytes[3] = (byte) (thBytes[3] & (byte) 0x7f);
    thBytes[4] = (byte) 1;
    try {
      if (thumbnailEnabled != thBytes[0]) {
        thumbnailEnabled = thBytes[0];
        exMap.put ("vThumb_M",
                   ServiceConstants.IntegerParams[thumbnailEnabled]);
        changed = true;

        // In mode 2 the first and third format choices are disabled. Any other mode enables them
        // again.
        boolean enableSmallLarge = !(thumbnailEnabled==2);
        MTParameter p = (MTParameter) parameters.get ("vThumb_F_INFO");

        if (p != null && p.getValue() != null) {
          MTChoiceInfo info = (MTChoiceInfo) p.getValue();
          if (info.choices[0].active != enableSmallLarge) {
            info.choices[0].active = enableSmallLarge;
            info.choices[2].active = enableSmallLarge;
            exMap.put ("vThumb_F_INFO", p);
          }
        }
      }
      if (format != thBytes[1]) {
        // Stopping on a format change lets the start below begin again with the new format. The
        // very first report does not stop anything.
        if (format != -1) {
          mediaControl.setStarted (false);
        }
        format = thBytes[1];
        exMap.put ("vThumb_F", ServiceConstants.IntegerParams[format]);
        changed = true;
      }
      if (quality != thBytes[2]) {
        quality = thBytes[2];
        exMap.put ("vThumb_Q", ServiceConstants.IntegerParams[quality]);
        changed = true;
      }
      if (rate != thBytes[3]) {
        rate = thBytes[3];
        exMap.put ("vThumb_R", ServiceConstants.IntegerParams[rate]);
        changed = true;
      }

      if (thumbnailEnabled != 0) {
        // The JPEG header is discarded and requested again only when setStarted(true) returns
        // true.
        if (mediaControl.setStarted (true)) {
          header_W = -1;
          getJPEGHeader ();
        }
      }

      if (changed) {
        saveThumbnailData ();
      }

    } catch (Exception eX) {
      log.error ("_1001", eX);
    }

    return changed;

  }
  private boolean _10A1 (byte[] data, HashMap exMap) {

    // The report is kept as-is. The setters copy it into bytes 2 onward of a 7-byte command, so it
    // must be present and no longer than 5 bytes before a meter setter runs.
    meterBytes = data;

    boolean isChanged = false;

    for (int i = 0; i < 4; i++) {

      int tmp;
      
      // A meter byte has bit 7 as its enable flag and the value minus one in its low nibble.
      // Stored status is 0 when disabled, else 1 to 16. getMeterByte builds the reverse encoding.
      if ( (data[i] & 0x80) == 0) {
        tmp = 0;
      }
      else {
        tmp = (data[i] & (byte) 0x0f) + 1;
      }

      if (meterStatus[i] != tmp) {
        // The RTP transmitter is only started or stopped on the first report or on an
        // enable/disable change. Moving between two enabled values, such as 1 to 3, keeps the
        // running transmitter.
        if ( (meterStatus[i] == 0) //  leading disabled -> enabled OR enabled -> disabled
             || (tmp == 0) || meterStatus[i] == -1) {
          meterStatus[i] = tmp;
          processAlmActivation (i);
        }
        else {
          meterStatus[i] = tmp;
        }

        exMap.put (IC_StringKeys.METER_ENABLED[i],
                   ServiceConstants.IntegerParams[meterStatus[i]]);
        isChanged = true;
      }
    }

    // The raw rate byte maps to a soft value: up to 10 gives 2, 11 to 15 gives 1, above 15 gives
    // 0. getSetFreq maps back as 0 -> 20, 1 -> 15, 2 -> 10. A raw byte above 127 is negative here
    // and gives 2.
    int v = data[4];
    if (v <= 10) {
      v = 2;
    }
    else if (v <= 15) {
      v = 1;
    }
    else {
      v = 0;
    }

    if (meterFreqVal != v) {
      meterFreqVal = v;
      isChanged = true;
      exMap.put ("aMeter_freq",
                 new MTParameter (new Integer (meterFreqVal),
                                  1, true,
                                  1));
    }

    updateRalmTiming ();

    if (isChanged && allDataReady) {
      for (int i = 0; i < 4; i++) {
        dataToSave.put (IC_StringKeys.METER_ENABLED[i],
                        new Integer (meterStatus[i]));
      }
      dataToSave.put ("aMeter_freq", new Integer (meterFreqVal));
      saveData ();
    }

    return isChanged;

  }
  //  starts or stops the RTP transmitter of the given meter
  private void processAlmActivation (int idx) {

    try{
      if(meterStatus[idx]==0) {
        if(transmitter[idx] != null) {
          transmitter[idx].stop();
          transmitter[idx].dispose();
          transmitter[idx] = null;
          tramitterStarted[idx] = false;
        }
      }
      else {
        meterStream[idx]  = new MTAudioMeterDataStream(this);
        transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
        transmitter[idx].init();
        transmitter[idx].start();
        tramitterStarted[idx] = true;
      }
    }
    catch(Exception ex){
      ex.printStackTrace();
    }
  }
  //  refresh the current sampling time [ms]
  private void updateRalmTiming() {

    if(meterBytes != null){
      if (is60HzIn()) {
        // The count in byte 4 is converted to milliseconds using one period of 16.67 ms at 60 Hz
        // or 20 ms at 50 Hz. For example, 15 at 50 Hz gives 300 ms.
        freqMillis = (int) (meterBytes[4] * 16.67);
      } else {
        freqMillis = (int) (meterBytes[4] * 20.0);
      }
    }
  }
  public void setMeterE_0 (String type, Object val) {
    setMeterEnable (0, type, val);
  }
  public void setMeterE_1 (String type, Object val) {
    setMeterEnable (1, type, val);
  }
  public void setMeterE_2 (String type, Object val) {
    setMeterEnable (2, type, val);
  }
  public void setMeterE_3 (String type, Object val) {
    setMeterEnable (3, type, val);
  }
  /**
   * Sends the meter command for all 4 pairs, with the current enable and
   * frequency bytes and the new enable value for the given pair.
   * @param idx the index for enable register
   * @param key the key of the command
   * @param val the value of the command
   */
  private void setMeterEnable (int idx, String key, Object val) {
    int v = DensiteByteParser.getNewIntVal ("SET", ( (Integer) val).intValue(),
        meterStatus[idx], 0, 12);
    if (v == Integer.MAX_VALUE) {
      return;
    }

    byte[] msg = new byte[7];
    msg[0] = 0x10;
    msg[1] = (byte) 0xa2;

    // The other three enable bytes and the rate byte are resent as last reported, so only the
    // selected pair changes.
    System.arraycopy (meterBytes, 0, msg, 2, meterBytes.length);

    msg[2 + idx] = getMeterByte (v);
    setCommand (0x10a2, msg, key, false);
  }
  /**
   * Takes an array of enable values and sends the global meter command
   * (frequency & enable).
   * @param meterEn enable values
   */
  private void activateMeter (int[] meterEn, int meterFr) {
    // The soft choice (0 to 2) is converted to the raw count before it is placed in byte 6.
    meterFr = getSetFreq (meterFr);
    byte[] msg = new byte[7];
    msg[0] = 0x10;
    msg[1] = (byte) 0xa2;
    for (int i = 0; i < 4; i++) {
      msg[2 + i] = getMeterByte (meterEn[i]);
    }
    msg[6] = (byte) meterFr;

    setCommand (0x10a2, msg, "aMeter_E", false);
  }
  /**
   * Returns the command byte for the given enable value. For example, enable
   * value 1 gives 0x80 (bit #7 set, value - 1 in the low bits).
   * @param meterEn int the enable value
   * @return byte the command byte
   */
  private byte getMeterByte (int meterEn) {
    if (meterEn == 0) {
      return 0;
    }

    // Enable value 5 gives 0x84. The accepted range of 0 to 12 tops out at 0x8B.
    return (byte) (0x80 | (meterEn - 1));
  }
  private void setMeterFreq (String type, Object val) {
    int v = DensiteByteParser.getNewIntVal (type, ( (Integer) val).intValue(),
                                            meterFreqVal, 0, 2);
    if (v == Integer.MAX_VALUE) {
      return;
    }

    // Command byte 6 takes the raw count (20, 15 or 10), not the soft choice index.
    v = getSetFreq (v);
    byte[] msg = new byte[7];
    msg[0] = 0x10;
    msg[1] = (byte) 0xa2;

    System.arraycopy (meterBytes, 0, msg, 2, meterBytes.length);

    msg[6] = (byte) v;
    setCommand (0x10a2, msg, "aMeter_freq", false);
  }
  private int getSetFreq (int soft) {
    return soft == 0 ? 20 : soft == 1 ? 15 : 10;
  }
  private void almData (byte[] data) { //  48 bytes shared among the active streams

    try{

      int numberOfActiveStreams = 0;

      int extra = 4;
      /*
       * Find number of active streams
       */
      for (int i=0;i<4;i++) {
        if (meterStatus[i]!=0) {
          numberOfActiveStreams++;
        }
      }

      // Each active stream gets an equal share of the 48 data bytes. For example, 2 active streams
      // give 24 bytes per channel and msgLen = 48 + 12 + 4 = 64. With 3 streams it is 16 bytes and
      // 32 + 8 + 4 = 44. Any count of 1 to 4 divides 48 evenly.
      int numberOfBytesPerChannel = 48/numberOfActiveStreams;
      int msgLen = (  (numberOfBytesPerChannel*2) + //  2 channels: 1 sample / byte
          (numberOfBytesPerChannel/2) + //  each 5th byte has 1 status bit / channel
          extra); //  header bytes

      byte[][] contents = new byte[numberOfActiveStreams][msgLen];

      //  create messages for all enabled streams
      int byteIdx = 0, msgIdx = extra;
      // Each pass writes one 5-byte group per stream: 2 six-bit samples, 2 zero bytes, then the
      // top 2 bits of each sample. Inside a pass the streams take consecutive byte pairs from
      // data, so every pass consumes 2 * numberOfActiveStreams input bytes.
      for (int i = 0; i < numberOfBytesPerChannel; i+=2) {
        for (int j = 0; j < numberOfActiveStreams; j++) {
          contents[j][msgIdx] = (byte) (data[byteIdx] & (byte) 0x3f); //  take only lowest 6 bits
          contents[j][msgIdx + 1] = (byte) (data[byteIdx + 1] & (byte) 0x3f);
          contents[j][msgIdx + 2] = (byte) 0;
          contents[j][msgIdx + 3] = (byte) 0;
          // The top two bits of the first byte land in bits 2-3 and those of the second byte land
          // in bits 0-1. The masks also drop the sign extension that >> applies to a negative
          // byte.
          contents[j][msgIdx + 4] = (byte) ( ( (data[byteIdx] >> 4)                  //  move top bits down
                                               & (byte) 0x0c)
                                            | ( (data[byteIdx + 1] >> 6) & (byte) 0x03)); //  move top bits to LSB

          byteIdx += 2;
        }
        msgIdx += 5;
      }

      for (int i = 0; i < numberOfActiveStreams; i++) {
        // The header is bit 7 set plus the number of 5-byte groups. For example, 2 streams give
        // 0x80 | 12.
        contents[i][0] = (byte) ( (byte) 0x80 |
                                 (byte) (numberOfBytesPerChannel / 2));
        contents[i][1] = (byte) freqMillis;
        contents[i][2] = (byte) 0x98;
        contents[i][3] = (byte) 0x00;
      }

      //  send the data if enabled
      int idxContents = 0;
      // Message blocks go to meters in index order. Only a meter with a positive status and a
      // started transmitter takes a block.
      for(int idx=0; idx<meterStatus.length; idx++){
        if(meterStatus[idx]>0
          && tramitterStarted[idx]
          && contents.length>idxContents
          ){

          meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);
          idxContents++;
        }
      }
    }
    catch(Exception ex){
      log.error ("almData", ex);
    }
  }
  private void saveThumbnailData () {

    if (!allDataReady) {
      return;
    }

    dataToSave.put ("vThumb_M", new Integer (thBytes[0]));
    dataToSave.put ("vThumb_F", new Integer (thBytes[1]));
    dataToSave.put ("vThumb_Q", new Integer (thBytes[2]));
    dataToSave.put ("vThumb_R", new Integer (thBytes[3]));
    saveData ();
  }
  protected void setParam (Object paramID, String type, Object val) {
    // Registered handlers are tried first, then custom ones. Each is invoked with (type, val), and
    // each map is locked only while it is being used.
    synchronized (serviceCommands) {
      Object m = serviceCommands.get (paramID);
      if (m != null) {
        Method method = (Method) m;
        try {
          method.invoke (this, new Object[] {type, val});
        } catch (Exception e) {
          log.error ("setParam", e);
        }
        return;
      }
    }
    synchronized (serviceCommandsCustom) {
      Object m = serviceCommandsCustom.get (paramID);
      if (m != null) {
        Method method = (Method) m;
        try {
          method.invoke (this, new Object[] {type, val});
        } catch (Exception e) {
          log.error ("setParam", e);
        }
        return;
      }
    }

    if (paramID instanceof String) {
      String key = (String) paramID;
      if (key.equals ("dLoadConfig")) {
        if (userMode < 5) {
          loadConfig (val, type, key);
        }
      }
      else if (key.equals ("dSaveConfig")) {
        if (userMode < 5) {
          saveConfig (val, type, key);
        }
      }
      else if (key.equals ("dProfile")) {
        setProfileData ( (MTProfileData) val);
      }
    }
  }
  protected void loadFact (String type, Object val) {
    long t = System.currentTimeMillis();

    // lastLoadTime is shared with loadConfig and saveConfig, so any of the three blocks the others
    // for 1 second. Here the time is recorded even when the type is neither SET nor INC.
    if(t - lastLoadTime < 1000){
      return;
    }

    lastLoadTime = t;

    if (type.equalsIgnoreCase ("SET")
        || type.equalsIgnoreCase ("INC")) {
      // isLoaded stays true while the loading state is published, and is cleared once the command
      // has been queued.
      isLoaded = true;
      synchronized (ServiceStateTable) {
        ServiceStateTable.put ("dLoadFactory", getLoad_V(null));
      }
      notifyProxyListeners();
    }

    if (type.equalsIgnoreCase ("SET")) {
      byte[] msg = new byte[3];
      msg[0] = 0x00;
      msg[1] = 0x1c;
      msg[2] = ( (Integer) val).byteValue();
      setCommand(0x001c, msg, "dLoadFactory", false);
      isLoaded = false;
      waitAndSendNo("dLoadFactory");
    }
    else if (type.equalsIgnoreCase ("INC")) {
      byte[] msg = new byte[3];
      msg[0] = 0x00;
      msg[1] = 0x1c;
      // Bit 1 carries the alarms flag and bit 0 the params flag. For example, alarms 1 and params
      // 0 give 0x02.
      msg[2] = (byte) ( (factoryAlarms << 1) | factoryParams);
      setCommand(0x001c, msg, "dLoadFactory", false);
      isLoaded = false;
      waitAndSendNo("dLoadFactory");
    }
  }
  public void loadConfig (Object val, String type, String key) {
    int v = ( (Integer) val).intValue();

    // val only gates the request to 0 or 1. The command byte carries userMode.
    if (v < (byte) 0x00 || v > (byte) 0x01) {
      return;
    }

    if (type.equalsIgnoreCase ("SET")
        || type.equalsIgnoreCase ("INC")) {

      long t = System.currentTimeMillis();
      if (t - lastLoadTime < 1000) {
        return;
      }
      lastLoadTime = t;

      isLoaded = true;
      synchronized (ServiceStateTable) {
        ServiceStateTable.put (key, getLoad_V(null));
      }
      notifyProxyListeners();
      byte[] msg = new byte[3];
      msg[0] = 0x11;
      msg[1] = 0x33;
      msg[2] = (byte) userMode;
      setCommand(0x1133, msg, key, false);
      isLoaded = false;
      waitAndSendNo(key);
    }
  }
  public void setTake (String type, Object val) {
    int v = ( (Integer) val).intValue();
    byte[] msg = new byte[3];
    msg[0] = (byte) 0xff;
    msg[1] = (byte) 0xff;
    // Only the low byte of the value is sent.
    msg[2] = (byte) v;
    setCommand(0xffff, msg, "dTakeStreamCtrl", false);
  }
  public void saveConfig (Object val, String type, String key) {
    int v = ( (Integer) val).intValue();

    if (v < (byte) 0x00 || v > (byte) 0x01) {
      return;
    }

    if (type.equalsIgnoreCase ("SET")
        || type.equalsIgnoreCase ("INC")) {

      long t = System.currentTimeMillis();
      if (t - lastLoadTime < 1000) {
        return;
      }
      lastLoadTime = t;

      isLoaded = true;
      synchronized (ServiceStateTable) {
        ServiceStateTable.put (key, getLoad_V(null));
      }
      notifyProxyListeners();
      byte[] msg = new byte[3];
      msg[0] = 0x11;
      msg[1] = 0x34;
      msg[2] = (byte) userMode;
      setCommand(0x1134, msg, key, false);
      isLoaded = false;
      waitAndSendNo(key);
    }
  }
  private void setUserMode (String type, Object val) {
    int v = DensiteByteParser.getNewIntVal (type,
        ( (Integer) val).intValue(), userMode, 0, 4);
    if (v == Integer.MAX_VALUE) {
      return;
    }

    userMode = v;

    synchronized (ServiceStateTable) {
      ServiceStateTable.put ("dUserMode",
                             new MTParameter (new Integer (userMode),
                                              1,
                                              true, 2));
    }

    // Finally, notify the proxy
    notifyProxy();
  }


	protected void processPostInit() {
		// read data stored
		HashMap savedData= LatchUtilities.readPresistantData(data.token);
		if (savedData!= null) {	
			// This flag makes saveData a no-op while saved settings are replayed, so the replay
			// does not rewrite the store it is reading.
			prossPostInitInProgress= true;
			Iterator it= savedData.keySet().iterator();
			while (it.hasNext()) {
				String k= (String) it.next();
				Integer val= (Integer) savedData.get(k);
				// A nonzero vThumb_M requires vThumb_F, vThumb_Q and vThumb_R to be stored too; a
				// missing key throws while unboxing.
				if (k.equals("vThumb_M")) {
					int thumbEn= val.intValue();
					if (thumbEn!= 0) {
						int thumb_F=((Integer) savedData.get("vThumb_F")).intValue();
						int thumb_Q=((Integer) savedData.get("vThumb_Q")).intValue();
						int thumb_R=((Integer) savedData.get("vThumb_R")).intValue();
						activateThumbnail(thumbEn,thumb_F , thumb_Q, thumb_R);
					}
				}
				else if (k.equals(IC_StringKeys.METER_ENABLED[0])) {
					// All four METER_ENABLED keys must be stored, and aMeter_freq too if any meter
					// is enabled.
					int[] meterEn= {val.intValue(), ((Integer) savedData.get(IC_StringKeys.METER_ENABLED[1])).intValue(),
												    ((Integer) savedData.get(IC_StringKeys.METER_ENABLED[2])).intValue(),
												    ((Integer) savedData.get(IC_StringKeys.METER_ENABLED[3])).intValue()};
					if ((meterEn[0]== 1) || (meterEn[1]== 1) ||
						(meterEn[2]== 1) || (meterEn[3]== 1)) {
							int meterFr=((Integer) savedData.get("aMeter_freq")).intValue();
							activateMeter(meterEn, meterFr);
						}
				}
			}
			prossPostInitInProgress= false;
		}
		msbAdapter.initAdapter();
		checkMSBStatus();
		// init params
		synchronized (ServiceStateTable) {
			initArcParameters(ServiceStateTable);
			refreshAudioMsg(ServiceStateTable);
			processTimecodeInfo(ServiceStateTable);
			checkTimingValue(ServiceStateTable);
			processAFDType_I(ServiceStateTable);
			processAfdInsert_I(ServiceStateTable);
			checkLineWarning(ServiceStateTable);
			updateOutputFormats(ServiceStateTable);
			processFactorySelection_RCP(ServiceStateTable);
			// Audio delay is refreshed for 8 channels.
			for (int i= 0; i< 8; i++) {
				processAudioDelay(i, ServiceStateTable, true);
			}
		}
		initServiceAlarmHandler(data.token, alarmGrp);
		notifyProxy();
		processANCVersions();
	}
	private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R) {
		// Layout: upcode bytes 0x10 0x02, then mode, format, quality, rate, and a trailing 0x01.
		byte[] msg= new byte[7];
		msg[0]= 0x10; msg[1]= 0x02;
		msg[2]= (byte) thumbEn;
		msg[3]= (byte) thumb_F;
		msg[4]= (byte) thumb_Q;
		msg[5]= (byte) thumb_R;
		msg[6]= 0x01;
		setCommand(0x1002, msg, "vThumb_M", false);
	}
	private void saveData() {
		// Nothing is persisted before all data is ready or during the post-init replay.
		if (!allDataReady || prossPostInitInProgress) {
			return;
		}
		LatchUtilities.writePresistantData(data.token, dataToSave);
	}
	public JoinManager getJoinManager() {
		return joinManager;
	}
	public boolean isServiceInitialized() {
		return allDataReady;
	}
	protected void processSignal() {
	}
	public void setRelationListener(MSBRelationListener rtl) {
		msbAdapter.setRelationListener(rtl);
	}
	public String getToken() {
		return msbAdapter.getToken();
	}
	public MSBRelationData getMSBRelationData() {
		return msbAdapter.getMSBRelationData();
	}
	public MSBRelationCommand getMSBRelationCommand(HashMap map) {
		return msbAdapter.getMSBRelationCommand(map);
	}
	/**
	 * The command must be an MSBRelationCommand_SDI, otherwise the cast throws.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command) {
		((MSBRelationCommand_SDI) command).getSignal();
		return msbAdapter.setMSBRelationCommand(command);
	}
	public boolean isPersistanceRequired() {
		return msbAdapter.isPersistanceRequired();
	}
	protected boolean writeServiceAttributes(PersistentData state) {
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);	
	}
	private void checkMSBStatus() {
		// The signal counts as OK only when selectedOK is 0, so the initial -1 reports not OK.
		msbAdapter.signalStatusChanged(selectedOK== 0);
	}
	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent) {
		showDebugMessage("processUnusedNack "+
							Integer.toHexString(lastCommandSent.upcode));
		// Nacks for 0x1004, 0x1006 and 0x1146 are consumed here and never reach the superclass
		// handler.
		if (lastCommandSent.upcode== 0x1004) {
			return true;
		}
		if (lastCommandSent.upcode== 0x1006) {
			return true;
		}
		if (lastCommandSent.upcode== 0x1146) {
			return true;
		}
		return super.processUnusedNack(lastCommandSent);
	}
	public void addConsumer(MTRawDataConsumer mtrdc) {
	}
	public boolean isConsumer(MTRawDataConsumer mtrdc) {
		return false;
	}
	public void removeConsumer(MTRawDataConsumer mtrdc) {
	}
	public Object getParameter(Object paramID) {
		if (paramID instanceof MTFirmwareData) {
			MTFirmwareData fdata= (MTFirmwareData) paramID;
			if (fdata.actionType== 100) {
				fdata= new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
				return fdata;
			}
			else if (fdata.actionType== 102) {
				fdata= new MTFirmwareData(103);
				return fdata;
			}
			else if (fdata.actionType== 105) {
				int x= 105;
				if (writeProfileFailed){
					x= 106;
				}
				else if (waitForWritingProfile) {
					x= 107;
				}
				else
					x= 108;
				return new MTFirmwareData(x);
			}
		}
		else if (paramID instanceof MTProfileData) {
			return getProfileData((MTProfileData) paramID);
		}
		else if (paramID.equals("dLongID")) {
			return data.token;
		}
		return super.getParameter(paramID);
	}
	/**
	 * This blocks the caller for up to 30 waits of 500 ms, which is 15 s and matches
	 * TIMEOUT_ON_RECEIVE. It then returns pData even on timeout, so data may still be null. An
	 * unknown preset returns null at once. Every exit restores the 3000 ms timeout.
	 */
	private MTProfileData getProfileData(MTProfileData param) {
		pData= new MTProfileData(param.presetID, null);
		TIMEOUT_ON_RECEIVE= 15000;
		// This is set before any command is sent so that the reply handlers accept the answer
		// rather than discarding it.
		waitForProfile= true;
		if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
			if (!doGetRestorePoint()) {
				waitForProfile= false;
				TIMEOUT_ON_RECEIVE= TIMEOUT_ON_RECEIVE_BASIC;
				return null;
			}
		}
		else {
			byte[] msg;
			if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
				msg= new byte[2];
				msg[0]= 0x00;
				msg[1]= 0x14;
			}
			else {
				msg= new byte[3];
				msg[0]= 0x11; msg[1]= 0x35;
				// User presets 1 to 5 map to index bytes 0 to 4.
				if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
					msg[2]= 0x00;
				} else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
					msg[2]= 0x01;
				} else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
					msg[2]= 0x02;
				} else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
					msg[2]= 0x03;
				} else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
					msg[2]= 0x04;
				}
				else {
					waitForProfile= false;
					TIMEOUT_ON_RECEIVE= TIMEOUT_ON_RECEIVE_BASIC;
					return null;
				}
			}
			if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
				setCommand(0x14, msg, "PROFILE_GET", true);
			}
			else
				setCommand(0x1135, msg, "PROFILE_GET", true);
		}
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			HashMap extra= new HashMap();
			if (thBytes!= null)
				extra.put("vThumb_M", thBytes);
			if (meterBytes!= null)
				extra.put("aMeter_E", meterBytes);
			if (alarmGrp!= null)
				extra.put("dServiceAlarmGroup", alarmGrp);
			pData.parameters= extra;
		}
		else if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
			HashMap extra= new HashMap();
			if (alarmGrp!= null)
				extra.put("dServiceAlarmGroup", alarmGrp);
			pData.parameters= extra;			
		}
		int counter= 0;
		synchronized (waitProfileObject) {
			while (waitForProfile && counter++< 30) {
				try {
					waitProfileObject.wait(500);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		TIMEOUT_ON_RECEIVE= TIMEOUT_ON_RECEIVE_BASIC;
		return pData;
	}
	// reply handler for upcode 0x0015
	private boolean _0015(byte[] m, HashMap exMap) {
		if (!waitForProfile)
			return false;
		pData.data= m;
		synchronized (waitProfileObject) {
			waitForProfile= false;
		}
		return false;
	}
	// reply handler for upcode 0x0121
	private boolean _0121(byte[] m, HashMap exMap) {
		if (!waitForProfile)
			return false;
		pData.data= m;
		synchronized (waitProfileObject) {
			waitForProfile= false;
		}
		return false;
	}
	/**
	 * The result is stored only if a profile read is still waiting; the wait flag is cleared
	 * either way.
	 */
	protected void restorePointDone(int completed) {
		TIMEOUT_ON_RECEIVE= TIMEOUT_ON_RECEIVE_BASIC;
		if (waitForProfile) {
			pData.restorePointError= completed;
			pData.data = restorePointList;
		}
		synchronized (waitProfileObject) {
			waitForProfile= false;
		}
	}
	// reply handler for upcode 0x1136; the first byte is dropped
	private boolean _1136(byte[] m, HashMap exMap) {
		if (!waitForProfile)
			return false;
		// m must hold at least one byte, otherwise the array size is negative.
		byte[] c= new byte[m.length-1];
		System.arraycopy(m, 1, c, 0, m.length-1);
		pData.data= c;		
		synchronized (waitProfileObject) {
			waitForProfile= false;
		}
		return false;
	}
	/**
	 * This waits up to 30 × 500 ms for an ack or nack. Only a wait still pending after that time
	 * counts as a failure. Extra parameters are applied only for the current profile and only once
	 * the wait has ended.
	 */
	private void setProfileData(MTProfileData param) {
		TIMEOUT_ON_RECEIVE= 15000;
		writeProfileFailed= false;
		waitForWritingProfile= true;
		if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
			if (!doSetRestorePoint((List) param.data))
				waitForWritingProfile= false;
		}
		else {
			byte[] newData= (byte[]) param.data;
			byte[] msg;
			if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
				msg= new byte[newData.length+ 4];
				msg[0]= 0x00;
				msg[1]= 0x16;
				msg[2]= 0x00;
				msg[3]= 0x30;
				System.arraycopy(newData, 0, msg, 4, newData.length);
			}
			else {
				msg= new byte[newData.length+3];
				msg[0]= 0x11; msg[1]= 0x37;
				if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
					msg[2]= 0x00;
				} else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
					msg[2]= 0x01;
				} else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
					msg[2]= 0x02;
				} else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
					msg[2]= 0x03;
				} else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
					msg[2]= 0x04;
				}
				else {
					TIMEOUT_ON_RECEIVE= TIMEOUT_ON_RECEIVE_BASIC;
					waitForWritingProfile= false;
					writeProfileFailed= true;
					return;
				}
				System.arraycopy(newData, 0, msg, 3, newData.length);
			}
			if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
				setCommand(0x0016, msg, "PROFILE_SET", false);
			}
			else
				setCommand(0x1137, msg, "PROFILE_SET", false);
		}
		int counter= 0;
		synchronized (waitWritingProfileObject) {
			while (waitForWritingProfile && counter++< 30) {
				try {
					waitWritingProfileObject.wait(500);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			TIMEOUT_ON_RECEIVE= TIMEOUT_ON_RECEIVE_BASIC;
			if (waitForWritingProfile || writeProfileFailed)
				writeProfileFailed= true;
			else
				if ((param.parameters!= null) &&
				    (param.presetID.equals(MTProfileData.CURRENT_PROFILE))) {
					setExtraProfileParameters(param.parameters);
				}
		}
	}
	/**
	 * Keys other than the three handled here are ignored.
	 */
	private void setExtraProfileParameters(HashMap params) {
		Iterator it= params.keySet().iterator();
		while (it.hasNext()) {
			String k= (String) it.next();
			if (k.equals("vThumb_M")) {
				setThumbnail_Copy((byte[]) params.get(k));
			}
			else if (k.equals("aMeter_E")) {
				setMeter_Copy((byte[]) params.get(k));
			}
			else if (k.equals("dServiceAlarmGroup")) {
				ServiceAlarmGroup alarmGroup= (ServiceAlarmGroup) params.get(k);
				copyAlarmGroup(alarmGroup, null);
			}
		}
	}
	protected void ackReception() {
		synchronized (waitWritingProfileObject) {
			if (waitForWritingProfile) {
				TIMEOUT_ON_RECEIVE= TIMEOUT_ON_RECEIVE_BASIC;
				waitForWritingProfile= false;
			}
		}
	}
	/**
	 * A nack ends the profile-write wait and marks the write as failed. It also clears nack.
	 */
	protected void nackReception() {
		synchronized (waitWritingProfileObject) {
			if (waitForWritingProfile) {
				TIMEOUT_ON_RECEIVE= TIMEOUT_ON_RECEIVE_BASIC;
				waitForWritingProfile= false;
				writeProfileFailed= true;
				nack= false;
			}
		}
	}
	private void setThumbnail_Copy(byte[] data) {
		byte[] msg= new byte[data.length+2];
		msg[0]= 0x10; msg[1]= 0x02;
		System.arraycopy(data, 0, msg, 2, data.length);
		setCommand(0x1002, msg, "vThumb_M", false);
	}
	private void setMeter_Copy(byte[] data) {
		byte[] msg= new byte[data.length+2];
		msg[0]= 0x10; msg[1]= (byte) 0xA2;
		System.arraycopy(data, 0, msg, 2, data.length);
		setCommand(0x10A2, msg, "aMeter_E", false);
	}
	private void setTh_Enable(String type, Object val) {
	// Integer.MAX_VALUE from getNewIntVal means there is nothing to send. Mode ranges from 0 to 2.
	int v= DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(), thumbnailEnabled, 
			                              0, 2);
	if (v== Integer.MAX_VALUE)
		return;
	sendThMsg(0, "vThumb_Type", v);
	}
	/**
	 * Format changes are ignored while the thumbnail mode is 2, because sendThMsg forces format in
	 * that mode anyway.
	 */
	private void setTh_Format(String type, Object val) {
		if (thumbnailEnabled== 2)
			return;
		int v= DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(), format, 
											  0, 2);
	if (v== Integer.MAX_VALUE)
		return;
		sendThMsg(1, "vThumb_F", v);
	}
	private void setTh_Quality(String type, Object val) {
		int v= DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(), quality, 
											  0, 2);
	if (v== Integer.MAX_VALUE)
		return;
		sendThMsg(2, "vThumb_Q", v);
	}
	private void setTh_Rate(String type, Object val) {
		// Rate ranges from 0 to 11; format and quality each range from 0 to 2.
		int v= DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(), rate, 
											  0, 11);
	if (v== Integer.MAX_VALUE)
		return;
		sendThMsg(3, "vThumb_R", v);
	}
	/**
	 * The current thumbnail bytes are copied after the two upcode bytes, and one field is
	 * overridden. Offset 0 is mode, 1 is format, 2 is quality and 3 is rate. thBytes must be
	 * non-null here.
	 */
	private void sendThMsg(int param, String key, int val) {
		byte[] msg= new byte[thBytes.length+ 2];
		msg[0]= 0x10; msg[1]= 0x02;
		System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
		msg[2+ param]= (byte) val;
		// When the mode byte is 2, format and quality are forced to 1.
		if (msg[2]== 2) {
			msg[3]= 1; msg[4]= 1;
		}
		setCommand(0x1002, msg, key, false);
	}
	private void setCardSystem(String type, Object val) {
	int v= DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(), cardSystem, 
											  0, 2);
	if (v== Integer.MAX_VALUE)
		return;
		byte[] msg= new byte[3];
		msg[0]= 0x10; msg[1]= (byte) 0x82;
		msg[2]= (byte) v;
		setCommand(0x1082, msg, "dCardSystemConfig", false);
	}
	private void setIOMux(String type, Object val) {
		// IO demux is 0 or 1; card system ranges from 0 to 2.
		int v= DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(), audIOMux, 
											  0, 1);
		if (v== Integer.MAX_VALUE)
			return;
		byte[] msg= new byte[3];
		msg[0]= 0x10; msg[1]= (byte) 0x87;
		msg[2]= (byte) v;
		setCommand(0x1087, msg, "aIODemux", false);
	}
	/**
	 * When lock 0 is on, the step is clamped so that neither paired level leaves its range. With
	 * max 216, levels 200 and 210 and INC 10, the limit is min(16, 6) = 6. With min 0, levels 5
	 * and 3 and DEC 10, the limit is min(5, 3) = 3. When the lock is off, the step passes through
	 * unchanged.
	 */
	private int checkLockDependent(String type, int val, int idxLock,
			GenericControlParameterClass pChanged,
			GenericControlParameterClass pOther, int min, int max) {
		int ret= val;
		if (lock_val[idxLock]== 1) {
			if (type.equalsIgnoreCase("INC")) {
				int mx= Math.min(max- pChanged.getValue(), max- pOther.getValue());
				if (val > mx)
					ret= mx;
			}
			else if (type.equalsIgnoreCase("DEC")) {
				int mn= Math.min(pChanged.getValue()- min, pOther.getValue()- min);
				if (val > mn)
					ret= mn;
			}
		}
		return ret;
	}
	/**
	 * Each level is paired with its neighbour (0/1, 2/3 … 14/15), and every pair checks its own
	 * lock index. SET values skip the lock check. A step clamped to 0 sends nothing. Levels run from 0 to
	 * 216.
	 */
	private void sendLevel(int ch, int oCh, String type, int val) { 
		if (!type.equalsIgnoreCase("SET")) {
			val= checkLockDependent(type,val, ch/2,param_AP_LVL[ch], param_AP_LVL[oCh],
			 				        0,
			                        216);
			if (val== 0)
				return;
		}
		param_AP_LVL[ch].setParameterValue(type, val);
	}
	public void setLevel_0(String type, Object val) {
		sendLevel(0, 1, type, ((Integer) val).intValue());
	}
	public void setLevel_1(String type, Object val) {
		sendLevel(1, 0, type, ((Integer) val).intValue());
	}
	public void setLevel_2(String type, Object val) {
		sendLevel(2, 3, type, ((Integer) val).intValue());
	}
	public void setLevel_3(String type, Object val) {
		sendLevel(3, 2, type, ((Integer) val).intValue());
	}
	public void setLevel_4(String type, Object val) {
		sendLevel(4, 5, type, ((Integer) val).intValue());
	}
	public void setLevel_5(String type, Object val) {
		sendLevel(5, 4, type, ((Integer) val).intValue());
	}
	public void setLevel_6(String type, Object val) {
		sendLevel(6, 7, type, ((Integer) val).intValue());
	}
	public void setLevel_7(String type, Object val) {
		sendLevel(7, 6, type, ((Integer) val).intValue());
	}
	public void setLevel_8(String type, Object val) {
		sendLevel(8, 9, type, ((Integer) val).intValue());
	}
	public void setLevel_9(String type, Object val) {
		sendLevel(9, 8, type, ((Integer) val).intValue());
	}
	public void setLevel_10(String type, Object val) {
		sendLevel(10, 11, type, ((Integer) val).intValue());
	}
	public void setLevel_11(String type, Object val) {
		sendLevel(11, 10, type, ((Integer) val).intValue());
	}
	public void setLevel_12(String type, Object val) {
		sendLevel(12, 13, type, ((Integer) val).intValue());
	}
	public void setLevel_13(String type, Object val) {
		sendLevel(13, 12, type, ((Integer) val).intValue());
	}
	public void setLevel_14(String type, Object val) {
		sendLevel(14, 15, type, ((Integer) val).intValue());
	}
	public void setLevel_15(String type, Object val) {
		sendLevel(15, 14, type, ((Integer) val).intValue());
	}
	public void setMute_0(String type, Object val) {
		setMute(0, type, val);
	}
	public void setMute_1(String type, Object val) {
		setMute(1, type, val);
	}
	public void setMute_2(String type, Object val) {
		setMute(2, type, val);
	}
	public void setMute_3(String type, Object val) {
		setMute(3, type, val);
	}
	public void setMute_4(String type, Object val) {
		setMute(4, type, val);
	}
	public void setMute_5(String type, Object val) {
		setMute(5, type, val);
	}
	public void setMute_6(String type, Object val) {
		setMute(6, type, val);
	}
	public void setMute_7(String type, Object val) {
		setMute(7, type, val);
	}
	public void setMute_8(String type, Object val) {
		setMute(8, type, val);
	}
	public void setMute_9(String type, Object val) {
		setMute(9, type, val);
	}
	public void setMute_10(String type, Object val) {
		setMute(10, type, val);
	}


    // *********************************************************************

    public void setMute_11(String key, Object value) {
        setMute(11, key, value);
    }
    public void setMute_12(String key, Object value) {
        setMute(12, key, value);
    }
    public void setMute_13(String key, Object value) {
        setMute(13, key, value);
    }
    public void setMute_14(String key, Object value) {
        setMute(14, key, value);
    }
    public void setMute_15(String key, Object value) {
        setMute(15, key, value);
    }
    public void setPhase_0(String key, Object value) {
        setPhase(0, key, value);
    }
    public void setPhase_1(String key, Object value) {
        setPhase(1, key, value);
    }
    public void setPhase_2(String key, Object value) {
        setPhase(2, key, value);
    }
    public void setPhase_3(String key, Object value) {
        setPhase(3, key, value);
    }
    public void setPhase_4(String key, Object value) {
        setPhase(4, key, value);
    }
    public void setPhase_5(String key, Object value) {
        setPhase(5, key, value);
    }
    public void setPhase_6(String key, Object value) {
        setPhase(6, key, value);
    }
    public void setPhase_7(String key, Object value) {
        setPhase(7, key, value);
    }
    public void setPhase_8(String key, Object value) {
        setPhase(8, key, value);
    }
    public void setPhase_9(String key, Object value) {
        setPhase(9, key, value);
    }
    public void setPhase_10(String key, Object value) {
        setPhase(10, key, value);
    }
    public void setPhase_11(String key, Object value) {
        setPhase(11, key, value);
    }
    public void setPhase_12(String key, Object value) {
        setPhase(12, key, value);
    }
    public void setPhase_13(String key, Object value) {
        setPhase(13, key, value);
    }
    public void setPhase_14(String key, Object value) {
        setPhase(14, key, value);
    }
    public void setPhase_15(String key, Object value) {
        setPhase(15, key, value);
    }
    public void setDelay_C_0(String key, Object value) {
        param_AP_DelayC[0].setParameterValue(key, (Integer) value);
    }
    public void setDelay_C_1(String key, Object value) {
        param_AP_DelayC[1].setParameterValue(key, (Integer) value);
    }
    public void setDelay_C_2(String key, Object value) {
        param_AP_DelayC[2].setParameterValue(key, (Integer) value);
    }
    public void setDelay_C_3(String key, Object value) {
        param_AP_DelayC[3].setParameterValue(key, (Integer) value);
    }
    public void setDelay_C_4(String key, Object value) {
        param_AP_DelayC[4].setParameterValue(key, (Integer) value);
    }
    public void setDelay_C_5(String key, Object value) {
        param_AP_DelayC[5].setParameterValue(key, (Integer) value);
    }
    public void setDelay_C_6(String key, Object value) {
        param_AP_DelayC[6].setParameterValue(key, (Integer) value);
    }
    public void setDelay_C_7(String key, Object value) {
        param_AP_DelayC[7].setParameterValue(key, (Integer) value);
    }
    public void setDelay_C_8(String key, Object value) {
        param_AP_DelayC[8].setParameterValue(key, (Integer) value);
    }
    public void setDelay_C_9(String key, Object value) {
        param_AP_DelayC[9].setParameterValue(key, (Integer) value);
    }
    public void setDelay_C_10(String key, Object value) {
        param_AP_DelayC[10].setParameterValue(key, (Integer) value);
    }
    public void setDelay_C_11(String key, Object value) {
        param_AP_DelayC[11].setParameterValue(key, (Integer) value);
    }
    public void setDelay_C_12(String key, Object value) {
        param_AP_DelayC[12].setParameterValue(key, (Integer) value);
    }
    public void setDelay_C_13(String key, Object value) {
        param_AP_DelayC[13].setParameterValue(key, (Integer) value);
    }
    public void setDelay_C_14(String key, Object value) {
        param_AP_DelayC[14].setParameterValue(key, (Integer) value);
    }
    public void setDelay_C_15(String key, Object value) {
        param_AP_DelayC[15].setParameterValue(key, (Integer) value);
    }
    public void setDelay_C_16(String key, Object value) {
        param_AP_DelayC[16].setParameterValue(key, (Integer) value);
    }
    public void setDelay_F_0(String key, Object value) {
        param_AP_DelayF[0].setParameterValue(key, (Integer) value);
    }
    public void setDelay_F_1(String key, Object value) {
        param_AP_DelayF[1].setParameterValue(key, (Integer) value);
    }
    public void setDelay_F_2(String key, Object value) {
        param_AP_DelayF[2].setParameterValue(key, (Integer) value);
    }
    public void setDelay_F_3(String key, Object value) {
        param_AP_DelayF[3].setParameterValue(key, (Integer) value);
    }
    public void setDelay_F_4(String key, Object value) {
        param_AP_DelayF[4].setParameterValue(key, (Integer) value);
    }
    public void setDelay_F_5(String key, Object value) {
        param_AP_DelayF[5].setParameterValue(key, (Integer) value);
    }
    public void setDelay_F_6(String key, Object value) {
        param_AP_DelayF[6].setParameterValue(key, (Integer) value);
    }
    public void setDelay_F_7(String key, Object value) {
        param_AP_DelayF[7].setParameterValue(key, (Integer) value);
    }
    public void setDelay_F_8(String key, Object value) {
        param_AP_DelayF[8].setParameterValue(key, (Integer) value);
    }
    public void setDelay_F_9(String key, Object value) {
        param_AP_DelayF[9].setParameterValue(key, (Integer) value);
    }
    public void setDelay_F_10(String key, Object value) {
        param_AP_DelayF[10].setParameterValue(key, (Integer) value);
    }
    public void setDelay_F_11(String key, Object value) {
        param_AP_DelayF[11].setParameterValue(key, (Integer) value);
    }
    public void setDelay_F_12(String key, Object value) {
        param_AP_DelayF[12].setParameterValue(key, (Integer) value);
    }
    public void setDelay_F_13(String key, Object value) {
        param_AP_DelayF[13].setParameterValue(key, (Integer) value);
    }
    public void setDelay_F_14(String key, Object value) {
        param_AP_DelayF[14].setParameterValue(key, (Integer) value);
    }
    public void setDelay_F_15(String key, Object value) {
        param_AP_DelayF[15].setParameterValue(key, (Integer) value);
    }
    public void setDelay_F_16(String key, Object value) {
        param_AP_DelayF[16].setParameterValue(key, (Integer) value);
    }
    public void setLock_0(String key, Object value) {
        setLock(0, key, value);
    }
    public void setLock_1(String key, Object value) {
        setLock(1, key, value);
    }
    public void setLock_2(String key, Object value) {
        setLock(2, key, value);
    }
    public void setLock_3(String key, Object value) {
        setLock(3, key, value);
    }
    public void setLock_4(String key, Object value) {
        setLock(4, key, value);
    }
    public void setLock_5(String key, Object value) {
        setLock(5, key, value);
    }
    public void setLock_6(String key, Object value) {
        setLock(6, key, value);
    }
    public void setLock_7(String key, Object value) {
        setLock(7, key, value);
    }
    public void setSilenceDet_0(String key, Object value) {
        setSilenceDet(0, key, value);
    }
    public void setSilenceDet_1(String key, Object value) {
        setSilenceDet(1, key, value);
    }
    public void setSilenceDet_2(String key, Object value) {
        setSilenceDet(2, key, value);
    }
    public void setSilenceDet_3(String key, Object value) {
        setSilenceDet(3, key, value);
    }
    public void setSilenceDet_4(String key, Object value) {
        setSilenceDet(4, key, value);
    }
    public void setSilenceDet_5(String key, Object value) {
        setSilenceDet(5, key, value);
    }
    public void setSilenceDet_6(String key, Object value) {
        setSilenceDet(6, key, value);
    }
    public void setSilenceDet_7(String key, Object value) {
        setSilenceDet(7, key, value);
    }
    public void setSilenceDet_8(String key, Object value) {
        setSilenceDet(8, key, value);
    }
    public void setSilenceDet_9(String key, Object value) {
        setSilenceDet(9, key, value);
    }
    public void setSilenceDet_10(String key, Object value) {
        setSilenceDet(10, key, value);
    }
    public void setSilenceDet_11(String key, Object value) {
        setSilenceDet(11, key, value);
    }
    public void setSilenceDet_12(String key, Object value) {
        setSilenceDet(12, key, value);
    }
    public void setSilenceDet_13(String key, Object value) {
        setSilenceDet(13, key, value);
    }
    public void setSilenceDet_14(String key, Object value) {
        setSilenceDet(14, key, value);
    }
    public void setSilenceDet_15(String key, Object value) {
        setSilenceDet(15, key, value);
    }
    public void setSilenceDet_16(String key, Object value) {
        setSilenceDet(16, key, value);
    }
    public void setNSD_Threshold_0(String key, Object value) {
        setNSD_Threshold(0, key, value);
    }
    public void setNSD_Threshold_1(String key, Object value) {
        setNSD_Threshold(1, key, value);
    }
    public void setNSD_Threshold_2(String key, Object value) {
        setNSD_Threshold(2, key, value);
    }
    public void setNSD_Threshold_3(String key, Object value) {
        setNSD_Threshold(3, key, value);
    }
    public void setNSD_Threshold_4(String key, Object value) {
        setNSD_Threshold(4, key, value);
    }
    public void setNSD_Threshold_5(String key, Object value) {
        setNSD_Threshold(5, key, value);
    }
    public void setNSD_Threshold_6(String key, Object value) {
        setNSD_Threshold(6, key, value);
    }
    public void setNSD_Threshold_7(String key, Object value) {
        setNSD_Threshold(7, key, value);
    }
    public void setNSD_Threshold_8(String key, Object value) {
        setNSD_Threshold(8, key, value);
    }
    public void setNSD_Threshold_9(String key, Object value) {
        setNSD_Threshold(9, key, value);
    }
    public void setNSD_Threshold_10(String key, Object value) {
        setNSD_Threshold(10, key, value);
    }
    public void setNSD_Threshold_11(String key, Object value) {
        setNSD_Threshold(11, key, value);
    }
    public void setNSD_Threshold_12(String key, Object value) {
        setNSD_Threshold(12, key, value);
    }
    public void setNSD_Threshold_13(String key, Object value) {
        setNSD_Threshold(13, key, value);
    }
    public void setNSD_Threshold_14(String key, Object value) {
        setNSD_Threshold(14, key, value);
    }
    public void setNSD_Threshold_15(String key, Object value) {
        setNSD_Threshold(15, key, value);
    }
    public void setNSD_Delay_0(String key, Object value) {
        setNSD_Delay(0, key, value);
    }
    public void setNSD_Delay_1(String key, Object value) {
        setNSD_Delay(1, key, value);
    }
    public void setNSD_Delay_2(String key, Object value) {
        setNSD_Delay(2, key, value);
    }
    public void setNSD_Delay_3(String key, Object value) {
        setNSD_Delay(3, key, value);
    }
    public void setNSD_Delay_4(String key, Object value) {
        setNSD_Delay(4, key, value);
    }
    public void setNSD_Delay_5(String key, Object value) {
        setNSD_Delay(5, key, value);
    }
    public void setNSD_Delay_6(String key, Object value) {
        setNSD_Delay(6, key, value);
    }
    public void setNSD_Delay_7(String key, Object value) {
        setNSD_Delay(7, key, value);
    }
    public void setNSD_Delay_8(String key, Object value) {
        setNSD_Delay(8, key, value);
    }
    public void setNSD_Delay_9(String key, Object value) {
        setNSD_Delay(9, key, value);
    }
    public void setNSD_Delay_10(String key, Object value) {
        setNSD_Delay(10, key, value);
    }
    public void setNSD_Delay_11(String key, Object value) {
        setNSD_Delay(11, key, value);
    }
    public void setNSD_Delay_12(String key, Object value) {
        setNSD_Delay(12, key, value);
    }
    public void setNSD_Delay_13(String key, Object value) {
        setNSD_Delay(13, key, value);
    }
    public void setNSD_Delay_14(String key, Object value) {
        setNSD_Delay(14, key, value);
    }
    public void setNSD_Delay_15(String key, Object value) {
        setNSD_Delay(15, key, value);
    }
    /**
     * Lock is a per-pair setting. It is written into both halves so the two channels of the pair
     * read the same value, and its key is looked up by pair index.
     */
    private void setLock(int index, String key, Object value) {
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), lock_val[index], 0, 1);
        // getNewIntVal signals "nothing to apply" with Integer.MAX_VALUE. Returning here means no
        // bytes change and no command is sent.
        if (v == Integer.MAX_VALUE)
            return;
        audProcBytes[index][0] = (byte) v;
        audProcBytes[index][8] = (byte) v;
        sendAudProcCommand(index, AUDIO_LOCK_KEYS[index]);
    }
    /**
     * Phase, mute and silence detection share one flag byte per channel: bit 0, bit 1 and bit 2
     * respectively. Each setter replaces only its own bit, so the other two flags survive the
     * write.
     */
    private void setPhase(int index, String key, Object value) {
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), phase_val[index], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        // even channels use the first half of the pair's bytes, odd channels the second
        int x = index / 2;
        // For example, channel 5 lands in bank 2 at byte 10, and channel 4 lands in bank 2 at byte
        // 2.
        int y = (index % 2 == 0) ? 2 : 10;
        audProcBytes[x][y] = DensiteByteParser.insertBitInByte(audProcBytes[x][y], v, 0);
        sendAudProcCommand(x, AUDIO_PHASE_KEYS[index]);
    }
    private void setMute(int index, String key, Object value) {
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), mute_val[index], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        int x = index / 2;
        int y = (index % 2 == 0) ? 2 : 10;
        audProcBytes[x][y] = DensiteByteParser.insertBitInByte(audProcBytes[x][y], v, 1);
        sendAudProcCommand(x, AUDIO_MUTE_KEYS[index]);
    }
    private void setSilenceDet(int index, String key, Object value) {
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), audDet_val[index], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        int x = index / 2;
        int y = (index % 2 == 0) ? 2 : 10;
        audProcBytes[x][y] = DensiteByteParser.insertBitInByte(audProcBytes[x][y], v, 2);
        sendAudProcCommand(x, CHANNELS_ALARMS[index]);
    }
    public void setNSD_Threshold(int index, String key, Object value) {
        // The bounds passed here are 0 and 4, while the delay setter below passes 0 and 15. The
        // accepted value is stored as a whole byte rather than as a bit.
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), sigThreshold[index], 0, 4);
        if (v == Integer.MAX_VALUE)
            return;
        int y = (index % 2 == 0) ? 6 : 14;
        int x = index / 2;
        audProcBytes[x][y] = (byte) v;
        sendAudProcCommand(x, AUD_NO_SIGNAL_THRESHOLDS[index]);
    }
    public void setNSD_Delay(int index, String key, Object value) {
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), noSigDelay[index], 0, 15);
        if (v == Integer.MAX_VALUE)
            return;
        int y = (index % 2 == 0) ? 7 : 15;
        int x = index / 2;
        audProcBytes[x][y] = (byte) v;
        sendAudProcCommand(x, AUD_NO_SIGNAL_ALARM_DELAYS[index]);
    }
    // sends the 16 processing bytes of one channel pair
    private void sendAudProcCommand(int bank, String key) {
        byte[] data = new byte[19];
        data[0] = 16;
        data[1] = -107;
        data[2] = (byte) bank;
        for (int i = 0; i < 16; i++) {
            // The int-to-byte cast only keeps the low 8 bits. A level of 216 is stored as -40 but
            // carries the same bit pattern.
            data[3 + i] = audProcBytes[bank][i];
        }
        setCommand(4245, data, key, false);
    }
    // **********************************************************************

    public void setParameterValue(GenericControlParameterClass source, int rawValue) {

        if (parame_inFailDelay == source) {
            setFailOverMsg(rawValue, "dAutoSwitchDelay");
            return;
        }

        if (hueParameter == source) {
            setHue(rawValue);
            return;
        }

        if (gOffsetParameter == source) {
            setOffset(10, rawValue, "vOffsetG");
            return;
        }

        if (bOffsetParameter == source) {
            setOffset(11, rawValue, "vOffsetB");
            return;
        }

        if (rOffsetParameter == source) {
            setOffset(12, rawValue, "vOffsetR");
            return;
        }

        if (gammaCorrParameter == source) {
            setVideoProc(new byte[] { (byte) rawValue }, 13, "dGammaCorrection");
            return;
        }

        // Shared by all the array searches. It can only still be -1 when a later loop starts,
        // because any hit returns before that loop runs.
        int found = -1;

        for (int i = 0; i < param_AP_LVL.length; i++) {
            if (param_AP_LVL[i] == source) {
                found = i;
                break;
            }
        }

        if (found != -1) {
            setAudioProc_Level(found, rawValue);
            return;
        }

        for (int i = 0; i < param_AP_DelayC.length; i++) {
            if (param_AP_DelayC[i] == source) {
                found = i;
                break;
            }
        }
        if (found != -1) {
            setAudioProc_DelayC(found, rawValue);
            return;
        }

        for (int i = 0; i < param_AP_DelayF.length; i++) {
            if (param_AP_DelayF[i] == source) {
                found = i;
                break;
            }
        }
        if (found != -1) {
            setAudioProc_DelayF(found, rawValue);
            return;
        }

        for (int i = 0; i < mix_aLevelParameters.length; i++) {
            if (mix_aLevelParameters[i] == source) {
                found = i;
                break;
            }
        }
        if (found != -1) {
            setAudioMixerLevelA(found, rawValue);
            return;
        }

        for (int i = 0; i < mix_bLevelParameters.length; i++) {
            if (mix_bLevelParameters[i] == source) {
                found = i;
                break;
            }
        }
        if (found != -1) {
            setAudioMixerLevelB(found, rawValue);
            return;
        }

        if (source == param_VTiming) {
            // The vertical value always goes out with 16 subtracted, whichever of the two timing
            // controls changed. For example, a raw 16 is sent as 0. Each branch reads the other
            // control's current value, so both timing fields must be set before either one
            // changes.
            setTimingMsg(rawValue - 16, param_HTiming.getValue(), fieldDelay, "vVTiming");

        } else if (source == param_HTiming) {
            setTimingMsg(param_VTiming.getValue() - 16, rawValue, fieldDelay, "vHTiming");

        } else if (source == param_DetEnhancer_H) {
            videoAdvBytes[1] = (byte) rawValue;
            setVideoAdvMsg("vHDetailEnhancer");

        } else if (source == param_DetEnhancer_V) {
            // The vertical enhancer is sent with 8 subtracted. For example, a raw 8 becomes 0 and
            // a raw 0 becomes -8, stored as a signed byte. The horizontal one at byte 1 is sent as
            // is.
            videoAdvBytes[2] = (byte) (rawValue - 8);
            setVideoAdvMsg("vVDetailEnhancer");
        }

    }
    /**
     * Sets one channel's level. When the pair is locked, it also moves the partner so their
     * difference stays diff_val. The command key is chosen by channel, while the bytes are sent by
     * bank.
     */
    private void setAudioProc_Level(int index, int v) {

        if (index != -1) {
            int value = v;
            int x = index / 2;
            int middleValue = 0;
            // with the pair locked, the other channel follows and is kept within 0..216
            if (lock_val[x] == 1) {
                if (index % 2 == 0) {
                    // Even channel edited: the partner gets value - diff. For example, with diff
                    // 10 and value 230, the partner would be 220; it is clamped to 216, and the
                    // value becomes 226.
                    middleValue = value - diff_val[x];
                    if (middleValue > 216) {
                        middleValue = 216;
                        value = middleValue + diff_val[x];
                    }
                    if (middleValue < 0) {
                        middleValue = 0;
                        value = middleValue + diff_val[x];
                    }
                    audProcBytes[x][1] = (byte) value;
                    audProcBytes[x][9] = (byte) middleValue;
                } else {
                    // Odd channel edited: the partner gets value + diff. For example, with diff
                    // -10 and value 5, the partner would be -5; it is clamped to 0, and the value
                    // becomes 10.
                    middleValue = value + diff_val[x];
                    if (middleValue > 216) {
                        middleValue = 216;
                        value = middleValue - diff_val[x];
                    }
                    if (middleValue < 0) {
                        middleValue = 0;
                        value = middleValue - diff_val[x];
                    }
                    audProcBytes[x][9] = (byte) value;
                    // The partner is written at the even offset because the edited channel is the
                    // odd one.
                    audProcBytes[x][1] = (byte) middleValue;
                }
            } else {
                // With the pair unlocked, only the edited channel's level byte changes. The
                // partner keeps its stored level, which is still resent with the bank.
                if (index % 2 == 0) {
                    audProcBytes[x][1] = (byte) value;
                } else {
                    audProcBytes[x][9] = (byte) value;
                }
            }
            sendAudProcCommand(x, AUDIO_LVL_KEYS[index]);
        }
    }


  /**
   * Writes the coarse delay of one channel into its pair's block: even channels use bytes 3 and 4,
   * odd channels bytes 11 and 12. A channel of -1 does nothing and sends nothing.
   */
  private void setAudioProc_DelayC(int ch, int val) {
    if(ch != -1){
      int pair = ch / 2;
      // When the pair is locked, the partner channel follows so that the two keep their gap of
      // diff_coarse[pair]. Only the partner is clamped to [0, mx]; if it would leave that range,
      // val is moved back to keep the gap. Example: diff 100, even val 50 gives partner -50, which
      // is clamped to 0, and val becomes 100.
      if(lock_val[pair] == 1){
        int oVal = 0;
        int mx = 2000 + delayCoarseSubstract;
        if(ch % 2 == 0){
          oVal = val - diff_coarse[pair];
          if(oVal > mx){ oVal = mx; val = oVal + diff_coarse[pair]; }
          if(oVal < 0){ oVal = 0; val = oVal + diff_coarse[pair]; }
          // The offset is removed from both values only after clamping, so the limit of 2000
          // applies before the offset. Example: an offset of 10 and val 500 encode as 490.
          val -= delayCoarseSubstract; oVal -= delayCoarseSubstract;
          byte[] xx = DensiteByteParser.set2BytesVal(val);
          byte[] oxx = DensiteByteParser.set2BytesVal(oVal);
          audProcBytes[pair][3] = xx[0]; audProcBytes[pair][4] = xx[1];
          audProcBytes[pair][11] = oxx[0]; audProcBytes[pair][12] = oxx[1];
        } else {
          // On an odd channel the partner is the even one and sits diff_coarse[pair] above it.
          // Example: diff 100, val 1950 gives partner 2050, clamped to 2000, and val becomes 1900.
          oVal = val + diff_coarse[pair];
          if(oVal > mx){ oVal = mx; val = oVal - diff_coarse[pair]; }
          if(oVal < 0){ oVal = 0; val = oVal - diff_coarse[pair]; }
          val -= delayCoarseSubstract; oVal -= delayCoarseSubstract;
          byte[] xx = DensiteByteParser.set2BytesVal(val);
          byte[] oxx = DensiteByteParser.set2BytesVal(oVal);
          // The roles are swapped here, so the partner's value goes into the even slot (bytes 3
          // and 4).
          audProcBytes[pair][3] = oxx[0]; audProcBytes[pair][4] = oxx[1];
          audProcBytes[pair][11] = xx[0]; audProcBytes[pair][12] = xx[1];
        }
      } else {
        val -= delayCoarseSubstract;
        if(ch % 2 == 0){
          byte[] xx = DensiteByteParser.set2BytesVal(val);
          audProcBytes[pair][3] = xx[0]; audProcBytes[pair][4] = xx[1];
        } else {
          byte[] xx = DensiteByteParser.set2BytesVal(val);
          audProcBytes[pair][11] = xx[0]; audProcBytes[pair][12] = xx[1];
        }
      }
      // Every path above has rewritten the block, so it is always sent, even when nothing was
      // clamped.
      sendAudProcCommand(pair, AUDIO_DLY_C_KEYS[ch]);
    }
  }
  /**
   * Fine delay is stored as val - 100 in one signed byte: even channels use byte 5, odd channels
   * byte 13. Example: 100 becomes 0 and 150 becomes 50. Only the low 8 bits survive the cast.
   */
  private void setAudioProc_DelayF(int ch, int val) {
    if(ch != -1){
      int pair = ch / 2;
      if(ch % 2 == 0){
        audProcBytes[pair][5] = (byte) (val - 100);
      } else {
        audProcBytes[pair][13] = (byte) (val - 100);
      }
      sendAudProcCommand(pair, AUDIO_DLY_F_KEYS[ch]);
    }
  }
  /**
   * Each wrapper unboxes val, so a null throws NullPointerException and a non-Integer throws
   * ClassCastException before any bytes change.
   */
  public void setMixMode_0(String type, Object val) { setMixMode(0, type, (Integer) val); }
  public void setMixMode_1(String type, Object val) { setMixMode(1, type, (Integer) val); }
  public void setMixMode_2(String type, Object val) { setMixMode(2, type, (Integer) val); }
  public void setMixMode_3(String type, Object val) { setMixMode(3, type, (Integer) val); }
  public void setMixMode_4(String type, Object val) { setMixMode(4, type, (Integer) val); }
  public void setMixMode_5(String type, Object val) { setMixMode(5, type, (Integer) val); }
  public void setMixMode_6(String type, Object val) { setMixMode(6, type, (Integer) val); }
  public void setMixMode_7(String type, Object val) { setMixMode(7, type, (Integer) val); }
  public void setMixMode_8(String type, Object val) { setMixMode(8, type, (Integer) val); }
  public void setMixMode_9(String type, Object val) { setMixMode(9, type, (Integer) val); }
  public void setMixMode_10(String type, Object val) { setMixMode(10, type, (Integer) val); }
  public void setMixMode_11(String type, Object val) { setMixMode(11, type, (Integer) val); }
  public void setMixMode_12(String type, Object val) { setMixMode(12, type, (Integer) val); }
  public void setMixMode_13(String type, Object val) { setMixMode(13, type, (Integer) val); }
  public void setMixMode_14(String type, Object val) { setMixMode(14, type, (Integer) val); }
  public void setMixMode_15(String type, Object val) { setMixMode(15, type, (Integer) val); }
  public void setMixMode_16(String type, Object val) { setMixMode(16, type, (Integer) val); }
  public void setMixMode_17(String type, Object val) { setMixMode(17, type, (Integer) val); }
  public void setMixMode_18(String type, Object val) { setMixMode(18, type, (Integer) val); }
  public void setMixMode_19(String type, Object val) { setMixMode(19, type, (Integer) val); }
  public void setMixMode_20(String type, Object val) { setMixMode(20, type, (Integer) val); }
  public void setMixMode_21(String type, Object val) { setMixMode(21, type, (Integer) val); }
  public void setMixMode_22(String type, Object val) { setMixMode(22, type, (Integer) val); }
  public void setMixMode_23(String type, Object val) { setMixMode(23, type, (Integer) val); }
  /**
   * Mode occupies bits 0 to 2 of the channel's control byte: byte 0 for even channels, byte 7 for
   * odd ones. Mute sits at bit 3, and the pair's swap at bit 4 of byte 0 only.
   */
  private void setMixMode(int idx, String type, int val){
    val = DensiteByteParser.getNewIntVal(type,
                                         val,
                                         mix_mode_HD[idx],
                                         0,
                                         4
                                         );
    // A result of Integer.MAX_VALUE ends the call without touching the bytes or sending.
    if(val == Integer.MAX_VALUE){
      return;
    }

    int pair = idx / 2;
    // Setting mode 4 on an odd channel whose even partner is not in mode 3 also rewrites the
    // partner's byte 0 with mode 3. The partner keeps its cached swap and mute bits.
    if(val == 4 && (idx % 2 == 1) && mix_mode_HD[idx - 1] != 3){
      audMixer_Bytes[pair][0] = (byte) (mix_Swap[idx / 2] << 4
                                        | mix_mute_HD[idx - 1] << 3
                                        | 0x03
                                        );
    } else if(val == 2){
      audMixer_Bytes[pair][(idx % 2 == 0) ? 3 : 10] = (byte) 0xC0;
    }

    int idxByte = (idx % 2 == 0) ? 0 : 7;
    if(idxByte == 0){
      audMixer_Bytes[pair][idxByte] = (byte) (mix_Swap[idx / 2] << 4
                                              | mix_mute_HD[idx] << 3
                                              | val
                                              );
    } else {
      // The odd channel's byte carries no swap bits; swap lives only in the even channel's byte 0.
      audMixer_Bytes[pair][idxByte] = (byte) (mix_mute_HD[idx] << 3
                                              | val
                                              );
    }
    // The pair's whole block is sent, so the level and partner bytes written above go out in the
    // same command.
    sendAudMixerCommand(pair, AUD_OP_MODE_KEYS[pair]);
  }
  public void setMixMute_0(String type, Object val) { setMixMute(0, type, (Integer) val); }
  public void setMixMute_1(String type, Object val) { setMixMute(1, type, (Integer) val); }
  public void setMixMute_2(String type, Object val) { setMixMute(2, type, (Integer) val); }
  public void setMixMute_3(String type, Object val) { setMixMute(3, type, (Integer) val); }
  public void setMixMute_4(String type, Object val) { setMixMute(4, type, (Integer) val); }
  public void setMixMute_5(String type, Object val) { setMixMute(5, type, (Integer) val); }
  public void setMixMute_6(String type, Object val) { setMixMute(6, type, (Integer) val); }
  public void setMixMute_7(String type, Object val) { setMixMute(7, type, (Integer) val); }
  public void setMixMute_8(String type, Object val) { setMixMute(8, type, (Integer) val); }
  public void setMixMute_9(String type, Object val) { setMixMute(9, type, (Integer) val); }
  public void setMixMute_10(String type, Object val) { setMixMute(10, type, (Integer) val); }
  public void setMixMute_11(String type, Object val) { setMixMute(11, type, (Integer) val); }
  public void setMixMute_12(String type, Object val) { setMixMute(12, type, (Integer) val); }
  public void setMixMute_13(String type, Object val) { setMixMute(13, type, (Integer) val); }
  public void setMixMute_14(String type, Object val) { setMixMute(14, type, (Integer) val); }
  public void setMixMute_15(String type, Object val) { setMixMute(15, type, (Integer) val); }
  public void setMixMute_16(String type, Object val) { setMixMute(16, type, (Integer) val); }
  public void setMixMute_17(String type, Object val) { setMixMute(17, type, (Integer) val); }
  public void setMixMute_18(String type, Object val) { setMixMute(18, type, (Integer) val); }
  public void setMixMute_19(String type, Object val) { setMixMute(19, type, (Integer) val); }
  public void setMixMute_20(String type, Object val) { setMixMute(20, type, (Integer) val); }
  public void setMixMute_21(String type, Object val) { setMixMute(21, type, (Integer) val); }
  public void setMixMute_22(String type, Object val) { setMixMute(22, type, (Integer) val); }
  public void setMixMute_23(String type, Object val) { setMixMute(23, type, (Integer) val); }
  /**
   * Mute accepts 0 or 1 and is placed at bit 3 beside the cached mode. Rebuilding the whole byte
   * keeps mode and swap as cached.
   */
  private void setMixMute(int idx, String type, int val){
    val = DensiteByteParser.getNewIntVal(type,
                                         val,
                                         mix_mute_HD[idx],
                                         0,
                                         1
                                         );
    if(val == Integer.MAX_VALUE){
      return;
    }

    int pair = idx / 2;
    int idxByte = (idx % 2 == 0) ? 0 : 7;
    if(idxByte == 0){
      audMixer_Bytes[pair][idxByte] = (byte) (mix_Swap[idx / 2] << 4
                                              | val << 3
                                              | mix_mode_HD[idx]
                                              );
    } else {
      audMixer_Bytes[pair][idxByte] = (byte) (val << 3
                                              | mix_mode_HD[idx]
                                              );
    }
    sendAudMixerCommand(pair, AUD_MUTE_MIX_KEYS[pair]);
  }
  public void setMixSum_0(String type, Object val) { setMixSum(0, type, (Integer) val); }
  public void setMixSum_1(String type, Object val) { setMixSum(1, type, (Integer) val); }
  public void setMixSum_2(String type, Object val) { setMixSum(2, type, (Integer) val); }
  public void setMixSum_3(String type, Object val) { setMixSum(3, type, (Integer) val); }
  public void setMixSum_4(String type, Object val) { setMixSum(4, type, (Integer) val); }
  public void setMixSum_5(String type, Object val) { setMixSum(5, type, (Integer) val); }
  public void setMixSum_6(String type, Object val) { setMixSum(6, type, (Integer) val); }
  public void setMixSum_7(String type, Object val) { setMixSum(7, type, (Integer) val); }
  public void setMixSum_8(String type, Object val) { setMixSum(8, type, (Integer) val); }
  public void setMixSum_9(String type, Object val) { setMixSum(9, type, (Integer) val); }
  public void setMixSum_10(String type, Object val) { setMixSum(10, type, (Integer) val); }
  public void setMixSum_11(String type, Object val) { setMixSum(11, type, (Integer) val); }
  public void setMixSum_12(String type, Object val) { setMixSum(12, type, (Integer) val); }
  public void setMixSum_13(String type, Object val) { setMixSum(13, type, (Integer) val); }
  public void setMixSum_14(String type, Object val) { setMixSum(14, type, (Integer) val); }
  public void setMixSum_15(String type, Object val) { setMixSum(15, type, (Integer) val); }
  public void setMixSum_16(String type, Object val) { setMixSum(16, type, (Integer) val); }
  public void setMixSum_17(String type, Object val) { setMixSum(17, type, (Integer) val); }
  public void setMixSum_18(String type, Object val) { setMixSum(18, type, (Integer) val); }
  public void setMixSum_19(String type, Object val) { setMixSum(19, type, (Integer) val); }
  public void setMixSum_20(String type, Object val) { setMixSum(20, type, (Integer) val); }
  public void setMixSum_21(String type, Object val) { setMixSum(21, type, (Integer) val); }
  public void setMixSum_22(String type, Object val) { setMixSum(22, type, (Integer) val); }
  public void setMixSum_23(String type, Object val) { setMixSum(23, type, (Integer) val); }
  /**
   * The level index 0, 1 or 2 is sent as the byte 0xB4, 0xBA or 0xC0. It goes to byte 3 for even
   * channels and byte 10 for odd ones.
   */
  private void setMixSum(int ch, String type, int val){
    val = DensiteByteParser.getNewIntVal(type,
                                         val,
                                         mix_mixLvl_HD[ch],
                                          0,
                                          2
                                          );
    if(val == Integer.MAX_VALUE){
      return;
    }

    if(val == 0){
      val = 0xB4;
    } else if(val == 1){
      val = 0xBA;
    } else {
      val = 0xC0;
    }

    int pair = ch / 2;
    if(ch % 2 == 0){
      audMixer_Bytes[pair][3] = (byte) val;
    } else {
      audMixer_Bytes[pair][10] = (byte) val;
    }

    sendAudMixerCommand(pair, AUD_LEVEL_SUM_KEYS[ch]);
  }
  public void setMixAbusA_0(String type, Object val) { setMixAbusA(0, type, val); }
  public void setMixAbusA_1(String type, Object val) { setMixAbusA(1, type, val); }
  public void setMixAbusA_2(String type, Object val) { setMixAbusA(2, type, val); }
  public void setMixAbusA_3(String type, Object val) { setMixAbusA(3, type, val); }
  public void setMixAbusA_4(String type, Object val) { setMixAbusA(4, type, val); }
  public void setMixAbusA_5(String type, Object val) { setMixAbusA(5, type, val); }
  public void setMixAbusA_6(String type, Object val) { setMixAbusA(6, type, val); }
  public void setMixAbusA_7(String type, Object val) { setMixAbusA(7, type, val); }
  public void setMixAbusA_8(String type, Object val) { setMixAbusA(8, type, val); }
  public void setMixAbusA_9(String type, Object val) { setMixAbusA(9, type, val); }
  public void setMixAbusA_10(String type, Object val) { setMixAbusA(10, type, val); }
  public void setMixAbusA_11(String type, Object val) { setMixAbusA(11, type, val); }
  public void setMixAbusA_12(String type, Object val) { setMixAbusA(12, type, val); }
  public void setMixAbusA_13(String type, Object val) { setMixAbusA(13, type, val); }
  public void setMixAbusA_14(String type, Object val) { setMixAbusA(14, type, val); }
  public void setMixAbusA_15(String type, Object val) { setMixAbusA(15, type, val); }
  public void setMixAbusA_16(String type, Object val) { setMixAbusA(16, type, val); }
  public void setMixAbusA_17(String type, Object val) { setMixAbusA(17, type, val); }
  public void setMixAbusA_18(String type, Object val) { setMixAbusA(18, type, val); }
  public void setMixAbusA_19(String type, Object val) { setMixAbusA(19, type, val); }
  public void setMixAbusA_20(String type, Object val) { setMixAbusA(20, type, val); }
  public void setMixAbusA_21(String type, Object val) { setMixAbusA(21, type, val); }
  public void setMixAbusA_22(String type, Object val) { setMixAbusA(22, type, val); }
  public void setMixAbusA_23(String type, Object val) { setMixAbusA(23, type, val); }
  /**
   * Bus A of a channel is stored as two adjacent bytes: bus then channel, at 1 and 2 for even
   * channels and 8 and 9 for odd ones. The bus value is limited to 0..maxAbusValue.
   */
  private void setMixAbusA(int ch, String type, Object v){
    int val = ((Integer) v).intValue();
    val = DensiteByteParser.getNewIntVal(type,
                                         val,
                                         mix_aBus_HD[ch],
                                         0,
                                         maxAbusValue
                                         );
    if(val == Integer.MAX_VALUE){
      return;
    }
    int pair = ch / 2, idxByte = (ch % 2 == 0) ? 1 : 8;
    audMixer_Bytes[pair][idxByte] = (byte) val;
    // The channel byte is re-sent from the cache, so changing the bus never changes the selected
    // channel.
    audMixer_Bytes[pair][idxByte + 1] = (byte) mix_aCh_HD[ch];
    sendAudMixerCommand(pair, AUD_ABUS_SEL_SRC_A_KEYS[pair]);
  }
  public void setMixAbusB_0(String type, Object val) { setMixAbusB(0, type, val); }
  public void setMixAbusB_1(String type, Object val) { setMixAbusB(1, type, val); }
  public void setMixAbusB_2(String type, Object val) { setMixAbusB(2, type, val); }
  public void setMixAbusB_3(String type, Object val) { setMixAbusB(3, type, val); }
  public void setMixAbusB_4(String type, Object val) { setMixAbusB(4, type, val); }
  public void setMixAbusB_5(String type, Object val) { setMixAbusB(5, type, val); }
  public void setMixAbusB_6(String type, Object val) { setMixAbusB(6, type, val); }
  public void setMixAbusB_7(String type, Object val) { setMixAbusB(7, type, val); }
  public void setMixAbusB_8(String type, Object val) { setMixAbusB(8, type, val); }
  public void setMixAbusB_9(String type, Object val) { setMixAbusB(9, type, val); }
  public void setMixAbusB_10(String type, Object val) { setMixAbusB(10, type, val); }
  public void setMixAbusB_11(String type, Object val) { setMixAbusB(11, type, val); }
  public void setMixAbusB_12(String type, Object val) { setMixAbusB(12, type, val); }
  public void setMixAbusB_13(String type, Object val) { setMixAbusB(13, type, val); }
  public void setMixAbusB_14(String type, Object val) { setMixAbusB(14, type, val); }
  public void setMixAbusB_15(String type, Object val) { setMixAbusB(15, type, val); }
  public void setMixAbusB_16(String type, Object val) { setMixAbusB(16, type, val); }
  public void setMixAbusB_17(String type, Object val) { setMixAbusB(17, type, val); }
  public void setMixAbusB_18(String type, Object val) { setMixAbusB(18, type, val); }
  public void setMixAbusB_19(String type, Object val) { setMixAbusB(19, type, val); }
  public void setMixAbusB_20(String type, Object val) { setMixAbusB(20, type, val); }
  public void setMixAbusB_21(String type, Object val) { setMixAbusB(21, type, val); }
  public void setMixAbusB_22(String type, Object val) { setMixAbusB(22, type, val); }
  public void setMixAbusB_23(String type, Object val) { setMixAbusB(23, type, val); }
  /**
   * Bus B uses bytes 4 and 5 for even channels and 11 and 12 for odd ones, laid out like bus A.
   */
  private void setMixAbusB(int ch, String type, Object v){
    int val = ((Integer) v).intValue();
    val = DensiteByteParser.getNewIntVal(type,
                                         val,
                                         mix_bBus_HD[ch],
                                         0,
                                         maxAbusValue
                                         );
    if(val == Integer.MAX_VALUE){
      return;
    }
    int pair = ch / 2, idxByte = (ch % 2 == 0) ? 4 : 11;
    audMixer_Bytes[pair][idxByte] = (byte) val;
    audMixer_Bytes[pair][idxByte + 1] = (byte) mix_bCh_HD[ch];
    sendAudMixerCommand(pair, AUD_ABUS_SEL_SRC_B_KEYS[ch]);
  }
  public void setMixChA_0(String type, Object val) { setMixChA(0, type, val); }
  public void setMixChA_1(String type, Object val) { setMixChA(1, type, val); }
  public void setMixChA_2(String type, Object val) { setMixChA(2, type, val); }
  public void setMixChA_3(String type, Object val) { setMixChA(3, type, val); }
  public void setMixChA_4(String type, Object val) { setMixChA(4, type, val); }
  public void setMixChA_5(String type, Object val) { setMixChA(5, type, val); }
  public void setMixChA_6(String type, Object val) { setMixChA(6, type, val); }
  public void setMixChA_7(String type, Object val) { setMixChA(7, type, val); }
  public void setMixChA_8(String type, Object val) { setMixChA(8, type, val); }


  /*********************
   * Mixer Parameters. *
   *********************/
	
  public void setMixChA_9(String type, Object val) {
    setMixChA(9, type, val);
  }
  public void setMixChA_10(String type, Object val) {
    setMixChA(10, type, val);
  }
  public void setMixChA_11(String type, Object val) {
    setMixChA(11, type, val);
  }
  public void setMixChA_12(String type, Object val) {
    setMixChA(12, type, val);
  }
  public void setMixChA_13(String type, Object val) {
    setMixChA(13, type, val);
  }
  public void setMixChA_14(String type, Object val) {
    setMixChA(14, type, val);
  }
  public void setMixChA_15(String type, Object val) {
    setMixChA(15, type, val);
  }
  public void setMixChA_16(String type, Object val) {
    setMixChA(16, type, val);
  }
  public void setMixChA_17(String type, Object val) {
    setMixChA(17, type, val);
  }
  public void setMixChA_18(String type, Object val) {
    setMixChA(18, type, val);
  }
  public void setMixChA_19(String type, Object val) {
    setMixChA(19, type, val);
  }
  public void setMixChA_20(String type, Object val) {
    setMixChA(20, type, val);
  }
  public void setMixChA_21(String type, Object val) {
    setMixChA(21, type, val);
  }
  public void setMixChA_22(String type, Object val) {
    setMixChA(22, type, val);
  }
  public void setMixChA_23(String type, Object val) {
    setMixChA(23, type, val);
  }
  private void setMixChA(int ch, String type, Object v) {
    // val must be a non-null Integer; otherwise the cast or unboxing throws.
    int val = ((Integer)v).intValue();
    // The result is limited to 0..15. Integer.MAX_VALUE is the signal that nothing is to be
    // written or sent.
    val = DensiteByteParser.getNewIntVal(type, val, mix_aCh_HD[ch], 0, 15);
    if(val == Integer.MAX_VALUE) return;
    // Two channels share a pair record. For example, ch 13 gives pair 6, and being odd it is
    // written to byte 9.
    int pair = ch/2;
    int idxByte = ch%2==0?2:9;
    audMixer_Bytes[pair][idxByte] = (byte) val;
    // Only the pair's record is sent. The key identifies which channel's source-A setting changed.
    sendAudMixerCommand(pair, AUD_CH_SEL_SRC_A_KEYS[ch]);
  }
  public void setMixChB_0(String type, Object val) {
    setMixChB(0, type, val);
  }
  public void setMixChB_1(String type, Object val) {
    setMixChB(1, type, val);
  }
  public void setMixChB_2(String type, Object val) {
    setMixChB(2, type, val);
  }
  public void setMixChB_3(String type, Object val) {
    setMixChB(3, type, val);
  }
  public void setMixChB_4(String type, Object val) {
    setMixChB(4, type, val);
  }
  public void setMixChB_5(String type, Object val) {
    setMixChB(5, type, val);
  }
  public void setMixChB_6(String type, Object val) {
    setMixChB(6, type, val);
  }
  public void setMixChB_7(String type, Object val) {
    setMixChB(7, type, val);
  }
  public void setMixChB_8(String type, Object val) {
    setMixChB(8, type, val);
  }
  public void setMixChB_9(String type, Object val) {
    setMixChB(9, type, val);
  }
  public void setMixChB_10(String type, Object val) {
    setMixChB(10, type, val);
  }
  public void setMixChB_11(String type, Object val) {
    setMixChB(11, type, val);
  }
  public void setMixChB_12(String type, Object val) {
    setMixChB(12, type, val);
  }
  public void setMixChB_13(String type, Object val) {
    setMixChB(13, type, val);
  }
  public void setMixChB_14(String type, Object val) {
    setMixChB(14, type, val);
  }
  public void setMixChB_15(String type, Object val) {
    setMixChB(15, type, val);
  }
  public void setMixChB_16(String type, Object val) {
    setMixChB(16, type, val);
  }
  public void setMixChB_17(String type, Object val) {
    setMixChB(17, type, val);
  }
  public void setMixChB_18(String type, Object val) {
    setMixChB(18, type, val);
  }
  public void setMixChB_19(String type, Object val) {
    setMixChB(19, type, val);
  }
  public void setMixChB_20(String type, Object val) {
    setMixChB(20, type, val);
  }
  public void setMixChB_21(String type, Object val) {
    setMixChB(21, type, val);
  }
  public void setMixChB_22(String type, Object val) {
    setMixChB(22, type, val);
  }
  public void setMixChB_23(String type, Object val) {
    setMixChB(23, type, val);
  }
  private void setMixChB(int ch, String type, Object v) {
    int val = ((Integer)v).intValue();
    val = DensiteByteParser.getNewIntVal(type, val, mix_bCh_HD[ch], 0, 15);
    if(val == Integer.MAX_VALUE) return;
    int pair = ch / 2;
    // Source B for an even channel goes to byte 5 and for an odd channel to byte 12. For example,
    // ch 4 gives pair 2, byte 5.
    int idxByte = ch%2==0?5:12;
    audMixer_Bytes[pair][idxByte] = (byte)val ;
    sendAudMixerCommand(pair, AUD_CH_SEL_SRC_B_KEYS[ch]);
  }
  // Maps a source selection and channel to the hardware source and channel values for the current srcType
  private byte[] getMixerSrcHardValue(int src, int ch) {
    // An srcType outside 1 to 6, including the initial -1, returns source 0 and the channel
    // unchanged.
    int retSrc=0;
    int retCH = ch;
    if(srcType==SRC_TYPE_V_A1) {
      retSrc = src==0?0:1;
    } else if(srcType==SRC_TYPE_V_A1_E1) {
      retSrc = src==0?0:1;
      if(src==1 && ch>7) retCH=ch-8;
      if(src==2 && ch<8) retCH=ch+8;
    } else if(srcType==SRC_TYPE_V_A1_A2) {
      // Here the source byte passes through checkRange with limits 0 and 2, unlike the other
      // types.
      retSrc = checkRange(src, 0, 2);
      if(src!=0 && ch>8) retCH = ch-8;
    } else if(srcType==SRC_TYPE_V_A1_E1_A2) {
      // Sources 1 and 2 share hardware source 1, and anything above 2 maps to source 2. Any other
      // value, including 0, keeps source 0.
      if(src==1 || src==2) retSrc = 1;
      else if(src>2) retSrc = 2;

      if((src==1 || src==3) && ch>7) retCH=ch-8;
      if(src==2 && ch<8) retCH=ch+8;
    } else if(srcType==SRC_TYPE_V_A1_A2_E2) {
      // For srcType 5, sources 0 and 1 both stay on hardware source 0.
      if(src>1) retSrc=2;
      if((src==1 || src==2) && ch>7) retCH=ch-8;
      if(src==3 && ch<8) retCH=ch+8;
    } else if(srcType==SRC_TYPE_V_A1_E1_A2_E2) {
      if(src>2) retSrc = 2;
      else if(src>0) retSrc = 1;

      if((src==1 || src==3) && ch>7) retCH=ch-8;
      if((src==2 || src==4) && ch<8) retCH=ch+8;
    }

    // Both values are narrowed to a byte each.
    return new byte[]{(byte)retSrc,(byte)retCH};
  }
  /**********************
   * Mixer Levels A & B *
   **********************/

  public void setMixLevelA_0(String type, Object val) {
    // This call only forwards the value. The matching parameter object decides what reaches the
    // hardware.
    mix_aLevelParameters[0].setParameterValue(type, ((Integer)val).intValue());
  }
  public void setMixLevelA_1(String type, Object val) {
    mix_aLevelParameters[1].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_2(String type, Object val) {
    mix_aLevelParameters[2].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_3(String type, Object val) {
    mix_aLevelParameters[3].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_4(String type, Object val) {
    mix_aLevelParameters[4].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_5(String type, Object val) {
    mix_aLevelParameters[5].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_6(String type, Object val) {
    mix_aLevelParameters[6].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_7(String type, Object val) {
    mix_aLevelParameters[7].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_8(String type, Object val) {
    mix_aLevelParameters[8].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_9(String type, Object val) {
    mix_aLevelParameters[9].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_10(String type, Object val) {
    mix_aLevelParameters[10].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_11(String type, Object val) {
    mix_aLevelParameters[11].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_12(String type, Object val) {
    mix_aLevelParameters[12].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_13(String type, Object val) {
    mix_aLevelParameters[13].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_14(String type, Object val) {
    mix_aLevelParameters[14].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_15(String type, Object val) {
    mix_aLevelParameters[15].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_16(String type, Object val) {
    mix_aLevelParameters[16].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_17(String type, Object val) {
    mix_aLevelParameters[17].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_18(String type, Object val) {
    mix_aLevelParameters[18].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_19(String type, Object val) {
    mix_aLevelParameters[19].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_20(String type, Object val) {
    mix_aLevelParameters[20].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_21(String type, Object val) {
    mix_aLevelParameters[21].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_22(String type, Object val) {
    mix_aLevelParameters[22].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelA_23(String type, Object val) {
    mix_aLevelParameters[23].setParameterValue(type, ((Integer)val).intValue());;
  }
  /**
   * val is stored as a byte, so only its low 8 bits are kept. The even channel of the pair uses
   * byte 3 and the odd one byte 10.
   */
  private void setAudioMixerLevelA(int ch, int val) {
    int pair = ch / 2;
    if(ch%2 == 0) {
      audMixer_Bytes[pair][3] = (byte)val;
    } else {
      audMixer_Bytes[pair][10] = (byte)val;
    }
    sendAudMixerCommand(pair, AUD_LVL_SRC_A_KEYS[ch]);
  }
  public void setMixLevelB_0(String type, Object val) {
    mix_bLevelParameters[0].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_1(String type, Object val) {
    mix_bLevelParameters[1].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_2(String type, Object val) {
    mix_bLevelParameters[2].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_3(String type, Object val) {
    mix_bLevelParameters[3].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_4(String type, Object val) {
    mix_bLevelParameters[4].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_5(String type, Object val) {
    mix_bLevelParameters[5].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_6(String type, Object val) {
    mix_bLevelParameters[6].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_7(String type, Object val) {
    mix_bLevelParameters[7].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_8(String type, Object val) {
    mix_bLevelParameters[8].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_9(String type, Object val) {
    mix_bLevelParameters[9].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_10(String type, Object val) {
    mix_bLevelParameters[10].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_11(String type, Object val) {
    mix_bLevelParameters[11].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_12(String type, Object val) {
    mix_bLevelParameters[12].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_13(String type, Object val) {
    mix_bLevelParameters[13].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_14(String type, Object val) {
    mix_bLevelParameters[14].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_15(String type, Object val) {
    mix_bLevelParameters[15].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_16(String type, Object val) {
    mix_bLevelParameters[16].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_17(String type, Object val) {
    mix_bLevelParameters[17].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_18(String type, Object val) {
    mix_bLevelParameters[18].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_19(String type, Object val) {
    mix_bLevelParameters[19].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_20(String type, Object val) {
    mix_bLevelParameters[20].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_21(String type, Object val) {
    mix_bLevelParameters[21].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_22(String type, Object val) {
    mix_bLevelParameters[22].setParameterValue(type, ((Integer)val).intValue());;
  }
  public void setMixLevelB_23(String type, Object val) {
    mix_bLevelParameters[23].setParameterValue(type, ((Integer)val).intValue());;
  }
  /**
   * The even channel writes level B to byte 6 and the odd one to byte 13. Only the low 8 bits of
   * val are kept.
   */
  private void setAudioMixerLevelB(int ch, int val) {
    int pair = ch / 2;
    if(ch%2 == 0) {
      audMixer_Bytes[pair][6] = (byte)val;
    } else {
      audMixer_Bytes[pair][13] = (byte)val;
    }
    sendAudMixerCommand(pair, AUD_LVL_SRC_B_KEYS[ch]);
  }
  /*************
   * Mixer SWAP.
   *************/
  public void setMixSwap_0(String type, Object val) {
    setMixSwap(0, type, ((Integer)val).intValue());
  }
  public void setMixSwap_1(String type, Object val) {
    setMixSwap(1, type, ((Integer)val).intValue());
  }
  public void setMixSwap_2(String type, Object val) {
    setMixSwap(2, type, ((Integer)val).intValue());
  }
  public void setMixSwap_3(String type, Object val) {
    setMixSwap(3, type, ((Integer)val).intValue());
  }
  public void setMixSwap_4(String type, Object val) {
    setMixSwap(4, type, ((Integer)val).intValue());
  }
  public void setMixSwap_5(String type, Object val) {
    setMixSwap(5, type, ((Integer)val).intValue());
  }
  public void setMixSwap_6(String type, Object val) {
    setMixSwap(6, type, ((Integer)val).intValue());
  }
  public void setMixSwap_7(String type, Object val) {
    setMixSwap(7, type, ((Integer)val).intValue());
  }
  public void setMixSwap_8(String type, Object val) {
    setMixSwap(8, type, ((Integer)val).intValue());
  }
  public void setMixSwap_9(String type, Object val) {
    setMixSwap(9, type, ((Integer)val).intValue());
  }
  public void setMixSwap_10(String type, Object val) {
    setMixSwap(10, type, ((Integer)val).intValue());
  }
  public void setMixSwap_11(String type, Object val) {
    setMixSwap(11, type, ((Integer)val).intValue());
  }
  /**
   * idx is a pair index from 0 to 11, not a channel. The value is limited to 0 or 1.
   */
  private void setMixSwap(int idx, String type, int val) {
    val = DensiteByteParser.getNewIntVal(type, val, mix_Swap[idx], 0, 1);
    if(val == Integer.MAX_VALUE) return;
    // Only bit 4 of byte 0 changes, so the other bits of that byte are kept.
    audMixer_Bytes[idx][0] = DensiteByteParser.insertBitInByte(audMixer_Bytes[idx][0], val, 4);
    sendAudMixerCommand(idx, IC_StringKeys.MIXER_SWAP_KEYS[idx]);
  }
  /**
   * Every mixer change resends the full 14-byte record of its channel pair, so each field of that
   * pair goes out again. Callers must write their field into audMixer_Bytes before calling this.
   * pair must be 0 to 11, or the array read throws.
   */
  private void sendAudMixerCommand(int pair, String key) {
    // The message is 17 bytes: three header bytes, then the pair's 14 bytes copied from offset 3.
    byte[] msg = new byte[17];
    // Pairs 0 to 7 go out on command 0x108A with the pair as index. Pairs 8 to 11 use 0x108D and
    // restart the index at 0. For example, pair 9 sends msg[2]=1.
    if(pair<8) {
      msg[0]=0x10;
      msg[1]=(byte)0x8A;
      msg[2]=(byte)pair;
    } else {
      msg[0]=0x10;
      msg[1]=(byte)0x8D;
      msg[2]=(byte)(pair-8);
    }
    for (int i=0; i<14; i++) {
      msg[3+i]=audMixer_Bytes[pair][i];
    }
    // The command code passed here must match the header chosen above for the same pair.
    if(pair<8) {
      setCommand(0x108A, msg, key, false);
    } else {
      setCommand(0x108D, msg, key, false);
    }
  }


	// Fills the shared map with the parameter descriptions of the card's controls and statuses
	private static void initStaticMap(){

		// Each put replaces any earlier value under the same key, so a repeated key keeps only the
		// last description. Throughout this method, choice infos go with 22 in the MTParameter
		// constructor, status infos with 23, sliders with 21, and string or integer infos with 24.
		MTStatusInfo stInfo;
		MTChoiceInfo chInf;
		MTSliderInfo slInfo;
		MTParamInfo stringInfo;
		MTIntegerInfo slotNumberInfo;
		MTStatus[] status;
		MTStatus[] MT_SYNC_STATUS;

		stInfo = new MTStatusInfo();
		stInfo.name = "Rear Type";
		MT_SYNC_STATUS = new MTStatus[4];
		// XVP_REARS must hold at least 3 labels. The fourth status uses a generic key and a
		// different third argument.
		MT_SYNC_STATUS[0] = new MTStatus( XVP_REARS[0], null, 1 );
		MT_SYNC_STATUS[1] = new MTStatus( XVP_REARS[1], null, 1 );
		MT_SYNC_STATUS[2] = new MTStatus( XVP_REARS[2], null, 1 );
		MT_SYNC_STATUS[3] = new MTStatus( LEX.GenericKeys[ 46 ], null, 3 );

		stInfo.status = MT_SYNC_STATUS;
		staticMap.put("dRearType_INFO", new MTParameter( stInfo,  23,     true, 1 ) );

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 19 ], null, true );
		chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 91 ], LEX.GenericKeys_RCP[ 91 ], true );
		chInf.choices[2] = new MTChoice( "Test", null, true );
		staticMap.put("vThumb_M_INFO",      new MTParameter( chInf, 22,         true, 2 ) );

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[62];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 95 ], LEX.GenericKeys_RCP[ 95 ], true );
		chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 96 ], LEX.GenericKeys_RCP[ 96 ], true );
		chInf.choices[2] = new MTChoice( LEX.GenericKeys[ 97 ], LEX.GenericKeys_RCP[ 97 ], true );
		staticMap.put("vThumb_Q_INFO",      new MTParameter( chInf, 22,         true, 2 ) );

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice( "Fast", LEX.GenericKeys_RCP[98], true );
		// Index 0 is "Fast", and index i from 1 to 10 reads "i sec". For example, index 3 gives "3
		// sec", for 11 choices in all.
		for( int i = 1 ; i < 11 ; i ++ ){
			chInf.choices[i] = new MTChoice( i + " sec" , null, true );
		}
		staticMap.put("vThumb_R_INFO",      new MTParameter( chInf, 22,         true, 2 ) );

		stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
		staticMap.put("rtspURL_Thumb_INFO", new MTParameter( stringInfo, 24,         true, 1 ) );

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[27];
		status = new MTStatus[2];
		status[0] = new MTStatus( LEX.GenericKeys[ 19 ], null, 1 );
		status[1] = new MTStatus( LEX.GenericKeys[ 18 ], null, 2 );
		stInfo.status = status;
		staticMap.put("dLocalConfig_INFO", new MTParameter( stInfo, 23,     true,  1 ) );

		chInf = new MTChoiceInfo();
    	chInf.name = LEX.GenericTitles[28];
    	chInf.choices = new MTChoice[2];
    	chInf.choices[0] = new MTChoice( "Load Factory...", LEX.GenericKeys_RCP[ 32 ], true );
    	chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 33 ], LEX.GenericKeys_RCP[ 33 ], true );
    	staticMap.put("dLoadFactory_INFO",  new MTParameter( chInf, 22,     true, 2 ) );

		chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[60];
    chInf.choices = new MTChoice[5];
		// The loop runs over the fixed size of 5, not over the source arrays. USER_CONFIG_SEL_I
		// and USER_CONFIG_SEL_RCP_I must each have at least 5 entries.
		for( int i = 0 ; i < chInf.choices.length ; i ++ ){
			chInf.choices[i] = new MTChoice( USER_CONFIG_SEL_I[ i ],  USER_CONFIG_SEL_RCP_I[ i ], true );
		}
    staticMap.put("dUserMode_INFO",    new MTParameter( chInf, 22,     true, 2 ) );

    slotNumberInfo = new MTIntegerInfo( "Slot" );
    staticMap.put("dTakeStreamCtrlSlot_INFO",    new MTParameter( slotNumberInfo, 24,     true, 1 ) );


		// RALM_CH needs at least 13 entries. This single array is handed to all four RALM infos,
		// so editing one choice changes RALM 1 to 4 together.
		MTChoice[] chAlm = new MTChoice[ 13 ];
		for( int i = 0 ; i < chAlm.length ; i ++ ){
			chAlm[i] = new MTChoice( RALM_CH[i] , RALM_CH[i], true );
		}

		chInf = new MTChoiceInfo();
    chInf.name = "RALM 1";
    chInf.choices = chAlm;
    // METER_ENABLED_INFO must hold at least indices 0 to 3.
    staticMap.put( IC_StringKeys.METER_ENABLED_INFO[0],            new MTParameter( chInf, 22,     true, 2 ) );

		chInf = new MTChoiceInfo();
		chInf.name = "RALM 2";
		chInf.choices = chAlm;
		staticMap.put( IC_StringKeys.METER_ENABLED_INFO[1],            new MTParameter( chInf, 22,     true, 2 ) );

		chInf = new MTChoiceInfo();
		chInf.name = "RALM 3";
		chInf.choices = chAlm;
		staticMap.put( IC_StringKeys.METER_ENABLED_INFO[2],            new MTParameter( chInf, 22,     true, 2 ) );

		chInf = new MTChoiceInfo();
		chInf.name = "RALM 4";
		chInf.choices = chAlm;
		staticMap.put( IC_StringKeys.METER_ENABLED_INFO[3],            new MTParameter( chInf, 22,     true, 2 ) );


		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 241 ], null, true );
		chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 93 ], null, true );
		chInf.choices[2] = new MTChoice( LEX.GenericKeys[ 242 ], null, true );
		staticMap.put("aMeter_freq_INFO",    new MTParameter( chInf, 22,     true, 2 ) );

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[245];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice( LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true );
		chInf.choices[1] = new MTChoice( LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true );
		chInf.choices[2] = new MTChoice( LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true );
		staticMap.put("dCardSystemConfig_INFO",    new MTParameter( chInf, 22,     true, 2 ) );

		// audio present
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		status = new MTStatus[4];
		status[0] = new MTStatus( LEX.GenericKeys[19], null, 0 );
		status[1] = new MTStatus( LEX.GenericKeys[18], null, 1 );
		status[2] = new MTStatus( LEX.GenericKeys[ 154 ], null, 2 );
		status[3] = new MTStatus( LEX.GenericKeys[ 154 ], null, 3 );
		stInfo.status = status;

		// One MTParameter instance serves every key in AUD_PRESENCE_AES_INFO, so a change made
		// through any key is seen under all of them. An empty key array adds nothing.
		MTParameter paramAudio    = new MTParameter( stInfo,     23,     true,  1 );
		for( int i = 0 ; i < AUD_PRESENCE_AES_INFO.length ; i ++ ){
			staticMap.put( AUD_PRESENCE_AES_INFO[i], paramAudio );
		}

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		status = new MTStatus[2];
		status[0] = new MTStatus( LEX.GenericKeys[ 154 ], null, 0 );
		status[1] = new MTStatus( LEX.GenericKeys[0], null, 1 );
		stInfo.status = status;

		// The same sharing applies to every AUD_GRPS_I key, using a separate two-entry status
		// list.
		paramAudio    = new MTParameter( stInfo,     23,     true,  1 );
		for( int i = 0 ; i < AUD_GRPS_I.length ; i ++ ){
			staticMap.put( AUD_GRPS_I[i], paramAudio );
		}


		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		status = new MTStatus[4];
		status[0] = new MTStatus( LEX.GenericKeys[19], null, 0 );
		status[1] = new MTStatus(LEX.GenericKeys[0] , null, 1 );
		status[2] = new MTStatus( LEX.GenericKeys[ 154 ], null, 2 );
		status[3] = new MTStatus( LEX.GenericKeys[ 154 ], null, 3 );
		stInfo.status = status;
		MTParameter param     = new MTParameter( stInfo,     23,     true,  1 );
		// The count is fixed at 16 rather than taken from the array. AUD_SILENCE_I must hold at
		// least 16 keys, and any keys past the 16th get no entry.
		for( int i = 0 ; i < 16 ; i ++ ){
		 staticMap.put(IC_StringKeys.AUD_SILENCE_I[i], param );
		}

		stInfo = new MTStatusInfo();
	stInfo.name = LEX.GenericTitles[247];
	// st is reused by the four dAbus presence infos below. Each info has its own name, but all
	// four share this one status array.
	MTStatus[] st = new MTStatus[2];
	st[0] = new MTStatus( LEX.GenericKeys[19], null, 0 );
	st[1] = new MTStatus(LEX.GenericKeys[18] , null, 1 );
	stInfo.status = st;


		staticMap.put( "dAbusA1Pres_INFO", new MTParameter( stInfo,     23,     true,  1 ) );
		stInfo = new MTStatusInfo();
	stInfo.name = LEX.GenericTitles[248];
	stInfo.status = st;
		staticMap.put( "dAbusA2Pres_INFO", new MTParameter( stInfo,     23,     true,  1 ) );
		stInfo = new MTStatusInfo();
	stInfo.name = "E1 Presence";
	stInfo.status = st;
		staticMap.put("dAbusE1Pres_INFO" ,new MTParameter( stInfo,     23,     true,  1 ) );
		stInfo = new MTStatusInfo();
	stInfo.name = "E2 Presence";
	stInfo.status = st;
		staticMap.put( "dAbusE2Pres_INFO" ,new MTParameter( stInfo,     23,     true,  1 ) );

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[ 72 ];
		status = new MTStatus[ 2 ];
		status[ 0 ] = new MTStatus( LEX.GenericKeys[ 103 ], null, 2 );
		status[ 1 ] = new MTStatus( LEX.GenericKeys[ 104 ], null, 1 );
		stInfo.status = status;

		staticMap.put("dAudOptionStatus_INFO", new MTParameter( stInfo,     23,     true,  1 ) );

		stInfo = new MTStatusInfo();
		stInfo.name = "Key/Fill Option";
		status = new MTStatus[ 2 ];
		status[ 0 ] = new MTStatus( "Key/Fill Option is Not Activated", null, 2 );
		status[ 1 ] = new MTStatus( "Key/Fill Option is Activated", null, 1 );
		stInfo.status = status;
		staticMap.put( "dKeyFillOptionStatus_INFO" , new MTParameter( stInfo,     23,     true,  1 ) );

		// GPI configuration INFO
		chInf = new MTChoiceInfo();
		chInf.name = "Lock Input Selection";
		chInf.choices = new MTChoice[ 2 ];
		chInf.choices[ 0 ] = new MTChoice( "Update Input Select with User Preset", LEX.GenericKeys[ 18 ], true );
		chInf.choices[ 1 ] = new MTChoice( "Do not change Input Select with User Preset", LEX.GenericKeys[ 19 ], true );
		staticMap.put( "dGpiConfig_INFO",    new MTParameter( chInf, 22,     true, 2 ) );

		// sliders INFOs

		slInfo = new MTSliderInfo( "Gamma Correction", 0.6, 1.4, 0.1, 3, 1, "" );
		staticMap.put( "dGammaCorrection_INFO", new MTParameter( slInfo, 21,     true, 1 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "Proc Mode";
      chInf.choices = new MTChoice[2];
      chInf.choices[0] = new MTChoice( "YCbCr", "YBR", true );
      chInf.choices[1] = new MTChoice( "RGB", "RGB", true );
      staticMap.put( "vVideoMode_INFO" , new MTParameter( chInf, 22,     true, 2 ) );

      MTStatus[] inStatuses = new MTStatus[2];
      inStatuses[0] = new MTStatus( LEX.GenericKeys[ 173 ], null, 3 );
      inStatuses[1] = new MTStatus( LEX.GenericKeys[ 0 ], null, 1 );

      stInfo = new MTStatusInfo();
      stInfo.name = "Input 1";
    stInfo.status = inStatuses;
    staticMap.put( "vCD1_INFO", new MTParameter( stInfo,     23,     true,  1 ) );

      // A new array is built here rather than refilling the previous one, which still belongs to
      // vCD1.
      inStatuses = new MTStatus[4];

      inStatuses[0] = new MTStatus( LEX.GenericKeys[ 173 ], null, 0 );
      inStatuses[1] = new MTStatus( LEX.GenericKeys[ 173 ], null, 2 );
      inStatuses[2] = new MTStatus( LEX.GenericKeys[ 173 ], null, 3 );
      inStatuses[3] = new MTStatus( LEX.GenericKeys[0], null, 1 );
      stInfo = new MTStatusInfo();
      stInfo.name = "Input 2";
    stInfo.status = inStatuses;
    staticMap.put("vCD2_INFO", new MTParameter( stInfo, 23,     true,  1 ) );

      stInfo = new MTStatusInfo();
      // The four entries below wrap this same stInfo. They share its name, including the leading
      // space, and onOffStatus.
      stInfo.name = " " + LEX.GenericTitles[ 140 ];
      stInfo.status = onOffStatus;
      staticMap.put( "vDOLBYPres_INFO"      ,   new MTParameter( stInfo, 23,     true, 1 ) );
      staticMap.put( "dCCPresence_INFO"    	,   new MTParameter( stInfo, 23,     true, 1 ) );
      staticMap.put( "vSdiTimecode_INFO"   	,   new MTParameter( stInfo, 23,     true, 1 ) );
      staticMap.put( "vNameDropperPres_INFO",   new MTParameter( stInfo, 23,     true, 1 ) );


      chInf = new MTChoiceInfo();
      chInf.name = "Color Bars & Tone";
      chInf.choices = new MTChoice[2];
      chInf.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );
      chInf.choices[1] = new MTChoice( LEX.GenericKeys[18], null, true );
      staticMap.put( "vTest_INFO", new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "Freeze Type";
      chInf.choices = new MTChoice[4];
      chInf.choices[0] = new MTChoice( "Field 1", "FLD1", true );
      chInf.choices[1] = new MTChoice( "Field 2", "FLD2", true );
      chInf.choices[2] = new MTChoice( "Frame", "FRM", true );
      chInf.choices[3] = new MTChoice( LEX.GenericKeys[ 82 ], LEX.GenericKeys_RCP[ 82 ], true );
      staticMap.put( "vFrzType_INFO", new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "Auto Freeze";
      // From here on, on/off choices reuse onOffChoice rather than building their own array. Every
      // such entry changes together with that array.
      chInf.choices = onOffChoice;
      staticMap.put( "vFrzMode_INFO", new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "Activate Manual Freeze";
      chInf.choices = onOffChoice;
      staticMap.put( "vFrzManual_INFO", new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "Deglitcher";
      chInf.choices = onOffChoice;
      // Reassigning param does not touch the 16 silence entries above, because the map kept a
      // reference to the earlier object.
      param     = new MTParameter( chInf, 22,     true, 2 );
      staticMap.put( "vDeglitcher_INFO", param );

      MTSliderInfo slInfoTimingVertical = new MTSliderInfo( LEX.GenericTitles[52], -16.0, 15.0, 1.0, 5, 0, LEX.GenericUnits[ 7 ] );
      staticMap.put( "vVTiming_INFO", new MTParameter( slInfoTimingVertical, 21,     true,2 ) );


      chInf = new MTChoiceInfo();
      chInf.name = "Aspect";
      chInf.choices = new MTChoice[2];
      chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 166 ], null, true );
      chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 167 ], null, true );
      staticMap.put( "vAspectRatioOut_INFO", new MTParameter( chInf, 22,     true,2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[56];
      chInf.choices = new MTChoice[3];
      chInf.choices[0] = new MTChoice( LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true );
      chInf.choices[1] = new MTChoice( "URS 29.97 Hz", "2997 Hz"	, true );
      chInf.choices[2] = new MTChoice( "URS 25 Hz", "25 Hz", true );
			 staticMap.put( "dUrsType_INFO", new MTParameter( chInf, 22, true, 2 ) );


      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[99];
      chInf.choices = onOffChoice;
      staticMap.put( "vVcropCenter_INFO", new MTParameter( chInf, 22,     true,2 ) );
      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[99];
      chInf.choices = onOffChoice;
      staticMap.put( "vHcropCenter_INFO", new MTParameter( chInf, 22,     true,2 ) );

	  stInfo = new MTStatusInfo();
	  stInfo.name = LEX.GenericTitles[140];
	  stInfo.status = onOffStatus;
      staticMap.put("dAFDStatus_INFO",    new MTParameter( stInfo,     23,     true,    1 ) );

	  stInfo = new MTStatusInfo();
	  stInfo.name = LEX.GenericTitles[84];
	  stInfo.status = new MTStatus[3];
	  stInfo.status[0] = new MTStatus( LEX.GenericKeys[63], LEX.GenericKeys_RCP[ 63 ], 1 );
	  stInfo.status[1] = new MTStatus( "Color Bars and Tone", "", 2 );
	  stInfo.status[2] = new MTStatus( LEX.GenericTitles[275], LEX.GenericKeys_RCP[ 83 ], 2 );
      staticMap.put( "avTestStatus_INFO",    new MTParameter( stInfo,     23,     true,    1 ) );

	  stInfo = new MTStatusInfo();
	  stInfo.name = "External";
	  stInfo.status = onOffStatus;
	  staticMap.put( "dRefExtPres_INFO",    new MTParameter( stInfo,     23,     true,    1 ) );

	  stInfo = new MTStatusInfo();
	  stInfo.name = "URS";
	  stInfo.status = onOffStatus;
	  staticMap.put( "dRefURSPres_INFO",    new MTParameter( stInfo,     23,     true,    1 ) );
      // Gamut INFO vRgbGammut
      chInf = new MTChoiceInfo();
      chInf.name = "RGB Gamut";
      chInf.choices = onOffChoice;
      staticMap.put( "vRgbGammut_INFO", new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[ 59 ];
      chInf.choices = new MTChoice[2];
      chInf.choices[0] = new MTChoice( "Save...", LEX.GenericKeys_RCP[ 89 ] , true );
      chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 90 ], LEX.GenericKeys_RCP[ 90 ], true );
      // This entry and dLoadConfig are the only ones in this method built with false as the third
      // argument.
      staticMap.put( "dSaveConfig_INFO",  new MTParameter( chInf, 22,     false, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[ 58 ];
      chInf.choices = new MTChoice[2];
      chInf.choices[0] = new MTChoice( "Load...", LEX.GenericKeys_RCP[ 88 ] , true );
      chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 33 ], LEX.GenericKeys_RCP[ 33 ], true );
      staticMap.put( "dLoadConfig_INFO",  new MTParameter( chInf, 22,     false, 2 ) );

      // Film Mode
      chInf = new MTChoiceInfo();
      chInf.name = "Film Mode";
      chInf.choices = onOffChoice;
      staticMap.put( "vFilmMode_INFO", new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "Card Parameters";
      chInf.choices = onOffChoice;
      staticMap.put( "dFactoryParam_INFO",  new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "Card Alarms";
      chInf.choices = onOffChoice;
      staticMap.put( "dFactoryAlarm_INFO", new MTParameter( chInf, 22,     true, 2 ) );

      stringInfo = new MTParamInfo("AFD Detected");
      staticMap.put( "dInputAFDDetected_INFO", new MTParameter( stringInfo, 24,     true, 1 ) );

      stringInfo = new MTParamInfo("AFD Inserted");
      staticMap.put( "dOutputAFDInserted_INFO", new MTParameter( stringInfo, 24,     true,1 ) );

      stInfo = new MTStatusInfo();
      stInfo.name = "";
      stInfo.status = onOffStatus;
      staticMap.put( "dGpiStatusIn1_INFO",    new MTParameter( stInfo,     23,     true,  1 ) );

      stInfo = new MTStatusInfo();
      stInfo.name = "";
      stInfo.status = onOffStatus;
      staticMap.put( "dGpiStatusIn2_INFO",    new MTParameter( stInfo,     23,     true,  1 ) );

      stInfo = new MTStatusInfo();
      stInfo.name = "";
      stInfo.status = onOffStatus;
      staticMap.put( "dGpiStatusUser1_INFO",    new MTParameter( stInfo,     23,     true,  1 ) );

      stInfo = new MTStatusInfo();
      stInfo.name = "";
      stInfo.status = onOffStatus;
      staticMap.put( "dGpiStatusUser2_INFO",    new MTParameter( stInfo,     23,     true,  1 ) );

      stInfo = new MTStatusInfo();
      stInfo.name = "";
      stInfo.status = onOffStatus;
      staticMap.put( "dGpiStatusUser3_INFO",    new MTParameter( stInfo,     23,     true,  1 ) );

      stInfo = new MTStatusInfo();
      stInfo.name = "";
      stInfo.status = onOffStatus;
      staticMap.put( "dGpiStatusUser4_INFO",    new MTParameter( stInfo,     23,     true,  1 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "Input Select 1";
      chInf.choices = onOffChoice;
      staticMap.put( "dGpiConfigIn1_INFO" , new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "Input Select 2";
      chInf.choices = onOffChoice;
      staticMap.put( "dGpiConfigIn2_INFO" , new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "User Preset 1";
      chInf.choices = onOffChoice;
      staticMap.put( "dGpiConfigUser1_INFO" , new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "User Preset 2";
      chInf.choices = onOffChoice;
      staticMap.put( "dGpiConfigUser2_INFO" , new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "User Preset 3";
      chInf.choices = onOffChoice;
      staticMap.put( "dGpiConfigUser3_INFO" , new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "User Preset 4";
      chInf.choices = onOffChoice;
      staticMap.put( "dGpiConfigUser4_INFO" , new MTParameter( chInf, 22,     true, 2 ) );

	}


	/**
	 * Builds a new descriptor map on each call from the current serviceVersion, isMix4Supported,
	 * userMode and factory fields. It also reassigns the audioTokens and dnMixChChoices fields, so
	 * field changes made later show up only on the next call.
	 */
	protected HashMap getParamInfos()
	{
		// A version of -1 returns the firmware warning descriptors instead, and none of the
		// entries below are built.
		if(serviceVersion==-1)
		{
			return getFirwareWarningInfos();
		}
		
		
		HashMap x=new HashMap();
		// Static entries go in first, so any key put below replaces the shared static descriptor
		// for this map only. putAll copies references, so entries that are not replaced are the
		// same objects held in staticMap.
		x.putAll(staticMap);
		int i,j;
		
		MTParameter abusSelSrcAParam;
		MTParameter abusSelSrcBParam;
		MTParameter audLvlParam;
		
		// CHANNELS
		// -------------------------------------------------------------
		
		MTChoiceInfo chInfo;
		MTChoiceInfo chInf;
		MTParameter chMuteParam;
		MTParameter chPhInvertParam;
		MTParameter chLockParam;
		
		MTParameter coarseDelayCh1Param;
		MTParameter fineDelayCh1Param;
		MTParameter chSigThresholdParam;
		MTParameter chNoSigDelayParam;
		
		MTSliderInfo slInfo;
		
		MTParameter lvlParam;
		
		// this local on/off list is the one used by every choice below
		MTChoice[] onOffChoice=new MTChoice[2];
		onOffChoice[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		onOffChoice[1]=new MTChoice(LEX.GenericKeys[18],null,true);
		
		// one lock parameter shared by all channel pairs
		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[14];
		chInfo.choices=onOffChoice;
		chLockParam = new MTParameter(chInfo,22,true,2);
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[74],0.0D,2000.0D,1.0D,200,0.0D,LEX.GenericUnits[1]);
		coarseDelayCh1Param=new MTParameter(slInfo,21,true,1);
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[75],-100.0D,100.0D,1.0D,30,0.0D,LEX.GenericUnits[8]);
		fineDelayCh1Param=new MTParameter(slInfo,21,true,1);
		
		
		// CHANNEL LEVEL //////////////////////////////////////////////////
		
		
		j=0;
		
		// i walks channel pairs (0, 2, ..., 14) while j counts the pairs 0 to 7. The per-channel
		// key tables therefore need 16 entries and AUDIO_LOCK_KEYS_I needs 8.
		for(i=0;i<16;i+=2,j++)
		{
			// Each channel gets its own level slider, from -96 to +12 dB in 0.5 dB steps.
			slInfo = new MTSliderInfo("CH",-96.0D,12.0D,0.5D,10,0.0D,LEX.GenericUnits[4]);
			lvlParam=new MTParameter(slInfo,21,true,1);
			x.put(AUDIO_LVL_KEYS_I[i],lvlParam);
			
			slInfo = new MTSliderInfo("CH",-96.0D,12.0D,0.5D,10,0.0D,LEX.GenericUnits[4]);
			lvlParam=new MTParameter(slInfo,21,true,1);
			x.put(AUDIO_LVL_KEYS_I[i + 1],lvlParam);
			
			
			// Mute and phase descriptors are separate objects per channel, but all of them
			// reference the same onOffChoice array.
			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[5];
			chInfo.choices=onOffChoice;
			
			chMuteParam = new MTParameter(chInfo,22,true,2);
			x.put(AUDIO_MUTE_KEYS_I[i],chMuteParam);
			
			
			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[5];
			chInfo.choices=onOffChoice;
			
			chMuteParam = new MTParameter(chInfo,22,true,2);
			x.put(AUDIO_MUTE_KEYS_I[i + 1],chMuteParam);
			
			
			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[76];
			chInfo.choices=onOffChoice;
			
			chPhInvertParam = new MTParameter(chInfo,22,true,2);
			x.put(AUDIO_PHASE_KEYS_I[i],chPhInvertParam);
			
			
			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[76];
			chInfo.choices=onOffChoice;
			
			chPhInvertParam = new MTParameter(chInfo,22,true,2);
			x.put(AUDIO_PHASE_KEYS_I[i + 1],chPhInvertParam);
			
			
			// The same coarse and fine delay objects are stored for all 16 channels, so altering
			// either one alters the descriptor of every channel.
			x.put(AUDIO_DLY_C_KEYS_I[i],coarseDelayCh1Param);
			x.put(AUDIO_DLY_C_KEYS_I[i + 1],coarseDelayCh1Param);
			x.put(AUDIO_DLY_F_KEYS_I[i],fineDelayCh1Param);
			x.put(AUDIO_DLY_F_KEYS_I[i + 1],fineDelayCh1Param);
			
			
			x.put(AUDIO_LOCK_KEYS_I[j],chLockParam);
		}
		
		chInfo = new MTChoiceInfo();
		chInfo.name =LEX.GenericTitles[26];
		
		chInfo.choices =new MTChoice[5];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[175],null,true);
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[176],null,true);
		chInfo.choices[2]=new MTChoice(LEX.GenericKeys[177],null,true);
		chInfo.choices[3]=new MTChoice(LEX.GenericKeys[178],null,true);
		chInfo.choices[4]=new MTChoice(LEX.GenericKeys[179],null,true);
		chSigThresholdParam = new MTParameter(chInfo,22,true,2);
		// A single threshold descriptor instance is shared by every key in
		// AUD_NO_SIGNAL_THRESHOLDS_INFO.
		for(i=0;i<AUD_NO_SIGNAL_THRESHOLDS_INFO.length;i++)
		{
			x.put(AUD_NO_SIGNAL_THRESHOLDS_INFO[i],chSigThresholdParam);
		}
		
		chInfo = new MTChoiceInfo();
		chInfo.name =LEX.GenericTitles[25];
		
		// The array is sized from DELAY_SEC, so choice index i is DELAY_SEC[i], and adding a
		// string there adds a choice here.
		chInfo.choices =new MTChoice[DELAY_SEC.length];
		for(i=0;i<DELAY_SEC.length;i++)
		{
			chInfo.choices[i]=new MTChoice(DELAY_SEC[i],null,true);
		}
		
		chNoSigDelayParam = new MTParameter(chInfo,22,true,2);
		for(i=0;i<AUD_NO_SIGNAL_ALARM_DELAYS_INFO.length;i++)
		{
			x.put(AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i],chNoSigDelayParam);
		}
		
		
		
		
		
		// InetAddress.getLocalHost can throw. The empty catch then leaves both rtspURL_Thumb and
		// rtspURL_Audio out of the map and leaves audioTokens as it was, so callers must cope with
		// those keys being absent.
		try
		{
			String rtspStr=InetAddress.getLocalHost().getHostAddress();
			
			x.put("rtspURL_Thumb",new MTParameter("rtsp://"+ rtspStr  +"/" + data.token,1,true,1));
			
			audioTokens = new String[] {data.token + "_1_A" ,data.token + "_2_A" ,data.token + "_3_A",data.token + "_4_A"};
			
			// There are four URLs, one per audio token, in the same order as audioTokens.
			String  ALM_RTSP[]={
					"rtsp://"  + rtspStr  +"/" + audioTokens[0],
					"rtsp://"  + rtspStr  +"/" + audioTokens[1],
					"rtsp://"  + rtspStr  +"/" + audioTokens[2],
					"rtsp://"  + rtspStr  +"/" + audioTokens[3]
			};
			x.put("rtspURL_Audio",new MTParameter(ALM_RTSP,4,true,1));
		}
		catch(Exception allex)
		{
			
		}
		
		// INPUT SRC -------------------------------------------------------------
		MTChoice[] infChoices=new MTChoice[4];
		
		infChoices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		infChoices[1]=new MTChoice(LEX.GenericKeys[116],LEX.GenericKeys_RCP[116],true);
		infChoices[2]=new MTChoice(LEX.GenericKeys[117],LEX.GenericKeys_RCP[117],true);
		infChoices[3]=new MTChoice(LEX.GenericKeys[118],LEX.GenericKeys_RCP[118],true);
		
		// This repeats infChoices and appends GenericKeys[344], so the first four indexes mean the
		// same thing in both lists.
		MTChoice[] infChoices4=new MTChoice[5];
		infChoices4[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		infChoices4[1]=new MTChoice(LEX.GenericKeys[116],LEX.GenericKeys_RCP[116],true);
		infChoices4[2]=new MTChoice(LEX.GenericKeys[117],LEX.GenericKeys_RCP[117],true);
		infChoices4[3]=new MTChoice(LEX.GenericKeys[118],LEX.GenericKeys_RCP[118],true);
		infChoices4[4]=new MTChoice(LEX.GenericKeys[344],LEX.GenericKeys_RCP[344],true);
		
		MTChoice[] sumChoices=new MTChoice[3];
		
		sumChoices[0]=new MTChoice(LEX.GenericKeys[202],LEX.GenericKeys_RCP[202],true);
		sumChoices[1]=new MTChoice(LEX.GenericKeys[203],LEX.GenericKeys_RCP[203],true);
		sumChoices[2]=new MTChoice(LEX.GenericKeys[204],LEX.GenericKeys_RCP[204],true);
		
		
		// INPUT SRC -------------------------------------------------------------
		
		MTParameter audOpModeParam;
		MTParameter abusSelChAParam;
		MTParameter abusSelChBParam;
		MTParameter audMuteMixParam;
		MTParameter audLvlSumParam;
		
		// Twenty-four sets of operation mode, ABUS, level and mix entries are built, so every
		// per-index key table used in this loop needs at least 24 entries.
		for(i=0;i<24;i++)
		{
			// OPERATION MODE -------------------------------------------------------------
			chInfo = new MTChoiceInfo();
			chInfo.name =LEX.GenericTitles[84];;
			
			// Without Mix4 every index gets the four-entry list. With it, only the odd indices (1,
			// 3, ..., 23) get the five-entry list, and the even ones keep four.
			if(isMix4Supported==false)
			{
				chInfo.choices=infChoices;
				audOpModeParam = new MTParameter(chInfo,22,true,2);
				x.put(AUD_OP_MODE_KEYS_I[i],audOpModeParam);
			}
			else
			{
				if(i%2==0)
				{
					chInfo.choices=infChoices;
					audOpModeParam = new MTParameter(chInfo,22,true,2);
					x.put(AUD_OP_MODE_KEYS_I[i],audOpModeParam);
					
				}
				else
				{
					chInfo.choices=infChoices4;
					audOpModeParam = new MTParameter(chInfo,22,true,2);
					x.put(AUD_OP_MODE_KEYS_I[i],audOpModeParam);
				}
			}
			
			
			// ABUS SELECT -------------------------------------------------------------
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			chInf.choices=abusSel_V_A1_A2;
			abusSelSrcAParam = new MTParameter(chInf,22,true,2);
			x.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i],abusSelSrcAParam);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			chInf.choices=abusSel_V_A1_A2;
			abusSelSrcBParam = new MTParameter(chInf,22,true,2);
			x.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i],abusSelSrcBParam);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices=channelSel_16;
			abusSelChAParam = new MTParameter(chInf,22,true,2);
			x.put(AUD_CH_SEL_SRC_A_KEYS_I[i],abusSelChAParam);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices=channelSel_16;
			abusSelChBParam = new MTParameter(chInf,22,true,2);
			x.put(AUD_CH_SEL_SRC_B_KEYS_I[i],abusSelChBParam);
			
			// ABUS SELECT -------------------------------------------------------------
			
			// AUDIO LEVELS -------------------------------------------------
			if(serviceVersion>=110)
			{
				slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96.0D,12.0D,0.5D,10,0.0D,LEX.GenericUnits[4]);
			}
			else
			{
				slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96.0D,0.0D,0.5D,10,0.0D,LEX.GenericUnits[4]);
			}
			audLvlParam=new MTParameter(slInfo,21,true,1);
			x.put(AUD_LVL_SRC_A_KEYS_I[i],audLvlParam);
			
			if(serviceVersion>=110)
			{
				slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96.0D,12.0D,0.5D,10,0.0D,LEX.GenericUnits[4]);
			}
			else
			{
				slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96.0D,0.0D,0.5D,10,0.0D,LEX.GenericUnits[4]);
			}
			audLvlParam=new MTParameter(slInfo,21,true,1);
			x.put(AUD_LVL_SRC_B_KEYS_I[i],audLvlParam);
			// AUDIO LEVELS -------------------------------------------------
			
			// MIX -----------------------------------------------------------------
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[5];
			chInf.choices=onOffChoice;
			
			audMuteMixParam = new MTParameter(chInf,22,true,2);
			x.put(AUD_MUTE_MIX_KEYS_I[i],audMuteMixParam);
			
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[87];
			chInf.choices=sumChoices;
			
			audLvlSumParam = new MTParameter(chInf,22,true,2);
			x.put(AUD_LEVEL_SUM_KEYS_I[i],audLvlSumParam);
			// MIX -----------------------------------------------------------------
		}
		
		MTParameter param;
		// CHANNELS SWAP
		for(i=0; i<8 ;i++)
		{
			chInf = new MTChoiceInfo();
			chInf.name = "Channel Swap (" + (i*2 +1 )+ " & " + (i*2 +2 ) + ")";
			chInf.choices=onOffChoice;
			
			param =new MTParameter(chInf,22,true,1);
			x.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[i],param);
		}
		int idx;
		// idx continues after the eight pair entries and fills MIXER_SWAP_KEYS_INFO[8..11], so
		// that table needs 12 entries. The labels here come from i*2 and read "0 & 1" through "6 &
		// 7".
		for(i=0,idx=8; i<4 ;i++,idx++)
		{
			chInf = new MTChoiceInfo();
			chInf.name = "Channel Swap (" + (i*2 ) + " & " +(i*2 +1 )  + ")";
			chInf.choices=onOffChoice;
			
			param =new MTParameter(chInf,22,true,1);
			x.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[idx],param);
		}
		
		chInf = new MTChoiceInfo();
		chInf.name = "Silence detect";
		chInf.choices=onOffChoice;
		param =new MTParameter(chInf,22,true,2);
		// A single "Silence detect" descriptor is shared by every key in CHANNELS_ALARMS_INFO.
		for(i=0;i<CHANNELS_ALARMS_INFO.length;i++)
		{
			x.put(CHANNELS_ALARMS_INFO[i],param);
		}
		
		// -------------------------------------------------------------
		
		
		
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[109],-800.0D,800.0D,1.0D,25,0.0D,"");
		x.put("vLuma_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("Y Gain",-800.0D,800.0D,1.0D,25,0.0D,"");
		x.put("vYGain_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[110],-800.0D,800.0D,1.0D,25,0.0D,"");
		x.put("vChroma_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[111],-800.0D,800.0D,1.0D,25,0.0D,"");
		x.put("vAllGain_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[112],-800.0D,800.0D,1.0D,25,0.0D,"");
		x.put("vBGain_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[113],-800.0D,800.0D,1.0D,25,0.0D,"");
		x.put("vRGain_INFO",new MTParameter(slInfo,21,true,1));
		
		// Hue spans a full turn, from -180 to 180 degrees.
		slInfo = new MTSliderInfo(LEX.GenericTitles[104],-180.0D,180.0D,1.0D,10,0.0D,"degrees");
		x.put("vHue_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[164],-100.0D,100.0D,1.0D,20,0.0D,"");
		x.put("vOffsetG_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("Cb Level",-100.0D,100.0D,1.0D,20,0.0D,"");
		x.put("vOffsetB_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("Cr Level",-100.0D,100.0D,1.0D,20,0.0D,"");
		x.put("vOffsetR_INFO",new MTParameter(slInfo,21,true,1));
		
		// MULTI CHANNEL XVP SERVICES CHOICES -------------------------------------------------------------
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[264];
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(MIX_MODE[0],null,true);
		chInf.choices[2]=new MTChoice(MIX_MODE[1],null,true);
		x.put("dDnMixMode_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Levels";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[321],LEX.GenericKeys_RCP[321],true);
		x.put("dDnMixLvl_INFO",new MTParameter(chInf,22,true,2));
		
		
		// Center and Surround use the same eight labels, from +3.0 dB down to -6.0 dB in 1.5 dB
		// steps, with Mute at index 7.
		chInf = new MTChoiceInfo();
		chInf.name = "Center";
		chInf.choices=new MTChoice[8];
		chInf.choices[0]=new MTChoice("+3.0 dB",null,true);
		chInf.choices[1]=new MTChoice("+1.5 dB",null,true);
		chInf.choices[2]=new MTChoice("0 dB",null,true);
		chInf.choices[3]=new MTChoice("-1.5 dB",null,true);
		chInf.choices[4]=new MTChoice("-3.0 dB",null,true);
		chInf.choices[5]=new MTChoice("-4.5 dB",null,true);
		chInf.choices[6]=new MTChoice("-6.0 dB",null,true);
		chInf.choices[7]=new MTChoice("Mute","MUTE",true);
		x.put("dDnMixCenter_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Surround";
		chInf.choices=new MTChoice[8];
		chInf.choices[0]=new MTChoice("+3.0 dB",null,true);
		chInf.choices[1]=new MTChoice("+1.5 dB",null,true);
		chInf.choices[2]=new MTChoice("0 dB",null,true);
		chInf.choices[3]=new MTChoice("-1.5 dB",null,true);
		chInf.choices[4]=new MTChoice("-3.0 dB",null,true);
		chInf.choices[5]=new MTChoice("-4.5 dB",null,true);
		chInf.choices[6]=new MTChoice("-6.0 dB",null,true);
		chInf.choices[7]=new MTChoice("Mute","MUTE",true);
		x.put("dDnMixSurround_INFO",new MTParameter(chInf,22,true,2));
		
		
		
		// LFE has 13 entries: +10.0 and +9.0, then 1.5 dB steps from +7.5 down to -6.0, with Mute
		// at index 12.
		chInf = new MTChoiceInfo();
		chInf.name = "LFE";
		chInf.choices=new MTChoice[13];
		chInf.choices[0]=new MTChoice("+10.0 dB",null,true);
		chInf.choices[1]=new MTChoice("+9.0 dB",null,true);
		chInf.choices[2]=new MTChoice("+7.5 dB",null,true);
		chInf.choices[3]=new MTChoice("+6.0 dB",null,true);
		chInf.choices[4]=new MTChoice("+4.5 dB",null,true);
		chInf.choices[5]=new MTChoice("+3.0 dB",null,true);
		chInf.choices[6]=new MTChoice("+1.5 dB",null,true);
		chInf.choices[7]=new MTChoice("0 dB",null,true);
		chInf.choices[8]=new MTChoice("-1.5 dB",null,true);
		chInf.choices[9]=new MTChoice("-3.0 dB",null,true);
		chInf.choices[10]=new MTChoice("-4.5 dB",null,true);
		chInf.choices[11]=new MTChoice("-6.0 dB",null,true);
		chInf.choices[12]=new MTChoice("Mute","MUTE",true);
		x.put("dDnMixLFE_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Level Normalization";
		chInf.choices=onOffChoice;
		x.put("dDnMixNormLevel_INFO",new MTParameter(chInf,22,true,2));
		
		// This field is rebuilt on each call from row 0 of CH_DNMIX and CH_DNMIX_RCP, so both rows
		// need at least 16 entries. The six downmix input selectors below all share this one
		// array.
		dnMixChChoices=new MTChoice[16];
		for(int ch=0;ch<16;ch++)
		{
			dnMixChChoices[ch] = new MTChoice(CH_DNMIX[0][ch], CH_DNMIX_RCP[0][ch], true);
		}
		
		chInf = new MTChoiceInfo();
		chInf.name = "Left";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInLeft_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Right";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInRight_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Center";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInCenter_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "LFE";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInLFE_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Ls";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInLs_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Rs";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInRs_INFO",new MTParameter(chInf,22,true,2));
		
		
		// MULTI CHANNEL XVP SERVICES CHOICES -------------------------------------------------------------
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[131];
		chInf.choices= new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		x.put("vAUDInsert_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[91];
		chInf.choices= new MTChoice[3];
		for(int ch=0;ch<3;ch++)
		{
			chInf.choices[ch] = new MTChoice(FORMATS_STR[0][ch], FORMATS_STR_RCP[0][ch], true);
		}
		x.put("vOutFormat_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "SD Duplicate";
		chInf.choices=onOffChoice;
		
		x.put("dTCDuplicate_INFO",new MTParameter(chInf,22,true,2));
		
		// VBI -------------------------------------------------------------
		
		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[243];
		chInfo.choices= new MTChoice[2];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[250],"ACTV",true);
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[251],"BLNK",true);
		
		x.put("vLine21Blank_INFO",new MTParameter(chInfo,22,true,2));
		
		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[243];
		chInfo.choices= new MTChoice[2];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[250],"ACTV",true);
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[251],"BLNK",true);
		x.put("vLine21RCP_INFO",new MTParameter(chInfo,22,true,2));
		
		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[244];
		chInfo.choices= new MTChoice[2];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[250],"ACTV",true);
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[251],"BLNK",true);
		x.put("vLine23RCP_INFO",new MTParameter(chInfo,22,true,2));
		
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Dialnorm";
		chInfo.choices= new MTChoice[DIALNORM_DATA.length];
		for(i=0;i<DIALNORM_DATA.length;i++)
		{
			chInfo.choices[i]=new MTChoice(DIALNORM_DATA[i],null,true);
		}
		x.put("dDolbyDialNorm_INFO", new MTParameter(chInfo, 22, true,2));
		
		
		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[284];
		chInfo.choices= new MTChoice[4];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[166],null,true);
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[167],null,true);
		chInfo.choices[2]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInfo.choices[3]=new MTChoice("Forced","FORC",true);
		x.put("dAFDMode2_INFO",new MTParameter(chInfo,22,true,2));
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Keep Last";
		chInfo.choices=onOffChoice;
		param =new MTParameter(chInfo,22,true,2);
		x.put("dAFDKeepLast_INFO", param);
		// A plain key placed next to its _INFO key seeds the parameter's value, here with
		// IntegerParams[0]. The same pattern is used for avRefFormat, dIn1St, dIn2St and
		// aAudioStatus.
		x.put("dAFDKeepLast",ServiceConstants.IntegerParams[0]);
		
		
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Source";
		chInfo.choices= new MTChoice[3];
		chInfo.choices[0]=new MTChoice("AFD",null,true);
		chInfo.choices[1]=new MTChoice("VLI",null,true);
		chInfo.choices[2]=new MTChoice("WSS",null,true);
		x.put("dAFDType_INFO", new MTParameter(chInfo, 22, true,2));
		
		
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[30];
		stInfo.status =new MTStatus[1];
		stInfo.status[0]=new MTStatus(LEX.GenericKeys[0],null,0);
		x.put("avRefFormat_INFO",new MTParameter(stInfo,23,true,1));
		x.put("avRefFormat",ServiceConstants.IntegerParams[0]);
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Keyer";
		chInf.choices=new MTChoice[2];
		
		chInf.choices[0]=new MTChoice("Background color","BG",true);
		chInf.choices[1]=new MTChoice("Second video input","IN2",true);
		
		x.put("vBG_COLOR_Mode_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[101];
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null,true);
		x.put("dAutoSwitch_INFO",new MTParameter(chInf,22,true,2));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[139],0.0D,7.0D,1.0D,2,0.0D,"");
		x.put("vHDetailEnhancer_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[139],0.0D,7.0D,1.0D,2,0.0D,"");
		x.put("vHDetailEnhancerSD_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[139],0.0D,7.0D,1.0D,2,0.0D,"");
		x.put("vHDetailEnhancerHD_INFO",new MTParameter(slInfo,21,true,1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Default";
		chInf.choices=new MTChoice[AFD_NAME_NORMALIZED.length];
		for(i=0;i<chInf.choices.length;i++)
		{
			chInf.choices[i]=new MTChoice(AFD_NAME_NORMALIZED[i],AFD_NAME_NORMALIZED_RCP[i],true);
		}
		x.put("dAFDValue_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[130];
		chInf.choices= onOffChoice;
		x.put("vMPEGProcMode_INFO",
				new MTParameter(chInf, 22, true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Horz. Detail Enhancer Mode";
		
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Medium Freq","MED",true);
		chInf.choices[1]=new MTChoice("High Freq","HIGH",true);
		x.put("vHDetailEnhancerMODE_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Vert. Detail Enhancer Mode";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Medium Freq","MED",true);
		chInf.choices[1]=new MTChoice("High Freq","HIGH",true);
		x.put("vVDetailEnhancerMODE_INFO",new MTParameter(chInf,22,true,2));
		
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[102],0.0D,15.0D,1.0D,3,0.0D,LEX.GenericUnits[0]);
		// The auto switch delay goes from 0 to 15 in whole steps.
		x.put("dAutoSwitchDelay_INFO",new MTParameter(slInfo,21,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Output Channels";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("CH 7&8","7&8",true);
		chInf.choices[1]=new MTChoice("CH 15&16","1516",true);
		x.put("dDnMixOutCH_INFO", new MTParameter(chInf, 22, true,2));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Input 1 status";
		stInfo.status =new MTStatus[1];
		stInfo.status[0]=new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		x.put("dIn1St_INFO",new MTParameter(stInfo,23,true,1));
		x.put("dIn1St",ServiceConstants.IntegerParams[0]);
		
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Input 2 status";
		stInfo.status =new MTStatus[1];
		stInfo.status[0]=new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		x.put("dIn2St_INFO",new MTParameter(stInfo,23,true,1));
		x.put("dIn2St",ServiceConstants.IntegerParams[0]);
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[55];
		
		chInf.choices= new MTChoice[4];
		
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[76],LEX.GenericKeys_RCP[76],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[77],LEX.GenericKeys_RCP[77],true);
		chInf.choices[3]=new MTChoice(LEX.GenericKeys[78],LEX.GenericKeys_RCP[78],true);
		
		x.put("avRefOrigin_INFO",new MTParameter(chInf,22,true,2));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Status";
		stInfo.status =new MTStatus[1];
		stInfo.status[0]=new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		x.put("aAudioStatus_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aAudioStatus",ServiceConstants.IntegerParams[0]);
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[100];
		
		chInf.choices= new MTChoice[2];
		
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[168],"1",true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[169],"2",true);
		
		x.put("dSrcSelIn_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Channels 9-16";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Embedded CH 9-16","9-16",true);
		chInf.choices[1]=new MTChoice("Discrete AES 1-4","AES",true);
		x.put("aIODemux_INFO", new MTParameter(chInf, 22, true,2));
		
		
		// There are twelve line choices labelled "9" to "20", shared by the detection-line and
		// insertion-line selectors.
		MTChoice[] choicesLinesHDDetect=new MTChoice[12];
		for(i=0;i<choicesLinesHDDetect.length;i++)
		{
			choicesLinesHDDetect[i]=new MTChoice(String.valueOf(9+i),null,true);
		}
		
		chInf = new MTChoiceInfo();
		chInf.name = "HD Detection Line";
		chInf.choices=choicesLinesHDDetect;
		x.put("aDolbyLineDetect_INFO", new MTParameter(chInf, 22, true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion Line";
		chInf.choices=choicesLinesHDDetect;
		x.put("aDolbyLineInsert_INFO", new MTParameter(chInf, 22, true,2));
		
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(META_DATA[0],META_DATA_RCP[0],true);
		chInf.choices[2]=new MTChoice(META_DATA[1],META_DATA_RCP[1],true);
		x.put("dMetaDataInsert_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion Line";
		chInf.choices=new MTChoice[11];
		// There are eleven choices labelled "9" to "19", one fewer than the Dolby line list.
		for(i=0;i<chInf.choices.length;i++)
		{
			chInf.choices[i]=new MTChoice(String.valueOf(9+i),null,true);
		}
		x.put("dAFDInsertionLine_INFO", new MTParameter(chInf, 22, true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices=choicesOffAuto;
		x.put("vTCInsert_INFO", new MTParameter(chInf, 22, true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[133];
		chInf.choices=choicesOffAuto;
		param = new MTParameter(chInf, 22, true,2);
		x.put("vCCInsert_INFO",param);
		
		
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[65];
		chInf.choices= new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[92],LEX.GenericKeys_RCP[92],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[93],LEX.GenericKeys_RCP[93],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[94],LEX.GenericKeys_RCP[94],true);
		x.put("vThumb_F_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[133];
		
		chInf.choices= new MTChoice[1];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true); 
		
		
		// Only one choice is offered here, GenericKeys[19].
		x.put("dAFDInsertion_INFO", new MTParameter(chInf, 22, true,2));
		
		// The vertical detail enhancer runs from -8 to 7, while the three horizontal sliders run
		// from 0 to 7.
		slInfo = new MTSliderInfo(LEX.GenericTitles[138],-8.0D,7.0D,1.0D,2,0.0D,"");
		x.put("vVDetailEnhancer_INFO",new MTParameter(slInfo,21,true,1));
		
		
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Health Monitoring";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus("Hardware OK",LEX.GenericKeys[0],1);
		x.put("dHardwareFailure_INFO",new MTParameter(stInfo,23,true,1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "VBI Insert";
		chInf.choices=choicesOffAuto;
		x.put("vVBIInsert_INFO", new MTParameter(chInf, 22, true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Video Over Film";
		chInf.choices=onOffChoice;
		x.put("vVOF_INFO", new MTParameter(chInf, 22, true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "16:9_8 to 4:3";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Letter Box","LBOX",true);
		chInf.choices[1]=new MTChoice("Center Cut","CUT",true);
		x.put("aAfdAlternateARC_INFO", new MTParameter(chInf, 22, true,2));
		
		x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true,1));
		x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true,2));
		// userMode, factoryParams and factoryAlarms are wrapped as they stand at this call, so
		// later changes to the fields do not alter these descriptors.
		x.put("dUserMode", new MTParameter(new Integer(userMode), 1, true,2));
		
		x.put("dLoadConfig", new MTParameter(new Integer(0), 1, true,2));
		x.put("dSaveConfig", new MTParameter(new Integer(0), 1, true,2));
		// deprecated maps to IntegerParams[1] when true and to IntegerParams[0] when false.
		x.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated?1:0]);
		
		// The left and right masks range from 0 to 128 and the top and bottom masks from 0 to 75.
		// All of them move in steps of 2, so only even values are offered.
		slInfo = new MTSliderInfo("MaskL",0.0D,128.0D,2.0D,4,0.0D,LEX.GenericUnits[12]);
		x.put("vMaskL_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("MaskR",0.0D,128.0D,2.0D,4,0.0D,LEX.GenericUnits[12]);
		x.put("vMaskR_INFO",new MTParameter(slInfo,21,true,1));
		
		
		slInfo = new MTSliderInfo("MaskT",0.0D,75.0D,2.0D,4,0.0D,LEX.GenericUnits[7]);
		x.put("vMaskT_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("MaskB",0.0D,75.0D,2.0D,4,0.0D,LEX.GenericUnits[7]);
		x.put("vMaskB_INFO",new MTParameter(slInfo,21,true,1));
		
		x.put("vVcrop_INFO", new MTParameter(new MTValInfo("vcrop",101,100), 3, true, 2));
		x.put("vHcrop_INFO", new MTParameter(new MTValInfo("hcrop",101,100), 3, true, 2));
		
		x.put("vHpos_INFO", new MTParameter(new MTValInfo("hpos_RCP",100,1), 1, true, 2));
		
		
		x.put("vVpos_INFO", new MTParameter(new MTValInfo("vpos_RCP",100,1), 1, true, 2));
		x.put("vHSize_INFO", new MTParameter(new MTValInfo("hsize",101,100), 3, true, 2));
		x.put("vVSize_INFO", new MTParameter(new MTValInfo("vsize",101,100), 3, true, 2));
		x.put("vAna_INFO", new MTParameter(new MTValInfo("ana",101,100), 3, true, 2));
		
		x.put("dFactoryParam",  new MTParameter(new Integer(factoryParams),1,true,2));
		x.put("dFactoryAlarm",  new MTParameter(new Integer(factoryAlarms),1,true,2));
		
		x.put("vVDetailEnhancer",ServiceConstants.IntegerParams[0]);
		x.put("vHDetailEnhancerMODE",ServiceConstants.IntegerParams[0]);
		x.put("vVDetailEnhancerMODE",ServiceConstants.IntegerParams[0]);
		x.put("vMPEGProcMode",ServiceConstants.IntegerParams[0]);
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[14];
		chInf.choices= new MTChoice[5];
		chInf.choices[0]=new MTChoice("VCRP",null,true);
		chInf.choices[1]=new MTChoice("HCRP",null,true);
		chInf.choices[2]=new MTChoice("SIDE",null,true);
		chInf.choices[3]=new MTChoice("LBOX",null,true);
		chInf.choices[4]=new MTChoice("ANAM",null,true);
		x.put("vRCPLock_INFO",new MTParameter(chInf,22,true,2));
		
		// Each background colour component covers the 8-bit range 0 to 255.
		slInfo = new MTSliderInfo("BgColor_Y",0.0D,255.0D,1.0D,1,0.0D,null);
		x.put("vBG_COLOR_Y_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("BgColor_Cb",0.0D,255.0D,1.0D,1,0.0D,null);
		x.put("vBG_COLOR_Cb_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("BgColor_Cr",0.0D,255.0D,1.0D,1,0.0D,null);
		x.put("vBG_COLOR_Cr_INFO",new MTParameter(slInfo,21,true,1));
		
		return x;
	}


    private void getJPEGHeader() {
        byte[] msg = new byte[3];
        // The first two message bytes repeat the command id 0x1003.
        msg[0] = (byte) 0x10;
        msg[1] = (byte) 0x03;
        msg[2] = (byte) 0x01;
        setCommand(0x1003, msg, "GET_HEADER", false);
    }
    private void initAlarms() {
        String device = "XVP-1801";
        alarms = new DensiteGPISupportedAlarm[59];

        for (int i = 0; i < alarmsVals.length; i++) {
            // checkAlarm normalises values to 0 or 1, so -10 makes the first report of every alarm
            // dispatch.
            alarmsVals[i] = -10;//don't set -1 => not enabled
        }

        //setup alarm objects
        alarms[0] = ServiceAlarmHandler.createGPIAlarm_Critical("dHardwareFailure", "Hardware Failure", device, mapAccessAlarms);
        // Only slots 0, 9-17, 19, 21-22 and 23-42 get alarm objects. Any index passed to
        // processAlarmConfig or checkAlarm must be one of these.
        for (int i = 9; i < 14; i++) {
            alarms[i] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[i], ALARM_STR[i], device, mapAccessAlarms);
        }
        alarms[14] = ServiceAlarmHandler.createGPIAlarm_Minor(ALARM_KEYS[14], ALARM_STR[14], device, mapAccessAlarms);
        alarms[15] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[15], ALARM_STR[15], device, mapAccessAlarms);
        alarms[16] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[16], ALARM_STR[16], device, mapAccessAlarms);
        alarms[17] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[17], ALARM_STR[17], device, mapAccessAlarms);

        alarms[21] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[21], ALARM_STR[21], device, mapAccessAlarms);
        alarms[22] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[22], ALARM_STR[22], device, mapAccessAlarms);

        alarms[19] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[19], ALARM_STR[19], device, mapAccessAlarms);

        for (int i = 23; i < 43; i++) {
            alarms[i] = ServiceAlarmHandler.createGPIAlarm_Minor(ALARM_KEYS[i], ALARM_STR[i], device, mapAccessAlarms);
        }

        logID_AudGrp[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[0], LEX.GenericLogTitles[18], device, mapAccessAlarms);
        logID_AudGrp[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[1], LEX.GenericLogTitles[19], device, mapAccessAlarms);
        logID_AudGrp[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[2], LEX.GenericLogTitles[20], device, mapAccessAlarms);
        logID_AudGrp[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[3], LEX.GenericLogTitles[21], device, mapAccessAlarms);

        afdInTextAlarm = ServiceAlarmHandler.createTextAlarm("dInputAFDDetected", "AFD Detected", device, mapAccessAlarms);
        afdOutTextAlarm = ServiceAlarmHandler.createTextAlarm("dOutputAFDInserted", "AFD Inserted", device, mapAccessAlarms);
        formatTextAlarm = ServiceAlarmHandler.createTextAlarm("vFormatIn", LEX.GenericTitles[95], device, mapAccessAlarms);
        refTextAlarm = ServiceAlarmHandler.createTextAlarm("refUsed", LEX.GenericTitles[30], device, mapAccessAlarms);

        logID_cc = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCCPresence", "CC Presence", device, mapAccessAlarms);
        // The presence alarms start with overall status and logging off and level -1.
        logID_cc.setOverallStatusEnabled(false);
        logID_cc.setLogEnabled(false);
        logID_cc.setOverallStatusLevel((byte) -1);
        logID_cc.setLogLevel((byte) -1);

        logID_tc = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vSdiTimecode", "Timecode Presence", device, mapAccessAlarms);
        logID_tc.setOverallStatusEnabled(false);
        logID_tc.setLogEnabled(false);
        logID_tc.setOverallStatusLevel((byte) -1);
        logID_tc.setLogLevel((byte) -1);

        logID_dolby = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vDOLBYPres", "Dolby Metadata Presence", device, mapAccessAlarms);
        logID_dolby.setOverallStatusEnabled(false);
        logID_dolby.setLogEnabled(false);
        logID_dolby.setOverallStatusLevel((byte) -1);
        logID_dolby.setLogLevel((byte) -1);

        logID_afd = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAFDStatus", "AFD Presence", device, mapAccessAlarms);
        logID_afd.setOverallStatusEnabled(false);
        logID_afd.setLogEnabled(false);
        logID_afd.setOverallStatusLevel((byte) -1);
        logID_afd.setLogLevel((byte) -1);

        selectedInputTextAlarm = ServiceAlarmHandler.createTextAlarm("vOutput1", LEX.GenericTitles[302], device, mapAccessAlarms);

        //build groups

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);

        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        alarmGrp.addAlarmGroup(grpIn);
        grpIn.addLeafAlarm(alarms[17]);
        grpIn.addLeafAlarm(alarms[19]); //CD2 status
        grpIn.addLeafAlarm(alarms[21]);
        grpIn.addLeafAlarm(alarms[22]);
        grpIn.addLeafAlarm(alarms[15]);
        grpIn.addLeafAlarm(alarms[16]);
        grpIn.addLeafAlarm(formatTextAlarm);
        grpIn.addLeafAlarm(logID_cc);
        grpIn.addLeafAlarm(logID_tc);
        grpIn.addLeafAlarm(logID_dolby);
        grpIn.addLeafAlarm(selectedInputTextAlarm);

        // Card-driven alarms have their LED level locked.
        alarms[17].setLEDLevelLocked(true);
        alarms[21].setLEDLevelLocked(true);
        alarms[22].setLEDLevelLocked(true);
        alarms[15].setLEDLevelLocked(true);

        ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
        alarmGrp.addAlarmGroup(grpRef);
        grpRef.addLeafAlarm(alarms[11]);
        grpRef.addLeafAlarm(alarms[12]);
        alarms[11].setLEDLevelLocked(true);
        alarms[12].setLEDLevelLocked(true);
        grpRef.addLeafAlarm(refTextAlarm);

        ServiceAlarmGroup grpAudio = new ServiceAlarmGroup("GRP_AUDIO", LEX.GenericAlarmGroupNames[6]);
        alarmGrp.addAlarmGroup(grpAudio);

        ServiceAlarmGroup grpAudiAESPres = new ServiceAlarmGroup("GRP_AES_PRESENCE", "AES Presence");
        grpAudio.addAlarmGroup(grpAudiAESPres);
        for (int i = 23; i < 27; i++) {
            grpAudiAESPres.addLeafAlarm(alarms[i]);
        }

        ServiceAlarmGroup grpAudioProc = new ServiceAlarmGroup("GRP_AUDIO_PROC", LEX.GenericAlarmGroupNames[28]);
        grpAudio.addAlarmGroup(grpAudioProc);

        ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE", "Group Presence");
        grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
        for (int i = 0; i < 4; i++) {
            grpAudioProcGrpPres.addLeafAlarm(logID_AudGrp[i]);
        }

        ServiceAlarmGroup grpAudioProcSilDet = new ServiceAlarmGroup("GRP_SILENCE_DETECT", "Silence Detect");
        grpAudioProc.addAlarmGroup(grpAudioProcSilDet);
        for (int i = 27; i < 43; i++) {
            grpAudioProcSilDet.addLeafAlarm(alarms[i]);
        }

        alarmGrp.addLeafAlarm(alarms[9]);
        alarmGrp.addLeafAlarm(alarms[10]);
        alarmGrp.addLeafAlarm(alarms[13]);
        alarmGrp.addLeafAlarm(alarms[14]);

        alarms[9].setLEDLevelLocked(true);
        alarms[10].setLEDLevelLocked(true);
        alarms[13].setLEDLevelLocked(true);
        alarms[14].setLEDLevelLocked(true);

        alarms[0].setLEDLevelLocked(true);
        alarmGrp.addLeafAlarm(alarms[0]);

        alarmGrp.addLeafAlarm(logID_afd);
        alarmGrp.addLeafAlarm(afdInTextAlarm);
        alarmGrp.addLeafAlarm(afdOutTextAlarm);
        alarmGrp.addLeafAlarm(createManualConfigAlarm(device));
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

        parameters.put("dServiceAlarmGroup", alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }
    static void initMapAccessIndxAlarm() {
        // Alarm key to card slot index (0..42). setLedLevel uses it to address the slot.
        for (int i = 0; i < 43; i++) {
            mapAccessIndxAlarm.put(ALARM_KEYS[i], new Integer(i));
        }
    }
    private boolean _112C(byte[] data, Map exMap) {
        // A full dump needs at least 43 bytes. Slots 1-8 have no alarm and are skipped. Slots
        // 18-20 are handled only through processAlarmConfig_CD2, because they all feed alarm 19.
        if (data.length >= 43) {
            // alarmBytes must be replaced before the CD2 and carrier steps below, since both read
            // it.
            alarmBytes = data;
            alarmCommandList.clear();

            processAlarmConfig(0, data[0], alarmCommandList);

            for (int i = 9; i < 18; i++) {
                processAlarmConfig(i, data[i], alarmCommandList);
            }
            for (int i = 21; i < 43; i++) {
                processAlarmConfig(i, data[i], alarmCommandList);
            }

            processInputsStatus(exMap);
            processAlarmConfig_CD2(alarmCommandList);
            processInput2CarrierStatus(exMap);

            refreshAudioStatus(exMap);

            // Changes are pushed only after all initial data has arrived and something changed.
            // The state table is cleared after the push so the next notification carries only new
            // entries.
            if (allDataReady && alarmCommandList.size() > 0) {
                synchronized (ServiceStateTable) {
                    ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
                }
                notifyProxyListeners();
                ServiceStateTable.clear();
            }

            return true;
        } else
            return false;
    }
    private boolean _1129(byte[] data, Map exMap) {
        // Single-slot update: byte 0 is the slot index (0..42) and byte 1 its config. The 43-byte
        // size of alarmBytes comes from a full dump, so a single-slot update relies on one having
        // arrived first.
        if (data.length == 2 && data[0] >= 0 && data[0] < 43) {
            alarmBytes[data[0]] = data[1];
            alarmCommandList.clear();

            //bytes 18..20 all configure the input 2 alarm, depending on the input 2 mode
            if (data[0] == 18 || data[0] == 19 || data[0] == 20) {

                processAlarmConfig_CD2(alarmCommandList);

                // Only byte 19 also affects the carrier state, because mode 0 takes its alarm
                // level from it.
                if (data[0] == 19) {
                    processInputsStatus(exMap);
                    processInput2CarrierStatus(exMap);
                }
            }
            else if (data[0] == 16) {
                processAlarmConfig(data[0], data[1], alarmCommandList);
                processInputsStatus(exMap);
            }
            else if (data[0] >= 23) {
                processAlarmConfig(data[0], data[1], alarmCommandList);
                refreshAudioStatus(exMap);
            }
            else {
                processAlarmConfig(data[0], data[1], alarmCommandList);
            }

            if (allDataReady && alarmCommandList.size() > 0) {
                synchronized (ServiceStateTable) {
                    ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
                }
                notifyProxyListeners();
                ServiceStateTable.clear();
            }

            return true;
        } else {
            return false;
        }
    }
    private boolean processAlarmConfig(int idx, byte val, List list) {
        // Only the low two bits carry the config, giving values 0..3.
        return checkAlarmConfig(alarms[idx], val & 0x03, list);
    }
    private boolean processAlarmConfig(int idx, byte val, List list, boolean b) {
        return checkAlarmConfig(alarms[idx], val & 0x03, list, b);
    }
    private boolean processAlarmConfig_CD2(List list) {
        // Alarm 19 (input 2) takes its config from a different byte per input 2 mode: mode 0 uses
        // byte 19, mode 1 byte 20, mode 2 byte 18. Any other mode, or no mode received yet,
        // configures nothing.
        if (alarmBytes != null && input2Mode != -1) {
            if (input2Mode == 0) {
                return processAlarmConfig(19, alarmBytes[19], list, false);
            } else if (input2Mode == 1) {
                return processAlarmConfig(19, alarmBytes[20], list, true);

            } else if (input2Mode == 2) {
                return processAlarmConfig(19, alarmBytes[18], list, true);
            }
        }
        return false;
    }
    private void processInput2CarrierStatus(Map exMap) {
        if (inStatusBytes != null && alarmBytes != null && input2Mode != -1) {
            // Bit 3 of the second input-status byte is the input 2 carrier flag. When it is set
            // the state is 3 and the alarm clears. Otherwise the state is 2, unless input 2 mode
            // is 0 and input 1 is not selected; then it is the configured level from alarm byte
            // 19, clamped to 0..2.
            int tmp = (inStatusBytes[1] >> 3) & 1;

            if (tmp == 0) {
                if (input2Mode == 0) {
                    if (inSelected == 1) {
                        tmp = 2;
                    } else {
                        tmp = checkRange(alarmBytes[19], 0, 2);
                    }
                } else {
                    tmp = 2;
                }
            } else {
                tmp = 3;
            }

            // Reported only on change. in2Status starts at -1, so the first complete set of data
            // always publishes vCD2.
            if (in2Status != tmp) {
                in2Status = tmp;
                exMap.put("vCD2", ServiceConstants.IntegerParams[in2Status]);
                dispatchAlarm(alarms[19], (in2Status == 3) ? 0 : 1);
            }
        }
    }
    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
        level = MTDensiteService.getCardValFromGSMAlamLevel(level);
        setLedLevel(alarm, level);
    }
    public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
        // Disabling sends level 0. Enabling resends the alarm's stored level converted to the card
        // value.
        byte level = (enabled) ? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : 0;
        setLedLevel(alarm, level);
    }
    private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level) {
        // An alarm with no slot index has no card LED setting, and the request is dropped.
        Integer index = (Integer) mapAccessIndxAlarm.get(alarm.getKey());
        if (index != null) {
            byte[] msg = new byte[4];
            // The first two message bytes repeat the command id 0x112A.
            msg[0] = (byte) 0x11;
            msg[1] = (byte) 0x2A;
            msg[2] = index.byteValue();
            msg[3] = level;
            setCommand(0x112A, msg, alarm.getKey(), false);
        }

    }
    private boolean _1125(byte[] data, Map exMap) {
        systemStatusBytes = data;
        // Bits of status byte 0: bit 0 maps to alarm 9, bits 1-5 to alarms 10-14, bit 7 to alarm
        // 16. Bit 6 is not read here.
        checkAlarm(9, data[0] & 0x01);

        // A change in alarm 10 triggers a full audio status refresh at the end.
        boolean ckeckAllAudio = checkAlarm(10, (data[0] >> 1) & 0x01);
        checkAlarm(11, (data[0] >> 2) & 0x01);
        checkAlarm(12, (data[0] >> 3) & 0x01);
        checkAlarm(13, (data[0] >> 4) & 0x01);
        checkAlarm(14, (data[0] >> 5) & 0x01);

        processIn2FormatMismatch();

        checkAlarm(16, (data[0] >> 7) & 0x01);

        processInputsStatus(exMap);
        checkReference(exMap);

        if (ckeckAllAudio) {
            refreshAudioStatus(exMap);
        }

        return true;
    }
    private boolean _1127(byte[] data, Map exMap) {
        int val = 0;
        // Hardware is healthy only when byte 0 is zero and the upper six bits of byte 1 are zero.
        // The low two bits are fan 1 and fan 2 errors.
        if (data[0] == 0 && (data[1] & 0xFC) == 0) {
            String txt = "Failure";
            if ((data[1] & 0x03) != 0) {
                int fan1Err = data[1] & 0x01;//first fan
                int fan2Err = (data[1] >> 1) & 0x01;//second fan

                if (fan1Err == 1) {
                    if (fan2Err == 1) {
                        txt = "Cooling Fan #1 & #2 Error";
                        val = 1;
                    } else {
                        txt = "Cooling Fan #1 Error";
                        val = 2;
                    }
                } else if (fan2Err == 1) {
                    txt = "Cooling Fan #2 Error";
                    val = 3;
                }
                sendDashboardStatus(3, 0, txt, "dHardwareFailure_INFO", exMap, null);
            } else {
                sendDashboardStatus(1, 0, "Hardware OK", "dHardwareFailure_INFO", exMap, null);
            }
        } else {
            // Each byte becomes two hex digits, e.g. 0x0A and 0x05 give "0A05".
            String code0 = Integer.toHexString(((int) data[0]) & 0xFF);
            if (code0.length() == 1) {
                code0 = "0" + code0;
            }
            String code1 = Integer.toHexString(((int) data[1]) & 0xFF);
            if (code1.length() == 1) {
                code1 = "0" + code1;
            }
            code0 = code0 + code1;
            sendDashboardStatus(3, 0, "Critical Hardware Failure ( " + code0.toUpperCase() + " )", "dHardwareFailure_INFO", exMap, null);
            val = 4;
        }

        if (val == 0 && (data[0] != 0 || data[1] != 0))
            val = 4;

        // Fan codes 1-3 and failure code 4 all collapse to 1, so alarm 0 only sees on or off.
        val = (val == 0) ? 0 : 1;

        if (alarmsVals[0] != val) {
            alarmsVals[0] = val;
            dispatchAlarm(alarms[0], val);
        }

        return true;
    }
    private boolean checkAlarm(int idx, int val) {
        val = (val == 0) ? 0 : 1;
        if (alarmsVals[idx] != val) {
            alarmsVals[idx] = val;
            dispatchAlarm(alarms[idx], val);
            return true;
        }
        return false;
    }
    private static int get4BytesVal(byte[] x) {
        // Big-endian, e.g. bytes 00 00 01 2C give 300.
        return (x[0] & 0xFF) << 24 | (x[1] & 0xFF) << 16 | (x[2] & 0xFF) << 8 | (x[3] & 0xFF);
    }
    private boolean checkTimingValue(Map exMap) {
        // Nothing is computed until deglitcher, reference state and timing bytes have all been
        // received.
        if (deglitcher != -1 && refOK != -1 && timingBytes != null) {

            String val = null;

            if (deglitcher == 0) {
                val = "Deglitcher Disabled";
            } else if (deglitcher == 1 && refOK != 1) {
                val = null;
            } else if (timingBytes != null && timingBytes.length == 8) {
                byte[] lines = new byte[4];
                byte[] pixels = new byte[4];

                System.arraycopy(timingBytes, 0, lines, 0, 4);
                System.arraycopy(timingBytes, 4, pixels, 0, 4);

                StringBuffer sb = new StringBuffer();

                int l = get4BytesVal(lines);
                int p = get4BytesVal(pixels);
                // The second word is the bit pattern of a float, not an integer, e.g. 0x3F800000
                // gives 1.0. Together with 2 lines this gives "2 lines 1 " plus the unit.
                float f = Float.intBitsToFloat(p);
                sb.append(l);

                // Counts of 0, 1 and -1 use the singular.
                if (Math.abs(l) > 1) {
                    sb.append(" lines ");
                } else {
                    sb.append(" line ");
                }

                sb.append(decimalTimingFormat.format(f));
                sb.append(" ");
                sb.append(LEX.GenericUnits[2]);
                val = sb.toString();
            }

            if (val != null) {
                // Published only when the text changes. A null value is published once so clients
                // clear the field.
                if ((timingValue != null && !val.equals(timingValue)) || timingValue == null) {
                    timingValue = val;
                    exMap.put("dTimingValue", new MTParameter(timingValue, 1, true, 1));
                    return true;
                }
            } else if (timingValue != null) {
                timingValue = null;
                exMap.put("dTimingValue", new MTParameter(timingValue, 1, true, 1));
                return true;
            }
        }
        return false;
    }
    //-------------------------- SPECIAL AUDIO ---------------------------

    private void cancelAudioOption(String type, Object val) {
        // Command 0x0108 is sent with an all-zero payload.
        byte[] msg = new byte[7];
        msg[0] = (byte) 0x01;
        msg[1] = (byte) 0x08;
        msg[2] = (byte) 0x00;
        msg[3] = (byte) 0x00;
        msg[4] = (byte) 0x00;
        msg[5] = (byte) 0x00;
        msg[6] = (byte) 0x00;

        setCommand(0x0108, msg, "dAudOptionKeys", false);
    }
    private int getImageProviderIndex() {
        // AFD mode 0 maps to provider 0 and mode 1 to provider 8. Otherwise the detected AFD input
        // is used, with 14 mapped to 8.
        if (afdMode == 0) {
            return 0;
        } else if (afdMode == 1) {
            return 8;
        } else {
            return (afdIn == 14) ? 8 : afdIn;
        }
    }


	private void enable_RCP_ARC(Map exMap)
    { 
        // ARC controls are only enabled when afdMode is 0 or 1.
        boolean md = (afdMode<2);
        
       	// typeConv 1 turns off horizontal crop, 2 turns off vertical crop, and 0 turns off size.
       	boolean xHCrop = (md && (typeConv!=1)); // convert cropping
       	changeParameterInfo(exMap, "vHcrop_INFO", xHCrop,null);
       	changeParameterInfo(exMap, "vHpos_INFO", xHCrop,null);
       	
       	boolean xVCrop = (md && (typeConv!=2)); // convert cropping
       	changeParameterInfo(exMap, "vVcrop_INFO", xVCrop,null);
       	changeParameterInfo(exMap, "vVpos_INFO", xVCrop,null);
       	
       	boolean xSize = md && (typeConv!=0);
       	
       	// With outFormat 2 only one size axis is active: horizontal for typeConv 1, vertical for
       	// typeConv 2, and none for any other value.
       	if(outFormat==2)
       	{
           	if(typeConv == 1)
           	{
           		changeParameterInfo(exMap, "vHSize_INFO", md,null);
           		changeParameterInfo(exMap, "vVSize_INFO", false,null);	
           	}
           	else if(typeConv == 2)
           	{
           		changeParameterInfo(exMap, "vHSize_INFO", false,null);
           		changeParameterInfo(exMap, "vVSize_INFO", md,null);
           	}
           	else
           	{
           		changeParameterInfo(exMap, "vHSize_INFO", false,null);
           		changeParameterInfo(exMap, "vVSize_INFO", false,null);
           	}
       		
       	}
       	else
       	{	
       		changeParameterInfo(exMap, "vHSize_INFO", xSize,null);
       		changeParameterInfo(exMap, "vVSize_INFO", false,null);
       	}
       	
        changeParameterInfo(exMap, "vAna_INFO", md,null);
        changeParameterInfo(exMap, "vRCPLock_INFO", md,null);
        changeParameterInfo(exMap, "vPreset_INFO", md,null);
        
        if(!md)
        {
        	// Even when the other ARC controls are off, these image provider indices still enable
        	// the four mask controls. This check must stay after the vAna, vRCPLock and vPreset
        	// updates, because it may set md to true.
        	int provider = getImageProviderIndex();
        	if(provider==0 || provider==1 || provider==5
        			|| provider==6 || provider==8 || provider==9
        			|| provider==13 || provider==14) md = true;
        }
       	
        changeParameterInfo(exMap, "vMaskL_INFO", md,null);
        changeParameterInfo(exMap, "vMaskR_INFO", md,null);
        changeParameterInfo(exMap, "vMaskT_INFO", md,null);
        changeParameterInfo(exMap, "vMaskB_INFO", md,null);
    }
    ////////////////////////////////////////////////////////////////////////////////////
    /////////////////////     FACTORY  PARAMS    /////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////
    
    private void setFactoryParameters_RCP(String type, Object val)
    {
        int newVal= DensiteByteParser.getNewIntVal(
                type,((Integer) val).intValue(), factoryParams, 0, 1);

        // getNewIntVal returns Integer.MAX_VALUE when the value does not change, so nothing is
        // stored or notified.
        if(newVal == Integer.MAX_VALUE) return; // no change

        factoryParams=newVal;

        // The stored value and the Load Factory enable are updated under one lock; notifyProxy is
        // called after the lock is released.
        synchronized(ServiceStateTable)
        {
            ServiceStateTable.put("dFactoryParam", 
                    new MTParameter(new Integer(factoryParams), 1,true,2));
            processFactorySelection_RCP(ServiceStateTable);
        }
        notifyProxy();
    
    }
    private void setFactoryAlarms_RCP(String type, Object val)
    {
        int newVal= DensiteByteParser.getNewIntVal(
                type,((Integer) val).intValue(), factoryAlarms, 0, 1);

        if(newVal == Integer.MAX_VALUE) return; // no change

        factoryAlarms=newVal;

        synchronized(ServiceStateTable)
        {
            ServiceStateTable.put("dFactoryAlarm", 
                    new MTParameter(new Integer(factoryAlarms), 1,true,2));
            processFactorySelection_RCP(ServiceStateTable);
        }
        notifyProxy();
    
    }
    private void processFactorySelection_RCP(Map exMap)
    {
        // Load Factory is enabled when either factory params or factory alarms is selected.
        boolean readyToLoad = factoryParams==1 || factoryAlarms==1;
        changeParameterInfo(ServiceStateTable, "dLoadFactory_INFO", readyToLoad,null);
    }
    private Object getLoad_V(Object item)
    {
        // The item argument is ignored; the value is 1 when loaded and 0 otherwise.
        Integer val;
        if(isLoaded) val= new Integer(1);
        else val= new Integer(0);
        return new MTParameter(val,1,true,2);
    }
    private void waitAndSendNo(String key)
    {
        try
        {  
        	synchronized(syncWait)
            {
                // Waits up to 1 s, or less if syncWait is notified, before reporting the load
                // state.
                syncWait.wait(1000);
            }

           synchronized(ServiceStateTable)
           {
               // Removed before the put so listeners see a change event even if the value is the
               // same.
               if(ServiceStateTable.get(key)!=null) ServiceStateTable.remove(key); // remove and then add for event...
               // Reports isLoaded as it is after the wait, as 1 or 0.
               ServiceStateTable.put(key, getLoad_V(null));
           }
           notifyProxyListeners();
            
        }
        catch(Exception e)
        {
            // An interrupted wait is only printed; the state is then not sent.
            e.printStackTrace();
        }
    
    }
    private void setHAdvDetail_HD_RCP(String type, Object val)
    {
    	// The HD and SD setters both write to the same param_DetEnhancer_H.
    	param_DetEnhancer_H.setParameterValue(type, (Integer) val);
    }
    private void setHAdvDetail_SD_RCP(String type, Object val)
    {
    	param_DetEnhancer_H.setParameterValue(type, (Integer) val);
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////   RELATED TO AUDIO OPTION AND CARD SYSTEM   /////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    
	private void checkAudioOption(Map exMap)
    {
        boolean aes_opt = (aud_option==1);
        
        // Mixing controls are available when aud_option is 1 or cardSystem is above 0. The key
        // arrays must hold at least 16 entries, and at least 8 for the lock keys.
        boolean mix_opt = (aud_option==1 || cardSystem>0);
        
        
        int i;
        for(i=0;i<16;i++)
        {
            changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[i], mix_opt,null);
            changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[i], mix_opt,null);
            changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[i], mix_opt,null);
            changeParameterInfo(exMap, AUDIO_DLY_C_KEYS_I[i], mix_opt,null);
            changeParameterInfo(exMap, AUDIO_DLY_F_KEYS_I[i], mix_opt,null);
            changeParameterInfo(exMap, AUD_NO_SIGNAL_THRESHOLDS_INFO[i], mix_opt,null);
            changeParameterInfo(exMap, AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i], mix_opt,null);
        }

        for(i=0;i<8;i++)
        {
            changeParameterInfo(exMap, AUDIO_LOCK_KEYS_I[i], mix_opt,null);
        }

        changeParameterInfo(exMap, "dDnMixMode_INFO", mix_opt,null);
        changeParameterInfo(exMap, "dDnMixLvl_INFO", mix_opt,null);
        changeParameterInfo(exMap, "dDnMixCenter_INFO", mix_opt,null); 
        changeParameterInfo(exMap, "dDnMixSurround_INFO", mix_opt,null);
        changeParameterInfo(exMap, "dDnMixLFE_INFO", mix_opt,null); 
        changeParameterInfo(exMap, "dDnMixNormLevel_INFO", mix_opt,null); 
        changeParameterInfo(exMap, "dDnMixInLeft_INFO", mix_opt,null);
        changeParameterInfo(exMap, "dDnMixInRight_INFO", mix_opt,null);
        changeParameterInfo(exMap, "dDnMixInCenter_INFO", mix_opt,null);
        changeParameterInfo(exMap, "dDnMixInLFE_INFO", mix_opt,null);   
        changeParameterInfo(exMap, "dDnMixInLs_INFO", mix_opt,null);   
        changeParameterInfo(exMap, "dDnMixInRs_INFO", mix_opt,null);            
        changeParameterInfo(exMap, "dDnMixOutCH_INFO", mix_opt,null);
        changeParameterInfo(exMap, "aIODemux_INFO", mix_opt,null);

        // Mix dependents are refreshed for all 24 entries after the enables change.
        for(i=0;i<24;i++)
        	updateMixDependents(i,exMap);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// LINE21 LINE23 PARAMS ///////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
   
    private void processLine21_23_RCP(Map exMap)
    { 
    	// Nothing changes until both formats have been received, since both start at -1.
    	if(outFormat==-1 || in1Format==-1) return;
    	
    	// An even in1Format selects line 21 and an odd one selects line 23. Example: in1Format 2
    	// with outFormat 0 gives is525 true but act false, so both are disabled.
    	boolean is525 = (in1Format%2==0) ? true : false;
    	boolean affOut = (outFormat == 2) ? true : false;
    	
        boolean act;

        // active when the input format is 0 or 1, or when the output format is 2
        act = (in1Format<=1) ? true : affOut;

        changeParameterInfo(exMap, "vLine21RCP_INFO", is525 && act,null);
        changeParameterInfo(exMap, "vLine23RCP_INFO", !is525 && act,null);
    }
    private void setLine21_RCP(String type, Object val)
    {
        // Line 21 and line 23 are written through the same setLine21Blanking call.
        setLine21Blanking(type,val);
    }
    private void setLine23_RCP(String type, Object val)
    {
        setLine21Blanking(type,val);
    }
    /////////////////////////////////////////////////////////////////////


   
    
    private void processANCVersions()
    {
    	// From 900 upward the comment is " ANC" followed by the three version parts run together.
    	// Example: 9, 0, 1 gives " ANC901".
    	if(serviceVersion >= 900)
    	{
    		this.updateJiniNameAndComment_ANC("ANC",
                    " ANC"+majorVersion+""+middleVersion+""+minorVersion); // Rev VERSION
    	}
    	else
    	{
    		updateJiniNameAndComment_ANC("ANC",null);
    	}
    }
    private boolean _10A8(byte[] msg, Map exMap)
    {
    	// Bits 0-3 are user GPIs 1-4 and bits 4-5 are inputs 1-2. A key is only put when its bit
    	// differs from the cached value, and the caches start at -1, so the first message
    	// publishes all six.
    	int val = msg[0]&1;
    	// Each value is 0 or 1, so it always indexes IntegerParams within range.
    	if(gpi_status_user1!=val) exMap.put("dGpiStatusUser1", ServiceConstants.IntegerParams[gpi_status_user1=val]);
    	
    	val = (msg[0]>>1)&1;
    	if(gpi_status_user2!=val) exMap.put("dGpiStatusUser2", ServiceConstants.IntegerParams[gpi_status_user2=val]);
    	val = (msg[0]>>2)&1;
    	if(gpi_status_user3!=val) exMap.put("dGpiStatusUser3", ServiceConstants.IntegerParams[gpi_status_user3=val]);
    	val = (msg[0]>>3)&1;
    	if(gpi_status_user4!=val) exMap.put("dGpiStatusUser4", ServiceConstants.IntegerParams[gpi_status_user4=val]);
    	val = (msg[0]>>4)&1;
    	if(gpi_status_input1!=val) exMap.put("dGpiStatusIn1", ServiceConstants.IntegerParams[gpi_status_input1=val]);
    	val = (msg[0]>>5)&1;
    	if(gpi_status_input2!=val) exMap.put("dGpiStatusIn2", ServiceConstants.IntegerParams[gpi_status_input2=val]);
    	
    	return true;
    }
   private boolean _10A5(byte[] msg, Map exMap)
   {
	   // Kept so setGPIConfig can rebuild a full 0x10A6 write from the current config.
	   gpiConfigBytes = msg;
	   
	   int val = msg[0]&1;
   	   // On the card a clear bit means enabled, so it is inverted: bit 0 gives 1 (enabled) and bit
   	   // 1 gives 0.
   	   val = (val==0) ? 1 : 0;
   	   if(gpi_enable_user1!=val) exMap.put("dGpiConfigUser1", ServiceConstants.IntegerParams[gpi_enable_user1=val]);
   	    	
   	   val = (msg[0]>>1)&1;
   	   val = (val==0) ? 1 : 0;
   	   if(gpi_enable_user2!=val) exMap.put("dGpiConfigUser2", ServiceConstants.IntegerParams[gpi_enable_user2=val]);
   	   
   	   val = (msg[0]>>2)&1;
   	   val = (val==0) ? 1 : 0;
   	   if(gpi_enable_user3!=val) exMap.put("dGpiConfigUser3", ServiceConstants.IntegerParams[gpi_enable_user3=val]);
   	   
   	   val = (msg[0]>>3)&1;
   	   val = (val==0) ? 1 : 0;
   	   if(gpi_enable_user4!=val) exMap.put("dGpiConfigUser4", ServiceConstants.IntegerParams[gpi_enable_user4=val]);

   	   val = (msg[0]>>4)&1;
   	   val = (val==0) ? 1 : 0;
   	   if(gpi_enable_input1!=val) exMap.put("dGpiConfigIn1", ServiceConstants.IntegerParams[gpi_enable_input1=val]);
   	   
   	   val = (msg[0]>>5)&1;
   	   val = (val==0) ? 1 : 0;
   	   if(gpi_enable_input2!=val) exMap.put("dGpiConfigIn2", ServiceConstants.IntegerParams[gpi_enable_input2=val]);
   	   
   	   return true;
   }
   private void setGPIConfig_User1(String type, Object val) 
   { 
        int newVal = DensiteByteParser.getNewIntVal(
                type, ((Integer) val).intValue(),
                gpi_enable_user1, 0, 1);
        
        if (newVal == Integer.MAX_VALUE) return;
       
        // Inverted back to the card's sense before writing, matching the read in _10A5.
        newVal = (newVal==0) ? 1 : 0; // enable is a 0 !!!
        // bitIdx matches the bit order read in _10A5: 0-3 are users 1-4, 4-5 are inputs 1-2.
        setGPIConfig(0,newVal,"dGpiConfigUser1");
    }
   private void setGPIConfig_User2(String type, Object val) 
   { 
        int newVal = DensiteByteParser.getNewIntVal(
                type, ((Integer) val).intValue(),
                gpi_enable_user2, 0, 1);
        
        if (newVal == Integer.MAX_VALUE) return;
       
        newVal = (newVal==0) ? 1 : 0; // enable is a 0 !!!
        setGPIConfig(1,newVal,"dGpiConfigUser2");
    }
   private void setGPIConfig_User3(String type, Object val) 
   { 
        int newVal = DensiteByteParser.getNewIntVal(
                type, ((Integer) val).intValue(),
                gpi_enable_user3, 0, 1);
        
        if (newVal == Integer.MAX_VALUE) return;
       
        newVal = (newVal==0) ? 1 : 0; // enable is a 0 !!!
        setGPIConfig(2,newVal,"dGpiConfigUser3");
    }
   private void setGPIConfig_User4(String type, Object val) 
   { 
        int newVal = DensiteByteParser.getNewIntVal(
                type, ((Integer) val).intValue(),
                gpi_enable_user4, 0, 1);
        
        if (newVal == Integer.MAX_VALUE) return;
       
        newVal = (newVal==0) ? 1 : 0; // enable is a 0 !!!
        setGPIConfig(3,newVal,"dGpiConfigUser4");
    }
   private void setGPIConfig_Input1(String type, Object val) 
   { 
        int newVal = DensiteByteParser.getNewIntVal(
                type, ((Integer) val).intValue(),
                gpi_enable_input1, 0, 1);
        
        if (newVal == Integer.MAX_VALUE) return;
       
        newVal = (newVal==0) ? 1 : 0; // enable is a 0 !!!
        setGPIConfig(4,newVal,"dGpiConfigIn1");
    }
   private void setGPIConfig_Input2(String type, Object val) 
   { 
        int newVal = DensiteByteParser.getNewIntVal(
                type, ((Integer) val).intValue(),
                gpi_enable_input2, 0, 1);
        
        if (newVal == Integer.MAX_VALUE) return;
       
        newVal = (newVal==0) ? 1 : 0; // enable is a 0 !!!
        setGPIConfig(5,newVal,"dGpiConfigIn2");
    }
   /**
    * @param bitIdx 0-5
    * @param val 0 or 1
    */
   private void setGPIConfig(int bitIdx, int val, String key)
   {
	   // Precondition: _10A5 must already have stored gpiConfigBytes, since the write is built
	   // from the last config read back from the card. The message is the 0x10 0xA6 header
	   // followed by a copy of that config, so one config byte gives a 3-byte message.
	   byte[] msg = new byte[gpiConfigBytes.length+2];
	   msg[0] = 0x10;
	   msg[1] = (byte)0xa6;
	   System.arraycopy(gpiConfigBytes, 0, msg, 2, gpiConfigBytes.length);
	   
       // msg[2] is the first config byte; only bit bitIdx is replaced, so the other five GPI
       // enables are sent back unchanged.
       msg[2] = DensiteByteParser.insertBitInByte(msg[2],val,bitIdx);
       setCommand(0x10A6, msg, key, false);
   }

}
