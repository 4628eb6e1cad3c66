package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1002_0056Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampClass;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.service.msb.data.MSBRelationData_SDI;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarm;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.Line21Stream;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class MTDensiteService_56 extends MTDensiteCardService2 implements DEC1002_0056Interface, LumaChromaProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MillisCountTimerClient, MTRawDataProducer, LightCCParserAlarmListener, XDSListener {
    private static final Logger log = Logger.getLogger(MTDensiteService_56.class);
    private static final String VID_GAINS = "VID_GAINS";
    protected static final int IN_FORMAT_525 = 10,
            IN_FORMAT_625 = 11,
            IN_FORMAT_ABSENT = 12,
            IN_FORMAT_NTSC = 13,
            IN_FORMAT_PAL = 14,
            IN_FORMAT_PALM = 15,
            IN_FORMAT_SECAM = 16,
            IN_FORMAT_NTSC_BW = 17,
            IN_FORMAT_PAL_BW = 18;


    private static final int VBI_SEL_10_20 = 0;
    private static final int VBI_SEL_6_22 = 1;

    /**
     * The three bus choice tables differ only in whether a second entry exists and in that entry's
     * flag.
     */
    private static MTChoice[] abusSel_A1 = new MTChoice[]{
            new MTChoice(LEX.GenericKeys[119], null, true)
    };
    private static MTChoice[] abusSel_A1_2A = new MTChoice[]{
            new MTChoice(LEX.GenericKeys[119], null, true),
            new MTChoice(LEX.GenericKeys[120], null, false)
    };
    private static MTChoice[] abusSel_A1_A2 = new MTChoice[]{
            new MTChoice(LEX.GenericKeys[119], null, true),
            new MTChoice(LEX.GenericKeys[120], null, true)
    };
    private static String[]
            VBI_LINES = new String[17];

    /**
     * The last entry, index 8, is literal text rather than a LEX key.
     */
    static final String[] SIGNAL_STATUS = new String[]{
            LEX.GenericKeys[47],
            LEX.GenericKeys[48],
            LEX.GenericKeys[49],
            LEX.GenericKeys[51],
            LEX.GenericKeys[130],
            LEX.GenericKeys[131],
            LEX.GenericKeys[200],
            LEX.GenericKeys[5],
            "Bad format (Forced format Mismatch)"
    };

    private static byte[] MSG_RESET_A;
    private static byte[] MSG_RESET_V;
    // maps a status index to its configuration index
    private static final int[] IDX_CONV_STATUS_TO_CONFIG;
    private static final int[] DISBLE_ALARM_ARRAY;

    static {
        // Fills the labels "6" to "22": index 0 is "6" and index 16 is "22". This matches the
        // VBI_SEL_6_22 range.
        for (int i = 0; i < VBI_LINES.length; i++) {
            VBI_LINES[i] = String.valueOf(6 + i);
        }
        staticMap = new HashMap();
        initStaticMap();
        MSG_RESET_A = new byte[]{16, 18, -1, -1, -1, -1, 0};
        MSG_RESET_V = new byte[]{16, 18, 0, 0, 0, 0, -4};
        // Reverses the order inside each group of eight: status 0 maps to config 7, status 7 to 0,
        // and status 8 to 15. The last group has only six entries, so status 32 maps to 37 and
        // status 37 to 32. The 38 entries match the 38 probe slots in DISBLE_ALARM_ARRAY,
        // probingBytes and probeAlarms.
        IDX_CONV_STATUS_TO_CONFIG = new int[]{7, 6, 5, 4, 3, 2, 1, 0, 15, 14, 13, 12, 11, 10, 9, 8, 23, 22, 21, 20, 19,
                18, 17, 16, 31, 30, 29, 28, 27, 26, 25, 24, 37, 36, 35, 34, 33, 32};
        // One entry per probe slot, all starting at -1.
        DISBLE_ALARM_ARRAY = new int[38];
        for (int i = 0; i < DISBLE_ALARM_ARRAY.length; i++) {
            DISBLE_ALARM_ARRAY[i] = -1;
        }
    }

    /**
     * No initializer on purpose: the static block above assigns this map and fills it through
     * initStaticMap(). Static initializers run in textual order, so an initializer added here
     * would run after that block and replace the filled map.
     */
    private static HashMap staticMap;

    private int refInUse = -1;
    private int refFormatInUse = -1;
    private int extRef = -2;
    private int ursRef_presence = -1;
    private int pedestal_type = -1;
    protected int inputFormat = -1;
    private int inFormat_hard = -2;
    private boolean in525, isNTSC;
    private byte[] pedBytes;
    private int test_val = -1;
    private int vbiMode_val = -1;
    private boolean vbiLine_isActive = true;
    private int vbiLineSel_val = VBI_SEL_10_20;
    private int rcpLine = 0;
    /**
     * Parallel to VBI_LINES: index i holds the value for line 6 + i.
     */
    private int[] vbiLineVals = new int[17];

    private byte[] vbiProcbytes = new byte[5];
    private byte[] timingBytes = new byte[5];

    private int frameDelay_val = -1;
    private int refOrigin_val = -1;
    private int ursFormat_val = -1;
    private int freezeMode_val = -1;
    private int userMode = 0;

    private int[] grp_embed = new int[]{
            -1, -1};
    private int[] audTest = new int[]{
            -1, -1, -1, -1
    };
    private int vWSS_CC_val = -1;

    private int outFormat = -1;
    private int opMode = -1;
    private int decodFilter = -1;

    private int rearVal = -1;

    private Object syncWait = new Object();

    private GenericControlParameterClass hueParameter, blackParameter, hTimingParameter, vTimingParameter, pedestalParameter, lumaParameter, chromaParameter;
    private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
    private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];

    private LumaChromaProcampClass rgbSupport;

    private int scopeOption_val = -1;
    private int fsOption_val = -1;
    private int msbStatus = -1;

    Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);

    private MTParameter mtParam1 = new MTParameter(new Integer(1), 1, true, 2);

    MSBRelationListener msbRelationListener;
    MSBRelationData_SDI msbData;
    MSBRelationCommand_SDI msbCommand;
    boolean msbNotificationReady = false;

    /**
     * One row per mixer channel, eight in all, like audMixBytes and the mix_* arrays.
     */
    byte[][] audProcBytes = new byte[8][9];
    byte[] noSignalByte;

    byte[][] audMixBytes = new byte[8][10];

    int[]
            mix_mode = new int[]{
            -1, -1, -1, -1, -1, -1, -1, -1},
            mix_aBus = new int[]{
                    -1, -1, -1, -1, -1, -1, -1, -1},
            mix_aCh = new int[]{
                    -1, -1, -1, -1, -1, -1, -1, -1},
            mix_bBus = new int[]{
                    -1, -1, -1, -1, -1, -1, -1, -1},
            mix_bCh = new int[]{
                    -1, -1, -1, -1, -1, -1, -1, -1},
            mix_mute = new int[]{
                    -1, -1, -1, -1, -1, -1, -1, -1},
            mix_mixLvl = new int[]{
                    -1, -1, -1, -1, -1, -1, -1, -1
            };

    private int calibVal = 0;
    private boolean isMySlot = true;
    private boolean isLoaded;
    private long lastLoadTime;
    private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
    /**
     * Sized from meterStream.length so each meter stream has its own transmitter slot.
     * tramitterStarted and meterStatus are also four entries long and must stay the same length.
     */
    private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[meterStream.length];
    private boolean[] tramitterStarted = new boolean[]{
            false, false, false, false};
    private int meterFreqVal = -1;
    private int[] meterStatus = new int[]{
            -1, -1, -1, -1
    };
    private int freqMillis;
    private String[] audioTokens;

    private byte[] meterBytes;
    private int cardSystem = -1;
    private int cardSystemStatus = -1;

    private int[] abusPres = new int[]{
            -1, -1};
    private int globalTest;
    private int srcSelType = 2;

    private int vtiming = -1;

    protected int serviceVersion = -1;
    protected boolean deprecated = false;

    private int minDelayMin = -1;
    private int minDelayVTiming = 0;


    private HashMap dataToSave = new HashMap();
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

    protected HashMap serviceCommands = new HashMap();
    private HashMap probesCommands;
    private int probeOption = -1;

    private int[] enables;
    private int[] values;
    private int[] durations;
    private int[] occurences;
    private int[] intervals;
    private int[] intervalsSoft;
    private int[] status_C;
    private byte[][] probingBytes = new byte[38][6];
    private long[] latchParams;
    private byte[] statusBytes;

    /**
     * Taken when the instance is built, not when probing starts.
     */
    private long startTime = System.currentTimeMillis();
    private boolean probeDataReady = false;
    private boolean probeDataReady2 = false;
    private boolean[] probeResponsesReceived;

    private int ccAlarmPresence = -1;

    private int ccAlarmPresence_v = -1;
    private int ccAlarmPresence_Log = -3;
    private int ccAlarmPresence_withDuration = -1;
    private int ccTTextAlarmPresence = -1;
    private int ccTTextAlarmPresence_tmp = 0;
    private int ccTTextAlarmPresence_withDuration = -1;
    private int ccTTextAlarmPresence_withDuration_Log = -3;
    private int ccTTextAlarmPresence_withDuration_tmp = 0;
    private int wssAlarmPresence = -2;
    private int vitcAlarmPresence = -2;
    private int wssAlarmPresence_tmp = -1;
    private int vitcAlarmPresence_tmp = -1;

    private int ccAlarm_E = -1;
    private int ccAlarm_D = 9;

    private int ccTextAlarm_E = -1;
    private int ccTextAlarm_D = 9;

    private int vitcAlarm_E = -1;
    private int vitcAlarm_Line = -1;
    private int vitcAlarm_Line_Hard = -1;

    private LightCCParserAlarm ccTextAlarm;
    private int alarmStatus_V = -1;
    private int alarmStatus_A = -1;

    private byte vbiStatusByte;

    private byte[] vbiConfigBytes;
    private MTRtpTransmitter l21transmitter;
    private Line21Stream l21Stream;
    /**
     * Volatile so a change made on one thread is seen by the others without taking
     * l21Transmitter_lock.
     */
    private volatile boolean l21tramitterStarted;
    private String l21Token;


    protected int SUPPRTED_MAJOR;
    protected int SUPPRTED_MIDDLE;

    protected int DECODE_FILTER_MAX;
    protected int VBI_MODE_MAX;

    protected Map xdsData;


    /* Timer for Parameters Probes */

    class ProbeParametersTimer implements MillisCountTimerClient {
        boolean stopped;

        ProbeParametersTimer() {
            MillisCountTimer.register(this, 1);
        }

        public void timeout(int id) {
            checkProbeDataReady(true);
        }

        /**
         * Counter 0 is the one that stopCount() stops.
         */
        void startCount() {
            MillisCountTimer.startCount(this, 0, 1000);
        }

        void stopCount() {
            MillisCountTimer.stopCount(this, 0);
        }

        /**
         * Synchronized and guarded by stopped, so unregister runs at most once even if stop() is
         * called repeatedly or from several threads.
         */
        void stop() {
            synchronized (this) {
                if (!stopped) {
                    showDebugMessage("UNREGISTERED");
                    MillisCountTimer.unregister(this);
                    stopped = true;
                    showDebugMessage22("ProbeParametersTimer UNREGISTERED");
                }
            }
        }
    }


    private ProbeParametersTimer probeTimer;

    private OverallStatusSupportedAlarm logID_NoSignal;
    private OverallStatusSupportedAlarm logID_DetError;
    private OverallStatusSupportedAlarm logID_RefMismatch;
    private OverallStatusSupportedAlarm logID_NoRef;
    private OverallStatusSupportedAlarm logID_Test;
    private OverallStatusSupportedAlarm logID_ccValidity;
    private OverallStatusSupportedAlarm logID_ccText;
    private OverallStatusSupportedAlarm[] probeAlarms = new OverallStatusSupportedAlarm[38];
    private OverallStatusSupportedAlarm[] logID_MixerMute = new OverallStatusSupportedAlarm[8];
    private StatusLogAlarm csTextAlarm;
    private StatusLogAlarm formatTextAlarm;
    private OverallStatusSupportedAlarm alarmCardSystem;
    private OverallStatusSupportedAlarm logID_a1Presence;
    private OverallStatusSupportedAlarm logID_a2Presence;
    private OverallStatusSupportedAlarm[] log_Test = new OverallStatusSupportedAlarm[4];
    private Object l21Transmitter_lock = new Object();
    private int wordLen = -1;
    private int maxMixChannels;

public MTDensiteService_56() throws RemoteException {
  try {
    // Every handler method named below must accept (String, Object). If anything here throws, the
    // remaining registrations are skipped, but the constructor still goes on to build the
    // parameters and alarm handler.
    Class[] classes = new Class[]{
        Class.forName("java.lang.String"),
            Class.forName("java.lang.Object")
    };

    registerHandler2(serviceCommands, "vLuma", "setLuma", classes);
    registerHandler2(serviceCommands, "vChroma", "setChroma", classes);
    registerHandler2(serviceCommands, "vAllGain", "setAll", classes);
    registerHandler2(serviceCommands, "vHue", "setHue", classes);
    registerHandler2(serviceCommands, "vSetup", "setSetup", classes);
    registerHandler2(serviceCommands, "vTest", "setTest", classes);
    registerHandler2(serviceCommands, "vVBlankMode", "setBlankingMode", classes);
    registerHandler2(serviceCommands, "vVbiLineData", "setVBI_iControl", classes);
    registerHandler2(serviceCommands, "dCardSystemConfig", "setCardConfig", classes);
    // audio meters
    registerHandler2(serviceCommands, "aMeter_freq", "setMeterFreq", classes);
    registerHandler2(serviceCommands, "aMeter_E_1", "setMeterEnable_1", classes);
    registerHandler2(serviceCommands, "aMeter_E_2", "setMeterEnable_2", classes);
    registerHandler2(serviceCommands, "aMeter_E_3", "setMeterEnable_3", classes);
    registerHandler2(serviceCommands, "aMeter_E_4", "setMeterEnable_4", classes);
    registerHandler2(serviceCommands, "vCalibration", "setCalibration", classes);

    registerHandler2(serviceCommands, "vWSSModeOut", "setWSS_CC", classes);
    // Three command keys share one handler, so setWSS_CC receives all three keys as its first
    // argument.
    registerHandler2(serviceCommands, "vCC", "setWSS_CC", classes);
    registerHandler2(serviceCommands, "vWssCC", "setWSS_CC", classes);

    registerHandler2(serviceCommands, "vDecodingFilter", "setDecodingFilter", classes);
    registerHandler2(serviceCommands, "vSourceType", "setSrcType", classes);
    registerHandler2(serviceCommands, "vFormatEncoderForced", "setOutputFormat", classes);
    registerHandler2(serviceCommands, "dTakeStreamCtrl", "setControlSlot", classes);


    // Only the first four AUDIO_TEST_KEYS are registered, as setAudTest_0 to setAudTest_3. This
    // matches the four entries of audTest and log_Test.
    for (int i = 0; i < 4; i++) {
      registerHandler2(serviceCommands, AUDIO_TEST_KEYS[i], "setAudTest_" + i, classes);
    }

    // Two mux keys, matching the two entries of grp_embed.
    registerHandler2(serviceCommands, "aGrpToMux1", "setMux_0", classes);
    registerHandler2(serviceCommands, "aGrpToMux2", "setMux_1", classes);

    registerHandler2(serviceCommands, "vThumb_M", "setTH_E", classes);
    registerHandler2(serviceCommands, "vThumb_F", "setTH_F", classes);
    registerHandler2(serviceCommands, "vThumb_Q", "setTH_Q", classes);
    registerHandler2(serviceCommands, "vThumb_R", "setTH_R", classes);

    registerHandler2(serviceCommands, "vLineGrabberEnable", "setLG_E", classes);
    registerHandler2(serviceCommands, "vLineGrabberLine", "setLG_L", classes);
    registerHandler2(serviceCommands, "vLineGrabberRate", "setLG_R", classes);
    registerHandler2(serviceCommands, "dSaveConfig", "saveConfig", classes);
    registerHandler2(serviceCommands, "dLoadConfig", "loadConfig", classes);
    registerHandler2(serviceCommands, "dUserMode", "setUserMode", classes);
    registerHandler2(serviceCommands, "vFrzType", "setFreeze", classes);
    registerHandler2(serviceCommands, "dUrsType", "setURS", classes);
    registerHandler2(serviceCommands, "avRefOrigin", "setRefOrigin", classes);
    registerHandler2(serviceCommands, "vFrameDelayTiming", "setFrameDelay", classes);
    registerHandler2(serviceCommands, "vVTiming", "setVTiming", classes);
    registerHandler2(serviceCommands, "vAUDInsert", "setWordLen", classes);


  }
  catch(Exception e) {
    log.error("<init>", e);
  }

  // One slot per VBI line 6 to 22. -1 is the same initial value the other cached settings in this
  // class use.
  for (int i = 0; i < vbiLineVals.length; i++) {
    vbiLineVals[i] = -1;
  }

  // The RGB procamp is the only control here with a range that goes below zero.
  rgbSupport = new LumaChromaProcampClass(-800, 800);
  rgbSupport.setListener(this);
  lumaParameter = new GenericControlParameterClass(0, 1600, 100);
  lumaParameter.setListener(this);
  chromaParameter = new GenericControlParameterClass(0, 1600, 100);
  chromaParameter.setListener(this);
  hueParameter = new GenericControlParameterClass(0, 80, 10);
  hueParameter.setListener(this);
  blackParameter = new GenericControlParameterClass(0, 128, 12);
  blackParameter.setListener(this);
  hTimingParameter = new GenericControlParameterClass(0, 1715, 50);
  hTimingParameter.setListener(this);
  vTimingParameter = new GenericControlParameterClass(0, 524, 25);
  vTimingParameter.setListener(this);
  // One A and one B level parameter for each of the eight mixer channels, parallel to the
  // eight-entry mix_* arrays and logID_MixerMute.
  for (int i = 0; i < mix_aLevelParameters.length; i++) {
    mix_aLevelParameters[i] = new GenericControlParameterClass(0, 96, 5);
    mix_aLevelParameters[i].setListener(this);
    mix_bLevelParameters[i] = new GenericControlParameterClass(0, 96, 5);
    mix_bLevelParameters[i].setListener(this);
  }
  pedestalParameter = new GenericControlParameterClass(0, 30, 5);
  pedestalParameter.setListener(this);

  createServiceAlarmHandler();

}

protected void reinit() {
  // Reset before super.reinit(), so the rear value starts again from -1, as it did at
  // construction.
  rearVal = -1;
  super.reinit();
}

/**
 * Returns true when no major version is known yet or when the newly parsed major differs from the
 * previous one. A change in any other part of the version never asks for a restart.
 */
public boolean checkForRestart() {
  firmware_version = data.firmware_version;

  // This early return skips parseVersion(), so majorVersion is still -1 after the call.
  // firmware_version has already been copied from data at this point.
  if (majorVersion == -1) return true;

  int oldMajor = majorVersion;

  parseVersion();

	showDebugMessage("::checkForRestart oldMajor " + oldMajor + " newMajor " + majorVersion);
	
	if (oldMajor != majorVersion) return true;

	return false;
}


}
