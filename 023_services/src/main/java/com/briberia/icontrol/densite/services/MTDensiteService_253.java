/*
 * Runs the service for an analog audio distribution card. It publishes lookup entries and alarms,
 * describes the parameters a client can see, and queues fixed opcode commands to the card. Each
 * one-byte reply is routed by upcode in messageReceived to a handler. The handler updates cached
 * fields that start at -1 for unknown, dispatches alarms when a state flips, and places changed
 * parameters in exMap. Client writes enter through setParam: the no-signal delay is sent as opcode
 * 0x8d and confirmed in ackReception, and load-factory sends 0x1c, then publishes the reset state
 * a second later. Subclasses can extend this through fillExtraInfo, getCommandCount with
 * fillExtraCommands, and processMSBStatus.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.ADA1021_0253Interface;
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

/****************************************************************************
 * This class implements the 1021 Audio Card Service                          *
 **************************************************************************** 
 */
public class MTDensiteService_253 extends MTDensiteCardService3 implements
		ADA1021_0253Interface

{
	// logger
	static Logger log = Logger.getLogger(MTDensiteService_253.class);

	// Service alarm declaration
	private OverallStatusSupportedAlarm logID_NoSignal1,
			logID_NoSignal2,
			logID_Peak1,
			logID_Peak2;

	/**
	 * Last state dispatched for each alarm, -1 until the first reply; a handler dispatches only
	 * when the new 0/1 value differs from the value kept here.
	 */
	private int logID_NoSignal1_S = -1,
			logID_Peak1_S = -1,
			logID_NoSignal2_S = -1,
			logID_Peak2_S = -1;

	/**
	 * Monitor that waitAndSendNo waits on with a one-second timeout.
	 */
	private Object syncWait = new Object();

	/**
	 * True only between publishing the loading state and sending the load command in loadFactory;
	 * getLoad_V turns it into the 1/0 parameter value.
	 */
	private boolean isLoaded;

	/**
	 * ns_delay is the delay last reported by reply 0x8c or confirmed by an ack; ns_delay_s is the
	 * value last requested and is the base for INC/DEC steps.
	 */
	private int ns_delay = -1, ns_delay_s = -1;

	/**
	 * 0 means single mode and 1 means dual, decoded from reply 0xa5; -1 until that reply arrives.
	 */
	protected int moduleConf = -1;

	/**
	 * in*Status is 1 for no signal (reply 0x81) and in*Ovld is 1 for overload (reply 0x8f);
	 * rearVal is the low two bits of reply 0x09. An input's combined status is computed only once
	 * rearVal and both of its flags are known.
	 */
	private int in1Status = -1, in2Status = -1, in1Ovld = -1, in2Ovld = -1, rearVal = -1;

	/**
	 * Set to 0 when the combined input status is OK (index 3), otherwise 1, just before the
	 * processMSBStatus hook runs.
	 */
	protected int msbStatus1 = -1, msbStatus2 = -1;

	/*======= Service Constructor =============*/
	public MTDensiteService_253() throws RemoteException {
		// The base constructor runs first, so the alarm handler is created on a fully built base.
		super();

		// Create the service Alarm handler
		createServiceAlarmHandler();
	} // end of the Densite Service constructor

	/**
	 * Clears cached card state back to -1, so the next replies count as changes: parameters are
	 * republished and alarms dispatched again.
	 */
	protected void reinit() {
		logID_NoSignal1_S = -1;
		logID_Peak1_S = -1;
		logID_NoSignal2_S = -1;
		logID_Peak2_S = -1;

		ns_delay = -1;
		ns_delay_s = -1;

		moduleConf = -1;

		in1Status = -1;
		in1Ovld = -1;
		in2Status = -1;
		in2Ovld = -1;

		rearVal = -1;

		// Local fields are cleared before the base class reinitializes.
		super.reinit();
	}

	/**
	 * abstract methods implementations
	 */

	protected net.jini.core.entry.Entry[] getEntries() {
		// The alarm objects and group are built here, so alarm fields stay null until getEntries
		// has run; doExtraInit calls it before init.
		this.initAlarms("ADA-1021");

		// Lookup attributes published with the service; the last ServiceInfo field embeds
		// firmware_version from the base class.
		Entry[] entry = {
				new Name("ADA-1021"),
				new Comment("Analog Audio DA"),
				new BasicServiceType("densite.ADA1021_253"),
				new MirandaServiceStatus("OK"),
				new ServiceInfo("ADA-1021", "Miranda Technologies Inc.",
						"Miranda Technologies Inc.", "1.02", "ADA-1021",
						"0451-9900-209 (fw: " + firmware_version + ")") };
		return entry;
	}

	/**
	 * Builds four minor overall-status alarms, each registered by key in mapAccessAlarms, plus the
	 * LED alarm. It groups them in alarmGrp and exposes the group as parameter
	 * "dServiceAlarmGroup"; processPostInit later passes the group to initServiceAlarmHandler.
	 */
	protected void initAlarms(String device) {
		// create the alarms
		logID_NoSignal1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
				"aNoSignalIn1L", "No Signal On Input 1", device, mapAccessAlarms);

		// Input 2 alarms use keys ending In1R, matching the aStatusIn1R parameter key that carries
		// input 2 status.
		logID_NoSignal2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
				"aNoSignalIn1R", "No Signal On Input 2(Dual Mode Only)", device,
				mapAccessAlarms);

		logID_Peak1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
				"aOverloadIn1L", "Peak Ovld On Input 1", device, mapAccessAlarms);

		logID_Peak2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
				"aOverloadIn1R", "Peak Ovld On Input 2(Dual Mode Only)", device,
				mapAccessAlarms);

		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		alarmGrp.addLeafAlarm(logID_NoSignal1);
		alarmGrp.addLeafAlarm(logID_NoSignal2);
		alarmGrp.addLeafAlarm(logID_Peak1);
		alarmGrp.addLeafAlarm(logID_Peak2);
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler
				.createLedStatusAlarm(device));

		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

	protected String getStartServiceMessage() {
		return "Service 1021 Started";
	}

	/**
	 * this function implements methods that should be called after the
	 * constructor is finished.
	 */
	protected void doExtraInit() {
		log.info(getStartServiceMessage());
		entrys = getEntries();

		// Only this key is listed in keysActivationPatch.
		keysActivationPatch = new String[] { "aNSAlarmDelay" };

		// Status polling repeats opcodes 0x80 and 0x8e, whose replies 0x81 and 0x8f carry the
		// no-signal and overload bits.
		statusCommands = new MTDensiteCommand[2];
		// command 80 and 8e
		statusCommands[0] = new MTDensiteCommand();
		// Every outgoing query is two bytes: a zero then the opcode, with upcode set to the same
		// opcode.
		statusCommands[0].message = new byte[] { 0x00, (byte) 0x80 };
		statusCommands[0].upcode = 0x80;
		statusCommands[0].commandType = 10;

		statusCommands[1] = new MTDensiteCommand();
		statusCommands[1].message = new byte[] { 0x00, (byte) 0x8e };
		statusCommands[1].upcode = 0x8e;
		statusCommands[1].commandType = 10;
		// end command statusCommands

		this.init();

	}

	/**
	 * Builds the parameter infos of this service.
	 * 
	 * @result: is the list of the parameters defined in the service parameter
	 *          list.
	 */
	protected HashMap getParamInfos() {
		HashMap infos = new HashMap();

		MTParameter param;

		// The 0 to 255 seconds range matches what setNsDelay accepts for SET and the clamp it
		// applies for INC/DEC.
		MTSliderInfo slInfo = new MTSliderInfo("No Signal Delay", 0, 255, 1, 5, 15, "sec");
		param = new MTParameter(slInfo, 21, true, 2);
		
		infos.put("aNSAlarmDelay_INFO", param);

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Module Configuration";
		// Index 0 Single and 1 Dual match the moduleConf values _00A5 publishes under "aDistMode".
		MTStatus[] status = new MTStatus[2];
		status[0] = new MTStatus("Single", "SNGL", 1);
		status[1] = new MTStatus("Dual", "DUAL", 1);
		stInfo.status = status;

		infos.put("aDistMode_INFO", new MTParameter(stInfo, 23,
				true, 1));

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "LOAD";
		chInf.choices = new MTChoice[2];
		// Index 0 NO and 1 YES match the 0/1 value getLoad_V publishes during a factory load.
		chInf.choices[0] = new MTChoice("Load Factory", "NO", true);
		chInf.choices[1] = new MTChoice("Loading...", "YES", true);

		infos.put("dLoadFactory_INFO", new MTParameter(chInf, 22,
				true, 2));

		// The load-factory parameter starts at 0, the idle state.
		infos.put("dLoadFactory", new MTParameter(new Integer(0),
				1, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input 1 Status";
		// Index order matches processIn1Status: 0 rear value 3, 1 no signal, 2 overload, 3 OK.
		status = new MTStatus[4];
		status[0] = new MTStatus("No Rear", "N_RR", 3);
		status[1] = new MTStatus("No Signal", "N_SG", 3);
		status[2] = new MTStatus("Overload", "OVLD", 3);
		status[3] = new MTStatus("OK", "OK", 1);
		stInfo.status = status;

		infos.put("aStatusIn1L_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input 2 Status";
		status = new MTStatus[4];
		status[0] = new MTStatus("No Rear", "N_RR", 3);
		status[1] = new MTStatus("No Signal", "N_SG", 3);
		status[2] = new MTStatus("Overload", "OVLD", 3);
		status[3] = new MTStatus("OK", "OK", 1);
		stInfo.status = status;

		// _00A5 enables or disables this info, and marks it active or not, according to the module
		// configuration.
		infos.put("aStatusIn1R_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Rear Type";
		// _0009 publishes rearVal 0 and 1 as index 0, 2 as 1 and 3 as 2; so rearVal 3 shows "No
		// Rear", the same case that forces input status to No Rear.
		status = new MTStatus[3];
		status[0] = new MTStatus("Double", "DBLE", 1);
		status[1] = new MTStatus("Single", "SNGL", 1);
		status[2] = new MTStatus("No Rear", "NONE", 3);
		stInfo.status = status;

		infos.put("dRearType_INFO", new MTParameter(stInfo, 23,
				true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";
		status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "OFF", 1);
		// ON is given level 2 and OFF level 1.
		status[1] = new MTStatus("ON", "ON", 2);
		stInfo.status = status;
		
		infos.put("dLocalConfig_INFO", new MTParameter(stInfo, 23,
				true, 1));

		// Starts at 0; enterLocalConfig and exitLocalConfig switch it between 0 and 1.
		infos.put("dLocalConfig", new MTParameter(new Integer(0),
				1, true, 1));
		
		// Runs last so subclasses can add entries or overwrite any built above.
		fillExtraInfo(infos);

		return infos;
	}
	
	/****************************************************
	 * Fill the parameter list of that service. 
	 * The list may have new parameter or 
	 * just replace a parameter info
	 * @param infos
	 **************************************************** 
	 */
	protected void fillExtraInfo(HashMap infos)
	{
		
	}

	/**
	 * Sizes the initialization array; a subclass adding commands in fillExtraCommands must raise
	 * this count, since the array is not grown.
	 */
	protected int getCommandCount() {
		return 5;
	}
	/****************************************************
	 * Fill with the extra commands
	 * @param initialCommands
	 * @param idx
	 **************************************************** 
	 */
	protected void fillExtraCommands(MTDensiteCommand[] initialCommands, int idx)
	{
		
	}

	/***************************************************************************
	 * this method should return an array of commands that may have the local
	 * alarms or some other stuff
	 **************************************************************************/
	protected MTDensiteCommand[] getInitializationCommands() {
		// create the commands
		int idx = 0;
		// Five base commands fill indexes 0 to 4, and idx ends at 5 for fillExtraCommands.
		MTDensiteCommand[] initialCommands = new MTDensiteCommand[getCommandCount()];

		// command a4
		initialCommands[idx] = new MTDensiteCommand();
		// Queries go out in the order a4, 08, 80, 8e, 8b, answered by a5, 09, 81, 8f, 8c. Input
		// status appears once rear type and both flag replies have arrived.
		initialCommands[idx].message = new byte[] { 0x00, (byte) 0xa4 };
		initialCommands[idx].upcode = 0xa4;
		initialCommands[idx].commandType = 10;
		idx++;

		// command 08
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x00, (byte) 0x08 };
		initialCommands[idx].upcode = 0x08;
		initialCommands[idx].commandType = 10;
		idx++;

		// command 80
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x00, (byte) 0x80 };
		initialCommands[idx].upcode = 0x80;
		initialCommands[idx].commandType = 10;
		idx++;

		// command 8e
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x00, (byte) 0x8e };
		initialCommands[idx].upcode = 0x8e;
		initialCommands[idx].commandType = 10;
		idx++;

		// command 8b
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x00, (byte) 0x8b };
		initialCommands[idx].upcode = 0x8b;
		initialCommands[idx].commandType = 10;
		idx++;

		// fill extra commands
		fillExtraCommands(initialCommands, idx);
		
		return initialCommands;
	}

	/***********************************************************************
	 * Process Message Reception from the Densite card.
	 * 
	 * @param message:
	 *            the command received from the Densite Processor Module
	 * @param exMap
	 *            the map use to exchange parameters between
	 * @result: false means that no parameter is stored in the exMap true means
	 *          that a parameter was stored in the exMap and it's ready for
	 *          sending
	 **********************************************************************/
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		// A false return means nothing was placed in exMap; unknown upcodes give false.
		switch (message.upcode) {
		case 0x09:
			return _0009(message, exMap);
		case 0x81:
			return _0081(message, exMap);
		case 0x8c:
			return _008C(message, exMap);
		case 0x8f:
			return _008F(message, exMap);
		case 0xa5:
			return _00A5(message, exMap);
		}
		return false;
	}

	/*************************************************************************
	 * Define the relationship that exists between the opcode of sent message
	 * and the corresponding opcode in reception.
	 * 
	 * @param int :
	 *            the sent command code
	 * @result: the equivalent received command
	 ************************************************************************/
	protected int getReceptionOpcode(int opc) {
		// Each opcode listed is answered by the next value. Opcodes 0x8d and 0x1c, sent by
		// setNsDelay and loadFactory, are not listed and map to -1.
		switch (opc) {
		case 0x8:
			return 0x9;
		case 0x80:
			return 0x81;
		case 0x8b:
			return 0x8c;
		case 0x8e:
			return 0x8f;
		case 0xa4:
			return 0xa5;
		}
		return -1;
	}

	/*************************************************************
	 * Module configuration
	 * 
	 * @param message
	 * @param exMap
	 **************************************************************/
	private boolean _00A5(MTDensiteCommand message, HashMap exMap) {
		// Any reply not exactly one byte long is ignored and returns false.
		byte[] m = message.message;
		if (m.length != 1)
			return false;

		int v = ((int) (m[0]));
		// module conf
		v = v == 0 ? 0 : 1;
		// Publishes only on change, but the method returns true even when the value is unchanged
		// and exMap gets nothing.
		if (moduleConf != v) {
			moduleConf = v;
			exMap.put("aDistMode",
					new MTParameter(new Integer(moduleConf), 1,
							true, 1));
			{
				// no need for channel 2 status in single mode
				MTParameter param = (MTParameter) parameters
						.get("aStatusIn1R_INFO");
				// The info object held in parameters is changed in place, and that same parameter
				// is then placed in exMap.
				MTStatusInfo st = (MTStatusInfo) param.getValue();
				st.isActive = moduleConf != 0;
				param.setEnabled(moduleConf != 0);
				exMap.put("aStatusIn1R_INFO", param);
			}
		}

		return true;
	}

	/*****************************
	 *  REAR TYPE
	 *****************************/
	private boolean _0009(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		if (m.length != 1)
			return false;

		// led status
		checkLedAlarm(cardLedAlarm, getLedNativeValue(message.message[0] >> 3
				& 0x03), exMap);

		int v = ((int) (m[0])) & 0x03;

		if (rearVal != v) {
			rearVal = v;
			// Maps rearVal 0 to 0 and any other value v to v-1, matching the three entries of
			// dRearType_INFO.
			exMap.put("dRearType", new MTParameter(new Integer(rearVal == 0 ? 0
					: (rearVal - 1)), 1, true, 1));

			// process status
			if (in1Status != -1) {
				processIn1Status(exMap);
			}

			if (moduleConf == 1 && in2Status != -1) {
				processIn2Status(exMap);
			}
		}

		return true;
	}

	/*****************************
	 * No Signal Status
	 *****************************/
	private boolean _0081(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		if (m.length != 1)
			return false;

		boolean getStatus1, getStatus2;
		getStatus1 = getStatus2 = false;

		// Bit 0 flags no signal on input 1 and bit 1 flags it on input 2.
		int v = ((m[0] & 0x01) == 0) ? 0 : 1;

		if (in1Status != v) {
			in1Status = v;

			// Because v is 0 or 1, this test is true exactly when the recorded alarm state differs
			// from v.
			if (logID_NoSignal1_S == -1 || logID_NoSignal1_S == 1 && v == 0
					|| logID_NoSignal1_S == 0 && v == 1) {

				logID_NoSignal1_S = v;
				dispatchAlarm(logID_NoSignal1, logID_NoSignal1_S);
			}

			// The combined status needs rear type and overload as well; without them, only the
			// alarm is updated.
			if (rearVal != -1 && in1Ovld != -1)
				getStatus1 = true;
		}

		v = ((m[0] & 0x02) == 0) ? 0 : 1;

		if (in2Status != v) {
			in2Status = v;

			if (logID_NoSignal2_S == -1 || logID_NoSignal2_S == 1 && v == 0
					|| logID_NoSignal2_S == 0 && v == 1) {

				logID_NoSignal2_S = v;

				// The input 2 no-signal alarm is dispatched only in dual mode, but its recorded
				// state is updated either way.
				if (moduleConf == 1)
					dispatchAlarm(logID_NoSignal2, logID_NoSignal2_S);
			}

			if (rearVal != -1 && in2Ovld != -1)
				getStatus2 = true;
		}

		if (getStatus1)
			processIn1Status(exMap);

		// Single mode suppresses input 2 status; while moduleConf is still -1 it is not
		// suppressed.
		if (moduleConf == 0)
			getStatus2 = false;

		if (getStatus2)
			processIn2Status(exMap);

		// Returns false when no status was recomputed, even if an alarm was dispatched above.
		if (!(getStatus1 || getStatus2))
			return false;

		return true;
	}

	/******************************
	 * Peak Ovld Status
	 **************************/
	private boolean _008F(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		if (m.length != 1)
			return false;

		boolean getStatus1, getStatus2;
		getStatus1 = getStatus2 = false;

		// Bit 0 flags overload on input 1 and bit 1 on input 2; unlike no signal, the input 2 peak
		// alarm is dispatched whatever the mode.
		int v = ((int) (m[0])) & 0x01;

		if (in1Ovld != v) {
			in1Ovld = v;

			if (logID_Peak1_S == -1 || logID_Peak1_S == 1 && v == 0
					|| logID_Peak1_S == 0 && v == 1) {
				logID_Peak1_S = v;

				dispatchAlarm(logID_Peak1, logID_Peak1_S);
			}

			if (rearVal != -1 && in1Status != -1)
				getStatus1 = true;
		}

		v = ((m[0] & 0x02) == 0) ? 0 : 1;

		if (in2Ovld != v) {
			in2Ovld = v;

			if (logID_Peak2_S == -1 || logID_Peak2_S == 1 && v == 0
					|| logID_Peak2_S == 0 && v == 1) {
				logID_Peak2_S = v;
				dispatchAlarm(logID_Peak2, logID_Peak2_S);
			}

			if (rearVal != -1 && in2Status != -1)
				getStatus2 = true;
		}

		if (getStatus1)
			processIn1Status(exMap);

		if (moduleConf == 0)
			getStatus2 = false;

		if (getStatus2)
			processIn2Status(exMap);

		if (!(getStatus1 || getStatus2))
			return false;

		return true;
	}

	/*****************************
	 * Process Input 1 Status
	 ****************************/
	private void processIn1Status(HashMap exMap) {
		int v = 0;

		// Priority is rear value 3, then no signal, then overload, with OK only when none apply.
		// Example: rearVal 1, in1Status 0, in1Ovld 1 gives 2 (Overload) and msbStatus1 = 1.
		if (rearVal == 3) {
			v = 0;
		} else if (in1Status == 1) {
			v = 1;
		} else if (in1Ovld == 1) {
			v = 2;
		} else
			v = 3;

		exMap.put("aStatusIn1L", new MTParameter(new Integer(v), 1,
				true, 1));

		// Anything other than OK counts as 1 for the subclass hook.
		msbStatus1 = (v == 3) ? 0 : 1;

		processMSBStatus();
	}
	
	/***************************************************
	 * Called after msbStatus1 or msbStatus2 is updated
	 ***************************************************/
	protected void processMSBStatus() {
	}

	/*************************
	 * Process Input 2 Status
	 *************************/
	private void processIn2Status(HashMap exMap) {
		int v = 0;

		// Same priority as input 1, applied to the input 2 fields and published under
		// "aStatusIn1R".
		if (rearVal == 3) {
			v = 0;
		} else if (in2Status == 1) {
			v = 1;
		} else if (in2Ovld == 1) {
			v = 2;
		} else
			v = 3;

		exMap.put("aStatusIn1R", new MTParameter(new Integer(v), 1,
				true, 1));

		msbStatus2 = (v == 3) ? 0 : 1;

		processMSBStatus();
	}

	/************************
	 * No Signal Delay
	 ************************/
	private boolean _008C(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		if (m.length != 1)
			return false;
		int v = (m[0]);
		// Converts the signed byte to 0 to 255; for example byte 0xC8 reads as -56 and becomes 200
		// seconds.
		if (v < 0)
			v = 256 + v;

		if (ns_delay != v) {
			ns_delay = v;
			// The first report seeds the requested value, so INC/DEC have a base before any write.
			if (ns_delay_s == -1)
				ns_delay_s = ns_delay;

			exMap.put("aNSAlarmDelay", new MTParameter(new Integer(ns_delay),
					1, true, 1));
		}

		return true;
	}

	/**
	 * overriding the abstract method
	 */
	protected void setParam(Object paramID, String type, Object val) {
		// Ignores ids that are not Strings; only the two keys below have an effect.
		if (paramID == null || !(paramID instanceof String))
			return;

		String key = (String) paramID;
		if (key.equals("aNSAlarmDelay")) {
			setNsDelay(key, type, val);
		} else if (key.equals("dLoadFactory")) {
			loadFactory(val, type, key);
			return;
		}

	}

	/*********************
	 * No Signal Delay
	 ***********************/
	private void setNsDelay(String key, String type, Object val) {
		// val is expected to be an Integer holding a value or a step.
		int v = ((Integer) val).intValue();

		// SET must be 0 to 255. INC and DEC cap the step at 15 and clamp the result to 0 to 255;
		// for example base 250 with INC 20 gives 250+15 = 265, clamped to 255. Any other type
		// sends v unchanged.
		if (type.equalsIgnoreCase("SET")) {
			if (v < 0 || v > 255)
				return; // error in value
		} else if (type.equalsIgnoreCase("INC")) {
			if (ns_delay_s == 255)
				return;
			if (v > 15)
				v = 15;
			v = ns_delay_s + v;
			if (v > 255)
				v = 255;
		} else if (type.equalsIgnoreCase("DEC")) {
			if (ns_delay_s == 0)
				return;
			if (v > 15)
				v = 15;
			v = ns_delay_s - v;
			if (v < 0)
				v = 0;
		}
		// Three bytes: zero, opcode 0x8d, then the delay; 200 is stored as byte -56 and decoded
		// back by the same rule as _008C.
		byte msg[] = new byte[3];
		msg[0] = 0;
		msg[1] = (byte) (0x8d & 0xff);
		msg[2] = (byte) (v & 0xff);
		// The requested value is recorded before sending; ackReception publishes it and copies it
		// to ns_delay.
		ns_delay_s = v;
		setCommand(0x8d, msg, key, false);
	}

	/*************************************************
	 * ackReception implementation
	 **************************************************/
	protected boolean ackReception(HashMap exMap) {
		// Only an ack for the delay key produces output, publishing the requested value; other
		// acks return false.
		if (lastKeySent.equals("aNSAlarmDelay")) {
			exMap.put("aNSAlarmDelay", new MTParameter(
					new Integer(ns_delay_s), 1, true,
					1));

			ns_delay = ns_delay_s;
			return true;
		}
		return false;
	}
	
	/*****************************************
	 * load the default configuration
	 * @param Object val: 
	 * @param type: SET 
	 * @param String key: Should be "dLoadFactory" 
	 ******************************************/
	private void loadFactory(Object val, String type, String key) {
		// Only value 1 (YES) starts a load; 0 is ignored.
		int v = ((Integer) val).intValue();
		if (v != 1)
			return;

		if (type.equalsIgnoreCase("SET")
				|| type.equalsIgnoreCase("INC")) {
			// Order matters: publish 1 and notify, send 0x1c, clear the flag, then waitAndSendNo
			// publishes 0. The calling thread is blocked for about a second.
			isLoaded = true;
			ServiceStateTable.put("dLoadFactory", getLoad_V(null));

			notifyProxyListeners();
			byte msg[] = new byte[2];
			msg[0] = 0;
			msg[1] = (byte) (0x1c & 0xff);
			setCommand(0x1c, msg, key, false);
			isLoaded = false;

			// reset the parameter after a while
			waitAndSendNo();
		}
	}

	/**************************
	 * Return the Load Factory
	 * 
	 **************************/
	private Object getLoad_V(Object item) {
		Integer val;
		if (isLoaded) {
			val = new Integer(1);
		} else
			val = new Integer(0);

		return new MTParameter(val, 1, true, 2);
	}

	/*******************************
	 * Wait a second, then reset 
	 * the load factory parameter.
	 ******************************/
	private void waitAndSendNo() {
		// delay for the event sending
		try {
			synchronized (syncWait) {
				syncWait.wait(1000L);
			}
			// Removes and re-adds the entry so the table holds a fresh parameter of value 0, then
			// notifies listeners.
			if (ServiceStateTable.get("dLoadFactory") != null)
				ServiceStateTable.remove("dLoadFactory");

			ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			notifyProxyListeners();

		} catch (Exception e) {
		}
	}

	/**********************************************
	 * Override to set or reset te parameter
	 * 'dLocalConfig'
	 * 
	 **********************************************/
	protected void enterLocalConfig() {
		super.enterLocalConfig();
		// Updates and notifies only when the value changes, so repeated calls notify once.
		MTParameter param = (MTParameter) this.parameters.get("dLocalConfig");
		
		if (((Integer) param.getValue()).intValue() == 0) {
			param.setValue(new Integer(1));
			ServiceStateTable.put("dLocalConfig", param);
			notifyProxy();
		}
	}
	
	/**********************************************
	 * Override to set or reset te parameter
	 * 'dLocalConfig'
	 * 
	 **********************************************/
	protected void exitLocalConfig() {
		super.exitLocalConfig();
		// Mirror of enterLocalConfig: switches the parameter back to 0 only if it is 1.
		MTParameter param = (MTParameter) this.parameters.get("dLocalConfig");
		
		if (((Integer) param.getValue()).intValue() == 1) {
			param.setValue(new Integer(0));
			ServiceStateTable.put("dLocalConfig", param);
			notifyProxy();
		}
	}
	
	/*********************************************
	 * Initialize the service alarm handler
	 * after the post-init processing
	 **********************************************/
	protected void processPostInit() {
		// After the base post-init, the alarm group built in initAlarms is handed to the alarm
		// handler with data.token.
		super.processPostInit();
		
		initServiceAlarmHandler(data.token,alarmGrp);
	}

}
