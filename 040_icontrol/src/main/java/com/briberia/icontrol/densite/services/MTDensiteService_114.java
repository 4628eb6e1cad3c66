/*
 * Turns a two-input SDI monitoring card into a networked control service. Card replies reach
 * messageReceived, which routes them by opcode to the underscore-named handlers. Those handlers
 * cache the raw bytes, decode them into per-input, per-group and per-channel state arrays, and put
 * only changed values into the caller's map. Some also raise alarms from the tree that initAlarms
 * builds. User changes come in through setParam, which calls a setter found by reflection. Each
 * setter rebuilds a full card message from the last cached reply bytes and passes it to
 * setCommand. So a setter can only run after the matching reply has filled its cache.
 */
package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HLP1801_0114Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import net.jini.core.entry.Entry;

import org.apache.log4j.Logger;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.Map;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import net.jini.lookup.JoinManager;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import java.net.InetAddress;
import com.briberia.common.util.ThreadPool;
import com.briberia.streaming.tools.MTRawDataConsumer;

public class MTDensiteService_114 extends MTDensiteCardService2
    implements HLP1801_0114Interface, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {
    /**
     * The logger is keyed to another service class, so this service's messages appear under that
     * class's category.
     */
    static Logger log = Logger.getLogger(MTDensiteService_46.class);

    /**
     * Neither supported-version constant is read in this file; the version checks in doExtraInit
     * compare against literal numbers.
     */
    private static final int SUPPRTED_MAJOR = 5;
    private static final int SUPPRTED_MIDDLE = 0;
    /**
     * Parameter descriptors built once by initStaticMap and shared by every instance;
     * getParamInfos copies them into a fresh map on each call.
     */
    private static HashMap staticMap = new HashMap();
    /**
     * Maps a parameter key to the reflected Method that handles it. The constructor fills it and
     * setParam reads it under its own lock.
     */
    private HashMap serviceCommands = new HashMap();
    /**
     * Rows of three bytes that setLedLevel copies into the LED level message, chosen by the row
     * index stored in mapAccessIndxAlarm.
     */
    private byte[][] alarmBytes = new byte[6][3];
    /**
     * Alarm key to Integer row of alarmBytes. The static block creates it empty, so setLedLevel
     * sends only for keys added later.
     */
    private static HashMap mapAccessIndxAlarm;
    
	/**
	 * Set by doExtraInit: -1 marks unsupported firmware and makes the command and info getters
	 * return null or the warning infos.
	 */
	private int serviceVersion;
    /**
     * True when the slot reported in the last control-slot message equals this card's slot.
     */
    private boolean isMySlot = true;
    /**
     * Low two bits of the last 0x0009 reply; -1 until one arrives.
     */
    private int rearVal = -1;
    private boolean isLoaded;
    
    /**
     * Preset index from 0 to 4 sent as the third byte of the load and save requests. It is only
     * stored here and never sent by itself.
     */
    private int userMode = 0;
    /**
     * Monitor used only for a timed wait in waitAndSendNo; nothing in this file notifies it, so
     * that wait always lasts the full second.
     */
    private Object syncWait = new Object();

    /**
     * Settings persisted per card token. doExtraInit seeds it from disk, the thumbnail and meter
     * handlers update it, and saveData writes it out.
     */
    private HashMap dataToSave = new HashMap();
	/**
	 * True while processPostInit replays saved settings. It blocks saveData and makes the lipsync
	 * handlers ignore replies.
	 */
	private boolean prossPostInitInProgress;
    private SDI_MSBAdapter msbAdapter;
    /**
     * Last 5-byte meter reply: four source bytes and a rate byte. The meter setters copy it into
     * their messages, so a reply must have arrived first.
     */
    private byte[] meterBytes;
    /**
     * Per-input meter packet period in milliseconds from updateRalmTiming. almData copies only the
     * input 1 value into each packet header.
     */
    private int[] freqMillis = new int[] {-1, -1};
    /**
     * Set while getProfileData waits for a profile reply. The reply handlers clear it, and only
     * then do they accept the payload.
     */
    private boolean waitForProfile;
    private Object waitProfileObject = new Object();
    private MTProfileData pData;
    private boolean waitForWritingProfile;
    private Object waitWritingProfileObject = new Object();
    private boolean writeProfileFailed;
	/**
	 * Per-input status from getInStatus: 0-5 is the detected format, 6 and 7 mean no usable
	 * signal, and -1 means no 0x1031 reply yet.
	 */
	private int[] inStatus = new int[] {-1, -1};
	/**
	 * Per-input format index clamped to 0-5. It selects ASPECT_RATIO, thumbnail size fixes and the
	 * 60 Hz timing choice.
	 */
	private int[] inFormat = new int[] {-1, -1};
	private double[] aspectRatio = {-1,-1};
    /**
     * Input chosen by the card's source selector (0 or 1), from bit 0 of the 0x1041 reply.
     */
    private int inSelected = -1;
    
    // thumbnails
    private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[2];
    /**
     * Last 5-byte thumbnail settings: type, format, quality, rate and input mask. sendThMsg and
     * the enable setters edit a copy of it or the array itself.
     */
    private byte[] thBytes;
	private int[] thumbnailEnabled = { -1, -1 };
    private int thumbnailType = -1;
    private int format = -1;
    private int quality = -1;
    private int rate = -1;
	private static int MAX_COUNTER_SCRAP_THUMBNAIL;
	/**
	 * Per-input thumbnail header gate. A negative value counts frames dropped since a reset; once
	 * it reaches -MAX_COUNTER_SCRAP_THUMBNAIL, the next frame's width becomes the reference.
	 */
	private int[] header_W = {-1,-1};
	private int[] header_H = {0,0};
	/**
	 * True while a background task changes an input's aspect ratio; thumbnail frames for that
	 * input are then not passed to the player.
	 */
	private boolean[] playerStarting = {false,false};
	/**
	 * Per-input flag, 1 when idle and 0 while processAspectRatio runs. It is published as
	 * thDynaState and gates frame delivery.
	 */
	private int[] thBusyState = {1,1};
    /**
     * For IDX_SILENCE, each entry is {byte index, bit offset} into the audio status reply, and
     * channel c of the group reads bit offset+c. IDX_PCM gives one byte per input and group,
     * holding four 2-bit PCM fields.
     */
    static final int[][][] IDX_SILENCE;
    static final int[][] IDX_PCM;
    private byte[] audioStatusBytes;
	/**
	 * Audio group presence per input and group: 0 absent, 1 present, 3 input lost; -10 makes the
	 * first comparison always differ.
	 */
	private int[][] grp_status = {{-10,-10,-10,-10},{-10,-10,-10,-10}};
    private int[][] grp_Alarms = {{-10, -10, -10, -10}, {-10, -10, -10, -10}};
	/**
	 * Per-channel silence state: 0 when the status bit is clear, 1 when set, 2 when detection is
	 * off, 3 when the input or group is missing.
	 */
	private int[][][] chSilDet = new int[][][] {
			{ {-10, -10, -10, -10},{-10, -10, -10, -10},{-10, -10, -10, -10},{-10, -10, -10, -10} }, 
			{ {-10, -10, -10, -10},{-10, -10, -10, -10},{-10, -10, -10, -10},{-10, -10, -10, -10} }
	};
	/**
	 * Per-channel 2-bit PCM field from the status reply, or 4 when the group is forced to not
	 * available.
	 */
	private int[][][] chPcm = {{{-10,-10,-10,-10},{-10,-10,-10,-10},{-10,-10,-10,-10},{-10,-10,-10,-10}},
								  {{-10,-10,-10,-10},{-10,-10,-10,-10},{-10,-10,-10,-10},{-10,-10,-10,-10}}};								  
	/**
	 * Silence detect enable per input, group and channel, from bit 2 of each channel's first
	 * processing byte.
	 */
	private int[][][] audDet_val = new int[][][] { {	{ -1, -1, -1, -1 }, { -1,
		-1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 } },
		{ { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 },
			{ -1, -1, -1, -1 } } };
	private int[][][] sigThreshold = new int[][][] { {	{ -1, -1, -1, -1 },
		{ -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 } },
		{ { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 },
			{ -1, -1, -1, -1 } } };
	private int[][][] noSigDelay = new int[][][] { {	{ -1, -1, -1, -1 },
		{ -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 } },
		{ { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 },
			{ -1, -1, -1, -1 } } };
    /**
     * Raw audio processing bytes per input and group: 12 bytes, 6 per channel pair and 3 per
     * channel. setAudMsg resends them with one channel's values replaced.
     */
    private byte[][][] audProcBytes = new byte[2][4][12];
    private boolean audioProcMessageReady = false;
	private int[][] chPcmStatus;
	/**
	 * Per-probe settings from _1021. Index 0 and 1 are input 1 freeze and black, 2 and 3 input 2
	 * freeze and black; -1 means no reply yet.
	 */
	private int[] probe_en = {-1,-1,-1,-1};
    private int probe_val[] = new int[] {-1, -1, -1, -1};
    private int probe_dur[] = new int[] {-1, -1, -1, -1};
    private int probe_reset[] = new int[] {-1, -1, -1, -1};
    /**
     * Ten raw bytes per audio channel (16) and for video, filled by the four lipsync replies and
     * decoded by processVideoMessage and AudioLipsync.
     */
    byte[][] lipsyncBytesAudio = new byte[16][10];
    byte[] lipsyncBytesVideo = new byte[10];
	static final int STEP_VIDEO_GREEN = 2;
    static final int STEP_VIDEO_RED = 2;
    static final int GRP_A = 1;
    static final int GRP_B = 2;
    static final int GRP_OFF = 0;
    static int DNOTKNOWCOUNT_YELLOW;
    static int DNOTKNOWCOUNT_GREEN;
	int  globalLipsyncStatus = -1;
	/**
	 * Video lipsync values: slots 0-4 are signed 16-bit readings and slot 5 is the quality class
	 * set in processVideoMessage. MIN_VALUE marks not yet decoded.
	 */
	int[] vidParams = new int[] {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, 0};
    int countMsgToSend = 0;
    long lastRecTime;
    int vidQuality = -1;
    AudioLipsync[] audioObjects;
    /**
     * Counts readings below 40 in a row: the first reports class 2, later ones class 3.
     */
    int vidQualityUnknownCounter = 0;
    private int audioLead = -1;
    private int audioLate = -1;
    private int intraGroupDelay = -1;
    private int audioLeadMsec;
    private int audioLateMsec;
    /**
     * Group A and B alarm states, 0 (no contributing channel), 1 or 2; -10 until the first
     * computation.
     */
    private int grpAAlarmStatus = -10;
    private int grpBAlarmStatus = -10;
    private boolean lipsyncInitialized;
    /**
     * Last published max-minus-min delay spread for groups A and B; MAX_VALUE when a group has no
     * contributing channel.
     */
    private int minMaxA = Integer.MAX_VALUE;
    private int minMaxB = Integer.MAX_VALUE;
	private OverallStatusSupportedAlarm[] logLipsyncStatus=new OverallStatusSupportedAlarm[16];
    /**
     * Last value sent to each channel's lipsync status alarm, so the same value is not dispatched
     * twice.
     */
    private int[] logLipsyncStatus_val = new int[] {-10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10};
	private StatusLogAlarm[] logLipsyncQuality=new StatusLogAlarm[16];
	private int[] logLipsyncQuality_val = {-10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10};
	private StatusLogAlarm[] logLipsyncDelay=new StatusLogAlarm[16];
	//----------------------
    // Lip Sync data
    //----------------------
    private OverallStatusSupportedAlarm logLipsyncQuality_vid;
    private StatusLogAlarm logLipsync_vidDelay;
    private String logLipsync_vidDelayVal;
    private OverallStatusSupportedAlarm logLipsyncQuality_grpA;
    private OverallStatusSupportedAlarm logLipsyncQuality_grpB;
    private byte[] chAssignBytes;
    private byte[] thresholdBytes;
    /**
     * ALARM_VALS maps status 0/1/2 to alarm values -1/0/1. QUALITY_ALARM_VALS maps quality classes
     * 0-5 to -1, 0, 2, 3, 0, 0.
     */
    private static final int ALARM_VALS[];
	
	private static final int[] QUALITY_ALARM_VALS;
	
	private static final String UNLOCKED = "Unlocked";
	private static final String NA = "---";
	private static final String SILENCE = "Silence";
    /**
     * Last raw thumbnail frame per input, stored before any size check; getParameter returns it
     * for the GET_TUMBNAIL keys.
     */
    private byte[][] lastThumbnail = new byte[2][];
	//Input Presence
    private OverallStatusSupportedAlarm logID_NoSignal1;
    private OverallStatusSupportedAlarm logID_NoSignal2;
	//video
	private OverallStatusSupportedAlarm[] logID_vid1=new OverallStatusSupportedAlarm[2];
	private OverallStatusSupportedAlarm[] logID_vid2=new OverallStatusSupportedAlarm[2];
    /**
     *  1st index is input #; 2nd is audio group # while 3rd is audio channel.
     */
	//audio
	private OverallStatusSupportedAlarm[][][] logID_Silence=new 
						OverallStatusSupportedAlarm[2][4][4];
	/**
	 * Per-probe status from refreshProbingStatus: 0 bit set, 1 bit clear, 2 probe disabled, 3
	 * input lost.
	 */
	private int[] probeStatus = {-10,-10,-10,-10};
    private byte[] statusBytes;
    
    /**
     * One meter stream and RTP transmitter per meter slot. processAlmActivation creates them and
     * almData feeds the streams.
     */
    private MTAudioMeterDataStream meterStream[] = new MTAudioMeterDataStream[4];
    private MTRtpTransmitter transmitter[] = new MTRtpTransmitter[4];
    private boolean tramitterStarted[] = new boolean[] {false, false, false, false};
    private int meterFreqVal = -1;
    /**
     * Per-meter source from _10A1: 0 off, n+1 for source n, -1 before the first reply.
     */
    private int meterStatus[] = new int[] {-1, -1, -1, -1};
    /**
     * Per-meter stream names built in getParamInfos; processAlmActivation needs them to create a
     * transmitter.
     */
    private String audioTokens[];
    private byte[] lipsyncStatusBytes;
    /**
     * Scratch map that processPostInit fills with the first computed states before merging them
     * into ServiceStateTable.
     */
    private HashMap ssTable = new HashMap();

    static {
        // The descriptors are built once per class load, before any instance exists.
        initStaticMap();
        mapAccessIndxAlarm = new HashMap();
        // With 3, the first two thumbnail frames after a header reset are dropped and the third
        // sets the reference size.
        MAX_COUNTER_SCRAP_THUMBNAIL = 3;
        // {byte index, bit offset} per input, group and channel
        IDX_SILENCE = new int[][][] {{{1, 0}, {1, 4}, {2, 0}, {2, 4}}, {{3, 0}, {3, 4}, {4, 0}, {4, 4}}};
        IDX_PCM = new int[][] {{5, 6, 7, 8}, {9, 10, 11, 12}};
        DNOTKNOWCOUNT_YELLOW = 2;
        DNOTKNOWCOUNT_GREEN = 1;
        ALARM_VALS = new int[] {-1, 0, 1};
        QUALITY_ALARM_VALS = new int[] {-1, 0, 2, 3, 0, 0};
    }

    public MTDensiteService_114() throws RemoteException {
        log.info("Service HLP-1801 Started");
        mediaControls[0] = new ThumbnailMediaControl();
        mediaControls[1] = new ThumbnailMediaControl();
        try {
            // every handler is looked up by name with (String, Object) parameters
            Class[] params = {Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
            registerHandler(serviceCommands, "dUserMode", "setUserMode", params);
            registerHandler(serviceCommands, "dLoadConfig", "loadConfig", params);
            registerHandler(serviceCommands, "dSaveConfig", "saveConfig", params);
            registerHandler(serviceCommands, "dTakeStreamCtrl", "setControlSlot", params);
            registerHandler(serviceCommands, "dSrcSelIn", "setInSelected", params);
            registerHandler(serviceCommands, "vThumb_Type", "setTh_Type", params);
            registerHandler(serviceCommands, "dThumbnailInput1", "setTh_Enable_0", params);
            registerHandler(serviceCommands, "dThumbnailInput2", "setTh_Enable_1", params);
            registerHandler(serviceCommands, "vThumb_F", "setTh_Format", params);
            registerHandler(serviceCommands, "vThumb_Q", "setTh_Quality", params);
            registerHandler(serviceCommands, "vThumb_R", "setTh_Rate", params);
            // Registers 2 inputs × 4 groups × 4 channels × 3 settings = 96 audio handlers; the
            // method names carry the indices, so e.g. setNoSigTh_1_2_3 is input 2, group 3,
            // channel 4.
            for (int in = 0; in < 2; in++) {
                for (int grp = 0; grp < 4; grp++) {
                    for (int ch = 0; ch < 4; ch++) {
                        registerHandler(serviceCommands, CHANNELS_ALARMS_2[in][grp][ch],
                                "setSilDet_" + in + "_" + grp + "_" + ch, params);
                        registerHandler(serviceCommands, AUD_NO_SIGNAL_THRESHOLDS_2[in][grp][ch],
                                "setNoSigTh_" + in + "_" + grp + "_" + ch, params);
                        registerHandler(serviceCommands, AUD_NO_SIGNAL_ALARM_DELAYS_2[in][grp][ch],
                                "setNoSigDel_" + in + "_" + grp + "_" + ch, params);
                    }
                }
            }
            registerHandler(serviceCommands, "dLipsyncAudioLead", "setAudioLead", params);
            registerHandler(serviceCommands, "dLipsyncAudioLate", "setAudioLate", params);
            registerHandler(serviceCommands, "dLipsyncIntraGroupDelay", "setIntraGrpDelay", params);
            // Sixteen lipsync channels each get group, channel-assign and enable handlers, 48 in
            // all.
            for (int i = 0; i < 16; i++) {
                registerHandler(serviceCommands, LIPSYNC_AUD_STATUS_GRP[i], "setLipsyncGroup_" + i, params);
                registerHandler(serviceCommands, AUD_CH_ASSIGN[i], "setLipsyncCh_" + i, params);
                registerHandler(serviceCommands, LIPSYNC_AUD_STATUS_ENABLE[i], "setLipsyncEnable_" + i, params);
            }
            registerHandler(serviceCommands, "freezeBlackZone1", "setZone1", params);
            registerHandler(serviceCommands, "freezeBlackZone2", "setZone2", params);
            registerHandler(serviceCommands, "ZoneLipsync1", "setLipsyncZone1", params);
            registerHandler(serviceCommands, "ZoneLipsync2", "setLipsyncZone2", params);
            registerHandler(serviceCommands, "vFreezeDet1_E", "setFreezeEn1", params);
            registerHandler(serviceCommands, "vFreezeDet1_2_E", "setFreezeEn2", params);
            registerHandler(serviceCommands, "vBlackDet1_E", "setBlackEn1", params);
            registerHandler(serviceCommands, "vBlackDet1_2_E", "setBlackEn2", params);
            registerHandler(serviceCommands, "vFreezeDet1_V", "setFreezeVal1", params);
            registerHandler(serviceCommands, "vFreezeDet1_2_V", "setFreezeVal2", params);
            registerHandler(serviceCommands, "vBlackDet1_V", "setBlackVal1", params);
            registerHandler(serviceCommands, "vBlackDet1_2_V", "setBlackVal2", params);
            registerHandler(serviceCommands, "vFreezeDet1_D", "setFreezeDur1", params);
            registerHandler(serviceCommands, "vFreezeDet1_2_D", "setFreezeDur2", params);
            registerHandler(serviceCommands, "vBlackDet1_D", "setBlackDur1", params);
            registerHandler(serviceCommands, "vBlackDet1_2_D", "setBlackDur2", params);
            registerHandler(serviceCommands, "vFreezeDet1_Reset", "setFreezeReset1", params);
            registerHandler(serviceCommands, "vFreezeDet1_2_Reset", "setFreezeReset2", params);
            registerHandler(serviceCommands, "vBlackDet1_Reset", "setBlackReset1", params);
            registerHandler(serviceCommands, "vBlackDet1_2_Reset", "setBlackReset2", params);
            for (int i = 0; i < 4; i++) {
                registerHandler(serviceCommands, IC_StringKeys.METER_ENABLED[i], "setMeterE_" + i, params);
            }
            registerHandler(serviceCommands, "aMeter_freq", "setMeterFreq", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        createServiceAlarmHandler();
        // The relation adapter is created here but gets the card data only in doExtraInit.
        msbAdapter = new SDI_MSBAdapter(this);
    }
	
    /**
     * Runs after card data is known. It publishes the lookup entries, selects the panel type from
     * the firmware version, restores persisted settings, and creates the alarms and lipsync
     * channel objects before calling init().
     */
    protected void doExtraInit() {
        msbAdapter.setData(data);
        
        msbAdapter.initializeParameters("HLP-1801", "HLP-1801", "HLP-1801");

        // Entries 0, 1 and 3 are fixed; entry 2 (service type) and entry 4 (service info) depend
        // on the firmware version checked below.
        Entry[] tmp = new Entry[5];
        tmp[0] = new net.jini.lookup.entry.Name("HLP-1801");
        tmp[1] = new net.jini.lookup.entry.Comment("HD/SD SDI Lip-Synchronization Probe");
        tmp[3] = new MirandaServiceStatus("OK");
        entrys = tmp;
        parseVersion();
        boolean needUpdate = false;
        // Major 0 gives serviceVersion 2; major 1 gives 1; majors 2-5 keep the default 0; above 5
        // gives -1, which selects the warning panel and disables updates.
        if (majorVersion == 0) {
        	serviceVersion = 2;
        	tmp[2] = new BasicServiceType("densite.HLP1801_114");
        } else if (majorVersion <= 5) {
        	if (majorVersion == 1) {
        		serviceVersion = 1;
        	}
        	// still supported, but a newer firmware exists
        	if ( majorVersion == 5 && middleVersion > 0) {
                needUpdate = true;
        	}
        	tmp[2] = new BasicServiceType("densite.HLP1801_114");
        } else {
        	serviceVersion = -1;
        	tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
        	canProcessUpdate = false;
        }
        String firmware_version2 = firmware_version;
        if (needUpdate == true) {
            firmware_version2 += " update available!";
        }
        tmp[4] = new net.jini.lookup.entry.ServiceInfo("HLP-1801", "Miranda Technologies Inc.", "Miranda Technologies Inc.", "1.00", "HLP-1801",
                "0914-9900-100 [1.0.0] (fw: " + firmware_version2 + ")");

        // Persisted values are merged into dataToSave, so a later saveData rewrites them along
        // with any new ones.
        LatchUtilities.createDirectoryForCard(data.token);
        HashMap tempMap = LatchUtilities.readPresistantData(data.token);
        if (tempMap != null) {
            dataToSave.putAll(tempMap);
        }
        
        // Alarms and the 16 AudioLipsync objects are created before init(); most reply handlers
        // dereference them without a null check.
        initAlarms();
        
        initLipsync();
        
        init();
    }

    /**
     * Stops thumbnail delivery and active meter transmitters, then releases the relation adapter;
     * mediaControls slots and msbAdapter are left null.
     */
    protected void stopCommand() {
        super.stopCommand();
        try {
	    	for (int i = 0; i < 2; i++) {
	        	if (mediaControls[i] != null) {
	        		mediaControls[i].setStarted(false);
	        	}
	        	mediaControls[i] = null;
	    	}
        	
    	} catch (Exception ex) {
    		log.error("stopCommand", ex);
    	}
     	try {
        	for (int i = 0; i < 4; i++) {
        		// Only meters whose status is non-zero can hold a transmitter, because
        		// processAlmActivation disposes it when status returns to 0.
        		if (meterStatus[i] != 0) {
        			if (transmitter[i] != null) {
        				transmitter[i].stop();
        				transmitter[i].dispose();
        				transmitter[i] = null;
        			}
        		}
        	}
    	} catch (Exception ex) {
    		log.error("stopCommand", ex);
    	}
        msbAdapter.cleanUp();
        msbAdapter = null;
    }

    /**
     * Returns one command sent first, or null for unsupported firmware. Opcode 4098 is 0x1002, the
     * same header as sendThMsg.
     */
    protected MTDensiteCommand[] getInitialSetCommands() {
        if (serviceVersion == -1) {
        	return null;
        }
    	initialCommands = new MTDensiteCommand[1];
        
        initialCommands[0] = new MTDensiteCommand();
        // In the layout sendThMsg uses, the trailing four bytes set thumbnail type 0, format 1,
        // quality 1 and rate 5.
        initialCommands[0].message = new byte[] { 0x10, 0x02, 0, 0x01, 0x01, (byte)0x05 };
        initialCommands[0].upcode = 4098;
        initialCommands[0].commandType = 20;
        return initialCommands;
    }

    /**
     * Builds the 18 requests that load the card's current state. Where a request's two header
     * bytes match a case in getReceptionOpcode, its reply arrives under the mapped opcode, e.g.
     * {0x10,0x30} → 0x1031 → _1031.
     */
    protected MTDensiteCommand[] getInitializationCommands() {
        if (serviceVersion == -1) {
        	return null;
        }
    	ArrayList lst = new ArrayList();
        
        lst.add(createCommand(new byte[] { 0, 8 }, 10));
        lst.add(createCommand(new byte[] { 1, 3 }, 10));
        lst.add(createCommand(new byte[] { 0x10, 0 }, 10));
        lst.add(createCommand(new byte[] { 0x10, 0x30 }, 10));
        lst.add(createCommand(new byte[] { 0x10, 0x40 }, 10));
        // 5
        lst.add(createCommand(new byte[] { 0x10, (byte)0x83 }, 10));
        lst.add(createCommand(new byte[] { 0x12, 0x00 }, 10));
        lst.add(createCommand(new byte[] { 0x12, 0x04 }, 10));
        lst.add(createCommand(new byte[] { 0x16, 0x13 }, 10));
        lst.add(createCommand(new byte[] { 0x16, 0x16 }, 10));
        // 10
        lst.add(createCommand(new byte[] { 0x16, 0x19 }, 10));
        // The same 0x12,0x20 request is sent twice, with trailing byte 0 and 1.
        lst.add(createCommand(new byte[] { 0x12, 0x20, 0x00, 0 }, 10));
        lst.add(createCommand(new byte[] { 0x12, 0x20, 0x00, 0x01 }, 10));
        lst.add(createCommand(new byte[] { 0x10, 0x20 }, 10));
        lst.add(createCommand(new byte[] { 0x10, 0x19 }, 10));
        // 15
        lst.add(createCommand(new byte[] { 0x16, 0x10, 0x00 }, 10));
        lst.add(createCommand(new byte[] { 0x16, 0x10, 0x01 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte)0xA0 }, 10));

        MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
        lst.toArray(cmds);
        return cmds;
    }
    


    @Override
	protected int getReceptionOpcode(int opc) {
		switch(opc) {
			case 0x08:
			return 0x09;
			case 0x1019:
			return 0x101A;
			case 0x1020:
			return 0x1021;
			case 0x1030:
			return 0x1031;
			case 0x1040:
			return 0x1041;
			case 0x1093:
			return 0x1094;
			case 0x1096:
			return 0x1097;
			case 0x10A0:
			return 0x10A1;
			case 0x1200:
			return 0x1202;
			case 0x1204:
			return 0x1206;
			case 0x1220:
			return 0x1221;
			case 0x1610:
			return 0x1611;
			case 0x1613:
			return 0x1614;
			case 0x1616:
			return 0x1617;
			case 0x1619:
			return 0x1620;
			}
		return -1;
    }
    /**
     * Caches the probe status bits and recomputes probe states and the video lipsync values from
     * them.
     */
    private boolean _101A(byte[] m,Map exMap) {
		statusBytes = m;
		refreshProbingStatus(exMap);
		return true;
    }
    /**
     * For each probe: 3 if its input has no signal, else 2 if disabled, else 1 when its bit in
     * statusBytes[0] is clear and 0 when set. Bits 0-1 belong to input 1 and bits 2-3 to input 2.
     * Nothing is computed until _1021 has filled probe_en.
     */
    private void refreshProbingStatus(Map exMap) {	
    	if(probe_en[0]!=-1) {
     		for(int i=0;i<2;++i) {
		    	int tmp;
	    	    if(inStatus[0]>=6) {
	    	    	tmp = 3;
	    	    }
	    	    else {
	 	    		// Example: probe 1 enabled with statusBytes[0] = 0b0010 gives bit 1 = 1, so
	 	    		// the status is 0.
	 	    		tmp = probe_en[i]==0?2:((statusBytes[0]>>i)&1)==0?1:0;
	    	    }
		    	if(probeStatus[i]!=tmp) {
		    		probeStatus[i] = tmp;
	 	    		exMap.put(PROBE_ST[i],ServiceConstants.IntegerParams[tmp]);
    				dispatchAlarm(logID_vid1[i],AUD_STAUS_ALARM[tmp]);
		    	}
	  		}
	     	for(int i=2;i<4;++i) {
		    	int tmp;
	    	    if(inStatus[1]>=6) {
	    	    	tmp = 3;
	    	    }
	    	    else {
	 	    		tmp = probe_en[i]==0?2:((statusBytes[0]>>i)&1)==0?1:0;
	    	    }
		    	if(probeStatus[i]!=tmp) {
		    		probeStatus[i] = tmp;
	 	    		exMap.put(PROBE_ST[i],ServiceConstants.IntegerParams[tmp]);
    				dispatchAlarm(logID_vid2[i-2],AUD_STAUS_ALARM[tmp]);
		    	}
	  		}
		}
		processVideoMessage(exMap);
    }
    /**
     * The first message byte is the slot now holding stream control. Both the slot number and a
     * 1/0 "is this slot" flag are published.
     */
    private boolean getControlSlot(MTDensiteCommand message,HashMap exMap) {
    	isMySlot = message.message[0]==data.slot;
    	exMap.put("dTakeStreamCtrlSlot",new MTParameter(new Integer(message.message[0]),1,true,1));
	    exMap.put("dTakeStreamCtrl",new MTParameter(new Integer(isMySlot?1:0),1,true,1));
		return true;
    }
    /**
     * Bits 0-1 give the rear type (0 stays 0, otherwise minus one, so 3 → 2); bits 3-4 are passed
     * to the card LED alarm.
     */
    private boolean _0009(MTDensiteCommand message,HashMap exMap) {
		rearVal = message.message[0]&3;
		exMap.put("dRearType",new MTParameter(new Integer(rearVal==0? 0:rearVal-1),1,true,1));
			
		checkLedAlarm(cardLedAlarm,getLedNativeValue((message.message[0]>>3)&3),exMap);
		
		return true;
    }
	/**
	 * Joins the four parsed serial parts as part0+part1-part2+part3; returns false if the parser
	 * returns null.
	 */
	private boolean _0104(MTDensiteCommand message, HashMap exMap) {
		final String[] x = DensiteByteParser.parseSerialNumber(message.message);
		if(x!=null) {
			exMap.put("serialNumber",new MTParameter(new StringBuffer().append(x[0]).append(x[1]).append("-").append(x[2]).append(x[3]).toString(), 1,true,1));
			return true;
		}
		return false;
	}
    /**
     * Handles input status: the bytes at 0 and 2 hold the two inputs' flags and the bytes at 1 and
     * 3 their formats. A status change publishes presence and raises the no-signal alarm when the
     * status is 6 or more.
     */
    private boolean _1031(byte[] m, Map exMap) {
		int tmp = getInStatus(m,0);
		if(inStatus[0]!=tmp) {
	    	inStatus[0] = tmp;
	    	exMap.put("vPresIn1",ServiceConstants.IntegerParams[tmp]);
	    	dispatchAlarm(logID_NoSignal1,tmp>=6? 1 : 0);
		}
		
		tmp = getInStatus(m,2);
		if(inStatus[1]!=tmp) {
	    	inStatus[1] = tmp;
	    	exMap.put("vPresIn2",ServiceConstants.IntegerParams[tmp]);
	    	dispatchAlarm(logID_NoSignal2,tmp>=6? 1 : 0);
		}
		
		// Lipsync values are recomputed only after initial data is complete, since a status change
		// can toggle the global lipsync state.
		if(allDataReady)
			processLipsyncMessage(exMap);
		
		// Losing either input clears each audio channel's last locked delay (slot 6) and
		// republishes it.
		if(inStatus[0]>=6 || inStatus[1]>=6) {
			if(audioObjects!=null)
			for(int i=0;i<audioObjects.length;++i) {
				if(audioObjects[i].audParams[6]!=Integer.MIN_VALUE) {
					audioObjects[i].audParams[6] = Integer.MIN_VALUE;
					exMap.put(LIPSYNC_AUD_STATUS[i],new MTParameter(audioObjects[i].audParams,1,true,1));
				}
			}
		}
		
		// A new format triggers a meter timing update, and when the aspect ratio also changes, a
		// thumbnail header reset and an asynchronous player update.
		tmp = checkRange(m[1],0,5);
		if(inFormat[0]!=tmp) {
	    	inFormat[0] = tmp;
			updateRalmTiming(0);
	    	exMap.put("vFormatInCh1",ServiceConstants.IntegerParams[tmp]); 
	    	double aspect = ASPECT_RATIO[tmp];
	    	if(aspectRatio[0]!=aspect) {
	    		aspectRatio[0] = aspect;
	    		header_W[0] = -1;
	    		processAspectRatio(0,exMap);
		  	}
		}
		
		tmp = checkRange(m[3],0,5);
		if(inFormat[1]!=tmp) {
		    inFormat[1] = tmp;
			updateRalmTiming(1);
		    exMap.put("vFormatInCh2",ServiceConstants.IntegerParams[tmp]); 
	    	double aspect = ASPECT_RATIO[tmp];
	    	if(aspectRatio[1]!=aspect) {
	    		aspectRatio[1] = aspect;
	    		header_W[1] = -1;
	    		processAspectRatio(1,exMap);
		  	}
		}
		
		return true;
    }
    /**
     * Bit 1 clear gives 6; bit 1 set with bit 0 set gives 7; otherwise the next byte clamped to
     * 0-5 is the format. Example: flags 0b10 with next byte 3 gives 3.
     */
    private int getInStatus(byte[] m, int idx) {
		if(((m[idx]>>1)&1)==0)
	    	return 6;
		if((m[idx]&1)==1)
	    	return 7;
		return checkRange(m[idx+1],0,5);  
    }
    private boolean _1041(byte[] m,Map exMap) {
		final int tmp = (m[0]&1);
		if(inSelected!=tmp) {
			inSelected = tmp;
			exMap.put("dSrcSelIn",ServiceConstants.IntegerParams[tmp]);
		}
		
		return true;
    }
     /**
      * getNewIntVal returns MAX_VALUE when the request is rejected; otherwise the chosen input 0
      * or 1 is sent with header 0x10,0x42.
      */
     private void setInSelected(String auId, Object val) {
    	final int v = DensiteByteParser.getNewIntVal(auId, ((Integer)val).intValue(), inSelected, 0, 1);

   		if(v==Integer.MAX_VALUE)
    		return;
		
		byte[] msg = new byte[3];
	
		msg[0] = 0x10;
		msg[1] = 0x42;
		msg[2] = (byte)(v);
	
		setCommand(0x1042,msg,"dSrcSelIn",false);

    }
    private void setDecodingFilter(String auId, Object val) {
    	// intentionally does nothing
    }
    /**
     * Caches the audio status reply; nothing is decoded until initial data is ready.
     */
    private boolean _1084(byte[] m, Map exMap) {   
    	audioStatusBytes = m;
		refreshAudioStaus(exMap);
		return true;
    }
    private void refreshAudioStaus(Map exMap) {
    	if(audioStatusBytes!=null && allDataReady)
			refreshAesGrpsStatus(exMap); 
    }
    /**
     * Works out each audio group's presence per input, then each group's channel states, then each
     * lipsync channel's alarms and the group A/B alarms. Input 1 reads bits 0-3 of byte 0 and
     * input 2 bits 4-7.
     */
    private void refreshAesGrpsStatus(Map exMap) {
 	     if(inStatus[0]>=6) {
	    	for(int i=0;i<4;++i) {
	    		if(grp_status[0][i]!=3) {
	    			grp_status[0][i] = 3;
	    			exMap.put(AUD_GRP_PRESENCE[0][i],ServiceConstants.IntegerParams[grp_status[0][i]]);
	    		}
	    	}
	    }
	    else {
	     	for(int i=0;i<4;++i) {
	     		if(isAudioAlarmGrpDisabled(0,i)) {
	    			if(grp_status[0][i]!=2) {
	    				grp_status[0][i] = 2;
			    		exMap.put(AUD_GRP_PRESENCE[0][i],ServiceConstants.IntegerParams[grp_status[0][i]]);	
	    			}
	    		}
	     		else {
		    		int tmp = ((audioStatusBytes[0]>>i)&1)==1? 1:0;
		    		if(grp_status[0][i]!=tmp) {
	    				grp_status[0][i] = tmp;
			    		exMap.put(AUD_GRP_PRESENCE[0][i],ServiceConstants.IntegerParams[grp_status[0][i]]);	
		    		}
	     		}
	    	}
	    }
 	     if(inStatus[1]>=6) {
	    	for(int i=0;i<4;++i) {
	    		if(grp_status[1][i]!=3) {
	    			grp_status[1][i] = 3;
	    			exMap.put(AUD_GRP_PRESENCE[1][i],ServiceConstants.IntegerParams[grp_status[1][i]]);
	    		}
	    	}
	    }
	    else {
	     	for(int i=0;i<4;++i) {
	     		if(isAudioAlarmGrpDisabled(1,i)) {
	    			if(grp_status[1][i]!=2) {
	    				grp_status[1][i] = 2;
			    		exMap.put(AUD_GRP_PRESENCE[1][i],ServiceConstants.IntegerParams[grp_status[1][i]]);	
	    			}
	     		}
	     		else {
	    			int tmp = ((audioStatusBytes[0]>>(4+i))&1)==1? 1:0;
		    		if(grp_status[1][i]!=tmp) {
	    				grp_status[1][i] = tmp;
			    		exMap.put(AUD_GRP_PRESENCE[1][i],ServiceConstants.IntegerParams[grp_status[1][i]]);	
		    		}
	    		}
	    	}
	    }
	 	// Channel states read grp_status, so the loop above must finish first.
	 	checkAesStatus(0,0,exMap);
	 	checkAesStatus(0,1,exMap);
	 	checkAesStatus(0,2,exMap);
	 	checkAesStatus(0,3,exMap);
	 	checkAesStatus(1,0,exMap);
	 	checkAesStatus(1,1,exMap);
	 	checkAesStatus(1,2,exMap);
	 	checkAesStatus(1,3,exMap);
	 	
	 	//now processing results
	 	for(int i=0;i<16;++i)
	 		audioObjects[i].processAlarm(exMap);
	 	processLipsyncAlarmGroups(exMap);
    }
    /**
     * As written it returns false for every group, so the presence bits are always read.
     */
    private boolean isAudioAlarmGrpDisabled(int input, int grp) {
		return false;
    }
	/**
	 * For a present group, each channel's silence state comes from IDX_SILENCE: a set bit gives 0,
	 * a clear bit gives 1, detection off gives 2. Each PCM state takes two bits of the IDX_PCM
	 * byte. Example: input 2, group 3, channel 4 reads bit 3 of byte 4 and bits 6-7 of byte 11.
	 */
	private void checkAesStatus(int input, int grp, Map exMap) {
		if(!allDataReady)
			return;
		int grpStatus = grp_status[input][grp];
		if(grpStatus==1) {
			int idxByte = IDX_SILENCE[input][grp][0];
			int idxBit = IDX_SILENCE[input][grp][1];
			for(int i=0;i<4;++i) {
					int tmp = ((audioStatusBytes[idxByte]>>(idxBit+i))&1)==1? 0:1;
					if(audDet_val[input][grp][i]==0)
						tmp = 2;
			    	if(chSilDet[input][grp][i]!=tmp) {
			    		chSilDet[input][grp][i] = tmp;
		   				exMap.put(AUD_SILENCE[input][grp][i],ServiceConstants.IntegerParams[tmp]);
				    	dispatchAlarm(logID_Silence[input][grp][i],AUD_STAUS_ALARM[tmp]);
			    	}
				}
			
			idxByte = IDX_PCM[input][grp]; 
			for(int i=0;i<4;++i) {
		    	int tmp = (audioStatusBytes[idxByte]>>(2*i))&3;
			    if(chPcm[input][grp][i]!=tmp) {
			    	chPcm[input][grp][i] = tmp;
		   			exMap.put(CHANNELS_PCM[input][grp][i],ServiceConstants.IntegerParams[tmp]);
			    }
			}
		}
		else {
			// An absent group (0) is shown as 3, like a lost input, and both force every channel
			// to that state.
			if(grpStatus==0) {
				grpStatus = 3;
			}
			
			for(int i=0;i<4;++i) {
				if(chSilDet[input][grp][i]!=grpStatus) {
					chSilDet[input][grp][i] = grpStatus;
		   			exMap.put(AUD_SILENCE[input][grp][i],ServiceConstants.IntegerParams[grpStatus]);
			    	dispatchAlarm(logID_Silence[input][grp][i],AUD_STAUS_ALARM[grpStatus]);
				}
			}
			
			// Only a missing group or input forces PCM to 4; state 2 leaves the last PCM values.
			if(grpStatus==3) {
				//forcing channel's PCM to N/A
				int pcmNA = 4;
				for(int i=0;i<4;++i) {
					if(chPcm[input][grp][i]!=pcmNA) {
						chPcm[input][grp][i] = pcmNA;
			   			exMap.put(CHANNELS_PCM[input][grp][i],ServiceConstants.IntegerParams[pcmNA]);
					}
				}
			}
		}
	}
	/**
	 * Input 1 processing for all eight pairs at once: 48 bytes, 6 per pair. Reply block i goes to
	 * group i/2 at offset (i%2)*6, e.g. block 5 → group 2, bytes 6-11.
	 */
	private boolean _1202(byte[] m,Map exMap) {
		if(m.length!=48)
			return false;
		for(int i=0;i<8;++i) {
			final int stIdxRead = i*6;
			final int grp = i/2;
			final int pair = i%2;
			final int stIdxWrite = pair*6;
			System.arraycopy(m,stIdxRead,audProcBytes[0][grp],stIdxWrite,6);
			processAudioProc(0,grp,pair,exMap);
		}
		return true;
    }
    /**
     * Same layout as _1202, for input 2.
     */
    private boolean _1206(byte[] m,Map exMap) {
		if(m.length!=48)
			return false;
		for(int i=0;i<8;++i) {
			final int stIdxRead = i*6;
			final int grp = i/2;
			final int pair = i%2;
			final int stIdxWrite = pair*6;
			System.arraycopy(m,stIdxRead,audProcBytes[1][grp],stIdxWrite,6);
			processAudioProc(1,grp,pair,exMap);
		}
		return true;
    }
	/**
	 * Single-pair update for input 1: byte 0 is the pair index 0-7 and bytes 1-6 the pair data;
	 * other indices are ignored.
	 */
	private boolean _1094(byte[] m, Map exMap) {
		if(m[0]>=0 && m[0]<8) {
			final int grp = m[0]/2;
			final int pair = m[0]%2;
			final int stIdxWrite = pair*6;
			System.arraycopy(m,1,audProcBytes[0][grp],stIdxWrite,6);
			processAudioProc(0,grp,pair,exMap);
		}
		return true;
	}
	/**
	 * Same as _1094, for input 2.
	 */
	private boolean _1097(byte[] m, Map exMap) {
		if(m[0]>=0 && m[0]<8) {
			final int grp = m[0]/2;
			final int pair = m[0]%2;
			final int stIdxWrite = pair*6;
			System.arraycopy(m,1,audProcBytes[1][grp],stIdxWrite,6);
			processAudioProc(1,grp,pair,exMap);
		}
		return true;
	}
    /**
     * Runs under the instance lock so handlers never overlap. It returns the handler's result; the
     * profile handlers return false to keep their payload from the upper layers. Opcodes with no
     * case return false.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
			synchronized(this) {
				switch(message.upcode) {
					case 0xFFFFFFFE:
					return getControlSlot(message,exMap);
					
					case 0x9:
					return _0009(message,exMap); 
					
					case 0x15:
					return _0015(message.message,exMap);
					
					case 0x121:
					return _0121(message.message,exMap);

					case 0x1001:
					return _1001(message.message,exMap);

					case 0x101A:
					return _101A(message.message,exMap);

					case 0x1021:
					return _1021(message.message,exMap);
										
					case 0x1031:
					return _1031(message.message,exMap);

					case 0x1041:
					return _1041(message.message,exMap);

					case 0x1084:
					return _1084(message.message,exMap);

					case 0x1094:
					return _1094(message.message,exMap);

					case 0x1097:
					return _1097(message.message,exMap);

					case 0x10A1:
					return _10A1(message.message,exMap);

					case 0x10A3:
					// Meter sample data goes straight to the RTP streams and the method falls
					// through to return false.
					almData(message.message);
					break;

					case 0x1136:
					return _1136(message.message,exMap);
					
					case 0x1202:
		     		return _1202(message.message,exMap);
						
					case 0x1206:
					return _1206(message.message,exMap);
						
					case 0x1221:
					return _1221(message.message,exMap);
												
    				case 0x49504547: 	//probably a snapshot of thumbnail
    				final byte[] m = message.message;
    				int W,H;
    				
    				/**
    				 *	m[length-3] is the INPUT whom thumbnail relative to (1/2)
    				 */
    				final int sid = checkRange(m[m.length-3]-1,0,1);
    				
    				lastThumbnail[sid] = m;
    				
					if(sid==0 || sid==1) {
					// Height and width sit big-endian at bytes 163-164 and 165-166; the fixes
					// below write them back at those offsets.
					H = (((m[163]&0xff)<<8)|(m[164]&0xff));
					W = (((m[165]&0xff)<<8)|(m[166]&0xff));
										
					// Header gate, e.g. after a reset to -1: frame 1 → -2 dropped, frame 2 → -3
					// dropped, frame 3 captures W and H. Later frames of a different size are
					// dropped.
					if(header_W[sid]==-MAX_COUNTER_SCRAP_THUMBNAIL) {
						header_W[sid] = W;
						header_H[sid] = H;
					}
					else
					if(header_W[sid]<0) {
						--header_W[sid];
						break;
					}
					else {
						if(header_W[sid]!=W || header_H[sid]!=H)
							break;
					}
					
					// adjust the thumbnail size in the header to the input format
					if(inFormat[sid]>=4) {   						 
		    			// For formats 4 and 5, widths other than 408 become 104 (from 102) or 200,
		    			// and height 60 becomes 56. For formats 2 and 3, height 67 becomes 64.
		    			if(W!=408) {
		    				if(W==102)
		    					W = 104;
		    				else
		    					W = 200;
		    				m[165] = (byte)((W>>8)&0xff);
		    				m[166] = (byte)(W&0xff);
		    				if(H==60) {
		    					H = 56;
		    					m[163] = (byte)((H>>8)&0xff);
		    					m[164] = (byte)(H&0xff);
		    				}
		  			  }
		   			 }
		   		 	else
		   		 	if(inFormat[sid]>=2 && H==67) {
		   			 		H = 64;
		    					m[163] = (byte)((H>>8)&0xff);
		    					m[164] = (byte)(H&0xff);
		   		 	}
					
				try {
				// Frames go to the player only when one exists, no aspect change is running and
				// the input is idle.
				if(mediaControls[sid]!=null && !playerStarting[sid] && thBusyState[sid]==1) {
				mediaControls[sid].setData(m);
				} 
			  } catch (Exception eX) {
				log.error(eX);
			  }
				
				}	
    				
				break;
				
				case 0x1603:
	 			return _1603(message.message,exMap);
    			
   				case 0x1602:
	 			return _1602(message.message,exMap);
    			
				case 0x1601:
	 			return _1601(message.message,exMap);
    			
    			case 0x1600:
	 			return _1600(message.message,exMap);
    							    			
   				case 0x1611:
	 			return _1611(message.message,exMap);
	 			
				case 0x1614:
	 			return _1614(message.message,exMap);
 			
				case 0x1617:
	 			return _1617(message.message,exMap);
 			
				case 0x1620:
	 			return _1620(message.message,exMap);

				}
				return false;
			} 
		}


	/**
	 * Decodes one channel pair's 6 bytes: per channel, bit 2 of the first byte is silence detect,
	 * the second byte the threshold (0-4) and the third the delay (0-15). Example: pair 1 covers
	 * channels 2 and 3 at bytes 6-11.
	 */
	private boolean processAudioProc(int input, int grp, int pair, Map exMap) {
		// each pair uses 6 bytes: 3 for the first channel, 3 for the second
		int idxByte = (pair * 6);

		int ch1 = (pair * 2), ch2 = ch1 + 1;

		byte[] m = audProcBytes[input][grp];

		int tmp = ((m[idxByte] >> 2) & 0x01);
		if (audDet_val[input][grp][ch1] != tmp) {
			audDet_val[input][grp][ch1] = tmp;
			exMap.put(CHANNELS_ALARMS_2[input][grp][ch1],
					ServiceConstants.IntegerParams[tmp]);
			// The detect flag changes how checkAesStatus reports silence, so the channel states
			// are recomputed at once.
			checkAesStatus(input, grp, exMap);
		}

		idxByte++;

		tmp = checkRange(m[idxByte], 0, 4);
		if (sigThreshold[input][grp][ch1] != tmp) {
			sigThreshold[input][grp][ch1] = tmp;
			exMap.put(AUD_NO_SIGNAL_THRESHOLDS_2[input][grp][ch1],
					ServiceConstants.IntegerParams[tmp]);
		}

		idxByte++;

	tmp = checkRange(m[idxByte], 0, 15);
		if (noSigDelay[input][grp][ch1] != tmp) {
			noSigDelay[input][grp][ch1] = tmp;
			exMap.put(AUD_NO_SIGNAL_ALARM_DELAYS_2[input][grp][ch1],
					ServiceConstants.IntegerParams[tmp]);
		}

		idxByte++;

		tmp = ((m[idxByte] >> 2) & 0x01);
		if (audDet_val[input][grp][ch2] != tmp) {
			audDet_val[input][grp][ch2] = tmp;
			exMap.put(CHANNELS_ALARMS_2[input][grp][ch2],
					ServiceConstants.IntegerParams[tmp]);
			checkAesStatus(input, grp, exMap);
		}

		idxByte++;

		tmp = checkRange(m[idxByte], 0, 4);
		if (sigThreshold[input][grp][ch2] != tmp) {
			sigThreshold[input][grp][ch2] = tmp;
			exMap.put(AUD_NO_SIGNAL_THRESHOLDS_2[input][grp][ch2],
					ServiceConstants.IntegerParams[tmp]);
		}

		idxByte++;

		tmp = checkRange(m[idxByte], 0, 15);
		if (noSigDelay[input][grp][ch2] != tmp) {
			noSigDelay[input][grp][ch2] = tmp;
			exMap.put(AUD_NO_SIGNAL_ALARM_DELAYS_2[input][grp][ch2],
					ServiceConstants.IntegerParams[tmp]);
		}

		processLipsyncAlarmGroups(exMap);

		return true;
	}
	/**
	 * Calls the registered setter via reflection under the serviceCommands lock, which serializes
	 * all setters. Factory load and profile writes are not registered and are matched by key. A
	 * failed invoke is printed and then falls through to those key checks.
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

		if (key.equalsIgnoreCase("dLoadFactory"))
		loadFactory(val, type, key);
		else if (key.equals("dProfile"))
		setProfileData((MTProfileData) val);
	}
	}
	/**
	 * Asks the card to give stream control to slot v; opcode 0xFFFF with the 0xff,0xff header.
	 */
	private void setControlSlot(String type, Object val) {
		int v = ((Integer) val).intValue();
		byte[] msg = new byte[3];
		msg[0] = (byte) 0xff;
		msg[1] = (byte) 0xff;
		msg[2] = (byte) v;// target slot
		setCommand(0x0000FFFF, msg, "dTakeStreamCtrl", false);
	}
	/**
	 * Accepts 0 or 1 with SET or INC. It publishes "busy" (1), sends the load request for the
	 * current userMode and then publishes 0 after a second. lastLoadTime is shared with save and
	 * factory load, so e.g. a save 500 ms after a load is dropped.
	 */
	private void loadConfig(String type, Object val) {
	int v = ((Integer) val).intValue();

	if ((v < 0) || (v > 1))
		return;

	if ((type.equalsIgnoreCase("SET")) || type.equalsIgnoreCase("INC")) {
		long t = System.currentTimeMillis();
		if (t - lastLoadTime < 1000) {// removing duplicate load request
		return;
		}
		lastLoadTime = t;
		isLoaded = true;
		synchronized (ServiceStateTable) {
		ServiceStateTable.put("dLoadConfig", getLoad_V(null));
		}
		notifyProxyListeners();

		byte[] msg = new byte[3];
		msg[0] = (byte) 0x11;
		msg[1] = (byte) 0x33;
		msg[2] = (byte) userMode;
		setCommand(0x00001133, msg, "dLoadConfig", false);
		// Cleared before waitAndSendNo so the value published after the wait is 0.
		isLoaded = false;
		waitAndSendNo("dLoadConfig");
	}
	}
	/**
	 * Same sequence as loadConfig, with header 0x11,0x34 and the dSaveConfig key.
	 */
	private void saveConfig(String type, Object val) {
	int v = ((Integer) val).intValue();

	if ((v < 0) || (v > 1))
		return;

	if ((type.equalsIgnoreCase("SET")) || type.equalsIgnoreCase("INC")) {
		long t = System.currentTimeMillis();
		if (t - lastLoadTime < 1000) {// removing duplicate save request
		return;
		}
		lastLoadTime = t;
		isLoaded = true;
		synchronized (ServiceStateTable) {
		ServiceStateTable.put("dSaveConfig", getLoad_V(null));
		}
		notifyProxyListeners();

		byte[] msg = new byte[3];
		msg[0] = (byte) 0x11;
		msg[1] = (byte) 0x34;
		msg[2] = (byte) userMode;
		setCommand(0x00001134, msg, "dSaveConfig", false);
		isLoaded = false;
		waitAndSendNo("dSaveConfig");
	}
	}
	/**
	 * Stores the preset index 0-4 locally and publishes it; no card command is sent.
	 */
	protected void setUserMode(String type, Object val) {
	int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), userMode, 0, 4);
	if (v == Integer.MAX_VALUE)
		return;

	userMode = v;

	synchronized (ServiceStateTable) {
		ServiceStateTable.put("dUserMode", new MTParameter(new Integer(
			userMode), 1, true, 2));
	}
	notifyProxy();
	}
	/**
	 * Same debounced busy/idle sequence as loadConfig, sending the 2-byte 0x00,0x1c request under
	 * the caller's key.
	 */
	private void loadFactory(Object val, String type, String key) {
	int v = ((Integer) val).intValue();

	if ((v < 0) || (v > 1))
		return;

	if ((type.equalsIgnoreCase("SET")) || type.equalsIgnoreCase("INC")) {
		long t = System.currentTimeMillis();
		if (t - lastLoadTime < 1000) {// removing duplicate load request
		return;
		}
		lastLoadTime = t;
		isLoaded = true;
		synchronized (ServiceStateTable) {
		ServiceStateTable.put("dLoadFactory", getLoad_V(null));
		}
		notifyProxyListeners();

		byte[] msg = new byte[2];
		msg[0] = (byte) 0x00;
		msg[1] = (byte) 0x1c;

		setCommand(0x1c, msg, key, false);
		isLoaded = false;
		waitAndSendNo("dLoadFactory");
	}
	}
	/**
	 * Wraps the current isLoaded flag as 1 or 0.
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
	 * Waits one second, replaces the key's state with the current flag (0 after the callers reset
	 * it) and notifies listeners.
	 */
	private void waitAndSendNo(String key) {
	try {
		synchronized (syncWait) {
		syncWait.wait((1000));
		}
		synchronized (ServiceStateTable) {
		if (ServiceStateTable.get(key) != null)
			ServiceStateTable.remove(key);

		ServiceStateTable.put(key, getLoad_V(null));
		}
		notifyProxyListeners();
	} catch (Exception e) {
		log.error("waitAndSendNo", e);
	}
	}
	/**
	 * After the base post-init, replays persisted thumbnail and meter settings to the card. Saving
	 * is suppressed meanwhile, so echoes are not written back. It then starts the relation layer
	 * and alarm handler and publishes the first computed states in one batch.
	 */
	protected void processPostInit() {

	super.processPostInit();
	// load the persistence.
	HashMap savedData = LatchUtilities.readPresistantData(data.token);
	if (savedData != null) {
		prossPostInitInProgress = true;

		// check and initialize the thumbnail settings
		Object obj = savedData.get("vThumb_M");
		if (obj != null) {
		int thumbEn = ((Integer) obj).intValue();
		// Thumbnail settings are replayed only when the saved type is non-zero; the other four
		// values must then all be present.
		if (thumbEn != 0) {
			int thumb_F = ((Integer) savedData.get("vThumb_F")).intValue();
			int thumb_Q = ((Integer) savedData.get("vThumb_Q")).intValue();
			int thumb_R = ((Integer) savedData.get("vThumb_R")).intValue();
			int thumb_Mask = ((Integer) savedData.get("THUMBNAIL_CH")).intValue();
			activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R, thumb_Mask);
		}
		}

		// check and initialize the meter settings
		obj = savedData.get(IC_StringKeys.METER_ENABLED[0]);
		if (obj != null) {
		int[] meterEn = { ((Integer) obj).intValue(),
			((Integer) savedData.get(IC_StringKeys.METER_ENABLED[1]))
				.intValue(),
			((Integer) savedData.get(IC_StringKeys.METER_ENABLED[2]))
				.intValue(),
			((Integer) savedData.get(IC_StringKeys.METER_ENABLED[3]))
				.intValue() };
		// Meter settings are replayed only if at least one meter was on; the saved rate index is
		// converted by getSetFreq.
		if (meterEn[0] == 1 || meterEn[1] == 1 || meterEn[2] == 1
			|| meterEn[3] == 1) {
			int meterFr = ((Integer) savedData.get("aMeter_freq"))
				.intValue();
			activateMeter(meterEn, meterFr);
		}
		}

		prossPostInitInProgress = false;
	}

	// initialize the MSB layer
	msbAdapter.initAdapter();

	prossPostInitInProgress = false;

	initServiceAlarmHandler(data.token, alarmGrp);

	// initialize the states.
	ssTable.clear();

	refreshAudioStaus(ssTable);

	refreshProbingStatus(ssTable);

	processLipsyncMessage(ssTable);

	processLipsyncAlarmGroups(ssTable);

	synchronized (ServiceStateTable) {
		ServiceStateTable.putAll(ssTable);
	}

		notifyProxy();
	}
	/**
	 * Sends all five thumbnail fields with header 0x10,0x02; the last byte is the input mask, bit
	 * 0 for input 1 and bit 1 for input 2.
	 */
	private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q,
		int thumb_R, int thumb_Mask) {
		byte[] msg = new byte[7];
		msg[0] = 0x10;
		msg[1] = 0x02;
		msg[2] = (byte) thumbEn;
		msg[3] = (byte) thumb_F;
		msg[4] = (byte) thumb_Q;
		msg[5] = (byte) thumb_R;
		msg[6] = (byte) thumb_Mask;
		setCommand(0x00001002, msg, "vThumb_M", false);
	}
	/**
	 * Writes persisted settings only after initial data is complete and outside the post-init
	 * replay.
	 */
	private void saveData() {
	if (allDataReady && !prossPostInitInProgress) {
		LatchUtilities.writePresistantData(data.token, dataToSave);
	}
	}
	public JoinManager getJoinManager() {
	return joinManager;
	}
	public boolean isServiceInitialized() {
	return allDataReady;
	}
	protected void processSignal() {
	}
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////// access methods for MSB interface
	// /////////////////////////////////////////////

	public void setRelationListener(MSBRelationListener rtl) {
	msbAdapter.setRelationListener(rtl);
	}
	public String getToken() {
	return msbAdapter.getToken();
	}
	public MSBRelationData getMSBRelationData() {
	return msbAdapter.getMSBRelationData();
	}
	public MSBRelationCommand getMSBRelationCommand(HashMap map) {
	return msbAdapter.getMSBRelationCommand(map);
	}
	/**
	 * The cast requires an SDI relation command; any other subtype throws ClassCastException
	 * before the adapter is reached.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command) {
	((MSBRelationCommand_SDI) command).getSignal();

	return msbAdapter.setMSBRelationCommand(command);
	}
	public boolean isPersistanceRequired() {
	return msbAdapter.isPersistanceRequired();
	}
	protected boolean writeServiceAttributes(PersistentData state) {
	// save the MSB layers state.
	msbAdapter.writeServiceAttributes(state);
	return super.writeServiceAttributes(state);
	}
	private void checkMSBStatus() {
	}
	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent) {
		return super.processUnusedNack(lastCommandSent);
	}
	/**
	 * Answers thumbnail and token queries, and firmware and profile requests. Firmware actionType
	 * 100 returns the version tagged 101, and 102 returns 103. 105 reports the last profile write:
	 * 106 failed, 107 still pending, 108 done. Anything else goes to the base class.
	 */
	public Object getParameter(Object paramID) {
	if (paramID.equals("GET_TUMBNAIL1")) {
		return lastThumbnail[0];
	} else if (paramID.equals("GET_TUMBNAIL2")) {
		return lastThumbnail[1];
	} else if (paramID instanceof MTFirmwareData) {
		MTFirmwareData fdata = (MTFirmwareData) paramID;

		if (fdata.actionType == 100) {
		fdata = new MTFirmwareData(majorVersion, middleVersion,
			minorVersion, 101);
		return fdata;
		}

		if (fdata.actionType == 102) {
		return new MTFirmwareData(103);
		} else if (fdata.actionType == 105) {
		// check the status of the profile.
		int x = 105;
		if (writeProfileFailed)
			x = 106;
		else if (waitForWritingProfile)
			x = 107;
		else
			x = 108;

		return new MTFirmwareData(x);
		}
	} else if (paramID instanceof MTProfileData) {
		return getProfileData((MTProfileData) paramID);
	} else if (paramID.equals("dLongID")) {
		return data.token;
	}
	return super.getParameter(paramID);
	}
	/**
	 * Sends the request for the chosen preset and polls up to 30 × 500 ms for a reply handler to
	 * clear waitForProfile. The receive timeout is raised to 15 s for the wait and reset to 3 s.
	 * On timeout it still returns pData, with data unset. Unknown preset IDs return null.
	 */
	private MTProfileData getProfileData(MTProfileData param) {

	pData = new MTProfileData(param.presetID, null);

	TIMEOUT_ON_RECEIVE = 15000;
	waitForProfile = true;

	if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
		if (!doGetRestorePoint()) {
		waitForProfile = false;
		TIMEOUT_ON_RECEIVE = 3000;
		return null;
		}

	} else {
		byte[] msg;
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
		msg = new byte[2];
		msg[0] = (byte) 0x00;
		msg[1] = (byte) 0x14;
		} else {
		msg = new byte[3];
		msg[0] = (byte) 0x11;
		msg[1] = (byte) 0x35;
		// User presets 1-5 map to index bytes 0-4 after the 0x11,0x35 header.
		if (param.presetID.equals(MTProfileData.USER1_PROFILE))
			msg[2] = (byte) 0x00;
		else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
			msg[2] = (byte) 0x01;
		else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
			msg[2] = (byte) 0x02;
		else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
			msg[2] = (byte) 0x03;
		else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
			msg[2] = (byte) 0x04;
		else {
			waitForProfile = false;

			TIMEOUT_ON_RECEIVE = 3000;
			return null;
		}
		}

		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
		setCommand(0x14, msg, "PROFILE_GET", true);
		} else
		setCommand(0x00001135, msg, "PROFILE_GET", true);
	}

	// Current-profile results carry the cached thumbnail and meter bytes and the alarm group; an
	// all-profile result carries only the alarm group.
	if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
		// add the extra parameters to the profile data for current:

		HashMap extra = new HashMap();
		if (thBytes != null) {
		extra.put("vThumb_M", thBytes);
		}

		if (meterBytes != null) {
		extra.put("aMeter_E", meterBytes);
		}

		
		if (alarmGrp != null) {
			extra.put("dServiceAlarmGroup", alarmGrp);
		}

			pData.parameters = extra;
	} else if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
		HashMap extra = new HashMap();

		if (alarmGrp != null) {
			extra.put("dServiceAlarmGroup", alarmGrp);
		}

		pData.parameters = extra;
	}

	int counter = 0;
	synchronized (waitProfileObject) {
		// Nothing notifies waitProfileObject, so the loop wakes every 500 ms to check the flag.
		while (waitForProfile && counter++ < 30) {
		try {
			waitProfileObject.wait(500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}

	TIMEOUT_ON_RECEIVE = 3000;
	return pData;
	}
	/**
	 * Stores the payload as the profile only while a read is pending.
	 */
	private boolean _0015(byte[] payload, HashMap exMap) {
	if (!waitForProfile)
		return false;

	// create the profile object with no user level
	pData.data = payload;
	synchronized (waitProfileObject) {
		waitForProfile = false;
	}
	return false; // do not pass this obj to the upper layers
	}
	private boolean _0121(byte[] payload, HashMap exMap) {
	if (!waitForProfile)
		return false;

	// create the profile object with no user level
	pData.data = payload;
	synchronized (waitProfileObject) {
		waitForProfile = false;
	}
	return false; // do not pass this obj to the upper layers
	}
	/**
	 * Ends an all-profile read with the restore point list and its completion code, if a read was
	 * waiting.
	 */
	protected void restorePointDone(int completed) {
	TIMEOUT_ON_RECEIVE = 3000;
	if (waitForProfile) {
		pData.restorePointError = completed;
		pData.data = restorePointList;
	}
	synchronized (waitProfileObject) {
		waitForProfile = false;
	}
	}
	/**
	 * Drops the first byte (the preset ID) before storing the profile data.
	 */
	private boolean _1136(byte[] payload, HashMap exMap) {
	if (!waitForProfile)
		return false;

	// remove the profile ID
	byte[] c = new byte[payload.length - 1];
	System.arraycopy(payload, 1, c, 0, payload.length - 1);

	// create the profile object with no user level
	pData.data = c;
	synchronized (waitProfileObject) {
		waitForProfile = false;
	}
	return false; // do not pass this obj to the upper layers
	}
	/**
	 * Writes a profile and polls up to 15 s for ackReception or nackReception to clear
	 * waitForWritingProfile. Current-profile data goes after the header 0x00,0x16,0x00,0x4D; user
	 * presets after 0x11,0x37 and the index. An unknown preset fails at once.
	 */
	private void setProfileData(MTProfileData param) {
	TIMEOUT_ON_RECEIVE = 15000;
	writeProfileFailed = false;
	waitForWritingProfile = true;

	if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
		if (!doSetRestorePoint((List) param.data))
		waitForWritingProfile = false;
	} else {
		byte[] newData = (byte[]) param.data;
		byte[] msg;
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
		msg = new byte[4 + newData.length];
		msg[0] = (byte) 0x00;
		msg[1] = (byte) 0x16;
		msg[2] = (byte) 0x00;
		msg[3] = (byte) 0x4D;
		System.arraycopy(newData, 0, msg, 4, newData.length);
		} else {
		msg = new byte[3 + newData.length];
		msg[0] = (byte) 0x11;
		msg[1] = (byte) 0x37;
		if (param.presetID.equals(MTProfileData.USER1_PROFILE))
			msg[2] = (byte) 0x00;
		else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
			msg[2] = (byte) 0x01;
		else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
			msg[2] = (byte) 0x02;
		else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
			msg[2] = (byte) 0x03;
		else {
			if (param.presetID.equals(MTProfileData.USER5_PROFILE))
			msg[2] = (byte) 0x04;
			else {
			// invalid ID
			TIMEOUT_ON_RECEIVE = 3000;
			waitForWritingProfile = false;
			writeProfileFailed = true;
			return;
			}
		}

		System.arraycopy(newData, 0, msg, 3, newData.length);
		}

		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
		setCommand(0x00000016, msg, "PROFILE_SET", false);
		} else {
		setCommand(0x00001137, msg, "PROFILE_SET", false);
		}

	}

	int counter = 0;
	synchronized (waitWritingProfileObject) {
		while (waitForWritingProfile && counter++ < 30) {
		try {
			waitWritingProfileObject.wait(500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		TIMEOUT_ON_RECEIVE = 3000;
		// Still waiting after 15 s, or a nack, counts as failure. Extra parameters are applied
		// only after an ack ended the wait, and only for current or ALL.
		if (waitForWritingProfile || writeProfileFailed) {
		writeProfileFailed = true;
		} else {
		if (param.parameters != null
			&& (param.presetID.equals(MTProfileData.CURRENT_PROFILE) ||
			 param.presetID.equals(MTProfileData.ALL_PROFILE))) {
				setExtraProfileParameters(param.parameters);}
		}
	

	}
	}
	/**
	 * Re-applies extras saved with a profile: thumbnail bytes, meter bytes and the alarm group
	 * configuration.
	 */
	private void setExtraProfileParameters(HashMap params) {
	Iterator it = params.keySet().iterator();
	while (it.hasNext()) {
		String k = (String) it.next();
		if (k.equals("vThumb_M"))
		setThumbnail_Copy((byte[]) params.get(k));
		else if (k.equals("aMeter_E"))
		setMeter_Copy((byte[]) params.get(k));
		else if (k.equals("dServiceAlarmGroup")) {
			// initialize the alarm group
			ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
			copyAlarmGroup(alarmGroup, null);
		}
	}
	}
	/**
	 * Ends a pending profile write as a success; nothing happens if no write is pending.
	 */
	protected void ackReception() {
	synchronized (waitWritingProfileObject) {
		if (waitForWritingProfile) {
		TIMEOUT_ON_RECEIVE = 3000;
		waitForWritingProfile = false;
		}
	}
	}
	/**
	 * Ends a pending write, marks it as failed and clears nack.
	 */
	protected void nackReception() {
	synchronized (waitWritingProfileObject) {
		if (waitForWritingProfile) {
		TIMEOUT_ON_RECEIVE = 3000;
		waitForWritingProfile = false;
		writeProfileFailed = true;
		nack = false;
		}
	}
	}
	/**
	 * Resends four saved thumbnail bytes (type, format, quality, rate) with header 0x10,0x02; the
	 * input mask is not included.
	 */
	private void setThumbnail_Copy(byte[] data) {
	byte[] msg = new byte[6];
	msg[0] = (byte) 0x10;
	msg[1] = (byte) 0x02;
	msg[2] = data[0];
	msg[3] = data[1];
	msg[4] = data[2];
	msg[5] = data[3];
	setCommand(0x00001002, msg, "vThumb_M", false);
	}
	/**
	 * Resends two saved meter bytes with header 0x10,0xA2, the same header setMeterEnable uses.
	 */
	private void setMeter_Copy(byte[] data) {
	byte[] msg = new byte[4];
	msg[0] = (byte) 0x10;
	msg[1] = (byte) 0xA2;
	msg[2] = data[0];
	msg[3] = data[1];
	setCommand(0x000010A2, msg, "aMeter_E", false);
	}


	/**
	 * Builds every alarm, registers each by key in mapAccessAlarms, and assembles the tree
	 * published as dServiceAlarmGroup. The root holds the input group (presence, freeze and black
	 * per input), two 16-channel silence groups, the lipsync group and the card LED alarm.
	 */
	private void initAlarms(){
		final String devName = "HLP-1801";
		
		//----------------------
		// Input Analyser Status
		//----------------------
		logID_NoSignal1 = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
				"vPresIn1", "Input1 Status", devName, mapAccessAlarms);
		
		logID_NoSignal2 = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
				"vPresIn2", "Input2 Status", devName, mapAccessAlarms);

		//----------------------
		// Video Freeze/Black
		//----------------------
		logID_vid1[0] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
				PROBE_ST[0],"Input1 Freeze", devName, mapAccessAlarms);
		logID_vid1[1] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
				PROBE_ST[1], "Input1 Black", devName, mapAccessAlarms);

		logID_vid2[0] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
				PROBE_ST[2], "Input2 Freeze" , devName, mapAccessAlarms);
		logID_vid2[1] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
				PROBE_ST[3], "Input2 Black", devName, mapAccessAlarms);

		//----------------------
		// Audio
		//----------------------
		ServiceAlarmGroup grpAudio1 = new ServiceAlarmGroup("GRP_AUDIO_PROC1", "Input1 Audio Silence");
		ServiceAlarmGroup grpAudio2 = new ServiceAlarmGroup("GRP_AUDIO_PROC2", "Input2 Audio Silence");
		
		// Groups 0-3 hold channels 1-4, 5-8, 9-12 and 13-16, so the label is the group base plus
		// i+1.
		for(int i=0; i<4; i++){
			logID_Silence[0][0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
							AUD_SILENCE[0][0][i],
							"Input1 Silence CH"+(i+1), 
							devName,
							mapAccessAlarms);
			grpAudio1.addLeafAlarm(logID_Silence[0][0][i]);
			
			logID_Silence[1][0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
							AUD_SILENCE[1][0][i],
							"Input2 Silence CH"+(i+1), 
							devName,
							mapAccessAlarms);
			grpAudio2.addLeafAlarm(logID_Silence[1][0][i]);
		}
		for(int i=0; i<4; i++){
			logID_Silence[0][1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
							AUD_SILENCE[0][1][i],
							"Input1 Silence CH"+(i+5), 
							devName,
							mapAccessAlarms);
			grpAudio1.addLeafAlarm(logID_Silence[0][1][i]);
			
			logID_Silence[1][1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
							AUD_SILENCE[1][1][i],
							"Input2 Silence CH"+(i+5), 
							devName,
							mapAccessAlarms);
			grpAudio2.addLeafAlarm(logID_Silence[1][1][i]);
		}
		
		for(int i=0; i<4; i++){
			logID_Silence[0][2][i] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
						AUD_SILENCE[0][2][i],
						"Input1 Silence CH"+(i+9), 
						devName,
						mapAccessAlarms);
			grpAudio1.addLeafAlarm(logID_Silence[0][2][i]);
			
			logID_Silence[1][2][i] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
							AUD_SILENCE[1][2][i],
							"Input2 Silence CH"+(i+9), 
							devName,
							mapAccessAlarms);
			grpAudio2.addLeafAlarm(logID_Silence[1][2][i]);
		}
		for(int i=0; i<4; i++){
			logID_Silence[0][3][i] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
							AUD_SILENCE[0][3][i],
							"Input1 Silence CH"+(i+13), 
							devName, 
							mapAccessAlarms);
			grpAudio1.addLeafAlarm(logID_Silence[0][3][i]);
			
			logID_Silence[1][3][i] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
							AUD_SILENCE[1][3][i],
							"Input2 Silence CH"+(i+13), 
							devName,
							mapAccessAlarms);
			grpAudio2.addLeafAlarm(logID_Silence[1][3][i]);
		}
		

		//Create the alarm group
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", devName, true);

		//-------------------------
		// Create group: Input
		//-------------------------
		ServiceAlarmGroup grpInput = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
		alarmGrp.addAlarmGroup(grpInput);
		
		grpInput.addLeafAlarm(logID_NoSignal1);
		grpInput.addLeafAlarm(logID_vid1[0]);
		grpInput.addLeafAlarm(logID_vid1[1]);

		grpInput.addLeafAlarm(logID_NoSignal2);
		grpInput.addLeafAlarm(logID_vid2[0]);
		grpInput.addLeafAlarm(logID_vid2[1]);

		
		//-------------------------
		// Create group: Audio 1/2
		//-------------------------
		alarmGrp.addAlarmGroup(grpAudio1);
		alarmGrp.addAlarmGroup(grpAudio2);

		
		//-------------------------
		// Lipsync
		//-------------------------
		ServiceAlarmGroup grpLipsync = new ServiceAlarmGroup("GRP_LIPSYNC","Lipsync");
		alarmGrp.addAlarmGroup(grpLipsync);

		logLipsync_vidDelay = ServiceAlarmHandler.createTextAlarm("dLipsyncVidDelay",
				"Video Program Delay", devName, mapAccessAlarms);
		grpLipsync.addLeafAlarm(logLipsync_vidDelay);

		logLipsyncQuality_vid = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
				"dLipsyncVidStatus",
				"Match Level Video", devName,mapAccessAlarms);		
		grpLipsync.addLeafAlarm(logLipsyncQuality_vid);

		for (int i=0; i<LIPSYNC_AUD_STATUS.length; i++) {
			logLipsyncStatus[i] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
					LIPSYNC_AUD_STATUS[i],
					LIPSYNC_AUD_STATUS_STR[i], devName,mapAccessAlarms);

			// Quality alarms are plain log alarms with passthrough, created directly and
			// registered in the map by hand.
			logLipsyncQuality[i] = new StatusLogAlarm(
					LIPSYNC_AUD_QUALITY_STATUS[i],
					LIPSYNC_AUD_QUALITY_STATUS_STR[i],
					devName, (byte) 40);
			logLipsyncQuality[i].setLogPassthrough(true);
			logLipsyncQuality[i].setLogEnabled(true);
			logLipsyncQuality[i].setLogLevel((byte) -1);
			mapAccessAlarms.put(LIPSYNC_AUD_QUALITY_STATUS[i], logLipsyncQuality[i]);

			logLipsyncDelay[i] = ServiceAlarmHandler.createTextAlarm(
					LIPSYNC_AUD_DELAY[i],
					LIPSYNC_AUD_DELAY_STR[i], devName, mapAccessAlarms);
			grpLipsync.addLeafAlarm(logLipsyncDelay[i]);
			grpLipsync.addLeafAlarm(logLipsyncQuality[i]);
			grpLipsync.addLeafAlarm(logLipsyncStatus[i]);
		}
		logLipsyncQuality_grpA = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
						"dLipsyncAudioLGrpAAlarm",
						"Lipsync Group A", devName,mapAccessAlarms);
		grpLipsync.addLeafAlarm(logLipsyncQuality_grpA);

		logLipsyncQuality_grpB = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
						"dLipsyncAudioLGrpBAlarm",
						"Lipsync Group B", devName,mapAccessAlarms);
		grpLipsync.addLeafAlarm(logLipsyncQuality_grpB);




		// LED Configuration
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(devName));
		//Send the new Alarm Description
		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}//initAlarms()
    /**
     * Converts the level to the card's scale before building the message.
     */
    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level){
        level = MTDensiteService.getCardValFromGSMAlamLevel(level);
        setLedLevel(alarm, level);
    }
   	/**
	 * Request from the GUI to Enable/Disable alarm
	 */
    public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled){
    	//Enabled means Level bigger than 0 on slider!. Disabled means Level 0
		byte level = enabled?MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()):0;

        setLedLevel(alarm, level);
    }
    /**
     * Sends only for alarms with a row in mapAccessIndxAlarm. Opcode 4381 is 0x111D, matching the
     * header bytes 17 and 0x1D.
     */
    private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level){
    	Integer index = (Integer)mapAccessIndxAlarm.get(alarm.getKey());
    	if (index!=null) {
    		// Bytes 2-4 come from the alarm's bytes; byte 3 then carries the level
    		byte[] msg = new byte[5];
    		msg[0] = 17;
    		msg[1] = (byte)0x1D;
    		System.arraycopy(alarmBytes[index.intValue()], 0, msg, 2, 3);
    		msg[3] = level;
    		
    		setCommand(4381, msg, 
    			alarm.getKey(), false);
    	}
    }


	/**
	 * Builds the descriptors that do not vary per card. Several keys share the same descriptor
	 * object, e.g. every silence status, detect switch, threshold and delay list, so changing one
	 * shared object changes them all.
	 */
	private static void initStaticMap()
	{
		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

		// Only the first eight statuses are filled: formats 0-5 plus 6 and 7 for the two no-signal
		// states getInStatus returns.
		MTStatus[] stIn = new MTStatus[26];
		stIn[0] = new MTStatus(VALID_FORMATS[0], null, 1);
		stIn[1] = new MTStatus(VALID_FORMATS[1], null, 1);
		stIn[2] = new MTStatus(VALID_FORMATS[2], null, 1);
		stIn[3] = new MTStatus(VALID_FORMATS[3], null, 1);
		stIn[4] = new MTStatus(VALID_FORMATS[4], null, 1);
		stIn[5] = new MTStatus(VALID_FORMATS[5], null, 1);
		stIn[6] = new MTStatus("No Carrier", null, 3);
		stIn[7] = new MTStatus("Signal Error", null, 3);

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Input 1 status";
		stInfo.status = stIn;
		staticMap.put("vPresIn1_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input 2 status";
		stInfo.status = stIn;
		staticMap.put("vPresIn2_INFO", new MTParameter(stInfo,
				23, true, 1));

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[91], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericTitles[8], null, true);
		staticMap.put("vThumb_Type_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Input 1";
		chInf.choices = onOffChoice;
		staticMap.put("dThumbnailInput1_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Input 2";
		chInf.choices = onOffChoice;
		staticMap.put("dThumbnailInput2_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[62];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[95],
				LEX.GenericKeys_RCP[95], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[96],
				LEX.GenericKeys_RCP[96], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[97],
				LEX.GenericKeys_RCP[97], true);
		staticMap.put("vThumb_Q_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
		// Rate choice 0 is "Fast" and 1-10 are seconds, 11 choices matching setTh_Rate's 0-11
		// range check.
		for (int i = 1; i < 11; i++)
			chInf.choices[i] = new MTChoice(new StringBuffer().append(i).append(
					" sec").toString(), null, true);
		staticMap.put("vThumb_R_INFO", new MTParameter(chInf,
				22, true, 2));
		MTParamInfo stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
		staticMap.put("rtspURL_Thumb_INFO", new MTParameter(stringInfo,
				24, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		for (int i = 0; i < chInf.choices.length; i++)
			chInf.choices[i] = new MTChoice(USER_CONFIG_SEL_I[i], null, true);
		staticMap.put("dUserMode_INFO", new MTParameter(chInf,
				22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		MTStatus[] status = new MTStatus[4];
		status[0] = new MTStatus(LEX.GenericKeys[154], null, 3);
		status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
		status[2] = new MTStatus(LEX.GenericKeys[19], null, 0);
		status[3] = new MTStatus(LEX.GenericKeys[267], null, 0);
		stInfo.status = status;
		MTParameter paramSilence = new MTParameter(stInfo,
				23, true, 1);
		MTParameter paramGrp = new MTParameter(stInfo, 23,
				true, 1);

		chInf = new MTChoiceInfo();
		chInf.name = "Silence detect";
		chInf.choices = onOffChoice;
		MTParameter paramDetect = new MTParameter(chInf,
				22, true, 2);

		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[26];
		chInfo.choices = new MTChoice[5];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[175], null, true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[176], null, true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[177], null, true);
		chInfo.choices[3] = new MTChoice(LEX.GenericKeys[178], null, true);
		chInfo.choices[4] = new MTChoice(LEX.GenericKeys[179], null, true);
		MTParameter chSigThresholdParam = new MTParameter(chInfo,
				22, true, 2);

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[25];
		chInf.choices = new MTChoice[DELAY_SEC.length];
		for (int i = 0; i < DELAY_SEC.length; i++)
			chInf.choices[i] = new MTChoice(DELAY_SEC[i], null, true);
		MTParameter chNoSigDelayParam = new MTParameter(chInf,
				22, true, 2);

		for (int in = 0; in < 2; in++)
		{
			for (int grp = 0; grp < 4; grp++)
			{
				for (int ch = 0; ch < 4; ch++)
				{
					staticMap.put(AUD_SILENCE_INFO[in][grp][ch], paramSilence);
					staticMap.put(CHANNELS_ALARMS_INFO_2[in][grp][ch],
							paramDetect);
					staticMap
							.put(AUD_NO_SIGNAL_THRESHOLDS_I[in][grp][ch],
									chSigThresholdParam);// no signal threshold
					staticMap.put(AUD_NO_SIGNAL_ALARM_DELAYS_I[in][grp][ch],
							chNoSigDelayParam);// no signal delay
				}
				staticMap.put(AUD_GRP_PRESENCE_INFO[in][grp], paramGrp);
			}
		}

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Save...", LEX.GenericKeys_RCP[89],
				true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90],
				LEX.GenericKeys_RCP[90], true);
		staticMap.put("dSaveConfig_INFO", new MTParameter(chInf,
				22, false, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load...", LEX.GenericKeys_RCP[88],
				true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],
				LEX.GenericKeys_RCP[33], true);
		staticMap.put("dLoadConfig_INFO", new MTParameter(chInf,
				22, false, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load Factory...",
				LEX.GenericKeys_RCP[32], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],
				LEX.GenericKeys_RCP[33], true);
		staticMap.put("dLoadFactory_INFO", new MTParameter(chInf,
				22, true, 2));

		// lip sync
		MTSliderInfo slInfo = new MTSliderInfo("Audio Lead", -500.0, 0.0, 1.0, 20, -40.0, "msec");
		staticMap.put("dLipsyncAudioLead_INFO", new MTParameter(slInfo, 
				21, true, 1));
		slInfo = new MTSliderInfo("Audio Late", 0.0, 500.0, 1.0, 20, 120.0, "msec");
		staticMap.put("dLipsyncAudioLate_INFO", new MTParameter(slInfo, 
				21, true, 1));
		slInfo = new MTSliderInfo("Intra Group Delay Alarm Treshold", 0.0,
				30.0, 1.0, 2, 5.0, "msec");
		staticMap.put("dLipsyncIntraGroupDelay_INFO", new MTParameter(
				slInfo, 21, true, 1));

		// lipsync group info
		chInf = new MTChoiceInfo();
		chInf.name = "Group";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(GRP_CONFIG[0], GRP_CONFIG[0], true);
		chInf.choices[1] = new MTChoice(GRP_CONFIG[1], GRP_CONFIG[1], true);
		chInf.choices[2] = new MTChoice(GRP_CONFIG[2], GRP_CONFIG[2], true);
		MTParameter param = new MTParameter(chInf, 22,
				true, 2);
		for (int i = 0; i < 16; i++)
			staticMap.put(LIPSYNC_AUD_STATUS_GRP_INFO[i], param);

		// lipsync channel assign
		MTChoice[] choices = new MTChoice[16];
		for (int i = 0; i < 16; i++)
			choices[i] = new MTChoice(new StringBuffer().append("CH ").append(i + 1).toString(), 
					null, true);
		chInf = new MTChoiceInfo();
		chInf.name = "Channel Assign";
		chInf.choices = choices;
		param = new MTParameter(chInf, 22, true, 2);
		for (int i = 0; i < 16; i++)
			staticMap.put(AUD_CH_ASSIGN_I[i], param);

		// local config
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[27];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
		stInfo.status = status;
		staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo,
				23, true, 1));

		// input select
		chInf = new MTChoiceInfo();
		chInf.name = "Input Select";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Input 1", null, true);
		chInf.choices[1] = new MTChoice("Input 2", null, true);
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("dSrcSelIn_INFO", param);

		// vFreezeDet1_E_INFO
		// vBlackDet1_E_INFO
		// vBlackDet1_2_E_INFO
		// vFreezeDet1_2_E_INFO
		chInf = new MTChoiceInfo();
		chInf.name = "Enable";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("vFreezeDet1_E_INFO", param);
		staticMap.put("vFreezeDet1_2_E_INFO", param);
		staticMap.put("vBlackDet1_E_INFO", param);
		staticMap.put("vBlackDet1_2_E_INFO", param);

		// vFreezeDet1_V Noise Threshold
		// vFreezeDet1_2_V Noise Threshold
		chInf = new MTChoiceInfo();
		chInf.name = "Threshold";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("Noisy", null, true);
		chInf.choices[1] = new MTChoice("Normal", null, true);
		chInf.choices[2] = new MTChoice("High", null, true);
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("vFreezeDet1_V_INFO", param);
		staticMap.put("vFreezeDet1_2_V_INFO", param);

		// vBlackDet1_V BLACK Threshold
		// vBlackDet1_2_V BLACK Threshold
		slInfo = new MTSliderInfo("Threshold", 0.0, 140.0, 10.0, 2, 70.0, "mV");
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put("vBlackDet1_V_INFO", param);
		staticMap.put("vBlackDet1_2_V_INFO", param);

		// vFreezeDet1_D freeze duration
		// vBlackDet1_D black duration
		// vBlackDet1_2_D black duration
		// vFreezeDet1_2_D freeze duration
		slInfo = new MTSliderInfo("Set Duration", 1.0, 90.0, 1.0, 5, 15.0, "sec");
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put("vFreezeDet1_D_INFO", param);
		staticMap.put("vFreezeDet1_2_D_INFO", param);
		staticMap.put("vBlackDet1_D_INFO", param);
		staticMap.put("vBlackDet1_2_D_INFO", param);

		// vFreezeDet1_Reset freeze reset
		// vBlackDet1_Reset black reset
		// vBlackDet1_2_Reset black reset
		// vFreezeDet1_2_Reset freeze reset
		slInfo = new MTSliderInfo("Clear Duration", 0.0, 10.0, 1.0, 3, 2.0, "sec");
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put("vFreezeDet1_Reset_INFO", param);
		staticMap.put("vFreezeDet1_2_Reset_INFO", param);
		staticMap.put("vBlackDet1_Reset_INFO", param);
		staticMap.put("vBlackDet1_2_Reset_INFO", param);

		// probes information
		status = new MTStatus[4];
		status[0] = new MTStatus(LEX.GenericKeys[1], null, 3);
		status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
		status[2] = new MTStatus(LEX.GenericKeys[19], null, 0);
		status[3] = new MTStatus(LEX.GenericKeys[267], null, 0);
		String[] ALARM_NAMES = {"Input 1 Freeze", "Input 1 Black 1", "Input 2 Freeze",
				"Input 2 Black"};
		for (int i = 0; i < 4; i++)
		{
			stInfo = new MTStatusInfo();
			stInfo.name = ALARM_NAMES[i];
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticMap.put(PROBE_ST_INFO[i], param);
		}

		// enable status
		chInf = new MTChoiceInfo();
		chInf.name = "Enable";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);
		for (int i = 0; i < 16; i++)
			staticMap.put(LIPSYNC_AUD_STATUS_ENABLE_I[i], param);

		// RALM channel selection
		MTChoice[] chAlm = new MTChoice[17];
		for (int i = 0; i < chAlm.length; i++)
			chAlm[i] = new MTChoice(RALM_CH[i], RALM_CH[i], true);
		chInf = new MTChoiceInfo();
		chInf.name = "RALM 1";
		chInf.choices = chAlm;
		staticMap.put(IC_StringKeys.METER_ENABLED_INFO[0], new MTParameter(
				chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "RALM 2";
		chInf.choices = chAlm;
		staticMap.put(IC_StringKeys.METER_ENABLED_INFO[1], new MTParameter(
				chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "RALM 3";
		chInf.choices = chAlm;
		staticMap.put(IC_StringKeys.METER_ENABLED_INFO[2], new MTParameter(
				chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "RALM 4";
		chInf.choices = chAlm;
		staticMap.put(IC_StringKeys.METER_ENABLED_INFO[3], new MTParameter(
				chInf, 22, true, 2));
		
		// meter frequency
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
		staticMap.put("aMeter_freq_INFO", new MTParameter(chInf,
				22, true, 2));
	}
	// builds the parameter infos of the service, including the RTSP stream URLs
	protected HashMap getParamInfos()
	{
		// Unsupported firmware gets only the warning panel infos.
		if (serviceVersion == -1)
			return getFirwareWarningInfos();
		HashMap x = new HashMap();
		x.putAll(staticMap);

		// local config
		x.put("dLocalConfig", new MTParameter(new Integer(0),
				1, true, 1));
		x.put("dLoadFactory", new MTParameter(new Integer(0),
				1, true, 2));
		x.put("dUserMode", new MTParameter(new Integer(userMode),
				1, true, 2));

		// define thumbs format
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[65];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[92],
				LEX.GenericKeys_RCP[92], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93],
				LEX.GenericKeys_RCP[93], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[94],
				LEX.GenericKeys_RCP[94], true);
		x.put("vThumb_F_INFO", new MTParameter(chInf, 22,
				true, 2));

		// thumbnail stream URLs
		try
		{
			// Stream URLs use this host's address and the card token, with suffix _1 or _2 per
			// input; the same names become the players' RTSP keys.
			String rtspStr = InetAddress.getLocalHost().getHostAddress();
			String[] rtspKeys = new String[] {
					new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(
							data.token).append("_1").toString(),
					new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(
							data.token).append("_2").toString() };
			x.put("rtspURL_Thumb", new MTParameter(rtspKeys,
					1, true, 1));
			mediaControls[0].setRtspKey(new StringBuffer().append(data.token).append("_1")
					.toString());
			mediaControls[1].setRtspKey(new StringBuffer().append(data.token).append("_2")
					.toString());

		}
		catch (Exception e)
		{
			log.error("getParamInfos", e);
		}

		x.put("dGlobalLipsyncStatus", ServiceConstants.IntegerParams[0]);
		x.put("dLoadConfig", new MTParameter(new Integer(0),
				1, true, 2));
		x.put("dSaveConfig", new MTParameter(new Integer(0),
				1, true, 2));
		x.put("thDynaState", new MTParameter(thBusyState, 1,
				true, 1));
		try
		{
			// audioTokens is set here and nowhere else; processAlmActivation needs it to create a
			// meter transmitter.
			String rtspStr = InetAddress.getLocalHost().getHostAddress();
			audioTokens = new String[] {
					new StringBuffer().append(data.token).append("_1_A").toString(),
					new StringBuffer().append(data.token).append("_2_A").toString(),
					new StringBuffer().append(data.token).append("_3_A").toString(),
					new StringBuffer().append(data.token).append("_4_A").toString()
			};
			String[] ALM_RTSP = new String[] {
					new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(
					audioTokens[0]).toString(),
					new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(
					audioTokens[1]).toString(),
					new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(
					audioTokens[2]).toString(),
					new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(
					audioTokens[3]).toString()
			};
			x.put("rtspURL_Audio", new MTParameter(ALM_RTSP, 4,
					true, 1));
		}
		catch (Exception e) { }
		
		return x;
	}	
	/**
	 * Decodes the 5-byte thumbnail settings. Type 2 is shown as 1 and disables format choices 0
	 * and 2. An input is enabled only if its mask bit is set and the type is non-zero. A format
	 * change after the first reply stops both players. Changes are persisted.
	 */
	private boolean _1001(byte[] m, HashMap exMap)
	{
		if (m.length != 5)
			return false;
		boolean changed = false;
		thBytes = m;
		// The top bit of the rate byte is cleared before comparing and persisting.
		thBytes[3] = (byte) (thBytes[3] & 0x7f); // clear sign bit
		try
		{
			if (thumbnailType != thBytes[0])
			{
				thumbnailType = thBytes[0];
				exMap.put("vThumb_Type",
						ServiceConstants.IntegerParams[(thumbnailType == 2 ? 1
								: 0)]);
				changed = true;
				boolean enableSmallLarge = (thumbnailType != 2);
				MTParameter p = (MTParameter) parameters.get("vThumb_F_INFO");
				if (p != null && p.getValue() != null)
				{
					MTChoiceInfo info = (MTChoiceInfo) p.getValue();
					if (info.choices[0].active != enableSmallLarge)
					{
						info.choices[0].active = enableSmallLarge;
						info.choices[2].active = enableSmallLarge;
						exMap.put("vThumb_F_INFO", p);
					}
				}
			}

			int val = ((thBytes[4] & 0x1) != 0) && thumbnailType != 0 ? 1 : 0;
			if (thumbnailEnabled[0] != val)
			{
				thumbnailEnabled[0] = val;
				exMap.put("dThumbnailInput1", ServiceConstants.IntegerParams[val]);
				changed = true;
			}

			val = ((thBytes[4] & 0x2) != 0) && thumbnailType != 0 ? 1 : 0;
			if (thumbnailEnabled[1] != val)
			{
				thumbnailEnabled[1] = val;
				exMap.put("dThumbnailInput2", ServiceConstants.IntegerParams[val]);
				changed = true;
			}

			if (format != thBytes[1])
			{
				if (format != -1)// != init state
				{
					mediaControls[0].setStarted(false);
					mediaControls[1].setStarted(false);
				}
				format = thBytes[1];
				exMap.put("vThumb_F", ServiceConstants.IntegerParams[format]);
				changed = true;
			}
			
			if (quality != thBytes[2])
			{
				quality = thBytes[2];
				exMap.put("vThumb_Q", ServiceConstants.IntegerParams[quality]);
				changed = true;
			}

			if (rate != thBytes[3])
			{
				rate = thBytes[3];
				exMap.put("vThumb_R", ServiceConstants.IntegerParams[rate]);
				changed = true;
			}
			// setStarted(true) returning true resets the header gate and requests a fresh header
			// for that input.
			if (thumbnailEnabled[0] != 0 && mediaControls[0].setStarted(true))
			{
				header_W[0] = -1;
				getJPEGHeader(0);
			}
			if (thumbnailEnabled[1] != 0 && mediaControls[1].setStarted(true))
			{
				header_W[1] = -1;
				getJPEGHeader(1);
			}
			if (changed)
				saveThumbnailData();
		}
		catch (Exception eX)
		{
			log.error("_1001", eX);
		}
		return changed;
	}


	/**
	 * Sends the mask with input 1's new bit and input 2's current bit, e.g. enabling both gives 1
	 * | 1<<1 = 3. Enabling while the type is 0 first sets the cached type byte to 1.
	 */
	private void setTh_Enable_0(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), thumbnailEnabled[0], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		if (v == 1)
			if (thumbnailType == 0)
				thBytes[0] = 1;
		sendThMsg(4, "dThumbnailInput1", (v | (thumbnailEnabled[1] << 1)));
	}
	private void setTh_Enable_1(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), thumbnailEnabled[1], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		if (v == 1)
			if (thumbnailType == 0)
				thBytes[0] = 1;
		sendThMsg(4, "dThumbnailInput2", (thumbnailEnabled[0] | v << 1));
	}
	/**
	 * The panel value is shifted by one: choice 0 sends type 1 and choice 1 sends type 2.
	 */
	private void setTh_Type(String type, Object val)
	{
		int v = ((Integer) val).intValue();
		sendThMsg(0, "vThumb_Type", v + 1);
	}
	private void setTh_Format(String type, Object val)
	{
		// Format can't be changed while the type is 2.
		if (thumbnailType == 2)
			return;
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), format, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;
		sendThMsg(1, "vThumb_F", v);
	}
	private void setTh_Quality(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), quality, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;
		sendThMsg(2, "vThumb_Q", v);
	}
	private void setTh_Rate(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), rate, 0, 11);
		if (v == Integer.MAX_VALUE)
			return;
		sendThMsg(3, "vThumb_R", v);
	}
	/**
	 * Copies the cached 5 settings bytes after header 0x10,0x02 and replaces field param (0 type,
	 * 1 format, 2 quality, 3 rate, 4 mask). Example: rate 5 sets msg[5] = 5. Type 2 forces format
	 * and quality to 1.
	 */
	private void sendThMsg(int param, String key, int val)
	{
		byte[] msg = new byte[thBytes.length + 2];
		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0x02;
		System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
		msg[2 + param] = (byte) val;
		if (msg[2] == 2)
		{
			msg[3] = 1;
			msg[4] = 1;
		}
		setCommand(0x1002, msg, key, false);
	}
	/**
	 * Persists the thumbnail settings with the mask rebuilt from the enable flags, e.g. input 1 on
	 * and input 2 off gives 1.
	 */
	private void saveThumbnailData()
	{
		if (!allDataReady)
			return;
		dataToSave.put("vThumb_M", new Integer(thBytes[0]));
		dataToSave.put("vThumb_F", new Integer(thBytes[1]));
		dataToSave.put("vThumb_Q", new Integer(thBytes[2]));
		dataToSave.put("vThumb_R", new Integer(thBytes[3]));
		dataToSave.put("THUMBNAIL_CH", new Integer(thumbnailEnabled[0] | (thumbnailEnabled[1] << 1)));
		saveData();
	}
	/**
	 * Asks for the header of input sid+1 using header 0x10,0x03.
	 */
	private void getJPEGHeader(int sid)
	{
		byte[] msg = new byte[3];
		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0x03;
		msg[2] = (byte) (sid + 1);
		setCommand(0x1003, msg, "GET_HEADER" + sid, false);
	}
	/**
	 * Marks the input busy and publishes thDynaState, then runs the player aspect change on a pool
	 * thread. Afterwards it marks the input idle, publishes again and requests a new JPEG header.
	 * Frames for the input are skipped until then.
	 */
	private void processAspectRatio(final int idx, Map exMap)
	{
		playerStarting[idx] = true;
		thBusyState[idx] = 0;
		synchronized (ServiceStateTable)
		{
			ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
		}
		notifyProxy();
		ThreadPool.start(new Runnable()
			{
				public void run()
				{
					try
					{
						mediaControls[idx].setAspectRatio(aspectRatio[idx]);
					}
					catch (Exception ex)
					{
						log.error("updateAspectRatio", ex);
					}
					thBusyState[idx] = 1;
					synchronized (ServiceStateTable)
					{
						ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
					}
					notifyProxy();
					playerStarting[idx] = false;
					getJPEGHeader(idx);
				}
			}, "processAspectRatio");
	}
	private void setSilDet_0_0_0(String type, Object val)
	{
		setSilDet(0, 0, 0, type, val);
	}
	private void setSilDet_0_0_1(String type, Object val)
	{
		setSilDet(0, 0, 1, type, val);
	}
	private void setSilDet_0_0_2(String type, Object val)
	{
		setSilDet(0, 0, 2, type, val);
	}
	private void setSilDet_0_0_3(String type, Object val)
	{
		setSilDet(0, 0, 3, type, val);
	}
	private void setSilDet_0_1_0(String type, Object val)
	{
		setSilDet(0, 1, 0, type, val);
	}
	private void setSilDet_0_1_1(String type, Object val)
	{
		setSilDet(0, 1, 1, type, val);
	}
	private void setSilDet_0_1_2(String type, Object val)
	{
		setSilDet(0, 1, 2, type, val);
	}
	private void setSilDet_0_1_3(String type, Object val)
	{
		setSilDet(0, 1, 3, type, val);
	}
	private void setSilDet_0_2_0(String type, Object val)
	{
		setSilDet(0, 2, 0, type, val);
	}
	private void setSilDet_0_2_1(String type, Object val)
	{
		setSilDet(0, 2, 1, type, val);
	}
	private void setSilDet_0_2_2(String type, Object val)
	{
		setSilDet(0, 2, 2, type, val);
	}
	private void setSilDet_0_2_3(String type, Object val)
	{
		setSilDet(0, 2, 3, type, val);
	}
	private void setSilDet_0_3_0(String type, Object val)
	{
		setSilDet(0, 3, 0, type, val);
	}
	private void setSilDet_0_3_1(String type, Object val)
	{
		setSilDet(0, 3, 1, type, val);
	}
	private void setSilDet_0_3_2(String type, Object val)
	{
		setSilDet(0, 3, 2, type, val);
	}
	private void setSilDet_0_3_3(String type, Object val)
	{
		setSilDet(0, 3, 3, type, val);
	}
	private void setSilDet_1_0_0(String type, Object val)
	{
		setSilDet(1, 0, 0, type, val);
	}
	private void setSilDet_1_0_1(String type, Object val)
	{
		setSilDet(1, 0, 1, type, val);
	}
	private void setSilDet_1_0_2(String type, Object val)
	{
		setSilDet(1, 0, 2, type, val);
	}
	private void setSilDet_1_0_3(String type, Object val)
	{
		setSilDet(1, 0, 3, type, val);
	}
	private void setSilDet_1_1_0(String type, Object val)
	{
		setSilDet(1, 1, 0, type, val);
	}
	private void setSilDet_1_1_1(String type, Object val)
	{
		setSilDet(1, 1, 1, type, val);
	}
	private void setSilDet_1_1_2(String type, Object val)
	{
		setSilDet(1, 1, 2, type, val);
	}
	private void setSilDet_1_1_3(String type, Object val)
	{
		setSilDet(1, 1, 3, type, val);
	}
	private void setSilDet_1_2_0(String type, Object val)
	{
		setSilDet(1, 2, 0, type, val);
	}
	private void setSilDet_1_2_1(String type, Object val)
	{
		setSilDet(1, 2, 1, type, val);
	}
	private void setSilDet_1_2_2(String type, Object val)
	{
		setSilDet(1, 2, 2, type, val);
	}
	private void setSilDet_1_2_3(String type, Object val)
	{
		setSilDet(1, 2, 3, type, val);
	}
	private void setSilDet_1_3_0(String type, Object val)
	{
		setSilDet(1, 3, 0, type, val);
	}
	private void setSilDet_1_3_1(String type, Object val)
	{
		setSilDet(1, 3, 1, type, val);
	}
	private void setSilDet_1_3_2(String type, Object val)
	{
		setSilDet(1, 3, 2, type, val);
	}
	private void setSilDet_1_3_3(String type, Object val)
	{
		setSilDet(1, 3, 3, type, val);
	}
	/**
	 * Sends a new silence-detect flag (0 or 1) for the channel, keeping its cached threshold and
	 * delay.
	 */
	private void setSilDet(int in, int grp, int ch, String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), audDet_val[in][grp][ch], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		setAudMsg(in, grp, ch, v, sigThreshold[in][grp][ch], noSigDelay[in][grp][ch],
				CHANNELS_ALARMS_2[in][grp][ch]);
	}
	private void setNoSigTh_0_0_0(String type, Object val)
	{
		setNoSigTh(0, 0, 0, type, val);
	}
	private void setNoSigTh_0_0_1(String type, Object val)
	{
		setNoSigTh(0, 0, 1, type, val);
	}
	private void setNoSigTh_0_0_2(String type, Object val)
	{
		setNoSigTh(0, 0, 2, type, val);
	}
	private void setNoSigTh_0_0_3(String type, Object val)
	{
		setNoSigTh(0, 0, 3, type, val);
	}
	private void setNoSigTh_0_1_0(String type, Object val)
	{
		setNoSigTh(0, 1, 0, type, val);
	}
	private void setNoSigTh_0_1_1(String type, Object val)
	{
		setNoSigTh(0, 1, 1, type, val);
	}
	private void setNoSigTh_0_1_2(String type, Object val)
	{
		setNoSigTh(0, 1, 2, type, val);
	}
	private void setNoSigTh_0_1_3(String type, Object val)
	{
		setNoSigTh(0, 1, 3, type, val);
	}
	private void setNoSigTh_0_2_0(String type, Object val)
	{
		setNoSigTh(0, 2, 0, type, val);
	}
	private void setNoSigTh_0_2_1(String type, Object val)
	{
		setNoSigTh(0, 2, 1, type, val);
	}
	private void setNoSigTh_0_2_2(String type, Object val)
	{
		setNoSigTh(0, 2, 2, type, val);
	}
	private void setNoSigTh_0_2_3(String type, Object val)
	{
		setNoSigTh(0, 2, 3, type, val);
	}
	private void setNoSigTh_0_3_0(String type, Object val)
	{
		setNoSigTh(0, 3, 0, type, val);
	}
	private void setNoSigTh_0_3_1(String type, Object val)
	{
		setNoSigTh(0, 3, 1, type, val);
	}
	private void setNoSigTh_0_3_2(String type, Object val)
	{
		setNoSigTh(0, 3, 2, type, val);
	}
	private void setNoSigTh_0_3_3(String type, Object val)
	{
		setNoSigTh(0, 3, 3, type, val);
	}
	private void setNoSigTh_1_0_0(String type, Object val)
	{
		setNoSigTh(1, 0, 0, type, val);
	}
	private void setNoSigTh_1_0_1(String type, Object val)
	{
		setNoSigTh(1, 0, 1, type, val);
	}
	private void setNoSigTh_1_0_2(String type, Object val)
	{
		setNoSigTh(1, 0, 2, type, val);
	}
	private void setNoSigTh_1_0_3(String type, Object val)
	{
		setNoSigTh(1, 0, 3, type, val);
	}
	private void setNoSigTh_1_1_0(String type, Object val)
	{
		setNoSigTh(1, 1, 0, type, val);
	}
	private void setNoSigTh_1_1_1(String type, Object val)
	{
		setNoSigTh(1, 1, 1, type, val);
	}
	private void setNoSigTh_1_1_2(String type, Object val)
	{
		setNoSigTh(1, 1, 2, type, val);
	}
	private void setNoSigTh_1_1_3(String type, Object val)
	{
		setNoSigTh(1, 1, 3, type, val);
	}
	private void setNoSigTh_1_2_0(String type, Object val)
	{
		setNoSigTh(1, 2, 0, type, val);
	}
	private void setNoSigTh_1_2_1(String type, Object val)
	{
		setNoSigTh(1, 2, 1, type, val);
	}
	private void setNoSigTh_1_2_2(String type, Object val)
	{
		setNoSigTh(1, 2, 2, type, val);
	}
	private void setNoSigTh_1_2_3(String type, Object val)
	{
		setNoSigTh(1, 2, 3, type, val);
	}
	private void setNoSigTh_1_3_0(String type, Object val)
	{
		setNoSigTh(1, 3, 0, type, val);
	}
	private void setNoSigTh_1_3_1(String type, Object val)
	{
		setNoSigTh(1, 3, 1, type, val);
	}
	private void setNoSigTh_1_3_2(String type, Object val)
	{
		setNoSigTh(1, 3, 2, type, val);
	}
	private void setNoSigTh_1_3_3(String type, Object val)
	{
		setNoSigTh(1, 3, 3, type, val);
	}
	/**
	 * Sends a new threshold (0-4), keeping the channel's detect flag and delay.
	 */
	private void setNoSigTh(int in, int grp, int ch, String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), sigThreshold[in][grp][ch], 0, 4);
		if (v == Integer.MAX_VALUE)
			return;
		setAudMsg(in, grp, ch, audDet_val[in][grp][ch], v, noSigDelay[in][grp][ch],
				AUD_NO_SIGNAL_THRESHOLDS_2[in][grp][ch]);
	}
	private void setNoSigDel_0_0_0(String type, Object val)
	{
		setNoSigDel(0, 0, 0, type, val);
	}
	private void setNoSigDel_0_0_1(String type, Object val)
	{
		setNoSigDel(0, 0, 1, type, val);
	}
	private void setNoSigDel_0_0_2(String type, Object val)
	{
		setNoSigDel(0, 0, 2, type, val);
	}
	private void setNoSigDel_0_0_3(String type, Object val)
	{
		setNoSigDel(0, 0, 3, type, val);
	}
	private void setNoSigDel_0_1_0(String type, Object val)
	{
		setNoSigDel(0, 1, 0, type, val);
	}
	private void setNoSigDel_0_1_1(String type, Object val)
	{
		setNoSigDel(0, 1, 1, type, val);
	}
	private void setNoSigDel_0_1_2(String type, Object val)
	{
		setNoSigDel(0, 1, 2, type, val);
	}
	private void setNoSigDel_0_1_3(String type, Object val)
	{
		setNoSigDel(0, 1, 3, type, val);
	}
	private void setNoSigDel_0_2_0(String type, Object val)
	{
		setNoSigDel(0, 2, 0, type, val);
	}
	private void setNoSigDel_0_2_1(String type, Object val)
	{
		setNoSigDel(0, 2, 1, type, val);
	}
	private void setNoSigDel_0_2_2(String type, Object val)
	{
		setNoSigDel(0, 2, 2, type, val);
	}
	private void setNoSigDel_0_2_3(String type, Object val)
	{
		setNoSigDel(0, 2, 3, type, val);
	}
	private void setNoSigDel_0_3_0(String type, Object val)
	{
		setNoSigDel(0, 3, 0, type, val);
	}
	private void setNoSigDel_0_3_1(String type, Object val)
	{
		setNoSigDel(0, 3, 1, type, val);
	}
	private void setNoSigDel_0_3_2(String type, Object val)
	{
		setNoSigDel(0, 3, 2, type, val);
	}
	private void setNoSigDel_0_3_3(String type, Object val)
	{
		setNoSigDel(0, 3, 3, type, val);
	}
	private void setNoSigDel_1_0_0(String type, Object val)
	{
		setNoSigDel(1, 0, 0, type, val);
	}
	private void setNoSigDel_1_0_1(String type, Object val)
	{
		setNoSigDel(1, 0, 1, type, val);
	}
	private void setNoSigDel_1_0_2(String type, Object val)
	{
		setNoSigDel(1, 0, 2, type, val);
	}
	private void setNoSigDel_1_0_3(String type, Object val)
	{
		setNoSigDel(1, 0, 3, type, val);
	}
	private void setNoSigDel_1_1_0(String type, Object val)
	{
		setNoSigDel(1, 1, 0, type, val);
	}
	private void setNoSigDel_1_1_1(String type, Object val)
	{
		setNoSigDel(1, 1, 1, type, val);
	}
	private void setNoSigDel_1_1_2(String type, Object val)
	{
		setNoSigDel(1, 1, 2, type, val);
	}
	private void setNoSigDel_1_1_3(String type, Object val)
	{
		setNoSigDel(1, 1, 3, type, val);
	}
	private void setNoSigDel_1_2_0(String type, Object val)
	{
		setNoSigDel(1, 2, 0, type, val);
	}
	private void setNoSigDel_1_2_1(String type, Object val)
	{
		setNoSigDel(1, 2, 1, type, val);
	}
	private void setNoSigDel_1_2_2(String type, Object val)
	{
		setNoSigDel(1, 2, 2, type, val);
	}
	private void setNoSigDel_1_2_3(String type, Object val)
	{
		setNoSigDel(1, 2, 3, type, val);
	}
	private void setNoSigDel_1_3_0(String type, Object val)
	{
		setNoSigDel(1, 3, 0, type, val);
	}
	private void setNoSigDel_1_3_1(String type, Object val)
	{
		setNoSigDel(1, 3, 1, type, val);
	}
	private void setNoSigDel_1_3_2(String type, Object val)
	{
		setNoSigDel(1, 3, 2, type, val);
	}
	private void setNoSigDel_1_3_3(String type, Object val)
	{
		setNoSigDel(1, 3, 3, type, val);
	}
	/**
	 * Sends a new no-signal delay (0-15), keeping the detect flag and threshold.
	 */
	private void setNoSigDel(int in, int grp, int ch, String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), noSigDelay[in][grp][ch], 0, 15);
		if (v == Integer.MAX_VALUE)
			return;
		setAudMsg(in, grp, ch, audDet_val[in][grp][ch], sigThreshold[in][grp][ch], v,
				AUD_NO_SIGNAL_ALARM_DELAYS_2[in][grp][ch]);
	}
	/**
	 * Builds the 9-byte pair update: header 0x10 and 0x95 (input 1) or 0x98 (input 2), the pair
	 * index, then the cached 6 pair bytes with this channel's 3 bytes replaced. Example: group 1,
	 * channel 3 → pair 3, bytes 6-8 replaced, detect shifted to bit 2.
	 */
	private void setAudMsg(int in, int grp, int ch, int det, int thres, int delay, String key)
	{
		byte[] msg = new byte[9];
		msg[0] = (byte) 0x10;
		int byteIndex = (ch < 2) ? 0 : 6;
		System.arraycopy(audProcBytes[in][grp], byteIndex, msg, 3, 6);
		int chPair = grp * 2;// each group holds two channel pairs
		if (ch > 1)
		{
			++chPair;// +1 for the group's second pair
		}
		msg[2] = (byte) chPair;
		byteIndex = (ch % 2 == 0) ? 3 : 6;
		msg[byteIndex++] = (byte) (det << 2);
		msg[byteIndex++] = (byte) (thres);
		msg[byteIndex] = (byte) (delay);
		if (in == 0)
		{
			msg[1] = (byte) 0x95;
			setCommand(0x1095, msg, key, false);
		}
		else
		{
			msg[1] = (byte) 0x98;
			setCommand(0x1098, msg, key, false);
		}
	}
	/**
	 * One AudioLipsync per lipsync channel, indexed 0-15; refreshAesGrpsStatus and the lipsync
	 * handlers expect all 16.
	 */
	void initLipsync()
	{
		audioObjects = new AudioLipsync[16];
		for (int i = 0; i < 16; ++i)
		{
			audioObjects[i] = new AudioLipsync(i);
		}
	}
	/**
	 * Both conversions use input 1's rate. For 60 Hz formats, 100 ms gives (int)(200/29.97) = 6
	 * frames; otherwise 100/25 = 4.
	 */
	private int convertToFrame(int msec, boolean neg)
	{
		int v = is60Hz(0) ? (int) ((2.0 * msec) / 29.97) : (msec / 25);
		if (neg)
			return -v;
		return v;
	}
	/**
	 * Example: 20 frames at 60 Hz → (int)(10 × 29.97) = 299 ms; at other rates 20 × 25 = 500 ms.
	 */
	private int convertToMsec(double frame, boolean neg)
	{
		int v = is60Hz(0) ? (int) (frame / 2 * 29.97) : (int) (frame * 25);
		if (neg)
			return -v;
		return v;
	}
	/**
	 * The last of four lipsync data replies: it fills channels 12-15, then decodes everything.
	 * _1600, _1601 and _1602 only store their parts, so all four must arrive in order for a
	 * consistent update.
	 */
	private boolean _1603(byte[] data, Map exMap)
	{
		if (!allDataReady)
			return false;
		if (prossPostInitInProgress)
			return false;
		for (int i = 0, j = 12; j <= 15; ++i, ++j)
		{
			System.arraycopy(data, (i * 10), lipsyncBytesAudio[j], 0, 10);
		}
		processLipsyncMessage(exMap);
		processLipsyncAlarmGroups(exMap);
		return true;
	}
	private boolean _1602(byte[] data, Map exMap)
	{
		if (!allDataReady)
			return false;
		if (prossPostInitInProgress)
			return false;
		for (int i = 0, j = 8; j <= 11; ++i, ++j)
		{
			System.arraycopy(data, (i * 10), lipsyncBytesAudio[j], 0, 10);
		}
		return true;
	}
	private boolean _1601(byte[] data, Map exMap)
	{
		if (!allDataReady)
			return false;
		if (prossPostInitInProgress)
			return false;
		for (int i = 0, j = 4; j <= 7; ++i, ++j)
		{
			System.arraycopy(data, (i * 10), lipsyncBytesAudio[j], 0, 10);
		}
		return true;
	}
	/**
	 * Carries the 10 video bytes first, then channels 0-3 at offsets 10, 20, 30 and 40; it returns
	 * false after storing them.
	 */
	private boolean _1600(byte[] data, Map exMap)
	{
		if (!allDataReady)
			return false;
		if (prossPostInitInProgress)
			return false;
		System.arraycopy(data, 0, lipsyncBytesVideo, 0, 10);
		for (int i = 1, j = 0; j <= 3; ++i, ++j)
		{
			System.arraycopy(data, (i * 10), lipsyncBytesAudio[j], 0, 10);
		}
		return false;
	}


	/**
	 * Needs both input statuses. With both present, the global lipsync status is 1, and video and
	 * all 16 channels are decoded and published as one list, video first. If either input is lost,
	 * the global status is 0 and the video low-quality counter is reset.
	 */
	private void processLipsyncMessage(Map exMap) {
		if (!lipsyncInitialized) {
			lipsyncInitialized = true;
			// The lead and late milliseconds are computed once, on the first call, from whatever
			// thresholds are cached then.
			audioLeadMsec = convertToMsec(20 - audioLead, true);
			audioLateMsec = convertToMsec(audioLate, false);
		}

		//Both input statuses have to be known
		if ((inStatus[0] != -1) && (inStatus[1] != -1)) {
			if ((inStatus[0] < 6) && (inStatus[1] < 6)) {
				if (globalLipsyncStatus != 1) {
					globalLipsyncStatus = 1;
					exMap.put("dGlobalLipsyncStatus", ServiceConstants.IntegerParams[globalLipsyncStatus]);
				}

				processVideoMessage(exMap);
				for (int i=0; i<16; i++)
					audioObjects[i].processLipsyncMessage(exMap);

				ArrayList avStatus = new ArrayList<>();
				avStatus.add(vidParams);
				for (int i=0; i<16; i++)
					avStatus.add(audioObjects[i].audParams);

				exMap.put("dLipsyncAVStatus", new MTParameter(avStatus, 1, true, 1));
				return;
			}

			if (globalLipsyncStatus != 0) {
				globalLipsyncStatus = 0;
				exMap.put("dGlobalLipsyncStatus", ServiceConstants.IntegerParams[globalLipsyncStatus]);
				vidQualityUnknownCounter = 0;
			}
			return;
		}
	}
	/**
	 * Reads four signed values from bytes 2-9 and the delay from bytes 0-1. Value 1 sets the
	 * quality class when probes 0 and 2 are both non-zero; otherwise the class is 3. Classes:
	 * below 40 → 2 then 3, 40-49 → 2, 50-60 → 1, 61-80 → 4, above 80 → 5.
	 */
	boolean processVideoMessage(Map exMap) {
		boolean changed = false;

		for (int i=1; i<5; i++) {
			int tmp = getVal(lipsyncBytesVideo[i*2], lipsyncBytesVideo[i*2+1]);
			if (vidParams[i] != tmp) {
				vidParams[i] = tmp;
				changed = true;
			}
		}

		processVideoDelayAlarm();

		if ((probeStatus[0] != 0) && (probeStatus[2] != 0)) {
			if (vidParams[1] < 40) {
				//Low value: report 2 on the first reading, 3 after that
				if (vidQualityUnknownCounter >= 1) { 
					if (vidParams[5] != 3) {
						vidParams[5] = 3;
						changed = true;
					}
					vidQualityUnknownCounter = 1;
				} else { 
					vidQualityUnknownCounter ++;
					if (vidParams[5] != 2) {
						vidParams[5] = 2;
						changed = true;
					}
				}
				
			} else if (vidParams[1] < 50) {
				if (vidParams[5] != 2) {
					vidParams[5] = 2;
					changed = true;
				}
			} else {
				vidQualityUnknownCounter = 0;
				if (vidParams[1] > 80) {
					if (vidParams[5] != 5) {
						vidParams[5] = 5;
						changed = true;
					}
					
				} else if (vidParams[1] > 60) {
					if (vidParams[5] != 4) {
						vidParams[5] = 4;
						changed = true;
					}
					
				} else {
					if (vidParams[5] != 1) {
						vidParams[5] = 1;
						changed = true;
					}
				}
			}

		} else {
			if (vidParams[5] != 3) {
				vidParams[5] = 3;
				changed = true;
			}
		}

		int tmp = getVal(lipsyncBytesVideo[0], lipsyncBytesVideo[1]);
		if (vidParams[0] != tmp) {
			vidParams[0] = tmp;			
			changed = true;
		}

		if (changed) {
			// Class 5 is dispatched as QUALITY_ALARM_VALS[5] = 0, and class 3 as 3.
			dispatchAlarm(logLipsyncQuality_vid, QUALITY_ALARM_VALS[vidParams[5]]);
			exMap.put("dLipsyncVidStatus", new MTParameter(vidParams, 1, true, 1));
		}
		
		return changed;
	}
	/**
	 * Publishes the delay text, e.g. 12 → "+12 ms", or "---" when lipsync is off or no delay is
	 * decoded yet; it is dispatched only when the text changes.
	 */
	void processVideoDelayAlarm(){
		
		String tmp;
		if (globalLipsyncStatus == 1 && vidParams[0] != Integer.MIN_VALUE){
			tmp = format_MSec(vidParams[0]);
		}else
			tmp = NA;
		
		if ((logLipsync_vidDelayVal == null) || (!logLipsync_vidDelayVal.equals(tmp))){
			logLipsync_vidDelayVal = tmp;

			dispatchAlarm(logLipsync_vidDelay, logLipsync_vidDelayVal);
		}

		
	}
	/**
	 * Maps the channel's class to an alarm value; classes 4 and 5 count as 1 (value 0), and a
	 * disabled channel or inactive lipsync gives -1.
	 */
	private void dispatchAudQuality(int number, Map exMap){
		
		int tmp = -1;
		if ((globalLipsyncStatus == 1) && (audioObjects[number].enable == 1)){
			int param = audioObjects[number].audParams[5];
			
			if (param >=4) param = 1;
			tmp = QUALITY_ALARM_VALS[param];
		}
		
		if (logLipsyncQuality_val[number] != tmp) {
			logLipsyncQuality_val[number] = tmp;
			dispatchAlarm(logLipsyncQuality[number], tmp);
		}
	}
	/**
	 * Non-negative values get a plus sign: 0 → "+0 ms", -5 → "-5 ms".
	 */
	private String format_MSec(int x) {
		return (x >= 0)?"+"+x+" ms":x+" ms";
	}
	/**
	 * Caches the threshold bytes that the three lipsync threshold setters edit and resend.
	 */
	private boolean _1617(byte[] m, Map exMap) {
		thresholdBytes = m;
		processTresholdMessage(exMap);
		return true;
	}
	/**
	 * Lead is stored as the signed value plus 500 (e.g. raw -40 → 460), late as the signed value,
	 * and the intra-group limit from byte 4. Values go straight into the state table, then the
	 * channel and group alarms are recomputed.
	 */
	private void processTresholdMessage(Map exMap) {	
		if (thresholdBytes != null) {
			int tmp = getVal(thresholdBytes[0], thresholdBytes[1]);
			tmp = 500 + tmp;
			if (audioLead != tmp) {
				audioLead = tmp;
				ServiceStateTable.put("dLipsyncAudioLead", new MTParameter(
						new Integer(tmp), 1, true, 1));
			}

			tmp = getVal(thresholdBytes[2], thresholdBytes[3]);
			if (audioLate != tmp) {
				audioLate = tmp;
				ServiceStateTable.put("dLipsyncAudioLate", new MTParameter(
						new Integer(tmp), 1, true, 1));
			}

			tmp = thresholdBytes[4];
			if (intraGroupDelay != tmp) {
				intraGroupDelay = tmp;
				ServiceStateTable.put("dLipsyncIntraGroupDelay", ServiceConstants.IntegerParams[tmp]);
			}				

			processLipsyncAlarms(exMap);
		}
	}
	/**
	 * Converts the 0-500 value back to the signed card value and writes it big-endian into bytes
	 * 0-1. Example: 460 → -40 → 0xFF, 0xD8.
	 */
	public void setAudioLead(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), audioLead, 0, 500);

		if (v == Integer.MAX_VALUE)
			return;

		v = -500 + v;

		thresholdBytes[0] = (byte) (v >> 8);
		thresholdBytes[1] = (byte) (v);

		setTresholdMessage("dLipsyncAudioLead");
	}
	public void setAudioLate(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), audioLate, 0, 500);

		if (v == Integer.MAX_VALUE)
			return;

		thresholdBytes[2] = (byte) (v >> 8);
		thresholdBytes[3] = (byte) (v);

		setTresholdMessage("dLipsyncAudioLate");
	}
	public void setIntraGrpDelay(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), intraGroupDelay, 0, 30);

		if (v == Integer.MAX_VALUE)
			return;

		thresholdBytes[4] = (byte) (v);

		setTresholdMessage("dLipsyncIntraGroupDelay");
	}
	/**
	 * Opcode 5656 is 0x1618, matching the header bytes; the whole cached threshold block is
	 * resent.
	 */
	private void setTresholdMessage(String key) {
		byte[] msg = new byte[thresholdBytes.length + 2];

		msg[0] = 0x16;
		msg[1] = 0x18;

		System.arraycopy(thresholdBytes, 0, msg, 2, thresholdBytes.length);
		setCommand(5656, msg, key, false);
	}
	/**
	 * Each channel byte packs channel assign (bits 0-3), group (bits 4-6, clamped 0-2) and enable
	 * (bit 7). Example: 0x93 → enable 1, group 1, channel 3.
	 */
	private boolean _1614(byte[] m, Map exMap) {
		chAssignBytes = m;
		int tmp;
		for (int i=0; i<16; i++) {

			tmp = checkRange((int)chAssignBytes[i]&15,0,15);
			if (audioObjects[i].chAssign != tmp) {
				audioObjects[i].chAssign = tmp;
				exMap.put(AUD_CH_ASSIGN[i], ServiceConstants.IntegerParams[tmp]);
			}

			tmp = checkRange((chAssignBytes[i]>>4)&7,0,2);
			if (audioObjects[i].group != tmp) {
				audioObjects[i].group = tmp;
				ServiceStateTable.put(LIPSYNC_AUD_STATUS_GRP[i], ServiceConstants.IntegerParams[audioObjects[i].group]);
			}

			tmp = (chAssignBytes[i]>>7)&1;
			if (audioObjects[i].enable != tmp) {
				audioObjects[i].enable = tmp;
				ServiceStateTable.put(LIPSYNC_AUD_STATUS_ENABLE[i], ServiceConstants.IntegerParams[audioObjects[i].enable]);
				audioObjects[i].processAlarm(exMap);
			}
		}

		processLipsyncMessage(exMap);
		if (allDataReady)
			processLipsyncAlarmGroups(exMap);
		return true;
	}
	public void setLipsyncCh_0(String type, Object val) {
		setLipsyncCh(0, type, val);
	}
	public void setLipsyncCh_1(String type, Object val) {
		setLipsyncCh(1, type, val);
	}
	public void setLipsyncCh_2(String type, Object val) {
		setLipsyncCh(2, type, val);
	}
	public void setLipsyncCh_3(String type, Object val) {
		setLipsyncCh(3, type, val);
	}
	public void setLipsyncCh_4(String type, Object val) {
		setLipsyncCh(4, type, val);
	}
	public void setLipsyncCh_5(String type, Object val) {
		setLipsyncCh(5, type, val);
	}
	public void setLipsyncCh_6(String type, Object val) {
		setLipsyncCh(6, type, val);
	}
	public void setLipsyncCh_7(String type, Object val) {
		setLipsyncCh(7, type, val);
	}
	public void setLipsyncCh_8(String type, Object val) {
		setLipsyncCh(8, type, val);
	}
	public void setLipsyncCh_9(String type, Object val) {
		setLipsyncCh(9, type, val);
	}
	public void setLipsyncCh_10(String type, Object val) {
		setLipsyncCh(10, type, val);
	}
	public void setLipsyncCh_11(String type, Object val) {
		setLipsyncCh(11, type, val);
	}
	public void setLipsyncCh_12(String type, Object val) {
		setLipsyncCh(12, type, val);
	}
	public void setLipsyncCh_13(String type, Object val) {
		setLipsyncCh(13, type, val);
	}
	public void setLipsyncCh_14(String type, Object val) {
		setLipsyncCh(14, type, val);
	}
	public void setLipsyncCh_15(String type, Object val) {
		setLipsyncCh(15, type, val);
	}
	/**
	 * Resends all 16 channel bytes with this channel's byte rebuilt from the new assignment and
	 * its cached group and enable.
	 */
	private void setLipsyncCh(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), audioObjects[ch].chAssign, 0, 16);

		if (v == Integer.MAX_VALUE)
			return;

		setsetLipsyncMsg(ch, v | audioObjects[ch].enable << 7 | audioObjects[ch].group << 4, AUD_CH_ASSIGN[ch]);
	}
	/**
	 * Opcode 5653 is 0x1615; chAssignBytes must already hold a 0x1614 reply.
	 */
	private void setsetLipsyncMsg(int ch, int val, String key) {
		byte[] msg = new byte[chAssignBytes.length + 2];

		msg[0] = 0x16;
		msg[1] = 0x15;

		System.arraycopy(chAssignBytes, 0, msg, 2, chAssignBytes.length);
		msg[ch+2] = (byte) val;

		setCommand(5653, msg, key, false);
	}
	public void setLipsyncEnable_0(String type, Object val) {
		setLipsyncEnable(0, type, val);
	}
	public void setLipsyncEnable_1(String type, Object val) {
		setLipsyncEnable(1, type, val);
	}
	public void setLipsyncEnable_2(String type, Object val) {
		setLipsyncEnable(2, type, val);
	}
	public void setLipsyncEnable_3(String type, Object val) {
		setLipsyncEnable(3, type, val);
	}
	public void setLipsyncEnable_4(String type, Object val) {
		setLipsyncEnable(4, type, val);
	}
	public void setLipsyncEnable_5(String type, Object val) {
		setLipsyncEnable(5, type, val);
	}
	public void setLipsyncEnable_6(String type, Object val) {
		setLipsyncEnable(6, type, val);
	}
	public void setLipsyncEnable_7(String type, Object val) {
		setLipsyncEnable(7, type, val);
	}
	public void setLipsyncEnable_8(String type, Object val) {
		setLipsyncEnable(8, type, val);
	}
	public void setLipsyncEnable_9(String type, Object val) {
		setLipsyncEnable(9, type, val);
	}
	public void setLipsyncEnable_10(String type, Object val) {
		setLipsyncEnable(10, type, val);
	}
	public void setLipsyncEnable_11(String type, Object val) {
		setLipsyncEnable(11, type, val);
	}
	public void setLipsyncEnable_12(String type, Object val) {
		setLipsyncEnable(12, type, val);
	}
	public void setLipsyncEnable_13(String type, Object val) {
		setLipsyncEnable(13, type, val);
	}
	public void setLipsyncEnable_14(String type, Object val) {
		setLipsyncEnable(14, type, val);
	}
	public void setLipsyncEnable_15(String type, Object val) {
		setLipsyncEnable(15, type, val);
	}
	private void setLipsyncEnable(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), audioObjects[ch].enable, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		setsetLipsyncMsg(ch, audioObjects[ch].chAssign | v << 7 | audioObjects[ch].group << 4, LIPSYNC_AUD_STATUS_ENABLE[ch]);
	}
	public void setLipsyncGroup_0(String type, Object val) {
		setLipsyncGroup(0, type, val);
	}
	public void setLipsyncGroup_1(String type, Object val) {
		setLipsyncGroup(1, type, val);
	}
	public void setLipsyncGroup_2(String type, Object val) {
		setLipsyncGroup(2, type, val);
	}
	public void setLipsyncGroup_3(String type, Object val) {
		setLipsyncGroup(3, type, val);
	}
	public void setLipsyncGroup_4(String type, Object val) {
		setLipsyncGroup(4, type, val);
	}
	public void setLipsyncGroup_5(String type, Object val) {
		setLipsyncGroup(5, type, val);
	}
	public void setLipsyncGroup_6(String type, Object val) {
		setLipsyncGroup(6, type, val);
	}
	public void setLipsyncGroup_7(String type, Object val) {
		setLipsyncGroup(7, type, val);
	}
	public void setLipsyncGroup_8(String type, Object val) {
		setLipsyncGroup(8, type, val);
	}
	public void setLipsyncGroup_9(String type, Object val) {
		setLipsyncGroup(9, type, val);
	}
	public void setLipsyncGroup_10(String type, Object val) {
		setLipsyncGroup(10, type, val);
	}
	public void setLipsyncGroup_11(String type, Object val) {
		setLipsyncGroup(11, type, val);
	}
	public void setLipsyncGroup_12(String type, Object val) {
		setLipsyncGroup(12, type, val);
	}
	public void setLipsyncGroup_13(String type, Object val) {
		setLipsyncGroup(13, type, val);
	}
	public void setLipsyncGroup_14(String type, Object val) {
		setLipsyncGroup(14, type, val);
	}
	public void setLipsyncGroup_15(String type, Object val) {
		setLipsyncGroup(15, type, val);
	}
	private void setLipsyncGroup(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), audioObjects[ch].group, 0, 2);

		if (v == Integer.MAX_VALUE)
			return;

		setsetLipsyncMsg(ch, audioObjects[ch].chAssign | audioObjects[ch].enable << 7 | v << 4, LIPSYNC_AUD_STATUS_GRP[ch]);
	}
	private void processLipsyncAlarms(Map exMap) {
		for (int i=0; i<16; i++)
			audioObjects[i].processLipsyncAlarm(exMap);

		processLipsyncAlarmGroups(exMap);
	}
	/**
	 * Caches the lipsync alarm bits: bytes 0-1 hold the per-channel bits and byte 2 the group A
	 * and B bits.
	 */
	private boolean _1620(byte[] m, Map exMap) {
		lipsyncStatusBytes = m;
		processLipsyncAlarms(exMap);
		return true;
	}
	/**
	 * For each group, the delta is the spread of delays over its enabled, non-silent, locked
	 * channels. Status is 0 if none qualify, else 2 or 1 from bit 0 (A) or bit 1 (B) of byte 2.
	 * Example: delays 10, -5 and 20 in group A give delta 25.
	 */
	private void processLipsyncAlarmGroups(Map exMap) {
		if (lipsyncStatusBytes != null) {
			int tmp = -10;
			int min = getLipsyncMin(1);
			int max = getLipsyncMax(1);

			int minMax = Integer.MAX_VALUE;
			//Delta only valid if there is a min and max calculated
			if ((min != Integer.MAX_VALUE) && (max != Integer.MIN_VALUE)) {
				minMax = max - min;

				tmp = ((((int)lipsyncStatusBytes[2]&1)) == 1)?2:1;

			} else {
				tmp = 0;
			}

			if (grpAAlarmStatus != tmp) {
				grpAAlarmStatus = tmp;
				exMap.put("dLipsyncAudioLGrpAAlarm", ServiceConstants.IntegerParams[grpAAlarmStatus]);
				dispatchAlarm(logLipsyncQuality_grpA, ALARM_VALS[grpAAlarmStatus]);
			}

			if (minMaxA != minMax) {
				minMaxA = minMax;
				exMap.put("dLipsyncAudioLGrpADelta", new MTParameter(new Integer(minMaxA), 1, true, 1));
			}

			//Same thing for group B
			min = getLipsyncMin(2);
			max = getLipsyncMax(2);
			minMax = Integer.MAX_VALUE;
			if ((min != Integer.MAX_VALUE) && (max != Integer.MIN_VALUE)) {
				minMax = max - min;
				tmp = (((((int)lipsyncStatusBytes[2]>>1)&1)) == 1)?2:1;
			} else {
				tmp = 0;
			}

			if (grpBAlarmStatus != tmp) {
				grpBAlarmStatus = tmp;
				exMap.put("dLipsyncAudioLGrpBAlarm", ServiceConstants.IntegerParams[grpBAlarmStatus]);
				dispatchAlarm(logLipsyncQuality_grpB, ALARM_VALS[grpBAlarmStatus]);
			}

			if (minMaxB != minMax) {
				minMaxB = minMax;
				exMap.put("dLipsyncAudioLGrpBDelta", new MTParameter(new Integer(minMaxB), 1, true, 1));
			}

		}
	}
	/**
	 * Lipsync channel idx reads input 1 at group idx/4, channel idx%4, and input 2 at its assigned
	 * channel. Example: idx 6 with assignment 9 → input 1 group 1 channel 2 and input 2 group 2
	 * channel 1. States 0 or 3 on either side count as silence.
	 */
	private boolean isChannelSilence(int idx) {
		if (chAssignBytes == null)
			return false;

		int grp = idx / 4;
		int ch = idx % 4;
		
		int grp2 = audioObjects[idx].chAssign / 4;
		int ch2 = audioObjects[idx].chAssign % 4;
		
		return ( (chSilDet[0][grp][ch] == 0) || (chSilDet[1][grp2][ch2] == 0) 
				|| (chSilDet[0][grp][ch] == 3) || (chSilDet[1][grp2][ch2] == 3));
	}
	/**
	 * Group 1 is A and 2 is B. Only enabled, non-silent channels of that group whose class is not
	 * 3 count; none gives MAX_VALUE.
	 */
	private int getLipsyncMin(int grp) {
		int min = Integer.MAX_VALUE;

		if (globalLipsyncStatus == 0)
			return min;

		for (int i=0; i<16; i++) {
			if ((!isChannelSilence(i)) &&
				(audioObjects[i].enable == 1) &&
				(audioObjects[i].group == grp) &&
				(audioObjects[i].audParams[5] != 3) &&
				(min > audioObjects[i].audParams[0]) )
				min = audioObjects[i].audParams[0];
		}

		return min;
	}
	private int getLipsyncMax(int grp) {
		int max = Integer.MIN_VALUE;

		if (globalLipsyncStatus == 0)
			return max;

		for (int i=0; i<16; i++) {
			if ((!isChannelSilence(i)) &&
					(audioObjects[i].enable == 1) &&
					(audioObjects[i].group == grp) &&
					(audioObjects[i].audParams[5] != 3) &&
					(max < audioObjects[i].audParams[0]) )
				max = audioObjects[i].audParams[0];

		}

		return max;
	}
	/**
	 * Reads a big-endian signed 16-bit value. Example: 0xFF, 0xD8 → 0xFFD8 → -(0x0027 + 1) = -40.
	 */
	private static int getVal(byte msb, byte lsb) {
		int tmp = ((((int) msb) & 0xFF) << 8) | (((int) lsb) & 0xFF);
		if ((tmp & 0x8000) != 0)
			tmp = -(((~tmp) & 0xFFFF) + 1);

		return tmp;
	}
	/**
	 * Formats 0, 3 and 5 count as 60 Hz for the frame conversions.
	 */
	private boolean is60Hz(int input) {
		return ((inFormat[input] == 0) || (inFormat[input] == 3) || (inFormat[input] == 5));
	}
	/**
	 * A 9-byte reply: byte 0 selects the zone (0 → zone 1, else zone 2), followed by four
	 * big-endian 16-bit coordinates.
	 */
	private boolean _1611(byte[] m, Map exMap) {
		if (m.length == 9) {
			
			int[] zones = {
					mergeBytes(m[1], m[2]),
					mergeBytes(m[3], m[4]),
					mergeBytes(m[5], m[6]),
					mergeBytes(m[7], m[8])
			};
			exMap.put((m[0] == 0x00)?"ZoneLipsync1":"ZoneLipsync2", new MTParameter(zones, 1, true, 1));

		}
		return true;
	}
	public void setLipsyncZone1(String type, Object val) {
		setLipsyncZone("ZoneLipsync1", 0,	type, val);
	}
	public void setLipsyncZone2(String type, Object val) {
		setLipsyncZone("ZoneLipsync2", 1,	type, val);
	}


    /**
     * Opcode 5650 is 0x1612; the input index is followed by four 16-bit values, and the array must
     * hold at least four.
     */
    private void setLipsyncZone(String message, int conferenceInput, String id, Object val) {
        int tmp[] = (int[])val;
        byte[] zone = new byte[11];
        zone[0] = (byte)0x16;
        zone[1] = (byte)0x12;
        zone[2] = (byte)conferenceInput;
        for (int i = 0; i < 4; i++) {
            splitInto2Bytes(tmp[i], zone, 3+i*2);
        }
        setCommand(5650, zone, message, false);
    }
    /**
     * Used only when the reply has 10 bytes and byte 0 is 0; byte 1 selects the zone and bytes 2-9
     * hold four values.
     */
    private boolean _1221(byte[] aBytes, Map exMap) {
        if (aBytes.length == 10 && aBytes[0] == 0x00) {
            int rez[] = new int[] {mergeBytes(aBytes[2], aBytes[3]),
                    mergeBytes(aBytes[4], aBytes[5]),
                    mergeBytes(aBytes[6], aBytes[7]),
                    mergeBytes(aBytes[8], aBytes[9])
            };
            exMap.put(aBytes[1] == 0x00 ? "freezeBlackZone1" : "freezeBlackZone2", new MTParameter(rez, 1, true, 1));
        }
        return true;
    }
    // Big-endian: b1 is the high byte, b2 the low byte
    private int mergeBytes(byte b1, byte b2) {
        return (((int)b1) & 0xff) << 8 | (((int)b2) & 0xff);
    }
    /**
     * Writes the low 16 bits big-endian: 300 → 0x01, 0x2C.
     */
    private static void splitInto2Bytes(int tmp, byte[] message, int i) {
        message[i + 1] = (byte)(tmp & 0xff);
        tmp = tmp >> 8;
        message[i] = (byte)(tmp & 0xff);
    }
    public void setZone1(String key, Object val) {
        setZone("freezeBlackZone1", 0, key, val);
    }
    public void setZone2(String key, Object val) {
        setZone("freezeBlackZone2", 1, key, val);
    }
    /**
     * Opcode 4642 is 0x1222; the header is followed by 0, the input index and four 16-bit values.
     */
    private void setZone(String message, int conferenceInput, String id, Object val) {
        int tmp[] = (int[])val;
        byte[] zone = new byte[12];
        zone[0] = (byte)0x12;
        zone[1] = (byte)0x22;
        zone[2] = 0;
        zone[3] = (byte)conferenceInput;
        for (int i = 0; i < 4; i++) {
            splitInto2Bytes(tmp[i], zone, 4+i*2);
        }
        setCommand(4642, zone, message, false);
    }
    public void setFreezeEn1(String key, Object val) {
        setEnable(0, 0, 0, key, val);
    }
    public void setFreezeEn2(String key, Object val) {
        setEnable(2, 0, 1, key, val);
    }
    public void setBlackEn1(String key, Object val) {
        setEnable(1, 1, 0, key, val);
    }
    public void setBlackEn2(String key, Object val) {
        setEnable(3, 1, 1, key, val);
    }
    /**
     * Probe numbers 0-3 are input 1 freeze, input 1 black, input 2 freeze and input 2 black; LogOp
     * is 0 for freeze and 1 for black.
     */
    public void setEnable(int probeNo, int LogOp, int conferenceInput, String key, Object val) {
        int rez = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), probe_en[probeNo], 0, 1);
        if (rez == Integer.MAX_VALUE) return;
        setProbingMsb(PROBE_EN[probeNo], probeNo, conferenceInput, LogOp, rez, 4);
    }
    // Sends the full probe settings, with the byte at 'index' replaced by the new value
    private void setProbingMsb(String message, int probeNo, int conferenceInput, int LogOp, int val, int index) {
        byte[] message0;
        message0 = new byte[8];
        message0[0] = (byte)0x10;
        message0[1] = (byte)0x22;
        message0[2] = (byte)conferenceInput;
        message0[3] = (byte)LogOp;
        message0[4] = (byte)probe_en[probeNo]; 
        message0[5] = (byte)probe_val[probeNo];
        message0[6] = (byte)(probe_dur[probeNo]+1);
        message0[7] = (byte)probe_reset[probeNo];
        message0[index] = (byte)val;
        setCommand(4130, message0, message, false);
    }
    public void setFreezeVal1(String key, Object val) {
        setFreezeVal(0, 0, 0, key, val);
    }
    public void setFreezeVal2(String key, Object val) {
        setFreezeVal(2, 0, 1, key, val);
    }
    public void setBlackVal1(String key, Object val) {
        setBlackVal(1, 1, 0, key, val);
    }
    public void setBlackVal2(String key, Object val) {
        setBlackVal(3, 1, 1, key, val);
    }
    public void setFreezeVal(int probeNo, int LogOp, int conferenceInput, String id, Object val) {
        // Freeze thresholds take 0-2 (three choices) and black thresholds 0-14.
        int rez = DensiteByteParser.getNewIntVal(id, ((Integer)val).intValue(), probe_val[probeNo], 0, 2);
        if (rez == Integer.MAX_VALUE) return;
        setProbingMsb(PROBE_VAL[probeNo], probeNo, conferenceInput, LogOp, rez, 5);
    }
    public void setBlackVal(int probeNo, int LogOp, int conferenceInput, String id, Object val) {
        int rez = DensiteByteParser.getNewIntVal(id, ((Integer)val).intValue(), probe_val[probeNo], 0, 14);
        if (rez == Integer.MAX_VALUE) return;
        setProbingMsb(PROBE_VAL[probeNo], probeNo, conferenceInput, LogOp, rez, 5);
    }
    public void setFreezeDur1(String key, Object val) {
        setDur(0, 0, 0, key, val);
    }
    public void setFreezeDur2(String key, Object val) {
        setDur(2, 0, 1, key, val);
    }
    public void setBlackDur1(String key, Object val) {
        setDur(1, 1, 0, key, val);
    }
    public void setBlackDur2(String key, Object val) {
        setDur(3, 1, 1, key, val);
    }
    public void setDur(int probeNo, int LogOp, int conferenceInput, String id, Object val) {
        int rez = DensiteByteParser.getNewIntVal(id, ((Integer)val).intValue(), probe_dur[probeNo], 0, 89);
        if (rez == Integer.MAX_VALUE) return;
        // The UI duration is zero-based, so it is sent plus one: 14 → byte 15.
        setProbingMsb(PROBE_D[probeNo], probeNo, conferenceInput, LogOp, rez+1, 6);
    }
    public void setFreezeReset1(String key, Object val) {
        setReset(0, 0, 0, key, val);
    }
    public void setFreezeReset2(String key, Object val) {
        setReset(2, 0, 1, key, val);
    }
    public void setBlackReset1(String key, Object val) {
        setReset(1, 1, 0, key, val);
    }
    public void setBlackReset2(String key, Object val) {
        setReset(3, 1, 1, key, val);
    }
    public void setReset(int probeNo, int LogOp, int conferenceInput, String id, Object val) {
        int rez = DensiteByteParser.getNewIntVal(id, ((Integer)val).intValue(), probe_reset[probeNo], 0, 10);
        if (rez == Integer.MAX_VALUE) return;
        setProbingMsb(PROBE_RESET[probeNo], probeNo, conferenceInput, LogOp, rez, 7);
    }
    /**
     * A 16-byte reply, 4 bytes per probe: enable (bit 0), threshold, duration+1 and reset.
     * Example: probe 2 reads enable at 8, threshold at 9, duration at 10 and reset at 11.
     */
    private boolean _1021(byte[] status, Map exMap) {
        if (status.length == 16) {
            int probeEn, time;
            for (int i = 0; i < 4; i++) {
                probeEn = (status[i*4] & 0x01);
                if (probe_en[i] != probeEn) {
                    probe_en[i] = probeEn;
                    exMap.put(PROBE_EN[i], ServiceConstants.IntegerParams[probeEn]);
                    if (allDataReady) refreshProbingStatus(exMap);
                }
                time = checkRange(status[2 + i*4] - 1, 0, 89);
                if (probe_dur[i] != time) {
                    probe_dur[i] = time;
                    exMap.put(PROBE_D[i], ServiceConstants.IntegerParams[time]);
                }
                time = checkRange(status[3 + i*4], 0, 10);
                if (probe_reset[i] != time) {
                    probe_reset[i] = time;
                    exMap.put(PROBE_RESET[i], ServiceConstants.IntegerParams[time]);
                }
            }
            // freeze probes allow 0..2, black probes 0..14
            time = checkRange(status[1], 0, 2);
            if (probe_val[0] != time) {
                probe_val[0] = time; 
                exMap.put(PROBE_VAL[0], ServiceConstants.IntegerParams[time]);
            }
            time = checkRange(status[5], 0, 14);
            if (probe_val[1] != time) {
                probe_val[1] = time;
                exMap.put(PROBE_VAL[1], ServiceConstants.IntegerParams[time]);
            }
            time = checkRange(status[9], 0, 2);
            if (probe_val[2] != time) {
                probe_val[2] = time;
                exMap.put(PROBE_VAL[2], ServiceConstants.IntegerParams[time]);
            }
            time = checkRange(status[13], 0, 14);
            if (probe_val[3] != time) {
                probe_val[3] = time;
                exMap.put(PROBE_VAL[3], ServiceConstants.IntegerParams[time]);
            }
        }
        return true;
    }
    /**
     * For each meter byte, bit 7 clear gives off (0), otherwise the low 7 bits plus one (0x83 →
     * 4). Rate byte 4 maps at most 10 to 2, 11-15 to 1 and higher values to 0. Transmitters are
     * started or stopped only when a meter turns on or off, not when it changes source.
     */
    private boolean _10A1(byte[] data, HashMap exMap) {
        meterBytes = data;
        boolean isChanged = false;
        int status;
        for (int i = 0; i < 4; i++) {
            status = (data[i]&0x80) == 0 ? 0:(data[i] & 0x7f) + 1;
            if (meterStatus[i] != status) {
                if (meterStatus[i] == 0 || status == 0 || meterStatus[i] == -1) {
                    meterStatus[i] = status;
                    processAlmActivation(i);
                } else meterStatus[i] = status;
                exMap.put(IC_StringKeys.METER_ENABLED[i], ServiceConstants.IntegerParams[meterStatus[i]]);
                isChanged = true;
            }
        }
        int v = data[4] & 0x7f;
        if (v <= 10) v = 2; 
        else if (v <= 15) v = 1; 
        else v = 0;
        if (meterFreqVal != v) {
            meterFreqVal = v;
            isChanged = true;
            exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal), 1, true, 1));
        }
        // Timing is computed from the raw rate byte before its top two bits are cleared in the
        // cached copy resent by the meter setters.
        updateRalmTiming(0);
        updateRalmTiming(1);
        meterBytes[4] = (byte)(meterBytes[4] & 0x3f);
        if (isChanged && allDataReady) {
            for (int i = 0; i < 4; i++) 
                dataToSave.put(IC_StringKeys.METER_ENABLED[i], new Integer(meterStatus[i]));
            dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
            saveData();
        }
        return isChanged;
    }
    /**
     * Status 0 stops and disposes the transmitter; any other status creates a new meter stream and
     * RTP transmitter named by audioTokens and starts it.
     */
    private void processAlmActivation(int tmp) {
        try {
            if (meterStatus[tmp] == 0) {
                if (transmitter[tmp] != null) {
                    transmitter[tmp].stop();
                    transmitter[tmp].dispose();
                    transmitter[tmp] = null;
                    tramitterStarted[tmp] = false;
                }
            }
            else {
                meterStream[tmp] = new MTAudioMeterDataStream(this);
                transmitter[tmp] = MTRtpTransmitter.newInstance(audioTokens[tmp], meterStream[tmp]);
                transmitter[tmp].init();
                transmitter[tmp].start();
                tramitterStarted[tmp] = true;
            }
        } catch(Exception x) {
            x.printStackTrace();
        }
    }
    /**
     * Even format indices count as 60 Hz for meter timing.
     */
    boolean is60HzIn(int input) {
        return inFormat[input] % 2 == 0;
    }
    /**
     * Period per unit of the rate byte: 16.67 ms for 60 Hz inputs and 20 ms otherwise, e.g. 10 →
     * 166 ms or 200 ms.
     */
    private void updateRalmTiming(int tmp) {
        if (meterBytes != null) {
            if (is60HzIn(tmp)) freqMillis[tmp] = (int)(meterBytes[4] * 16.67);
            else freqMillis[tmp] = (int)(meterBytes[4] * 20.0);
        }
    }
    public void setMeterE_0(String key, Object val) {
        setMeterEnable(0, key, val);
    }
    public void setMeterE_1(String key, Object val) {
        setMeterEnable(1, key, val);
    }
    public void setMeterE_2(String key, Object val) {
        setMeterEnable(2, key, val);
    }
    public void setMeterE_3(String key, Object val) {
        setMeterEnable(3, key, val);
    }
    /**
     * Resends the cached meter bytes with this meter's byte replaced. Opcode 4258 is 0x10A2, and
     * the request is always treated as SET.
     */
    private void setMeterEnable(int chan, String key, Object val) {
        int rez = DensiteByteParser.getNewIntVal("SET", ((Integer)val).intValue(), meterStatus[chan], 0, 16);
        if (rez == Integer.MAX_VALUE) return;
        byte[] cFrame = new byte[7];
        cFrame[0] = 0x10;
        cFrame[1] = (byte)0xa2;
        System.arraycopy(meterBytes, 0, cFrame, 2, meterBytes.length);
        cFrame[2+chan] = getMeterByte(rez);
        setCommand(4258, cFrame, key, false);
    }
    /**
     * Sends all four meter sources and the rate byte together, used when replaying saved settings.
     */
    private void activateMeter(int en[], int fr) {
        fr = getSetFreq(fr);
        byte[] cFrame = new byte[7];
        cFrame[0] = 0x10;
        cFrame[1] = (byte)0xa2;
        for (int i = 0; i < 4; i++) 
            cFrame[2+i] = getMeterByte(en[i]);
        cFrame[6] = (byte)fr;
        setCommand(4258, cFrame, "aMeter_E", false);
    }
    // 0 disables the meter; otherwise the enable bit plus the zero-based source
    private byte getMeterByte(int tmp) {
        if (tmp == 0) return (byte)0x00;
        else return (byte)(0x80 | (tmp - 1));
    }
    private void setMeterFreq(String key, Object val) {
        int rez = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), meterFreqVal, 0 , 2);
        if (rez == Integer.MAX_VALUE) return;
        rez = getSetFreq(rez);
        byte[] cFrame = new byte[7];
        cFrame[0] = 0x10;
        cFrame[1] = (byte)0xa2;
        System.arraycopy(meterBytes, 0, cFrame, 2, meterBytes.length);
        cFrame[6] = (byte)rez;
        setCommand(4258, cFrame, "aMeter_freq", false);
    }
    /**
     * Inverse of _10A1's rate mapping: index 0 → 20, 1 → 15, 2 → 10.
     */
    private int getSetFreq(int fr) {
        if (fr == 0) return 20;
        else if (fr == 1) return 15;
        else return 10;
    }
    public void addConsumer(MTRawDataConsumer consumer) {
    }
    public void removeConsumer(MTRawDataConsumer consumer) {
    }
    public boolean isConsumer(MTRawDataConsumer consumer) {
        return false;
    }
    // Splits the interleaved meter samples into one packet per active stream
    private void almData(byte[] data) {
        try {
        int numberOfActiveStreams = 0;
        int extra = 4;
        for (int i = 0; i < 4; i++)
            if (meterStatus[i] != 0) numberOfActiveStreams++;
        
        int numberOfBytesPerChannel = 48 / numberOfActiveStreams;
        int msgLen = numberOfBytesPerChannel * 2 + numberOfBytesPerChannel / 2 + extra;
        byte[][] contents = new byte[numberOfActiveStreams][msgLen];
        int byteIdx = 0, msgIdx = extra;
               
        for (int i = 0; i < numberOfBytesPerChannel; i+=2) {
            for (int j = 0; j < numberOfActiveStreams; j++) {
                
                // Each sample keeps the low 6 bits of two bytes and packs their top two bits into
                // the fifth byte (first byte's into bits 2-3, second's into bits 0-1).
                contents[j][msgIdx] = (byte)(data[byteIdx] & 0x3f);
                contents[j][msgIdx+1] = (byte)(data[byteIdx+1] & 0x3f);
                contents[j][msgIdx+2] = 0x00;
                contents[j][msgIdx+3] = 0x00;
                contents[j][msgIdx+4] = (byte)(((data[byteIdx] >> 4) & 0x0c ) | ((data[byteIdx+1] >> 6) & 0x03));
                byteIdx += 2;
            }
            msgIdx += 5;
        }
        
        // packet header
        for (int i = 0; i < numberOfActiveStreams; i++) {
            // Header byte 0 sets bit 7 and the sample count, e.g. 12 samples → 0x8C; byte 1 is
            // input 1's period.
            contents[i][0] = (byte)(0x80 | (numberOfBytesPerChannel / 2));
            contents[i][1] = (byte)freqMillis[0];
            contents[i][2] = (byte)0x98;
            contents[i][3] = (byte)0x00;
        }
        int idxContents = 0;
        // Packets go in meter order to meters that are on and started; the k-th active meter gets
        // the k-th packet.
        for (int i = 0; i < meterStatus.length; i++) {
            if (meterStatus[i] > 0) {
                if (tramitterStarted[i]) {
                    if (contents.length > idxContents) {
                        meterStream[i].updateData(contents[idxContents], 0, contents[idxContents].length);
                        idxContents++;
                    }
                }
            }
        }
        
        } catch (Exception x) {
            log.error("almData", x);
        }
    }
    /**
     * State of one lipsync audio channel. Slots 0-4 of audParams are decoded readings, slot 5 the
     * lock class (1-5) and slot 6 the last delay read while the level was at least 40. Both inputs
     * are needed to keep slot 6.
     */
    class AudioLipsync {
            int number, group = -1, enable = -1, chAssign = -1;
            int[] audParams = new int[] {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, 0, Integer.MIN_VALUE};
            int alarmStatus = -10;
            String rateAlarm;
            int counter;
        AudioLipsync(int channel) {
            number = channel;
            counter = 0;
            // Group starts at 0 (not assigned to A or B) until _1614 reports one.
            group = 0;
        }
        
        /**
         * Sets the delay text to "Silence", "Unlocked", the formatted delay or "---", then updates
         * the quality and status alarms. Every alarm dispatch is skipped when the value is
         * unchanged.
         */
        void processAlarm(Map exMap) {
            String tmpAlarm;
            if (globalLipsyncStatus == 1 && enable != 0) {
                if (isChannelSilence(number)) tmpAlarm = SILENCE;
                else {
                    if (audParams[5] == 3) tmpAlarm = UNLOCKED;
                    else tmpAlarm = format_MSec(audParams[0]);
                }
            } else tmpAlarm = NA;
            if (rateAlarm == null || !rateAlarm.equals(tmpAlarm)) {
                rateAlarm = tmpAlarm;
                dispatchAlarm(logLipsyncDelay[number], rateAlarm);
            }
            dispatchAudQuality(number, exMap);
            processLipsyncAlarm();
        }

        /**
         * Decodes five signed values from this channel's 10 bytes. The level used is value 2, or
         * value 1 when value 2 is -1. Levels below 50 give classes 1, 2 and then 3 on consecutive
         * readings. At 50 or more the class is 5 (above 80) or 4, and the counter resets.
         */
        boolean processLipsyncMessage(Map exMap) {
            byte[] m = lipsyncBytesAudio[number];
            boolean changed = false;
            
            for (int i = 0; i < 5; i++) {
                int tmp = MTDensiteService_114.getVal(m[i*2], m[i*2+1]);
                if (audParams[i] != tmp) {
                    audParams[i] = tmp;
                    changed = true;
                }
            }
            int tmp;
            tmp = audParams[2] == -1 ? audParams[1] : audParams[2];
            
            if (tmp >= 40) {
                if (audParams[6] != audParams[0]) {
                        audParams[6] = audParams[0];
                        changed = true;
                }
            }
            if (inStatus[0] >= 6 || inStatus[1] >= 6) {
                if (audParams[6] != Integer.MIN_VALUE) {
                    audParams[6] = Integer.MIN_VALUE;
                    changed = true;
                }
            }
            // below 50 the state degrades step by step to 3 (unlocked) on consecutive messages
            if (tmp < 50) {
                counter++;
                if (counter == 1) {
                    if (audParams[5] != 1) {
                        audParams[5] = 1;
                        changed = true;
                    }
                } else if (counter == 2) {
                    if (audParams[5] != 2) {
                        audParams[5] = 2;
                        changed = true;
                    }
                } else if (counter == 3) {
                    if (audParams[5] != 3) {
                        audParams[5] = 3;
                        changed = true;
                    }
                    counter = 3;
                }
            } else {
                if (tmp > 80) {
                    if (audParams[5] != 5) {
                        audParams[5] = 5;
                        changed = true;
                    }
                } else if (audParams[5] != 4) {
                    audParams[5] = 4;
                    changed = true;
                }
                counter = 0;
            }
            
            processAlarm(exMap);
            if (changed) exMap.put(LIPSYNC_AUD_STATUS[number], new MTParameter(audParams, 1, true, 1));
            if (allDataReady) processLipsyncAlarm(exMap);
            return changed;
        }
                
        /**
         * Channels 0-7 use bit n of byte 1 and channels 8-15 bit n-8 of byte 0; e.g. channel 10
         * reads bit 2 of byte 0. A set bit gives 2 and a clear bit 1, forced to 0 when lipsync is
         * off or the channel is silent.
         */
        void processLipsyncAlarm(Map exMap) {
            if (lipsyncStatusBytes == null) return;
            int tmp = -10;
            if (number < 8) tmp = (lipsyncStatusBytes[1] >> number) & 1;
            else tmp = (lipsyncStatusBytes[0] >> (number-8)) & 1;
            if (globalLipsyncStatus == 0 || isChannelSilence(number)) tmp = 0;
            else tmp = tmp == 1 ? 2:1;
            if (alarmStatus != tmp) {
                alarmStatus = tmp;
                exMap.put(LIPSYNC_AUD_ALARM_STATUS[number], ServiceConstants.IntegerParams[tmp]);
                processLipsyncAlarm();
            }
        }

        /**
         * Skips until processLipsyncAlarm(Map) has set a status. Sends ALARM_VALS for the status,
         * or -1 when lipsync is off, the channel is disabled or it is unlocked.
         */
        void processLipsyncAlarm() {
            if (alarmStatus == -10) return;
            int tmp = -1;
            if (globalLipsyncStatus == 1 && audioObjects[number].enable == 1) {
                if (audParams[5] != 3) tmp = ALARM_VALS[alarmStatus];
            }
            if (logLipsyncStatus_val[number] != tmp) {
                logLipsyncStatus_val[number] = tmp;
                dispatchAlarm(logLipsyncStatus[number], tmp);
            }
        }
    }
    
}
