package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCP1721_0035Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.services.tools.GenericRowDataProducer;
import com.briberia.icontrol.densite.services.tools.ServiceDataProducerListener;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import com.briberia.icontrol.service.msb.data.MSBRelationData_AES;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.net.InetAddress;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.streaming.tools.rtsp.RTSPSessionRemover;
import com.briberia.icontrol.densite.services.tools.MSBServiceEntryVerifier;
import com.briberia.icontrol.densite.services.tools.MSBTool;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.msb.MSBPersistancyKeys;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import java.util.Iterator;

public class MTDensiteService_35
		extends MTDensiteCardService2
		implements DCP1721_0035Interface, ServiceDataProducerListener, MSBRelationInterface
{
	static Logger log = Logger.getLogger(com.briberia.icontrol.densite.services.MTDensiteService_35.class);

	
	/**
	 * Shared status texts and units; _OK and _ERR label the two states of every per-line status
	 * parameter that addOK_ErrStatus builds.
	 */
	static final String _OK = "OK";

	static final String _ERR = "ERROR";

	static final String _DBFS = "dBFS";

	static final String _OFF = "OFF";

	static final String _ON = "ON";

	static final String _96kHz = "96 kHz";

	static final String _88p2kHz = "88.2 kHz";

	static final String _48kHz = "48 kHz";

	static final String _44p1kHz = "44.1 kHz";

	static final String _32kHz = "32 kHz";

	static final String _USER_DEFINED = "User Defined";
	// OVERRIDING
		
	final static String[] AES_PRES 	= { "OK","Validity Error","CRCC Error","Parity Error","Biphase Error","No Lock"};
	/**
	 * AES_PRES and AES_FREQ are indexed by aesPres and aesFreq as decoded in _1061;
	 * processInputStatus joins them into the input status text, so their order must follow that
	 * decoding, e.g. aesPres 0 with aesFreq 3 gives "OK [ Freq: 48 kHz ]".
	 */
	final static String[] AES_FREQ 	= { "Out Of Range","96 kHz","88.2 kHz","48 kHz","44.1 kHz","32 kHz"};
	/**
	 * Choice labels for alarm-condition parameters; each list is handed to addChoice, so a label's
	 * position is the integer the client writes and the card reports, e.g. _alarmFreq position 3
	 * is "48 kHz".
	 */
	static final String[]				_alarmFreq={"OFF","96 kHz","88.2 kHz","48 kHz","44.1 kHz","32 kHz"};
	static final String[]				_alarmChUse={"PRO"};
    static final String[]				_alarmChPCM={"OFF","Linear","Non Linear"};
    static final String[]				_alarmChEmph={"OFF","N/I","None","50/15","J.17"};
    static final String[]				_alarmChFreqMode={"OFF","N/I","Unlock"};
    /**
     * Channel status condition lists; each begins with "OFF" except _alarmChUse, whose only entry
     * is "PRO". getParamInfos also reuses some of their later entries as status texts.
     */
    static final String[]				_alarmChFreq={"OFF","N/I","96 kHz","88.2 kHz","48 kHz","44.1 kHz","32 kHz"};
    static final String[]				_alarmChMode={"OFF","N/I","Stereo","2 Ch","Single"}; 
    static final String[]				_alarmChUserBits={"OFF","N/I","192 bits","AES18"};
    static final String[]				_alarmChAuxBits={"OFF","20 Not Def","24 Main Aud","20 Single"};
    static final String[]				_alarmChWordLen={"OFF","N/I","24 bits","20 bits","18 bits","16 bits"};
    static final String[]				_alarmChRef={"OFF","Not Ref","Grade 1","Grade 2"};

	/**
	 * Sample rate names in the card's order; getParamInfos places them behind an "N/I" entry, so
	 * the value 3 published by _1071 shows chStateSR[2], "48 kHz".
	 */
	static final String[] chStateSR =
	{
	        _96kHz, _88p2kHz, _48kHz, _44p1kHz, _32kHz, "24 kHz",
	        "192 kHz", "22.05 kHz", "176.4 kHz", "96/1.001 kHz", "88.2/1.001 kHz",
	        "48/1.001 kHz", "44.1/1.001 kHz", "32/1.001 kHz", "24/1.001 kHz",
	        "192/1.001 kHz", "22.05/1.001 kHz", "176.4/1.001 kHz"
	};

	/**
	 * Channel mode names in the card's order, likewise shifted by one behind "N/I" in the 15-entry
	 * Channel Mode status list that _1071 indexes.
	 */
	static final String[] chStateMode =
	{
	        "Stereo", "Two-Channel", "Single-Channel", "Primary/Secondary",
	        _USER_DEFINED, "Single/Double Sampl. Freq.", "Single/Double Sampl. Freq./Left",
	        "Single/Double Sampl. Freq./Right", "Multichannel Mode 0",
	        "Multichannel Mode 1", "Multichannel Mode 2", "Multichannel Mode 3",
	        "Multichannel User Defined", "Multichannel Undefined"
	};

	/**
	 * One critical alarm per monitored line, same index as configParam_ST; checkLog raises or
	 * clears entry i through dispatchAlarm.
	 */
	private OverallStatusSupportedAlarm[] logID_status;

	/**
	 * Stream name, the card token plus "_A", set in getParamInfos; it names the RTP transmitter,
	 * appears in the RTSP URL and is the key used to drop RTSP sessions when the stream format
	 * changes.
	 */
	private String audioToken;

	/**
	 * Service creation time in milliseconds, handed to LatchUtilities.computeClientLatchData
	 * whenever a client asks for its latch data.
	 */
	private long startTime = System.currentTimeMillis();

	/**
	 * Display names of the eighteen lines, used as alarm descriptions in initAlarms and as titles
	 * of the per-line _ST_INFO status parameters.
	 */
	private static String[] probeParamString =
	{ "Aes Carrier", "Ch1 Status", "Ch2 Status", "Ch1 Overload", "Ch2 Overload",
	        "Ch1 Max Level", "Ch2 Max Level", "Ch1 Min Level", "Ch2 Min Level",
	        "Ch1 Silence", "Ch2 Silence", "Ch1 Min Dynamics", "Ch2 Min Dynamics",
	        "Ch1 Slicing", "Ch2 Slicing", "Phase", "Stereo Width", "Imbalance" };

	/**
	 * Key stems per line; client keys are a stem plus a suffix such as _E, _V, _D, _O, _I, _RST or
	 * _ST_INFO. findParam and the _RST branch of setParam take the first stem that prefixes a key,
	 * so no stem may be a prefix of a later one.
	 */
	private static String[] configParam =
	{ "aAesCarrier", "aChan1_status", "aChan2_status", "aChan1_ovld", "aChan2_ovld",
	        "aChan1_mxLvl", "aChan2_mxLvl", "aChan1_mnLvl", "aChan2_mnLvl",
	        "aChan1_sil", "aChan2_sil", "aChan1_mnDyna", "aChan2_mnDyna",
	        "aChan1_slicing", "aChan2_slicing", "aPhase", "aStWidth", "aImbalance" };

	/**
	 * Keys of the per-line alarm status (0 ok, 1 error) published by _1008 and reset by _1061;
	 * initAlarms uses them as alarm keys too.
	 */
	private static String[] configParam_ST =
	{ "aAesCarrier_ST", "aChan1_status_ST", "aChan2_status_ST", "aChan1_ovld_ST",
	        "aChan2_ovld_ST", "aChan1_mxLvl_ST", "aChan2_mxLvl_ST", "aChan1_mnLvl_ST",
	        "aChan2_mnLvl_ST", "aChan1_sil_ST", "aChan2_sil_ST", "aChan1_mnDyna_ST",
	        "aChan2_mnDyna_ST", "aChan1_slicing_ST", "aChan2_slicing_ST", "aPhase_ST",
	        "aStWidth_ST", "aImbalance_ST" };
	/** Status parameters queried at initialization. */
	private static int[] densiteCommandParam = new int[]
		{
			0x10, 0x11,
			0x21, 0x12,
			0x22, 0x13,
			0x23, 0x14,
			0x24, 0x15,
			0x25, 0x16,
			0x26, 0x17,
			0x27, 0x18,
			0x19, 0x1A
		};

    /**
     * Last error bit per line from _1008, -1 until the first report; checkLog and checkGlobalAlarm
     * do nothing while status[0] is -1, and getParameter saves this array as a client's latch
     * baseline.
     */
    private int								status[]={
    												-1,-1,-1,-1,-1,-1,
    												-1,-1,-1,-1,-1,-1,
    												-1,-1,-1,-1,-1,-1};
  /**
   * Last value dispatched per alarm: -1 mode off, -2 uncertain, otherwise the error bit. The start
   * value -3 is never computed by checkLog, so the first evaluation of each line always
   * dispatches.
   */
  private int[] logValues = { -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3,};

  /**
   * Enable flag per line (0 or 1) decoded by checkMode, -1 until reported;
   * processStatusActivation, checkLog, checkGlobalAlarm and getLock read it.
   */
  private int[] modes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	/**
	 * Raw duration, occurrence and interval bytes per line as last read; setters copy them
	 * unchanged into every frame so only the targeted field changes. Durations are stored capped
	 * at 90 and occurrences at 16, while intervals keep the card's encoded byte.
	 */
	private int[] durations = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] occurencies = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] intervals = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
  /**
   * Intervals decoded by checkInterval to the linear scale 1..83 (encoded 129..152 become 60..83);
   * getLock takes the locked-pair interval offsets from this array rather than from the encoded
   * bytes.
   */
  private int[] intervalsSoft = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

	private byte[] modeByte = new byte[11];

  // initial "unset" marker for the line values
	// default value before any value is received
	private int m = 100000;
  private int[] values = {
      m, m, m, m, m, m, m, m, m, m, m, m, m, m, m,};

    /**
     * Six carrier condition bytes from the line-0 status reply (bytes 5..10); setCarrier and the
     * line-0 branches of setMode, setDuration, setOccurency and setInterval resend them verbatim.
     */
    private int[] aes_val = { -1, -1, -1, -1, -1, -1 };

  /**
   * Per channel, the ten status fields taken from data[5]..data[14] in that order.
   */
	// ch values
	private int[][] chStatVal = { { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 }, { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 } };
	/**
	 * Raw four-byte source and destination labels per channel from the channel status reply; bit 7
	 * of the first byte set means the check is off, and the setters copy these bytes into every
	 * channel frame.
	 */
	private byte[][] src = { { -1, -1, -1, -1 }, { -1, -1, -1, -1 } };
	private byte[][] dest = { { -1, -1, -1, -1 }, { -1, -1, -1, -1 } };
  /**
   * 1 when the source or destination check is enabled, 0 when disabled, -1 before the first reply;
   * setChanStatus_ChVal keeps this state when it writes a new label.
   */
  private int[] srcE = {-1, -1};
  private int[] destE = {-1, -1};

	/**
	 * Rear type from bits 0..1 of the 0x0009 reply; the value 3 makes the input status read "No
	 * Rear" and disables the line alarms.
	 */
	private int rearVal = -1;

	/**
	 * Monitor selection from the 0x002E reply, -1 until known; kept only to suppress unchanged
	 * updates.
	 */
	private int monitorSelVal = -1;

	/**
	 * Meter enable from the 0x1041 reply: 1 starts the transmitter and 0 stops it through
	 * checkTransmitter; setMeterFrequency is refused while it is 0.
	 */
	private int meterEnVal = -1;

	private int meterPriorityVal = -1;

	/**
	 * Meter speed choice 0..2, computed as 10 minus the card byte, so card bytes 10, 9 and 8 give
	 * Slow, Medium and Fast.
	 */
	private int meterFreqVal = -1;

	/**
	 * Stream enable from 0x1051 and test flag from 0x00B3; processAudioTransmitter combines them
	 * into the aStream_E choice once both are known.
	 */
	private int streamEnVal = -1;

	private int testVal = -1;

	/**
	 * Stream mode and sampling bytes as last reported, echoed back unchanged when the other field
	 * of a 0x1052 command changes.
	 */
	private int streamModeVal = -1;

	private int streamFreqVal = -1;

	/**
	 * Fifth byte of the 0x1051 reply, copied verbatim into byte 6 of every 0x1052 command this
	 * class sends.
	 */
	private byte protectionByte;

	/**
	 * 1 while channel pairs are locked; the duration, occurrence, interval and threshold setters
	 * then also write the partner channel, keeping the offsets stored below.
	 */
	private int lockChannelsVal = 0;
    // differences kept between the two channels of a locked pair
	private int[] diffDurations = { -1, -1, -1, -1, -1, -1, -1 };
	private int[] diffOcc = { -1, -1, -1, -1, -1, -1, -1 };
	private int[] diffInterval = { -1, -1, -1, -1, -1, -1, -1 };

	/**
	 * Locked offsets of the threshold pairs, each equal to the channel-2 UI value minus the
	 * channel-1 UI value; getLock picks the raw subtraction order per kind because some UI values
	 * run against the raw byte (overload UI = 12 - raw) and others with it (slicing UI = raw - 1).
	 */
	private int diffOvldValue = -1;

	private int diffMxLevelValue = -1;

	private int diffMnLevelValue = -1;

	private int diffSilenceValue = -1;

	private int diffMnDynaValue = -1;

	private int diffSlicingValue = -1;
	/**
	 * Decoded channel state from 0x1071, ten fields per channel: format, data type, emphasis,
	 * lock, sample rate, mode, user bits, aux bits, word length, reference. It is separate from
	 * chStatVal, which holds the alarm conditions.
	 */
	private int[][] chStateVal = new int[][]{{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1},{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1}};
	/**
	 * Last origin and destination label bytes from 0x1071, compared byte by byte so the text
	 * parameters are published only on change.
	 */
	private byte[][] orgBytes = new byte[][]{{-1,-1,-1,-1},{-1,-1,-1,-1}};
	private byte[][] destBytes = new byte[][]{{-1,-1,-1,-1},{-1,-1,-1,-1}};

	/**
	 * Meter pipeline: _1044 writes repacked frames into meterStream, which feeds the transmitter
	 * that startALM_MP3Stream creates on audioToken.
	 */
	private GenericRowDataProducer   dataProducer;
	private MTAudioMeterDataStream	meterStream;
    private MTRtpTransmitter         transmitter;
	/**
	 * True between a successful transmitter start and stopStream; while false, _1044 drops meter
	 * frames and send_0Meter does nothing.
	 */
	private boolean tramitterStarted;
	/**
	 * Meter pacing value 150, 120 or 100 set by _1041, -1 until known; it goes into byte 1 of
	 * every frame header, and minWait is freqVal times 13 ms.
	 */
	private int freqVal = -1;

	/**
	 * Shared value that sendRestart posts under restartStream after the stream format changes.
	 */
	private static MTParameter restartStreamParam = new MTParameter(
   			new Integer(1), 1, true, 2);
	
	/**
	 * Whether this card holds stream control, per the last slot notice; setStreamEnabled refuses
	 * to turn the stream or the test on while it is false.
	 */
	private boolean isMySlot = true;

	/**
	 * Per-line last-error time in milliseconds, -1 for none; created once from the first 0x1001
	 * reply and refreshed by _1008 whenever a line enters error.
	 */
	private long[] latchParams;

	/**
	 * Single shared input status parameter; putStatusMessage rewrites its only status entry in
	 * place and republishes the same object.
	 */
	private MTParameter inStatus;

	private int aesPres = -1;

	private int aesFreq = -1;

	/**
	 * Global alarm state last published under dAlarmErrStatus by checkGlobalAlarm.
	 */
	private int alarmVal = -1;

	/**
	 * Idle meter frame of 74 bytes, the size _1044 builds from a 56-byte reply; send_0Meter pushes
	 * it when the input is lost.
	 */
	static byte[] IDLE_METER_RALM = new byte[74];
	
	/**
	 * Index into ServiceConstants.IntegerParams published as fwRev: 2 for major firmware version
	 * 2, else 1.
	 */
	int rev = 0;
	
	// Idle meter frame: fixed 4-byte header, the rest filled with 0x40
	static
	{
		for (int i = 0; i < (IDLE_METER_RALM.length - 4); i++)
		{
			IDLE_METER_RALM[4 + i] = 0x40;
		}
		// The header matches the one _1044 writes except byte 1, fixed here at 0x01 instead of the
		// pacing value.
		IDLE_METER_RALM[0] = (byte) 0x8e;
		IDLE_METER_RALM[1] = 0x01;
		IDLE_METER_RALM[2] = (byte) 0x98;
		IDLE_METER_RALM[3] = 0x00;
	}

	/**
	 * Meter enable and speed persisted under the card token; processPostInit reads them back to
	 * switch the meter on again after a restart.
	 */
	private HashMap dataToSave = new HashMap();

	/**
	 * Time the last meter frame was forwarded; _1044 drops frames closer than minWait to it.
	 */
	private long lastRecRALM;

	private int minWait;

	/**
	 * Set by getProfileData while it waits; _1033 fills pData and clears the flag under
	 * waitProfileObject.
	 */
	private boolean waitForProfile;

	private Object waitProfileObject = new Object();

	private MTProfileData pData;
	
	/**
	 * Set by setProfileData before sending; ackReception or stopCommand clears it, and if it is
	 * still set after the wait the write is marked failed.
	 */
	private boolean waitForWritingProfile;

	private Object waitWritingProfileObject = new Object();
	
	/**
	 * Reported through firmware action 105 in getParameter as result 106.
	 */
	private boolean writeProfileFailed;
	
	private int   profile_length  =  0x99; // 153

	/**
	 * Relation link: msbData describes the single AES1 channel, msbCommand carries destination and
	 * status, and msbNotificationReady turns true once the listener has been told the source is
	 * ready.
	 */
	MSBRelationListener msbRelationListener;

	MSBRelationData_AES msbData;

	MSBRelationCommand_AES msbCommand;

	boolean msbNotificationReady = false;
		
	
	public MTDensiteService_35()
	    throws RemoteException
	{
		// Builds the alarm handler and the input status parameter before any card data exists;
		// inStatus starts as OK with severity 1 until putStatusMessage rewrites it.
		super();
		log.info("Service DCP-1721 Started");
		// setStream and setTest also set this limit to 5 while sending and drop it to 1 afterward.
		maxNackCounter_PROCESS = 5;
		
		createServiceAlarmHandler();
		
		MTStatusInfo stInfo = new MTStatusInfo();
	    stInfo.name = "Input Status";
	    stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(_OK, null, 1);

	    inStatus = new MTParameter(stInfo, 23, true, 1);
	}

	/**
	 * Decides whether a firmware change needs a service restart: true when no version was parsed
	 * yet (majorVersion -1) or when the reparsed major version differs, e.g. 1.x to 2.x returns
	 * true and 2.0 to 2.1 false.
	 */
	public boolean checkForRestart()
	{
		firmware_version = data.firmware_version;
		
		if (majorVersion == -1)
		{
			return true;
		}
		
		int oldMajor = majorVersion;
		
		parseVersion();
		
		showDebugMessage("::checkForRestart oldMajor "+oldMajor+
		        " newMajor "+majorVersion);
		
		if(oldMajor != majorVersion)
		{
			return true;
		}
		
		return false;
	}

	/**
	 * Card-specific start-up: prepares the relation objects, picks rev from the major version,
	 * publishes the lookup entries, builds the meter pipeline and the latch directory, seeds the
	 * persisted meter data, then creates the alarms before calling init().
	 */
	protected void doExtraInit()
	{
	    initializeMSBParameters();	    
	    
		parseVersion();
		
		if(majorVersion ==2)
		{
			rev = 2;
		}
		else
		{
			rev = 1;
		}
		
		Entry[] tmp = new Entry[5];
	    tmp[0] = new Name("DCP-1721");
	    tmp[1] = new Comment("Digital Audio Probe");
	    tmp[2] = new BasicServiceType("densite.DCP1721_35");
	    tmp[3] = new MirandaServiceStatus("OK");
		// The last entry embeds the firmware string so lookup clients can see the running version.
		tmp[4] = new ServiceInfo(
	    		"DCP-1721", "Acme Video Devices Ltd.",
		        "Acme Video Devices Ltd.", "1.00", "DCP-1721",
		        "0724-9900-103 (fw: "+firmware_version+")");

	    entrys = tmp;
	    
	    dataProducer   = new GenericRowDataProducer(this);
	    meterStream    = new MTAudioMeterDataStream(dataProducer);
	    
	    LatchUtilities.createDirectoryForCard(data.token);
	    
	    // Defaults of 0 keep both meter keys present, since processPostInit reads aMeter_freq
	    // whenever it finds aMeter_E set to 1.
	    dataToSave.put("aMeter_E", new Integer(0));
	    dataToSave.put("aMeter_freq", new Integer(0));
	    
	    initAlarms();
	    init();
		
	}

	/**
	 * Creates one critical overall-status alarm per line, in configParam_ST order, and groups them
	 * with the card LED alarm. The leaves go into the group in an order different from their
	 * index, and the group is published under dServiceAlarmGroup and later handed to
	 * initServiceAlarmHandler in processPostInit.
	 */
	private void initAlarms()
	{
		String device = "DCP-1721";
	    logID_status = new OverallStatusSupportedAlarm[configParam_ST.length];

	    for (int i = 0; i < configParam_ST.length; i++)
		{
	        logID_status[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
	                                        configParam_ST[i],probeParamString[i], device,
	                                        mapAccessAlarms);
	    }

		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

	    alarmGrp.addLeafAlarm(logID_status[0]);
	    alarmGrp.addLeafAlarm(logID_status[1]);
	    alarmGrp.addLeafAlarm(logID_status[2]);
		alarmGrp.addLeafAlarm(logID_status[9]);
	    alarmGrp.addLeafAlarm(logID_status[10]);
	    
		alarmGrp.addLeafAlarm(logID_status[7]);
	    alarmGrp.addLeafAlarm(logID_status[8]);
	    alarmGrp.addLeafAlarm(logID_status[5]);
	    alarmGrp.addLeafAlarm(logID_status[6]);

		alarmGrp.addLeafAlarm(logID_status[3]);
	    alarmGrp.addLeafAlarm(logID_status[4]);
	    alarmGrp.addLeafAlarm(logID_status[11]);
	    alarmGrp.addLeafAlarm(logID_status[12]);

		alarmGrp.addLeafAlarm(logID_status[15]);
	    alarmGrp.addLeafAlarm(logID_status[13]);
	    alarmGrp.addLeafAlarm(logID_status[14]);
	    alarmGrp.addLeafAlarm(logID_status[16]);
	    alarmGrp.addLeafAlarm(logID_status[17]);
	    
	    alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

	    
	    parameters.put("dServiceAlarmGroup", alarmGrp);
	    // The LED alarm is registered by key in mapAccessAlarms, where the line alarms were
	    // already registered by createOverallStatusAlarm_Critical.
	    mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

	/**
	 * Stops the base service, releases a thread waiting in setProfileData, and disposes the
	 * transmitter. The waiting loop is not notified; it sees the cleared flag on its next 500 ms
	 * wake.
	 */
	protected void stopCommand()
	{
		super.stopCommand();

		synchronized(waitWritingProfileObject)
        {
		    waitForWritingProfile = false;
        }
		
		try
        {
            if(transmitter != null)
                transmitter.dispose();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
	}

	public void consumerAdded(MTRawDataConsumer consumer)
    {
    }

	public void consumerRemoved(MTRawDataConsumer consumer)
    {
    }


	/**
	 * Brings the transmitter in line with meterEnVal: starts it without a restart notice when
	 * metering is on and it is stopped, stops it when metering is off and it runs; every other
	 * state, including -1, leaves it alone.
	 */
	private void checkTransmitter()
    {
		if (meterEnVal == 1 && !tramitterStarted)
        {
		    startALM_MP3Stream(false);
        }
		else if((meterEnVal == 0) && tramitterStarted)
		{
			try
            {
                stopStream();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
		}
    }

	
	/**
	 * Clears the started flag before stopping, so _1044 stops feeding frames even if stop or
	 * dispose throws.
	 */
	private void stopStream()
	{
		try
	    {
	        tramitterStarted = false;
	        transmitter.stop();
	        transmitter.dispose();
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Creates a fresh transmitter on audioToken fed by meterStream. The started flag is set only
	 * when init and start both succeed, but the restart notice is sent either way when requested.
	 */
	private void startALM_MP3Stream(boolean sendRestart)
    {
        try
        {
	        transmitter = MTRtpTransmitter.newInstance(audioToken, meterStream);
		    transmitter.init();
		    transmitter.start();
		    tramitterStarted = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
		if(sendRestart)
		{
		    sendRestart();
		}
    }

	/**
	 * Two-state status: index 0 OK with severity 1, index 1 ERROR with severity 3, so the error
	 * bit from _1008 selects the state directly.
	 */
	private MTParameter addOK_ErrStatus(String title)
	{
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = title;
		MTStatus[] status = new MTStatus[2];
		status[0] = new MTStatus(_OK, _OK, 1);
		status[1] = new MTStatus(_ERR, _ERR, 3);
		stInfo.status = status;

		MTParameter param = new MTParameter(stInfo,23,true,1);

		return param;

	}



	/**
	 * A choice's position is its value, e.g. {"OFF","ON"} maps 0 to OFF and 1 to ON.
	 */
	private MTParameter addChoice(String title, String[] values)
	{
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = title;
		chInf.choices = new MTChoice[values.length];

		for (int i = 0; i < values.length; i++)
        {
            chInf.choices[i] = new MTChoice(values[i], null, true);
        }

		MTParameter param = new MTParameter(chInf, 22, true, 2);

		return param;
	}
	


	/**
	 * Builds the descriptor catalogue keyed by name. The _INFO entries describe widgets whose
	 * indices and ranges must match what the receive handlers publish and the setters accept; a
	 * few start values go in too, and the RTSP URL is put straight into parameters.
	 */
	protected HashMap getParamInfos()
	{
		HashMap x=new HashMap(100);
		x.put("avStatusIn_INFO",inStatus);
		x.put("avStatusIn",new MTParameter(new Integer(0),1,true,1));
		// One OK/ERROR status per line under <stem>_ST_INFO; setAlarmsEnabled and
		// processStatusActivation later toggle their isActive flag.
		for(int i=0;i<configParam.length;i++)
			{
				x.put(new StringBuffer().append(configParam[i]).append("_ST_INFO").toString(),
						addOK_ErrStatus(probeParamString[i]));
			}
		// One descriptor each for duration (1..90 s), occurrence (1..16) and latch period (1..83)
		// is stored under every line, so changing one object changes it for all. The ranges match
		// the caps in checkDuration, checkOccurency and the decoded interval; handlers publish
		// stored value minus one and setters add one back, e.g. a 10 s duration travels as 9.
		MTSliderInfo slInfo=new MTSliderInfo("Error Duration",1.,90.,1.,5,10.,"sec");
		MTParameter duration=new MTParameter(slInfo,21,true,1);
		slInfo=new MTSliderInfo("Occurrence",1.,16.,1.,3,5.,"");
		MTParameter occurency=new MTParameter(slInfo,21,true,1);
		slInfo=new MTSliderInfo("Error Latch Period",1.,83.,1.,5,5.,"");
		MTParameter interval=new MTParameter(slInfo,21,true,1);
		for(int i=0;i<configParam.length;i++)
			{
				x.put(new StringBuffer().append(configParam[i]).append("_D_INFO").toString(),duration);
				x.put(new StringBuffer().append(configParam[i]).append("_O_INFO").toString(),occurency);
				x.put(new StringBuffer().append(configParam[i]).append("_I_INFO").toString(),interval);
			}
		String[] strValues={"OFF","ON"};
		x.put(new StringBuffer().append(configParam[0]).append("_E_INFO").toString(),
		 	addChoice("1&2",strValues));
		for(int i=1;i<=7;i++)
		{
			x.put(new StringBuffer().append(configParam[1+(i-1)*2]).append("_E_INFO").toString(),
				addChoice("CH1",strValues));
			x.put(new StringBuffer().append(configParam[2+(i-1)*2]).append("_E_INFO").toString(),
				addChoice("CH2",strValues));

		}

		for(int i=15;i<=17;i++)
		{
			x.put(new StringBuffer().append(configParam[i]).append("_E_INFO").toString(),
	 			addChoice("1&2",strValues));
		}

		
		MTParameter paramZero=new MTParameter(new Integer(0),1,true,2);
		/*Configuration banal à 2 etats*/
		strValues=new String[2];
		// The strValues array is reused and mutated below; addChoice copies the label strings out
		// when called, so the Rst choices keep their labels and aResetAll gets "Reset Current" and
		// "Rst".
		strValues[0]="Rst";
		strValues[1]="Rst";
		for(int i=0;i<configParam.length;i++)
			x.put(new StringBuffer().append(configParam[i]).append("_RST_INFO").toString(),addChoice("Rst",strValues));
		strValues[0]="Reset Current";
		x.put("aResetAll_INFO",addChoice("Reset",strValues));
		x.put("aResetAll",paramZero);
		strValues[0]="OFF";
		strValues[1]="ON";
        // Carrier condition keys end in _NoLock, _BiPhase, _Parity, _CRCC, _Validity and _Freq,
        // the suffixes findParam maps to setCarrier positions 0..5.
        x.put("aAesCarrier_NoLock_INFO",addChoice("No Lock",strValues));
        x.put("aAesCarrier_BiPhase_INFO",addChoice("Biphase",strValues));
        x.put("aAesCarrier_Parity_INFO",addChoice("Parity",strValues));
        x.put("aAesCarrier_CRCC_INFO",addChoice("CRCC",strValues));
        x.put("aAesCarrier_Validity_INFO",addChoice("Validity",strValues));
        x.put("aAesCarrier_Freq_INFO",addChoice("Frequency",_alarmFreq));
        
        // Channel condition keys; findParam maps each suffix to the chStatVal position that
        // setChanStatus replaces.
        x.put("aChan1_status_USE_INFO",addChoice("Use",_alarmChUse));
        x.put("aChan2_status_USE_INFO",addChoice("Use",_alarmChUse));
        x.put("aChan1_status_PCM_INFO",addChoice("PCM",_alarmChPCM));
        x.put("aChan2_status_PCM_INFO",addChoice("PCM",_alarmChPCM));
        x.put("aChan1_status_Emph_INFO",addChoice("Emph",_alarmChEmph));
        x.put("aChan2_status_Emph_INFO",addChoice("Emph",_alarmChEmph));
        x.put("aChan1_status_FreqMode_INFO",addChoice("Freq Mode",_alarmChFreqMode));
        x.put("aChan2_status_FreqMode_INFO",addChoice("Freq Mode",_alarmChFreqMode));
        x.put("aChan1_status_Freq2_INFO",addChoice("Freq.",_alarmChFreq));
        x.put("aChan2_status_Freq2_INFO",addChoice("Freq.",_alarmChFreq));
        x.put("aChan1_status_ChanMode_INFO",addChoice("Ch. Mode",_alarmChMode));
        x.put("aChan2_status_ChanMode_INFO",addChoice("Ch. Mode",_alarmChMode));
        x.put("aChan1_status_UserBits_INFO",addChoice("User Bits",_alarmChUserBits));
        x.put("aChan2_status_UserBits_INFO",addChoice("User Bits",_alarmChUserBits));
        x.put("aChan1_status_AuxBits_INFO",addChoice("Aux Bits",_alarmChAuxBits));
        x.put("aChan2_status_AuxBits_INFO",addChoice("Aux Bits",_alarmChAuxBits));
        x.put("aChan1_status_WordLen_INFO",addChoice("Word Len",_alarmChWordLen));
        x.put("aChan2_status_WordLen_INFO",addChoice("Word Len",_alarmChWordLen));
        x.put("aChan1_status_Ref_INFO",addChoice("Ref",_alarmChRef));
        x.put("aChan2_status_Ref_INFO",addChoice("Ref",_alarmChRef));
        
        // Label check enables; writing 0 sets bit 7 of the first label byte, which getChanSt reads
        // back as enable 0.
        x.put("aChan1_status_Src_En_INFO",addChoice("CH1 Enable",strValues));
        x.put("aChan2_status_Src_En_INFO",addChoice("CH2 Enable",strValues));
        x.put("aChan1_status_Dest_En_INFO",addChoice("CH1 Enable",strValues));
        x.put("aChan2_status_Dest_En_INFO",addChoice("CH2 Enable",strValues));
        
        // Four-character label text; setChanStatus_ChVal pads or cuts any written text to four
        // characters.
        MTParamInfo strInfo=new MTParamInfo("Chars");
        x.put("aChan1_status_Src_Val_INFO",new MTParameter(strInfo,24,true,1));
        x.put("aChan2_status_Src_Val_INFO",new MTParameter(strInfo,24,true,1));
        strInfo=new MTParamInfo("Chars");
        x.put("aChan1_status_Dest_Val_INFO",new MTParameter(strInfo,24,true,1));
        x.put("aChan2_status_Dest_Val_INFO",new MTParameter(strInfo,24,true,1));
        
        // Threshold sliders; the exchanged values are offsets that the setters convert to raw
        // bytes and the receive handlers convert back, e.g. overload raw = 12 - value, silence raw
        // = 80 - value, slicing raw = value + 1.
        String vv = "Threshold";
		MTParameter ovld1Param= new MTParameter(new 
    				MTSliderInfo("CH1 "+vv,-12.,0.,1.,3,-12.,"dBFS"),
    				21,true,2);
        MTParameter ovld2Param= new MTParameter(new 
       				MTSliderInfo("CH2 "+vv,-12.,0.,1.,3,-12.,"dBFS"),
       				21,true,2);
        x.put(new StringBuffer().append(configParam[3]).append("_V_INFO").toString(),ovld1Param);
        x.put(new StringBuffer().append(configParam[4]).append("_V_INFO").toString(),ovld2Param);
        
        MTParameter maxlevel1Param= new MTParameter(new 
				MTSliderInfo("CH1 "+vv,-20.,0.,1.,3,-20.,"dBFS"),
				21,true,2);
        MTParameter maxlevel2Param= new MTParameter(new 
      				MTSliderInfo("CH2 "+vv,-20.,0.,1.,3,-20.,"dBFS"),
      				21,true,2);
        x.put(new StringBuffer().append(configParam[5]).append("_V_INFO").toString(),maxlevel1Param);
        x.put(new StringBuffer().append(configParam[6]).append("_V_INFO").toString(),maxlevel2Param);
        
        
        MTParameter minlevel1Param= new MTParameter(new 
				MTSliderInfo("CH1 "+vv,-40.,-20.,1.,3,-40.,"dBFS"),
				21,true,2);
        MTParameter minlevel2Param= new MTParameter(new 
      				MTSliderInfo("CH2 "+vv,-40.,-20.,1.,3,-40.,"dBFS"),
      				21,true,2);
        x.put(new StringBuffer().append(configParam[7]).append("_V_INFO").toString(),minlevel1Param);
        x.put(new StringBuffer().append(configParam[8]).append("_V_INFO").toString(),minlevel2Param);
        
        MTParameter sil1Param= new MTParameter(new 
				MTSliderInfo("CH1 "+vv,-80.,-40.,1.,3,-80.,"dBFS"),
				21,true,2);
        MTParameter sil2Param= new MTParameter(new 
      				MTSliderInfo("CH2 "+vv,-80.,-40.,1.,3,-80.,"dBFS"),
      				21,true,2);
        x.put(new StringBuffer().append(configParam[9]).append("_V_INFO").toString(),sil1Param);
        x.put(new StringBuffer().append(configParam[10]).append("_V_INFO").toString(),sil2Param);

        x.put(new StringBuffer().append(configParam[11]).append("_V_INFO").toString(),
        		addPM(new MTSliderInfo("CH1 "+vv,1.,20.,1.,3,1.,"dB")));
        x.put(new StringBuffer().append(configParam[12]).append("_V_INFO").toString(),
        		addPM(new MTSliderInfo("CH2 "+vv,1.,20.,1.,3,1.,"dB")));
        x.put(new StringBuffer().append(configParam[13]).append("_V_INFO").toString(),
        		addPM(new MTSliderInfo("CH1 "+vv,1.,10.,1.,2,10.,"")));
        x.put(new StringBuffer().append(configParam[14]).append("_V_INFO").toString(),
        		addPM(new MTSliderInfo("CH2 "+vv,1.,10.,1.,2,10.,"")));
        x.put(new StringBuffer().append(configParam[15]).append("_V_INFO").toString(),
        		addPM(new MTSliderInfo(vv,-1.,-0.4,0.09999999999999999,2,-1.,"dB")));
        x.put(new StringBuffer().append(configParam[16]).append("_V_INFO").toString(),
        		addPM(new MTSliderInfo(vv,0.,10.,1.,2,0.,"")));
        x.put(new StringBuffer().append(configParam[17]).append("_V_INFO").toString(),
        		addPM(new MTSliderInfo(vv,1.,10.,1.,2,0.,"dB")));
        
        // aMeter_freq positions 0..2 correspond to card speed bytes 10, 9, 8, and aStream_freq
        // positions 0 and 1 to sampling bytes 3 and 5.
        MTChoiceInfo chInf=new MTChoiceInfo();
		chInf.name="Enabled";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("OFF","",true);
		chInf.choices[1]=new MTChoice("ON","",true);
		x.put("aMeter_E_INFO",  new MTParameter(chInf,22,true,2));
		
        chInf=new MTChoiceInfo();
		chInf.name="Speed";
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice("Slow","",true);
		chInf.choices[1]=new MTChoice("Medium","",true);
		chInf.choices[2]=new MTChoice("Fast","",true);
		x.put("aMeter_freq_INFO",  new MTParameter(chInf,22,true,2));
		chInf=new MTChoiceInfo();
		chInf.name="Enabled";
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice("OFF","",true);
		chInf.choices[1]=new MTChoice("Test Sequence","",true);
		chInf.choices[2]=new MTChoice("Audio","",true);
		// aStream_E positions match processAudioTransmitter and setStreamEnabled: 0 both off, 1
		// test running, 2 audio stream enabled.
		x.put("aStream_E_INFO",  new MTParameter(chInf,22,true,2));
		chInf=new MTChoiceInfo();
		chInf.name="Mode";
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice("Stereo","",true);
		chInf.choices[1]=new MTChoice("Mono 1","",true);
		chInf.choices[2]=new MTChoice("Mono 2","",true);
		x.put("aMeter_mode_INFO",  new MTParameter(chInf,22,true,2));
		chInf=new MTChoiceInfo();
		chInf.name="Sampling";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("16 KHz","",true);
		chInf.choices[1]=new MTChoice("24 KHz","",true);
		x.put("aStream_freq_INFO",  new MTParameter(chInf,22,true,2));

		MTStatusInfo stInfo=new MTStatusInfo();
		stInfo.name="Manual Card Configuration";
		MTStatus[] status=new MTStatus[2];
		status[0]=new MTStatus("OFF","OFF",1);
		status[1]=new MTStatus("ON","ON",2);
		stInfo.status=status;
		x.put("dLocalConfig_INFO",new MTParameter(stInfo,23,true,1));
		x.put("dLocalConfig", new MTParameter(new Integer(0),1,true,1));
	
		stInfo=new MTStatusInfo();
		stInfo.name="Alarms Status";
		status=new MTStatus[2];
		status[0]=new MTStatus("OK","",1);
		status[1]=new MTStatus("Error","",3);
		stInfo.status=status;
		x.put("dAlarmErrStatus_INFO",new MTParameter(
				stInfo,23,true,1));
	
		chInf=new MTChoiceInfo();
		chInf.name="Lock";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("OFF","",true);
		chInf.choices[1]=new MTChoice("ON","",true);
		x.put("aLockChannels_INFO",  new MTParameter(chInf,22,
				true,2));

		// Start value of the lock is whatever lockChannelsVal holds when the catalogue is built.
		x.put("aLockChannels",  new MTParameter(new Integer(lockChannelsVal),1,
				true,2));
		
        // The URL combines the local host address and audioToken; on a lookup failure the
        // exception is printed and, since audioToken is assigned after the lookup, it stays unset.
        try
		{
			// recuperation de l'adresse IP a laquelle se connecter
			String address=InetAddress.getLocalHost().getHostAddress();
			audioToken=new StringBuffer().append(data.token).append("_A").toString();
			parameters.put("rtspURL_Audio",new MTParameter(new StringBuffer().append("rtsp://").
				append(address).append("/").append(audioToken).toString(),4,true,1));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
        MTParamInfo stringInfo=new MTParamInfo("Audio");
		x.put("rtspURL_Audio_INFO",new MTParameter(stringInfo,24,true,1));
	
		stInfo=new MTStatusInfo();
		stInfo.name="Rear Type";
		status=new MTStatus[3];
		status[0]=new MTStatus("Double","DBLE",1);
		status[1]=new MTStatus("Single","SNGL",1);
		status[2]=new MTStatus("No Rear","NONE",3);
		stInfo.status=status;
		x.put("dRearType_INFO",new MTParameter(stInfo,23,true,1));

		// Format status has three entries; _1071 maps every format byte above 2 to 1.
		stInfo=new MTStatusInfo();
		stInfo.name="Use";
		status=new MTStatus[3];
		status[0]=new MTStatus("PRO",null,1);
		status[1]=new MTStatus("CONS",null,1);
        status[2]=new MTStatus("No Carrier",null,3);
		stInfo.status=status;
		x.put("aFormatAES1_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aFormatAES2_INFO",new MTParameter(stInfo,23,true,1));

		// Each status list from here on is indexed by the value _1071 publishes, the byte minus
		// one with out-of-range values clamped to 0, and the list sizes (2, 4, 2, 20, 15, 5, 4,
		// 10, 4) match those clamps.
		stInfo=new MTStatusInfo();
		stInfo.name="Data Type";
		status=new MTStatus[2];
		status[0]=new MTStatus(_alarmChPCM[1],null,1);
		status[1]=new MTStatus(_alarmChPCM[2],null,1);
		stInfo.status=status;
		x.put("aAES1DataType_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aAES2DataType_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="Emphasis";
		status=new MTStatus[4];
		status[0]=new MTStatus("N/I",null,1);
		status[1]=new MTStatus("No Emph.",null,1);
		status[2]=new MTStatus("50/15",null,1);
		status[3]=new MTStatus("J.17",null,1);
		stInfo.status=status;
		x.put("aEmphAES1_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aEmphAES2_INFO",new MTParameter(stInfo,23,true,1));
	
		stInfo=new MTStatusInfo();
		stInfo.name="Source Lock";
		status=new MTStatus[2];
		status[0]=new MTStatus(_alarmChFreqMode[1],null,1);
		status[1]=new MTStatus(_alarmChFreqMode[2],null,1);
		stInfo.status=status;
		x.put("aAES1Lock_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aAES2Lock_INFO",new MTParameter(stInfo,23,true,1));
	
		// Example: a sample rate byte of 4 becomes 3 in _1071, which is status[3], chStateSR[2],
		// "48 kHz".
		stInfo=new MTStatusInfo();
		stInfo.name="Sampling Frequency";
		status=new MTStatus[20];
		status[0]=new MTStatus("N/I",null,1);
		status[1]=new MTStatus(chStateSR[0],null,1);
		status[2]=new MTStatus(chStateSR[1],null,1);
		status[3]=new MTStatus(chStateSR[2],null,1);
		status[4]=new MTStatus(chStateSR[3],null,1);
		status[5]=new MTStatus(chStateSR[4],null,1);
		status[6]=new MTStatus(chStateSR[5],null,1);
		status[7]=new MTStatus(chStateSR[6],null,1);
		status[8]=new MTStatus(chStateSR[7],null,1);
		status[9]=new MTStatus(chStateSR[8],null,1);
		status[10]=new MTStatus(chStateSR[9],null,1);
		status[11]=new MTStatus(chStateSR[10],null,1);
		status[12]=new MTStatus(chStateSR[11],null,1);
		status[13]=new MTStatus(chStateSR[12],null,1);
		status[14]=new MTStatus(chStateSR[13],null,1);
		status[15]=new MTStatus(chStateSR[14],null,1);
		status[16]=new MTStatus(chStateSR[15],null,1);
		status[17]=new MTStatus(chStateSR[16],null,1);
		status[18]=new MTStatus(chStateSR[17],null,1);
		status[19]=new MTStatus("User Defined",null,1);
		stInfo.status=status;
		x.put("aSampleRateInAES1_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aSampleRateInAES2_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="Channel Mode";
		status=new MTStatus[15];
		status[0]=new MTStatus("N/I",null,1);
		status[1]=new MTStatus(chStateMode[0],null,1);
		status[2]=new MTStatus(chStateMode[1],null,1);
		status[3]=new MTStatus(chStateMode[2],null,1);
		status[4]=new MTStatus(chStateMode[3],null,1);
		status[5]=new MTStatus(chStateMode[4],null,1);
		status[6]=new MTStatus(chStateMode[5],null,1);
		status[7]=new MTStatus(chStateMode[6],null,1);
		status[8]=new MTStatus(chStateMode[7],null,1);
		status[9]=new MTStatus(chStateMode[8],null,1);
		status[10]=new MTStatus(chStateMode[9],null,1);
		status[11]=new MTStatus(chStateMode[10],null,1);
		status[12]=new MTStatus(chStateMode[11],null,1);
		status[13]=new MTStatus(chStateMode[12],null,1);
		status[14]=new MTStatus(chStateMode[13],null,1);
		stInfo.status=status;
		x.put("aModeDataAES1_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aModeDataAES2_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo=new MTStatusInfo();
		stInfo.name="User Bits";
		status=new MTStatus[5];
		status[0]=new MTStatus("N/I",null,1);
		status[1]=new MTStatus(_alarmChUserBits[2],null,1);
		status[2]=new MTStatus(_alarmChUserBits[3],null,1);
		status[3]=new MTStatus("User Defined",null,1);
		status[4]=new MTStatus("General User Data Format",null,1);
		stInfo.status=status;
		x.put("aAES1UserBits_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aAES2UserBits_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="Aux Bits Use";
		status=new MTStatus[4];
		status[0]=new MTStatus(_alarmChAuxBits[1],null,1);
		status[1]=new MTStatus(_alarmChAuxBits[2],null,1);
		status[2]=new MTStatus(_alarmChAuxBits[3],null,1);
		status[3]=new MTStatus("User Defined",null,1);
		stInfo.status=status;
		x.put("aAES1AuxBitsUse_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aAES2AuxBitsUse_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="Word Lenght";
		status=new MTStatus[10];
		status[0]=new MTStatus("N/I",null,1);
		status[1]=new MTStatus("24 Bits",null,1);
		status[2]=new MTStatus("20 Bits",null,1);
		status[3]=new MTStatus("18 Bits",null,1);
		status[4]=new MTStatus("16 Bits",null,1);
		status[5]=new MTStatus("23 Bits",null,1);
		status[6]=new MTStatus("22 Bits",null,1);
		status[7]=new MTStatus("21 Bits",null,1);
		status[8]=new MTStatus("19 Bits",null,1);
		status[9]=new MTStatus("17 Bits",null,1);
		stInfo.status=status;
		x.put("aWordLenAES1_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aWordLenAES2_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="Reference Signal";
		status=new MTStatus[4];
		status[0]=new MTStatus(_alarmChRef[1],null,1);
		status[1]=new MTStatus(_alarmChRef[2],null,1);
		status[2]=new MTStatus(_alarmChRef[3],null,1);
		status[3]=new MTStatus("N/I",null,1);
		stInfo.status=status;
		x.put("aAES1RefStatus_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aAES2RefStatus_INFO",new MTParameter(stInfo,23,true,1));
		
		
		// Origin and destination label texts published by _1071 on change.
		stringInfo=new MTParamInfo("Origin");
		x.put("aAES1Source_INFO",new MTParameter(stringInfo,24,
				true,1));
		x.put("aAES2Source_INFO",new MTParameter(stringInfo,24,
				true,1));
		stringInfo=new MTParamInfo("Destination");
		x.put("aAES1Dest_INFO",new MTParameter(stringInfo,24,
				true,1));
		x.put("aAES2Dest_INFO",new MTParameter(stringInfo,24,
				true,1));
		
		stringInfo=new MTParamInfo("serialNumber");
		x.put("serialNumber_INFO",new MTParameter(stringInfo,24,
				true,1));
		// Shown as N/A until the 0x0104 reply is parsed in _0104.
		x.put("serialNumber",new MTParameter("N/A",1,true,1));

		// Save choices 0..4 are the user slots; save() sends them as memory slots 1..5.
		chInf=new MTChoiceInfo();
		chInf.name="Save";
		chInf.choices=new MTChoice[5];
		chInf.choices[0]=new MTChoice("User 1","",true);
		chInf.choices[1]=new MTChoice("User 2","",true);
		chInf.choices[2]=new MTChoice("User 3","",true);
		chInf.choices[3]=new MTChoice("User 4","",true);
		chInf.choices[4]=new MTChoice("User 5","",true);
		x.put("dsave_USER_INFO",  new MTParameter(
				chInf,22,true,2));
		
		MTIntegerInfo info;
		info=new MTIntegerInfo("dload_USER1");
		x.put("dload_USER1_INFO",  new MTParameter(
				info,24,true,1));
		info=new MTIntegerInfo("dload_USER2");
		x.put("dload_USER2_INFO",  new MTParameter(
				info,24,true,1));
		info=new MTIntegerInfo("dload_USER3");
		x.put("dload_USER3_INFO",  new MTParameter(
				info,24,true,1));
		info=new MTIntegerInfo("dload_USER4");
		x.put("dload_USER4_INFO",  new MTParameter(
				info,24,true,1));
		info=new MTIntegerInfo("dload_USER5");
		x.put("dload_USER5_INFO",  new MTParameter(
				info,24,true,1));
		
		// rev picks the fwRev value, 2 for major version 2 and 1 otherwise, as set in doExtraInit.
		x.put("fwRev",ServiceConstants.IntegerParams[rev]);
		
		return x;
	}


	/**
	 * Same parameter form as the level sliders built inline above, used for the remaining
	 * threshold sliders.
	 */
	MTParameter addPM(MTSliderInfo sl)
	{
		return new MTParameter(sl,21,true,2);
	}
	/**
	 * Three type-20 commands sent at start-up, each with its enable byte at 0: the first has the
	 * layout setMeterEnabled uses, the second the layout of the 0x1052 stream command, the third
	 * the layout setTest uses.
	 */
	protected MTDensiteCommand[] getInitialSetCommands()
	{
		int idx = 0;
		MTDensiteCommand[] initialCommands = new MTDensiteCommand[3];
		byte[] msg;
		
		initialCommands[idx] = new MTDensiteCommand();
		msg = new byte[4];msg[0] = (byte)0x10;msg[1] = (byte) 0x42; msg[2] = (byte)0x00; msg[3] = (byte)0x0A;
		initialCommands[idx].message = msg; initialCommands[idx].upcode = 0x1042;
		initialCommands[idx++].commandType = 20;
		
		initialCommands[idx] = new MTDensiteCommand();
		msg = new byte[7];msg[0] = (byte)0x10;msg[1] = (byte) 0x52; msg[2] = (byte)0x00; msg[3] = (byte)0x01;msg[4] = (byte)0x03; msg[5] = (byte)0x00; msg[6] = (byte)0x00;
		initialCommands[idx].message = msg; initialCommands[idx].upcode = 0x1052;
		initialCommands[idx++].commandType = 20;
		
		initialCommands[idx] = new MTDensiteCommand();
		msg = new byte[5];msg[0] = (byte)0x00;msg[1] = (byte) 0xB4; msg[2] = 0; msg[3] = 0; msg[4] = 0;
		initialCommands[idx].message = msg; initialCommands[idx].upcode = 0xB4;
		initialCommands[idx++].commandType = 20;
		
		return initialCommands;
	}
	/** Fill MTDensiteCommand[] with the commands sent to start the card. */
	protected MTDensiteCommand[] getInitializationCommands()
		{
				
		// Queries sent once at start-up, all of type 10: eleven fixed requests plus one 0x1010
		// status query per densiteCommandParam entry, 29 in all; each reply returns under opcode +
		// 1 as listed in getReceptionOpcode.
		int idx = 0;
		MTDensiteCommand[] initialCommands = null;
		
		initialCommands = new MTDensiteCommand[11+densiteCommandParam.length];
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0,8};initialCommands[idx].upcode = 0x0008;
		initialCommands[idx++].commandType = 10;

		// Get AES input presence and frequency.
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0x10,0x60};
		initialCommands[idx].upcode = 0x1060;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0x10,0x00};
		initialCommands[idx].upcode = 0x1000;
		initialCommands[idx++].commandType = 10;
		
		// Get Status Channels.
		for(int i=0;i<densiteCommandParam.length;i++)
		{
			initialCommands[idx]=new MTDensiteCommand();
			// The third byte is the line selector; the 0x1011 reply echoes it in byte 0, which
			// _1011 switches on.
			initialCommands[idx].message = new byte[]{ 0x10,0x10,(byte)densiteCommandParam[i]};
			initialCommands[idx].upcode = 0x1010;
			initialCommands[idx++].commandType = 10;
		}
			
		initialCommands[idx]=new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{ 0x10,0x40};
		initialCommands[idx].upcode = 0x1040;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx]=new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{ 0x10,0x50};
		initialCommands[idx].upcode = 0x1050;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx]=new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{ 0x00,(byte)0xB2};
		initialCommands[idx].upcode = 0x00B2;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx]=new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{ 0x00,(byte)0x2D};
		initialCommands[idx].upcode = 0x002D;
		initialCommands[idx++].commandType = 10;
		
		
		//Get Format, Source & Dest of AES1.
		initialCommands[idx]=new MTDensiteCommand();
		// The trailing byte selects the channel and returns as payload[0] in _1071, which uses it
		// as the array index.
		initialCommands[idx].message = new byte[]{(byte)0x10,(byte)0x70,(byte)0x00};
		initialCommands[idx].upcode = 0x1070;
		initialCommands[idx++].commandType = 10;
		
		//Get Format, Source & Dest of AES2.
		initialCommands[idx]=new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{(byte)0x10,(byte)0x70,(byte)0x01};
		initialCommands[idx].upcode = 0x1070;
		initialCommands[idx++].commandType = 10;
		
		//Get Serial Number.
		initialCommands[idx]=new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{(byte)0x01,(byte)0x03};
		initialCommands[idx].upcode = 0x0103;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx]=new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{(byte)0x10,(byte)0x07};
		initialCommands[idx].upcode = 0x1007;
		initialCommands[idx++].commandType = 10;
		
		
		return initialCommands;
		}
	/**
	 * Maps a sent opcode to the reply the base class should wait for: every listed query is
	 * answered under opcode + 1, e.g. 0x1070 by 0x1071, and -1 marks commands with no expected
	 * reply, such as the 0x1012, 0x1042 and 0x1052 writes.
	 */
	protected int getReceptionOpcode(int opc)
	{
		switch(opc)
		{
			case 0x08:return opc+1;
			case 0x2D:return opc+1;
			case 0x103:return opc+1;
			case 0x1000:
			case 0x1010:
			case 0x1040:
			case 0x1050: 
			case 0x1070: 
			case 0x1060:
			case 0x1007:return opc+1;
			case 0xB2:return opc+1;
			default:
				return -1;
		
		}
	}
	/**
	 * Routes a received frame to its decoder by opcode; each decoder adds changed parameters to
	 * exMap and returns whether it published anything. Opcode -2 is the stream-control slot
	 * notice; meter frames (0x1044), profile data (0x1033) and the latch seed (0x1001) return
	 * false because their output goes elsewhere.
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
		{
		switch(message.upcode)
				{
			case -2:return getControlSlot(message,exMap);
			case 0x09:return _0009(message,exMap);
			case 0x2E:return _002E(message,exMap);
			case 0xB3:return _00B3(message, exMap); 
			case 0x1041:  return _1041(message, exMap);
			case 0x1011:  return _1011(message, exMap); 		//Channel status
			case 0x1044:  return _1044(message, exMap); 		//Meters
			
			case 0x1001:return _1001_2(message,exMap);
			case 0x1008:return _1008(message,exMap);
			case 0x1033:return _1033(message,exMap);
			case 0x1051:return _1051(message,exMap);
			case 0x1061:return _1061(message,exMap); 		//AES presence & frequency
			case 0x1071:return _1071(message,exMap); 		// Format, Source & Dest
			case 0x104:return _0104(message,exMap); 		//Serial Number
					
			case 5066803:
					if(!tramitterStarted)return false;
					
					return false;

				}
			return false;
		}
	/**
	 * Publishes the serial as the first two parts, a dash, then the last two, e.g. parts "AB",
	 * "12", "34", "56" give "AB12-3456"; a null parse leaves serialNumber as it was.
	 */
	private boolean _0104(MTDensiteCommand message, HashMap exMap)
	{
		String[] x=DensiteByteParser.parseSerialNumber(message.message);
		if(x!=null)
		{
			exMap.put("serialNumber",new MTParameter(x[0]+x[1]+"-"+x[2]+x[3],1,true,1));return true;
		}
		return false;
	}
	/**
	 * Decodes the per-channel state reply: payload[0] is the channel (0 or 1), bytes 1..10 are
	 * state codes, 11..14 the origin label and 15..18 the destination label. Each field is
	 * published only when it differs from the value cached in chStateVal, orgBytes or destBytes.
	 */
	private boolean _1071(MTDensiteCommand message, HashMap exMap)
	{
		byte[] payload=message.message;
		boolean ch1 = payload[0] == 0x00;
		
		// Format codes 0, 1 and 2 pass through; anything above 2 shows as 1.
		int val = ((payload[1]>2)?1:payload[1]);
		if(chStateVal[payload[0]][0]!=val)
		{
			chStateVal[payload[0]][0]=val;
			exMap.put((ch1?"aFormatAES1":"aFormatAES2"),new MTParameter(new Integer(val),1,true,1));
		}
		// The remaining fields arrive one-based: subtracting one and clamping out-of-range results
		// to 0 keeps each index inside its status list, e.g. a data type byte of 2 gives 1, "Non
		// Linear".
		val = payload[2]-1;
		if(val >1 || val < 0)val = 0;
		if(chStateVal[payload[0]][1]!=val)
			{
			chStateVal[payload[0]][1]=val;
			exMap.put((ch1?"aAES1DataType":"aAES2DataType"),new MTParameter(new Integer(val),1,true,1));
			}
		
		val = payload[3]-1;
		if(val >3 || val < 0)val = 0;
		if(chStateVal[payload[0]][2]!=val)
			{
			chStateVal[payload[0]][2]=val;
			exMap.put((ch1?"aEmphAES1":"aEmphAES2"),new MTParameter(new Integer(val),1,true,1));
			}
		
		val = payload[4]-1;
		if(val >1 || val < 0)val = 0;
		if(chStateVal[payload[0]][3]!=val)
			{
			chStateVal[payload[0]][3]=val;
			exMap.put((ch1?"aAES1Lock":"aAES2Lock"),new MTParameter(new Integer(val),1,true,1));
			}
		
		val = payload[5]-1;
		if(val >19 || val < 0)val = 0;
		if(chStateVal[payload[0]][4]!=val)
			{
			chStateVal[payload[0]][4]=val;
			exMap.put((ch1?"aSampleRateInAES1":"aSampleRateInAES2"),new MTParameter(new Integer(val),1,true,1));
			}
		
		
		val = payload[6]-1;
		if(val >14 || val < 0)val = 0;
		if(chStateVal[payload[0]][5]!=val)
			{
			chStateVal[payload[0]][5]=val;
			exMap.put((ch1?"aModeDataAES1":"aModeDataAES2"),new MTParameter(new Integer(val),1,true,1));
			}
		
		
		val = payload[7]-1;
		if(val >4 || val < 0)val = 0;
		if(chStateVal[payload[0]][6]!=val)
			{
			chStateVal[payload[0]][6]=val;
			exMap.put((ch1?"aAES1UserBits":"aAES2UserBits"),new MTParameter(new Integer(val),1,true,1));
			}
		
		
		val = payload[8]-1;
		if(val >3 || val < 0)val = 0;
		if(chStateVal[payload[0]][7]!=val)
			{
			chStateVal[payload[0]][7]=val;
			exMap.put((ch1?"aAES1AuxBitsUse":"aAES2AuxBitsUse"),new MTParameter(new Integer(val),1,true,1));
			}
		
		
		val = payload[9]-1;
		if(val >9 || val < 0)val = 0;
		if(chStateVal[payload[0]][8]!=val)
			{
			chStateVal[payload[0]][8]=val;
			exMap.put((ch1?"aWordLenAES1":"aWordLenAES2"),new MTParameter(new Integer(val),1,true,1));
			}
		
		
		val = payload[10]-1;
		if(val >3 || val < 0)val = 0;
		if(chStateVal[payload[0]][9]!=val)
			{
			chStateVal[payload[0]][9]=val;
			exMap.put((ch1?"aAES1RefStatus":"aAES2RefStatus"),new MTParameter(new Integer(val),1,true,1));
			}
		
		if(orgBytes[payload[0]][0] != payload[11] || 
				orgBytes[payload[0]][1] != payload[12] ||  
				orgBytes[payload[0]][2] != payload[13] || 
				orgBytes[payload[0]][3] != payload[14])
			{
					orgBytes[payload[0]][0] = payload[11];
					orgBytes[payload[0]][1] = payload[12];
					orgBytes[payload[0]][2] = payload[13];
					orgBytes[payload[0]][3] = payload[14];
					// Bytes are cast to char unchanged, so the label text is the four raw bytes.
					char[] c = new char[]{(char)payload[11],(char)payload[12],(char)payload[13],(char)payload[14]};
					exMap.put((ch1?"aAES1Source":"aAES2Source"),new MTParameter(new String(c),4,true,2));
			}
		
		
		if(destBytes[payload[0]][0] != payload[15] || 
				destBytes[payload[0]][1] != payload[16] ||  
				destBytes[payload[0]][2] != payload[17] || 
				destBytes[payload[0]][3] != payload[18])
			{
					destBytes[payload[0]][0] = payload[15];
					destBytes[payload[0]][1] = payload[16];
					destBytes[payload[0]][2] = payload[17];
					destBytes[payload[0]][3] = payload[18];
					char[] c = new char[]{(char)payload[15],(char)payload[16],(char)payload[17],(char)payload[18]};
					exMap.put((ch1?"aAES1Dest":"aAES2Dest"),new MTParameter(new String(c),4,true,2));
			}
		return true;
	}
	//****************************************************************
	//RECEIVE
	//****************************************************************
	//****************************************************************
	
	private boolean _0009(MTDensiteCommand message, HashMap exMap)
		{
		// Decodes the card status byte: bits 3..4 drive the LED alarm and bits 0..1 the rear type.
		// A new rear type is published; 3 replaces the input text with "No Rear", any other value
		// redoes the input status once the presence is known.
		byte[] bytes = message.message;
			
		checkLedAlarm(cardLedAlarm, getLedNativeValue(((message.message[0] >> 3) & 0x03)), exMap);
		
		//Rear
		int value = bytes[0] & 0x03;
		
		if(rearVal != value)
		{
			rearVal = value;
			exMap.put("dRearType",new MTParameter(new Integer(rearVal),1,true,1));
			if(rearVal==3)putStatusMessage(exMap, "No Rear", "N_RR", 3);
			else
			{
				if(aesPres != -1) processInputStatus(exMap);
			}
		}
		return true;
	}
	private boolean _1061(MTDensiteCommand message, HashMap exMap)
		{
		if(message.message[0] == 0 || message.message[0] == 1)aesPres = message.message[0];
		else if(message.message[0] == 0x04)aesPres = 2;
		else if(message.message[0] == 0x05)aesPres = 3;
		else if(message.message[0] == 0x06)aesPres = 4;
		else 
		{
			aesPres = 5;
			
			for(int i=1;i<status.length;i++)exMap.put(configParam_ST[i], ServiceConstants.IntegerParams[0]);
			send_0Meter();
		}
		
		// Frequency bytes 0 and 3..7 map to AES_FREQ positions 0..5, e.g. 0x05 to 3, "48 kHz";
		// unknown bytes fall back to 0, "Out Of Range".
		if(message.message[1] == (byte)0) aesFreq = 0;
		else if(message.message[1] == (byte)0x03) aesFreq = 1;
		else if(message.message[1] == (byte)0x04) aesFreq = 2;
		else if(message.message[1] == (byte)0x05) aesFreq = 3;
		else if(message.message[1] == (byte)0x06) aesFreq = 4;
		else if(message.message[1] == (byte)0x07) aesFreq = 5;
		else aesFreq = 0;
		
		// Input status needs both rear type and presence; whichever of the 0x0009 and 0x1061
		// replies arrives second triggers processInputStatus.
		if(rearVal != -1)
		{
			processInputStatus(exMap); 
			return true;
		}
		
		return true;
		}
/**
 * Writes the input status text and severity, switches the line alarms on or off, then updates the
 * relation status and the global alarm. Example: aesPres 2 with aesFreq 3 gives "Parity Error [
 * Freq: 48 kHz ]" at severity 3; only aesPres 0 gets severity 1.
 */
private void processInputStatus(HashMap exMap)
{
	if(rearVal==3)
	{
		putStatusMessage(exMap, "No Rear", null, 3);
		setAlarmsEnabled(false, exMap);
		
	}
	else 
	{
		if(aesPres != 5)
		{
			putStatusMessage(exMap, AES_PRES[aesPres]+" [ Freq: "+AES_FREQ[aesFreq]+" ]", null, (aesPres==0)?1:3);
			setAlarmsEnabled(true, exMap);
		}
		else if(aesPres == 5)
		{
			putStatusMessage(exMap, AES_PRES[aesPres], null, 3);
			setAlarmsEnabled(false, exMap);
		}
	}
	
	//MSB
	processMSBStatus();
	checkGlobalAlarm(exMap);
}
/**
 * Mutates the single status entry of inStatus in place and republishes that same object under
 * avStatusIn_INFO.
 */
private void putStatusMessage(HashMap exMap,String str,String rcp,int status)
{
	MTStatusInfo inf = (MTStatusInfo)inStatus.getValue();
	inf.status[0].message = str;
	inf.status[0].rcpVal = rcp;
	inf.status[0].status = status;
	
	exMap.put("avStatusIn_INFO", inStatus);
}
/**
 * Handles the slot notice (opcode -2): byte 0 is the slot holding stream control. Both that slot
 * and a 0/1 own-slot flag are published, and isMySlot later gates setStreamEnabled.
 */
private boolean getControlSlot(MTDensiteCommand message,HashMap exMap)
	{
	isMySlot = (message.message[0] == data.slot);
	
	exMap.put("dTakeStreamCtrlSlot",new MTParameter(new Integer(message.message[0]),1,true,1));
	exMap.put("dTakeStreamCtrl",new MTParameter(new Integer((isMySlot?1:0)),1,true,1));
	
	return true;
	}
	/**
	 * Repacks a meter reply for the stream: 14 groups of four 8-bit levels become 14 groups of
	 * four 7-bit bytes plus a fifth byte holding the four high bits, after a 4-byte header. Frames
	 * are dropped while the transmitter is stopped, before the speed is known, or when they arrive
	 * within minWait of the last forwarded frame.
	 */
	private boolean  _1044(MTDensiteCommand message, HashMap exMap) //Meter
	{
		if(!tramitterStarted || freqVal == -1)return false;
		
		long tmp = System.currentTimeMillis();
		
		// Example: at speed Fast freqVal is 100, so minWait is 1300 ms and a frame 1000 ms after
		// the last one is ignored without updating lastRecRALM.
		if(tmp-lastRecRALM < minWait)
		{
			showDebugMessage("DATA RALM IGNORED "+"[Min Time Supposed] "+minWait+" [Received after] "+(tmp-lastRecRALM));
			return false;
		}
		lastRecRALM = tmp;
		byte[] bytes = message.message;
		
		// A 56-byte reply gives 56 + 18 = 74 bytes: 4 header bytes plus 14 groups of 5.
		byte[] newData = new byte[bytes.length+14+4];
		
		// 14 groups of 4 levels: the high bits of each group go into a fifth byte
		for(int i =0; i < 14; i++)
		{
			newData[4+i*5+4] = 0;
			// Bit 7 of the j-th byte lands in bit 3 - j of the fifth byte, e.g. inputs 0x85, 0x10,
			// 0xFF, 0x00 give 0x05, 0x10, 0x7F, 0x00 and a fifth byte of 0x0A.
			int tmpVal = 3;
			for(int j = 0; j < 4; j++)
			{
				if((bytes[i*4+j]&0x80)!=0)
				{
					newData[4+i*5+4] |= (1<<(tmpVal));
				}
				newData[4+i*5+j] = (byte)(bytes[i*4+j]&0x7F);
				
				tmpVal--;
			}
		}
		newData[0] = (byte)0x8E;
		// Byte 1 carries the pacing value; the other header bytes match IDLE_METER_RALM.
		newData[1] = (byte)freqVal;
		
		newData[2] = (byte)0x98;
		newData[3] = (byte)(0x00);
		meterStream.updateData(newData, 0, newData.length);
		return false;
	}
/**
 * Byte 0 echoes the selector from densiteCommandParam and picks the line: 0x2x is always the
 * channel-2 line of a pair, 0x1x the channel-1 line, the carrier or a shared line; unknown
 * selectors publish nothing.
 */
private boolean _1011(MTDensiteCommand message, HashMap exMap) 
	{
	byte[] bytes = message.message;
	switch(bytes[0])
	{
	
	case 0x10:
		return getAES(0,bytes,exMap);
	case 0x11:
		return getChanSt(0,bytes,exMap);
	case 0x21:
		return getChanSt(1,bytes,exMap);
	case 0x12:
		return getOverload(0,bytes,exMap);
	case 0x22:
		return getOverload(1,bytes,exMap);
	case 0x13:
		return getMaxLevel(0,bytes,exMap);
	case 0x23:
		return getMaxLevel(1,bytes,exMap);
	case 0x14:
		return getMinLevel(0,bytes,exMap);
	case 0x24:
		return getMinLevel(1,bytes,exMap);
	case 0x15:
		return getSilence(0,bytes,exMap);
	case 0x25:
		return getSilence(1,bytes,exMap);
	case 0x16:
		return getMinDynamic(0,bytes,exMap);
	case 0x26:
		return getMinDynamic(1,bytes,exMap);
	case 0x17:
		return getSlicing(0,bytes,exMap);
	case 0x27:
		return getSlicing(1,bytes,exMap);
	case 0x18:
		return getPhase(0,bytes,exMap);
	case 0x19:
		return getSteroWidth(0,bytes,exMap);
	case 0x1A:
		return getImbalance(0,bytes,exMap);

	}
	return false;
	
	}
private boolean getAES(int channel,byte[] bytes,HashMap exMap)
{
	boolean ret = false;
	if(checkExceptValue(0,bytes,exMap))ret=true;
	
	
	int value = bytes[5];
	if(aes_val[0] != value)
	{
		aes_val[0] = value;
		ret = true;
		exMap.put("aAesCarrier_NoLock",new MTParameter(new Integer(aes_val[0]),1,true,2));
	}
	
	value = bytes[6];
	if(aes_val[1] != value)
	{
		aes_val[1] = value;
		ret = true;
		exMap.put("aAesCarrier_BiPhase",new MTParameter(new Integer(aes_val[1]),1,true,2));
	}

	value = bytes[7];
	if(aes_val[2] != value)
	{
		aes_val[2] = value;
		ret = true;
		exMap.put("aAesCarrier_Parity",new MTParameter(new Integer(aes_val[2]),1,true,2));
	}

	value = bytes[8];
	if(aes_val[3] != value)
	{
		aes_val[3] = value;
		ret = true;
		exMap.put("aAesCarrier_CRCC",new MTParameter(new Integer(aes_val[3]),1,true,2));
	}

	value = bytes[9];
	if(aes_val[4] != value)
	{
		aes_val[4] = value;
		ret = true;
		exMap.put("aAesCarrier_Validity",new MTParameter(new Integer(aes_val[4]),1,true,2));
	}

	value = bytes[10];
	if(aes_val[5] != value)
	{
		aes_val[5] = value;
		ret = true;
		exMap.put("aAesCarrier_Freq",new MTParameter(new Integer(aes_val[5]),1,true,2));
	}
	
	
	return ret;
	
}


  /**
   * Returns the channel status and source/destination if changed
   * @param channel Channel #
   * @param data byte array containing data
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
 	private boolean getChanSt(int channel,byte[] data, HashMap exMap) {
 		// Bytes 1..4 are the alarm settings of line channel + 1; the condition bytes follow in
 		// chStatVal order, then source at 15..18 and destination at 19..22.
 		boolean ret = false;
 		if(checkExceptValue(channel+1,data,exMap))ret = true;
 		
 		int v = data[5];
 		if(chStatVal[channel][0] != v){
 			chStatVal[channel][0] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_USE", new MTParameter(new Integer(chStatVal[channel][0]), 1, true, 2));
 			else exMap.put("aChan2_status_USE", new MTParameter(new Integer(chStatVal[channel][0]), 1, true, 2));
 		}
 		
 		v = data[6];
 		if(chStatVal[channel][1] != v){
 			chStatVal[channel][1] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_PCM", new MTParameter(new Integer(chStatVal[channel][1]), 1, true, 2));
 			else exMap.put("aChan2_status_PCM", new MTParameter(new Integer(chStatVal[channel][1]), 1, true, 2));
 		}

 		v = data[7];
 		if(chStatVal[channel][2] != v){
 			chStatVal[channel][2] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_Emph", new MTParameter(new Integer(chStatVal[channel][2]), 1, true, 2));
 			else exMap.put("aChan2_status_Emph", new MTParameter(new Integer(chStatVal[channel][2]), 1, true, 2));
 		}

 		v = data[8];
 		if(chStatVal[channel][3] != v){
 			chStatVal[channel][3] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_FreqMode", new MTParameter(new Integer(chStatVal[channel][3]), 1, true, 2));
 			else exMap.put("aChan2_status_FreqMode", new MTParameter(new Integer(chStatVal[channel][3]), 1, true, 2));
 		}

 		v = data[9];
 		if(chStatVal[channel][4] != v){
 			chStatVal[channel][4] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_Freq2", new MTParameter(new Integer(chStatVal[channel][4]), 1, true, 2));
 			else exMap.put("aChan2_status_Freq2", new MTParameter(new Integer(chStatVal[channel][4]), 1, true, 2));
 		}

 		v = data[10];
 		if(chStatVal[channel][5] != v){
 			chStatVal[channel][5] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_ChanMode", new MTParameter(new Integer(chStatVal[channel][5]), 1, true, 2));
 			else exMap.put("aChan2_status_ChanMode", new MTParameter(new Integer(chStatVal[channel][5]), 1, true, 2));
 		}

 		v = data[11];
 		if(chStatVal[channel][6] != v){
 			chStatVal[channel][6] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_UserBits", new MTParameter(new Integer(chStatVal[channel][6]), 1, true, 2));
 			else exMap.put("aChan2_status_UserBits", new MTParameter(new Integer(chStatVal[channel][6]), 1, true, 2));
 		}

 		v = data[12];
 		if(chStatVal[channel][7] != v){
 			chStatVal[channel][7] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_AuxBits", new MTParameter(new Integer(chStatVal[channel][7]), 1, true, 2));
 			else exMap.put("aChan2_status_AuxBits", new MTParameter(new Integer(chStatVal[channel][7]), 1, true, 2));
 		}

 		v = data[13];
 		if(chStatVal[channel][8] != v){
 			chStatVal[channel][8] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_WordLen", new MTParameter(new Integer(chStatVal[channel][8]), 1, true, 2));
 			else exMap.put("aChan2_status_WordLen", new MTParameter(new Integer(chStatVal[channel][8]), 1, true, 2));
 		}

 		v = data[14];
 		if(chStatVal[channel][9] != v){
 			chStatVal[channel][9] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_Ref", new MTParameter(new Integer(chStatVal[channel][9]), 1, true, 2));
 			else exMap.put("aChan2_status_Ref", new MTParameter(new Integer(chStatVal[channel][9]), 1, true, 2));
 		}

 		boolean changed = false;
 		// Label bytes are always stored, but only a change is published. Bit 7 of the first byte
 		// is the disable flag, masked out of the text and turned into the enable value, e.g. 0xC1,
 		// 'B', 'C', 'D' gives enable 0 and text "ABCD".
 		for(int i=0;i<4;i++){
 			if(src[channel][i] != data[15+i])changed = true;
 			src[channel][i] = data[15+i];
 		}
 		if(changed){
 			ret = true;
 			int en = (((src[channel][0]) & 0x80) == 0) ? 1 : 0;
 			if(srcE[channel] != en){
 				srcE[channel] = en;
 				if(channel == 0)exMap.put("aChan1_status_Src_En", new MTParameter(new Integer(srcE[channel]), 1, true, 2));
 				else exMap.put("aChan2_status_Src_En", new MTParameter(new Integer(srcE[channel]), 1, true, 2));
 			}
 			
 			char[] c = new char[]{
 					(char)(src[channel][0] & 0x7f),
 					(char)src[channel][1],
 					(char)src[channel][2],
 					(char)src[channel][3]};
 			if(channel == 0)exMap.put("aChan1_status_Src_Val", new MTParameter(new String(c), 4, true, 2));
 			else exMap.put("aChan2_status_Src_Val", new MTParameter(new String(c), 4, true, 2));
 		}

 		changed = false;
 		for(int i=0;i<4;i++){
 			if(dest[channel][i] != data[19+i])changed = true;
 			dest[channel][i] = data[19+i];
 		}
 		if(changed){
 			ret = true;
 			int en = (((dest[channel][0]) & 0x80) == 0) ? 1 : 0;
 			if(destE[channel] != en){
 				destE[channel] = en;
 				if(channel == 0)exMap.put("aChan1_status_Dest_En", new MTParameter(new Integer(destE[channel]), 1, true, 2));
 				else exMap.put("aChan2_status_Dest_En", new MTParameter(new Integer(destE[channel]), 1, true, 2));
 			}
 			
 			char[] c = new char[]{
 					(char)(dest[channel][0] & 0x7f),
 					(char)dest[channel][1],
 					(char)dest[channel][2],
 					(char)dest[channel][3]};
 			if(channel == 0)exMap.put("aChan1_status_Dest_Val", new MTParameter(new String(c), 4, true, 2));
 			else exMap.put("aChan2_status_Dest_Val", new MTParameter(new String(c), 4, true, 2));
 		}
 		
 		return ret;
 	}
  /**
   * Returns the value for line 17.
   * @param channel Channel #.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean getImbalance(int channel,byte[] data,HashMap exMap) {
    // Imbalance raw byte is cached in values[14] and published minus one, the inverse of
    // setImbalance, e.g. raw 4 shows 3.
    boolean ret = false;
    if(checkExceptValue(17,data,exMap))ret = true;

    if(values[14] != data[5]) {    	
      values[14] = data[5];
      exMap.put(configParam[17]+"_V",new MTParameter(new Integer(values[14]-1),1,true,2));
      ret = true;
    }
    
    return ret;
  }
  /**
   * Returns the value for line 16.
   * @param channel Channel #.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean getSteroWidth(int channel,byte[] data,HashMap exMap) {
    // Stereo width raw byte is cached in values[13] and published unchanged, as setStereoWidth
    // sends it.
    boolean ret = false;
    if(checkExceptValue(16,data,exMap))ret = true;

    if(values[13] != data[5]) {    	
      values[13] = data[5];
      exMap.put(configParam[16]+"_V",new MTParameter(new Integer(values[13]),1,true,2));
      ret = true;
    }
    
    return ret;
  }
  /**
   * Returns the value for line 15.
   * @param channel Channel #.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean getPhase(int channel,byte[] data,HashMap exMap) {
    // Phase is published as 10 - raw, the inverse of setPhase, e.g. raw 7 shows 3.
    boolean ret = false;
    if(checkExceptValue(15,data,exMap))ret = true;

    if(values[12] != data[5]) {    	
      values[12] = data[5];
      exMap.put(configParam[15]+"_V",new MTParameter(new Integer(10-values[12]),1,true,2));
      ret = true;
    }
    
    return ret;
  }
  /**
   * Returns the value for line 13 and 14.
   * @param channel Channel #.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean getSlicing(int channel,byte[] data,HashMap exMap) {
    // Slicing raw byte is cached in values[11 or 12] via 10 + channel and published minus one.
    boolean ret = false;
    if(checkExceptValue(13+channel,data,exMap))ret = true;

    if(values[10+channel] != data[5]) {    	
      values[10+channel] = data[5];
      exMap.put(configParam[13+channel]+"_V",new MTParameter(new Integer(values[10+channel]-1),1,true,2));
      ret = true;
    }
    
    return ret;
  }
  /**
   * Returns the value for line 11 and 12.
   * @param channel Channel #.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean getMinDynamic(int channel,byte[] data,HashMap exMap) {
    // Minimum dynamics raw byte is published minus one, e.g. raw 6 shows 5.
    boolean ret = false;
    if(checkExceptValue(11+channel,data,exMap))ret = true;

    if(values[8+channel] != data[5]) {    	
      values[8+channel] = data[5];
      exMap.put(configParam[11+channel]+"_V",new MTParameter(new Integer(values[8+channel]-1),1,true,2));
      ret = true;
    }
    
    return ret;
  }
  /**
   * Returns the value for line 9 and 10.
   * @param channel Channel #.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean getSilence(int channel,byte[] data,HashMap exMap) {
    // Silence is published as 80 - raw, e.g. raw 60 shows 20, the inverse of setSilence.
    boolean ret = false;
    if(checkExceptValue(9+channel,data,exMap))ret = true;

    if(values[6+channel] != data[5]) {    	
      values[6+channel] = data[5];
      exMap.put(configParam[9+channel]+"_V",new MTParameter(new Integer(80-values[6+channel]),1,true,2));
      ret = true;
    }
    
    return ret;
  }
  /**
   * Returns the value for line 7 and 8.
   * @param channel Channel #.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean getMinLevel(int channel,byte[] data,HashMap exMap) {
    // Minimum level is published as 40 - raw, the inverse of setMinLevel.
    boolean ret = false;
    if(checkExceptValue(7+channel,data,exMap))ret = true;

    if(values[4+channel] != data[5]) {    	
      values[4+channel] = data[5];
      exMap.put(configParam[7+channel]+"_V",new MTParameter(new Integer(40-values[4+channel]),1,true,2));
      ret = true;
    }
    
    return ret;
  }
  /**
   * Returns the value for line 5 and 6.
   * @param channel Channel #.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean getMaxLevel(int channel,byte[] data,HashMap exMap) {
    // Maximum level is published as 20 - raw, the inverse of setMaxLevel.
    boolean ret = false;
    if(checkExceptValue(5+channel,data,exMap))ret = true;

    if(values[2+channel] != data[5]) {    	
      values[2+channel] = data[5];
      exMap.put(configParam[5+channel]+"_V",new MTParameter(new Integer(20-values[2+channel]),1,true,2));
      ret = true;
    }
    
    return ret;
  }
  /**
   * Returns the value for line 3 and 4.
   * @param channel Channel #.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean getOverload(int channel,byte[] data,HashMap exMap) {
    // Overload is published as 12 - raw, e.g. raw 3 shows 9, the inverse of setOverload.
    boolean ret = false;
    if(checkExceptValue(3+channel,data,exMap))ret = true;

    if(values[channel] != data[5]) {    	
      values[channel] = data[5];
      exMap.put(configParam[3+channel]+"_V",new MTParameter(new Integer(12-values[channel]),1,true,2));
      ret = true;
    }
    
    return ret;
  }
  /**
   * Treat except values for a given line in a byte array.
   * @param idx The line#.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean checkExceptValue(int idx,byte[] data,HashMap exMap) {
    // Bytes 1..4 of every status reply are mode, duration, occurrence and interval, the same order
    // as bytes 3..6 of the frames the setters build; all four checks always run.
    boolean ret = false;
    
    if(checkMode(idx,data[1],exMap))ret = true;
    if(checkDuration(idx,data[2],exMap))ret = true;
    if(checkOccurency(idx,data[3],exMap))ret = true;
    if(checkInterval(idx,data[4],exMap))ret = true;
    
    return ret;
  }
  /**
   * Returns the mode (enable/disable and monitor) for a given line
   * Updates global alsrm activation
   * @param idx The line#.
   * @param val The enable/disable value.
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean checkMode(int idx,int val,HashMap exMap) {
    boolean ret = false;
    
    if((idx >= 1) && (idx <=14)) {
      modeByte[(1+idx)/2] = (byte)val;
    } else {
      if(val == 3)val = 1;
      if(idx == 0)modeByte[0] = (byte)val;
      else modeByte[8+(idx-15)] = (byte)val;
    }
    
    if( ((idx%2 == 1) || (idx == 0)) || (idx >= 15)) {
      int newMode = ((val & 1)==1) ? 1 : 0;
      if(modes[idx] != newMode) {
        modes[idx] = newMode;
        exMap.put(configParam[idx]+"_E",new MTParameter(new Integer(modes[idx]),1,true,2));
        processStatusActivation(idx,exMap);
        ret = true;
      }
    } else {
      int newMode = ((val & 2)==2) ? 1 : 0;
      if(modes[idx] != newMode) {
        modes[idx] = newMode;
        exMap.put(configParam[idx]+"_E",new MTParameter(new Integer(modes[idx]),1,true,2));
        processStatusActivation(idx,exMap);
        ret = true;
      }
    }
    
    // Runs on every call, changed or not, so the global alarm follows every mode report.
    checkGlobalAlarm(exMap);
    return ret;
  }
  /**
   * Returns the duration for a given line
   * @param idx The line#.
   * @param val The duration.
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean checkDuration(int idx,int val,HashMap exMap) {
    // The raw byte is compared, stored capped at 90 and published minus one, e.g. 10 shows 9.
    if(durations[idx] != val) {
      if(val > 90)durations[idx] = 90; else durations[idx] = val;
      
      exMap.put(configParam[idx]+"_D",new MTParameter(new Integer(durations[idx]-1),1,true,2));
      return true;
    }
    return false;
  }
  /**
   * Returns the occurency for a given line
   * @param idx The line#.
   * @param val The occurency.
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean checkOccurency(int idx,int val,HashMap exMap) {
    // Same as checkDuration with a cap of 16.
    if(occurencies[idx] != val) {
      if(val > 16)occurencies[idx] = 16; else occurencies[idx] = val;
      
      exMap.put(configParam[idx]+"_O",new MTParameter(new Integer(occurencies[idx]-1),1,true,2));
      return true;
    }
    return false;
  }
  /**
   * Returns the interval for a given line
   * @param idx The line#.
   * @param val The interval.
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean checkInterval(int idx,int val,HashMap exMap) {
  	// The card encodes intervals 1..59 as is and 60..83 as 129..152; other raw values are ignored
  	// without storing. The decoded v is published minus one with text "v mn" below 60 and "(v -
  	// 59) h" from 60, e.g. raw 131 decodes to 62 and reads "3 h".
  	int v = 0xff&val;
  	if(v > 59) {
  		if((v >= 129) && (v <= 152)) {
  			v -= 69;
  		} else return false;
  	}
  	
    // Comparison and stored copy use the signed raw byte, which the setters resend unchanged.
    if(intervals[idx] != val) {
      intervals[idx] = val;
      intervalsSoft[idx] = v;
      String msg = "";
      if(v < 60)msg = ""+v+" mn";
      else msg = ""+(v-59)+" h";
      
      exMap.put(configParam[idx]+"_I",new MTParameter(new Integer(v-1),1,true,2));
      exMap.put(configParam[idx]+"_IT",new MTParameter(msg,4,true,2));
      return true;
    }
    return false;
  }
  /**
   * process the meter and test mode to set the audio txm utilisation value
   * 0 : stream envoyé
   * 1 : stream = silence 
   * 2 : stream en attente
   * @param exMap a map to add parameters when they have changed
   */
  private void processAudioTransmitter(HashMap exMap) {
  	// Derived only from streamEnVal and testVal, so it may be called from either handler once the
  	// other value is known.
  	int v = 0;
  	
	  if(streamEnVal == 0) {
	  	if(testVal == 0) v = 0;
	  	else v = 1; // silence in service
	  } else {
	  	v = 2; //waiting in service
	  }
  	
    exMap.put("aStream_E",new MTParameter(new Integer(v),1,true,1));    	
  }
  /**
   * Handle the test mode message.
   * @see #processAudioTransmitter
   */
  private boolean _00B3(MTDensiteCommand message,HashMap exMap) {
    // Byte 2 is the test flag; the combined stream choice is published only when the stream state
    // is also known.
    byte[] data = message.message;
    testVal = data[2];
    if(streamEnVal != -1) {
    	processAudioTransmitter(exMap);
      return true;
    }
    return false;
  }
  /**
   * Handle the meter stream message.
   */
  private boolean _1051(MTDensiteCommand message,HashMap exMap) {
    // Byte 0 enables the stream, byte 1 is the mode, byte 2 the sampling, byte 4 the protection
    // byte.
    byte[] data = message.message;
    
    int v = data[0];
    if(streamEnVal != v) {
      streamEnVal = v;
      if(testVal != -1) processAudioTransmitter(exMap);
    }
    
    if(streamModeVal != data[1]) {
    	streamModeVal = data[1];
      exMap.put("aMeter_mode",new MTParameter(new Integer(streamModeVal),1,true,1));
    }

    if(streamFreqVal != data[2]) {
    	streamFreqVal = data[2];
    	// Sampling byte 3 shows as choice 0 (16 KHz), any other value as choice 1.
    	exMap.put("aStream_freq",new MTParameter(new Integer((streamFreqVal == 3) ? 0 : 1),1,true,1));
    }
    
    if(protectionByte != data[4]) protectionByte = data[4];
    return true;
  }
  /**
   * Handle the meter message.
   */
  private boolean _1041(MTDensiteCommand message,HashMap exMap) {
    // The reply must be exactly two bytes, enable then speed; other lengths are ignored.
    byte[] data = message.message;
    boolean ret = false;
    if(data.length != 2)return false;
    int v = data[0];
    if(meterEnVal != v) {
      meterEnVal = v;
      // The transmitter follows the new enable value, and the speed choice is disabled while the
      // meter is off.
      checkTransmitter();
      exMap.put("aMeter_E",new MTParameter(new Integer(meterEnVal),1,true,1));
      MTParameter param = (MTParameter)parameters.get("aMeter_freq_INFO");
      MTChoiceInfo ch = (MTChoiceInfo)param.getValue();
      ch.isActive = (meterEnVal == 1);
      param.setEnabled(ch.isActive);
      exMap.put("aMeter_freq_INFO",param);
      ret = true; 
    }
    
    if(meterEnVal == 1) {
	    if(meterPriorityVal != (v-1)) {
	      meterPriorityVal = v-1;
	    }
	    
	    v = data[1];
	    // Speed bytes 10, 9, 8 become choices 0, 1, 2 and pacing 150, 120, 100; any other byte
	    // gives a choice outside 0..2 and leaves freqVal as it was.
	    v = 10-data[1];
	    
	    if(meterFreqVal != v) {
	      meterFreqVal = v;
	      if(meterFreqVal == 0)freqVal = 150; else if(meterFreqVal == 1) freqVal = 120; else if(meterFreqVal == 2) freqVal = 100;
	      exMap.put("aMeter_freq",new MTParameter(new Integer(meterFreqVal),1,true,1));
	      ret =true;
	      minWait = freqVal*13;
	    }
    }
    
    // Both values are handed to saveData on every reply, which writes only once allDataReady is
    // true.
    dataToSave.put("aMeter_E",new Integer(meterEnVal));
    dataToSave.put("aMeter_freq",new Integer(meterFreqVal));
    saveData();
    return ret;
  }
  /**
   * Handle the monitor selection.
   */
  private boolean _002E(MTDensiteCommand message,HashMap exMap) {
    // The reply must be one byte; it is published only when it differs from the last one.
    byte[] data = message.message;

    if(data.length != 1)return false;
    int v = data[0];
    if(monitorSelVal != v) {
      monitorSelVal = v;
      exMap.put("aSel",new MTParameter(new Integer(monitorSelVal),1,true,1));
      return true;
    }
    return false;
  }


	private boolean _1001_2(final MTDensiteCommand message, final HashMap exMap) {
		if (latchParams == null) {
			latchParams = new long[18];
			final byte[] bytes = message.message;
			int v1 = 0x0;
			int v2 = 0x0;
			int idx = 0;
			int mult = 0x01;

			for (int i = 0; i < 8; i++) {
				if (i == 0) {
					v1 = ((bytes[0] & mult) == 0x0) ? 0x0 : 0x01;
					if (v1 == 1) {
						latchParams[idx] = System.currentTimeMillis();
					} else {
						latchParams[idx] = -1;
					}
					mult = mult << 1;
				} else {

					idx = 1 + (i - 1) * 2;

					v1 = ((bytes[1] & mult) == 0x0) ? 0x0 : 0x01;
					v2 = ((bytes[0] & mult) == 0x0) ? 0x0 : 0x01;

					if (v1 == 1) {
						latchParams[idx] = System.currentTimeMillis();
					} else {
						latchParams[idx] = -1;
					}
					if (v2 == 1) {
						latchParams[idx + 1] = System.currentTimeMillis();
					} else {
						latchParams[idx + 1] = -1;
					}

					mult = mult << 1;
				}
			}

			v1 = ((bytes[3] & 0x01) == 0x0) ? 0x0 : 0x01;
			if (v1 == 1) {
				latchParams[15] = System.currentTimeMillis();
			} else {
				latchParams[15] = -1;
			}
			v1 = ((bytes[3] & 0x02) == 0x0) ? 0x0 : 0x01;
			if (v1 == 1) {
				latchParams[16] = System.currentTimeMillis();
			} else {
				latchParams[16] = -1;
			}
			v1 = ((bytes[3] & 0x04) == 0x0) ? 0x0 : 0x01;
			if (v1 == 1) {
				latchParams[17] = System.currentTimeMillis();
			} else {
				latchParams[17] = -1;
			}
		}

		return false;
	}
	private boolean _1008(final MTDensiteCommand message, final HashMap exMap) {

		if ((modes[0] != -1) && (aesPres != -1) && (latchParams != null)) {

			int v = 0x0;
			int mult = 0x01;
			int paramIndex = 0;
			MTParameter paramStatus;

			for (int i = 0; i < 8; i++) {
				v = ((message.message[0] & mult) == 0x0) ? 0x0 : 0x01;

				if (status[paramIndex] != v) {
					status[paramIndex] = v;

					if ((paramIndex == 0) || (aesPres < 5)) {
						paramStatus = new MTParameter(new Integer(v), 1, true, 1);
						exMap.put(configParam_ST[paramIndex], paramStatus);
					}

					checkLog(paramIndex);

					// Entering error refreshes the latch time; leaving error keeps the previous
					// time.
					if (v == 1) {
						latchParams[paramIndex] = System.currentTimeMillis();
					}
				}
				mult = mult << 1;
				paramIndex++;
			}

			mult = 0x01;
			for (int i = 0; i < 8; i++) {
				v = ((message.message[1] & mult) == 0x0) ? 0x0 : 0x01;

				if (status[paramIndex] != v) {
					status[paramIndex] = v;

					if (aesPres < 5) {
						paramStatus = new MTParameter(new Integer(v), 1, true, 1);
						exMap.put(configParam_ST[paramIndex], paramStatus);
					}
					checkLog(paramIndex);

					if (v == 1) {
						latchParams[paramIndex] = System.currentTimeMillis();
					}
				}
				mult = mult << 1;
				paramIndex++;
			}

			mult = 0x01;
			for (int i = 0; i < 2; i++) {
				v = ((message.message[2] & mult) == 0x0) ? 0x0 : 0x01;

				if (status[paramIndex] != v) {
					status[paramIndex] = v;

					if (aesPres < 5) {
						paramStatus = new MTParameter(new Integer(v), 1, true, 1);
						exMap.put(configParam_ST[paramIndex], paramStatus);
					}
					checkLog(paramIndex);

					if (v == 1) {
						latchParams[paramIndex] = System.currentTimeMillis();
					}
				}
				mult = mult << 1;
				paramIndex++;
			}

			checkGlobalAlarm(exMap);
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Routes a client write: keys with a line stem go through findParam to the mode, value,
	 * duration, occurrence, interval, carrier or channel-state setters, and other keys are matched
	 * by name. The setters send card commands but do not update the value caches, which change
	 * only when the card reports back.
	 */
	protected void setParam(final Object paramID, final String type, final Object val) {
		String key;
		int[] idx;

		if ((paramID != null) && (paramID instanceof String)) {
			key = (String) paramID;
			idx = findParam(key);
			if (idx != null) {
				// idx[0] is the line, idx[1] the kind code from findParam.
				switch (idx[1]) {
				case 0: // MODE

					setMode(idx[0], type, val);
					break;

				case 1: // VALEUR

					setVal(idx[0], type, val);
					break;

				case 2: // DURATION

					setDuration(idx[0], type, val);
					break;

				case 3: // OCCURENCIES

					setOccurency(idx[0], type, val);
					break;

				case 4: // INTERVAL

					setInterval(idx[0], type, val);
					break;

				// AES 1 VALEUR

				case 5:
					setCarrier(key, 0, val);
					break;
				case 6:
					setCarrier(key, 1, val);
					break;
				case 7:
					setCarrier(key, 2, val);
					break;
				case 8:
					setCarrier(key, 3, val);
					break;
				case 9:
					setCarrier(key, 4, val);
					break;
				case 10:
					setCarrier(key, 5, val);
					break;

				// AES 2 VALEUR

				case 12:
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;
				case 13:
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;
				case 14:
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;
				case 15:
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;
				case 16:
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;
				case 17:
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;
				case 18:
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;
				case 19:
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;
				case 20:
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;
				case 21:
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;

				case 22:
					setChanStatus_ChEn(idx[0] - 1, true, key, val);
					break;
				case 23:
					setChanStatus_ChVal(idx[0] - 1, true, key, val);
					break;
				case 24:
					setChanStatus_ChEn(idx[0] - 1, false, key, val);
					break;
				case 25:
					setChanStatus_ChVal(idx[0] - 1, false, key, val);
					break;

				}
				return;
			} else {
				if (key.startsWith("setLatch")) {
					// setLatch keys carry the client id after the prefix and an 11 by 2 latch
					// table as value.
					final int[][] data = ((int[][]) val);
					saveClientConfig(key.substring("setLatch".length()), data);
				} else if (key.equals("aSel")) {
					setMonitorSelection(key, type, val);
				} else if (key.equals("aMeter_E")) {
					setMeterEnabled(key, type, val);
				} else if (key.equals("aMeter_freq")) {
					setMeterFrequency(key, type, val);
				} else if (key.equals("aStream_E")) {
					setStreamEnabled(key, type, val);
				} else if (key.equals("aMeter_mode")) {
					setStreamMode(key, type, val);
				} else if (key.equals("aStream_freq")) {
					setStreamFrequency(key, type, val);
				} else if (key.equals("dLoadFactory")) {
					load(key, 0);
				} else if (key.equals("dload_USER1")) {
					load(key, 1);
				} else if (key.equals("dload_USER2")) {
					load(key, 2);
				} else if (key.equals("dload_USER3")) {
					load(key, 3);
				} else if (key.equals("dload_USER4")) {
					load(key, 4);
				} else if (key.equals("dload_USER5")) {
					load(key, 5);
				} else if (key.equals("dloadStudio")) {
					load(key, 6);
				} else if (key.equals("dloadSat")) {
					load(key, 7);
				} else if (key.equals("dloadBroadcast")) {
					load(key, 8);
				} else if (key.equalsIgnoreCase("dsave_USER")) {
					// dsave_USER carries the choice index 0..4; save sends it as memory slot 1..5
					// and ignores other values.
					int v = ((Integer) val).intValue();
					save(key, v);
				} else if (key.equals("aLockChannels")) {
					getLock(type, val);
				} else if (key.equalsIgnoreCase("dTakeStreamCtrl")) {
					setControlSlot(val, type, key);
				} else if (key.endsWith("_RST")) { // resets

					// Reset keys arrive here because findParam has no _RST kind; the first stem
					// that prefixes the key selects the line, and unknown stems are ignored.
					int iidx = -1;

					for (int i = 0; i < configParam.length; i++) {
						if (key.startsWith(configParam[i])) {
							iidx = i;
							break;
						}
					}

					if (iidx == -1) {
						return;
					}

					resetParameter(key, iidx);
				} else if (key.equals("aResetAll")) {
					resetParameter(key, -1);
				} else if (key.equals("dProfile")) {
					setProfileData((MTProfileData) val);
				}
			}
		}
	}
	/**
	 * Resends the whole line-0 frame, replacing only carrier condition idx (0..5) with the new
	 * value; mode, duration, occurrence, interval and the other five conditions come from the
	 * caches.
	 */
	private void setCarrier(String key, int idx, Object val) {
		byte[] msg;
		int tmp = ((Integer) val).intValue();

		msg = new byte[13];

		msg[0] = (byte) 0x10; // Type_hi
		msg[1] = (byte) 0x12; // Type_lo
		msg[2] = (byte) 0x10; // AES1 Marker
		msg[3] = modeByte[0];
		msg[4] = (byte) durations[0];
		msg[5] = (byte) occurencies[0];
		msg[6] = (byte) intervals[0];
		msg[7] = (byte) ((idx == 0) ? tmp : aes_val[0]);
		msg[8] = (byte) ((idx == 1) ? tmp : aes_val[1]);
		msg[9] = (byte) ((idx == 2) ? tmp : aes_val[2]);
		msg[10] = (byte) ((idx == 3) ? tmp : aes_val[3]);
		msg[11] = (byte) ((idx == 4) ? tmp : aes_val[4]);
		msg[12] = (byte) ((idx == 5) ? tmp : aes_val[5]);

		setCommand(0x1012, msg, key, false);
	}
	/**
	 * Same for a channel status line: idx 12..21 picks which of the ten cached condition bytes at
	 * msg[7]..msg[16] takes the new value, and the labels are copied from src and dest.
	 */
	private void setChanStatus(int ch, String key, int idx, Object val) {
		byte[] msg;
		int tmp = ((Integer) val).intValue();
		int idxCh = ch + 1;

		msg = new byte[25];

		msg[0] = (byte) 0x10; // Type_hi
		msg[1] = (byte) 0x12; // Type_lo
		msg[2] = (byte) ((ch == 0) ? 0x11 : 0x21); // AES2 Marker
		msg[3] = modeByte[1];
		msg[4] = (byte) durations[idxCh];
		msg[5] = (byte) occurencies[idxCh];
		msg[6] = (byte) intervals[idxCh];
		msg[7] = (byte) ((idx == 12) ? tmp : chStatVal[ch][0]);
		msg[8] = (byte) ((idx == 13) ? tmp : chStatVal[ch][1]);
		msg[9] = (byte) ((idx == 14) ? tmp : chStatVal[ch][2]);
		msg[10] = (byte) ((idx == 15) ? tmp : chStatVal[ch][3]);
		msg[11] = (byte) ((idx == 16) ? tmp : chStatVal[ch][4]);
		msg[12] = (byte) ((idx == 17) ? tmp : chStatVal[ch][5]);
		msg[13] = (byte) ((idx == 18) ? tmp : chStatVal[ch][6]);
		msg[14] = (byte) ((idx == 19) ? tmp : chStatVal[ch][7]);
		msg[15] = (byte) ((idx == 20) ? tmp : chStatVal[ch][8]);
		msg[16] = (byte) ((idx == 21) ? tmp : chStatVal[ch][9]);

		msg[17] = src[ch][0];
		msg[18] = src[ch][1];
		msg[19] = src[ch][2];
		msg[20] = src[ch][3];

		msg[21] = dest[ch][0];
		msg[22] = dest[ch][1];
		msg[23] = dest[ch][2];
		msg[24] = dest[ch][3];

		setCommand(0x1012, msg, key, false);
	}
	/**
	 * Changes only bit 7 of the first source (isSrc) or destination label byte: a value of 0 sets
	 * it, turning the check off, any other value clears it.
	 */
	private void setChanStatus_ChEn(int ch, boolean isSrc, String key, Object val) {
		byte[] msg;
		int tmp = ((Integer) val).intValue();
		int idxCh = ch + 1;

		msg = new byte[25];

		msg[0] = (byte) 0x10; // Type_hi
		msg[1] = (byte) 0x12; // Type_lo
		msg[2] = (byte) ((ch == 0) ? 0x11 : 0x21); // AES2 Marker
		msg[3] = modeByte[1];
		msg[4] = (byte) durations[idxCh];
		msg[5] = (byte) occurencies[idxCh];
		msg[6] = (byte) intervals[idxCh];
		msg[7] = (byte) chStatVal[ch][0];
		msg[8] = (byte) chStatVal[ch][1];
		msg[9] = (byte) chStatVal[ch][2];
		msg[10] = (byte) chStatVal[ch][3];
		msg[11] = (byte) chStatVal[ch][4];
		msg[12] = (byte) chStatVal[ch][5];
		msg[13] = (byte) chStatVal[ch][6];
		msg[14] = (byte) chStatVal[ch][7];
		msg[15] = (byte) chStatVal[ch][8];
		msg[16] = (byte) chStatVal[ch][9];

		if (isSrc) {
			msg[17] = (byte) ((tmp == 0) ? (src[ch][0] | 0x80) : (src[ch][0] & 0x7F));
		} else {
			msg[17] = src[ch][0];
		}

		msg[18] = src[ch][1];
		msg[19] = src[ch][2];
		msg[20] = src[ch][3];

		if (isSrc) {
			msg[21] = dest[ch][0];
		} else {
			msg[21] = (byte) ((tmp == 0) ? (dest[ch][0] | 0x80) : (dest[ch][0] & 0x7F));
		}

		msg[22] = dest[ch][1];
		msg[23] = dest[ch][2];
		msg[24] = dest[ch][3];

		setCommand(0x1012, msg, key, false);
	}
	/**
	 * Writes a new four-character label: the text is padded with spaces, cut to four, and any
	 * character below 0x20 or above 0x7F becomes a space, e.g. "AB\n" becomes "AB  ". Bit 7 of the
	 * first byte is then set or cleared to keep the current enable state.
	 */
	private void setChanStatus_ChVal(int ch, boolean isSrc, String key, Object val) {
		byte[] msg;

		String conversionStr = (String) val;
		conversionStr += "    ";

		if (conversionStr.length() > 4) {
			conversionStr = conversionStr.substring(0, 4);
		}

		char[] conversion = conversionStr.toCharArray();
		for (int i = 0; i < 4; i++) {
			if ((conversion[i] < 0x20) || (conversion[i] > 0x7F)) {
				conversion[i] = 0x20;
			}
		}

		conversionStr = new String(conversion);

		byte[] writeByte = new byte[4];
		writeByte[0] = (byte) conversionStr.charAt(0);
		writeByte[1] = (byte) conversionStr.charAt(1);
		writeByte[2] = (byte) conversionStr.charAt(2);
		writeByte[3] = (byte) conversionStr.charAt(3);

		// manage enabled bit
		if (isSrc) {
			if (srcE[ch] == 0) {
				writeByte[0] |= 0x80;
			} else {
				writeByte[0] &= 0x7F;
			}
		} else {
			if (destE[ch] == 0) {
				writeByte[0] |= 0x80;
			} else {
				writeByte[0] &= 0x7F;
			}
		}

		int idxCh = ch + 1;

		msg = new byte[25];

		msg[0] = (byte) 0x10; // Type_hi
		msg[1] = (byte) 0x12; // Type_lo
		msg[2] = (byte) ((ch == 0) ? 0x11 : 0x21); // AES2 Marker
		msg[3] = modeByte[1];
		msg[4] = (byte) durations[idxCh];
		msg[5] = (byte) occurencies[idxCh];
		msg[6] = (byte) intervals[idxCh];
		msg[7] = (byte) chStatVal[ch][0];
		msg[8] = (byte) chStatVal[ch][1];
		msg[9] = (byte) chStatVal[ch][2];
		msg[10] = (byte) chStatVal[ch][3];
		msg[11] = (byte) chStatVal[ch][4];
		msg[12] = (byte) chStatVal[ch][5];
		msg[13] = (byte) chStatVal[ch][6];
		msg[14] = (byte) chStatVal[ch][7];
		msg[15] = (byte) chStatVal[ch][8];
		msg[16] = (byte) chStatVal[ch][9];

		if (isSrc) {
			msg[17] = writeByte[0];
			msg[18] = writeByte[1];
			msg[19] = writeByte[2];
			msg[20] = writeByte[3];
		} else {
			msg[17] = src[ch][0];
			msg[18] = src[ch][1];
			msg[19] = src[ch][2];
			msg[20] = src[ch][3];
		}

		if (isSrc) {
			msg[21] = dest[ch][0];
			msg[22] = dest[ch][1];
			msg[23] = dest[ch][2];
			msg[24] = dest[ch][3];
		} else {
			msg[21] = writeByte[0];
			msg[22] = writeByte[1];
			msg[23] = writeByte[2];
			msg[24] = writeByte[3];
		}

		setCommand(0x1012, msg, key, false);
	}
	/**
	 * Sends the requested slot number in byte 2 under opcode 0xFFFF.
	 */
	private void setControlSlot( final Object val, final String type, final String key) {

		int v = ((Integer) val).intValue();
		final byte[] msg = new byte[3];
		msg[0] = (byte) 0xff;
		msg[1] = (byte) 0xff;
		msg[2] = (byte) v;

		setCommand(0xFFFF, msg, key, false);

	}
	private void resetParameter(String key, final int idx) {
		final byte[] msg;
		msg = new byte[6];

		msg[0] = (byte) 0x10; // Type_hi
		msg[1] = (byte) 0x02; // Type_lo

		if (idx == -1) { // reset all
			msg[2] = (byte) 0xfe;
			msg[3] = (byte) 0xff;
			msg[4] = (byte) 0x00;
			msg[5] = (byte) 0x07;
		} else {
			if (idx == 0) {
				msg[3] = (byte) 0x01;
			} else if (idx <= 14) {
				if ((idx % 2) == 0) {
					msg[2] = (byte) (0x01 << ((idx + 1) / 2));
				} else {
					msg[3] = (byte) (0x01 << ((idx + 1) / 2));
				}
			} else if (idx == 15) {
				msg[5] = (byte) 0x01;
			} else if (idx == 16) {
				msg[5] = (byte) 0x02;
			} else if (idx == 17) {
				msg[5] = (byte) 0x04;
			}
		}

		setCommand(0x1002, msg, key, false);
	}
	/**
	 * Switches channel locking; a repeated write of the current state does nothing. On lock it
	 * records the current offsets the setters will preserve, publishes the state at once, and for
	 * each pair whose modes differ enables the channel that is off.
	 */
	protected void getLock(final String type, final Object val) {
		int v = ((Integer) val).intValue();
		int xx = 0;
		MTParameter param;

		if (lockChannelsVal != v) {
			lockChannelsVal = v;

			if (lockChannelsVal == 1) {
				for (int i = 0; i < (diffDurations.length); i++) {
					xx = (i * 2) + 1;
					diffDurations[i] = durations[xx + 1] - durations[xx];
					diffOcc[i] = occurencies[xx + 1] - occurencies[xx];
					diffInterval[i] = intervalsSoft[xx + 1] - intervalsSoft[xx];
				}
				// Each raw difference equals the channel-2 UI value minus the channel-1 UI value,
				// e.g. overload raw 4 and 6 (UI 8 and 6) give 4 - 6 = -2.
				diffOvldValue = values[0] - values[1];
				diffMxLevelValue = values[2] - values[3];
				diffMnLevelValue = values[4] - values[5];
				diffSilenceValue = values[6] - values[7];
				diffMnDynaValue = values[9] - values[8];
				diffSlicingValue = values[11] - values[10];
			}

			param = new MTParameter(new Integer(lockChannelsVal), 1, true, 2);

			// The change is pushed to proxies right away because no card reply will report it.
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("aLockChannels", param);
			}
			notifyProxy();
			parameters.put("aLockChannels", param);

			if (v == 1) {
				Integer value = new Integer(1);
				for (int i = 1; i < 14; i += 2) {
					if (modes[i] != modes[i + 1]) {
						if (modes[i] == 1) {
							setMode(i + 1, "SET", value);
						} else {
							setMode(i, "SET", value);
						}
					}
				}
			}
		}
	}
	/**
	 * Only choices 0..4 are accepted; they are sent as memory slots 1..5.
	 */
	private void save(String key, int value) {
		if ((value < 0) || (value > 4)) {
			return;
		}

		final byte[] msg;
		msg = new byte[3];
		msg[0] = (byte) 0x10; // Type_hi
		msg[1] = (byte) 0x31; // Type_lo
		msg[2] = (byte) (value + 1); // Memory slot;
		setCommand(0x1031, msg, key, false);
	}
	/**
	 * Sends the memory slot as chosen in setParam: 0 factory, 1..5 the user slots, 6..8 the fixed
	 * presets.
	 */
	private void load(String key, int value) {
		final byte[] msg;
		msg = new byte[3];
		msg[0] = (byte) 0x10; // Type_hi
		msg[1] = (byte) 0x30; // Type_lo
		msg[2] = (byte) value; // Memory slot;
		setCommand(0x1030, msg, key, false);
	}


    private void setMode(int idx, String action, Object value) {
        //transform object to the right int
        int val = ((Integer) value).intValue();
        if (val != 0 && val != 1)
            return;
        byte[] data;
        int currentMix=-1;
        if (idx>=1 && idx<=14) {
             currentMix = (idx + 1) / 2;
             if ( idx % 2 == 1 ) {
                 if ( val == 0 )
                 {
                     val = modeByte[currentMix]&2;
                 }
                 else
                 {
                     val = modeByte[currentMix]|1;
                 }
             }
             else
             {
                 if ( val == 0 )
                 {
                     val = modeByte[currentMix]&1;
                 }
                 else
                 {
                     val = modeByte[currentMix]|2;
                 }
             }
         } 
        if ( idx >= 3 ) {
        	data = new byte[8];
        	data[0] = 0x10;
            data[1] = 0x12;
            data[2] = (byte)densiteCommandParam[idx];
            data[3] = (byte)val;
            data[4] = (byte)durations[idx];
            data[5] = (byte)occurencies[idx];
            data[6] = (byte)intervals[idx];
            data[7] = (byte)values[idx - 3];
        }
        else
        if ( idx == 0 ) {
        	data = new byte[13];
        	data[0] = 0x10;
            data[1] = 0x12;
            data[2] = 0x10;
            data[3] = (byte)(val == 0 ? 0 : 1);
            data[4] = (byte)durations[0];
            data[5] = (byte)occurencies[0];
            data[6] = (byte)intervals[0];
            data[7] = (byte)aes_val[0];
            data[8] = (byte)aes_val[1];
            data[9] = (byte)aes_val[2];
            data[10] = (byte)aes_val[3];
            data[11] = (byte)aes_val[4];
            data[12] = (byte)aes_val[5];
        }
        else {
            int chIdx = idx-1;
            data = new byte[25];
        	data[0] = 0x10;
            data[1] = 0x12;
            data[2] = (byte)densiteCommandParam[idx];
            data[3] = (byte)val;
            data[4] = (byte)durations[idx];
            data[5] = (byte)occurencies[idx];
            data[6] = (byte)intervals[idx];
            data[7] = (byte)chStatVal[chIdx][0];
            data[8] = (byte)chStatVal[chIdx][1];
            data[9] = (byte)chStatVal[chIdx][2];
            data[10] = (byte)chStatVal[chIdx][3];
            data[11] = (byte)chStatVal[chIdx][4];
            data[12] = (byte)chStatVal[chIdx][5];
            data[13] = (byte)chStatVal[chIdx][6];
            data[14] = (byte)chStatVal[chIdx][7];
            data[15] = (byte)chStatVal[chIdx][8];
            data[16] = (byte)chStatVal[chIdx][9];
            data[17] = src[chIdx][0];
            data[18] = src[chIdx][1];
            data[19] = src[chIdx][2];
            data[20] = src[chIdx][3];
            data[21] = dest[chIdx][0];
            data[22] = dest[chIdx][1];
            data[23] = dest[chIdx][2];
            data[24] = dest[chIdx][3];
            
        }
        
        // The reply is tracked under the line's _E key; 4114 is 0x1012.
        String eventToReturn = configParam[idx] + "_E";
        setCommand(4114, data, eventToReturn, false);
    }//end setMode()
    private void setInterval(int idx, String action, Object value) {
        //transform object to the right int
        int val = ((Integer) value).intValue();
        if (action.equalsIgnoreCase("SET") && (val < 0 || val > 82))
            return;
        
        int idxOther = -1;
        int valOther = 0;
        
        // Example: offset 5 and channel 1 set to 80 gives a partner of 85, clamped to 82, and the
        // offset becomes 2.
        if (idx>=1 && idx<=14 && lockChannelsVal==1) {
            int idxTmp = (idx-1)>>1;
            
            if ( idx % 2 == 1 ) {
                idxOther = idx+1;
                valOther = diffInterval[idxTmp]+val;
                if ( valOther < 0 )
                    valOther = 0;
                else
                if ( valOther > 82 )
                    valOther = 82;
                
                diffInterval[idxTmp] = valOther - val;
            }
            else {
                idxOther = idx-1;
                valOther = val-diffInterval[idxTmp];
                if ( valOther < 0 )
                    valOther = 0;
                else
                if ( valOther > 82 )
                    valOther = 82;
                
                diffInterval[idxTmp] = val-valOther;
            }
            valOther++;
            if ( valOther > 59 )
                valOther+=69;
        }
        
        byte[] data;
        int ix=-1;
        if ( idx == 0 )
            ix=0;
        else
        if ( idx>=1 && idx<=14 )
            ix=(idx+1)>>1;
        else
            ix=7+(idx-14);
        
        val++;
        if ( val > 59 )
            val+=69;
        
        if ( idx >= 3) {
            data = new byte [8];
            data[0] = 0x10;
            data[1] = 0x12;
            data[2] = (byte)densiteCommandParam[idx];
            data[3] = modeByte[ix];
            data[4] = (byte)durations[idx];
            data[5] = (byte)occurencies[idx];
            data[6] = (byte)val;
            data[7] = (byte)values[idx - 3];
        }
        else
        if ( idx == 0 ) {
            data = new byte [13];
            data[0] = 0x10;
            data[1] = 0x12;
            data[2] = 0x10;
            data[3] = modeByte[ix];
            data[4] = (byte)durations[0];
            data[5] = (byte)occurencies[0];
            data[6] = (byte)val;
            data[7] = (byte)aes_val[0];
            data[8] = (byte)aes_val[1];
            data[9] = (byte)aes_val[2];
            data[10] = (byte)aes_val[3];
            data[11] = (byte)aes_val[4];
            data[12] = (byte)aes_val[5];
        }
        else {
            int chIdx = idx-1;
            data = new byte[25];
            data[0] = 0x10;
            data[1] = 0x12;
            data[2] = (byte)densiteCommandParam[idx];
            data[3] = modeByte[ix];
            data[4] = (byte)durations[idx];
            data[5] = (byte)occurencies[idx];
            data[6] = (byte)val;
            data[7] = (byte)chStatVal[chIdx][0];
            data[8] = (byte)chStatVal[chIdx][1];
            data[9] = (byte)chStatVal[chIdx][2];
            data[10] = (byte)chStatVal[chIdx][3];
            data[11] = (byte)chStatVal[chIdx][4];
            data[12] = (byte)chStatVal[chIdx][5];
            data[13] = (byte)chStatVal[chIdx][6];
            data[14] = (byte)chStatVal[chIdx][7];
            data[15] = (byte)chStatVal[chIdx][8];
            data[16] = (byte)chStatVal[chIdx][9];
            data[17] = src[chIdx][0];
            data[18] = src[chIdx][1];
            data[19] = src[chIdx][2];
            data[20] = src[chIdx][3];
            data[21] = dest[chIdx][0];
            data[22] = dest[chIdx][1];
            data[23] = dest[chIdx][2];
            data[24] = dest[chIdx][3];
        }
        
        String eventToReturn = configParam[idx] + "_I";
        setCommand(4114, data, eventToReturn, false);
        // The partner frame reuses ix, which both lines of a pair share.
        if ( idxOther != -1 ) {
           if ( idx >= 3) {
                data = new byte [8];
                data[0] = 0x10;
                data[1] = 0x12;
                data[2] = (byte)densiteCommandParam[idxOther];
                data[3] = modeByte[ix];
                data[4] = (byte)durations[idxOther];
                data[5] = (byte)occurencies[idxOther];
                data[6] = (byte)valOther;
                data[7] = (byte)values[idxOther - 3];
            }
            else {
                int chIdx = idxOther-1;
                data = new byte[25];
                data[0] = 0x10;
                data[1] = 0x12;
                data[2] = (byte)densiteCommandParam[idxOther];
                data[3] = modeByte[ix];
                data[4] = (byte)durations[idxOther];
                data[5] = (byte)occurencies[idxOther];
                data[6] = (byte)valOther;
                data[7] = (byte)chStatVal[chIdx][0];
                data[8] = (byte)chStatVal[chIdx][1];
                data[9] = (byte)chStatVal[chIdx][2];
                data[10] = (byte)chStatVal[chIdx][3];
                data[11] = (byte)chStatVal[chIdx][4];
                data[12] = (byte)chStatVal[chIdx][5];
                data[13] = (byte)chStatVal[chIdx][6];
                data[14] = (byte)chStatVal[chIdx][7];
                data[15] = (byte)chStatVal[chIdx][8];
                data[16] = (byte)chStatVal[chIdx][9];
                data[17] = src[chIdx][0];
                data[18] = src[chIdx][1];
                data[19] = src[chIdx][2];
                data[20] = src[chIdx][3];
                data[21] = dest[chIdx][0];
                data[22] = dest[chIdx][1];
                data[23] = dest[chIdx][2];
                data[24] = dest[chIdx][3];
            }
            eventToReturn = configParam[idxOther] + "_I";
            setCommand(4114, data, eventToReturn, false);
        }
    }//end setInterval()
    /**
     * SET values 0..89 become card durations 1..90; other actions send the value as given. Locking
     * works as in setInterval with clamping to 1..90, e.g. offset 5 and channel 1 set to 89 (card
     * 90) gives a partner of 95, clamped to 90, and offset 0.
     */
    private void setDuration(int idx, String action, Object value) {
        //transform object to the right int
        int val = ((Integer) value).intValue();
        if (action.equalsIgnoreCase("SET")) {
            if (val < 0 || val > 89)
                return;
            val++;
        }
        
        int idxOther = -1;
        int valOther = 0;
        if (idx>=1 && idx<=14 && lockChannelsVal==1) {
            int idxTmp = (idx-1)>>1;
            
            if ( idx % 2 == 1 ) {
                idxOther = idx+1;
                valOther = diffDurations[idxTmp]+val;
                if ( valOther < 1 )
                    valOther = 1;
                else
                if ( valOther > 90 )
                    valOther = 90;
                
                diffDurations[idxTmp] = valOther - val;
            }
            else {
                idxOther = idx-1;
                valOther = val-diffDurations[idxTmp];
                if ( valOther < 1 )
                    valOther = 1;
                else
                if ( valOther > 90 )
                    valOther = 90;
                
                diffDurations[idxTmp] = val-valOther;
            }
        }
        
        byte[] data;
        int ix=-1;
        if ( idx == 0 )
            ix=0;
        else
        if ( idx>=1 && idx<=14 )
            ix=(idx+1)>>1;
        else
            ix=7+(idx-14);
        
        if ( idx >= 3) {
            data = new byte [8];
            data[0] = 0x10;
            data[1] = 0x12;
            data[2] = (byte)densiteCommandParam[idx];
            data[3] = modeByte[ix];
            data[4] = (byte)val;
            data[5] = (byte)occurencies[idx];
            data[6] = (byte)intervals[idx];
            data[7] = (byte)values[idx - 3];
        }
        else
        if ( idx == 0 ) {
            data = new byte [13];
            data[0] = 0x10;
            data[1] = 0x12;
            data[2] = 0x10;
            data[3] = modeByte[ix];
            data[4] = (byte)val;
            data[5] = (byte)occurencies[idx];
            data[6] = (byte)intervals[idx];
            data[7] = (byte)aes_val[0];
            data[8] = (byte)aes_val[1];
            data[9] = (byte)aes_val[2];
            data[10] = (byte)aes_val[3];
            data[11] = (byte)aes_val[4];
            data[12] = (byte)aes_val[5];
        }
        else {
            int chIdx = idx-1;
            data = new byte[25];
            data[0] = 0x10;
            data[1] = 0x12;
            data[2] = (byte)densiteCommandParam[idx];
            data[3] = modeByte[ix];
            data[4] = (byte)val;
            data[5] = (byte)occurencies[idx];
            data[6] = (byte)intervals[idx];
            data[7] = (byte)chStatVal[chIdx][0];
            data[8] = (byte)chStatVal[chIdx][1];
            data[9] = (byte)chStatVal[chIdx][2];
            data[10] = (byte)chStatVal[chIdx][3];
            data[11] = (byte)chStatVal[chIdx][4];
            data[12] = (byte)chStatVal[chIdx][5];
            data[13] = (byte)chStatVal[chIdx][6];
            data[14] = (byte)chStatVal[chIdx][7];
            data[15] = (byte)chStatVal[chIdx][8];
            data[16] = (byte)chStatVal[chIdx][9];
            data[17] = src[chIdx][0];
            data[18] = src[chIdx][1];
            data[19] = src[chIdx][2];
            data[20] = src[chIdx][3];
            data[21] = dest[chIdx][0];
            data[22] = dest[chIdx][1];
            data[23] = dest[chIdx][2];
            data[24] = dest[chIdx][3];
        }
        
        String eventToReturn = configParam[idx] + "_D";
        setCommand(4114, data, eventToReturn, false);
        if ( idxOther != -1 ) {
            if ( idx >= 3) {
                data = new byte [8];
                data[0] = 0x10;
                data[1] = 0x12;
                data[2] = (byte)densiteCommandParam[idxOther];
                data[3] = modeByte[ix];
                data[4] = (byte)valOther;
                data[5] = (byte)occurencies[idxOther];
                data[6] = (byte)intervals[idxOther];
                data[7] = (byte)values[idxOther - 3];
            }
            else {
                int chIdx = idxOther-1;
                data = new byte[25];
                data[0] = 0x10;
                data[1] = 0x12;
                data[2] = (byte)densiteCommandParam[idxOther];
                data[3] = modeByte[ix];
                data[4] = (byte)valOther;
                data[5] = (byte)occurencies[idxOther];
                data[6] = (byte)intervals[idxOther];
                data[7] = (byte)chStatVal[chIdx][0];
                data[8] = (byte)chStatVal[chIdx][1];
                data[9] = (byte)chStatVal[chIdx][2];
                data[10] = (byte)chStatVal[chIdx][3];
                data[11] = (byte)chStatVal[chIdx][4];
                data[12] = (byte)chStatVal[chIdx][5];
                data[13] = (byte)chStatVal[chIdx][6];
                data[14] = (byte)chStatVal[chIdx][7];
                data[15] = (byte)chStatVal[chIdx][8];
                data[16] = (byte)chStatVal[chIdx][9];
                data[17] = src[chIdx][0];
                data[18] = src[chIdx][1];
                data[19] = src[chIdx][2];
                data[20] = src[chIdx][3];
                data[21] = dest[chIdx][0];
                data[22] = dest[chIdx][1];
                data[23] = dest[chIdx][2];
                data[24] = dest[chIdx][3];
            }
            eventToReturn = configParam[idxOther] + "_D";
            setCommand(4114, data, eventToReturn, false);
        }
    }//end setDuration()
    /**
     * SET values 0..15 become card occurrences 1..16; locking works as in setDuration with
     * clamping to 1..16.
     */
    private void setOccurency(int idx, String action, Object value) {
        //transform object to the right int
        int val = ((Integer) value).intValue();
        if (action.equalsIgnoreCase("SET")) {
            if (val < 0 || val > 15)
                return;
            val++;
        }
        
        int idxOther = -1;
        int valOther = 0;
        if (idx>=1 && idx<=14 && lockChannelsVal==1) {
            int idxTmp = (idx-1)>>1;
            
            if ( idx % 2 == 1 ) {
                idxOther = idx+1;
                valOther = diffOcc[idxTmp]+val;
                if ( valOther < 1 )
                    valOther = 1;
                else
                if ( valOther > 16 )
                    valOther = 16;
                
                diffOcc[idxTmp] = valOther - val;
            }
            else {
                idxOther = idx-1;
                valOther = val-diffOcc[idxTmp];
                if ( valOther < 1 )
                    valOther = 1;
                else
                if ( valOther > 16 )
                    valOther = 16;
                
                diffOcc[idxTmp] = val-valOther;
            }
        }
        
        byte[] data;
        int ix=-1;
        if ( idx == 0 )
            ix=0;
        else
        if ( idx>=1 && idx<=14 )
            ix=(idx+1)>>1;
        else
            ix=7+(idx-14);
        
        if ( idx >= 3) {
            data = new byte [8];
            data[0] = 0x10;
            data[1] = 0x12;
            data[2] = (byte)densiteCommandParam[idx];
            data[3] = modeByte[ix];
            data[4] = (byte)durations[idx];
            data[5] = (byte)val;
            data[6] = (byte)intervals[idx];
            data[7] = (byte)values[idx - 3];
        }
        else
        if ( idx == 0 ) {
            data = new byte [13];
            data[0] = 0x10;
            data[1] = 0x12;
            data[2] = 0x10;
            data[3] = modeByte[ix];
            data[4] = (byte)durations[idx];
            data[5] = (byte)val;
            data[6] = (byte)intervals[idx];
            data[7] = (byte)aes_val[0];
            data[8] = (byte)aes_val[1];
            data[9] = (byte)aes_val[2];
            data[10] = (byte)aes_val[3];
            data[11] = (byte)aes_val[4];
            data[12] = (byte)aes_val[5];
        }
        else {
            int chIdx = idx-1;
            data = new byte[25];
            data[0] = 0x10;
            data[1] = 0x12;
            data[2] = (byte)densiteCommandParam[idx];
            data[3] = modeByte[ix];
            data[4] = (byte)durations[idx];
            data[5] = (byte)val;
            data[6] = (byte)intervals[idx];
            data[7] = (byte)chStatVal[chIdx][0];
            data[8] = (byte)chStatVal[chIdx][1];
            data[9] = (byte)chStatVal[chIdx][2];
            data[10] = (byte)chStatVal[chIdx][3];
            data[11] = (byte)chStatVal[chIdx][4];
            data[12] = (byte)chStatVal[chIdx][5];
            data[13] = (byte)chStatVal[chIdx][6];
            data[14] = (byte)chStatVal[chIdx][7];
            data[15] = (byte)chStatVal[chIdx][8];
            data[16] = (byte)chStatVal[chIdx][9];
            data[17] = src[chIdx][0];
            data[18] = src[chIdx][1];
            data[19] = src[chIdx][2];
            data[20] = src[chIdx][3];
            data[21] = dest[chIdx][0];
            data[22] = dest[chIdx][1];
            data[23] = dest[chIdx][2];
            data[24] = dest[chIdx][3];
        }
        
        String eventToReturn = configParam[idx] + "_O";
        setCommand(4114, data, eventToReturn, false);
        if ( idxOther != -1 ) {
            if ( idx >= 3) {
                data = new byte [8];
                data[0] = 0x10;
                data[1] = 0x12;
                data[2] = (byte)densiteCommandParam[idxOther];
                data[3] = modeByte[ix];
                data[4] = (byte)durations[idxOther];
                data[5] = (byte)valOther;
                data[6] = (byte)intervals[idxOther];
                data[7] = (byte)values[idxOther - 3];
            }
            else {
                int chIdx = idxOther-1;
                data = new byte[25];
                data[0] = 0x10;
                data[1] = 0x12;
                data[2] = (byte)densiteCommandParam[idxOther];
                data[3] = modeByte[ix];
                data[4] = (byte)durations[idxOther];
                data[5] = (byte)valOther;
                data[6] = (byte)intervals[idxOther];
                data[7] = (byte)chStatVal[chIdx][0];
                data[8] = (byte)chStatVal[chIdx][1];
                data[9] = (byte)chStatVal[chIdx][2];
                data[10] = (byte)chStatVal[chIdx][3];
                data[11] = (byte)chStatVal[chIdx][4];
                data[12] = (byte)chStatVal[chIdx][5];
                data[13] = (byte)chStatVal[chIdx][6];
                data[14] = (byte)chStatVal[chIdx][7];
                data[15] = (byte)chStatVal[chIdx][8];
                data[16] = (byte)chStatVal[chIdx][9];
                data[17] = src[chIdx][0];
                data[18] = src[chIdx][1];
                data[19] = src[chIdx][2];
                data[20] = src[chIdx][3];
                data[21] = dest[chIdx][0];
                data[22] = dest[chIdx][1];
                data[23] = dest[chIdx][2];
                data[24] = dest[chIdx][3];
            }
            eventToReturn = configParam[idxOther] + "_O";
            setCommand(4114, data, eventToReturn, false);
        }
    }//end setOccurency()


	private void setVal(int idx, String type, Object val) {
	    switch(idx) {
	    case 3:
	    case 4: setOverload(idx, type, val);
	    break;
	    case 5:
	    case 6: setMaxLevel(idx, type, val);
	    break;
	    case 7:
	    case 8: setMinLevel(idx, type, val);
	    break;
	    case 9:
	    case 10: setSilence(idx, type, val);
	    break;
	    case 11:
	    case 12: setMinDynamic(idx, type, val);
	    break;
	    case 13:
	    case 14: setSlicing(idx, type, val);
	    break;
	    case 15: setPhase(idx, type, val);
	    break;
	    case 16: setStereoWidth(idx, type, val);
	    break;
	    case 17: setImbalance(idx, type, val);
	    }
	}
	/**
	 * Sends UI + 1 in group modeByte[10]; locking does not apply to this shared line.
	 */
	private void setImbalance(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET") && (tmp < 0 || tmp > 10))
			return;
		byte[] msg = new byte[8];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x12;
		msg[2] = (byte)densiteCommandParam[idx];
		msg[3] = modeByte[10];
		msg[7] = (byte)(tmp + 1);
		msg[4] = (byte)durations[idx];
		msg[5] = (byte)occurencies[idx];
		msg[6] = (byte)intervals[idx];
		String key = configParam[idx] + "_V";
		setCommand(0x1012, msg, key, false);
	}
	/**
	 * Sends the UI value unchanged in group modeByte[9]; locking does not apply.
	 */
	private void setStereoWidth(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET") && (tmp < 0 || tmp > 10))
			return;
	   	byte[] msg = new byte[8];
	   	msg[0] = (byte)0x10;
	   	msg[1] = (byte)0x12;
	   	msg[2] = (byte)densiteCommandParam[idx];
	   	msg[3] = modeByte[9];
	   	msg[7] = (byte)tmp;
	   	msg[4] = (byte)durations[idx];
	   	msg[5] = (byte)occurencies[idx];
	   	msg[6] = (byte)intervals[idx];
		String key = configParam[idx] + "_V";
		setCommand(0x1012, msg, key, false);
	}
	/**
	 * Sends 10 - UI in group modeByte[8], e.g. 3 sends 7; SET accepts 0..6.
	 */
	private void setPhase(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET") && (tmp < 0 || tmp > 6))
			return;
		byte[] msg = new byte[8];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x12;
		msg[2] = (byte)densiteCommandParam[idx];
		msg[3] = modeByte[8];
		msg[4] = (byte)durations[idx];
		msg[5] = (byte)occurencies[idx];
		msg[6] = (byte)intervals[idx];
		msg[7] = (byte)(10 - tmp);
		String key = configParam[idx] + "_V";
		setCommand(0x1012, msg, key, false);
	}
	/**
	 * Sends UI + 1 in group modeByte[7]; SET accepts 0..9.
	 */
	private void setSlicing(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET") && (tmp < 0 || tmp > 9))
			return;
		byte[] msg = new byte[8];
	   	msg[0] = (byte)0x10;
	   	msg[1] = (byte)0x12;
	   	msg[2] = (byte)densiteCommandParam[idx];
		msg[3] = modeByte[7];
	   	msg[7] = (byte)(tmp + 1);
	   	msg[4] = (byte)durations[idx];
	   	msg[5] = (byte)occurencies[idx];
	   	msg[6] = (byte)intervals[idx];
		String key = configParam[idx] + "_V";
		setCommand(0x1012, msg, key, false);
		
		// channels locked: apply the change to the paired channel, keeping their offset
		if (lockChannelsVal == 1) {
			// Example: offset 2 and channel 1 set to 4 gives channel 2 the value 6, sent as raw 7.
			int otherIndex = -1;
			int otherVal = -1;
			if (idx == 13) {
				otherIndex = 14;
				otherVal = diffSlicingValue + tmp;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 10) otherVal = 10;
				diffSlicingValue = otherVal - tmp;
			} else {
				otherIndex = 13;
				otherVal = tmp - diffSlicingValue;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 10) otherVal = 10;
				diffSlicingValue = tmp - otherVal;
			}
		   	msg = new byte[8];
		   	msg[0] = (byte)0x10;
		   	msg[1] = (byte)0x12;
		   	msg[2] = (byte)densiteCommandParam[otherIndex];
		   	msg[3] = modeByte[7];
		   	msg[7] = (byte)(otherVal + 1);
		   	msg[4] = (byte)durations[otherIndex];
		   	msg[5] = (byte)occurencies[otherIndex];
		   	msg[6] = (byte)intervals[otherIndex];
			key = configParam[otherIndex] + "_V";
			setCommand(0x1012, msg, key, false);
		}
	}
	/**
	 * Sends UI + 1 in group modeByte[6]; SET accepts 0..19 and the partner is clamped to the same
	 * range.
	 */
	private void setMinDynamic(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET") && (tmp < 0 || tmp > 19))
			return;
		byte[] msg = new byte[8];
	   	msg[0] = (byte)0x10;
	   	msg[1] = (byte)0x12;
	   	msg[2] = (byte)densiteCommandParam[idx];
	   	msg[3] = modeByte[6];
	   	msg[7] = (byte)(tmp + 1);
	   	msg[4] = (byte)durations[idx];
	   	msg[5] = (byte)occurencies[idx];
	   	msg[6] = (byte)intervals[idx];
		String key = configParam[idx] + "_V";
		setCommand(0x1012, msg, key, false);

		// channels locked: apply the change to the paired channel, keeping their offset
		if (lockChannelsVal == 1) {
			int otherIndex = -1;
			int otherVal = -1;
			if (idx == 11) {
				otherIndex = 12;
				otherVal = diffMnDynaValue + tmp;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 19) otherVal = 19;
				diffMnDynaValue = otherVal - tmp;
			} else {
				otherIndex = 11;
				otherVal = tmp - diffMnDynaValue;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 19) otherVal = 19;
				diffMnDynaValue = tmp - otherVal;
			}
		   	msg = new byte[8];
		   	msg[0] = (byte)0x10;
		   	msg[1] = (byte)0x12;
		   	msg[2] = (byte)densiteCommandParam[otherIndex];
		   	msg[3] = modeByte[6];
		   	msg[7] = (byte)(otherVal + 1);
		   	msg[4] = (byte)durations[otherIndex];
		   	msg[5] = (byte)occurencies[otherIndex];
		   	msg[6] = (byte)intervals[otherIndex];
			key = configParam[otherIndex] + "_V";
			setCommand(0x1012, msg, key, false);
		}
	}
	/**
	 * Sends 80 - UI in group modeByte[5]; SET accepts 0..40, e.g. 20 sends 60.
	 */
	private void setSilence(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET") && (tmp < 0 || tmp > 40))
			return;
		byte[] msg = new byte[8];
	   	msg[0] = (byte)0x10;
	   	msg[1] = (byte)0x12;
	   	msg[2] = (byte)densiteCommandParam[idx];
	   	msg[3] = modeByte[5];
	   	msg[4] = (byte)durations[idx];
	   	msg[5] = (byte)occurencies[idx];
	   	msg[6] = (byte)intervals[idx];
	   	msg[7] = (byte)(80 - tmp);
		String key = configParam[idx] + "_V";
		setCommand(0x1012, msg, key, false);

		// channels locked: apply the change to the paired channel, keeping their offset
		if (lockChannelsVal == 1) {
			int otherIndex = -1;
			int otherVal = -1;
			if (idx == 9) {
				otherIndex = 10;
				otherVal = diffSilenceValue + tmp;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 40) otherVal = 40;
				diffSilenceValue = otherVal - tmp;
			} else {
				otherIndex = 9;
				otherVal = tmp - diffSilenceValue;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 40) otherVal = 40;
				diffSilenceValue = tmp - otherVal;
			}
		   	msg = new byte[8];
		   	msg[0] = (byte)0x10;
		   	msg[1] = (byte)0x12;
		   	msg[2] = (byte)densiteCommandParam[otherIndex];
		   	msg[3] = modeByte[5];
		   	msg[4] = (byte)durations[otherIndex];
		   	msg[5] = (byte)occurencies[otherIndex];
		   	msg[6] = (byte)intervals[otherIndex];
			msg[7] = (byte)(80 - otherVal);
			key = configParam[otherIndex] + "_V";
			setCommand(0x1012, msg, key, false);
		}
	}
	/**
	 * Sends 40 - UI in group modeByte[4]; SET accepts 0..20.
	 */
	private void setMinLevel(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET") && (tmp < 0 || tmp > 20))
			return;
	   	byte[] msg = new byte[8];
	   	msg[0] = (byte)0x10;
	   	msg[1] = (byte)0x12;
	   	msg[2] = (byte)densiteCommandParam[idx];
	   	msg[3] = modeByte[4];
	   	msg[4] = (byte)durations[idx];
	   	msg[5] = (byte)occurencies[idx];
	   	msg[6] = (byte)intervals[idx];
	   	msg[7] = (byte)(40 - tmp);
		String key = configParam[idx] + "_V";
		setCommand(0x1012, msg, key, false);

		// channels locked: apply the change to the paired channel, keeping their offset
		if (lockChannelsVal == 1) {
			int otherIndex = -1;
			int otherVal = -1;
			if (idx == 7) {
				otherIndex = 8;
				otherVal = diffMnLevelValue + tmp;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 20) otherVal = 20;
				diffMnLevelValue = otherVal - tmp;
			} else {
				otherIndex = 7;
				otherVal = tmp - diffMnLevelValue;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 20) otherVal = 20;
				diffMnLevelValue = tmp - otherVal;
			}
		   	msg = new byte[8];
		   	msg[0] = (byte)0x10;
		   	msg[1] = (byte)0x12;
		   	msg[2] = (byte)densiteCommandParam[otherIndex];
		   	msg[3] = modeByte[4];
		   	msg[4] = (byte)durations[otherIndex];
		   	msg[5] = (byte)occurencies[otherIndex];
		   	msg[6] = (byte)intervals[otherIndex];
			msg[7] = (byte)(40 - otherVal);
			key = configParam[otherIndex] + "_V";
			setCommand(0x1012, msg, key, false);
		}
	}
	/**
	 * Sends 20 - UI in group modeByte[3]; SET accepts 0..20.
	 */
	private void setMaxLevel(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET") && (tmp < 0 || tmp > 20))
			return;
	   	byte[] msg = new byte[8];
	   	msg[0] = (byte)0x10;
	   	msg[1] = (byte)0x12;
	   	msg[2] = (byte)densiteCommandParam[idx];
	   	msg[3] = modeByte[3];
	   	msg[4] = (byte)durations[idx];
	   	msg[5] = (byte)occurencies[idx];
	   	msg[6] = (byte)intervals[idx];
	   	msg[7] = (byte)(20 - tmp);
		String key = configParam[idx] + "_V";
		setCommand(0x1012, msg, key, false);

		// channels locked: apply the change to the paired channel, keeping their offset
		if (lockChannelsVal == 1) {
			int otherIndex = -1;
			int otherVal = -1;
			if (idx == 5) {
				otherIndex = 6;
				otherVal = diffMxLevelValue + tmp;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 20) otherVal = 20;
				diffMxLevelValue = otherVal - tmp;
			} else {
				otherIndex = 5;
				otherVal = tmp - diffMxLevelValue;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 20) otherVal = 20;
				diffMxLevelValue = tmp - otherVal;
			}
		   	msg = new byte[8];
		   	msg[0] = (byte)0x10;
		   	msg[1] = (byte)0x12;
		   	msg[2] = (byte)densiteCommandParam[otherIndex];
		   	msg[3] = modeByte[3];
		   	msg[4] = (byte)durations[otherIndex];
		   	msg[5] = (byte)occurencies[otherIndex];
		   	msg[6] = (byte)intervals[otherIndex];
			msg[7] = (byte)(20 - otherVal);
			key = configParam[otherIndex] + "_V";
			setCommand(0x1012, msg, key, false);
		}
	}
	/**
	 * Sends 12 - UI in group modeByte[2]; SET accepts 0..12.
	 */
	private void setOverload(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET") && (tmp < 0 || tmp > 12))
			return;
	   	byte[] msg = new byte[8];
	   	msg[0] = (byte)0x10;
	   	msg[1] = (byte)0x12;
	   	msg[2] = (byte)densiteCommandParam[idx];
	   	msg[3] = modeByte[2];
	   	msg[4] = (byte)durations[idx];
	   	msg[5] = (byte)occurencies[idx];
	   	msg[6] = (byte)intervals[idx];
	   	msg[7] = (byte)(12 - tmp);
		String key = configParam[idx] + "_V";
		setCommand(0x1012, msg, key, false);

		// channels locked: apply the change to the paired channel, keeping their offset
		if (lockChannelsVal == 1) {
			// Example: offset -2 and channel 1 set to 1 gives -1, clamped to 0, so channel 2 gets
			// raw 12 and the offset becomes -1.
			int otherIndex = -1;
			int otherVal = -1;
			if (idx == 3) {
				otherIndex = 4;
				otherVal = diffOvldValue + tmp;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 12) otherVal = 12;
				diffOvldValue = otherVal - tmp;
			} else {
				otherIndex = 3;
				otherVal = tmp - diffOvldValue;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 12) otherVal = 12;
				diffOvldValue = tmp - otherVal;
			}
			msg = new byte[8];
		   	msg[0] = (byte)0x10;
		   	msg[1] = (byte)0x12;
		   	msg[2] = (byte)densiteCommandParam[otherIndex];
		   	msg[3] = modeByte[2];
		   	msg[4] = (byte)durations[otherIndex];
		   	msg[5] = (byte)occurencies[otherIndex];
		   	msg[6] = (byte)intervals[otherIndex];
			msg[7] = (byte)(12 - otherVal);
			key = configParam[otherIndex] + "_V";
			setCommand(0x1012, msg, key, false);
		}
	}
	/**
	 * Returns {line, kind} or null. The line is the first configParam stem the key starts with;
	 * the kind comes from the suffix: 0..4 mode, value, duration, occurrence, interval; 5..10
	 * carrier conditions; 12..21 channel conditions; 22..25 label enable and text. No tested
	 * suffix is the tail of a later one, e.g. _Freq2 does not end in _Freq.
	 */
	private int[] findParam(String key) {
		int[] ret = {-1,-1};
		for (int i=0; i<configParam.length; i++)
			if (key.startsWith(configParam[i])) {
				ret[0] = i;
				break;
			}
		if (ret[0] == -1)
			return null;
		if (key.endsWith("_E"))
			ret[1] = 0;
		else if (key.endsWith("_V"))
			ret[1] = 1;
		else if (key.endsWith("_D"))
			ret[1] = 2;
		else if (key.endsWith("_O"))
			ret[1] = 3;
		else if (key.endsWith("_I"))
			ret[1] = 4;
		else if (key.endsWith("_NoLock"))
			ret[1] = 5;
		else if (key.endsWith("_BiPhase"))
			ret[1] = 6;
		else if (key.endsWith("_Parity"))
			ret[1] = 7;
		else if (key.endsWith("_CRCC"))
			ret[1] = 8;
		else if (key.endsWith("_Validity"))
			ret[1] = 9;
		else if (key.endsWith("_Freq"))
			ret[1] = 0xa;
		else if (key.endsWith("_USE"))
			ret[1] = 0xc;
		else if (key.endsWith("_PCM"))
			ret[1] = 0xd;
		else if (key.endsWith("_Emph"))
			ret[1] = 0xe;
		else if (key.endsWith("_FreqMode"))
			ret[1] = 0xf;
		else if (key.endsWith("_Freq2"))
			ret[1] = 0x10;
		else if (key.endsWith("_ChanMode"))
			ret[1] = 0x11;
		else if (key.endsWith("_UserBits"))
			ret[1] = 0x12;
		else if (key.endsWith("_AuxBits"))
			ret[1] = 0x13;
		else if (key.endsWith("_WordLen"))
			ret[1] = 0x14;
		else if (key.endsWith("_Ref"))
			ret[1] = 0x15;
		else if (key.endsWith("_Src_En"))
			ret[1] = 0x16;
		else if (key.endsWith("_Src_Val"))
			ret[1] = 0x17;
		else if (key.endsWith("_Dest_En"))
			ret[1] = 0x18;
		else if (key.endsWith("_Dest_Val"))
			ret[1] = 0x19;
		else
			return null;
		return ret;
	}
	/**
	 * 0 turns off whichever of test and stream is on; 2 (Audio) and 1 (Test Sequence) first turn
	 * off the other one and are refused while another slot holds control; other values do nothing.
	 */
	private void setStreamEnabled(String key, String type, Object val) {
		int v = ((Integer) val).intValue();
		if (v == 0) { // turn both test and stream off
			if (testVal == 1) setTest(0);
			if (streamEnVal == 1) setStream(0);
		} else {
	    	if (!isMySlot) return;
			if (v == 2) {
				if (testVal == 1) setTest(0);
				setStream(1);
			} else if (v == 1) { 
				if (streamEnVal == 1) setStream(0);
				setTest(1);
			} else {
				return;
			}
		}
	}
	/**
	 * Sends the stream command with mode, sampling and protection byte from the last 0x1051 reply;
	 * the retry limit is 5 during the send and 1 afterward.
	 */
	private void setStream(int v) {
		maxNackCounter_PROCESS = 5;
	    byte[] msg = new byte[7];
	    msg[0] = (byte)0x10;
	    msg[1] = (byte)0x52;
	    msg[2] = (byte)v;
	    msg[3] = (byte)streamModeVal;
	    msg[4] = (byte)streamFreqVal;
	    msg[5] = (byte)0x02;
	    msg[6] = protectionByte;
	    setCommand(0x1052, msg, "aStream_E", false);
		maxNackCounter_PROCESS = 1;
	}
	/**
	 * 180 is 0xB4; byte 4 carries the test flag that the 0x00B3 reply reports in byte 2.
	 */
	private void setTest(int v) {
		maxNackCounter_PROCESS = 5;
	    byte[] msg = new byte[5];
	    msg[0] = (byte)0x00;
	    msg[1] = (byte)0xb4;
	    msg[2] = (byte)0x00;
	    msg[3] = (byte)0x00;
	    msg[4] = (byte)v;
	    setCommand(180, msg, "aTest", false);
		maxNackCounter_PROCESS = 1;
	}
	/**
	 * Posts the restartStream entry to proxy listeners and empties the state table afterward,
	 * holding its lock throughout.
	 */
	private void sendRestart() {
		synchronized(ServiceStateTable) {
			ServiceStateTable.put("restartStream", restartStreamParam);
			notifyProxyListeners();
			ServiceStateTable.clear();
		}
	}
 	/**
 	 * Changes the stream mode (0..2) with byte 5 set to 3 instead of setStream's 2, drops the RTSP
 	 * sessions for the stream, stops the transmitter and, if metering is on, restarts it with a
 	 * restart notice.
 	 */
 	private void setStreamMode(String key, String type, Object val) {
 		int v = (Integer) val;
 		if (v < 0 || v > 2) return;
	    byte[] msg = new byte[7];
	    msg[0] = (byte)0x10;
	    msg[1] = (byte)0x52;
	    msg[2] = (byte)streamEnVal;
	    msg[3] = (byte)v;
	    msg[4] = (byte)streamFreqVal;
	    msg[5] = (byte)0x03;
	    msg[6] = protectionByte;
	    setCommand(0x1052, msg, key, false);
	    RTSPSessionRemover.removeAllSessionsWithUrl(audioToken);
		try {
			stopStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (meterEnVal == 1) startALM_MP3Stream(true);
    }
	/**
	 * Same sequence for the sampling: choice 0 sends byte 3, choices 1 and 2 send byte 5.
	 */
	private void setStreamFrequency(String key, String type, Object val) {
 		int v = (Integer) val;
 		if (v < 0 || v > 2) return;
	    byte[] msg = new byte[7];
	    msg[0] = (byte)0x10;
	    msg[1] = (byte)0x52;
	    msg[2] = (byte)streamEnVal;
	    msg[3] = (byte)streamModeVal;
	    msg[4] = (byte)((v == 0)?3:5);
	    msg[5] = (byte)0x03;
	    msg[6] = protectionByte;
	    setCommand(0x1052, msg, key, false);
	    RTSPSessionRemover.removeAllSessionsWithUrl(audioToken);
		try {
			stopStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (meterEnVal == 1) startALM_MP3Stream(true);
    }
	/**
	 * Accepts 0 or 1 and always sends speed byte 0x0A with it.
	 */
	private void setMeterEnabled(String key, String type, Object val) {
 		int v = (Integer) val;
 		if (v < 0 || v > 1) return;
		byte[] msg = new byte[4];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x42;
		msg[2] = (byte)v;
		msg[3] = (byte)0x0A;
		setCommand(0x1042, msg, key, false);
    }


  /**
   * Refused while the meter is known to be off; choices 0, 1, 2 are sent as speed bytes 10, 9, 8
   * with the enable byte at 1.
   */
  private void setMeterFrequency(String key, String type, Object val) {
    if (meterEnVal == 0)
      return;
    int v = ((Integer) val).intValue();
    if ( (v >= 0) && (v <= 2)) {
      if (v == 0)
        v = 10;
      else if (v == 1)
        v = 9;
      else if (v == 2)
        v = 8;
      byte[] msg = new byte[4];
      msg[0] = (byte) (0x10);
      msg[1] = (byte) (0x42);
      msg[2] = (byte) (0x01);
      msg[3] = (byte) (v);
      setCommand(0x1042, msg, key, false);
    }
  }
  /**
   * Accepts 0 or 1 and sends it under opcode 0x2F.
   */
  private void setMonitorSelection(String key, String type, Object val) {
    int v = ((Integer) val).intValue();
    if ( (v >= 0) && (v <= 1)) {
      byte[] msg = new byte[3];
      msg[0] = (byte) (0x00);
      msg[1] = (byte) (0x2f);
      msg[2] = (byte) (v);
      setCommand(0x2f, msg, key, false);
    }
  }
  private void saveClientConfig(String ipClient, int[][] values) {

    int[] val = new int[18];
    val[0] = values[0][0];
    for (int i = 1; i <= 7; i++) { // two values per row
      int idx = 1 + (i - 1) * 2;
      val[idx] = values[i][0];
      val[idx + 1] = values[i][1];

    }
    val[15] = values[8][0];
    val[16] = values[9][0];
    val[17] = values[10][0];

    LatchUtilities.saveClientLatchData(data.token, ipClient, val);
  }
  /**
   * Answers client queries: getLatch<client> returns the latch table in the 11 by 2 layout with -1
   * in unused cells, or null after saving the current status as baseline; Integer 1000 gives
   * progress; firmware actions 100, 102 and 105 return 101, 103, and 106 (write failed), 107
   * (write pending) or 108 (done); profile requests go to getProfileData.
   */
  public Object getParameter(Object paramID) {
    if (paramID instanceof String) {
      String key = (String) paramID;
      if (key.startsWith("getLatch")) {
        String ipClient = key.substring("getLatch".length());
        int[] inData = new int[18];
        // inData is filled in the flat line order that saveClientConfig writes and is unpacked
        // below into the same table layout.
        if (LatchUtilities.computeClientLatchData(data.token, ipClient, latchParams, inData, startTime)) {
          int[][] inDataToSend = new int[11][2];
          inDataToSend[0][0] = inData[0];
          inDataToSend[0][1] = -1;
          int j = 1;
          for (int i = 1; i <= 7; i++) {
            inDataToSend[i][0] = inData[j++];
            inDataToSend[i][1] = inData[j++];
          }
          inDataToSend[8][0] = inData[j++];
          inDataToSend[8][1] = -1;
          inDataToSend[9][0] = inData[j++];
          inDataToSend[9][1] = -1;
          inDataToSend[10][0] = inData[j++];
          inDataToSend[10][1] = -1;
          return new MTParameter(inDataToSend, 1, true, 2);
        } else {
          LatchUtilities.saveClientLatchData(data.token, ipClient, status);
          return null;
        }
      } else if (key.equals("dLongID")) {
        return data.token;
      }
    } else if (paramID instanceof Integer) {
      int x = ( (Integer) paramID).intValue();
      if (x == 1000) {
        return new Integer(super.getProgressPercentage());
      }
    } else if (paramID instanceof MTFirmwareData) {
      MTFirmwareData fdata = (MTFirmwareData) paramID;
      if (fdata.actionType == 100) {
        fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
        return fdata;
      } else if (fdata.actionType == 102) {
        fdata = new MTFirmwareData(103);
        return fdata;
      } else if (fdata.actionType == 105) {
        int x = 105;
        if (writeProfileFailed) {
          x = 106;
        } else {
          if (waitForWritingProfile) {
            x = 107;
          } else {
            x = 108;
          }
        }
        return new MTFirmwareData(x);

      }

    } else if (paramID instanceof MTProfileData) {
      return getProfileData( (MTProfileData) paramID);
    }
    return super.getParameter(paramID);
  }
  /**
   * Pushes the idle frame twice, 300 ms apart, blocking the calling thread meanwhile; the second
   * push is skipped if the stream stopped in between.
   */
  private void send_0Meter() {
    if ( (meterStream != null) && tramitterStarted) {
      meterStream.updateData(IDLE_METER_RALM, 0, IDLE_METER_RALM.length);
      try {
        Thread.sleep(300);
        if ( (meterStream != null) && tramitterStarted) {
          meterStream.updateData(IDLE_METER_RALM, 0, IDLE_METER_RALM.length);
        }
      }
      catch (Exception e) {}
    }
  }
  /**
   * A refused serial number query (0x103) is accepted here and not passed to the base class
   * handling; every other refusal is.
   */
  protected boolean processUnusedNack(MTDensiteCommand lastCommandSent) {
    showDebugMessage("processUnusedNack " + Integer.toHexString(lastCommandSent.upcode));
    if (lastCommandSent.upcode == 0x103) {
      return true;
    }
    return super.processUnusedNack(lastCommandSent);
  }
  /**
   * After initialisation, switches the meter on again if the persisted state says it was on, then
   * reads the lookup attributes into the relation data, announces the relation source, sets its
   * status and starts the alarm handler with the alarm group.
   */
  protected void processPostInit() {
    super.processPostInit();
    HashMap savedData = LatchUtilities.readPresistantData(data.token);
    if (savedData != null) {
      Iterator it = savedData.keySet().iterator();
      while (it.hasNext()) {
        String k = (String) it.next();
        Integer val = (Integer) savedData.get(k);

        if (k.equals("aMeter_E")) {
          int meterEn = val.intValue();
          if (meterEn == 1) {
            // aMeter_freq is stored alongside aMeter_E by saveData and by the defaults in
            // doExtraInit.
            int meterFr = ( (Integer) savedData.get("aMeter_freq")).intValue();
            activateMeter(1, meterFr);
          }
        }

      }
    }

    readAttributes();

    processDataToMSB();

    processMSBStatus();

    initServiceAlarmHandler(data.token, alarmGrp);
  }
  /**
   * Sends the meter command with enable act and a speed choice mapped to 10, 9, 8; speed values
   * outside 0..2 are sent unchanged.
   */
  private void activateMeter(int act, int meterFr) {
    // map the frequency selection 0..2 to the device values 10..8
    if (meterFr == 0)
      meterFr = 10;
    else if (meterFr == 1)
      meterFr = 9;
    else if (meterFr == 2)
      meterFr = 8;
    byte[] msg = new byte[4];
    msg[0] = (byte) (0x10);
    msg[1] = (byte) (0x42);
    msg[2] = (byte) (act);
    msg[3] = (byte) (meterFr);
    setCommand(0x1042, msg, "aMeter_E", false);
  }
  /**
   * Persists meter settings only once all initial data is ready, so start-up replies do not
   * overwrite the saved values.
   */
  private void saveData() {
    if (!allDataReady)
      return;

    LatchUtilities.writePresistantData(data.token, dataToSave);
  }
  /**
   * One-channel relation description named AES1, and a command starting with source and
   * destination channel 0.
   */
  private void initializeMSBParameters() {
    msbData = new MSBRelationData_AES(data.slot, "DCP-1721", "DCP-1721", "DCP-1721");
    msbData.setNumberOfChannels(1);
    msbData.setChannelsNames(new String[] {
        "AES1",});

    msbCommand = new MSBRelationCommand_AES(data.slot);
    msbCommand.setChannelSource(0);
    msbCommand.setChannelDestination(0);
  }
  /**
   * Announces this card as a relation source once a listener exists; msbNotificationReady then
   * lets processMSBStatus and writeServiceAttributes send updates.
   */
  private void processDataToMSB() {
    if (msbRelationListener == null)
      return;
    msbRelationListener.relationSourceReady(new Integer(data.slot), this);
    msbNotificationReady = true;
  }
  /**
   * If initial data is already complete the source is announced at once; otherwise processPostInit
   * does it.
   */
  public void setRelationListener(MSBRelationListener rtl) {
    msbRelationListener = rtl;
    if (allDataReady)
      processDataToMSB();
  }
  public String getToken() {
    return data.token;
  }
  public MSBRelationData getMSBRelationData() {
    return msbData;
  }
  /**
   * With a persisted map, restores the destination (an Integer under DESTINATION) and the generic
   * parameters into msbCommand before returning it; with null it returns the current command as
   * is.
   */
  public MSBRelationCommand getMSBRelationCommand(HashMap map) {
    if (map != null) {
      int dst = ( (Integer) map.get(MSBPersistancyKeys.DESTINATION)).intValue();
      msbCommand.setChannelDestination(dst);
      MSBTool.processGenericMSBParameters_Read(map, msbCommand);
    }

    // it works also with null values
    return msbCommand;
  }
  /**
   * Accepts only the AES command type: returns the map to persist, generic parameters plus
   * destination, and adopts the command; any other type returns null.
   */
  public HashMap setMSBRelationCommand(MSBRelationCommand command) {
    if (command instanceof MSBRelationCommand_AES) {
      MSBRelationCommand_AES tmp = (MSBRelationCommand_AES) command;
      HashMap map = new HashMap();
      MSBTool.processGenericMSBParameters_Write(map, command);
      map.put(MSBPersistancyKeys.DESTINATION, new Integer(tmp.getChannelDestination()));
      if (map != null)
        msbCommand = tmp;
      return map;
    }
    return null;
  }
  public boolean isPersistanceRequired() {
    return true;
  }
  /**
   * Relation status is 1 when the input is present without error (aesPres 0) and 3 otherwise,
   * matching the input status severity; listeners hear about it on every call once notification is
   * ready.
   */
  private void processMSBStatus() {
    int x = (aesPres == 0) ? 1 : 3;
    if (msbCommand.getStatus() != x)
      msbCommand.setStatus(x);
    if (msbNotificationReady && (msbRelationListener != null)) {
      msbRelationListener.relationUpdate(new Integer(data.slot), msbCommand);
    }

  }
  /**
   * Reconciles msbData with the attributes currently registered in lookup.
   */
  private void readAttributes() {
    MSBServiceEntryVerifier.verifyAttributes(msbData, joinManager.getAttributes());
  }
  /**
   * When verifyAttributes returns true for the new attributes and notification is ready, listeners
   * receive the relation data; the base class then stores the attributes.
   */
  protected boolean writeServiceAttributes(PersistentData state) {
    if (MSBServiceEntryVerifier.verifyAttributes(msbData, state.attrs)) {
      if (msbNotificationReady && allDataReady && (msbRelationListener != null)) {
        msbRelationListener.relationUpdate(new Integer(data.slot), msbData);
      }
    }
    return super.writeServiceAttributes(state);
  }
  private void setAlarmsEnabled(boolean b, HashMap exMap) {
    for (int i = 1; i < configParam.length; i++) {
      String key = configParam[i] + "_ST_INFO";
      MTParameter param = (MTParameter) parameters.get(key);
      MTStatusInfo info = (MTStatusInfo) param.getValue();
      boolean newStatus = b && (modes[i] == 1);
      if (info.isActive != newStatus) {
        info.isActive = newStatus;
        exMap.put(key, new MTParameter(info, 23, info.isActive, 1));
      }
      checkLog(i);
    }
  }
  private void processStatusActivation(int idx, HashMap exMap) {
    String key = configParam[idx] + "_ST_INFO";
    MTParameter param = (MTParameter) parameters.get(key);
    MTStatusInfo info = (MTStatusInfo) param.getValue();
    if (idx != 0) {
      boolean st = ( (modes[idx] == 1) && (aesPres < 5));
      if (info.isActive != st) {
        info.isActive = st;
        exMap.put(key, new MTParameter(info, 23, st, 1));
      }
    } else { // global
      boolean st = (modes[idx] == 1);
      if (info.isActive != st) {
        info.isActive = st;
        exMap.put(key, new MTParameter(info, 23, st, 1));
      }
    }
    checkLog(idx);
  }
  private void checkLog(int idxStatus) { // verify if the alarm appears or
    // disappear in the log
    if ( (modes[0] == -1) || (status[0] == -1) || (aesPres == -1))
      return;
    int logValue;
    if ( (aesPres >= 5) && (idxStatus != 0)) {
      logValue = (modes[idxStatus] == 0) ? -1 : -2; // uncertain status
    } else {
      if (modes[idxStatus] == 0) {
        logValue = -1; // not active status
      } else {
        logValue = status[idxStatus];
      }
    }
    if (logValues[idxStatus] != logValue) {
      logValues[idxStatus] = logValue;
      dispatchAlarm(logID_status[idxStatus], logValues[idxStatus]);
    }

  }
  private void checkGlobalAlarm(HashMap exMap) {
    if ( (modes[0] == -1) || (aesPres == -1) || (status[0] == -1))
      return;
    if (aesPres < 5) {
      int v1 = 0;
      for (int i = 0; i < status.length; i++) {
        if (status[i] == 1) {
          v1 = 1;
          break;
        }
      }
      if (alarmVal != v1) {
        alarmVal = v1;

        exMap.put("dAlarmErrStatus", new MTParameter(new Integer(alarmVal), 1, true, 1));
      }

    } else {
      if (modes[0] == 0) {
        alarmVal = 0;
        exMap.put("dAlarmErrStatus", new MTParameter(new Integer(alarmVal), 1, true, 1));
      } else {
        if (alarmVal != status[0]) {
          alarmVal = status[0];
          exMap.put("dAlarmErrStatus", new MTParameter(new Integer(alarmVal), 1, true, 1));
        }
      }
    }
  }
  /**
   * Requests a profile (0xFF current, 0x01..0x05 user presets, any other id returns null) and
   * blocks for up to 30 waits of 500 ms while _1033 delivers it, with the receive timeout raised
   * to 15 s meanwhile. For the current profile the meter settings and the alarm group are
   * attached; data whose length is not profile_length is dropped, leaving an empty profile.
   */
  private MTProfileData getProfileData(MTProfileData param) {
    byte[] msg = new byte[] {
        (byte) (0x10), (byte) (0x32), (byte) (0),};
    if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
      msg[2] = (byte) (0xff);
    } else if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
      msg[2] = (byte) (0x01);
    } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
      msg[2] = (byte) (0x02);
    } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
      msg[2] = (byte) (0x03);
    } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
      msg[2] = (byte) (0x04);
    } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
      msg[2] = (byte) (0x05);
    } else
      return null;

    waitForProfile = true;
    int counter = 0;
    // pData must exist before the command goes out, because _1033 writes into it.
    pData = new MTProfileData(param.presetID, null); // empty profile
    TIMEOUT_ON_RECEIVE = 15000;
    setCommand(0x1032, msg, "PROFILE_GET", true);
    if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
      HashMap extra = new HashMap();
      extra.put("aMeter_E", new byte[] {
          (byte) meterEnVal,
          (byte) meterFreqVal,});

      if (alarmGrp != null)
        extra.put("dServiceAlarmGroup", alarmGrp);

      pData.parameters = extra;
    }
    synchronized (waitProfileObject) {
      while (waitForProfile && (counter++ < 30)) {
        try {
          waitProfileObject.wait(500);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
    if ( (pData.data != null) && ( ( (byte[]) pData.data).length != profile_length)) {
      pData.data = null; // empty profile
    }

    return pData;
  }
  /**
   * Accepts profile data only while getProfileData waits. The reply's first byte is dropped, so a
   * 154-byte reply yields the 153 bytes checked against profile_length; the waiter sees the
   * cleared flag on its next 500 ms wake.
   */
  private boolean _1033(MTDensiteCommand message, HashMap exMap) {
    if (!waitForProfile) {
      return false;
    }
    // skip the first byte of the received message
    byte[] profileBytes = new byte[message.message.length - 1];
    System.arraycopy(message.message, 1, profileBytes, 0, message.message.length - 1);
    pData.data = profileBytes;
    synchronized (waitProfileObject) {
      waitForProfile = false;
    }
    return false;
  }
  /**
   * Writes a profile: preset selector plus raw bytes under 0x1034, then waits up to 30 times 500
   * ms for ackReception. A timeout marks the write failed, reported through firmware action 105;
   * on success, extras of the current profile are applied while the write lock is still held.
   */
  private void setProfileData(MTProfileData param) {
    byte[] newData = ( (byte[]) param.data);
    byte[] msg = new byte[newData.length + 3];
    msg[0] = (byte) (0x10);
    msg[1] = (byte) (0x34);
    if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
      msg[2] = (byte) (0xff);
    } else if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
      msg[2] = (byte) (0x01);
    } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
      msg[2] = (byte) (0x02);
    } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
      msg[2] = (byte) (0x03);
    } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
      msg[2] = (byte) (0x04);
    } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
      msg[2] = (byte) (0x05);
    } else
      return;

    System.arraycopy(newData, 0, msg, 3, newData.length);
    TIMEOUT_ON_RECEIVE = 15000;
    writeProfileFailed = false;
    waitForWritingProfile = true;
    setCommand(0x1034, msg, "PROFILE_SET", false);
    int counter = 0;
    synchronized (waitWritingProfileObject) {
      while (waitForWritingProfile && (counter++ < 30)) {
        try {
          waitWritingProfileObject.wait(500);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
      if (waitForWritingProfile) {
        writeProfileFailed = true;
      } else {
        if ( (param.parameters != null) && param.presetID.equals(MTProfileData.CURRENT_PROFILE))
          setExtraProfileParameters(param.parameters);
      }
    }
  }
  /**
   * Applies extras saved by getProfileData: aMeter_E holds the enable and speed bytes for
   * activateMeter, and dServiceAlarmGroup an alarm group that is copied in.
   */
  private void setExtraProfileParameters(HashMap params) {
    Iterator it = params.keySet().iterator();
    while (it.hasNext()) {
      String k = (String) it.next();
      if (k.equals("aMeter_E")) {
        byte[] vals = (byte[]) params.get(k);
        activateMeter(vals[0], vals[1]);
      } else if (k.equals("dServiceAlarmGroup")) {
        ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
        copyAlarmGroup(alarmGroup, null);
      }
    }
  }
  /**
   * Any acknowledgement while a profile write is pending ends the wait; it is not checked against
   * the command acknowledged.
   */
  protected void ackReception() {
    synchronized (waitWritingProfileObject) {
      if (waitForWritingProfile) {
        waitForWritingProfile = false;
      }
    }
  }
	
}
