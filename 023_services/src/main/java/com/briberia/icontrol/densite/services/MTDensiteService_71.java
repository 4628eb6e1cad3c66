/*
 * Mirrors the settings and status of an eight-pair AES embedder card: card replies become
 * parameter-map updates and alarms, and client writes become outgoing card commands. doExtraInit
 * fixes serviceVersion from the firmware version and builds the alarms and parameters.
 * getInitializationCommands then queries each status, and messageReceived routes the replies by
 * opcode to the _XXXX decoders. Decoders compare each field with a cached value, most starting at
 * -1 so the first reply publishes, and put only changes into exMap. Most setters, reached through
 * setParam, send back the last received raw byte with one field changed. AFD, show ID and logo ID
 * presets persist per card token.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.ArrayList;
import com.briberia.icontrol.service.ParameterMap;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import java.util.Iterator;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import java.lang.reflect.Method;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import net.jini.lookup.JoinManager;
import com.briberia.icontrol.service.MTFirmwareData;
import java.util.Map;

public class MTDensiteService_71
        extends MTDensiteCardService2
        implements AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener {
    //**  Local Variables  ***************************************************//*
    static Logger log = Logger.getLogger(MTDensiteService_71.class);
	/**
	 * Parameter descriptions that do not vary per instance, built once by fillStaticInfo from the
	 * static block; getParamInfos copies them into each new map before adding the per-instance
	 * entries.
	 */
	static HashMap staticInfo = new HashMap();
    static final String presetName_AFD = "AFD";
    static final String presetName_ShowID = "ShowID";
    static final String presetName_LogoID = "LogoID";
	/**
	 * Shared two-entry choice list for on/off parameters; positions 0 and 1 line up with the 0 and
	 * 1 bit values the decoders publish, and the same array object is stored in many descriptions.
	 */
	static MTChoice[] onOffChoice = new MTChoice[2] ;
	/**
	 * Status counterpart of onOffChoice with status levels 0 and 1, used by the name drop GPI and
	 * insertion indicators built in getParamInfos.
	 */
	static MTStatus[] onOffStatus ; 
	/**
	 * AFD Values Table
	 */
	public final static String[] AFD_STR2;
    static final int[]		META_DATA_MAX;
    private static final String _PCM = "PCM";
    private static final String _NPCM = "NPCM";
    /**
     * Firmware major and middle version this service supports; doExtraInit treats a higher major
     * as unsupported and, when the major matches, a higher middle version as deprecated.
     */
    protected int SUPPRTED_MAJOR = 1;
    protected int SUPPRTED_MIDDLE = 0;
    /**
     * Exact values of the raw format byte that processInputStatus accepts; its loop compares
     * indexes 0 to 10 and the matching index becomes the input status choice.
     */
    private static final int[] FORMATS_MASKS;
    private static final String HD_FORMAT_STR = "HD";
    /**
     * Key sent with each level command from setParameterValue, one per AES pair.
     */
    private static final String[] AES_PROC_KEYS;
    //**  SPECIFIC PARAMETERS  ***********************************************//*
    private static final int FORMAT_525 = 0x00;
    private static final int FORMAT_625 = 0x01;
    /**
     * Last value given to the Test Mode alarm; -1 makes the next processLogTest dispatch whatever
     * it computes, and reinit resets it to force that again.
     */
    private int logID_Test_S = -1;
    /**
     * Last value given to the input error alarm: 1 when signalPres is 0, else 0, and -1 until the
     * first format reply; processSignal forwards "equals 1" to the MSB adapter.
     */
    private int logID_InputErrorStatus = -1;
    /**
     * Low two bits of the 0x0009 reply; 3 makes processInputStatus report status 15 (No Rear)
     * before it looks at the signal.
     */
    private int rearVal = -1;
    /**
     * Line standard of the last SD input; starts at the 525 value and changes only when
     * processInputStatus sees status 11 or 12, so an HD input keeps the previous SD standard.
     */
    private int inFormat_SD = FORMAT_525;
    /**
     * Current input status index into avStatusIn_INFO, 0 to 15, or -1 before the first status has
     * been computed.
     */
    private int format_IN = -1;
    private int signalPres = -1;
    /**
     * Raw byte from the last 0x0060 reply, kept so a later rear-state change in _0009 can rerun
     * processInputStatus on it.
     */
    private byte formatByte;
    /**
     * Per-AES mute bits from the 0x0071 reply; muteByte below is the raw byte they came from, and
     * setMute starts from it so the other pairs keep their reported state.
     */
    private int[]			muteVal = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private byte			muteByte;
    /**
     * Same pairing for the swap bits of the 0x0077 reply, used by setSwap.
     */
    private int[]			swapVal = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private byte			swapByte;
    /**
     * Byte 1 of the 0x00A9 reply, used as-is as an IntegerParams index and as the alarm value; -1
     * until received, which holds back processLogTest in _00B3.
     */
    private int testVal = -1;
    private int				embedAudVal = -1;
    private int				autoBlackVal = -1;
    /**
     * Source choice 0 to 5 for each of the four audio groups, from the 0x00DA reply.
     */
    private int[]			aesInSourceVal = { -1, -1, -1, -1 };
    /**
     * Raw DVITC line from the low five bits of the 0x1A07 reply; the published choice is this
     * value minus the SD offset.
     */
    private int				dvitcLine = -1;
    private int				embedLTC = -1;
    private int				dvticDuplicate = -1;
    /**
     * Raw global audio delay 0 to 6 as the card reports it; published halved while delayProgressif
     * is set.
     */
    private int audioDelayVal = -1;
    /**
     * Timecode delay choice 0 to 3; the card value is twice this.
     */
    private int				ltcDelayVal = -1;
    /**
     * Presence bit for each of the four audio groups, from bit 0 of each byte of the 0x00E9 reply.
     */
    private int[]			audioGrpPres = { -1, -1, -1, -1 };
    private int				ltcInVal = -1;
    /**
     * Per-AES test bits; testAesByte starts as -1, all bits set, which _00A9 reads as "not yet
     * received" before it calls processLogTest.
     */
    private int[]			testAesVal = { -1, -1, -1, -1, -1, -1, -1, -1 };
	private byte testAesByte = (byte)-1;
    /**
     * Combined test status 0 to 3 last published as dVidAudTest.
     */
    private int avTestVal = -1;
    /**
     * Per-AES format, encoding, presence, mode, emphasis and word length as choice indexes; all
     * start at -1 so the first reply publishes each of them.
     */
    private int[]			aesFormatVal = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[]			aesEnAudioVal = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[]			aesPresence = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[]			aesEncodVal = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[]			aesEmphVal = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[]			aesLenVal = { -1, -1, -1, -1, -1, -1, -1, -1 };
    /**
     * Monitor channel selection from the 0x1A40 reply, 0 to 7 when set from a client; it is also
     * passed to the MSB adapter.
     */
    private int				monitorSelectionVal = -1;
    private int				tcLoopVal = -1;
    /**
     * RS422 embed mode 0 to 2, rate 0 to 1, parity 0 to 2 and line offset, from the 0x1A10 reply;
     * sendRs422Message reuses the cached values for the fields a setter does not change.
     */
    private int rs422EmbedVal = -1;
    private int				rs422RateVal = -1;
    private int				rs422ParityVal = -1;
    private int				rs422Line = -1;
    /* PRIVATE VARS  */
    private int metaDataLineType = -1;
    /**
     * Last raw 0x1A10 payload, kept so process1A10 can decode it again with forceIt after a format
     * change.
     */
    private byte[]			rs422Message;
    /**
     * GPI embed mode bit from the 0x1311 reply; 0 enables the two sampled GPI choices.
     */
    private int gpiModeVal = -1;
    /**
     * The two sampled GPI bits from the 0x1A20 reply; setGPI sends both and takes the one it is
     * not changing from here.
     */
    private int[]			gpiEmbedVal = { -1, -1 };
    /**
     * Per-AES sample rate converter bits, and below them the raw byte they came from, which
     * setSRConv starts from.
     */
    private int[] aesSRConvVal = { -1, -1, -1, -1, -1, -1, -1, -1 };
	private byte aesSRByte = (byte)0x00;
    /**
     * Byte sent back by setTC_Duplicate and setTC_Inserion: the last 0x1A07 byte, with 0x0A ORed
     * in when the DVITC line is 0.
     */
    private byte			_1A06Byte;
    /**
     * Handles MSB relation requests; created in the constructor and released by stopCommand.
     */
    protected AES_MSBAdapter msbAdapter;
	/**
	 * Selected user preset slot 0 to 4, held only in the service; loadConfig and saveConfig send
	 * it as the slot byte.
	 */
	private int userMode = 0 ;
    /**
     * Set only between announcing a load or save and sending its command, so getLoad_V reports 1
     * and then 0 and clients see a press followed by a release.
     */
    private boolean isLoaded;
    /**
     * waitAndSend waits on this object for one second; it is private and never notified in this
     * class, so the wait is a fixed pause.
     */
    private Object syncWait = new Object();
    /**
     * Shared by loadFactory, loadConfig and saveConfig: a request to any of them within 1000 ms of
     * the last accepted one is dropped.
     */
    private long lastPresetTime;
    /**
     * Maps a parameter key to its setter Method; filled in the constructor and read by setParam
     * under its own lock, so setParam runs setters one at a time.
     */
    private HashMap serviceCommands = new HashMap();
    /**
     * True while the input status is a progressive format (see checkProgressifFormat); switches
     * the AES delay choices between four whole-frame and seven half-frame steps.
     */
    private boolean delayProgressif = false;
    /**
     * Rows start zeroed; a row is replaced by the whole 0x1241 reply for its pair, so index 0 of a
     * row holds the pair byte from that reply.
     */
    private byte[][] AES_PROC = new byte[8][4]; //Per AES; [1], [2]: levels, [3]: lock and phase-invert bits
    /**
     * One level control per channel, channels 2n and 2n+1 belonging to AES pair n; each covers 0
     * to 216 and reports accepted changes to setParameterValue as its listener.
     */
    private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
	// Ap_Locking Setting ; (1 = active (locking)/ 0 = not active)
    private int[] ap_Lock = { -1, -1, -1, -1, -1, -1, -1, -1 };
    /**
     * For each pair, the left level minus the right level, captured when lock turns on;
     * setParameterValue keeps this gap when either side moves.
     */
    private int[] diff_val = new int[8];
    /**
     * Phase-invert bit per channel: even channels come from bit 1 and odd channels from bit 0 of
     * byte 3 of the pair's 0x1241 reply.
     */
    private int[] ap_invert = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    /**
     * Profile read handshake: getProfileData sets the flag and waits on waitProfileObject; _0015
     * or _1136 stores the reply in pData and clears the flag.
     */
    private boolean waitForProfile;
    private Object waitProfileObject = new Object();
    private MTProfileData pData;
    /**
     * Profile write handshake: setProfileData sets the flag and waits; ackReception clears it, and
     * writeProfileFailed records a timeout for getParameter to report.
     */
    private boolean waitForWritingProfile;
    private Object waitWritingProfileObject = new Object();
    private boolean writeProfileFailed;
    /**
     * -1 for unsupported firmware, else 100 or 200; gates getParamInfos, the initialization
     * queries, the version-200 queries and the name drop message layouts.
     */
    protected int serviceVersion = -1;
	/**
	 * Set when firmware with the supported major has a newer middle version; published as
	 * ddeprecatd.
	 */
	protected boolean deprecated = false ;
    //	Business Rules for 0071
    //
    //	1.	If the mode setting is 2 or 3 then the operator is able to insert an AFD value
    //		in the range 0 to 13. The AFD value is inserted in the serial stream.
    //	2.	If the mode setting is 0 or 1 the operator can set the AFD value 
    //		but a NULL value (value 14) is that inserted in the stream.
    //	3.	In the Meta display if the Presence field = 1 the AFD plain text must be shown (values 0 to 13). 
    //		If the Presence field = 0 then a NULL value must be shown (value 14).
    private int afdMode = -1;
    /**
     * The card's AFD value, kept even in modes 0 and 1 where afdValue shows 14; setAFDMode and a
     * preset with value 14 send it back, so a mode change does not insert the NULL value.
     */
    private int lastInsertedAfdValue = -1;
    /**
     * Published AFD value: 14 in modes 0 and 1, otherwise 0 to 13.
     */
    private int afdValue = -1;
    /**
     * AFD presence bit and the published status value from the 0x1304 reply; the status value is
     * 14 while AFD is absent.
     */
    private int afdPresence = -1;
    private int afdStatusValue = -1;
    /**
     * Last raw 0x1A07 payload, kept for the forced decode after a format change.
     */
    private byte[]			_1A07Bytes;
    private OverallStatusSupportedAlarm logID_InputError;
	//Alarms
    private OverallStatusSupportedAlarm logID_Test;
    private OverallStatusSupportedAlarm	logID_Test_V;
    private OverallStatusSupportedAlarm[]	logID_TestAudioAES = new OverallStatusSupportedAlarm[8];
    private OverallStatusSupportedAlarm[]	logID_Grps = new OverallStatusSupportedAlarm[4];
    private OverallStatusSupportedAlarm[]	logID_AES = new OverallStatusSupportedAlarm[8];
    private OverallStatusSupportedAlarm[]	logID_Mute = new OverallStatusSupportedAlarm[8];
    private OverallStatusSupportedAlarm	logID_LtcIn;
    private OverallStatusSupportedAlarm logID_AFD;
    private StatusLogAlarm logID_inputAFDMode;
    protected OverallStatusSupportedAlarm logID_NameDropper;
    protected OverallStatusSupportedAlarm logID_GPIStatus;
	/**
	 * Raw name drop byte from the 0x1321 reply; sendNamedropMsg and sendNamedropMsg_200 start from
	 * it so the other flags are sent back as reported.
	 */
	private byte namedropByte = (byte)0x00;
    private int namedrop_mode = -1;
    private int namedrop_time = -1;
    private int namedrop_crawl = -1;
    private int namedrop_animation = -1;
    private int namedrop_gpi1 = -1;
    private int ndStatus = -1;
    private int ndManInsert = -1;
    private int ndEventType = -1;
    private int ndEffType = -1;
    private GenericControlParameterClass ndEffDur;
    private int ndPrime = -1;
    /**
     * Show ID from the 0x1330 reply, 16-bit unsigned; readShowIDPersistency compares it with the
     * dShowID of each current preset.
     */
    private int shwoIDVal = -1;
    /**
     * Index of the matching show ID preset, or the appended N/A index when none matches.
     */
    private int currentshowIDIdx = -1;
    protected Vector showIDPresets;
	/**
	 * Logo id and its four 10-bit sides from the 0x1336 reply; readLogoIDPersistency matches
	 * presets against all five.
	 */
	private int logoID = -1 ;
	private int logoID_Bottom = -1 ;
	private int logoID_Top = -1 ;
	private int logoID_Left = -1 ;
	private int logoID_Right = -1 ;
    private int currentLogoIDIdx = -1;
    protected Vector logoIDPresets;

    static {
        // The two on/off arrays are filled before fillStaticInfo runs, because several of its
        // descriptions store onOffChoice itself.
        onOffStatus = new MTStatus[2];
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
        onOffStatus = new MTStatus[2];
        onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        fillStaticInfo();
        AFD_STR2 = new String[]{"4:3 FF Image in a 4:3 Frame", "16:9 LB Image in a 4:3 Frame",
                "14:9 LB Image in a 4:3 Frame", "4:3 Image S&P 14:9 in a 4:3 Frame",
                "16:9 LB Image S&P 14:9 in a 4:3 Frame", ">16:9 LB Center Image in a 4:3 Frame",
                "16:9 LB Top Image in a 4:3 Frame", "14:9 LB Top Image in a 4:3 Frame", "16:9 FF Image in a 16:9 Frame",
                "4:3 PB Image in a 16:9 Frame", "14:9 PB Image in a 16:9 Frame", "16:9 Image S&P 14:9 in a 16:9 Frame",
                "4:3 PB Image S&P 14:9 in a 16:9 Frame", "16:9 Image S&P 4:3 in a 16:9 Frame"};
        META_DATA_MAX = new int[]{11, 16, 11, 13};
        FORMATS_MASKS = new int[]{33, 41, 45, 129, 131, 133, 135, 137, 139, 149, 151, 211, 201};
        AES_PROC_KEYS = new String[]{"AES1_PROC", "AES2_PROC", "AES3_PROC", "AES4_PROC", "AES5_PROC", "AES6_PROC",
                "AES7_PROC", "AES8_PROC"};
    }

    //**  Constructor  *******************************************************//*
    public MTDensiteService_71()
            throws RemoteException {
        super();
        log.info("Service AMX-1881 ID 71 Started");
        // The adapter exists before any handler runs, since the relation calls and processPostInit
        // delegate to it.
        msbAdapter = new AES_MSBAdapter(this);

        try {
            // Every handler must be a public method taking (String, Object); setParam invokes it
            // with the request type and value.
            Class[] params = {Class.forName("java.lang.String"), Class.forName("java.lang.Object")};

            // Keys are client parameter ids and values are method names looked up on this class,
            // so renaming a setter breaks its registration.
            registerHandler2(serviceCommands, "dUserMode", "setUserMode", params);
            registerHandler2(serviceCommands, "dLoadConfig", "loadConfig", params);
            registerHandler2(serviceCommands, "dSaveConfig", "saveConfig", params);
            registerHandler2(serviceCommands, "vTest", "setTest", params);
            registerHandler2(serviceCommands, "aEmbedType", "setAudioEmbed", params);
            registerHandler2(serviceCommands, "vAutoBlack", "setAutoBlack", params);
            registerHandler2(serviceCommands, "dLtcEmbed", "setTC_Inserion", params);
            registerHandler2(serviceCommands, "dDVITCLine", "setTC_Line", params);
            registerHandler2(serviceCommands, "dVITCDuplicate", "setTC_Duplicate", params);
            registerHandler2(serviceCommands, "aGlobalDelay", "setAudioDelay", params);
            registerHandler2(serviceCommands, "dLtcAtcDelay", "setLtcDelay", params);
            registerHandler2(serviceCommands, "aSelMntr", "setMonitorSelection", params);
            registerHandler2(serviceCommands, "aTCLoopTest", "setTCLoop", params);
            registerHandler2(serviceCommands, "aRs422Embed", "setRS422Embed", params);
            registerHandler2(serviceCommands, "aRs422BaudRate", "setRS422Rate", params);
            registerHandler2(serviceCommands, "aRs422MetaLine", "setRS422Line", params);
            registerHandler2(serviceCommands, "aRs422Parity", "setRS422Parity", params);
            registerHandler2(serviceCommands, "dGPIEmbedMode", "setGPIMode", params);
            registerHandler2(serviceCommands, "dGPIEmbed1", "setGPI_0", params);
            registerHandler2(serviceCommands, "dGPIEmbed2", "setGPI_1", params);
            // Per-AES keys come from arrays indexed 0 to 7, and the method name suffix is the same
            // index.
            for (int i = 0; i < 8; i++) {
                registerHandler2(serviceCommands, AUD_MUTE_AES[i], "setMute_" + i, params);
                registerHandler2(serviceCommands, AUD_SWAP_AES[i], "setSwap_" + i, params);
                registerHandler2(serviceCommands, AUD_TEST_AES[i], "setTestAes_" + i, params);

                registerHandler2(serviceCommands, AUD_SAMPLE_RATE_CONV_AES[i], "setSRConv_" + i, params);
            }
            for (int i = 0; i < 4; i++) {
                registerHandler2(serviceCommands, AUD_ASSIGN_GRP[i], "setAssignGrp_" + i, params);
            }
            // Phase and level are per channel: sixteen channels, two per AES pair.
            for (int i = 0; i < 16; i++) {
                registerHandler2(serviceCommands, AUDIO_PHASE_KEYS[i], "setPhInv_" + i, params);
                registerHandler2(serviceCommands, AUDIO_LVL_KEYS[i], "setLvl_" + i, params);
            }
            for (int i = 0; i < 8; i++) {
                registerHandler2(serviceCommands, AUDIO_LOCK_KEYS[i], "setLock_" + i, params);
            }
            //afd command
            registerHandler2(serviceCommands, "dAFDMode", "setAFDMode", params);
            registerHandler2(serviceCommands, "dAFDValue", "setAFDValue", params);
            //name drop commands
            registerHandler2(serviceCommands, "dNameDropMode", "setNamedrop_Mode", params);
            registerHandler2(serviceCommands, "dNameDropTime", "setNamedrop_Time", params);
            registerHandler2(serviceCommands, "dNameDropCrawl", "setNamedrop_Crawl", params);
            registerHandler2(serviceCommands, "dNameDropAnimation", "setNamedrop_Animation", params);
            registerHandler2(serviceCommands, "dNameDropManInsert", "setNamedrop_ManInsert", params);
            registerHandler2(serviceCommands, "dNameDropEventType", "setNamedrop_EventType", params);
            registerHandler2(serviceCommands, "dNameDropSysLogoEffDur", "setNamedrop_EffDur", params);
            registerHandler2(serviceCommands, "dNameDropSysLogoEffType", "setNamedrop_EffType", params);
            registerHandler2(serviceCommands, "dNameDropSysLogoPrime", "setNamedrop_Prime", params);
            //show ID commands
            registerHandler2(serviceCommands, "dShowID", "setShowID", params);
            registerHandler2(serviceCommands, "dShowIDMAP", "setShowIDMap", params);
            //logo ID commands
            registerHandler2(serviceCommands, "dLogoID", "setLogoID", params);
            registerHandler2(serviceCommands, "dLogoIDMAP", "setLogoIDMap", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each level control's listener is this service, so an accepted change arrives in
        // setParameterValue, which builds the processing message.
        for (int i = 0; i < 16; i++) {
            param_AP_LVL[i] = new GenericControlParameterClass(0, 216, 20);
            param_AP_LVL[i].setListener(this);
        }
        // Effect duration control 0 to 59; sendEffectMsg adds 1 before sending, matching the 1 to
        // 60 frame slider.
        ndEffDur = new GenericControlParameterClass(0, 59, 10);
        ndEffDur.setListener(this);
        createServiceAlarmHandler();
    }

    /**
     * Runs once card data is available: sets up the MSB adapter, builds the lookup entries,
     * chooses serviceVersion from the firmware version, then builds the alarms and calls init. The
     * service type entry tmp[2] is chosen after the version test; entrys already refers to the
     * same array, so filling tmp[2] later still reaches it.
     */
    protected void doExtraInit() {
        msbAdapter.setData(data);
        msbAdapter.initializeParameters_Data("AMX-1881",
                "AMX-1881",
                "AMX-1881",
                new String[]{"AES1",
                        "AES2",
                        "AES3",
                        "AES4",
                        "AES5",
                        "AES6",
                        "AES7",
                        "AES8"},
                -1);
        Entry[] tmp = new Entry[5];
        tmp[0] = new Name("AMX-1881 ANC01");
        tmp[1] = new Comment("8 HD-SD AES Embedder ANC02");
        tmp[3] = new MirandaServiceStatus("OK");
        tmp[4] = new ServiceInfo("AMX-1881",
                "Sample Broadcast Corp.",
                "Sample Broadcast Corp.",
                "1.00",
                "AMX-1881 ANC01",
                "0685-9900-100 (fw: " + firmware_version + ")");
        entrys = tmp;
        parseVersion();
        // With SUPPRTED_MAJOR 1: major 0 gives 200, major 1 gives 100, and major 2 or higher fails
        // the supported test, so serviceVersion is -1, the warning panel type is set and update
        // processing is refused.
        if (majorVersion == 0) {
            serviceVersion = 200;
        } else {
            if (SUPPRTED_MAJOR >= majorVersion) {
                if (majorVersion == 1) {
                    serviceVersion = 100;
                } else {
                    if (majorVersion == 2) {
                        serviceVersion = 200;
                        if (SUPPRTED_MAJOR == majorVersion && SUPPRTED_MIDDLE < middleVersion) {
                            deprecated = true;
                        }
                    }
                }
            } else {
                serviceVersion = -1;

                tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
                canProcessUpdate = false;
            }
        }
        // For -1 neither branch runs, leaving the warning panel type chosen above.
        if (serviceVersion == 100) {
            tmp[2] = new BasicServiceType("densite.AMX1881_71");
        } else if (serviceVersion == 200) {
            tmp[2] = new BasicServiceType("densite.AMX1881_71_2");
        }
        // The per-card directory must exist before any preset list is read or written.
        ParameterPresetPersistencyTool.createDirectoryForCard(data.token);
        // Alarm objects must exist before replies arrive, because the decoders call dispatchAlarm
        // on these fields.
        initAlarms();
        init();
    }

    /**
     * Creates one alarm per monitored condition through the ServiceAlarmHandler factories, each
     * registered in mapAccessAlarms, and groups them under dServiceAlarmGroup: input, test, mute,
     * timecode and AFD, then any subclass extras and the card LED alarm.
     */
    protected void initAlarms() {
        final String device = "AMX-1881";
        logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn",
                LEX.GenericLogTitles[0],
                device,
                mapAccessAlarms);
        logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dVidAudTest", "Test Mode", device, mapAccessAlarms);
        logID_Test_V = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", "Color Bars", device, mapAccessAlarms);
        for (int i = 0; i < 8; i++) {
            logID_TestAudioAES[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUD_TEST_AES[i],
                    "Test On AES " + (i + 1),
                    device,
                    mapAccessAlarms);
        }
        // Indexed like audioGrpPres; _00E9 gives each of these alarms 1 when its group's presence
        // bit is 0.
        logID_Grps[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1",
                LEX.GenericLogTitles[18],
                device,
                mapAccessAlarms);
        logID_Grps[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2",
                LEX.GenericLogTitles[19],
                device,
                mapAccessAlarms);
        logID_Grps[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3",
                LEX.GenericLogTitles[20],
                device,
                mapAccessAlarms);
        logID_Grps[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4",
                LEX.GenericLogTitles[21],
                device,
                mapAccessAlarms);

        // The presence alarms receive the presence bit itself and the mute alarms the mute bit,
        // unlike the group alarms, which receive the inverse.
        for (int i = 0; i < 8; i++) {
            logID_AES[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_PRESENCE[i],
                    "AES " + (i + 1) + " Detected",
                    device,
                    mapAccessAlarms);
            logID_Mute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUD_MUTE_AES[i],
                    "AES " + (i + 1) + " Mute",
                    device,
                    mapAccessAlarms);
        }
        logID_LtcIn = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dLTCMonitoring",
                "LTC Input Detected",
                device,
                mapAccessAlarms);
        logID_AFD = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAFDStatus",
                "AFD Presence",
                device,
                mapAccessAlarms);
        // Text alarm; _1304 dispatches the AFD description string to it, or "N/A".
        logID_inputAFDMode = ServiceAlarmHandler.createTextAlarm("dAFDValue",
                "Input AFD Mode",
                device,
                mapAccessAlarms);
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        grpIn.addLeafAlarm(logID_InputError);
        for (int i = 0; i < 4; i++) {
            grpIn.addLeafAlarm(logID_Grps[i]);
        }
        for (int i = 0; i < 8; i++) {
            grpIn.addLeafAlarm(logID_AES[i]);
        }

        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
        grpTest.addLeafAlarm(logID_Test);
        grpTest.addLeafAlarm(logID_Test_V);
        for (int i = 0; i < 8; i++) {
            grpTest.addLeafAlarm(logID_TestAudioAES[i]);
        }
        ServiceAlarmGroup grpMute = new ServiceAlarmGroup("GRP_MUTE", LEX.GenericAlarmGroupNames[19]);
        for (int i = 0; i < 8; i++) {
            grpMute.addLeafAlarm(logID_Mute[i]);
        }
        ServiceAlarmGroup grpTC = new ServiceAlarmGroup("GRP_TIMECODE", "Timecode");
        grpTC.addLeafAlarm(logID_LtcIn);
        ServiceAlarmGroup grpAFD = new ServiceAlarmGroup("GRP_AFD", "AFD Input");
        grpAFD.addLeafAlarm(logID_AFD);
        grpAFD.addLeafAlarm(logID_inputAFDMode);
        alarmGrp.addAlarmGroup(grpIn);
        alarmGrp.addAlarmGroup(grpTest);
        alarmGrp.addAlarmGroup(grpMute);
        alarmGrp.addAlarmGroup(grpTC);
        alarmGrp.addAlarmGroup(grpAFD);
        // Runs before the LED alarm is added, so subclass alarms come ahead of it in the top
        // group.
        addSpecificAlarms(device);
        alarmGrp.addLeafAlarm((cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device)));
        parameters.put("dServiceAlarmGroup", alarmGrp);
        // createLedStatusAlarm is not passed mapAccessAlarms, so the LED alarm is registered here
        // under its own key.
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }




    /**
     * Empty here, so logID_NameDropper and logID_GPIStatus stay null unless an override creates
     * them; their dispatches are null-checked for that reason.
     */
    protected void addSpecificAlarms(String system) {}
    /**
     * Lets the next processLogTest dispatch the Test Mode alarm again even if its state has not
     * changed.
     */
    protected void reinit() {
        logID_Test_S = -1;
    }
    /**
     * Builds the instance-independent descriptions. Each _INFO key describes the widget for the
     * value key without the suffix; in this class MTParameter type 22 goes with choice lists, 23
     * with status lists and 21 with sliders. Where a loop stores one MTParameter under eight keys,
     * all eight share that object, so a later change to it shows for every pair.
     */
    private static void fillStaticInfo() {

        MTChoiceInfo chInf = new MTChoiceInfo();
        
        chInf.name = LEX.GenericKeys[32];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[88], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));

        MTStatusInfo stInfo = new MTStatusInfo();
        
        stInfo.name = LEX.GenericTitles[259];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
        staticInfo.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

        chInf = new MTChoiceInfo();
        
        chInf.name = LEX.GenericTitles[60];
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
        staticInfo.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        
        chInf.name = LEX.GenericTitles[58];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        
        chInf.name = LEX.GenericTitles[59];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
        staticInfo.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));

        stInfo = new MTStatusInfo();
        
        // The order must match processInputStatus: indexes 0 to 10 are the matched formats, 11 and
        // 12 the SD standards, 13 an unmatched format, 14 no signal and 15 no rear;
        // checkProgressifFormat and updateSD_HD rely on the same numbers.
        stInfo.name = "Input Status";
      
        stInfo.status = new MTStatus[16];

        stInfo.status[0] = new MTStatus("720p50", "HD", 1);
        
        stInfo.status[1] = new MTStatus("720p60", "HD", 1);
        
        stInfo.status[2] = new MTStatus("720p59.94", "HD", 1);
        
        stInfo.status[3] = new MTStatus("1080p24", "HD", 1);
        
        stInfo.status[4] = new MTStatus("1080p24sF", "HD", 1);
        
        stInfo.status[5] = new MTStatus("1080p23.98", "HD", 1);
        
        stInfo.status[6] = new MTStatus("1080p23.98sF", "HD", 1);
        
        stInfo.status[7] = new MTStatus("1080p25", "HD", 1);
        
        stInfo.status[8] = new MTStatus("1080i50", "HD", 1);
        
        stInfo.status[9] = new MTStatus("1080p29.97", "HD", 1);
        
        stInfo.status[10] = new MTStatus("1080i59.94", "HD", 1);
        
        stInfo.status[11] = new MTStatus("525 SDI", "525", 1);
        
        stInfo.status[12] = new MTStatus("625 SDI", "625", 1);
        
        stInfo.status[13] = new MTStatus("Format Not Supported", "ERR", 3);
        
        stInfo.status[14] = new MTStatus("No Signal", "NSIG", 3);
        
        stInfo.status[15] = new MTStatus("No Rear", "N_RR", 3);
        staticInfo.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));            
        
        stInfo = new MTStatusInfo();
        
        // The order matches processLogTest: 0 no test, 1 video only, 2 tone only, 3 both.
        stInfo.name = "Audio/Video Test";
        
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericTitles[9], null, 2);
        stInfo.status[2] = new MTStatus("Tone", null, 2);
        stInfo.status[3] = new MTStatus(LEX.GenericTitles[9] + " and Tone ", null, 2);
        staticInfo.put("dVidAudTest_INFO", new MTParameter(stInfo, 23, true, 1));            

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[5];
        chInf.choices = onOffChoice;
        MTParameter muteParam = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < 8; i++) {
			staticInfo.put(AUD_MUTE_AES_I[i], muteParam);
		}

        //aes status in
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[37];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[185], LEX.GenericKeys_RCP[185], 3);
        MTParameter aesLockParam = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_PRESENCE_INFO[i], aesLockParam);
        }
        
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericLogTitles[15];
        chInf.choices = onOffChoice;
        staticInfo.put("vTest_INFO", new MTParameter(chInf, 22, true, 2));
        
        chInf = new MTChoiceInfo();
        chInf.name = "Auto Black";
        chInf.choices = onOffChoice;
        staticInfo.put("vAutoBlack_INFO", new MTParameter(chInf, 22, true, 2));
        
        // Source choices 0 to 5, the range that _00DA accepts and setAesInSource sends.
        MTChoice[] grpSrcChoice = new MTChoice[6];
    	grpSrcChoice[0] = new MTChoice(LEX.GenericKeys[332], LEX.GenericKeys_RCP[332], true);
    	grpSrcChoice[1] = new MTChoice(LEX.GenericKeys[333], LEX.GenericKeys_RCP[333], true);
    	grpSrcChoice[2] = new MTChoice(LEX.GenericKeys[334], LEX.GenericKeys_RCP[334], true);
    	grpSrcChoice[3] = new MTChoice(LEX.GenericKeys[335], LEX.GenericKeys_RCP[335], true);
    	grpSrcChoice[4] = new MTChoice(LEX.GenericKeys_RCP[62], null, true);
		grpSrcChoice[5] = new MTChoice(LEX.GenericKeys[336], LEX.GenericKeys_RCP[336], true);
        
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[276];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[0], new MTParameter(chInf, 22, true, 2));


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[277];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[1], new MTParameter(chInf, 22, true, 2));


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[278];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[2], new MTParameter(chInf, 22, true, 2));


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[279];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[3], new MTParameter(chInf, 22, true, 2));
        
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[133];
        chInf.choices = onOffChoice;
        staticInfo.put("dLtcEmbed_INFO", new MTParameter(chInf, 22, true, 1));
        
        // Choice c corresponds to card value 2c (see _00E3 and setLtcDelay).
        chInf = new MTChoiceInfo();
        chInf.name = "Delay";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice("None", "NONE", true);
        chInf.choices[1] = new MTChoice("1 Frame", "1FRM", true);
        chInf.choices[2] = new MTChoice("2 Frame", "2FRM", true);
        chInf.choices[3] = new MTChoice("3 Frame", "3FRM", true);
        staticInfo.put("dLtcAtcDelay_INFO", new MTParameter(chInf, 22, true, 1));
        
        //group status in
        stInfo = new MTStatusInfo();
        // The status index is the group presence bit, so an absent group (0) shows with status
        // level 3.
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 3);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        MTParameter paramAudio = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 4; i++) {
            staticInfo.put(AUD_GRP_I[i], paramAudio);
        }
        //ltc monitoring
        stInfo = new MTStatusInfo();
        stInfo.name = "Presence";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        staticInfo.put("dLTCMonitoring_INFO", new MTParameter(stInfo, 23, true, 1));
        
        
        for (int i = 0; i < 8; i++) {
        	chInf = new MTChoiceInfo();
        	chInf.name = AES_NAME[i];
        	chInf.choices = onOffChoice;
            staticInfo.put(AUD_TEST_AES_I[i], new MTParameter(chInf, 22, true, 2));
		}
        
        //audio format
        stInfo = new MTStatusInfo();
        stInfo.name = "Format";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[189], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[188], null, 1);
        MTParameter useParam = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_FORMAT_AES_I[i], useParam);
        }

        //audio encoding
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[265];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus("PCM", null, 1);
        stInfo.status[1] = new MTStatus("NPCM", null, 1);
        MTParameter param = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_ENCODING_AES_I[i], param);
        }

        //audio mode (two ch, one ch, pri/sec, stereo, ...)
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[264];
        stInfo.status = new MTStatus[6];
        stInfo.status[0] = new MTStatus("N/I", "N/I", 1);
        stInfo.status[1] = new MTStatus("Two Ch", "2CH", 1);
        stInfo.status[2] = new MTStatus("One Ch", "1CH", 1);
        stInfo.status[3] = new MTStatus("Pri/Sec", "PRS", 1);
        stInfo.status[4] = new MTStatus("Stereo", "STRO", 1);
        stInfo.status[5] = new MTStatus("Other", "OTHR", 1);
        param = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_Mode_Data_AES_I[i], param);
        }

        //audio emphasis
        stInfo = new MTStatusInfo();
        // Indexes match getEmphVal, which returns 0 for any code it does not list.
        stInfo.name = LEX.GenericTitles[155];
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus("N/I", "N/I", 1);
        stInfo.status[1] = new MTStatus("No Emph.", "NOEM", 1);
        stInfo.status[2] = new MTStatus("50/15", "5015", 1);
        stInfo.status[3] = new MTStatus("J.17", "J.17", 1);
        param = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_EMPHASIS_AES_I[i], param);
        }

        //audio word length
        stInfo = new MTStatusInfo();
        // Ten entries, matching the results 0 to 9 of getLen.
        stInfo.name = "Length";
        stInfo.status = new MTStatus[10];
        stInfo.status[0] = new MTStatus("N/I", "N/I", 1);
        stInfo.status[1] = new MTStatus("16 Bits", "16BT", 1);
        stInfo.status[2] = new MTStatus("17 Bits", "17BT", 1);
        stInfo.status[3] = new MTStatus("18 Bits", "18BT", 1);
        stInfo.status[4] = new MTStatus("19 Bits", "19BT", 1);
        stInfo.status[5] = new MTStatus("20 Bits", "20BT", 1);
        stInfo.status[6] = new MTStatus("21 Bits", "21BT", 1);
        stInfo.status[7] = new MTStatus("22 Bits", "22BT", 1);
        stInfo.status[8] = new MTStatus("23 Bits", "23BT", 1);
        stInfo.status[9] = new MTStatus("24 Bits", "24BT", 1);
        param = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_WORD_LEN_AES_I[i], param);
        }

        chInf = new MTChoiceInfo();
        chInf.name = "Monitoring";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[268], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[269], null, true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[270], null, true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[271], null, true);
        staticInfo.put("aSelMntr_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "LTC";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], "LOOP", true);
        staticInfo.put("aTCLoopTest_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Mode";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Embed", "EMBD", true);
        chInf.choices[1] = new MTChoice("User Preset", "USER", true);
        staticInfo.put("dGPIEmbedMode_INFO", new MTParameter(chInf, 22, true, 2));

        //sample rate conversion
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[283];
        chInf.choices = onOffChoice;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_SAMPLE_RATE_CONV_AES_I[i], param);
        }

        // Four AFD modes; per the rules above, modes 2 and 3 make the AFD value editable.
        chInf = new MTChoiceInfo();
        chInf.name = "Mode";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[341], LEX.GenericKeys_RCP[341], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
        staticInfo.put("dAFDMode_INFO", new MTParameter(chInf, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Presence";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[267], null, 0);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
        staticInfo.put("dAFDStatus_INFO", new MTParameter(stInfo, 23, true, 1));

    }


	/**
	 * Builds a fresh description map for this instance: the static entries first, then those that
	 * depend on user mode, format or deprecation, or that must be separate objects per key.
	 * Unsupported firmware gets the firmware warning set instead.
	 */
	protected HashMap getParamInfos() {
		if(this.serviceVersion == -1){
			return this.getFirwareWarningInfos() ;
		}		
		
		HashMap x = new HashMap( 100 ) ;
		x.putAll( staticInfo ) ;
		
		x.put( "dLoadFactory", new MTParameter( new Integer( 0 ), 1, true, 2 ) ) ;
		x.put( "dLocalConfig", new MTParameter( new Integer( 0 ), 1, true, 2 ) ) ;
		
		x.put( "dUserMode", ServiceConstants.IntegerParams[this.userMode] ) ;
		x.put( "dLoadConfig", ServiceConstants.IntegerParams[0] ) ;
		x.put( "dSaveConfig", ServiceConstants.IntegerParams[0] ) ;
		
		
		
		// A new MTParameter per pair, unlike the shared static ones, because updatePcmDependents
		// enables or disables each pair's swap control separately.
		for( int i=0 ; i<8 ; i++ ) {
			MTChoiceInfo chInf = new MTChoiceInfo() ;
				chInf.name = LEX.GenericTitles[6] ;
				chInf.choices = onOffChoice ;
			x.put( AUD_SWAP_AES_I[i], new MTParameter( chInf, 22, true, 2 ) ) ;
		}
	
		
		MTChoiceInfo chInf = new MTChoiceInfo() ;
		chInf.name = LEX.GenericTitles[131] ;
		chInf.choices = new MTChoice[2] ;
		chInf.choices[0] = new MTChoice("20 Bits", "20BT", true) ;
		chInf.choices[1] = new MTChoice("24 Bits", "24BT", true) ;
		x.put( "aEmbedType_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		chInf = new MTChoiceInfo() ;
		chInf.name = LEX.GenericTitles[135] ;
		chInf.choices = onOffChoice ;
		x.put( "dVITCDuplicate_INFO", new MTParameter( chInf, 22, true, 1 ) ) ;
		
		
		// The line choices depend on inFormat_SD when the map is built; processInputStatus
		// rebuilds them when the SD standard changes.
		this.updateDVITCExractLine_INFO(x) ;
		

		// These are the seven half-frame choices; updateDelayProgressif replaces them with four
		// whole-frame choices for progressive inputs.
		chInf = new MTChoiceInfo() ;
		chInf.name = "AES Delay" ;
		chInf.choices = new MTChoice[7] ; 
			chInf.choices[0] = new MTChoice( "No Delay", "NONE", true ) ;
			chInf.choices[1] = new MTChoice( "0.5 Frame", "0.5F", true ) ;
			chInf.choices[2] = new MTChoice( "1 Frame", "1FRM", true ) ;
			chInf.choices[3] = new MTChoice( "1.5 Frame", "1.5F", true ) ;
			chInf.choices[4] = new MTChoice( "2 Frame", "2FRM", true ) ;
			chInf.choices[5] = new MTChoice( "2.5 Frame", "2.5F", true ) ;
			chInf.choices[6] = new MTChoice( "3 Frame", "3FRM", true ) ;
		x.put( "aGlobalDelay_INFO", new MTParameter( chInf, 22, true, 1 ) ) ;
			
		

		chInf = new MTChoiceInfo() ;
		chInf.name = LEX.GenericTitles[282] ;
		chInf.choices = new MTChoice[2] ; 
			chInf.choices[0] = new MTChoice( "38.4 Kb", null, true ) ;
			chInf.choices[1] = new MTChoice( "115 Kb", null, true ) ;
		x.put( "aRs422BaudRate_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		chInf = new MTChoiceInfo() ;
		chInf.name = LEX.GenericKeys[183] ;
		chInf.choices = new MTChoice[3] ; 
			chInf.choices[0] = new MTChoice( LEX.GenericKeys[267], LEX.GenericKeys_RCP[34], true ) ;
			chInf.choices[1] = new MTChoice( LEX.GenericKeys[339], LEX.GenericKeys_RCP[339], true ) ;
			chInf.choices[2] = new MTChoice( LEX.GenericKeys[340], LEX.GenericKeys_RCP[340], true ) ;
		x.put( "aRs422Parity_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		

		// No choices yet: updateMetaDataLine fills them in place on this stored object once the
		// metadata line type is known.
		chInf = new MTChoiceInfo() ;
		chInf.name = LEX.GenericTitles[281] ;
		x.put( "aRs422MetaLine_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;

		// Separate objects per channel again, so updatePcmDependents can enable one pair's phase
		// and level controls without touching the others.
		for( int i=0 ; i<8 ; i++ ) {
			chInf = new MTChoiceInfo() ;
				chInf.name = LEX.GenericTitles[14] ;
				chInf.choices = onOffChoice ;
			MTParameter chLockParam = new MTParameter( chInf, 22, true, 2 ) ;
			
			x.put( AUDIO_LOCK_KEYS_I[i], chLockParam ) ;
			
			chInf = new MTChoiceInfo() ;
			chInf.name = LEX.GenericTitles[76] ;
			chInf.choices = onOffChoice ;
			MTParameter chPhInvertParam = new MTParameter( chInf, 22, true, 2 ) ;
		
			x.put( AUDIO_PHASE_KEYS_I[i*2], chPhInvertParam ) ;
			
			chInf = new MTChoiceInfo() ;
			chInf.name = LEX.GenericTitles[76] ;
			chInf.choices = onOffChoice ;
			chPhInvertParam = new MTParameter( chInf, 22, true, 2 ) ;
		
			x.put( AUDIO_PHASE_KEYS_I[i*2+1], chPhInvertParam ) ;
		
		
			// -96 to 12 in 0.5 steps is 216 steps, the same 0 to 216 range as each param_AP_LVL
			// control.
			MTSliderInfo slInfo = new MTSliderInfo( "CH",  -96., 12, 0.5, 10, 0f, LEX.GenericUnits[4] ) ;
			MTParameter lvlParam = new MTParameter( slInfo, 21, true, 1 ) ;
			x.put( AUDIO_LVL_KEYS_I[i*2], lvlParam ) ;
		
			slInfo = new MTSliderInfo( "CH",  -96., 12, 0.5, 10, 0f, LEX.GenericUnits[4] ) ;
			lvlParam = new MTParameter( slInfo, 21, true, 1 ) ;
			x.put( AUDIO_LVL_KEYS_I[i*2+1], lvlParam ) ;
		}
		
		chInf = new MTChoiceInfo() ;
		chInf.name = LEX.GenericTitles[264] ;
		chInf.choices = new MTChoice[3] ; 
			chInf.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true ) ;
			chInf.choices[1] = new MTChoice( LEX.GenericKeys[337], LEX.GenericKeys_RCP[337], true ) ;
			chInf.choices[2] = new MTChoice( LEX.GenericKeys[338], LEX.GenericKeys_RCP[338], true ) ;
		x.put( "aRs422Embed_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		chInf = new MTChoiceInfo() ;
		chInf.name = "Sampled GPI 1" ;
		chInf.choices = new MTChoice[2] ; 
			chInf.choices[0] = new MTChoice( LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true ) ;
			chInf.choices[1] = new MTChoice( LEX.GenericKeys[342], LEX.GenericKeys_RCP[342], true ) ;
		x.put( "dGPIEmbed1_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		chInf = new MTChoiceInfo() ;
		chInf.name = "Sampled GPI 2" ;
		chInf.choices = new MTChoice[2] ;
			chInf.choices[0] = new MTChoice( LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true ) ;
			chInf.choices[1] = new MTChoice( LEX.GenericKeys[342], LEX.GenericKeys_RCP[342], true ) ;
		x.put( "dGPIEmbed2_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		
		// One status per normalized AFD string, plus a final empty entry.
		MTStatusInfo stInfo = new MTStatusInfo() ;
			stInfo.name = "Aspect Ratio" ;
			stInfo.status = new MTStatus[AFD_STR.length+1] ;
			for( int i=0 ; i<AFD_STR_NORMALIZED.length ; i++ ) {
				stInfo.status[i] = new MTStatus( AFD_STR_NORMALIZED[i], AFD_STR_NORMALIZED_RCP[i], 1 ) ;
			}
			stInfo.status[AFD_STR.length] = new MTStatus("", null, 0) ;
		x.put( "dAFDStatusValue_INFO", new MTParameter( stInfo, 23, true, 1 ) ) ;

		
		// The same MTParameter object is stored under both AFD keys.
		x.put( "dAFDValue_INFO", new MTParameter( stInfo, 23, true, 1 ) ) ;
		x.put( "ddeprecatd", ServiceConstants.IntegerParams[this.deprecated ? 1 : 0] ) ;
		
		
		////++++++++++++++++++++++++++++++++++++++++++++++ NAME DROPPER ++++++++++++++++++++++++++++++++
		chInf = new MTChoiceInfo() ;
		chInf.name = "GPI Mode" ;
		chInf.choices = onOffChoice ;
		x.put( "dNameDropMode_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		chInf = new MTChoiceInfo() ;
		chInf.name = "Crawl" ;
		chInf.choices = onOffChoice ;
		x.put( "dNameDropCrawl_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		chInf = new MTChoiceInfo() ;
		chInf.name = "Time&Temp" ;
		chInf.choices = onOffChoice ;
		x.put( "dNameDropTime_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		chInf = new MTChoiceInfo() ;
		chInf.name = "Animation" ;
		chInf.choices = onOffChoice ;
		x.put( "dNameDropAnimation_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		stInfo = new MTStatusInfo() ;
		stInfo.name = " GPI Status" ;
		stInfo.status = onOffStatus ;
		x.put( "dNameDropGPI1_INFO", new MTParameter( stInfo, 23, true, 1 ) ) ;
		
		stInfo = new MTStatusInfo() ;
		stInfo.name = " Namedropper insertion" ;
		stInfo.status = onOffStatus ;
		x.put( "dNameDropInsertion_INFO", new MTParameter( stInfo, 23, true, 1 ) ) ;
		
		chInf = new MTChoiceInfo() ;
		chInf.name = "MANUAL INSERT" ;
		chInf.choices = onOffChoice ;
		x.put( "dNameDropManInsert_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;

		
		chInf = new MTChoiceInfo() ;
		chInf.name = "Event type" ;
		chInf.choices = new MTChoice[2] ;
			chInf.choices[0] = new MTChoice( "Today Show", "TODY", true ) ;
			chInf.choices[1] = new MTChoice( "System Logo", "LOGO", true ) ;
		x.put( "dNameDropEventType_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		// Shown as 1 to 60 frames while ndEffDur holds 0 to 59.
		MTSliderInfo slInfo = new MTSliderInfo( "Effect duration",  1., 60, 1., 10, 0f, "Frame" ) ;
		x.put( "dNameDropSysLogoEffDur_INFO", new MTParameter( slInfo, 21, true, 1 ) ) ;
		
		
		chInf = new MTChoiceInfo() ;
		chInf.name = "Effect type" ;
		chInf.choices = new MTChoice[2] ;
			chInf.choices[0] = new MTChoice( "Snap", "SNAP", true ) ;
			chInf.choices[1] = new MTChoice( "Fade", "FADE", true ) ;
		x.put( "dNameDropSysLogoEffType_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		chInf = new MTChoiceInfo() ;
		chInf.name = "Prime snipe" ;
		chInf.choices = new MTChoice[3] ;
			chInf.choices[0] = new MTChoice( "NONE", "NONE", true ) ;
			chInf.choices[1] = new MTChoice( "Standard", "STRD", true ) ;
			chInf.choices[2] = new MTChoice( "Widescreen", "PRIM", true ) ;
		x.put( "dNameDropSysLogoPrime_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		return x ;
	}  
	/**
	 * Queries sent after start-up; each reply comes back under the opcode that getReceptionOpcode
	 * gives and is decoded in messageReceived. A two-byte array is just the opcode; the 0x9C and
	 * 0x1240 queries add an AES index 0 to 7 as a third byte, one query per pair. Unsupported
	 * firmware returns null, so nothing is queried.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		if(this.serviceVersion == -1){
			return null ;
		}
		
		ArrayList lst = new ArrayList() ;
		
		// The rear state is queried before the format, so _0060 normally finds rearVal set and
		// publishes the input status at once; otherwise the status waits for the next 0x0009
		// reply.
		lst.add( createCommand( new byte[]{ 0x00, (byte)0x08 }, 10 ) ) ;
		
		lst.add( createCommand( new byte[]{ 0x00, (byte)0x36 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0x70 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0x76 }, 10 ) ) ;
		
		for( int i=0 ; i<8 ; i++ ) {
			lst.add( createCommand( new byte[]{ 0x00, (byte)0x9C, (byte)i }, 10 ) ) ;
		}
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xA8 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xBB }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xD6 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xD9 }, 10 ) ) ;
		
		// Its reply is decoded as 0x1A07, which also sets the byte that the timecode setters send
		// back.
		lst.add( createCommand( new byte[]{ 0x1A, (byte)0x06}, 10 ) ) ;
		
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xDF }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xE2 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xE8 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xEA }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xB2 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xC1 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xC4 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xC7 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xCD }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x1A, (byte)0x41}, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x1A, (byte)0x04}, 10 ) ) ;
		
		lst.add( createCommand( new byte[]{ 0x1A, (byte)0x11}, 10 ) ) ;

		
		lst.add( createCommand( new byte[]{ 0x13, (byte)0x10}, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x1A, (byte)0x21}, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x1A, (byte)0x31}, 10 ) ) ;
		
		for( int i=0 ; i<8 ; i++ ) {
			lst.add( createCommand( new byte[]{ 0x12, 0x40, (byte)i }, 10 ) ) ;
		}
		
		lst.add( createCommand( new byte[]{ 0x13, 0x00}, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x13, 0x03}, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x13, 0x20}, 10 ) ) ;
		
		
		// The extra name drop, show ID and logo ID queries are sent only from version 200.
		if(this.serviceVersion>=200){
			lst.add( createCommand( new byte[]{ 0x13, 0x18}, 10 ) ) ;
			lst.add( createCommand( new byte[]{ 0x13, 0x23}, 10 ) ) ;
			lst.add( createCommand( new byte[]{ 0x13, 0x26}, 10 ) ) ;
			lst.add( createCommand( new byte[]{ 0x13, 0x32}, 10 ) ) ;
			lst.add( createCommand( new byte[]{ 0x13, 0x29}, 10 ) ) ;
			lst.add( createCommand( new byte[]{ 0x13, 0x35}, 10 ) ) ;
		}
		
		MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()] ;
		lst.toArray(cmds) ;
		return cmds ;
	}
	/**
	 * Hands a reply to the decoder for its reception opcode and returns that decoder's result;
	 * unlisted opcodes give false. Some decoders take the whole command, others only its payload.
	 * The profile replies 0x0015 and 0x1136 have no entry in getReceptionOpcode but are dispatched
	 * here as well.
	 */
	protected boolean messageReceived( MTDensiteCommand cmd, HashMap exMap ){
		switch( cmd.upcode ) {
			case 0x09: { return _0009( cmd, exMap ) ; }
			case 0x60: { return _0060( cmd, exMap ) ; }
			case 0x71: { return _0071( cmd, exMap ) ; }
			case 0x77: { return _0077( cmd, exMap ) ; }
			case 0x9D: { return _009D( cmd, exMap ) ; }
			case 0xA9: { return _00A9( cmd, exMap ) ; }
			case 0xB3: { return _00B3( cmd, exMap ) ; }
			case 0xBC: { return _00BC( cmd, exMap ) ; }
			case 0xC2: { return _00C2( cmd, exMap ) ; }
			case 0xC5: { return _00C5( cmd, exMap ) ; }
			case 0xC8: { return _00C8( cmd, exMap ) ; }
			case 0xCE: { return _00CE( cmd, exMap ) ; }
			case 0xD7: { return _00D7( cmd, exMap ) ; }
			case 0xDA: { return _00DA( cmd, exMap ) ; }
			case 0xE0: { return _00E0( cmd, exMap ) ; }
			case 0xE3: { return _00E3( cmd, exMap ) ; }
			case 0xE9: { return _00E9( cmd, exMap ) ; }
			case 0xEB: { return _00EB( cmd, exMap ) ; }
			case 0x1A20: { return _1A20( cmd, exMap ) ; }
			case 0x1A30: { return _1A30( cmd, exMap ) ; }
			case 0x1A03: { return _1A03( cmd, exMap ) ; }
			case 0x1A07: { return _1A07( cmd, exMap ) ; }
			case 0x1A10: { return _1A10( cmd, exMap ) ; }
			case 0x1A40: { return _1A40( cmd, exMap ) ; }
			case 0x1241: { return _1241( cmd, exMap ) ; }
			case 0x1301: { return _1301( cmd, exMap ) ; }
			case 0x1304: { return _1304( cmd, exMap ) ; }
			case 0x1311: { return _1311( cmd, exMap ) ; }			
			case 0x1319: { return _1319( cmd.message, exMap ) ; }
			case 0x1321: { return _1321( cmd, exMap ) ; }
			case 0x1324: { return _1324( cmd.message, exMap ) ; }
			case 0x1327: { return _1327( cmd.message, exMap ) ; }
			case 0x1330: { return _1330( cmd.message, exMap ) ; }
			case 0x1333: { return _1333( cmd.message, exMap ) ; }
			case 0x1336: { return _1336( cmd.message, exMap ) ; }
			case 0x0015: { return _0015( cmd, exMap ) ; }
			case 0x1136: { return _1136( cmd, exMap ) ; }
		}
		return false ;
	}
	/**
	 * Maps a request opcode to the reply opcode that answers it, or -1 when none is listed. The
	 * reply is usually one above the request, but not always: 0x1A04 is answered by 0x1A03, 0x1A11
	 * by 0x1A10 and 0x1329 by 0x1330.
	 */
	protected int getReceptionOpcode( int opc ) {
		switch( opc ) {
			case 0x08: { return 0x0009 ; }
			case 0x36: { return 0x0060 ; }
			case 0x70: { return 0x0071 ; }
			case 0x76: { return 0x0077 ; }
			case 0x9C: { return 0x009D ; }
			case 0xA8: { return 0x00A9 ; }
			case 0xB2: { return 0x00B3 ; }
			case 0xBB: { return 0x00BC ; }
			case 0xC1: { return 0x00C2 ; }
			case 0xC4: { return 0x00C5 ; }
			case 0xC7: { return 0x00C8 ; }
			case 0xCD: { return 0x00CE ; }
			case 0xD6: { return 0x00D7 ; }
			case 0xD9: { return 0x00DA ; }
			case 0xDF: { return 0x00E0 ; }
			case 0xE2: { return 0x00E3 ; }
			case 0xE8: { return 0x00E9 ; }
			case 0xEA: { return 0x00EB ; }
			case 0x1240: { return 0x1241 ; }
			case 0x1300: { return 0x1301 ; }
			case 0x1303: { return 0x1304 ; }
			case 0x1310: { return 0x1311 ; }
			case 0x1318: { return 0x1319 ; }
			case 0x1320: { return 0x1321 ; }
			case 0x1323: { return 0x1324 ; }
			case 0x1326: { return 0x1327 ; }
			case 0x1329: { return 0x1330 ; }
			case 0x1332: { return 0x1333 ; }
			case 0x1335: { return 0x1336 ; }
			case 0x1A04: { return 0x1A03 ; }
			case 0x1A06: { return 0x1A07 ; }
			case 0x1A11: { return 0x1A10 ; }
			case 0x1A21: { return 0x1A20 ; }
			case 0x1A31: { return 0x1A30 ; }
			case 0x1A41: { return 0x1A40 ; }
		}
		return -1 ;
	}
	/**
	 * Decodes the logo reply: the id in bits 4 to 6 of byte 0, then four 10-bit sides (bottom,
	 * top, right, left), checked against 0..485 for bottom and top and 0..719 for right and left.
	 * The layout mirrors what setLogoID packs.
	 */
	private boolean _1336( byte[] m, HashMap exMap ) {
		int val = checkRange( (m[0]>>4)&0x07, 1, 7) ;
		if( this.logoID != val ) {
			this.logoID = val ;
		}
		
		// Only a side change publishes the dimension array; an id change alone does not.
		boolean sendDim = false ;
		
		// Bottom shares byte 0 with the id: with m[0] 0x31 and m[1] 0x2C the id is 3 and bottom is
		// (1 << 8) | 44 = 300.
		val = this.getFormatSide( m, 0, 485 ) ;
		if( this.logoID_Bottom != val ) {
			this.logoID_Bottom = val ;
			sendDim = true ;
		}
		
		val = this.getFormatSide( m, 2, 485 ) ;
		if( this.logoID_Top != val ) {
			this.logoID_Top = val ;
			sendDim = true ;
		}
		
		val = this.getFormatSide( m, 4, 719 ) ;
		if( this.logoID_Right != val ) {
			this.logoID_Right = val ;
			sendDim = true ;
		}
		
		val = this.getFormatSide( m, 6, 719 ) ;
		if( this.logoID_Left != val ) {
			this.logoID_Left = val ;
			sendDim = true ;
		}
		
		// The published array order is left, top, right, bottom, not the order on the wire.
		if(sendDim) {
			exMap.put( "dLogoIDDim", new MTParameter( new int[]{ this.logoID_Left, logoID_Top, logoID_Right, logoID_Bottom }, 1, true, 1 ) ) ;
		}
		
		// Before all data is ready, preset matching is skipped; processPostInit does it for
		// version 200.
		if(this.allDataReady) this.readLogoIDPersistency(exMap) ;
		return true ;
	}
	// 10-bit value: low 2 bits of m[st] as high bits, m[st+1] as low byte
	private int getFormatSide( byte[] m, int st, int max ){
		// Example: m[st] 0x02 and m[st+1] 0xFF give (2 << 8) | 255 = 767; the & 0xFF keeps a
		// negative byte from spreading sign bits.
		int val = ( ( (int)m[st] & 0x03 )<<8 ) | ( (int)m[st+1] & 0xFF ) ;
		return checkRange( val, 0, max ) ;
	}


	/**
	 * Reloads the logo presets from disk and decides which one matches the card: a preset stays
	 * current only if it was flagged and its id and four sides equal the values last read. With no
	 * match, an N/A choice is appended and selected, so dLogoID always has a valid index. With no
	 * stored list, one default preset per initial name is created with ids 1, 2, ... and written
	 * to disk.
	 */
	private void readLogoIDPersistency(HashMap map) {
		currentLogoIDIdx = -1;
		logoIDPresets = ParameterPresetPersistencyTool
				.readPresistantData(data.token, "LogoID");
		String[] lst = null;
		if (logoIDPresets != null && logoIDPresets.size() > 0) {
			lst = new String[logoIDPresets.size()];
			for (int i = 0; i < logoIDPresets.size(); i++) {
				ParameterMap pm = (ParameterMap) logoIDPresets.get(i);
				if (pm.isCurrent) {
					int id = ((Integer) (pm.mapContents.get("dLogoID")))
							.intValue();
					int top = ((Integer) (pm.mapContents.get("dLogoTop")))
							.intValue();
					int left = ((Integer) (pm.mapContents.get("dLogoLeft")))
							.intValue();
					int bottom = ((Integer) (pm.mapContents.get("dLogoBottom")))
							.intValue();
					int right = ((Integer) (pm.mapContents.get("dLogoRight")))
							.intValue();
					// The flag is cleared in memory only; the file keeps it until the next write.
					pm.isCurrent = id == logoID && top == logoID_Top
							&& left == logoID_Left && right == logoID_Right
							&& bottom == logoID_Bottom;
					if (pm.isCurrent)
						currentLogoIDIdx = i;
				}
				lst[i] = pm.name;
			}
		} else {
			// The defaults put the same DEFAULT_SHOWID_VALUE in all four sides.
			lst = LOGO_ID_INITIAL_NAMES;
			logoIDPresets = new Vector();
			for (int i = 0; i < lst.length; i++) {
				ParameterMap pm = new ParameterMap();
				pm.name = lst[i];
				pm.mapContents.put("dLogoID", new Integer(i+1));
				pm.mapContents.put("dLogoTop", DEFAULT_SHOWID_VALUE);
				pm.mapContents.put("dLogoLeft", DEFAULT_SHOWID_VALUE);
				pm.mapContents.put("dLogoBottom", DEFAULT_SHOWID_VALUE);
				pm.mapContents.put("dLogoRight", DEFAULT_SHOWID_VALUE);
				logoIDPresets.add(pm);
			}
			ParameterPresetPersistencyTool.writeData(data.token, "LogoID",
					logoIDPresets);
		}
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Logo ID";
		chInf.choices = new MTChoice[lst.length
		                             + (currentLogoIDIdx == -1 ? 1 : 0)];
		for (int i = 0; i < lst.length; i++) {
			chInf.choices[i] = new MTChoice(lst[i], lst[i], true);
		}
		if (currentLogoIDIdx == -1) {
			chInf.choices[lst.length] = new MTChoice("N/A", "N/A", true);
			currentLogoIDIdx = lst.length;
		}
		// Active only when the name drop event type is 1, the System Logo choice.
		chInf.isActive = ndEventType == 1;
		map.put("dLogoID_INFO", new MTParameter(chInf,
				22, chInf.isActive,
				1));
		map.put("dLogoID", ServiceConstants.IntegerParams[currentLogoIDIdx]);
		// The whole list is published so a client can edit it and send it back through
		// setLogoIDMap.
		map.put("dLogoIDMAP", new MTParameter(logoIDPresets,
				1, true, 1));
	}
	/**
	 * Applies preset v: clears every current flag, flags preset v, saves the list and sends its id
	 * and sides. Example: id 2, bottom 300, top 20, right 700, left 10 gives the payload 0x21 0x2C
	 * 0x00 0x14 0x02 0xBC 0x00 0x0A; & binds before |, so msg[2] is id << 4 combined with the top
	 * two bits of bottom.
	 */
	public void setLogoID(String type, Object val) {
		int v = ((Integer) val).intValue();
		if (logoIDPresets != null) {
			for (Iterator it = logoIDPresets.iterator(); it.hasNext();) {
				ParameterMap pm = (ParameterMap) it.next();
				pm.isCurrent = false;
			}
			ParameterMap pm = (ParameterMap) logoIDPresets.get(v);
			if (pm != null) {
				Integer idInteger = (Integer) pm.mapContents.get("dLogoID");
				if (idInteger != null) {
					int id = ((Integer) (pm.mapContents.get("dLogoID")))
							.intValue();
					int top = ((Integer) (pm.mapContents.get("dLogoTop")))
							.intValue();
					int left = ((Integer) (pm.mapContents.get("dLogoLeft")))
							.intValue();
					int bottom = ((Integer) (pm.mapContents.get("dLogoBottom")))
							.intValue();
					int right = ((Integer) (pm.mapContents.get("dLogoRight")))
							.intValue();
					// The flag is saved before the card answers; the next logo reply checks it
					// again against the card's values.
					pm.isCurrent = true;
					ParameterPresetPersistencyTool.writeData(data.token,
							"LogoID", logoIDPresets);
					byte[] msg = new byte[10];
					msg[0] = 0x13;
					msg[1] = 0x37;
					msg[2] = (byte) (id << 4 | (bottom >> 8) & 0x03);
					msg[3] = (byte) (bottom & 0xff);
					msg[4] = (byte) ((top >> 8) & 0x03);
					msg[5] = (byte) (top & 0xff);
					msg[6] = (byte) ((right >> 8) & 0x03);
					msg[7] = (byte) (right & 0xff);
					msg[8] = (byte) ((left >> 8) & 0x03);
					msg[9] = (byte) (left & 0xff);
					setCommand(0x1337, msg, "dLogoID", false);
				}
			}
		}
	}
	/**
	 * Replaces the stored list with the client's, then rebuilds the choices into ServiceStateTable
	 * under its lock before notifying.
	 */
	public void setLogoIDMap(String type, Object val) {
		ParameterPresetPersistencyTool.writeData(data.token, "LogoID",
				(Vector) val);
		synchronized (ServiceStateTable) {
			readLogoIDPersistency(ServiceStateTable);
		}
		notifyProxy();
	}
	/**
	 * Same scheme as readLogoIDPersistency with a single compared value, dShowID against
	 * shwoIDVal; the default presets all hold DEFAULT_SHOWID_VALUE.
	 */
	private void readShowIDPersistency(HashMap map) {
		currentshowIDIdx = -1;
		showIDPresets = ParameterPresetPersistencyTool.readPresistantData(
				data.token, "ShowID");
		String[] lst = null;
		if (showIDPresets != null && showIDPresets.size() > 0) {
			lst = new String[showIDPresets.size()];
			for (int i = 0; i < showIDPresets.size(); i++) {
				ParameterMap pm = (ParameterMap) showIDPresets.get(i);
				if (pm.isCurrent) {
					int val = ((Integer) (pm.mapContents.get("dShowID")))
							.intValue();
					pm.isCurrent = val == shwoIDVal;
					if (pm.isCurrent)
						currentshowIDIdx = i;
				}
				lst[i] = pm.name;
			}
		} else {
			lst = SHOW_ID_INITIAL_NAMES;
			showIDPresets = new Vector();
			for (int i = 0; i < lst.length; i++) {
				ParameterMap pm = new ParameterMap();
				pm.name = lst[i];
				pm.mapContents.put("dShowID", DEFAULT_SHOWID_VALUE);
				showIDPresets.add(pm);
			}
			ParameterPresetPersistencyTool.writeData(data.token, "ShowID",
					showIDPresets);
		}
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "ShowID";
		chInf.choices = new MTChoice[lst.length
				+ (currentshowIDIdx == -1 ? 1 : 0)];
		for (int i = 0; i < lst.length; i++) {
			chInf.choices[i] = new MTChoice(lst[i], lst[i], true);
		}
		if (currentshowIDIdx == -1) {
			chInf.choices[lst.length] = new MTChoice("N/A", "N/A", true);
			currentshowIDIdx = lst.length;
		}
		chInf.isActive = ndEventType == 1;
		map.put("dShowID_INFO", new MTParameter(chInf,
				22, chInf.isActive,
				1));
		map
				.put("dShowID", ServiceConstants.IntegerParams[currentshowIDIdx]);
		map.put("dShowIDMAP", new MTParameter(showIDPresets,
				1, true, 1));
	}
	/**
	 * The parameter named data hides the field of the same name, so here it means the payload.
	 */
	private boolean _1330(byte[] data, HashMap exMap) {
		// Big-endian 16-bit value; the mask removes the sign bits that data[0] << 8 brings in, so
		// 0xFF 0x10 gives 0xFF10 (65296) rather than a negative number.
		shwoIDVal = ((data[0] << 8) | (data[1] & 0xff)) & 0xffff;
		exMap.put("dShowIDVal", new MTParameter(new Integer(shwoIDVal),
				1, true, 1));
		if (allDataReady) {
			readShowIDPersistency(exMap);
		}
		return true;
	}
	/**
	 * Applies show preset v, saves the flags and sends its 16-bit ID, then, unlike setLogoID,
	 * rebuilds the choices and notifies at once. A request for index 8 returns without doing
	 * anything.
	 */
	public void setShowID(String type, Object val) {
		int v = ((Integer) val).intValue();
		if (v == 8)
			return;
		byte[] msg = new byte[4];
		msg[0] = 0x13;
		msg[1] = 0x31;
		if (showIDPresets != null) {
			for (Iterator it = showIDPresets.iterator(); it.hasNext();) {
				ParameterMap pm = (ParameterMap) it.next();
				pm.isCurrent = false;
			}
			ParameterMap pm = (ParameterMap) showIDPresets.get(v);
			if (pm != null) {
				Integer value = (Integer) pm.mapContents.get("dShowID");
				if (value != null) {
					pm.isCurrent = true;
					ParameterPresetPersistencyTool.writeData(data.token,
							"ShowID", showIDPresets);
					// High byte first: 0x0102 is sent as 0x01 0x02, the order _1330 decodes.
					int x = value.intValue();
					msg[2] = (byte) ((x >> 8) & 0xff);
					msg[3] = (byte) (x & 0xff);
					setCommand(0x1331, msg, "dShowID", false);
				}
			}
			synchronized (ServiceStateTable) {
				readShowIDPersistency(ServiceStateTable);
			}
			notifyProxy();
		}
	}
	/**
	 * Replaces the stored show ID list with the client's and republishes the choices under the
	 * state table lock.
	 */
	public void setShowIDMap(String type, Object val) {
		ParameterPresetPersistencyTool.writeData(data.token, "ShowID",
				(Vector) val);
		synchronized (ServiceStateTable) {
			readShowIDPersistency(ServiceStateTable);
		}
		notifyProxy();
	}
	/**
	 * Prime choice 0 to 2 from the low two bits; returns true even when nothing changed.
	 */
	private boolean _1333(byte[] data, HashMap exMap) {
		int val = checkRange(data[0] & 0x03, 0, 2);
		if (ndPrime != val) {
			ndPrime = val;
			exMap.put("dNameDropSysLogoPrime",
					ServiceConstants.IntegerParams[val]);
			return true;
		}
		return true;
	}
	/**
	 * The choice index is sent directly as the payload byte.
	 */
	public void setNamedrop_Prime(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), ndPrime, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;
		byte[] msg = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x34;
		msg[2] = (byte) v;
		setCommand(0x1334, msg, "dNameDropSysLogoPrime", false);
	}
	/**
	 * Byte layout, the inverse of sendEffectMsg: bits 0 to 5 hold the duration plus one, bit 6 the
	 * effect type. Example: 0x4A gives raw duration 10, so 9 is passed to ndEffDur, and type 1.
	 */
	private boolean _1327(byte[] data, HashMap exMap) {
		boolean ret = false;
		// The duration is published whenever the control returns a value in 0 to 59, not only when
		// it changes.
		int val = ndEffDur.getParameterValue((data[0] & 0x3f) - 1);
		if (val != Integer.MAX_VALUE && val >= 0 && val <= 59) {
			exMap.put("dNameDropSysLogoEffDur",
					ServiceConstants.IntegerParams[val]);
			ret = true;
		}
		val = (data[0] & 0x40) == 0 ? 0 : 1;
		if (ndEffType != val) {
			ndEffType = val;
			exMap.put("dNameDropSysLogoEffType",
					ServiceConstants.IntegerParams[val]);
			ret = true;
		}
		return ret;
	}
	/**
	 * Goes through the control; its listener call to setParameterValue sends the message with the
	 * current effect type.
	 */
	public void setNamedrop_EffDur(String type, Object val) {
		ndEffDur.setParameterValue(type, (Integer) val);
	}
	/**
	 * Sends the control's current duration again with the new type, since both share one byte.
	 */
	public void setNamedrop_EffType(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), ndEffType, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		sendEffectMsg(ndEffDur.getValue(), v, "dNameDropSysLogoEffType");
	}
	/**
	 * Example: duration 9 and type 1 give (1 << 6) | 10 = 0x4A; type 0 gives 0x0A, the same result
	 * the general formula would give.
	 */
	private void sendEffectMsg(int duration, int type, String key) {
		byte[] msg = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x28;
		msg[2] = 0;
		if (type == 0)
			msg[2] = (byte) (duration + 1);
		else
			msg[2] = (byte) ((type << 6) | (duration + 1));
		setCommand(0x1328, msg, key, false);
	}
	/**
	 * Version-200 today-show flags: bit 1 time, bit 2 crawl, bit 3 animation, the same bit
	 * positions that sendTodayShowMsg writes.
	 */
	private boolean _1324(byte[] data, HashMap exMap) {
		boolean ret = false;
		int tmp = (data[0] & 0x02) == 0 ? 0 : 1;
		if (namedrop_time != tmp) {
			namedrop_time = tmp;
			exMap.put("dNameDropTime", ServiceConstants.IntegerParams[tmp]);
			ret = true;
		}
		tmp = (data[0] & 0x04) == 0 ? 0 : 1;
		if (namedrop_crawl != tmp) {
			namedrop_crawl = tmp;
			exMap.put("dNameDropCrawl", ServiceConstants.IntegerParams[tmp]);
			ret = true;
		}
		tmp = (data[0] & 0x08) == 0 ? 0 : 1;
		if (namedrop_animation != tmp) {
			namedrop_animation = tmp;
			exMap
					.put("dNameDropAnimation",
							ServiceConstants.IntegerParams[tmp]);
			ret = true;
		}
		return ret;
	}
	private void sendTodayShowMsg(int idx, int val, String key) {
		byte[] msg = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x25;
		// Rebuilt from the cached flags rather than a stored raw byte: animation 1, crawl 0 and
		// time 1 give 0x0A before bit idx is set to val.
		msg[2] = (byte) ((namedrop_animation << 3) | (namedrop_crawl << 2) | (namedrop_time << 1));
		msg[2] = DensiteByteParser.insertBitInByte(msg[2], val, idx);
		setCommand(0x1325, msg, key, false);
	}
	/**
	 * Name drop insertion status, checked against 0..1; the alarm, when it exists, gets 1 while
	 * insertion is 0.
	 */
	private boolean _1319(byte[] data, HashMap exMap) {
		int tmp = checkRange(data[0], 0, 1);
		if (ndStatus != tmp) {
			ndStatus = tmp;
			exMap.put("dNameDropInsertion",
					ServiceConstants.IntegerParams[ndStatus]);
			if (logID_NameDropper != null)
				dispatchAlarm(logID_NameDropper, ndStatus == 0 ? 1 : 0);
			return true;
		}
		return false;
	}
	/**
	 * Version-200 layout of the name drop byte: bit 0 mode, bit 4 GPI 1, bit 5 manual insert, bits
	 * 6 and 7 event type (any nonzero pair means 1). Example: 0x51 gives mode 1, GPI 1, manual
	 * insert 0, event type 1.
	 */
	private boolean __1321(byte[] data, HashMap exMap) {
		boolean ret = false;
		namedropByte = data[0];
		int tmp = (data[0] & 0x01) == 0 ? 0 : 1;
		if (namedrop_mode != tmp) {
			namedrop_mode = tmp;
			exMap.put("dNameDropMode", ServiceConstants.IntegerParams[tmp]);
			ret = true;
		}
		tmp = (data[0] & 0x10) == 0 ? 0 : 1;
		if (namedrop_gpi1 != tmp) {
			namedrop_gpi1 = tmp;
			exMap.put("dNameDropGPI1", ServiceConstants.IntegerParams[tmp]);
			if (logID_GPIStatus != null)
				dispatchAlarm(logID_GPIStatus, tmp == 0 ? 1 : 0);
			ret = true;
		}
		tmp = (data[0] & 0x20) == 0 ? 0 : 1;
		if (ndManInsert != tmp) {
			ndManInsert = tmp;
			exMap.put("dNameDropManInsert",
					ServiceConstants.IntegerParams[tmp]);
			ret = true;
		}
		tmp = (data[0] >> 6) & 0x03;
		tmp = tmp == 0 ? 0 : 1;
		if (ndEventType != tmp) {
			ndEventType = tmp;
			exMap.put("dNameDropEventType",
					ServiceConstants.IntegerParams[tmp]);
			// Event type 0 enables the today-show controls; event type 1 enables the show ID, logo
			// ID and effect controls instead.
			changeParameterInfo(exMap, "dNameDropTime_INFO",
					ndEventType == 0, null);
			changeParameterInfo(exMap, "dNameDropCrawl_INFO",
					ndEventType == 0, null);
			changeParameterInfo(exMap, "dNameDropAnimation_INFO",
					ndEventType == 0, null);
			changeParameterInfo(exMap, "dShowID_INFO", ndEventType == 1,
					null);
			changeParameterInfo(exMap, "dLogoID_INFO", ndEventType == 1,
					null);
			changeParameterInfo(exMap, "dNameDropSysLogoEffType_INFO",
					ndEventType == 1, null);
			changeParameterInfo(exMap, "dNameDropSysLogoPrime_INFO",
					ndEventType == 1, null);
			changeParameterInfo(exMap, "dNameDropSysLogoEffDur_INFO",
					ndEventType == 1, null);
			ret = true;
		}
		return ret;
	}
	/**
	 * Bit 0 of the name drop byte; setNamedrop_Mode calls this from version 200.
	 */
	public void setNamedrop_Mode_200(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), namedrop_mode, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		sendNamedropMsg_200(0, v, "dNameDropMode");
	}
	public void setNamedrop_ManInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), ndManInsert, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		// Bit 5, the manual insert flag that __1321 reads.
		sendNamedropMsg_200(5, v, "dNameDropManInsert");
	}
	public void setNamedrop_EventType(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), ndEventType, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		// Only bit 6 is written; __1321 reads bits 6 and 7 together, so a 1 here reads back as
		// event type 1.
		sendNamedropMsg_200(6, v, "dNameDropEventType");
	}
	/**
	 * Same payload as sendNamedropMsg: the last reported name drop byte with one bit replaced.
	 */
	private void sendNamedropMsg_200(int idx, int val, String key) {
		byte[] msg = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x22;
		byte b = DensiteByteParser.insertBitInByte(namedropByte, val, idx);
		// the GPI bit (4) is always sent cleared
		msg[2] = DensiteByteParser.insertBitInByte(b, 0, 4);
		setCommand(0x1322, msg, key, false);
	}
	/**
	 * Only one-byte replies are accepted. Bits 3 and 4 go to the LED alarm; bits 0 and 1 are the
	 * rear state.
	 */
	private boolean _0009(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		if (m.length != 1)
			return false;
		checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0] >> 3) & 0x03), exMap);
		int v = m[0] & 0x03;
		if(rearVal != v){
			rearVal = v;
			// The input status needs both the rear state and the signal bit, so it is recomputed
			// here only once a format reply has been seen.
			if(signalPres != -1){
				processInputStatus(exMap);
			}
		}
		return true;
	}
	/**
	 * Stores the format byte and its signal bit (bit 0), updates the input error alarm, then
	 * recomputes the input status once the rear state is known; returns false until then.
	 */
	private boolean _0060(MTDensiteCommand message, HashMap exMap) {
		formatByte = (byte) (message.message[0] & 0xff);
		int v = formatByte & 0x01;
		if (signalPres != v) {
			signalPres = v;
		}
		// The alarm value is the inverse of presence, so it equals signalPres exactly when
		// presence has changed. Example: presence goes from 1 to 0, the old alarm value 0 equals
		// the new presence, and the alarm is set to 1.
		if (logID_InputErrorStatus == -1 || logID_InputErrorStatus == signalPres) {
			logID_InputErrorStatus = signalPres == 0 ? 1 : 0;
			dispatchAlarm(logID_InputError, logID_InputErrorStatus);
			processSignal();
		}
		if (rearVal != -1) {
			processInputStatus(exMap);
			return true;
		} else
			return false;
	}
	/**
	 * Picks the avStatusIn index in priority order: no rear (15), no signal (14), then the format
	 * byte. Example: 0xD3 passes the first mask test and gives 11 (525 SDI); 0xC3 fails it, passes
	 * the second and gives 12 (625 SDI); any other byte must equal one of FORMATS_MASKS[0..10]
	 * exactly, else the index is 13.
	 */
	private void processInputStatus(HashMap exMap) {
		int tmp = -1;
		if (rearVal == 3) {
			tmp = 15;
		} else if (signalPres == 0) {
			tmp = 14;
		} else {
			int idxFormat = -1;
			if ((formatByte & 0xd0) == 0xd0) {
				idxFormat = 11;
			} else if ((formatByte & 0xc0) == 0xc0) {
				idxFormat = 12;
			} else {
				for (int i = 0; i <= 10; i++) {
					if ((formatByte & 0xff) == FORMATS_MASKS[i]) {
						idxFormat = i;
						break;
					}
				}
			}
			if (idxFormat == -1)
				tmp = 13;
			else
				tmp = idxFormat;
		}
		// On a status change the dependent parameters are refreshed in order; format_IN is set
		// before process1A07 and process1A10, so their forced decode sees the new format.
		if (format_IN != tmp) {
			checkProgressifFormat(tmp, exMap);
			updateSD_HD(tmp == 11 || tmp == 12, exMap);
			if (tmp == 11 || tmp == 12) {
				// An HD input leaves inFormat_SD unchanged.
				int fSD = tmp == 11 ? FORMAT_525 : FORMAT_625;
				if (inFormat_SD != fSD) {
					inFormat_SD = fSD;
					updateDVITCExractLine_INFO(exMap);
				}
			}
			format_IN = tmp;
			// Metadata line type: indexes 0 to 2 give 1, 3 to 10 give 0, 11 gives 2, 12 gives 3,
			// and 13 to 15 give -2, which means keep the current type.
			if (format_IN <= 2)
				tmp = 1;
			else if (format_IN <= 10)
				tmp = 0;
			else if (format_IN == 11)
				tmp = 2;
			else if (format_IN == 12)
				tmp = 3;
			else
				tmp = -2;
			// When no type is set yet it becomes 0 and the choices are built; after that only a
			// new type rebuilds them.
			if ((tmp != -2 && metaDataLineType != tmp) || metaDataLineType == -1) {
				if (metaDataLineType == -1)
					metaDataLineType = 0;
				else
					metaDataLineType = tmp;
				updateMetaDataLine(exMap);
			}
			// Forcing publishes the timecode and RS422 values again even when unchanged, since the
			// way they are shown depends on the format that just changed.
			process1A07(exMap, true);
			process1A10(exMap, true);
			exMap
					.put("avStatusIn", ServiceConstants.IntegerParams[format_IN]);
		}
	}


    private void updateMetaDataLine( HashMap exMap)
    {
	// first selectable line depends on the metadata line type
	int min;
	if ( metaDataLineType == 2) min = 12;
	else min = 9;
	MTParameter param = (MTParameter) parameters.get( "aRs422MetaLine_INFO");
	MTChoiceInfo ch = (MTChoiceInfo) param.getValue();
	MTChoice[] choices = new MTChoice[META_DATA_MAX[ metaDataLineType] + 1];
	for ( int i = 0; i < META_DATA_MAX[ metaDataLineType] + 1; i++) {
	    if ( min + i == 10)
		choices[i] = new MTChoice( ( min + i) + " ( default )", null, true);
	    else choices[i] = new MTChoice( String.valueOf( min + i), null, true);
	}

	ch.choices = choices;
	exMap.put( "aRs422MetaLine_INFO", param);
    }
    /**
     * Mute bit i of byte 0 belongs to AES pair i; each pair's mute alarm gets the bit itself.
     */
    private boolean _0071(
	MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	boolean ret = false;
	muteByte = data[0];
	for ( int i = 0; i < 8; i++) {
	    int value = ( data[0] & ( 0x01 << i)) == 0 ? 0: 1;
	    if ( muteVal[i] != value) {
		muteVal[i] = value;
		exMap.put( AUD_MUTE_AES[i],
		    ServiceConstants.IntegerParams[ muteVal[i]]);
		dispatchAlarm( logID_Mute[i], value);
		ret = true;
	    }
	}
	return ret;
    }
    /**
     * Same bit layout as the mute reply, with no alarm.
     */
    private boolean _0077(MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	boolean ret = false;
	swapByte = data[0];
	for ( int i = 0; i < 8; i++) {
	    int value = ( data[0] & ( 0x01 << i)) == 0 ? 0: 1;
	    if ( swapVal[i] != value) {
		swapVal[i] = value;
		exMap.put( AUD_SWAP_AES[i],
		    ServiceConstants.IntegerParams[ swapVal[i]]);
		ret = true;
	    }
	}
	return ret;
    }
    /**
     * Pair index from the low three bits of byte 0, presence from bit 7 of byte 1; one reply comes
     * per pair and each is accepted.
     */
    private boolean _009D(MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;

	int idx = data[0] & 0x07;
	String key = AUD_PRESENCE[idx];
	int tmp = (data[1] & 0x80) == 0 ? 0 : 1;
	if ( aesPresence[ idx] != tmp) {
	    aesPresence[ idx] = tmp;
	    exMap.put( key, ServiceConstants.IntegerParams[tmp]);
	    dispatchAlarm( logID_AES[idx], tmp);
	}
	return true;
    }
    /**
     * Byte 1 is used as-is as the choice index and the alarm value.
     */
    private boolean _00A9(
	MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;

	if ( testVal != data[1]) {
	    testVal = data[1];
	    exMap.put( "vTest", ServiceConstants.IntegerParams[ testVal]);
	    dispatchAlarm( logID_Test_V, testVal);

	    // deal with audio embedded test ceiling
	    if ( testAesByte != -1) processLogTest( exMap);

	    return true;
	}
	return false;
    }
    /**
     * Byte 0 is used as-is as the embed type index.
     */
    private boolean _00BC(
	MTDensiteCommand message, HashMap exMap)
    {
	if ( embedAudVal != message.message[0]) {
	    embedAudVal = message.message[0];
	    exMap.put( "aEmbedType",
		ServiceConstants.IntegerParams[ embedAudVal]);
	    return true;
	}
	return false;
    }
    private boolean _00D7(MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	int value = data[0] & 0x01;
	if ( autoBlackVal != value) {
	    autoBlackVal = value;
	    
	    exMap.put( "vAutoBlack", ServiceConstants.IntegerParams[ value]);
	    return true;
	}
	return false;
    }
    /**
     * Each group's source comes from valueOfColumn; values outside 0 to 5 are ignored and the
     * cached value is kept.
     */
    private boolean _00DA(MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	boolean ret = false;
	for ( int i = 0; i < 4; i++) {
	    // aAssignGrp
	    int value = valueOfColumn( data, 0, 3, i);
	    if ( aesInSourceVal[i] != value && value >= 0 && value <= 5) {
		aesInSourceVal[i] = value;
		exMap.put( AUD_ASSIGN_GRP[i],
		    ServiceConstants.IntegerParams[ aesInSourceVal[i]]);
		ret = true;
	    }
	}
	return ret;
    }
    private boolean _1A07(
	MTDensiteCommand message, HashMap exMap)
    {
	_1A07Bytes = message.message;
	// ltc and vitc embed status are done in the same time
	return process1A07( exMap, false);
    }
    private boolean process1A07( HashMap exMap, boolean forceIt)
    {
	if ( _1A07Bytes == null) return false;

	boolean ret = false;
	int value = (_1A07Bytes[0] & 0x40) == 0 ? 0: 1;
	if ( embedLTC != value || forceIt) {
	    embedLTC = value;
	    // dLtcEmbed
	    exMap.put( "dLtcEmbed",
		    ServiceConstants.IntegerParams[ embedLTC]);
	    ret = true;
	}

	value = (_1A07Bytes[0] & 0x20) == 0 ? 0 : 1;
	if ( dvticDuplicate != value || forceIt ) {
	    dvticDuplicate = value;
	    exMap.put( "dVITCDuplicate",
		ServiceConstants.IntegerParams[ dvticDuplicate]);
	    ret = true;
	}

	value = _1A07Bytes[0] & 0x1F;
	if ( dvitcLine != value || forceIt ) {
	    dvitcLine = value;
	    if ( inFormat_SD == FORMAT_525) value = dvitcLine - 10;
	    else value = dvitcLine - 7;

	    if ( value < 0) value = 0;

	    exMap.put( "dDVITCLine",
		    ServiceConstants.IntegerParams[ value]);

	    ret = true;
	}

	// This is the byte that the timecode setters send back with one bit changed.
	if ( dvitcLine == 0) _1A06Byte = (byte) (_1A07Bytes[0] | 0x0A);
	else _1A06Byte = _1A07Bytes[0];

	return ret;
    }
    /**
     * Byte 2 is the raw delay 0 to 6, and other values are ignored; with a progressive input, raw
     * 5 shows as choice 2.
     */
    private boolean _00E0(MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	int value = data[2];
	if ( audioDelayVal != value && value >= 0 && value <= 6) {
	    audioDelayVal = value;
	    if ( delayProgressif)
		exMap.put( "aGlobalDelay",
			ServiceConstants.IntegerParams[ audioDelayVal / 2]);
	    else
		exMap.put( "aGlobalDelay",
			ServiceConstants.IntegerParams[ audioDelayVal]);
	    return true;
	}
	return false;
    }
    /**
     * Card values 2, 4 and 6 map to choices 1, 2 and 3; anything else maps to 0.
     */
    private boolean _00E3(MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	int value = data[2];
	if ( value == 2) value = 1;
	else if ( value == 4) value = 2;
	else if ( value == 6) value = 3;
	else value = 0;

	if ( ltcDelayVal != value) {
	    ltcDelayVal = value;
	    exMap.put( "dLtcAtcDelay",
		    ServiceConstants.IntegerParams[ ltcDelayVal]);
	    return true;
	}
	return false;
    }
    /**
     * Presence is bit 0 of each of the four bytes; the group alarm gets the inverse, 1 when the
     * group is absent.
     */
    private boolean _00E9(
	MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	boolean ret = false;
	for ( int i = 0; i < 4; i++) {
	    int value = data[i] & 0x01;
	    if ( audioGrpPres[i] != value) {
		audioGrpPres[i] = value;
		exMap.put( AUD_GRP[i],
		    ServiceConstants.IntegerParams[ audioGrpPres[i]]);
		dispatchAlarm( logID_Grps[i], value == 0 ? 1 : 0);
		ret = true;
	    }
	}
	return ret;
    }
    /**
     * LTC input presence is bit 1; the alarm gets 1 when it is absent. The value is published with
     * a fresh MTParameter rather than from IntegerParams.
     */
    private boolean _00EB(MTDensiteCommand message, HashMap exMap)
    {
	int value = (message.message[0] & 0x02) == 0 ? 0: 1;
	if ( ltcInVal != value) {
	    ltcInVal = value;
	    exMap.put( "dLTCMonitoring", new MTParameter( new Integer(
		ltcInVal), 1, true, 1));
	    dispatchAlarm(
		logID_LtcIn, ltcInVal == 0 ? 1 : 0);
	    return true;
	}
	return false;
    }
    /**
     * Only three-byte replies are accepted; byte 2 holds one test bit per AES pair.
     */
    private boolean _00B3(MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;

	if ( data.length != 3) return false;

	boolean ret = false;
	testAesByte = data[2];
	for ( int i = 0; i < 8; i++) {
	    int value = (testAesByte & ( 0x01 << i)) == 0 ? 0: 1;
	    if ( testAesVal[i] != value) {
		testAesVal[i] = value;
		exMap.put( AUD_TEST_AES[i],
		    ServiceConstants.IntegerParams[ value]);
		dispatchAlarm(
		    logID_TestAudioAES[i], value);
		ret = true;
	    }
	}

	// The combined test status is recomputed only after a bit changed and only once the video test
	// value is known.
	if ( ret) {
	    if ( testVal != -1) processLogTest( exMap);
	}
	
	return ret;
    }
    /**
     * Byte 0 holds one format bit and byte 1 one encoding bit per pair; an encoding change also
     * toggles that pair's controls.
     */
    private boolean _00C2(
	MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	boolean ret = false;
	for ( int i = 0; i < 8; i++) {
	    int value = (data[0] & ( 0x01 << i)) == 0 ? 0: 1;
	    if ( aesFormatVal[i] != value) {
		aesFormatVal[i] = value;
		exMap.put( AUD_FORMAT_AES[i],
		    ServiceConstants.IntegerParams[ aesFormatVal[i]]);
		ret = true;
	    }

	    value = (data[1] & ( 0x01 << i)) == 0 ? 0: 1;
	    if ( aesEnAudioVal[i] != value) {
		aesEnAudioVal[i] = value;

		exMap.put( AUD_ENCODING_AES[i],
		    ServiceConstants.IntegerParams[ aesEnAudioVal[i]]);

		// swap / phase / dbFS key info is changed here
		updatePcmDependents( i, exMap);
		ret = true;
	    }
	}
	return ret;
    }
    /**
     * The swap, phase and level controls of pair i are enabled only while its encoding bit is 0,
     * the PCM status.
     */
    private void updatePcmDependents(int i, HashMap exMap)
    {
	// apply to SWAP / DBFS // PHASE
	boolean enable = aesEnAudioVal[i] == 0;

	changeParam( AUD_SWAP_AES_I[ i], enable, exMap);
	changeParam( AUDIO_PHASE_KEYS_I[ i * 2], enable, exMap);
	changeParam( AUDIO_PHASE_KEYS_I[ i * 2 + 1], enable, exMap);
	changeParam( AUDIO_LVL_KEYS_I[ i * 2], enable, exMap);
	changeParam( AUDIO_LVL_KEYS_I[ i * 2 + 1], enable, exMap);
    }
    /**
     * Publishes only when changeParamInfo returns a parameter.
     */
    private void changeParam(String key_I, boolean enable, HashMap exMap)
    {
	 MTParameter p = ServiceParamTool.changeParamInfo(
	     (MTParameter) parameters.get( key_I), enable, null);
	 if ( p != null) exMap.put( key_I, p);
    }
    /**
     * Mode per pair from valueOfColumn; values above 4 fold into 5.
     */
    private boolean _00C5(
	MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	boolean ret = false;
	for ( int i = 0; i < 8; i++) {
	    int value = valueOfColumn( data, 0, 4, i);
	    if ( value > 4) value = 5;
	    if ( aesEncodVal[i] != value) {
		aesEncodVal[i] = value;
		exMap.put( AUD_Mode_Data_AES[i],
		    ServiceConstants.IntegerParams[ aesEncodVal[i]]);
		ret = true;
	    }
	}

	return ret;
    }
    /**
     * Card codes 4, 6 and 7 map to status indexes 1, 2 and 3; any other code maps to 0, the N/I
     * entry.
     */
    private int getEmphVal( int v)
    {
	if ( v == 0x04) return 1;
	if ( v == 0x06) return 2;
	if ( v == 0x07) return 3;
	return 0;
    }
    private boolean _00C8(
	MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	boolean ret = false;
	for ( int i = 0; i < 8; i++) {
	    int value = getEmphVal( valueOfColumn( data, 0, 3, i));
	    if ( aesEmphVal[i] != value) {
		aesEmphVal[i] = value;
		exMap.put( AUD_EMPHASIS_AES[i],
		    ServiceConstants.IntegerParams[ aesEmphVal[i]]);
		ret = true;
	    }
	}

	return ret;
    }
    /**
     * Word length from two three-bit columns: v1 of 0 or 2 picks the lower table (16 to 20 bits),
     * anything else the upper one (20 to 24 bits). Example: v1 1 and v2 5 give 9, "24 Bits"; v1 0
     * and v2 1 give 4, "19 Bits"; a v2 of 6 or 7 gives 0, N/I.
     */
    private int getLen( byte[] b, int idx)
    {
	int v1 = DensiteByteParser.valueOfColumn( b, 0, 3, idx);
	int v2 = DensiteByteParser.valueOfColumn( b, 3, 3, idx);
	int ret = 0;

	switch ( v1) {
	    case 0:
	    case 2:
		switch ( v2) {
		    case 0 : ret = 0; break;
		    case 1 : ret = 4; break;
		    case 2 : ret = 3; break;
		    case 3 : ret = 2; break;
		    case 4 : ret = 1; break;
		    case 5 : ret = 5; break;
		}
		break;

	    default :
		switch ( v2) {
		    case 0 : ret = 0; break;
		    case 1 : ret = 8; break;
		    case 2 : ret = 7; break;
		    case 3 : ret = 6; break;
		    case 4 : ret = 5; break;
		    case 5 : ret = 9; break;
		}
		break;
	}

	return ret;
    }
    private boolean _00CE(
	MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	boolean ret = false;
	for ( int i = 0; i < 8; i++) {
	    int value = getLen( data, i);
	    if ( aesLenVal[i] != value) {
		aesLenVal[i] = value;
		exMap.put( AUD_WORD_LEN_AES[i],
		    ServiceConstants.IntegerParams[ aesLenVal[i]]);
		ret = true;
	    }
	}
	return ret;
    }
    /**
     * A new selection also updates the adapter's channel source once all data is ready.
     */
    private boolean _1A40(
	MTDensiteCommand message, HashMap exMap)
    {
	if ( monitorSelectionVal != message.message[0]) {
	    monitorSelectionVal = message.message[0];
	    // check the source list
	    updateSrcSelection();
	    exMap.put( "aSelMntr", new MTParameter( new Integer(
		monitorSelectionVal), 1, true,
		1));
	    return true;
	}
	return false;
    }
    /**
     * Byte 0 is used as-is as the loop test index.
     */
    private boolean _1A03(MTDensiteCommand message, HashMap exMap)
    {
	if ( tcLoopVal != message.message[0] ) {
	    tcLoopVal = message.message[0];

	    exMap.put( "aTCLoopTest", ServiceConstants.IntegerParams[tcLoopVal]);
	    return true;
	}
	return false;
    }
    private boolean _1A10(
	MTDensiteCommand message, HashMap exMap)
    {
	rs422Message = message.message;
	return process1A10( exMap, false);
    }
    /**
     * Decodes the saved RS422 bytes: bits 0 and 1 of byte 0 are the embed mode (3 reads as 0), bit
     * 2 the rate, bits 3 and 4 the parity (3 reads as 0), and the low five bits of byte 1 the
     * line. forceIt publishes all of them again after a format change.
     */
    private boolean process1A10( HashMap exMap, boolean forceIt)
    {
	if ( rs422Message == null) return false;

	boolean ret = false;
	int tmp = rs422Message[0] & 0x03;
	if ( tmp > 2) tmp = 0;

	if ( rs422EmbedVal != tmp || forceIt ) {
	    rs422EmbedVal = tmp;
	    // The third embed choice is not offered for SD inputs, so there it is shown as 0.
	    if ( rs422EmbedVal == 2 &&
		( format_IN == 11 || format_IN == 12))
		rs422EmbedVal = 0;

	    exMap.put( "aRs422Embed",
		    ServiceConstants.IntegerParams[ rs422EmbedVal]);
	    processMetaDataStatus( exMap);
	    ret = true;
	}

	tmp = (rs422Message[0] & 0x04) == 0 ? 0 : 1;
	if ( rs422RateVal != tmp || forceIt ) {
	    rs422RateVal = tmp;
	    exMap.put( "aRs422BaudRate",
		ServiceConstants.IntegerParams[ rs422RateVal]);
	    ret = true;
	}

	tmp = ( rs422Message[0] >> 3) & 0x03;
	if ( tmp == 3 ) tmp = 0;

	if ( rs422ParityVal != tmp || forceIt ) {
	    rs422ParityVal = tmp;
	    exMap.put( "aRs422Parity",
		    ServiceConstants.IntegerParams[ rs422ParityVal]);
	    ret = true;
	}

	tmp = rs422Message[1] & 0x1F;

	// line number relative to the first selectable line, clamped to the choice range
	tmp -= ( metaDataLineType == 2) ? 12 : 9;
	if ( tmp < 0 ) tmp = 0;
	else if ( tmp > META_DATA_MAX[ metaDataLineType] )
	    tmp = META_DATA_MAX[ metaDataLineType];

	if ( rs422Line != tmp || forceIt ) {
	    rs422Line = tmp;
	    exMap.put( "aRs422MetaLine",
		    ServiceConstants.IntegerParams[ rs422Line]);
	    ret = true;
	}

	return ret;
    }
    /**
     * The line choice is active only for embed mode 2; rate and parity only for mode 1.
     */
    private void processMetaDataStatus( HashMap exMap)
    {
	MTParameter p = ServiceParamTool.changeParamInfo(
	    (MTParameter) parameters.get( "aRs422MetaLine_INFO"),
	    rs422EmbedVal == 2, null);
	if ( p != null) exMap.put( "aRs422MetaLine_INFO", p);

	p = ServiceParamTool.changeParamInfo(
	    (MTParameter) parameters.get( "aRs422BaudRate_INFO"),
	    rs422EmbedVal == 1, null);
	if ( p != null) exMap.put( "aRs422BaudRate_INFO", p);

	p = ServiceParamTool.changeParamInfo(
	    (MTParameter) parameters.get( "aRs422Parity_INFO"),
	    rs422EmbedVal == 1, null);
	if ( p != null) exMap.put( "aRs422Parity_INFO", p);
    }
    /**
     * Bit 0 is the GPI embed mode; a change enables or disables the two sampled GPI choices.
     */
    private boolean _1311(MTDensiteCommand message, HashMap exMap)
    {
	byte b = message.message[0];
	int value = b & 0x01;

	if ( gpiModeVal != value) {
	    gpiModeVal = value;
	    exMap.put( "dGPIEmbedMode",
		    ServiceConstants.IntegerParams[ gpiModeVal]);
	    processEmbedGpiStatus( exMap);
	    return true;
	}
	return false;
    }
    private void processEmbedGpiStatus( HashMap exMap)
    {
	MTParameter p = ServiceParamTool.changeParamInfo(
	    (MTParameter) parameters.get( "dGPIEmbed1_INFO"),
	    gpiModeVal == 0, null);
	if ( p != null) exMap.put( "dGPIEmbed1_INFO", p);

	p = ServiceParamTool.changeParamInfo(
	    (MTParameter) parameters.get( "dGPIEmbed2_INFO"),
	    gpiModeVal == 0, null);
	if ( p != null) exMap.put( "dGPIEmbed2_INFO", p);
    }
    /**
     * Bit 0 is GPI 1 and bit 1 is GPI 2, the layout that setGPI writes.
     */
    private boolean _1A20(MTDensiteCommand message, HashMap exMap)
    {
	boolean ret = false;
	byte b = message.message[0];
	int value = b & 0x01;
	if ( gpiEmbedVal[0] != value) {
	    gpiEmbedVal[0] = value;
	    exMap.put( "dGPIEmbed1",
		ServiceConstants.IntegerParams[ gpiEmbedVal[0]]);
	    ret = true;
	}
	value = (b & 0x02) == 0 ? 0: 1;
	if ( gpiEmbedVal[1] != value) {
	    gpiEmbedVal[1] = value;
	    exMap.put( "dGPIEmbed2",
		ServiceConstants.IntegerParams[ gpiEmbedVal[1]]);
	    ret = true;
	}
	return ret;
    }


    // Decodes the sample-rate converter bit of each AES pair
    private boolean _1A30(MTDensiteCommand message, HashMap exMap) {
        boolean ret = false;
        // Kept so that setSRConv starts from the card's reported bits.
        aesSRByte = message.message[0];
        for (int i = 0; i < 8; i++) {
            int v = (aesSRByte & (1 << i)) == 0 ? 0 : 1;
            if (aesSRConvVal[i] != v) {
                aesSRConvVal[i] = v;
                exMap.put(AUD_SAMPLE_RATE_CONV_AES[i], ServiceConstants.IntegerParams[aesSRConvVal[i]]);
                ret = true;
            }
        }
        return ret;
    }
    // Decodes level, lock and phase status of one AES pair
    private boolean _1241(MTDensiteCommand message, HashMap exMap) {
        // Pair index from the low nibble; values above 7 are rejected.
        int idxAes = message.message[0] & 0x0F;
        if (idxAes < 0 || idxAes > 7) {
            return false;
        }
        // The row refers to the reply array itself; the level, lock and phase commands later reuse
        // its bytes 1 to 3.
        AES_PROC[idxAes] = message.message;
        int idxCh1 = idxAes * 2;
        int idxCh2 = idxAes * 2 + 1;

        // Bytes are signed in Java, so 0xEC arrives as -20 and becomes 236 before it goes through
        // the channel control.
        int val = message.message[1];
        if (val < 0)
            val += 256;

        // A result of Integer.MAX_VALUE means nothing is published for that channel.
        val = param_AP_LVL[idxCh1].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            exMap.put(AUDIO_LVL_KEYS[idxCh1], new MTParameter(new Integer(val), 1, true, 1));
        }

        val = message.message[2];
        if (val < 0)
            val += 256;
        val = param_AP_LVL[idxCh2].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            exMap.put(AUDIO_LVL_KEYS[idxCh2], new MTParameter(new Integer(val), 1, true, 1));
        }

        int tmp = (message.message[3] & 0x10) == 0 ? 0 : 1;
        if (ap_Lock[idxAes] != tmp) {
            ap_Lock[idxAes] = tmp;
            exMap.put(AUDIO_LOCK_KEYS[idxAes], ServiceConstants.IntegerParams[tmp]);
            // The gap is taken after both level calls above, from the controls' current values.
            if (ap_Lock[idxAes] == 1) {
                diff_val[idxAes] = param_AP_LVL[idxCh1].getValue() - param_AP_LVL[idxCh2].getValue();
            }
        }

        tmp = (message.message[3] & 0x02) == 0 ? 0 : 1;
        if (ap_invert[idxCh1] != tmp) {
            ap_invert[idxCh1] = tmp;
            exMap.put(AUDIO_PHASE_KEYS[idxCh1], ServiceConstants.IntegerParams[tmp]);
        }

        tmp = (message.message[3] & 0x01) == 0 ? 0 : 1;
        if (ap_invert[idxCh2] != tmp) {
            ap_invert[idxCh2] = tmp;
            exMap.put(AUDIO_PHASE_KEYS[idxCh2], ServiceConstants.IntegerParams[tmp]);
        }

        return true;
    }
    // Decodes the name drop flags; newer service versions use another layout
    private boolean _1321(MTDensiteCommand message, HashMap exMap) {
        // Version 200 uses the layout decoded by __1321; older firmware uses bits 0 to 4 as below.
        if (serviceVersion >= 200) {
            return __1321(message.message, exMap);
        }
        boolean ret = false;
        namedropByte = message.message[0];
        int tmp = (message.message[0] & 0x01) == 0 ? 0 : 1;
        if (namedrop_mode != tmp) {
            namedrop_mode = tmp;
            exMap.put("dNameDropMode", ServiceConstants.IntegerParams[tmp]);
            // Only in the older layout does the mode bit enable or disable the other name drop
            // controls.
            processNamedropStatus(exMap);
            ret = true;
        }
        tmp = (message.message[0] & 0x02) == 0 ? 0 : 1;
        if (namedrop_time != tmp) {
            namedrop_time = tmp;
            exMap.put("dNameDropTime", ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        tmp = (message.message[0] & 0x04) == 0 ? 0 : 1;
        if (namedrop_crawl != tmp) {
            namedrop_crawl = tmp;
            exMap.put("dNameDropCrawl", ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        tmp = (message.message[0] & 0x08) == 0 ? 0 : 1;
        if (namedrop_animation != tmp) {
            namedrop_animation = tmp;
            exMap.put("dNameDropAnimation", ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        tmp = (message.message[0] & 0x10) == 0 ? 0 : 1;
        if (namedrop_gpi1 != tmp) {
            namedrop_gpi1 = tmp;
            exMap.put("dNameDropGPI1", ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        return ret;
    }
    /**
     * Mode 1 enables the today-show and GPI status controls. The GPI embed mode stays enabled for
     * SD inputs (status 11 or 12) or when mode is 0, and the two sampled GPI choices also need GPI
     * mode 0 outside SD.
     */
    private void processNamedropStatus(HashMap exMap) {
        MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dNameDropTime_INFO"),
                (namedrop_mode == 1), null);
        if (p != null) {
            exMap.put("dNameDropTime_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dNameDropCrawl_INFO"), (namedrop_mode == 1),
                null);
        if (p != null) {
            exMap.put("dNameDropCrawl_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dNameDropAnimation_INFO"),
                (namedrop_mode == 1), null);
        if (p != null) {
            exMap.put("dNameDropAnimation_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dNameDropGPI1_INFO"),
                (namedrop_mode == 1), null);
        if (p != null) {
            exMap.put("dNameDropGPI1_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dGPIEmbedMode_INFO"),
                ((format_IN == 11) || (format_IN == 12)) || (namedrop_mode == 0),
                null);
        if (p != null) {
            exMap.put("dGPIEmbedMode_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo(
                (MTParameter) parameters.get("dGPIEmbed1_INFO"),
                ((format_IN == 11) || (format_IN == 12))
                        || ((namedrop_mode == 0) && (gpiModeVal == 0)), null);
        if (p != null) {
            exMap.put("dGPIEmbed1_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo(
                (MTParameter) parameters.get("dGPIEmbed2_INFO"),
                ((format_IN == 11) || (format_IN == 12))
                        || ((namedrop_mode == 0) && (gpiModeVal == 0)), null);
        if (p != null) {
            exMap.put("dGPIEmbed2_INFO", p);
        }
    }
    /**
     * Runs under the serviceCommands lock, so requests are handled one at a time, including a
     * profile write that can block for about 15 seconds. A registered handler ends the call when
     * it succeeds; if it throws, the trace is printed and the key falls through to the built-in
     * keys below.
     */
    protected void setParam(Object paramID, String type, Object val) {
        synchronized (serviceCommands) {
            Object x = serviceCommands.get(paramID);
            if (x != null) {
                Method m = (Method) x;
                try {
                    m.invoke(this, new Object[] { type, val });
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String key = paramID.toString();
            if (key.equalsIgnoreCase("dLoadFactory")) {
                loadFactory(val, type, key);
            } else if (key.equals("dProfile")) {
                this.setProfileData((MTProfileData) val);
            } else if (key.equals("afdPresets")) {
                setAfdPresets((Vector) val);
            } else if (key.equals("afdPreset")) {
                setAfdPreset((int[]) val);
            }
        }
    }
    /**
     * Factory reset: accepts only 0 or 1 with a SET or INC request, drops requests within a second
     * of the last one, shows the button pressed, sends opcode 0x001C, then after a one-second
     * pause shows it released.
     */
    private void loadFactory(Object val, String type, String key) {
        int v = ((Integer) val).intValue();
        if (v < 0 || v > 1)
            return;
        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
            long t = System.currentTimeMillis();
            if (t - lastPresetTime < 1000) {
                return;
            }
            lastPresetTime = t;
            isLoaded = true;
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            }
            notifyProxyListeners();
            byte[] msg = new byte[2];
            msg[0] = (byte) 0;
            msg[1] = (byte) 28;
            this.setCommand(28, msg, key, false);
            isLoaded = false;
            waitAndSend("dLoadFactory");
        }
    }
    /**
     * Changes only the slot remembered here; nothing is sent to the card.
     */
    public void setUserMode(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), userMode, 0, 4);
        if (v == Integer.MAX_VALUE)
            return;
        userMode = v;
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dUserMode", ServiceConstants.IntegerParams[userMode]);
        }
        notifyProxy();
    }
    /**
     * Same press-and-release pattern as loadFactory; the third byte is the user slot chosen with
     * dUserMode.
     */
    public void loadConfig(String type, Object val) {
        int v = ((Integer) val).intValue();
        if (v < 0 || v > 1)
            return;
        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
            long t = System.currentTimeMillis();
            if (t - lastPresetTime < 1000) {
                return;
            }
            lastPresetTime = t;
            isLoaded = true;
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dLoadConfig", getLoad_V(null));
            }
            notifyProxyListeners();
            byte[] msg = new byte[3];
            msg[0] = (byte) 0x11;
            msg[1] = (byte) 0x33;
            msg[2] = (byte) userMode;
            this.setCommand(0x1133, msg, "dLoadConfig", false);
            isLoaded = false;
            waitAndSend("dLoadConfig");
        }
    }
    /**
     * Same pattern as loadConfig with opcode 0x1134, storing into the chosen user slot.
     */
    public void saveConfig(String type, Object val) {
        int v = ((Integer) val).intValue();
        if (v < 0 || v > 1)
            return;
        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
            long t = System.currentTimeMillis();
            if (t - lastPresetTime < 1000) {
                return;
            }
            lastPresetTime = t;
            isLoaded = true;
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dSaveConfig", getLoad_V(null));
            }
            notifyProxyListeners();
            byte[] msg = new byte[3];
            msg[0] = (byte) 0x11;
            msg[1] = (byte) 0x34;
            msg[2] = (byte) userMode;
            this.setCommand(0x1134, msg, "dSaveConfig", false);
            isLoaded = false;
            waitAndSend("dSaveConfig");
        }
    }
    /**
     * 1 while isLoaded is set, else 0.
     */
    private Object getLoad_V(Object item) {
        Integer val;
        if (isLoaded)
            val = new Integer(1);
        else
            val = new Integer(0);
        return new MTParameter(val, 1, true, 2);
    }
    /**
     * Removing before putting leaves the map holding a fresh entry; listeners are then told the
     * button is released.
     */
    private void waitAndSend(String key) {
        try {
            synchronized (syncWait) {
                syncWait.wait(1000);
            }
            synchronized (ServiceStateTable) {
                if ((ServiceStateTable.get(key)) != null)
                    ServiceStateTable.remove(key);
                ServiceStateTable.put(key, getLoad_V(null));
            }
            notifyProxyListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setMute_0(String type, Object val) {
        setMute(0, "aMuteAES1", type, val);
    }
    public void setMute_1(String type, Object val) {
        setMute(1, "aMuteAES2", type, val);
    }
    public void setMute_2(String type, Object val) {
        setMute(2, "aMuteAES3", type, val);
    }
    public void setMute_3(String type, Object val) {
        setMute(3, "aMuteAES4", type, val);
    }
    public void setMute_4(String type, Object val) {
        setMute(4, AUD_MUTE_AES[4], type, val);
    }
    public void setMute_5(String type, Object val) {
        setMute(5, AUD_MUTE_AES[5], type, val);
    }
    public void setMute_6(String type, Object val) {
        setMute(6, AUD_MUTE_AES[6], type, val);
    }
    public void setMute_7(String type, Object val) {
        setMute(7, AUD_MUTE_AES[7], type, val);
    }
    /**
     * Starts from the last mute byte received and changes position idx to v, so the other pairs
     * are sent back as reported.
     */
    private void setMute(int idx, String key, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), muteVal[idx], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        byte b = DensiteByteParser.insertBitInByte(muteByte, v, idx);
        byte[] msg = new byte[3];
        msg[0] = (byte) 0;
        msg[1] = (byte) 0x72;
        msg[2] = b;
        this.setCommand(0x72, msg, key, false);

    }
    public void setSwap_0(String type, Object val) {
        setSwap(0, "aSwapAES1", type, val);
    }
    public void setSwap_1(String type, Object val) {
        setSwap(1, "aSwapAES2", type, val);
    }
    public void setSwap_2(String type, Object val) {
        setSwap(2, "aSwapAES3", type, val);
    }
    public void setSwap_3(String type, Object val) {
        setSwap(3, "aSwapAES4", type, val);
    }
    public void setSwap_4(String type, Object val) {
        setSwap(4, AUD_SWAP_AES[4], type, val);
    }
    public void setSwap_5(String type, Object val) {
        setSwap(5, AUD_SWAP_AES[5], type, val);
    }
    public void setSwap_6(String type, Object val) {
        setSwap(6, AUD_SWAP_AES[6], type, val);
    }
    public void setSwap_7(String type, Object val) {
        setSwap(7, AUD_SWAP_AES[7], type, val);
    }
    /**
     * Same pattern as setMute on the swap byte; the two trailing bytes are sent as zero.
     */
    private void setSwap(int idx, String key, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), swapVal[idx], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        byte b = DensiteByteParser.insertBitInByte(swapByte, v, idx);
        byte[] msg = new byte[5];
        msg[0] = (byte) 0;
        msg[1] = (byte) 0x78;
        msg[2] = b;
        msg[3] = 0;
        msg[4] = 0;
        this.setCommand(0x78, msg, key, false);
    }
    /**
     * The value goes in byte 3, while the reply carries it in byte 1.
     */
    public void setTest(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), testVal, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        byte[] msg = new byte[5];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xAA;
        msg[2] = (byte) 0x00;
        msg[3] = (byte) v;
        msg[4] = (byte) 0x00;
        this.setCommand(0xAA, msg, "vTest", false);
    }
    public void setAudioEmbed(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), embedAudVal, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xBD;
        msg[2] = (byte) v;
        this.setCommand(0xBD, msg, "aEmbedType", false);
    }
    public void setAutoBlack(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), autoBlackVal, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xD8;
        msg[2] = (byte) v;
        this.setCommand(0xD8, msg, "vAutoBlack", false);
    }
    public void setAssignGrp_0(String type, Object val) {
        setAesInSource(0, AUD_ASSIGN_GRP[0], type, val);
    }
    public void setAssignGrp_1(String type, Object val) {
        setAesInSource(1, AUD_ASSIGN_GRP[1], type, val);
    }
    public void setAssignGrp_2(String type, Object val) {
        setAesInSource(2, AUD_ASSIGN_GRP[2], type, val);
    }
    public void setAssignGrp_3(String type, Object val) {
        setAesInSource(3, AUD_ASSIGN_GRP[3], type, val);
    }
    /**
     * The group number is sent one-based: idx 0 goes out as 1.
     */
    private void setAesInSource(int idx, String key, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), aesInSourceVal[idx], 0, 5);
        if (v == Integer.MAX_VALUE)
            return;
        byte[] msg = new byte[4];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xDB;
        msg[2] = (byte) (idx + 1);
        msg[3] = (byte) v;
        this.setCommand(0xDB, msg, key, false);
    }
    public void setTC_Line(String type, Object val) {
        int tmp = ((Integer) val).intValue();
        // DVITC line range starts at 10 for SD input, at 7 otherwise
        if (inFormat_SD == FORMAT_525) {
            tmp = DensiteByteParser.getNewIntVal(type, tmp, dvitcLine - 10, 0, 10);
        } else {
            tmp = DensiteByteParser.getNewIntVal(type, tmp, dvitcLine - 7, 0, 15);
        }
        if (tmp == Integer.MAX_VALUE)
            return;
        if (inFormat_SD == FORMAT_525)
            tmp += 10;
        else
            tmp += 7;

        byte toSend = (byte) ((embedLTC << 6) | (dvticDuplicate << 5) | tmp);

        byte[] msg = new byte[3];
        msg[0] = (byte) 0x1A;
        msg[1] = (byte) 0x08;
        msg[2] = toSend;

        this.setCommand(0x1A08, msg, "dDVITCLine", false);
    }
    /**
     * Sends the echo byte with bit 5 replaced, so LTC insertion and the line keep their reported
     * values.
     */
    public void setTC_Duplicate(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dvticDuplicate, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x1A;
        msg[1] = (byte) 0x08;
        msg[2] = DensiteByteParser.insertBitInByte(_1A06Byte, v, 5);
        this.setCommand(0x1A08, msg, "dVITCDuplicate", false);
    }
    /**
     * Same as setTC_Duplicate, with bit 6.
     */
    public void setTC_Inserion(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), embedLTC, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x1A;
        msg[1] = (byte) 0x08;
        msg[2] = DensiteByteParser.insertBitInByte(_1A06Byte, v, 6);
        this.setCommand(0x1A08, msg, "dLtcEmbed", false);
    }
    /**
     * With a progressive input the choice counts whole frames and is doubled: choice 3 sends raw
     * 6. Otherwise the choice and the raw value match.
     */
    public void setAudioDelay(String type, Object val) {
        int tmp;
        if (delayProgressif) {
            tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), audioDelayVal / 2, 0, 3);
        } else {
            tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), audioDelayVal, 0, 6);
        }

        if (tmp == Integer.MAX_VALUE)
            return;
        if (delayProgressif)
            tmp = tmp * 2;
        byte[] msg = new byte[5];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xE1;
        msg[2] = (byte) 0x00;
        msg[3] = (byte) 0x00;
        msg[4] = (byte) tmp;
        this.setCommand(0xE1, msg, "aGlobalDelay", false);
    }
    /**
     * Choice c is sent as 2c, for example 2 as 4, the inverse of _00E3.
     */
    public void setLtcDelay(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ltcDelayVal, 0, 3);
        if (v == Integer.MAX_VALUE)
            return;
        byte[] msg = new byte[5];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xE4;
        msg[2] = 0;
        msg[3] = (byte) 0;
        msg[4] = (byte) (v * 2);
        this.setCommand(0xE4, msg, "dLtcAtcDelay", false);
    }
    public void setTestAes_0(String type, Object val) {
        setTestAes(0, AUD_TEST_AES[0], type, val);
    }


	public void setTestAes_1(String type, Object val){
		setTestAes(1, AUD_TEST_AES[1], type, val);
	}
	public void setTestAes_2(String type, Object val){
		setTestAes(2, AUD_TEST_AES[2], type, val);
	}
	public void setTestAes_3(String type, Object val){
		setTestAes(3, AUD_TEST_AES[3], type, val);
	}
	public void setTestAes_4(String type, Object val){
		setTestAes(4, AUD_TEST_AES[3], type, val);
	}
	public void setTestAes_5(String type, Object val){
		setTestAes(5, AUD_TEST_AES[3], type, val);
	}
	public void setTestAes_6(String type, Object val){
		setTestAes(6, AUD_TEST_AES[3], type, val);
	}
	public void setTestAes_7(String type, Object val){
		setTestAes(7, AUD_TEST_AES[3], type, val);
	}
	/**
	 * Starts from the last AES test byte; 180 is 0xB4, the opcode byte.
	 */
	private void setTestAes(int idx, String key, String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), testAesVal[idx], 0, 1);
		if(v == Integer.MAX_VALUE) return;
		byte[] msg = new byte[5];
		msg[0] = 0x00;
		msg[1] = (byte)0xB4;
		msg[2] = 0x00;
		msg[3] = 0x00;
		msg[4] = DensiteByteParser.insertBitInByte(testAesByte, v, idx);
		setCommand(180, msg, key, false);
	}
	/**
	 * 6722 is 0x1A42, the two opcode bytes read as one number; the same holds for the other
	 * decimal opcodes below.
	 */
	public void setMonitorSelection(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), monitorSelectionVal, 0, 7);
		if(v == Integer.MAX_VALUE) return;
		byte[] msg = new byte[3];
		msg[0] = 0x1A;
		msg[1] = (byte)0x42;
		msg[2] = (byte)v;
		setCommand(6722, msg, "aSelMntr", false);
	}
	/**
	 * 6661 is 0x1A05; the reply comes back as 0x1A03 and is read by _1A03.
	 */
	public void setTCLoop(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), tcLoopVal, 0, 1);
		if(v == Integer.MAX_VALUE) return;
		byte[] msg = new byte[3];
		msg[0] = 0x1A;
		msg[1] = 0x05;
		msg[2] = (byte)v;
		setCommand(6661, msg, "aTCLoopTest", false);
	}
	/**
	 * Each RS422 setter changes one field and passes the cached values for the rest.
	 */
	public void setRS422Parity(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), rs422ParityVal, 0, 2);
		if(v == Integer.MAX_VALUE) return;
		sendRs422Message(rs422EmbedVal, rs422RateVal, v, rs422Line, "aRs422Parity");
	}
	public void setRS422Rate(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), rs422RateVal, 0, 1);
		if(v == Integer.MAX_VALUE) return;
		sendRs422Message(rs422EmbedVal, v, rs422ParityVal, rs422Line, "aRs422BaudRate");
	}
	public void setRS422Embed(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), rs422EmbedVal, 0, 2);
		if(v == Integer.MAX_VALUE) return;
		sendRs422Message(v, rs422RateVal, rs422ParityVal, rs422Line, "aRs422Embed");
	}
	public void setRS422Line(String type, Object val){
		// The highest line choice depends on the current metadata line type.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), rs422Line, 0, META_DATA_MAX[metaDataLineType]);
		if(v == Integer.MAX_VALUE) return;
		sendRs422Message(rs422EmbedVal, rs422RateVal, rs422ParityVal, v, "aRs422MetaLine");
	}
	private void sendRs422Message(int embed, int rate, int parity, int line, String key){
		if(embed == 2){
			rate = 1;
			parity = 0;
		}
		line += ((metaDataLineType == 2) ? 12 : 9);
		int v = (parity << 3) | (rate << 2) | embed; 
		byte[] msg = new byte[4];
		msg[0] = 0x1A;
		msg[1] = 0x12;
		msg[2] = (byte)v;
		msg[3] = (byte)line;
		setCommand(6674, msg, key, false);
	}
	public void setSRConv_0(String type, Object val){
		setSRConv(0, AUD_SAMPLE_RATE_CONV_AES[0], type, val);
	}
	public void setSRConv_1(String type, Object val){
		setSRConv(1, AUD_SAMPLE_RATE_CONV_AES[1], type, val);
	}
	public void setSRConv_2(String type, Object val){
		setSRConv(2, AUD_SAMPLE_RATE_CONV_AES[2], type, val);
	}
	public void setSRConv_3(String type, Object val){
		setSRConv(3, AUD_SAMPLE_RATE_CONV_AES[3], type, val);
	}
	public void setSRConv_4(String type, Object val){
		setSRConv(4, AUD_SAMPLE_RATE_CONV_AES[4], type, val);
	}
	public void setSRConv_5(String type, Object val){
		setSRConv(5, AUD_SAMPLE_RATE_CONV_AES[5], type, val);
	}
	public void setSRConv_6(String type, Object val){
		setSRConv(6, AUD_SAMPLE_RATE_CONV_AES[6], type, val);
	}
	public void setSRConv_7(String type, Object val){
		setSRConv(7, AUD_SAMPLE_RATE_CONV_AES[7], type, val);
	}
	/**
	 * Starts from the last sample rate converter byte received.
	 */
	private void setSRConv(int idx, String key, String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), aesSRConvVal[idx], 0, 1);
		if(v == Integer.MAX_VALUE) return;
		byte _3rd = DensiteByteParser.insertBitInByte(aesSRByte, v, idx);
		byte[] msg = new byte[3];
		msg[0] = 0x1A;
		msg[1] = 0x32;
		msg[2] = _3rd;
		setCommand(6706, msg, key, false);
	}
	/**
	 * 4882 is 0x1312; bit 0 of the 0x1311 reply reads the mode back.
	 */
	public void setGPIMode(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), gpiModeVal, 0, 1);
		if(v == Integer.MAX_VALUE) return;
		byte[] msg = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x12;
		msg[2] = (byte)v;
		setCommand(4882, msg, "dGPIEmbedMode", false);
	}
	public void setGPI_0(String type, Object val){
		setGPI(0, "dGPIEmbed1", type, val);
	}
	public void setGPI_1(String type, Object val){
		setGPI(1, "dGPIEmbed2", type, val);
	}
	/**
	 * Both GPI bits go in one byte, the other one taken from the cache: with gpiEmbedVal {1, 0},
	 * setting GPI 2 to 1 sends 1 | (1 << 1) = 3.
	 */
	private void setGPI(int idx, String key, String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), gpiEmbedVal[idx], 0, 1);
		if(v == Integer.MAX_VALUE) return;
		if(idx == 0){
			v = (gpiEmbedVal[1] << 1) | v;
		} else {
			v = gpiEmbedVal[0] | (v << 1);
		}
		byte[] msg = new byte[3];
		msg[0] = 0x1A;
		msg[1] = 0x22;
		msg[2] = (byte)v;
		setCommand(6690, msg, key, false);
	}
	/**
	 * Version 200 sends bit 0 through sendNamedropMsg_200; older firmware goes through
	 * sendNamedropMsg, which builds the same 0x1322 payload.
	 */
	public void setNamedrop_Mode(String type, Object val){
		if(serviceVersion >= 200){
			setNamedrop_Mode_200(type, val);
		} else {
			int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), namedrop_mode, 0, 1);
			if(v == Integer.MAX_VALUE) return;
			sendNamedropMsg(0, v, "dNameDropMode");
		}
	}
	/**
	 * Version 200 carries time, crawl and animation in the separate today-show message; older
	 * firmware keeps them in the name drop byte at the same bit positions.
	 */
	public void setNamedrop_Time(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), namedrop_time, 0, 1);
		if(v == Integer.MAX_VALUE) return;
		if(serviceVersion >= 200){
			sendTodayShowMsg(1, v, "dNameDropTime");
		} else{
			sendNamedropMsg(1, v, "dNameDropTime");
		}
	}
	public void setNamedrop_Crawl(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), namedrop_crawl, 0, 1);
		if(v == Integer.MAX_VALUE) return;
		if(serviceVersion >= 200){
			sendTodayShowMsg(2, v, "dNameDropCrawl");
		} else{
			sendNamedropMsg(2, v, "dNameDropCrawl");
		}
	}
	public void setNamedrop_Animation(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), namedrop_animation, 0, 1);
		if(v == Integer.MAX_VALUE) return;
		if(serviceVersion >= 200){
			sendTodayShowMsg(3, v, "dNameDropAnimation");
		} else{
			sendNamedropMsg(3, v, "dNameDropAnimation");
		}
	}
	/**
	 * 4898 is 0x1322.
	 */
	private void sendNamedropMsg(int idx, int val, String key){
		byte[] msg = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x22;
		byte b = DensiteByteParser.insertBitInByte(namedropByte, val, idx);
		msg[2] = DensiteByteParser.insertBitInByte(b, 0, 4); //Bit 4 is always sent cleared
		setCommand(4898, msg, key, false);
	}
	public JoinManager getJoinManager() {
		return joinManager;
	}
	public boolean isServiceInitialized() {
		return allDataReady;
	}
	/**
	 * Runs after the initial data is in. The adapter is set up with the monitor selection, and
	 * processSignal now passes its allDataReady check and reports the signal state. The AFD preset
	 * flags are then checked against the card, and version 200 rebuilds the show and logo presets
	 * before clients are notified.
	 */
	protected void processPostInit(){
		super.processPostInit();
		msbAdapter.initializeParameters_Command(monitorSelectionVal);
		msbAdapter.initAdapter();
		processSignal();
		synchronized (ServiceStateTable) {
			updatePresets(true, false, ServiceStateTable);
		}
		if(serviceVersion == 200){
			synchronized (ServiceStateTable) {
				readShowIDPersistency(ServiceStateTable);
				readLogoIDPersistency(ServiceStateTable);
			}
		}
		notifyProxy();
		initServiceAlarmHandler(data.token, alarmGrp);
	}
	/**
	 * Ignored until all data is ready; processPostInit passes the selection to the adapter
	 * instead.
	 */
	private void updateSrcSelection(){
		if(!allDataReady) return;
		msbAdapter.updateChannelSource(monitorSelectionVal);
	}
	/**
	 * Ignored until all data is ready; processPostInit calls it again once the data is in.
	 */
	protected void processSignal(){
		if(!allDataReady) return;
		msbAdapter.signalStatusChanged(logID_InputErrorStatus == 1);
	}
	public void setRelationListener(MSBRelationListener rtl){
		msbAdapter.setRelationListener(rtl);
	}
	public String getToken(){
		return msbAdapter.getToken();
	}
	public MSBRelationData getMSBRelationData(){
		return msbAdapter.getMSBRelationData();
	}
	public MSBRelationCommand getMSBRelationCommand(HashMap map){
		return msbAdapter.getMSBRelationCommand(map);
	}
	/**
	 * A command asking for a different source only sends the selection change and returns null;
	 * otherwise the adapter handles it.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command){
		int src = ((MSBRelationCommand_AES)command).getChannelSource();
		if(src != monitorSelectionVal){
			byte[] msg = new byte[3];
			msg[0] = 0x1A;
			msg[1] = 0x42;
			msg[2] = (byte)src;
			setCommand(6722, msg, "aSelMntr", false);
			return null;
		} else{
			return msbAdapter.setMSBRelationCommand(command);
		}
	}
	public boolean isPersistanceRequired(){
		return msbAdapter.isPersistanceRequired();
	}
	/**
	 * The adapter's attributes are written before the inherited ones.
	 */
	protected boolean writeServiceAttributes(PersistentData state) {
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}
	/**
	 * Listeners are detached and the controls dropped before the inherited shutdown.
	 */
	public void stopCommand() {
		msbAdapter.cleanUp();
		msbAdapter = null;
		for(int i = 0; i < 16 ; i++){
			param_AP_LVL[i].setListener(null);
			param_AP_LVL[i] = null;
		}
		ndEffDur.setListener(null);
		ndEffDur = null;
		super.stopCommand();
	}
	private void updateDVITCExractLine_INFO(HashMap exMap){
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Insert Line";
		if(inFormat_SD == FORMAT_525){
			chInf.choices = new MTChoice[11];
			int i= 0;
			for(int line = 10 ; line <= 20; line++){
				chInf.choices[i] = new MTChoice(String.valueOf(line), null, true);
				i++;
			}
		} else {
			chInf.choices = new MTChoice[16];
			int i= 0;
			for(int line = 7 ; line <= 22; line++){
				chInf.choices[i] = new MTChoice(String.valueOf(line), null, true);
				i++;
			}
		}
		exMap.put("dDVITCLine_INFO", new MTParameter(chInf, 22, true, 2));
	}
	/**
	 * Combines the video test value and the AES test byte: both on give 3, video only 1, audio
	 * only 2, none 0. The Test Mode alarm gets 1 when either is on and is dispatched only when
	 * that changes.
	 */
	private void processLogTest(HashMap exMap){
		int tmp = -1;
		if(testVal == 1 && testAesByte!=(byte)0){
			tmp = 3;
		} else if(testVal == 1){
			tmp = 1;
		} else if(testAesByte!=(byte)0){
			tmp = 2;
		} else{
			tmp = 0;
		}
		if(avTestVal != tmp){
			avTestVal = tmp;
			exMap.put("dVidAudTest", ServiceConstants.IntegerParams[avTestVal]);
		}
		tmp = (testVal == 1 || testAesByte!=(byte)0) ? 1 : 0;
		if(logID_Test_S != tmp){
			logID_Test_S = tmp;
			dispatchAlarm(logID_Test, logID_Test_S);
		}
	}
	/*******************************************************
	 * AUDIO PROCESSOR STUFF
	 *******************************************************/
	private void sendProcMessage(int aes, int levelL, int levelR, int param, String key){
		// 4674 is 0x1242; the payload is the pair index, left level, right level and the
		// lock/phase byte.
		byte[] msg = new byte[6];
		msg[0] = 0x12;
		msg[1] = 0x42;
		msg[2] = (byte)aes;
		msg[3] = (byte)levelL;
		msg[4] = (byte)levelR;
		msg[5] = (byte)param;
		setCommand(4674, msg, key, false);
	}
	public void setLock_0(String type, Object val) {
		setLock(0, type, val);
	}
	public void setLock_1(String type, Object val) {
		setLock(1, type, val);
	}
	public void setLock_2(String type, Object val) {
		setLock(2, type, val);
	}
	public void setLock_3(String type, Object val) {
		setLock(3, type, val);
	}
	public void setLock_4(String type, Object val) {
		setLock(4, type, val);
	}
	public void setLock_5(String type, Object val) {
		setLock(5, type, val);
	}
	public void setLock_6(String type, Object val) {
		setLock(6, type, val);
	}
	public void setLock_7(String type, Object val) {
		setLock(7, type, val);
	}
	/**
	 * Sets the lock bit (bit 4 of the processing byte) of one AES pair.
	 */
	private void setLock(int idxAes, String type, Object val) {
		// Sends the pair's cached levels unchanged, with the new lock bit.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ap_Lock[idxAes], 0, 1);
		if(v == Integer.MAX_VALUE) return;
		byte data = DensiteByteParser.insertBitInByte(AES_PROC[idxAes][3], v, 4);
		sendProcMessage(idxAes, AES_PROC[idxAes][1], AES_PROC[idxAes][2], data, AUDIO_LOCK_KEYS[idxAes]);
	}
	public void setPhInv_0(String type, Object val) {
		setPhaseInv(0, type, val);
	}
	public void setPhInv_1(String type, Object val) {
		setPhaseInv(1, type, val);
	}
	public void setPhInv_2(String type, Object val) {
		setPhaseInv(2, type, val);
	}
	public void setPhInv_3(String type, Object val) {
		setPhaseInv(3, type, val);
	}
	public void setPhInv_4(String type, Object val) {
		setPhaseInv(4, type, val);
	}
	public void setPhInv_5(String type, Object val) {
		setPhaseInv(5, type, val);
	}
	public void setPhInv_6(String type, Object val) {
		setPhaseInv(6, type, val);
	}
	public void setPhInv_7(String type, Object val) {
		setPhaseInv(7, type, val);
	}
	public void setPhInv_8(String type, Object val) {
		setPhaseInv(8, type, val);
	}
	public void setPhInv_9(String type, Object val) {
		setPhaseInv(9, type, val);
	}
	public void setPhInv_10(String type, Object val) {
		setPhaseInv(10, type, val);
	}
	public void setPhInv_11(String type, Object val) {
		setPhaseInv(11, type, val);
	}
	public void setPhInv_12(String type, Object val) {
		setPhaseInv(12, type, val);
	}
	public void setPhInv_13(String type, Object val) {
		setPhaseInv(13, type, val);
	}
	public void setPhInv_14(String type, Object val) {
		setPhaseInv(14, type, val);
	}
	public void setPhInv_15(String type, Object val) {
		setPhaseInv(15, type, val);
	}
	/**
	 * Sets the phase-invert bit of one channel; even channels use bit 1,
	 * odd channels bit 0 of their AES pair's processing byte.
	 */
	private void setPhaseInv(int idxCh, String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ap_invert[idxCh], 0, 1);
		if(v == Integer.MAX_VALUE) return;
		// Example: channel 5 is odd, so it uses bit 0 of pair 2's byte.
		int idxBit = (idxCh % 2 == 0) ? 1 : 0;
		byte data = DensiteByteParser.insertBitInByte(AES_PROC[idxCh/2][3], v, idxBit);
		int idxAes = idxCh/2;
		sendProcMessage(idxAes, AES_PROC[idxAes][1], AES_PROC[idxAes][2], data, AUDIO_PHASE_KEYS[idxAes]);
	}
	/**
	 * Goes through the channel control; its listener call to setParameterValue sends the command.
	 */
	public void setLvl_0(String type, Object val) {
		param_AP_LVL[0].setParameterValue(type, (Integer) val);
	}
	public void setLvl_1(String type, Object val) {
		param_AP_LVL[1].setParameterValue(type, (Integer) val);
	}
	public void setLvl_2(String type, Object val) {
		param_AP_LVL[2].setParameterValue(type, (Integer) val);
	}
	public void setLvl_3(String type, Object val) {
		param_AP_LVL[3].setParameterValue(type, (Integer) val);
	}
	public void setLvl_4(String type, Object val) {
		param_AP_LVL[4].setParameterValue(type, (Integer) val);
	}
	public void setLvl_5(String type, Object val) {
		param_AP_LVL[5].setParameterValue(type, (Integer) val);
	}
	public void setLvl_6(String type, Object val) {
		param_AP_LVL[6].setParameterValue(type, (Integer) val);
	}
	public void setLvl_7(String type, Object val) {
		param_AP_LVL[7].setParameterValue(type, (Integer) val);
	}
	public void setLvl_8(String type, Object val) {
		param_AP_LVL[8].setParameterValue(type, (Integer) val);
	}
	public void setLvl_9(String type, Object val) {
		param_AP_LVL[9].setParameterValue(type, (Integer) val);
	}
	public void setLvl_10(String type, Object val) {
		param_AP_LVL[10].setParameterValue(type, (Integer) val);
	}
	public void setLvl_11(String type, Object val) {
		param_AP_LVL[11].setParameterValue(type, (Integer) val);
	}
	public void setLvl_12(String type, Object val) {
		param_AP_LVL[12].setParameterValue(type, (Integer) val);
	}
	public void setLvl_13(String type, Object val) {
		param_AP_LVL[13].setParameterValue(type, (Integer) val);
	}	


	public void setLvl_14(String paramName, Object obj) {
		param_AP_LVL[14].setParameterValue(paramName, (Integer) obj);
	}
	public void setLvl_15(String paramName, Object obj) {
		param_AP_LVL[15].setParameterValue(paramName, (Integer) obj);
	}
	/**
	 * Listener callback for the level controls and the effect duration control. For a level, the
	 * channel index gives the pair and side. When the pair is locked both sides move together; if
	 * the other side would leave 0 to 216 it is pinned at that limit and this side adjusted to
	 * keep the gap. Example: gap 10, right set to 210 gives left 220, pinned to 216, so 216 and
	 * 206 are sent.
	 */
	public void setParameterValue(GenericControlParameterClass param, int val) {
		if(param == ndEffDur) {
			sendEffectMsg(val, ndEffType, "dNameDropSysLogoEffDur");
			return;
		}
		int idx = -1;
		for(int loop=0; loop<param_AP_LVL.length; loop++) {
			if(param == param_AP_LVL[loop]) {
				idx = loop;
				break;
			}
		}
		if(idx != -1) {
			int idxAes = idx / 2;
			int levelL, levelR;

			if(ap_Lock[idx / 2] == 1) {
				int oVal = 0;
				if(idx % 2 == 0) {
					oVal = val - diff_val[idx / 2];

					if(oVal > 216) {
						oVal = 216;
						val = oVal + diff_val[idx / 2];
					}
					if(oVal < 0) {
						oVal = 0;
						val = oVal + diff_val[idx / 2];
					}
					levelL = val;
					levelR = oVal;
				}
				else {
					oVal = val + diff_val[idx / 2];

					if(oVal > 216) {
						oVal = 216;
						val = oVal - diff_val[idx / 2];
					}
					if(oVal < 0) {
						oVal = 0;
						val = oVal - diff_val[idx / 2];
					}
					levelR = val;
					levelL = oVal;
				}
			}
			else {
				// Unlocked: the other side comes from the cached byte, which may read negative in
				// Java, but sendProcMessage casts it back to the same bits.
				if(idx % 2 == 0) {
					levelL = val;
					levelR = AES_PROC[idxAes][2];
				}
				else {
					levelL = AES_PROC[idxAes][1];
					levelR = val;
				}
			}
			sendProcMessage(idxAes, levelL, levelR, AES_PROC[idxAes][3], AES_PROC_KEYS[idxAes]);
		}
	}
	/**
	 * Called with true for SD inputs: enables the embed type, DVITC line and duplicate controls,
	 * disables the metadata line, removes the third RS422 embed choice and shows an embed mode of
	 * 2 as 0.
	 */
	private void updateSD_HD(boolean isSD, HashMap exMap) {
		MTParameter p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("aEmbedType_INFO"), isSD, null);
		if(p != null) exMap.put("aEmbedType_INFO", p);
		p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dDVITCLine_INFO"), isSD, null);
		if(p != null) exMap.put("dDVITCLine_INFO", p);
		p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dVITCDuplicate_INFO"), isSD, null);
		if(p != null) exMap.put("dVITCDuplicate_INFO", p);
		p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("aRs422MetaLine_INFO"), !isSD, null);
		if(p != null) exMap.put("aRs422MetaLine_INFO", p);
		p = (MTParameter)parameters.get("aRs422Embed_INFO");
		if(p != null) {
			MTChoiceInfo info = (MTChoiceInfo)p.getValue();
			// The choice's active flag is changed on the stored object itself.
			info.choices[2].active = !isSD;
			exMap.put("aRs422Embed_INFO", p);
			// reset the RS422 embed selection to the first choice
			if(rs422EmbedVal == 2) exMap.put("aRs422Embed", ServiceConstants.IntegerParams[0]);
		}
		p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dGPIEmbedMode_INFO"), isSD || namedrop_mode == 0, null);
		if(p != null) exMap.put("dGPIEmbedMode_INFO", p);
		p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dGPIEmbed1_INFO"), isSD || (namedrop_mode == 0 && gpiModeVal == 0), null);
		if(p != null) exMap.put("dGPIEmbed1_INFO", p);
		p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dGPIEmbed2_INFO"), isSD || (namedrop_mode == 0 && gpiModeVal == 0), null);
		if(p != null) exMap.put("dGPIEmbed2_INFO", p);
	}
	/**
	 * The progressive formats are indexes 0, 1, 2, 3, 5, 7 and 9, the avStatusIn entries for 720p
	 * and for 1080p without sF; only a change of this flag rebuilds the delay choices.
	 */
	private void checkProgressifFormat(int nFormat, HashMap exMap) {

		if( ((nFormat == 0) || (nFormat == 1) || (nFormat == 2) || (nFormat == 3) || (nFormat == 5) || (nFormat == 7) || (nFormat == 9)) ) {
			if(!delayProgressif) {
				delayProgressif = true;
				updateDelayProgressif(exMap);
			}
		}
		else {
			if(delayProgressif) {
				delayProgressif = false;
				updateDelayProgressif(exMap);
			}
		}
	}
	/**
	 * Rebuilds the delay choices and publishes the current raw delay again in the new units; raw 4
	 * shows as "2 Frames" in both modes (choice 2 progressive, choice 4 otherwise).
	 */
	private void updateDelayProgressif(HashMap exMap) {
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "AES Delay";
		if(delayProgressif) {
			chInf.choices = new MTChoice[4]; // '0', '1', '2', or '3'
			chInf.choices[0] = new MTChoice("No Delay", "OFF", true);
			chInf.choices[1] = new MTChoice("1 Frame", "1FR", true);
			chInf.choices[2] = new MTChoice("2 Frames", "2FR", true);
			chInf.choices[3] = new MTChoice("3 Frames", "3FR", true);
			exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[(audioDelayVal/2)]);
		}
		else {
			chInf.choices = new MTChoice[7]; // '0', '1', '2', '3', '4', '5', or '6'
			chInf.choices[0] = new MTChoice("No Delay", "OFF", true);
			chInf.choices[1] = new MTChoice("0.5 Frame", "0.5F", true);
			chInf.choices[2] = new MTChoice("1 Frame", "1FR", true);
			chInf.choices[3] = new MTChoice("1.5 Frames", "1.5F", true);
			chInf.choices[4] = new MTChoice("2 Frames", "2FR", true);
			chInf.choices[5] = new MTChoice("2.5 Frames", "2.5F", true);
			chInf.choices[6] = new MTChoice("3 Frames", "3FR", true);
			exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[(audioDelayVal)]);
		}
		exMap.put("aGlobalDelay_INFO", new MTParameter(chInf, 22, true, 2));
	}
	/**
	 * Answers firmware queries by action type: 100 gives the version with type 101, 102 gives 103,
	 * and 105 reports the last profile write as 106 failed, 107 still waiting or 108 done. Profile
	 * requests block in getProfileData, and dLongID returns the card token.
	 */
	public Object getParameter(Object cp) {
		if(cp instanceof MTFirmwareData) {
			MTFirmwareData fdata = (MTFirmwareData)cp;
			if(fdata.actionType == 100) {
				fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
				return fdata;
			} else if(fdata.actionType == 102) {
				fdata = new MTFirmwareData(103);
				return fdata;
			} else if(fdata.actionType == 105) {
				int x = 105;
				if(writeProfileFailed) {
					// writing failed
					x = 106;
				} else if(waitForWritingProfile) {
					// still waiting for answer
					x = 107;
				} else {
					// done
					x = 108;
				}
				return new MTFirmwareData(x);
			}
		} else if(cp instanceof MTProfileData) {
			return getProfileData((MTProfileData)cp);
		} else if(cp.equals("dLongID")) {
			return data.token;
		}
		return super.getParameter(cp);
	}
	/**
	 * Reads the current profile or user preset slot 0 to 4 (any other id returns null), then waits
	 * up to 30 × 500 ms for the reply. If none arrives, pData is returned without reply bytes. The
	 * reply timeout is raised during the wait and restored afterwards.
	 */
	private MTProfileData getProfileData(MTProfileData param) {
		byte[] msg;
		if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			msg = new byte[] { 0, 0x14 };
		} else {
			msg = new byte[] {0x11, 0x35, 0 };
			if(param.presetID.equals(MTProfileData.USER1_PROFILE)) {
				msg[2] = 0;
			} else if(param.presetID.equals(MTProfileData.USER2_PROFILE)) {
				msg[2] = 1;
			} else if(param.presetID.equals(MTProfileData.USER3_PROFILE)) {
				msg[2] = 2;
			} else if(param.presetID.equals(MTProfileData.USER4_PROFILE)) {
				msg[2] = 3;
			} else if(param.presetID.equals(MTProfileData.USER5_PROFILE)) {
				msg[2] = 4;
			} else {
				return null;
			}
		}
		// The flag is set before sending, so a fast reply is not missed.
		waitForProfile = true;
		int counter = 0;
		pData = new MTProfileData(param.presetID, null);
		TIMEOUT_ON_RECEIVE = 15000;
		if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			setCommand(0x14, msg, "PROFILE_GET", true);
		} else {
			setCommand(0x1135, msg, "PROFILE_GET", true);
		}

		// For the current profile, the alarm group and any subclass extras travel with the bytes.
		if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			HashMap extra = new HashMap();
			if(alarmGrp != null) {
				extra.put("dServiceAlarmGroup", alarmGrp);
			}
			getExtraProfileParams(extra);
			pData.parameters = extra;
		}

		synchronized(waitProfileObject) {
			while(waitForProfile && (counter++ < 30)) {
				try { waitProfileObject.wait(500); } catch(Exception e) { e.printStackTrace(); }
			}
		}
		TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
		return pData;
	}
	/**
	 * Hook for subclasses; adds nothing here.
	 */
	protected void getExtraProfileParams(Map extra) {
	}
	/**
	 * Current-profile reply; ignored when no read is waiting, and returns false so nothing is
	 * published.
	 */
	private boolean _0015(MTDensiteCommand message, HashMap exMap) {
		if(!waitForProfile) return false;
		pData.data = message.message;
		synchronized(waitProfileObject) { waitForProfile = false; }
		return false;
	}
	// to handle augmented 1135 response (it has a first byte)
	private boolean _1136(MTDensiteCommand message, HashMap exMap) {
		if(!waitForProfile) return false;
		// The user preset reply carries one leading byte, dropped here before the bytes are
		// stored.
		byte[] c = new byte[message.message.length - 1];
		System.arraycopy(message.message, 1, c, 0, message.message.length - 1);
		pData.data = c;
		synchronized(waitProfileObject) { waitForProfile = false; }
		return false;
	}
	/**
	 * Writes the current profile with the header 0x00 0x16 0x00 0x2E, or a user slot with 0x11
	 * 0x37 and the slot byte, then waits up to 15 seconds for ackReception. A timeout sets
	 * writeProfileFailed; on success, extra parameters are applied for the current profile only.
	 */
	private void setProfileData(MTProfileData param) {
		byte[] msg;
		byte[] newData = (byte[])param.data;
		if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			msg = new byte[newData.length + 4];
			msg[0] = 0;
			msg[1] = 0x16;
			msg[2] = 0;
			msg[3] = 0x2e;
			System.arraycopy(newData, 0, msg, 4, newData.length);
		} else {
			msg = new byte[newData.length + 3];
			msg[0] = 0x11;
			msg[1] = 0x37;
			if(param.presetID.equals(MTProfileData.USER1_PROFILE)) {
				msg[2] = 0;
			} else if(param.presetID.equals(MTProfileData.USER2_PROFILE)) {
				msg[2] = 1;
			} else if(param.presetID.equals(MTProfileData.USER3_PROFILE)) {
				msg[2] = 2;
			} else if(param.presetID.equals(MTProfileData.USER4_PROFILE)) {
				msg[2] = 3;
			} else if(param.presetID.equals(MTProfileData.USER5_PROFILE)) {
				msg[2] = 4;
			} else { return; }
			System.arraycopy(newData, 0, msg, 3, newData.length);
		}
		TIMEOUT_ON_RECEIVE = 15000;
		writeProfileFailed = false;
		waitForWritingProfile = true;
		if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			setCommand(0x16, msg, "PROFILE_SET", false);
		} else {
			setCommand(0x1137, msg, "PROFILE_SET", false);
		}

		int counter = 0;
		synchronized(waitWritingProfileObject) {
			while(waitForWritingProfile && (counter++ < 30)) {
				try { waitWritingProfileObject.wait(500); } catch(Exception e) { e.printStackTrace(); }
			}
			if(waitForWritingProfile) {
				writeProfileFailed = true;
			} else {
				if(param.parameters != null) {
					if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
						setExtraProfileParameters(param.parameters);
					}
				}
			}
		}
		TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
	}
	/**
	 * Only the alarm group key is used; its settings are copied into this service's alarms.
	 */
	protected void setExtraProfileParameters(HashMap params) {
		Iterator it = params.keySet().iterator();
		while(it.hasNext()) {
			String k = (String)it.next();
			if(k.equals("dServiceAlarmGroup")) {
				ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup)params.get(k);
				copyAlarmGroup(alarmGroup, null);
			}
		}
	}
	/**
	 * Any reception acknowledgement that arrives while a profile write waits ends the wait.
	 */
	protected void ackReception() {
		synchronized(waitWritingProfileObject) {
			if(waitForWritingProfile) waitForWritingProfile = false;
		}
	}
	/**
	 * Mode 0 to 3, other values read as 0; modes 2 and 3 enable the value control. In modes 0 and
	 * 1 the published value is 14, while the card's value is kept in lastInsertedAfdValue. Once
	 * all data is ready, any change clears the current AFD preset.
	 */
	private boolean _1301(MTDensiteCommand message, HashMap exMap) {
		boolean ret = false;
		// update AFD mode
		int v = message.message[0];
		if(v < 0 || v > 3)
			v = 0;
		if(afdMode != v) {
			afdMode = v;
			exMap.put("dAFDMode", ServiceConstants.IntegerParams[afdMode]);
			ret = true;
			MTParameter p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dAFDValue_INFO"), afdMode > 1, null);
			if(p != null) exMap.put("dAFDValue_INFO", p);
		}

		// update AFD Value
		if(afdMode < 2) {
			// in modes 0 and 1 a NULL value is shown (value 14)
			v = 14;
			// save what we send
			lastInsertedAfdValue = message.message[1] & 0x0f;
		} else {
			// Otherwise, AFD value exposed
			v = message.message[1] & 0x0f;
			if(v < 0 || v > 13) v = 0;
			// save what we send
			lastInsertedAfdValue = v;
		}
		// Only a change of the shown value is published; in modes 0 and 1 it stays 14 whatever the
		// card holds.
		if(afdValue != v) {
			afdValue = v;
			exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdValue]);
			ret = true;
		}
		if(ret) updatePresets(false, true, exMap);
		return ret;
	}
	/**
	 * Sends the card's last value with the new mode, so switching back to mode 2 restores it
	 * instead of inserting 14.
	 */
	public void setAFDMode(String paramName, Object val) {
		int v = DensiteByteParser.getNewIntVal(paramName, ((Integer)val).intValue(), afdMode, 0, 3);
		if(v == Integer.MAX_VALUE) return;
		sendAFDMsg(v, lastInsertedAfdValue, "dAFDMode");
	}
	/**
	 * Sends the new value together with the current mode.
	 */
	public void setAFDValue(String paramName, Object val) {
		int v = DensiteByteParser.getNewIntVal(paramName, ((Integer)val).intValue(), afdValue, 0, 13);
		if(v == Integer.MAX_VALUE) return;
		sendAFDMsg(afdMode, v, "dAFDValue");
	}
	/**
	 * The payload is mode then value, the layout that _1301 reads back.
	 */
	private void sendAFDMsg(int mode, int val, String key) {
		// write AFD mode and value
		byte[] msg = new byte[4];
		msg[0] = 0x13;
		msg[1] = 0x02;
		msg[2] = (byte)mode;
		msg[3] = (byte)val;
		setCommand(0x1302, msg, key, false);
	}
	/**
	 * Presence is bit 0 of byte 0, and the presence alarm gets 1 when AFD is absent. The shown
	 * value is 14 when AFD is absent or the value is above 13, else the low five bits of byte 1.
	 * On every reply the text alarm gets the AFD_STR2 text or "N/A".
	 */
	private boolean _1304(MTDensiteCommand message, HashMap exMap) {
		// update AFD presence
		int v = message.message[0] & 0x01;
		if(v < 0 || v > 1) {
			v = 0;
		}
		if(afdPresence != v) {
			afdPresence = v;
			exMap.put("dAFDStatus", ServiceConstants.IntegerParams[afdPresence]);
			// and dispatch this to alarms for META
			dispatchAlarm(logID_AFD, afdPresence == 0 ? 1 : 0);
		}
		// update AFD Value
		if(afdPresence == 0) {
			// In the Meta display a NULL value must be shown (value 14).
			v = 14;
		} else {
			// Otherwise, AFD value exposed
			v = message.message[1] & 0x1f;
			// out-of-range values are shown as NULL
			if(v > 13) v = 14;
		}
		if(afdStatusValue != v) {
			afdStatusValue = v;
			exMap.put("dAFDStatusValue", ServiceConstants.IntegerParams[afdStatusValue]);
		}
		// This local hides the afdValue field; it holds only the alarm text.
		String afdValue = "N/A";
		if(afdPresence == 1 && afdStatusValue <= 0x0d) {
			afdValue = AFD_STR2[afdStatusValue];
		}
		// and dispatch this to alarms for META
		dispatchAlarm(logID_inputAFDMode, afdValue);
		return true;
	}
	/**
	 * Publishes the AFD preset list and the name of the current preset (null if none). firstInit
	 * keeps the current flag only if its mode and value match the card; disableIt clears it. Only
	 * the first flagged preset is examined, and the list is written back only when its flag was
	 * cleared.
	 */
	void updatePresets(boolean firstInit, boolean disableIt, HashMap map) {
		if(!allDataReady) return;

		Vector afdPreset = ParameterPresetPersistencyTool.readPresistantData(data.token, "AFD");
		String currentAfdPresetName = null;
		if(afdPreset != null) {
			// With neither flag set, the stored flags are used as they are.
			if(firstInit || disableIt) {
				for(int i = 0; i < afdPreset.size(); i++) {
					ParameterMap pm = (ParameterMap)afdPreset.get(i);
					if(pm.isCurrent) {
						int mode = ((Integer)pm.mapContents.get("dAFDMode")).intValue();
						int val = ((Integer)pm.mapContents.get("dAFDValue")).intValue();
						// Example: with firstInit, a preset stored as mode 2 value 5 while the
						// card reports mode 2 value 7 loses its flag and the list is saved.
						pm.isCurrent = disableIt ? false : (firstInit && mode == afdMode && val == afdValue);
						// only write again if the value was invalidated
						if(!pm.isCurrent) ParameterPresetPersistencyTool.writeData(data.token, "AFD", afdPreset);
						break;
					}
				}
			}
			for(int i = 0; i < afdPreset.size(); i++) {
				ParameterMap pm = (ParameterMap)afdPreset.get(i);
				if(pm.isCurrent) {
					currentAfdPresetName = pm.name;
					break;
				}
			}
		}
		// update our map with values
		synchronized(map) {
			map.put("afdPresets", new MTParameter(afdPreset, 1, true, 1));
			map.put("afdCurrentPreset", new MTParameter(currentAfdPresetName, 1, true, 1));
		}
	}
	/**
	 * Saves the client's list and publishes it again.
	 */
	void setAfdPresets(Vector allPresets) {
		ParameterPresetPersistencyTool.writeData(data.token, "AFD", allPresets);
		updatePresets(false, false, ServiceStateTable);
		notifyProxy();
	}
	/**
	 * mode_val holds the mode, then the value; a value of 14 means keep the card's last value.
	 */
	void setAfdPreset(int[] mode_val) {
		sendAFDMsg(mode_val[0], mode_val[1] == 14 ? lastInsertedAfdValue : mode_val[1], "afdPreset");
	}


}
