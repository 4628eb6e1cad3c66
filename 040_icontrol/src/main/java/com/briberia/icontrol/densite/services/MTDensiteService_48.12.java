package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Iterator;

public class MTDensiteService_48 extends MTDensiteCardService2 implements FRS1101_0048Interface, RGBGenericProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer, LightCCParserAlarmListener, XDSListener {

	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass blackParameter;

	protected RGBGenericProcampClass rgbSupport;
    
    private int scopeOption_val=-1;
    
	protected DensiteGPISupportedAlarm logID_NoSignal;
	protected DensiteGPISupportedAlarm logID_RefMismatch;
	protected DensiteGPISupportedAlarm logID_NoRef;
	protected DensiteGPISupportedAlarm logID_NoAudGrp1;
	protected DensiteGPISupportedAlarm logID_NoAudGrp2;
	protected DensiteGPISupportedAlarm logID_NoAudGrp3;
	protected DensiteGPISupportedAlarm logID_NoAudGrp4;
	
	protected DensiteGPISupportedAlarm logID_Test;
	protected DensiteGPISupportedAlarm logID_CardSystem;
	protected OverallStatusSupportedAlarm  logID_OverloadGlobal;
	
	protected StatusLogAlarm csTextAlarm;
	protected StatusLogAlarm formatTextAlarm;
	

	
	protected DensiteGPISupportedAlarm[] logID_Ch=new DensiteGPISupportedAlarm[8];
	
	protected OverallStatusSupportedAlarm[] logID_ChOV=new OverallStatusSupportedAlarm[8];
	private OverallStatusSupportedAlarm[] log_Test=new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm[] ch_procMute=new OverallStatusSupportedAlarm[8];

	private OverallStatusSupportedAlarm logID_a1Presence;

	private OverallStatusSupportedAlarm logID_a2Presence;
	
	private OverallStatusSupportedAlarm[] logID_MixerMute=new OverallStatusSupportedAlarm[8];
	
	protected OverallStatusSupportedAlarm logID_Deembed1;
	protected OverallStatusSupportedAlarm logID_Deembed2;
	protected int serviceVersion;

    private boolean waitForWritingProfile;
    private Object waitWritingProfileObject=new Object();
	
    private byte[][] alarmBytes=new byte[17][3];

	private static HashMap mapAccessIndxAlarm;
	
	private OverallStatusSupportedAlarm[] probeAlarms;
	
	private OverallStatusSupportedAlarm[] logID_wstServices=new OverallStatusSupportedAlarm[8];
	private OverallStatusSupportedAlarm logID_ccValidity;
	private OverallStatusSupportedAlarm logID_ccText;
	private OverallStatusSupportedAlarm logID_vli;
	private OverallStatusSupportedAlarm logID_wss;
	private OverallStatusSupportedAlarm logID_vitc;
    
    /**
     * applies a stored profile; unknown keys are ignored, and each value must be of the type cast
     * below or the cast throws
     */
    private void setExtraProfileParameters(HashMap params){
        Iterator it=params.keySet().iterator();
        while(it.hasNext()){
            String k=(String)it.next();
            if(k.equals("vThumb_M")){
                setThumbnail_Copy((byte[])params.get(k));
            }else
            if(k.equals("aMeter_E")){
                setMeter_Copy((byte[])params.get(k));
            }else
            if(k.equals("vLineGrabberEnable")){
                setLineGrabber_Copy((byte[])params.get(k));
            }else
            if(k.equals("dServiceAlarmGroup")){
                ServiceAlarmGroup alarmGroup=(ServiceAlarmGroup)params.get(k);
                copyAlarmGroup(alarmGroup,null);
            }else if(k.equals("TOLERANCE_CONFIG")){
                // tolerance config is skipped when there is no tolerance handler
                if(tolerHandler!=null){
                    ServiceParameterToleranceGroup g=(ServiceParameterToleranceGroup)params.get(k);
                    copyTolerance(g,null);
                }
            }
        }
        // this second pass runs after the first, so the copied thumbnail, meter, line grabber,
        // alarm and tolerance settings are applied before these; below version 500 these keys are
        // ignored
        if(serviceVersion>=500)
		{
			it=params.keySet().iterator();
			while(it.hasNext()){
				String k=(String)it.next();

				if(k.equals("vCCPresAlarm_D")){
					setVBI_CC_525_Duration("SET", params.get(k));
				}else
				if(k.equals("vCCTextAlarm_D")){
					setVBI_CC_X_D("SET", params.get(k));
				}else
				if(k.equals("vWST_Duration")){
					setWST_Duration("SET", params.get(k));
				}else
				if(k.equals(AUDIO_LOCK_PROBING[0])){
					setAUDIO_LOCK_PROBING(0,"SET",params.get(k));
				}else
				if(k.equals(AUDIO_LOCK_PROBING[1])){
					setAUDIO_LOCK_PROBING(1,"SET",params.get(k));
				}else
				if(k.equals(AUDIO_LOCK_PROBING[2])){
					setAUDIO_LOCK_PROBING(2,"SET",params.get(k));
				}else
				if(k.equals(AUDIO_LOCK_PROBING[3])){
					setAUDIO_LOCK_PROBING(3,"SET",params.get(k));
				}
			}			
		}
    }
    
    /**
     * data needs at least 4 bytes; the first two bytes echo command 0x1002
     */
    private void setThumbnail_Copy(byte[] data){
        byte[] msg=new byte[6];
        msg[0]=(byte)0x10;
        msg[1]=(byte)0x02;
        msg[2]=data[0];
        msg[3]=data[1];
        msg[4]=data[2];
        msg[5]=data[3];
        setCommand(0x1002, msg, "vThumb_M", false);
    }
    
    /**
     * data needs at least 2 bytes; the header bytes echo command 0x10A2
     */
    private void setMeter_Copy(byte[] data){
        byte[] msg=new byte[4];
        msg[0]=(byte)0x10;
        msg[1]=(byte)0xA2;
        msg[2]=data[0];
        msg[3]=data[1];
        setCommand(0x10A2, msg, "aMeter_E", false);
    }
    private void setLineGrabber_Copy(byte[] data){
        // sent only when scopeOption_val is 1; it starts at -1, so nothing is sent until it is set
        if(scopeOption_val==1){
            byte[] msg=new byte[5];
            msg[0]=(byte)0x10;
            msg[1]=(byte)0x06;
            msg[2]=data[0];
            msg[3]=data[1];
            // the top bit is cleared, e.g. 0x85 is sent as 0x05
            msg[4]=(byte)(data[2] & 0x7F);
            setCommand(0x1006, msg, "vLineGrabberEnable", false);
        }
    }
	protected void ackReception() {
		// clears the wait flag under the same lock used for waitForWritingProfile
		synchronized (waitWritingProfileObject) {
			if(waitForWritingProfile)
				waitForWritingProfile=false;
		}
		
	}
	//handles an alarm configuration message: alarmMsg[0] is the alarm index, alarmMsg[1] its level
	private boolean _111C(byte[] alarmMsg,HashMap exMap){
		// only indices 0 to 16 are accepted, matching the 17 rows of alarmBytes; anything else is
		// rejected before it can index the array
		if(alarmMsg[0]<0 || alarmMsg[0]>16)
			return false;	
		
		// the message array itself is kept, not a copy; setLedLevel later copies its first 3
		// bytes, so alarmMsg must hold at least 3 bytes
		alarmBytes[alarmMsg[0]]=alarmMsg;
        // the list is shared and refilled on every call, so only this message's commands reach
        // exMap
        alarmCommandList.clear();
		
		// the level goes through checkRange with bounds 0 and 2 before it is applied to the alarm
		int val=checkRange(alarmMsg[1], 0, 2);
		
		DensiteGPISupportedAlarm alarm=null;
		
		switch(alarmMsg[0]){
		case 0:alarm=logID_NoSignal;break;
		case 1:alarm=logID_RefMismatch;break;
		case 2:alarm=logID_NoRef;break;
		case 3:alarm=logID_NoAudGrp1;break;
		case 4:alarm=logID_NoAudGrp2;break;
		case 5:alarm=logID_NoAudGrp3;break;
		case 6:alarm=logID_NoAudGrp4;break;
		case 7:alarm=logID_Test;break;
		case 8:alarm=logID_CardSystem;break;
		//channel silence alarms 1 to 8
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		// indices 9 to 16 map to channels 0 to 7, e.g. index 12 gives logID_Ch[3]
		case 16:alarm=logID_Ch[alarmMsg[0]-9];break;
		}
		// indices with no alarm (null before initAlarms) are still stored but apply no config
		if(alarm!=null)		
			checkAlarmConfig(alarm, val,alarmCommandList);
		
		// commands are only forwarded once all card data is ready; before that the config is
		// stored but nothing is added to exMap
		if (allDataReady) {
			ServiceAlarmHandler.addServiceAlarmCommandToMap(
					alarmCommandList, exMap);
		}
		return true;
	}
	
	protected void initAlarms(String device,boolean addProbing){
		
		// all alarms must exist before the groups below, since groups receive the alarm references
		// as they are now
		logID_NoSignal=ServiceAlarmHandler.createGPIAlarm_Critical("avErrorIn",LEX.GenericLogTitles[0], device,mapAccessAlarms);
		logID_RefMismatch=ServiceAlarmHandler.createGPIAlarm_Critical("avRefMis",LEX.GenericLogTitles[16], device,mapAccessAlarms);
		logID_NoRef=ServiceAlarmHandler.createGPIAlarm_Critical("avRefPres",LEX.GenericLogTitles[17], device,mapAccessAlarms);
		
		logID_NoAudGrp1=ServiceAlarmHandler.createGPIAlarm_Minor("aDetectGrp1",LEX.GenericLogTitles[18], device,mapAccessAlarms);
		logID_NoAudGrp2=ServiceAlarmHandler.createGPIAlarm_Minor("aDetectGrp2",LEX.GenericLogTitles[19], device,mapAccessAlarms);
		logID_NoAudGrp3=ServiceAlarmHandler.createGPIAlarm_Minor("aDetectGrp3",LEX.GenericLogTitles[20], device,mapAccessAlarms);
		logID_NoAudGrp4=ServiceAlarmHandler.createGPIAlarm_Minor("aDetectGrp4",LEX.GenericLogTitles[21], device,mapAccessAlarms);
		
		logID_Test		  =ServiceAlarmHandler.createGPIAlarm_Minor("vTest",LEX.GenericLogTitles[15], device,mapAccessAlarms);
		
		logID_Deembed1	  =ServiceAlarmHandler.createOverallStatusAlarm_Critical("aGrpToDeMux1","Demuxed CH 1-4 Group Presence", device, mapAccessAlarms);
		logID_Deembed2	  =ServiceAlarmHandler.createOverallStatusAlarm_Critical("aGrpToDeMux2","Demuxed CH 5-8 Group Presence", device, mapAccessAlarms);
		

		logID_OverloadGlobal=ServiceAlarmHandler.createOverallStatusAlarm_Critical("aAudioOverload","Any Proc. Overload", device,mapAccessAlarms);
		// logID_Ch and logID_ChOV share one loop, so both need the same length of 8
		for (int i = 0; i < logID_Ch.length; i++) {
			logID_Ch[i]=ServiceAlarmHandler.createGPIAlarm_Minor(AUDIO_CH_STATUS[i],LEX.TITLE_CH_SILENCE[i], device,mapAccessAlarms);
			logID_ChOV[i]=ServiceAlarmHandler.createOverallStatusAlarm_Critical(OVRLOAD_PROC[i],LEX.TITLE_CH_OVERLOAD[i], device,mapAccessAlarms);
		}
		
		logID_CardSystem=ServiceAlarmHandler.createGPIAlarm_Critical("dCardSystemStatus",LEX.GenericTitles[246], device,mapAccessAlarms);
		csTextAlarm=ServiceAlarmHandler.createTextAlarm("dCardSystemConfig",LEX.GenericTitles[245], device,mapAccessAlarms);
		formatTextAlarm=ServiceAlarmHandler.createTextAlarm("vFormatIn",LEX.GenericTitles[95], device,mapAccessAlarms);
		logID_a1Presence=ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA1Pres",LEX.GenericTitles[247], device,mapAccessAlarms);
		logID_a2Presence=ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA2Pres",LEX.GenericTitles[248], device,mapAccessAlarms);
		for(int i=0;i<log_Test.length;i++)
			log_Test[i]=ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUDIO_TEST_KEYS[i],"Test On AES "+(i+1), device,mapAccessAlarms);
		for(int i=0;i<ch_procMute.length;i++){
			ch_procMute[i]=ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUDIO_MUTE_KEYS[i],LEX.TITLE_CH_PROC_MUTE[i], device,mapAccessAlarms);
		}
		
		for(int i=0;i<8;i++)
			logID_MixerMute[i]=ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS[i],LEX.TITLE_CH_MUTE_MIXER[i], device,mapAccessAlarms);
		
		//alarms hierarchical implementation
		
		//create the main alarm group
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);	
		
		//carrier group
		ServiceAlarmGroup grpCarrier = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
		alarmGrp.addAlarmGroup(grpCarrier);
		
			//carrier group alarms
			grpCarrier.addLeafAlarm(logID_NoSignal);		
			grpCarrier.addLeafAlarm(formatTextAlarm);	
			
		//reference group	
		ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
		alarmGrp.addAlarmGroup(grpRef);
		
			//reference group alarms
			grpRef.addLeafAlarm(logID_NoRef);
			grpRef.addLeafAlarm(logID_RefMismatch);	
		
		//test audio group
		ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
		alarmGrp.addAlarmGroup(grpTest);	
			//test audio group alarms
			grpTest.addLeafAlarm(logID_Test);
			
			for(int i=0;i<4;i++){
				grpTest.addLeafAlarm(log_Test[i]);
			}

		//audio proc group
		ServiceAlarmGroup grpProc = new ServiceAlarmGroup("GRP_PROC", LEX.GenericAlarmGroupNames[28]);
		alarmGrp.addAlarmGroup(grpProc);
		
		
			//grp presence
			ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE", "Group Presence");			
			//silence
			ServiceAlarmGroup grpInST = new ServiceAlarmGroup("GRP_IN_ST", "CH. Silence");
			//proc mute
			ServiceAlarmGroup grpProcMute = new ServiceAlarmGroup("GRP_PROC_MUTE", "Proc. Mute");
			//overload
			ServiceAlarmGroup grpOvproc= new ServiceAlarmGroup("GRP_OV_PROC", LEX.GenericAlarmGroupNames[16]);
			
			//add child alarm groups
			grpProc.addAlarmGroup(grpAudioProcGrpPres);
			grpProc.addAlarmGroup(grpInST);
			grpProc.addAlarmGroup(grpProcMute);
			grpProc.addAlarmGroup(grpOvproc);
			
					
				//grp presence alarms
				grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp1);
				grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp2);
				grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp3);
				grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp4);
				grpAudioProcGrpPres.addLeafAlarm(logID_Deembed1);
				grpAudioProcGrpPres.addLeafAlarm(logID_Deembed2);
				
						
				//silence alarms
				for(int i=0;i<logID_Ch.length;i++)
					grpInST.addLeafAlarm(logID_Ch[i]);
				
				//overload alarms
				grpOvproc.addLeafAlarm(logID_OverloadGlobal);
				for(int i=0;i<logID_ChOV.length;i++)
					grpOvproc.addLeafAlarm(logID_ChOV[i]);
				
				//proc mute alarms
				for(int i=0;i<ch_procMute.length;i++)
					grpProcMute.addLeafAlarm(ch_procMute[i]);
													
		//mixer group
		ServiceAlarmGroup grpMixer = new ServiceAlarmGroup("GRP_MIX", LEX.GenericAlarmGroupNames[30]);
		alarmGrp.addAlarmGroup(grpMixer);
			//mixer group alarms
			for(int i=0;i<8;i++)
				grpMixer.addLeafAlarm(logID_MixerMute[i]);
				
		//card system status group
		ServiceAlarmGroup grpCS = new ServiceAlarmGroup("GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5]);
		alarmGrp.addAlarmGroup(grpCS);
		
			//card system group alarms
			grpCS.addLeafAlarm(logID_CardSystem);
			grpCS.addLeafAlarm(logID_a1Presence);
			grpCS.addLeafAlarm(logID_a2Presence);
			grpCS.addLeafAlarm(csTextAlarm);
		
		if(addProbing){
			// PARAMS_NAME must hold at least 40 entries: 0 to 35 go to the audio probe group, 36
			// to 39 to the video group
			probeAlarms=new OverallStatusSupportedAlarm[PARAMS_NAME.length];
			for(int i=0;i<probeAlarms.length;i++)
				probeAlarms[i]=ServiceAlarmHandler.createOverallStatusAlarm_Critical(PARAMS_ST[i],  PARAMS_NAME[i], device,mapAccessAlarms);
			
			ServiceAlarmGroup grpProbe_V = new ServiceAlarmGroup("GRP_PROBE_VIDEO", LEX.GenericAlarmGroupNames[3]);
			ServiceAlarmGroup grpProbe_A = new ServiceAlarmGroup("GRP_PROBE_AUDIO", LEX.GenericAlarmGroupNames[4]);
			alarmGrp.addAlarmGroup(grpProbe_V);
			alarmGrp.addAlarmGroup(grpProbe_A);
			
			for(int i=0;i<36;i++){
				grpProbe_A.addLeafAlarm(probeAlarms[i]);
			}
			// entry 37 is added before 36, so the group order differs from index order
			grpProbe_V.addLeafAlarm(probeAlarms[37]);
			grpProbe_V.addLeafAlarm(probeAlarms[36]);
			grpProbe_V.addLeafAlarm(probeAlarms[38]);
			grpProbe_V.addLeafAlarm(probeAlarms[39]);
			
			// these alarms exist only when addProbing is true and stay null otherwise
			logID_ccValidity  	  =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("vCCValidity","CC Validity", device, mapAccessAlarms);
			logID_ccText  		  =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("vCCPresAlarm","Closed Captions", device, mapAccessAlarms);
			logID_vli  		  	  =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("vVLIPres","VLI", device, mapAccessAlarms);
			logID_wss  			  =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("vWSSPres","WSS Presence", device, mapAccessAlarms);
			logID_vitc  		  =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("vVITCPres","VITC Presence", device, mapAccessAlarms);

			for(int i=0;i<8;i++)
				logID_wstServices[i]=ServiceAlarmHandler.createOverallStatusAlarm_Critical(WST_PAGES_PRESENCE[i],WST_PAGE_TXT[i], device, mapAccessAlarms);

			grpProbe_V.addLeafAlarm(logID_ccValidity);
			grpProbe_V.addLeafAlarm(logID_ccText);
			grpProbe_V.addLeafAlarm(logID_vli);
			grpProbe_V.addLeafAlarm(logID_vitc);
			for(int i=0;i<8;i++)
				grpProbe_V.addLeafAlarm(logID_wstServices[i]);
			grpProbe_V.addLeafAlarm(logID_wss);

		}
		
		// hook that does nothing here; it runs after the groups exist and before the LED alarm is
		// added
		buildToleranceAlarms(device);
		
		//card LED status alarm
		cardLedAlarm=ServiceAlarmHandler.createLedStatusAlarm( device);
		// the LED alarm sits directly on the main group, not in a child group
		alarmGrp.addLeafAlarm(cardLedAlarm);

		//add the alarm group to the parameters container
		parameters.put("dServiceAlarmGroup",alarmGrp);

		// the LED alarm is added to mapAccessAlarms here since it is created without that map
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
		
		
	}
	
	protected void buildToleranceAlarms(String device){
		
	}
	
    /**
     * hook that does nothing here
     */
    protected void checkChannelSelections(int abusVal,String chInfoKey,HashMap exMap){}
    
    protected int checkChannelVal(int abusVal,int hardVal){
        // values above 7 fall back to channel 0, e.g. 9 gives 0; negative values pass through
        // unchanged
        return (hardVal>7?0:hardVal);
    }
    protected int getMaxChannelMixer(int abusVal){
        // the highest mixer channel is 7 whatever abusVal is
        return (7);
    }
    
    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
		level=MTDensiteService.getCardValFromGSMAlamLevel(level);
		setLedLevel(alarm, level);
	}

	public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
		// a disabled alarm is sent with level 0 while its configured LED level stays unchanged
		byte level=0;
		if(enabled)
			level=MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel());
		
		setLedLevel(alarm, level);
		
	}
    
    private void setLedLevel(LEDConfigSupportedAlarm alarm,byte level){
    	// alarms with no entry in mapAccessIndxAlarm send nothing
    	Integer index=(Integer)mapAccessIndxAlarm.get(alarm.getKey());
    	
    	if(index!=null){
			byte[] msg=new byte[5];
			msg[0]=(byte)0x11;
			msg[1]=(byte)0x1D;
			
			// copies index, level and third byte of the stored config, then overwrites the level,
			// e.g. stored {9,2,x} with level 1 sends {0x11,0x1D,9,1,x}; a row never set by _111C
			// copies zeros
			System.arraycopy(alarmBytes[index.intValue()], 0, msg, 2, 3);
			msg[3]=level;
			
			setCommand(0x111D,msg,alarm.getKey(),false);    		
    	}
    }

	public void setVID_ALL_GAIN(String type, Object val) {
		rgbSupport.setAll(type, val);
		
	}

	public void setVID_LUMA(String type, Object val) {
		// luma is driven through the green gain
		rgbSupport.setGGain(type, val);
	}

	public void setVID_B_Gain(String type, Object val) {
		rgbSupport.setBGain(type, val);
		
	}

	public void setVID_R_Gain(String type, Object val) {
		rgbSupport.setRGain(type, val);
	}

	public void setVID_CHROMA(String type, Object val) {
		rgbSupport.setSat(type, val);
	}

	public void setVID_SETUP(String type, Object val) {
		// val must be an Integer or the cast throws
		blackParameter.setParameterValue(type, (Integer)val);
	}

	public void setVID_HUE(String type, Object val) {
		hueParameter.setParameterValue(type, (Integer)val);
	}


}
