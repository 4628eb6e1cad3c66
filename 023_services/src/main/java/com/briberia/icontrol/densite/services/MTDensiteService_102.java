package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatus;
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

/**
 * Card service that keeps the card's last known settings and status in the fields below. Most
 * start at -1 until a value is stored.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient {
	
	/**** Constants *****/
	private static final int SUPPRTED_MAJOR = 1;
	private static final int SUPPRTED_MIDDLE = 0;
	
	/**
	 * Not final and package-visible, so other classes in this package can change it at run time.
	 */
	static int GAP_LOAD_TIME = 3000;
	/**
	 * RATIO_DN and RATIO_UP are reciprocals, 0.75 x 1.333... = 1. The float literals 3f/4f give
	 * exactly 0.75, so nothing is lost when the value is widened to double.
	 */
	private static double RATIO_AR = 1f;
	private static double RATIO_DN = 3f/4f;
	private static double RATIO_UP = 4d/3d;
	private static int MAX_COUNTER_SCRAP_THUMBNAIL = 3;

    private static final Logger log = Logger.getLogger(MTDensiteService_73.class);
    
    private static final String IN1_STATUSS = "Input 1 status";
    private static final String IN2_STATUSS = "Input 2 status";
    private static final String STATUS_NOT_USED = "Status available in Key/Fill mode only";
    
	/**
	 * The three selector lists each start with the same key 121, and each longer list adds one
	 * more entry, so an index valid in a shorter list keeps its meaning in the longer ones.
	 */
	private static MTChoice[] abusSel_V = {
		new MTChoice(LEX.GenericKeys[121],null,true)
	};	
	/**
	 * Each row is a channel pair and matches the same row of paramExt, so row 0 pairs channels 1
	 * and 2 with parameters 17 and 18. Both tables must keep the same row count and order.
	 */
	private static String[][] chExt = {{"1","2"},{"3","4"},{"5","6"},{"7","8"}};
	private static String[][] paramExt = {{"17","18"},{"19","20"},{"21","22"},{"23","24"}};
		
	/**
	 * Output 1 pairs channels 1 to 16 with parameters 1 to 16, and output 2 pairs the same
	 * channels with parameters 25 to 40. With paramExt's 17 to 24 that makes 16 + 8 + 16 = 40
	 * parameters, the length of the mix_*_HD arrays and of both level-parameter arrays.
	 */
	private static String[][] chExtOu1 = {{"1","2"},{"3","4"},{"5","6"},{"7","8"},{"9","10"},{"11","12"},{"13","14"},{"15","16"}};
	private static String[][] paramExtOu1 = {{"1","2"},{"3","4"},{"5","6"},{"7","8"},{"9","10"},{"11","12"},{"13","14"},{"15","16"}};	
	private static String[][] chExtOu2 = {{"1","2"},{"3","4"},{"5","6"},{"7","8"},{"9","10"},{"11","12"},{"13","14"},{"15","16"}};
	private static String[][] paramExtOu2 = {{"25","26"},{"27","28"},{"29","30"},{"31","32"},{"33","34"},{"35","36"},{"37","38"},{"39","40"}};	
	private static MTChoice[] abusSel_V_A1={
		new MTChoice(LEX.GenericKeys[121],null,true),
		new MTChoice(LEX.GenericKeys[119],null,true)
	};
	private static MTChoice[] abusSel_V_A1_A2={
		new MTChoice(LEX.GenericKeys[121],null,true),
		new MTChoice(LEX.GenericKeys[119],null,true),
		new MTChoice(LEX.GenericKeys[120],null,true)
	};
	
	/**
	 * These are the first eight entries of channelSel_16. The ninth and later keys jump from 129
	 * to 192, so the two lists cannot be built from one contiguous key range.
	 */
	private static final MTChoice[] channelSel_8={
		new MTChoice(LEX.GenericKeys[122],LEX.GenericKeys_RCP[122],true),
		new MTChoice(LEX.GenericKeys[123],LEX.GenericKeys_RCP[123],true),
		new MTChoice(LEX.GenericKeys[124],LEX.GenericKeys_RCP[124],true),
		new MTChoice(LEX.GenericKeys[125],LEX.GenericKeys_RCP[125],true),
		new MTChoice(LEX.GenericKeys[126],LEX.GenericKeys_RCP[126],true),
		new MTChoice(LEX.GenericKeys[127],LEX.GenericKeys_RCP[127],true),
		new MTChoice(LEX.GenericKeys[128],LEX.GenericKeys_RCP[128],true),
		new MTChoice(LEX.GenericKeys[129],LEX.GenericKeys_RCP[129],true)
	};
	
	private static final MTChoice[] channelSel_16 = {
		new MTChoice(LEX.GenericKeys[122],LEX.GenericKeys_RCP[122],true),
		new MTChoice(LEX.GenericKeys[123],LEX.GenericKeys_RCP[123],true),
		new MTChoice(LEX.GenericKeys[124],LEX.GenericKeys_RCP[124],true),
		new MTChoice(LEX.GenericKeys[125],LEX.GenericKeys_RCP[125],true),
		new MTChoice(LEX.GenericKeys[126],LEX.GenericKeys_RCP[126],true),
		new MTChoice(LEX.GenericKeys[127],LEX.GenericKeys_RCP[127],true),
		new MTChoice(LEX.GenericKeys[128],LEX.GenericKeys_RCP[128],true),
		new MTChoice(LEX.GenericKeys[129],LEX.GenericKeys_RCP[129],true),
		new MTChoice(LEX.GenericKeys[192],LEX.GenericKeys_RCP[192],true),
		new MTChoice(LEX.GenericKeys[193],LEX.GenericKeys_RCP[193],true),
		new MTChoice(LEX.GenericKeys[194],LEX.GenericKeys_RCP[194],true),
		new MTChoice(LEX.GenericKeys[195],LEX.GenericKeys_RCP[195],true),
		new MTChoice(LEX.GenericKeys[196],LEX.GenericKeys_RCP[196],true),
		new MTChoice(LEX.GenericKeys[197],LEX.GenericKeys_RCP[197],true),
		new MTChoice(LEX.GenericKeys[198],LEX.GenericKeys_RCP[198],true),
		new MTChoice(LEX.GenericKeys[199],LEX.GenericKeys_RCP[199],true)
	};
	
	private static final String[] REF_PRESENCE_STR = {
		LEX.GenericKeys[38],
		LEX.GenericKeys[39],
		"1080i59.94Hz",
		"1080i50 Hz",
		"720p59.94 Hz",
		"720p50 Hz",
		"URS 29.97 Hz",
		"URS 25 Hz"
	};
	private static final String[] META_DATA = {"From ABUS" , "Fixed PCM"};
	/**
	 * Short forms for the same index as META_DATA. Keep the two arrays the same length and order.
	 */
	private static final String[] META_DATA_RCP = {"ABUS" , "PCM"};
	/**
	 * The steps are uneven (-26, -27, -28, then -30, -31), so a level cannot be computed from the
	 * index. Look it up in this table.
	 */
	private static final String[] DIALNORM_DATA = {"-20","-22","-24","-26","-27","-28","-30","-31"};
	
	
	/**
	 * Sixteen entries with uneven gaps, ending at 255 rather than a round value, so the seconds
	 * must be taken from the table and not derived from the index.
	 */
	private static String[] DELAY_SEC = {
		"3 sec",
		"5 sec",
		"7 sec",
		"10 sec",
		"15 sec",
		"20 sec",
		"30 sec",
		"40 sec",
		"50 sec",
		"60 sec",
		"90 sec",
		"120 sec",
		"180 sec",
		"210 sec",
		"240 sec",
		"255 sec"
	};

	/**
	 * Row 0 lists sixteen V channels. Row 1 lists eight V channels followed by eight A channels.
	 * CH_DNMIX_RCP holds the same labels without spaces, at the same row and column.
	 */
	private static final String[][] CH_DNMIX = {{"V - 1","V - 2","V - 3","V - 4","V - 5","V - 6","V - 7","V - 8","V - 9","V - 10","V - 11","V - 12","V - 13","V - 14","V - 15","V - 16"},{"V - 1","V - 2","V - 3","V - 4","V - 5","V - 6","V - 7","V - 8","A - 1","A - 2","A - 3","A - 4","A - 5","A - 6","A - 7","A - 8"}};
	private static final String[][] CH_DNMIX_RCP = {{"V-1","V-2","V-3","V-4","V-5","V-6","V-7","V-8","V-9","V-10","V-11","V-12","V-13","V-14","V-15","V-16"},{"V-1","V-2","V-3","V-4","V-5","V-6","V-7","V-8","A-1","A-2","A-3","A-4","A-5","A-6","A-7","A-8"}};
	/**
	 * Seventeen labels for 0 to 16 frames, the same count as DELAY_FRAMES_RCP and DELAY_FRAMES_50,
	 * so one index selects the same delay in all three. The milliseconds are rounded from 1000/30
	 * per frame, e.g. 5 frames = 166.7, shown as 167, and 16 frames = 533.3, shown as 533.
	 */
	final static String[] DELAY_FRAMES_5997 = {
			"0 Frame",
			"1 Frame (33 msec)",
			"2 Frames (67 msec)",
			"3 Frames (100 msec)",
			"4 Frames (133 msec)",
			"5 Frames (167 msec)",
			"6 Frames (200 msec)",
			"7 Frames (233 msec)",
			"8 Frames (267 msec)",
			"9 Frames (300 msec)",
			"10 Frames (333 msec)",
			"11 Frames (367 msec)",
			"12 Frames (400 msec)",
			"13 Frames (433 msec)",
			"14 Frames (467 msec)",
			"15 Frames (500 msec)",
			"16 Frames (533 msec)"
	
	};
	
	/**
	 * Same indices as DELAY_FRAMES_5997, at 40 ms per frame, e.g. 16 frames = 640 msec.
	 */
	final static String[] DELAY_FRAMES_50 = {
			"0 Frame",
			"1 Frame (40 msec)",
			"2 Frames (80 msec)",
			"3 Frames (120 msec)",
			"4 Frames (160 msec)",
			"5 Frames (200 msec)",
			"6 Frames (240 msec)",
			"7 Frames (280 msec)",
			"8 Frames (320 msec)",
			"9 Frames (360 msec)",
			"10 Frames (400 msec)",
			"11 Frames (440 msec)",
			"12 Frames (480 msec)",
			"13 Frames (520 msec)",
			"14 Frames (560 msec)",
			"15 Frames (600 msec)",
			"16 Frames (640 msec)"
	};
	
	final static String[] DELAY_FRAMES_RCP = {
		"0FRM",
		"1FRM",
		"2FRM",
		"3FRM",
		"4FRM",
		"5FRM",
		"6FRM",
		"7FRM",
		"8FRM",
		"9FRM",
		"10FRM",
		"11FRM",
		"12FRM",
		"13FRM",
		"14FRM",
		"15FRM",
		"16FRM"
	};
	
	
	/**
	 * These values 0 to 6 are consecutive, so code can treat them as an ordered range.
	 */
	private static final int SRC_TYPE_V=0;// only video
	private static final int SRC_TYPE_V_A1=1;//Video and aBus
	private static final int SRC_TYPE_V_A1_E1=2;//Video, aBus and embedded
	private static final int SRC_TYPE_V_A1_A2=3;//Video and two aBus inputs
	private static final int SRC_TYPE_V_A1_E1_A2=4;//Video, aBus, embedded, aBus
	private static final int SRC_TYPE_V_A1_A2_E2=5;//Video, aBus, aBus, embedded
	private static final int SRC_TYPE_V_A1_E1_A2_E2=6;//Video, aBus, embedded, aBus, embedded
	
	
	private static final String SET_S = "SET";
	private static final String INC_S = "INC";
	private static final String DEC_S = "DEC";
	
	/**
	 * A shared static DecimalFormat is not thread-safe. Callers on different threads must not
	 * format with it at the same time without their own synchronization.
	 */
	private static DecimalFormat decimalTimingFormat = (DecimalFormat) NumberFormat.getInstance();
	
	private static HashMap staticMap;
	
	private static MTChoice[] onOffChoice;
	private static MTStatus[] onOffStatus;
	private static MTChoice[] choicesOffAuto;
	private boolean deprecated = false;
	private int serviceVersion;	

	private int userMode = 0;
	private int factoryParams = 0;
	private int factoryAlarms = 0;
	/**
	 * meterStream, transmitter, tramitterStarted and meterStatus all have length 4, so an index
	 * valid for one is valid for the others.
	 */
	private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
	private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
	private boolean[] tramitterStarted = {false,false,false,false};
	private int meterFreqVal = -1;
	private int[] meterStatus = {-1,-1,-1,-1};
	private int freqMillis;
	private String[] audioTokens;
	private byte[] meterBytes;
	private int dynamicAlmEnabled = -1;
	private HashMap dataToSave = new HashMap();
	
    private boolean isMySlot = true;
    private int rearVal = -1;
    
    private HashMap serviceCommandsCustom = new HashMap();
    private HashMap serviceCommands = new HashMap();     

    private boolean waitForProfile;
    /**
     * Used as a monitor for wait and notify. Reassigning it would leave waiting and notifying
     * threads on different objects.
     */
    private Object waitProfileObject = new Object();    
    private MTProfileData pData;
    private boolean waitForWritingProfile;
    /**
     * Monitor for profile writes. The same rule applies: never reassign it.
     */
    private Object waitWritingProfileObject = new Object();    
    private boolean writeProfileFailed;
    
    private long lastLoadTime;
    private boolean isLoaded;
    /**
     * Monitor object shared by the threads that wait on it. Do not replace it.
     */
    private Object syncWait = new Object();
    private boolean prossPostInitInProgress;
    
    //Thumbnails 
	private SDI_MSBAdapter msbAdapter;
	/**
	 * mediaControls, thumbnailEnabled, header_W, header_H and playerStarting all have length 2, so
	 * one index covers all of them.
	 */
	private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[2];
	private byte[] thBytes;	
	private int[] thumbnailEnabled={-1,-1};
	private int thumbnailType = -1;
	private int format = -1;
	private int quality =-1;
	private int rate = -1;
	/**
	 * Width starts at -1 while height starts at 0, so a test for the initial state has to use the
	 * matching value for each.
	 */
	private int[] header_W = {-1,-1};
	private int[] header_H = {0,0};
	private boolean[] playerStarting = {false,false};
	private int cardSystem = -1;
	
	private int[] abusPres = {-1,-1,-1,-1};
	private int srcType = -1;
	private int maxAbusValue;
	
	
	int[] mix_mode_HD = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_aBus_HD = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_aCh_HD = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_bBus_HD = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_bCh_HD = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_mute_HD = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_mixLvl_HD = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	
	/**
	 * 20 entries and 20 byte rows: one per channel pair across the pair tables above, 4 + 8 + 8 =
	 * 20, which is half of the 40 parameters.
	 */
	int[] mix_Swap = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	private byte[][] audMixer_Bytes = new byte[20][14];	
	protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[40];
	protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[40];
	
	private int aud_option = -1;
	private int keyFill_option = -1;
	private int option_iap = -1;
	private int option_loudness = -1;
	private int option_full = -1;
	
	private byte[] audioStatusBytes;	
	/**
	 * These start at -10, not -1 like most cached fields, so a check for the initial state must
	 * compare with -10.
	 */
	private int[] aes_status = {-10,-10,-10,-10};
	private int[] grp_status = {-10,-10,-10,-10};
	private int[] grp_Alarms = {-10,-10,-10,-10};
	/**
	 * 32 entries, twice the 16 of chPcmStatus and nPcmStatus.
	 */
	private int[] chSilDet = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] chPcmStatus = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] nPcmStatus = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	private int audIOMux = -1;
	
	/**
	 * Eight rows of 16 bytes. The per-channel arrays below hold 16 entries, and lock_val and the
	 * diff arrays hold 8, one per channel pair.
	 */
	private byte[][] audProcBytes = new byte[8][16];
	private int[] audSil_val = new int[16];
	private int[] audDet_val = new int[16];
	private int[] lock_val = new int[8];
	private int[] diff_val = new int[8];
	private int[] diff_coarse = new int[8];
	private int[] diff_fine = new int[8];
	private int[] mute_val= new int[16];
	private int[] phase_val= new int[16];
	private int[] sigThreshold = new int[16];
	private int[] noSigDelay = new int[16];
	
	private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];	
	private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];	
	private GenericControlParameterClass parame_inFailDelay;

	byte[] vidInOutBytes;
	private int inSelected = -1;
	private int selectedOK = -1;
	private int gpiValue = -1;
	private int keyFillOutValue = -1;
	
	private byte[] videoProcBytes;
	private RGBGenericProcampClass rgbSupport;
	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass gOffsetParameter;
	private GenericControlParameterClass bOffsetParameter;
	private GenericControlParameterClass rOffsetParameter;
	private GenericControlParameterClass gammaCorrParameter;
	
	private int videoMode = -1;
	private int rgbGammut = -1;
	
	private int in1Format = -1;
	
	
	private int in1Status=-1;
	private int in2Status=-1;
	private byte[] inStatusBytes;
	private int xvpMode = -1;
	private double aspectRatio = -1;
	private double aspectRatio_SD = -1;
	private int[] metaPresence = {-1,-1,-1,-1,-1,-1};
	private int nameDropperPres = -1;
	
	private int manFreeze = -1;
	private int frzType = -1;
	private int frzAuto = -1;
	private int vidTest = -1;
	
	private int opMode = -1;
	private byte[] dnMixBytes;
	private int dnmix_Mode = -1;
	private int dnmix_OutCh = -1;
	private int dnmix_LvlMode = -1;
	private int dnmix_CenterLevel = -1;
	private int dnmix_SurrLevel = -1;
	private int dnmix_LFELevel = -1;
	
	private int dnmix_InLeft = -1;
	private int dnmix_InRight = -1;
	private int dnmix_InCenter = -1;
	private int dnmix_InLFE = -1;
	private int dnmix_InLs = -1;
	private int dnmix_InRs = -1;
	
	private int dnmix_NormLevel = -1;
	
	private MTChoice[] dnMixChChoices;

	private int deglitcher = -1;
	private GenericControlParameterClass param_VTiming_SD;
	private GenericControlParameterClass param_HTiming_SD;
	private GenericControlParameterClass param_VTiming_HD;
	private GenericControlParameterClass param_HTiming_HD;
	
	private int fieldDelay = -1;
	
	private int horizontalTimingMax_SD = -1;
	private int horizontalTimingMax_HD = -1;
	
	private int outFormat = -1;

    private byte[] metadataBytes;
	private int vbiInsert_HD = -1;
	private int vbiInsert_SD = -1;
	private int ccInsert_HD = -1;
	private int ccInsert_SD = -1;
	private int tcInsert_HD = -1;
	private int tcInsert_SD = -1;	
	private int tcInsertLine_SD = -1;
	private int tcDetectLine_SD = -1;
	private int tcDetectLine_HD = -1;
	private int tcDupInsert = -1;
	private int afdInsert_SD = -1;
	private int afdInsertLine_SD = -1;
	private int afdInsert_HD = -1;
	private int afdInsertLine_HD = -1;	
	private int audioInsert_SD = -1;
	private int audioInsert_HD = -1;
	private int sdLine_21_23_Insert = -1;
	private int hdLine_21_23_Insert = -1;
	private int dolbyDetect_SD = -1;
	private int dolbyDetect_HD = -1;
	private int dolbyInsert_SD = -1;
	private int dolbyInsert_HD = -1;
	private int dolbyMode_SD = -1;
	private int dolbyMode_HD = -1;
	private int dolbyDialnorm_SD = -1;
	private int dolbyDialnorm_HD = -1;
	
	private GenericControlParameterClass param_DetEnhancer_H;
	private GenericControlParameterClass param_DetEnhancer_H_SD;
	private GenericControlParameterClass param_DetEnhancer_V;
	private int mpegMode = -1;
	private int horizEnhancerMode = -1;
	private int vertEnhancerMode = -1;
	
	private byte[] bgColorBytes;
    private byte[] videoAspectBytes;
	private int afdMode = -1;
	private int afdMode2 = -1;
	private int afdSD = -1;
	private int outAspectRatio = -1;
	private int alternateArc = -1;
	private int keepLast_val = -1;
	private int afdVal = -1;
	/**
	 * Starts at 0, unlike afdVal and afdIn, which start at -1.
	 */
	private int lastAFD_val = 0;
	private int afdIn = -1;
	private byte[] afdStatusBytes;
	private int refOrigin_val = -1;
	private int refOrigin_used = -1;
	/**
	 * Starts at -10, like the audio status arrays, not -1.
	 */
	private int ursFormat_val = -10;
	private boolean sending_state = false;

	
	private AR_Converter converter;
	private HashMap mapArc = new HashMap();
	private byte[] arcBytes;
	
	private byte[] presetBytes;
	private int[] current_presets;
	private int current_presetsVal = -1;
	private int typeConv = -1;
	private double ratioConv = -1;
	
	private int idx_Vcrop = -1;
	private int idx_Hcrop = -1;
	
	private int idx_Vmax_IN = -1;
	private int idx_Hmax_IN = -1;
	
	private int idx_Vmax_OUT = -1;
	private int idx_Hmax_OUT = -1;
	
	private int vcrop_sent = -1;
	private int hcrop_sent = -1;
	private int vpos_sent = -1;
	private int hpos_sent = -1;
	private int hsize_sent = -1;
	private int vsize_sent = -1;
	
	private int center_v = -1;
	private int center_h = -1;
	
	private boolean ana_lock;
	private boolean side_lock;
	private boolean vcrop_lock;
	private boolean hcrop_lock;
	
	private int rcp_lock;
	
	private int[] masks_val = {-1,-1,-1,-1};
	
}
