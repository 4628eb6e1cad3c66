/*
 * Runs one card model as a service: it publishes lookup entries, alarm and parameter descriptions,
 * then polls the card with two-byte commands and turns single-byte replies into published
 * parameters and alarms. Each request upcode is paired with a reply upcode by getReceptionOpcode,
 * and messageReceived sends each reply to a decoder for that upcode. The decoders share cached
 * readings in which -1 means unknown, so the first reading always counts as a change. The combined
 * input status is built only once the rear, signal and overload readings are all known. reinit
 * clears the cache so that every value is published again.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.ADA1001_0254Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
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

public class MTDensiteService_254
		extends
			MTDensiteCardService3
		implements
			ADA1001_0254Interface {

	static Logger log = Logger
			.getLogger(MTDensiteService_254.class);

	/**
	 * Minor alarm driven by bit 0 of the 0x8F reply.
	 */
	private OverallStatusSupportedAlarm logID_NoSignal1;

	private OverallStatusSupportedAlarm logID_Peak1;

	/**
	 * Last state sent to each alarm (0 or 1), or -1 before the first reply so that the first
	 * reading is always dispatched.
	 */
	private int logID_NoSignal1_S = -1;

	private int logID_Peak1_S = -1;

	// Lock used to wait before resetting the load factory state
	private Object syncWait = new Object();

	/**
	 * True only while loadFactory is sending the reset, so getLoad_V shows "Loading..." (choice
	 * index 1) and then "Load Factory" again.
	 */
	private boolean isLoaded;

	// No Signal Alarm Delay
	private int ns_delay = -1;

	/**
	 * Delay value last requested from the card; it is the base for INC/DEC steps and is seeded
	 * from the card's first reply.
	 */
	private int ns_delay_s = -1;

	/**
	 * Bit 0 of the 0x81 reply, or -1 until read.
	 */
	private int in1Status = -1;

	private int in1Ovld = -1;

	/**
	 * Two-bit rear code from the 0x09 reply, or -1 until read.
	 */
	private int rearVal = -1;

	public MTDensiteService_254()
			throws RemoteException {
		super();

		log.info("Service 1001 Started");

		createServiceAlarmHandler();
	}

	// Reset cached states
	protected void reinit() {
		// Resetting to -1 makes the next replies count as changes, so alarms and parameters are
		// sent again.
		logID_NoSignal1_S = -1;
		logID_Peak1_S = -1;

		ns_delay = -1;
		ns_delay_s = -1;

		in1Status = -1;
		in1Ovld = -1;
		rearVal = -1;

		super.reinit();
	}

	protected void doExtraInit() {

		Entry tmp[] = new Entry[] {
				new Name("ADA-1001"),
				new Comment("Analog Audio DA With Remote Gain"),
				new BasicServiceType("densite.ADA1001_254"),
				new MirandaServiceStatus("OK"),
				new ServiceInfo(
						"ADA-1001",
						"Miranda Technologies Inc.",
						"Miranda Technologies Inc.",
						"1.02",
						"ADA-1001",
						"0450-9900-209 (fw: "
								+ firmware_version + ")") };

		this.entrys = tmp;

		// Activation keys
		this.keysActivationPatch = new String[] {
				"aNSAlarmDelay"};

		// Status Commands
		statusCommands = new MTDensiteCommand[2];
		// Periodic status commands; these are a subset of the initialization commands, and their
		// replies come back as 0x81 and 0x8F.
		statusCommands[0] = new MTDensiteCommand();
		statusCommands[0].message = new byte[] {
				(byte) 0x00, (byte) 0x80 };
		statusCommands[0].upcode = 0x80;
		statusCommands[0].commandType = 10;

		statusCommands[1] = new MTDensiteCommand();
		statusCommands[1].message = new byte[] {
				(byte) 0x00, (byte) 0x8E };
		statusCommands[1].upcode = 0x8E;
		statusCommands[1].commandType = 10;

		// Alarms Handler
		initAlarms("ADA-1001");

		// Init
		init();
	}

	protected void initAlarms(String device) {

		// Both alarms are built with mapAccessAlarms, and the LED alarm is put into that map
		// explicitly further down.
		logID_NoSignal1 = ServiceAlarmHandler
				.createOverallStatusAlarm_Minor(
						"aNoSignalIn1L",
						"No Signal On Input 1",
						device,
						mapAccessAlarms);

		logID_Peak1 = ServiceAlarmHandler
				.createOverallStatusAlarm_Minor(
						"aOverloadIn1L",
						"Peak Ovld On Input 1",
						device,
						mapAccessAlarms);

		alarmGrp = new ServiceAlarmGroup(
				"dServiceAlarmGroup", device);

		alarmGrp.addLeafAlarm(logID_NoSignal1);
		alarmGrp.addLeafAlarm(logID_Peak1);

		cardLedAlarm = ServiceAlarmHandler
				.createLedStatusAlarm(device);

		alarmGrp.addLeafAlarm(cardLedAlarm);

		parameters.put(
				"dServiceAlarmGroup",
				alarmGrp);

		this.mapAccessAlarms.put(
				this.cardLedAlarm.getKey(),
				this.cardLedAlarm);
	}

	/**
	 * Keys ending in _INFO describe how a parameter is shown, while the plain keys (dLoadFactory,
	 * dLocalConfig) hold initial values.
	 */
	protected HashMap getParamInfos() {

		HashMap infos = new HashMap();
		MTParameter param;
		// InfoNoSigDelay
		MTSliderInfo slInfo = new MTSliderInfo(
				"No Signal Delay",
				0d,
				255d,
				1d,
				5,
				15d,
				"sec");
		param = new MTParameter(
				slInfo,
				21,
				true,
				2);
		infos.put("aNSAlarmDelay_INFO", param);

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "LOAD";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(
				"Load Factory", "NO", true);
		chInf.choices[1] = new MTChoice(
				"Loading...", "YES", true);
		param = new MTParameter(
				chInf,
				22,
				true,
				2);
		infos.put("dLoadFactory_INFO", param);

		param = new MTParameter(
				new Integer(0),
				1,
				true,
				2);
		infos.put("dLoadFactory", param);

		// Input Status
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";

		// Index order must match the values built in processIn1Status: 0 No Rear, 1 No Signal, 2
		// Overload, 3 OK.
		MTStatus status[] = new MTStatus[4];
		status[0] = new MTStatus(
				"No Rear", "N_RR",
				3);
		status[1] = new MTStatus(
				"No Signal", "N_SG",
				3);
		status[2] = new MTStatus("Overload", "OVLD",
				3);
		status[3] = new MTStatus("OK", "OK",
				1);
		stInfo.status = status;

		param = new MTParameter(
				stInfo,
				23,
				true,
				1);

		infos.put("aStatusIn1L_INFO", param);

		// Rear Type

		stInfo = new MTStatusInfo();
		stInfo.name = "Rear Type";

		// Indexed by the value _0009 publishes: rear codes 0 and 1 both give 0, 2 gives 1 and 3
		// gives 2 ("No Rear").
		status = new MTStatus[3];
		status[0] = new MTStatus("Double", "DBLE",
				1);
		status[1] = new MTStatus("Single", "SNGL",
				1);
		status[2] = new MTStatus("No Rear", "NONE",
				3);
		stInfo.status = status;

		MTParameter p = new MTParameter(
				stInfo,
				23,
				true,
				1);

		infos.put("dRearType_INFO", p);

		// Local Config

		stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";

		status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "OFF",
				1);
		status[1] = new MTStatus("ON", "ON",
				2);
		stInfo.status = status;

		p = new MTParameter(
				stInfo,
				23,
				true,
				1);

		infos.put("dLocalConfig_INFO", p);

		p = new MTParameter(
				new Integer(0),
				1,
				true,
				1);

		infos.put("dLocalConfig", p);

		return infos;
	}

	protected MTDensiteCommand[] getInitializationCommands() {

		// Sent once at start-up; each reply arrives under the upcode that getReceptionOpcode
		// returns for it.
		MTDensiteCommand[] initialCommands = new MTDensiteCommand[4];
		int idx = 0;

		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				(byte) 0x00, (byte) 0x08 };
		initialCommands[idx].upcode = 0x08;
		initialCommands[idx].commandType = 10;
		idx++;

		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				(byte) 0x00, (byte) 0x80 };
		initialCommands[idx].upcode = 0x80;
		initialCommands[idx].commandType = 10;
		idx++;

		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				(byte) 0x00, (byte) 0x8E };
		initialCommands[idx].upcode = 0x8E;
		initialCommands[idx].commandType = 10;
		idx++;

		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {
				(byte) 0x00, (byte) 0x8B };
		initialCommands[idx].upcode = 0x8B;
		initialCommands[idx].commandType = 10;
		idx++;

		return initialCommands;

	}

	/**
	 * Returns the decoder's result, or false for an upcode no decoder handles.
	 */
	protected boolean messageReceived(
			MTDensiteCommand message,
			HashMap exMap) {

		switch (message.upcode) {
		case 0x09:
			return _0009(message, exMap);

		case 0x81:
			return _0081(message, exMap);

		case 0x8F:
			return _008F(message, exMap);

		case 0x8C:
			return _008C(message, exMap);

		}

		return false;
	}

	/**
	 * Upcodes not listed here, including the 0x8D and 0x1C set commands, give -1.
	 */
	protected int getReceptionOpcode(int opc) {
		switch (opc) {
		case 0x08:
			return 0x09;

		case 0x80:
			return 0x81;

		case 0x8B:
			return 0x8C;

		case 0x8E:
			return 0x8F;

		}
		return -1;
	}

	private boolean _0009(
			MTDensiteCommand message,
			HashMap exMap) {

		byte data[] = message.message;

		// Every decoder accepts only a one-byte payload and rejects anything else.
		if (data.length != 1)
			return false;

		// led ANY ALARM
		checkLedAlarm(
				this.cardLedAlarm,
				getLedNativeValue((message.message[0] >> 3) & 0x03),
				exMap);

		// Bits 3-4 of this byte went to the LED alarm above, and bits 0-1 hold the rear code.
		int value = data[0] & 0x03;

		if (this.rearVal != value) {
			this.rearVal = value;

			// Shifts the code down one while keeping 0 at 0; for example, rear code 2 is published
			// as 1 ("Single").
			if (this.rearVal == 0)
				value = 0;
			else
				value = this.rearVal - 1;

			exMap
					.put(
							"dRearType",
							new MTParameter(
									new Integer(value),
									1,
									true,
									1));

			// The combined status also needs the signal reading, so it is refreshed here only once
			// in1Status is known.
			if (this.in1Status != -1)
				processIn1Status(exMap);
		}
		return true;
	}

	private boolean _0081(
			MTDensiteCommand message,
			HashMap exMap) {

		byte data[] = message.message;

		if (data.length != 1)
			return false;

		boolean getStatus1 = false;

		// Only bit 0 counts; for example, 0x03 gives 1 and 0x02 gives 0.
		int value = ((data[0] & 1) == 0) ? 0 : 1;

		if (this.in1Status != value) {
			this.in1Status = value;

			// Since value is 0 or 1, this is true whenever the last dispatched state is unknown or
			// different from value.
			if (this.logID_NoSignal1_S == -1
					|| (
							this.logID_NoSignal1_S == 1 && value == 0)
					|| (
							this.logID_NoSignal1_S == 0 && value == 1)) {

				this.logID_NoSignal1_S = value;
				dispatchAlarm(
						this.logID_NoSignal1,
						this.logID_NoSignal1_S);
			}

			// The combined status is published only when the rear and overload readings are also
			// known.
			if (this.rearVal == -1 || this.in1Ovld == -1)
				getStatus1 = false;
			else
				getStatus1 = true;
		}

		if (getStatus1)
			processIn1Status(exMap);

		// Returns true only when the combined status was published, so an unchanged reply returns
		// false.
		if (getStatus1)
			return true;

		return false;
	}

	private boolean _008F(
			MTDensiteCommand message,
			HashMap exMap) {

		byte data[] = message.message;

		if (data.length != 1)
			return false;

		boolean getStatus1 = false;

		int value = ((data[0] & 1) == 0) ? 0 : 1;

		if (this.in1Ovld != value) {
			this.in1Ovld = value;

			// Uses the same change rule as the signal alarm in _0081, but for the overload alarm.
			if (this.logID_Peak1_S == -1
					|| (
							this.logID_Peak1_S == 1 && value == 0)
					|| (
							this.logID_Peak1_S == 0 && value == 1)) {

				this.logID_Peak1_S = value;
				dispatchAlarm(
						this.logID_Peak1,
						this.logID_Peak1_S);
			}

			if (this.rearVal == -1 || this.in1Status == -1)
				getStatus1 = false;
			else
				getStatus1 = true;

		}

		if (getStatus1)
			processIn1Status(exMap);

		if (getStatus1)
			return true;

		return false;
	}

	/**
	 * Builds the combined status by priority: No Rear, then No Signal, then Overload, then OK. For
	 * example, rear code 3 with no signal gives 0, not 1.
	 */
	private void processIn1Status(HashMap exMap) {

		int value = 0;

		// No Rear; NoSignal; Overload; Ok;

		if (this.rearVal == 3)
			value = 0;
		else if (this.in1Status == 1)
			value = 1;
		else if (this.in1Ovld == 1)
			value = 2;
		else
			value = 3;

		exMap
				.put(
						"aStatusIn1L",
						new MTParameter(
								new Integer(value),
								1,
								true,
								1));
	}

	private boolean _008C(
			MTDensiteCommand message,
			HashMap exMap) {

		byte data[] = message.message;

		if (data.length != 1)
			return false;

		// The byte is sign-extended, so 0xC8 is read as -56 and corrected to 200, which keeps the
		// delay in 0-255.
		int value = data[0];

		if (value < 0)
			value = 256 + value;

		if (this.ns_delay != value) {

			this.ns_delay = value;

			// Sets the INC/DEC base from the first reading, while later readings leave the
			// requested value alone.
			if (this.ns_delay_s == -1)
				this.ns_delay_s = this.ns_delay;

			exMap
					.put(
							"aNSAlarmDelay",
							new MTParameter(
									new Integer(
											this.ns_delay),
									1,
									true,
									1));
		}

		return true;

	}

	protected void setParam(
			Object paramID,
			String type,
			Object val) {
		// Only the delay and factory-load keys are handled, and any other id is ignored.
		if (paramID != null
				&& (
						paramID instanceof String)) {

			String key = (String) paramID;

			if (key.equals("aNSAlarmDelay")) {
				setNsDelay(key, type, val);
				return;
			} else if (key.equals("dLoadFactory")) {
				loadFactory(val, type, key);
				return;
			}
		}
	}

	private void setNsDelay(
			String key,
			String type,
			Object val) {

		// val must be an Integer, or the cast throws.
		int value = ((Integer) val).intValue();

		if (type.equalsIgnoreCase("SET")) {

			// A SET outside 0-255 is dropped without sending anything.
			if (value < 0 || value > 255)
				return;

		} else if (type.equalsIgnoreCase("INC")) {

			if (this.ns_delay_s == 255)
				return;

			// Each INC step is capped at 15 and the result at 255. For example, 250 plus a step of
			// 20 is limited to a step of 15, giving 265, which becomes 255.
			if (value > 15)
				value = 15;

			value = this.ns_delay_s + value;

			if (value > 255)
				value = 255;

		} else if (type.equalsIgnoreCase("DEC")) {

			if (this.ns_delay_s == 0)
				return;

			// DEC works the same way, with the result kept at 0 or above.
			if (value > 15)
				value = 15;

			value = this.ns_delay_s - value;

			if (value < 0)
				value = 0;

		}

		// The set frame is the two-byte header plus the new delay as a third byte.
		byte msg[] = new byte[3];
		msg[0] = 0x00;
		msg[1] = (byte) 0x8D;
		msg[2] = (byte) value;

		// Stored before sending so that ackReception can publish and commit it when the card
		// acknowledges.
		this.ns_delay_s = value;

		setCommand(
				0x8D,
				msg,
				key,
				false);
	}

	/**
	 * On the acknowledgement of a delay change, publishes the requested value and stores it as the
	 * current reading, so a later identical 0x8C reply is not published again. Acknowledgements
	 * for other keys return false.
	 */
	protected boolean ackReception(HashMap exMap) {

		if (this.lastKeySent
				.equals("aNSAlarmDelay")) {
			exMap
					.put(
							"aNSAlarmDelay",
							new MTParameter(
									new Integer(
											this.ns_delay_s),
									1,
									true,
									1));

			this.ns_delay = this.ns_delay_s;

			return true;
		}

		return false;
	}

	// LOAD
	private void loadFactory(
			Object val,
			String type,
			String key) {

		int value = ((Integer) val).intValue();

		// Only a request for 1 ("YES") starts the load, and 0 is ignored.
		if (value != 1)
			return;

		if (type.equalsIgnoreCase("SET")
				|| type.equalsIgnoreCase("INC")) {

			// Shows "Loading..." to listeners before the reset command goes out.
			this.isLoaded = true;
			ServiceStateTable.put(
					"dLoadFactory",
					getLoad_V(null));

			notifyProxyListeners();

			byte msg[] = new byte[2];
			msg[0] = 0x00;
			msg[1] = 0x1C;

			setCommand(
					0x1C,
					msg,
					key,
					false);

			// The flag is cleared before waiting, so the value waitAndSendNo publishes is 0 ("Load
			// Factory").
			this.isLoaded = false;
			waitAndSendNo();
		}
	}

	private Object getLoad_V(Object item) {

		Integer val;

		if (this.isLoaded)
			val = new Integer(1);
		else
			val = new Integer(0);

		return new MTParameter(
				val,
				1,
				true,
				2);
	}

	/**
	 * Blocks the calling thread for up to one second on syncWait, unless it is notified sooner,
	 * and then publishes the idle load state. An exception thrown here ends the method without
	 * publishing.
	 */
	private void waitAndSendNo() {
		try {
			synchronized (this.syncWait) {
				this.syncWait.wait(1000);
			}

			if (ServiceStateTable.get("dLoadFactory") != null)
				ServiceStateTable.remove("dLoadFactory");

			ServiceStateTable.put(
					"dLoadFactory",
					getLoad_V(null));

			notifyProxyListeners();

		} catch (Exception e) {
		}
	}

	protected void enterLocalConfig() {
		super.enterLocalConfig();
		// Expects parameters to hold an Integer under dLocalConfig, and only publishes and
		// notifies when the flag actually changes.
		MTParameter param = (MTParameter) this.parameters
				.get("dLocalConfig");

		if (((Integer) param.getValue()).intValue() == 0) {
			param.setValue(new Integer(1));
			ServiceStateTable.put("dLocalConfig", param);
			notifyProxy();
		}
	}

	protected void exitLocalConfig() {
		super.exitLocalConfig();
		MTParameter param = (MTParameter) this.parameters
				.get("dLocalConfig");

		// Mirrors enterLocalConfig, clearing the flag only when it is set.
		if (((Integer) param.getValue()).intValue() == 1) {
			param.setValue(new Integer(0));
			ServiceStateTable.put("dLocalConfig", param);
			notifyProxy();
		}
	}

	protected void processPostInit() {
		super.processPostInit();
		// Connects the alarm group built in initAlarms to the alarm handler using the service's
		// token, after the parent's post-init has run.
		this.initServiceAlarmHandler(
				this.data.token,
				this.alarmGrp);
	}
}
