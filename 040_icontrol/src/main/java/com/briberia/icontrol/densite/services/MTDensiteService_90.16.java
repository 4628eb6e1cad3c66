package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MTDensiteService_90 extends MTDensiteCardService2 implements IRD3801_0089Interface,
	GenericControlParameterListener,MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent, IRDRawDataStream.ParentClass, VideoAudioProbingClass.VideoAudioProbingClassOwner {

	private HashMap serviceCommands = new HashMap();
	
	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	
	private MTProfileData pData;
	
	/** used to signal that the service received confirmation of the
	 * profile write operations.
	 */
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	
	private boolean writeProfileFailed;
	
	private long lastLoadTime;
	private boolean isLoaded;
	private Object syncWait=new Object();
	private int userMode = 0;
	
	//configuration options
	private int optETH = -1;
	private int optANALOG = -1;
	private int optDolbyE = -1;
	
	private int cardModel = -1;
	
	private int serviceVersion = 100;
	
	//vThumb_M configuration
	private int thumbEn = -1;
	
		private VideoAudioProbingClass basebandProbingClass;	
		private boolean ethInputSupported_3811;	
	
	private void updateAudioDependency(Map exMap){
		
		// Nothing is rebuilt until both the analog option and the card model are known.
		if(optANALOG != -1 && cardModel != -1){
			boolean analogEn = (optANALOG == 1);
			MTChoiceInfo chInf1 = new MTChoiceInfo();
			chInf1.name = "Audio 1";
			MTChoiceInfo chInf2 = new MTChoiceInfo();
			chInf2.name = "Audio 2";
			
		
			// With Dolby E, Audio 1 gets an extra first choice and the source list gains the four
			// surround channels.
			if(optDolbyE == 1){
				
				MTChoice[] choices = new MTChoice[3];
				
			
				choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
				choices[1] = new MTChoice(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], true);
				choices[2] = new MTChoice(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], true);

				chInf1.choices = choices;
				
				
				choices = new MTChoice[2];
				
				choices[0] = new MTChoice(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], true);
				choices[1] = new MTChoice(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], true);
				
				chInf2.choices = choices;
				
				//sources
				
				choices = new MTChoice[cardModel==1? 6:8];
				
				choices[0] = new MTChoice("Left", null, true);
				choices[1] = new MTChoice("Right", null, true);
				choices[2] = new MTChoice("Center", null, true);
				choices[3] = new MTChoice("LFE", null, true);
				choices[4] = new MTChoice("Left Surround", null, true);
				choices[5] = new MTChoice("Right Surround", null, true);
				
				if(cardModel!=1){
					choices[6] = new MTChoice("Auxiliary Audio Left", null, true);
					choices[7] = new MTChoice("Auxiliary Audio Right", null, true);
				}
				MTChoiceInfo chInf = new MTChoiceInfo();
				chInf.name = "Left Source";
				chInf.choices = choices;
				exMap.put("aAudSrcL_INFO",new MTParameter(chInf, 22, analogEn , 2 ));
				chInf.isActive = analogEn;
				chInf = new MTChoiceInfo();
				chInf.name = "Right Source";
				// Left and Right source share the same choices array, so a change to one list
				// shows in both.
				chInf.choices = choices;
				exMap.put("aAudSrcR_INFO",new MTParameter(chInf, 22, analogEn, 2 ));
				chInf.isActive = analogEn;
				
				
			} else {
				
				MTChoice[] choices = new MTChoice[2];
				
				choices[0] = new MTChoice(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], true);
				choices[1] = new MTChoice(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], true);

				chInf1.choices = choices;
				chInf2.choices = choices;
				
				//sources
				
				choices = new MTChoice[cardModel==1? 2:4];
				
				choices[0] = new MTChoice("Left", null, true);
				choices[1] = new MTChoice("Right", null, true);
				if(cardModel!=1){				
					choices[2] = new MTChoice("Auxiliary Audio Left", null, true);
					choices[3] = new MTChoice("Auxiliary Audio Right", null, true);
				}
				MTChoiceInfo chInf = new MTChoiceInfo();
				chInf.name = "Left Source";
				chInf.choices = choices;
				exMap.put("aAudSrcL_INFO",new MTParameter(chInf, 22, analogEn , 2 ));
				chInf.isActive = analogEn;
				chInf = new MTChoiceInfo();
				chInf.name = "Right Source";
				chInf.choices = choices;
				exMap.put("aAudSrcR_INFO",new MTParameter(chInf, 22, analogEn, 2 ));
				chInf.isActive = analogEn;
				
				
			}
			exMap.put("aDnMixMode_INFO",new MTParameter(chInf1, 22, true, 2 ));
			exMap.put("aAuxAc3Mode_INFO",new MTParameter(chInf2, 22, true, 2 ));
			
			
		}
		
	}
	
	private void processETHControl_Info(Map exMap) {
		if (optETH != -1 && cardModel != -1) {	
			// Ethernet mode is enabled when the option is present or the 3811 Ethernet input is
			// supported.
			changeParameterInfo(
					exMap,
					"dEthMode_INFO",
					((optETH == 1) || (this.ethInputSupported_3811)), null);
			
		}
	}
	
	/* ***************************************************
	 * configuration commands
	 * ***************************************************/
	
	private void setOption_FS(String type, Object val) {
		setKey("dFrameSyncKeys",0,val);
	}
	
	private void setOption_BB(String type, Object val) {
		setKey("dBBKeys",1,val);
	}
	
	private void setOption_UDC(String type, Object val) {
		setKey("dUDCKeys",2,val);
	}
	
	private void setOption_ANALOG(String type, Object val) {
		setKey("dANALOGKeys",3,val);
	}
	
	private void setOption_PROB(String type, Object val) {
		setKey("dProbeKeys",4,val);
	}
	
	private void setOption_ETH(String type, Object val) {
		setKey("dETH_PORTKeys",5,val);
	}
	
	private void setOption_Dolby(String type, Object val) {
		setKey("dDolbyOptKeys",6,val);
	}
	
	/**
	 * Expects exactly 8 hex digits, sent as 4 bytes; e.g. "0A1B2C3D" gives msg[3..6] =
	 * 0x0A,0x1B,0x2C,0x3D, and "FF" becomes the signed byte -1. Any other length is dropped
	 * silently, and a non-hex digit makes Integer.decode throw.
	 */
	private void setKey(String key, int idx, Object val) {
		String v = (String)val;
		if(v.length()==8) {
			byte[] msg = new byte[7];
			msg[0] = 1;
			msg[1] = 8;
			msg[2] = (byte)idx;
			//the key is given as 8 hex digits, sent as 4 bytes
			for(int i=0;i<4;i++) {
				msg[3+i] = (byte)Integer.decode("0x" + v.substring(i*2, i*2+2)).intValue();
			}
			setCommand(264, msg, key, false);
		}
	}
	
	private void setUserMode(String type, Object val) {
		// Values outside 0..4 come back as Integer.MAX_VALUE and leave the mode unchanged.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.userMode,
				0, 4);
		
		if(v==Integer.MAX_VALUE)
			return;
		
		userMode=v;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("dUserMode",ServiceConstants.IntegerParams[userMode]);
		}
		notifyProxy();
	}
	
	private void loadFact(String type, Object val) {
		
		// The window is restarted for any call type, not only SET or INC. lastLoadTime is shared
		// with loadConfig and saveConfig, so any of the three within 1000 ms of another is
		// ignored.
		long t = System.currentTimeMillis();
		//max 1 sec
		if((t-lastLoadTime)<1000)
			return; //don't do twice without update
		
		lastLoadTime = t;
		if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
			// dLoadFactory is published as 1, the command is sent, then after up to a second it is
			// published as 0 again.
			isLoaded=true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadFactory",getLoad_V(null));
			}
			notifyProxyListeners();			
			//send the command
			byte[] msg = new byte[] {0,28};
			setCommand(28, msg , "dLoadFactory", false);
			
			isLoaded=false;
			waitAndSendNo("dLoadFactory");
			
		}
	}
	
	private void loadConfig(String type,Object val) {
		
		int v = ((Integer)val).intValue();
		if(v<0 || v>1){
			return;
		}
		
		
		if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
			long t = System.currentTimeMillis();
			//max 1 sec
			if((t-lastLoadTime)<1000)
				return; //don't do twice without update
			lastLoadTime = t;
			
			isLoaded=true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadConfig",getLoad_V(null));
			}
			notifyProxyListeners();			
			//send the command
			byte[] msg;
			
			
			// userMode 0..4 is sent as 1..5.
			msg = new byte[] {17,51,(byte)(userMode + 1)}; 
			setCommand(4403, msg, "dLoadConfig", false);
			
			isLoaded=false;			
			waitAndSendNo("dLoadConfig");			
		}
		
	}
	
	private void saveConfig(String type,Object val) {
		
		int v = ((Integer)val).intValue();
		if(v<0 || v>1){
			return;
		}
		
		
		if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
			long t = System.currentTimeMillis();
			//max 1 sec
			if((t-lastLoadTime)<1000)
				return; //don't do twice without update
			lastLoadTime = t;
			
			isLoaded=true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dSaveConfig",getLoad_V(null));
			}
			notifyProxyListeners();			
			//send the command
			byte[] msg;
			
			
			msg = new byte[] {17,52,(byte)(userMode + 1)}; 
			setCommand(4404, msg, "dSaveConfig", false);
			
			isLoaded=false;			
			waitAndSendNo("dSaveConfig");			
		}
		
	}
	
	private Object getLoad_V(Object item) {
		Integer val;		
		// 1 while a load or save is in progress, 0 otherwise.
		if(isLoaded)
			val = new Integer(1);
		else
			val = new Integer(0);
		
		return new MTParameter(val,1,true,2);
	}
	
	/**
	 * Waits up to one second, less if syncWait is notified, then republishes the key with isLoaded
	 * already false.
	 */
	private void waitAndSendNo(String key){
		try {
			synchronized (syncWait) {
				syncWait.wait(1000);						
			}
			//send no info message
			synchronized(ServiceStateTable) {
				if(ServiceStateTable.get(key)!=null)
					ServiceStateTable.remove(key);
				ServiceStateTable.put(key,getLoad_V(null));
			}
			notifyProxyListeners();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	protected void setParam(Object paramID, String type, Object val) {
		// Everything runs under this lock, so handlers run one at a time. The load and save
		// commands hold it through their one-second waitAndSendNo pause, which delays every other
		// setParam.
		synchronized(this.serviceCommands) {
			Object x = this.serviceCommands.get(paramID);
			if(x!=null) {
				Method m = (Method)x;
				try {					
					// If a registered handler throws, control falls through to the key checks
					// below instead of returning.
					m.invoke(this,new Object[]{type,val});
					return;
				}catch(Exception ec) {
					ec.printStackTrace();
				}
			}
		
		
			String key=paramID.toString();
			
			if(key.equals("dProfile")) {
					
					setProfileData((MTProfileData)(val));
					
			}else if(key.equalsIgnoreCase("dClearDebugMsg")){
				clearDebugMsgs();
			}			
			else if(this.basebandProbingClass!=null){
					
				this.basebandProbingClass.setParam(paramID, type, val);
					
			}
		
			return;
		}
	}
	
	
	
	
	private MTProfileData getProfileData(MTProfileData param) {
		
		pData = new MTProfileData(param.presetID, null);
		//longer receive timeout while the profile is transferred
		this.TIMEOUT_ON_RECEIVE = 15000;
		this.waitForProfile =true;
		if(param.presetID.equals(MTProfileData.ALL_PROFILE)) {
			
			if(!doGetRestorePoint()) {
				this.waitForProfile=false;
				this.TIMEOUT_ON_RECEIVE = 3000;
				return null;
			}
			
		}else {
			byte[] msg; 
			if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
				msg = new byte[] {0,20};
			}else {
				msg = new byte[] {17,53,0 };
				// USER1..USER5 map to preset index 0..4. Any other ID aborts with null.
				if(param.presetID.equals(MTProfileData.USER1_PROFILE))
					msg[2] = 0;
				else if(param.presetID.equals(MTProfileData.USER2_PROFILE))
					msg[2] = 1;
				else if(param.presetID.equals(MTProfileData.USER3_PROFILE))
					msg[2] = 2;
				else if(param.presetID.equals(MTProfileData.USER4_PROFILE))
					msg[2] = 3;
				else if(param.presetID.equals(MTProfileData.USER5_PROFILE))
					msg[2] = 4;
				else { //unknown param
					this.waitForProfile=false;
					this.TIMEOUT_ON_RECEIVE = 3000;
					return null;
				}
			}
			//set the command
			if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
				setCommand(20, msg, "PROFILE_GET", true);
			}
			else
				setCommand(4405, msg, "PROFILE_GET", true);
		}
		if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
			HashMap extra = new HashMap();
			if(alarmGrp!=null){ 
				extra.put("dServiceAlarmGroup",alarmGrp);
			}
			if(this.serviceVersion >= 300){
					// thumbEn is still -1 until configured, which is stored as the byte 0xFF.
					extra.put("vThumb_M",new byte[] {(byte)this.thumbEn});
			}
			
			pData.parameters = extra;
		} else if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
			HashMap extra = new HashMap();
			if(alarmGrp!=null){ 
				extra.put("dServiceAlarmGroup",alarmGrp);
			}
			if(this.serviceVersion >= 300){
					extra.put("vThumb_M",new byte[] {(byte)this.thumbEn});
			}
			
			pData.parameters = extra;
		}
		
		// Polls up to 30 x 500 ms, about 15 s, matching the longer timeout. On timeout pData is
		// still returned, possibly with data null.
		int counter =0;
		synchronized (this.waitProfileObject) {
			while(waitForProfile && counter++ <30) {
				try {
					this.waitProfileObject.wait(500);
				}catch(Exception ec) {
					ec.printStackTrace();
				}
			}
		}
			this.TIMEOUT_ON_RECEIVE = 3000;
		return pData;
	}
	
	/**stores the profile data received from the card*/
	private boolean _0015(byte[] data, HashMap extraMap) {
		if(!waitForProfile)
			return false;
		
		pData.data = data;
		
		synchronized(this.waitProfileObject) {
			this.waitForProfile = false;
			
		}
		return false;
	}
	private boolean _0121(byte[] data, HashMap extraMap) {
		if(!waitForProfile)
			return false;
		
		pData.data = data;
		
		synchronized(this.waitProfileObject) {
			this.waitForProfile = false;
			
		}
		return false;
	}
	
	/**
	 * Fills pData only while a read is pending, but always ends the wait.
	 */
	protected void restorePointDone(int completed) {
		
		this.TIMEOUT_ON_RECEIVE = 3000;
		if(this.waitForProfile) {
			this.pData.restorePointError = completed;
			pData.data = this.restorePointList;
		}
		synchronized(this.waitProfileObject) {
			this.waitForProfile = false;
			
		}
	
	}
	
	/**stores the received profile data without its first byte*/
	private boolean _1136(byte[] data, HashMap extraMap) {
		if(!waitForProfile)
			return false;
		
		byte[] payload = new byte[data.length -1];
		System.arraycopy(data, 1,payload, 0,data.length -1);
		
		pData.data = payload;
		
		synchronized(this.waitProfileObject) {
			this.waitForProfile = false;
			
		}
		return false;
	}

	private void setProfileData(MTProfileData param) {
		
		//longer receive timeout while the profile is transferred
		this.TIMEOUT_ON_RECEIVE = 15000;
		this.writeProfileFailed=false;
		this.waitForWritingProfile = true;
		
		
		if(param.presetID.equals(MTProfileData.ALL_PROFILE)) {
			
			// If the restore point cannot start, the wait ends at once with writeProfileFailed
			// still false.
			if(!doSetRestorePoint((List)param.data)) {
				this.waitForWritingProfile = false;
			}
			
		}else {
			byte[] msg;
			byte[] newData = (byte[])param.data;
			if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
				// The current profile gets a 4-byte header before the data, e.g. 10 data bytes
				// give a 14-byte message. User presets use a 3-byte header ending in the preset
				// index.
				msg = new byte[newData.length+4];
				msg[0] = 0;
				msg[1] = 22;
                msg[2] = 0;
				msg[3] = 57;
				System.arraycopy(newData,0,msg,4 , newData.length);
			}else {
				msg = new byte[newData.length+3];
				msg[0] = 17;
				msg[1] = 55;
				if(param.presetID.equals(MTProfileData.USER1_PROFILE))
				msg[2] = 0;
				else if(param.presetID.equals(MTProfileData.USER2_PROFILE))
					msg[2] = 1;
				else if(param.presetID.equals(MTProfileData.USER3_PROFILE))
					msg[2] = 2;
				else if(param.presetID.equals(MTProfileData.USER4_PROFILE))
					msg[2] = 3;
				else if(param.presetID.equals(MTProfileData.USER5_PROFILE))
					msg[2] = 4;
				else { //unknown param
					this.TIMEOUT_ON_RECEIVE = 3000;
					this.waitForWritingProfile = false;
					this.writeProfileFailed=true;
					return;
				}
				System.arraycopy(newData,0,msg,3 , newData.length);
			}
			
			//set the command
			if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
				setCommand(22, msg, "PROFILE_SET", false);
			}
			else
				setCommand(4407, msg, "PROFILE_SET", false);
		
		}
		
		int counter =0;
		synchronized (this.waitWritingProfileObject) {
			while(this.waitForWritingProfile && counter++ <30) {
				try {
					this.waitWritingProfileObject.wait(500);
				}catch(Exception ec) {
					ec.printStackTrace();
				}
			}
			this.TIMEOUT_ON_RECEIVE = 3000;
			// Still waiting after the polls means no ack or nack came, so the write counts as
			// failed. Extra parameters are applied only after a completed write of the current or
			// all profile.
			if(this.waitForWritingProfile) {
				this.writeProfileFailed=true;
			}else if (param.parameters != null
					&& (param.presetID.equals(MTProfileData.CURRENT_PROFILE) || param.presetID.equals(MTProfileData.ALL_PROFILE))) {
				setExtraProfileParameters(param.parameters);
				
			}
		}
	}
	
	/**
	 * used to set extra Profile parameters, currently only the 
	 * service alarm group and the vThumb_M setting are allowed.
	 * The other fields are ignored
	 */
	private void setExtraProfileParameters(HashMap params ) {
		Iterator it = params.keySet().iterator();
		
		while(it.hasNext()) {
			String k = (String)it.next();
			if(k.equals("dServiceAlarmGroup")) {
				ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup)params.get(k);
				copyAlarmGroup(alarmGroup, null);
			}else if(k.equals("vThumb_M") && this.serviceVersion >= 300) {
				byte[] thumb = (byte[])params.get(k); 
				if(thumb.length==1) 
					setCommand(4098,new byte[] 
									{(byte)(0x10),(byte)2,thumb[0]}, "vThumb_M",false);
			}
			
		}
	}
	
	
	protected void ackReception(){
		
		synchronized(this.waitWritingProfileObject) {
			if(this.waitForWritingProfile){
				this.TIMEOUT_ON_RECEIVE = 3000;
				this.waitForWritingProfile = false;
			
			}
		}
	}

	/**
	 * A nack ends the write wait exactly like an ack; writeProfileFailed is left as it was.
	 */
	protected void nackReception(){
		
		synchronized(this.waitWritingProfileObject) {
			if(this.waitForWritingProfile) {
				this.TIMEOUT_ON_RECEIVE = 3000;
				this.waitForWritingProfile = false;
				this.nack=false;
				
				
			}
		}
		
		
	}
	
	
	
	public Object getParameter(Object paramID) {
		if(paramID instanceof Integer) {
			int x = ((Integer)paramID).intValue();
			if(x==1000)
				return new Integer(super.getProgressPercentage());
		}
		else if(paramID instanceof MTFirmwareData) { 
			MTFirmwareData fdata = (MTFirmwareData)paramID;
			if(fdata.actionType == 100) {
				fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
				return fdata;
			}else if(fdata.actionType==102) {
				fdata = new MTFirmwareData(103);
				return fdata;
			}else if(fdata.actionType == 105) {
				// Status order matters: failure (106) is reported before in-progress (107), and
				// otherwise 108.
				int x = 105;
				if(writeProfileFailed)
					x = 106;
				else if(this.waitForWritingProfile)
					x = 107;
				else {
					x = 108;
				}
				return new MTFirmwareData(x);
			}
		}else if(paramID instanceof MTProfileData) {
			return getProfileData((MTProfileData)paramID);
		}else if(paramID.equals("dLongID")){
			return this.data.token;
		}else if("get_profiles".equals(paramID)){
			return PROFILES_LIST;
		}
		
		
		return super.getParameter(paramID);
	}

	

}
