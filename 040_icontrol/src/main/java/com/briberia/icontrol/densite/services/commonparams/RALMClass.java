/*
 * Tracks a card's audio level meter settings from a five-byte message and streams meter levels
 * over RTP. processMessage decodes four meter bytes and a refresh byte. It reports changed values
 * into the caller's map, starts or stops a per-meter transmitter when a meter turns on or off, and
 * asks the owner to save the settings. The setter handlers copy the last received message, change
 * one part and pass it to the owner to send, so processMessage must have run before any of them.
 * almData splits raw level bytes among the active meters and feeds each meter's stream.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class RALMClass extends GenericParamClass implements MTRawDataProducer {
  private static final Logger log = Logger.getLogger(RALMClass.class);
	/**
	 * Reused for every save; holds the four meter statuses and the soft refresh level.
	 */
	protected Map dataToSave = new HashMap();
	protected int freqMillis;
	protected String[] audioTokens;
	protected byte[] meterBytes;
	protected int vidFormat = -1;
	protected int dynamicAlmEnabled = -1;
	protected int dynamicAlmEnabled2 = -1;
	
	protected MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
	protected MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
	protected boolean[] tramitterStarted = new boolean[]{false, false, false, false};
	
	protected int meterFreqVal = -1;
	/**
	 * Per-meter status: -1 before the first message, 0 off, otherwise the meter's low nibble plus
	 * one, so the first message always reports each meter.
	 */
	protected int[] meterStatus = new int[]{-1, -1, -1, -1};
	
	/**
	 * Thresholds in the same units as the low bits of byte 4; a smaller value means a faster
	 * refresh.
	 */
	protected int refreshRateSlow = 20;
	protected int refreshRateMedium = 15;
	protected int refreshRateFast = 10;
	
	public RALMClass(RALMClassOwner owner) {
		super(owner);
		try {
			// Each key is bound to the method of that name below, which takes a (String, Object)
			// pair; a failure is only logged, leaving the remaining keys unbound.
			Class []params = {Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
			for (int i = 0; i < 4; i++) {
				registerHandler2(serviceCommands, IC_StringKeys.METER_ENABLED[i], "setMeterE_"+i, params);
			}
			registerHandler2(serviceCommands, "aMeter_freq", "setMeterFreq", params);
			registerHandler2(serviceCommands, "dDynamicAlmEnabled", "setStartDynamicALm", params);
			registerHandler2(serviceCommands, "dDynamicAlmEnabled2", "setStartDynamicALm2", params);
		} catch (Exception ex) {
			log.error("cinit", ex);
		}
	}

	public boolean processMessage(int msgType, byte[] m, Map exMap) {
		meterBytes = m;
		boolean isChanged = false;
		for (int i = 0; i < 4; i++) {
			// Bit 7 turns the meter on and the low nibble selects it; e.g. 0x83 gives status 4,
			// while 0x05 gives 0.
			int tmp = ((m[i] & 0x80) == 0) ? 0 : (m[i] & 0x0F)+1;
			if (meterStatus[i] != tmp) {
				// Only a change to or from off, or the first reading, starts or stops a
				// transmitter; a switch between two on values keeps the running one.
				if (meterStatus[i] == 0 || tmp == 0 || meterStatus[i] == -1) {
					meterStatus[i] = tmp;
					processAlmActivation(i);
				}
				else {
					meterStatus[i] = tmp;
				}
				exMap.put(IC_StringKeys.METER_ENABLED[i], ServiceConstants.IntegerParams[meterStatus[i]]);
				isChanged = true;
			}
		}
		// Maps the low seven bits to a soft level with the thresholds: with the defaults 10 and
		// 15, raw 8 gives 2, raw 12 gives 1 and raw 20 gives 0.
		int v = m[4] & 0x7F;
		if (v <= refreshRateFast) {
			v = 2;
		}
		else if (v <= refreshRateMedium) {
			v = 1;
		}
		else {
			v = 0;
		}
		if (meterFreqVal != v) {
			meterFreqVal = v;
			isChanged = true;
			exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal), 1, true, 1));
		}
		// Bit 7 and bit 6 of byte 4 are the two dynamic mode flags.
		v = ((meterBytes[4] & 0x80) == 0) ? 0 : 1;
		if (dynamicAlmEnabled != v) {
			dynamicAlmEnabled = v;
			exMap.put("dDynamicAlmEnabled", ServiceConstants.IntegerParams[dynamicAlmEnabled]);
			isChanged = true;
		}
		v = (meterBytes[4] >> 6) & 0x01;
		if (dynamicAlmEnabled2 != v) {
			dynamicAlmEnabled2 = v;
			exMap.put("dDynamicAlmEnabled2", ServiceConstants.IntegerParams[dynamicAlmEnabled2]);
			isChanged = true;
		}
		// Clears both flag bits in the stored message, which is the caller's array since
		// meterBytes is m, so byte 4 then holds only the refresh value used for timing and for
		// later commands.
		meterBytes[4] = (byte)(meterBytes[4] & 0x3F);
		updateRalmTiming();
		if (isChanged) {
			for (int i = 0; i < 4; i++) {
				dataToSave.put(IC_StringKeys.METER_ENABLED[i], new Integer(meterStatus[i]));
			}
			dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
			((RALMClassOwner)owner).saveRALMData(this, dataToSave);
		}
		return isChanged;
	}
	
	/**
	 * A status of 0 stops and drops the transmitter; any other status builds a fresh stream and
	 * transmitter on that meter's audio token, so setAudioTokens must be called before a meter
	 * turns on. Failures are only logged.
	 */
	protected void processAlmActivation(int idx) {
		try {
			if (meterStatus[idx] == 0) {
				if (transmitter[idx] != null) {
					transmitter[idx].stop();
					transmitter[idx].dispose();
					transmitter[idx] = null;
					tramitterStarted[idx] = false;
				}
			}
			else {
				meterStream[idx] = new MTAudioMeterDataStream(this);
				transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
				transmitter[idx].init();
				transmitter[idx].start();
				tramitterStarted[idx] = true;
			}
		}
		catch (Exception x) {
			log.error("processAlmActivation - Exception occured", x);
		}
	}
	
	public byte[] getMeterConfigBytes() {
		return meterBytes;
	}
	
	/**
	 * Restores saved settings only when at least one meter was on; activateMeter turns the saved
	 * soft level back into a refresh value.
	 */
	public void processPostInit(Map savedData) {
		Integer val = (Integer)savedData.get(IC_StringKeys.METER_ENABLED[0]);
		if (val != null) {
			int []meterEn = new int[]{
					val.intValue(),
					((Integer)savedData.get(IC_StringKeys.METER_ENABLED[1])).intValue(),
					((Integer)savedData.get(IC_StringKeys.METER_ENABLED[2])).intValue(),
					((Integer)savedData.get(IC_StringKeys.METER_ENABLED[3])).intValue()
			};
			if (!(meterEn[0] < 1 && meterEn[1] < 1 && meterEn[2] < 1 && meterEn[3] < 1)) {
				int meterFr = ((Integer)savedData.get("aMeter_freq")).intValue();
				activateMeter(meterEn, meterFr);
			}
		}
	}
	
	public void initInfo(Map map) {
	}

	public void setAudioTokens(String[] audioTokens) {
		this.audioTokens = audioTokens;
	}

	public void setVideoFormat(int format) {
		vidFormat = format;
		updateRalmTiming();
	}
	
	public void setData(byte[] m) {
	}
	
	/**
	 * vidFormat starts at -1, and -1 % 2 is -1, so before setVideoFormat the 20 ms frame path is
	 * used.
	 */
	protected boolean is60HzIn() {
		return (vidFormat % 2) == 0;
	}
	
	/**
	 * Converts the refresh value into milliseconds: raw 10 gives 166 at 60 Hz and 200 otherwise.
	 */
	protected void updateRalmTiming() {
		if (meterBytes == null) {
			return;
		}
		if (is60HzIn()) {
			freqMillis = (int)(meterBytes[4] * 16.67);
		}
		else {
			freqMillis = (int)(meterBytes[4] * 20.0);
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
	
	protected void setMeterEnable(int idx, String key, Object val) {
		// A result of Integer.MAX_VALUE from getNewIntVal means no command is sent.
		int v = DensiteByteParser.getNewIntVal("SET", ((Integer)val).intValue(), meterStatus[idx], 0, 12);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		byte []msg = new byte[5];
		// Copies the last received message so only this meter's byte changes.
		System.arraycopy(meterBytes, 0, msg, 0, meterBytes.length);
		msg[idx] = getMeterByte(v);
		((RALMClassOwner)owner).setRALMCommand(this, msg, key);
	}
	
	protected void activateMeter(int []meterEn, int meterFr) {
		meterFr = getSetFreq(meterFr);
		byte []msg = new byte[5];
		for (int i = 0; i < 4; i++) {
			msg[i] = getMeterByte(meterEn[i]);
		}
		msg[4] = (byte)meterFr;
		((RALMClassOwner)owner).setRALMCommand(this, msg, "aMeter_freq");
	}
	
	/**
	 * Reverses the decoding in processMessage: status 4 becomes 0x83, and 0 stays 0.
	 */
	protected byte getMeterByte(int meterEn) {
		if (meterEn == 0) {
			return 0;
		}
		return (byte)(0x80 | (meterEn - 1));
	}
	
	public void setMeterFreq(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), meterFreqVal, 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		// Round trip: level 1 becomes 15, which processMessage maps back to 1 with the default
		// thresholds.
		v = getSetFreq(v);
		byte []msg = new byte[5];
		System.arraycopy(meterBytes, 0, msg, 0, meterBytes.length);
		msg[4] = (byte)v;
		((RALMClassOwner)owner).setRALMCommand(this, msg, "aMeter_freq");
	}
	
	protected int getSetFreq(int soft) {
		if (soft == 0) {
			return refreshRateSlow;
		}
		if (soft == 1) {
			return refreshRateMedium;
		}
		return refreshRateFast;
	}
	
	public void almData(byte[] m) {
		try {
			int numberOfActiveStreams = 0;
			int extra = 4;
			for (int i = 0; i < 4; i++) {
				// Counts every meter that is not off, including any still at -1.
				if (meterStatus[i] != 0) {
					numberOfActiveStreams++;
				}
			}
			if (numberOfActiveStreams == 0) {
				return;
			}
			// The 48 input bytes are shared evenly: with two active meters each gets 24, giving 12
			// groups of five bytes plus the 4-byte header, 64 bytes per message.
			int numberOfBytesPerChannel = 48/numberOfActiveStreams;
			int msgLen = 2*numberOfBytesPerChannel+(numberOfBytesPerChannel/2)+extra;
			byte [][]contents = new byte[numberOfActiveStreams][msgLen];
			
			int byteIdx = 0;
			int msgIdx = extra;
			// Input pairs are interleaved: each pass gives stream j the next two bytes, so each
			// pass reads twice the active count of bytes.
			for (int i = 0; i < numberOfBytesPerChannel; i+= 2) {
				for (int j = 0; j < numberOfActiveStreams; j++) {
					contents[j][msgIdx] = (byte)(m[byteIdx] & 0x3F);
					contents[j][msgIdx+1] = (byte)(m[byteIdx + 1] & 0x3F);
					contents[j][msgIdx+2] = (byte)0x00;
					contents[j][msgIdx+3] = (byte)0x00;
					// Packs the top two bits of each input byte: bits 7-6 of the first go into
					// bits 3-2, and those of the second into bits 1-0, completing the 6-bit values
					// above.
					contents[j][msgIdx+4] = (byte)(((m[byteIdx] >> 4) & 0xC)|((m[byteIdx + 1] >> 6) & 3));
					byteIdx+= 2;							
				}
				msgIdx+=5;
			}
			for (int i = 0; i < numberOfActiveStreams; i++) {
				//end of rtp header
				contents[i][0] = (byte)(0x80 | (numberOfBytesPerChannel/2)); //set payload
				// The frame period in milliseconds, truncated to a byte.
				contents[i][1] = (byte)freqMillis;
				contents[i][2] = (byte)0x98;
				contents[i][3] = (byte)0x00;
			}
			// Messages go in order to meters that are on and have a started transmitter; the
			// length check stops once every built message is used.
			int idxContents = 0; 
			for (int idx = 0; idx < meterStatus.length; idx++) {
				if (meterStatus[idx] > 0 && tramitterStarted[idx] && contents.length > idxContents) {
					meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);
					idxContents++;
				}
			}
		}
		catch (Exception ex) {
			log.error("almData", ex);
		}
	}
	
	//dDynamicAlmEnabled
	public void setStartDynamicALm(String key, Object val) {
		setStartDynamicALm(0, key, val);
	}
	
	//dDynamicAlmEnabled2
	public void setStartDynamicALm2(String key, Object val) {
		setStartDynamicALm(1, key, val);
	}
	
	/**
	 * Index 0 sets bit 7 and clears bit 6, and index 1 does the reverse, so each command selects
	 * one of the two dynamic modes.
	 */
	public void setStartDynamicALm(int idx, String key, Object val) {
		byte []msg = new byte[meterBytes.length];
		System.arraycopy(meterBytes, 0, msg, 0, meterBytes.length);
		if (idx == 0) {
			msg[4] |= (byte)0x80;
			msg[4] = DensiteByteParser.insertBitInByte(msg[4], 0, 6);
		}
		else {
			msg[4] |= (byte)0x40;
			msg[4] = DensiteByteParser.insertBitInByte(msg[4], 0, 7);
		}
		((RALMClassOwner)owner).setStartAudioDynamicALM(this, msg, key);
	}
	
	/**
	 * Producer registration calls do nothing; level data is pushed straight into the meter
	 * streams.
	 */
	public void addConsumer(MTRawDataConsumer mtrdc) {}
	public boolean isConsumer(MTRawDataConsumer mtrdc) { return false; }
	public void removeConsumer(MTRawDataConsumer mtrdc) {}

	/**
	 * Owner callbacks to save settings, send a meter or refresh command, and send a dynamic mode
	 * command; each receives the key that triggered it.
	 */
	public static interface RALMClassOwner extends GenericParamClassOwner {
		void saveRALMData(RALMClass sid, Map map);
		void setRALMCommand(RALMClass sid, byte []msg, String key);
		void setStartAudioDynamicALM(RALMClass sid, byte []msg, String key);
	}
	
	public void setRefreshRates(int slow, int medium, int fast) {
		refreshRateSlow = slow;
		refreshRateMedium = medium;
		refreshRateFast = fast;
	}

	/**
	 * Stops and disposes each transmitter and cleans each stream; an exception for one meter is
	 * logged and the loop goes on to the next.
	 */
	public void cleanUp() {
		super.cleanUp();
		for (int i = 0; i < transmitter.length; i++) {
			try {
				if (transmitter[i] != null) {
					transmitter[i].stop();
					transmitter[i].dispose();
					transmitter[i] = null;
				}
				if (meterStream[i] != null) {
					meterStream[i].cleanUp();
					meterStream[i] = null;
				}
			}
			catch (Exception e) {
				log.error("cleanUp - Unable to stop ALM stream"+i);
			}
		}
	}
}
