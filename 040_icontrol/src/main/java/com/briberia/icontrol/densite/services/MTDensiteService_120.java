/*
 * Configures one card service on top of AbstractMTDensiteServiceFIO19XX. It passes its name,
 * description, type and part strings to the base class, adds a GPI alarm for each named slot, and
 * appends card-specific reads to the base startup commands. Slots 4 to 7 have null names, so they
 * get neither an alarm nor a 4379 read.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.ServiceAlarmHandler;

import java.rmi.RemoteException;
import java.util.ArrayList;

public class MTDensiteService_120 extends AbstractMTDensiteServiceFIO19XX {

	private static final long serialVersionUID = -2449253808343291461L;

	/**
	 * Entry i names the alarm for densiteGPIAlarmKey[i] and gives the parameter byte of the i-th
	 * 4379 read; null entries are skipped.
	 */
	private String densiteGPIAlarmName[] = { "ELE. A NO LOCK", "ELE. B NO LOCK", "ELE. A NO SIGNAL",
			"ELE. B NO SIGNAL", null, null, null, null, "SFP ELE. A TEMPERATURE", "SFP ELE. B TEMPERATURE",
			"REAR/SFP MISMATCH", "NO SFP" };

	public MTDensiteService_120() throws RemoteException {
		super("FIO-19TT", "FIO-1901-TT is a dual 3Gbps Electrical SDI to Optical card for the Density family.",
				"FIO19TT_120", "927-0200-100");
	}

	protected void initAlarms(String deviceName) {
		super.initAlarms(deviceName);

		for (int index = 0; index < densiteGPIAlarmKey.length; index++) {
			if (densiteGPIAlarmName[index] != null) {
				densiteGPIAlarm[index] = ServiceAlarmHandler.createGPIAlarm(densiteGPIAlarmKey[index],
						densiteGPIAlarmName[index], deviceName, mapAccessAlarms);
				alarmGrp.addLeafAlarm(densiteGPIAlarm[index]);
			}
			
		}
		// Stores the group, now holding the GPI leaf alarms, under dServiceAlarmGroup.
		parameters.put("dServiceAlarmGroup", alarmGrp);
	}

	protected MTDensiteCommand[] getInitializationCommands() {
		ArrayList arrayList = new ArrayList();
		// Base commands go first, then 4649, 4633 and 4625, then the per-alarm reads, in that
		// order.
		MTDensiteCommand[] densiteCommand = super.getInitializationCommands();
		for (int index = 0; index < densiteCommand.length; index++) {
			arrayList.add(densiteCommand[index]);
		}
		arrayList.add(createGetCommand(4649, null));
		arrayList.add(createGetCommand(4633, null));
		arrayList.add(createGetCommand(4625, null));
		// One 4379 read per named GPI alarm index, with the index sent as a single byte parameter.
		for (int index = 0; index < densiteGPIAlarmName.length; index++) {
			if (densiteGPIAlarmName[index] != null) {
				arrayList.add(createGetCommand(4379, new byte[] { (byte) index }));
			}
		}
		MTDensiteCommand[] dCommand = new MTDensiteCommand[arrayList.size()];
		arrayList.toArray(dCommand);
		return dCommand;
	}

}
