package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1002_0056Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarm;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_56 extends MTDensiteCardService2
implements DEC1002_0056Interface, LumaChromaProcampListener, GenericControlParameterListener, MSBRelationInterface,
Thumbnail_LineGrabber_Param_Listener, MillisCountTimerClient, MTRawDataProducer, LightCCParserAlarmListener, XDSListener {

	private static byte[] MSG_RESET_A;
	private static byte[] MSG_RESET_V;
	private boolean in525;
	private boolean isNTSC;
	private int msbStatus = -1;
	private HashMap dataToSave = new HashMap<>();
	private int probeOption = -1;
	
	private int[] enables;
	
	private int[] values;

	// Result of Probing ////////////
	private int[] status_C;

	/**
	 * One row of six bytes per probe parameter, indexes 0 to 37. The setters rewrite only byte 2,
	 * and sendProbingBytes sends the whole row as it stands.
	 */
	private byte probingBytes[][] = new byte[38][6];
	/**
	 * Holds, per alarm, the last time it was seen raised, or -1. It is allocated on the first
	 * accepted status, with 42 slots.
	 */
	private long[] latchParams;
	private byte[] statusBytes;
	
	private boolean probeDataReady = false;
	private boolean probeDataReady2 = false;
	
	private boolean probeResponsesReceived[];	// responses awaited before ready2

	/** CC state machine CC / vitc */
	private int ccAlarmPresence_withDuration = -1;
	private int ccTTextAlarmPresence_withDuration = -1;
	/**
	 * These start at -2. checkVideoAlarm treats any value but 2 as enabled, so until real values
	 * arrive they count as enabled and not raised.
	 */
	private int wssAlarmPresence = -2;
	private int vitcAlarmPresence = -2;

	private int ccAlarm_E = -1;
	private int ccAlarm_D = 9;
	private int ccTextAlarm_E = -1;
	private int ccTextAlarm_D = 9;
	private int vitcAlarm_E = -1;
	private int vitcAlarm_Line = -1;
	private int vitcAlarm_Line_Hard = -1;
	
	private LightCCParserAlarm ccTextAlarm;

	private int alarmStatus_V = -1;
	private int alarmStatus_A = -1;
	private static final int[] IDX_CONV_STATUS_TO_CONFIG;
	/**
	 * Indexed by status bit position (0 to 37), not through IDX_CONV_STATUS_TO_CONFIG as status_C
	 * and latchParams are.
	 */
	private OverallStatusSupportedAlarm[] probeAlarms = new OverallStatusSupportedAlarm[38];

	/**
	 * Sets the Silence Level for Parameter
	 * @param idx
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	private void setSilence(int idx, String a_32CardPath, Object a_objValue) {
		// The input 0..40 is sent as -80..-40; e.g. 10 sends -70. Integer.MAX_VALUE from
		// getNewIntVal means no change, so nothing is sent.
		int tmp = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_objValue).intValue(), values[idx], 0, 40); 
		if (tmp == Integer.MAX_VALUE) 
			return; 
		tmp = tmp - 80;
		probingBytes[idx][2] = (byte)tmp;
		sendProbingBytes(idx);
	}
	/**
	 * Sets the Minimum Level of Audio 0
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMinLevel_0(String a_32CardPath, Object a_objValue) {
		setMinLevel(16, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Minimum Level of Audio 1
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMinLevel_1(String a_32CardPath, Object a_objValue) {
		setMinLevel(17, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Minimum Level of Audio 2
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMinLevel_2(String a_32CardPath, Object a_objValue) {
		setMinLevel(18, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Minimum Level of Audio 3
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMinLevel_3(String a_32CardPath, Object a_objValue) {
		setMinLevel(19, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Minimum Level of Audio 4
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMinLevel_4(String a_32CardPath, Object a_objValue) {
		setMinLevel(20, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Minimum Level of Audio 5
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMinLevel_5(String a_32CardPath, Object a_objValue) {
		setMinLevel(21, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Minimum Level of Audio 6
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMinLevel_6(String a_32CardPath, Object a_objValue) {
		setMinLevel(22, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Minimum Level of Audio 7
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMinLevel_7(String a_32CardPath, Object a_objValue) {
		setMinLevel(23, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Minimum Level for Parameter
	 * @param idx
	 * @param a_32CardPath
	 * @param a_200CardId
	 */
	private void setMinLevel(int idx, String a_32CardPath, Object a_200CardId) {
		// The input 0..20 is sent as -40..-20; e.g. 5 sends -35.
		int tmp = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_200CardId).intValue(), values[idx], 0, 20); 
		if (tmp == Integer.MAX_VALUE) 
			return; 
		tmp = tmp - 40;
		probingBytes[idx][2] = (byte)tmp;
		sendProbingBytes(idx);
	}
	/**
	 * Sets the Maximum Level of Audio 0
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMaxLevel_0(String a_32CardPath, Object a_objValue) {
		setMaxLevel(24, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Maximum Level of Audio 1
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMaxLevel_1(String a_32CardPath, Object a_objValue) {
		setMaxLevel(25, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Maximum Level of Audio 2
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMaxLevel_2(String a_32CardPath, Object a_objValue) {
		setMaxLevel(26, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Maximum Level of Audio 3
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMaxLevel_3(String a_32CardPath, Object a_objValue) {
		setMaxLevel(27, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Maximum Level of Audio 4
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMaxLevel_4(String a_32CardPath, Object a_objValue) {
		setMaxLevel(28, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Maximum Level of Audio 5
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMaxLevel_5(String a_32CardPath, Object a_objValue) {
		setMaxLevel(29, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Maximum Level of Audio 6
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMaxLevel_6(String a_32CardPath, Object a_objValue) {
		setMaxLevel(30, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Maximum Level of Audio 7
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setMaxLevel_7(String a_32CardPath, Object a_objValue) {
		setMaxLevel(31, a_32CardPath, a_objValue);
	}
	/**
	 * Sets the Maximum Level for Parameter
	 * @param idx
	 * @param a_32CardPath
	 * @param a_200CardId
	 */
	private void setMaxLevel(int idx, String a_32CardPath, Object a_200CardId){
		
		// The input 0..20 is sent as -20..0; e.g. 20 sends 0.
		int tmp = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_200CardId).intValue(), values[idx], 0, 20); 
		if (tmp == Integer.MAX_VALUE) return; 
		tmp = tmp - 20;
		probingBytes[idx][2] = (byte)tmp;
		sendProbingBytes(idx);
	}
	/**
	 * Sets the maximum limit for Whitelevel
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setWhiteMax(String a_32CardPath, Object a_objValue) {
		// For NTSC the input 0..25 plus 80 gives 80..105; otherwise 0..21 plus 55 gives 55..76.
		// The range follows isNTSC at the time of the call.
		setProbevalue(32, a_32CardPath, ((Integer)a_objValue).intValue(), (isNTSC?25:21), (isNTSC?80:55), 1);
	}
	/**
	 * Sets the minimum limit for Luma
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setLumaMin(String a_32CardPath, Object a_objValue) {
		setProbevalue(33, a_32CardPath, ((Integer)a_objValue).intValue(), (isNTSC?20:14), 0, 1);
	}
	/**
	 * Sets the maximum limit for Luma
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setLumaMax(String a_32CardPath, Object a_objValue) {
		setProbevalue(34, a_32CardPath, ((Integer)a_objValue).intValue(), (isNTSC?20:13), (isNTSC?80:57), 1);
	}
	/**
	 * Sets the maximum limit for Chroma
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setChromaMax(String a_32CardPath, Object a_objValue) {
		// Input 0..6 in steps of 5 from 75; e.g. 3 sends 90.
		setProbevalue(35, a_32CardPath, ((Integer)a_objValue).intValue(), 6, 75, 5);
	}
	/**
	 * Sets the limit for Black levels
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setBlack(String a_32CardPath, Object a_objValue) {
		setProbevalue(37, a_32CardPath, ((Integer)a_objValue).intValue(), (isNTSC?20:14), 0, 1);
	}
	/**
	 * Sets the limit for FreezeFrame
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void setFreezeDet(String a_32CardPath, Object a_objValue) {
		setProbevalue(36, a_32CardPath, ((Integer)a_objValue).intValue(), 2, 0, 1);
	}
	/**
	 * Sets the value for a probe Parameter
	 * @param idx
	 * @param a_32CardPath
	 * @param a_200CardId
	 * @param MAX
	 * @param add
	 * @param multiplier
	 */
	private void setProbevalue(int idx, String a_32CardPath, int a_200CardId, int MAX, int add, int multiplier){
		// The byte sent is value * multiplier + add. Every shown caller stays within 0..105, which
		// fits a signed byte.
		int tmp = DensiteByteParser.getNewIntVal(a_32CardPath, a_200CardId, values[idx], 0, MAX); 

		if (tmp == Integer.MAX_VALUE) return; 

		tmp = tmp*multiplier;
		tmp = tmp + add;

		probingBytes[idx][2] = (byte)tmp;
		sendProbingBytes(idx);
		
	}
	/**
	 * Sends the probing bytes of a parameter to the card
	 * @param idx
	 */
	private void sendProbingBytes(int idx) {
		byte[] msg = new byte[8];
		// These header bytes repeat the command code 0x1022.
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x22;
		System.arraycopy(probingBytes[idx], 0, msg, 2, 6);
		// Only the row of idx is sent. PARAMS_E[idx] is passed as the name, where other calls pass
		// literal names.
		setCommand(0x1022, msg, PARAMS_E[idx], false);
	}
	/**
	 * Resets the current audio alarms if full probing is enabled
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void resetA_C(String a_32CardPath, Object a_objValue) {
		// Acts only when probeOption is 1; otherwise the call does nothing.
		if (this.probeOption == 1)
			setCommand(0x1012, MSG_RESET_A, "dReset_Current_A", false);
	}
	/**
	 * Resets the current video alarms if full probing is enabled
	 * @param a_32CardPath
	 * @param a_objValue
	 */
	public void resetV_C(String a_32CardPath, Object a_objValue) {
		if (this.probeOption == 1)
		{
			setCommand(0x1012, MSG_RESET_V, "dReset_Current_V", false);
			// Besides the card reset, the CC presence state, timers and light timer are cleared
			// here, and the proxy notified.
			processCCAlarmStatus(null);
			processCCAlarmTimer_StartStop(null, false);
			resetCCLightTimer();
			notifyProxy();
		}
	}

	/**
	 * Method showDebugMessage
	 * Just display the token
	 * Used to know if a card is running in a token
	 *
	 * @param msg - message to display for distinction
	 **/
	protected void  showDebugMessage22(String msg){
		log.info("Token " + data.token + " - " + msg);
	}

	/**  PROBE MANAGEMENT **/
	/**
	 * Handles the alarm status message of the probe
	 * @param message
	 * @param exMap
	 * @return
	 */
	private boolean _1011(MTDensiteCommand message,	HashMap exMap) {
		// Status is ignored and false returned until probe data is ready. The first accepted
		// status also marks slot PARAMS_E.length, the slot after the per-parameter ones, before
		// the ready2 check.
		if (probeResponsesReceived != null && probeDataReady) {
			if (!probeDataReady2) {
				probeResponsesReceived[PARAMS_E.length] = true;
				checkProbeDataReady2(false);
			}
			this.statusBytes = message.message;
			return acceptAlarmStatus(exMap);
		}
		return false;
	}

	/**
	 * Initializes the latch params from the first status received, then reads the status
	 * @param exMap
	 * @return
	 */
	private boolean acceptAlarmStatus(HashMap exMap) {
		
		// Obtain the byte status from the message
		int v1 = 0;
		int idx = 0;
		int mult = 1;

		// Runs only on the first status. It seeds the latch times from bytes 0 to 4, in the same
		// bit order readStatus uses for bytes 5 to 9. Slots 38 to 41 start at -1.
		if (latchParams==null) 
		{
			// reset the latch params for alarm LATCH TIMER
			latchParams = new long[42];
			latchParams[38] = -1L;
			latchParams[39] = -1L;
			latchParams[40] = -1L;
			latchParams[41] = -1L;
			long time = System.currentTimeMillis();
			for(int q=0; q<8; q++) {
				v1 = ((int)statusBytes[0]) & mult;
				// Turns the masked bit into 0 or 1. For any single-bit mask up to 0x80, (v | 0x80)
				// >> 7 is 1; e.g. 0x04 | 0x80 = 0x84, and 0x84 >> 7 = 1.
				v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
				if (v1 == 1) latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = time;
				else latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = -1L;
				idx ++;
				mult <<= 1;
			}
			mult = 1;
			for(int q=0; q<8; q++) {
				v1 = ((int)statusBytes[1]) & mult;
				v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
				if (v1 == 1) latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = time;
				else latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = -1L;
				idx ++;
				mult <<= 1;
			}
			mult = 1;
			for(int q=0; q<8; q++) {
				v1 = ((int)statusBytes[2]) & mult;
				v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
				if (v1 == 1) latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = time;
				else latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = -1L;
				idx ++;
				mult <<= 1;
			}
			mult = 1;
			for(int q=0; q<8; q++) {
				v1 = ((int)statusBytes[3]) & mult;
				v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
				if (v1 == 1) latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = time;
				else latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = -1L;
				idx ++;
				mult <<= 1;
			}
			// Byte 4 gives only bits 2 to 7 (the mask starts at 4), so 8 * 4 + 6 = 38 bits, one
			// per alarm.
			mult = 4;
			for(int q=0; q<6; q++) {
				v1 = ((int)statusBytes[4]) & mult;
				v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
				if (v1 == 1) latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = time;
				else latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = -1L;
				idx ++;
				mult <<= 1;
			}
		}
		return readStatus(exMap); 
	}

	/**
	 * Method readStatus.	
	 * Reads the current alarm bits from bytes 5 to 9 of the 10 status bytes.
	 */
	private boolean readStatus(Map exMap) {
		// Anything but exactly 10 bytes leaves all state untouched and reports no change.
		if (statusBytes == null || statusBytes.length != 10)
			return false;

		int v1 = 0;
		int idx = 0;
		int mult = 1;		// multiplier for bit reading
		
		// extract the bits from the status message(s)
		boolean changed = false;

		long tempo = System.currentTimeMillis();
		for(int q=0; q<8; q++) {
			v1 = statusBytes[5] & mult;
			v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
			// After this, v1 is -1 when disabled, -2 for an enabled video alarm while msbStatus is
			// above 5, otherwise 0 or 1.
			v1 = getAlarmStatus(IDX_CONV_STATUS_TO_CONFIG[idx], v1, false); 

			// The latch time is refreshed only while an alarm is raised, so a cleared alarm keeps
			// its last raise time.
			if (v1 == 1)
				latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = tempo;
			
			if(status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] != v1) {

				status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] = v1;
				changed = true;
				dispatchAlarm(probeAlarms[idx], v1);

			}
			idx++;
			mult = (int)(mult << 1);
		}			
	
		mult = 1;	//clean byte slate
		for(int q=0; q<8; q++) {
			v1 = statusBytes[6] & mult;
			v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
			v1 = getAlarmStatus(IDX_CONV_STATUS_TO_CONFIG[idx], v1, false); 

			if (v1 == 1)
				latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = tempo;
		
			if(status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] != v1) {
				
				status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] = v1;
				changed = true;
				dispatchAlarm(probeAlarms[idx], v1);
			}
			idx++;
			mult = (int)(mult << 1);
		}

		mult = 1;	//clean byte slate
		for(int q=0; q<8; q++) {
			v1 = statusBytes[7] & mult;
			v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
			v1 = getAlarmStatus(IDX_CONV_STATUS_TO_CONFIG[idx], v1, false); 
			
			if (v1 == 1)
				latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = tempo;
			
			if(status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] != v1) {
				status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] = v1;
				changed = true;
				dispatchAlarm(probeAlarms[idx], v1);
			}
			idx++;
			mult = (int)(mult << 1);
		}
	
		mult = 1;	//clean byte slate
		for(int q=0; q<8; q++) {
			v1 = statusBytes[8] & mult;
			v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
			v1 = getAlarmStatus(IDX_CONV_STATUS_TO_CONFIG[idx], v1, false); 

			if (v1 == 1)
				latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = tempo;
		
			if(status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] != v1) {
				status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] = v1;
				changed = true;
				dispatchAlarm(probeAlarms[idx], v1);
			}
			idx++;
			mult = (int)(mult << 1);
		}

		// Bits 2 to 7 of byte 9 are alarms 32 to 37, the only ones read with isVideo true.
		mult = 4;	//clean byte slate
		for(int q=0; q<6; q++) {
			v1 = statusBytes[9] & mult;
			v1 = (v1 == 0 ? 0 : (v1 | 0x80) >> 7);
			v1 = getAlarmStatus(IDX_CONV_STATUS_TO_CONFIG[idx], v1, true); 
			
			if (v1 == 1)
				latchParams[IDX_CONV_STATUS_TO_CONFIG[idx]] = tempo;
		
			if(status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] != v1) {
				status_C[IDX_CONV_STATUS_TO_CONFIG[idx]] = v1;
				changed = true;
				dispatchAlarm(probeAlarms[idx], v1);
			}
			idx++;
			mult = (int)(mult << 1);
		}
		
		if (changed) {
			// The whole array is published once any bit has changed, before the overall statuses
			// are recomputed.
			exMap.put("dCurrent_Status", new MTParameter(status_C, 1, true, 1));
			
			// update the overall audio and video alarm status when any alarm status has changed
			checkAudioAlarm(exMap);
			checkVideoAlarm(exMap);
		}

		return changed;
	}

	/**
	 * Overall audio status from alarms 0 to 31: 1 if any is raised, 2 if all are -1, otherwise 0.
	 * A -2 counts as enabled. It is published only when it changes.
	 */
	private void checkAudioAlarm(Map exMap) {
		int tmp = 0;
		boolean dis = true;
		if (status_C != null) {
			for (int i = 0; i < 32; i++) {
				if (status_C[IDX_CONV_STATUS_TO_CONFIG[i]] != -1) {
					dis = false;
					if (status_C[IDX_CONV_STATUS_TO_CONFIG[i]] == 1) {
						tmp = 1;
						break;
					}
				}
			}
		}
		if (dis) tmp = 2;
		if (alarmStatus_A != tmp) {
			alarmStatus_A = tmp;
			exMap.put("aAlarmErrStatus", ServiceConstants.IntegerParams[alarmStatus_A]);
		}
	}

	/**
	 * Overall video status from alarms 32 to 37, then, while still 0, from the presence alarms: CC
	 * and CC text only in 525, VITC always, WSS only outside 525. A presence value of 2 counts as
	 * disabled and 1 as raised.
	 */
	private void checkVideoAlarm(Map exMap) {
		int tmp = 0;
		boolean dis = true;
		if (status_C != null) {
			for (int i = 32; i < 38; i++) {
				if (status_C[IDX_CONV_STATUS_TO_CONFIG[i]] != -1) {
					dis = false;
					if (status_C[IDX_CONV_STATUS_TO_CONFIG[i]] == 1) {
						tmp = 1;
						break;
					}
				}
			}
		}

		// manage CC LightAlarm either duration
		if (in525) {
			if (tmp == 0) {
				if (ccAlarmPresence_withDuration != 2) {
					dis = false;
					if (ccAlarmPresence_withDuration == 1) {
						tmp = 1;
					}
				}
			}
			if (tmp == 0) {
				if (ccTTextAlarmPresence_withDuration != 2) {
					dis = false;
					if (ccTTextAlarmPresence_withDuration == 1) {
						tmp = 1;
					}
				}
			}
		}
		if (tmp == 0) {
			if (vitcAlarmPresence != 2) {
				dis = false;
				if (vitcAlarmPresence == 1) { 
					tmp = 1;
				}
			}
		}
		if (!in525) {
			if (tmp == 0) {
				if (wssAlarmPresence != 2) {
					dis = false;
					if (wssAlarmPresence == 1) { 
						tmp = 1;
					}
				}
			}
		}
			
		if (dis) tmp = 2;
		if (alarmStatus_V != tmp) {
			alarmStatus_V = tmp;
			exMap.put("vAlarmErrStatus", ServiceConstants.IntegerParams[alarmStatus_V]);
		}
	}
	/**
	 * Returns the status of an alarm, taking its enable into account
	 * @param alarmIndex
	 * @param alarmHardVal
	 * @param isVideo
	 * @return
	 */
	private int getAlarmStatus(int alarmIndex, int alarmHardVal, boolean isVideo) {
		if (isVideo) {
			// With msbStatus above 5, an enabled video alarm gives -2 whatever the hard bit says.
			if (msbStatus > 5) {
				return (enables[alarmIndex] == 0 ? -1 : -2);
			} else {
				if (enables[alarmIndex] == 0) return -1;
			}
		} else {
			if (enables[alarmIndex] == 0) return -1;
		}
		return (alarmHardVal == 0 ? 0 : 1);
	}
	/**
	 * Method getAlarmDBValue
	 *
	 * @return int
	 */
	private int getAlarmDBValue() {
		int i;
		int v = 0;

		//stop if alarm is raised
		for(i=0;i<status_C.length;i++)	{
			if(status_C[i] == 1)
			{
				v = 1;
				break;
			}
		}

		return v;
	}
	/**
	 * Method setEnableCC
	 *
	 * @param a_32CardPath
	 * @param a_200CardId
	 */
	public void setEnableCC(String a_32CardPath, Object a_200CardId) {
		// ccAlarm_E is not changed here; v is what gets sent. The second byte keeps the current
		// VITC enable in bit 7 and the hard line.
		int v = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_200CardId).intValue(), ccAlarm_E, 0, 1);
		if(v == Integer.MAX_VALUE) { return; } // exit as no modification

		sendVbiBytes("vCCPresAlarm_E", v, (vitcAlarm_E << 7) | vitcAlarm_Line_Hard);
	}

	/**
	 * set DurationCC
	 * @param a_32CardPath
	 * @param a_200CardId
	 */
	public void setDurationCC(String a_32CardPath, Object a_200CardId) {
		if (this.probeOption != 1) return;
		if (! in525) return;
		
		// Acts only with probeOption 1 and in 525. The range is 0..249. The value is kept and
		// saved locally, and no card command is sent.
		int v = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_200CardId).intValue(), ccAlarm_D, 0, 249);
		if(v == Integer.MAX_VALUE) { return; } // exit as no modification
		ccAlarm_D = v;
		
		processCCAlarmStatus(null);
		// The timer is restarted only when CC presence is enabled.
		processCCAlarmTimer_StartStop(null, (ccAlarm_E == 1));

		synchronized(ServiceStateTable) {
			ServiceStateTable.put("vCCPresAlarm_D", new MTParameter(new Integer(v), 1, true, 1));
		}
		/***************SAVE data**********/
		notifyProxy();
		dataToSave.put("vCCPresAlarm_D", new Integer(ccAlarm_D));
		saveData();
	}

	/**
	 * set ExtractDurationCC
	 * @param a_32CardPath
	 * @param a_200CardId
	 */
	public void setExtractDurationCC(String a_32CardPath, Object a_200CardId) {
		if (this.probeOption != 1) return;
		
		int v = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_200CardId).intValue(), ccTextAlarm_D, 0, 249);
		if(v == Integer.MAX_VALUE) { return; } // exit as no modification
		ccTextAlarm_D = v;
		if (ccTextAlarm != null)
			ccTextAlarm.setSecondesTimeout(ccTextAlarm_D + 1);

		synchronized(ServiceStateTable) {
			updateCCExtractAlarmStatus_Duration(ServiceStateTable);
			ServiceStateTable.put("vCCTextAlarm_D", new MTParameter(new Integer(v), 1, true, 1));
		}

		/***************SAVE data**********/
		notifyProxy();
		dataToSave.put("vCCTextAlarm_D", new Integer(ccTextAlarm_D));
		saveData();
	}
	/**
	 * Method setExtractCC
	 * sends the CC extract alarm enable to the card
	 *
	 * @param a_32CardPath
	 * @param a_200CardId
	 */
	public void setExtractCC(String a_32CardPath, Object a_200CardId) {
		int v = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_200CardId).intValue(), ccTextAlarm_E, 0, 1);
		if(v == Integer.MAX_VALUE) { return; } // exit as no modification
		// The first VBI byte combines the CC modes: 2 when text extraction is on, otherwise the CC
		// presence enable (0 or 1). setEnableVitc and setLineVitc build it the same way.
		if (v == 0) 
			v = ccAlarm_E;
		else
			v = 2;
		sendVbiBytes("vCCTextAlarm_E", v, (vitcAlarm_E << 7) | vitcAlarm_Line_Hard);
	}

	/**
	 * Method setEnableVitc
	 *
	 * @param a_32CardPath
	 * @param a_200CardId
	 */
	public void setEnableVitc(String a_32CardPath, Object a_200CardId) {
		
		int v = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_200CardId).intValue(), vitcAlarm_E, 0, 1);
		if(v == Integer.MAX_VALUE) { return; } // exit as no modification
		sendVbiBytes("vVITCPres_E", (ccTextAlarm_E == 1 ? 2 : ccAlarm_E), (v << 7) | vitcAlarm_Line_Hard);
	}

	/**
	 * @param a_32CardPath
	 * @param a_parameterId
	 */
	public void setLineVitc(String a_32CardPath, Object a_parameterId) {

		int v;
		// Range and offset follow in525. In 525, 0..11 plus 10 gives lines 10..21; otherwise 0..16
		// plus 7 gives 7..23. Lines up to 23 stay below bit 7, which carries the VITC enable.
		if (in525)
			v = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_parameterId).intValue(), vitcAlarm_Line, 0, 11);
		else
			v = DensiteByteParser.getNewIntVal(a_32CardPath, ((Integer)a_parameterId).intValue(), vitcAlarm_Line, 0, 16);
		if(v == Integer.MAX_VALUE) { return; } // exit as no modification

		// send update to the card
		if (in525)
			sendVbiBytes("vVITCPres_Line", (ccTextAlarm_E == 1 ? 2 : ccAlarm_E), (vitcAlarm_E << 7) | (v + 10));
		else
			sendVbiBytes("vVITCPres_Line", (ccTextAlarm_E == 1 ? 2 : ccAlarm_E), (vitcAlarm_E << 7) | (v + 7));
	}
	/**
	 * @param a_32CardPath
	 * @param b1
	 * @param b2
	 */
	public void sendVbiBytes(String a_32CardPath, int b1, int b2) {
		byte[] msg = new byte[4];
		// The header repeats the command code 0x1202. b1 and b2 are each cut to one byte.
		msg[0] = (byte)0x12;
		msg[1] = (byte)0x02;
		msg[2] = (byte) b1;
		msg[3] = (byte) b2;

		setCommand(0x1202, msg, a_32CardPath, false);
	}
}
