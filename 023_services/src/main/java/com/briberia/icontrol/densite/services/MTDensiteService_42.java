/*
 * Runs one audio processing card: it caches the card's state, turns card replies into parameter
 * updates and alarms, and turns user parameter changes into card commands. messageReceived takes
 * each reply, holds the object lock, and routes it by opcode to a _XXXX handler. The handler
 * decodes the bytes, compares them with cached fields (-1 or -3 meaning not yet known) and puts
 * only the changed values into the exchange map. setParam calls the setter registered in
 * serviceCommands by reflection. Setters patch the cached byte records and send them with
 * setCommand, and slider values go through GenericControlParameterClass objects that call back
 * setParameterValue. doExtraInit runs before init; processPostInit later restores persisted meter
 * and reference settings, while meter data is sent out on RTP streams.
 */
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
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.sun.jini.lookup.entry.BasicServiceType;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.net.InetAddress;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import java.lang.reflect.Method;
import com.briberia.streaming.tools.MTRawDataConsumer;
import java.util.Iterator;
import java.util.Map;
import net.jini.lookup.JoinManager;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.ServiceAlarmCommand;
import com.briberia.icontrol.service.UnsupportedAlarmParameterException;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;

public class MTDensiteService_42 extends MTDensiteCardService2
        implements
            UAP1781_0042Interface,
            GenericControlParameterListener,
            MSBRelationInterface,
            MSBAdapterParent,
            MTRawDataProducer {

    static Logger log = Logger.getLogger(MTDensiteService_42.class);

    /**
     * Rear panel names in the same order as the dRearType_INFO status list built in
     * initStaticInfoparams, where index 8 is the absent entry that readRearType uses for card
     * value 7.
     */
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
	// Indexed 0 to 7 alongside OVRLOAD_MIXER, so this array must keep at least eight names.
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
     * Display names for the 16 processing channels. initAlarms builds the proc mute and proc
     * overload alarm names by appending a suffix to entry i, so entry i must describe channel i of
     * those alarm arrays.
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

    /**
     * getEntries compares the firmware version with these. A major above 3 selects the firmware
     * warning panel, and a 3.x firmware with a middle number above 0 is marked deprecated.
     */
    private static final int SUPPRTED_MAJOR = 3;
    private static final int SUPPRTED_MIDDLE = 0;

    /**
     * Four choices for the source bus of a mixer input, matching the 0..3 range used by
     * setMixAbusA and setMixAbusB. Every source-bus parameter built in getParamInfos refers to
     * this one array, so when _1171 flips the active flag of entry 1 it changes that choice for
     * all sixteen parameters at once.
     */
    private MTChoice[] abusSel_Vv_Va_A1_A2 = {
            new MTChoice(LEX.GenericKeys[121], LEX.GenericKeys_RCP[121], true),
            new MTChoice(LEX.GenericKeys[280], LEX.GenericKeys_RCP[280], true),
            new MTChoice(LEX.GenericKeys[119], LEX.GenericKeys_RCP[119], true),
            new MTChoice(LEX.GenericKeys[120], LEX.GenericKeys_RCP[120], true) };

    /**
     * Two-entry choice list shared by every on/off parameter; its indexes line up with the 0 and 1
     * values that the handlers put into the exchange map.
     */
    static MTChoice onOffChoice[] = { new MTChoice(LEX.GenericKeys[0x0013], null, true), new MTChoice(LEX.GenericKeys[0x0012], null, true) };

    /**
     * Status list with values 0 and 1, used for presence and ghost status displays whose handlers
     * report a single bit.
     */
    static MTStatus offOn[] = { new MTStatus(LEX.GenericKeys[0x0013], null, 0), new MTStatus(LEX.GenericKeys[0x0012], null, 1) };

    /**
     * Built once by the static block below; getParamInfos copies its entries into each new
     * parameter map with putAll, so the info objects are shared by all instances of the class.
     */
    static HashMap staticInfo = new HashMap();
    static {
        // Static initializers run in textual order, so staticInfo is already assigned when this
        // call fills it.
        initStaticInfoparams();
    }

    /**
     * Twelve card codes for the monitoring source. _10C1 turns a received code into its position
     * in this array, and setMSBRelationCommand turns a position 0..11 back into the code; for
     * example a received 84 gives index 2.
     */
    static final int[] MSB_SOURCES = { 16, 50, 84, 118, 0, 17, 34, 51, 68, 85, 102, 119 };
    /**
     * MAP(key,MTServiceCommand).  a map of all serviceCommands connecting
     * the key to it's serviceCommand
     * Field serviceCommands
     */
	/** Setter methods of the service, by parameter id */
    private HashMap serviceCommands = new HashMap(); // map of ServiceCommands

    /**
     * Preset index 0..4 chosen with dUserMode; loadConfig and saveConfig send userMode + 1 as the
     * preset byte, so mode 0 addresses preset 1.
     */
    private int userMode = 0;

    /**
     * Low two bits of byte 0 of reply 9. While it is -1, no input status is computed, and the
     * value 3 makes getChannelStatus return 3 for every channel.
     */
    private int rearVal = -1;
    /**
     * Set by readRearType to 0..6, or 8 when the card reports 7. While it is -1, the no-signal,
     * overload and AES alarm processing is skipped.
     */
    protected int rearType = -1;

    /**
     * Byte Array for the NO SIGNAL DETECTOR Parameters
     *  nsBytes[0] // Alarm Delay
     *  nsBytes[1] // Threshold
     */ 
    private byte[] nsBytes; // nsBytes[0] = delay nsBytes[1] = threshold

    /**
     * Bits 0..3 hold the overload state of the four analog inputs, read by processOvldAnalogIn and
     * getChannelStatus; -1 is the not-yet-received marker tested in _0081.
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
	private int[] inStatus_val_int = {-1,-1,-1,-1,-1,-1,-1,-1};

    /**
     * Int Variable for the Threshold level of no Signal detector
     */ 
    private int nsdThreshold_val = -1;
	/**
	 * Bit i of byte 2 of reply 0xB3, per test output. reinit puts all entries back to -1 so the
	 * next reply reports every output again and dispatches its alarm.
	 */
	private int[] tone_val = { -1, -1, -1, -1};
    
    /**
     * Input 0 dBFS choice index 0..24. The card takes input and output scaling in one message, so
     * setZeroDBFSOut sends this cached value unchanged next to the new output value.
     */
    private int zero_dbfs_val = -1;
    /**
     * Output 0 dBFS choice index 0..24, sent back unchanged by setZeroDBFS for the same reason.
     */
    private int zero_dbfs_out_val = -1;
    /**
     * Int Array for the Level of Input Overload 
     *  ovldIn_val [0] = Input Overload 1 (AES IN1 L)
     *  ovldIn_val [1] = Input Overload 2 (AES IN1 R)
     *  ovldIn_val [2] = Input Overload 3 (AES IN2 L)
     *  ovldIn_val [3] = Input Overload 4 (AES IN2 R)
     */ 
	private int[] ovldIn_val = { -3,-3,-3,-3};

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
	private byte[][] audProcBytes = new byte[16][9];
	/**
	 * One slider object per processing channel, built with bounds 0 and 216; through
	 * setParameterValue its card value is written to byte 1 of that channel's record.
	 */
	private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[16];
	/**
	 * Coarse delay objects, bounds 0 and 2400; setParameterValue writes the value big-endian into
	 * bytes 4 and 5 of the channel record.
	 */
	private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[16];
	/**
	 * Fine delay objects, bounds 0 and 47; setParameterValue writes the value into byte 6 of the
	 * channel record.
	 */
	private GenericControlParameterClass[] audFixedDelayFineParameters = new GenericControlParameterClass[16];
    /**
     * Int Arrays for the AUDIO PROCESSING Parameters, necessary to string parser and GUI 
     * [0] = MUTE
     * [1] = Phase INVERT
     * [2] = Delay Lock
     * [3] = DelayLock without pop menu
     * [4] = SWAP
     */
	// mute state per channel
	private int[] audProc_mutes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Mutes and inverts have one entry per channel (16), locks have 8 and swaps have 4. These
     * lengths match the handler loops in the constructor. -1 means not yet read.
     */
	// check invertion
	private int[] audProc_inverts = { -1 , -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	// check locks
	private int[] audProc_locks = {-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * virtual lock state of the audio proc channels
     */
    private int[] audProc_virtualLocks = { -1, -1, -1, -1, -1, -1, -1, -1 };
	// check swap
	private int[] audProc_swaps = {-1, -1, -1, -1};

    /**
     * One row per mix channel, not created in this class. Byte 1 holds the mode, byte 2 the source
     * A selection and byte 4 the source B selection. The row length decides the message format in
     * sendAudMixCommand.
     */
    // MIXER PARAMETERS
	private byte audMixBytes[][] = null;
	/**
	 * Source A level objects for the eight mix channels, bounds 0 and 192; setParameterValue
	 * writes the value into byte 3 of the mix record.
	 */
	private GenericControlParameterClass mix_aLevelParameters[] = new GenericControlParameterClass[8];
	/**
	 * Source B level objects, written into byte 5 of the mix record.
	 */
	private GenericControlParameterClass mix_bLevelParameters[] = new GenericControlParameterClass[8];
	/**
	 * Operation mode 0..3 per mix channel; a change drives updateMixDependents, which enables or
	 * disables the related source parameters.
	 */
	private int[] mix_mode = {-1,-1,-1,-1,-1,-1,-1,-1};
	/**
	 * Source A bus index 0..3 decoded by getSource from byte 2 of the mix record; setMixChA reuses
	 * it to re-encode a new channel.
	 */
	private int mix_aBus[] = { -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * Source A channel 0..7 from the same byte; setMixAbusA reuses it to re-encode a new bus.
	 */
	private int mix_aCh[] = { -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * Source B bus decoded from byte 4 of the mix record.
	 */
	private int mix_bBus[] = { -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * Source B channel decoded from byte 4 of the mix record.
	 */
	private int mix_bCh[] = { -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * Mute bit i of reply 0x1147; setMixMute passes this array to fillByte for the bits it does
	 * not change.
	 */
	private int mix_mute[] = { -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * Sum selection 0..2, taken from byte 6 of a 7-byte record or derived from the source A level
	 * in a 6-byte record.
	 */
	private int mix_mixLvl[] = { -1, -1, -1, -1, -1, -1, -1, -1 };

    /**
     * Status of the AUX BUS
     */
    /**
     * Above 2, this changes the bus encoding in convertMixABus.
     */
	// -1 means unknown
    private int abus_status = -1;

    /**
     * REFERENCE Signal value
     */
    private int refSignal = -1;

    /**
	 * The reference origin selected by the user
	 */
    /**
     * selected master reference
     */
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
	private int[] logID_NSD_S = {-3,-3,-3,-3,-3,-3,-3,-3};
    /**
     * int used to store ALARm Value of Map OBJ 25 No Signal Detector
     */
	private int[] logID_NSD_ABus_S = {-3,-3,-3,-3,-3,-3,-3,-3};

    /**
     * int used to store ALARM Value of Map OBJ 59 Overload after Processor
     */
	private int[] logID_OV_PROC_S = { -3,-3,-3,-3,-3,-3,-3,-3,-3,-3,-3,-3,-3,-3,-3,-3};
    /**
     * int used to store ALARM Value of Map OBJ 70 MIXER Overload
     */
	private int[] logID_OV_Mixer_S = { -3,-3,-3,-3,-3,-3,-3,-3};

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
    /**
     * reference status derived from the ABUS state<br>
     * -3 uninitialized<br>
     * 0 no reference error<br>
     * 1 reference error<br>
     */
    private int refAbus_val = -3;

    // METER PARAMETERS
	private MTAudioMeterDataStream [] meterStream = new MTAudioMeterDataStream[4];
	/**
	 * Created in processAlmActivation when a meter is enabled, and stopped and disposed there or
	 * in stopCommand.
	 */
	private MTRtpTransmitter [] transmitter= new MTRtpTransmitter[4];
    /**
     * almData writes only to meters whose flag is set here, so a meter without a running
     * transmitter gets no data.
     */
    private boolean[] tramitterStarted = {false, false, false, false};
	/**
	 * Meter rate 0..2 from byte 1 of reply 0x1041; _1041 maps it to freqMillis 100, 120 or 150.
	 */
	private int meterFreqVal=-1;
	/**
	 * Bit i of byte 0 of reply 0x1041 per meter; -1 until the first reply, so the first reply
	 * always counts as a change.
	 */
	private int [] meterStatus = {-1,-1,-1,-1};
    /**
     * Written into byte 1 of every meter packet header by almData.
     */
    private int freqMillis;
	/**
	 * Four stream names built from the card token in getParamInfos; processAlmActivation names
	 * each transmitter with them, so getParamInfos has to have run before a meter is enabled.
	 */
	private String [] audioTokens;
	/**
	 * Last 0x1041 payload. setMeterEnable and setMeterFreq each resend it with one field changed,
	 * so it must be received before either setter is used.
	 */
	private byte [] meterBytes;

    /**
     * Count of enabled meters; almData splits the 48 data bytes among this many streams and
     * returns at once when it is 0.
     */
    private int numberOfActiveStreams;

	/**
	 * The MSB adapter
	 */
    private AES_Analog_MSBAdapter msbAdapter;  // MSB Adapter
    
    /**
     * Position in MSB_SOURCES of the current monitoring source; -1 until _10C1 matches a code.
     */
    private int monitorSelectionVal = -1;

    /**
     * Bits 0..3 of reply 0x1171. While entry 0 is -1, checkAbusRef and processPcmMessage return
     * without doing anything.
     */
    private int[] abusDetect = { -1, -1, -1, -1 };

    /**
     * Bit 5 of reply 0x1171. It decides whether the aux bus no-signal alarms and upper overload
     * alarms are evaluated, and whether mixer bus 1 can be selected.
     */
    private int ghostActive = -1;

    /**if the channel is an external channel this will be true*/
	protected boolean[] validChannels = { false, false, false, false,
			false, false, false, false };
    /**if the channel is an external channel this will be true*/
	protected boolean[] validChannelsOut = {false,false,false,false,false,false,false,false};

    /**
     * A presistant data save properties
     */
    private HashMap dataToSave = new HashMap();
    
    /**
     * True while processPostInit replays saved values; saveData skips writing in that time.
     */
    private boolean prossPostInitInProgress;
    /**
     * getLoad_V reports 1 while this is true; the load, save and factory actions set it only
     * around their command.
     */
    private boolean isLoaded;

    /**
     * Timed wait object for waitAndSendNo; being private and notified nowhere in this class, the
     * wait normally lasts the full second.
     */
    private Object syncWait = new Object();
    /**
     * Shared by loadConfig, saveConfig and loadFactory, so any of them within 1000 ms of the
     * previous one is ignored.
     */
    private long lastPresetTime;
    
    /**
     * Set by getProfileData before the request and cleared by _1033 when the profile bytes arrive.
     */
    private boolean waitForProfile = false;
    /**
     * Lock and timed wait object for the profile read.
     */
    private Object waitProfileObject = new Object();
    /**
     * Result of the current profile read; _1033 stores the received bytes in it.
     */
    private MTProfileData pData;

    /**
     * Set by setProfileData before sending and cleared by ackReception.
     */
    private boolean waitForWritingProfile = false;
    /**
     * Lock and timed wait object for the profile write.
     */
    private Object waitWritingProfileObject = new Object();
    /**
     * Set when the write acknowledgement did not arrive in time; getParameter reports it as action
     * code 106.
     */
    private boolean writeProfileFailed = false; 
    /**
     * A storage for the service version
     */
    protected int serviceVersion = -1;
    /**
     * Indicates if the current version of the service is deprecated
     */
    protected boolean deprecated = false;

    
    /**
     * PCM status of each channel (2 bits per channel in the PCM message, 4 when forced)
     */
    private int[] pcmValue = { 
            -1, -1, -1, -1, -1, -1, -1, -1, 
            -1, -1, -1, -1, -1, -1, -1, -1,  
            -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1 };

    /**
     * Last 12-byte payload of reply 0x1211; processPcmMessage decodes it and does nothing while it
     * is null.
     */
    private byte[] pcmMessage;

    // AES PARAMETER //
    /**
     * Linked with ob 11_206
     */
	private int chst_aes_error[] = { -1, -1 };
    /**
     * Linked with ob 11_207
     */
	private int chst_aes_freq[] = { -1, -1 };

	// ****************   	Alarms and Status		*******************//
    // alarms
    DensiteGPISupportedAlarm alrmAbusRefError;
    /**
     * Dispatched by _1101 from the reference origin value.
     */
    DensiteGPISupportedAlarm alrmFrameRefError;
    /**
     * Driven only by checkAbusRef through refAbus_val.
     */
    OverallStatusSupportedAlarm alrmRefError;

	/** Alarms for all states */
    DensiteGPISupportedAlarm[] alrmAesNoLock;
    /**
     * All AES alarm arrays hold two entries, index 0 for AES1 and 1 for AES2, dispatched together
     * by processChStLog.
     */
    DensiteGPISupportedAlarm[] alrmAesBiPhase;
    DensiteGPISupportedAlarm[] alrmAesParity;
    DensiteGPISupportedAlarm[] alrmAesCRCC;
    DensiteGPISupportedAlarm[] alrmAesValidity;
    /**
     * Input no-signal alarms, fed by bit i of byte 0 of the no-signal reply in processNSLog.
     */
    DensiteGPISupportedAlarm[] alrmInStatus;
    /**
     * Aux bus no-signal alarms, fed by byte 1 of the same reply once ghostActive is known.
     */
    DensiteGPISupportedAlarm[] alrmAbusInStatus;
    
    /**
     * Overload alarms of the four analog inputs, fed by processOvldAnalogIn.
     */
    DensiteGPISupportedAlarm[] alrmOverloadAnalogIn;
    /**
     * Sized here to 16, one per processing channel.
     */
	// The length of 16 drives the loop that fills this array, so AUDIO_MUTE_KEYS and
	// INPUT_CHANNELS need at least 16 entries.
	OverallStatusSupportedAlarm[] ch_procMute= new OverallStatusSupportedAlarm[16];
    /**
     * Sixteen processing overload alarms; processOVLog fills 0..7 from byte 0 and 8..15 from byte
     * 1 of reply 0x8F.
     */
    DensiteGPISupportedAlarm[] alrmOverloadProc;
    /**
     * One alarm per test output, dispatched by _00B3 on each change.
     */
    DensiteGPISupportedAlarm[] alrmTone;
    /**
     * One alarm per mix channel mute, dispatched by _1147.
     */
    DensiteGPISupportedAlarm[] alrmMute;
    /**
     * Mixer output overload alarms, fed by byte 2 of a 3-byte 0x8F reply.
     */
    OverallStatusSupportedAlarm[] alrmOverloadMixer;
    /**
     * Text alarm set by _1161 to the LEX.CS_AUDIO_VALS entry of the current bus configuration.
     */
    StatusLogAlarm csTextAlarm;
    /**
     * Dispatched by _1171 with 1 when bit 3 is clear; the video card alarm below follows bit 2 the
     * same way.
     */
    OverallStatusSupportedAlarm log_audioCardPresence;
    OverallStatusSupportedAlarm log_videoCardPresence;

    /**
     * Last alarm configuration payload of reply 0x1021; setLedLevel copies its first 8 bytes into
     * each command, so that reply must arrive first.
     */
    private byte[] alarmBytes;

    /**
     * Created before the static block below, which fills it, because static initializers run in
     * textual order.
     */
	// Raw map from alarm key to a two-byte { byte index, bit index } array. It must be assigned
	// before initMapAccessIndxAlarm runs, or the first put throws a NullPointerException.
    private static HashMap mapAccessIndxAlarm = new HashMap();
    static {
        // Runs after mapAccessIndxAlarm is assigned, because static initializers run in textual
        // order.
        initMapAccessIndxAlarm();
    }

    /**
     * Registers the reflective setters, creates the slider objects that report back through
     * setParameterValue, builds the single-key log lists and creates the alarm handler. Alarms
     * themselves are built later in doExtraInit.
     */
    public MTDensiteService_42() throws RemoteException {
        log.info("Service UAP-1781 Started");

        // Built first, since doExtraInit and processPostInit call into it; stopCommand releases
        // it.
        msbAdapter = new AES_Analog_MSBAdapter(this);

        try {
            // Every registered setter is looked up with this (String, Object) signature.
            Class[] params = { Class.forName("java.lang.String"),
            Class.forName("java.lang.Object") };

            // The keys on the left are the parameter ids that setParam receives and the strings on
            // the right are method names of this class.
            registerHandler2(serviceCommands, "aNoSignalThreshold", "setNSD_Threshold", params);

            registerHandler2(serviceCommands, "aNSAlarmDelay", "setNSD_Delay", params);

            // One setTest_i per test output; each only fixes the index and calls setTest.
            for (int i = 0; i < 4; i++) {
                registerHandler2(serviceCommands, AUD_TESTS[i], "setTest_" + i, params);
            }
            
            registerHandler2(serviceCommands, "a0dBFSScaling", "setZeroDBFS", params);
            registerHandler2(serviceCommands, "a0dBFSScalingOut", "setZeroDBFSOut", params);
            
            registerHandler2(serviceCommands, "aTrackDelayAES1", "setTrackingDelay", params);

            // Sixteen processing channels, each with level, mute, phase and two delay setters.
            for (int i = 0; i < 16; i++) {
                registerHandler2(serviceCommands,AUDIO_LVL_KEYS[i], "setLevel_" + i, params);
                registerHandler2(serviceCommands, AUDIO_MUTE_KEYS[i], "setMute_" + i, params);
                registerHandler2(serviceCommands, AUDIO_PHASE_KEYS[i],"setPhase_" + i, params);
                registerHandler2(serviceCommands, AUDIO_DLY_C_KEYS[i],"setDelay_C_" + i, params);
                registerHandler2(serviceCommands, AUDIO_DLY_F_KEYS[i],"setDelay_F_" + i, params);
            }
            // Locks are registered per channel pair, so setLock_i works on channels 2i and 2i+1.
            for (int i = 0; i < 8; i++) {
                registerHandler2(serviceCommands, AUDIO_LOCK_KEYS[i],"setLock_" + i, params);
            }

            // Four swap settings, one bit each in the 0x1138 command.
            for (int i = 0; i < 4; i++) {

                registerHandler2(serviceCommands, AUDIO_SWAP_KEYS[i],"setSwap_" + i, params);
            }

            // Nine setters per mix channel, all editing that channel's row of audMixBytes.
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
        // setNSD_Delay adds 1 to the user value and _008C subtracts 1 from the card value, so user
        // value 0 is card value 1.
        nsDelayParam = new GenericControlParameterClass(0,254,10);
        // Values set on these objects come back through setParameterValue, which builds and sends
        // the card command.
        nsDelayParam.setListener(this);
        // The four slider arrays have 16 or 8 entries and are filled here, before any setter or
        // reply can use them.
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

        // Each log list holds exactly one key, in the same index order as the alarm arrays built
        // in initAlarms.
        for (int i = 0; i < logID_Test.length; i++) {
            logID_Test[i] = new ArrayList(1);
            logID_Test[i].add(AUD_TESTS[i]);
        }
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

        refAbus_Log.add("vAbusDetOut");

        // The alarm handler is created here, while the alarm objects it serves are created by
        // initAlarms during doExtraInit.
        createServiceAlarmHandler();
    }

    /**
     * Reparses the firmware version and returns true when the major number is still unknown (-1)
     * or differs from the previous one; for example an old major 2 and a new major 3 give true,
     * while 3 and 3 give false.
     */
    public boolean checkForRestart() {
        // block for detecting if the major version was changed
        // in this case this unit will be restarted during the startup
        
        firmware_version = data.firmware_version;
        
        if (majorVersion == -1) {
            return true;
        } else { 
            int oldMajor = majorVersion;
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
     * Stops meter transmitters, detaches this listener from every slider object and releases the
     * MSB adapter; meters whose status is still -1 also have their transmitter stopped when one
     * exists.
     */
    protected void stopCommand() {
        super.stopCommand();

        try {
            for (int i = 0; i < meterStatus.length; i++) {
                if ((meterStatus[i] != 0) && (transmitter[i] != null)) {
                    transmitter[i].stop();
                    transmitter[i].dispose();
                    transmitter[i] = null;
                }
            }
        } catch (Exception ee) {
            // ignored: the transmitters are being shut down anyway
        }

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

        // After this the MSB relation methods, which all go through msbAdapter, can no longer be
        // used.
        msbAdapter.cleanUp();
        msbAdapter = null;
    }

    /**
     * Clears the test tone cache before the base reinit so the next tone reply is reported and its
     * alarms dispatched again.
     */
    protected void reinit() {
         // to be sure that the tone is realy initialized again
        for (int i = 0; i < tone_val.length; i++) {
            tone_val[i] = -1;
        }
        
        super.reinit();
    }
    


    /**
	 * Ask the child class to initialize the different data (locally)
	 * (array of parameters and different lists & thresholds)
	 */
	protected void doExtraInit() {
		msbAdapter.setData(data);
	
		// Twelve output labels, the same count as MSB_SOURCES, whose positions are what
		// monitorSelectionVal holds.
		msbAdapter.initializeParameters_Data("UAP-1781","UAP-1781","UAP-1781",new String[]{"OUT: Analog 1 L&R","OUT: Analog 2 L&R","OUT: AES1","OUT: AES2",
				"OUT: Analog 1L Mono","OUT: Analog 1R Mono","OUT: Analog 2L Mono","OUT: Analog 2R Mono",
				"OUT: AES 1L Mono","OUT: AES 1R Mono","OUT: AES 2L Mono","OUT: AES 2R Mono"
		},-1);
		
		
		// getEntries also parses the firmware version and chooses serviceVersion, so it has to run
		// before anything reads that field.
		super.entrys = getEntries();
		
		//Make a wait until card answser
		WAIT_TIME = 100;
		
		// The default reference choice is put first and then overwritten by any value read from
		// the card's persisted data.
		LatchUtilities.createDirectoryForCard(data.token);
		dataToSave.put("vRefType", new Integer(masterRefSelected));
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		//If the model is already saved read and feet the parameters to the previous accepted values
		if(savedData!= null){
			dataToSave.putAll(savedData);
		}
		
		proxy = new VirtualControlGenProxy(this,nameList);
		
		VirtualControlUtilproxy p = VirtualControlUtil.initVirtualProxy(); 
		   
		// Only the first eight channel status keys are shown by the audio processing control.
		String chS[]= new String[8];
		System.arraycopy(AUDIO_CH_STATUS,0,chS,0,8);
		   

		CompositeControl ccAudioProc = VirtualControlUtil.initAudioProcessing(8,data.token,
				chS,"UAP-1781");
		CompositeControl ccAudioMixer = VirtualControlUtil.initAudioMixer(4,data.token,"UAP-1781");
		
		CompositeControl ccUsers = VirtualControlUtil.initUserPresets(data.token,
				"dUserMode","dSaveConfig","dLoadConfig","UAP-1781");
		
		   
		// The dashboard lists three status keys with their display names and a parallel int array
		// of the same length.
		CompositeControl ccDashboard = VirtualControlUtil.initDashboardStatusParameter(data.token,
				new String[]{"AES1 Input Status","AES2 Input Status","Reference"},
				new String[]{"aPresAes1","aPresAes2","avRefStatus"},
				new int[]{8,9,13},"UAP-1781");
		   
		
		CompositeControl[] controls = new CompositeControl[]{
				ccDashboard,
				ccAudioProc,ccAudioMixer,
				ccUsers
		};
		// The composite controls are attached to the virtual proxy in this order: dashboard,
		// processing, mixer, user presets.
		p.setControls(controls);
		   ((VirtualControlGenProxy)proxy).setVirtualproxy(p);
	
		// call when the card is just created and propose it to the user
		initAlarms();
		
		init();
	}
	/**
	 * Builds the five lookup entries; slot 2 depends on the firmware. Major 2 or below gives
	 * serviceVersion 1, major 3 gives 2, 3.1 or later is also marked deprecated, and any major
	 * above 3 gives -1 with the warning panel and canProcessUpdate set to false.
	 */
	protected Entry[] getEntries() {
		Entry tmp[] = new Entry[5];
		tmp[0] = new Name("UAP-1781");
		tmp[1] = new Comment("Universal Audio Processor");
		tmp[3] = new MirandaServiceStatus("OK");
		// The service info string embeds the current firmware_version text.
		tmp[4] = new ServiceInfo("UAP-1781","Miranda Technologies Inc.","Miranda Technologies Inc.",
				"2.01","UAP-1781","0768-9900-100 [3.5.0] (fw: "+firmware_version+")");
		// parseVersion sets majorVersion and middleVersion, which the checks below read.
		parseVersion();
		
		if(SUPPRTED_MAJOR >= majorVersion) {
			if(majorVersion < 3) {
				/*Versions before 3.x*/
				serviceVersion = 1;
				tmp[2] = new BasicServiceType("densite.UAP1781_42");
			} else if(majorVersion == 3){
				/*Version 3.x*/
				serviceVersion = 2;
				tmp[2] = new BasicServiceType("densite.UAP1781_42_2");
			}
			
			if (SUPPRTED_MAJOR == majorVersion && SUPPRTED_MIDDLE < middleVersion) {
				/*Version 3.1 and later*/
				deprecated = true;
			}
		
		} else {
			serviceVersion = -1;
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}
		
		
		return tmp;
	}
    /**
     * Builds the parameter infos that do not depend on the instance. The second MTParameter
     * argument is 23 for every status info, 22 for every choice list and 21 for every slider in
     * this class.
     */
    private static void initStaticInfoparams() {
		MTStatusInfo stInfo;
		MTParameter param;
		MTStatus[] status = new MTStatus[5];
		status[0] = new MTStatus(LEX.GenericKeys[0],null,1);
		status[1] = new MTStatus(LEX.GenericKeys[5],null,2);
		status[2] = new MTStatus(LEX.GenericKeys[174],null,3);
		status[3] = new MTStatus(LEX.GenericKeys[46],null,3);
		status[4] = new MTStatus("Not Available",null,0);
		
		
		
		// Title indexes for the eight channel status entries, in the order of
		// AUDIO_CH_STATUS_INFO.
		int[] chStTitlesIdx  = {218,219,220,221,226,227,228,229};
		
		// All eight channels share the same five-entry status array, whose index 4 is the entry
		// getChannelStatus returns for channels the rear panel does not support.
		for (int i = 0;i < 8;i++) {
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[chStTitlesIdx[i]];
			stInfo.status = status;
			param = new MTParameter(stInfo,23,true,1);

			staticInfo.put(AUDIO_CH_STATUS_INFO[i],param);
		}
		
		
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[185];
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[237],LEX.GenericKeys_RCP[237], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[238],LEX.GenericKeys_RCP[238], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[239],LEX.GenericKeys_RCP[239], true);
		param = new MTParameter(chInf,22,true,2);
		staticInfo.put("aBusOUTCfg_INFO",param);
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[26];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[175],null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[176],null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[177],null, true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[178],null, true);
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[179],null, true);
		staticInfo.put("aNoSignalThreshold_INFO",new MTParameter(chInf,22,true,2));
		
		
		// Slider from 1 to 255 for the no-signal alarm delay.
		MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[25],1.0,255.0,1.0,5,15.0,LEX.GenericUnits[0]);
		staticInfo.put("aNSAlarmDelay_INFO",new MTParameter(slInfo,21,true,2));
	
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[169];
		chInf.choices = onOffChoice;
		staticInfo.put("aTestANALOG1_INFO",new MTParameter(chInf,22,true,2));
	
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[170];
		chInf.choices = onOffChoice;
		staticInfo.put("aTestANALOG2_INFO",new MTParameter(chInf,22,true,2));
	
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[177];
		chInf.choices = onOffChoice;
		staticInfo.put("aTestAes1_INFO",new MTParameter(chInf,22,true,2));
	
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[178];
		chInf.choices = onOffChoice;
		staticInfo.put("aTestAes2_INFO",new MTParameter(chInf,22,true,2));
	
		
		// Twenty-five choices, matching the 0..24 range that _00B6 and the 0 dBFS setters use.
		int[] ZERO_DBFS_ARRAY  = {205,206,207,208,209,210,211,212,213,214,215,216,217,218,219,220,221,222,223,224,225,226,227,228,229};
		chInf = new MTChoiceInfo();
		chInf.name = "Input 0 dBFS";
		MTChoice[] dbfsChoices = new MTChoice[ZERO_DBFS_ARRAY.length];
		for(int i=0;i<ZERO_DBFS_ARRAY.length;i++) {
			dbfsChoices[i] = new MTChoice(LEX.GenericKeys[ZERO_DBFS_ARRAY[i]],null, true);
		}
		
		
		
		chInf.choices = dbfsChoices;
		staticInfo.put("a0dBFSScaling_INFO",new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Output 0 dBFS";
		// Input and output scaling share the same choice array.
		chInf.choices = dbfsChoices;
		staticInfo.put("a0dBFSScalingOut_INFO",new MTParameter(chInf,22,true,2));
		
		
		// Two-entry status list shared by the four analog overload displays, matching the 0/1
		// values of processOvldAnalogIn.
		MTStatus[] overloadStatus = new MTStatus[2];
		overloadStatus[0]  = new MTStatus(LEX.GenericKeys[0],null,1);
		overloadStatus[1]  = new MTStatus(LEX.GenericKeys[174],null,3);
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[165];
		stInfo.status = overloadStatus;
		staticInfo.put("aOvldCh1_INFO",new MTParameter(stInfo,23,true,1));
		 
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[166];
		stInfo.status = overloadStatus;
		staticInfo.put("aOvldCh2_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[167];
		stInfo.status = overloadStatus;
		staticInfo.put("aOvldCh3_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[168];
		stInfo.status = overloadStatus;
		staticInfo.put("aOvldCh4_INFO",new MTParameter(stInfo,23,true,1));
		
		// Five origins, matching the 0..4 range that _1101 accepts.
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[29];
		stInfo.status = new MTStatus[5];
		stInfo.status[0] =  new MTStatus("Abus (Video Card)",null,1);
		stInfo.status[1] =  new MTStatus("Abus (Audio Card)",null,1);
		stInfo.status[2] =  new MTStatus(LEX.GenericKeys[77],null,1);
		stInfo.status[3] =  new MTStatus(LEX.GenericKeys[268],null,1);
		stInfo.status[4] =  new MTStatus("Free-Run",null,1);
		staticInfo.put("avRefOrigin_INFO",new MTParameter(stInfo,23,true,1));
		
		
		// Three wanted origins. checkAbusRef compares masterRefSelected with the reported origin
		// minus 2, so wanted choice k matches origin k + 2; for example choice 1 matches origin 3.
		chInf = new MTChoiceInfo();
		chInf.name = "Wanted Reference Origin";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] =  new MTChoice(LEX.GenericKeys[77],LEX.GenericKeys_RCP[77],true);
		chInf.choices[1] =  new MTChoice(LEX.GenericKeys[268],LEX.GenericKeys_RCP[268],true);
		chInf.choices[2] =  new MTChoice("Free-Run","Free-Run",true);
		staticInfo.put("vRefType_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[90];
		chInf.choices = onOffChoice;
		staticInfo.put("aTrackDelayAES1_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[32],LEX.GenericKeys_RCP[32], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33], true);
		staticInfo.put("dLoadFactory_INFO",new MTParameter(chInf,22,true,2));
	
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[84],LEX.GenericKeys_RCP[84], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[85],LEX.GenericKeys_RCP[85], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[86],LEX.GenericKeys_RCP[86], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[87],LEX.GenericKeys_RCP[87], true);
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[115],LEX.GenericKeys_RCP[115], true);
		staticInfo.put("dUserMode_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[88],LEX.GenericKeys_RCP[88], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33], true);
		staticInfo.put("dLoadConfig_INFO",new MTParameter(chInf,22,true,2));
	
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[89],LEX.GenericKeys_RCP[89], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90],LEX.GenericKeys_RCP[90], true);
		staticInfo.put("dSaveConfig_INFO",new MTParameter(chInf,22,true,2));
	

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[239];
		chInf.choices = onOffChoice;
		staticInfo.put("aMeter_E_1_INFO",new MTParameter(chInf,22,true,2));
	
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[240];
		chInf.choices = onOffChoice;
		staticInfo.put("aMeter_E_2_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[241];
		chInf.choices = onOffChoice;
		staticInfo.put("aMeter_E_3_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[242];
		chInf.choices = onOffChoice;
		staticInfo.put("aMeter_E_4_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[241],null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93],null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[242],null, true);
		staticInfo.put("aMeter_freq_INFO",new MTParameter(chInf,22,true,2));
		
		
		// Nine rear types; readRearType turns card value 7 into 8 so it shows the last entry here.
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[31];
		stInfo.status = new MTStatus[9];
		stInfo.status[0] =  new MTStatus("AD110-SRP (Analog to Digital 110 ohms)",null,1);
		stInfo.status[1] =  new MTStatus("DA75-SRP (Digital to Analog 75 ohms)",null,1);
		stInfo.status[2] =  new MTStatus("DA110-SRP (Digital to Analog 110 ohms)",null,1);
		stInfo.status[3] =  new MTStatus("AD75-SRP (Analog to Digital 75 ohms)",null,1);
		stInfo.status[4] =  new MTStatus("AA-SRP (Analog to Analog)",null,1);
		stInfo.status[5] =  new MTStatus("AADD110-DRP (Universal A/D D/A 110 ohms)",null,1);
		stInfo.status[6] =  new MTStatus("AADD75-DRP (Universal A/D D/A 75 ohms)",null,1);
		stInfo.status[7] =  new MTStatus("DD110-SRP (Digital to Digital 110 ohms)",null,1);
		stInfo.status[8] =  new MTStatus("Absent or Not Supported",null,2);
		staticInfo.put("dRearType_INFO",new MTParameter(stInfo,23,true,1));
		
		 stInfo = new MTStatusInfo();
		 stInfo.name = "V Presence";
		 stInfo.status = offOn;
		 staticInfo.put("vAbusDetOut_INFO",new MTParameter(stInfo,23,true,1));
		
		 stInfo = new MTStatusInfo();
		 stInfo.name = "Ghost Status";
		 stInfo.status = offOn;
		 staticInfo.put("aGhostStatus_INFO",new MTParameter(stInfo,23,true,1));
		
		 
		 
		 stInfo = new MTStatusInfo();
		 stInfo.name = "Reference Status";
		 stInfo.status = new MTStatus[2];
		 stInfo.status[0] = new MTStatus ("Present",null,1);
		 stInfo.status[1] = new MTStatus ("Error",null,3);
		 staticInfo.put("avRefStatus_INFO",new MTParameter(stInfo,23,true,1));
		 
		
		
		// Six AES status entries for the 0..5 range of _1061; entry 0 uses the third MTStatus
		// argument 1 and the others 3.
		MTStatus[] stAes = new MTStatus[6];
		stAes[0] = new MTStatus (LEX.GenericKeys[180],null,1);
		stAes[1] = new MTStatus (LEX.GenericKeys[181],null,3);
		stAes[2] = new MTStatus (LEX.GenericKeys[182],null,3);
		stAes[3] = new MTStatus (LEX.GenericKeys[183],null,3);
		stAes[4] = new MTStatus (LEX.GenericKeys[184],null,3);
		stAes[5] = new MTStatus (LEX.GenericKeys[185],null,3);
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[149];
		stInfo.status= stAes;
		staticInfo.put("aPresAes1_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[150];
		stInfo.status= stAes;
		staticInfo.put("aPresAes2_INFO",new MTParameter(stInfo,23,true,1));
		
		
		// Six sample rate entries, also indexed by the 0..5 value of _1061.
		MTStatus[] stAesSR = new MTStatus[6];
		stAesSR[0] = new MTStatus (LEX.GenericKeys[264],null,1);
		stAesSR[1] = new MTStatus (LEX.GenericKeys[22],null,1);
		stAesSR[2] = new MTStatus (LEX.GenericKeys[187],null,1);
		stAesSR[3] = new MTStatus (LEX.GenericKeys[21],null,1);
		stAesSR[4] = new MTStatus (LEX.GenericKeys[188],null,1);
		stAesSR[5] = new MTStatus (LEX.GenericKeys[20],null,1);
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[151];
		stInfo.status= stAesSR;
		staticInfo.put("aSampleRateInAES1_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[152];
		stInfo.status= stAesSR;
		staticInfo.put("aSampleRateInAES2_INFO",new MTParameter(stInfo,23,true,1));
		
    }


	/**
	 * Returns a new map on each call: the shared static infos plus per-instance processing, mixer,
	 * preset, stream and reference entries. With no supported firmware only the warning infos are
	 * returned.
	 */
	protected HashMap getParamInfos() {
		if(serviceVersion == -1)
		{
			return getFirwareWarningInfos();
		}
		
		HashMap x = new HashMap();
		x.putAll(staticInfo);
		
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name =  LEX.GenericTitles[14];// Lock
		chInf.choices = onOffChoice;
		MTParameter chLockParam =
			new MTParameter(
					chInf,
					22, true, 2);

		// One slider info object for coarse delay, shared by every channel's coarse delay
		// parameter.
		MTSliderInfo slInfoDelayC = new MTSliderInfo(
				LEX.GenericTitles[74], 
				0.0,  //MIN
				2400,  //MAX
				1,  // Step
				50,  // Cifre
				0.0, 	// Water
				LEX.GenericUnits[1]);
		MTSliderInfo slInfoDelayF = new MTSliderInfo(
				LEX.GenericTitles[75], 
				0.0,  //MIN
				47,  //MAX
				1,  // Step
				3,  // Cifre
				0.0, 	// Water
				LEX.GenericUnits[8]);
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[5];//Audio Mute
		chInf.choices = onOffChoice;
		MTParameter chMuteParam = new MTParameter(
						chInf,
						22,
						true,
						2);
		
		MTSliderInfo slInfo;
		MTParameter lvl1Param;
		MTParameter coarseDelayCh1Param;
		MTParameter coarseDelayCh2Param;
		MTParameter fineDelayCh1Param;
		MTParameter fineDelayCh2Param;
		
		MTParameter param;
		
		MTChoice[] sumChoices;
		
		MTParameter chPhInvertParam;
		
		// i walks channel pairs (0,1), (2,3) and so on up to (14,15), while j counts the pair for
		// the lock key.
		for(int i=0, j=0; i<16; i+=2, j++)
		{
			// Level slider from -96 to 12 in steps of 0.5.
			slInfo = new MTSliderInfo(
					LEX.GenericTitles[86], 
					-96,  //MIN
					12,  //MAX
					0.5,  // Step
					10,  // Cifre
					0.0, 	// Water
					LEX.GenericUnits[4]);
			
			lvl1Param =
				new MTParameter(
						slInfo,
						21,
						true,
						1);
			
			// PH INVERT
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[76];//Audio PH INVERT
			chInf.choices = onOffChoice;
			chPhInvertParam = new MTParameter(
							chInf,
							22,
							true,
							2);
		
			
			coarseDelayCh1Param = new MTParameter(
					slInfoDelayC,
					21,
					true,
					1);
			
			coarseDelayCh2Param = new MTParameter(
					slInfoDelayC,
					21,
					true,
					1);
			
			fineDelayCh1Param = new MTParameter(
					slInfoDelayF,
					21,
					true,
					1);
			
			fineDelayCh2Param = new MTParameter(
					slInfoDelayF,
					21,
					true,
					1);
						
			// Both channels of a pair get the same level, mute and phase MTParameter objects, but
			// separate delay objects; changeAProcParam relies on this layout.
			x.put(AUDIO_LVL_KEYS_I[i], lvl1Param);
			x.put(AUDIO_LVL_KEYS_I[i+1], lvl1Param);
			
			x.put(AUDIO_MUTE_KEYS_I[i], chMuteParam);
			x.put(AUDIO_MUTE_KEYS_I[i+1], chMuteParam);
			
			x.put(AUDIO_PHASE_KEYS_I[i], chPhInvertParam);
			x.put(AUDIO_PHASE_KEYS_I[i+1], chPhInvertParam);
			
			x.put(AUDIO_DLY_C_KEYS_I[i], coarseDelayCh1Param);
			x.put(AUDIO_DLY_C_KEYS_I[i+1], coarseDelayCh2Param);	
			
			x.put(AUDIO_DLY_F_KEYS_I[i], fineDelayCh1Param);
			x.put(AUDIO_DLY_F_KEYS_I[i+1], fineDelayCh2Param);
			
			// One lock parameter per pair, the same object for all eight pairs.
			x.put(AUDIO_LOCK_KEYS_I[j], chLockParam);
		}
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[6];//Audio Swap
		chInf.choices = onOffChoice;
		MTParameter swapParam = new MTParameter(
						chInf,
						22,
						true,
						2);
		
		for(int i=0; i<4; i++)
		{
			x.put(AUDIO_SWAP_KEYS_I[i], swapParam);
		}
		
		 //ANALOG BUS MODE
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[84];//Audio Op mode
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);
	
		MTParameter opModeParam = new MTParameter(
						chInf,
						22,
						true,
						2);
		
		// Eight channel choices, matching the 0..7 range of setMixChA and setMixChB.
		MTChoice[] channelSel = new MTChoice[8];
		channelSel[0] = new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true);
		channelSel[1] = new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true);
		channelSel[2] = new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true);
		channelSel[3] = new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true);
		channelSel[4] = new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true);
		channelSel[5] = new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true);
		channelSel[6] = new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true);
		channelSel[7] = new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true);
		
		for(int i=0; i<8; i++)
		{
			x.put(AUD_OP_MODE_KEYS_I[i], opModeParam);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];//Audio Abus source selection
			chInf.choices = abusSel_Vv_Va_A1_A2;
			param = new MTParameter(
							chInf,
							22,
							true,
							2);
			x.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i], param);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];//Audio Abus source selection
			chInf.choices = abusSel_Vv_Va_A1_A2;
			param = new MTParameter(
							chInf,
							22,
							true,
							2);
			x.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i], param);
			
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];//Audio Channel Source Selection
			chInf.choices = channelSel;
			param = new MTParameter(
							chInf,
							22,
							true,
							2);
			x.put(AUD_CH_SEL_SRC_A_KEYS_I[i], param);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];//Audio Channel Source Selection
			chInf.choices = channelSel;
			param = new MTParameter(
							chInf,
							22,
							true,
							2);
			x.put(AUD_CH_SEL_SRC_B_KEYS_I[i], param);
			
			// Mixer source level sliders run from -96 to 0, while the processing level goes up to
			// 12.
			slInfo = new MTSliderInfo(
					LEX.GenericTitles[10], 
					-96,  //MIN
					0,  //MAX
					0.5,  // Step
					10,  // Cifre
					0.0, 	// Water
					LEX.GenericUnits[4]);
			param = new MTParameter(slInfo, 21, true, 1);
			x.put(AUD_LVL_SRC_A_KEYS_I[i], param);
			
			slInfo = new MTSliderInfo(
					LEX.GenericTitles[10], 
					-96,  //MIN
					0,  //MAX
					0.5,  // Step
					10,  // Cifre
					0.0, 	// Water
					LEX.GenericUnits[4]);
			param = new MTParameter(slInfo, 21, true, 1);
			x.put(AUD_LVL_SRC_B_KEYS_I[i], param);
		}
		
		// Three sum choices, matching the 0..2 range of setMixSum and of byte 6 in _1141.
		sumChoices = new MTChoice[3];
		sumChoices[0] = new MTChoice(LEX.GenericKeys[202], LEX.GenericKeys_RCP[202], true);
		sumChoices[1] = new MTChoice(LEX.GenericKeys[203], LEX.GenericKeys_RCP[203], true);
		sumChoices[2] = new MTChoice(LEX.GenericKeys[204], LEX.GenericKeys_RCP[204], true);
		
		for(int i=0; i<8; i++)
		{
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[5];//Audio Mute
			chInf.choices = onOffChoice;
			param = new MTParameter(
							chInf,
							22,
							true,
							2);
			x.put(AUD_MUTE_MIX_KEYS_I[i], param);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[87];//Audio Level Sum Selection
			chInf.choices = sumChoices;
			param = new MTParameter(
							chInf,
							22,
							true,
							2);
			x.put(AUD_LEVEL_SUM_KEYS_I[i], param);
		}
		
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";
		
		MTStatus[] status = new MTStatus[2];
		status[0] = new MTStatus("OFF","OFF", 1);
		status[1] = new MTStatus("ON","ON", 2);
		stInfo.status = status;
		
		x.put("dLocalConfig_INFO", new MTParameter(
					stInfo, 
					23, 
					true, 
					1));
		
		// Manual configuration is always reported as 0 here.
		x.put("dLocalConfig", new MTParameter(
				new Integer(0), 
				1, 
				true, 
				1));
		
		
		x.put("dUserMode", new MTParameter(
				new Integer(userMode), 
				1, 
				true, 
				2));
		
		// The stream URLs combine the local host address with the card token plus _1_A to _4_A. If
		// the address lookup throws, neither audioTokens nor the URL entry is set.
		try{
			// assign 4 rtsp audio url
			String rtspStr = InetAddress.getLocalHost().getHostAddress();
			
			audioTokens =
				new String[]{
						data.token + "_1_A",
						data.token + "_2_A",
						data.token + "_3_A",
						data.token + "_4_A"};
			
			String[] ALM_RTSP = 
				new String[]{
						"rtsp://" + rtspStr + "/" + audioTokens[0],
						"rtsp://" + rtspStr + "/" + audioTokens[1],
						"rtsp://" + rtspStr + "/" + audioTokens[2],
						"rtsp://" + rtspStr + "/" + audioTokens[3]};
			x.put("rtspURL_Audio", new MTParameter(
					ALM_RTSP, 
					4, 
					true, 
					1));
		}catch(Exception e){e.printStackTrace();}
		
		MTParamInfo stringInfo = new MTParamInfo("Audio");
		x.put("rtspURL_Audio_INFO", new MTParameter(
				stringInfo, 
				24, 
				true, 
				1));
		// Every stream starts as not ready (0); processAlmActivation switches an entry to 1 when
		// its transmitter starts.
		for(int i=0;i<4;i++)
		{
			x.put(ALM_SDP_READY[i], ServiceConstants.IntegerParams[0]);
		}
		
		x.put("dLoadFactory", new MTParameter(
				new Integer(0), 
				1, 
				true, 
				2));
		
		x.put("dLoadConfig", new MTParameter(
				new Integer(0), 
				1, 
				true, 
				2));
		
		x.put("dSaveConfig", new MTParameter(
				new Integer(0), 
				1, 
				true, 
				2));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "A Presence";
		stInfo.status = offOn;
			
		x.put("aAbusDetExternal_INFO", new MTParameter(
				stInfo,
				23,
				true, 
				1));
		// Reports 1 when getEntries marked the firmware as deprecated, else 0.
		x.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated ? 1 : 0]);
		// Reports the current wanted reference, which doExtraInit may have replaced from persisted
		// data.
		x.put("vRefType", ServiceConstants.IntegerParams[masterRefSelected]);
		return x;
	}
	/**
	 * Query commands sent at start-up; the first two bytes of each are the opcode, and the reply
	 * comes back as that opcode plus 1 (see getReceptionOpcode). For example {0x11, 0x33, 5} asks
	 * for processing channel 5 and is answered by opcode 4404, which _1134 handles. Returns null
	 * when the firmware is unsupported.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		if(serviceVersion == -1)
		{
			return null;
		}
		ArrayList lst = new ArrayList();
		
		lst.add(createCommand(new byte[]{0x00, 0x08},10));
		lst.add(createCommand(new byte[]{0x00, (byte)0x80},10));
		lst.add(createCommand(new byte[]{0x00, (byte)0x8E},10));
		lst.add(createCommand(new byte[]{0x00, (byte)0x88},10));
		lst.add(createCommand(new byte[]{0x00, (byte)0x8B},10));
		lst.add(createCommand(new byte[]{0x00, (byte)0xB2},10));
		lst.add(createCommand(new byte[]{0x00, (byte)0xB5},10));
		lst.add(createCommand(new byte[]{0x10, 0x00},10));
		lst.add(createCommand(new byte[]{0x10, 0x20},10));
		lst.add(createCommand(new byte[]{0x11, 0x00},10));
		lst.add(createCommand(new byte[]{0x11, 0x10},10));
		
		// One processing query per channel 0..15; isSpecialValidation matches each reply to its
		// channel.
		for(int i=0;i<16;i++)
		{
			lst.add(createCommand(new byte[]{0x11, 0x33, (byte)i},10));
		}
		lst.add(createCommand(new byte[]{0x11, 0x36},10));
		
		lst.add(createCommand(new byte[]{0x11, 0x60},10));
		lst.add(createCommand(new byte[]{0x11, 0x70},10));
		// One mix query per channel 0..7, also matched by channel in isSpecialValidation.
		for(int i=0;i<8;i++)
		{
			lst.add(createCommand(new byte[]{0x11, 0x40, (byte)i},10));
		}
		lst.add(createCommand(new byte[]{0x11, 0x46},10));
		
		lst.add(createCommand(new byte[]{0x10, 0x40},10));
		lst.add(createCommand(new byte[]{0x11, (byte)0x80},10));
		lst.add(createCommand(new byte[]{0x10, (byte)0xC0},10));
		// The PCM status query is only sent to firmware with serviceVersion 2 or above.
		if(serviceVersion >= 2)
		{
			lst.add(createCommand(new byte[]{0x12, 0x10},10));	
		}
		
		// Two queries with third byte 2 and 3; _1061 maps a reply whose byte 0 is 2 to AES1 and
		// any other to AES2.
		lst.add(createCommand(new byte[]{0x10, 0x60, 0x02},10));	

		lst.add(createCommand(new byte[]{0x10, 0x60, 0x03},10));	
		
		MTDensiteCommand[] cmds =
			new MTDensiteCommand[lst.size()];
	
		lst.toArray(cmds);
		return cmds;
		
	}
	/**
	 * Decimal opcodes: for example 4404 is 0x1134 and 4164 is 0x1044. The result is the handler's
	 * result, which each handler sets to true or false; the object lock keeps the cached fields
	 * consistent with the setters' reads.
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		boolean ret = false;
		synchronized (this) {
			switch(message.upcode)
			{
				case 9:
					ret = _0009(message, exMap);
				break;
				
				case 129:
					ret = _0081(message, exMap);
				break;
				
				case 137:
					ret = _0089(message, exMap);
				break;
				
				case 140:
					ret = _008C(message, exMap);
				break;
				
				case 143:
					ret = _008F(message, exMap);
				break;
				
				case 179:
					ret = _00B3(message, exMap);
				break;
				
				case 182:
					ret = _00B6(message, exMap);
				break;
				
				case 4097:
					ret = _1001(message, exMap);
				break;
				
				case 4129:
					ret = _1021(message.message, exMap);
				break;
				
				case 4147:
					ret = _1033(message, exMap);
				break;
				
				case 4161:
					ret = _1041(message, exMap);
				break;
				
				// Meter data is streamed at once and never counts as a parameter change.
				case 4164:
					almData(message.message);
				return false;
				
				case 4193:
					ret = _1061(message, exMap);
				break;
				
				case 4289:
					ret = _10C1(message, exMap);
				break;
				
				case 4353:
					ret = _1101(message, exMap);
				break;
				
				case 4369:
					ret = _1111(message, exMap);
				break;
				
				case 4404:
					ret = _1134(message, exMap);
				break;
				
				case 4407:
					ret = _1137(message, exMap);
				break;
				
				case 4417:
					ret = _1141(message, exMap);
				break;
				
				case 4423:
					ret = _1147(message, exMap);
				break;
				
				case 4449:
					ret = _1161(message, exMap);
				break;
				
				case 4465:
					ret = _1171(message, exMap);
				break;
				
				case 4481:
					ret = _1181(message, exMap);
				break;
				
				case 4625:
					ret = _1211(message, exMap);
				break;
			}
		}
		
		return ret;
	}
	/**
	 * For the per-channel processing and mix queries, a reply is accepted only when its first byte
	 * equals the channel byte of the request. For example a request {0x11, 0x33, 5} and a reply
	 * starting with 3 give false; every other pair, including null, is accepted.
	 */
	protected boolean isSpecialValidation(MTDensiteCommand received, MTDensiteCommand send) {
		if(received == null || send == null)
		{
			return true;
		}
		
		if(send.upcode == 4403 && received.upcode == 4404)
		{
			
			if ((send.message[2]) == (received.message[0]))
			{
				return true;
			}
			else 
			{
				return false;
			}
		} 
		else if(send.upcode == 4416 &&
				received.upcode == 4417)
		{
			if (send.message[2] == received.message[0])
			{
				return true;
			}
			else 
			{
				return false;
			}
		}else return true;
	}
	/**
	 * Maps a request opcode to the opcode of its expected reply, which for each listed case is the
	 * request plus 1; other opcodes give -1.
	 */
	protected int getReceptionOpcode(int opc) {
		switch(opc)
		{
			case 8:
				return 9;
				
			case 128:
				return 129;
			
			case 136:
				return 137;
			
			case 139:
				return 140;
			
			case 142:
				return 143;
				
			case 178:
				return 179;
				
			case 181:
				return 182;
					
			case 4096:
				return 4097;
				
			case 4128:
				return 4129;
				
			case 4160:
				return 4161;
			
			case 4192:
				return 4193;
					
			case 4288:
				return 4289;
					
			case 4352:
				return 4353;
						
			case 4368:
				return 4369;
				
			case 4403:
				return 4404;
				
			case 4406:
				return 4407;
				
			case 4416:
				return 4417;
			
			case 4422:
				return 4423;
				
			case 4448:
				return 4449;
				
			case 4464:
				return 4465;
				
			case 4480:
				return 4481;
				
			case 4624:
				return 4625;
				
			default:
				return -1;
		}
	}
	/**
	 * For example byte 0x1A gives rearVal 2 (bits 0-1) and rearErr 3 (bits 3-4), and rearErr then
	 * sets the card LED alarm.
	 */
	private boolean _0009(MTDensiteCommand message, HashMap exMap)
	{
		
		rearVal = message.message[0] & 0x03;
		int rearErr = (message.message[0] >> 3) & 0x03;
		
		checkLedAlarm(cardLedAlarm, getLedNativeValue(rearErr), exMap);
		
		return true;
	}
	/**
	 * Stores the no-signal bytes. Alarms need the rear type, and the input status also needs
	 * rearVal and the analog overload byte; the handler returns true only when the status was
	 * processed.
	 */
	private boolean _0081(MTDensiteCommand message, HashMap exMap)
	{
		nsBytes = message.message;
		
		if (rearType != -1)
		{
			processNSLog(exMap);
		}
		
		if(rearVal != -1 && ovBytes != -1 && rearType != -1)
		{
			processInputStatus(exMap);
			return true;
		}
		
		return false;
	}
	/**
	 * Computes per input 1 (bit set), 0 (clear) or -1 (channel invalid for this rear type), keeps
	 * the changed ones and dispatches them in one batch. For example nsBytes[0] = 0x05 with all
	 * channels valid sets inputs 0 and 2. The aux bus part then runs only once ghostActive is
	 * known, and ghostActive 0 forces -1 for all eight.
	 */
	private void processNSLog(HashMap exMap) {
		if(nsBytes == null)
		{
			return;
		}
		boolean[] changed =
			new boolean[]{false, false, false, false, false, false, false, false};
		
		int num = 0;
		
		int logVal;
		
		for(int i=0;i<8;i++)
		{
		
			if (!validChannels[i])
			{
				logVal = -1;
			}
			else
			{
				logVal = ((nsBytes[0] & 1<<i) == 0) ? 0 : 1;
				
			}	
				
			if(logID_NSD_S[i] != logVal)
			{
				logID_NSD_S[i] = logVal;
				changed[i] = true;
				num++;
			}
		}
		
		// The alarm and value arrays are sized to the number of changes, so dispatchAlarms gets
		// only changed alarms in channel order.
		if(num>0)
		{
			ServiceAlarm2[] alarms =
				new ServiceAlarm2[num];
			
			int[] vals =
				new int[num];
			
			int idx = 0;
			
			for(int i=0;i<8;i++)
			{
				if(changed[i])
				{
					alarms[idx] = alrmInStatus[i];
					vals[idx] = logID_NSD_S[i];
					
					idx++;
				}
			}
			
			dispatchAlarms(alarms, vals);
		}
		
		
		if(ghostActive != -1)
		{
			num = 0;
			
			for(int i=0;i<8;i++)
			{
				changed[i] = false;
				
				if (ghostActive == 0)
				{
					logVal = -1;
				}
				else
				{
					logVal = ((nsBytes[1] & 1<<i) == 0) ? 0 : 1;
				}
				
				if(logID_NSD_ABus_S[i] != logVal)
				{
					logID_NSD_ABus_S[i] = logVal;
					changed[i] = true;
					num++;
				}
			}
			
			if(num>0)
			{
				ServiceAlarm2[] alarms =
					new ServiceAlarm2[num];
				
				int[] vals =
					new int[num];
				
				int idx = 0;
				
				for(int i=0;i<8;i++)
				{
					if(changed[i])
					{
						alarms[idx] = alrmAbusInStatus[i];
						vals[idx] = logID_NSD_ABus_S[i];
						
						idx++;
					}
				}
				
				dispatchAlarms(alarms, vals);
			}
		}
	}


	/**
	 * Three passes over the overload bytes: byte 0 for processing channels 1..8, byte 2 for the
	 * mixer outputs only when the reply is exactly 3 bytes, and byte 1 for channels 9..16 when it
	 * has more than 2 bytes. A 2-byte reply updates channels 1..8 only.
	 */
	private void processOVLog(HashMap exMap){
		if (ovProcByte == null)
			return;
		
		boolean[] changed = {false, false, false, false, false, false, false, false};
		int num = 0;
		int x;
		// Alarms for Numbers 1 - 8
		for (int i=0; i<8; i++) {
			if (!validChannels[i]) {
				x = -1;
			}else {
				x = (ovProcByte[0] & (1 << i)) == 0 ? 0 : 1;
			}
			if (logID_OV_PROC_S[i] != x) {
				logID_OV_PROC_S[i] = x;
				changed[i] = true;
				num++;
			}
		}

		if (num > 0) {
			ServiceAlarm2[] alarms = new ServiceAlarm2[num];
			int[] vals = new int[num];
			int idx = 0;
			for (int i=0; i<8; i++) {
				if (changed[i]) {					
					alarms[idx] = alrmOverloadProc[i];
					vals[idx] = logID_OV_PROC_S[i];
					idx++;
				}
			}
			dispatchAlarms(alarms, vals);
		}

		// alarms for mixer outputs
		if (ovProcByte.length == 3 ) {
			num = 0;
			for (int i=0; i<8; i++) {
				changed[i] = false;
				if (!validChannelsOut[i]) {
					x = -1;
				}else {
					x = (ovProcByte[2] & (1 << i)) == 0 ? 0 : 1;
				}
				if (logID_OV_Mixer_S[i] != x) {
					logID_OV_Mixer_S[i] = x;
					changed[i] = true;
					num++;
				}
			}

			if (num > 0) {
				ServiceAlarm2[] alarms = new ServiceAlarm2[num];
				int[] vals = new int[num];
				int idx = 0;
				for (int i=0; i<8; i++) {
					if (changed[i]) {
						alarms[idx] = alrmOverloadMixer[i];
						vals[idx] = logID_OV_Mixer_S[i];
						idx++;
					}
				}
				dispatchAlarms(alarms, vals);
			}		
		}

		// Alarms for Numbers 9 - 16
		if (ovProcByte.length > 2 ) {
			num = 0;
			for (int i=0; i<8; i++) {
				changed[i] = false;
				// Channels 9..16 report -1 unless ghostActive is exactly 1, which also covers the
				// not-yet-known -1.
				if( ghostActive != 1){
					x = -1;
				}else {
					x = (ovProcByte[1] & (1 << i)) == 0 ? 0 : 1;
				}
				if (logID_OV_PROC_S[i + 8] != x) {
					logID_OV_PROC_S[i + 8] = x;
					changed[i] = true;
					num++;
				}
			}

			if (num > 0) {
				ServiceAlarm2[] alarms = new ServiceAlarm2[num];
				int[] vals = new int[num];
				int idx = 0;
				for (int i=0; i<8; i++) {
					if (changed[i]) {
						alarms[idx] = alrmOverloadProc[i+8];
						vals[idx] = logID_OV_PROC_S[i+8];
						idx++;
					}
				}
				dispatchAlarms(alarms, vals);
			}
		}
	}
	/**
	 * Bits 0..3 of ovBytes give one overload state per analog input; inputs invalid for the rear
	 * type report -1. Only changes are dispatched.
	 */
	private void processOvldAnalogIn(HashMap exMap) {
		boolean[] changed = {false, false, false, false};
		int num = 0;
		int x;
		for (int i=0; i<4; i++) {
			if (!validChannels[i]) {
				x = -1;
			}else {
				x = (ovBytes & (1 << i)) == 0 ? 0 : 1;
			}
			if (ovldIn_val[i] != x) {
				ovldIn_val[i] = x;
				changed[i] = true;
				num++;
			}
		}
		if (num > 0) {
			ServiceAlarm2[] alarms = new ServiceAlarm2[num];
			int[] vals = new int[num];
			int idx = 0;
			for (int i=0; i<4; i++) {
				if (changed[i]) {
					alarms[idx] = alrmOverloadAnalogIn[i];
					vals[idx] = ovldIn_val[i];
					idx++;
				}
			}
			dispatchAlarms(alarms,vals);
		}	
	}
	/**
	 * Always returns true, even when the rear type is still unknown and the alarms are left for
	 * _1181 to process.
	 */
	private boolean _008F(MTDensiteCommand message, HashMap exMap){
		ovProcByte = message.message;
		if (rearType != -1) {
			processOVLog(exMap);
		}	
		return true;
	}
	/**
	 * Priority order: rear value 3 gives 3, an invalid channel gives 4 (the Not Available entry),
	 * a no-signal bit gives 1, an overload bit (inputs 0..3 only) gives 2, else 0. For example
	 * input 1 valid, no-signal bit clear and ovBytes bit 1 set gives 2. The callers check that
	 * nsBytes is set first.
	 */
	private int getChannelStatus(int ch){
		if (rearVal == 3) {
			return 3;   
		}
		if(!validChannels[ch]){
			return 4;
		}

		boolean ov = false;
		if (ch <= 3) {
			ov = (ovBytes & (1 << ch)) != 0;
		} 

		boolean ns = (nsBytes[0] & (1 << ch)) != 0;
		if (ns) {
			return 1;
		}
		if (ov) {
			return 2;  // overload
		} 
		return 0;
	}
	/**
	 * Only statuses that differ from inStatus_val_int are put into the map.
	 */
	private void processInputStatus(HashMap exMap){
		int val = 0;
		for (int i=0; i<8; i++) {
			val = getChannelStatus(i);
			if (inStatus_val_int[i] != val) {
				inStatus_val_int[i] = val;
				exMap.put(AUDIO_CH_STATUS[i], ServiceConstants.IntegerParams[val]);
			}
		}
	}
	/**
	 * The value passes checkRange with bounds 0 and 4, the five threshold choices; true only when
	 * it changed.
	 */
	private boolean _0089(MTDensiteCommand message, HashMap exMap){
		int val = checkRange(message.message[0],0,4);
		if (nsdThreshold_val != val) {
			nsdThreshold_val = val;
			exMap.put("aNoSignalThreshold", ServiceConstants.IntegerParams[nsdThreshold_val]);
			return true;
		}
		return false;
	}
	/**
	 * The byte is read unsigned, reduced by 1 and floored at 0; for example 0x80 gives 127 and 0
	 * gives 0. An Integer.MAX_VALUE result from getParameterValue means nothing is reported.
	 */
	private boolean _008C(MTDensiteCommand message, HashMap exMap){
		int val=0;
		val = (message.message[0] < 0)? 256 + message.message[0] : (int)(message.message[0]);
		val--;
		if (val < 0) 
			val = 0;
		val = nsDelayParam.getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put("aNSAlarmDelay",new MTParameter(new Integer(val), 1, true, 1));
			return true;
		}
		return false;
	}
	/**
	 * Bits 0..3 of byte 2 give one state per test output; each change is reported and its tone
	 * alarm dispatched.
	 */
	private boolean _00B3(MTDensiteCommand message, HashMap exMap){
		int val = 0;
		for (int i = 0; i<4; i++) {
			val = (message.message[2] & (1 << i)) == 0 ? 0 : 1;
			if (tone_val[i] != val) {
				tone_val[i] = val;
				exMap.put(AUD_TESTS[i], ServiceConstants.IntegerParams[val]);
				dispatchAlarm(alrmTone[i], val);
			}
		}
		return true;
	}
	/**
	 * Byte 0 is the input scaling and byte 1 the output scaling, each with bounds 0 and 24.
	 */
	private boolean _00B6(MTDensiteCommand message, HashMap exMap){
		int val = checkRange(message.message[0],0,24);
		if (zero_dbfs_val != val) {
			zero_dbfs_val = val;
			exMap.put("a0dBFSScaling", ServiceConstants.IntegerParams[zero_dbfs_val]);
		}
		val = checkRange(message.message[1],0,24);
		if (zero_dbfs_out_val != val) {
			zero_dbfs_out_val = val;
			exMap.put("a0dBFSScalingOut", ServiceConstants.IntegerParams[zero_dbfs_out_val]);
		}
		return true;
	}
	/**
	 * Stores the analog overload bits, updates their alarms once the rear type is known, and
	 * recomputes the input status when the rear value and no-signal bytes are also known.
	 */
	private boolean _1001(MTDensiteCommand message, HashMap exMap){
		ovBytes = message.message[0];
		if( rearType != -1){
			processOvldAnalogIn(exMap);
		}
		if (rearVal != -1 && nsBytes != null && rearType != -1) {
			processInputStatus(exMap);
		}else {
			return false;
		}	
		return true;
	}
	/**
	 * On a change the origin is reported and two alarms follow from it: the aux bus reference
	 * error is 1 when the origin is above 1, and the frame reference error is 1 unless the origin
	 * is 2. For example origin 2 gives 1 and 0, and origin 0 gives 0 and 1.
	 */
	private boolean _1101(MTDensiteCommand message, HashMap exMap){
		int val = checkRange(message.message[0],0,4);
		if (refSignal != val) {
			refSignal = val;
			exMap.put("avRefOrigin", ServiceConstants.IntegerParams[val]);
			checkAbusRef(exMap);

			ServiceAlarm2[] alarms = { alrmAbusRefError, alrmFrameRefError };
			int[] vals = { refSignal > 1 ? 1 : 0, refSignal == 2 ? 0 : 1 };
			dispatchAlarms(alarms, vals);
			return true;
		}
		return false;
	}
	/**
	 * The rear type gates the other alarm processing, so every path skipped while it was unknown
	 * is rerun here; initValidChannels has to run first because each of them reads the valid
	 * channel flags.
	 */
	private boolean _1181(MTDensiteCommand message, HashMap exMap) {
		readRearType(message.message[0]);
		exMap.put("dRearType", ServiceConstants.IntegerParams[rearType]);
		initValidChannels();
		processInputStatus(exMap);
		processNSLog(exMap);
		processOvldAnalogIn(exMap);
		processOVLog(exMap);
		
		return true;
	}
	/**
	 * Card value 7 becomes 8, the index of the absent entry in the rear type status list.
	 */
	protected void readRearType(byte value) {
		rearType = checkRange(value, 0, 7);
		if (rearType == 7) {
			rearType = 8;
		}
	}
	/**
	 * Derives which inputs and outputs exist from the rear type. For example type 0 enables inputs
	 * 0..3 and outputs 4..7, type 4 enables only inputs 0-1 and outputs 0-1, and type 8 enables
	 * none.
	 */
	protected void initValidChannels(){
		validChannels[0] = validChannels[1] = (rearType == 0 || rearType == 3 || rearType == 4 ||
				rearType == 5 || rearType == 6);
		validChannels[2] = validChannels[3] = (rearType == 0 || rearType == 3 || rearType == 5 ||
				rearType == 6);
		validChannels[7] = validChannels[6] = validChannels[5] = validChannels[4] = (rearType == 1 || rearType == 2 ||
				rearType == 5 || rearType == 6);
		//outputs
		validChannelsOut[0] = validChannelsOut[1] = (rearType == 1 || rearType == 2 || rearType == 4 ||
				rearType == 5 || rearType == 6);
		validChannelsOut[2] = validChannelsOut[3] =(rearType == 1 || rearType == 2 
				|| rearType == 5||rearType == 6);
		validChannelsOut[7] = validChannelsOut[6] = validChannelsOut[5] = validChannelsOut[4]=(rearType == 0 || rearType == 3 ||
				rearType == 5 ||rearType == 6);
	}
	/**
	 * The card byte is inverted: 0 means on (1). setTrackingDelay sends 0xFF for 0 and 0x00 for 1
	 * to match.
	 */
	private boolean _1111(MTDensiteCommand message, HashMap exMap){
		trackingDelay = (message.message[0] == 0)? 1 : 0;
		exMap.put("aTrackDelayAES1", ServiceConstants.IntegerParams[trackingDelay]);
		return true;
	}
	/**
	 * Changes the enabled state or name of a stored parameter under the parameters lock and
	 * reports it only when changeParamInfo returns an object.
	 */
	private void changeParam(HashMap exMap,String key,boolean flag,String n) {
		synchronized (parameters) {
			MTParameter x = (MTParameter)parameters.get(key);
			x = ServiceParamTool.changeParamInfo(x,flag,n);
			if(x != null){
				exMap.put(key,x);
			}
		}
	}
	/**
	 * Reads a signed big-endian 16-bit value; for example 0xFF 0xFE gives -2 and 0x09 0x60 gives
	 * 2400.
	 */
	private int getVal(byte msb, byte lsb) {
		int tmp = ((msb & 0xff) << 8) | ((lsb & 0xff));
		if ((tmp & 0x8000) != 0) {
			tmp = - ((~tmp & 0xffff) + 1);
		}
		return tmp;
	}
	/**
	 * A processing record has the channel in byte 0, level (unsigned) in 1, mute in 2, phase in 3,
	 * coarse delay in 4-5, fine delay in 6 and the pair lock in 8. The received array becomes the
	 * channel's cached record, which the setters later patch and resend.
	 */
	private boolean _1134(MTDensiteCommand message, HashMap exMap){
		int ch = checkRange(message.message[0],0,15);			
		audProcBytes[ch] = message.message;
		// A negative byte is read as unsigned, so for example -40 becomes 216.
		int val = audLevelsParameters[ch].getParameterValue((message.message[1] < 0)? 256 + message.message[1] : (int)(message.message[1]));
		if (val != Integer.MAX_VALUE) {
			exMap.put(AUDIO_LVL_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		}
		val = (message.message[2] == 0)? 0 : 1;
		if (audProc_mutes[ch] != val) {
			audProc_mutes[ch] = val;
			exMap.put(AUDIO_MUTE_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
			dispatchAlarm(ch_procMute[ch],val);
		}
		val = (message.message[3] == 0)? 0 : 1;
		if (audProc_inverts[ch] != val) {
			audProc_inverts[ch] = val;
			exMap.put(AUDIO_PHASE_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		}
		val = audFixedDelayCoarseParameters[ch].getParameterValue(getVal(message.message[4], message.message[5]));
		if (val != Integer.MAX_VALUE) {
			exMap.put(AUDIO_DLY_C_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		}
		val = audFixedDelayFineParameters[ch].getParameterValue(message.message[6]);
		if (val != Integer.MAX_VALUE) {
			exMap.put(AUDIO_DLY_F_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		}

		// Both records of a pair get the same lock byte, so a later resend of either channel keeps
		// the pair's lock; for example channel 5 copies it into record 4 and reports lock 2.
		if (ch % 2 == 0) {
			audProcBytes[ch+1][8] = message.message[8];
		}else {
			audProcBytes[ch-1][8] = message.message[8];
		}
		val = (audProcBytes[ch][8] == 0)? 0 : 1;
		if(audProc_locks[ch/2] != val){
			audProc_locks[ch/2] = val;
			exMap.put(AUDIO_LOCK_KEYS[ch/2], new MTParameter(new Integer(val), 1, true, 1));
		}
		return true;
	}
	/**
	 * Bits 0..3 of byte 0 give one swap state per pair; only changes are reported.
	 */
	private boolean _1137(MTDensiteCommand message, HashMap exMap){
		int val = 0;
		for ( int i =0; i<4;i++){
			val = ((message.message[0] & (1 << i)) == 0)? 0 : 1;
			if (audProc_swaps[i] != val) {
				audProc_swaps[i] = val;
				exMap.put(AUDIO_SWAP_KEYS[i], ServiceConstants.IntegerParams[val]);
			}
		}
		return true;
	}
	/**
	 * Mode 0 disables every source parameter; mode 1 enables only source A bus, channel and level
	 * plus mute; mode 2 enables both buses and channels, mute and sum but not the levels; mode 3
	 * enables everything except sum.
	 */
	private void updateMixDependents(int ch, HashMap exMap){
		switch(mix_mode[ch]) {
		case 0:
			changeParam(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_LVL_SRC_A_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_LVL_SRC_B_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_MUTE_MIX_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_LEVEL_SUM_KEYS_I[ch],false,null);
			break;

		case 1:
			changeParam(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_LVL_SRC_A_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_LVL_SRC_B_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_MUTE_MIX_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_LEVEL_SUM_KEYS_I[ch],false,null);
			break;

		case 2:
			changeParam(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_LVL_SRC_A_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_LVL_SRC_B_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_MUTE_MIX_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_LEVEL_SUM_KEYS_I[ch],true,null);
			break;

		case 3:
			changeParam(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_LVL_SRC_A_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_LVL_SRC_B_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_MUTE_MIX_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_LEVEL_SUM_KEYS_I[ch],false,null);
			break;
		}
	}


	/**
	 * Gets the physical mix input
	 * @param m byte from device
	 * @return converted status - int array: int[0] = Bus.Index, int[1] =Channel.index
	 */
	private int[] getSource(final byte m)
	{
		// Bits 4-5 give a group (clamped to 2) and the low nibble a channel; this decoding is the
		// inverse of convertMixABus. With abus_status at most 2, group 1 is bus 0, group 0 is bus
		// 2 (bus 1 for channels 8..15) and group 2 is bus 3 (bus 1 for channels 8..15); above 2,
		// buses 2 and 3 swap.
		int src=(m>>4) & 0x03;
		if(src>2) src=2;
		
		// For example m = 0x23 with abus_status 1 gives group 2, channel 3 and so bus 3, while m =
		// 0x0A with abus_status 0 gives bus 1, channel 2.
		int ch=(m) & 0x0F;
		
		if(src==1)
		{
			src=0;
		}
		else
		if(src==0)
		{
			if(abus_status<=2)
			{
				if(ch>7)
				{
					src=1;
					ch-=8;
				}else
					src=2;
			}
			else
			{
				if(ch>7)
				{
					src=1;
					ch-=8;
				}else
					src=3;
			}
		}
		else
		if(abus_status<=2)
		{
			if(ch>7)
			{
				src=1;
				ch-=8;
			}
			else
				src=3;
		}
		else
		{
			if(ch>7)
			{
				src=1;
				ch-=8;
			}else
				src=2;
		}

		// clamp out-of-range channel
		if(ch>7) ch=7;

		return new int[]{src, ch};
	}
	/**
	 * Decodes byte 2 of the mix record; nothing happens until both the bus configuration and a mix
	 * record are known, and _1161 reruns it for every channel when the configuration changes.
	 */
	private void updateSrcA(final int ch, HashMap exMap)
	{
		if(abus_status==-1 || audMixBytes==null)
			return;
		//src A
		final int[] srcA = getSource(audMixBytes[ch][2]);
		if(mix_aBus[ch]!=srcA[0])
		{
			mix_aBus[ch]=srcA[0];
			exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[ch], ServiceConstants.IntegerParams[mix_aBus[ch]]);
		}
		if(mix_aCh[ch]!=srcA[1])
		{
			mix_aCh[ch]=srcA[1];
			exMap.put(AUD_CH_SEL_SRC_A_KEYS[ch], ServiceConstants.IntegerParams[mix_aCh[ch]]);
		}
	}
	/**
	 * Same as updateSrcA for source B, which is held in byte 4 of the mix record.
	 */
	private void updateSrcB(final int ch, HashMap exMap)
	{
		if(abus_status==-1 || audMixBytes==null)
			return;
		//src B
		final int[] srcB = getSource(audMixBytes[ch][4]);
		if(mix_bBus[ch]!=srcB[0])
		{
			mix_bBus[ch]=srcB[0];
			exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[ch], ServiceConstants.IntegerParams[mix_bBus[ch]]);
		}
		if(mix_bCh[ch]!=srcB[1])
		{
			mix_bCh[ch]=srcB[1];
			exMap.put(AUD_CH_SEL_SRC_B_KEYS[ch], ServiceConstants.IntegerParams[mix_bCh[ch]]);
		}
	}
	/** Mix configuration of one channel */
	private boolean _1141(MTDensiteCommand message, HashMap exMap) {
		// The channel byte must be 0..7; any other reply is ignored.
		int ch = message.message[0];
		if(ch<0 || ch>7) return false;
		int val;
		
		// The first reply fixes the row length for all eight channels, and sendAudMixCommand later
		// reads that length from row 0 to pick the message format.
		if(audMixBytes==null) audMixBytes = new byte[8][message.message.length];
		audMixBytes[ch]=message.message;
		
		//op mode
		val=message.message[1];
		// Mode values above 3 fall back to 0.
		if(val>3) val=0;
		if(mix_mode[ch]!=val)
		{
			mix_mode[ch]=val;
			exMap.put(AUD_OP_MODE_KEYS[ch], ServiceConstants.IntegerParams[mix_mode[ch]]);
			updateMixDependents(ch, exMap);
		}
		
		updateSrcA(ch, exMap);
				
		//src A level
		val = mix_aLevelParameters[ch].getParameterValue(message.message[3]<0 ? message.message[3]+256 : message.message[3]);
		if(val!=Integer.MAX_VALUE)
		{
			exMap.put(AUD_LVL_SRC_A_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
			//upd mix level
			if(message.message.length==6)
			{
				
				// In 6-byte records the sum is carried by the source A level: 192 gives 2, 186
				// gives 1 and any other value 0, the inverse of the mapping in setMixSum.
				if(val==192) val=2;
				else if(val==186) val=1;
				else val=0;
				if(mix_mixLvl[ch]!=val)
				{
					mix_mixLvl[ch]=val;
					exMap.put(AUD_LEVEL_SUM_KEYS[ch], ServiceConstants.IntegerParams[mix_mixLvl[ch]]);
				}
			}
		}
		
		updateSrcB(ch, exMap);

		//src B level
		val = mix_bLevelParameters[ch].getParameterValue(message.message[5]<0 ? message.message[5]+256 : message.message[5]);
		if(val!=Integer.MAX_VALUE)
		{
			exMap.put(AUD_LVL_SRC_B_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		}
		
		// In 7-byte records byte 6 carries the sum directly; values outside 0..2 become 0.
		if(message.message.length==7)
		{
			val=message.message[6];
			if(val<0 || val>2) val=0;
			if(mix_mixLvl[ch]!=val)
			{
				mix_mixLvl[ch]=val;
				exMap.put(AUD_LEVEL_SUM_KEYS[ch], ServiceConstants.IntegerParams[mix_mixLvl[ch]]);
			}
		}
		return true;
	}
	/** Mute bits of the 8 mix channels */
	private boolean _1147(MTDensiteCommand message, HashMap exMap) 
	{
		// Each bit of byte 0 is one mix channel mute; only changed channels are reported and their
		// alarms dispatched in one batch.
		boolean[] changed = { false, false, false, false, false, false, false, false };
		int num=0;
		for(int i=0; i<8; i++)
		{
			int val = (message.message[0] & (1<<i)) == 0 ? 0 : 1;
			
			if(mix_mute[i]!=val)
			{
				mix_mute[i]=val;
				exMap.put(AUD_MUTE_MIX_KEYS[i], ServiceConstants.IntegerParams[val]);
				changed[i]=true;
				num++;				
			}
		}
		
		if(num>0)
		{
			ServiceAlarm2 alarms[] = new ServiceAlarm2[num];
			int vals[] = new int[num];
			
			int idx=0;
			for(int i=0; i<8; i++)
			{
				if(!changed[i]) continue;
				
				alarms[idx] = alrmMute[i];
				vals[idx] = mix_mute[i]==0 ? 0 : 1;
				idx++;
			}
			dispatchAlarms(alarms, vals );
		}
		
		return true;
	}
	/** Audio bus output configuration */
	private boolean _1161(MTDensiteCommand message, HashMap exMap)
	{
		// When the configuration changes, every value that depends on it is recomputed: the
		// presence label, the reference alarm, the text alarm, the PCM status and the decoded
		// mixer sources.
		int val = checkRange(message.message[0], 0, 3);
		if(val>3) val=0;
		if(abus_status!=val)
		{
			abus_status=val;

			exMap.put("aBusOUTCfg", ServiceConstants.
					IntegerParams[abus_status]);

			// Configurations 0..2 label the external presence A2 and configuration 3 labels it A1.
			changeParam(exMap, "aAbusDetExternal_INFO", true, abus_status<=2 ? "A2 Presence" : "A1 Presence");			
			
			checkAbusRef(exMap);

			dispatchAlarm(csTextAlarm, LEX.CS_AUDIO_VALS[abus_status]);
			
			processPcmMessage(exMap);

			for(int ch=0; ch<8; ch++)
			{
				updateSrcA(ch, exMap);
				updateSrcB(ch, exMap);
			}
			return true;
		}
		
		return false;
	}
	/** AES input status and sample rate */
	private boolean _1061(MTDensiteCommand message, HashMap exMap)
	{
		// Byte 0 equal to 2 selects AES1, any other value AES2; byte 1 is the error code and byte
		// 2 the sample rate, both with bounds 0 and 5.
		int idx = message.message[0]==2 ? 0 : 1;
		int val = checkRange(message.message[1], 0, 5);
		if(chst_aes_error[idx]!=val)
		{			
		  	// Alarms are dispatched before the cached value is updated.
		  	processChStLog(idx, val);
		  	
			chst_aes_error[idx]=val;
		  	
			exMap.put(idx==0 ? "aPresAes1" : "aPresAes2", ServiceConstants.
						IntegerParams[val]);
		}
		
		val = checkRange(message.message[2], 0, 5);
		if(chst_aes_freq[idx]!=val)
		{
			chst_aes_freq[idx]=val;
			exMap.put(idx==0 ? "aSampleRateInAES1" : "aSampleRateInAES2", ServiceConstants.
							IntegerParams[val]);
		}
		
		return true;
	}
	/**
	 * Code 5 sets no-lock, 4 biphase, 3 parity, 2 CRCC and 1 validity, and 0 clears all five; for
	 * example code 3 dispatches 0, 0, 1, 0, 0. AES1 checks input channel 4 and AES2 channel 6;
	 * when that channel is invalid all five get -1.
	 */
	private void processChStLog(final int idx, final int val)
	{
		if(rearType==-1) return;

		if(validChannels[4+idx*2])
		{
			dispatchAlarms(
				new ServiceAlarm2[]{alrmAesNoLock[idx], 
					alrmAesBiPhase[idx], 
					alrmAesParity[idx],
					alrmAesCRCC[idx],
					alrmAesValidity[idx],
					},
				new int[]{(val==5 ? 1 : 0),
					(val==4 ? 1 : 0),
					(val==3 ? 1 : 0),
					(val==2 ? 1 : 0),
					(val==1 ? 1 : 0)});
		}
		else
		{
			dispatchAlarms(new ServiceAlarm2[]{alrmAesNoLock[idx], 
					alrmAesBiPhase[idx], 
					alrmAesParity[idx],
					alrmAesCRCC[idx],
					alrmAesValidity[idx],
					}, 
					new int[]{-1, -1, -1, -1, -1});
		}
	}
	/**
	 * A registered setter is invoked first. If it is not found, or the call throws, the fixed keys
	 * below are tried. The whole body holds the serviceCommands lock, so setters, including a
	 * profile write that may wait for many seconds, run one at a time.
	 */
	protected void setParam(Object paramID, String type, Object val) 
	{
		synchronized(serviceCommands)
		{
		Object x = serviceCommands.get(paramID);
		if (x != null)
		{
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
			// The type string is passed as loadFactory's second argument and the key as its third.
			loadFactory(val, type, key);
			return;
		}

		if (key.equals("dProfile")) {
			setProfileData((MTProfileData) val);
			return;
		}

		if (key.equals("vRefType")) {
			synchronized (ServiceStateTable) {
				setRefType(((Integer) val).intValue(), ServiceStateTable);				
			}
			notifyProxy();
		}
		}
	}
	/**
	 * An Integer.MAX_VALUE from getNewIntVal means no command is sent. The message is the two
	 * opcode bytes followed by the value, the same layout used by the other one-value setters.
	 */
	public void setNSD_Threshold(String type, Object val) 
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), nsdThreshold_val, 0, 4);
		if(v == Integer.MAX_VALUE) return;			
		
		byte[] msg = new byte[3];
		msg[0]=0x00;
		msg[1]=(byte)0x8A;
		msg[2]=(byte)v;

		setCommand(0x8A, msg, "aNoSignalThreshold", false);
	}
	/**
	 * Bus configuration 0..3; the card's reply through _1161 updates abus_status.
	 */
	public void setAbus(String type, Object val) 
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), abus_status, 0, 3);
		if(v == Integer.MAX_VALUE) return;			
		
		byte[] msg = new byte[3];
		msg[0]=0x11;
		msg[1]=(byte)0x62;
		msg[2]=(byte)v;

		setCommand(0x1162, msg, "aBusOUTCfg", false);
	}
	/**
	 * The +1 offsets the -1 that _008C applies when reading the value back.
	 */
	public void setNSD_Delay(String type, Object val) 
	{
		nsDelayParam.setParameterValue(type, ((Integer)val).intValue()+1);
	}
	/**
	 * The test, level, mute, phase and delay setter families only fix an index, because
	 * serviceCommands binds one method per parameter key.
	 */
	public void setTest_0(String type, Object val) 
	{
		setTest(0, type, val);
	}
	public void setTest_1(String type, Object val) 
	{
		setTest(1, type, val);
	}
	public void setTest_2(String type, Object val) 
	{
		setTest(2, type, val);
	}
	public void setTest_3(String type, Object val) 
	{
		setTest(3, type, val);
	}
	/**
	 * Level changes go through the slider object, which calls setParameterValue with the card
	 * value to build and send the command.
	 */
	public void setLevel_0(String type, Object val) 
	{
		audLevelsParameters[0].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setLevel_1(String type, Object val) 
	{
		audLevelsParameters[1].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setLevel_2(String type, Object val) 
	{
		audLevelsParameters[2].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setLevel_3(String type, Object val) 
	{
		audLevelsParameters[3].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setLevel_4(String type, Object val) 
	{
		audLevelsParameters[4].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setLevel_5(String type, Object val) 
	{
		audLevelsParameters[5].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setLevel_6(String type, Object val) 
	{
		audLevelsParameters[6].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setLevel_7(String type, Object val) 
	{
		audLevelsParameters[7].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setLevel_8(String type, Object val) 
	{
		audLevelsParameters[8].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setLevel_9(String type, Object val) 
	{
		audLevelsParameters[9].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setLevel_10(String type, Object val) 
	{
		audLevelsParameters[10].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setLevel_11(String type, Object val) 
	{
		audLevelsParameters[11].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setLevel_12(String type, Object val) 
	{
		audLevelsParameters[12].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setLevel_13(String type, Object val) 
	{
		audLevelsParameters[13].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setLevel_14(String type, Object val) 
	{
		audLevelsParameters[14].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setLevel_15(String type, Object val) 
	{
		audLevelsParameters[15].setParameterValue(type, ((Integer)val).intValue());
	}	
	/**
	 * Mute setters for channels 0..15, each patching byte 2 of its channel record.
	 */
	public void setMute_0(String type, Object val) 
	{
		setMute(0, type, val);
	}
	public void setMute_1(String type, Object val) 
	{
		setMute(1, type, val);
	}
	public void setMute_2(String type, Object val) 
	{
		setMute(2, type, val);
	}
	public void setMute_3(String type, Object val) 
	{
		setMute(3, type, val);
	}
	public void setMute_4(String type, Object val) 
	{
		setMute(4, type, val);
	}
	public void setMute_5(String type, Object val) 
	{
		setMute(5, type, val);
	}
	public void setMute_6(String type, Object val) 
	{
		setMute(6, type, val);
	}
	public void setMute_7(String type, Object val) 
	{
		setMute(7, type, val);
	}
	public void setMute_8(String type, Object val) 
	{
		setMute(8, type, val);
	}
	public void setMute_9(String type, Object val) 
	{
		setMute(9, type, val);
	}
	public void setMute_10(String type, Object val) 
	{
		setMute(10, type, val);
	}
	public void setMute_11(String type, Object val) 
	{
		setMute(11, type, val);
	}
	public void setMute_12(String type, Object val) 
	{
		setMute(12, type, val);
	}
	public void setMute_13(String type, Object val) 
	{
		setMute(13, type, val);
	}
	public void setMute_14(String type, Object val) 
	{
		setMute(14, type, val);
	}
	public void setMute_15(String type, Object val) 
	{
		setMute(15, type, val);
	}	
	/**
	 * Phase setters for channels 0..15, each patching byte 3 of its channel record.
	 */
	public void setPhase_0(String type, Object val) 
	{
		setPhase(0, type, val);
	}
	public void setPhase_1(String type, Object val) 
	{
		setPhase(1, type, val);
	}
	public void setPhase_2(String type, Object val) 
	{
		setPhase(2, type, val);
	}
	public void setPhase_3(String type, Object val) 
	{
		setPhase(3, type, val);
	}
	public void setPhase_4(String type, Object val) 
	{
		setPhase(4, type, val);
	}
	public void setPhase_5(String type, Object val) 
	{
		setPhase(5, type, val);
	}
	public void setPhase_6(String type, Object val) 
	{
		setPhase(6, type, val);
	}
	public void setPhase_7(String type, Object val) 
	{
		setPhase(7, type, val);
	}
	public void setPhase_8(String type, Object val) 
	{
		setPhase(8, type, val);
	}
	public void setPhase_9(String type, Object val) 
	{
		setPhase(9, type, val);
	}
	public void setPhase_10(String type, Object val) 
	{
		setPhase(10, type, val);
	}
	public void setPhase_11(String type, Object val) 
	{
		setPhase(11, type, val);
	}
	public void setPhase_12(String type, Object val) 
	{
		setPhase(12, type, val);
	}
	public void setPhase_13(String type, Object val) 
	{
		setPhase(13, type, val);
	}
	public void setPhase_14(String type, Object val) 
	{
		setPhase(14, type, val);
	}
	public void setPhase_15(String type, Object val) 
	{
		setPhase(15, type, val);
	}	
	/**
	 * Coarse delay setters go through the slider objects; setParameterValue writes bytes 4 and 5
	 * of the record.
	 */
	public void setDelay_C_0(String type, Object val) 
	{
		audFixedDelayCoarseParameters[0].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setDelay_C_1(String type, Object val) 
	{
		audFixedDelayCoarseParameters[1].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setDelay_C_2(String type, Object val) 
	{
		audFixedDelayCoarseParameters[2].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setDelay_C_3(String type, Object val) 
	{
		audFixedDelayCoarseParameters[3].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setDelay_C_4(String type, Object val) 
	{
		audFixedDelayCoarseParameters[4].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setDelay_C_5(String type, Object val) 
	{
		audFixedDelayCoarseParameters[5].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setDelay_C_6(String type, Object val) 
	{
		audFixedDelayCoarseParameters[6].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setDelay_C_7(String type, Object val) 
	{
		audFixedDelayCoarseParameters[7].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setDelay_C_8(String type, Object val) 
	{
		audFixedDelayCoarseParameters[8].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setDelay_C_9(String type, Object val) 
	{
		audFixedDelayCoarseParameters[9].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setDelay_C_10(String type, Object val) 
	{
		audFixedDelayCoarseParameters[10].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setDelay_C_11(String type, Object val) 
	{
		audFixedDelayCoarseParameters[11].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setDelay_C_12(String type, Object val) 
	{
		audFixedDelayCoarseParameters[12].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setDelay_C_13(String type, Object val) 
	{
		audFixedDelayCoarseParameters[13].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setDelay_C_14(String type, Object val) 
	{
		audFixedDelayCoarseParameters[14].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setDelay_C_15(String type, Object val) 
	{
		audFixedDelayCoarseParameters[15].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setDelay_C_16(String type, Object val) 
	{
		audFixedDelayCoarseParameters[16].setParameterValue(type, ((Integer)val).intValue());
	}


    /**
     * Fine delay setters go through the slider objects; setParameterValue writes byte 6 of the
     * record.
     */
    public void setDelay_F_0(final String type, final Object val) {
        audFixedDelayFineParameters[0].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setDelay_F_1(final String type, final Object val) {
        audFixedDelayFineParameters[1].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setDelay_F_2(final String type, final Object val) {
        audFixedDelayFineParameters[2].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setDelay_F_3(final String type, final Object val) {
        audFixedDelayFineParameters[3].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setDelay_F_4(final String type, final Object val) {
        audFixedDelayFineParameters[4].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setDelay_F_5(final String type, final Object val) {
        audFixedDelayFineParameters[5].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setDelay_F_6(final String type, final Object val) {
        audFixedDelayFineParameters[6].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setDelay_F_7(final String type, final Object val) {
        audFixedDelayFineParameters[7].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setDelay_F_8(final String type, final Object val) {
        audFixedDelayFineParameters[8].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setDelay_F_9(final String type, final Object val) {
        audFixedDelayFineParameters[9].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setDelay_F_10(final String type, final Object val) {
        audFixedDelayFineParameters[10].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setDelay_F_11(final String type, final Object val) {
        audFixedDelayFineParameters[11].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setDelay_F_12(final String type, final Object val) {
        audFixedDelayFineParameters[12].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setDelay_F_13(final String type, final Object val) {
        audFixedDelayFineParameters[13].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setDelay_F_14(final String type, final Object val) {
        audFixedDelayFineParameters[14].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setDelay_F_15(final String type, final Object val) {
        audFixedDelayFineParameters[15].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setDelay_F_16(final String type, final Object val) {
        audFixedDelayFineParameters[16].setParameterValue(type, ((Integer)val).intValue());
    }
    /**
     * Lock setters take a pair index 0..7.
     */
    public void setLock_0(final String type, final Object val) {
        setLock(0, type, val);
    }
    public void setLock_1(final String type, final Object val) {
        setLock(1, type, val);
    }
    public void setLock_2(final String type, final Object val) {
        setLock(2, type, val);
    }
    public void setLock_3(final String type, final Object val) {
        setLock(3, type, val);
    }
    public void setLock_4(final String type, final Object val) {
        setLock(4, type, val);
    }
    public void setLock_5(final String type, final Object val) {
        setLock(5, type, val);
    }
    public void setLock_6(final String type, final Object val) {
        setLock(6, type, val);
    }
    public void setLock_7(final String type, final Object val) {
        setLock(7, type, val);
    }
    /**
     * Swap setters take a pair index 0..3.
     */
    public void setSwap_0(final String type, final Object val) {
        setSwap(0, type, val);
    }
    public void setSwap_1(final String type, final Object val) {
        setSwap(1, type, val);
    }
    public void setSwap_2(final String type, final Object val) {
        setSwap(2, type, val);
    }
    public void setSwap_3(final String type, final Object val) {
        setSwap(3, type, val);
    }
    /**
     * Only entry pair of bits gets the new value; the others stay -1 and fillByte is given
     * audProc_swaps for them.
     */
    private void setSwap(final int pair, final String type, final Object val) {
        final int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audProc_swaps[pair], 0, 1);
        if (v == Integer.MAX_VALUE) return;

        final byte[] msg = new byte[3];
        msg[0] = (byte) 0x11;
        msg[1] = (byte) 0x38;
        int[] bits = new int[] {-1, -1, -1, -1};
        bits[pair] = v;
        msg[2] = DensiteByteParser.fillByte(bits, audProc_swaps);

        setCommand(0x1138, msg, AUDIO_SWAP_KEYS[pair], false);
    }
    /**
     * The lock is written into the even record of the pair and sent with that channel; for example
     * pair 3 sends channel 6.
     */
    private void setLock(final int ch, final String type, final Object val) {
        final int idxCh = ch * 2;
        final int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audProc_locks[ch], 0, 1);
        if (v == Integer.MAX_VALUE) return;
        audProcBytes[idxCh][8] = (byte)v;
        sendAudProcCommand(idxCh, AUDIO_LOCK_KEYS[ch]);
    }
    /**
     * The 5-byte command carries the test bits in byte 4, built the same way as the swap bits.
     */
    private void setTest(final int output, final String type, final Object val) {
        final int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tone_val[output], 0, 1);
        if (v == Integer.MAX_VALUE) return;
        final byte[] msg = new byte[5];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xB4;
        msg[2] = (byte) 0x00;
        msg[3] = (byte) 0x00;
        int[] bits = new int[] {-1, -1, -1, -1};
        bits[output] = v;
        msg[4] = DensiteByteParser.fillByte(bits, tone_val);

        setCommand(0xB4, msg, AUD_TESTS[output], false);
    }
    /**
     * Patches byte 2 of the cached record and resends the whole record. Before the channel's first
     * reply the record is the all-zero row from the field initializer, so the other fields go out
     * as 0.
     */
    private void setMute(final int ch, final String type, final Object val) {
        final int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audProc_mutes[ch], 0, 1);
        if (v == Integer.MAX_VALUE) return;
        audProcBytes[ch][2] = (byte)v;
        sendAudProcCommand(ch, AUDIO_MUTE_KEYS[ch]);
    }
    private void setPhase(final int ch, final String type, final Object val) {
        final int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audProc_inverts[ch], 0, 1);
        if (v == Integer.MAX_VALUE) return;
        audProcBytes[ch][3] = (byte)v;
        sendAudProcCommand(ch, AUDIO_PHASE_KEYS[ch]);
    }
    /**
     * A still-unknown output value (-1) goes out as 0xFF in byte 3.
     */
    public void setZeroDBFS(final String type, final Object val) {
        final int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), zero_dbfs_val, 0, 24);
        if (v == Integer.MAX_VALUE) return;
        
        final byte[] msg = new byte[4];
        msg[0] =(byte)0x00;
        msg[1] =(byte)0xB7;
        msg[2] =(byte)v;
        msg[3] =(byte)zero_dbfs_out_val;

        setCommand(0xB7, msg, "a0dBFSScaling", false);
    }
    public void setZeroDBFSOut(final String type, final Object val) {
        final int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), zero_dbfs_out_val, 0, 24);
        if (v == Integer.MAX_VALUE) return;
        
        final byte[] msg = new byte[4];
        msg[0] =(byte)0x00;
        msg[1] =(byte)0xB7;
        msg[2] =(byte)zero_dbfs_val;
        msg[3] =(byte)v;

        setCommand(0xB7, msg, "a0dBFSScaling", false);
    }
    /**
     * Sends the inverted encoding that _1111 reads: 0 becomes 0xFF and 1 becomes 0x00, in both
     * data bytes.
     */
    public void setTrackingDelay(final String type, final Object val) {
        final int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), trackingDelay, 0, 1);
        if (v == Integer.MAX_VALUE) return;

        final byte[] msg = new byte[4];
        msg[0] = (byte)0x11;
        msg[1] = (byte)0x12;
        msg[2] = (byte)((v == 0)?0xFF:0x00);
        msg[3] = (byte)((v == 0)?0xFF:0x00);

        setCommand(0x1112, msg, "aTrackDelayAES1", false);
    }
    /**
     * The 11-byte command holds opcode, channel, then bytes 1..8 of the cached record; byte 0 of
     * the record is not copied because the channel is sent in byte 2.
     */
    private void sendAudProcCommand(final int ch, final String key) {
        final byte[] msg = new byte[11];
        msg[0] = (byte) 0x11;
        msg[1] = (byte) 0x35;
        msg[2] = (byte)ch;
        for (int i=0; i<8; i++) {
            msg[3+i] = audProcBytes[ch][1+i];
        }
        setCommand(0x1135, msg, key, false);
    }
    /**
     * Big-endian split; for example 2400 gives 0x09 and 0x60.
     */
    private void setBytes(final int val, final byte[] b) {
        b[0] = (byte)((val >> 8) & 0xFF);
        b[1] = (byte)(val & 0xFF);
    }
    /**
     * The row length of channel 0 decides the format: a 6-byte record sends its bytes 1..5, any
     * other length bytes 1..6. At least one mix reply must have arrived first.
     */
    private void sendAudMixCommand(final int ch, final String key) {
        if (audMixBytes[0].length == 6) {
            // short mix record: 5 data bytes
            final byte[] msg = new byte[8];
            
            msg[0] = (byte) 0x11;
            msg[1] = (byte) 0x42;
            msg[2] = (byte)ch;
            for (int i=0; i<5; i++) {
                msg[3+i] = audMixBytes[ch][1+i];
            }
            setCommand(0x1142, msg, key, false);

        } else {
            // long mix record: 6 data bytes
            
            final byte[] msg = new byte[9];
            
            msg[0] = (byte) 0x11;
            msg[1] = (byte) 0x42;
            msg[2] = (byte)ch;
            for (int i=0; i<6; i++) {
                msg[3+i] = audMixBytes[ch][1+i];
            }
            setCommand(0x1142, msg, key, false);
            
        }
    }
    /**
     * Mix setters take the channel index 0..7 and unwrap the Integer before calling the shared
     * method.
     */
    public void setMixMode_0(final String type, final Object val) {
        setMixMode(0, type, ((Integer)val).intValue());
    }
    public void setMixMode_1(final String type, final Object val) {
        setMixMode(1, type, ((Integer)val).intValue());
    }
    public void setMixMode_2(final String type, final Object val) {
        setMixMode(2, type, ((Integer)val).intValue());
    }
    public void setMixMode_3(final String type, final Object val) {
        setMixMode(3, type, ((Integer)val).intValue());
    }
    public void setMixMode_4(final String type, final Object val) {
        setMixMode(4, type, ((Integer)val).intValue());
    }
    public void setMixMode_5(final String type, final Object val) {
        setMixMode(5, type, ((Integer)val).intValue());
    }
    public void setMixMode_6(final String type, final Object val) {
        setMixMode(6, type, ((Integer)val).intValue());
    }
    public void setMixMode_7(final String type, final Object val) {
        setMixMode(7, type, ((Integer)val).intValue());
    }
    /**
     * Patches byte 1 of the mix record and resends the record.
     */
    private void setMixMode(final int ch, final String type, final int val) {
        // set mix mode (0..3)
        final int v = DensiteByteParser.getNewIntVal(type, val, mix_mode[ch], 0, 3);
        if (v == Integer.MAX_VALUE) return;
        audMixBytes[ch][1] = (byte)v;
        sendAudMixCommand(ch, AUD_OP_MODE_KEYS[ch]);
    }
    public void setMixAbusA_0(final String type, final Object val) {
        setMixAbusA(0, type, ((Integer)val).intValue());
    }
    public void setMixAbusA_1(final String type, final Object val) {
        setMixAbusA(1, type, ((Integer)val).intValue());
    }
    public void setMixAbusA_2(final String type, final Object val) {
        setMixAbusA(2, type, ((Integer)val).intValue());
    }
    public void setMixAbusA_3(final String type, final Object val) {
        setMixAbusA(3, type, ((Integer)val).intValue());
    }
    public void setMixAbusA_4(final String type, final Object val) {
        setMixAbusA(4, type, ((Integer)val).intValue());
    }
    public void setMixAbusA_5(final String type, final Object val) {
        setMixAbusA(5, type, ((Integer)val).intValue());
    }
    public void setMixAbusA_6(final String type, final Object val) {
        setMixAbusA(6, type, ((Integer)val).intValue());
    }
    public void setMixAbusA_7(final String type, final Object val) {
        setMixAbusA(7, type, ((Integer)val).intValue());
    }
    /**
     * For example an INC from bus 0 with ghostActive 0 would give bus 1, so it is moved to 2; with
     * abus_status 1 and channel 3, convertMixABus then gives the byte 3.
     */
    private void setMixAbusA(final int ch, final String type, final int val) {
        // Select the bus of source A; bus 1 is skipped while ghostActive is 0
        int v = DensiteByteParser.getNewIntVal(type, val, mix_aBus[ch], 0, 3);
        if (v == Integer.MAX_VALUE) return;
        if (v == 1 && ghostActive == 0) {
            if (type.equals("SET")) return;
            else v = (type.equalsIgnoreCase("INC")) ? 2:0;
        }
        // The new bus is encoded together with the current channel, because both share byte 2 of
        // the record.
        v = convertMixABus(v, mix_aCh[ch]);
        
        audMixBytes[ch][2] = (byte)v;
        sendAudMixCommand(ch, AUD_ABUS_SEL_SRC_A_KEYS[ch]);
    }
    public void setMixChA_0(final String type, final Object val) {
        setMixChA(0, type, ((Integer)val).intValue());
    }
    public void setMixChA_1(final String type, final Object val) {
        setMixChA(1, type, ((Integer)val).intValue());
    }
    public void setMixChA_2(final String type, final Object val) {
        setMixChA(2, type, ((Integer)val).intValue());
    }
    public void setMixChA_3(final String type, final Object val) {
        setMixChA(3, type, ((Integer)val).intValue());
    }
    public void setMixChA_4(final String type, final Object val) {
        setMixChA(4, type, ((Integer)val).intValue());
    }
    public void setMixChA_5(final String type, final Object val) {
        setMixChA(5, type, ((Integer)val).intValue());
    }
    public void setMixChA_6(final String type, final Object val) {
        setMixChA(6, type, ((Integer)val).intValue());
    }
    public void setMixChA_7(final String type, final Object val) {
        setMixChA(7, type, ((Integer)val).intValue());
    }
    /**
     * The new channel is encoded together with the current bus.
     */
    private void setMixChA(final int ch, final String type, final int val) {
        // Select the channel of source A
        final int v = DensiteByteParser.getNewIntVal(type, val, mix_aCh[ch], 0, 7);
        if (v == Integer.MAX_VALUE) return;
        
        audMixBytes[ch][2] = (byte)convertMixABus(mix_aBus[ch], v);
        sendAudMixCommand(ch, AUD_CH_SEL_SRC_A_KEYS[ch]);
    }
    /**
     * Source A levels go through the slider objects; setParameterValue writes byte 3 of the mix
     * record.
     */
    public void setMixLevelA_0(final String type, final Object val) {
        mix_aLevelParameters[0].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setMixLevelA_1(final String type, final Object val) {
        mix_aLevelParameters[1].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setMixLevelA_2(final String type, final Object val) {
        mix_aLevelParameters[2].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setMixLevelA_3(final String type, final Object val) {
        mix_aLevelParameters[3].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setMixLevelA_4(final String type, final Object val) {
        mix_aLevelParameters[4].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setMixLevelA_5(final String type, final Object val) {
        mix_aLevelParameters[5].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setMixLevelA_6(final String type, final Object val) {
        mix_aLevelParameters[6].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setMixLevelA_7(final String type, final Object val) {
        mix_aLevelParameters[7].setParameterValue(type, ((Integer)val).intValue());
    }
    // Encodes the bus selection and channel into the mixer source byte
    private int convertMixABus(int v, final int ch) {
        if (v == 0) {
            return 0x10 | ch;
        } else if (v == 1) {
            if (abus_status <= 2) {
                return ch + 8;
            }
            return 0x20 | (ch + 8);
        } else {
            if (abus_status <= 2) {
                if (v == 2) {
                    return ch;
                }
                return 0x20 | ch;
            } else {
                if (v == 3) {
                    return ch;
                }
                return 0x20 | ch;
            }
        }
    }
    public void setMixAbusB_0(final String type, final Object val) {
        setMixAbusB(0, type, ((Integer)val).intValue());
    }
    public void setMixAbusB_1(final String type, final Object val) {
        setMixAbusB(1, type, ((Integer)val).intValue());
    }
    public void setMixAbusB_2(final String type, final Object val) {
        setMixAbusB(2, type, ((Integer)val).intValue());
    }
    public void setMixAbusB_3(final String type, final Object val) {
        setMixAbusB(3, type, ((Integer)val).intValue());
    }
    public void setMixAbusB_4(final String type, final Object val) {
        setMixAbusB(4, type, ((Integer)val).intValue());
    }
    public void setMixAbusB_5(final String type, final Object val) {
        setMixAbusB(5, type, ((Integer)val).intValue());
    }
    public void setMixAbusB_6(final String type, final Object val) {
        setMixAbusB(6, type, ((Integer)val).intValue());
    }
    public void setMixAbusB_7(final String type, final Object val) {
        setMixAbusB(7, type, ((Integer)val).intValue());
    }
    /**
     * Same bus rules as setMixAbusA, applied to byte 4 of the record.
     */
    private void setMixAbusB(final int ch, final String type, final int val) {
        // Select the bus of source B; bus 1 is skipped while ghostActive is 0
        int v = DensiteByteParser.getNewIntVal(type, val, mix_bBus[ch], 0, 3);
        if (v == Integer.MAX_VALUE) return;
        if (v == 1 && ghostActive == 0) {
            if (type.equals("SET")) return;
            else v = (type.equalsIgnoreCase("INC")) ? 2:0;
        }
        v = convertMixABus(v, mix_bCh[ch]);
        audMixBytes[ch][4] = (byte)v;
        sendAudMixCommand(ch, AUD_ABUS_SEL_SRC_B_KEYS[ch]);
    }
    public void setMixChB_0(final String type, final Object val) {
        setMixChB(0, type, ((Integer)val).intValue());
    }
    public void setMixChB_1(final String type, final Object val) {
        setMixChB(1, type, ((Integer)val).intValue());
    }
    public void setMixChB_2(final String type, final Object val) {
        setMixChB(2, type, ((Integer)val).intValue());
    }
    public void setMixChB_3(final String type, final Object val) {
        setMixChB(3, type, ((Integer)val).intValue());
    }
    public void setMixChB_4(final String type, final Object val) {
        setMixChB(4, type, ((Integer)val).intValue());
    }
    public void setMixChB_5(final String type, final Object val) {
        setMixChB(5, type, ((Integer)val).intValue());
    }
    public void setMixChB_6(final String type, final Object val) {
        setMixChB(6, type, ((Integer)val).intValue());
    }
    public void setMixChB_7(final String type, final Object val) {
        setMixChB(7, type, ((Integer)val).intValue());
    }
    /**
     * The new channel is encoded with the current source B bus into byte 4.
     */
    private void setMixChB(final int ch, final String type, final int val) {
        // Select the channel of source B
        final int v = DensiteByteParser.getNewIntVal(type, val, mix_bCh[ch], 0, 7);
        if (v == Integer.MAX_VALUE) return;
        
        audMixBytes[ch][4] = (byte)convertMixABus(mix_bBus[ch], v);
        sendAudMixCommand(ch, AUD_CH_SEL_SRC_B_KEYS[ch]);
    }
    /**
     * Source B levels go through the slider objects; setParameterValue writes byte 5 of the mix
     * record.
     */
    public void setMixLevelB_0(final String type, final Object val) {
        mix_bLevelParameters[0].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setMixLevelB_1(final String type, final Object val) {
        mix_bLevelParameters[1].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setMixLevelB_2(final String type, final Object val) {
        mix_bLevelParameters[2].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setMixLevelB_3(final String type, final Object val) {
        mix_bLevelParameters[3].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setMixLevelB_4(final String type, final Object val) {
        mix_bLevelParameters[4].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setMixLevelB_5(final String type, final Object val) {
        mix_bLevelParameters[5].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setMixLevelB_6(final String type, final Object val) {
        mix_bLevelParameters[6].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setMixLevelB_7(final String type, final Object val) {
        mix_bLevelParameters[7].setParameterValue(type, ((Integer)val).intValue());
    }
    public void setMixSum_0(final String type, final Object val) {
        setMixSum(0, type, ((Integer)val).intValue());
    }


    /**
     * Finds which slider object called by comparing references, and writes the value into the
     * matching byte of the processing or mix record before resending it. The searches run in a
     * fixed order and ch stays -1 until one matches, so an object not found anywhere sends
     * nothing.
     */
    public void setParameterValue(GenericControlParameterClass gpc, int value) { // from GenericControlParameterListener
		int ch = -1;
			
		if (gpc == nsDelayParam) {
			byte m[] = new byte[3];
			m[0] = (byte) (0x00); m[1] = (byte) 0x8D; m[2] = (byte) value;
			setCommand(0x8d,  m, "aNSAlarmDelay", false);
			return;
		}
			
		for (int i=0;i<audLevelsParameters.length;i++) {
			if (audLevelsParameters[i]==gpc) { ch = i; break; }
		}
					
		if (ch!=-1) {
			audProcBytes[ch][1] = (byte)value;
			sendAudProcCommand(ch, AUDIO_LVL_KEYS[ch]);
			return;
		}
			
		for (int i=0;i<audFixedDelayCoarseParameters.length;i++) {
			if (audFixedDelayCoarseParameters[i]==gpc) { ch = i; break; }
		}
			
		if (ch!=-1) {
			// The coarse delay needs two bytes, so it is split big-endian with setBytes.
			byte b[] = new byte[2];
			this.setBytes(value, b);
			audProcBytes[ch][4] = b[0];
			audProcBytes[ch][5] = b[1];
			sendAudProcCommand(ch, AUDIO_DLY_C_KEYS[ch]);
			return;
		}
			
		for (int i=0;i<audFixedDelayFineParameters.length;i++) {
			if (audFixedDelayFineParameters[i]==gpc) { ch = i; break; }
		}
			
		if (ch!=-1) {
			audProcBytes[ch][6] = (byte)value;
			sendAudProcCommand(ch, AUDIO_DLY_F_KEYS[ch]);
			return;
		}
			
		for (int i=0;i<mix_aLevelParameters.length;i++) {
			if (mix_aLevelParameters[i]==gpc) { ch= i; break; }
		}
			
		if (ch!=-1) {
			audMixBytes[ch][3] = (byte)value;
			sendAudMixCommand(ch, AUD_LVL_SRC_A_KEYS[ch]);
			return;
		}				
		
		for (int i=0;i<mix_bLevelParameters.length;i++) {
			if (mix_bLevelParameters[i]==gpc) { ch= i; break; }
		}
			
		if (ch!=-1) {
			audMixBytes[ch][5] = (byte)value;
			sendAudMixCommand(ch, AUD_LVL_SRC_B_KEYS[ch]);
			return;
		}
	}
	/**
	 * The first argument carries the change type (SET or INC), not the key. The state is reported
	 * as loaded, the load command for preset userMode + 1 is sent, and waitAndSendNo then reports
	 * the state as not loaded again. For example userMode 2 sends preset byte 3.
	 */
	public void loadConfig(String key, Object newVal) // dLoadConfig 
	{
		int val = ((Integer)newVal).intValue();

		// only 0 and 1 are accepted
		if ((val<0) || (val>1)) return;

		// allow only SET and INC commands
		if (key.equalsIgnoreCase("SET") || key.equalsIgnoreCase("INC")) {
			long time = System.currentTimeMillis();
			
			// reduce the number of requests
			if ((time - lastPresetTime)<1000) return;
			
			lastPresetTime = time;
			isLoaded = true;
			
			// report the loaded state before the command is sent
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadConfig", getLoad_V(null));
			}
			
			this.notifyProxyListeners();
			
			// inform LOAD data:
			byte[] b = new byte[3];
			b[0] = (byte)0x10; b[1] = (byte)0x30; b[2] = (byte)(this.userMode + 1);
			setCommand(0x1030,  b, "dLoadConfig", false);
			
			isLoaded = false;
			
			waitAndSendNo("dLoadConfig");
		}
	}
	/**
	 * Same sequence as loadConfig, with the save opcode 0x1031.
	 */
	public void saveConfig(String key, Object newVal) // dSaveConfig
	{
		int val = ((Integer)newVal).intValue();

		// only 0 and 1 are accepted
		if ((val<0) || (val>1)) return;

		// allow only SET and INC commands
		if (key.equalsIgnoreCase("SET") || key.equalsIgnoreCase("INC")) {
			// reduce the number of requests
			long time = System.currentTimeMillis();
			if ((time - lastPresetTime)<1000) return;
			
			lastPresetTime = time;
			isLoaded = true;
			
			// report the loaded state before the command is sent
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dSaveConfig", getLoad_V(null));
			}
			
			this.notifyProxyListeners();
	
			// inform to SAVE data
			byte[] b = new byte[3];
			b[0] = (byte)0x10; b[1] = (byte)0x31; b[2] = (byte)(this.userMode + 1);
			setCommand(0x1031,  b, "dSaveConfig", false);
			
			isLoaded = false;
			waitAndSendNo("dSaveConfig");
		}
	}
	/**
	 * Same sequence as loadConfig, but the 2-byte factory command carries no preset.
	 */
	private void loadFactory(Object newVal, String key, String cmd) // dLoadFactory
	{
		int val = ((Integer)newVal).intValue();

		// only 0 and 1 are accepted
		if ((val<0) || (val>1)) return;

		// allow only SET and INC commands
		if (key.equalsIgnoreCase("SET") || key.equalsIgnoreCase("INC")) {
			long time = System.currentTimeMillis();
            if ((time - lastPresetTime)<1000) return;
			
			
			lastPresetTime = time;
			isLoaded = true;
			
			// report the loaded state before the command is sent
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
            
            this.notifyProxyListeners();
	
			// inform to LOAD data
			byte[] b = new byte[2];
			b[0] = 0; b[1] = 0x1c;
			setCommand(0x001c,  b, cmd, false);
			
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		}
	}
    /**
     * Wraps 1 or 0 from isLoaded in a parameter; the argument is ignored.
     */
    private Object getLoad_V(Object Id)
    {
    	Integer newVal;
    	
        if (isLoaded) {
			newVal = new Integer(1); // loaded
        } else {
			newVal = new Integer(0); // not loaded
        }
    	return new MTParameter(newVal, 1, true, 2);
    }
    /**
     * Waits about a second, then replaces the state entry with the current value, which is 0
     * because the caller cleared isLoaded before calling.
     */
    private void waitAndSendNo(String key)
    {
        try {
        	
        	synchronized (syncWait) {
				syncWait.wait(1000);
            }
    
            synchronized (ServiceStateTable) {
                if (ServiceStateTable.get(key)!=null) {
    				ServiceStateTable.remove(key);
                }
    
    			ServiceStateTable.put(key, getLoad_V(null));
            }
    
            this.notifyProxyListeners();
        } catch (Exception e) {
			e.printStackTrace();
        }
    }
	/**
	 * Stores the preset index locally and reports it; nothing is sent to the card until a load or
	 * save.
	 */
	public void setUserMode (String key, Object object) // dUserMode
	{
		// search for valid values (0, 1, 2, 3 or 4)
		int v = DensiteByteParser.getNewIntVal(key, ((Integer) object).intValue(), this.userMode, 0, 4);
		
		if (v == Integer.MAX_VALUE) return;
        
        this.userMode = v;
        
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("dUserMode", new MTParameter(new Integer(v),1,true,2));
		}
		
		notifyProxy();
            
        return;
	}
	/**
	 * With 6-byte records the sum is written as both source levels, 180, 186 or 192 for sum 0, 1
	 * or 2; with longer records it goes into byte 6. Nothing is sent before the first mix reply.
	 */
	void setMixSum(int ch, String key, int valueS) {
		int value = DensiteByteParser.getNewIntVal(key, valueS, mix_mixLvl[ch], 0, 2);
		if (value == Integer.MAX_VALUE) return;
		
		if (audMixBytes!=null) {
			// 6-byte mix messages carry the sum level in bytes 3 and 5
			if (audMixBytes[0].length==6) {
				switch (value) { 
				case 0:
					value=180;	
					break;
				case 1:
					value=186;	
					break;

				default:
					value=192;	
					break;
				}
			
			
				audMixBytes[ch][3] = (byte) (value);
				audMixBytes[ch][5] = (byte) (value);
			}else {
				audMixBytes[ch][6] = (byte) (value);
			}
			sendAudMixCommand(ch, AUD_LEVEL_SUM_KEYS[ch]);
		}
	}
	/**
	 * Sum setters for channels 1..7; channel 0 is handled by setMixSum_0.
	 */
	public void setMixSum_1(String key, Object object) {
		setMixSum(1, key, ((Integer) object).intValue());
	}
	public void setMixSum_2(String key, Object object) {
		setMixSum(2, key, ((Integer) object).intValue());
	}
	public void setMixSum_3(String key, Object object) {
		setMixSum(3, key, ((Integer) object).intValue());
	}
	public void setMixSum_4(String key, Object object) {
		setMixSum(4, key, ((Integer) object).intValue());
	}
	public void setMixSum_5(String key, Object object) {
		setMixSum(5, key, ((Integer) object).intValue());
	}
	public void setMixSum_6(String key, Object object) {
		setMixSum(6, key, ((Integer) object).intValue());
	}
	public void setMixSum_7(String key, Object object) {
		setMixSum(7, key, ((Integer) object).intValue());
	}
	/**
	 * Mix mute setters for channels 0..7.
	 */
	public void setMixMute_0(String key, Object object) {
		setMixMute(0,key, ((Integer) object).intValue());
	}
	public void setMixMute_1(String key, Object object) {
		setMixMute(1,key, ((Integer) object).intValue());
	}
	public void setMixMute_2(String key, Object object) {
		setMixMute(2,key, ((Integer) object).intValue());
	}
	public void setMixMute_3(String key, Object object) {
		setMixMute(3,key, ((Integer) object).intValue());
	}
	public void setMixMute_4(String key, Object object) {
		setMixMute(4,key, ((Integer) object).intValue());
	}
	public void setMixMute_5(String key, Object object) {
		setMixMute(5,key, ((Integer) object).intValue());
	}
	public void setMixMute_6(String key, Object object) {
		setMixMute(6,key, ((Integer) object).intValue());
	}
	public void setMixMute_7(String key, Object object) {
		setMixMute(7,key, ((Integer) object).intValue());
	}
	/**
	 * Only the bit of ch is set here; fillByte gets mix_mute for the other seven.
	 */
	private void setMixMute(int ch, String key, int value) {
		value = DensiteByteParser.getNewIntVal(key, value, mix_mute[ch], 0, 1);
		if (value == Integer.MAX_VALUE) return;
		
		byte m[] = new byte[3]; 
		m[0] = (byte) 0x11; m[1] = (byte) 0x48; 
		int [] mutes = {-1,-1,-1,-1,-1,-1,-1,-1};
		mutes[ch]=value;
		m[2] = DensiteByteParser.fillByte(mutes, mix_mute);
		setCommand(0x1148,  m, AUD_MUTE_MIX_KEYS[ch], false);
		return;
	}
	/*Meter Related Commands */
	private boolean _1041 (MTDensiteCommand m,HashMap exMap) {
		
		meterBytes = m.message;		
		
		boolean isChanged = false;
		int x = 0;
		for (int i=0;i<4;i++) {
			// Math.pow(2, i) gives the same mask as 1 << i.
			int val = (meterBytes[0] & ((int)Math.pow(2,i))) == 0 ? 0 : 1;
			if (val==1) x++;
			if (meterStatus[i]!= val) { 
				meterStatus[i]=val;
				isChanged = true;
				processAlmActivation(i,exMap);
				exMap.put(METER_ENABLED[i],new MTParameter(new Integer(val),1,true,1));
			}
		
		}	
	    if (numberOfActiveStreams != x) {
	     this.numberOfActiveStreams = x;	
	    }
	
	    if (meterFreqVal != meterBytes[1]) {
	    	meterFreqVal = meterBytes[1];
	    	isChanged = true;
	    	
			exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal),1,true,1));
			
			if (meterFreqVal==0) {
				freqMillis = 100;
	    	}else if (meterFreqVal==1) {
	    		freqMillis = 120;
	    	}else if (meterFreqVal==2) {
	    		freqMillis = 150;
	    	}
	    }
	    
	    if (isChanged && allDataReady) { 
	    	// Only the low nibble is stored, one bit per meter.
	    	dataToSave.put("aMeter_E", new Integer(meterBytes[0] & 0x0f ));
	    	dataToSave.put("aMeter_freq",new Integer(meterFreqVal));
	    	saveData();
	    }
	    
	    return isChanged;
	}
	public void setMeter_1_E(String key, Object val) {
		setMeterEnable(0, "aMeter_E_1", val);

	}
	public void setMeter_2_E(String key, Object val) {
		setMeterEnable(1, "aMeter_E_2", val);

	}
	public void setMeter_3_E(String key, Object val) {
		setMeterEnable(2, "aMeter_E_3", val);

	}
	public void setMeter_4_E(String key, Object val) {
		setMeterEnable(3, "aMeter_E_4", val);

	}
	/**
	 * The change type is always treated as SET, and the new bit is inserted at pos into the last
	 * received enable byte.
	 */
	private void setMeterEnable(int pos, String key, Object object) {
		int v =DensiteByteParser.getNewIntVal("SET", ((Integer)object).intValue(), meterStatus[pos], 0, 1);
		if (v== Integer.MAX_VALUE) return;
				
		byte b0 = DensiteByteParser.insertBitInByte(meterBytes[0],v,pos);
		
		byte m[] = new byte[4]; 
		m[0] = (byte) 0x10; m[1] = (byte) 0x42; m[2] = b0; m[3] = meterBytes[1];
		setCommand(0x1042,  m, key, false);
		
	}
	/**
	 * Sends the current enable byte with the new rate.
	 */
	public void setMeterFreq(String key, Object object) {
		
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)object).intValue(), meterFreqVal, 0, 2);
		if (v == Integer.MAX_VALUE) return;
		
		byte m[] = new byte[4]; 
		m[0] = (byte) 0x10; m[1] = (byte) 0x42; m[2] = meterBytes[0]; m[3] = (byte) v;
		setCommand(0x1042,  m, "aMeter_freq", false);
	}
	/**
	 * No consumers are kept: adding and removing do nothing and isConsumer is always false.
	 */
	public void addConsumer(MTRawDataConsumer arg0) {
			
	}
	public boolean isConsumer(MTRawDataConsumer arg0) {
		return false;
	}
	public void removeConsumer(MTRawDataConsumer arg0) {
			
	}
	/**
	 * Splits the 48 meter bytes among the active streams: each pair of bytes becomes five packet
	 * bytes, so a packet is 4 + 5 × (bytes per stream / 2) long. For example two streams get 24
	 * bytes each and 64-byte packets; one stream gets 48 bytes and a 124-byte packet.
	 */
	private void almData(byte []meterData) {
		if (numberOfActiveStreams==0) return;
        
		final int extra = 4;
		int numberOfBytesPerChannel = 48/numberOfActiveStreams;
		
		//48 number of bytes on ALM.
		//2 Times count the nr of Bytes since we have 1 byte for high nibble, one for low nibble.	
		int msgLen = numberOfBytesPerChannel*2+numberOfBytesPerChannel/2+extra; 
				
		byte [][] contents = new byte[numberOfActiveStreams][msgLen];
		
		int byteIdx = 0;
		int msgIdx = extra;
		
		for (int i=0;i< numberOfBytesPerChannel;i+=2) {
			for (int j=0;j<numberOfActiveStreams;j++) {
				// Byte pairs are interleaved across streams, so with two streams bytes 0-1 go to
				// stream 0 and bytes 2-3 to stream 1.
				contents[j][msgIdx] = (byte) (meterData[byteIdx] & 0x3f);
				contents[j][msgIdx + 1] = (byte) (meterData[byteIdx + 1] & 0x3f);
				contents[j][msgIdx + 2] = 0;
				contents[j][msgIdx + 3] = 0;
			    // The low six bits of each byte go into the first two slots, and the fifth slot
			    // packs their top two bits. For example 0xC5 and 0x41 give 0x05, 0x01 and 0x0D.
			    contents[j][msgIdx + 4] = (byte) ((((meterData[byteIdx] >> 4) & 0x0c) | ((meterData[byteIdx + 1] >> 6) & 0x03)));
			    
				byteIdx += 2;
			}	
			msgIdx += 5;		
		}
	
		for (int i=0;i<numberOfActiveStreams;i++) {
			// Header byte 0 holds 0x80 plus the number of byte pairs, and byte 1 the rate in
			// milliseconds.
			contents[i][0] = (byte) (0x80 | (numberOfBytesPerChannel/2));
			contents[i][1] = (byte) freqMillis;
			contents[i][2] = (byte) 0x98;
			contents[i][3] = (byte) 0x00;
		}
		
		
		int idxContents = 0;
		//write to the rtp tramitter of each meter
		for (int idx=0;idx<meterStatus.length;idx++) {
		   if (meterStatus[idx]==1 && tramitterStarted[idx] && (contents.length>idxContents)) {
			 meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);
			 idxContents++;
		   }
		}
	}	
	/**
	 * Disabling stops and disposes the transmitter and marks the stream not ready; enabling
	 * creates a new stream and transmitter named after the meter's token and marks it ready. Any
	 * exception is only printed.
	 */
	private void processAlmActivation(int idx, HashMap exMap) {
		try {
				if (meterStatus[idx]==0) {
					if (this.transmitter[idx]!=null) {
						transmitter[idx].stop();
						transmitter[idx].dispose();
						transmitter[idx] = null;
						tramitterStarted[idx]=false;
						
						showDebugMessage("RTSP STREAM " + audioTokens[idx] + " REMOVED ");
						exMap.put(ALM_SDP_READY[idx],ServiceConstants.IntegerParams[0]);
					}
				}else {
						meterStream[idx] = new MTAudioMeterDataStream(this);
						transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx],meterStream[idx]);
						transmitter[idx].init();
						transmitter[idx].start();
						tramitterStarted[idx]=true;
						showDebugMessage("RTSP STREAM " + audioTokens[idx] + " CREATED ");
						exMap.put(ALM_SDP_READY[idx],ServiceConstants.IntegerParams[1]);	
				}
		}catch (Exception x){
			x.printStackTrace();
		}						
	}
	/**
	 * Reports nothing through the map; a new source index is passed to the MSB adapter instead.
	 */
	private boolean _10C1(MTDensiteCommand message, HashMap exMap) {
		int tmp = message.message[0];
		
		int idx = -1;
		for (int i=0;i<MSB_SOURCES.length;i++) {
			if (tmp == MSB_SOURCES[i]) {
				idx = i;
				break;
			}
		}
		
		if (idx!=-1 && monitorSelectionVal != idx ) {
			
			monitorSelectionVal = idx;
			updateSrcSelection();
		}
		
		return false;
	}
	public JoinManager getJoinManager() {
		return joinManager;
	}
	public boolean isServiceInitialized() {
		return super.allDataReady;
	}
	/**
	 * Refreshes the PCM status for firmware 2 or above, starts the MSB adapter with the current
	 * monitoring index, and replays saved meter and reference values. The alarm handler is
	 * initialised last.
	 */
	protected void processPostInit() {
		super.processPostInit();
		if (serviceVersion>=2) {
			synchronized (ServiceStateTable) {
				processPcmMessage(ServiceStateTable);	
			}
		}
		
		msbAdapter.initializeParameters_Command(this.monitorSelectionVal);
		msbAdapter.initAdapter();
		msbAdapter.signalStatusChanged(false);
				
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		
		if (savedData!=null) {
			// Set so that activateMeter and setRefType do not write the file that is being read.
			prossPostInitInProgress = true;
			Iterator it = savedData.keySet().iterator() ;
			while(it.hasNext()) {
				String k = (String)it.next();
				Integer val = (Integer)savedData.get(k);

				if (k.equals("aMeter_E")) {
					int meterEn = val.intValue();
					if (meterEn!=0) {
						
						// aMeter_freq is saved together with aMeter_E in _1041, so it is expected
						// here.
						int meterFr = ((Integer)savedData.get("aMeter_freq")).intValue();
						activateMeter(meterEn,meterFr);
					}
				}else
				//check if the refs are the same
				if (k.equals("vRefType")) {
						int tmp = val.intValue();
						if (masterRefSelected!= tmp) {
							synchronized(ServiceStateTable) {
								setRefType(tmp, ServiceStateTable);							
							}
							this.notifyProxy();
						}	
				}
			}
			prossPostInitInProgress = false;
		}
		
		initServiceAlarmHandler(super.data.token,super.alarmGrp);
	}
	/**
	 * No-op when the value is unchanged; otherwise the value is reported, the reference alarm
	 * rechecked and the value persisted.
	 */
	private void setRefType(int tmp, Map map) {
		if (this.masterRefSelected != tmp) {
			masterRefSelected = tmp;
			map.put ("vRefType", ServiceConstants.IntegerParams[masterRefSelected]);
			checkAbusRef(map);
			dataToSave.put("vRefType",new Integer(masterRefSelected));
			saveData();
		}
	}
	/**
	 * Frequencies outside 0..2 are ignored; the enable value is sent as saved, one bit per meter.
	 */
	private void activateMeter(int meterEn, int meterFr) {
		if (meterFr < 0 || meterFr > 2) return; 
		byte b0 = (byte) meterEn;		
		byte m[] = new byte[4]; 
		m[0] = (byte) 0x10; m[1] = (byte) 0x42; m[2] = b0; m[3] = (byte) meterFr;
		setCommand(0x1042,  m, "aMeter_E", false);
	}
	/**
	 * Nothing is written before all data is ready or while saved values are replayed.
	 */
	private void saveData() {
		if (!allDataReady || this.prossPostInitInProgress) return;
		LatchUtilities.writePresistantData(data.token,dataToSave);
		
	}
	 /**
	  * The adapter is only told about the source once all data is ready.
	  */
	 private void updateSrcSelection() 
	   {
	      if (!allDataReady) return;
	 	  msbAdapter.updateChannelSource(monitorSelectionVal);
	   }


    /**
     * Bits 0..3 are presence flags: bit 2 drives vAbusDetOut and the video presence alarm, and bit
     * 3 the external audio one; each alarm is 1 when its bit is clear. Bit 5 is the ghost status.
     */
    private boolean _1171(MTDensiteCommand message, HashMap exMap) {
        for (int i = 0; i < 4; i++) {
            int b = (message.message[0] & (1 << i)) != 0 ? 1 : 0;
            if (abusDetect[i] != b) {
                abusDetect[i] = b;
                if (i == 2) {
                    exMap.put("vAbusDetOut", ServiceConstants.IntegerParams[b]);
                    dispatchAlarm(log_videoCardPresence, b == 0 ? 1 : 0);
                }
                else if (i == 3) {
                    exMap.put("aAbusDetExternal", ServiceConstants.IntegerParams[b]);
                    dispatchAlarm(log_audioCardPresence, b == 0 ? 1 : 0);
                }
            }
        }

        int b = (message.message[0] & 32) != 0 ? 1 : 0;
        if (ghostActive != b) {
            ghostActive = b;
            exMap.put("aGhostStatus", ServiceConstants.IntegerParams[ghostActive]);

            // enable the ghost choice of AES SRC A and B according to the ghost status
            for (int i = 0; i < 8; i++) {
                // Reads the stored parameters, so the parameter map must already hold the
                // source-bus entries.
                MTParameter param = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[i]);
                MTChoiceInfo info = (MTChoiceInfo) param.getValue();
                info.choices[1].active = ghostActive == 1;
                exMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i], param);

                param = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I[i]);
                info = (MTChoiceInfo) param.getValue();
                info.choices[1].active = ghostActive == 1;
                exMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i], param);
            }
        }
        // The PCM status, reference alarm, no-signal and overload alarms depend on these bits, so
        // all of them are recomputed.
        processPcmMessage(exMap);


        checkAbusRef(exMap);
        processNSLog(exMap);
        processOVLog(exMap);
        return true;
    }
    /**
     * processing of the reference alarm from the ABUS state
     */
    private void checkAbusRef(Map map) {
        // Configurations 0 and 1 flag an error unless masterRefSelected equals the origin minus 2;
        // configuration 2 flags one when the video card bit is 0; configuration 3 when both bits 2
        // and 3 are 0. For example configuration 1, origin 3 and wanted 1 give no error, while
        // origin 4 gives an error.
        if (abus_status == -1 || abusDetect[0] == -1 || refSignal == -1) return;
        int tmp = 0;

        if (abus_status == 0 || abus_status == 1) {
            if ((masterRefSelected != refSignal - 2)) tmp = 1;
        }
        else if (abus_status == 2) {
            if (abusDetect[2] == 0) tmp = 1;
        }
        else if (abusDetect[2] == 0 && abusDetect[3] == 0) tmp = 1;

        if (refAbus_val != tmp) {
            refAbus_val = tmp;
            dispatchAlarm(alrmRefError, refAbus_val);

            // avRefStatus
            map.put("avRefStatus", ServiceConstants.IntegerParams[refAbus_val]);
        }
    }
    /**
     * Firmware queries are answered by action code: 100 gives the version with 101, 102 gives 103,
     * and 105 gives 106 when the last profile write failed, 107 while it is still pending, else
     * 108.
     */
    public Object getParameter(Object paramID) {
        if (paramID instanceof MTFirmwareData) {

            MTFirmwareData fdata = (MTFirmwareData) paramID;
            if (fdata.actionType == 100) {
                fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
                return fdata;
            }
            else if (fdata.actionType == 102) {
                fdata = new MTFirmwareData(103);
                return fdata;
            }
            else if (fdata.actionType == 105) {
                int x = 105;
                if (writeProfileFailed) {
                    x = 106;
                }
                else {
                    if (waitForWritingProfile) {
                        x = 107;
                    }
                    else {
                        x = 108;
                    }
                }
                return new MTFirmwareData(x);
            }
        }
        else if (paramID instanceof MTProfileData) { return getProfileData((MTProfileData) paramID); }

        if (paramID.equals("dLongID")) return data.token;
        return super.getParameter(paramID);
    }
    /**
     * The preset byte is -1 for the current profile and 1..5 for the user presets; any other id
     * gives null. The request uses a 15 s receive timeout and then waits up to 30 × 500 ms for
     * _1033 to fill pData, which is returned even when the wait runs out.
     */
    private MTProfileData getProfileData(MTProfileData param) {
        byte[] msg = new byte[] { 0x10, 0x32, 0 };

        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
            msg[2] = -1;
        else if (param.presetID.equals(MTProfileData.USER1_PROFILE))
            msg[2] = 1;
        else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
            msg[2] = 2;
        else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
            msg[2] = 3;
        else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
            msg[2] = 4;
        else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
            msg[2] = 5;
        else
            return null;

        waitForProfile = true;
        int counter = 0;

        pData = new MTProfileData(param.presetID, null);
        TIMEOUT_ON_RECEIVE = 15000;
        setCommand(0x1032, msg, "PROFILE_GET", true);
        // For the current profile the settings outside the card profile (meters, reference, alarm
        // group) are stored with it so setProfileData can restore them.
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            HashMap extra = new HashMap();
            if (meterBytes != null) {
                extra.put("aMeter_E", meterBytes);
            }
            extra.put("vRefType", new Integer(masterRefSelected));

            if (alarmGrp != null) extra.put("dServiceAlarmGroup", alarmGrp);
            pData.parameters = extra;
        }

        synchronized (waitProfileObject) {
            while (waitForProfile && counter++ < 30) {
                try {
                    waitProfileObject.wait(500);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
        return pData;
    }
    /**
     * Ignored unless a read is pending; the first byte is dropped and the rest becomes the profile
     * data.
     */
    private boolean _1033(MTDensiteCommand message, HashMap exMap) {
        if (!waitForProfile) return false;
        byte[] c = new byte[message.message.length - 1];
        System.arraycopy(message.message, 1, c, 0, message.message.length - 1);
        pData.data = c;

        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false;
    }
    /**
     * Sends the profile with the same preset byte rules as getProfileData and waits up to 15 s for
     * the acknowledgement. For firmware below 2 the current profile is then loaded explicitly and
     * one more second is waited. Finally the stored extra settings of a current profile are
     * restored.
     */
    private void setProfileData(MTProfileData param) {
        byte[] newData = (byte[]) param.data;

        byte[] msg = new byte[newData.length + 3];
        msg[0] = 0x10;
        msg[1] = 0x34;

        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
            msg[2] = -1;
        else if (param.presetID.equals(MTProfileData.USER1_PROFILE))
            msg[2] = 1;
        else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
            msg[2] = 2;
        else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
            msg[2] = 3;
        else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
            msg[2] = 4;
        else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
            msg[2] = 5;
        else
            return;

        System.arraycopy(newData, 0, msg, 3, newData.length);
        TIMEOUT_ON_RECEIVE = 15000;
        writeProfileFailed = false;
        waitForWritingProfile = true;
        setCommand(0x1034, msg, "PROFILE_SET", false);

        int counter = 0;
        synchronized (waitWritingProfileObject) {
            while (waitForWritingProfile && counter++ < 30) {
                try {
                    waitWritingProfileObject.wait(500);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (waitForWritingProfile) // no acknowledge received
            writeProfileFailed = true;
        }
        TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
        if (!writeProfileFailed) {
            if (serviceVersion < 2) {
                if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
                    setCommand(0x1030, new byte[] { 0x10, 0x30, -1 }, "PROFILE_CUR_LOAD", false);
                }

                // extra sleep time (1 second).
                synchronized (waitWritingProfileObject) {
                    try {
                        waitWritingProfileObject.wait(1000);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (param.parameters != null && param.presetID.equals(MTProfileData.CURRENT_PROFILE)) // current profile
            {
                // restore others parameters (outside the profile).

                // try to be sure that all USER PROFILE loading are ended
                try {
                    Thread.sleep(1000);
                }
                catch (Exception eX) {
                    log.error("setProfileData", eX);
                }

                setExtraProfileParameters(param.parameters);
            }
        }
    }
    /**
     * Applies only the three keys that getProfileData stores; other keys are ignored.
     */
    private void setExtraProfileParameters(HashMap params) {
        for (Iterator it = params.keySet().iterator(); it.hasNext();) {
            String k = (String) it.next();
            if (k.equals("aMeter_E")) setMeter_Copy((byte[]) params.get(k));
            else if (k.equals("vRefType")) {
                synchronized (ServiceStateTable) {
                    setRefType(((Integer) params.get(k)).intValue(), ServiceStateTable);
                }
                // prepare notification
                notifyProxy();
            }
            else if (k.equals("dServiceAlarmGroup")) {
                ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
                copyAlarmGroup(alarmGroup, null);
            }
        }
    }
    /**
     * Sends the low nibble of the saved enable byte and the saved rate byte.
     */
    private void setMeter_Copy(byte[] data) {
        byte[] msg = new byte[4];
        msg[0] = 0x10;
        msg[1] = 0x42;

        msg[2] = (byte) (data[0] & 0x0F);
        msg[3] = data[1];
        setCommand(0x1042, msg, "aMeter_E", false);
    }
    /**
     * Clears the pending write flag so the wait loop in setProfileData ends early.
     */
    protected void ackReception() {
        synchronized (waitWritingProfileObject) {
            if (waitForWritingProfile) {
                waitForWritingProfile = false;
            }
        }
    }
    /**
     * These MSB relation methods forward to the adapter.
     */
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
     * A source index 0..11 that differs from the current one is sent straight to the card as its
     * MSB_SOURCES code and null is returned; monitorSelectionVal changes only when _10C1 decodes a
     * report. Every other command goes to the adapter.
     */
    public HashMap setMSBRelationCommand(MSBRelationCommand command) {
        int src = ((MSBRelationCommand_AES) command).getChannelSource();
        // a new monitoring source is sent directly to the card
        if (src != monitorSelectionVal
                && src >= 0
                && src <= 11) {
            src = MSB_SOURCES[src];
            byte[] msg = new byte[] { 0x10, (byte) 0xc2, (byte) src };
            setCommand(4290, msg, "AUD_SEL_MONITORING", false);
            return null;
        }

        return msbAdapter.setMSBRelationCommand(command);
    }
    public boolean isPersistanceRequired() {
        return msbAdapter.isPersistanceRequired();
    }
    /**
     * The adapter's attributes are written before the base class ones.
     */
    protected boolean writeServiceAttributes(PersistentData state) {
        msbAdapter.writeServiceAttributes(state);
        return super.writeServiceAttributes(state);
    }
    /**
     * Only 12-byte payloads are kept.
     */
    private boolean _1211(MTDensiteCommand message, HashMap exMap) {
        if (message.message.length != 12) return false;
        pcmMessage = message.message;
        return processPcmMessage(exMap);
    }
    /**
     * Sets count entries from idx0 to val and returns true if any of them changed; for example
     * forcePcmValue(0, 8, 4) sets entries 0..7 to 4.
     */
    private boolean forcePcmValue(int idx0, int count, int val) {
        int idxEnd = idx0 + count;
        boolean ret = false;
        for (int i = idx0; i < idxEnd; i++) {
            if (pcmValue[i] != val) {
                ret = true;
                pcmValue[i] = val;
            }
        }
        return ret;
    }
    /**
     * Each byte gives four 2-bit values, lowest bits first; for example 0x1B writes 3, 2, 1, 0.
     * Two bytes fill eight entries.
     */
    private boolean checkPcmValue(int idxByte0, int count, int idxPcmArray) {
        int idx = idxPcmArray;
        int idxByteEnd = idxByte0 + count;
        boolean ret = false;
        for (int i = idxByte0; i < idxByteEnd; i++) {
            byte b = pcmMessage[i];
            for (int j = 0; j < 4; j++) {
                int val = (b >> (j * 2)) & 0x3;
                if (pcmValue[idx] != val) {
                    pcmValue[idx] = val;
                    ret = true;
                }
                idx++;
            }
        }

        return ret;
    }
    /**
     * pcmValue holds four blocks of eight channels (0-7, 8-15, 16-23, 24-31). Depending on the bus
     * configuration and presence bits, each block is read from a pair of message bytes or forced
     * to 4. For example configuration 0 forces blocks 0, 16 and 24 and reads block 8 from bytes
     * 0-1.
     */
    private boolean processPcmMessage(HashMap exMap) {
        if (pcmMessage == null || abus_status == -1 || abusDetect[0] == -1) return false;

        boolean ch = false;
        switch (abus_status) {
            case 0:
                ch = forcePcmValue(0, 8, 4) | ch;
                ch = checkPcmValue(0, 2, 8) | ch;
                ch = forcePcmValue(16, 16, 4) | ch;
                break;
            case 1:
                ch = forcePcmValue(0, 8, 4) | ch;
                ch = checkPcmValue(0, 2, 8) | ch;
                ch = forcePcmValue(16, 8, 4) | ch;
                if (abusDetect[3] == 1) {
                    ch = checkPcmValue(8, 2, 24) | ch;
                }
                else ch = forcePcmValue(24, 8, 4) | ch;
                break;
            case 2:
                ch = checkPcmValue(0, 2, 8) | ch;
                if ((abusDetect[0] == 1) || (abusDetect[2] == 1)) {
                    ch = checkPcmValue(4, 2, 0) | ch;
                    if (ghostActive == 1) ch = checkPcmValue(2, 2, 16) | ch;
                    else ch = forcePcmValue(16, 8, 4) | ch;
                }
                else {
                    ch = forcePcmValue(0, 8, 4) | ch;
                    ch = forcePcmValue(16, 8, 4) | ch;
                }

                if (abusDetect[3] == 1) {
                    ch = checkPcmValue(8, 2, 24) | ch;
                }
                else ch = forcePcmValue(24, 8, 4) | ch;
                break;
            case 3: {
                boolean vPresent = (abusDetect[0] == 1) || (abusDetect[2] == 1);
                boolean a1Present = abusDetect[3] == 1;
                if (vPresent) ch = checkPcmValue(4, 2, 0) | ch;
                else ch = forcePcmValue(0, 8, 4) | ch;

                if (a1Present) {
                    ch = checkPcmValue(8, 2, 8) | ch;
                    if (vPresent && ghostActive == 1) ch = checkPcmValue(10, 2, 16) | ch;
                    else ch = forcePcmValue(16, 8, 4) | ch;
                }
                else {
                    ch = forcePcmValue(8, 8, 4) | ch;
                    ch = forcePcmValue(16, 8, 4) | ch;
                }
                ch = checkPcmValue(0, 2, 24) | ch;
                break;
            }
        }

        // On any change the whole array is reported and the virtual locks recomputed.
        if (ch) {
            exMap.put("aPCMStatus", new MTParameter(pcmValue, 1, true, 1));
            processVirtualLocks(exMap);
        }
        return ch;
    }
    /**
     * Chooses which PCM entries drive the virtual locks for the current bus configuration.
     */
    private void processVirtualLocks(HashMap exMap) {
        if (abus_status == 0 || abus_status == 1) checkA1Locks(exMap);
        else if (abus_status == 2) {
            checkA1Locks(exMap);
            checkVA1Locks(exMap);
        }
        else {
            checkA2Locks(exMap);
        }
    }
    /**
     * Entries 12 and 14 drive locks 2 and 3, so channel pairs 4-5 and 6-7. A non-zero PCM value
     * sets the lock and disables those channels' parameters; for example pcmValue[12] = 2 disables
     * channels 4 and 5.
     */
    private void checkA1Locks(HashMap exMap) {
        int i = 12;
        int idxLock = 2;
        while (i < 16) {
            int v = pcmValue[i] == 0 ? 0 : 1;
            if (audProc_virtualLocks[idxLock] != v) {
                audProc_virtualLocks[idxLock] = v;
                changeAProcParam(idxLock * 2, audProc_virtualLocks[idxLock] == 0, exMap);
            }
            i += 2;
            idxLock++;
        }
    }
    /**
     * Entries 16, 18, 20 and 22 drive locks 4..7, so channels 8..15.
     */
    private void checkVA1Locks(HashMap exMap) {
        int i = 16;
        int idxLock = 4;
        while (i < 24) {
            int v = pcmValue[i] == 0 ? 0 : 1;
            if (audProc_virtualLocks[idxLock] != v) {
                audProc_virtualLocks[idxLock] = v;
                changeAProcParam(idxLock * 2, audProc_virtualLocks[idxLock] == 0, exMap);
            }
            i += 2;
            idxLock++;
        }

    }
    /**
     * Entries 28 and 30 drive locks 2 and 3, the same channels as checkA1Locks.
     */
    private void checkA2Locks(HashMap exMap) {
        int i = 28;
        int idxLock = 2;
        while (i < 32) {
            int v = pcmValue[i] == 0 ? 0 : 1;
            if (audProc_virtualLocks[idxLock] != v) {
                audProc_virtualLocks[idxLock] = v;
                changeAProcParam(idxLock * 2, audProc_virtualLocks[idxLock] == 0, exMap);
            }
            i += 2;
            idxLock++;
        }
    }
    /**
     * enables or disables the audio proc level, phase and delay parameters of a channel
     */
    private void changeAProcParam(int idxCh, boolean on, HashMap exMap) {
        // Audio Lvl
        changeParam(exMap, AUDIO_LVL_KEYS_I[idxCh], on, null);
        // Both channels of a pair share one level object and one phase object, so the updated
        // entry of idxCh is reported again under the key of idxCh + 1.
        exMap.put(AUDIO_LVL_KEYS_I[idxCh + 1], parameters.get(AUDIO_LVL_KEYS_I[idxCh]));

        // Audio Phase
        changeParam(exMap, AUDIO_PHASE_KEYS_I[idxCh], on, null);
        exMap.put(AUDIO_PHASE_KEYS_I[idxCh + 1], parameters.get(AUDIO_PHASE_KEYS_I[idxCh]));

        // Delay parameters are separate objects per channel; the ones of idxCh + 1 are changed
        // directly and reported only when their state flips.
        MTParameter p = (MTParameter) parameters.get(AUDIO_DLY_C_KEYS_I[idxCh + 1]);
        if (p != null) {
            if (p.isEnabled() != on) {
                p.setEnabled(on);
                exMap.put(AUDIO_DLY_C_KEYS_I[idxCh + 1], p);
            }
        }

        p = (MTParameter) parameters.get(AUDIO_DLY_F_KEYS_I[idxCh + 1]);
        if (p != null) {
            if (p.isEnabled() != on) {
                p.setEnabled(on);
                exMap.put(AUDIO_DLY_F_KEYS_I[idxCh + 1], p);
            }
        }

    }


	// alarm key -> { alarm byte index, bit index }
	static void initMapAccessIndxAlarm ( ) {
		// Each entry is { byte offset in the alarm configuration block, column }; setLedLevel adds
		// 2 to the offset for the command header. Keys given the same array share one column, so
		// changing one key's level changes all of them.
		mapAccessIndxAlarm.put( "dAbusRefError", new byte[] { 0, 0});
		mapAccessIndxAlarm.put( "dFrameRefError", new byte[] { 0, 1});
		mapAccessIndxAlarm.put( "aStatusAES1", new byte[] { 0, 2});
		mapAccessIndxAlarm.put( "aStatusAES2", new byte[] { 0, 2});
		mapAccessIndxAlarm.put( "aBiphaseErr", new byte[] { 0, 3});
		mapAccessIndxAlarm.put( "aBiphaseErr_2", new byte[] { 0, 3});
		mapAccessIndxAlarm.put( "aParityErr", new byte[] { 0, 4});
		mapAccessIndxAlarm.put( "aParityErr_2", new byte[] { 0, 4});
		mapAccessIndxAlarm.put( "aCRCCErr", new byte[] { 0, 5});
		mapAccessIndxAlarm.put( "aCRCCErr_2", new byte[] { 0, 5});
		mapAccessIndxAlarm.put( "aInvalid", new byte[] { 0, 6});
		mapAccessIndxAlarm.put( "aInvalid_2", new byte[] { 0, 6});

		mapAccessIndxAlarm.put( NSD_KEYS[0], new byte[] { 2, 7});

		{
			int idxAlarm=1;
			for ( int idx=0; idx<7; idx++, idxAlarm++ )
				mapAccessIndxAlarm.put( NSD_KEYS[idxAlarm], new byte[] { 2, (byte)idx});
		}

		mapAccessIndxAlarm.put( ABUS_NSD_KEYS[0], new byte[] { 4, 7});
		{
			int idxAlarm=1;
			for ( int idx=0; idx<7; idx++, idxAlarm++)
				mapAccessIndxAlarm.put( ABUS_NSD_KEYS[idxAlarm], new byte[] { 4, (byte)idx});
		}

		{
			byte b[] = new byte[] { 4, 7};
			for ( int idx=0; idx<4; idx++ )
				mapAccessIndxAlarm.put( OVRLOAD_IN[idx], b);
		}

		{
			byte b[] = new byte[] { 6, 0};
			for ( int idx=0; idx<8; idx++)
				mapAccessIndxAlarm.put( OVRLOAD_PROC[idx], b);
		}

		{
			byte b[] = new byte[] { 6, 1};
			for ( int idx=0; idx<4; idx++)
				mapAccessIndxAlarm.put( AUD_TESTS[idx], b);
		}

		{
			byte b[] = new byte[] { 6, 2};
			for ( int idx=0; idx<4; idx++)
				mapAccessIndxAlarm.put( AUD_MUTE_MIX_KEYS[idx], b);
		}
	}
	/**
	 * Creates every alarm, registers each in mapAccessAlarms, and builds the group tree published
	 * as dServiceAlarmGroup. The AES no-lock alarms get the other four AES alarms of the same
	 * input as dependents.
	 */
	private void initAlarms () 
	{
		final String device = "UAP-1781";
		alrmAbusRefError= ServiceAlarmHandler.createGPIAlarm_Critical ( "dAbusRefError", "Abus Reference Error", device, mapAccessAlarms);
		alrmFrameRefError= ServiceAlarmHandler.createGPIAlarm_Critical ( "dFrameRefError", "Frame Reference Error", device, mapAccessAlarms);
		alrmRefError= ServiceAlarmHandler.createGPIAlarm_Critical ( "vAbusDetOut", "Reference Error", device, mapAccessAlarms);

		alrmAesNoLock= new DensiteGPISupportedAlarm[2];
		alrmAesBiPhase= new DensiteGPISupportedAlarm[2];
		alrmAesParity= new DensiteGPISupportedAlarm[2];
		alrmAesCRCC= new DensiteGPISupportedAlarm[2];
		alrmAesValidity= new DensiteGPISupportedAlarm[2];

		alrmAesNoLock[ 0]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aStatusAES1", "AES1 No Lock", device, mapAccessAlarms);
		alrmAesNoLock[ 1]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aStatusAES2", "AES2 No Lock", device, mapAccessAlarms);
		alrmAesBiPhase[ 0]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aBiphaseErr", "AES1 Biphase Error", device, mapAccessAlarms);
		alrmAesBiPhase[ 1]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aBiphaseErr_2", "AES2 Biphase Error", device, mapAccessAlarms);
		alrmAesParity[ 0]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aParityErr", "AES1 Parity Error", device, mapAccessAlarms);
		alrmAesParity[ 1]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aParityErr_2", "AES2 Parity Error", device, mapAccessAlarms);
		alrmAesCRCC[ 0]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aCRCCErr", "AES1 CRCC Error", device, mapAccessAlarms);
		alrmAesCRCC[ 1]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aCRCCErr_2", "AES2 CRCC Error", device, mapAccessAlarms);
		alrmAesValidity[ 0]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aInvalid", "AES1 Validity Error", device, mapAccessAlarms);
		alrmAesValidity[ 1]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aInvalid_2", "AES2 Validity Error", device, mapAccessAlarms);

		alrmAesNoLock[ 0].addAlarmDependent(alrmAesBiPhase[ 0]);
		alrmAesNoLock[ 0].addAlarmDependent(alrmAesParity[ 0]);
		alrmAesNoLock[ 0].addAlarmDependent(alrmAesCRCC[ 0]);
		alrmAesNoLock[ 0].addAlarmDependent(alrmAesValidity[ 0]);

		alrmAesNoLock[ 1].addAlarmDependent(alrmAesBiPhase[ 1]);
		alrmAesNoLock[ 1].addAlarmDependent(alrmAesParity[ 1]);
		alrmAesNoLock[ 1].addAlarmDependent(alrmAesCRCC[ 1]);
		alrmAesNoLock[ 1].addAlarmDependent(alrmAesValidity[ 1]);

		alrmInStatus= new DensiteGPISupportedAlarm[8];
		for ( int i= 0; i < 8; i++ )
			alrmInStatus[i]= ServiceAlarmHandler.createGPIAlarm_Critical ( 
					NSD_KEYS[i], 
					NSD_ALARM_NAME[i], 
					device, 
					mapAccessAlarms);

		alrmAbusInStatus= new DensiteGPISupportedAlarm[8];
		for ( int i=0; i < 8; i++ )
			alrmAbusInStatus[i]= ServiceAlarmHandler.createGPIAlarm_Critical ( 
					ABUS_NSD_KEYS[i], 
					ABUS_NSD_ALARM_NAME[i], 
					device, 
					mapAccessAlarms);

		alrmOverloadAnalogIn= new DensiteGPISupportedAlarm [ 4];
		for ( int i=0; i < 4; i++ )
			alrmOverloadAnalogIn[i]= ServiceAlarmHandler.createGPIAlarm_Critical ( 
					OVRLOAD_IN[i], 
					OVERLOAD_ANALOG_IN_ALARM_NAME[i], 
					device, 
					mapAccessAlarms);

		// Sixteen processing mute alarms, named from INPUT_CHANNELS and keyed by AUDIO_MUTE_KEYS.
		for ( int i= 0; i < ch_procMute.length; i++ ){
			ch_procMute[i]= ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
					AUDIO_MUTE_KEYS[ i], 
					new StringBuffer().append( INPUT_CHANNELS[i]).append(" Proc. Mute").toString(),
					device, 
					mapAccessAlarms);
		}

		alrmOverloadProc= new DensiteGPISupportedAlarm[ 16];
		for ( int i=0; i < alrmOverloadProc.length; i++ ){
			alrmOverloadProc[i]= ServiceAlarmHandler.createGPIAlarm_Critical( OVRLOAD_PROC[i], 
					new StringBuffer().append(INPUT_CHANNELS[i]).append(" Overload").toString(), 
					device, 
					mapAccessAlarms);
		}

		alrmTone= new DensiteGPISupportedAlarm[ 4];
		for ( int i= 0; i < 4; i++ )
			alrmTone[i]= ServiceAlarmHandler.createGPIAlarm_Critical( AUD_TESTS[i], TONE_ALARM_NAME[i], device, mapAccessAlarms);

		alrmMute= new DensiteGPISupportedAlarm[ 8];
		for ( int i= 0; i < 8; i++ )
			alrmMute[i]= ServiceAlarmHandler.createGPIAlarm_Critical( AUD_MUTE_MIX_KEYS[i], MIXER_MUTE_ALARM_NAME[i], device, mapAccessAlarms);

		alrmOverloadMixer= new OverallStatusSupportedAlarm[ 8];
		for ( int i= 0; i < 8; i++ )
			alrmOverloadMixer[i]= ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
					OVRLOAD_MIXER[i], 
					CHENNELS_OVERLOAD_MIXER[ i], 
					device, 
					mapAccessAlarms);

		csTextAlarm= ServiceAlarmHandler.createTextAlarm( "dCardSystemConfig", LEX.GenericTitles[245], device, mapAccessAlarms);
		log_audioCardPresence= ServiceAlarmHandler.createOverallStatusAlarm_Critical( "aAbusDetExternal", "Other Audio Card Presence", device, mapAccessAlarms);
		log_videoCardPresence= ServiceAlarmHandler.createOverallStatusAlarm_Critical( "vAbusDetOut2", "Video Card Presence ( V )", device, mapAccessAlarms);

		// Root group; the input, processing, reference, mixer, test and card groups and the LED
		// alarm hang under it.
		alarmGrp= new ServiceAlarmGroup ("dServiceAlarmGroup", device);

		// GRP_IN
		ServiceAlarmGroup grpIn= new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
		alarmGrp.addAlarmGroup( grpIn);

		// GRP_AES
		ServiceAlarmGroup grpInAES= new ServiceAlarmGroup ( "GRP_IN_AES", LEX.GenericAlarmGroupNames[12]);
		ServiceAlarmGroup grpInAES1= new ServiceAlarmGroup ( "GRP_IN_AES1", "AES1");
		ServiceAlarmGroup grpInAES2= new ServiceAlarmGroup ( "GRP_IN_AES1", "AES2");

		// GRP_ABUS_ST
		ServiceAlarmGroup grpInABUS_ST= new ServiceAlarmGroup ( "GRP_IN_ABUS_ST", LEX.GenericAlarmGroupNames[14]);

		// GRP_OV
		ServiceAlarmGroup grpInOV= new ServiceAlarmGroup ( "GRP_IN_OV", LEX.GenericAlarmGroupNames[15]);

		grpIn.addAlarmGroup(grpInAES);
		grpIn.addAlarmGroup(grpInABUS_ST);
		grpIn.addAlarmGroup(grpInOV);


		// AES
		grpInAES.addAlarmGroup( grpInAES1);
		grpInAES.addAlarmGroup( grpInAES2);

		grpInAES1.addLeafAlarm ( alrmAesNoLock[ 0]);
		grpInAES1.addLeafAlarm ( alrmAesBiPhase[ 0]);
		grpInAES1.addLeafAlarm ( alrmAesParity[ 0]);
		grpInAES1.addLeafAlarm ( alrmAesCRCC[ 0]);
		grpInAES1.addLeafAlarm ( alrmAesValidity[ 0]);


		grpInAES2.addLeafAlarm ( alrmAesNoLock[ 1]);
		grpInAES2.addLeafAlarm ( alrmAesBiPhase[ 1]);
		grpInAES2.addLeafAlarm ( alrmAesParity[ 1]);
		grpInAES2.addLeafAlarm ( alrmAesCRCC[ 1]);
		grpInAES2.addLeafAlarm ( alrmAesValidity[ 1]);

		// Abus Status
		for ( int i=0; i < alrmAbusInStatus.length; i++ )
			grpInABUS_ST.addLeafAlarm ( alrmAbusInStatus[i]);

		for ( int i=0; i <alrmOverloadAnalogIn.length; i++ )
			grpInOV.addLeafAlarm(alrmOverloadAnalogIn[i]);


		ServiceAlarmGroup grpProc= new ServiceAlarmGroup ( "GRP_PROC", LEX.GenericAlarmGroupNames[28]);
		alarmGrp.addAlarmGroup( grpProc);

		ServiceAlarmGroup grpInST= new ServiceAlarmGroup ( "GRP_IN_ST", "CH. Silence");
		ServiceAlarmGroup grpProcMute= new ServiceAlarmGroup ( "GRP_PROC_MUTE", "Proc. Mute");
		ServiceAlarmGroup grpOvproc= new ServiceAlarmGroup ( "GRP_OV_PROC", LEX.GenericAlarmGroupNames[16]);

		grpProc.addAlarmGroup( grpInST);
		grpProc.addAlarmGroup( grpProcMute);
		grpProc.addAlarmGroup( grpOvproc);

		for ( int i=0; i<alrmInStatus.length; i++ )
			grpInST.addLeafAlarm( alrmInStatus[i]);

		for ( int i=0; i<ch_procMute.length; i++)
			grpProcMute.addLeafAlarm( ch_procMute[i]);

		for ( int i=0; i < alrmOverloadProc.length; i++)
			grpOvproc.addLeafAlarm( alrmOverloadProc[i]);

		// GRP_REF
		ServiceAlarmGroup grpRef= new ServiceAlarmGroup ( "GRP_REF", LEX.GenericAlarmGroupNames[1]);
		alarmGrp.addAlarmGroup( grpRef);

		grpRef.addLeafAlarm( alrmAbusRefError);
		grpRef.addLeafAlarm( alrmFrameRefError);
		grpRef.addLeafAlarm( alrmRefError);

		ServiceAlarmGroup grpMixer= new ServiceAlarmGroup ( "GRP_MIX", LEX.GenericAlarmGroupNames[30]);
		ServiceAlarmGroup grpMixerMute= new ServiceAlarmGroup ( "GRP_MIXER_MUTE", LEX.GenericAlarmGroupNames[20]);
		ServiceAlarmGroup grpMixerOv= new ServiceAlarmGroup ( "GRP_OV_MIX", LEX.GenericAlarmGroupNames[17]);
		alarmGrp.addAlarmGroup( grpMixer);
		grpMixer.addAlarmGroup( grpMixerMute);
		grpMixer.addAlarmGroup( grpMixerOv);

		for ( int i=0; i<alrmMute.length; i++ )
			grpMixerMute.addLeafAlarm( alrmMute[i]);

		for ( int i=0; i < alrmOverloadMixer.length; i++ )
			grpMixerOv.addLeafAlarm( alrmOverloadMixer[i]);

		// GRP_TEST
		ServiceAlarmGroup grpTone= new ServiceAlarmGroup ( "GRP_TEST", LEX.GenericAlarmGroupNames[2]);
		alarmGrp.addAlarmGroup( grpTone);

		for ( int i=0; i< alrmTone.length; i++ )
			grpTone.addLeafAlarm( alrmTone[i]);

		// GRP_CARD_SYSTEM
		ServiceAlarmGroup grpCardSystem= new ServiceAlarmGroup ( "GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5]);
		alarmGrp.addAlarmGroup( grpCardSystem);

		grpCardSystem.addLeafAlarm( csTextAlarm);
		grpCardSystem.addLeafAlarm( log_videoCardPresence);
		grpCardSystem.addLeafAlarm( log_audioCardPresence);

		cardLedAlarm= ServiceAlarmHandler.createLedStatusAlarm( device);

		// GRP LED
		alarmGrp.addLeafAlarm( cardLedAlarm);

		parameters.put("dServiceAlarmGroup", alarmGrp);
		// The LED alarm is registered last, under its own key.
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}


    // Parses the alarm status bytes and updates the alarms accordingly
    private boolean _1021(byte[] bytes, HashMap exMap) {
      alarmBytes = bytes;
      alarmCommandList.clear();
      int val = DensiteByteParser.valueOfColumn(bytes, 0, 2, 0);
      checkAlarmConfig(alrmAbusRefError, val, alarmCommandList);
      val = DensiteByteParser.valueOfColumn(bytes, 0, 2, 1);
      checkAlarmConfig(alrmFrameRefError, val, alarmCommandList);
      val = DensiteByteParser.valueOfColumn(bytes, 0, 2, 2);
      checkAlarmConfig(alrmAesNoLock[0], val, alarmCommandList);
      checkAlarmConfig(alrmAesNoLock[1], val, alarmCommandList);
      val = DensiteByteParser.valueOfColumn(bytes, 0, 2, 3);
      checkAlarmConfig(alrmAesBiPhase[0], val, alarmCommandList);
      checkAlarmConfig(alrmAesBiPhase[1], val, alarmCommandList);
      val = DensiteByteParser.valueOfColumn(bytes, 0, 2, 4);
      checkAlarmConfig(alrmAesParity[0], val, alarmCommandList);
      checkAlarmConfig(alrmAesParity[1], val, alarmCommandList);
      val = DensiteByteParser.valueOfColumn(bytes, 0, 2, 5);
      checkAlarmConfig(alrmAesCRCC[0], val, alarmCommandList);
      checkAlarmConfig(alrmAesCRCC[1], val, alarmCommandList);
      val = DensiteByteParser.valueOfColumn(bytes, 0, 2, 6);
      checkAlarmConfig(alrmAesValidity[0], val, alarmCommandList);
      checkAlarmConfig(alrmAesValidity[1], val, alarmCommandList);
      val = DensiteByteParser.valueOfColumn(bytes, 0, 2, 7);
      checkAlarmConfig(alrmInStatus[0], val, alarmCommandList);
      for (int idxAlarm = 1, idxBit=0; idxBit<7; idxBit++, idxAlarm++) {
        val = DensiteByteParser.valueOfColumn(bytes, 2, 2, idxBit);
        checkAlarmConfig(alrmInStatus[idxAlarm], val, alarmCommandList);
      }
      val = DensiteByteParser.valueOfColumn(bytes, 2, 2, 7);
      checkAlarmConfig(alrmAbusInStatus[0], val, alarmCommandList);
      for (int idxAlarm = 1, idxBit=0; idxBit<7; idxBit++, idxAlarm++) {
        val = DensiteByteParser.valueOfColumn(bytes, 4, 2, idxBit);
        checkAlarmConfig(alrmAbusInStatus[idxAlarm], val, alarmCommandList);
      }
      val = DensiteByteParser.valueOfColumn(bytes, 4, 2, 7);
      for (int i=0; i<alrmOverloadAnalogIn.length; i++)
        checkAlarmConfig(alrmOverloadAnalogIn[i], val, alarmCommandList);

      val = DensiteByteParser.valueOfColumn(bytes, 6, 2, 0);
      for (int i=0; i<alrmOverloadProc.length; i++)
        checkAlarmConfig(alrmOverloadProc[i], val, alarmCommandList);

      val = DensiteByteParser.valueOfColumn(bytes, 6, 2, 1);
      for (int i=0; i<alrmTone.length; i++)
        checkAlarmConfig(alrmTone[i], val, alarmCommandList);
      val = DensiteByteParser.valueOfColumn(bytes, 6, 2, 2);
      for (int i=0; i<alrmMute.length; i++)
        checkAlarmConfig(alrmMute[i], val, alarmCommandList);
      if (allDataReady)
        ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, exMap);
      return true;
    }
    /**
     * The level is converted to the card's value before it is written.
     */
    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
      level = MTDensiteService.getCardValFromGSMAlamLevel(level);
      setLedLevel(alarm, level);
    }
    /**
     * Disabling writes level 0; enabling writes the alarm's converted current level.
     */
    public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
      byte level = enabled? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()): (byte)0;
      setLedLevel(alarm, level);
    }
    /**
     * Builds the configuration command from the last received block with only this alarm's column
     * changed; keys without a map entry send nothing.
     */
    private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level) {
      byte[] index = (byte[]) mapAccessIndxAlarm.get(alarm.getKey());
      if (index != null) {
        byte[] msg = new byte[10];
        msg[0] = (byte) 0x10;
        msg[1] = 0x22;
        System.arraycopy(alarmBytes, 0, msg, 2, 8);
        DensiteByteParser.setValueToColumn(msg, index[0]+2, 2, index[1], level);
        setCommand(4130, msg, alarm.getKey(), false);
      }
    }
    // service alarm copy

    public boolean copyServiceAlarmGroup(ServiceAlarmGroup alarmGroup) {
      return copyGSM_Overall(alarmGroup);
    }
    /**
     * Copies the settings of every alarm from the given group by key, gathers a command for each
     * alarm that changed, plus the LED alarm, and sends them in one batch. Returns true when
     * something changed and false on an unsupported parameter.
     */
    private boolean copyGSM_Overall(ServiceAlarmGroup alarmGroup) {
      try {
        ArrayList commandList = new ArrayList();
        copyGSM_Overall(commandList, alarmGroup, "dAbusRefError", alrmAbusRefError);
        copyGSM_Overall(commandList, alarmGroup, "dFrameRefError", alrmFrameRefError);
        copyGSM_Overall(commandList, alarmGroup, "vAbusDetOut", alrmRefError);
        copyGSM_Overall(commandList, alarmGroup, "aStatusAES1", alrmAesNoLock[0]);
        copyGSM_Overall(commandList, alarmGroup, "aStatusAES2", alrmAesNoLock[1]);
        copyGSM_Overall(commandList, alarmGroup, "aBiphaseErr", alrmAesBiPhase[0]);
        copyGSM_Overall(commandList, alarmGroup, "aBiphaseErr_2", alrmAesBiPhase[1]);
        copyGSM_Overall(commandList, alarmGroup, "aParityErr", alrmAesParity[0]);
        copyGSM_Overall(commandList, alarmGroup, "aParityErr_2", alrmAesParity[1]);
        copyGSM_Overall(commandList, alarmGroup, "aCRCCErr", alrmAesCRCC[0]);
        copyGSM_Overall(commandList, alarmGroup, "aCRCCErr_2", alrmAesCRCC[1]);
        copyGSM_Overall(commandList, alarmGroup, "aInvalid", alrmAesValidity[0]);
        copyGSM_Overall(commandList, alarmGroup, "aInvalid_2", alrmAesValidity[1]);
        copyGSM_Overall(commandList, alarmGroup, NSD_KEYS, alrmInStatus);
        copyGSM_Overall(commandList, alarmGroup, ABUS_NSD_KEYS, alrmAbusInStatus);
        copyGSM_Overall(commandList, alarmGroup, OVRLOAD_IN, alrmOverloadAnalogIn);
        copyGSM_Overall(commandList, alarmGroup, OVRLOAD_PROC, alrmOverloadProc);
        copyGSM_Overall(commandList, alarmGroup, AUD_TESTS, alrmTone);
        copyGSM_Overall(commandList, alarmGroup, AUD_MUTE_MIX_KEYS, alrmMute);
        copyGSM_Overall(commandList, alarmGroup, OVRLOAD_MIXER, alrmOverloadMixer);
        if (copyLedAlarm(cardLedAlarm, alarmGroup))
          commandList.add(cardLedAlarm.getServiceAlarmCommand(false));
        if (commandList.size() > 0) {
          ServiceAlarmCommand[] commands = new ServiceAlarmCommand[commandList.size()];
          commandList.toArray(commands);
          notifyAlarmCommands(commands);
        }
        return (commandList.size() > 0);
      } catch (UnsupportedAlarmParameterException upEx) {
        log.error("copyGSM_Overall", upEx);
      }
      return false;
    }
    /**
     * Both copy steps run so that one change does not skip the other, and one command per changed
     * alarm is added.
     */
    private void copyGSM_Overall(ArrayList commandList, ServiceAlarmGroup alarmGroup, String srcAlarmKey, OverallStatusSupportedAlarm destAlarm) throws UnsupportedAlarmParameterException {
      OverallStatusSupportedAlarm srcAlarm = (OverallStatusSupportedAlarm)alarmGroup.getServiceAlarmByKey(srcAlarmKey);
      boolean changed = serviceAlarmHandler.copyAlarm_GSM(srcAlarm, destAlarm);
      changed = serviceAlarmHandler.copyAlarm_OverallStatus(srcAlarm, destAlarm) || changed;
      if (changed)
        commandList.add(destAlarm.getServiceAlarmCommand(false));
    }
    /**
     * The key and alarm arrays are parallel; the key array's length drives the loop.
     */
    private void copyGSM_Overall(ArrayList commandList, ServiceAlarmGroup alarmGroup, String[] srcAlarmKey, OverallStatusSupportedAlarm[] destAlarm) throws UnsupportedAlarmParameterException {
      for (int i=0; i<srcAlarmKey.length; i++)
        copyGSM_Overall(commandList, alarmGroup, srcAlarmKey[i], destAlarm[i]);
    }
    /**
     * Compares local bytes 0..3 with bytes 2..5 of the other array, stopping at the first
     * difference, then the low three bits of local bytes 6 and 7 with bytes 8 and 9; the offset of
     * 2 matches the command header used by setLedLevel.
     */
    private boolean isBytesEquals(byte[] local, byte[] toCopy) {
      boolean ret = true;
      for (int i=0; i<=2 && ret; i++) {
        ret = (local[i] == toCopy[2+i]) &&
              (local[i+1] == toCopy[3+i]);
      }
      if (ret)
        ret = ((local[6]&7) == (toCopy[8]&7)) &&
              ((local[7]&7) == (toCopy[9]&7));
      return ret;
    }
    
}
