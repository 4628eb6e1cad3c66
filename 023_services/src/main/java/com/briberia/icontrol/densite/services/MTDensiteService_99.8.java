package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Card service that moves profiles, apology files and probe alarm thresholds to and from the card.
 * Profile reads and writes block the caller, polling a flag every 500 ms.
 */
public class MTDensiteService_99 extends MTDensiteCardService2 implements DCO17x1_0099Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent{
	

	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
	private byte[] meterBytes;
	
	private int alarmMode=-1;
	
	boolean apologyInProgress;
	ApologyTimer apTimer;
	int apologyIndex = 0;
	byte[] apologyData;
	int apologyProgressCounter;
	long apologyStartTime;
	

	private MTProfileData getProfileData(MTProfileData param){
		waitForProfile = true;
		pData = new MTProfileData(param.presetID, null);
		if (param.presetID.equals(MTProfileData.ALL_PROFILE)){
			if (doGetRestorePoint() == false){
				waitForProfile = false;
				TIMEOUT_ON_RECEIVE = 3000;
				return null;
			}
		}
		else{
			byte[] msg = {0x10, 0x32, 0};
			// The third byte selects the preset: 0 for current, 1 to 5 for user presets.
			if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
				msg[2] = 0;
			else if (param.presetID.equals(MTProfileData.USER1_PROFILE))
				msg[2] = 1;
			else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
				msg[2] = 2;
			else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
				msg[2] = 3;
			else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
				msg[2] = 4;
			else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
				msg[2] = 5;
			else{
				waitForProfile = false;
				TIMEOUT_ON_RECEIVE = 3000;
				return null;
			}
			setCommand(0x1032, msg , "PROFILE_GET", true);
		}
		// Only the current profile carries the meter bytes and alarm group, so a later set can
		// restore them.
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
			HashMap extra = new HashMap();
			if (meterBytes != null)
				extra.put("aMeter_E", meterBytes);
			if (alarmGrp != null)
				extra.put("dServiceAlarmGroup", alarmGrp);
			pData.parameters = extra;
		}
		
		int counter = 0;
		synchronized(waitProfileObject){
	    	// Polls for up to about 15 s (30 × 500 ms). On timeout pData is still returned, with
	    	// no data.
	    	while (waitForProfile && (counter++ < 30)){
		    	try{
		    		waitProfileObject.wait(500);
		    	}
		    	catch (Exception e){
		    		e.printStackTrace();
		    	}
	    	}
		}
    	// Every exit path puts the receive timeout back to 3000.
    	TIMEOUT_ON_RECEIVE = 3000;
	    return pData;
	}

	/**
	 * Profile reply. The leading byte is dropped, and the reply is ignored unless a read is
	 * waiting.
	 */
	private boolean _1033(byte m[], HashMap exMap){
		if (!waitForProfile)
			return false;
		byte[] c = new byte[m.length - 1];
		System.arraycopy(m, 1, c, 0, m.length - 1);
		pData.data = c;

	    synchronized (waitProfileObject){
	    	waitForProfile = false;
	    }
		return false;
	}
	protected void restorePointDone(int completed){
		TIMEOUT_ON_RECEIVE = 3000;
		// Data is filled only for a pending read, but the flag is always cleared so a waiter
		// cannot stay stuck.
		if (waitForProfile){
			pData.restorePointError = completed;
			pData.data = restorePointList;
		}
	    synchronized (waitProfileObject){
	    	waitForProfile = false;
	    }
	}
	private void setProfileData(MTProfileData param){
		TIMEOUT_ON_RECEIVE = 15000;
		writeProfileFailed = false;
		waitForWritingProfile = true;
		if (param.presetID.equals(MTProfileData.ALL_PROFILE)){
			if (doSetRestorePoint((List)param.data) == false){
				waitForWritingProfile = false;
			}
		}
		else{
			byte[] newData = (byte[])(byte[])param.data;
			byte[] msg = new byte[newData.length + 3];
			msg[0] = 0x10;
			msg[1] = 0x34;
			if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
				msg[2] = 0;
			else if (param.presetID.equals(MTProfileData.USER1_PROFILE))
				msg[2] = 1;
			else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
				msg[2] = 2;
			else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
				msg[2] = 3;
			else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
				msg[2] = 4;
			else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
				msg[2] = 5;
			else{
				return;
			}
			System.arraycopy(newData, 0, msg, 3, newData.length);
			TIMEOUT_ON_RECEIVE = 15000;
			writeProfileFailed = false;
			waitForWritingProfile = true;
			setCommand(0x1034, msg , "PROFILE_SET", false);
		}
		
		int counter = 0;
		// Nothing notifies this object here, so the cleared flag is seen at the next 500 ms poll.
		// Still set after about 15 s means the write failed.
		synchronized (waitWritingProfileObject){
	    	while (waitForWritingProfile && (counter++ < 30)){
		    	try{
		    		waitWritingProfileObject.wait(500);
		    	}
		    	catch (Exception e){
		    		e.printStackTrace();
		    	}
	    	}
			if (waitForWritingProfile)
				writeProfileFailed = true;
		}
	    TIMEOUT_ON_RECEIVE = 3000;
		if (writeProfileFailed == false){
			// A fixed 1 s pause after the acknowledged write, and another before extra parameters,
			// so they are not sent right after the profile.
			synchronized (waitWritingProfileObject){
				try{
		    		waitWritingProfileObject.wait(1000);
		    	}
		    	catch (Exception e){
		    		e.printStackTrace();
		    	}
			}
			if (param.parameters != null && param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
				try{
					Thread.sleep(1000);
				}catch(Exception eX){
					log.error("setProfileData", eX);
				}
				setExtraProfileParameters(param.parameters);			
			}	
		}
	}
	
	protected void ackReception(){
		// While an apology transfer runs, acks and nacks drive that transfer and not the profile
		// write.
		if (apologyInProgress){
			apologyAck();
			return;
		}
		synchronized (waitWritingProfileObject){
			if (waitForWritingProfile)
				waitForWritingProfile = false;
		}
	}
	
	protected void nackReception(){
		if (apologyInProgress){
			abortApology(1);
			return;
		}
	}
	
	private void setExtraProfileParameters(HashMap params){
		Iterator it = params.keySet().iterator();
		while (it.hasNext()){
			String k = (String)it.next();
			// Meter bytes are kept for reading only and are never written back.
			if (k.equals("aMeter_E"))
				continue;
			if (k.equals("dServiceAlarmGroup")){
				ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup)params.get(k);
				copyAlarmGroup(alarmGroup, null);
			}	
		}
	}
	
	@Override
	protected void processPostInit() {
		super.processPostInit();
		
		synchronized(ServiceStateTable){
			processAesStatus2(ServiceStateTable );
		}

		initServiceAlarmHandler(data.token, alarmGrp);
		notifyProxy();
	}
	private void set_APOLOGY_FILE_0(String type, Object val){
		set_APOLOGY_FILE(0, type, val);
	}
	private void set_APOLOGY_FILE_1(String type, Object val){
		set_APOLOGY_FILE(1, type, val);
	}
	private void set_APOLOGY_FILE(int idx, String type, Object val){
		// Only one transfer at a time. A non-null timer means one is running.
		if (apTimer != null) // processing
			return;
		apTimer = new ApologyTimer();
		apologyInProgress = true;
		apologyIndex = 0;
		apologyData = (byte[])(byte[])val;
		sendStartApology(idx);
	}
	private void abortApology(){
		abortApology(2);
		byte[] msg = new byte[3]; // abort
		msg[0] = 0;
		msg[1] = 0x17;
		msg[2] = 0;
		setCommand(0x0017, msg, "dAPOLOGY_FILE_ABORT", false);
	}
	private void apologyAck(){
		sendNextApologyPacket();
	}
	/**
	 * Mode indexes APOLOGY_MODES: 0 on normal completion, 1 on nack or timeout, 2 on user abort.
	 * The final state is always pushed to the proxy.
	 */
	private void abortApology(int mode){
		apologyInProgress = false;
		if (apTimer != null){
			apTimer.cleanUp();
			apTimer = null;
		}
		apologyStartTime = 0;
		sendProxyMsg("dAplologyFile_Progress", new MTParameter(new Integer(APOLOGY_MODES[mode]), 1, true, 1));
	}
	private void sendStartApology(int idx){
		sendAplologyProgress();
		apologyProgressCounter = 0;
		apologyStartTime = System.currentTimeMillis();
		byte[] msg = new byte[3]; // start
		msg[0] = 0;
		msg[1] = 0x17;
		// Sub-command 0x10 starts file 0 and 0x11 starts file 1.
		msg[2] = (byte)((idx == 0) ? 0x10 : 0x11);
		setCommand(0x0017, msg, APOLOGY_FILE[idx], false);
		// The 5 s timer restarts on each packet, so a missing ack for 5 s aborts in mode 1.
		apTimer.startCount();
	}
	private void sendNextApologyPacket(){
		if (apologyIndex + 33 < apologyData.length){
			// Packet: 2 command bytes, a 3-byte big-endian offset, then 33 data bytes. For
			// example, offset 70000 gives 0x01, 0x11, 0x70.
			byte[] msg = new byte[38]; // data
			msg[0] = 0;
			msg[1] = 0x18;
			msg[2] = (byte)(apologyIndex >> 16);
			msg[3] = (byte)(apologyIndex >> 8);
			msg[4] = (byte)apologyIndex;						
			System.arraycopy(apologyData, apologyIndex, msg, 5, 33);
			setCommand(0x0018, msg, APOLOGY_FILE[0], false);
			apologyIndex += 33;
			apTimer.startCount();
			sendAplologyProgress();
		}
		else{
			byte[] msg = new byte[3]; // stop
			msg[0] = 0;
			msg[1] = 0x17;
			msg[2] = 0;
			setCommand(0x0017, msg, APOLOGY_FILE[0], false);
			abortApology(0);
		}
	}
	
	private void sendAplologyProgress(){
		// Progress in hundredths of a percent. For example, 3300 of 33000 bytes gives 1000 (10.00
		// %). Only every 30th value or 10000 is sent, to limit proxy traffic.
		int progress = (int)(10000.0 * apologyIndex / apologyData.length);
		System.out.println("sendAplologyProgress " + progress);
		if (progress == 10000){
			sendProxyMsg("dAplologyFile_Progress", new MTParameter(new Integer(progress), 1, true, 1));
		}
		else{
			apologyProgressCounter++;
			if (apologyProgressCounter == 30){
				sendProxyMsg("dAplologyFile_Progress", new MTParameter(new Integer(progress), 1, true, 1));
				apologyProgressCounter = 0;
			}
		}
	}
	private void sendProxyMsg(String key, MTParameter p){
		// The shared table holds only this one entry while listeners run, then it is emptied. The
		// lock keeps other updates out of it.
		synchronized(ServiceStateTable){
			ServiceStateTable.put(key, p);
			notifyProxyListeners();
			ServiceStateTable.clear();			
		}	
	}
	class ApologyTimer implements MillisCountTimerClient{
		volatile boolean stopped;
		int counter;
		ApologyTimer(){
			MillisCountTimer.register(this, 1);
		}

		public void timeout(int idx) {
			// Any timeout ends the transfer as a failure.
			abortApology(1); // timeout
		}
		synchronized void startCount(){
			MillisCountTimer.startCount(this, 0, 5000);
		}
		void cleanUp(){
			MillisCountTimer.unregister(this);
			stopped = true;
		}
	}
	class SilenceProbeAlarm extends ThresholdDurationProbeAlarm{
		SilenceProbeAlarm(){
			super(8, 36);
		}
		
		void checkStatus(byte[] m, Map exMap){
			checkStatus(m, 9, exMap, true);
		}
		
		protected byte getSoftThreshold(byte hard){
			// Card value = 80 − soft, with soft in 0..40. For example, soft 10 is sent as 70.
			return (byte)checkRange(80 - hard, 0, 40);
		}
		protected int getHardThreshold(String type, int soft, int currentValue){
			int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 40);
			if (tmp != Integer.MAX_VALUE)
				tmp = 80 - tmp;
			return tmp;
		}
	}
	
	class DynamicsProbeAlarm extends ThresholdDurationProbeAlarm{
		DynamicsProbeAlarm(){
			super(8, 44);
		}
		
		void checkStatus(byte[] m, Map exMap){
			checkStatus(m, 11, exMap, true);
		}
		
		protected byte getSoftThreshold(byte hard){
			// Card value = soft + 1, with soft in 0..19.
			return (byte)checkRange(hard - 1, 0, 19);
		}
		protected int getHardThreshold(String type, int soft, int currentValue){
			int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 19);
			if (tmp != Integer.MAX_VALUE)
				tmp++;
			return tmp;
		}
	}
	class ImbalanceProbeAlarm extends ThresholdDurationProbeAlarm{
		ImbalanceProbeAlarm(){
			super(4, 52);
		}

		void checkStatus(byte[] m, Map exMap){
			checkStatus(m, 13, exMap, true);
		}
		
		protected byte getSoftThreshold(byte hard){
			return (byte)checkRange(hard, 0, 10);
		}
		protected int getHardThreshold(String type, int soft, int currentValue){
			return DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 10);
		}
	}
	class PhaseProbeAlarm extends ThresholdDurationProbeAlarm{
		PhaseProbeAlarm(){
			super(4, 56);
		}
		
		void checkStatus(byte[] m, Map exMap){
			checkStatus(m, 14, exMap, true);
		}
		
		protected byte getSoftThreshold(byte hard){
			// Read unsigned. Card value = 95 + 5 × soft, with soft in 0..17 (95..180). For
			// example, 120 becomes soft 5.
			int tmp = (int)(hard & 0xFF);
			tmp = checkRange(tmp, 95, 180);
			tmp -= 95;
			tmp /= 5;
			return (byte)tmp;
		}
		protected int getHardThreshold(String type, int soft, int currentValue){
			int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 17);
			// Integer.MAX_VALUE is passed through unchanged by every converter here.
			if (tmp != Integer.MAX_VALUE)
				tmp = 95 + tmp * 5;
			return tmp;
		}
	}
	class StwProbeAlarm extends ThresholdDurationProbeAlarm{
		StwProbeAlarm(){
			super(4, 60);
		}
		
		void checkStatus(byte[] m, Map exMap){
			checkStatus(m, 15, exMap, true);
		}
		
		
		protected byte getSoftThreshold(byte hard){
			return (byte)checkRange(hard, 0, 11);
		}
		protected int getHardThreshold(String type, int soft, int currentValue){
			return DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 11);
		}
	}
	class ProgConfigProbeAlarm extends ThresholdDurationProbeAlarm{
		ProgConfigProbeAlarm(){
			super(4, 64);
		}

		void checkStatus(byte[] m, Map exMap){
			checkStatus(m, 16, exMap, true);
		}
		
		
		protected byte getSoftThreshold(byte hard){
			return (byte)checkRange(hard, 0, 36);
		}
		protected int getHardThreshold(String type, int soft, int currentValue){
			return DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 36);
		}
	}
	class DialnormProbeAlarm extends BasicProbeAlarm{
		int[][] tresholdLower;
		int[][] tresholdHigher;
		DialnormProbeAlarm(){
			super(4, 68);
			// -10 lies outside 0..30, so the first message always publishes both thresholds.
			tresholdLower = new int[2][4];
			tresholdHigher = new int[2][4];
			for (int i = 0; i < 2; ++i){
				Arrays.fill(tresholdLower[i], -10);
				Arrays.fill(tresholdHigher[i], -10);
			}
		}

		void processMessage(byte[] m, Map exMap){
			dataBytes[(int)m[1]] = m;
			// Channel bytes 0..3 belong to input 0 and 4..7 to input 1.
			int in = m[1] >= 4 ? 1 : 0;
			int idx = m[1] >= 4 ? m[1] - 4 : (int)m[1];
			processTresholdDurationMsg(in, idx, exMap, false);
		}
		
		void processTresholdDurationMsg(int in, int idx, Map exMap, boolean forceIt){
			if (MTDensiteService_99.this.alarmMode == 0){
				int idxBytes = idx + in * chCount;
				byte[] m = dataBytes[idxBytes];
				processTresholdDurationMsg(in, idx, m, forceIt, exMap);
			}
			else{
				// In any mode other than 0, only input 0 messages are used, and they update both
				// inputs.
				if (in == 0){
					byte[] m = dataBytes[idx];
					processTresholdDurationMsg(0, idx, m, forceIt, exMap);
					processTresholdDurationMsg(1, idx, m, forceIt, exMap);
				}
			}
		}

		void processTresholdDurationMsg(int in, int idx, byte[] data, boolean forceIt, Map exMap){
			// The card byte (1..31) is stored inverted. For example, byte 11 gives 30 − 10 = 20.
			byte tmp = (byte)(30 - (checkRange(data[4], 1, 31) - 1));
			if (tresholdLower[in][idx] != tmp){
				tresholdLower[in][idx]  = tmp;
				exMap.put(INPUT_PREFIX[in] + PARAMS_V[68 + idx], ServiceConstants.IntegerParams[tmp]);
			}
			tmp = (byte)(30 - (checkRange(data[5], 1, 31) - 1));
			if (tresholdHigher[in][idx] != tmp){
				tresholdHigher[in][idx]  = tmp;
				exMap.put(INPUT_PREFIX[in] + DIALNORM_UPPER[idx], ServiceConstants.IntegerParams[tmp]);
			}
			processCommonParameters(in, idx, 68 + idx, data, exMap);
			if (forceIt)
				refreshStatus(in, idx, exMap);
		}
		protected void refresh(Map exMap){
			if (dataBytes != null)
				for (int i = 0; i < 8; ++i){
					int in = dataBytes[i][1] > 3 ? 1 : 0;
					int idx = dataBytes[i][1] > 3 ? (dataBytes[i][1] - 4) : (int)dataBytes[i][1];
					processTresholdDurationMsg(in, idx, exMap, true);
				}
		}
		
		protected void setParameter(int in, int idxParam[], String key, String type, int val){
			int chSoft = idxParam[0] - 68;
			int idxDataByte = in == 0 ? (idxParam[0] - 68) : idxParam[0] - 68 + 4;
			if (idxParam[1] == 4){
				byte[] m = dataBytes[idxDataByte];
				// Inverse of the read: value 20 is sent as 30 − 20 + 1 = 11.
				int tmp = DensiteByteParser.getNewIntVal(type, val, tresholdLower[in][chSoft], 0, 30); 
				if (tmp != Integer.MAX_VALUE){
					tmp = 30 - tmp;
					MTDensiteService_99.this.setAlarmMsg(m, tmp + 1, 6, key);
				}
			}				
			else if (idxParam[1] == 5){
				byte[] m = dataBytes[idxDataByte];
				int tmp = DensiteByteParser.getNewIntVal(type, val, tresholdHigher[in][chSoft], 0, 30); 
				if (tmp != Integer.MAX_VALUE){
					tmp = 30 - tmp;	
					MTDensiteService_99.this.setAlarmMsg(m, tmp + 1, 7, key);
				}
			}
			else{
				setCommonParameter(in, chSoft, idxDataByte, idxParam, key, type, val);
			}
				
		}

		private void checkStatus(byte[] m, Map exMap)
		{ 
			checkStatus(m, 17, exMap,false);
		}
	}
	class MinLevelProbeAlarm extends ThresholdDurationProbeAlarm{
		MinLevelProbeAlarm(){
			super(8, 28);
		}
		
		void checkStatus(byte[] m, Map exMap){
			checkStatus(m, 7, exMap, true);
		}
		
		protected byte getSoftThreshold(byte hard){
			// Card value = 40 − soft, with soft in 0..20.
			return (byte)checkRange(40 - hard, 0, 20);
		}
		protected int getHardThreshold(String type, int soft, int currentValue){
			int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 20);
			if (tmp != Integer.MAX_VALUE)
				tmp = 40 - tmp;
			return tmp;
		}
	}
	class MaxLevelProbeAlarm extends ThresholdDurationProbeAlarm{
		MaxLevelProbeAlarm(){
			super(8, 20);
		}
		
		void checkStatus(byte[] m, Map exMap){
			checkStatus(m, 5, exMap, true);
		}
		
		protected byte getSoftThreshold(byte hard){
			// Card value = 20 − soft, with soft in 0..20.
			return (byte)checkRange(20 - hard, 0, 20);
		}
		protected int getHardThreshold(String type, int soft, int currentValue){
			int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 20);
			if (tmp != Integer.MAX_VALUE)
				tmp = 20 - tmp;
			return tmp;
		}
	}

}
