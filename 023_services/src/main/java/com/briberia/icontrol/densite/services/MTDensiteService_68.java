/*
 * Drives one router card through a request/reply byte protocol and exposes its state as keyed
 * parameters, alarms, thumbnail video and audio meter streams. The constructor maps parameter keys
 * to private setter methods, which setParam later invokes by reflection. doExtraInit picks a
 * service version from the firmware string, builds the alarm tree and loads saved state; the base
 * class then sends the queries from getInitializationCommands. Replies arrive through
 * messageReceived, which routes each reply opcode to an _XXXX handler that decodes bytes into
 * fields and puts only changed values into the exchange map, often cascading into reference,
 * input, alarm and MSB status recomputation. Most setters copy the last reply of the same kind and
 * change one byte or bit, so that reply must arrive first, and profile reads and writes block the
 * caller for up to about fifteen seconds.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.densite.interfaces.HRS1801_0068Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_68 extends MTDensiteCardService2 implements HRS1801_0068Interface, MSBRelationInterface,
		MTRawDataProducer, MSBAdapterParent {
	
	/**
	 * Firmware gate used by doExtraInit: a major version at or below SUPPRTED_MAJOR gets the main
	 * panel, a higher major gets the warning panel with serviceVersion -1, and SUPPRTED_MAJOR with
	 * a middle version above SUPPRTED_MIDDLE is flagged deprecated. Example: firmware 1.2 keeps
	 * the main panel but sets deprecated.
	 */
	private static final int SUPPRTED_MAJOR = 1;
	private static final int SUPPRTED_MIDDLE = 0;

	/**
	 * Frame-skip count for the thumbnail stream. After header_W is reset to -1, each incoming
	 * frame decrements it and is dropped until header_W equals minus this value; the next frame's
	 * size is then latched. With 2, the first frame moves header_W from -1 to -2 and is dropped,
	 * and the second is latched and forwarded.
	 */
	private static int MAX_COUNTER_SCRAP_THUMBNAIL = 2;

	static Logger log = Logger.getLogger(MTDensiteService_68.class);

	/**
	 * Set in doExtraInit for a newer middle firmware version on the supported major; getParamInfos
	 * publishes it as "ddeprecatd".
	 */
	private boolean deprecated = false;
	/**
	 * 100 for supported firmware and -1 for unsupported; -1 makes both command lists null and
	 * makes getParamInfos return the firmware-warning infos instead of the normal ones.
	 */
	private int serviceVersion;

	/**
	 * Selected user configuration slot 0..4, sent as the argument of the load and save config
	 * requests; it lives only in this object and the state table and is never read back from the
	 * card.
	 */
	private int userMode = 0;

	/**
	 * Per-meter stream and RTP transmitter, indexed by bit 0..7 of the 0x10A1 enable byte;
	 * tramitterStarted decides which streams almData feeds.
	 */
	private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[8];
	private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[8];
	private boolean[] tramitterStarted = new boolean[] {false, false, false, false, false, false,
			false, false};

	/**
	 * meterFreqVal is the 0..2 choice index derived from the meter period byte. meterStatus holds
	 * each meter's enable bit and is -1 until the first 0x10A1 reply, so every bit counts as
	 * changed then.
	 */
	private int meterFreqVal = -1;
	private int[] meterStatus = new int[] {-1, -1, -1, -1, -1, -1, -1, -1};
	/**
	 * Meter period in milliseconds from updateRalmTiming; almData writes it, cast to a byte, into
	 * byte 1 of each meter packet header.
	 */
	private int freqMillis;
	/**
	 * Built in getParamInfos as the card token plus "_N_A" for N = 1..8; processAlmActivation uses
	 * entry idx as the RTP session name of meter idx.
	 */
	private String[] audioTokens;

	/**
	 * Last 0x10A1 reply: byte 0 is the meter enable mask and byte 1 the period. setMeterEnable and
	 * setMeterFreq resend it with one of the two bytes changed, so that reply has to arrive before
	 * either is called.
	 */
	private byte[] meterBytes;

	/**
	 * Integer values keyed by parameter name; saveData writes the whole map to the card's
	 * persistent file. doExtraInit seeds it from the stored file, so a save keeps keys not touched
	 * in this session.
	 */
	private HashMap dataToSave = new HashMap();

	/**
	 * True when the slot reported by the -2 control message equals this card's slot.
	 */
	private boolean isMySlot = true;

	/**
	 * Rear module index into dRearType_INFO, decoded by _0009.
	 */
	private int rearVal = -1;
	/**
	 * Parameter descriptors built once by initStaticMap in the static block and copied into every
	 * getParamInfos result.
	 */
	private static HashMap staticMap = new HashMap();
	private static MTChoice[] onOffChoice = new MTChoice[2];
	private static MTStatus[] onOffStatus;

	/**
	 * Parameter key to Method, filled by registerHandler in the constructor. setParam looks here
	 * first and invokes the method with (type, value) while holding this map's lock.
	 */
	private HashMap serviceCommands = new HashMap();

	/**
	 * Set by getProfileData before the read request and cleared by _1136 when the profile reply
	 * arrives; the waiting loop checks it every 500 ms.
	 */
	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	/**
	 * Set by setProfileData before the write and cleared by ackReception; if it is still set after
	 * the wait, writeProfileFailed becomes true, which getParameter reports as action 106.
	 */
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
	/**
	 * Timestamp shared by loadConfig and saveConfig, so that together they send at most one
	 * request per second.
	 */
	private long lastLoadTime;
	/**
	 * True while processPostInit replays the stored thumbnail settings; saveData skips writing
	 * during that replay.
	 */
	private boolean prossPostInitInProgress;

	/**
	 * Serves the MSB relation interface for this service; most MSBRelationInterface methods below
	 * delegate to it, and stopCommand clears it.
	 */
	private SDI_MSBAdapter msbAdapter;

	/**
	 * Number of ten-input banks, 0..4 from the 0x1184 reply and -1 until then; _1184 sets
	 * numOfInputs to routerSize * 10 at the same time. Example: a size of 3 gives 30 inputs,
	 * indices 0..29.
	 */
	private int routerSize = -1;
	private int numOfInputs;

	// 1237

	private byte[] inputNameBytes;

	/**
	 * Installed-option flags from 0x10B1: bit 1 is the clean switch and bit 0 the reclocker. Both
	 * are -1 until known, which keeps processCSStatus from publishing.
	 */
	private int cs_option = -1;
	private int rk_option = -1;

	// 1231
	private int csEnabled = -1;
	/**
	 * Enable flags decoded from the router mode byte by _1231: rkEnabled is bit 0 and
	 * rksEnabled[i] is bit 4 + i for output i; all are -1 until the first reply.
	 */
	private int rkEnabled = -1;
	private int[] rksEnabled = new int[] { -1, -1, -1, -1 };
	/**
	 * Last router mode byte, kept so sendRouterMode can change one bit and resend the others
	 * unchanged.
	 */
	private byte routerModeByte;

	// 1234
	private int routerID = -1;

	/**
	 * inputNames is allocated with numOfInputs entries by _1184 and is null before that;
	 * outputNames has one entry per output (4) and salvoNames one per salvo (10).
	 */
	private String[] inputNames;
	private String[] outputNames = new String[4];
	private String[] salvoNames = new String[10];

	// 1125
	private int refSrc = -1;

	// 1128
	private int ursFormat = -1;

	// 123D
	private int[][] salvoCrosspoints = new int[10][4];

	// 112E
	private int msbSrc = -1;

	/**
	 * Current source index 0..39 for each of the four outputs, -1 until 0x123A reports it. It also
	 * resolves a thumbnail source that follows an output.
	 */
	private int[] crosspoint = new int[] { -1, -1, -1, -1 };

	// 1245
	private int[][] lockProtect = new int[][] { { -1, -1 }, { -1, -1 }, { -1, -1 }, { -1, -1 } };

	/**
	 * inhibitMatrix_40x4 holds all 4 x 40 inhibit bits from the last 0x1248 reply. inhibitMatrix
	 * is the 4 x numOfInputs view published to clients and is reallocated with -1 when the router
	 * size changes. inhibitMsg is the raw reply that setInhibitMode copies.
	 */
	private int[][] inhibitMatrix_40x4 = new int[4][40];
	private int[][] inhibitMatrix;
	private byte[] inhibitMsg;

	/**
	 * Status per output, 0..7, where values above 5 raise the output alarm; -1 until the first
	 * 0x1031 reply.
	 */
	private int[] outStatus = new int[] { -1, -1, -1, -1 };
	/**
	 * Per-input flags where 1 is the good state and 0 the error state. inStatus comes from 0x1031;
	 * inNoLock, refMismatch and timingError come from 0x1243, as does inFormat (low nibble of the
	 * format byte).
	 */
	private int[] inStatus = new int[40];
	private int[] inFormat = new int[40];
	// 1243 Input Timing
	private int[] inNoLock = new int[40];
	private int[] refMismatch = new int[40];
	private int[] timingError = new int[40];
	/**
	 * Lines and pixels last measured per input. updateTiming stores them only while the input is
	 * locked and matches the reference, so an input that loses lock keeps its previous values.
	 */
	private int[][] timingValues = new int[40][2];

	/**
	 * Last value dispatched to each input's critical alarm: 0 OK, 1 error, -1 disabled or outside
	 * the router. doExtraInit sets -3 so the first evaluation differs and dispatches.
	 */
	private int[] inStatusLog = new int[40];

	/**
	 * Index into avRefStatus_INFO: 0..11 are external formats, 12 URS, 13 no reference with the
	 * alarm, and 15 no reference with reporting off. The status code treats values up to 12 as a
	 * present reference.
	 */
	private int refStatus = -1;

	/**
	 * Operation mode 0 or 1, kept only here and in the state table; no message is sent for it.
	 */
	private int opMode = 0;

	// Thumbnail
	private byte[] thBytes;
	/**
	 * thumbnailEnabled, format, quality and rate mirror bytes 0..3 of the 0x1001 reply and are -1
	 * until it arrives. enableCH is the source choice in UI numbering: below maxOutputs it follows
	 * that output, and from maxOutputs upward it is input enableCH - maxOutputs. thumbCH is the
	 * input whose bit is actually set in the source mask.
	 */
	private int thumbnailEnabled = -1;
	private int format = -1;
	private int quality = -1;
	private int rate = -1;
	private int enableCH = -1;
	private int thumbCH = -1;

	private ThumbnailMediaControl mediaControl = new ThumbnailMediaControl();
	/**
	 * aspectRatio and thFormat come from the status format nibble via updateAspectRatio. thFormat
	 * stays -1 until then, which makes messageReceived drop thumbnail frames.
	 */
	private double aspectRatio = 1.0;
	private int thFormat = -1;
	private int thVideoFormat = -1;
	/**
	 * Width and height of the latched thumbnail frame. A negative header_W counts dropped frames
	 * after a reset (see MAX_COUNTER_SCRAP_THUMBNAIL).
	 */
	private int header_W = -1, header_H;

	/**
	 * Raw 0x1031 status reply. Bytes used: 0 and 1 for the reference, 2..9 as input bank pairs,
	 * 10..13 for the outputs, the low nibble of 14 for the video format, and bit 0 of 16 for the
	 * clean-switch state.
	 */
	private byte[] msgInStatus;
	/**
	 * Raw 0x124E bypass bytes, which setBypassMode copies; inputBypassVal holds one bit per input,
	 * with the MSB of byte 0 being input 0.
	 */
	private byte[] msgBypass;
	private int[] inputBypassVal = new int[40];

	/**
	 * Alarm handles created in initAlarms: one per input and output, plus reference and card
	 * health. dispatchAlarm is given 1 for error and 0 for OK, and input alarms also get -1 for
	 * disabled.
	 */
	private OverallStatusSupportedAlarm[] logID_Inputs = new OverallStatusSupportedAlarm[40];
	private OverallStatusSupportedAlarm[] logID_Outputs = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm logID_Ref;
	private OverallStatusSupportedAlarm logID_Fan;

	/**
	 * Output vertical timing choice 0..6 from 0x112B.
	 */
	private int verticalTiming = -1;

	/**
	 * Serial settings for ports 0 and 1 from 0x1254. portConfigBytes keeps each port's raw reply
	 * so sendPortConfigMsg can resend it with one byte changed.
	 */
	private int[] baudRate = new int[] { -1, -1 };
	private int[] stopBit = new int[] { -1, -1 };
	private int[] parity = new int[] { -1, -1 };
	private int[] protocol = new int[] { -1, -1 };
	private byte[][] portConfigBytes = new byte[2][];
	/**
	 * 0 means four outputs and 1 means three (maxOutputs in the thumbnail and salvo code); decoded
	 * as 4 minus the reply byte.
	 */
	private int busConfig = -1;

	/**
	 * Audio embedding bit from 0x1144, indexing the two choices of vAUDInsert_INFO ("20 bits", "24
	 * bits").
	 */
	private int audEmbed = -1;

	/**
	 * 0 when the clean switch option is absent or disabled; otherwise 1 when bit 0 of status byte
	 * 16 is set and 2 when it is clear.
	 */
	private int csError = -1;

	/**
	 * scanBytes is the raw 0x125C reply. scanInput is 0 when all inputs are scanned, otherwise the
	 * 1-based input number; scanInputStatus is 0 for all inputs and 1 for one.
	 */
	private byte[] scanBytes;
	private int scanInput = -1;
	private int scanInputStatus = -1;
	/**
	 * One fixed key per output, whose last element is the output index; when an output's
	 * crosspoint changes, _123A puts the new source under cpEvents[dest] and umdEvents[dest].
	 */
	private static final int[][] cpEvents = new int[][] {
			{ 60000, 50246, 0, 0 },
			{ 60000, 50246, 0, 1 },
			{ 60000, 50246, 0, 2 },
			{ 60000, 50246, 0, 3 } };

	private static int[][] umdEvents = new int[][] {
			{ 100045, 110040, 0, 0 },
			{ 100045, 110040, 0, 1 },
			{ 100045, 110040, 0, 2 },
			{ 100045, 110040, 0, 3 } };

	/**
	 * Per-input detection mask, 1 enabled and 0 masked. It is -2 before the first 0x124B reply, so
	 * that reply marks every input as changed. maskTiming uses the same convention for timing
	 * detection.
	 */
	private int[] maskIn = new int[] { -2, -2, -2, -2, -2, -2, -2, -2, -2, -2,
			-2, -2, -2, -2, -2, -2, -2, -2, -2, -2,
			-2, -2, -2, -2, -2, -2, -2, -2, -2, -2,
			-2, -2, -2, -2, -2, -2, -2, -2, -2, -2 };
	private int[] maskTiming = new int[] { -2, -2, -2, -2, -2, -2, -2, -2, -2, -2,
			-2, -2, -2, -2, -2, -2, -2, -2, -2, -2,
			-2, -2, -2, -2, -2, -2, -2, -2, -2, -2,
			-2, -2, -2, -2, -2, -2, -2, -2, -2, -2 };

	/**
	 * fanError 1 means the fan bit reported an error. globalIn and globalTiming index the status
	 * list shared by "Input Error" and "Timing Error": 1 OK, 2 disabled, and 0 and 3 two error
	 * entries with different levels.
	 */
	private int fanError = -1;
	private int globalIn = -1;
	private int globalTiming = -1;
	/**
	 * reportRefPres and reportRefMis are the levels of 0x111C alarm indices 3 and 2; 0 turns that
	 * reporting off. alarmBytes keeps the last reply per index 0..3. Byte 1 of indices 0 and 1
	 * feeds getErrorByLedLevel, and byte 2 is resent by sendAlarmBytes.
	 */
	private int reportRefPres = -1;
	private int reportRefMis = -1;
	private byte[][] alarmBytes = new byte[4][3];

	private double[] inToRefTiming;
	private int[] inToRefTiming_Lines;
	private double[] inToRefTiming_Microsec;

	/**
	 * Tags that refreshInputStatus appends to an input's format text alarm.
	 */
	private static final String VIDEO_ERROR = " [Video Error] ";
	private static final String REF_MISMATCH_STR = " [Ref. Mismatch] ";
	private static final String TIMING_ERROR = " [Timing Error] ";
	private static final String NO_REF = " [No ref] ";
	private static final String NO_SCAN = " [NOT SCANNED] ";

	/**
	 * Format names indexed by an input's format nibble; checkInFormat only uses indices 0..12.
	 */
	private static final String[] VALID_FORMATS_IN_2 = new String[] {
			LEX.GenericKeys[79],
			LEX.GenericKeys[80], "1080i 59Hz", "1080i 50Hz",
			"720p 59Hz", "720p 50Hz", "1080p 29Hz", "1080p 23Hz", "1080p 25Hz", "720p 25Hz",
			"720p 30Hz", "1080psf 24Hz", "720p 23Hz", "ASI", "No Signal" };

	/**
	 * Last text dispatched to each input's format alarm, compared before dispatching to skip
	 * identical text.
	 */
	private String[] lblInputs = new String[40];
	private StatusLogAlarm[] textAlarmInput;

	/**
	 * Zero-fills the timing arrays, registers the setter methods, then creates the alarm handler
	 * and MSB adapter. All registrations share one try block, so an exception from any of them
	 * skips the remaining ones and is only logged.
	 */
	public MTDensiteService_68() throws RemoteException {
		super();
		inToRefTiming = new double[40];
		inToRefTiming_Lines = new int[40];
		inToRefTiming_Microsec = new double[40];
		for (int i = 0; i < 40; i++) {
			inToRefTiming[i] = 0;
			inToRefTiming_Lines[i] = 0;
			inToRefTiming_Microsec[i] = 0;
		}

		// Every setter is looked up with the signature (String type, Object value), matching how
		// setParam invokes them.
		try {
			Class[] params = new Class[] {
					Class.forName("java.lang.String"),
					Class.forName("java.lang.Object")
				};

			registerHandler(serviceCommands, "dTakeStreamCtrl", "setTake", params);
			registerHandler(serviceCommands, "dUserMode", "setUserMode", params);
			// The eight meter keys map to setMeterE_0..setMeterE_7. The loops below do the same
			// for the four reclocker outputs and the two serial ports, so those method names must
			// keep their numeric suffixes.
			for (int i = 0; i < 8; i++) {
				registerHandler(serviceCommands, IC_StringKeys.METER_ENABLED[i], "setMeterE_" + i,
						params);
			}
			registerHandler(serviceCommands, "aMeter_freq", "setMeterFreq", params);
			registerHandler(serviceCommands, "vCSOEnabled", "setCSOEnabled", params);
			registerHandler(serviceCommands, "vReclockerEnabled", "setReclockerEnabled", params);
			for (int i = 0; i < 4; i++) {
				registerHandler(serviceCommands, RECLOCKER_OUTPUTS[i], "setReclocker_" + i, params);
			}
			registerHandler(serviceCommands, "dRouterID", "setRouterID", params);
			registerHandler(serviceCommands, "dReclockerKeys", "setRKOptionKey", params);
			registerHandler(serviceCommands, "dCleanSwitchKeys", "setCSOptionKey", params);
			registerHandler(serviceCommands, "avRefOrigin", "setRefOrigin", params);
			registerHandler(serviceCommands, "dUrsType", "setURSFormat", params);
			registerHandler(serviceCommands, "dCrosspoint", "setCrosspoint", params);
			registerHandler(serviceCommands, "dExecutePreset", "executePreset", params);
			registerHandler(serviceCommands, "dExecuteSalvo", "executeSalvo", params);
			registerHandler(serviceCommands, "dClearSalvo", "clearSalvo", params);
			registerHandler(serviceCommands, "dLockProtectMode", "setLockProtectMode", params);
			registerHandler(serviceCommands, "dOpMode", "setOpMode", params);
			registerHandler(serviceCommands, "vThumb_M", "setTh_Enable", params);
			registerHandler(serviceCommands, "vThumb_F", "setTh_Format", params);
			registerHandler(serviceCommands, "vThumb_Q", "setTh_Quality", params);
			registerHandler(serviceCommands, "vThumb_R", "setTh_Rate", params);
			registerHandler(serviceCommands, "thSource", "setTh_Channel", params);
			registerHandler(serviceCommands, "vBypass", "setBypassMode", params);
			registerHandler(serviceCommands, "vVTiming", "setVertTiming", params);
			for (int i = 0; i < 2; i++) {
				registerHandler(serviceCommands, BAUD_RATE_KEY[i], "setBaudRate_" + i, params);
				registerHandler(serviceCommands, STOP_BIT_KEY[i], "setStopBit_" + i, params);
				registerHandler(serviceCommands, PARITY_KEY[i], "setParity_" + i, params);
				registerHandler(serviceCommands, PROTOCOL_KEY[i], "setProtocol_" + i, params);
			}
			registerHandler(serviceCommands, "dBusConfig", "setBusConfig", params);
			registerHandler(serviceCommands, "vAUDInsert", "setAudioEmbed", params);
			registerHandler(serviceCommands, "dScanInputs", "setScanMode", params);
			registerHandler(serviceCommands, "dMaskInputs", "setInputDetectMask", params);
			registerHandler(serviceCommands, "dMaskTiming", "setTimingDetectMask", params);
			registerHandler(serviceCommands, "avRefPres", "setRefPresAlarm", params);
			registerHandler(serviceCommands, "vRefMismatch2", "setRefMismatchAlarm", params);

		}
		catch (Exception ex) {
			log.error("init", ex);
		}

		createServiceAlarmHandler();

		msbAdapter = new SDI_MSBAdapter(this);
	}

	/**
	 * A restart is needed only when no version was parsed yet or the major version changed; middle
	 * and minor changes keep the running service. Example: 1.0 to 1.3 returns false, 1.3 to 2.0
	 * returns true.
	 */
	public boolean checkForRestart() {
		firmware_version = data.firmware_version;
		if (majorVersion == -1) {
			return true;
		}
		int oldMajor = majorVersion;
		parseVersion();

		showDebugMessage("::checkForRestart oldMajor " + oldMajor + " newMajor " + majorVersion);
		if (oldMajor != majorVersion) {
			return true;
		}
		return false;
	}

	protected void doExtraInit() {
		// The adapter gets the card data before its parameters are initialised.
		msbAdapter.setData(data);
		msbAdapter.initializeParameters("HRS-1801", "HRS-1801", "HRS-1801");
		
		Entry[] tmp = new Entry[5];
		tmp[0] = new Name("HRS-1801");
		tmp[1] = new Comment("HD Router");
		// Mediator Service Status
		tmp[2] = new MirandaServiceStatus("OK");
		// Vendors Information
		tmp[3] = new ServiceInfo("HRS-1801", "Northwind Video Labs",
				"Northwind Video Labs", "1.00", "HRS-1801", "0821-0100-100 [1.0.0]" + 
					" (fw: " + firmware_version + ")");
		// entrys now refers to this array. tmp[4] is filled further down once the firmware version
		// is parsed, so the lookup type matches the chosen panel.
		entrys = tmp;
		
		mediaControl.setRtspKey(data.token);

		parseVersion();

		// Example: major 0 keeps the main panel with serviceVersion 100; major 1 with middle 3
		// keeps it but marks it deprecated; major 2 switches to the warning panel, sets
		// serviceVersion -1 and disables updates.
		if (majorVersion == 0) {
			serviceVersion = 100;
			tmp[4] = new BasicServiceType("densite.HRS1801_Main_68");
		}
		else if (SUPPRTED_MAJOR >= majorVersion) {
			if (majorVersion == SUPPRTED_MAJOR) {
				serviceVersion = 100;
			}
			if (SUPPRTED_MAJOR == majorVersion && SUPPRTED_MIDDLE < middleVersion) {
				deprecated = true;
			}
			tmp[4] = new BasicServiceType("densite.HRS1801_Main_68");
		}
		else {
			serviceVersion = -1;
			tmp[4] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}

		// Resets all 40 inputs to unknown before any reply; inStatusLog gets -3 so the first
		// checkMTLog call dispatches every input alarm.
		for (int i = 0; i < 40; i++) {
			inStatusLog[i] = -3;
			inStatus[i] = -1;
			inFormat[i] = -1;
			refMismatch[i] = -1;
			timingError[i] = -1;
			timingValues[i][0] = -1;
			timingValues[i][1] = -1;
			inNoLock[i] = -1;
		}

		proxy = new HRS1801Proxy(this, nameList);

		for (int i = 0; i < inputBypassVal.length; i++) {
			inputBypassVal[i] = -1;
		}

		// Saved data is read before initAlarms and init, so dataToSave already holds the stored
		// keys when later saves overwrite the file.
		LatchUtilities.createDirectoryForCard(data.token);
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if (savedData != null) {
			dataToSave.putAll(savedData);
		}
		initAlarms();
		init();
	}

	/**
	 * Builds the alarm tree: a root group holding an input group of 40 critical alarms, an
	 * input-format group of 40 text alarms and an output group of 4 critical alarms. The root also
	 * holds leaf alarms for reference, card health, manual configuration and the card LED. The LED
	 * alarm is put into mapAccessAlarms here explicitly, and the root group is published as the
	 * dServiceAlarmGroup parameter.
	 */
	private void initAlarms() {
		String device = "HRS-1801";

		// Main Alarm Group -> contains all services alarms structured as
		// hierarchy
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

		// ==============================================================
		// Create Input Alarms
		ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
		alarmGrp.addAlarmGroup(grpIn);

		for (int i = 0; i < 40; i++) {
			logID_Inputs[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
					INPUT_STATUS_KEYS[i], INPUT_STATUS_STR[i], device, mapAccessAlarms);
			grpIn.addLeafAlarm(logID_Inputs[i]);
		}
		
		ServiceAlarmGroup grpInForrmat = new ServiceAlarmGroup("GRP_IN_FORMAT", "Input Format");
		alarmGrp.addAlarmGroup(grpInForrmat);
		textAlarmInput = new StatusLogAlarm[40];
		for (int i = 0; i < 40; i++) {
			textAlarmInput[i] = ServiceAlarmHandler.createTextAlarm(
					INPUT_FORMAT_KEYS[i], "Format " + INPUT_STATUS_STR[i], device, mapAccessAlarms);
			grpInForrmat.addLeafAlarm(textAlarmInput[i]);
		}
		
		// ==============================================================
		// Create Output Alarms
		ServiceAlarmGroup grpOut = new ServiceAlarmGroup("GRP_OUT", LEX.GenericAlarmGroupNames[10]);
		alarmGrp.addAlarmGroup(grpOut);

		for (int i = 0; i < logID_Outputs.length; i++) {
			logID_Outputs[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
					OUTPUT_STATUS_KEYS[i], OUTPUT_STATUS_STR[i], device, mapAccessAlarms);
			grpOut.addLeafAlarm(logID_Outputs[i]);
		}

		// ==============================================================

		logID_Ref = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefStatus",
				"Reference", device, mapAccessAlarms);
		logID_Fan = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vCardHealth",
				"Card Health", device, mapAccessAlarms);

		alarmGrp.addLeafAlarm(logID_Ref);
		alarmGrp.addLeafAlarm(logID_Fan);

		// Create manual config alarm
		alarmGrp.addLeafAlarm(createManualConfigAlarm(device));

		// Create card alarm and register it to main group as leaf - this alarm is required to
		// be updated manually therefore we will store a pointer to it
		cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
		alarmGrp.addLeafAlarm(cardLedAlarm);

		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

	protected void stopCommand() {
		// After stopping the thumbnail stream, the media control and MSB adapter references are
		// cleared, so nothing that uses them can run on this instance afterwards.
		super.stopCommand();
		try {
			mediaControl.setStarted(false);
		}
		catch (Exception ex) {
			log.error("stopCommand", ex);
		}
		mediaControl = null;
		
		msbAdapter.cleanUp();
		msbAdapter = null;
	}

	protected MTDensiteCommand[] getInitialSetCommands() {
		// Unsupported firmware gets no initial command; otherwise one 0x1002 message of command
		// type 10 is queued.
		if (serviceVersion == -1) {
			return null;
		}
		MTDensiteCommand cmd = new MTDensiteCommand();
		cmd.message = new byte[] { 0x10, 0x02, 0x00, 0x01, 0x01, 0x05 };
		cmd.upcode = 0x1002;
		cmd.commandType = 10;
		return new MTDensiteCommand[] { cmd };
	}

	/**
	 * The queries whose replies feed the handlers below; getReceptionOpcode maps each request
	 * opcode to its reply. Names are queried per type (inputs, outputs, salvos), salvo contents
	 * once per salvo 0..9, port settings for ports 0 and 1, and alarm levels for indices 0..3.
	 * Unsupported firmware gets null.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		if (serviceVersion == -1) {
			return null;
		}

		ArrayList lst = new ArrayList();
		lst.add(createCommand(new byte[] { 0x00, 0x08 }, 10));
		lst.add(createCommand(new byte[] { 0x12, 0x56 }, 10));
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x83 }, 10));
		lst.add(createCommand(new byte[] { 0x10, 0x30 }, 10));
		lst.add(createCommand(new byte[] { 0x10, 0x00 }, 10));
		lst.add(createCommand(new byte[] { 0x10, (byte) 0xA0 }, 10));
		lst.add(createCommand(new byte[] { 0x01, 0x03 }, 10));
		lst
				.add(createCommand(new byte[] { 0x10, (byte) 0xB0 }, 10));
		lst.add(createCommand(new byte[] { 0x12, 0x30 }, 10));

		lst.add(createCommand(new byte[] {0x12, 0x36, 0x00, 0x01, 0x00, (byte) 0xFF, (byte) 0xFF},
				10));

		lst.add(createCommand(new byte[] {0x12, 0x36, 0x00, 0x01, 0x01, (byte) 0xFF, (byte) 0xFF},
				10));

		lst.add(createCommand(new byte[] {0x12, 0x36, 0x00, 0x01, 0x02, (byte) 0xFF, (byte) 0xFF},
				10));

		lst.add(createCommand(new byte[] { 0x11, 0x24 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x27 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x2D }, 10));

		lst.add(createCommand(new byte[] {0x12, 0x39, 0x00, 0x01, (byte) 0xFF, (byte) 0xFF},
				10));

		for (int salvoID = 0; salvoID < 10; salvoID++) {
			lst.add(createCommand(new byte[] {0x12, 0x3C, 0x00, 0x01, (byte) salvoID, (byte) 0xFF,
					(byte) 0xFF}, 10));
		}

		lst.add(createCommand(new byte[] {0x12, 0x44, 0x00, 0x01, (byte) 0xFF, (byte) 0xFF},
				10));
		lst.add(createCommand(new byte[] {0x12, 0x47, 0x00, 0x01}, 10));
		lst.add(createCommand(new byte[] {0x12, 0x4D}, 10));
		lst.add(createCommand(new byte[] {0x11, 0x2A}, 10));
		lst.add(createCommand(new byte[] {0x12, 0x53, 0x00}, 10));
		lst.add(createCommand(new byte[] {0x12, 0x53, 0x01}, 10));
		lst.add(createCommand(new byte[] {0x11, 0x43}, 10));
		lst.add(createCommand(new byte[] {0x12, 0x5B}, 10));
		lst.add(createCommand(new byte[] {0x12, 0x4A}, 10));
		lst.add(createCommand(new byte[] {0x12, 0x42, (byte) 0xFF, (byte) 0xFF},
				10));
		lst.add(createCommand(new byte[] {0x12, 0x59}, 10));
		lst.add(createCommand(new byte[] {0x11, 0x1B, 0x00}, 10));
		lst.add(createCommand(new byte[] {0x11, 0x1B, 0x01}, 10));
		lst.add(createCommand(new byte[] {0x11, 0x1B, 0x02}, 10));
		lst.add(createCommand(new byte[] {0x11, 0x1B, 0x03}, 10));

		MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);
		return cmds;
	}

	/**
	 * Every handler runs while holding this object's lock, so replies and the state they update
	 * are processed one at a time. The returned flag is the handler's, and unknown opcodes give
	 * false. Thumbnail frames and meter data also give false because they only feed streams and
	 * leave the map unchanged.
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		synchronized (this) {
			switch (message.upcode) {
			case 0x0009:
				return _0009(message.message, exMap);
			case 0x0104:
				return _0104(message.message, exMap);
			case 0x1001:
				return _1001(message.message, exMap);
			case -2:
				return getControlSlot(message, exMap);
			case 0x1031:
				return _1031(message.message, exMap);
			case 0x10a1:
				return _10A1(message.message, exMap);
			case 0x10a3:
				almData(message.message);
				return false;
			case 0x10b1:
				return _10B1(message.message, exMap);
			case 0x111C:
				return _111C(message.message, exMap);
			case 0x1125:
				return _1125(message.message[0], exMap);
			case 0x1128:
				return _1128(message.message[0], exMap);
			case 0x112B:
				return _112B(message.message, exMap);
			case 0x112E:
				return _112E(message.message[0], exMap);
			case 0x1136:
				return _1136(message.message, exMap);
			case 0x1144:
				return _1144(message.message, exMap);
			case 0x1184:
				return _1184(message.message[0], exMap);
			case 0x1231:
				return _1231(message.message, exMap);
			case 0x1234:
				return _1234(message.message, exMap);
			case 0x1237:
				return _1237(message.message, exMap);
			case 0x123A:
				return _123A(message.message, exMap);
			case 0x123D:
				return _123D(message.message, exMap);
			case 0x1243:
				return _1243(message.message, exMap);
			case 0x1245:
				return _1245(message.message, exMap);
			case 0x1248:
				return _1248(message.message, exMap);
			case 0x124b:
				return _124B(message.message, exMap);
			case 0x124e:
				return _124E(message.message, exMap);
			case 0x1254:
				return _1254(message.message, exMap);
			case 0x1257:
				return _1257(message.message, exMap);
			case 0x125A:
				return _125A(message.message, exMap);
			case 0x125C:
				return _125C(message.message, exMap);
			// Thumbnail frame. It is dropped until thFormat is known and when shorter than 167
			// bytes; height is big-endian at bytes 163..164 and width at 165..166.
			case 0x49504547:
				if (thFormat == -1) {
					// Not initialized
					return false;
				}
				byte[] m = message.message;
				if (m.length < 167) {
					return false;
				}
				int sid = m[m.length - 3];
				int H = ((m[163] & 0xFF) << 8) | (m[164] & 0xFF);
				int W = ((m[165] & 0xFF) << 8) | (m[166] & 0xFF);
				
				// Size latching after a reset, as described at MAX_COUNTER_SCRAP_THUMBNAIL. Once
				// latched, frames of a different size are dropped until a later reset latches
				// again.
				if (header_W == -MAX_COUNTER_SCRAP_THUMBNAIL) {
					header_W = W;
					header_H = H;
				}
				else if (header_W < 0) {
					// initializing....
					header_W--;
					return false;
				}
				else if (header_W != W || header_H != H) {
					// Thumbnail in transition
					return false;
				}
				
					// For FORMATS[3], any width other than 408 is rewritten (102 becomes 104,
					// anything else 200) and a height of 60 becomes 56; for FORMATS[2], a height
					// of 67 becomes 64. The header bytes are patched in place before mediaControl
					// gets the frame. Example: a 102 x 60 frame leaves as 104 x 56.
					if (thFormat == FORMATS[3]) {
						if (W != 408) {
							if (W == 102) {
								W = 104;
							}
							else {
								W = 200;
							}
							m[165] = (byte) ((W >> 8) & 0xFF);
							m[166] = (byte) (W & 0xFF);
							if (H == 60) {
								H = 56;
								m[163] = (byte) ((H >> 8) & 0xFF);
								m[164] = (byte) (H & 0xFF);
							}
						}
					}
					else if (thFormat == FORMATS[2]) {
						if (H == 67) {
							H = 64;
							m[163] = (byte) ((H >> 8) & 0xFF);
							m[164] = (byte) (H & 0xFF);
						}
					}

					try {
						mediaControl.setData(m);
					}
					catch (Exception eX) {
						log.error(eX);
					}
					return false;
			}
			return false;
		}
	}

	/**
	 * Maps a request opcode to the reply opcode expected back: each listed request maps to its own
	 * value plus one, and unlisted opcodes give -1.
	 */
	protected int getReceptionOpcode(int opc) {
		switch (opc) {
		case 0x0008:
			return 0x0009;
		case 0x0103:
			return 0x0104;
		case 0x1000:
			return 0x1001;
		case 0x1030:
			return 0x1031;
		case 0x10a0:
			return 0x10a1;
		case 0x10b0:
			return 0x10b1;
		case 0x111B:
			return 0x111C;
		case 0x1124:
			return 0x1125;
		case 0x1127:
			return 0x1128;
		case 0x112A:
			return 0x112B;
		case 0x112D:
			return 0x112E;
		case 0x1143:
			return 0x1144;
		case 0x1183:
			return 0x1184;
		case 0x1230:
			return 0x1231;
		case 0x1233:
			return 0x1234;
		case 0x1236:
			return 0x1237;
		case 0x1239:
			return 0x123A;
		case 0x123c:
			return 0x123D;
		case 0x1244:
			return 0x1245;
		case 0x1247:
			return 0x1248;
		case 0x124A:
			return 0x124B;
		case 0x124D:
			return 0x124E;
		case 0x1253:
			return 0x1254;
		case 0x1256:
			return 0x1257;
		case 0x1259:
			return 0x125A;
		case 0x125b:
			return 0x125C;

		}
		return -1;
	}

	private boolean getControlSlot(MTDensiteCommand message, HashMap exMap) {
		// Publishes the slot from byte 0 and, as 1 or 0, whether it is this card's slot.
		isMySlot = message.message[0] == data.slot;
		exMap.put("dTakeStreamCtrlSlot", new MTParameter(new Integer(message.message[0]),
				1, true, 1));
		exMap.put("dTakeStreamCtrl", new MTParameter(new Integer(isMySlot ? 1 : 0),
				1, true, 1));
		return true;
	}

	private boolean _111C(byte[] m, Map exMap) {
		// Byte 0 is the alarm index 0..3 and byte 1 its level 0..3; a reply outside those ranges
		// is ignored but still returns true.
		if (m[0] < 0 || m[0] > 3 || m[1] < 0 || m[1] > 3) {
			return true;
		}
		alarmBytes[m[0]] = m;

		// Index 3 controls reference-presence reporting, index 2 reference-mismatch reporting, and
		// the other indices feed the LED-level lookup in processGeneralInputStatus. Each change
		// recomputes the dependent status.
		if (m[0] == 0x03) {
			if (reportRefPres != m[1]) {
				reportRefPres = m[1];
				exMap.put("avRefPres", ServiceConstants.IntegerParams[reportRefPres == 0 ? 0 : 1]);
				processReference(exMap);
			}
		}
		else if (m[0] == 0x02) {
			if (reportRefMis != m[1]) {
				reportRefMis = m[1];
				exMap.put("vRefMismatch2", ServiceConstants.IntegerParams[reportRefMis == 0 ? 0 : 1]);
				processGeneralInputStatus(exMap);
			}
		}
		else {
			processGeneralInputStatus(exMap);
		}

		return true;
	}

	/**
	 * A client value of 0 sends level 0 and any other value sends level 2. This setter uses alarm
	 * index 3 (presence) and the next one index 2 (mismatch).
	 */
	private void setRefPresAlarm(String type, Object val) {
		int v = ((Integer) val).intValue();

		sendAlarmBytes("avRefPres", 3, v == 0 ? 0 : 2);
	}

	private void setRefMismatchAlarm(String type, Object val) {
		int v = ((Integer) val).intValue();

		sendAlarmBytes("vRefMismatch2", 2, v == 0 ? 0 : 2);
	}

	/**
	 * Sends 0x111D with the alarm index, the new level and byte 2 of that index's last reply, so
	 * the third byte is preserved.
	 */
	private void sendAlarmBytes(String key, int idx, int val) {
		byte[] msg = new byte[5];
		msg[0] = 0x11;
		msg[1] = 0x1D;
		msg[2] = (byte) idx;
		msg[3] = (byte) val;
		msg[4] = alarmBytes[idx][2];
		setCommand(0x111D, msg, key, false);
	}

	private boolean _125A(byte[] m, Map exMap) {
		// Bit 0 clear is a fan error (1) and bit 0 set is OK (0); the same value goes to the
		// health parameter and the card-health alarm.
		int tmp = ((m[0] & 1) == 0) ? 1 : 0;
		if (fanError != tmp) {
			fanError = tmp;
			exMap.put("vCardHealth", ServiceConstants.IntegerParams[tmp]);

			dispatchAlarm(logID_Fan, tmp);
			return true;
		}
		return false;
	}

	private boolean _124B(byte[] m, Map exMap) {
		// Ten-byte mask reply: bytes 0..4 are the input detection mask and bytes 5..9 the timing
		// mask, MSB first. A set bit means masked (0) and a clear bit means enabled (1). Example:
		// byte 0 = 0x80 masks input 0 and enables inputs 1..7. The raw bytes are kept for the mask
		// setters.
		maskBytes = m;
		boolean changed = false;
		for (int byteIdx = 0; byteIdx < 5; byteIdx++) {
			int prefix = byteIdx * 8;
			for (int i = 0; i < 8; i++) {
				int idx = prefix + i;
				int val = ((m[byteIdx] >> (7 - i) & 1) == 1) ? 0 : 1;
				if (maskIn[idx] != val) {
					maskIn[idx] = val;
					changed = true;
					checkMTLog(idx);
				}
			}
		}
		if (changed) {
			exMap.put("dMaskInputs", new MTParameter(maskIn, 22, true, 2));
		}

		changed = false;
		for (int byteIdx = 5; byteIdx < 10; byteIdx++) {
			int prefix = (byteIdx - 5) * 8;
			for (int i = 0; i < 8; i++) {
				int idx = prefix + i;
				int val = ((m[byteIdx] >> (7 - i) & 1) == 1) ? 0 : 1;
				if (maskTiming[idx] != val) {
					maskTiming[idx] = val;
					changed = true;
					checkMTLog(idx);
				}
			}
		}
		if (changed) {
			exMap.put("dMaskTiming", new MTParameter(maskTiming, 22, true, 2));
		}
		processGeneralInputStatus(exMap);

		return true;
	}

	/**
	 * Reduces all enabled inputs to one input verdict and one timing verdict. Each starts at 2
	 * (disabled), becomes 1 for an enabled input and 0 on an error. An input errs when its signal
	 * is bad, or when its reference mismatches while mismatch reporting is on. Only an input
	 * without those errors is checked for timing, and only when a reference is present, the clean
	 * switch is enabled and its timing detection is on. A 0 verdict is replaced by the LED-level
	 * mapping of alarm index 0 or 1, and the loop stops once both verdicts are 0.
	 */
	private void processGeneralInputStatus(Map map) {
		// Nothing is computed or published until allDataReady is set.
		if (allDataReady == false) {
			return;
		}
		int tmpIn = 2;
		int tmpTiming = 2;

		if (routerSize > 0) {
			boolean doTiming = refStatus <= 12 && csEnabled == 1;
			for (int i = 0; i < numOfInputs; i++) {
				if (maskIn[i] == 1) {

					if (inStatus[i] == 0) {
						tmpIn = 0;
					}
					else if (refMismatch[i] == 0 && reportRefMis != 0) {
						tmpIn = 0;
					}
					else

					if (doTiming && maskTiming[i] == 1) {
						if (timingError[i] == 0) {
							tmpTiming = 0;
						}
						else if (tmpTiming != 0) {
							tmpTiming = 1;
						}
					}
					if (tmpIn != 0) {
						tmpIn = 1;
					}

					if (tmpIn == 0 && tmpTiming == 0) {
						break;
					}
				}
			}
		}

		if (tmpIn == 0) {
			tmpIn = getErrorByLedLevel(alarmBytes[0x00][1]);
		}
		if (globalIn != tmpIn) {
			globalIn = tmpIn;
			map.put("vGobalInErr", ServiceConstants.IntegerParams[globalIn]);
		}

		if (tmpTiming == 0) {
			tmpTiming = getErrorByLedLevel(alarmBytes[0x01][1]);
		}
		if (globalTiming != tmpTiming) {
			globalTiming = tmpTiming;
			map.put("vGobalTimingErr", ServiceConstants.IntegerParams[globalTiming]);
		}

		// The MSB signal status and every input's text alarm are then refreshed from the same
		// state.
		checkMSBStatus();
		refreshInputStatus();
	}

	/**
	 * Rebuilds the format text alarm of each input within the router size and sets "N/A" on the
	 * rest; it returns without changes when inputNames holds fewer names than the size implies.
	 * Timing is shown only when a reference is present and the clean switch option is both
	 * installed and enabled. An input counts as scanned when all inputs are scanned (scanInput 0)
	 * or it is the single scanned input; scanInput is 1-based, hence i == inScan - 1.
	 */
	private void refreshInputStatus() {
		int rtrSize = routerSize;
		int numOfInputs = rtrSize * 10;
		if (numOfInputs > inputNames.length) {
			return;
		}

		int[] inFormats = inFormat;

		int[] lock = inNoLock;

		int[] inMasks = maskIn;
		int[] timingMasks = maskTiming;

		int inScan = scanInput;

		boolean refPresent = refStatus <= 12;
		boolean csOn = csEnabled == 1 && cs_option == 1;
		boolean doTiming = refPresent && csOn;
		boolean reportRefMismatch = reportRefMis != 0;

		if (inputNames != null && inStatus != null && refMismatch != null && lock != null &&
				timingError != null && timingValues != null && inMasks != null &&
				inFormats != null && timingMasks != null) {

			for (int i = 0; i < numOfInputs; i++) {
				refreshInputStatus(i, inStatus[i], inFormats[i], lock[i], refMismatch[i],
						timingError[i], timingValues[i], inMasks[i], timingMasks[i], doTiming,
						refPresent, csOn, reportRefMismatch, inScan == 0 || i == inScan - 1);
			}
		}

		String tmp = "N/A";
		for (int i = numOfInputs; i < 40; i++) {
			if (lblInputs[i] == null || !lblInputs[i].equals(tmp)) {
				lblInputs[i] = tmp;
				dispatchAlarm(textAlarmInput[i], tmp);
			}
		}
	}

	/**
	 * The text is "n- name" followed by at most one tag and the format. The tag is chosen in this
	 * order: video error (no signal or no lock, shown without format), reference mismatch, timing
	 * error, and "no ref" when timing detection and the clean switch are on but no reference is
	 * present. Example: index 2 named "Cam" with a mismatch and format 2 gives "3- Cam [Ref.
	 * Mismatch]  [1080i 59Hz] ". The text is dispatched only when it differs from the last one.
	 */
	private void refreshInputStatus(int idx, int inStatus, int inFormat, int lock,
			int refMismatch, int timingError, int[] timingValues, int inMask, int tmgMask,
			boolean doTiming, boolean refPresent, boolean csOn, boolean reportRefMismatch,
			boolean scanned) {

		StringBuffer txt = new StringBuffer();
		txt.append(idx + 1);
		txt.append("- ");
		txt.append(inputNames[idx]);

		boolean inErr = false;
		boolean tmgErr = false;

		if (scanned) {

			if (inStatus == 0 || lock == 0) {
				txt.append(VIDEO_ERROR);
				inErr = true;
			}
			else if (refMismatch == 0) {
				txt.append(REF_MISMATCH_STR);
				checkInFormat(txt, inFormat);
				if (reportRefMismatch) {
					tmgErr = true;
				}
			}
			else

			if (doTiming) {
				if (timingError == 0) {
					txt.append(TIMING_ERROR);
					checkInFormat(txt, inFormat);
					tmgErr = true;
				}
				else {
					checkInFormat(txt, inFormat);
				}
			}
			else if (refPresent) {
				checkInFormat(txt, inFormat);
			}
			else {
				checkInFormat(txt, inFormat);
				if (tmgMask == 1 && csOn) {
					txt.append(NO_REF);
				}
			}

		}
		else {
			txt.append(NO_SCAN);
		}
		String tmp = txt.toString();

		if (lblInputs[idx] == null || !lblInputs[idx].equals(tmp)) {
			lblInputs[idx] = tmp;
			dispatchAlarm(textAlarmInput[idx], tmp);
		}
	}

	/**
	 * Appends nothing for format nibbles 13..15 or for the unknown value -1.
	 */
	private void checkInFormat(StringBuffer txt, int inFormat) {
		if (inFormat >= 0 && inFormat <= 12) {
			txt.append(" [");
			txt.append(VALID_FORMATS_IN_2[inFormat]);
			txt.append("] ");
		}
	}

	/**
	 * LED level 0 maps to 2 (disabled), 1 maps to 3, and any other level maps to 0, the other
	 * error entry.
	 */
	private int getErrorByLedLevel(int lvl) {
		if (lvl == 0) {
			return 2;
		}
		else if (lvl == 1) {
			return 3;
		}
		return 0;
	}

	/**
	 * Raw 0x124B mask reply; both mask setters copy it, so they need that reply first.
	 */
	private byte[] maskBytes;

	/**
	 * Two forms: {input, value} changes one input and {value} changes the whole input mask.
	 * Masking an input (value 0) sets its bit and also sets the same input's bit in the timing
	 * mask at byte 5 + input / 8; enabling clears only the input bit. Example: {10, 0} sets bit
	 * position 5 of mask bytes 1 and 6. The whole-mask form with 1 clears input bytes 0..4 and
	 * leaves timing as it is; with 0 it sets all ten bytes, masking inputs and timing.
	 */
	private void setInputDetectMask(String type, Object val) {
		// val: {input index, value} or {value} for the whole mask
		int[] v = (int[]) val;
		if (v.length == 2) {
			int idxByte = v[0] / 8;
			byte b = DensiteByteParser.insertBitInByte(maskBytes[idxByte], (v[1] == 0) ? 1 : 0,
					7 - (v[0] % 8));

			if (v[1] == 0) {
				int idxByte2 = 5 + (v[0] / 8);
				byte b2 = DensiteByteParser.insertBitInByte(maskBytes[idxByte2], 1, 7 - (v[0] % 8));
				sendMaskChange(idxByte, b, idxByte2, b2);
			}
			else {
				sendMaskChange(idxByte, b, -1, (byte) 0);
			}
		}
		else {
			// Set the complete mask
			byte[] msg = new byte[maskBytes.length + 2];
			System.arraycopy(maskBytes, 0, msg, 2, maskBytes.length);
			msg[0] = 0x12;
			msg[1] = 0x4C;
			if (v[0] == 1) {
				for (int i = 2; i < 7; i++) {
					msg[i] = 0;
				}
			}
			else {
				for (int i = 2; i < msg.length; i++) {
					msg[i] = (byte) 0xFF;
				}
			}

			setCommand(0x124c, msg, "dMaskInputs", false);
		}
	}

	/**
	 * Rebuilds the full 0x124C message from the last mask and replaces one byte, or two when
	 * idxByte2 is not -1.
	 */
	private void sendMaskChange(int idxByte, byte b, int idxByte2, byte b2) {
		byte[] msg = new byte[maskBytes.length + 2];
		msg[0] = 0x12;
		msg[1] = 0x4C;
		System.arraycopy(maskBytes, 0, msg, 2, maskBytes.length);
		msg[2 + idxByte] = b;
		if (idxByte2 != -1) {
			msg[2 + idxByte2] = b2;
		}

		setCommand(0x124c, msg, "dMaskInputs", false);
	}

	/**
	 * Mirror of the input form. {input, 1} enables timing detection by clearing its timing bit and
	 * also clears the input bit, so enabling timing enables the input as well; {input, 0} sets
	 * only the timing bit. The whole-mask form with 1 clears all ten bytes, enabling inputs and
	 * timing; with 0 it sets mask bytes 5..9 (message bytes 7 onward), masking timing only.
	 */
	private void setTimingDetectMask(String type, Object val) {
		// val: {input index, value} or {value} for the whole mask
		int[] v = (int[]) val;
		if (v.length == 2) {
			int idxByte = 5 + (v[0] / 8);
			byte b = DensiteByteParser.insertBitInByte(maskBytes[idxByte], (v[1] == 0) ? 1 : 0,
					7 - (v[0] % 8));

			if (v[1] == 1) {
				int idxByte2 = (v[0] / 8);
				byte b2 = DensiteByteParser.insertBitInByte(maskBytes[idxByte2], 0, 7 - (v[0] % 8));
				sendMaskChange(idxByte, b, idxByte2, b2);
			}
			else {
				sendMaskChange(idxByte, b, -1, (byte) 0);
			}
		}
		else {
			// Set the complete mask
			byte[] msg = new byte[maskBytes.length + 2];
			System.arraycopy(maskBytes, 0, msg, 2, maskBytes.length);
			msg[0] = 0x12;
			msg[1] = 0x4C;
			if (v[0] == 1) {
				for (int i = 2; i < msg.length; i++) {
					msg[i] = 0;
				}
			}
			else {
				for (int i = 7; i < msg.length; i++) {
					msg[i] = (byte) 0xFF;
				}
			}
			setCommand(0x124c, msg, "dMaskTiming", false);
		}
	}

	/**
	 * Choice list for dScanInputs: entry 0 is "All Inputs", then one entry per input, rebuilt
	 * whenever the router size changes. Example: 20 inputs give 21 choices.
	 */
	private void processScan_Info(Map exMap) {
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Scan Mode";
		chInf.choices = new MTChoice[numOfInputs + 1];
		chInf.choices[0] = new MTChoice("All Inputs", null, true);
		for (int i = 1; i <= numOfInputs; i++) {
			chInf.choices[i] = new MTChoice("Input " + i, null, true);
		}
		exMap.put("dScanInputs_INFO", new MTParameter(chInf, 22, true, 2));
	}

	/**
	 * Waits for both the scan reply and the router size. A non-zero byte 0 means single-input
	 * scanning, with the zero-based input in byte 2, published 1-based. An input beyond the
	 * router, or a router without inputs, falls back to 0 (all). Example: bytes {1, x, 4} with 20
	 * inputs give scanInput 5. Status is recomputed only when the value changes.
	 */
	private boolean processScan(Map exMap) {

		if (scanBytes == null || routerSize == -1) {
			return false;
		}
		int tmp = 0;
		if (numOfInputs != 0) {
			if (scanBytes[0] != 0) {
				if (scanBytes[2] < numOfInputs) {
					tmp = scanBytes[2] + 1;
				}
				else {
					tmp = 0;
				}
			}
			else {
				tmp = 0;
			}
		}
		else {
			tmp = 0;
		}

		if (scanInput != tmp) {
			scanInput = tmp;
			exMap.put("dScanInputs", ServiceConstants.IntegerParams[tmp]);

			tmp = scanInput == 0 ? 0 : 1;
			if (scanInputStatus != tmp) {
				scanInputStatus = tmp;
				exMap.put("dScanInputsStatus", ServiceConstants.IntegerParams[scanInputStatus]);
			}
			processGeneralInputStatus(exMap);
		}
		return true;
	}

	/**
	 * Choice 0 clears reply byte 0 (scan all); any other choice sets it to 1 and sets reply byte 2
	 * to v - 1, keeping the rest of the last scan reply. Here, as in the other setters below, the
	 * code treats Integer.MAX_VALUE from getNewIntVal as nothing to send.
	 */
	private void setScanMode(String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, scanInput, 0, numOfInputs + 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}

		byte[] msg = new byte[5];
		msg[0] = 0x12;
		msg[1] = 0x5D;
		System.arraycopy(scanBytes, 0, msg, 2, 3);
		if (v == 0) {
			msg[2] = 0;
		}
		else {
			msg[2] = 1;
			msg[4] = (byte) (v - 1);
		}
		setCommand(0x125D, msg, "dScanInputs", false);
	}

	/**
	 * Three reply sizes are accepted: 7 bytes carry one input whose index is in byte 1, 52 bytes
	 * carry ten consecutive inputs starting at that index, and 202 bytes carry all 40 from 0. Each
	 * record has five bytes from offset 2: format byte, big-endian line count, big-endian pixel
	 * count. Example: (52 - 2) / 5 = 10 records. For these sizes the five arrays are republished
	 * even if nothing changed; any other size only triggers the status recomputation.
	 */
	private boolean _1243(byte[] msg, Map exMap) {
		if (msg.length == 7) {
			updateTiming(msg[1], msg[2], ((msg[3] & 0xFF) << 8) | (msg[4] & 0xFF), ((msg[5] & 0xFF) << 8) |
					(msg[6] & 0xFF), exMap);
			exMap.put("avRefMis", new MTParameter(refMismatch, 1, true, 1));
			exMap.put("aLockInAll", new MTParameter(inNoLock, 1, true, 1));
			exMap.put("vErrorTiming", new MTParameter(timingError, 1, true, 1));
			exMap.put("vTimingValue", new MTParameter(timingValues, 1, true, 1));
			exMap.put("vInFormats", new MTParameter(inFormat, 1, true, 1));
		}
		else if (msg.length == 52) {
			byte idx = msg[1];

			for (int idxbyte = 2; idxbyte < 52; idxbyte += 5) {
				updateTiming(idx, msg[idxbyte], ((msg[idxbyte + 1] & 0xFF) << 8) |
						(msg[idxbyte + 2] & 0xFF), ((msg[idxbyte + 3] & 0xFF) << 8) |
						(msg[idxbyte + 4] & 0xFF), exMap);
				idx++;
			}
			exMap.put("avRefMis", new MTParameter(refMismatch, 1, true, 1));
			exMap.put("aLockInAll", new MTParameter(inNoLock, 1, true, 1));
			exMap.put("vErrorTiming", new MTParameter(timingError, 1, true, 1));
			exMap.put("vTimingValue", new MTParameter(timingValues, 1, true, 1));
			exMap.put("vInFormats", new MTParameter(inFormat, 1, true, 1));

		}
		else if (msg.length == 202) {
			byte idx = 0;

			for (int idxbyte = 2; idxbyte < 202; idxbyte += 5) {
				updateTiming(idx, msg[idxbyte], ((msg[idxbyte + 1] & 0xFF) << 8) |
						(msg[idxbyte + 2] & 0xFF), ((msg[idxbyte + 3] & 0xFF) << 8) |
						(msg[idxbyte + 4] & 0xFF), exMap);
				idx++;
			}
			exMap.put("avRefMis", new MTParameter(refMismatch, 1, true, 1));
			exMap.put("aLockInAll", new MTParameter(inNoLock, 1, true, 1));
			exMap.put("vErrorTiming", new MTParameter(timingError, 1, true, 1));
			exMap.put("vTimingValue", new MTParameter(timingValues, 1, true, 1));
			exMap.put("vInFormats", new MTParameter(inFormat, 1, true, 1));

		}
		processGeneralInputStatus(exMap);
		return true;
	}

	/**
	 * Decodes the format byte: bit 7 set gives inNoLock 1, bit 6 clear gives refMismatch 1, bit 5
	 * clear gives timingError 1, and bits 0..3 give the format; for all three flags, 1 is the good
	 * state. Example: 0xA2 gives lock 1, no mismatch 1, timing error 0 and format 2. Negative or
	 * out-of-range ids are ignored.
	 */
	private void updateTiming(byte id, byte format, int lines, int pixels, Map exMap) {
		if (id < 0 || id >= inNoLock.length) {
			return;
		}
		int tmp = (format & 0x80) != 0 ? 1 : 0;
		if (inNoLock[id] != tmp) {
			inNoLock[id] = tmp;
		}

		tmp = (format & 0x40) == 0 ? 1 : 0;
		if (refMismatch[id] != tmp) {
			refMismatch[id] = tmp;
		}

		tmp = (format & 0x20) == 0 ? 1 : 0;
		if (timingError[id] != tmp) {
			timingError[id] = tmp;
		}

		tmp = (format & 0x0F);
		if (inFormat[id] != tmp) {
			inFormat[id] = tmp;
		}

		// Line and pixel counts are kept only while the input is locked and matches the reference.
		if (inNoLock[id] == 1 &&
				refMismatch[id] == 1

				&&

				(timingValues[id][0] != lines || timingValues[id][1] != pixels)) {
			timingValues[id][0] = lines;
			timingValues[id][1] = pixels;
		}

		// Re-evaluated for every record, so the input's alarm follows the new flags.
		checkMTLog(id);
	}

	private boolean _125C(byte[] msg, Map exMap) {
		scanBytes = msg;
		return processScan(exMap);
	}

	private boolean _1144(byte[] m, Map exMap) {
		// Bit 0 only; returns true only when it changed.
		int tmp = m[0] & 0x01;
		if (audEmbed != tmp) {
			audEmbed = tmp;
			exMap.put("vAUDInsert", ServiceConstants.IntegerParams[tmp]);
			return true;
		}
		return false;
	}

	private void setAudioEmbed(String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, audEmbed, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x45;
		msg[2] = (byte) v;
		setCommand(0x1145, msg, "vAUDInsert", false);
	}

	private boolean _1257(byte[] m, Map exMap) {
		// busConfig is 4 minus the byte, limited by checkRange to 0..1. Example: byte 4 gives 0
		// (four outputs) and byte 3 gives 1 (three outputs).
		int tmp = checkRange((4 - m[0]), 0, 1);
		if (busConfig != tmp) {
			busConfig = tmp;
			exMap.put("dBusConfig", ServiceConstants.IntegerParams[tmp]);
			processBusConfigChanged(exMap);
			return true;
		}
		return false;
	}

	private void processBusConfigChanged(Map exMap) {
	}

	/**
	 * Sends 4 - v followed by four bytes: 0, 1, 2, 3 for choice 0 and 0, 0, 1, 2 for choice 1.
	 */
	private void setBusConfig(String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, busConfig, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		byte[] msg = new byte[7];
		msg[0] = 0x12;
		msg[1] = 0x58;
		msg[2] = (byte) (4 - v);
		if (v == 0) {
			msg[3] = 0;
			msg[4] = 1;
			msg[5] = 2;
			msg[6] = 3;
		}
		else if (v == 1) {
			msg[3] = 0;
			msg[4] = 0;
			msg[5] = 1;
			msg[6] = 2;
		}
		setCommand(0x1255, msg, "dBusConfig", false);
	}

	private boolean _1254(byte[] m, HashMap exMap) {
		// Reply layout: byte 0 is the port, 1 the baud index 0..5, 2 the stop bits 0..2, 3 the
		// parity 0..2, and bit 0 of byte 4 the protocol. The whole reply is kept per port for the
		// setters.
		int port = checkRange(m[0], 0, 1);
		portConfigBytes[port] = m;
		int val = checkRange(m[1], 0, 5);
		if (baudRate[port] != val) {
			baudRate[port] = val;
			exMap.put(BAUD_RATE_KEY[port], ServiceConstants.IntegerParams[val]);
		}

		val = checkRange(m[2], 0, 2);
		if (stopBit[port] != val) {
			stopBit[port] = val;
			exMap.put(STOP_BIT_KEY[port], ServiceConstants.IntegerParams[val]);
		}

		val = checkRange(m[3], 0, 2);
		if (parity[port] != val) {
			parity[port] = val;
			exMap.put(PARITY_KEY[port], ServiceConstants.IntegerParams[val]);
		}

		val = m[4] & 0x01;
		if (protocol[port] != val) {
			protocol[port] = val;
			exMap.put(PROTOCOL_KEY[port], ServiceConstants.IntegerParams[val]);
		}

		return true;
	}

	private void setBaudRate_0(String type, Object val) {
		setBaudRate(0, type, val);
	}

	private void setBaudRate_1(String type, Object val) {
		setBaudRate(1, type, val);
	}

	/**
	 * Each port setter rewrites one byte of the stored reply. The idxByte given to
	 * sendPortConfigMsg is the reply offset plus 2 (3 baud, 4 stop bits, 5 parity, 6 protocol)
	 * because the message starts with two opcode bytes.
	 */
	private void setBaudRate(int idx, String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, baudRate[idx], 0, 5);
		if (v == Integer.MAX_VALUE) {
			return;
		}

		sendPortConfigMsg(idx, 3, v, BAUD_RATE_KEY[idx]);
	}

	private void setStopBit_0(String type, Object val) {
		setStopBit(0, type, val);
	}

	private void setStopBit_1(String type, Object val) {
		setStopBit(1, type, val);
	}

	private void setStopBit(int idx, String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, stopBit[idx], 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		sendPortConfigMsg(idx, 4, v, STOP_BIT_KEY[idx]);
	}

	private void setParity_0(String type, Object val) {
		setParity(0, type, val);
	}

	private void setParity_1(String type, Object val) {
		setParity(1, type, val);
	}

	private void setParity(int idx, String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, parity[idx], 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		sendPortConfigMsg(idx, 5, v, PARITY_KEY[idx]);
	}

	private void setProtocol_0(String type, Object val) {
		setProtocol(0, type, val);
	}

	private void setProtocol_1(String type, Object val) {
		setProtocol(1, type, val);
	}

	private void setProtocol(int idx, String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, protocol[idx], 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		sendPortConfigMsg(idx, 6, v, PROTOCOL_KEY[idx]);
	}

	/**
	 * Sends 0x12 0x55 plus the port's stored reply with one byte replaced. When the stored reply
	 * is empty, it sends a three-byte command with opcode 0x1253 and the port number instead.
	 */
	private void sendPortConfigMsg(int port, int idxByte, int value, String key) {
		if (portConfigBytes[port].length > 0) {
			byte[] msg = new byte[portConfigBytes[port].length + 2];
			msg[0] = 0x12;
			msg[1] = 0x55;
			System.arraycopy(portConfigBytes[port], 0, msg, 2, portConfigBytes[port].length);
			msg[idxByte] = (byte) (value);
			setCommand(0x1255, msg, key, false);
		}
		else {
			setCommand(0x1253, new byte[] {0x12, 0x55, (byte) port}, key, true);
		}
	}

	private boolean _112B(byte[] m, HashMap exMap) {
		int tmp = checkRange(m[0], 0, 6);
		if (verticalTiming != tmp) {
			verticalTiming = tmp;
			exMap.put("vVTiming", ServiceConstants.IntegerParams[verticalTiming]);
			return true;
		}
		return false;
	}

	private void setVertTiming(String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, verticalTiming, 0, 6);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x2C;
		msg[2] = (byte) v;

		setCommand(0x112C, msg, "vVTiming", false);
	}

	/**
	 * Stores the status reply and derives everything from it in a fixed order. The meter period
	 * comes first because is60Hz reads the new format nibble; then outputs, reference, inputs,
	 * clean-switch state and thumbnail aspect ratio follow.
	 */
	private boolean _1031(byte[] msg, Map exMap) {
		msgInStatus = msg;

		updateRalmTiming();
		// Check Output Status
		processOutputStatus(exMap);

		// Check Ref Status
		processReference(exMap);

		processInputStatus(exMap);
		processCSStatus(exMap);

		updateAspectRatio(exMap);

		return true;
	}

	private void processCSStatus(Map map) {
		// Publishes nothing until the option, its enable flag and a status reply are all known.
		if (msgInStatus == null || cs_option == -1 || csEnabled == -1) {
			return;
		}

		int val = 0;
		if (cs_option == 1 && csEnabled == 1) {
			val = (msgInStatus[16] & 1) == 1 ? 1 : 2;
		}
		if (csError != val) {
			csError = val;
			map.put("dCleanSwitchError", ServiceConstants.IntegerParams[val]);
		}
	}

	/**
	 * Needs the presence reporting level, a status reply of at least 16 bytes, the reference
	 * source and the URS format. Source 0 prefers the external format in byte 0 (a value up to 12)
	 * and otherwise falls back to URS (12) unless byte 1 is 0. Source 1 uses only byte 0, and
	 * source 2 only byte 1. No reference gives 13 with presence reporting on and 15 with it off.
	 * Example: source 0, byte 0 = -1, byte 1 = 1 gives 12.
	 */
	private boolean processReference(Map exMap) {
		boolean ret = false;
		if (reportRefPres != -1 && msgInStatus != null && msgInStatus.length >= 16 &&
				refSrc != -1 && ursFormat != -1) {
			int st = -1;
			if (refSrc == 0) {
				if (msgInStatus[0] != -1 && msgInStatus[0] <= 12) {
					st = msgInStatus[0];
				}
				else if (msgInStatus[1] == 0) {
					st = reportRefPres == 0 ? 15 : 13;
				}
				else {
					st = 12;
				}

			}
			else if (refSrc == 1) {
				if (msgInStatus[0] != -1 && msgInStatus[0] <= 12) {
					st = msgInStatus[0];
				}
				else {
					st = reportRefPres == 0 ? 15 : 13;
				}
			}
			else {
				if (msgInStatus[1] == 0) {
					st = reportRefPres == 0 ? 15 : 13;
				}
				else {
					st = 12;
				}
			}

			if (st != -1 && refStatus != st) {
				// The reference alarm is sent on the first value and whenever the state enters or
				// leaves 13, so switching between formats does not dispatch it again.
				if ((refStatus == 13 && st != 13) || (refStatus != 13 && st == 13) ||
						refStatus == -1) {
					dispatchAlarm(logID_Ref, st == 13 ? 1 : 0);
				}

				refStatus = st;
				ret = true;

				exMap.put("avRefStatus", ServiceConstants.IntegerParams[refStatus]);
				processGeneralInputStatus(exMap);
			}

		}
		return ret;
	}

	/**
	 * Decodes one bank of ten inputs per configured bank. checkInputs is called before the ||, so
	 * every bank is decoded even after an earlier one reported a change.
	 */
	private void processInputStatus(Map exMap) {
		if (routerSize != -1 && msgInStatus != null) {
			boolean ret = false;
			if (routerSize >= 1) {
				ret = checkInputs(0, exMap);
			}
			if (routerSize >= 2) {
				ret = checkInputs(1, exMap) || ret;
			}
			if (routerSize >= 3) {
				ret = checkInputs(2, exMap) || ret;
			}
			if (routerSize >= 4) {
				ret = checkInputs(3, exMap) || ret;
			}
			if (ret) {
				exMap.put("avStatusIn", new MTParameter(inStatus, 1, true, 1));
			}
			processGeneralInputStatus(exMap);
		}
	}

	/**
	 * Output i uses status byte 10 + i: with bit 0 set the value is bits 1..3 capped at 6, with
	 * bit 0 clear it is 7, and values above 5 raise the output alarm. Example: 0x0B gives 5 (OK),
	 * 0x0F gives 7 capped to 6 (alarm), and 0x00 gives 7 (alarm).
	 */
	private boolean processOutputStatus(Map exMap) {
		boolean ret = false;
		for (int i = 0; i < 4; i++) {
			int val = 7;
			byte b = msgInStatus[10 + i];

			if ((b & 1) == 1) {

				val = ((b >> 1) & 7);
				if (val > 5) {
					val = 6;
				}
			}
			if (outStatus[i] != val) {

				outStatus[i] = val;

				dispatchAlarm(logID_Outputs[i], val > 5 ? 1 : 0);
				ret = true;
			}
		}

		if (ret) {
			exMap.put("vOutputSt", new MTParameter(outStatus, 1, true, 1));
		}
		return ret;
	}

	/**
	 * Bank idx covers inputs idx*10 to idx*10+9. Bits 0..7 of status byte 3 + 2*idx hold the first
	 * eight and bits 0..1 of byte 2 + 2*idx the last two; a set bit means error (0). Example: in
	 * bank 1, bit 2 of byte 5 set puts input index 12 in error.
	 */
	private boolean checkInputs(int idx, Map exMap) {
		boolean ret = false;
		int start = idx * 10;
		byte b = msgInStatus[2 + idx * 2 + 1];
		for (int i = start, j = 0; i < start + 8; i++, j++) {
			int val = (((b >> j) & 1) == 0) ? 1 : 0;

			if (inStatus[i] != val) {
				inStatus[i] = val;
				checkMTLog(i);
				ret = true;
			}
		}
		b = msgInStatus[2 + idx * 2];
		for (int i = start + 8, j = 0; i < start + 10; i++, j++) {
			int val = (((b >> j) & 1) == 0) ? 1 : 0;

			if (inStatus[i] != val) {
				inStatus[i] = val;
				checkMTLog(i);
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Forces the alarms of banks beyond the router size to -1 (disabled) and re-evaluates the
	 * rest; does nothing while the size is unknown.
	 */
	private void checkMTLogInputs() {
		if (routerSize != -1) {
			if (routerSize < 1) {
				for (int i = 0; i < 10; i++) {
					if (inStatusLog[i] != -1) {
						inStatusLog[i] = -1;
						dispatchAlarm(logID_Inputs[i], inStatusLog[i]);
					}
				}
			}
			else {
				for (int i = 0; i < 10; i++) {
					checkMTLog(i);
				}
			}
			if (routerSize < 2) {
				for (int i = 10; i < 20; i++) {
					if (inStatusLog[i] != -1) {
						inStatusLog[i] = -1;
						dispatchAlarm(logID_Inputs[i], inStatusLog[i]);
					}
				}
			}
			else {
				for (int i = 10; i < 20; i++) {
					checkMTLog(i);
				}
			}
			if (routerSize < 3) {
				for (int i = 20; i < 30; i++) {
					if (inStatusLog[i] != -1) {
						inStatusLog[i] = -1;
						dispatchAlarm(logID_Inputs[i], inStatusLog[i]);
					}
				}
			}
			else {
				for (int i = 20; i < 30; i++) {
					checkMTLog(i);
				}
			}
			if (routerSize < 4) {
				for (int i = 30; i < 40; i++) {
					if (inStatusLog[i] != -1) {
						inStatusLog[i] = -1;
						dispatchAlarm(logID_Inputs[i], inStatusLog[i]);
					}
				}
			}
			else {
				for (int i = 30; i < 40; i++) {
					checkMTLog(i);
				}
			}
		}
	}

	/**
	 * Nothing is dispatched until allDataReady is set. Inputs outside the router or masked give
	 * -1. With timing detection masked, an input errs on a bad signal, reference mismatch or lost
	 * lock; with it enabled, a timing error counts too. Only changes are dispatched.
	 */
	private void checkMTLog(int in) {
		if (allDataReady) {

			int tmp;
			if (in < numOfInputs) {
				tmp = 0;
				if (maskIn[in] == 0) {
					tmp = -1;
				}
				else if (maskTiming[in] == 0) {
					tmp = (inStatus[in] != 0 && refMismatch[in] != 0 && inNoLock[in] != 0) ? 0 : 1;
				}
				else {
					tmp = (inStatus[in] != 0 && refMismatch[in] != 0 && inNoLock[in] != 0 && timingError[in] != 0) ? 0
							: 1;
				}
			}
			else {
				tmp = -1;
			}
			if (inStatusLog[in] != tmp) {
				inStatusLog[in] = tmp;
				dispatchAlarm(logID_Inputs[in], tmp);
			}
		}
	}

	/**
	 * Bits 3..4 carry the LED value for the card LED alarm. Bits 0..2 minus 4 give the rear type,
	 * and negative results map to entry 3. Example: 0x05 gives 1 and 0x02 gives 3.
	 */
	private boolean _0009(byte[] m, Map exMap) {
		checkLedAlarm(cardLedAlarm, getLedNativeValue((m[0] >> 3) & 0x03), exMap);

		rearVal = (m[0] & 7) - 4;
		if (rearVal < 0) {
			rearVal = 3;
		}

		exMap.put("dRearType", ServiceConstants.IntegerParams[rearVal]);
		return true;
	}

	private boolean _124E(byte[] m, Map exMap) {
		msgBypass = m;
		return processBypassMessage(exMap);
	}

	/**
	 * Reads at most five bytes, MSB first, so bit 7 of byte 0 is input 0 and bit 0 of byte 4 is
	 * input 39. Example: byte 0 = 0x40 sets input 1 to 1.
	 */
	private boolean processBypassMessage(Map exMap) {
		boolean ret = false;
		if (msgBypass != null && inputBypassVal != null) {
			int idx = 0;
			for (int i = 0; i < (msgBypass.length <= 5 ? msgBypass.length : 5); i++) {
				for (int j = 7; j >= 0; j--) {
					int x = (msgBypass[i] >> j) & 1;
					if (inputBypassVal[idx] != x) {
						inputBypassVal[idx] = x;
						ret = true;
					}
					idx++;
				}
			}
		}

		if (ret) {
			exMap.put("vBypass", new MTParameter(inputBypassVal, 1, true, 1));
		}

		return ret;
	}

	/**
	 * val is {input, value}. The last bypass reply is copied after the 0x12 0x4F header and the
	 * bit at message byte input / 8 + 2, position 7 - input % 8, is changed. Indices of 40 or more
	 * are ignored.
	 */
	private void setBypassMode(String type, Object val) {
		// val: {input index, value}
		int[] v = (int[]) val;
		if (v[0] < inputBypassVal.length) {
			int nVal = DensiteByteParser.getNewIntVal(type, v[1], inputBypassVal[v[0]], 0, 1);
			if (nVal == Integer.MAX_VALUE) {
				return;
			}
			byte[] msg = new byte[7];
			msg[0] = 0x12;
			msg[1] = 0x4F;
			System.arraycopy(msgBypass, 0, msg, 2, msgBypass.length);
			int byteIdx = (v[0] / 8) + 2;
			int bitIdx = (v[0] % 8);

			msg[byteIdx] = DensiteByteParser.insertBitInByte(msg[byteIdx], nVal, 7 - bitIdx);
			setCommand(0x124F, msg, "vBypass", false);
		}
	}

	/**
	 * Bit 0 - Reclocker Enable, Bit 1 - CS Enable, Bit 4-7 - Reclocker 1-4
	 */
	private boolean _1231(byte[] m, Map exMap) {
		// Kept whole so sendRouterMode can change a single bit. A clean-switch change also
		// recomputes the clean-switch error and the global input status, because the timing checks
		// depend on it.
		routerModeByte = m[0];
		int tmp = (m[0] & 0x02) == 0 ? 0 : 1;
		if (csEnabled != tmp) {
			csEnabled = tmp;
			exMap.put("vCSOEnabled", ServiceConstants.IntegerParams[csEnabled]);
			processCSStatus(exMap);
			processGeneralInputStatus(exMap);
		}

		tmp = m[0] & 0x01;
		if (rkEnabled != tmp) {
			rkEnabled = tmp;
			exMap.put("vReclockerEnabled", ServiceConstants.IntegerParams[rkEnabled]);
		}

		for (int i = 0; i < 4; i++) {
			tmp = (m[0] & (1 << (4 + i))) == 0 ? 0 : 1;
			if (rksEnabled[i] != tmp) {
				rksEnabled[i] = tmp;
				exMap.put(RECLOCKER_OUTPUTS[i], ServiceConstants.IntegerParams[rksEnabled[i]]);
			}
		}

		return true;
	}

	private void setCSOEnabled(String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, csEnabled, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		sendRouterMode("vCSOEnabled", v, 1);
	}

	private void setReclockerEnabled(String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, rkEnabled, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		sendRouterMode("vReclockerEnabled", v, 0);
	}

	private void setReclocker_0(String type, Object val) {
		setReclocker(0, type, ((Integer) val).intValue());
	}

	private void setReclocker_1(String type, Object val) {
		setReclocker(1, type, ((Integer) val).intValue());
	}

	private void setReclocker_2(String type, Object val) {
		setReclocker(2, type, ((Integer) val).intValue());
	}

	private void setReclocker_3(String type, Object val) {
		setReclocker(3, type, ((Integer) val).intValue());
	}

	private void setReclocker(int idx, String type, int v) {
		v = DensiteByteParser.getNewIntVal(type, v, rksEnabled[idx], 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		sendRouterMode(RECLOCKER_OUTPUTS[idx], v, 4 + idx);
	}

	/**
	 * Builds the new mode byte from the last received one with only bit idx replaced.
	 */
	private void sendRouterMode(String key, int v, int idx) {
		byte[] msg = new byte[3];
		msg[0] = 0x12;
		msg[1] = 0x32;
		msg[2] = DensiteByteParser.insertBitInByte(routerModeByte, v, idx);
		setCommand(0x1232, msg, key, false);
	}

	private boolean _1234(byte[] m, Map exMap) {
		// The router ID is a two-byte value; setRouterID accepts 0..999 and sends it as two bytes.
		int x = DensiteByteParser.get2BytesVal(m[0], m[1]);

		if (routerID != x) {
			routerID = x;
			exMap
					.put("dRouterID", new MTParameter(new Integer(routerID), 1,
							true, 1));
			return true;
		}
		return false;
	}

	/**
	 * Name reply: byte 2 is the type (0 inputs, 1 outputs, any other value salvos), and bytes 3..4
	 * hold 0xFF 0xFF for a block of zero-terminated names. Otherwise byte 4 is the index and the
	 * bytes from 5, minus the last one, are the name. Input blocks are stored raw and parsed again
	 * whenever the router size changes; output and salvo blocks with more names than their array
	 * are ignored. Example: type 1, index 2, "PGM" plus a terminator sets outputNames[2] to "PGM".
	 */
	private boolean _1237(byte[] m, Map exMap) {

		boolean ret = false;
		byte[] x = null;
		if (m.length > 5) {
			x = new byte[m.length - 5];
			System.arraycopy(m, 5, x, 0, x.length);

			if (m[3] == (byte) 0xFF && m[4] == (byte) 0xFF) {

				if (m[2] == 0) {
					inputNameBytes = x;
					parseInputNames(exMap);
					ret = true;
				}
				else if (m[2] == 1) {

					ArrayList lst = parseNames(x);

					if (m[2] == 1 && lst.size() <= outputNames.length) {
						lst.toArray(outputNames);
						exMap.put("dDestNames", new MTParameter(outputNames, 1,
								true, 1));
						return true;
					}
				}
				else if (m[2] == 2) {
					ArrayList lst = parseNames(x);
					if (lst.size() <= salvoNames.length) {
						lst.toArray(salvoNames);
						exMap.put("dDSalvoNames", new MTParameter(salvoNames, 1,
								true, 1));
						ret = true;
					}
				}

			}
			else {
				int idx = m[4];
				if (idx < 0) {
					return ret;
				}
				String name;
				// A name part of one byte or less, only the terminator, gives an empty string.
				if (x.length <= 1) {
					name = new String();
				}
				else {
					byte[] b = new byte[x.length - 1];
					System.arraycopy(x, 0, b, 0, b.length);
					name = new String(b);
				}

				if (m[2] == 0) {
					if (idx < inputNames.length) {
						inputNames[idx] = name;
						exMap.put("dSourceNames", new MTParameter(inputNames, 1,
								true, 1));
						processGeneralInputStatus(exMap);
						ret = true;
					}
				}
				else if (m[2] == 1) {
					if (idx < outputNames.length) {
						outputNames[idx] = name;
						exMap.put("dDestNames", new MTParameter(outputNames, 1,
								true, 1));
						ret = true;
					}
				}
				else {
					if (idx < salvoNames.length) {
						salvoNames[idx] = name;
						exMap.put("dDSalvoNames", new MTParameter(salvoNames, 1,
								true, 1));
						ret = true;
					}
				}
			}

		}

		return ret;
	}

	/**
	 * Copies the parsed block into inputNames entry by entry, so lst.get requires the block to
	 * hold at least as many names as the router has inputs.
	 */
	private boolean parseInputNames(Map exMap) {
		if (inputNameBytes == null || inputNames == null) {
			return false;
		}

		ArrayList lst = parseNames(inputNameBytes);

		for (int i = 0; i < inputNames.length; i++) {
			String n = (String) lst.get(i);
			if (n != null) {
				inputNames[i] = n;
			}
		}
		exMap.put("dSourceNames", new MTParameter(inputNames, 1, true, 1));

		return true;
	}

	/**
	 * Splits at each zero byte: consecutive zeros give empty strings, and bytes after the last
	 * zero are dropped. Example: "A", 0, 0, "BC", 0, "D" gives "A", "", "BC". Strings use the
	 * platform default charset.
	 */
	private ArrayList parseNames(byte[] x) {
		ArrayList lst = new ArrayList();
		int st = 0;
		for (int i = 0; i < x.length; i++) {
			if (x[i] == 0) {
				if (i == st) {
					lst.add(new String());
				}
				else {
					byte[] b = new byte[i - st];
					System.arraycopy(x, st, b, 0, i - st);
					lst.add(new String(b));
				}
				st = i + 1;
			}
		}
		return lst;
	}

	private void setRouterID(String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, routerID, 0, 999);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		byte[] msg = new byte[4];
		msg[0] = (byte) 0x12;
		msg[1] = (byte) 0x35;
		byte[] x = DensiteByteParser.set2BytesVal(v);
		msg[2] = x[0];
		msg[3] = x[1];

		setCommand(0x1235, msg, "dRouterID", false);
	}

	/**
	 * Joins parts 0 and 1, a dash, then parts 2 and 3 of the parsed serial number; an unparsable
	 * reply changes nothing.
	 */
	private boolean _0104(byte[] m, Map exMap) {
		String[] x = DensiteByteParser.parseSerialNumber(m);
		if (x != null) {
			exMap.put("serialNumber", new MTParameter(x[0] + x[1] + "-" + x[2] + x[3],
					1, true, 1));
			return true;
		}
		return false;
	}

	/**
	 * Bit 1 is the installed clean switch and bit 0 the reclocker; a clean-switch change
	 * recomputes its error state.
	 */
	private boolean _10B1(byte[] m, Map exMap) {
		int tmp = (m[0] & 0x02) == 0 ? 0 : 1;
		if (cs_option != tmp) {
			cs_option = tmp;
			exMap.put("dCleanSwitchStatus", ServiceConstants.IntegerParams[cs_option]);
			processCSStatus(exMap);
		}

		tmp = m[0] & 0x01;
		if (rk_option != tmp) {
			rk_option = tmp;
			exMap.put("dReclockerStatus", ServiceConstants.IntegerParams[rk_option]);
		}
		return true;
	}

	private void setCSOptionKey(String type, Object val) {
		setOptionKey(1, val, type, "dCleanSwitchKeys");
	}

	private void setRKOptionKey(String type, Object val) {
		setOptionKey(0, val, type, "dReclockerKeys");
	}

	/**
	 * Accepts only an 8-character hex string, sent as four bytes after 0x01 0x08 and the option
	 * number. Example: "00FF10A0" gives 0x00, 0xFF, 0x10, 0xA0. Other lengths are ignored; a
	 * non-hex character makes Integer.decode throw, which setParam logs.
	 */
	private void setOptionKey(int option, Object val, String type, String key) {
		// option 0 - reclocker, 1 - clean switch; key is 8 hex digits sent as 4 bytes
		String v = (String) val;
		if (v.length() == 8) {
			byte[] msg = new byte[7];
			msg[0] = (byte) 0x01;
			msg[1] = (byte) 0x08;
			msg[2] = (byte) option;
			for (int i = 0; i < 4; i++) {
				msg[3 + i] = (byte) Integer.decode(
						"0x" + v.substring(i * 2, (i * 2) + 2)).intValue();
			}
			setCommand(0x108, msg, key, false);
		}
	}

	private boolean _1184(byte b, Map exMap) {
		// Accepts 0..4 and ignores a repeat of the current size. The name and inhibit arrays are
		// reallocated. Before allDataReady the names become "Input 1".."Input n" and the status
		// unknown; afterwards the stored name block is parsed again and the status reapplied.
		// Example: size 2 gives 20 inputs. All size-dependent state follows: bank alarms, inhibit
		// view, bypass, scan list and value, and the global status.
		if ((b < 0 || b > 4) || routerSize == (int) b) {
			return false;
		}

		routerSize = b;
		numOfInputs = routerSize * 10;
		inputNames = new String[numOfInputs];

		inhibitMatrix = new int[4][numOfInputs];
		for (int dst = 0; dst < 4; dst++) {
			for (int src = 0; src < numOfInputs; src++) {
				inhibitMatrix[dst][src] = -1;
			}
		}

		if (allDataReady == false) {
			for (int i = 0; i < numOfInputs; i++) {
				inStatus[i] = -1;
				inputNames[i] = "Input " + (i + 1);
			}
		}
		else {
			if (routerSize > 0) {
				parseInputNames(exMap);
				processInputStatus(exMap);
			}

		}
		checkMTLogInputs();
		exMap.put("dRouterSize", ServiceConstants.IntegerParams[routerSize]);
		refreshInhibitMatrix(exMap);
		processBypassMessage(exMap);

		processScan_Info(exMap);
		processScan(exMap);
		processGeneralInputStatus(exMap);
		return true;
	}

	private boolean _1125(byte b, Map exMap) {

		// The reference source, like the URS format below, accepts 0..2; either change recomputes
		// the reference state.
		if (b >= 0 && b <= 2 && refSrc != b) {
			refSrc = b;
			exMap.put("avRefOrigin", ServiceConstants.IntegerParams[refSrc]);
			processReference(exMap);
			return true;
		}
		return false;
	}

	private boolean _1128(byte b, Map exMap) {

		if (b >= 0 && b <= 2 && ursFormat != b) {
			ursFormat = b;
			exMap.put("dUrsType", ServiceConstants.IntegerParams[ursFormat]);
			processReference(exMap);
			return true;
		}
		return false;
	}

	/**
	 * Sends 0x11 0x26 with the new source; refSrc itself changes only when the 0x1125 reply
	 * arrives.
	 */
	public void setRefOrigin(String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, refSrc, 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}

		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x26;
		msg[2] = (byte) v;
		setCommand(0x1126, msg, "avRefOrigin", false);
	}

	public void setURSFormat(String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, ursFormat, 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}

		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x29;
		msg[2] = (byte) v;
		setCommand(0x1126, msg, "dUrsType", false);
	}

	private boolean _112E(byte b, Map exMap) {

		// MSB source 0..39; the adapter is told of the new signal once allDataReady is set.
		if (b >= 0 && b <= 39 && msbSrc != b) {
			msbSrc = b;

			exMap.put("dMSBSource", ServiceConstants.IntegerParams[msbSrc]);
			updateSrcSelection();
			return true;
		}
		return false;
	}

	/**
	 * After two header bytes the reply holds four-byte records, with the output in byte 1 and the
	 * source in byte 3; a length that does not split into whole records is ignored. Example:
	 * record 00 02 00 07 routes input 7 to output 2. When the output that the thumbnail follows
	 * gets a new source, the thumbnail mask is resent at once.
	 */
	private boolean _123A(byte[] msg, Map exMap) {
		boolean changed = false;
		int n = msg.length - 2;
		int thumbnailCh = -1;
		if (n % 4 == 0) {
			n = n / 4;
			if (n > 0) {
				for (int i = 0; i < n; i++) {
					int idxStart = 2 + (i * 4);
					int dst = msg[idxStart + 1];
					int src = msg[idxStart + 3];
					if (dst >= 0 && dst <= 3 && src >= 0 && src <= 39) {
						if (crosspoint[dst] != src) {
							crosspoint[dst] = src;
							if (enableCH == dst) {
								thumbnailCh = src;
							}
							exMap.put(cpEvents[dst], new Integer(src));
							exMap.put(umdEvents[dst], new Integer(src));
							changed = true;
						}
					}
				}
			}
		}

		if (changed) {
			exMap.put("dCrosspoint", new MTParameter(crosspoint, 1, true, 1));

			if (thumbnailCh != -1) {
				if (allDataReady) {
					// The two-argument overload is called, so true here is forceIt and the message
					// is sent even if thumbCH already matches.
					sendThChannelMsg(thumbnailCh, true);
				}
			}
			return true;
		}

		return false;
	}

	/**
	 * Byte 2 is the salvo 0..9. Entries sit at bytes 4/6, 8/10, 12/14 and 16/18 as (output,
	 * source), up to four with busConfig 0 and three otherwise, stopping at the end of the
	 * message. The salvo's row is replaced, so outputs not listed read -1.
	 */
	private boolean _123D(byte[] msg, Map exMap) {
		int siD = msg[2];
		if (siD >= 0 && siD <= 9) {
			int[] cp = new int[] { -1, -1, -1, -1 };

			int mx = busConfig == 0 ? 4 : 3;

			for (int i = 0; i < mx && 2 + (i + 1) * 4 < msg.length; i++) {
				int dst = msg[(i + 1) * 4];
				int src = msg[2 + (i + 1) * 4];

				if (dst >= 0 && dst <= 3 && src >= 0 && src <= 39) {
					cp[dst] = src;
				}
			}
			salvoCrosspoints[siD] = cp;
			exMap.put("dSalvos", new MTParameter(salvoCrosspoints, 1, true, 1));
			return true;
		}
		return false;
	}

	private void setCrosspoint(String type, Object val) {
		setCP(0x123B, (int[]) val, "dCrosspoint");
	}

	/**
	 * val is {output, source}; the message is the opcode, 0x00 0x01, a two-byte output, a two-byte
	 * source and 0xFF.
	 */
	private void setCP(int opcode, int[] val, String key) {
		byte[] msg = new byte[9];
		msg[0] = (byte) ((opcode >> 8) & 0xFF);
		msg[1] = (byte) (opcode & 0xFF);
		msg[2] = (byte) 0x00;
		msg[3] = (byte) 0x01;

		byte[] src = DensiteByteParser.set2BytesVal(val[1]);
		byte[] dest = DensiteByteParser.set2BytesVal(val[0]);

		int idx = 4;

		msg[idx] = dest[0];
		msg[idx + 1] = dest[1];
		msg[idx + 2] = src[0];
		msg[idx + 3] = src[1];
		msg[msg.length - 1] = (byte) 0xFF;

		setCommand(opcode, msg, key, false);
	}

	/**
	 * cp[i] is the source for output i, and -1 leaves the output alone. The message holds one
	 * four-byte record per routed output plus a trailing 0xFF. Example: {3, -1, 5, -1} gives 4 + 8
	 * + 1 = 13 bytes.
	 */
	private void executePreset(String type, Object val) {
		int[] cp = (int[]) val;
		int numOfCp = 0;
		for (int i = 0; i < cp.length; i++) {
			if (cp[i] != -1) {
				numOfCp++;
			}
		}
		if (numOfCp > 0) {
			byte[] msg = new byte[5 + (numOfCp * 4)];
			msg[0] = 0x12;
			msg[1] = 0x3B;
			msg[2] = 0x00;
			msg[3] = 0x01;

			int idx = 4;
			for (int i = 0; i < 4; i++) {
				if (cp[i] != -1) {
					byte[] src = DensiteByteParser.set2BytesVal(cp[i]);
					byte[] dest = DensiteByteParser.set2BytesVal(i);

					msg[idx++] = dest[0];
					msg[idx++] = dest[1];
					msg[idx++] = src[0];
					msg[idx++] = src[1];
				}
			}
			msg[msg.length - 1] = (byte) 0xFF;

			setCommand(0x123B, msg, "dExecutePreset", false);
		}
	}

	private void executeSalvo(String type, Object val) {

		byte v = ((Integer) val).byteValue();
		byte[] msg = new byte[4];
		msg[0] = 0x12;
		msg[1] = 0x3F;
		msg[2] = v;
		msg[3] = (byte) 0xFF;

		setCommand(0x123f, msg, "dExecuteSalvo", false);
	}

	/**
	 * Four-byte records follow two header bytes: a two-byte output 0..3, a mode 0..2 and a second
	 * byte; records outside those ranges are skipped. Returns whether anything changed.
	 */
	private boolean _1245(byte[] msg, Map exMap) {

		boolean changed = false;
		int n = msg.length - 2;

		n = n / 4;
		if (n > 0) {
			for (int i = 0; i < n; i++) {
				int idx = 2 + (i * 4);
				int dest = DensiteByteParser.get2BytesVal(msg[idx], msg[idx + 1]);
				if (dest >= 0 && dest <= 3 && msg[idx + 2] >= 0 && msg[idx + 2] <= 2) {

					if (lockProtect[dest][0] != msg[idx + 2]) {
						lockProtect[dest][0] = msg[idx + 2];
						changed = true;
					}

					if (lockProtect[dest][1] != msg[idx + 3]) {
						lockProtect[dest][1] = msg[idx + 3];
						changed = true;
					}
				}
			}
		}
		if (changed) {
			exMap.put("dLockProtectMode", new MTParameter(lockProtect, 1, true, 1));
		}
		return changed;
	}

	/**
	 * val is {output, mode}; mode 3 sends 0, 0 and any other mode sends the mode and 0xFF.
	 */
	private void setLockProtectMode(String type, Object val) {
		int[] x = (int[]) val;

		byte[] msg = new byte[8];
		msg[0] = 0x12;
		msg[1] = 0x46;
		msg[2] = 0x00;
		msg[3] = 0x01;

		byte[] dst = DensiteByteParser.set2BytesVal(x[0]);

		msg[4] = dst[0];
		msg[5] = dst[1];
		if (x[1] == 0x03) {
			msg[6] = 0;
			msg[7] = 0;
		}
		else {
			msg[6] = (byte) x[1];
			msg[7] = (byte) 0xFF;
		}

		setCommand(0x1246, msg, "dLockProtectMode", false);
	}

	/**
	 * Only 24-byte replies are accepted. From byte 4, 160 bits MSB first hold output 0's sources
	 * 0..39, then output 1 and so on. Example: output 1, source 3 is bit 43, which is byte 9 at
	 * bit position 4.
	 */
	private boolean _1248(byte[] msg, Map exMap) {
		if (msg.length != 24) {
			return false;
		}
		inhibitMsg = msg;

		int idx = 0;
		for (int dst = 0; dst < 4; dst++) {
			for (int src = 0; src < 40; src++) {
				int val = getBit(msg, idx++);
				inhibitMatrix_40x4[dst][src] = val;
			}
		}

		return refreshInhibitMatrix(exMap);
	}

	/**
	 * Copies the first numOfInputs columns of each output into the published view; returns false
	 * until there is both a non-zero size and a reply.
	 */
	private boolean refreshInhibitMatrix(Map exMap) {
		if (numOfInputs == 0 || inhibitMsg == null) {
			return false;
		}

		boolean changed = false;
		for (int dst = 0; dst < 4; dst++) {
			for (int src = 0; src < numOfInputs; src++) {
				if (inhibitMatrix[dst][src] != inhibitMatrix_40x4[dst][src]) {
					inhibitMatrix[dst][src] = inhibitMatrix_40x4[dst][src];
					changed = true;
				}
			}
		}
		if (changed) {
			exMap.put("dInhibitMode", new MTParameter(inhibitMatrix, 1, true, 1));
		}

		return changed;
	}

	private int getBit(byte[] msg, int idx) {
		byte b = msg[4 + (idx / 8)];
		return ((b & (1 << (7 - (idx % 8)))) == 0) ? 0 : 1;
	}

	/**
	 * val is {output, source, value}. The 20 bit bytes of the last reply are copied after the
	 * header 12 49 00 01 40 4, then the bit at output * 40 + source is written. Example: output 2,
	 * source 5 is bit 85, message byte 16 at position 2. setParam calls this directly instead of
	 * through serviceCommands.
	 */
	public void setInhibitMode(String type, Object val) {
		if (numOfInputs == 0 || inhibitMsg == null) {
			return;
		}
		int[] dstSrc = (int[]) val;
		byte[] msg = new byte[26];
		msg[0] = 0x12;
		msg[1] = 0x49;
		msg[2] = 0x00;
		msg[3] = 0x01;

		msg[4] = 40;
		msg[5] = 4;

		System.arraycopy(inhibitMsg, 4, msg, 6, msg.length - 6);

		int idx = (dstSrc[0] * 40) + dstSrc[1];

		int byteIndex = (idx / 8) + 6;
		int bitIndex = (idx % 8);

		msg[byteIndex] =
				DensiteByteParser.insertBitInByte(msg[byteIndex], dstSrc[2], 7 - bitIndex);

		setCommand(0x1249, msg, "dInhibitMode", false);
	}

	/**
	 * Bits 0..7 of byte 0 enable meters 0..7, and each change starts or stops that meter's
	 * transmitter. Byte 1 is the period: 10 or less maps to choice 2, 11..15 to 1, and anything
	 * above to 0, matching getSetFreq. Example: 0x0F gives 1. Changes are saved only once
	 * allDataReady is set.
	 */
	private boolean _10A1(byte[] message, Map exMap) {
		meterBytes = message;
		boolean isChanged = false;

		for (int i = 0; i < 8; i++) {
			int val = (meterBytes[0] & (1 << i)) == 0 ? 0 : 1;
			if (meterStatus[i] != val) {
				meterStatus[i] = val;
				isChanged = true;

				processAlmActivation(i);

				exMap.put(IC_StringKeys.METER_ENABLED[i], new MTParameter(new Integer(val),
						1, true, 1));
			}
		}

		int v = meterBytes[1];
		if (v <= 10) {
			v = 2;
		}
		else if (v <= 15) {
			v = 1;
		}
		else {
			v = 0;
		}
		if (meterFreqVal != v) {
			meterFreqVal = v;
			isChanged = true;
			exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal),
					1, true, 1));
		}

		updateRalmTiming();

		if (isChanged && allDataReady == true) {
			dataToSave.put("aMeter_E", new Integer(meterBytes[0]));
			dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
			saveData();
		}
		return isChanged;
	}

	/**
	 * Runs on its own thread and reads meterStatus when it runs, so it acts on the latest enable
	 * state. Enabling builds a meter stream and an RTP transmitter named by audioTokens[idx];
	 * disabling stops and disposes an existing transmitter. Exceptions are only printed.
	 */
	private void processAlmActivation(final int idx) {
		new Thread("processAlmActivation") {
			public void run() {
				try {
					if (meterStatus[idx] == 0) {
						if (transmitter[idx] != null) {
							transmitter[idx].stop();
							transmitter[idx].dispose();
							transmitter[idx] = null;
							tramitterStarted[idx] = false;
						}
					}
					else {
						meterStream[idx] = new MTAudioMeterDataStream(MTDensiteService_68.this);
						transmitter[idx] = MTRtpTransmitter.newInstance(
								audioTokens[idx], meterStream[idx]);
						transmitter[idx].init();
						transmitter[idx].start();
						tramitterStarted[idx] = true;
					}
				}
				catch (Exception x) {
					x.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Converts the period byte to milliseconds: 16.67 ms per unit for the 60 Hz formats and 20 ms
	 * otherwise. Example: 15 gives 250 at 60 Hz and 300 otherwise.
	 */
	private void updateRalmTiming() {
		if (meterBytes != null) {
			if (is60Hz()) {
				freqMillis = (int) (meterBytes[1] * 16.67);
			}
			else {
				freqMillis = (meterBytes[1] * 20);
			}
		}
	}

	public void setMeterE_0(String type, Object val) {
		setMeterEnable(0, type, val);
	}

	public void setMeterE_1(String type, Object val) {
		setMeterEnable(1, type, val);
	}

	public void setMeterE_2(String type, Object val) {
		setMeterEnable(2, type, val);
	}

	public void setMeterE_3(String type, Object val) {
		setMeterEnable(3, type, val);
	}

	public void setMeterE_4(String type, Object val) {
		setMeterEnable(4, type, val);
	}

	public void setMeterE_5(String type, Object val) {
		setMeterEnable(5, type, val);
	}

	public void setMeterE_6(String type, Object val) {
		setMeterEnable(6, type, val);
	}

	public void setMeterE_7(String type, Object val) {
		setMeterEnable(7, type, val);
	}

	/**
	 * Resolves the value with request type "SET" instead of the key argument. Enabling is refused
	 * while four meters are already on. Example: with meters 0, 2, 5 and 6 on, enabling 7 sends
	 * nothing. The new bit goes to position idx, and the period byte is resent unchanged.
	 */
	private void setMeterEnable(int idx, String key, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal("SET", v, meterStatus[idx], 0, 1);

		if (v == Integer.MAX_VALUE) {
			return;
		}

		if (v == 1) {
			int numberActiveStreams = 0;
			for (int i = 0; i < meterStatus.length; i++) {
				if (meterStatus[i] == 1) {
					numberActiveStreams++;
				}

			}
			if (numberActiveStreams >= 4) {
				// Max number exceeded. Exit
				return;
			}
		}

		byte b0 = DensiteByteParser.insertBitInByte(meterBytes[0], v, idx);

		byte[] msg = new byte[4];
		msg[0] = 0x10;
		msg[1] = (byte) 0xa2;
		msg[2] = b0;
		msg[3] = meterBytes[1];

		setCommand(0x10A2, msg, key, false);
	}

	/**
	 * Converts the choice to a period byte and keeps the enable byte. Example: choice 1 sends
	 * 0x0F.
	 */
	private void setMeterFreq(String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, meterFreqVal, 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		v = getSetFreq(v);

		byte[] msg = new byte[4];
		msg[0] = 0x10;
		msg[1] = (byte) 0xa2;
		msg[2] = meterBytes[0];
		msg[3] = (byte) v;

		setCommand(0x10A2, msg, "aMeter_freq", false);
	}

	/**
	 * Choice 0 is the slowest period 0x14, choice 1 is 0x0F and choice 2 is 0x0A.
	 */
	private int getSetFreq(int soft) {
		if (soft == 0) {
			// Lowest - slowest
			return 0x14;
		}
		else if (soft == 1) {
			return 0x0F;
		}
		return 0x0A;
	}

	// 10a3

	private void almData(byte[] m) {
		// Byte 0 marks the active meters; after it, each group holds two bytes per active meter in
		// meter order. With n active meters each gets 48 / n bytes, repacked into a 4-byte header
		// plus one 5-byte group per byte pair: two 6-bit levels, two zeros, and their top two bits
		// combined. Example: n = 2 gives 24 bytes each, 12 groups and 64-byte packets with header
		// 0x8C, period, 0x98, 0. Packets go to the started meters in bit order; a short message
		// stops before sending any.
		if (m == null || m.length < 1) {
			return;
		}
		int extra = 4;
		boolean[] presence = new boolean[8];
		int numberOfActiveStreams = 0;
		for (int i = 0; i < 8; i++) {
			presence[i] = (m[0] & (1 << i)) == 0 ? false : true;
			if (presence[i]) {
				numberOfActiveStreams++;
			}
		}
		if (numberOfActiveStreams == 0) {
			return;
		}
		int numberOfBytesPerChannel = 48 / numberOfActiveStreams;
		int msgLen = (numberOfBytesPerChannel * 2) + (numberOfBytesPerChannel / 2) + extra;
		byte[][] contents = new byte[numberOfActiveStreams][msgLen];
		int byteIdx = 1;
		int msgIdx = 4;

		for (int i = 0; i < numberOfBytesPerChannel && msgIdx + 4 < msgLen; i += 2) {
			for (int j = 0; j < numberOfActiveStreams; j++) {
				if (byteIdx + 1 >= m.length) {
					return;
				}
				contents[j][msgIdx] = (byte) (m[byteIdx] & 0x3F);
				contents[j][msgIdx + 1] = (byte) ((m[byteIdx + 1] & 0x3F));
				contents[j][msgIdx + 2] = 0;
				contents[j][msgIdx + 3] = 0;
				contents[j][msgIdx + 4] = (byte) ((((m[byteIdx] >> 4) & 0x0C) | (m[byteIdx + 1] >> 6) &
						0x03));

				byteIdx += 2;
			}

			msgIdx += 5;
		}

		for (int i = 0; i < numberOfActiveStreams; i++) {
			contents[i][0] = (byte) (0x80 | (numberOfBytesPerChannel / 2));
			contents[i][1] = (byte) freqMillis;
			contents[i][2] = (byte) 0x98;
			contents[i][3] = 0;
		}

		int idxContents = 0;
		for (int idx = 0; idx < presence.length; idx++) {
			if (presence[idx] && tramitterStarted[idx] && contents.length > idxContents) {
				meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);
				idxContents++;
			}
		}
	}

	/**
	 * True for format nibbles 0, 2, 4, 6, 10 and 12 of status byte 14; false before any status
	 * reply.
	 */
	private boolean is60Hz() {
		if (msgInStatus != null) {
			int frmt = msgInStatus[14] & 0x0f;
			return frmt == 0 || frmt == 2 || frmt == 4 || frmt == 6 || frmt == 10 || frmt == 12;
		}
		return false;
	}

	/**
	 * Persists the first four thumbnail bytes and the source choice, only once allDataReady is
	 * set.
	 */
	private void saveThumbnailData() {
		if (allDataReady == false) {
			return;
		}
		dataToSave.put("vThumb_M", new Integer(thBytes[0]));
		dataToSave.put("vThumb_F", new Integer(thBytes[1]));
		dataToSave.put("vThumb_Q", new Integer(thBytes[2]));
		dataToSave.put("vThumb_R", new Integer(thBytes[3]));
		dataToSave.put("thSource", new Integer(enableCH));
		saveData();
	}

	/**
	 * Fills staticMap with descriptors that do not depend on a card. The reference list has 16
	 * entries indexed by refStatus, the eight meter enable entries share the onOffChoice array,
	 * and the input and timing error descriptors share one status list indexed by globalIn and
	 * globalTiming.
	 */
	private static void initStaticMap() {
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Rear Type";
		MTStatus[] status = new MTStatus[4];
		status[0] = new MTStatus("Quad with bypass relay", null, 1);
		status[1] = new MTStatus("Triple", null, 1);
		status[2] = new MTStatus("Quad", null, 1);
		status[3] = new MTStatus(LEX.GenericKeys[46], null, 3);
		stInfo.status = status;
		staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));

		MTParamInfo stringInfo = new MTParamInfo("serialNumber");
		staticMap.put("serialNumber_INFO", new MTParameter(stringInfo, 24,
				true, 1));

		MTChoiceInfo chInf;
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[91], LEX.GenericKeys_RCP[91],
				true);
		staticMap.put("vThumb_M_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[65];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[92], LEX.GenericKeys_RCP[92],
				true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], LEX.GenericKeys_RCP[93],
				true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[94],
				LEX.GenericKeys_RCP[94], true);
		staticMap.put("vThumb_F_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[62];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[95], LEX.GenericKeys_RCP[95], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[96], LEX.GenericKeys_RCP[96], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[97],
				LEX.GenericKeys_RCP[97], true);
		staticMap.put("vThumb_Q_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
		for (int i = 1; i < 11; i++) {
			chInf.choices[i] = new MTChoice(i + " sec", null, true);
		}

		staticMap.put("vThumb_R_INFO", new MTParameter(chInf, 22, true, 2));

		stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
		staticMap.put("rtspURL_Thumb_INFO", new MTParameter(stringInfo, 24,
				true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[27];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
		stInfo.status = status;
		staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[88],
				LEX.GenericKeys_RCP[88], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],
				LEX.GenericKeys_RCP[33], true);
		staticMap.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[32],
				LEX.GenericKeys_RCP[32], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],
				LEX.GenericKeys_RCP[33], true);
		staticMap.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[84],
				LEX.GenericKeys_RCP[84], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[85],
				LEX.GenericKeys_RCP[85], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[86],
				LEX.GenericKeys_RCP[86], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[87],
				LEX.GenericKeys_RCP[87], true);
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[115],
				LEX.GenericKeys_RCP[115], true);
		staticMap.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[89],
				LEX.GenericKeys_RCP[89], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90],
				LEX.GenericKeys_RCP[90], true);
		staticMap.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));

		MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");
		staticMap.put("dTakeStreamCtrlSlot_INFO", new MTParameter(slotNumberInfo,
				24, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericKeys[268];
		chInf.choices = onOffChoice;
		staticMap.put("aMeter_E_1_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericKeys[269];
		chInf.choices = onOffChoice;
		staticMap.put("aMeter_E_2_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericKeys[270];
		chInf.choices = onOffChoice;
		staticMap.put("aMeter_E_3_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericKeys[271];
		chInf.choices = onOffChoice;
		staticMap.put("aMeter_E_4_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericKeys[272];
		chInf.choices = onOffChoice;
		staticMap.put("aMeter_E_5_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericKeys[273];
		chInf.choices = onOffChoice;
		staticMap.put("aMeter_E_6_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericKeys[274];
		chInf.choices = onOffChoice;
		staticMap.put("aMeter_E_7_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericKeys[275];
		chInf.choices = onOffChoice;
		staticMap.put("aMeter_E_8_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
		staticMap.put("aMeter_freq_INFO", new MTParameter(chInf, 22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = "Clean Switch";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[346], null,
				2);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[345], null, 1);
		staticMap.put("dCleanSwitchStatus_INFO", new MTParameter(stInfo, 23,
				true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Reclocker";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[348], null, 2);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[347], null, 1);
		staticMap.put("dReclockerStatus_INFO", new MTParameter(stInfo, 23,
				true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[55];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],
				LEX.GenericKeys_RCP[75], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[76],
				LEX.GenericKeys_RCP[76], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[77],
				LEX.GenericKeys_RCP[77], true);
		staticMap.put("avRefOrigin_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],
				LEX.GenericKeys_RCP[19], true);
		chInf.choices[1] = new MTChoice("URS 29.97Hz", null, true);
		chInf.choices[2] = new MTChoice("URS 25Hz", null, true);
		staticMap.put("dUrsType_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Output Timing";
		chInf.choices = new MTChoice[VERT_TIMINGS.length];
		for (int i = 0; i < VERT_TIMINGS.length; i++) {
			chInf.choices[i] = new MTChoice(VERT_TIMINGS[i], null, true);
		}
		staticMap
				.put("vVTiming_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Baud rate";
		chInf.choices = new MTChoice[BAUD_RATE.length];
		for (int i = 0; i < BAUD_RATE.length; i++) {
			chInf.choices[i] = new MTChoice(BAUD_RATE[i], null, true);
		}
		MTParameter param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("dBaudRate1_INFO", param);
		staticMap.put("dBaudRate2_INFO", param);

		chInf = new MTChoiceInfo();
		chInf.name = "Stop bit";
		chInf.choices = new MTChoice[STOP_BIT.length];
		for (int i = 0; i < STOP_BIT.length; i++) {
			chInf.choices[i] = new MTChoice(STOP_BIT[i], null, true);
		}
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("dStopBit1_INFO", param);
		staticMap.put("dStopBit2_INFO", param);

		chInf = new MTChoiceInfo();
		chInf.name = "Parity";
		chInf.choices = new MTChoice[PARITY.length];
		for (int i = 0; i < PARITY.length; i++) {
			chInf.choices[i] = new MTChoice(PARITY[i], null, true);
		}
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("dParityBit1_INFO", param);
		staticMap.put("dParityBit2_INFO", param);

		chInf = new MTChoiceInfo();
		chInf.name = "Protocol";
		chInf.choices = new MTChoice[PROTOCOL.length];
		for (int i = 0; i < PROTOCOL.length; i++) {
			chInf.choices[i] = new MTChoice(PROTOCOL[i], null, true);
		}
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("dProtocol1_INFO", param);
		staticMap.put("dProtocol2_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Reference";
		stInfo.status = new MTStatus[16];
		stInfo.status[0] = new MTStatus("External 525", "525", 1);
		stInfo.status[1] = new MTStatus("External 625", "625", 1);
		stInfo.status[2] = new MTStatus("External 1080i 59.94", "1080", 1);
		stInfo.status[3] = new MTStatus("External 1080i 50", "1080", 1);
		stInfo.status[4] = new MTStatus("External 720p 59.94", "720p", 1);
		stInfo.status[5] = new MTStatus("External 720p 50", "720p", 1);
		stInfo.status[6] = new MTStatus("External 1080p 29.97", "1080", 1);
		stInfo.status[7] = new MTStatus("External 1080p 23.976", "1080", 1);
		stInfo.status[8] = new MTStatus("External 1080p 25", "1080", 1);
		stInfo.status[9] = new MTStatus("External 720p 25", "720p", 1);
		stInfo.status[10] = new MTStatus("External 720p 30", "720p", 1);
		stInfo.status[11] = new MTStatus("External 1080psf 24", "1080", 1);
		stInfo.status[12] = new MTStatus("URS", "URS", 1);
		stInfo.status[13] = new MTStatus("No Reference", "NORF", 3);
		stInfo.status[14] = new MTStatus("Reference Mismatch", "MISM", 3);
		stInfo.status[15] = new MTStatus("No Reference", "NORF", 0);
		staticMap.put("avRefStatus_INFO", new MTParameter(stInfo, 23, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = "Bus Config";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(BUS_CONFIG_OPT[0], null, true);
		chInf.choices[1] = new MTChoice(BUS_CONFIG_OPT[1], null, true);
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("dBusConfig_INFO", param);

		// embed audio
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[131];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("20 bits", "20BT", true);
		chInf.choices[1] = new MTChoice("24 bits", "24BT", true);
		staticMap.put("vAUDInsert_INFO", new MTParameter(chInf, 22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = "Card Monitoring";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
		stInfo.status[1] = new MTStatus("Fan Error", null, 3);
		staticMap.put("vCardHealth_INFO", new MTParameter(stInfo, 23, true, 1));

		MTStatus[] statusIn = new MTStatus[4];
		statusIn[0] = new MTStatus(LEX.GenericKeys[1], null, 3);
		statusIn[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
		statusIn[2] = new MTStatus("Disabled", null, 0);
		statusIn[3] = new MTStatus(LEX.GenericKeys[1], null, 2);

		stInfo = new MTStatusInfo();
		stInfo.name = "Input Error";
		stInfo.status = statusIn;
		staticMap.put("vGobalInErr_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Timing Error";
		stInfo.status = statusIn;
		staticMap.put("vGobalTimingErr_INFO", new MTParameter(stInfo, 23,
				true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Scan Mode";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("All inputs", null, 1);
		stInfo.status[1] = new MTStatus("Only one input", null, 2);
		staticMap.put("dScanInputsStatus_INFO", new MTParameter(stInfo, 23,
				true, 1));
	}

	/**
	 * Adds per-card entries to a copy of the shared map: RTSP URLs built from the local host
	 * address and the card token, the audioTokens array used by the meter threads, and the current
	 * user, operation and deprecation values. If the host lookup throws, both URLs and audioTokens
	 * stay unset. The local onOffChoice and onOffStatus shadow the static ones.
	 */
	protected HashMap getParamInfos() {
		if (serviceVersion == -1) {
			return getFirwareWarningInfos();
		}

		HashMap x = new HashMap();

		x.putAll(staticMap);
		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		MTStatus[] onOffStatus = new MTStatus[2];
		onOffStatus[0] = new MTStatus(LEX.GenericKeys[18], null, 0);
		onOffStatus[1] = new MTStatus(LEX.GenericKeys[19], null, 1);
		try {
			String rtspStr = InetAddress.getLocalHost().getHostAddress();

			x.put("rtspURL_Thumb", new MTParameter("rtsp://" + rtspStr + "/" + data.token,
					1, true, 1));
			audioTokens = new String[] { data.token + "_1_A", data.token + "_2_A", data.token + "_3_A",
					data.token + "_4_A", data.token + "_5_A", data.token + "_6_A",
					data.token + "_7_A", data.token + "_8_A"};
			String[] ALM_RTSP = new String[] {"rtsp://" + rtspStr + "/" + audioTokens[0],
					"rtsp://" + rtspStr + "/" + audioTokens[1],
					"rtsp://" + rtspStr + "/" + audioTokens[2],
					"rtsp://" + rtspStr + "/" + audioTokens[3],
					"rtsp://" + rtspStr + "/" + audioTokens[4],
					"rtsp://" + rtspStr + "/" + audioTokens[5],
					"rtsp://" + rtspStr + "/" + audioTokens[6],
					"rtsp://" + rtspStr + "/" + audioTokens[7]};

			x.put("rtspURL_Audio", new MTParameter(ALM_RTSP, 4, true, 1));
		}
		catch (Exception e) {
		}

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Clean Switch Enable";
		chInf.choices = onOffChoice;
		MTParameter param = new MTParameter(chInf, 22, true, 2);
		x.put("vCSOEnabled_INFO", param);

		chInf = new MTChoiceInfo();
		chInf.name = "Reclocker Enable";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);
		x.put("vReclockerEnabled_INFO", param);

		chInf = new MTChoiceInfo();
		chInf.name = "Output 1 Reclocker";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);
		x.put(RECLOCKER_OUTPUTS_INFO[0], param);

		chInf = new MTChoiceInfo();
		chInf.name = "Output 2 Reclocker";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);
		x.put(RECLOCKER_OUTPUTS_INFO[1], param);

		chInf = new MTChoiceInfo();
		chInf.name = "Output 3 Reclocker";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);
		x.put(RECLOCKER_OUTPUTS_INFO[2], param);

		chInf = new MTChoiceInfo();
		chInf.name = "Output 4 Reclocker";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);
		x.put(RECLOCKER_OUTPUTS_INFO[3], param);

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[30];
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 0);
		x.put("avRefFormat_INFO", new MTParameter(stInfo, 23, true, 1));
		x.put("avRefFormat", ServiceConstants.IntegerParams[0]);

		x.put("dOpMode", ServiceConstants.IntegerParams[opMode]);

		x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));

		x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
		x.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
		x.put("dLoadConfig", new MTParameter(new Integer(0), 1, true, 2));
		x.put("dSaveConfig", new MTParameter(new Integer(0), 1, true, 2));

		x.put("rSwitcherName", new MTParameter(data.token, 4, true, 1));

		x.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated ? 1 : 0]);
		return x;
	}

	/**
	 * Source choices labelled 1 to numOfInputs.
	 */
	private MTParameter getThSource_I() {
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Source";
		chInf.choices = new MTChoice[numOfInputs];
		for (int i = 0; i < chInf.choices.length; i++) {
			chInf.choices[i] = new MTChoice(String.valueOf(i + 1), null, true);
		}
		return new MTParameter(chInf, 22, true, 2);
	}

	/**
	 * Requests the thumbnail header for thumbCH with 0x1003 while thumbnails are enabled; callers
	 * reset header_W first so the next frames are latched again.
	 */
	private void getJPEGHeader() {
		// request header
		if (thumbCH != -1 && thumbnailEnabled == 1) {
			byte[] msg = new byte[3];
			msg[0] = 0x10;
			msg[1] = 0x03;
			msg[2] = (byte) thumbCH;
			setCommand(0x1003, msg, "GET_HEADER", false);
		}
	}

	/**
	 * Only 9-byte replies are accepted: mode, format, quality, rate with its top bit cleared, and
	 * bytes 4..8 as the source mask, where byte 8 holds inputs 0..7, byte 7 inputs 8..15 and so
	 * on. The lowest set bit gives the active input, or 0 if no bit is set.
	 */
	private boolean _1001(byte[] m, Map exMap) {
		if (m.length != 9) {
			return false;
		}
		boolean changed = false;
		thBytes = m;
		thBytes[3] = (byte) (thBytes[3] & 0x7F);

		try {
			if (thumbnailEnabled != thBytes[0]) {
				thumbnailEnabled = thBytes[0];
				exMap.put("vThumb_M", ServiceConstants.IntegerParams[thumbnailEnabled]);
				changed = true;
			}

			int activeInput = -1;
			for (int i = 4; i >= 0; i--) {
				byte b = m[4 + i];
				for (int j = 0; j <= 7; j++) {
					if ((b & (1 << j)) != 0) {
						activeInput = ((4 - i) * 8) + j;
						break;
					}
				}
				if (activeInput != -1) {
					break;
				}
			}
			if (activeInput == -1) {
				activeInput = 0;
			}

			// On the first reply the choice becomes maxOutputs + active input. Later, a choice
			// that follows an output is kept while that output's crosspoint equals the active
			// input; otherwise it switches to the direct input entry. Example: four outputs and
			// input 10 active give 14.
			int maxOutputs = busConfig == 0 ? 4 : 3;

			if (enableCH == -1) {
				thumbCH = activeInput;
				enableCH = maxOutputs + activeInput;
				exMap.put("thSource", ServiceConstants.IntegerParams[enableCH]);
			}
			else {
				int enableCH_tmp = enableCH;
				if (enableCH < maxOutputs) {
					if (activeInput != crosspoint[enableCH]) {
						enableCH_tmp = activeInput + maxOutputs;
					}
				}
				else {
					enableCH_tmp = activeInput + maxOutputs;
				}

				if (enableCH != enableCH_tmp) {
					enableCH = enableCH_tmp;
					exMap.put("thSource", ServiceConstants.IntegerParams[enableCH]);
				}
			}

			// A format change stops the stream, except on the first value. With thumbnails on,
			// when setStarted(true) returns true, the frame latch is reset and the header
			// requested again.
			if (format != thBytes[1]) {
				if (format != -1) {
					mediaControl.setStarted(false);
				}
				format = thBytes[1];
				exMap.put("vThumb_F", ServiceConstants.IntegerParams[format]);
				changed = true;
			}

			if (quality != thBytes[2]) {
				quality = thBytes[2];
				exMap.put("vThumb_Q", ServiceConstants.IntegerParams[quality]);
				changed = true;
			}

			if (rate != thBytes[3]) {
				rate = thBytes[3];
				exMap.put("vThumb_R", ServiceConstants.IntegerParams[rate]);
				changed = true;
			}

			if (thumbnailEnabled != 0) {
				if (mediaControl.setStarted(true)) {
					header_W = -1;
					getJPEGHeader();
				}
			}

			saveThumbnailData();
		}
		catch (Exception eX) {
			log.error("_1001", eX);
		}
		return changed;
	}

	/**
	 * Maps the status format nibble through ASPECT_RATIOS_IDX to the thumbnail format and aspect
	 * ratio. A new ratio is applied on a pool thread, which also resets the frame latch and
	 * requests the header again. The raw nibble is published as dThVidFormat.
	 */
	private void updateAspectRatio(Map exMap) {
		int frmt = msgInStatus[14] & 0x0f;
		if (frmt < ASPECT_RATIOS_IDX.length && frmt >= 0) {
			thFormat = FORMATS[ASPECT_RATIOS_IDX[frmt]];
			if (aspectRatio != ASPECT_RATIOS[ASPECT_RATIOS_IDX[frmt]]) {
				aspectRatio = ASPECT_RATIOS[ASPECT_RATIOS_IDX[frmt]];

				ThreadPool.start(new Runnable() {
					public void run() {
						try {
							mediaControl.setAspectRatio(aspectRatio);
							header_W = -1;
							getJPEGHeader();
						}
						catch (Exception ex) {
							log.error("updateAspectRatio", ex);
						}
					}
				}, "updateAspectRatio");
			}
		}

		if (thVideoFormat != frmt) {
			thVideoFormat = frmt;
			exMap.put("dThVidFormat", ServiceConstants.IntegerParams[thVideoFormat]);
		}
	}

	/**
	 * Builds a complete 0x1002 message: mode, format, quality, rate, and a five-byte mask with one
	 * bit set. A source below maxOutputs follows that output's crosspoint (input 0 if unknown);
	 * otherwise it is input source - maxOutputs. Example: source 14 with four outputs is input 10,
	 * bit 2 of message byte 9.
	 */
	private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R, int thumb_src) {
		byte[] msg = new byte[11];
		msg[0] = 0x10;
		msg[1] = 0x02;
		msg[2] = (byte) thumbEn;
		msg[3] = (byte) thumb_F;
		msg[4] = (byte) thumb_Q;
		msg[5] = (byte) thumb_R;
		for (int i = 6; i <= 10; i++) {
			msg[i] = 0;
		}

		int maxOutputs = busConfig == 0 ? 4 : 3;
		if (thumb_src < maxOutputs) {
			thumb_src = crosspoint[thumb_src];
			if (thumb_src == -1) {
				thumb_src = 0;
			}
		}
		else {
			thumb_src = thumb_src - maxOutputs;
		}

		thumbCH = thumb_src;

		int byteIdx = 10 - (thumbCH / 8);
		int bitIdx = thumbCH % 8;
		msg[byteIdx] = (byte) (1 << bitIdx);
		setCommand(0x1002, msg, "vThumb_M", false);
	}

	/**
	 * Each of the four thumbnail setters replaces one of bytes 0..3 of the last 0x1001 reply
	 * through sendThMsg.
	 */
	private void setTh_Enable(String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, thumbnailEnabled, 0, 1); // 0 - disable 1 - enable
		if (v == Integer.MAX_VALUE) {
			return;
		}

		sendThMsg(0, "vThumb_Type", v);
	}

	private void setTh_Format(String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, format, 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		sendThMsg(1, "vThumb_F", v);
	}

	private void setTh_Quality(String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, quality, 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		sendThMsg(2, "vThumb_Q", v);
	}

	private void setTh_Rate(String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, rate, 0, 11);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		sendThMsg(3, "vThumb_R", v);
	}

	private void setTh_Channel(String type, Object val) {
		setTh_Channel(type, val, false);
	}

	/**
	 * Resolves the choice within 0 to maxOutputs + numOfInputs - 1; with forceIt, an unresolved
	 * value keeps the current choice and is still sent. The choice is stored in the state table
	 * and the proxy notified before the message goes out. A choice that follows an output uses
	 * that output's current source, or input 0 if it is unknown.
	 */
	private void setTh_Channel(String type, Object val, boolean forceIt) {
		// will populate the mask also
		int maxOutputs = busConfig == 0 ? 4 : 3;
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, enableCH, 0, maxOutputs + numOfInputs - 1);
		if (forceIt) {
			if (v == Integer.MAX_VALUE) {
				v = enableCH;
			}
		}
		if (v == Integer.MAX_VALUE) {
			return;
		}
		enableCH = v;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("thSource", ServiceConstants.IntegerParams[enableCH]);
		}

		notifyProxy();
		if (v < maxOutputs) {
			v = crosspoint[v];
			if (v == -1) {
				v = 0;
			}
		}
		else {
			v = v - maxOutputs;
		}
		
		sendThChannelMsg(v, false, forceIt);
	}

	/**
	 * Sends either on a pool thread or inline; setTh_Channel uses the inline path.
	 */
	private void sendThChannelMsg(final int v, boolean inSeperateThread, final boolean forceIt) {
		if (inSeperateThread) {
			ThreadPool.start(new Runnable() {
				public void run() {
					sendThChannelMsg(v, forceIt);
				}
			}, "updateAspectRatio");
		}
		else {
			sendThChannelMsg(v, forceIt);
		}
	}

	/**
	 * Sends only when the input changes or forceIt is set. The last thumbnail reply is copied, the
	 * format byte is set to 1 when the mode byte is 2, the mask is cleared and one bit is set.
	 * Example: input 17 is bit 1 of message byte 8.
	 */
	private void sendThChannelMsg(final int v, boolean forceIt) {
		if (thumbCH != v || forceIt) {
			thumbCH = v;
			byte[] msg = new byte[thBytes.length + 2];
			msg[0] = 0x10;
			msg[1] = 0x02;

			System.arraycopy(thBytes, 0, msg, 2, thBytes.length);

			if (msg[2] == 2) {
				msg[3] = 1;
			}

			// clear the source mask
			for (int i = 6; i < msg.length; i++) {
				msg[i] = 0;
			}

			int idxByte = 10 - (thumbCH / 8);
			int idxBit = thumbCH % 8;

			msg[idxByte] = (byte) (1 << idxBit);
			setCommand(0x1002, msg, "thSource", false);
		}
	}

	/**
	 * param 0..3 selects mode, format, quality or rate in the copied reply.
	 */
	private void sendThMsg(int param, String key, int val) {
		byte[] msg = new byte[thBytes.length + 2];
		msg[0] = 0x10;
		msg[1] = 0x02;
		System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
		msg[2 + param] = (byte) val;

		setCommand(0x1002, msg, key, false);
	}

	// ////////////////////////////
	// MSB

	protected void processPostInit() {
		// Replays stored thumbnail settings when the stored mode is non-zero, which also needs the
		// format, quality, rate and source keys; saveData is suppressed meanwhile. The MSB adapter
		// then gets the names "Input 1".."Input 40" regardless of the router size, plus the
		// current source. The MSB status, input alarms and global status follow, then the proxy
		// notification, and the alarm handler is initialised last.
		super.processPostInit();

		// init thumbnail
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if (savedData != null) {
			prossPostInitInProgress = true;
			Iterator it = savedData.keySet().iterator();
			while (it.hasNext()) {
				String k = (String) it.next();
				Integer val = (Integer) savedData.get(k);
				if (k.equals("vThumb_M")) {
					int thumbEn = val.intValue();
					if (thumbEn != 0) {
						int thumb_F = ((Integer) savedData.get("vThumb_F")).intValue();
						int thumb_Q = ((Integer) savedData.get("vThumb_Q")).intValue();
						int thumb_R = ((Integer) savedData.get("vThumb_R")).intValue();
						int thumb_Src = ((Integer) savedData.get("thSource")).intValue();

						activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R, thumb_Src);
						enableCH = thumb_Src;
						synchronized (ServiceStateTable) {
							ServiceStateTable.put("thSource",
									ServiceConstants.IntegerParams[enableCH]);
						}
					}
				}
			}
			prossPostInitInProgress = false;
		}

		String[] msbInputs = new String[40];
		for (int i = 0; i < msbInputs.length; i++) {
			msbInputs[i] = "Input " + (i + 1);
		}
		msbAdapter.setSDISignals(msbInputs);
		msbAdapter.initializeParameters_Command(msbSrc);
		msbAdapter.initAdapter();

		checkMSBStatus();

		// populate MT log
		checkMTLogInputs();
		synchronized (ServiceStateTable) {
			processGeneralInputStatus(ServiceStateTable);
		}

		notifyProxy();

		initServiceAlarmHandler(data.token, alarmGrp);
	}

	/**
	 * Writes the whole map, only once allDataReady is set and outside the post-init replay.
	 */
	private void saveData() {
		if (allDataReady == false || prossPostInitInProgress == true) {
			return;
		}
		LatchUtilities.writePresistantData(data.token, dataToSave);
	}

	public JoinManager getJoinManager() {
		return joinManager;
	}

	public boolean isServiceInitialized() {
		return allDataReady;
	}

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
	 * A different source within the router is sent to the card with 0x112F, and null is returned;
	 * the adapter learns of it later from the 0x112E reply through updateSrcSelection. Any other
	 * command goes to the adapter.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command) {
		int src = ((MSBRelationCommand_SDI) command).getSignal();
		if (src != msbSrc && src >= 0 && src < numOfInputs) {
			byte[] msg = new byte[3];

			msg[0] = 0x11;
			msg[1] = 0x2F;
			msg[2] = (byte) src;
			setCommand(0x112f, msg, "dMSBSource", false);

			return null;
		}
		else {
			return msbAdapter.setMSBRelationCommand(command);
		}
	}

	public boolean isPersistanceRequired() {
		return msbAdapter.isPersistanceRequired();
	}

	/**
	 * The adapter writes its attributes before the base class writes its own.
	 */
	protected boolean writeServiceAttributes(PersistentData state) {
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}

	/**
	 * Reports the MSB source's error state to the adapter once allDataReady is set.
	 */
	private void checkMSBStatus() {
		if (allDataReady == false) {
			return;
		}
		msbAdapter.signalStatusChanged(isMSBStatusError());
	}

	/**
	 * Only an enabled MSB source can report an error. No signal counts as an error on its own.
	 * When a reference is present and the clean switch enabled, lost lock, a reference mismatch
	 * with reporting on, or a timing error with timing detection on also count.
	 */
	private boolean isMSBStatusError() {

		if (msbSrc != -1) {
			boolean doTiming = refStatus <= 12 && csEnabled == 1;
			if (maskIn[msbSrc] == 1) {

				if (inStatus[msbSrc] == 0) {
					return true;
				}

				if (doTiming) {
					if (inNoLock[msbSrc] == 0) {
						return true;
					}
					if (refMismatch[msbSrc] == 0 && reportRefMis != 0) {

						return true;
					}
					else if (maskTiming[msbSrc] == 1 && timingError[msbSrc] == 0) {

						return true;
					}
				}
			}
		}
		return false;
	}

	private void updateSrcSelection() {
		if (allDataReady == false) {
			return;
		}
		msbAdapter.updateSignal(msbSrc);
		checkMSBStatus();
	}

	/**
	 * NACKs for 0x1004, 0x1006 and 0x1146 count as handled; all others go to the base class.
	 */
	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent) {
		showDebugMessage("processUnusedNack " +
				Integer.toHexString(lastCommandSent.upcode));
		if (lastCommandSent.upcode == 0x1004) {
			return true;
		}
		else if (lastCommandSent.upcode == 0x1006) {
			return true;
		}
		else if (lastCommandSent.upcode == 0x1146) {
			return true;
		}

		return super.processUnusedNack(lastCommandSent);
	}

	public void addConsumer(MTRawDataConsumer mtrdc) {}

	public boolean isConsumer(MTRawDataConsumer mtrdc) {
		return false;
	}

	public void removeConsumer(MTRawDataConsumer mtrdc) {}

	// ////////////////////////////
	// PROFILE

	public Object getParameter(Object paramID) {
		// Firmware queries: action 100 answers with the version and action 101, 102 with 103, and
		// 105 with the profile write state (106 failed, 107 still writing, 108 done). Profile
		// requests block in getProfileData, "dLongID" returns the card token, and everything else
		// goes to the base class.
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
				else if (waitForWritingProfile) {
					x = 107;
				}
				else {
					x = 108;
				}
				return new MTFirmwareData(x);
			}

		}
		else if (paramID instanceof MTProfileData) {
			return getProfileData((MTProfileData) paramID);
		}
		else if (paramID.equals("dLongID")) {
			return data.token;
		}

		return super.getParameter(paramID);
	}

	/**
	 * Maps the preset to byte 0xFF for the current profile or 0..4 for user profiles 1..5; any
	 * other preset returns null. The receive timeout is raised to 15 s, the request is sent, and
	 * the caller checks waitForProfile every 500 ms for up to 30 rounds, about 15 s. For the
	 * current profile, the thumbnail bytes plus the source choice, and the meter bytes, are
	 * attached as extras. On timeout the returned data stays null.
	 */
	private MTProfileData getProfileData(MTProfileData param) {
		byte[] msg = new byte[] {0x11, 0x35, 0x00};
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			msg[2] = (byte) 0xFF;
		}
		else if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
			msg[2] = 0x00;
		}
		else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
			msg[2] = 0x01;
		}
		else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
			msg[2] = (byte) 0x02;
		}
		else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
			msg[2] = (byte) 0x03;
		}
		else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
			msg[2] = (byte) 0x04;
		}
		else {
			return null;
		}

		waitForProfile = true;
		int counter = 0;
		pData = new MTProfileData(param.presetID, null);

		TIMEOUT_ON_RECEIVE = 15000;
		setCommand(0x1135, msg, "PROFILE_GET", true);
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			HashMap extra = new HashMap();
			if (thBytes != null) {
				byte[] x = new byte[thBytes.length + 1];
				System.arraycopy(thBytes, 0, x, 0, thBytes.length);
				x[thBytes.length] = (byte) enableCH;
				extra.put("vThumb_M", x);
			}

			if (meterBytes != null) {
				extra.put("aMeter_E", meterBytes);
			}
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
	 * Keeps the reply minus its first byte as the profile data; ignored unless a read is waiting.
	 * Returns false because no parameter changes.
	 */
	private boolean _1136(byte[] m, HashMap exMap) {
		if (waitForProfile == false) {
			return false;
		}
		byte[] c = new byte[m.length - 1];
		System.arraycopy(m, 1, c, 0, m.length - 1);
		pData.data = c;
		synchronized (waitProfileObject) {
			waitForProfile = false;
		}
		return false;
	}

	/**
	 * Uses the same preset mapping as getProfileData, with the data after the preset byte in
	 * 0x1137. It waits up to about 15 s for ackReception. If the flag is still set, the write is
	 * marked failed; otherwise the current-profile extras are applied.
	 */
	private void setProfileData(MTProfileData param) {
		byte[] newData = (byte[]) param.data;
		byte[] msg = new byte[newData.length + 3];
		msg[0] = 0x11;
		msg[1] = 0x37;

		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			msg[2] = (byte) 0xFF;
		}
		else if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
			msg[2] = 0x00;
		}
		else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
			msg[2] = 0x01;
		}
		else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
			msg[2] = (byte) 0x02;
		}
		else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
			msg[2] = (byte) 0x03;
		}
		else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
			msg[2] = (byte) 0x04;
		}
		else {
			return;
		}

		System.arraycopy(newData, 0, msg, 3, newData.length);

		TIMEOUT_ON_RECEIVE = 15000;

		writeProfileFailed = false;
		waitForWritingProfile = true;
		setCommand(0x1137, msg, "PROFILE_SET", false);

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
			TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;

			if (waitForWritingProfile) {
				// Writing failed!
				writeProfileFailed = true;
			}
			else {
				if (param.parameters != null && param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
					setExtraProfileParameters(param.parameters);
				}
			}
		}
	}

	/**
	 * Saved thumbnail bytes go through setThumbnail_Copy and meter bytes through setMeter_Copy;
	 * other keys are ignored.
	 */
	private void setExtraProfileParameters(HashMap params) {

		Iterator it = params.keySet().iterator();
		while (it.hasNext()) {
			String k = (String) it.next();

			if (k.equals("vThumb_M")) {
				setThumbnail_Copy((byte[]) params.get(k));
			}
			else if (k.equals("aMeter_E")) {
				setMeter_Copy((byte[]) params.get(k));
			}
		}
	}

	/**
	 * Takes no command argument, so the first acknowledgement received after a profile write
	 * starts ends the wait.
	 */
	protected void ackReception() {
		synchronized (waitWritingProfileObject) {
			if (waitForWritingProfile) {
				waitForWritingProfile = false;
			}
		}
	}

	/**
	 * Copies all but the last two bytes of the saved array into thBytes, then sends the last byte,
	 * the saved source choice, through a forced setTh_Channel.
	 */
	private void setThumbnail_Copy(byte[] data) {
		System.arraycopy(data, 0, thBytes, 0, (data.length - 2));
		setTh_Channel("SET", new Integer(data[data.length - 1]), true);
	}

	/**
	 * Resends the saved enable mask and period bytes as one 0x10A2 message.
	 */
	private void setMeter_Copy(byte[] data) {
		byte[] msg = new byte[4];
		msg[0] = 0x10;
		msg[1] = (byte) 0xa2;
		msg[2] = data[0];
		msg[3] = data[1];

		setCommand(0x10A2, msg, "aMeter_E", false);
	}

	// ////////////////////////////
	// Common Commands

	protected void setParam(Object paramID, String type, Object val) {
		// Registered keys go to their setter first. Keys of the form "name:number" edit one name:
		// "dSourceNames:3" renames input 3, and "dDestNames" and "dDSalvoNames" rename outputs and
		// salvos; a non-numeric suffix is logged and 0 is used. Other keys are checked in order:
		// inhibit bits, salvo read or write, factory load, config load and save, and profile
		// writes.
		synchronized (serviceCommands) {
			Object x = serviceCommands.get(paramID);
			if (x != null) {
				Method m = (Method) x;
				try {
					m.invoke(this, new Object[] {type, val});
				}
				catch (Exception e) {
					log.error("setParam", e);
				}
				return;
			}
		}

		String key = (String) paramID;
		int idx = key.indexOf(':');
		if (idx != -1) {
			String srcDest = key.substring(0, idx);
			int number = 0;
			try {
				number = Integer.parseInt(key.substring(idx + 1));
			}
			catch (Exception eX) {
				log.error("setParam", eX);
			}
			if (srcDest != null) {
				if (srcDest.equals("dSourceNames")) {
					setName(0, number, (String) val, key);
				}
				else if (srcDest.equals("dDestNames")) {
					setName(1, number, (String) val, key);
				}
				else if (srcDest.equals("dDSalvoNames")) {
					setName(2, number, (String) val, key);
				}
			}
			return;
		}
		if (key.equalsIgnoreCase("dInhibitMode")) {
			setInhibitMode("dInhibitMode", val);
		}
		if (key.equalsIgnoreCase("dSalvos")) {
			if (type.equals("GET")) {
				getSalvo(((Integer) val).intValue());
			}
			else if (type.equals("SET")) {
				setSalvo((int[]) val);
			}
			return;
		}
		else if (key.equalsIgnoreCase("dLoadFactory")) {
			loadFactory(key, type, val);
		}
		else if (key.equalsIgnoreCase("dLoadConfig")) {
			loadConfig(val, type, key);
		}
		else if (key.equalsIgnoreCase("dSaveConfig")) {
			saveConfig(val, type, key);
		}
		else if (key.equals("dProfile")) {
			setProfileData((MTProfileData) val);
		}
	}

	/**
	 * Requests one salvo's contents; _123D handles the reply.
	 */
	private void getSalvo(int sID) {
		byte[] msg = new byte[7];
		msg[0] = (byte) 0x12;
		msg[1] = (byte) 0x3C;
		msg[2] = (byte) 0x00;
		msg[3] = (byte) 0x01;

		msg[4] = (byte) sID;
		msg[5] = (byte) 0xFF;
		msg[6] = (byte) 0xFF;

		setCommand(0x123C, msg, "dSalvos", true);
	}

	// 62 - set salvo.

	public void setSalvo(int[] val) {
		// val[0..3] are the sources for outputs 0..3 (-1 skips) and val[4] is the salvo. The
		// message is five bytes plus four per routed output, with no trailing byte. Example: {2,
		// -1, -1, 7, 3} gives 13 bytes for salvo 3.
		int sID = val[4];
		int numOfCP = 0;
		for (int i = 0; i < 4; i++) {
			if (val[i] != -1) {
				numOfCP++;
			}
		}
		if (numOfCP > 0) {
			byte[] msg = new byte[5 + (numOfCP * 4)];
			msg[0] = 0x12;
			msg[1] = 0x3E;
			msg[2] = 0x00;
			msg[3] = 0x01;
			msg[4] = (byte) sID;
			int idx = 5;
			for (int i = 0; i < 4; i++) {
				if (val[i] != -1) {
					byte[] dest = DensiteByteParser.set2BytesVal(i);
					byte[] src = DensiteByteParser.set2BytesVal(val[i]);

					msg[idx++] = dest[0];
					msg[idx++] = dest[1];
					msg[idx++] = src[0];
					msg[idx++] = src[1];
				}
			}

			setCommand(0x123E, msg, "dSalvos", false);
		}
	}

	private void clearSalvo(String type, Object val) {
		byte[] msg = new byte[3];
		msg[0] = 0x12;
		msg[1] = 0x40;
		msg[2] = ((Integer) val).byteValue();
		setCommand(0x1240, msg, "dClearSalvo", false);
	}

	/**
	 * Sends 0xFF 0xFF and the value byte with opcode 65535.
	 */
	public void setTake(String type, Object val) {
		int v = ((Integer) val).intValue();
		byte[] msg = new byte[3];
		msg[0] = (byte) 0xFF;
		msg[1] = (byte) 0xFF;
		msg[2] = (byte) v;
		setCommand(65535, msg, "dTakeStreamCtrl", false);
	}

	/**
	 * Accepts values 0..1 and only SET or INC requests. It shares the one-second throttle with
	 * saveConfig and sends the current user mode.
	 */
	private void loadConfig(Object val, String type, String key) {
		// request to load config, 11 33 + user mode
		int v = ((Integer) val).intValue();
		if (v < 0 || v > 1) {
			return;
		}
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			if ((t - lastLoadTime) < 1000) {
				return;
			}
			lastLoadTime = t;
			byte[] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x33;
			msg[2] = (byte) userMode;

			setCommand(0x1133, msg, key, false);
		}
	}

	/**
	 * Same range and throttle as loadConfig, but any request type sends.
	 */
	private void saveConfig(Object val, String type, String key) {
		// request to save config, 11 34 + user mode
		int v = ((Integer) val).intValue();
		if (v < 0 || v > 1) {
			return;
		}

		long t = System.currentTimeMillis();
		if ((t - lastLoadTime) < 1000) {
			return;
		}
		lastLoadTime = t;

		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x34;
		msg[2] = (byte) userMode;
		setCommand(0x1134, msg, key, false);
	}

	/**
	 * Stores 0..4 locally and publishes it; nothing goes to the card until a config load or save.
	 */
	private void setUserMode(String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, userMode, 0, 4);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		userMode = v;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode),
					1, true, 2));
		}
		notifyProxy();
	}

	/**
	 * The message is 12 38 00 01, the type, the number as two big-endian bytes, the name bytes in
	 * the platform charset and a zero terminator. Example: type 0, number 3, "CAM" gives 7 + 3 + 1
	 * = 11 bytes.
	 */
	private void setName(int type, int number, String name, String key) {

		byte[] bArray = name.getBytes();
		byte[] msg = new byte[7 + bArray.length + 1];
		msg[0] = (byte) 0x12;
		msg[1] = (byte) 0x38;
		msg[2] = (byte) 0x00;
		msg[3] = (byte) 0x01;

		msg[4] = (byte) type;

		msg[5] = (byte) ((number & 0xFF00) >> 8);
		msg[6] = (byte) (number & 0x00FF);

		System.arraycopy(bArray, 0, msg, 7, bArray.length);
		msg[msg.length - 1] = 0;

		setCommand(0x1238, msg, key, false);
	}

	/**
	 * Stores 0..1 locally and publishes it through the state table; no message is sent.
	 */
	private void setOpMode(String type, Object val) {
		int v = ((Integer) val).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, opMode, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		opMode = v;

		synchronized (ServiceStateTable) {
			ServiceStateTable.put("dOpMode", ServiceConstants.IntegerParams[opMode]);
		}
		notifyProxy();
	}

	static {
		// onOffChoice is filled before initStaticMap runs, because the meter descriptors it builds
		// keep a reference to that array.
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		onOffStatus = new MTStatus[2];
		onOffStatus[0] = new MTStatus(LEX.GenericKeys[18], null, 1);
		onOffStatus[1] = new MTStatus(LEX.GenericKeys[19], null, 0);
		initStaticMap();
	}
}
