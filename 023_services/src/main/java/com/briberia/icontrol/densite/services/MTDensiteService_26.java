/*
 * Drives a card with two optical receivers. It polls the card with three fixed requests and turns
 * each reply into parameter updates and alarm states. It also forwards the chosen monitoring
 * channel to an SDI relation adapter. messageReceived routes each reply by opcode to a decoder,
 * which writes only changed values into the supplied map. processCh and _1A40 keep a state per
 * input and the monitoring selection, and checkMSBStatus combines them into one signal status for
 * the adapter once all three are known. getParamInfos reads serviceVersion, which doExtraInit sets
 * from the firmware major version.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FIO18XX_Interface;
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
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Service implementation for the FIO-1841
 *
 */
public class MTDensiteService_26 extends MTDensiteCardService2 implements FIO18XX_Interface,
																										 MSBRelationInterface, MSBAdapterParent{

	/**
	 * Critical alarms for the inputs: index 0 is RX A (vInput1) and index 1 is RX B (vInput2).
	 */
	private OverallStatusSupportedAlarm logID_InputError[] = new OverallStatusSupportedAlarm[2];

	static Logger log = Logger.getLogger(MTDensiteService_26.class);
	/**
	 * Last rear-type code read from bits 0-1 of the 0x0009 reply; -1 means none received yet, so
	 * the first reply always publishes dRearType.
	 */
	private int rearVal = -1;
	/**
	 * Last alarm state for each input: -1 is unknown, 0 is a status index of 5 or below, and 1 is
	 * an index above 5.
	 */
	private int[] logID_InputError_S = {-1, -1};
	private SDI_MSBAdapter msbAdapter ;
	/**
	 * Current monitoring channel: -1 is unknown, 0 is RX A and 1 is RX B, matching the
	 * vSelectTypeIn choice order.
	 */
	private int monitorSelectionVal = -1;
	private boolean msbStatus;
	/**
	 * Set to 4 or 1 in doExtraInit; it picks the size of the input status list and how processCh
	 * maps bit 0x10.
	 */
	private int serviceVersion;


	public MTDensiteService_26() throws RemoteException {
		super();

		log.info("Service FIO-1841_26 Started");

		msbAdapter = new SDI_MSBAdapter(this);

		createServiceAlarmHandler();
	}
	/**
	 * Clears the cached rear type and input states so the next replies republish values and
	 * dispatch alarms again.
	 */
	protected void reinit() {
		rearVal = -1;
		logID_InputError_S[0] = -1;
		logID_InputError_S[1] = -1;
		super.reinit();
	}


	private Entry[] getEntries() {
		return new Entry[] { new Name("FIO-1841"),
			new Comment("Dual Optical to Electrical Converter (2 x Rx with optional WDM"),
			new BasicServiceType("densite.FIO1841_26"),
			new MirandaServiceStatus("OK"),
			new ServiceInfo("FIO-1841",
				   "Miranda Technologies Inc.",
				   "Miranda Technologies Inc.",
				   "1.00",
				   "FIO-1841",
				   new StringBuffer().append("689-9900-204 [1.0.1] (fw: ").append(firmware_version).append(")").toString())};
	}
	/**
	 * Order matters here: the adapter gets its data and signal names first, then the version is
	 * parsed, because initAlarms, init and later getParamInfos depend on serviceVersion.
	 */
	protected void doExtraInit() {
		msbAdapter.setData(data);
		msbAdapter.initializeParameters("FIO-1841", "FIO-1841", "FIO-1841");
		msbAdapter.setSDISignals(new String[]{"RX A", "RX B"});

		entrys = getEntries();

		parseVersion();


		// Major version 0 and versions 4 and up both get the full feature set (4); versions 1 to 3
		// get 1.
		if (majorVersion == 0)	//debug version - include all features
			serviceVersion = 4;
		else if (majorVersion >= 4)
			serviceVersion = 4;
		else
			serviceVersion = 1;

		initAlarms();

		//we're ready!
		init();
	}

	private void initAlarms() {
		String device = "FIO-1841";

		// Both alarms are registered in mapAccessAlarms under the keys vInput1 and vInput2, the
		// same names processCh writes.
		logID_InputError[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vInput1", "No RX A", device, this.mapAccessAlarms);
		logID_InputError[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vInput2", "No RX B", device, this.mapAccessAlarms);

		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

		alarmGrp.addLeafAlarm(logID_InputError[0]);
		alarmGrp.addLeafAlarm(logID_InputError[1]);

		cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
		alarmGrp.addLeafAlarm(cardLedAlarm);

		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}
	/**
	 * Each poll is sent as commandType 10; the message bytes repeat the opcode, high byte first.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		int idx = 0;
		MTDensiteCommand[] initialCommands = new MTDensiteCommand[3];

		//1. Poll card type
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x00, 0x08};
		initialCommands[idx].upcode = 0x08;
		initialCommands[idx].commandType = 10;
		idx++;

		//2. 0x1036 Poll for RX Status
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x10, 0x36};
		initialCommands[idx].upcode = 0x1036;
		initialCommands[idx].commandType = 10;
		idx++;

		//3. 0x1041 Poll for Monitoring Channel
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x10, 0x41};
		initialCommands[idx].upcode = 0x1041;
		initialCommands[idx].commandType = 10;
		idx++;

		return initialCommands;
	}


	protected HashMap getParamInfos() {
		HashMap x = new HashMap(7);
		MTStatusInfo stInfo;

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[31];
		MTStatus[] status = new MTStatus[3];
		status[0] = new MTStatus(LEX.GenericKeys[45], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[44], null, 1);
		status[2] = new MTStatus(LEX.GenericKeys[7], null, 3);
		stInfo.status = status;
		x.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));


		// Version 4 has 8 states and older versions have 9. In the older list, GenericKeys[263]
		// takes index 7 and GenericKeys[5] moves to index 8, which lines up with the indices
		// processCh produces.
		status = new MTStatus[serviceVersion >= 4? 8: 9];
		status[0] = new MTStatus(LEX.GenericKeys[258], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[265], null, 1);
		status[2] = new MTStatus(LEX.GenericKeys[259], null, 1);
		status[3] = new MTStatus(LEX.GenericKeys[260], null, 1);
		status[4] = new MTStatus(LEX.GenericKeys[261], null, 1);
		status[5] = new MTStatus(LEX.GenericKeys[262], null, 1);
		status[6] = new MTStatus(LEX.GenericKeys[264], null, 3);
		if (serviceVersion >= 4) {
			status[7] = new MTStatus(LEX.GenericKeys[5], null, 3);
		} else {
			status[7] = new MTStatus(LEX.GenericKeys[263], null, 3);
			status[8] = new MTStatus(LEX.GenericKeys[5], null, 3);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = "RX";

		stInfo = new MTStatusInfo();
		stInfo.name = " A";
		stInfo.status = status;
		// RX A and RX B share the same status array, so an index from processCh means the same
		// thing for both.
		x.put("vInput" + 1 + "_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = " B";
		stInfo.status = status;
		x.put("vInput" + 2 + "_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[259];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
		stInfo.status = status;
		x.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
		x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28]; //dLoadFactory
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
		x.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
		x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Channel"; //vSelectTypeIn
		chInf.choices = new MTChoice[2];
	
		chInf.choices[0] = new MTChoice("RX A", null, true);
		chInf.choices[1] = new MTChoice("RX B", null, true);
		x.put("vSelectTypeIn_INFO", new MTParameter(chInf, 22, true, 2));

		return x;
	}


	/**
	 * Returns false for any reply opcode this card does not handle.
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		switch (message.upcode) {
			case 0x0009 : return _0009(message, exMap);
			case 0x1037 : return _1037(message, exMap);
			case 0x1040 : return _1A40(message, exMap);
			default: return false;
		}
	}

	/**
	 * Maps each poll opcode from getInitializationCommands to the opcode of its reply; unknown
	 * opcodes give -1.
	 */
	protected int getReceptionOpcode(int opc) {
		switch (opc) {
			case 0x08 : return 0x09;
			case 0x1036 : return 0x1037;
			case 0x1041 : return 0x1040;
		}

		return -1;
	}


	/**
	 * Any reply that is not exactly one byte is rejected. The LED state comes from bits 3-4. The
	 * rear type comes from bits 0-1 and is published as 0 for codes 0 and 1, otherwise as code
	 * minus 1; for example, 0x1A gives LED value 3 and rear code 2, which publishes dRearType 1.
	 */
	private boolean _0009(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		if (m.length != 1) return false;

		checkLedAlarm(cardLedAlarm, getLedNativeValue( (message.message[0] >> 3) & 0x03), exMap);


		int v = m[0] & 0x03;
		if (rearVal != v) {
			rearVal = v;
			exMap.put("dRearType", new MTParameter(new Integer((rearVal == 0)? 0: rearVal - 1), 1, true, 1));
		}
		return true;
	}

	/**
	 * The card's encoding is inverted: byte 0 equal to 0 means RX B (1) and any other value means
	 * RX A (0). setMonitoring writes the same inverse.
	 */
	private boolean _1A40(MTDensiteCommand message, HashMap exMap) {
		//MSB Selection

		int x = message.message[0] == 0? 1: 0;
		if (monitorSelectionVal != x) {
			monitorSelectionVal = x;
			exMap.put("vSelectTypeIn", ServiceConstants.IntegerParams[monitorSelectionVal]);
			updateSrcSelection();
		}
		return true;
	}
	/**
	 * The first byte belongs to RX B and the second to RX A, so the byte order is the reverse of
	 * the channel indices.
	 */
	private boolean _1037(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;

		processCh(1, m[0], exMap); //first byte goes to vInput2
		processCh(0, m[1], exMap); //second byte goes to vInput1
		return true;
	}


	/**
	 * Bits are tested in priority order. If 0x20 is clear the result is 7. If 0x10 is clear it is
	 * 7 on version 4, otherwise 8. If 0x08 is clear it is 6. Otherwise the result is the low 3
	 * bits, capped at 6. For example, 0x3B gives 3 (no error) and 0x1F gives 7 (error).
	 */
	private void processCh(int ch, byte b, HashMap exMap) {
		int tmp = (b & 0x20) == 0? 0: 1;
		if (tmp == 0) {
			tmp = 7;
		} else {
			tmp = (b & 0x10) == 0? 0: 1;
			if (tmp == 0) {
				tmp = serviceVersion >= 4? 7: 8;
			} else {
				tmp = (b & 0x08) == 0? 0: 1;
				if (tmp == 0) {
					tmp = 6;
				} else {
					tmp = b & 0x07;
					if (tmp > 5) {
						tmp = 6;
					}
				}
			}
		}

		exMap.put(ch==0?"vInput1": "vInput2", ServiceConstants.IntegerParams[tmp]);

		// An alarm is dispatched only on the first reading or when the state crosses the 5/6
		// boundary. Repeated readings on the same side of the boundary change only the parameter.
		if ((tmp <= 5 && logID_InputError_S[ch] == 1) || (tmp > 5 && logID_InputError_S[ch] == 0) || logID_InputError_S[ch] == -1) {
			logID_InputError_S[ch] = tmp <= 5? 0: 1;
			dispatchAlarm(logID_InputError[ch], logID_InputError_S[ch]);
			if (allDataReady) checkMSBStatus();
		}
	}

	/**
	 * Any other parameter ID is ignored.
	 */
	protected void setParam(Object paramID, String type, Object val) {
		if (paramID.equals("dLoadFactory")) {
			loadFactory((String)paramID, type, val);
		} else if (paramID.equals("vSelectTypeIn")) {
			setMonitoring(val, type);
		}
	}

	private void setMonitoring(Object val, String type) {
		// The parser checks the request against the range 0..1 and the current selection.
		// Integer.MAX_VALUE means nothing is sent.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), monitorSelectionVal, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		byte msg[] = new byte[3];
			msg[0] = (byte)0x10;
			msg[1] = (byte)0x42;
			// Inverted to match the card: selection 0 sends byte 1 and selection 1 sends byte 0.
			// monitorSelectionVal is updated only when a 0x1040 reply comes back.
			msg[2] = (byte)(v == 0? 1: 0);

		setCommand(0x1042, msg, "vSelectTypeIn", false);
	}

	public JoinManager getJoinManager() { return joinManager; }
	public boolean isServiceInitialized() { return allDataReady; }

	protected void processSignal() { msbAdapter.signalStatusChanged(msbStatus); } 

	public void setRelationListener(MSBRelationListener rtl) { msbAdapter.setRelationListener(rtl);}
	public String getToken() {
		return msbAdapter.getToken();
	}

	public MSBRelationData getMSBRelationData() { return msbAdapter.getMSBRelationData(); }
	public MSBRelationCommand getMSBRelationCommand(HashMap map) { return msbAdapter.getMSBRelationCommand(map); }
	/**
	 * A request to switch to the other valid channel (0 or 1) becomes a 0x1042 command and returns
	 * null. Any other request, including the channel already selected, goes to the adapter.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command) {
		int src = ((MSBRelationCommand_SDI)command).getSignal();
		if (src != monitorSelectionVal && (src == 0 || src == 1)){
			byte msg[] = new byte[3];
			msg[0] = (byte)0x10;
			msg[1] = (byte)0x42;
			msg[2] = (byte)(src == 0? 1: 0);
			setCommand(0x1042, msg, "vSelectTypeIn", false);


			return null;
		} else {
			return msbAdapter.setMSBRelationCommand(command);
		}
	}
	public boolean isPersistanceRequired() {	return msbAdapter.isPersistanceRequired();}


	protected boolean writeServiceAttributes(PersistentData state)
		{
		// The adapter's attributes are written into the state before the base class writes its
		// own.
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	    }

	public void stopCommand() {
		msbAdapter.cleanUp();
		msbAdapter = null;

		super.stopCommand();
	}
	/**
	 * The base post-init runs first. The adapter then gets the monitoring selection read so far,
	 * and the signal status is computed before the alarm handler starts with the group built in
	 * initAlarms.
	 */
	protected void processPostInit()
		{
	    	super.processPostInit();
		msbAdapter.initializeParameters_Command(monitorSelectionVal);
		msbAdapter.initAdapter();

		checkMSBStatus();

		initServiceAlarmHandler(data.token, alarmGrp);
	    }


	/**
	 * Does nothing until the selection and both input states are known. The status is true when
	 * the selected input is in alarm state 1; for example, selection 1 with RX B in state 1 gives
	 * true.
	 */
	private void checkMSBStatus() {
		if ((monitorSelectionVal == -1) || (logID_InputError_S[0] == -1) || (logID_InputError_S[1] == -1)) return;
			if (monitorSelectionVal == 0) msbStatus = logID_InputError_S[0] == 1;
			else msbStatus = logID_InputError_S[1] == 1;

		processSignal();
	}

	/**
	 * Before initialization finishes, selection changes are only cached; processPostInit passes
	 * the latest value to the adapter later.
	 */
	private void updateSrcSelection() {
		if (!allDataReady) return;

		msbAdapter.updateSignal(monitorSelectionVal);
		checkMSBStatus();
	}
}
