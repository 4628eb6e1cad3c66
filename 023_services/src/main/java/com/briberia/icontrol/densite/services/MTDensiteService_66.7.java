package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.util.HashMap;

public class MTDensiteService_66 extends MTDensiteCardService2 
				implements HCO1821_0066Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent {
	/**
	 * translateAlm moves source bit i to bit ALM_BIT_POS[i]. Even source bits 0,2,4,6 become bits
	 * 0..3 and odd source bits become bits 4..7, so 0x02 gives 0x10 and 0x04 gives 0x02.
	 */
	static int []ALM_BIT_POS = {0,4,1,5,2,6,3,7};

    private static final int[] PARAM_IDX = new int[43];

	// last slot of each array marks the whole group as ready
	private boolean[] alarmParametersReadyIn1 = new boolean[MTDensiteService_66.PARAM_IDX.length + 1];
	private boolean[] alarmParametersReadyIn2 = new boolean[MTDensiteService_66.PARAM_IDX.length + 1];
	/**
	 * 59 level slots plus the group-ready slot. The slot index is sent as a single byte.
	 */
	private boolean[] alarmLevelsReady = new boolean[60];
	private boolean checkCompleteInProgress;
	private ProbeParametersTimer probeParametersTimer;
	private int serviceVersion=-1;
	private int [] workingFormat = {-1,-1};
	// profile
	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
	
	// meter
	private byte[] meterBytes;
	private byte firstMeterByte;
	private byte[] meterStatusUser = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	private int meterFreqVal = -1;
	private int[] meterStatus = {-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] freqMillis = {-1,-1};
	private String[] audioTokens;
	private HashMap dataToSave = new HashMap();
	
	
	private boolean prossPostInitInProgress;

	
	// meter audio
	private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[16];
	private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[16];
	private boolean[] tramitterStarted = {false,false,false,false,false,false,false,false,
            false,false,false,false,false,false,false,false};
	
	// thumbnail
	private byte[] thBytes;
	private int[] enableCH={0,0,0,0};
	private boolean waitThumbnailMessage;

	class ProbeParametersTimer implements MillisCountTimerClient
    {
		boolean stopped = false;
        ProbeParametersTimer()
        {
            MillisCountTimer.register(this, 1);
        }
        public void timeout(int i)
        {
    		checkForProbeParametersReady();
        }
        void startCount()
        {
            MillisCountTimer.startCount(this,0,1000);
        }
        void stopCount()
        {
            MillisCountTimer.stopCount(this,0);
        }
        /**
         * The guard keeps unregister from running twice.
         */
        void stop(){
        	if(!stopped)
        	{
            	MillisCountTimer.unregister(this);
            	stopped = true;
        	}
        }
    }


	/**
	 * Reads a big-endian signed 16-bit value. For example, 0xFF, 0xFE gives 0xFFFE, which is -2,
	 * while 0x7F, 0xFF stays 32767.
	 */
	private static int getVal(byte msb, byte lsb){
		int tmp = ((msb&0xff) << 8) | (lsb&0xff);
    	if( (tmp&0x8000) != 0 )
    		tmp = -( (~(tmp)&0xffff) + 1);
		return tmp;
	}
	
	/**
	 * Takes bits 1..2. The value 3 is folded into 2, so 0x06 gives 2.
	 */
	private static byte getLevel(byte b) {
		int value = (b >> 1) & 0x03;
		if( value > 2 )  value = 2;
        return (byte)value;
	}

	/**
	 * Takes bits 4..5, giving 0..3.
	 */
	private static byte getLed(byte b) {
		int value = (b >> 4) & 0x03;
		return (byte)value;
	}
    
	/**
	 * Big-endian low 16 bits only. Higher bits of val are dropped, so 0x12345 gives 0x23, 0x45.
	 */
	protected byte[] setBytes(int val) {
		byte[] b = new byte[2];
		b[0] = (byte)((val>>8) & 0xff); 
		b[1] = (byte)(val & 0xff);

		return b;
	}

    
	/**
	 * Raw 0x81..0x98 maps to 0x3C..0x53, and the result is then lowered by one, so 0x81 gives 59
	 * and 0x98 gives 82. Raw 0x3C..0x80 and anything above 0x98 count as 1, which gives 0, and raw
	 * 0 is clamped to 0.
	 */
	private static int getInterval(byte b){
		int tmp = b&0xff;
		if(tmp >= 0x81 && tmp <= 0x98)
			tmp -= 0x45;
		else if(tmp>0x3b && tmp<0x81 || tmp>0x98)
			tmp = 1;
		tmp--;
		if(tmp < 0)
			tmp = 0;
		return tmp;
	}

	/**
	 * Inverse of getInterval over 0..82: 58 gives 59, while 59 gives 60 + 0x45 = 0x81.
	 */
	private static int setInterval(int interval){
		interval++;
		if(interval>59) interval += 0x45;
		return interval;
	}
	
    /**
     * The three groups are handled in order. Each call requests at most one slot, the first one
     * not marked ready in the earliest unfinished group, and then returns. Only when every slot is
     * ready is the last slot of each group set and the timer released.
     */
    private void checkForProbeParametersReady()
    {
    	if(!alarmParametersReadyIn1[alarmParametersReadyIn1.length-1])
    	{
    		int idxAlarm = -1;
    		for(int i=0;i<alarmParametersReadyIn1.length-1;i++)
    		{
    			if(!alarmParametersReadyIn1[i])
    			{
    				idxAlarm = i;
    				break;
    			}
    		}
    		if(idxAlarm != -1)
    		{
    			enterGetProcess();
    			sendInputMessage(0,idxAlarm);
    			return;
    		}
    		alarmParametersReadyIn1[alarmParametersReadyIn1.length-1] = true;
    	}
    	if(!alarmParametersReadyIn2[alarmParametersReadyIn2.length-1])
    	{
    		int idxAlarm = -1;
    		for(int i=0;i<alarmParametersReadyIn2.length-1;i++)
    		{
    			if(!alarmParametersReadyIn2[i])
    			{
    				idxAlarm = i;
    				break;
    			}
    		}
    		if(idxAlarm != -1)
    		{
    			enterGetProcess();
    			sendInputMessage(0x40,idxAlarm);
    			return;
    		}
    		alarmParametersReadyIn2[alarmParametersReadyIn2.length-1] = true;
    	}
    	if(!alarmLevelsReady[alarmLevelsReady.length-1])
    	{
    		int idxAlarm = -1;
    		for(int i=0;i<alarmLevelsReady.length-1;i++)
    		{
    			if(!alarmLevelsReady[i])
    			{
    				idxAlarm = i;
    				break;
    			}
    		}
    		if(idxAlarm != -1)
    		{
    			enterGetProcess();
    			sendLevelMessage(idxAlarm);
    			return;
    		}
    		alarmLevelsReady[alarmLevelsReady.length-1] = true;
    	}
    	checkCompleteInProgress = false;
    	if(probeParametersTimer != null)
    	{
    		probeParametersTimer.stop();
    		probeParametersTimer = null;
    	}
    }

    /**
     * Creates the timer before sendInputMessage or sendLevelMessage runs, because both call
     * startCount on it.
     */
    private void enterGetProcess()
    {
		checkCompleteInProgress = true;
    	if(probeParametersTimer==null)
    		probeParametersTimer = new ProbeParametersTimer();
    }

    private void sendInputMessage(int input, int idxAlarm){
        byte[] msg = {0x13,0x20,(byte)input,(byte)PARAM_IDX[idxAlarm]};
        probeParametersTimer.startCount();
        setCommand(0x1320,msg,"GET_PROBE_PARAM",true);
    }
    private void sendLevelMessage(int idxAlarm){
        byte[] msg = {0x11,0x1b,(byte)idxAlarm};
        probeParametersTimer.startCount();
        setCommand(0x111b,msg,"GET_PROBE_PARAM",true);
    }

	
	private static int convertLogToStatus(int log){
		if( log == 0 )
			return 0;
		if( log == 1)
			return 1;
		if(log == -1)
			return 2;
		return 3;
	}
	
	
	//---------------- messages to object
	public Object getParameter(Object paramID)
	{
		if( paramID instanceof Integer)
		{
			int x = ((Integer)paramID).intValue();
			if(x == 1000)
			{
				return new Integer(super.getProgressPercentage());
			}
		}
		else if( paramID instanceof MTFirmwareData ){
			MTFirmwareData fdata = (MTFirmwareData)paramID;
			if(fdata.actionType == 100)
			{
				fdata = new MTFirmwareData(
					majorVersion,middleVersion,minorVersion,
					101);
				return fdata;
			}
			else if(fdata.actionType == 102)
			{
				fdata = new MTFirmwareData(103);
				return fdata;
			}
			else if( fdata.actionType == 105)
			{
				// 106 means the last write failed, 107 means a write is still pending, and 108
				// means it finished.
				int x = 105;
				if(writeProfileFailed) x = 106;
				else if(waitForWritingProfile) x = 107;
				else x = 108;
				return new MTFirmwareData(x);
			}
		}
		else if(paramID instanceof MTProfileData)
		{
			return getProfileData((MTProfileData)paramID);
		}
		else if(paramID.equals("dLongID"))
		{
			return data.token;
		}
		return super.getParameter(paramID);
	}
	
	protected void changeParam(String key, boolean b, String n
									, HashMap map){
		MTParameter x = ServiceParamTool.changeParamInfo(	
										(MTParameter)parameters.get(key)
										,b,n);
		// Only changed parameters that came back non-null are added.
		if(x!=null)map.put(key, x);
	}
    
	
	
	/**
	 * The first two bytes of every request repeat the command code, so {0,20} goes with 0x14 and
	 * 0x11,0x35 with 0x1135. An unknown preset returns null before anything is sent.
	 */
	private MTProfileData getProfileData(MTProfileData param)
	{
			byte[] msg;
            if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
            {
            	msg = new byte[]{0,20};
            }
            else
            {
            	msg = new byte[] {0x11,0x35,0};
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
                else
                	return null;
            }
            
    		// Must be set before the command goes out so that _0015 or _1136 can clear it.
    		waitForProfile = true;
			int counter = 0;
			pData = new MTProfileData(param.presetID, null);
			// Raised for the duration of the wait, which is 30 polls of 500 ms, or 15 s. It is put
			// back to 3000 afterwards.
			TIMEOUT_ON_RECEIVE = 15000;
            if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
            {
    			setCommand(0x14,msg,"PROFILE_GET",true);
            }
            else
            {
    			setCommand(0x1135,msg,"PROFILE_GET",true);
            }
            if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
            {
            	HashMap extra = new HashMap();
                if(thBytes != null)
                {
					byte[] x = new byte[thBytes.length + 1];
                	System.arraycopy(thBytes,0,x,0,thBytes.length);
                	// Packs the four channel enables into one trailing byte. For example,
                	// {1,0,1,1} gives 1|4|8 = 13. setThumbnail_Copy unpacks it.
                	x[thBytes.length] = (byte)(enableCH[0] | enableCH[1] << 1 | enableCH[2]  << 2 | enableCH[3]  << 3);
                	extra.put("vThumb_M",x);
                }
                if(meterBytes != null)
                	extra.put("aMeter_E",meterBytes);
                extra.put("aMeter_AES",meterStatusUser);
                if(alarmGrp != null)
                	extra.put("dServiceAlarmGroup",alarmGrp);
                pData.parameters = extra;
            }
			synchronized( waitProfileObject )
			{
    			// The reply handlers only clear the flag, so the wait ends at the next 500 ms
    			// poll. On timeout, pData is returned without reply data for this request.
    			while( waitForProfile && counter++ < 30 ){
    				try{
        				waitProfileObject.wait(500);
        			}catch( Exception e ){
        			    log.error("getProfileData",e);
        			}
    			}
			}
			TIMEOUT_ON_RECEIVE = 3000;
			return pData;
	}

	
	private boolean _0015(MTDensiteCommand message, HashMap exMap){
		if( !waitForProfile)
		{
			return false;
		}
    	// Data is stored before the flag is cleared so the waiting thread never sees the flag down
    	// with no data.
    	pData.data = message.message;
		synchronized( waitProfileObject ){
			waitForProfile = false;
		}
		return false;
	}

	// same as _0015, but the first byte of the reply is skipped
	private boolean _1136(MTDensiteCommand message, HashMap exMap){
		if( !waitForProfile )
		{
			return false;
		}
		// Expects a reply of at least one byte.
		byte[] c = new byte[message.message.length-1];
		System.arraycopy(message.message,1,c,0,message.message.length-1);
		pData.data = c;
		synchronized( waitProfileObject ){
			waitForProfile = false;
		}
		return false;
	}

	private void setProfileData(MTProfileData param)
	{	
    	byte[] newData = (byte[])param.data;
        byte[] msg;
        if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
        {
        	msg = new byte[newData.length + 4];
        	msg[0] = 0;
        	msg[1] = 22;
        	msg[2] = 0;
        	// Byte 3 of the header depends on the service version. The header is 4 bytes for the
        	// current profile and 3 bytes for user presets.
        	if(serviceVersion == 100)
        		msg[3] = 0x2a;
        	else
        		msg[3] = 0x35;
        	System.arraycopy(newData,0,msg,4,newData.length);
        }
        else
        {
     	   msg = new byte[newData.length + 3];
     	   msg[0] = 17;
     	   msg[1] = 55;
           if( param.presetID.equals(MTProfileData.USER1_PROFILE))
           	msg[2] = 0;
           else if( param.presetID.equals(MTProfileData.USER2_PROFILE))
           	msg[2] = 1;
           else if( param.presetID.equals(MTProfileData.USER3_PROFILE))
              	msg[2] = 2;
           else if( param.presetID.equals(MTProfileData.USER4_PROFILE))
              	msg[2] = 3;
           else if( param.presetID.equals(MTProfileData.USER5_PROFILE))
              	msg[2] = 4;
           else
             	return;
           System.arraycopy(newData,0,msg,3,newData.length);
        }
		TIMEOUT_ON_RECEIVE = 15000;
     	writeProfileFailed = false;
		waitForWritingProfile = true;
        if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
        {
     	   setCommand(0x16, msg,"PROFILE_SET",false);
        }
        else
        {
     	   setCommand(0x1137, msg,"PROFILE_SET",false);
        }
		int counter = 0;
		synchronized( waitWritingProfileObject )
		{
 			while( waitForWritingProfile && counter++ < 30 ){
 				try{
     				waitWritingProfileObject.wait(500);
     			}catch( Exception e ){
     			    log.error("setProfileData",e);
     			}
 			}
		
			TIMEOUT_ON_RECEIVE = 3000;
		
			// Counted as failed only if no acknowledgement cleared the flag within 15 s. Extra
			// parameters are applied only after success and only for the current profile.
			if(waitForWritingProfile)
				writeProfileFailed = true;
			else{
				if(param.parameters != null)
					if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
					{
						setExtraProfileParameters(param.parameters);
					}
			}				
		}
	}
	

	private void setExtraProfileParameters(HashMap params){
		// set thumbnail
		byte[] b = (byte[])params.get("vThumb_M");
		if(b != null)
			setThumbnail_Copy(b);
		// set meter
		byte[] meterStatusUserTmp = (byte[])params.get("aMeter_AES");
		if(meterStatusUserTmp != null)
		{
			// Requires at least 16 entries. Transmitters are started or closed only for entries
			// that changed, and the held array is then replaced by the given one.
			for(int i=0;i<16;i++)
			{
				if(meterStatusUserTmp[i] != meterStatusUser[i])
				{
					if(meterStatusUserTmp[i] == 0)
						closeTransmitter(i);
					else
						startTransmitter(i);
				}
			}
			meterStatusUser = meterStatusUserTmp;
		}
		saveAlmData();
		synchronized(ServiceStateTable)
		{
			for(int i=0;i<16;i++)
			{
				// Each entry is used as an index into IntegerParams.
				ServiceStateTable.put(METER_ENABLED[i],ServiceConstants.IntegerParams[meterStatusUser[i]]);
			}
		}
		notifyProxy();
		b = (byte[])params.get("aMeter_E");
		if(b != null)
			setMeter_Copy(b);
		ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup)params.get("dServiceAlarmGroup");
		copyAlarmGroup(alarmGroup,null);
	}
	
	private void setThumbnail_Copy(byte[]data)
	{
        byte[] msg = new byte[7];
     	msg[0] = 16;
     	msg[1] = 2;
     	// msg has room for 5 copied bytes, so data may hold at most 6 bytes, the last one being
     	// the channel-enable byte.
     	System.arraycopy(data,0,msg,2,data.length-1);
		waitThumbnailMessage = true;
		for(int i=0;i<4;i++)
		{
			enableCH[i] = (data[data.length-1] & 1 << i) == 0 ? 0 : 1;
		}
		setCommand(0x1002, msg,"vThumb_M",false);
	}

	private void setMeter_Copy(byte[]data)
	{
        byte[] msg = new byte[4];
     	msg[0] = 16;
     	msg[1] = (byte)0xa2;
     	msg[2] = data[0];
     	msg[3] = data[1];
		setCommand(0x10a2, msg,"aMeter_E",false);
	}
	
	
    protected void ackReception() {
		synchronized( waitWritingProfileObject ){
			if( waitForWritingProfile)
			{
				waitForWritingProfile = false;
			}
		}
    }


    private byte translateAlm(int b){
    	byte x=0;
    	for(int i=0;i<8;i++)
    	{
    		int v = (b >> i) & 0x1;
    		if(v==1)
    			x |= 1 << ALM_BIT_POS[i];
    	}
    	return x;
    }
    

    /**
     * Keeps a reference to the reply array, which needs at least 2 bytes. Because meterStatus and
     * meterFreqVal start at -1, the first reply always counts as a change.
     */
    private boolean _10A1(byte[]message,HashMap exMap){
    	meterBytes = message;
		firstMeterByte = translateAlm(meterBytes[0]);
    	boolean isChanged = false;
    	for(int i=0;i<8;i++)
    	{
    		int val = (firstMeterByte & 1 << i) == 0 ? 0:1;
    		if(meterStatus[i] != val)
    		{
    			meterStatus[i] = val;
    			isChanged = true;
    		}
    	}
    	int v = meterBytes[1];
    	v = getGetFreq(v);
    	if(meterFreqVal != v)
    	{
    		meterFreqVal = v;
    		isChanged = true;
    		exMap.put("aMeter_freq",
    					new MTParameter(new Integer(meterFreqVal),
    								1,
    								true,
    								1));
    	}
    	updateRalmTiming();
    	if(isChanged)
    		saveAlmData();
       	return true;
    }

    /**
     * Meter idx drives transmitters 2*idx and 2*idx+1, so meter 3 uses slots 6 and 7.
     */
    private void processAlmActivation(int idx, HashMap exMap){
    	if(meterStatus[idx] == 0)
    	{
    		sendProxyMessage("ALM_DYNAMIC_STATE", new Object[]{"Closing ALM In progress",Boolean.TRUE},null);
    		closeTransmitter(idx<<1);
    		closeTransmitter((idx<<1)+1);
    		sendProxyMessage("ALM_DYNAMIC_STATE", new Object[]{"Finished",Boolean.FALSE},null);
    	}
    	else{
    		sendProxyMessage("ALM_DYNAMIC_STATE", new Object[]{"Starting ALM In progress",Boolean.TRUE},null);
    		startTransmitter(idx<<1);
    		startTransmitter((idx<<1)+1);
    		sendProxyMessage("ALM_DYNAMIC_STATE", new Object[]{"Starting ALM In progress",Boolean.FALSE},null);
    	}
    }
    /**
     * The null check makes a repeated close harmless. If stop or dispose throws, the slot stays
     * set.
     */
    void closeTransmitter(int idx)
    {
    	try{
    		if(transmitter[idx] != null)
    		{
    			transmitter[idx].stop();
    			transmitter[idx].dispose();
    			transmitter[idx] = null;
    			tramitterStarted[idx] = false;
    		}
    		
    	}catch(Exception ex)
    	{
    		log.error("startTransmuitter",ex);
    	}
    }
    
    /**
     * tramitterStarted is set only after init and start return. Any exception is logged and not
     * rethrown.
     */
    void startTransmitter(int idx)
    {
    	try{
    		meterStream[idx] = new MTAudioMeterDataStream(this);
        	transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx],meterStream[idx]);
        	transmitter[idx].init();
        	transmitter[idx].start();
        	tramitterStarted[idx] = true;
    	}catch(Exception ex)
    	{
    		log.error("startTransmuitter",ex);
    	}
    }
    
    
    private void updateRalmTiming(){
    	updateRalmTiming(0);
    	updateRalmTiming(1);
    }
    private void updateRalmTiming(int input){
		if(meterBytes != null)
		{
			if(is60Hz(input)){
				// Byte 1 is signed, so raw values above 127 give negative times. For example, 15
				// gives 250 ms at 60 Hz and 300 ms otherwise.
				freqMillis[input] = (int)(meterBytes[1]*16.67);
			}
			else{
				freqMillis[input] = (int)(meterBytes[1]*20.0);
			}
		}
    }
    private boolean is60Hz(int input){
    	// workingFormat starts at -1, which is treated as not 60 Hz.
    	return workingFormat[input] == 0 || workingFormat[input] == 2 || workingFormat[input] == 4
    					|| workingFormat[input] == 6 || workingFormat[input] == 10;
    }
    private void saveData(){
    	// Nothing is written until all data is ready, and nothing is written during post-init
    	// processing.
    	if(!allDataReady || prossPostInitInProgress) return;
    	LatchUtilities.writePresistantData(data.token,dataToSave);
    }
    private void activateMeter(int meterEn, int meterFr){
		if(meterFr < 0 || meterFr > 2) return;
		meterFr = getSetFreq(meterFr);

    	byte[] msg = new byte[4];
     	msg[0] = 16;
     	msg[1] = (byte)0xa2;
     	msg[2] = (byte)meterEn;
     	msg[3] = (byte)meterFr;
		setCommand(0x10a2, msg,"aMeter_E",false);
	}
    /**
     * 0 gives 20, 1 gives 15, and 2 gives 10. activateMeter rejects anything outside 0..2 before
     * calling this.
     */
    private int getSetFreq(int soft)
	{
		if(soft == 0)
			return 20;
		if(soft == 1)
			return 15;
		return 10;
	}
	/**
	 * Inverse of getSetFreq: up to 10 gives 2, up to 15 gives 1, and above that gives 0. A signed
	 * byte above 127 arrives negative and gives 2.
	 */
	private int getGetFreq(int hard)
	{
		if(hard <= 10)
			return 2;
		if(hard <= 15)
			return 1;
		return 0;
	}
	
	
	
public void addConsumer(MTRawDataConsumer mtrdc) {
}
public boolean isConsumer(MTRawDataConsumer mtrdc) {
	return false;
}
public void removeConsumer(MTRawDataConsumer mtrdc) {
}


	private void setMeterEnabled_0(String type, Object val)
	{
		setMeterEnable(0,type,val);
	}
	private void setMeterEnabled_1(String type, Object val)
	{
		setMeterEnable(1,type,val);
	}
	private void setMeterEnabled_2(String type, Object val)
	{
		setMeterEnable(2,type,val);
	}
	private void setMeterEnabled_3(String type, Object val)
	{
		setMeterEnable(3,type,val);
	}
	private void setMeterEnabled_4(String type, Object val)
	{
		setMeterEnable(4,type,val);
	}
	private void setMeterEnabled_5(String type, Object val)
	{
		setMeterEnable(5,type,val);
	}
	private void setMeterEnabled_6(String type, Object val)
	{
		setMeterEnable(6,type,val);
	}
	private void setMeterEnabled_7(String type, Object val)
	{
		setMeterEnable(7,type,val);
	}
	private void setMeterEnabled_8(String type, Object val)
	{
		setMeterEnable(8,type,val);
	}
	private void setMeterEnabled_9(String type, Object val)
	{
		setMeterEnable(9,type,val);
	}
	private void setMeterEnabled_10(String type, Object val)
	{
		setMeterEnable(10,type,val);
	}
	private void setMeterEnabled_11(String type, Object val)
	{
		setMeterEnable(11,type,val);
	}
	private void setMeterEnabled_12(String type, Object val)
	{
		setMeterEnable(12,type,val);
	}
	private void setMeterEnabled_13(String type, Object val)
	{
		setMeterEnable(13,type,val);
	}
	private void setMeterEnabled_14(String type, Object val)
	{
		setMeterEnable(14,type,val);
	}
	private void setMeterEnabled_15(String type, Object val)
	{
		setMeterEnable(15,type,val);
	}
}
