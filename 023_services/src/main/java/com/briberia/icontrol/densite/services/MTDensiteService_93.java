/*
 * Specializes the inherited card service for a single-channel HD-SDI distribution amplifier.
 * doExtraInit points the MSB adapter at the shared data with one SDI signal, then builds the
 * lookup entries, creates the alarms and finally calls init. fillSpecificInfo publishes the input
 * and MSB choice parameters. refreshRearTypeDependents enables the optical options from the rear
 * type and module presence. updateAlarms turns the first input status byte into no-signal and
 * no-lock states, cached in inherited fields so that only changes reach exMap.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_93 extends MTDensiteService_94 {

	private static final long serialVersionUID = 6124051148786599987L;

	/**
	 * Log4j instance for this class.
	 */
	private static final Logger log = Logger.getLogger(MTDensiteService_93.class);

	public MTDensiteService_93() throws RemoteException {
		super();
	}

	@Override
	protected void doExtraInit() {

		// INIT the Msb adapter class
		msbAdapter.setData(data);
		msbAdapter.initializeParameters("HDA-1911", "HDA-1911", "HDA-1911");
		// set nb sdi signals
		msbAdapter.setSDISignals(new String[] {
			"Channel A"
		});

		// getEntries reads firmware_version at this point, so the stored entries carry whatever
		// value that field holds now.
		entrys = getEntries();

		initAlarms(getDeviceName());

		init();
	}

	@Override
	protected net.jini.core.entry.Entry[] getEntries() {
		log.info("Service HDA-1911 Started");
		// firmware_version is concatenated into the last ServiceInfo string when the array is
		// built; a later change appears only after getEntries runs again.
		Entry[] tmp = {
				new Name("HDA-1911"),
				new Comment("Single 3Gbps HD-SDI Distribution Amplifier"),
				new BasicServiceType("densite.HDA1911_93"),
				new MirandaServiceStatus("OK"),
				new ServiceInfo("HDA-1911", "Miranda Technologies Inc.", "Miranda Technologies Inc.", "1.00", "HDA-1911", "873-9900-100 (fw: " + firmware_version + ")")
		};
		return tmp;
	}

	@Override
	protected String getDeviceName() {
		return "HDA-1911";
	}

	@Override
	protected void initAlarms(String device) {

		// The returned IDs are what updateAlarms later passes to dispatchAlarm for these
		// conditions.
		logID_noLockChA = ServiceAlarmHandler.createGPIAlarm_Critical("dNoLockChA", "No Lock Ch A", device, mapAccessAlarms);
		logID_noSignalChA = ServiceAlarmHandler.createGPIAlarm_Critical("dNoSignalChA", "No Signal Ch A", device, mapAccessAlarms);

		logID_noRear = ServiceAlarmHandler.createGPIAlarm_Critical("dNoRear", "No Rear", device, mapAccessAlarms);

		// The group gathers the three GPI alarms and the LED status alarm, and is exposed to
		// clients as the parameter "dServiceAlarmGroup".
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);

		alarmGrp.addLeafAlarm(logID_noLockChA);
		alarmGrp.addLeafAlarm(logID_noSignalChA);
		alarmGrp.addLeafAlarm(logID_noRear);
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

		parameters.put("dServiceAlarmGroup", alarmGrp);
		// The GPI alarms receive mapAccessAlarms in their factory call, while the LED alarm is put
		// into the map here under its own key.
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

	@Override
	protected void fillSpecificInfo(Map x) {
		MTChoiceInfo chInf = new MTChoiceInfo();
		// -------------------------------
		// INFO
		// input selection
		chInf = new MTChoiceInfo();
		// Choice index 0 is the electrical input and index 1 the optical one;
		// refreshRearTypeDependents toggles only the active flag of index 1.
		chInf.name = "Channel A";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Electrical A", "ELEA", true);
		chInf.choices[1] = new MTChoice("Optical A", "OPTA", true);
		x.put("vInputConfig_1_INFO", new MTParameter(chInf, 22, true, 2));
		// Input selection starts at 0, the electrical choice.
		x.put("vInputConfig_1", new MTParameter(new Integer(0), 1, true, 2));

		// MSB output selection
		chInf = new MTChoiceInfo();
		chInf.name = "MSB Output";
		chInf.choices = new MTChoice[1];
		chInf.choices[0] = new MTChoice("Channel A", "A", true);
		// Only one MSB output choice exists, which matches msbMax being set to 0 in
		// refreshRearTypeDependents.
		x.put("dMsbConfig_INFO", new MTParameter(chInf, 22, true, 2));
	}

	@Override
	protected void refreshRearTypeDependents(HashMap exMap) {
		boolean enable;

		// A value of -1 means that value has not been read yet, so nothing is changed until all
		// three are known.
		if ((moduleRxPres == -1) || (moduleTxPres == -1) || (rearType == -1)) {
			return;
		}

		// OPTICAL PARAMETERS
		// enable optical module presence info
		enable = ((rearType == 1) || (rearType == 4) || (rearType == 7) || (rearType == 8));
		// Rear types 1, 4, 7 and 8 show the optical module presence info.
		changeParameterInfo(exMap, "dOptModulePres_INFO", enable, null);

		// ------ AUDIO AND VIDEO PARAMETERS ---------
		MTParameter p;
		p = (MTParameter) parameters.get("vInputConfig_1_INFO");
		if (p != null) {
			MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
			// The optical input also needs the receive module present, and rear type 8 is not
			// enough here: for example, rear type 8 with moduleRxPres 1 shows presence info but
			// leaves Optical A inactive.
			enable = (moduleRxPres == 1) && ((rearType == 4) || (rearType == 1) || (rearType == 7));

		
			// The choice object inside the stored parameter is changed in place, and the same
			// parameter is then put into exMap. inMax_1 tracks the highest selectable index: 1
			// when optical is active, otherwise 0.
			chInfo.choices[1].active = enable;
			if (chInfo.choices[1].active) {
				inMax_1 = 1;
			} else {
				inMax_1 = 0;
			}

			exMap.put("vInputConfig_1_INFO", p);
		}

		enable = (moduleTxPres == 1) && ((rearType == 4) || (rearType == 1) || (rearType == 7));
		// Both optical config parameters use the same condition, based on transmit module presence
		// instead of receive.
		changeParameterInfo(exMap, "vOpticalConfig_1_INFO", enable, null);

		enable = (moduleTxPres == 1) && ((rearType == 4) || (rearType == 1) || (rearType == 7));
		changeParameterInfo(exMap, "vOpticalConfig_2_INFO", enable, null);
		msbMax = 0;
	}

	@Override
	protected void updateAlarms(HashMap exMap) {

		// asserted when no signal is present on channel A
		if (inputStatusBytes == null)
			return;

		int tmp;
		// Byte 0 is read as a status code where 2 means no signal and 1 means no lock; each state
		// is written to exMap only when it changes.
		tmp = (inputStatusBytes[0] == 2) ? 1 : 0;
		if (logID_noSignalChAS != tmp) {
			logID_noSignalChAS = tmp;
			exMap.put("dNoSignalChA", ServiceConstants.IntegerParams[logID_noSignalChAS]);
			dispatchAlarm(logID_noSignalChA, (logID_noSignalChAS == 0) ? 0 : 1);
		}
		// asserted when channel A has no lock; indeterminate while there is no signal
		tmp = (inputStatusBytes[0] == 1) ? 1 : 0;
		if (logID_noLockChAS != tmp) {
			logID_noLockChAS = tmp;
			exMap.put("dNoLockChA", ServiceConstants.IntegerParams[logID_noLockChAS]);
		}

		// The lock alarm is dispatched on every call and is -1 while there is no signal. For
		// example, status 2 gives noSignal 1 and dispatches -1, status 1 dispatches 1, and status
		// 0 dispatches 0.
		dispatchAlarm(logID_noLockChA, (logID_noSignalChAS == 1) ? -1 : ((logID_noLockChAS == 0) ? 0
				: 1));
	}

}
