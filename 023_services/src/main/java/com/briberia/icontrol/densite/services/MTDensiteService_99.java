package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class MTDensiteService_99  extends MTDensiteCardService2
                                  implements DCO17x1_0099Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent {
    static Logger log = Logger.getLogger(MTDensiteService_99.class);

    private static final int SUPPRTED_MAJOR = 1;
    private static final int SUPPRTED_MIDDLE = 0;
    private static final byte NOT_INITIALIZED   = (byte)-10;
    static final int NO_REAR = 3;

    static HashMap staticInfo = new HashMap<>();
    static HashMap FastAccessAlarmMap = new HashMap<>();
    static HashMap FastAccessDurationMap = new HashMap<>();
    static HashMap FastAccessThresholdMap = new HashMap<>();

    static MTChoice[] OFF_ON_CHOICES;
    static MTStatus[] offOnStatus = new MTStatus[2];

    private static final int[] MRSEL = {0, 3, 1, 2, 4};
    private static final int[] MRSEL_H = {0, 2, 3, 1, 4};

    static final String[] CS_AUDIO_VALS_2 = {"Not Connected on Card Link", "Slave 1 of Video Card",
            "Slave 1 of Video Card, Slave 2 is present", "Slave 2 of Video Card, Slave 1 is present", "Master",
            "Slave of Audio Master Card"};
    /**
     * Parallel to CS_AUDIO_VALS_2 with the same length (6) and order. Entry i here is the short
     * form of entry i there.
     */
    static final String[] CS_AUDIO_VALS_RCP_2 = {"NONE", "V-A1", "A1-2", "V-A2", "MSTR", "A2"};

    private OverallStatusSupportedAlarm[][] logsID = new OverallStatusSupportedAlarm[2][72];
    private OverallStatusSupportedAlarm[] logsID2 = new OverallStatusSupportedAlarm[5];

    private StatusLogAlarm csSelectedInput;
    private StatusLogAlarm switchModeAlarm;
    private OverallStatusSupportedAlarm logID_In1Sel;
    private OverallStatusSupportedAlarm logID_In2Sel;

    private HashMap serviceCommands = new HashMap<>();
    private int serviceVersion = -1;
    private int rearType = -1;
    private int userMode = 0;
    private long lastPresetTime;

    private int ssOption_val = -1;
    private int ssEnabled = -1;
    private int ssEnabled_usrVal = -1;
            
    private int selectInput = -1;
    private int payload = -1;
    private int switchMode = -1;
            
    private int testProgOutput = -1;
    private int testMonitorOut = -1;

    private int aud_path = -1;
            

    private int []inStatus ={-1,-1};

    
    private boolean waitForProfile;
    private Object waitProfileObject = new Object ();
    private MTProfileData pData;
    
    private boolean waitForWritingProfile;
    private Object waitWritingProfileObject = new Object ();
    private boolean writeProfileFailed;

    
    /**
     * takeStatus and armedInput start at NOT_INITIALIZED (-10), not -1 like most other cached
     * fields. The byte -10 keeps its value when widened to int.
     */
    private int takeStatus  = NOT_INITIALIZED;
    private int armedInput  = NOT_INITIALIZED;
    private TakeTimer takeTimer = new TakeTimer();
    
    private byte[] meterBytes;
    private byte firstMeterByte;
    /**
     * Sixteen entries, twice the length of meterStatus.
     */
    private byte[] meterStatusUser = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private int meterFreqVal = -1;
    private int[] meterStatus = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int[] freqMillis = {-1, -1};

    private String[] audioTokens;
    private HashMap dataToSave = new HashMap<>();

    /**A post init process is in progress */
    private boolean prossPostInitInProgress;

    /**
     * meterStream, transmitter and tramitterStarted are parallel arrays of 16 and must keep the
     * same length.
     */
    private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[16];
    private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[16];
    private boolean[] tramitterStarted = {false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false};

    private SDI_MSBAdapter msbAdapter;

    private int alarmMode = -1;
    private boolean isLoaded;
    private Object syncWait = new Object();

    private int previewOutput = -1;

    private boolean deprecated;

    private byte[] opConfigBytes;
    private int switchModeDuration = -1;
    private int[] aesEnabled = {-1, -1, -1, -1, -1, -1, -1, -1};
    private byte aesEnableByte;

    private byte[] pcmBytes;
    private int[] pcmValue = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    private AESProbeAlarm aesAlarms;
    private DataTypeProbeAlarm dataTypeAlarms;
    private OverloadProbeAlarm overloadAlarms;
    private MaxLevelProbeAlarm maxLevelAlarms;
    private MinLevelProbeAlarm minLevelAlarms;
    private SilenceProbeAlarm silenceAlarms;
    private DynamicsProbeAlarm dynamicsAlarms;
    private ImbalanceProbeAlarm imbalanceAlarms;
    private PhaseProbeAlarm phaseAlarms;
    private StwProbeAlarm stwAlarms;
    private ProgConfigProbeAlarm progConfigAlarms;
    private DialnormProbeAlarm dialnormAlarms;

    private BasicProbeAlarm[] allAlarms;

    private int abus_status = -1;
    private int abus_configVal = -1;

    private int refSignal = -1;
    /**Master reference selected */
    private int masterRefSelected =-1;
    /**
     * Starts at -3, not -1 like the other ref fields.
     */
    private int refAbus_val = -3;
    private int refSlot10 = -1;
    private int refSlot20 = -1;
    private int refAES = -1;
    private int urs10Status = -1;
    private int urs20Status = -1;

    private byte[] aesStatusBytes;
    private int[] chst_aes_error = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int[] chst_aes_freq = {-1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Starts at -10, unlike the -1 used by chst_aes_error and chst_aes_freq.
     */
    private int[] chst_aes_error2 = {-10, -10, -10, -10, -10, -10, -10, -10};


    private byte[] metadata;

    private byte[] reversionConfigBytes;
    private int[] rc_en = {-1, -1, -1, -1};
    private int[] rc_type = {-1, -1, -1, -1};
    private int[] rc_st = {-1, -1, -1, -1};
    private int rc_repeat1 = -1;
    private int rc_repeat2 = -1;
    private int[] mdprog = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int[] mddialnorm = {-1, -1, -1, -1, -1, -1, -1, -1};

    private byte[] statusBytes;

    private byte[] testBytes;
    private int[] testMntr = {-1, -1, -1, -1};
    private int[] testProg = {-1, -1, -1, -1};
    private int[] global_en = {-1, -1, -1, -1, -1};
    private int[] global_led = {-1, -1, -1, -1, -1};
    /**
     * Starts at -10, unlike the -1 used by the other global_* arrays.
     */
    private int[] global_st = {-10, -10, -10, -10, -10};
    private int[] global_hard_st = {-1, -1, -1, -1, -1};
    
    private byte[][] globalBytes;
    private int[] freq = {-1, -1};
    private int[] mode = {-1, -1};
    private int[] fileSize = {-1, -1};

    
    private byte[] opStatusBytes;
    int[][] levels = {{-1, -1}, {-1, -1}};

    private static final int AES_NO_LOCK_IDX = 0;
    private static final int AES_PARITY_IDX = 1;
    private static final int AES_CRCC_IDX = 2;
    private static final int AES_VALIDITY_IDX = 3;
    private static final int AES_NOT48_IDX = 4;
    private static final int AES_OK_IDX = 5;
    private static final int AES_DISABLED_IDX = 6;
    
    private boolean memBlockInitialized;

    boolean apologyInProgress;
    ApologyTimer apTimer;
    static final int APOLOGY_WRITE_TIMEOUT = 5000;
    
    int apologyIndex = 0;
    byte[] apologyData;
    int apologyProgressCounter;
    long apologyStartTime;


    static {             
        initStaticInfoparams();
        // Each parameter name maps to {index, kind}. The PARAMS_* arrays use kinds 0..4 and the
        // AES arrays 5..9. A fresh array is made per entry so no two keys share a value object. A
        // name that appears in two arrays keeps only the last put.
        for (int i = 0; i < PARAMS_E.length; i++) {
            int[] tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 0;
            FastAccessAlarmMap.put (PARAMS_E[i], tmp);
            tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 1; 
            FastAccessAlarmMap.put (PARAMS_LEVEL[i], tmp);
            tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 2; 
            FastAccessAlarmMap.put (PARAMS_LED[i], tmp);
            tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 3;
            FastAccessAlarmMap.put (PARAMS_D[i], tmp);
            tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 4;
            FastAccessAlarmMap.put (PARAMS_V[i], tmp);
        }
        
        for (int i =0; i < AES_NO_LOCK.length; i++) {
            int[] tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 5;
            FastAccessAlarmMap.put (AES_NO_LOCK[i], tmp);
        }
        
        for (int i =0; i < AES_PARITY.length; i++) {
            int[] tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 6;
            FastAccessAlarmMap.put (AES_PARITY[i], tmp);
        }        

        for (int i =0; i < AES_CRCC.length; i++) {
            int[] tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 7;
            FastAccessAlarmMap.put (AES_CRCC[i], tmp);
        }
        
        for (int i =0; i < AES_VALIDITY.length; i++) {
            int[] tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 8;
            FastAccessAlarmMap.put (AES_VALIDITY[i], tmp);
        }        

        for (int i =0; i < AES_NOT_48.length; i++) {
            int[] tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 9;
            FastAccessAlarmMap.put (AES_NOT_48[i], tmp);
        }

        // Indexes start at 4, not 0. DATA_TYPE entries reuse kind codes 5..8 from the AES loops
        // but are told apart by index. For example, DATA_TYPE_PCM[0] maps to {4,5}, while
        // AES_NO_LOCK[0] maps to {0,5}.
        for (int i =0, j=4; i< DATA_TYPE_PCM.length; i++,j++) {
            int[] tmp = new int[2];    
            tmp[0] = j;
            tmp[1] = 5;
            FastAccessAlarmMap.put (DATA_TYPE_PCM[i], tmp);
        }

        for (int i =0, j=4; i< DATA_TYPE_DE.length; i++,j++) {
            int[] tmp = new int[2];    
            tmp[0] = j;
            tmp[1] = 6;
            FastAccessAlarmMap.put (DATA_TYPE_DE[i], tmp);
        }

        for (int i =0, j=4; i< DATA_TYPE_DD.length; i++,j++) {
            int[] tmp = new int[2];    
            tmp[0] = j;
            tmp[1] = 7;
            FastAccessAlarmMap.put (DATA_TYPE_DD[i], tmp);
        }
        
        for (int i =0, j=4; i< DATA_TYPE_NPCM.length; i++,j++) {
            int[] tmp = new int[2];    
            tmp[0] = j;
            tmp[1] = 8;
            FastAccessAlarmMap.put (DATA_TYPE_NPCM[i], tmp);
        }
        
        // Indexes start at 68 and reuse kind code 5. DIALNORM_UPPER[0] maps to {68,5}, so it does
        // not meet the AES_NO_LOCK or DATA_TYPE_PCM entries of the same kind.
        for (int i =0, j=68; i< DIALNORM_UPPER.length; i++,j++) {
            int[] tmp = new int[2];    
            tmp[0] = j;
            tmp[1] = 5;
            FastAccessAlarmMap.put (DIALNORM_UPPER[i], tmp);
        }
        
        // Array position matches the value given to offOnStatus below: index 0 uses
        // GenericKeys[19] with value 0, and index 1 uses GenericKeys[18] with value 1. Keep both
        // orders the same.
        OFF_ON_CHOICES = new MTChoice[2];
        OFF_ON_CHOICES[0] = new MTChoice (LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true );
        OFF_ON_CHOICES[1] = new MTChoice (LEX.GenericKeys[18], LEX.GenericKeys_RCP[18], true);
        
        // The third argument equals the array index, so a status can be looked up by its value.
        offOnStatus[0] = new MTStatus (LEX.GenericKeys[19],null,0);    
        offOnStatus[1] = new MTStatus (LEX.GenericKeys[18], null,1);    
    }    
    
    

    public MTDensiteService_99()  throws RemoteException {
        super();
        log.info("<init> - Service DCO-1781 Started");
        // The adapter is created before any handler is registered and receives this service as its
        // parent.
        msbAdapter = new SDI_MSBAdapter (this, true);
        try {
            // Every handler is registered with the same (String, Object) parameter list, so each
            // named method must accept exactly those two types.
            Class[] params = new Class[] {Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
            registerHandler(serviceCommands, "dLoadConfig", "loadConfig", params);
            registerHandler(serviceCommands, "dLoadFactory", "loadFactory", params);
            registerHandler(serviceCommands, "dSaveConfig", "saveConfig", params);
            
            registerHandler(serviceCommands, "dUserMode", "setUserMode", params);
            
            registerHandler(serviceCommands, "dSilentSwitchKeys", "setCSKey", params);
            
            registerHandler(serviceCommands, "aSwitchConfig", "setPayload", params);
            registerHandler(serviceCommands, "aAudPath", "setAUD_PATH", params);
            
            registerHandler(serviceCommands, "vSSOEnabled", "setSSO_ENABLED", params);
            
            registerHandler(serviceCommands, "dAlarmMode", "setALARM_MODE", params);

            registerHandler(serviceCommands, "dTestMntr", "setTEST_MNTR", params);

            
            registerHandler(serviceCommands, "aPreviewOutput", "setAUD_PREVIEW_OUT", params);
            registerHandler(serviceCommands, "aSwitchMode", "setAUD_SWITCH_MODE", params);
            registerHandler(serviceCommands, "dSwitchToRet_D", "setSwitchDuration", params);
            
            // Handler names are built from the loop index, so setAESEnabled_0 through
            // setAESEnabled_7 must exist with the (String, Object) signature. AES_ENABLED needs at
            // least 8 entries.
            for (int i =0; i < 8; i++) {
                registerHandler(serviceCommands, AES_ENABLED[i], "setAESEnabled_"+i, params);    
            }
             
            registerHandler(serviceCommands, "vTakeStatus", "setTake", params);
            
            registerHandler(serviceCommands, "vInput1Selection", "setManualSwitch1", params);
            registerHandler(serviceCommands, "vInput2Selection", "setManualSwitch2", params);

            registerHandler(serviceCommands, "dTestProg", "setTEST_PROG", params);
            
            registerHandler(serviceCommands, "vManualSwitchRCP", "setManualSwitch_RCP", params);

            
            registerHandler(serviceCommands, "vRefType", "setRefType", params);
            
            registerHandler(serviceCommands, "aBusOUTCfg", "setAbus", params);
            
            // Builds setREV_CONFIG_ENABLED_0..3 and setREV_CONFIG_PROG_TYPE_0..3 by index. Both
            // name arrays need at least 4 entries.
            for (int i = 0; i < 4; i++) {
                registerHandler(serviceCommands, REV_CONFIG_ENABLED[i], "setREV_CONFIG_ENABLED_"+i, params);
                registerHandler(serviceCommands, REV_CONFIG_PROG_TYPE[i], "setREV_CONFIG_PROG_TYPE_"+i, params);
            }
            
            registerHandler(serviceCommands, "dRevConfig_Rep_1", "setREV_CONFIG_REPEAT1", params);
            registerHandler(serviceCommands, "dRevConfig_Rep_2", "setREV_CONFIG_REPEAT2", params);
            
            // Builds setTEST_PGM_0..3 and setTEST_MONTR_0..3 by index. TEST_PGM and TEST_MONTR
            // need at least 4 entries.
            for (int i = 0; i < 4; i++) {
               registerHandler(serviceCommands, TEST_PGM[i], "setTEST_PGM_"+i, params);                
               registerHandler(serviceCommands, TEST_MONTR[i], "setTEST_MONTR_"+i, params);                
            }
            
            registerHandler(serviceCommands, APOLOGY_FILE[0], "set_APOLOGY_FILE_0", params);
            registerHandler(serviceCommands, APOLOGY_FILE[1], "set_APOLOGY_FILE_1", params); 
        }
        catch (Exception e) {
            // One failure ends the whole registration block and is only logged. Handlers after the
            // failing one stay unregistered, while construction goes on.
            StringBuffer sb = new StringBuffer("cinit");
            log.error(sb.toString(), e);
        }
        // The probe objects are created after the service alarm handler.
        createServiceAlarmHandler();

        aesAlarms = new AESProbeAlarm();
        dataTypeAlarms = new DataTypeProbeAlarm();
        overloadAlarms = new OverloadProbeAlarm();
        maxLevelAlarms = new MaxLevelProbeAlarm();
        minLevelAlarms = new MinLevelProbeAlarm();
        silenceAlarms = new SilenceProbeAlarm();
        dynamicsAlarms = new DynamicsProbeAlarm();
        imbalanceAlarms = new ImbalanceProbeAlarm();
        phaseAlarms = new PhaseProbeAlarm();
        stwAlarms = new StwProbeAlarm();
        progConfigAlarms = new ProgConfigProbeAlarm();
        dialnormAlarms = new DialnormProbeAlarm();

        // Lists every probe created above. A new probe must be added here as well as constructed.
        allAlarms = new BasicProbeAlarm[] {
            aesAlarms,
            dataTypeAlarms,
            overloadAlarms,
            maxLevelAlarms,
            minLevelAlarms,
            silenceAlarms,
            dynamicsAlarms,
            imbalanceAlarms,
            phaseAlarms,
            stwAlarms,
            progConfigAlarms,
            dialnormAlarms
        };
    }


    /**
     * Overload probe.
     * <br>Threshold range: 0 to 12; the hard threshold is 12 minus the soft one.
     */
    class OverloadProbeAlarm extends ThresholdDurationProbeAlarm {

        OverloadProbeAlarm( ) {
            super(8, 12);
            // Unlike the other probes in this class, the overload probe sets its duration floor to
            // 0.
            this.minDuration = 0;
        }

        void checkStatus(byte[] meterBytes,  Map exMap) {
            // Each probe reads meterBytes at its own offset, two apart: 3, 5, 7, 9, 11, 13 and 15.
            // A new probe must not reuse an offset.
            checkStatus(meterBytes, 3, exMap, true);
        }
        
        protected byte getSoftThreshold(byte hard) {
            return (byte)MTDensiteCardService2.checkRange(12-hard, 0, 12);
        }
        
        protected int getHardThreshold (String type, int soft, int currentValue) {
            int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue,0,12);
            if (tmp != Integer.MAX_VALUE) {
                // 20 - tmp + -8 is 12 - tmp, the inverse of getSoftThreshold. For example, soft 5
                // gives hard 7, and hard 7 maps back to soft 5. Integer.MAX_VALUE is passed
                // through untouched so the caller still sees it.
                tmp = 20 - tmp + -8;
            }
            return tmp;
        }
        
    }


    /**
     * Max level probe.
     * <br>Threshold range: 0 to 20; the hard threshold is 20 minus the soft one.
     */
    class MaxLevelProbeAlarm extends ThresholdDurationProbeAlarm {

        MaxLevelProbeAlarm( ) {
            super(8, 20);
        }

        void checkStatus(byte[] meterBytes, Map exMap) {
            checkStatus(meterBytes, 5, exMap, true);
        }
        
        protected byte getSoftThreshold(byte hard) {
            return (byte)MTDensiteCardService2.checkRange(20-hard, 0, 20);
        }
        
        protected int getHardThreshold (String type, int soft, int currentValue) {
            int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue,0,20);
            if (tmp != Integer.MAX_VALUE) {
                // Soft 0..20 maps to hard 20..0. For example, soft 6 gives hard 14, and
                // getSoftThreshold turns 14 back into 6.
                tmp = 20 - tmp;
            }
            return tmp;
        }
        
    }


    /**
     * Min level probe.
     * <br>Threshold range: 0 to 20; the hard threshold is 40 minus the soft one.
     */
    class MinLevelProbeAlarm extends ThresholdDurationProbeAlarm {

        MinLevelProbeAlarm() {
            super(8, 40-20);
        }

        void checkStatus(byte[] meterBytes, Map exMap ) {
            checkStatus(meterBytes, 7, exMap, true);
        }
        
        protected byte getSoftThreshold(byte hard) {
            // A hard value below 20 would give a soft value above 20, so checkRange holds the
            // result to 0..20.
            return (byte)MTDensiteCardService2.checkRange(40-hard, 0, 20);
        }
        protected int getHardThreshold (String type, int soft, int currentValue) {
            int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue,0,20);
            if (tmp != Integer.MAX_VALUE) {
                // Soft 0..20 maps to hard 40..20. For example, soft 15 gives hard 25, and
                // getSoftThreshold turns 25 back into 15.
                tmp = 40 - tmp;
            }
            return tmp;
        }
    }


    /**
     * Silence probe.
     * <br>Threshold range: 0 to 40; the hard threshold is 80 minus the soft one.
     */
    class SilenceProbeAlarm extends ThresholdDurationProbeAlarm {

        SilenceProbeAlarm() {
            super(8, 80-40);
        }

        void checkStatus(byte[] meterBytes, Map exMap) {
            checkStatus(meterBytes, 9, exMap, true);
        }

        protected byte getSoftThreshold(byte hard) {
            return (byte)MTDensiteCardService2.checkRange(80-hard, 0, 40);
        }
        
        protected int getHardThreshold (String type, int soft, int currentValue) {
            int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue,0,40);
            if (tmp != Integer.MAX_VALUE) {
                // Soft 0..40 maps to hard 80..40. For example, soft 30 gives hard 50, and 80 - 50
                // gives 30 back.
                tmp = 80 - tmp;
            }
            return tmp;
        }

    }


    /**
     * Dynamics probe.
     * <br>Threshold range: 0 to 19; the hard threshold is the soft one plus 1.
     */
    class DynamicsProbeAlarm extends ThresholdDurationProbeAlarm {

        DynamicsProbeAlarm() {
            super(8, 54-10);
        }

        void checkStatus(byte[] meterBytes, Map exMap) {
            checkStatus(meterBytes, 11, exMap, true);
        }
        
        protected byte getSoftThreshold(byte hard) {
            // Inverse of getHardThreshold. A hard value of 0 gives -1, which checkRange holds to
            // the 0..19 range.
            return (byte)MTDensiteCardService2.checkRange(hard-1, 0, 19);
        }
        
        protected int getHardThreshold (String type, int soft, int currentValue) {
            int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue,0,19);
            if (tmp != Integer.MAX_VALUE) {
                // The guard matters most here: adding 1 to Integer.MAX_VALUE would wrap to
                // Integer.MIN_VALUE, so that result is returned as is. Soft 0..19 gives hard
                // 1..20, and soft 7 gives hard 8.
                tmp += 1;
            }
            return tmp;

        } 
    }


    /**
     * Imbalance probe.
     * <br>Threshold range: 0 to 10.
     */
    class ImbalanceProbeAlarm extends ThresholdDurationProbeAlarm {

        ImbalanceProbeAlarm() {
            super(4, 52);
        }

        void checkStatus(byte[] meterBytes, Map exMap) {
            checkStatus(meterBytes, 13, exMap, true);
        }

        protected byte getSoftThreshold(byte hard) {
            return (byte)MTDensiteCardService2.checkRange(hard, 0, 10);
        }
        
        protected int getHardThreshold (String type, int soft, int currentValue) {
            // No offset is applied, so the soft and hard values are equal. Integer.MAX_VALUE from
            // getNewIntVal is returned as is.
            return DensiteByteParser.getNewIntVal(type, soft, currentValue,0,10);
        }
    }


    /**
     * STW probe.
     * <br>Threshold range: 0 to 11.
     */
    class StwProbeAlarm extends ThresholdDurationProbeAlarm {

        StwProbeAlarm() {
            super(4, 60);
        }

        void checkStatus(byte[] meterBytes, Map exMap) {
               checkStatus(meterBytes, 15, exMap, true);
        }

        
        protected byte getSoftThreshold(byte hard) {
            return (byte)MTDensiteCardService2.checkRange(hard, 0, 11);
        }
        
        protected int getHardThreshold (String type, int soft, int currentValue) {
            // No offset is applied, so the soft and hard values are equal. Integer.MAX_VALUE from
            // getNewIntVal is returned as is.
            return DensiteByteParser.getNewIntVal(type, soft, currentValue,0,11);
        }
        
    }

}
