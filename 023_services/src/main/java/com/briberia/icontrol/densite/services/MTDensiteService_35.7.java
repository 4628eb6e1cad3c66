package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCP1721_0035Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.tools.ServiceDataProducerListener;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.streaming.tools.rtsp.RTSPSessionRemover;

public class MTDensiteService_35
    extends MTDensiteCardService2
    implements DCP1721_0035Interface, ServiceDataProducerListener, MSBRelationInterface {
	private String audioToken;

	/**
	 * Parameter codes indexed by setting index 0..17, parallel to durations, occurencies and
	 * intervals. The pairs in 3..14 alternate 0x2n/0x1n.
	 */
	static private int[] densiteCommandParam = { 0x10, 0x11, 0x21, 0x12, 0x22, 0x13, 0x23, 0x14, 0x24, 0x15, 0x25, 0x16, 0x26, 0x17, 0x27, 0x18, 0x19, 0x1a };
	/**
	 * Each -1 is sent through a byte cast, so it goes out as 0xFF until set.
	 */
	private int[] durations = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] occurencies = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] intervals = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	/**
	 * Each setter reads its own slot, 2 through 10, for byte 3 of its message.
	 */
	private byte[] modeByte = new byte[11];
	private int streamEnVal = -1;
	private int testVal = -1;
	private int streamModeVal = -1;
	private int streamFreqVal = -1;
	private byte protectionByte;
	private int lockChannelsVal = 0;
	private int diffOvldValue = -1;
	private int diffMxLevelValue = -1;
	private int diffMnLevelValue = -1;
	private int diffSilenceValue = -1;
	private int diffMnDynaValue = -1;
	private int diffSlicingValue = -1;

	/**
	 * Indices 0..2 and anything above 17 fall through and send nothing. Paired indices share one
	 * setter, which works out which half of the pair it was given.
	 */
	private void setVal(int idx, String type, Object val) {
	    switch(idx) {
	    case 3:
	    case 4: setOverload(idx, type, val);
	    break;
	    case 5:
	    case 6: setMaxLevel(idx, type, val);
	    break;
	    case 7:
	    case 8: setMinLevel(idx, type, val);
	    break;
	    case 9:
	    case 10: setSilence(idx, type, val);
	    break;
	    case 11:
	    case 12: setMinDynamic(idx, type, val);
	    break;
	    case 13:
	    case 14: setSlicing(idx, type, val);
	    break;
	    case 15: setPhase(idx, type, val);
	    break;
	    case 16: setStereoWidth(idx, type, val);
	    break;
	    case 17: setImbalance(idx, type, val);
	    }
	}

	private void setImbalance(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		// The range check applies only to "SET" requests. Any other type is sent unchecked. The
		// device value is one higher: 0..10 goes out as 1..11.
		if (type.equalsIgnoreCase("SET") && (tmp < 0 || tmp > 10))
			return;
		byte[] msg = new byte[8];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x12;
		msg[2] = (byte)densiteCommandParam[idx];
		msg[3] = modeByte[10];
		msg[7] = (byte)(tmp + 1);
		msg[4] = (byte)durations[idx];
		msg[5] = (byte)occurencies[idx];
		msg[6] = (byte)intervals[idx];
		String key = configParam[idx] + "_V";
		setCommand(0x1012, msg, key, false);
	}

	private void setStereoWidth(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET") && (tmp < 0 || tmp > 10))
			return;
	   	byte[] msg = new byte[8];
	   	msg[0] = (byte)0x10;
	   	msg[1] = (byte)0x12;
	   	msg[2] = (byte)densiteCommandParam[idx];
	   	msg[3] = modeByte[9];
	   	// Stereo width is the only setting sent unshifted, 0..10 as is.
	   	msg[7] = (byte)tmp;
	   	msg[4] = (byte)durations[idx];
	   	msg[5] = (byte)occurencies[idx];
	   	msg[6] = (byte)intervals[idx];
		String key = configParam[idx] + "_V";
		setCommand(0x1012, msg, key, false);
	}

	private void setPhase(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET") && (tmp < 0 || tmp > 6))
			return;
		byte[] msg = new byte[8];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x12;
		msg[2] = (byte)densiteCommandParam[idx];
		msg[3] = modeByte[8];
		msg[4] = (byte)durations[idx];
		msg[5] = (byte)occurencies[idx];
		msg[6] = (byte)intervals[idx];
		// Inverted scale: 0..6 goes out as 10..4.
		msg[7] = (byte)(10 - tmp);
		String key = configParam[idx] + "_V";
		setCommand(0x1012, msg, key, false);
	}
	
	private void setSlicing(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET") && (tmp < 0 || tmp > 9))
			return;
		byte[] msg = new byte[8];
	   	msg[0] = (byte)0x10;
	   	msg[1] = (byte)0x12;
	   	msg[2] = (byte)densiteCommandParam[idx];
		msg[3] = modeByte[7];
	   	msg[7] = (byte)(tmp + 1);
	   	msg[4] = (byte)durations[idx];
	   	msg[5] = (byte)occurencies[idx];
	   	msg[6] = (byte)intervals[idx];
		String key = configParam[idx] + "_V";
		setCommand(0x1012, msg, key, false);
		
		// channels locked: apply the change to the paired channel, keeping their offset
		if (lockChannelsVal == 1) {
			int otherIndex = -1;
			int otherVal = -1;
			if (idx == 13) {
				otherIndex = 14;
				// The partner is clamped to 0..10 and sent as otherVal + 1, so it can reach 11
				// even though a direct SET only accepts 0..9.
				otherVal = diffSlicingValue + tmp;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 10) otherVal = 10;
				diffSlicingValue = otherVal - tmp;
			} else {
				otherIndex = 13;
				otherVal = tmp - diffSlicingValue;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 10) otherVal = 10;
				diffSlicingValue = tmp - otherVal;
			}
		   	msg = new byte[8];
		   	msg[0] = (byte)0x10;
		   	msg[1] = (byte)0x12;
		   	msg[2] = (byte)densiteCommandParam[otherIndex];
		   	msg[3] = modeByte[7];
		   	msg[7] = (byte)(otherVal + 1);
		   	msg[4] = (byte)durations[otherIndex];
		   	msg[5] = (byte)occurencies[otherIndex];
		   	msg[6] = (byte)intervals[otherIndex];
			key = configParam[otherIndex] + "_V";
			setCommand(0x1012, msg, key, false);
		}
	}

	private void setMinDynamic(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET") && (tmp < 0 || tmp > 19))
			return;
		byte[] msg = new byte[8];
	   	msg[0] = (byte)0x10;
	   	msg[1] = (byte)0x12;
	   	msg[2] = (byte)densiteCommandParam[idx];
	   	msg[3] = modeByte[6];
	   	// Shifted by one: 0..19 goes out as 1..20.
	   	msg[7] = (byte)(tmp + 1);
	   	msg[4] = (byte)durations[idx];
	   	msg[5] = (byte)occurencies[idx];
	   	msg[6] = (byte)intervals[idx];
		String key = configParam[idx] + "_V";
		setCommand(0x1012, msg, key, false);

		// channels locked: apply the change to the paired channel, keeping their offset
		if (lockChannelsVal == 1) {
			int otherIndex = -1;
			int otherVal = -1;
			if (idx == 11) {
				otherIndex = 12;
				otherVal = diffMnDynaValue + tmp;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 19) otherVal = 19;
				diffMnDynaValue = otherVal - tmp;
			} else {
				otherIndex = 11;
				otherVal = tmp - diffMnDynaValue;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 19) otherVal = 19;
				diffMnDynaValue = tmp - otherVal;
			}
		   	msg = new byte[8];
		   	msg[0] = (byte)0x10;
		   	msg[1] = (byte)0x12;
		   	msg[2] = (byte)densiteCommandParam[otherIndex];
		   	msg[3] = modeByte[6];
		   	msg[7] = (byte)(otherVal + 1);
		   	msg[4] = (byte)durations[otherIndex];
		   	msg[5] = (byte)occurencies[otherIndex];
		   	msg[6] = (byte)intervals[otherIndex];
			key = configParam[otherIndex] + "_V";
			setCommand(0x1012, msg, key, false);
		}
	}

	private void setSilence(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET") && (tmp < 0 || tmp > 40))
			return;
		byte[] msg = new byte[8];
	   	msg[0] = (byte)0x10;
	   	msg[1] = (byte)0x12;
	   	msg[2] = (byte)densiteCommandParam[idx];
	   	msg[3] = modeByte[5];
	   	msg[4] = (byte)durations[idx];
	   	msg[5] = (byte)occurencies[idx];
	   	msg[6] = (byte)intervals[idx];
	   	// Inverted scale: 0..40 goes out as 80..40.
	   	msg[7] = (byte)(80 - tmp);
		String key = configParam[idx] + "_V";
		setCommand(0x1012, msg, key, false);

		// channels locked: apply the change to the paired channel, keeping their offset
		if (lockChannelsVal == 1) {
			int otherIndex = -1;
			int otherVal = -1;
			if (idx == 9) {
				otherIndex = 10;
				otherVal = diffSilenceValue + tmp;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 40) otherVal = 40;
				diffSilenceValue = otherVal - tmp;
			} else {
				otherIndex = 9;
				otherVal = tmp - diffSilenceValue;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 40) otherVal = 40;
				diffSilenceValue = tmp - otherVal;
			}
		   	msg = new byte[8];
		   	msg[0] = (byte)0x10;
		   	msg[1] = (byte)0x12;
		   	msg[2] = (byte)densiteCommandParam[otherIndex];
		   	msg[3] = modeByte[5];
		   	msg[4] = (byte)durations[otherIndex];
		   	msg[5] = (byte)occurencies[otherIndex];
		   	msg[6] = (byte)intervals[otherIndex];
			msg[7] = (byte)(80 - otherVal);
			key = configParam[otherIndex] + "_V";
			setCommand(0x1012, msg, key, false);
		}
	}

	private void setMinLevel(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET") && (tmp < 0 || tmp > 20))
			return;
	   	byte[] msg = new byte[8];
	   	msg[0] = (byte)0x10;
	   	msg[1] = (byte)0x12;
	   	msg[2] = (byte)densiteCommandParam[idx];
	   	msg[3] = modeByte[4];
	   	msg[4] = (byte)durations[idx];
	   	msg[5] = (byte)occurencies[idx];
	   	msg[6] = (byte)intervals[idx];
	   	// Inverted scale: 0..20 goes out as 40..20.
	   	msg[7] = (byte)(40 - tmp);
		String key = configParam[idx] + "_V";
		setCommand(0x1012, msg, key, false);

		// channels locked: apply the change to the paired channel, keeping their offset
		if (lockChannelsVal == 1) {
			int otherIndex = -1;
			int otherVal = -1;
			if (idx == 7) {
				otherIndex = 8;
				otherVal = diffMnLevelValue + tmp;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 20) otherVal = 20;
				diffMnLevelValue = otherVal - tmp;
			} else {
				otherIndex = 7;
				otherVal = tmp - diffMnLevelValue;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 20) otherVal = 20;
				diffMnLevelValue = tmp - otherVal;
			}
		   	msg = new byte[8];
		   	msg[0] = (byte)0x10;
		   	msg[1] = (byte)0x12;
		   	msg[2] = (byte)densiteCommandParam[otherIndex];
		   	msg[3] = modeByte[4];
		   	msg[4] = (byte)durations[otherIndex];
		   	msg[5] = (byte)occurencies[otherIndex];
		   	msg[6] = (byte)intervals[otherIndex];
			msg[7] = (byte)(40 - otherVal);
			key = configParam[otherIndex] + "_V";
			setCommand(0x1012, msg, key, false);
		}
	}

	private void setMaxLevel(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET") && (tmp < 0 || tmp > 20))
			return;
	   	byte[] msg = new byte[8];
	   	msg[0] = (byte)0x10;
	   	msg[1] = (byte)0x12;
	   	msg[2] = (byte)densiteCommandParam[idx];
	   	msg[3] = modeByte[3];
	   	msg[4] = (byte)durations[idx];
	   	msg[5] = (byte)occurencies[idx];
	   	msg[6] = (byte)intervals[idx];
	   	// Inverted scale: 0..20 goes out as 20..0.
	   	msg[7] = (byte)(20 - tmp);
		String key = configParam[idx] + "_V";
		setCommand(0x1012, msg, key, false);

		// channels locked: apply the change to the paired channel, keeping their offset
		if (lockChannelsVal == 1) {
			int otherIndex = -1;
			int otherVal = -1;
			if (idx == 5) {
				otherIndex = 6;
				otherVal = diffMxLevelValue + tmp;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 20) otherVal = 20;
				diffMxLevelValue = otherVal - tmp;
			} else {
				otherIndex = 5;
				otherVal = tmp - diffMxLevelValue;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 20) otherVal = 20;
				diffMxLevelValue = tmp - otherVal;
			}
		   	msg = new byte[8];
		   	msg[0] = (byte)0x10;
		   	msg[1] = (byte)0x12;
		   	msg[2] = (byte)densiteCommandParam[otherIndex];
		   	msg[3] = modeByte[3];
		   	msg[4] = (byte)durations[otherIndex];
		   	msg[5] = (byte)occurencies[otherIndex];
		   	msg[6] = (byte)intervals[otherIndex];
			msg[7] = (byte)(20 - otherVal);
			key = configParam[otherIndex] + "_V";
			setCommand(0x1012, msg, key, false);
		}
	}

	private void setOverload(int idx, String type, Object val) {
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET") && (tmp < 0 || tmp > 12))
			return;
	   	byte[] msg = new byte[8];
	   	msg[0] = (byte)0x10;
	   	msg[1] = (byte)0x12;
	   	msg[2] = (byte)densiteCommandParam[idx];
	   	msg[3] = modeByte[2];
	   	msg[4] = (byte)durations[idx];
	   	msg[5] = (byte)occurencies[idx];
	   	msg[6] = (byte)intervals[idx];
	   	// Inverted scale: 0..12 goes out as 12..0.
	   	msg[7] = (byte)(12 - tmp);
		String key = configParam[idx] + "_V";
		setCommand(0x1012, msg, key, false);

		// channels locked: apply the change to the paired channel, keeping their offset
		if (lockChannelsVal == 1) {
			int otherIndex = -1;
			int otherVal = -1;
			if (idx == 3) {
				otherIndex = 4;
				otherVal = diffOvldValue + tmp;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 12) otherVal = 12;
				diffOvldValue = otherVal - tmp;
			} else {
				otherIndex = 3;
				otherVal = tmp - diffOvldValue;
				if (otherVal < 0 ) otherVal = 0;
					else if (otherVal > 12) otherVal = 12;
				diffOvldValue = tmp - otherVal;
			}
			msg = new byte[8];
		   	msg[0] = (byte)0x10;
		   	msg[1] = (byte)0x12;
		   	msg[2] = (byte)densiteCommandParam[otherIndex];
		   	msg[3] = modeByte[2];
		   	msg[4] = (byte)durations[otherIndex];
		   	msg[5] = (byte)occurencies[otherIndex];
		   	msg[6] = (byte)intervals[otherIndex];
			msg[7] = (byte)(12 - otherVal);
			key = configParam[otherIndex] + "_V";
			setCommand(0x1012, msg, key, false);
		}
	}

	/**
	 * Returns {setting index, field code} or null. The first configParam entry that prefixes the
	 * key wins, so a name that is a prefix of a later one shadows it. Unknown suffixes also return
	 * null. The field codes skip 0xb.
	 */
	private int[] findParam(String key) {
		int[] ret = {-1,-1};
		for (int i=0; i<configParam.length; i++)
			if (key.startsWith(configParam[i])) {
				ret[0] = i;
				break;
			}
		if (ret[0] == -1)
			return null;
		if (key.endsWith("_E"))
			ret[1] = 0;
		else if (key.endsWith("_V"))
			ret[1] = 1;
		else if (key.endsWith("_D"))
			ret[1] = 2;
		else if (key.endsWith("_O"))
			ret[1] = 3;
		else if (key.endsWith("_I"))
			ret[1] = 4;
		else if (key.endsWith("_NoLock"))
			ret[1] = 5;
		else if (key.endsWith("_BiPhase"))
			ret[1] = 6;
		else if (key.endsWith("_Parity"))
			ret[1] = 7;
		else if (key.endsWith("_CRCC"))
			ret[1] = 8;
		else if (key.endsWith("_Validity"))
			ret[1] = 9;
		else if (key.endsWith("_Freq"))
			ret[1] = 0xa;
		else if (key.endsWith("_USE"))
			ret[1] = 0xc;
		else if (key.endsWith("_PCM"))
			ret[1] = 0xd;
		else if (key.endsWith("_Emph"))
			ret[1] = 0xe;
		else if (key.endsWith("_FreqMode"))
			ret[1] = 0xf;
		else if (key.endsWith("_Freq2"))
			ret[1] = 0x10;
		else if (key.endsWith("_ChanMode"))
			ret[1] = 0x11;
		else if (key.endsWith("_UserBits"))
			ret[1] = 0x12;
		else if (key.endsWith("_AuxBits"))
			ret[1] = 0x13;
		else if (key.endsWith("_WordLen"))
			ret[1] = 0x14;
		else if (key.endsWith("_Ref"))
			ret[1] = 0x15;
		else if (key.endsWith("_Src_En"))
			ret[1] = 0x16;
		else if (key.endsWith("_Src_Val"))
			ret[1] = 0x17;
		else if (key.endsWith("_Dest_En"))
			ret[1] = 0x18;
		else if (key.endsWith("_Dest_Val"))
			ret[1] = 0x19;
		else
			return null;
		return ret;
	}

	/**
	 * 0 turns off whichever of test or stream is on, even when isMySlot is false. 2 selects stream
	 * and 1 selects test, each turning the other off first so both are never left on. Any other
	 * value is ignored.
	 */
	private void setStreamEnabled(String key, String type, Object val) {
		int v = ((Integer) val).intValue();
		if (v == 0) { // turn both test and stream off
			if (testVal == 1) setTest(0);
			if (streamEnVal == 1) setStream(0);
		} else {
	    	if (!isMySlot) return;
			if (v == 2) {
				if (testVal == 1) setTest(0);
				setStream(1);
			} else if (v == 1) { 
				if (streamEnVal == 1) setStream(0);
				setTest(1);
			} else {
				return;
			}
		}
	}

	/**
	 * The retry limit is raised to 5 only around this send. Afterward it is reset to 1, not to its
	 * previous value.
	 */
	private void setStream(int v) {
		maxNackCounter_PROCESS = 5;
	    byte[] msg = new byte[7];
	    msg[0] = (byte)0x10;
	    msg[1] = (byte)0x52;
	    // Layout: enable, mode, frequency, a 0x02 field, protection. The mode and frequency
	    // setters resend this layout with cached values for the fields they don't change.
	    msg[2] = (byte)v;
	    msg[3] = (byte)streamModeVal;
	    msg[4] = (byte)streamFreqVal;
	    msg[5] = (byte)0x02;
	    msg[6] = protectionByte;
	    setCommand(0x1052, msg, "aStream_E", false);
		maxNackCounter_PROCESS = 1;
	}

	private void setTest(int v) {
		maxNackCounter_PROCESS = 5;
	    byte[] msg = new byte[5];
	    msg[0] = (byte)0x00;
	    msg[1] = (byte)0xb4;
	    msg[2] = (byte)0x00;
	    msg[3] = (byte)0x00;
	    msg[4] = (byte)v;
	    // 180 is 0xB4, matching msg[1].
	    setCommand(180, msg, "aTest", false);
		maxNackCounter_PROCESS = 1;
	}

	/**
	 * Shared static instance, placed in ServiceStateTable by sendRestart on every call.
	 */
	private static MTParameter restartStreamParam = new MTParameter(
   			new Integer(1), 1, true, 2);

	private boolean isMySlot = true;

	/**
	 * Under the table lock, the single entry is published and then the whole table is cleared.
	 * Anything else already in ServiceStateTable is discarded with it.
	 */
	private void sendRestart() {
		synchronized(ServiceStateTable) {
			ServiceStateTable.put("restartStream", restartStreamParam);
			notifyProxyListeners();
			ServiceStateTable.clear();
		}
	}
	
 	private void setStreamMode(String key, String type, Object val) {
 		int v = (Integer) val;
 		// Values outside 0..2 send nothing and leave existing RTSP sessions intact.
 		if (v < 0 || v > 2) return;
	    byte[] msg = new byte[7];
	    msg[0] = (byte)0x10;
	    msg[1] = (byte)0x52;
	    msg[2] = (byte)streamEnVal;
	    msg[3] = (byte)v;
	    msg[4] = (byte)streamFreqVal;
	    msg[5] = (byte)0x03;
	    msg[6] = protectionByte;
	    setCommand(0x1052, msg, key, false);
	    // Runs after the command is queued. Sessions on audioToken are dropped, and any failure
	    // from stopStream is only printed, so the mode change still stands.
	    RTSPSessionRemover.removeAllSessionsWithUrl(audioToken);
		try {
			stopStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	private void setStreamFrequency(String key, String type, Object val) {
 		int v = (Integer) val;
 		if (v < 0 || v > 2) return;
	    byte[] msg = new byte[7];
	    msg[0] = (byte)0x10;
	    msg[1] = (byte)0x52;
	    msg[2] = (byte)streamEnVal;
	    msg[3] = (byte)streamModeVal;
	    // 0 is sent as 3. Both 1 and 2 are sent as 5.
	    msg[4] = (byte)((v == 0)?3:5);
	    msg[5] = (byte)0x03;
	    msg[6] = protectionByte;
	    setCommand(0x1052, msg, key, false);
	    // As with the mode change, open sessions are dropped and the stream stopped so clients
	    // reconnect with the new frequency. Exceptions are printed, not rethrown.
	    RTSPSessionRemover.removeAllSessionsWithUrl(audioToken);
		try {
			stopStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	private void setMeterEnabled(String key, String type, Object val) {
 		int v = (Integer) val;
 		// Only 0 or 1 is sent.
 		if (v < 0 || v > 1) return;
		byte[] msg = new byte[4];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x42;
		msg[2] = (byte)v;
		msg[3] = (byte)0x0A;
		setCommand(0x1042, msg, key, false);
    }
}
