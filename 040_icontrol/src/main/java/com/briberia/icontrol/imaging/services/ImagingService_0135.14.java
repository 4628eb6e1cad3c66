package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

/**
 * Audio processing controls for 16 channels grouped into 8 pairs. Mute, phase and lock are sent as
 * keyed bit settings. Delay and level go through per-channel parameter objects, and a pair's lock
 * keeps both channels' INC/DEC steps within range.
 */
public class ImagingService_0135 extends MTGenImagingService_32
	implements XVP801i_124Interface, AR_ConverterListener, MillisCountTimerClient, GenericControlParameterListener, RGBGenericProcampListener {

	/**
	 * The op names are compared ignoring case, so "inc" matches INC_S.
	 */
	protected static String SET_S 		= "SET";
	protected static String INC_S 		= "INC";
	protected static String DEC_S 		= "DEC";
	
	// *****************************************************************************
	// *************************** AUDIO FUNCTIONS *********************
	
	protected final static int APROC_WEB[]	=	new int[]{21};

	/**
	 * One lock flag per channel pair, 0 or 1, indexed by pair (0..7). A value of 1 makes
	 * checkLockDependent clamp the fine delay and level steps of both channels in the pair.
	 */
	protected int lock_val[] 	= new int[8];
	
	/**
	 * Current per-channel mute and phase state, 0 or 1, for 16 channels. getNewIntVal uses it as
	 * the base value for relative ops.
	 */
	protected int mute_val[] 	= new int[16];
	protected int phase_val[] 	= new int[16];

	/**
	 * Entries start as null. Each one must be assigned before its setter is called, or the setter
	 * throws NullPointerException.
	 */
	protected GenericControlParameterClass param_AP_DelayC[]		= new GenericControlParameterClass[16];
	protected GenericControlParameterClass param_AP_DelayF[]		= new GenericControlParameterClass[16];
	protected GenericControlParameterClass param_AP_LVL[]			= new GenericControlParameterClass[16];
	
	protected void setMute(int idx, String op, int value, int bit1, int bit2) {
		// The result is bounded to 0..1 from the current mute state. Integer.MAX_VALUE comes back
		// when there is no new value to send.
		value = DensiteByteParser.getNewIntVal(op, value, mute_val[idx], 0, 1);
		if (value == Integer.MAX_VALUE) return;
		
		// The key is the prefix plus the channel index, for example "AUDIOPROC_KEYM3". It is
		// always sent as SET with the value already resolved, even when the incoming op was INC or
		// DEC.
		doSet("AUDIOPROC_KEYM"+String.valueOf(idx), SET_S, bit1, 0, 1, value, bit2, bit2, APROC_WEB);
	}
	

	public void setPhInv_0(String op, Object value) {
		// Channels 2k and 2k+1 share bit1 = 8 + k and differ in bit2: 25 for the even channel, 28
		// for the odd one. Keep this pattern when adding channels.
		setPhInv(0, op, (Integer) value, 8, 25);
	}

	public void setPhInv_1(String op, Object value) {
		setPhInv(1, op, (Integer) value, 8, 28);
	}

	public void setPhInv_2(String op, Object value) {
		setPhInv(2, op, (Integer) value, 9, 25);
	}

	public void setPhInv_3(String op, Object value) {
		setPhInv(3, op, (Integer) value, 9, 28);
	}

	public void setPhInv_4(String op, Object value) {
		setPhInv(4, op, (Integer) value, 10, 25);
	}

	public void setPhInv_5(String op, Object value) {
		setPhInv(5, op, (Integer) value, 10, 28);
	}

	public void setPhInv_6(String op, Object value) {
		setPhInv(6, op, (Integer) value, 11, 25);
	}

	public void setPhInv_7(String op, Object value) {
		setPhInv(7, op, (Integer) value, 11, 28);
	}

	public void setPhInv_8(String op, Object value) {
		setPhInv(8, op, (Integer) value, 12, 25);
	}

	public void setPhInv_9(String op, Object value) {
		setPhInv(9, op, (Integer) value, 12, 28);
	}

	public void setPhInv_10(String op, Object value) {
		setPhInv(10, op, (Integer) value, 13, 25);
	}

	public void setPhInv_11(String op, Object value) {
		setPhInv(11, op, (Integer) value, 13, 28);
	}

	public void setPhInv_12(String op, Object value) {
		setPhInv(12, op, (Integer) value, 14, 25);
	}

	public void setPhInv_13(String op, Object value) {
		setPhInv(13, op, (Integer) value, 14, 28);
	}

	public void setPhInv_14(String op, Object value) {
		setPhInv(14, op, (Integer) value, 15, 25);
	}

	public void setPhInv_15(String op, Object value) {
		setPhInv(15, op, (Integer) value, 15, 28);
	}

	
	// ****************************** PHASE INVERT ************************************

	protected void setPhInv(int idx, String op, int value, int bit1, int bit2) {
		// Same resolution as mute, bounded to 0..1 from the cached phase state. The sentinel
		// return skips the send.
		value = DensiteByteParser.getNewIntVal(op, value, phase_val[idx], 0, 1);
		if (value == Integer.MAX_VALUE) return;
				
		// Keys run "AUDIOPROC_KEYP0" to "AUDIOPROC_KEYP15". The resolved absolute value is always
		// sent as SET.
		doSet("AUDIOPROC_KEYP"+String.valueOf(idx), SET_S, bit1, 0, 1, value, bit2, bit2, APROC_WEB);
	}
	
	// ****************************** DELAY ************************************
	
	public void setDelayC_0(String op, Object value) {
		// Coarse delay has no lock clamping. The op and value pass straight to the parameter.
		param_AP_DelayC[0].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_1(String op, Object value) {
		param_AP_DelayC[1].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_2(String op, Object value) {
		param_AP_DelayC[2].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_3(String op, Object value) {
		param_AP_DelayC[3].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_4(String op, Object value) {
		param_AP_DelayC[4].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_5(String op, Object value) {
		param_AP_DelayC[5].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_6(String op, Object value) {
		param_AP_DelayC[6].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_7(String op, Object value) {
		param_AP_DelayC[7].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_8(String op, Object value) {
		param_AP_DelayC[8].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_9(String op, Object value) {
		param_AP_DelayC[9].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_10(String op, Object value) {
		param_AP_DelayC[10].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_11(String op, Object value) {
		param_AP_DelayC[11].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_12(String op, Object value) {
		param_AP_DelayC[12].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_13(String op, Object value) {
		param_AP_DelayC[13].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_14(String op, Object value) {
		param_AP_DelayC[14].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_15(String op, Object value) {
		param_AP_DelayC[15].setParameterValue(op, (Integer) value);
	}
	

	public void setDelayF_0(String op, Object OBJvalue) {
		// Unboxing throws NullPointerException on a null value and ClassCastException on anything
		// that is not an Integer. A null op fails at the equalsIgnoreCase call below.
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			// Only INC/DEC steps are clamped. A SET goes straight to the parameter without
			// checking the other member of the pair. Fine delays 2k and 2k+1 share lock k, so 0
			// and 1 use lock 0, and the range here is 0..2000.
			value = checkLockDependent(op, value, 0, param_AP_DelayF[0], param_AP_DelayF[1], 0, 2000);
			// A step of 0 means the locked pair has no room left, or a zero step was requested.
			// Either way nothing is sent.
			if (value == 0) return;
		}
		
		param_AP_DelayF[0].setParameterValue(op, value);
	}

	public void setDelayF_1(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 0, param_AP_DelayF[1], param_AP_DelayF[0], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[1].setParameterValue(op, value);
	}

	public void setDelayF_2(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 1, param_AP_DelayF[2], param_AP_DelayF[3], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[2].setParameterValue(op, value);
	}

	public void setDelayF_3(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 1, param_AP_DelayF[3], param_AP_DelayF[2], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[3].setParameterValue(op, value);
	}

	public void setDelayF_4(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 2, param_AP_DelayF[4], param_AP_DelayF[5], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[4].setParameterValue(op, value);
	}

	public void setDelayF_5(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 2, param_AP_DelayF[5], param_AP_DelayF[4], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[5].setParameterValue(op, value);
	}

	public void setDelayF_6(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 3, param_AP_DelayF[6], param_AP_DelayF[7], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[6].setParameterValue(op, value);
	}

	public void setDelayF_7(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 3, param_AP_DelayF[7], param_AP_DelayF[6], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[7].setParameterValue(op, value);
	}

	public void setDelayF_8(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 4, param_AP_DelayF[8], param_AP_DelayF[9], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[8].setParameterValue(op, value);
	}

	public void setDelayF_9(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 4, param_AP_DelayF[9], param_AP_DelayF[8], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[9].setParameterValue(op, value);
	}

	public void setDelayF_10(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 5, param_AP_DelayF[10], param_AP_DelayF[11], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[10].setParameterValue(op, value);
	}

	public void setDelayF_11(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 5, param_AP_DelayF[11], param_AP_DelayF[10], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[11].setParameterValue(op, value);
	}

	public void setDelayF_12(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 6, param_AP_DelayF[12], param_AP_DelayF[13], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[12].setParameterValue(op, value);
	}

	public void setDelayF_13(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 6, param_AP_DelayF[13], param_AP_DelayF[12], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[13].setParameterValue(op, value);
	}

	public void setDelayF_14(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 7, param_AP_DelayF[14], param_AP_DelayF[15], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[14].setParameterValue(op, value);
	}

	public void setDelayF_15(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 7, param_AP_DelayF[15], param_AP_DelayF[14], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[15].setParameterValue(op, value);
	}
	
	
// ****************************** LEVEL ************************************

	
	/**
	 * When the lock of the pair is active, limits an INC/DEC step so that neither
	 * parameter of the pair leaves the range [min, max].
	 * @param op		operation (INC, DEC, ...)
	 * @param value		requested step
	 * @param idxLock	index of the lock governing the pair
	 * @param pChanged	parameter being changed
	 * @param pOther	other parameter of the locked pair
	 * @param min		lowest allowed value
	 * @param max		highest allowed value
	 * @return	the step to apply; 0 if no step is possible
	 */
	protected int checkLockDependent(String op, int value, int idxLock, GenericControlParameterClass pChanged, GenericControlParameterClass pOther, int min, int max) {
		// With the lock of the pair off, or for any op other than INC or DEC (case ignored), the
		// requested step comes back unchanged.
		int value_ 	= value;
		
		if (lock_val[idxLock] == 1) {
			if (op.equalsIgnoreCase(INC_S)) {
				// The step is capped by whichever parameter of the pair has less headroom below
				// max. With max 216, pChanged at 200 and pOther at 210, max_ is min(16, 6) = 6, so
				// a step of 10 becomes 6. With both at max the result is 0.
				int max_ = Math.min((max - pChanged.getValue()), (max - pOther.getValue()));
				if (value > max_) value_ = max_;
			} else if (op.equalsIgnoreCase(DEC_S)) {
				// The DEC step is capped the same way by the smaller distance above min. With min
				// 0, values 5 and 30 give min_ = 5, so a step of 8 becomes 5.
				int min_ = Math.min((pChanged.getValue() - min), (pOther.getValue() - min));
				if (value > min_) value_ = min_;
			}
		}
		
		return value_;
		
	}
	
	public void setLvl_0(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			// Levels use the same pairing as the fine delays: 2k and 2k+1 share lock k. The range
			// is 0..216.
			value = checkLockDependent(op, value, 0, param_AP_LVL[0], param_AP_LVL[1], 0, 216);
			// A clamped step of 0 leaves the level untouched.
			if (value == 0) return;
		}
		
		param_AP_LVL[0].setParameterValue(op, value);
	}

	public void setLvl_1(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 0, param_AP_LVL[1], param_AP_LVL[0], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[1].setParameterValue(op, value);
	}

	public void setLvl_2(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 1, param_AP_LVL[2], param_AP_LVL[3], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[2].setParameterValue(op, value);
	}

	public void setLvl_3(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 1, param_AP_LVL[3], param_AP_LVL[2], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[3].setParameterValue(op, value);
	}

	public void setLvl_4(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 2, param_AP_LVL[4], param_AP_LVL[5], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[4].setParameterValue(op, value);
	}

	public void setLvl_5(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 2, param_AP_LVL[5], param_AP_LVL[4], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[5].setParameterValue(op, value);
	}

	public void setLvl_6(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 3, param_AP_LVL[6], param_AP_LVL[7], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[6].setParameterValue(op, value);
	}

	public void setLvl_7(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 3, param_AP_LVL[7], param_AP_LVL[6], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[7].setParameterValue(op, value);
	}

	public void setLvl_8(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 4, param_AP_LVL[8], param_AP_LVL[9], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[8].setParameterValue(op, value);
	}

	public void setLvl_9(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 4, param_AP_LVL[9], param_AP_LVL[8], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[9].setParameterValue(op, value);
	}

	public void setLvl_10(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 5, param_AP_LVL[10], param_AP_LVL[11], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[10].setParameterValue(op, value);
	}

	public void setLvl_11(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 5, param_AP_LVL[11], param_AP_LVL[10], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[11].setParameterValue(op, value);
	}

	public void setLvl_12(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 6, param_AP_LVL[12], param_AP_LVL[13], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[12].setParameterValue(op, value);
	}

	public void setLvl_13(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 6, param_AP_LVL[13], param_AP_LVL[12], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[13].setParameterValue(op, value);
	}

	public void setLvl_14(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 7, param_AP_LVL[14], param_AP_LVL[15], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[14].setParameterValue(op, value);
	}

	public void setLvl_15(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 7, param_AP_LVL[15], param_AP_LVL[14], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[15].setParameterValue(op, value);
	}
	
	
// ****************************** LOCK ************************************

	
	public void setLock_0(String op, Object value) {
		// Lock k uses bit1 = 8 + k, which is the same bit1 as phase channels 2k and 2k+1. Every
		// lock uses bit2 22.
		setLock(0, op, (Integer) value, 8, 22);
	}

	public void setLock_1(String op, Object value) {
		setLock(1, op, (Integer) value, 9, 22);
	}

	public void setLock_2(String op, Object value) {
		setLock(2, op, (Integer) value, 10, 22);
	}

	public void setLock_3(String op, Object value) {
		setLock(3, op, (Integer) value, 11, 22);
	}

	public void setLock_4(String op, Object value) {
		setLock(4, op, (Integer) value, 12, 22);
	}

	public void setLock_5(String op, Object value) {
		setLock(5, op, (Integer) value, 13, 22);
	}

	public void setLock_6(String op, Object value) {
		setLock(6, op, (Integer) value, 14, 22);
	}

	public void setLock_7(String op, Object value) {
		setLock(7, op, (Integer) value, 15, 22);
	}

	
	public void setLock(int idx, String op, int value, int bit1, int bit2) {
		// The lock value is bounded to 0..1 from lock_val. Integer.MAX_VALUE means no new value,
		// and nothing is sent.
		value = DensiteByteParser.getNewIntVal(op, value, lock_val[idx], 0, 1);
		if (value == Integer.MAX_VALUE) return;
	
		// The key is "AUDIOPROC_KEYL" plus the pair index, for example "AUDIOPROC_KEYL7" for the
		// last pair.
		doSet("AUDIOPROC_KEYL"+String.valueOf(idx), SET_S, bit1, 0, 1, value, bit2, bit2, APROC_WEB);
	}

}
