package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1801_0098Interface;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MTDensiteService_98
			extends MTDensiteCardService2
			implements NameDropperKeys, FRS1801_0098Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener {
	
	private static MTChoice[] onOffChoice;
	
	private boolean isLoaded;
	private Object syncWait = new Object();
	
	private int cardSystem = -1;
	private int aud_option = -1;
	private int[] nPcmStatus = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	private int in1Status = -1;
	private int deglitcher = -1;
	private int refOrigin_val = -1;
	private int refOrigin_used = -1;
	
	private DensiteGPISupportedAlarm alarms[];
	private int[] alarmsVals = new int[51];
	
	private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];
	
	private int refOK = -1;
	
	private static DecimalFormat decimalTimingFormat = (DecimalFormat) NumberFormat.getInstance();
	private String timingValue = ""; 
	private byte[] timingBytes;
	
	private int mAudioLaggingRange;
	private int mAudioLeadingRange;
	private boolean nameDropperSupported;
	protected OverallStatusSupportedAlarm logID_NameDropper;
	protected OverallStatusSupportedAlarm[] logID_GPIStatus;
	
	private void lipSyncParamInfos(HashMap param) {
		// One two-entry status array is shared by the presence indicators of all 16 channels and
		// the video indicator.
		MTStatus[] status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[19],null,-1);
		status[1] = new MTStatus(LEX.GenericKeys[18],null,1);
		for(int i=0; i<16; i++) {
			MTStatusInfo stInfo = new MTStatusInfo();
			stInfo.name = "CH"+(i+1);
			stInfo.status = status;
			param.put("aLipSyncPres-"+i+"_INFO",
					new MTParameter(stInfo,23,true,1));
			MTParamInfo stringInfo = new MTParamInfo("CH"+(i+1));
			param.put("aLipSyncDelayIn-"+i+"_INFO",
					new MTParameter(stringInfo,24,true,1));	
			stringInfo = new MTParamInfo("CH"+(i+1));
			param.put("aLipSyncDelayOut-"+i+"_INFO",
					new MTParameter(stringInfo,24,true,1));	
			MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = "Align";
			chInfo.choices = onOffChoice;
			param.put("aAutoAlign-"+i+"_INFO",
					new MTParameter(chInfo,22,true,2));
			// Each channel's auto-align starts at choice 0.
			param.put("aAutoAlign-"+i,new MTParameter(new Integer(0),1,true,2));
		}
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Align All";
		chInfo.choices = onOffChoice;
		param.put("aAutoAlignAll_INFO",
				new MTParameter(chInfo,22,true,2));
		param.put("aAutoAlignAll",new MTParameter(new Integer(0),1,true,2));

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Video";
		stInfo.status = status;
		param.put("aVideoPresence_INFO",
				new MTParameter(stInfo,23,true,1));
		MTSliderInfo slInfo = new MTSliderInfo("Audio Lagging", 0.0, 185.0, 1.0, 20, 45.0, LEX.GenericUnits[1]);
		param.put("aAutoLagging_INFO",
				new MTParameter(slInfo,21,true,1));	
		// The value is stored as an offset from the slider minimum. Since that minimum is 0, the
		// range passes through unchanged.
		param.put("aAutoLagging",new MTParameter(new Integer(mAudioLaggingRange-0),1,true,1));
		slInfo = new MTSliderInfo("Audio Leading", -90.0, 0.0, 1.0, 20, -15.0, LEX.GenericUnits[1]);
		param.put("aAutoLeading_INFO",
				new MTParameter(slInfo,21,true,1));	
		// The slider runs from -90 to 0, but the value is stored as an offset from -90, so a
		// leading range of -15 is sent as 75.
		param.put("aAutoLeading",new MTParameter(new Integer(mAudioLeadingRange-(-90)),1,true,1));
		chInfo = new MTChoiceInfo();
		chInfo.name = "Lip-Sync Enable";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19],LEX.GenericKeys_RCP[19],true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[18],LEX.GenericKeys_RCP[18],true);
		param.put("aLipSyncEnable_INFO",
					new MTParameter(chInfo,22,true,2));			
	}


	private void getJPEGHeader() {
		// The two bytes repeat the command number 0x1003.
		byte[] msg = new byte[2];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x03;
		setCommand(0x1003, msg,"GET_HEADER",false);
	}

	private void initAlarms() {
		String device = "FRS-1801";
		// Only slots 0 and 7 to 34 are filled below. The other slots stay null, so checkAlarm and
		// processAlarmConfig must only be given those indexes.
		alarms = new DensiteGPISupportedAlarm[51];
		// -10 never equals a normalised 0 or 1, so the first report of every alarm is always
		// dispatched.
		for(int i=0; i<alarmsVals.length; i++)
			alarmsVals[i] = -10;
		alarms[0] = ServiceAlarmHandler.createGPIAlarm_Critical("dHardwareFailure","Hardware Failure", device, mapAccessAlarms);
		for(int i=7; i<12; i++)
			alarms[i] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[i],ALARM_STR_FRS[i], device, mapAccessAlarms);		
		alarms[12] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[12],ALARM_STR_FRS[12], device, mapAccessAlarms);
		alarms[13] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[13],ALARM_STR_FRS[13], device, mapAccessAlarms);
		alarms[14] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[14],ALARM_STR_FRS[14], device, mapAccessAlarms);
	
		for(int i=15; i<35; i++) {
			alarms[i] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[i],ALARM_STR_FRS[i], device, mapAccessAlarms);
		}
		
		logID_AudGrp[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[0], LEX.GenericLogTitles[18], device, mapAccessAlarms);
		logID_AudGrp[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[1], LEX.GenericLogTitles[19], device, mapAccessAlarms);
		logID_AudGrp[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[2], LEX.GenericLogTitles[20], device, mapAccessAlarms);
		logID_AudGrp[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[3], LEX.GenericLogTitles[21], device, mapAccessAlarms);
				
		// The root group is built after every alarm above exists, because the leaves are attached
		// to it by reference.
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",device,true);
		// add input signal status
		ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN",LEX.GenericAlarmGroupNames[9]);
		alarmGrp.addAlarmGroup(grpIn);
		grpIn.addLeafAlarm(alarms[13]);
		grpIn.addLeafAlarm(alarms[14]);
		// add a reference group
		ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF",LEX.GenericAlarmGroupNames[1]);
		alarmGrp.addAlarmGroup(grpRef);
		grpRef.addLeafAlarm(alarms[9]);
		grpRef.addLeafAlarm(alarms[10]);
		// add audio group with its AES Presence group
		ServiceAlarmGroup grpAudio = new ServiceAlarmGroup("GRP_AUDIO",LEX.GenericAlarmGroupNames[6]);
		alarmGrp.addAlarmGroup(grpAudio);
		ServiceAlarmGroup grpAudiAESPres = new ServiceAlarmGroup("GRP_AES_PRESENCE","AES Presence");
		grpAudio.addAlarmGroup(grpAudiAESPres);
		for(int i=15; i<19; i++) {
			grpAudiAESPres.addLeafAlarm(alarms[i]);
		}
		// add audio processing group
		ServiceAlarmGroup grpAudioProc = new ServiceAlarmGroup("GRP_AUDIO_PROC",LEX.GenericAlarmGroupNames[28]);
		grpAudio.addAlarmGroup(grpAudioProc);
		// groups presence
		ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE","Group Presence");
		grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
		for(int i=0; i<4; i++)
			grpAudioProcGrpPres.addLeafAlarm(logID_AudGrp[i]);
		// silence detect
		ServiceAlarmGroup grpAudioProcSilDet = new ServiceAlarmGroup("GRP_SILENCE_DETECT","Silence Detect");
		grpAudioProc.addAlarmGroup(grpAudioProcSilDet);
		for(int i=19; i<35; i++)
			grpAudioProcSilDet.addLeafAlarm(alarms[i]);
		// remaining top level alarms
		alarmGrp.addLeafAlarm(alarms[7]);
		alarmGrp.addLeafAlarm(alarms[8]);
		alarmGrp.addLeafAlarm(alarms[11]);
		alarmGrp.addLeafAlarm(alarms[12]);
		
		alarms[7].setLEDLevelLocked(true);
		alarms[7].setLEDEnabled(true);
		alarms[7].setLEDLevel((byte)30);
		alarms[0].setLEDLevelLocked(true);
		alarms[0].setLEDEnabled(true);
		alarms[0].setLEDLevel((byte)30);
		alarmGrp.addLeafAlarm(alarms[0]);
		buildToleranceAlarms(device);
		// This must run after alarmGrp is created, since addSpecificAlarms adds its leaves to that
		// group.
		if(nameDropperSupported) {
			addSpecificAlarms(device);
		}
		// The card LED alarm is created and attached last, then registered by key alongside the
		// others.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		parameters.put("dServiceAlarmGroup",alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
	}
	
	protected void addSpecificAlarms(String device) {
		logID_GPIStatus = new OverallStatusSupportedAlarm[2];
		logID_NameDropper = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dNameDropInsertion","Namedropper insertio", device, mapAccessAlarms);
		logID_GPIStatus[0] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(NAMEDROP_GPI[0],"GPI 1 Status ", device, mapAccessAlarms);
		logID_GPIStatus[1] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dNameDropGPI2","GPI 2 Status", device, mapAccessAlarms);
		alarmGrp.addLeafAlarm(logID_NameDropper);
		alarmGrp.addLeafAlarm(logID_GPIStatus[0]);
		alarmGrp.addLeafAlarm(logID_GPIStatus[1]);		
	}
	
	
	private boolean processAlarmConfig(int idx, byte val,List list) {			
		// Only the low two bits of the config byte are passed on.
		return checkAlarmConfig(alarms[idx], (val & 0x03), list); 
	}

	private boolean processAlarmConfig(int idx, byte val, List list, boolean b) {
		return checkAlarmConfig(alarms[idx], (val & 0x03), list, b); 
	}
	
	private boolean _1125(byte[] statusBytes, Map exMap) {
		// boolean for updating audio alarms
		boolean ckeckAllAudio = false;
		checkAlarm(7,(statusBytes[0] & 1));
		// A change on alarm 8 is what triggers the full audio status refresh at the end of this
		// method.
		ckeckAllAudio = checkAlarm(8,(statusBytes[0] >> 1) & 1);
		// reference alarms
		checkAlarm(9,(statusBytes[0] >> 2) & 1);
		checkAlarm(10,(statusBytes[0] >> 3) & 1);
		// in0 and in1 status
		processInputsStatus(exMap);
		checkAlarm(11,(statusBytes[0] >> 4) & 1);
		checkAlarm(12,(statusBytes[0] >> 5) & 1);
		// check reference
		checkReference(exMap);
		// refresh audio
		if(ckeckAllAudio)
			refreshAudioStatus(exMap);
		return true;
	}
	
	private boolean _1127(byte[] statusBytes,Map exMap) {
		int val = 0;
		// no hardware error bits set
		if(statusBytes[0]==0 && (statusBytes[1]&0xfc)==0) {
			// Check the fans
			if((statusBytes[1] & 0x01)==0x01) {
				sendDashboardStatus(3,0, "Cooling Fan #1 Error", "dHardwareFailure_INFO",exMap,null);
			}	
			else {
				sendDashboardStatus(1,0, "Hardware OK", "dHardwareFailure_INFO",exMap,null);
			}
		}
		// show actual hardware status
		else {
			// Each byte is padded to two hex digits, so bytes 0x05 and 0xA0 are shown as "05A0".
			String m0 = Integer.toHexString(statusBytes[0] & 0xff);
			if(m0.length()==1)
				m0 = "0"+m0;
			String m1 = Integer.toHexString(statusBytes[1] & 0xff);
			if(m1.length()==1)
				m1 = "0"+m1;
			// add the number
			m0 += m1;
			sendDashboardStatus(3,0, "Critical Hardware Failure ( "+m0.toUpperCase()+" )", "dHardwareFailure_INFO",exMap,null);
			// always set as critical alarm
			val = 4; 
		}
		// check on bytes
		if(val == 0 && statusBytes[0]!=0)
			val=4;
	
		// Collapses the severity to the 0/1 form kept in alarmsVals, so dispatch happens only when
		// the state flips.
		val = val==0?0:1;
		// handle updated alarm
		if(alarmsVals[0] != val) {
			alarmsVals[0] = val;
			dispatchAlarm(alarms[0], val);
		}
		return true;
	}
	
	/**
	 * Reduces any non-zero bit to 1 and dispatches only on a change. The return value tells
	 * callers whether the alarm flipped.
	 */
	private boolean checkAlarm(int idx, int val) {
		val = val==0?0:1;
		if(alarmsVals[idx] != val) {
			alarmsVals[idx] = val;
			dispatchAlarm(alarms[idx], val);
			return true;
		}
		return false;
	}

	private static int get4BytesVal(byte[] data) {
		// Big-endian assembly. Masking each byte with 0xff stops sign extension, so
		// {0x00,0x00,0x01,0x2C} gives 300 rather than a negative mix.
		return (((data[0] & 0xff) << 24) | ((data[1] & 0xff) << 16) | ((data[2] & 0xff) << 8) | (data[3] & 0xff));
	}

	private void checkMinimumDelayMode(Map exMap) {
		// Nothing is changed until both the requested and the used reference origin have been
		// reported.
		if(refOrigin_val == -1 || refOrigin_used == -1 )
			return; 
		boolean isEnabled = false;
		// Origin 3 always enables minimum delay mode. Origin 0 enables it only when the origin in
		// use is 4, and every other value disables it.
		if(refOrigin_val == 3)
			isEnabled = true;
		else if(refOrigin_val == 0)
			isEnabled = refOrigin_used==4;
			
		changeParameterInfo(exMap,"vMinDelayMode_INFO",isEnabled, null);
	}
	
	/**
	 * return true if update required
	 */
	private boolean checkTimingValue(Map exMap) {
		// composing
		if(deglitcher == -1 || refOK == -1 || timingBytes == null)
			return false;
		// A null result clears the displayed timing. This happens while the deglitcher is on
		// without a good reference, or when the timing block is not exactly 8 bytes.
		String val = null;
		if(deglitcher==0)
			val = "Deglitcher Disabled";
		else if(deglitcher==1 && refOK!=1)
			val = null;
		else if(timingBytes != null && timingBytes.length == 8) {
			if(in1Status==0)
				val = "No Carrier";
			else {
				byte[] lines = new byte[4];
				byte[] pixels = new byte[4];
				System.arraycopy(timingBytes,0,lines,0,4);
				System.arraycopy(timingBytes,4,pixels,0,4);
				StringBuffer sb = new StringBuffer();
				int l = get4BytesVal(lines);
				int p = get4BytesVal(pixels);
				// The last four timing bytes hold the raw bit pattern of a float, not an integer
				// count.
				float f = Float.intBitsToFloat(p);
				sb.append(l);
				// Only magnitudes above 1 get the plural, so 0, 1 and -1 are all shown as "line".
				if(Math.abs(l) > 1)
					sb.append(" lines ");
				else
					sb.append(" line ");
				sb.append(decimalTimingFormat.format(f));
				sb.append(" ");
				sb.append(LEX.GenericUnits[2]);
				val = sb.toString();
			}
		}
		// now let update
		if(val!=null) {
			// A new MTParameter is published only when the text changes. A previously cleared
			// value counts as a change.
			if( (timingValue!=null&& !val.equals(timingValue)) || timingValue==null) {
				timingValue = val;
				exMap.put("dTimingValue",new MTParameter(timingValue,1,true,1));
				return true;
			}
		}
		else {
			// Clearing is sent once. Later null results leave exMap untouched and return false.
			if(timingValue!=null) {
				timingValue = null;
				exMap.put("dTimingValue",new MTParameter(timingValue,1,true,1));
				return true;
			}			
		}
		return false;
	}
	
	private void cancelOption(String key,int opt,Object val) {
		// Bytes 0 and 1 repeat the command number 264 (0x0108). The option goes in byte 2 and the
		// remaining bytes are zero.
		byte[] msg = new byte[7];
		msg[0] = 0x01;
		msg[1] = 0x08;
		msg[2] = (byte)opt;
		msg[3] = 0x00;
		msg[4] = 0x00;
		msg[5] = 0x00;
		msg[6] = 0x00;
		setCommand(264, msg,key,false);
	}
	
	private Object getLoad_V(Object param) {
			Integer val = null;
			if(isLoaded)
				val = new Integer(1);
			else
				val = new Integer(0);
			return new MTParameter(val,
			                       1,
			                       true,
			                       2);
			}
	
	private void waitAndSendNo(String key) {
		try {
			// Waits at most one second and wakes early if syncWait is notified. After that the
			// current load flag is published whatever the outcome.
			synchronized(syncWait) {
				syncWait.wait(1000);
			}
			// The state entry is replaced under the table lock so listeners never see a partially
			// updated entry.
			synchronized(ServiceStateTable) {
				if(ServiceStateTable.get(key)!=null) {
					ServiceStateTable.remove(key);
				}
				ServiceStateTable.put(key,getLoad_V(null));
			}
			notifyProxyListeners();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void checkAudioOption(Map exMap) {
		// Check for AES Cfg
		boolean aes_opt = (aud_option==1);
		// Mix controls are enabled by audio option 1 or any positive card system. Per-channel
		// level, mute and phase also need that channel's PCM status to be 0, so the initial -1
		// keeps them disabled until a status arrives.
		boolean mix_opt = aud_option==1 || cardSystem>0;
		boolean mix_pcm = mix_opt;
		for(int i=0; i<16; i++) {
			mix_pcm = mix_opt && nPcmStatus[i]==0;
			changeParameterInfo(exMap,"aLevelCH-"+i+"_INFO",mix_pcm, null);
			changeParameterInfo(exMap,"aMuteCH-"+i+"_INFO",mix_pcm, null);
			changeParameterInfo(exMap,"aPhaseCH-"+i+"_INFO",mix_pcm, null);
			changeParameterInfo(exMap,"aFixDlyCoarseCH-"+i+"_INFO",mix_opt, null);
			changeParameterInfo(exMap,"aFixDlyFineCH-"+i+"_INFO",mix_opt, null);
			changeParameterInfo(exMap,"aNoSignalThresholdCH-"+i+"_INFO",mix_opt, null);
			changeParameterInfo(exMap,"aNSAlarmDelayCH-"+i+"_INFO",mix_opt, null);
		}
		for(int i=0; i<8; i++) {
			changeParameterInfo(exMap,"aLockType-"+i+"_INFO",mix_opt, null);
		}
		changeParameterInfo(exMap,"dDnMixMode_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixLvl_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixCenter_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixSurround_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixLFE_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixNormLevel_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixInLeft_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixInRight_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixInCenter_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixInLFE_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixInLs_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixInRs_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixOutCH_INFO",mix_opt, null);
		changeParameterInfo(exMap,"aIODemux_INFO",mix_opt, null);
		for(int i=0; i<24; i++) {
			updateMixDependents(i, exMap);
		}
	}
	
}
