package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.AGCClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDownmixClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDynamicProcClass;
import com.briberia.icontrol.densite.services.commonparams.AudioProcClass;
import com.briberia.icontrol.densite.services.commonparams.DSP700Class;
import com.briberia.icontrol.densite.services.commonparams.DolbyD_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyDecoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyE_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.commonparams.LoudnessParamClass;
import com.briberia.icontrol.densite.services.commonparams.MetadataGeneratorClass;
import com.briberia.icontrol.densite.services.commonparams.MixerParamClass;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass;
import com.briberia.icontrol.densite.services.commonparams.VideoTimingClass;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class MTDensiteService_3981 extends MTDensiteCardService2 implements XVP1801_0073Interface,XVP3901_0102Interface,
		GenericParamClassOwner,VideoTimingClass.VideoTimingClassOwner,AudioProcClass.AudioProcClassOwner,MixerParamClass.MixerParamClassOwner,
		AudioDownmixClass.AudioDownmixClassOwner,MetadataGeneratorClass.MetadataGeneratorClassOwner,DolbyDecoderClass.DolbyDecoderClassOwner,
		DolbyE_EncoderClass.DolbyE_EncoderClassOwner,DolbyD_EncoderClass.DolbyD_EncoderClassOwner,DSP700Class.DSP700ClassOwner,AGCClass.AGCClassOwner,
		AudioDynamicProcClass.AudioDynamicProcClassOwner,MTRawDataProducer,ThumbnailClass.ThumbnailClassOwner,RALMClass.RALMClassOwner,
		VideoMetadataClass.VideoMetadataClassOwner,LoudnessParamClass.LoudnessParamClassOwner{

	protected AudioProcClass audioProcClass; 
	protected int[] alarmsVals;
	private OverallStatusSupportedAlarm
		logID_a1Presence, logID_a2Presence, logID_CardSystem;
	private StatusLogAlarm
		csTextAlarm, formatTextAlarm;
	private StatusLogAlarm refTextAlarm;
	private StatusLogAlarm currentPresetTextAlarm;
	
	private OverallStatusSupportedAlarm logID_AudGrp[]=new OverallStatusSupportedAlarm[4];
	protected VideoMetadataClass vidMDClass;
	private StatusLogAlarm hardwareFailureTextAlarm;
	protected boolean abusSupported=true;
    private static HashMap mapAccessIndxAlarm;

    protected byte[] alarmBytes;

	protected DensiteGPISupportedAlarm[] alarms;
	
    /**
     * audioProcClass and vidMDClass must already be set, and abusSupported decided, before this
     * runs.
     */
    protected void initAlarms(String device){
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",device,true);
		// The audio processor registers its own alarms in mapAccessAlarms here, before the card
		// alarms are created.
		audioProcClass.iniAlarms(device,mapAccessAlarms);
		alarms=new DensiteGPISupportedAlarm[16];
		alarms[0] = ServiceAlarmHandler.createGPIAlarm("dHardwareFailure",
			"Hardware Failure",device,mapAccessAlarms);

		hardwareFailureTextAlarm = ServiceAlarmHandler.createTextAlarm("dHardwareFailureDesc","Harware Failure Description",device,mapAccessAlarms);
			
		alarms[0].setLEDLevelLocked(true);
		// alarms[i] takes list entry i+10, so alarms[1] uses entry 11; this offset must stay in
		// step with the single-alarm handler.
		for(int i=1,j=11;i<alarms.length;i++,j++){
			alarms[i] = ServiceAlarmHandler.createGPIAlarm(Common_3901StaticParameters.ALARM_LIST_KEYS [j],
				Common_3901StaticParameters.ALARM_LIST_STR [j],device,mapAccessAlarms);
		}
		alarmsVals=new int[alarms.length];
		Arrays.fill(alarmsVals,-10);
		
		alarms[1].setLEDLevelLocked(true);

		ServiceAlarmGroup grpIn=new ServiceAlarmGroup("GRP_IN",LEX.GenericAlarmGroupNames[9]);		
		grpIn.addLeafAlarm(alarms[6]);
		grpIn.addLeafAlarm(alarms[7]);
		grpIn.addLeafAlarm(alarms[2]);
		grpIn.addLeafAlarm(alarms[3]);		
	
		ServiceAlarmGroup grpAudio=new ServiceAlarmGroup("GRP_AUDIO",LEX.GenericAlarmGroupNames[6]);

		ServiceAlarmGroup grpAudioProc = new ServiceAlarmGroup("GRP_AUDIO_PROC",LEX.GenericAlarmGroupNames[28]);
		grpAudio.addAlarmGroup(grpAudioProc);

		
		logID_AudGrp [0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS [0],LEX.GenericLogTitles[18],
			device,mapAccessAlarms);
		logID_AudGrp [1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS [1],LEX.GenericLogTitles[19],
			device,mapAccessAlarms);
		logID_AudGrp [2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS [2],LEX.GenericLogTitles[20],
			device,mapAccessAlarms);
		logID_AudGrp [3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS [3],LEX.GenericLogTitles[21],
			device,mapAccessAlarms);

		ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE","Group Presence");
		grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
		for(int i=0;i<4;i++)grpAudioProcGrpPres.addLeafAlarm(logID_AudGrp [i]);

		initAesPresAlarms(grpAudio);

		ServiceAlarmGroup grpAudioProcSilDet = new ServiceAlarmGroup("GRP_SILENCE_DETECT","Silence Detect");
		grpAudioProc.addAlarmGroup(grpAudioProcSilDet);
		
		ServiceAlarm2[] sAlarms=audioProcClass.getAlarms();
		// Every audio processor alarm is placed under the silence-detect group.
		for(int i=0;i<sAlarms.length;i++)
			grpAudioProcSilDet.addLeafAlarm(sAlarms[i]);

		ServiceAlarmGroup grpCS=null;
		// The card system group exists only when abusSupported is true, so it is added to the root
		// group further down under the same test.
		if (abusSupported){
			logID_CardSystem=
				ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCardSystemStatus",LEX.GenericTitles[246],device,mapAccessAlarms);
			logID_a1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical
				("dAbusA1Pres",LEX.GenericTitles[247],device,mapAccessAlarms);
			logID_a2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical
				("dAbusA2Pres",LEX.GenericTitles[248],device,mapAccessAlarms);

			csTextAlarm = ServiceAlarmHandler.createTextAlarm("dCardSystemConfig",LEX.GenericTitles[245],device,mapAccessAlarms);
			grpCS=new ServiceAlarmGroup("GRP_CARD_SYSTEM",LEX.GenericAlarmGroupNames[5]);
			grpCS.addLeafAlarm(logID_CardSystem);
			grpCS.addLeafAlarm(logID_a1Presence);
			grpCS.addLeafAlarm(logID_a2Presence);
			grpCS.addLeafAlarm(csTextAlarm);		
		}

		formatTextAlarm = ServiceAlarmHandler.createTextAlarm("vFormatIn",LEX.GenericTitles[95],device,mapAccessAlarms);
		grpIn.addLeafAlarm(formatTextAlarm);


		refTextAlarm = ServiceAlarmHandler.createTextAlarm("refUsed",LEX.GenericTitles[30],device,mapAccessAlarms);
		grpIn.addLeafAlarm(refTextAlarm);
				
		alarmGrp.addAlarmGroup(grpIn);
		
		// Must use the same test as the block that builds grpCS, since grpCS is null otherwise.
		if (abusSupported) alarmGrp.addAlarmGroup(grpCS);
		alarmGrp.addAlarmGroup(grpAudio);
		vidMDClass.initAlarms(alarmGrp,device,mapAccessAlarms);				
		alarmGrp.addLeafAlarm(alarms[1]);
		alarmGrp.addLeafAlarm(alarms[0]);
		alarmGrp.addLeafAlarm(hardwareFailureTextAlarm);
		alarmGrp.addLeafAlarm(alarms[4]);
		alarmGrp.addLeafAlarm(alarms[5]);

		currentPresetTextAlarm = ServiceAlarmHandler.createTextAlarm("dCurrentPreset","Current Preset",device,mapAccessAlarms);
		alarmGrp.addLeafAlarm(currentPresetTextAlarm);
		
		alarmGrp.addLeafAlarm(cardLedAlarm=ServiceAlarmHandler.createLedStatusAlarm(device));

		// The root alarm group is published as a parameter under the same key it was created with.
		parameters.put("dServiceAlarmGroup",alarmGrp);
		// The LED status alarm is created while it is added to the group, so its key is only
		// available to register at this point.
		mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
	}

	/**
	 * Empty by default; subclasses override it to add AES presence alarms under the audio group.
	 */
	protected void initAesPresAlarms(ServiceAlarmGroup grpAudio){}


	private boolean _112C(byte[] m, Map exMap){ //All alarms
		// A full alarm block needs at least 59 bytes, offsets 0 to 58; a shorter message changes
		// nothing and returns false.
		if (m.length>=59) {
			// The received array itself is kept, not a copy, so single-alarm updates and this
			// handler share the same bytes.
			alarmBytes=m;
			alarmCommandList.clear();
			processAlarmConfig(alarms[0],m[0],alarmCommandList);
			processAlarmConfig(alarms[1],m[11],alarmCommandList);
			processAlarmConfig(alarms[2],m[12],alarmCommandList);
			processAlarmConfig(alarms[3],m[13],alarmCommandList);
			processAlarmConfig(alarms[4],m[14],alarmCommandList);
			processAlarmConfig(alarms[5],m[15],alarmCommandList);
			
			processAlarmConfig(alarms[6],m[16],alarmCommandList);
			processAlarmConfig(alarms[7],m[17],alarmCommandList);
			int i,idxAlarm;
			for(i=18,idxAlarm=8;i<16;i++,idxAlarm++){
				if (alarms[idxAlarm]==null) continue;
				processAlarmConfig(alarms[idxAlarm],m[i],alarmCommandList);
			}

			// silence detect alarm configuration bytes
			byte[] silBytes=new byte[32];
			// Bytes 26 to 57 hold one configuration byte per silence-detect alarm, and the audio
			// processor must expose at least 32 alarms.
			System.arraycopy(m, 26, silBytes, 0, 32);
			DensiteGPISupportedAlarm[] sAlarms=audioProcClass.getAlarms();

			for(i=0;i<silBytes.length;i++)
				processAlarmConfig(sAlarms[i],silBytes[i], alarmCommandList);

			// LED levels are gathered in a separate map and pushed into ServiceStateTable in one
			// step under its lock.
			Map map = new HashMap();
			for(i=0;i<silBytes.length;i++)
				audioProcClass.setAlarmLedLevel(i,silBytes[i], map);
			if(map.size()>0) {
				synchronized (ServiceStateTable){
					ServiceStateTable.putAll(map);
				}
			}
			

			// Until all data is ready the command list is built but not sent, and the next message
			// clears it.
			if(allDataReady){
				if(alarmCommandList.size()>0){
					synchronized (ServiceStateTable){
						ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList,ServiceStateTable);
					}
					notifyProxyListeners();
					// Clearing after notifying makes the next notification carry only entries
					// added since.
					ServiceStateTable.clear();
				}
			}
			return true;
		}


		return false;
	}
	
	private boolean _1129(byte[] m, Map exMap){ //0x29 One alarm
		// A single-alarm message is exactly two bytes, an offset from 0 to 58 and its
		// configuration value; bytes are signed, so the lower bound also rejects offsets of 128
		// and above.
		if (m.length==2&&m[0]>=0&&m[0]<=58) {
			int idxAlarm;

			// Writes into the block kept by _112C, so a full alarm block must have been received
			// before any single-alarm update.
			alarmBytes[m[0]]=m[1];
			
			alarmCommandList.clear();
			if( m[0]==0) {
				processAlarmConfig(alarms[0],m[1],alarmCommandList);
			}
			else if(m[0]> 10&& m[0]<=25){
				// Card offsets 11 to 25 map onto alarms[1] to alarms[15], the same offset the init
				// loop uses, so offset 11 gives alarms[1] and offset 25 gives alarms[15].
				idxAlarm=1+(m[0]-11);
				processAlarmConfig(idxAlarm,m[1],alarmCommandList);
			}
			else if( m[0]>25&&m[0]<=57) {
				DensiteGPISupportedAlarm[] sAlarms = audioProcClass.getAlarms();
				// Card offsets 26 to 57 are the 32 silence-detect alarms, so offset 26 gives entry
				// 0 and offset 57 gives entry 31.
				idxAlarm = (m[0]-26);
				processAlarmConfig(sAlarms[idxAlarm],m[1], alarmCommandList);
				audioProcClass.setAlarmLedLevel(idxAlarm,m[1], exMap);
			}else if(m[0]==58){
				processAlarmConfig(alarms[48],m[1],alarmCommandList);
			}

			if(allDataReady){
				if(alarmCommandList.size()>0){
					synchronized (ServiceStateTable){
						ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList,ServiceStateTable);
					}
					notifyProxyListeners();
					ServiceStateTable.clear(); 
				}
			}
			
			return true;
		}
		return false;
	}
	
	private boolean processAlarmConfig(DensiteGPISupportedAlarm alarm,byte val,List list){
		// Only the low two bits of a configuration byte carry the alarm level; the upper bits are
		// masked off, so 0x07 is read as level 3.
		return checkAlarmConfig(alarm,((int)val)&0x03,list);
	}
	
	private boolean processAlarmConfig(int idx,byte val,List list){
		return checkAlarmConfig(alarms[idx],((int)val)&0x03,list);
	}
	


    /**
     * Takes an alarm level from the GUI and sets the corresponding level on the card.
     * @param alarm
     * @param level
     */
		public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level){
			level = MTDensiteService.getCardValFromGSMAlamLevel(level);
			setLedLevel(alarm, level);
		}

		/**
		 * Sets the card led level to zero when disabled, or back to the alarm's level when enabled.
		 * @param alarm
		 * @param enabled
		 */
		public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled){
			// Disabling sends level 0 to the card; enabling re-sends the alarm's own level,
			// converted to the card value.
			byte level = enabled? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : (byte)0;
			setLedLevel(alarm, level);

		}


		/**
		 * The map is static, so every instance of this service returns the same key set.
		 */
		protected Set getAlarmSet(){
			return mapAccessIndxAlarm.keySet();
		}

	protected void setLedLevel(LEDConfigSupportedAlarm alarm,byte level){
		// Only alarms with a key in the static index map get a command; others are left unchanged
		// without error.
		Integer index= (Integer)  mapAccessIndxAlarm.get(alarm.getKey());
		if (index!=null){
			// The index is narrowed to a byte, so it is sent correctly only for values 0 to 127.
			byte xx=index.byteValue();
			byte[] msg=new byte[4];
			// 17 and 42 are 0x11 and 0x2A, the two opcode bytes of the 0x112A command sent below,
			// followed by the card alarm index and level.
			msg[0]=17;
			msg[1]=42;
			msg[2]=xx;
			msg[3]=level;
			setCommand(0x112a,msg,alarm.getKey(),false);
		}
	}
	
	protected void initHardAlarms(String device){
	}



	/**
	 * Each command starts with two opcode bytes, high then low; a third byte selects an instance,
	 * for example 0x15,0x00 is queried for indexes 0 to 31.
	 */
	protected void prepareCommonCommands(ArrayList lst){
		lst.add(createCommand(new byte[]{0x00,0x08},10));
		lst.add(createCommand(new byte[]{0x01,0x03},10));
		lst.add(createCommand(new byte[]{0x12,0x17},10));
		lst.add(createCommand(new byte[]{0x10,(byte)0xB0},10));

		lst.add(createCommand(new byte[]{0x10,0x30},10));
		lst.add(createCommand(new byte[]{0x10,0x35},10));

		lst.add(createCommand(new byte[]{0x11,0x00},10));
		lst.add(createCommand(new byte[]{0x10,0x53},10));

		lst.add(createCommand(new byte[]{0x10,0x43},10));
		lst.add(createCommand(new byte[]{0x12,0x03},10));
		lst.add(createCommand(new byte[]{0x10,(byte)0x80},10));
		lst.add(createCommand(new byte[]{0x12,0x00},10));
		lst.add(createCommand(new byte[]{0x10,(byte)0x83},10));
		lst.add(createCommand(new byte[]{0x10,(byte)0x90},10));

		lst.add(createCommand(new byte[]{0x12,(byte)0xFB},10));
		lst.add(createCommand(new byte[]{0x12,(byte)0xF0},10));
		lst.add(createCommand(new byte[]{0x12,(byte)0xF3},10));
		lst.add(createCommand(new byte[]{0x12,(byte)0xF5,0x00},10));
		lst.add(createCommand(new byte[]{0x12,(byte)0xF5,0x01},10));
		lst.add(createCommand(new byte[]{0x12,(byte)0xE8,0x00},10));
		lst.add(createCommand(new byte[]{0x12,(byte)0xE8,0x01},10));
		lst.add(createCommand(new byte[]{0x12,(byte)0xE6},10));

		lst.add(MTDensiteCardService2.createCommand(XVP3901_0102Interface.GET_LOUDNESS_ALARMS_BYTE,10));
		lst.add(MTDensiteCardService2.createCommand(XVP3901_0102Interface.GET_LOUDNESS_CONFIG_BYTE,10));
		lst.add(MTDensiteCardService2.createCommand(XVP3901_0102Interface.GET_LOUDNESS_MEASURE_BYTE,10));


		lst.add(createCommand(new byte[]{0x13,(byte)0xF0},10));
		
		lst.add(createCommand(new byte[]{0x14,0x40},10));
		lst.add(createCommand(new byte[]{0x16,0x20},10));
		lst.add(createCommand(new byte[]{0x15,0x0A},10));
		lst.add(createCommand(new byte[]{0x15,0x0C,0x00},10));
		lst.add(createCommand(new byte[]{0x15,0x0C,0x01},10));
		lst.add(createCommand(new byte[]{0x15,0x0C,0x02},10));
		lst.add(createCommand(new byte[]{0x15,0x0C,0x03},10));
		for(int i=0;i<32;i++) lst.add(createCommand(new byte[]{0x15,0x00,(byte)i},10));

		lst.add(createCommand(new byte[]{0x11,0x2F},10));
		lst.add(createCommand(new byte[]{0x10,0x56},10));
		lst.add(createCommand(new byte[]{0x11,0x2D},10));
		lst.add(createCommand(new byte[]{0x12,0x20},10));

		lst.add(createCommand(new byte[]{0x11,0x24},10));
		lst.add(createCommand(new byte[]{0x10,(byte)0xA0},10));
		
		lst.add(createCommand(new byte[]{0x11,0x26},10));
		lst.add(createCommand(new byte[]{0x10,0x4C},10));
		
		lst.add(createCommand(new byte[]{0x11,0x1C},10));
		lst.add(createCommand(new byte[]{0x10,(byte)0xA4},10));
		lst.add(createCommand(new byte[]{0x10,(byte)0xA7},10));
		lst.add(createCommand(new byte[]{0x10,0x40},10));

		lst.add(createCommand(new byte[]{0x11,0x22},10));

		lst.add(createCommand(new byte[]{0x10,0x46},10));
		lst.add(createCommand(new byte[]{0x11,0x2B},10));

		//loudness
		lst.add(createCommand(XVP3901_0102Interface.GET_LOUDNESS_ALARMS_BYTE,10));
		lst.add(createCommand(XVP3901_0102Interface.GET_LOUDNESS_CONFIG_BYTE,10));
		lst.add(createCommand(XVP3901_0102Interface.GET_LOUDNESS_MEASURE_BYTE,10));

		lst.add(createCommand(new byte[]{0x10,0x00},10));
	}



	
	/**
	 * Maps a request opcode to the opcode its reply arrives on, for example 0x112B to 0x112C,
	 * which _112C handles.
	 */
	protected int getReceptionOpcode(int opc){
		switch (opc) {
			// Most replies use the next opcode; 0x1200, 0x1203 and 0x1206 reply two higher, and
			// 0x111D replies on itself.
			case 0x0008:
				return 0x0009;
			case 0x1000:
				return 0x1001;
			case 0x1030:
				return 0x1031;
			case 0x1035:
				return 0x1036;
			case 0x1040:
				return 0x1041;
			case 0x1046:
				return 0x1047;
			case 0x104C:
				return 0x104D;
			case 0x1053:
				return 0x1054;
			case 0x1056:
				return 0x1057;
			case 0x1080:
				return 0x1081;
			case 0x1083:
				return 0x1084;
			case 0x1085:
				return 0x1086;
			case 0x1090:
				return 0x1091;
			case 0x10A0:
				return 0x10A1;
			case 0x10A4:
				return 0x10A5;
			case 0x10A7:
				return 0x10A8;
			case 0x10B0:
				return 0x10B1;
			case 0x1100:
				return 0x1101;
			case 0x111D:
				return 0x111D;
			case 0x1122:
				return 0x1123;
			case 0x1124:
				return 0x1125;
			case 0x1126:
				return 0x1127;
			case 0x112B:
				return 0x112C;
			case 0x112D:
				return 0x112E;
			case 0x112F:
				return 0x1130;
			case 0x1200:
				return 0x1202;
			case 0x1203:
				return 0x1205;
			case 0x1206:
				return 0x1208;
			case 0x1217:
				return 0x1218;
			case 0x1220:
				return 0x1221;
			case 0x12E6:
				return 0x12E7;
			case 0x12E8:
				return 0x12E9;
			case 0x12F0:
				return 0x12F1;
			case 0x12F3:
				return 0x12F4;
			case 0x12F5:
				return 0x12F6;
			case 0x12FB:
				return 0x12FC;
			case 0x13F0:
				return 0x13F1;
			case 0x1440:
				return 0x1441;
			case 0x1500:
				return 0x1501;
			case 0x150A:
				return 0x150B;
			case 0x1620:
				return 0x1621;
			case 0x1750:
				return 0x1751;
		}
		// Any opcode not listed has no known reply and gives -1.
		return -1;
	}

}
