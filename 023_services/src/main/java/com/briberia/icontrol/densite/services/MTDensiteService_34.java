/*
 * Runs the monitoring and control service for an ADX-1851 card. It sends the card a fixed list of
 * request frames and decodes each reply in one of the handle methods. Each decoded value is cached
 * in a field and published as an MTParameter into the map the caller passes in, in most cases only
 * when the value changed. Writes arrive through setParam, which builds a request frame from the
 * cached state and sends it with setCommand; the cached fields change only when a reply is decoded
 * again. Replies also drive dispatchAlarm and feed the AES_MSBAdapter, which the MSB relation
 * methods at the end delegate to.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.ADX1851_0034Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_34 extends MTDensiteCardService2 implements ADX1851_0034Interface,
		MSBRelationInterface, MSBAdapterParent {

	static Logger log = Logger.getLogger(MTDensiteService_34.class);

	/**
	 * ST_OK is the status level for normal entries in the status tables, and ST_ERR the level for
	 * error entries such as "No Rear" and an absent audio group. Some tables instead use the
	 * literal levels 0 and 2.
	 */
	private static final int ST_OK = 1;

	private static final int ST_ERR = 3;

	/**
	 * Built once by the static initializer and shared by every instance. getParamInfos copies its
	 * entries into a new map each call, so all instances hand out the same MTParameter objects.
	 */
	private static HashMap staticMap = new HashMap();

	/**
	 * Fed the raw signalPres code on every input-signal reply, whether or not the code changed.
	 */
	private OverallStatusSupportedAlarm logID_InputError;

	private OverallStatusSupportedAlarm logID_TestAudio;

	/**
	 * Indexed by AES channel 0 to 3, in the same order as testAesVal and the bits of testAesByte.
	 */
	private OverallStatusSupportedAlarm[] logID_TestAudioAES = new OverallStatusSupportedAlarm[4];

	/**
	 * One alarm per audio group 0 to 3. handleAudioGroupPresence feeds each one 1 when its group
	 * is absent and 0 when it is present.
	 */
	private OverallStatusSupportedAlarm[] logID_Grps = new OverallStatusSupportedAlarm[4];

	/**
	 * One alarm per AES channel. handleMute feeds each one the channel's mute bit, so 1 means
	 * muted.
	 */
	private OverallStatusSupportedAlarm[] logID_Mute = new OverallStatusSupportedAlarm[4];

	private OverallStatusSupportedAlarm logID_EmbeddedATC;

	private OverallStatusSupportedAlarm logID_GPI1, logID_GPI2, logID_RS422;

	/**
	 * Stays -1 until the first rear-type reply arrives, then holds 0 to 3 as an index into the
	 * "Rear Type" table, where 3 is "No Rear". handleInputSignal also uses the -1 state to hold
	 * back the input status until the rear is known.
	 */
	private int rearVal = -1;

	/**
	 * Stays -1 until the first input-signal reply. handleRearType checks for -1 so it rebuilds the
	 * input status only once a signal code is known.
	 */
	private int signalPres = -1;

	/**
	 * Two entries: index 0 is the group feeding AES 1-2 and index 1 the group feeding AES 3-4.
	 * Each holds 0 to 3 as an index into the "Group 1".."Group 4" choices.
	 */
	private int audioGroupVal[] = {
			-1, -1
	};

	/**
	 * The -1 start value never matches a decoded bit, so the first reply always publishes all four
	 * channels and sets their alarms.
	 */
	private int muteVal[] = {
			-1, -1, -1, -1
	};

	/**
	 * Raw byte from the last mute reply. setMute starts from it, so the bits of the other channels
	 * go back to the card as they were last reported.
	 */
	private byte muteByte;

	private int swapVal[] = {
			-1, -1, -1, -1
	};

	/**
	 * Raw byte from the last swap reply. setSwap changes one bit of it and sends the whole byte.
	 */
	private byte swapByte;

	private int vBitVal = -1;

	/**
	 * 0 means first ATC and 1 means second ATC. handleLtcSource sets it from bit 4 of the reply.
	 */
	private int ltcSrcVal = -1;

	/**
	 * Holds 0 to 6 as an index into the "Audio Delay" table. handleAudioDelay ignores any reply
	 * outside that range.
	 */
	private int audioDelayVal = -1;

	/**
	 * Holds 0 to 3 as an index into "ATC-LTC Delay". The card's raw value is twice this index.
	 */
	private int ltcDelayVal = -1;

	/**
	 * Holds 1 if the audio group is present and 0 if absent. The order matches the
	 * "Absent"/"Present" status table.
	 */
	private int audioGrpPres[] = {
			-1, -1, -1, -1
	};

	private int embedLtcVal = -1;

	private int atcInVal = -1;

	private int testAesVal[] = {
			-1, -1, -1, -1
	};

	/**
	 * Byte 2 of the last test reply. setTestAes passes it to DensiteByteParser.insertBitInByte
	 * together with the requested state and the channel index.
	 */
	private byte testAesByte;

	/**
	 * Holds 0 (CONS) or 1 (PRO) for each AES channel.
	 */
	private int aesFormatVal[] = {
			-1, -1, -1, -1
	};

	/**
	 * Holds 0 to 5 for each channel as an index into "Encoding Mode". handleAesMode collapses any
	 * raw code above 4 to 5.
	 */
	private int aesEncodVal[] = {
			-1, -1, -1, -1
	};

	/**
	 * Holds 0 to 3 for each channel as an index into "Emphasis", as mapped by getEmphVal.
	 */
	private int aesEmphVal[] = {
			-1, -1, -1, -1
	};

	/**
	 * Holds 0 to 9 for each channel as an index into "Length", as mapped by getWordLength.
	 */
	private int aesLenVal[] = {
			-1, -1, -1, -1
	};

	/**
	 * Holds 0 (PCM) or 1 (NPCM) for each channel, read from byte 1 of the format reply.
	 */
	private int aesEnAudioVal[] = {
			-1, -1, -1, -1
	};

	private int intraMonitoringVal = -1;

	/**
	 * Holds 0 to 3, meaning AES1 to AES4. The value is also handed to msbAdapter as the channel
	 * source.
	 */
	private int monitorSelectionVal = -1;

	private int tcLoopVal = -1;

	/**
	 * Holds 0 to 12, where index i is labelled "i+12 dBu". For example, 4 is "16 dBu".
	 */
	private int dbfsVal = -1;

	/**
	 * The three embedded-ancillary flags come from bits 0, 1 and 2 of one reply byte, in that
	 * order.
	 */
	private int ancStatus_RS422 = -1;

	private int ancStatus_GPI1 = -1;

	private int ancStatus_GPI2 = -1;

	/**
	 * Raw format and frequency codes from the last input-signal reply. processInputStatus turns
	 * them into the status text.
	 */
	private int format = -1;

	private int freq = -1;

	/**
	 * Holds one status entry whose single MTStatus putStatusMessage rewrites in place.
	 * getParamInfos hands out this same object under "avStatusIn_INFO".
	 */
	MTParameter inStatus;

	/**
	 * Created in the constructor and set to null by stopCommand, so every method that delegates to
	 * it must run before stopCommand.
	 */
	private AES_MSBAdapter msbAdapter;

    static {
	    // Runs once when the class loads, so staticMap is filled before any constructor or
	    // getParamInfos call.
	    initStaticMap();
    }
    
	/**
	 * Builds the adapter with this service as its parent, then a one-entry input status that reads
	 * "OK" until the first rear-type or input-signal reply replaces it.
	 */
	public MTDensiteService_34() throws RemoteException {
		super();
		log.info("Service AMX-1851 Started");
		msbAdapter = new AES_MSBAdapter(this);
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus("OK", "OK", ST_OK);
		inStatus = new MTParameter(stInfo, 23, true, 1);
		createServiceAlarmHandler();
	}

	/**
	 * The adapter is given data before its parameter setup. The four channel names passed here
	 * follow the same AES1..AES4 order as the "Monitor" choices. Alarms are built after the lookup
	 * entries and before the inherited init call.
	 */
	protected void doExtraInit() {
		msbAdapter.setData(data);
		msbAdapter.initializeParameters_Data("ADX-1851", "ADX-1851", "ADX-1851", new String[] {
				"AES1", "AES2", "AES3", "AES4"
		}, -1);
		// Jini lookup entries that describe the service. The last ServiceInfo field puts
		// firmware_version in parentheses after a fixed part string.
		entrys = new Entry[] {
				new Name("ADX-1851"),
				new Comment("HD AES Disembedder"),
				new BasicServiceType("densite.ADX1851_34"),
				new MirandaServiceStatus("OK"),
				new ServiceInfo(
						"ADX-1851",
						"Example Broadcast Corp.",
						"Example Broadcast Corp.",
						"1.00",
						"ADX-1851",
						new StringBuffer().append("0723-9900-202 (fw: ")
								.append(firmware_version).append(")").toString())
		};
		initAlarms();
		this.init();
	}

	/**
	 * Builds each leaf alarm, then a tree with six groups under one root plus the card LED alarm
	 * as a direct leaf of the root. The root is stored in parameters under "dServiceAlarmGroup",
	 * and processPostInit later passes it to initServiceAlarmHandler.
	 */
	private void initAlarms() {
		String device = "ADX-1851";
		// Most alarm keys reuse the parameter key of the value that drives them, such as
		// "avStatusIn", "aDetectGrp1" and "aMuteAES1". "aTest" has no matching parameter because
		// it sums the four test flags.
		logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn",
				LEX.GenericLogTitles[0], device, mapAccessAlarms);
		logID_TestAudio = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTest", "Any Audio Test", device,
				mapAccessAlarms);
		logID_TestAudioAES[0] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes1", "Test On AES 1", device,
				mapAccessAlarms);
		logID_TestAudioAES[1] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes2", "Test On AES 2", device,
				mapAccessAlarms);
		logID_TestAudioAES[2] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes3", "Test On AES 3", device,
				mapAccessAlarms);
		logID_TestAudioAES[3] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes4", "Test On AES 4", device,
				mapAccessAlarms);
		logID_Grps[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1",
				LEX.GenericLogTitles[18], device, mapAccessAlarms);
		logID_Grps[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2",
				LEX.GenericLogTitles[19], device, mapAccessAlarms);
		logID_Grps[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3",
				LEX.GenericLogTitles[20], device, mapAccessAlarms);
		logID_Grps[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4",
				LEX.GenericLogTitles[21], device, mapAccessAlarms);
		logID_Mute[0] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES1", "AES 1 Mute", device,
				mapAccessAlarms);
		logID_Mute[1] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES2", "AES 2 Mute", device,
				mapAccessAlarms);
		logID_Mute[2] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES3", "AES 3 Mute", device,
				mapAccessAlarms);
		logID_Mute[3] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES4", "AES 4 Mute", device,
				mapAccessAlarms);
		logID_EmbeddedATC = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dSmpldAtcMntr", "ATC Embedded Detected",
				device, mapAccessAlarms);
		logID_GPI1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aEmbGpi1", "Embedded GPI 1", device,
				mapAccessAlarms);
		logID_GPI2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aEmbGpi2", "Embedded GPI 2", device,
				mapAccessAlarms);
		logID_RS422 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aEmbRS422", "Embedded RS-422", device,
				mapAccessAlarms);
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		// The input group holds the signal alarm and the four audio-group presence alarms, so a
		// lost signal and a missing group share one branch.
		ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
		grpIn.addLeafAlarm(logID_InputError);
		for (int i = 0; i < 4; i++) {
			grpIn.addLeafAlarm(logID_Grps[i]);
		}
		ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
		grpTest.addLeafAlarm(logID_TestAudio);
		grpTest.addLeafAlarm(logID_TestAudioAES[0]);
		grpTest.addLeafAlarm(logID_TestAudioAES[1]);
		grpTest.addLeafAlarm(logID_TestAudioAES[2]);
		grpTest.addLeafAlarm(logID_TestAudioAES[3]);
		ServiceAlarmGroup grpMute = new ServiceAlarmGroup("GRP_MUTE", LEX.GenericAlarmGroupNames[19]);
		grpMute.addLeafAlarm(logID_Mute[0]);
		grpMute.addLeafAlarm(logID_Mute[1]);
		grpMute.addLeafAlarm(logID_Mute[2]);
		grpMute.addLeafAlarm(logID_Mute[3]);
		ServiceAlarmGroup grpTC = new ServiceAlarmGroup("GRP_TIMECODE", "Timecode");
		grpTC.addLeafAlarm(logID_EmbeddedATC);
		ServiceAlarmGroup grpGPI = new ServiceAlarmGroup("GRP_GPI12", "GPI 1 & 2");
		grpGPI.addLeafAlarm(logID_GPI1);
		grpGPI.addLeafAlarm(logID_GPI2);
		ServiceAlarmGroup grpRS422 = new ServiceAlarmGroup("GRP_RS422", "RS-422");
		grpRS422.addLeafAlarm(logID_RS422);
		alarmGrp.addAlarmGroup(grpIn);
		alarmGrp.addAlarmGroup(grpTest);
		alarmGrp.addAlarmGroup(grpMute);
		alarmGrp.addAlarmGroup(grpTC);
		alarmGrp.addAlarmGroup(grpGPI);
		alarmGrp.addAlarmGroup(grpRS422);
		// Unlike the other leaves, the LED alarm hangs directly on the root and is added to
		// mapAccessAlarms here under its own key.
		cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
		alarmGrp.addLeafAlarm(cardLedAlarm);
		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

	/**
	 * Rewrites the single entry of inStatus and puts it into exMap under "avStatusIn_INFO".
	 * Because the object is shared, the change is also seen through any map that getParamInfos
	 * returned earlier.
	 */
	private void putStatusMessage(HashMap exMap, String message, String rcpValue, int status) {
		MTStatusInfo info = ((MTStatusInfo) inStatus.getValue());
		info.status[0].message = message;
		info.status[0].rcpVal = rcpValue;
		info.status[0].status = status;
		exMap.put("avStatusIn_INFO", inStatus);
	}

	/**
	 * Copies every static table entry, then adds the per-instance input status and three values
	 * that start at 0. The initial capacity of 100 leaves room for the roughly 60 static keys.
	 */
	protected HashMap getParamInfos() {
		HashMap infos = new HashMap(100);
		infos.putAll(staticMap);
		infos.put("avStatusIn_INFO", inStatus);
		infos.put("avStatusIn", new MTParameter(new Integer(0), 1, true, 1));
		infos.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
		infos.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));
		return infos;
	}

	/**
	 * In every choice and status table, the array index is the integer a handler publishes for
	 * that key. For example, "aMuteAES1" set to 1 selects "ON". Keys of the same kind share one
	 * info object: all four mute keys reference the same MTChoiceInfo.
	 */
	private static void initStaticMap() {
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Rear Type";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("Double", "DBLE", ST_OK);
		stInfo.status[1] = new MTStatus("Special", "SPCL", ST_OK);
		stInfo.status[2] = new MTStatus("Single", "SNGL", ST_OK);
		// "No Rear" sits at index 3 to match the rearVal == 0x03 checks in handleRearType and
		// processInputStatus.
		stInfo.status[3] = new MTStatus("No Rear", "NONE", ST_ERR);
		staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Aes 1-2 Output";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("Group 1", "GRP1", true);
		chInf.choices[1] = new MTChoice("Group 2", "GRP2", true);
		chInf.choices[2] = new MTChoice("Group 3", "GRP3", true);
		chInf.choices[3] = new MTChoice("Group 4", "GRP4", true);
		// The two assignment keys have their own, identical tables and are indexed by
		// audioGroupVal[0] and audioGroupVal[1].
		staticMap.put("aAssignAES12_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "Aes 3-4 Output";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("Group 1", "GRP1", true);
		chInf.choices[1] = new MTChoice("Group 2", "GRP2", true);
		chInf.choices[2] = new MTChoice("Group 3", "GRP3", true);
		chInf.choices[3] = new MTChoice("Group 4", "GRP4", true);
		staticMap.put("aAssignAES34_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "Mute";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		staticMap.put("aMuteAES1_INFO", new MTParameter(chInf, 22, true, 2));
		staticMap.put("aMuteAES2_INFO", new MTParameter(chInf, 22, true, 2));
		staticMap.put("aMuteAES3_INFO", new MTParameter(chInf, 22, true, 2));
		staticMap.put("aMuteAES4_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "Swap";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		staticMap.put("aSwapAES1_INFO", new MTParameter(chInf, 22, true, 2));
		staticMap.put("aSwapAES2_INFO", new MTParameter(chInf, 22, true, 2));
		staticMap.put("aSwapAES3_INFO", new MTParameter(chInf, 22, true, 2));
		staticMap.put("aSwapAES4_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "V-Bit";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Mute", "MUTE", true);
		chInf.choices[1] = new MTChoice("Pass", "PASS", true);
		staticMap.put("dVBit_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "LTC From";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("First ATC", "FRST", true);
		chInf.choices[1] = new MTChoice("Second ATC", "SCND", true);
		staticMap.put("dLTCSrc_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "Audio Delay";
		chInf.choices = new MTChoice[7];
		chInf.choices[0] = new MTChoice("No Delay", "OFF", true);
		chInf.choices[1] = new MTChoice("0.5 Frame", "0.5F", true);
		chInf.choices[2] = new MTChoice("1 Frame", "1FRM", true);
		chInf.choices[3] = new MTChoice("1.5 Frame", "1.5F", true);
		chInf.choices[4] = new MTChoice("2 Frame", "2FRM", true);
		chInf.choices[5] = new MTChoice("2.5 Frame", "2.5F", true);
		chInf.choices[6] = new MTChoice("3 Frame", "3FRM", true);
		// Seven half-frame steps from 0 to 3 frames. setAudioDelay allows exactly this 0 to 6
		// range.
		staticMap.put("aGlobalDelay_INFO", new MTParameter(chInf, 22, true, 1));
		chInf = new MTChoiceInfo();
		chInf.name = "ATC-LTC Delay";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("None", "NONE", true);
		chInf.choices[1] = new MTChoice("1 Frame", "1FRM", true);
		chInf.choices[2] = new MTChoice("2 Frame", "2FRM", true);
		chInf.choices[3] = new MTChoice("3 Frame", "3FRM", true);
		// handleLtcDelay maps the card's raw values 2, 4 and 6 to indices 1, 2 and 3, and
		// setLtcDelay sends index*2 back.
		staticMap.put("dLtcAtcDelay_INFO", new MTParameter(chInf, 22, true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Group";
		MTStatus[] status = new MTStatus[2];
		// An absent group carries ST_ERR, so it shows as an error. The sampled LTC and ATC tables
		// below give "Absent" level 0 instead.
		status[0] = new MTStatus("Absent", "NO", ST_ERR);
		status[1] = new MTStatus("Present", "YES", ST_OK);
		stInfo.status = status;
		staticMap.put("aDetectGrp1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aDetectGrp2_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aDetectGrp3_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aDetectGrp4_INFO", new MTParameter(stInfo, 23, true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "Sampled LTC";
		status = new MTStatus[2];
		status[0] = new MTStatus("Absent", "NO", 0);
		status[1] = new MTStatus("Present", "YES", ST_OK);
		stInfo.status = status;
		staticMap.put("dSmpldLtcMntr_INFO", new MTParameter(stInfo, 23, true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "Embedded ATC";
		status = new MTStatus[2];
		status[0] = new MTStatus("Absent", "NO", 0);
		status[1] = new MTStatus("Present", "YES", ST_OK);
		stInfo.status = status;
		staticMap.put("dSmpldAtcMntr_INFO", new MTParameter(stInfo, 23, true, 1));
		chInf = new MTChoiceInfo();
		chInf.name = "Test AES1";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		staticMap.put("aTestAes1_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "Test AES2";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		staticMap.put("aTestAes2_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "Test AES3";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		staticMap.put("aTestAes3_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "Test AES4";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		staticMap.put("aTestAes4_INFO", new MTParameter(chInf, 22, true, 2));
		stInfo = new MTStatusInfo();
		stInfo.name = "Encoding";
		status = new MTStatus[2];
		status[0] = new MTStatus("PCM", "PCM", ST_OK);
		status[1] = new MTStatus("NPCM", "NPCM", ST_OK);
		stInfo.status = status;
		staticMap.put("aEncodingAES1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aEncodingAES2_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aEncodingAES3_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aEncodingAES4_INFO", new MTParameter(stInfo, 23, true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "Format";
		status = new MTStatus[2];
		status[0] = new MTStatus("CONS", "CONS", ST_OK);
		status[1] = new MTStatus("PRO", "PRO", ST_OK);
		stInfo.status = status;
		staticMap.put("aFormatAES1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aFormatAES2_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aFormatAES3_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aFormatAES4_INFO", new MTParameter(stInfo, 23, true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "Encoding Mode";
		status = new MTStatus[6];
		status[0] = new MTStatus("N/I", "N/I", ST_OK);
		status[1] = new MTStatus("Two Ch", "2CH", ST_OK);
		status[2] = new MTStatus("One Ch", "1CH", ST_OK);
		status[3] = new MTStatus("Pri/Sec", "PRS", ST_OK);
		status[4] = new MTStatus("Stereo", "STRO", ST_OK);
		// handleAesMode produces indices 0 to 4 directly and sends anything higher to 5, "Other".
		status[5] = new MTStatus("Other", "OTHR", ST_OK);
		stInfo.status = status;
		staticMap.put("aModeDataAES1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aModeDataAES2_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aModeDataAES3_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aModeDataAES4_INFO", new MTParameter(stInfo, 23, true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "Emphasis";
		status = new MTStatus[4];
		status[0] = new MTStatus("N/I", "N/I", ST_OK);
		status[1] = new MTStatus("No Emph.", "NOEM", ST_OK);
		status[2] = new MTStatus("50/15", "5015", ST_OK);
		// getEmphVal turns raw codes 4, 6 and 7 into indices 1, 2 and 3. Every other code lands on
		// 0, "N/I".
		status[3] = new MTStatus("J.17", "J.17", ST_OK);
		stInfo.status = status;
		staticMap.put("aEmphAES1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aEmphAES2_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aEmphAES3_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aEmphAES4_INFO", new MTParameter(stInfo, 23, true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "Length";
		status = new MTStatus[10];
		status[0] = new MTStatus("N/I", "N/I", ST_OK);
		status[1] = new MTStatus("16 Bits", "16BT", ST_OK);
		status[2] = new MTStatus("17 Bits", "17BT", ST_OK);
		status[3] = new MTStatus("18 Bits", "18BT", ST_OK);
		status[4] = new MTStatus("19 Bits", "19BT", ST_OK);
		status[5] = new MTStatus("20 Bits", "20BT", ST_OK);
		status[6] = new MTStatus("21 Bits", "21BT", ST_OK);
		status[7] = new MTStatus("22 Bits", "22BT", ST_OK);
		status[8] = new MTStatus("23 Bits", "23BT", ST_OK);
		// getWordLength fills this table from two raw fields. Index 0 ("N/I") also covers raw
		// codes it does not list.
		status[9] = new MTStatus("24 Bits", "24BT", ST_OK);
		stInfo.status = status;
		staticMap.put("aWordLenAES1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aWordLenAES2_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aWordLenAES3_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aWordLenAES4_INFO", new MTParameter(stInfo, 23, true, 1));
		chInf = new MTChoiceInfo();
		chInf.name = "Intraframe Monitoring";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		staticMap.put("aIntraMntr_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "Monitor";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("AES1", "AES1", true);
		chInf.choices[1] = new MTChoice("AES2", "AES2", true);
		chInf.choices[2] = new MTChoice("AES3", "AES3", true);
		chInf.choices[3] = new MTChoice("AES4", "AES4", true);
		// Index order AES1..AES4 matches the channel names given to msbAdapter in doExtraInit.
		staticMap.put("aSelMntr_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "ATC Loop";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		staticMap.put("aTCLoopTest_INFO", new MTParameter(chInf, 22, true, 2));
		stInfo = new MTStatusInfo();
		stInfo.name = "Embedded RS-422";
		status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "OFF", 0);
		status[1] = new MTStatus("ON", "ON", ST_OK);
		stInfo.status = status;
		staticMap.put("aEmbRS422_INFO", new MTParameter(stInfo, 23, true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "Embedded GPI 1";
		status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "OFF", 0);
		status[1] = new MTStatus("ON", "ON", ST_OK);
		stInfo.status = status;
		staticMap.put("aEmbGpi1_INFO", new MTParameter(stInfo, 23, true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "Embedded GPI 2";
		status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "OFF", 0);
		status[1] = new MTStatus("ON", "ON", ST_OK);
		stInfo.status = status;
		staticMap.put("aEmbGpi2_INFO", new MTParameter(stInfo, 23, true, 1));
		chInf = new MTChoiceInfo();
		chInf.name = "0 dBFS";
		// Thirteen choices labelled 12 to 24 dBu. For example, i = 0 gives "12 dBu" and i = 12
		// gives "24 dBu", the same offset setDBFS adds before sending.
		chInf.choices = new MTChoice[13];
		for (int i = 0; i < chInf.choices.length; i++) {
			chInf.choices[i] = new MTChoice(new StringBuffer().append(String.valueOf(i + 12))
					.append(" dBu").toString(), "", true);
		}
		staticMap.put("a0dBFSScaling_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "LOAD";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load Factory", "", true);
		chInf.choices[1] = new MTChoice("Loading...", "", true);
		staticMap.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
		stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";
		status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "OFF", ST_OK);
		// "ON" uses level 2, unlike the other tables, which use ST_OK or ST_ERR.
		status[1] = new MTStatus("ON", "ON", 2);
		stInfo.status = status;
		staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
	}

	/**
	 * Builds the requests that read each value the card reports. Each message starts with the two
	 * bytes of its opcode, high byte first, and upcode holds the same value as an int. For
	 * example, 0x1A41 is sent as {0x1A, 0x41}. getReceptionOpcode gives the reply opcode that
	 * messageReceived then dispatches on.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		// The array is sized for exactly the 21 requests below. Adding one without raising the
		// size throws ArrayIndexOutOfBoundsException at the extra assignment.
		MTDensiteCommand[] initialCommands = new MTDensiteCommand[21];
		int idx = 0;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				0x0, 0x08
		};
		initialCommands[idx].upcode = 0x08;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				0x0, 0x36
		};
		initialCommands[idx].upcode = 0x36;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				0x0, 0x6A
		};
		initialCommands[idx].upcode = 0x6A;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				0x0, 0x70
		};
		initialCommands[idx].upcode = 0x70;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				0x0, 0x76
		};
		initialCommands[idx].upcode = 0x76;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				0x0, (byte) 0xEE
		};
		initialCommands[idx].upcode = 0xEE;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		// The only request here with a third byte, 0x01, after the opcode.
		initialCommands[idx].message = new byte[] {
				0x0, (byte) 0xDC, 0x01
		};
		initialCommands[idx].upcode = 0xDC;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				0x0, (byte) 0xDF
		};
		initialCommands[idx].upcode = 0xDF;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				0x0, (byte) 0xE2
		};
		initialCommands[idx].upcode = 0xE2;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				0x0, (byte) 0xE8
		};
		initialCommands[idx].upcode = 0xE8;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				0x0, (byte) 0xEA
		};
		initialCommands[idx].upcode = 0xEA;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				0x0, (byte) 0xB2
		};
		initialCommands[idx].upcode = 0xB2;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				0x0, (byte) 0xC1
		};
		initialCommands[idx].upcode = 0xC1;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				0x0, (byte) 0xC4
		};
		initialCommands[idx].upcode = 0xC4;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				0x0, (byte) 0xC7
		};
		initialCommands[idx].upcode = 0xC7;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				0x0, (byte) 0xCD
		};
		initialCommands[idx].upcode = 0xCD;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				0x0, (byte) 0x2D
		};
		initialCommands[idx].upcode = 0x2D;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		// The 0x1Axx requests use 0x1A as the high opcode byte. Their replies come back one opcode
		// lower, as getReceptionOpcode lists.
		initialCommands[idx].message = new byte[] {
				0x1A, 0x41
		};
		initialCommands[idx].upcode = 0x1A41;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				0x1A, 0x4
		};
		initialCommands[idx].upcode = 0x1A04;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				0x1A, 0x51
		};
		initialCommands[idx].upcode = 0x1A51;
		initialCommands[idx].commandType = 10;
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				0x0, (byte) 0xB5
		};
		initialCommands[idx].upcode = 0xB5;
		initialCommands[idx].commandType = 10;
		idx++;
		return initialCommands;
	}

	/**
	 * Routes a reply to its decoder by opcode and returns that decoder's result. An opcode with no
	 * case returns false without touching exMap. Some decoders return true only when a value
	 * changed, while others, such as handleAncStatus, always return true.
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		switch (message.upcode) {
			case 0X09:
				return handleRearType(message, exMap);
			case 0X2E:
				return handleIntraMonitoring(message, exMap);
			case 0X60:
				return handleInputSignal(message, exMap);
			case 0X6B:
				return handleAudioGroupAssign(message, exMap);
			case 0X71:
				return handleMute(message, exMap);
			case 0X77:
				return handleSwap(message, exMap);
			case 0XB3:
				return handleTestAes(message, exMap);
			case 0XB6:
				return handleDbfsScaling(message, exMap);
			case 0XC2:
				return handleAesFormat(message, exMap);
			case 0XC5:
				return handleAesMode(message, exMap);
			case 0XC8:
				return handleAesEmphasis(message, exMap);
			case 0XCE:
				return handleAesWordLength(message, exMap);
			case 0XDD:
				return handleLtcSource(message, exMap);
			case 0XE0:
				return handleAudioDelay(message, exMap);
			case 0XE3:
				return handleLtcDelay(message, exMap);
			case 0XE9:
				return handleAudioGroupPresence(message, exMap);
			case 0XEB:
				return handleEmbeddedLtc(message, exMap);
			case 0XEF:
				return handleVBit(message, exMap);
			case 0X1A03:
				return handleTcLoop(message, exMap);
			case 0X1A40:
				return handleMonitorSelection(message, exMap);
			case 0X1A50:
				return handleAncStatus(message, exMap);
		}
		return false;
	}

	/**
	 * Maps a request opcode to the opcode its reply carries, or -1 for any other opcode. Most
	 * one-byte opcodes expect the next value (0xC1 gives 0xC2), the 0x1Axx ones expect the
	 * previous value (0x1A41 gives 0x1A40), and 0x36 maps to 0x60.
	 */
	protected int getReceptionOpcode(int opc) {
		switch (opc) {
			case 0x08:
				return 0x09;
			case 0x2D:
				return 0x2E;
			case 0x36:
				return 0x60;
			case 0x6a:
				return 0x6b;
			case 0x70:
				return 0x71;
			case 0x76:
				return 0x77;
			case 0xB2:
				return 0xB3;
			case 0xB5:
				return 0xB6;
			case 0xC1:
				return 0xC2;
			case 0xC4:
				return 0xC5;
			case 0xC7:
				return 0xC8;
			case 0xCD:
				return 0xCE;
			case 0xD9:
				return 0xDA;
			case 0xDC:
				return 0xDD;
			case 0xDF:
				return 0xE0;
			case 0xE2:
				return 0xE3;
			case 0xE8:
				return 0xE9;
			case 0xEA:
				return 0xEB;
			case 0xEE:
				return 0xEF;
			case 0x1A51:
				return 0x1A50;
			case 0x1A41:
				return 0x1A40;
			case 0x1A04:
				return 0x1A03;
			case 0x1A07:
				return 0x1A06;
		}
		return -1;
	}

	/**
	 * Needs exactly one payload byte; any other length returns false with nothing published.
	 */
	private boolean handleRearType(MTDensiteCommand message, HashMap exMap) {
		byte[] payload = message.message;
		if (payload.length != 1) {
			return false;
		}
		// The LED field is read from bits 3 and 4 before the change check, so the LED alarm is
		// checked on every reply, even when the rear type is unchanged.
		checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0] >> 3) & 0x03), exMap);
		// Bits 0 and 1 give the rear index. For example, byte 0x0A gives LED field (0x0A >> 3) & 3
		// = 1 and rear 0x0A & 3 = 2, "Single".
		int value = payload[0] & 0x03;
		if (rearVal != value) {
			rearVal = value;
			exMap.put("dRearType", new MTParameter(new Integer(rearVal), 1, true, 1));
			// A missing rear overrides the input status at once. Any other rear rebuilds the
			// status only if a signal reply has already arrived, because processInputStatus needs
			// signalPres.
			if (rearVal == 0x03) {
				putStatusMessage(exMap, "No Rear", "N_RR", ST_ERR);
			} else {
				if (signalPres != -1) { // Update input status
					processInputStatus(exMap);
				}
			}
		}
		return true;
	}

	/**
	 * Needs exactly ten payload bytes. The signal code, format code and frequency code are read
	 * from three columns of the payload.
	 */
	private boolean handleInputSignal(MTDensiteCommand message, HashMap exMap) {
		byte[] payload = message.message;
		if (payload.length != 10) {
			return false;
		}
		int value = valueOfColumn(payload, 0, 3, 0); // Signal status: 1 - error, 2 - no signal
		if (signalPres != value) {
			signalPres = value;
		}
		// The input alarm gets the raw signal code every time, before the rear check, so it is
		// current even while the status text is held back.
		dispatchAlarm(logID_InputError, signalPres);
		value = valueOfColumn(payload, 3, 4, 0);
		if (format != value) {
			format = value;
		}
		value = valueOfColumn(payload, 7, 3, 0);
		if (freq != value) {
			freq = value;
		}
		// Until a rear-type reply has set rearVal, no status text is built and the method returns
		// false. The text is built later when handleRearType calls processInputStatus.
		if (rearVal != -1) {
			processInputStatus(exMap);
			return true;
		}
		return false;
	}

	/**
	 * Picks the status text by priority: missing rear, then signal error, then no signal, then a
	 * known format with its rate, then an unsupported format.
	 */
	private void processInputStatus(HashMap exMap) {
		String text = "";
		// The adapter is told whether there is a usable signal. Format 0x0F counts as no signal
		// here, just as it shows an error below.
		processSignal((rearVal == 0x03) || (signalPres == 1) || (signalPres == 2) || (format == 0x0F)); // Notify MSB.
		if (rearVal == 0x03) {
			putStatusMessage(exMap, "No Rear", "N_RR", ST_ERR);
			return;
		} else if (signalPres == 1) {
			putStatusMessage(exMap, "Signal Error", "ERR", ST_ERR);
			return;
		} else if (signalPres == 2) {
			putStatusMessage(exMap, "No Signal", "N_SG", ST_ERR);
			return;
		} else if (format == 0x02) {
			// For example, format 0x02 with freq 7 gives "1280x720p 59.94 Hz", and format 0x04
			// with freq 7 gives "1920x1080i 119.88 Hz".
			text = new StringBuffer().append("1280x720p").append(getFreqAsIs()).toString();
		} else if (format == 0x03) {
			text = new StringBuffer().append("1920x1035i").append(getFreqPsf()).toString();
		} else if (format == 0x04) {
			text = new StringBuffer().append("1920x1080i").append(getFreqPsf()).toString();
		} else if (format == 0x05) {
			text = new StringBuffer().append("1920x1080p").append(getFreqAsIs()).toString();
		} else if (format == 0x0F) { // error
			putStatusMessage(exMap, "Format Not Supported", "ERR", ST_ERR);
			return;
		}
		// A format code with no branch above leaves text empty, so an OK status with an empty
		// message is published.
		putStatusMessage(exMap, text, "", ST_OK);
	}

	/**
	 * Turns the frequency code into the rate string for progressive formats. Codes outside 0 to 7
	 * give an empty string, so only the format part is shown.
	 */
	private String getFreqAsIs() {
		switch (freq) {
			case 0:
				return " 25 Hz";
			case 1:
				return " 50 Hz";
			case 2:
				return " 30 Hz";
			case 3:
				return " 60 Hz";
			case 4:
				return " 23.98 Hz";
			case 5:
				return " 24 Hz";
			case 6:
				return " 29.97 Hz";
			case 7:
				return " 59.94 Hz";
		}
		return "";
	}

	/**
	 * Used for the interlaced formats. For codes 0 to 3 and 7 it shows twice the getFreqAsIs rate
	 * (code 3 is " 120 Hz" instead of " 60 Hz"). Codes 4 and 5 carry a "psF" prefix and keep the
	 * base rate.
	 */
	String getFreqPsf() {
		switch (freq) {
			case 0:
				return " 50 Hz";
			case 1:
				return " 100 Hz";
			case 2:
				return " 60 Hz";
			case 3:
				return " 120 Hz";
			case 4:
				return " psF 23.98 Hz";
			case 5:
				return " psF 24 Hz";
			case 6:
				return " 59.94 Hz";
			case 7:
				return " 119.88 Hz";
		}
		return "";
	}

	/**
	 * Bits 0 to 3 of byte 0 hold the mute state of AES1 to AES4. Each channel whose bit changed is
	 * published and sets its alarm, and the method returns true if any channel changed. For
	 * example, 0x05 mutes AES1 and AES3.
	 */
	private boolean handleMute(MTDensiteCommand message, HashMap exMap) {
		byte[] payload = message.message;
		int value;
		boolean ret = false;
		// Stored before the change checks, so setMute works from the latest byte even when no
		// channel changed.
		muteByte = payload[0];
		value = payload[0] & 0x01;
		if (muteVal[0] != value) {
			muteVal[0] = value;
			exMap.put("aMuteAES1", new MTParameter(new Integer(muteVal[0]), 1, true, 1));
			dispatchAlarm(logID_Mute[0], value);
			ret = true;
		}
		value = (payload[0] & 0x02) == 0x00 ? 0x00 : 0x01;
		if (muteVal[1] != value) {
			muteVal[1] = value;
			exMap.put("aMuteAES2", new MTParameter(new Integer(muteVal[1]), 1, true, 1));
			dispatchAlarm(logID_Mute[1], value);
			ret = true;
		}
		value = (payload[0] & 0x04) == 0x00 ? 0x00 : 0x01;
		if (muteVal[2] != value) {
			muteVal[2] = value;
			exMap.put("aMuteAES3", new MTParameter(new Integer(muteVal[2]), 1, true, 1));
			dispatchAlarm(logID_Mute[2], value);
			ret = true;
		}
		value = (payload[0] & 0x08) == 0x00 ? 0x00 : 0x01;
		if (muteVal[3] != value) {
			muteVal[3] = value;
			exMap.put("aMuteAES4", new MTParameter(new Integer(muteVal[3]), 1, true, 1));
			dispatchAlarm(logID_Mute[3], value);
			ret = true;
		}
		return ret;
	}

	/**
	 * Same bit layout as handleMute, for the swap state of AES1 to AES4, but with no alarms.
	 */
	private boolean handleSwap(MTDensiteCommand message, HashMap exMap) {
		byte[] payload = message.message;
		int value;
		boolean ret = false;
		swapByte = payload[0];
		value = swapByte & 0x01;
		if (swapVal[0] != value) {
			swapVal[0] = value;
			exMap.put("aSwapAES1", new MTParameter(new Integer(swapVal[0]), 1, true, 1));
			ret = true;
		}
		value = (swapByte & 0x02) == 0x00 ? 0x00 : 0x01;
		if (swapVal[1] != value) {
			swapVal[1] = value;
			exMap.put("aSwapAES2", new MTParameter(new Integer(swapVal[1]), 1, true, 1));
			ret = true;
		}
		value = (swapByte & 0x04) == 0x00 ? 0x00 : 0x01;
		if (swapVal[2] != value) {
			swapVal[2] = value;
			exMap.put("aSwapAES3", new MTParameter(new Integer(swapVal[2]), 1, true, 1));
			ret = true;
		}
		value = (swapByte & 0x08) == 0x00 ? 0x00 : 0x01;
		if (swapVal[3] != value) {
			swapVal[3] = value;
			exMap.put("aSwapAES4", new MTParameter(new Integer(swapVal[3]), 1, true, 1));
			ret = true;
		}
		return ret;
	}

	/**
	 * The delay is in byte 2. A value outside 0 to 6 is ignored and the cached value kept, so the
	 * method returns false.
	 */
	private boolean handleAudioDelay(MTDensiteCommand message, HashMap exMap) {
		byte[] payload = message.message;
		int value = payload[2];
		if (audioDelayVal != value) {
			if (value >= 0 && value <= 6) {
				audioDelayVal = value;
				exMap.put("aGlobalDelay", new MTParameter(new Integer(audioDelayVal), 1, true, 1));
				return true;
			}
		}
		return false;
	}

	/**
	 * Raw values 2, 4 and 6 become indices 1, 2 and 3, and any other raw value becomes 0. For
	 * example, raw 4 gives index 2, "2 Frame".
	 */
	private boolean handleLtcDelay(MTDensiteCommand message, HashMap exMap) {
		byte[] payload = message.message;
		int value = payload[2];
		if (value == 0x02) {
			value = 0x01;
		} else if (value == 0x04) {
			value = 0x02;
		} else if (value == 0x06) {
			value = 0x03;
		} else {
			value = 0;
		}
		if (ltcDelayVal != value) {
			ltcDelayVal = value;
			exMap.put("dLtcAtcDelay", new MTParameter(new Integer(ltcDelayVal), 1, true, 1));
			return true;
		}
		return false;
	}

	/**
	 * Reads one byte per audio group, using bit 0 of bytes 0 to 3, so the payload needs at least
	 * four bytes. Each alarm gets the inverse of presence, so an absent group raises it.
	 */
	private boolean handleAudioGroupPresence(MTDensiteCommand message, HashMap exMap) {
		byte[] payload = message.message;
		int value;
		boolean ret = false;
		value = payload[0] & 0x01;
		if (audioGrpPres[0] != value) {
			audioGrpPres[0] = value;
			exMap.put("aDetectGrp1", new MTParameter(new Integer(audioGrpPres[0]), 1, true, 1));
			dispatchAlarm(logID_Grps[0], value == 0x00 ? 1 : 0);
			ret = true;
		}
		value = payload[1] & 0x01;
		if (audioGrpPres[1] != value) {
			audioGrpPres[1] = value;
			exMap.put("aDetectGrp2", new MTParameter(new Integer(audioGrpPres[1]), 1, true, 1));
			dispatchAlarm(logID_Grps[1], value == 0x00 ? 1 : 0);
			ret = true;
		}
		value = payload[2] & 0x01;
		if (audioGrpPres[2] != value) {
			audioGrpPres[2] = value;
			exMap.put("aDetectGrp3", new MTParameter(new Integer(audioGrpPres[2]), 1, true, 1));
			dispatchAlarm(logID_Grps[2], value == 0x00 ? 1 : 0);
			ret = true;
		}
		value = payload[3] & 0x01;
		if (audioGrpPres[3] != value) {
			audioGrpPres[3] = value;
			exMap.put("aDetectGrp4", new MTParameter(new Integer(audioGrpPres[3]), 1, true, 1));
			dispatchAlarm(logID_Grps[3], value == 0x00 ? 1 : 0);
			ret = true;
		}
		return ret;
	}

	/**
	 * Bit 0 of byte 0 is the sampled LTC flag and bit 4 is the embedded ATC flag. Only the ATC
	 * flag drives an alarm, which is raised when ATC is absent.
	 */
	private boolean handleEmbeddedLtc(MTDensiteCommand message, HashMap exMap) {
		byte[] payload = message.message;
		int value;
		boolean ret = false;
		value = payload[0] & 0x01;
		if (embedLtcVal != value) {
			embedLtcVal = value;
			exMap.put("dSmpldLtcMntr", new MTParameter(new Integer(embedLtcVal), 1, true, 1));
			ret = true;
		}
		value = (payload[0] & 0x10) == 0x00 ? 0x00 : 0x01;
		if (atcInVal != value) {
			atcInVal = value;
			exMap.put("dSmpldAtcMntr", new MTParameter(new Integer(atcInVal), 1, true, 1));
			dispatchAlarm(logID_EmbeddedATC, value == 0x00 ? 1 : 0);
			ret = true;
		}
		return ret;
	}

	/**
	 * The test flags for AES1 to AES4 are bits 0 to 3 of payload byte 2. Each changed flag is
	 * published and sets its own alarm.
	 */
	private boolean handleTestAes(MTDensiteCommand message, HashMap exMap) {
		byte[] payload = message.message;
		int value;
		boolean ret = false;
		testAesByte = payload[2];
		value = testAesByte & 0x01;
		if (testAesVal[0] != value) {
			testAesVal[0] = value;
			exMap.put("aTestAes1", new MTParameter(new Integer(testAesVal[0]), 1, true, 1));
			dispatchAlarm(logID_TestAudioAES[0], value);
			ret = true;
		}
		value = (testAesByte & 0x02) == 0x00 ? 0x00 : 0x01;
		if (testAesVal[1] != value) {
			testAesVal[1] = value;
			exMap.put("aTestAes2", new MTParameter(new Integer(testAesVal[1]), 1, true, 1));
			dispatchAlarm(logID_TestAudioAES[1], value);
			ret = true;
		}
		value = (testAesByte & 0x04) == 0x00 ? 0x00 : 0x01;
		if (testAesVal[2] != value) {
			testAesVal[2] = value;
			exMap.put("aTestAes3", new MTParameter(new Integer(testAesVal[2]), 1, true, 1));
			dispatchAlarm(logID_TestAudioAES[2], value);
			ret = true;
		}
		value = (testAesByte & 0x08) == 0x00 ? 0x00 : 0x01;
		if (testAesVal[3] != value) {
			testAesVal[3] = value;
			exMap.put("aTestAes4", new MTParameter(new Integer(testAesVal[3]), 1, true, 1));
			dispatchAlarm(logID_TestAudioAES[3], value);
			ret = true;
		}
		// The summary test alarm is set on every reply from the cached flags, whether or not a
		// flag changed. It is 1 when at least one channel is under test.
		dispatchAlarm(logID_TestAudio, (testAesVal[0] == 1 || testAesVal[1] == 1 || testAesVal[2] == 1 || testAesVal[3] == 1) ? 1
				: 0);
		return ret;
	}

	/**
	 * Byte 0, bits 0 to 3, gives the format of AES1 to AES4 (0 CONS, 1 PRO). Byte 1 in the same
	 * bits gives the encoding (0 PCM, 1 NPCM).
	 */
	private boolean handleAesFormat(MTDensiteCommand message, HashMap exMap) {
		byte[] payload = message.message;
		int value;
		boolean ret = false;
		value = payload[0] & 0x01;
		if (aesFormatVal[0] != value) {
			aesFormatVal[0] = value;
			exMap.put("aFormatAES1", new MTParameter(new Integer(aesFormatVal[0]), 1, true, 1));
			ret = true;
		}
		value = (payload[0] & 0x02) == 0x00 ? 0x00 : 0x01;
		if (aesFormatVal[1] != value) {
			aesFormatVal[1] = value;
			exMap.put("aFormatAES2", new MTParameter(new Integer(aesFormatVal[1]), 1, true, 1));
			ret = true;
		}
		value = (payload[0] & 0x04) == 0x00 ? 0x00 : 0x01;
		if (aesFormatVal[2] != value) {
			aesFormatVal[2] = value;
			exMap.put("aFormatAES3", new MTParameter(new Integer(aesFormatVal[2]), 1, true, 1));
			ret = true;
		}
		value = (payload[0] & 0x08) == 0x00 ? 0x00 : 0x01;
		if (aesFormatVal[3] != value) {
			aesFormatVal[3] = value;
			exMap.put("aFormatAES4", new MTParameter(new Integer(aesFormatVal[3]), 1, true, 1));
			ret = true;
		}
		value = payload[1] & 0x01;
		if (aesEnAudioVal[0] != value) {
			aesEnAudioVal[0] = value;
			exMap.put("aEncodingAES1", new MTParameter(new Integer(aesEnAudioVal[0]), 1, true, 1));
			ret = true;
		}
		value = (payload[1] & 0x02) == 0x00 ? 0x00 : 0x01;
		if (aesEnAudioVal[1] != value) {
			aesEnAudioVal[1] = value;
			exMap.put("aEncodingAES2", new MTParameter(new Integer(aesEnAudioVal[1]), 1, true, 1));
			ret = true;
		}
		value = (payload[1] & 0x04) == 0x00 ? 0x00 : 0x01;
		if (aesEnAudioVal[2] != value) {
			aesEnAudioVal[2] = value;
			exMap.put("aEncodingAES3", new MTParameter(new Integer(aesEnAudioVal[2]), 1, true, 1));
			ret = true;
		}
		value = (payload[1] & 0x08) == 0x00 ? 0x00 : 0x01;
		if (aesEnAudioVal[3] != value) {
			aesEnAudioVal[3] = value;
			exMap.put("aEncodingAES4", new MTParameter(new Integer(aesEnAudioVal[3]), 1, true, 1));
			ret = true;
		}
		return ret;
	}

	/**
	 * Reads one mode code per channel, using the channel index as the last valueOfColumn argument.
	 * Codes above 4 all map to 5, "Other". For example, raw 7 shows "Other".
	 */
	private boolean handleAesMode(MTDensiteCommand message, HashMap exMap) {
		byte[] payload = message.message;
		int value;
		boolean ret = false;
		value = valueOfColumn(payload, 0, 4, 0);
		if (value > 0x04) {
			value = 0x05;
		}
		if (aesEncodVal[0] != value) {
			aesEncodVal[0] = value;
			exMap.put("aModeDataAES1", new MTParameter(new Integer(aesEncodVal[0]), 1, true, 1));
			ret = true;
		}
		value = valueOfColumn(payload, 0, 4, 1);
		if (value > 0x04) {
			value = 0x05;
		}
		if (aesEncodVal[1] != value) {
			aesEncodVal[1] = value;
			exMap.put("aModeDataAES2", new MTParameter(new Integer(aesEncodVal[1]), 1, true, 1));
			ret = true;
		}
		value = valueOfColumn(payload, 0, 4, 2);
		if (value > 0x04) {
			value = 0x05;
		}
		if (aesEncodVal[2] != value) {
			aesEncodVal[2] = value;
			exMap.put("aModeDataAES3", new MTParameter(new Integer(aesEncodVal[2]), 1, true, 1));
			ret = true;
		}
		value = valueOfColumn(payload, 0, 4, 3);
		if (value > 0x04) {
			value = 0x05;
		}
		if (aesEncodVal[3] != value) {
			aesEncodVal[3] = value;
			exMap.put("aModeDataAES4", new MTParameter(new Integer(aesEncodVal[3]), 1, true, 1));
			ret = true;
		}
		return ret;
	}

	/**
	 * Turns a raw emphasis code into an "Emphasis" table index. For example, 6 becomes 2, "50/15".
	 */
	private int getEmphVal(int value) {
		if (value == 0x04) {
			return 0x01;
		} else if (value == 0x06) {
			return 0x02;
		} else if (value == 0x07) {
			return 0x03;
		}
		return 0;
	}

	/**
	 * Reads one raw emphasis code per channel and maps it through getEmphVal before comparing it
	 * with the cache.
	 */
	private boolean handleAesEmphasis(MTDensiteCommand message, HashMap exMap) {
		byte[] payload = message.message;
		int value;
		boolean ret = false;
		value = getEmphVal(valueOfColumn(payload, 0, 3, 0));
		System.out.println(new StringBuffer().append("EMPH VAL ").append(value).toString());
		if (aesEmphVal[0] != value) {
			aesEmphVal[0] = value;
			exMap.put("aEmphAES1", new MTParameter(new Integer(aesEmphVal[0]), 1, true, 1));
			ret = true;
		}
		value = getEmphVal(valueOfColumn(payload, 0, 3, 1));
		if (aesEmphVal[1] != value) {
			aesEmphVal[1] = value;
			exMap.put("aEmphAES2", new MTParameter(new Integer(aesEmphVal[1]), 1, true, 1));
			ret = true;
		}
		value = getEmphVal(valueOfColumn(payload, 0, 3, 2));
		if (aesEmphVal[2] != value) {
			aesEmphVal[2] = value;
			exMap.put("aEmphAES3", new MTParameter(new Integer(aesEmphVal[2]), 1, true, 1));
			ret = true;
		}
		value = getEmphVal(valueOfColumn(payload, 0, 3, 3));
		if (aesEmphVal[3] != value) {
			aesEmphVal[3] = value;
			exMap.put("aEmphAES4", new MTParameter(new Integer(aesEmphVal[3]), 1, true, 1));
			ret = true;
		}
		return ret;
	}

	/**
	 * Reads two fields for channel idx and returns an index into the "Length" table. When the
	 * first field is 0 or 2, the second field maps 4, 3, 2, 1, 5 to 16, 17, 18, 19, 20 bits.
	 * Otherwise it maps 4, 3, 2, 1, 5 to 20, 21, 22, 23, 24 bits. Any second field outside 1 to 5
	 * gives 0, "N/I". For example, v1 = 1 and v2 = 5 gives index 9, "24 Bits".
	 */
	private int getWordLength(byte[] bytes, int idx) {
		int v1 = DensiteByteParser.valueOfColumn(bytes, 0, 3, idx);
		int v2 = DensiteByteParser.valueOfColumn(bytes, 3, 3, idx);
		int ret = 0;
		if (v1 == 0x00 || v1 == 0X02) {
			switch (v2) {
				case 0:
					ret = 0;
					break;
				case 1:
					ret = 4;
					break;
				case 2:
					ret = 3;
					break;
				case 3:
					ret = 2;
					break;
				case 4:
					ret = 1;
					break;
				case 5:
					ret = 5;
					break;
			}
		} else {
			switch (v2) {
				case 0:
					ret = 0;
					break;
				case 1:
					ret = 8;
					break;
				case 2:
					ret = 7;
					break;
				case 3:
					ret = 6;
					break;
				case 4:
					ret = 5;
					break;
				case 5:
					ret = 9;
					break;
			}
		}
		return ret;
	}

	/**
	 * Decodes the four channels with getWordLength using channel indices 0 to 3, and publishes
	 * each index that changed.
	 */
	private boolean handleAesWordLength(MTDensiteCommand message, HashMap exMap) {
		byte[] payload = message.message;
		int value;
		boolean ret = false;
		value = getWordLength(payload, 0);
		if (aesLenVal[0] != value) {
			aesLenVal[0] = value;
			exMap.put("aWordLenAES1", new MTParameter(new Integer(aesLenVal[0]), 1, true, 1));
			ret = true;
		}
		value = getWordLength(payload, 1);
		if (aesLenVal[1] != value) {
			aesLenVal[1] = value;
			exMap.put("aWordLenAES2", new MTParameter(new Integer(aesLenVal[1]), 1, true, 1));
			ret = true;
		}
		value = getWordLength(payload, 2);
		if (aesLenVal[2] != value) {
			aesLenVal[2] = value;
			exMap.put("aWordLenAES3", new MTParameter(new Integer(aesLenVal[2]), 1, true, 1));
			ret = true;
		}
		value = getWordLength(payload, 3);
		if (aesLenVal[3] != value) {
			aesLenVal[3] = value;
			exMap.put("aWordLenAES4", new MTParameter(new Integer(aesLenVal[3]), 1, true, 1));
			ret = true;
		}
		return ret;
	}

	/**
	 * The raw first byte is cached and published as the table index with no range check. It is
	 * compared after sign extension to int.
	 */
	private boolean handleIntraMonitoring(MTDensiteCommand message, HashMap exMap) {
		if (intraMonitoringVal != message.message[0]) {
			intraMonitoringVal = message.message[0];
			exMap.put("aIntraMntr", new MTParameter(new Integer(intraMonitoringVal), 1, true, 1));
			return true;
		}
		return false;
	}

	/**
	 * monitorSelectionVal must be assigned before updateSrcSelection, which forwards that field to
	 * the adapter.
	 */
	private boolean handleMonitorSelection(MTDensiteCommand message, HashMap exMap) {
		if (monitorSelectionVal != message.message[0]) {
			monitorSelectionVal = message.message[0];
			updateSrcSelection();
			exMap.put("aSelMntr", new MTParameter(new Integer(monitorSelectionVal), 1, true, 1));
			return true;
		}
		return false;
	}

	/**
	 * This reply comes from request 0x1A04, while setTCLoop writes with opcode 0x1A05. The raw
	 * byte is used directly as the OFF/ON index.
	 */
	private boolean handleTcLoop(MTDensiteCommand message, HashMap exMap) {
		if (tcLoopVal != message.message[0]) {
			tcLoopVal = message.message[0];
			exMap.put("aTCLoopTest", new MTParameter(new Integer(tcLoopVal), 1, true, 1));
			return true;
		}
		return false;
	}

	/**
	 * Bits 0, 1 and 2 of byte 0 are RS-422, GPI 1 and GPI 2. Each alarm is raised when its flag is
	 * 0. The method returns true even when nothing changed.
	 */
	private boolean handleAncStatus(MTDensiteCommand message, HashMap exMap) {
		byte flags = message.message[0];
		int value = flags & 0x01;
		if (ancStatus_RS422 != value) {
			ancStatus_RS422 = value;
			exMap.put("aEmbRS422", new MTParameter(new Integer(ancStatus_RS422), 1, true, 1));
			dispatchAlarm(logID_RS422, value == 0x00 ? 1 : 0);
		}
		value = (flags & 0x02) == 0x00 ? 0x00 : 0x01;
		if (ancStatus_GPI1 != value) {
			ancStatus_GPI1 = value;
			exMap.put("aEmbGpi1", new MTParameter(new Integer(ancStatus_GPI1), 1, true, 1));
			dispatchAlarm(logID_GPI1, value == 0x00 ? 1 : 0);
		}
		value = (flags & 0x04) == 0x00 ? 0x00 : 0x01;
		if (ancStatus_GPI2 != value) {
			ancStatus_GPI2 = value;
			exMap.put("aEmbGpi2", new MTParameter(new Integer(ancStatus_GPI2), 1, true, 1));
			dispatchAlarm(logID_GPI2, value == 0x00 ? 1 : 0);
		}
		return true;
	}

	/**
	 * Reads two group-assignment fields, one for AES 1-2 and one for AES 3-4. It publishes each
	 * one that changed and always returns true.
	 */
	private boolean handleAudioGroupAssign(MTDensiteCommand message, HashMap exMap) {
		int value = DensiteByteParser.valueOfColumn(message.message, 0, 3, 0);
		if (audioGroupVal[0] != value) {
			audioGroupVal[0] = value;
			exMap.put("aAssignAES12", new MTParameter(new Integer(audioGroupVal[0]), 1, true, 1));
		}
		value = DensiteByteParser.valueOfColumn(message.message, 0, 3, 1);
		if (audioGroupVal[1] != value) {
			audioGroupVal[1] = value;
			exMap.put("aAssignAES34", new MTParameter(new Integer(audioGroupVal[1]), 1, true, 1));
		}
		return true;
	}

	/**
	 * The raw byte is the V-Bit index: 0 is Mute and 1 is Pass.
	 */
	private boolean handleVBit(MTDensiteCommand message, HashMap exMap) {
		if (vBitVal != message.message[0]) {
			vBitVal = message.message[0];
			exMap.put("dVBit", new MTParameter(new Integer(vBitVal), 1, true, 1));
			return true;
		}
		return false;
	}

	/**
	 * Only a reply whose second byte has 4 in its low nibble is accepted. Bit 4 of that byte then
	 * selects the source. For example, 0x14 gives 1, "Second ATC". The value is published on every
	 * accepted reply.
	 */
	private boolean handleLtcSource(MTDensiteCommand message, HashMap exMap) {
		int src = message.message[1] & 0x0F;
		if (src == 0x04) {
			src = (message.message[1] >> 4) & 1;
			ltcSrcVal = src;
			exMap.put("dLTCSrc", new MTParameter(new Integer(ltcSrcVal), 1, true, 1));
			return true;
		}
		return false;
	}

	/**
	 * An out-of-range result falls back to index 0 instead of being rejected. The value is
	 * published on every reply.
	 */
	private boolean handleDbfsScaling(MTDensiteCommand message, HashMap exMap) {
		dbfsVal = message.message[0] - 12; // card reports the value offset by 12
		if (dbfsVal < 0 || dbfsVal > 12) {
			dbfsVal = 0;
		}
		exMap.put("a0dBFSScaling", new MTParameter(new Integer(dbfsVal), 1, true, 1));
		return true;
	}

	/**
	 * Routes a write by parameter key. A null or non-String id, or an unknown key, returns without
	 * sending anything. Each setter takes type "SET" with an absolute index in val, or
	 * "inc"/"dec", which step from the cached value and stop at the ends of its range. The value
	 * is cast to Integer, so a non-Integer val throws ClassCastException.
	 */
	protected void setParam(Object paramID, String type, Object val) {
		if (paramID == null || !(paramID instanceof String)) {
			return;
		}
		String key = (String) paramID;
		if (key.equals("dLoadFactory")) {
			loadFactory(key, type, val);
		} else if (key.equals("aAssignAES12")) {
			setAudioGroup(0, key, type, val);
		} else if (key.equals("aAssignAES34")) {
			setAudioGroup(1, key, type, val);
		} else if (key.equals("aMuteAES1")) {
			setMute(0, key, type, val);
		} else if (key.equals("aMuteAES2")) {
			setMute(1, key, type, val);
		} else if (key.equals("aMuteAES3")) {
			setMute(2, key, type, val);
		} else if (key.equals("aMuteAES4")) {
			setMute(3, key, type, val);
		} else if (key.equals("aSwapAES1")) {
			setSwap(0, key, type, val);
		} else if (key.equals("aSwapAES2")) {
			setSwap(1, key, type, val);
		} else if (key.equals("aSwapAES3")) {
			setSwap(2, key, type, val);
		} else if (key.equals("aSwapAES4")) {
			setSwap(3, key, type, val);
		} else if (key.equals("dVBit")) {
			setVbit(key, type, val);
		} else if (key.equals("aGlobalDelay")) {
			setAudioDelay(key, type, val);
		} else if (key.equals("dLtcAtcDelay")) {
			setLtcDelay(key, type, val);
		} else if (key.equals("aTestAes1")) {
			setTestAes(0, key, type, val);
		} else if (key.equals("aTestAes2")) {
			setTestAes(1, key, type, val);
		} else if (key.equals("aTestAes3")) {
			setTestAes(2, key, type, val);
		} else if (key.equals("aTestAes4")) {
			setTestAes(3, key, type, val);
		} else if (key.equals("aIntraMntr")) {
			setIntraMonitoring(key, type, val);
		} else if (key.equals("aSelMntr")) {
			setMonitorSelection(key, type, val);
		} else if (key.equals("aTCLoopTest")) {
			setTCLoop(key, type, val);
		} else if (key.equals("dLTCSrc")) {
			setLtcSrc(key, type, val);
		} else if (key.equals("a0dBFSScaling")) {
			setDBFS(key, type, val);
		}
	}

	/**
	 * For "SET", an index outside 0 to 12 is dropped. For "inc" and "dec", the new index is
	 * computed from dbfsVal and nothing is sent at the end of the range. The byte sent is the
	 * index plus 12. For example, index 4 ("16 dBu") sends 16.
	 */
	private void setDBFS(String key, String type, Object val) {
		int tmp = (Integer) val;
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 12) {
				return;
			}
		} else if (type.equalsIgnoreCase("inc")) {
			if (dbfsVal == 12) {
				return;
			}
			tmp = dbfsVal + 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (dbfsVal == 0) {
				return;
			}
			tmp = dbfsVal - 1;
		}
		byte message[] = new byte[3];
		message[0] = 0X00;
		message[1] = (byte) 0XB7;
		message[2] = (byte) (tmp + 12);
		setCommand(0XB7, message, key, false);
	}

	/**
	 * Sends 0x04 for the first ATC and 0x14 for the second. These are the same two byte values
	 * that handleLtcSource accepts and decodes.
	 */
	private void setLtcSrc(String key, String type, Object val) {
		int tmp = (Integer) val;
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) {
				return;
			}
		} else if (type.equalsIgnoreCase("inc")) {
			if (ltcSrcVal == 1) {
				return;
			}
			tmp = 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (ltcSrcVal == 0) {
				return;
			}
			tmp = 0;
		}
		byte message[] = new byte[4];
		message[0] = 0X00;
		message[1] = (byte) 0XDE;
		message[2] = (byte) 0X01;
		message[3] = (byte) (tmp == 0 ? 0X04 : 0X14);
		setCommand(0XDE, message, key, false);
	}

	/**
	 * The requested index, 0 or 1, is sent as the third byte after opcode 0xF0.
	 */
	private void setVbit(String key, String type, Object val) {
		int tmp = (Integer) val;
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) {
				return;
			}
		} else if (type.equalsIgnoreCase("inc")) {
			if (vBitVal == 1) {
				return;
			}
			tmp = 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (vBitVal == 0) {
				return;
			}
			tmp = 0;
		}
		byte message[] = new byte[3];
		message[0] = 0X00;
		message[1] = (byte) 0XF0;
		message[2] = (byte) tmp;
		setCommand(0XF0, message, key, false);
	}

	/**
	 * Byte 2 selects the pair: 0x01 for AES 1-2 and 0x03 for AES 3-4. Byte 3 carries the group
	 * index 0 to 3. "inc" and "dec" step from audioGroupVal[idx].
	 */
	private void setAudioGroup(int idx, String key, String type, Object val) {
		int tmp = (Integer) val;
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 3) {
				return;
			}
		} else if (type.equalsIgnoreCase("inc")) {
			if (audioGroupVal[idx] == 3) {
				return;
			}
			tmp = audioGroupVal[idx] + 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (audioGroupVal[idx] == 0) {
				return;
			}
			tmp = audioGroupVal[idx] - 1;
		}
		byte message[] = new byte[4];
		message[0] = 0X00;
		message[1] = (byte) 0X6C;
		message[2] = (byte) (idx == 0 ? 0X01 : 0X03);
		message[3] = (byte) tmp;

		setCommand(0X6C, message, key, false);
	}

	/**
	 * Sends through opcode 0x1A05, which is not the 0x1A04 request used to read the loop state
	 * back.
	 */
	private void setTCLoop(String key, String type, Object val) {
		int tmp = (Integer) val;
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) {
				return;
			}
		} else if (type.equalsIgnoreCase("inc")) {
			if (tcLoopVal == 1) {
				return;
			}
			tmp = 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (tcLoopVal == 0) {
				return;
			}
			tmp = 0;
		}
		byte message[] = new byte[3];
		message[0] = 0X1A;
		message[1] = 0X05;
		message[2] = (byte) tmp;
		setCommand(0X1A05, message, key, false);
	}

	/**
	 * Builds the same 0x1A42 frame that setMSBRelationCommand sends when the adapter asks for
	 * another channel source.
	 */
	private void setMonitorSelection(String key, String type, Object val) {
		int tmp = (Integer) val;
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 3) {
				return;
			}
		} else if (type.equalsIgnoreCase("inc")) {
			if (monitorSelectionVal == 3) {
				return;
			}
			tmp = monitorSelectionVal + 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (monitorSelectionVal == 0) {
				return;
			}
			tmp = monitorSelectionVal - 1;
		}
		byte message[] = new byte[3];
		message[0] = 0X1A;
		message[1] = 0X42;
		message[2] = (byte) tmp;
		setCommand(0X1A42, message, key, false);
	}

	/**
	 * Sends the OFF/ON index as the third byte after opcode 0x2F.
	 */
	private void setIntraMonitoring(String key, String type, Object val) {
		int tmp = (Integer) val;
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) {
				return;
			}
		} else if (type.equalsIgnoreCase("inc")) {
			if (intraMonitoringVal == 1) {
				return;
			}
			tmp = 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (intraMonitoringVal == 0) {
				return;
			}
			tmp = 0;
		}
		byte message[] = new byte[3];
		message[0] = 0X00;
		message[1] = (byte) 0X2F;
		message[2] = (byte) tmp;
		setCommand(0X2F, message, key, false);
	}

	/**
	 * Only the byte built from testAesByte changes between requests. The two zero bytes in front
	 * of it mirror the layout of the test reply, where the flags sit in byte 2 of the payload.
	 */
	private void setTestAes(int idx, String key, String type, Object val) {
		int tmp = (Integer) val;
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) {
				return;
			}
		} else if (type.equalsIgnoreCase("inc")) {
			if (testAesVal[idx] == 1) {
				return;
			}
			tmp = 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (testAesVal[idx] == 0) {
				return;
			}
			tmp = 0;
		}
		byte message[] = new byte[5];
		message[0] = 0X00;
		message[1] = (byte) 0XB4;
		message[2] = 0X00;
		message[3] = 0X00;
		message[4] = DensiteByteParser.insertBitInByte(testAesByte, tmp, idx);
		setCommand(0XB4, message, key, false);
	}

	/**
	 * The index is doubled before sending, which is the inverse of handleLtcDelay. For example,
	 * index 3 ("3 Frame") sends 6.
	 */
	private void setLtcDelay(String key, String type, Object val) {
		int tmp = (Integer) val;
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 3) {
				return;
			}
		} else if (type.equalsIgnoreCase("inc")) {
			if (ltcDelayVal == 3) {
				return;
			}
			tmp = ltcDelayVal + 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (ltcDelayVal == 0) {
				return;
			}
			tmp = ltcDelayVal - 1;
		}
		byte message[] = new byte[5];
		message[0] = 0X00;
		message[1] = (byte) 0XE4;
		message[2] = 0X00;
		message[3] = 0X00;
		message[4] = (byte) (tmp * 2);
		setCommand(0XE4, message, key, false);
	}

	/**
	 * The index 0 to 6 goes in the last byte, with the same meaning as the "Audio Delay" table.
	 */
	private void setAudioDelay(String key, String type, Object val) {
		int tmp = (Integer) val;
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 6) {
				return;
			}
		} else if (type.equalsIgnoreCase("inc")) {
			if (audioDelayVal == 6) {
				return;
			}
			tmp = audioDelayVal + 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (audioDelayVal == 0) {
				return;
			}
			tmp = audioDelayVal - 1;
		}
		byte message[] = new byte[5];
		message[0] = 0X00;
		message[1] = (byte) 0XE1;
		message[2] = 0X00;
		message[3] = 0X00;
		message[4] = (byte) tmp;
		setCommand(0XE1, message, key, false);
	}

	/**
	 * Turns one bit of the cached swapByte on or off and sends the whole byte, so the other
	 * channels keep their reported state. To clear a bit, the byte is inverted, the bit set, then
	 * inverted again. For example, 0x0B with idx 1 becomes 0xF4, then 0xF6, then 0x09.
	 */
	private void setSwap(int idx, String key, String type, Object val) {
		int tmp = (Integer) val;
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) {
				return;
			}
		} else if (type.equalsIgnoreCase("inc")) {
			if (swapVal[idx] == 1) {
				return;
			}
			tmp = 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (swapVal[idx] == 0) {
				return;
			}
			tmp = 0;
		}
		byte newByte = swapByte;
		if (tmp == 1) {
			newByte |= 1 << idx;
		} else {
			newByte = (byte) (newByte ^ 0xFFFFFFFF);
			newByte |= 1 << idx;
			newByte = (byte) (newByte ^ 0xFFFFFFFF);
		}
		byte message[] = new byte[5];
		message[0] = 0X00;
		message[1] = (byte) 0X78;
		message[2] = newByte;
		message[3] = 0X00;
		message[4] = 0X00;
		setCommand(0X78, message, key, false);
	}

	/**
	 * Uses the same bit update as setSwap, applied to muteByte, but sends a three-byte frame with
	 * opcode 0x72.
	 */
	private void setMute(int idx, String key, String type, Object val) {
		int tmp = (Integer) val;
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) {
				return;
			}
		} else if (type.equalsIgnoreCase("inc")) {
			if (muteVal[idx] == 1) {
				return;
			}
			tmp = 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (muteVal[idx] == 0) {
				return;
			}
			tmp = 0;
		}
		byte newByte = muteByte;
		if (tmp == 1) {
			newByte |= 1 << idx;
		} else {
			newByte = (byte) (newByte ^ 0xFFFFFFFF);
			newByte |= 1 << idx;
			newByte = (byte) (newByte ^ 0xFFFFFFFF);
		}
		byte message[] = new byte[3];
		message[0] = 0X00;
		message[1] = (byte) 0X72;
		message[2] = newByte;
		setCommand(0X72, message, key, false);
	}

	/**
	 * Exposes the inherited join manager and ready flag to satisfy MSBAdapterParent.
	 */
	public JoinManager getJoinManager() {
		return joinManager;
	}

	public boolean isServiceInitialized() {
		return allDataReady;
	}

	/**
	 * Runs after the inherited post-init. The adapter gets the current monitor selection before
	 * initAdapter, then the current signal state. The alarm tree from initAlarms is registered
	 * last, using data.token.
	 */
	protected void processPostInit() {
		super.processPostInit();
		msbAdapter.initializeParameters_Command(monitorSelectionVal);
		msbAdapter.initAdapter();
		processSignal(rearVal == 0x03 || (signalPres == 1) || (signalPres == 2));// Notify MSB.
		initServiceAlarmHandler(data.token, alarmGrp);
	}

	/**
	 * Skipped while allDataReady is false. Once it is true, each change of monitor selection is
	 * forwarded to the adapter as the channel source.
	 */
	private void updateSrcSelection() {
		if (!allDataReady) {
			return;
		}
		msbAdapter.updateChannelSource(monitorSelectionVal);
	}

	/**
	 * Skipped while allDataReady is false. The flag passed in is true when there is no usable
	 * signal, as computed in processInputStatus and processPostInit.
	 */
	protected void processSignal(boolean b) {
		if (!allDataReady) {
			return;
		}
		msbAdapter.signalStatusChanged(b);
	}

	// ==== MSBRelationInterface implementation;

	public void setRelationListener(MSBRelationListener rtl) {
		// The adapter holds the listener; this service keeps no reference to it.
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
	 * The command must be an MSBRelationCommand_AES, or the cast throws ClassCastException. If it
	 * asks for a channel source other than the current selection, only a 0x1A42 selection frame is
	 * sent and null is returned. The adapter sees the change once the reply reaches
	 * handleMonitorSelection. When the source already matches, the command goes to the adapter.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command) {
		int src = ((MSBRelationCommand_AES) command).getChannelSource();
		if (src != monitorSelectionVal) {
			byte message[] = new byte[3];
			message[0] = 0X1A;
			message[1] = 0X42;
			message[2] = (byte) src;
			setCommand(0X1A42, message, "aSelMntr", false);
			return null;
		}
		return msbAdapter.setMSBRelationCommand(command);
	}

	public boolean isPersistanceRequired() {
		return msbAdapter.isPersistanceRequired();
	}

	/**
	 * The adapter writes its attributes into state first. The method then returns the inherited
	 * method's result.
	 */
	protected boolean writeServiceAttributes(PersistentData state) {
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}

	/**
	 * Cleans up and drops the adapter before the inherited stop. Every method that delegates to
	 * msbAdapter needs a live adapter, so none may be called after this one.
	 */
	public void stopCommand() {
		msbAdapter.cleanUp();
		msbAdapter = null;
		super.stopCommand();
	}
}
