package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HLP1801_0114Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

/**
 * Service for the HLP-1801 card: builds its alarm tree and sends LED level changes to the card.
 */
public class MTDensiteService_114 
	extends MTDensiteCardService2 
	implements HLP1801_0114Interface, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {

	/**
	 * One 3-byte row per LED-configurable alarm, chosen by the index stored in mapAccessIndxAlarm;
	 * the row feeds msg[2..4] in setLedLevel.
	 */
	private byte[][] alarmBytes = new byte[6][3];
	private static HashMap mapAccessIndxAlarm;
	
	//----------------------
    // Lip Sync data
    //----------------------
    private OverallStatusSupportedAlarm logLipsyncQuality_vid;
    private StatusLogAlarm logLipsync_vidDelay;
    private OverallStatusSupportedAlarm logLipsyncQuality_grpA, logLipsyncQuality_grpB;
    
	/**
	 * Sized for up to 16 audio lipsync channels; initAlarms fills as many as LIPSYNC_AUD_STATUS
	 * holds.
	 */
	private OverallStatusSupportedAlarm[] logLipsyncStatus=new OverallStatusSupportedAlarm[16];
	private StatusLogAlarm[] logLipsyncQuality=new StatusLogAlarm[16];
	private StatusLogAlarm[] logLipsyncDelay=new StatusLogAlarm[16];

	//Input Presence
	private OverallStatusSupportedAlarm logID_NoSignal1, logID_NoSignal2;
	//video
	private OverallStatusSupportedAlarm[] logID_vid1=new OverallStatusSupportedAlarm[2];
	private OverallStatusSupportedAlarm[] logID_vid2=new OverallStatusSupportedAlarm[2];
	//audio
	private OverallStatusSupportedAlarm[][][] logID_Silence=new 
						OverallStatusSupportedAlarm[2][4][4];
	
	
	private void initAlarms(){
		// Used as the device name of every alarm and as the label of the top alarm group.
		final String devName = "HLP-1801";
		
		//----------------------
		// Input Analyser Status
		//----------------------
		logID_NoSignal1 = (OverallStatusSupportedAlarm) ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
				"vPresIn1", "Input1 Status", devName, mapAccessAlarms);
		
		logID_NoSignal2 = (OverallStatusSupportedAlarm) ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
				"vPresIn2", "Input2 Status", devName, mapAccessAlarms);

		//----------------------
		// Video Freeze/Black
		//----------------------
		logID_vid1[0] = (OverallStatusSupportedAlarm)ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
				PROBE_ST[0],"Input1 Freeze", devName, mapAccessAlarms);
		// Index 0 of each video array is the freeze alarm, index 1 the black alarm.
		logID_vid1[1] = (OverallStatusSupportedAlarm)ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
				PROBE_ST[1], "Input1 Black", devName, mapAccessAlarms);

		logID_vid2[0] = (OverallStatusSupportedAlarm)ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
				PROBE_ST[2], "Input2 Freeze" , devName, mapAccessAlarms);
		logID_vid2[1] = (OverallStatusSupportedAlarm)ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
				PROBE_ST[3], "Input2 Black", devName, mapAccessAlarms);

		//----------------------
		// Audio
		//----------------------
		ServiceAlarmGroup grpAudio1 = new ServiceAlarmGroup("GRP_AUDIO_PROC1", "Input1 Audio Silence");
		ServiceAlarmGroup grpAudio2 = new ServiceAlarmGroup("GRP_AUDIO_PROC2", "Input2 Audio Silence");
		
		// logID_Silence is indexed [input][block of four channels][channel in block], so the label
		// number is block*4 + i + 1; for example [1][2][3] is "Input2 Silence CH12". Each of the
		// four loops fills one block for both inputs.
		for(int i=0; i<4; i++){
			logID_Silence[0][0][i] = (OverallStatusSupportedAlarm)
					ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
							AUD_SILENCE[0][0][i],
							"Input1 Silence CH"+(i+1), 
							devName,
							mapAccessAlarms);
			grpAudio1.addLeafAlarm(logID_Silence[0][0][i]);
			
			logID_Silence[1][0][i] = (OverallStatusSupportedAlarm)
					ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
							AUD_SILENCE[1][0][i],
							"Input2 Silence CH"+(i+1), 
							devName,
							mapAccessAlarms);
			grpAudio2.addLeafAlarm(logID_Silence[1][0][i]);
		}
		for(int i=0; i<4; i++){
			logID_Silence[0][1][i] = (OverallStatusSupportedAlarm)
					ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
							AUD_SILENCE[0][1][i],
							"Input1 Silence CH"+(i+5), 
							devName,
							mapAccessAlarms);
			grpAudio1.addLeafAlarm(logID_Silence[0][1][i]);
			
			logID_Silence[1][1][i] = (OverallStatusSupportedAlarm)
					ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
							AUD_SILENCE[1][1][i],
							"Input2 Silence CH"+(i+5), 
							devName,
							mapAccessAlarms);
			grpAudio2.addLeafAlarm(logID_Silence[1][1][i]);
		}
		
		for(int i=0; i<4; i++){
			logID_Silence[0][2][i] = (OverallStatusSupportedAlarm)
				ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
						AUD_SILENCE[0][2][i],
						"Input1 Silence CH"+(i+9), 
						devName,
						mapAccessAlarms);
			grpAudio1.addLeafAlarm(logID_Silence[0][2][i]);
			
			logID_Silence[1][2][i] = (OverallStatusSupportedAlarm)
					ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
							AUD_SILENCE[1][2][i],
							"Input2 Silence CH"+(i+9), 
							devName,
							mapAccessAlarms);
			grpAudio2.addLeafAlarm(logID_Silence[1][2][i]);
		}
		for(int i=0; i<4; i++){
			logID_Silence[0][3][i] = (OverallStatusSupportedAlarm)
					ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
							AUD_SILENCE[0][3][i],
							"Input1 Silence CH"+(i+13), 
							devName, 
							mapAccessAlarms);
			grpAudio1.addLeafAlarm(logID_Silence[0][3][i]);
			
			logID_Silence[1][3][i] = (OverallStatusSupportedAlarm)
					ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
							AUD_SILENCE[1][3][i],
							"Input2 Silence CH"+(i+13), 
							devName,
							mapAccessAlarms);
			grpAudio2.addLeafAlarm(logID_Silence[1][3][i]);
		}
		

		//Create the alarm group
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", devName, true);

		//-------------------------
		// Create group: Input
		//-------------------------
		ServiceAlarmGroup grpInput = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
		alarmGrp.addAlarmGroup(grpInput);
		
		grpInput.addLeafAlarm(logID_NoSignal1);
		grpInput.addLeafAlarm(logID_vid1[0]);
		grpInput.addLeafAlarm(logID_vid1[1]);

		grpInput.addLeafAlarm(logID_NoSignal2);
		grpInput.addLeafAlarm(logID_vid2[0]);
		grpInput.addLeafAlarm(logID_vid2[1]);

		
		//-------------------------
		// Create group: Audio 1/2
		//-------------------------
		alarmGrp.addAlarmGroup(grpAudio1);
		// The audio groups were filled before alarmGrp existed and are attached here, after the
		// input group.
		alarmGrp.addAlarmGroup(grpAudio2);

		
		//-------------------------
		// Lipsync
		//-------------------------
		ServiceAlarmGroup grpLipsync = new ServiceAlarmGroup("GRP_LIPSYNC","Lipsync");
		alarmGrp.addAlarmGroup(grpLipsync);

		logLipsync_vidDelay = ServiceAlarmHandler.createTextAlarm("dLipsyncVidDelay",
				"Video Program Delay", devName, mapAccessAlarms);
		grpLipsync.addLeafAlarm(logLipsync_vidDelay);

		logLipsyncQuality_vid = (OverallStatusSupportedAlarm)
		ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
				"dLipsyncVidStatus",
				"Match Level Video", devName,mapAccessAlarms);		
		grpLipsync.addLeafAlarm(logLipsyncQuality_vid);

		// Every LIPSYNC_AUD_* array, and its _STR label array, must be at least as long as
		// LIPSYNC_AUD_STATUS, and that length must not exceed 16, the size of the three lipsync
		// arrays.
		for (int i=0; i<LIPSYNC_AUD_STATUS.length; i++) {
			logLipsyncStatus[i] = (OverallStatusSupportedAlarm)
			ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
					LIPSYNC_AUD_STATUS[i],
					LIPSYNC_AUD_STATUS_STR[i], devName,mapAccessAlarms);

			// Built directly rather than through ServiceAlarmHandler, so it is put into
			// mapAccessAlarms by hand below; without that, lookups by its key would miss it.
			logLipsyncQuality[i] = new StatusLogAlarm(
					LIPSYNC_AUD_QUALITY_STATUS[i],
					LIPSYNC_AUD_QUALITY_STATUS_STR[i],
					devName, (byte) 40);
			logLipsyncQuality[i].setLogPassthrough(true);
			logLipsyncQuality[i].setLogEnabled(true);
			logLipsyncQuality[i].setLogLevel((byte) -1);
			mapAccessAlarms.put(LIPSYNC_AUD_QUALITY_STATUS[i], logLipsyncQuality[i]);

			logLipsyncDelay[i] = ServiceAlarmHandler.createTextAlarm(
					LIPSYNC_AUD_DELAY[i],
					LIPSYNC_AUD_DELAY_STR[i], devName, mapAccessAlarms);
			grpLipsync.addLeafAlarm(logLipsyncDelay[i]);
			// Leaves are added per channel in the order delay, quality, status.
			grpLipsync.addLeafAlarm(logLipsyncQuality[i]);
			grpLipsync.addLeafAlarm(logLipsyncStatus[i]);
		}
		logLipsyncQuality_grpA = (OverallStatusSupportedAlarm)
				ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
						"dLipsyncAudioLGrpAAlarm",
						"Lipsync Group A", devName,mapAccessAlarms);
		grpLipsync.addLeafAlarm(logLipsyncQuality_grpA);

		logLipsyncQuality_grpB = (OverallStatusSupportedAlarm)
				ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
						"dLipsyncAudioLGrpBAlarm",
						"Lipsync Group B", devName,mapAccessAlarms);
		grpLipsync.addLeafAlarm(logLipsyncQuality_grpB);




		// LED Configuration
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(devName));
		//Send the new Alarm Description
		parameters.put("dServiceAlarmGroup", alarmGrp);
		// Unlike the other alarms, the LED alarm is created without mapAccessAlarms, so it is
		// registered here by its key.
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}//initAlarms()


    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level){
        // The GUI level is converted to the card's value before it goes into the message.
        level = MTDensiteService.getCardValFromGSMAlamLevel(level);
        setLedLevel(alarm, level);
    }
   	/**
	 * Request from the GUI to Enable/Disable alarm
	 */
    public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled){
    	//Enabled means Level bigger than 0 on slider!. Disabled means Level 0
		byte level = enabled?MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()):0;

        // The alarm's own LED level is not changed here, so enabling again sends the level from
        // alarm.getLEDLevel().
        setLedLevel(alarm, level);
    }

    private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level){
    	Integer index = (Integer)mapAccessIndxAlarm.get(alarm.getKey());
    	// An alarm whose key has no entry in mapAccessIndxAlarm sends no command at all.
    	if (index!=null) {
    		// Bytes 2-4 come from the alarm's bytes; byte 3 then carries the level
    		byte[] msg = new byte[5];
    		msg[0] = 17;
    		msg[1] = (byte)0x1D;
    		// Copies the whole 3-byte row into msg[2..4]; the level write below then replaces the
    		// row's middle byte, so only its first and last bytes reach the card. The stored index
    		// must be 0 to 5 to stay inside alarmBytes.
    		System.arraycopy(alarmBytes[index.intValue()], 0, msg, 2, 3);
    		msg[3] = level;
    		
    		setCommand(4381, msg, 
    			alarm.getKey(), false);
    	}
    }

}
