package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import net.jini.lookup.JoinManager;

/**
 * Serves one card type: profile read and write, user presets, thumbnail and meter settings, audio
 * levels and the MSB relation, which is handed to msbAdapter.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 implements 
XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener,
MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener, AR_ConverterListener,
MillisCountTimerClient {
	
	private int userMode = 0;
	private byte[] meterBytes;
	private HashMap dataToSave = new HashMap();
	

	private boolean waitForProfile;
	private Object waitProfileObject = new Object();	
	private MTProfileData pData;	
	
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();	
	private boolean writeProfileFailed;	


	private long lastLoadTime;
	private boolean isLoaded;
	
	private boolean prossPostInitInProgress;

	
	// MSB Relation Stuff
	private SDI_MSBAdapter msbAdapter;
	
	
	private byte[] thBytes;
	
	/**
	 * Index 0 is thumbnail input 1 and index 1 is input 2; -1 means no value is known yet, as for
	 * the other -1 fields.
	 */
	private int[] thumbnailEnabled = new int[] {-1, -1};
	private int thumbnailType = -1;
	private int format = -1;
	private int quality = -1;
	private int rate = -1;
	private int cardSystem = -1;
	private int audIOMux = -1;
	
	
	
	private int[] lock_val = new int [8];
	private GenericControlParameterClass[] param_AP_LVL= new GenericControlParameterClass[16];
	
	
	/**
	 * The MSB signal status counts as OK only when this is 0, so the starting -1 reports not OK.
	 */
	private int selectedOK = -1;
	
	

	public void loadConfig(Object val, String type, String key) {
		
		int v = ((Integer)val).intValue();
		if (v < 0 || v > 1) return;
		
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			// Load and save share lastLoadTime, so any second request within 1000 ms of the
			// previous one is dropped.
			if (t-lastLoadTime < 1000) return;
			lastLoadTime = t;
			// isLoaded stays true only while getLoad_V builds the state shown to listeners, then
			// is cleared before waitAndSendNo.
			isLoaded = true;

			synchronized(ServiceStateTable){
				ServiceStateTable.put(key, getLoad_V(null));
			}
			
			notifyProxyListeners();
			initMajorLoad();
					
			byte[] msg = new byte[3];
			msg[0] = (byte)0x11;
			msg[1] = (byte)0x33;
			msg[2] = (byte)userMode;
			
			// The upcode repeats the first two message bytes: 0x11, 0x33 gives 0x1133 = 4403. The
			// other commands follow the same rule, e.g. 0x11, 0x37 gives 4407.
			setCommand(4403, msg, key, false);
			isLoaded = false;
			waitAndSendNo(key);		
		}
	}
	

	public void saveConfig(Object val, String type, String key) {
		
		int v = ((Integer)val).intValue();
		if (v < 0 || v > 1) return;
		
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {

			long t = System.currentTimeMillis();
			if (t-lastLoadTime < 1000) return;
			lastLoadTime = t;
			isLoaded = true;
			
			synchronized(ServiceStateTable){
				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();
			
			byte[] msg = new byte[3];
			msg[0] = (byte)0x11;
			msg[1] = (byte)0x34;
			msg[2] = (byte)userMode;
			
			setCommand(4404, msg, key, false);
			isLoaded = false;
			waitAndSendNo(key);		
		}
	}
	
	
	
	
	private void setUserMode(String type, Object val){

		// Accepts 0..4. Integer.MAX_VALUE is the parser's reject value, and the field is then left
		// unchanged.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), userMode, 0, 4);
		if (v == Integer.MAX_VALUE) return;
		userMode = v;
		synchronized(ServiceStateTable){
			ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
		}
		notifyProxy();
	}

	
	
	protected void processPostInit(){
		
		
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		
		
		if (savedData != null) {
			// While this flag is set, saveData writes nothing, so replaying the saved settings
			// does not rewrite the saved data.
			prossPostInitInProgress = true;
			Iterator it = savedData.keySet().iterator();
			while (it.hasNext()){
				String k = (String)it.next();
				Integer val = (Integer)savedData.get(k);
				
				if (k.equals("vThumb_M")) {
				
					int thumbEn = val.intValue();
					// A saved enable of 0 is not replayed. A non-zero enable needs vThumb_F,
					// vThumb_Q, vThumb_R and THUMBNAIL_CH in the same map.
					if (thumbEn == 0) continue;
					int thumb_F = ((Integer)savedData.get("vThumb_F")).intValue();
					int thumb_Q = ((Integer)savedData.get("vThumb_Q")).intValue();
					int thumb_R = ((Integer)savedData.get("vThumb_R")).intValue();
					int thumb_Mask = ((Integer)savedData.get("THUMBNAIL_CH")).intValue();
					activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R, thumb_Mask);
				} else
				if (k.equals(IC_StringKeys.METER_ENABLED[0])) {
					
					int[] meterEn = new int  [] {val.intValue(),
						((Integer)savedData.get(IC_StringKeys.METER_ENABLED[1])).intValue(),
						((Integer)savedData.get(IC_StringKeys.METER_ENABLED[2])).intValue(),
						((Integer)savedData.get(IC_StringKeys.METER_ENABLED[3])).intValue()
					};
					
					// The meter is replayed only if at least one of the four channels was enabled.
					if (meterEn[0] == 1 || meterEn[1] == 1 || meterEn[2] == 1 || meterEn[3] == 1) {
						int meterFr = ((Integer)savedData.get("aMeter_freq")).intValue();
						activateMeter(meterEn, meterFr);

					}					
				}
				
				
				
			}
			
			prossPostInitInProgress = false;
			
			
		}
		
		
		// The adapter is set up before checkMSBStatus reports the first signal status through it.
		msbAdapter.initAdapter();
		checkMSBStatus();
		
		
		// All derived state is rebuilt under one table lock, so readers never see only part of it.
		synchronized(ServiceStateTable){
			initArcParameters(ServiceStateTable);
			refreshAudioMsg(ServiceStateTable);
			processTimecodeInfo(ServiceStateTable);
			checkTimingValue(ServiceStateTable);
			processAFDType_I(ServiceStateTable);
			processAfdInsert_I(ServiceStateTable);
			checkLineWarning_SD(ServiceStateTable);
			updateOutputFormats(ServiceStateTable);
			processFactorySelection_RCP(ServiceStateTable);
			
			for(int i=0; i<8; i++){
				processAudioDelay(i, ServiceStateTable, true);
			}
			processFiberSourceInfo(ServiceStateTable, true);
		}
		
		initServiceAlarmHandler(data.token, alarmGrp);
		notifyProxy();
	}
	
	
	
	private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R, int thumb_Mask){
		
		byte[] msg = new byte[7];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x02;
		msg[2] = (byte)thumbEn;
		msg[3] = (byte)thumb_F;
		msg[4] = (byte)thumb_Q;
		msg[5] = (byte)thumb_R;
		msg[6] = (byte)thumb_Mask;
		
		setCommand(4098, msg, "vThumb_M", false);

	}
	
	

	
	
	private void saveData(){
		// Nothing is written until the service has all its data.
		if (allDataReady && !prossPostInitInProgress){
			LatchUtilities.writePresistantData(data.token, dataToSave);
		}		
	}
	

	public JoinManager getJoinManager(){
		return joinManager;
	}
	
	
	public boolean isServiceInitialized(){
		return allDataReady;
	}



	protected void processSignal() {

		
	}



	public void setRelationListener(MSBRelationListener rtl) {
		msbAdapter.setRelationListener(rtl);
	}



	public String getToken() {
		return msbAdapter.getToken();
	}



	public MSBRelationData getMSBRelationData() {
		return msbAdapter.getMSBRelationData();
	}



	public MSBRelationCommand getMSBRelationCommand(HashMap map) {
		return msbAdapter.getMSBRelationCommand(map);
	}



	/* (non-Javadoc)
	 * @see com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface#setMSBRelationCommand(com.briberia.icontrol.service.msb.MSBRelationCommand)
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command) {
		((MSBRelationCommand_SDI)command).getSignal();
		// The command must be an MSBRelationCommand_SDI, or the cast throws.
		return msbAdapter.setMSBRelationCommand(command);
	}



	/* (non-Javadoc)
	 * @see com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface#isPersistanceRequired()
	 */
	public boolean isPersistanceRequired() {
		return msbAdapter.isPersistanceRequired();
	}
	
	
	protected boolean writeServiceAttributes(PersistentData state){
		// The adapter writes its attributes before the parent does.
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}
	
	
	private void checkMSBStatus() {
		msbAdapter.signalStatusChanged(selectedOK ==0);
	}	
	
	   
	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent) {
	    String str = new StringBuffer().append("processUnusedNack ")
	            .append(Integer.toHexString(lastCommandSent.upcode))
	            .toString();
	    showDebugMessage(str);
	    // NACKs for 4100, 4102 and 4422 count as handled here and are not passed to the parent.
	    if (lastCommandSent.upcode == 4100)
	        return true;
	    if (lastCommandSent.upcode == 4102)
	        return true;
	    if (lastCommandSent.upcode == 4422)
	        return true;
	    return super.processUnusedNack(lastCommandSent);
	}
	
	

	
	/* (non-Javadoc)
	 * @see com.briberia.streaming.tools.MTRawDataProducer#addConsumer(com.briberia.streaming.tools.MTRawDataConsumer)
	 */
	public void addConsumer(MTRawDataConsumer mtrdc) {

	}

	/* (non-Javadoc)
	 * @see com.briberia.streaming.tools.MTRawDataProducer#isConsumer(com.briberia.streaming.tools.MTRawDataConsumer)
	 */
	public boolean isConsumer(MTRawDataConsumer mtrdc) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.briberia.streaming.tools.MTRawDataProducer#removeConsumer(com.briberia.streaming.tools.MTRawDataConsumer)
	 */
	public void removeConsumer(MTRawDataConsumer mtrdc) {

	}
	
	
	public Object getParameter(Object paramID){

		
		if(paramID instanceof MTFirmwareData){

			MTFirmwareData fdata = (MTFirmwareData)paramID;
			// Each request code has a reply code: 100 returns the firmware version tagged 101, and
			// 102 returns 103.
			if(fdata.actionType == 100){
				fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
				return fdata;				
			}else if(fdata.actionType == 102){
				fdata = new MTFirmwareData(103);
				return fdata;
			} else if(fdata.actionType == 105){
				int x = 105;
				// Write status: 106 means failed, 107 means a write is still pending, 108 means
				// done.
				if(writeProfileFailed) x= 106;
				else if(waitForWritingProfile) x = 107;
				else x = 108;
				return new MTFirmwareData(x);
			}


		} else if (paramID instanceof MTProfileData){

			return getProfileData((MTProfileData)paramID);
		} else if (paramID.equals("dLongID")){
			return data.token;
		}


	    return super.getParameter(paramID);
		
	}
	
	
	
	private MTProfileData getProfileData(MTProfileData param){
		
		pData = new MTProfileData(param.presetID, null);
		
		// The receive timeout is raised to 15000 ms while a profile moves. Every return path sets
		// it back to 3000.
		TIMEOUT_ON_RECEIVE = 15000;
		// The flag is set before the command goes out, so a fast reply is not lost.
		waitForProfile =true;
		
		if(param.presetID.equals(MTProfileData.ALL_PROFILE)) {
			
			if(!doGetRestorePoint()){
				waitForProfile = false;
				TIMEOUT_ON_RECEIVE = 3000;
				return null;				
			}
			
			
		} else {
			
			byte[] msg;
			if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
				
				// The current profile uses upcode 20 (0x14). User presets use 0x1135 with a slot
				// byte: USER1..USER5 map to 0..4.
				msg = new byte[] {0, 0x14};
			} else {
				msg = new byte[] {0x11, 0x35, 0};
				if(param.presetID.equals(MTProfileData.USER1_PROFILE)){
					msg[2] = 0;
				} else if(param.presetID.equals(MTProfileData.USER2_PROFILE)){
					msg[2] = 1;
				} else if(param.presetID.equals(MTProfileData.USER3_PROFILE)){
					msg[2] = 2;
				} else if(param.presetID.equals(MTProfileData.USER4_PROFILE)){
					msg[2] = 3;
				} else if(param.presetID.equals(MTProfileData.USER5_PROFILE)){
					msg[2] = 4;
				} else {
					// An unknown preset ID returns null at once and sends nothing.
					waitForProfile = false;
					TIMEOUT_ON_RECEIVE = 3000;
					return null;
				}
				
			}
			if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
				setCommand(20, msg, "PROFILE_GET", true);
			} else 
				setCommand(4405, msg, "PROFILE_GET", true);	
			
		}
		
		
		// The current profile also carries cached thumbnail bytes, meter bytes and the alarm
		// group. ALL_PROFILE carries only the alarm group.
		if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			HashMap extra = new HashMap();
			if(thBytes != null) extra.put("vThumb_M", thBytes);
			if(meterBytes != null) extra.put("aMeter_E", meterBytes);
			if(alarmGrp != null) extra.put("dServiceAlarmGroup", alarmGrp);
			pData.parameters = extra;
		} else if(param.presetID.equals(MTProfileData.ALL_PROFILE)) {
			HashMap extra = new HashMap();
			if(alarmGrp != null) extra.put("dServiceAlarmGroup", alarmGrp);
			pData.parameters = extra;
		}		
		
		int counter = 0;
		synchronized(waitProfileObject){
			// Polls at most 30 × 500 ms = 15 s, which matches the raised timeout. The reply
			// handlers do not notify, so the wait ends at the next 500 ms poll. On timeout, pData
			// is returned with no data.
			while(waitForProfile && counter++ < 30){
				try{
					waitProfileObject.wait(500);
				}catch(Exception e){e.printStackTrace();}
			}
		}
		TIMEOUT_ON_RECEIVE = 3000;
		return pData;
	}
	
	
	// Stores the received profile and releases the waiting request
	private boolean _0015(byte[] reply, HashMap exMap){
		// A reply that arrives when nothing is waiting is ignored. Returning false is the same on
		// every path.
		if(!waitForProfile) return false;
		pData.data = reply;
		
		synchronized (waitProfileObject) {
			waitForProfile = false;
		}
		
		return false;
	}
	
	
	// Stores the received profile and releases the waiting request
	private boolean _0121(byte[] reply, HashMap exMap){
		if(!waitForProfile) return false;
		pData.data = reply;
		synchronized (waitProfileObject) {
			waitForProfile = false;
		}
		
		return false;
	}
	
	
	protected void restorePointDone(int completed){
		TIMEOUT_ON_RECEIVE = 3000;
		// The restore list and its error code are attached only if a request is still waiting. The
		// wait is always released.
		if(waitForProfile){
			pData.restorePointError = completed;
			pData.data = restorePointList;
		}
		synchronized(waitProfileObject){
			waitForProfile = false;
		}
		
		
	}
	
	
	// Stores the received profile without its first byte and releases the waiting request
	private boolean _1136(byte[] reply, HashMap exMap){
		
		if(!waitForProfile) return false;
		
		// The first byte is dropped, so the reply must hold at least one byte.
		byte[] trimmed = new byte[reply.length-1];
		System.arraycopy(reply, 1, trimmed, 0, reply.length-1);
		pData.data = trimmed;
		
		synchronized (waitProfileObject) {
			waitForProfile = false;
		}
		return false;
	}
	
	private void setProfileData(MTProfileData param){
		TIMEOUT_ON_RECEIVE = 15000;
		// Status is reset first, so getParameter(105) reports 107 while this write runs.
		writeProfileFailed = false;
		waitForWritingProfile = true;
		
		
		
		if(param.presetID.equals(MTProfileData.ALL_PROFILE)) {
			initMajorLoad();
			if(!doSetRestorePoint((List)param.data))
				waitForWritingProfile =false;
			
		} else {
			
			byte[] newData = (byte[])param.data;
			
			byte[] msg;

			if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)){


				// The current profile is sent with the 4-byte header 0, 22, 0, 67. Upcode 22
				// matches byte 1.
				msg = new byte[newData.length +4];
				msg[0] = (byte)0;
				msg[1] = (byte)22;
				msg[2] = 0;
				msg[3] = 67;
				System.arraycopy(newData, 0, msg, 4, newData.length);
			} else {
				msg = new byte[newData.length +3];
				msg[0] = (byte)0x11;
				msg[1] = (byte)0x37;
				if(param.presetID.equals(MTProfileData.USER1_PROFILE)){
					msg[2] = 0;
				} else if(param.presetID.equals(MTProfileData.USER2_PROFILE)){
					msg[2] = 1;
				} else if(param.presetID.equals(MTProfileData.USER3_PROFILE)){
					msg[2] = 2;
				} else if(param.presetID.equals(MTProfileData.USER4_PROFILE)){
					msg[2] = 3;
				} else if(param.presetID.equals(MTProfileData.USER5_PROFILE)){
					msg[2] = 4;
				} else {
					// An unknown preset marks the write as failed without sending anything.
					TIMEOUT_ON_RECEIVE = 3000;
					waitForWritingProfile = false;
					writeProfileFailed = true;
					return;
				}
				System.arraycopy(newData, 0, msg, 3, newData.length);
			}


			initMajorLoad();

			if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
				setCommand(22, msg, "PROFILE_SET", false);
			else
				setCommand(4407, msg, "PROFILE_SET", false);
		}

		int counter = 0;
		synchronized(waitWritingProfileObject){
			while(waitForWritingProfile && counter++ < 30){
				try{
					waitWritingProfileObject.wait(500);
				}catch(Exception e){e.printStackTrace();}
			}
			TIMEOUT_ON_RECEIVE = 3000;

			// A wait that runs out of time counts as a failure. Extra parameters are applied only
			// after the card confirms a current-profile write.
			if(waitForWritingProfile) writeProfileFailed = true;
			else if(param.parameters != null && param.presetID.equals(MTProfileData.CURRENT_PROFILE))
				setExtraProfileParameters(param.parameters);
		}
	}
	

	
	private void setExtraProfileParameters(HashMap params){
		Iterator it = params.keySet().iterator();
		while(it.hasNext()){
			String k = (String)it.next();
			if(k.equals("vThumb_M")) setThumbnail_Copy((byte[])params.get(k));
			else if(k.equals("aMeter_E")) setMeter_Copy((byte[])params.get(k));
			else if(k.equals("dServiceAlarmGroup")){
				ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup)params.get(k);
				copyAlarmGroup(alarmGroup, null);
			}
		}		
	}
	
	
	protected void ackReception(){
		synchronized(waitWritingProfileObject){
			if(waitForWritingProfile){
				TIMEOUT_ON_RECEIVE = 3000;
				waitForWritingProfile = false;
			}
		}
	}
	
	

	
	protected void nackReception(){
		synchronized(waitWritingProfileObject){
			if(waitForWritingProfile){
				TIMEOUT_ON_RECEIVE = 3000;
				waitForWritingProfile = false;
				// A NACK ends the profile write wait in the same way as an ACK, and also clears
				// nack.
				nack = false;
			}
		}
	}
	
	private void setThumbnail_Copy(byte[] data){
		byte[] msg = new byte[data.length+2];
		msg[0] = 16;
		msg[1] = 2;
		System.arraycopy(data, 0, msg, 2, data.length);
		setCommand(4098, msg, "vThumb_M", false);		
	}
	
	private void setMeter_Copy(byte[] data){
		byte[] msg = new byte[data.length+2];
		msg[0] = 16;
		msg[1] = (byte)0xa2;
		System.arraycopy(data, 0, msg, 2, data.length);
		setCommand(0x10a2, msg, "aMeter_E", false);		
	}
	
	
	private void setTh_Enable_0(String type, Object val){
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), thumbnailEnabled[0], 0, 1);
        if(v ==Integer.MAX_VALUE) return;
        // Turning on an input while the type is 0 also sets the cached type byte to 1.
        if(v == 1 && thumbnailType == 0) thBytes[0] = 1;
        // Bit 0 is input 1 and bit 1 is input 2. Example: enabling input 1 while input 2 is on
        // sends 1 | (1 << 1) = 3.
        sendThMsg(4, "dThumbnailInput1", v | (thumbnailEnabled[1]<< 1));        
    }
	
	
	private void setTh_Enable_1(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), thumbnailEnabled[1], 0, 1);        
        if(v ==Integer.MAX_VALUE) return;
        if(v == 1 && thumbnailType == 0) thBytes[0] = 1;
        sendThMsg(4, "dThumbnailInput2", thumbnailEnabled[0] | (v << 1));
    }
	
	
	private void setTh_Type(String type, Object val){
		int v = ((Integer)val).intValue();        
        // No range check here. The UI index is shifted by one, so 0 is sent as 1.
        sendThMsg(0, "vThumb_Type", v+1);       
    }
	
	private void setTh_Format(String type, Object val){
		// Type 2 ignores format changes, because sendThMsg forces format and quality to 1 for that
		// type.
		if(thumbnailType == 2) return;
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), format, 0, 2);
        if(v ==Integer.MAX_VALUE) return;
        sendThMsg(1, "vThumb_F", v);        
    }
	
	private void setTh_Quality(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), quality, 0, 2);
        if(v ==Integer.MAX_VALUE) return;
        sendThMsg(2, "vThumb_Q", v);        
    }
	
	private void setTh_Rate(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), rate, 0, 11);
        if(v ==Integer.MAX_VALUE) return;
        sendThMsg(3, "vThumb_R", v);  
	}
	
	
	private void sendThMsg(int param, String key, int val){
		// Payload offsets: 0 type, 1 format, 2 quality, 3 rate, 4 input mask. thBytes must already
		// hold the card's current thumbnail bytes.
		byte[] msg = new byte[thBytes.length +2];
		msg[0] = 16;
		msg[1] = 2;
		System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
		msg[2+param] = (byte)val;
		// type 2 forces format and quality to 1
		if(msg[2] == 2) {
			msg[3] = 1;
			msg[4] = 1;
		}
		setCommand(4098, msg, key, false);  
	}
	
	
	private void setCardSystem(String type, Object val){
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), cardSystem, 0, 2);
		if(v ==Integer.MAX_VALUE) return;
		byte[] msg = new byte [3];
		msg[0] = 16;
		msg[1] = (byte)0x82;
				
		msg[2] = (byte) v;
		setCommand(0x1082, msg, "dCardSystemConfig", false);  
	}
	
	
	private void setIOMux(String type, Object val){
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audIOMux, 0, 1);
		if(v ==Integer.MAX_VALUE) return;
		byte[] msg = new byte [3];
		msg[0] = 16;
		msg[1] = (byte)0x87;
				
		msg[2] = (byte) v;
		setCommand(0x1087, msg, "aIODemux", false);  
	}	
	
	
	private int checkLockDependent(String type, int val, int idxLock, GenericControlParameterClass pChanged, GenericControlParameterClass pOther, int min, int max){
		int ret = val;
		if (lock_val[idxLock] == 1){
			if (type.equalsIgnoreCase("INC")){
				// When locked, a step is cut so that neither linked level leaves [min, max].
				// Example: max 216, levels 200 and 210, INC 10 gives min(16, 6) = 6.
				int mx = Math.min(max - pChanged.getValue(), max - pOther.getValue());
				if (val > mx) ret = mx;
			} else if (type.equalsIgnoreCase("DEC")){
				// Example: min 0, levels 5 and 20, DEC 10 gives min(5, 20) = 5.
				int mn = Math.min(pChanged.getValue() - min, pOther.getValue()- min);
				if (val > mn) ret = mn;
			}
		}
		return ret;
	}

	
	private void sendLevel(int ch, int oCh, String type, int val){
		// SET writes the value directly. Only INC and DEC are limited by the lock.
		if (!type.equalsIgnoreCase("SET")){
			val = checkLockDependent(type,val, 0, param_AP_LVL[ch], param_AP_LVL[oCh], 0, 216);
			// A step cut to 0 means a linked level is already at its limit, so nothing is sent.
			if (val== 0) return;
		}
		param_AP_LVL[ch].setParameterValue(type, val);
	}


	
	
}
