package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterException;

/**
 * Keeps lock and mute flags and level copies for the input, output and monitoring pairs. It
 * reports each change to proxy listeners and sends mute and monitoring levels through doSet.
 */
public class ImagingService_0090 extends MTGenImagingService implements 
		DAP712i_0090Interface {

	private boolean lockOn12 = false;
	private boolean lockOn34 = false;
	private boolean lockOnOut12 = false;
	private boolean lockOnOut34 = false;
	private boolean mute12 = false;
	private boolean mute34 = false;
	private boolean mute1234 = false;
	private boolean lockMonitoring = false;
    private boolean muteMonitoring = false;
	
    private int slLvl1L = 100000;
    private int slLvl1R = 100000;
    private int slLvl2L = 100000;
    private int slLvl2R = 100000;
	private int diff1 = 0;
	private int diff3 = 0;

    private int slLvlOut1R = 100000;
    private int slLvlOut1L = 100000;
    private int slLvlOut2R = 100000;
    private int slLvlOut2L = 100000;
    private int diff1O = 0;
    private int diff3O = 0;

    /**
     * Both monitoring levels start above 216, so the first inc or dec clamps them to 216.
     */
    private int slLvlMonitoring1 = 100000;
    private int slLvlMonitoring2 = 100000;
    private int diffMonit = 0;
    
    private boolean monitor1_Sent ;
    private boolean monitor2_Sent ;
    
    
	/**
	 * SET stores the value unchanged. Only inc and dec are limited, to steps of at most 12, with
	 * the result clamped to 0..216.
	 */
	private void setLvlr(String type, Object val, Object item) {
		pItem pi = (pItem)item;
		int tmp = ((Integer)val).intValue();
		
		if (type.compareTo("SET") == 0) slLvlMonitoring2 = tmp;
		else {
			// a single step never exceeds 12
			if (tmp > 12) tmp = 12;
			if (type.equalsIgnoreCase("dec")) slLvlMonitoring2 -= tmp;
			else slLvlMonitoring2 += tmp;
			if (slLvlMonitoring2 > 216) slLvlMonitoring2 = 216;
			if (slLvlMonitoring2 < 0) slLvlMonitoring2 = 0;
		}

		// While locked, level 1 is moved as well and both go out in one packed write. Otherwise
		// only level 2 is sent.
		if (lockMonitoring == true) setMonitoring12(2);
		else {
			monitor2_Sent = true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvlMonitoring2, pi.lsb, pi.msb, pi.wb);
		}
	}
	
	/**
	 * When locked, the level that was not changed follows the changed one at the stored offset,
	 * clamped to 0..216. diffMonit is recomputed after clamping, so hitting a limit shrinks the
	 * offset. Example: level 1 at 210 with offset 20, and level 2 set to 200, gives level 1 = 220,
	 * clamped to 216, and the offset becomes 16.
	 */
	private void setMonitoring12(int source) {
		// source tells which monitoring level was changed; the other one follows it
		switch (source) {
			case 1:
				slLvlMonitoring2 = slLvlMonitoring1 - diffMonit;
				if (slLvlMonitoring2 > 216) slLvlMonitoring2 = 216;
				if (slLvlMonitoring2 < 0) slLvlMonitoring2 = 0;
				break;
			case 2:
				slLvlMonitoring1 = slLvlMonitoring2 + diffMonit;
				if (slLvlMonitoring1 > 216) slLvlMonitoring1 = 216;
				if (slLvlMonitoring1 < 0) slLvlMonitoring1 = 0;
				break;
			default:
				break;
		}
		diffMonit = slLvlMonitoring1 - slLvlMonitoring2;
		monitor1_Sent = true;
		monitor2_Sent = true;
		// both levels go in one value: level 1 in the low byte, level 2 in the high byte
		doSet("LEVELSMonit", "SET", 3, 0, 65535, slLvlMonitoring1 | (slLvlMonitoring2 << 8), 30, 45, new int[] {23});
	}
	
	private Object getLock12 (Object item) {
		MTParameter ret = null;
		Integer tmp;
		
		if (lockOn12 == false) tmp = new Integer(0x00);
		else tmp = new Integer(0x01);
		
		ret = new MTParameter(tmp, 1, true, 2);
		return (ret);
	}

	/**
	 * State changes only when the request differs from the current flag. Any type other than SET
	 * or inc counts as a request to turn the lock off. SET with a value other than 0 or 1 changes
	 * nothing.
	 */
	private void setLock12(String type, Object val, Object item) {
		boolean updateClient = false;
		
		if (type.equalsIgnoreCase ("SET")) {
			int tmp = ((Integer)val).intValue();
			if ((tmp == 1) && (lockOn12 == false)) updateClient = true;
			else if  ((tmp == 0) && (lockOn12 == true)) updateClient = true;
		} 
		else if (type.equalsIgnoreCase("inc")) {
			if (lockOn12 == false) updateClient = true;
		} 
		else { 
				if (lockOn12 == true) updateClient = true;
		} 

		if (updateClient == true) {
			lockOn12 = (lockOn12 == true) ? false : true;;

			// The table is cleared first so listeners see only the parameter that changed.
			ServiceStateTable.clear();
//		 now indicate the parameter which has changed.

			ServiceStateTable.put("aLockIn1", getLock12(null));
			this.notifyProxyListeners();
		}
		// The offset is taken again on every call while locked, not only when the lock turns on.
		if (lockOn12 == true) diff1 = slLvl1L - slLvl1R;
	}
	
	private Object getLock34 (Object item) {
		MTParameter ret = null;
		Integer tmp;
		
		if (lockOn34 == false) tmp = new Integer(0x00);
		else tmp = new Integer(0x01);
		
		ret = new MTParameter(tmp, 1, true, 2);
		return (ret);
	}

	private void setLock34(String type, Object val, Object item) {
		boolean updateClient = false;
		
		if (type.equalsIgnoreCase ("SET")) {
			int tmp = ((Integer)val).intValue();
			if ((tmp == 1) && (lockOn34 == false)) updateClient = true;
			else if  ((tmp == 0) && (lockOn34 == true)) updateClient = true;
		} 
		else if (type.equalsIgnoreCase("inc")) {
			if (lockOn34 == false) updateClient = true;
		} 
		else { 
				if (lockOn34 == true) updateClient = true;
		} 

		if (updateClient == true) {
			lockOn34 = (lockOn34 == true) ? false : true;;

			ServiceStateTable.clear();
//		 now indicate the parameter which has changed.

			ServiceStateTable.put("aLockIn2", getLock34(null));
			this.notifyProxyListeners();
		}
		if (lockOn34 == true) diff3 = slLvl2L - slLvl2R;
	}
	
	
	/**
	 * Reading either half also recomputes the combined mute and puts it in the state table. The
	 * combined flag is therefore reported whenever one side is reported.
	 */
	private Object getMute12(Object item) {
		MTParameter ret = null;
		Integer tmp;
		if (mute12 == false) tmp = new Integer(0x00);
		else tmp = new Integer(0x01);
		mute1234 = mute12 && mute34;
		ServiceStateTable.put("aMuteOutAll", getMute1234(null));
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
	
	private Object getMute34(Object item) {
		MTParameter ret = null;
		Integer tmp;
		if (mute34 == false) tmp = new Integer(0x00);
		else tmp = new Integer(0x01);
		mute1234 = mute12 && mute34;
		ServiceStateTable.put("aMuteOutAll", getMute1234(null));
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
	
	private Object getMute1234(Object item) {
		MTParameter ret = null;
		Integer tmp;
		if (mute1234 == false) tmp = new Integer(0x00);
		else tmp = new Integer(0x01);
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
	
	private void setMute12(String type, Object val, Object item) {
		boolean updateClient = false;
		
		if (type.equalsIgnoreCase ("SET")) {
			int tmp = ((Integer)val).intValue();
			if ((tmp == 1) && (mute12 == false)) updateClient = true;
			else if  ((tmp == 0) && (mute12 == true)) updateClient = true;
		} 
		else if (type.equalsIgnoreCase("inc")) {
			if (mute12 == false) updateClient = true;
		} 
		else { 
				if (mute12 == true) updateClient = true;
		} 

		if (updateClient == true) {
			mute12 = (mute12 == true) ? false : true;;

			ServiceStateTable.clear();
//		 now indicate the parameter which has changed.

			ServiceStateTable.put("aMuteOut1", getMute12(null));
			this.notifyProxyListeners();
			// Muted sends 3 and unmuted sends 0, so both bits of the field move together.
			doSet("MUTE12", "SET", 1, 0, 3, (mute12 == true)?3:0, 36, 37, new int[] {18});
	
		}
	}
	
	private void setMute34(String type, Object val, Object item) {
		boolean updateClient = false;
		
		if (type.equalsIgnoreCase ("SET")) {
			int tmp = ((Integer)val).intValue();
			if ((tmp == 1) && (mute34 == false)) updateClient = true;
			else if  ((tmp == 0) && (mute34 == true)) updateClient = true;
		} 
		else if (type.equalsIgnoreCase("inc")) {
			if (mute34 == false) updateClient = true;
		} 
		else { 
				if (mute34 == true) updateClient = true;
		} 

		if (updateClient == true) {
			mute34 = (mute34 == true) ? false : true;;

			ServiceStateTable.clear();
//		 now indicate the parameter which has changed.

			ServiceStateTable.put("aMuteOut2", getMute34(null));
	      	this.notifyProxyListeners();
			doSet("MUTE34", "SET", 2, 0, 3, (mute34 == true)?3:0, 36, 37, new int[] {18});
	
		}
	}
	
	/**
	 * Both halves are forced to the combined value before their getters run. The table entries for
	 * all three parameters then agree.
	 */
	private void setMute1234(String type, Object val, Object item) {
		boolean updateClient = false;
		
		if (type.equalsIgnoreCase ("SET")) {
			int tmp = ((Integer)val).intValue();
			if ((tmp == 1) && (mute1234 == false)) updateClient = true;
			else if  ((tmp == 0) && (mute1234 == true)) updateClient = true;
		} 
		else if (type.equalsIgnoreCase("inc")) {
			if (mute1234 == false) updateClient = true;
		} 
		else { 
				if (mute1234 == true) updateClient = true;
		} 

		if (updateClient == true) {
			mute1234 = (mute1234 == true) ? false : true;;

			ServiceStateTable.clear();
//		 now indicate the parameter which has changed.
			mute12 = mute1234;
			mute34 = mute1234;
			ServiceStateTable.put("aMuteOut1", getMute12(null));
			ServiceStateTable.put("aMuteOut2", getMute34(null));
			ServiceStateTable.put("aMuteOutAll", getMute1234(null));
	      	this.notifyProxyListeners();
	
			// The two halves are written one after the other, one doSet per pair.
			doSet("MUTE12", "SET", 1, 0, 3, (mute12 == true)?3:0, 36, 37, new int[] {18});
			doSet("MUTE34", "SET", 2, 0, 3, (mute34 == true)?3:0, 36, 37, new int[] {18});
		}
	}
	
	private Object getLockOut12 (Object item) {
		MTParameter ret = null;
		Integer tmp;
		
		if (lockOnOut12 == false) tmp = new Integer(0x00);
		else tmp = new Integer(0x01);
		
		ret = new MTParameter(tmp, 1, true, 2);
		return (ret);
	}

	private void setLockOut12(String type, Object val, Object item) {
		boolean updateClient = false;
		
		if (type.equalsIgnoreCase ("SET")) {
			int tmp = ((Integer)val).intValue();
			if ((tmp == 1) && (lockOnOut12 == false)) updateClient = true;
			else if  ((tmp == 0) && (lockOnOut12 == true)) updateClient = true;
		} 
		else if (type.equalsIgnoreCase("inc")) {
			if (lockOnOut12 == false) updateClient = true;
		} 
		else { 
				if (lockOnOut12 == true) updateClient = true;
		} 

		if (updateClient == true) {
			lockOnOut12 = (lockOnOut12 == true) ? false : true;;

			ServiceStateTable.clear();
//		 now indicate the parameter which has changed.

			ServiceStateTable.put("aLockOut1", getLockOut12(null));
			this.notifyProxyListeners();
		}
	     if (lockOnOut12 == true) this.diff1O = this.slLvlOut1L - this.slLvlOut1R;
	}
	
	private Object getLockOut34 (Object item) {
		MTParameter ret = null;
		Integer tmp;
		
		if (lockOnOut34 == false) tmp = new Integer(0x00);
		else tmp = new Integer(0x01);
		
		ret = new MTParameter(tmp, 1, true, 2);
		return (ret);
	}

	private void setLockOut34(String type, Object val, Object item) {
		boolean updateClient = false;
		
		if (type.equalsIgnoreCase ("SET")) {
			int tmp = ((Integer)val).intValue();
			if ((tmp == 1) && (lockOnOut34 == false)) updateClient = true;
			else if  ((tmp == 0) && (lockOnOut34 == true)) updateClient = true;
		} 
		else if (type.equalsIgnoreCase("inc")) {
			if (lockOnOut34 == false) updateClient = true;
		} 
		else { 
				if (lockOnOut34 == true) updateClient = true;
		} 

		if (updateClient == true) {
			lockOnOut34 = (lockOnOut34 == true) ? false : true;;

			ServiceStateTable.clear();
//		 now indicate the parameter which has changed.

			ServiceStateTable.put("aLockOut2", getLockOut34(null));
			this.notifyProxyListeners();
		}
	     if (lockOnOut34 == true) this.diff3O = this.slLvlOut2L - this.slLvlOut2R;
	}
	
	private Object getLockMonitoring(Object item) {
		MTParameter ret = null;
		Integer tmp;
		if (lockMonitoring == false) tmp = new Integer(0x00);
		else tmp = new Integer(0x01);
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}

	private void setLockMonitoring(String type, Object val, Object item) {
		boolean updateClient = false;
		
		if (type.equalsIgnoreCase ("SET")) {
			int tmp = ((Integer)val).intValue();
			if ((tmp == 1) && (lockMonitoring == false)) updateClient = true;
			else if  ((tmp == 0) && (lockMonitoring == true)) updateClient = true;
		} 
		else if (type.equalsIgnoreCase("inc")) {
			if (lockMonitoring == false) updateClient = true;
		} 
		else { 
				if (lockMonitoring == true) updateClient = true;
		} 

		if (updateClient == true) {
			lockMonitoring = (lockMonitoring == true) ? false : true;;

			ServiceStateTable.clear();
			//		 now indicate the parameter which has changed.

			ServiceStateTable.put("aMonitLockOut", getLockMonitoring(null));
			this.notifyProxyListeners();
		}
	     // Same rule as the other locks: the offset is refreshed on every call while locked.
	     if (lockMonitoring == true) this.diffMonit = this.slLvlMonitoring1 - this.slLvlMonitoring2;
	}
	
	private Object getMuteMonitoring(Object item) {
		MTParameter ret = null;
		Integer tmp;
		if (muteMonitoring == false) tmp = new Integer(0x00);
		else tmp = new Integer(0x01);
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}

	private void setMuteMonitoring(String type, Object val, Object item) {
		boolean updateClient = false;
		
		if (type.equalsIgnoreCase ("SET")) {
			int tmp = ((Integer)val).intValue();
			if ((tmp == 1) && (muteMonitoring == false)) updateClient = true;
			else if  ((tmp == 0) && (muteMonitoring == true)) updateClient = true;
		} 
		else if (type.equalsIgnoreCase("inc")) {
			if (muteMonitoring == false) updateClient = true;
		} 
		else { 
				if (muteMonitoring == true) updateClient = true;
		} 

		if (updateClient == true) {
			muteMonitoring = (muteMonitoring == true) ? false : true;;

			ServiceStateTable.clear();
			//		 now indicate the parameter which has changed.

			ServiceStateTable.put("aMonitMuteOut", getMuteMonitoring(null));
			this.notifyProxyListeners();
			doSet("MUTEMonit", "SET", 3, 0, 3, (muteMonitoring == true)?3:0, 28, 29, new int[] {23});
	
		}

	}
	
	/**
	 * Returns null if the read fails.
	 */
	private Object getRefStatus(Object item) {
		MTParameter ret = null;
	    pItem pi = (pItem)item;
	    try {
			int x;
			int r = 0;
			x = doGet (pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// raw values below 4 all map to 0, the others are shifted down by 3
			if (x < 0x04) r = 0;
			else r = x - 3;
			ret = new MTParameter(new Integer(r), 1, true, 2);
	    } catch (ParameterException ex) {
	    	ex.printStackTrace();
	    }
	    return (ret);
	}
	
	private Object getOSR(Object item) {
		return getVal (item, 0, 2);
	}
	private Object getMix(Object item) {
		return getVal (item, 0, 2);
	}
	private Object getMonitoringSelector(Object item) {
		return getVal (item, 0, 5);
	}
	
	/**
	 * Clamps the value read to min..max. Returns null if the read fails.
	 */
	private Object getVal(Object item, int min, int max) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int x;
			x = doGet (pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (x > max) x = max;
			else {
				if (x < min) x = min;
			}
			ret = new MTParameter(new Integer(x), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	private Object getDBRefStatus(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		int x = 0;
	    try {
			// Bit 73 of page 0 picks the source. When it is 0, the 3-bit field at bit 33 is used
			// instead of doGet.
			if (DataParser.getValueFromBitStream(pageBuf[0], 73, 1) == 0) {
				x = DataParser.getValueFromBitStream(pageBuf[0], 33, 3);
				// Values under 4 map to 2, the others drop by 1. Example: 6 gives 5.
				if (x < 0x04) x = 2;
				else x--;
			}
			else {
				x = doGet (pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			}
			ret = new MTParameter(new Integer(x), 1, true, 2);
	    } catch (ParameterException ex) {
	    	ex.printStackTrace();
	    }
	    return (ret);
	}

	/**
	 * Checks run in priority order. An fMon bit of 0 gives 0 whatever the other bits are. aMon is
	 * checked next, then the two overload bits. 5 means none of those applied.
	 */
	private Object processDBMonitoring(Object item) {

		int ovl1 = DataParser.getValueFromBitStream(pageBuf[3], 18, 1);
		int ovl2 = DataParser.getValueFromBitStream(pageBuf[3], 19, 1);
		int fMon = DataParser.getValueFromBitStream(pageBuf[3], 24, 1);
		int aMon = DataParser.getValueFromBitStream(pageBuf[3], 46, 1);
		int v = 0;

		if (fMon == 0) v = 0x00;
		else if (aMon == 0) v = 0x01;
		else if ( (ovl1 == 1) && (ovl2 == 1)) v = 0x04;
		else if (ovl1 == 1) v = 0x02;
		else if (ovl2 == 1) v = 0x03;
		else v = 0x05;

		return new MTParameter(new Integer(v), 1, true, 1);
	}

	/**
	 * Missing signal on both channels gives 3 whatever the overload bits. A channel's overload bit
	 * is only looked at when that channel has a signal. Signal on both with no overload leaves 0.
	 */
	private Object getInput1Status(Object item) {
		// 9 when the channel is disabled, otherwise a code for the signal and overload bits
		int v = 0x00;

		int chanEnabled = DataParser.getValueFromBitStream(pageBuf[1], 19, 1);
		if (0 == chanEnabled) v = 0x09;
		else {
			int noSig1 = DataParser.getValueFromBitStream(pageBuf[0], 28, 1);
			int noSig2 = DataParser.getValueFromBitStream(pageBuf[0], 29, 1);
			int po1 = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
			int po2 = DataParser.getValueFromBitStream(pageBuf[0], 21, 1);

			if (noSig1 == 1) {
				if (noSig2 == 1) v = 3;
				else {
					if (po2 == 1) v = 7;
					else v = 1;
				}
			} else {
				if (noSig2 == 1) {
					if (po1 == 1) v = 8;
					else v = 2;
				} else {
					if ((po1 == 1) && (po2 == 1)) v = 6;
					else {
						if (po1 == 1) v = 4;
						else {
							if (po2 == 1) v = 5;
						}
					}
				}
			}
		}
		return new MTParameter(new Integer(v), 1, true, 1);
	}

	/**
	 * Same coding as input 1, using bits 30, 31, 22 and 23 of page 0 and the enable bit of page 2.
	 */
	private Object getInput2Status(Object item) {
		// 9 when the channel is disabled, otherwise a code for the signal and overload bits
		int v = 0x00;

		int chanEnabled = DataParser.getValueFromBitStream(pageBuf[2], 19, 1);
		if (0 == chanEnabled) v = 0x09;
		else {
			int noSig1 = DataParser.getValueFromBitStream(pageBuf[0], 30, 1);
			int noSig2 = DataParser.getValueFromBitStream(pageBuf[0], 31, 1);
			int po1 = DataParser.getValueFromBitStream(pageBuf[0], 22, 1);
			int po2 = DataParser.getValueFromBitStream(pageBuf[0], 23, 1);

			if (noSig1 == 1) {
				if (noSig2 == 1) v = 3;
				else {
					if (po2 == 1) v = 7;
					else v = 1;
				}
			} else {
				if (noSig2 == 1) {
					if (po1 == 1) v = 8;
					else v = 2;
				} else {
					if ((po1 == 1) && (po2 == 1)) v = 6;
					else {
						if (po1 == 1) v = 4;
						else {
							if (po2 == 1) v = 5;
						}
					}
				}
			}
		}
		return new MTParameter(new Integer(v), 1, true, 1);
	}
	
	/**
	 * pi.page is added to the bit offset. Overload is checked first, so it wins over no-signal: 2
	 * is overload, 1 is no signal, 0 is neither.
	 */
	private Object getInStatus(Object item) {
	    pItem pi = (pItem)item;
	    int peakOv = DataParser.getValueFromBitStream(pageBuf[0], 20 + pi.page, 1);

	    if (peakOv == 1) return new MTParameter(new Integer(2), 1, true, 1);
	    int nsignl = DataParser.getValueFromBitStream(pageBuf[0], 28 + pi.page, 1);
	    if (nsignl == 1) return new MTParameter(new Integer(1), 1, true, 1);
		return new MTParameter(new Integer(0), 1, true, 1);
	}

}
