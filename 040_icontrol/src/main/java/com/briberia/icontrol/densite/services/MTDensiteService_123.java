/*
 * Sets up the FIO-19T card service on top of the shared FIO-19XX base: the constructor passes the
 * card's identity strings to the base, and the two overrides extend the base alarms and start-up
 * queries. initAlarms creates a GPI alarm only for the slots given a name here and adds each one
 * to the inherited alarm group; getInitializationCommands keeps the inherited commands first, then
 * adds a get for code 0x1211 and one GPI status get per densiteGPIAlarm slot.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.ServiceAlarmHandler;

import java.rmi.RemoteException;
import java.util.ArrayList;

// Service Density OEM : FIO-19T

public class MTDensiteService_123 extends AbstractMTDensiteServiceFIO19XX { 

	private static final long serialVersionUID = 7921181235380515269L;
	
	/**
	 * Read by initAlarms at the same index as densiteGPIAlarmKey, so it needs at least as many
	 * entries as that array; a null slot gets no alarm.
	 */
	private String[] densiteGPIAlarmName = new String[] {

		"ELE. IN NO LOCK",		// G0
		null,					// G1
		
		// FIO general
		"ELE. IN NO SIGNAL",	// G2
		null,					// G3
		null,					// G4
		null,					// G5
		null,					// G6
		null,					// G7
		"SFP ELE. IN TEMPERATURE",// G8
		null,					// G9
		"REAR/SFP MISMATCH",	// G10
		"NO SFP",				// G11
	};

	public MTDensiteService_123() throws RemoteException {
		super(	"FIO-19T", 
				"FIO-1901-T is a 3Gbps Electrical SDI to Optical card for the Density family",
				"FIO19T_123","927-0500-100");
 		
    }

	//================================//
	//         ALARM HANDLING         //
	//================================//
	
	protected void initAlarms (String deviceName) {
		
		super.initAlarms (deviceName);

		// Only GPI entries with a name get an alarm
		for (int i=0; i<densiteGPIAlarmKey.length; i++) {
			if (densiteGPIAlarmName[i]!=null) {
				densiteGPIAlarm[i] = ServiceAlarmHandler.createGPIAlarm(densiteGPIAlarmKey[i],densiteGPIAlarmName[i], deviceName,mapAccessAlarms);
				alarmGrp.addLeafAlarm(densiteGPIAlarm[i]);
			}	
		}		
		// Published only after the loop, so the group holds every named GPI alarm.
		parameters.put("dServiceAlarmGroup",alarmGrp);
	}
	
	//==================================//
	//   CARD PROTOCOL : INITIALISATION //
	//==================================//
	
	protected MTDensiteCommand[] getInitializationCommands() {
			
		ArrayList lstCmd = new ArrayList();
		
		MTDensiteCommand[] cmd = super.getInitializationCommands();
		for (int i=0; i<cmd.length; i++) lstCmd.add(cmd[i]);			

		// Unlike the FIO-19R service, this card also gets a query for code 0x1211, sent after the
		// inherited commands and before the GPI requests.
		lstCmd.add(this.createGetCommand(0x1211,null));

		// One GPI status request per alarm
		for (int i=0; i<densiteGPIAlarm.length; i++) lstCmd.add(createGetCommand(0x111B,new byte[]{(byte)i}));		
		
		cmd = new MTDensiteCommand[lstCmd.size()];
		lstCmd.toArray(cmd);		
		
		return cmd;
	}
    
}
