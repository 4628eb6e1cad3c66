package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1801_0098Interface;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
import com.briberia.icontrol.densite.services.commonparams.AudioProcessing;
import com.briberia.icontrol.densite.services.commonparams.DigitalVideoProcessing;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.commonparams.VideoProcessing;
import com.briberia.icontrol.densite.services.commonparams.VideoTiming;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MTDensiteService_98 extends MTDensiteCardService2 implements NameDropperKeys, FRS1801_0098Interface,
															MSBRelationInterface,RGBGenericProcampListener,
															MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener 
{
	static private Logger log = Logger.getLogger(MTDensiteService_98.class);
	
	private static final int SUPPRTED_MAJOR = 2; 
	private static final int SUPPRTED_MIDDLE = 0;

	//audio processing instance
	private AudioProcessing audioProc = new AudioProcessing(this, "FRS-1801", 16); 
	
	//new video processing instance
	private VideoProcessing videoProc = new DigitalVideoProcessing(this, "FRS-1801"); 
	
	//new video timing instance
	private VideoTiming videoTiming = new VideoTiming(this, "FRS-1801");

	private static int MAX_COUNTER_SCRAP_THUMBNAIL = 3;

	private static final String IN_STATUS = "Input 1 status"; 

	/**
	 * These choice arrays are static and not final, so one replacement or change is seen by every
	 * instance.
	 */
	private static MTChoice[] abusSel_V = 
	{
		new MTChoice(LEX.GenericKeys[121], null, true),
	};
	
	private static MTChoice[] abusSel_V_A1 = 
	{
		new MTChoice(LEX.GenericKeys[121], null, true),
		new MTChoice(LEX.GenericKeys[119], null, true),
	};
	
	private static MTChoice[] abusSel_V_A1_A2 = 
	{
		new MTChoice(LEX.GenericKeys[121], null, true),
		new MTChoice(LEX.GenericKeys[119], null, true),
		new MTChoice(LEX.GenericKeys[120], null, true),
	};
	
	/**
	 * The first 8 entries are identical to the first 8 of channelSel_16, which adds keys 192 to
	 * 199. Index n means the same channel in either table.
	 */
	private static final MTChoice[] channelSel_8 = 
	{
		new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
		new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
		new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
		new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
		new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
		new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
		new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
		new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true),
	};
	
	private static final MTChoice[] channelSel_16 = 
	{
		new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
		new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
		new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
		new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
		new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
		new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
		new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
		new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true),
		new MTChoice(LEX.GenericKeys[192], LEX.GenericKeys_RCP[192], true),
		new MTChoice(LEX.GenericKeys[193], LEX.GenericKeys_RCP[193], true),
		new MTChoice(LEX.GenericKeys[194], LEX.GenericKeys_RCP[194], true),
		new MTChoice(LEX.GenericKeys[195], LEX.GenericKeys_RCP[195], true),
		new MTChoice(LEX.GenericKeys[196], LEX.GenericKeys_RCP[196], true),
		new MTChoice(LEX.GenericKeys[197], LEX.GenericKeys_RCP[197], true),
		new MTChoice(LEX.GenericKeys[198], LEX.GenericKeys_RCP[198], true),
		new MTChoice(LEX.GenericKeys[199], LEX.GenericKeys_RCP[199], true),
	};
	
	/**
	 * The first two entries come from LEX and the other six are literal format names. An index
	 * into this table selects one of these 8 labels, so any index of 8 or more is out of range.
	 */
	private static final String[] REF_PRESENCE_STR =
	{
		LEX.GenericKeys[38],
		LEX.GenericKeys[39],
		
		"1080i59.94Hz",
		"1080i50 Hz",
		"720p59.94 Hz",
		"720p50 Hz",
		"URS 29.97 Hz",
		"URS 25 Hz"
	};
	
	/**
	 * Parallel to META_DATA_RCP, which holds the short form at the same index. Both arrays must
	 * stay the same length.
	 */
	private static final String META_DATA[] = 
	{
		"From ABUS",
		"Fixed PCM",
	};

	private static final String META_DATA_RCP[] = 
	{
		"ABUS",
		"PCM",
	};
	
	/**
	 * There are 8 entries, indexed 0 to 7.
	 */
	private static final String DIALNORM_DATA[] = 
	{
		"-20",
		"-22",
		"-24",
		"-26",
		"-27",
		"-28",
		"-30",
		"-31"
	};
		
	/**
	 * There are 16 entries, indexed 0 to 15. Index 0 is "3 sec" and index 15 is "255 sec". The
	 * array is not final.
	 */
	private static String[] DELAY_SEC = {"3 sec", "5 sec", "7 sec", "10 sec", "15 sec", "20 sec", "30 sec", "40 sec", 
												  "50 sec", "60 sec", "90 sec", "120 sec", "180 sec", "210 sec", "240 sec", "255 sec"};
	
	/**
	 * Row 0 lists 16 V channels. Row 1 lists 8 V and then 8 A channels. CH_DNMIX_RCP must keep the
	 * same two rows in the same order so that one index selects matching long and short labels.
	 */
	private static final String[][] CH_DNMIX = {
												{"V - 1","V - 2","V - 3","V - 4","V - 5","V - 6","V - 7","V - 8","V - 9","V - 10","V - 11","V - 12","V - 13","V - 14","V - 15","V - 16"},
												{"V - 1","V - 2","V - 3","V - 4","V - 5","V - 6","V - 7","V - 8","A - 1","A - 2","A - 3","A - 4","A - 5","A - 6","A - 7","A - 8"}};
	
	private static final String[][] CH_DNMIX_RCP = {
													{"V-1","V-2","V-3","V-4","V-5","V-6","V-7","V-8","V-9","V-10","V-11","V-12","V-13","V-14","V-15","V-16"},
													{"V-1","V-2","V-3","V-4","V-5","V-6","V-7","V-8","A-1","A-2","A-3","A-4","A-5","A-6","A-7","A-8"}};
	
	/**
	 * The seven source types are numbered 0 to 6. abusSel_V, abusSel_V_A1 and abusSel_V_A1_A2
	 * offer 1, 2 and 3 choices, matching the number of buses named in the constant.
	 */
	private static final int SRC_TYPE_V = 0;
	private static final int SRC_TYPE_V_A1 = 1;
	private static final int SRC_TYPE_V_A1_E1 = 2;
	private static final int SRC_TYPE_V_A1_A2 = 3;
	private static final int SRC_TYPE_V_A1_E1_A2 = 4;
	private static final int SRC_TYPE_V_A1_A2_E2 = 5;
	private static final int SRC_TYPE_V_A1_E1_A2_E2 = 6;
	
	private static final String SET_S = "SET";
	private static final String INC_S = "INC";
	private static final String DEC_S = "DEC";
	
	/**
	 * Built from the default locale, so the decimal separator follows that locale. The "#.##"
	 * pattern keeps at most two fraction digits and drops trailing zeros: 3.14159 gives "3.14" and
	 * 12.50 gives "12.5".
	 */
	private static DecimalFormat decimalTimingFormat = (DecimalFormat) NumberFormat.getInstance();
		
	private static HashMap staticMap;
	
	private static MTChoice[] onOffChoice;
	
	private static MTStatus[] onOffStatus;
	
	private static MTChoice[] choicesOffAuto;
	
	/**
	 * The declarations above this block, including the abusSel and channelSel arrays, are set
	 * before it runs. staticMap is assigned before initStaticMap() is called, so that call finds a
	 * non-null map.
	 */
	static
	{
		decimalTimingFormat.applyPattern("#.##");
		staticMap = new HashMap();
	
		// The entry order matches onOffStatus below, so a choice index equals the MTStatus value:
		// 0 for key 19 and 1 for key 18.
		onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		
		// Index 0 uses the same key as onOffChoice[0]. Only index 1 differs.
		choicesOffAuto = new MTChoice[2];
		choicesOffAuto[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		choicesOffAuto[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		
		onOffStatus = new MTStatus[2];
		onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
		
		initStaticMap();
	}
	
	private boolean deprecated = false;
	
	private int serviceVersion;
	
	private int userMode = 0;
	
	private int factoryParams = 0;
	
	private int factoryAlarms = 0;
	
	/**
	 * meterStream, transmitter, tramitterStarted and meterStatus are parallel 4-entry arrays.
	 * Index n refers to the same stream in each one.
	 */
	private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
	
	private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
	
	private boolean[] tramitterStarted = new boolean[] {false, false, false, false};

	private int meterFreqVal = -1; 

	private int[] meterStatus = new int[]{-1, -1, -1, -1};
	
	private int freqMillis;
	
	private String[] audioTokens;
	
	private byte[] meterBytes; // data collector buffer
	
	private HashMap dataToSave = new HashMap();
	
	private boolean isMySlot = true;
	
	private int rearVal = -1; // saves the value of the slot
	
	private HashMap serviceCommandsCustom = new HashMap();
	
	private HashMap serviceCommands = new HashMap();

	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
	
	private long lastLoadTime;
	private boolean isLoaded;
	
	private Object syncWait = new Object();
	
	private boolean prossPostInitInProgress;

	private SDI_MSBAdapter msbAdapter;  /* reference to the MSBadapter*/
	
	private ThumbnailMediaControl mediaControl = new ThumbnailMediaControl();  /* thumbnail sequence controller*/

	private byte[] thBytes;

	private int thumbnailEnabled = -1;

	private int format = -1;

	private int quality = -1;

	private int rate = -1;

	private int header_W = -1;
	
	private int header_H;

	private boolean playerStarting;
	
	private int cardSystem = -1;
	
	/**
	 * This array has four entries, like aes_status, grp_status, grp_Alarms, metaPresence and
	 * logID_AudGrp.
	 */
	private int[] abusPres = new int[]{-1, -1, -1, -1};  
	
	private int srcType = -1;
	
	private int maxAbusValue;
	
	/**
	 * Each of these seven arrays has 24 slots, matching mix_aLevelParameters and
	 * mix_bLevelParameters. mix_Swap and audMixer_Bytes have 12 entries, so a swap index covers
	 * two mixer slots' worth of range in these arrays.
	 */
	int[] mix_mode_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	int[] mix_aBus_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	int[] mix_aCh_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	int[] mix_bBus_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	int[] mix_bCh_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	int[] mix_mute_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	int[] mix_mixLvl_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	int[] mix_Swap = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

	private byte[][] audMixer_Bytes = new byte[12][14];
	
	protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[24];
	
	protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[24];
	
	private int aud_option = -1;

	private int mLipSyncOption;
	
	private byte[] audioStatusBytes;
	
	/**
	 * These three arrays start at -10 rather than the -1 used by most other cached values.
	 */
	private int[] aes_status = new int[]{-10, -10, -10, -10};
	
	private int[] grp_status = new int[]{-10, -10, -10, -10};
	
	private int[] grp_Alarms = new int[]{-10, -10, -10, -10};

	/**
	 * This array has 32 entries, twice the 16 used by chPcmStatus and the other per-channel
	 * arrays.
	 */
	private int[] chSilDet = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	
	private int[] chPcmStatus = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	
	private int[] nPcmStatus = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	
	private int audIOMux = -1;
	
	/**
	 * This array has 16 channels with 8 bytes each.
	 */
	private byte[][] mAudProcParam = new byte[16][8];
	
	private int[] mCoarseDelay = new int[16];
	
	private int[] mFineDelay = new int[16];
	
	private int[] audSil_val = new int[16];
	
	private int[] audDet_val = new int[16];
	
	/**
	 * lock_val, diff_val, diff_coarse and diff_fine have 8 entries, half the 16 used by the
	 * per-channel arrays.
	 */
	private int[] lock_val = new int[8];
	
	private int[] diff_val = new int[8];
	
	private int[] diff_coarse = new int[8];
	
	private int[] diff_fine = new int[8];
	
	private int[] mute_val = new int[16];
	
	private int[] phase_val = new int[16];
	
	private int[] sigThreshold = new int[16];
	
	private int[] noSigDelay = new int[16];
	
	private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
	
	private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];

	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];

	/**
	 * This table has 13 entries. Entries above 0x7F need the (byte) cast and are stored as
	 * negative Java bytes.
	 */
	private static final byte[] LFEHardLevels = 
	{
		(byte)0x14, (byte)0x12, (byte)0x0F, (byte)0x0C, (byte)0x09, (byte)0x06,
			(byte)0x03, (byte)0x00, (byte)0xFD, (byte)0xFA, (byte)0xF7, (byte)0xF4, (byte)0x80
	};

	private int selectedOK = -1;
	
	private byte[] videoProcBytes;
	private byte[] videoProcBytes_S;

	private RGBGenericProcampClass rgbSupport;

	private GenericControlParameterClass hueParameter;
	
	private GenericControlParameterClass gOffsetParameter;
	
	private GenericControlParameterClass bOffsetParameter;
	
	private GenericControlParameterClass rOffsetParameter;
	
	private GenericControlParameterClass gammaCorrParameter;
	
	private int videoMode = -1;
	
	private int rgbGammut = -1;

	private int in1Format = -1;
	
	private int in1Status = -1;
	
	private byte[] inStatusBytes;
	
	private double aspectRatio = -1;
	
	private int[] metaPresence = new int[]{-1, -1, -1, -1};
	
	private int manFreeze = -1;
	
	private int frzType = -1;
	
	private int frzAuto = -1;

	private int vidTest = -1;
	
	private int audTest = -1;
	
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
	
	private GenericControlParameterClass param_VTiming;
	
	private GenericControlParameterClass param_HTiming;
	
	private GenericControlParameterClass param_FTiming;
	
	private int fieldDelayMode = -1;
	
	private int horizontalTimingMax = -1;
	
	private int verticalTimingMax = -1;
	
	private int fieldDelayMax = -1;
	
	private byte[] metadataBytes;
	
	private int vbiInsert = -1;
	
	private int afdInsert = -1;
	
	private int afdInsertLine = -1;
	
	private int audioInsert = -1;
	
	private int dolbyDetect = -1;
	
	private int dolbyInsert = -1;
	
	private int dolbyMode = -1;
	
	private int dolbyDialnorm = -1;
	
	private byte[] videoAspectBytes;
	
	private int afdMode = -1;
	
	private int afdSD = -1;
	
	private int keepLast_val = -1;
	
	private int afdVal = -1;
	
	private int lastAFD_val = 0;
	
	private int afdIn = -1;
	
	private byte[] afdStatusBytes;
	
	private int refOrigin_val = -1;
	
	private int refOrigin_used = -1;
	
	private int ursFormat_val = -10;
	
	//Alarm handling
	private byte[] alarmBytes = new byte[51];

	private DensiteGPISupportedAlarm[] alarms;	
	
	//the last values of these alarms
	private int[] alarmsVals = new int[51];
	
	private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];

	private int refOK = -1;
	
	private String timingValue = "";
	
	private byte[] timingBytes;
	
	private byte[] timingVHBytes;
	
	private String afdDetectedVal;
	
	private String afdInsertedVal;
	
	private int currentPreset = -1;
		
	private int ref_ext = -1;

	private int ref_urs = -1;
	
	private int delayCoarseSubstract = 0;
	
	private int refStatus = -10;
	
	private int lineWarning = -1;
	
	private int[] mLipSyncPres = new int[16];
	private int mVidPres;
	private int[] mLipSyncDelay = new int[16];
	private int mLipSyncEnable;
	private int mAudioLaggingRange;
	private int mAudioLeadingRange;
	private int[] mAutoAlign = new int[16];
	private boolean nameDropperSupported;
	
	protected OverallStatusSupportedAlarm logID_NameDropper;
	
	protected OverallStatusSupportedAlarm[] logID_GPIStatus;

	/**
	 * Each name-dropper array has two entries, so index 0 and index 1 describe the same unit
	 * across all of them.
	 */
	private byte[] namedropByte = new byte[2];
	
	private int[] namedrop_mode = new int[]{-1, -1};
	
	private int[] namedrop_time =  new int[]{-1, -1};
	
	private int[] namedrop_crawl = new int[]{-1, -1};
	
	private int[] namedrop_animation = new int[]{-1, -1};
	
	private int[] namedrop_gpi = new int[]{-1, -1};
	
	private int ndStatus = -1;
	
	private int[] ndManInsert = new int[]{-1, -1};

	private int[] ndEventType = new int[]{-1, -1};
	
	private int[] ndEffType = new int[]{-1, -1};
	
	private GenericControlParameterClass[] ndEffDur;
	
	private int[] ndPrime = new int[]{-1, -1};	
	
	private int[] shwoIDVal = new int[]{-1, -1};
	
	private int[] currentshowIDIdx = new int[]{-1, -1};
	
	protected Vector showIDPresets;
	
	private int[] logoID = new int[]{-1, -1};
	
	private int[] logoID_Bottom = new int[]{-1, -1};
	
	private int[] logoID_Top = new int[]{-1, -1};
	
	private int[] logoID_Left = new int[]{-1, -1};

	private int[] logoID_Right = new int[]{-1, -1};
	
	private int[] currentLogoIDIdx = new int[]{-1, -1};
	
	protected Vector logoIDPresets;
	
	private static HashMap mapAccessIndxAlarm;
	
	/**
	 * Static initializers run in textual order, so this block runs after the first one. Anything
	 * reached from initStaticMap() still sees mapAccessIndxAlarm as null.
	 */
	static
	{
		mapAccessIndxAlarm = new HashMap();
		initMapAccessIndxAlarm();
	}

}
