package com.briberia.icontrol.service.cardcontrol;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;

import java.util.Map;

/**
 * <code>RGBGenericProcampClass</code> is a class that holds information 
 * about sat min, sat max, sat val, all min, all max, all val, and the
 * G, B and R gains.
 **/
public class RGBGenericProcampClass {
	// listeners
	private RGBGenericProcampListener listener;
	
	// sat values
	private int satMin = 100000;
	private int satMax = 100000;
	private int satVal = 100000;
	// all values
	private int allMin = 100000;
	private int allMax = 100000;
	private int allVal = 100000;

	// accCX = gain value held for the program, accCX_val = 
	// last gain value read for the view
	private boolean accCr_sent;
	private boolean accCb_sent;
	private boolean accCg_sent;
	/**
	 * 100000 marks a value not yet read. The first read or computation replaces it.
	 */
	private int accCB = 100000;
	private int accCR = 100000;
	private int accCG = 100000;
	private int accCB_val = 100000;
	private int accCR_val = 100000;
	private int accCG_val = 100000;
	private boolean allSent;

	int min;
	int max;
	int maxMinDiff;

	/**
	 * Caps INC/DEC steps for the gains, sat and all.
	 */
	private int maxstepGBR = 100;
	
	/**
	 * When true, setting one gain sends the pending held values of the other gains instead of
	 * their last read values.
	 */
	private boolean batchSending;
	
	/**
	 * Create a class holding information about all four 
	 * operations: 1- sat, 2- all, 3- color param cb, 4- color param cr.
	 **/
	public RGBGenericProcampClass(int min, int max) {
		this.min = min;
		this.max = max;
		// Gains are held relative to min, in 0..maxMinDiff.
		this.maxMinDiff = max - min;
	}
		
	/**
	 * Set listener to this
	 **/
	public void setListener(RGBGenericProcampListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Return an updated sat parameter if sat min or sat max changed.
	 *  Returns null otherwise. Sat min and 
	 *  sat max are calculated by adding and subtracting half the absolute 
	 *  difference between Cb and Cr to and from min and max.
	 *  @param parameters is a Map to keys and MTParameter objects. 
	 *  key is the specific key of parameter desired.
	 **/
	public MTParameter getSatIinfo(Map parameters, String key) {	
		// For example, Cb 600 and Cr 200 give diff 200, so the sat range is min + 200 .. max -
		// 200.
		int diff = Math.abs((accCB - accCR) >> 1);
		
		int min = this.min + diff;
		int max = this.max - diff;
		
		// null means the slider bounds already match. Otherwise the stored slider info is updated
		// and the same parameter is returned.
		if (satMin == min && satMax == max) return null;
		
		satMin = min;
		satMax = max;

		// take current sat mt parameter and update it.
		MTParameter param = (MTParameter) parameters.get(key);
		MTSliderInfo info = (MTSliderInfo) param.getValue();
		
			info.min = satMin;
			info.max = satMax;
			info.nominal = (satMin + satMax) / 2;
		
		return param;
	} // end getSatIinfo
	
	/**
	 * Return sat value calculated as the average of cb gain and cr 
	 * gain minus half the difference between both gains.
	 **/
	public MTParameter getSat() {
		// Average minus half the difference. For example, Cb 600 and Cr 200 give 400 - 200 = 200,
		// the smaller gain.
		int diff1 = Math.abs((accCB - accCR) >> 1);
		int diff2 = (accCB + accCR) / 2;
		int diff = diff2 - diff1;

		if (satVal == 100000) satVal = diff;

		// satVal follows reads only while neither Cb nor Cr is pending. The returned value is
		// always the computed one.
		if (!accCr_sent && !accCb_sent) {
			// nothing pending, take what has arrived
			satVal = diff;
		}
		return new MTParameter(Integer.valueOf(diff), 1, true, 2);
	} // end getSat
	
	/**
	 * Get parameter all information. If any of all's values (all min 
	 * and all max) have changed, returns an updated MTParameter 
	 * object with respective values. Returns null otherwise.
	 **/
	public MTParameter getAllInfo(Map parameters, String key) {
		int rangePermisMinSide, rangePermisMaxSide;
		rangePermisMinSide = rangePermisMaxSide = 0;

		// The smallest gain is how far all can move down. maxMinDiff minus the largest gain is how
		// far it can move up.
		rangePermisMinSide = (accCB < accCR) ? accCB : accCR;
		rangePermisMinSide = (rangePermisMinSide < accCG) ? rangePermisMinSide
				: accCG;

		rangePermisMaxSide = (accCB > accCR) ? accCB : accCR;
		rangePermisMaxSide = (rangePermisMaxSide > accCG) ? rangePermisMaxSide
				: accCG;
		rangePermisMaxSide = this.max - this.min - rangePermisMaxSide;
		// For example, min 100, max 1100 and gains 200, 300, 400 give moyenne 400, allMin 200 and
		// allMax 400 + 600 = 1000.
		int moyenne = (accCB + this.min + accCR + this.min + accCG + this.min ) / 3;
		
		int min = moyenne - rangePermisMinSide;
		int max = rangePermisMaxSide + moyenne;
		
		if (allMin == min && allMax == max) return null;

		allMin = min;
		allMax = max;

		MTParameter param = (MTParameter) parameters.get(key);
		MTSliderInfo info = (MTSliderInfo) param.getValue();
		
			info.min = allMin;
			info.max = allMax;
			info.nominal = (allMin + allMax) / 2;
					
		return param;
	} // end getAllInfo

	/**
	 * Return MTParameter object with the updated value of parameter 
	 * all.
	 **/
	public MTParameter getAll() {
		int moyenne = (accCB + min + accCR + min + accCG + min) / 3;
		// Uses allMin as last stored by getAllInfo. Until then, allMin still holds 100000.
		int v = moyenne - allMin;
		if (allVal == 100000) allVal = v;

		if (allSent) {
			if (allVal == v) allSent = false;
		}
		if (!allSent) {
			if (allVal != v) allVal = v;
		}
		return new MTParameter(Integer.valueOf(v), 1, true, 2);	
	} // end getAll
	
	/**
	 * Updates the G gain from the read value itmp. Returns an MTParameter
	 * with the new value if it changed, null otherwise.
	 **/
	public MTParameter getGGain(int itmp) {
		boolean ret = false;
		// The first read sets both the held and the read value and is always reported.
		if (accCG == 100000) {
			accCG = itmp;
			accCG_val = itmp;
			ret = true;
		} else {
			if (accCG_val != itmp) {
				accCG_val = itmp;
				ret = true;
			}
		}
		// The flag clears when the device reports the sent value. Until then, accCG keeps the sent
		// value.
		if (accCg_sent) {
			if (accCG == itmp) accCg_sent = false;
		}
		if (!accCg_sent) {
			if (accCG != itmp) accCG = itmp;
		}
		if (ret) {
			// Reports the read value, not the held one.
			return new MTParameter(Integer.valueOf(accCG_val), 1, true, 1);
		}
		return null;
	} // end getGGain

	/**
	 * Updates the B gain from the read value itmp. Returns an MTParameter
	 * with the new value if it changed, null otherwise.
	 **/
	public MTParameter getBGain(int itmp) {
		boolean ret = false;
		if (accCB == 100000) {
			accCB = itmp;
			accCB_val = itmp;
			ret = true;
		} else {
			if (accCB_val != itmp) {
				accCB_val = itmp;
				ret = true;
			}
		}
		if (accCb_sent) {
			if (accCB == itmp) accCb_sent = false;
		}
		if (!accCb_sent) {
			if (accCB != itmp) accCB = itmp;
		}
		if (ret) {
			return new MTParameter(Integer.valueOf(accCB_val), 1, true, 1);
		}
		return null;	
	} // end getBGain
	
	/**
	 * Updates the R gain from the read value itmp. Returns an MTParameter
	 * with the new value if it changed, null otherwise.
	 **/
	public MTParameter getRGain(int itmp) {
		boolean ret = false;
		if (accCR == 100000) {
			accCR = itmp;
			accCR_val = itmp;
			ret = true;
		} else {
			if (accCR_val != itmp) {
				accCR_val = itmp;
				ret = true;
			}
		}
		if (accCr_sent) {
			if (accCR == itmp) accCr_sent = false;
		}
		if (!accCr_sent) {
			if (accCR != itmp) accCR = itmp;
		}
		if (ret) {
			return new MTParameter(Integer.valueOf(accCR_val), 1, true, 1);
		}
		return null;
	} // end getRGain

	/**
	 * Set the value of gain g to val.
	 * if type is DEC it decrements the G gain, if it's INC it increments the G gain. 
	 * if the type is SET and the value isn't in the range of this parameter 
	 * it is ignored. Value shall be ranged between 0 and max - min. It
	 * sets the gain g sent flag to true.
	 **/
	public void setGGain(String type, Object val) {
		// Unlike setBGain and setRGain, the flag is set and the gains are sent even when
		// calculateGGain rejects the value.
		calculateGGain(type, val);
		accCg_sent = true;
		if (batchSending) {
			sendGains(accCG, accCb_sent ? accCB : accCB_val, accCr_sent ? accCR : accCR_val);
		} else {
			sendGains(accCG, accCB_val, accCR_val);
		}
	} // end setGGain
	
	private void calculateGGain(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), 
				accCG, 0, maxMinDiff, maxstepGBR);
		// INVALID leaves accCG unchanged.
		if (v == Integer.MAX_VALUE) return;
		accCG = v;
	} // end calculateGGain
	
	/**
	 * Set the value of gain b to val.
	 *  if type is DEC it decrements the B gain, if it's INC it increments the B gain. 
	 *  if the type is SET and the value isn't in the range of this parameter this 
	 *  request is ignored.
	 *  Value shall be ranged between 0 and max - min. It sets the gain b sent 
	 *  flag to true.
	 **/
	public void setBGain(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), 
				accCB, 0, maxMinDiff, maxstepGBR);
		if (v == Integer.MAX_VALUE) return;
		
		accCB = v;
		accCb_sent = true;
		if (batchSending) {
			sendGains(accCg_sent ? accCG : accCG_val, accCB, accCr_sent ? accCR : accCR_val);
		} else {
			sendGains(accCG_val, accCB, accCR_val);
		}
	} // end setBGain

	/**
	 * Set the value of gain r to val.
	 *  if type is DEC it decrements the R gain, if it's INC it increments the R gain. 
	 *  if the type is SET and the value isn't in the range of this parameter this request 
	 *  is ignored.
	 *  Value shall be ranged between 0 and max - min. It sets the gain r sent flag 
	 *  to true.
	 **/
	public void setRGain(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), 
				accCR, 0, maxMinDiff, maxstepGBR);
		if (v == Integer.MAX_VALUE) return;

		accCR = v;
		accCr_sent = true;
		if (batchSending) {
			sendGains(accCg_sent ? accCG : accCG_val, accCb_sent ? accCB : accCB_val, accCR);
		} else {
			sendGains(accCG_val, accCB_val, accCR);
		}
	} // end setRGain
	
	/**
	 * Set the value of sat to val. B and R gains are moved together: INC and 
	 * DEC shift both by at most the max step, stopping when one of them reaches 
	 * a limit; SET shifts both by the difference between val and the current 
	 * sat value. Sets the gain b and r sent flags and sends the gains.
	 **/
	public void setSat(String type, Object val) {
		calculateSat(type, val);
		accCb_sent = true;
		accCr_sent = true;
		sendGains(accCG, accCB, accCR);
	} // end setSat
	
	private void calculateSat(String type, Object val) {
		if (type.equalsIgnoreCase("INC")) {
			// INC stops only when both gains are at the top, and DEC only when both are at 0.
			if (accCB == maxMinDiff && accCR == maxMinDiff) return;
		} else if (type.equalsIgnoreCase("DEC")) {
			if (accCB == 0 && accCR == 0) return;
		}

		int tmp = ((Integer) val).intValue();
		calclateCbCrFromSat(type, tmp);
	} // end calculateSat

	private void calclateCbCrFromSat(String type, int tmp) {
		if (type.equalsIgnoreCase("inc")) {
			// prepare for recalculating gains c and r and respective difference
			tmp = (tmp > maxstepGBR) ? maxstepGBR : tmp;
			
			// A step that would push a gain past the top shifts both by the room left, keeping Cb
			// - Cr. For example, with maxMinDiff 1000, Cb 950, Cr 900 and step 100, Cb goes to
			// 1000 and Cr to 950.
			if (((accCB + tmp) > maxMinDiff) && ((accCR + tmp) > maxMinDiff)) {
				if (accCB < accCR) {
					accCB += (maxMinDiff - accCR);
					accCR = maxMinDiff;
				} else {
					accCR += (maxMinDiff - accCB);
					accCB = maxMinDiff;
				}
			} else if ((accCB + tmp) > maxMinDiff) {
				accCR += (maxMinDiff - accCB);
				accCB = maxMinDiff;
			} else if ((accCR + tmp) > maxMinDiff) {
				accCB += (maxMinDiff - accCR);
				accCR = maxMinDiff;
			} else {
				accCB += tmp;
				accCR += tmp;
			}

			int diff1 = Math.abs((accCB - accCR) >> 1);
			int diff2 = (accCB + accCR) / 2;
			int diff = diff2 - diff1;
			satVal = diff;
		} else if (type.equalsIgnoreCase("dec")) {
			// prepare for recalculating gains c and r and respective difference
			tmp = (tmp > maxstepGBR) ? maxstepGBR : tmp;

			// Mirror of INC. For example, Cb 30, Cr 80 and step 50 give Cb 0 and Cr 50.
			if (((accCB - tmp) < 0) && ((accCR - tmp) < 0)) {
				if (accCB > accCR) {
					accCB -= accCR;
					accCR = 0;
				} else {
					accCR -= accCB;
					accCB = 0;
				}
			} else if ((accCB - tmp) < 0) {
				accCR -= accCB;
				accCB = 0;
			} else if ((accCR - tmp) < 0) {
				accCB -= accCR;
				accCR = 0;
			} else {
				accCB -= tmp;
				accCR -= tmp;
			}

			int diff1 = Math.abs((accCB - accCR) >> 1);
			int diff2 = (accCB + accCR) / 2;
			int diff = diff2 - diff1;
			satVal = diff;
		} else {
			// Both gains shift by the same amount. For example, satVal 200 and val 250 add 50 to
			// each.
			int diff = tmp - satVal;
			satVal = tmp;

			accCB += diff;
			accCR += diff;
		}		
	} // end calclateCbCrFromSat
	
	/**
	 * Set the value of all to val. SET shifts the G gain and sat by the 
	 * difference between val and the current all value. INC and DEC move 
	 * all by at most the max step, within 0 and all max - all min, and 
	 * shift the G gain and sat by the resulting amount. The gains are then 
	 * sent to the listener, if any.
	 **/		
	public void setAll(String type, Object val) {
		int tmp = ((Integer) val).intValue();
		int diff = 0;
		int newAllVal = 0;
		
		if (type.equalsIgnoreCase("SET")) {
			// calculateGGain rejects an out-of-range G, leaving it unchanged. calculateSat with
			// SET always shifts Cb and Cr.
			diff = tmp - allVal;
			allVal += diff;
			allSent = true;
			calculateGGain(type, Integer.valueOf(accCG + diff));
			calculateSat(type, Integer.valueOf(satVal + diff));
			accCg_sent = true;
			accCb_sent = true;
			accCr_sent = true;
			sendGains(accCG, accCB, accCR);
			return;
		} else if (type.equalsIgnoreCase("INC")) {
			tmp = (tmp > maxstepGBR) ? maxstepGBR : tmp;
			// all stays within 0..allMax - allMin, and at a bound nothing is sent.
			if (allVal == allMax - allMin) return;
			newAllVal = (allVal + tmp > allMax - allMin) ? allMax
					- allMin : allVal + tmp;
			diff = newAllVal - allVal;
		} else if (type.equalsIgnoreCase("DEC")) {
			tmp = (tmp > maxstepGBR) ? maxstepGBR : tmp;
			if (allVal == 0) return;
			newAllVal = (allVal - tmp < 0) ? 0 : allVal - tmp;
			// diff is positive both ways. The INC/DEC type passed on gives the direction.
			diff = allVal - newAllVal;
		} else {
			return;
		}
		allVal = newAllVal;

		allSent = true;
		// The same step is applied to G and to sat, so all three gains move together.
		calculateGGain(type, Integer.valueOf(diff));
		calculateSat(type, Integer.valueOf(diff));
		accCg_sent = true;
		accCb_sent = true;
		accCr_sent = true;
		sendGains(accCG, accCB, accCR);
	} // end setAll
	
	private void sendGains(int g, int b, int r) {
		// Without a listener, changes are kept only locally.
		if (listener != null)listener.setGBRValues(g, b, r);
	}
	
	/**
	 * @param b the batchSending to set
	 */
	public void setBatchSending(boolean b) {
		this.batchSending = b;
	}
} // end class RGBGenericProcampClass
