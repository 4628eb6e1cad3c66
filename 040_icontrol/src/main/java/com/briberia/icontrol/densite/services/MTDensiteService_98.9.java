package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1801_0098Interface;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Card service covering thumbnail settings, four audio-meter RTP streams, audio dashboard status
 * and command dispatch.
 */
public class MTDensiteService_98 extends MTDensiteCardService2 implements
		NameDropperKeys, FRS1801_0098Interface, MSBRelationInterface,
		RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener {

	private int userMode = 0;
	// 4xAUDIO METER
	private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
	private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
	private boolean[] tramitterStarted = new boolean[] { false, false, false,
			false };
	private int meterFreqVal = -1;
	private int[] meterStatus = new int[] { -1, -1, -1, -1 };
	private int freqMillis;
	private String[] audioTokens;
	private byte[] meterBytes;

	private HashMap dataToSave = new HashMap();

	// COMMAND HANDLING
	private HashMap serviceCommandsCustom = new HashMap();
	private HashMap serviceCommands = new HashMap();
	private long lastLoadTime;
	private boolean isLoaded;
	// THUMBNAIL HANDLING
	private ThumbnailMediaControl mediaControl = new ThumbnailMediaControl();
	private byte[] thBytes;
	private int thumbnailEnabled = -1;
	private int format = -1;
	private int quality = -1;
	private int rate = -1;
	private int header_W = -1;

	protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[24];
	protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[24];
	private int cardSystem = -1;
	// new audio data
	private int aud_option = -1;
	private int[] aes_status = new int[]{-10,-10,-10,-10};
	private int[] chSilDet = new int[]{-1,-1,-1,-1, -1,-1,-1,-1,
										-1,-1,-1,-1, -1,-1,-1,-1, 
										-1,-1,-1,-1, -1,-1,-1,-1,
										-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] chPcmStatus  = new int[]{-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1};
	// APDelay 
	private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
	private int[] alarmsVals = new int[51];
	// audio tolerance range (lagging / leading)
	private int mAudioLaggingRange;
	private int mAudioLeadingRange;
	
private void processGlobalAudioStatus(Map exMap) {
	// Status order: card system mismatch, then audio disabled by option and card system, then any
	// group at 3, then any group at 2, then all disabled, otherwise OK.
	if(allDataReady) {
		if(alarmsVals[8]==1) {
			sendDashboardStatus(3, 0, "Card System Mismatch", "aAudioStatus_INFO", exMap, null);
			return;
		}
		if(aud_option==0 && cardSystem==0) {
			sendDashboardStatus(0, 1, "Audio Control Disabled", "aAudioStatus_INFO", exMap, null);
			return;
		}
		// aes
		int st = -1;
		int mxAES = 0;
		for(int i=0; i<4; i++) {
			if(aes_status[i]>st) {
				st = aes_status[i];
			}
		}
		if(st>=3) {
			sendDashboardStatus(3, 1, "AES (s) Absent", "aAudioStatus_INFO", exMap, null);
			return;
		}
		mxAES = st;
		////////////////////
		for(int i=0; i<16; i++) {
			if(chSilDet[i]>st) {
				st = chSilDet[i];
			}
		}
		if(st>=3) {
			sendDashboardStatus(3, 1, "CH(s) Silence", "aAudioStatus_INFO", exMap, null);
			return;
		}
		int mxSil = st;
		////////////////////
		for(int i=0; i<16; i++) {
			if(chPcmStatus[i]>st) {
				st = chPcmStatus[i];
			}
		}
		if(st>=3) {
			sendDashboardStatus(3, 1, "CH(s) Non PCM Detected", "aAudioStatus_INFO", exMap, null);
			return;
		}
		int mxPcm = st;
		// check disabled & enabled
		if(mxAES == 2 || mxSil == 2 || mxPcm ==2) {
			if(mxAES == 2) {
				sendDashboardStatus(2, 1, "AES (s) Absent", "aAudioStatus_INFO", exMap, null);
			} else if(mxSil==2) {
				sendDashboardStatus(2, 1, "CH(s) Silence", "aAudioStatus_INFO", exMap, null);
			} else if(mxPcm==2) {
				sendDashboardStatus(2, 1, "CH(s) Non PCM Detected", "aAudioStatus_INFO", exMap, null);
			}
			return;
		}
		// send 'all disabled'
		if(mxAES == 0 && mxSil == 0 && mxPcm ==0) {
			sendDashboardStatus(0, 1, "All Audio Disabled", "aAudioStatus_INFO", exMap, null);
			return;
		}
		// send 'audio OK'
		sendDashboardStatus(1, 1, "Audio OK", "aAudioStatus_INFO", exMap, null);
	}
}

	private boolean _1001(byte[] bytes, HashMap exMap) {
		if (bytes.length != 4)
			return false;
		boolean changed = false;
		thBytes = bytes;
		// thBytes shares the caller's array, so clearing bit 7 of the rate byte also changes
		// bytes.
		thBytes[3] = (byte) (thBytes[3] & 127);
		try {
			if (thumbnailEnabled != thBytes[0]) {
				thumbnailEnabled = thBytes[0];
				// Values index ServiceConstants.IntegerParams directly. A negative byte throws, is
				// only logged by the catch below, and leaves the later fields unchanged.
				exMap.put("vThumb_M", ServiceConstants.IntegerParams[thumbnailEnabled]);
				changed = true;
				// Mode 2 turns off choices 0 and 2 of the format list. The list is resent only
				// when their state flips.
				boolean enableSmallLarge = thumbnailEnabled != 2;
				MTParameter p = (MTParameter) parameters.get("vThumb_F_INFO");
				if (p != null && p.getValue() != null) {
					MTChoiceInfo info = (MTChoiceInfo) p.getValue();
					if (info.choices[0].active != enableSmallLarge) {
						info.choices[0].active = enableSmallLarge;
						info.choices[2].active = enableSmallLarge;
						exMap.put("vThumb_F_INFO", p);
					}
				}
			}
			if (format != thBytes[1]) {
				// A format change after the first report stops the media control before the start
				// request below.
				if (format != -1)
					mediaControl.setStarted(false);
				format = thBytes[1];
				exMap.put("vThumb_F", ServiceConstants.IntegerParams[format]);
				changed = true;
			}
			if (quality != thBytes[2]) {
				quality = thBytes[2];
				exMap.put("vThumb_Q", ServiceConstants.IntegerParams[quality]);
				changed = true;
			}
			if (rate != thBytes[3]) {
				rate = thBytes[3];
				exMap.put("vThumb_R", ServiceConstants.IntegerParams[rate]);
				changed = true;
			}
			if (thumbnailEnabled != 0) {
				// header_W is cleared and the header fetched again whenever setStarted(true)
				// returns true.
				if (mediaControl.setStarted(true)) {
					header_W = -1;
					getJPEGHeader();
				}
			}
			if (changed) {
				saveThumbnailData();
			}
		} catch (Exception eX) {
			log.error("_1001", eX);
		}
		return changed;
	}

	private boolean _10A1(byte[] bytes, HashMap exMap) {
		meterBytes = bytes;
		boolean isChanged = false;
		for (int i = 0; i < 4; i++) {
			// Bit 7 enables a meter and the low four bits give its mode, so status 0 is off and 1
			// to 16 are on. getMeterByte is the reverse, e.g. status 3 becomes 0x82.
			int tmp = (bytes[i] & 128) == 0 ? 0 : (bytes[i] & 15) + 1;
			if (meterStatus[i] != tmp) {
				// Transmitters are only created or torn down when a meter goes between off and on,
				// or on its first report. A mode change alone keeps the running stream.
				if (meterStatus[i] == 0 || tmp == 0 || meterStatus[i] == -1) {
					meterStatus[i] = tmp;
					processAlmActivation(i);
				} else {
					meterStatus[i] = tmp;
				}
				exMap.put(IC_StringKeys.METER_ENABLED[i], ServiceConstants.IntegerParams[meterStatus[i]]);
				isChanged = true;
			}
		}
		// The byte is signed, so values above 127 read negative and map to 2. A period of 10 or
		// less is index 2, up to 15 is 1, and longer is 0. getSetFreq maps the indexes back to 10,
		// 15 and 20.
		int v = (int) bytes[4];
		if (v <= 10) {
			v = 2;
		} else if (v <= 15) {
			v = 1;
		} else {
			v = 0;
		}
		if (meterFreqVal != v) {
			meterFreqVal = v;
			isChanged = true;
			exMap.put("aMeter_freq",
					new MTParameter(new Integer(meterFreqVal), 1, true,
							1));
		}
		updateRalmTiming();
		if (isChanged && allDataReady) {
			for (int i = 0; i < 4; i++) {
				dataToSave.put(IC_StringKeys.METER_ENABLED[i], new Integer(
						meterStatus[i]));
			}
			dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
			saveData();
		}
		return isChanged;
	}

	private void processAlmActivation(int idx) {
		try {
			if (meterStatus[idx] == 0) {
				if (transmitter[idx] != null) {
					transmitter[idx].stop();
					transmitter[idx].dispose();
					transmitter[idx] = null;
					tramitterStarted[idx] = false;
				}
			} else {
				// audioTokens must be set before the first enabled report. Any failure here is
				// only printed.
				meterStream[idx] = new MTAudioMeterDataStream(this);
				transmitter[idx] = MTRtpTransmitter.newInstance(
						audioTokens[idx], meterStream[idx]);
				transmitter[idx].init();
				transmitter[idx].start();
				tramitterStarted[idx] = true;
			}
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	private void updateRalmTiming() {
		if (meterBytes != null) {
			if (is60HzIn()) {
				// Converts the period to milliseconds: 10 gives 166 ms when is60HzIn is true and
				// 200 ms otherwise.
				freqMillis = (int) (meterBytes[4] * 16.67D);
			} else {
				freqMillis = (int) (meterBytes[4] * 20.0D);
			}
		}
	}

	public void setMeterE_0(String type, Object val) {
		setMeterEnable(0, type, val);
	}

	public void setMeterE_1(String type, Object val) {
		setMeterEnable(1, type, val);
	}

	public void setMeterE_2(String type, Object val) {
		setMeterEnable(2, type, val);
	}

	public void setMeterE_3(String type, Object val) {
		setMeterEnable(3, type, val);
	}

	private void setMeterEnable(int idx, String key, Object val) {
		int v = DensiteByteParser.getNewIntVal("SET",
				((Integer) val).intValue(), meterStatus[idx], 0, 12);
		// 2147483647 is Integer.MAX_VALUE; this result is treated as nothing to send.
		if (v == 2147483647) {
			return;
		}
		byte[] msg = new byte[7];
		msg[0] = 16;
		msg[1] = -94;
		// The command echoes the last 10A1 report in bytes 2 to 6, so only the chosen byte
		// changes. meterBytes must already hold a report of at most five bytes.
		System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
		msg[(2 + idx)] = getMeterByte(v);
		// 4258 is 0x10A2, the same value as msg[0] and msg[1]. The other commands follow this
		// pattern, e.g. 4403 is 0x1133 and 65535 is 0xFFFF.
		setCommand(4258, msg, key, false);
	}

	/**
	 * Builds the whole command from the given enables and frequency index rather than the last
	 * report. meterEn needs four entries.
	 */
	private void activateMeter(int[] meterEn, int meterFr) {
		meterFr = getSetFreq(meterFr);
		byte[] msg = new byte[7];
		msg[0] = 16;
		msg[1] = -94;
		for (int i = 0; i < 4; i++) {
			msg[(2 + i)] = getMeterByte(meterEn[i]);
		}
		msg[6] = ((byte) meterFr);
		setCommand(4258, msg, "aMeter_E", false);
	}

	private byte getMeterByte(int meterEn) {
		return meterEn == 0 ? 0 : (byte) ((meterEn - 1) | 128);
	}

	private void setMeterFreq(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,
				((Integer) val).intValue(), meterFreqVal, 0, 2);
		if (v == 2147483647) {
			return;
		}
		v = getSetFreq(v);
		byte[] msg = new byte[7];
		msg[0] = 16;
		msg[1] = -94;
		System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
		msg[6] = ((byte) v);
		setCommand(4258, msg, "aMeter_freq", false);
	}

	private int getSetFreq(int soft) {
		if (soft == 0) {
			return 20;
		}
		if (soft == 1) {
			return 15;
		}
		return 10;
	}

	private void almData(byte[] audioBytes) {
		try {
			int numberOfAudiosDisabled = 0;
			int extra = 4;
			for (int i = 0; i < 4; i++) {
				if (meterStatus[i] == 0) {
					numberOfAudiosDisabled++;
				}
			}
			int numberOfActiveStreams = 4 - numberOfAudiosDisabled;
			// Forty-eight meter bytes are split over the streams whose status is not 0. With four
			// streams each gets 12 bytes, or 6 level pairs, and msgLen = 24 + 6 + 4 = 34. With one
			// stream, msgLen is 124. If all four are 0 this divides by zero, and the catch below
			// ends the call without sending.
			int numberOfBytesPerStream = 48 / numberOfActiveStreams;
			int msgLen = numberOfBytesPerStream * 2
					+ numberOfBytesPerStream / 2 + extra;
			byte[][] contents = new byte[numberOfActiveStreams][msgLen];

			int byteIdx = 0;
			int msgIdx = extra;

			// The input is interleaved: each round takes two bytes per active stream in turn, and
			// each pair becomes five output bytes.
			for (int i = 0; i < numberOfBytesPerStream; i += 2) {
				for (int j = 0; j < numberOfActiveStreams; j++) {
					contents[j][msgIdx] = ((byte) (audioBytes[byteIdx] & 63));
					contents[j][(msgIdx + 1)] = ((byte) (audioBytes[(byteIdx + 1)] & 63));
					contents[j][(msgIdx + 2)] = 0;
					contents[j][(msgIdx + 3)] = 0;

					// The two data bytes above keep only six bits each. This fifth byte gathers
					// the top two bits of both: the first byte's go in bits 3-2, the second's in
					// bits 1-0.
					contents[j][(msgIdx + 4)] = ((byte) ((audioBytes[byteIdx] >> 4
							& 0xC | audioBytes[(byteIdx + 1)] >> 6 & 0x3)));

					byteIdx += 2;
				}
				msgIdx += 5;
			}

			for (int i = 0; i < numberOfActiveStreams; i++) {
				int streamsLenNumber = numberOfBytesPerStream / 2;
				// Byte 0 holds the top bit plus the pair count, e.g. 0x86 for four streams. Byte 1
				// carries the period in milliseconds, cut to a byte.
				contents[i][0] = ((byte) (0x80 | streamsLenNumber));
				contents[i][1] = ((byte) freqMillis);
				contents[i][2] = -104;
				contents[i][3] = 0;
			}

			int idxContents = 0;
			// Packets are handed out in meter order, only to meters with status above 0 and a
			// started transmitter. A stream counted above without a transmitter leaves its packet
			// unsent.
			for (int idx = 0; idx < meterStatus.length; idx++) {
				if ((meterStatus[idx] > 0) && (tramitterStarted[idx] == true)) {
					if (contents.length > idxContents) {
						meterStream[idx].updateData(contents[idxContents], 0,
								contents[idxContents].length);
						idxContents++;
					}
				}
			}
		} catch (Exception ex) {
			log.error("almData", ex);
		}
	}

	private void saveThumbnailData() {
		if (allDataReady) {
			dataToSave.put("vThumb_M", new Integer(thBytes[0]));
			dataToSave.put("vThumb_F", new Integer(thBytes[1]));
			dataToSave.put("vThumb_Q", new Integer(thBytes[2]));
			dataToSave.put("vThumb_R", new Integer(thBytes[3]));
			saveData();
		}
	}

	protected void setParam(Object paramID, String type, Object val) {
		synchronized (serviceCommands) {
			// Exact-ID handlers in serviceCommands are tried first, then serviceCommandsCustom.
			// Each is invoked reflectively with (type, val), and a match ends the call even if the
			// handler throws.
			Object handler = serviceCommands.get(paramID);
			if (handler != null) {
				Method method = (Method) handler;
				try {
					method.invoke(this, new Object[] { type, val });
				} catch (Exception e) {
					log.error("setParam", e);
				}
				return;
			}
		}
		
		synchronized (serviceCommandsCustom) {
			Object handler = serviceCommandsCustom.get(paramID);
			if (handler != null) {
				Method method = (Method) handler;
				try {
					method.invoke(this, new Object[] { type, val });
				} catch (Exception e) {
					log.error("setParam", e);
				}
				return;
			}
		}

		if ((paramID instanceof String)) {
			String key = (String) paramID;
			if (key.equals("dLoadConfig")) {
				// Loading and saving configs is ignored when userMode is 5 or more.
				if (userMode < 5) {
					loadConfig(val, type, key);
				}
			} else if (key.equals("dSaveConfig")) {
				if (userMode < 5) {
					saveConfig(val, type, key);
				}
			} else if (key.equals("dProfile")) {
				setProfileData((MTProfileData) val);
				
			} else if (key.startsWith("aLevelCH-")) {	//AUDIO STUFF
				sendLevel(key, type, val);
			} else if (key.startsWith("aMuteCH-")) {
				setMute(key, type, val);
			} else if (key.startsWith("aPhaseCH-")) {
				setPhase(key, type, val);
			} else if (key.startsWith("aNoSignalThresholdCH-")) {
				setNSD_Threshold(key, type, val);
			} else if (key.startsWith("aNSAlarmDelayCH-")) {
				setNSD_Delay(key, type, val);
			} else if (key.startsWith("aOpModeCH-")) {
				setMixMode(key, type, val);
			} else if (key.startsWith("aFixDlyCoarseCH-")) {
				// The suffix after the hyphen is the channel index, e.g. "aFixDlyCoarseCH-3" gives
				// 3. It must be 0 to 15 here and 0 to 23 for the level arrays. A bad index or a
				// non-Integer value throws out of setParam.
				int idx = Integer.parseInt(key.split("-")[1]);
				param_AP_DelayC[idx].setParameterValue(type, (Integer)val);
			} else if (key.startsWith("aFixDlyFineCH-")) {
				int idx = Integer.parseInt(key.split("-")[1]);
				param_AP_DelayF[idx].setParameterValue(type, (Integer)val);
			} else if (key.startsWith("aLockType-")) {
				setLock(key, type, val);
			} else if (key.startsWith("AlarmCh-")) {
				setSilenceDet(key, type, val);
			} else if (key.startsWith("aBusSelSrcACH-")) {
				setMixAbusA(key, type, val);
			} else if (key.startsWith("aBusSelSrcBCH-")) {
				setMixAbusB(key, type, val);
			} else if (key.startsWith("aChSelSrcACH-")) {
				setMixChA(key, type, val);
			} else if (key.startsWith("aChSelSrcBCH-")) {
				setMixChB(key, type, val);
			} else if (key.startsWith("aLvlSrcACH-")) {
				int idx = Integer.parseInt(key.split("-")[1]);
				mix_aLevelParameters[idx].setParameterValue(type, (Integer)val);
			} else if (key.startsWith("aLvlSrcBCH-")) {
				int idx = Integer.parseInt(key.split("-")[1]);
				mix_bLevelParameters[idx].setParameterValue(type, (Integer)val);
			} else if (key.startsWith("aMuteMixCh-")) {
				setMixMute(key, type, val);
			} else if (key.startsWith("aLvlSumCh-")) {
				setMixSum(key, type, val);
			} else if (key.startsWith("aMixerSwapCh-")) {
				setMixSwap(key, type, val);
			} else if (key.startsWith("aAutoAlign-")) {
				setAutoAlign(key, type, val);
			} else if (key.equals("aAutoLagging") || key.equals("aAutoLeading")) {
				setAudioToleranceRange(key, type, val);
			} else if (key.equals("dLipSyncOptionKey")) {
				setOptionKey(key, 1, val);
			} else if (key.equals("dAudOptionKeys")) {
				setOptionKey(key, 0, val);
			} else if (key.equals("dLipSyncOptionCancel")) {
				cancelOption(type, 1, val);
			} else if (key.equals("dAudOptionCancel")) {
				cancelOption(type, 0, val);
			} else if (key.equals("aLipSyncEnable")) {
				setLipSyncRXEnable(key, type, val);
			}
			else if (key.equals("aAutoAlignAll")) {
				setAutoAlignAll(key, type, val);
			}
		}
	}

	protected void loadFact(String type, Object val) {
    	long t = System.currentTimeMillis();
    	// lastLoadTime is shared with loadConfig and saveConfig, so a call within one second of
    	// any of the three is dropped.
    	if(t-lastLoadTime<1000) {return;}
    	lastLoadTime = t;
    	
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
			notifyProxyListeners();
		}
		if (type.equalsIgnoreCase("SET")) {
			byte[] msg = new byte[3];
			msg[0] = 0;
			msg[1] = 28;
			msg[2] = 3;
			((Integer) val).byteValue();
			setCommand(28, msg, "dLoadFactory", false);
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		} else if (type.equalsIgnoreCase("INC")) {
			byte[] msg = new byte[3];
			msg[0] = 0;
			msg[1] = 28;
			msg[2] = 3;
			setCommand(28, msg, "dLoadFactory", false);
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		}
		
		// The tolerance reset runs for every type, not only SET and INC. The UI gets offset
		// values: leading -15 is sent as 75, and lagging 45 as 45.
		mAudioLeadingRange = -15;
		mAudioLaggingRange = 45;
		HashMap map = new HashMap();
		HashMap param = new HashMap();
		
		map.put("aAutoLagging", new Integer(mAudioLaggingRange));
		map.put("aAutoLeading", new Integer(mAudioLeadingRange));
		
		LatchUtilities.writePresistantObject(data.token, map, "tolerance");	
		
		param.put("aAutoLagging", new MTParameter(new Integer(mAudioLaggingRange-0), 1, true,
				2));
		param.put("aAutoLeading", new MTParameter(new Integer(mAudioLeadingRange-(-90)), 1, true,
				2));
		
		updateUI(param);
	}

	public void loadConfig(Object val, String type, String key) {
    	int v = ((Integer)val).intValue();
    	// v only gates the call; the message carries userMode.
    	if((v<0 || v>1)) return;
     
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
	    	long t = System.currentTimeMillis();
	    	if(t-lastLoadTime<1000) {return;}
	    	lastLoadTime = t;
			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] msg = new byte[3];
			msg[0] = 17;
			msg[1] = 51;
			msg[2] = ((byte) userMode);
			setCommand(4403, msg, key, false);
			isLoaded = false;
			waitAndSendNo(key);
		}
	}
	
	public void setTake(String type, Object val) {
		int v = ((Integer) val).intValue();
		byte[] msg = new byte[3];
		msg[0] = -1;
		msg[1] = -1;
		// The value is cut to a byte, so only its low eight bits reach the card.
		msg[2] = ((byte) v);
		setCommand(65535, msg, "dTakeStreamCtrl", false);
	}

	public void saveConfig(Object val, String type, String key) {
		int v = ((Integer)val).intValue();
    	if((v<0 || v>1)) return;
    	
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
	    	long t = System.currentTimeMillis();
	    	if(t-lastLoadTime<1000) {return;}
	    	lastLoadTime= t;
			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] msg = new byte[3];
			msg[0] = 17;
			msg[1] = 52;
			msg[2] = ((byte) userMode);
			setCommand(4404, msg, key, false);
			isLoaded = false;
			waitAndSendNo(key);
		}
	}

}
