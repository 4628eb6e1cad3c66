package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTRawDataProducer;

/**
 * Card service holding dynamics-processing state for 16 channel indices, 0 to 15. It turns the
 * selected input and slate state into alarms.
 */
public class MTDensiteService_67 extends MTDensiteCardService2 implements HCO1821_0066Interface,
        MTRawDataProducer, GenericControlParameterListener,
        RGBGenericProcampListener, MSBRelationInterface,
        MSBAdapterParent {
	// log alarm with a status, reporting the selected input
	private StatusLogAlarm csSelectedInput;

	/**
	 * These three alarms are dispatched together by processInputAlarm, each with a state of 0 or
	 * 1.
	 */
	private OverallStatusSupportedAlarm logID_In1Sel;
	private OverallStatusSupportedAlarm logID_In2Sel;
	private OverallStatusSupportedAlarm logID_serviceSlate;

	// current status input byte
	private int selectInput = -1;
	private byte[] meterBytes;
	/**
	 * One parameter block per channel 0 to 15, null until a block is stored. A stored block must
	 * be 9 or 10 bytes long: byte 8 is written by the expansion ratio setter, and at most 9 bytes
	 * after byte 0 fit in the 12-byte send message.
	 */
	private byte[][] dynaProcBytes = new byte[16][];
	/**
	 * Cached per-channel values all start at -1 and are passed to the parser as the current value.
	 */
	private int[] dynaProcCompAttackTime = new int[] { -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] dynaProcCompRelTime = new int[] { -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * Threshold and gain slots start as 16 nulls. Each one must be assigned before its setter is
	 * called, or that setter throws NullPointerException.
	 */
	private GenericControlParameterClass[] dynaProcCompTh = new GenericControlParameterClass[16];
	private int[] dynaProcCompRatio = new int[] { -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private GenericControlParameterClass[] dynaProcExpTh = new GenericControlParameterClass[16];
	private int[] dynaProcExpRatio = new int[] { -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private GenericControlParameterClass[] dynaProcDynaGain = new GenericControlParameterClass[16];
	/**
	 * Both start at -1. processInputAlarm waits on slateEnabled and selectInput, while
	 * failureSlateSatus is only compared with 1.
	 */
	private int slateEnabled = -1;
	private int failureSlateSatus = -1;

	/**
	 * Each public setter forwards a fixed channel index, which must stay within 0 to 15 to match
	 * the 16-slot per-channel arrays.
	 */
	public void setDynProcCompAttackTime_1(String key, Object value) {
		setDynProcCompAttackTime(1, key, value);
	}

	public void setDynProcCompAttackTime_2(String key, Object value) {
		setDynProcCompAttackTime(2, key, value);
	}

	public void setDynProcCompAttackTime_3(String key, Object value) {
		setDynProcCompAttackTime(3, key, value);
	}

	public void setDynProcCompAttackTime_4(String key, Object value) {
		setDynProcCompAttackTime(4, key, value);
	}

	public void setDynProcCompAttackTime_5(String key, Object value) {
		setDynProcCompAttackTime(5, key, value);
	}

	public void setDynProcCompAttackTime_6(String key, Object value) {
		setDynProcCompAttackTime(6, key, value);
	}

	public void setDynProcCompAttackTime_7(String key, Object value) {
		setDynProcCompAttackTime(7, key, value);
	}

	public void setDynProcCompAttackTime_8(String key, Object value) {
		setDynProcCompAttackTime(8, key, value);
	}

	public void setDynProcCompAttackTime_9(String key, Object value) {
		setDynProcCompAttackTime(9, key, value);
	}

	public void setDynProcCompAttackTime_10(String key, Object value) {
		setDynProcCompAttackTime(10, key, value);
	}

	public void setDynProcCompAttackTime_11(String key, Object value) {
		setDynProcCompAttackTime(11, key, value);
	}

	public void setDynProcCompAttackTime_12(String key, Object value) {
		setDynProcCompAttackTime(12, key, value);
	}

	public void setDynProcCompAttackTime_13(String key, Object value) {
		setDynProcCompAttackTime(13, key, value);
	}

	public void setDynProcCompAttackTime_14(String key, Object value) {
		setDynProcCompAttackTime(14, key, value);
	}

	public void setDynProcCompAttackTime_15(String key, Object value) {
		setDynProcCompAttackTime(15, key, value);
	}

	/**
	 * Runs the new attack time through the parser with bounds 0 and 3 and the cached value for
	 * channel comp.
	 */
	private void setDynProcCompAttackTime(int comp, String key, Object value) {
		// first convert value to type of action
		int val = DensiteByteParser.getNewIntVal(key, (Integer) value,
				dynaProcCompAttackTime[comp], 0, 3);
		// Integer.MAX_VALUE from the parser means there is nothing to send, so the block and the
		// card are left unchanged.
		if (val == Integer.MAX_VALUE)
			return;
		// Attack time is byte 3 of the channel block, sent at msg[5].
		setDynaProcChannel(comp, 3,
				(byte) val, IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[comp]);
	}

	public void setDynProcCompReleaseTime_0(String key, Object value) {
		setDynProcCompReleaseTime(0, key, value);
	}

	public void setDynProcCompReleaseTime_1(String key, Object value) {
		setDynProcCompReleaseTime(1, key, value);
	}

	public void setDynProcCompReleaseTime_2(String key, Object value) {
		setDynProcCompReleaseTime(2, key, value);
	}

	public void setDynProcCompReleaseTime_3(String key, Object value) {
		setDynProcCompReleaseTime(3, key, value);
	}

	public void setDynProcCompReleaseTime_4(String key, Object value) {
		setDynProcCompReleaseTime(4, key, value);
	}

	public void setDynProcCompReleaseTime_5(String key, Object value) {
		setDynProcCompReleaseTime(5, key, value);
	}

	public void setDynProcCompReleaseTime_6(String key, Object value) {
		setDynProcCompReleaseTime(6, key, value);
	}

	public void setDynProcCompReleaseTime_7(String key, Object value) {
		setDynProcCompReleaseTime(7, key, value);
	}

	public void setDynProcCompReleaseTime_8(String key, Object value) {
		setDynProcCompReleaseTime(8, key, value);
	}

	public void setDynProcCompReleaseTime_9(String key, Object value) {
		setDynProcCompReleaseTime(9, key, value);
	}

	public void setDynProcCompReleaseTime_10(String key, Object value) {
		setDynProcCompReleaseTime(10, key, value);
	}

	public void setDynProcCompReleaseTime_11(String key, Object value) {
		setDynProcCompReleaseTime(11, key, value);
	}

	public void setDynProcCompReleaseTime_12(String key, Object value) {
		setDynProcCompReleaseTime(12, key, value);
	}

	public void setDynProcCompReleaseTime_13(String key, Object value) {
		setDynProcCompReleaseTime(13, key, value);
	}

	public void setDynProcCompReleaseTime_14(String key, Object value) {
		setDynProcCompReleaseTime(14, key, value);
	}

	public void setDynProcCompReleaseTime_15(String key, Object value) {
		setDynProcCompReleaseTime(15, key, value);
	}

	private void setDynProcCompReleaseTime(int comp, String key, Object value) {
		// first convert value to type of action
		int val = DensiteByteParser.getNewIntVal(key, (Integer) value,
				dynaProcCompRelTime[comp], 0, 3);
		if (val == Integer.MAX_VALUE)
			return;
		// Release time is byte 4 of the block, sent at msg[6].
		setDynaProcChannel(comp, 4,
				(byte) val, IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[comp]);
	}

	/**
	 * Thresholds and gains go to a per-channel parameter object instead of being placed in the
	 * dynamics block here.
	 */
	public void setDynProcCompTh_0(String key, Object value) {
		dynaProcCompTh[0].setParameterValue(key, (Integer) value);
	}

	public void setDynProcCompTh_1(String key, Object value) {
		dynaProcCompTh[1].setParameterValue(key, (Integer) value);
	}

	public void setDynProcCompTh_2(String key, Object value) {
		dynaProcCompTh[2].setParameterValue(key, (Integer) value);
	}

	public void setDynProcCompTh_3(String key, Object value) {
		dynaProcCompTh[3].setParameterValue(key, (Integer) value);
	}

	public void setDynProcCompTh_4(String key, Object value) {
		dynaProcCompTh[4].setParameterValue(key, (Integer) value);
	}

	public void setDynProcCompTh_5(String key, Object value) {
		dynaProcCompTh[5].setParameterValue(key, (Integer) value);
	}

	public void setDynProcCompTh_6(String key, Object value) {
		dynaProcCompTh[6].setParameterValue(key, (Integer) value);
	}

	public void setDynProcCompTh_7(String key, Object value) {
		dynaProcCompTh[7].setParameterValue(key, (Integer) value);
	}

	public void setDynProcCompTh_8(String key, Object value) {
		dynaProcCompTh[8].setParameterValue(key, (Integer) value);
	}

	public void setDynProcCompTh_9(String key, Object value) {
		dynaProcCompTh[9].setParameterValue(key, (Integer) value);
	}

	public void setDynProcCompTh_10(String key, Object value) {
		dynaProcCompTh[10].setParameterValue(key, (Integer) value);
	}

	public void setDynProcCompTh_11(String key, Object value) {
		dynaProcCompTh[11].setParameterValue(key, (Integer) value);
	}

	public void setDynProcCompTh_12(String key, Object value) {
		dynaProcCompTh[12].setParameterValue(key, (Integer) value);
	}

	public void setDynProcCompTh_13(String key, Object value) {
		dynaProcCompTh[13].setParameterValue(key, (Integer) value);
	}

	public void setDynProcCompTh_14(String key, Object value) {
		dynaProcCompTh[14].setParameterValue(key, (Integer) value);
	}

	public void setDynProcCompTh_15(String key, Object value) {
		dynaProcCompTh[15].setParameterValue(key, (Integer) value);
	}

	public void setDynProcCompRatio_0(String key, Object value) {
		setDynProcCompRatio(0, key, value);
	}

	public void setDynProcCompRatio_1(String key, Object value) {
		setDynProcCompRatio(1, key, value);
	}

	public void setDynProcCompRatio_2(String key, Object value) {
		setDynProcCompRatio(2, key, value);
	}

	public void setDynProcCompRatio_3(String key, Object value) {
		setDynProcCompRatio(3, key, value);
	}

	public void setDynProcCompRatio_4(String key, Object value) {
		setDynProcCompRatio(4, key, value);
	}

	public void setDynProcCompRatio_5(String key, Object value) {
		setDynProcCompRatio(5, key, value);
	}

	public void setDynProcCompRatio_6(String key, Object value) {
		setDynProcCompRatio(6, key, value);
	}

	public void setDynProcCompRatio_7(String key, Object value) {
		setDynProcCompRatio(7, key, value);
	}

	public void setDynProcCompRatio_8(String key, Object value) {
		setDynProcCompRatio(8, key, value);
	}

	public void setDynProcCompRatio_9(String key, Object value) {
		setDynProcCompRatio(9, key, value);
	}

	public void setDynProcCompRatio_10(String key, Object value) {
		setDynProcCompRatio(10, key, value);
	}

	public void setDynProcCompRatio_11(String key, Object value) {
		setDynProcCompRatio(11, key, value);
	}

	public void setDynProcCompRatio_12(String key, Object value) {
		setDynProcCompRatio(12, key, value);
	}

	public void setDynProcCompRatio_13(String key, Object value) {
		setDynProcCompRatio(13, key, value);
	}

	public void setDynProcCompRatio_14(String key, Object value) {
		setDynProcCompRatio(14, key, value);
	}

	public void setDynProcCompRatio_15(String key, Object value) {
		setDynProcCompRatio(15, key, value);
	}

	private void setDynProcCompRatio(int comp, String key, Object value) {
		// first convert value to type of action
		int val = DensiteByteParser.getNewIntVal(key, (Integer) value,
				dynaProcCompRatio[comp], 0, 8);
		if (val == Integer.MAX_VALUE)
			return;
		// Compressor ratio, with bounds 0 and 8, is byte 6 of the block, sent at msg[8].
		setDynaProcChannel(comp, 6,
				(byte) val, IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[comp]);
	}

	public void setDynProcExpTh_0(String key, Object value) {
		dynaProcExpTh[0].setParameterValue(key, (Integer) value);
	}

	public void setDynProcExpTh_1(String key, Object value) {
		dynaProcExpTh[1].setParameterValue(key, (Integer) value);
	}

	public void setDynProcExpTh_2(String key, Object value) {
		dynaProcExpTh[2].setParameterValue(key, (Integer) value);
	}

	public void setDynProcExpTh_3(String key, Object value) {
		dynaProcExpTh[3].setParameterValue(key, (Integer) value);
	}

	public void setDynProcExpTh_4(String key, Object value) {
		dynaProcExpTh[4].setParameterValue(key, (Integer) value);
	}

	public void setDynProcExpTh_5(String key, Object value) {
		dynaProcExpTh[5].setParameterValue(key, (Integer) value);
	}

	public void setDynProcExpTh_6(String key, Object value) {
		dynaProcExpTh[6].setParameterValue(key, (Integer) value);
	}

	public void setDynProcExpTh_7(String key, Object value) {
		dynaProcExpTh[7].setParameterValue(key, (Integer) value);
	}

	public void setDynProcExpTh_8(String key, Object value) {
		dynaProcExpTh[8].setParameterValue(key, (Integer) value);
	}

	public void setDynProcExpTh_9(String key, Object value) {
		dynaProcExpTh[9].setParameterValue(key, (Integer) value);
	}

	public void setDynProcExpTh_10(String key, Object value) {
		dynaProcExpTh[10].setParameterValue(key, (Integer) value);
	}

	public void setDynProcExpTh_11(String key, Object value) {
		dynaProcExpTh[11].setParameterValue(key, (Integer) value);
	}

	public void setDynProcExpTh_12(String key, Object value) {
		dynaProcExpTh[12].setParameterValue(key, (Integer) value);
	}

	public void setDynProcExpTh_13(String key, Object value) {
		dynaProcExpTh[13].setParameterValue(key, (Integer) value);
	}

	public void setDynProcExpTh_14(String key, Object value) {
		dynaProcExpTh[14].setParameterValue(key, (Integer) value);
	}

	public void setDynProcExpTh_15(String key, Object value) {
		dynaProcExpTh[15].setParameterValue(key, (Integer) value);
	}

	public void setDynProcExpRatio_0(String key, Object value) {
		setDynProcExpRatio(0, key, value);
	}

	public void setDynProcExpRatio_1(String key, Object value) {
		setDynProcExpRatio(1, key, value);
	}

	public void setDynProcExpRatio_2(String key, Object value) {
		setDynProcExpRatio(2, key, value);
	}

	public void setDynProcExpRatio_3(String key, Object value) {
		setDynProcExpRatio(3, key, value);
	}

	public void setDynProcExpRatio_4(String key, Object value) {
		setDynProcExpRatio(4, key, value);
	}

	public void setDynProcExpRatio_5(String key, Object value) {
		setDynProcExpRatio(5, key, value);
	}

	public void setDynProcExpRatio_6(String key, Object value) {
		setDynProcExpRatio(6, key, value);
	}

	public void setDynProcExpRatio_7(String key, Object value) {
		setDynProcExpRatio(7, key, value);
	}

	public void setDynProcExpRatio_8(String key, Object value) {
		setDynProcExpRatio(8, key, value);
	}

	public void setDynProcExpRatio_9(String key, Object value) {
		setDynProcExpRatio(9, key, value);
	}

	public void setDynProcExpRatio_10(String key, Object value) {
		setDynProcExpRatio(10, key, value);
	}

	public void setDynProcExpRatio_11(String key, Object value) {
		setDynProcExpRatio(11, key, value);
	}

	public void setDynProcExpRatio_12(String key, Object value) {
		setDynProcExpRatio(12, key, value);
	}

	public void setDynProcExpRatio_13(String key, Object value) {
		setDynProcExpRatio(13, key, value);
	}

	public void setDynProcExpRatio_14(String key, Object value) {
		setDynProcExpRatio(14, key, value);
	}

	public void setDynProcExpRatio_15(String key, Object value) {
		setDynProcExpRatio(15, key, value);
	}

	private void setDynProcExpRatio(int comp, String key, Object value) {
		// first convert value to type of action
		int val = DensiteByteParser.getNewIntVal(key, (Integer) value,
				dynaProcExpRatio[comp], 0, 8);
		if (val == Integer.MAX_VALUE)
			return;
		// Expansion ratio is byte 8, the highest index any setter writes, sent at msg[10].
		setDynaProcChannel(comp, 8,
				(byte) val, IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[comp]);
	}

	/**
	 * Patches one byte of the stored block for channel comp and sends the whole block back. While
	 * that block is still null, the new value is not put in any message; only a read of the
	 * channel's block is requested.
	 */
	public void setDynaProcChannel(int comp, int byt, byte val, String key) {
		if (dynaProcBytes[comp] != null) {
			dynaProcBytes[comp][byt] = val;
			// send channel
			sendDynaProcMsg(comp, key);
		} else {
			// get channel
			byte[] msg = new byte[3];
			// Read request is three bytes: 21, 0 and the channel index.
			msg[0] = 21;
			msg[1] = 0;
			msg[2] = (byte) comp;
			setCommand(5376, msg, key, true);
		}
	}

	public void setDynProcGain_0(String key, Object value) {
		dynaProcDynaGain[0].setParameterValue(key, (Integer) value);
	}

	public void setDynProcGain_1(String key, Object value) {
		dynaProcDynaGain[1].setParameterValue(key, (Integer) value);
	}

	public void setDynProcGain_2(String key, Object value) {
		dynaProcDynaGain[2].setParameterValue(key, (Integer) value);
	}

	public void setDynProcGain_3(String key, Object value) {
		dynaProcDynaGain[3].setParameterValue(key, (Integer) value);
	}

	public void setDynProcGain_4(String key, Object value) {
		dynaProcDynaGain[4].setParameterValue(key, (Integer) value);
	}

	public void setDynProcGain_5(String key, Object value) {
		dynaProcDynaGain[5].setParameterValue(key, (Integer) value);
	}

	public void setDynProcGain_6(String key, Object value) {
		dynaProcDynaGain[6].setParameterValue(key, (Integer) value);
	}

	public void setDynProcGain_7(String key, Object value) {
		dynaProcDynaGain[7].setParameterValue(key, (Integer) value);
	}

	public void setDynProcGain_8(String key, Object value) {
		dynaProcDynaGain[8].setParameterValue(key, (Integer) value);
	}

	public void setDynProcGain_9(String key, Object value) {
		dynaProcDynaGain[9].setParameterValue(key, (Integer) value);
	}

	public void setDynProcGain_10(String key, Object value) {
		dynaProcDynaGain[10].setParameterValue(key, (Integer) value);
	}

	public void setDynProcGain_11(String key, Object value) {
		dynaProcDynaGain[11].setParameterValue(key, (Integer) value);
	}

	public void setDynProcGain_12(String key, Object value) {
		dynaProcDynaGain[12].setParameterValue(key, (Integer) value);
	}

	public void setDynProcGain_13(String key, Object value) {
		dynaProcDynaGain[13].setParameterValue(key, (Integer) value);
	}

	public void setDynProcGain_14(String key, Object value) {
		dynaProcDynaGain[14].setParameterValue(key, (Integer) value);
	}

	public void setDynProcGain_15(String key, Object value) {
		dynaProcDynaGain[15].setParameterValue(key, (Integer) value);
	}

	/**
	 * Block byte 0 is not sent. Bytes 1 onward go to msg[3] onward, so block byte k lands at msg[k
	 * + 2]. A 10-byte block fills msg exactly. A longer one makes arraycopy throw
	 * IndexOutOfBoundsException, and a shorter one leaves the tail of msg at 0.
	 */
	private void sendDynaProcMsg(int comp, String key) {
		byte[] msg = new byte[12];
		msg[0] = 21;
		msg[1] = 2;

		msg[2] = (byte) comp;
		// copy bytes p1-pn
		System.arraycopy(dynaProcBytes[comp], 1, msg, 3,
				dynaProcBytes[comp].length - 1);
		// 5378 equals 21 * 256 + 2, the same pair as msg[0] and msg[1]. The read request's 5376
		// matches 21 and 0 the same way, so the code and the first two bytes change together.
		setCommand(5378, msg, key, false);
	}

	public void setStartDynamicALm(String key, Object value) {
		// meterBytes must be non-null and hold at least 2 bytes, since msg[3] is its byte 1. The
		// value argument is not used.
		byte[] msg = new byte[meterBytes.length + 2];
		System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
		msg[0] = 16;
		msg[1] = -94;
		// Sets the top bit of meterBytes[1] in the copy only; for example 0x05 becomes 0x85. The
		// int promotion and byte cast keep just the low 8 bits.
		msg[3] = (byte) (msg[3] | 0x80);
		setCommand(4162, msg, key, false);
	}

	/**
	 * Does nothing until both selectInput and slateEnabled differ from -1. The status text names
	 * the slate when it is enabled. Otherwise it is the first input text for 0 and the second for
	 * any other value.
	 */
	private void processInputAlarm() {
		if (selectInput == -1 || slateEnabled == -1)
			return;
		// log alarm

		dispatchAlarm(csSelectedInput, slateEnabled == 1 ? "Service Slate"
				: selectInput == 0 ? LEX.GenericKeys[168]
						: LEX.GenericKeys[169]);
		// A slate failure sets both input alarms to 1 and leaves logID_serviceSlate as it was. A
		// failureSlateSatus of -1 is handled like no failure.
		if (failureSlateSatus == 1) {
			dispatchAlarms(
					new ServiceAlarm2[] { logID_In1Sel, logID_In2Sel },
					new int[] { 1, 1 });
		} else {
			// With the slate on, both branches send the same states: slate 0 and both inputs 1,
			// whatever selectInput is.
			if (slateEnabled == 1) {
				if (selectInput == 0) {
					dispatchAlarms(new ServiceAlarm2[] { logID_serviceSlate,
							logID_In1Sel, logID_In2Sel }, new int[] {
							0, 1, 1 });
				} else {
					dispatchAlarms(new ServiceAlarm2[] { logID_serviceSlate,
							logID_In1Sel, logID_In2Sel }, new int[] {
							0, 1, 1 });
				}
			} else {
				// Without the slate, the selected input's alarm gets 0 and the other two get 1.
				// For example, selectInput 1 gives {1, 1, 0}, and any value other than 0 counts as
				// the second input.
				if (selectInput == 0) {
					dispatchAlarms(new ServiceAlarm2[] { logID_serviceSlate,
							logID_In1Sel, logID_In2Sel }, new int[] {
							1, 0, 1 });
				} else {
					dispatchAlarms(new ServiceAlarm2[] { logID_serviceSlate,
							logID_In1Sel, logID_In2Sel }, new int[] {
							1, 1, 0 });
				}
			}
		}
	}

}
