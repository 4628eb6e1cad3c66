/*
 * Drives a composite-to-SDI decoder card: card replies become parameter updates for remote panels,
 * and panel requests become card command messages. messageReceived sends each reply opcode to a
 * handler that compares the decoded bytes with cached fields and puts only changed values or
 * descriptors into the map it is given. setParam first invokes a setter registered by key in
 * serviceCommands, then falls back to key checks for options, profiles, mixers and probes; each
 * setter builds a byte message for setCommand. doExtraInit must run before everything else, and
 * processPostInit later replays persisted settings and starts probe polling. Format, reference and
 * timing fields are shared, so timing limits and alarm states are recomputed whenever any of them
 * changes.
 */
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
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.util.Vector;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MTVBIDataInfo;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.net.InetAddress;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import java.lang.reflect.Method;
import com.briberia.icontrol.densite.services.tools.MSBServiceEntryVerifier;
import com.briberia.icontrol.densite.services.tools.MSBTool;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.msb.MSBPersistancyKeys;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import java.util.Iterator;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.icontrol.service.ServiceAlarmHandler;

/**
 * Service for the DEC-1002 composite to SDI decoder card.
 */
public class MTDensiteService_56 extends MTDensiteCardService2 implements DEC1002_0056Interface, LumaChromaProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MillisCountTimerClient, MTRawDataProducer, LightCCParserAlarmListener, XDSListener {
    private static final Logger log = Logger.getLogger(MTDensiteService_56.class);
    private static final String VID_GAINS = "VID_GAINS";
    /**
     * Internal codes for input formats. _1031 maps the card's raw format index 0..5 to 13..18 and
     * a missing input to 12, while 10 and 11 mark the 525 and 625 line families used as the
     * reference format.
     */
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
     * Choice lists for an audio bus selector. checkAbusSelection_A and _B assign these exact
     * arrays and compare them by reference, so the lists must stay shared static objects and must
     * not be copied.
     */
    private static MTChoice[] abusSel_A1 = { new MTChoice(LEX.GenericKeys[119], null, true) };
    private static MTChoice[] abusSel_A1_2A = { new MTChoice(LEX.GenericKeys[119], null, true),
            new MTChoice(LEX.GenericKeys[120], null, false) };
	/**
	 * Both buses offered and active; also the list used when the card system is neither 0 nor 1.
	 */
	private static MTChoice[] abusSel_A1_A2 = new MTChoice[] {
		new MTChoice(LEX.GenericKeys[119],null,true),
		new MTChoice(LEX.GenericKeys[120],null,true)
    };
        private static String[] VBI_LINES = new String[17];

    /**
     * Text for each avStatusIn index 0..8 computed in _1031: 0..5 follow the hardware format, 6 is
     * set for a reference mismatch, 7 when no signal is detected and 8 for a forced-format
     * mismatch.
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

    /**
     * Complete reset messages that resetA_C and resetV_C send unchanged for the audio and the
     * video probe alarms.
     */
    private static byte[] MSG_RESET_A;
    private static byte[] MSG_RESET_V;
    // maps a status index to its configuration index
	/**maps each probe alarm index to its parameter index*/
    private static final int[] IDX_CONV_STATUS_TO_CONFIG;
    /**
     * Holds only -1 entries; dispatchAlarms applies it to clear every probe alarm when the probe
     * option is turned off.
     */
    private static final int[] DISBLE_ALARM_ARRAY;

    static {
        for (int i = 0; i < VBI_LINES.length; i++) {
            VBI_LINES[i] = String.valueOf(6 + i);
        }
        // staticMap is assigned here although its declaration comes later in the class; static
        // initialisers run in textual order, so initStaticMap fills it before any instance exists.
        staticMap = new HashMap();
        initStaticMap();
        MSG_RESET_A = new byte[]{16, 18, -1, -1, -1, -1, 0};
        MSG_RESET_V = new byte[]{16, 18, 0, 0, 0, 0, -4};
        // Each group of eight entries runs in descending order and the last group holds six
        // entries, 37 down to 32. acceptAlarmStatus, readStatus, checkAudioAlarm and initAlarms
        // all go through this table to turn a status bit position into a configuration index.
        IDX_CONV_STATUS_TO_CONFIG = new int[]{7, 6, 5, 4, 3, 2, 1, 0, 15, 14, 13, 12, 11, 10, 9, 8, 23, 22, 21, 20, 19,
                18, 17, 16, 31, 30, 29, 28, 27, 26, 25, 24, 37, 36, 35, 34, 33, 32};
        // One entry per probe alarm: 32 audio and 6 video.
        DISBLE_ALARM_ARRAY = new int[38];
        for (int i = 0; i < DISBLE_ALARM_ARRAY.length; i++) {
            DISBLE_ALARM_ARRAY[i] = -1;
        }
    }

    /**
     * Descriptors shared by every instance; getParamInfos copies them into a new map on each call
     * before adding the version-dependent ones.
     */
    private static HashMap staticMap;

	//alarm - input status
    private int refInUse = -1;
    /**
     * 10 or 11, the line family of the reference in use; a change forces an H timing refresh.
     */
    private int refFormatInUse = -1;
    /**
     * Raw external reference byte from the format status, where -1 means none; the start value -2
     * makes the first reply count as a change.
     */
    private int extRef=-2;
    /**
     * Raw byte 3 of the format status; 0 means no URS reference is present.
     */
    private int ursRef_presence=-1;
    /**
     * 13, 14 or 15; 13 and 15 select the narrow pedestal slider and anything else the wide one
     * (see updatePedestalInfo).
     */
    private int pedestal_type = -1;
    /**
     * value of inputFormat(the card's tvStandard)
     */
    protected int inputFormat = -1;
    /**
     * Hardware-detected format code 12..18; starts at -2 so the first report always counts as a
     * change.
     */
    private int inFormat_hard=-2;
	//common
	/**
	 * is it 525 or 625 ,which category
	 */
	private boolean in525;
	/**
	 * True for codes 13 and 17; selects IRE rather than millivolt ranges for the video probe
	 * sliders.
	 */
	private boolean isNTSC;
    /**
     * Last pedestal reply, kept so that a format change can re-derive the shown pedestal value
     * without a new read.
     */
    private byte[] pedBytes;
    /**
     * Video test switch 0 or 1; -1 until _111F has run, which keeps processTest silent.
     */
    private int test_val = -1;
    /**
     * VBI mode 0..3 after checkRange; compared with VBI_MODE_MAX to enable line selection.
     */
    private int vbiMode_val=-1;
    /**
     * Starts true, so the first reply with a mode below VBI_MODE_MAX disables the line selectors.
     */
    private boolean vbiLine_isActive = true;
    /**
     * Starts at the 525 range; checkVBILines switches it when the line family changes.
     */
    private int vbiLineSel_val=VBI_SEL_10_20;
    private int rcpLine = 0; //line indicator combo index
    private int [] vbiLineVals = new int[17];
    /**
     * The five raw line-configuration bytes in reply order; the VBI setters edit them in place and
     * sendVBIMessage resends all five.
     */
    private byte [] vbiProcbytes = new byte[5];
    /**
     * Frame delay, V timing high and low, H timing high and low as last reported. sendTiming
     * always sends all five, so each setter overwrites only its own bytes and the rest keep the
     * card's values.
     */
    private byte [] timingBytes = new byte[5] ;

    /**
     * Clamped to 0..2 by _1119.
     */
    private int frameDelay_val=-1;
    /**
     * Reference origin 0..3 from _1125; -1 blocks checkRefFormatChanges.
     */
    private int refOrigin_val = -1;
    /**
     * URS format from _1128; -1 blocks checkRefFormatChanges.
     */
    private int ursFormat_val = -1;
    private int freezeMode_val=-1;
    /**
     * Preset slot 0..4 used by load and save; held only in this service and never read from the
     * card.
     */
    private int userMode = 0;

    /**
     * Group number 0..4 assigned to each of the two embedders, 0 being off.
     */
    private int[] grp_embed = new int[]{-1,-1};
	/**
	 * The four audio test switches as last reported; -1 entries make processTest and
	 * checkCardSystemStatus skip their work.
	 */
	private int[] audTest = new int[]{-1,-1,-1,-1};
    /**
     * 0 or 1, shared by the CC and WSS output controls.
     */
    private int vWSS_CC_val = -1;

    /**
     * Forced output format 0..6.
     */
    private int outFormat = -1;
    /**
     * Source type 0..2; 2 disables the freeze choices in processInputErrorParam.
     */
    private int opMode = -1;
    /**
     * Decoding filter after checkRange with DECODE_FILTER_MAX.
     */
    private int decodFilter = -1;

    /**
     * Rear type bits; -1 makes _1031 ignore format replies until _0009 has run.
     */
    private int rearVal = -1;

    /**
     * Used only for timed waits; nothing in this class notifies it, so each wait lasts its full
     * timeout.
     */
    private Object syncWait = new Object();

	/** Hue control */
	/** Black level control */
	/** Horizontal Timing control */
	/** Vertical Timing control */
	/** Pedestal control */
	/**
	 * Luma control
	 */
	/**
	 * Chroma control
	 */
    private GenericControlParameterClass hueParameter, blackParameter, hTimingParameter, vTimingParameter, pedestalParameter, lumaParameter, chromaParameter;
    /** Mix A level controls */
    private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
    /** Mix B level controls */
    private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];

    /** Luma/chroma procamp control */
    private LumaChromaProcampClass rgbSupport;
    /**
     * 1 when the scope option is present; the line grabber setters and activateLine do nothing
     * otherwise.
     */
    private int scopeOption_val = -1;
    /**
     * 1 when the frame sync option is present; it gates the reference, frame delay and URS
     * controls and the freeze choices.
     */
    private int fsOption_val = -1;
    /**
     * Input status index 0..8 as in SIGNAL_STATUS. Values above 5 mean reference mismatch, no
     * signal or bad format, which blocks calibration and turns video and CC alarms into their
     * not-applicable states.
     */
    private int msbStatus = -1;

    /** Thumbnail and LineGrabber Control Parameter */
    Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);

    /**
     * Value published as vThumb_Restart whenever the thumbnail stream restarts.
     */
    private MTParameter mtParam1 = new MTParameter(new Integer(1), 1, true, 2);

    /**
     * Set by setRelationListener; each MSB notification is skipped while it is null.
     */
    MSBRelationListener msbRelationListener;
    MSBRelationData_SDI msbData;
    MSBRelationCommand_SDI msbCommand;
    /**
     * Set once the listener has been told the source is ready; processMSBStatus sends status
     * updates only after that.
     */
    boolean msbNotificationReady = false;

    byte[][] audProcBytes = new byte[8][9];
    byte[] noSignalByte;

    /**
     * Last mixer reply for each channel, byte 0 being the channel number; setMixParam and
     * setParameterValue patch bytes 1..9 and sendMixCommand resends them.
     */
    byte [][] audMixBytes = new byte[8][10];

    /**
     * Decoded mixer state per channel 0..7, each -1 until the first _1150 reply for that channel.
     */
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

    /**
     * Value shown for vCalibration: 0 idle, 1 running, 2 unable to start, 3 or 4 the result
     * reported by _1191.
     */
    private int calibVal = 0;
    /**
     * True when the card reports this service's slot as holding stream control.
     */
    private boolean isMySlot = true;
    /**
     * True only while a load, save or factory request is being sent, so getLoad_V first reports 1
     * and then 0.
     */
    private boolean isLoaded;
    private long lastLoadTime; // last load time.
	//-audio
    private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
    /**
     * One RTP transmitter per meter stream, created in processAlmActivation when its meter bit
     * turns on.
     */
    private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[meterStream.length];
	/**
	 * almData feeds a meter stream only when its flag here is set.
	 */
	private boolean[] tramitterStarted = new boolean[]{false, false, false, false};
	//-meters
    private int meterFreqVal = -1;
	/**
	 * Enable bit of each of the four meters; -1 until the first meter reply.
	 */
	private int[] meterStatus = new int[]{-1, -1, -1, -1};
    /**
     * Meter period in milliseconds, written as byte 1 of every meter packet.
     */
    private int freqMillis;
	/**Tokens of the four audio RTSP streams*/
	private String audioTokens[];

    /**
     * Last meter configuration reply: byte 0 holds the enable bits of meters 1..4 and byte 1 the
     * card's rate value. The meter setters read it, so they need at least one reply first.
     */
    private byte[] meterBytes;
    /**
     * Configured card system 0..2 from _1184; -1 until known.
     */
    private int cardSystem = -1;
    /**
     * 0 when the configured system matches the detected buses, 1 otherwise.
     */
    private int cardSystemStatus = -1;

    /**
     * Detected presence of the two audio buses, each 0 or 1.
     */
    private int[] abusPres = new int[]{
            -1, -1};
    /**
     * Combined test state 0..3: bit 1 is the video test and bit 0 any audio test.
     */
    private int globalTest;
    /**
     * Card system copy used by the bus selectors; starts at 2 so both buses are offered before the
     * first report.
     */
    private int srcSelType = 2;

    /**
     * Last published V timing card value; -1 until _1119 decodes one.
     */
    private int vtiming=-1;
    /**
     * Service version derived from the firmware version; -1 when the
     * firmware is not supported.
     */
    protected int serviceVersion = -1;
    /**
     * Version supported but indicate update
     */
    protected boolean deprecated = false;

    /**
     * H timing offset in card units, subtracted from card values and added back when sending;
     * nonzero only in minimum delay mode.
     */
    private int minDelayMin = -1;
    /**
     * V timing offset in lines, 0, 1 or 2, applied the same way by _1119, updateVTimingI and
     * setVTiming.
     */
    private int minDelayVTiming = 0;


    /**
     * Data persisted for the card
     */
    private HashMap dataToSave = new HashMap();
    /**
     * Blocks saveData while processPostInit replays persisted values, so the replay does not
     * rewrite the file it is reading.
     */
    private boolean prossPostInitInProgress;

    private static final String LINE_GRABBER_BYTE0 = "lgb0";
    private static final String LINE_GRABBER_BYTE1 = "lgb1";
    private static final String LINE_GRABBER_BYTE2 = "lgb2";

	//-save parameters - profiles
    private boolean waitForProfile;
    /**
     * Monitor for the profile read; waitForProfile is cleared under it by _0015 and _1136.
     */
    private Object waitProfileObject = new Object();
    /**
     * Reply holder: getProfileData creates it, _0015 or _1136 fill its data.
     */
    private MTProfileData pData;
    /**
     * Set before a profile write is sent and cleared by ackReception.
     */
    private boolean waitForWritingProfile;
    /**
     * Monitor for the profile write wait.
     */
    private Object waitWritingProfileObject = new Object();
    /**
     * Set when a profile write gets no acknowledgement within the wait; reported as 106 through
     * getParameter.
     */
    private boolean writeProfileFailed;

    /**
     * Parameter key to setter Method, filled in the constructor and read by setParam.
     */
    protected HashMap serviceCommands = new HashMap();
    /**
     * Like serviceCommands but only for probe keys; built by initProbeParameters once the probe
     * option is reported.
     */
    private HashMap probesCommands;
    /**
     * 1 when the probe option is present; most probe replies and setters are ignored otherwise.
     */
    private int probeOption = -1;

    /**
     * Per-probe cache indexed 0..37 by configuration index: 0..31 are audio (overload, silence,
     * min and max level for eight channels in blocks of eight), 32..37 video. Allocated in
     * initProbeParameters.
     */
    private int[] enables;
    /**
     * Level byte of each probe as reported, compared to detect changes.
     */
    private int[] values;
    private int[] durations;
    private int[] occurences;
    /**
     * Raw interval byte as reported; intervalsSoft holds the matching slider index.
     */
    private int[] intervals;
    private int[] intervalsSoft;
	//latch
	// Result of Probing ////////////
    private int[] status_C;
	/**
	 * Last six-byte configuration reply per probe: index, enable, value, duration, occurrence,
	 * interval. The setters patch one byte and resend all six.
	 */
	private byte probingBytes[][] = new byte[38][6];
    /**
     * Per-alarm time in milliseconds of the last seen alarm, -1 if none; slots 38..41 are CC
     * validity, CC text, VITC and WSS.
     */
    private long[] latchParams;
    /**
     * Last ten-byte probe status reply; bytes 0..4 are read once for latching, bytes 5..9 on every
     * reply.
     */
    private byte[] statusBytes;
	/**
	 * Service start time, passed to the latch computation.
	 */
	private long startTime =  System.currentTimeMillis();
    /**
     * True once every probe configuration reply has arrived.
     */
    private boolean probeDataReady = false;
    /**
     * True once the second stage (status, WSS, VITC, WSS data) has also finished.
     */
    private boolean probeDataReady2 = false;
	private boolean probeResponsesReceived[];	// responses awaited before ready2
    /**the value returned from the probe CC validity detected Alarm parameter
     * so NB the value may be 0,1,2 ,this is the raw value that is not combined
     * with the ccAlarm_D
     */
	private int ccAlarmPresence			 	=-1;
    /**
     * the virtual alarm value
     */
    /**the value which is set with the ccAlarm_D considered
     * 0:is OK
     * 1:no CC detected within the response time
     * 2:the status is not valid 
     * */
	private int ccAlarmPresence_v		 	=-1;
    /** logged to logger*/
	private int ccAlarmPresence_Log		 	=-3;
    /** CC state machine CC / vitc */
    /**with the duration setting 
     * 0:is OK
     * 1:no CC detected within the response time
     * 2:the status is not valid */
	//CC presence alarm
    private int ccAlarmPresence_withDuration = -1;
	/**
	 * Immediate CC text state: 0 present, 1 missing, 2 off; -1 until first computed.
	 */
	private int ccTTextAlarmPresence	 	=-1;
    /**temporary value of CC Text Alarm
     * 0 -> CC ok
     * 1 -> no CC detected
     * */
	private int ccTTextAlarmPresence_tmp 	=0;
    /**the value which is set with the ccAlarm_E ,and the duration
     * considered
     * 0 -> CC ok
     * 1 -> no CC detected
     * 2 -> status is OFF
     * */
    private int ccTTextAlarmPresence_withDuration = -1;
	/**
	 * Start value -3 forces the first log dispatch in updateCCExtractAlarmStatus_Duration.
	 */
	private int ccTTextAlarmPresence_withDuration_Log=-3;
    /**the temporary value of CC Text Alarm with the duration consider,
     * used only keeping track of the duration
     * 0 -> CC ok
     * 1 -> no CC detected */ 
	private int  ccTTextAlarmPresence_withDuration_tmp =0;
    /**
     * the actual alarm value
     */
    private int wssAlarmPresence = -2; // 0=absent, 1=present, 2=not detectable
    /**
     * the actual alarm value
     */
    private int vitcAlarmPresence = -2; // 0=absent, 1=present, 2=not detectable
    /**
     * Raw WSS presence bit from the VBI status reply; -1 blocks checkWssAlarmStatus.
     */
    private int wssAlarmPresence_tmp = -1;
    /**
     * Raw VITC presence bit from the VBI status reply; -1 blocks checkVitcStatus.
     */
    private int vitcAlarmPresence_tmp = -1;
    /**
     * 1 when the VBI configuration mode byte is 1 or 2, 0 when it is 0; -1 until read.
     */
    private int ccAlarm_E = -1;
    /**duration of CC alarm in seconds (default is 9)*/
    /**
     * Current closed caption alarm value
     */
    private int ccAlarm_D = 9;
    /**
     * 1 only when the VBI configuration mode byte is 2; -1 until read.
     */
    private int ccTextAlarm_E = -1;
    /**
     * Current closed caption text alarm value
     */
    private int ccTextAlarm_D = 9;

    /**
     * Bit 7 of VBI configuration byte 1; -1 until read.
     */
    private int vitcAlarm_E = -1;
    /**
     * Index into the VITC line choices: the hardware line minus 10 for 525 formats, minus 7 for
     * 625.
     */
    private int vitcAlarm_Line = -1;
    /**
     * Raw low seven bits of VBI configuration byte 1, resent unchanged by the VBI setters that
     * change something else.
     */
    private int vitcAlarm_Line_Hard = -1;

    /**
     * L21 Closed Caption Text alarm object
     */
    private LightCCParserAlarm ccTextAlarm;
    /**
     * Overall video alarm for the dashboard: 0 OK, 1 alarm, 2 everything disabled.
     */
    private int alarmStatus_V = -1;
    /**
     * Overall audio alarm with the same encoding as alarmStatus_V.
     */
    private int alarmStatus_A = -1;

    /**
     * Last byte of the VBI status reply, bits 0..2 being CC, WSS and VITC presence.
     */
    private byte vbiStatusByte;

    /**
     * Last VBI configuration reply, kept for processVBIConfig.
     */
    private byte[] vbiConfigBytes;
    private MTRtpTransmitter l21transmitter;
	private Line21Stream     l21Stream;
    /**
     * volatile because the start thread sets it while reply handlers and stopCommand read it.
     */
    private volatile boolean l21tramitterStarted;
    /**Token of the Line21 RTSP stream*/
    private String l21Token;


    /**
     * Version supported by this service.
     */
    protected int SUPPRTED_MAJOR;
    /**
     * SUPPRTED_MIDDLE above middleVersion on the supported major marks the service deprecated.
     */
    protected int SUPPRTED_MIDDLE;

    /**
     * Upper bounds set by initSpecificVars; VBI_MODE_MAX is also the only mode that enables line
     * selection.
     */
    protected int DECODE_FILTER_MAX;
    protected int VBI_MODE_MAX;

    /**
     * Latest XDS map from the CC parser; null until one arrives.
     */
    protected Map xdsData;


    /* Timer for Parameters Probes */
	/**Timer that forces the probe data check one second after a command
	 */
	class ProbeParametersTimer implements MillisCountTimerClient{
		/**
		 * Makes stop idempotent so the timer is unregistered only once.
		 */
		boolean stopped = false;
        /**
         * Registers one timer slot. setCommand2 re-arms it after each probe request, so a lost
         * reply still advances the read-out after one second.
         */
        ProbeParametersTimer() {
            MillisCountTimer.register(this, 1);
        }

        /**
         * Forces checkProbeDataReady regardless of queued commands, which re-requests the first
         * probe still missing or starts stage two.
         */
        public void timeout(int id) {
            checkProbeDataReady(true);
        }

		void startCount(){
			MillisCountTimer.startCount(this,0/*start*/,1*1000/*1 sec*/);
		}

        void stopCount() {
            MillisCountTimer.stopCount(this, 0);
        }

        /**is stopping permanently*/
			// The stopped flag makes stop idempotent, so the timer is unregistered only once.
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


    /**
     * Non-null only while the initial probe read-out runs; checkProbeDataReady2 and stopCommand
     * stop and drop it.
     */
    private ProbeParametersTimer probeTimer;

    /**
     * Alarms created in initAlarms; each is updated through dispatchAlarm with -1 when the
     * condition does not apply.
     */
    private OverallStatusSupportedAlarm logID_NoSignal;
    private OverallStatusSupportedAlarm logID_DetError;
    private OverallStatusSupportedAlarm logID_RefMismatch;
	//alarm input status
    private OverallStatusSupportedAlarm logID_NoRef;
    private OverallStatusSupportedAlarm logID_Test;
    private OverallStatusSupportedAlarm logID_ccValidity;
    private OverallStatusSupportedAlarm logID_ccText;
    /**probe alarms: audio (0..31) then video (32..37)
     * */
    private OverallStatusSupportedAlarm[] probeAlarms = new OverallStatusSupportedAlarm[38];
    /**Log Alarms for Channel mute on Mixers(8Nos)*/
	private OverallStatusSupportedAlarm[] logID_MixerMute= new OverallStatusSupportedAlarm[8];
    /**
     * Text alarms carrying the card system name and the input status text.
     */
    private StatusLogAlarm csTextAlarm;
    private StatusLogAlarm formatTextAlarm;
    private OverallStatusSupportedAlarm alarmCardSystem;
    private OverallStatusSupportedAlarm logID_a1Presence; // support
    // status
    // subclass
    // alarm
    private OverallStatusSupportedAlarm logID_a2Presence; // support
    // status
    // subclass
    // alarm
    private OverallStatusSupportedAlarm[] log_Test = new OverallStatusSupportedAlarm[4];
	private Object l21Transmitter_lock=new Object();
    /**
     * Audio word length flag from bit 0 of the 0x1147 reply; -1 until read.
     */
    private int wordLen = -1;
    /**
     * Highest mixer source channel index: 15 from service version 4, else 7; replies above it read
     * as 0.
     */
    private int maxMixChannels;

/**
 * Maps each parameter key to a public setter taking (String type, Object value), then creates the
 * range helpers whose callbacks arrive in setParameterValue. A failure during lookup is only
 * logged, which skips the registrations after it in the try block.
 */
public MTDensiteService_56() throws RemoteException {
  try {
    // Every setter must have exactly this (String, Object) signature to be found by name.
    Class[] classes = new Class[]{
        Class.forName("java.lang.String"),
            Class.forName("java.lang.Object")
    };

    // Each pair is parameter key then method name; setParam invokes the method with the request
    // type and value.
    registerHandler2(serviceCommands, "vLuma", "setLuma", classes);
    registerHandler2(serviceCommands, "vChroma", "setChroma", classes);
    registerHandler2(serviceCommands, "vAllGain", "setAll", classes);
    registerHandler2(serviceCommands, "vHue", "setHue", classes);
    registerHandler2(serviceCommands, "vSetup", "setSetup", classes);
    registerHandler2(serviceCommands, "vTest", "setTest", classes);
    registerHandler2(serviceCommands, "vVBlankMode", "setBlankingMode", classes);
    registerHandler2(serviceCommands, "vVbiLineData", "setVBI_iControl", classes);
    // The card system selector goes through setCardConfig.
    registerHandler2(serviceCommands, "dCardSystemConfig", "setCardConfig", classes);
    // audio meters
    registerHandler2(serviceCommands, "aMeter_freq", "setMeterFreq", classes);
    // The four meter keys call separate wrappers that pass the meter index 0..3.
    registerHandler2(serviceCommands, "aMeter_E_1", "setMeterEnable_1", classes);
    registerHandler2(serviceCommands, "aMeter_E_2", "setMeterEnable_2", classes);
    registerHandler2(serviceCommands, "aMeter_E_3", "setMeterEnable_3", classes);
    registerHandler2(serviceCommands, "aMeter_E_4", "setMeterEnable_4", classes);
    registerHandler2(serviceCommands, "vCalibration", "setCalibration", classes);

    registerHandler2(serviceCommands, "vWSSModeOut", "setWSS_CC", classes);
    // Three keys share one setter, so the CC and the WSS output controls write the same card
    // setting.
    registerHandler2(serviceCommands, "vCC", "setWSS_CC", classes);
    registerHandler2(serviceCommands, "vWssCC", "setWSS_CC", classes);

    registerHandler2(serviceCommands, "vDecodingFilter", "setDecodingFilter", classes);
    registerHandler2(serviceCommands, "vSourceType", "setSrcType", classes);
    registerHandler2(serviceCommands, "vFormatEncoderForced", "setOutputFormat", classes);
    // Stream control is taken through setControlSlot.
    registerHandler2(serviceCommands, "dTakeStreamCtrl", "setControlSlot", classes);


    // Registers setAudTest_0..3 under the four audio test keys.
    for (int i = 0; i < 4; i++) {
      registerHandler2(serviceCommands, AUDIO_TEST_KEYS[i], "setAudTest_" + i, classes);
    }

    // Two embedder keys with index-specific wrappers around setMux.
    registerHandler2(serviceCommands, "aGrpToMux1", "setMux_0", classes);
    registerHandler2(serviceCommands, "aGrpToMux2", "setMux_1", classes);

    registerHandler2(serviceCommands, "vThumb_M", "setTH_E", classes);
    registerHandler2(serviceCommands, "vThumb_F", "setTH_F", classes);
    registerHandler2(serviceCommands, "vThumb_Q", "setTH_Q", classes);
    registerHandler2(serviceCommands, "vThumb_R", "setTH_R", classes);

    registerHandler2(serviceCommands, "vLineGrabberEnable", "setLG_E", classes);
    registerHandler2(serviceCommands, "vLineGrabberLine", "setLG_L", classes);
    registerHandler2(serviceCommands, "vLineGrabberRate", "setLG_R", classes);
    // Save, load and user mode act on the card's user presets.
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

  // -1 marks every line as unread so the first _1131 reply reports them all as changed.
  for (int i = 0; i < vbiLineVals.length; i++) {
    vbiLineVals[i] = -1;
  }

  // The procamp helper covers the card's signed gain range; _1101 shifts card values by +800
  // before passing them and setLumaChromaValues shifts back by -800.
  rgbSupport = new LumaChromaProcampClass(-800, 800);
  rgbSupport.setListener(this);
  lumaParameter = new GenericControlParameterClass(0, 1600, 100);
  lumaParameter.setListener(this);
  chromaParameter = new GenericControlParameterClass(0, 1600, 100);
  chromaParameter.setListener(this);
  // Hue range 0..80 is the card's -40..40 shifted by 40; _1104 adds 40 and setParameterValue
  // subtracts it.
  hueParameter = new GenericControlParameterClass(0, 80, 10);
  hueParameter.setListener(this);
  // Black level range 0..128 is the card's signed -64..64 shifted by 64.
  blackParameter = new GenericControlParameterClass(0, 128, 12);
  blackParameter.setListener(this);
  // H timing helper range in card units; updateHTimingI later sets the maximum to 1715 or 1727 by
  // line family.
  hTimingParameter = new GenericControlParameterClass(0, 1715, 50);
  hTimingParameter.setListener(this);
  // V timing helper range in lines; updateVTimingI later sets both limits by format and delay
  // mode.
  vTimingParameter = new GenericControlParameterClass(0, 524, 25);
  vTimingParameter.setListener(this);
  // Mixer level range 0..96 is the card's -96..0 dB shifted by 96.
  for (int i = 0; i < mix_aLevelParameters.length; i++) {
    mix_aLevelParameters[i] = new GenericControlParameterClass(0, 96, 5);
    mix_aLevelParameters[i].setListener(this);
    mix_bLevelParameters[i] = new GenericControlParameterClass(0, 96, 5);
    mix_bLevelParameters[i].setListener(this);
  }
  // Pedestal range; updatePedestalInfo changes the maximum to 30 or 134 by format.
  pedestalParameter = new GenericControlParameterClass(0, 30, 5);
  pedestalParameter.setListener(this);

  createServiceAlarmHandler();

}

protected void reinit() {
  // Clearing rearVal makes _1031 ignore format replies until the rear type reply has been
  // processed again.
  rearVal = -1;
  super.reinit();
}

public boolean checkForRestart() {
  // Refreshes the cached version string before re-parsing.
  firmware_version = data.firmware_version;

  // No version parsed yet, so a restart is needed to set the service up.
  if (majorVersion == -1) return true;

  int oldMajor = majorVersion;

  parseVersion();

	showDebugMessage("::checkForRestart oldMajor " + oldMajor + " newMajor " + majorVersion);
	
	// The service type and the parameter set depend on the major version, so a change of major
	// version requires a restart.
	if (oldMajor != majorVersion) return true;

	return false;
}




	/**
	 * {@inheritDoc}
	 */
	protected void doExtraInit()
	{
		log.info(getServiceStartMessage());

		// Creates the MSB relation data and command before any reply can update their status.
		initializeMSBParameters();

		// getEntries also builds every alarm; checkFwVersion below fills slot 2 of this array with
		// the service type.
		entrys = getEntries();
		
		checkFwVersion();

		// Depends on serviceVersion, so it must follow checkFwVersion.
		maxMixChannels = (serviceVersion >= 4 ? 15 : 7);
		
		// With unsupported firmware (-1) only the firmware warning entry is set: no timer,
		// persisted data, stream helper or virtual controls.
		if (serviceVersion != -1) {
			
			/***********************************************
			 * Init specific vars for each version
			 */
			initSpecificVars();

			lgth.setThumbnailKeys("vThumb_M", "vThumb_F", "vThumb_Q",
					"vThumb_R");
			lgth.setLineGrabberKeys("vLineGrabberEnable", "vLineGrabberLine",
					"vLineGrabberRate");
			lgth.setListener(this);
			// The thumbnail stream uses the token and the line grabber token_S, matching the RTSP
			// URLs built in getParamInfos.
			lgth.setRtspKeys(data.token, data.token + "_S");
			
			// Registers two timer slots: timeout handles id 0 for the calibration timeout and id 1
			// for the CC presence duration.
			MillisCountTimer.register(this, 2);

			// Persisted data lives in a directory per card token.
			LatchUtilities.createDirectoryForCard(data.token);
			// Defaults go in first so that saved values, when present, replace them.
			dataToSave.put("vCCPresAlarm_D", new Integer(ccAlarm_D));
			dataToSave.put("vCCTextAlarm_D", new Integer(ccTextAlarm_D));
			
			HashMap savedData = LatchUtilities.readPresistantData(data.token);
			if (savedData != null)
				dataToSave.putAll(savedData);
				
			proxy = new VBIRawProxy(this, nameList);
			
			VirtualControlUtilproxy p = VirtualControlUtil.initVirtualProxy();
			CompositeControl cc = VirtualControlUtil.initVideoProcessing_1(
					data.token, getDeviceName());
			CompositeControl ccAudioMixer = VirtualControlUtil.initAudioMixer(
					4, data.token, getDeviceName());
			// The four dashboard labels pair in order with the four status keys.
			CompositeControl ccDashboard = VirtualControlUtil
					.initDashboardStatusParameter(
							data.token,
							new String[] { "Input Status",
									"Reference",
									"Video Alarms Status",
									"Audio Alarms Status" },
							new String[] { "avStatusIn", "vRefType",
									"vAlarmErrStatus", "aAlarmErrStatus" },
							new int[] { 0, 13, 0, 0 }, getDeviceName());
			CompositeControl ccUsers = VirtualControlUtil.initUserPresets(
					data.token, "dUserMode", "dSaveConfig", "dLoadConfig",
					getDeviceName());
			CompositeControl[] controls = { ccDashboard, cc, ccAudioMixer,
					ccUsers };
			p.setControls(controls);
			((VirtualControlGenProxy) proxy).setVirtualproxy(p);
			
			init();
		}
	}
	/**
	 * {@inheritDoc}
	 */
	protected String getDeviceName()
	{
		return "DEC-1002";
	}
	/**
	 * Decoding filter values 0..1 and VBI modes 0..3 for this card.
	 */
	protected void initSpecificVars()
	{
		DECODE_FILTER_MAX = 1;
		VBI_MODE_MAX = 3;
	}
	/**
	 * {@inheritDoc}
	 */
	protected Entry[] getEntries() {

		// Alarms are created here, before any reply handler dispatches to them.
		initAlarms("DEC-1002");

		// Slot 2 is left empty for checkFwVersion to fill with the service type.
		Entry[] tmp = new Entry[5];

		tmp[0] = new Name("DEC-1002");
		tmp[1] = new Comment("10 Bits Composite to SDI decoder");
		// Entries: name, description, status and service information; the serial text includes the
		// firmware version string.
		tmp[3] = new MirandaServiceStatus("OK");
		tmp[4] = new ServiceInfo(
				"DEC-1002", // Name
				"Miranda Technologies Inc.", // Manufacturer
				"Miranda Technologies Inc.", // Vendor
				"2.10", // Version
				"DEC-1002", // Model
				"0761-9300-101 [2.0.1] (fw: " + firmware_version + ")"); // Serial
		
		return tmp;
	}
	protected void checkFwVersion()
	{
		// Highest firmware accepted is major 2; middle versions above 0 on that major are flagged
		// as deprecated.
		SUPPRTED_MAJOR = 2;
		SUPPRTED_MIDDLE = 0;
		
		parseVersion();
		
		/***********************************************************************
		 * version supported
		 * 
		 * If version not supported set Service = FirmwareWarningPanel
		 * 
		 * if version supported but warning changes change configurationPanel accordingly ( use serviceVersion for that )
		 */
		
		// Firmware not loaded
		if (majorVersion == 0) {
			// Major version 0 is treated as version 2 and keeps the normal panel.
			serviceVersion = 2;
			entrys[2] = new BasicServiceType("densite.DEC1002_56");
		}
		else 
		if (SUPPRTED_MAJOR >= majorVersion)
		{
			if (majorVersion == 1)
				serviceVersion = 1;
			if (majorVersion == 2)
				serviceVersion = 2;
			// Example: firmware 2.1 is accepted as version 2 but sets deprecated, which
			// getParamInfos publishes as ddeprecatd.
			if (SUPPRTED_MAJOR == majorVersion && SUPPRTED_MIDDLE < middleVersion)
				deprecated = true;
			entrys[2] = new BasicServiceType("densite.DEC1002_56");
		}
		else
			{
				// Newer firmware shows the warning panel and blocks updates; getParamInfos then
				// returns only the warning descriptors.
				serviceVersion = -1;
				entrys[2] = new BasicServiceType("densite.FirmwareWarningPanel");
				canProcessUpdate = false;
			}
	}
	/**
	 * {@inheritDoc}
	 */
	protected String getServiceStartMessage()
	{
		return "Service DEC-1002_56 Started";
	}
	/**
	 * {@inheritDoc}
	 */
	protected void stopCommand() {
		
		if (ccTextAlarm != null)
		{
			ccTextAlarm.killIt();
			ccTextAlarm = null;
		}
		
		super.stopCommand();
		
		// Exceptions while stopping meter transmitters are swallowed so the rest of the shutdown
		// still runs.
		try {
			for (int t = 0; t < 4; t++) {
				// meterStatus 0 means processAlmActivation already removed that transmitter.
				if (meterStatus[t] != 0 && transmitter[t] != null) {
					transmitter[t].stop();
					transmitter[t].dispose();
					transmitter[t] = null;
				}
			}
		} catch(Exception e) {}

		if (l21tramitterStarted == true) {
			stopL21Stream();
		}

		lgth.close();

		// Listeners are cleared before the helpers are dropped so no callback reaches
		// setParameterValue during shutdown.
		rgbSupport.setListener(null);
		lumaParameter.setListener(null);
		chromaParameter.setListener(null);
		hueParameter.setListener(null);
		blackParameter.setListener(null);
		hTimingParameter.setListener(null);
		vTimingParameter.setListener(null);

		lgth = null;
		rgbSupport = null;
		lumaParameter = null;
		chromaParameter = null;
		hueParameter = null;
		blackParameter = null;
		hTimingParameter = null;
		vTimingParameter = null;

		for (int i = 0; i < mix_aLevelParameters.length; i++) {
			mix_aLevelParameters[i].setListener(null);
			mix_aLevelParameters[i] = null;

			mix_bLevelParameters[i].setListener(null);
			mix_bLevelParameters[i] = null;
		}

		pedestalParameter.setListener(null);
		pedestalParameter = null;
		
		// Unregisters both slots registered in doExtraInit.
		MillisCountTimer.unregister(this);
		
		// Stops the probe read-out timer if the read-out was still running.
		if (probeTimer != null)
		{
			probeTimer.stopCount();
			probeTimer.stop();
			probeTimer = null;
		}
		alarmGrp = null;
		
	}
	/**
	 * {@inheritDoc}
	 */
	protected MTDensiteCommand[] getInitialSetCommands() {
		MTDensiteCommand[] result;

		// Nothing is written to unsupported firmware.
		if (serviceVersion == -1)
			return null;

		// Two writes sent before the read-out, using the same opcodes as activateThumbnail
		// (0x1002) and activateLine (0x1006).
		initialCommands = new MTDensiteCommand[2];

		int idx = 0;

		// CC config
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x10, 0x02, 0x00,
				0x01, 0x01, 0x05 };
		// The upcode equals the first two message bytes, as in every command built here.
		initialCommands[idx].upcode = 0x1002;
		initialCommands[idx++].commandType = 20;

		// CCText config
		initialCommands[idx] = new MTDensiteCommand();
		byte[] msg = new byte[5];
		msg[0] = 0x10;
		msg[1] = 0x06;
		msg[2] = 0x00;
		msg[3] = 0x00;
		msg[4] = 0x01;
		initialCommands[idx].message = msg;
		initialCommands[idx].upcode = 0x1006;
		initialCommands[idx++].commandType = 20;

		result = initialCommands;
		
		return result;
	}
	/**
	 * {@inheritDoc}
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		// Returns null for unsupported firmware so nothing is read.
		if (serviceVersion == -1)
			return null;

		// Converts the request list built by getCommands into the array the base class expects.
		Vector v = getCommands();
		MTDensiteCommand[] commands = new MTDensiteCommand[v.size()];
		v.toArray(commands);

		return commands;
	}
	/***************************************************************************
	 * Vector getCommands()
	 * 
	 * Define resulting commands
	 */
	protected Vector getCommands() {
		// Each entry is a read request whose upcode equals its first two message bytes;
		// getReceptionOpcode maps it to the reply opcode handled in messageReceived. The list is
		// built in the order the requests are added.
		Vector commands = new Vector();
		MTDensiteCommand command;

		// AUDIO Analog Status
		command = new MTDensiteCommand();
		// Reply 0x0009 sets the rear type and the card LED alarm in _0009.
		command.message = new byte[] { 0x00, 0x08 };
		command.upcode = 0x08;
		command.commandType = 10;
		commands.add(command);

		// Meter Information
		command = new MTDensiteCommand();
		// Reply 0x0104 carries the serial number.
		command.message = new byte[] { 0x01, 0x03 };
		command.upcode = 0x103;
		command.commandType = 10;
		commands.add(command);
		
		// Init Sync Process
		command = new MTDensiteCommand();
		// Reply 0x10B1 (_10B1) sets the scope, frame sync and probe options, which gate many later
		// handlers.
		command.message = new byte[] { 0x10, (byte) 0xb0 };
		command.upcode = 0x10b0;
		command.commandType = 10;
		commands.add(command);

		// InputStatus
		command = new MTDensiteCommand();
		// Reply 0x1001 is handled as thumbnail status by _1001.
		command.message = new byte[] { (byte) 0x10, (byte) 0x00 };
		command.upcode = 0x1000;
		command.commandType = 10;
		commands.add(command);

		// InputMode
		command = new MTDensiteCommand();
		// Reply 0x1005 is handled as line grabber status by _1005.
		command.message = new byte[] { (byte) 0x10, (byte) 0x04 };
		command.upcode = 0x1004;
		command.commandType = 10;
		commands.add(command);

		// ST125 mode
		command = new MTDensiteCommand();
		// Reply 0x1031 is the format and reference status decoded in _1031.
		command.message = new byte[] { (byte) 0x10, (byte) 0x30 };
		command.upcode = 0x1030;
		command.commandType = 10;
		commands.add(command);

		// Process Module Status
		command = new MTDensiteCommand();
		// Reply 0x1101 carries the luma and chroma gains.
		command.message = new byte[] { (byte) 0x11, (byte) 0x00 };
		command.upcode = 0x1100;
		command.commandType = 10;
		commands.add(command);

		// Command Filter Module Status
		command = new MTDensiteCommand();
		// Reply 0x1104 carries the hue.
		command.message = new byte[] { (byte) 0x11, (byte) 0x03 };
		command.upcode = 0x1103;
		command.commandType = 10;
		commands.add(command);

		// Y/C Deletion Module Status
		command = new MTDensiteCommand();
		// Reply 0x1107 carries the black level.
		command.message = new byte[] { (byte) 0x11, (byte) 0x06 };
		command.upcode = 0x1106;
		command.commandType = 10;
		commands.add(command);

		// Low Pass Filter Select / Bypass mode
		command = new MTDensiteCommand();
		// Reply 0x111F carries the video test switch.
		command.message = new byte[] { (byte) 0x11, (byte) 0x1e };
		command.upcode = 0x111e;
		command.commandType = 10;
		commands.add(command);

		// Digital Motion Filter Mode
		command = new MTDensiteCommand();
		// Reply 0x1131 carries the VBI mode and line configuration.
		command.message = new byte[] { (byte) 0x11, (byte) 0x30 };
		command.upcode = 0x1130;
		command.commandType = 10;
		commands.add(command);

		// Digital Motion Threshold
		command = new MTDensiteCommand();
		// Reply 0x1119 carries frame delay and V and H timing.
		command.message = new byte[] { (byte) 0x11, (byte) 0x18 };
		command.upcode = 0x1118;
		command.commandType = 10;
		commands.add(command);

		// Automatic Threshold/Gain
		command = new MTDensiteCommand();
		// Reply 0x1125 carries the reference origin.
		command.message = new byte[] { (byte) 0x11, (byte) 0x24 };
		command.upcode = 0x1124;
		command.commandType = 10;
		commands.add(command);
		// AutoGain Threshold 1
		command = new MTDensiteCommand();
		// Reply 0x1128 carries the URS format.
		command.message = new byte[] { (byte) 0x11, (byte) 0x27 };
		command.upcode = 0x1127;
		command.commandType = 10;
		commands.add(command);
		// AutoGain Threshold 0
		command = new MTDensiteCommand();
		// Reply 0x1122 carries the freeze mode.
		command.message = new byte[] { (byte) 0x11, (byte) 0x21 };
		command.upcode = 0x1121;
		command.commandType = 10;
		commands.add(command);
		// Manual Threshold/Gain
		command = new MTDensiteCommand();
		// Reply 0x1144 carries the embedder group assignment.
		command.message = new byte[] { (byte) 0x11, (byte) 0x43 };
		command.upcode = 0x1143;
		command.commandType = 10;
		commands.add(command);

		// Picture Processing Delay Compensation
		command = new MTDensiteCommand();
		// Reply 0x114D carries the four audio test switches.
		command.message = new byte[] { (byte) 0x11, (byte) 0x4c };
		command.upcode = 0x114c;
		command.commandType = 10;
		commands.add(command);

		// Picture Processing Modes (0..7)
		for (int i = 0; i < 8; i++) {
			command = new MTDensiteCommand();
			command.message = new byte[] { (byte) 0x11, (byte) 0x4f, (byte) i };
			command.upcode = 0x114f;
			command.commandType = 10;
			commands.add(command);
		}

		command = new MTDensiteCommand();
		// Reply 0x1161 carries the forced output format.
		command.message = new byte[] { (byte) 0x11, (byte) 0x60 };
		command.upcode = 0x1160;
		command.commandType = 10;
		commands.add(command);

		command = new MTDensiteCommand();
		// Reply 0x1164 carries the source type.
		command.message = new byte[] { (byte) 0x11, (byte) 0x63 };
		command.upcode = 0x1163;
		command.commandType = 10;
		commands.add(command);

		command = new MTDensiteCommand();
		// Reply 0x1167 carries the decoding filter.
		command.message = new byte[] { (byte) 0x11, (byte) 0x66 };
		command.upcode = 0x1166;
		command.commandType = 10;
		commands.add(command);

		command = new MTDensiteCommand();
		// Reply 0x116D carries the pedestal.
		command.message = new byte[] { (byte) 0x11, (byte) 0x6c };
		command.upcode = 0x116c;
		command.commandType = 10;
		commands.add(command);

		command = new MTDensiteCommand();
		// Reply 0x1193 carries the WSS or CC output setting.
		command.message = new byte[] { (byte) 0x11, (byte) 0x92 };
		command.upcode = 0x1192;
		command.commandType = 10;
		commands.add(command);

		// Get "Main Output Mode Status"
		command = new MTDensiteCommand();
		// Reply 0x10A1 carries the meter enables and rate.
		command.message = new byte[] { (byte) 0x10, (byte) 0xa0 };
		command.upcode = 0x10a0;
		command.commandType = 10;
		commands.add(command);
		
		// SDI Output Mode Status
		command = new MTDensiteCommand();
		// Reply 0x1156 carries the presence of the two audio buses.
		command.message = new byte[] { (byte) 0x11, (byte) 0x55 };
		command.upcode = 0x1155;
		command.commandType = 10;
		commands.add(command);

		command = new MTDensiteCommand();
		// Reply 0x1184 carries the configured card system.
		command.message = new byte[] { (byte) 0x11, (byte) 0x83 };
		command.upcode = 0x1183;
		command.commandType = 10;
		commands.add(command);
		// 0x1146, only requested from service version 4 on
		if (serviceVersion >= 4) {
			// Reply 0x1147 carries the audio word length.
			command = new MTDensiteCommand();
			command.message = new byte[] { (byte) 0x11, (byte)0x46 };
			command.upcode = 0x1146;
			command.commandType = 10;
			commands.add(command);
		}
		return commands;
	}


    // Fills the shared map of parameter descriptors, keyed by "<parameter>_INFO"
    private static void initStaticMap()
    {
        // Shared by several descriptors below, so editing it would change all of them.
        MTChoice[] onOffChoice = new MTChoice[2];
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

        // Throughout this map the second MTParameter argument pairs with the info kind: 23 status,
        // 22 choice, 21 slider, 24 text.
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "Rear Type";
        // Indexed by the value _0009 publishes: rear bits 0 and 1 give index 0, 2 gives 1 and 3
        // gives 2.
        MTStatus []status = new MTStatus[3];
        status[0] = new MTStatus("Double", LEX.GenericKeys_RCP[45], 1);
        status[1] = new MTStatus("Single", LEX.GenericKeys_RCP[44], 1);
        status[2] = new MTStatus("No Rear", LEX.GenericKeys_RCP[46], 3);
        stInfo.status = status;
        MTParameter param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("dRearType_INFO", param);

        MTParamInfo stringInfo = new MTParamInfo("serialNumber");
        param = new  MTParameter(stringInfo, 24, true , 1);
        staticMap.put("serialNumber_INFO", param);

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[49];
        status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[68], null, 2);
        status[1] = new MTStatus(LEX.GenericKeys[67], null, 1);
        stInfo.status = status;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("dScopeStatus_INFO", param);

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[61];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[91],LEX.GenericKeys_RCP[91],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vThumb_M_INFO", param);

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[65];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[92],LEX.GenericKeys_RCP[92],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[93],LEX.GenericKeys_RCP[93],true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[94],LEX.GenericKeys_RCP[94],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vThumb_F_INFO", param);

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[62];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[95],LEX.GenericKeys_RCP[95],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[96],LEX.GenericKeys_RCP[96],true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[97],LEX.GenericKeys_RCP[97],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vThumb_Q_INFO", param);


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[63];
        // Choice 0 is the fast rate, choices 1..10 are whole seconds.
        chInf.choices = new MTChoice[11];
        chInf.choices[0] = new MTChoice("Fast",LEX.GenericKeys_RCP[98],true);
        for(int i=1; i <11; ++i)  chInf.choices[i] = new MTChoice(""+i+" sec",null, true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vThumb_R_INFO", param);



        // Text descriptors for the RTSP URLs that getParamInfos fills in.
        stringInfo = new MTParamInfo("Line21");
        param = new  MTParameter(stringInfo, 24, true , 1);
        staticMap.put("rtspURL_Line21_INFO", param);

        stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
        param = new  MTParameter(stringInfo, 24, true , 1);
        staticMap.put("rtspURL_Thumb_INFO", param);

        stringInfo = new MTParamInfo(LEX.GenericTitles[67]);
        param = new  MTParameter(stringInfo, 24, true , 1);
        staticMap.put("rtspURL_LineGrabber_INFO", param);


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[63];
        // Same rate list as the thumbnail refresh, built as a separate object.
        chInf.choices = new MTChoice[11];
        chInf.choices[0] = new MTChoice("Fast",LEX.GenericKeys_RCP[98],true);
        for(int i=1; i <11; ++i)  chInf.choices[i] = new MTChoice(""+i+" sec",null, true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vLineGrabberRate_INFO", param);

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[61];
        chInf.choices = onOffChoice;
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vLineGrabberEnable_INFO", param);


        // Nine statuses indexed by the avStatusIn value from _1031, in the same order as
        // SIGNAL_STATUS.
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        status = new MTStatus[9];
        status[0] = new MTStatus(LEX.GenericKeys[47], LEX.GenericKeys_RCP[47],
1);
        status[1] = new MTStatus(LEX.GenericKeys[48], LEX.GenericKeys_RCP[48],
1);
        status[2] = new MTStatus(LEX.GenericKeys[49], LEX.GenericKeys_RCP[49],
1);
        status[3] = new MTStatus(LEX.GenericKeys[51], LEX.GenericKeys_RCP[51],
1);
        status[4] = new MTStatus(LEX.GenericKeys[130], LEX.GenericKeys_RCP[130],
1);
        status[5] = new MTStatus(LEX.GenericKeys[131], LEX.GenericKeys_RCP[131],
1);
        status[6] = new MTStatus(LEX.GenericKeys[200], LEX.GenericKeys_RCP[200],
3);
        status[7] = new MTStatus(LEX.GenericKeys[5], LEX.GenericKeys_RCP[5],
3);
        status[8] = new MTStatus("Bad Format (Forced format Mismatch)", "BAD", 3);

        stInfo.status = status;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("avStatusIn_INFO", param);

        // Six formats indexed by the raw byte 0 of the format reply.
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[95];
        status = new MTStatus[6];
        status[0] = new MTStatus(LEX.GenericKeys[47], LEX.GenericKeys_RCP[47], 1);
        status[1] = new MTStatus(LEX.GenericKeys[48], LEX.GenericKeys_RCP[48],  1);
        status[2] = new MTStatus(LEX.GenericKeys[49], LEX.GenericKeys_RCP[49], 1);
        status[3] = new MTStatus(LEX.GenericKeys[51], LEX.GenericKeys_RCP[51], 1);
        status[4] = new MTStatus(LEX.GenericKeys[130], LEX.GenericKeys_RCP[130], 1);
        status[5] = new MTStatus(LEX.GenericKeys[131], LEX.GenericKeys_RCP[131], 1);
        stInfo.status = status;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("vFormatIn_INFO", param);


        // Nine entries indexed by refInUse as computed in checkRefFormatChanges.
        stInfo = new MTStatusInfo();
        stInfo.name = "Reference In Use";
        status = new MTStatus[9];
        status[0] = new MTStatus(LEX.GenericKeys[246],  LEX.GenericKeys_RCP[79] , 1);
        status[1] = new MTStatus(LEX.GenericKeys[247],  LEX.GenericKeys_RCP[80] , 1);
        status[2] = new MTStatus(LEX.GenericKeys[244],  LEX.GenericKeys_RCP[79] , 1);
        status[3] = new MTStatus(LEX.GenericKeys[245],  LEX.GenericKeys_RCP[80] , 1);
        status[4] = new MTStatus(LEX.GenericKeys[248],  LEX.GenericKeys_RCP[79] , 0);
        status[5] = new MTStatus(LEX.GenericKeys[249],  LEX.GenericKeys_RCP[80] , 0);
        status[6] = new MTStatus(LEX.GenericKeys[78], null, 2);
        status[7] = new MTStatus(LEX.GenericKeys[1], null, 3);
        status[8] = new MTStatus(LEX.GenericKeys[201],  LEX.GenericKeys_RCP[201] , 0);
        stInfo.status = status;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("vRefType_INFO", param);


        // Hue in degrees -40..40, matching the hue helper offset of 40.
        MTSliderInfo slInfo = new MTSliderInfo("Hue",-40.0, 40.0,  1.0 , 10, 0.0, "degrees");
        param = new  MTParameter(slInfo, 21, true , 1);
        staticMap.put("vHue_INFO", param);
        // Black level -64..64, matching the black helper offset of 64.
        slInfo = new MTSliderInfo("Black Level",-64.0, 64.0,  1.0,  10, 0.0, "");
        param = new  MTParameter(slInfo, 21, true , 1);
        staticMap.put("vSetup_INFO", param);


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[9];
        chInf.choices = onOffChoice;
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vTest_INFO", param);

        // Four blanking modes for vbiMode_val 0..3.
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[44];
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[63],LEX.GenericKeys_RCP[63],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[62],LEX.GenericKeys_RCP[62],true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[64],LEX.GenericKeys_RCP[64],true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[66],LEX.GenericKeys_RCP[65],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vVBlankMode_INFO", param);


        stInfo = new MTStatusInfo();
        stInfo.name = "Manual Card Configuration";
        status = new MTStatus[2];
        status[0] = new MTStatus("OFF","OFF",1);
        status[1] = new MTStatus("ON","ON",2);
        stInfo.status = status;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("dLocalConfig_INFO", param);


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[28];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("dLoadFactory_INFO", param);


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[58];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[88],LEX.GenericKeys_RCP[88],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("dLoadConfig_INFO", param);


        // Five presets for userMode 0..4.
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[60];
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[84],LEX.GenericKeys_RCP[84],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[85],LEX.GenericKeys_RCP[85],true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[86],LEX.GenericKeys_RCP[86],true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[87],LEX.GenericKeys_RCP[87],true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[115],LEX.GenericKeys_RCP[115],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("dUserMode_INFO", param);


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[59];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[89],LEX.GenericKeys_RCP[89],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[90],LEX.GenericKeys_RCP[90],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("dSaveConfig_INFO", param);

        // Five choices for group 0..4, 0 being off; both embedder keys wrap the same info object.
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[79];
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[99],LEX.GenericKeys_RCP[99],true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[100],LEX.GenericKeys_RCP[100],true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[101],LEX.GenericKeys_RCP[101],true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[102],LEX.GenericKeys_RCP[102],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("aGrpToMux1_INFO", param);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("aGrpToMux2_INFO", param);


        // Seven choices for setOutputFormat's range 0..6.
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[95];
        chInf.choices = new MTChoice[7];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[47],LEX.GenericKeys_RCP[47],true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[48],LEX.GenericKeys_RCP[48],true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[49],LEX.GenericKeys_RCP[49],true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[51],LEX.GenericKeys_RCP[51],true);
        chInf.choices[5] = new MTChoice(LEX.GenericKeys[130],LEX.GenericKeys_RCP[130],true);
        chInf.choices[6] = new MTChoice(LEX.GenericKeys[131],LEX.GenericKeys_RCP[131],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vFormatEncoderForced_INFO", param);


        // Three choices for opMode 0..2.
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[84];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[134], LEX.GenericKeys_RCP[134],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[136], LEX.GenericKeys_RCP[136], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[135], LEX.GenericKeys_RCP[135], true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vSourceType_INFO", param);


        // Indexed by calibVal; index 2 is set when calibration cannot start.
        chInf = new MTChoiceInfo();
        chInf.name = "Calibration";
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[142], LEX.GenericKeys_RCP[142],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[145], LEX.GenericKeys_RCP[145],true);
        chInf.choices[2] = new MTChoice("Unable to Start",LEX.GenericKeys_RCP[5],true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[143], LEX.GenericKeys_RCP[143],true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[144], LEX.GenericKeys_RCP[144],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vCalibration_INFO", param);

       chInf = new MTChoiceInfo();
       chInf.name = LEX.GenericTitles[239];
       chInf.choices = onOffChoice;
       param = new  MTParameter(chInf, 22, true , 2);
       staticMap.put("aMeter_E_1_INFO", param);

       chInf = new MTChoiceInfo();
       chInf.name = LEX.GenericTitles[240];
       chInf.choices = onOffChoice;
       param = new  MTParameter(chInf, 22, true , 2);
       staticMap.put("aMeter_E_2_INFO", param);

       chInf = new MTChoiceInfo();
       chInf.name = LEX.GenericTitles[241];
       chInf.choices = onOffChoice;
       param = new  MTParameter(chInf, 22, true , 2);
       staticMap.put("aMeter_E_3_INFO", param);

       chInf = new MTChoiceInfo();
       chInf.name = LEX.GenericTitles[242];
       chInf.choices = onOffChoice;
       param = new  MTParameter(chInf, 22, true , 2);
       staticMap.put("aMeter_E_4_INFO", param);


       // Three rates for meterFreqVal 0..2; activateMeter and setMeterFreq turn them into the card
       // values 14, 10 and 6.
       chInf = new MTChoiceInfo();
       chInf.name = LEX.GenericTitles[234];
       chInf.choices = new MTChoice[3];
       chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
       chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
       chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
       param = new  MTParameter(chInf, 22, true , 2);
       staticMap.put("aMeter_freq_INFO", param);


       // Three choices for cardSystem 0..2.
       MTChoiceInfo chInfo = new  MTChoiceInfo();
       chInfo.name = LEX.GenericTitles[245];
       chInfo.choices = new MTChoice[3];
       chInfo.choices[0] = new MTChoice(LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true);
       chInfo.choices[1] = new MTChoice(LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true);
       chInfo.choices[2] = new MTChoice(LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true);
       param = new  MTParameter(chInfo, 22, true , 2);
       staticMap.put("dCardSystemConfig_INFO", param);


        // Status array shared by both bus presence descriptors; the index is the presence bit.
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[247];
        MTStatus[] st = new MTStatus[2];
        st[0] = new MTStatus(LEX.GenericKeys[19], null,0);
        st[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
		stInfo.status = st;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("dAbusA1Pres_INFO", param);

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[248];
        stInfo.status = st;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("dAbusA2Pres_INFO", param);


        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[246];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null,1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[255], null, 3);
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("dCardSystemStatus_INFO", param);


        // Indexed by globalTest from processTest.
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[267];
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[63], null,1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[276], null, 2);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[91], null, 2);
        stInfo.status[3] = new MTStatus(LEX.GenericKeys[279], null, 2);
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("avTestStatus_INFO", param);

        // Indexed by alarmStatus_V; the same array is reused for the audio status.
        stInfo = new MTStatusInfo();
        stInfo.name = "Video Alarms Status";
        status = new MTStatus[3];
        status[0] = new MTStatus("OK",null,1);
        status[1] = new MTStatus("Error",null, 3);
        status[2] = new MTStatus("Disabled",null, 0);
        stInfo.status = status;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("vAlarmErrStatus_INFO", param);

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Alarms Status";
        stInfo.status = status;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("aAlarmErrStatus_INFO", param);


        stInfo = new MTStatusInfo();
        stInfo.name = "Probe Option";
        status = new MTStatus[2];
        status[0] = new MTStatus("Probe Option is NOT Activated",null, 0);
        status[1] = new MTStatus("Probe Option is Activated",null, 1);
        stInfo.status = status;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("dProbeStatus_INFO", param);





        // Descriptor for the raw VBI data forwarded by _1056.
        param = new MTParameter( new MTVBIDataInfo("vbidata"), 1, true , 1);
        staticMap.put("VBI_DATA_INFO", param);

       	// Two word lengths for wordLen 0 and 1.
       	chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[131];
		chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("20 bits","20BT",true);
        chInf.choices[1] = new MTChoice("24 bits","24BT", true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vAUDInsert_INFO", param);

    }


	/**
	 * Builds the full descriptor map for the firmware in use, starting from a copy of staticMap
	 * and adding version-dependent and host-dependent entries.
	 */
	protected HashMap getParamInfos() {
            
            // Unsupported firmware only gets the warning descriptors.
            if (serviceVersion==-1){
                return getFirwareWarningInfos();
            }
    
		HashMap x = new HashMap();
		x.putAll(staticMap);
		MTParameter param;
		MTChoiceInfo chInf;
		MTSliderInfo slInfo;
		MTChoice[] onOffChoice = {new MTChoice(LEX.GenericKeys[19],null,true),new MTChoice(LEX.GenericKeys[18],null,true)};
		MTStatus onOffStatus[] = {new MTStatus(LEX.GenericKeys[18],null,0),new MTStatus(LEX.GenericKeys[19],null,1)};
                
		// Any failure resolving the host address skips all RTSP URL entries and leaves the stream
		// tokens unset.
		try {
			String rtspStr = InetAddress.getLocalHost().getHostAddress();
			x.put("rtspURL_Thumb",new MTParameter("rtsp://"+rtspStr+"/"+data.token,1,true,1));
			x.put("rtspURL_LineGrabber",new MTParameter("rtsp://"+rtspStr+"/"+data.token+"_S",1,true,1));
			// These tokens name the meter RTP transmitters, so they must match the URLs published
			// here.
			audioTokens = new String[] {
                            data.token+"_1_A",
                            data.token+"_2_A",
                            data.token+"_3_A",
                            data.token+"_4_A"
                        };
                        String ALM_RTSP[] = { "rtsp://"+rtspStr+"/"+audioTokens[0],"rtsp://"+rtspStr+"/"+audioTokens[1],"rtsp://"+rtspStr+"/"+audioTokens[2],"rtsp://"+rtspStr+"/"+audioTokens[3]};
			x.put("rtspURL_Audio",new MTParameter(ALM_RTSP,4,true,1));
			l21Token = data.token+"_Line21";
			x.put("rtspURL_Line21",new MTParameter("rtsp://"+rtspStr+"/"+l21Token,1,true,1));

		} catch (Exception e){
		}
		
		// Maximum line is updated later through setMaxLine.
		slInfo = new MTSliderInfo ("Line",1,525,1,10,1,"");
		x.put("vLineGrabberLine_INFO",new MTParameter(slInfo,21,true,1));
		x.put("vLineGrabberLine",new MTParameter(new Integer(0),1,true,2));
		
		// Gain sliders span the card's signed range -800..800.
		slInfo = new MTSliderInfo ("Luminance",-800,+800,1,25,0,"");
		x.put("vLuma_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo ("Chrominance",-800,+800,1,25,0,"");
		x.put("vChroma_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo ("All Gain",-800,+800,1,25,0,"");
		x.put("vAllGain_INFO",new MTParameter(slInfo,21,true,1));
		
		// In microseconds: one step of 1/27 equals one card unit at 27 units per microsecond, and
		// 63.5185 is 1715/27. updateHTimingI later changes min and max in the same units.
		slInfo = new MTSliderInfo (LEX.GenericTitles[53],0,63.51851851851852,.037037037037037037037,25,0,LEX.GenericUnits[2]);
		x.put("vHTiming_INFO",new MTParameter(slInfo,21,true,1));
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[51];
		chInf.choices = new MTChoice[]{
			new MTChoice(LEX.GenericKeys[71],LEX.GenericKeys_RCP[71],true),
			new MTChoice(LEX.GenericKeys[72],LEX.GenericKeys_RCP[72],true),
			new MTChoice(LEX.GenericKeys[73],LEX.GenericKeys_RCP[73],true)	
		};
		x.put("vFrameDelayTiming_INFO",new MTParameter(chInf,22,true,2));
		
		// V timing in lines; updateVTimingI later adjusts both limits.
		slInfo = new MTSliderInfo (LEX.GenericTitles[52],0,524,1,15,0,LEX.GenericUnits[7]);
		x.put("vVTiming_INFO",new MTParameter(slInfo,21,true,1));
		
		//RCP
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[48];
		chInf.choices = new MTChoice[10];
		for (int i = 0 ; i < chInf.choices.length ; i++){
			chInf.choices[i] = new MTChoice(VBI_LINES[4+i],null,true);
		}
		x.put("dRCP_LineSelect_INFO",new MTParameter(chInf,22,true,2));
		
		// Three values 0..2 for the selected VBI line.
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[48];
		chInf.choices = new MTChoice[3];
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[62],LEX.GenericKeys_RCP[62],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[64],LEX.GenericKeys_RCP[64],true);
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[63],LEX.GenericKeys_RCP[63],true);
		x.put("vRcpVBI_Val_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		// The name is replaced by changeParamInfo with the line used by the current format.
		chInf.name = "CC";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18],null,true);
		x.put("vWssCC_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[48];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18],null,true);
		x.put("vCC_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[48];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18],null,true);
		x.put("vWSSModeOut_INFO",new MTParameter(chInf,22,true,2));
		
//		 ################################# AVREFORIGIN
		chInf = new MTChoiceInfo();
		// Four origins for refOrigin_val 0..3.
		chInf.name = LEX.GenericTitles[55];
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[76],LEX.GenericKeys_RCP[76],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[77],LEX.GenericKeys_RCP[77],true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[78],LEX.GenericKeys_RCP[78],true);		
		x.put("avRefOrigin_INFO",new MTParameter(chInf,22,true,2));
                chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[57];
		// Fourth choice only from service version 2, matching setFreeze's range 0..3.
		chInf.choices = new MTChoice[serviceVersion>=2 ? 4 : 3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[81],LEX.GenericKeys_RCP[81],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[82],LEX.GenericKeys_RCP[82],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[83],LEX.GenericKeys_RCP[83],true);	
                if (serviceVersion>=2)
                    chInf.choices[3] = new MTChoice(LEX.GenericKeys[343],"PASS",true);	
                
		x.put("vFrzType_INFO",new MTParameter(chInf,22,true,2));
		
//		 ################################# URS
		chInf = new MTChoiceInfo();
		// Three URS choices for ursFormat_val 0..2.
		chInf.name = LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[79],LEX.GenericKeys_RCP[79],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[80],LEX.GenericKeys_RCP[80],true);
		x.put("dUrsType_INFO",new MTParameter(chInf,22,true,2));
		
		// Start values for the action and preset controls.
		x.put("dLocalConfig",new MTParameter(new Integer(0),1,true,1));
		x.put("dLoadFactory",new MTParameter(new Integer(0),1,true,2));
		x.put("dUserMode",new MTParameter(new Integer(userMode),1,true,2));
		x.put("dLoadConfig",new MTParameter(new Integer(0),1,true,2));
		x.put("dSaveConfig",new MTParameter(new Integer(0),1,true,2));
                
                 //for the audio test generator
                chInf = new MTChoiceInfo();
		// Each audio test switch gets its own descriptor over the shared on/off choices, so
		// checkCardSystemStatus can disable them one by one.
		chInf.name = LEX.GenericTitles[80];
		chInf.choices = onOffChoice;
		x.put(AUDIO_TEST_KEYS_I[0],new MTParameter(chInf,22,true,2));
                
                chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[81];
		chInf.choices = onOffChoice;
		x.put(AUDIO_TEST_KEYS_I[1],new MTParameter(chInf,22,true,2));
                
                chInf = new MTChoiceInfo();
                chInf.choices = onOffChoice;
		chInf.name = LEX.GenericTitles[82];
		x.put(AUDIO_TEST_KEYS_I[2],new MTParameter(chInf,22,true,2));
                
                chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[83];
		chInf.choices = onOffChoice;
		x.put(AUDIO_TEST_KEYS_I[3],new MTParameter(chInf,22,true,2));
                
                //END of audio generator parameters
                
                //Audio mapping parameters
		MTParameter opModeParam;
                MTChoice[] channelSel;
                // 16 source channels from version 4, else 8; this matches maxMixChannels plus one.
                if (serviceVersion>=4)  channelSel=new MTChoice[16]; else channelSel=new MTChoice[8];
		chInf = new MTChoiceInfo();
                chInf.name = LEX.GenericTitles[84];
                chInf.choices = new MTChoice[4];
                chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
                chInf.choices[1] = new MTChoice(LEX.GenericKeys[116],LEX.GenericKeys_RCP[116],true);
                chInf.choices[2] = new MTChoice(LEX.GenericKeys[117],LEX.GenericKeys_RCP[117],true);
                chInf.choices[3] = new MTChoice(LEX.GenericKeys[118],LEX.GenericKeys_RCP[118],true);
                // One descriptor object serves all eight mixer mode keys.
                opModeParam = new MTParameter(chInf,22,true,2);
		
                channelSel[0] = new MTChoice(LEX.GenericKeys[122],LEX.GenericKeys_RCP[122],true);
                channelSel[1] = new MTChoice(LEX.GenericKeys[123],LEX.GenericKeys_RCP[123],true);
                channelSel[2] = new MTChoice(LEX.GenericKeys[124],LEX.GenericKeys_RCP[124],true);
                channelSel[3] = new MTChoice(LEX.GenericKeys[125],LEX.GenericKeys_RCP[125],true);
                channelSel[4] = new MTChoice(LEX.GenericKeys[126],LEX.GenericKeys_RCP[126],true);
                channelSel[5] = new MTChoice(LEX.GenericKeys[127],LEX.GenericKeys_RCP[127],true);
                channelSel[6] = new MTChoice(LEX.GenericKeys[128],LEX.GenericKeys_RCP[128],true);
                channelSel[7] = new MTChoice(LEX.GenericKeys[129],LEX.GenericKeys_RCP[129],true);
                if (serviceVersion>=4){
                    channelSel[8] = new MTChoice(LEX.GenericKeys[192],LEX.GenericKeys_RCP[192],true);
                    channelSel[9] = new MTChoice(LEX.GenericKeys[193],LEX.GenericKeys_RCP[193],true);
                    channelSel[10] = new MTChoice(LEX.GenericKeys[194],LEX.GenericKeys_RCP[194],true);
                    channelSel[11] = new MTChoice(LEX.GenericKeys[195],LEX.GenericKeys_RCP[195],true);
                    channelSel[12] = new MTChoice(LEX.GenericKeys[196],LEX.GenericKeys_RCP[196],true);
                    channelSel[13] = new MTChoice(LEX.GenericKeys[197],LEX.GenericKeys_RCP[197],true);
                    channelSel[14] = new MTChoice(LEX.GenericKeys[198],LEX.GenericKeys_RCP[198],true);
                    channelSel[15] = new MTChoice(LEX.GenericKeys[199],LEX.GenericKeys_RCP[199],true);
                }
		
		// Bus selectors start with both buses selectable; checkAbusSelection_A and _B later
		// replace the choices per card system.
		for (int i = 0 ; i < 8 ; i++){
			x.put(AUD_OP_MODE_KEYS_I[i],opModeParam);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			chInf.choices = abusSel_A1_A2;
			param = new MTParameter(chInf,22,true,2);
			x.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i],param);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			chInf.choices = abusSel_A1_A2;
			param = new MTParameter(chInf,22,true,2);
			x.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i],param);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices = channelSel;
			param = new MTParameter(chInf,22,true,2);
			x.put(AUD_CH_SEL_SRC_A_KEYS_I[i],param);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices = channelSel;
			param = new MTParameter(chInf,22,true,2);
			x.put(AUD_CH_SEL_SRC_B_KEYS_I[i],param);
			
			// Mixer levels in dB -96..0, matching the mixer helper offset of 96.
			slInfo = new MTSliderInfo (LEX.GenericTitles[10],-96.0,0,1,10,0,LEX.GenericUnits[4]);
			param = new MTParameter(slInfo,21,true,1);
			x.put(AUD_LVL_SRC_A_KEYS_I[i],param);
			
			slInfo = new MTSliderInfo (LEX.GenericTitles[10],-96.0,0,1,10,0,LEX.GenericUnits[4]);
			param = new MTParameter(slInfo,21,true,1);
			x.put(AUD_LVL_SRC_B_KEYS_I[i],param);
			
		}
		
		// Three level-sum choices for mix_mixLvl 0..2.
		MTChoice[] sumChoices = new MTChoice[3];
		sumChoices[0] = new MTChoice(LEX.GenericKeys[202],LEX.GenericKeys_RCP[202],true);
		sumChoices[1] = new MTChoice(LEX.GenericKeys[203],LEX.GenericKeys_RCP[203],true);
		sumChoices[2] = new MTChoice(LEX.GenericKeys[204],LEX.GenericKeys_RCP[204],true);
		
                //Audio mixer
		for (int i = 0 ; i < 8 ; i++){
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[5];
			chInf.choices = onOffChoice;
			param = new MTParameter(chInf,22,true,2);
			x.put(AUD_MUTE_MIX_KEYS_I[i],param);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[87];
			chInf.choices = sumChoices;
			param = new MTParameter(chInf,22,true,2);
			x.put(AUD_LEVEL_SUM_KEYS_I[i],param);
		}
                
                //######################################################## Decoding Parameter
                x.put("vDecodingFilter_INFO",getDecodingFilter_I(-1));
		
		// Starts with the narrow 525-style pedestal range; updatePedestalInfo switches it by
		// format.
		slInfo = new MTSliderInfo (LEX.GenericTitles[93],-5,10,0.5,3,0,LEX.GenericUnits[9]);
		x.put("vPedestal_INFO",new MTParameter(slInfo,21,true,1));
		
		MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");
		// Slot number shown with the stream control status.
		x.put("dTakeStreamCtrlSlot_INFO",new MTParameter(slotNumberInfo,24,true,1));
                
                 x.put("vCalibration",new MTParameter(new Integer(0),1,true,2));
/////////////////////////ALARMS//////////////////////////////////////////
                for (int i=0;i<4;i++){
                     // All four meter stream flags start at 0 until processAlmActivation starts a
                     // transmitter.
                     x.put(ALM_SDP_READY[i],ServiceConstants.IntegerParams[0]);
                }
                // Publishes 1 when checkFwVersion marked the firmware as deprecated.
                x.put("ddeprecatd",ServiceConstants.IntegerParams[deprecated ? 1 : 0]);
                x.put("vAlarmErrStatus",ServiceConstants.IntegerParams[2]);
                x.put("aAlarmErrStatus",ServiceConstants.IntegerParams[2]);
///////////////////END ALARMS////////////////////////////////////
		
		return x;
	}
        /**
         * With -1 builds a new descriptor; with a format code edits the stored one so the first
         * choice is disabled for code 16 only.
         */
        protected MTParameter getDecodingFilter_I(int i){

            if (i==-1){
		    MTChoiceInfo chInf = new MTChoiceInfo();
		    chInf.name = LEX.GenericTitles[92];
		    chInf.choices = new MTChoice[2];
		    chInf.choices[0] = new MTChoice(LEX.GenericKeys[138],LEX.GenericKeys_RCP[138],true);
		    chInf.choices[1] = new MTChoice(LEX.GenericKeys[243],LEX.GenericKeys_RCP[243],true);			
		    return new MTParameter(chInf,22,true,2); 
            }
            MTParameter param = (MTParameter)parameters.get("vDecodingFilter_INFO");                 
            MTChoiceInfo info = (MTChoiceInfo)param.getValue();                
            info.choices[0].active = (i!=16);
            return param;
        }


    /**
     * Runs under the instance lock, like the CC parser callbacks, so reply handling never
     * interleaves with them. Returns what the handler reports, which is mostly whether something
     * changed.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
        synchronized (this) {
            boolean ret = false;
            switch (message.upcode) {
                // -2 is the stream control slot report.
                case -2:
                    ret = getControlSlot(message, exMap);
                    break;
                case 0x0009:
                    ret = _0009(message, exMap);
                    break;
                case 0x0015:
                    ret = _0015(message, exMap);
                    break;
                case 0x0104:
                    ret = _0104(message, exMap);
                    break;
                case 0x1001:
                    ret = _1001(message, exMap);
                    break;
                case 0x1005:
                    ret = _1005(message, exMap);
                    break;
                case 0x1011:
                    // Probe replies are dropped unless the probe option is active.
                    ret = (probeOption == 1 ? _1011(message, exMap) : false);
                    break;
                case 0x1014:
                    ret = (probeOption == 1 ? _1014(message, exMap) : false);
                    break;
                case 0x1021:
                    ret = (probeOption == 1 ? _1021(message, exMap) : false);
                    break;
                case 0x1031:
                    ret = _1031(message, exMap);
                    break;
                case 0x1056:
                    ret = (probeOption == 1 ? _1056(message, exMap) : false);
                    break;
                case 0x1058: {
                    if (probeOption == 1) {
                        // WSS data is published raw without decoding.
                        exMap.put("vWssData", new MTParameter(message.message, 1, true, 1));
                        ret = true;
                    } else {
                        ret = false;
                    }
                    break;
                }
                case 0x10A1:
                    ret = _10A1(message, exMap);
                    break;
                case 0x10A3:
                    // Meter data goes to the audio streams only and never counts as a change.
                    almData(message.message);
                    break;
                case 0x10B1:
                    ret = _10B1(message, exMap);
                    break;
                case 0x1101:
                    ret = _1101(message, exMap);
                    break;
                case 0x1104:
                    ret = _1104(message, exMap);
                    break;
                case 0x1107:
                    ret = _1107(message, exMap);
                    break;
                case 0x1119:
                    ret = _1119(message, exMap);
                    break;
                case 0x111F:
                    ret = _111F(message, exMap);
                    break;
                case 0x1122:
                    ret = _1122(message, exMap);
                    break;
                case 0x1125:
                    ret = _1125(message, exMap);
                    break;
                case 0x1128:
                    ret = _1128(message, exMap);
                    break;
                case 0x1131:
                    ret = _1131(message, exMap);
                    break;
                case 0x1136:
                    ret = _1136(message, exMap);
                    break;
                case 0x1144:
                    ret = _1144(message, exMap);
                    break;
                case 0x1147:
                    ret = _1147(message, exMap);
                    break;
                case 0x114D:
                    ret = _114D(message, exMap);
                    break;
                case 0x1150:
                    ret = _1150(message, exMap);
                    break;
                case 0x1156:
                    ret = _1156(message, exMap);
                    break;
                case 0x1161:
                    ret = _1161(message, exMap);
                    break;
                case 0x1164:
                    ret = _1164(message, exMap);
                    break;
                case 0x1167:
                    ret = _1167(message, exMap);
                    break;
                case 0x116D:
                    ret = _116D(message, exMap);
                    break;
                case 0x1184:
                    ret = _1184(message, exMap);
                    break;
                case 0x1191:
                    ret = _1191(message, exMap);
                    break;
                case 0x1193:
                    ret = _1193(message, exMap);
                    break;
                case 0x1201:
                    ret = (probeOption == 1 ? _1201(message, exMap) : false);
                    break;
                case 0x010000:
                    // Raw line grabber data goes straight to the helper.
                    lgth.setLineGrabberData(message.message);
                    break;
                case 1229997383:
                    // Raw thumbnail data goes straight to the helper.
                    lgth.setThumbnailData(message.message);
                    break;

                default:
                    break;
            }
            return ret;
        }
    }
    /**
     * Maps each request opcode to the opcode of its reply, which in every listed case is one
     * higher; -1 for requests with no tracked reply.
     */
    protected int getReceptionOpcode(int opc) {
        switch (opc) {
            case 8:
                return 0x0009;
            case 0x0103:
                return 0x0104;
            case 0x1000:
                return 0x1001;
            case 0x1004:
                return 0x1005;
            case 0x1010:
                return 0x1011;
            case 0x1013:
                return 0x1014;
            case 0x1020:
                return 0x1021;
            case 0x1030:
                return 0x1031;
            case 0x10A0:
                return 0x10A1;
            case 0x10B0:
                return 0x10B1;
            case 0x1100:
                return 0x1101;
            case 0x1103:
                return 0x1104;
            case 0x1106:
                return 0x1107;
            case 0x1118:
                return 0x1119;
            case 0x111E:
                return 0x111F;
            case 0x1121:
                return 0x1122;
            case 0x1124:
                return 0x1125;
            case 0x1127:
                return 0x1128;
            case 0x1130:
                return 0x1131;
            case 0x1143:
                return 0x1144;
            case 0x1146:
                return 0x1147;
            case 0x114C:
                return 0x114D;
            case 0x114F:
                return 0x1150;
            case 0x1155:
                return 0x1156;
            case 0x1160:
                return 0x1161;
            case 0x1163:
                return 0x1164;
            case 0x1166:
                return 0x1167;
            case 0x116C:
                return 0x116D;
            case 0x1183:
                return 0x1184;
            case 0x1192:
                return 0x1193;
            case 0x1200:
                return 0x1201;
        }
        return -1;
    }
    private boolean getControlSlot(MTDensiteCommand message, HashMap exMap) {
        // The card reports which slot holds stream control; this service holds it when that equals
        // its own slot.
        isMySlot = message.message[0] == data.slot;
        exMap.put("dTakeStreamCtrlSlot", new MTParameter(new Integer(message.message[0]),
                1, true, 1));
        exMap.put("dTakeStreamCtrl", new MTParameter(new Integer(isMySlot ? 1 : 0),
                1, true, 1));
        return true;
    }
    /** handle the audio word size status. */
    private boolean _1147(MTDensiteCommand message, HashMap exMap) {

        // Only bit 0 is used.
        int tmp = message.message[0] & 1;
        if (wordLen != tmp) {
            wordLen = tmp;
            exMap.put("vAUDInsert", ServiceConstants.IntegerParams[tmp]);
        }
        return true;
    }
    public void setWordLen(String type, Object val) {
        // getNewIntVal applies the SET, INC or DEC type within 0..1 and returns Integer.MAX_VALUE
        // when there is nothing to send.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), wordLen, 0, 1);
        // integer type
        if (v == Integer.MAX_VALUE)
            return;
        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x48;
        msg[2] = (byte) v;
        // wordLen changes only when the 0x1147 reply comes back.
        setCommand(0x1148, msg, "vAUDInsert", false);

    }
    private boolean _0009(MTDensiteCommand message, HashMap exMap) {
        // The low two bits give the rear type.
        rearVal = message.message[0] & 3;
        // 0 and 1 both map to index 0; 2 and 3 map to 1 and 2.
        exMap.put("dRearType", new MTParameter(
                new Integer(rearVal == 0 ? 0 : (rearVal - 1)), 1, true,
                1));
        // Bits 3 and 4 carry the card LED state.
        checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0] >> 3) & 3), exMap);
        return true;
    }
    private boolean _0104(MTDensiteCommand message, HashMap exMap) {
        String[] x;
        // Published as x[0]x[1]-x[2]x[3]; a null parse reports no change.
        if ((x = DensiteByteParser.parseSerialNumber(message.message)) != null) {
            exMap.put("serialNumber", new MTParameter(
                    (new StringBuffer().append(x[0]).append(x[1]).append("-").append(x[2]).append(x[3])).toString(),
                    1, true, 1));
            return true;
        } else {
            return false;
        }
    }
    /** get option status msg */
    private boolean _10B1(MTDensiteCommand message, HashMap exMap) {
        // Bit 0 is the scope option.
        int tmp = message.message[0] & 1;
        if (scopeOption_val != tmp) {
            scopeOption_val = tmp;
            exMap.put("dScopeStatus", new MTParameter(new Integer(scopeOption_val),
                    1, true, 1));
        }
        // Bit 1 is the frame sync option.
        tmp = ((message.message[0] & 2) == 0 ? 0 : 1);
        if (fsOption_val != tmp) {
            fsOption_val = tmp;
            exMap.put("dFrameSyncStatus", new MTParameter(new Integer(fsOption_val),
                    1, true, 1));
            // Frame sync gates freeze choices, delay, reference and URS controls and H timing, so
            // all of them are recomputed when it changes.
            processInputErrorParam(exMap);
            changeParamInfo(exMap, "vFrameDelayTiming_INFO", fsOption_val == 1, null);
            changeParamInfo(exMap, "avRefOrigin_INFO", fsOption_val == 1, null);
            changeParamInfo(exMap, "dUrsType_INFO", fsOption_val == 1, null);
            updateHTimingI(exMap);
            processReferenceStatus();
            checkRefMismatchAlarm();
            checkRefFormatChanges(false, exMap);
        }
        // Bit 2 is the probe option.
        tmp = ((message.message[0] & 4) == 0 ? 0 : 1);
        if (probeOption != tmp) {
            probeOption = tmp;
            exMap.put("dProbeStatus", ServiceConstants.IntegerParams[probeOption]);
            // Turning probes on builds their descriptors and setter table and, once the initial
            // read-out is done, starts reading every probe.
            if (probeOption == 1) {
                prepareProbeInfoParameters(exMap);
                initProbeParameters();
                if (allDataReady)
                    getAllProbeData();
            } else {
                for (int i = 0; i < probeAlarms.length; i++)
                    dispatchAlarms(probeAlarms, DISBLE_ALARM_ARRAY);
                // With probes off the CC alarms are also set to -1.
                dispatchAlarm(logID_ccText, -1);
                dispatchAlarm(logID_ccValidity, -1);
            }
        }
        return true;
    }
    /** handle format status msg */
    private boolean _1031(MTDensiteCommand message, HashMap exMap) {
        if (log.isDebugEnabled())
            showMessage("_1031", message.message);

        // Format replies are ignored until the rear type is known.
        if (rearVal == -1)
            return false;

        // Byte 1 is the hardware-detected format.
        int inFormat_hard_tmp = message.message[1]; // format in hardware
        boolean updateRef = false;
        boolean updateVTiming = false;
        // Raw -1 (no input) becomes 12 and raw 0..5 become 13..18; other raw values stay as they
        // are.
        if (inFormat_hard_tmp == -1)
            inFormat_hard_tmp = 12;
        else if (inFormat_hard_tmp == 0)
            inFormat_hard_tmp = 13;
        else if (inFormat_hard_tmp == 1)
            inFormat_hard_tmp = 14;
        else if (inFormat_hard_tmp == 2)
            inFormat_hard_tmp = 15;
        else if (inFormat_hard_tmp == 3)
            inFormat_hard_tmp = 16;
        else if (inFormat_hard_tmp == 4)
            inFormat_hard_tmp = 17;
        else if (inFormat_hard_tmp == 5)
            inFormat_hard_tmp = 18;

        if (inFormat_hard != inFormat_hard_tmp) { // format in hardware changed
            inFormat_hard = inFormat_hard_tmp;
            updateRef = true;
            updateVTiming = true;
        }

        // The no-signal alarm is updated on every reply, not only on change.
        dispatchAlarm(logID_NoSignal, (inFormat_hard_tmp == 12 ? 1 : 0));

        // Byte 2 is the external reference; any change forces the reference and V timing updates
        // below.
        if (extRef != message.message[2]) { // extRef changed
            extRef = message.message[2];
            updateRef = true;
            updateVTiming = true;
        }

        // Byte 3 is the URS reference presence.
        if (ursRef_presence != message.message[3]) { // urs reference presence changed
            ursRef_presence = message.message[3];
            updateRef = true;
            updateVTiming = true;
        }

        boolean updateInFormatDep = false;
        // Byte 0 is the configured input format, mapped like the hardware format but without an
        // absent case.
        int tmpInFormat = message.message[0];
        if (tmpInFormat == 0)
            tmpInFormat = 13;
        else if (tmpInFormat == 1)
            tmpInFormat = 14;
        else if (tmpInFormat == 2)
            tmpInFormat = 15;
        else if (tmpInFormat == 3)
            tmpInFormat = 16;
        else if (tmpInFormat == 4)
            tmpInFormat = 17;
        else if (tmpInFormat == 5)
            tmpInFormat = 18;

        boolean change_525_625 = false;
        boolean change_525_PALM = false;
        if (inputFormat != tmpInFormat) {
            // checkDecoderFormat compares with the old inputFormat, so it must run before the
            // assignment below.
            checkDecoderFormat(tmpInFormat, exMap);
            int tmpPedestalFormat;
            // NTSC codes 13 and 17 share one pedestal style, 15 has its own and every other code
            // uses the 625 style.
            if (tmpInFormat == 13 || tmpInFormat == 17)
                tmpPedestalFormat = 13;
            else if (tmpInFormat == 15)
                tmpPedestalFormat = 15;
            else
                tmpPedestalFormat = 14;

            if (pedestal_type != tmpPedestalFormat) {
                pedestal_type = tmpPedestalFormat;
                updatePedestalInfo(exMap);
            }

            // 525 line formats: 13, 15, 17; 625 line formats: 14, 16, 18
            if ((((inputFormat == 13) || (inputFormat == 15) || (inputFormat == 17)) && ((tmpInFormat == 14) || (tmpInFormat == 16) || (tmpInFormat == 18))) || (((tmpInFormat == 13) || (tmpInFormat == 15) || (tmpInFormat == 17)) && ((inputFormat == 14) || (inputFormat == 16) || (inputFormat == 18))) || (inputFormat == -1)) {
                // Also true on the first reply (inputFormat -1). Example: 13 to 14 switches
                // families; 13 to 15 stays 525 and is handled by change_525_PALM instead.
                change_525_625 = true;
                in525 = ((tmpInFormat == 13) || (tmpInFormat == 15) || (tmpInFormat == 17));
                if (probeOption == 1)
                    updateVitcLine(exMap);
                // Meter timing depends on the field rate, so it is recomputed with in525.
                updateRalmTiming();
                log.debug(" 1031 calling updateFormatChanges_VBI");

                updateFormatChanges_VBI(exMap);
            }
            if ((((tmpInFormat == 13) || (tmpInFormat == 17)) && (!isNTSC)) || (((tmpInFormat != 13) || (tmpInFormat != 17)) && (isNTSC)) || (inputFormat == -1)) {
                // Refreshes isNTSC and, with probes on, switches probe sliders between IRE and
                // millivolts.
                isNTSC = ((tmpInFormat == 13) || (tmpInFormat == 17));
                if (probeOption == 1)
                    updateProbesInfo_FormatChanges(exMap);
            }
            if (!(change_525_625)) {
                // Between an NTSC code and 15 the line count stays 525 but the minimum H delay
                // differs (see processMinimumDelay).
                if ((((inputFormat == 13) || (inputFormat == 17)) && (tmpInFormat == 15)) || (((tmpInFormat == 13) || (tmpInFormat == 17)) && (inputFormat == 15))) {
                    change_525_PALM = true;
                }
            }
            inputFormat = tmpInFormat;
            updateInFormatDep = true;
            // Publishes the raw byte, which indexes vFormatIn's six statuses.
            exMap.put("vFormatIn", new MTParameter(new Integer(message.message[0]),
                    1, true, 1));
            updateVTiming = true;
        }

        // Bytes 4 and 5 flag a reference mismatch and a bad forced format.
        boolean refMismatch = (message.message[4] == 1);
        boolean badFormat = (message.message[5] == 1);
        int tmp = 0;
        // No signal outranks reference mismatch, which outranks bad format; otherwise the hardware
        // code gives 0..5. Example: hardware 14 with no flags gives 1.
        if (inFormat_hard_tmp == 12)
            tmp = 7;
        else if (refMismatch)
            tmp = 6;
        else if (badFormat)
            tmp = 8;
        else if (inFormat_hard_tmp == 13)
            tmp = 0;
        else if (inFormat_hard_tmp == 14)
            tmp = 1;
        else if (inFormat_hard_tmp == 15)
            tmp = 2;
        else if (inFormat_hard_tmp == 16)
            tmp = 3;
        else if (inFormat_hard_tmp == 17)
            tmp = 4;
        else if (inFormat_hard_tmp == 18)
            tmp = 5;

        // A change of input status re-evaluates the mismatch alarm and, with probes on, every CC,
        // VITC, WSS and probe alarm that depends on a usable signal.
        if (msbStatus != tmp) { // msbStatus changed
            msbStatus = tmp;
            checkRefMismatchAlarm();

            if (probeOption == 1) {
                updateCCAlarmStatus(exMap);
                updateCCExtractAlarmStatus(exMap);
                updateCCExtractAlarmStatus_Duration(exMap);
                checkVitcStatus(exMap);
                readStatus(exMap);
                checkWssAlarmStatus(exMap);
            }

            // The MSB relation status follows the input status.
            processMSBStatus();

            exMap.put("avStatusIn", new MTParameter(new Integer(tmp),
                    1, true, 1));
            dispatchAlarm(formatTextAlarm, SIGNAL_STATUS[tmp]);

            // -1 for no signal or reference mismatch, 1 for bad format, else 0.
            int valDetError = 0;
            if ((tmp == 6) || (tmp == 7)) {
                valDetError = -1;
            } else if (tmp == 8) {
                valDetError = 1;
            }

            dispatchAlarm(logID_DetError, valDetError);
            // The CC text parser runs only for 525 formats and only when extraction is on.
            if (in525) {
                if (ccTextAlarm != null)
                    ccTextAlarm.setEnabled(ccTextAlarm_E == 1);
            }
        }

        if (updateInFormatDep) {
            if (change_525_625) {
                // Switching line families changes the VBI line list and which of the CC and WSS
                // controls applies.
                checkVBILines(exMap);

                updateVTiming = true;
                changeParamInfo(exMap, "vWssCC_INFO", true, (in525 ? "CC Line 21"
                        : "WSS Line 23"));
                changeParamInfo(exMap, "vCC_INFO", in525, null);
                changeParamInfo(exMap, "vWSSModeOut_INFO", !in525, null);
            }
            // When updateRef is set, checkRefFormatChanges below receives the same flags and
            // refreshes H timing itself.
            if (!updateRef) {
                if (change_525_625 || change_525_PALM) {
                    updateHTimingI(exMap);
                }
            }
        }
        if (updateRef) {
            checkRefFormatChanges(change_525_625 || change_525_PALM, exMap);
        }
        if (updateVTiming) {
            updateVTimingI(exMap);
        }
        if (change_525_625) {
            // update thumbnail aspect ratio
            lgth.setAspectRatioByFormat((inputFormat == 13 || inputFormat == 17 || inputFormat == 15 ? 0 : 1), exMap);
        }

        return true;
    }
    private void checkRefMismatchAlarm() {
        // Waits for both the frame sync option and the input status.
        if ((fsOption_val == -1) || (msbStatus == -1))
            return;
        if (fsOption_val == 1) {
            dispatchAlarm(logID_RefMismatch, (msbStatus == 6 ? 1 : 0));
        } else {
            // Without frame sync the mismatch alarm is -1.
            dispatchAlarm(logID_RefMismatch, -1);
        }
    }
    protected void checkDecoderFormat(int tmpInFormat, HashMap exMap) {
        // Only entering or leaving format 16 changes the decoding filter choices.
        if (((inputFormat != 16) && (tmpInFormat == 16))
                || ((inputFormat == 16) && (tmpInFormat != 16))) {
            exMap.put("vDecodingFilter_INFO", getDecodingFilter_I(tmpInFormat));
        }
    }
    /**
     * Input-derived reference: 8 with no input, 6 when flagged as a warning, else 4 for 525 and 5
     * for 625.
     */
    private int getRef_Input(boolean flagWarning) {
        if (inFormat_hard == 12)
            return 8;
        if (flagWarning)
            return 6;
        if (in525)
            return 4;
        return 5;
    }
    /**
     * 2 for URS format 1, else 3.
     */
    private int getRef_URS() {
        if (ursFormat_val == 1)
            return 2;
        return 3;
    }
    private void checkRefFormatChanges(boolean inputFormatChanged, HashMap exMap) {
        // Needs origin, input format, URS format and frame sync before it can compute anything.
        if ((refOrigin_val == -1) || (inputFormat == -1) || (ursFormat_val == -1)
                || (fsOption_val == -1))
            return;
        boolean updateTiming = false;
        int tmp = -1;
        // Without frame sync the reference is always 8.
        if (fsOption_val == 0) {
            tmp = 8;
        } else {
            // Origin 0 prefers an active external reference, then URS, then the input as a
            // warning. Example: no external (-1), URS present, format 1 gives getRef_URS() = 2,
            // which belongs to the 525 family (10).
            if (refOrigin_val == 0) {
                if (extRef == -1) {
                    if (ursRef_presence == 0)
                        tmp = getRef_Input(true); // no urs
                    else if (ursFormat_val == 0)
                        tmp = getRef_Input(true);
                    else
                        tmp = getRef_URS();
                } // extRef is active
                else
                    tmp = extRef;
            } else if (refOrigin_val == 1) {
                // Origin 1 uses only the external reference, 7 when absent.
                if (extRef == -1)
                    tmp = 7;
                else
                    tmp = extRef;
            } else if (refOrigin_val == 2) {
                // Origin 2 uses only URS: 7 when absent, 8 with URS format 0.
                if (ursRef_presence == 0)
                    tmp = 7; // no urs
                else if (ursFormat_val == 0)
                    tmp = 8;
                else
                    tmp = getRef_URS();
            } else if (refOrigin_val == 3)
                tmp = getRef_Input(false);
        }
        if (refInUse != tmp) {
            // Moving between 0..3 and the higher values switches H timing between its modes, so a
            // refresh is needed.
            if (((refInUse > 3) && (tmp <= 3)) || ((refInUse <= 3) && (tmp > 3)))
                updateTiming = true;

            refInUse = tmp;
            exMap.put("vRefType", ServiceConstants.IntegerParams[refInUse]);
            processReferenceStatus();
            int tmpRefformat;
            // Indices 0, 2 and 4 are the 525 family and 1, 3 and 5 the 625 family; other values
            // follow the input.
            if ((refInUse == 0) || (refInUse == 2)
                    || (refInUse == 4))
                tmpRefformat = 10;
            else if ((refInUse == 1)
                    || (refInUse == 3)
                    || (refInUse == 5))
                tmpRefformat = 11;
            else
                tmpRefformat = (in525 ? 10 : 11);
            if (refFormatInUse != tmpRefformat) {
                refFormatInUse = tmpRefformat;
                updateTiming = true;
            }
        }
        // H timing is recomputed on a mode switch, a reference family change or a line-family
        // change of the input.
        if (updateTiming || inputFormatChanged) {
            updateHTimingI(exMap);
        }
    }


    private void updatePedestalInfo(HashMap exMap) {

        // Edits the descriptor held in parameters and re-sends it whole.
        MTParameter param = (MTParameter) parameters.get("vPedestal_INFO");
        MTSliderInfo info = (MTSliderInfo)param.getValue();
        
        switch(pedestal_type) {
            case 15:
            // 525 style: -5..10 in steps of 0.5 with nominal 7.5; helper maximum 30 gives 31
            // positions across that 15-unit span.
            case 13:
                info.min = -5.0;
                info.max = 10.0;
                info.step = 0.5;
                info.nominal = 7.5;
                info.unit = LEX.GenericUnits[9];
                pedestalParameter.setMax(30);
                break;

            default:
                // 625 style: -27..107 in steps of 1; helper maximum 134 is that span.
                info.min = -27.0;
                info.max = 107.0;
                info.step = 1.0;
                info.nominal = 0.0;
                info.unit = "";
                pedestalParameter.setMax(134);
                break;
        }
        
        exMap.put("vPedestal_INFO",param);

        // Re-derives the shown value from the last pedestal reply under the new offset.
        if (pedBytes != null) {
            refreshPedestal(exMap);
        }
    }
    private void checkVBILines(HashMap exMap) {
        
        int type = -1;
        
        if (in525) {
          
                type = VBI_SEL_10_20;
            
        } else {
          
                type = VBI_SEL_6_22;
           
        }
        
        // Only a change of range rebuilds the line list.
        if (vbiLineSel_val != type) {

            vbiLineSel_val = type;
          
            updateVbiLinesData(exMap);
        }
    }
    private void updateVbiLinesData(HashMap exMap) {
        // Keeps the stored active flag while replacing the line list.
        MTParameter param = (MTParameter) parameters.get("dRCP_LineSelect_INFO");
        MTParamInfo info = (MTParamInfo)param.getValue();
        
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "";
        
        if (vbiLineSel_val == VBI_SEL_10_20) {
            chInf.choices = new MTChoice[10];
            for (int i=0; i<chInf.choices.length; i++) {
                chInf.choices[i] = new MTChoice(VBI_LINES[4+i],null,true);
            }
        } else if (vbiLineSel_val == VBI_SEL_6_22) {
            chInf.choices = new MTChoice[17];
            for (int i=0; i<chInf.choices.length; i++) {
                chInf.choices[i] = new MTChoice(VBI_LINES[i],null,true);
            }
        }
        
        
         chInf.isActive = info.isActive;
        
        exMap.put("dRCP_LineSelect_INFO",new MTParameter(chInf,22,info.isActive,2));
        // Values are refreshed only when line selection is active.
        if (chInf.isActive) {
            //refresh data only if options are active
            refreshRCPData(exMap);
        }
        
    }
    private void refreshRCPData(HashMap exMap) {
        
        // rcpLine is the index in the current line list.
        exMap.put("dRCP_LineSelect",
                        new MTParameter(new Integer(rcpLine), 
                                            1,
                                            true,1));
        
        if (vbiLineVals[0] != -1) {
             exMap.put("vRcpVBI_Val",
                        new MTParameter(new Integer(vbiLineVals[vbiLineSel_val == VBI_SEL_10_20 ? rcpLine+4 : rcpLine]), 
                                            1,
                                            true,1));
        }
        
    }
    private boolean _1101(MTDensiteCommand message, HashMap exMap) {  
       
        // Bytes 0..1 hold signed luma and bytes 2..3 signed chroma; the +800 shift puts them in
        // the helper's 0-based form. Example 0xFF,0x38 is -200, passed as 600.
        int val = getVal(message.message[0],message.message[1])+800;
        MTParameter paramG = rgbSupport.getLuma(val);
        if (paramG != null) {
            exMap.put("vLuma",paramG);
        }
        MTParameter paramB = rgbSupport.getChroma(getVal(message.message[2],message.message[3])+800);
        if (paramB != null) {
            exMap.put("vChroma",paramB);
        }
        
        // The combined gain is recomputed whenever either gain changes.
        if ((paramG!= null) || (paramB!=null)){
            processAll(exMap);
        }
        
        
        return true;
    }
    protected int getVal(byte msb, byte lsb) {

        // Joins two bytes as an unsigned 16-bit value before sign handling.
        int tmp = ((msb&0xFF) << 8) | (lsb&0xFF);

        // Two's-complement decode: 0xFF9C gives -((0x0063)+1) = -100.
        if ((tmp&0x8000) != 0) {
            //negative value
            tmp = -((~tmp&0xFFFF)+1);
        }

        return tmp;
    }
    private int getVal(byte b) {
        // Sign-extends one byte: 0xC0 gives -64.
        int tmp =  (b&0xFF);

        if ((tmp&0x80) != 0) {
            //negative value
            tmp = -((~tmp&0xFF)+1);
        } 
        return tmp;
    }
 private void processAll(HashMap exMap) {
     
     
     // Republishes the combined gain descriptor only when the helper returns a new one.
     MTParameter param = rgbSupport.getAllinfo(parameters, "vAllGain_INFO");
     
     if (param != null)  {
         exMap.put("vAllGain_INFO",param);
     }
     exMap.put("vAllGain",rgbSupport.getAll());
     
     
 }
    /**
     * Edits the shared descriptor in parameters and puts it in exMap only when its enabled state
     * or name actually changed; a null stored name is never replaced.
     */
    private void changeParamInfo(HashMap exMap,String key,
                                        boolean isActive,
                                        String name) {
         
         boolean updated = false;
         
         MTParameter param = (MTParameter)parameters.get(key);
          MTParamInfo info = (MTParamInfo)param.getValue();
          if (info.isActive != isActive) {
              param.setEnabled(isActive);
              info.isActive = isActive;
              updated = true;
          }

          if (name != null) {
              if (info.name != null) {
                  if (!info.name.equals(name)) {
                      info.name = name;
                      updated = true;
                  }
              } 
          }


          if (updated) {
              exMap.put(key,param);
          }
    }
  private boolean _1104(MTDensiteCommand message, HashMap exMap) {

        
        // Signed 16-bit hue, shifted by 40 into the helper's 0..80 range.
        int val = getVal(message.message[0], message.message[1]);
        
        val = val + 40;

        val = hueParameter.getParameterValue(val);
    
       
        // Integer.MAX_VALUE from the helper means there is no value to publish.
        if (val == Integer.MAX_VALUE) {
            return false;
        }
        
        
        exMap.put("vHue", new MTParameter(new Integer(val), 
                                            1,
                                            true,1));
        
        return true;
    }
    private boolean _1107(MTDensiteCommand message, HashMap exMap) {

        // Signed one-byte black level shifted by 64 into the helper's 0..128 range.
        int val = getVal(message.message[0])+ 64;

        val = blackParameter.getParameterValue(val);
        
        if (val == Integer.MAX_VALUE) {
            return false;
        }
        
       
        exMap.put("vSetup", new MTParameter(new Integer(val), 
                                            1,
                                            true,1));
        
        return true;
    }
    private boolean _111F(MTDensiteCommand message, HashMap exMap) {
        
        // A change updates the test status and the video test alarm.
        if (test_val != (int)message.message[0]) {
            test_val = (int)message.message[0];

            exMap.put("vTest",new MTParameter(new Integer(test_val),
                                                 1,
                                                 true, 1));

           processTest(exMap);
            dispatchAlarm(logID_Test, test_val);
            
            return true;
        }
        return false;
    }
    protected int getVBI_Mode(int mode) {
        // Clamps the card mode to 0..3, so the card's mode 4 reads as 3.
        return checkRange(mode, 0, 3);
   
    }
    private boolean _1131(MTDensiteCommand message, HashMap exMap) {
        
        // Byte 0 is the VBI mode; bytes 1..5 are the line configuration.
        int tmp1 = getVBI_Mode((int)message.message[0]);
        if (vbiMode_val != tmp1) {

            vbiMode_val = tmp1;

            exMap.put("vVBlankMode",
                    new MTParameter(new Integer(vbiMode_val),
                    1,
                    true, 1));

            
        }
        
        //line selection is active only in the maximum VBI mode
        if ((vbiLine_isActive && (vbiMode_val != VBI_MODE_MAX)) ||
                (!vbiLine_isActive && (vbiMode_val == VBI_MODE_MAX))) {
            
            // Line selection is active only at VBI_MODE_MAX.
            vbiLine_isActive = (vbiMode_val == VBI_MODE_MAX);
            
            //set line info
            changeParamInfo(exMap,"dRCP_LineSelect_INFO",vbiLine_isActive,null);
            
            
          //set value info
            changeParamInfo(exMap,"vRcpVBI_Val_INFO",vbiLine_isActive,null);

        }
        
        
        
        // Kept raw so the VBI setters can edit and resend them.
        vbiProcbytes[0] = message.message[1];
        vbiProcbytes[1] = message.message[2];
        vbiProcbytes[2] = message.message[3];
        vbiProcbytes[3] = message.message[4];
        vbiProcbytes[4] = message.message[5];
        
        int mult = 0;
        for (int i=0; i<4; i++) {
            int tmp = getVBIVal(vbiProcbytes[4],i);
            
            if (vbiLineVals[i] != tmp) {
                vbiLineVals[i] = tmp;
                mult |= 1<<i;
            }
        }
        for (int i=0; i<4; i++) {
            int tmp = getVBIVal(vbiProcbytes[3],i);
            
            if (vbiLineVals[i+4] != tmp) {
                vbiLineVals[i+4] = tmp;
                mult |= 1<<(i+4);
            }
        }
        for (int i=0; i<4; i++) {
            int tmp = getVBIVal(vbiProcbytes[2],i);
            
            if (vbiLineVals[i+8] != tmp) {
                vbiLineVals[i+8] = tmp;
                mult |= 1<<(i+8);
            }
        }
        for (int i=0; i<4; i++) {
            int tmp = getVBIVal(vbiProcbytes[1],i);
            if (vbiLineVals[i+12] != tmp) {
                vbiLineVals[i+12] = tmp;
                mult |= 1<<(i+12);
            }
        }
        
        int tmp = getVBIVal(vbiProcbytes[0],0);
        if (vbiLineVals[16] != tmp) {
            vbiLineVals[16] = tmp;
            mult |= 1<<16;
        }
        
        // Publishes the value of the currently selected line.
        if (vbiLineSel_val == VBI_SEL_10_20) {
            if ((mult | 1<<(rcpLine+4)) != 0) {
                exMap.put("vRcpVBI_Val",
                        new MTParameter(new Integer(vbiLineVals[rcpLine+4]), 
                                            1,
                                            true,1));
            }
            
        } else if (vbiLineSel_val == VBI_SEL_6_22) {
            if ((mult | 1<<rcpLine) != 0) {
                exMap.put("vRcpVBI_Val",
                        new MTParameter(new Integer(vbiLineVals[rcpLine]), 
                                            1,
                                            true,1));
            }
           
        }
        
        

 // The whole array is published with every reply.
 exMap.put("vVbiLineData",
                        new MTParameter(vbiLineVals, 
                                            1,
                                            true,1));

        
       
        return true;
    }
    protected int getVBIVal(int theByte,int idx) {
        // Extracts the two-bit field idx, where pattern 3 reads as 0. Example byte 0b00110110: idx
        // 1 gives 1, idx 2 gives 3 and so 0.
        int ret = (theByte >> (idx*2)) & 0x3;
        if (ret == 3) {
            ret = 0;
        }
        return ret;
    }
    private boolean _1119(MTDensiteCommand message, HashMap exMap) {

         int              tmp=0;
        
        
       // Keeps all five timing bytes so sendTiming can resend the ones a setter does not touch.
       timingBytes[0] = message.message[0];
      timingBytes[1] = message.message[1];
      timingBytes[2] = message.message[2];
      timingBytes[3] = message.message[3];
      timingBytes[4] = message.message[4];
      
       boolean update_h = false;
       boolean update_v = false;

        if (frameDelay_val!= (int)timingBytes[0]) {
            // Switching between zero and nonzero frame delay changes both timing modes, so both
            // refreshes are forced.
            if ((frameDelay_val == 0 && timingBytes[0]!=0) ||
                    (frameDelay_val != 0 && timingBytes[0]==0)) {
               update_h = true;
               update_v = true;
            }

            frameDelay_val = timingBytes[0];

            if (frameDelay_val >2) {
                //no value > 2 is accepted
                frameDelay_val = 2; 
            }
            exMap.put("vFrameDelayTiming", new MTParameter(new Integer(frameDelay_val), 
                                    1, true, 1));
        }


        // V timing from bytes 1..2 through the helper.
        tmp = getVTiming();
        if (tmp != Integer.MAX_VALUE) {
            
            //check condition to modify H Timing
            if (inputFormat == 13 || inputFormat == 17) {
                // V timing 1 (NTSC codes) or 2 (others) is the boundary of the minimum delay mode
                // used in updateHTimingI, so crossing it changes H timing.
                if ((vtiming == 1 && tmp!=1) || 
                    (vtiming != 1 && tmp==1) || (vtiming == -1)) {
                    update_h = true;
                }
            } else {
                if ((vtiming == 2 && tmp!=2) || 
                    (vtiming != 2 && tmp==2) || (vtiming == -1)) {
                    update_h = true;
                }
            }
            
            vtiming = tmp;
            // The published V timing excludes the minimum delay offset.
            exMap.put("vVTiming",
                                     new MTParameter(new Integer(tmp-minDelayVTiming), 
                                            1,
                                            true,1));
        }
         
        // H timing from bytes 3..4, minus the current offset.
        tmp = getHTiming();
        
        if (tmp != Integer.MAX_VALUE) {
            exMap.put("vHTiming",
                                     new MTParameter(new Integer(tmp), 
                                            1,
                                            true,1));
        }

        if (update_v) {
            updateVTimingI(exMap);
        }
       

        if (update_h) {
                // H timing depends on frame delay only for input-derived references (refInUse
                // above 3).
                if (refInUse > 3) {
                    updateHTimingI(exMap);
                } 
        }

        return true;
    }
    private int getHTiming() {
        // Example: minimum delay on a 625 input (offset 1242) with card value 1300 gives 58 before
        // the helper check.
        return hTimingParameter.getParameterValue(getVal(timingBytes[3],timingBytes[4])
                                                    -minDelayMin);
    }
    private void updateHTimingI(HashMap exMap) {
			

			 // Needs the frame sync option and the input status.
			 if (fsOption_val == -1 ||
			 	msbStatus == -1) {
			 	//required information not yet available
			 	return;
			 }

           MTParameter param = (MTParameter) parameters.get("vHTiming_INFO");
           MTSliderInfo info = (MTSliderInfo)param.getValue();

           boolean sendIt = false;

            //determine if extended mode or minimum delay mode

            boolean flag = false;

            // flag marks input-locked timing: origin 0 with no external or URS reference while an
            // input is detected, or origin 3.
            if (refOrigin_val == 0) {    
                if (extRef != -1) {
                    flag = false;
                } else if (ursRef_presence!=0) {
                    flag = false;
                } else if (inFormat_hard != 0x0C) {
                    flag = true;
                } else {
                    flag = false;
                }
            }else {
                flag = refOrigin_val >= 3;
            }

            // Without frame sync only minimum delay exists and the timing controls are disabled.
            if (fsOption_val == 0) {
                sendIt = processMinimumDelay(info);
                setTimingEnabled(false,exMap);
            } else {

                if (!flag) {
                    // Locked to an external or URS reference: full range from 0.
                    sendIt = processFullDelay(info);
                    setTimingEnabled(true,exMap);
                } else if (vtiming != -1) {//depending VTiming

                    if (inputFormat == 13 || inputFormat == 17) {
                        // Minimum delay applies while V timing is at or below 1 and frame delay is
                        // 0; otherwise the full range.
                        if ((vtiming <=1) && (frameDelay_val == 0)) {
                            sendIt = processMinimumDelay(info);
                        } else {//extended delay based on VTiming
                            sendIt = processFullDelay(info);
                        }
                    } else {
                        if ((vtiming <=2) && (frameDelay_val == 0)) {
                            sendIt = processMinimumDelay(info);
                        } else {//extended delay based on VTiming
                            sendIt = processFullDelay(info);
                        }
                    }

                   
                    setTimingEnabled(true,exMap);
                }
        }
            
            // Line length in card units per family: 1715 for 525, 1727 for 625, i.e. about 63.52
            // and 63.96 microseconds.
            int max = (in525 ? 1715 : 1727); 
            
            int paramMax = max;
           
           // Sends the limits and a recomputed value when the maximum or the offset changed.
           if ((hTimingParameter.getMax() != paramMax) || (sendIt)) {
                  hTimingParameter.setMax(paramMax);
                  info.max = max /27.0;
                  exMap.put("vHTiming_INFO",param);
                  int tmp = getHTiming();
                  if (tmp != Integer.MAX_VALUE) {
                
                    exMap.put("vHTiming",
                                     new MTParameter(new Integer(tmp), 
                                            1,
                                            true,1));
                  }
            }

    }
     /**
     *  process minimum htiming delay values, based on
     *  the input format
     * 
     * @param info
     * 
     */
    private boolean processMinimumDelay(MTSliderInfo info) {
        // Offsets per format: 1308 for NTSC codes, 1293 for 15, 1242 otherwise. The slider minimum
        // becomes offset/27 microseconds, e.g. 1308/27 ≈ 48.44. Returns true when the offset
        // changed.
        int min ;
            if (inputFormat == 13 || inputFormat == 17) {
                min = 1308;
            } else if (inputFormat == 15) {
                min = 1293;
            } else {
                min = 1242;
            }

            if (minDelayMin != min) {
                
                minDelayMin = min;
                info.min = min / 27.0;
                return true;
            }

            return false;
    }
 /**
     *  process full htiming delay
     * 
     * @param info
     * 
     */
    private boolean processFullDelay(MTSliderInfo info) {
      
            // Full range uses no offset; returns true only when the offset was nonzero.
            if (minDelayMin!=0) {
                minDelayMin = 0;
                info.min = 0.0;
                return true;
            }

            return  false; 
    }
    /**
     *  Set if timing are enabled are not
     * 
     * @param b true is enable, false if disable
     * 
     */
    private void setTimingEnabled(boolean b,HashMap exMap) {
        // The three timing controls are enabled or disabled together.
        changeParamInfo(exMap,"vHTiming_INFO",b,null);
       
        changeParamInfo(exMap,"vFrameDelayTiming_INFO",b,null);
        changeParamInfo(exMap,"vVTiming_INFO",b,null);
    }
    private int getVTiming() {
        // V timing bytes through the helper, without offset.
        return vTimingParameter.getParameterValue(getVal(timingBytes[1], timingBytes[2]));
    }
    private void updateVTimingI(HashMap exMap) {

           boolean flag = false;

           MTParameter param = (MTParameter) parameters.get("vVTiming_INFO");
            MTSliderInfo info = (MTSliderInfo)param.getValue();
            
            int max ;
            
            // Maximum is the last line, 524 or 624.
            if (in525) {
               max = 525 - 1;
            } else{
                max = 625-1;
            }
            
            int min = 0;
            
          
            // Same input-locked test as in updateHTimingI.
            if (refOrigin_val == 0) {    
                if (extRef != -1) {
                    flag = false;
                } else if (ursRef_presence!=0) {
                    flag = false;
                } else if (inFormat_hard != 0x0C) {
                    flag = true;
                } else {
                    flag = false;
                }
            }else {
                flag = refOrigin_val >= 3;
            }
          
            // In input-locked mode with zero frame delay the smallest V timing is 1 line for NTSC
            // codes and 2 for the other formats.
            if (flag && (frameDelay_val == 0)) {
               switch (inputFormat)   {
                   case 13:
                   case 17:
                       min = 1;
                       break;
                   case 14:
                   case 15:
                   case 16:
                   case 18:
                       min = 2;
                       break;
                   default:
                       min = 0;
                       break;
               }
            }
           
            minDelayVTiming = min;
            
             int tmp = getVal(timingBytes[1], timingBytes[2]);
           
              // Example: 525 input-locked with card value 5 is shown as 4.
              tmp= tmp - minDelayVTiming;
           
           if (tmp != Integer.MAX_VALUE) {
               exMap.put("vVTiming", new MTParameter(new Integer(tmp), 
                                    1, true, 1));
           }
            
            // Only a limit change resends the descriptor and resets the helper, whose nominal
            // follows the minimum.
            if ((info.max != max) || (info.min != min)) {
                vTimingParameter.setMin(min);
                vTimingParameter.setMax(max);
                
                info.min = min;
                info.max = max;
                info.nominal = min;
                exMap.put("vVTiming_INFO",param);
            }
  
    }
    private boolean _1125(MTDensiteCommand message, HashMap exMap) {
        int tmp = (int)message.message[0];
        
        // Origin changes affect V limits, the reference in use and H timing, recomputed in that
        // order.
        if (tmp != refOrigin_val) {
            refOrigin_val = tmp;
            
            exMap.put("avRefOrigin", 
                             new MTParameter(new Integer(refOrigin_val), 
                                            1,
                                            true,1));

            
           updateVTimingI(exMap);
           checkRefFormatChanges(false,exMap);
            updateHTimingI(exMap);   
        } 
        return true;
        
   
    }
    private boolean _1128(MTDensiteCommand message, HashMap exMap) {
        
        // Every reply is published and re-evaluates the reference.
        ursFormat_val = (int)message.message[0];
        
          exMap.put("dUrsType", 
                             new MTParameter(new Integer(ursFormat_val), 
                                            1,
                                            true,1));
          
          checkRefFormatChanges(false,exMap);
        return true;
    }
    private boolean _1122(MTDensiteCommand message, HashMap exMap) {
        
        freezeMode_val = (int)message.message[0];
        // Version 1 allows 0..2 and later versions 0..3, matching the freeze choices.
        if (serviceVersion == 1) {
            freezeMode_val = checkRange(freezeMode_val,0,2);
        } else if (serviceVersion >= 2) {
            freezeMode_val = checkRange(freezeMode_val,0,3);
        }
          
        exMap.put("vFrzType", 
                             new MTParameter(new Integer(freezeMode_val), 
                                            1,
                                            true,1));
        return true;
    }
     private boolean _1001(MTDensiteCommand message, 
                                              HashMap exMap) {
          
            // The helper decodes the thumbnail reply; only changes are persisted.
            boolean isChanged = lgth.getThumbnailMessage(message, exMap);
            if (isChanged) {
               saveThumbnailData();
            }
            return isChanged;
	}
	private void saveThumbnailData() {
            // Before the initial read-out completes, replies only mirror the card and are not
            // saved.
            if (allDataReady) {
                byte[] thumbVals = lgth.getThumbBytes();
                dataToSave.put("vThumb_M", new Integer(thumbVals[0]));
                dataToSave.put("vThumb_F", new Integer(thumbVals[1]));
                dataToSave.put("vThumb_Q", new Integer(thumbVals[2]));
                dataToSave.put("vThumb_R", new Integer(thumbVals[3]));
                saveData();
            }

	}
    private boolean _1005(MTDensiteCommand message, 
                                              HashMap exMap) {
          
            // Same pattern as _1001 for the line grabber.
            boolean isChanged = lgth.getLineGrabberMessage(message, exMap);
            if (isChanged) {
               saveLineGrabberData();
            }
            return isChanged;
	}
    private void saveLineGrabberData() {
        if (allDataReady) {
                byte[] grabberVals = lgth.getLineGrabberBytes();
                // Keys lgb0..lgb2 are read back in processPostInit.
                dataToSave.put("lgb0", new Integer(grabberVals[0]));
                dataToSave.put("lgb1", new Integer(grabberVals[1]));
                dataToSave.put("lgb2", new Integer(grabberVals[2]));
                saveData();
        }
        
	}
     private boolean _1144(MTDensiteCommand message, HashMap exMap) {  
        
        // Values above 4 read as 0.
        int tmp = message.message[0]>4?0:(int)message.message[0];
        if (grp_embed[0]!=tmp) {
            grp_embed[0] = tmp;
            exMap.put("aGrpToMux1", new MTParameter (new Integer(grp_embed[0]),
                                                        1,
                                                        true,1));
        }
        tmp = message.message[1]>4?0:(int)message.message[1];
        if (grp_embed[1]!=tmp) {
            grp_embed[1] = tmp;
            exMap.put("aGrpToMux2", new MTParameter (new Integer(grp_embed[1]),
                                                        1,
                                                        true,1));
        }
       
        return true;
     }


	private boolean _114D(MTDensiteCommand message, HashMap exMap) {
		for (int i=0; i<4; i++) {
			if (audTest[i] != (int)message.message[i]) {
				audTest[i] = (int)message.message[i];
				
				exMap.put(AUDIO_TEST_KEYS[i],
						new MTParameter(new Integer(audTest[i]), 1, true, 1));
				
				// With the first test control disabled (no usable audio bus) the test alarms are
				// -1.
				if(testON()){
					dispatchAlarm(log_Test[i],audTest[i]);
				}
				else {
					dispatchAlarm(log_Test[i],-1);
				}
					
			}
		}
		// Runs on every reply, even without changes.
		processTest(exMap);
		
		return true;
	}
	private boolean testON(){
		MTParameter param;
		// Looks only at the first audio test descriptor; checkCardSystemStatus enables all four
		// together. Missing descriptors count as on.
		param = (MTParameter)parameters.get(AUDIO_TEST_KEYS_I[0]);
		if(param != null){
			MTChoiceInfo chInf = (MTChoiceInfo)param.getValue();
			if(chInf != null && chInf.isActive == false)
				return false;
		}
		return true;
	}
	private void processTest(HashMap exMap) {
		// Waits for both the video test and the first audio test value.
		if (test_val == -1 || audTest[0] == -1)
			return;
		
		boolean audio = (audTest[0] == 1) || (audTest[1] == 1) || (audTest[2] == 1) || (audTest[3] == 1);
		
		int tmp = 0;
		
		if (test_val == 1) {
			if (audio) {
				tmp = 3;
			} else {
				tmp = 2;
			}
		} else {
			if (audio) {
				tmp = 1;
			} else {
				tmp = 0;
			}
		}
		
		if (globalTest != tmp) {
			globalTest = tmp;
			exMap.put("avTestStatus", ServiceConstants.IntegerParams[globalTest]);
		}
	}
	private boolean _1161(MTDensiteCommand message, HashMap exMap) {
		// Publishes only on change.
		if (outFormat != (int)message.message[0]) {
			outFormat = (int)message.message[0];
			exMap.put("vFormatEncoderForced",
				new MTParameter(new Integer(outFormat), 1, true, 1));
			
			return true;
		}
		
		return false;
	}
	private boolean _1164(MTDensiteCommand message, HashMap exMap) {
		if (opMode != (int)message.message[0]) {
			opMode = (int)message.message[0];
			
			exMap.put("vSourceType",
				new MTParameter(new Integer(opMode), 1, true, 1));
			
			// The source type affects which freeze choices are allowed.
			processInputErrorParam(exMap);
			return true;
		}
		
		return false;
	}
	private void processInputErrorParam(HashMap exMap) {
		
		// Needs frame sync and source type.
		if(fsOption_val == -1 || opMode == -1)
			return;
		MTParameter param = (MTParameter) parameters.get("vFrzType_INFO");
		MTChoiceInfo info = (MTChoiceInfo)param.getValue();
		// Freeze choices 1 and 2, and 3 when present, need frame sync and a source type other than
		// 2.
		boolean state = fsOption_val == 1 && opMode != 2;
		if(info.choices[1].active != state){
			info.choices[1].active = state;
			info.choices[2].active = state;
			
			// the fourth choice only exists on newer service versions
			if(serviceVersion >= 2 && info.choices.length == 4)
				info.choices[3].active = state;
				
			exMap.put("vFrzType_INFO", param);
		}
		
	}
	private void updateMixDependents(int ch, HashMap exMap) {

		// Mode 0 disables all; 1 enables source A channel, level and mute; 2 enables A and B
		// channels, mute and level sum; 3 enables A and B channels and levels plus mute. Bus
		// selectors also need srcSelType above 0.
		switch (mix_mode[ch]) {
			
			case 0:	{
				
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
				
				break;
			}

			case 1:	{
				
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], (true&(srcSelType>0)), null);
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
			
				break;
			}
			
			case 2:	{
				
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], (true&(srcSelType>0)), null);
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], (true&(srcSelType>0)), null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], true, null);
				
				break;
			}
			
			case 3:	{

				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], (true&(srcSelType>0)), null);
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], (true&(srcSelType>0)), null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
				
				break;
			}
			
			default:
				
				break;
		}
	}
	private boolean _1150(MTDensiteCommand message, HashMap exMap) {
		// Byte 0 is the mixer channel; out-of-range channels are ignored.
		int ch = message.message[0];
		if (ch < 0 || ch > 7) {
			return false;
		}

		// Kept whole, so byte i of audMixBytes[ch] is byte i of the reply and setters can resend
		// bytes 1..9.
		audMixBytes[ch] = message.message;

		// Modes above 3 read as 0.
		int val = message.message[1] > 3 ? 0 : message.message[1];
		if (mix_mode[ch] != val) {
			mix_mode[ch] = val;
			exMap.put(AUD_OP_MODE_KEYS[ch],
					new MTParameter(new Integer(mix_mode[ch]), 1, true,
							1));

			updateMixDependents(ch, exMap);
		}

		// Card bus 1 reads as 0 and anything else as 1; setMixParam writes v+1, so 0 becomes 1 and
		// 1 becomes 2.
		val = message.message[2] == 1 ? 0 : 1;
		if (mix_aBus[ch] != val) {
			mix_aBus[ch] = val;
			// Bus choice lists depend on the new bus value.
			checkAbusSelection_A(ch, exMap);
			exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[ch],
					new MTParameter(new Integer(mix_aBus[ch]), 1, true,
							1));
		}

		// Channels above maxMixChannels read as 0.
		val = message.message[3] > maxMixChannels ? 0 : message.message[3];

		if (mix_aCh[ch] != val) {
			mix_aCh[ch] = val;

			exMap.put(AUD_CH_SEL_SRC_A_KEYS[ch],
					new MTParameter(new Integer(mix_aCh[ch]), 1, true,
							1));
		}

		// Signed dB level shifted by 96; -20 dB becomes 76.
		val = mix_aLevelParameters[ch].getParameterValue(getVal(message.message[4]) + 96);
		if(val != Integer.MAX_VALUE){
			exMap.put(AUD_LVL_SRC_A_KEYS[ch],
					new MTParameter(new Integer(val), 1, true,
							1));

		}

		val = message.message[5] == 1 ? 0 : 1;
		if (mix_bBus[ch] != val) {
			mix_bBus[ch] = val;
			checkAbusSelection_B(ch, exMap);
			exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[ch],
					new MTParameter(new Integer(mix_bBus[ch]), 1, true,
							1));
		}

		val = message.message[6] > maxMixChannels ? 0 : message.message[6];
		if (mix_bCh[ch] != val) {
			mix_bCh[ch] = val;

			exMap.put(AUD_CH_SEL_SRC_B_KEYS[ch],
					new MTParameter(new Integer(mix_bCh[ch]), 1, true,
							1));
		}

		val = mix_bLevelParameters[ch].getParameterValue(getVal(message.message[7]) + 96);
		if(val != Integer.MAX_VALUE){
			exMap.put(AUD_LVL_SRC_B_KEYS[ch],
					new MTParameter(new Integer(val), 1, true,
							1));
		}
		// Mute values above 1 read as 0; a change also updates the mixer mute alarm.
		val = message.message[8] > 1 ? 0 : message.message[8];
		if (mix_mute[ch] != val) {
			mix_mute[ch] = val;
			exMap.put(AUD_MUTE_MIX_KEYS[ch],
					new MTParameter(new Integer(mix_mute[ch]), 1, true,
							1));
			dispatchAlarm(logID_MixerMute[ch], val);
		}

		// Level sum values above 2 read as 0.
		val = message.message[9] > 2 ? 0 : message.message[9];
		if (mix_mixLvl[ch] != val) {
			mix_mixLvl[ch] = val;

			exMap.put(AUD_LEVEL_SUM_KEYS[ch],
					new MTParameter(new Integer(mix_mixLvl[ch]), 1, true,
							1));
		}

		return true;
	}
	protected boolean _1167(MTDensiteCommand message, HashMap exMap) {
		// Clamps to 0..DECODE_FILTER_MAX.
		int tmp = checkRange((int)message.message[0], 0, DECODE_FILTER_MAX);
		if (decodFilter != tmp) {
			decodFilter = tmp;
		exMap.put("vDecodingFilter",
				new MTParameter(new Integer(decodFilter), 1, true, 1));
			return true;
		}
		
		return false;
	}
	private void refreshPedestal(HashMap exMap) {
		int val;
		
		int expectedByte=0;
		// Narrow style adds 10, wide style 27, to reach the helper's 0-based index. Example: byte
		// 5 in narrow style gives index 15, which is 2.5 on the -5..10 slider in steps of 0.5.
		if (pedestal_type == 13 || pedestal_type == 15) {
			expectedByte = 10;
		} else {
			expectedByte = 27;
		}
		
		val = getVal(pedBytes[0]) + expectedByte;
		val = pedestalParameter.getParameterValue(val);
		
		if(val == Integer.MAX_VALUE)
			return;
			
		exMap.put("vPedestal",
				new MTParameter(new Integer(val), 1, true, 1));
	}
	private boolean _116D(MTDensiteCommand message, HashMap exMap) {
		// Kept so updatePedestalInfo can re-derive the value after a format change.
		pedBytes = message.message;
		
		refreshPedestal(exMap);
		return true;
	}
	private boolean _1193(MTDensiteCommand message, HashMap exMap) {
		// Zero reads as 0, anything else as 1.
		vWSS_CC_val = message.message[0] == 0 ? 0	: 1;
				
		exMap.put("vWssCC", new MTParameter(new Integer(vWSS_CC_val), 1, true, 1));
		
		// One card value drives three keys; the CC control applies only to 525 and the WSS one
		// only to 625.
		changeParamInfo(exMap, "vCC_INFO", in525, null);
		changeParamInfo(exMap, "vWSSModeOut_INFO", !in525, null);
		exMap.put("vCC", new MTParameter(new Integer(vWSS_CC_val), 1, true, 1));
		exMap.put("vWSSModeOut", new MTParameter(new Integer(vWSS_CC_val), 1, true, 1));
		
		return true;
	}
	private boolean _1191(MTDensiteCommand message, HashMap exMap) {
		// The result arrives, so the 10-second calibration timeout is stopped.
		MillisCountTimer.stopCount(this, 0);
		// 0 from the card shows result 4, anything else result 3.
		calibVal = message.message[0] == 0 ? 4 : 3;
		synchronized (ServiceStateTable) {
			ServiceStateTable.clear();
			ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
			
			super.notifyProxyListeners();
		}
		// Shows the result for two seconds, then returns to idle; the state is pushed directly, so
		// the reply reports no change.
		cancelCalibration();
		
		return false;
	}
	protected void setParam(Object paramID, String type, Object val) {
		
		// registered setter methods take precedence over the key-based dispatch below
		synchronized(serviceCommands) {
			// A registered setter takes precedence; if it throws, the error is logged and the key
			// falls through to the checks below.
			Object x = serviceCommands.get(paramID);
			if (x != null) {
				Method m = (Method)x;
				try {
					m.invoke(this, new Object[] {type, val});
					return;
				} catch (Exception e) {
					log.error("setParam",e);
				}
			}
		}
		
		
	
		String key = paramID.toString();
		
		if(key.equalsIgnoreCase("dLoadFactory")){
			loadFactory(val, type, key);
			return;
		}
		else if(key.equals("dProfile")){
			// A profile write blocks until the card acknowledges it or 15 seconds pass.
			setProfileData((MTProfileData)val);
		}
		else if(key.equalsIgnoreCase("dScopeKey")){
			// Option indices: 0 scope, 1 frame sync, 2 probe.
			setOptionKey(0, val, type, key);
		}else if(key.equalsIgnoreCase("dFrameSyncKeys")){
			setOptionKey(1, val, type, key);
		}else if(key.equalsIgnoreCase("dProbeKeys")){
			setOptionKey(2,val, type, key);
		}
		else if(key.equalsIgnoreCase("dScopeCancel")){
			cancelKey(0, val, type, key);
		}
		else if(key.equalsIgnoreCase("dFrameSyncCancel")){
			cancelKey(1, val, type, key);
		}
		else if(key.equalsIgnoreCase("dProbeCancel")){
			cancelKey(2, val, type, key);
		}
		else if (key.equals("vHTiming")) {
			hTimingParameter.setParameterValue(type,(Integer)val);
		}
		else if (key.equals("vPedestal")) {
			pedestalParameter.setParameterValue(type, (Integer)val);
		}
        else if(key.equalsIgnoreCase("dLoadFactory")){
			loadFactory(val, type, key);
		}
        
        else if(key.startsWith("setLatch")){
			// The rest of the key after "setLatch" identifies the client.
			saveClientConfig(key.substring("setLatch".length(), key.length()), val);
		}
		else {
			// Mixer keys are matched before probe keys.
			int[] mixParam = findMixParam(key);
			if (mixParam != null) {
				setMixParam(key, mixParam, type, ((Integer)val).intValue());
				return;
			}
			
			// Remaining keys are tried as probe parameters only with the probe option on.
			if ((probeOption == 1)) {
				setProbeParam(key, type, val);
				return;
			}
		}
	}
	private void saveClientConfig(String ipClient, Object val) {
		// The value must be an int array of latch data for that client.
		int[] values = (int[])val;
		LatchUtilities.saveClientLatchData(data.token, ipClient, values);
	}
	public void setLuma(String type, Object val) {
		// The helper calls back setLumaChromaValues with both gains.
		rgbSupport.setLuma(type, val);
	}
	public void setChroma(String type, Object val) {
		rgbSupport.setChroma(type, val);
	}
	public void setAll(String type, Object val) {
		rgbSupport.setAll(type, val);
	}
	public void setHue(String type, Object val) {
		// The helper calls back setParameterValue.
		hueParameter.setParameterValue(type, (Integer)val);
	}
	public void setSetup(String type, Object val) {
		blackParameter.setParameterValue(type, (Integer)val);
	}
	public void setTH_E(String type, Object val) {
		// Index 0..3 selects the thumbnail byte to change.
		lgth.setThmbnailCommand(0, val, type, "vThumb_M");
	}
	public void setTH_F(String type, Object val) {
		lgth.setThmbnailCommand(1, val, type, "vThumb_F");
	}
	public void setTH_Q(String type, Object val) {
		lgth.setThmbnailCommand(2, val, type, "vThumb_Q");
	}
	public void setTH_R(String type, Object val) {
		lgth.setThmbnailCommand(3, val, type, "vThumb_Q");
	}
	public void setLG_E(String type, Object val) {
		// Line grabber controls need the scope option.
		if (scopeOption_val == 1) {
			lgth.setEnableGrabber(val, type, "vLineGrabberEnable");
		}
	}
	public void setLG_L(String type, Object val) {
		if (scopeOption_val == 1) {
			lgth.setLineGrabber(val, type, "vLineGrabberLine");
		}
	}
	public void setLG_R(String type, Object val) {
		if (scopeOption_val == 1) {
			lgth.setRateGrabber(val, type, "vLineGrabberRate");
		}
	}
	public void setVTiming(String type, Object val) {
		// SET values are shown without the offset, so it is added back; INC and DEC steps pass
		// through. Example: shown 4 with offset 1 sends 5.
		if(type.compareToIgnoreCase("SET") == 0)
			vTimingParameter.setParameterValue(type, ((Integer)val).intValue() + minDelayVTiming);
		else vTimingParameter.setParameterValue(type, (Integer)val);
	}
	public void setWSS_CC(String type, Object val) {
		// Range 0..1; Integer.MAX_VALUE means nothing to send.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vWSS_CC_val, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = (byte)0x94;
		msg[2] = (byte)v;
		
		// The decimal opcode equals the message's first two bytes, 0x1194, as in the other setters
		// here.
		setCommand(4500, msg, "vWssCC", false);
	}
	public void setDecodingFilter(String type, Object val) {
		// The filter cannot be changed for format 16, which disables its first choice.
		if(inputFormat == 16)
			return;
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), decodFilter, 0, DECODE_FILTER_MAX);
		if (v == Integer.MAX_VALUE) return;
		
		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x68;
		msg[2] = (byte)v;
		
		setCommand(4456, msg, "vDecodingFilter", false);
	}
	public void setControlSlot(String type, Object val) {		
		// The slot number is sent unchecked.
		int v = ((Integer)val).intValue();
		
		byte[] msg = new byte[3];
		msg[0] = -1;
		msg[1] = -1;
		msg[2] = (byte)v;
		
		setCommand(65535, msg, "dTakeStreamCtrl", false);
	}


    private void setMixParam(String key, int [] audParam, String type, int val){
        int v = 0;
        // audParam[0] selects the field and audParam[1] the channel; each write patches one byte
        // of the last reply and resends the channel.
        switch (audParam[0]){
            case 0:
                v = DensiteByteParser.getNewIntVal(type, val, mix_mode[audParam[1]], 0, 3);
                if(v == Integer.MAX_VALUE)return;
                audMixBytes[audParam[1]][1] = (byte)v;
                sendMixCommand(audParam[1], key);
            break;
            case 1:
                v = DensiteByteParser.getNewIntVal(type, val, mix_aBus[audParam[1]], 0, 1);
                if(v == Integer.MAX_VALUE)return;
                 audMixBytes[audParam[1]][2] = (byte)(v + 1);
                sendMixCommand(audParam[1], key);
            break;
            case 2:
                v = DensiteByteParser.getNewIntVal(type, val, mix_aCh[audParam[1]], 0, maxMixChannels);
                if(v == Integer.MAX_VALUE)return;
                 audMixBytes[audParam[1]][3] = (byte)v;
                sendMixCommand(audParam[1], key);
            break;
            case 3:
                // Levels go through the helper, which calls back setParameterValue with the
                // shifted value.
                mix_aLevelParameters[audParam[1]].setParameterValue(type, val);
            break;
            case 4:
                v = DensiteByteParser.getNewIntVal(type, val, mix_bBus[audParam[1]], 0, 1);
                if(v == Integer.MAX_VALUE)return;
                 audMixBytes[audParam[1]][5] = (byte)(v + 1);
                sendMixCommand(audParam[1], key);
            break;
            case 5:
                v = DensiteByteParser.getNewIntVal(type, val, mix_bCh[audParam[1]], 0, maxMixChannels);
                if(v == Integer.MAX_VALUE)return;
                 audMixBytes[audParam[1]][6] = (byte)v;
                sendMixCommand(audParam[1], key);
            break;
            case 6:
                mix_bLevelParameters[audParam[1]].setParameterValue(type, val);
            break;
            case 7:
                v = DensiteByteParser.getNewIntVal(type, val, mix_mute[audParam[1]], 0, 1);
                if(v == Integer.MAX_VALUE)return;
                 audMixBytes[audParam[1]][8] = (byte)v;
                sendMixCommand(audParam[1], key);
            break;
            case 8:
                v = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl[audParam[1]], 0, 2);
                if(v == Integer.MAX_VALUE)return;
                 audMixBytes[audParam[1]][9] = (byte)v;
                sendMixCommand(audParam[1], key);
            break;
        }
    }
    private void sendMixCommand(int ch, String key){
        // Sends the channel followed by reply bytes 1..9, so all other fields keep their last
        // reported values.
        byte [] msg = new byte[12];
        msg[0] = 0x11;
        msg[1] = 0x51;
        msg[2] = (byte)ch;
        for(int i = 0; i < 9; i++){
            msg[3+i] = audMixBytes[ch][1 + i];
        }
        setCommand(4433, msg, key, false);
    }
    /**
     * Returns {field, channel}, field 0..8 in the order handled by setMixParam, or null when the
     * key is not a mixer key.
     */
    private int[] findMixParam(String key){
        for(int i = 0; i < AUD_OP_MODE_KEYS.length; i++){
            if(key.equals(AUD_OP_MODE_KEYS[i]))return new int[]{0,i};
        }
        for(int i = 0; i < AUD_ABUS_SEL_SRC_A_KEYS.length; i++){
            if(key.equals(AUD_ABUS_SEL_SRC_A_KEYS[i]))return new int[]{1,i};
        }
        for(int i = 0; i < AUD_CH_SEL_SRC_A_KEYS.length; i++){
            if(key.equals(AUD_CH_SEL_SRC_A_KEYS[i]))return new int[]{2,i};
        }
        for(int i = 0; i < AUD_LVL_SRC_A_KEYS.length; i++){
            if(key.equals(AUD_LVL_SRC_A_KEYS[i]))return new int[]{3,i};
        }
        for(int i = 0; i < AUD_ABUS_SEL_SRC_B_KEYS.length; i++){
            if(key.equals(AUD_ABUS_SEL_SRC_B_KEYS[i]))return new int[]{4,i};
        }
        for(int i = 0; i < AUD_CH_SEL_SRC_B_KEYS.length; i++){
            if(key.equals(AUD_CH_SEL_SRC_B_KEYS[i]))return new int[]{5,i};
        }
        for(int i = 0; i < AUD_LVL_SRC_B_KEYS.length; i++){
            if(key.equals(AUD_LVL_SRC_B_KEYS[i]))return new int[]{6,i};
        }
        for(int i = 0; i < AUD_MUTE_MIX_KEYS.length; i++){
            if(key.equals(AUD_MUTE_MIX_KEYS[i]))return new int[]{7,i};
        }
        for(int i = 0; i < AUD_LEVEL_SUM_KEYS.length; i++){
            if(key.equals(AUD_LEVEL_SUM_KEYS[i]))return new int[]{8,i};
        }
        return null;
    }
    public void setSrcType(String type, Object val){
        // Range 0..2.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), opMode, 0, 2);
        if(v == Integer.MAX_VALUE)return;
        byte [] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x65;
        msg[2] = (byte)v;
        setCommand(4453, msg, "vSourceType", false);
    }
    public void setOutputFormat(String type, Object val){
        // Range 0..6.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), outFormat, 0, 6);
        if(v == Integer.MAX_VALUE)return;
        byte [] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x62;
        msg[2] = (byte)v;
        setCommand(4450, msg, "vFormatEncoderForced", false);
    }
    public void setAudTest_0(String type, Object val){
        setAudTest(0, type, val);
    }
    public void setAudTest_1(String type, Object val){
        setAudTest(1, type, val);
    }
    public void setAudTest_2(String type, Object val){
        setAudTest(2, type, val);
    }
    public void setAudTest_3(String type, Object val){
        setAudTest(3, type, val);
    }
    private void setAudTest(int idx, String type, Object val){
        // All four switches are sent; only the one at idx takes the new value. Example: idx 2 set
        // to 1 with others 0 sends 0,0,1,0.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audTest[idx], 0, 1);
        if(v == Integer.MAX_VALUE)return;
        byte [] msg = new byte[6];
        msg[0] = 0x11;
        msg[1] = 0x4e;
        msg[2] = (byte)(idx == 0 ? v : audTest[0]);
        msg[3] = (byte)(idx == 1 ? v : audTest[1]);
        msg[4] = (byte)(idx == 2 ? v : audTest[2]);
        msg[5] = (byte)(idx == 3 ? v : audTest[3]);
        setCommand(4430, msg, AUDIO_TEST_KEYS[idx], false);
    }
    /**
     * Keeps the two embedders off the same nonzero group. SET to the other's group returns -1; INC
     * or DEC steps one further, returning -1 at the end of the range. Example: this 1, other 2,
     * INC gives 2, which collides, so 3.
     */
    private int getMuxVal(String type, int newVal, int myVal, int otherVal){
        int v = DensiteByteParser.getNewIntVal(type, newVal, myVal , 0, 4);
        if(v == 0)return v;
        if(v == otherVal){
            if(type.equals("SET"))return -1;
            if(type.equalsIgnoreCase("inc")){
                if(v < 4)return DensiteByteParser.getNewIntVal(type, newVal, v, 0, 4);
                    else return -1;
            }
            if(type.equalsIgnoreCase("dec")){
                if(v > 0)return DensiteByteParser.getNewIntVal(type, newVal, v , 0, 4);
                    else return -1;
            }
        }
        return v;
    }
    public void setMux_0(String type, Object val){
        setMux(0, type, val);
    }
    public void setMux_1(String type, Object val){
        setMux(1, type, val);
    }
    private void setMux(int idx, String type, Object val){
        int v;
        if(idx == 0) v = getMuxVal(type, ((Integer) val).intValue(), grp_embed[0], grp_embed[1]);
            else  v = getMuxVal(type, ((Integer) val).intValue(), grp_embed[1], grp_embed[0]);
        // -1 means a collision was refused.
        if(v == -1 || v == Integer.MAX_VALUE)return;

        byte [] msg = new byte[4];
        msg[0] = 0x11;
        msg[1] = 0x45;
        // Both groups are sent; only the one at idx changes.
        msg[2] = (byte)(idx == 0 ? v : grp_embed[0]);
        msg[3] = (byte)(idx == 1 ? v : grp_embed[1]);
        setCommand(4421, msg, idx == 0 ? "aGrpToMux1" : "aGrpToMux2", false);
    }
    public void setBlankingMode(String type, Object val){
        // Range 0..VBI_MODE_MAX.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vbiMode_val, 0, VBI_MODE_MAX);
        if(v == Integer.MAX_VALUE)return;
        v = setVBIModeVal(v);
        sendVBIMessage(v);
    }
    protected int setVBIModeVal(int mode){
        // Card mode for the maximum is 4; _1131 reads 4 back as 3 through getVBI_Mode.
        if(mode == 3)mode = 4;
        return mode;
    }
    private void setVBI_RCP(String type, Object val){
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vbiLineVals[rcpLine], 0, 2);
        if(v == Integer.MAX_VALUE)return;
        int idxByte = 4 - rcpLine/4;
        int idxInByte = (rcpLine) % 4;
        if(updateByte(idxByte, idxInByte, v))sendVBIMessage((vbiMode_val == 3 ? 4 : vbiMode_val));
    }
    public void setVBI_iControl(String type, Object val){

        int [] vals = (int[]) val;
        // Byte and field follow the layout decoded in _1131.
        int idxByte = 4 - vals[0]/4;
        int idxInByte = vals[0]%4;
        if(updateByte(idxByte, idxInByte, vals[1]))sendVBIMessage(setVBIModeVal(vbiMode_val));
    }
    private boolean updateByte(int idxByte, int idxInByte, int val){
        vbiProcbytes[idxByte] = DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte], (val == 1 || val == 3) ? 1 : 0, idxInByte * 2);
        vbiProcbytes[idxByte] = DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte], (val < 2) ? 0 : 1, 1 + idxInByte * 2);

        return true;
    }
    private void sendVBIMessage(int mode){

        // Mode followed by the five line bytes in reply order.
        byte [] msg = new byte[8];
        msg[0] = 0x11;
        msg[1] = 0x32;
        msg[2] = (byte)mode;
        msg[3] = vbiProcbytes[0];
        msg[4] = vbiProcbytes[1];
        msg[5] = vbiProcbytes[2];
        msg[6] = vbiProcbytes[3];
        msg[7] = vbiProcbytes[4];
        setCommand(4402, msg, "vVbiLineData", false);
    }
    public void setLumaChromaValues(int g, int b){
        byte [] msg = new byte[6];
        byte [] x = new byte[2];
        // Subtracts the helper shift and writes each gain as a signed big-endian 16-bit value.
        // Example: 1000 becomes 200, bytes 0x00, 0xC8.
        setBytes(g - 800, x);
        msg[2] = x[0];
        msg[3] = x[1];
        setBytes(b - 800, x);
        msg[4] = x[0];
        msg[5] = x[1];
        msg[0] = 0x11;
        msg[1] = 0x02;
        setCommand(4354, msg, "VID_GAINS", false);
    }
    protected void setBytes(int val, byte [] b){
        // Big-endian low 16 bits: -100 gives 0xFF, 0x9C.
        b[0] = (byte)((val >> 8) & 0xff);
        b[1] = (byte)(val & 0xff);
    }
    public void setTest(String type, Object val){
        // Range 0..1.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), test_val, 0, 1);
        if(v == Integer.MAX_VALUE)return;
        byte [] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x20;
        msg[2] = (byte)v;
        setCommand(4384, msg, "vTest", false);
    }
    private void setOptionKey(int option, Object val, String type, String key){
        String v = (String) val;
        // An 8-character hex key becomes four bytes, e.g. "0A1B2C3D" gives 0x0A, 0x1B, 0x2C, 0x3D;
        // other lengths are ignored.
        if(v.length() == 8){
            byte [] msg = new byte[7];
            msg[0] = 0x01;
            msg[1] = 0x08;
            msg[2] = (byte)option;
            for(int i = 0; i < 4; i++){

                msg[3+i] = (byte)Integer.decode(new StringBuffer().append("0x").append(v.substring(i * 2, (i * 2) + 2)).toString()).intValue();
            }
            setCommand(264, msg, key, false);
        }
    }
    private void cancelKey(int option, Object val, String type, String key){
        // Same message as setOptionKey with an all-zero key.
        byte [] msg = new byte[7];
        msg[0] = 0x01;
        msg[1] = 0x08;
        msg[2] = (byte)option;
        msg[3] = 0;
        msg[4] = 0;
        msg[5] = 0;
        msg[6] = 0;
        setCommand(264, msg, key, false);

    }
    public void setFrameDelay(String type, Object val){
        // Range 0..2, written into byte 0 and sent with the other timing bytes.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), frameDelay_val, 0, 2);
        if(v == Integer.MAX_VALUE)return;
        timingBytes[0] = (byte)v;
        sendTiming("vFrameDelayTiming");
    }
    public void setRefOrigin(String type, Object val){
        // Range 0..3.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), refOrigin_val, 0, 3);
        if(v == Integer.MAX_VALUE)return;
        byte [] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x26;
        msg[2] = (byte)v;
        setCommand(4390, msg, "avRefOrigin", false);
    }
    public void setURS(String type, Object val){
        // Range 0..2.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ursFormat_val, 0, 2);
        if(v == Integer.MAX_VALUE)return;
        byte [] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x29;
        msg[2] = (byte)v;
        setCommand(4393, msg, "dUrsType", false);
    }
    public void setFreeze(String type, Object val){
        // Range follows the number of freeze choices: 0..3 from version 2, else 0..2.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), freezeMode_val, 0, serviceVersion >= 2 ? 3 : 2);
        if(v == Integer.MAX_VALUE)return;
        byte [] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x23;
        msg[2] = (byte)v;
        setCommand(4387, msg, "vFrzType", false);
    }
	private void sendTiming(String key){
		// Sends all five timing bytes, so unchanged fields keep their last reported values.
		byte [] msg = new byte[7];
		msg[0] = 0x11;
		msg[1] = 0x1a;
		msg[2] = timingBytes[0];
		msg[3] = timingBytes[1];
		msg[4] = timingBytes[2];
		msg[5] = timingBytes[3];
		msg[6] = timingBytes[4];
		setCommand(4378, msg, key, false);
	}
    public void setParameterValue(GenericControlParameterClass source, int val){
        // Callback from the range helpers; each branch undoes the shift used when decoding.
        // Example: hue 50 sends 10.
        if(source == hueParameter){
            byte [] x = new byte[2];
            setBytes(val - 40, x);
            byte [] msg = new byte [4];
            msg[0] = 0x11;
            msg[1] = 0x05;
            msg[2] = x[0];
            msg[3] = x[1];
            setCommand(4357, msg, "vHue", false);
        } else if(source == blackParameter){
            byte [] msg = new byte [3];
            msg[0] = 0x11;
            msg[1] = 0x08;
            msg[2] = (byte)(val - 64);
            setCommand(4360, msg, "vSetup", false);
        } else if(source == hTimingParameter){
            byte [] x = new byte[2];
            // Adds back the minimum delay offset removed in getHTiming.
            setBytes(val + minDelayMin, x);
            timingBytes[3] = x[0];
            timingBytes[4] = x[1];
            sendTiming("vHTiming");
        } else if(source == vTimingParameter){
            byte [] x = new byte[2];
            setBytes(val, x);
            timingBytes[1] = x[0];
            timingBytes[2] = x[1];
            sendTiming("vVTiming");
        } else if(source == pedestalParameter){
            // Same offsets as refreshPedestal, 10 or 27.
            int add = 0;
            if(pedestal_type == 13 || pedestal_type == 15){
                add = 10;
            } else add = 27;
            byte [] msg = new byte [3];
            msg[0] = 0x11;
            msg[1] = 0x6e;
            msg[2] = (byte)(val - add);
            setCommand(4462, msg, "vPedestal", false);
        } else {
            // Mixer helpers are found by identity; A levels patch byte 4 and B levels byte 7.
            int idx = -1;
            for(int i = 0; i < mix_aLevelParameters.length; i++){
                if(mix_aLevelParameters[i] == source){
                    idx = i;
                    break;
                }
            }
            if(idx != -1){
                audMixBytes[idx][4] = (byte)(val - 96);
                sendMixCommand(idx, AUD_LVL_SRC_A_KEYS[idx]);
                return;
            }
            for(int i = 0; i < mix_bLevelParameters.length; i++){
                if(mix_bLevelParameters[i] == source){
                    idx = i;
                    break;
                }
            }

            if(idx != -1){
                audMixBytes[idx][7] = (byte)(val - 96);
                sendMixCommand(idx, AUD_LVL_SRC_B_KEYS[idx]);
            }
        }
    }
    public void loadConfig(String type, Object val){
        // Only 0 or 1 is accepted, and only SET and INC trigger a load.
        int v = ((Integer)val).intValue();
        if(!(v >= 0 && v <= 1))return;
        if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
            long t = System.currentTimeMillis();
            // Less than one second since the last load, save or factory request is ignored; all
            // three share lastLoadTime.
            if((t - lastLoadTime) < 1000)return;
            lastLoadTime = t;
            // Publishes 1 while sending, then clears isLoaded so the wait below publishes 0.
            isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadConfig",getLoad_V(null));
			}
			notifyProxyListeners();

            byte [] msg = new byte[3];
            msg[0] = 0x11;
            msg[1] = 0x33;
            // The preset chosen with dUserMode.
            msg[2] = (byte)userMode;
            setCommand(4403, msg, "dLoadConfig", false);
            isLoaded = false;
            waitAndSendNo("dLoadConfig");
        }
    }


    // ///////////////////////////////////////////////////
    // "SaveConfig"
    // ///////////////////////////////////////////////////
    public void saveConfig(String type, Object val) {
        // Only 0 or 1 is accepted.
        int v = (Integer) val;

        if (v < 0 || v > 1)
            return;

        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
            // A Delay between two onSet
            long t = System.currentTimeMillis();
            // Shares the one-second guard with load and factory.
            if (t - lastLoadTime < 1000)
                return;
            lastLoadTime = t;

            // Send is Loading...
            isLoaded = true;

            synchronized (ServiceStateTable){
                ServiceStateTable.put("dSaveConfig", getLoad_V(null));
            }
            notifyProxyListeners();

            byte[] msg = new byte[2 + 1];
            msg[0] = 0x11;
            msg[1] = 0x34;
            // Saves into the preset chosen with dUserMode.
            msg[2] = (byte)userMode;
            setCommand(0x1134, msg, "dSaveConfig", false);

            // Send it is done
            isLoaded = false;
            waitAndSendNo("dSaveConfig");
        }
    }
    // ///////////////////////////////////////////////////
    // "SetUserMode"
    // ///////////////////////////////////////////////////
    public void setUserMode(String type, Object val) {
        // Range 0..4, held locally and only published.
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, userMode, 0, 4);
        if (v == Integer.MAX_VALUE)
            return;

        userMode = v;

        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
        }
        notifyProxy();
    }
    // ///////////////////////////////////////////////////
    // "LoadFactory"
    // ///////////////////////////////////////////////////
    private void loadFactory(Object val, String type, String key) {
        // Only 0 or 1 is accepted.
        int v = (Integer)val;

        if (v < 0 || v > 1)
            return;

        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
            // A Delay between two onSet
            long t = System.currentTimeMillis();
            if (t - lastLoadTime < 1000)
                return;
            lastLoadTime = t;

            // Send is Loading...
            isLoaded = true;

            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            }
            notifyProxyListeners();

            byte[] msg = new byte[2];
            msg[0] = 0x00;
            msg[1] = 0x1c;
            setCommand(0x1c, msg, key, false);

            // Both CC durations go back to 9 seconds; the setters only act with probes on, and the
            // presence duration only for 525.
            setExtractDurationCC("SET", new Integer(9));
            setDurationCC("SET", new Integer(9));

            // Send it is done
            isLoaded = false;
            waitAndSendNo("dLoadFactory");
        }
    }
    private Object getLoad_V(Object item) {

        Integer val;
        // 1 while a request is being sent, else 0.
        if (isLoaded)
            val = new Integer(1);
        else
            val = new Integer(0);

        return new MTParameter(val, 1, true, 2);
    }
    private void waitAndSendNo(String key) {
        try {
            synchronized (syncWait) {
                // A timed wait that always runs its full second.
                syncWait.wait(1000);
            }

            synchronized (ServiceStateTable) {
                // Replaces the earlier 1 with the current value, normally 0.
                if (ServiceStateTable.get(key) != null) // remove old value
                    ServiceStateTable.remove(key);

                ServiceStateTable.put(key, getLoad_V(null));
            }
            notifyProxyListeners();

        } catch (Exception e) {
            log.error("waitAndSendNo", e);
        }
    }
    // ///////////////////////////////////////////////////
    // "_processPostInit" Function
    // ///////////////////////////////////////////////////
    protected void processPostInit() {
        // Runs after the initial read-out: recomputes the reference, replays persisted settings,
        // marks the helper ready, notifies MSB and starts probe polling.
        super.processPostInit();

        synchronized (ServiceStateTable) {
            ServiceStateTable.clear();
            // The first reference computation treats the input format as changed so H timing is
            // refreshed.
            checkRefFormatChanges(true, ServiceStateTable);
            super.notifyProxy();
        }

        HashMap savedData = LatchUtilities.readPresistantData(data.token);
        if (savedData != null) {
            // Blocks saveData while replaying.
            prossPostInitInProgress = true;
            Iterator it = savedData.keySet().iterator();
            while (it.hasNext()) {
                String k = (String) it.next();
                Integer val = (Integer) savedData.get(k);

                // aMeter_E holds the meter enable bits and aMeter_freq the rate index 0..2.
                if (k.equals("aMeter_E")) {
                    int meterEn = val;
                    if (meterEn != 0) {
                        int meterFr = (Integer) savedData.get("aMeter_freq");
                        activateMeter(meterEn, meterFr);
                    }

                } else if (k.equals("vThumb_M")) {
                    int thumbEn = val;
                    if (thumbEn != 0) {
                        int thumb_F =(Integer) savedData.get("vThumb_F");
                        int thumb_Q =(Integer) savedData.get("vThumb_Q");
                        int thumb_R =(Integer) savedData.get("vThumb_R");
                        activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R);
                    }

                } else if (k.equals("lgb1")) {
                    int lineb1 = val;
                    int lineb0 = (Integer) savedData.get("lgb0");
                    if (lineb1 == 0 && lineb0 == 0)
                        continue;

                    int lineb2 = (Integer) savedData.get("lgb2");
                    activateLine(lineb0, lineb1, lineb2);

                } else if (k.equals("vCCTextAlarm_D")) {
                    setExtractDurationCC("SET", val);
                } else if (k.equals("vCCPresAlarm_D")) {
                    setDurationCC("SET", val);
                }

            }
            prossPostInitInProgress = false;
        }
        lgth.setAllDataReady();
        processDataToMSB();

        // With probes on the alarm handler starts after the probe read-out finishes; otherwise
        // now.
        if(probeOption==1)
            getAllProbeData();
        else
            initServiceAlarmHandler(data.token, alarmGrp);
    }
    private void activateMeter(int meterEn, int meterFr) {
        // Rate index outside 0..2 is ignored.
        if (meterFr < 0 || meterFr > 2)
            return;
        meterFr = getSetFreq(meterFr);

        byte[] msg = new byte[2 + 2];
        msg[0] = 0x10;
        msg[1] = (byte) 0xa2;
        msg[2] = (byte) meterEn;
        msg[3] = (byte) meterFr;
        setCommand(0x10a2, msg, "aMeter_E", false);
    }
    /**
     * 0 becomes 14, 1 becomes 10 and 2 becomes 6, the reverse of _10A1's grouping (up to 6 is 2,
     * up to 10 is 1, else 0).
     */
    private int getSetFreq(int soft) {
        if (soft == 0) return 14;
        else if (soft == 1) return 10;
        else return 6;
    }
    private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R) {
        // Same message layout as setThumbnail_Copy.
        byte[] msg = new byte[2+4];

        msg[0] = 0x10;
        msg[1] = 0x02;
        msg[2] = (byte) thumbEn;
        msg[3] = (byte) thumb_F;
        msg[4] = (byte) thumb_Q;
        msg[5] = (byte) thumb_R;
        setCommand(0x1002, msg, "vThumb_M", false);
    }
    private void activateLine(int lineb0, int lineb1, int lineb2) {
        // Line grabber needs the scope option.
        if (scopeOption_val != 1)
            return;

        byte[] msg = new byte[2+3];
        msg[0] = 0x10;
        msg[1] = 0x06;
        msg[2] = (byte) lineb0;
        msg[3] = (byte) lineb1;
        msg[4] = (byte) lineb2;

        setCommand(0x1006, msg, "vLineGrabberEnable", false);
    }
    private void saveData() {
        // Nothing is written before the read-out completes or while processPostInit replays
        // values.
        if(!allDataReady || prossPostInitInProgress)
            return;

        LatchUtilities.writePresistantData(data.token, dataToSave);
    }
    // ////////////////////// MSB ///////////////////////////////

    private void initializeMSBParameters() {
        // Eight channels, named by group and AES pair, with source and destination starting at 0.
        msbData = new MSBRelationData_SDI(data.slot, getDeviceName(), getDeviceName(), getDeviceName());

        msbData.setNumberOfChannels(8);
        msbData.setChannelsNames(new String[] { "GR1: AES1", "GR1: AES2", "GR2: AES1", "GR2: AES2", "GR3: AES1",
                "GR3: AES2", "GR4: AES1", "GR4: AES2" });

        msbCommand = new MSBRelationCommand_SDI(data.slot);
        msbCommand.setChannelSource(0);
        msbCommand.setChannelDestination(0);

    }
    // ///////////////////////////////////////////////////////
    // MSB
    // ///////////////////////////////////////////////////////

    private void processDataToMSB() {

        // Sends the ready notification once; afterwards processMSBStatus sends updates.
        if (msbRelationListener == null)
            return;

        msbRelationListener.relationSourceReady(new Integer(data.slot), this);
        msbNotificationReady = true;
    }
    /**
     * Sets the listener.
     * 
     * @param mtRelationListener
     *            the new relation listener
     */
    public void setRelationListener(MSBRelationListener mtRelationListener) {
        this.msbRelationListener = mtRelationListener;
        // If the read-out already finished, notifies at once; otherwise processPostInit does it.
        if (allDataReady) {
            processDataToMSB();
        }
    }
    /**
     * Gets the token.
     * 
     * @return the token
     */
    public String getToken() {
        return data.token;
    }
    /**
     * Gets the MSB relation data.
     * 
     * @return the MSB relation data
     */
    public MSBRelationData getMSBRelationData() {
        return msbData;
    }
    /**
     * Gets the MSB relation command.
     * 
     * @param persist
     *            the persist
     * @return the MSB relation command
     */
    public MSBRelationCommand getMSBRelationCommand(HashMap persist) {
        // A persisted map overrides source, destination and the generic parameters before
        // returning the command.
        if (persist != null) {
            int src = (Integer) persist.get(MSBPersistancyKeys.SOURCE);
            int dst = (Integer) persist.get(MSBPersistancyKeys.DESTINATION);

            msbCommand.setChannelSource(src);
            msbCommand.setChannelDestination(dst);

            MSBTool.processGenericMSBParameters_Read(persist, msbCommand);
        }
        return msbCommand;
    }
    /**
     * Sets the MSB relation command.
     * 
     * @param command
     *            the command
     * @return the map to persist, or null if the command is not an SDI command
     */
    public HashMap setMSBRelationCommand(MSBRelationCommand command) {
        // Only SDI commands are stored; source and destination are added to the map to persist.
        if (command instanceof MSBRelationCommand_SDI) {
            MSBRelationCommand_SDI tmp = (MSBRelationCommand_SDI) command;
            HashMap map = new HashMap();
            MSBTool.processGenericMSBParameters_Write(map, command);

            map.put(MSBPersistancyKeys.SOURCE, new Integer(tmp.getChannelSource()));
            map.put(MSBPersistancyKeys.DESTINATION, new Integer(tmp.getChannelDestination()));

            if (map != null) {
                this.msbCommand = tmp;
            }
            return map;
        }
        return null;
    }
    /**
     * Checks if is persistance required.
     * 
     * @return true, if is persistance required
     */
    public boolean isPersistanceRequired() {
        return true;
    }
    private void processMSBStatus() {
        int status = 0;

        // Input status above 5 (mismatch, no signal, bad format) gives status 3, else 1.
        if (msbStatus > 5)
            status = 3;
        else
            status = 1;

        // Only an actual change is written, but a ready listener gets an update each time.
        if (msbCommand.getStatus() != status)
            msbCommand.setStatus(status);

        if (msbNotificationReady) {
            if (msbRelationListener != null)
                msbRelationListener.relationUpdate(new Integer(data.slot), msbCommand);
        }
    }
    protected boolean writeServiceAttributes(PersistentData writer) {

        // Notifies the listener only after attribute verification and once both readiness flags
        // are set.
        if (MSBServiceEntryVerifier.verifyAttributes(msbData, writer.attrs))
            if (msbNotificationReady) {
                if (allDataReady) {
                    if (msbRelationListener != null)
                        msbRelationListener.relationUpdate(new Integer(data.slot), msbData);
                }
            }
        return super.writeServiceAttributes(writer);
    }
    private boolean _1156(MTDensiteCommand message, HashMap exMap) {

        int tmp;

        // Bits 0 and 1 give the presence of the two buses; each alarm is raised when its bus is
        // absent.
        tmp = message.message[0] & 0x01;
        if (abusPres[0] != tmp) {
            abusPres[0] = tmp;
            exMap.put("dAbusA1Pres", ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(logID_a1Presence, (tmp == 0) ? 1 : 0);
        }

        tmp = (message.message[0] & 0x02) == 0 ? 0 : 1;
        if (abusPres[1] != tmp) {
            abusPres[1] = tmp;
            exMap.put("dAbusA2Pres", ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(logID_a2Presence, (tmp == 0) ? 1 : 0);
        }

        // Card system status needs both presence and the configured system.
        if (cardSystem != -1)
            checkCardSystemStatus(exMap);

        return true;
    }
    private boolean _1184(MTDensiteCommand message, HashMap exMap) {
        int tmp = message.message[0];
        // Values above 1 read as 2.
        if (tmp > 1)
            tmp = 2;

        if (cardSystem != tmp) {
            cardSystem = tmp;

            exMap.put("dCardSystemConfig", ServiceConstants.IntegerParams[tmp]);
            // The text alarm uses the system name for the value.
            dispatchAlarm(csTextAlarm, LEX.CS_VALS[tmp]);
            if(abusPres[0]!=-1)
                checkCardSystemStatus(exMap);
            return true;
        }
        return false;
    }
    private void checkCardSystemStatus(HashMap exMap) {
        // 1. Card System Status

        int newVal = 0;

        // OK only when the configuration matches presence: system 0 with no buses, 1 with only the
        // first, 2 with both.
        if (cardSystem == 0 && abusPres[0] == 0 && abusPres[1] == 0)
            newVal = 0;
        else if (cardSystem == 1 && abusPres[0] == 1 && abusPres[1] == 0)
            newVal = 0;
        else if (cardSystem == 2 && abusPres[0] == 1 && abusPres[1] == 1)
            newVal = 0;
        else
            newVal = 1;

        if (cardSystemStatus != newVal) {
            cardSystemStatus = newVal;
            exMap.put("dCardSystemStatus",
                    ServiceConstants.IntegerParams[cardSystemStatus]);
            dispatchAlarm(alarmCardSystem, cardSystemStatus);
        }

        //Audio Status....
        if(srcSelType!=cardSystem){
            srcSelType=cardSystem;
            for(int i=0;i<AUD_ABUS_SEL_SRC_A_KEYS_I.length;i++){
                checkAbusSelection_A(i, exMap);
                checkAbusSelection_B(i, exMap);
            }
        }

        boolean activate = true;

        // Audio test controls are disabled for system 0, for system 1 without the first bus and
        // for system 2 with no bus.
        if(cardSystem == 0 ||
                (cardSystem == 1 && abusPres[0] == 0) ||
                (cardSystem == 2 && abusPres[0] == 0 && abusPres[1] == 0))
            activate = false;

        for(int i=0;i<AUDIO_TEST_KEYS_I.length;i++){
            changeParamInfo(exMap, AUDIO_TEST_KEYS_I[i], activate, null);

            // Test alarms are updated only once audio test values are known; disabled tests give
            // -1.
            if(audTest[0]!=-1)
                dispatchAlarm(log_Test[i], activate?audTest[i]:-1);
        }

    }
    private void checkAbusSelection_A(int chnl, HashMap exMap) {
        MTParameter p = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl]);
        MTChoiceInfo ch = (MTChoiceInfo) p.getValue();

        // System 0 disables the selector; 1 offers a list by the current bus; other systems offer
        // both buses. A selector is active when its mixer mode is above 0.
        if (srcSelType == 0) {
            if (ch.isActive) {
                ch.isActive = false;
                p.setEnabled(false);
            }
        } else if (srcSelType == 1) {
            if (mix_aBus[chnl] == 0 && ch.choices != abusSel_A1) {
                ch.choices = abusSel_A1;
                ch.isActive = (mix_mode[chnl] > 0);
                p.setEnabled(ch.isActive);

            } else if (mix_aBus[chnl] == 1 && ch.choices != abusSel_A1_2A) {
                ch.choices = abusSel_A1_2A;
                ch.isActive = (mix_mode[chnl] > 0);
                p.setEnabled(ch.isActive);

            } else {
                // The choices already match, so only the active state may change; nothing is
                // published when it matches too.
                if (ch.isActive == (mix_mode[chnl] > 0))
                    return;
                ch.isActive = (mix_mode[chnl] > 0);
                p.setEnabled(ch.isActive);
            }
        } else {
            if (ch.choices != abusSel_A1_A2) {
                ch.choices = abusSel_A1_A2;
                ch.isActive = (mix_mode[chnl] > 0);
                p.setEnabled(ch.isActive);

            } else {
                if (ch.isActive == (mix_mode[chnl] > 0))
                   return;
                ch.isActive = (mix_mode[chnl] > 0);
                p.setEnabled(ch.isActive);
            }
        }
        exMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl], p);
    }
    private void checkAbusSelection_B(int chnl, HashMap exMap) {
        MTParameter p = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl]);
        MTChoiceInfo ch = (MTChoiceInfo) p.getValue();

        if (srcSelType == 0) {
            if (ch.isActive) {
                ch.isActive = false;
                p.setEnabled(false);
            }
        } else if (srcSelType == 1) {
            if (mix_bBus[chnl] == 0 && ch.choices != abusSel_A1) {
                ch.choices = abusSel_A1;
                // Source B selectors need mixer mode above 1, since mode 1 uses only source A.
                ch.isActive = (mix_mode[chnl] > 1);
                p.setEnabled(ch.isActive);

            } else if (mix_bBus[chnl] == 1 && ch.choices != abusSel_A1_2A) {
                ch.choices = abusSel_A1_2A;
                ch.isActive = (mix_mode[chnl] > 1);
                p.setEnabled(ch.isActive);

            } else {
                if (ch.isActive == (mix_mode[chnl] > 1))
                    return;
                ch.isActive = (mix_mode[chnl] > 1);
                p.setEnabled(ch.isActive);
            }
        } else {
            if (ch.choices != abusSel_A1_A2) {
                ch.choices = abusSel_A1_A2;
                ch.isActive = (mix_mode[chnl] > 1);
                p.setEnabled(ch.isActive);

            } else {
                if (ch.isActive == (mix_mode[chnl] > 1))
                    return;
                ch.isActive = (mix_mode[chnl] > 1);
                p.setEnabled(ch.isActive);
            }
        }
        exMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl], p);
    }
    // ///////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////
    // Densite EXTENSION
    // ///////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////

    public void setCardConfig(String type, Object val) {
        // Range 0..2.
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, cardSystem, 0, 2);

        if(v==Integer.MAX_VALUE)
            return;

        byte[] msg = new byte[2+1];
        msg[0] = 0x11;
        msg[1] = (byte) 0x85;
        msg[2] = (byte)v;
        setCommand(0x1185, msg, "dCardSystemConfig", false);
    }
    public void getJpegHeader() {
        // The header request is marked as a get.
        int msgID = 0x1003;
        byte[] cmd = new byte[2];
        cmd[0] = 0x10;
        cmd[1] = 0x03;

        setCommand(msgID, cmd, "HEADER", true);
    }
    public void setThumbnailMessage(byte[] msg,String key) {
        setCommand(0x1002, msg,key,false);
    }
    public void thumbnailStreamRestarted() {
        synchronized (ServiceStateTable) {
            // Publishes the restart marker and then clears the table so it is not sent again.
            ServiceStateTable.put("vThumb_Restart", mtParam1);
            notifyProxyListeners();
            ServiceStateTable.clear();
        }
    }
    public void notifyThumbnailStreamEnabled(boolean b) {}
    public void setLineGrabberMessage(byte[] msg,String key) {
        setCommand(0x1006, msg, key, false);
    }
    public void setColorFieldMode(int cfm) {}


	public void setMaxLine(int maxLine, Map map)
	{
		MTParameter param = (MTParameter)parameters.get("vLineGrabberLine_INFO");
		MTSliderInfo sl = (MTSliderInfo)param.getValue();
		// The line grabber helper gives the format's line count as the slider maximum.
		sl.max = maxLine;
		map.put("vLineGrabberLine_INFO",param);
	}
	public void notifyLineGrabberStreamEnabled(boolean b)
	{
	}
	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent)
	{
		// NACKs for 0x1004, 0x1006 and 0x116C are treated as handled; others go to the base class.
		// No last command also counts as handled.
		if (lastCommandSent != null) {
			showDebugMessage("processUnusedNack " + Integer.toHexString(lastCommandSent.upcode));
			if (lastCommandSent.upcode == 4100) {
				return true;
			} else if (lastCommandSent.upcode == 4102) {
				return true;
			} else if (lastCommandSent.upcode == 4460) {
				return true;
			} else
				return super.processUnusedNack(lastCommandSent);
		}

		return true;
	}
	/************************************** PROPERTIES ***************************************************/

	public void setCalibration(String type, Object val)
	{

		// SET needs value 1; INC starts calibration with any value; other types do nothing.
		int value = ((Integer) val).intValue();

		if (type.equalsIgnoreCase("SET") == true) {
			if (value != 1)
				return;
		} else if (type.equalsIgnoreCase("inc") == true) {
		}
		else
			return;

		// Without a usable input the calibration shows "unable to start" for two seconds.
		if (msbStatus>5 || msbStatus==-1)
		{
			calibVal = 2;
			synchronized (ServiceStateTable)
			{
				ServiceStateTable.clear();
				ServiceStateTable.put("vCalibration", new MTParameter(new Integer(2), 1, true, 2));
				super.notifyProxyListeners();
			}
			cancelCalibration();
			return;
		}

		calibVal = 1;
		synchronized (ServiceStateTable)
		{
			ServiceStateTable.clear();
			ServiceStateTable.put("vCalibration", new MTParameter(new Integer(1), 1, true, 2));
			super.notifyProxyListeners();
		}

		value = -1;

		// Format codes 13..18 are sent as 0..5; any other code stops here after the running state
		// was published.
		if (inputFormat==13)
			value = 0;
		else if (inputFormat==14)
			value = 1;
		else if (inputFormat==15)
			value = 2;
		else if (inputFormat==16)
			value = 3;
		else if (inputFormat==17)
			value = 4;
		else if (inputFormat==18)
			value = 5;

		if (value==-1)
			return;

		byte[] msg = new byte[3];
		msg[0] = 17;
		msg[1] = -112;
		msg[2] = (byte) value;

		setCommand(4496, msg, "vCalibration", false);

		//Start count to get out
		MillisCountTimer.startCount(this, 0, 10000);
	}
	private void cancelCalibration()
	{
		try
		{
			// Waits two seconds, then shows idle.
			synchronized (syncWait)
			{
				syncWait.wait(2000);
			}

			calibVal = 0;
			synchronized (ServiceStateTable)
			{
				ServiceStateTable.clear();
				ServiceStateTable.put("vCalibration", new MTParameter(new Integer(0), 1, true, 2));
				super.notifyProxyListeners();
			}
		}
		catch (Exception e)
		{
                    log.error("cancelCalibration", e);
		}
	}
	public void timeout(int idx)
	{
		// Slot 0 is the calibration timeout, slot 1 the CC presence duration.
		if (idx==0) //CALIBRATION TIMEOUT
		{
			if (calibVal==1)
				cancelCalibration();
		}
		else if (idx==1) //A CC ALARM HAS A DURATION STILL..
		{
			processCCAlarmTimer_Timeout();
		}

	}
	/***********************************************************************************************************/
	/******** METER ********************************************************************************************/
	/***********************************************************************************************************/

	private boolean _10A1(MTDensiteCommand message, HashMap exMap)
	{
		// Kept so the meter setters can resend the unchanged byte.
		meterBytes = message.message;
		boolean isChanged = false;

		for (int i=0; i<4; i++)
		{
			// Bit i enables meter i; a change starts or stops its stream.
			int val = ((meterBytes[0] & (1<<i)) == 0 ? 0 : 1);

			if (meterStatus[i]!=val)
			{
				meterStatus[i] = val;
				isChanged = true;
				processAlmActivation(i,exMap);
				exMap.put(METER_ENABLED[i], new MTParameter(new Integer(val),1,true,1));
			}
		}


		// Card rate values up to 6 read as 2, up to 10 as 1 and above as 0.
		int freqValue = meterBytes[1];
		if (freqValue<=6)
			freqValue = 2;
		else if (freqValue<=10)
			freqValue = 1;
		else
			freqValue = 0;


		if (meterFreqVal!=freqValue)
		{
			meterFreqVal = freqValue;
			isChanged = true;
			exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal),1,true,1));
		}

		// Recomputed on every reply, since the period depends on the rate byte.
		updateRalmTiming();

		if (isChanged && allDataReady)
		{
			// Only the low four enable bits are saved.
			dataToSave.put("aMeter_E", new Integer((int)meterBytes[0] & 0xf));
			dataToSave.put("aMeter_freq", new Integer(meterFreqVal));

			saveData();
		}

		return isChanged;
	}
	private void processAlmActivation(int idx, Map exMap)
	{
		try
		{
			// A disabled meter stops and removes its transmitter and clears its SDP flag.
			if (meterStatus[idx]==0)
			{
				if (transmitter[idx]!=null)
				{
					transmitter[idx].stop();
					transmitter[idx].dispose();
					transmitter[idx] = null;
					tramitterStarted[idx] = false;
					showDebugMessage("RTSP STREAM "+audioTokens[idx]+" REMOVED ");

					exMap.put(ALM_SDP_READY[idx],ServiceConstants.IntegerParams[0]);

				}
			}
			else
			{
				// An enabled meter gets a new stream and transmitter under its audio token.
				meterStream[idx] = new MTAudioMeterDataStream(this);
				transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
				transmitter[idx].init();
				transmitter[idx].start();
				tramitterStarted[idx] = true;
				showDebugMessage("RTSP STREAM "+audioTokens[idx]+" CREATED ");

				exMap.put(ALM_SDP_READY[idx],ServiceConstants.IntegerParams[1]);
			}
		}
		catch (Exception x)
		{
                    log.error("processAlmActivation",x);
		}
	}
	private void updateRalmTiming()
	{
		if (meterBytes!=null)
		{
			// Rate byte times the field period: 16.67 ms for 525 and 20 ms for 625. Example: 10
			// gives 166 or 200.
			if (in525)
				freqMillis = (int)(meterBytes[1]*16.67);
			else
				freqMillis = (int)(meterBytes[1]*20.0);
		}
	}
	public void setMeterEnable_1(String type, Object val) {setMeterEnable(0,"aMeter_E_1", val);}
	public void setMeterEnable_2(String type, Object val) {setMeterEnable(1,"aMeter_E_2", val);}
	public void setMeterEnable_3(String type, Object val) {setMeterEnable(2,"aMeter_E_3", val);}
	public void setMeterEnable_4(String type, Object val) {setMeterEnable(3,"aMeter_E_4", val);}
	private void setMeterEnable(int idx, String key, Object val)
	{
		// Always uses SET with range 0..1 and changes only bit idx of the current enable byte.
		int v = DensiteByteParser.getNewIntVal("SET",((Integer)val).intValue(),meterStatus[idx],0,1);
		if (v==Integer.MAX_VALUE)
			return;

		byte byte0 = DensiteByteParser.insertBitInByte(meterBytes[0], v, idx);

		byte[] msg = new byte[4];
		msg[0] = 0x10;
		msg[1] = (byte)0xA2;
		msg[2] = byte0;
		msg[3] = meterBytes[1];
		setCommand(4258,msg, key, false);
	}
	public void setMeterFreq(String type, Object val)
	{
		// Range 0..2, sent as the card values 6, 10 or 14 with the enable byte unchanged.
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),meterFreqVal,0,2);
		if (v==Integer.MAX_VALUE)
			return;

		if (v==2)
			v = 6;
		else if (v==1)
			v = 10;
		else
			v = 14;

		byte[] msg = new byte[4];
		msg[0] = 0x10;
		msg[1] = (byte)0xA2;
		msg[2] = meterBytes[0];
		msg[3] = (byte)v;
		setCommand(4258, msg, "aMeter_freq", false);
	}
	/*****************************************************************************************************************************/
	/******************************* METER PRODUCER ******************************************************************************/
	/*****************************************************************************************************************************/
	public void addConsumer(MTRawDataConsumer mtrdc) { }
	public boolean isConsumer(MTRawDataConsumer mtrdc) { return false; }
	public void removeConsumer(MTRawDataConsumer mtrdc) { }
	private void almData(byte[] meterData)
	{

		// Four header bytes per packet.
		int extra = 4;
		boolean[] presence = new boolean[4];
		int numberOfActiveStreams = 0;
		// Counts the active meters from the enable bits in byte 0.
		for (int i=0; i<4; i++)
		{
			presence[i] = ((meterData[0] & (1<<i)) != 0);
			if (presence[i]==true)
				numberOfActiveStreams++;
		}

		// The 48 data bytes are shared by the active streams. Example: 2 active gives 24 bytes
		// each and a packet of 24*2+12+4 = 64 bytes.
		int numberOfBytesPerChannel = 48/numberOfActiveStreams;
		int msgLen = numberOfBytesPerChannel*2+numberOfBytesPerChannel/2+extra;

		byte[][] contents = new byte[numberOfActiveStreams][msgLen];

		// meter samples are interleaved per active stream, two bytes each
		int byteIdx = 1;
		int msgIdx = extra;
		for (int i=0; i<numberOfBytesPerChannel; i+=2)
		{
			for (int j=0; j<numberOfActiveStreams; j++)
			{
				// Each step takes two bytes per stream and writes five: the two 6-bit values, two
				// zero bytes and a byte holding the top two bits of both.
				contents[j][msgIdx] = (byte)(meterData[byteIdx]&0x3f);
				contents[j][msgIdx+1] = (byte)(meterData[byteIdx+1]&0x3f);
				contents[j][msgIdx+2] = 0;
				contents[j][msgIdx+3] = 0;
				contents[j][msgIdx+4] = (byte)(((meterData[byteIdx]>>4)&0x0c)|((meterData[byteIdx+1]>>6)&0x03));

				byteIdx+=2;
			}
			msgIdx += 5;
		}

		for (int i=0; i<numberOfActiveStreams; i++)
		{
			// Header byte 0 carries the group count, byte 1 the period in milliseconds.
			contents[i][0] = (byte)(0x80|numberOfBytesPerChannel/2);
			contents[i][1] = (byte)freqMillis;
			contents[i][2] = (byte)0x98;
			contents[i][3] = (byte)0;
		}


		int idxContents=0;

		for (int idx=0; idx<presence.length; idx++)
		{
			// Streams are packed in meter order, but only meters with a started transmitter
			// receive data.
			if (presence[idx]==true && tramitterStarted[idx]==true && contents.length>idxContents)
			{
				meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);
				idxContents++;
			}
		}
	}
	/***********************************************************************************************************/
	/******** INPUT ********************************************************************************************/
	/***********************************************************************************************************/

	private void processReferenceStatus()
	{

		int logID_NoRef_S = 0;

		// 6 and 7 raise the no-reference alarm, 4, 5 and 8 set it to -1, and 0..3 clear it.
		if (refInUse==6 || refInUse==7)
			logID_NoRef_S = 1;
		else if (refInUse==4 || refInUse==5 || refInUse==8)
			logID_NoRef_S = -1;
		dispatchAlarm(logID_NoRef, logID_NoRef_S);
	}
	/******** METER ********************************************************************************************/
	/******** INPUT ********************************************************************************************/
	/******** PROFILES *****************************************************************************************/
	/***********************************************************************************************************/
	public Object getParameter(Object paramID)
	{
		if (paramID instanceof String)
		{
			String key = (String)paramID;
			// A latch request returns the stored data for that client when available; otherwise it
			// saves a snapshot for the client and returns null.
			if (key.startsWith("getLatch"))
			{
				if (latchParams==null)
					return null;
				String ipClient = key.substring("getLatch".length());
				int[] allLatchData = new int[42];

				if (LatchUtilities.computeClientLatchData(data.token,ipClient, latchParams, allLatchData,startTime))
				{
					return new MTParameter(allLatchData,1,true,2);
				}

				// Indices 38 to 41 follow the status_C entries, so toSave has four extra slots.
				// Status values other than 0 and 1 are saved as 0.
				int[] toSave = new int[status_C.length+4];

				// Status values other than 0 and 1 are saved as 0.
				for (int i=0; i<status_C.length; i++)
				{
					toSave[i] = status_C[i];
					if (toSave[i]!= 0 && toSave[i]!=1)
						toSave[i] = 0;
				}

				toSave[38] = ccAlarmPresence_withDuration==1?1:0;
				toSave[39] = ccTTextAlarmPresence_withDuration==1?1:0;
				toSave[40] = vitcAlarmPresence==1?1:0;
				toSave[41] = wssAlarmPresence==1?1:0;

				LatchUtilities.saveClientLatchData(data.token,ipClient, toSave);

				return null;
			}
			else if (key.equals("dLongID"))
				return data.token;
		}
		else if (paramID instanceof MTFirmwareData)
		{

			MTFirmwareData fdata = (MTFirmwareData)paramID;
			// Firmware queries: 100 returns the version, 102 gets 103 and 105 reports the profile
			// write as 106 failed, 107 pending or 108 done.
			if (fdata.actionType==100)
			{
				fdata = new MTFirmwareData(majorVersion,middleVersion,minorVersion,101);
				return fdata;
			}
			else if (fdata.actionType==102)
			{
				fdata = new MTFirmwareData(103);
				return fdata;
			}
			else if (fdata.actionType==105)
			{
				int x = 105;

				if (writeProfileFailed)
					x = 106;
				else if (waitForWritingProfile)
					x = 107;
				else
					x = 108;

				return new MTFirmwareData(x);
			}

		}
		else if (paramID instanceof MTProfileData)
			return getProfileData((MTProfileData)paramID);


		return super.getParameter(paramID);
	}
	private MTProfileData getProfileData(MTProfileData param)
	{
		byte[] msg = new byte[]{0x11, 0x35, 0x00};
		// Current profile is 0xFF, user presets 0..4; unknown presets return null.
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
			msg[2] = (byte)0xFF;
		else if (param.presetID.equals(MTProfileData.USER1_PROFILE))
			msg[2] = 0x00;
		else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
			msg[2] = 0x01;
		else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
			msg[2] = 0x02;
		else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
			msg[2] = 0x03;
		else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
			msg[2] = 0x04;
		else
			return null;

		//wait for the reply
		waitForProfile = true;
		int counter = 0;
		pData = new MTProfileData(param.presetID,null);

		// Longer receive timeout for the profile transfer, restored below.
		TIMEOUT_ON_RECEIVE = 15000;
		setCommand(4405, msg, "PROFILE_GET", true);

		//CURRENT PROFILE - ATTACH THE EXTRA PARAMETERS
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
		{

			HashMap extra = new HashMap();
			extra.put("vCCPresAlarm_D",new Integer(ccAlarm_D));
			extra.put("vCCTextAlarm_D",new Integer(ccTextAlarm_D));

			if (lgth!=null)
				extra.put("vThumb_M",lgth.getThumbBytes());

			if (meterBytes!=null)
				extra.put("aMeter_E",meterBytes);

			if (scopeOption_val==1 && lgth!=null)
				extra.put("vLineGrabberEnable",lgth.getLineGrabberBytes());

			if (alarmGrp!=null)
				extra.put("dServiceAlarmGroup",alarmGrp);

			pData.parameters = extra;
		}


		synchronized (waitProfileObject)
		{
			// Waits at most 30 × 500 ms = 15 s for _0015 or _1136 to fill pData.
			while (waitForProfile==true && counter++<30)
			{
				try
				{
					waitProfileObject.wait(500);
				}
				catch (Exception e)
				{log.error("getProfileData", e);}
			}
		}

		TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;

		return pData;
	}
	private boolean _0015(MTDensiteCommand message, Map exMap)
	{
		// Only expected during a profile read; the data is stored and no parameter changes.
		if (waitForProfile==false)
			return false;

		pData.data = message.message;

		synchronized (waitProfileObject)
		{
			waitForProfile = false;
		}

		return false;
	}
	private boolean _1136(MTDensiteCommand message, HashMap exMap)
	{
		if (waitForProfile==false)
			return false;

		// Drops the first byte of the reply before storing.
		byte[] p2 = new byte[message.message.length-1];
		System.arraycopy(message.message, 1, p2, 0, message.message.length-1);
		pData.data = p2;

		synchronized (waitProfileObject)
		{
			waitForProfile = false;
		}

		return false;
	}
	private void setProfileData(MTProfileData param)
	{
		// Same preset encoding as getProfileData.
		byte[] newData = (byte[])param.data;
		byte[] msg = new byte[newData.length+3];

		msg[0] = 0x11;
		msg[1] = 0x37;
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
			msg[2] = (byte)0xFF;
		else if (param.presetID.equals(MTProfileData.USER1_PROFILE))
			msg[2] = 0x00;
		else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
			msg[2] = 0x01;
		else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
			msg[2] = 0x02;
		else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
			msg[2] = 0x03;
		else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
			msg[2] = 0x04;
		else
			return;

		System.arraycopy(newData, 0, msg, 3, newData.length);

		TIMEOUT_ON_RECEIVE = 15000;
		writeProfileFailed = false;
		waitForWritingProfile = true;
		setCommand(4407, msg, "PROFILE_SET", false);

		int counter = 0;

		synchronized (waitWritingProfileObject)
		{
			// Waits up to 15 s for ackReception.
			while (waitForWritingProfile==true && counter++<30)
			{
				try
				{
					waitWritingProfileObject.wait(500);
				}
				catch (Exception e)
				{
                                    log.error("setProfileData",e);
				}
			}
			TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;

			// Timeout marks the write as failed; on success the extras of the current profile are
			// applied.
			if (waitForWritingProfile==true)
				writeProfileFailed = true;	//timeout..
			else if (param.parameters!=null && param.presetID.equals(MTProfileData.CURRENT_PROFILE))
				setExtraProfileParameters(param.parameters);
		}
	}
	private void setExtraProfileParameters(Map params)
	{
		Iterator it = params.keySet().iterator();

		while (it.hasNext())
		{
			// Each extra key has its own replay method.
			String k = (String)it.next();

			if (k.equals("vCCPresAlarm_D"))
				setDurationCC("SET", params.get(k));
			else if (k.equals("vCCTextAlarm_D"))
				setExtractDurationCC("SET", params.get(k));
			else if (k.equals("vThumb_M"))
				setThumbnail_Copy((byte[])params.get(k));
			else if (k.equals("aMeter_E"))
				setMeter_Copy((byte[])params.get(k));
			else if (k.equals("vLineGrabberEnable"))
				setLineGrabber_Copy((byte[])params.get(k));
			else if (k.equals("dServiceAlarmGroup")) {
				ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
				copyAlarmGroup(alarmGroup, null);
			}
		}
	}
	protected void ackReception()
	{
		synchronized (waitWritingProfileObject)
		{
			waitForWritingProfile = false;
		}
	}


	/**
	 * Fills the per-probe cache and the probe setter table.
	 */
	private void initProbeParameters() {
		enables = new int[38];
		values = new int[38];
		durations = new int[38];
		occurences = new int[38];
		intervals = new int[38];
		intervalsSoft = new int[38];
		status_C = new int[38];
		for (int i = 0; i < enables.length; i++) {
			enables[i] = -1;
			// Integer.MAX_VALUE ensures the first reply counts as a change.
			values[i] = Integer.MAX_VALUE;
			durations[i] = -1;
			occurences[i] = -1;
			intervals[i] = -1;
			status_C[i] = -3;
		}

		probesCommands = new HashMap();
		try {
			Class[] params = { Class.forName("java.lang.String"),
					Class.forName("java.lang.Object") };
			for (int i = 0; i < 8; i++) {
				registerHandler2(probesCommands, PARAMS_V[0 + i], ("setOverload_" + i),
						params);
				registerHandler2(probesCommands, PARAMS_V[8 + i], ("setSilence_" + i),
						params);
				registerHandler2(probesCommands, PARAMS_V[16 + i], ("setMinLevel_" + i),
						params);
				registerHandler2(probesCommands, PARAMS_V[24 + i], ("setMaxLevel_" + i),
						params);
			}

			registerHandler2(probesCommands, PARAMS_V[32], "setWhiteMax", params);
			registerHandler2(probesCommands, PARAMS_V[33], "setLumaMin", params);
			registerHandler2(probesCommands, PARAMS_V[34], "setLumaMax", params);
			registerHandler2(probesCommands, PARAMS_V[35], "setChromaMax", params);
			registerHandler2(probesCommands, PARAMS_V[36], "setFreezeDet", params);
			registerHandler2(probesCommands, PARAMS_V[37], "setBlack", params);

			registerHandler2(probesCommands, "dReset_Current_A", "resetA_C", params);
			registerHandler2(probesCommands, "dReset_Current_V", "resetV_C", params);

			registerHandler2(probesCommands, "vCCPresAlarm_E", "setEnableCC", params);
			registerHandler2(probesCommands, "vCCPresAlarm_D", "setDurationCC", params);
			registerHandler2(probesCommands, "vCCTextAlarm_E", "setExtractCC", params);
			registerHandler2(probesCommands, "vCCTextAlarm_D", "setExtractDurationCC", params);
			registerHandler2(probesCommands, "vWSSExtract", "setExtractCC", params);
			registerHandler2(probesCommands, "vVITCPres_E", "setEnableVitc", params);
			registerHandler2(probesCommands, "vVITCPres_Line", "setLineVitc", params);
		} catch (Exception e) {
			log.error("initProbeParameters", e);
		}
	}
	private void prepareProbeInfoParameters(Map exMap) {
		if (probeOption == 1) {
			// Probe descriptors are added to the map, then set to the current format when it is
			// known.
			HashMap probe = getAllProbeInfo();
			exMap.putAll(probe);
			if (inputFormat != -1) {
				updateProbesInfo_FormatChanges(exMap);
				updateVitcLine(exMap);
			}
		}
	}
	private void checkProbeDataReady(boolean forceIt) {
		// Unless forced by the timer, runs only with an empty command queue; asks again for the
		// first probe without a reply or moves on to stage two.
		if (forceIt || linkedList.size() == 0) {
			boolean finished = true;
			int idxToSend = -1;
			for (int i = 0; i < PARAMS_E.length; i++) {
				if (!probeResponsesReceived[i]) {
					finished = false;
					idxToSend = i;
					break;
				}
			}
			if (finished) {
				probeDataReady = true;
				checkProbeDataReady2(true);
			} else {
				byte[] msg = { (byte) 0x10, (byte) 0x20, (byte) idxToSend };
				setCommand2(0x1020, msg, PARAMS_E[idxToSend], true);
			}
		}
	}
	private void checkProbeDataReady2(boolean forceIt) {
		// Stage two asks in turn for the status, WSS presence, VITC configuration and WSS data,
		// one per call, then ends the read-out.
		if (forceIt || linkedList.size() == 0) {
			if (!probeResponsesReceived[PARAMS_E.length]) {
				setCommand2(0x1010, new byte[] { (byte) 0x10, (byte) 0x10 },
						"dCurrent_Status", true);
			} else if (!probeResponsesReceived[PARAMS_E.length + 1]) {
				setCommand2(0x1013, new byte[] { (byte) 0x10, (byte) 0x13 },
						"vWSSPres", true);

			} else if (!probeResponsesReceived[PARAMS_E.length + 2]) {
				setCommand2(0x1200, new byte[] { (byte) 0x12, (byte) 0 },
						"vVITCPres", true);
			} else if (!probeResponsesReceived[PARAMS_E.length + 3]) {
				checkWssForGet();
				probeResponsesReceived[PARAMS_E.length + 3] = true;
			} else {
				showDebugMessage22("Probe Init Finished");
				probeDataReady2 = true;
				probeTimer.stopCount();
				// The read-out timer is no longer needed once everything has arrived.
				probeTimer.stop();
				probeTimer = null;
				if (!alarmsHandlerInitialized) {
					initServiceAlarmHandler(data.token, this.alarmGrp);
				}
			}
		}
	}
	private void getAllProbeData() {
		// one flag per probe, plus current status, WSS, VITC and the WSS get step
		probeResponsesReceived = new boolean[PARAMS_E.length + 4];
		// One timer and all probe requests at once; the timer resends missing ones.
		probeTimer = new ProbeParametersTimer();
		for (int i = 0; i < probeResponsesReceived.length; i++) {
			probeResponsesReceived[i] = false;
		}
		for (int i = 0; i < PARAMS_E.length; i++) {
			byte[] msg = { (byte) 0x10, (byte) 0x20, (byte) i };
			setCommand2(0x1020, msg, PARAMS_E[i], true);
		}
	}
	/**
	 * Builds the probe and VBI alarm descriptors added when the probe option turns on.
	 */
	private HashMap getAllProbeInfo() {
		HashMap map = new HashMap(100);
		MTStatus[] status_ST = new MTStatus[2];
		status_ST[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
		status_ST[1] = new MTStatus(LEX.GenericKeys[1], null, 0);

		MTStatus[] status_ST_ER = new MTStatus[3];
		status_ST_ER[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
		status_ST_ER[1] = new MTStatus(LEX.GenericKeys[1], null, 3);
		status_ST_ER[2] = new MTStatus(LEX.GenericKeys[267], null, 0);

		MTStatus[] status_ST_OK_ERR = new MTStatus[2];
		status_ST_OK_ERR[0] = new MTStatus(LEX.GenericKeys[0], null,
				1);
		status_ST_OK_ERR[1] = new MTStatus(LEX.GenericKeys[1], null,
				3);

		MTChoice[] offOnChoices = new MTChoice[2];
		offOnChoices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		offOnChoices[1] = new MTChoice(LEX.GenericKeys[18], null, true);

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "VITC Presence";
		stInfo.status = status_ST_ER;
		map.put("vVITCPres_INFO", new MTParameter(stInfo,
				23, true,
				1));

		stInfo = new MTStatusInfo();
		stInfo.name = "WSS Presence";
		stInfo.status = status_ST_ER;
		map.put("vWSSPres_INFO", new MTParameter(stInfo,
				23, true,
				1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Immediate Status";
		stInfo.status = status_ST_ER;
		map.put("vCCPresAlarm_Immediate_INFO", new MTParameter(stInfo,
				23, true,
				1));

		stInfo = new MTStatusInfo();
		stInfo.name = "CC Validity";
		stInfo.status = status_ST_ER;
		map.put("vCCPresAlarm_ST_INFO", new MTParameter(stInfo,
				23, true,
				1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Immediate Status";
		stInfo.status = status_ST_ER;
		map.put("vCCTextAlarm_Immediate_INFO", new MTParameter(stInfo,
				23, true,
				1));

		stInfo = new MTStatusInfo();
		stInfo.name = "CC Text";
		stInfo.status = status_ST_ER;
		map.put("vCCTextAlarm_ST_INFO", new MTParameter(stInfo,
				23, true,
				1));

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Enable";
		chInf.choices = offOnChoices;
		MTParameter enableParameter = new MTParameter(chInf,
				22, true,
				2);

		// One enable descriptor is shared by all of these keys.
		map.put("vWSSPres_E_INFO", enableParameter);
		map.put("vVITCPres_E_INFO", enableParameter);
		map.put("vCCPresAlarm_E_INFO", enableParameter);
		map.put("vCCTextAlarm_E_INFO", enableParameter);

		chInf = new MTChoiceInfo();
		chInf.name = "Extract & Display";
		chInf.choices = offOnChoices;
		map.put("vWSSExtract_INFO", new MTParameter(chInf,
				22, true,
				2));

		chInf = new MTChoiceInfo();
		chInf.name = "Line";
		chInf.choices = new MTChoice[16];
		int i = 0;
		int line = 7;
		while (i < chInf.choices.length) {
			chInf.choices[i] = new MTChoice(String.valueOf(line++), null, true);
			i++;
		}
		map.put("vVITCPres_Line_INFO", new MTParameter(chInf,
				22, true,
				2));

		// CC durations 1..250 seconds.
		MTSliderInfo slInfo = new MTSliderInfo("Error Duration", (double) 1,
				(double) 250, (double) 1, 5, (double) 10, "sec");
		MTParameter durationCC = new MTParameter(slInfo,
				21, true,
				1);
		map.put("vCCPresAlarm_D_INFO", durationCC);
		map.put("vCCPresAlarm_D",
				ServiceConstants.IntegerParams[this.ccAlarm_D]);

		map.put("vCCTextAlarm_D_INFO", durationCC);
		map.put("vCCTextAlarm_D",
				ServiceConstants.IntegerParams[this.ccTextAlarm_D]);

		// Duration 0..90 for most probes and 1..90 for probes 33, 34, 36 and 37, matching
		// checkDuration.
		slInfo = new MTSliderInfo("Error Duration", (double) 0, (double) 90,
				(double) 1, 5, (double) 10, "sec");
		MTParameter duration0Parameter = new MTParameter(slInfo,
				21, true,
				1);

		slInfo = new MTSliderInfo("Error Duration", (double) 1, (double) 90,
				(double) 1, 5, (double) 10, "sec");
		MTParameter duration1Parameter = new MTParameter(slInfo,
				21, true,
				1);

		// Occurrence 1..16, matching checkOccurency.
		slInfo = new MTSliderInfo("Occurrence", (double) 1, (double) 16,
				(double) 1, 3, (double) 5, "");
		MTParameter occurencyParameter = new MTParameter(slInfo,
				21, true,
				1);

		// Window 1..83, matching the soft values 0..82 in checkInterval.
		slInfo = new MTSliderInfo("Detection Window", (double) 1, (double) 83,
				(double) 1, 5, (double) 5, "");
		MTParameter intervalParameter = new MTParameter(slInfo,
				21, true,
				1);

		for (int i1 = 0; i1 < PARAMS_NAME.length; i1++) {
			map.put(PARAMS_E_INFO[i1], enableParameter);
			map.put(PARAMS_O_INFO[i1], occurencyParameter);
			map.put(PARAMS_I_INFO[i1], intervalParameter);
			if (i1 == 33 || i1 == 34 || i1 == 36 || i1 == 37) {
				map.put(PARAMS_D_INFO[i1], duration1Parameter);
			} else {
				map.put(PARAMS_D_INFO[i1], duration0Parameter);
			}
		}

		// Audio sliders in dB; adding 12, 80, 40 or 20 to the card value gives the slider index.
		// Example: silence -60 gives 20.
		slInfo = new MTSliderInfo("Overload", (double) -12, (double) 0,
				(double) 1, 5, (double) -12, "dB");
		MTParameter paramOverload = new MTParameter(slInfo,
				21, true,
				2);

		slInfo = new MTSliderInfo("Silence", (double) -80, (double) -40,
				(double) 1, 5, (double) -80, "dB");
		MTParameter paramSilence = new MTParameter(slInfo,
				21, true,
				2);

		slInfo = new MTSliderInfo("Min Level", (double) -40, (double) -20,
				(double) 1, 5, (double) -40, "dB");
		MTParameter paramMinLevel = new MTParameter(slInfo,
				21, true,
				2);

		slInfo = new MTSliderInfo("Max Level", (double) -20, (double) 0,
				(double) 1, 5, (double) -20, "dB");
		MTParameter paramMaxLevel = new MTParameter(slInfo,
				21, true,
				2);

		for (int i1 = 0; i1 < 8; i1++) {
			map.put(PARAMS_V_INFO[0 + i1], paramOverload);
			map.put(PARAMS_V_INFO[8 + i1], paramSilence);
			map.put(PARAMS_V_INFO[16 + i1], paramMinLevel);
			map.put(PARAMS_V_INFO[24 + i1], paramMaxLevel);
		}

		// Video sliders start in IRE; updateProbesInfo_FormatChanges switches them to millivolts
		// for non-NTSC formats.
		slInfo = new MTSliderInfo("White Max", (double) 80, (double) 105,
				(double) 1, 5, (double) 80, "IRE");
		MTParameter param = new MTParameter(slInfo,
				21, true,
				2);
		map.put(PARAMS_V_INFO[32], param);

		slInfo = new MTSliderInfo("Luma Min", (double) 0, (double) 20,
				(double) 1, 5, (double) 0, "IRE");
		param = new MTParameter(slInfo,
				21, true,
				2);
		map.put(PARAMS_V_INFO[33], param);

		slInfo = new MTSliderInfo("Luma Max", (double) 80, (double) 100,
				(double) 1, 5, (double) 80, "IRE");
		param = new MTParameter(slInfo,
				21, true,
				2);
		map.put(PARAMS_V_INFO[34], param);

		slInfo = new MTSliderInfo("Chroma Max", (double) 75, (double) 105,
				(double) 5, 2, (double) 75, "%");
		param = new MTParameter(slInfo,
				21, true,
				2);
		map.put(PARAMS_V_INFO[35], param);

		slInfo = new MTSliderInfo("Black Detect", (double) 0, (double) 20,
				(double) 1, 5, (double) 0, "IRE");
		param = new MTParameter(slInfo,
				21, true,
				2);
		map.put(PARAMS_V_INFO[37], param);

		chInf = new MTChoiceInfo();
		chInf.name = "Image Quality";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("Noisy", null, true);
		chInf.choices[1] = new MTChoice("Normal", null, true);
		chInf.choices[2] = new MTChoice("HiQ", null, true);

		param = new MTParameter(chInf, 22, true,
				2);
		map.put(PARAMS_V_INFO[36], param);

		return map;
	}
	private void updateProbesInfo_FormatChanges(Map exMap) {
		// The shared slider descriptors switch units and ranges, then current values are
		// republished in the new scale.
		changeSlider(PARAMS_V_INFO[32], isNTSC ? 80 : 550, isNTSC ? 105 : 760,
				isNTSC ? 1 : 10, isNTSC ? "IRE" : "mV", exMap);
		changeSlider(PARAMS_V_INFO[33], 0, isNTSC ? 20 : 140,
				isNTSC ? 1 : 10, isNTSC ? "IRE" : "mV", exMap);
		changeSlider(PARAMS_V_INFO[34], isNTSC ? 80 : 570, isNTSC ? 100 : 700,
				isNTSC ? 1 : 10, isNTSC ? "IRE" : "mV", exMap);
		changeSlider(PARAMS_V_INFO[37], 0, isNTSC ? 20 : 140,
				isNTSC ? 1 : 10, isNTSC ? "IRE" : "mV", exMap);
		whiteLimitMax(exMap);
		lumaMin(exMap);
		lumaMax(exMap);
		blackDetection(exMap);
	}
	private void updateVitcLine(Map exMap) {

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Line";
		// 525 offers 11 lines from 10, 625 offers 16 lines from 7.
		chInf.choices = new MTChoice[in525 ? 11 : 16];

		if (in525) {
			int i = 0;
			int line = 10;
			while (i < chInf.choices.length) {
				chInf.choices[i] = new MTChoice(String.valueOf(line++), null,
						true);
				i++;
			}
			// A stored index outside the bound is reset to 0 and published.
			if (vitcAlarm_Line < 0 || vitcAlarm_Line > 15) {
				vitcAlarm_Line = 0;
				exMap.put("vVITCPres_Line",
						ServiceConstants.IntegerParams[vitcAlarm_Line]);
			}
		} else {
			int i = 0;
			int line = 7;
			while (i < chInf.choices.length) {
				chInf.choices[i] = new MTChoice(String.valueOf(line++), null,
						true);
				i++;
			}

			if (vitcAlarm_Line < 0 || vitcAlarm_Line > 9) {
				vitcAlarm_Line = 0;
				exMap.put("vVITCPres_Line",
						ServiceConstants.IntegerParams[vitcAlarm_Line]);
			}
		}

		exMap.put("vVITCPres_Line_INFO", new MTParameter(chInf,
				22, true,
				2));

		// Asks again for the VITC configuration so the line is re-read for the new family.
		setCommand(0x1200, new byte[] { (byte) 0x12, (byte) 0 }, "vVITCPres",
				true);
	}
	private void changeSlider(String key, int min, int max, int stepSize,
			String unit, Map exMap) {
		MTParameter param = (MTParameter) parameters.get(key);
		if (param != null) {
			MTSliderInfo sl = (MTSliderInfo) param.getValue();
			// Only a change of min or max resends the descriptor.
			if ((sl.min != min) || (sl.max != max)) {
				sl.min = min;
				sl.max = max;
				sl.step = stepSize;
				sl.unit = unit;
				exMap.put(key, param);
			}
		}
	}
	private boolean _1021(MTDensiteCommand message, HashMap exMap) {
		boolean ret = false;
		// Accepts only six-byte replies for indices 0..37.
		if ((probeResponsesReceived != null) && message.message.length == 6) {
			if (message.message[0] >= 0 && message.message[0] <= 37) {
				probingBytes[message.message[0]] = message.message;
				// During the read-out each reply is recorded and the next request sent.
				if (!probeDataReady) {
					probeResponsesReceived[message.message[0]] = true;
					checkProbeDataReady(false);
				}
				// Index ranges pick the decoder: 0..7 overload, 8..15 silence, 16..23 min level,
				// 24..31 max level, then one per video probe.
				if (message.message[0] <= 7) {
					return getOverload(message.message, exMap);
				} else if (message.message[0] <= 15) {
					return getSilence(message.message, exMap);
				} else if (message.message[0] <= 23) {
					return getMinLevel(message.message, exMap);
				} else if (message.message[0] <= 31) {
					return getMaxLevel(message.message, exMap);
				} else if (message.message[0] == 32) {
					return whiteLimitMax(message.message, exMap);
				} else if (message.message[0] == 33) {
					return lumaMin(message.message, exMap);
				} else if (message.message[0] == 34) {
					return lumaMax(message.message, exMap);
				} else if (message.message[0] == 35) {
					return chromaMax(message.message, exMap);
				} else if (message.message[0] == 36) {
					return freezeDetection(message.message, exMap);
				} else if (message.message[0] == 37) {
					return blackDetection(message.message, exMap);
				}
			}
		}
		return ret;
	}
	private boolean whiteLimitMax(byte[] msg, HashMap exMap) {
		boolean ret = false;
		// Enable, duration, occurrence and interval are checked before the level.
		if (checkExceptValue(msg, exMap)) {
			ret = true;
		}
		if (values[msg[0]] != msg[2]) {
			values[msg[0]] = msg[2];
			whiteLimitMax(exMap);
			ret = true;
		}
		return ret;
	}


    private void whiteLimitMax(Map exMap) {
        if (values == null) {
            return;
        }
        int softVal;

        // NTSC index is the card value minus 80, capped at 25; others minus 55, capped at 21, with
        // negatives raised to 0. Example: NTSC card value 100 gives 20.
        if (isNTSC) {
            softVal = values[32] - 80;
            if (softVal > 25) {
                softVal = 25;
            }
        } else {
            softVal = values[32] - 55;
            if (softVal > 21) {
                softVal = 21;
            }
        }

        if (softVal < 0) {
            softVal = 0;
        }

        // store it in interface params...			

        exMap.put(PARAMS_V[32], ServiceConstants.IntegerParams[softVal]);
    }
    private boolean lumaMin(byte[] m, Map exMap) {
        boolean ret = false;
        if (checkExceptValue(m, exMap)) {
            ret = true;
        }

        if (values[m[0]] != m[2]) { // changed value
            values[m[0]] = m[2];
            lumaMin(exMap);
            ret = true;
        }
        return ret;
    }
    private void lumaMin(Map exMap) {
        if (values == null) {
            return;
        }
        int softVal;

        // The index is the card value, capped at 20 for NTSC and 14 otherwise.
        softVal = values[33];

        if (isNTSC) {
            if (softVal > 20) {
                softVal = 20;
            }
        } else {
            if (softVal > 14) {
                softVal = 14;
            }
        }

        if (softVal < 0) {
            softVal = 0;
        }

        exMap.put(PARAMS_V[33], ServiceConstants.IntegerParams[softVal]);
    }
    private boolean lumaMax(byte[] m, HashMap exMap) {
        boolean ret = false;
        if (checkExceptValue(m, exMap)) {
            ret = true;
        }

        if (values[m[0]] != m[2]) { // changed value
            values[m[0]] = m[2];
            lumaMax(exMap);
            ret = true;
        }
        return ret;
    }
    private void lumaMax(Map exMap) {
        if (values == null) {
            return;
        }

        int softVal;

        // NTSC index is the card value minus 80, capped at 20; others minus 57, capped at 13.
        if (isNTSC) {
            softVal = values[34] - 80;
            if (softVal > 20) {
                softVal = 20;
            }
        } else {
            softVal = values[34] - 57;
            if (softVal > 13) {
                softVal = 13;
            }
        }

        if (softVal < 0) {
            softVal = 0;
        }

        exMap.put(PARAMS_V[34], ServiceConstants.IntegerParams[softVal]);
    }
    // chromaMax: soft = (hard/5) -15
    private boolean chromaMax(byte[] m, HashMap exMap) {
        boolean ret = false;
        if (checkExceptValue(m, exMap)) {
            ret = true;
        }
        if (values[m[0]] != m[2]) { // changed value
            values[m[0]] = m[2];
            // Example: card 90 gives 90/5 - 15 = 3.
            int softVal = ((m[2] / 5) - 15);
            if (softVal > 6) {
                softVal = 6;
            }
            if (softVal < 0) {
                softVal = 0;
            }
            exMap.put(PARAMS_V[35], ServiceConstants.IntegerParams[softVal]);
            ret = true;
        }
        return ret;
    }
    private boolean blackDetection(byte[] m, HashMap exMap) {
        boolean ret = false;
        if (checkExceptValue(m, exMap)) {
            ret = true;
        }
        if (values[m[0]] != m[2]) { // changed value
            values[m[0]] = m[2];
            blackDetection(exMap);
            ret = true;
        }
        return ret;
    }
    private void blackDetection(Map exMap) {
        if (values == null) {
            return;
        }

        int softVal;

        // The index is the card value, capped at 20 for NTSC and 14 otherwise.
        softVal = values[37];

        if (isNTSC) {
            if (softVal > 20) {
                softVal = 20;
            }
        } else {
            if (softVal > 14) {
                softVal = 14;
            }
        }

        if (softVal < 0) {
            softVal = 0;
        }

        exMap.put(PARAMS_V[37], ServiceConstants.IntegerParams[softVal]);
    }
    private boolean freezeDetection(byte[] m, Map exMap) {
        boolean ret = false;
        if (checkExceptValue(m, exMap)) {
            ret = true;
        }

        if (values[m[0]] != m[2]) { // changed value
            values[m[0]] = m[2];

            // Clamped to the three quality choices 0..2.
            int softVal = values[m[0]];
            if (softVal < 0) {
                softVal = 0;
            }
            else if (softVal > 2) {
                softVal = 2;
            }
            exMap.put(PARAMS_V[36], ServiceConstants.IntegerParams[softVal]);
            ret = true;
        }
        return ret;
    }
    private boolean getOverload(byte[] m, Map exMap) {
        // Overload index is the card value plus 12.
        getAudioParam(m, exMap, 12);
        return true;
    }
    private boolean getSilence(byte[] m, HashMap exMap) {
        getAudioParam(m, exMap, 80);
        return true;
    }
    private boolean getMinLevel(byte[] m, HashMap exMap) {
        getAudioParam(m, exMap, 40);
        return true;
    }
    private boolean getMaxLevel(byte[] m, Map exMap) {
        getAudioParam(m, exMap, 20);
        return true;
    }
    private void getAudioParam(byte[] m, Map exMap, int add) {
        // Shared by all four audio probe kinds; the index is the card value plus add.
        checkExceptValue(m, exMap);

        if (values[m[0]] != m[2]) { // changed value
            values[m[0]] = m[2];

            exMap.put(PARAMS_V[m[0]], ServiceConstants.IntegerParams[values[m[0]] + add]);
        }
    }
    private boolean checkExceptValue(byte[] m, Map exMap) {
        boolean ret = false;
        // Each check publishes its own field when it changed.
        if (checkMode(m[0], m[1], exMap)) {
            ret = true;
        }
        if (checkDuration(m[0], m[3], exMap)) {
            ret = true;
        }
        if (checkOccurency(m[0], m[4], exMap)) {
            ret = true;
        }
        if (checkInterval(m[0], m[5], exMap)) {
            ret = true;
        }
        return ret;
    }
    private boolean checkMode(int idx, int val, Map exMap) {
        // Any nonzero enable reads as 1; a change re-evaluates the probe status.
        val = ((val == 0) ? 0 : 1);
        if (enables[idx] != val) { // changed value
            enables[idx] = val;
            exMap.put(PARAMS_E[idx], ServiceConstants.IntegerParams[enables[idx]]);
            readStatus(exMap);
            return true;
        } else {
            return false;
        }
    }
    private boolean checkDuration(int idx, int val, Map exMap) {
        if (val > 90) {
            val = 90;
        }

        // Probes 33, 34, 36 and 37 count durations from 1, so 1 is subtracted to get the slider
        // index.
        if ((idx == 33) || (idx == 34) || (idx == 36) || (idx == 37)) {
        // These start at 1, not zero -- substract 1
            val--;
        }

        if (val < 0) {
            val = 0;
        }

        if (durations[idx] != val) { // changed value
            durations[idx] = val;
            exMap.put(PARAMS_D[idx], ServiceConstants.IntegerParams[durations[idx]]);
            return true;
        } else {
            return false;
        }
    }
    private boolean checkOccurency(int idx, int val, Map exMap) {
        if (val > 16) {
            val = 16;
        }
        // The card counts from 1, so the index is one less; 16 is the highest.
        val--;
        if (val < 0) {
            val = 0;
        }

        if (occurences[idx] != val) { // changed value
            occurences[idx] = val;
            exMap.put(PARAMS_O[idx], ServiceConstants.IntegerParams[occurences[idx]]);
            return true;
        } else {
            return false;
        }
    }
    private boolean checkInterval(int idx, int val, Map exMap) {
        int v = val & 0x000000FF;
        // Card values 1..59 are used directly; 129..152 become 60..83. Others are ignored.
        // Example: 130 gives 61, slider index 60.
        if (v > 59) {
            if ((v < 129) || (v > 152)) {
                return false;
            }
            v -= 69;
        }

        if (intervals[idx] != val) { // changed value
            intervals[idx] = val;
            intervalsSoft[idx] = v - 1;
            exMap.put(PARAMS_I[idx], ServiceConstants.IntegerParams[intervalsSoft[idx]]);

            return true;
        } else {
            return false;
        }
    }
    private boolean _1201(MTDensiteCommand message, HashMap exMap) {
        showMessage("_1201", message.message);

        if (probeResponsesReceived == null) {
            return false;
        }

        // During the read-out this reply completes the VITC step of stage two.
        if (!probeDataReady2) {
            probeResponsesReceived[PARAMS_E.length + 2] = true;
            checkProbeDataReady2(false);
        }

        vbiConfigBytes = message.message;

        log.debug(" 1201 calling processVBIConfig");

        return processVBIConfig(exMap);
    }
    private boolean processVBIConfig(HashMap exMap) {

        int tmp = vbiConfigBytes[0];

        // Mode byte 0 is off, 1 detect and 2 detect with extraction; other values read as 0.
        if ((tmp < 0) || (tmp > 2)) {
            tmp = 0;
        }

        int detect = (tmp == 0) ? 0 : 1;
        if (ccAlarm_E != detect) { // changed value
            ccAlarm_E = detect;

            // The CC validity log follows the detection enable.
            processCCValidityLog();

            exMap.put("vCCPresAlarm_E", ServiceConstants.IntegerParams[ccAlarm_E]);

            updateCCAlarmStatus(exMap);
            checkWssAlarmStatus(exMap);
        }

        int extract = (tmp == 2) ? 1 : 0;
        if (ccTextAlarm_E != extract) { // changed value
            ccTextAlarm_E = extract;

            updateFormatChanges_VBI(exMap);
            exMap.put("vCCTextAlarm_E", ServiceConstants.IntegerParams[ccTextAlarm_E]);
            exMap.put("vWSSExtract", ServiceConstants.IntegerParams[ccTextAlarm_E]);

            updateCCExtractAlarmStatus(exMap);
            updateCCExtractAlarmStatus_Duration(exMap);

            checkWssForGet();
        }

        // Bit 7 is the VITC enable and the low seven bits its hardware line.
        tmp = ((vbiConfigBytes[1] & 0x80) == 0x00) ? 0 : 1;
        if (vitcAlarm_E != tmp) { // changed value
            vitcAlarm_E = tmp;
            checkVitcStatus(exMap);
            exMap.put("vVITCPres_E", ServiceConstants.IntegerParams[vitcAlarm_E]);
        }

        tmp = (vbiConfigBytes[1] & 0x7F);
        vitcAlarm_Line_Hard = tmp;

        // 625 lines start at 7 and 525 at 10; negative results become 0.
        if ( ! in525) {
            tmp -= 7;
            if (tmp < 0) {
                tmp = 0;
            }
        } else {
            tmp -= 10;
            if (tmp < 0) {
                tmp = 0;
            }
        }

        if (vitcAlarm_Line != tmp) { // changed value
            vitcAlarm_Line = tmp;
            exMap.put("vVITCPres_Line", ServiceConstants.IntegerParams[vitcAlarm_Line]);
        }

        return true;
    }
    private void updateFormatChanges_VBI(HashMap exMap) {
        if (in525) {
            if ((ccTextAlarm_E == 1) && (ccTextAlarm == null)) {
                // The parser timeout is one second longer than the configured duration.
                ccTextAlarm = new LightCCParserAlarm(this, 1000, ccTextAlarm_D+1);
                ccTextAlarm.setParseText(true);
                ccTextAlarm.setParseControlCodes(false);
                ccTextAlarm.setParseNullCharacter(false);
                ccTextAlarm.setXDSListener(this);
                ccTextAlarm.setEnabled(true);
            }

            if (ccTextAlarm != null) {
                ccTextAlarm.setEnabled(ccTextAlarm_E == 1);
            }

            if (ccTextAlarm_E == 1) {
                startL21Stream();
            } else {
                stopL21Stream();
            }
        }
    }
    private void checkWssForGet() {
        // WSS data is read only for 625 formats with extraction and probes on.
        if ( ! in525) {
            if ((ccTextAlarm_E == 1) && (probeOption == 1)) {
                  setCommand2(4183, new byte[]{0x10, 0x57}, "vWssData", true);
            }
        }
    }
    private boolean _1014(MTDensiteCommand message, HashMap exMap) {
        if (probeResponsesReceived == null) {
            return false;
        }

        // During the read-out this reply completes the WSS step of stage two.
        if (!probeDataReady2) {
            probeResponsesReceived[PARAMS_E.length + 1] = true;
            checkProbeDataReady2(false);
        }

        vbiStatusByte = message.message[0];
        return processVBIStatus(exMap);
    }
    private boolean processVBIStatus(HashMap exMap) {

        // Bit 0 CC, bit 1 WSS, bit 2 VITC presence; each change updates its own alarm.
        int tmp = vbiStatusByte & 0x1;
        if (ccAlarmPresence != tmp) { // changed value
            ccAlarmPresence = tmp;
            updateCCAlarmStatus(exMap);
        }

        tmp = ((vbiStatusByte & 0x2) == 0x00) ? 0 : 1;
        if (wssAlarmPresence_tmp != tmp) { // changed value
            wssAlarmPresence_tmp = tmp;
            checkWssAlarmStatus(exMap);
        }

        tmp = ((vbiStatusByte & 0x4) == 0x00) ? 0 : 1;

        if (vitcAlarmPresence_tmp != tmp) { // changed value
            vitcAlarmPresence_tmp = tmp;
            checkVitcStatus(exMap);
        }

        return true;
    }
    private void checkWssAlarmStatus(HashMap exMap) {
        if (wssAlarmPresence_tmp == -1) {
            return;
        }

        if (ccAlarm_E == -1) {
            return;
        }

        if (msbStatus == -1) {
            return;
        }

        int tmp = 2;
        // WSS applies only to 625 with a usable signal and CC detection on; otherwise 2.
        if ((!in525)  && (msbStatus <= 5) && (ccAlarm_E == 1)) {
            tmp = wssAlarmPresence_tmp;
        }

        if (wssAlarmPresence != tmp) { // changed value
            wssAlarmPresence = tmp;

            // A presence of 1 records the latch time in slot 41.
            if ((tmp == 1) && (latchParams != null)) {
                // latch time from here to further query
                latchParams[41] = System.currentTimeMillis();
            }

            exMap.put("vWSSPres", ServiceConstants.IntegerParams[wssAlarmPresence]);
            exMap.put("vWSSPres2", ServiceConstants.IntegerParams[wssAlarmPresence]);

            checkVideoAlarm(exMap);
        }
    }
    private void checkVitcStatus(HashMap exMap) {
        if (vitcAlarmPresence_tmp == -1) {
            return;
        }

        if (vitcAlarm_E == -1) {
            return;
        }

        int tmp = 2;
        // VITC applies with a usable signal and its enable on; otherwise 2.
        if (msbStatus <= 5 && vitcAlarm_E == 1) {
            tmp = vitcAlarmPresence_tmp;
        }

        if (vitcAlarmPresence != tmp) { // changed value
            vitcAlarmPresence = tmp;

            // A presence of 1 records the latch time in slot 40.
            if ((tmp == 1) && (latchParams != null)) {
                // latch time from here to further query
                latchParams[40] = System.currentTimeMillis();
            }

            exMap.put("vVITCPres", ServiceConstants.IntegerParams[vitcAlarmPresence]);
            checkVideoAlarm(exMap);
        }
    }
    private void updateCCAlarmStatus(HashMap exMap) {
        int v = -1;

        // Needs presence, enable and input status; 625 formats and 525 without a usable signal
        // give 2, disabled detection gives 2.
        if (ccAlarmPresence != -1) {
            if (ccAlarm_E != -1) {
                if (msbStatus != -1) {
                    if (in525) {
                        if (msbStatus > 5) {
                            v = 2;
                        } else {
                            v = (ccAlarm_E == 0) ? 2 : ccAlarmPresence;
                        }
                    } else {
                        v = 2;
                    }
                }
            }
        }

        if ((v != -1) && (ccAlarmPresence_v != v)) {
            // not updating latch for this value
            ccAlarmPresence_v = v;

            exMap.put("vCCPresAlarm_Immediate", ServiceConstants.IntegerParams[ccAlarmPresence_v]);

            // A change recomputes the duration state and starts or stops its timer.
            processCCAlarmStatus(exMap);
            processCCAlarmTimer_StartStop(exMap, false);
        }
    }
    private void setProbeParam(String key, String type, Object val) {

        // Probe keys are ignored without the probe option.
        if (probeOption != 1) { // probes off
            return;
        }

        Object x;
        Method m;

        int idx = -1;
        // Registered probe setters are tried first; enable, duration, occurrence and interval keys
        // are then matched by index.
        synchronized (probesCommands) {
            x = probesCommands.get(key);
            if (x != null) {
                m = (Method) x;

                try {
                    m.invoke(this, new Object[]{type, val});
                    return;
                }
                catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
        for (int i = 0; i < PARAMS_E.length; i++) {
            if (key.equals(PARAMS_E[i])) {
                idx = i;
                break;
            }
        }
        if (idx != -1) {
            setProbe_E(idx, type, val);
            return;
        }
        for (int i = 0; i < PARAMS_D.length; i++) {
            if (key.equals(PARAMS_D[i])) {
                idx = i;
                break;
            }
        }
        if (idx != -1) {
            setProbe_D(idx, type, val);
            return;
        }
        for (int i = 0; i < PARAMS_O.length; i++) {
            if (key.equals(PARAMS_O[i])) {
                idx = i;
                break;
            }
        }
        if (idx != -1) {
            setProbe_O(idx, type, val);
            return;
        }
        for (int i = 0; i < PARAMS_I.length; i++) {
            if (key.equals(PARAMS_I[i])) {
                idx = i;
                break;
            }
        }
        if (idx != -1) {
            setProbe_I(idx, type, val);
            return;
        }
    }
    private void setProbe_E(int idx, String type, Object val) {
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), enables[idx], 0, 1);
        if (tmp == Integer.MAX_VALUE) { // cannot parse
            return;
        }

        // Byte 1 is the enable.
        probingBytes[idx][1] = (byte) tmp; // std value

        sendProbingBytes(idx);
    }
    private void setProbe_D(int idx, String type, Object val) {
        int tmp;

        // Duration range is 0..90, or 0..89 for the probes that count from 1, which also get 1
        // added before sending.
        if ((( idx != 33 ) && (idx != 34) && (idx != 36) && (idx != 37))) {
            tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), durations[idx], 0, 90);
        } else {
            tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), durations[idx], 0, 89);
        }

        if (tmp == Integer.MAX_VALUE) { // cannot parse
            return;
        }

        if ((( idx != 33) && (idx != 34) && (idx != 36) && (idx != 37))) {
            probingBytes[idx][3] = (byte) tmp; // std value
        } else {
            probingBytes[idx][3] = (byte) (tmp + 1);  // non-standard values, they start at 1
        }

        sendProbingBytes(idx);
    }
    private void setProbe_O(int idx, String type, Object val) {
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), occurences[idx], 0, 15);
        if (tmp == Integer.MAX_VALUE) { // cannot parse
            return;
        }

        // Byte 4 counts from 1.
        probingBytes[idx][4] = (byte) (tmp + 1); // std values

        sendProbingBytes(idx);
    }
    private void setProbe_I(int idx, String type, Object val) {
        // hardware values above 59 are shifted up by 69 (129-152)
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), intervalsSoft[idx], 0, 82);
        if (tmp == Integer.MAX_VALUE) { // cannot parse
            return;
        }

        // Reverse of checkInterval: the index plus 1, and values above 59 shifted up by 69.
        // Example: index 60 sends 130.
        tmp++;

        if (tmp > 59) {
            tmp += 69;
        }

        probingBytes[idx][5] = (byte) tmp; // hardware values

        sendProbingBytes(idx);
    }
    public void setOverload_0(String type, Object val) {
        setOverload(0, type, val, 12); // versus /0dB
    }
    public void setOverload_1(String type, Object val) {
        setOverload(1, type, val, 12); // versus /0dB
    }
    public void setOverload_2(String type, Object val) {
        setOverload(2, type, val, 12);    // versus /0dB
    }
    public void setOverload_3(String type, Object val) {
        setOverload(3, type, val, 12);    // versus /0dB
    }
    public void setOverload_4(String type, Object val) {
        setOverload(4, type, val, 12);    // versus /0dB
    }
    public void setOverload_5(String type, Object val) {
        setOverload(5, type, val, 12);    // versus /0dB
    }
    public void setOverload_6(String type, Object val) {
        setOverload(6, type, val, 12);    // versus /0dB
    }
    public void setOverload_7(String type, Object val) {
        setOverload(7, type, val, 12);    // versus /0dB
    }
    private void setOverload(int idx, String type, Object val, int add) {
        // Index range 0..12, sent as the index minus 12, i.e. -12..0 dB.
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), values[idx] + add, 0, 12);
        if (tmp == Integer.MAX_VALUE) { // cannot parse
            return;
        }

        tmp = tmp - 12;
        probingBytes[idx][2] = (byte) tmp; // std values

        sendProbingBytes(idx);
    }
    public void setSilence_0(String type, Object val) {
        setSilence(8, type, val);
    }
    public void setSilence_1(String type, Object val) {
        setSilence(9, type, val);
    }
    public void setSilence_2(String type, Object val) {
        setSilence(10, type, val);
    }
    public void setSilence_3(String type, Object val) {
        setSilence(11, type, val);
    }
    public void setSilence_4(String type, Object val) {
        setSilence(12, type, val);
    }
    public void setSilence_5(String type, Object val) {
        setSilence(13, type, val);
    }
    public void setSilence_6(String type, Object val) {
        setSilence(14, type, val);
    }
    public void setSilence_7(String type, Object val) {
        setSilence(15, type, val);
    }


	/**
	 * Sets the Silence Level for Parameter
	 * @param idx
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	private void setSilence(int idx, String a_32CardPath, Object a_objValue) {
		// Index range 0..40, sent as the index minus 80.
		int tmp = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_objValue).intValue(), values[idx] + 80, 0, 40); 
		if (tmp == Integer.MAX_VALUE) 
			return; 
		tmp = tmp - 80;
		probingBytes[idx][2] = (byte)tmp;
		sendProbingBytes(idx);
	}
	/**
	 * Sets the Minimum Level of Audio 0
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMinLevel_0(String a_32CardPath, Object a_objValue) {
		setMinLevel(16, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Minimum Level of Audio 1
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMinLevel_1(String a_32CardPath, Object a_objValue) {
		setMinLevel(17, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Minimum Level of Audio 2
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMinLevel_2(String a_32CardPath, Object a_objValue) {
		setMinLevel(18, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Minimum Level of Audio 3
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMinLevel_3(String a_32CardPath, Object a_objValue) {
		setMinLevel(19, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Minimum Level of Audio 4
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMinLevel_4(String a_32CardPath, Object a_objValue) {
		setMinLevel(20, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Minimum Level of Audio 5
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMinLevel_5(String a_32CardPath, Object a_objValue) {
		setMinLevel(21, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Minimum Level of Audio 6
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMinLevel_6(String a_32CardPath, Object a_objValue) {
		setMinLevel(22, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Minimum Level of Audio 7
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMinLevel_7(String a_32CardPath, Object a_objValue) {
		setMinLevel(23, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Minimum Level for Parameter
	 * @param idx
	 * @param a_32CardPath
	 * @param a_200CardId
	 */
	private void setMinLevel(int idx, String a_32CardPath, Object a_200CardId) {
		// Index range 0..20, sent as the index minus 40.
		int tmp = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_200CardId).intValue(), values[idx] + 40, 0, 20); 
		if (tmp == Integer.MAX_VALUE) 
			return; 
		tmp = tmp - 40;
		probingBytes[idx][2] = (byte)tmp;
		sendProbingBytes(idx);
	}
	/**
	 * Sets the Maximum Level of Audio 0
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMaxLevel_0(String a_32CardPath, Object a_objValue) {
		setMaxLevel(24, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Maximum Level of Audio 1
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMaxLevel_1(String a_32CardPath, Object a_objValue) {
		setMaxLevel(25, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Maximum Level of Audio 2
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMaxLevel_2(String a_32CardPath, Object a_objValue) {
		setMaxLevel(26, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Maximum Level of Audio 3
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMaxLevel_3(String a_32CardPath, Object a_objValue) {
		setMaxLevel(27, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Maximum Level of Audio 4
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMaxLevel_4(String a_32CardPath, Object a_objValue) {
		setMaxLevel(28, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Maximum Level of Audio 5
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMaxLevel_5(String a_32CardPath, Object a_objValue) {
		setMaxLevel(29, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Maximum Level of Audio 6
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMaxLevel_6(String a_32CardPath, Object a_objValue) {
		setMaxLevel(30, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Maximum Level of Audio 7
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMaxLevel_7(String a_32CardPath, Object a_objValue) {
		setMaxLevel(31, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Maximum Level for Parameter
	 * @param idx
	 * @param a_32CardPath
	 * @param a_200CardId
	 */
	private void setMaxLevel(int idx, String a_32CardPath, Object a_200CardId){
		
		// Index range 0..20, sent as the index minus 20.
		int tmp = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_200CardId).intValue(), values[idx] + 20, 0, 20); 
		if (tmp == Integer.MAX_VALUE) return; 
		tmp = tmp - 20;
		probingBytes[idx][2] = (byte)tmp;
		sendProbingBytes(idx);
	}
	/**
	 * Sets the maximum limit for Whitelevel
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setWhiteMax(String a_32CardPath, Object a_objValue) {
		// Uses the same scale as whiteLimitMax: index + 80 (NTSC) or + 55.
		setProbevalue(32, a_32CardPath, ((Integer)a_objValue).intValue(), (isNTSC?25:21), (isNTSC?80:55), 1);
	}
	/**
	 * Sets the minimum limit for Luma
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setLumaMin(String a_32CardPath, Object a_objValue) {
		// Index is the card value directly.
		setProbevalue(33, a_32CardPath, ((Integer)a_objValue).intValue(), (isNTSC?20:14), 0, 1);
	}
	/**
	 * Sets the maximum limit for Luma
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setLumaMax(String a_32CardPath, Object a_objValue) {
		// Uses the same scale as lumaMax: index + 80 (NTSC) or + 57.
		setProbevalue(34, a_32CardPath, ((Integer)a_objValue).intValue(), (isNTSC?20:13), (isNTSC?80:57), 1);
	}
	/**
	 * Sets the maximum limit for Chroma
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setChromaMax(String a_32CardPath, Object a_objValue) {
		// Index times 5 plus 75, the reverse of chromaMax.
		setProbevalue(35, a_32CardPath, ((Integer)a_objValue).intValue(), 6, 75, 5);
	}
	/**
	 * Sets the limit for Black levels
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setBlack(String a_32CardPath, Object a_objValue) {
		// Index is the card value directly.
		setProbevalue(37, a_32CardPath, ((Integer)a_objValue).intValue(), (isNTSC?20:14), 0, 1);
	}
	/**
	 * Sets the limit for FreezeFrame
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setFreezeDet(String a_32CardPath, Object a_objValue) {
		// Image quality choice 0..2 sent as is.
		setProbevalue(36, a_32CardPath, ((Integer)a_objValue).intValue(), 2, 0, 1);
	}
	/**
	 * Sets the value for a probe Parameter
	 * @param idx
	 * @param a_32CardPath
	 * @param a_200CardId
	 * @param MAX
	 * @param add
	 * @param multiplier
	 */
	private void setProbevalue(int idx, String a_32CardPath, int a_200CardId, int MAX, int add, int multiplier){
		// The current index is (value - add) / multiplier; the new index is turned back the same
		// way. Example: chroma index 3 sends 3*5 + 75 = 90.
		int tmp = DensiteByteParser.getNewIntVal(a_32CardPath, a_200CardId, (values[idx] - add) / multiplier, 0, MAX); 

		if (tmp == Integer.MAX_VALUE) return; 

		tmp = tmp*multiplier;
		tmp = tmp + add;

		probingBytes[idx][2] = (byte)tmp;
		sendProbingBytes(idx);
		
	}
	/**
	 * Sends the probing bytes of a parameter to the card
	 * @param idx
	 */
	private void sendProbingBytes(int idx) {
		byte[] msg = new byte[8];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x22;
		// Sends the probe's last six reply bytes, including the one just changed.
		System.arraycopy(probingBytes[idx], 0, msg, 2, 6);
		setCommand(0x1022, msg, PARAMS_E[idx], false);
	}
	/**
	 * Resets the current audio alarms if full probing is enabled
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void resetA_C(String a_32CardPath, Object a_objValue) {
		// Only with the probe option on.
		if (this.probeOption == 1)
			setCommand(0x1012, MSG_RESET_A, "dReset_Current_A", false);
	}
	/**
	 * Resets the current video alarms if full probing is enabled
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void resetV_C(String a_32CardPath, Object a_objValue) {
		if (this.probeOption == 1)
		{
			setCommand(0x1012, MSG_RESET_V, "dReset_Current_V", false);
			// Clearing video alarms also resets the CC state and timers.
			processCCAlarmStatus(null);
			processCCAlarmTimer_StartStop(null, false);
			resetCCLightTimer();
			notifyProxy();
		}
	}
	/**
	 * Method showDebugMessage
	 * Just display the token
	 * Used to know if a card is running in a token
	 *
	 * @param msg - message to display for distinction
	 **/
	protected void  showDebugMessage22(String msg){
		log.info("Token " + data.token + " - " + msg);
	}
	/**  PROBE MANAGEMENT **/
	/**
	 * Handles the alarm status message of the probe
	 * @param message
	 * @param exMap
	 * @return
	 */
	private boolean _1011(MTDensiteCommand message,	HashMap exMap) {
		// Status replies count only after the configuration stage finishes.
		if (probeResponsesReceived != null && probeDataReady) {
			if (!probeDataReady2) {
				probeResponsesReceived[PARAMS_E.length] = true;
				checkProbeDataReady2(false);
			}
			this.statusBytes = message.message;
			return acceptAlarmStatus(exMap);
		}
		return false;
	}
	/**
	 * Initializes the latch params from the first status received, then reads the status
	 * @param exMap
	 * @return
	 */
	private boolean acceptAlarmStatus(HashMap exMap) {
		
		// Obtain the byte status from the message
		int v1 = 0;
		int idx = 0;
		int mult = 1;

		// The first status reply fills the latch times from bytes 0..4; later replies only update
		// them in readStatus.
		if (latchParams==null) 
		{
			// reset the latch params for alarm LATCH TIMER
			latchParams = new long[42];
			latchParams[38] = -1L;
			latchParams[39] = -1L;
			latchParams[40] = -1L;
			latchParams[41] = -1L;
			long time = System.currentTimeMillis();
			for(int q=0; q<8; q++) {
				v1 = ((int)statusBytes[0]) & mult;
				// Any nonzero masked bit becomes 1: e.g. mask 0x04 gives 4, and (4|0x80)>>7 is 1.
				v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
				if (v1 == 1) latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = time;
				else latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = -1L;
				idx ++;
				mult <<= 1;
			}
			mult = 1;
			for(int q=0; q<8; q++) {
				v1 = ((int)statusBytes[1]) & mult;
				v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
				if (v1 == 1) latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = time;
				else latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = -1L;
				idx ++;
				mult <<= 1;
			}
			mult = 1;
			for(int q=0; q<8; q++) {
				v1 = ((int)statusBytes[2]) & mult;
				v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
				if (v1 == 1) latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = time;
				else latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = -1L;
				idx ++;
				mult <<= 1;
			}
			mult = 1;
			for(int q=0; q<8; q++) {
				v1 = ((int)statusBytes[3]) & mult;
				v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
				if (v1 == 1) latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = time;
				else latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = -1L;
				idx ++;
				mult <<= 1;
			}
			// Byte 4 holds the six video bits starting at bit 2.
			mult = 4;
			for(int q=0; q<6; q++) {
				v1 = ((int)statusBytes[4]) & mult;
				v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
				if (v1 == 1) latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = time;
				else latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = -1L;
				idx ++;
				mult <<= 1;
			}
		}
		return readStatus(exMap); 
	}
	/**
	 * Method readStatus.	
	 * Reads the current alarm bits from bytes 5 to 9 of the 10 status bytes.
	 */
	private boolean readStatus(Map exMap) {
		// Expects exactly ten status bytes.
		if (statusBytes == null || statusBytes.length != 10)
			return false;

		int v1 = 0;
		int idx = 0;
		int mult = 1;		// multiplier for bit reading
		
		// extract the bits from the status message(s)
		boolean changed = false;

		long tempo = System.currentTimeMillis();
		for(int q=0; q<8; q++) {
			v1 = statusBytes[5] & mult;
			v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
			// Status bit idx maps to configuration index IDX_CONV_STATUS_TO_CONFIG[idx], then goes
			// through the enable check.
			v1 = getAlarmStatus(IDX_CONV_STATUS_TO_CONFIG[idx], v1, false); 

			// An active alarm refreshes its latch time.
			if (v1 == 1)
				latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = tempo;
			
			if(status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] != v1) {

				status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] = v1;
				changed = true;
				// The alarm array is indexed by status position, matching initAlarms.
				dispatchAlarm(probeAlarms[idx], v1);

			}
			idx++;
			mult = (mult << 1);
		}			
	
		mult = 1;	//clean byte slate
		for(int q=0; q<8; q++) {
			v1 = statusBytes[6] & mult;
			v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
			v1 = getAlarmStatus(IDX_CONV_STATUS_TO_CONFIG[idx], v1, false); 

			if (v1 == 1)
				latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = tempo;
		
			if(status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] != v1) {
				
				status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] = v1;
				changed = true;
				dispatchAlarm(probeAlarms[idx], v1);
			}
			idx++;
			mult = (mult << 1);
		}

		mult = 1;	//clean byte slate
		for(int q=0; q<8; q++) {
			v1 = statusBytes[7] & mult;
			v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
			v1 = getAlarmStatus(IDX_CONV_STATUS_TO_CONFIG[idx], v1, false); 
			
			if (v1 == 1)
				latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = tempo;
			
			if(status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] != v1) {
				status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] = v1;
				changed = true;
				dispatchAlarm(probeAlarms[idx], v1);
			}
			idx++;
			mult = (mult << 1);
		}
	
		mult = 1;	//clean byte slate
		for(int q=0; q<8; q++) {
			v1 = statusBytes[8] & mult;
			v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
			v1 = getAlarmStatus(IDX_CONV_STATUS_TO_CONFIG[idx], v1, false); 

			if (v1 == 1)
				latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = tempo;
		
			if(status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] != v1) {
				status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] = v1;
				changed = true;
				dispatchAlarm(probeAlarms[idx], v1);
			}
			idx++;
			mult = (mult << 1);
		}

		// Byte 9 holds the six video bits from bit 2, and only those use the video rules.
		mult = 4;	//clean byte slate
		for(int q=0; q<6; q++) {
			v1 = statusBytes[9] & mult;
			v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
			v1 = getAlarmStatus(IDX_CONV_STATUS_TO_CONFIG[idx], v1, true); 
			
			if (v1 == 1)
				latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = tempo;
		
			if(status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] != v1) {
				status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] = v1;
				changed = true;
				dispatchAlarm(probeAlarms[idx], v1);
			}
			idx++;
			mult = (mult << 1);
		}
		
		// Any change republishes all states and both summaries.
		if (changed) {
			exMap.put("dCurrent_Status", new MTParameter(status_C, 1, true, 1));
			
			// update the overall audio and video alarm status when any alarm status has changed
			checkAudioAlarm(exMap);
			checkVideoAlarm(exMap);
		}

		return changed;
	}
	private void checkAudioAlarm(Map exMap) {
		int tmp = 0;
		boolean dis = true;
		if (status_C != null) {
			// Audio summary: any 1 gives 1, all -1 gives 2, else 0.
			for (int i = 0; i < 32; i++) {
				if (status_C[IDX_CONV_STATUS_TO_CONFIG[i]] != -1) {
					dis = false;
					if (status_C[IDX_CONV_STATUS_TO_CONFIG[i]] == 1) {
						tmp = 1;
						break;
					}
				}
			}
		}
		if (dis) tmp = 2;
		if (alarmStatus_A != tmp) {
			alarmStatus_A = tmp;
			exMap.put("aAlarmErrStatus", ServiceConstants.IntegerParams[alarmStatus_A]);
		}
	}
	private void checkVideoAlarm(Map exMap) {
		int tmp = 0;
		boolean dis = true;
		if (status_C != null) {
			// Video summary starts from the six video probes, then adds CC (525), VITC and WSS
			// (625) while no alarm has been found yet.
			for (int i = 32; i < 38; i++) {
				if (status_C[IDX_CONV_STATUS_TO_CONFIG[i]] != -1) {
					dis = false;
					if (status_C[IDX_CONV_STATUS_TO_CONFIG[i]] == 1) {
						tmp = 1;
						break;
					}
				}
			}
		}

		// manage CC LightAlarm either duration
		if (in525) {
			if (tmp == 0) {
				if (ccAlarmPresence_withDuration != 2) {
					dis = false;
					if (ccAlarmPresence_withDuration == 1) {
						tmp = 1;
					}
				}
			}
			if (tmp == 0) {
				if (ccTTextAlarmPresence_withDuration != 2) {
					dis = false;
					if (ccTTextAlarmPresence_withDuration == 1) {
						tmp = 1;
					}
				}
			}
		}
		if (tmp == 0) {
			if (vitcAlarmPresence != 2) {
				dis = false;
				if (vitcAlarmPresence == 1) { 
					tmp = 1;
				}
			}
		}
		if (!in525) {
			if (tmp == 0) {
				if (wssAlarmPresence != 2) {
					dis = false;
					if (wssAlarmPresence == 1) { 
						tmp = 1;
					}
				}
			}
		}
			
		// 2 only when every source was disabled or not applicable.
		if (dis) tmp = 2;
		if (alarmStatus_V != tmp) {
			alarmStatus_V = tmp;
			exMap.put("vAlarmErrStatus", ServiceConstants.IntegerParams[alarmStatus_V]);
		}
	}
	/**
	 * Returns the status of an alarm, taking its enable into account
	 * @param alarmIndex
	 * @param alarmHardVal
	 * @param isVideo
	 * @return
	 */
	private int getAlarmStatus(int alarmIndex, int alarmHardVal, boolean isVideo) {
		// Disabled gives -1; a video probe without a usable signal gives -2 when enabled;
		// otherwise the bit gives 0 or 1.
		if (isVideo) {
			if (msbStatus > 5) {
				return (enables[alarmIndex] == 0 ? -1 : -2);
			} else {
				if (enables[alarmIndex] == 0) return -1;
			}
		} else {
			if (enables[alarmIndex] == 0) return -1;
		}
		return (alarmHardVal == 0 ? 0 : 1);
	}
	/**
	 * Method getAlarmDBValue
	 *
	 * @return int
	 */
	private int getAlarmDBValue() {
		int i;
		int v = 0;

		//stop if alarm is raised
		for(i=0;i<status_C.length;i++)	{
			if(status_C[i] == 1)
			{
				v = 1;
				break;
			}
		}

		return v;
	}
	/**
	 * Method setEnableCC
	 *
	 * @param a_32CardPath
	 * @param a_200CardId
	 */
	public void setEnableCC(String a_32CardPath, Object a_200CardId) {
		// Sends the detection mode with the current VITC byte unchanged.
		int v = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_200CardId).intValue(), ccAlarm_E, 0, 1);
		if(v == Integer.MAX_VALUE) { return; } // exit as no modification

		sendVbiBytes("vCCPresAlarm_E", v, (vitcAlarm_E << 7) | vitcAlarm_Line_Hard);
	}
	/**
	 * set DurationCC
	 * @param a_32CardPath
	 * @param a_200CardId
	 */
	public void setDurationCC(String a_32CardPath, Object a_200CardId) {
		// Needs probes and a 525 format.
		if (this.probeOption != 1) return;
		if (! in525) return;
		
		// Range 0..249; the timer then runs for one second more.
		int v = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_200CardId).intValue(), ccAlarm_D, 0, 249);
		if(v == Integer.MAX_VALUE) { return; } // exit as no modification
		ccAlarm_D = v;
		
		processCCAlarmStatus(null);
		// Restarts the presence timer when detection is enabled.
		processCCAlarmTimer_StartStop(null, (ccAlarm_E == 1));

		synchronized(ServiceStateTable) {
			ServiceStateTable.put("vCCPresAlarm_D", new MTParameter(new Integer(v), 1, true, 1));
		}
		/***************SAVE data**********/
		notifyProxy();
		// The duration is persisted for processPostInit.
		dataToSave.put("vCCPresAlarm_D", new Integer(ccAlarm_D));
		saveData();
	}
	/**
	 * set ExtractDurationCC
	 * @param a_32CardPath
	 * @param a_200CardId
	 */
	public void setExtractDurationCC(String a_32CardPath, Object a_200CardId) {
		if (this.probeOption != 1) return;
		
		// Range 0..249; the parser timeout is one second more.
		int v = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_200CardId).intValue(), ccTextAlarm_D, 0, 249);
		if(v == Integer.MAX_VALUE) { return; } // exit as no modification
		ccTextAlarm_D = v;
		if (ccTextAlarm != null)
			ccTextAlarm.setSecondesTimeout(ccTextAlarm_D + 1);

		synchronized(ServiceStateTable) {
			updateCCExtractAlarmStatus_Duration(ServiceStateTable);
			ServiceStateTable.put("vCCTextAlarm_D", new MTParameter(new Integer(v), 1, true, 1));
		}

		/***************SAVE data**********/
		notifyProxy();
		dataToSave.put("vCCTextAlarm_D", new Integer(ccTextAlarm_D));
		saveData();
	}
	/**
	 * Method setExtractCC
	 * sends the CC extract alarm enable to the card
	 *
	 * @param a_32CardPath
	 * @param a_200CardId
	 */
	public void setExtractCC(String a_32CardPath, Object a_200CardId) {
		int v = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_200CardId).intValue(), ccTextAlarm_E, 0, 1);
		if(v == Integer.MAX_VALUE) { return; } // exit as no modification
		// Turning extraction off falls back to the current detection state; turning it on sends
		// mode 2.
		if (v == 0) 
			v = ccAlarm_E;
		else
			v = 2;
		sendVbiBytes("vCCTextAlarm_E", v, (vitcAlarm_E << 7) | vitcAlarm_Line_Hard);
	}
	/**
	 * Method setEnableVitc
	 *
	 * @param a_32CardPath
	 * @param a_200CardId
	 */
	public void setEnableVitc(String a_32CardPath, Object a_200CardId) {
		
		int v = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_200CardId).intValue(), vitcAlarm_E, 0, 1);
		if(v == Integer.MAX_VALUE) { return; } // exit as no modification
		// Keeps the current CC mode and changes only the VITC enable bit.
		sendVbiBytes("vVITCPres_E", (ccTextAlarm_E == 1 ? 2 : ccAlarm_E), (v << 7) | vitcAlarm_Line_Hard);
	}
	/**
	 * @param a_32CardPath
	 * @param a_parameterId
	 */
	public void setLineVitc(String a_32CardPath, Object a_parameterId) {

		int v;
		// Index range 0..11 for 525 and 0..16 for 625, sent as the line number (index + 10 or +
		// 7).
		if (in525)
			v = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_parameterId).intValue(), vitcAlarm_Line, 0, 11);
		else
			v = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_parameterId).intValue(), vitcAlarm_Line, 0, 16);
		if(v == Integer.MAX_VALUE) { return; } // exit as no modification

		// send update to the card
		if (in525)
			sendVbiBytes("vVITCPres_Line", (ccTextAlarm_E == 1 ? 2 : ccAlarm_E), (vitcAlarm_E << 7) | (v + 10));
		else
			sendVbiBytes("vVITCPres_Line", (ccTextAlarm_E == 1 ? 2 : ccAlarm_E), (vitcAlarm_E << 7) | (v + 7));
	}
	/**
	 * @param a_32CardPath
	 * @param b1
	 * @param b2
	 */
	public void sendVbiBytes(String a_32CardPath, int b1, int b2) {
		// Mode byte and VITC byte, matching the layout read in processVBIConfig.
		byte[] msg = new byte[4];
		msg[0] = (byte)0x12;
		msg[1] = (byte)0x02;
		msg[2] = (byte) b1;
		msg[3] = (byte) b2;

		setCommand(0x1202, msg, a_32CardPath, false);
	}


	private void processCCAlarmTimer_StartStop(HashMap exMap, boolean forceIt) {
		// Timer slot 1 runs only for 525 with a usable signal while CC is missing or a restart is
		// forced. Example: duration 9 gives 10 seconds.
		if(in525){
			if(ccAlarmPresence_v==1|| forceIt){
				if(msbStatus<=5) {
					MillisCountTimer.startCount(this, 1,(ccAlarm_D+1)*1000);
					if(ccTextAlarm!=null) ccTextAlarm.reset();/*start again*/
				}else{
					MillisCountTimer.stopCount(this, 1);
				}
			}else
				MillisCountTimer.stopCount(this, 1);
		}else
			MillisCountTimer.stopCount(this, 1);
	
	}
	private void processCCAlarmStatus(HashMap exMap) {
		// Missing CC still shows 0 here; only the timer timeout sets 1.
		int tmp =2; /*is OFF*/
		if(in525){
			if(ccAlarmPresence_v==0) 				//is OK
				tmp=0;
			/**NB.this status should be set after the response time*/
			else if(ccAlarmPresence_v==1) 		//is not present
				tmp=0;
			else if(ccAlarmPresence_v==2) 		// is OFF
				tmp=2;
		}
		// A change publishes CC validity and refreshes the video summary.
		if(ccAlarmPresence_withDuration !=tmp){  //the global value
			ccAlarmPresence_withDuration=tmp;
			synchronized(ServiceStateTable){
				ServiceStateTable.put("vCCValidity",ServiceConstants.IntegerParams[ccAlarmPresence_withDuration]);
				checkVideoAlarm(ServiceStateTable);
			}
			notifyProxy();//for cc alarm
		}
		processCCValidityLog();
	}
	private void processCCValidityLog(){
		int tmp =-4; //no value to log
		/*CC Alarm can only have 3 status 0,1 and OFF*/
		if(msbStatus<=5 && in525){
			if(in525){
				tmp=ccAlarm_E == 0? -1:ccAlarmPresence;
			}
		}else{ /*is OFF*/
			tmp = ccAlarm_E ==0 ? -1 : -2;
		}
		if(tmp !=-4){
			if(ccAlarmPresence_Log !=tmp){
				ccAlarmPresence_Log = tmp;
				dispatchAlarm(logID_ccValidity, ccAlarmPresence_Log);
			}
		}
	}
	private void processCCAlarmTimer_Timeout() {
		// Timeout ignored without probes.
		if(probeOption !=1)return;
		if(in525){
			if(msbStatus<=5){//in (525) case
				// Marks CC missing, records the latch time in slot 38 and publishes once.
				if(ccAlarmPresence_withDuration!=1){ /*if 1 then just return*/
					ccAlarmPresence_withDuration=1;/* Not Present*/
					if(latchParams!=null)
						latchParams[38]=System.currentTimeMillis();
					dispatchAlarm(logID_ccValidity, ccAlarmPresence_withDuration);
					synchronized(ServiceStateTable){
						ServiceStateTable.put("vCCValidity",ServiceConstants.IntegerParams[ccAlarmPresence_withDuration]);
						checkVideoAlarm(ServiceStateTable);
					}
					notifyProxy();//for cc alarm
				}
				return;
			}
			
		}
	}
	/**handles the VBI data: forwards it to the line 21 stream and the CC text parser*/
	private boolean _1056(MTDensiteCommand message,HashMap exMap){
		// Ignored until the probe read-out exists; always reports no change because the data is
		// already in exMap.
		if(probeResponsesReceived==null)return false;
		byte[] m =message.message;
		if(m!=null){
			exMap.put("VBI_DATA",new MTParameter(m, 1, true, 2));
			if(l21tramitterStarted){
				try{
					l21Stream.updateData(m, 0, m.length);
				}catch (Exception e) {
					log.error(e);
				}
			}
			// The CC parser gets data only for NTSC codes.
			if(ccTextAlarm!=null && (inputFormat==13 || inputFormat==17)){
				try{
					ccTextAlarm.parseData(m);
				}catch (Exception e) {
					log.error(e);
				}
			}
		}
		return false;
	}
	private boolean updateCCExtractAlarmStatus(HashMap exMap){
		int tmp =2; /*default OFF*/
		// Immediate text state for 525 with signal and extraction on; everything else is 2.
		if(ccTextAlarm_E !=(-1)&& msbStatus!=-1)
		{
			if(msbStatus<=5 && in525){
				if(ccTextAlarm_E==1) tmp=ccTTextAlarmPresence_tmp;
				else if(ccTextAlarm_E==0) tmp=2;
			}
		}
		if(ccTTextAlarmPresence!=tmp){
			ccTTextAlarmPresence=tmp;
			exMap.put("vCCTextAlarm_Immediate",ServiceConstants.IntegerParams[ccTTextAlarmPresence]);
			return true;
		}
		return false;
	}
	private boolean updateCCExtractAlarmStatus_Duration(HashMap exMap){
		int tmp=2; /**is OFF*/
		boolean ret=false;
		// The duration state follows the parser only when the immediate state is not off.
		if(ccTTextAlarmPresence!=2 && msbStatus<=5 && in525){
				tmp=ccTTextAlarmPresence_withDuration_tmp;
		}
		if(ccTTextAlarmPresence_withDuration!=tmp){
			ccTTextAlarmPresence_withDuration=tmp;
			// A missing state records the latch time in slot 39.
			if(tmp==1 && latchParams!=null){
				latchParams[39]=System.currentTimeMillis();
			}
			exMap.put("vCCPresAlarm", ServiceConstants.IntegerParams[ccTTextAlarmPresence_withDuration]);
			checkVideoAlarm(exMap);
			ret=true;
		}
		// Log value: -1 when off, the state otherwise; without a usable 525 input -1 or -2 by the
		// extraction enable.
		if(msbStatus<=5 && in525){
			tmp = ccTTextAlarmPresence_withDuration==2?
					-1 : ccTTextAlarmPresence_withDuration;
		}else{
			tmp = ccTextAlarm_E ==0 ? -1 : -2;
		}
		if(ccTTextAlarmPresence_withDuration_Log !=tmp){
			ccTTextAlarmPresence_withDuration_Log=tmp;
			dispatchAlarm(logID_ccText, ccTTextAlarmPresence_withDuration_Log);
			// A negative log value resets the parser timers.
			if(ccTTextAlarmPresence_withDuration_Log < 0) resetCCLightTimer();
			ret=true;
		}
		return ret;
	}
	/**type 0: immediate CC text alarm, type 1: CC text alarm with duration*/
	public void parserTextTimeout(LightCCParserAlarm source,int type) {
		synchronized(this){
			// Type 0 is the immediate text alarm, type 1 the one with duration; changes notify the
			// proxy.
			if(type==0){
				ccTTextAlarmPresence_tmp=1;
				if(updateCCExtractAlarmStatus(ServiceStateTable))
					notifyProxy();
			}else if(type==1){
				ccTTextAlarmPresence_withDuration_tmp=1;
				if(updateCCExtractAlarmStatus_Duration(ServiceStateTable))
					notifyProxy();
			}
		}
	}
	public void parserTextPresent(LightCCParserAlarm source,int type) {
		// Same types as parserTextTimeout, setting the state back to present.
		synchronized (this) {
			if(type==0){
				ccTTextAlarmPresence_tmp=0;
				if(updateCCExtractAlarmStatus(ServiceStateTable))
					notifyProxy();
			}else if(type==1){
				ccTTextAlarmPresence_withDuration_tmp=0;
				if(updateCCExtractAlarmStatus_Duration(ServiceStateTable))
					notifyProxy();
			}
		}
	}
	private void resetCCLightTimer() {
		if(ccTextAlarm!=null){
			ccTextAlarm.reset();
		}
	}
	private void startL21Stream(){
		// A second start request is ignored while the stream runs.
		if(l21tramitterStarted){
			log.debug("startL21Stream asked to start but already started - start is rejected");
			return;
		}
		// The transmitter is created on its own thread under l21Transmitter_lock; a failure clears
		// the transmitter and is logged.
		new Thread(){
			{
				super.setName("MTDensiteService_56.startL21Stream");
			}
			public void run(){
				synchronized(l21Transmitter_lock){
					try{
						if(l21transmitter==null){
							l21Stream = new Line21Stream(MTDensiteService_56.this);
							l21transmitter = MTRtpTransmitter.newInstance(l21Token, l21Stream);
							l21transmitter.init();
							l21transmitter.start();
							l21tramitterStarted = true;
						}
					}catch(Exception ex){
						l21transmitter=null;
						log.error(ex);
					}
				}
			}
		}.start();
	}
	private void stopL21Stream(){
		try{
			// Clears the flag first so _1056 stops feeding data before the transmitter is
			// disposed.
			l21tramitterStarted =false;
			if(l21transmitter!=null){
				l21transmitter.stop();
				l21transmitter.dispose();
				l21transmitter = null;
			}
		}catch(Exception ex){
			log.error(ex);
		}
	}
	private void setThumbnail_Copy(byte[] data){
		// Replays thumbnail bytes from a profile.
		byte[] msg= new byte[6];
		msg[0]=(byte)0x10;
		msg[1]=0x02;
		msg[2]=data[0];
		msg[3]=data[1];
		msg[4]=data[2];
		msg[5]=data[3];
		setCommand(0x1002,msg,"vThumb_M",false);
	}
	private void setMeter_Copy(byte[] data){
		// Replays meter enable and rate bytes from a profile.
		byte[] msg= new byte[4];
		//b[0] audio source
		//b[1] meter scale
		msg[0]=(byte)0x10;
		msg[1]=(byte)0xA2;
		msg[2]=data[0];
		msg[3]=data[1];
		setCommand(0x10A2,msg,"aMeter_E",false);	
	}
	private void setLineGrabber_Copy(byte[] data){
		/**Just For copy of values coming from MTDensiteVideoScopeControlFrame_56
		 * Not for general purpose(CC parameters-Line Grabber)
		 * so set it only if the current video scope option is
		 * a Line Grabber Scope option
		 * */
		if(scopeOption_val==1){ /*LINE GRABBER*/
			byte[] msg= new byte[5];
			msg[0]=(byte)0x10;
			msg[1]=0x06;
			msg[2]=data[0];
			msg[3]=data[1];
			// Bit 7 of the third byte is cleared.
			msg[4]=(byte)(data[2]&0x7F); //mask b7
			setCommand(0x1006,msg,"vLineGrabberEnable",false);	
		}
	}
	public void updateXDSData(LightCCParserAlarm source,Map xdsData){
		// Two nulls in a row publish nothing.
		if(this.xdsData == null && xdsData == null)
			return;
		this.xdsData=xdsData;
		/*the value is already handled from the parser so just update to the server*/
		synchronized(ServiceStateTable){
			ServiceStateTable.put("dXDSData", new MTParameter(xdsData, 1, true, 1));
		}
		notifyProxy();
	}
	protected void setCommand2(int opcode,byte[] msg,String key,boolean isGet){
		// Each probe request re-arms the one-second read-out timer.
		super.setCommand(opcode,msg,key,isGet);
		if(probeTimer!=null)probeTimer.startCount();
	}
	/**Inits all alarms*/
	 protected void initAlarms(String device){
		 
		/**Signal Category*/
		logID_NoSignal = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorIn", LEX.GenericLogTitles[0],
				device,mapAccessAlarms);
		// Input alarms: detection error, reference mismatch and reference presence, all critical.
		logID_DetError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vVideoDetError",LEX.GenericTitles[304],
				device,mapAccessAlarms);
		logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis",LEX.GenericLogTitles[16],
				device,mapAccessAlarms);
		logID_NoRef = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefPres",LEX.GenericLogTitles[17],
				device,mapAccessAlarms);
		/*test status*/
		logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", LEX.GenericLogTitles[15],
				device, mapAccessAlarms);
		logID_ccValidity = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vCCValidity","CC Validity",
				device, mapAccessAlarms);
		logID_ccText = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vCCPresAlarm","Close Caption",
				device, mapAccessAlarms);
		/*V/A Probe Alarms*/
		for(int i=0;i<probeAlarms.length;i++){
			// Probe alarm i uses the keys and names of configuration index
			// IDX_CONV_STATUS_TO_CONFIG[i], matching the dispatch in readStatus.
			probeAlarms[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
					PARAMS_ST[IDX_CONV_STATUS_TO_CONFIG[i]], PARAMS_NAME[IDX_CONV_STATUS_TO_CONFIG[i]], device,mapAccessAlarms);
		}
		/*card system alarms*/
		alarmCardSystem = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCardSystemStatus",
				LEX.GenericTitles[246], device, mapAccessAlarms);
		csTextAlarm = ServiceAlarmHandler.createTextAlarm("dCardSystemConfig",LEX.GenericTitles[245], device,
				mapAccessAlarms);
		formatTextAlarm = ServiceAlarmHandler.createTextAlarm("vFormatIn", LEX.GenericTitles[95], device,
				mapAccessAlarms);
		logID_a1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA1Pres", LEX.GenericTitles[247],
				device, mapAccessAlarms);
		logID_a2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA2Pres", LEX.GenericTitles[248],
				device, mapAccessAlarms);
		
		/**Mixer Alarms*/
		for(int i=0;i<8;i++){
			// One mute alarm per mixer channel.
			logID_MixerMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS[i],LEX.TITLE_CH_MUTE_MIXER[i],device, mapAccessAlarms);
		}
		
		/**
		 * Audio 1..4 test
		 */
		for(int i=0;i<log_Test.length;i++){
			// One minor test alarm per audio test switch.
			log_Test[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUDIO_TEST_KEYS[i],
					("Test On AES "+(i+1)),device, mapAccessAlarms);
		}
		
		// Alarm Groups
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",device);
		ServiceAlarmGroup grpCarrier=new ServiceAlarmGroup("GRP_IN",LEX.GenericAlarmGroupNames[9]);
		ServiceAlarmGroup grpRef=new ServiceAlarmGroup("GRP_REF",LEX.GenericAlarmGroupNames[1]);
		ServiceAlarmGroup grpTest=new ServiceAlarmGroup("GRP_TEST",LEX.GenericAlarmGroupNames[2]);
		ServiceAlarmGroup grpProbe_V=new ServiceAlarmGroup("GRP_PROBE_VIDEO",LEX.GenericAlarmGroupNames[3]);
		ServiceAlarmGroup grpProbe_A=new ServiceAlarmGroup("GRP_PROBE_AUDIO",LEX.GenericAlarmGroupNames[4]);
		ServiceAlarmGroup grpMixer=new ServiceAlarmGroup("GRP_MIX",LEX.GenericAlarmGroupNames[30]);
		ServiceAlarmGroup grpCS=new ServiceAlarmGroup("GRP_CARD_SYSTEM",LEX.GenericAlarmGroupNames[5]);
		/**Feed the groups to the overall server alarm group*/
		alarmGrp.addAlarmGroup(grpCarrier);
		alarmGrp.addAlarmGroup(grpRef);
		alarmGrp.addAlarmGroup(grpTest);
		alarmGrp.addAlarmGroup(grpProbe_V);
		alarmGrp.addAlarmGroup(grpProbe_A);
		alarmGrp.addAlarmGroup(grpMixer);
		alarmGrp.addAlarmGroup(grpCS);
		/**now fill groups with relevant alarms*/
		grpCarrier.addLeafAlarm(logID_NoSignal);
		grpCarrier.addLeafAlarm(logID_DetError);
		grpCarrier.addLeafAlarm(formatTextAlarm);
		grpRef.addLeafAlarm(logID_NoRef);
		grpRef.addLeafAlarm(logID_RefMismatch);
		grpTest.addLeafAlarm(logID_Test);
		grpCS.addLeafAlarm(alarmCardSystem);
		grpCS.addLeafAlarm(logID_a1Presence);
		grpCS.addLeafAlarm(logID_a2Presence);
		grpCS.addLeafAlarm(csTextAlarm);
		// Probe alarms 0..31 are audio and 32..37 video, together with the CC alarms.
		for(int i=0;i<=31;i++) grpProbe_A.addLeafAlarm(probeAlarms[i]);
		for(int i=32;i<=37;i++) grpProbe_V.addLeafAlarm(probeAlarms[i]);
		grpProbe_V.addLeafAlarm(logID_ccValidity);
		grpProbe_V.addLeafAlarm(logID_ccText);
		for(int i=0;i<8;i++) grpMixer.addLeafAlarm(logID_MixerMute[i]);
		for(int i=0;i<4;i++) grpTest.addLeafAlarm(log_Test[i]);
		// The LED alarm sits directly under the root group and is also registered by key.
		cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
		alarmGrp.addLeafAlarm(cardLedAlarm);
		parameters.put("dServiceAlarmGroup",alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
	}


}
