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
  final static String[] SIGNAL_STATUS = {
    "525 OK",
    "625 OK",
    "Reference Mismatch: Input " + "525" + ", Ref " + "625",
    "Reference Mismatch: Input " + "625" + ", Ref " + "525",
    "No Signal",
    "No Rear"
  };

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
  protected int inputFormat = IN_FORMAT_ABSENT;
  /**
   * Starts at -2 while inFormat_val starts at -1, so the two start values differ from each other.
   */
  private int inFormat_hard = -2;
  private int inFormat_val = -1;
  private int refInUse = -1;
  private int refFormatInUse = -1;

  private int extRef = -2;
  private int ursRef_presence = -1;

  private int test_val = -1;
  private int vbiMode_val = -1;
  private boolean vbiLine_isActive = true;
  protected int vbiLineSel_val = -1;
  private int rcpLine = 0;

  /**
   * Index is the line number minus 6, so line 22 is index 16.
   */
  private int[] vbiLineVals = new int[0x11]; //from 6 to 22
  private byte[] vbiProcbytes = new byte[5];
  private byte[] timingBytes;

  private int frameDelay_val = -1;
  private int refOrigin_val = -1;
  private int ursFormat_val = -1;
  private int freezeMode_val = -1;
  private int userMode = 0;

  private int[] aes_presence = new int[]{-1, -1, -1, -1}; //aes presence
  private int[] audProc_mutes = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
  private int[] audProc_inverts = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
  private int[] audProc_locks = new int[]{-1, -1, -1, -1};
  private int[] grp_deembed = new int[]{-1, -1}; //deembedding
  private int[] grp_embed = new int[]{-1, -1}; //embedding
  private int[] audTest = new int[]{-1, -1, -1, -1}; //audioTest
  private int[] vanc = new int[]{-1, -1}; //Vanc
  private int trackingDelay = -1;
  private int rearVal = -1;
  private GenericControlParameterClass hueParameter,
  blackParameter,
  hTimingParameter,
  vTimingParameter;
  private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[8];
  private GenericControlParameterClass[] audFixedDelayCoarseParameters = new
      GenericControlParameterClass[8];
  private GenericControlParameterClass[] audFixedDelayFineParameters = new
      GenericControlParameterClass[8];
  private GenericControlParameterClass noSignalDelayParameter;
  private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
  private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
  protected RGBGenericProcampClass rgbSupport;
  private int scopeOption_val = -1;
  private int videoOption_val = -1;
  private int audioOption_val = -1;
  private int probeOption = -1;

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
  byte[][] audProcBytes = new byte[8][8];
  byte[] noSignalByte;
  byte[][] audMixBytes = new byte[8][10];
  int[] mix_mode = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
  int[] mix_aBus = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
  int[] mix_aCh = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
  int[] mix_bBus = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
  int[] mix_bCh = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
  int[] mix_mute = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
  int[] mix_mixLvl = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};

  protected DensiteGPISupportedAlarm logID_NoSignal;
  protected DensiteGPISupportedAlarm logID_RefMismatch;
  protected DensiteGPISupportedAlarm logID_NoRef;
  protected DensiteGPISupportedAlarm logID_NoAudGrp1;
  protected DensiteGPISupportedAlarm logID_NoAudGrp2;
  protected DensiteGPISupportedAlarm logID_NoAudGrp3;
  protected DensiteGPISupportedAlarm logID_NoAudGrp4;
  protected DensiteGPISupportedAlarm logID_Test;
  protected DensiteGPISupportedAlarm logID_CardSystem;
  protected OverallStatusSupportedAlarm logID_OverloadGlobal;
  protected StatusLogAlarm csTextAlarm;
  protected StatusLogAlarm formatTextAlarm;

  protected DensiteGPISupportedAlarm[] logID_Ch = new DensiteGPISupportedAlarm[8];
  protected OverallStatusSupportedAlarm[] logID_ChOV = new OverallStatusSupportedAlarm[8];
  private OverallStatusSupportedAlarm[] log_Test = new OverallStatusSupportedAlarm[4];
  private OverallStatusSupportedAlarm[] ch_procMute = new OverallStatusSupportedAlarm[8];
  private OverallStatusSupportedAlarm logID_a1Presence;
  private OverallStatusSupportedAlarm logID_a2Presence;
  private OverallStatusSupportedAlarm[] logID_MixerMute = new OverallStatusSupportedAlarm[8];
  protected OverallStatusSupportedAlarm logID_Deembed1;
  protected OverallStatusSupportedAlarm logID_Deembed2;
  protected int logID_Overload = -3;

  private boolean isMySlot = true;

  private boolean isLoaded;
  private Object syncWait = new Object();
  private long lastLoadTime;

//used in case of streaming
  private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
  private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
  /**
   * meterStream, transmitter and this array all have four slots; every flag starts false.
   */
  private boolean[] tramitterStarted = new boolean[] {false, false, false, false};

  private int meterFreqVal = -1;

  private int[] meterStatus = new int[]{-1, -1, -1, -1};

  private int freqMillis;
  private String[] audioTokens;
  private byte[] meterBytes;

  private int[] nsdStatus = new int[]{
      -1, -1, -1, -1, -1, -1, -1, -1};
  private int[] nsdStatus2 = new int[]{
      -1, -1, -1, -1, -1, -1, -1, -1};
  /**
   * Log copies start at -3 while nsdStatus and nsdStatus2 start at -1, so the two start values
   * never match.
   */
  private int[] nsdStatusLog = new int[]{
      -3, -3, -3, -3, -3, -3, -3, -3};

  private int[] ovStatus = new int[]{
      -1, -1, -1, -1, -1, -1, -1, -1};
  private int[] ovStatus2 = new int[]{
      -1, -1, -1, -1, -1, -1, -1, -1};
  /**
   * Same split as the no-signal arrays: -3 here, -1 in ovStatus and ovStatus2.
   */
  private int[] ovStatusLog = new int[]{
      -3, -3, -3, -3, -3, -3, -3, -3};

  private int wordLen_v = -1;
  private int nsTh_v = -1;

  private int cardSystem = -1;
  private int cardSystemStatus = -1;

  private int[] abusPres = new int[]{-1, -1};
  private int globalTest;
  private int srcSelType = 2;
  private int minDelayState = -1;
  private int vtiming = 0;
  protected int serviceVersion;
  protected boolean deprecated = false;

  private int htimingMin_val = 0;
  protected HashMap dataToSave = new HashMap();

  private boolean prossPostInitInProgress;

  private static final String LINE_GRABBER_BYTE0 = "lgb0";
  private static final String LINE_GRABBER_BYTE1 = "lgb1";
  private static final String LINE_GRABBER_BYTE2 = "lgb2";

  private boolean waitForProfile;
  private Object waitProfileObject = new Object();
  private MTProfileData pData;

  private boolean waitForWritingProfile;
  private Object waitWritingProfileObject = new Object();
  private boolean writeProfileFailed;

  private int vbitVal = -1;
  private int syncMode = -1;
  private int vTimigLineVal = -1;
  private int manualFreeze = -1;
  private int motDec = -1;
  private boolean motSupported;

  private int thumbnail_format = -1;
  protected int rcp200Line = 0;

  int fwVersion = 0;  int linescopeMode=-1;

  /**
   * Unlike most per-slot arrays here, these four slots start at 0 rather than -1.
   */
  private int[] mAUDIO_LOCK_PROBING = {0,0,0,0};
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
  private byte[][] alarmBytes = new byte[17][3];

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

  private int probingFormat = -1;

  private HashMap serviceCommands = new HashMap();
  private HashMap ssTable = new HashMap();

  private static HashMap probeStaticMap = new HashMap();

  static {
    initProbeInfo();
  }

  private int ccAlarm_D = 9;
  private int ccTextAlarm_D = 9;

  private byte[] memBlockData;
  private byte[] probeStatusBytes;
  private int[] status_all, status_hard, enables_aud, values_aud, setDurations_aud,
      clearDurations_aud;
  private int[] status_vid;
  private int[][] enables_vid;
  private int[][] values_vid;
  private int[][] setDurations_vid;
  private int[][] clearDurations_vid;
  /**
   * Only the outer two dimensions are allocated, with PARAMS_NAME.length slots in the second; each
   * inner array is null until assigned.
   */
  private byte[][][] probeBytes = new byte[2][PARAMS_NAME.length][];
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
  private byte[][] vbiDetectBytes = new byte[2][], vbiExtractBytes = new byte[2][];
  private byte[][] teletextBytes = new byte[4][2];
  private int[] vbi_VITC_Det = new int[]{-1,
      -1};
  private int[] vbi_VITC_Ext = new int[]{-1,
      -1};

  private int[] vbi_VITC_Line = new int[]{-1,
      -1}
  ;

  private int[] vbi_625_WST_Det = new int[]{-1,
      -1, -1, -1};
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
  private int vbiStatus_CC = -3, vbiStatus_VITC = -3;
  private int[]
      vbiStatus_WST = new int[]{-3, -3, -3, -3, -3, -3, -3, -3}
      ;
  private int vbiStatus_VLI = -3, vbiStatus_WSS = -3;

  private byte[] vbiStatusBytes;

  private int ccValidityDuration = 9;
  private CC_TimerAlarm ccValidityAlarm = new CC_TimerAlarm();
  private int ccValidityStatus = -3;

  private WST_TimerAlarm wstValidityAlarm = new WST_TimerAlarm();
  private int[] wstValidityStatus = new int[]{-3, -3, -3, -3, -3, -3, -3, -3};

  private int ccTextDuration = 9;
  private LightCCParserAlarm ccTextAlarm;
  private int ccTextStatus = -3;
  private int ccTextStatusImmediate = -3;

  private int[] wst_Mag = new int[]{-1, -1, -1, -1};
  private int[] wst_Pages = new int[]{-1, -1, -1, -1};

  private byte[] last_wss = AR_BYTE_DISABLED;

  private byte[] last_vli = AR_BYTE_DISABLED;

//for l21
  private MTRtpTransmitter l21transmitter;
  private Line21Stream l21Stream;
  /**
   * Volatile makes a write from one thread visible to others, but a check followed by a set on
   * this flag is still not atomic.
   */
  private volatile boolean l21tramitterStarted;
  private String l21Token;

  private OverallStatusSupportedAlarm[] logID_wstServices = new OverallStatusSupportedAlarm[8];
  private OverallStatusSupportedAlarm logID_ccValidity;
  private OverallStatusSupportedAlarm logID_ccText;
  private OverallStatusSupportedAlarm logID_vli;
  private OverallStatusSupportedAlarm logID_wss;
  private OverallStatusSupportedAlarm logID_vitc;

  private long[] latchParams = new long[54];
  private int wstDuration = 9;

  /**
   * Both global statuses start at -10, apart from the -1 and -3 start values used elsewhere.
   */
  private int globalStatus_Video = -10;
  private int globalStatus_Audio = -10;

}
