package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1002_0056Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MTDensiteService_56 extends MTDensiteCardService2
                                 implements DEC1002_0056Interface, LumaChromaProcampListener, GenericControlParameterListener,
                                            MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MillisCountTimerClient,
                                            MTRawDataProducer,
											LightCCParserAlarmListener,XDSListener
{
	//alarm - input status
	private int refInUse = -1;
	protected int inputFormat = -1;
	//common
	private boolean in525;

	private Object syncWait = new Object();
	private int scopeOption_val = -1;
	private int msbStatus = -1;
	Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
	private int calibVal = 0;
	//-audio
	private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
	private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
	private boolean[] tramitterStarted = new boolean[]{false, false, false, false};
	//-meters
	private int meterFreqVal = -1;
	private int[] meterStatus = new int[]{-1, -1, -1, -1};
	private int freqMillis;
	private String[] audioTokens;
	private byte[] meterBytes;
	private HashMap dataToSave = new HashMap();
	//-save parameters - profiles
	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;

	//latch
	private int[] status_C;
	private long[] latchParams;
	private long startTime =  System.currentTimeMillis();

	//CC presence alarm
	private int ccAlarmPresence_withDuration = -1;
	private int ccTTextAlarmPresence_withDuration = -1;
	private int wssAlarmPresence = -2;
	private int vitcAlarmPresence = -2;

	private int ccAlarm_D = 9;
	private int ccTextAlarm_D = 9;

	//alarm input status
	private OverallStatusSupportedAlarm logID_NoRef;





	public void setMaxLine(int maxLine, Map map)
	{
		MTParameter param = (MTParameter)parameters.get("vLineGrabberLine_INFO");
		MTSliderInfo sl = (MTSliderInfo)param.getValue();
		// The slider info is changed in place. The parameter is put in the map so that the new
		// maximum is sent out.
		sl.max = maxLine;
		map.put("vLineGrabberLine_INFO",param);
	}

	public void notifyLineGrabberStreamEnabled(boolean b)
	{
	}

	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent)
	{
		if (lastCommandSent != null) {
			showDebugMessage("processUnusedNack " + Integer.toHexString(lastCommandSent.upcode));
			// A NACK for these upcodes is treated as handled. When no command was recorded, the
			// NACK is also reported as handled.
			if (lastCommandSent.upcode == 4100) {
				return true;
			} else if (lastCommandSent.upcode == 4102) {
				return true;
			} else if (lastCommandSent.upcode == 4460) {
				return true;
			} else
				return super.processUnusedNack(lastCommandSent);
		}

		return true;
	}



	/************************************** PROPERTIES ***************************************************/

	public void setCalibration(String type, Object val)
	{

		int value = ((Integer) val).intValue();

		if (type.equalsIgnoreCase("SET") == true) {
			if (value != 1)
				return;
		} else if (type.equalsIgnoreCase("inc") == true) {
		}
		else
			return;

		// A status above 5, or still unknown (-1), refuses calibration. State 2 is published, and
		// the caller is blocked for up to 2 s before the state returns to 0.
		if (msbStatus>5 || msbStatus==-1)
		{
			calibVal = 2;
			// The table is cleared first so that listeners receive only vCalibration in this
			// notification.
			synchronized (ServiceStateTable)
			{
				ServiceStateTable.clear();
				ServiceStateTable.put("vCalibration", new MTParameter(new Integer(2), 1, true, 2));
				super.notifyProxyListeners();
			}
			cancelCalibration();
			return;
		}

		calibVal = 1;
		synchronized (ServiceStateTable)
		{
			ServiceStateTable.clear();
			ServiceStateTable.put("vCalibration", new MTParameter(new Integer(1), 1, true, 2));
			super.notifyProxyListeners();
		}

		value = -1;

		// Only input formats 13 to 18 are sent, as indices 0 to 5. Any other format returns here,
		// sends nothing, and starts no timer.
		if (inputFormat==13)
			value = 0;
		else if (inputFormat==14)
			value = 1;
		else if (inputFormat==15)
			value = 2;
		else if (inputFormat==16)
			value = 3;
		else if (inputFormat==17)
			value = 4;
		else if (inputFormat==18)
			value = 5;

		if (value==-1)
			return;

		byte[] msg = new byte[3];
		msg[0] = 17;
		msg[1] = -112;
		msg[2] = (byte) value;

		setCommand(4496, msg, "vCalibration", false);

		//Start count to get out
		MillisCountTimer.startCount(this, 0, 10000);
	}

	private void cancelCalibration()
	{
		try
		{
			synchronized (syncWait)
			{
				// Unless syncWait is notified, this is a 2 s pause that keeps the previous
				// calibration state visible before it resets to 0.
				syncWait.wait(2000);
			}

			calibVal = 0;
			synchronized (ServiceStateTable)
			{
				ServiceStateTable.clear();
				ServiceStateTable.put("vCalibration", new MTParameter(new Integer(0), 1, true, 2));
				super.notifyProxyListeners();
			}
		}
		catch (Exception e)
		{
                    log.error("cancelCalibration", e);
		}
	}

	public void timeout(int idx)
	{
		if (idx==0) //CALIBRATION TIMEOUT
		{
			if (calibVal==1)
				cancelCalibration();
		}
		else if (idx==1) //A CC ALARM HAS A DURATION STILL..
		{
			processCCAlarmTimer_Timeout();
		}

	}

	/***********************************************************************************************************/
	/******** METER ********************************************************************************************/
	/***********************************************************************************************************/

	private boolean _10A1(MTDensiteCommand message, HashMap exMap)
	{
		meterBytes = message.message;
		boolean isChanged = false;

		for (int i=0; i<4; i++)
		{
			int val = ((meterBytes[0] & (1<<i)) == 0 ? 0 : 1);

			// meterStatus starts at -1, so the first report counts every meter as changed and
			// starts streams for the enabled ones.
			if (meterStatus[i]!=val)
			{
				meterStatus[i] = val;
				isChanged = true;
				processAlmActivation(i,exMap);
				exMap.put(METER_ENABLED[i], new MTParameter(new Integer(val),1,true,1));
			}
		}


		// Rate bytes 6 or less map to 2, 7 to 10 map to 1, and anything higher maps to 0.
		// setMeterFreq sends back 6, 10 or 14, so a round trip keeps the same index. A negative
		// signed byte also maps to 2.
		int freqValue = meterBytes[1];
		if (freqValue<=6)
			freqValue = 2;
		else if (freqValue<=10)
			freqValue = 1;
		else
			freqValue = 0;


		if (meterFreqVal!=freqValue)
		{
			meterFreqVal = freqValue;
			isChanged = true;
			exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal),1,true,1));
		}

		updateRalmTiming();

		if (isChanged && allDataReady)
		{
			// Only the low four enable bits are saved, and only once all data is ready.
			dataToSave.put("aMeter_E", new Integer((int)meterBytes[0] & 0xf));
			dataToSave.put("aMeter_freq", new Integer(meterFreqVal));

			saveData();
		}

		return isChanged;
	}


	private void processAlmActivation(int idx, Map exMap)
	{
		try
		{
			if (meterStatus[idx]==0)
			{
				if (transmitter[idx]!=null)
				{
					transmitter[idx].stop();
					transmitter[idx].dispose();
					transmitter[idx] = null;
					tramitterStarted[idx] = false;
					showDebugMessage("RTSP STREAM "+audioTokens[idx]+" REMOVED ");

					exMap.put(ALM_SDP_READY[idx],ServiceConstants.IntegerParams[0]);

				}
			}
			else
			{
				// This runs only when the status changed from 0 or -1, so no earlier transmitter
				// is left running at this index.
				meterStream[idx] = new MTAudioMeterDataStream(this);
				transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
				transmitter[idx].init();
				transmitter[idx].start();
				tramitterStarted[idx] = true;
				showDebugMessage("RTSP STREAM "+audioTokens[idx]+" CREATED ");

				exMap.put(ALM_SDP_READY[idx],ServiceConstants.IntegerParams[1]);
			}
		}
		catch (Exception x)
		{
                    log.error("processAlmActivation",x);
		}
	}

	private void updateRalmTiming()
	{
		if (meterBytes!=null)
		{
			// The period is the meter rate byte times one field duration. A rate of 10 gives 166
			// ms in 525 and 200 ms otherwise.
			if (in525)
				freqMillis = (int)(meterBytes[1]*16.67);
			else
				freqMillis = (int)(meterBytes[1]*20.0);
		}
	}

	public void setMeterEnable_1(String type, Object val) {setMeterEnable(0,"aMeter_E_1", val);}
	public void setMeterEnable_2(String type, Object val) {setMeterEnable(1,"aMeter_E_2", val);}
	public void setMeterEnable_3(String type, Object val) {setMeterEnable(2,"aMeter_E_3", val);}
	public void setMeterEnable_4(String type, Object val) {setMeterEnable(3,"aMeter_E_4", val);}

	private void setMeterEnable(int idx, String key, Object val)
	{
		int v = DensiteByteParser.getNewIntVal("SET",((Integer)val).intValue(),meterStatus[idx],0,1);
		if (v==Integer.MAX_VALUE)
			return;

		// meterBytes must already have been received through _10A1. Only bit idx changes, and the
		// rate byte is resent unchanged.
		byte byte0 = DensiteByteParser.insertBitInByte(meterBytes[0], v, idx);

		byte[] msg = new byte[4];
		msg[0] = 0x10;
		msg[1] = (byte)0xA2;
		msg[2] = byte0;
		msg[3] = meterBytes[1];
		setCommand(4258,msg, key, false);
	}

	public void setMeterFreq(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),meterFreqVal,0,2);
		if (v==Integer.MAX_VALUE)
			return;

		if (v==2)
			v = 6;
		else if (v==1)
			v = 10;
		else
			v = 14;

		byte[] msg = new byte[4];
		msg[0] = 0x10;
		msg[1] = (byte)0xA2;
		msg[2] = meterBytes[0];
		msg[3] = (byte)v;
		setCommand(4258, msg, "aMeter_freq", false);
	}

	/*****************************************************************************************************************************/
	/******************************* METER PRODUCER ******************************************************************************/
	/*****************************************************************************************************************************/
	public void addConsumer(MTRawDataConsumer mtrdc) { }
	public boolean isConsumer(MTRawDataConsumer mtrdc) { return false; }
	public void removeConsumer(MTRawDataConsumer mtrdc) { }


	private void almData(byte[] meterData)
	{

		int extra = 4;
		boolean[] presence = new boolean[4];
		int numberOfActiveStreams = 0;
		for (int i=0; i<4; i++)
		{
			presence[i] = ((meterData[0] & (1<<i)) != 0);
			if (presence[i]==true)
				numberOfActiveStreams++;
		}

		// Each report holds 48 sample bytes after the presence byte, shared among the active
		// streams. With 2 streams this gives 24 bytes per stream and msgLen = 48+12+4 = 64,
		// meaning 4 header bytes plus 12 groups of 5. With no presence bit set, the division
		// throws ArithmeticException.
		int numberOfBytesPerChannel = 48/numberOfActiveStreams;
		int msgLen = numberOfBytesPerChannel*2+numberOfBytesPerChannel/2+extra;

		byte[][] contents = new byte[numberOfActiveStreams][msgLen];

		// meter samples are interleaved per active stream, two bytes each
		int byteIdx = 1;
		int msgIdx = extra;
		// Each pass consumes 2 input bytes per active stream, so meterData must hold at least 49
		// bytes. Each pass writes a 5-byte group: the two low 6-bit values, two zero bytes, then a
		// byte packing the top two bits of the first value into bits 3-2 and those of the second
		// into bits 1-0.
		for (int i=0; i<numberOfBytesPerChannel; i+=2)
		{
			for (int j=0; j<numberOfActiveStreams; j++)
			{
				contents[j][msgIdx] = (byte)(meterData[byteIdx]&0x3f);
				contents[j][msgIdx+1] = (byte)(meterData[byteIdx+1]&0x3f);
				contents[j][msgIdx+2] = 0;
				contents[j][msgIdx+3] = 0;
				contents[j][msgIdx+4] = (byte)(((meterData[byteIdx]>>4)&0x0c)|((meterData[byteIdx+1]>>6)&0x03));

				byteIdx+=2;
			}
			msgIdx += 5;
		}

		for (int i=0; i<numberOfActiveStreams; i++)
		{
			// The low bits carry the sample count per stream: 12 with 2 streams, giving 0x8C.
			// freqMillis keeps only its low 8 bits here; for example 14*20 = 280 is sent as 24.
			contents[i][0] = (byte)(0x80|numberOfBytesPerChannel/2);
			contents[i][1] = (byte)freqMillis;
			contents[i][2] = (byte)0x98;
			contents[i][3] = (byte)0;
		}


		int idxContents=0;

		// Built messages are handed out in order of the set presence bits, and only to streams
		// whose transmitter was started.
		for (int idx=0; idx<presence.length; idx++)
		{
			if (presence[idx]==true && tramitterStarted[idx]==true && contents.length>idxContents)
			{
				meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);
				idxContents++;
			}
		}
	}





	/***********************************************************************************************************/
	/******** INPUT ********************************************************************************************/
	/***********************************************************************************************************/

	private void processReferenceStatus()
	{

		int logID_NoRef_S = 0;

		// Reference states 6 and 7 give 1, states 4, 5 and 8 give -1, and every other state clears
		// the alarm with 0.
		if (refInUse==6 || refInUse==7)
			logID_NoRef_S = 1;
		else if (refInUse==4 || refInUse==5 || refInUse==8)
			logID_NoRef_S = -1;
		dispatchAlarm(logID_NoRef, logID_NoRef_S);
	}


	/***********************************************************************************************************/
	/******** PROFILES *****************************************************************************************/
	/***********************************************************************************************************/
	public Object getParameter(Object paramID)
	{
		if (paramID instanceof String)
		{
			String key = (String)paramID;
			if (key.startsWith("getLatch"))
			{
				if (latchParams==null)
					return null;
				String ipClient = key.substring("getLatch".length());
				int[] allLatchData = new int[42];

				// When the latch data is computed, it is returned. Otherwise the current state is
				// saved for this client and null is returned.
				if (LatchUtilities.computeClientLatchData(data.token,ipClient, latchParams, allLatchData,startTime))
				{
					MTParameter p = new MTParameter(allLatchData,1,true,2);
					return p;
				}

				// Indices 38 to 41 must fit in toSave, so status_C needs at least 40 entries.
				// Status values other than 0 and 1 are saved as 0.
				int[] toSave = new int[status_C.length+2];

				for (int i=0; i<status_C.length; i++)
				{
					toSave[i] = status_C[i];
					if (toSave[i]!= 0 && toSave[i]!=1)
						toSave[i] = 0;
				}

				toSave[38] = ccAlarmPresence_withDuration==1?1:0;
				toSave[39] = ccTTextAlarmPresence_withDuration==1?1:0;
				toSave[40] = vitcAlarmPresence==1?1:0;
				toSave[41] = wssAlarmPresence==1?1:0;

				LatchUtilities.saveClientLatchData(data.token,ipClient, toSave);

				return null;
			}
			else if (key.equals("dLongID"))
				return data.token;
		}
		else if (paramID instanceof MTFirmwareData)
		{

			MTFirmwareData fdata = (MTFirmwareData)paramID;
			if (fdata.actionType==100)
			{
				fdata = new MTFirmwareData(majorVersion,middleVersion,minorVersion,101);
				return fdata;
			}
			else if (fdata.actionType==102)
			{
				fdata = new MTFirmwareData(103);
				return fdata;
			}
			else if (fdata.actionType==105)
			{
				// A write that timed out reports 106, a write still pending reports 107, and
				// anything else reports 108. The initial 105 is never returned.
				int x = 105;

				if (writeProfileFailed)
					x = 106;
				else if (waitForWritingProfile)
					x = 107;
				else
					x = 108;

				return new MTFirmwareData(x);
			}

		}
		else if (paramID instanceof MTProfileData)
			return getProfileData((MTProfileData)paramID);


		return super.getParameter(paramID);
	}




	private MTProfileData getProfileData(MTProfileData param)
	{
		byte[] msg = new byte[]{0x11, 0x35, 0x00};
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
			msg[2] = (byte)0xFF;
		else if (param.presetID.equals(MTProfileData.USER1_PROFILE))
			msg[2] = 0x00;
		else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
			msg[2] = 0x01;
		else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
			msg[2] = 0x02;
		else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
			msg[2] = 0x03;
		else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
			msg[2] = 0x04;
		else
			return null;

		//wait for the reply
		waitForProfile = true;
		int counter = 0;
		pData = new MTProfileData(param.presetID,null);

		// TIMEOUT_ON_RECEIVE is a shared field. It is raised while the long profile transfer runs
		// and restored to 3000 afterward.
		TIMEOUT_ON_RECEIVE = 15000;
		setCommand(4405, msg, "PROFILE_GET", true);

		//CURRENT PROFILE - ATTACH THE EXTRA PARAMETERS
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
		{

			HashMap extra = new HashMap();
			extra.put("vCCPresAlarm_D",new Integer(ccAlarm_D));
			extra.put("vCCTextAlarm_D",new Integer(ccTextAlarm_D));

			if (lgth!=null)
				extra.put("vThumb_M",lgth.getThumbBytes());

			if (meterBytes!=null)
				extra.put("aMeter_E",meterBytes);

			if (scopeOption_val==1 && lgth!=null)
				extra.put("vLineGrabberEnable",lgth.getLineGrabberBytes());

			if (alarmGrp!=null)
				extra.put("dServiceAlarmGroup",alarmGrp);

			pData.parameters = extra;
		}


		synchronized (waitProfileObject)
		{
			// The loop waits at most 30 x 500 ms = 15 s, matching the raised receive timeout. The
			// reply handlers do not notify, so a reply is seen at the next 500 ms wake-up. On
			// timeout pData is returned without data.
			while (waitForProfile==true && counter++<30)
			{
				try
				{
					waitProfileObject.wait(500);
				}
				catch (Exception e)
				{log.error("getProfileData", e);}
			}
		}

		TIMEOUT_ON_RECEIVE = 3000;

		return pData;
	}

	private boolean _0015(MTDensiteCommand message, Map exMap)
	{
		if (waitForProfile==false)
			return false;

		pData.data = message.message;

		synchronized (waitProfileObject)
		{
			waitForProfile = false;
		}

		return false;
	}

	private boolean _1136(MTDensiteCommand message, HashMap exMap)
	{
		if (waitForProfile==false)
			return false;

		// This reply carries one leading byte before the profile data, which is dropped. _0015
		// stores its whole message.
		byte[] p2 = new byte[message.message.length-1];
		System.arraycopy(message.message, 1, p2, 0, message.message.length-1);
		pData.data = p2;

		synchronized (waitProfileObject)
		{
			waitForProfile = false;
		}

		return false;
	}



	private void setProfileData(MTProfileData param)
	{
		byte[] newData = (byte[])param.data;
		byte[] msg = new byte[newData.length+3];

		msg[0] = 0x11;
		msg[1] = 0x37;
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
			msg[2] = (byte)0xFF;
		else if (param.presetID.equals(MTProfileData.USER1_PROFILE))
			msg[2] = 0x00;
		else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
			msg[2] = 0x01;
		else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
			msg[2] = 0x02;
		else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
			msg[2] = 0x03;
		else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
			msg[2] = 0x04;
		else
			return;

		System.arraycopy(newData, 0, msg, 3, newData.length);

		TIMEOUT_ON_RECEIVE = 15000;
		// Both flags are reset before sending, so a failure from an earlier write is not reported
		// for this one.
		writeProfileFailed = false;
		waitForWritingProfile = true;
		setCommand(4407, msg, "PROFILE_SET", false);

		int counter = 0;

		synchronized (waitWritingProfileObject)
		{
			while (waitForWritingProfile==true && counter++<30)
			{
				try
				{
					waitWritingProfileObject.wait(500);
				}
				catch (Exception e)
				{
                                    log.error("setProfileData",e);
				}
			}
			TIMEOUT_ON_RECEIVE = 3000;

			// The extra parameters are applied only after the write is acknowledged, and only for
			// the current profile.
			if (waitForWritingProfile==true)
				writeProfileFailed = true;	//timeout..
			else if (param.parameters!=null && param.presetID.equals(MTProfileData.CURRENT_PROFILE))
				setExtraProfileParameters(param.parameters);
		}
	}

	private void setExtraProfileParameters(Map params)
	{
		Iterator it = params.keySet().iterator();

		while (it.hasNext())
		{
			String k = (String)it.next();

			if (k.equals("vCCPresAlarm_D"))
				setDurationCC("SET", params.get(k));
			else if (k.equals("vCCTextAlarm_D"))
				setExtractDurationCC("SET", params.get(k));
			else if (k.equals("vThumb_M"))
				setThumbnail_Copy((byte[])params.get(k));
			else if (k.equals("aMeter_E"))
				setMeter_Copy((byte[])params.get(k));
			else if (k.equals("vLineGrabberEnable"))
				setLineGrabber_Copy((byte[])params.get(k));
			else if (k.equals("dServiceAlarmGroup")) {
				ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
				copyAlarmGroup(alarmGroup, null);
			}
		}
	}

	protected void ackReception()
	{
		// Any acknowledgement clears the write wait, whatever command it answers.
		synchronized (waitWritingProfileObject)
		{
			waitForWritingProfile = false;
		}
	}



}
