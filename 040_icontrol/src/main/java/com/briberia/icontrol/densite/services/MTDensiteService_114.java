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

/**
 * Service for the HLP-1801 card. It maps parameter keys to setter methods by name, publishes Jini
 * entries chosen by the firmware major version, and sends start-up commands unless the firmware is
 * above major 5.
 */
public class MTDensiteService_114 extends MTDensiteCardService2
    implements HLP1801_0114Interface, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {
    static Logger log = Logger.getLogger(MTDensiteService_46.class);

    private static final int SUPPRTED_MAJOR = 5;
    private static final int SUPPRTED_MIDDLE = 0;
    private static HashMap staticMap = new HashMap();
    private HashMap serviceCommands = new HashMap();
    private byte[][] alarmBytes = new byte[6][3];
    private static HashMap mapAccessIndxAlarm;
    
	private int serviceVersion;
    private boolean isMySlot = true;
    private int rearVal = -1;
    private boolean isLoaded;
    
    private int userMode = 0;
    private Object syncWait = new Object();

    private HashMap dataToSave = new HashMap();
	private boolean prossPostInitInProgress;
    private SDI_MSBAdapter msbAdapter;
    private byte[] meterBytes;
    private int[] freqMillis = {-1, -1};
    private boolean waitForProfile;
    private Object waitProfileObject = new Object();
    private MTProfileData pData;
    private boolean waitForWritingProfile;
    private Object waitWritingProfileObject = new Object();
    private boolean writeProfileFailed;
    private int[] inStatus = {-1, -1};
    private int[] inFormat = {-1, -1};
    private double[] aspectRatio = {-1.0, -1.0};
    private int inSelected = -1;
    
    // thumbnails
    private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[2];
    private byte[] thBytes;
    private int[] thumbnailEnabled = {-1, -1};
    private int thumbnailType = -1;
    private int format = -1;
    private int quality = -1;
    private int rate = -1;
	private static int MAX_COUNTER_SCRAP_THUMBNAIL;
    private int[] header_W = {-1, -1};
    private int[] header_H = {0, 0};
    private boolean[] playerStarting = {false, false};
    private int[] thBusyState = {1, 1};
    static final int[][][] IDX_SILENCE;
    static final int[][] IDX_PCM;
    private byte[] audioStatusBytes;
    private int[][] grp_status = {{-10, -10, -10, -10}, {-10, -10, -10, -10}};
    private int[][] grp_Alarms = {{-10, -10, -10, -10}, {-10, -10, -10, -10}};
    /**
     * Indexed [input][group][channel], the same 2 x 4 x 4 shape that the handler loops register.
     */
    private int[][][] chSilDet = {{{-10, -10, -10, -10}, {-10, -10, -10, -10}, {-10, -10, -10, -10},
            {-10, -10, -10, -10}},
            {{-10, -10, -10, -10}, {-10, -10, -10, -10}, {-10, -10, -10, -10}, {-10, -10, -10, -10}}};
    private int[][][] chPcm = {{{-10, -10, -10, -10}, {-10, -10, -10, -10}, {-10, -10, -10, -10}, {-10, -10, -10, -10}},
            {{-10, -10, -10, -10}, {-10, -10, -10, -10}, {-10, -10, -10, -10}, {-10, -10, -10, -10}}};
    private int[][][] audDet_val = {{{-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1}},
            {{-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1}}};
    private int[][][] sigThreshold = {{{-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1}},
            {{-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1}}};
    private int[][][] noSigDelay = {{{-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1}},
            {{-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1}}};
    /**
     * Indexed [input][group], with 12 bytes per group.
     */
    private byte[][][] audProcBytes = new byte[2][4][12];
    private boolean audioProcMessageReady = false;
	private int[][] chPcmStatus;
    private int[] probe_en = {-1, -1, -1, -1};
    private int[] probe_val = {-1, -1, -1, -1};
    private int[] probe_dur = {-1, -1, -1, -1};
    private int[] probe_reset = {-1, -1, -1, -1};
    /**
     * One row per lipsync audio index 0 to 15, matching the 16-entry loops.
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
    int globalLipsyncStatus = -1;
    int[] vidParams = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, 0};
    int countMsgToSend = 0;
    long lastRecTime;
    int vidQuality = -1;
    AudioLipsync[] audioObjects;
    int vidQualityUnknownCounter = 0;
    private int audioLead = -1;
    private int audioLate = -1;
    private int intraGroupDelay = -1;
    private int audioLeadMsec;
    private int audioLateMsec;
    private int grpAAlarmStatus = -10;
    private int grpBAlarmStatus = -10;
    private boolean lipsyncInitialized;
    private int minMaxA = Integer.MAX_VALUE;
    private int minMaxB = Integer.MAX_VALUE;
    private OverallStatusSupportedAlarm[] logLipsyncStatus = new OverallStatusSupportedAlarm[16];
    private int[] logLipsyncStatus_val = {-10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10,
            -10};
    private StatusLogAlarm[] logLipsyncQuality = new StatusLogAlarm[16];
    private int[] logLipsyncQuality_val = {-10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10,
            -10};
    private StatusLogAlarm[] logLipsyncDelay = new StatusLogAlarm[16];
    private OverallStatusSupportedAlarm logLipsyncQuality_vid;
    private StatusLogAlarm logLipsync_vidDelay;
    private String logLipsync_vidDelayVal;
    private OverallStatusSupportedAlarm logLipsyncQuality_grpA;
    private OverallStatusSupportedAlarm logLipsyncQuality_grpB;
    private byte[] chAssignBytes;
    private byte[] thresholdBytes;

	private static final int[] ALARM_VALS;
	
	private static final int[] QUALITY_ALARM_VALS;
	
	private static final String UNLOCKED = "Unlocked";
	private static final String NA = "---";
	private static final String SILENCE = "Silence";
    private byte[][] lastThumbnail = new byte[2][];
    private OverallStatusSupportedAlarm logID_NoSignal1;
    private OverallStatusSupportedAlarm logID_NoSignal2;
    private OverallStatusSupportedAlarm[] logID_vid1 = new OverallStatusSupportedAlarm[2];
    private OverallStatusSupportedAlarm[] logID_vid2 = new OverallStatusSupportedAlarm[2];
    private OverallStatusSupportedAlarm[][][] logID_Silence = new OverallStatusSupportedAlarm[2][4][4];
    private int[] probeStatus = {-10, -10, -10, -10};
    private byte[] statusBytes;
    
    /**
     * Four meters, indexed like IC_StringKeys.METER_ENABLED 0 to 3. meterStatus decides which
     * transmitters stopCommand releases.
     */
    private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
    private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
    private boolean[] tramitterStarted = {false, false, false, false};
    private int meterFreqVal = -1;
    private int[] meterStatus = {-1, -1, -1, -1};
    private String[] audioTokens;
    private byte[] lipsyncStatusBytes;
    private HashMap ssTable = new HashMap();

    static {
        initStaticMap();
        mapAccessIndxAlarm = new HashMap();
        MAX_COUNTER_SCRAP_THUMBNAIL = 3;
        // {byte index, bit offset} per input, group and channel
        IDX_SILENCE = new int[][][] {{{1, 0}, {1, 4}, {2, 0}, {2, 4}}, {{3, 0}, {3, 4}, {4, 0}, {4, 4}}};
        // One byte index per input and group. Input 0 uses bytes 5 to 8 and input 1 uses bytes 9
        // to 12.
        IDX_PCM = new int[][] {{5, 6, 7, 8}, {9, 10, 11, 12}};
        DNOTKNOWCOUNT_YELLOW = 2;
        DNOTKNOWCOUNT_GREEN = 1;
        ALARM_VALS = new int[] {-1, 0, 1};
        QUALITY_ALARM_VALS = new int[] {-1, 0, 2, 3, 0, 0};
    }

    public MTDensiteService_114() throws RemoteException {
        log.info("Service HLP-1801 Started");
        // One thumbnail control per input. stopCommand stops both and nulls the slots.
        mediaControls[0] = new ThumbnailMediaControl();
        mediaControls[1] = new ThumbnailMediaControl();
        // A failing registration ends this block, so every key after it stays without a handler.
        // The alarm handler and the MSB adapter below are still created.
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
            for (int in = 0; in < 2; in++) {
                for (int grp = 0; grp < 4; grp++) {
                    for (int ch = 0; ch < 4; ch++) {
                        // One handler per input, group and channel gives 2 x 4 x 4 = 32 keys per
                        // table, 96 in all. For example, input 1, group 2, channel 3 maps to
                        // setSilDet_1_2_3.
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
            // 16 lipsync audio entries with three keys each. The index goes into the method name,
            // as in setLipsyncGroup_15.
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
            // One enable key per meter, indexed 0 to 3 like the meter and transmitter arrays.
            for (int i = 0; i < 4; i++) {
                registerHandler(serviceCommands, IC_StringKeys.METER_ENABLED[i], "setMeterE_" + i, params);
            }
            registerHandler(serviceCommands, "aMeter_freq", "setMeterFreq", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        createServiceAlarmHandler();
        msbAdapter = new SDI_MSBAdapter(this);
    }
	
    protected void doExtraInit() {
        // The adapter gets the card data before initializeParameters runs.
        msbAdapter.setData(data);
        
        msbAdapter.initializeParameters("HLP-1801", "HLP-1801", "HLP-1801");

        Entry[] tmp = new Entry[5];
        tmp[0] = new net.jini.lookup.entry.Name("HLP-1801");
        tmp[1] = new net.jini.lookup.entry.Comment("HD/SD SDI Lip-Synchronization Probe");
        tmp[3] = new MirandaServiceStatus("OK");
        // entrys holds this same array, not a copy, so the tmp[2] and tmp[4] set below are what
        // entrys publishes.
        entrys = tmp;
        // majorVersion and middleVersion are read only after this call sets them.
        parseVersion();
        boolean needUpdate = false;
        // Major 0 gives serviceVersion 2 and major 1 gives 1. Majors 2 to 5 leave serviceVersion
        // as it was. Anything above 5 gets the warning panel, serviceVersion -1 and
        // canProcessUpdate false.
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

        // The directory is created before reading. A null map leaves dataToSave unchanged, and
        // stored keys overwrite equal keys already present.
        LatchUtilities.createDirectoryForCard(data.token);
        HashMap tempMap = LatchUtilities.readPresistantData(data.token);
        if (tempMap != null) {
            dataToSave.putAll(tempMap);
        }
        
        // Alarms, lipsync and general init run after persisted values are merged, so dataToSave
        // already holds them.
        initAlarms();
        
        initLipsync();
        
        init();
    }

    protected void stopCommand() {
        super.stopCommand();
        // Thumbnail and meter cleanup sit in separate try blocks, so an exception in the first
        // still lets the transmitters stop.
        try {
	    	for (int i = 0; i < 2; i++) {
	        	if (mediaControls[i] != null) {
	        		mediaControls[i].setStarted(false);
	        	}
	        	// The slot is cleared even when already null. Nothing here rebuilds the controls
	        	// made in the constructor.
	        	mediaControls[i] = null;
	    	}
        	
    	} catch (Exception ex) {
    		log.error("stopCommand", ex);
    	}
     	try {
        	for (int i = 0; i < 4; i++) {
        		// Only meters whose status is not 0 are stopped and released. The initial -1
        		// counts as non-zero.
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
        // This runs outside both try blocks, so an exception here reaches the caller. msbAdapter
        // is null afterwards.
        msbAdapter.cleanUp();
        msbAdapter = null;
    }

    protected MTDensiteCommand[] getInitialSetCommands() {
        // serviceVersion -1 marks firmware above major 5, and returning null sends no commands to
        // such a card.
        if (serviceVersion == -1) {
        	return null;
        }
    	// Every call replaces initialCommands with a new one-element array.
    	initialCommands = new MTDensiteCommand[1];
        
        initialCommands[0] = new MTDensiteCommand();
        initialCommands[0].message = new byte[] { 0x10, 0x02, 0, 0x01, 0x01, (byte)0x05 };
        initialCommands[0].opcode = 4098;
        initialCommands[0].commandType = 20;
        return initialCommands;
    }

    protected MTDensiteCommand[] getInitializationCommands() {
        // Same rule as the initial set commands: firmware above major 5 gets no initialization
        // commands.
        if (serviceVersion == -1) {
        	return null;
        }
    	ArrayList lst = new ArrayList();
        
        // Commands go out in list order. The number markers count entries, 18 in all.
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
    
}
