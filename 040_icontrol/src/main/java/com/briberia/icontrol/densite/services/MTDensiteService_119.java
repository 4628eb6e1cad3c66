/*
 * Sets up the dual optical-to-SDI card on top of the shared FIO19XX base. It passes its name,
 * description, service type and part number to the base, adds one GPI alarm per key to the alarm
 * group, and appends two queries plus one indexed query per GPI alarm to the base initialization
 * commands.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.ServiceAlarmHandler;

import java.rmi.RemoteException;
import java.util.ArrayList;

public class MTDensiteService_119 extends AbstractMTDensiteServiceFIO19XX {

	public MTDensiteService_119() throws RemoteException {
		super("FIO-19RR",
				"FIO-1901-RR is a dual 3Gbps Optical to SDI card for the Density family.",
				"FIO19RR_119", "927-0100-100");
	}

	private static final long serialVersionUID = -7848117739897293040L;

	/**
	 * Each name pairs by index with densiteGPIAlarmKey, so this array needs at least as many
	 * entries as there are keys.
	 */
	private String[] densiteGPIAlarmName = new String[] { "OPT. RXA NO LOCK",
			"OPT. RXB NO LOCK", "OPT. RXA NO SIGNAL", "OPT. RXB NO SIGNAL",
			"OPT. RXA PWR WARN.", "OPT. RXB PWR WARN.", "OPT. RXA PWR ERROR",
			"OPT. RXB PWR ERROR", "SFP RXA TEMPERATURE", "SFP RXB TEMPERATURE",
			"REAR/SFP MISMATCH", "NO SFP" };


	protected void initAlarms(String deviceName) {
		super.initAlarms(deviceName);

		for (int index = 0; index < densiteGPIAlarmKey.length; index++) {
			densiteGPIAlarm[index] = ServiceAlarmHandler.createGPIAlarm(
					densiteGPIAlarmKey[index], densiteGPIAlarmName[index],
					deviceName, mapAccessAlarms);

			alarmGrp.addLeafAlarm(densiteGPIAlarm[index]);
		}

		parameters.put("dServiceAlarmGroup", alarmGrp);
	}

	protected MTDensiteCommand[] getInitializationCommands() {
		ArrayList arrayList = new ArrayList();
		MTDensiteCommand[] densiteCommand = super.getInitializationCommands();
		// The base commands come first, followed by this card's extra queries.
		for (int index = 0; index < densiteCommand.length; index++) {
			arrayList.add(densiteCommand[index]);
		}

		arrayList.add(createGetCommand(0x1229, null));
		arrayList.add(createGetCommand(0x1219, null));

		for (int index = 0; index < densiteGPIAlarm.length; index++) {
			// One 0x111B query per GPI alarm, with the alarm index as a single-byte argument.
			arrayList.add(createGetCommand(0x111B, new byte[] { (byte) index }));
		}

		MTDensiteCommand[] dCommand = new MTDensiteCommand[arrayList.size()];
		arrayList.toArray(dCommand);
		return dCommand;
	}
}
