package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.util.HashMap;
import java.util.Iterator;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class ImagingService_0090 extends MTGenImagingService implements DAP712i_0090Interface
{
	/**
	 * getServiceDataObject reads all four slots, so each slot must hold a map of pItem values
	 * before that method runs.
	 */
	private HashMap []		params					= new HashMap[4];
	private HashMap			infoStatic				= new HashMap();
	private HashMap			infoDynamic				= new HashMap();
	private HashMap			virtualParams			= new HashMap();
	
	private OverallStatusSupportedAlarm logID_NoLockInput1;
	private OverallStatusSupportedAlarm logID_NoLockInput2;
	private OverallStatusSupportedAlarm logID_Test1;
	private OverallStatusSupportedAlarm logID_Test2;
	
	private OverallStatusSupportedAlarm logID_PeakOvldL1_IN;
	private OverallStatusSupportedAlarm logID_PeakOvldR1_IN;
	private OverallStatusSupportedAlarm logID_PeakOvldL2_IN;
	private OverallStatusSupportedAlarm logID_PeakOvldR2_IN;
	private OverallStatusSupportedAlarm logID_PeakOvldL1_OUT;
	private OverallStatusSupportedAlarm logID_PeakOvldR1_OUT;
	private OverallStatusSupportedAlarm logID_PeakOvldL2_OUT;
	private OverallStatusSupportedAlarm logID_PeakOvldR2_OUT;
	
	private OverallStatusSupportedAlarm logID_NoSigL1_IN;
	private OverallStatusSupportedAlarm logID_NoSigR1_IN;
	private OverallStatusSupportedAlarm logID_NoSigL2_IN;
	private OverallStatusSupportedAlarm logID_NoSigR2_IN;

	private OverallStatusSupportedAlarm logID_MuteL1_OUT;
	private OverallStatusSupportedAlarm logID_MuteR1_OUT;
	private OverallStatusSupportedAlarm logID_MuteL2_OUT;
	private OverallStatusSupportedAlarm logID_MuteR2_OUT;
	
	private OverallStatusSupportedAlarm logID_AbusRef;
	private OverallStatusSupportedAlarm logID_ExtRef;
	
	/**
	 * Builds the alarm tree: one top group with a subgroup per category, plus the LED alarm as a
	 * direct leaf. Each call replaces alarmGrp and every alarm field.
	 */
	private void initAlarms()
	{
		// This name is the key under which getServiceDataObject publishes alarmGrp.
		String groupName = "dServiceAlarmGroup";
		// The same string is used as the BasicServiceType and serviceType in init.
		String scopeId = "DAP-712i_90";
		alarmGrp = new ServiceAlarmGroup(groupName, scopeId);
		
		ServiceAlarmGroup lGrp;

		lGrp = new ServiceAlarmGroup("GRP_IN_SILENCE", "Input");
		alarmGrp.addAlarmGroup(lGrp);
		
		// Lock loss and overloads are created Critical; missing signal, mute and test are Minor.
		logID_NoLockInput1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aNoLockInAES1", "No Lock on Input 1", scopeId, mapAccessAlarms);
		logID_NoLockInput2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aNoLockInAES2", "No Lock on Input 2", scopeId, mapAccessAlarms);
		logID_NoSigL1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1L", "No Signal On Input L1", scopeId, mapAccessAlarms);
		logID_NoSigR1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1R", "No Signal On Input R1", scopeId, mapAccessAlarms);
		logID_NoSigL2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn2L", "No Signal On Input L2", scopeId, mapAccessAlarms);
		logID_NoSigR2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn2R", "No Signal On Input R2", scopeId, mapAccessAlarms);
		
		lGrp.addLeafAlarm(logID_NoLockInput1);
		lGrp.addLeafAlarm(logID_NoLockInput2);
		lGrp.addLeafAlarm(logID_NoSigL1_IN);
		lGrp.addLeafAlarm(logID_NoSigR1_IN);
		lGrp.addLeafAlarm(logID_NoSigL2_IN);
		lGrp.addLeafAlarm(logID_NoSigR2_IN);

		lGrp = new ServiceAlarmGroup("GRP_IN_OV", "Input Overload");
		alarmGrp.addAlarmGroup(lGrp);
		logID_PeakOvldL1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn1L", "Peak Ovld On Input L1", scopeId, mapAccessAlarms);
		logID_PeakOvldR1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn1R", "Peak Ovld On Input R1", scopeId, mapAccessAlarms);
		logID_PeakOvldL2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn2L", "Peak Ovld On Input L2", scopeId, mapAccessAlarms);
		logID_PeakOvldR2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn2R", "Peak Ovld On Input R2", scopeId, mapAccessAlarms);
		lGrp.addLeafAlarm(logID_PeakOvldL1_IN);
		lGrp.addLeafAlarm(logID_PeakOvldR1_IN);
		lGrp.addLeafAlarm(logID_PeakOvldL2_IN);
		lGrp.addLeafAlarm(logID_PeakOvldR2_IN);

		lGrp = new ServiceAlarmGroup("GRP_OUT_OV", "Output Overload");
		alarmGrp.addAlarmGroup(lGrp);
		logID_PeakOvldL1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadOut1L", "Peak Ovld On Output L1", scopeId, mapAccessAlarms);
		logID_PeakOvldR1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadOut1R", "Peak Ovld On Output R1", scopeId, mapAccessAlarms);
		logID_PeakOvldL2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadOut2L", "Peak Ovld On Output L2", scopeId, mapAccessAlarms);
		logID_PeakOvldR2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadOut2R", "Peak Ovld On Output R2", scopeId, mapAccessAlarms);
		lGrp.addLeafAlarm(logID_PeakOvldL1_OUT);
		lGrp.addLeafAlarm(logID_PeakOvldR1_OUT);
		lGrp.addLeafAlarm(logID_PeakOvldL2_OUT);
		lGrp.addLeafAlarm(logID_PeakOvldR2_OUT);

		lGrp = new ServiceAlarmGroup("GRP_MUTE", "Mute");
		alarmGrp.addAlarmGroup(lGrp);
		logID_MuteL1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut1L", "Mute Output L1", scopeId, mapAccessAlarms);
		logID_MuteR1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut1R", "Mute Output R1", scopeId, mapAccessAlarms);
		logID_MuteL2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut2L", "Mute Output L2", scopeId, mapAccessAlarms);
		logID_MuteR2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut2R", "Mute Output R2", scopeId, mapAccessAlarms);
		lGrp.addLeafAlarm(logID_MuteL1_OUT);
		lGrp.addLeafAlarm(logID_MuteR1_OUT);
		lGrp.addLeafAlarm(logID_MuteL2_OUT);
		lGrp.addLeafAlarm(logID_MuteR2_OUT);
		
		lGrp = new ServiceAlarmGroup("GRP_TEST", "Test");
		alarmGrp.addAlarmGroup(lGrp);
		logID_Test1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAES1", "Test on Output 1", scopeId, mapAccessAlarms);
		logID_Test2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAES2", "Test on Output 2", scopeId, mapAccessAlarms);
		lGrp.addLeafAlarm(logID_Test1);
		lGrp.addLeafAlarm(logID_Test2);
				
		lGrp = new ServiceAlarmGroup("GRP_REF", "Reference");
		alarmGrp.addAlarmGroup(lGrp);
		logID_AbusRef = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefStatus", "ABUS Reference", scopeId, mapAccessAlarms);
		logID_ExtRef = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefExtType", "External Reference", scopeId, mapAccessAlarms);
		lGrp.addLeafAlarm(logID_AbusRef);
		lGrp.addLeafAlarm(logID_ExtRef);
		
		/* LED Status Alarm */
		cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(scopeId);
		// The LED alarm sits directly under the top group, not in a subgroup.
		alarmGrp.addLeafAlarm(cardLedAlarm);
		// The category alarms are only handed mapAccessAlarms when created; the LED alarm is put
		// in by its own key here.
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}
	
	@SuppressWarnings("unchecked")
	public void init (Object dataBlockSupplier, Object dataBlockGetter,
            				String message_token, int _localID, int frame_default_id, int slotId) {

		System.out.println("Card ID 90 FOUND!");
	
		// parent setup
		setModuleParameters(4,80,5);
		
		// Lookup entries for this card. The physical group is built from the message token: frame
		// type and frame ID, then the slot number.
		Entry a[] = {	
			new Name(new String("DAP-712i ID 90")),
			new Comment(new String("Dual Digital Audio Processor With Digital And Analog Output")),
			new BasicServiceType(new String("DAP-712i_90")),
			new MirandaServiceStatus(new String("OK")), 
			new PhysicalGroup(new String("RACK 0"), 
				new String(tokenHandler.getStringFrameTypeFromMessageToken(message_token)+" "+ tokenHandler.getFrameIDFromMessageToken(message_token)) 
					, new String(String.valueOf(tokenHandler.getFrameSlotFromMessageToken(message_token))) ),
			new LogicalGroup(new String("Grp0"), new String("Fct0")) ,
			new ServiceInfo(new String("DAP-712i_0090"), new String("Example Devices Ltd"), new String("Example Devices Ltd"), new String("1.11"), new String("DAP712i"), new String("0261-9900-209")),		
		};

		// This matches the BasicServiceType entry above.
		serviceType = "DAP-712i_90";
		
		// Runs last, after the entries and serviceType are set.
		initProtocol(dataBlockSupplier, dataBlockGetter,
			message_token, _localID, frame_default_id, slotId, a, 
			new MTAudioProxy(this, nameList, 2));
	}


	@SuppressWarnings("unchecked")
	public Object getServiceDataObject() {
		HashMap all_params = new HashMap();
		Object obj = null;
		Iterator it;
		
		for(int j=0; j<4; j++) {
			it = params[j].values().iterator();
			while(it.hasNext()) {
				// Every value in these maps must be a pItem; any other type throws
				// ClassCastException here.
				pItem item = (pItem) it.next();
				// A key whose value reads as null is left out, so a missing key means no current
				// value.
				obj = getParam(item.key);
				if(obj != null)
					all_params.put(item.key, obj );
			}				
		}
		
		it = infoDynamic.values().iterator();
		while(it.hasNext()) {
			pItem item = (pItem) it.next();
			obj = getParam(item.key);
			if(obj != null)
				all_params.put(item.key, obj );
		}
		
		it = virtualParams.values().iterator();
		while(it.hasNext()) {
			pItem item = (pItem) it.next();
			obj = getParam(item.key);
			if(obj != null)
				all_params.put(item.key, obj );
		}
		
		// Static info is copied as stored, not read through getParam, and is added after the
		// polled values, so it wins on a shared key.
		all_params.putAll(infoStatic);

		// This goes in last, so the key always maps to the alarm tree, even if a parameter of the
		// same name was collected above.
		all_params.put("dServiceAlarmGroup", alarmGrp);

		return (all_params);
	}
}
