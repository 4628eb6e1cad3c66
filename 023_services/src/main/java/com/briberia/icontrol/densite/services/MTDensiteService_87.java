/*
 * Runs one optical-to-RF converter card, registered as FOL-1601: it builds the lookup entries and
 * alarms, queries the card at startup, decodes each reply into the parameter map, and turns user
 * writes into card commands. Each query opcode maps to its reply opcode through
 * getReceptionOpcode, and messageReceived routes the reply to a handler. Handlers compare against
 * cached fields (last alarm bits, dashboard states, stored alarm-config replies), so a parameter
 * is only published when it changes. initAlarms must run before any status or config reply is
 * handled, and setLedLevel reuses the bytes that handleAlarmConfig stored for the same alarm.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo_Inv;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MTValInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_87 extends MTDensiteCardService2 implements GenericControlParameterListener {
	static Logger log = Logger.getLogger(MTDensiteService_87.class);

	/* -- Static Maps-- */

	private static HashMap staticMap = new HashMap();
	/**
	 * Maps each GPI alarm key to its row in alarmBytes; the row equals the card's config subcode
	 * minus 3.
	 */
	private static HashMap mapAccessIndxAlarm = new HashMap();
	/**
	 * Last alarm-config reply per alarm; handleAlarmConfig only writes rows 0 to 2 (subcodes 3 to
	 * 5).
	 */
	private byte[][] alarmBytes = new byte[5][3];

	private DensiteGPISupportedAlarm logID_optInput;
	private DensiteGPISupportedAlarm logID_noRFOutput;
	private DensiteGPISupportedAlarm logID_optOverload;

	/**
	 * Last alarm bit seen per alarm; -10 matches neither 0 nor 1, so the first status reply always
	 * publishes and dispatches all three.
	 */
	private int logID_optInputS = -10;
	private int logID_noRFOutputS = -10;
	private int logID_optOverloadS = -10;

	/**
	 * Last published dashboard states; -1 forces checkDashboardStatus to publish on its first run.
	 */
	private int optInputStatus = -1;
	private int rfOutputStatus = -1;

	/**
	 * Read by getLoad_V: true while a load or save is shown as running, reset before waitAndSendNo
	 * publishes the idle value.
	 */
	private boolean isLoaded;
	/**
	 * Monitor that waitAndSendNo waits on for at most 1000 ms before resetting a button parameter.
	 */
	private Object syncWait = new Object();
	/**
	 * Debounce time for dLoadFactory only.
	 */
	private long lastLoadTime;
	/**
	 * Preset slot 0 to 4, sent as the third byte of the load and save config commands.
	 */
	private int userMode = 0;
	/**
	 * Shared by loadConfig and saveConfig, so a save within one second of a load (or the reverse)
	 * is dropped.
	 */
	private long lastPresetTime;

	static {
		initStaticMap();
		initMapAccessIndxAlarm();
	}

	public MTDensiteService_87() throws RemoteException {
		log.info("Service FOL-1601 Started");

		// The gain control calls back setParameterValue on this listener, which is what actually
		// sends the gain to the card.
		mgcValParam = new GenericControlParameterClass(0, 31, 4);

		mgcValParam.setListener(this);

		createServiceAlarmHandler();
	}

	/**
	 * The listener is detached before the base shutdown so the gain control no longer calls into
	 * this service.
	 */
	protected void stopCommand() {
		mgcValParam.setListener(null);
		mgcValParam = null;
		super.stopCommand();

	}

	/**
	 * Entries are built first; initAlarms must create the alarm objects before replies reach the
	 * status and config handlers.
	 */
	protected void doExtraInit() {
		entrys = getEntries();
		initAlarms(getDeviceName());

		init();

	}

	protected String getDeviceName() {
		return "FOL-1601";
	}

	protected Entry[] getEntries() {
		log.info("Service FOL-1601 Started");
		// The part-number field appends firmware_version, a value held outside this class.
		Entry[] entries = new Entry[] { new Name("FOL-1601"), new Comment("Optical to RF"),
				new BasicServiceType("densite.FOL1601_87"), new MirandaServiceStatus("OK"),
				new ServiceInfo("FOL-1601", "Acme Broadcast Co.", "Acme Broadcast Co.", "1.00",
						"FOL-1601", "0830-9900-100 (fw: " + firmware_version + ")") };
		return entries;
	}

	private void initAlarms(String device) {

		// Each GPI alarm is registered in mapAccessAlarms under the same key handleAlarmStatus
		// uses as its exMap parameter and mapAccessIndxAlarm uses for its row.
		logID_optInput = ServiceAlarmHandler.createGPIAlarm_Critical("avErrorIn", "No Optical Input",
				device, mapAccessAlarms);
		logID_noRFOutput = ServiceAlarmHandler.createGPIAlarm_Critical("dNoRFOutput", "No RF Output",
				device, mapAccessAlarms);
		logID_optOverload = ServiceAlarmHandler.createGPIAlarm_Critical("dOpticalOverload",
				"Optical Overload", device, mapAccessAlarms);

		// The group gathers the three GPI alarms and the LED alarm; processPostInit later passes
		// it to initServiceAlarmHandler.
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);

		alarmGrp.addLeafAlarm(logID_optInput);
		alarmGrp.addLeafAlarm(logID_noRFOutput);
		alarmGrp.addLeafAlarm(logID_optOverload);
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

	}

	/**
	 * Each two-byte opcode is high*256+low, e.g. {16,5} = 4101, which getReceptionOpcode maps to
	 * reply 4102 (gain). {16,8} = 4104 gives RF level, {16,19} = 4115 gives optical level,
	 * {17,27,n} = 4379 reads alarm config n, and {17,30} = 4382 reads alarm status.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		ArrayList list = new ArrayList();
		list.add(createCommand(new byte[] { 0, 8 }, 10));

		list.add(createCommand(new byte[] { 16, 5 }, 10));
		list.add(createCommand(new byte[] { 16, 8 }, 10));
		list.add(createCommand(new byte[] { 16, 19 }, 10));

		list.add(createCommand(new byte[] { 17, 27, 3 }, 10));// config
		list.add(createCommand(new byte[] { 17, 27, 4 }, 10));// config
		list.add(createCommand(new byte[] { 17, 27, 5 }, 10));

		list.add(createCommand(new byte[] { 17, 30 }, 10));

		MTDensiteCommand[] cmds = new MTDensiteCommand[list.size()];
		list.toArray(cmds);
		return cmds;
	}

	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {

		// Returns false for unknown opcodes or payloads a handler rejects, true once the reply is
		// decoded into exMap.
		switch (message.upcode) {
		case 9:
			return handleLedStatus(message.message, exMap);
		case 4102:
			return handleMgcValue(message.message, exMap);
		case 4105:
			return handleRfLevel(message.message, exMap);
		case 4116:
			return handleOptLevel(message.message, exMap);
		case 4383:
			return handleAlarmStatus(message.message, exMap);
		case 4380:
			return handleAlarmConfig(message.message, exMap);
		}
		return false;
	}

	/**
	 * For each listed request the reply opcode is the request opcode plus one; anything else gives
	 * -1.
	 */
	protected int getReceptionOpcode(int opc) {
		switch (opc) // 0008, 4101, 4104, 4115, 4379, 4382
		{
		case 0x08:
			return 9;
		case 4101:
			return 4102;
		case 4104:
			return 4105;
		case 4115:
			return 4116;
		case 4379:
			return 4380;
		case 4382:
			return 4383;
		default:
			return -1;
		}

	}

	/**
	 * Only a one-byte payload is accepted; bits 3 and 4 carry the LED state, e.g. 0x18 yields 3.
	 */
	private boolean handleLedStatus(byte[] payload, HashMap exMap) {
		if (payload.length != 1)
			return false;
		checkLedAlarm(cardLedAlarm, getLedNativeValue((payload[0] >> 3) & 3), exMap);
		return true;
	}

	/**
	 * A card value the gain control rejects comes back as Integer.MAX_VALUE and the reply is
	 * refused. Otherwise the value is shown inverted: card value 5 is published as 26, and
	 * setParameterValue undoes this.
	 */
	private boolean handleMgcValue(byte[] payload, HashMap exMap) {

		log.debug("_1006: " + payload[0]);
		int val = checkRange(payload[0], 0, 31);
		val = mgcValParam.getParameterValue(val);

		if (val == Integer.MAX_VALUE)
			return false;

		exMap.put("dMGCValue", new MTParameter(new Integer(31 - val), 1, true, 1));
		return true;
	}

	private boolean handleOptLevel(byte[] payload, HashMap exMap) {
		// The raw signed byte is published unscaled.
		exMap.put("vSigOPTLevel", new MTParameter(new Integer(payload[0]), 1, true, 1));
		return true;
	}

	private boolean handleRfLevel(byte[] payload, HashMap exMap) {
		log.debug("__1009: " + payload[0]);
		exMap.put("vSigRFLevel", new MTParameter(new Integer(payload[0]), 1, true, 1));
		return true;
	}

	/**
	 * Bit 3 is no optical input, bit 4 no RF output, bit 5 optical overload. For payload 0x28 the
	 * bits are 1, 0, 1. Only a changed bit is published and dispatched, but the dashboard is
	 * rechecked on every reply.
	 */
	private boolean handleAlarmStatus(byte[] payload, HashMap exMap) {

		int tmp = (payload[0] >> 3) & 0x01;
		if (logID_optInputS != tmp) {
			logID_optInputS = tmp;
			exMap.put("avErrorIn", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_optInput, tmp == 0 ? 0 : 1);
		}

		tmp = (payload[0] >> 4) & 0x01;
		if (logID_noRFOutputS != tmp) {
			logID_noRFOutputS = tmp;
			exMap.put("dNoRFOutput", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_noRFOutput, tmp == 0 ? 0 : 1);
		}

		tmp = (payload[0] >> 5) & 0x01;
		if (logID_optOverloadS != tmp) {
			logID_optOverloadS = tmp;
			exMap.put("dOpticalOverload", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_optOverload, tmp == 0 ? 0 : 1);
		}

		checkDashboardStatus(exMap);
		return true;
	}

	/**
	 * The optical state uses the order of dOpticalInput_INFO: 1 (no input) takes priority over 2
	 * (overload), so bits 1,0,1 give 1. The RF state is 1 only while no RF output is flagged.
	 */
	private void checkDashboardStatus(HashMap exMap) {

		int tmp;
		if (logID_optInputS == 1) {
			tmp = 1;
		} else if (logID_optOverloadS == 1) {
			tmp = 2;
		} else {
			tmp = 0;
		}

		if (optInputStatus != tmp) {
			optInputStatus = tmp;
			exMap.put("dOpticalInput", new MTParameter(new Integer(optInputStatus), 1, true, 1));
		}

		if (logID_noRFOutputS == 1) {
			tmp = 1;
		} else {
			tmp = 0;
		}

		if (rfOutputStatus != tmp) {
			rfOutputStatus = tmp;
			exMap.put("dRFOutput", new MTParameter(new Integer(rfOutputStatus), 1, true, 1));
		}
	}

	/**
	 * Keys that are not Strings, and unknown keys, are ignored; each value must be an Integer.
	 */
	protected void setParam(Object paramID, String type, Object val) {

		if (paramID != null && paramID instanceof String) {
			String key = (String) paramID;
			if (key.equals("dMGCValue")) {
				mgcValParam.setParameterValue(type, (Integer) val);
			} else if (key.equals("dLoadFactory")) {
				loadFactory(val, type);
			} else if (key.equals("dUserMode")) {
				setUserMode(type, val);
			} else if (key.equals("dSaveConfig")) {
				saveConfig(type, val);
			} else if (key.equals("dLoadConfig")) {
				loadConfig(type, val);
			}
		}
	}

	/**
	 * The alarm group is handed over only after the base post-init, using the token it holds.
	 */
	protected void processPostInit() {
		super.processPostInit();
		initServiceAlarmHandler(data.token, alarmGrp);
	}

	/**
	 * payload[0] is the subcode 3 to 5, anything else is refused. The whole payload is kept for
	 * setLedLevel, and payload[1] passes through checkRange with bounds 0 and 2 as the level. The
	 * command list is cleared so only this alarm's command is forwarded, and only once
	 * allDataReady is set.
	 */
	private boolean handleAlarmConfig(byte[] payload, HashMap exMap) {
		if (payload[0] < 0x03 || payload[0] > 0x05)
			return false;

		int idx = payload[0] - 0x03;
		alarmBytes[idx] = payload;
		alarmCommandList.clear();
		int val = checkRange(payload[1], 0, 2);

		DensiteGPISupportedAlarm id = null;
		switch (payload[0]) {
		case 0x03:
			id = logID_optInput;
			break;
		case 0x04:
			id = logID_noRFOutput;
			break;
		case 0x05:
			id = logID_optOverload;
			break;
		}

		if (id != null)
			checkAlarmConfig(id, val, alarmCommandList);
		if (allDataReady) {
			ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, exMap);
		}
		return true;
	}

	// alarm methods

	public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
		// The alarm-level value is translated into the card's LED value before sending.
		level = MTDensiteService.getCardValFromGSMAlamLevel(level);

		setLedLevel(alarm, level);
	}

	/**
	 * Disabling sends level 0; enabling resends the alarm's current LED level converted for the
	 * card.
	 */
	public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
		byte level = (byte) 0;

		if (enabled) {
			level = MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel());
		}

		setLedLevel(alarm, level);
	}

	/**
	 * The command is 0x11 0x1D followed by the stored config reply's first three bytes, with byte
	 * 3 replaced by the level: for subcode 4 and level 2 it is 0x11 0x1D 0x04 0x02 plus the stored
	 * third byte. Keys without a row, such as the LED alarm's, send nothing.
	 */
	private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level) {
		Integer index = (Integer) mapAccessIndxAlarm.get(alarm.getKey());
		if (index != null) {
			byte[] msg = new byte[5];
			msg[0] = 0x11;
			msg[1] = 0x1D;
			System.arraycopy(alarmBytes[index.intValue()], 0, msg, 2, 3);
			msg[3] = level;
			setCommand(0x111D, msg, alarm.getKey(), false);
		}
	}

	private static void initMapAccessIndxAlarm() {
		mapAccessIndxAlarm.put("avErrorIn", new Integer(0));
		mapAccessIndxAlarm.put("dNoRFOutput", new Integer(1));
		mapAccessIndxAlarm.put("dOpticalOverload", new Integer(2));

	}

	private GenericControlParameterClass mgcValParam;

	/**
	 * Only values 0 or 1 and SET or INC requests act, at most once per second. The button is
	 * published as 1, the factory command 0x001C is sent, and waitAndSendNo then publishes 0.
	 */
	private void loadFactory(Object val, String type) {
		int v = ((Integer) val).intValue();

		if (v < 0 || v > 1) {
			return;
		}

		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			if ((t - lastLoadTime) < 1000l) {
				return;
			}

			lastLoadTime = t;
			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
			notifyProxyListeners();

			byte[] msg = new byte[2];
			msg[0] = 0x00;
			msg[1] = 0x1C;
			setCommand(0x001C, msg, "dLoadFactory", false);
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		}
	}

	/**
	 * Same sequence as loadFactory, sending 0x11 0x33 with the selected userMode as the preset
	 * slot.
	 */
	public void loadConfig(String type, Object val) {

		int v = ((Integer) val).intValue();

		if (v < 0 || v > 1) {
			return;
		}

		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			if ((t - lastPresetTime) < 1000l) {
				return;
			}

			lastPresetTime = t;

			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadConfig", getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x33;
			msg[2] = (byte) userMode;

			setCommand(0x1133, msg, "dLoadConfig", false);
			isLoaded = false;
			waitAndSendNo("dLoadConfig");
		}
	}

	/**
	 * Same sequence as loadConfig, but sends 0x11 0x34 to store into the userMode slot.
	 */
	public void saveConfig(String type, Object val) {
		int v = ((Integer) val).intValue();

		if (v < 0 || v > 1) {
			return;
		}

		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			if ((t - lastPresetTime) < 1000l) {
				return;
			}

			lastPresetTime = t;

			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dSaveConfig", getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x34;
			msg[2] = (byte) userMode;

			setCommand(0x1134, msg, "dSaveConfig", false);
			isLoaded = false;
			waitAndSendNo("dSaveConfig");
		}
	}

	/**
	 * The new slot is derived from the request type, the given value and the current userMode
	 * within 0 to 4; Integer.MAX_VALUE means rejected and nothing changes.
	 */
	public void setUserMode(String type, Object val) {

		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), userMode, 0, 4);

		if (v == Integer.MAX_VALUE)
			return;

		userMode = v;

		synchronized (ServiceStateTable) {
			ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
		}
		notifyProxy();
	}

	/**
	 * Any exception, including an interrupted wait, is only printed, so the reset value is then
	 * not published.
	 */
	private void waitAndSendNo(String key) {
		try {
			synchronized (syncWait) {
				syncWait.wait(1000);
			}
			synchronized (ServiceStateTable) {
				if (ServiceStateTable.get(key) != null) {
					ServiceStateTable.remove(key);
				}
				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Yields 1 while isLoaded is set, otherwise 0, in the button parameter format.
	 */
	private Object getLoad_V(Object item) {
		Integer val;
		if (isLoaded) {
			val = new Integer(1);
		} else {
			val = new Integer(0);
		}
		return new MTParameter(val, 1, true, 2);
	}

	/* --Static configuration maps filled initially -- */

	private static void initStaticMap() {

		MTValInfo valInfo = new MTValInfo("RF Signal Strength", 100, 1);
		staticMap.put("vSigRFLevel_INFO", new MTParameter(valInfo, 3, true, 1));

		valInfo = new MTValInfo("Input Optical signal strength", 100, 1);
		staticMap.put("vSigOPTLevel_INFO", new MTParameter(valInfo, 3, true, 1));

		MTStatusInfo stInfo;
		MTChoiceInfo chInf;

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[31];
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[45], LEX.GenericKeys_RCP[45], 1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[44], LEX.GenericKeys_RCP[44], 1);
		stInfo.status[2] = new MTStatus(LEX.GenericKeys[46], LEX.GenericKeys_RCP[46], 3);

		staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
		staticMap.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
		staticMap.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
		staticMap.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
		staticMap.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[259];
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);

		staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

		// The slider range of 0 to 31 matches the displayed value, which is 31 minus the card's
		// 0 to 31.
		MTSliderInfo_Inv slInfo = new MTSliderInfo_Inv("RF Output Gain", 0, 31, 1, 5, 11, "dB");
		// Inversion is not left to the slider, because handleMgcValue and setParameterValue
		// already apply 31 minus the value.
		slInfo.inverted = false;
		MTParameter param = new MTParameter(slInfo, 21, true, 2);
		staticMap.put("dMGCValue_INFO", param);

		// Status order 0, 1, 2 matches the values checkDashboardStatus computes.
		stInfo = new MTStatusInfo();
		stInfo.name = "Optical Input";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("OK", null, 1);
		stInfo.status[1] = new MTStatus("No Optical Input", null, 3);
		stInfo.status[2] = new MTStatus("Optical Overload", null, 3);
		staticMap.put("dOpticalInput_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "RF Output";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("OK", null, 1);
		stInfo.status[1] = new MTStatus("No RF Output", null, 3);
		staticMap.put("dRFOutput_INFO", new MTParameter(stInfo, 23, true, 1));

	}

	/**
	 * Returns a fresh map each call: the static descriptors plus the button and mode parameters
	 * starting at 0.
	 */
	protected HashMap getParamInfos() {
		HashMap infos = new HashMap();
		infos.putAll(staticMap);
		infos.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
		infos.put("dLoadConfig", new MTParameter(new Integer(0), 1, true, 2));
		infos.put("dSaveConfig", new MTParameter(new Integer(0), 1, true, 2));
		infos.put("dUserMode", new MTParameter(new Integer(0), 1, true, 2));
		infos.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));

		return infos;
	}

	/**
	 * Only callbacks from mgcValParam send anything; displayed value 26 becomes card value 5 in
	 * command 0x10 0x07.
	 */
	public void setParameterValue(GenericControlParameterClass source, int val) {
		if (source == mgcValParam) {
			byte[] msg = new byte[3];
			msg[0] = 0x10;
			msg[1] = 0x07;
			msg[2] = (byte) (31 - val);
			setCommand(0x1007, msg, "dMGCValue", false);
		}

	}

}
