/*
 * Runs the service for one word clock distribution amplifier card. It reads the firmware version
 * to choose the published service type, registers the overload, no-signal and LED alarms, and then
 * queries the card with a fixed set of get commands. messageReceived routes each reply opcode to a
 * handler that decodes the bytes, caches the value in a field and puts only changed parameters
 * into the extra map. The rear, no-signal and overload handlers share cached fields that
 * updateInputStatus combines into avStatusIn. setParam and the LED methods turn user changes into
 * command byte arrays sent through setCommand.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.WDA1001_0117Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_117 extends MTDensiteCardService2 implements
		WDA1001_0117Interface {

	private static Logger log = Logger.getLogger(MTDensiteService_117.class);
	private static final String DEVICE_NAME = "WDA-1001";
	private static final int SUPPORTED_MAJOR = 1;
	private static final int SUPPORTED_MIDDLE = 0;
	/**
	 * Set true only when the firmware major version is 1 and the middle version is above 0.
	 */
	protected boolean deprecated = false;
	/**
	 * 100 for a supported firmware and -1 for a major version above 1; -1 makes
	 * getInitializationCommands return null, and doExtraInit publishes the value as
	 * dServiceVersion.
	 */
	private int serviceVersion;
	/**
	 * True only while loadFactory publishes dLoadFactory, so getLoad_V reports 1 then and 0 at
	 * every other time.
	 */
	private boolean isLoaded;
	/**
	 * Used only as the monitor for the timed wait of up to one second in waitAndSendNo.
	 */
	private Object syncWait = new Object();

	/**
	 * -1 means no reply has arrived yet; handlers compare against these caches to put only
	 * changes, and updateInputStatus waits until rearType, nsdStatus and ovldStatus are all set.
	 */
	private int rearType = -1;
	private int overloadThreshold = -1;
	private int noSignalThreshold = -1;
	private int outSignalType = -1;
	private int inputStatus = -1;
	private int nsdStatus = -1;
	private int ovldStatus = -1;
	private DensiteGPISupportedAlarm alarm_NSDStatus;
	private DensiteGPISupportedAlarm alarm_OvldStatus;

	private String soutSignalUnloadedValue = "";

	public MTDensiteService_117() throws RemoteException {
		super();
		if (log.isInfoEnabled()) {
			log.info("Service WDA1001-117 Started");
		}
		createServiceAlarmHandler();
	}

	protected String getDeviceName() {
		return DEVICE_NAME;
	}

	private Entry[] getEntries() {
		// parseVersion fills majorVersion and middleVersion from the firmware. Example: 0.x gives
		// version 100; 1.0 gives 100 and is not deprecated; 1.2 gives 100 and is deprecated; 2.x
		// gives -1, the warning panel type, and turns off updates.
		parseVersion();
		String serviceType = null;
		if (majorVersion == 0) {
			serviceVersion = 100;
			serviceType = "densite.WDA1001_117";
		}

		else if (majorVersion <= SUPPORTED_MAJOR) {
			if (SUPPORTED_MAJOR == majorVersion) {
				serviceVersion = 100;
			}
			if (SUPPORTED_MAJOR == majorVersion
					&& SUPPORTED_MIDDLE < middleVersion) {
				deprecated = true;
			}
			serviceType = "densite.WDA1001_117";
		}

		else {
			serviceVersion = -1;
			serviceType = "densite.FirmwareWarningPanel";
			canProcessUpdate = false;
		}

		// The BasicServiceType entry chooses the panel that clients open for this service.
		return new Entry[] {
				new Name(DEVICE_NAME),
				new Comment("Word Clock Distribution Amplifier."),
				new BasicServiceType(serviceType),
				new MirandaServiceStatus("OK"),
				new ServiceInfo(DEVICE_NAME, "Acme Broadcast Corp.",
						"Acme Broadcast Corp.", "1.00", DEVICE_NAME,
						"451-9900-100 [1.0.0] (fw: "
								+ firmware_version + ")") };
	}

	@Override
	protected void doExtraInit() {
		// getEntries must run first because it sets serviceVersion, which is stored on the next
		// line; the alarms are created before init so the handlers find their alarm fields.
		entrys = getEntries();
		ServiceStateTable.put("dServiceVersion", new MTParameter(new Integer(
				serviceVersion), 1, true, 1));
		notifyProxy();
		initAlarms(getDeviceName());
		init();
	}

	protected void processPostInit() {
		super.processPostInit();
		// Uses the alarmGrp built in initAlarms, so it depends on doExtraInit having run first.
		initServiceAlarmHandler(data.token, alarmGrp);
	}
	
	protected void stopCommand() {
		super.stopCommand();
	}

	@Override
	protected void reinit() {
		// Only the rear type is reset, so updateInputStatus holds back until a fresh rear reply
		// arrives after reinit.
		rearType = -1;
		super.reinit();
	}

	@Override
	protected MTDensiteCommand[] getInitializationCommands() {
		// Firmware that is not supported gets no queries at all.
		if (serviceVersion == -1) {
			return null;
		}
		List list = new ArrayList();
		// These are the request opcodes in decimal (8, 128 ... 4096 are 0x08, 0x80 ... 0x1000),
		// and each matches a case in getReceptionOpcode.
		list.add(createGetCommand(8));
		list.add(createGetCommand(128));
		list.add(createGetCommand(130));
		list.add(createGetCommand(136));
		list.add(createGetCommand(142));
		list.add(createGetCommand(144));
		list.add(createGetCommand(150));
		list.add(createGetCommand(4096));

		MTDensiteCommand[] cmds = new MTDensiteCommand[list.size()];
		list.toArray(cmds);

		return cmds;
	}

	/**
	 * For each opcode of this card, the reply opcode is the request opcode plus one; other opcodes
	 * go to the superclass.
	 */
	protected int getReceptionOpcode(int opc) {
		switch (opc) {
		case 0x08:
			return 0x09;
		case 0x80:
			return 0x81;
		case 0x82:
			return 0x83;
		case 0x88:
			return 0x89;
		case 0x8E:
			return 0x8F;
		case 0x90:
			return 0x91;
		case 0x96:
			return 0x97;
		case 0x1000:
			return 0x1001;
		}

		return super.getReceptionOpcode(opc);
	}

	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {

		// The lock makes handlers update the shared caches one at a time; each handler in this
		// class returns true.
		synchronized (this) {
			switch (message.upcode) {
			case 0x09:
				return rearTypeReceived(message.message, exMap);
			case 0x81:
				return nsdStatusReceived(message.message, exMap);
			case 0x83:
				return nsdAlarmConfigReceived(message.message, exMap);
			case 0x89:
				return noSignalThresholdReceived(message.message, exMap);
			case 0x8F:
				return ovldStatusReceived(message.message, exMap);
			case 0x91:
				return ovldAlarmConfigReceived(message.message, exMap);
			case 0x97:
				return ovldThresholdReceived(message.message, exMap);
			case 0x1001:
				return outputSignalReceived(message.message, exMap);
			default:
				return super.messageReceived(message, exMap);
			}
		}
	}

	/*
	 * Static Parameter management
	 */

	static Map staticInfoMap = new HashMap();

	static {
		// Filled once when the class loads; getParamInfos copies these entries into each map it
		// returns.
		initStaticInfoparams();
	}

	/**
	 * Builds one MTStatus per long string. If shortStr or status is given, it must be at least as
	 * long as longStr; a null status gives level 1 to every entry. The result is stored with type
	 * code 23.
	 */
	private static void addStatusInfo(String title, String[] longStr,
			String[] shortStr, int[] status, String paramKeyInfo, Map mapInfo) {

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = title;
		stInfo.status = new MTStatus[longStr.length];
		for (int i = 0; i < longStr.length; i++) {
			stInfo.status[i] = new MTStatus(longStr[i],
					(shortStr == null) ? null : shortStr[i],
					(status == null) ? 1 : status[i]);
		}
		mapInfo.put(paramKeyInfo, new MTParameter(stInfo, 23, true, 1));
	}

	private static void addChoiceInfo(String title, String[] longStr,
			String[] shortStr, String paramKeyInfo, Map mapInfo) {

		// Builds one choice per long string, and every choice is enabled; the result is stored
		// with type code 22.
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = title;
		chInf.choices = new MTChoice[longStr.length];
		for (int i = 0; i < longStr.length; i++) {
			chInf.choices[i] = new MTChoice(longStr[i],
					(shortStr == null) ? null : shortStr[i], true);
		}
		mapInfo.put(paramKeyInfo, new MTParameter(chInf, 22, true, 2));
	}

	private static void initStaticInfoparams() {

		addStatusInfo(LEX.GenericTitles[31], WDA_1001_REARS, null, null,
				"dRearType_INFO", staticInfoMap);

		addStatusInfo(LEX.GenericTitles[259], LEX.OFF_ON_STR, null,
				LEX.OFF_ON_STATUS, "dLocalConfig_INFO", staticInfoMap);
		
		addChoiceInfo(LEX.GenericTitles[28],
				LEX.FACTORY_STR, LEX.FACTORY_RCP_STR,
				"dLoadFactory_INFO", staticInfoMap);

		addStatusInfo(LEX.GenericTitles[2], WDA_1001_INPUT_STR, null,
				WDA_1001_INPUT_STATUS, "avStatusIn_INFO", staticInfoMap);
	}

	protected HashMap getParamInfos() {
		// A new map on each call holds the shared static info plus the threshold choices and the
		// two HTML labels for the output readouts.
		HashMap paramInfos = new HashMap();
		paramInfos.putAll(staticInfoMap);

		paramInfos.put("dLocalConfig", new MTParameter(new Integer(0),
				1, true, 1));
		paramInfos.put("dLoadFactory", new MTParameter(new Integer(0),
				1, true, 2));

		paramInfos.put("avStatusIn", ServiceConstants.IntegerParams[0]);

		addChoiceInfo(LEX.GenericTitles[26],
				AUD_NO_SIGNAL_THRESHOLD_STR, null, "aNoSignalThreshold_INFO",
				paramInfos);

		addChoiceInfo(LEX.GenericTitles[305],
				AUD_OVLD_THRESHOLD_STR, null, "aOvldThreshold_INFO",
				paramInfos);

		MTParamInfo stringInfo = new MTParamInfo("<html>Signal Type</html>");
		paramInfos.put("aOutSignalType_INFO", new MTParameter(stringInfo,
				24, true, 1));

		stringInfo = new MTParamInfo(
				"<html>Signal Amplitude<br>(Unloaded Output)</html>");
		paramInfos.put("aOutSignalUnloadedValue_INFO", new MTParameter(
				stringInfo, 24, true, 1));

		return paramInfos;
	}

	/*
	 * ALARM MANAGEMENT
	 */

	private void initAlarms(String deviceName) {

		// Both GPI alarms start disabled and are registered in mapAccessAlarms under their keys;
		// their keys also select the opcodes in setLedLevel.
		alarm_OvldStatus = ServiceAlarmHandler.createGPIAlarm_Disabled(
				"dAlarmOvldStatus", "Overload", deviceName, mapAccessAlarms);

		alarm_NSDStatus = ServiceAlarmHandler.createGPIAlarm_Disabled(
				"dAlarmNSDStatus", "No Signal", deviceName, mapAccessAlarms);

		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", deviceName, true);
		alarmGrp.addLeafAlarm(alarm_OvldStatus);
		alarmGrp.addLeafAlarm(alarm_NSDStatus);

		// The LED alarm is registered here by its own key, because the helper that creates it is
		// not given mapAccessAlarms.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler
				.createLedStatusAlarm(deviceName));

		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

	}

	/*
	 * Parameter management
	 */
	protected boolean rearTypeReceived(byte[] message, Map extraMap) {
		// Bits 3-4 of byte 0 carry the LED state and bits 0-1 carry the rear code, mapped 0→1,
		// 2→2, 1 or 3→0. Example: 0x11 gives LED value 2 and code 1, so rearType becomes 0.
		checkLedAlarm(cardLedAlarm, getLedNativeValue((message[0] >> 3) & 3),
				extraMap);
		int v = (message[0] & 3);
		if (v == 0) {
			v = 1;
		} else if (v == 2) {
			v = 2;
		} else {
			v = 0;
		}

		rearType = v;

		// rearType is always 0 to 2 here, which gives a valid index into IntegerParams.
		extraMap.put("dRearType", ServiceConstants.IntegerParams[rearType]);
		updateInputStatus(extraMap);
		return true;
	}

	protected boolean outputSignalReceived(byte[] message, Map extraMap) {
		// Bit 0 of byte 0 is the signal type index into AUD_SIGNAL_TYPE_STR.
		int v = (message[0] & 1);
		if (outSignalType != v) {
			outSignalType = v;
			extraMap.put("aOutSignalType", new MTParameter(
					AUD_SIGNAL_TYPE_STR[outSignalType], 4, true, 1));
		}

		// Bytes 1-2 form a big-endian amplitude in hundredths of a volt. Example: 0x01,0x2C gives
		// 300, shown as "3.0 Vp"; values under 30 are shown as "<0.3 Vp", and values of 651 or
		// more as ">6.5 Vp".
		v = (((message[1] & 0xff) << 8) | (message[2] & 0xff));
		String newVal = "";
		if (v < 30) {
			newVal = "<0.3 Vp";
		} else if (v < 651) {
			newVal = String.valueOf((double) v / 100.0) + " Vp";
		} else {
			newVal = ">6.5 Vp";
		}

		if (!newVal.equals(soutSignalUnloadedValue)) {
			soutSignalUnloadedValue = newVal;
			extraMap.put("aOutSignalUnloadedValue", new MTParameter(
					soutSignalUnloadedValue, 4, true, 1));
		}
		return true;
	}

	protected boolean nsdStatusReceived(byte[] message, Map extraMap) {
		// Bit 0 is the no-signal flag; on a change the input status is recomputed and the alarm is
		// raised (1) or cleared (0).
		int v = (message[0] & 1);
		if (v != nsdStatus) {
			nsdStatus = v;
			updateInputStatus(extraMap);
			dispatchAlarm(alarm_NSDStatus, (v == 1) ? 1 : 0);
		}
		return true;
	}

	protected boolean nsdAlarmConfigReceived(byte[] message, Map extraMap) {
		// Bit 0 of byte 0 becomes the high bit and bit 0 of byte 1 the low bit, so bytes 1,0 give
		// 2. The shared alarmCommandList is cleared each time, and the result reaches the map only
		// once allDataReady is set.
		int val = (((message[0] & 1) << 1) | (message[1] & 1));
		val = checkRange(val, 0, 3);

		alarmCommandList.clear();
		if (alarm_NSDStatus != null) {
			checkAlarmConfig(alarm_NSDStatus, val, alarmCommandList);
		}

		if (allDataReady) {
			ServiceAlarmHandler
					.addServiceAlarmCommandToMap(alarmCommandList, extraMap);
		}
		return true;
	}

	protected boolean noSignalThresholdReceived(byte[] message, Map extraMap) {
		// The raw byte is clamped to 0..4 so it can index IntegerParams.
		int tmp = checkRange(message[0], 0, 4);

		if (noSignalThreshold != tmp) {
			noSignalThreshold = tmp;
			extraMap.put("aNoSignalThreshold",
					ServiceConstants.IntegerParams[tmp]);
		}
		return true;
	}

	protected boolean ovldStatusReceived(byte[] message, Map extraMap) {
		// Same flow as nsdStatusReceived, but for the overload flag and its alarm.
		int v = (message[0] & 1);
		if (v != ovldStatus) {
			ovldStatus = v;
			updateInputStatus(extraMap);
			dispatchAlarm(alarm_OvldStatus, (v == 1) ? 1 : 0);
		}

		return true;
	}

	protected boolean ovldAlarmConfigReceived(byte[] message, Map extraMap) {

		// Decoded the same way as nsdAlarmConfigReceived, but applied to the overload alarm.
		int val = (((message[0] & 1) << 1) | (message[1] & 1));
		val = checkRange(val, 0, 3);

		alarmCommandList.clear();

		if (alarm_OvldStatus != null) {
			checkAlarmConfig(alarm_OvldStatus, val, alarmCommandList);
		}

		if (allDataReady) {
			ServiceAlarmHandler
					.addServiceAlarmCommandToMap(alarmCommandList, extraMap);
		}

		return true;

	}

	protected boolean ovldThresholdReceived(byte[] message, Map extraMap) {

		// The overload threshold range is 0..7, which is wider than the no-signal range.
		int tmp = checkRange(message[0], 0, 7);

		if (overloadThreshold != tmp) {
			overloadThreshold = tmp;
			extraMap.put("aOvldThreshold",
					ServiceConstants.IntegerParams[tmp]);
		}
		return true;

	}

	protected void setParam(Object paramID, String type, Object val) {

		// Keys other than these three, and IDs that are not strings, are ignored without any
		// message.
		if (paramID != null && paramID instanceof String) {

			String key = (String) paramID;

			if (key.equals("dLoadFactory")) {
				loadFactory(val, type, key);
			} else if (key.equals("aOvldThreshold")) {
				setOvldThreshold(val, type, key);
			} else if (key.equals("aNoSignalThreshold")) {
				setNoSignalThreshold(val, type, key);
			}
		}
	}

	public void loadFactory(Object val, String type, String key) {

		// val must be an Integer; values outside 0..1, types other than SET or INC, and requests
		// within 1 s of the last one are all dropped.
		int v = ((Integer) val).intValue();
		if (v < 0 || v > 1) {
			return;
		}

		if (type.equalsIgnoreCase("SET")
				|| type.equalsIgnoreCase("INC")) {

			long t = System.currentTimeMillis();
			if (t - lastLoadTime < 1000) {
				return;
			}

			lastLoadTime = t;

			// Publishes dLoadFactory as 1, sends command 28 and then, after about a second,
			// publishes 0, so the control acts as a momentary button.
			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
			notifyProxyListeners();

			// Two opcode bytes, high then low, with no payload.
			byte[] msg = new byte[2];
			msg[0] = 0;
			msg[1] = 28;
			setCommand(28, msg, key, false);
			isLoaded = false;
			waitAndSendNo("dLoadFactory");

		}

	}

	private Object getLoad_V(Object item) {

		Integer val;
		if (isLoaded) {
			val = new Integer(1);
		} else {
			val = new Integer(0);
		}

		return new MTParameter(val, 1, true, 2);
	}

	/**
	 * Blocks the calling thread for up to one second, or less if notified, then replaces the key
	 * with getLoad_V, which is 0 because isLoaded was reset. Any exception, including an
	 * interrupt, is only logged.
	 */
	private void waitAndSendNo(String key) {

		try {
			synchronized (syncWait) {
				syncWait.wait(1000L);
			}

			synchronized (ServiceStateTable) {
				if (ServiceStateTable.get(key) != null) {
					ServiceStateTable.remove(key);
				}
				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();

		} catch (Exception e) {
			log.error("waitAndSendNo", e);
		}
	}

	public void setOvldThreshold(Object val, String type, String key) {

		// getNewIntVal works out the new value from the type and the cached threshold within 0..7;
		// Integer.MAX_VALUE means nothing is sent.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				overloadThreshold, 0, 7);
		if (v == Integer.MAX_VALUE) {
			return;
		}

		// The opcode goes in two bytes (0, 0x98) followed by the value; the cache changes only
		// when the card's reply arrives.
		byte[] msg = new byte[3];
		msg[0] = 0;
		msg[1] = (byte) 0x98;
		msg[2] = (byte) v;
		setCommand(0x98, msg, "aOvldThreshold", false);

	}

	public void setNoSignalThreshold(Object val, String type, String key) {

		// Same flow as setOvldThreshold, but within 0..4 and with opcode 0x8a.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				noSignalThreshold, 0, 4);
		if (v == Integer.MAX_VALUE) {
			return;
		}

		byte[] msg = new byte[3];
		msg[0] = 0;
		msg[1] = (byte) 0x8a;
		msg[2] = (byte) v;
		setCommand(0x8a, msg, "aNoSignalThreshold", false);

	}

	public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
		// The GSM alarm level is converted to the card's scale before it is sent.
		level = MTDensiteService.getCardValFromGSMAlamLevel(level);
		setLedLevel(alarm, level);

	}

	public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm,
			boolean enabled) {
		// A disabled LED sends level 0; an enabled one resends the alarm's stored level.
		byte level = enabled ? MTDensiteService
				.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : (byte) 0;
		setLedLevel(alarm, level);
	}

	private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level) {
		// calculate opcode
		int opcode = -1;
		String alarmKey = alarm.getKey();
		if (alarmKey.equals("dAlarmNSDStatus")) {
			opcode = 0x84;
		} else if (alarmKey.equals("dAlarmOvldStatus")) {
			opcode = 0x92;
		}

		if (opcode != -1) {
			byte[] msg = new byte[4];
			// A big-endian opcode followed by bit 1 and bit 0 of the level in separate bytes;
			// level 3 gives 1,1.
			msg[0] = (byte) ((opcode & 0xFF00) >> 8);
			msg[1] = (byte) (opcode & 0xFF);
			msg[2] = (byte) ((level & 2) >> 1);
			msg[3] = (byte) (level & 1);
			setCommand(opcode, msg, alarmKey, false);
		}

	}

	private void updateInputStatus(Map extraMap) {
		// Returns until all three statuses are known. Rear type 0 gives 0; otherwise no signal (1)
		// wins over overload (2), and 3 means neither. Example: rear 1 with both flags set gives
		// 1.
		if (rearType == -1 || nsdStatus == -1 || ovldStatus == -1) {
			return;
		}

		int tmp = -1;

		if (rearType == 0) {
			tmp = 0;
		} else {
			if (nsdStatus == 1) {
				tmp = 1; // no signal
			} else if (ovldStatus == 1) {
				tmp = 2; // overload
			} else {
				tmp = 3;
			}
		}
		if (tmp != inputStatus) {
			inputStatus = tmp;
			extraMap.put("avStatusIn", ServiceConstants.IntegerParams[tmp]);
		}

	}

}
