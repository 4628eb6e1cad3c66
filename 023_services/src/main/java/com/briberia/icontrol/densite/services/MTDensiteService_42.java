package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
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
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Card service for the UAP1781_0042 interface. It listens to its own generic control parameters,
 * acts as parent of its MSB adapter and is a raw data producer.
 */
public class MTDensiteService_42 extends MTDensiteCardService2
        implements
            UAP1781_0042Interface,
            GenericControlParameterListener,
            MSBRelationInterface,
            MSBAdapterParent,
            MTRawDataProducer {

    static Logger log = Logger.getLogger(MTDensiteService_42.class);

    final static String _AD110_SRP = "AD110-SRP (Analog to Digital 110 ohms)";
    final static String _DA75_SRP = "DA75-SRP (Digital to Analog 75 ohms)";
    final static String _DA110_SRP = "DA110-SRP (Digital to Analog 110 ohms)";
    final static String _AD75_SRP = "AD75-SRP (Analog to Digital 75 ohms)";
    final static String _AA_SRP = "AA-SRP (Analog to Analog)";
    final static String _UNIV110_DRP = "AADD110-DRP (Universal A/D D/A 110 ohms)";
    final static String _UNIV75_DRP = "AADD75-DRP (Universal A/D D/A 75 ohms)";
    final static String _DD110_SRP = "DD110-SRP (Digital to Digital 110 ohms)";
    final static String _NO = "Absent or Not Supported";

    /**
     * Eight labels, one per mixer output (index 0..7), the same count as the mixer arrays below.
     */
    private static String[] CHENNELS_OVERLOAD_MIXER = {
        "CH1 Mixer Overload",
        "CH2 Mixer Overload",
        "CH3 Mixer Overload",
        "CH4 Mixer Overload",
        "CH5 Mixer Overload",
        "CH6 Mixer Overload",
        "CH7 Mixer Overload",
        "CH8 Mixer Overload"
    };

    /**
     * Sixteen labels, one per processing channel. Entries 0..7 are the card's own analog and AES
     * inputs and entries 8..15 are the external channels.
     */
    private static final String[] INPUT_CHANNELS = {
        "CH1 (ANALOG IN 1L)",
        "CH2 (ANALOG IN 1R)",
        "CH3 (ANALOG IN 2L)",
        "CH4 (ANALOG IN 2R)",
        "CH5 (AES IN 1L)",
        "CH6 (AES IN 1R)",
        "CH7 (AES IN 2L)",
        "CH8 (AES IN 2R)",
        "CH9 (EXTERNAL CH1)",
        "CH10 (EXTERNAL CH2)",
        "CH11 (EXTERNAL CH3)",
        "CH12 (EXTERNAL CH4)",
        "CH13 (EXTERNAL CH5)",
        "CH14 (EXTERNAL CH6)",
        "CH15 (EXTERNAL CH7)",
        "CH16 (EXTERNAL CH8)"
    };

    private static final int SUPPRTED_MAJOR = 3;
    private static final int SUPPRTED_MIDDLE = 0;

    /**
     * Four choices, so a selection index runs 0..3.
     */
    private MTChoice[] abusSel_Vv_Va_A1_A2 = {
            new MTChoice(LEX.GenericKeys[121], LEX.GenericKeys_RCP[121], true),
            new MTChoice(LEX.GenericKeys[280], LEX.GenericKeys_RCP[280], true),
            new MTChoice(LEX.GenericKeys[119], LEX.GenericKeys_RCP[119], true),
            new MTChoice(LEX.GenericKeys[120], LEX.GenericKeys_RCP[120], true) };

    /**
     * Order matters: entry 0 lines up with status value 0 in offOn and entry 1 with status value
     * 1.
     */
    static MTChoice onOffChoice[] = { new MTChoice(LEX.GenericKeys[0x0013], null, true), new MTChoice(LEX.GenericKeys[0x0012], null, true) };

    static MTStatus offOn[] = { new MTStatus(LEX.GenericKeys[0x0013], null, 0), new MTStatus(LEX.GenericKeys[0x0012], null, 1) };

    /**
     * Static initializers run in textual order, so the map must be created here before
     * initStaticInfoparams() fills it.
     */
    static HashMap staticInfo = new HashMap();
    static {
        initStaticInfoparams();
    }

    static final int[] MSB_SOURCES = { 16, 50, 84, 118, 0, 17, 34, 51, 68, 85, 102, 119 };

    /**
     * MAP(key,MTServiceCommand).  a map of all serviceCommands connecting
     * the key to it's serviceCommand
     * Field serviceCommands
     */
    private HashMap serviceCommands = new HashMap(); // map of ServiceCommands

    private int userMode = 0;

    /**
     * Both stay -1 until the rear panel has been read.
     */
    private int rearVal = -1;
    protected int rearType = -1;

    /**
     * Byte Array for the NO SIGNAL DETECTOR Parameters
     *  nsBytes[0] // Alarm Delay
     *  nsBytes[1] // Threshold
     */ 
    private byte[] nsBytes; // nsBytes[0] = delay nsBytes[1] = threshold

    /**
     * -1 means not yet read.
     */
    private byte ovBytes = -1;

    
    /**
     * Byte Array for the Overload on Processor input
     *  ovProcByte [0] = Input Channel 1
     *  ovProcByte [1] = Input Channel 1 
     *  ovProcByte [2] = Input Channel 2 
     *  ovProcByte [3] = Input Channel 2 
     *  ovProcByte [4] = Input Channel 3 
     *  ovProcByte [5] = Input Channel 3 
     *  ovProcByte [6] = Input Channel 4
     *  ovProcByte [7] = Input Channel 4
     */ 
    private byte[] ovProcByte;

    /**
     * Int Array for the Input Status Parameters
     *  inStatus_val_int [0] = Input Status 1 (AN IN1 L)
     *  inStatus_val_int [1] = Input Status 2 (AN IN1 R)
     *  inStatus_val_int [2] = Input Status 3 (AN IN2 L)
     *  inStatus_val_int [3] = Input Status 4 (AN IN2 R)
     *  inStatus_val_int [4] = Input Status 5 (AES IN1 L)
     *  inStatus_val_int [5] = Input Status 6 (AES IN1 R)
     *  inStatus_val_int [6] = Input Status 7 (AES IN2 L)
     *  inStatus_val_int [7] = Input Status 8 (AES IN2 R)
     *
     *  VALUES: 
     *  0 =  Local
     *  1 =  card
     *  2 =  exc
     */ 
    private int[] inStatus_val_int = { -1,-1,-1,-1,-1,-1,-1,-1 };

    /**
     * Int Variable for the Threshold level of no Signal detector
     */ 
    private int nsdThreshold_val = -1;

    /**
     * One value per test tone (four). -1 means unknown, and reinit() puts every entry back to -1.
     */
    private int[] tone_val= {-1, -1, -1, -1};
    
    private int zero_dbfs_val = -1;
    private int zero_dbfs_out_val = -1;
    /**
     * Int Array for the Level of Input Overload 
     *  ovldIn_val [0] = Input Overload 1 (AES IN1 L)
     *  ovldIn_val [1] = Input Overload 2 (AES IN1 R)
     *  ovldIn_val [2] = Input Overload 3 (AES IN2 L)
     *  ovldIn_val [3] = Input Overload 4 (AES IN2 R)
     */ 
    private int[] ovldIn_val = { -3, -3, -3, -3 };

    /**
     * Tracking Delay Level
     */ 
    private int trackingDelay = -1;

    /**
     * Limit value for the No Signal Detector Alarm Delay
     */
    private GenericControlParameterClass nsDelayParam;

    
    /**
     * Byte Array for the AUDIO PROCESSING Parameters, necessary to string parser
     *
     * plllffcc
     * p = PHASE (0 = OFF, 1 = INVERT)
     * l = Level (0 = OFF ----> 216 = +12.0dB (216))
     * f = Delay Fine
     * c = Delay Coarse
     */
    private byte[][] audProcBytes = new byte [16][9];
    /**
     * One parameter per processing channel (16), created in the constructor with this service as
     * listener. All three arrays must keep the same length because one loop fills them.
     */
    private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass [16]; 
    private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass [16]; 
    private GenericControlParameterClass[] audFixedDelayFineParameters = new GenericControlParameterClass [16]; 

    /**
     * Int Arrays for the AUDIO PROCESSING Parameters, necessary to string parser and GUI 
     * [0] = MUTE
     * [1] = Phase INVERT
     * [2] = Delay Lock
     * [3] = DelayLock without pop menu
     * [4] = SWAP
     */
    private int[] audProc_mutes = { -1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1 };
    /**
     * Mutes and inverts have one entry per channel (16), locks have 8 and swaps have 4. These
     * lengths match the handler loops in the constructor. -1 means not yet read.
     */
    private int[] audProc_inverts = { -1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1 };
    private int[] audProc_locks = { -1,-1,-1,-1,-1,-1,-1,-1 };
    private int[] audProc_virtualLocks = { -1,-1,-1,-1,-1,-1,-1,-1 };
    private int[] audProc_swaps = { -1,-1,-1,-1 };

    // MIXER PARAMETERS
    private byte[][] audMixBytes;
    /**
     * One A-level and one B-level parameter per mixer (8), created in the constructor.
     */
    private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass [8];
    private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass [8];
    
    /**
     * Per-mixer state for mixers 0..7. -1 means not yet read.
     */
    private int[] mix_mode = { -1,-1,-1,-1,-1,-1,-1,-1 };
    private int[] mix_aBus = { -1,-1,-1,-1,-1,-1,-1,-1 };
    private int[] mix_aCh = { -1,-1,-1,-1,-1,-1,-1,-1 };
    private int[] mix_bBus = { -1,-1,-1,-1,-1,-1,-1,-1 };
    private int[] mix_bCh = { -1,-1,-1,-1,-1,-1,-1,-1 };
    private int[] mix_mute = { -1,-1,-1,-1,-1,-1,-1,-1 };
    private int[] mix_mixLvl = { -1,-1,-1,-1,-1,-1,-1,-1 };

    /**
     * Status of the AUX BUS
     */
    private int abus_status = -1;

    /**
     * REFERENCE Signal value
     */
    private int refSignal = -1;

    private int masterRefSelected = 0x02; // Default Value
    
    /**
     * ArrayList used to store LogId for the test tones
     */
    private ArrayList[] logID_Test = new ArrayList[4]; // map of logId
    
    /**
     * ArrayList used to store LogId for Map OBJ 25 NSD Threshold
     */
    private ArrayList[] logID_NSD = new ArrayList[8]; // map of logId
    
    /**
     * ArrayList used to store LogId for Map OBJ 30-36 Overload Analog Input
     */
    private ArrayList[] logID_OV_ANALOG = new ArrayList[4]; // map of logId

    /**
     * ArrayList used to store LogId for Map OBJ 47 Overload after Processor
     */
    private ArrayList[] logID_OV_PROC = new ArrayList[8]; // map of logId
    
    /**
     * ArrayList used to store LogId for Map OBJ 70 Mixer Overloads
     */
    private ArrayList[] logID_OV_Mixer = new ArrayList[8]; // map of logId

    /**
     * int used to store ALARm Value of Map OBJ 25 No Signal Detector
     */
    private int[] logID_NSD_S = { -3, -3, -3, -3, -3, -3, -3, -3 };
   

    /**
     * int used to store ALARm Value of Map OBJ 25 No Signal Detector
     */
    private int[] logID_NSD_ABus_S = { -3, -3, -3, -3, -3, -3, -3, -3 };

    /**
     * int used to store ALARM Value of Map OBJ 59 Overload after Processor
     */
    private int[] logID_OV_PROC_S = { -3, -3, -3, -3, -3, -3, -3,-3, -3, -3, -3, -3, -3, -3, -3,-3 };

    /**
     * int used to store ALARM Value of Map OBJ 70 MIXER Overload
     */
    private int[] logID_OV_Mixer_S = { -3, -3, -3, -3, -3, -3, -3, -3 };

    /**
     * ArrayList used to store LogId for Map OBJ 29 ABUS DETECT
     */
    private ArrayList refAbus_Log = new ArrayList(1); // map of logId
    
    /**
     * int  Used to store Alarm Message for Map OBJ 29 ABUS DETECT, or REF CONNECTOR (MASTER ONLY)
     * 0.0 No Malarm / Out OF R
     * 1.0 Presence NTSC
     * 2.0 Presence Analog or AES
     * 3.0 Absence or Unstable
     */
    private int refAbus_val = -3;

    // METER PARAMETERS
    private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
    private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
    private boolean[] tramitterStarted = { false, false, false, false };
    private int meterFreqVal = -1;
    /**
     * stopCommand() stops a transmitter whenever its status is not 0, so an unread status (-1)
     * also counts as running.
     */
    private int[] meterStatus = { -1, -1, -1, -1 };
    private int freqMillis;
    private String[] audioTokens;
    private byte[] meterBytes;

    private int numberOfActiveStreams;

    private AES_Analog_MSBAdapter msbAdapter;  // MSB Adapter
    
    private int monitorSelectionVal = -1;

    private int abusDetect [] = {-1,-1,-1,-1};

    private int ghostActive = -1;

    /**if the channel is an external channel this will be true*/
    protected boolean[] validChannels = { false,false,false,false,false,false,false,false };

    /**if the channel is an external channel this will be true*/
    protected boolean[] validChannelsOut = { false,false,false,false,false,false,false,false };

    private HashMap dataToSave = new HashMap();
    
    private boolean prossPostInitInProgress;
    private boolean isLoaded;

    /**
     * Monitor objects, each used with the flag declared beside it.
     */
    private Object syncWait = new Object();
    private long lastPresetTime;
    
    private boolean waitForProfile = false;
    private Object waitProfileObject = new Object();
    private MTProfileData pData;

    private boolean waitForWritingProfile = false;
    private Object waitWritingProfileObject = new Object();
    private boolean writeProfileFailed = false; 
    protected int serviceVersion = -1;
    protected boolean deprecated = false;

    
    /**
     * Thirty-two entries. -1 means not yet read.
     */
    private int[] pcmValue = { 
            -1, -1, -1, -1, -1, -1, -1, -1, 
            -1, -1, -1, -1, -1, -1, -1, -1,  
            -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1 };

    private byte[] pcmMessage;

    // AES PARAMETER //
    /**
     * Linked with ob 11_206
     */
    private int[] chst_aes_error = {-1,-1};

    /**
     * Linked with ob 11_207
     */
    private int[] chst_aes_freq = {-1,-1};

    DensiteGPISupportedAlarm alrmAbusRefError;
    DensiteGPISupportedAlarm alrmFrameRefError;
    OverallStatusSupportedAlarm alrmRefError;

    DensiteGPISupportedAlarm[] alrmAesNoLock;
    DensiteGPISupportedAlarm[] alrmAesBiPhase;
    DensiteGPISupportedAlarm[] alrmAesParity;
    DensiteGPISupportedAlarm[] alrmAesCRCC;
    DensiteGPISupportedAlarm[] alrmAesValidity;
    DensiteGPISupportedAlarm[] alrmInStatus;
    DensiteGPISupportedAlarm[] alrmAbusInStatus;
    
    DensiteGPISupportedAlarm[] alrmOverloadAnalogIn;
    /**
     * Sized here to 16, one per processing channel.
     */
    OverallStatusSupportedAlarm[] ch_procMute = new OverallStatusSupportedAlarm[16];
    DensiteGPISupportedAlarm[] alrmOverloadProc;
    DensiteGPISupportedAlarm[] alrmTone;
    DensiteGPISupportedAlarm[] alrmMute;
    OverallStatusSupportedAlarm[] alrmOverloadMixer;
    StatusLogAlarm csTextAlarm;
    OverallStatusSupportedAlarm log_audioCardPresence;
    OverallStatusSupportedAlarm log_videoCardPresence;

    private byte[] alarmBytes;

    /**
     * Created before the static block below, which fills it, because static initializers run in
     * textual order.
     */
    private static HashMap mapAccessIndxAlarm = new HashMap();
    static {
        initMapAccessIndxAlarm();
    }

    /**
     * Handlers are bound by method name. Each target name must match an existing method taking
     * (String, Object) exactly. Any exception during registration is only printed, so construction
     * goes on with whatever was registered before the failure.
     */
    public MTDensiteService_42() throws RemoteException {
        log.info("Service UAP-1781 Started");

        msbAdapter = new AES_Analog_MSBAdapter(this);

        try {
            // Same as { String.class, Object.class }. Class.forName throws a checked exception,
            // which is one reason for the surrounding try.
            Class[] params = { Class.forName("java.lang.String"),
            Class.forName("java.lang.Object") };

            registerHandler2(serviceCommands, "aNoSignalThreshold", "setNSD_Threshold", params);

            registerHandler2(serviceCommands, "aNSAlarmDelay", "setNSD_Delay", params);

            for (int i = 0; i < 4; i++) {
                // Builds setTest_0..setTest_3, which are zero-based, while the meter methods below
                // have one-based names.
                registerHandler2(serviceCommands, AUD_TESTS[i], "setTest_" + i, params);
            }
            
            registerHandler2(serviceCommands, "a0dBFSScaling", "setZeroDBFS", params);
            registerHandler2(serviceCommands, "a0dBFSScalingOut", "setZeroDBFSOut", params);
            
            registerHandler2(serviceCommands, "aTrackDelayAES1", "setTrackingDelay", params);

            // Five handlers per channel, for channels 0..15. Each key array must have at least 16
            // entries.
            for (int i = 0; i < 16; i++) {
                registerHandler2(serviceCommands,AUDIO_LVL_KEYS[i], "setLevel_" + i, params);
                registerHandler2(serviceCommands, AUDIO_MUTE_KEYS[i], "setMute_" + i, params);
                registerHandler2(serviceCommands, AUDIO_PHASE_KEYS[i],"setPhase_" + i, params);
                registerHandler2(serviceCommands, AUDIO_DLY_C_KEYS[i],"setDelay_C_" + i, params);
                registerHandler2(serviceCommands, AUDIO_DLY_F_KEYS[i],"setDelay_F_" + i, params);
            }
            for (int i = 0; i < 8; i++) {
                registerHandler2(serviceCommands, AUDIO_LOCK_KEYS[i],"setLock_" + i, params);
            }

            for (int i = 0; i < 4; i++) {

                registerHandler2(serviceCommands, AUDIO_SWAP_KEYS[i],"setSwap_" + i, params);
            }

            // Nine handlers per mixer, for mixers 0..7.
            for (int i = 0; i < 8; i++) {

                registerHandler2(serviceCommands, AUD_OP_MODE_KEYS[i],"setMixMode_" + i, params);
                registerHandler2(serviceCommands, AUD_ABUS_SEL_SRC_A_KEYS[i],"setMixAbusA_" + i, params);
                registerHandler2(serviceCommands, AUD_ABUS_SEL_SRC_B_KEYS[i],"setMixAbusB_" + i, params);
                registerHandler2(serviceCommands, AUD_CH_SEL_SRC_A_KEYS[i],"setMixChA_" + i, params);
                registerHandler2(serviceCommands, AUD_CH_SEL_SRC_B_KEYS[i],"setMixChB_" + i, params);
                registerHandler2(serviceCommands, AUD_LVL_SRC_A_KEYS[i],"setMixLevelA_" + i, params);
                registerHandler2(serviceCommands, AUD_LVL_SRC_B_KEYS[i],"setMixLevelB_" + i, params);
                registerHandler2(serviceCommands, AUD_MUTE_MIX_KEYS[i],"setMixMute_" + i, params);
                registerHandler2(serviceCommands, AUD_LEVEL_SUM_KEYS[i],"setMixSum_" + i, params);
            }

            // Aux bus and meter commands
            registerHandler2(serviceCommands, "aBusOUTCfg", "setAbus",params);
            // Method names here are one-based: setMeter_1_E..setMeter_4_E.
            registerHandler2(serviceCommands, "aMeter_E_1", "setMeter_1_E",params);
            registerHandler2(serviceCommands, "aMeter_E_2", "setMeter_2_E",params);
            registerHandler2(serviceCommands, "aMeter_E_3", "setMeter_3_E",params);
            registerHandler2(serviceCommands, "aMeter_E_4", "setMeter_4_E",params);
            registerHandler2(serviceCommands, "aMeter_freq", "setMeterFreq",params);

            // DUMMY OBJ
            registerHandler2(serviceCommands, "dLoadConfig", "loadConfig",params);
            registerHandler2(serviceCommands, "dSaveConfig", "saveConfig",params);
            registerHandler2(serviceCommands, "dUserMode", "setUserMode",params);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This service registers itself as listener, so parameter changes call back into it.
        // stopCommand() detaches these listeners.
        nsDelayParam = new GenericControlParameterClass(0,254,10);
        nsDelayParam.setListener(this);
        for (int i = 0; i < audLevelsParameters.length; i++) {
            audLevelsParameters[i] = new GenericControlParameterClass(0,216,10);
            audLevelsParameters[i].setListener(this);

            audFixedDelayCoarseParameters[i] = new GenericControlParameterClass(0,2400,100);
            audFixedDelayCoarseParameters[i].setListener(this);
            
            audFixedDelayFineParameters[i] = new GenericControlParameterClass(0,47,2);
            audFixedDelayFineParameters[i].setListener(this);
        }
        
        for (int i = 0; i < mix_aLevelParameters.length; i++) {
            mix_aLevelParameters[i] = new GenericControlParameterClass(0,192,10);
            mix_aLevelParameters[i].setListener(this);
            mix_bLevelParameters[i] = new GenericControlParameterClass(0,192,10);
            mix_bLevelParameters[i].setListener(this);
        }

        // Each list holds exactly one key, the one at the same index. AUD_TESTS must have at least
        // 4 entries.
        for (int i = 0; i < logID_Test.length; i++) {
            logID_Test[i] = new ArrayList(1);
            logID_Test[i].add(AUD_TESTS[i]);
        }
        // The mixer lists are filled in the same loop, so logID_OV_PROC and logID_OV_Mixer must
        // both have length 8.
        for (int i = 0; i < logID_OV_PROC.length; i++) {
            logID_OV_PROC[i] = new ArrayList(1);
            logID_OV_PROC[i].add(OVRLOAD_PROC[i]);
            logID_OV_Mixer[i] = new ArrayList(1);
            logID_OV_Mixer[i].add(OVRLOAD_MIXER[i]);
        }

        for (int i = 0; i < logID_NSD.length; i++) {
            logID_NSD[i] = new ArrayList(1);
            logID_NSD[i].add(NSD_KEYS[i]);
        }

        for (int i = 0; i < logID_OV_ANALOG.length; i++) {
            logID_OV_ANALOG[i] = new ArrayList(1);
            logID_OV_ANALOG[i].add(OVRLOAD_IN[i]);
        }

        // Single key for the aux bus detect log.
        refAbus_Log.add("vAbusDetOut");

        // Called last, once every parameter and log-id list exists.
        createServiceAlarmHandler();
    }

    /**
     * Returns true when no major version has been parsed yet (-1), or when the major version
     * changed after firmware_version was reparsed. A change in the middle part alone returns
     * false. In the -1 case parseVersion() is not called here.
     */
    public boolean checkForRestart() {
        // block for detecting if the major version was changed
        // in this case this unit will be restarted during the startup
        
        firmware_version = data.firmware_version;
        
        // majorVersion == -1 means no earlier version to compare against, so a restart is
        // requested.
        if (majorVersion == -1) {
            return true;
        } else { 
            int oldMajor = majorVersion;
            // Overwrites majorVersion, which is why the old value is saved first.
            parseVersion();
            showDebugMessage("::checkForRestart oldMajor " + oldMajor + " newMajor " + majorVersion);
            if (oldMajor != majorVersion) {
                return true;
            } else {
                return false;
            }
        }
        // here it's only suported the Major change
    }

    /**
     * Runs super.stopCommand() first, then releases meters, parameter listeners and the MSB
     * adapter. Afterwards nsDelayParam and msbAdapter are null, so the service must not be used
     * again after stopping.
     */
    protected void stopCommand() {
        super.stopCommand();

        try {
            for (int i = 0; i < meterStatus.length; i++) {
                // A non-zero status covers -1 (never read) as well, so any transmitter that was
                // created gets stopped.
                if ((meterStatus[i] != 0) && (transmitter[i] != null)) {
                    transmitter[i].stop();
                    transmitter[i].dispose();
                    transmitter[i] = null;
                }
            }
        } catch (Exception ee) {
            // ignored: the transmitters are being shut down anyway
        }

        // The listener is cleared before the reference is dropped so the parameter no longer calls
        // back into a stopped service.
        nsDelayParam.setListener(null);
        nsDelayParam = null;
        
        for (int i = 0; i < audLevelsParameters.length; i++) {
            audLevelsParameters[i].setListener(null);
            audFixedDelayCoarseParameters[i].setListener(null);
            audFixedDelayFineParameters[i].setListener(null);

            audLevelsParameters[i] = null;
            audFixedDelayFineParameters[i] = null;
        }

        for (int i = 0; i < mix_aLevelParameters.length; i++) {
            mix_aLevelParameters[i].setListener(null);
            mix_bLevelParameters[i].setListener(null);

            mix_aLevelParameters[i] = null;
            mix_bLevelParameters[i] = null;
        }

        // Let the adapter release its own resources before the reference is dropped.
        msbAdapter.cleanUp();
        msbAdapter = null;
    }

    /**
     * Clears the tone values to -1 before super.reinit() runs, so the unknown state is already in
     * place during reinitialization.
     */
    protected void reinit() {
         // to be sure that the tone is realy initialized again
        for (int i = 0; i < tone_val.length; i++) {
            tone_val[i] = -1;
        }
        
        super.reinit();
    }
    
}
