/*
 * Adapts the inherited card service to a four-channel analog audio card. It fixes the card and
 * service names, the six monitoring outputs offered to the MSB adapter, which input, processing,
 * mixer and tone channels exist, and how rear-module codes are read. Monitoring selection flows
 * both ways: setMSBRelationCommand turns an output position 0 to 5 into a source byte sent with
 * command 0x10c2, and _10C1 maps a reported source byte back into monitorSelectionVal. checkRear
 * normalizes rearType, which initValidChannels then reads. _1021 reads the status bits of an alarm
 * packet into the alarm fields that initAlarms creates and arranges into a group tree, so it
 * relies on initAlarms having filled them.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/** This class handles the service type DENSITE_75, the AAP-1741 card */

public class MTDensiteService_75 extends MTDensiteService_70{	

	/**
	 * Nothing card-specific is set up here; all setup is left to the superclass constructor.
	 */
	public MTDensiteService_75() throws RemoteException {
		super();
	}
	
	
	/** getCardName : the card name e.g. "AAP-1741" */
	
	protected String getCardName(){
		return "AAP-1741";
	}
	
	
	/** getBasicServiceTypeName : the service type name (key) e.g. "densite.AAP1741_75" */
	
	protected String getBasicServiceTypeName(){
		return "densite.AAP1741_75";
	}
	
	
	/** initMSBAdapter : the method needed to change the MSB parameters for this service type */
	
	protected void initMSBAdapter(){		
		// The six labels are the MSB output choices, and their positions 0 to 5 are the numbers
		// setMSBRelationCommand accepts as a channel source and _10C1 stores in
		// monitorSelectionVal.
		msbAdapter.initializeParameters_Data("AAP-1741", "AAP-1741", "AAP-1741", new String[]{
				"OUT: Analog 1 L&R", "OUT: Analog 2 L&R", "OUT: Analog 1L Mono", "OUT: Analog 1R Mono", "OUT: Analog 2L Mono", "OUT: Analog 2R Mono"
			}, -1);						
	}
	
	
	/** setMSBRelationCommand : the method needed to realise a specific MSB relation command */
	
	public HashMap setMSBRelationCommand(MSBRelationCommand command){
		// The cast assumes every command reaching this override is an AES relation command; any
		// other command type throws ClassCastException here.
		int src = ((MSBRelationCommand_AES)command).getChannelSource();
		// A source equal to the current selection, or outside 0 to 5, is not sent to the card; it
		// goes to the MSB adapter, whose result is returned. Only a real change is written to the
		// card, and then null is returned.
		if(src == monitorSelectionVal || src < 0 || src > 5) return msbAdapter.setMSBRelationCommand(command);									
		// Positions 2 to 5 skip MSB_SOURCES entries 2 and 3. For example, source 3 becomes index
		// 5, while sources 0 and 1 index entries 0 and 1 directly. _10C1 undoes this shift.
		if(src > 1) src+=2;
		src=MSB_SOURCES[src];
		// The first two bytes repeat the command code passed to setCommand below, and the third
		// carries the chosen source byte.
		byte[] msg=new byte[3]; msg[0]=0x10; msg[1]=(byte)0xc2; msg[2]=(byte)src;
		// This method does not change monitorSelectionVal; in this class it changes only in _10C1,
		// when the card reports its selection.
		setCommand(0x10c2, msg, "AUD_SEL_MONITORING", false);		
		return null;
	}	
	

	/** _10C1 : the fct used to get the value in the pack for the 10C1 SNMP command */

	protected boolean _10C1(MTDensiteCommand message, HashMap exMap){
		// The first byte of the reply is matched against MSB_SOURCES, and the first matching index
		// wins. With no match, the selection is left unchanged.
		int tmp=message.message[0];
		int idx=-1;
		for(int i=0; i<MSB_SOURCES.length; i++){
			if(tmp == MSB_SOURCES[i]){ idx=i; break; }
		}
		if(idx == -1) return false;
		// Reverses the shift in setMSBRelationCommand. Indices 2 and 3 have no output position and
		// fall back to 0, and indices 4 to 7 drop by 2, so index 6 becomes position 4.
		if(idx == 2 || idx == 3){
			idx=0;
		}else if(idx >=4 && idx <=7){
			idx-=2;
		}
		// Any index beyond 7 is clamped to position 0, which keeps monitorSelectionVal within the
		// six outputs.
		if(idx < 0 || idx > 5) idx=0;
		// The source display is refreshed only on an actual change; the method returns false in
		// every case.
		if(monitorSelectionVal ==idx) return false;
		monitorSelectionVal=idx;
		updateSrcSelection();		
		return false;
	}	
	
	
	/** checkRear : the method that check the rear types for consistancy -the rear card defines which input channels are valid */
	
	protected void checkRear(HashMap exMap){			
		// Raw rear codes 2, 4 and 5 are renumbered to 1, 2 and 3, while raw 0, 1 and 3 pass
		// through unchanged.
		if(rearType == 0x02) rearType = 1;
		else if(rearType == 0x04) rearType=2;
		else if(rearType == 0x05) rearType=3;
		// Codes still outside 0 to 3 become 4, so IntegerParams is only indexed from 0 to 4. For
		// example, raw 7 ends as 4, while raw 4 was already turned into 2 above.
		if(rearType < 0 || rearType > 3) rearType = 0x04;
		exMap.put("dRearType", ServiceConstants.IntegerParams[rearType]);		
	}	
	
	
	/** initValidChannels : the fct used to set the valid channels/output channels etc... these informations are used to display the good channels in the user interface */
	
	protected void initValidChannels(){
		// Inputs 1 and 2 are valid for rear codes 0, 2 and 3, and inputs 3 and 4 only for codes 0
		// and 3. Code 1 enables no inputs, and code 4 enables neither inputs nor outputs.
		validChannels[0] = validChannels[1] =  (rearType == 0x00 || rearType == 0x02 || rearType == 0x03);
		validChannels[2] = validChannels[3] = (rearType == 0x00 || rearType == 0x03);
		// Entries 4 to 7 are always false, in line with isInputChPresent rejecting indices 4 and
		// up.
		validChannels[4] = validChannels[5] = validChannels[6] = validChannels[7] = false;					
		
		// Outputs use a different set of codes: code 1 or 3 gives four outputs, code 2 only the
		// first two, and code 0 none.
		validChannelsOut[0] = validChannelsOut[1] =  (rearType == 0x01 || rearType == 0x02 || rearType == 0x03);
		validChannelsOut[2] = validChannelsOut[3] = (rearType == 0x01 || rearType == 0x03);				
		validChannelsOut[4] = validChannelsOut[5] = validChannelsOut[6] = validChannelsOut[7] = false;
	}
	
	
	/** fillSpecificInfos : the fct that fill some specific informations (e.g. the source choices) for this service type */
	
	protected void fillSpecificInfos(Map x){		
		// Sixteen choices are built. Channels 1-4 and 9-16 get true as the third argument and
		// channels 5-8 get false, the same split isProcChPresent uses.
		MTChoice[] dnMixChChoices = new MTChoice[16];
		for(int i=0; i<4; i++){
			dnMixChChoices[i] = new MTChoice( "CH "+(i+1), "CH"+(i+1), true);
		}
		for(int i=4; i<8; i++){
			dnMixChChoices[i] = new MTChoice( "CH "+(i+1), "CH"+(i+1), false);
		}
		for(int i=8; i<16; i++){
			dnMixChChoices[i] = new MTChoice( "CH "+(i+1), "CH"+(i+1), true);
		}
		fillInputChannelsInfos(dnMixChChoices, x);
		// The five rear statuses sit at positions 0 to 4, the range checkRear leaves in rearType.
		// The last one stands for an absent or unsupported rear and alone carries 2 instead of 1.
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[31];
		stInfo.status = new MTStatus[5];
		stInfo.status[0] = new MTStatus("AAP-1741-I-SRP (Analog Input)", null, 1);
		stInfo.status[1] = new MTStatus("AAP-1741-O-SRP (Analog Output)", null, 1);
		stInfo.status[2] = new MTStatus("AAP-1741-AA-SRP (Analog to Analog)", null, 1);
		stInfo.status[3] = new MTStatus("AAP-1741-DRP (Analog to Analog)", null, 1);
		stInfo.status[4] = new MTStatus("Absent or Not Supported", null, 2);

		x.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1) );
	}
	
	
	/** _1021 : the fct used to get the value in the pack for the 1021(ALARM_PKT) SNMP command */

	protected boolean _1021(byte[] data, HashMap exMap){
		// The raw packet is kept in alarmBytes, and the command list is cleared first so it only
		// holds what this packet's checks add.
		alarmBytes=data;
		alarmCommandList.clear();
				
		int val = DensiteByteParser.valueOfColumn(data, 0, 2, 0);	
		checkAlarmConfig(alrmCardSystemError, val, alarmCommandList);									
		
		val = DensiteByteParser.valueOfColumn(data, 0, 2, 1);			
		checkAlarmConfig(alrmRefError, val, alarmCommandList);							//0		
		
		
		// Silence on inputs 1-3 comes from columns 5-7 at offset 4, and input 4 from column 0 at
		// offset 6. The external channels then take columns 5-7 at offset 6 and columns 0-4 at
		// offset 8.
		for(int i=5, i1=0; i<8; i++, i1++){
			val = DensiteByteParser.valueOfColumn(data, 4, 2, i);				
			checkAlarmConfig(alrmInStatus[i1], val, alarmCommandList);					//1
		}			

		val = DensiteByteParser.valueOfColumn(data, 6, 2, 0);				
		checkAlarmConfig(alrmInStatus[3], val, alarmCommandList);						//2				
		for(int i=5, i1=0; i<8; i++, i1++){										
			val = DensiteByteParser.valueOfColumn(data, 6, 2, i);				
			checkAlarmConfig(alrmAbusInStatus[i1], val, alarmCommandList);				//3
		}
		
				
		for(int i=0, i1=3; i<5; i++, i1++){
			val = DensiteByteParser.valueOfColumn(data, 8, 2, i);				
			checkAlarmConfig(alrmAbusInStatus[i1], val, alarmCommandList);				//4
		}

		// One column is read once and applied to every entry of alrmTone.
		val = DensiteByteParser.valueOfColumn(data, 8, 2, 5);		
		for(int i=0; i<alrmTone.length; i++){						
			checkAlarmConfig(alrmTone[i], val, alarmCommandList);						//5
		}
		
		val = DensiteByteParser.valueOfColumn(data, 8, 2, 6);			
		checkAlarmConfig(alrmOverloadAnalogIn[0], val, alarmCommandList);				//6
		
		val = DensiteByteParser.valueOfColumn(data, 8, 2, 7);			
		checkAlarmConfig(alrmOverloadAnalogIn[1], val, alarmCommandList);				//7
		
		val = DensiteByteParser.valueOfColumn(data, 10, 2, 0);			
		checkAlarmConfig(alrmOverloadAnalogIn[2], val, alarmCommandList);				//8
		
		val = DensiteByteParser.valueOfColumn(data, 10, 2, 1);			
		checkAlarmConfig(alrmOverloadAnalogIn[3], val, alarmCommandList);				//9
		
		// The 16 processing overload alarms read consecutive columns across three fields: offset
		// 10, columns 2-7, gives entries 0-5; offset 12 gives 6-13; and offset 14, columns 0-1,
		// gives 14 and 15.
		for(int i=2, i1=0; i<8; i++, i1++){
			val = DensiteByteParser.valueOfColumn(data, 10, 2, i);			
			checkAlarmConfig(alrmOverloadProc[i1], val, alarmCommandList);				//10
		}
		
		for(int i=0, i1=6; i<8; i++, i1++){
			val = DensiteByteParser.valueOfColumn(data, 12, 2, i);			
			checkAlarmConfig(alrmOverloadProc[i1], val, alarmCommandList);				//11 <- this IS NOT alrmOverloadAnalogIn[i] ...				
		}
		val = DensiteByteParser.valueOfColumn(data, 14, 2, 0);			
		checkAlarmConfig(alrmOverloadProc[14], val, alarmCommandList);					//12
		
		val = DensiteByteParser.valueOfColumn(data, 14, 2, 1);			
		checkAlarmConfig(alrmOverloadProc[15], val, alarmCommandList);					//13
		
		
		// Mixer input, mixer and mute alarms repeat that layout, each starting at column 2 of the
		// field where the previous block ended. The 8-entry mixer and mute blocks end at columns
		// 0-1 of the next field.
		for(int i=2, i1=0; i<8; i++, i1++){
			val = DensiteByteParser.valueOfColumn(data, 14, 2, i);			
			checkAlarmConfig(alrmOverloadMixer_AB[i1], val, alarmCommandList);			//14
		}
		
		for(int i=0, i1=6; i<8; i++, i1++){
			val = DensiteByteParser.valueOfColumn(data, 16, 2, i);			
			checkAlarmConfig(alrmOverloadMixer_AB[i1], val, alarmCommandList);			//15
		}		
		
		val = DensiteByteParser.valueOfColumn(data, 18, 2, 0);			
		checkAlarmConfig(alrmOverloadMixer_AB[14], val, alarmCommandList);				//16
		
		val = DensiteByteParser.valueOfColumn(data, 18, 2, 1);			
		checkAlarmConfig(alrmOverloadMixer_AB[15], val, alarmCommandList);				//17
		
		for(int i=2, i1=0; i<8; i++, i1++){
			val = DensiteByteParser.valueOfColumn(data, 18, 2, i);			
			checkAlarmConfig(alrmOverloadMixer[i1], val, alarmCommandList);				//18
		}
		
		val = DensiteByteParser.valueOfColumn(data, 20, 2, 0);			
		checkAlarmConfig(alrmOverloadMixer[6], val, alarmCommandList);					//19
		
		val = DensiteByteParser.valueOfColumn(data, 20, 2, 1);			
		checkAlarmConfig(alrmOverloadMixer[7], val, alarmCommandList);					//20
		
		for(int i=2, i1=0; i<8; i++, i1++){
			val = DensiteByteParser.valueOfColumn(data, 20, 2, i);			
			checkAlarmConfig(alrmMute[i1], val, alarmCommandList);						//21
		}
		
		val = DensiteByteParser.valueOfColumn(data, 22, 2, 0);			
		checkAlarmConfig(alrmMute[6], val, alarmCommandList);							//22
		
		val = DensiteByteParser.valueOfColumn(data, 22, 2, 1);			
		checkAlarmConfig(alrmMute[7], val, alarmCommandList);							//23
		
		
		// Collected changes reach exMap only once allDataReady is set; before that the checks
		// still run, but the list is not forwarded. The method always returns true.
		if(allDataReady){
			ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, exMap);
		}		
		return true;
	}
	
	
	/** initAlarms : the fct used to create the alarms (create alarm for each command, add them into hierarchy, and add them to map) */

	protected void initAlarms(){
		// Alarm objects are created first because the group tree below adds these same objects.
		// Every create call except the LED one receives mapAccessAlarms.
		String device=getCardName();			
				
		//REFERENCE ERROR :			
		alrmRefError=ServiceAlarmHandler.createGPIAlarm_Critical("vAbusDetOut", "Reference Error", device, mapAccessAlarms);			
		
		//CARD SYSTEM ERROR :
		alrmCardSystemError=ServiceAlarmHandler.createGPIAlarm_Critical("dCardSystemStatus", LEX.GenericTitles[246], device, mapAccessAlarms);
				
		//NO SIGNAL ( input channels : 1, 2, 3, 4 )
		String[] NSD_ALARM_NAMES={		
				"No Signal on CH1 (AES IN 1L)", "No Signal on CH2 (AES IN 1R)", "No Signal on CH3 (AES IN 2L)", "No Signal on CH4 (AES IN 2R)"
		};		
		// Arrays are sized for eight or sixteen channels, but only the slots for channels present
		// on this card are filled and the rest stay null. The grouping code below either loops
		// over the filled range or skips nulls.
		alrmInStatus = new DensiteGPISupportedAlarm[8];		
		for(int i=0; i<4; i++){
			alrmInStatus[i] = ServiceAlarmHandler.createGPIAlarm_Critical(NSD_KEYS[i], NSD_ALARM_NAMES[i], device, mapAccessAlarms);			
		}		
		
		//NO SIGNAL ( external channels : 9, 10, 11, 12, 13, 14, 15, 16 )
		String[] ABUS_NSD_ALARM_NAMES={
				"No Signal on CH9 (EXTERNAL CH1/9)", "No Signal on CH10 (EXTERNAL CH2/10)", 
				"No Signal on CH11 (EXTERNAL CH3/11)", "No Signal on CH12 (EXTERNAL CH4/12)",
				"No Signal on CH13 (EXTERNAL CH5/13)", "No Signal on CH14 (EXTERNAL CH6/14)",
				"No Signal on CH15 (EXTERNAL CH7/15)", "No Signal on CH16 (EXTERNAL CH8/16)"
		};		
		alrmAbusInStatus = new DensiteGPISupportedAlarm[8];		
		for(int i=0; i<8; i++){
			alrmAbusInStatus[i] = ServiceAlarmHandler.createGPIAlarm_Critical(ABUS_NSD_KEYS[i], ABUS_NSD_ALARM_NAMES[i], device, mapAccessAlarms);			
		}
		
		
		//OVERLOAD ANALOG INPUTS		
		alrmOverloadAnalogIn = new DensiteGPISupportedAlarm[4];
		for(int i=0; i<4; i++){
			alrmOverloadAnalogIn[i] = ServiceAlarmHandler.createGPIAlarm_Critical(OVRLOAD_IN[i], OVERLOAD_ANALOG_IN_ALARM_NAME[i], device, mapAccessAlarms);			
		}
		
		
		//MUTE IN PROC...
		for(int i=0; i<4; i++){
			// ch_procMute is not allocated here, so its length comes from the inherited field.
			// Slots 4 to 7 are not set here, matching isProcChPresent.
			ch_procMute[i]=ServiceAlarmHandler.createOverallStatusAlarm_Critical( AUDIO_MUTE_KEYS[i], INPUT_CHANNELS[i]+" Proc. Mute", device, mapAccessAlarms);			
		}			
		for(int i=8; i<ch_procMute.length; i++){
			ch_procMute[i]=ServiceAlarmHandler.createOverallStatusAlarm_Critical( AUDIO_MUTE_KEYS[i], INPUT_CHANNELS[i]+" Proc. Mute", device, mapAccessAlarms);			
		}
		
		//OVERLOAD IN PROC
		alrmOverloadProc = new DensiteGPISupportedAlarm[16];
		for(int i=0; i<4; i++){
			alrmOverloadProc[i] = ServiceAlarmHandler.createGPIAlarm_Critical(OVRLOAD_PROC[i], INPUT_CHANNELS[i]+" Overload", device, mapAccessAlarms);
		}
		for(int i=8; i<alrmOverloadProc.length; i++){
			alrmOverloadProc[i] = ServiceAlarmHandler.createGPIAlarm_Critical(OVRLOAD_PROC[i], INPUT_CHANNELS[i]+" Overload", device, mapAccessAlarms);
		}
		
		//TONE GEN		
		alrmTone = new DensiteGPISupportedAlarm[8];
		// Tone slots 2 and 3 are skipped, matching isToneChPresent.
		for(int i=0; i<2; i++){
			alrmTone[i] = ServiceAlarmHandler.createGPIAlarm_Critical(AUD_TESTS_8[i], TONE_ALARM_NAME[i], device, mapAccessAlarms);
		}
		for(int i=4; i<8; i++){
			alrmTone[i] = ServiceAlarmHandler.createGPIAlarm_Critical(AUD_TESTS_8[i], TONE_ALARM_NAME[i], device, mapAccessAlarms);
		}
		
		
		//MUTE IN MIXER
		alrmMute = new DensiteGPISupportedAlarm[8];
		for(int i=0; i<4; i++){
			alrmMute[i] = ServiceAlarmHandler.createGPIAlarm_Critical(AUD_MUTE_MIX_KEYS[i], MIXER_MUTE_ALARM_NAME[i], device, mapAccessAlarms);
		}
		
		//OV MIXER ( PROC OUTPUT LEVEL )
		alrmOverloadMixer = new DensiteGPISupportedAlarm[8];
		for(int i=0; i<4; i++){
			alrmOverloadMixer[i] = ServiceAlarmHandler.createGPIAlarm_Critical(OVRLOAD_MIXER[i], CHENNELS_OVERLOAD_MIXER[i], device, mapAccessAlarms);
		}
		
		//OV MIXER IN		
		alrmOverloadMixer_AB = new DensiteGPISupportedAlarm[16];
		for (int i = 0; i < 8; i++) {
			alrmOverloadMixer_AB[i] = ServiceAlarmHandler.createGPIAlarm_Critical(OVRLOAD_MIXER_AB[i], CHENNELS_OVERLOAD_MIXER_AB[i], device, mapAccessAlarms);
		}
				
		
		//CARD SYSTEM CONFIG
		csTextAlarm=ServiceAlarmHandler.createTextAlarm("dCardSystemConfig", LEX.GenericTitles[245], device, mapAccessAlarms);
		log_audioCardPresence=ServiceAlarmHandler.createOverallStatusAlarm_Critical( "aAbusDetExternal", "Other Audio Card Presence", device, mapAccessAlarms);
		log_videoCardPresence=ServiceAlarmHandler.createOverallStatusAlarm_Critical( "vAbusDetOut2", "Video Card Presence ( V )", device, mapAccessAlarms);
		
		alarmGrp=new ServiceAlarmGroup("dServiceAlarmGroup", device);		
		ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
		alarmGrp.addAlarmGroup(grpIn);		
			ServiceAlarmGroup grpInOV = new ServiceAlarmGroup("GRP_IN_OV", LEX.GenericAlarmGroupNames[15]);
			grpIn.addAlarmGroup(grpInOV);
				for(int i=0; i<alrmOverloadAnalogIn.length; i++) grpInOV.addLeafAlarm(alrmOverloadAnalogIn[i]);
							
		ServiceAlarmGroup grpProc = new ServiceAlarmGroup("GRP_PROC", LEX.GenericAlarmGroupNames[28]);
		alarmGrp.addAlarmGroup(grpProc); 
			ServiceAlarmGroup grpInST = new ServiceAlarmGroup("GRP_IN_ST", "CH. Silence");
			ServiceAlarmGroup grpProcMute = new ServiceAlarmGroup("GRP_PROC_MUTE", "Proc. Mute");
			ServiceAlarmGroup grpOvproc = new ServiceAlarmGroup("GRP_OV_PROC", LEX.GenericAlarmGroupNames[16]);			
			grpProc.addAlarmGroup(grpInST);
			grpProc.addAlarmGroup(grpProcMute);
			grpProc.addAlarmGroup(grpOvproc);
				// Only the first four input alarms are added, because this loop has no null check
				// and slots 4 to 7 are empty.
				for(int i=0; i<4; i++) grpInST.addLeafAlarm(alrmInStatus[i]);
				for(int i=0; i<alrmAbusInStatus.length; i++) grpInST.addLeafAlarm(alrmAbusInStatus[i]);
				for(int i=0; i<ch_procMute.length; i++) if(ch_procMute[i]!= null)grpProcMute.addLeafAlarm(ch_procMute[i]);				
				for(int i=0; i<alrmOverloadProc.length; i++) if(alrmOverloadProc[i] != null) grpOvproc.addLeafAlarm(alrmOverloadProc[i]);
					
		ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
		alarmGrp.addAlarmGroup(grpRef);
			grpRef.addLeafAlarm(alrmRefError);
		
		ServiceAlarmGroup grpMixer = new ServiceAlarmGroup("GRP_MIX", LEX.GenericAlarmGroupNames[30]);
		ServiceAlarmGroup grpMixerMute = new ServiceAlarmGroup("GRP_MIXER_MUTE", LEX.GenericAlarmGroupNames[20]);
		ServiceAlarmGroup grpMixerOv = new ServiceAlarmGroup("GRP_OV_MIX", LEX.GenericAlarmGroupNames[17]);		
		alarmGrp.addAlarmGroup(grpMixer);
		grpMixer.addAlarmGroup(grpMixerMute);
		grpMixer.addAlarmGroup(grpMixerOv);
			for(int i=0; i<alrmMute.length; i++) if(alrmMute[i] != null) grpMixerMute.addLeafAlarm(alrmMute[i]);
			// Mixer overloads are interleaved: each pass adds alrmOverloadMixer_AB entries i and
			// i+1, then alrmOverloadMixer[i/2]. For example, i=2 adds entries 2 and 3, then mixer
			// entry 1. i stops at 14, so i+1 and i/2 stay inside the 16- and 8-entry arrays.
			for(int i=0; i<alrmOverloadMixer_AB.length; i+=2){
				if( alrmOverloadMixer_AB[i] != null )grpMixerOv.addLeafAlarm(alrmOverloadMixer_AB[i]);
				if( alrmOverloadMixer_AB[i+1] != null )grpMixerOv.addLeafAlarm(alrmOverloadMixer_AB[i+1]);
				if( alrmOverloadMixer[i/2] != null )grpMixerOv.addLeafAlarm(alrmOverloadMixer[i/2]);
			}
			
		ServiceAlarmGroup grpTone = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
		alarmGrp.addAlarmGroup(grpTone);						
			for(int i=0; i<alrmTone.length; i++) if(alrmTone[i] != null) grpTone.addLeafAlarm(alrmTone[i]);
			
		ServiceAlarmGroup grpCardSystem = new ServiceAlarmGroup("GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5]);
		alarmGrp.addAlarmGroup(grpCardSystem);
			grpCardSystem.addLeafAlarm(alrmCardSystemError);
			grpCardSystem.addLeafAlarm(csTextAlarm);
			grpCardSystem.addLeafAlarm(log_videoCardPresence);
			grpCardSystem.addLeafAlarm(log_audioCardPresence);			
		
		// The LED alarm sits directly under the top group rather than in a sub-group.
		cardLedAlarm=ServiceAlarmHandler.createLedStatusAlarm(device);
		alarmGrp.addLeafAlarm(cardLedAlarm);		
		
		// The whole tree is published under its key in parameters. The LED alarm is put into
		// mapAccessAlarms here because its create call was not given that map.
		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);		
	}

	
	/** processChStLog : the CHxSTLog(MUTE_IN) is not processed for this service type */
	
	protected void processChStLog(int idx, int val){return;};	
	
	
	/** processPcmStatusAlarms : nothing to process for this service type */
	
	protected void processPcmStatusAlarms(int aesIdx){}	
	
	
	/** isProcChPresent : returns true if the processing channel defined by ch is present on this card */

	protected boolean isProcChPresent(int ch){
		// Processing indices 4-7 are absent, matching the slots initAlarms leaves unset in
		// ch_procMute and alrmOverloadProc.
		return (ch<=3 || ch>=8);
	}	
	
	
	/** isMixerChannelPresent : returns true if the mixer channel defined by ch is present on this card */
	
	protected boolean isMixerChannelPresent(int ch){
		// Only mixer indices 0-3 exist, the slots initAlarms fills in alrmMute and
		// alrmOverloadMixer.
		return (ch<=3);
	}
	
	
	/** isToneChPresent : returns true if the tone generator channel defined by ch is present on this card */
	
	protected boolean isToneChPresent(int ch){
		// Tone indices 2 and 3 are absent: for example, ch=3 gives false and ch=4 gives true.
		return (ch<2 || ch>3);		
	}
	
	
	/** isInputChPresent : returns true if the input channel defined by ch is present on this card */
	
	protected boolean isInputChPresent(int ch){
		// Indices 4 and up give false, in line with validChannels entries 4-7 always being false.
		return (ch<4);
	}
	
	
	/** setRefType : fct used to realise a ref type command */
	
	protected void setRefType(String type, Object val){		
		// If getNewIntVal returns Integer.MAX_VALUE, the method returns without sending anything.
		// Otherwise v indexes MRSEL to pick the byte sent with command 0x1107.
		int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), masterRefSelected, 0, 5, new int[]{4});
		if(v == Integer.MAX_VALUE) return;
		byte[] msg=new byte[3]; msg[0]=0x11; msg[1]=0x7; msg[2]=(byte)MRSEL[v];
		setCommand(0x1107, msg, "vRefType", false);
	}
	
}
