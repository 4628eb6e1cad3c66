package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1001_0046Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_46 extends MTDensiteCardService2 implements
		DEC1001_0046Interface, 
		LumaChromaProcampListener, GenericControlParameterListener,
		MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MillisCountTimerClient,
		MTRawDataProducer {

	private static MTChoice[] abusSel_A1 = {
			new MTChoice(LEX.GenericKeys[119], null, true)
	};
	
	private static MTChoice[] abusSel_A1_2A = {
			new MTChoice(LEX.GenericKeys[119], null, true),
			new MTChoice(LEX.GenericKeys[120], null, false)
	};
	
	private static MTChoice[] abusSel_A1_A2 = {
			new MTChoice(LEX.GenericKeys[119], null, true),
			new MTChoice(LEX.GenericKeys[120], null, true)
	};

	private int refInUse = -1;
	private int inputFormat = -1;
	private boolean in525;
	private Object syncWait = new Object();
	private int msbStatus = -1;
	
	private MTParameter mtParam1 = new MTParameter(new Integer(1), 1, true, 2);
	
	int[] mix_mode = {-1, -1, -1, -1, -1, -1, -1, -1};
	int[] mix_aBus = {-1, -1, -1, -1, -1, -1, -1, -1};
	int[] mix_bBus = {-1, -1, -1, -1, -1, -1, -1, -1};
	
	private DensiteGPISupportedAlarm logID_NoRef;	
	private StatusLogAlarm csTextAlarm;
	private DensiteGPISupportedAlarm alarmCardSystem;
	private OverallStatusSupportedAlarm logID_a1Presence;
	private OverallStatusSupportedAlarm logID_a2Presence;
	
	private int calibVal = 0;

	private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
	private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
	private boolean[] tramitterStarted = {false, false, false, false};
	private int meterFreqVal = -1;
	private int[] meterStatus = {-1, -1, -1, -1};
	private int freqMillis;
	private String[] audioTokens;
	private byte[] meterBytes;
	
	private int cardSystem = -1;
	private int cardSystemStatus = -1;
	/**
	 * -1 means not yet reported. Index 0 is bus A1 and index 1 is A2.
	 */
	private int[] abusPres = {-1, -1};
	private int srcSelType = 2;
	private int serviceVersion = -1;
	
	private HashMap dataToSave = new HashMap();
	
	private boolean waitForWritingProfile;
	private boolean writeProfileFailed;
	
	private boolean _1156(MTDensiteCommand message, HashMap exMap) {
		int tmp = (message.message[0] & 0x1);
		if(abusPres[0] != tmp) {
			abusPres[0] = tmp;
			exMap.put("dAbusA1Pres", ServiceConstants.IntegerParams[tmp]);
			// The presence alarm is raised (1) when the bus is absent and cleared when it is
			// present.
			dispatchAlarm(logID_a1Presence, tmp == 0 ? 1 : 0);
		}
		
		tmp = ((message.message[0] & 0x2) == 0 ? 0 : 1);
		if(abusPres[1] != tmp) {
			abusPres[1] = tmp;
			exMap.put("dAbusA2Pres", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_a2Presence, tmp == 0 ? 1 : 0);
		}
		
		if(cardSystem != -1) {
			checkCardSystemStatus(exMap);
		}
		
		return true;
	}
	
	private boolean _1184(MTDensiteCommand message, HashMap exMap) {
		int tmp = message.message[0];
		// Values above 1 are folded into 2, keeping cardSystem within 0..2 for the IntegerParams
		// and CS_VALS lookups.
		if(tmp > 1) {
			tmp = 2;
		}
		if(cardSystem != tmp) {
			cardSystem = tmp;
			exMap.put("dCardSystemConfig", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(csTextAlarm, LEX.CS_VALS[tmp]);
			// Both the card system and the bus presence must be known before the status check
			// runs. Whichever arrives second triggers the first check.
			if(abusPres[0] != -1) {
				checkCardSystemStatus(exMap);
			}
			return true;
		}
		return false;
	}
	
	private void checkCardSystemStatus(HashMap exMap) {
		int newVal = 0;
		// Status is 0 only when presence matches the configuration: system 0 with no bus, system 1
		// with A1 only, system 2 with both. Any other combination gives 1.
		if(cardSystem == 0 && abusPres[0] == 0 && abusPres[1] == 0) {
			newVal = 0;
		}
		else	if(cardSystem == 1 && abusPres[0] == 1 && abusPres[1] == 0) {
			newVal = 0;
		}
		else	if(cardSystem == 2 && abusPres[0] == 1 && abusPres[1] == 1) {
			newVal = 0;			
		}
		else {
			newVal = 1;
		}
		
		if(cardSystemStatus != newVal) {
			cardSystemStatus = newVal;
			exMap.put("dCardSystemStatus", ServiceConstants.IntegerParams[cardSystemStatus]);
			dispatchAlarm(alarmCardSystem, cardSystemStatus);
		}
		
		// srcSelType starts at 2, so a first cardSystem of 2 leaves the selections untouched.
		// Selections are refreshed only when the system value changes.
		if(srcSelType != cardSystem) {
			srcSelType = cardSystem;
			for(int i = 0; i < AUD_ABUS_SEL_SRC_A_KEYS_I.length; i++) {
				checkAbusSelection_A(i, exMap);
				checkAbusSelection_B(i, exMap);
			}
		}
		
		boolean activate = true;
		// Audio test parameters stay enabled unless the system is 0 or none of its configured
		// buses is present.
		if(cardSystem == 0
				|| (cardSystem == 1 && abusPres[0] == 0)
				|| (cardSystem == 2 && abusPres[0] == 0 && abusPres[1] == 0)) {
			activate = false;
		}
		
		for(int i = 0; i < AUDIO_TEST_KEYS_I.length; i++) {
			changeParamInfo(exMap, AUDIO_TEST_KEYS_I[i], activate, null);
		}
	}
	
	private void checkAbusSelection_A(int chnl, HashMap exMap) {
		MTParameter p = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl]);
		MTChoiceInfo ch = (MTChoiceInfo)p.getValue();
		if(srcSelType == 0) {
			if(ch.isActive == true) {
				ch.isActive = false;
				p.setEnabled(false);
			}
		}
		else if(srcSelType == 1) {
			if(mix_aBus[chnl] == 0) {
				// Choice lists are compared by identity against the static arrays, so only those
				// arrays may be assigned here.
				if(ch.choices != abusSel_A1) {
					ch.choices = abusSel_A1;
					// The A bus selection becomes active once mix_mode exceeds 0; the B bus
					// selection needs a value above 1.
					ch.isActive = (mix_mode[chnl] > 0);
					p.setEnabled(ch.isActive);
				}
				else if(ch.isActive != (mix_mode[chnl] > 0)) {
					ch.isActive = (mix_mode[chnl] > 0);
					p.setEnabled(ch.isActive);
				}
				else {
					return;
				}
			}
			else if(mix_aBus[chnl] == 1) {
				if(ch.choices != abusSel_A1_2A) {
					ch.choices = abusSel_A1_2A;
					ch.isActive = (mix_mode[chnl] > 0);
					p.setEnabled(ch.isActive);
				}
				else if(ch.isActive != (mix_mode[chnl] > 0)) {
					ch.isActive = (mix_mode[chnl] > 0);
					p.setEnabled(ch.isActive);
				}
				else {
					return;
				}
			}
			else if(ch.isActive != (mix_mode[chnl] > 0)) {
				ch.isActive = (mix_mode[chnl] > 0);
				p.setEnabled(ch.isActive);
			}
			else {
				return;
			}
		}
		else {
			if(ch.choices != abusSel_A1_A2) {
				ch.choices = abusSel_A1_A2;
				ch.isActive = (mix_mode[chnl] > 0);
				p.setEnabled(ch.isActive);
			}
			else if(ch.isActive != (mix_mode[chnl] > 0)) {
				ch.isActive = (mix_mode[chnl] > 0);
				p.setEnabled(ch.isActive);
			}
			else {
				return;
			}
		}
		// Reached only when the list or the active flag changed, so unchanged parameters are not
		// published.
		exMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl], p);
	}
	
	private void checkAbusSelection_B(int chnl, HashMap exMap) {
		MTParameter p = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl]);
		MTChoiceInfo ch = (MTChoiceInfo)p.getValue();
		if(srcSelType == 0) {
			if(ch.isActive == true) {
				ch.isActive = false;
				p.setEnabled(false);
			}
		}
		else if(srcSelType == 1) {
			if(mix_bBus[chnl] == 0) {
				if(ch.choices != abusSel_A1) {
					ch.choices = abusSel_A1;
					ch.isActive = (mix_mode[chnl] > 1);
					p.setEnabled(ch.isActive);
				}
				else if(ch.isActive != (mix_mode[chnl] > 1)) {
					ch.isActive = (mix_mode[chnl] > 1);
					p.setEnabled(ch.isActive);
				}
				else {
					return;
				}
			}
			else if(mix_bBus[chnl] == 1) {
				if(ch.choices != abusSel_A1_2A) {
					ch.choices = abusSel_A1_2A;
					ch.isActive = (mix_mode[chnl] > 1);
					p.setEnabled(ch.isActive);
				}
				else if(ch.isActive != (mix_mode[chnl] > 1)) {
					ch.isActive = (mix_mode[chnl] > 1);
					p.setEnabled(ch.isActive);
				}
				else {
					return;
				}
			}
			else if(ch.isActive != (mix_mode[chnl] > 1)) {
				ch.isActive = (mix_mode[chnl] > 1);
				p.setEnabled(ch.isActive);
			}
			else {
				return;
			}
		}
		else {
			if(ch.choices != abusSel_A1_A2) {
				ch.choices = abusSel_A1_A2;
				ch.isActive = (mix_mode[chnl] > 1);
				p.setEnabled(ch.isActive);
			}
			else if(ch.isActive != (mix_mode[chnl] > 1)) {
				ch.isActive = (mix_mode[chnl] > 1);
				p.setEnabled(ch.isActive);
			}
			else {
				return;
			}
		}
		exMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl], p);
	}
	
	private void setCardConfig(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), cardSystem, 0, 2);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		
		// With serviceVersion 1, system 2 is sent as 3.
		if(serviceVersion == 1 && v == 2) {
			v = 3;
		}
		byte[] msg = new byte[3];
		// The first two bytes repeat the command code 0x1185, high byte first, followed by the
		// value.
		msg[0] = 0x11;
		msg[1] = (byte) 0x85;
		msg[2] = (byte) v;
		setCommand(0x1185, msg, "dCardSystemConfig", false);
	}
	
	public void getJpegHeader() {
		byte[] msg = new byte[2];
		msg[0] = 0x10;
		msg[1] = 0x03;
		setCommand(0x1003, msg, "HEADER", true);
	}
	
	public void setThumbnailMessage(byte[] msg, String key) {
		setCommand(0x1002, msg, key, false);
	}
	
	public void thumbnailStreamRestarted() {
		synchronized(ServiceStateTable) {
			ServiceStateTable.put("vThumb_Restart", mtParam1);
			notifyProxyListeners();
			// Cleared after notifying so the restart flag is sent once and not with later updates.
			ServiceStateTable.clear();
		}
	}
	
	public void notifyThumbnailStreamEnabled(boolean b) {
		;
	}
	
	public void setLineGrabberMessage(byte[] msg, String key) {
		setCommand(0x1006, msg, key, false);
	}
	
	public void setColorFieldMode(int cfm) {
		;
	}
	
	public void setMaxLine(int maxLine, Map map) {
		MTParameter param = (MTParameter) parameters.get("vLineGrabberLine_INFO");
		MTSliderInfo sl = (MTSliderInfo)param.getValue();
		// The slider info is changed in place, and the parameter is put in map so listeners
		// receive the new maximum.
		sl.max = maxLine;
		map.put("vLineGrabberLine_INFO", param);
	}
	
	public void notifyLineGrabberStreamEnabled(boolean b) {
		;
	}
	
	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent) {
		showDebugMessage("processUnusedNack " + Integer.toHexString(lastCommandSent.upcode));
		// NACKs for 0x1004, 0x1006 and 0x116C are treated as handled here; all others go to the
		// superclass.
		if(lastCommandSent.upcode == 0x1004) {
			return true;
		}
		
		if(lastCommandSent.upcode == 0x1006) {	//linegrabber
			return true;
		}
		
		if(lastCommandSent.upcode == 0x116C) {
			return true;
		}
		
		return super.processUnusedNack(lastCommandSent);
	}
	
	private void setCalibration(String type, Object val) {
		int v = ((Integer)val).intValue();
		// "SET" acts only on the value 1, "inc" always acts, and any other type is ignored.
		if(type.equalsIgnoreCase("SET")) {
			if(v != 1) {
				return;
			}
		}
		else if(! type.equalsIgnoreCase("inc")) {
			return;
		}
		
		// Calibration starts only when msbStatus is known and at most 0x05. Otherwise 2 is
		// published and then reset to 0.
		if(msbStatus <= 0x05 && msbStatus != -1) {
			calibVal = 1;

			synchronized (ServiceStateTable) {
				ServiceStateTable.clear();
			    ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
				super.notifyProxyListeners();
			}

			v = -1;

			// map the input format to the calibration value sent to the card
			if(inputFormat == 13) {
				v = 0;
			} else if(inputFormat == 14) {
				v = 1;
			} else if(inputFormat == 15) {
				v = 2;
			} else if(inputFormat == 16) {
				v = 3;
			} else if(inputFormat == 17) {
				v = 4;
			} else if(inputFormat == 18) {
				v = 5;
			}

			if(v == -1) {
				return;
			}

			byte[] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = (byte) 0x90;
			msg[2] = (byte) v;
			setCommand(0x1190, msg, "vCalibration", false);
			
			// Timer 0 ends the calibration after 10 seconds if calibVal is still 1.
			MillisCountTimer.startCount(this, 0, 10000);
		}
		else {
			calibVal = 2;
			synchronized (ServiceStateTable) {
				ServiceStateTable.clear();
			    ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
				super.notifyProxyListeners();
			}
			cancelCalibration();
		}
	}
	
	private void cancelCalibration() {
		try {
			synchronized(syncWait) {
				// Waits up to 2 seconds unless notified, so the current calibration state stays
				// visible before it returns to 0. The calling thread blocks meanwhile.
				syncWait.wait(2000);
			}
			calibVal = 0;
			synchronized (ServiceStateTable) {
				ServiceStateTable.clear();
			    ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
				super.notifyProxyListeners();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public void timeout(int idx) {
		if(idx == 0 && calibVal == 1) {
			cancelCalibration();
		}
	}
	
	private boolean _10A1(MTDensiteCommand message, HashMap exMap) {
		meterBytes = message.message;
		boolean isChanged = false;
		int val;

		for(int i = 0; i < 4; i++) {
			val = ((meterBytes[0] & (1 << i)) == 0 ? 0 : 1);
			if(meterStatus[i] != val) {
				meterStatus[i] = val;
				isChanged = true;
				// Called only when the status changes, so a stream is started only after the
				// status was unknown or 0. A stream is stopped only if a transmitter exists.
				processAlmActivation(i, exMap);
				exMap.put(METER_ENABLED[i], new MTParameter(new Integer(val), 1, true, 1));
			}
		}

		int v = (int)meterBytes[1];
		// Card values up to 6 map to setting 2, up to 10 to setting 1, and anything higher to 0.
		// setMeterFreq sends 6, 10 and 14 back, so each setting reads back unchanged.
		if(v <= 6) {
			v = 2;
		}
		else if(v <= 10) {
			v = 1;
		}
		else {
			v = 0;
		}
		if(meterFreqVal != v) {
			meterFreqVal = v;
			isChanged = true;
			exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal), 1, true, 1) );
		}

		updateRalmTiming();
		// Saving waits for allDataReady so values read during start-up are not stored as changes.
		if(isChanged && allDataReady) {
			dataToSave.put("aMeter_E", new Integer(meterBytes[0] & 0xF));
			dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
			saveData();
		}
		return isChanged;
	}
	
	private void updateRalmTiming() {
		if(meterBytes != null) {
			if(in525) {
				// meterBytes[1] is scaled to milliseconds, 16.67 per step in 525 and 20 per step
				// otherwise. A value of 10 gives 166 ms or 200 ms.
				freqMillis = (int) (meterBytes[1] * 16.67);
			}
			else {
				freqMillis = (int) (meterBytes[1] * 20.0);
			}
		}
	}
	
	private void setMeterEnable_1(String type, Object val) {
		setMeterEnable(0, "aMeter_E_1", val);
	}
	
	private void setMeterEnable_2(String type, Object val) {
		setMeterEnable(1, "aMeter_E_2", val);
	}
	
	private void setMeterEnable_3(String type, Object val) {
		setMeterEnable(2, "aMeter_E_3", val);
	}
	
	private void setMeterEnable_4(String type, Object val) {
		setMeterEnable(3, "aMeter_E_4", val);
	}
	
	private void setMeterEnable(int idx, String key, Object val) {
		int v = DensiteByteParser.getNewIntVal("SET", ((Integer)val).intValue(), meterStatus[idx], 0, 1);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		
		// The whole 0x10A2 message is rebuilt from the last card reply, so a 0x10A1 reply must
		// have set meterBytes first. Only bit idx changes, and the frequency byte is resent as it
		// was read.
		byte b0 = DensiteByteParser.insertBitInByte(meterBytes[0], v, idx);

		byte[] msg = new byte[4];		
		msg[0] = 0x10;
		msg[1] = (byte) 0xA2;
		msg[2] = b0;
		msg[3] = meterBytes[1];
		setCommand(0x10A2, msg, key, false);
	}

	private void setMeterFreq(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), meterFreqVal, 0, 2);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		
		if(v == 2) {
			v = 6;
		}
		else if(v == 1) {
			v = 10;
		}
		else {
			v = 14;
		}
		
		byte[] msg = new byte[4];		
		msg[0] = 0x10;
		msg[1] = (byte) 0xA2;
		// Keeps the enable bits from the last reply; only the frequency byte changes.
		msg[2] = meterBytes[0];
		msg[3] = (byte) v;
		setCommand(0x10A2, msg, "aMeter_freq", false);
	}
	
	public void addConsumer(MTRawDataConsumer mtrdc) {
		;
	}

	public boolean isConsumer(MTRawDataConsumer mtrdc) {
		return false;
	}

	public void removeConsumer(MTRawDataConsumer mtrdc) {
		;
 	}
	
	private void almData(byte[] m) {
		byte[][] contents;
		int msgLen;
		int msgIdx;
		int byteIdx;
		int numberOfBytesPerChannel;
		int extra = 4;
		int numberOfActiveStreams = 0;
		boolean[] presence = new boolean[4];

		for(int i = 0; i < 4; i++) {
			presence[i] = (m[0] & (1 << i)) != 0;
			if(presence[i]) { 
				numberOfActiveStreams++;
			}
		}
		// Expects at least one presence bit set in m[0]; the 48 meter bytes that follow are shared
		// among the active streams. Example with two streams: 24 bytes each, so msgLen is 24*2 +
		// 12 + 4 = 64, filled by 12 five-byte groups after the 4-byte header.
		numberOfBytesPerChannel = 48 / numberOfActiveStreams;

		msgLen = numberOfBytesPerChannel * 2 + numberOfBytesPerChannel / 2 + extra;
		contents = new byte[numberOfActiveStreams][msgLen];	

		byteIdx = 1;
		msgIdx = extra;
		for(int cnt = 0; cnt < numberOfBytesPerChannel; cnt += 2) {
			for(int str = 0; str < numberOfActiveStreams; str++) {
				// Each pair of input bytes becomes five output bytes: the low 6 bits of each byte,
				// then two zero bytes, then one byte holding the top two bits of the first byte in
				// bits 3-2 and those of the second in bits 1-0. Input is interleaved by stream,
				// two bytes per stream per round.
				contents[str][msgIdx] = (byte) (m[byteIdx] & 0x3f);
				contents[str][msgIdx + 1] = (byte) (m[byteIdx + 1] & 0x3f);
				contents[str][msgIdx + 2] = 0;
				contents[str][msgIdx + 3] = 0;
				contents[str][msgIdx + 4] = (byte) (((m[byteIdx] >> 4) & 0xc) | ((m[byteIdx + 1] >> 6) & 3));
				byteIdx += 2;
			}
			msgIdx += 5;
		}
		
		for(int i = 0; i < numberOfActiveStreams; i++) {
			// Header byte 0 is the group count with the top bit set, for example 0x8C for 12
			// groups. Byte 1 is the update period, truncated to 8 bits.
			contents[i][0] = (byte) (0x80 | numberOfBytesPerChannel / 2);
			contents[i][1] = (byte) freqMillis;
			contents[i][2] = (byte) 0x98;
			contents[i][3] = 0x00;
		} 

		// Rows of contents follow the order of the set presence bits, so the row index advances
		// separately from the stream index.
		for(int idx = 0, idxContents = 0; idx < presence.length; idx++) {
			if(presence[idx] && tramitterStarted[idx] && contents.length > idxContents) {
 				meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);
 				idxContents++;
			}
		}
	}
	
	private void processAlmActivation(int idx, HashMap exMap) {
		try {
			if(meterStatus[idx] == 0) {
				//STOP STREAM
				if(transmitter[idx] != null) {
					transmitter[idx].stop();
					transmitter[idx].dispose();
					transmitter[idx] = null;
					tramitterStarted[idx] = false;
					showDebugMessage("RTSP STREAM " + audioTokens[idx] + " REMOVED ");
					exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[0]);
				}
			}		
			else {
				//START STREAM
				meterStream[idx] = new MTAudioMeterDataStream(this);
				// audioTokens must hold a token for idx before a stream is started.
				transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
				transmitter[idx].init();
				transmitter[idx].start();
				tramitterStarted[idx] = true;
				showDebugMessage("RTSP STREAM " + audioTokens[idx] + " CREATED ");
				exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[1]);
			}
		}
		catch(Exception x) {
			x.printStackTrace();
		}
	}
	
	private void processReferenceStatus() {
		int logID_NoRef_S = 0;
		
		// 6 and 7 raise the alarm. 4, 5 and 8 send -1, which differs from the 0 sent for every
		// other value.
		if(refInUse == 6 || refInUse == 7) {		//No reference input
			logID_NoRef_S = 1;
		}
		else if(refInUse == 4 || refInUse == 5 || refInUse == 8) {
			logID_NoRef_S = -1;
		}
		else {
			logID_NoRef_S = 0;
		}
		
		dispatchAlarm(logID_NoRef, logID_NoRef_S);
	}

	public Object getParameter(Object paramID) {
		if(paramID instanceof MTFirmwareData) {
			MTFirmwareData fdata = (MTFirmwareData)paramID;
			// Requests 100 and 102 are answered with 101 and 103. Any other actionType falls
			// through to the superclass.
			if(fdata.actionType == 100) {
				fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
				return fdata;
			}
			else if(fdata.actionType == 102) {
				fdata = new MTFirmwareData(103);
				return fdata;
			}
			else if(fdata.actionType == 105) {
				// A failed write takes precedence over a pending one. 108 is returned when neither
				// flag is set.
				int x = 105;
				if(writeProfileFailed) {
					x = 106;
				}
				else if(waitForWritingProfile) {
					x = 107;
				}
				else {
					x = 108;
				}
				return new MTFirmwareData(x);
			}
		}
		else if(paramID instanceof MTProfileData) {
			return getProfileData((MTProfileData)paramID);
		}
		else if(paramID.equals("dLongID")) {
			return data.token;
		}
		return super.getParameter(paramID);
	}
	
}
