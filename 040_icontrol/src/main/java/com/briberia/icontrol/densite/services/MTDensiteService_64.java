package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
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
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MTDensiteService_64 extends MTDensiteCardService2 implements AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener {

    static Logger                   log                            = Logger.getLogger(MTDensiteService_64.class);
    /**
     * Shared by every instance of this service and filled by fillStaticInfo during class
     * initialization.
     */
    static HashMap                  staticInfo                     = new HashMap();

    /**
     * the presets names
     */
    static final String presetName_AFD   = "AFD";
    static final String presetName_AFD_VLI   = "AFD_VLI";
    static final String presetName_ShowID   = "ShowID";
    static final String presetName_LogoID   = "LogoID";

    /**
     * Index 0 holds GenericKeys[19] and index 1 holds GenericKeys[18], the same order as
     * onOffStatus, so one index selects matching entries in both arrays.
     */
    static MTChoice[]                onOffChoice                    = new MTChoice[2];
    static {
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

    }
    /**
     * The array index equals the status value, 0 for OFF and 1 for ON, so a received value of 0 or
     * 1 can index this array directly.
     */
    static MTStatus[]                onOffStatus                    = new MTStatus[2];
    static {
        onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0); //OFF
        onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);//ON
        // Static initializers run in the order they appear, so this first call runs before
        // AFD_STR2, the AFD line choice arrays and mapAccessIndxAlarm are assigned; all of them
        // are still null here. fillStaticInfo runs a second time at the end of the later static
        // block.
        fillStaticInfo();
    }

    public static final String[]    AFD_STR2;
    static final int[] META_DATA_MAX = {11,16,11,13};
    static final int[] META_DATA_MAX_2 = {11,11,7,7};
    static final int[] META_DATA_MAX_211 =   {11,11,7,11};
    private static final String _PCM = "PCM";
    private static final String _NPCM = "NPCM";
    private static final int SUPPRTED_MAJOR    = 2;
    private static final int SUPPRTED_MIDDLE    = 1;
    private static final int[] FORMATS_MASKS = {33,41,45,129,131,133,135,137,139,149,151,211,201};
    private static final String HD_FORMAT_STR = "HD";
    /**
     * Eight keys, the same count as the eight rows of AES_PROC.
     */
    private static final String[]   AES_PROC_KEYS                  = {"AES1_PROC", "AES2_PROC", "AES3_PROC", "AES4_PROC", "AES5_PROC", "AES6_PROC", "AES7_PROC", "AES8_PROC"};
    private static final int FORMAT_525 = 0;
    private static final int FORMAT_625 = 1;

    /**
     * Most state fields start at -1, which the code holds until a first value replaces it.
     */
    private int                            logID_Test_S                   = -1;
    private int                            logID_InputErrorStatus         = -1;
    private int                            rearVal                        = -1;
    private int                            inFormat_SD                    = 0;
    private int                            format_IN                      = -1;
    private int                            signalPres                     = -1;
    private byte                           formatByte;
    /**
     * Per-AES arrays hold eight entries, one for each AES pair; group arrays such as
     * aesInSourceVal and audioGrpPres hold four.
     */
    private int[]                          muteVal                        = {-1, -1, -1, -1, -1, -1, -1, -1};
    private byte                           muteByte;
    private int[]                          swapVal                        = {-1, -1, -1, -1, -1, -1, -1, -1};
    private byte                           swapByte;
    private int                            testVal                        = -1;
    private int                            embedAudVal                    = -1;
    private int                            autoBlackVal                   = -1;
    private int[]                          aesInSourceVal                 = {-1, -1, -1, -1};
    private int                            dvitcLine                      = -1;
    private int                            embedLTC                       = -1;
    private int                            dvticDuplicate                 = -1;
    private int                            audioDelayVal                  = -1;
    private int                            ltcDelayVal                    = -1;
    private int[]                          audioGrpPres                   = {-1, -1, -1, -1};
    private int                            ltcInVal                       = -1;
    private int[]                          testAesVal                     = {-1, -1, -1, -1, -1, -1, -1, -1};
    private byte                           testAesByte                    = -10;
    private int                            avTestVal                      = -1;
    private int[]                          aesFormatVal                   = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int[]                          aesEnAudioVal                  = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int[]                          aesPresence                    = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int[]                          aesEncodVal                    = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int[]                          aesEmphVal                     = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int[]                          aesLenVal                      = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int                            monitorSelectionVal            = -1;
    private int                            tcLoopVal                      = -1;
    private int                            rs422EmbedVal                  = -1;
    private int                            rs422RateVal                   = -1;
    private int                            rs422ParityVal                 = -1;
    private int                            rs422Line                      = -1;
    private int                            metaDataLineType               = -1;
    private byte[]                         rs422Message;
    private int                            gpiModeVal                     = -1;
    private int[]                          gpiEmbedVal                    = {-1, -1};
    private int[]                          aesSRConvVal                   = {-1, -1, -1, -1, -1, -1, -1, -1};
    private byte                           aesSRByte;
    private byte                           _1A06Byte;
    private AES_MSBAdapter                 msbAdapter;
    private int                            userMode                       = 0;

    private boolean                 isLoaded;
    private Object                  syncWait                       = new Object();
    private long                    lastPresetTime;

    private HashMap                 serviceCommands                = new HashMap();

    private boolean                 delayProgressif                = false;
    private byte[][]                 AES_PROC                       = new byte[8][4];
    /**
     * AudioLevel parameters
     */
    private GenericControlParameterClass[] param_AP_LVL                   = new GenericControlParameterClass[16];
    /**
     * Eight entries, one per AUDIO_LOCK_KEYS handler registered in the constructor.
     */
    private int[]                         ap_Lock                    = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int[]                           diff_val                   = new int[8];
    /**
     * Sixteen entries, one per AUDIO_PHASE_KEYS handler and one per param_AP_LVL entry.
     */
    private int[]                         ap_invert                  = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    /**
     * synchron access to profiles
     */
    private boolean                 waitForProfile;
    /**
     * Lock object paired with the waitForProfile flag and the pData result.
     */
    private Object                  waitProfileObject              = new Object();
    private MTProfileData           pData;
    private boolean                 waitForWritingProfile;
    /**
     * Lock object paired with the waitForWritingProfile flag and the writeProfileFailed result.
     */
    private Object                  waitWritingProfileObject       = new Object();
    private boolean                 writeProfileFailed;

    //VERSION
    private int                            serviceVersion                 = -1;
    private boolean                         deprecated                     = false;
    private int                            afdMode                        = -1;
    private int                            lastInsertedAfdValue           = -1;
    private int                            afdValue                       = -1;
    private int                            afdPresence                    = -1;
    private int                            afdStatusValue                 = -1;
    private byte[]                         _1A07Bytes;
    private DensiteGPISupportedAlarm       logID_InputError;
    private DensiteGPISupportedAlarm       logID_LtcIn;
    private DensiteGPISupportedAlarm[]     logID_AES                      = new DensiteGPISupportedAlarm[8];
    private DensiteGPISupportedAlarm       logID_Test;
    private DensiteGPISupportedAlarm       logID_AFD;
    private DensiteGPISupportedAlarm       logID_VLI;
    private OverallStatusSupportedAlarm    logID_Test_V;
    private OverallStatusSupportedAlarm[]  logID_TestAudioAES             = new OverallStatusSupportedAlarm[8];
    private OverallStatusSupportedAlarm[]  logID_Grps                     = new OverallStatusSupportedAlarm[4];
    private OverallStatusSupportedAlarm[]  logID_Mute                     = new OverallStatusSupportedAlarm[8];
    protected OverallStatusSupportedAlarm  logID_NameDropper;
    protected OverallStatusSupportedAlarm  logID_GPIStatus;
    private StatusLogAlarm                 logID_inputAFDMode;
    private StatusLogAlarm                 logID_inputVLIMode;
    private StatusLogAlarm                 afdOutTextAlarm;
    private byte                           namedropByte;
    private int                            namedrop_mode                  = -1;
    private int                            namedrop_time                  = -1;
    private int                            namedrop_crawl                 = -1;
    private int                            namedrop_animation             = -1;
    private int                            namedrop_gpi1                  = -1;
    private int                            ndStatus                       = -1;
    private int                            ndManInsert                    = -1;
    private int                            ndEventType                    = -1;
    private int                            ndEffType                      = -1;
    private GenericControlParameterClass   ndEffDur;
    private int                            ndPrime                        = -1;
    private int                            shwoIDVal                      = -1;
    private int                            currentshowIDIdx               = -1;
    protected Vector                       showIDPresets;
    private int                            logoID                         = -1;
    private int                            logoID_Bottom                  = -1;
    private int                            logoID_Top                     = -1;
    private int                            logoID_Left                    = -1;
    private int                            logoID_Right                   = -1;
    private int                            currentLogoIDIdx               = -1;
    protected Vector                       logoIDPresets;
    private boolean                        afd_vli_supported              = false;
    private boolean                        afdReplaceSupported            = false;
    private boolean                        nbcSupported                   = false;
    private boolean                        nameDropperSupported;
    private int                            afdLineF1                      = -1;
    private int                            afdLineF2                      = -1;
    private byte[]                         afdFieldsBytes;
    static MTChoice[]                      choicesAFD_F_HD                =  new MTChoice[11];
    static MTChoice[]                      choicesAFD_F_SD                =  new MTChoice[8];
    static MTChoice[]                      choicesAFD_F_SD_525            =  new MTChoice[8];
    static MTChoice[]                      choicesAFD_F_SD_625            =  new MTChoice[12];
    private int                            vliPresence                    = -1;
    private int                            vliPresenceIndex               = -1;
    private int                            afdPresenceIndex               = -1;
    private byte                           afdInsertByte;
    /**
     * The brackets after the name add a second dimension, so this field is a byte[][] of 14 rows
     * with 2 bytes each.
     */
    private byte[]                            alarmBytes[]                   =  new byte[14][2];
    private static HashMap                    mapAccessIndxAlarm;
    private int                            mdWarning                      = 0;
    private int                            mdWarning2                     = -1;
    private int                            afdReplaceEnable               = -1;
    private byte[]                         afdReplaceData;
    private int                            afdMode2                       = -1;
    private int                            afdMode_AFD                    = -1;
    private int                            afdMode_VLI                    = -1;
    private int                            afdMode_AUTO                   = -1;

    static {
        // 14 descriptions; code that indexes this array must stay within 0 to 13.
        AFD_STR2 = new String[]{"4:3 FF Image in a 4:3 Frame", "16:9 LB Image in a 4:3 Frame",
                "14:9 LB Image in a 4:3 Frame", "4:3 Image S&P 14:9 in a 4:3 Frame",
                "16:9 LB Image S&P 14:9 in a 4:3 Frame", ">16:9 LB Center Image in a 4:3 Frame",
                "16:9 LB Top Image in a 4:3 Frame", "14:9 LB Top Image in a 4:3 Frame", "16:9 FF Image in a 16:9 Frame",
                "4:3 PB Image in a 16:9 Frame", "14:9 PB Image in a 16:9 Frame", "16:9 Image S&P 14:9 in a 16:9 Frame",
                "4:3 PB Image S&P 14:9 in a 16:9 Frame", "16:9 Image S&P 4:3 in a 16:9 Frame"};
        // AFD line choices: HD lines 9-19, SD lines 12-19, 625 lines 8-19
        for (int i = 0; i < 11; i++) {
            choicesAFD_F_HD[i] = new MTChoice(String.valueOf(9 + i), null, true);
        }
        for (int i = 0; i < 8; i++) {
            choicesAFD_F_SD[i] = new MTChoice(String.valueOf(12 + i), null, true);
        }
        for (int i = 0; i < 8; i++) {
            // The 525 choices hold the same lines as choicesAFD_F_SD, 12 to 19.
            choicesAFD_F_SD_525[i] = new MTChoice(String.valueOf(12 + i), null, true);
        }
        for (int i = 0; i < 12; i++) {
            // The 625 choices start four lines lower than the other SD lists, so the same index
            // names a different line: index 0 is line 8 here but line 12 in the 525 list.
            choicesAFD_F_SD_625[i] = new MTChoice(String.valueOf(8 + i), null, true);
        }
        fillStaticInfo();
        // The map is assigned just before initMapAccessIndxAlarm runs and is never assigned
        // anywhere else in this class, so this line must stay ahead of that call.
        mapAccessIndxAlarm = new HashMap();
        initMapAccessIndxAlarm();
    }


    /**
     * The constructor can throw RemoteException, so creating the service can fail on remote setup.
     */
    public MTDensiteService_64() throws RemoteException {

        log.info("Service AMX-1881 ID 64 Started");

        // The adapter is built with this service as its parent, matching the MSBAdapterParent
        // interface.
        msbAdapter = new AES_MSBAdapter(this);

        try {
            // Every handler registered below must accept exactly (String, Object), because all
            // registrations share this one signature.
            Class[] param = new Class[]{Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
            registerHandler(serviceCommands, "dUserMode", "setUserMode", param);
            registerHandler(serviceCommands, "dLoadConfig", "loadConfig", param);
            registerHandler(serviceCommands, "dSaveConfig", "saveConfig", param);
            registerHandler(serviceCommands, "vTest", "setTest", param);
            registerHandler(serviceCommands, "aEmbedType", "setAudioEmbed", param);
            registerHandler(serviceCommands, "vAutoBlack", "setAutoBlack", param);
            registerHandler(serviceCommands, "dLtcEmbed", "setTC_Inserion", param);
            registerHandler(serviceCommands, "dDVITCLine", "setTC_Line", param);
            registerHandler(serviceCommands, "dVITCDuplicate", "setTC_Duplicate", param);
            registerHandler(serviceCommands, "aGlobalDelay", "setAudioDelay", param);
            registerHandler(serviceCommands, "dLtcAtcDelay", "setLtcDelay", param);
            registerHandler(serviceCommands, "aSelMntr", "setMonitorSelection", param);
            registerHandler(serviceCommands, "aTCLoopTest", "setTCLoop", param);
            registerHandler(serviceCommands, "aRs422Embed", "setRS422Embed", param);
            registerHandler(serviceCommands, "aRs422BaudRate", "setRS422Rate", param);
            registerHandler(serviceCommands, "aRs422MetaLine", "setRS422Line", param);
            registerHandler(serviceCommands, "aRs422Parity", "setRS422Parity", param);
            registerHandler(serviceCommands, "dGPIEmbedMode", "setGPIMode", param);
            registerHandler(serviceCommands, "dGPIEmbed1", "setGPI_0", param);
            registerHandler(serviceCommands, "dGPIEmbed2", "setGPI_1", param);


            // AES-KEYS
            for (int i = 0; i < 8; i++) {
                // The method names are built from the index, e.g. "setMute_0" to "setMute_7". A
                // method must exist for each suffix, and AUD_MUTE_AES, AUD_SWAP_AES, AUD_TEST_AES
                // and AUD_SAMPLE_RATE_CONV_AES each need at least eight entries.
                registerHandler(serviceCommands, AUD_MUTE_AES[i], "setMute_" + i, param);
                registerHandler(serviceCommands, AUD_SWAP_AES[i], "setSwap_" + i, param);
                registerHandler(serviceCommands, AUD_TEST_AES[i], "setTestAes_" + i, param);
                registerHandler(serviceCommands, AUD_SAMPLE_RATE_CONV_AES[i], "setSRConv_" + i, param);
            }
            for (int i = 0; i < 4; i++) { // FOR AES-Grps determination
                // Builds "setAssignGrp_0" to "setAssignGrp_3"; AUD_ASSIGN_GRP needs at least four
                // entries.
                registerHandler(serviceCommands, AUD_ASSIGN_GRP[i], "setAssignGrp_" + i, param);
            }

            for (int i = 0; i < 16; i++) {

                // Builds "setPhInv_0" to "setPhInv_15" and "setLvl_0" to "setLvl_15"; both key
                // arrays need at least sixteen entries.
                registerHandler(serviceCommands, AUDIO_PHASE_KEYS[i], "setPhInv_" + i, param);
                registerHandler(serviceCommands, AUDIO_LVL_KEYS[i], "setLvl_" + i, param);
            }
            for (int i = 0; i < 8; i++) {
                // Builds "setLock_0" to "setLock_7".
                registerHandler(serviceCommands, AUDIO_LOCK_KEYS[i], "setLock_" + i, param);
            }
            //NEW AFDKey
            //NEW NAMEDROPER
            registerHandler(serviceCommands, "dAFDMode", "setAFDMode", param);
            registerHandler(serviceCommands, "dAFDValue", "setAFDValue", param);
            registerHandler2(serviceCommands, "dNameDropMode", "setNamedrop_Mode", param);
            registerHandler2(serviceCommands, "dNameDropTime", "setNamedrop_Time", param);
            registerHandler2(serviceCommands, "dNameDropCrawl", "setNamedrop_Crawl", param);
            registerHandler2(serviceCommands, "dNameDropAnimation", "setNamedrop_Animation", param);
            registerHandler2(serviceCommands, "dNameDropManInsert", "setNamedrop_ManInsert", param);
            registerHandler2(serviceCommands, "dNameDropEventType", "setNamedrop_EventType", param);
            registerHandler2(serviceCommands, "dNameDropSysLogoEffDur", "setNamedrop_EffDur", param);
            registerHandler2(serviceCommands, "dNameDropSysLogoEffType", "setNamedrop_EffType", param);
            registerHandler2(serviceCommands, "dNameDropSysLogoPrime", "setNamedrop_Prime", param);
            registerHandler2(serviceCommands, "dShowID", "setShowID", param);
            registerHandler2(serviceCommands, "dShowIDMAP", "setShowIDMap", param);
            registerHandler2(serviceCommands, "dLogoID", "setLogoID", param);
            registerHandler2(serviceCommands, "dLogoIDMAP", "setLogoIDMap", param);
            
            registerHandler2(serviceCommands, "dAFDMode2", "setAFDMode2", param);
            registerHandler2(serviceCommands, "dAFDMode_AFD", "setAFD_AFD", param);
            registerHandler2(serviceCommands, "dAFDMode_VLI", "setAFD_VLI", param);
            registerHandler(serviceCommands, "dAFDLineF1_AFD", "setAFD_F1", param);
            registerHandler(serviceCommands, "dAFDLineF2_AFD", "setAFD_F2", param);
            registerHandler(serviceCommands, "dAFDMode_AUTO", "setAFDModeAuto", param);
            registerHandler(serviceCommands, "dAFDReplace", "setAFD_REPLACE", param);
            registerHandler(serviceCommands, "dAFDReplaceEnable", "setAFD_REPLACE_ENABLE", param);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // AudioLevel Parmerters
        for (int i = 0; i < 16; i++) {
            // Sixteen level parameters, one per setLvl_ handler, each built from the same three
            // constructor values.
            param_AP_LVL[i] = new GenericControlParameterClass(0, 216, 20);
            // Registering this object as listener routes each parameter change back through
            // GenericControlParameterListener.
            param_AP_LVL[i].setListener(this);
        }
        // Reports to the same listener as the level parameters.
        ndEffDur= new GenericControlParameterClass(0,59,10);
        ndEffDur.setListener(this);
        // Runs last, after the adapter, command map and control parameters have all been set up.
        createServiceAlarmHandler();

    }
}
