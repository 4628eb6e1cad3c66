package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.briberia.streaming.tools.MTRawDataProducer;

import java.lang.reflect.Method;
import java.util.HashMap;

public class MTDensiteService_67 extends MTDensiteCardService2 implements HCO1821_0066Interface,MTRawDataProducer, GenericControlParameterListener, RGBGenericProcampListener, MSBRelationInterface,MSBAdapterParent {
	
	/**
	 * One entry per input format 0..12. Index 13 is only used as the no-format marker and is never
	 * looked up here.
	 */
	private static double[] ASPECT_RATIO= {0.9090909090909091,1.0909090909090908,1.25,1.25,1.0457516339869282,1.0457516339869282,1.25,1.25,1.25,1.0457516339869282,1.0457516339869282,1.25,1.0457516339869282 };
	
	/**
	 * Maps a format-type index 0..7 to the value sent to the card. For example, index 6 is sent as
	 * 28 and read back as 6 by processInputStatus.
	 */
	private static final int[] FORMAT_HARD_VALS={0,1,2,3,4,5,28,29};

	static HashMap FastAccessAlarmMap;
	private HashMap serviceCommands=new HashMap();
	
	private int serviceVersion=-1;
	private int rearType=-1;
	private int userMode=0;
	private long lastPresetTime=0;
	private int selectInput=-1; 
	private int refOrigin_val=-1;
	private int ursFormat_val=-10;
	private CarrierDetectProbeAlarm alarmVideoLoss=new CarrierDetectProbeAlarm((byte)0);
	private BasicProbeAlarm alarmCRC=new VideoCRCAlarm((byte)1);
	private BasicProbeAlarm alarmFormatMismatch=new BasicProbeAlarm((byte)2);
	private TimingAlarm alarmTiming=new TimingAlarm((byte)3);
	private BasicProbeAlarm alarmRefMismatch=new BasicProbeAlarm((byte)4);
	private BasicProbeAlarm[] inputAlarms;

	
	private BasicProbeAlarm alarmRefPresence=new GlobalProbeAlarm((byte)27,true);
	private BasicProbeAlarm alarmBackupInput=new GlobalProbeAlarm((byte)28,true);
	private BasicProbeAlarm alarmGPIPowerBox=new GlobalProbeAlarm((byte)30);
	private BasicProbeAlarm alarmCardFan=new CardFanProbeAlarm((byte)32);
	
	private int[] abusPres={-1,-1};
	private int[] inStatus={-1,-1};
	private int[] inWanted={-1,-1};
	private int opMode=-1;
	private int singleInputMode=-1;
	
	private int[] workingFormat={-1,-1};
	private int[] lastWorkingFormat={-1,-1};
	
	private byte[][] inputStatusbytes=new byte[2][];
	private int cleanSwitchValue=-10;
	private boolean[] globalInputEnabled={false,false};
	
    private double[] aspectRatio={1,1};
	private boolean isLoaded;
	private Object syncWait=new Object();
	
   private int cardHM=-1;
	
	private void updateHMStatus(HashMap exMap){
		int tmp=0;
		// A fan alarm takes precedence over the GPI power box alarm. Health 0 means neither alarm
		// is active.
		if (alarmCardFan.status[0]==1)
			tmp=1;
		else if (alarmGPIPowerBox.status[0]==1)
			tmp=2;
		if (cardHM!=tmp){
			cardHM=tmp;
			exMap.put("vCardHealth",ServiceConstants.IntegerParams[cardHM]);
		}			
		
	}
	
	private boolean _1341(byte[] data, HashMap exMap) {
		// Bit 0 gives A1 presence and bit 1 gives A2 presence.
		int tmp=data[0]&0x1;
		if (abusPres[0]!=tmp){
			abusPres[0]=tmp;
			exMap.put("dAbusA1Pres",ServiceConstants.IntegerParams[tmp]);
		}
			
		tmp=(data[0]&0x2)==0x0 ? 0:1;
		if (abusPres[1]!=tmp){
			abusPres[1]=tmp;
			exMap.put("dAbusA2Pres",ServiceConstants.IntegerParams[tmp]);
		}
		

		return true;
	}
	
	
	
	
	
	
	private boolean _1311(byte[] data, HashMap exMap) {
		// Any nonzero first byte refers to input 2. Byte 2 holds the detected format and byte 3
		// the format type.
		int input=(data[0]==0x0)?0:1;
		inputStatusbytes[input]=data;
		processInputStatus(input,exMap);
		processMSBStatus();
		return true;
	}
	
	private int computeInputStatus(int input){
		int tmp=-1;
		
		// On version 200 and later, input 2 in single-input mode always reports 26, whatever its
		// alarms are.
		if (input==1&&serviceVersion>=200&&singleInputMode==1)
			return 26;
		
		
		// Stays -1 until every alarm has left its -10 initial state and rearType and opMode have
		// been received.
		if (alarmRefMismatch.status[input]!=-10 &&
				alarmTiming.status[input]!=-10 &&
				alarmVideoLoss.status[input]!=-10 &&
				cleanSwitchValue!=-10 &&
				alarmCRC.status[input]!=-10 &&
				alarmFormatMismatch.status[input]!=-10 &&
				rearType!=-1 &&
				opMode!=-1){
		
				//important : SPECIAL ORDER IS NEEDED
				if (rearType==3)
					tmp=18;
				else if (alarmVideoLoss.status[input]==1)
					tmp=14;
				else if (opMode==0 && alarmCRC.status[input]==1)
					tmp=15;
				else if (opMode==0 && alarmRefMismatch.status[input]==1)
					tmp=16;
				else if (opMode==0){
					// Status 23 means video alarms only, 24 means audio alarms only, and 25 means
					// both.
					if (isVideoALarmInError(input)){
						if (isAudioAlarmInError(input))
							tmp=25;
						else
							tmp=23;
					}
					else if (isAudioAlarmInError(input))
						tmp=24;
					else if (inputStatusbytes[input][2]==31)
						tmp=13;
					else 
						tmp=inputStatusbytes[input][2];
					
				}
				else if (alarmCRC.status[input]==1)	
					tmp=21;
				else 
					tmp=13;
				
				// A format byte of 0xFF reads as -1. Report it as 15 so that -1 keeps meaning the
				// status is not known yet.
				if (tmp==-1)
					tmp=15;
					
					
					
		}
		
		return tmp;
			
	}
	
	
	
	
	/**
	 * inputAlarms 0..5 are video alarms and the rest are audio alarms.
	 */
	private boolean isVideoALarmInError(int input) {
		for (int i=0;i<6;i++)
			if (inputAlarms[i].status[input]==1)
				return true;
		return false;
	}





	private boolean isAudioAlarmInError(int input) {
		for (int i=6;i<inputAlarms.length;i++)
			if (inputAlarms[i].status[input]==1)
				return true;
		return false;
	}





	private void processInputStatus(int input,HashMap exMap){
		if (inputStatusbytes[input]==null)
			return ;
		int tmp=computeInputStatus(input);
		if (inStatus[input]!=tmp){
			inStatus[input]=tmp;
			processActivateAlarms(input,exMap);
			
			alarmTiming.updateStatus((byte)0,exMap);
			alarmTiming.updateStatus((byte)1,exMap);
			
			// Recompute because the alarm refresh above may change the alarm statuses this
			// computation reads. The result is published whether or not it changed again.
			tmp=computeInputStatus(input);
			if (inStatus[input]!=tmp){
				inStatus[input]=tmp;
		    	exMap.put( (input==0 ? "vPresIn1" : "vPresIn2") ,ServiceConstants.IntegerParams[tmp]);
			}
			else 
		    	exMap.put( (input==0 ? "vPresIn1" : "vPresIn2") ,ServiceConstants.IntegerParams[tmp]);
			processHueInfo(exMap);
			
		}
		  
		
		//input format
		tmp=-1;
		// Format bytes 0..12 index ASPECT_RATIO, and 31 means no format. Any other value keeps the
		// current working format, or 0 if none is known yet.
		if (inputStatusbytes[input][2]<=12 || inputStatusbytes[input][2]==31)
	    	tmp=inputStatusbytes[input][2];
		if (tmp==-1){
			if (workingFormat[input]==-1)
				tmp=0;
			else
				tmp=workingFormat[input];
		}	
	    	
		if (tmp>=0 &&
				tmp<=12){
			
			if (workingFormat[input]!=tmp){
				
				try{
	            	aspectRatio[input]=ASPECT_RATIO[tmp];
	            	refreshAspectRatio(input, exMap, state==101,selectInput) ;
	                
				}
				catch (Exception eX){
					log.error("processInputStatus",eX);
				}
				workingFormat[input]=tmp;
				processAudioEmbedParameters(input,exMap);		    	
				exMap.put( (input==0 ? "vFormatInCh1" : "vFormatInCh2") ,ServiceConstants.IntegerParams[tmp]);
				updateRalmTiming(input);
			}
		}
		else if (tmp==31 &&  workingFormat[input]!=13){
			// no format detected: remember the last known format
			if (workingFormat[input]==-1)
				lastWorkingFormat[input]=0;
			else
				lastWorkingFormat[input]=workingFormat[input];
			workingFormat[input]=13;
			exMap.put( (input==0 ? "vFormatInCh1" : "vFormatInCh2"),ServiceConstants.IntegerParams[workingFormat[input]]);
		}
		
	    //format type
    	tmp=inputStatusbytes[input][3];
    	
    	if (tmp==28 ||
    			tmp==29){
    		// Format-type codes 28 and 29 become indices 6 and 7 (28→6, 29→7), so inWanted uses
    		// the same 0..7 index as FORMAT_HARD_VALS.
    		tmp=6+ tmp -28;
    		process_HD_SD(input,tmp,exMap);
    	}
    	else if (tmp<=5)
    		process_HD_SD(input,tmp,exMap);
	}
	
	/**
	 * An unknown status keeps timing enabled. Statuses 14..22 disable timing, except 17, and on
	 * version 200 and later input 2 never uses timing.
	 */
	private boolean isTimingDisabled(int input){
		if (inStatus[input]==-1)
			return false;
		if (input==1 && serviceVersion>=200)
			return true;
		return (inStatus[input]>=14 && 
				inStatus[input]!=17 &&
				inStatus[input]<23);
		
	}
	
	
	
	
	private boolean isInputSD(int input) {
		return  workingFormat[input]<=1;
    	
	}



	private void processActivateAlarms(HashMap exMap){
		processActivateAlarms(0,exMap);
		processActivateAlarms(1,exMap);
		alarmRefPresence.updateStatus((byte)0,exMap);
		alarmBackupInput.updateStatus((byte)0,exMap);
	}
	
	private void processActivateAlarms(int input,HashMap exMap){
		if (opMode==-1 || inStatus[input]==-1)
			return;
		// On version 200 and later, input 2 is left alone until singleInputMode has been received.
		if (serviceVersion>=200&&input==1&&singleInputMode==-1)
			return;
			
		// Input alarms are active only in opMode 0, and only while the input reports neither
		// status 14 (video loss) nor 18 (rear type 3).
		boolean x=true;
		if (opMode==1 || 
				inStatus[input]==14 || 
				inStatus[input]== 18 ||
				(input==1&&serviceVersion>=200&&singleInputMode==1))
			x=false;
		
		// Alarms are refreshed only when activation actually changes, which avoids repeated
		// updates on every status message.
		if (globalInputEnabled[input]!=x){
			globalInputEnabled[input]=x;
			refreshAlarms(input,exMap);			
		}
	}
	private void refreshAlarms(int input,HashMap exMap){
		for (int i=0;i<inputAlarms.length;i++)
			inputAlarms[i].updateStatus((byte)input,exMap);
	}

	private void process_HD_SD(int input,int tmp,HashMap exMap){
    	if (inWanted[input]!=tmp){
    		inWanted[input]=tmp;
    		exMap.put(INPUT_PREFIX[input]+"vFormatTypeIn",ServiceConstants.IntegerParams[tmp]);
    	}
	}

	private boolean _1351(byte[] data, HashMap exMap) {
		
        // Any nonzero byte counts as mode 1.
        int tmp=(data[0]==0x0)?0:1;
        if (opMode!=tmp){
        	opMode=tmp;
        	exMap.put("vFormatTypeIn",ServiceConstants.IntegerParams[tmp]);
        	MTParameter p=ServiceParamTool.changeParamInfo((MTParameter)parameters.get(INPUT_PREFIX[0]+"vFormatTypeIn"+"_INFO"),opMode==0,null);
        	if (p!=null){
        		exMap.put(INPUT_PREFIX[0]+"vFormatTypeIn"+"_INFO",p);
        		exMap.put(INPUT_PREFIX[1]+"vFormatTypeIn"+"_INFO",p);
        	}
        	// Alarm activation is refreshed before the input statuses are recomputed, because
        	// computeInputStatus reads those alarm statuses.
        	processActivateAlarms(exMap);
			processRefStatus(exMap);
			checkInputGlobalAlarms(exMap);
			processInputStatus(0,exMap);
			processInputStatus(1,exMap);
			changeParamCSO(exMap);
			processCSO(exMap);
        	changeParamInfo(exMap,"avRefOrigin_INFO",opMode==0);
        	changeParamInfo(exMap,"dUrsType_INFO",opMode==0);
			return true;
        }
        
        return false;
	}

	private void setOpMode(String type,Object val){
		// Integer.MAX_VALUE from getNewIntVal is treated as nothing to send.
		int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),opMode,0,1);
		if (v==Integer.MAX_VALUE)
			return;
		byte[] msg=new byte[3];
		msg[0]=0x13;
		msg[1]=0x52;
		msg[2]=(byte)v;
			
		setCommand(0x1352,msg,"vFormatTypeIn",false);
	}

	private void setWanted1(String type, Object val) {
		// The range 0..7 matches the eight entries of FORMAT_HARD_VALS.
		int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),inWanted[0],0,7);
		if (v==Integer.MAX_VALUE)
			return;

		sendFormatMessage(0,FORMAT_HARD_VALS[v]);
	}
	
	private void setWanted2(String type, Object val) {
		int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),inWanted[1],0,7);
		if (v==Integer.MAX_VALUE)
			return;

		sendFormatMessage(1,FORMAT_HARD_VALS[v]);
	}
	
	private void sendFormatMessage(int input,int hardValue){
        byte[] msg=new byte[5];
        msg[0]=0x13;
        msg[1]=0x12;
        msg[2]=(byte)input;
        // Message layout: command 0x1312, input, constant 1, then the hardware format value.
        msg[3]=1;
        msg[4]=(byte)hardValue;
        setCommand(0x1312,msg,INPUT_PREFIX[input]+"vFormatTypeIn",false);
	}
	
	private void changeParamInfo(HashMap exMap, String key,boolean isActive) {
		MTParameter p=ServiceParamTool.changeParamInfo((MTParameter)parameters.get(key),isActive,null);
		if (p!=null){
			exMap.put(key,p);
		}
	}
	
	private void processCSModeDependents(HashMap exMap) {
		processAudioEmbedParameters(0,exMap);
		processAudioEmbedParameters(1,exMap);
		alarmTiming.updateStatus((byte)0,exMap);
		alarmTiming.updateStatus((byte)1,exMap);
		processInputStatus(0,exMap);
		processInputStatus(1,exMap);
		processRefStatus(exMap);
	}

	private void processAudioEmbedParameters(int input,HashMap exMap){
		if (workingFormat[input]==-1)
			return ;
		// The output word-length control is enabled only when clean switch is 1 and the input
		// format is 0 or 1.
		boolean enabled= (cleanSwitchValue==1 && isInputSD(input));
		String key=(input==0 ? "aWordLenOut1L_INFO" :"aWordLenOut2L_INFO");
		MTParameter p=ServiceParamTool.changeParamInfo((MTParameter)parameters.get(key),enabled,null);
		 
		if (p!=null){
			exMap.put(key,p);
		}
			
	}

	
	protected void setParam(Object paramID, String type, Object val) {
		// Registered commands are invoked by reflection. If an invocation throws, it is logged and
		// the key is still matched below.
		synchronized (serviceCommands) {
			Object x=serviceCommands.get(paramID);
			if (x!=null){
				Method m=(Method)x;
				try {
					m.invoke(this,new Object[]{type,val});
					return;
				} catch (Exception e) {
					log.error("setParam",e);
				} 
			}
		}
		
		String key=paramID.toString();
		String[] keys=key.split(":");
		
		// Keys of the form "prefix:name" address one input. Only a prefix equal to INPUT_PREFIX[1]
		// selects input 2; any other prefix selects input 1.
		if (keys!=null && keys.length==2){
			byte input=0;
			if ((keys[0]+":").equals(INPUT_PREFIX[1]))
				input=1;
			Integer tmp=(Integer)FastAccessAlarmMap.get(keys[1]);
			if (tmp!=null){
				setProbeParameter(input,tmp.intValue(), keys[1],type,((Integer)val).intValue());
				return;
			}
				
		}
		else {
			Integer tmp=(Integer)FastAccessAlarmMap.get(key);
			if (tmp!=null){
				setProbeParameter((byte)0,tmp.intValue(),key,type,((Integer)val).intValue());
				return;
			}
		}
		
		
		if (key.equals("dSwitchToRet_D")){
			setSwitchDuration(key,type,val);
		}
		else if (key.equals("dLoadFactory")){
			loadFactory(val,type,key);
    	}
		else if (key.equals("dProfile")){
			setProfileData((MTProfileData) val);
		}
	}
	
	private void loadConfig(String type,Object val){
    	int v=(Integer)val;
    	// Only 0 and 1 are accepted, and only SET or INC triggers the load.
    	if (!(v>=0 && v<=1))
    		return;
    	if (type.equalsIgnoreCase( "SET")|| type.equalsIgnoreCase( "INC")){
    		long t=System.currentTimeMillis();
    		// Load, save and factory reset share lastPresetTime. Any of them is dropped if it
    		// comes within 1000 ms of the previous one.
    		if (t-lastPresetTime<1000)
    			return;
    		lastPresetTime = t;
        	// dLoadConfig is published as 1 before the command is sent. waitAndSend then publishes
        	// 0 after up to one second.
        	isLoaded=true;
        	synchronized(ServiceStateTable){
        		ServiceStateTable.put("dLoadConfig",getLoad_V(null));
        	}
        	notifyProxyListeners();
        	initMajorLoad();
    		byte[] msg=new byte[3];
            msg[0]=0x11;
            msg[1]=0x33;
            msg[2]=(byte)userMode;

            setCommand(0x1133,msg,"dLoadConfig",false);
        	isLoaded=false;
        	waitAndSend("dLoadConfig");

    	}
	}
	
	private void saveConfig(String type,Object val){
    	int v=(Integer)val;
    	if (!(v>=0 && v<=1))
    		return;
    	
    	if (type.equalsIgnoreCase( "SET")|| type.equalsIgnoreCase( "INC")){
    		long t=System.currentTimeMillis();
    		if (t-lastPresetTime<1000)
    			return;
    		lastPresetTime = t;
        	isLoaded=true;
        	synchronized(ServiceStateTable){
        		ServiceStateTable.put("dSaveConfig",getLoad_V(null));
        	}
        	notifyProxyListeners();
    		byte[] msg=new byte[3];
            msg[0]=0x11;
            msg[1]=0x34;
            msg[2]=(byte)userMode;

            
            setCommand(0x1134,msg,"dSaveConfig",false);
        	isLoaded=false;
        	waitAndSend("dSaveConfig");

    	}
	}

	public void setUserMode(String type,Object val){
		int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),userMode,0,4);
		if (v==Integer.MAX_VALUE)
			return;
		userMode=v;
    	synchronized(ServiceStateTable){
    		ServiceStateTable.put("dUserMode",ServiceConstants.IntegerParams[userMode]);
    	}
    	notifyProxy();
	}
	
	
	private Object getLoad_V(Object item) {
		Integer val;
		if (isLoaded)
			val=new Integer(1);
		else val=new Integer(0);
		// The value is 1 while a load or save is in progress and 0 otherwise.
		return new MTParameter(val,1,true,2);
	}
	
	private void waitAndSend(String key) {
		try{
	       	synchronized (syncWait) {
	    		// Bounded by 1000 ms. This wait gives the card time to respond before the finished
	    		// state is published.
	    		syncWait.wait(1000L);
	    	}
	       	synchronized(ServiceStateTable){
	    		if (ServiceStateTable.get(key)!=null)
	    			ServiceStateTable.remove(key);
	    		ServiceStateTable.put(key,getLoad_V(null));
	    	}
	    	notifyProxyListeners();	
		}
		catch (Exception e){
			e.printStackTrace();
		}
		
		
	}
	
	
	
	private void loadFactory(Object val, String type,String key) {
		int v=(Integer)val;
    	if (!(v>=0 && v<=1))
    		return;
    	if (type.equalsIgnoreCase( "SET")|| type.equalsIgnoreCase( "INC")){
    		long t=System.currentTimeMillis();
    		if (t-lastPresetTime<1000)
    			return;
    		lastPresetTime = t;
        	isLoaded=true;
        	synchronized(ServiceStateTable){
        		ServiceStateTable.put("dLoadFactory",getLoad_V(null));
        	}
        	notifyProxyListeners();
        	initMajorLoad();
    		byte[] msg=new byte[2];
            msg[0]=0x0;
            msg[1]=0x1c;
            setCommand(0x1c,msg,key,false);
            
        	isLoaded=false;
        	waitAndSend("dLoadFactory");

    	}
		
	}
	
	private void setCSKey(String type,Object val){
		setKey(val,0,"dCleanSwitchKeys");
		
	}
	
	private void setProcKey(String type,Object val){
		setKey(val,1,"dVidOptionKeys");
		
	}
	
	private void setIAPKey(String type,Object val){
		setKey(val,2,"dIAPKeys");
		
	}
	
	
	private void setKey(Object val,int idx,String key){
		String v=(String)val;
		// Only keys of exactly eight characters are sent. Other lengths are ignored without any
		// message.
		if (v.length()!=8)
			return ;
        byte[] msg=new byte[7];
        msg[0]=0x1;
        msg[1]=0x8;
        msg[2]=(byte)idx;
        // the key is sent as 4 bytes parsed from its 8 hex digits
        for (int i=0;i<4;i++){
        	// Each hex pair gives one byte, so "A1B2C3D4" is sent as 0xA1 0xB2 0xC3 0xD4. Non-hex
        	// text makes Integer.decode throw.
        	msg[3+i]=(byte)((int)Integer.decode("0x"+v.substring(i*2,i*2+2)));
        }

        setCommand(0x108,msg,key,false);
	}
	
	private void setRefOrigin(String type,Object val){
    	int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),refOrigin_val,0,3);
    	if (v==Integer.MAX_VALUE)
    		return ;

        byte[] msg=new byte[3];
        msg[0]=0x11;
        msg[1]=0x26;
        // Wire value for each origin: 0→1, 1→2, 2→4, 3→6.
        msg[2]=(byte)(v==0 ? 1 : v*2);
        setCommand(0x1126,msg,"avRefOrigin",false);	}
	
	private void setURS(String type,Object val){
		
		int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),ursFormat_val,0,2);
    	if (v==Integer.MAX_VALUE)
    		return ;

        byte[] msg=new byte[3];
        msg[0]=0x11;
        msg[1]=0x29;
        msg[2]=(byte)v;
        setCommand(0x1129,msg,"dUrsType",false);
	}

}
