/*
 * Configures a card service on top of AbstractMTDensiteServiceFIO19XX. It passes its identity
 * strings to the base class, adds a GPI alarm for each non-null name, and appends 4633, 4625 and
 * indexed 4379 reads to the base startup commands. The 4379 reads cover every densiteGPIAlarm
 * slot, including slots whose name is null.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.ServiceAlarmHandler;

import java.rmi.RemoteException;
import java.util.ArrayList;

public class MTDensiteService_121 extends AbstractMTDensiteServiceFIO19XX {

	private static final long serialVersionUID = 4866464592824818502L;

	/**
	 * Positions line up with densiteGPIAlarmKey; slots 5 and 7 are null and get no alarm.
	 */
	private String densiteGPIAlarmName[] = { "OPT. RX NO LOCK",
			"ELE. IN NO LOCK",
			"OPT. RX NO SIGNAL",
			"ELE. IN NO SIGNAL",
			"OPT. RX PWR WARN.",
			null,
			"OPT. RX PWR ERROR",
			null,
			"SFP OPT. RX TEMPERATURE",
			"SFP ELE. IN TEMPERATURE",
			"REAR/SFP MISMATCH",
			"NO SFP"
	};

	public MTDensiteService_121() throws RemoteException {
		super("FIO-19RT", "FIO-1901-RT is a dual 3Gbps Electrical SDI to Optical and "
				+ "Optical to SDI card for the Density family", "FIO19RT_121", "927-0300-100");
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
		MTDensiteCommand[] densiteCommand = super.getInitializationCommands();
		for (int index = 0; index < densiteCommand.length; index++) {
			arrayList.add(densiteCommand[index]);
		}
		arrayList.add(createGetCommand(4633, null));
		arrayList.add(createGetCommand(4625, null));
		// Loops over densiteGPIAlarm rather than the name table, so slots without an alarm are
		// still read, each with its index as the single parameter byte.
		for (int index = 0; index < densiteGPIAlarm.length; index++) {
			arrayList.add(createGetCommand(4379, new byte[] {(byte) index}));
		}
		MTDensiteCommand[] dCommand = new MTDensiteCommand[arrayList.size()];
		arrayList.toArray(dCommand);
		return dCommand;
	}

}
