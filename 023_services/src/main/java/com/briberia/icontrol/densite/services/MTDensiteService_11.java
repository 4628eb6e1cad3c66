/*
 * Monitors one card as a lookup service. doExtraInit sets the lookup entries and builds an alarm
 * group, and processPostInit hands that group to the alarm handler. Two start-up queries get
 * replies 0x09 and 0x60. These are decoded into cached rear, presence and format values that are
 * written to exMap only on change. processInStatus reduces the three values to a single avStatusIn
 * index.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.VEA1001_0011Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_11
	extends MTDensiteCardService2
	implements VEA1001_0011Interface
{
	static Logger log = Logger.getLogger(MTDensiteService_11.class);

	/**
	 * Critical alarm keyed "vPresIn". receiveInputStatus feeds it each changed presence value.
	 */
	protected OverallStatusSupportedAlarm logID_InputError;

	/**
	 * Set to -1 until the first matching reply arrives, so that reply always counts as a change.
	 */
	protected int rearVal = -1;
	protected int inStatusVal = -1;

	protected int inTypeVal = -1;

	public MTDensiteService_11() throws RemoteException {
		super();
		log.info("Service VEA-1001 Started");
		createServiceAlarmHandler();
	}

	/**
	 * With these caches back at -1, the next rear and presence replies are republished to exMap.
	 */
	protected void reinit() {
		rearVal = -1;
		inStatusVal = -1;
		super.reinit();
	}

	/**
	 * firmware_version is read once here into the ServiceInfo model string. After the entries, the
	 * alarms are built and then init() runs.
	 */
	protected void doExtraInit() {
		// Fill the entries
		Entry[] tmp = {
			new Name("VEA-1001"),
			new Comment("Analog Video Equalizing Distribution Amplifier"),
		    new BasicServiceType("densite.VEA1001_11"),
		    new MirandaServiceStatus("OK"),
			new ServiceInfo("VEA-1001","Miranda Technologies Inc.","Miranda Technologies Inc.","1.03",
			"VEA-1001","0454-9900-406"+" (fw: "+firmware_version+")") };
		entrys = tmp;
		initAlarms("VEA-1001");
		init();
	}

	/**
	 * The group holds only the input alarm and the LED alarm. The LED alarm is added to
	 * mapAccessAlarms explicitly, and the input alarm's factory receives that map. alarmGrp must
	 * exist before processPostInit.
	 */
	protected void initAlarms(String device) {
		logID_InputError = ServiceAlarmHandler
		.createOverallStatusAlarm_Critical("vPresIn", LEX.GenericLogTitles[0], device, mapAccessAlarms);

		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		alarmGrp.addLeafAlarm(logID_InputError);
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

	/**
	 * Two queries, each with payload {0, opcode} and commandType 10. Their replies arrive under
	 * the opcodes returned by getReceptionOpcode.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		int idx = 0;

		MTDensiteCommand[] initialCommands = new MTDensiteCommand[2];

		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0, 8 };
		initialCommands[idx].upcode = 8;
		initialCommands[idx].commandType = 10;
		idx++;

		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0, 54 };
		initialCommands[idx].upcode = 54;
		initialCommands[idx].commandType = 10;

		return initialCommands;
	}
	/**
	 * Index 0 means no rear, 1 and 2 are the format states, and 3 means no signal. This matches
	 * the v that processInStatus computes.
	 */
	protected MTStatusInfo getStatus() {
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		MTStatus[] status = new MTStatus[4];

		status[0] = new MTStatus("No Rear", "N_RR", 3);
		status[1] = new MTStatus("625 OK", null, 1);
		status[2] = new MTStatus("525 OK", null, 1);
		status[3] = new MTStatus(
		"No Signal", "N_SG",
						  3);
		stInfo.status = status;
		return stInfo;
	}

	/**
	 * Each *_INFO entry lists the labels for the integer later published under the same key
	 * without the suffix.
	 */
	protected HashMap getParamInfos() {
		HashMap infos = new HashMap(5);
		infos.put(
		"avStatusIn_INFO",
		new MTParameter(
		getStatus(),
		23,
		true,
		1));

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Input Format";
		MTStatus[] status = new MTStatus[2];

		status[0] = new MTStatus("625", "625", 1);
		status[1] = new MTStatus("525", "525", 1);
		stInfo.status = status;
		infos.put(
		"vFormatIn_INFO",
		new MTParameter(
		stInfo,
		23,
		true,
		1));

		//load
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "LOAD";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] =
			new MTChoice("Load Factory", "", true);
		chInf.choices[1] =
			new MTChoice("Loading...", "", true);
		infos.put(
		"dLoadFactory_INFO",
		new MTParameter(
		chInf,
		22,
		true,
		2));
		infos.put(
		"dLoadFactory",
		new MTParameter(
		new Integer(0),
		1,
		true,
		2));

		//rear type
		stInfo = new MTStatusInfo();
		stInfo.name = "Rear Type";
		// The indices follow receiveRearStatus: raw 0 and 1 become 0, 2 becomes 1, and 3 becomes 2
		// ("No Rear").
		status = new MTStatus[3];
		status[0] = new MTStatus("Double", "DBLE", 1);
		status[1] = new MTStatus("Single", "SNGL", 1);
		status[2] = new MTStatus("No Rear", "NONE", 3);
		stInfo.status = status;
		infos.put(
		"dRearType_INFO",
		new MTParameter(
		stInfo,
		23,
		true,
		1));

		//input presence
		stInfo = new MTStatusInfo();
		stInfo.name = "Video Input";
		status = new MTStatus[2];
		status[0] = new MTStatus(
		"OK",
		"OK",
		1);

		status[1] = new MTStatus(
		"No Signal",
		"N_SG",
		3);

		stInfo.status = status;
		infos.put(
		"vPresIn_INFO",
		new MTParameter(
		stInfo,
		23,
		true,
		1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";
		status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "OFF", 1);
		status[1] = new MTStatus(
							  "ON", "ON",
							  2);
		stInfo.status = status;
		infos.put("dLocalConfig_INFO", new MTParameter(
			stInfo, 23, true,
			1));

		infos.put("dLocalConfig", new MTParameter(
			new Integer(0), 1, true,
			1));
		return infos;
	}
	/**
	 * Replies with other opcodes return false and leave the caches unchanged.
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		switch (message.upcode) {
			case 0x09 :
				return receiveRearStatus(message, exMap);
			case 0x60 :
				return receiveInputStatus(message, exMap);
		}
		return false;
	}

	/**
	 * Returns the expected reply opcode, or -1 for an opcode this service does not send.
	 */
	protected int getReceptionOpcode(int opc) {
		switch (opc) {
			case 8 :
			return 9;
			case 54 :
			return 0x60;
		}
		return -1;
	}

	private boolean receiveRearStatus(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		// The LED value is taken from bits 3–4 before the length test, so even a rejected reply
		// updates the LED alarm.
		checkLedAlarm(cardLedAlarm, getLedNativeValue((m[0] >> 3) & 3), exMap);
		if (m.length != 1)
		return false;

		// Example: m[0] = 0x0B gives LED value 1 and rear bits 3, which is published as dRearType
		// 2 ("No Rear").
		int v = (m[0] & 3);
		if (rearVal != v) {
			rearVal = v;
			exMap.put(
			"dRearType",
			new MTParameter(
			new Integer(rearVal == 0 ? 0 : rearVal - 1),
							 1, true, 1));
			// processInStatus needs presence and format, which are only known once inStatusVal is
			// no longer -1.
			if (inStatusVal != -1)
			processInStatus(exMap);
		}
		return true;
	}

	/**
	 * Presence comes from valueOfColumn over 0–3 and format over 3–4. The result is true only if
	 * either one changed.
	 */
	private boolean receiveInputStatus(MTDensiteCommand message, HashMap exMap) {
		boolean retStatus = false;
		byte[] m = message.message;
		int v = valueOfColumn(m, 0, 3, 0);

		if (inStatusVal != v) {
			inStatusVal = v;
			exMap.put(
			"vPresIn",
			new MTParameter(
			new Integer(inStatusVal),
			1,
			true,
			1));
			retStatus = true;
			// Dispatched only when presence differs from the cached value.
			dispatchAlarm(logID_InputError, inStatusVal);
		}

		v = valueOfColumn(m, 3, 4, 0);
		if (inTypeVal != v) {
			inTypeVal = v;
			exMap.put(
			"vFormatIn",
			new MTParameter(
			new Integer(inTypeVal),
			1,
			true,
			1));
			retStatus = true;
		}
		return retStatus ? processInStatus(exMap) : false;
	}

	/**
	 * No rear (rearVal 3) wins over everything, then presence 1 maps to 3. Otherwise the format
	 * plus one is used. Example: rearVal 1, inStatusVal 0, inTypeVal 0 gives 1 ("625 OK").
	 */
	protected boolean processInStatus(HashMap exMap) {
		int v = 0;
		if (rearVal == 3) v = 0;
		else if (inStatusVal == 1) v = 3;
		else v = inTypeVal + 1;
		exMap.put("avStatusIn",
		new MTParameter(
		new Integer(v),
		1, true, 1));
		// processSignal gets true for no rear or no signal, and false for either OK state.
		processSignal(v == 1 || v == 2 ? false : true);
		return true;
	}

	/**
	 * Empty in this class.
	 */
	protected void processSignal(boolean status) {}
	/**
	 * Acts only on "dLoadFactory" (case-insensitive), passing it to loadFactory. Every other id is
	 * dropped.
	 */
	protected void setParam(Object paramID, String paramName, Object value) {
		if (paramID != null && paramID instanceof String) {
			String key = (String)paramID;
			if (key.equalsIgnoreCase("dLoadFactory")) {
				loadFactory(key, paramName, value);
				return;
			}
		}
	}

	protected void processPostInit() {
		super.processPostInit();
		// Registers the group from initAlarms under data.token, after the parent's post-init has
		// run.
		initServiceAlarmHandler(data.token, alarmGrp);
	}
}
