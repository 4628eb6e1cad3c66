package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Card service for the FRS-1801 alarms. The last value sent for each alarm is kept in alarmsVals,
 * so an alarm is dispatched only when its value changes.
 */
public class MTDensiteService_98 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener {

	/**
	 * One format shared by every instance, using the default locale, for the pixel part of the
	 * timing text.
	 */
	private static DecimalFormat decimalTimingFormat = (DecimalFormat) NumberFormat.getInstance();

	private Object syncWait = new Object();
	private int cardSystem = -1;

	private int aud_option = -1;
	
	private int in1Status = -1;
	private int deglitcher = -1;
	private int refOrigin_val = -1;
	private int refOrigin_used = -1;
	
	/**
	 * Both arrays are indexed by service alarm index. Only index 0 and indexes 7 to 34 are filled
	 * in initAlarms.
	 */
	private byte[] alarmBytes = new byte[51];
	private DensiteGPISupportedAlarm[] alarms;
	private int[] alarmsVals = new int [51];
	
	private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];
	
	private int refOK = -1;
	private String timingValue = "";
	private byte[] timingBytes;

	private static HashMap mapAccessIndxAlarm;
	
	private void getJPEGHeader()
	{
		byte[] msg = new byte[2];
		msg[0] = 0x10;
		msg[1] = 0x03;
		setCommand(4099, msg, "GET_HEADER",false);
	}
	
	private void initAlarms()
	{
		final String device = "FRS-1801";

			// hardware failure
			alarms = new DensiteGPISupportedAlarm[51];
			// The -10 start value never equals a normalized 0 or 1, so the first status seen for
			// each alarm is always dispatched.
			for(int i = 0; i < alarmsVals.length; i++)
				alarmsVals[i] = -10;
		    alarms[0] = ServiceAlarmHandler.createGPIAlarm_Critical("dHardwareFailure",  "Hardware Failure",device, mapAccessAlarms);
		    
		    // Indexes 1 to 6 and 35 to 50 are never created here.
		    for(int i = 7; i < 12; i++)
		    	alarms[i] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[i],  ALARM_STR_FRS[i],device, mapAccessAlarms);
		    alarms[12] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[12],  ALARM_STR_FRS[12],device, mapAccessAlarms);
		    alarms[13] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[13],  ALARM_STR_FRS[13],device, mapAccessAlarms);
		    alarms[14] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[14],  ALARM_STR_FRS[14],device, mapAccessAlarms);

			// 15-18: AES presence, 19-34: silence detect
		    for(int i = 15; i < 35; i++)
		    	alarms[i] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[i],  ALARM_STR_FRS[i],device, mapAccessAlarms);
		    
		    logID_AudGrp[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[0],  LEX.GenericLogTitles[18],device, mapAccessAlarms);
		    logID_AudGrp[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[1],  LEX.GenericLogTitles[19],device, mapAccessAlarms);
		    logID_AudGrp[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[2],  LEX.GenericLogTitles[20],device, mapAccessAlarms);
		    logID_AudGrp[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[3],  LEX.GenericLogTitles[21],device, mapAccessAlarms);
		    

			// add to hierarchy
			alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);
			
			final ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN",LEX.GenericAlarmGroupNames[9]);
			alarmGrp.addAlarmGroup(grpIn);
			
			grpIn.addLeafAlarm(alarms[13]);
			grpIn.addLeafAlarm(alarms[14]);
			
			final ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF",LEX.GenericAlarmGroupNames[1]);
			alarmGrp.addAlarmGroup(grpRef);
			
			grpRef.addLeafAlarm(alarms[9]);
			grpRef.addLeafAlarm(alarms[10]);
			
			ServiceAlarmGroup grpAudio = new ServiceAlarmGroup("GRP_AUDIO",LEX.GenericAlarmGroupNames[6]);
			alarmGrp.addAlarmGroup(grpAudio);
			ServiceAlarmGroup grpAudiAESPres = new ServiceAlarmGroup("GRP_AES_PRESENCE","AES Presence");
			grpAudio.addAlarmGroup(grpAudiAESPres);
			
			for(int i = 15; i < 19; i++)
				grpAudiAESPres.addLeafAlarm(alarms[i]);
			
			ServiceAlarmGroup grpAudioProc = new ServiceAlarmGroup("GRP_AUDIO_PROC",LEX.GenericAlarmGroupNames[28]);
			grpAudio.addAlarmGroup(grpAudioProc);
			
			ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE","Group Presence");
			grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
			
			for(int i = 0; i < 4; i++)
				grpAudioProcGrpPres.addLeafAlarm(logID_AudGrp[i]);
			
			ServiceAlarmGroup grpAudioProcSilDet = new ServiceAlarmGroup("GRP_SILENCE_DETECT","Silence Detect");
			grpAudioProc.addAlarmGroup(grpAudioProcSilDet);

			for(int i = 19; i < 35; i++)
				grpAudioProcSilDet.addLeafAlarm(alarms[i]);
			
			alarmGrp.addLeafAlarm(alarms[7]);
			alarmGrp.addLeafAlarm(alarms[8]);
			alarmGrp.addLeafAlarm(alarms[11]);
			alarmGrp.addLeafAlarm(alarms[12]);
		
			// these alarms have a locked, enabled LED level
			alarms[7].setLEDLevelLocked(true);
			alarms[7].setLEDEnabled(true);
			alarms[7].setLEDLevel((byte)(30));
			
			alarms[0].setLEDLevelLocked(true);
			alarms[0].setLEDEnabled(true);
			alarms[0].setLEDLevel((byte)(30));	    
		    
			alarmGrp.addLeafAlarm(alarms[0]);
			
			alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

			
			parameters.put("dServiceAlarmGroup", alarmGrp);
			mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}
	

	private boolean processAlarmConfig(int alarm_indx,byte alarm_byte,List commandList)
	{
		// Only the low two bits of the config byte are used as the alarm level, giving 0 to 3.
		return checkAlarmConfig(alarms[alarm_indx], (int)(alarm_byte) & 0x3,commandList);
	}
	private boolean processAlarmConfig(int alarm_indx,byte alarm_byte,List commandList, boolean enable)
	{

		return checkAlarmConfig(alarms[alarm_indx], (int)(alarm_byte) & 0x3,commandList,enable);
	}

	private boolean _1125(byte [] tmpBuf, Map exMap)
	{
		// Status bits 0 to 5 map to alarms 7 to 12. The input and reference checks run between the
		// bit updates in this order.
		checkAlarm(7, tmpBuf[0] & 0x01);
		
		boolean ckeckAllAudio = checkAlarm(8, (tmpBuf[0] >> 1) & 0x01);				
		
		checkAlarm(9, (tmpBuf[0] >> 2) & 0x01);
		checkAlarm(10, (tmpBuf[0] >> 3) & 0x01);
		
		processInputsStatus(exMap);
		
		checkAlarm(11, (tmpBuf[0] >> 4) & 0x01);
		
		checkAlarm(12, (tmpBuf[0] >> 5) & 0x01);
		
		checkReference(exMap);
		
		// Audio status is refreshed only when alarm 8 actually changed.
		if(ckeckAllAudio)
		{
			refreshAudioStatus(exMap);			
		}
		
		
		return true; 
		
	}

	private boolean _1127(byte [] data, Map exMap)
	{
		int alarmVal = 0;
		
		// The hardware is OK only when the first byte is zero and only bits 0 and 1 of the second
		// byte may be set. Bit 0 reports a fan error on the dashboard but leaves alarm 0 clear.
		if(data[0] == 0 && (data[1] & 0xFC )== 0)
		{
			if((data[1] & 1) == 1)
			{
				sendDashboardStatus(3, 0, "Cooling Fan #1 Error","dHardwareFailure_INFO", exMap,null);
			}
			else
			{
					sendDashboardStatus(1, 0, "Hardware OK", "dHardwareFailure_INFO", exMap,null);
			}
		}
		else
		{
	    	// Both bytes are shown as two hex digits each. For example, {0x0A, 0x04} is shown as
	    	// "0A04".
	    	String m0 = Integer.toHexString(data[0] & 0xFF);
	    	
	    	if(m0.length() == 1)                         		
	    		m0 = "0"+m0;
	    	
	    	String m1 = Integer.toHexString(data[1] & 0xFF);
	    	
	    	if(m1.length() == 1)                         		
	    		m1 = "0"+m1;
	    	
	    	m0 = m0 + m1;
	    	
			sendDashboardStatus(3, 0, "Critical Hardware Failure ( "+m0.toUpperCase()+" )","dHardwareFailure_INFO", exMap,null);
			alarmVal = 4;
		}
		
		if(alarmVal == 0 && data[0] != 0)
			alarmVal = 4;
				
		// Any failure is collapsed to 1 before it is compared with the cached value.
		alarmVal = alarmVal == 0 ? 0 : 1;
				
		if(alarmsVals[0] != alarmVal)
		{
			alarmsVals[0] = alarmVal;
			dispatchAlarm(alarms[0], alarmVal);				
		}			
			
		return true;
	}
	
	private boolean checkAlarm(int alarm_indx, int alarm_status)
	{
		// Any nonzero status counts as 1. Returns true only when the cached value changed.
		alarm_status = alarm_status == 0 ? 0 : 1; 

		if(alarmsVals[alarm_indx] != alarm_status)
		{
			alarmsVals[alarm_indx] = alarm_status;
			dispatchAlarm(alarms[alarm_indx], alarm_status);
			return true;
		}
		else 
			return false;
		
	}
	
	/**
	 * Big-endian read of the first four bytes. For example, {0,0,1,2} gives 258.
	 */
	private static int get4BytesVal(byte [] _b)
	{
		return (
				((_b[0]&0xff)<<24) + ((_b[1]&0xff)<<16) + ((_b[2]&0xff)<<8) + (_b[3]&0xff));	
		
	}
	
	private void checkMinimumDelayMode(Map exMap)
	{
		
		// Nothing is published until both reference values have been received.
		if(refOrigin_val == -1 || refOrigin_used == -1)
			return;
		
		// Minimum delay mode is on when the origin is 3, or when the origin is 0 and the used
		// reference is 4.
		boolean isEnabled = refOrigin_val == 3 || 
		(refOrigin_val == 0 && refOrigin_used == 4);
		changeParameterInfo(exMap, "vMinDelayMode_INFO", isEnabled, null);
			
	}
	
	private boolean checkTimingValue(Map exMap)
	{
		
		// Nothing is published until the deglitcher, the reference state and the timing bytes are
		// all known.
		if(deglitcher == -1 || refOK == -1
||		timingBytes == null)
			return false;
		
		String val = null;
		
		
		// A null value here clears the displayed timing below. Timing bytes whose length is not 8
		// also end up clearing it.
		if(deglitcher == 0)
			val = "Deglitcher Disabled";
		else if(deglitcher == 1 && refOK != 1)
			val = null;
		
		else if(timingBytes != null && timingBytes.length == 8 )
		{
			
			if(in1Status == 0)
				val = "No Carrier";
			else
			{
				// The first 4 bytes are a line count. The last 4 are the raw bits of a float pixel
				// value.
				byte [] lines = new byte[4];
				byte [] pixels = new byte[4];
				System.arraycopy(timingBytes, 0, lines, 0, 4);
				System.arraycopy(timingBytes, 4, pixels, 0, 4);
				
				StringBuffer sb = new StringBuffer();
				
				int l = get4BytesVal(lines);
				int p = get4BytesVal(pixels);
				float f = Float.intBitsToFloat(p);
				
				sb.append(l);
				// -1, 0 and 1 take the singular. For example, 2 lines gives "2 lines ".
				if(Math.abs(l) > 1)
					sb.append(" lines ");
				else
					sb.append(" line ");

				sb.append(decimalTimingFormat.format(f))
				.append(" ")
				.append(LEX.GenericUnits[2]);
				
				val = sb.toString();
			}
			
		}
		
		if(val!= null)
		{
			// The parameter is sent only when the text changes. A change to null is sent once, as
			// a cleared value.
			if(timingValue != null && !val.equals(timingValue) || timingValue == null)
			{
				timingValue = val;	
				exMap.put("dTimingValue", new MTParameter(timingValue,1,true,1));
				return true;
			}
		}
		else if (timingValue != null)
		{
			timingValue = null;
			exMap.put("dTimingValue", new MTParameter(timingValue,1,true,1));
			return true;
			
		}
			
		return false;
	}
	private void cancelAudioOption(String defKey, Object val)
	{
		byte[] _msg = new byte[7];

		_msg[0] = 0x01;
		_msg[1] = 0x08;
		_msg[2] = 0x00;
		_msg[3] = 0x00;
		_msg[4] = 0x00;
		_msg[5] = 0x00;
		_msg[6] = 0x00;

		setCommand(264, _msg, "dAudOptionKeys", false);
	}
	
	private boolean isLoaded;
	
	/**
	 * The argument is ignored. The result is isLoaded reported as 1 or 0.
	 */
	private Object getLoad_V(Object val)
	{
		Integer val2;
		
		if(isLoaded)
			val2 = new Integer(1);
		else
			val2 = new Integer(0);
		
			return new MTParameter(val2, 1, true, 2);
	}
	
	private void waitAndSendNo(String cmd)
	{
		try{
			synchronized(syncWait)
			{
				// Waits up to one second, or less if syncWait is notified, before the loaded state
				// is published.
				syncWait.wait(1000);
			}
			
			synchronized(ServiceStateTable)
			{
				if(ServiceStateTable.get(cmd)!= null)
				       ServiceStateTable.remove(cmd);
			       ServiceStateTable.put(cmd, getLoad_V(null));
			}
			
			notifyProxyListeners();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void checkAudioOption(Map exMap)
	{
		// Mix controls are enabled when the audio option is 1 or the card system is above 0.
		boolean aes_opt = aud_option == 1;
		
		boolean mix_opt = aud_option == 1 || 
		cardSystem > 0 ;

		int i;
		// 16 audio channels each carry level, mute, phase, coarse and fine delay, and the
		// no-signal settings.
		for(i = 0; i < 16; i++)
		{
			
			changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[i], mix_opt,null);
			changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[i], mix_opt,null);
			changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[i], mix_opt,null);
			changeParameterInfo(exMap, AUDIO_DLY_C_KEYS_I[i], mix_opt,null);
			changeParameterInfo(exMap, AUDIO_DLY_F_KEYS_I[i], mix_opt,null);
			changeParameterInfo(exMap,AUD_NO_SIGNAL_THRESHOLDS_INFO[i],mix_opt, null);
			changeParameterInfo(exMap,AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i], mix_opt, null);
			
		}
		
		for(i = 0; i < 8; i++)
			changeParameterInfo(exMap, AUDIO_LOCK_KEYS_I[i], mix_opt,null);
		
		{
			changeParameterInfo(exMap, "dDnMixMode_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixLvl_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixCenter_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixSurround_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixLFE_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixNormLevel_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixInLeft_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixInRight_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixInCenter_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixInLFE_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixInLs_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixInRs_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixOutCH_INFO", mix_opt,null);
			
			changeParameterInfo(exMap, "aIODemux_INFO", mix_opt,null);
		}
		
		// Every one of the 24 mix entries is updated after the option changes.
		for(i = 0; i < 24; i++)
			updateMixDependents(i,exMap);
		
	}

	private boolean _0062(byte [] tmpBuf,HashMap exMap)
	{
		// full configuration: marker byte followed by one level per alarm
		if(tmpBuf.length >= 28 &&  tmpBuf[0] == -1)
		{
			// These two levels are masked to two bits. The others go through checkRange with 0 to
			// 3.
			alarmBytes[13] = (byte)(tmpBuf[1] & 0x3);
			alarmBytes[10] = (byte)(tmpBuf[2] & 0x3);
			alarmBytes[9] = (byte)checkRange((int)tmpBuf[3],0,3);
			alarmBytes[11] = (byte)checkRange((int)tmpBuf[4],0,3);
			
			int i = 0;
			
			for( i = 0; i < 4; i++)
				alarmBytes[15 + i] = (byte)checkRange((int)tmpBuf[5+i],0,3);
			
			for(i = 0; i < 16; i++)
				alarmBytes[19 + i] = (byte)checkRange((int)tmpBuf[9+i],0,3);
		
			alarmBytes[12] = (byte)checkRange((int)tmpBuf[25],0,3);
			alarmBytes[8] = (byte)checkRange((int)tmpBuf[26],0,3);
			alarmBytes[14] = (byte)checkRange((int)tmpBuf[27],0,3);
			
			
			
			// The shared command list is cleared so that only this message's changes are sent.
			alarmCommandList.clear();
			
			
			processAlarmConfig(13, tmpBuf[1],alarmCommandList);
			processAlarmConfig(10, tmpBuf[2],alarmCommandList);
			processAlarmConfig(9, tmpBuf[3],alarmCommandList);
			processAlarmConfig(11, tmpBuf[4],alarmCommandList);
		
			
			for( i = 0; i < 4; i++)
		         processAlarmConfig(15+i,tmpBuf[5+i],alarmCommandList);
			
			for( i = 0; i < 16; i++)
		         processAlarmConfig(19+i,tmpBuf[9+i],alarmCommandList);
			
			
			processAlarmConfig(12, tmpBuf[25],alarmCommandList);
			processAlarmConfig(8, tmpBuf[26],alarmCommandList);
	        processAlarmConfig(14, tmpBuf[27],alarmCommandList);
			
			refreshAudioStatus(exMap);
	        
			
	        // Changes are forwarded only after all data is ready. The state table is emptied once
	        // listeners have been notified.
	        if(allDataReady && alarmCommandList.size() > 0)
			{
				synchronized(ServiceStateTable){
					ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
				}

				notifyProxyListeners();
				ServiceStateTable.clear();

			}
	        
			return true;
		}
		// single alarm update: card alarm index and level
		else if(tmpBuf.length == 2 && tmpBuf[0] <= 26)
		{
			int arg0 =  tmpBuf[0];
			
			 alarmCommandList.clear();
		
			byte arg1 = (byte)checkRange(tmpBuf[1],0,3);
			 
			 switch(arg0)
			 {
			 case 0: 
			 	alarmBytes[13] = arg1;
			 	processAlarmConfig(13,arg1,alarmCommandList);
			 	break;
			 	
			 case 1: 
			 		alarmBytes[10] = arg1;
			 		processAlarmConfig(10,arg1,alarmCommandList);
			 		break;
			 		
			 case 2:
			 	alarmBytes[9] = arg1;
			 	processAlarmConfig(9,arg1,alarmCommandList);
			 	break;
			 		
			 case 3: 
			 	alarmBytes[11] = arg1;
			 	processAlarmConfig(11,arg1,alarmCommandList);
			 	break;

			 case 4: 
			 case 5: 
			 case 6:		
			 case 7:
			 	// Card indexes 4 to 7 map to alarms 15 to 18. For example, 6 maps to 17.
			 	alarmBytes[15 + (int)(arg0 - 4)] = arg1;
			 	processAlarmConfig(15 + (int)(arg0 - 4),arg1,alarmCommandList);
			 	break;
			 case 8:
			 case 9:
			 case 10:
			 case 11:
			 case 12:
			 case 13:
			 case 14:
			 case 15:
			 case 16:
			 case 17:
			 case 18:
			 case 19:
			 case 20:
			 case 21:
			 case 22:
			 case 23:
			 	// Card indexes 8 to 23 map to alarms 19 to 34. For example, 23 maps to 34.
			 	alarmBytes[19 + (int)(arg0 - 8)] = arg1;
			 	processAlarmConfig(19 + (int)(arg0 - 8),arg1,alarmCommandList);
			 	break;
			 case 24: 
			 	alarmBytes[12] = arg1;
			 	processAlarmConfig(12,arg1,alarmCommandList);
			 	break;
			 case 25: 
			 	alarmBytes[8] = arg1;
			 	processAlarmConfig(8,arg1,alarmCommandList);
			 	break;
			 case 26: 
			 	alarmBytes[14] = arg1;
			 	processAlarmConfig(14,arg1,alarmCommandList);
			 	break;
			 	
			 }
			 
			 refreshAudioStatus(exMap);
		        
			 
		        if(allDataReady && alarmCommandList.size() > 0)
				{
					synchronized(ServiceStateTable){
						ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
					}

					notifyProxyListeners();
					ServiceStateTable.clear();

				}
			 
			return true;
		}
		else
			return false;
			
	}
	

	public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
		// The level is converted to the card's own scale before it is sent.
		level = MTDensiteService.getCardValFromGSMAlamLevel(level);
		setLedLevel(alarm, level);

	}

	public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean isEnabled)
	{

		// Disabling the LED sends level 0. The stored level is left unchanged.
		byte level = isEnabled ?
					MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) :
					(byte) 0;
		setLedLevel(alarm, level);
	}
	
	private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level)
	{

		
		// Alarm keys with no card index send nothing.
		Integer index = (Integer)mapAccessIndxAlarm.get(alarm.getKey());
		
		// LED control message: 0x00 0x63, card alarm index, LED level
		
		if(index != null)
		{
			byte[] _b = new byte[4];
			
			_b[0] = 0x00;
			_b[1] = 0x63;
			_b[2] = (byte)(index.intValue());
			_b[3] = level;
			setCommand(99, _b, alarm.getKey(),false);
			
		}
	}

	/**
	 * Card alarm index for each key. It must stay in step with the byte order in _0062 and its
	 * switch cases.
	 */
	static void initMapAccessIndxAlarm()
	{
		// card alarm index for each alarm key
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[13], new Integer(0));
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[10], new Integer(1));		
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[9], new Integer(2));
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[11], new Integer(3));
		
		for(int i = 0; i < 4; i++)
			mapAccessIndxAlarm.put(ALARM_KEYS_FRS[15 + i], new Integer(4 + i));
		
		for(int i = 0; i < 16; i++)
			mapAccessIndxAlarm.put(ALARM_KEYS_FRS[19 + i], new Integer(8 + i));
		
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[12], new Integer(24));
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[8], new Integer(25));
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[14], new Integer(26));
	}

}
