package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.service.msb.data.MSBRelationData_SDI;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarm;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.Line21Stream;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.util.HashMap;

import org.apache.log4j.Logger;
import com.briberia.icontrol.densite.interfaces.PROBE_ALARM_KEYS;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import java.util.ArrayList;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.net.InetAddress;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import java.util.Map;
import java.lang.reflect.Method;
import com.briberia.icontrol.densite.services.tools.MSBServiceEntryVerifier;
import com.briberia.icontrol.densite.services.tools.MSBTool;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.msb.MSBPersistancyKeys;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import java.util.Iterator;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import java.util.Arrays;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

/**
 * This is the FRS-1101 card service. It maps incoming keys to setter methods by name and picks its
 * service type and feature level from the firmware version.
 */
public class MTDensiteService_48 extends MTDensiteCardService2 implements FRS1101_0048Interface,
                                                                          RGBGenericProcampListener,
                                                                          GenericControlParameterListener,
                                                                          MSBRelationInterface,
                                                                          Thumbnail_LineGrabber_Param_Listener,
                                                                          MTRawDataProducer,
                                                                          LightCCParserAlarmListener,
                                                                          XDSListener {

  private final static int SUPPRTED_MAJOR = 2;
  private final static int SUPPRTED_MIDDLE = 0;
  /**
   * Six entries in fixed order; the string concatenations are constants, so each entry is one
   * literal.
   */
	/**
	 * Indexed by the avStatusIn value that checkRefFormatChanges computes, 0 to 5, so the order
	 * must match those codes.
	 */
	 //Input signal status labels
	 static final String[] SIGNAL_STATUS = { "525 OK", "625 OK", "Reference Mismatch: Input 525, Ref 625",
		 		                      "Reference Mismatch: Input 625, Ref 525","No Signal", "No Rear"}		 ;

  /**
   * Static, so every instance of this service reads the same map. Keys are parameter names with
   * an "_INFO" suffix, and values are their MTParameter descriptions.
   */
  /**
   * Shared by all instances, and copied into every map returned by getParamInfos.
   */
  protected static HashMap staticMap = new HashMap();

  static {
    // Static initializers run in textual order, so log is still null while initStaticMap runs.
    initStaticMap();
  }

  private static Logger log = Logger.getLogger(MTDensiteService_48.class);

  protected static final int IN_FORMAT_525 = 0xA;
  private static final int IN_FORMAT_625 = 0xB;
  private static final int IN_FORMAT_ABSENT = 0xC;

  protected static final int VBI_SEL_10_20 = 0;
  protected static final int VBI_SEL_6_22 = 1;

  private static final int LOCK_BYTE = 7;

  private static final String VID_GAINS = "VID_GAINS";

  private static MTChoice[] abusSel_V;//video
  private static MTChoice[] abusSel_V_1A; //video, a1
  private static MTChoice[] abusSel_V_1A_2A;//video, a1, a2
  private static MTChoice[] abusSel_V_A1;
  private static MTChoice[] abusSel_V_A1_A2;
  private static MTChoice[] abusSel_V_A1_2A;

  private static String[] VBI_LINES = new String[0x11];

  static {
    // In these names a digit before the letter, as in 1A, marks an entry built with false as the
    // third argument, and a letter before the digit, as in A1, marks true. The video entry is true
    // in every table.
    abusSel_V = new MTChoice[]{new MTChoice(LEX.GenericKeys[121], null, true)};
    abusSel_V_1A = new MTChoice[]{new MTChoice(LEX.GenericKeys[121], null, true),
                                  new MTChoice(LEX.GenericKeys[119], null, false)};
    abusSel_V_1A_2A = new MTChoice[]{new MTChoice(LEX.GenericKeys[121], null, true),
                                     new MTChoice(LEX.GenericKeys[119], null, false),
                                     new MTChoice(LEX.GenericKeys[120], null, false)};
    abusSel_V_A1 = new MTChoice[]{new MTChoice(LEX.GenericKeys[121], null, true),
                                  new MTChoice(LEX.GenericKeys[119], null, true)};
    abusSel_V_A1_2A = new MTChoice[]{new MTChoice(LEX.GenericKeys[121], null, true),
                                     new MTChoice(LEX.GenericKeys[119], null, true),
                                     new MTChoice(LEX.GenericKeys[120], null, false)};
    abusSel_V_A1_A2 = new MTChoice[]{new MTChoice(LEX.GenericKeys[121], null, true),
                                     new MTChoice(LEX.GenericKeys[119], null, true),
                                     new MTChoice(LEX.GenericKeys[120], null, true)};

  }

  static {
    for (int i = 0; i < VBI_LINES.length; i++) {
      // Labels run from "6" to "22": i = 0 gives "6" and i = 16 (the last of 0x11 slots) gives
      // "22".
      VBI_LINES[i] = String.valueOf(i + 0x6);
    }
  }
  /**
   * Starts as IN_FORMAT_ABSENT until a format is read; the three format codes are 0xA, 0xB and
   * 0xC.
   */
	/**
	 * Starts at 12, which is neither 10 nor 11, so the first _1031 message always counts as a
	 * format change.
	 */
	//card layout
	protected int inputFormat = 12;
  /**
   * Starts at -2 while inFormat_val starts at -1, so the two start values differ from each other.
   */
  /**
   * -2 means not yet reported. -1 is a distinct reported state that drives the MSB status.
   */
    // -2 is the start value; -1 is tested below as the state where the CC alarm is held off and
    // reported as status -2.
  private int inFormat_hard = -2;
	private int inFormat_val=-1;
    //reference input
	//reference status
  private int refInUse = -1;
	private int refFormatInUse=-1;
	private int extRef=-2;
	private int ursRef_presence=-1;
  /**
   * A value of -1 marks a value not yet received, so the first message always differs and gets
   * dispatched.
   */
	private int test_val=-1;
	private int vbiMode_val=-1;
	private boolean vbiLine_isActive=true;
	protected int vbiLineSel_val=-1;
	private int rcpLine=0;

  /**
   * Index is the line number minus 6, so line 22 is index 16.
   */
	/**
	 * One value per VBI line; vbiProcbytes packs them two bits each, four per byte.
	 */
	/**
	 * Holds one mode per line 0..16, the same lines as the line select choices.
	 */
  private int[] vbiLineVals = new int[0x11]; //from 6 to 22
	private byte[] vbiProcbytes=new byte[5];
  private byte[] timingBytes;
	private int			frameDelay_val		= -1;
	private int refOrigin_val=-1;
	private int ursFormat_val=-1;
	private int			freezeMode_val		= -1;
  private int userMode = 0;

    /**
     * -1 marks a value not yet received, so the first status message always publishes.
     */
  //index = group of channels, value = presence or no
  private int[] aes_presence = new int[]{-1, -1, -1, -1}; //aes presence
  private int[] audProc_mutes = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
  private int[] audProc_inverts = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
  private int[] audProc_locks = new int[]{-1, -1, -1, -1};
  //index = no. to identify the group, value = group of channels
  private int[] grp_deembed = new int[]{-1, -1}; //deembedding
  private int[] grp_embed = new int[]{-1, -1}; //embedding
  private int[] audTest = new int[]{-1, -1, -1, -1}; //audioTest
  private int[] vanc = new int[]{-1, -1}; //Vanc
  private int trackingDelay = -1;
	private int rearVal=-1;
    //========================= Param classes
    private GenericControlParameterClass hueParameter;
    private GenericControlParameterClass blackParameter;
    //========================= Param classes
    private GenericControlParameterClass hTimingParameter;
    private GenericControlParameterClass vTimingParameter;
    private GenericControlParameterClass audLevelsParameters[] = new GenericControlParameterClass[8];
    private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[8];
    private GenericControlParameterClass[] audFixedDelayFineParameters = new GenericControlParameterClass[8];
  private GenericControlParameterClass noSignalDelayParameter;
  private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
  private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
  protected RGBGenericProcampClass rgbSupport;
  private int scopeOption_val = -1;
	private int videoOption_val=-1;
	private int audioOption_val=-1;
  /**
   * -1 means not yet known. With probingFormat at -1, no video value is published.
   */
  private int probeOption = -1;
    //========================= TH & LG Params
  Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);

  protected int[] audProcLocksCopy = null;

  private MTParameter mtParam1 = new MTParameter(new Integer(1), 1, true, 2);

  MSBRelationListener msbRelationListener;
  MSBRelationData_SDI msbData;
  MSBRelationCommand_SDI msbCommand;
  boolean msbNotificationReady = false;

  /**
   * Eight rows of eight bytes, next to audMixBytes with eight rows of ten.
   */
  /**
   * Rows are addressed as lock pair index * 2 by processSetTarget, and byte 7 is the lock flag.
   */
    // ========================= Audio Bytes
  byte[][] audProcBytes = new byte[8][8];
  byte[] noSignalByte;
  /**
   * One 10-byte mixer record per channel, laid out as channel, mode, A bus, A channel, A level,
   * B bus, B channel, B level, mute, mix level.
   */
  byte[][] audMixBytes = new byte[8][10];
    //mix_mode interested params
  int[] mix_mode = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
	int[] mix_aBus = new int[] {-1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_aCh = {-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_bBus = new int[] {-1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_bCh = {-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_mute = {-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_mixLvl = {-1,-1,-1,-1,-1,-1,-1,-1};

  protected DensiteGPISupportedAlarm logID_NoSignal;
  protected DensiteGPISupportedAlarm logID_RefMismatch;
  protected DensiteGPISupportedAlarm logID_NoRef;
    //misc
  protected DensiteGPISupportedAlarm logID_NoAudGrp1;
  protected DensiteGPISupportedAlarm logID_NoAudGrp2;
  protected DensiteGPISupportedAlarm logID_NoAudGrp3;
  protected DensiteGPISupportedAlarm logID_NoAudGrp4;
  protected DensiteGPISupportedAlarm logID_Test;
  protected DensiteGPISupportedAlarm logID_CardSystem;
	protected OverallStatusSupportedAlarm  logID_OverloadGlobal;
  protected StatusLogAlarm csTextAlarm;
  protected StatusLogAlarm formatTextAlarm;
	protected DensiteGPISupportedAlarm logID_Ch[] = new DensiteGPISupportedAlarm[8];
	protected OverallStatusSupportedAlarm[] logID_ChOV=new OverallStatusSupportedAlarm[8];
  private OverallStatusSupportedAlarm[] log_Test = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm[] ch_procMute=new OverallStatusSupportedAlarm[8];
  private OverallStatusSupportedAlarm logID_a1Presence;
  private OverallStatusSupportedAlarm logID_a2Presence;
	private OverallStatusSupportedAlarm[] logID_MixerMute=new OverallStatusSupportedAlarm[8];
  protected OverallStatusSupportedAlarm logID_Deembed1;
  protected OverallStatusSupportedAlarm logID_Deembed2;
  protected int logID_Overload = -3;

	private boolean isMySlot=true;

  private boolean isLoaded;
  private Object syncWait = new Object();
  private long lastLoadTime;

//used in case of streaming
	//audio meter
	private MTAudioMeterDataStream meterStream[] = new MTAudioMeterDataStream[4];
	private MTRtpTransmitter transmitter[] = new MTRtpTransmitter[4];
  /**
   * meterStream, transmitter and this array all have four slots; every flag starts false.
   */
	private boolean tramitterStarted[] = {false, false, false, false};

  private int meterFreqVal = -1; //values 0, 1, 2
	private int meterStatus[] = {-1, -1, -1, -1}; //bitwise translation for aMeter_E

  private int freqMillis;
  private String[] audioTokens;
  private byte[] meterBytes;
	private int nsdStatus[] = {-1, -1, -1, -1, -1, -1, -1, -1};
	private int nsdStatus2[] = {-1, -1, -1, -1, -1, -1, -1, -1};
  /**
   * Log copies start at -3 while nsdStatus and nsdStatus2 start at -1, so the two start values
   * never match.
   */
	private int nsdStatusLog[] = {-3, -3, -3, -3, -3, -3, -3, -3};
    private int[] ovStatus = {-1,-1,-1,-1,-1,-1,-1,-1};
    private int[] ovStatus2 = {-1,-1,-1,-1,-1,-1,-1,-1};
  /**
   * Same split as the no-signal arrays: -3 here, -1 in ovStatus and ovStatus2.
   */
    /**
     * -3 differs from both log values, so the first evaluation of each channel always dispatches.
     */
    private int[] ovStatusLog = {-3,-3,-3,-3,-3,-3,-3,-3};

  private int wordLen_v = -1;
  private int nsTh_v = -1;

  private int cardSystem = -1;
  private int cardSystemStatus = -1;
	private int[] abusPres = new int[] {-1, -1};
  private int globalTest;
  /**
   * Starts at 2 so that a change to system 0 or 1 triggers a rebuild of the selector choices.
   */
  private int srcSelType = 2;
  private int minDelayState = -1;
  private int vtiming = 0;
  /**
   * The behaviour branches at versions 102, 104 and 200.
   */
  protected int serviceVersion;
  protected boolean deprecated = false;

  /**
   * This offset is subtracted from the raw H timing. It is 494 only for analog sync in min mode,
   * and 0 otherwise.
   */
  private int htimingMin_val = 0;
  /**
   * Entries stay in this map between saves. Each save overwrites only its own keys.
   */
  protected HashMap dataToSave = new HashMap();

  private boolean prossPostInitInProgress;

  private static final String LINE_GRABBER_BYTE0 = "lgb0";
  private static final String LINE_GRABBER_BYTE1 = "lgb1";
  private static final String LINE_GRABBER_BYTE2 = "lgb2";

  private boolean waitForProfile;
  private Object waitProfileObject = new Object();
  private MTProfileData pData;

  private boolean waitForWritingProfile;
    private Object waitWritingProfileObject=new Object();
  private boolean writeProfileFailed;

  private int vbitVal = -1;
  /**
   * The value 1 is external sync, 0 is analog, and -1 means not yet received.
   */
  private int syncMode = -1;
  private int vTimigLineVal = -1;
  private int manualFreeze = -1;
	private int motDec=-1;
  private boolean motSupported;

  private int thumbnail_format = -1;
  protected int rcp200Line = 0;   //keeps track of which line selected in rcp200 'VBI per line'

    //lineScope Mode mask
  int fwVersion = 0;  int linescopeMode=-1;
  /**
   * Unlike most per-slot arrays here, these four slots start at 0 rather than -1.
   */
  /**
   * One lock flag per channel pair. setPARAM_E_aud indexes it with (idx%8)/2, so it needs
   * exactly 4 entries.
   */
    private int [] mAUDIO_LOCK_PROBING= {0,0,0,0};
  static MTChoice[] channelSel_8;
  static MTChoice[] channelSel_16;

  static {
    channelSel_8 = new MTChoice[8];
    channelSel_8[0] = new MTChoice(LEX.GenericKeys[122],LEX.GenericKeys_RCP[122], true);
    channelSel_8[1] = new MTChoice(LEX.GenericKeys[123],LEX.GenericKeys_RCP[123], true);
    channelSel_8[2] = new MTChoice(LEX.GenericKeys[124],LEX.GenericKeys_RCP[124], true);
    channelSel_8[3] = new MTChoice(LEX.GenericKeys[125],LEX.GenericKeys_RCP[125], true);
    channelSel_8[4] = new MTChoice(LEX.GenericKeys[126],LEX.GenericKeys_RCP[126], true);
    channelSel_8[5] = new MTChoice(LEX.GenericKeys[127],LEX.GenericKeys_RCP[127], true);
    channelSel_8[6] = new MTChoice(LEX.GenericKeys[128],LEX.GenericKeys_RCP[128], true);
    channelSel_8[7] = new MTChoice(LEX.GenericKeys[129],LEX.GenericKeys_RCP[129], true);

    channelSel_16 = new MTChoice[16];
    // The first eight entries use the same keys as channelSel_8, 122 to 129; entries 8 to 15 jump
    // to keys 192 to 199, so entry 8 uses key 192.
    channelSel_16[0] = new MTChoice(LEX.GenericKeys[122],LEX.GenericKeys_RCP[122], true);
    channelSel_16[1] = new MTChoice(LEX.GenericKeys[123],LEX.GenericKeys_RCP[123], true);
    channelSel_16[2] = new MTChoice(LEX.GenericKeys[124],LEX.GenericKeys_RCP[124], true);
    channelSel_16[3] = new MTChoice(LEX.GenericKeys[125],LEX.GenericKeys_RCP[125], true);
    channelSel_16[4] = new MTChoice(LEX.GenericKeys[126],LEX.GenericKeys_RCP[126], true);
    channelSel_16[5] = new MTChoice(LEX.GenericKeys[127],LEX.GenericKeys_RCP[127], true);
    channelSel_16[6] = new MTChoice(LEX.GenericKeys[128],LEX.GenericKeys_RCP[128], true);
    channelSel_16[7] = new MTChoice(LEX.GenericKeys[129],LEX.GenericKeys_RCP[129], true);
    channelSel_16[8] = new MTChoice(LEX.GenericKeys[192],LEX.GenericKeys_RCP[192], true);
    channelSel_16[9] = new MTChoice(LEX.GenericKeys[193],LEX.GenericKeys_RCP[193], true);
    channelSel_16[10] = new MTChoice(LEX.GenericKeys[194],LEX.GenericKeys_RCP[194], true);
    channelSel_16[11] = new MTChoice(LEX.GenericKeys[195],LEX.GenericKeys_RCP[195], true);
    channelSel_16[12] = new MTChoice(LEX.GenericKeys[196],LEX.GenericKeys_RCP[196], true);
    channelSel_16[13] = new MTChoice(LEX.GenericKeys[197],LEX.GenericKeys_RCP[197], true);
    channelSel_16[14] = new MTChoice(LEX.GenericKeys[198],LEX.GenericKeys_RCP[198], true);
    channelSel_16[15] = new MTChoice(LEX.GenericKeys[199],LEX.GenericKeys_RCP[199], true);
  }

  /**
   * The 17 rows match the indices 0 to 16 assigned in mapAccessIndxAlarm.
   */
    private byte[][] alarmBytes=new byte[17][3];

  private static HashMap mapAccessIndxAlarm = new HashMap();

  static {
    // This block must stay below the declaration of mapAccessIndxAlarm; if it ran first, the field
    // initializer would then replace the filled map with an empty one.
    initMapAccessIndxAlarm();

  }

  private static void initMapAccessIndxAlarm() {
    //video ones
    mapAccessIndxAlarm.put("avErrorIn", new Integer(0));
    mapAccessIndxAlarm.put("avRefMis", new Integer(1));
    mapAccessIndxAlarm.put("avRefPres", new Integer(2));
    //audio groups
    mapAccessIndxAlarm.put("aDetectGrp1", new Integer(3));
    mapAccessIndxAlarm.put("aDetectGrp2", new Integer(4));
    mapAccessIndxAlarm.put("aDetectGrp3", new Integer(5));
    mapAccessIndxAlarm.put("aDetectGrp4", new Integer(6));
    mapAccessIndxAlarm.put("vTest", new Integer(7));
    mapAccessIndxAlarm.put("dCardSystemStatus", new Integer(8));
    //audio channels, starting at index 9
    int index = 8;
    for (int i = 0; i < 8; i++) {
      // Channel keys continue after the eight fixed entries: with index = 8, channel 0 maps to 9
      // and channel 7 maps to 16, giving indices 0 to 16 in all.
      mapAccessIndxAlarm.put(AUDIO_CH_STATUS[i], new Integer(index + 1 + i));
    }
  }

    // Format index: 0 is 525, 1 is 625. It indexes the two-entry per-format arrays, so it must be
    // 0 or 1 before any of them is read.
  private int probingFormat = -1;

  /**
   * Maps parameter IDs to the Method objects that setParam invokes.
   */
  private HashMap serviceCommands = new HashMap();
  private HashMap ssTable = new HashMap();

  private static HashMap probeStaticMap = new HashMap();

  static {
    initProbeInfo();
  }

  private int ccAlarm_D = 9;
  private int ccTextAlarm_D = 9;
    // Integer arrays of parameter values
    // params array
  private byte[] memBlockData;
  private byte[] probeStatusBytes;
  private int[] status_all, status_hard, enables_aud, values_aud, setDurations_aud,
      clearDurations_aud; // [0,1,2,3] => [OK,ALARM,NC,I/O] // 0=ok or 1=alarm
  private int[] status_vid;
  private int[][] enables_vid;  //first index is the probing format
    private int[][] values_vid;  //first index is the probing format
    private int[][] setDurations_vid;   //first index is the probing format
    private int[][] clearDurations_vid;   //first index is the probing format
    /**
     * Raw memory-block entries indexed by format (0 or 1) and then by parameter index.
     */
    /**
     * The first index is the format byte m[0]. Audio messages are always stored under [0]; video
     * messages are stored under their own format.
     */
  /**
   * Only the outer two dimensions are allocated, with PARAMS_NAME.length slots in the second; each
   * inner array is null until assigned.
   */
    /**
     * Inner arrays stay null until probe data is loaded; each must hold at least 7 bytes for the
     * copy in the message builders.
     */
    private byte[][][] probeBytes = new byte[2][PARAMS_NAME.length][];  //first index: probing format
  private boolean probeDataInitialized;

  private OverallStatusSupportedAlarm[] probeAlarms;

  static final byte[] MSG_RESET_A = new byte[10];
  static final byte[] MSG_RESET_V = new byte[10];
  static final byte[] MSG_RESET = new byte[10];

  static {
    // All three messages share the same two leading bytes, 0x12 and 5.
    MSG_RESET[0] = MSG_RESET_V[0] = MSG_RESET_A[0] = 0x12;
    MSG_RESET[1] = MSG_RESET_V[1] = MSG_RESET_A[1] = 5;
    // Bytes 2 to 9 are filled first and then the specific bytes are overridden below, so the
    // overrides must stay after this loop or it would overwrite them. Result: MSG_RESET has 0xFF
    // in bytes 2 to 9, MSG_RESET_A has 0xFF in bytes 2 to 7 and zero in 8 and 9, and MSG_RESET_V
    // has zero in bytes 2 to 7.
    for (int i = 2; i < 10; i++) {
      MSG_RESET_A[i] = (byte) -1;
      MSG_RESET_V[i] = 0;
      MSG_RESET[i] = (byte) -1;
    }
    MSG_RESET_V[8] = 12;
    // 256 - 120 = 136, which does not fit a signed byte and becomes -120 after the cast, that is
    // 0x88 on the wire.
    MSG_RESET_V[9] = (byte) (256 - 120);
    MSG_RESET_A[8] = 0;
    MSG_RESET_A[9] = 0;
  }
  /**
   * Both outer arrays have two slots whose inner arrays are null until assigned.
   */
    //============================================================= VBI
    
    // probe handling
    private byte[][] vbiDetectBytes = new byte[2][];   //one array of 3 bytes for presence of vbi & tasd per video format
    private byte[][] vbiExtractBytes = new byte[2][];
  private byte[][] teletextBytes = new byte[4][2];   //teletext bytes for pages 0 to 3
    // -1 never equals a decoded bit (0 or 1), so the first detect or extract message always
    // exports every flag.
  private int[] vbi_VITC_Det = new int[] {-1, -1};
  private int[] vbi_VITC_Ext = new int[] {-1, -1};

    // Holds the VITC line as a choice index, not a line number: 525 line 14 is stored as 4, 625
    // line 7 as 0.
  private int[] vbi_VITC_Line = new int[]{-1,
      -1}
  ;
    // PAL only
  private int[] vbi_625_WST_Det = new int[] {-1, -1, -1, -1};
  private int vbi_ccValidity_Det = -1;
  private int vbi_ccValidity_Ext = -1;
  private int vbi_625_wss_Det = -1;
  private int vbi_625_wss_Ext = -1;
  private int vbi_525_vli_Det = -1;
  private int vbi_625_vli_Det = -1;
  private int vbi_525_vli_Ext = -1;
  private int vbi_625_vli_Ext = -1;

  /**
   * last_wss and last_vli both start as references to this one shared static array, so an in-place
   * write through either would change the other and this constant.
   */
  private static final byte[] AR_BYTE_DISABLED = new byte[]{-1};

  /**
   * Every VBI status starts at -3, and vbiStatus_WST has eight slots against four in wst_Mag and
   * wst_Pages.
   */
    /**
     * The VBI and CC statuses start at -3, which is neither 0 nor 1. Until a first report arrives
     * they therefore add nothing to the global video status.
     */
  private int vbiStatus_CC = -3, vbiStatus_VITC = -3;  // 0=ok; 1=alarm
  /**
   * Slots 0 to 3 hold the byte 2 WST bits and slots 4 to 7 hold the byte 0 bits.
   */
  private int[] vbiStatus_WST = new int[] {-3, -3, -3, -3, -3, -3, -3, -3};
    private int vbiStatus_VLI = -3;
    private int vbiStatus_WSS = -3;

  private byte[] vbiStatusBytes;

  private int ccValidityDuration = 9;
  private CC_TimerAlarm ccValidityAlarm = new CC_TimerAlarm();
  private int ccValidityStatus = -3;

  private WST_TimerAlarm wstValidityAlarm = new WST_TimerAlarm();
	private int[] wstValidityStatus = new int[]{
			-3,
			-3,
			-3,
			-3,
			-3,
			-3,
			-3,
			-3
	};

  private int ccTextDuration = 9;
  private LightCCParserAlarm ccTextAlarm;
  private int ccTextStatus = -3;
  private int ccTextStatusImmediate = -3;

  private int[] wst_Mag = new int[] {-1, -1, -1, -1};
  private int[] wst_Pages = new int[] {-1, -1, -1, -1};

  private byte[] last_wss = AR_BYTE_DISABLED;

  private byte[] last_vli = AR_BYTE_DISABLED;
//for l21
    private com.briberia.streaming.tools.MTRtpTransmitter l21transmitter;
  private Line21Stream l21Stream;
  /**
   * Volatile makes a write from one thread visible to others, but a check followed by a set on
   * this flag is still not atomic.
   */
  /**
   * Volatile, so a change made on another thread is seen by _1056 on its next message.
   */
  private volatile boolean l21tramitterStarted;
  private String l21Token;

	/**
	 * Sized from the status array so that each WST index has its own alarm.
	 */
	private OverallStatusSupportedAlarm[] logID_wstServices = new OverallStatusSupportedAlarm[wstValidityStatus.length];
  private OverallStatusSupportedAlarm logID_ccValidity;
  private OverallStatusSupportedAlarm logID_ccText;
  private OverallStatusSupportedAlarm logID_vli;
  private OverallStatusSupportedAlarm logID_wss;
  private OverallStatusSupportedAlarm logID_vitc;

  /**
   * Holds transition timestamps indexed by parameter number. Indexes 42 to 44 are set here.
   */
    // Indexed by parameter slot; 41 holds the CC timeout time.
  private long[] latchParams = new long[54];
  /**
   * Used as an index into ServiceConstants.IntegerParams for vWST_Duration, so it must stay
   * within that array.
   */
  private int wstDuration = 9;
  /**
   * Both global statuses start at -10, apart from the -1 and -3 start values used elsewhere.
   */
  /**
   * The globals start at -10, a value no computed status can equal. This forces the first
   * computed status to be published.
   */
    private int globalStatus_Video=-10;
    private int globalStatus_Audio=-10;



    public MTDensiteService_48() throws RemoteException {
        try {
            // Every handler is registered with the same (String, Object) signature.
            Class[] params = {Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
            registerHandler2(serviceCommands, "vAllGain", "setVID_ALL_GAIN", params);
            registerHandler2(serviceCommands, "vLuma", "setVID_LUMA", params);
            registerHandler2(serviceCommands, "vBGain", "setVID_B_Gain", params);
            registerHandler2(serviceCommands, "vRGain", "setVID_R_Gain", params);
            registerHandler2(serviceCommands, "vChroma", "setVID_CHROMA", params);
            registerHandler2(serviceCommands, "vHue", "setVID_HUE", params);
            registerHandler2(serviceCommands, "vSetup", "setVID_SETUP", params);
            registerHandler2(serviceCommands, "vTest", "setTest", params);
            registerHandler2(serviceCommands, "vVBlankMode", "setBlankingMode", params);
            registerHandler2(serviceCommands, "vVbiLineData", "setVBI_iControl", params);
            registerHandler2(serviceCommands, "vRcpVBI_Val", "setVBI_RCP", params);
            registerHandler2(serviceCommands, "dScopeKey", "setOptionKey_0", params);
            registerHandler2(serviceCommands, "dVidOptionKeys", "setOptionKey_1", params);
            registerHandler2(serviceCommands, "dAudOptionKeys", "setOptionKey_2", params);
            registerHandler2(serviceCommands, "dProbeKeys", "setOptionKey_3", params);
            registerHandler2(serviceCommands, "dProbeCancel", "cancelOption3", params);
            registerHandler2(serviceCommands, "vHTiming", "setHTiming", params);
            registerHandler2(serviceCommands, "vFrameDelayTiming", "setFrameDelay", params);
            registerHandler2(serviceCommands, "avRefOrigin", "setRefOrigin", params);
            registerHandler2(serviceCommands, "dUrsType", "setURS", params);
            registerHandler2(serviceCommands, "vFrzType", "setFreeze", params);
            registerHandler2(serviceCommands, "dLoadFactory", "loadFactory", params);
            registerHandler2(serviceCommands, "dUserMode", "setUserMode", params);
            registerHandler2(serviceCommands, "dLoadConfig", "loadConfig", params);
            registerHandler2(serviceCommands, "dSaveConfig", "saveConfig", params);
            registerHandler2(serviceCommands, "vThumb_M", "setThumbnail_0", params);
            registerHandler2(serviceCommands, "vThumb_F", "setThumbnail_1", params);
            registerHandler2(serviceCommands, "vThumb_Q", "setThumbnail_2", params);
            registerHandler2(serviceCommands, "vThumb_R", "setThumbnail_3", params);
            registerHandler2(serviceCommands, "aGrpToDeMux1", "setDemux_0", params);
            registerHandler2(serviceCommands, "aGrpToDeMux2", "setDemux_1", params);
            registerHandler2(serviceCommands, "aGrpToMux1", "setMux_0", params);
            registerHandler2(serviceCommands, "aGrpToMux2", "setMux_1", params);
            registerHandler2(serviceCommands, "aNoSignalThreshold", "setNSTh", params);
            registerHandler2(serviceCommands, AUDIO_TEST_KEYS[0], "setAudTest_0", params);
            registerHandler2(serviceCommands, AUDIO_TEST_KEYS[1], "setAudTest_1", params);
            registerHandler2(serviceCommands, AUDIO_TEST_KEYS[2], "setAudTest_2", params);
            registerHandler2(serviceCommands, AUDIO_TEST_KEYS[3], "setAudTest_3", params);
            registerHandler2(serviceCommands, "vHANC", "setVanc_0", params);
            registerHandler2(serviceCommands, "vVANC", "setVanc_1", params);
            registerHandler2(serviceCommands, "aTrackDelayAES1", "setTrackingDelay", params);
            registerHandler2(serviceCommands, "dTakeStreamCtrl", "setControlSlot", params);
            registerHandler2(serviceCommands, "aMeter_E_1", "setMeterEnable_0", params);
            registerHandler2(serviceCommands, "aMeter_E_2", "setMeterEnable_1", params);
            registerHandler2(serviceCommands, "aMeter_E_3", "setMeterEnable_2", params);
            registerHandler2(serviceCommands, "aMeter_E_4", "setMeterEnable_3", params);
            registerHandler2(serviceCommands, "aMeter_freq", "setMeterFreq", params);
            registerHandler2(serviceCommands, "aWordLenOut1L", "setWL", params);
            registerHandler2(serviceCommands, "dCardSystemConfig", "setCardConfig", params);
            registerHandler2(serviceCommands, "vLineSyncMode", "setLineSyncMode", params);
            registerHandler2(serviceCommands, "dVBit", "setVbit", params);
            registerHandler2(serviceCommands, "vFrzManual", "setManualFreeze", params);
            registerHandler2(serviceCommands, "vMotDecConfig", "setMotDec", params);
            // Indices 0..35 of the PARAMS_E, PARAMS_D, PARAMS_CLEAR and PARAMS_V key arrays map to
            // setPARAM_*_i handlers.
            for (int i = 0; i < 36; i++) {
                registerHandler2(serviceCommands, PARAMS_E[i],
                        new StringBuffer().append("setPARAM_E_").append(i).toString(), params);
                registerHandler2(serviceCommands, PARAMS_D[i],
                        new StringBuffer().append("setPARAM_D_").append(i).toString(), params);
                registerHandler2(serviceCommands, PARAMS_CLEAR[i],
                        new StringBuffer().append("setPARAM_CL_").append(i).toString(), params);
                registerHandler2(serviceCommands, PARAMS_V[i],
                        new StringBuffer().append("setPARAM_V_").append(i).toString(), params);
            }
            // Indices 36..39 map to the V_ handlers, renumbered from 0. For example, PARAMS_E[38]
            // maps to setPARAM_V_E_2. The key arrays therefore need at least 40 entries.
            for (int i = 0; i < 4; i++) {
                registerHandler2(serviceCommands, PARAMS_E[36 + i],
                        new StringBuffer().append("setPARAM_V_E_").append(i).toString(), params);
                registerHandler2(serviceCommands, PARAMS_D[36 + i],
                        new StringBuffer().append("setPARAM_V_D_").append(i).toString(), params);
                registerHandler2(serviceCommands, PARAMS_CLEAR[36 + i],
                        new StringBuffer().append("setPARAM_V_CL_").append(i).toString(), params);
                registerHandler2(serviceCommands, PARAMS_V[36 + i],
                        new StringBuffer().append("setPARAM_V_V_").append(i).toString(), params);
            }
            registerHandler2(serviceCommands, "dReset_Current_V", "resetAll_V", params);
            registerHandler2(serviceCommands, "dReset_Current_A", "resetAll_A", params);
            registerHandler2(serviceCommands, "dCurrent_Status", "resetAll", params);
            registerHandler2(serviceCommands, "vCCPresAlarm_E", "setVBI_CC_525", params);
            registerHandler2(serviceCommands, "vCCPresAlarm_D", "setVBI_CC_525_Duration", params);
            registerHandler2(serviceCommands, "vCCTextAlarm_E", "setVBI_CC_X", params);
            registerHandler2(serviceCommands, "vCCTextAlarm_D", "setVBI_CC_X_D", params);
            registerHandler2(serviceCommands, "vWSS_E", "setVBI_WSS_625", params);
            registerHandler2(serviceCommands, "vWSSExtract", "setVBI_WSS_X_625", params);
            registerHandler2(serviceCommands, "vVLI_E", "setVBI_VLI", params);
            registerHandler2(serviceCommands, "vVLIExtract", "setVBI_VLI_X", params);
            registerHandler2(serviceCommands, "vVITC_E", "setVBI_VITC", params);
            registerHandler2(serviceCommands, "vVITC_Line", "setVBI_VITC_Line", params);
            registerHandler2(serviceCommands, "vVITCExtract", "setVBI_VITC_X", params);
            for (int i = 0; i < PROBE_ALARM_KEYS.WST_PAGES_E.length; i++) {
                registerHandler2(serviceCommands, PROBE_ALARM_KEYS.WST_PAGES_E[i],
                        new StringBuffer().append("setVBI_625_WST_").append(i).toString(), params);
            }
            for (int i = 0; i < 4; i++) {
                registerHandler2(serviceCommands, WST_MAGAZINE[i],
                        new StringBuffer().append("setWST_Mag_").append(i).toString(), params);
                registerHandler2(serviceCommands, WST_PAGE[i],
                        new StringBuffer().append("setWST_Page_").append(i).toString(), params);
            }
            registerHandler2(serviceCommands, "vWST_Duration", "setWST_Duration", params);
            for (int i = 0; i < 4; i++) {
                registerHandler2(serviceCommands, AUDIO_LOCK_PROBING[i],
                        new StringBuffer().append("setAUDIO_LOCK_PROBING_").append(i).toString(), params);
            }
        } catch (Exception e) {
            log.error("cinit", e);
        }
        // -1 marks each VBI line value as not yet known.
        for (int i = 0; i < vbiLineVals.length; i++) {
            vbiLineVals[i] = -1;
        }
        // Each control reports changes back to this service. These listeners are removed again in
        // stopCommand.
        rgbSupport = new RGBGenericProcampClass(-800, 800);
        rgbSupport.setListener(this);
        hueParameter = new GenericControlParameterClass(0, 360, 25);
        hueParameter.setListener(this);
        blackParameter = new GenericControlParameterClass(0, 200, 12);
        blackParameter.setListener(this);
        hTimingParameter = new GenericControlParameterClass(0, 1715, 50);
        hTimingParameter.setListener(this);
        vTimingParameter = new GenericControlParameterClass(0, 524, 25);
        vTimingParameter.setListener(this);
        for (int i = 0; i < audLevelsParameters.length; i++) {
            audLevelsParameters[i] = new GenericControlParameterClass(0, 216, 10);
            audLevelsParameters[i].setListener(this);
            audFixedDelayCoarseParameters[i] = new GenericControlParameterClass(0, 2000, 100);
            audFixedDelayCoarseParameters[i].setListener(this);
            audFixedDelayFineParameters[i] = new GenericControlParameterClass(0, 47, 2);
            audFixedDelayFineParameters[i].setListener(this);
        }
        noSignalDelayParameter = new GenericControlParameterClass(0, 254, 12);
        noSignalDelayParameter.setListener(this);
        for (int i = 0; i < mix_aLevelParameters.length; i++) {
            mix_aLevelParameters[i] = new GenericControlParameterClass(0, 96, 5);
            mix_aLevelParameters[i].setListener(this);
            mix_bLevelParameters[i] = new GenericControlParameterClass(0, 96, 5);
            mix_bLevelParameters[i].setListener(this);
        }
        // The alarm handler is created last, after all parameter objects exist.
        createServiceAlarmHandler();
    }
    protected void processSetTarget() {
        int offset = 0;
        // The lock states are snapshotted before the base replay, so changes to audProc_locks made
        // during the replay do not change which pairs get re-locked.
        audProcLocksCopy = new int[audProc_locks.length];
        System.arraycopy(audProc_locks, 0, audProcLocksCopy, 0, audProc_locks.length);
        // Batch sending is on only while the base class replays the target, and it is switched off
        // again before the lock commands are sent.
        rgbSupport.setBatchSending(true);
        super.processSetTarget();
        rgbSupport.setBatchSending(false);
        // The pause separates the replayed target from the lock re-sends. An interrupted sleep is
        // only logged, and the re-sends still go out.
        try {
            Thread.sleep(300L);
        } catch (Exception e) {
            log.error("Woke up prematurely!");
        }
        // Only lock pairs whose snapshot value is 1 are re-sent, each at row i * 2 with byte 7 set
        // to 1. For example, i = 3 uses row 6 and sends the label "3".
        for (int i = 0; i < audProcLocksCopy.length; i++) {
            if (audProcLocksCopy[i] == 1) {
                offset = i * 2;
                audProcBytes[offset][7] = 1;
                sendAudProcCommand(offset, new StringBuffer().append("").append(i).toString());
            }
        }
    }
    protected void reinit() {
        // rearVal goes back to -1 before the base reinit, so it is treated as unknown again.
        rearVal = -1;
        super.reinit();
    }
    public boolean checkForRestart() {
        firmware_version = data.firmware_version;
        // A major version of -1 means no version has been parsed yet, so a restart is always
        // requested.
        if (majorVersion == -1) {
            return true;
        }
        int oldMajor = majorVersion;
        parseVersion();
        showDebugMessage(new StringBuffer().append("::checkForRestart oldMajor ").append(oldMajor).append(" newMajor ")
                .append(majorVersion).toString());
        // Only a change in the major version asks for a restart. Middle and minor changes keep the
        // running service.
        if (oldMajor != majorVersion) {
            return true;
        }
        return false;
    }
    protected void doExtraInit() {
        log.info("Service FRS-1101_48 Started");
        initializeMSBParameters();
        Entry[] tmp = new Entry[5];
        tmp[0] = new Name("FRS-1101");
        tmp[1] = new Comment("Frame Synchronizer");
        tmp[3] = new MirandaServiceStatus("OK");
        tmp[4] = new ServiceInfo("FRS-1101", "Example Broadcast Corp.", "Example Broadcast Corp.", "2.00",
                "FRS-1101",
                new StringBuffer().append("0764-9900-205 [2.0.0] (fw: ").append(firmware_version).append(")").toString());
        // The array is published here before slot 2 is filled; the version branches below write
        // tmp[2] into this same array, so entrys sees the final service type.
        entrys = tmp;
        lgth.setThumbnailKeys("vThumb_M", "vThumb_F", "vThumb_Q", "vThumb_R");
        lgth.setLineGrabberKeys("vLineGrabberEnable", "vLineGrabberLine", "vLineGrabberRate");
        lgth.setListener(this);
        // The two RTSP keys are the card token and the token with "_S" appended.
        lgth.setRtspKeys(data.token, new StringBuffer().append(data.token).append("_S").toString());
        parseVersion();
        // The version is packed as major*100 + middle*10 + minor. For example, 2.8.1 gives 281.
        fwVersion = majorVersion * 100 + middleVersion * 10 + minorVersion;
        // Major 0 is handled like base 2.x (200). Major 2 selects 281 (2.8.1, with MOT), 500 with
        // the _2 type (2.1.5 to 2.7.x, and 2.9.x with MOT), or 200 otherwise. Major 1 selects 104,
        // 102 or 1 by minor version.
        if (majorVersion == 0) {
            serviceVersion = 200;
            tmp[2] = new BasicServiceType("densite.FRS1101_48");
        } else if (2 >= majorVersion) {
            tmp[2] = new BasicServiceType("densite.FRS1101_48");
            if (majorVersion == 3) {
                serviceVersion = 300;
            } else if (majorVersion == 2) {
                serviceVersion = 200;
                if (middleVersion == 8) {
                    if (minorVersion == 1) {
                        serviceVersion = 281;
                        motSupported = true;
                    }
                } else if (middleVersion == 1 && minorVersion >= 5 || middleVersion > 1 && middleVersion < 8) {
                    serviceVersion = 500;
                    tmp[2] = new BasicServiceType("densite.FRS1101_48_2");
                } else if (middleVersion == 9) {
                    serviceVersion = 500;
                    motSupported = true;
                    tmp[2] = new BasicServiceType("densite.FRS1101_48_2");
                }
            } else if (majorVersion == 1) {
                if (minorVersion >= 4) {
                    serviceVersion = 104;
                } else if (minorVersion >= 2) {
                    serviceVersion = 102;
                } else {
                    serviceVersion = 1;
                }
            }
            // Any 2.x release with a middle version above 0 is flagged deprecated, including those
            // given serviceVersion 500.
            if (2 == majorVersion && 0 < middleVersion) {
                deprecated = true;
            }
        } else {
            // Unsupported majors get the warning panel type, and serviceVersion -1, which makes
            // getInitialSetCommands return null.
            serviceVersion = -1;
            tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
            canProcessUpdate = false;
        }
        // The card directory is created before the persisted data for the same token is read.
        LatchUtilities.createDirectoryForCard(data.token);
        // Defaults are stored first so that persisted values read below override them key by key.
        // A null read keeps the defaults.
        dataToSave.put("vCCPresAlarm_D", new Integer(ccValidityDuration));
        dataToSave.put("vCCTextAlarm_D", new Integer(ccTextDuration));
        dataToSave.put("vWST_Duration", new Integer(wstDuration));
        HashMap savedData = LatchUtilities.readPresistantData(data.token);
        if (savedData != null) {
            dataToSave.putAll(savedData);
        }
        // The second argument is true only for serviceVersion 500 or above.
        initAlarms("FRS-1101", serviceVersion >= 500);
        proxy = new VirtualControlGenProxy(this, nameList);
        VirtualControlUtilproxy p = VirtualControlUtil.initVirtualProxy();
        CompositeControl cc = VirtualControlUtil.initVideoProcessing_2(data.token, "FRS-1101");
        CompositeControl ccAudioProc = VirtualControlUtil.initAudioProcessing(4, data.token, AUDIO_CH_STATUS,
                "FRS-1101");
        CompositeControl ccAudioMixer = VirtualControlUtil.initAudioMixer(4, data.token, "FRS-1101");
        CompositeControl ccDashboard = VirtualControlUtil.initDashboardStatusParameter(data.token,
                new String[]{"Input Status", "Reference"}, new String[]{"avStatusIn", "vRefType"}, new int[]{0, 13},
                "FRS-1101");
        CompositeControl ccUsers = VirtualControlUtil.initUserPresets(data.token, "dUserMode", "dSaveConfig",
                "dLoadConfig", "FRS-1101");
        // This order is the order passed to the virtual proxy.
        CompositeControl[] controls = {ccDashboard, cc, ccAudioProc, ccAudioMixer, ccUsers};
        p.setControls(controls);
        ((VirtualControlGenProxy) proxy).setVirtualproxy(p);
        // init runs only after the proxy and its virtual controls are attached.
        init();
    }
    protected void stopCommand() {
        super.stopCommand();
        int i = 0;
        try {
            // A transmitter is stopped and released only when its meter status is non-zero. The
            // first exception ends the loop silently, and any later transmitters are left as they
            // are.
            for (; i < 4; i++) {
                if (meterStatus[i] != 0 && transmitter[i] != null) {
                    transmitter[i].stop();
                    transmitter[i].dispose();
                    transmitter[i] = null;
                }
            }
        } catch (Exception e) {}
        lgth.close();
        // Listeners are detached before the references are dropped. After this method the
        // parameter fields are null and must not be used.
        rgbSupport.setListener(null);
        hueParameter.setListener(null);
        blackParameter.setListener(null);
        hTimingParameter.setListener(null);
        vTimingParameter.setListener(null);
        lgth = null;
        rgbSupport = null;
        hueParameter = null;
        blackParameter = null;
        hTimingParameter = null;
        vTimingParameter = null;
        for (int i1 = 0; i1 < audLevelsParameters.length; i1++) {
            audLevelsParameters[i1].setListener(null);
            audFixedDelayCoarseParameters[i1].setListener(null);
            audFixedDelayFineParameters[i1].setListener(null);
            audLevelsParameters[i1] = null;
            audFixedDelayCoarseParameters[i1] = null;
            audFixedDelayFineParameters[i1] = null;
        }
        noSignalDelayParameter.setListener(null);
        noSignalDelayParameter = null;
        for (int i1 = 0; i1 < mix_aLevelParameters.length; i1++) {
            mix_aLevelParameters[i1].setListener(null);
            mix_bLevelParameters[i1].setListener(null);
            mix_aLevelParameters[i1] = null;
            mix_bLevelParameters[i1] = null;
        }
        if (meterStream != null) {
            for (int i1 = 0; i1 < meterStream.length; i1++) {
                if (meterStream[i1] != null) {
                    meterStream[i1].cleanUp();
                    meterStream[i1] = null;
                }
            }
        }
        // The L21 stream is stopped only if the volatile flag says it was started.
        if (l21tramitterStarted) {
            stopL21Stream();
        }
    }
    protected MTDensiteCommand[] getInitialSetCommands() {
        // Firmware marked unsupported in doExtraInit gets no initial commands at all.
        if (serviceVersion == -1) {
            return null;
        }
        // There are two fixed commands: opcode 4098 and then opcode 4102, both with commandType
        // 20.
        initialCommands = new MTDensiteCommand[2];
        int idx = 0;
        initialCommands[0] = new MTDensiteCommand();
        initialCommands[0].message = new byte[]{16, 2, 0, 1, 1, 5};
        initialCommands[0].upcode = 4098;
        initialCommands[0].commandType = 20;
        idx++;
        initialCommands[1] = new MTDensiteCommand();
        byte[] msg = new byte[5];
        msg[0] = 16;
        msg[1] = 6;
        msg[2] = 0;
        msg[3] = 0;
        msg[4] = 1;
        initialCommands[1].message = msg;
        initialCommands[1].upcode = 4102;
        initialCommands[1].commandType = 20;
        return initialCommands;
    }


	/*
	 * Builds the array of initialization commands sent to the card,
	 * choosing some of them according to the service version.
	 */
	protected MTDensiteCommand[] getInitializationCommands()
	{
		// A version of -1 yields null rather than an empty array, so callers must handle null.
		if (serviceVersion == - 1)
		{
			return null;
		}
		ArrayList lst = new ArrayList();
		lst.add(createCommand(new byte[]{0, 8}, 10));// HOUSEKEEPING
		lst.add(createCommand(new byte[]{1, 3}, 10));// HOUSEKEEPING
		lst.add(createCommand(new byte[]{16, -80}, 10));// LOGO Asset Path
		lst.add(createCommand(new byte[]{16, 0}, 10)); // CC / OP47 / TT-1,2,3
		lst.add(createCommand(new byte[]{16, 4}, 10)); // Subtitles / Test
		lst.add(createCommand(new byte[]{16, 48}, 10)); // Teletext Enable
		lst.add(createCommand(new byte[]{17, 0}, 10)); // VBI ANC Data Enable
		lst.add(createCommand(new byte[]{17, 3}, 10)); // CC Pos/Color Mode
		lst.add(createCommand(new byte[]{17, 6}, 10)); // Closed Caption Line Control
		lst.add(createCommand(new byte[]{17, 30}, 10)); // XDS Code
		lst.add(createCommand(new byte[]{17, 48}, 10)); // CC/TT Service Packet Insertion
		lst.add(createCommand(new byte[]{17, 24}, 10)); // CC/TT Output Enable
		lst.add(createCommand(new byte[]{17, 36}, 10)); // OP47 Closed Captions
		lst.add(createCommand(new byte[]{17, 39}, 10)); // OP47 Service Packet Generation
		lst.add(createCommand(new byte[]{17, 33}, 10)); // OP47 ECM
		lst.add(createCommand(new byte[]{17, 87}, 10)); // OP47 UVI
		lst.add(createCommand(new byte[]{17, 70}, 10)); // OP-47 TTI Enable
		// Indices 0 through 7 go in the third byte, giving eight commands.
		for (int i = 0; i < 8; i++)
		{
			lst.add(createCommand(new byte[]{17, 64, (byte) i}, 10)); // OP-47 TTI Enable
		}
		lst.add(createCommand(new byte[]{17, 67}, 10)); // OP-47 Select TTI
		lst.add(createCommand(new byte[]{17, 73}, 10)); // OP-47 Page Text Addr.
		lst.add(createCommand(new byte[]{17, 76}, 10)); // OP-47 Descrambler Lookup Enable
		for (int i = 0; i < 8; i++)
		{
			lst.add(createCommand(new byte[]{17, 79, (byte) i}, 10)); // OP-47 SYS NIU Lookup Enable
		}
		lst.add(createCommand(new byte[]{17, 82}, 10)); // OP-47 SYS SCR Lookup Enable
		// Java bytes are signed, so negative literals stand for values above 127; -128 is 0x80.
		lst.add(createCommand(new byte[]{17, - 128}, 10)); // Closed Caption DID
		lst.add(createCommand(new byte[]{16, - 96}, 10)); // Closed Caption remapping
		lst.add(createCommand(new byte[]{17, - 122}, 10)); // Chrominance information
		lst.add(createCommand(new byte[]{17, - 120}, 10)); // Transport Stream Selection
		lst.add(createCommand(new byte[]{17, - 118}, 10)); // Transport Stream Mapping
		lst.add(createCommand(new byte[]{17, 85}, 10)); // Channel to TS Map
		lst.add(createCommand(new byte[]{17, - 125}, 10)); // Directly modify SMPTE
		if (serviceVersion >= 200)
		{
			lst.add(createCommand(new byte[]{17, - 112}, 10)); // VBI SMPTE S291M format
			lst.add(createCommand(new byte[]{17, - 109}, 10)); // AFD Extracted, Inserted or inhibited
			lst.add(createCommand(new byte[]{18, 64}, 10)); // Captions Passthrough
			// Reached only for versions of 200 or more, so motSupported has no effect below that;
			// version 281 gets the MOT command even when motSupported is false.
			if (serviceVersion == 281 || motSupported)
			{
				lst.add(createCommand(new byte[]{18, 67}, 10)); // ANC MOT Support
			}
		}
		// The bound is inclusive: indices 0 through 16 give 17 Rate Control commands.
		for (int i = 0; i <= 16; i++) // Rate Control.
		{
			lst.add(createCommand(new byte[]{17, 27, (byte) i}, 10));
		}
		// Any version of 500 or more also passed the 200 check, so these two commands follow the
		// ones added there.
		if (serviceVersion >= 500)
		{
			lst.add(createCommand(new byte[]{0, 20}, 10)); // Monitoring
			lst.add(createCommand(new byte[]{16, 99}, 10)); // VBI Line Grabber configuration
		}
		// toArray fills the presized array in list order, so the commands keep the order they were
		// added in.
		MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);
		return cmds;
	}


	 /**
	  * Fills staticMap with one descriptor per parameter key. In every call here, slider infos get
	  * 21, choice infos 22, status infos 23, and string or integer infos 24 as the second
	  * MTParameter argument. Keep that pairing when adding entries.
	  */
	 private static void initStaticMap() {
		 // This array is reused as the choices of many parameters (lock, mute, test, line grabber
		 // enable, the four meters). Editing an element changes all of them. Slot 0 is
		 // GenericKeys[19] and slot 1 is GenericKeys[18].
		 MTChoice[] onOffChoice = new MTChoice[2];
		 onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		 onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		 // Same label order as onOffChoice, so index 0 and 1 mean the same thing in both. The four
		 // group detectors below share this one array.
		 MTStatus[] onOffStatus = new MTStatus[2];
		 onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		 onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
		
		 MTStatusInfo stInfo = new MTStatusInfo();
		 stInfo.name = "Rear Type";
		 MTStatus[] status =  new MTStatus[3];
		 status[0] = new MTStatus("Double", LEX.GenericKeys_RCP[45], 1);	
		 status[1] = new MTStatus("Single", LEX.GenericKeys_RCP[44], 1);	
		 status[2] = new MTStatus("No Rear", LEX.GenericKeys_RCP[46], 3);	
		 stInfo.status = status;
		 staticMap.put("dRearType_INFO",
		 	    new MTParameter(stInfo, 23,true,1) );
		 
		 stInfo = new MTStatusInfo();
		 stInfo.name = "Manual Card Configuration";
		 status = new MTStatus[2];
		 status[0] = new MTStatus("OFF", "OFF", 1);	
		 status[1] = new MTStatus("ON", "ON", 2);	
		 stInfo.status = status;
		 staticMap.put("dLocalConfig_INFO",
		 	    new MTParameter(stInfo, 23,true,1) );
		 	    
		 	    // The only entry in this method built with a raw literal key as its name. The
		 	    // other string infos take their name from LEX.GenericTitles.
		 	    MTParamInfo stringInfo = new MTParamInfo("serialNumber");
		        staticMap.put("serialNumber_INFO",
		                new MTParameter(stringInfo, 24,true,1) );
		 stInfo = new MTStatusInfo();
		 stInfo.name = LEX.GenericTitles[49];
		 status = new MTStatus[2];
		 status[0] = new MTStatus(LEX.GenericKeys[68], null, 2);	
		 status[1] = new MTStatus(LEX.GenericKeys[67], null, 1);	
		 stInfo.status = status;
		 		staticMap.put("dScopeStatus_INFO",
		    	new MTParameter(stInfo, 23,true,1) );
		 		
		 		stInfo = new MTStatusInfo();
				 stInfo.name = LEX.GenericTitles[73];
				 status = new MTStatus[2];
				 status[0] = new MTStatus(LEX.GenericKeys[105], LEX.GenericKeys_RCP[19], 2);	
				 status[1] = new MTStatus(LEX.GenericKeys[106], LEX.GenericKeys_RCP[18], 1);	
				 stInfo.status = status;
				 	    staticMap.put("dVidOptionStatus_INFO",
				        new MTParameter(stInfo, 23,true,1) );
				 	    
				 	   stInfo = new MTStatusInfo();
						 stInfo.name = LEX.GenericTitles[72];
						 status = new MTStatus[2];
						 status[0] = new MTStatus(LEX.GenericKeys[103], LEX.GenericKeys_RCP[19], 2);	
						 status[1] = new MTStatus(LEX.GenericKeys[104], LEX.GenericKeys_RCP[18], 1);	
						 stInfo.status = status;
						 	    staticMap.put("dAudOptionStatus_INFO",
						        new MTParameter(stInfo, 23,true,1) );
				 	    
		 MTChoiceInfo chInf = new MTChoiceInfo();
		 chInf.name = LEX.GenericTitles[61];
		 chInf.choices = new MTChoice[2];
		 chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[18], true);
		 chInf.choices[1] = new MTChoice(LEX.GenericKeys[91], LEX.GenericKeys_RCP[91], true);
		 staticMap.put("vThumb_M_INFO",
		    new MTParameter(chInf,22, true, 2));
		    
		//Listener LE :::vThumb_F_INFO
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[65];
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[92], LEX.GenericKeys_RCP[92], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], LEX.GenericKeys_RCP[93], true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[94], LEX.GenericKeys_RCP[94], true);
			staticMap.put("vThumb_F_INFO",
			new MTParameter(chInf, 22, true, 2));
					      
		// Listener THUMBNAIL : vThumb_Q_INFO
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[62];
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[95], LEX.GenericKeys_RCP[95], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[96], LEX.GenericKeys_RCP[96], true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[97], LEX.GenericKeys_RCP[97], true);
			staticMap.put("vThumb_Q_INFO",
				      new MTParameter(chInf,22, true, 2));
			    	
		// Listener THUMBNAIL(UPDATE RATE) -> vThumb_R_INFO 
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
			// Index i is labelled "i sec", so index 3 reads "3 sec". Index 0 is "Fast", which
			// gives 11 entries in all.
			for(int i=1; i<11;i++)
				chInf.choices[i] = new MTChoice(i+" sec", null, true);
			staticMap.put("vThumb_R_INFO",
				      new MTParameter(chInf,22, true, 2));
		//THUMBNAIL URL LISTENER !!!
			stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
		        staticMap.put("rtspURL_Thumb_INFO",
					      new MTParameter(stringInfo, 24,true, 1) );  
		        
		//LINE GRABBER URL LISTENER !!!
				 stringInfo = new MTParamInfo(LEX.GenericTitles[67]);
				 staticMap.put("rtspURL_LineGrabber_INFO",
						      new MTParameter(stringInfo, 24,true, 1) );  
		       
		         //LINE GRABBER UPDATE RATE LISTENER	        
				 chInf = new MTChoiceInfo();
					chInf.name = LEX.GenericTitles[63];
					chInf.choices = new MTChoice[11];
					chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
						// Same layout as the thumbnail rate list: index 0 is "Fast" and indexes 1
						// to 10 are 1 to 10 seconds. It is built as a separate array, so the two
						// lists can be changed independently.
						for(int i=1; i<11;i++)
							chInf.choices[i] = new MTChoice(i+" sec", null, true);
						staticMap.put("vLineGrabberRate_INFO",
							      new MTParameter(chInf,22, true, 2));		     
		         
		         //LINE GRABBER ENABLE LISTENER 
		         chInf = new MTChoiceInfo();
					chInf.name = LEX.GenericTitles[61];
					chInf.choices = onOffChoice;
					staticMap.put("vLineGrabberEnable_INFO",
						      new MTParameter(chInf,22, true,2 ));
					       
		        // STATUS IN LISTENER
			    stInfo = new MTStatusInfo();
			    stInfo.name = "Input Status";
			    status = new MTStatus[6];
			    // Indexes 0 to 5 follow SIGNAL_STATUS one to one. Both reference-mismatch entries
			    // use the same RCP key.
			    status[0] = new MTStatus(SIGNAL_STATUS[0], LEX.GenericKeys_RCP[79], 1);
			    status[1] = new MTStatus(SIGNAL_STATUS[1], LEX.GenericKeys_RCP[80], 1);
			    status[2] = new MTStatus(SIGNAL_STATUS[2], LEX.GenericKeys_RCP[200], 3);
			    status[3] = new MTStatus(SIGNAL_STATUS[3], LEX.GenericKeys_RCP[200], 3);
			    status[4] = new MTStatus(SIGNAL_STATUS[4], LEX.GenericKeys_RCP[5], 3);
			    status[5] = new MTStatus(SIGNAL_STATUS[5], LEX.GenericKeys_RCP[7], 3);
			    stInfo.status = status;
			    staticMap.put("avStatusIn_INFO",
					      new MTParameter(stInfo, 23,true,1) );
			    
			    
			    //     STATUS THUMB LISTENER
			    stInfo = new MTStatusInfo();
			    stInfo.name = "Input Status";
			    status = new MTStatus[3];
			    status[0] = new MTStatus(LEX.GenericKeys[79], LEX.GenericKeys_RCP[79], 1);
			    status[1] = new MTStatus(LEX.GenericKeys[80], LEX.GenericKeys_RCP[79], 1);
			    status[2] = new MTStatus("No Signal", LEX.GenericKeys_RCP[5], 3);
			    stInfo.status = status;
			    staticMap.put("vThumbnailFormat_INFO",
					      new MTParameter(stInfo, 23,true,1) );
			    
			    
			    //     STATUS IN VIDEO LISTENER
			    stInfo = new MTStatusInfo();
			    stInfo.name = "Input Status";
			    status = new MTStatus[2];
			    status[0] = new MTStatus(LEX.GenericKeys[79], LEX.GenericKeys_RCP[79], 1);
			    status[1] = new MTStatus(LEX.GenericKeys[80], LEX.GenericKeys_RCP[80], 1);
			    stInfo.status = status;
			    staticMap.put("vFormatIn_INFO",
					      new MTParameter(stInfo, 23,true,1) );
		      
			    
			    //    STATUS REF IN USE
			    stInfo = new MTStatusInfo();
			    stInfo.name = "Reference In Use";
			    status = new MTStatus[9];
			    status[0] = new MTStatus(LEX.GenericKeys[246], LEX.GenericKeys_RCP[79], 1);
				status[1] = new MTStatus(LEX.GenericKeys[247], LEX.GenericKeys_RCP[80], 1);
				status[2] = new MTStatus(LEX.GenericKeys[244], LEX.GenericKeys_RCP[79], 1);
				status[3] = new MTStatus(LEX.GenericKeys[245], LEX.GenericKeys_RCP[80], 1);
				status[4] = new MTStatus(LEX.GenericKeys[248], LEX.GenericKeys_RCP[79], 0);
				status[5] = new MTStatus(LEX.GenericKeys[249], LEX.GenericKeys_RCP[80], 0);
				status[6] = new MTStatus(LEX.GenericKeys[78], null, 2);
				status[7] = new MTStatus(LEX.GenericKeys[1], null, 3);
				status[8] = new MTStatus(LEX.GenericKeys[201], LEX.GenericKeys_RCP[201], 0);
				stInfo.status = status;
			    staticMap.put("vRefType_INFO",
					      new MTParameter(stInfo, 23,true,1) );
			    
			    
			    //    LISTENER TEST
			    chInf = new MTChoiceInfo();
				chInf.name = LEX.GenericTitles[9];
				chInf.choices = onOffChoice;
				staticMap.put("vTest_INFO",
					      new MTParameter(chInf,22, true, 2) );
			    
			  //vBlankMode
			    chInf = new MTChoiceInfo();
			    chInf.name = LEX.GenericTitles[44];
			    chInf.choices = new MTChoice[4];
			    // The slots are filled out of order, but the index is what counts: slot 0 holds
			    // GenericKeys[63] and slot 1 holds GenericKeys[62]. Keep the index when moving
			    // these lines.
			    chInf.choices[1] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
			    chInf.choices[2] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
			    chInf.choices[0] = new MTChoice(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63], true);
			    chInf.choices[3] = new MTChoice(LEX.GenericKeys[66], LEX.GenericKeys_RCP[65], true);
			    staticMap.put("vVBlankMode_INFO",
			    					      new MTParameter(chInf,22, true,2) );
			    
			  //avRefOrigin
			    chInf = new MTChoiceInfo();
			    chInf.name = LEX.GenericTitles[55];
			    chInf.choices = new MTChoice[4];
			    chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
				chInf.choices[1] = new MTChoice(LEX.GenericKeys[76], LEX.GenericKeys_RCP[76], true);
				chInf.choices[2] = new MTChoice(LEX.GenericKeys[77], LEX.GenericKeys_RCP[77], true);
				chInf.choices[3] = new MTChoice(LEX.GenericKeys[78], LEX.GenericKeys_RCP[78], true);
			    staticMap.put("avRefOrigin_INFO",
					      new MTParameter(chInf,22, true,2) );
			    
			  //dUrsType
			    chInf = new MTChoiceInfo();
			    chInf.name = LEX.GenericTitles[56];
			    chInf.choices = new MTChoice[3];
			    chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
			    chInf.choices[1] = new MTChoice(LEX.GenericKeys[79], LEX.GenericKeys_RCP[79], true);
			    chInf.choices[2] = new MTChoice(LEX.GenericKeys[80], LEX.GenericKeys_RCP[80], true);
			    staticMap.put("dUrsType_INFO",
						      new MTParameter(chInf,22, true,2) );
			    
			    
			    
		
			    	 stInfo = new MTStatusInfo();
					 stInfo.name = LEX.GenericTitles[27];
					 status = new MTStatus[2];
					 status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);	
					 status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);	
					 stInfo.status = status;
					 // This second put under "dLocalConfig_INFO" replaces the entry made earlier
					 // under the same key, so the map keeps only this definition. Deleting or
					 // moving either block changes which one wins.
					 staticMap.put("dLocalConfig_INFO",
					 	    		 new MTParameter(stInfo, 23,true,1) );
					  //dLoadFactory
						 chInf = new MTChoiceInfo();
						    chInf.name = LEX.GenericTitles[28];
						    chInf.choices = new MTChoice[2];
						    chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
						    chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
						    staticMap.put("dLoadFactory_INFO",
									      new MTParameter(chInf,22, true, 2) );
						   // dUserMode
						    chInf = new MTChoiceInfo();
						    chInf.name = LEX.GenericTitles[60];
						    chInf.choices = new MTChoice[5];
						    chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
						    chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
						    chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
						    chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
						    chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
						    staticMap.put("dUserMode_INFO",
									     new MTParameter(chInf,22, true,2) );
						  //dLoadConfigAfterReset
						    chInf = new MTChoiceInfo();
						    chInf.name = LEX.GenericTitles[58];
						    chInf.choices = new MTChoice[2];
						    chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
						    chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
						    staticMap.put("dLoadConfig_INFO",
									     new MTParameter(chInf,22, true,2) );
						  //dSaveConfig
						    chInf = new MTChoiceInfo();
						    chInf.name = LEX.GenericTitles[59];
						    chInf.choices = new MTChoice[2];
						    chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
						    chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
						    staticMap.put("dSaveConfig_INFO",
									     new MTParameter(chInf,22, true,2) );
						    
		//chLock
		 chInf = new MTChoiceInfo();
		 chInf.name = LEX.GenericTitles[14];
		 chInf.choices = onOffChoice;
		 // Lock and mute are built here but stored only by the channel loop below, not under a key
		 // of their own.
		 MTParameter chLockParam = new MTParameter(chInf,22, true, 2);
		    
		 //chMute
		 chInf = new MTChoiceInfo();
		 chInf.name = LEX.GenericTitles[5];
		 chInf.choices = onOffChoice;
		 MTParameter chMuteParam = new MTParameter(chInf,22, true, 2);
			    
		 MTSliderInfo slInfo;
		 
		 // Audio Level ( shared between ch1 and ch2)
		 slInfo = new MTSliderInfo(   "CH1",
											 -96.0, //from
											 12.0,  //to
											 0.5,
											 10, //xdiv
											 0.0, //value
											 LEX.GenericUnits[4]);
		 
		 MTParameter lvl1Param     	= new MTParameter(slInfo,
		 													    21,
		 													    true, //enable
		 													    1);
		 
		 slInfo = new MTSliderInfo(   "CH2",
														 -96.0, //from
														  12.0,   //to
														  0.5,
														  10, //xdiv
														  0.0, //value
														  LEX.GenericUnits[4]);
		 MTParameter lvl2Param     	= new MTParameter(slInfo,21,true, 1);
		 
		 chInf = new MTChoiceInfo();
		 chInf.name = LEX.GenericTitles[76];
		 chInf.choices = onOffChoice;
		 MTParameter chPhInvertParam = 
				new MTParameter(chInf, 22, 
						 true, 2);
		 
		 
		 // One coarse and one fine slider serve all eight channels through the loop below, despite
		 // the Ch1 in the variable names. Coarse spans 0 to 2000 and fine spans 0 to 47, both
		 // starting at 0.
		 slInfo = new MTSliderInfo(   "Coarse",
													 0.0,
													 2000.0,
													 1.0,
													 50, //xdiv
													 0.0, //value
													 LEX.GenericUnits[1]);
		 MTParameter coarseDelayCh1Param  = new MTParameter(slInfo,21,true, 1);
		 	
		 slInfo = new MTSliderInfo(   "Fine",
													 0.0,
													 47.0,
													 1.0,
													 3, //xdiv
													 0.0, //value
													 LEX.GenericUnits[8]);
		 MTParameter fineDelayCh1Param  = new MTParameter(slInfo,21,true, 1);
		 
		// Links for the audio channel parameters, shared by each channel pair
		int j=0;
		 // Walks the eight per-channel key arrays two at a time, so i takes 0, 2, 4, 6 while j
		 // takes 0 to 3. Each AUDIO_*_KEYS_I array must hold at least eight entries and
		 // AUDIO_LOCK_KEYS_I at least four. With fewer, the loop throws
		 // ArrayIndexOutOfBoundsException.
		 for(int i=0; i<8;) {
			 
			 // Even-index channels map to the "CH1" slider and odd-index channels to the "CH2"
			 // slider. For example, keys 4 and 5 get lvl1Param and lvl2Param.
			 staticMap.put(AUDIO_LVL_KEYS_I[i], lvl1Param);
			 staticMap.put(AUDIO_LVL_KEYS_I[i+1], lvl2Param);
			 // From here on, one MTParameter instance is stored under several keys: mute, phase
			 // and both delays under all eight, and lock under all four. A change made through one
			 // key is seen under every key that shares it.
			 staticMap.put(AUDIO_MUTE_KEYS_I[i], chMuteParam);
			 staticMap.put(AUDIO_MUTE_KEYS_I[i+1], chMuteParam);
			 staticMap.put(AUDIO_PHASE_KEYS_I[i], chPhInvertParam);
			 staticMap.put(AUDIO_PHASE_KEYS_I[i+1],  chPhInvertParam);
			 staticMap.put(AUDIO_DLY_C_KEYS_I[i], coarseDelayCh1Param);
			 staticMap.put(AUDIO_DLY_C_KEYS_I[i+1], coarseDelayCh1Param);
			 staticMap.put(AUDIO_DLY_F_KEYS_I[i], fineDelayCh1Param);
			 staticMap.put(AUDIO_DLY_F_KEYS_I[i+1], 
					 fineDelayCh1Param);
			
			 // Lock is set once per channel pair, not once per channel, which is why it uses the
			 // separate counter j.
			 staticMap.put(AUDIO_LOCK_KEYS_I[j], chLockParam);
			 
			 i=i+2;
			 j++;
			
		 } 
		
		 
//			 Group detector listeners. 
		 
		 stInfo = new MTStatusInfo();
		 stInfo.name = LEX.GenericKeys[99];
		 stInfo.status = onOffStatus;
		 staticMap.put("aDetectGrp1_INFO",
		    new MTParameter(stInfo, 23,true,1) );
		
		 stInfo = new MTStatusInfo();
		 stInfo.name =  LEX.GenericKeys[100];
		 stInfo.status = onOffStatus;
		 staticMap.put("aDetectGrp2_INFO",                               
		    new MTParameter(stInfo, 23,true,1) );
		        
		 stInfo = new MTStatusInfo();
		 stInfo.name = LEX.GenericKeys[101];
		 stInfo.status = onOffStatus;
		 staticMap.put("aDetectGrp3_INFO",                               
		    new MTParameter(stInfo, 23,true,1) );
		
		 stInfo = new MTStatusInfo();
		 stInfo.name = LEX.GenericKeys[102];
		 stInfo.status = onOffStatus;
		 staticMap.put("aDetectGrp4_INFO",                               
		    new MTParameter(stInfo, 23,true,1) );
		 
		 
		 //aGrpToDeMux1
		 chInf = new MTChoiceInfo();
		 chInf.name = LEX.GenericTitles[70];
		 chInf.choices = new MTChoice[4];
		 chInf.choices[0] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
		 chInf.choices[1] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
		 chInf.choices[2] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
		 chInf.choices[3] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);
		 staticMap.put("aGrpToDeMux1_INFO",
					      new MTParameter(chInf,22, true,2) );
		 
		//aGrpToDeMux2
		 chInf = new MTChoiceInfo();
		 chInf.name = LEX.GenericTitles[71];
		 chInf.choices = new MTChoice[4];
		 chInf.choices[0] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
		 chInf.choices[1] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
		 chInf.choices[2] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
		 chInf.choices[3] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);
		 staticMap.put("aGrpToDeMux2_INFO",
					      new MTParameter(chInf,22, true,2) );
		 //aGrpToMux
		 chInf = new MTChoiceInfo();
		 chInf.name = LEX.GenericTitles[79];
		 chInf.choices = new MTChoice[5];
		 chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		 chInf.choices[1] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
		 chInf.choices[2] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
		 chInf.choices[3] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
		 chInf.choices[4] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);
		 // Both mux keys get their own MTParameter but share this chInf and its choices array.
		 // Index 0 is GenericKeys[19], followed by the four groups.
		 staticMap.put("aGrpToMux1_INFO",
					      new MTParameter(chInf,22, true,2) );
		 staticMap.put("aGrpToMux2_INFO",
					      new MTParameter(chInf,22, true,2) );
		 
		 //aNSAlarmDelay
		 slInfo = new MTSliderInfo(LEX.GenericTitles[25],
													 1.0, //from
													 255.0,  //to
													 1.0,
													 10, //xdiv
													 15.0, //value
													 LEX.GenericUnits[0]);
		 staticMap.put("aNSAlarmDelay_INFO",
		    new MTParameter(slInfo,21,true, 2) );
		 //aNoSignalThreshold
		 chInf = new MTChoiceInfo();
		 chInf.name = LEX.GenericTitles[26];
		 chInf.choices = new MTChoice[5];
		 // Index order runs from -72 dB up to -48 dB in 6 dB steps. Inserting a value shifts every
		 // later index.
		 chInf.choices[0] = new MTChoice("-72 dB", null, true);
		 chInf.choices[1] = new MTChoice("-66 dB", null, true);
		 chInf.choices[2] = new MTChoice("-60 dB", null, true);
		 chInf.choices[3] = new MTChoice("-54 dB", null, true);
		 chInf.choices[4] = new MTChoice("-48 dB", null, true);
		 staticMap.put("aNoSignalThreshold_INFO",
					      new MTParameter(chInf,22, true,2) );
		
		 //aTrackDelay
		 chInf = new MTChoiceInfo();
		 chInf.name = LEX.GenericTitles[90];
		 chInf.choices = onOffChoice;
		 MTParameter param =
				new MTParameter(chInf, 22, true, 2);
		 staticMap.put("aTrackDelayAES1_INFO",param);				
		
		
		MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");
		staticMap.put("dTakeStreamCtrlSlot_INFO",new MTParameter(slotNumberInfo, 24,true, 1));
		
		 
		
		 // LISTENER FOR ENABLE A METER
		 	chInf = new MTChoiceInfo();
				chInf.name = LEX.GenericTitles[239];
				chInf.choices = onOffChoice;
					staticMap.put("aMeter_E_1_INFO",
				    new MTParameter(chInf,22, true,2));
					
					chInf = new MTChoiceInfo();
					chInf.name = LEX.GenericTitles[240];
					chInf.choices = onOffChoice;
						staticMap.put("aMeter_E_2_INFO",
					    new MTParameter(chInf,22, true,2));
						
						chInf = new MTChoiceInfo();
						chInf.name = LEX.GenericTitles[241];
						chInf.choices = onOffChoice;
							staticMap.put("aMeter_E_3_INFO",
						    new MTParameter(chInf,22, true,2));
							
							chInf = new MTChoiceInfo();
							chInf.name = LEX.GenericTitles[242];
							chInf.choices = onOffChoice;
								staticMap.put("aMeter_E_4_INFO",
							    new MTParameter(chInf,22, true,2));				
							
	
		 //aMeter_freq
		 chInf = new MTChoiceInfo();
				 chInf.name = LEX.GenericTitles[234];
				 chInf.choices = new MTChoice[3];
				 chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
				 chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
				 chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
				     staticMap.put("aMeter_freq_INFO",
				    		 new MTParameter(chInf,22, true,2));
	 		 chInf = new MTChoiceInfo();
								 chInf.name = LEX.GenericTitles[245];
								 chInf.choices = new MTChoice[3];
								 chInf.choices[0] = new MTChoice(LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true);
								 chInf.choices[1] = new MTChoice(LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true);
								 chInf.choices[2] = new MTChoice(LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true);
								     staticMap.put("dCardSystemConfig_INFO",
										      new MTParameter(chInf,22, true,2));
								      
										     stInfo = new MTStatusInfo();
											 stInfo.name = LEX.GenericTitles[247];
											 // This array is shared by the A1 and A2 presence
											 // entries, so a change to one status label shows in
											 // both.
											 MTStatus[] st = new MTStatus[2];
											 st[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
											 st[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
											 stInfo.status = st;
											 staticMap.put("dAbusA1Pres_INFO",
									    		 new MTParameter(stInfo,23,true,1));
										     
										     stInfo = new MTStatusInfo();
											 stInfo.name = LEX.GenericTitles[248];
											 stInfo.status = st;
											 staticMap.put("dAbusA2Pres_INFO",
									    		 new MTParameter(stInfo,23,true,1));
										     
										     chInf = new MTChoiceInfo();
											 chInf.name = "Word Length";
											 chInf.choices = new MTChoice[2];
										chInf.choices[0] = new MTChoice("20 Bits", "20BT", true);
										chInf.choices[1] = new MTChoice("24 Bits", "24BT", true);
								staticMap.put("aWordLenOut1L_INFO",
								    		   new MTParameter(chInf,22, true,2));
								
								stInfo = new MTStatusInfo();
								stInfo.name = LEX.GenericTitles[246];
								
								// The array is created in place and then filled. Both slots must
								// be set before the MTParameter is built.
								stInfo.status =  new MTStatus[2];
								stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],null,1);
								stInfo.status[1] = new MTStatus(LEX.GenericKeys[255], null, 3);
							staticMap.put("dCardSystemStatus_INFO",
										      new MTParameter(stInfo,23,true,1));										     
											  
							stInfo = new MTStatusInfo();
							stInfo.name = LEX.GenericTitles[267];
						   stInfo.status =  new MTStatus[4];
						   stInfo.status[0] = new MTStatus(LEX.GenericKeys[63],null,1);
						   stInfo.status[1] = new MTStatus(LEX.GenericKeys[276],null,2);
						   stInfo.status[2] = new MTStatus(LEX.GenericKeys[91],null,2);
						   stInfo.status[3] = new MTStatus(LEX.GenericKeys[279],null,2);

							staticMap.put("avTestStatus_INFO",
										    new MTParameter(stInfo,23,true,1));
							    
							    
							    chInf = new MTChoiceInfo();
								 chInf.name = LEX.GenericTitles[84];
								 chInf.choices = new MTChoice[2];
								 chInf.choices[0] = new MTChoice(LEX.GenericKeys[316], null, true);
								 chInf.choices[1] = new MTChoice(LEX.GenericKeys[317], null, true);
								 staticMap.put("vLineSyncMode_INFO", 
										  new MTParameter(chInf, 22, 
												  true,2));							
							    
							    // One status array is shared by all eight channel status entries.
							    // Each channel still gets its own MTStatusInfo, so only the name
							    // differs.
							    MTStatus[] nsStatus = new MTStatus[3];
							    nsStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
								nsStatus[1] = new MTStatus("YES", null, 1);
								nsStatus[2] = new MTStatus("NO", null, 2);

								// Eight consecutive title indexes, one per channel, used by both
								// loops below. Channel i gets the same title for its status entry
								// and its overload entry.
								int[] chStTitlesIdx = new int[]{
								         141,142,143,144,145,146,147,148};
							 
							   // AUDIO_CH_STATUS_INFO needs at least eight keys. Entry i is named
							   // from chStTitlesIdx[i].
							   for(int i=0; i<8;i++) {
								  
								   stInfo = new MTStatusInfo();
								   stInfo.name = LEX.GenericTitles[chStTitlesIdx[i]];
								   stInfo.status  = nsStatus;
								   param = new MTParameter(stInfo,23,true,1);
								   staticMap.put(AUDIO_CH_STATUS_INFO[i], param);
							   }
							   
							    // Shared by all eight overload entries, the same way as nsStatus.
							    MTStatus[] ovStatusCH = new MTStatus[3];
								ovStatusCH[0] = new MTStatus(LEX.GenericKeys[267], null,0);
								ovStatusCH[1] = new MTStatus("OK", null,1);
								ovStatusCH[2] = new MTStatus("Overload", null, 3);
							
							    // OVRLOAD_PROC_INFO must hold at least eight keys in the same
							    // channel order as AUDIO_CH_STATUS_INFO, or the titles will not
							    // line up.
							    for(int i=0; i<8;i++) {
								  
								   stInfo = new MTStatusInfo();
								   stInfo.name = LEX.GenericTitles[chStTitlesIdx[i]];
								   stInfo.status  = ovStatusCH;
								   
								   param = new MTParameter(stInfo,23,true,1);
								   staticMap.put(OVRLOAD_PROC_INFO[i], param);	   							   
								   
							   }	 
	
	}


    protected HashMap getParamInfos() {
        // When serviceVersion is -1, only the firmware warning entries are returned and none of
        // the parameters below exist.
        if (serviceVersion == -1) {
            return getFirwareWarningInfos();
        }

        // A fresh map is built on each call, seeded from the shared static map. Any key put below
        // replaces the static entry of the same name.
        HashMap x = new HashMap();
        x.putAll(staticMap);

        // used by audioTestKeys and others
        MTChoice[] onOffChoice = new MTChoice[2];
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

        MTStatus[] onOffStatus = new MTStatus[2];
        onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);

        //extra config options ...
        x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));
        // getLocalHost is the first call in this block. If it throws, none of the RTSP URLs are
        // added and audioTokens and l21Token keep their earlier values. The exception is
        // swallowed, and the rest of the map is still built.
        try {
            String rtspStr = InetAddress.getLocalHost().getHostAddress();
            x.put("rtspURL_Thumb", new MTParameter("rtsp://" + rtspStr + "/" + data.token,
                    1, true, 1));
            x.put("rtspURL_LineGrabber", new MTParameter("rtsp://" + rtspStr + "/" + data.token + "_S",
                    1, true, 1));

            // Four audio tokens with suffixes _1_A to _4_A. ALM_RTSP uses them in the same order,
            // and the count 4 passed below must match its length.
            audioTokens = new String[]{data.token + "_1_A",
                    data.token + "_2_A",
                    data.token + "_3_A",
                    data.token + "_4_A"
            };
            String[] ALM_RTSP = {"rtsp://" + rtspStr + "/" + audioTokens[0],
                    "rtsp://" + rtspStr + "/" + audioTokens[1],
                    "rtsp://" + rtspStr + "/" + audioTokens[2],
                    "rtsp://" + rtspStr + "/" + audioTokens[3]
            };
            x.put("rtspURL_Audio", new MTParameter(ALM_RTSP, 4, true, 1));

            l21Token = data.token + "_Line21";
            x.put("rtspURL_Line21", new MTParameter("rtsp://" + rtspStr + "/" + l21Token,
                    1, true, 1));
        } catch (Exception ignored) {
        }
        // Line numbers run from 1 to 525. The vertical timing slider below runs from 0 to 524,
        // which is also 525 positions.
        MTSliderInfo slInfo = new MTSliderInfo("Line", 1.0, 525.0, 1.0, 10, 1.0, "");
        x.put("vLineGrabberLine_INFO", new MTParameter(slInfo, 21, true, 1));
        x.put("vLineGrabberLine", new MTParameter(new Integer(0), 1, true, 2));

        slInfo = new MTSliderInfo("Luminance", -800.0, 800.0, 1.0, 25, 0.0, "");
        x.put("vLuma_INFO", new MTParameter(slInfo, 21, true, 1));

        slInfo = new MTSliderInfo("Chrominance", -800.0, 800.0, 1.0, 25, 0.0, "");
        x.put("vChroma_INFO", new MTParameter(slInfo, 21, true, 1));

        slInfo = new MTSliderInfo("All Gain", -800.0, 800.0, 1.0, 25, 0.0, "");
        x.put("vAllGain_INFO", new MTParameter(slInfo, 21, true, 1));
        slInfo = new MTSliderInfo("Cb", -800.0, 800.0, 1.0, 25, 0.0, "");
        x.put("vBGain_INFO", new MTParameter(slInfo, 21, true, 1));
        slInfo = new MTSliderInfo("Cr", -800.0, 800.0, 1.0, 25, 0.0, "");
        x.put("vRGain_INFO", new MTParameter(slInfo, 21, true, 1));
        slInfo = new MTSliderInfo("Hue", -180.0, 180.0, 1.0, 10, 0.0, "degrees");
        x.put("vHue_INFO", new MTParameter(slInfo, 21, true, 1));

        slInfo = new MTSliderInfo("Black Level", -100.0, 100.0, 1.0, 10, 0.0, "");
        x.put("vSetup_INFO", new MTParameter(slInfo, 21, true, 1));

        // The step is 1/27 and the maximum is exactly 1715 steps of it: 1715 / 27 = 63.5185185...,
        // so the top of the range lands on a whole step. Keep the maximum a multiple of the step
        // if either changes.
        slInfo = new MTSliderInfo(LEX.GenericTitles[53], 0.0, 63.51851851851852, (double) 1 / (double) 27, 25, 0.0, LEX.GenericUnits[2]);
        x.put("vHTiming_INFO", new MTParameter(slInfo, 21, true, 1));

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[51];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[71], LEX.GenericKeys_RCP[71], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[72], LEX.GenericKeys_RCP[72], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[73], LEX.GenericKeys_RCP[73], true);
        x.put("vFrameDelayTiming_INFO", new MTParameter(chInf, 22, true, 2));
        slInfo = new MTSliderInfo(LEX.GenericTitles[52], 0.0, 524.0, 1.0, 15, 0.0, LEX.GenericUnits[7]);
        x.put("vVTiming_INFO", new MTParameter(slInfo, 21, true, 1));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[48];
        chInf.choices = new MTChoice[10];
        // Choice i shows VBI_LINES[4 + i], so this list needs VBI_LINES to hold at least 14
        // entries. The list under dRCPVbiLineSelect_INFO below uses the whole array instead.
        for (int i = 0; i < chInf.choices.length; i++)
            chInf.choices[i] = new MTChoice(VBI_LINES[4 + i], null, true);
        x.put("dRCP_LineSelect_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[48];
        chInf.choices = new MTChoice[3];
        // The array index, not the statement order, fixes each position: key 63 is choice 0, then
        // key 62 and key 64.
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63], true);
        x.put("vRcpVBI_Val_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[57];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[81], LEX.GenericKeys_RCP[81], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[82], LEX.GenericKeys_RCP[82], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[83], LEX.GenericKeys_RCP[83], true);
        x.put("vFrzType_INFO", new MTParameter(chInf, 22, true, 2));

        x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));

        x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
        x.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
        x.put("dLoadConfig", new MTParameter(new Integer(0), 1, true, 2));
        x.put("dSaveConfig", new MTParameter(new Integer(0), 1, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[80];
        chInf.choices = onOffChoice;
        x.put(AUDIO_TEST_KEYS_I[0], new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[81];
        chInf.choices = onOffChoice;
        x.put(AUDIO_TEST_KEYS_I[1], new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[82];
        chInf.choices = onOffChoice;
        x.put(AUDIO_TEST_KEYS_I[2], new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[83];
        chInf.choices = onOffChoice;
        x.put(AUDIO_TEST_KEYS_I[3], new MTParameter(chInf, 22, true, 2));

        MTParameter param;
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[84];
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);
        // One parameter object is shared by all eight op-mode keys, unlike the other audio
        // entries, which get a fresh object on each pass. A change to it shows under every op-mode
        // key.
        MTParameter opModeParam = new MTParameter(chInf, 22, true, 2);
        // All audio key arrays used in this loop and the next need at least eight entries.
        for (int i = 0; i < 8; i++) {
            x.put(AUD_OP_MODE_KEYS_I[i], opModeParam);
            chInf = new MTChoiceInfo();
            chInf.name = LEX.GenericTitles[85];
            chInf.choices = abusSel_V_A1_A2;
            param = new MTParameter(chInf, 22, true, 2);
            x.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i], param);
            chInf = new MTChoiceInfo();
            chInf.name = LEX.GenericTitles[85];
            chInf.choices = abusSel_V_A1_A2;
            param = new MTParameter(chInf, 22, true, 2);
            x.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i], param);
            chInf = new MTChoiceInfo();
            chInf.name = LEX.GenericTitles[86];
            chInf.choices = channelSel_8;
            param = new MTParameter(chInf, 22, true, 2);
            x.put(AUD_CH_SEL_SRC_A_KEYS_I[i], param);
            chInf = new MTChoiceInfo();
            chInf.name = LEX.GenericTitles[86];
            chInf.choices = channelSel_8;
            param = new MTParameter(chInf, 22, true, 2);
            x.put(AUD_CH_SEL_SRC_B_KEYS_I[i], param);
            slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 0.0, 1.0, 10, 0.0, LEX.GenericUnits[4]);
            param = new MTParameter(slInfo, 21, true, 1);
            x.put(AUD_LVL_SRC_A_KEYS_I[i], param);
            slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 0.0, 1.0, 10, 0.0, LEX.GenericUnits[4]);
            param = new MTParameter(slInfo, 21, true, 1);
            x.put(AUD_LVL_SRC_B_KEYS_I[i], param);
        }

        MTChoice[] sumChoices = new MTChoice[3];
        sumChoices[0] = new MTChoice(LEX.GenericKeys[202], LEX.GenericKeys_RCP[202], true);
        sumChoices[1] = new MTChoice(LEX.GenericKeys[203], LEX.GenericKeys_RCP[203], true);
        sumChoices[2] = new MTChoice(LEX.GenericKeys[204], LEX.GenericKeys_RCP[204], true);

        for (int i = 0; i < 8; i++) {
            chInf = new MTChoiceInfo();
            chInf.name = LEX.GenericTitles[5];
            chInf.choices = onOffChoice;
            param = new MTParameter(chInf, 22, true, 2);
            x.put(AUD_MUTE_MIX_KEYS_I[i], param);
            chInf = new MTChoiceInfo();
            chInf.name = LEX.GenericTitles[87];
            chInf.choices = sumChoices;
            param = new MTParameter(chInf, 22, true, 2);
            x.put(AUD_LEVEL_SUM_KEYS_I[i], param);
        }

        // VANC and HANC share this two-entry array. Key 62 is choice 0 and key 64 is choice 1,
        // with no key 63 entry, unlike the three-choice VBI lists.
        MTChoice[] passBlankOptions = new MTChoice[2];
        passBlankOptions[0] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
        passBlankOptions[1] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[88];
        chInf.choices = passBlankOptions;
        param = new MTParameter(chInf, 22, true, 2);
        x.put("vVANC_INFO", param);

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[89];
        chInf.choices = passBlankOptions;
        param = new MTParameter(chInf, 22, true, 2);
        x.put("vHANC_INFO", param);

        // All four ALM_SDP_READY entries start at ServiceConstants.IntegerParams[0].
        for (int i = 0; i < 4; i++) {
            x.put(ALM_SDP_READY[i], ServiceConstants.IntegerParams[0]);
        }

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericKeys[318];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[319], LEX.GenericKeys_RCP[319], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[320], LEX.GenericKeys_RCP[320], true);
        x.put("dVBit_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[275];
        chInf.choices = onOffChoice;
        x.put("vFrzManual_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "MOTOROLA DSR-4520X IRD";
        chInf.choices = onOffChoice;
        x.put("vMotDecConfig_INFO", new MTParameter(chInf, 22, true, 2));

        // The deprecated flag selects entry 1 or entry 0 of ServiceConstants.IntegerParams.
        x.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated ? 1 : 0]);

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[48];
        chInf.choices = new MTChoice[VBI_LINES.length];
        for (int i = 0; i < chInf.choices.length; i++)
            chInf.choices[i] = new MTChoice(VBI_LINES[i], null, true);
        x.put("dRCPVbiLineSelect_INFO", new MTParameter(chInf, 22, true, 2));
        x.put("dRCPVbiLineSelect", ServiceConstants.IntegerParams[0]);

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[48];
        chInf.choices = new MTChoice[3];
        // Same layout as vRcpVBI_Val_INFO: key 63 is choice 0, then key 62 and key 64.
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63], true);
        x.put("dRCPVbiLineMode_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Line";
        chInf.choices = new MTChoice[16];
        // Sixteen choices labelled 7 to 22: i = 0 gives "7" and i = 15 gives "22".
        for (int i = 0, line = 7; i < chInf.choices.length; i++, line++) {
            chInf.choices[i] = new MTChoice(String.valueOf(line), null, true);
        }
        x.put("vVITC_Line_INFO", new MTParameter(chInf, 22, true, 2));

        x.put("vCCTextAlarm_D", ServiceConstants.IntegerParams[9]);
        x.put("vWST_Duration", ServiceConstants.IntegerParams[wstDuration]);

        return x;
    }
    /**
     * The whole dispatch runs under the instance lock, so at most one message is handled at a
     * time. It also serialises with any other code synchronized on this service. The return value
     * is true only when a handler put something in exMap for publishing. Unknown opcodes return
     * false.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
        synchronized(this) {
            // Each handler is named after its opcode in hex. For example, 4097 = 0x1001 goes to
            // _1001, 21 = 0x15 goes to _0015, and 260 = 0x104 goes to _0104. Keep that pairing
            // when adding cases.
            switch (message.upcode) {
                case -2:
                    return getControlSlot(message, exMap);
                case 9:
                    return _0009(message, exMap);
                case 21:
                    return _0015(message, exMap);
                case 260:
                    return _0104(message, exMap);
                case 4097:
                    return _1001(message, exMap);
                case 4101:
                    return _1005(message, exMap);
                case 4145:
                    return _1031(message, exMap);
                case 4177:
                    return _1051(message.message, exMap);
                case 4180:
                    return _1054(message.message, exMap);
                case 4182:
                    _1056(message.message);
                    return false;
                case 4184:
                    // The payload is stored before the enabled check, so the latest WSS data is
                    // kept even while it is not forwarded.
                    last_wss = message.message;
                    //check if it's enabled!
                    if (vbiStatus_WSS == 0) {
                        exMap.put("WSS_DATA", new MTParameter(message.message, 1, true, 1));
                        return true;
                    } else
                        return false;
                case 4186:
                    // As with WSS, the latest VLI payload is kept whatever the status, and it is
                    // forwarded only while vbiStatus_VLI is 0.
                    last_vli = message.message;
                    //check if it's enabled!
                    if (vbiStatus_VLI == 0) {
                        exMap.put("VLI_DATA", new MTParameter(message.message, 1, true, 1));
                        return true;
                    } else
                        return false;
                case 4193:
                    return _1061(message.message, exMap);
                case 4196:
                    return _1064(message.message, exMap);
                case 4257:
                    return _10A1(message, exMap);
                case 4259:
                    almData(message.message);
                    return false;
                case 4273:
                    return _10B1(message, exMap);
                case 4353:
                    return _1101(message, exMap);
                case 4356:
                    return _1104(message, exMap);
                case 4359:
                    return _1107(message, exMap);
                case 4377:
                    return _1119(message, exMap);
                case 4380:
                    return _111C(message.message, exMap);
                case 4383:
                    return _111F(message, exMap);
                case 4386:
                    return _1122(message, exMap);
                case 4389:
                    return _1125(message, exMap);
                case 4392:
                    return _1128(message, exMap);
                case 4401:
                    return _1131(message, exMap);
                case 4406:
                    return _1136(message, exMap);
                case 4417:
                    return _1141(message, exMap);
                case 4420:
                    return _1144(message, exMap);
                case 4423:
                    return _1147(message, exMap);
                case 4426:
                    return _114A(message, exMap);
                case 4429:
                    return _114D(message, exMap);
                case 4432:
                    return _1150(message, exMap);
                case 4435:
                    return _1153(message, exMap);
                case 4438:
                    return _1156(message, exMap);
                case 4440:
                    return _1158(message, exMap);
                case 4481:
                    return _1181(message, exMap);
                case 4484:
                    return _1184(message, exMap);
                case 4487:
                    return _1187(message, exMap);
                case 4489:
                    return _1189(message, exMap);
                case 4491:
                    return _118B(message, exMap);
                case 4497:
                    return _1191(message, exMap);
                case 4500:
                    return _1194(message, exMap);
                case 4609:
                    return _1201(message.message, exMap);
                case 4612:
                    return _1204(message.message, exMap);
                case 4673:
                    return _1241(message, exMap);
                case 4676:
                    return _1244(message, exMap);
                case 65536:
                    // Line grabber and thumbnail payloads are handed to lgth and publish nothing
                    // through exMap.
                    lgth.setLineGrabberData(message.message);
                    return false;
                case 1229997383:
                    lgth.setThumbnailData(message.message);
                    return false;
            }
            return false;
        }
    }
    /**
     * Maps the opcode of a request to the opcode of its reply. In every listed pair the reply is
     * the request plus one, for example 8 to 9 and 4096 to 4097. Each reply has a case in
     * messageReceived. Unlisted opcodes give -1, and so do opcodes that only arrive inbound, such
     * as 4184 or 4259.
     */
    protected int getReceptionOpcode(int opc) {
        switch (opc) {
            case 8:
                return 9;
            case 259:
                return 260;
            case 4096:
                return 4097;
            case 4100:
                return 4101;
            case 4144:
                return 4145;
            case 4256:
                return 4257;
            case 4272:
                return 4273;
            case 4352:
                return 4353;
            case 4355:
                return 4356;
            case 4358:
                return 4359;
            case 4376:
                return 4377;
            case 4379:
                return 4380;
            case 4382:
                return 4383;
            case 4385:
                return 4386;
            case 4388:
                return 4389;
            case 4391:
                return 4392;
            case 4400:
                return 4401;
            case 4416:
                return 4417;
            case 4419:
                return 4420;
            case 4422:
                return 4423;
            case 4425:
                return 4426;
            case 4428:
                return 4429;
            case 4431:
                return 4432;
            case 4434:
                return 4435;
            case 4437:
                return 4438;
            case 4439:
                return 4440;
            case 4480:
                return 4481;
            case 4483:
                return 4484;
            case 4486:
                return 4487;
            case 4488:
                return 4489;
            case 4490:
                return 4491;
            case 4496:
                return 4497;
            case 4499:
                return 4500;
            case 4672:
                return 4673;
            case 4675:
                return 4676;
        }

        return -1;
    }
    // Forwards line 21 caption data to the RTSP stream and the caption text alarm
    private void _1056(byte[] m) {
        // Line 21 data reaches the stream only after the transmitter is started. The alarm parse
        // below is independent of it.
        if (l21tramitterStarted) {
            // Each step has its own catch, so a failing stream update is logged and does not stop
            // the caption alarm from parsing the same data.
            try {
                l21Stream.updateData(m, 0, m.length);
            } catch (Exception e) {
                log.error(e);
            }
        }

        if (ccTextAlarm != null) {
            try {
                ccTextAlarm.parseData(m);
            } catch (Exception e) {
                log.error(e);
            }
        }
    }


	private boolean getControlSlot(MTDensiteCommand message, HashMap exMap)
	{
		// Compares the slot byte in the message with this card's own slot.
		isMySlot=(message.message[0]==data.slot);
		
		exMap.put("dTakeStreamCtrlSlot", new MTParameter(new Integer(message.message[0]),1,true,1));
		exMap.put("dTakeStreamCtrl", new MTParameter(new Integer(isMySlot?1:0),1,true,1));
		return true;
	}
	private boolean _0009(MTDensiteCommand message, HashMap exMap)
	{
		// Rear type is in the low two bits. Raw 0 stays 0 and other values shift down by one, so 2
		// becomes 1 and 3 becomes 2.
		rearVal=message.message[0]&0x03;
		exMap.put("dRearType",new MTParameter(new Integer((rearVal==0)?0:rearVal-1),1,true,1));
		
		// LED state is in bits 3 and 4.
		checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0]>>3)&0x03), exMap);
		return true;
	}
	private boolean _1244(MTDensiteCommand message, HashMap exMap)
	{
		int tmp=message.message[0]&0x01;
		if (motDec!=tmp)
		{
			motDec=tmp;
			exMap.put("vMotDecConfig", ServiceConstants.IntegerParams[motDec]);
		}
		return true;
	}
	/**
	 * Returns false when the serial cannot be parsed, so nothing is published.
	 */
	private boolean _0104(MTDensiteCommand message, HashMap exMap)
	{
		String x[]=DensiteByteParser.parseSerialNumber(message.message);
		if (x!=null)
		{
			exMap.put("serialNumber",new MTParameter(x[0]+x[1]+"-"+x[2]+x[3],1,true,1));
			return true;
		}
		return false;
	}
	/**
	 * Bit 0 is scope, bit 1 video, bit 2 audio and bit 3 probe. Each is published only when it
	 * changes.
	 */
	private boolean _10B1(MTDensiteCommand message, HashMap exMap)
	{
		int tmp=message.message[0]&0x01;
		if (scopeOption_val!=tmp)
		{
			scopeOption_val=tmp;
			exMap.put("dScopeStatus", new MTParameter(new Integer(scopeOption_val),1,true,1));
			
			updateIpScopeInfo(exMap, linescopeMode);
		}
		tmp=((message.message[0]&0x02)==0)?0:1;
		if (videoOption_val!=tmp)
		{
			videoOption_val=tmp;
			exMap.put("dVidOptionStatus", new MTParameter(new Integer(videoOption_val),1,true,1));
			
			changeParamInfo(exMap, "vAllGain_INFO",videoOption_val==1,null);
			changeParamInfo(exMap, "vChroma_INFO",videoOption_val==1,null);
			changeParamInfo(exMap, "vLuma_INFO",videoOption_val==1,null);
			changeParamInfo(exMap, "vBGain_INFO",videoOption_val==1,null);
			changeParamInfo(exMap, "vRGain_INFO",videoOption_val==1,null);
			changeParamInfo(exMap, "vHue_INFO",videoOption_val==1,null);
			changeParamInfo(exMap, "vSetup_INFO",videoOption_val==1,null);
			
		}
		tmp=((message.message[0]&0x04)==0)?0:1;
		if (audioOption_val!=tmp)
		{
			audioOption_val=tmp;
			exMap.put("dAudOptionStatus", new MTParameter(new Integer(audioOption_val),1,true,1));
		}
		tmp=((message.message[0]&0x08)==0)?0:1;
		if (probeOption!=tmp)
		{
			probeOption=tmp;
			exMap.put("dProbeStatus",ServiceConstants.IntegerParams[probeOption]);
			
			// Probe processing runs only once all data is ready and the option is on. Turning it
			// off only updates dProbeStatus.
			if (allDataReady && probeOption==1)
			{
				processProbeOption(exMap);
				refreshProbingParameters(exMap);
				checkGlobal_Audio(exMap);
				checkGlobal_Video(exMap);
			}
		}
		return true;
	}
	private boolean _1031(MTDensiteCommand message, HashMap exMap)
	{
		// Ignores status until _0009 has set the rear type, because the status code needs rearVal.
		if (rearVal==-1) return false;
		
		boolean updateRef=false;
		if (inFormat_hard!=(int)message.message[1])
		{
			inFormat_hard=message.message[1];
			updateRef=true;
			
			processMSBStatus();
			if (probeOption==1)
			{
				processProbeStatus(exMap, true);
			}
		}
		
		// inFormat_hard of -1 means no input signal.
		dispatchAlarm(logID_NoSignal, (inFormat_hard==-1)?1:0);
		
		if (extRef!=message.message[2])
		{
			extRef=message.message[2];
			updateRef=true;
		}
		if (ursRef_presence!=message.message[3])
		{
			ursRef_presence=message.message[3];
			updateRef=true;
		}
		
		boolean updateInFormatDep=false;
		// Byte 0 set to 0 means 525 (10). Any other value means 625 (11).
		final int tmpInFormat=(message.message[0]==0)?10:11;
		if (inputFormat!=tmpInFormat)
		{
			inputFormat=tmpInFormat;
			
			probingFormat=(inputFormat==10)?0:1;
			
			changeParamInfo(exMap,"vMotDecConfig_INFO",(inputFormat==10), null);
			
			updateRalmTiming();
			
			updateInFormatDep=true;
			exMap.put("vFormatIn", new MTParameter(new Integer(message.message[0]),1,true,1));
			
			refreshProbingParameters(exMap);
			
			// The thumbnail aspect change runs on a pool thread with its own map. Its result is
			// merged into ServiceStateTable under that table's lock and then pushed with
			// notifyProxy, not through exMap.
			ThreadPool.start(new Runnable()
			{
				public void run()
				{
					Map exxMap=new HashMap();
					lgth.setAspectRatioByFormat((tmpInFormat==10)?0:1, exxMap);
					synchronized (ServiceStateTable)
					{
						ServiceStateTable.putAll(exxMap);
					}
					notifyProxy();
				}
			}, "1031");
			
		}
		
		if (updateInFormatDep)
		{
			if (videoOption_val!=-1)
			{
				changeParamInfo(exMap, "vSetup_INFO", videoOption_val==1, null);
			}
			
			if (serviceVersion>=200) updateVBIT_INFO(exMap);
			updateVancTitle(exMap);
			checkVBILines(exMap);
			
			updateVTimingI(exMap);
			
			// When the reference also changed, checkRefFormatChanges gets inputFormatChanged and
			// refreshes horizontal timing itself once it has all three reference values. This
			// avoids a second refresh.
			if (!updateRef)
			{
				updateHTimingI(exMap, false);
			}
			
			updateVITC_Line_I(exMap);
			
		}
		if (updateRef)
		{
			checkRefFormatChanges(updateInFormatDep,exMap);
		}
		
		rcp200_updateThumbnailFormat(inFormat_hard,exMap);
		return true;
	}
	private void updateVBIT_INFO(HashMap exMap)
	{
		if (inputFormat==10)
		{
			MTChoiceInfo chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericKeys[318];
			chInf.choices=new MTChoice[2];
			chInf.choices[0]=new MTChoice("Line 10", "L10", true);
			chInf.choices[1]=new MTChoice("Line 20", "L20", true);
			exMap.put("dVBit_INFO", new MTParameter(chInf, 22, true, 2));
		}
		else
		{
			MTChoiceInfo chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericKeys[318];
			chInf.choices=new MTChoice[2];
			chInf.choices[0]=new MTChoice(LEX.GenericKeys[319], LEX.GenericKeys_RCP[319], true);
			chInf.choices[1]=new MTChoice(LEX.GenericKeys[320], LEX.GenericKeys_RCP[320], true);
			exMap.put("dVBit_INFO", new MTParameter(chInf, 22, true, 2));
		}
	}
	private void updateVancTitle(HashMap exMap)
	{
		MTParameter param=(MTParameter)parameters.get("vVANC_INFO");
		MTChoiceInfo info=(MTChoiceInfo)param.getValue();
		info.name=(inputFormat==10)?"VANC ( 1 - 9 )":"VANC ( 1 - 6 )";
		exMap.put("vVANC_INFO", param);
	}
	/**
	 * Returns 8 with no input signal, 6 when a warning is flagged, 4 for 525 input and 5 for 625
	 * input.
	 */
	private int getRef_Input(boolean flagWarning)
	{
		if (inFormat_hard==-1) return 8;
		
		if (flagWarning) return 6;
		
		if (inFormat_hard==0) return 4;
		return 5;
	}
	/**
	 * Returns 2 when ursFormat_val is 1, otherwise 3.
	 */
	private int getRef_URS()
	{
		if (ursFormat_val==1) return 2;
		
		return 3;
	}
	/**
	 * Reference codes 0 to 5 come in pairs, even for 525 and odd for 625. 6 to 8 carry no
	 * reference format. Nothing is done until refOrigin_val, inputFormat and ursFormat_val are all
	 * known.
	 */
	private void checkRefFormatChanges(boolean inputFormatChanged, HashMap exMap)
	{
		if (refOrigin_val==-1 || inputFormat==-1 || ursFormat_val==-1) return;
		
		boolean updateTiming=false;
		int tmp=-1;
		
		boolean updateHTiming_104=false;
		
		if (serviceVersion>=104) updateHTiming_104=true;
		
		if (refOrigin_val==0) ///EXTERNAL
		{
			if (extRef==-1) /// no external!
			{
				if (ursRef_presence==0) /// nure not connected
				{
					tmp=getRef_Input(true);
				}
				else if (ursFormat_val==0) /// NURE with horizontal reference only!
				{
					tmp=getRef_Input(true);
				}
				else
				{
					tmp=getRef_URS();
				}
			}
			else    /// there is an external reference
			{
				tmp=extRef;
			}
		}
		else if (refOrigin_val==1) /// URS
		{
			if (extRef==-1)
			{
				tmp=7; //no ref
			}
			else
			{
				tmp=extRef;
			}
		}
		else if (refOrigin_val==2) // NURE
		{
			if (ursRef_presence==0) //no nure
			{
				tmp=7; //no ref
			}
			else if (ursFormat_val==0) ///horizontal reference only
			{
				tmp=8; //Input Ref;
			}
			else
			{
				tmp=getRef_URS();
			}
		}
		else if (refOrigin_val==3)  // INPUT
		{
			tmp=getRef_Input(false);
		}
		
		if (refInUse!=tmp)
		{
			boolean updateVI=false;
			
			// Crossing between codes 0-3 and 4 and above changes the timing source, so both timing
			// refreshes are needed.
			if (refInUse>3 && tmp<=3 || refInUse<=3 && tmp>3)
			{
				updateTiming=true;
				updateVI=true;
			}
			
			refInUse=tmp;
			
			if (updateVI && syncMode==1)
			{
				updateVTimingI(exMap);
			}
			
			exMap.put("vRefType",ServiceConstants.IntegerParams[refInUse]);
			processReferenceStatus();
			
			if (refInUse==0 || refInUse==2 || refInUse==4)
			{
				tmp=10; // 525
			}
			else if (refInUse==1 || refInUse==3 || refInUse==5)
			{
				tmp=11; //625
			}
			else
			{
				// With no reference format (codes 6 to 8), the input's own format is used.
				tmp=inputFormat;
			}
			if (refFormatInUse!=tmp)
			{
				refFormatInUse=tmp;
				updateTiming=true;
			}
		}
		
		if (rearVal==3) tmp=5; /// nOREAR
		else if (inFormat_hard==-1) tmp=4; /// no signal
		else if (inFormat_hard==0) /// 525 input
		{
			// Codes above 5 give no reference to compare with, so the input is reported as OK.
			if (refInUse>5) tmp=0; /// no ref
			else if (refFormatInUse==11) tmp=2; /// ref not match
			else tmp=0;
		}
		else if (inFormat_hard==1) /// 625 input
		{
			if (refInUse>5) tmp=1; /// no ref
			else if (refFormatInUse==10) tmp=3; /// ref not match
			else tmp=1;
		}
		
		if (inFormat_val!=tmp)
		{
			inFormat_val=tmp;
			exMap.put("avStatusIn",ServiceConstants.IntegerParams[inFormat_val]);
			dispatchAlarm(formatTextAlarm, SIGNAL_STATUS[inFormat_val]);
			dispatchAlarm(logID_RefMismatch, (tmp==2 || tmp==3 )?1:0);
		}
		
		// From version 104, horizontal timing is refreshed on every call, not just when the
		// reference changes.
		if (serviceVersion>=104)
		{
			if (updateHTiming_104 || inputFormatChanged)
			{
				updateHTimingI(exMap, false);
			}
		}
		else if (updateTiming || inputFormatChanged)
		{
			updateHTimingI(exMap, false);
		}
	}
	private void checkVBILines(HashMap exMap)
	{
		int type=-1;
		if (inputFormat==10)
		{
			type=0;
		}
		else
		{
			type=1;
		}
		
		if (vbiLineSel_val!=type)
		{
			vbiLineSel_val=type;
			updateVbiLinesData(exMap);
			
			rcp200_updateVbiLinesInfo(exMap);
		}
	}
	protected void updateVbiLinesData(HashMap exMap)
	{
		MTParameter param=(MTParameter)parameters.get("dRCP_LineSelect_INFO");
		MTParamInfo info=(MTParamInfo)param.getValue();
		
		MTChoiceInfo chInf=new MTChoiceInfo();
		chInf.name="";
		if (vbiLineSel_val==0)
		{
			chInf.choices=new MTChoice[10];
			for (int i=0;i<chInf.choices.length;i++)
			{
				// 525 uses the 10 entries starting at VBI_LINES[4]. 625 uses all 17, so VBI_LINES
				// needs at least 17 entries.
				chInf.choices[i]=new MTChoice(VBI_LINES[4+i], null, true);
			}
		}
		else if (vbiLineSel_val==1)
		{
			chInf.choices=new MTChoice[17];
			for (int i=0;i<chInf.choices.length;i++)
			{
				chInf.choices[i]=new MTChoice(VBI_LINES[i], null, true);
			}
		}
		// Keeps the enabled state of the existing line-select info.
		chInf.isActive=info.isActive;
		exMap.put("dRCP_LineSelect_INFO", new MTParameter(chInf, 22, info.isActive, 2));
		
		if (chInf.isActive)
		{
			refreshRCPData(exMap);
		}
	}
	private void refreshRCPData(HashMap exMap)
	{
		exMap.put("dRCP_LineSelect", new MTParameter(new Integer(rcpLine),1,true,1));
		
		if (vbiLineVals[0]!=-1)
		{
			exMap.put("vRcpVBI_Val", new MTParameter(new Integer(vbiLineVals[vbiLineSel_val==0 ? rcpLine+4 : rcpLine]),1,true,1));
		}
	}
	private boolean _1101(MTDensiteCommand message, HashMap exMap)
	{
		// Gains arrive as signed 16-bit values offset by 800. For example, bytes 0xFF,0xFE give
		// -2, stored as 798.
		int val=getVal(message.message[0],message.message[1])+800;
		MTParameter paramG=rgbSupport.getGGain(val);
		if (paramG!=null) exMap.put("vLuma", paramG);
		
		MTParameter paramB=rgbSupport.getBGain(getVal(message.message[2],message.message[3])+800);
		if (paramB!=null) exMap.put("vBGain", paramB);
		
		MTParameter paramR=rgbSupport.getRGain(getVal(message.message[4],message.message[5])+800);
		if (paramR!=null) exMap.put("vRGain", paramR);
		
		// Saturation depends on blue and red gain only, so it is recomputed only when either of
		// them changed.
		if (paramB!=null || paramR!=null)
		{
			processSat(exMap);
		}
		
		processAll(exMap);
		
		return true;
	}
	/**
	 * Reads big-endian two's complement. 0x8000 gives -32768 and 0x7FFF gives 32767.
	 */
	private int getVal(byte msb,byte lsb)
	{
		int tmp=((msb&0xFF)<<8)|(lsb&0xFF);
		if ((tmp&0x8000)!=0)
		{
			tmp=-(((~tmp)&0xFFFF)+1);
		}
		return tmp;
	}
	/**
	 * Reads an 8-bit signed value. 0x9C gives -100, which _1107 offsets to 0.
	 */
	private int getVal(byte b)
	{
		int tmp=(b&0xFF);
		if ((tmp&0x80)!=0)
		{
			tmp=-((~tmp&0xFF)+1);
		}
		return tmp;
	}
	private void processSat(HashMap exMap)
	{
		MTParameter param=rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
		if (param!=null) exMap.put("vChroma_INFO",param);
		
		exMap.put("vChroma", rgbSupport.getSat());
	}
	private void processAll(HashMap exMap)
	{
		MTParameter param=rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
		if (param!=null) exMap.put("vAllGain_INFO",param);
		
		exMap.put("vAllGain", rgbSupport.getAll());
	}
	/**
	 * Edits the stored parameter in place. It is published only if its enabled flag or name
	 * changed. A null name leaves the name as is.
	 */
	private void changeParamInfo(HashMap exMap, String key, boolean isActive, String name)
	{
		boolean updated=false;
		MTParameter param=(MTParameter)parameters.get(key);
		MTParamInfo info=(MTParamInfo)param.getValue();
		
		if (info.isActive!=isActive)
		{
			param.setEnabled(isActive);
			info.isActive=isActive;
			updated=true;
		}
		if (name!=null && info.name!=null)
		{
			if (!info.name.equals(name))
			{
				info.name=name;
				updated=true;
			}
		}
		
		if (updated)
		{
			exMap.put(key, param);
		}
	}
	private boolean _1104(MTDensiteCommand message, HashMap exMap)
	{
		int val=getVal(message.message[0],message.message[1])+180;
		val=hueParameter.getParameterValue(val);
		// Integer.MAX_VALUE from getParameterValue means the value was not accepted, and nothing
		// is published.
		if (val==Integer.MAX_VALUE) return false;
		
		exMap.put("vHue", new MTParameter(new Integer(val),1,true,1));
		return true;
	}
	private boolean _1107(MTDensiteCommand message, HashMap exMap)
	{
		int val=getVal(message.message[0])+100;
		
		val=blackParameter.getParameterValue(val);
		if (val==Integer.MAX_VALUE) return false;
		
		exMap.put("vSetup", new MTParameter(new Integer(val),1,true,1));
		return true;
	}
	/**
	 * Returns false when the test value is unchanged, and the alarm is then not re-sent.
	 */
	private boolean _111F(MTDensiteCommand message, HashMap exMap)
	{
		if (test_val!=message.message[0])
		{
			test_val=message.message[0];
			exMap.put("vTest", new MTParameter(new Integer(test_val), 1, true, 1));
			
			// get the test choice info
			processTest(exMap);
			
			dispatchAlarm(logID_Test, test_val);
			return true;
		}
		return false;
	}
	private boolean _1131(MTDensiteCommand message, HashMap exMap)
	{
		int tmp1=message.message[0];
		if (vbiMode_val!=tmp1)
		{
			vbiMode_val=tmp1;
			exMap.put("vVBlankMode", new MTParameter(new Integer(vbiMode_val),1,true,1));
		}
		
		// The line select and line value controls are enabled only in VBI mode 3.
		if ( (vbiLine_isActive && vbiMode_val!=3) || (!vbiLine_isActive&&vbiMode_val==3))
		{
			vbiLine_isActive=(vbiMode_val==3);
			changeParamInfo(exMap,"dRCP_LineSelect_INFO",vbiLine_isActive,null);
			changeParamInfo(exMap,"vRcpVBI_Val_INFO",vbiLine_isActive,null);
			changeParamInfo(exMap,"dRCPVbiLineSelect_INFO",vbiLine_isActive,null);
			changeParamInfo(exMap,"dRCPVbiLineMode_INFO",vbiLine_isActive,null);
		}
		
		vbiProcbytes[0]=message.message[1];
		vbiProcbytes[1]=message.message[2];
		vbiProcbytes[2]=message.message[3];
		vbiProcbytes[3]=message.message[4];
		vbiProcbytes[4]=message.message[5];
		
		int tmp;
		int mult=0;
		
		// Byte 5 holds lines 0-3, byte 4 lines 4-7, byte 3 lines 8-11, byte 2 lines 12-15, and
		// byte 1 holds line 16 in its low two bits. Bit i of mult is set when line i changed.
		for (int i=0;i<4;i++)
		{
			tmp=getVBIVal(vbiProcbytes[4], i);
			if (vbiLineVals[i]!=tmp)
			{
				vbiLineVals[i]=tmp;
				mult|=1<<i;
			}
		}
		
		for (int i=0;i<4;i++)
		{
			tmp=getVBIVal(vbiProcbytes[3], i);
			if (vbiLineVals[i+4]!=tmp)
			{
				vbiLineVals[i+4]=tmp;
				mult|=1<<(i+4);
			}
		}
		
		for (int i=0;i<4;i++)
		{
			tmp=getVBIVal(vbiProcbytes[2], i);
			if (vbiLineVals[i+8]!=tmp)
			{
				vbiLineVals[i+8]=tmp;
				mult|=1<<(i+8);
			}
		}
		
		for (int i=0;i<4;i++)
		{
			tmp=getVBIVal(vbiProcbytes[1], i);
			if (vbiLineVals[i+12]!=tmp)
			{
				vbiLineVals[i+12]=tmp;
				mult|=1<<(i+12);
			}
		}
		
		tmp=getVBIVal(vbiProcbytes[0], 0);
		if (vbiLineVals[16]!=tmp)
		{
			vbiLineVals[16]=tmp;
			mult|=1<<16;
		}
		
		if (vbiLineSel_val==0)
		{
			if ((mult|1<<(rcpLine+4))!=0)
			{
				exMap.put("vRcpVBI_Val", new MTParameter(new Integer(vbiLineVals[rcpLine+4]),1,true,1));
			}
		}
		else if (vbiLineSel_val==1)
		{
			if ((mult|1<<(rcpLine))!=0)
			{
				exMap.put("vRcpVBI_Val", new MTParameter(new Integer(vbiLineVals[rcpLine]),1,true,1));
			}
		}
		
		exMap.put("vVbiLineData", new MTParameter(vbiLineVals,1,true,1));
		
		rcp200_refreshVbiLineData();
		
		return true;
	}
	/**
	 * Each line is a two-bit field, with line idx at bits idx*2 and idx*2+1. Value 3 is read as 0,
	 * so the result is 0 to 2. For 0x2D, idx 0 gives 1, idx 1 gives 0 (raw 3) and idx 2 gives 2.
	 */
	private int getVBIVal(int theByte, int idx)
	{
		int ret=(theByte>>(idx*2))&03;
		if (ret>2) ret=0;
		
		return ret;
	}


    private boolean processVtiming(HashMap exMap, boolean forceIt) {
        boolean update_h = false;
        
        // From version 200 nothing is done until both a timing message and the sync mode have
        // arrived. The function returns false, so H timing is not touched.
        if(serviceVersion >= 200 &&
           (timingBytes == null || syncMode == -1)
          ) {
            return update_h;
        }
        
        if(syncMode == 1) { ///external sync
            vTimigLineVal = getVal(timingBytes[1], timingBytes[2]);

            vtiming = (vTimigLineVal <= 0) ? 0 : vTimigLineVal;
            
            if(vTimigLineVal >= 0) {
                //update vTiming with correct HW value
                vTimingParameter.getParameterValue(vTimigLineVal);
            }
            
            //update vVTiming with the updated HW value
            vTimigLineVal += 2;
            // The hardware line offset is shown shifted by 2, so a raw -2 is dispatched as 0 and a
            // raw +2 as 4. This matches the 0..4 parameter range that updateVTimingI sets for
            // external sync.
            exMap.put("vVTiming", new MTParameter(new Integer(vTimigLineVal), 1, true, 1));
            
        } else {
            // analog sync
            if(forceIt) {
                //mode changed -> use local value
                int tmp = vTimingParameter.getValue();
                exMap.put("vVTiming", new MTParameter(new Integer(tmp), 1, true, 1));
            } else {
                //use provided value
                int tmp = vTimingParameter.getParameterValue(getVal(timingBytes[1], timingBytes[2]));
                // A result of Integer.MAX_VALUE is treated as no value to dispatch, here and in
                // the other getParameterValue checks.
                if(tmp != Integer.MAX_VALUE) {
                    //will update h_timing if nominal changes
                    if((vtiming == 0 && tmp != 0) ||
                       (vtiming != 0 && tmp == 0)
                      ) {
                        vtiming = tmp;
                        update_h = true;
                    }

                    //set vTiming
                    exMap.put("vVTiming", new MTParameter(new Integer(tmp), 1, true, 1));
                }
            }
        }
        return update_h;
    }
    /**
     * The message needs at least five bytes. Byte 0 is the frame delay, bytes 1-2 the V timing and
     * bytes 3-4 the H timing.
     */
    private boolean _1119(MTDensiteCommand message, HashMap exMap) {
        int tmp = 0;
        
        if(timingBytes == null) {
            timingBytes = new byte[5];
        }
        
        timingBytes[0] = message.message[0];
        timingBytes[1] = message.message[1];
        timingBytes[2] = message.message[2];
        timingBytes[3] = message.message[3];
        timingBytes[4] = message.message[4];
        
        boolean update_h = false;
        
        //frame_delay
        if(frameDelay_val != (int)timingBytes[0]) {
            // A change that crosses zero, in either direction, forces the H timing limits to be
            // recomputed, because updateHTimingI chooses its minimum from frameDelay_val == 0.
            if((frameDelay_val == 0 && timingBytes[0] != 0) ||
               (frameDelay_val != 0 && timingBytes[0] == 0)
              ) {
                update_h = true;
            }
            frameDelay_val = (int)timingBytes[0];
            
            //dispatch one parameter at a time
            if(frameDelay_val > 2) {
                // The clamp is applied after the comparison above. A raw value above 2 is stored
                // as 2, so it will differ from the stored value again on the next message.
                frameDelay_val = 2;
            }
            exMap.put("vFrameDelayTiming", new MTParameter(new Integer(frameDelay_val), 1, true, 1));
        }
        
        //vtiming
        update_h = processVtiming(exMap, false) || update_h;
        
        //htiming
        //use sent value
        tmp = hTimingParameter.getParameterValue(getVal(message.message[3], message.message[4]) - htimingMin_val);
        if(tmp != Integer.MAX_VALUE) {
            //dispatch one parameter at a time
            exMap.put("vHTiming", new MTParameter(new Integer(tmp), 1, true, 1));
        }

        // Before version 104 the H limits are only revisited when refInUse > 3.
        if(serviceVersion >= 104) {
            if(update_h) {
                updateHTimingI(exMap, false);
            }
        } else {
            if(update_h && refInUse > 3) {
                updateHTimingI(exMap, false);
            }
        }
        
        return true;
    }
    /**
     * This returns 0 until the first timing message has been stored.
     */
    private int getHTiming() {
        if(timingBytes == null) {
            return 0;
        }
        return hTimingParameter.getParameterValue(getVal(timingBytes[3], timingBytes[4]) - htimingMin_val);
    }
    private void updateHTimingI(HashMap exMap, boolean forceIt) {
        int minSlider = 0;
        int max;
        
        int gotoMin = 0;
        
        // A value of -1 means the value has not been received yet. Nothing is computed until the
        // reference, the V timing and the frame delay are known, and also the sync mode from
        // version 200 on.
        if(refInUse == -1 || vtiming == -1 || frameDelay_val == -1 || (serviceVersion >= 200 && syncMode == -1)) {
            //NO sync
            return;
        }
        
        
        //get slider info
        MTParameter param =  (MTParameter)parameters.get("vHTiming_INFO");
        MTSliderInfo info = (MTSliderInfo)param.getValue();
        
        if(syncMode == 1 && refInUse > 3) {
            //external sync
            gotoMin = 1;
        } else {
            if(serviceVersion >= 102) {
                //check only if ref is internal and frame delay and vtiming are 0
                if(refInUse > 3 && vtiming == 0 && frameDelay_val == 0) {
                    gotoMin = 1;
                }
            } else {
                if(refInUse > 3) {
                    gotoMin = 1;
                }
            }
        }
        
        // The limits are rebuilt only when the min/no-min decision changes or the caller forces
        // it. Repeated messages with the same state leave the slider alone.
        if(minDelayState != gotoMin || forceIt) {
            minDelayState = gotoMin;

            if(minDelayState == 1) {
                if(syncMode == 1) { ///external sync
                    htimingMin_val = 0;
                    minSlider = 335;
                    
                    // This is the external sync range. For example, with inputFormat 12 the max is
                    // 1727 + 335 = 2062, so the slider spans 335/27.0 ≈ 12.41 to 2062/27.0 ≈
                    // 76.37.
                    max = (inputFormat == 10) ? 1715 : 1727;
                    max += minSlider;
                } else {
                    //analog sync
                    htimingMin_val = 494;
                    minSlider = htimingMin_val;

                    // From version 104 the analog max is not offset. Before 104 the offset is
                    // added, giving 1727 + 494 = 2221 for inputFormat 12.
                    max = (serviceVersion >= 104) ? ((inputFormat == 10) ? 1715 : 1727) :
                                                ((inputFormat == 10) ? 1715 + htimingMin_val : 1727 + htimingMin_val);
                }
            } else {
                htimingMin_val = 0;
                minSlider = htimingMin_val;

                max = (inputFormat == 10) ? 1715 :
                                            1727;
            }

            //set min/max parameter values
            int paramMax = (inputFormat == 10) ? 1715 : 1727;
            if(hTimingParameter.getMax() != paramMax) {
                hTimingParameter.setMax(paramMax);
            }
            if(hTimingParameter.getMin() != htimingMin_val) {
                hTimingParameter.setMin(htimingMin_val);
            }

            //update slider info
            info.min = minSlider / 27.0;
            info.max = max / 27.0;
            // The nominal value always sits at the slider minimum.
            info.nominal = info.min;
            exMap.put("vHTiming_INFO", param);
            
            // The minimum has just changed, so the stored timing bytes are converted again against
            // the new htimingMin_val and re-dispatched.
            if(serviceVersion >= 104) {
                //dispatch converted hTiming value
                int tmp = getHTiming();
                if(tmp != Integer.MAX_VALUE) {
                    exMap.put("vHTiming",
                              new MTParameter(new Integer(tmp),
                                              1,
                                              true,
                                              1)
                             );
                }
            }
        }
    }
    private void updateVTimingI(HashMap exMap) {
        //get slider info
        MTParameter param =  (MTParameter)parameters.get("vVTiming_INFO");
        MTSliderInfo info = (MTSliderInfo)param.getValue();
        
        if(syncMode == 0 || serviceVersion < 200) {
            //analog sync
            int max;
            // inputFormat 10 gives lines 0..524. Every other format gives 0..624.
            if(inputFormat == 10) {
                max = 524;
            } else {
                max = 624;
            }
            
            info.min = 0;
            vTimingParameter.setMax(max);
            info.max = max;
            info.isActive = true;
            param.setEnabled(true);
            exMap.put("vVTiming_INFO", param);
        } else {
            // The external -2..2 range is applied once. After that info.max is 2.0 and the block
            // is skipped.
            if(info.max != 2.0) {
                info.min = -2.0;
                info.max = 2.0;
                exMap.put("vVTiming_INFO", param);
                vTimingParameter.setMax(4);
                
                //check if we need to set new vTiming
                int tmp = vTimingParameter.getValue();
                // A value kept from the analog range would exceed the external maximum of 4, so it
                // is reset to the first integer constant.
                if(tmp > 4) {
                    exMap.put("vVTiming", ServiceConstants.IntegerParams[0]);
                }
            }
            
            //disable if reference is internal
            changeParamInfo(exMap, "vVTiming_INFO", (refInUse > 3 ? false : true), null);
        }
    }
    private boolean _1125(MTDensiteCommand message, HashMap exMap) {
        //update refOrigin info
        refOrigin_val = (int)message.message[0];
        
        //dispatch parameter
        exMap.put("avRefOrigin",
                  new MTParameter(new Integer(refOrigin_val),
                                  1,
                                  true,
                                  1)
                 );
        
        //check reference format changes
        checkRefFormatChanges(false, exMap);
        
        return true;
    }
    private boolean _1128(MTDensiteCommand message, HashMap exMap) {
        //update URS info
        ursFormat_val = (int)message.message[0];
        
        //dispatch parameter
        exMap.put("dUrsType",
                  new MTParameter(new Integer(ursFormat_val),
                                  1,
                                  true,
                                  1)
                 );
        
        //check reference format changes
        checkRefFormatChanges(false, exMap);
        
        return true;
    }
    private boolean _1122(MTDensiteCommand message, HashMap exMap) {
        //update freezeMode info
        freezeMode_val = (int)message.message[0];
        
        //dispatch parameter
        exMap.put("vFrzType",
                  new MTParameter(new Integer(freezeMode_val),
                                  1,
                                  true,
                                  1)
                 );
        
        return true;
    }
    private boolean _1001(MTDensiteCommand message, HashMap exMap) {
        boolean isChanged = lgth.getThumbnailMessage(message, exMap);
        if(isChanged) {
            saveThumbnailData();
        }
        
        return isChanged;
    }
    /**
     * Nothing is saved until allDataReady. The bytes widen to int with their sign, so 0xFF is
     * saved as -1.
     */
    private void saveThumbnailData() {
        if(allDataReady) {
            byte[] thumbVals = lgth.getThumbBytes();
            dataToSave.put("vThumb_M", new Integer(thumbVals[0]));
            dataToSave.put("vThumb_F", new Integer(thumbVals[1]));
            dataToSave.put("vThumb_Q", new Integer(thumbVals[2]));
            dataToSave.put("vThumb_R", new Integer(thumbVals[3]));
            saveData();
        }
    }
    private boolean _1005(MTDensiteCommand message, HashMap exMap) {
        boolean isChanged = lgth.getLineGrabberMessage(message, exMap);
        if(isChanged) {
            saveLineGrabberData();
        }
        
        // The first two bytes are read as an unsigned big-endian 16-bit value and then reduced to
        // 0 or 1. Any nonzero mask counts as 1.
        int tmp = (message.message[0] & 0xff);
        tmp = (tmp << 8) | (message.message[1] & 0xff);
        if(tmp != 0) {
            tmp = 1;
        }
        if(linescopeMode != tmp) {
            linescopeMode = tmp;
            updateIpScopeInfo(exMap, linescopeMode);
        }
        
        // The return value reports only the line grabber change, not a change of scope mode.
        return isChanged;
    }
    private void saveLineGrabberData() {
        if(allDataReady) {
            byte[] grabberVals = lgth.getLineGrabberBytes();
            dataToSave.put(LINE_GRABBER_BYTE0, new Integer(grabberVals[0]));
            dataToSave.put(LINE_GRABBER_BYTE1, new Integer(grabberVals[1]));
            dataToSave.put(LINE_GRABBER_BYTE2, new Integer(grabberVals[2]));
            saveData();
        }
    }
    private boolean _1147(MTDensiteCommand message, HashMap exMap) {
        int tmp;
        
        //group 1
        tmp = (message.message[0] > 3) ? 0 : (int)message.message[0];
        if(grp_deembed[0] != tmp) {
            grp_deembed[0] = tmp;
            exMap.put("aGrpToDeMux1",
                      new MTParameter(new Integer(grp_deembed[0]), 1, true, 1));
        }
        
        //group 2
        tmp = (message.message[1] > 3) ? 0 : (int)message.message[1];
        if(grp_deembed[1] != tmp) {
            grp_deembed[1] = tmp;
            exMap.put("aGrpToDeMux2",
                      new MTParameter(new Integer(grp_deembed[1]), 1, true, 1));
        }
        
        //update channel status
        processChannelStatus(exMap);
        
        //update overload status
        processOverloadStatus(exMap);

        return true;
    }
    private boolean _1141(MTDensiteCommand message, HashMap exMap) {
        int ch = (int)message.message[0];
        int val;
        
        //save values
        audProcBytes[ch] = message.message;
        
        //levels
        val = audLevelsParameters[ch].getParameterValue((message.message[1] < 0) ? (message.message[1] + 256) :
                                                                                            (int)message.message[1]);
        if(val != Integer.MAX_VALUE) {
            exMap.put(AUDIO_LVL_KEYS[ch],
                      new MTParameter(new Integer(val), 1, true, 1)
                     );
        }
        
        //mutes
        val = (message.message[2] == 0) ? 0 : 1;
        if(audProc_mutes[ch] != val) {
            audProc_mutes[ch] = val;
            exMap.put(AUDIO_MUTE_KEYS[ch],
                      new MTParameter(new Integer(val), 1, true, 1)
                     );
            
            dispatchAlarm(ch_procMute[ch], val);
        }
        
        //phases
        val = (message.message[3] == 0) ? 0 : 1;
        if(audProc_inverts[ch] != val) {
            audProc_inverts[ch] = val;
            exMap.put(AUDIO_PHASE_KEYS[ch],
                      new MTParameter(new Integer(val), 1, true, 1)
                     );
        }
        
        //fixedDelay_C
        val = audFixedDelayCoarseParameters[ch].getParameterValue(getVal(message.message[4], message.message[5]));
        if(val != Integer.MAX_VALUE) {
            exMap.put(AUDIO_DLY_C_KEYS[ch],
                      new MTParameter(new Integer(val), 1, true, 1)
                     );
        }
        
        //fixedDelay_F
        val = audFixedDelayFineParameters[ch].getParameterValue((int)message.message[6]);
        if(val != Integer.MAX_VALUE) {
            exMap.put(AUDIO_DLY_F_KEYS[ch],
                      new MTParameter(new Integer(val), 1, true, 1)
                     );
        }
        
        //locks
        if(ch % 2 == 0) {
            // Only the even branch checks for null, because the odd partner may not have arrived
            // yet. The copy keeps both stored arrays agreeing on the shared lock byte.
            if(audProcBytes[ch + 1] != null) {
                audProcBytes[ch + 1][7] = message.message[7];
            }
        } else {
            // Channels 2k and 2k+1 share one lock byte. The odd channel writes byte 7 into its
            // even partner's stored array, so the partner must already have been received.
            audProcBytes[ch - 1][7] = message.message[7];
        }
        // Each lock belongs to a channel pair. For example, channel 5 updates lock index 2.
        val = (audProcBytes[ch][7] == 0) ? 0 : 1;
        if(audProc_locks[ch/2] != val) {
            audProc_locks[ch/2] = val;
            exMap.put(AUDIO_LOCK_KEYS[ch / 2],
                      new MTParameter(new Integer(val), 1, true, 1)
                     );
        }
        
        return true;
    }
    private boolean _1144(MTDensiteCommand message, HashMap exMap) {
        int tmp;
        
        //group 1
        tmp = (message.message[0] > 4) ? 0 : (int)message.message[0];
        if(grp_embed[0] != tmp) {
            grp_embed[0] = tmp;
            exMap.put("aGrpToMux1",
                      new MTParameter(new Integer(grp_embed[0]), 1, true, 1));
        }
        
        //group 2
        tmp = (message.message[1] > 4) ? 0 : (int)message.message[1];
        if(grp_embed[1] != tmp) {
            grp_embed[1] = tmp;
            exMap.put("aGrpToMux2",
                      new MTParameter(new Integer(grp_embed[1]), 1, true, 1));
        }
        
        return true;
    }
    private boolean _114A(MTDensiteCommand message, HashMap exMap) {
        int val;
        
        //save
        noSignalByte = message.message;
        
        //threshold
        val = (int)message.message[0];
        if(nsTh_v != val) {
            nsTh_v = val;
            // The threshold byte is used directly as an index into IntegerParams, so it must be
            // within that array.
            exMap.put("aNoSignalThreshold", ServiceConstants.IntegerParams[nsTh_v]);
        }
        
        //delay
        val = noSignalDelayParameter.getParameterValue((message.message[1] < 0) ? (message.message[1] + 256) :
                                                                  (int)message.message[1]);
        if(val != Integer.MAX_VALUE) {
            // The dispatched delay is one less than the parameter value. For example, 1 is shown
            // as 0.
            exMap.put("aNSAlarmDelay",
                      new MTParameter(new Integer(val - 1), 1, true, 1)
                     );
        }
        
        return true;
    }
    private boolean _114D(MTDensiteCommand message, HashMap exMap) {
        int i;
        
        for(i=0; i<4; i++) {
            if(audTest[i] != (int)message.message[i]) {
                audTest[i] = (int)message.message[i];
                exMap.put(AUDIO_TEST_KEYS[i],
                          new MTParameter(new Integer(audTest[i]), 1, true, 1)
                         );

                //dispatch alarms if test is allowed
                if(testON()) {
                    dispatchAlarm(log_Test[i], audTest[i]);
                } else {
                    // While the test choice is inactive, the alarm is dispatched as -1 instead of
                    // the test state.
                    dispatchAlarm(log_Test[i], -1);
                }
            }
        }
        
        //global test
        processTest(exMap);

        return true;
    }
    /**
     * A missing parameter or missing choice info counts as test allowed. Only an explicitly
     * inactive choice returns false.
     */
    private boolean testON() {
        MTParameter param = (MTParameter)parameters.get(AUDIO_TEST_KEYS_I[0]);
        if(param != null) {
            MTChoiceInfo chInf = (MTChoiceInfo)param.getValue();
            if(chInf != null && chInf.isActive == false) {
                return false;
            }
        }
        return true;
    }
    private void processTest(HashMap exMap) {
        if(test_val == -1 || audTest[0] == -1) {
            return;
        }
        
        int tmp;
        
        // The global state is 2 when video test is on, plus 1 if any audio test is on, giving a
        // range of 0..3.
        boolean audio = (audTest[0] == 1 || audTest[1] == 1 || audTest[2] == 1 || audTest[3] == 1);
        
        //choose correspondent global TEST state
        if(test_val == 1) {
            //TEST ON
            if(audio) {
                //VIDEO/AUDIO
                tmp = 3;
            } else {
                //VIDEO
                tmp = 2;
            }
        } else {
            //TEST OFF
            if(audio) {
                //AUDIO
                tmp = 1;
            } else {
                //NO TEST
                tmp = 0;
            }
        }
        
        //update global struct and UI
        if(globalTest != tmp) {
            // globalTest starts at 0, not -1, so a first result of 0 is never dispatched.
            globalTest = tmp;
            exMap.put("avTestStatus", ServiceConstants.IntegerParams[globalTest]);
        }
    }
    private boolean _1158(MTDensiteCommand message, HashMap exMap) {
        String[] GRPS = new String[]{"aDetectGrp1", "aDetectGrp2", "aDetectGrp3", "aDetectGrp4"};
        OverallStatusSupportedAlarm[] grpsLog = new OverallStatusSupportedAlarm[]{logID_NoAudGrp1,
                                                                                  logID_NoAudGrp2,
                                                                                  logID_NoAudGrp3,
                                                                                  logID_NoAudGrp4
                                                                                 };
        
        //update presence
        int tmp;
        for(int i=0; i<4; i++) {
            // Bit i of byte 0 gives the presence of group i+1. For example, 0x05 marks groups 1
            // and 3 as present.
            tmp = ((message.message[0] & (1 << i)) == 0) ? 0 : 1;
            if(aes_presence[i] != tmp) {
                aes_presence[i] = tmp;
                exMap.put(GRPS[i],
                          new MTParameter(new Integer(aes_presence[i]), 1, true, 1));
                // The alarm is inverted relative to presence: a missing group raises 1.
                dispatchAlarm(grpsLog[i], (aes_presence[i] == 0) ? 1 : 0);
            }
        }
        
        //update channel status
        processChannelStatus(exMap);
        
        //update overload status
        processOverloadStatus(exMap);
        
        return true;
    }
    private void updateMixDependents(int ch, HashMap exMap) {
        // Mode 0 disables everything. Mode 1 enables only source A and mute. Mode 2 enables both
        // sources' selectors and the sum, but not the levels. Mode 3 enables all except the sum.
        // Any other value, including -1, changes nothing.
        switch(mix_mode[ch]) {
            case 0:
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
                break;

            case 1:
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
                break;

            case 2:
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], true, null);
                break;

            case 3:
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
                break;
        }
    }


	private boolean _1150(MTDensiteCommand message, HashMap exMap) {
		int ch = (int) (message.message[0]);
		// Returns false, changing nothing, when byte 0 is not a mixer channel 0 to 7.
		if(ch>=0 && ch<=7){
			// Keeps the received array itself as this channel's mixer record. setMixParam edits it
			// in place and sendMixCommand resends its bytes 1 to 9.
			audMixBytes[ch] = message.message;
			// Out-of-range bytes fall back to 0: mode above 3, bus above 2, mute above 1 and mix
			// level above 2.
			int val = message.message[1]>3?0:((int) message.message[1]);
			if(mix_mode[ch]!= val){
				mix_mode[ch]= val;
				exMap.put(AUD_OP_MODE_KEYS[ch], new MTParameter(new Integer(mix_mode[ch]),1,true,1));
				updateMixDependents(ch, exMap);
			}
			val = message.message[2]>2?0:((int) message.message[2]);
			if(mix_aBus[ch]!= val){
				mix_aBus[ch] = val;
				checkChannelSelections(val,AUD_CH_SEL_SRC_A_KEYS_I[ch],exMap);
				checkAbusSelection_A(ch,exMap);
				exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[ch], new MTParameter(new Integer(mix_aBus[ch]),1,true,1));
			}
			
			// Runs after the bus update above, so the channel is checked against the new bus, not
			// the old one.
			val = checkChannelVal(mix_aBus[ch],message.message[3]);
			if(mix_aCh[ch]!= val){
				mix_aCh[ch] = val;
				exMap.put(AUD_CH_SEL_SRC_A_KEYS[ch], new MTParameter(new Integer(mix_aCh[ch]),1,true,1));
			}
			
			// Integer.MAX_VALUE from getParameterValue means there is no level to publish.
			val = mix_aLevelParameters[ch].getParameterValue(getVal(message.message[4])+96);
			if(val!=Integer.MAX_VALUE)exMap.put(AUD_LVL_SRC_A_KEYS[ch], new MTParameter(new Integer(val),1,true,1));
			
			val = message.message[5]>2?0:((int) message.message[5]);
			if(mix_bBus[ch]!= val){
				mix_bBus[ch] = val;
				checkChannelSelections(val,AUD_CH_SEL_SRC_B_KEYS_I[ch],exMap);
				checkAbusSelection_B(ch,exMap);
				exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[ch], new MTParameter(new Integer(mix_bBus[ch]),1,true,1));
			}
			
			val = checkChannelVal(mix_bBus[ch],message.message[6]);
			if(mix_bCh[ch]!= val){
				mix_bCh[ch] = val;
				exMap.put(AUD_CH_SEL_SRC_B_KEYS[ch], new MTParameter(new Integer(mix_bCh[ch]),1,true,1));
			}
			
			val = mix_bLevelParameters[ch].getParameterValue(getVal(message.message[7])+96);
			if(val!=Integer.MAX_VALUE)exMap.put(AUD_LVL_SRC_B_KEYS[ch], new MTParameter(new Integer(val),1,true,1));
			
			val = message.message[8]>1?0:((int) message.message[8]);
			if(mix_mute[ch]!= val){
				mix_mute[ch] = val;
				exMap.put(AUD_MUTE_MIX_KEYS[ch], new MTParameter(new Integer(mix_mute[ch]),1,true,1));
				// Each mute change also raises or clears that channel's mute alarm.
				dispatchAlarm(logID_MixerMute[ch],val);
			}
			
			val = message.message[9]>2?0:((int) message.message[9]);
			if(mix_mixLvl[ch]!= val){
				mix_mixLvl[ch] = val;
				exMap.put(AUD_LEVEL_SUM_KEYS[ch], new MTParameter(new Integer(mix_mixLvl[ch]),1,true,1));
			}
			
			return true;
		}
		return false;
	}
	private boolean _1153(MTDensiteCommand message, HashMap exMap) {
		int tmp = message.message[0]>1?0:((int) message.message[0]);
		if(vanc[0]!= tmp){
			vanc[0] = tmp;
			exMap.put("vHANC", new MTParameter(new Integer(vanc[0]),1,true,1));
		}
		tmp = message.message[1]>1?0:((int) message.message[1]);
		if(vanc[1]!= tmp){
			vanc[1] = tmp;
			exMap.put("vVANC", new MTParameter(new Integer(vanc[1]),1,true,1));
		}
		return true;
	}
	private boolean _1181(MTDensiteCommand message, HashMap exMap) {
		int tmp = message.message[0]>1?0:((int) message.message[0]);
		if(trackingDelay!= tmp){
			trackingDelay = tmp;
			exMap.put("aTrackDelayAES1", new MTParameter(new Integer(trackingDelay),1,true,1));
		}
		return true;
	}
	// One bit per channel: no-signal status
	private boolean _1187(MTDensiteCommand message, HashMap exMap) {
		for (int i = 0; i < 8; i++) {
			// Shift binds tighter than &, so this tests bit i alone. For example, 0x05 flags
			// channels 0 and 2.
			int tmp =  (message.message[0] & 1 << i)==0?0:1;
			if(nsdStatus[i]!= tmp){
				// Only stores the bits; processChannelStatus publishes the result.
				nsdStatus[i] = tmp;
			}
		}
		processChannelStatus(exMap);
		return true;
	}
	// One bit per channel: overload status
	private boolean _1189(MTDensiteCommand message, HashMap exMap) {
		for (int i = 0; i < 8; i++) {
			int tmp =  (message.message[0] & 1 << i)==0?0:1;
			if(ovStatus[i]!= tmp){
				ovStatus[i] = tmp;
			}
		}
		processOverloadStatus(exMap);
		return true;
	}
	/**
	 * Turns overload bits into per-channel states and the global overload alarm.
	 */
	private void processOverloadStatus(HashMap exMap) {
		// Waits until the deembed group, the overload bits and AES presence have all arrived.
		if(grp_deembed[0]==-1 || ovStatus[0]==-1 || aes_presence[0]==-1)return;
		// grp_deembed[0] picks the presence entry for channels 0 to 3, and grp_deembed[1] the one
		// for channels 4 to 7.
		if(aes_presence[grp_deembed[0]]==0){
			// The states are 0 for no input, 1 for present without overload and 2 for overload.
			for (int i = 0; i < 4; i++) setOverload(i,0, exMap);
		}else{
			for (int i = 0; i < 4; i++) {
				if(ovStatus[i]==0)setOverload(i, 1, exMap);
				else setOverload(i, 2, exMap);
			}
		}
		if(aes_presence[grp_deembed[1]]==0){
			for (int i = 4; i < 8; i++) setOverload(i,0, exMap);
		}else{
			for (int i = 4; i < 8; i++) {
				if(ovStatus[i]==0)setOverload(i, 1, exMap);
				else setOverload(i, 2, exMap);
			}
		}
		// Global overload is 1 if any channel log is 1, otherwise 0.
		int tmp = 0;
		for (int i = 0; i < ovStatusLog.length; i++) {
			if(ovStatusLog[i]==1){
				tmp = 1; 
				break;
			}else if(ovStatusLog[i]==0){
				tmp = 0;
			}
		}
		// logID_Overload starts at -3, so the first pass always dispatches; after that, only
		// changes do.
		if(logID_Overload!=tmp){
			logID_Overload = tmp;
			dispatchAlarm(logID_OverloadGlobal, logID_Overload);
		}
	}
	private void setOverload(int ch, int value, HashMap exMap) {
		if(ovStatus2[ch]!=value){
			ovStatus2[ch] = value;
			exMap.put(OVRLOAD_PROC[ch], ServiceConstants.IntegerParams[value]);
			boolean doIt = false;
			// States 0 and 1 both log as 0, so going from no input to present without overload
			// sends no channel alarm.
			if(ovStatus2[ch]==0 && ovStatusLog[ch]!=0){
				doIt = true;
				ovStatusLog[ch]=0;
			}else if(ovStatus2[ch]==1 && ovStatusLog[ch]!=0){
				doIt = true;
				ovStatusLog[ch]=0;
			}else if(ovStatus2[ch]==2 && ovStatusLog[ch]!=1){
				doIt = true;
				ovStatusLog[ch]=1;
			}
			if(doIt){
			  dispatchAlarm(logID_ChOV[ch],ovStatusLog[ch]);
			}
		}
	}
	private boolean _118B(MTDensiteCommand message, HashMap exMap) {
		int tmp = message.message[0]==0?0:((int) message.message[0]);
		// Returns true only when the value changed.
		if(wordLen_v!= tmp){
			wordLen_v= tmp;
			exMap.put("aWordLenOut1L", ServiceConstants.IntegerParams[wordLen_v]);
			return true;
		}
		return false;
	}
	private boolean _1191(MTDensiteCommand message, HashMap exMap) {
		int tmp = message.message[0]==0?0:1;
		if(syncMode!= tmp){
			syncMode= tmp;
			exMap.put("vLineSyncMode", ServiceConstants.IntegerParams[syncMode]);
			// Dependents are refreshed only once allDataReady is set.
			if(allDataReady)updateSyncModeDependents(exMap,true);
			return true;
		}
		return false;
	}
	private void updateSyncModeDependents(HashMap exMap, boolean forceIt) {
		// Only service version 200 and above have these dependents.
		if(serviceVersion >= 200){
			
			MTParameter param = ((MTParameter)parameters.get("vFrzType_INFO"));
			MTChoiceInfo chInf = (MTChoiceInfo) param.getValue();
			// The freeze type info is edited in place. Its choice 2 is offered only in sync mode
			// 0.
			chInf.name = (syncMode==0?LEX.GenericTitles[57]:"Input Loss");
			chInf.choices[2].active = (syncMode==0);
			exMap.put("vFrzType_INFO",param);
			
			checkAudioTest(exMap);
			
			changeParamInfo(exMap, "vFrzManual_INFO",syncMode==0,null);
			changeParamInfo(exMap, "vFrameDelayTiming_INFO",syncMode==0,null);
			updateVTimingI(exMap);
			processVtiming(exMap,forceIt);
			updateHTimingI(exMap,true);			
		}
	}
	private boolean _1194(MTDensiteCommand message, HashMap exMap) {
		int tmp = message.message[0]==0?0:1;
		if(vbitVal!= tmp){
			vbitVal = tmp;
			exMap.put("dVBit", ServiceConstants.IntegerParams[vbitVal]);
			return true;
		}
		return false;
	}
	private boolean _1241(MTDensiteCommand message, HashMap exMap) {
		int tmp = message.message[0]==0?0:1;
		if(manualFreeze!= tmp){
			manualFreeze = tmp;
			exMap.put("vFrzManual", ServiceConstants.IntegerParams[manualFreeze]);
			return true;
		}
		return false;
	}
	protected void setParam(Object paramID, String type, Object val) {
		// Keys with a registered Method are invoked reflectively with (type, val). Failures are
		// logged, not rethrown.
		Object x = serviceCommands.get(paramID);
		if(x != null){
			Method m = (Method)x;
			try {
				m.invoke(this, new Object[]{type,val});
			} catch (Exception e) {
				log.error("setParam",e);
			}
		}else{
			if(paramID!=null && paramID instanceof String){
			  String key = (String)paramID;
			  int[] audParam = findInAudProc(key);
			  if(audParam != null){
				  setAudioProcParam(key, audParam, type, ((Integer)val).intValue());
				  return;
			  }
			  if(key.equals("vVTiming")){
				// In sync mode 1 the line goes out as a timing command; otherwise it goes through
				// the generic parameter.
				if(syncMode==1)setVTiming(type,((Integer)val).intValue());
				else vTimingParameter.setParameterValue(type, ((Integer)val).intValue());
			  }
			  if(key.equals("vLineGrabberEnable")){
				  // Line grabber requests are dropped unless scopeOption_val is 1.
				  if(scopeOption_val==1)lgth.setEnableGrabber(val,type,key);
			  }else if(key.equals("vLineGrabberLine")){
				  if(scopeOption_val==1)lgth.setLineGrabber(val,type,key);
			  }else if(key.equals("vLineGrabberRate")){
				  if(scopeOption_val==1)lgth.setRateGrabber(val,type,key);
			  }else if(key.equals("aNSAlarmDelay")){
				  noSignalDelayParameter.setParameterValue(type, ((Integer)val).intValue());
			  }else{
				  int[] mixParam = findMixParam(key);
				  if(mixParam != null){
					  setMixParam(key, mixParam, type, ((Integer)val).intValue());
					  return;
				  }
				  if(key.equals("dRCPVbiLineSelect")){
					  rcp200_set_RCPVbiLineSelect(type,val);
				  }else if(key.equals("dRCPVbiLineMode")){
					  rcp200_set_RCPVbiLineMode(type,val);
				  }else if(key.equals("dProfile")){
					  setProfileData((MTProfileData)val);
				  }
			  }
			}
		}
	}
	public void setMotDec(String type, Object val) {
		// Integer.MAX_VALUE from getNewIntVal means nothing to send. The range here is 0 to 1.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), motDec, 0, 1);
		if(v==Integer.MAX_VALUE)return;
		byte[] msg = new byte[3];
		msg[0] = 18;
		msg[1] = 69; 
		msg[2] = (byte) v;
		setCommand(4421, msg,"vMotDecConfig",false);		
	}
	public void setHTiming(String type, Object val) {
		// Only SET adds htimingMin_val; other types pass the raw value.
		if(type.compareToIgnoreCase("SET")==0)
			hTimingParameter.setParameterValue(type, ((Integer)val).intValue()+htimingMin_val);
		else hTimingParameter.setParameterValue(type, ((Integer)val).intValue());
	}
	private void setVTiming(String type, int val) {
		int v = DensiteByteParser.getNewIntVal(type, val, vTimigLineVal, 0, 4);
		if(v==Integer.MAX_VALUE)return;
		byte[] x = new byte[2];
		// The 0 to 4 value is sent as v-2, so 0 gives -2 and 4 gives +2. Only bytes 1 and 2 of
		// timingBytes change, and it must be non-null.
		setBytes(v-2,x);
		timingBytes[1]=x[0];
		timingBytes[2]=x[1]; 
		sendTiming("vVTiming");
	}
	public void setNSTh(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), nsTh_v, 0, 4);
		if(v==Integer.MAX_VALUE)return;
		byte[] msg = new byte[4];
		msg[0] = 17;
		msg[1] = (byte) 75;
		msg[2] = (byte) v;
		// Resends the held second byte of noSignalByte so only the threshold changes; noSignalByte
		// must be non-null.
		msg[3] = noSignalByte[1]; 
		setCommand(4427, msg,"aNoSignalThreshold",false);
	}
	public void setWL(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), wordLen_v, 0, 1);
		if(v==Integer.MAX_VALUE)return;
		byte[] msg = new byte[3];
		msg[0] = 17;
		msg[1] = (byte) 140; 
		msg[2] = (byte) v;
		setCommand(4492, msg,"aWordLenOut1L",false);
	}
	public void setControlSlot(String type, Object val) {
		int v = ((Integer)val).intValue();
		byte[] msg = new byte[3];
		msg[0] = (byte) 255;
		msg[1] = (byte) 255; 
		msg[2] = (byte) v;
		setCommand(65535, msg,"dTakeStreamCtrl",false);
	}
	public void setTrackingDelay(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), trackingDelay, 0, 1);
		if(v==Integer.MAX_VALUE)return;
		byte[] msg = new byte[3];
		msg[0] = 17;
		msg[1] = (byte) 130; 
		msg[2] = (byte) v;
		setCommand(4482, msg,"aTrackDelayAES1",false);
	}
	public void setVanc_0(String type, Object val) {
		setVanc(0, type, val);
	}
	public void setVanc_1(String type, Object val) {
		setVanc(1, type, val);
	}
	private void setVanc(int idx, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vanc[idx], 0, 1);
		if(v==Integer.MAX_VALUE)return;
		byte[] msg = new byte[4];
		msg[0] = 17;
		msg[1] = (byte) 84; 
		// The command carries both flags; the one not being set is resent from vanc.
		msg[2] = (byte)(idx==0?v:vanc[0]);
		msg[3] = (byte)(idx==1?v:vanc[1]); 
		setCommand(4436, msg,idx==0?"vHANC":"vVANC",false);
	}
	private void setMixParam(String key, int[] audParam, String type, int val) {
		int v = 0;
		// audParam[0] selects the field and audParam[1] the mixer channel. Each non-level field is
		// written into the cached record and the whole record is resent, so the other fields go
		// out as last received.
		switch (audParam[0]) {
		case 0://MODE

			v = DensiteByteParser.getNewIntVal(type,val,mix_mode[audParam[1]],0,3);
			if(v==Integer.MAX_VALUE)return;
			audMixBytes[audParam[1]][1] = (byte) v;
			sendMixCommand(audParam[1],key);
			break;
		case 1://A_BUS
			v = DensiteByteParser.getNewIntVal(type,val,mix_aBus[audParam[1]],0,2);
			if(v==Integer.MAX_VALUE)return;
			audMixBytes[audParam[1]][2] = (byte) v;
			// When switching to bus 0, a channel above 7 is shifted down by 8. For example, 10
			// becomes 2.
			if(v==0 && mix_aCh[audParam[1]]>7) audMixBytes[audParam[1]][3] = (byte)(mix_aCh[audParam[1]]-8);
			sendMixCommand(audParam[1],key);
			break;
		case 2://A_CH
			v = DensiteByteParser.getNewIntVal(type,val,mix_aCh[audParam[1]],0,getMaxChannelMixer(mix_aBus[audParam[1]]));
			if(v==Integer.MAX_VALUE)return;
			audMixBytes[audParam[1]][3] = (byte) v;
			sendMixCommand(audParam[1],key);				
			break;
		// Levels go through their own parameter object, not the mixer record.
		case 3://A_LVL
			mix_aLevelParameters[audParam[1]].setParameterValue(type, val);
			break;
		case 4://B_BUS
			v = DensiteByteParser.getNewIntVal(type,val,mix_bBus[audParam[1]],0,2);
			if(v==Integer.MAX_VALUE)return;
			audMixBytes[audParam[1]][5] = (byte) v;
			if(v==0 && mix_bCh[audParam[1]]>7) audMixBytes[audParam[1]][6] = (byte)(mix_bCh[audParam[1]]-8);
			sendMixCommand(audParam[1],key);
			break;
		case 5://B_CH
			v = DensiteByteParser.getNewIntVal(type,val,mix_bCh[audParam[1]],0,getMaxChannelMixer(mix_bBus[audParam[1]]));
			if(v==Integer.MAX_VALUE)return;
			audMixBytes[audParam[1]][6] = (byte) v;
			sendMixCommand(audParam[1],key);
			break;
		case 6://B_LVL
			mix_bLevelParameters[audParam[1]].setParameterValue(type, val);
			break;
		case 7://MUTE
			v = DensiteByteParser.getNewIntVal(type,val,mix_mute[audParam[1]],0,1);
			if(v==Integer.MAX_VALUE)return;
			audMixBytes[audParam[1]][8] = (byte) v;
			sendMixCommand(audParam[1],key);
			break;
		case 8://MIX_LVL
			v = DensiteByteParser.getNewIntVal(type,val,mix_mixLvl[audParam[1]],0,2);
			if(v==Integer.MAX_VALUE)return;
			audMixBytes[audParam[1]][9] = (byte) v;
			sendMixCommand(audParam[1],key);
			break;
		}		
	}
	private void sendMixCommand(int ch, String key) {
		byte[] msg = new byte[12];
		msg[0] = 17;
		msg[1] = (byte) 81;
		msg[2] = (byte) ch; 
		// Record bytes 1 to 9 follow the header. msg[2] carries the channel in place of record
		// byte 0, giving 12 bytes.
		for (int i = 0; i < 9; i++) msg[(3+i)] = audMixBytes[ch][(1+i)];
		setCommand(4433, msg, key, false);
		
	}


	/**
	 * Returns {group, index} for the first key array containing key, searched in this order, or
	 * null if none does.
	 */
	private int[] findMixParam(String key) {
		for (int i = 0; i < AUD_OP_MODE_KEYS.length; i++) {
			if (key.equals(AUD_OP_MODE_KEYS[i])) return new int[] { 0, i };
		}
		for (int i = 0; i < AUD_ABUS_SEL_SRC_A_KEYS.length; i++) {
			if (key.equals(AUD_ABUS_SEL_SRC_A_KEYS[i])) return new int[] { 1, i };
		}
		for (int i = 0; i < AUD_CH_SEL_SRC_A_KEYS.length; i++) {
			if (key.equals(AUD_CH_SEL_SRC_A_KEYS[i])) return new int[] { 2, i };
		}
		for (int i = 0; i < AUD_LVL_SRC_A_KEYS.length; i++) {
			if (key.equals(AUD_LVL_SRC_A_KEYS[i])) return new int[] { 3, i };
		}
		for (int i = 0; i < AUD_ABUS_SEL_SRC_B_KEYS.length; i++) {
			if (key.equals(AUD_ABUS_SEL_SRC_B_KEYS[i])) return new int[] { 4, i };
		}
		for (int i = 0; i < AUD_CH_SEL_SRC_B_KEYS.length; i++) {
			if (key.equals(AUD_CH_SEL_SRC_B_KEYS[i])) return new int[] { 5, i };
		}
		for (int i = 0; i < AUD_LVL_SRC_B_KEYS.length; i++) {
			if (key.equals(AUD_LVL_SRC_B_KEYS[i])) return new int[] { 6, i };
		}
		for (int i = 0; i < AUD_MUTE_MIX_KEYS.length; i++) {
			if (key.equals(AUD_MUTE_MIX_KEYS[i])) return new int[] { 7, i };
		}
		for (int i = 0; i < AUD_LEVEL_SUM_KEYS.length; i++) {
			if (key.equals(AUD_LEVEL_SUM_KEYS[i])) return new int[] { 8, i };
		}
		return null;
	}
	public void setAudTest_0(String type, Object val) {
        setAudTest(0, type, val);
    }
	public void setAudTest_1(String type, Object val) {
        setAudTest(1, type, val);
    }
	public void setAudTest_2(String type, Object val) {
        setAudTest(2, type, val);
    }
	public void setAudTest_3(String type, Object val) {
        setAudTest(3, type, val);
    }
	private void setAudTest(int idx, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),audTest[idx],0,1);
		if(v == Integer.MAX_VALUE){
			return;
		}
		byte[] msg = new byte[6];
		msg[0] = (byte)0x11;
		msg[1] = (byte)'N';
		// The message always carries all four test states: the changed slot takes v and the others
		// resend the cached audTest values.
		msg[2] = (byte)(idx == 0 ? v : audTest[0]);
		msg[3] = (byte)(idx == 1 ? v : audTest[1]);
		msg[4] = (byte)(idx == 2 ? v : audTest[2]);
		msg[5] = (byte)(idx == 3 ? v : audTest[3]);
		setCommand(4430,msg,AUDIO_TEST_KEYS[idx],false);
	}
	/**
	 * The two mux groups may not hold the same nonzero value, though both may be 0. A SET onto the
	 * other group's value returns -1. An inc or dec that collides steps once more from the
	 * collided value, or returns -1 if already at 4 or 0. Other types return the colliding value
	 * as is.
	 */
	private int getMuxVal(String type, int newVal, int myVal, int otherVal) {
		int v = DensiteByteParser.getNewIntVal(type,newVal,myVal,0,4);
		if(v == 0) return v;		
		if (v == otherVal) {
			if (type.equals("SET")) {
				return -1;
			} else if(type.equalsIgnoreCase("inc")){
				if(v < 4){
					v = DensiteByteParser.getNewIntVal(type,newVal,v,0,4);
				} else {
					return -1;
				}
			} else if(type.equalsIgnoreCase("dec")){
				if(v > 0 ){
					v = DensiteByteParser.getNewIntVal(type,newVal,v,0,4);
				} else {
					return -1;
				}
			}
		}
		return v;
	}
	public void setMux_0(String type, Object val) {
        setMux(0, type, val);
    }
	public void setMux_1(String type, Object val) {
        setMux(1, type, val);
    }
	private void setMux(int idx, String type, Object val) {
		int v;
		if (idx == 0) {
			v = getMuxVal(type, (Integer)val, grp_embed[0], grp_embed[1]);
		} else {
			v = getMuxVal(type, (Integer)val, grp_embed[1], grp_embed[0]);
		}
		if(v == -1 || v == Integer.MAX_VALUE) {
			return;
		}
		byte[] msg = new byte[4];
		msg[0] = (byte)0x11;
		msg[1] = (byte)'E';
		// Both group selections travel together, so the untouched group resends its cached value.
		msg[2] = (byte)(idx == 0 ? v : grp_embed[0]);
		msg[3] = (byte)(idx == 1 ? v : grp_embed[1]);
		setCommand(4421,msg,(idx == 0 ? "aGrpToMux1" : "aGrpToMux2"),false);
	}
	/**
	 * Returns {group, index} with the groups numbered 0..5 as handled in setAudioProcParam, or
	 * null when key is unknown.
	 */
	private int[] findInAudProc(String key) {
		for (int i = 0; i < AUDIO_LVL_KEYS.length; i++) {
			if (key.equals(AUDIO_LVL_KEYS[i])) return new int[] { 0, i };
		}
		for (int i = 0; i < AUDIO_MUTE_KEYS.length; i++) {
			if (key.equals(AUDIO_MUTE_KEYS[i])) return new int[] { 1, i };
		}
		for (int i = 0; i < AUDIO_PHASE_KEYS.length; i++) {
			if (key.equals(AUDIO_PHASE_KEYS[i])) return new int[] { 2, i };
		}
		for (int i = 0; i < AUDIO_DLY_C_KEYS.length; i++) {
			if (key.equals(AUDIO_DLY_C_KEYS[i])) return new int[] { 3, i };
		}
		for (int i = 0; i < AUDIO_DLY_F_KEYS.length; i++) {
			if (key.equals(AUDIO_DLY_F_KEYS[i])) return new int[] { 4, i };
		}
		for (int i = 0; i < AUDIO_LOCK_KEYS.length; i++) {
			if (key.equals(AUDIO_LOCK_KEYS[i])) return new int[] { 5, i };
		}
		return null;
	}
	/**
	 * audParam comes from findInAudProc. Levels and delays are routed through their parameter
	 * objects, while mute, invert and lock are written straight into audProcBytes and sent.
	 */
	private void setAudioProcParam(String key, int[] audParam, String type, int val) {
		int v = 0;
		switch (audParam[0]) {
		case 0:
			audLevelsParameters[audParam[1]].setParameterValue(type, val);
			break;
		case 1:
			v = DensiteByteParser.getNewIntVal(type,val,audProc_mutes[audParam[1]],0,1);
			if(v == Integer.MAX_VALUE){
				return;
			}
			audProcBytes[audParam[1]][2] = (byte)v;
			sendAudProcCommand(audParam[1], key);

			break;
		case 2:
			v = DensiteByteParser.getNewIntVal(type,val,audProc_inverts[audParam[1]],0,1);
			if(v == Integer.MAX_VALUE){
				return;
			}
			audProcBytes[audParam[1]][3] = (byte)v;
			sendAudProcCommand(audParam[1], key);
			break;
		case 3:
			audFixedDelayCoarseParameters[audParam[1]].setParameterValue(type, val);
			break;
		case 4:
			audFixedDelayFineParameters[audParam[1]].setParameterValue(type, val);
			break;
		case 5:
			// one lock per channel pair, stored on the pair's first channel
			v = DensiteByteParser.getNewIntVal(type,val,audProc_locks[audParam[1]],0,1);
			if(v == Integer.MAX_VALUE){
				return;
			}
			// For example, pair 1 writes channel 2's row.
			audProcBytes[audParam[1] * 2][7] = (byte)v;
			sendAudProcCommand(audParam[1] * 2, key);
			break;
		}
	}
    public void setDemux_0(String type, Object val) {
        setDemux(0, type, val);
    }
	public void setDemux_1(String type, Object val) {
        setDemux(1, type, val);
    }
	private void setDemux(int idx, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),grp_deembed[idx],0,3);
		if(v == Integer.MAX_VALUE){
			return;
		}
		byte[] msg = new byte[4];
		msg[0] = (byte)0x11;
		msg[1] = (byte)'H';
		// Both demux selections travel together, so the untouched group resends its cached value.
		msg[2] = (byte)(idx == 0 ? v : grp_deembed[0]);
		msg[3] = (byte)(idx == 1 ? v : grp_deembed[1]);
		setCommand(4424,msg,(idx == 0 ? "aGrpToDeMux1" : "aGrpToDeMux2"),false);
	}
	public void setBlankingMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),vbiMode_val,0,3);
		if(v == Integer.MAX_VALUE){
			return;
		}
		sendVBIMessage(v);
	}
	public void setVBI_RCP(String type, Object val) {
		// Edits the line chosen by rcpLine (in mode 0 the list starts at line index 4) and resends
		// all line bytes with the current blanking mode.
		int line = vbiLineSel_val==0 ? rcpLine+4 : rcpLine;
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),vbiLineVals[line],0,2);
		if(v == Integer.MAX_VALUE){
			return;
		}
    	int idxByte = 4 - line / 4;
    	int idxInByte = line % 4;
    	if (updateByte(idxByte, idxInByte, v)){
			sendVBIMessage(vbiMode_val);
		}
    }
	public void setVBI_iControl(String type, Object val) {
    	int[] vals = (int[]) val;
    	// Bytes are filled from the end, four lines per byte. Line 5 goes to byte 3, slot 1, and
    	// line 0 to byte 4, slot 0.
    	int idxByte = 4 - vals[0] / 4;
    	int idxInByte = vals[0] % 4;
    	// vals holds the line number first and its new value second.
    	if (updateByte(idxByte, idxInByte, vals[1])){
			sendVBIMessage(vbiMode_val);
		}
    }
	// each VBI line takes two bits: low bit set for value 1, high bit set for values >= 2
	private boolean updateByte(int idxByte, int idxInByte, int val){
    	// Each slot is two bits at 2*idxInByte: value 0 gives 00, 1 sets the low bit, 2 or more
    	// sets only the high bit. For slot 2, bits 4 and 5 are written.
    	vbiProcbytes[idxByte] = DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte], (val==1 ? 1 : 0), 2* idxInByte);
    	vbiProcbytes[idxByte] = DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte], (val < 2 ? 0 : 1), 1+ 2*idxInByte);
    	return true;
		
	}
	private void sendVBIMessage(int mode){	
		byte[] msg = new byte[8];
		msg[0] = (byte)0x11;
		msg[1] = (byte)'2';
		msg[2] = (byte)mode;
		msg[3] = vbiProcbytes[0]; 
		msg[4] = vbiProcbytes[1];
		msg[5] = vbiProcbytes[2]; 
		msg[6] = vbiProcbytes[3];
		msg[7] = vbiProcbytes[4];

		setCommand(4402,msg,"vVbiLineData",false);
	}
	public void setGBRValues(int g, int b, int r){
		byte[] msg = new byte[8];
		byte[] x = new byte[2];
		// Gains go out offset by 800 as signed 16-bit values. For example, g=1000 gives 200, sent
		// as 0x00 0xC8, and g=700 gives -100, sent as 0xFF 0x9C.
		setBytes(g-800, x);
		msg[2] = x[0];
		msg[3] = x[1];
		setBytes(b-800, x);
		msg[4] = x[0];
		msg[5] = x[1];
		setBytes(r-800, x);
		msg[6] = x[0];
		msg[7] = x[1];
		msg[0] = (byte)0x11;
		msg[1] = (byte)2;
		setCommand(4354,msg,"VID_GAINS",false);
	}
	private void setBytes(int val, byte[] b){
		// High byte first, and only the low 16 bits of val survive.
		b[0] = (byte) ((val >> 8) & 0xff);
	    b[1] = (byte) (val & 0xff);
	}
	public void setTest(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),test_val,0,1);
		if(v == Integer.MAX_VALUE){
			return;
		}
		byte[] msg = new byte[3];
		msg[0] = (byte)0x11;
		msg[1] = (byte)' ';
		msg[2] = (byte)v;
		setCommand(4384,msg,"vTest",false);		
	}
	//option keys
	
    public void setOptionKey_0(String type, Object val) {
        setOptionKey(0,val,type,"dScopeKey");
    }
    public void setOptionKey_1(String type, Object val) {
        setOptionKey(1,val,type,"dVidOptionKeys");
    }
    public void setOptionKey_2(String type, Object val) {
        setOptionKey(2,val,type,"dAudOptionKeys");
    }
    public void setOptionKey_3(String type, Object val) {
        setOptionKey(3,val,type,"dProbeKeys");
    }
    private void setOptionKey(int option, Object val, String type, String key) {
		String v = (String)val;
		// Only an 8-character hex string is sent, as four bytes: "1A2B3C4D" gives 0x1A 0x2B 0x3C
		// 0x4D. Other lengths are silently ignored, and non-hex text throws from Integer.decode.
		if(v.length()==8){
			byte[] msg = new byte[7];
			msg[0] = (byte)0x01;
			msg[1] = (byte)0x08;
			msg[2] = (byte)option;
			for(int i = 0 ; i < 4 ; i++){
				msg[3+i] = (byte)(Integer.decode("0x"+v.substring(i*2,(i*2)+2))).intValue();
			}
			setCommand(264,msg,key,false);
		}
	}
    public void cancelOption3(String type, Object val) {
        cancelKey(3,type,"dProbeKeys");
    }
	private void cancelKey(int option, String type, String key) {
		// Same layout as setOptionKey, with all four key bytes zeroed.
		byte[] msg = new byte[7];
		msg[0] = (byte)0x01;
		msg[1] = (byte)0x08;
		msg[2] = (byte)option;
		msg[3] = (byte)0x00;
		msg[4] = (byte)0x00;
		msg[5] = (byte)0x00;
		msg[6] = (byte)0x00;
		setCommand(264,msg,key,false);
	}
	public void setFrameDelay(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),frameDelay_val,0,2);
		if(v == Integer.MAX_VALUE){
			return;
		}
		timingBytes[0] = (byte)v;
		sendTiming("vFrameDelayTiming");
	}
	public void setRefOrigin(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),refOrigin_val,0,3);
		if(v == Integer.MAX_VALUE){
			return;
		}
		byte[] msg = new byte[3];
		msg[0] = (byte)0x11;
		msg[1] = (byte)'&';
		msg[2] = (byte)v;
		setCommand(4390,msg,"avRefOrigin",false);		
	}
	public void setURS(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),ursFormat_val,0,2);
		if(v == Integer.MAX_VALUE){
			return;
		}
		byte[] msg = new byte[3];
		msg[0] = (byte)0x11;
		msg[1] = (byte)')';
		msg[2] = (byte)v;
		setCommand(4393,msg,"dUrsType",false);
	}
	public void setThumbnail_0(String type, Object val) {
        this.lgth.setThmbnailCommand(0, val, type, "vThumb_M");
    }
	public void setThumbnail_1(String type, Object val) {
        this.lgth.setThmbnailCommand(1, val, type, "vThumb_F");
    }
	public void setThumbnail_2(String type, Object val) {
        this.lgth.setThmbnailCommand(2, val, type, "vThumb_Q");
    }
	public void setThumbnail_3(String type, Object val) {
        this.lgth.setThmbnailCommand(3, val, type, "vThumb_R");
    }
	public void setFreeze(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),freezeMode_val,0,2);
		if(v == Integer.MAX_VALUE){
			return;
		}
		byte[] msg = new byte[3];
		msg[0] = (byte)0x11;
		msg[1] = (byte)'#';
		msg[2] = (byte)v;
		setCommand(4387,msg,"vFrzType",false);
	}
	/**
	 * timingBytes holds frame delay at 0, vertical timing at 1-2 and horizontal at 3-4. It must be
	 * assigned before any timing setter runs, since nothing here allocates it.
	 */
	private void sendTiming(String key){
		byte[] msg = new byte[7];
		msg[0] = (byte)0x11;
		msg[1] = (byte)26;
		msg[2] = timingBytes[0];
		msg[3] = timingBytes[1];
		msg[4] = timingBytes[2];
		msg[5] = timingBytes[3];
		msg[6] = timingBytes[4];
		setCommand(4378,msg,key,false);
	}
	/**
	 * Only bytes 1..7 of the channel's row are sent: level, mute, invert, coarse delay high and
	 * low, fine delay, lock. Byte 0 is never sent.
	 */
	private void sendAudProcCommand(int ch, String key) {
		byte[] msg = new byte[11];
		msg[0] = (byte)0x11;
		msg[1] = (byte)'B';
		msg[2] = (byte)ch;
		for(int i=0;i<7;i++) {
			msg[3+i] = audProcBytes[ch][1+i];
		}
		setCommand(4418,msg,key,false);
	}
	/**
	 * Sources are matched by identity in this order, and a source matching none of them is
	 * ignored.
	 */
	public void setParameterValue(GenericControlParameterClass source, int val) {
		if(source == hueParameter){
			
			byte[] x = new byte[2];
			// Hue is offset by 180 before encoding, so val=90 gives -90, sent as 0xFF 0xA6.
			setBytes(val-180, x);
			byte[] msg = new byte[4];
			msg[0] = (byte)0x11;
			msg[1] = (byte)5;
			msg[2] = x[0];
			msg[3] = x[1];
			setCommand(4357,msg,"vHue",false);
			
		} else if(source == blackParameter){
			
			byte[] msg = new byte[3];
			msg[0] = (byte)0x11;
			msg[1] = (byte)8;
			// Black is offset by 100 and sent in one byte.
			msg[2] = (byte)((val-100));
			setCommand(4360,msg,"vSetup",false);

		} else if(source == hTimingParameter){
			byte[] x = new byte[2];
			setBytes(val, x);
			timingBytes[3] = x[0];
			timingBytes[4] = x[1];
			sendTiming("vHTiming");
		} else if(source == vTimingParameter){
			byte[] x = new byte[2];
			setBytes(val, x);
			timingBytes[1] = x[0];
			timingBytes[2] = x[1];
			sendTiming("vVTiming");			
		} else if (source == noSignalDelayParameter) {
			byte[] msg = new byte[4];
			msg[0] = (byte)0x11;
			msg[1] = (byte)'K';
			msg[2] = noSignalByte[0];
			// The delay goes out one higher than val, alongside the cached noSignalByte[0].
			msg[3] = (byte)(val+1);
			setCommand(4427,msg,"aNSAlarmDelay",false);
		} else {		
			int idx = -1;
			for(int i = 0 ; i < audLevelsParameters.length ; i++){
				if(audLevelsParameters[i] == source){
					idx = i;
					break;
				}
			}
			
			if(idx != -1){
				audProcBytes[idx][1] = (byte)val;
				// During setTolerTargetInProgress a level change also clears the channel's lock
				// byte.
				if (setTolerTargetInProgress)
					audProcBytes[idx][7] = 0;
				sendAudProcCommand(idx,AUDIO_LVL_KEYS[idx]);
				return;
			}
			for(int i = 0 ; i < audFixedDelayCoarseParameters.length ; i++){
				if(audFixedDelayCoarseParameters[i] == source){
					idx = i;
					break;
				}
			}
			if(idx != -1){
				byte[] x = new byte[2];
				setBytes(val, x);
				audProcBytes[idx][4] = x[0];
				audProcBytes[idx][5] = x[1];
				sendAudProcCommand(idx, AUDIO_DLY_C_KEYS[idx]);
				return;
			}
			
			for(int i = 0 ; i < audFixedDelayFineParameters.length ; i++){
				if(audFixedDelayFineParameters[i] == source){
					idx = i;
					break;
				}
			}
			if(idx != -1){
				audProcBytes[idx][6] = (byte)val;
				sendAudProcCommand(idx, AUDIO_DLY_F_KEYS[idx]);
				return;
			}
			
			for(int i = 0 ; i < mix_aLevelParameters.length ; i++){
				if(mix_aLevelParameters[i] == source){
					idx = i;
					break;
				}
			}
			if(idx != -1){
				// Mix levels are offset by 96, so val=96 sends 0.
				audMixBytes[idx][4] = (byte)(val-96);
				sendMixCommand(idx, AUD_LVL_SRC_A_KEYS[idx]);
				return;
			}
			
			for(int i = 0 ; i < mix_bLevelParameters.length ; i++){
				if(mix_bLevelParameters[i] == source){
					idx = i;
					break;
				}
			}
			if(idx != -1){
				audMixBytes[idx][7] = (byte)(val-96);
				sendMixCommand(idx, AUD_LVL_SRC_B_KEYS[idx]);
				return;
			}
			return;
		}
	}
	public void loadConfig(String type, Object val) {
		// val must be an Integer, or the cast throws.
		int v = ((Integer)val).intValue();
		// Only 0 or 1 is accepted, and only SET or INC triggers a load.
		if(v <  0 || v > 1){
			return;
		}
		if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
			long t = System.currentTimeMillis();
			// ignore repeated load requests within one second
			if( (t - lastLoadTime) < 1000) {
				return;
			}
			lastLoadTime = t;
			// isLoaded is true only while the state table entry is published and listeners
			// notified. It is cleared once the command is queued.
			isLoaded = true;
			synchronized(ServiceStateTable){
				ServiceStateTable.put("dLoadConfig", getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] msg = new byte[3];
			msg[0] = (byte)0x11;
			msg[1] = (byte)0x33;
			msg[2] = (byte)userMode;
			setCommand(4403,msg,"dLoadConfig",false);
			isLoaded = false;
			waitAndSendNo("dLoadConfig");
		}
	}


	public void saveConfig(String type, Object val)
	{
		int v = ((Integer)val).intValue();
		// Only values 0 and 1 are accepted, and anything else is ignored.
		if(v < 0 || v > 1)
		{
			return;
		}
		if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))
		{
			long t = System.currentTimeMillis();
			// lastLoadTime is shared with loadFactory, so either command blocks both for 1000 ms.
			if(t-lastLoadTime<1000)
			{
				return;
			}
			lastLoadTime = t;
			
			// The flag must be true while the "1" state is published and cleared before
			// waitAndSendNo, which publishes "0" from it.
			isLoaded = true;
			
			synchronized(ServiceStateTable)
			{
				ServiceStateTable.put("dSaveConfig", getLoad_V(null));
			}
			notifyProxyListeners();
			
			byte[] saveDefSett = new byte[3];
			saveDefSett[0] = 0x11;
			saveDefSett[1] = (byte)0x34;
			saveDefSett[2] = (byte)userMode;

			setCommand(4404, saveDefSett, "dSaveConfig", false);
			isLoaded = false;
			waitAndSendNo("dSaveConfig");
		}
	}
	public void setUserMode(String type, Object val)
	{
		// Integer.MAX_VALUE marks a rejected request. Accepted values lie in 0..4.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), userMode, 0, 4);
		if(v == Integer.MAX_VALUE)
		{
			return;
		}
		userMode = v;
		synchronized(ServiceStateTable)
		{
			ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
		}
		notifyProxy();
	}
	public void loadFactory(String type, Object val)
	{
		int v = ((Integer)val).intValue();
		if(v < 0 || v > 1)
		{
			return;
		}
		if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))
		{
			long t = System.currentTimeMillis();
			if(t-lastLoadTime<1000)
			{
				return;
			}
			lastLoadTime = t;
			
			isLoaded = true;
			synchronized(ServiceStateTable)
			{
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] data = new byte[2];
			data[0] = 0x00;
			data[1] = (byte)28;
			setCommand(28, data, "dLoadFactory", false);
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		}
	}
	/**
	 * The argument is ignored, and the result reflects only isLoaded.
	 */
	private Object getLoad_V(Object val)
	{
		Integer v = null;
		if(isLoaded)
		{
			v = new Integer(1);
		}
		else
		{
			v = new Integer(0);
		}
		return new MTParameter(v, 1, true, 2);
	}
	/**
	 * Blocks the calling thread for up to one second, unless syncWait is notified, before
	 * publishing the cleared state of the key.
	 */
	private void waitAndSendNo(String key)
	{
		try
		{
			
			synchronized(syncWait)
			{
				syncWait.wait(1000);
			}
			synchronized(ServiceStateTable)
			{
				if(ServiceStateTable.get(key) != null)
				{
					ServiceStateTable.remove(key);
				}
				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	protected void processPostInit()
	{
		super.processPostInit();
		synchronized(ServiceStateTable)
		{
			ServiceStateTable.clear();
			
			checkRefFormatChanges(true, ServiceStateTable);
			updateSyncModeDependents(ServiceStateTable, false);
			updateHTimingI(ServiceStateTable, true);
			processProbeOption(ServiceStateTable);
			if(probeOption == 1)
			{
				checkGlobal_Audio(ServiceStateTable);
				checkGlobal_Video(ServiceStateTable);
			}

			super.notifyProxy();
		}
		
		//restore data
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if(savedData != null)
		{
			// Suppresses saveData while saved values are replayed, so that restoring does not
			// write them back.
			prossPostInitInProgress = true;
			Iterator it = savedData.keySet().iterator();
			while(it.hasNext())
			{
				String k = (String)it.next();
				Integer val = (Integer)savedData.get(k);
				// Each group is restored only when its trigger key is reached, so it is sent once.
				// A trigger key without its companion keys throws on unboxing.
				if(k.equals("aMeter_E"))
				{
					int meterEn = val.intValue();
					if(meterEn != 0)
					{
						int meterFr = ((Integer)savedData.get("aMeter_freq")).intValue();
						activateMeter(meterEn, meterFr);
					}
				}
				else if(k.equals("vThumb_M"))
				{
					int thumbEn = val.intValue();
					if(thumbEn != 0)
					{
						int thumb_F = ((Integer)savedData.get("vThumb_F")).intValue();
						int thumb_Q = ((Integer)savedData.get("vThumb_Q")).intValue();
						int thumb_R = ((Integer)savedData.get("vThumb_R")).intValue();
						activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R);
					}
				}
				
				else if(k.equals(LINE_GRABBER_BYTE1))
				{
					int lineb1 = val.intValue();
					int lineb0 = ((Integer)savedData.get(LINE_GRABBER_BYTE0)).intValue();
					// A line grabber position of lgb0=0 and lgb1=0 counts as disabled and is not
					// re-sent.
					if( !(lineb1 == 0 && lineb0 == 0) )
					{
						int lineb2 = ((Integer)savedData.get(LINE_GRABBER_BYTE2)).intValue();
						activateLine(lineb0, lineb1, lineb2);
					}
				}
				else if(k.equals("vCCTextAlarm_D"))
				{
					setVBI_CC_525_Duration("SET", val);
				}
				else if(k.equals("vCCPresAlarm_D"))
				{
					setVBI_CC_X_D("SET", val);
				}
				else if(k.equals("vWST_Duration"))
				{
					setWST_Duration("SET", val);
				}
				else if(k.equals(AUDIO_LOCK_PROBING[0]))
				{
					setAUDIO_LOCK_PROBING(0, "SET", val);
				}
				else if(k.equals(AUDIO_LOCK_PROBING[1]))
				{
					setAUDIO_LOCK_PROBING(1, "SET", val);
				}
				else if(k.equals(AUDIO_LOCK_PROBING[2]))
				{
					setAUDIO_LOCK_PROBING(2, "SET", val);
				}
				else if(k.equals(AUDIO_LOCK_PROBING[3]))
				{
					setAUDIO_LOCK_PROBING(3, "SET", val);
				}
			}
			prossPostInitInProgress = false;
		}
		// These steps run after the restore. processMSBStatus dereferences msbCommand, so
		// initializeMSBParameters must have run before it.
		lgth.setAllDataReady();
		processDataToMSB();
		processMSBStatus();
		initOptionalToleranceRange();
		initServiceAlarmHandler(data.token, alarmGrp);
	}
	protected void initOptionalToleranceRange()
	{
		
	}
	private void activateMeter(int meterEn, int meterFr)
	{
		if(meterFr < 0 || meterFr > 2)
		{
			return;
		}
		// Maps 0 to 14, 1 to 10 and 2 to 6. Values outside 0..2 were already rejected above.
		meterFr = getSetFreq(meterFr);//converting to set value.
		byte[] dataM = new byte[4];
		dataM[0] = 0x10;
		dataM[1] = (byte)0xA2;
		dataM[2] = (byte)meterEn;
		dataM[3] = (byte)meterFr;
		setCommand(4258, dataM, "aMeter_E", false);
	}
	private int getSetFreq(int soft)
	{
		if(soft == 0)
		{
			return 14;
		}
		else if(soft == 1)
		{
			return 10;
		}
		else
		{
			return 6;
		}
	}
	private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R)
	{
		byte[] dataTh = new byte[6];
		dataTh[0] = 0x10;
		dataTh[1] = (byte)0x02;
		dataTh[2] = (byte)thumbEn;
		dataTh[3] = (byte)thumb_F;
		dataTh[4] = (byte)thumb_Q;
		dataTh[5] = (byte)thumb_R;
		setCommand(4098, dataTh, "vThumb_M", false);
	}
	private void activateLine(int lineb0, int lineb1, int lineb2)
	{
		// The line grabber is sent only when the scope option is 1. Otherwise the restore is
		// silently dropped.
		if(scopeOption_val == 1)
		{
			byte dataL[] = new byte[5];
			dataL[0] = 0x10;
			dataL[1] = (byte)0x06;
			dataL[2] = (byte)lineb0;
			dataL[3] = (byte)lineb1;
			dataL[4] = (byte)lineb2;
			setCommand(4102, dataL, "vLineGrabberEnable", false);
		}
	}
	private void saveData()
	{
		// Nothing is written until all data is ready or while the post-init replay is running.
		if(allDataReady && !prossPostInitInProgress)
		{
			LatchUtilities.writePresistantData(data.token, dataToSave);
		}
	}
	private void initializeMSBParameters()
	{
		msbData = new MSBRelationData_SDI(data.slot, "FRS-1101", "FRS-1101", "FRS-1101");
		msbData.setNumberOfChannels(8);
		msbData.setChannelsNames(new String[] {"GR1: AES1", 
				"GR1: AES2", "GR2: AES1", "GR2: AES2",
				"GR3: AES1", "GR3: AES2", "GR4: AES1", "GR4: AES2"});
		msbCommand = new MSBRelationCommand_SDI(data.slot);
		msbCommand.setChannelSource(0);
		msbCommand.setChannelDestination(0);
	}
	private void processDataToMSB()
	{
		if(msbRelationListener == null)
		{
			return;
		}
		msbRelationListener.relationSourceReady(new Integer(data.slot), this);
		msbNotificationReady = true;
	}
	public void setRelationListener(MSBRelationListener rtl)
	{
		msbRelationListener = rtl;
		// When data is not ready yet, processPostInit sends the notification later.
		if(allDataReady)
		{
			processDataToMSB();
		}
	}
	public String getToken()
	{
		return data.token;
	}
	public MSBRelationData getMSBRelationData()
	{
		return msbData;
	}
	public MSBRelationCommand getMSBRelationCommand(HashMap map)
	{
		// A null map returns the current command unchanged. A non-null map must contain both
		// SOURCE and DESTINATION.
		if(map != null)
		{
			int src = ((Integer)map.get(MSBPersistancyKeys.SOURCE)).intValue();
			int dst = ((Integer)map.get(MSBPersistancyKeys.DESTINATION)).intValue();
			msbCommand.setChannelSource(src);
			msbCommand.setChannelDestination(dst);
			MSBTool.processGenericMSBParameters_Read(map, msbCommand);
		}
		return msbCommand;
	}
	public HashMap setMSBRelationCommand(MSBRelationCommand mc)
	{
		// Commands that are not SDI are rejected with null, and the stored command is kept.
		if(mc instanceof MSBRelationCommand_SDI)
		{
			MSBRelationCommand_SDI tmp = (MSBRelationCommand_SDI)mc;
			HashMap map = new HashMap();
			MSBTool.processGenericMSBParameters_Write(map, mc);
			map.put(MSBPersistancyKeys.SOURCE, new Integer(tmp.getChannelSource()));
			map.put(MSBPersistancyKeys.DESTINATION, new Integer(tmp.getChannelDestination()));
			if(map != null)
			{
				msbCommand = tmp;
			}
			return map;
		}
		return null;
	}
	public boolean isPersistanceRequired()
	{
		return true;
	}
	private void processMSBStatus()
	{
		// Status 3 is used only while inFormat_hard is -1. Its initial value of -2 gives status 1.
		int x = 1;
		if(inFormat_hard == -1)
		{
			x = 3;
		}
		if(msbCommand.getStatus() != x)
		{
			msbCommand.setStatus(x);
		}
		
		// Updates are pushed only after processDataToMSB has announced this source.
		if(msbNotificationReady && msbRelationListener != null)
		{
			msbRelationListener.relationUpdate(
					new Integer(data.slot), msbCommand);
		}
	}
	protected boolean writeServiceAttributes(PersistentData state)
	{
		// msbData is forwarded only when its attributes verify and the relation has been
		// announced. The superclass always runs.
		if(MSBServiceEntryVerifier.verifyAttributes(msbData, state.attrs) && msbNotificationReady && allDataReady && msbRelationListener != null)
		{
			msbRelationListener.relationUpdate(new Integer(data.slot), msbData);
		}
		return super.writeServiceAttributes(state);
	}
	public void getJpegHeader()
	{
		byte[] data = new byte[2];
		data[0] = 0x10;
		data[1] = (byte)0x03;
		setCommand(4099, data, "HEADER", true);
	}
	public void setThumbnailMessage(byte[] msg, String key)
	{
		setCommand(4098, msg, key, false);
	}
	public void thumbnailStreamRestarted()
	{
		synchronized(ServiceStateTable)
		{
			// The restart flag is published once. The whole table is then cleared, which also
			// drops any other pending entries.
			ServiceStateTable.put("vThumb_Restart", mtParam1);
			notifyProxyListeners();
			ServiceStateTable.clear();
		}
	}
	public void notifyThumbnailStreamEnabled(boolean b)
	{
		
	}
	public void setLineGrabberMessage(byte[] msg, String key)
	{
		setCommand(4102, msg, key, false);
	}
	public void setColorFieldMode(int cfm)
	{
		
	}
	public void setMaxLine(int maxLine, Map map)
	{
		MTParameter param = (MTParameter)parameters.get("vLineGrabberLine_INFO");
		// This changes the shared slider info in place before adding it to the outgoing map.
		MTSliderInfo sl = (MTSliderInfo)param.getValue();
		sl.max = maxLine;
		map.put("vLineGrabberLine_INFO", param);
	}
	public void notifyLineGrabberStreamEnabled(boolean b)
	{
		
	}
	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent)
	{
		showDebugMessage("processUnusedNack "+Integer.toHexString(lastCommandSent.upcode));
		// A NACK for these opcodes is consumed here. Any other opcode goes to the superclass.
		if( lastCommandSent.upcode == 4100 )
		{
			return true;
		}
		else if( lastCommandSent.upcode == 4102 )
		{
			return true;
		}
		else if( lastCommandSent.upcode == 4422 )
		{
			return true;
		}
		else if( lastCommandSent.upcode == 4437 )
		{
			return true;
		}
		else if( lastCommandSent.upcode == 4258 )
		{
			return true;
		}
		else 
		{
			return super.processUnusedNack(lastCommandSent);
		}
	}
	// abus A1/A2 presence report
	private boolean _1156(MTDensiteCommand message, HashMap exMap)
	{
		
		// Bit 0 is A1 presence and bit 1 is A2 presence. The alarm value is inverted, so an absent
		// bus raises 1. Each bus is updated only when it changes.
		int tmp = message.message[0] & 0x01;
		if(abusPres[0] != tmp)
		{
			abusPres[0] = tmp;
			exMap.put("dAbusA1Pres", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_a1Presence, (tmp==0?1:0));
		}
		tmp = ((message.message[0] & 0x02) == 0x00?0:1);
		if(abusPres[1] != tmp)
		{
			abusPres[1] = tmp;
			exMap.put("dAbusA2Pres", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_a2Presence, (tmp==0?1:0));
		}
		// The status check waits until the card system has been reported.
		if(cardSystem != -1)
		{
			checkCardSystemStatus(exMap);
		}
		return true;
	}
	// card system configuration report
	private boolean _1184(MTDensiteCommand message, HashMap exMap)
	{
		// Any value above 1 is reported as 2. An unchanged value returns false so that no update
		// is published. The status check waits until the bus presence report has arrived.
		int tmp = message.message[0];
		if(tmp > 1)
		{
			tmp = 2;
		}
		if(cardSystem != tmp)
		{
			cardSystem = tmp;
			exMap.put("dCardSystemConfig", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(csTextAlarm, LEX.CS_VALS[tmp]);
			
		}
		else
		{
			return false;
		}
		if(abusPres[0] != -1)
		{
			checkCardSystemStatus(exMap);
		}
		return true;
	}
	private void checkCardSystemStatus(HashMap exMap)
	{
		int newVal = 0;
		// Expected bus presence for each system: 0 needs neither A1 nor A2, 1 needs A1 only, and 2
		// needs both. Any other combination gives status 1. For example, system 1 with both buses
		// present gives 1.
		if(cardSystem == 0 && (abusPres[0] == 0 && abusPres[1] == 0))
		{
			newVal = 0;
		}
		else if(cardSystem == 1 && (abusPres[0] == 1 && abusPres[1] == 0))
		{
			newVal = 0;
		}
		else if(cardSystem == 2 && (abusPres[0] == 1 && abusPres[1] == 1))
		{
			newVal = 0;
		}
		else
		{
			newVal = 1;
		}
		
		if(cardSystemStatus != newVal)
		{
			cardSystemStatus = newVal;
			exMap.put("dCardSystemStatus", ServiceConstants.IntegerParams[cardSystemStatus]);
			dispatchAlarm(logID_CardSystem, cardSystemStatus);
		}
		// srcSelType starts at 2, so when the first system reported is 2 the choice lists are not
		// rebuilt. The lists are rebuilt only when the card system changes.
		if(srcSelType != cardSystem)
		{
			srcSelType = cardSystem;
			// Both the A and B selectors of every channel are re-evaluated for the new system
			// type.
			for(int i = 0 ; i < AUD_ABUS_SEL_SRC_A_KEYS_I.length ; i++)
			{
				checkAbusSelection_A(i, exMap);
				checkAbusSelection_B(i, exMap);
			}
		}
		checkAudioTest(exMap);
	}
	private void checkAudioTest(HashMap exMap)
	{
		// Nothing is evaluated until the card system and the audio option are known, and also the
		// sync mode from service version 200 onward.
		if(cardSystem == -1 || audioOption_val == -1 || (serviceVersion >= 200 && syncMode == -1))
		{
			return;
		}
		boolean activated = true;
		if(serviceVersion >= 200)
		{
			// For example, with version 200, sync mode 0, audio option 0 and card system 0, the
			// tests are deactivated. Changing the card system to 1 activates them.
			activated = (syncMode == 0 && (audioOption_val == 1 || cardSystem != 0));
		}
		for(int i = 0 ; i < 4 ; i ++)
		{
			changeParamInfo(exMap, AUDIO_TEST_KEYS_I[i], activated, null);
			if(audTest[0] != -1)
			{
				// Test alarms are sent only after the first test report. A deactivated test
				// reports -1 instead of its stored value.
				dispatchAlarm(log_Test[i], (activated?audTest[i]:-1));
			}
		}
	}
	private void checkAbusSelection_A(int chnl, HashMap exMap)
	{
		MTParameter p = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl]);
		MTChoiceInfo ch = (MTChoiceInfo)p.getValue();
		// The choice list follows the system type and the channel's mix value. The parameter is
		// published only when the list actually changes. A mix value outside 0..2 leaves it as it
		// is.
		if(srcSelType == 0)
		{
			if(mix_aBus[chnl] == 0 && ch.choices != abusSel_V)
			{
				ch.choices = abusSel_V;
			}
			else if(mix_aBus[chnl] == 1 && ch.choices != abusSel_V_1A)
			{
				ch.choices = abusSel_V_1A;
			}
			else if(mix_aBus[chnl] == 2 && ch.choices != abusSel_V_1A_2A)
			{
				ch.choices = abusSel_V_1A_2A;
			}
			else
			{
				return;
			}
		}
		else if(srcSelType == 1)
		{
			// In system 1, mix values 0 and 1 both use the same list.
			if(mix_aBus[chnl] == 0 && ch.choices != abusSel_V_A1)
			{
				ch.choices = abusSel_V_A1;
			}
			else if(mix_aBus[chnl] == 1 && ch.choices != abusSel_V_A1)
			{
				ch.choices = abusSel_V_A1;
			}
			else if(mix_aBus[chnl] == 2 && ch.choices != abusSel_V_A1_2A)
			{
				ch.choices = abusSel_V_A1_2A;
			}
			else
			{
				return;
			}
		}
		else
		{
			if(ch.choices == abusSel_V_A1_A2)
			{
				return;
			}
			ch.choices = abusSel_V_A1_A2;
		}
		exMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl], p);
	}
	private void checkAbusSelection_B(int chnl, HashMap exMap)
	{
		MTParameter p = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl]);
		MTChoiceInfo ch = (MTChoiceInfo)p.getValue();
		if(srcSelType == 0)
		{
			if(mix_bBus[chnl] == 0 && ch.choices != abusSel_V)
			{
				ch.choices = abusSel_V;
			}
			else if(mix_bBus[chnl] == 1 && ch.choices != abusSel_V_1A)
			{
				ch.choices = abusSel_V_1A;
			}
			else if(mix_bBus[chnl] == 2 && ch.choices != abusSel_V_1A_2A)
			{
				ch.choices = abusSel_V_1A_2A;
			}
			else
			{
				return;
			}
		}
		else if(srcSelType == 1)
		{
			if(mix_bBus[chnl] == 0 && ch.choices != abusSel_V_A1)
			{
				ch.choices = abusSel_V_A1;
			}
			else if(mix_bBus[chnl] == 1 && ch.choices != abusSel_V_A1)
			{
				ch.choices = abusSel_V_A1;
			}
			else if(mix_bBus[chnl] == 2 && ch.choices != abusSel_V_A1_2A)
			{
				ch.choices = abusSel_V_A1_2A;
			}
			else
			{
				return;
			}
		}
		else
		{
			if(ch.choices == abusSel_V_A1_A2)
			{
				return;
			}
			ch.choices = abusSel_V_A1_A2;
		}
		exMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl], p);
	}
	public void setCardConfig(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), cardSystem, 0, 2);
		if(v == Integer.MAX_VALUE)
		{
			return;
		}
		// Service versions below 102 encode system 2 as 3 on the wire. For example, v=2 with
		// version 101 sends 0x03.
		if(serviceVersion < 102 && v == 2)
		{
			v = 3;
		}
		byte[] data = new byte[3];
		data[0] = 0x11;
		data[1] = (byte)0x85;
		data[2] = (byte)v;
		setCommand(4485, data, "dCardSystemConfig", false);
	}


	public void setLineSyncMode(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), syncMode, 0, 1);
		// Integer.MAX_VALUE from getNewIntVal means no command is sent. Accepted values are 0 to
		// 1.
		if(v == Integer.MAX_VALUE) return;
		byte[] msg = new byte[3];
		msg[0] = 0x11;
        msg[1] = (byte)0x92;
        msg[2] = (byte)v;
        setCommand(4498, msg, "vLineSyncMode", false);
	}
	public void setVbit(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vbitVal, 0, 1);
		if(v == Integer.MAX_VALUE) return;
		byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = (byte)0x95;
        msg[2] = (byte)v;
        setCommand(4501, msg, "dVBit", false);
	}
	public void setManualFreeze(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), manualFreeze, 0, 1);
		if(v == Integer.MAX_VALUE) return;
		setCommand(4501, new byte[]{0x12, 0x42, (byte)v}, "vFrzManual", false);
	}
	private boolean _10A1(MTDensiteCommand message, HashMap exMap)
	{
		meterBytes = message.message;

		boolean isChanged = false;
		int val;
		for(int i=0;i<4;i++)
		{
			// meterStatus starts at -1, so the first report always counts as a change and creates
			// or removes the streams.
			val = ((meterBytes[0] & (1<<i)) == 0 ? 0 : 1);
			if(meterStatus[i] != val)
			{
				meterStatus[i] = val;
				isChanged = true;
				processAlmActivation(i, exMap);
				exMap.put(METER_ENABLED[i], new MTParameter(new Integer(val), 1, true, 1));				
			}
		}
		
		int v = meterBytes[1];
		// Maps the raw period to the aMeter_freq index: up to 6 gives 2, 7 to 10 gives 1, above 10
		// gives 0. setMeterFreq writes back 6, 10 or 14.
		if(v <= 6) v = 2; else if(v <= 10) v = 1; else v = 0;
		if(meterFreqVal != v)
		{
			meterFreqVal = v;
			isChanged = true;
			exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal), 1, true, 1));
		}
				
		updateRalmTiming();
		
		// Settings are saved only after the initial data is complete, so start-up reads do not
		// trigger saves.
		if(isChanged && allDataReady)
		{
			dataToSave.put("aMeter_E", new Integer(meterBytes[0] & 0xF));
			dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
			saveData();
		}
		
		return isChanged;
	}
    /**
     * Disabling stops and frees the transmitter and marks its SDP as not ready. Enabling always
     * builds a new meter stream and transmitter. An exception is only printed, so the arrays can
     * be left partly updated.
     */
    private void processAlmActivation(int idx, HashMap exMap)
    {
        try
        {
        	if(meterStatus[idx] == 0)
        	{
        		if(transmitter[idx] != null)
        		{
        			transmitter[idx].stop();
        			transmitter[idx].dispose();
        			transmitter[idx] = null;
        			tramitterStarted[idx] = false;
        			showDebugMessage("RTSP STREAM " + audioTokens[idx] + " REMOVED ");
        			exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[0]);
        		}
        	}
        	else
    		{
        		meterStream[idx] = new MTAudioMeterDataStream(this);
    			transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]); 
    			transmitter[idx].init();
    			transmitter[idx].start();
    			tramitterStarted[idx] = true;
    			showDebugMessage("RTSP STREAM " + audioTokens[idx] + " CREATED ");
    			exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[1]);
    		}
        }
        catch(Exception x)
        {
        	x.printStackTrace();
        }
    }
    private void updateRalmTiming()
    {
    	if(meterBytes != null)
    	{
	    	// In format 10 each period unit counts as 16.67 ms, otherwise as 20 ms. A raw value of
	    	// 6 gives 100 ms or 120 ms.
	    	if(inputFormat == 10)
	    		freqMillis = (int)(meterBytes[1] * 16.67);
	    	else
	    		freqMillis = 20 * meterBytes[1];	
    	}
    }
	public void setMeterEnable_0(String key, Object val)
	{
		setMeterEnable(0, key, val);
	}
	public void setMeterEnable_1(String key, Object val)
	{
		setMeterEnable(1, key, val);
	}
	public void setMeterEnable_2(String key, Object val)
	{
		setMeterEnable(2, key, val);
	}
	public void setMeterEnable_3(String key, Object val)
	{
		setMeterEnable(3, key, val);
	}
	/**
	 * Needs meterBytes from an earlier _10A1 reply. Only bit idx of the enable byte changes, and
	 * the current period byte is sent back unchanged.
	 */
	private void setMeterEnable(int idx, String key, Object val)
	{
		int v = DensiteByteParser.getNewIntVal("SET", ((Integer)val).intValue(), meterStatus[idx], 0, 1);
		if(v == Integer.MAX_VALUE) return;
		byte b0 = DensiteByteParser.insertBitInByte(meterBytes[0], v, idx);		
		byte[] msg = new byte[4];
        msg[0] = 0x10;
        msg[1] = (byte)0xA2;
        msg[2] = b0;
        msg[3] = meterBytes[1];
        setCommand(4258, msg, key, false);		
	}
    public void setMeterFreq(String type, Object val)
    {
    	int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), meterFreqVal, 0, 2);
		if(v == Integer.MAX_VALUE) return;
		// Index 2, 1, 0 becomes period 6, 10, 14, which _10A1 maps back to the same index.
		if(v == 2) v = 6; else if(v == 1) v = 10; else v = 14;
		byte[] msg = new byte[4];
        msg[0] = 0x10;
        msg[1] = (byte)0xA2;
        // Keeps the current enable bits, which again needs meterBytes to have been received.
        msg[2] = meterBytes[0];
        msg[3] = (byte)v;
        setCommand(4258, msg, "aMeter_freq", false);
    }
    public void addConsumer(MTRawDataConsumer mtrdc) {		
	}
	public boolean isConsumer(MTRawDataConsumer mtrdc) {
		return false;
	}
	public void removeConsumer(MTRawDataConsumer mtrdc) {	
	}
	/**
	 * Splits one audio-meter message into one block per enabled stream. The set bits in the low
	 * four bits of m[0] say which streams are present. The 48 data bytes that follow are shared
	 * evenly between those streams.
	 */
	private void almData(byte[] m)
	{
		int extra = 4;
		boolean[] presence = new boolean[4];
		int numberOfActiveStreams = 0;
		for(int i=0;i<4;i++)
		{
			presence[i] = ((m[0] & (1<<i)) != 0);
			if(presence[i]) numberOfActiveStreams++;
		}
		
		// With 2 active streams each gets 24 bytes, i.e. 12 sample pairs. With 3 streams each gets
		// 16 bytes. A value of 0 in m[0] leaves no stream to divide by.
		int numberOfBytesPerChannel = 48 / numberOfActiveStreams; //overall 48 bytes per message
		
		// header, then 5 bytes for each pair of samples
		int msgLen = numberOfBytesPerChannel * 2 + numberOfBytesPerChannel / 2 + extra;
		
		// Each pair of input bytes becomes 5 output bytes, after a 4-byte header. With 24 bytes
		// per channel: 24*2 + 12 + 4 = 64 bytes per block.
		byte[][] contents = new byte[numberOfActiveStreams][msgLen];
		
		int byteIdx = 1;
		int msgIdx = extra;
		for(int i=0;i<numberOfBytesPerChannel;i+=2) //looping by pairs
		{
			// Input pairs are interleaved stream by stream. Pair k of stream j starts at byte 1 +
			// 2*(k*numberOfActiveStreams + j).
			for(int j=0;j<numberOfActiveStreams;j++)
			{
				// first byte of the couple
				contents[j][msgIdx] = (byte)(m[byteIdx] & 0x3F);
				// second byte of the couple
				contents[j][msgIdx + 1] = (byte)(m[byteIdx + 1] & 0x3F);
				contents[j][msgIdx + 2] = 0;
				contents[j][msgIdx + 3] = 0;
				//exponent on 4 bits
				contents[j][msgIdx + 4] = (byte)(((m[byteIdx] >> 4) & 0x0C) | (((m[byteIdx + 1] >> 6) & 0x03)));
				byteIdx += 2;
			}
			msgIdx += 5;
		}
		
		// header of each stream: sample pairs count, frame period and fixed bytes
		for(int i=0;i<numberOfActiveStreams;i++)
		{
			// The high bit is set and the low bits carry the pair count, e.g. 0x80 | 12 = 0x8C for
			// two streams.
			contents[i][0] = (byte)(0x80 | numberOfBytesPerChannel / 2);
			contents[i][1] = (byte)freqMillis;
			contents[i][2] = (byte)0x98;
			contents[i][3] = 0;
		}
		// Blocks are handed out in bit order. A block is consumed only by a stream that is present
		// and whose transmitter is started.
		int idxContents = 0;
		for(int idx=0;idx<presence.length;idx++)
		{
			if(presence[idx] && tramitterStarted[idx])
			{				
				if(contents.length > idxContents)
				{
					meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);
					idxContents++;
				}				
			}
		}
	}
	private void processChannelStatus(HashMap exMap)
	{
		// Nothing is reported until the group mapping, channel status and AES presence have all
		// been received. grp_deembed values index aes_presence, so they must be 0 to 3.
		if(grp_deembed[0] == -1 || nsdStatus[0] == -1 || aes_presence[0] == -1) return;		
		
		int val;
		// Channels 0-3 follow the first de-embedded group and 4-7 the second. A missing group
		// forces status 0 on its channels and raises its alarm. Otherwise a channel is 1 when
		// nsdStatus is 0 and 2 when it is not.
		if( aes_presence[grp_deembed[0]] == 0 )
		{
			for(int i=0; i<4; i++)
				setChannel(i, 0, exMap);
			
			dispatchAlarm(logID_Deembed1, 1);
			
		} else {
		
			for(int i=0; i<4; i++)
			{
				if(nsdStatus[i] == 0) val = 1; else val = 2;
				setChannel(i, val, exMap);
			}

			dispatchAlarm(logID_Deembed1, 0);
		}
		
		if( aes_presence[grp_deembed[1]] == 0 )
		{
			for(int i=4; i<8; i++)
				setChannel(i, 0, exMap);
			
			dispatchAlarm(logID_Deembed2, 1);
			
		} else {
		
			for(int i=4; i<8; i++)
			{
				if(nsdStatus[i] == 0) val = 1; else val = 2;
				setChannel(i, val, exMap);
			}

			dispatchAlarm(logID_Deembed2, 0);
		}		
	}
	private void setChannel(int ch, int value, HashMap exMap)
	{
		//Channels status
		if(nsdStatus2[ch] != value)
		{
			nsdStatus2[ch] = value;
			exMap.put(AUDIO_CH_STATUS[ch], ServiceConstants.IntegerParams[value]);
			
			boolean doIt = false;
			// Statuses 0 and 2 both map to log state 1 (alarm), and 1 maps to 0. nsdStatusLog
			// starts at -3, so the first status always dispatches.
			if(nsdStatus2[ch] == 0)
			{
				if(nsdStatusLog[ch] != 1)
				{
					doIt = true;
					nsdStatusLog[ch] = 1;
				}
			}else if(nsdStatus2[ch] == 1){
				if(nsdStatusLog[ch] != 0)
				{
					doIt = true;
					nsdStatusLog[ch] = 0;
				}
			}else 
				if(nsdStatus2[ch] == 2)
				{
					if(nsdStatusLog[ch] != 1)
					{
						doIt = true;
						nsdStatusLog[ch] = 1;
					}
				} 
			
			if(doIt) dispatchAlarm(logID_Ch[ch], nsdStatusLog[ch]);
		}
	}
    //reference status
    private void processReferenceStatus()
	{
		int logID_NoRef_S = 0;
		
		// Reference states 6 and 7 raise the alarm, and 4, 5 and 8 reset it (-1). Any other state
		// dispatches 0.
		if(refInUse == 6 || refInUse == 7)
		{
			logID_NoRef_S = 1;//raise alarm
		}else
			if(refInUse == 4 || refInUse == 5 || refInUse == 8)
			{
				logID_NoRef_S = -1;//reset alarm
			}
		
		dispatchAlarm(logID_NoRef, logID_NoRef_S);
	}
	public Object getParameter(Object paramID)
	{
		if(paramID instanceof MTFirmwareData)
		{
			MTFirmwareData fdata = (MTFirmwareData)paramID;
			// Action 100 answers with the firmware version (101), and 102 answers with 103. Action
			// 105 reports the last profile write: 106 failed, 107 still writing, 108 done.
			if(fdata.actionType == 100)
			{
		        fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
				return fdata;
			}
			if(fdata.actionType == 102)
			{
				fdata = new MTFirmwareData(103);
				return fdata;
			}
			if(fdata.actionType == 105)
			{
				int x = 105;
				if(writeProfileFailed) x = 106;
				else if(waitForWritingProfile) x = 107;
				else x = 108;
				return new MTFirmwareData(x);
			}			
		}else if(paramID instanceof MTProfileData)
		{
			return getProfileData((MTProfileData)paramID);
		}else if(paramID.equals("dLongID")) return data.token;
		else if("get_profiles".equals(paramID)) return PROFILES_LIST;
		return super.getParameter(paramID);
	}
	private MTProfileData getProfileData(MTProfileData param)
    {
        byte[] msg;
    	// Before service version 500 the current profile is read with the older command 20. User
    	// profiles 1-5 map to indexes 0-4, and an unknown preset returns null before anything is
    	// sent.
    	if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
    	{
    		if(serviceVersion >= 500)
    			msg = new byte[]{0x11, 0x35, (byte)0xff};
    		else
    			msg = new byte[]{0, 0x14};
    	}else
    	{
    		msg = new byte[]{0x11, 0x35, 0};
	    	if(param.presetID.equals(MTProfileData.USER1_PROFILE))
	    		msg[2] = (byte)0;
			else if(param.presetID.equals(MTProfileData.USER2_PROFILE))
				msg[2] = (byte)1;
			else if(param.presetID.equals(MTProfileData.USER3_PROFILE))
				msg[2] = (byte)2;
			else if(param.presetID.equals(MTProfileData.USER4_PROFILE))
				msg[2] = (byte)3;
			else if(param.presetID.equals(MTProfileData.USER5_PROFILE))
				msg[2] = (byte)4;
			else return null;
    	}
    	//profile get
    	waitForProfile = true;
    	int counter = 0;
		pData = new MTProfileData(param.presetID, null);
        
       	// The receive timeout is raised to match the wait below, 30 x 500 ms = 15 s, and then set
       	// back to 3000.
       	TIMEOUT_ON_RECEIVE = 15000;
       	if(param.presetID.equals(MTProfileData.CURRENT_PROFILE) && serviceVersion < 500)
		   setCommand(20, msg, "PROFILE_GET", true);
		else
			setCommand(4405, msg, "PROFILE_GET", true);
		
		// For the current profile, live settings not held in the profile block are attached as
		// parameters.
		if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
		{
			HashMap extra = new HashMap();
			if(lgth != null) extra.put("vThumb_M", lgth.getThumbBytes());
			if(meterBytes != null) extra.put("aMeter_E", meterBytes);
			if(scopeOption_val == 1 && lgth != null) extra.put("vLineGrabberEnable", lgth.getLineGrabberBytes());
			if(serviceVersion >= 500)
			{
				extra.put("vCCPresAlarm_D", new Integer(ccValidityDuration));
				extra.put("vCCTextAlarm_D", new Integer(ccTextDuration));
				extra.put("vWST_Duration", new Integer(wstDuration));
				extra.put(AUDIO_LOCK_PROBING[0], new Integer(mAUDIO_LOCK_PROBING[0]));
				extra.put(AUDIO_LOCK_PROBING[1], new Integer(mAUDIO_LOCK_PROBING[1]));
				extra.put(AUDIO_LOCK_PROBING[2], new Integer(mAUDIO_LOCK_PROBING[2]));
				extra.put(AUDIO_LOCK_PROBING[3], new Integer(mAUDIO_LOCK_PROBING[3]));
			}
			if(alarmGrp != null) extra.put("dServiceAlarmGroup", alarmGrp);
			if(tolerHandler != null) extra.put("TOLERANCE_CONFIG", tolerHandler.getGroup());			
			pData.parameters = extra;			
		}
        
		synchronized (waitProfileObject)
        {
        	while (waitForProfile && counter++ < 30)
	       	{
        		try
	       		{
        			waitProfileObject.wait(500);		    			 
	       		}catch(Exception e){ e.printStackTrace(); }
	       	}
        }
       	TIMEOUT_ON_RECEIVE = 3000;
		
        // If no reply came within the wait, pData is returned with data still null.
        return pData;
    }
	private boolean _0015(MTDensiteCommand message, HashMap exMap)
	{
		// Outside a profile read, version 500 keeps the block as memBlockData.
		if(!waitForProfile)
		{
			if(serviceVersion == 500)
				memBlockData = message.message;
			return false;
		}
		pData.data = message.message;
		synchronized (waitProfileObject)
    	{
			waitForProfile = false;
    	}
		return false;
	}
	private boolean _1136(MTDensiteCommand message, HashMap exMap)
	{
		if(!waitForProfile) return false;
		// the first byte of the reply is skipped
		byte[] c = new byte[message.message.length - 1];
		System.arraycopy(message.message, 1, c, 0, message.message.length - 1);
		pData.data = c;
		synchronized (waitProfileObject)
    	{
			waitForProfile = false;
    	}
		return false;
	}
	protected byte getMemBlockID()
	{
		return serviceVersion >= 200 ? (byte)0x26 : (byte)0x21;	
	}
    /**
     * Same preset mapping as getProfileData. The pre-500 current-profile write is prefixed with
     * the profile type and getMemBlockID().
     */
    private void setProfileData(MTProfileData param)
    {
        byte[] newData = (byte[])param.data;
        byte[] msg;
        if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
        {
        	if(serviceVersion >= 500)
        	{
        		msg = new byte[newData.length + 3];
                msg[0] = 0x11;
                msg[1] = 0x37;
                msg[2] = (byte)0xff;
                System.arraycopy(newData, 0, msg, 3, newData.length);
        	}else
        	{
	        	msg = new byte[newData.length + 4];
	            msg[0] = 0x00;
	            msg[1] = 0x16;
	            msg[2] = 0; //profile_type
	            msg[3] = getMemBlockID(); //profile_block
	            System.arraycopy(newData, 0, msg, 4, newData.length);
        	}
        }else
        {
        	msg = new byte[newData.length + 3];
            msg[0] = 0x11;
            msg[1] = 0x37;
            if(param.presetID.equals(MTProfileData.USER1_PROFILE))
	    		msg[2] = (byte)0;
        	else if(param.presetID.equals(MTProfileData.USER2_PROFILE))
        		msg[2] = (byte)1;
			else if(param.presetID.equals(MTProfileData.USER3_PROFILE))
				msg[2] = (byte)2;
			else if(param.presetID.equals(MTProfileData.USER4_PROFILE))
				msg[2] = (byte)3;
			else if(param.presetID.equals(MTProfileData.USER5_PROFILE))
				msg[2] = (byte)4;
			else return;
            System.arraycopy(newData, 0, msg, 3, newData.length);
        }      
        TIMEOUT_ON_RECEIVE = 15000;
    	writeProfileFailed = false;
    	waitForWritingProfile = true;
    	
    	if(param.presetID.equals(MTProfileData.CURRENT_PROFILE) && serviceVersion < 500)
    		setCommand(22, msg, "PROFILE_SET", false);
		else
			setCommand(4407, msg, "PROFILE_SET", false);
        
    	int counter = 0;
    	synchronized (waitWritingProfileObject)
       	{
	    	while (waitForWritingProfile && counter++ < 30)
	       	{
	    		try
	       		{
	    			waitWritingProfileObject.wait(500);		    			 
	       		}catch(Exception e){ e.printStackTrace(); }
	       	}
	    	TIMEOUT_ON_RECEIVE = 3000;
	    	// Still waiting after 15 s counts as a failure, reported through action 105. Extra
	    	// parameters are applied only after a successful write of the current profile.
	    	if(waitForWritingProfile)
        	{
        		writeProfileFailed = true;
        	} else
        	{
        		if(param.parameters != null && param.presetID.equals(MTProfileData.CURRENT_PROFILE))
        		{
        			setExtraProfileParameters(param.parameters);
        		}
        	}
        }
    }


    /**
     * applies a stored profile; unknown keys are ignored, and each value must be of the type cast
     * below or the cast throws
     */
    private void setExtraProfileParameters(HashMap params){
        Iterator it=params.keySet().iterator();
        while(it.hasNext()){
            String k=(String)it.next();
            if(k.equals("vThumb_M")){
                setThumbnail_Copy((byte[])params.get(k));
            }else
            if(k.equals("aMeter_E")){
                setMeter_Copy((byte[])params.get(k));
            }else
            if(k.equals("vLineGrabberEnable")){
                setLineGrabber_Copy((byte[])params.get(k));
            }else
            if(k.equals("dServiceAlarmGroup")){
                ServiceAlarmGroup alarmGroup=(ServiceAlarmGroup)params.get(k);
                copyAlarmGroup(alarmGroup,null);
            }else if(k.equals("TOLERANCE_CONFIG")){
                // tolerance config is skipped when there is no tolerance handler
                if(tolerHandler!=null){
                    ServiceParameterToleranceGroup g=(ServiceParameterToleranceGroup)params.get(k);
                    copyTolerance(g,null);
                }
            }
        }
        // this second pass runs after the first, so the copied thumbnail, meter, line grabber,
        // alarm and tolerance settings are applied before these; below version 500 these keys are
        // ignored
        if(serviceVersion>=500)
		{
			it=params.keySet().iterator();
			while(it.hasNext()){
				String k=(String)it.next();

				if(k.equals("vCCPresAlarm_D")){
					setVBI_CC_525_Duration("SET", params.get(k));
				}else
				if(k.equals("vCCTextAlarm_D")){
					setVBI_CC_X_D("SET", params.get(k));
				}else
				if(k.equals("vWST_Duration")){
					setWST_Duration("SET", params.get(k));
				}else
				if(k.equals(AUDIO_LOCK_PROBING[0])){
					setAUDIO_LOCK_PROBING(0,"SET",params.get(k));
				}else
				if(k.equals(AUDIO_LOCK_PROBING[1])){
					setAUDIO_LOCK_PROBING(1,"SET",params.get(k));
				}else
				if(k.equals(AUDIO_LOCK_PROBING[2])){
					setAUDIO_LOCK_PROBING(2,"SET",params.get(k));
				}else
				if(k.equals(AUDIO_LOCK_PROBING[3])){
					setAUDIO_LOCK_PROBING(3,"SET",params.get(k));
				}
			}			
		}
    }
    /**
     * data needs at least 4 bytes; the first two bytes echo command 0x1002
     */
    private void setThumbnail_Copy(byte[] data){
        byte[] msg=new byte[6];
        msg[0]=(byte)0x10;
        msg[1]=(byte)0x02;
        msg[2]=data[0];
        msg[3]=data[1];
        msg[4]=data[2];
        msg[5]=data[3];
        setCommand(0x1002, msg, "vThumb_M", false);
    }
    /**
     * data needs at least 2 bytes; the header bytes echo command 0x10A2
     */
    private void setMeter_Copy(byte[] data){
        byte[] msg=new byte[4];
        msg[0]=(byte)0x10;
        msg[1]=(byte)0xA2;
        msg[2]=data[0];
        msg[3]=data[1];
        setCommand(0x10A2, msg, "aMeter_E", false);
    }
    private void setLineGrabber_Copy(byte[] data){
        // sent only when scopeOption_val is 1; it starts at -1, so nothing is sent until it is set
        if(scopeOption_val==1){
            byte[] msg=new byte[5];
            msg[0]=(byte)0x10;
            msg[1]=(byte)0x06;
            msg[2]=data[0];
            msg[3]=data[1];
            // the top bit is cleared, e.g. 0x85 is sent as 0x05
            msg[4]=(byte)(data[2] & 0x7F);
            setCommand(0x1006, msg, "vLineGrabberEnable", false);
        }
    }
	protected void ackReception() {
		// clears the wait flag under the same lock used for waitForWritingProfile
		synchronized (waitWritingProfileObject) {
			if(waitForWritingProfile)
				waitForWritingProfile=false;
		}
		
	}
	//handles an alarm configuration message: alarmMsg[0] is the alarm index, alarmMsg[1] its level
	private boolean _111C(byte[] alarmMsg,HashMap exMap){
		// only indices 0 to 16 are accepted, matching the 17 rows of alarmBytes; anything else is
		// rejected before it can index the array
		if(alarmMsg[0]<0 || alarmMsg[0]>16)
			return false;	
		
		// the message array itself is kept, not a copy; setLedLevel later copies its first 3
		// bytes, so alarmMsg must hold at least 3 bytes
		alarmBytes[alarmMsg[0]]=alarmMsg;
        // the list is shared and refilled on every call, so only this message's commands reach
        // exMap
        alarmCommandList.clear();
		
		// the level goes through checkRange with bounds 0 and 2 before it is applied to the alarm
		int val=checkRange(alarmMsg[1], 0, 2);
		
		DensiteGPISupportedAlarm alarm=null;
		
		switch(alarmMsg[0]){
		case 0:alarm=logID_NoSignal;break;
		case 1:alarm=logID_RefMismatch;break;
		case 2:alarm=logID_NoRef;break;
		case 3:alarm=logID_NoAudGrp1;break;
		case 4:alarm=logID_NoAudGrp2;break;
		case 5:alarm=logID_NoAudGrp3;break;
		case 6:alarm=logID_NoAudGrp4;break;
		case 7:alarm=logID_Test;break;
		case 8:alarm=logID_CardSystem;break;
		//channel silence alarms 1 to 8
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		// indices 9 to 16 map to channels 0 to 7, e.g. index 12 gives logID_Ch[3]
		case 16:alarm=logID_Ch[alarmMsg[0]-9];break;
		}
		// indices with no alarm (null before initAlarms) are still stored but apply no config
		if(alarm!=null)		
			checkAlarmConfig(alarm, val,alarmCommandList);
		
		// commands are only forwarded once all card data is ready; before that the config is
		// stored but nothing is added to exMap
		if (allDataReady) {
			ServiceAlarmHandler.addServiceAlarmCommandToMap(
					alarmCommandList, exMap);
		}
		return true;
	}
	protected void initAlarms(String device,boolean addProbing){
		
		// all alarms must exist before the groups below, since groups receive the alarm references
		// as they are now
		logID_NoSignal=ServiceAlarmHandler.createGPIAlarm_Critical("avErrorIn",LEX.GenericLogTitles[0], device,mapAccessAlarms);
		logID_RefMismatch=ServiceAlarmHandler.createGPIAlarm_Critical("avRefMis",LEX.GenericLogTitles[16], device,mapAccessAlarms);
		logID_NoRef=ServiceAlarmHandler.createGPIAlarm_Critical("avRefPres",LEX.GenericLogTitles[17], device,mapAccessAlarms);
		
		logID_NoAudGrp1=ServiceAlarmHandler.createGPIAlarm_Minor("aDetectGrp1",LEX.GenericLogTitles[18], device,mapAccessAlarms);
		logID_NoAudGrp2=ServiceAlarmHandler.createGPIAlarm_Minor("aDetectGrp2",LEX.GenericLogTitles[19], device,mapAccessAlarms);
		logID_NoAudGrp3=ServiceAlarmHandler.createGPIAlarm_Minor("aDetectGrp3",LEX.GenericLogTitles[20], device,mapAccessAlarms);
		logID_NoAudGrp4=ServiceAlarmHandler.createGPIAlarm_Minor("aDetectGrp4",LEX.GenericLogTitles[21], device,mapAccessAlarms);
		
		logID_Test		  =ServiceAlarmHandler.createGPIAlarm_Minor("vTest",LEX.GenericLogTitles[15], device,mapAccessAlarms);
		
		logID_Deembed1	  =ServiceAlarmHandler.createOverallStatusAlarm_Critical("aGrpToDeMux1","Demuxed CH 1-4 Group Presence", device, mapAccessAlarms);
		logID_Deembed2	  =ServiceAlarmHandler.createOverallStatusAlarm_Critical("aGrpToDeMux2","Demuxed CH 5-8 Group Presence", device, mapAccessAlarms);
		

		logID_OverloadGlobal=ServiceAlarmHandler.createOverallStatusAlarm_Critical("aAudioOverload","Any Proc. Overload", device,mapAccessAlarms);
		// logID_Ch and logID_ChOV share one loop, so both need the same length of 8
		for (int i = 0; i < logID_Ch.length; i++) {
			logID_Ch[i]=ServiceAlarmHandler.createGPIAlarm_Minor(AUDIO_CH_STATUS[i],LEX.TITLE_CH_SILENCE[i], device,mapAccessAlarms);
			logID_ChOV[i]=ServiceAlarmHandler.createOverallStatusAlarm_Critical(OVRLOAD_PROC[i],LEX.TITLE_CH_OVERLOAD[i], device,mapAccessAlarms);
		}
		
		logID_CardSystem=ServiceAlarmHandler.createGPIAlarm_Critical("dCardSystemStatus",LEX.GenericTitles[246], device,mapAccessAlarms);
		csTextAlarm=ServiceAlarmHandler.createTextAlarm("dCardSystemConfig",LEX.GenericTitles[245], device,mapAccessAlarms);
		formatTextAlarm=ServiceAlarmHandler.createTextAlarm("vFormatIn",LEX.GenericTitles[95], device,mapAccessAlarms);
		logID_a1Presence=ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA1Pres",LEX.GenericTitles[247], device,mapAccessAlarms);
		logID_a2Presence=ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA2Pres",LEX.GenericTitles[248], device,mapAccessAlarms);
		for(int i=0;i<log_Test.length;i++)
			log_Test[i]=ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUDIO_TEST_KEYS[i],"Test On AES "+(i+1), device,mapAccessAlarms);
		for(int i=0;i<ch_procMute.length;i++){
			ch_procMute[i]=ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUDIO_MUTE_KEYS[i],LEX.TITLE_CH_PROC_MUTE[i], device,mapAccessAlarms);
		}
		
		for(int i=0;i<8;i++)
			logID_MixerMute[i]=ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS[i],LEX.TITLE_CH_MUTE_MIXER[i], device,mapAccessAlarms);
		
		//alarms hierarchical implementation
		
		//create the main alarm group
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);	
		
		//carrier group
		ServiceAlarmGroup grpCarrier = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
		alarmGrp.addAlarmGroup(grpCarrier);
		
			//carrier group alarms
			grpCarrier.addLeafAlarm(logID_NoSignal);		
			grpCarrier.addLeafAlarm(formatTextAlarm);	
			
		//reference group	
		ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
		alarmGrp.addAlarmGroup(grpRef);
		
			//reference group alarms
			grpRef.addLeafAlarm(logID_NoRef);
			grpRef.addLeafAlarm(logID_RefMismatch);	
		
		//test audio group
		ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
		alarmGrp.addAlarmGroup(grpTest);	
			//test audio group alarms
			grpTest.addLeafAlarm(logID_Test);
			
			for(int i=0;i<4;i++){
				grpTest.addLeafAlarm(log_Test[i]);
			}

		//audio proc group
		ServiceAlarmGroup grpProc = new ServiceAlarmGroup("GRP_PROC", LEX.GenericAlarmGroupNames[28]);
		alarmGrp.addAlarmGroup(grpProc);
		
		
			//grp presence
			ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE", "Group Presence");			
			//silence
			ServiceAlarmGroup grpInST = new ServiceAlarmGroup("GRP_IN_ST", "CH. Silence");
			//proc mute
			ServiceAlarmGroup grpProcMute = new ServiceAlarmGroup("GRP_PROC_MUTE", "Proc. Mute");
			//overload
			ServiceAlarmGroup grpOvproc= new ServiceAlarmGroup("GRP_OV_PROC", LEX.GenericAlarmGroupNames[16]);
			
			//add child alarm groups
			grpProc.addAlarmGroup(grpAudioProcGrpPres);
			grpProc.addAlarmGroup(grpInST);
			grpProc.addAlarmGroup(grpProcMute);
			grpProc.addAlarmGroup(grpOvproc);
			
					
				//grp presence alarms
				grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp1);
				grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp2);
				grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp3);
				grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp4);
				grpAudioProcGrpPres.addLeafAlarm(logID_Deembed1);
				grpAudioProcGrpPres.addLeafAlarm(logID_Deembed2);
				
						
				//silence alarms
				for(int i=0;i<logID_Ch.length;i++)
					grpInST.addLeafAlarm(logID_Ch[i]);
				
				//overload alarms
				grpOvproc.addLeafAlarm(logID_OverloadGlobal);
				for(int i=0;i<logID_ChOV.length;i++)
					grpOvproc.addLeafAlarm(logID_ChOV[i]);
				
				//proc mute alarms
				for(int i=0;i<ch_procMute.length;i++)
					grpProcMute.addLeafAlarm(ch_procMute[i]);
													
		//mixer group
		ServiceAlarmGroup grpMixer = new ServiceAlarmGroup("GRP_MIX", LEX.GenericAlarmGroupNames[30]);
		alarmGrp.addAlarmGroup(grpMixer);
			//mixer group alarms
			for(int i=0;i<8;i++)
				grpMixer.addLeafAlarm(logID_MixerMute[i]);
				
		//card system status group
		ServiceAlarmGroup grpCS = new ServiceAlarmGroup("GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5]);
		alarmGrp.addAlarmGroup(grpCS);
		
			//card system group alarms
			grpCS.addLeafAlarm(logID_CardSystem);
			grpCS.addLeafAlarm(logID_a1Presence);
			grpCS.addLeafAlarm(logID_a2Presence);
			grpCS.addLeafAlarm(csTextAlarm);
		
		if(addProbing){
			// PARAMS_NAME must hold at least 40 entries: 0 to 35 go to the audio probe group, 36
			// to 39 to the video group
			probeAlarms=new OverallStatusSupportedAlarm[PARAMS_NAME.length];
			for(int i=0;i<probeAlarms.length;i++)
				probeAlarms[i]=ServiceAlarmHandler.createOverallStatusAlarm_Critical(PARAMS_ST[i],  PARAMS_NAME[i], device,mapAccessAlarms);
			
			ServiceAlarmGroup grpProbe_V = new ServiceAlarmGroup("GRP_PROBE_VIDEO", LEX.GenericAlarmGroupNames[3]);
			ServiceAlarmGroup grpProbe_A = new ServiceAlarmGroup("GRP_PROBE_AUDIO", LEX.GenericAlarmGroupNames[4]);
			alarmGrp.addAlarmGroup(grpProbe_V);
			alarmGrp.addAlarmGroup(grpProbe_A);
			
			for(int i=0;i<36;i++){
				grpProbe_A.addLeafAlarm(probeAlarms[i]);
			}
			// entry 37 is added before 36, so the group order differs from index order
			grpProbe_V.addLeafAlarm(probeAlarms[37]);
			grpProbe_V.addLeafAlarm(probeAlarms[36]);
			grpProbe_V.addLeafAlarm(probeAlarms[38]);
			grpProbe_V.addLeafAlarm(probeAlarms[39]);
			
			// these alarms exist only when addProbing is true and stay null otherwise
			logID_ccValidity  	  =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("vCCValidity","CC Validity", device, mapAccessAlarms);
			logID_ccText  		  =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("vCCPresAlarm","Closed Captions", device, mapAccessAlarms);
			logID_vli  		  	  =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("vVLIPres","VLI", device, mapAccessAlarms);
			logID_wss  			  =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("vWSSPres","WSS Presence", device, mapAccessAlarms);
			logID_vitc  		  =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("vVITCPres","VITC Presence", device, mapAccessAlarms);

			for(int i=0;i<8;i++)
				logID_wstServices[i]=ServiceAlarmHandler.createOverallStatusAlarm_Critical(WST_PAGES_PRESENCE[i],WST_PAGE_TXT[i], device, mapAccessAlarms);

			grpProbe_V.addLeafAlarm(logID_ccValidity);
			grpProbe_V.addLeafAlarm(logID_ccText);
			grpProbe_V.addLeafAlarm(logID_vli);
			grpProbe_V.addLeafAlarm(logID_vitc);
			for(int i=0;i<8;i++)
				grpProbe_V.addLeafAlarm(logID_wstServices[i]);
			grpProbe_V.addLeafAlarm(logID_wss);

		}
		
		// hook that does nothing here; it runs after the groups exist and before the LED alarm is
		// added
		buildToleranceAlarms(device);
		
		//card LED status alarm
		cardLedAlarm=ServiceAlarmHandler.createLedStatusAlarm( device);
		// the LED alarm sits directly on the main group, not in a child group
		alarmGrp.addLeafAlarm(cardLedAlarm);

		//add the alarm group to the parameters container
		parameters.put("dServiceAlarmGroup",alarmGrp);

		// the LED alarm is added to mapAccessAlarms here since it is created without that map
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
		
		
	}
	protected void buildToleranceAlarms(String device){
		
	}
    /**
     * hook that does nothing here
     */
    protected void checkChannelSelections(int abusVal,String chInfoKey,HashMap exMap){}
    protected int checkChannelVal(int abusVal,int hardVal){
        // values above 7 fall back to channel 0, e.g. 9 gives 0; negative values pass through
        // unchanged
        return (hardVal>7?0:hardVal);
    }
    protected int getMaxChannelMixer(int abusVal){
        // the highest mixer channel is 7 whatever abusVal is
        return (7);
    }
    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
		level=MTDensiteService.getCardValFromGSMAlamLevel(level);
		setLedLevel(alarm, level);
	}
	public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
		// a disabled alarm is sent with level 0 while its configured LED level stays unchanged
		byte level=0;
		if(enabled)
			level=MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel());
		
		setLedLevel(alarm, level);
		
	}
    private void setLedLevel(LEDConfigSupportedAlarm alarm,byte level){
    	// alarms with no entry in mapAccessIndxAlarm send nothing
    	Integer index=(Integer)mapAccessIndxAlarm.get(alarm.getKey());
    	
    	if(index!=null){
			byte[] msg=new byte[5];
			msg[0]=(byte)0x11;
			msg[1]=(byte)0x1D;
			
			// copies index, level and third byte of the stored config, then overwrites the level,
			// e.g. stored {9,2,x} with level 1 sends {0x11,0x1D,9,1,x}; a row never set by _111C
			// copies zeros
			System.arraycopy(alarmBytes[index.intValue()], 0, msg, 2, 3);
			msg[3]=level;
			
			setCommand(0x111D,msg,alarm.getKey(),false);    		
    	}
    }
	public void setVID_ALL_GAIN(String type, Object val) {
		rgbSupport.setAll(type, val);
		
	}
	public void setVID_LUMA(String type, Object val) {
		// luma is driven through the green gain
		rgbSupport.setGGain(type, val);
	}
	public void setVID_B_Gain(String type, Object val) {
		rgbSupport.setBGain(type, val);
		
	}
	public void setVID_R_Gain(String type, Object val) {
		rgbSupport.setRGain(type, val);
	}
	public void setVID_CHROMA(String type, Object val) {
		rgbSupport.setSat(type, val);
	}
	public void setVID_SETUP(String type, Object val) {
		// val must be an Integer or the cast throws
		blackParameter.setParameterValue(type, (Integer)val);
	}
	public void setVID_HUE(String type, Object val) {
		hueParameter.setParameterValue(type, (Integer)val);
	}


    private final static void initProbeInfo() {

        MTStatus[] status_ST = new MTStatus[2];
        status_ST[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        status_ST[1] = new MTStatus(LEX.GenericKeys[1], null, 0);
        
        MTStatus[] status_ST_ER = new MTStatus[4];
        status_ST_ER[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        status_ST_ER[1] = new MTStatus(LEX.GenericKeys[1], null, 3);
        status_ST_ER[2] = new MTStatus(LEX.GenericKeys[267], null, 0);
        status_ST_ER[3] = new MTStatus(LEX.GenericKeys[267], null, 0);

        MTStatus[] status_ST_OK_ERR = new MTStatus[2];
        status_ST_OK_ERR[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        status_ST_OK_ERR[1] = new MTStatus(LEX.GenericKeys[1], null, 3);


        MTChoice[] offOnChoices = new MTChoice[2];
        offOnChoices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        offOnChoices[1] = new MTChoice(LEX.GenericKeys[18], null, true);


        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "VITC Presence";
        stInfo.status = status_ST_ER;
        probeStaticMap.put( "vVITCPres_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        
        stInfo = new MTStatusInfo();
        stInfo.name = "WSS Presence";
        stInfo.status = status_ST_ER;
        probeStaticMap.put( "vWSSPres_INFO", new MTParameter(stInfo, 23, true, 1) );

        
        stInfo = new MTStatusInfo();
        stInfo.name = "Immediate Status";
        stInfo.status = status_ST_ER;
        probeStaticMap.put( "vCCPresAlarm_Immediate_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        stInfo = new MTStatusInfo();
        stInfo.name = "CC Validity";
        stInfo.status = status_ST_ER;

        probeStaticMap.put( "vCCPresAlarm_ST_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        
        stInfo = new MTStatusInfo();
        stInfo.name = "Immediate Status";
        stInfo.status = status_ST_ER;
        probeStaticMap.put( "vCCTextAlarm_Immediate_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        stInfo = new MTStatusInfo();
        stInfo.name = "CC Text";
        stInfo.status = status_ST_ER;

        probeStaticMap.put( "vCCTextAlarm_ST_INFO", new MTParameter(stInfo, 23, true, 1) );

        
        
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Enable";
        chInf.choices = offOnChoices;
        
        // One parameter instance is shared by many keys, so changing its info changes all of them.
        MTParameter enableParameter = new MTParameter(chInf, 22, true, 2);
        probeStaticMap.put( "vWSS_E_INFO",  enableParameter);
        probeStaticMap.put( "vVITC_E_INFO", enableParameter);
        probeStaticMap.put( "vCCPresAlarm_E_INFO", enableParameter);
        probeStaticMap.put( "vCCTextAlarm_E_INFO", enableParameter);
        probeStaticMap.put( "vVLI_E_INFO", enableParameter);


        chInf = new MTChoiceInfo();
        chInf.name = "Extract";
        chInf.choices = offOnChoices;
        MTParameter extractParameter = new MTParameter(chInf, 22, true, 2);
        probeStaticMap.put( "vWSSExtract_INFO",  extractParameter);
        probeStaticMap.put( "vVLIExtract_INFO", extractParameter);
        probeStaticMap.put( "vVITCExtract_INFO", extractParameter);

        
        
        //CC
        MTSliderInfo slInfo = new MTSliderInfo("Error Duration", 1.0, 250.0, 1.0, 5, 10.0, "sec");
        // Shared by the CC presence, CC text and WST duration keys, with a range of 1 to 250 s.
        MTParameter durationCC = new MTParameter(slInfo, 21, true, 1);
        probeStaticMap.put( "vCCPresAlarm_D_INFO",  durationCC);
        probeStaticMap.put( "vCCPresAlarm_D", ServiceConstants.IntegerParams[9]);
        probeStaticMap.put( "vCCTextAlarm_D_INFO",  durationCC);
        probeStaticMap.put( "vWST_Duration_INFO",  durationCC);

        
        
        slInfo = new MTSliderInfo("Set Duration", 0.0, 90.0, 1.0, 5, 10.0, "sec");
        MTParameter duration0Parameter = new MTParameter(slInfo, 21, true, 1);

        slInfo = new MTSliderInfo("Set Duration", 1.0, 90.0, 1.0, 5, 10.0, "sec");
        MTParameter duration1Parameter = new MTParameter(slInfo, 21, true, 1);

        slInfo = new MTSliderInfo("Clear Duration", 0.0, 10.0, 1.0, 2, 0.0, "sec");
        MTParameter clearParameter = new MTParameter(slInfo, 21, true, 1);


        for (int i = 0; i < PARAMS_NAME.length; i++) {

            probeStaticMap.put( PARAMS_E_INFO[i],  enableParameter);
            probeStaticMap.put( PARAMS_D_INFO[i],  duration1Parameter);
            probeStaticMap.put( PARAMS_CLEAR_INFO[i], clearParameter);

        }

        // Must come after the loop, which first gives these two keys the 1..90 slider. They need
        // the 0..90 slider because their set duration is parsed with durMin 0.
        probeStaticMap.put( PARAMS_D_INFO[36], duration0Parameter);
        probeStaticMap.put( PARAMS_D_INFO[37], duration0Parameter);

        slInfo = new MTSliderInfo("Overload", -12.0, 0.0, 1.0, 5, -12.0, "dB");
        MTParameter paramOverload = new MTParameter(slInfo, 21, true, 2);

        slInfo = new MTSliderInfo("Silence", -80.0, -40.0, 1.0, 5, -80.0, "dB");
        MTParameter paramSilence = new MTParameter(slInfo, 21, true, 2);

        slInfo = new MTSliderInfo("Min Level", -40.0, -20.0, 1.0, 5, -40.0, "dB");
        MTParameter paramMinLevel = new MTParameter(slInfo, 21, true, 2);

        slInfo = new MTSliderInfo("Max Level", -20.0, 0.0, 1.0, 5, -20.0, "dB");
        MTParameter paramMaxLevel = new MTParameter(slInfo, 21, true, 2);

        slInfo = new MTSliderInfo("Phase", 95.0, 180.0, 5.0, 5, 95.0, "degrees");
        MTParameter paramPhase = new MTParameter(slInfo, 21, true, 2);

        
        // Audio value indices come in blocks of eight: 0-7 overload, 8-15 silence, 16-23 min
        // level, 24-31 max level, then 32-35 phase.
        for (int i = 0; i < 8; i++) {

            probeStaticMap.put( PARAMS_V_INFO[8+i],  paramSilence);
            probeStaticMap.put( PARAMS_V_INFO[16+i],  paramMinLevel);
            probeStaticMap.put( PARAMS_V_INFO[24+i],  paramMaxLevel);


            probeStaticMap.put( PARAMS_V_INFO[0+i],  paramOverload);

        }

        for (int i = 0; i < 4; i++) {
            probeStaticMap.put( PARAMS_V_INFO[32+i],  paramPhase);
        }



        //VID
        slInfo = new MTSliderInfo("White Max", 550.0, 760.0, 10.0, 5, 550.0, "mV");
        MTParameter param = new MTParameter(slInfo, 21, true, 2);
        probeStaticMap.put( PARAMS_V_INFO[37],  param);

        slInfo = new MTSliderInfo("Black Min", -25.0, 50.0, 1.0, 5, 80.0, "mV");
        param = new MTParameter(slInfo, 21, true, 2);
        probeStaticMap.put( PARAMS_V_INFO[36],  param);


        slInfo = new MTSliderInfo("Black Detect", 0.0, 140.0, 10.0, 5, 0.0, "mV");
        param = new MTParameter(slInfo, 21, true, 2);
        probeStaticMap.put( PARAMS_V_INFO[39],  param);



        chInf = new MTChoiceInfo();
        chInf.name = "Image Quality";
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice("Noisy", null, true);
        chInf.choices[1] = new MTChoice("Normal", null, true);
        chInf.choices[2] = new MTChoice("HiQ", null, true);

        param = new MTParameter(chInf, 22, true, 2);
        probeStaticMap.put( PARAMS_V_INFO[38],  param);


        MTChoice[] onOffChoice = new MTChoice[2];
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

        String[] pages = {"Page A", "Page B", "Page C", "Page D"};
        // The pages array has four names, so WST_PAGES_E_INFO must not have more than four
        // entries.
        for (int i = 0; i < PROBE_ALARM_KEYS.WST_PAGES_E_INFO.length; i++) {
            chInf = new MTChoiceInfo();
            chInf.name = pages[i];

            chInf.choices = onOffChoice;

            probeStaticMap.put( PROBE_ALARM_KEYS.WST_PAGES_E_INFO[i],  new MTParameter(chInf, 22, true, 2));

        }


        chInf = new MTChoiceInfo();
        chInf.name = "Magazine";

        chInf.choices = new MTChoice[8];

        // Choice i is labelled "Mag. i+1", so index 0 shows Mag. 1.
        for (int i = 0; i < 8; i++)
            chInf.choices[i] = new MTChoice("Mag. " + (i + 1), null, true);

        for (int i = 0; i < 4; i++)
            probeStaticMap.put( WST_MAGAZINE_INFO[i],  new MTParameter(chInf, 22, true, 2));


        chInf = new MTChoiceInfo();
        chInf.name = "Page";

        chInf.choices = new MTChoice[100];

        // Choice i is labelled with the page number itself, from 0 to 99.
        for (int i = 0; i < 100; i++)
            chInf.choices[i] = new MTChoice("Page. " + i, null, true);

        for (int i = 0; i < 4; i++)
            probeStaticMap.put( WST_PAGE_INFO[i],  new MTParameter(chInf, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Video Alarm Status";
        MTStatus[] status = new MTStatus[3];
        status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        status[1] = new MTStatus(LEX.GenericKeys[1], null, 3);
        status[2] = new MTStatus(LEX.GenericKeys[267], null, 0);



        stInfo.status = status;
        probeStaticMap.put( "vVidAlarmGlobalStatus_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Alarm Status";
        // The audio and video global status share one status array.
        stInfo.status = status;
        probeStaticMap.put( "vAudAlarmGlobalStatus_INFO", new MTParameter(stInfo, 23, true, 1) );

    }
   private void processProbeOption(Map exMap) {

        // Nothing happens until all card data has arrived.
        if (allDataReady) {

            if (probeOption == 1) {

                // Caches start at -1, or -10 for statuses, so that the first parse always differs
                // from the cache and every value is published.
                enables_aud = new int[36];
                values_aud = new int[36];
                setDurations_aud = new int[36];
                clearDurations_aud = new int[36];

                status_all = new int[PARAMS_NAME.length];
                status_hard = new int[PARAMS_NAME.length];


                probeStatusBytes = new byte[8];

                status_vid = new int[4];


                Arrays.fill(enables_aud, -1);
                Arrays.fill(values_aud, -1);
                Arrays.fill(setDurations_aud, -1);
                Arrays.fill(clearDurations_aud, -1);
                Arrays.fill(status_all, -10);
                Arrays.fill(status_hard, -1);
                Arrays.fill(status_vid, -10);


                enables_vid = new int[2][4];
                values_vid = new int[2][4];
                setDurations_vid = new int[2][4];
                clearDurations_vid = new int[2][4];

                Arrays.fill(enables_vid[0], -1);
                Arrays.fill(values_vid[0], -1);
                Arrays.fill(setDurations_vid[0], -1);
                Arrays.fill(clearDurations_vid[0], -1);

                Arrays.fill(enables_vid[1], -1);
                Arrays.fill(values_vid[1], -1);
                Arrays.fill(setDurations_vid[1], -1);
                Arrays.fill(clearDurations_vid[1], -1);

                // Static info entries go in before the parsing, so each value arrives in the same
                // map as its description.
                exMap.putAll(probeStaticMap);

                if (memBlockData != null) {
                    try {

                        initProbeVideo(exMap);
                        initProbeAudio(exMap);
                        initVBI(exMap);

                    } catch (Exception ex) {
                        // A parse failure is only logged. The probe is still marked initialized
                        // and the status request is still sent.
                        log.error("Error parsing memblock", ex);
                    }
                }

                probeDataInitialized = true;

                // Asks the card for the current probe status once the settings are known.
                setCommand(0x1203, new byte[] {0x12, 3}, "GET_MES_STATUS", true);


            } else {

                if (probeAlarms != null) {

                    // probe alarms followed by the VLI, WSS, VITC, two CC and eight WST alarms
                    int[] DISBLE_ALARM_ARRAY = new int[ PARAMS_NAME.length + 13 ];

                    Arrays.fill(DISBLE_ALARM_ARRAY, -1);

                    int idx = probeAlarms.length;
                    OverallStatusSupportedAlarm[] all = new OverallStatusSupportedAlarm[DISBLE_ALARM_ARRAY.length];

                    System.arraycopy(probeAlarms, 0, all, 0, idx);


                    all[idx++] = logID_vli;
                    all[idx++] = logID_wss;
                    all[idx++] = logID_vitc;
                    all[idx++] = logID_ccValidity;
                    all[idx++] = logID_ccText;
                    
                    for (int i = 0; i < 8; i++) {
                        all[idx++] = logID_wstServices[i];
                    }


                    dispatchAlarms(all, DISBLE_ALARM_ARRAY);
                    // With the probe off, both global statuses are forced to 2.
                    exMap.put("vAudAlarmGlobalStatus", ServiceConstants.IntegerParams[2]);
                    exMap.put("vVidAlarmGlobalStatus", ServiceConstants.IntegerParams[2]);

                }

            }


        }




    }
    protected int getMemblockOffset_V() {
        return 0x02A8;
    }
    protected int getMemblockOffset_A() {
        return 0x0170;
    }
    protected int getMemblockOffset_VBI() {
        return 0x0378;
    }
    /**
     * Reads the four video alarm entries for format 0, then for format 1. Within a format the
     * entries start at +0, +6, +24 and +48 from the block start. The format-1 block starts 120
     * bytes after the format-0 block (48 + 72).
     */
    private void initProbeVideo(Map map) {

        int idxByte = getMemblockOffset_V();
        byte[] b;

        int FORMAT_CUR = 0;

        b = getBytes(FORMAT_CUR, 36, idxByte);
        probeBytes[FORMAT_CUR][36] = b;
        parseBlackLimitMin(b, map);

        idxByte += 6;
        b = getBytes(FORMAT_CUR, 37, idxByte);
        probeBytes[FORMAT_CUR][37] = b;
        parseWhiteLimitMax(b, map);

        idxByte += 18;
        b = getBytes(FORMAT_CUR, 38, idxByte);
        probeBytes[FORMAT_CUR][38] = b;
        parseFreeze(b, map);

        idxByte += 24;
        b = getBytes(FORMAT_CUR, 39, idxByte);
        probeBytes[FORMAT_CUR][39] = b;
        parseBlack(b, map);



        FORMAT_CUR++;

        idxByte += 72;
        b = getBytes(FORMAT_CUR, 36, idxByte);
        probeBytes[FORMAT_CUR][36] = b;
        parseBlackLimitMin(b, map);

        idxByte += 6;
        b = getBytes(FORMAT_CUR, 37, idxByte);
        probeBytes[FORMAT_CUR][37] = b;
        parseWhiteLimitMax(b, map);

        idxByte += 18;
        b = getBytes(FORMAT_CUR, 38, idxByte);
        probeBytes[FORMAT_CUR][38] = b;
        parseFreeze(b, map);

        idxByte += 24;
        b = getBytes(FORMAT_CUR, 39, idxByte);
        probeBytes[FORMAT_CUR][39] = b;
        parseBlack(b, map);


    }
    /**
     * Every probe entry has the same layout. m[0] is the format and m[1] is the parameter index,
     * used directly into the PARAMS_* arrays. Bit 0 of m[2] is the enable, m[3..4] is the value,
     * m[5] is the set duration and m[6] is the clear duration.
     */
    private void parseBlackLimitMin(byte[] m, Map map) {

        int format = m[0];
        int idx = m[1];
        parseGeneric_vid(format, idx, 0, m, map, 0);

        // Shifts the value onto the "Black Min" slider, which runs from -25 to 50 in steps of 1. A
        // raw 10 gives index 35; anything outside -25..50 is clamped to 0 or 75.
        int tmp = 25 + DensiteByteParser.get2BytesVal(m[3], m[4]);
        tmp = checkRange(tmp, 0, 75);
        
        if (values_vid[format][0] != tmp) {
            values_vid[format][0] = tmp;

            if (format == probingFormat) {
                map.put( PARAMS_V[idx], ServiceConstants.IntegerParams[tmp] );
            }
        }


    }
    private void parseWhiteLimitMax(byte[] m, Map map) {

        int format = m[0];
        int idx = m[1];
        parseGeneric_vid(format, idx, 1, m, map, 0);

        // The "White Max" slider runs from 550 to 760 in steps of 10, so it has 22 positions. A
        // raw 60 gives index 5, which the slider shows as 600 mV.
        int tmp = DensiteByteParser.get2BytesVal(m[3], m[4]) - 55;
        tmp = checkRange(tmp, 0, 21);
        
        if (values_vid[format][1] != tmp) {
            values_vid[format][1] = tmp;

            if (format == probingFormat) {
                map.put( PARAMS_V[idx], ServiceConstants.IntegerParams[tmp] );
            }
        }

    }
    private void parseFreeze(byte[] m, Map map) {

        int format = m[0];
        int idx = m[1];
        parseGeneric_vid(format, idx, 2, m, map, 1);

        // Indexes the three "Image Quality" choices: 0 Noisy, 1 Normal, 2 HiQ.
        int tmp = checkRange( m[4], 0, 2);
        if (values_vid[format][2] != tmp) {
            values_vid[format][2] = tmp;

            if (format == probingFormat) {
                map.put( PARAMS_V[idx], ServiceConstants.IntegerParams[tmp] );
            }
        }

    }
    private void parseBlack(byte[] m, Map map) {

        int format = m[0];
        int idx = m[1];
        parseGeneric_vid(format, idx, 3, m, map, 1);


        int tmp = DensiteByteParser.get2BytesVal(m[3], m[4]);
        // The "Black Detect" slider runs from 0 to 140 in steps of 10. A raw 3 gives index 3,
        // shown as 30 mV.
        tmp = checkRange(tmp, 0, 14);
        if (values_vid[format][3] != tmp) {
            values_vid[format][3] = tmp;

            if (format == probingFormat) {
                map.put( PARAMS_V[idx], ServiceConstants.IntegerParams[tmp] );
            }
        }

    }
    /**
     * Each value is cached per format, and the map is written only when the value changed and the
     * format is the one being probed. Values for the other format are kept so they can be
     * published later without rereading.
     */
    private void parseGeneric_vid(int format, int idx, int idxArray, byte[] m, Map map, int durMin) {
        int tmp;


        tmp = m[2] & 1;
        if (enables_vid[format][idxArray] != tmp) {
            enables_vid[format][idxArray] = tmp;
            if (format == probingFormat) {
                map.put(PARAMS_E[idx], ServiceConstants.IntegerParams[tmp]);
                // Only an enable change re-evaluates the alarm status; changes to a value or a
                // duration alone do not.
                checkStatus_vid(idx, map);
            }
        }

        // durMin is the lowest set duration allowed, and the result is shifted so that index 0
        // means durMin. With durMin 1, a raw 5 gives index 4, which the 1..90 slider shows as 5 s.
        // The black-limit and white-limit entries pass 0 to match their 0..90 slider.
        tmp = checkRange(m[5], durMin, 90);
        tmp -= durMin;
        if (setDurations_vid[format][idxArray] != tmp) {
            setDurations_vid[format][idxArray] = tmp;
            if (format == probingFormat) {
                map.put(PARAMS_D[idx], ServiceConstants.IntegerParams[tmp]);
            }
        }


        tmp = checkRange(m[6], 0, 10);
        if (clearDurations_vid[format][idxArray] != tmp) {
            clearDurations_vid[format][idxArray] = tmp;
            if (format == probingFormat) {
                map.put(PARAMS_CLEAR[idx], ServiceConstants.IntegerParams[tmp]);
            }
        }


    }
    /**
     * Reads four groups of eight 6-byte audio entries (overload, silence, min level, max level),
     * 192 bytes in all, then skips 48 bytes to reach the phase entries.
     */
    private void initProbeAudio(Map map) {

        int idxByte = getMemblockOffset_A();
        byte[] b;

        int FORMAT_CUR = 0;



        //overload
        for (int i = 0; i < 8; i++) {

            b = getBytes(FORMAT_CUR, i, idxByte);
            probeBytes[FORMAT_CUR][i] = b;
            parseOverload(b, map);

            idxByte += 6;

        }

        //silence
        for (int i = 0; i < 8; i++) {

            b = getBytes(FORMAT_CUR, 8+i, idxByte);
            probeBytes[FORMAT_CUR][8+i] = b;
            parseSilence(b, map);

            idxByte += 6;

        }

        //minlevel
        for (int i = 0; i < 8; i++) {

            b = getBytes(FORMAT_CUR, 16+i, idxByte);
            probeBytes[FORMAT_CUR][16+i] = b;
            parseMinLevel(b, map);

            idxByte += 6;

        }

        //maxlevel
        for (int i = 0; i < 8; i++) {

            b = getBytes(FORMAT_CUR, 24+i, idxByte);
            probeBytes[FORMAT_CUR][24+i] = b;
            parseMaxLevel(b, map);

            idxByte += 6;

        }

        idxByte += 48;



        //phase
        for (int i = 0; i < 4; i++) {

            b = getBytes(FORMAT_CUR, 32+i, idxByte);
            probeBytes[FORMAT_CUR][32+i] = b;
            parsePhase(b, map);
            idxByte += 6;
            
        }


    }
    private void parseOverload(byte[] m, Map map) {

        int format = m[0];
        int idx = m[1];
        parseGeneric_aud(format, idx, m, map);

        // Maps the -12..0 dB "Overload" slider to index 0..12. A raw -6 gives 6.
        int tmp = 12 + DensiteByteParser.get2BytesVal(m[3], m[4]);
        tmp = checkRange(tmp, 0, 12);


        // Audio values are cached by m[1] alone, with no format check, so m[1] must stay below 36.
        if (values_aud[idx] != tmp) {
            values_aud[idx] = tmp;
            map.put( PARAMS_V[idx], ServiceConstants.IntegerParams[tmp] );
        }


    }
    private void parseSilence(byte[] m, Map map) {


        int format = m[0];
        int idx = m[1];
        parseGeneric_aud(format, idx, m, map);

        // Maps the -80..-40 dB "Silence" slider to index 0..40. A raw -60 gives 20.
        int tmp = 80 + DensiteByteParser.get2BytesVal(m[3], m[4]);
        tmp = checkRange(tmp, 0, 40);


        if (values_aud[idx] != tmp) {
            values_aud[idx] = tmp;
            map.put( PARAMS_V[idx], ServiceConstants.IntegerParams[tmp] );
        }


    }


    private void parseMinLevel(byte [] m, Map map) {
        int format = m[0];
        int idx = m[1];
        parseGeneric_aud(format, idx, m, map);
        // The level index is the raw value plus 40, kept to 0..20 so it can index IntegerParams.
        // For example, a raw value of -30 gives index 10.
        int tmp = 40+DensiteByteParser.get2BytesVal(m[3],m[4]);
        tmp = checkRange(tmp, 0, 20);
        if(values_aud[idx]!=tmp) {
            values_aud[idx]=tmp;
            map.put(PARAMS_V[idx], ServiceConstants.IntegerParams[tmp]);
        }
    }
    private void parseMaxLevel(byte [] m, Map map) {
        int format = m[0];
        int idx = m[1];
        parseGeneric_aud(format, idx, m, map);
        // The offset is 20 here, so a raw value of -20 gives 0 and a raw value of 0 gives 20.
        int tmp = 20+DensiteByteParser.get2BytesVal(m[3],m[4]);
        tmp = checkRange(tmp, 0, 20);
        if(values_aud[idx]!=tmp) {
            values_aud[idx]=tmp;
            map.put(PARAMS_V[idx], ServiceConstants.IntegerParams[tmp]);
        }
    }
    private void parsePhase(byte [] m, Map map) {
        int format = m[0];
        int idx = m[1];
        parseGeneric_aud(format, idx, m, map);
        // Raw 95..180 maps to 0..85 and then to steps of 5 (0..17). For example, raw 145 gives 50,
        // which becomes 10.
        int tmp = DensiteByteParser.get2BytesVal(m[3],m[4])-95;
        tmp = checkRange(tmp, 0, 85);
        tmp/= 5;
        if(values_aud[idx]!=tmp) {
            values_aud[idx]=tmp;
            map.put(PARAMS_V[idx], ServiceConstants.IntegerParams[tmp]);
        }
    }
    /**
     * Message layout: [0] format, [1] parameter index, [2] flags, [3..4] the measure value, [5]
     * set duration, [6] clear duration.
     */
    private void parseGeneric_aud(int format, int idx, byte [] m, Map map){
        int tmp = m[2]&1;
        if(enables_aud[idx]!=tmp) {
            enables_aud[idx]=tmp;
            map.put(PARAMS_E[idx], ServiceConstants.IntegerParams[tmp]);
            // A change in the enable bit can change the index status (2 means disabled), so the
            // status is recomputed at once.
            checkStatus_aud(idx, map);
        }
        tmp = checkRange(m[5], 1, 90);
        // The wire carries 1..90 but the parameter holds 0..89. setPARAM_D_aud adds the 1 back.
        tmp--;
        if(setDurations_aud[idx]!=tmp) {
            setDurations_aud[idx]=tmp;
            map.put(PARAMS_D[idx], ServiceConstants.IntegerParams[tmp]);
        }
        tmp = checkRange(m[6], 0, 10);
        if(clearDurations_aud[idx]!=tmp) {
            clearDurations_aud[idx]=tmp;
            map.put(PARAMS_CLEAR[idx], ServiceConstants.IntegerParams[tmp]);
        }
    }
    private void checkStatus_vid(int idx, Map exMap) {
        // Video parameter indices 36..39 become enables_vid columns 0..3. probingFormat must be 0
        // or 1 to select the row.
        int vidIdx = idx-36;
        // on check seulement si l'option est presente
        if(probeOption==1) {
            boolean changed=false;
            int tmp=0;
            // Priority order: disabled (2), then no input (3), then the hardware status 0 or 1.
            // Changing this order changes what is reported when several conditions hold at once.
            if(enables_vid[probingFormat][vidIdx]==0) tmp=2;
            else if(inFormat_hard==-1) tmp=3;
            else if(status_hard[idx]==0) tmp=0;
            else tmp=1;
            if(status_all[idx]!=tmp) {
                status_all[idx]=tmp;
                dispatchAlarm(probeAlarms[idx], ALARM_LEVELS[tmp]);
                changed=true;
            }
            if(changed) {
                // The whole status_all array is published, not just the index that changed.
                exMap.put("dCurrent_Status", new MTParameter(status_all, 1, true, 1));
                checkGlobal_Video(exMap);
            }
        }
    }
    private void checkGlobal_Video(Map map) {
        if(probeOption==1) {
            int tmp=2;
            // Any alarm (1) wins at once. Otherwise any OK (0) gives 0. If no input is 0 or 1, the
            // result stays 2.
            for(int i=36 ; i<=39 ; i++) {
                if(status_all[i]==1) {
                    tmp=1;
                    break;
                }
                else if(status_all[i]==0) tmp=0;
            }
            //> vbi
            if(tmp!=1) {
                // vbi vitc & vli
                if(vbiStatus_VITC==1) tmp=1;
                else if (vbiStatus_VITC==0) tmp=0;
                if(tmp!=1 && vbiStatus_VLI==1) tmp=1;
                else if (tmp!=1 && vbiStatus_VLI==0) tmp=0;
                if(tmp!=1) {
                    // si probingFormat==0 => cc
                    if(probingFormat==0) {
                        if(ccTextStatus==1) tmp=1;
                        else if(ccTextStatus==0) tmp=0;
                        if(tmp!=1 && ccValidityStatus==1) tmp=1;
                        else if(tmp!=1 && ccValidityStatus==0) tmp=0;
                    }
                    else if (probingFormat==1) {
                        if(vbiStatus_WSS==1) tmp=1;
                        else if(vbiStatus_WSS==0) tmp=0;
                        if(tmp!=1) {
                            // Only the first 4 of the 8 WST validity entries are considered.
                            for(int i=0 ; i<4 ; i++) {
                                if(wstValidityStatus[i]==1) {
                                    tmp=1;
                                    break;
                                }
                                else if (wstValidityStatus[i]==0) tmp=0;
                            }
                        }
                    }
                }
            }
            if(globalStatus_Video!=tmp) {
                globalStatus_Video=tmp;
                map.put("vVidAlarmGlobalStatus", ServiceConstants.IntegerParams[tmp]);
            }
        }
    }
    private void checkStatus_aud(int idx, Map exMap) {
        if(probeOption==1) {
            boolean changed=false;
            int tmp=0;
            if(enables_aud[idx]==0) tmp=2;
            else if(inFormat_hard==-1) tmp=3;
            else if(status_hard[idx]==0) tmp=0;
            else tmp=1;
            if(status_all[idx]!=tmp) {
                status_all[idx]=tmp;
                dispatchAlarm(probeAlarms[idx], ALARM_LEVELS[tmp]);
                changed=true;
            }
            if(changed) {
                exMap.put("dCurrent_Status", new MTParameter(status_all, 1, true, 1));
                checkGlobal_Audio(exMap);
            }
        }
    }
    private void checkGlobal_Audio(Map map) {
        int tmp=2;
        // This covers the audio indices 0..35 only. It is reached through checkStatus_aud, which
        // already requires probeOption==1.
        for(int i=0 ; i<36 ; i++) {
            if(status_all[i]==1) {
                tmp=1;
                break;
            }
            else if(status_all[i]==0) tmp=0;
        }
        if(globalStatus_Audio!=tmp) {
            globalStatus_Audio=tmp;
            map.put("vAudAlarmGlobalStatus", ServiceConstants.IntegerParams[tmp]);
        }
    }
    /**
     * Builds the same 7-byte layout that the 1201 parsers read, taking the values from
     * memBlockData at offset idx. The byte at idx+1 is skipped, and idx+5 must lie inside
     * memBlockData.
     */
    private byte[] getBytes(int format, int mesure, int idx) {
        byte [] b = new byte[7];
        b[0]=(byte)format;
        b[1]=(byte)mesure;
        b[2]=memBlockData[idx];
        System.arraycopy(memBlockData, idx+2, b, 3, 4);
        return b;
    }
    private boolean _1204(byte [] m, HashMap exMap) {
        probeStatusBytes = m;
        // Stores the raw status block first, because processProbeStatus reads probeStatusBytes.
        processProbeStatus(exMap, false);
        return true;
    }
    private boolean _1201(byte [] m, HashMap exMap) {
        showMessage("1201", m);
        // on convertit les index de message en index de paramètres
        if(m[1]>=0 && m[1]<44) {
            if(m[1]<=7) {
                parseOverload(m, exMap);
            }
            else if(m[1]<=15) {
                parseSilence(m, exMap);
            }
            else if(m[1]<=23) {
                parseMinLevel(m, exMap);
            }
            else if (m[1]<=31) {
                parseMaxLevel(m, exMap);
            }
            else if(m[1]>=40 && m[1]<=43) {
                // Phase message indices 40..43 are rewritten in place to parameter indices 32..35
                // before parsing, because the parsers use m[1] as the array index.
                m[1]=(byte) (32+(m[1]-40));
                parsePhase(m, exMap);
            }
            // The stored array holds the rewritten parameter index, not the original message
            // index.
            probeBytes[0][m[1]]=m;
        }
        else if(m[1]==MESURES_IDX[36]) {
            // The video measure code is replaced by its parameter index before the parser runs and
            // before the array is stored.
            m[1]=36;
            parseBlackLimitMin(m, exMap);
            probeBytes[m[0]][36]=m;
        }
        else if(m[1]==MESURES_IDX[37]) {
            m[1]=37;
            parseWhiteLimitMax(m, exMap);
            probeBytes[m[0]][37]=m;
        }
        else if(m[1]==MESURES_IDX[38]) {
            m[1]=38;
            parseFreeze(m, exMap);
            probeBytes[m[0]][38]=m;
        }
        else if(m[1]==MESURES_IDX[39]) {
            m[1]=39;
            parseBlack(m, exMap);
            probeBytes[m[0]][39]=m;
        }
        // The message is reported as handled whatever its index.
        return true;
    }
    /**
     * One public setter per audio parameter index. Each one only delegates with its fixed index.
     */
    public void setPARAM_E_0(String type, Object val) { setPARAM_E_aud(0, type, val); }
    public void setPARAM_E_1(String type, Object val) { setPARAM_E_aud(1, type, val); }
    public void setPARAM_E_2(String type, Object val) { setPARAM_E_aud(2, type, val); }
    public void setPARAM_E_3(String type, Object val) { setPARAM_E_aud(3, type, val); }
    public void setPARAM_E_4(String type, Object val) { setPARAM_E_aud(4, type, val); }
    public void setPARAM_E_5(String type, Object val) { setPARAM_E_aud(5, type, val); }
    public void setPARAM_E_6(String type, Object val) { setPARAM_E_aud(6, type, val); }
    public void setPARAM_E_7(String type, Object val) { setPARAM_E_aud(7, type, val); }
    public void setPARAM_E_8(String type, Object val) { setPARAM_E_aud(8, type, val); }
    public void setPARAM_E_9(String type, Object val) { setPARAM_E_aud(9, type, val); }
    public void setPARAM_E_10(String type, Object val) { setPARAM_E_aud(10, type, val); }
    public void setPARAM_E_11(String type, Object val) { setPARAM_E_aud(11, type, val); }
    public void setPARAM_E_12(String type, Object val) { setPARAM_E_aud(12, type, val); }
    public void setPARAM_E_13(String type, Object val) { setPARAM_E_aud(13, type, val); }
    public void setPARAM_E_14(String type, Object val) { setPARAM_E_aud(14, type, val); }
    public void setPARAM_E_15(String type, Object val) { setPARAM_E_aud(15, type, val); }
    public void setPARAM_E_16(String type, Object val) { setPARAM_E_aud(16, type, val); }
    public void setPARAM_E_17(String type, Object val) { setPARAM_E_aud(17, type, val); }
    public void setPARAM_E_18(String type, Object val) { setPARAM_E_aud(18, type, val); }
    public void setPARAM_E_19(String type, Object val) { setPARAM_E_aud(19, type, val); }
    public void setPARAM_E_20(String type, Object val) { setPARAM_E_aud(20, type, val); }
    public void setPARAM_E_21(String type, Object val) { setPARAM_E_aud(21, type, val); }
    public void setPARAM_E_22(String type, Object val) { setPARAM_E_aud(22, type, val); }
    public void setPARAM_E_23(String type, Object val) { setPARAM_E_aud(23, type, val); }
    public void setPARAM_E_24(String type, Object val) { setPARAM_E_aud(24, type, val); }
    public void setPARAM_E_25(String type, Object val) { setPARAM_E_aud(25, type, val); }
    public void setPARAM_E_26(String type, Object val) { setPARAM_E_aud(26, type, val); }
    public void setPARAM_E_27(String type, Object val) { setPARAM_E_aud(27, type, val); }
    public void setPARAM_E_28(String type, Object val) { setPARAM_E_aud(28, type, val); }
    public void setPARAM_E_29(String type, Object val) { setPARAM_E_aud(29, type, val); }
    public void setPARAM_E_30(String type, Object val) { setPARAM_E_aud(30, type, val); }
    public void setPARAM_E_31(String type, Object val) { setPARAM_E_aud(31, type, val); }
    public void setPARAM_E_32(String type, Object val) { setPARAM_E_aud(32, type, val); }
    public void setPARAM_E_33(String type, Object val) { setPARAM_E_aud(33, type, val); }
    public void setPARAM_E_34(String type, Object val) { setPARAM_E_aud(34, type, val); }
    public void setPARAM_E_35(String type, Object val) { setPARAM_E_aud(35, type, val); }
    private void setPARAM_E_aud(int idx, String type, Object val) {
        // Integer.MAX_VALUE is the sentinel for a value that must not be sent. The enable value is
        // limited to 0..1.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), enables_aud[idx], 0, 1);
        if(v==Integer.MAX_VALUE) return;
        setProbeMessage_aud(idx, 4, v, PARAMS_E[idx]);
        // Linking applies only to the first 32 indices (four blocks of 8 channels). Phase indices
        // 32..35 are never linked.
        if(idx<32) {
            int channel = idx%8;
            if(mAUDIO_LOCK_PROBING[channel/2]==1) {
                // si lien active => on change aussi le canal 'lie'
                int index = idx%2==0?idx+1:idx-1;
                setProbeMessage_aud(index, 4, v, PARAMS_E[index]);
            }
        }
    }
    /**
     * One public setter per audio parameter index, delegating to setPARAM_D_aud.
     */
    public void setPARAM_D_0(String type, Object val) { setPARAM_D_aud(0, type, val); }
    public void setPARAM_D_1(String type, Object val) { setPARAM_D_aud(1, type, val); }
    public void setPARAM_D_2(String type, Object val) { setPARAM_D_aud(2, type, val); }
    public void setPARAM_D_3(String type, Object val) { setPARAM_D_aud(3, type, val); }
    public void setPARAM_D_4(String type, Object val) { setPARAM_D_aud(4, type, val); }
    public void setPARAM_D_5(String type, Object val) { setPARAM_D_aud(5, type, val); }
    public void setPARAM_D_6(String type, Object val) { setPARAM_D_aud(6, type, val); }
    public void setPARAM_D_7(String type, Object val) { setPARAM_D_aud(7, type, val); }
    public void setPARAM_D_8(String type, Object val) { setPARAM_D_aud(8, type, val); }
    public void setPARAM_D_9(String type, Object val) { setPARAM_D_aud(9, type, val); }
    public void setPARAM_D_10(String type, Object val) { setPARAM_D_aud(10, type, val); }
    public void setPARAM_D_11(String type, Object val) { setPARAM_D_aud(11, type, val); }
    public void setPARAM_D_12(String type, Object val) { setPARAM_D_aud(12, type, val); }
    public void setPARAM_D_13(String type, Object val) { setPARAM_D_aud(13, type, val); }
    public void setPARAM_D_14(String type, Object val) { setPARAM_D_aud(14, type, val); }
    public void setPARAM_D_15(String type, Object val) { setPARAM_D_aud(15, type, val); }
    public void setPARAM_D_16(String type, Object val) { setPARAM_D_aud(16, type, val); }
    public void setPARAM_D_17(String type, Object val) { setPARAM_D_aud(17, type, val); }
    public void setPARAM_D_18(String type, Object val) { setPARAM_D_aud(18, type, val); }
    public void setPARAM_D_19(String type, Object val) { setPARAM_D_aud(19, type, val); }
    public void setPARAM_D_20(String type, Object val) { setPARAM_D_aud(20, type, val); }
    public void setPARAM_D_21(String type, Object val) { setPARAM_D_aud(21, type, val); }
    public void setPARAM_D_22(String type, Object val) { setPARAM_D_aud(22, type, val); }
    public void setPARAM_D_23(String type, Object val) { setPARAM_D_aud(23, type, val); }
    public void setPARAM_D_24(String type, Object val) { setPARAM_D_aud(24, type, val); }
    public void setPARAM_D_25(String type, Object val) { setPARAM_D_aud(25, type, val); }
    public void setPARAM_D_26(String type, Object val) { setPARAM_D_aud(26, type, val); }
    public void setPARAM_D_27(String type, Object val) { setPARAM_D_aud(27, type, val); }
    public void setPARAM_D_28(String type, Object val) { setPARAM_D_aud(28, type, val); }
    public void setPARAM_D_29(String type, Object val) { setPARAM_D_aud(29, type, val); }
    public void setPARAM_D_30(String type, Object val) { setPARAM_D_aud(30, type, val); }
    public void setPARAM_D_31(String type, Object val) { setPARAM_D_aud(31, type, val); }
    public void setPARAM_D_32(String type, Object val) { setPARAM_D_aud(32, type, val); }
    public void setPARAM_D_33(String type, Object val) { setPARAM_D_aud(33, type, val); }
    public void setPARAM_D_34(String type, Object val) { setPARAM_D_aud(34, type, val); }
    public void setPARAM_D_35(String type, Object val) { setPARAM_D_aud(35, type, val); }
    private void setPARAM_D_aud(int idx, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), setDurations_aud[idx], 0, 89);
        if(v==Integer.MAX_VALUE) return;
        // The parameter range 0..89 goes on the wire as 1..90, the inverse of the decrement in
        // parseGeneric_aud. For example, 0 is sent as 1.
        setProbeMessage_aud(idx, 7, v+1, PARAMS_D[idx]);
    }
    /**
     * One public setter per audio parameter index, delegating to setPARAM_CL_aud.
     */
    public void setPARAM_CL_0(String type, Object val) { setPARAM_CL_aud(0, type, val); }
    public void setPARAM_CL_1(String type, Object val) { setPARAM_CL_aud(1, type, val); }
    public void setPARAM_CL_2(String type, Object val) { setPARAM_CL_aud(2, type, val); }
    public void setPARAM_CL_3(String type, Object val) { setPARAM_CL_aud(3, type, val); }
    public void setPARAM_CL_4(String type, Object val) { setPARAM_CL_aud(4, type, val); }
    public void setPARAM_CL_5(String type, Object val) { setPARAM_CL_aud(5, type, val); }
    public void setPARAM_CL_6(String type, Object val) { setPARAM_CL_aud(6, type, val); }
    public void setPARAM_CL_7(String type, Object val) { setPARAM_CL_aud(7, type, val); }
    public void setPARAM_CL_8(String type, Object val) { setPARAM_CL_aud(8, type, val); }
    public void setPARAM_CL_9(String type, Object val) { setPARAM_CL_aud(9, type, val); }
    public void setPARAM_CL_10(String type, Object val) { setPARAM_CL_aud(10, type, val); }
    public void setPARAM_CL_11(String type, Object val) { setPARAM_CL_aud(11, type, val); }
    public void setPARAM_CL_12(String type, Object val) { setPARAM_CL_aud(12, type, val); }
    public void setPARAM_CL_13(String type, Object val) { setPARAM_CL_aud(13, type, val); }
    public void setPARAM_CL_14(String type, Object val) { setPARAM_CL_aud(14, type, val); }
    public void setPARAM_CL_15(String type, Object val) { setPARAM_CL_aud(15, type, val); }
    public void setPARAM_CL_16(String type, Object val) { setPARAM_CL_aud(16, type, val); }
    public void setPARAM_CL_17(String type, Object val) { setPARAM_CL_aud(17, type, val); }
    public void setPARAM_CL_18(String type, Object val) { setPARAM_CL_aud(18, type, val); }
    public void setPARAM_CL_19(String type, Object val) { setPARAM_CL_aud(19, type, val); }
    public void setPARAM_CL_20(String type, Object val) { setPARAM_CL_aud(20, type, val); }
    public void setPARAM_CL_21(String type, Object val) { setPARAM_CL_aud(21, type, val); }
    public void setPARAM_CL_22(String type, Object val) { setPARAM_CL_aud(22, type, val); }
    public void setPARAM_CL_23(String type, Object val) { setPARAM_CL_aud(23, type, val); }
    public void setPARAM_CL_24(String type, Object val) { setPARAM_CL_aud(24, type, val); }
    public void setPARAM_CL_25(String type, Object val) { setPARAM_CL_aud(25, type, val); }
    public void setPARAM_CL_26(String type, Object val) { setPARAM_CL_aud(26, type, val); }
    public void setPARAM_CL_27(String type, Object val) { setPARAM_CL_aud(27, type, val); }
    public void setPARAM_CL_28(String type, Object val) { setPARAM_CL_aud(28, type, val); }
    public void setPARAM_CL_29(String type, Object val) { setPARAM_CL_aud(29, type, val); }
    public void setPARAM_CL_30(String type, Object val) { setPARAM_CL_aud(30, type, val); }
    public void setPARAM_CL_31(String type, Object val) { setPARAM_CL_aud(31, type, val); }
    public void setPARAM_CL_32(String type, Object val) { setPARAM_CL_aud(32, type, val); }
    public void setPARAM_CL_33(String type, Object val) { setPARAM_CL_aud(33, type, val); }
    public void setPARAM_CL_34(String type, Object val) { setPARAM_CL_aud(34, type, val); }


    // setters for param

	//AUDIO ------------------------------------------------------------------------------------
	public void setPARAM_CL_35 (String type, Object val) { setPARAM_CL_aud(35, type, val); }
	private void setPARAM_CL_aud (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), clearDurations_aud[idx], 0, 10);
        // Integer.MAX_VALUE from getNewIntVal means there is nothing to send; no command goes out.
        if (v == Integer.MAX_VALUE) return;

        setProbeMessage_aud (idx, 8, v, PARAMS_CLEAR[idx]);

    }
    public void setPARAM_V_0 (String type, Object val) { setPARAM_Overload(0, type, val); }
    public void setPARAM_V_1 (String type, Object val) { setPARAM_Overload(1, type, val); }
    public void setPARAM_V_2 (String type, Object val) { setPARAM_Overload(2, type, val); }
    public void setPARAM_V_3 (String type, Object val) { setPARAM_Overload(3, type, val); }
    public void setPARAM_V_4 (String type, Object val) { setPARAM_Overload(4, type, val); }
    public void setPARAM_V_5 (String type, Object val) { setPARAM_Overload(5, type, val); }
    public void setPARAM_V_6 (String type, Object val) { setPARAM_Overload(6, type, val); }
    public void setPARAM_V_7 (String type, Object val) { setPARAM_Overload(7, type, val); }
    public void setPARAM_V_8 (String type, Object val) { setPARAM_Silence(8, type, val); }
    public void setPARAM_V_9 (String type, Object val) { setPARAM_Silence(9, type, val); }
    public void setPARAM_V_10 (String type, Object val) { setPARAM_Silence(10, type, val); }
    public void setPARAM_V_11 (String type, Object val) { setPARAM_Silence(11, type, val); }
    public void setPARAM_V_12 (String type, Object val) { setPARAM_Silence(12, type, val); }
    public void setPARAM_V_13 (String type, Object val) { setPARAM_Silence(13, type, val); }
    public void setPARAM_V_14 (String type, Object val) { setPARAM_Silence(14, type, val); }
    public void setPARAM_V_15 (String type, Object val) { setPARAM_Silence(15, type, val); }
    public void setPARAM_V_16 (String type, Object val) { setPARAM_LevelMin(16, type, val); }
    public void setPARAM_V_17 (String type, Object val) { setPARAM_LevelMin(17, type, val); }
    public void setPARAM_V_18 (String type, Object val) { setPARAM_LevelMin(18, type, val); }
    public void setPARAM_V_19 (String type, Object val) { setPARAM_LevelMin(19, type, val); }
    public void setPARAM_V_20 (String type, Object val) { setPARAM_LevelMin(20, type, val); }
    public void setPARAM_V_21 (String type, Object val) { setPARAM_LevelMin(21, type, val); }
    public void setPARAM_V_22 (String type, Object val) { setPARAM_LevelMin(22, type, val); }
    public void setPARAM_V_23 (String type, Object val) { setPARAM_LevelMin(23, type, val); }
    public void setPARAM_V_24 (String type, Object val) { setPARAM_LevelMax(24, type, val); }
    public void setPARAM_V_25 (String type, Object val) { setPARAM_LevelMax(25, type, val); }
    public void setPARAM_V_26 (String type, Object val) { setPARAM_LevelMax(26, type, val); }
    public void setPARAM_V_27 (String type, Object val) { setPARAM_LevelMax(27, type, val); }
    public void setPARAM_V_28 (String type, Object val) { setPARAM_LevelMax(28, type, val); }
    public void setPARAM_V_29 (String type, Object val) { setPARAM_LevelMax(29, type, val); }
    public void setPARAM_V_30 (String type, Object val) { setPARAM_LevelMax(30, type, val); }
    public void setPARAM_V_31 (String type, Object val) { setPARAM_LevelMax(31, type, val); }
    public void setPARAM_V_32 (String type, Object val) { setPARAM_Phase(32, type, val); }
    public void setPARAM_V_33 (String type, Object val) { setPARAM_Phase(33, type, val); }
    public void setPARAM_V_34 (String type, Object val) { setPARAM_Phase(34, type, val); }
    public void setPARAM_V_35 (String type, Object val) { setPARAM_Phase(35, type, val); }
	private void setPARAM_Overload (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), values_aud[idx], 0, 12);
        if (v == Integer.MAX_VALUE) return;

        // UI range 0..12 maps to -12..0 on the card.
        setProbeMessageValue_aud(idx, -12 + v, PARAMS_E[idx]);

    }
    private void setPARAM_Silence (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), values_aud[idx], 0, 40);
        if (v == Integer.MAX_VALUE) return;

        // UI range 0..40 maps to -80..-40.
        setProbeMessageValue_aud(idx, -80 + v, PARAMS_E[idx]);

    }
    private void setPARAM_LevelMin (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), values_aud[idx], 0, 20);
        if (v == Integer.MAX_VALUE) return;

        // UI range 0..20 maps to -40..-20.
        setProbeMessageValue_aud(idx, -40 + v, PARAMS_E[idx]);

    }
    private void setPARAM_LevelMax (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), values_aud[idx], 0, 20);
        if (v == Integer.MAX_VALUE) return;

        // UI range 0..20 maps to -20..0.
        setProbeMessageValue_aud(idx, -20 + v, PARAMS_E[idx]);

    }
    private void setPARAM_Phase (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), values_aud[idx], 0, 17);
        if (v == Integer.MAX_VALUE) return;

        // UI steps of 5 from 95: v=0 gives 95, v=17 gives 180.
        setProbeMessageValue_aud(idx, 95 + (v * 5), PARAMS_E[idx]);

    }
    /**
     * here we build a message to set the given probe parameter
     * this message is different for the same parameter depending on the video format the probe is detecting
     *    that is why we have to use the probingFormat
     */
    private void setProbeMessage_aud (int mesure, int idxByte, int val, String key) {

        // Nine-byte message: bytes 0 to 3 are the fixed header, format and measure id, bytes 4 to
        // 8 the probe settings.
        byte[] msg = new byte[9];
        msg[0] = 18;
        msg[1] = 2;
        msg[2] = (byte) probingFormat;
        msg[3] = (byte) MESURES_IDX[mesure];
        // Bytes 4 to 8 start as bytes 2 to 6 of the cached probe block, so only the field being
        // changed differs from the stored state. The audio path always reads the cache for format
        // 0, while byte 2 carries probingFormat.
        System.arraycopy(probeBytes[0][mesure], 2, msg, 4, 5);
        // idxByte must be 4..8 so it lands in the copied settings: 8 is the clear duration, 4 the
        // enable, 7 the set duration.
        msg[idxByte] = (byte) val;

        setCommand(4610, msg, key, false);

    }
    private void setProbeMessageValue_aud (int mesure, int val, String key) {

        byte[] msg = new byte[9];
        msg[0] = 18;
        msg[1] = 2;
        msg[2] = (byte) probingFormat;
        msg[3] = (byte) MESURES_IDX[mesure];
        System.arraycopy(probeBytes[0][mesure], 2, msg, 4, 5);
        // The 16-bit value goes out big-endian in bytes 5 and 6, overwriting two of the copied
        // bytes. A negative value is sent in two's complement: overload v=0 gives -12, sent as
        // 0xFF 0xF4.
        msg[5] = (byte) (val >> 8);
        msg[6] = (byte) val;

        setCommand(4610, msg, key, false);

    }
    // VIDEO =========================================================================================

    public void setPARAM_V_E_0 (String type, Object val) { setPARAM_E_vid(0, type, val); }
    public void setPARAM_V_E_1 (String type, Object val) { setPARAM_E_vid(1, type, val); }
    public void setPARAM_V_E_2 (String type, Object val) { setPARAM_E_vid(2, type, val); }
    public void setPARAM_V_E_3 (String type, Object val) { setPARAM_E_vid(3, type, val); }
	private void setPARAM_E_vid (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), enables_vid[probingFormat][idx], 0, 1);
        if (v == Integer.MAX_VALUE) return;

        setProbeMessage_vid(idx, 4, v, PARAMS_E[idx]);

    }
    public void setPARAM_V_D_0 (String type, Object val) { setPARAM_D_vid(0, type, val, 0); }
    public void setPARAM_V_D_1 (String type, Object val) { setPARAM_D_vid(1, type, val, 0); }
    public void setPARAM_V_D_2 (String type, Object val) { setPARAM_D_vid(2, type, val, 1); }
    public void setPARAM_V_D_3 (String type, Object val) { setPARAM_D_vid(3, type, val, 1); }
    private void setPARAM_D_vid (int idx, String type, Object val, int add) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), setDurations_vid[probingFormat][idx], 0, 90);
        if (v == Integer.MAX_VALUE) return;

        // Measures 2 and 3 are sent one higher than shown, so their range is 1..91 on the card.
        setProbeMessage_vid(idx, 7, v + add, PARAMS_D[idx]);

    }
    public void setPARAM_V_CL_0 (String type, Object val) { setPARAM_CL_vid(0, type, val); }
    public void setPARAM_V_CL_1 (String type, Object val) { setPARAM_CL_vid(1, type, val); }
    public void setPARAM_V_CL_2 (String type, Object val) { setPARAM_CL_vid(2, type, val); }
    public void setPARAM_V_CL_3 (String type, Object val) { setPARAM_CL_vid(3, type, val); }
	private void setPARAM_CL_vid (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), clearDurations_vid[probingFormat][idx], 0, 10);
        if (v == Integer.MAX_VALUE) return;

        setProbeMessage_vid(idx, 8, v, PARAMS_CLEAR[idx]);

    }
    public void setPARAM_V_V_0 (String type, Object val) { setPARAM_BlackLimitMin(0, type, val); }
    public void setPARAM_V_V_1 (String type, Object val) { setPARAM_WhiteLimitMax(1, type, val); }
    public void setPARAM_V_V_2 (String type, Object val) { setPARAM_Freeze(2, type, val); }
    public void setPARAM_V_V_3 (String type, Object val) { setPARAM_Black(3, type, val); }
	private void setPARAM_BlackLimitMin (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), values_vid[probingFormat][idx], 0, 75);
        if (v == Integer.MAX_VALUE) return;

        // UI range 0..75 maps to -25..50.
        setProbeMessageValue_vid(idx, -25 + v, PARAMS_E[idx]);

    }
    private void setPARAM_WhiteLimitMax (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), values_vid[probingFormat][idx], 0, 21);
        if (v == Integer.MAX_VALUE) return;

        // UI range 0..21 maps to 55..76.
        setProbeMessageValue_vid(idx, 55 + v, PARAMS_E[idx]);

    }
    private void setPARAM_Freeze (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), values_vid[probingFormat][idx], 0, 2);
        if (v == Integer.MAX_VALUE) return;

        setProbeMessageValue_vid(idx, v, PARAMS_E[idx]);

    }
    private void setPARAM_Black (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), values_vid[probingFormat][idx], 0, 14);
        if (v == Integer.MAX_VALUE) return;

        setProbeMessageValue_vid(idx, v, PARAMS_E[idx]);

    }
    /**
     * here we build a message to set the given probe parameter
     * this message is different for the same parameter depending on the video format the probe is detecting
     *    that is why we have to use the probingFormat
     * @param mesure is mesure - 36
     */
    private void setProbeMessage_vid (int mesure, int idxByte, int val, String key) {

    	// Video measures follow the 36 audio measures, so video index 0..3 selects MESURES_IDX and
    	// probeBytes entries 36..39. The key still uses the unshifted idx.
    	mesure += 36;
    	
        byte[] msg = new byte[9];
        msg[0] = 18;
        msg[1] = 2;
        msg[2] = (byte) probingFormat;
        msg[3] = (byte) MESURES_IDX[mesure];
        System.arraycopy(probeBytes[probingFormat][mesure], 2, msg, 4, 5);
        msg[idxByte] = (byte) val;

        setCommand(4610, msg, key, false);

    }
    private void setProbeMessageValue_vid (int mesure, int val, String key) {

    	mesure += 36;
    	
        byte[] msg = new byte[9];
        msg[0] = 18;
        msg[1] = 2;
        msg[2] = (byte) probingFormat;
        msg[3] = (byte) MESURES_IDX[mesure];
        System.arraycopy(probeBytes[probingFormat][mesure], 2, msg, 4, 5);
        msg[5] = (byte) (val >> 8);
        msg[6] = (byte) val;

        setCommand(4610, msg, key, false);

    }
    private void processProbeStatus(Map exMap, boolean forceRefresh) {

        // Status is ignored until both the raw bytes and the probe settings exist, so alarms are
        // never computed against empty arrays.
        if (probeStatusBytes == null || !(probeDataInitialized)) return;	//too early to process status..

        //the probe status array is converted into 1 bit per index
        int idxAlarm = 0;

        int tmp = 0;

        //audio: bytes 0 to 3, all bits
        for (int idxByte = 0; idxByte <= 3; idxByte++)
            for (int i = 7; i >= 0; i--) {

                tmp = (probeStatusBytes[idxByte] >> i) & 0x1;
                // With forceRefresh every bit is re-notified even when unchanged.
                if (status_hard[idxAlarm] != tmp || forceRefresh) { //if not same -> write and NOTIFY!
                    status_hard[idxAlarm] = tmp;
                    checkStatus_aud(idxAlarm, exMap);
                }
                idxAlarm ++;

            }

        //audio: upper 4 bits of byte 5
        for (int i = 7; i >= 4; i--) {

            tmp = (probeStatusBytes[5] >> i) & 0x1;
            if (status_hard[idxAlarm] != tmp || forceRefresh) { //if not same -> write and NOTIFY!
                status_hard[idxAlarm] = tmp;
                checkStatus_aud(idxAlarm, exMap);
            }
            idxAlarm ++;

        }

        //video: byte 6
        tmp = (probeStatusBytes[6] >> 3) & 0x1;
        if (status_hard[idxAlarm] != tmp || forceRefresh) { //if not same -> write and NOTIFY!
            status_hard[idxAlarm] = tmp;
            checkStatus_vid(idxAlarm, exMap);
        }
        idxAlarm ++;

        tmp = (probeStatusBytes[6] >> 2) & 0x1;
        if (status_hard[idxAlarm] != tmp || forceRefresh) { //if not same -> write and NOTIFY!
            status_hard[idxAlarm] = tmp;
            checkStatus_vid(idxAlarm, exMap);
        }
        idxAlarm ++;

        //video: byte 7
        tmp = (probeStatusBytes[7] >> 7) & 0x1;
        if (status_hard[idxAlarm] != tmp || forceRefresh) { //if not same -> write and NOTIFY!
            status_hard[idxAlarm] = tmp;
            checkStatus_vid(idxAlarm, exMap);
        }
        idxAlarm ++;

        tmp = (probeStatusBytes[7] >> 3) & 0x1;
        if (status_hard[idxAlarm] != tmp || forceRefresh) { //if not same -> write and NOTIFY!
            status_hard[idxAlarm] = tmp;
            checkStatus_vid(idxAlarm, exMap);
        }

    }
    // rcp200 compatibility ==========================================================================

    private void rcp200_updateThumbnailFormat (int inFormat_hard, HashMap exMap) {
        try {

            //no input: fall back on format 2
            int tmp = (inFormat_hard == -1) ? 2 : inFormat_hard;
            // exMap only receives the parameter when the format changes.
            if (thumbnail_format != tmp) {
                thumbnail_format = tmp;
                exMap.put("vThumbnailFormat", new MTParameter(new Integer(thumbnail_format), 1, true, 1));
            }

        } catch (Exception e) { log.error("rcp200_updateThumbnailFormat-", e); }
    }
    protected void rcp200_updateVbiLinesInfo (HashMap exMap) {
        try {

            MTParameter p = (MTParameter) parameters.get("dRCPVbiLineSelect_INFO");
            MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();

            // Values other than 0 or 1 leave the choices as they were; the parameter is still
            // re-published.
            if (vbiLineSel_val == 0) {

                //only lines from index 4 are selectable
                for (int i = 0; i < chInfo.choices.length; i++) {
                    if (i < 4) chInfo.choices[i].active = false;
                    else chInfo.choices[i].active = true;
                }
                // chInfo must have at least 17 choices. Line 16 is never selectable in this mode.
                chInfo.choices[16].active = false;

                // fwVersion 0 is treated as unknown and gets the newer behaviour. Below 201, line
                // 15 is not selectable and the selection falls back to 4 if it is beyond 14.
                if (fwVersion < 201 && fwVersion != 0) {
                    chInfo.choices[15].active = false;
                    if (rcp200Line > 14) rcp200Line = 4;
                }
                else {
                    chInfo.choices[15].active = true;
                    if (rcp200Line > 15) rcp200Line = 4;
                }

                if (rcp200Line < 4) rcp200Line = 4;

            }
            else if (vbiLineSel_val == 1) {

                for (int i = 0; i < chInfo.choices.length; i++)
                    chInfo.choices[i].active = true;

            }

            // chInfo was changed in place, so putting p back publishes the new active flags.
            exMap.put("dRCPVbiLineSelect_INFO", p);
            rcp200_refreshVbiLineData();

        } catch (Exception e) { log.error("rcp200_updateVbiLinesData-", e); }
    }
    protected void rcp200_refreshVbiLineData () {
        try {

            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dRCPVbiLineSelect", new MTParameter(new Integer(rcp200Line), 1, true, 1));
                // Line mode is only published once the line values are loaded (first entry not -1)
                // and the selected line fits the 17-entry array.
                if (vbiLineVals[0] != -1 && rcp200Line < vbiLineVals.length)
                    ServiceStateTable.put("dRCPVbiLineMode", new MTParameter(new Integer(vbiLineVals[rcp200Line]), 1, true, 1));
            }
            // The proxy is notified after the state table lock is released.
            notifyProxy();

        } catch (Exception e) { log.error("rcp200_refreshVbiLineData-", e); }
    }
    private void rcp200_set_RCPVbiLineSelect (String type, Object val) {
        try {

            int min = 0;
            int max = 16;
            // Mode 0 limits the selection to lines 4..15, matching the choices enabled in
            // rcp200_updateVbiLinesInfo.
            if (vbiLineSel_val == 0) {
                min = 4;
                max = 15;
            }

            //get new val
            int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), rcp200Line, min, max);
            if (v == Integer.MAX_VALUE) return;

            if (rcp200Line != v) {
                rcp200Line = v;
                rcp200_refreshVbiLineData();
            }

        } catch (Exception e) { log.error("rcp200_set_RCPVbiLineSelect-", e); }
    }
    private void rcp200_set_RCPVbiLineMode (String type, Object val) {
        try {

            //get new val
            int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), vbiLineVals[rcp200Line], 0, 2);
            if (v == Integer.MAX_VALUE) return;

            //4 lines per byte, last lines in the first byte
            int idxByte = 4 - rcp200Line / 4;
            int idxInByte = rcp200Line % 4;
            // The VBI message is resent only when updateByte reports that the byte changed.
            if (updateByte(idxByte, idxInByte, v))
                sendVBIMessage(vbiMode_val);

        } catch (Exception e) { log.error("rcp200_set_RCPVbiLineMode-", e); }
    }
    private void updateIpScopeInfo (HashMap exMap, int _linescopeMode) {
        try {

            changeParamInfo(exMap, "vLineGrabberEnable_INFO", scopeOption_val == 1, null);
            // Line and rate are enabled only when the scope option is 1 and the line scope mode is
            // 1; the enable itself needs only the option.
            boolean isEnabled = scopeOption_val == 1 && _linescopeMode == 1;
            changeParamInfo(exMap, "vLineGrabberLine_INFO", isEnabled, null);
            changeParamInfo(exMap, "vLineGrabberRate_INFO", isEnabled, null);

        } catch (Exception e) { log.error("updateIpScopeInfo-", e); }
    }
    private boolean inError () {
        // The field starts at -2, so this is false before the first format is read.
        return inFormat_hard == -1;
    }
    private void initVBI (Map map) {

        //vbi (2 per format)
        int idxByte = getMemblockOffset_VBI();

        vbiDetectBytes[0] = new byte[3];    //props
        // The first byte of each detect and extract array holds the format index, 0 or 1.
        vbiDetectBytes[0][0] = 0;
        vbiDetectBytes[0][1] = memBlockData[idxByte];
        vbiDetectBytes[0][2] = memBlockData[idxByte + 4];
        process525VBI_Detect(map);

        idxByte++;
        vbiDetectBytes[1] = new byte[3];    //props
        vbiDetectBytes[1][0] = 1;
        vbiDetectBytes[1][1] = memBlockData[idxByte];
        vbiDetectBytes[1][2] = memBlockData[idxByte + 4];
        process625VBI_Detect(map);

        // extraction of vbi or tasd (2 per format)
        idxByte++;
        vbiExtractBytes[0] = new byte[2];   //props
        vbiExtractBytes[0][0] = 0;
        vbiExtractBytes[0][1] = memBlockData[idxByte];
        process525VBI_Ext(map);

        idxByte++;
        vbiExtractBytes[1] = new byte[2];
        vbiExtractBytes[1][0] = 1;
        vbiExtractBytes[1][1] = memBlockData[idxByte];
        process625VBI_Ext(map);

        // teletext (2 bytes per page)
        idxByte += 3;
        teletextBytes[0][0] = memBlockData[idxByte++];
        teletextBytes[0][1] = memBlockData[idxByte++];
        teletextBytes[1][0] = memBlockData[idxByte++];
        teletextBytes[1][1] = memBlockData[idxByte++];
        teletextBytes[2][0] = memBlockData[idxByte++];
        teletextBytes[2][1] = memBlockData[idxByte++];
        teletextBytes[3][0] = memBlockData[idxByte++];
        teletextBytes[3][1] = memBlockData[idxByte++];

        parseTeletextPage(0,  map); //parse bytes into properties
        parseTeletextPage(1,  map);
        parseTeletextPage(2,  map);
        parseTeletextPage(3,  map);

        // This runs last, after all detect, extract and teletext arrays are filled.
        processVBI(map);

    }


    // Rebuilds the line choices for the current format, because 525 and 625 allow different line
    // ranges.
    private void updateVITC_Line_I(Map exportMap) {
        MTParameter p = (MTParameter) parameters.get("vVITC_Line_INFO");
        MTChoiceInfo chInf = (MTChoiceInfo) p.getValue();
        // selectable VITC lines: 10..20 in 525, 7..22 in 625
        if (probingFormat == 0) {
            chInf.choices = new MTChoice[11];
            for (int i = 0; i < 11; i++) {
                chInf.choices[i] = new MTChoice(String.valueOf(10 + i), null, true);
            }
        } else {
            chInf.choices = new MTChoice[16];
            for (int i = 0; i < chInf.choices.length; i++) {
                chInf.choices[i] = new MTChoice(String.valueOf(7 + i), null, true);
            }
        }
        exportMap.put("vVITC_Line_INFO", p);
        // The stored line is already an index into the list built above, so it is exported without
        // an offset.
        if (vbi_VITC_Line[probingFormat] != -1) {
            exportMap.put("vVITC_Line", ServiceConstants.IntegerParams[vbi_VITC_Line[probingFormat]]);
        }
    }
    // Byte 0 selects the format. Any other value updates no cache, but processVBI still runs.
    private boolean _1051(byte[] msg, Map exportMap) {

        // VBI Detect message
        if (msg[0] == 0) //NTSC
        {
            vbiDetectBytes[0] = msg;
            process525VBI_Detect(exportMap);
        } else if (msg[0] == 1) {
            vbiDetectBytes[1] = msg;
            process625VBI_Detect(exportMap);
        }
        //check both changes
        processVBI(exportMap);
        return true;
    }
    // Detect byte 1 holds the flags: bit 0 CC, bit 1 VITC, bit 3 VLI. Byte 2 holds the VITC line.
    private boolean process525VBI_Detect(Map exportMap) {
        int format = vbiDetectBytes[0][0];
        int tmp = vbiDetectBytes[0][1] & 0x01;
        if (vbi_ccValidity_Det != tmp) {
            vbi_ccValidity_Det = tmp;
            // CC presence is exported whatever the probing format; the other flags only when it is
            // 525.
            exportMap.put("vCCPresAlarm_E", ServiceConstants.IntegerParams[vbi_ccValidity_Det]);
        }

        tmp = ((vbiDetectBytes[0][1] & 0x0008) != 0) ? 1 : 0;
        if (vbi_525_vli_Det != tmp) {
            vbi_525_vli_Det = tmp;
            if (probingFormat == format) {
                exportMap.put("vVLI_E", ServiceConstants.IntegerParams[vbi_525_vli_Det]);
            }
        }

        tmp = ((vbiDetectBytes[0][1] & 0x0002) != 0) ? 1 : 0;
        if (vbi_VITC_Det[0] != tmp) {
            vbi_VITC_Det[0] = tmp;
            if (probingFormat == format) {
                exportMap.put("vVITC_E", ServiceConstants.IntegerParams[vbi_VITC_Det[0]]);
            }
        }

        tmp = vbiDetectBytes[0][2];
        // A line outside 10..20 is shown as line 10, so the index stays in 0..10.
        if (tmp < 10 || tmp > 20) {
            tmp = 10;
        }
        tmp -= 10;
        if (vbi_VITC_Line[0] != tmp) {
            vbi_VITC_Line[0] = tmp;
            if (probingFormat == format) {
                exportMap.put("vVITC_Line", ServiceConstants.IntegerParams[vbi_VITC_Line[0]]);
            }
        }
        return true;
    }
    // 625 flags in detect byte 1: bit 1 VITC, bit 2 WSS, bit 3 VLI, bits 4..7 WST pages 0..3.
    private boolean process625VBI_Detect(Map exportMap) {
        int tmp = ((vbiDetectBytes[1][1] & 0x0004) != 0) ? 1 : 0;
        if (vbi_625_wss_Det != tmp) {
            vbi_625_wss_Det = tmp;
            exportMap.put("vWSS_E", ServiceConstants.IntegerParams[vbi_625_wss_Det]);
        }

        tmp = ((vbiDetectBytes[1][1] & 0x0008) != 0) ? 1 : 0;
        if (vbi_625_vli_Det != tmp) {
            vbi_625_vli_Det = tmp;
            if (probingFormat == 1) {
                exportMap.put("vVLI_E", ServiceConstants.IntegerParams[vbi_625_vli_Det]);
            }
        }

        tmp = ((vbiDetectBytes[1][1] & 0x0002) != 0) ? 1 : 0;
        if (vbi_VITC_Det[1] != tmp) {
            vbi_VITC_Det[1] = tmp;
            if (probingFormat == 1) {
                exportMap.put("vVITC_E", ServiceConstants.IntegerParams[vbi_VITC_Det[1]]);
            }
        }

        tmp = vbiDetectBytes[1][2];
        // A line outside 7..22 falls back to 7, so the index stays in 0..15. Example: 22 gives 15.
        if (tmp < 7 || tmp > 22) {
            tmp = 7;
        }
        tmp -= 7;
        if (vbi_VITC_Line[1] != tmp) {
            vbi_VITC_Line[1] = tmp;
            if (probingFormat == 1) {
                exportMap.put("vVITC_Line", ServiceConstants.IntegerParams[vbi_VITC_Line[1]]);
            }
        }

        for (int i = 0; i < 4; i++) {
            // Page i is bit 4+i: page 0 masks 0x10, page 3 masks 0x80.
            tmp = ((vbiDetectBytes[1][1] & (0x0001 << (4 + i))) != 0) ? 1 : 0;
            if (vbi_625_WST_Det[i] != tmp) {
                vbi_625_WST_Det[i] = tmp;
                exportMap.put(PROBE_ALARM_KEYS.WST_PAGES_E[i], ServiceConstants.IntegerParams[vbi_625_WST_Det[i]]);
            }
        }
        return true;
    }
    public void setVBI_WSS_625(String paramName, Object paramObject) {
        int v = DensiteByteParser.getNewIntVal(paramName, ((Integer)paramObject).intValue(), vbi_625_wss_Det, 0, 1);
        // Integer.MAX_VALUE from getNewIntVal means nothing is sent.
        if (v == Integer.MAX_VALUE) {
            return;
        }

        // Bit 2 is the same bit process625VBI_Detect reads as the WSS flag; the other setters
        // likewise use the bit their flag is decoded from.
        insertAndSend(1, 1, 2, v, "vWSS_E");
    }
    public void setVBI_VLI(String paramName, Object paramObject) {
        int v = DensiteByteParser.getNewIntVal(paramName, ((Integer)paramObject).intValue(),
                                               probingFormat == 0 ? vbi_525_vli_Det : vbi_625_vli_Det, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        insertAndSend(probingFormat, 1, 3, v, "vVLI_E");
    }
    public void setVBI_VITC(String paramName, Object paramObject) {
        int v = DensiteByteParser.getNewIntVal(paramName, ((Integer)paramObject).intValue(), vbi_VITC_Det[probingFormat], 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        insertAndSend(probingFormat, 1, 1, v, "vVITC_E");
    }
    public void setVBI_VITC_Line(String paramName, Object paramObject) {
        if (probingFormat == 0) {
            // The offset turns a choice index back into a line number: in 525, index 4 sends line
            // 14.
            setVBI_VITC_Line(0, paramName, paramObject, 10, 10);
        } else {
            setVBI_VITC_Line(1, paramName, paramObject, 16, 7);
        }
    }
    private void setVBI_VITC_Line(int index, String paramName, Object paramObject, int max, int offset) {
        int v = DensiteByteParser.getNewIntVal(paramName, ((Integer)paramObject).intValue(),
                                               vbi_VITC_Line[index], 0, max);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        insertAndSendLine(index, 4, v + offset, "vVITC_Line");
    }
    // Echoes the last detect message for this format with one byte replaced, so the format and
    // flag bytes go back unchanged. A detect message for formatIndex must have arrived first, or
    // rec is null.
    private void insertAndSendLine(int formatIndex, int byteIndex, int value, String key) {
        byte[] rec = vbiDetectBytes[formatIndex];

        byte[] msg = new byte[5];
        msg[0] = 0x10;
        msg[1] = 0x52;
        msg[2] = rec[0];
        msg[3] = rec[1];
        msg[4] = rec[2];

        // byteIndex counts the 2 header bytes: 4 replaces detect byte 2, the VITC line.
        msg[byteIndex] = (byte)value;

        setCommand(0x1052, msg, key, false);
    }
    public void setVBI_625_WST_0(String paramName, Object paramObject) {
        setVBI_WST(0, paramName, paramObject);
    }
    public void setVBI_625_WST_1(String paramName, Object paramObject) {
        setVBI_WST(1, paramName, paramObject);
    }
    public void setVBI_625_WST_2(String paramName, Object paramObject) {
        setVBI_WST(2, paramName, paramObject);
    }
    public void setVBI_625_WST_3(String paramName, Object paramObject) {
        setVBI_WST(3, paramName, paramObject);
    }
    private void setVBI_WST(int param, String paramName, Object paramObject) {
        int v = DensiteByteParser.getNewIntVal(paramName, ((Integer)paramObject).intValue(), vbi_625_WST_Det[param], 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        // WST page param sits at bit 4+param, as decoded in process625VBI_Detect.
        insertAndSend(1, 1, 4 + param, v, PROBE_ALARM_KEYS.WST_PAGES_E[param]);
    }
    // Unlike the detect handler, this does not call processVBI.
    private boolean _1054(byte[] msg, Map exportMap) {

        // VBI Extract message
        if (msg[0] == 0) // 525
        {
            vbiExtractBytes[0] = msg;
            process525VBI_Ext(exportMap);
        } else if (msg[0] == 1) { // 625
            vbiExtractBytes[1] = msg;
            process625VBI_Ext(exportMap);
        }
        return true;
    }
    private boolean process625VBI_Ext(Map exportMap) {
        int tmp = ((vbiExtractBytes[1][1] & 0x0004) != 0) ? 1 : 0;
        if (vbi_625_wss_Ext != tmp) {
            vbi_625_wss_Ext = tmp;
            if (probingFormat == 1) {
                exportMap.put("vWSSExtract", ServiceConstants.IntegerParams[vbi_625_wss_Ext]);
                // Turning WSS extraction on triggers a fresh read of the WSS data.
                if (vbi_625_wss_Ext == 1) {
                    getVBI_WSS();
                }
            }
        }
        tmp = ((vbiExtractBytes[1][1] & 0x0008) != 0) ? 1 : 0;
        if (vbi_625_vli_Ext != tmp) {
            vbi_625_vli_Ext = tmp;
            if (probingFormat == 1) {
                exportMap.put("vVLIExtract", ServiceConstants.IntegerParams[vbi_625_vli_Ext]);
                if (vbi_625_vli_Ext == 1) {
                    getVBI_VLI();
                } else {
                    // When VLI extraction turns off, the data display is cleared with the disabled
                    // marker.
                    exportMap.put("VLI_DATA", new MTParameter(AR_BYTE_DISABLED, 1, true, 1));
                }
            }
        }

        tmp = ((vbiExtractBytes[1][1] & 0x0002) != 0) ? 1 : 0;
        if (vbi_VITC_Ext[1] != tmp) {
            vbi_VITC_Ext[1] = tmp;
            if (probingFormat == 1) {
                exportMap.put("vVITCExtract", ServiceConstants.IntegerParams[vbi_VITC_Ext[1]]);
            }
        }

        // Rebuilt on every 625 extract message, not only when a flag changes.
        if (probingFormat == 1) {
            processVBI_ExtractedData_625(exportMap);
        }

        return true;
    }
    // Extracted bytes are shown only if extraction is on and its status is 0; otherwise the
    // disabled marker is exported.
    private void processVBI_ExtractedData_625(Map exportMap) {
        // checking the coherence of the data extracted

        byte[] b = (vbi_625_vli_Ext != 0 &&
                    vbiStatus_VLI == 0) ? last_vli :
                   AR_BYTE_DISABLED;

        exportMap.put("VLI_DATA", new MTParameter(b, 1, true, 1));

        b = (vbi_625_wss_Ext != 0 &&
             vbiStatus_WSS == 0) ? last_wss :
            AR_BYTE_DISABLED;

        exportMap.put("WSS_DATA", new MTParameter(b, 1, true, 1));
    }
    private void process525VBI_Ext(Map exportMap) {
        int tmp = vbiExtractBytes[0][1] & 0x01;
        if (vbi_ccValidity_Ext != tmp) {
            vbi_ccValidity_Ext = tmp;
            if (probingFormat == 0) {
                exportMap.put("vCCTextAlarm_E", ServiceConstants.IntegerParams[vbi_ccValidity_Ext]);
            }
        }

        tmp = ((vbiExtractBytes[0][1] & 0x0008) != 0) ? 1 : 0;
        if (vbi_525_vli_Ext != tmp) {
            vbi_525_vli_Ext = tmp;
            if (probingFormat == 0) {
                exportMap.put("vVLIExtract", ServiceConstants.IntegerParams[vbi_525_vli_Ext]);
                if (vbi_525_vli_Ext == 1) {
                    getVBI_VLI();
                }
            }
        }

        tmp = ((vbiExtractBytes[0][1] & 0x0002) != 0) ? 1 : 0;
        if (vbi_VITC_Ext[0] != tmp) {
            vbi_VITC_Ext[0] = tmp;
            if (probingFormat == 0) {
                exportMap.put("vVITCExtract", ServiceConstants.IntegerParams[vbi_VITC_Ext[0]]);
                processVBI_ExtractedData_525(exportMap);

            }
        }
        // Runs on every 525 extract message so the Line 21 stream and CC alarm follow the CC flag.
        processCCExtract(exportMap);
    }
    private void processVBI_ExtractedData_525(Map exportMap) {
        // checking the coherence of the data extracted
        byte[] b = (vbi_625_vli_Ext != 0 &&
                    vbiStatus_VLI == 0) ? last_vli :
                   AR_BYTE_DISABLED;

        exportMap.put("VLI_DATA", new MTParameter(b, 1, true, 1));
    }
    private void getVBI_WSS() {
        setCommand(0x1057, new byte[] {0x10, 0x57}, "WSS_DATA", true);

    }
    private void getVBI_VLI() {
        setCommand(0x1059, new byte[] {0x10, 0x59}, "VLI_DATA", true);
    }
    private void processCCExtract(Map exportMap) {
        // Nothing starts or stops until allDataReady is set.
        if (allDataReady) {
            int value = -2;
            int duration = 0;
            if (probingFormat == 0) {
                value = vbi_ccValidity_Ext;
                duration = ccTextDuration;
            } else {
                // In 625 there is no CC, so value -1 tears down the stream and the alarm.
                value = -1;
            }

            if (value == -1 ||
                value == 0) {
                if (l21tramitterStarted) {
                    stopL21Stream();
                }
                if (ccTextAlarm != null) {
                    ccTextAlarm.setEnabled(false);
                    ccTextAlarm.killIt();
                    // Killed and dropped, so the next CC start builds a new alarm.
                    ccTextAlarm = null;
                }
            } else {
                if (value == 1) {
                    if (!l21tramitterStarted) {
                        startL21Stream();
                    }

                    if (ccTextAlarm == null) {
                        ccTextAlarm = new LightCCParserAlarm(this, 1000, duration);
                        ccTextAlarm.setParseText(true);
                        ccTextAlarm.setParseControlCodes(false);
                        ccTextAlarm.setParseNullCharacter(false);
                        ccTextAlarm.setXDSListener(this);
                        ccTextAlarm.setEnabled(true);
                    } else {
                        ccTextAlarm.setEnabled(true);
                    }
                }
            }
            // While inFormat_hard is -1 the alarm object is kept but disabled.
            if (inFormat_hard == -1 && ccTextAlarm != null) {
                ccTextAlarm.setEnabled(false);
            }

            // -1 means no alarm object, -2 means input state -1, 0 means monitoring.
            int tmpStatus = -3;
            if (ccTextAlarm == null) {
                tmpStatus = -1;
            } else {
                if (inFormat_hard == -1) {
                    tmpStatus = -2;
                } else {
                    tmpStatus = 0;
                }
            }

            if (tmpStatus != -3) {

                if (ccTextStatusImmediate != tmpStatus) {
                    ccTextStatusImmediate = tmpStatus;
                    // Only a change of the immediate status restarts the timeout and sets the
                    // latched status to 1 until the parser reports text.
                    exportMap.put("vCCTextAlarm_Immediate", ServiceConstants.IntegerParams[convertLogToStatus(ccTextStatusImmediate)]);
                    if (ccTextAlarm != null) {
                        ccTextAlarm.setSecondesTimeout(duration);
                        ccTextStatus = 1;
                        ccTextAlarm.reset();
                    } else {
                        // With no alarm object the latched status becomes -1 once, and the alarm
                        // is dispatched only on that change.
                        if (ccTextStatus != -1) {
                            ccTextStatus = -1;
                            dispatchAlarm(logID_ccText, ccTextStatus);
                            exportMap.put("vCCPresAlarm", ServiceConstants.IntegerParams[convertLogToStatus(ccTextStatus)]);

                            checkGlobal_Video(exportMap);
                        }
                    }
                }
            }
        }
    }
    // Maps log states to exported status: 0 to 0, 1 to 1, -1 to 2, anything else (-2, -3) to 3.
    private int convertLogToStatus(int log) {
        if (log == 0) {
            return 0;
        } else if (log == 1) {
            return 1;
        } else if (log == -1) {
            return 2;
        }
        return 3;
    }
    private void startL21Stream() {
        try {
            l21Stream = new Line21Stream(this);
            l21transmitter = com.briberia.streaming.tools.MTRtpTransmitter.newInstance(l21Token, l21Stream);
            l21transmitter.init();
            l21transmitter.start();
            // Set only after start succeeds, so a failed start is tried again on the next CC
            // extract message.
            l21tramitterStarted = true;
        } catch (Exception e) {
            log.error(e);
        }
    }
    private void stopL21Stream() {
        try {
            // Cleared before stopping, so a later start is attempted even if stop or dispose
            // throws.
            l21tramitterStarted = false;
            if (l21transmitter != null) {
                l21transmitter.stop();
                l21transmitter.dispose();
            }
        } catch (Exception e) {
            log.error(e);
        }
    }
    // Parser callback: writes go straight to ServiceStateTable under its lock, followed by
    // notifyProxy. Type 0 is the immediate status, type 1 the latched one.
    public void parserTextTimeout(LightCCParserAlarm source, int type) {
        if (type == 0) {
            if (ccTextStatusImmediate == 0 ||
                ccTextStatusImmediate == -3) {
                ccTextStatusImmediate = 1;
                synchronized (ServiceStateTable) {
                    ServiceStateTable.put("vCCTextAlarm_Immediate", ServiceConstants.IntegerParams[convertLogToStatus(ccTextStatusImmediate)]);
                }
                notifyProxy();
            }
        } else if (type == 1) {
            if (ccTextStatus == 0 ||
                ccTextStatus == -3 || inError()) {
                int tmpStatus;
                if (inFormat_hard == -1) {
                    tmpStatus = -2;
                } else {
                    tmpStatus = 1;
                }
                if (ccTextStatus != tmpStatus) {
                    ccTextStatus = tmpStatus;
                    dispatchAlarm(logID_ccText, ccTextStatus);
                    // Slot 41 keeps the time of the last CC text timeout.
                    latchParams[41] = System.currentTimeMillis();
                    synchronized (ServiceStateTable) {
                        ServiceStateTable.put("vCCPresAlarm", ServiceConstants.IntegerParams[convertLogToStatus(ccTextStatus)]);
                    }
                    checkGlobal_Video(ServiceStateTable);
                    notifyProxy();
                }
            }
        }
    }
    // Mirror of parserTextTimeout. Input state -1 forces the latched status to -2 regardless of
    // the current one.
    public void parserTextPresent(LightCCParserAlarm source1, int type) {
        if (type == 0) {
            if (ccTextStatusImmediate == 1 ||
                ccTextStatusImmediate == -3) {
                ccTextStatusImmediate = 0;
                synchronized (ServiceStateTable) {
                    ServiceStateTable.put("vCCTextAlarm_Immediate", ServiceConstants.IntegerParams[convertLogToStatus(ccTextStatusImmediate)]);
                }
                notifyProxy();
            }
        } else if (type == 1) {
            if (ccTextStatus == 1 ||
                ccTextStatus == -3 || inFormat_hard == -1) {
                int tmpStatus;
                if (inFormat_hard == -1) {
                    tmpStatus = -2;
                } else {
                    tmpStatus = 0;
                }
                if (ccTextStatus != tmpStatus) {
                    ccTextStatus = tmpStatus;
                    dispatchAlarm(logID_ccText, ccTextStatus);
                    synchronized (ServiceStateTable) {
                        ServiceStateTable.put("vCCPresAlarm", ServiceConstants.IntegerParams[convertLogToStatus(ccTextStatus)]);
                    }
                    checkGlobal_Video(ServiceStateTable);
                    notifyProxy();
                }
            }
        }
    }
    public void updateXDSData(LightCCParserAlarm source, Map xdsData) {
    }
    public void resetAll_V(String paramName, Object paramObject) {
        setCommand(0x1205, MSG_RESET_V, "dReset_Current_V",
                   false);
        // VBI alarms are video-side, so they are reset with the video and full resets but not with
        // the audio reset.
        reset_VBI();
    }
    public void resetAll_A(String paramName, Object paramObject) {
        setCommand(0x1205, MSG_RESET_A, "dReset_Current_A",
                   false);
    }
    public void resetAll(String paramName, Object paramObject) {
        setCommand(0x1205, MSG_RESET, "dCurrent_Status",
                   false);
        reset_VBI();
    }
    void reset_VBI() {
        // ssTable is reused and must be cleared, or stale entries from an earlier reset would be
        // pushed again.
        ssTable.clear();
        // 525 resets the CC alarms; any other probing format resets WST.
        if (probingFormat == 0) {
            reset_CCValidity(ssTable);
            reset_CCText(ssTable);
        } else {
            reset_WST(ssTable);
        }

        synchronized (ServiceStateTable) {
            ServiceStateTable.putAll(ssTable);
        }
        notifyProxy();
    }
    private void reset_WST(Map exportMap) {
        // Eight WST services. Each timer gets wstDuration + 1, 10 with the default of 9.
        for (int i = 0; i < 8; i++) {
            wstValidityAlarm.setDuration(i, wstDuration + 1);
            wstValidityAlarm.refresh(i, true);
            // Only services in alarm (1) are set back to 0 and reported.
            if (wstValidityStatus[i] == 1) {
                wstValidityStatus[i] = 0;
                dispatchAlarm(logID_wstServices[i], wstValidityStatus[i]);
                exportMap.put(WST_PAGES_PRESENCE[i], ServiceConstants.IntegerParams[convertLogToStatus(wstValidityStatus[i])]);
                checkGlobal_Video(exportMap);
            }
        }
    }
    public void setVBI_CC_525(String paramName, Object paramObject) {
        int v = DensiteByteParser.getNewIntVal(paramName, ((Integer)paramObject).intValue(), vbi_ccValidity_Det, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        // CC presence is bit 0 of the 525 detect flags.
        insertAndSend(0, 1, 0, v, "vCCPresAlarm_E");
    }


  /**
   * Sends header 16, 82 followed by the three cached detect bytes for the format, with one bit
   * replaced in byte idxByte (0 to 2). vbiDetectBytes[idxFormat] must already hold at least three
   * bytes.
   */
  private void insertAndSend(int idxFormat, int idxByte, int idxBit, int val, String key) {
    byte[] rec = vbiDetectBytes[idxFormat];
    byte[] msg = new byte[] {
     16, 82, rec[0], rec[1], rec[2]};
    byte b = DensiteByteParser.insertBitInByte(rec[idxByte], val, idxBit);
    msg[2+idxByte] = b;
    setCommand(4178, msg, key, false);
  }
  private boolean _1064(byte[] m, HashMap exMap) {
    vbiStatusBytes = m;
    return processVBI(exMap);
  }
  /**
   * Runs only once all data is ready, exactly three status bytes are cached and probeOption is 1.
   * It returns true whenever processing ran, even if nothing changed.
   */
  private boolean processVBI(Map map) {
    if (allDataReady && vbiStatusBytes != null && vbiStatusBytes.length == 3 && probeOption == 1) {
      long time = System.currentTimeMillis();
      // probingFormat 0 is the 525 path and 1 is the 625 path. Any other value skips both, but CC
      // and WST detection below still run on the old statuses.
      if (probingFormat == 0) {
        process525VBI_Status(map, time);
      } else if (probingFormat == 1) {
        process625VBI_Status(map, time);
      }
      processCCDetect(map);
      processWSTDetect(map);
      return true;
    } else {
      return false;
    }
  }
  private boolean process525VBI_Status(Map map, long time) {
    boolean ret = checkCC(true, map, vbi_ccValidity_Det, vbiStatusBytes[2] & 0x01, time);
    ret = checkVITC(true, map, vbi_VITC_Det[0], vbiStatusBytes[2] & 0x02, time) || ret;
    // On 525, WSS and WST are forced to -1 by passing probingEnabled false.
    ret = checkWSS(false, map, -1, -1, time) || ret;
    ret = checkVLI(true, map, vbi_525_vli_Det, vbiStatusBytes[2] & 0x08, time) || ret;
    ret = checkWST(false, map, time) || ret;

    processVBI_ExtractedData_525(map);
    return ret;
  }
  private boolean process625VBI_Status(Map map, long time) {
    // On 625, CC is forced to -1 in the same way.
    boolean ret = checkCC(false, map, -1, -1, time);
    ret = checkVITC(true, map, vbi_VITC_Det[1], vbiStatusBytes[2] & 0x02, time) || ret;
    ret = checkWSS(true, map, vbi_625_wss_Det, vbiStatusBytes[2] & 0x04, time) || ret;
    ret = checkVLI(true, map, vbi_625_vli_Det, vbiStatusBytes[2] & 0x08, time) || ret;
    ret = checkWST(true, map, time) || ret;

    processVBI_ExtractedData_625(map);
    return ret;
  }
  /**
   * Only caches the CC status and always returns false. Alarm dispatch happens later in
   * processCCDetect.
   */
  private boolean checkCC(boolean probingEnabled, Map map, int enable, int status, long time) {
    int tmp = checkVBIStatus(probingEnabled, enable, status);
    if (vbiStatus_CC != tmp) {
      vbiStatus_CC = tmp;
    }
    return false;
  }
  private boolean checkVITC(boolean probingEnabled, Map map, int enable, int status, long time) {
    int tmp = checkVBIStatus(probingEnabled, enable, status);

    if (vbiStatus_VITC != tmp) {
      vbiStatus_VITC = tmp;

      // The time of each transition to present is latched: index 42 for VITC, 43 for WSS and 44
      // for VLI.
      if (vbiStatus_VITC == 1) {
        latchParams[42] = time;
      }
      dispatchAlarm(logID_vitc, vbiStatus_VITC);
      map.put("vVITCPres", ServiceConstants.IntegerParams[convertLogToStatus(vbiStatus_VITC)]);
      checkGlobal_Video(map);
      return true;
    }
    return false;
  }
  private boolean checkWSS(boolean probingEnabled, Map map, int enable, int status, long time) {
    int tmp = checkVBIStatus(probingEnabled, enable, status);
    if (vbiStatus_WSS != tmp) {
      vbiStatus_WSS = tmp;
      if (vbiStatus_WSS == 1) {
        latchParams[43] = time;
      }
      dispatchAlarm(logID_wss, vbiStatus_WSS);
      map.put("vWSSPres", ServiceConstants.IntegerParams[convertLogToStatus(vbiStatus_WSS)]);
      // When WSS drops out while extraction is enabled, getVBI_WSS is called.
      if (vbi_625_wss_Ext == 1 && vbiStatus_WSS == 0) {
        getVBI_WSS();
      }
      checkGlobal_Video(map);
      return true;
    }
    return false;
  }
  private boolean checkVLI(boolean probingEnabled, Map map, int enable, int status, long time) {
    int tmp = checkVBIStatus(probingEnabled, enable, status);
    if (vbiStatus_VLI != tmp) {
      vbiStatus_VLI = tmp;
      if (vbiStatus_VLI == 1) {
        latchParams[44] = time;
      }
      dispatchAlarm(logID_vli, vbiStatus_VLI);
      map.put("vVLIPres", ServiceConstants.IntegerParams[convertLogToStatus(vbiStatus_VLI)]);
      if (vbiStatus_VLI == 0) {
        if (probingFormat == 1 && vbi_625_vli_Ext == 1) {
          getVBI_VLI();
        } else if (probingFormat == 0 && vbi_525_vli_Ext == 1) {
          getVBI_VLI();
        }
      }
      checkGlobal_Video(map);
      return true;
    }
    return false;
  }
  private boolean checkWST(boolean probingEnabled, Map map, long time) {
    boolean ret = false;
    for (int i = 0; i < 4; i++) {
      // Slots 0 to 3 read byte 2 bits 4 to 7. For example, service 2 uses mask 0x40.
      int tmp = checkVBIStatus(probingEnabled, vbi_625_WST_Det[i], vbiStatusBytes[2] & (1 << (4 + i)));
      if (vbiStatus_WST[i] != tmp) {
        vbiStatus_WST[i] = tmp;
        ret = true;
      }
    }
    for (int i = 0; i < 4; i++) {
      int tmp;
      if (vbiStatus_WST[i] == 1) {
        tmp = 1;
      } else {
        // Slots 4 to 7 read byte 0 bits 3 down to 0, so service 0 uses mask 0x08 and service 3
        // uses 0x01. A slot already present in byte 2 forces its twin to 1.
        tmp = checkVBIStatus(probingEnabled, vbi_625_WST_Det[i], vbiStatusBytes[0] & (1 << (3 - i)));
      }
      if (vbiStatus_WST[4 + i] != tmp) {
        vbiStatus_WST[4 + i] = tmp;
        ret = true;
      }
    }
    return ret;
  }
  /**
   * Result codes are -1 for disabled or not probed, -2 for an error while enabled, 0 for absent
   * and 1 for present. Fields start at -3, which this never returns, so the first evaluation
   * always counts as a change.
   */
  private int checkVBIStatus(boolean probingEnabled, int enabled, int status) {
    int nStatus = 0;
    if (!probingEnabled) {
      nStatus = -1;
    } else if (inError()) {
      if (enabled == 0) {
        nStatus = -1;
      } else {
        nStatus = -2;
      }
    } else if (enabled == 0) {
      nStatus = -1;
    } else {
      nStatus = (status == 0) ? 0 : 1;
    }
    return nStatus;
  }
  private void processCCDetect(Map map) {
    boolean sendAlarm = false;
    // Disabled and error codes pass straight into ccValidityStatus. Present and absent both report
    // 0 and differ only in the timer call, so the alarm is sent only when the reported status
    // changes.
    if (vbiStatus_CC == -2 || vbiStatus_CC == -1) {
      ccValidityAlarm.setActive(0, false);
      if (ccValidityStatus != vbiStatus_CC) {

        ccValidityStatus = vbiStatus_CC;

        sendAlarm = true;
      }
    } else {
      if (vbiStatus_CC == 1) {
        ccValidityAlarm.setActive(1, false);
        if (ccValidityStatus != 0) {
          ccValidityStatus = 0;
          sendAlarm = true;
        }
      } else {
        ccValidityAlarm.setActive(0, true);
        if (ccValidityStatus != 0) {
          ccValidityStatus = 0;
          sendAlarm = true;
        }
      }
    }

    if (sendAlarm) {
      dispatchAlarm(logID_ccValidity, ccValidityStatus);
      map.put("vCCValidity", ServiceConstants.IntegerParams[convertLogToStatus(ccValidityStatus)]);
    }
  }
  private void processWSTDetect(Map map) {
    for (int i = 0; i < 8; i++) {
      boolean sendAlarm = false;
      if (vbiStatus_WST[i] == -2 || vbiStatus_WST[i] == -1) {
        wstValidityAlarm.setActive(i, 0, false);
        if (wstValidityStatus[i] != vbiStatus_WST[i]) {
          wstValidityStatus[i] = vbiStatus_WST[i];
          sendAlarm = true;
        }
      } else {
        // If the stored status is already 1, the present case does nothing, so a latched 1 stays
        // until something else resets it.
        if (vbiStatus_WST[i] == 1) {
          if (wstValidityStatus[i] != 1) {
            wstValidityAlarm.setActive(i, 1, false);
            if (wstValidityStatus[i] != 0) {
              wstValidityStatus[i] = 0;
              sendAlarm = true;
            }
          }
        } else {
          wstValidityAlarm.setActive(i, 0, true);
          if (wstValidityStatus[i] != 0) {
            wstValidityStatus[i] = 0;
            sendAlarm = true;
          }
        }
      }
      if (sendAlarm) {
        dispatchAlarm(logID_wstServices[i], wstValidityStatus[i]);
        map.put(WST_PAGES_PRESENCE[i], ServiceConstants.IntegerParams[convertLogToStatus(wstValidityStatus[i])]);
        checkGlobal_Video(map);
      }
    }
  }
  private boolean _1061(byte[] m, HashMap map) {
    // Byte 0 selects teletext page slot 0 to 3. Other values are ignored, yet the method still
    // returns true. The message needs at least three bytes.
    if (m[0] >= 0 && m[0] <= 3) {
      teletextBytes[m[0]][0] = m[1];
      teletextBytes[m[0]][1] = m[2];
      parseTeletextPage(m[0], map);
    }
    return true;
  }
  private void parseTeletextPage(int page, Map map) {
    byte[] m = teletextBytes[page];
    int v;
    if (m[0] >= 0 && m[0] <= 7) {
      // A wire magazine of 0 means 7, and 1 to 7 mean 0 to 6. For example, wire 0 gives 7 and wire
      // 3 gives 2.
      v = (m[0] == 0) ? 7 : m[0] - 1;
      if (wst_Mag[page] != v) {
        wst_Mag[page] = v;
        map.put(WST_MAGAZINE[page], ServiceConstants.IntegerParams[v]);
      }
    }
    // Pages outside 0 to 99 are ignored. Only changed values are published to the map.
    if (m[1] >= 0 && m[1] <= 99) {
      if (wst_Pages[page] != m[1]) {
        wst_Pages[page] = m[1];
        map.put(WST_PAGE[page], ServiceConstants.IntegerParams[m[1]]);
      }
    }
  }
  public void setWST_Mag_0(String type, Object val) {
    setWST_Mag(0, type, val);
  }
  public void setWST_Mag_1(String type, Object val) {
    setWST_Mag(1, type, val);
  }
  public void setWST_Mag_2(String type, Object val) {
    setWST_Mag(2, type, val);
  }
  public void setWST_Mag_3(String type, Object val) {
    setWST_Mag(3, type, val);
  }
  private void setWST_Mag(int idx, String type, Object val) {
    // Integer.MAX_VALUE from getNewIntVal is treated as nothing to send.
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.wst_Mag[idx], 0, 7);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // This is the inverse of the receive mapping, so 7 is sent as 0 and 2 as 3. The command
    // carries both magazine and page, so the cached page is sent alongside.
    v = (v == 7) ? 0 : v + 1;
    byte[] msg = new byte[5];
    msg[0] = 16;
    msg[1] = 98;
    msg[2] = (byte) idx;
    msg[3] = (byte) v;
    msg[4] = (byte) this.wst_Pages[idx];
    setCommand(4194, msg, WST_MAGAZINE[idx], false);
  }
  public void setWST_Page_0(String type, Object val) {
    setWST_Page(0, type, val);
  }
  public void setWST_Page_1(String type, Object val) {
    setWST_Page(1, type, val);
  }
  public void setWST_Page_2(String type, Object val) {
    setWST_Page(2, type, val);
  }
  public void setWST_Page_3(String type, Object val) {
    setWST_Page(3, type, val);
  }
  private void setWST_Page(int idx, String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.wst_Pages[idx], 0, 99);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    byte[] msg = new byte[5];
    msg[0] = 16;
    msg[1] = 98;
    msg[2] = (byte) idx;
    // The cached magazine is re-encoded with the same mapping so the page change does not alter
    // it.
    msg[3] = (byte) ((wst_Mag[idx] == 7) ? 0 : wst_Mag[idx] + 1);
    msg[4] = (byte) v;
    setCommand(4194, msg, WST_PAGE[idx], false);
  }
  public void setVBI_CC_X(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vbi_ccValidity_Ext, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // Uses extract format 0 (525), byte 1, bit 0.
    insertAndSend_X(0, 1, 0, v, "vCCPresAlarm_E");
  }
  /**
   * Same pattern with header 16, 85 and two cached extract bytes, so idxByte must be 0 or 1.
   */
  private void insertAndSend_X(int idxFormat, int idxByte, int idxBit, int val, String key) {
    byte[] rec = this.vbiExtractBytes[idxFormat];
    byte[] msg = new byte[] {
     16, 85, rec[0], rec[1]};
    msg[2+idxByte] = com.briberia.icontrol.service.cardcontrol.DensiteByteParser.insertBitInByte(rec[idxByte], val, idxBit);
    this.setCommand(4181, msg, key, false);
  }
  public void setVBI_CC_X_D(String type, Object val) {
    // ssTable is a shared scratch map, cleared before every use.
    ssTable.clear();
    setCCTextDuration(((Integer) val).intValue(), ssTable);
    synchronized (ServiceStateTable) {
      ServiceStateTable.putAll(ssTable);
    }
    notifyProxy();
  }
  private void setCCTextDuration(int value, Map map) {
    // Values of 250 or more are ignored, but the table is still pushed and the proxy notified.
    if (value < 250) {
      ccTextDuration = value;
      if (ccTextAlarm != null) {
        // The timeout is one more than the duration, so 9 gives 10.
        ccTextAlarm.setSecondesTimeout(value + 1);
      }
      map.put("vCCTextAlarm_D", new MTParameter(new Integer(value), 1, true, 1));
      dataToSave.put("vCCTextAlarm_D", new Integer(ccTextDuration));
      saveData();
    }
  }
  void reset_CCText(Map map) {
    // Acts only when the CC text status is latched at 1. ccTextAlarm must be non-null in that
    // case.
    if (ccTextStatus == 1) {
      ccTextStatus = 0;
      ccTextAlarm.reset();
      dispatchAlarm(logID_ccText, ccTextStatus);
      map.put("vCCPresAlarm", ServiceConstants.IntegerParams[convertLogToStatus(ccTextStatus)]);
      checkGlobal_Video(map);
    }
  }
  public void setVBI_WSS_X_625(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vbi_625_wss_Ext, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    insertAndSend_X(1, 1, 2, v, "vWSS_E");
  }
  public void setVBI_VITC_X(String type, Object val) {
    // probingFormat must be 0 or 1 here, since it indexes the VITC arrays and selects the extract
    // record.
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vbi_VITC_Ext[probingFormat], 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    insertAndSend_X(probingFormat, 1, 1, v, "vVITCExtract");
  }
  public void setVBI_VLI_X(String type, Object val) {
    int v =
     DensiteByteParser.getNewIntVal(
      type,
      ((Integer) val).intValue(),
      (probingFormat == 0) ? vbi_525_vli_Ext : vbi_625_vli_Ext,
      0,
      1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // VLI extraction is bit 3 of extract byte 1 for the current format.
    insertAndSend_X(probingFormat, 1, 3, v, "vVLIExtract");
  }
  public void setWST_Duration(String type, Object val) {
    ssTable.clear();
    int value = ((Integer) val).intValue();
    // Durations of 250 or more leave wstDuration unchanged. The old value is still saved.
    if (value < 250) {
      wstDuration = value;
      reset_WST(ServiceStateTable);
      ssTable.put("vWST_Duration", new MTParameter(new Integer(value), 1, true, 1));
    }
    synchronized (ServiceStateTable) {
      ServiceStateTable.putAll(ssTable);
    }
    notifyProxy();
    dataToSave.put("vWST_Duration", new Integer(wstDuration));
    saveData();
  }
  private void refreshProbingParameters(Map map) {
    // Does nothing until the per-format probe tables are loaded. probingFormat must then be 0 or
    // 1.
    if (!probeDataInitialized) {
      return;
    }
    // Parameter indexes 36 to 39 map to columns 0 to 3 of the current format's tables.
    refreshProbingParameter(36, map, 0);
    refreshProbingParameter(37, map, 1);
    refreshProbingParameter(38, map, 2);
    refreshProbingParameter(39, map, 3);
    if (probingFormat == 0) {
      map.put("vVLI_E", ServiceConstants.IntegerParams[vbi_525_vli_Det]);
      map.put("vVLIExtract", ServiceConstants.IntegerParams[vbi_525_vli_Ext]);
    } else {
      map.put("vVLI_E", ServiceConstants.IntegerParams[vbi_625_vli_Det]);
      map.put("vVLIExtract", ServiceConstants.IntegerParams[vbi_625_vli_Ext]);
    }
    map.put("vVITC_E", ServiceConstants.IntegerParams[vbi_VITC_Det[probingFormat]]);
    map.put("vVITCExtract", ServiceConstants.IntegerParams[vbi_VITC_Ext[probingFormat]]);
    // Re-evaluates the VBI statuses so presence values match the refreshed enables.
    processVBI(map);
  }
  private void refreshProbingParameter(int idx, Map map, int idxP) {
    map.put(PARAMS_E[idx], ServiceConstants.IntegerParams[enables_vid[probingFormat][idxP]]);
    checkStatus_vid(idx, map);
    map.put(PARAMS_D[idx], ServiceConstants.IntegerParams[setDurations_vid[probingFormat][idxP]]);
    map.put(PARAMS_CLEAR[idx], ServiceConstants.IntegerParams[clearDurations_vid[probingFormat][idxP]]);
    map.put(PARAMS_V[idx], ServiceConstants.IntegerParams[values_vid[probingFormat][idxP]]);
  }
  private void processGlobalStatuses(Map map) {
  }
  public void setAUDIO_LOCK_PROBING_0(String type, Object val) {
    setAUDIO_LOCK_PROBING(0, type, val);
  }
  public void setAUDIO_LOCK_PROBING_1(String type, Object val) {
    setAUDIO_LOCK_PROBING(1, type, val);
  }
  public void setAUDIO_LOCK_PROBING_2(String type, Object val) {
    setAUDIO_LOCK_PROBING(2, type, val);
  }
  public void setAUDIO_LOCK_PROBING_3(String type, Object val) {
    setAUDIO_LOCK_PROBING(3, type, val);
  }
  public void setAUDIO_LOCK_PROBING(int idx, String type, Object val) {
    synchronized (ServiceStateTable) {
      // The value doubles as an index into IntegerParams, so it must be within that table.
      ServiceStateTable.put(AUDIO_LOCK_PROBING[idx], ServiceConstants.IntegerParams[((Integer) val).intValue()]);
    }
    mAUDIO_LOCK_PROBING[idx] = ((Integer) val).intValue();
    notifyProxy();
    dataToSave.put(AUDIO_LOCK_PROBING[idx], val);
    saveData();
  }
  public void setVBI_CC_525_Duration(String type, Object val) {
    ssTable.clear();
    this.ccValidityDuration = ((Integer) val).intValue();
    reset_CCValidity(ssTable);
    ssTable.put("vCCPresAlarm_D", new MTParameter(new Integer(this.ccValidityDuration), 1, true, 1));
    synchronized (ServiceStateTable) {
      ServiceStateTable.putAll(ssTable);
    }
    notifyProxy();
    dataToSave.put("vCCPresAlarm_D", new Integer(this.ccValidityDuration));
    saveData();
  }
  private void reset_CCValidity(Map map) {
    // Like the CC text timer, the validity timer runs one unit longer than the configured
    // duration, so 9 gives 10.
    ccValidityAlarm.setDuration(ccValidityDuration + 1);
    // A latched status of 1 is cleared to 0 and re-dispatched once the timer is refreshed.
    if (ccValidityStatus == 1) {
      ccValidityAlarm.refresh(true);
      ccValidityStatus = 0;
      dispatchAlarm(logID_ccValidity, ccValidityStatus);
      map.put("vCCValidity", ServiceConstants.IntegerParams[convertLogToStatus(ccValidityStatus)]);
    }
  }


	// time alarm for CC and WST validity
    
    // TIME ALARM BEGIN METHODS




	class WST_TimerAlarm implements MillisCountTimerClient {
		int[] active = new int[]{
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0
		};
		int[] duration = new int[]{
				10,
				10,
				10,
				10,
				10,
				10,
				10,
				10
		};
		boolean[] started = new boolean[]{
				false,
				false,
				false,
				false,
				false,
				false,
				false,
				false
		};

		WST_TimerAlarm() {
			// Registers one counter per duration entry, so counter indexes 0 to 7 match the WST
			// index.
			MillisCountTimer.register(this, duration.length);
		}

		/**
		 * Acts only when the status is not already 1, so a repeated timeout for the same page
		 * neither re-dispatches the alarm nor re-stamps the time.
		 */
		public synchronized void timeout(int idx) {
			if (wstValidityStatus[idx] != 1) {
				wstValidityStatus[idx] = 1;
                               // logging
               dispatchAlarm(logID_wstServices[idx], wstValidityStatus[idx]);
               // set time
               latchParams[45 + idx] = System.currentTimeMillis();

               synchronized (ServiceStateTable) {
                   ServiceStateTable.put(
                                 FRS1101_0048Interface.WST_PAGES_PRESENCE[idx],
                                 ServiceConstants.IntegerParams[convertLogToStatus(
                                       wstValidityStatus[idx])]
                                 );
               }
               // Runs after the table lock is released, once the new page state is stored.
               checkGlobal_Video(ServiceStateTable);
									notifyProxy();
			}
		}

		/**
		 * Does not restart a running count; the new value applies at the next startCount.
		 */
		synchronized void setDuration(int wstIdx, int d) {
			if (duration[wstIdx] != d) {
				duration[wstIdx] = d;
			}
		}

		/**
		 * forceIt re-applies the state even when it is unchanged, which restarts a running count.
		 */
		synchronized void setActive(int wstIdx, int act, boolean forceIt) {
			if (active[wstIdx] != act || forceIt) {
				active[wstIdx] = act;
				refresh(wstIdx, forceIt);
			}
		}

		synchronized void refresh(int wstIdx, boolean forceIt) {
			// Only 1 starts counting; any other value stops it.
			if (active[wstIdx] == 1) {
				startCount(wstIdx, forceIt);
			} else {
				stopCount(wstIdx, forceIt);
			}

		}

		void startCount(int wstIdx, boolean forceIt) {
			if (!started[wstIdx] || forceIt) {
				// Durations are in seconds, for example 10 becomes 10000 ms.
				MillisCountTimer.startCount(this, wstIdx, duration[wstIdx] * 1000);
				started[wstIdx] = true;
			}
		}

		void stopCount(int wstIdx, boolean forceIt) {
			if (started[wstIdx] || forceIt) {
				MillisCountTimer.stopCount(this, wstIdx);
				started[wstIdx] = false;
			}
		}

		void cleanUp() {
			MillisCountTimer.unregister(this);
		}
	}
	class CC_TimerAlarm implements MillisCountTimerClient {
		int active;
		int duration = 10;
		boolean started;

		CC_TimerAlarm() {
			// Only counter 0 is registered, so the timeout index is not used.
			MillisCountTimer.register(this, 1);
		}

		public void timeout(int CCindex) {
			if (ccValidityStatus != 1) {
				ccValidityStatus = 1;
				// Slot 40 holds the time of the CC timeout.
				latchParams[40] = System.currentTimeMillis();
                   // logging
               dispatchAlarm(logID_ccValidity, ccValidityStatus);

               synchronized (ServiceStateTable) {
                   ServiceStateTable.put("vCCValidity",
                                         ServiceConstants.IntegerParams[convertLogToStatus(ccValidityStatus)]);
               }
               checkGlobal_Video(ServiceStateTable);

									notifyProxy();
			}
		}

		void setDuration(int d) {
			if (duration != d) {
				duration = d;
			}
		}

		void setActive(int act, boolean forceIt) {
			if (active != act || forceIt) {
				active = act;
				refresh(forceIt);
			}
		}

		void refresh(boolean forceIt) {
			if (active == 1) {
				startCount(forceIt);
			} else {
				stopCount(forceIt);
			}

		}

		void startCount(boolean forceIt) {
			if (!started || forceIt) {
				MillisCountTimer.startCount(this, 0, duration * 1000);
				started = true;
			}
		}

		void stopCount(boolean forceIt) {
			if (started || forceIt) {
				MillisCountTimer.stopCount(this, 0);
				started = false;
			}
		}

		void cleanUp() {
			MillisCountTimer.unregister(this);
		}
	}

}
