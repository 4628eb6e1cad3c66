package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.util.HashMap;

public class MTDensiteService_48 extends MTDensiteCardService2 implements FRS1101_0048Interface, RGBGenericProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer, LightCCParserAlarmListener, XDSListener
{
	protected int inputFormat = 12;
	
	//reference status
	private int refInUse = -1;
	private int[] aes_presence = new int[]{-1, -1, -1, -1};//index = group of channels, value = presence or no
	private int[] grp_deembed = new int[]{-1, -1};//index = no. to identify the group, value = group of channels
	private int scopeOption_val = -1;

	Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
	
	protected DensiteGPISupportedAlarm logID_NoRef;
	protected DensiteGPISupportedAlarm logID_Ch[] = new DensiteGPISupportedAlarm[8];

	protected OverallStatusSupportedAlarm logID_Deembed1;
	protected OverallStatusSupportedAlarm logID_Deembed2;
	
	//audio meter
	private MTAudioMeterDataStream meterStream[] = new MTAudioMeterDataStream[4];
	private MTRtpTransmitter transmitter[] = new MTRtpTransmitter[4];
	private boolean tramitterStarted[] = {false, false, false, false};

	private int meterFreqVal = -1; //values 0, 1, 2
	private int meterStatus[] = {-1, -1, -1, -1}; //bitwise translation for aMeter_E
	
	private int freqMillis;
	
	private String[] audioTokens;
	private byte[] meterBytes;
	private int nsdStatus[] = {-1, -1, -1, -1, -1, -1, -1, -1};
	private int nsdStatus2[] = {-1, -1, -1, -1, -1, -1, -1, -1};
	private int nsdStatusLog[] = {-3, -3, -3, -3, -3, -3, -3, -3};
	
	protected int serviceVersion;
	protected HashMap dataToSave = new HashMap();
	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
		
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
		
	private int vbitVal = -1;
	private int syncMode = -1;
	private int manualFreeze = -1;
	private int[] mAUDIO_LOCK_PROBING = new int[]{0, 0, 0, 0};
	private byte[] memBlockData;
	
	private int ccValidityDuration = 9;
	private int ccTextDuration = 9;
	private int wstDuration = 9;
	
	public void setLineSyncMode(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), syncMode, 0, 1);
		// Integer.MAX_VALUE from getNewIntVal means no command is sent. Accepted values are 0 to
		// 1.
		if(v == Integer.MAX_VALUE) return;
		byte[] msg = new byte[3];
		msg[0] = 0x11;
        msg[1] = (byte)0x92;
        msg[2] = (byte)v;
        setCommand(4498, msg, "vLineSyncMode", false);
	}
	
	public void setVbit(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vbitVal, 0, 1);
		if(v == Integer.MAX_VALUE) return;
		byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = (byte)0x95;
        msg[2] = (byte)v;
        setCommand(4501, msg, "dVBit", false);
	}
	
	public void setManualFreeze(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), manualFreeze, 0, 1);
		if(v == Integer.MAX_VALUE) return;
		setCommand(4501, new byte[]{0x12, 0x42, (byte)v}, "vFrzManual", false);
	}
	
	private boolean _10A1(MTDensiteCommand message, HashMap exMap)
	{
		meterBytes = message.message;

		boolean isChanged = false;
		int val;
		for(int i=0;i<4;i++)
		{
			// meterStatus starts at -1, so the first report always counts as a change and creates
			// or removes the streams.
			val = ((meterBytes[0] & (1<<i)) == 0 ? 0 : 1);
			if(meterStatus[i] != val)
			{
				meterStatus[i] = val;
				isChanged = true;
				processAlmActivation(i, exMap);
				exMap.put(METER_ENABLED[i], new MTParameter(new Integer(val), 1, true, 1));				
			}
		}
		
		int v = meterBytes[1];
		// Maps the raw period to the aMeter_freq index: up to 6 gives 2, 7 to 10 gives 1, above 10
		// gives 0. setMeterFreq writes back 6, 10 or 14.
		if(v <= 6) v = 2; else if(v <= 10) v = 1; else v = 0;
		if(meterFreqVal != v)
		{
			meterFreqVal = v;
			isChanged = true;
			exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal), 1, true, 1));
		}
				
		updateRalmTiming();
		
		// Settings are saved only after the initial data is complete, so start-up reads do not
		// trigger saves.
		if(isChanged && allDataReady)
		{
			dataToSave.put("aMeter_E", new Integer(meterBytes[0] & 0xF));
			dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
			saveData();
		}
		
		return isChanged;
	}
	            
    /**
     * Disabling stops and frees the transmitter and marks its SDP as not ready. Enabling always
     * builds a new meter stream and transmitter. An exception is only printed, so the arrays can
     * be left partly updated.
     */
    private void processAlmActivation(int idx, HashMap exMap)
    {
        try
        {
        	if(meterStatus[idx] == 0)
        	{
        		if(transmitter[idx] != null)
        		{
        			transmitter[idx].stop();
        			transmitter[idx].dispose();
        			transmitter[idx] = null;
        			tramitterStarted[idx] = false;
        			showDebugMessage("RTSP STREAM " + audioTokens[idx] + " REMOVED ");
        			exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[0]);
        		}
        	}
        	else
    		{
        		meterStream[idx] = new MTAudioMeterDataStream(this);
    			transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]); 
    			transmitter[idx].init();
    			transmitter[idx].start();
    			tramitterStarted[idx] = true;
    			showDebugMessage("RTSP STREAM " + audioTokens[idx] + " CREATED ");
    			exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[1]);
    		}
        }
        catch(Exception x)
        {
        	x.printStackTrace();
        }
    }
    
    private void updateRalmTiming()
    {
    	if(meterBytes != null)
    	{
	    	// In format 10 each period unit counts as 16.67 ms, otherwise as 20 ms. A raw value of
	    	// 6 gives 100 ms or 120 ms.
	    	if(inputFormat == 10)
	    		freqMillis = (int)(meterBytes[1] * 16.67);
	    	else
	    		freqMillis = 20 * meterBytes[1];	
    	}
    }

	public void setMeterEnable_0(String key, Object val)
	{
		setMeterEnable(0, key, val);
	}
	
	public void setMeterEnable_1(String key, Object val)
	{
		setMeterEnable(1, key, val);
	}
	
	public void setMeterEnable_2(String key, Object val)
	{
		setMeterEnable(2, key, val);
	}
	
	public void setMeterEnable_3(String key, Object val)
	{
		setMeterEnable(3, key, val);
	}
	
	/**
	 * Needs meterBytes from an earlier _10A1 reply. Only bit idx of the enable byte changes, and
	 * the current period byte is sent back unchanged.
	 */
	private void setMeterEnable(int idx, String key, Object val)
	{
		int v = DensiteByteParser.getNewIntVal("SET", ((Integer)val).intValue(), meterStatus[idx], 0, 1);
		if(v == Integer.MAX_VALUE) return;
		byte b0 = DensiteByteParser.insertBitInByte(meterBytes[0], v, idx);		
		byte[] msg = new byte[4];
        msg[0] = 0x10;
        msg[1] = (byte)0xA2;
        msg[2] = b0;
        msg[3] = meterBytes[1];
        setCommand(4258, msg, key, false);		
	}
    
    public void setMeterFreq(String type, Object val)
    {
    	int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), meterFreqVal, 0, 2);
		if(v == Integer.MAX_VALUE) return;
		// Index 2, 1, 0 becomes period 6, 10, 14, which _10A1 maps back to the same index.
		if(v == 2) v = 6; else if(v == 1) v = 10; else v = 14;
		byte[] msg = new byte[4];
        msg[0] = 0x10;
        msg[1] = (byte)0xA2;
        // Keeps the current enable bits, which again needs meterBytes to have been received.
        msg[2] = meterBytes[0];
        msg[3] = (byte)v;
        setCommand(4258, msg, "aMeter_freq", false);
    }
    
    public void addConsumer(MTRawDataConsumer mtrdc) {		
	}

	public boolean isConsumer(MTRawDataConsumer mtrdc) {
		return false;
	}

	public void removeConsumer(MTRawDataConsumer mtrdc) {	
	}
	
	/**
	 * Splits one audio-meter message into one block per enabled stream. The set bits in the low
	 * four bits of m[0] say which streams are present. The 48 data bytes that follow are shared
	 * evenly between those streams.
	 */
	private void almData(byte[] m)
	{
		int extra = 4;
		boolean[] presence = new boolean[4];
		int numberOfActiveStreams = 0;
		for(int i=0;i<4;i++)
		{
			presence[i] = ((m[0] & (1<<i)) != 0);
			if(presence[i]) numberOfActiveStreams++;
		}
		
		// With 2 active streams each gets 24 bytes, i.e. 12 sample pairs. With 3 streams each gets
		// 16 bytes. A value of 0 in m[0] leaves no stream to divide by.
		int numberOfBytesPerChannel = 48 / numberOfActiveStreams; //overall 48 bytes per message
		
		// header, then 5 bytes for each pair of samples
		int msgLen = numberOfBytesPerChannel * 2 + numberOfBytesPerChannel / 2 + extra;
		
		// Each pair of input bytes becomes 5 output bytes, after a 4-byte header. With 24 bytes
		// per channel: 24*2 + 12 + 4 = 64 bytes per block.
		byte[][] contents = new byte[numberOfActiveStreams][msgLen];
		
		int byteIdx = 1;
		int msgIdx = extra;
		for(int i=0;i<numberOfBytesPerChannel;i+=2) //looping by pairs
		{
			// Input pairs are interleaved stream by stream. Pair k of stream j starts at byte 1 +
			// 2*(k*numberOfActiveStreams + j).
			for(int j=0;j<numberOfActiveStreams;j++)
			{
				// first byte of the couple
				contents[j][msgIdx] = (byte)(m[byteIdx] & 0x3F);
				// second byte of the couple
				contents[j][msgIdx + 1] = (byte)(m[byteIdx + 1] & 0x3F);
				contents[j][msgIdx + 2] = 0;
				contents[j][msgIdx + 3] = 0;
				//exponent on 4 bits
				contents[j][msgIdx + 4] = (byte)(((m[byteIdx] >> 4) & 0x0C) | (((m[byteIdx + 1] >> 6) & 0x03)));
				byteIdx += 2;
			}
			msgIdx += 5;
		}
		
		// header of each stream: sample pairs count, frame period and fixed bytes
		for(int i=0;i<numberOfActiveStreams;i++)
		{
			// The high bit is set and the low bits carry the pair count, e.g. 0x80 | 12 = 0x8C for
			// two streams.
			contents[i][0] = (byte)(0x80 | numberOfBytesPerChannel / 2);
			contents[i][1] = (byte)freqMillis;
			contents[i][2] = (byte)0x98;
			contents[i][3] = 0;
		}
		// Blocks are handed out in bit order. A block is consumed only by a stream that is present
		// and whose transmitter is started.
		int idxContents = 0;
		for(int idx=0;idx<presence.length;idx++)
		{
			if(presence[idx] && tramitterStarted[idx])
			{				
				if(contents.length > idxContents)
				{
					meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);
					idxContents++;
				}				
			}
		}
	}
	
	private void processChannelStatus(HashMap exMap)
	{
		// Nothing is reported until the group mapping, channel status and AES presence have all
		// been received. grp_deembed values index aes_presence, so they must be 0 to 3.
		if(grp_deembed[0] == -1 || nsdStatus[0] == -1 || aes_presence[0] == -1) return;		
		
		int val;
		// Channels 0-3 follow the first de-embedded group and 4-7 the second. A missing group
		// forces status 0 on its channels and raises its alarm. Otherwise a channel is 1 when
		// nsdStatus is 0 and 2 when it is not.
		if( aes_presence[grp_deembed[0]] == 0 )
		{
			for(int i=0; i<4; i++)
				setChannel(i, 0, exMap);
			
			dispatchAlarm(logID_Deembed1, 1);
			
		} else {
		
			for(int i=0; i<4; i++)
			{
				if(nsdStatus[i] == 0) val = 1; else val = 2;
				setChannel(i, val, exMap);
			}

			dispatchAlarm(logID_Deembed1, 0);
		}
		
		if( aes_presence[grp_deembed[1]] == 0 )
		{
			for(int i=4; i<8; i++)
				setChannel(i, 0, exMap);
			
			dispatchAlarm(logID_Deembed2, 1);
			
		} else {
		
			for(int i=4; i<8; i++)
			{
				if(nsdStatus[i] == 0) val = 1; else val = 2;
				setChannel(i, val, exMap);
			}

			dispatchAlarm(logID_Deembed2, 0);
		}		
	}
	
	private void setChannel(int ch, int value, HashMap exMap)
	{
		//Channels status
		if(nsdStatus2[ch] != value)
		{
			nsdStatus2[ch] = value;
			exMap.put(AUDIO_CH_STATUS[ch], ServiceConstants.IntegerParams[value]);
			
			boolean doIt = false;
			// Statuses 0 and 2 both map to log state 1 (alarm), and 1 maps to 0. nsdStatusLog
			// starts at -3, so the first status always dispatches.
			if(nsdStatus2[ch] == 0)
			{
				if(nsdStatusLog[ch] != 1)
				{
					doIt = true;
					nsdStatusLog[ch] = 1;
				}
			}else if(nsdStatus2[ch] == 1){
				if(nsdStatusLog[ch] != 0)
				{
					doIt = true;
					nsdStatusLog[ch] = 0;
				}
			}else 
				if(nsdStatus2[ch] == 2)
				{
					if(nsdStatusLog[ch] != 1)
					{
						doIt = true;
						nsdStatusLog[ch] = 1;
					}
				} 
			
			if(doIt) dispatchAlarm(logID_Ch[ch], nsdStatusLog[ch]);
		}
	}
    
    //reference status
    private void processReferenceStatus()
	{
		int logID_NoRef_S = 0;
		
		// Reference states 6 and 7 raise the alarm, and 4, 5 and 8 reset it (-1). Any other state
		// dispatches 0.
		if(refInUse == 6 || refInUse == 7)
		{
			logID_NoRef_S = 1;//raise alarm
		}else
			if(refInUse == 4 || refInUse == 5 || refInUse == 8)
			{
				logID_NoRef_S = -1;//reset alarm
			}
		
		dispatchAlarm(logID_NoRef, logID_NoRef_S);
	}
   
	public Object getParameter(Object paramID)
	{
		if(paramID instanceof MTFirmwareData)
		{
			MTFirmwareData fdata = (MTFirmwareData)paramID;
			// Action 100 answers with the firmware version (101), and 102 answers with 103. Action
			// 105 reports the last profile write: 106 failed, 107 still writing, 108 done.
			if(fdata.actionType == 100)
			{
		        fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
				return fdata;
			}
			if(fdata.actionType == 102)
			{
				fdata = new MTFirmwareData(103);
				return fdata;
			}
			if(fdata.actionType == 105)
			{
				int x = 105;
				if(writeProfileFailed) x = 106;
				else if(waitForWritingProfile) x = 107;
				else x = 108;
				return new MTFirmwareData(x);
			}			
		}else if(paramID instanceof MTProfileData)
		{
			return getProfileData((MTProfileData)paramID);
		}else if(paramID.equals("dLongID")) return data.token;
		else if("get_profiles".equals(paramID)) return PROFILES_LIST;
		return super.getParameter(paramID);
	}
        
	private MTProfileData getProfileData(MTProfileData param)
    {
        byte[] msg;
    	// Before service version 500 the current profile is read with the older command 20. User
    	// profiles 1-5 map to indexes 0-4, and an unknown preset returns null before anything is
    	// sent.
    	if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
    	{
    		if(serviceVersion >= 500)
    			msg = new byte[]{0x11, 0x35, (byte)0xff};
    		else
    			msg = new byte[]{0, 0x14};
    	}else
    	{
    		msg = new byte[]{0x11, 0x35, 0};
	    	if(param.presetID.equals(MTProfileData.USER1_PROFILE))
	    		msg[2] = (byte)0;
			else if(param.presetID.equals(MTProfileData.USER2_PROFILE))
				msg[2] = (byte)1;
			else if(param.presetID.equals(MTProfileData.USER3_PROFILE))
				msg[2] = (byte)2;
			else if(param.presetID.equals(MTProfileData.USER4_PROFILE))
				msg[2] = (byte)3;
			else if(param.presetID.equals(MTProfileData.USER5_PROFILE))
				msg[2] = (byte)4;
			else return null;
    	}
    	//profile get
    	waitForProfile = true;
    	int counter = 0;
		pData = new MTProfileData(param.presetID, null);
        
       	// The receive timeout is raised to match the wait below, 30 x 500 ms = 15 s, and then set
       	// back to 3000.
       	TIMEOUT_ON_RECEIVE = 15000;
       	if(param.presetID.equals(MTProfileData.CURRENT_PROFILE) && serviceVersion < 500)
		   setCommand(20, msg, "PROFILE_GET", true);
		else
			setCommand(4405, msg, "PROFILE_GET", true);
		
		// For the current profile, live settings not held in the profile block are attached as
		// parameters.
		if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
		{
			HashMap extra = new HashMap();
			if(lgth != null) extra.put("vThumb_M", lgth.getThumbBytes());
			if(meterBytes != null) extra.put("aMeter_E", meterBytes);
			if(scopeOption_val == 1 && lgth != null) extra.put("vLineGrabberEnable", lgth.getLineGrabberBytes());
			if(serviceVersion >= 500)
			{
				extra.put("vCCPresAlarm_D", new Integer(ccValidityDuration));
				extra.put("vCCTextAlarm_D", new Integer(ccTextDuration));
				extra.put("vWST_Duration", new Integer(wstDuration));
				extra.put(AUDIO_LOCK_PROBING[0], new Integer(mAUDIO_LOCK_PROBING[0]));
				extra.put(AUDIO_LOCK_PROBING[1], new Integer(mAUDIO_LOCK_PROBING[1]));
				extra.put(AUDIO_LOCK_PROBING[2], new Integer(mAUDIO_LOCK_PROBING[2]));
				extra.put(AUDIO_LOCK_PROBING[3], new Integer(mAUDIO_LOCK_PROBING[3]));
			}
			if(alarmGrp != null) extra.put("dServiceAlarmGroup", alarmGrp);
			if(tolerHandler != null) extra.put("TOLERANCE_CONFIG", tolerHandler.getGroup());			
			pData.parameters = extra;			
		}
        
		synchronized (waitProfileObject)
        {
        	while (waitForProfile && counter++ < 30)
	       	{
        		try
	       		{
        			waitProfileObject.wait(500);		    			 
	       		}catch(Exception e){ e.printStackTrace(); }
	       	}
        }
       	TIMEOUT_ON_RECEIVE = 3000;
		
        // If no reply came within the wait, pData is returned with data still null.
        return pData;
    }
	
	private boolean _0015(MTDensiteCommand message, HashMap exMap)
	{
		// Outside a profile read, version 500 keeps the block as memBlockData.
		if(!waitForProfile)
		{
			if(serviceVersion == 500)
				memBlockData = message.message;
			return false;
		}
		pData.data = message.message;
		synchronized (waitProfileObject)
    	{
			waitForProfile = false;
    	}
		return false;
	}
	private boolean _1136(MTDensiteCommand message, HashMap exMap)
	{
		if(!waitForProfile) return false;
		// the first byte of the reply is skipped
		byte[] c = new byte[message.message.length - 1];
		System.arraycopy(message.message, 1, c, 0, message.message.length - 1);
		pData.data = c;
		synchronized (waitProfileObject)
    	{
			waitForProfile = false;
    	}
		return false;
	}

	protected byte getMemBlockID()
	{
		return serviceVersion >= 200 ? (byte)0x26 : (byte)0x21;	
	}
	
    /**
     * Same preset mapping as getProfileData. The pre-500 current-profile write is prefixed with
     * the profile type and getMemBlockID().
     */
    private void setProfileData(MTProfileData param)
    {
        byte[] newData = (byte[])(byte[])param.data;
        byte[] msg;
        if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
        {
        	if(serviceVersion >= 500)
        	{
        		msg = new byte[newData.length + 3];
                msg[0] = 0x11;
                msg[1] = 0x37;
                msg[2] = (byte)0xff;
                System.arraycopy(newData, 0, msg, 3, newData.length);
        	}else
        	{
	        	msg = new byte[newData.length + 4];
	            msg[0] = 0x00;
	            msg[1] = 0x16;
	            msg[2] = 0; //profile_type
	            msg[3] = getMemBlockID(); //profile_block
	            System.arraycopy(newData, 0, msg, 4, newData.length);
        	}
        }else
        {
        	msg = new byte[newData.length + 3];
            msg[0] = 0x11;
            msg[1] = 0x37;
            if(param.presetID.equals(MTProfileData.USER1_PROFILE))
	    		msg[2] = (byte)0;
        	else if(param.presetID.equals(MTProfileData.USER2_PROFILE))
        		msg[2] = (byte)1;
			else if(param.presetID.equals(MTProfileData.USER3_PROFILE))
				msg[2] = (byte)2;
			else if(param.presetID.equals(MTProfileData.USER4_PROFILE))
				msg[2] = (byte)3;
			else if(param.presetID.equals(MTProfileData.USER5_PROFILE))
				msg[2] = (byte)4;
			else return;
            System.arraycopy(newData, 0, msg, 3, newData.length);
        }      
        TIMEOUT_ON_RECEIVE = 15000;
    	writeProfileFailed = false;
    	waitForWritingProfile = true;
    	
    	if(param.presetID.equals(MTProfileData.CURRENT_PROFILE) && serviceVersion < 500)
    		setCommand(22, msg, "PROFILE_SET", false);
		else
			setCommand(4407, msg, "PROFILE_SET", false);
        
    	int counter = 0;
    	synchronized (waitWritingProfileObject)
       	{
	    	while (waitForWritingProfile && counter++ < 30)
	       	{
	    		try
	       		{
	    			waitWritingProfileObject.wait(500);		    			 
	       		}catch(Exception e){ e.printStackTrace(); }
	       	}
	    	TIMEOUT_ON_RECEIVE = 3000;
	    	// Still waiting after 15 s counts as a failure, reported through action 105. Extra
	    	// parameters are applied only after a successful write of the current profile.
	    	if(waitForWritingProfile)
        	{
        		writeProfileFailed = true;
        	} else
        	{
        		if(param.parameters != null && param.presetID.equals(MTProfileData.CURRENT_PROFILE))
        		{
        			setExtraProfileParameters(param.parameters);
        		}
        	}
        }
    }

	
}
