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

import org.apache.log4j.Logger;

public class MTDensiteService_98 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface,
    RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener {

  private static Logger log = Logger.getLogger(MTDensiteService_98.class);


  private static final int SUPPRTED_MAJOR = 1;
  private static final int SUPPRTED_MIDDLE = 0;

  private static int MAX_COUNTER_SCRAP_THUMBNAIL = 3;
  
  private static final String IN_STATUS = "Input 1 status";

  private static MTChoice[] abusSel_V = new MTChoice[] {
      new MTChoice(LEX.GenericKeys[121], null, true) };

  /**
   * Each longer list starts with the entries of the shorter one, so index 0 and index 1 name the
   * same choice in every list.
   */
  private static MTChoice[] abusSel_V_A1 = new MTChoice[] {
      new MTChoice(LEX.GenericKeys[121], null, true),
      new MTChoice(LEX.GenericKeys[119], null, true) };

  private static MTChoice[] abusSel_V_A1_A2 = new MTChoice[] {
      new MTChoice(LEX.GenericKeys[121], null, true),
      new MTChoice(LEX.GenericKeys[119], null, true),
      new MTChoice(LEX.GenericKeys[120], null, true) };
  
  private static final MTChoice[] channelSel_8 = new MTChoice[] {
    new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122],
        true),
    new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123],
        true),
    new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124],
        true),
    new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125],
        true),
    new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126],
        true),
    new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127],
        true),
    new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128],
        true),
    new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129],
        true) };

  /**
   * The first 8 entries match channelSel_8, so indices 0 to 7 keep their meaning whichever list is
   * used.
   */
  private static final MTChoice[] channelSel_16 = new MTChoice[] {
    new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122],
        true),
    new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123],
        true),
    new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124],
        true),
    new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125],
        true),
    new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126],
        true),
    new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127],
        true),
    new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128],
        true),
    new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129],
        true),
    new MTChoice(LEX.GenericKeys[192], LEX.GenericKeys_RCP[192],
        true),
    new MTChoice(LEX.GenericKeys[193], LEX.GenericKeys_RCP[193],
        true),
    new MTChoice(LEX.GenericKeys[194], LEX.GenericKeys_RCP[194],
        true),
    new MTChoice(LEX.GenericKeys[195], LEX.GenericKeys_RCP[195],
        true),
    new MTChoice(LEX.GenericKeys[196], LEX.GenericKeys_RCP[196],
        true),
    new MTChoice(LEX.GenericKeys[197], LEX.GenericKeys_RCP[197],
        true),
    new MTChoice(LEX.GenericKeys[198], LEX.GenericKeys_RCP[198],
        true),
    new MTChoice(LEX.GenericKeys[199], LEX.GenericKeys_RCP[199],
        true) };

  /**
   * 8 entries; the first two come from the lexicon and the rest are fixed format labels.
   */
  private static final String[] REF_PRESENCE_STR = { LEX.GenericKeys[38],
    LEX.GenericKeys[39], "1080i59.94Hz", "1080i50 Hz", "720p59.94 Hz", "720p50 Hz",
    "URS 29.97 Hz", "URS 25 Hz" };
 

  private static final String[] META_DATA = { "From ABUS", "Fixed PCM" };
  /**
   * Parallel to META_DATA: both arrays must keep the same length and order.
   */
  private static final String[] META_DATA_RCP = { "ABUS", "PCM" };
  
  /**
   * Spacing is uneven (-26, -27, -28, then -30, -31), so an index maps to its value only through
   * this table, never by arithmetic.
   */
  private static final String[] DIALNORM_DATA = { "-20", "-22", "-24", "-26", "-27", "-28", "-30",
    "-31" };
 
  /**
   * 16 uneven steps from 3 to 255 seconds; index 15 is "255 sec", so an index converts to a time
   * only by looking it up here.
   */
  private static String[] DELAY_SEC = { "3 sec", "5 sec", "7 sec", "10 sec", "15 sec", "20 sec",
    "30 sec", "40 sec", "50 sec", "60 sec", "90 sec", "120 sec", "180 sec", "210 sec", "240 sec",
    "255 sec" };

  /**
   * Both rows have 16 entries: row 0 lists V - 1 to V - 16, while row 1 lists V - 1 to V - 8
   * followed by A - 1 to A - 8.
   */
  private static final String[][] CH_DNMIX = {
      { "V - 1", "V - 2", "V - 3", "V - 4", "V - 5", "V - 6", "V - 7", "V - 8", "V - 9",
          "V - 10", "V - 11", "V - 12", "V - 13", "V - 14", "V - 15", "V - 16" },
      { "V - 1", "V - 2", "V - 3", "V - 4", "V - 5", "V - 6", "V - 7", "V - 8", "A - 1",
          "A - 2", "A - 3", "A - 4", "A - 5", "A - 6", "A - 7", "A - 8" } };

  /**
   * Parallel to CH_DNMIX: the same row and index give the compact label of the same channel.
   */
  private static final String[][] CH_DNMIX_RCP = {
      { "V-1", "V-2", "V-3", "V-4", "V-5", "V-6", "V-7", "V-8", "V-9", "V-10", "V-11",
          "V-12", "V-13", "V-14", "V-15", "V-16" },
      { "V-1", "V-2", "V-3", "V-4", "V-5", "V-6", "V-7", "V-8", "A-1", "A-2", "A-3",
          "A-4", "A-5", "A-6", "A-7", "A-8" } };



  /**
   * FRAME_DELAY, MAX_DOLBY_LINE and MIN_DOLBY_LINE each hold 6 entries read with the same index;
   * in every column the minimum line is below the maximum, for example 12 and 19 at index 0.
   */
  private static final int[] FRAME_DELAY = { 109, 90, 38, 31, 78, 64 };

  private static final int[] MAX_DOLBY_LINE = { 19, 22, 20, 20, 20, 20 };

  private static final int[] MIN_DOLBY_LINE = { 12, 8, 9, 9,  9, 9 };

  /**
   * Source types form a contiguous range from 0 to 6.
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
   * The cast requires the default locale's NumberFormat to be a DecimalFormat, or class loading
   * fails; the static block then sets pattern "#.##", so 2.0 prints "2", 1.5 prints "1.5" and
   * 0.125 rounds half-even to "0.12", using the locale's decimal separator.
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
   * meterStream, transmitter, tramitterStarted and meterStatus all have 4 entries and are indexed
   * alike.
   */
  private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
  private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
  private boolean[] tramitterStarted = { false, false, false, false };
  private int meterFreqVal = -1;
  private int[] meterStatus = { -1, -1, -1, -1 };
  private int freqMillis;
  private String[] audioTokens;
  private byte[] meterBytes;

  private HashMap dataToSave = new HashMap();

  private boolean isMySlot = true;

  private int rearVal = -1;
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

  private SDI_MSBAdapter msbAdapter;

  private ThumbnailMediaControl mediaControl = new ThumbnailMediaControl();
  private byte[] thBytes;
  private int thumbnailEnabled = -1;
  private int format = -1;
  private int quality = -1;
  private int rate = -1;
  private int header_W = -1;
  private int header_H;
  private boolean playerStarting;

  private int cardSystem = -1;
  private int[] abusPres = { -1, -1, -1, -1 };
  private int srcType = -1;
  private int maxAbusValue;

  /**
   * The mix_*_HD arrays and the two level-parameter arrays below hold 24 entries each and share
   * one index, while mix_Swap and audMixer_Bytes have 12 entries.
   */
  int[] mix_mode_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
      -1, -1, -1, -1, -1 };
  int[] mix_aBus_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
      -1, -1, -1, -1, -1 };
  int[] mix_aCh_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
      -1, -1, -1, -1, -1 };
  int[] mix_bBus_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
      -1, -1, -1, -1, -1 };
  int[] mix_bCh_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
      -1, -1, -1, -1, -1 };
  int[] mix_mute_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
      -1, -1, -1, -1, -1 };
  int[] mix_mixLvl_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
      -1, -1, -1, -1, -1, -1 };
  int[] mix_Swap = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

  private byte[][] audMixer_Bytes = new byte[12][14];
  protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[24];
  protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[24];

  private int aud_option = -1;
  private byte[] audioStatusBytes;
  private int[] aes_status = { -10, -10, -10, -10 };
  private int[] grp_status = { -10, -10, -10, -10 };
  private int[] grp_Alarms = { -10, -10, -10, -10 };
  /**
   * 32 entries, twice as many as the 16-entry PCM status arrays below.
   */
  private int[] chSilDet = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
      -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
  private int[] chPcmStatus = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
  private int[] nPcmStatus = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
  private int audIOMux = -1;

  /**
   * 8 rows of 16 bytes; the per-channel arrays below have 16 entries, while lock, diff and its
   * coarse and fine parts have 8.
   */
  private byte[][] audProcBytes = new byte[8][16];
  private int[] audSil_val = new int[16];
  private int[] audDet_val = new int[16];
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
  private int selectedOK = -1;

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
  private int in1Status = -1;
  private byte[] inStatusBytes;
  private double aspectRatio = -1.0;
  private int[] metaPresence = { -1, -1, -1, -1 };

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
  /**
   * Unlike the neighbouring fields, this one starts at 0, not -1.
   */
  private int lastAFD_val = 0;
  private int afdIn = -1;
  private byte[] afdStatusBytes;

  private int refOrigin_val = -1;
  private int refOrigin_used = -1;
  private int ursFormat_val = -10;

  /**
   * alarmBytes and alarmsVals both have 51 entries and share one index.
   */
  private byte[] alarmBytes = new byte[51];
  private DensiteGPISupportedAlarm[] alarms;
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

  private static HashMap mapAccessIndxAlarm;

  // LFE level steps in dB; -128 stands for the lowest (off) step
  private static final byte[] LFEHardLevels;

  
    static {
      // This block runs after every static field initializer above, so decimalTimingFormat already
      // exists when its pattern is applied.
      decimalTimingFormat.applyPattern("#.##");
    
    // Created just before initStaticMap() so the map exists when that call runs;
    // mapAccessIndxAlarm is set up in the same way before its own init call.
    staticMap = new HashMap();

    onOffChoice = new MTChoice[2];
    onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

    choicesOffAuto = new MTChoice[2];
    choicesOffAuto[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    choicesOffAuto[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75],
        true);


    onOffStatus = new MTStatus[2];
    onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
    onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);

    initStaticMap();

    mapAccessIndxAlarm = new HashMap();
    initMapAccessIndxAlarm();

    // A blank static final, so it must be assigned exactly once, here; 13 entries, index 0 is 20
    // and index 12 is -128, with 3 dB steps from 12 down to -12.
    LFEHardLevels = new byte[] { 20, 18, 15, 12, 9, 6, 3, 0, -3, -6, -9, -12, -128 };
  }

}
