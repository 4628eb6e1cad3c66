package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1002_0056Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarm;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.Line21Stream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.util.HashMap;
import java.util.Map;

/**Service for the DEC100-2:0x56
 */
public class MTDensiteService_56 
	extends MTDensiteCardService2 implements DEC1002_0056Interface,LumaChromaProcampListener,
	GenericControlParameterListener,MSBRelationInterface,Thumbnail_LineGrabber_Param_Listener, MillisCountTimerClient,
	MTRawDataProducer,LightCCParserAlarmListener,XDSListener
{
	
	/**
	 * value of inputFormat(the card's tvStandard)
	 */
	protected int	 inputFormat	=-1;
	/**
	 * is it 525 or 625 ,which category
	 */
	private boolean in525;
	private int scopeOption_val			=-1;
	private int msbStatus				=-1;
	private int probeOption				=-1;
	private long[] latchParams;
	private boolean[] probeResponsesReceived;
	/**the value returned from the probe CC validity detected Alarm parameter
	 * so NB the value may be 0,1,2 ,this is the raw value that is not combined
	 * with the ccAlarm_D
	 */
	private int ccAlarmPresence			 	=-1;
	/**the value which is set with the ccAlarm_D considered
	 * 0:is OK
	 * 1:no CC detected within the response time
	 * 2:the status is not valid 
	 * */
	private int ccAlarmPresence_v		 	=-1;
	/** logged to logger*/
	private int ccAlarmPresence_Log		 	=-3;
	/**with the duration setting 
	 * 0:is OK
	 * 1:no CC detected within the response time
	 * 2:the status is not valid */
	private int ccAlarmPresence_withDuration=-1;
	private int ccTTextAlarmPresence	 	=-1;
	/**temporary value of CC Text Alarm
	 * 0 -> CC ok
	 * 1 -> no CC detected
	 * */
	private int ccTTextAlarmPresence_tmp 	=0;
	/**the value which is set with the ccAlarm_E ,and the duration
	 * considered
	 * 0 -> CC ok
	 * 1 -> no CC detected
	 * 2 -> status is OFF
	 * */
	private int ccTTextAlarmPresence_withDuration	=-1;
	/**
	 * Starts at -3, a value the log paths never produce, so the first evaluation always dispatches
	 * a log entry.
	 */
	private int ccTTextAlarmPresence_withDuration_Log=-3;
	/**the temporary value of CC Text Alarm with the duration consider,
	 * used only keeping track of the duration
	 * 0 -> CC ok
	 * 1 -> no CC detected */ 
	private int  ccTTextAlarmPresence_withDuration_tmp =0;
	private int ccAlarm_E			 	=-1;
	/**duration of CC alarm in seconds (default is 9)*/
	private int ccAlarm_D				=9;
	private int ccTextAlarm_E			=-1;
	private LightCCParserAlarm ccTextAlarm;
	private MTRtpTransmitter l21transmitter;
	private Line21Stream     l21Stream;
	private volatile boolean l21tramitterStarted;
	private String l21Token;
	protected Map xdsData;
	private ProbeParametersTimer probeTimer;
	/**maps each probe alarm index to its parameter index*/
	private final static int[] IDX_CONV_STATUS_TO_CONFIG;
	
	private OverallStatusSupportedAlarm logID_NoSignal;
	private OverallStatusSupportedAlarm logID_DetError;
	private OverallStatusSupportedAlarm logID_RefMismatch;
	private OverallStatusSupportedAlarm logID_NoRef;
	private OverallStatusSupportedAlarm logID_Test;
	private OverallStatusSupportedAlarm logID_ccValidity;
	private OverallStatusSupportedAlarm logID_ccText;
	/**probe alarms: audio (0..31) then video (32..37)
	 * */
	private OverallStatusSupportedAlarm[] probeAlarms=new OverallStatusSupportedAlarm[38];
	/**Log Alarms for Channel mute on Mixers(8Nos)*/
	private OverallStatusSupportedAlarm[] logID_MixerMute= new OverallStatusSupportedAlarm[8];
	private StatusLogAlarm csTextAlarm;
	private StatusLogAlarm formatTextAlarm;
	private OverallStatusSupportedAlarm alarmCardSystem;
	private OverallStatusSupportedAlarm logID_a1Presence;
	private OverallStatusSupportedAlarm logID_a2Presence;
	private OverallStatusSupportedAlarm[] log_Test=new OverallStatusSupportedAlarm[4];
	
	
	private Object l21Transmitter_lock=new Object();
	
	/**
	 * Timer slot 1 runs only in 525, with msbStatus at most 5, and when CC is reported missing or
	 * forceIt is set. Every other case stops it, so a stale timeout cannot fire after a format
	 * change.
	 */
	private void processCCAlarmTimer_StartStop(HashMap exMap, boolean forceIt) {
		if(in525){
			if(ccAlarmPresence_v==1|| forceIt){
				if(msbStatus<=5) {
					// The CC validity timeout is one second longer than the configured duration.
					// With the default ccAlarm_D of 9 it fires after (9+1)*1000 = 10000 ms. The
					// text parser is reset so its own timing restarts at the same moment.
					MillisCountTimer.startCount(this, 1,(ccAlarm_D+1)*1000);
					if(ccTextAlarm!=null) ccTextAlarm.reset();/*start again*/
				}else{
					MillisCountTimer.stopCount(this, 1);
				}
			}else
				MillisCountTimer.stopCount(this, 1);
		}else
			MillisCountTimer.stopCount(this, 1);
	
	}
	
	private void processCCAlarmStatus(HashMap exMap) {
		int tmp =2; /*is OFF*/
		if(in525){
			if(ccAlarmPresence_v==0) 				//is OK
				tmp=0;
			/**NB.this status should be set after the response time*/
			else if(ccAlarmPresence_v==1) 		//is not present
				tmp=0;
			else if(ccAlarmPresence_v==2) 		// is OFF
				tmp=2;
		}
		if(ccAlarmPresence_withDuration !=tmp){  //the global value
			ccAlarmPresence_withDuration=tmp;
			synchronized(ServiceStateTable){
				ServiceStateTable.put("vCCValidity",ServiceConstants.IntegerParams[ccAlarmPresence_withDuration]);
				checkVideoAlarm(ServiceStateTable);
			}
			notifyProxy();//for cc alarm
		}
		processCCValidityLog();
	}
	
	private void processCCValidityLog(){
		// Logged values: -1 when ccAlarm_E is 0, -2 when the alarm is off, otherwise the raw
		// ccAlarmPresence.
		int tmp =-4; //no value to log
		/*CC Alarm can only have 3 status 0,1 and OFF*/
		if(msbStatus<=5 && in525){
			if(in525){
				tmp=ccAlarm_E == 0? -1:ccAlarmPresence;
			}
		}else{ /*is OFF*/
			tmp = ccAlarm_E ==0 ? -1 : -2;
		}
		if(tmp !=-4){
			if(ccAlarmPresence_Log !=tmp){
				ccAlarmPresence_Log = tmp;
				dispatchAlarm(logID_ccValidity, ccAlarmPresence_Log);
			}
		}
	}
	
	
	/**
	 * Acts only when probeOption is 1, in 525, with msbStatus at most 5. It sets the value to 1
	 * once; later timeouts change nothing until another path resets it.
	 */
	private void processCCAlarmTimer_Timeout() {
		if(probeOption !=1)return;
		if(in525){
			if(msbStatus<=5){//in (525) case
				if(ccAlarmPresence_withDuration!=1){ /*if 1 then just return*/
					ccAlarmPresence_withDuration=1;/* Not Present*/
					if(latchParams!=null)
						latchParams[38]=System.currentTimeMillis();
					dispatchAlarm(logID_ccValidity, ccAlarmPresence_withDuration);
					synchronized(ServiceStateTable){
						ServiceStateTable.put("vCCValidity",ServiceConstants.IntegerParams[ccAlarmPresence_withDuration]);
						checkVideoAlarm(ServiceStateTable);
					}
					notifyProxy();//for cc alarm
				}
				return;
			}
			
		}
	}
	
	/**handles the VBI data: forwards it to the line 21 stream and the CC text parser*/
	private boolean _1056(MTDensiteCommand message,HashMap exMap){
		// VBI data is ignored until probeResponsesReceived exists. The method always returns
		// false.
		if(probeResponsesReceived==null)return false;
		byte[] m =message.message;
		if(m!=null){
			exMap.put("VBI_DATA",new MTParameter(m, 1, true, 2));
			// The volatile flag is set by the starter thread only after start() succeeds, so data
			// is never fed to a transmitter still being built.
			if(l21tramitterStarted){
				try{
					l21Stream.updateData(m, 0, m.length);
				}catch (Exception e) {
					log.error(e);
				}
			}
			// Each consumer catches its own exceptions, so a line 21 stream failure does not stop
			// CC parsing, and a parser failure does not stop streaming.
			if(ccTextAlarm!=null && (inputFormat==13 || inputFormat==17)){
				try{
					ccTextAlarm.parseData(m);
				}catch (Exception e) {
					log.error(e);
				}
			}
		}
		return false;
	}
	
	private boolean updateCCExtractAlarmStatus(HashMap exMap){
		int tmp =2; /*default OFF*/
		// Stays 2 (off) until both ccTextAlarm_E and msbStatus have been received, since either
		// one at -1 means not yet known.
		if(ccTextAlarm_E !=(-1)&& msbStatus!=-1)
		{
			if(msbStatus<=5 && in525){
				if(ccTextAlarm_E==1) tmp=ccTTextAlarmPresence_tmp;
				else if(ccTextAlarm_E==0) tmp=2;
			}
		}
		// Reports true only on a change, so callers notify the proxy once per transition rather
		// than on every parser event.
		if(ccTTextAlarmPresence!=tmp){
			ccTTextAlarmPresence=tmp;
			exMap.put("vCCTextAlarm_Immediate",ServiceConstants.IntegerParams[ccTTextAlarmPresence]);
			return true;
		}
		return false;
	}
	
	/**
	 * Reads ccTTextAlarmPresence, so updateCCExtractAlarmStatus must run first to settle the
	 * immediate state. Returns true if either the state or the log value changed.
	 */
	private boolean updateCCExtractAlarmStatus_Duration(HashMap exMap){
		int tmp=2; /**is OFF*/
		boolean ret=false;
		if(ccTTextAlarmPresence!=2 && msbStatus<=5 && in525){
				tmp=ccTTextAlarmPresence_withDuration_tmp;
		}
		if(ccTTextAlarmPresence_withDuration!=tmp){
			ccTTextAlarmPresence_withDuration=tmp;
			if(tmp==1 && latchParams!=null){
				latchParams[39]=System.currentTimeMillis();
			}
			exMap.put("vCCPresAlarm", ServiceConstants.IntegerParams[ccTTextAlarmPresence_withDuration]);
			checkVideoAlarm(exMap);
			ret=true;
		}
		if(msbStatus<=5 && in525){
			tmp = ccTTextAlarmPresence_withDuration==2?
					-1 : ccTTextAlarmPresence_withDuration;
		}else{
			tmp = ccTextAlarm_E ==0 ? -1 : -2;
		}
		if(ccTTextAlarmPresence_withDuration_Log !=tmp){
			ccTTextAlarmPresence_withDuration_Log=tmp;
			dispatchAlarm(logID_ccText, ccTTextAlarmPresence_withDuration_Log);
			// A negative log value means disabled or off. The parser timers are reset so that
			// counting starts fresh once the alarm is active again.
			if(ccTTextAlarmPresence_withDuration_Log < 0) resetCCLightTimer();
			ret=true;
		}
		return ret;
	}

	/**type 0: immediate CC text alarm, type 1: CC text alarm with duration*/
	public void parserTextTimeout(LightCCParserAlarm source,int type) {
		// Locking on this serializes the parser callbacks, so the temporary values and the state
		// they drive change together.
		synchronized(this){
			if(type==0){
				ccTTextAlarmPresence_tmp=1;
				if(updateCCExtractAlarmStatus(ServiceStateTable))
					notifyProxy();
			}else if(type==1){
				ccTTextAlarmPresence_withDuration_tmp=1;
				if(updateCCExtractAlarmStatus_Duration(ServiceStateTable))
					notifyProxy();
			}
		}
	}
	
	public void parserTextPresent(LightCCParserAlarm source,int type) {
		synchronized (this) {
			if(type==0){
				ccTTextAlarmPresence_tmp=0;
				if(updateCCExtractAlarmStatus(ServiceStateTable))
					notifyProxy();
			}else if(type==1){
				ccTTextAlarmPresence_withDuration_tmp=0;
				if(updateCCExtractAlarmStatus_Duration(ServiceStateTable))
					notifyProxy();
			}
		}
	}

	private void resetCCLightTimer() {
		if(ccTextAlarm!=null){
			ccTextAlarm.reset();
		}
	}
	
	
	private void startL21Stream(){
		if(l21tramitterStarted){
			log.debug("startL21Stream asked to start but already started - start is rejected");
			return;
		}
		// The transmitter is built on its own thread so the caller is not blocked. The null check
		// under the lock keeps two quick start requests from creating two transmitters.
		new Thread(){
			{
				super.setName("MTDensiteService_56.startL21Stream");
			}
			public void run(){
				synchronized(l21Transmitter_lock){
					try{
						if(l21transmitter==null){
							l21Stream = new Line21Stream(MTDensiteService_56.this);
							l21transmitter = MTRtpTransmitter.newInstance(l21Token, l21Stream);
							l21transmitter.init();
							l21transmitter.start();
							l21tramitterStarted = true;
						}
					}catch(Exception ex){
						// Clearing the transmitter on failure lets a later start request try
						// again.
						l21transmitter=null;
						log.error(ex);
					}
				}
			}
		}.start();
	}
	
	private void stopL21Stream(){
		try{
			// The flag is cleared before the transmitter is disposed so _1056 stops feeding data
			// first.
			l21tramitterStarted =false;
			if(l21transmitter!=null){
				l21transmitter.stop();
				l21transmitter.dispose();
				l21transmitter = null;
			}
		}catch(Exception ex){
			log.error(ex);
		}
	}
	
	private void setThumbnail_Copy(byte[] data){
		// The first two bytes repeat opcode 0x1002 high byte first; data needs at least 4 bytes.
		byte[] msg= new byte[6];
		msg[0]=(byte)0x10;
		msg[1]=0x02;
		msg[2]=data[0];
		msg[3]=data[1];
		msg[4]=data[2];
		msg[5]=data[3];
		setCommand(0x1002,msg,"vThumb_M",false);
	}
	
	private void setMeter_Copy(byte[] data){
		// Opcode 0x10A2 is repeated in the first two bytes; data needs at least 2 bytes.
		byte[] msg= new byte[4];
		//b[0] audio source
		//b[1] meter scale
		msg[0]=(byte)0x10;
		msg[1]=(byte)0xA2;
		msg[2]=data[0];
		msg[3]=data[1];
		setCommand(0x10A2,msg,"aMeter_E",false);	
	}

	private void setLineGrabber_Copy(byte[] data){
		/**Just For copy of values coming from MTDensiteVideoScopeControlFrame_56
		 * Not for general purpose(CC parameters-Line Grabber)
		 * so set it only if the current video scope option is
		 * a Line Grabber Scope option
		 * */
		if(scopeOption_val==1){ /*LINE GRABBER*/
			byte[] msg= new byte[5];
			msg[0]=(byte)0x10;
			msg[1]=0x06;
			msg[2]=data[0];
			msg[3]=data[1];
			// data needs at least 3 bytes. Bit 7 of the third byte is always cleared before
			// sending.
			msg[4]=(byte)(data[2]&0x7F); //mask b7
			setCommand(0x1006,msg,"vLineGrabberEnable",false);	
		}
	}
	
	public void updateXDSData(LightCCParserAlarm source,Map xdsData){
		// Returns early only when both the old and the new map are null. A null replacing a map is
		// still published.
		if(this.xdsData == null && xdsData == null)
			return;
		this.xdsData=xdsData;
		/*the value is already handled from the parser so just update to the server*/
		synchronized(ServiceStateTable){
			ServiceStateTable.put("dXDSData", new MTParameter(xdsData, 1, true, 1));
		}
		notifyProxy();
	}
	
	
	/**Timer that forces the probe data check one second after a command
	 */
	class ProbeParametersTimer implements MillisCountTimerClient{
		boolean stopped=false;
		
		ProbeParametersTimer(){
			
			// Registers a single timer slot, index 0, used by startCount and stopCount.
			MillisCountTimer.register(this,1);
		}
		
		public void timeout(int idx) {
			checkProbeDataReady(true);
		}
		
		void startCount(){
			MillisCountTimer.startCount(this,0/*start*/,1*1000/*1 sec*/);
		}
		
		void stopCount(){
			MillisCountTimer.stopCount(this,0);
		}
		
		/**is stopping permanently*/
		void stop(){
			// The stopped flag makes stop idempotent, so the timer is unregistered only once.
			synchronized(this){
				if(!stopped){
					showDebugMessage("UNREGISTERED");
					MillisCountTimer.unregister(this);
					stopped=true;
					showDebugMessage22("ProbeParametersTimer UNREGISTERED");
				}
			}
		}
	}
	
	protected void setCommand2(int opcode,byte[] msg,String key,boolean isGet){
		super.setCommand(opcode,msg,key,isGet);
		// Every command sent this way restarts the one-second probe timer, which then forces
		// checkProbeDataReady(true).
		if(probeTimer!=null)probeTimer.startCount();
	}
	
	
	/**Inits all alarms*/
	 protected void initAlarms(String device){
		 
		/**Signal Category*/
		logID_NoSignal = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorIn", LEX.GenericLogTitles[0],
				device,mapAccessAlarms);
		logID_DetError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vVideoDetError",LEX.GenericTitles[304],
				device,mapAccessAlarms);
		logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis",LEX.GenericLogTitles[16],
				device,mapAccessAlarms);
		logID_NoRef = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefPres",LEX.GenericLogTitles[17],
				device,mapAccessAlarms);
		/*test status*/
		logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", LEX.GenericLogTitles[15],
				device, mapAccessAlarms);
		logID_ccValidity = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vCCValidity","CC Validity",
				device, mapAccessAlarms);
		logID_ccText = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vCCPresAlarm","Close Caption",
				device, mapAccessAlarms);
		/*V/A Probe Alarms*/
		for(int i=0;i<probeAlarms.length;i++){
			// IDX_CONV_STATUS_TO_CONFIG must have at least 38 entries; each maps a probe alarm
			// slot to its key and name in PARAMS_ST and PARAMS_NAME.
			probeAlarms[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
					PARAMS_ST[IDX_CONV_STATUS_TO_CONFIG[i]], PARAMS_NAME[IDX_CONV_STATUS_TO_CONFIG[i]], device,mapAccessAlarms);
		}
		/*card system alarms*/
		alarmCardSystem = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCardSystemStatus",
				LEX.GenericTitles[246], device, mapAccessAlarms);
		csTextAlarm = ServiceAlarmHandler.createTextAlarm("dCardSystemConfig",LEX.GenericTitles[245], device,
				mapAccessAlarms);
		formatTextAlarm = ServiceAlarmHandler.createTextAlarm("vFormatIn", LEX.GenericTitles[95], device,
				mapAccessAlarms);
		logID_a1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA1Pres", LEX.GenericTitles[247],
				device, mapAccessAlarms);
		logID_a2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA2Pres", LEX.GenericTitles[248],
				device, mapAccessAlarms);
		
		/**Mixer Alarms*/
		for(int i=0;i<8;i++){
			logID_MixerMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS[i],LEX.TITLE_CH_MUTE_MIXER[i],device, mapAccessAlarms);
		}
		
		/**
		 * Audio 1..4 test
		 */
		for(int i=0;i<log_Test.length;i++){
			log_Test[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUDIO_TEST_KEYS[i],
					("Test On AES "+(i+1)),device, mapAccessAlarms);
		}
		
		// Alarm Groups
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",device);
		ServiceAlarmGroup grpCarrier=new ServiceAlarmGroup("GRP_IN",LEX.GenericAlarmGroupNames[9]);
		ServiceAlarmGroup grpRef=new ServiceAlarmGroup("GRP_REF",LEX.GenericAlarmGroupNames[1]);
		ServiceAlarmGroup grpTest=new ServiceAlarmGroup("GRP_TEST",LEX.GenericAlarmGroupNames[2]);
		ServiceAlarmGroup grpProbe_V=new ServiceAlarmGroup("GRP_PROBE_VIDEO",LEX.GenericAlarmGroupNames[3]);
		ServiceAlarmGroup grpProbe_A=new ServiceAlarmGroup("GRP_PROBE_AUDIO",LEX.GenericAlarmGroupNames[4]);
		ServiceAlarmGroup grpMixer=new ServiceAlarmGroup("GRP_MIX",LEX.GenericAlarmGroupNames[30]);
		ServiceAlarmGroup grpCS=new ServiceAlarmGroup("GRP_CARD_SYSTEM",LEX.GenericAlarmGroupNames[5]);
		/**Feed the groups to the overall server alarm group*/
		alarmGrp.addAlarmGroup(grpCarrier);
		alarmGrp.addAlarmGroup(grpRef);
		alarmGrp.addAlarmGroup(grpTest);
		alarmGrp.addAlarmGroup(grpProbe_V);
		alarmGrp.addAlarmGroup(grpProbe_A);
		alarmGrp.addAlarmGroup(grpMixer);
		alarmGrp.addAlarmGroup(grpCS);
		/**now fill groups with relevant alarms*/
		grpCarrier.addLeafAlarm(logID_NoSignal);
		grpCarrier.addLeafAlarm(logID_DetError);
		grpCarrier.addLeafAlarm(formatTextAlarm);
		grpRef.addLeafAlarm(logID_NoRef);
		grpRef.addLeafAlarm(logID_RefMismatch);
		grpTest.addLeafAlarm(logID_Test);
		grpCS.addLeafAlarm(alarmCardSystem);
		grpCS.addLeafAlarm(logID_a1Presence);
		grpCS.addLeafAlarm(logID_a2Presence);
		grpCS.addLeafAlarm(csTextAlarm);
		// Slots 0..31 go to the audio probe group and 32..37 to the video group, matching the
		// layout of probeAlarms.
		for(int i=0;i<=31;i++) grpProbe_A.addLeafAlarm(probeAlarms[i]);
		for(int i=32;i<=37;i++) grpProbe_V.addLeafAlarm(probeAlarms[i]);
		grpProbe_V.addLeafAlarm(logID_ccValidity);
		grpProbe_V.addLeafAlarm(logID_ccText);
		for(int i=0;i<8;i++) grpMixer.addLeafAlarm(logID_MixerMute[i]);
		for(int i=0;i<4;i++) grpTest.addLeafAlarm(log_Test[i]);
		// The LED alarm sits directly under the service group and is also put in mapAccessAlarms
		// under its own key, so it can be reached like the other alarms.
		cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
		alarmGrp.addLeafAlarm(cardLedAlarm);
		parameters.put("dServiceAlarmGroup",alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
	}
	
	
}
