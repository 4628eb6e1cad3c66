package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HLP1801_0114Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.ArrayList;
import java.util.Map;

public class MTDensiteService_114 extends MTDensiteCardService2 implements HLP1801_0114Interface, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {

	private int[] inStatus = new int[] {-1, -1};
	private int[] inFormat = new int[] {-1, -1};

	/**
	 * The first index is used with the channel's own group and channel, and the second with its
	 * assigned group and channel. The value -10 means not yet reported.
	 */
	private int[][][] chSilDet = new int[][][] {
			{ {-10, -10, -10, -10},{-10, -10, -10, -10},{-10, -10, -10, -10},{-10, -10, -10, -10} }, 
			{ {-10, -10, -10, -10},{-10, -10, -10, -10},{-10, -10, -10, -10},{-10, -10, -10, -10} }
	};
	
	byte[] lipsyncBytesVideo = new byte[10];
	int  globalLipsyncStatus = -1;
	/**
	 * Integer.MIN_VALUE marks unread values, so the first message always counts as a change. A
	 * delay of MIN_VALUE is shown as "---".
	 */
	int[] vidParams = new int[] {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, 0};

	AudioLipsync[] audioObjects;

	private int audioLead = -1;
	private int audioLate = -1;
	private int intraGroupDelay = -1;
	private int audioLeadMsec;
	private int audioLateMsec;
	/**
	 * -10 is outside 0..2, so the first group evaluation always publishes.
	 */
	private int grpAAlarmStatus = -10;
	private int grpBAlarmStatus = -10;
	private boolean lipsyncInitialized;
	private int minMaxA = Integer.MAX_VALUE;
	private int minMaxB = Integer.MAX_VALUE;
	private StatusLogAlarm[] logLipsyncQuality = new StatusLogAlarm[16];
	/**
	 * -10 differs from -1, so the first quality check for each channel always dispatches.
	 */
	private int[] logLipsyncQuality_val = {-10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10};
	private OverallStatusSupportedAlarm logLipsyncQuality_vid;
	private StatusLogAlarm logLipsync_vidDelay;
	private String logLipsync_vidDelayVal;
	private OverallStatusSupportedAlarm logLipsyncQuality_grpA;
	private OverallStatusSupportedAlarm logLipsyncQuality_grpB;
	private byte[] chAssignBytes;
	private byte[] thresholdBytes;
	private static final int[] ALARM_VALS;
	private static final int[] QUALITY_ALARM_VALS;
	private int[] probeStatus = {-10, -10, -10, -10};

	private void processLipsyncMessage(Map exMap) {
		if (!lipsyncInitialized) {
			lipsyncInitialized = true;
			// This runs once, on the first message. It uses whatever lead and late values are
			// known at that moment, and later threshold changes do not recompute these fields.
			audioLeadMsec = convertToMsec(20 - audioLead, true);
			audioLateMsec = convertToMsec(audioLate, false);
		}

		//Both input statuses have to be known
		if ((inStatus[0] != -1) && (inStatus[1] != -1)) {
			// Both inputs must report a status below 6 to enable lipsync. Otherwise the global
			// status drops to 0 and video quality tracking starts over.
			if ((inStatus[0] < 6) && (inStatus[1] < 6)) {
				if (globalLipsyncStatus != 1) {
					globalLipsyncStatus = 1;
					exMap.put("dGlobalLipsyncStatus", ServiceConstants.IntegerParams[globalLipsyncStatus]);
				}

				processVideoMessage(exMap);
				for (int i=0; i<16; i++)
					audioObjects[i].processLipsyncMessage(exMap);

				ArrayList avStatus = new ArrayList<>();
				avStatus.add(vidParams);
				for (int i=0; i<16; i++)
					avStatus.add(audioObjects[i].audParams);

				exMap.put("dLipsyncAVStatus", new MTParameter(avStatus, 1, true, 1));
				return;
			}

			if (globalLipsyncStatus != 0) {
				globalLipsyncStatus = 0;
				exMap.put("dGlobalLipsyncStatus", ServiceConstants.IntegerParams[globalLipsyncStatus]);
				vidQualityUnknownCounter = 0;
			}
			return;
		}
	}

	int vidQualityUnknownCounter = 0;
	boolean processVideoMessage(Map exMap) {
		boolean changed = false;

		for (int i=1; i<5; i++) {
			// vidParams[1..4] come from bytes 2..9 and vidParams[0] from bytes 0..1. vidParams[5]
			// holds the quality class.
			int tmp = getVal(lipsyncBytesVideo[i*2], lipsyncBytesVideo[i*2+1]);
			if (vidParams[i] != tmp) {
				vidParams[i] = tmp;
				changed = true;
			}
		}

		processVideoDelayAlarm();

		// Quality classes by vidParams[1]: below 40 gives 2 then 3, 40..49 gives 2, 50..60 gives
		// 1, 61..80 gives 4, above 80 gives 5. If probeStatus[0] or probeStatus[2] is 0, the class
		// is always 3.
		if ((probeStatus[0] != 0) && (probeStatus[2] != 0)) {
			if (vidParams[1] < 40) {
				//Low value: report 2 on the first reading, 3 after that
				if (vidQualityUnknownCounter >= 1) { 
					if (vidParams[5] != 3) {
						vidParams[5] = 3;
						changed = true;
					}
					vidQualityUnknownCounter = 1;
				} else { 
					vidQualityUnknownCounter ++;
					if (vidParams[5] != 2) {
						vidParams[5] = 2;
						changed = true;
					}
				}
				
			} else if (vidParams[1] < 50) {
				if (vidParams[5] != 2) {
					vidParams[5] = 2;
					changed = true;
				}
			} else {
				vidQualityUnknownCounter = 0;
				if (vidParams[1] > 80) {
					if (vidParams[5] != 5) {
						vidParams[5] = 5;
						changed = true;
					}
					
				} else if (vidParams[1] > 60) {
					if (vidParams[5] != 4) {
						vidParams[5] = 4;
						changed = true;
					}
					
				} else {
					if (vidParams[5] != 1) {
						vidParams[5] = 1;
						changed = true;
					}
				}
			}

		} else {
			if (vidParams[5] != 3) {
				vidParams[5] = 3;
				changed = true;
			}
		}

		int tmp = getVal(lipsyncBytesVideo[0], lipsyncBytesVideo[1]);
		if (vidParams[0] != tmp) {
			vidParams[0] = tmp;			
			changed = true;
		}

		if (changed) {
			// vidParams[5] only takes values 1..5 here, so QUALITY_ALARM_VALS needs at least six
			// entries.
			dispatchAlarm(logLipsyncQuality_vid, QUALITY_ALARM_VALS[vidParams[5]]);
			exMap.put("dLipsyncVidStatus", new MTParameter(vidParams, 1, true, 1));
		}
		
		return changed;
	}
	void processVideoDelayAlarm(){
		
		String tmp;
		if (globalLipsyncStatus == 1 && vidParams[0] != Integer.MIN_VALUE){
			tmp = format_MSec(vidParams[0]);
		}else
			tmp = "---";
		
		// The alarm is sent only when the text changes. The null start value forces the first
		// send.
		if ((logLipsync_vidDelayVal == null) || (!logLipsync_vidDelayVal.equals(tmp))){
			logLipsync_vidDelayVal = tmp;

			dispatchAlarm(logLipsync_vidDelay, logLipsync_vidDelayVal);
		}

		
	}
	private void dispatchAudQuality(int number, Map exMap){
		
		int tmp = -1;
		if ((globalLipsyncStatus == 1) && (audioObjects[number].enable == 1)){
			int param = audioObjects[number].audParams[5];
			
			// Classes 4 and 5 report the same alarm as class 1. -1 is reported while lipsync is
			// off or the channel is disabled.
			if (param >=4) param = 1;
			tmp = QUALITY_ALARM_VALS[param];
		}
		
		if (logLipsyncQuality_val[number] != tmp) {
			logLipsyncQuality_val[number] = tmp;
			dispatchAlarm(logLipsyncQuality[number], tmp);
		}
	}
	private String format_MSec(int x) {
		// Zero and positive values get a plus sign, so 0 gives "+0 ms" and -12 gives "-12 ms".
		return (x >= 0)?"+"+x+" ms":x+" ms";
	}

	private boolean _1617(byte[] m, Map exMap) {
		thresholdBytes = m;
		processTresholdMessage(exMap);
		return true;
	}
	private void processTresholdMessage(Map exMap) {	
		if (thresholdBytes != null) {
			int tmp = getVal(thresholdBytes[0], thresholdBytes[1]);
			// Received lead values are shifted by 500. A raw -120 becomes 380, which setAudioLead
			// shifts back before sending.
			tmp = 500 + tmp;
			if (audioLead != tmp) {
				audioLead = tmp;
				ServiceStateTable.put("dLipsyncAudioLead", new MTParameter(
						new Integer(tmp), 1, true, 1));
			}

			tmp = getVal(thresholdBytes[2], thresholdBytes[3]);
			if (audioLate != tmp) {
				audioLate = tmp;
				ServiceStateTable.put("dLipsyncAudioLate", new MTParameter(
						new Integer(tmp), 1, true, 1));
			}

			// The value is taken as a signed byte and used directly as an index into
			// IntegerParams.
			tmp = thresholdBytes[4];
			if (intraGroupDelay != tmp) {
				intraGroupDelay = tmp;
				ServiceStateTable.put("dLipsyncIntraGroupDelay", ServiceConstants.IntegerParams[tmp]);
			}				

			processLipsyncAlarms(exMap);
		}
	}

	public void setAudioLead(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), audioLead, 0, 500);

		if (v == Integer.MAX_VALUE)
			return;

		// This undoes the +500 applied on receipt, so the card and this service agree on the
		// value. A stored lead of 380 is sent as -120, and a received -120 reads back as 380.
		v = -500 + v;

		// This writes into the cached thresholdBytes before sending. That array must already hold
		// a received threshold message, or it is null here.
		thresholdBytes[0] = (byte) (v >> 8);
		thresholdBytes[1] = (byte) (v);

		setTresholdMessage("dLipsyncAudioLead");
	}
	public void setAudioLate(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), audioLate, 0, 500);

		if (v == Integer.MAX_VALUE)
			return;

		thresholdBytes[2] = (byte) (v >> 8);
		thresholdBytes[3] = (byte) (v);

		setTresholdMessage("dLipsyncAudioLate");
	}
	public void setIntraGrpDelay(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), intraGroupDelay, 0, 30);

		if (v == Integer.MAX_VALUE)
			return;

		thresholdBytes[4] = (byte) (v);

		setTresholdMessage("dLipsyncIntraGroupDelay");
	}
	private void setTresholdMessage(String key) {
		byte[] msg = new byte[thresholdBytes.length + 2];

		msg[0] = 0x16;
		msg[1] = 0x18;

		System.arraycopy(thresholdBytes, 0, msg, 2, thresholdBytes.length);
		// 5656 is 0x1618, the same two header bytes placed in msg[0] and msg[1].
		setCommand(5656, msg, key, false);
	}

	private boolean _1614(byte[] m, Map exMap) {
		chAssignBytes = m;
		int tmp;
		for (int i=0; i<16; i++) {

			// Each byte packs bits 0-3 as the channel assignment, bits 4-6 as the group (limited
			// to 0..2) and bit 7 as enable. For example 0x93 gives enable 1, group 1, channel 3.
			// The masks remove the sign extension of the Java byte shift.
			tmp = checkRange((int)chAssignBytes[i]&15,0,15);
			if (audioObjects[i].chAssign != tmp) {
				audioObjects[i].chAssign = tmp;
				exMap.put(AUD_CH_ASSIGN[i], ServiceConstants.IntegerParams[tmp]);
			}

			tmp = checkRange((int)(chAssignBytes[i]>>4)&7,0,2);
			if (audioObjects[i].group != tmp) {
				audioObjects[i].group = tmp;
				ServiceStateTable.put(LIPSYNC_AUD_STATUS_GRP[i], ServiceConstants.IntegerParams[audioObjects[i].group]);
			}

			tmp = (int)(chAssignBytes[i]>>7)&1;
			if (audioObjects[i].enable != tmp) {
				audioObjects[i].enable = tmp;
				ServiceStateTable.put(LIPSYNC_AUD_STATUS_ENABLE[i], ServiceConstants.IntegerParams[audioObjects[i].enable]);
				audioObjects[i].processAlarm(exMap);
			}
		}

		processLipsyncMessage(exMap);
		// Group statuses are recomputed here only once allDataReady is set.
		if (allDataReady)
			processLipsyncAlarmGroups(exMap);
		return true;
	}

	public void setLipsyncCh_0(String type, Object val) {
		setLipsyncCh(0, type, val);
	}
	public void setLipsyncCh_1(String type, Object val) {
		setLipsyncCh(1, type, val);
	}
	public void setLipsyncCh_2(String type, Object val) {
		setLipsyncCh(2, type, val);
	}
	public void setLipsyncCh_3(String type, Object val) {
		setLipsyncCh(3, type, val);
	}
	public void setLipsyncCh_4(String type, Object val) {
		setLipsyncCh(4, type, val);
	}
	public void setLipsyncCh_5(String type, Object val) {
		setLipsyncCh(5, type, val);
	}
	public void setLipsyncCh_6(String type, Object val) {
		setLipsyncCh(6, type, val);
	}
	public void setLipsyncCh_7(String type, Object val) {
		setLipsyncCh(7, type, val);
	}
	public void setLipsyncCh_8(String type, Object val) {
		setLipsyncCh(8, type, val);
	}
	public void setLipsyncCh_9(String type, Object val) {
		setLipsyncCh(9, type, val);
	}
	public void setLipsyncCh_10(String type, Object val) {
		setLipsyncCh(10, type, val);
	}
	public void setLipsyncCh_11(String type, Object val) {
		setLipsyncCh(11, type, val);
	}
	public void setLipsyncCh_12(String type, Object val) {
		setLipsyncCh(12, type, val);
	}
	public void setLipsyncCh_13(String type, Object val) {
		setLipsyncCh(13, type, val);
	}
	public void setLipsyncCh_14(String type, Object val) {
		setLipsyncCh(14, type, val);
	}
	public void setLipsyncCh_15(String type, Object val) {
		setLipsyncCh(15, type, val);
	}
	private void setLipsyncCh(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), audioObjects[ch].chAssign, 0, 16);

		if (v == Integer.MAX_VALUE)
			return;

		// This repacks the byte in the same layout as _1614 reads it: assignment in the low
		// nibble, group at bit 4, enable at bit 7.
		setsetLipsyncMsg(ch, v | audioObjects[ch].enable << 7 | audioObjects[ch].group << 4, AUD_CH_ASSIGN[ch]);
	}
	private void setsetLipsyncMsg(int ch, int val, String key) {
		// The command resends every channel byte from the last received assignment message and
		// replaces only this channel's byte. This needs chAssignBytes to be received first.
		byte[] msg = new byte[chAssignBytes.length + 2];

		msg[0] = 0x16;
		msg[1] = 0x15;

		System.arraycopy(chAssignBytes, 0, msg, 2, chAssignBytes.length);
		msg[ch+2] = (byte) val;

		// 5653 is 0x1615, matching the header bytes at msg[0] and msg[1].
		setCommand(5653, msg, key, false);
	}

	public void setLipsyncEnable_0(String type, Object val) {
		setLipsyncEnable(0, type, val);
	}
	public void setLipsyncEnable_1(String type, Object val) {
		setLipsyncEnable(1, type, val);
	}
	public void setLipsyncEnable_2(String type, Object val) {
		setLipsyncEnable(2, type, val);
	}
	public void setLipsyncEnable_3(String type, Object val) {
		setLipsyncEnable(3, type, val);
	}
	public void setLipsyncEnable_4(String type, Object val) {
		setLipsyncEnable(4, type, val);
	}
	public void setLipsyncEnable_5(String type, Object val) {
		setLipsyncEnable(5, type, val);
	}
	public void setLipsyncEnable_6(String type, Object val) {
		setLipsyncEnable(6, type, val);
	}
	public void setLipsyncEnable_7(String type, Object val) {
		setLipsyncEnable(7, type, val);
	}
	public void setLipsyncEnable_8(String type, Object val) {
		setLipsyncEnable(8, type, val);
	}
	public void setLipsyncEnable_9(String type, Object val) {
		setLipsyncEnable(9, type, val);
	}
	public void setLipsyncEnable_10(String type, Object val) {
		setLipsyncEnable(10, type, val);
	}
	public void setLipsyncEnable_11(String type, Object val) {
		setLipsyncEnable(11, type, val);
	}
	public void setLipsyncEnable_12(String type, Object val) {
		setLipsyncEnable(12, type, val);
	}
	public void setLipsyncEnable_13(String type, Object val) {
		setLipsyncEnable(13, type, val);
	}
	public void setLipsyncEnable_14(String type, Object val) {
		setLipsyncEnable(14, type, val);
	}
	public void setLipsyncEnable_15(String type, Object val) {
		setLipsyncEnable(15, type, val);
	}
	private void setLipsyncEnable(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), audioObjects[ch].enable, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		setsetLipsyncMsg(ch, audioObjects[ch].chAssign | v << 7 | audioObjects[ch].group << 4, LIPSYNC_AUD_STATUS_ENABLE[ch]);
	}
	public void setLipsyncGroup_0(String type, Object val) {
		setLipsyncGroup(0, type, val);
	}
	public void setLipsyncGroup_1(String type, Object val) {
		setLipsyncGroup(1, type, val);
	}
	public void setLipsyncGroup_2(String type, Object val) {
		setLipsyncGroup(2, type, val);
	}
	public void setLipsyncGroup_3(String type, Object val) {
		setLipsyncGroup(3, type, val);
	}
	public void setLipsyncGroup_4(String type, Object val) {
		setLipsyncGroup(4, type, val);
	}
	public void setLipsyncGroup_5(String type, Object val) {
		setLipsyncGroup(5, type, val);
	}
	public void setLipsyncGroup_6(String type, Object val) {
		setLipsyncGroup(6, type, val);
	}
	public void setLipsyncGroup_7(String type, Object val) {
		setLipsyncGroup(7, type, val);
	}
	public void setLipsyncGroup_8(String type, Object val) {
		setLipsyncGroup(8, type, val);
	}
	public void setLipsyncGroup_9(String type, Object val) {
		setLipsyncGroup(9, type, val);
	}
	public void setLipsyncGroup_10(String type, Object val) {
		setLipsyncGroup(10, type, val);
	}
	public void setLipsyncGroup_11(String type, Object val) {
		setLipsyncGroup(11, type, val);
	}
	public void setLipsyncGroup_12(String type, Object val) {
		setLipsyncGroup(12, type, val);
	}
	public void setLipsyncGroup_13(String type, Object val) {
		setLipsyncGroup(13, type, val);
	}
	public void setLipsyncGroup_14(String type, Object val) {
		setLipsyncGroup(14, type, val);
	}
	public void setLipsyncGroup_15(String type, Object val) {
		setLipsyncGroup(15, type, val);
	}

	private void setLipsyncGroup(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), audioObjects[ch].group, 0, 2);

		if (v == Integer.MAX_VALUE)
			return;

		setsetLipsyncMsg(ch, audioObjects[ch].chAssign | audioObjects[ch].enable << 7 | v << 4, LIPSYNC_AUD_STATUS_GRP[ch]);
	}

	private void processLipsyncAlarms(Map exMap) {
		for (int i=0; i<16; i++)
			audioObjects[i].processLipsyncAlarm(exMap);

		processLipsyncAlarmGroups(exMap);
	}

	private byte[] lipsyncStatusBytes;

	private boolean _1620(byte[] m, Map exMap) {
		lipsyncStatusBytes = m;
		processLipsyncAlarms(exMap);
		return true;
	}

	private void processLipsyncAlarmGroups(Map exMap) {
		if (lipsyncStatusBytes != null) {
			int tmp = -10;
			int min = getLipsyncMin(1);
			int max = getLipsyncMax(1);

			int minMax = Integer.MAX_VALUE;
			//Delta only valid if there is a min and max calculated
			if ((min != Integer.MAX_VALUE) && (max != Integer.MIN_VALUE)) {
				minMax = max - min;

				tmp = ((((int)lipsyncStatusBytes[2]&1)) == 1)?2:1;

			} else {
				tmp = 0;
			}

			if (grpAAlarmStatus != tmp) {
				grpAAlarmStatus = tmp;
				exMap.put("dLipsyncAudioLGrpAAlarm", ServiceConstants.IntegerParams[grpAAlarmStatus]);
				// ALARM_VALS is indexed by the group status 0..2.
				dispatchAlarm(logLipsyncQuality_grpA, ALARM_VALS[grpAAlarmStatus]);
			}

			if (minMaxA != minMax) {
				minMaxA = minMax;
				exMap.put("dLipsyncAudioLGrpADelta", new MTParameter(new Integer(minMaxA), 1, true, 1));
			}

			//Same thing for group B
			min = getLipsyncMin(2);
			max = getLipsyncMax(2);
			minMax = Integer.MAX_VALUE;
			if ((min != Integer.MAX_VALUE) && (max != Integer.MIN_VALUE)) {
				minMax = max - min;
				tmp = (((((int)lipsyncStatusBytes[2]>>1)&1)) == 1)?2:1;
			} else {
				tmp = 0;
			}

			if (grpBAlarmStatus != tmp) {
				grpBAlarmStatus = tmp;
				exMap.put("dLipsyncAudioLGrpBAlarm", ServiceConstants.IntegerParams[grpBAlarmStatus]);
				dispatchAlarm(logLipsyncQuality_grpB, ALARM_VALS[grpBAlarmStatus]);
			}

			if (minMaxB != minMax) {
				minMaxB = minMax;
				exMap.put("dLipsyncAudioLGrpBDelta", new MTParameter(new Integer(minMaxB), 1, true, 1));
			}

		}
	}

	private boolean isChannelSilence(int idx) {
		if (chAssignBytes == null)
			return false;

		// Index 6 maps to group 1, channel 2. An assignment of 13 checks chSilDet[1][3][1].
		int grp = idx / 4;
		int ch = idx % 4;
		
		int grp2 = audioObjects[idx].chAssign / 4;
		int ch2 = audioObjects[idx].chAssign % 4;
		
		// Only detector values 0 and 3 count as silence. The initial -10 does not, so a channel is
		// not silent until reported.
		return ( (chSilDet[0][grp][ch] == 0) || (chSilDet[1][grp2][ch2] == 0) 
				|| (chSilDet[0][grp][ch] == 3) || (chSilDet[1][grp2][ch2] == 3));
	}

	private int getLipsyncMin(int grp) {
		int min = Integer.MAX_VALUE;

		// Integer.MAX_VALUE means no minimum. It is returned while lipsync is off or when no
		// channel qualifies.
		if (globalLipsyncStatus == 0)
			return min;

		for (int i=0; i<16; i++) {
			// A channel counts only if it is not silent, is enabled, is in this group and its
			// class is not 3. Group 0 is never queried, so those channels never affect a delta.
			if ((!isChannelSilence(i)) &&
				(audioObjects[i].enable == 1) &&
				(audioObjects[i].group == grp) &&
				(audioObjects[i].audParams[5] != 3) &&
				(min > audioObjects[i].audParams[0]) )
				min = audioObjects[i].audParams[0];
		}

		return min;
	}

	private int getLipsyncMax(int grp) {
		int max = Integer.MIN_VALUE;

		if (globalLipsyncStatus == 0)
			return max;

		for (int i=0; i<16; i++) {
			if ((!isChannelSilence(i)) &&
					(audioObjects[i].enable == 1) &&
					(audioObjects[i].group == grp) &&
					(audioObjects[i].audParams[5] != 3) &&
					(max < audioObjects[i].audParams[0]) )
				max = audioObjects[i].audParams[0];

		}

		return max;
	}
	/**
	 * Joins two bytes, high byte first, into a signed 16-bit value. For example 0x01,0x2C gives
	 * 300, and 0xFF,0xFE gives 0xFFFE, which becomes -2.
	 */
	private static int getVal(byte msb, byte lsb) {
		int tmp = ((((int) msb) & 0xFF) << 8) | (((int) lsb) & 0xFF);
		if ((tmp & 0x8000) != 0)
			tmp = -(((~tmp) & 0xFFFF) + 1);

		return tmp;
	}

	private boolean is60Hz(int input) {
		return ((inFormat[input] == 0) || (inFormat[input] == 3) || (inFormat[input] == 5));
	}

	private boolean _1611(byte[] m, Map exMap) {
		// Byte 0 equal to 0x00 selects zone 1, and any other value selects zone 2. Messages of any
		// other length are ignored but still report as handled.
		if (m.length == 9) {
			
			int[] zones = {
					mergeBytes(m[1], m[2]),
					mergeBytes(m[3], m[4]),
					mergeBytes(m[5], m[6]),
					mergeBytes(m[7], m[8])
			};
			exMap.put((m[0] == 0x00)?"ZoneLipsync1":"ZoneLipsync2", new MTParameter(zones, 1, true, 1));

		}
		return true;
	}

	public void setLipsyncZone1(String type, Object val) {
		setLipsyncZone("ZoneLipsync1", 0,	type, val);
	}
	public void setLipsyncZone2(String type, Object val) {
		setLipsyncZone("ZoneLipsync2", 1,	type, val);
	}

}
