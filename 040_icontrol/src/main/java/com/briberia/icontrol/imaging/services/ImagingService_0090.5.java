package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.ParameterException;
import java.util.HashMap;

public class ImagingService_0090 extends MTGenImagingService implements DAP712i_0090Interface {
	private HashMap[] params = new HashMap[4];
	private int v_osr = -1;
	private boolean lockOn12 = false;

	private int mute1 = -1;
	private int mute2 = -1;
	private int mute3 = -1;
	private int mute4 = -1;
	private boolean mute12 = false;
	private boolean mute34 = false;
	private boolean muteMonitoring = false;
	private int slLvl1L = 100000;
	private int slLvl1R = 100000;
	private int slLvl2L = 100000;
	private int slLvl2R = 100000;

	private int diff1 = 0;
	private int diff2 = 0;
	private int diff3 = 0;

	private boolean slLvl1L_Sent;
	private boolean slLvl1R_Sent;
	private boolean slLvl2L_Sent;
	private boolean slLvl2R_Sent;

	private int slLvlOut1R = 100000;
	private int slLvlOut1L = 100000;
	private int slLvlOut2R = 100000;
	private int slLvlOut2L = 100000;

	private int diff1O = 0;
	private int diff2O = 0;
	private int diff3O = 0;

	private boolean slLvlOut1L_Sent;
	private boolean slLvlOut1R_Sent;
	private boolean slLvlOut2L_Sent;
	private boolean slLvlOut2R_Sent;

	private int muteMonit1 = -1;
	private int muteMonit2 = -1;
	private int max1 = 9999;
	private int sdramSize = -1;

	private int noLockInput1 = -1;
	private int noLockInput2 = -1;
	private int slDly1_val = 100000;
	private boolean slDly1_sent = false;
	private int tenP1 = 500;
	private int maxdelay1 = 9999;

	/**
	 * generic integer setter
	 */
	private void setGenInt(String type, Object val, Object item) {
		int tmp = (Integer) val;
		pItem pi = (pItem) item;
		// Any type other than SET sends 1 whatever val holds.
		if (type.compareTo("SET") == 0) {
			tmp = (Integer) val;
		} else {
			tmp = 1;
		}
		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb,
				pi.wb);

	}

	/**
	 * do nothing for display only parms
	 */
	private void setNull(String type, Object val, Object item) {
	}

	/**
	 * general DAP712i parm get
	 * 
	 * @param item
	 *            The pItem item for desired parameter
	 */
	private Object getGenInt(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));

			// Returns null when the read fails.
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	}
	/**
	 * pass parm received (messages coming from the unit that dont need any
	 * gui response)
	 */
	private Object getNull(Object item) {
		return null;
	}

	/**
	 * get emphasis for input AES 1
	 */
	private Object getEMPH1(Object item) {
		int ret = -1;
		pItem pi = (pItem) item;
		try {
			// get emph status
			if (noLockInput1 == 1)// lock is lost
			{
				ret = 4; // no signal
			} else {
				ret = (int) doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			}
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return new MTParameter(new Integer(ret), 1, true, 2);
	}

	/**
	 * get emphasis for input AES 2
	 */
	private Object getEMPH2(Object item) {
		int ret = -1;
		pItem pi = (pItem) item;
		try {
			// get emph status
			if (noLockInput2 == 1)// lock is lost
			{
				ret = 4; // no signal
			} else {
				ret = (int) doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			}
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return new MTParameter(new Integer(ret), 1, true, 2);
	}

	/**
	 * get WORD LENGTH for input AES 1
	 */

	private Object getWL1(Object item) {
		int ret = -1;
		pItem pi = (pItem) item;
		try {
			// When lock is lost, 6 is reported as no signal. If the read fails, -1 is returned.
			if (noLockInput1 == 1)// lock is lost
			{
				ret = 6; // no signal
			} else {
				ret = (int) doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			}
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return new MTParameter(new Integer(ret), 1, true, 2);
	}

	/**
	 * get WORD LENGTH for input AES 2
	 */
	private Object getWL2(Object item) {
		int ret = -1;
		pItem pi = (pItem) item;
		try {
			if (noLockInput2 == 1)// lock is lost
			{
				ret = 6; // no signal
			} else {
				ret = (int) doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			}
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return new MTParameter(new Integer(ret), 1, true, 2);
	}

	/**
	 * low level function, called on a unit change message for mute sources, to
	 * update the mute pair status.
	 * 
	 */
	private void processMuteUpdate() {
		// Mute 1-2
		if (((mute1 == 1) && (mute2 == 1) && !mute12 // from false to true
				|| ((mute1 == 0) && (mute2 == 0) && mute12))// from true to
															// false
		) 
		{
			mute12 = !mute12;
			ServiceStateTable.put("aMuteOut1", getMute12(null));
		}

		if ((mute1 != mute2) && mute12) // from true to false
		{
			mute12 = !mute12;
			ServiceStateTable.put("aMuteOut1", getMute12(null));
		}

		// Mute 3-4
		if (((mute3 == 1) && (mute4 == 1) && !mute34 // from false to true
				|| ((mute3 == 0) && (mute4 == 0) && mute34))// from true to
															// false
		) {
			mute34 = !mute34;
			ServiceStateTable.put("aMuteOut2", getMute34(null));
		}

		if ((mute3 != mute4) && mute34) // from true to false
		{
			mute34 = !mute34;
			ServiceStateTable.put("aMuteOut2", getMute34(null));
		}
	}

	/**
	 * low level function, called by a unit change message for monitoring mutes,
	 * to update the status
	 */
	private void processMuteMonitoringUpdate() {

		// Same rule as processMuteUpdate, for the two monitoring mutes.
		if (((muteMonit1 == 1) && (muteMonit2 == 1) && !muteMonitoring // from
																		// false
																		// to
																		// true
		|| ((muteMonit1 == 0) && (muteMonit2 == 0) && muteMonitoring))// from
																		// true
																		// to
																		// false
		) {
			muteMonitoring = !muteMonitoring;
			ServiceStateTable.put("aMonitMuteOut", getMuteMonitoring(null));
		}

		if ((muteMonit1 != muteMonit2) && muteMonitoring) // from true to false
		{
			muteMonitoring = !muteMonitoring;
			ServiceStateTable.put("aMonitMuteOut", getMuteMonitoring(null));
		}
	}
	/**
	 * gets and returns AES input 1 sample rate string
	 */
	private Object getAes1isr(Object item) {
		MTParameter ret = null;

		pItem pi = (pItem) item;
		try {
			if (noLockInput1 == 1)// lock is lost
			{
				return new MTParameter("No Signal", 4, true, 2);
			}
			double x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// The raw value is in tenths of kHz. String.valueOf(double) always contains a '.', so
			// the text is cut to one decimal. For example 441 gives "44.1 kHz" and 480 gives "48.0
			// kHz". The method returns null if the read fails.
			x = x / 10;
			String s = String.valueOf(x);
			if (s.indexOf('.') == -1) {
				s = s + " kHz";
			} else {
				// keep one decimal
				s = s.substring(0, s.indexOf('.') + 2);
				s = s + " kHz";
			}

			ret = new MTParameter(s, 4, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * gets and returns AES input 2 sample rate string
	 */
	private Object getAes2isr(Object item) {
		MTParameter ret = null;

		pItem pi = (pItem) item;
		try {
			if (noLockInput2 == 1)// lock is lost
			{
				return new MTParameter("No Signal", 4, true,
						2);
			}

			double x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			x = x / 10;
			String s = String.valueOf(x);
			if (s.indexOf('.') == -1) {
				s = s + " kHz";
			} else {
				// keep one decimal
				s = s.substring(0, s.indexOf('.') + 2);
				s = s + " kHz";
			}

			ret = new MTParameter(s, 4, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * returns Delay 1 slider range info
	 * 
	 * @param item
	 *            The pItem item for desired parameter
	 */
	private Object getDly1Info(Object item) {
		
		MTParameter ret = null;

		if ((v_osr != 4) && (v_osr != 5)) {
			// Any v_osr other than 0..5, including the initial -1, leaves max1 unchanged.
			if (v_osr == 0) {
				max1 = (sdramSize == 1) ? 9999 : 4095;
			} else if (v_osr == 1) {
				max1 = (sdramSize == 1) ? 9999 : 2972;
			} else if (v_osr == 2) {
				max1 = (sdramSize == 1) ? 9999 : 2730;
			} else if (v_osr == 3) {
				max1 = (sdramSize == 1) ? 5461 : 1365;
			}
		} else {
			// limit depends on the sample rate read from the unit
			int sr = (int) DataParser.getValueFromBitStream(pageBuf[0], 36, 10);

			max1 = (sdramSize == 1) ? 5242560 / sr
					: 1310400 / sr;
			if (max1 >= 9999) {
				max1 = 9999;
			}
		}
		// Re-reads the delay after max1 changes, so the published value is clamped to the new
		// range.
		ServiceStateTable.put("aDelayLevelAES1", getDly1(params[1]
				.get("aDelayLevelAES1")));
		MTSliderInfo range = new MTSliderInfo("Delay 1", 0,
				(double) max1, 1, 10, 0, "msec");

		ret = new MTParameter(range, 21, true, 1);

		return ret;
	}

	/**
	 * returns Delay 1 slider value
	 */
	private Object getDly1(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int stat = (int) doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (stat > max1) {
				stat = max1;
			}

			// 100000 marks a level or delay not read yet, so the first read from the unit seeds
			// the local value.
			if (slDly1_val == 100000) {
				slDly1_val = stat;
			}

			// After our own send, unit reads are ignored until the unit reports the value we sent.
			// Then the flag clears and later unit changes are adopted again. This stops a stale
			// read from undoing a run of inc/dec steps.
			if (slDly1_sent && (slDly1_val == stat)) {
				slDly1_sent = false;
			}
			if (!slDly1_sent && (slDly1_val != stat)) {
				slDly1_val = stat; // only if not sending your own
				// updates
			}

			ret = new MTParameter(new Integer(stat), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * sets Delay1value from slider, and sends data.
	 */
	private void setDly1(String type, Object val, Object item) {
		int tmp = 1;
		pItem pi = (pItem) item;
		if (type.compareTo("SET") == 0) {
			slDly1_val = (Integer) val;
		} else {
			tmp = (Integer) val;
			// An inc/dec count other than 1 is scaled by 25 and capped at tenP1. For example 4
			// gives 100, and 30 gives 750, capped to 500.
			if (tmp != 1) {
				tmp = (tmp * 25);
			}

			if (tmp > tenP1) {
				tmp = tenP1;
			} // cap the step size

			if (type.equalsIgnoreCase("inc")) {
				slDly1_val = slDly1_val + tmp;
			} else if (type.equalsIgnoreCase("dec")) {
				slDly1_val = slDly1_val - tmp;
			} else {
				// Any type other than SET, inc or dec returns without sending.
				return;
			}

			if (slDly1_val < 0) {
				slDly1_val = 0;
			}

			// Stepped values are kept within 0..maxdelay1. A SET value is sent as given.
			if (slDly1_val > maxdelay1) {
				slDly1_val = (int) maxdelay1;
			}
		}

		slDly1_sent = true;
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, slDly1_val, pi.lsb,
				pi.msb, pi.wb);
	}

	/**** Level Functions ******************/

	/**
	 * groups levels 1-L=2-L
	 */
	private void setInput1234(int source) {

		// A change on pair 1-2 is applied there first, then 2-L is derived from 1-L via diff2.
		// setInput34(3) runs last so that 2-R follows the new 2-L. The 3-4 branch mirrors this
		// order.
		if ((source == 1) || (source == 2)) {
			setInput12(source); // update levels fo 1 and 2
			slLvl2L = slLvl1L - diff2;

			if (slLvl2L > 216) {
				slLvl2L = 216;
			}
			if (slLvl2L < 0)
			{
				slLvl2L = 0;
			}

			diff2 = slLvl1L - slLvl2L;
			setInput34(3);// update 34 levels as the final in the chain
		}

		else if ((source == 3) || (source == 4)) {
			setInput34(source); // update 34 levels first

			slLvl1L = slLvl2L + diff2;

			if (slLvl1L > 216) {
				slLvl1L = 216;
			}
			if (slLvl1L < 0)
			{
				slLvl1L = 0;
			}
			diff2 = slLvl1L - slLvl2L;
			setInput12(1);// update levels fo 1 and 2 (as final in the chain)
		}

	}

	private void setInput12(int source) {
		switch (source) {
		case 1:
			// With the channels locked, right follows left at the stored offset diff1. If clamping
			// moves it, diff1 is recomputed below, so the offset shrinks. For example diff1=10 and
			// L=5 give R=0 and diff1=5.
			slLvl1R = slLvl1L - diff1;
			if (slLvl1R > 216) {
				slLvl1R = 216;
			}
			if (slLvl1R < 0)
			{
				slLvl1R = 0;
			}
			break;
		case 2:
			slLvl1L = slLvl1R + diff1 ;
			if (slLvl1L > 216) {
				slLvl1L = 216;
			}
			if (slLvl1L < 0)
			{
				slLvl1L = 0;
			}
			break;
		}

		diff1 = slLvl1L - slLvl1R;

		slLvl1L_Sent = true;
		slLvl1R_Sent = true;
		// Left goes in the low byte and right in the high byte. For example L=200, R=190 gives 200
		// | (190 << 8) = 48840. Levels are clamped to 0..216, so each fits in 8 bits.
		doSet("LEVELS12", "SET", 1, 0, 65535,
				(slLvl1L | (slLvl1R << 8)), 0x30, 0x3F,
				new int[] { 18 });
	}

	private void setInput34(int source) {

		switch (source) {
		case 3:
			slLvl2R = slLvl2L - diff3;
			if (slLvl2R > 216) {
				slLvl2R = 216;
			}
			if (slLvl2R < 0)
			{
				slLvl2R = 0;
			}

			break;
		case 4:
			slLvl2L = slLvl2R + diff3;
			if (slLvl2L > 216) {
				slLvl2L = 216;
			}
			if (slLvl2L < 0)
			{
				slLvl2L = 0;
			}

			break;
		}

		diff3 = slLvl2L - slLvl2R;
		slLvl2L_Sent = true;
		slLvl2R_Sent = true;

		doSet("LEVELS34", "SET", 2, 0, 65535,
				(slLvl2L | (slLvl2R << 8)), 0x30, 0x3F,
				new int[] { 18 });
	}

	/**
	 * groups output levels 1-L=2-L
	 */
	private void setOutput1234(int source) {

		// Same chaining as setInput1234, using the output levels and the diff*O offsets.
		if ((source == 1) || (source == 2)) {
			setOutput12(source); // update levels fo 1 and 2
			slLvlOut2L = slLvlOut1L - diff2O;

			if (slLvlOut2L > 216) {
				slLvlOut2L = 216;
			}
			if (slLvlOut2L < 0)
			{
				slLvlOut2L = 0;
			}

			diff2O = slLvlOut1L - slLvlOut2L;
			setOutput34(3);// update 34 levels as the final in the chain
		}

		else if ((source == 3) || (source == 4)) {
			setOutput34(source); // update 34 levels first

			slLvlOut1L = slLvlOut2L + diff2O;

			if (slLvlOut1L > 216) {
				slLvlOut1L = 216;
			}
			if (slLvlOut1L < 0)
			{
				slLvlOut1L = 0;
			}
			diff2O = slLvlOut1L - slLvlOut2L;
			setOutput12(1);// update levels fo 1 and 2 (as final in the chain)
		}

	}

	private void setOutput12(int source) {
		switch (source) {
		case 1:
			slLvlOut1R = slLvlOut1L - diff1O;
			if (slLvlOut1R > 216) {
				slLvlOut1R = 216;
			}
			if (slLvlOut1R < 0)
			{
				slLvlOut1R = 0;
			}
			break;
		case 2:
			slLvlOut1L = slLvlOut1R + diff1O;
			if (slLvlOut1L > 216) {
				slLvlOut1L = 216;
			}
			if (slLvlOut1L < 0)
			{
				slLvlOut1L = 0;
			}
			break;
		}

		diff1O = slLvlOut1L - slLvlOut1R;

		slLvlOut1L_Sent = true;
		slLvlOut1R_Sent = true;
		doSet("LEVELS12Out", "SET", 1, 0, 65535,
				(slLvlOut1L | (slLvlOut1R << 8)), 0x40, 0x4F,
				new int[] { 18 });
	}

	private void setOutput34(int source) {

		switch (source) {
		case 3:
			slLvlOut2R = slLvlOut2L - diff3O;
			if (slLvlOut2R > 216) {
				slLvlOut2R = 216;
			}
			if (slLvlOut2R < 0)
			{
				slLvlOut2R = 0;
			}

			break;
		case 4:
			slLvlOut2L = slLvlOut2R + diff3O;
			if (slLvlOut2L > 216) {
				slLvlOut2L = 216;
			}
			if (slLvlOut2L < 0)
			{
				slLvlOut2L = 0;
			}

			break;
		}

		diff3O = slLvlOut2L - slLvlOut2R;
		slLvlOut2L_Sent = true;
		slLvlOut2R_Sent = true;

		doSet("LEVELS34Out", "SET", 2, 0, 65535,
				(slLvlOut2L | (slLvlOut2R << 8)), 0x40, 0x4F,
				new int[] { 18 });
	}

	/**
	 * ************** LEVEL IN Functions
	 */
	/**
	 * Get Input 1 range info
	 */
	private Object getLvlin1lInfo(Object item) {
		MTParameter ret = null;
		MTSliderInfo range = new MTSliderInfo("Input 1 Level Left",
				-96, 12, 0.5, 5, 0, "dB");
		ret = new MTParameter(range, 21, true, 1);
		return ret;
	}

	/**
	 * Get Input 1 value
	 */
	private Object getLvlin1l(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int stat = (int) doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (slLvl1L == 100000) {
				slLvl1L = stat;
			}

			if (slLvl1L_Sent && (slLvl1L == stat)) {
				slLvl1L_Sent = false;
			}
			if (!slLvl1L_Sent && (slLvl1L != stat)) {
				slLvl1L = stat;
				// When the unit changes 1-L while locked, the offsets are recomputed so later
				// linked moves keep the new spacing.
				if (lockOn12 == true) {
					diff1 = slLvl1L - slLvl1R;
					diff2 = slLvl1L - slLvl2L;
				}
			}

			ret = new MTParameter(new Integer(stat), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Set Input 1 value
	 */
	private void setLvlin1l(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 0;
		tmp = (Integer) val;

		if (type.compareTo("SET") == 0) {
			slLvl1L = tmp;
		} else {
			// Each inc/dec step is at most 12. Any type other than "dec" counts as an increment.
			if (tmp > 12)
				tmp = 12;

			if (type.equalsIgnoreCase("dec")) {
				slLvl1L = slLvl1L - tmp;
			} else {
				slLvl1L = slLvl1L + tmp;
			}

			if (slLvl1L > 216) {
				slLvl1L = 216;
			}
			if (slLvl1L < 0) {
				slLvl1L = 0;
			}
		}

		// When locked, both channels go out in one combined LEVELS12 write instead of the single
		// parameter.
		if (lockOn12) // lock channels
		{
			setInput12(1);
		} else {
			slLvl1L_Sent = true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvl1L, pi.lsb,
					pi.msb, pi.wb);
		}
	}

	/**
	 * Get Input 1 Range info
	 */
	private Object getLvlin1rInfo(Object item) {
		MTParameter ret = null;
		MTSliderInfo range = new MTSliderInfo("Input 1 Level Right", -96, 12,
				.5, 5, 0, "dB");
		ret = new MTParameter(range, 21, true, 1);
		return ret;
	}

	/**
	 * Get Input 1 value
	 */
	private Object getLvlin1r(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int stat = (int) doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (slLvl1R == 100000) {
				slLvl1R = stat;
			}

			if (slLvl1R_Sent && (slLvl1R == stat)) {
				slLvl1R_Sent = false;
			}
			if (!slLvl1R_Sent && (slLvl1R != stat)) {
				slLvl1R = stat;

				if (lockOn12 == true) {
					diff1 = slLvl1L - slLvl1R;
				}
			}

			ret = new MTParameter(new Integer(stat), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Set Input 1 Value
	 */
	private void setLvlin1r(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 0;
		tmp = (Integer) val;

		if (type.compareTo("SET") == 0) {
			slLvl1R = tmp;
		} else {
			if (tmp > 12)
				tmp = 12;

			if (type.equalsIgnoreCase("dec")) {
				slLvl1R = slLvl1R - tmp;
			} else {
				slLvl1R = slLvl1R + tmp;
			}

			if (slLvl1R > 216) {
				slLvl1R = 216;
			}
			if (slLvl1R < 0) {
				slLvl1R = 0;
			}
		}

		if (lockOn12) // lock channels
		{
			setInput12(2);
		} else {
			slLvl1R_Sent = true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvl1R, pi.lsb,
					pi.msb, pi.wb);
		}
	}

	/**
	 * Get Output 1 Range Info
	 */
	private Object getLvlout1lInfo(Object item) {
		MTParameter ret = null;
		MTSliderInfo range = new MTSliderInfo("Output 1 Level Left", -96, 12,
				.5, 5, 0, "dB");
		ret = new MTParameter(range, 21, true, 1);
		return ret;
	}

}
