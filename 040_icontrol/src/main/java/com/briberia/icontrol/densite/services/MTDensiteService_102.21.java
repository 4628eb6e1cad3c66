package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;

/**
 * This card service exposes one setter per channel and per setting. Each setter fixes a channel
 * index and forwards to a shared helper or to one element of a parameter array.
 */
public class MTDensiteService_102 extends MTDensiteCardService2
	implements
		XVP1801_0073Interface,
		MSBRelationInterface,
		RGBGenericProcampListener,
		MTRawDataProducer,
		MSBAdapterParent,
		GenericControlParameterListener,
		AR_ConverterListener,
		MillisCountTimerClient,
		DynamicProcClass.DynamicProcClassOwner,
		XVP3901_0102Interface,
		GenericParamClassOwner {
	
	/**
	 * One parameter object per channel. The setters below reach index 31, so the array needs at
	 * least 32 non-null entries before any of them is called.
	 */
	private GenericControlParameterClass param_AP_DelayC[];
	
	/**
	 * Each wrapper fixes one channel index into param_AP_DelayC. A non-Integer val fails with
	 * ClassCastException before the parameter is touched.
	 */
	public void setDelay_C_2(String type, Object val) {
		param_AP_DelayC[2].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_3(String type, Object val) {
		param_AP_DelayC[3].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_4(String type, Object val) {
		param_AP_DelayC[4].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_5(String type, Object val) {
		param_AP_DelayC[5].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_6(String type, Object val) {
		param_AP_DelayC[6].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_7(String type, Object val) {
		param_AP_DelayC[7].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_8(String type, Object val) {
		param_AP_DelayC[8].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_9(String type, Object val) {
		param_AP_DelayC[9].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_10(String type, Object val) {
		param_AP_DelayC[10].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_11(String type, Object val) {
		param_AP_DelayC[11].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_12(String type, Object val) {
		param_AP_DelayC[12].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_13(String type, Object val) {
		param_AP_DelayC[13].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_14(String type, Object val) {
		param_AP_DelayC[14].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_15(String type, Object val) {
		param_AP_DelayC[15].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_16(String type, Object val) {
		param_AP_DelayC[16].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_17(String type, Object val) {
		param_AP_DelayC[17].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_18(String type, Object val) {
		param_AP_DelayC[18].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_19(String type, Object val) {
		param_AP_DelayC[19].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_20(String type, Object val) {
		param_AP_DelayC[20].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_21(String type, Object val) {
		param_AP_DelayC[21].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_22(String type, Object val) {
		param_AP_DelayC[22].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_23(String type, Object val) {
		param_AP_DelayC[23].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_24(String type, Object val) {
		param_AP_DelayC[24].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_25(String type, Object val) {
		param_AP_DelayC[25].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_26(String type, Object val) {
		param_AP_DelayC[26].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_27(String type, Object val) {
		param_AP_DelayC[27].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_28(String type, Object val) {
		param_AP_DelayC[28].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_29(String type, Object val) {
		param_AP_DelayC[29].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_30(String type, Object val) {
		param_AP_DelayC[30].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_31(String type, Object val) {
		param_AP_DelayC[31].setParameterValue(type, (Integer)val);
	}
	
	/**
	 * One parameter object per channel. Indices 0..31 are used, so the array needs at least 32
	 * non-null entries.
	 */
	private GenericControlParameterClass param_AP_DelayF[];
	
	/**
	 * Each wrapper fixes one channel index into param_AP_DelayF. The cast rules are the same as
	 * for the C setters.
	 */
	public void setDelay_F_0(String type, Object val) {
		param_AP_DelayF[0].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_1(String type, Object val) {
		param_AP_DelayF[1].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_2(String type, Object val) {
		param_AP_DelayF[2].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_3(String type, Object val) {
		param_AP_DelayF[3].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_4(String type, Object val) {
		param_AP_DelayF[4].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_5(String type, Object val) {
		param_AP_DelayF[5].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_6(String type, Object val) {
		param_AP_DelayF[6].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_7(String type, Object val) {
		param_AP_DelayF[7].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_8(String type, Object val) {
		param_AP_DelayF[8].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_9(String type, Object val) {
		param_AP_DelayF[9].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_10(String type, Object val) {
		param_AP_DelayF[10].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_11(String type, Object val) {
		param_AP_DelayF[11].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_12(String type, Object val) {
		param_AP_DelayF[12].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_13(String type, Object val) {
		param_AP_DelayF[13].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_14(String type, Object val) {
		param_AP_DelayF[14].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_15(String type, Object val) {
		param_AP_DelayF[15].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_16(String type, Object val) {
		param_AP_DelayF[16].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_17(String type, Object val) {
		param_AP_DelayF[17].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_18(String type, Object val) {
		param_AP_DelayF[18].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_19(String type, Object val) {
		param_AP_DelayF[19].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_20(String type, Object val) {
		param_AP_DelayF[20].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_21(String type, Object val) {
		param_AP_DelayF[21].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_22(String type, Object val) {
		param_AP_DelayF[22].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_23(String type, Object val) {
		param_AP_DelayF[23].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_24(String type, Object val) {
		param_AP_DelayF[24].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_25(String type, Object val) {
		param_AP_DelayF[25].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_26(String type, Object val) {
		param_AP_DelayF[26].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_27(String type, Object val) {
		param_AP_DelayF[27].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_28(String type, Object val) {
		param_AP_DelayF[28].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_29(String type, Object val) {
		param_AP_DelayF[29].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_30(String type, Object val) {
		param_AP_DelayF[30].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_31(String type, Object val) {
		param_AP_DelayF[31].setParameterValue(type, (Integer)val);
	}
	
	/**
	 * There are sixteen lock wrappers, 0..15, each fixing the index passed to setLock.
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
	public void setLock_8(String type, Object val) {
		setLock(8, type, val);
	}
	public void setLock_9(String type, Object val) {
		setLock(9, type, val);
	}
	public void setLock_10(String type, Object val) {
		setLock(10, type, val);
	}
	public void setLock_11(String type, Object val) {
		setLock(11, type, val);
	}
	public void setLock_12(String type, Object val) {
		setLock(12, type, val);
	}
	public void setLock_13(String type, Object val) {
		setLock(13, type, val);
	}
	public void setLock_14(String type, Object val) {
		setLock(14, type, val);
	}
	public void setLock_15(String type, Object val) {
		setLock(15, type, val);
	}
	
	/**
	 * There are thirty-two per-channel wrappers, 0..31. Each fixes the channel index and passes
	 * type and val to setSilenceDet unchanged.
	 */
	public void setSilenceDet_0(String type, Object val) {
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
	public void setSilenceDet_17(String type, Object val) {
		setSilenceDet(17, type, val);
	}
	public void setSilenceDet_18(String type, Object val) {
		setSilenceDet(18, type, val);
	}
	public void setSilenceDet_19(String type, Object val) {
		setSilenceDet(19, type, val);
	}
	public void setSilenceDet_20(String type, Object val) {
		setSilenceDet(20, type, val);
	}
	public void setSilenceDet_21(String type, Object val) {
		setSilenceDet(21, type, val);
	}
	public void setSilenceDet_22(String type, Object val) {
		setSilenceDet(22, type, val);
	}
	public void setSilenceDet_23(String type, Object val) {
		setSilenceDet(23, type, val);
	}
	public void setSilenceDet_24(String type, Object val) {
		setSilenceDet(24, type, val);
	}
	public void setSilenceDet_25(String type, Object val) {
		setSilenceDet(25, type, val);
	}
	public void setSilenceDet_26(String type, Object val) {
		setSilenceDet(26, type, val);
	}
	public void setSilenceDet_27(String type, Object val) {
		setSilenceDet(27, type, val);
	}
	public void setSilenceDet_28(String type, Object val) {
		setSilenceDet(28, type, val);
	}
	public void setSilenceDet_29(String type, Object val) {
		setSilenceDet(29, type, val);
	}
	public void setSilenceDet_30(String type, Object val) {
		setSilenceDet(30, type, val);
	}
	public void setSilenceDet_31(String type, Object val) {
		setSilenceDet(31, type, val);
	}
	
	/**
	 * There are thirty-two per-channel wrappers, 0..31, each forwarding to setNSD_Threshold with a
	 * fixed channel index.
	 */
	public void setNSD_Threshold_0(String type, Object val) {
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
	public void setNSD_Threshold_16(String type, Object val) {
		setNSD_Threshold(16, type, val);
	}
	public void setNSD_Threshold_17(String type, Object val) {
		setNSD_Threshold(17, type, val);
	}
	public void setNSD_Threshold_18(String type, Object val) {
		setNSD_Threshold(18, type, val);
	}
	public void setNSD_Threshold_19(String type, Object val) {
		setNSD_Threshold(19, type, val);
	}
	public void setNSD_Threshold_20(String type, Object val) {
		setNSD_Threshold(20, type, val);
	}
	public void setNSD_Threshold_21(String type, Object val) {
		setNSD_Threshold(21, type, val);
	}
	public void setNSD_Threshold_22(String type, Object val) {
		setNSD_Threshold(22, type, val);
	}
	public void setNSD_Threshold_23(String type, Object val) {
		setNSD_Threshold(23, type, val);
	}
	public void setNSD_Threshold_24(String type, Object val) {
		setNSD_Threshold(24, type, val);
	}
	public void setNSD_Threshold_25(String type, Object val) {
		setNSD_Threshold(25, type, val);
	}
	public void setNSD_Threshold_26(String type, Object val) {
		setNSD_Threshold(26, type, val);
	}
	public void setNSD_Threshold_27(String type, Object val) {
		setNSD_Threshold(27, type, val);
	}
	public void setNSD_Threshold_28(String type, Object val) {
		setNSD_Threshold(28, type, val);
	}
	public void setNSD_Threshold_29(String type, Object val) {
		setNSD_Threshold(29, type, val);
	}
	public void setNSD_Threshold_30(String type, Object val) {
		setNSD_Threshold(30, type, val);
	}
	public void setNSD_Threshold_31(String type, Object val) {
		setNSD_Threshold(31, type, val);
	}
	
	/**
	 * There are thirty-two per-channel wrappers, 0..31, each forwarding to setNSD_Delay with a
	 * fixed channel index.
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
	public void setNSD_Delay_16(String type, Object val) {
		setNSD_Delay(16, type, val);
	}
	public void setNSD_Delay_17(String type, Object val) {
		setNSD_Delay(17, type, val);
	}
	public void setNSD_Delay_18(String type, Object val) {
		setNSD_Delay(18, type, val);
	}
	public void setNSD_Delay_19(String type, Object val) {
		setNSD_Delay(19, type, val);
	}
	public void setNSD_Delay_20(String type, Object val) {
		setNSD_Delay(20, type, val);
	}
	public void setNSD_Delay_21(String type, Object val) {
		setNSD_Delay(21, type, val);
	}
	public void setNSD_Delay_22(String type, Object val) {
		setNSD_Delay(22, type, val);
	}
	public void setNSD_Delay_23(String type, Object val) {
		setNSD_Delay(23, type, val);
	}
	public void setNSD_Delay_24(String type, Object val) {
		setNSD_Delay(24, type, val);
	}
	public void setNSD_Delay_25(String type, Object val) {
		setNSD_Delay(25, type, val);
	}
	public void setNSD_Delay_26(String type, Object val) {
		setNSD_Delay(26, type, val);
	}
	public void setNSD_Delay_27(String type, Object val) {
		setNSD_Delay(27, type, val);
	}
	public void setNSD_Delay_28(String type, Object val) {
		setNSD_Delay(28, type, val);
	}
	public void setNSD_Delay_29(String type, Object val) {
		setNSD_Delay(29, type, val);
	}
	public void setNSD_Delay_30(String type, Object val) {
		setNSD_Delay(30, type, val);
	}
	public void setNSD_Delay_31(String type, Object val) {
		setNSD_Delay(31, type, val);
	}
		
	/**
	 * This holds one byte row per channel pair and per lock index. Each row needs at least 11
	 * bytes, since bytes 0, 2, 8 and 10 are written. The whole row is what sendAudProcCommand
	 * receives.
	 */
	private byte audProcBytes[][];
	/**
	 * This is the cached current lock value for each lock index, and setLock reads it as the
	 * previous value.
	 */
	private int lock_val[];
	/**
	 * This is the cached current mute value for each channel, indexed by channel, not by pair.
	 */
	private int mute_val[];
	/**
	 * This is the cached current phase value for each channel, indexed by channel, not by pair.
	 */
	private int phase_val[];
	
	/**
	 * The lock index selects an audProcBytes row directly, with no ch / 2 step, so lock index n
	 * and channels 2n and 2n+1 share a row. The wrappers only pass 0..15. A null val throws
	 * NullPointerException at intValue(), and a non-Integer val throws ClassCastException.
	 */
	private void setLock(int ch, String type, Object val) {
		// lock_val[ch] is passed as the current value and 0 and 1 as the bounds, so the new value
		// is worked out against the cached state.
		int v = DensiteByteParser.getNewIntVal(type,
				((Integer)val).intValue(), lock_val[ch], 0, 1);
		// Integer.MAX_VALUE means there is nothing to apply. Returning here leaves the stored
		// bytes unchanged and sends no command.
		if(v == Integer.MAX_VALUE) return;
		// The same value goes into bytes 0 and 8 of the row. That is the same 8-byte spacing as
		// bytes 2 and 10, which setPhase and setMute use for the even and odd channel of a pair.
		// So one lock call sets both halves of the row.
		audProcBytes[ch][0] = (byte)v;
		audProcBytes[ch][8] = (byte)v;
		// The command carries the row for this lock index, and the key comes from AUDIO_LOCK_KEYS
		// at that same index.
		sendAudProcCommand(ch, AUDIO_LOCK_KEYS[ch]);
	}
	
	/**
	 * Phase for one audio channel, 0 or 1, stored as a single bit in its pair's row. A null val
	 * throws NullPointerException.
	 */
	private void setPhase(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,
				((Integer)val).intValue(), phase_val[ch], 0, 1);
		if(v == Integer.MAX_VALUE) return;
		// two channels share one pair; even channels use byte 2, odd ones byte 10
		int pair = (int)(ch / 2);
		int idxByte = (ch % 2 == 0) ? 2 : 10;
		// Phase is bit 0 and mute is bit 1 of the same byte. The stored byte is passed back in
		// rather than overwritten. For example, ch 5 gives pair 2, byte 10, bit 0, and ch 4 gives
		// pair 2, byte 2, bit 0.
		audProcBytes[pair][idxByte] = DensiteByteParser
				.insertBitInByte(audProcBytes[pair][idxByte], v, 0);
		// The row sent is per pair, but the key is looked up per channel. AUDIO_PHASE_KEYS
		// therefore needs one entry for every channel index, not one per pair.
		sendAudProcCommand(pair, AUDIO_PHASE_KEYS[ch]);
	}

	/**
	 * Mute for one audio channel, 0 or 1, stored in the same byte as that channel's phase bit.
	 */
	private void setMute(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,
				((Integer)val).intValue(), mute_val[ch], 0, 1);
		if(v == Integer.MAX_VALUE) return;
		// This must use the same channel-to-pair and byte mapping as setPhase, because both
		// setters write the same byte. If they drift apart, one can clobber the other's bit.
		int pair = (int)(ch / 2);
		int idxByte = (ch % 2 == 0) ? 2 : 10;
		// Bit 1 belongs to mute, and bit 0 of the same byte belongs to phase.
		audProcBytes[pair][idxByte] = DensiteByteParser
				.insertBitInByte(audProcBytes[pair][idxByte], v, 1);
		// As with phase, the key is indexed by channel while the row is indexed by pair.
		sendAudProcCommand(pair, AUDIO_MUTE_KEYS[ch]);
	}
}
