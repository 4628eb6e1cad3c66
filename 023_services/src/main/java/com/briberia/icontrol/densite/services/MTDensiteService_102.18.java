package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;

/**
 * Card service that keeps one 16-byte audio processing block per channel pair in audProcBytes.
 * Bytes 0 to 7 belong to the even channel of a pair and bytes 8 to 15 to the odd one, so channel 5
 * uses pair 2 at offsets 10, 14 and 15.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 implements
		XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener,
		MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener,
		AR_ConverterListener, MillisCountTimerClient {

	// audio processing variables:
	private byte[][] audProcBytes = new byte[8][16];
	/**
	 * Current value per channel, passed to getNewIntVal as the base for a new value. Each array
	 * has 16 entries, indexed by channel.
	 */
	private int[] audDet_val = new int[16];
	private int[] lock_val = new int[8];
	private int[] mute_val = new int[16];
	private int[] phase_val = new int[16];
	private int[] sigThreshold = new int[16];
	private int[] noSigDelay = new int[16];
	/**
	 * Entries start null and the delay setters dereference them, so each slot must be filled
	 * before its setter is called.
	 */
	private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// SETTERS - INPUT DATA
	// ////////////////////////////////////////////////////////////////////////////////////////////

	public void setLevel_0(String type, Object val) {
		// The second argument is the other channel of the same pair, ch ^ 1: 0 goes with 1, 6 with
		// 7 and 7 with 6.
		sendLevel(0, 1, type, (Integer) val);
	}

	public void setLevel_1(String type, Object val) {
		sendLevel(1, 0, type, (Integer) val);
	}

	public void setLevel_2(String type, Object val) {
		sendLevel(2, 3, type, (Integer) val);
	}

	public void setLevel_3(String type, Object val) {
		sendLevel(3, 2, type, (Integer) val);
	}

	public void setLevel_4(String type, Object val) {
		sendLevel(4, 5, type, (Integer) val);
	}

	public void setLevel_5(String type, Object val) {
		sendLevel(5, 4, type, (Integer) val);
	}

	public void setLevel_6(String type, Object val) {
		sendLevel(6, 7, type, (Integer) val);
	}

	public void setLevel_7(String type, Object val) {
		sendLevel(7, 6, type, (Integer) val);
	}

	public void setLevel_8(String type, Object val) {
		sendLevel(8, 9, type, (Integer) val);
	}

	public void setLevel_9(String type, Object val) {
		sendLevel(9, 8, type, (Integer) val);
	}

	public void setLevel_10(String type, Object val) {
		sendLevel(10, 11, type, (Integer) val);
	}

	public void setLevel_11(String type, Object val) {
		sendLevel(11, 10, type, (Integer) val);
	}

	public void setLevel_12(String type, Object val) {
		sendLevel(12, 13, type, (Integer) val);
	}

	public void setLevel_13(String type, Object val) {
		sendLevel(13, 12, type, (Integer) val);
	}

	public void setLevel_14(String type, Object val) {
		sendLevel(14, 15, type, (Integer) val);
	}

	public void setLevel_15(String type, Object val) {
		sendLevel(15, 14, type, (Integer) val);
	}

	/**
	 * val must be an Integer, because setMute casts it before parsing.
	 */
	public void setMute_0(String type, Object val) {
		setMute(0, type, val);
	}

	public void setMute_1(String type, Object val) {
		setMute(1, type, val);
	}

	public void setMute_2(String type, Object val) {
		setMute(2, type, val);
	}

	public void setMute_3(String type, Object val) {
		setMute(3, type, val);
	}

	public void setMute_4(String type, Object val) {
		setMute(4, type, val);
	}

	public void setMute_5(String type, Object val) {
		setMute(5, type, val);
	}

	public void setMute_6(String type, Object val) {
		setMute(6, type, val);
	}

	public void setMute_7(String type, Object val) {
		setMute(7, type, val);
	}

	public void setMute_8(String type, Object val) {
		setMute(8, type, val);
	}

	public void setMute_9(String type, Object val) {
		setMute(9, type, val);
	}

	public void setMute_10(String type, Object val) {
		setMute(10, type, val);
	}

	public void setMute_11(String type, Object val) {
		setMute(11, type, val);
	}

	public void setMute_12(String type, Object val) {
		setMute(12, type, val);
	}

	public void setMute_13(String type, Object val) {
		setMute(13, type, val);
	}

	public void setMute_14(String type, Object val) {
		setMute(14, type, val);
	}

	public void setMute_15(String type, Object val) {
		setMute(15, type, val);
	}

	/**
	 * Channel n here maps to pair n / 2, and the send carries that pair's whole block.
	 */
	public void setPhase_0(String type, Object val) {
		setPhase(0, type, val);
	}

	public void setPhase_1(String type, Object val) {
		setPhase(1, type, val);
	}

	public void setPhase_2(String type, Object val) {
		setPhase(2, type, val);
	}

	public void setPhase_3(String type, Object val) {
		setPhase(3, type, val);
	}

	public void setPhase_4(String type, Object val) {
		setPhase(4, type, val);
	}

	public void setPhase_5(String type, Object val) {
		setPhase(5, type, val);
	}

	public void setPhase_6(String type, Object val) {
		setPhase(6, type, val);
	}

	public void setPhase_7(String type, Object val) {
		setPhase(7, type, val);
	}

	public void setPhase_8(String type, Object val) {
		setPhase(8, type, val);
	}

	public void setPhase_9(String type, Object val) {
		setPhase(9, type, val);
	}

	public void setPhase_10(String type, Object val) {
		setPhase(10, type, val);
	}

	public void setPhase_11(String type, Object val) {
		setPhase(11, type, val);
	}

	public void setPhase_12(String type, Object val) {
		setPhase(12, type, val);
	}

	public void setPhase_13(String type, Object val) {
		setPhase(13, type, val);
	}

	public void setPhase_14(String type, Object val) {
		setPhase(14, type, val);
	}

	public void setPhase_15(String type, Object val) {
		setPhase(15, type, val);
	}

	public void setDelay_C_0(String type, Object val) {
		// Coarse delay goes through the generic parameter object rather than the audio processing
		// block, so no sendAudProcCommand happens here.
		param_AP_DelayC[0].setParameterValue(type, (Integer) val);
	}

	public void setDelay_C_1(String type, Object val) {
		param_AP_DelayC[1].setParameterValue(type, (Integer) val);
	}

	public void setDelay_C_2(String type, Object val) {
		param_AP_DelayC[2].setParameterValue(type, (Integer) val);
	}

	public void setDelay_C_3(String type, Object val) {
		param_AP_DelayC[3].setParameterValue(type, (Integer) val);
	}

	public void setDelay_C_4(String type, Object val) {
		param_AP_DelayC[4].setParameterValue(type, (Integer) val);
	}

	public void setDelay_C_5(String type, Object val) {
		param_AP_DelayC[5].setParameterValue(type, (Integer) val);
	}

	public void setDelay_C_6(String type, Object val) {
		param_AP_DelayC[6].setParameterValue(type, (Integer) val);
	}

	public void setDelay_C_7(String type, Object val) {
		param_AP_DelayC[7].setParameterValue(type, (Integer) val);
	}

	public void setDelay_C_8(String type, Object val) {
		param_AP_DelayC[8].setParameterValue(type, (Integer) val);
	}

	public void setDelay_C_9(String type, Object val) {
		param_AP_DelayC[9].setParameterValue(type, (Integer) val);
	}

	public void setDelay_C_10(String type, Object val) {
		param_AP_DelayC[10].setParameterValue(type, (Integer) val);
	}

	public void setDelay_C_11(String type, Object val) {
		param_AP_DelayC[11].setParameterValue(type, (Integer) val);
	}

	public void setDelay_C_12(String type, Object val) {
		param_AP_DelayC[12].setParameterValue(type, (Integer) val);
	}

	public void setDelay_C_13(String type, Object val) {
		param_AP_DelayC[13].setParameterValue(type, (Integer) val);
	}

	public void setDelay_C_14(String type, Object val) {
		param_AP_DelayC[14].setParameterValue(type, (Integer) val);
	}

	public void setDelay_C_15(String type, Object val) {
		param_AP_DelayC[15].setParameterValue(type, (Integer) val);
	}

	public void setDelay_C_16(String type, Object val) {
		param_AP_DelayC[16].setParameterValue(type, (Integer) val);
	}

	public void setDelay_F_0(String type, Object val) {
		// Fine delay goes through its own parameter object, separate from coarse delay, in the
		// same way.
		param_AP_DelayF[0].setParameterValue(type, (Integer) val);
	}

	public void setDelay_F_1(String type, Object val) {
		param_AP_DelayF[1].setParameterValue(type, (Integer) val);
	}

	public void setDelay_F_2(String type, Object val) {
		param_AP_DelayF[2].setParameterValue(type, (Integer) val);
	}

	public void setDelay_F_3(String type, Object val) {
		param_AP_DelayF[3].setParameterValue(type, (Integer) val);
	}

	public void setDelay_F_4(String type, Object val) {
		param_AP_DelayF[4].setParameterValue(type, (Integer) val);
	}

	public void setDelay_F_5(String type, Object val) {
		param_AP_DelayF[5].setParameterValue(type, (Integer) val);
	}

	public void setDelay_F_6(String type, Object val) {
		param_AP_DelayF[6].setParameterValue(type, (Integer) val);
	}

	public void setDelay_F_7(String type, Object val) {
		param_AP_DelayF[7].setParameterValue(type, (Integer) val);
	}

	public void setDelay_F_8(String type, Object val) {
		param_AP_DelayF[8].setParameterValue(type, (Integer) val);
	}

	public void setDelay_F_9(String type, Object val) {
		param_AP_DelayF[9].setParameterValue(type, (Integer) val);
	}

	public void setDelay_F_10(String type, Object val) {
		param_AP_DelayF[10].setParameterValue(type, (Integer) val);
	}

	public void setDelay_F_11(String type, Object val) {
		param_AP_DelayF[11].setParameterValue(type, (Integer) val);
	}

	public void setDelay_F_12(String type, Object val) {
		param_AP_DelayF[12].setParameterValue(type, (Integer) val);
	}

	public void setDelay_F_13(String type, Object val) {
		param_AP_DelayF[13].setParameterValue(type, (Integer) val);
	}

	public void setDelay_F_14(String type, Object val) {
		param_AP_DelayF[14].setParameterValue(type, (Integer) val);
	}

	public void setDelay_F_15(String type, Object val) {
		param_AP_DelayF[15].setParameterValue(type, (Integer) val);
	}

	public void setDelay_F_16(String type, Object val) {
		param_AP_DelayF[16].setParameterValue(type, (Integer) val);
	}

	/**
	 * Lock is set per pair, not per channel, so these setters cover pairs 0 to 7.
	 */
	public void setLock_0(String type, Object val) {
		setLock(0, type, val);
	}

	public void setLock_1(String type, Object val) {
		setLock(1, type, val);
	}

	public void setLock_2(String type, Object val) {
		setLock(2, type, val);
	}

	public void setLock_3(String type, Object val) {
		setLock(3, type, val);
	}

	public void setLock_4(String type, Object val) {
		setLock(4, type, val);
	}

	public void setLock_5(String type, Object val) {
		setLock(5, type, val);
	}

	public void setLock_6(String type, Object val) {
		setLock(6, type, val);
	}

	public void setLock_7(String type, Object val) {
		setLock(7, type, val);
	}

	// IMPL Setters: Audio Detectors
	public void setSilenceDet_0(String type, Object val) {
		// Silence detection shares the channel's flag byte with phase and mute.
		setSilenceDet(0, type, val);
	}

	public void setSilenceDet_1(String type, Object val) {
		setSilenceDet(1, type, val);
	}

	public void setSilenceDet_2(String type, Object val) {
		setSilenceDet(2, type, val);
	}

	public void setSilenceDet_3(String type, Object val) {
		setSilenceDet(3, type, val);
	}

	public void setSilenceDet_4(String type, Object val) {
		setSilenceDet(4, type, val);
	}

	public void setSilenceDet_5(String type, Object val) {
		setSilenceDet(5, type, val);
	}

	public void setSilenceDet_6(String type, Object val) {
		setSilenceDet(6, type, val);
	}

	public void setSilenceDet_7(String type, Object val) {
		setSilenceDet(7, type, val);
	}

	public void setSilenceDet_8(String type, Object val) {
		setSilenceDet(8, type, val);
	}

	public void setSilenceDet_9(String type, Object val) {
		setSilenceDet(9, type, val);
	}

	public void setSilenceDet_10(String type, Object val) {
		setSilenceDet(10, type, val);
	}

	public void setSilenceDet_11(String type, Object val) {
		setSilenceDet(11, type, val);
	}

	public void setSilenceDet_12(String type, Object val) {
		setSilenceDet(12, type, val);
	}

	public void setSilenceDet_13(String type, Object val) {
		setSilenceDet(13, type, val);
	}

	public void setSilenceDet_14(String type, Object val) {
		setSilenceDet(14, type, val);
	}

	public void setSilenceDet_15(String type, Object val) {
		setSilenceDet(15, type, val);
	}

	public void setSilenceDet_16(String type, Object val) {
		setSilenceDet(16, type, val);
	}

	// IMPL Setters: No-Signal Detector
	public void setNSD_Threshold_0(String type, Object val) {
		// The threshold is a separate byte of the pair block and does not touch the flag byte.
		setNSD_Threshold(0, type, val);
	}

	public void setNSD_Threshold_1(String type, Object val) {
		setNSD_Threshold(1, type, val);

	}

	public void setNSD_Threshold_2(String type, Object val) {
		setNSD_Threshold(2, type, val);
	}

	public void setNSD_Threshold_3(String type, Object val) {
		setNSD_Threshold(3, type, val);
	}

	public void setNSD_Threshold_4(String type, Object val) {
		setNSD_Threshold(4, type, val);
	}

	public void setNSD_Threshold_5(String type, Object val) {
		setNSD_Threshold(5, type, val);
	}

	public void setNSD_Threshold_6(String type, Object val) {
		setNSD_Threshold(6, type, val);
	}

	public void setNSD_Threshold_7(String type, Object val) {
		setNSD_Threshold(7, type, val);
	}

	public void setNSD_Threshold_8(String type, Object val) {
		setNSD_Threshold(8, type, val);
	}

	public void setNSD_Threshold_9(String type, Object val) {
		setNSD_Threshold(9, type, val);
	}

	public void setNSD_Threshold_10(String type, Object val) {
		setNSD_Threshold(10, type, val);
	}

	public void setNSD_Threshold_11(String type, Object val) {
		setNSD_Threshold(11, type, val);
	}

	public void setNSD_Threshold_12(String type, Object val) {
		setNSD_Threshold(12, type, val);
	}

	public void setNSD_Threshold_13(String type, Object val) {
		setNSD_Threshold(13, type, val);
	}

	public void setNSD_Threshold_14(String type, Object val) {
		setNSD_Threshold(14, type, val);
	}

	public void setNSD_Threshold_15(String type, Object val) {
		setNSD_Threshold(15, type, val);
	}

	/**
	 * The delay occupies the byte right after the threshold: 7 for even channels and 15 for odd
	 * ones.
	 */
	public void setNSD_Delay_0(String type, Object val) {
		setNSD_Delay(0, type, val);
	}

	public void setNSD_Delay_1(String type, Object val) {
		setNSD_Delay(1, type, val);
	}

	public void setNSD_Delay_2(String type, Object val) {
		setNSD_Delay(2, type, val);
	}

	public void setNSD_Delay_3(String type, Object val) {
		setNSD_Delay(3, type, val);
	}

	public void setNSD_Delay_4(String type, Object val) {
		setNSD_Delay(4, type, val);
	}

	public void setNSD_Delay_5(String type, Object val) {
		setNSD_Delay(5, type, val);
	}

	public void setNSD_Delay_6(String type, Object val) {
		setNSD_Delay(6, type, val);
	}

	public void setNSD_Delay_7(String type, Object val) {
		setNSD_Delay(7, type, val);
	}

	public void setNSD_Delay_8(String type, Object val) {
		setNSD_Delay(8, type, val);
	}

	public void setNSD_Delay_9(String type, Object val) {
		setNSD_Delay(9, type, val);
	}

	public void setNSD_Delay_10(String type, Object val) {
		setNSD_Delay(10, type, val);
	}

	public void setNSD_Delay_11(String type, Object val) {
		setNSD_Delay(11, type, val);
	}

	public void setNSD_Delay_12(String type, Object val) {
		setNSD_Delay(12, type, val);
	}

	public void setNSD_Delay_13(String type, Object val) {
		setNSD_Delay(13, type, val);
	}

	public void setNSD_Delay_14(String type, Object val) {
		setNSD_Delay(14, type, val);
	}

	public void setNSD_Delay_15(String type, Object val) {
		setNSD_Delay(15, type, val);
	}

	private void setLock(int ch, String type, Object val) {
		// lock_val has 8 entries, one per pair, and the accepted range is 0 to 1.
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val,
				lock_val[ch], 0, 1);
		// Integer.MAX_VALUE from getNewIntVal means no new value, so nothing is written or sent.
		// The same check guards every setter below.
		if (v == Integer.MAX_VALUE)
			return;
		// Here ch indexes the pair block directly and one value goes into both halves, so both
		// channels of the pair share one lock setting.
		audProcBytes[ch][0] = (byte) v;
		audProcBytes[ch][8] = (byte) v;
		sendAudProcCommand(ch, AUDIO_LOCK_KEYS[ch]);
	}

	private void setPhase(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val,
				phase_val[ch], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		// Phase, mute and silence detection share one byte per channel: byte 2 for even channels
		// and byte 10 for odd ones. Channel 7 lands in pair 3, byte 10.
		int pair = ch / 2;
		int idxByte = (ch % 2 == 0) ? 2 : 10;
		// Bit 0 holds phase; insertBitInByte keeps bits 1 and 2 so mute and silence detection are
		// not cleared.
		audProcBytes[pair][idxByte] = DensiteByteParser.insertBitInByte(
				audProcBytes[pair][idxByte], v, 0);
		sendAudProcCommand(pair, AUDIO_PHASE_KEYS[ch]);
	}

	private void setMute(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val,
				mute_val[ch], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		int pair = ch / 2;
		int idxByte = (ch % 2 == 0) ? 2 : 10;
		// Bit 1 holds mute, beside phase in bit 0 and silence detection in bit 2 of the same byte.
		audProcBytes[pair][idxByte] = DensiteByteParser.insertBitInByte(
				audProcBytes[pair][idxByte], v, 1);
		sendAudProcCommand(pair, AUDIO_MUTE_KEYS[ch]);
	}

	private void setSilenceDet(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val,
				audDet_val[ch], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		int pair = ch / 2;
		int idxByte = (ch % 2 == 0) ? 2 : 10;
		// Bit 2 holds silence detection, beside phase and mute in bits 0 and 1 of the same byte.
		audProcBytes[pair][idxByte] = DensiteByteParser.insertBitInByte(
				audProcBytes[pair][idxByte], v, 2);
		sendAudProcCommand(pair, CHANNELS_ALARMS[ch]);
	}

	public void setNSD_Threshold(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val,
				sigThreshold[ch], 0, 4);
		if (v == Integer.MAX_VALUE)
			return;
		// Threshold and delay use the same even/odd split as the flag byte: the odd channel's
		// offset is the even one plus 8.
		int idxByte = ch % 2 == 0 ? 6 : 14;
		int pair = ch / 2;
		audProcBytes[pair][idxByte] = (byte) v;

		// Each channel has its own key, so the resend of the whole pair block is reported under
		// the channel that changed.
		sendAudProcCommand(pair, AUD_NO_SIGNAL_THRESHOLDS[ch]);
	}

	public void setNSD_Delay(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val,
				noSigDelay[ch], 0, 15);
		if (v == Integer.MAX_VALUE)
			return;
		int idxByte = ch % 2 == 0 ? 7 : 15;
		int pair = ch / 2;
		audProcBytes[pair][idxByte] = (byte) v;

		sendAudProcCommand(pair, AUD_NO_SIGNAL_ALARM_DELAYS[ch]);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// Set Audio Processing Command
	// ////////////////////////////////////////////////////////////////////////////////////////////
	private void sendAudProcCommand(int pair, String key) {
		// The message is 3 header bytes followed by the pair's whole 16-byte block, so 3 + 16 = 19
		// bytes. For pair 3, msg[2] is 3 and msg[3..18] copy audProcBytes[3][0..15].
		byte[] msg = new byte[19];
		msg[0] = 0x10;
		msg[1] = (byte) 0x95;
		msg[2] = (byte) pair;
		// The full block is resent on every change, so the partner channel's stored bytes go out
		// with it and must already hold its current settings.
		for (int i = 0; i < 16; i++) {
			msg[3 + i] = audProcBytes[pair][i];
		}
		setCommand(4245, msg, key, false);
	}

}
