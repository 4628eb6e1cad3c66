package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.ServiceAlarmHandler;

import java.rmi.RemoteException;
import java.util.ArrayList;

// Service Density OEM : FIO-19R

public class MTDensiteService_122 extends AbstractMTDensiteServiceFIO19XX{
	
	private static final long serialVersionUID = -908799516881371704L;

	/**
	 * Alarm names indexed by GPI number (G0 to G11); a null entry gets no alarm. initAlarms walks
	 * densiteGPIAlarmKey, so this array must be at least that long.
	 */
	private String[] densiteGPIAlarmName = new String[] {

		"OPT. RX NO LOCK",		// G0
		null,					// G1
		
		// FIO general
		"OPT. RX NO SIGNAL",	// G2
		null,					// G3
		"OPT. RX PWR WARN.",	// G4
		null,					// G5
		"OPT. RX PWR ERROR",	// G6
		null,					// G7
		"SFP RX TEMPERATURE",	// G8
		null,					// G9
		"REAR/SFP MISMATCH",	// G10
		"NO SFP",				// G11
	};
		
	public MTDensiteService_122() throws RemoteException {
 		super("FIO-19R", "FIO-1901-R is a 3Gbps Optical to SDI card for the Density family.", "FIO19R_122", "927-0400-100");
 		               
    }


	//=================================================//
	//         A L A R M    H A N D L I N G            //
	//=================================================//

	protected void initAlarms (String deviceName) {
		
		super.initAlarms (deviceName);

		// Only GPI entries with a name get an alarm
		for (int i=0; i<densiteGPIAlarmKey.length; i++) {
			if (densiteGPIAlarmName[i]!=null) {
				densiteGPIAlarm[i] = ServiceAlarmHandler.createGPIAlarm(densiteGPIAlarmKey[i],densiteGPIAlarmName[i], deviceName,mapAccessAlarms);
				alarmGrp.addLeafAlarm(densiteGPIAlarm[i]);
			}	
		}		
		// Stored after the loop so the published group already holds every named GPI leaf alarm.
		parameters.put("dServiceAlarmGroup",alarmGrp);
	}		

	//==================================//
	//   CARD PROTOCOL : INITIALISATION //
	//==================================//
	
	protected MTDensiteCommand[] getInitializationCommands() {
			
		ArrayList lstCmd = new ArrayList();

		// Inherited commands go first; the per-GPI status requests are appended after them.
		MTDensiteCommand[] cmd = super.getInitializationCommands();
		// Recuperation des parametres et des limites
		for (int i=0; i<cmd.length; i++) lstCmd.add(cmd[i]);
		
		// One GPI status request per alarm
		for (int i=0; i<densiteGPIAlarm.length; i++) lstCmd.add(createGetCommand(0x111B,new byte[]{(byte)i}));
		
		// Sized from the list so toArray fills this array rather than allocating another.
		cmd = new MTDensiteCommand[lstCmd.size()];
		lstCmd.toArray(cmd);
		
		return cmd;
	}
		
}
