/*
 * Service for a two-channel analog audio probe card. It describes the card's settings to clients,
 * queries the card, turns its replies into changed parameters and alarms, and turns client
 * requests into card commands. Replies enter through messageReceived, which dispatches on the
 * reply opcode to a process method. Most process methods compare the new value with a cached array
 * entry and write to exMap only on a change. Fifteen probe parameters share one index across
 * configParam, configParam_ST, probeParamString, densiteCommandParam and the per-index state
 * arrays, so all of these must keep the same length and order. Client writes enter through
 * setParam and rebuild a full eight-byte configuration message from the caches that the query
 * replies have filled.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.ACP1721_0030Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.services.tools.GenericRowDataProducer;
import com.briberia.icontrol.densite.services.tools.MSBServiceEntryVerifier;
import com.briberia.icontrol.densite.services.tools.MSBTool;
import com.briberia.icontrol.densite.services.tools.ServiceDataProducerListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBPersistancyKeys;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import com.briberia.icontrol.service.msb.data.MSBRelationData_AES_Analog;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import com.briberia.streaming.tools.rtsp.RTSPSessionRemover;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Besides the card service role, the class supplies meter data through the
 * ServiceDataProducerListener callbacks and acts as the source side of an MSB relation, exposing
 * relation data and a relation command to a listener.
 */
public class MTDensiteService_30 extends MTDensiteCardService2 implements
		ACP1721_0030Interface, ServiceDataProducerListener,
		MSBRelationInterface {
	

	/**
	 * The alarm handler is created as soon as the superclass is built. The alarm objects it
	 * manages are only made later in initAlarms, and processPostInit binds the group to it through
	 * initServiceAlarmHandler.
	 */
	public MTDensiteService_30() throws RemoteException {
		super();
		log.info("Service ACP-1721 Started");
		createServiceAlarmHandler();
	}

	/**
	 * Reads the firmware version held in data again. It asks for a restart when no major version
	 * has been parsed yet (-1) or when reparsing gives a different major version. For example, 2.x
	 * to 3.x returns true, while 3.0 to 3.1 returns false because only the middle part changed.
	 */
	public boolean checkForRestart() {
		firmware_version = data.firmware_version;
		if (majorVersion == -1)
			return true;
		int oldMajor = majorVersion;
		parseVersion();
		if (oldMajor != majorVersion)
			return true;
		return false;
	}

	static Logger log = Logger.getLogger(MTDensiteService_30.class.getName());

	/**
	 * One alarm per probe parameter, indexed like configParam_ST and filled by initAlarms. Status
	 * replies and checkLog dispatch into these slots by parameter index.
	 */
	private OverallStatusSupportedAlarm logID_status[] = new OverallStatusSupportedAlarm[15];
	int _500 = 0;
	int _1000 = 0;
	private String audioToken;
	/**
	 * Time the service object was created. It is passed with latchParams to
	 * LatchUtilities.computeClientLatchData when a client asks for its latch history.
	 */
	private long startTime = System.currentTimeMillis();

	/**
	 * Display titles, index-aligned with configParam. Indexes 0 to 11 alternate channel 1 and
	 * channel 2 across six checks; 12 to 14 are single stereo checks with no channel pair.
	 */
	private static String[] probeParamString = { "Ch1 Overload",
			"Ch2 Overload", "Ch1 Max Level", "Ch2 Max Level", "Ch1 Min Level",
			"Ch2 Min Level", "Ch1 Silence", "Ch2 Silence", "Ch1 Min Dynamics",
			"Ch2 Min Dynamics", "Ch1 Slicing", "Ch2 Slicing", "Phase",
			"Stereo Width", "Imbalance" };

	/**
	 * Base keys for client parameters; suffixes such as _E, _V, _D, _O, _I, _RST and _ST_INFO are
	 * appended to them. findParam and the _RST branch of setParam take the first base key that
	 * prefixes the client key, so no entry may be a prefix of a later one.
	 */
	private static String[] configParam = { "aChan1_ovld", "aChan2_ovld",
			"aChan1_mxLvl", "aChan2_mxLvl", "aChan1_mnLvl", "aChan2_mnLvl",
			"aChan1_sil", "aChan2_sil", "aChan1_mnDyna", "aChan2_mnDyna",
			"aChan1_slicing", "aChan2_slicing", "aPhase", "aStWidth",
			"aImbalance" };

	/**
	 * Keys under which each parameter's error bit is published, also used as the alarm keys in
	 * initAlarms.
	 */
	private static String[] configParam_ST = { "aChan1_ovld_ST",
			"aChan2_ovld_ST", "aChan1_mxLvl_ST", "aChan2_mxLvl_ST",
			"aChan1_mnLvl_ST", "aChan2_mnLvl_ST", "aChan1_sil_ST",
			"aChan2_sil_ST", "aChan1_mnDyna_ST", "aChan2_mnDyna_ST",
			"aChan1_slicing_ST", "aChan2_slicing_ST", "aPhase_ST",
			"aStWidth_ST", "aImbalance_ST" };

	/**
	 * Selector byte for each parameter. It is sent in position 2 of the per-parameter queries and
	 * writes, and it comes back in byte 0 of each 4113 reply. processChannelParam switches on
	 * these same values, so the two must stay in step.
	 */
	private static int[] densiteCommandParam = { 0x11, 0x21, 0x12, 0x22, 0x13,
			0x23, 0x14, 0x24, 0x15, 0x25, 0x16, 0x26, 0x18, 0x19, 0x1A };

	/**
	 * Last error bit per parameter, -1 until the first status reply so that first reply publishes
	 * every entry. checkLog does nothing while status[0] is still -1.
	 */
	private int[] status = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1 };

	/**
	 * Last value sent to each parameter's alarm by checkLog: -1 while the check is disabled,
	 * otherwise the error bit. The starting -2 matches neither, so the first evaluation always
	 * dispatches.
	 */
	private int[] logValues = { -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2,
			-2, -2, -2 };

	/**
	 * Enable state (0 or 1) per parameter, decoded from the mode byte in checkMode; -1 until the
	 * parameter's first query reply.
	 */
	private int[] modes = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1 };

	/**
	 * Raw duration per parameter, clamped to 90 on receipt. The setters echo it back into byte 5
	 * of write messages for parameters they do not change.
	 */
	private int[] durations = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1 };

	/**
	 * Raw occurrence count per parameter, clamped to 16 on receipt and echoed into byte 6 of write
	 * messages.
	 */
	private int[] occurencies = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1 };

	/**
	 * Raw interval byte as received, kept signed. Casting it back to a byte in write messages
	 * reproduces the card's own encoding.
	 */
	private int[] intervals = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1 };

	/**
	 * Decoded interval per parameter (1 to 59 for minutes, 60 to 83 for hours). getLock uses it to
	 * compute the channel differences.
	 */
	private int[] intervalsSoft = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1 };

	/**
	 * Last mode byte per channel pair: slots 0 to 5 hold pairs 0/1 through 10/11 (idx / 2), and
	 * slots 6 to 8 hold parameters 12 to 14 (5 + idx - 11). In a pair byte, bit 0 enables the even
	 * (channel 1) index and bit 1 the odd index. Every write message echoes this byte so the
	 * partner's enable bit is kept.
	 */
	private byte[] modeByte = new byte[9];

	/**
	 * Marker larger than any byte, so the first value reply for each parameter always differs from
	 * the cache and is published.
	 */
	private int defaultValue = 100000;

	/**
	 * Raw threshold byte per parameter as last received. The getters convert it to client units
	 * and the setters convert back.
	 */
	private int[] values = { defaultValue, defaultValue, defaultValue,
			defaultValue, defaultValue, defaultValue, defaultValue,
			defaultValue, defaultValue, defaultValue, defaultValue,
			defaultValue, defaultValue, defaultValue, defaultValue };

	/**
	 * Low two bits of the last rear-type reply, -1 before the first one.
	 */
	private int rearVal = -1;

	/**
	 * Published overall error flag: 1 when any entry of status equals 1, otherwise 0.
	 */
	private int alarmVal = -1;

	/**
	 * Card's 0 dBFS scaling choice, 0 to 28. It sets the threshold slider ranges and, with its
	 * high bit set, forms byte 2 of every meter frame header.
	 */
	private int _0dbfsVal = -1;

	private int monitorSelVal = -1;

	/**
	 * Meter enable as reported by the card: -1 unknown, 0 off, 1 on. checkTransmitter starts or
	 * stops the RTP stream from this value.
	 */
	private int meterEnVal = -1;

	private int meterPriorityVal = -1;

	/**
	 * Meter speed choice 0 to 2, derived as 10 minus the card's rate byte, so 10 gives 0 (Slow)
	 * and 8 gives 2 (Fast).
	 */
	private int meterFreqVal = -1;

	/**
	 * Enable byte that mode and sampling changes send while streaming is on; setStream sends the
	 * client's 0 or 1 instead.
	 */
	private static int STREAM_ON_VAL = 3;

	/**
	 * Stream enable from the card: -1 unknown, 0 off, 1 on. processAudioTransmitter combines it
	 * with testVal into the three-way aStream_E choice.
	 */
	private int streamEnVal = -1;

	/**
	 * Test sequence flag from byte 2 of the 179 reply, -1 until that reply arrives.
	 */
	private int testVal = -1;

	/**
	 * Stream mode byte from the card, echoed in stream write messages when the mode is not being
	 * changed.
	 */
	private int streamModeVal = -1;

	/**
	 * Raw sampling byte from the card; the client choice index is this value minus 3.
	 */
	private int streamFreqVal = -1;

	/**
	 * Byte 4 of the last stream reply. It is echoed unchanged as the last byte of every stream
	 * write message.
	 */
	private byte protectionByte;

	/**
	 * 1 when channel 1 and channel 2 settings are locked together. Each per-channel setter then
	 * also writes the partner channel, kept at the difference stored in the diff fields.
	 */
	private int lockChannelsVal = 0;

	/**
	 * Slider descriptors are kept in fields so process0dBFS can move their minimum and maximum in
	 * place when the scaling changes.
	 */
	MTParameter ovld1Param;
	MTParameter ovld2Param;

	MTParameter maxlevel1Param;
	MTParameter maxlevel2Param;

	MTParameter minlevel1Param;
	MTParameter minlevel2Param;

	MTParameter sil1Param;
	MTParameter sil2Param;

	/**
	 * Per channel pair i (indexes 2i and 2i+1): channel 2 minus channel 1. These are captured when
	 * the lock is switched on and adjusted whenever a locked write has to clamp the partner.
	 */
	int diffDurations[] = { -1, -1, -1, -1, -1, -1 };
	int diffOcc[] = { -1, -1, -1, -1, -1, -1 };
	int diffInterval[] = { -1, -1, -1, -1, -1, -1 };

	/**
	 * Channel 2 minus channel 1 in client units for the six threshold pairs. They are captured by
	 * getLock and adjusted by the locked setters.
	 */
	int diffOvldValue = -1;
	int diffMxLevelValue = -1;
	int diffMnLevelValue = -1;
	int diffSilenceValue = -1;
	int diffMnDynaValue = -1;
	int diffSlicingValue = -1;

	int vuMeterSelectionVal = 0;

	/**
	 * Feeds meter data to the stream. It is created only for recognized firmware and dropped by
	 * stopCommand.
	 */
	GenericRowDataProducer dataProducer;

	MTAudioMeterDataStream meterStream;
	MTRtpTransmitter transmitter;

	boolean clientStreamOn;

	/**
	 * True between a successful transmitter start and stopStream. processRALM forwards meter
	 * frames only while it is set.
	 */
	boolean tramitterStarted;

	/**
	 * Meter frame spacing chosen from the speed (150, 120 or 100). It stays -1 until the first
	 * meter reply, and until then processRALM drops frames.
	 */
	private int freqVal = -1;

	/**
	 * One shared parameter placed under "restartStream" by sendRestart to tell proxies the stream
	 * was rebuilt.
	 */
	private static MTParameter restartStreamParam = new MTParameter(
			new Integer(1), 1, true, 2);

	/**
	 * Whether the stream control slot reported by the card is this card's slot. While false,
	 * setStreamEnabled refuses to switch streaming or the test on, but switching them off still
	 * goes through.
	 */
	private boolean isMySlot = true;

	/**
	 * Builds the descriptor map clients use to render parameters; unrecognized firmware (rev -1)
	 * gets only the firmware warning descriptors. Besides returning the map, it stores the
	 * threshold sliders in fields, assigns audioToken and puts the RTSP URL straight into
	 * parameters.
	 */
	protected HashMap getParamInfos() {
		if (rev == -1)
			return getFirwareWarningInfos();

		HashMap x = new HashMap(100);
		for (int i = 0; i < configParam.length; i++)
			x
					.put(configParam[i] + "_ST_INFO",
							addOK_ErrStatus(probeParamString[i]));

		// A single slider descriptor object is shared by every parameter's _D key, and likewise
		// for occurrence and interval below.
		MTSliderInfo slInfo = new MTSliderInfo("Error Duration", 1.0, 90.0,
				1.0, 5, 10.0, "sec");
		MTParameter duration0 = new MTParameter(slInfo, 21, true, 1);

		slInfo = new MTSliderInfo("Occurrence", 1.0, 16.0, 1.0, 3, 5.0, "");
		MTParameter occurency = new MTParameter(slInfo, 21, true, 1);

		slInfo = new MTSliderInfo("Error Latch Period", 1.0, 83.0, 1.0, 5,
				5.0, "");
		MTParameter interval = new MTParameter(slInfo, 21, true, 1);

		for (int i = 0; i < configParam.length; i++) {
			x.put(configParam[i] + "_D_INFO", duration0);
			x.put(configParam[i] + "_O_INFO", occurency);
			x.put(configParam[i] + "_I_INFO", interval);
		}

		String[] strValues = { "OFF", "ON" };

		// For the six channel pairs, the even index gets a CH1 enable choice and the odd index a
		// CH2 one; the stereo checks 12 to 14 get a single "1&2" choice.
		for (int i = 0; i <= 5; i++) {
			x.put(configParam[2 * i] + "_E_INFO", addChoice("CH1", strValues));
			x.put(configParam[2 * i + 1] + "_E_INFO", addChoice("CH2",
					strValues));
		}

		for (int i = 12; i <= 14; i++)
			x.put(configParam[i] + "_E_INFO", addChoice("1&2", strValues));

		MTParameter paramZero = new MTParameter(new Integer(0), 1, true, 2);

		// Both reset choices read "Rst". Reassigning strValues[0] further down does not alter
		// these descriptors, because each MTChoice was already handed its own String.
		strValues = new String[] { "Rst", "Rst" };

		for (int i = 0; i < configParam.length; i++)
			x
					.put(configParam[i] + "_RST_INFO", addChoice("Rst",
							strValues));

		// Only the label depends on firmware. Either way, aResetAll reaches resetParameter with
		// index -1 and sends the same all-bits reset.
		if (rev > 1)
			strValues[0] = "Reset Current";
		else
			strValues[0] = "Reset All Errors";

		x.put("aResetAll_INFO", addChoice("Reset", strValues));
		x.put("aResetAll", paramZero);

		// These slider ranges are the ones process0dBFS computes for scaling 24 (overload 12 to
		// 24, max level 4 to 24, min level -16 to 4, silence -56 to -16). They are replaced once
		// the card reports its real scaling.
		String vv = "Threshold";
		ovld1Param = new MTParameter(new MTSliderInfo("CH1 " + vv, 12.0, 24.0,
				1.0, 3, 12.0, "dBu"), 21, true, 2);

		ovld2Param = new MTParameter(new MTSliderInfo("CH2 " + vv, 12.0, 24.0,
				1.0, 3, 12.0, "dBu"), 21, true, 2);

		x.put(configParam[0] + "_V_INFO", ovld1Param);
		x.put(configParam[1] + "_V_INFO", ovld2Param);

		maxlevel1Param = new MTParameter(new MTSliderInfo("CH1 " + vv, 4.0,
				24.0, 1.0, 3, 12.0, "dBu"), 21, true, 2);

		maxlevel2Param = new MTParameter(new MTSliderInfo("CH2 " + vv, 4.0,
				24.0, 1.0, 3, 12.0, "dBu"), 21, true, 2);

		x.put(configParam[2] + "_V_INFO", maxlevel1Param);
		x.put(configParam[3] + "_V_INFO", maxlevel2Param);

		minlevel1Param = new MTParameter(new MTSliderInfo("CH1 " + vv, -16.0,
				4.0, 1.0, 3, -16.0, "dBu"), 21, true, 2);

		minlevel2Param = new MTParameter(new MTSliderInfo("CH2 " + vv, -16.0,
				4.0, 1.0, 3, -16.0, "dBu"), 21, true, 2);

		x.put(configParam[4] + "_V_INFO", minlevel1Param);
		x.put(configParam[5] + "_V_INFO", minlevel2Param);

		sil1Param = new MTParameter(new MTSliderInfo("CH1 " + vv, -56.0,
				-16.0, 1.0, 3, -56.0, "dBu"), 21, true, 2);

		sil2Param = new MTParameter(new MTSliderInfo("CH2 " + vv, -56.0,
				-16.0, 1.0, 3, -56.0, "dBu"), 21, true, 2);

		x.put(configParam[6] + "_V_INFO", sil1Param);
		x.put(configParam[7] + "_V_INFO", sil2Param);

		x.put(configParam[8] + "_V_INFO", addPM(new MTSliderInfo("CH1 " + vv,
				1.0, 20.0, 1.0, 3, 1.0, "dB")));

		x.put(configParam[9] + "_V_INFO", addPM(new MTSliderInfo("CH2 " + vv,
				1.0, 20.0, 1.0, 3, 1.0, "dB")));

		x.put(configParam[10] + "_V_INFO", addPM(new MTSliderInfo("CH1 " + vv,
				1.0, 10.0, 1.0, 2, 10.0, "dB")));

		x.put(configParam[11] + "_V_INFO", addPM(new MTSliderInfo("CH2 " + vv,
				1.0, 10.0, 1.0, 2, 10.0, "dB")));

		x.put(configParam[12] + "_V_INFO", addPM(new MTSliderInfo(vv, -0.4,
				-1.0, 0.09999999999999999, 2, -0.4, "dB")));

		x.put(configParam[13] + "_V_INFO", addPM(new MTSliderInfo(vv, 0.0,
				10.0, 1.0, 2, 0.0, "")));

		x.put(configParam[14] + "_V_INFO", addPM(new MTSliderInfo(vv, 1.0,
				10.0, 1.0, 2, 0.0, "dB")));

		// 29 choices: index 0 is "0 dBu" and index i is "+i dBu", matching the 0 to 28 range
		// setDbfs accepts.
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "0 dBFS";
		chInf.choices = new MTChoice[29];
		chInf.choices[0] = new MTChoice("0 dBu", "", true);
		for (int i = 1; i < chInf.choices.length; i++)
			chInf.choices[i] = new MTChoice("+" + i + " dBu", "", true);
		x.put("a0dBFSScaling_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Monitor Selection";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("No Selection", "", true);
		chInf.choices[1] = new MTChoice("Stereo Input", "", true);
		x.put("aSel_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Save";
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice("User 1", "", true);
		chInf.choices[1] = new MTChoice("User 2", "", true);
		chInf.choices[2] = new MTChoice("User 3", "", true);
		chInf.choices[3] = new MTChoice("User 4", "", true);
		chInf.choices[4] = new MTChoice("User 5", "", true);
		x.put("dsave_USER_INFO", new MTParameter(chInf, 22, true, 2));

		// Each load key is turned by setParam into a preset byte: factory 0, users 1 to 5, then
		// dloadStudio 6, dloadSat 7 and dloadBroadcast 8.
		MTIntegerInfo loadUser1 = new MTIntegerInfo("dload_USER1");
		x.put("dload_USER1_INFO", new MTParameter(loadUser1, 24, true, 1));

		MTIntegerInfo loadUser2 = new MTIntegerInfo("dload_USER2");
		x.put("dload_USER2_INFO", new MTParameter(loadUser2, 24, true, 1));

		MTIntegerInfo loadUser3 = new MTIntegerInfo("dload_USER3");
		x.put("dload_USER3_INFO", new MTParameter(loadUser3, 24, true, 1));

		MTIntegerInfo loadUser4 = new MTIntegerInfo("dload_USER4");
		x.put("dload_USER4_INFO", new MTParameter(loadUser4, 24, true, 1));

		MTIntegerInfo loadUser5 = new MTIntegerInfo("dload_USER5");
		x.put("dload_USER5_INFO", new MTParameter(loadUser5, 24, true, 1));

		MTIntegerInfo loadst = new MTIntegerInfo("dloadStudio");
		x.put("dloadStudio_INFO", new MTParameter(loadst, 24, true, 1));

		MTIntegerInfo loadbrodcast = new MTIntegerInfo("dloadSat");
		x.put("dloadSat_INFO", new MTParameter(loadbrodcast, 24, true, 1));

		MTIntegerInfo loadsat = new MTIntegerInfo("dloadBroadcast");
		x.put("dloadBroadcast_INFO", new MTParameter(loadsat, 24, true, 1));

		MTIntegerInfo lfact = new MTIntegerInfo("dLoadFactory");
		x.put("dLoadFactory_INFO", new MTParameter(lfact, 24, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = "Enabled";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "", true);
		chInf.choices[1] = new MTChoice("ON", "", true);
		x.put("aMeter_E_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Speed";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("Slow", "", true);
		chInf.choices[1] = new MTChoice("Medium", "", true);
		chInf.choices[2] = new MTChoice("Fast", "", true);
		x.put("aMeter_freq_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Enabled";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("OFF", "", true);
		chInf.choices[1] = new MTChoice("Test Sequence", "", true);
		chInf.choices[2] = new MTChoice("Audio", "", true);
		x.put("aStream_E_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Mode";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("Stereo", "", true);
		chInf.choices[1] = new MTChoice("Mono 1", "", true);
		chInf.choices[2] = new MTChoice("Mono 2", "", true);
		x.put("aMeter_mode_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Sampling";
		chInf.choices = new MTChoice[3];
		// Sampling choices 0 to 2 correspond to card bytes 3 to 5, since setStreamFrequency adds 3
		// and processStream subtracts it.
		chInf.choices[0] = new MTChoice("16.00 KHz", "", true);
		chInf.choices[1] = new MTChoice("22.05 KHz", "", true);
		chInf.choices[2] = new MTChoice("24 KHz", "", true);
		x.put("aStream_freq_INFO", new MTParameter(chInf, 22, true, 2));

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Rear Status";
		MTStatus[] status = new MTStatus[2];
		status[0] = new MTStatus("OK", "", 1);
		status[1] = new MTStatus("No Rear", "", 1);
		stInfo.status = status;
		x.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";
		status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "OFF", 1);
		status[1] = new MTStatus("ON", "ON", 2);
		stInfo.status = status;
		x.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

		x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Alarms Status";
		status = new MTStatus[2];
		status[0] = new MTStatus("OK", "", 1);
		status[1] = new MTStatus("Error", "", 3);
		stInfo.status = status;
		x.put("dAlarmErrStatus_INFO", new MTParameter(stInfo, 23, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = "Lock";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "", true);
		chInf.choices[1] = new MTChoice("ON", "", true);
		x.put("aLockChannels_INFO", new MTParameter(chInf, 22, true, 2));

		x.put("aLockChannels", new MTParameter(new Integer(lockChannelsVal),
				1, true, 2));

		// The URL combines the local host address with audioToken, which is data.token plus "_A".
		// The same token names the RTP transmitter and the RTSP sessions removed on stream
		// changes. If the address cannot be resolved, the exception is printed, audioToken keeps
		// its previous value and no URL is published.
		try {
			String address = InetAddress.getLocalHost().getHostAddress();
			audioToken = data.token + "_A";
			parameters.put("rtspURL_Audio", new MTParameter(
					"rtsp://" + address + "/" + audioToken, 4, true, 1));

		} catch (Exception e) {
			e.printStackTrace();
		}

		MTParamInfo stringInfo = new MTParamInfo("Audio");
		x.put("rtspURL_Audio_INFO", new MTParameter(stringInfo, 24, true, 1));

		stringInfo = new MTParamInfo("serialNumber");
		x.put("serialNumber_INFO", new MTParameter(stringInfo, 24, true, 1));

		x.put("serialNumber", new MTParameter("N/A", 1, true, 1));

		// rev is 1 to 4 here, because rev -1 returned earlier.
		x.put("fwRev", ServiceConstants.IntegerParams[rev]);

		return x;
	}

	MTParameter addPM(MTSliderInfo sl) {
		return new MTParameter(sl, 21, true, 2);
	}

	/**
	 * Firmware class set in doExtraInit: -1 unknown, 1 for major 0 or 1, 2 for major 2, 3 for
	 * major 3 or more with middle 0, and 4 for major 3 or more with middle 1 or more. For example,
	 * 3.1.0 gives 4 and 4.0 gives 3.
	 */
	int rev = -1;

	/**
	 * Order matters: MSB parameters need only data.slot, while the version must be parsed before
	 * rev is chosen. rev in turn selects the lookup service type and decides whether the streaming
	 * objects and alarms are built and init is run.
	 */
	protected void doExtraInit() {
		initializeMSBParameters();
		parseVersion();
		if (majorVersion >= 3) {
			rev = 3;
			if (middleVersion >= 1)
				rev = 4;

		} else if (majorVersion == 2)
			rev = 2;
		else if (majorVersion == 1 || majorVersion == 0)
			rev = 1;
		else
			rev = -1;

		// Five lookup entries. Only the service type string depends on firmware, with separate
		// values for rev 1, rev 2 and above, and unrecognized firmware.
		Entry[] tmp = new Entry[5];
		tmp[0] = new Name("ACP-1721");
		tmp[1] = new Comment("Analog Audio Probe");
		if (rev == 1)
			tmp[2] = new BasicServiceType("densite.ACP1721_30");
		else if (rev >= 2)
			tmp[2] = new BasicServiceType("densite.ACP1721_30_2");
		else
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");

		tmp[3] = new MirandaServiceStatus("OK");

		tmp[4] = new ServiceInfo("ACP-1721",
				"Miranda Technologies Inc.", "Miranda Technologies Inc.",
				"2.00", "ACP-1721", "0649-9900-105 (fw: " + firmware_version
						+ ")");

		entrys = tmp;
		if (rev != -1) {

			dataProducer = new GenericRowDataProducer(this);

			meterStream = new MTAudioMeterDataStream(dataProducer);
			// From rev 2 on, a per-card directory is created for latch and persisted data, and
			// both meter keys are seeded with 0 so a save before any meter reply writes both of
			// them.
			if (rev >= 2) {
				LatchUtilities.createDirectoryForCard(data.token);
				dataToSave.put("aMeter_E", new Integer(0));
				dataToSave.put("aMeter_freq", new Integer(0));
			}

			initAlarms();

			init();
		}
	}

	/**
	 * Creates one critical overall-status alarm per configParam_ST entry, registered in
	 * mapAccessAlarms. They are grouped in a fixed order: silence, min level, max level, overload,
	 * min dynamics, phase, slicing, stereo width, imbalance, then the card LED alarm.
	 */
	private void initAlarms() {
		String device = "ACP-1721";

		for (int i = 0; i < configParam_ST.length; i++)
			logID_status[i] = ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(configParam_ST[i],
							probeParamString[i], device, mapAccessAlarms);

		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

		alarmGrp.addLeafAlarm(logID_status[6]);
		alarmGrp.addLeafAlarm(logID_status[7]);
		alarmGrp.addLeafAlarm(logID_status[4]);
		alarmGrp.addLeafAlarm(logID_status[5]);
		alarmGrp.addLeafAlarm(logID_status[2]);
		alarmGrp.addLeafAlarm(logID_status[3]);
		alarmGrp.addLeafAlarm(logID_status[0]);
		alarmGrp.addLeafAlarm(logID_status[1]);
		alarmGrp.addLeafAlarm(logID_status[8]);
		alarmGrp.addLeafAlarm(logID_status[9]);
		alarmGrp.addLeafAlarm(logID_status[12]);
		alarmGrp.addLeafAlarm(logID_status[10]);
		alarmGrp.addLeafAlarm(logID_status[11]);
		alarmGrp.addLeafAlarm(logID_status[13]);
		alarmGrp.addLeafAlarm(logID_status[14]);
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler
				.createLedStatusAlarm(device));
		// The LED alarm is added to mapAccessAlarms by hand, so it can be found by key like the
		// per-parameter alarms.
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

		if (rev < 4) {
			// LED status not supported by this firmware
			cardLedAlarm.setName(cardLedAlarm.getName()
					+ " [ Not Supported with firmware " + data.firmware_version
					+ " . Need >= 3.1.0 ]");
			cardLedAlarm.setCurrentStatus((byte) -1);
		}
		// The group is published as a parameter so clients receive it, and processPostInit later
		// binds it to the alarm handler.
		parameters.put("dServiceAlarmGroup", alarmGrp);
	}

	/**
	 * After the superclass stops, the transmitter is disposed and any failure is printed.
	 * dataProducer is then dropped.
	 */
	protected void stopCommand() {
		super.stopCommand();
		try {
			if (transmitter != null)
				transmitter.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dataProducer = null;
	}

	/**
	 * Consumer arrival and departure change nothing here; the transmitter is started and stopped
	 * only from the meter state.
	 */
	public void consumerAdded(MTRawDataConsumer consumer) {
	}

	public void consumerRemoved(MTRawDataConsumer consumer) {
	}

	/**
	 * Starts the stream when the card reports the meter on and no transmitter runs, and stops it
	 * when the card reports off while one runs. With meterEnVal still -1 neither branch applies.
	 */
	private void checkTransmitter() {
		if (meterEnVal == 1 && !tramitterStarted) {
			startALM_MP3Stream(false);
		} else if (meterEnVal == 0 && tramitterStarted) {
			try {
				stopStream();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The flag is cleared before stopping, so processRALM stops feeding frames even if stop or
	 * dispose throws.
	 */
	private void stopStream() {
		try {
			tramitterStarted = false;
			transmitter.stop();
			transmitter.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new transmitter named by audioToken is built over meterStream each time. The started flag
	 * is set only if init and start both succeed, but the restart notice is sent on request either
	 * way.
	 */
	private void startALM_MP3Stream(boolean sendRestart) {
		try {
			transmitter = MTRtpTransmitter.newInstance(audioToken, meterStream);
			transmitter.init();
			transmitter.start();
			tramitterStarted = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (sendRestart)
			sendRestart();
	}

	/**
	 * Two-state status descriptor: index 0 "OK" and index 1 "ERROR", matching the 0/1 error bits
	 * published under configParam_ST keys.
	 */
	private MTParameter addOK_ErrStatus(String title) {
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = title;
		MTStatus[] status = new MTStatus[2];
		status[0] = new MTStatus("OK", null, 1);
		status[1] = new MTStatus("ERROR", null, 3);
		stInfo.status = status;

		return new MTParameter(stInfo, 23, true, 1);
	}

	/**
	 * One choice per label in values, in order, so the choice index equals the array index.
	 */
	private MTParameter addChoice(String title, String[] values) {
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = title;
		chInf.choices = new MTChoice[values.length];
		for (int i = 0; i < values.length; i++)
			chInf.choices[i] = new MTChoice(values[i], "", true);
		return new MTParameter(chInf, 22, true, 2);
	}

	/**
	 * Setting commands sent to a fresh card. Each upcode is the first two message bytes read as a
	 * 16-bit number (0x1042 = 4162). All firmware gets the meter command, whose 10 is the rate
	 * byte setMeterFrequency sends for speed choice 0. rev 2 and above also get a stream command,
	 * with enable 0, mode 1 and sampling byte 3, and a test command shaped like setTest(0).
	 */
	protected MTDensiteCommand[] getInitialSetCommands() {
		int idx = 0;
		MTDensiteCommand[] initialCommands;
		if (rev == 1)
			initialCommands = new MTDensiteCommand[1];
		else
			initialCommands = new MTDensiteCommand[3];

		initialCommands[idx] = new MTDensiteCommand();
		byte[] msg = { 0x10, 0x42, 0x00, 10 };
		initialCommands[idx].message = msg;
		initialCommands[idx].upcode = 4162;
		initialCommands[idx].commandType = 20;

		idx++;
		if (rev >= 2) {
			initialCommands[idx] = new MTDensiteCommand();
			msg = new byte[] { 0x10, 0x52, 0x00, 0x01, 0x03, 0x00, 0x00 };
			initialCommands[idx].message = msg;
			initialCommands[idx].upcode = 4178;
			initialCommands[idx].commandType = 20;

			idx++;

			initialCommands[idx] = new MTDensiteCommand();
			msg = new byte[] { 0x00, (byte) 0xB4, 0x00, 0x00, 0x00 };
			initialCommands[idx].message = msg;
			initialCommands[idx].upcode = 180;
			initialCommands[idx].commandType = 20;

			idx++;
		}
		return initialCommands;
	}

	/**
	 * Query commands whose replies fill the caches; each reply returns with the opcode one higher
	 * (see getReceptionOpcode). The array holds 7 fixed queries plus one per parameter, and two
	 * more from rev 2 on, so idx must end equal to its length.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		int idx = 0;
		MTDensiteCommand[] initialCommands = null;
		if (rev == 1)
			initialCommands = new MTDensiteCommand[7 + densiteCommandParam.length];
		else
			initialCommands = new MTDensiteCommand[9 + densiteCommandParam.length];

		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x00, 0x08 };
		initialCommands[idx].upcode = 8;
		initialCommands[idx].commandType = 10;

		idx++;

		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x10, 0x00 };
		initialCommands[idx].upcode = 4096;
		initialCommands[idx].commandType = 10;

		idx++;

		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x00, (byte) 0xB5 };
		initialCommands[idx].upcode = 181;
		initialCommands[idx].commandType = 10;

		idx++;

		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x00, (byte) 0xB2 };
		initialCommands[idx].upcode = 178;
		initialCommands[idx].commandType = 10;

		idx++;

		// Monitor selection
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x00, 0x2D };
		initialCommands[idx].upcode = 45;
		initialCommands[idx].commandType = 10;

		idx++;

		// Meter status

		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x10, 0x40 };
		initialCommands[idx].upcode = 4160;
		initialCommands[idx].commandType = 10;

		idx++;

		// Stream status

		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x10, 0x50 };
		initialCommands[idx].upcode = 4176;
		initialCommands[idx].commandType = 10;

		idx++;

		// One 4112 query per parameter, carrying that parameter's selector. Each 4113 reply fills
		// modes, values, durations, occurencies and intervals for that index.
		for (int i = 0; i < densiteCommandParam.length; i++) {
			initialCommands[idx] = new MTDensiteCommand();
			initialCommands[idx].message = new byte[] { 0x10, 0x10,
					(byte) densiteCommandParam[i] };
			initialCommands[idx].upcode = 4112;
			initialCommands[idx].commandType = 10;
			idx++;
		}

		// The status-update and serial-number queries come after the status and parameter queries.
		// Their replies set latchParams and modes[0], which processStatusUpdate needs before it
		// does anything.
		if (rev > 1) {
			initialCommands[idx] = new MTDensiteCommand();
			initialCommands[idx].message = new byte[] { 0x10, 0x07 };
			initialCommands[idx].upcode = 4103;
			initialCommands[idx].commandType = 10;
			idx++;

			initialCommands[idx] = new MTDensiteCommand();
			initialCommands[idx].message = new byte[] { 0x01, 0x03 };
			initialCommands[idx].upcode = 259;
			initialCommands[idx].commandType = 10;
			idx++;
		}

		return initialCommands;
	}

	/**
	 * Maps each query opcode to its reply opcode, always one higher; any other opcode gives -1.
	 */
	protected int getReceptionOpcode(int opc) {

		switch (opc) {
		case 8:
			return 9;
		case 45:
			return 46;
		case 178:
			return 179;
		case 181:
			return 182;
		case 259:
			return 260;
		case 4096:
			return 4097;
		case 4103:
			return 4104;
		case 4112:
			return 4113;
		case 4160:
			return 4161;
		case 4176:
			return 4177;
		}
		return -1;
	}

	/**
	 * Routes each reply by opcode to its handler; the result reports whether exMap gained changes.
	 * processRALM and processProfileData always return false, because they pass data to the meter
	 * stream or to a waiting profile request instead. Opcode 4097 goes to the plain status handler
	 * for rev 1 and to the latch handler otherwise.
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		switch (message.upcode) {
		case -2:
			return getControlSlot(message, exMap);
		case 9:
			return processRearType(message, exMap);
		case 46:
			return processMonitorSelection(message, exMap);
		case 179:
			return processTestVal(message, exMap);
		case 182:
			return process0dBFS(message, exMap);
		case 260:
			return processSerialNumber(message, exMap);
		case 4097:
			if (rev == 1)
				return processStatus(message, exMap);
			return processStatusLatch(message, exMap);
		case 4104:
			return processStatusUpdate(message, exMap);
		case 4113:
			return processChannelParam(message, exMap);
		case 4147:
			return processProfileData(message, exMap);
		case 4161:
			return processMeter(message, exMap);
		case 4164:
			return processRALM(message, exMap);
		case 4177:
			return processStream(message, exMap);
		case 5066803:
			if (!tramitterStarted)
				return false;
			return false;
		}
		return false;
	}

	/**
	 * The four parts from DensiteByteParser are joined as first+second, a dash, then third+fourth;
	 * a null parse publishes nothing.
	 */
	private boolean processSerialNumber(MTDensiteCommand message, HashMap exMap) {
		String x[] = DensiteByteParser.parseSerialNumber(message.message);

		if (x != null) {
			exMap.put("serialNumber", new MTParameter(x[0] + x[1] + "-" + x[2]
					+ x[3], 1, true, 1));
			return true;
		}

		return false;
	}

	/**
	 * Byte 0 is the slot holding stream control. Both the slot and whether it is this card are
	 * published on every such message.
	 */
	private boolean getControlSlot(MTDensiteCommand message, HashMap exMap) {
		isMySlot = (message.message[0] == data.slot);
		exMap.put("dTakeStreamCtrlSlot", new MTParameter(new Integer(
				message.message[0]), 1, true, 1));
		exMap.put("dTakeStreamCtrl", new MTParameter(new Integer(
				isMySlot ? 1 : 0), 1, true, 1));
		return true;
	}

	/**
	 * Arrival time of the last meter frame accepted by processRALM.
	 */
	private long lastRecRALM;

	/**
	 * Least milliseconds between accepted meter frames, freqVal times 13; for example, speed Fast
	 * gives 100 × 13 = 1300 ms.
	 */
	private int minWait;

	/**
	 * Meter frames are dropped while no transmitter runs, while the speed is unknown, or when they
	 * arrive sooner than minWait after the last accepted frame. Accepted frames get a four-byte
	 * header (format byte, freqVal, scaling with bit 7 set, 0) and go to meterStream.
	 */
	private boolean processRALM(MTDensiteCommand message, HashMap exMap) {

		if (!tramitterStarted)
			return false;

		if (freqVal == -1)
			return false;

		long tmp = System.currentTimeMillis();
		if (tmp - lastRecRALM < minWait) {
			showDebugMessage("DATA RALM IGNORED [Min Time Supposed] " + minWait
					+ " [Received after] " + (tmp - lastRecRALM));
			return false;
		}
		lastRecRALM = tmp;

		byte[] bytes = message.message;
		// A 55-byte frame is copied unchanged behind the header, giving 59 bytes.
		if (bytes.length == 55) {
			byte nm[] = new byte[bytes.length + 4];
			System.arraycopy(bytes, 0, nm, 4, bytes.length);

			nm[0] = (byte) 0x8b;
			nm[1] = (byte) freqVal;
			nm[2] = (byte) (_0dbfsVal | 0x80);
			nm[3] = (byte) 0;

			meterStream.updateData(nm, 0, nm.length);
		} else {

			// Other frames are handled as 14 groups of four values, each repacked into five bytes.
			// For a 56-byte frame this gives 4 + 70 = 74 bytes. Example group 0x85 0x10 0x7F 0x90
			// becomes 0x05 0x10 0x7F 0x10 plus flag byte 9, since the first value's top bit lands
			// on bit 3 and the fourth value's on bit 0.
			byte nm[] = new byte[bytes.length + 14 + 4];

			// Strip the high bit of each value and pack the four flags into a fifth byte
			for (int i = 0; i < 14; i++) {
				nm[4 + 5 * i + 4] = (byte) 0;
				int k = 3;
				for (int j = 0; j < 4; j++) {
					if ((bytes[i * 4 + j] & 0x80) != 0)
						nm[4 + 5 * i + 4] |= 1 << k;
					nm[4 + 5 * i + j] = (byte) (bytes[i * 4 + j] & 0x7f);
					k--;
				}

			}

			nm[0] = (byte) 0x8e;
			nm[1] = (byte) freqVal;
			nm[2] = (byte) (_0dbfsVal | 0x80);
			nm[3] = (byte) 0;

			meterStream.updateData(nm, 0, nm.length);
		}

		return false;
	}

	/**
	 * Reply layout: byte 0 selector, 1 mode, 2 value, 3 duration, 4 occurrence, 5 interval. The
	 * selector picks the getter, and channel 0 or 1 offsets the index within a pair. The three
	 * stereo checks pass channel 0, and their getters use a fixed index.
	 */
	private boolean processChannelParam(MTDensiteCommand message, HashMap exMap) {

		byte[] bytes = message.message;

		switch (bytes[0]) {
		case 0x11:
			return getOverload(0, bytes, exMap);
		case 0x21:
			return getOverload(1, bytes, exMap);
		case 0x12:
			return getMaxLevel(0, bytes, exMap);
		case 0x22:
			return getMaxLevel(1, bytes, exMap);
		case 0x13:
			return getMinLevel(0, bytes, exMap);
		case 0x23:
			return getMinLevel(1, bytes, exMap);
		case 0x14:
			return getSilence(0, bytes, exMap);
		case 0x24:
			return getSilence(1, bytes, exMap);
		case 0x15:
			return getMinDynamic(0, bytes, exMap);
		case 0x25:
			return getMinDynamic(1, bytes, exMap);
		case 0x16:
			return getSlicing(0, bytes, exMap);
		case 0x26:
			return getSlicing(1, bytes, exMap);
		case 0x18:
			return getPhase(0, bytes, exMap);
		case 0x19:
			return getSteroWidth(0, bytes, exMap);
		case 0x1A:
			return getImbalance(0, bytes, exMap);
		}
		return false;
	}

	/**
	 * Imbalance in client units is the raw value minus 1; setImbalance adds it back. The result is
	 * true if any field of the reply changed.
	 */
	private boolean getImbalance(int channel, byte[] bytes, HashMap exMap) {
		boolean ret = false;

		if (checkExceptValue(14, bytes, exMap))
			ret = true;

		if (values[14] != bytes[2]) {
			values[14] = bytes[2];
			exMap.put(configParam[14] + "_V", new MTParameter(new Integer(
					values[14] - 1), 1, true, 2));
			ret = true;
		}

		return ret;
	}

	/**
	 * Stereo width goes to clients unchanged, as setStereoWidth sends it.
	 */
	private boolean getSteroWidth(int channel, byte[] bytes, HashMap exMap) {
		boolean ret = false;
		if (checkExceptValue(13, bytes, exMap))
			ret = true;

		if (values[13] != bytes[2]) {
			values[13] = bytes[2];
			exMap.put(configParam[13] + "_V", new MTParameter(new Integer(
					values[13]), 1, true, 2));
			ret = true;
		}

		return ret;
	}

	/**
	 * Phase in client units is raw minus 4, so raw 4 shows as choice 0; setPhase adds 4 back.
	 */
	private boolean getPhase(int channel, byte[] bytes, HashMap exMap) {
		boolean ret = false;

		if (checkExceptValue(12, bytes, exMap))
			ret = true;

		if (values[12] != bytes[2]) {
			values[12] = bytes[2];
			exMap.put(configParam[12] + "_V", new MTParameter(new Integer(
					values[12] - 4), 1, true, 2));
			ret = true;
		}

		return ret;
	}

	/**
	 * Slicing in client units is raw minus 1; setSlicing adds 1 back.
	 */
	private boolean getSlicing(int channel, byte[] bytes, HashMap exMap) {
		boolean ret = false;
		if (checkExceptValue(10 + channel, bytes, exMap))
			ret = true;

		if (values[10 + channel] != bytes[2]) {
			values[10 + channel] = bytes[2];
			exMap.put(configParam[10 + channel] + "_V", new MTParameter(
					new Integer(values[10 + channel] - 1), 1, true, 2));
			ret = true;
		}

		return ret;
	}

	/**
	 * Min dynamics in client units is raw minus 1; setMinDynamic adds 1 back.
	 */
	private boolean getMinDynamic(int channel, byte[] bytes, HashMap exMap) {
		boolean ret = false;
		if (checkExceptValue(8 + channel, bytes, exMap))
			ret = true;

		if (values[8 + channel] != bytes[2]) {
			values[8 + channel] = bytes[2];
			exMap.put(
					configParam[8 + channel] + "_V",
					new MTParameter(new Integer(values[8 + channel] - 1),
							1, true, 2));
			ret = true;
		}

		return ret;
	}

	/**
	 * Silence in client units is 80 minus raw, so raw 60 shows as 20; setSilence sends 80 minus
	 * the client value.
	 */
	private boolean getSilence(int channel, byte[] bytes, HashMap exMap) {
		boolean ret = false;
		if (checkExceptValue(6 + channel, bytes, exMap))
			ret = true;

		if (values[6 + channel] != bytes[2]) {
			values[6 + channel] = bytes[2];
			exMap.put(configParam[6 + channel] + "_V",
					new MTParameter(new Integer(80 - values[6 + channel]),
							1, true, 2));
			ret = true;
		}

		return ret;

	}

	/**
	 * Min level in client units is 40 minus raw, so raw 30 shows as 10; setMinLevel applies the
	 * same subtraction in reverse.
	 */
	private boolean getMinLevel(int channel, byte[] bytes, HashMap exMap) {
		boolean ret = false;
		if (checkExceptValue(4 + channel, bytes, exMap))
			ret = true;

		if (values[4 + channel] != bytes[2]) {
			values[4 + channel] = bytes[2];
			exMap.put(configParam[4 + channel] + "_V",
					new MTParameter(new Integer(40 - values[4 + channel]),
							1, true, 2));
			ret = true;
		}

		return ret;

	}

	/**
	 * Max level in client units is 20 minus raw; setMaxLevel sends 20 minus the client value.
	 */
	private boolean getMaxLevel(int channel, byte[] bytes, HashMap exMap) {
		boolean ret = false;
		if (checkExceptValue(2 + channel, bytes, exMap))
			ret = true;

		if (values[2 + channel] != bytes[2]) {
			values[2 + channel] = bytes[2];
			exMap.put(configParam[2 + channel] + "_V",
					new MTParameter(new Integer(20 - values[2 + channel]),
							1, true, 2));
			ret = true;
		}

		return ret;
	}

	/**
	 * Overload in client units is 12 minus raw, so raw 2 shows as 10; setOverload sends 12 minus
	 * the client value.
	 */
	private boolean getOverload(int channel, byte[] bytes, HashMap exMap) {
		boolean ret = false;
		if (checkExceptValue(0 + channel, bytes, exMap))
			ret = true;

		if (values[0 + channel] != bytes[2]) {
			values[0 + channel] = bytes[2];
			exMap.put(configParam[0 + channel] + "_V",
					new MTParameter(new Integer(12 - values[0 + channel]),
							1, true, 2));
			ret = true;
		}

		return ret;
	}

	/**
	 * The four checks are separate statements rather than one short-circuit expression, so every
	 * field is cached even when an earlier one already changed.
	 */
	private boolean checkExceptValue(int idx, byte[] bytes, HashMap exMap) {
		boolean ret = false;
		if (checkMode(idx, bytes[1], exMap))
			ret = true;
		if (checkDuration(idx, bytes[3], exMap))
			ret = true;
		if (checkOccurency(idx, bytes[4], exMap))
			ret = true;
		if (checkInterval(idx, bytes[5], exMap))
			ret = true;

		return ret;
	}

	/**
	 * Stores the raw mode byte in its modeByte slot, then derives the enable: bit 1 for odd
	 * (channel 2) indexes up to 11, bit 0 for all others. A change publishes _E and edits the
	 * MTStatusInfo held in parameters in place, which needs the _ST_INFO descriptors from
	 * getParamInfos to be there.
	 */
	private boolean checkMode(int idx, int val, HashMap exMap) {
		boolean ret = false;

		if (idx < 12)
			modeByte[idx / 2] = (byte) val;
		else {
			// For the stereo checks a raw 3 is stored as 1; bit 0 alone still carries the enable.
			if (val == 3)
				val = 1;

			// Stereo indexes 12, 13 and 14 land in slots 6, 7 and 8.
			modeByte[5 + (idx - 11)] = (byte) val;
		}

		int newMode;
		if (idx % 2 != 0 && idx <= 11) {
			newMode = ((val & 2) == 2) ? 1 : 0;
			if (modes[idx] != newMode) {
				modes[idx] = newMode;
				exMap.put(configParam[idx] + "_E", new MTParameter(new Integer(
						modes[idx]), 1, true, 2));

				MTParameter param = (MTParameter) parameters
						.get(configParam[idx] + "_ST_INFO");
				MTStatusInfo info = (MTStatusInfo) param.getValue();
				info.isActive = (newMode == 1) ? true : false;
				exMap.put(configParam[idx] + "_ST_INFO", new MTParameter(info,
						23, false, 1));

				ret = true;
			}
		} else {
			newMode = ((val & 1) == 1) ? 1 : 0;
			if (modes[idx] != newMode) {
				modes[idx] = newMode;

				exMap.put(configParam[idx] + "_E", new MTParameter(new Integer(
						modes[idx]), 1, true, 2));

				MTParameter param = (MTParameter) parameters
						.get(configParam[idx] + "_ST_INFO");
				MTStatusInfo info = (MTStatusInfo) param.getValue();
				info.isActive = (newMode == 1) ? true : false;
				exMap.put(configParam[idx] + "_ST_INFO", new MTParameter(info,
						23, false, 1));

				ret = true;
			}
		}

		if (ret) {
			// Enabling or disabling a check changes what checkLog reports for it, so the alarm is
			// re-evaluated.
			checkLog(idx);
		}

		return ret;
	}

	/**
	 * Values above 90 are stored as 90. Clients see the value minus 1 (0 to 89), the range
	 * setDuration accepts before adding 1 back.
	 */
	private boolean checkDuration(int idx, int val, HashMap exMap) {
		if (durations[idx] != val) {
			if (val > 90)
				durations[idx] = 90;
			else
				durations[idx] = val;

			exMap.put(configParam[idx] + "_D", new MTParameter(new Integer(
					durations[idx] - 1), 1, true, 2));
			return true;
		}

		return false;
	}

	/**
	 * Values above 16 are stored as 16. Clients see the value minus 1 (0 to 15), the range
	 * setOccurency accepts before adding 1 back.
	 */
	private boolean checkOccurency(int idx, int val, HashMap exMap) {
		if (occurencies[idx] != val) {
			if (val > 16)
				occurencies[idx] = 16;
			else
				occurencies[idx] = val;
			exMap.put(configParam[idx] + "_O", new MTParameter(new Integer(
					occurencies[idx] - 1), 1, true, 2));
			return true;
		}

		return false;
	}

	/**
	 * The byte arrives sign-extended, so it is masked to 0 to 255 before decoding. Values 60 to
	 * 128 and above 152 are ignored. A valid hour code has 69 subtracted; for example, 130 becomes
	 * 61, shown as "2 h" with client index 60. Minutes up to 59 are used as is.
	 */
	private boolean checkInterval(int idx, int val, HashMap exMap) {
		int v = (val & 0xff);
		if (v > 59) {
			// hour values are encoded as 129 .. 152
			if (v < (60 + 69) || v > (59 + 93))
				return false;

			v -= 69;
		}

		// The raw signed byte is compared and cached for echoing, while the decoded value goes to
		// intervalsSoft for the channel-lock differences.
		if (intervals[idx] != val) {
			intervals[idx] = val;
			intervalsSoft[idx] = v;
			String msg = v < 60 ? v + " mn" : (v - 59) + " h";
			exMap.put(configParam[idx] + "_I", new MTParameter(new Integer(
					v - 1), 1, true, 2));
			exMap.put(configParam[idx] + "_IT", new MTParameter(msg,
					4, true, 2));
			return true;
		}

		return false;
	}

	/**
	 * Folds stream and test into the aStream_E choice: stream off and test off give 0, stream off
	 * and test on give 1, and stream on gives 2 whatever the test flag.
	 */
	private void processAudioTransmitter(HashMap exMap) {
		int v = 0;
		if (streamEnVal == 0) {
			if (testVal == 0)
				v = 0;
			else
				v = 1;
		} else
			v = 2;

		exMap.put("aStream_E", new MTParameter(new Integer(v), 1, true, 1));
	}

	/**
	 * The test flag is published only once the stream state is known; otherwise the first stream
	 * reply publishes the combined choice.
	 */
	private boolean processTestVal(MTDensiteCommand message, HashMap exMap) {
		byte[] bytes = message.message;
		testVal = bytes[2];
		if (streamEnVal != -1) {
			processAudioTransmitter(exMap);
			return true;
		}
		return false;
	}

	/**
	 * Byte 0 sets the stream enable (any non-zero is on). It is republished when first known or
	 * when it flips, but only after the test flag is known. Mode and sampling are published on
	 * change, with sampling shifted down by 3, so byte 4 shows as choice 1. The protection byte is
	 * only stored, for echoing.
	 */
	private boolean processStream(MTDensiteCommand message, HashMap exMap) {
		byte[] bytes = message.message;
		int v = bytes[0];
		if (streamEnVal == -1 || (v == 0 && streamEnVal == 1)
				|| (v != 0 && streamEnVal == 0)) {
			streamEnVal = (v == 0) ? 0 : 1;
			if (testVal != -1)
				processAudioTransmitter(exMap);
		}

		if (streamModeVal != bytes[1]) {
			streamModeVal = bytes[1]; // 0 = stereo
			exMap.put("aMeter_mode", new MTParameter(new Integer(streamModeVal),
					1, true, 1));
		}

		if (streamFreqVal != bytes[2]) {
			streamFreqVal = bytes[2]; // 3 = 16.00 KHz
			exMap.put("aStream_freq", new MTParameter(new Integer(
					streamFreqVal - 3), 1, true, 1));
		}

		protectionByte = bytes[4];
		return true;
	}

	/**
	 * Only two-byte replies count: byte 0 is the enable and byte 1 the rate byte. The transmitter
	 * follows the card's reply here, not the client's request. The speed descriptor is marked
	 * active only while the meter is on, and both meter values are saved after every reply.
	 */
	private boolean processMeter(MTDensiteCommand message, HashMap exMap) {
		byte[] bytes = message.message;
		boolean ret = false;
		if (bytes.length == 2) {

			int v = bytes[0];
			if (meterEnVal == -1 || (v == 0 && meterEnVal == 1)
					|| (v != 0 && meterEnVal == 0)) {
				meterEnVal = (v == 0) ? 0 : 1;
				checkTransmitter();
				exMap.put("aMeter_E", new MTParameter(new Integer(meterEnVal),
						1, true, 1));

				MTParameter param = (MTParameter) parameters
						.get("aMeter_freq_INFO");
				MTChoiceInfo ch = (MTChoiceInfo) param.getValue();
				ch.isActive = (meterEnVal == 1);
				param.setEnabled(ch.isActive);
				exMap.put("aMeter_freq_INFO", param);
				ret = true;
			}
			if (meterEnVal == 1) {
				if (meterPriorityVal != v - 1) {
					meterPriorityVal = v - 1;
				}

				v = bytes[1];

				v = (10 - bytes[1]);

				// The speed choice maps to freqVal 150, 120 or 100, and minWait is recomputed from
				// it. For example, rate byte 9 gives choice 1, freqVal 120 and minWait 1560 ms.
				if (meterFreqVal != v) {
					meterFreqVal = v;
					if (meterFreqVal == 0)
						freqVal = 150;
					else if (meterFreqVal == 1)
						freqVal = 120;
					else if (meterFreqVal == 2)
						freqVal = 100;

					exMap.put("aMeter_freq", new MTParameter(new Integer(
							meterFreqVal), 1, true, 1));
					ret = true;
					minWait = freqVal * 13;
				}

			}
			dataToSave.put("aMeter_E", new Integer(meterEnVal));
			dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
			saveData();
		}

		return ret;
	}

	/**
	 * Accepts only one-byte replies and publishes the selection on change.
	 */
	private boolean processMonitorSelection(MTDensiteCommand message,
			HashMap exMap) {
		byte[] bytes = message.message;
		if (bytes.length != 1)
			return false;

		int v = bytes[0];

		if (monitorSelVal != v) {
			monitorSelVal = v;
			exMap.put("aSel", new MTParameter(new Integer(monitorSelVal),
					1, true, 1));
			return true;
		}

		return false;
	}

	/**
	 * A new scaling v moves the threshold slider ranges: overload v-12 to v, max level v-20 to v,
	 * min level v-40 to v-20, silence v-80 to v-40. The descriptors stored in fields are changed
	 * in place and republished. For example, v = 12 gives overload 0 to 12 and silence -68 to -28.
	 */
	private boolean process0dBFS(MTDensiteCommand message, HashMap exMap) {
		byte[] bytes = message.message;
		if (bytes.length != 1)
			return false;

		int v = bytes[0];

		if (_0dbfsVal != v) {
			_0dbfsVal = v;

			exMap.put("a0dBFSScaling", new MTParameter(new Integer(
					_0dbfsVal), 1, true, 1));

			MTSliderInfo info = (MTSliderInfo) ovld1Param.getValue();
			info.min = _0dbfsVal - 12;
			info.max = _0dbfsVal;
			exMap.put(configParam[0] + "_V_INFO", ovld1Param);

			info = (MTSliderInfo) ovld2Param.getValue();
			info.min = _0dbfsVal - 12;
			info.max = _0dbfsVal;
			exMap.put(configParam[1] + "_V_INFO", ovld2Param);

			info = (MTSliderInfo) maxlevel1Param.getValue();
			info.min = _0dbfsVal - 20;
			info.max = _0dbfsVal;
			exMap.put(configParam[2] + "_V_INFO", maxlevel1Param);

			info = (MTSliderInfo) maxlevel2Param.getValue();
			info.min = _0dbfsVal - 20;
			info.max = _0dbfsVal;
			exMap.put(configParam[3] + "_V_INFO", maxlevel2Param);

			info = (MTSliderInfo) minlevel1Param.getValue();
			info.min = _0dbfsVal - 40;
			info.max = _0dbfsVal - 20;
			exMap.put(configParam[4] + "_V_INFO", minlevel1Param);

			info = (MTSliderInfo) minlevel2Param.getValue();
			info.min = _0dbfsVal - 40;
			info.max = _0dbfsVal - 20;
			exMap.put(configParam[5] + "_V_INFO", minlevel2Param);

			info = (MTSliderInfo) sil1Param.getValue();
			info.min = _0dbfsVal - 80;
			info.max = _0dbfsVal - 40;
			exMap.put(configParam[6] + "_V_INFO", sil1Param);

			info = (MTSliderInfo) sil2Param.getValue();
			info.min = _0dbfsVal - 80;
			info.max = _0dbfsVal - 40;
			exMap.put(configParam[7] + "_V_INFO", sil2Param);

			return true;
		}

		return false;
	}

	/**
	 * Status layout for rev 1: for i from 0 to 5, bit i of byte 1 is index 2i and bit i of byte 0
	 * is index 2i+1. Bit 6 is skipped, bit 7 of byte 1 is phase, and byte 3 bits 0 and 1 are
	 * stereo width and imbalance. For example, byte 1 = 0x81 flags indexes 0 and 12. Changed bits
	 * go to dispatchAlarm directly, without consulting modes as checkLog does.
	 */
	private boolean processStatus(MTDensiteCommand message, HashMap exMap) {
		byte[] bytes = message.message;
		if (bytes.length != 4)
			return false;

		int v1 = 0;
		int v2 = 0;

		int idx = 0;
		int mult = 1;

		for (int i = 0; i < 8; i++) {
			if (i == 6) {
				mult <<= 1;
				continue;
			} else if (i == 7) {
				idx = 12;
				v1 = ((bytes[1] & mult) == 0) ? 0 : 1;

				if (status[idx] != v1) {
					status[idx] = v1;

					MTParameter paramStatus = new MTParameter(new Integer(v1),
							1, true, 1);

					exMap.put(configParam_ST[idx], paramStatus);
					dispatchAlarm(logID_status[idx], v1);
				}
			} else {
				idx = i * 2;
				v1 = ((bytes[1] & mult) == 0) ? 0 : 1;
				v2 = ((bytes[0] & mult) == 0) ? 0 : 1;
				if (status[idx] != v1) {
					status[idx] = v1;
					MTParameter paramStatus = new MTParameter(new Integer(v1),
							1, true, 1);
					exMap.put(configParam_ST[idx], paramStatus);
					dispatchAlarm(logID_status[idx], v1);
				}

				if (status[idx + 1] != v2) {
					status[idx + 1] = v2;
					MTParameter paramStatus = new MTParameter(new Integer(v2),
							1, true, 1);
					exMap.put(configParam_ST[idx + 1], paramStatus);
					dispatchAlarm(logID_status[idx + 1], v2);
				}
			}
			mult <<= 1;
		}

		v1 = ((bytes[3] & 0x1) == 0) ? 0 : 1;
		if (status[13] != v1) {
			status[13] = v1;
			MTParameter paramStatus = new MTParameter(new Integer(v1),
					1, true, 1);
			exMap.put(configParam_ST[13], paramStatus);
			dispatchAlarm(logID_status[13], v1);
		}

		v1 = ((bytes[3] & 0x2) == 0) ? 0 : 1;
		if (status[14] != v1) {
			status[14] = v1;
			MTParameter paramStatus = new MTParameter(new Integer(v1),
					1, true, 1);
			exMap.put(configParam_ST[14], paramStatus);
			dispatchAlarm(logID_status[14], v1);
		}

		// The overall flag is recomputed from all fifteen entries and published only when it
		// flips.
		v1 = 0;
		for (int i = 0; i < status.length; i++)
			if (status[i] == 1) {
				v1 = 1;
				break;
			}

		if (alarmVal != v1) {
			alarmVal = v1;
			exMap.put("dAlarmErrStatus", new MTParameter(new Integer(alarmVal),
					1, true, 1));
		}

		return true;
	}

	/**
	 * From rev 4 on, the LED bits are read before the length check, so they are handled even for
	 * replies longer than one byte. The rear type comes from the low two bits and is published as
	 * 0 for 0 and as value minus 1 otherwise, so 3 shows as 2.
	 */
	private boolean processRearType(MTDensiteCommand message, HashMap exMap) {
		byte[] bytes = message.message;
		if (rev >= 4) {
			// LED state is carried in bits 3-4
			checkLedAlarm(cardLedAlarm,
					getLedNativeValue((message.message[0] >> 3) & 3), exMap);
		}

		if (bytes.length != 1)
			return false;

		int v = (bytes[0] & 3);

		if (rearVal != v) {
			rearVal = v;
			exMap.put("dRearType", new MTParameter(new Integer(
					rearVal == 0 ? 0 : rearVal - 1), 1, true, 1));
		}

		return true;
	}

	/**
	 * Per parameter, the time in milliseconds it was last seen in error, or -1 when the first
	 * reading showed no error. It stays null until the first 4097 reply on rev 2 and above, and
	 * processStatusUpdate waits for it.
	 */
	private long[] latchParams;

	/**
	 * Meter settings written to persistent storage by saveData and read back in processPostInit.
	 */
	private HashMap dataToSave = new HashMap();

	/**
	 * Only the first status reply is used: it records timestamps with the same bit layout as
	 * processStatus and publishes nothing. Later replies are ignored once latchParams exists.
	 */
	private boolean processStatusLatch(MTDensiteCommand message, HashMap exMap) {
		if (latchParams != null)
			return false;

		latchParams = new long[15];
		byte[] bytes = message.message;

		int v1 = 0;
		int v2 = 0;
		int idx = 0;
		int mult = 1;

		for (int i = 0; i < 8; i++) {
			if (i == 6) {
				mult <<= 1;
				continue;
			} else if (i == 7) {
				idx = 12;
				v1 = ((bytes[1] & mult) == 0) ? 0 : 1;
				if (v1 == 1)
					latchParams[idx] = System.currentTimeMillis();
				else
					latchParams[idx] = -1;
			} else {
				idx = i * 2;
				v1 = ((bytes[1] & mult) == 0) ? 0 : 1;
				v2 = ((bytes[0] & mult) == 0) ? 0 : 1;

				if (v1 == 1)
					latchParams[idx] = System.currentTimeMillis();
				else
					latchParams[idx] = -1;

				if (v2 == 1)
					latchParams[idx + 1] = System.currentTimeMillis();
				else
					latchParams[idx + 1] = -1;
			}
			mult <<= 1;
		}

		v1 = ((bytes[3] & 1) == 0) ? 0 : 1;
		if (v1 == 1)
			latchParams[13] = System.currentTimeMillis();
		else
			latchParams[13] = -1;

		v1 = ((bytes[3] & 2) == 0) ? 0 : 1;
		if (v1 == 1)
			latchParams[14] = System.currentTimeMillis();
		else
			latchParams[14] = -1;

		return false;
	}

	/**
	 * Incremental status layout: byte 0 bits 0 to 7 are indexes 0 to 7, byte 1 bits 0 to 3 are 8
	 * to 11, bits 4 and 5 are skipped, bits 6 and 7 are 12 and 13, and byte 2 bit 0 is 14. Alarms
	 * go through checkLog, which respects the enable state. A timestamp is refreshed only on a
	 * change to 1, so a cleared error keeps its last time.
	 */
	private boolean processStatusUpdate(MTDensiteCommand message, HashMap exMap) {
		if (latchParams != null && modes[0] != -1) {
			int v, mult;
			mult = 1;
			int paramIndex = 0;
			for (int i = 0; i < 8; i++) {
				v = ((message.message[0] & mult) == 0) ? 0 : 1;
				if (status[paramIndex] != v) {
					status[paramIndex] = v;
					MTParameter paramStatus = new MTParameter(new Integer(v),
							1, true, 1);
					exMap.put(configParam_ST[paramIndex], paramStatus);
					checkLog(paramIndex);
					if (v == 1) {
						latchParams[paramIndex] = System.currentTimeMillis();
					}
				}
				mult *= 2;
				paramIndex++;
			}

			mult = 1;
			for (int i = 0; i < 8; i++) {
				if (i == 4 || i == 5) {
					mult *= 2;
					continue;
				}
				v = ((message.message[1] & mult) == 0) ? 0 : 1;
				if (status[paramIndex] != v) {
					status[paramIndex] = v;
					MTParameter paramStatus = new MTParameter(new Integer(v),
							1, true, 1);
					exMap.put(configParam_ST[paramIndex], paramStatus);
					checkLog(paramIndex);
					if (v == 1) {
						latchParams[paramIndex] = System.currentTimeMillis();
					}
				}
				mult *= 2;
				paramIndex++;

			}

			v = ((message.message[2] & 1) == 0) ? 0 : 1;
			if (status[paramIndex] != v) {
				status[paramIndex] = v;
				MTParameter paramStatus = new MTParameter(new Integer(v),
						1, true, 1);
				exMap.put(configParam_ST[paramIndex], paramStatus);
				checkLog(paramIndex);
				if (v == 1) {
					latchParams[paramIndex] = System.currentTimeMillis();
				}
			}
			int v1 = 0;
			for (int i = 0; i < status.length; i++)
				if (status[i] == 1) {
					v1 = 1;
					break;
				}

			if (alarmVal != v1) {
				alarmVal = v1;
				exMap.put("dAlarmErrStatus", new MTParameter(new Integer(
						alarmVal), 1, true, 1));
			}
			return true;
		}
		return false;
	}

	/**
	 * Routes a client write by key. "setLatch" prefixed keys are matched first; fixed keys go to
	 * their handlers, and _RST keys are tried before the generic path. Everything else is split by
	 * findParam into parameter index and field kind. Non-string keys are ignored.
	 */
	protected void setParam(Object paramID, String type, Object val) {
		if (paramID != null && paramID instanceof String) {
			String key = (String) paramID;
			if (key.startsWith("setLatch")) {
				saveClientConfig(key.substring("setLatch".length()),
						(int[][]) val);
				return;
			}

			if (key.equals("a0dBFSScaling")) {
				setDbfs(key, type, val);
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
				int v = ((Integer) val).intValue();
				save(key, v);
			} else if (key.equals("aLockChannels")) {
				getLock(type, val);
			} else if (key.equalsIgnoreCase("dTakeStreamCtrl")) {
				setControlSlot(val, type, key);
				return;
			} else if (key.endsWith("_RST")) {
				int idx = -1;
				for (int i = 0; i < configParam.length; i++)
					if (key.startsWith(configParam[i])) {
						idx = i;
						break;
					}

				if (idx == -1)
					return;

				resetParameter(key, idx);
				return;
			} else if (key.equals("aResetAll")) {
				resetParameter(key, -1);
			} else if (key.equals("dProfile")) {
				setProfileData((MTProfileData) val);
			} else {
				int[] idx = findParam(key);
				if (idx != null) {
					switch (idx[1]) {
					case 0: // MODE
						setMode(idx[0], type, val);
						// Turning a check on also sends a status-update query, so its current
						// error bit is read and logged.
						if (((Integer) val).intValue() == 1) {
							setCommand(4103, new byte[] { 0x10, 0x07 },
									"MesStat", true);
						}
						break;
					case 1: // Values
						setVal(idx[0], type, val);
						break;
					case 2: // Duration
						setDuration(idx[0], type, val);
						break;
					case 3: // Occurency
						setOccurency(idx[0], type, val);
						break;
					case 4: // Interval
						setInterval(idx[0], type, val);
						break;
					}

				}
			}
		}
	}

	/**
	 * The upcode 65535 matches the first two bytes, 0xFF 0xFF.
	 */
	private void setControlSlot(Object val, String type, String key) {
		int v = ((Integer) val).intValue();

		byte[] msg = new byte[3];
		msg[0] = (byte) 255;
		msg[1] = (byte) 255;
		msg[2] = (byte) v; // 0 for off, 255 for control (slot #)
		setCommand(65535, msg, key, false);
	}

	/**
	 * Clears latched errors with opcode 4098. Bytes 2 to 5 are bitmasks in the processStatus
	 * layout: channel 1 of a pair uses bit idx/2 of byte 3 and channel 2 the same bit of byte 2.
	 * Phase is bit 7 of byte 3, and stereo width and imbalance are bits 0 and 1 of byte 5. For
	 * example, index 5 sets byte 2 to 0x04. Reset-all sets every such bit (0xBF skips bit 6).
	 */
	private void resetParameter(String key, int idx) {
		byte[] msg = new byte[6];
		msg[0] = 0x10;
		msg[1] = 0x02;
		if (idx == -1) {
			msg[2] = (byte) 0xbf;
			msg[3] = (byte) 0xbf;
			msg[4] = (byte) 0x03;
			msg[5] = (byte) 0x03;
		} else if (idx <= 11) {
			if (idx % 2 == 0)
				msg[3] = (byte) (1 << (idx / 2));
			else
				msg[2] = (byte) (1 << (idx / 2));
		} else if (idx == 12)
			msg[3] = (byte) (1 << 7);
		else if (idx == 13)
			msg[5] = 1;
		else if (idx == 14)
			msg[5] = 2;

		setCommand(4098, msg, key, false);
	}

	/**
	 * Switching the lock on snapshots each pair's channel 2 minus channel 1. Thresholds are
	 * compared in client units, so raw overloads 2 and 5 (client 10 and 7) give -3. It then
	 * publishes the state and, if only one channel of a pair is enabled, enables the other before
	 * asking for a status update.
	 */
	protected void getLock(String type, Object val) {
		int v = ((Integer) val).intValue();

		if (lockChannelsVal != v) {
			lockChannelsVal = v;

			if (v == 1) {
				int xx = 0;
				int i;
				for (i = 0; i < diffDurations.length; i++) {
					xx = i * 2;
					diffDurations[i] = durations[xx + 1] - durations[xx];
					diffOcc[i] = occurencies[xx + 1] - occurencies[xx];
					diffInterval[i] = intervalsSoft[xx + 1]
							- intervalsSoft[xx];
				}

				diffOvldValue = 12 - values[1] - (12 - values[0]);
				diffMxLevelValue = 20 - values[3] - (20 - values[2]);
				diffMnLevelValue = 40 - values[5] - (40 - values[4]);

				diffSilenceValue = 80 - values[7] - (80 - values[6]);
				diffMnDynaValue = values[9] - values[8];
				diffSlicingValue = values[11] - values[10];
			}

			MTParameter param = new MTParameter(new Integer(lockChannelsVal),
					1, true, 2);

			// The table is also used by sendRestart, so writes to it hold its lock.
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("aLockChannels", param);
			}
			notifyProxy();

			parameters.put("aLockChannels", param);

			if (v == 1) {
				Integer value = new Integer(1);
				for (int i = 0; i < 12; i += 2) {
					if (modes[i] != modes[i + 1])
						if (modes[i] == 1)
							setMode(i + 1, "SET", value);
						else
							setMode(i, "SET", value);
				}
				setCommand(4103, new byte[] { 0x10, 0x07 }, "MesStat", true);
			}
		}
	}

	/**
	 * Accepts choices 0 to 4 and writes them to user presets 1 to 5.
	 */
	private void save(String key, int value) {
		if (value < 0 || value > 4)
			return;

		byte[] msg = new byte[3];
		msg[0] = 0x10;
		msg[1] = 0x31;
		msg[2] = (byte) (value + 1);
		setCommand(4145, msg, key, false);
	}

	/**
	 * The preset byte is sent as given: 0 for factory, 1 to 5 for users, 6 to 8 for the named
	 * presets.
	 */
	private void load(String key, int value) {
		byte[] msg = new byte[3];
		msg[0] = 0x10;
		msg[1] = 0x30;
		msg[2] = (byte) value;
		setCommand(4144, msg, key, false);
	}

	/**
	 * Builds the new mode byte while keeping the partner's bit. An even index clears or sets bit 0
	 * and keeps bit 1; an odd index does the reverse. For example, cached 0x02 with channel 1
	 * switched on gives 0x03. The range check applies only to "SET" requests, and the other fields
	 * are echoed from the caches.
	 */
	private void setMode(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1)
				return;
		}

		int idxMode = -1;

		if (idx <= 11) {
			idxMode = idx / 2;
			if (idx % 2 == 0)
				if (tmp == 0)
					tmp = modeByte[idxMode] & 2;
				else
					tmp = modeByte[idxMode] | 1;
			else if (tmp == 0)
				tmp = modeByte[idxMode] & 1;
			else
				tmp = modeByte[idxMode] | 2;
		} else {
			idxMode = 5 + (idx - 11);
			if (tmp == 0)
				tmp = modeByte[idxMode] & 2;
			else
				tmp = modeByte[idxMode] | 1;
		}

		byte[] msg = new byte[8];
		msg[0] = 0x10;
		msg[1] = 0x12;
		msg[2] = (byte) densiteCommandParam[idx];
		msg[3] = (byte) tmp;

		msg[4] = (byte) values[idx];
		msg[5] = (byte) durations[idx];
		msg[6] = (byte) occurencies[idx];
		msg[7] = (byte) intervals[idx];

		String key = configParam[idx] + "_E";

		setCommand(4114, msg, key, false);
	}

	/**
	 * Client index 0 to 82 is encoded as value + 1, plus 69 above 59, the inverse of
	 * checkInterval; for example, 60 gives 61 and then 130. When locked, the partner is this value
	 * plus or minus the stored difference, clamped to 0 to 82. The difference is reset to what was
	 * actually applied, so with difference 5 and channel 1 set to 80 the partner becomes 82 and
	 * the difference 2.
	 */
	private void setInterval(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 82)
				return;
		}

		int otherIndex = -1;
		int otherVal = 0;

		if (idx <= 11 && lockChannelsVal == 1) {
			int idxMiddle = idx >> 1;
			if (idx % 2 == 0) {
				otherIndex = idx + 1;
				otherVal = diffInterval[idxMiddle] + tmp;
				if (otherVal < 0)
					otherVal = 0;
				else if (otherVal > 82)
					otherVal = 82;
				diffInterval[idxMiddle] = otherVal - tmp;
			} else {
				otherIndex = idx - 1;
				otherVal = tmp - diffInterval[idxMiddle];
				if (otherVal < 0)
					otherVal = 0;
				else if (otherVal > 82)
					otherVal = 82;
				diffInterval[idxMiddle] = tmp - otherVal;
			}
			otherVal += 1;
			if (otherVal > 59)
				otherVal += 69;
		}

		tmp += 1;
		if (tmp > 59)
			tmp += 69;

		byte[] msg = new byte[8];
		msg[0] = 0x10;
		msg[1] = 0x12;
		msg[2] = (byte) densiteCommandParam[idx];
		msg[3] = modeByte[idx < 12 ? idx / 2 : 5 + (idx - 11)];
		msg[4] = (byte) values[idx];
		msg[5] = (byte) durations[idx];
		msg[6] = (byte) occurencies[idx];
		msg[7] = (byte) tmp;

		String key = configParam[idx] + "_I";
		setCommand(4114, msg, key, false);

		if (otherIndex != -1) {
			msg = new byte[8];
			msg[0] = 0x10;
			msg[1] = 0x12;
			msg[2] = (byte) densiteCommandParam[otherIndex];
			msg[3] = modeByte[otherIndex < 12 ? otherIndex / 2 : 5 + (otherIndex - 11)];
			msg[4] = (byte) values[otherIndex];
			msg[5] = (byte) durations[otherIndex];
			msg[6] = (byte) occurencies[otherIndex];
			msg[7] = (byte) otherVal;
			key = configParam[otherIndex] + "_D";
			setCommand(4114, msg, key, false);
		}
	}

	/**
	 * A "SET" value of 0 to 89 becomes 1 to 90 before sending; other request types are sent as
	 * given. When locked, the partner follows at the stored difference, clamped to 1 to 90, and
	 * the difference is reset to what was applied.
	 */
	private void setDuration(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 89)
				return;
			tmp += 1;
		}

		int otherIndex = -1;
		int otherVal = 0;

		if (idx <= 11 && lockChannelsVal == 1) {
			int idxMiddle = idx >> 1;
			if (idx % 2 == 0) {
				otherIndex = idx + 1;
				otherVal = diffDurations[idxMiddle] + tmp;
				if (otherVal < 1)
					otherVal = 1;
				else if (otherVal > 90)
					otherVal = 90;
				diffDurations[idxMiddle] = otherVal - tmp;
			} else {
				otherIndex = idx - 1;
				otherVal = tmp - diffDurations[idxMiddle];
				if (otherVal < 1)
					otherVal = 1;
				else if (otherVal > 90)
					otherVal = 90;
				diffDurations[idxMiddle] = tmp - otherVal;
			}
		}

		byte[] msg = new byte[8];
		msg[0] = 0x10;
		msg[1] = 0x12;
		msg[2] = (byte) densiteCommandParam[idx];
		msg[3] = modeByte[idx < 12 ? idx / 2 : 5 + (idx - 11)];
		msg[4] = (byte) values[idx];
		msg[5] = (byte) tmp;
		msg[6] = (byte) occurencies[idx];
		msg[7] = (byte) intervals[idx];

		String key = configParam[idx] + "_D";
		setCommand(4114, msg, key, false);

		if (otherIndex != -1) {
			msg = new byte[8];
			msg[0] = 0x10;
			msg[1] = 0x12;
			msg[2] = (byte) densiteCommandParam[otherIndex];
			msg[3] = modeByte[otherIndex < 12 ? otherIndex / 2 : 5 + (otherIndex - 11)];
			msg[4] = (byte) values[otherIndex];
			msg[5] = (byte) otherVal;
			msg[6] = (byte) occurencies[otherIndex];
			msg[7] = (byte) intervals[otherIndex];
			key = configParam[otherIndex] + "_D";
			setCommand(4114, msg, key, false);
		}
	}

	/**
	 * A "SET" value of 0 to 15 becomes 1 to 16 before sending. When locked, the partner follows at
	 * the stored difference, clamped to 1 to 16, and the difference is reset to what was applied.
	 */
	private void setOccurency(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 15)
				return;

			tmp += 1;
		}

		int otherIndex = -1;
		int otherVal = 0;

		if (idx <= 11 && lockChannelsVal == 1) {
			int idxMiddle = idx >> 1;
			if (idx % 2 == 0) {
				otherIndex = idx + 1;
				otherVal = diffOcc[idxMiddle] + tmp;
				if (otherVal < 1)
					otherVal = 1;
				else if (otherVal > 16)
					otherVal = 16;
				diffOcc[idxMiddle] = otherVal - tmp;
			} else {
				otherIndex = idx - 1;
				otherVal = tmp - diffOcc[idxMiddle];
				if (otherVal < 1)
					otherVal = 1;
				else if (otherVal > 16)
					otherVal = 16;
				diffOcc[idxMiddle] = tmp - otherVal;
			}
		}

		byte[] msg = new byte[8];
		msg[0] = 0x10;
		msg[1] = 0x12;
		msg[2] = (byte) densiteCommandParam[idx];
		msg[3] = modeByte[idx < 12 ? idx / 2 : 5 + (idx - 11)];
		msg[4] = (byte) values[idx];
		msg[5] = (byte) durations[idx];
		msg[6] = (byte) tmp;
		msg[7] = (byte) intervals[idx];

		String key = configParam[idx] + "_O";
		setCommand(4114, msg, key, false);

		if (otherIndex != -1) {
			msg = new byte[8];
			msg[0] = 0x10;
			msg[1] = 0x12;
			msg[2] = (byte) densiteCommandParam[otherIndex];
			msg[3] = modeByte[otherIndex < 12 ? otherIndex / 2 : 5 + (otherIndex - 11)];
			msg[4] = (byte) values[otherIndex];
			msg[5] = (byte) durations[otherIndex];
			msg[6] = (byte) otherVal;
			msg[7] = (byte) intervals[otherIndex];
			key = configParam[otherIndex] + "_O";
			setCommand(4114, msg, key, false);
		}
	}

	/**
	 * Routes a _V write by parameter index; each pair shares one setter that uses the index to
	 * pick its channel.
	 */
	private void setVal(int idx, String type, Object val) {
		switch (idx) {
		case 0:
		case 1:
			setOverload(idx, type, val);
			break;
		case 2:
		case 3:
			setMaxLevel(idx, type, val);
			break;
		case 4:
		case 5:
			setMinLevel(idx, type, val);
			break;
		case 6:
		case 7:
			setSilence(idx, type, val);
			break;
		case 8:
		case 9:
			setMinDynamic(idx, type, val);
			break;
		case 10:
		case 11:
			setSlicing(idx, type, val);
			break;
		case 12:
			setPhase(idx, type, val);
			break;
		case 13:
			setStereoWidth(idx, type, val);
			break;
		case 14:
			setImbalance(idx, type, val);
			break;
		}
	}

	/**
	 * Accepts 0 to 10 and sends value + 1. Imbalance has no partner channel, so the lock does not
	 * apply.
	 */
	private void setImbalance(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 10)
				return;
		}
		byte[] msg = new byte[8];
		msg[0] = 0x10;
		msg[1] = 0x12;
		msg[2] = (byte) densiteCommandParam[idx];
		msg[3] = modeByte[idx < 12 ? idx / 2 : 5 + (idx - 11)];

		msg[4] = (byte) (tmp + 1);
		msg[5] = (byte) durations[idx];
		msg[6] = (byte) occurencies[idx];
		msg[7] = (byte) intervals[idx];

		String key = configParam[idx] + "_V";
		setCommand(4114, msg, key, false);
	}

	/**
	 * Accepts 0 to 10 and sends it unchanged, matching getSteroWidth.
	 */
	private void setStereoWidth(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 10)
				return;
		}

		byte[] msg = new byte[8];
		msg[0] = 0x10;
		msg[1] = 0x12;
		msg[2] = (byte) densiteCommandParam[idx];
		msg[3] = modeByte[idx < 12 ? idx / 2 : 5 + (idx - 11)];

		msg[4] = (byte) tmp;
		msg[5] = (byte) durations[idx];
		msg[6] = (byte) occurencies[idx];
		msg[7] = (byte) intervals[idx];

		String key = configParam[idx] + "_V";
		setCommand(4114, msg, key, false);
	}

	/**
	 * Accepts 0 to 6 and sends value + 4, the inverse of getPhase.
	 */
	private void setPhase(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 6)
				return;
		}

		byte[] msg = new byte[8];
		msg[0] = 0x10;
		msg[1] = 0x12;
		msg[2] = (byte) densiteCommandParam[idx];
		msg[3] = modeByte[idx < 12 ? idx / 2 : 5 + (idx - 11)];
		msg[4] = (byte) (tmp + 4);
		msg[5] = (byte) durations[idx];
		msg[6] = (byte) occurencies[idx];
		msg[7] = (byte) intervals[idx];
		String key = configParam[idx] + "_V";
		setCommand(4114, msg, key, false);
	}

	/**
	 * Sends value + 1. When locked, the partner gets this value plus or minus diffSlicingValue,
	 * clamped, and the difference is reset to what was applied.
	 */
	private void setSlicing(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 9)
				return;
		}

		byte[] msg = new byte[8];
		msg[0] = 0x10;
		msg[1] = 0x12;
		msg[2] = (byte) densiteCommandParam[idx];
		msg[3] = modeByte[idx < 12 ? idx / 2 : 5 + (idx - 11)];

		msg[4] = (byte) (tmp + 1);
		msg[5] = (byte) durations[idx];
		msg[6] = (byte) occurencies[idx];
		msg[7] = (byte) intervals[idx];

		String key = configParam[idx] + "_V";
		setCommand(4114, msg, key, false);

		if (lockChannelsVal == 1) {
			int otherIndex = -1;
			int otherVal = -1;
			if (idx == 10) {
				otherIndex = 11;
				otherVal = diffSlicingValue + tmp;
				if (otherVal < 0)
					otherVal = 0;
				else if (otherVal > 10)
					otherVal = 10;
				diffSlicingValue = otherVal - tmp;
			} else {
				otherIndex = 10;
				otherVal = tmp - diffSlicingValue;
				if (otherVal < 0)
					otherVal = 0;
				else if (otherVal > 10)
					otherVal = 10;
				diffSlicingValue = tmp - otherVal;
			}

			msg = new byte[8];
			msg[0] = 0x10;
			msg[1] = 0x12;
			msg[2] = (byte) densiteCommandParam[otherIndex];
			msg[3] = modeByte[otherIndex < 12 ? otherIndex / 2 : 5 + (otherIndex - 11)];
			msg[4] = (byte) (otherVal + 1);
			msg[5] = (byte) durations[otherIndex];
			msg[6] = (byte) occurencies[otherIndex];
			msg[7] = (byte) intervals[otherIndex];

			key = configParam[otherIndex] + "_V";
			setCommand(4114, msg, key, false);

		}
	}

	/**
	 * Accepts 0 to 19 and sends value + 1. When locked, the partner follows at diffMnDynaValue,
	 * clamped to 0 to 19.
	 */
	private void setMinDynamic(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 19)
				return;
		}
		byte[] msg = new byte[8];
		msg[0] = 0x10;
		msg[1] = 0x12;
		msg[2] = (byte) densiteCommandParam[idx];
		msg[3] = modeByte[idx < 12 ? idx / 2 : 5 + (idx - 11)];

		msg[4] = (byte) (tmp + 1);
		msg[5] = (byte) durations[idx];
		msg[6] = (byte) occurencies[idx];
		msg[7] = (byte) intervals[idx];

		String key = configParam[idx] + "_V";
		setCommand(4114, msg, key, false);

		if (lockChannelsVal == 1) {
			int otherIndex = -1;
			int otherVal = -1;
			if (idx == 8) {
				otherIndex = 9;
				otherVal = diffMnDynaValue + tmp;
				if (otherVal < 0)
					otherVal = 0;
				else if (otherVal > 19)
					otherVal = 19;
				diffMnDynaValue = otherVal - tmp;
			} else {
				otherIndex = 8;
				otherVal = tmp - diffMnDynaValue;
				if (otherVal < 0)
					otherVal = 0;
				else if (otherVal > 19)
					otherVal = 19;
				diffMnDynaValue = tmp - otherVal;
			}

			msg = new byte[8];
			msg[0] = 0x10;
			msg[1] = 0x12;
			msg[2] = (byte) densiteCommandParam[otherIndex];
			msg[3] = modeByte[otherIndex < 12 ? otherIndex / 2 : 5 + (otherIndex - 11)];
			msg[4] = (byte) (otherVal + 1);
			msg[5] = (byte) durations[otherIndex];
			msg[6] = (byte) occurencies[otherIndex];
			msg[7] = (byte) intervals[otherIndex];

			key = configParam[otherIndex] + "_V";
			setCommand(4114, msg, key, false);

		}
	}

	/**
	 * Accepts 0 to 40 and sends 80 minus it, so 20 becomes raw 60. When locked, the partner
	 * follows at diffSilenceValue, clamped to 0 to 40, with the difference reset to what was
	 * applied.
	 */
	private void setSilence(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 40)
				return;
		}

		byte[] msg = new byte[8];
		msg[0] = 0x10;
		msg[1] = 0x12;
		msg[2] = (byte) densiteCommandParam[idx];
		msg[3] = modeByte[idx < 12 ? idx / 2 : 5 + (idx - 11)];
		msg[4] = (byte) (80 - tmp);
		msg[5] = (byte) durations[idx];
		msg[6] = (byte) occurencies[idx];
		msg[7] = (byte) intervals[idx];

		String key = configParam[idx] + "_V";

		setCommand(4114, msg, key, false);

		if (lockChannelsVal == 1) {
			int otherIndex = -1;
			int otherVal = -1;
			if (idx == 6) {
				otherIndex = 7;
				otherVal = diffSilenceValue + tmp;
				if (otherVal < 0)
					otherVal = 0;
				else if (otherVal > 40)
					otherVal = 40;
				diffSilenceValue = otherVal - tmp;
			} else {
				otherIndex = 6;
				otherVal = tmp - diffSilenceValue;
				if (otherVal < 0)
					otherVal = 0;
				else if (otherVal > 40)
					otherVal = 40;
				diffSilenceValue = tmp - otherVal;
			}

			msg = new byte[8];
			msg[0] = 0x10;
			msg[1] = 0x12;
			msg[2] = (byte) densiteCommandParam[otherIndex];
			msg[3] = modeByte[otherIndex < 12 ? otherIndex / 2 : 5 + (otherIndex - 11)];
			msg[4] = (byte) (80 - otherVal);
			msg[5] = (byte) durations[otherIndex];
			msg[6] = (byte) occurencies[otherIndex];
			msg[7] = (byte) intervals[otherIndex];
			key = configParam[otherIndex] + "_V";
			setCommand(4114, msg, key, false);

		}
	}

	/**
	 * Accepts 0 to 20 and sends 40 minus it. When locked, the partner follows at diffMnLevelValue,
	 * clamped to 0 to 20.
	 */
	private void setMinLevel(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 20)
				return;
		}

		byte[] msg = new byte[8];
		msg[0] = 0x10;
		msg[1] = 0x12;
		msg[2] = (byte) densiteCommandParam[idx];
		msg[3] = modeByte[idx < 12 ? idx / 2 : 5 + (idx - 11)];

		msg[4] = (byte) (40 - tmp);
		msg[5] = (byte) durations[idx];
		msg[6] = (byte) occurencies[idx];
		msg[7] = (byte) intervals[idx];

		String key = configParam[idx] + "_V";

		setCommand(4114, msg, key, false);

		if (lockChannelsVal == 1) {
			int otherIndex = -1;
			int otherVal = -1;
			if (idx == 4) {
				otherIndex = 5;
				otherVal = diffMnLevelValue + tmp;
				if (otherVal < 0)
					otherVal = 0;
				else if (otherVal > 20)
					otherVal = 20;
				diffMnLevelValue = otherVal - tmp;
			} else {
				otherIndex = 4;
				otherVal = tmp - diffMnLevelValue;
				if (otherVal < 0)
					otherVal = 0;
				else if (otherVal > 20)
					otherVal = 20;
				diffMnLevelValue = tmp - otherVal;
			}

			msg = new byte[8];
			msg[0] = 0x10;
			msg[1] = 0x12;
			msg[2] = (byte) densiteCommandParam[otherIndex];
			msg[3] = modeByte[otherIndex < 12 ? otherIndex / 2 : 5 + (otherIndex - 11)];
			msg[4] = (byte) (40 - otherVal);
			msg[5] = (byte) durations[otherIndex];
			msg[6] = (byte) occurencies[otherIndex];
			msg[7] = (byte) intervals[otherIndex];

			key = configParam[otherIndex] + "_V";
			setCommand(4114, msg, key, false);
		}
	}

	/**
	 * Accepts 0 to 20 and sends 20 minus it. When locked, the partner follows at diffMxLevelValue,
	 * clamped to 0 to 20.
	 */
	private void setMaxLevel(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 20)
				return;
		}

		byte[] msg = new byte[8];
		msg[0] = 0x10;
		msg[1] = 0x12;
		msg[2] = (byte) densiteCommandParam[idx];
		msg[3] = modeByte[idx < 12 ? idx / 2 : 5 + (idx - 11)];
		msg[4] = (byte) (20 - tmp);
		msg[5] = (byte) durations[idx];
		msg[6] = (byte) occurencies[idx];
		msg[7] = (byte) intervals[idx];

		String key = configParam[idx] + "_V";

		setCommand(4114, msg, key, false);

		if (lockChannelsVal == 1) {
			int otherIndex = -1;
			int otherVal = -1;
			if (idx == 2) {
				otherIndex = 3;
				otherVal = diffMxLevelValue + tmp;
				if (otherVal < 0)
					otherVal = 0;
				else if (otherVal > 20)
					otherVal = 20;
				diffMxLevelValue = otherVal - tmp;
			} else {
				otherIndex = 2;
				otherVal = tmp - diffMxLevelValue;
				if (otherVal < 0)
					otherVal = 0;
				else if (otherVal > 20)
					otherVal = 20;
				diffMxLevelValue = tmp - otherVal;
			}

			msg = new byte[8];
			msg[0] = 0x10;
			msg[1] = 0x12;
			msg[2] = (byte) densiteCommandParam[otherIndex];
			msg[3] = modeByte[otherIndex < 12 ? otherIndex / 2 : 5 + (otherIndex - 11)];
			msg[4] = (byte) (20 - otherVal);
			msg[5] = (byte) durations[otherIndex];
			msg[6] = (byte) occurencies[otherIndex];
			msg[7] = (byte) intervals[otherIndex];
			key = configParam[otherIndex] + "_V";
			setCommand(4114, msg, key, false);

		}
	}

	/**
	 * Accepts 0 to 12 and sends 12 minus it. When locked, the other channel gets this value plus
	 * (from channel 1) or minus (from channel 2) diffOvldValue, clamped to 0 to 12. For example,
	 * difference -3 with channel 1 set to 2 gives -1, clamped to 0, and the difference becomes -2.
	 */
	private void setOverload(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 12)
				return;
		}

		byte[] msg = new byte[8];
		msg[0] = 0x10;
		msg[1] = 0x12;
		msg[2] = (byte) densiteCommandParam[idx];
		msg[3] = modeByte[idx < 12 ? idx / 2 : 5 + (idx - 11)];

		msg[4] = (byte) (12 - tmp);
		msg[5] = (byte) durations[idx];
		msg[6] = (byte) occurencies[idx];
		msg[7] = (byte) intervals[idx];

		String key = configParam[idx] + "_V";

		setCommand(4114, msg, key, false);

		int otherIndex = -1;
		int otherVal = -1;

		if (lockChannelsVal == 1) {
			if (idx == 0) {
				otherIndex = 1;
				otherVal = diffOvldValue + tmp;
				if (otherVal < 0)
					otherVal = 0;
				else if (otherVal > 12)
					otherVal = 12;
				diffOvldValue = otherVal - tmp;
			} else {
				otherIndex = 0;
				otherVal = tmp - diffOvldValue;
				if (otherVal < 0)
					otherVal = 0;
				else if (otherVal > 12)
					otherVal = 12;
				diffOvldValue = tmp - otherVal;
			}

			msg = new byte[8];
			msg[0] = 0x10;
			msg[1] = 0x12;
			msg[2] = (byte) densiteCommandParam[otherIndex];
			msg[3] = modeByte[otherIndex < 12 ? otherIndex / 2 : 5 + (otherIndex - 11)];

			msg[4] = (byte) (12 - otherVal);
			msg[5] = (byte) durations[otherIndex];
			msg[6] = (byte) occurencies[otherIndex];
			msg[7] = (byte) intervals[otherIndex];
			key = configParam[otherIndex] + "_V";
			setCommand(4114, msg, key, false);
		}
	}

	/**
	 * Returns the parameter index and the field kind (0 enable, 1 value, 2 duration, 3 occurrence,
	 * 4 interval), or null for an unknown prefix or suffix. For example, "aChan2_sil_D" gives {7,
	 * 2}.
	 */
	private int[] findParam(String key) {
		int[] ret = { -1, -1 };
		for (int i = 0; i < configParam.length; i++)
			if (key.startsWith(configParam[i])) {
				ret[0] = i;
				break;
			}

		if (ret[0] == -1)
			return null;
		if (key.endsWith("_E")) {
			ret[1] = 0;
		} else if (key.endsWith("_V")) {
			ret[1] = 1;
		} else if (key.endsWith("_D")) {
			ret[1] = 2;
		} else if (key.endsWith("_O")) {
			ret[1] = 3;
		} else if (key.endsWith("_I")) {
			ret[1] = 4;
		} else
			return null;

		return ret;
	}

	/**
	 * Choice 0 switches off whichever of test and stream is on. Choice 2 turns the test off and
	 * then streams audio; choice 1 stops streaming and then starts the test. Switching on is
	 * refused unless this card holds the control slot, and other values are ignored.
	 */
	private void setStreamEnabled(String key, String type, Object val) {
		int v = ((Integer) val).intValue();
		if (v == 0) {
			if (testVal == 1)
				setTest(0);
			if (streamEnVal == 1)
				setStream(0);
		} else {
			if (!isMySlot)
				return;
			if (v == 2) {
				if (testVal == 1)
					setTest(0);
				setStream(1);
			} else if (v == 1) {
				if (streamEnVal == 1)
					setStream(0);
				setTest(1);
			} else
				return;
		}
	}

	/**
	 * Changes only the enable byte; mode, sampling and protection are echoed from the last stream
	 * reply.
	 */
	private void setStream(int v) {

		byte[] msg = new byte[7];
		msg[0] = 0x10;
		msg[1] = 0x52;
		msg[2] = (byte) v;
		msg[3] = (byte) streamModeVal;
		msg[4] = (byte) streamFreqVal;
		msg[5] = (byte) 0x02;
		msg[6] = protectionByte;

		setCommand(4178, msg, "aStream_E", false);
	}

	/**
	 * Same five-byte shape as the initial test command, with the flag in the last byte.
	 */
	private void setTest(int v) {
		byte[] msg = new byte[5];
		msg[0] = (byte) 0x00;
		msg[1] = (byte) 0xb4;
		msg[2] = (byte) 0x00;
		msg[3] = (byte) 0x00;
		msg[4] = (byte) v;

		setCommand(180, msg, "aTest", false);
	}

	/**
	 * The restart notice is put in the table, pushed to listeners and then the whole table is
	 * cleared, all under one lock. Anything else queued in the table at that moment is dropped
	 * too.
	 */
	private void sendRestart() {
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("restartStream", restartStreamParam);
			notifyProxyListeners();
			ServiceStateTable.clear();
		}
	}

	/**
	 * Accepts mode 0 to 2 and sends it with the current enable state and sampling. RTSP sessions
	 * for this token are then removed and the transmitter rebuilt with a restart notice, so
	 * clients reconnect to the new format.
	 */
	private void setStreamMode(String key, String type, Object val) {
		int v = ((Integer) val).intValue();
		if (v < 0 || v > 2)
			return;

		byte[] msg = new byte[7];
		msg[0] = 0x10;
		msg[1] = 0x52;
		msg[2] = (byte) (streamEnVal == 0 ? 0 : STREAM_ON_VAL);

		msg[3] = (byte) v;
		msg[4] = (byte) streamFreqVal;
		msg[5] = (byte) 0x03;
		msg[6] = protectionByte;

		setCommand(4178, msg, key, false);

		RTSPSessionRemover.removeAllSessionsWithUrl(audioToken);
		try {
			stopStream();
			transmitter.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
		startALM_MP3Stream(true);
	}

	/**
	 * Accepts choice 0 to 2 and sends it as card byte 3 to 5. It then tears down RTSP sessions and
	 * rebuilds the transmitter, as setStreamMode does.
	 */
	private void setStreamFrequency(String key, String type, Object val) {
		int v = ((Integer) val).intValue();
		if (v < 0 || v > 2)
			return;
		byte[] msg = new byte[7];
		msg[0] = 0x10;
		msg[1] = 0x52;
		msg[2] = (byte) (streamEnVal == 0 ? 0 : STREAM_ON_VAL);
		msg[3] = (byte) streamModeVal;

		msg[4] = (byte) (v + 3);
		msg[5] = (byte) 0x03;
		msg[6] = protectionByte;

		setCommand(4178, msg, key, false);

		RTSPSessionRemover.removeAllSessionsWithUrl(audioToken);
		try {
			stopStream();
			transmitter.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
		startALM_MP3Stream(true);
	}

	/**
	 * Sends 0 or 1 with rate byte 0x0A (speed Slow). The transmitter starts or stops only when the
	 * card's meter reply reaches processMeter.
	 */
	private void setMeterEnabled(String key, String type, Object val) {
		int v = ((Integer) val).intValue();

		if (v < 0 || v > 1)
			return;

		byte[] msg = new byte[4];
		msg[0] = 0x10;
		msg[1] = 0x42;
		msg[2] = (byte) v;
		msg[3] = (byte) 0x0A;

		setCommand(4162, msg, key, false);
	}

	/**
	 * Ignored while the meter is known to be off. Choices 0, 1, 2 become rate bytes 10, 9, 8, the
	 * inverse of processMeter's 10 minus byte.
	 */
	private void setMeterFrequency(String key, String type, Object val) {
		if (meterEnVal == 0)
			return;

		int v = ((Integer) val).intValue();
		if (v < 0 || v > 2)
			return;

		if (v == 0)
			v = 10;
		else if (v == 1)
			v = 9;
		else if (v == 2)
			v = 8;

		byte[] msg = new byte[4];
		msg[0] = 0x10;
		msg[1] = 0x42;
		msg[2] = 1; // ENABLED
		msg[3] = (byte) v;

		setCommand(4162, msg, key, false);
	}

	/**
	 * Accepts 0 or 1. The upcode 47 matches the first two bytes (0x002F).
	 */
	private void setMonitorSelection(String key, String type, Object val) {
		int v = ((Integer) val).intValue();
		if (v < 0 || v > 1)
			return;

		byte[] msg = new byte[3];
		msg[0] = 0x00;
		msg[1] = 0x2F;

		msg[2] = (byte) v;
		setCommand(47, msg, key, false);
	}

	/**
	 * Accepts 0 to 28, the indexes of the a0dBFSScaling choices. process0dBFS updates the slider
	 * ranges once the card confirms.
	 */
	private void setDbfs(String key, String type, Object val) {
		int v = ((Integer) val).intValue();

		if (v < 0 || v > 28)
			return;

		byte[] msg = new byte[3];
		msg[0] = 0x0;
		msg[1] = (byte) 0xb7;

		msg[2] = (byte) v;
		setCommand(183, msg, key, false);
	}

	/**
	 * Flattens a client's 9x2 array into 15 values: rows 0 to 5 give both channels, rows 6 to 8
	 * only column 0. This is the inverse of the packing in getParameter.
	 */
	private void saveClientConfig(String ipClient, int[][] values) {
		int[] val = new int[15];
		for (int i = 0; i <= 5; i++) {
			val[i * 2] = values[i][0];
			val[i * 2 + 1] = values[i][1];
		}
		val[12] = values[6][0];
		val[13] = values[7][0];
		val[14] = values[8][0];

		LatchUtilities.saveClientLatchData(data.token, ipClient, val);
	}

	/**
	 * "getLatch" plus a client address returns that client's latch data packed 9x2, with -1 in the
	 * unused second column of rows 6 to 8. When LatchUtilities reports nothing to send, the
	 * current status is saved as that client's baseline and null is returned. Firmware queries
	 * answer action 100 with the version, 102 with 103, and 105 with 106 (write failed), 107
	 * (still waiting) or 108 (done).
	 */
	public Object getParameter(Object paramID) {
		if (paramID instanceof String) {
			String key = (String) paramID;
			if (key.startsWith("getLatch")) {
				String ipClient = key.substring("getLatch".length());
				int[] inData = new int[15];
				if (LatchUtilities.computeClientLatchData(data.token, ipClient,
						latchParams, inData, startTime)) {
					int[][] inDataToSend = new int[9][2];
					int j = 0;
					for (int i = 0; i <= 5; i++) {
						inDataToSend[i][0] = inData[j++];
						inDataToSend[i][1] = inData[j++];
					}

					inDataToSend[6][0] = inData[j++];
					inDataToSend[6][1] = -1;
					inDataToSend[7][0] = inData[j++];
					inDataToSend[7][1] = -1;
					inDataToSend[8][0] = inData[j++];
					inDataToSend[8][1] = -1;

					MTParameter p = new MTParameter(inDataToSend, 1, true, 2);

					return p;
				}
				LatchUtilities.saveClientLatchData(data.token, ipClient, status);
				return null;
			} else if (key.equals("dLongID")) {
				return data.token;
			}
		} else if (paramID instanceof Integer) {
			int x = ((Integer) paramID).intValue();
			if (x == 1000) {
				return new Integer(super.getProgressPercentage());
			}
		} else if (paramID instanceof MTFirmwareData) {
			MTFirmwareData fdata = (MTFirmwareData) paramID;
			if (fdata.actionType == 100) {
				fdata = new MTFirmwareData(majorVersion, middleVersion,
						minorVersion, 101);
				return fdata;
			} else if (fdata.actionType == 102) {
				fdata = new MTFirmwareData(103);
				return fdata;
			} else if (fdata.actionType == 105) {
				int x = 105;

				if (writeProfileFailed)
					x = 106;
				else if (this.waitForWritingProfile)
					x = 107;
				else
					x = 108;

				return new MTFirmwareData(x);
			}
		}

		else if (paramID instanceof MTProfileData) {
			return getProfileData((MTProfileData) paramID);
		}

		return super.getParameter(paramID);
	}

	/**
	 * A rejected serial-number query (259) is reported as handled here and does not reach the
	 * superclass.
	 */
	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent) {
		showDebugMessage("processUnusedNack " + Integer.toHexString(lastCommandSent.upcode));
		if (lastCommandSent.upcode == 259) {
			return true;
		}
		return super.processUnusedNack(lastCommandSent);
	}

	/**
	 * After the superclass finishes, a persisted meter-on state is re-sent with its saved speed.
	 * The MSB attributes are then checked, the relation listener notified, the relation status
	 * set, and the alarm group from initAlarms bound to the alarm handler.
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
						int meterFr = ((Integer) savedData.get("aMeter_freq"))
								.intValue();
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
	 * Maps speed choice 0, 1, 2 to rate byte 10, 9, 8, as setMeterFrequency does; for example,
	 * choice 1 sends 9.
	 */
	private void activateMeter(int act, int meterFr) {
		if (meterFr == 0)
			meterFr = 10;
		else if (meterFr == 1)
			meterFr = 9;
		else if (meterFr == 2)
			meterFr = 8;

		byte[] msg = new byte[4];
		msg[0] = 0x10;
		msg[1] = 0x42;
		msg[2] = (byte) act; // ENABLED
		msg[3] = (byte) meterFr;

		setCommand(4162, msg, "aMeter_E", false);
	}

	/**
	 * Used only while getProfileData is waiting: the first byte is dropped and the rest stored as
	 * the profile. The waiter polls every 500 ms without being notified, so it sees the cleared
	 * flag at its next wakeup.
	 */
	private boolean processProfileData(MTDensiteCommand message, HashMap exMap) {
		if (waitForProfile == false)
			return false;

		byte[] c = new byte[message.message.length - 1];

		System.arraycopy(message.message, 1, c, 0, message.message.length - 1);

		pData.data = c;

		synchronized (waitProfileObject) {
			waitForProfile = false;
		}
		return false;
	}

	/**
	 * Nothing is written until allDataReady, so replies during initialization do not overwrite the
	 * stored meter state.
	 */
	private void saveData() {
		if (allDataReady == false)
			return;

		LatchUtilities.writePresistantData(data.token, dataToSave);
	}

	/**
	 * The listener is set by setRelationListener. msbNotificationReady becomes true after the
	 * first relationSourceReady call and gates later relation updates.
	 */
	MSBRelationListener msbRelationListener;
	MSBRelationData_AES_Analog msbData;
	MSBRelationCommand_AES msbCommand;
	boolean msbNotificationReady = false;

	/**
	 * Describes one source channel for the relation, with the command's source and destination
	 * channels both starting at 0.
	 */
	private void initializeMSBParameters() {
		msbData = new MSBRelationData_AES_Analog(data.slot, "ACP-1721",
				"ACP-1721", "ACP-1721");

		msbData.setNumberOfChannels(1);
		msbData.setChannelsNames(new String[] { "Analog 1 L&R" });

		msbCommand = new MSBRelationCommand_AES(data.slot);
		msbCommand.setChannelSource(0);
		msbCommand.setChannelDestination(0);
	}

	private void processDataToMSB() {
		if (msbRelationListener == null)
			return;
		msbRelationListener.relationSourceReady(new Integer(data.slot), this);
		msbNotificationReady = true;
	}

	/**
	 * If the service data is already complete, the new listener is told at once; otherwise
	 * processPostInit does it.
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
	 * When a persisted map is given, its destination entry (an Integer) and the generic MSB
	 * parameters are read into the one shared command, which is returned either way.
	 */
	public MSBRelationCommand getMSBRelationCommand(HashMap map) {
		if (map != null) {
			int dst = ((Integer) map.get(MSBPersistancyKeys.DESTINATION))
					.intValue();
			msbCommand.setChannelDestination(dst);
			MSBTool.processGenericMSBParameters_Read(map, msbCommand);
		}
		return msbCommand;
	}

	/**
	 * Only AES commands are accepted: the command becomes the current one, and its generic
	 * parameters and destination are returned for persistence. Any other type gives null.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command) {
		if (command instanceof MSBRelationCommand_AES) {
			MSBRelationCommand_AES tmp = (MSBRelationCommand_AES) command;
			HashMap map = new HashMap();
			MSBTool.processGenericMSBParameters_Write(map, command);
			map.put(MSBPersistancyKeys.DESTINATION, new Integer(tmp
					.getChannelDestination()));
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
	 * The command status is set to 1, and the listener is told only once the relation source has
	 * been announced.
	 */
	private void processMSBStatus() {
		int x = 1;
		if (msbCommand.getStatus() != x) {
			msbCommand.setStatus(x);
		}
		if (msbNotificationReady && msbRelationListener != null) {
			msbRelationListener.relationUpdate(new Integer(data.slot),
					msbCommand);

		}
	}

	/**
	 * Runs the lookup attributes from the join manager through MSBServiceEntryVerifier against
	 * msbData.
	 */
	private void readAttributes() {
		MSBServiceEntryVerifier.verifyAttributes(msbData, joinManager
				.getAttributes());
	}

	/**
	 * When the verifier returns true and the relation and service data are ready, the listener
	 * receives msbData. The superclass write always follows.
	 */
	protected boolean writeServiceAttributes(PersistentData state) {
		if (MSBServiceEntryVerifier.verifyAttributes(msbData, state.attrs)
				&& msbNotificationReady && allDataReady
				&& msbRelationListener != null)
			msbRelationListener.relationUpdate(new Integer(data.slot),
					msbData);

		return super.writeServiceAttributes(state);
	}

	/**
	 * Does nothing until both modes[0] and status[0] are known. A disabled check logs -1 and an
	 * enabled one its error bit, dispatched only on change; for example, an enabled check in error
	 * logs 1, and disabling it sends -1.
	 */
	private void checkLog(int idxStatus) {
		if (modes[0] == -1 || status[0] == -1)
			return;
		int logValue;
		if (modes[idxStatus] == 0)
			logValue = -1;
		else
			logValue = status[idxStatus];

		if (logValues[idxStatus] != logValue) {
			logValues[idxStatus] = logValue;
			dispatchAlarm(logID_status[idxStatus], logValues[idxStatus]);
		}
	}

	/**
	 * Asks the card for the current profile (0xFF) or user profile 1 to 5; other presets give
	 * null. The wait flag is set before sending, so the reply is accepted. It waits up to 30 × 500
	 * ms = 15 s, with the receive timeout raised meanwhile. The result is still returned on
	 * timeout, with data null when none arrived or its length is not 154.
	 */
	private MTProfileData getProfileData(MTProfileData param) {
		byte[] msg = new byte[] { 0x10, 0x32, 0x00 }; // GET current make 0xFF

		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
			msg[2] = (byte) 0xff;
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
		setCommand(4146, msg, "PROFILE_GET", true);

		// For the current profile, the meter enable and speed choice and the alarm group are
		// attached, so setExtraProfileParameters can restore them.
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			HashMap extra = new HashMap();
			extra
					.put("aMeter_E", new byte[] { (byte) meterEnVal,
							(byte) meterFreqVal });

			if (alarmGrp != null)
				extra.put("dServiceAlarmGroup", alarmGrp);

			pData.parameters = extra;
		}

		synchronized (waitProfileObject) {
			while (waitForProfile && counter++ < 30) {
				try {
					waitProfileObject.wait(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
		if (pData.data != null) {
			if (((byte[]) pData.data).length != profile_length) {
				pData.data = null;
			}
		}

		return pData;
	}

	/**
	 * Expected byte count of a profile read, after processProfileData drops the first byte.
	 */
	private int profile_length = 154;

	private MTProfileData pData;

	/**
	 * True from sending a profile read until processProfileData stores the reply; guarded by
	 * waitProfileObject.
	 */
	private boolean waitForProfile;

	private Object waitProfileObject = new Object();

	/**
	 * True from sending a profile write until ackReception clears it; guarded by
	 * waitWritingProfileObject.
	 */
	private boolean waitForWritingProfile;

	private Object waitWritingProfileObject = new Object();

	/**
	 * Sends 0x10 0x34, the preset byte, then the profile bytes, and waits up to 15 s for
	 * ackReception. On timeout writeProfileFailed is set, which getParameter reports as 106. On
	 * success with the current profile, the attached extras are applied.
	 */
	private void setProfileData(MTProfileData param) {
		byte[] newData = (byte[]) param.data;
		byte[] msg = new byte[3 + newData.length];
		msg[0] = 0x10;
		msg[1] = 0x34;

		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
			msg[2] = (byte) 0xff;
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
		setCommand(4148, msg, "PROFILE_SET", false);

		int counter = 0;
		synchronized (waitWritingProfileObject) {
			while (waitForWritingProfile && counter++ < 30) {
				try {
					waitWritingProfileObject.wait(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
			if (waitForWritingProfile)
				writeProfileFailed = true;
			else {
				if (param.parameters != null)
					if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
						setExtraProfileParameters(param.parameters);
			}
		}
	}

	/**
	 * Restores the meter from the enable and speed choice saved by getProfileData, which
	 * activateMeter maps back to a rate byte, and copies in the saved alarm group.
	 */
	private void setExtraProfileParameters(HashMap params) {
		Iterator it = params.keySet().iterator();
		while (it.hasNext()) {
			String k = (String) it.next();
			if (k.equals("aMeter_E")) {
				byte[] vals = (byte[]) params.get(k);
				activateMeter((int) vals[0], (int) vals[1]);
			} else if (k.equals("dServiceAlarmGroup")) {
				ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params
						.get(k);
				copyAlarmGroup(alarmGroup, null);
			}
		}
	}

	/**
	 * Set when a profile write times out and cleared at the start of each write; getParameter
	 * reports it for action 105.
	 */
	private boolean writeProfileFailed;

	/**
	 * Clears the write-wait flag under the same lock the writer waits on; the writer sees it at
	 * its next 500 ms wakeup.
	 */
	protected void ackReception() {
		synchronized (waitWritingProfileObject) {
			if (waitForWritingProfile)
				waitForWritingProfile = false;
		}
	}
}
