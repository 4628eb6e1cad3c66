package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.ParameterException;

/**
 * Caches levels and delays so inc/dec steps build on the last value sent, not on a possibly stale
 * reading.
 */
public class ImagingService_0114 extends MTGenImagingService_1 implements UAP712i_0114Interface {

	private int v_osr = -1;
	
	
	/**
	 * Save/Load variable
	 */
	private int v_saveuser = 0;
	private int v_loaduser = 0;
	private boolean updateRcpMntr;
	private Object sync = new Object();

	/**
	 * Input lock/mute 
	 */
	private boolean lockOn12=false;
	private boolean mute12=false;
	private boolean mute1234=false;

	/**
	 * Monitoring lock/mute 
	 */
	private boolean lockMonitoring=false;
	private boolean muteMonitoring=false;

	/**
	 * Input level variables
	 */
	private int slLvl1L=100000;
	private int slLvl1R=100000;
	private int diff1=0;
	private boolean slLvl1L_Sent;
	private boolean slLvl1R_Sent;


	/**
	 * Monitoring level variables
	 */
	private int slLvlMonitoring1=100000;
	private int slLvlMonitoring2=100000;
	private int diffMonit=0;

	private boolean monitor1_Sent;
	private boolean monitor2_Sent;

	/**
	 * Delay 1 and Delay 2
	 */
	private int max1=9999;
	private int max2=9999;
	private int slDly1_val=100000;
	private int slDly2_val=100000;
	private boolean slDly1_sent=false;
	private boolean slDly2_sent=false;
	/**
	 * Largest single delay step for inc/dec, in the same units as the delay.
	 */
	private int tenP1=500;
	private int tenP2=500;
	
	/*
	 * ROCKER variables
	 */
	private int rcpparam = 0;
	private int aes1RcpVal = -1;
	private int aes2RcpVal = -1;
	private boolean[] updateRcpAes = new boolean[]{false, false};

	/**
	 * Time of the last load and save requests
	 */
	private long lastLoad, lastSave;

	private void setSave_V(String type, Object val, Object item) {
		
	    // avoid setting multiple times		
	    if(System.currentTimeMillis() - lastSave < 1000) {
	        return ;
	    }
	    // The timestamp is taken before the type check, so even a rejected call blocks the next
	    // save for one second.
	    lastSave = System.currentTimeMillis();
	    
	    
		if(!(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("inc")))
		{
			return ;
		}
		
		v_saveuser = 1;
		ServiceStateTable.put("dSaveConfig", getSave_V(null) );
		notifyProxyListeners();
		int set = 0;
		if (rcpparam == 0)
		    set = 3;
		else if (rcpparam == 1)
		    set = 5;
	
		// rcpparam 0 selects 3, 1 selects 5, and any other value sends 0.
		doSet("SAVEUSER", "SET", 1, 0, 7, set, 35, 37, new int[]{34});
		try
		{
			// Blocks the calling thread for up to one second so the busy state stays visible. Any
			// exception, including an interrupt, is ignored and the state is still reset.
			synchronized (sync) {
				sync.wait(1000);
			}
		}
		catch (Exception e)
		{
		}

		v_saveuser = 0;
		ServiceStateTable.put("dSaveConfig", getSave_V(null) );
		notifyProxyListeners();

	}
	
	private Object getLoad_V(Object item)
	{
		return new MTParameter(new Integer(v_loaduser), 1, true, 2);
	}
	
	private void setLoad_V(String type, Object val, Object item) {

        // avoid setting multiple times
        if(System.currentTimeMillis() - lastLoad < 1000) {
            return ;
        }
        // Same one-second guard as saving, also updated before the type check.
        lastLoad = System.currentTimeMillis();	    
	    
		if(!(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("inc")))
		{
			return ;
		}
		
		v_loaduser = 1;
		ServiceStateTable.put("dLoadConfig", getLoad_V(null) );
		notifyProxyListeners();
		int set = 0;
		if (rcpparam == 0)
		    set = 2;
		else if (rcpparam == 1)
		    set = 4;
	
		doSet("LOADUSER", "SET", 1, 0, 7, set, 35, 37, new int[]{34});
		try
		{
			synchronized (sync) {
				sync.wait(1000);
			}
		}
		catch (Exception e)
		{
		}

		v_loaduser = 0;
		ServiceStateTable.put("dLoadConfig", getLoad_V(null) );
		notifyProxyListeners();

	}
	
	private Object getMonitoringSelector(Object item)
	{
		// Every read of the selector raises updateRcpMntr as a side effect.
		updateRcpMntr = true;
		return getVal(item, 0, 5);
	}
	
	private Object getVal(Object item, int min, int max)
	{
		// Returns null when the device read fails; otherwise the value is clamped to min..max.
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (x > max)
			    x = max;
			else if (x < min)   
			    x = min;
			ret = new MTParameter(new Integer(x), 1, true, 2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * Get the Lock monitoring state.
	 * 
	 * @param item
	 *            Always pass null.
	 * @return MTParameter containing the Lock monitoring state as an Integer.
	 */
	private Object getLockMonitoring(Object item)
	{
		MTParameter ret = null;

		Integer tmp;
		if (lockMonitoring == false)
			tmp = new Integer(0);
		else
			tmp = new Integer(1);

		ret = new MTParameter(tmp, 1, true,
				2);

		return ret;
	}

	/**
	 * Set the Lock monitoring state.
	 * 
	 * @param type
	 *            "SET" to use val, "inc" to turn it on, anything else to turn it off.
	 * @param val
	 *            An Object containing an Integer for the new state. Specify 0 to
	 *            turn the Lock monitoring state off. Specify 1 to turn the Lock
	 *            monitoring state on.
	 * @param item
	 *            Always pass null.
	 * 
	 */
	private void setLockMonitoring(String type, Object val, Object item)
	{
		boolean updateClient = false;
		if (type.equalsIgnoreCase("SET"))
		{
			int tmp = ((Integer) val).intValue();
			if (tmp == 1 && lockMonitoring == false)
			{
				updateClient = true;
			}
			else if (tmp == 0 && lockMonitoring == true)
			{
				updateClient = true;
			}
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (lockMonitoring == false)
			{
				updateClient = true;
			}
		}
		else
		{
			if (lockMonitoring == true)
			{
				updateClient = true;
			}
		}

		if (updateClient)
		{
			
			lockMonitoring = !lockMonitoring;			
			// The table is cleared first so only the lock state is published in this notification.
			ServiceStateTable.clear();
			ServiceStateTable.put("aMonitLockOut", getLockMonitoring(null) );
			notifyProxyListeners();
		}
		// Whenever the lock is on after this call, the offset is taken again from the cached
		// levels, so a following locked change keeps this spacing.
		if (lockMonitoring)
		{
			diffMonit = slLvlMonitoring1 - slLvlMonitoring2;
		}
	}
	
	
	private Object getLvll(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// 100000 means not yet read, so the first reading seeds the cache.
			if (slLvlMonitoring1 == 100000)
			{
				slLvlMonitoring1 = stat;
			}
			// While a write is pending, a reading that differs from the cached value is treated as
			// stale and ignored. The flag clears once the device reports the value sent; after
			// that, outside changes are adopted.
			if (monitor1_Sent == true && slLvlMonitoring1 == stat)
			{
				monitor1_Sent = false;
			}
			if (monitor1_Sent == false && slLvlMonitoring1 != stat)
			{
				slLvlMonitoring1 = stat;
				if (lockMonitoring)
				{
					diffMonit = slLvlMonitoring1 - slLvlMonitoring2;
				}
			}
			ret = new MTParameter(new Integer(stat), 1, true, 2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	private void setLvll(String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		int tmp = ((Integer)val).intValue();
		// Only exact-case "SET" stores val as given, without clamping. "dec" subtracts and any
		// other type adds; each step is capped at 12 and the result clamped to 0..216.
		if (type.compareTo("SET")==0)
			slLvlMonitoring1=tmp;
		else
		{
			if(tmp>12)
			{
				tmp=12;
			}
			if (type.equalsIgnoreCase("dec"))
				slLvlMonitoring1-=tmp;
			else
				slLvlMonitoring1+=tmp;
			if (slLvlMonitoring1>216)
			{
				slLvlMonitoring1=216;
			}
			if(slLvlMonitoring1<0)
			{
				slLvlMonitoring1=0;
			}
		}
		// With the lock on, the other level follows at the stored offset and both go out in one
		// packed write.
		if (lockMonitoring)
			setMonitoring12(1);
		else
		{
			monitor1_Sent = true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvlMonitoring1, pi.lsb, pi.msb,
					pi.wb);
		}
	}
	
	private Object getLvlr(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (slLvlMonitoring2 == 100000)
			{
				slLvlMonitoring2 = stat;
			}
			if (monitor2_Sent == true && slLvlMonitoring2 == stat)
			{
				monitor2_Sent = false;
			}
			if (monitor2_Sent == false && slLvlMonitoring2 != stat)
			{
				slLvlMonitoring2 = stat;
				if (lockMonitoring)
				{
					diffMonit = slLvlMonitoring1 - slLvlMonitoring2;
				}
			}

			ret = new MTParameter(new Integer(stat), 1, true, 2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	private void setLvlr(String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		int tmp = ((Integer)val).intValue();
		if (type.compareTo("SET")==0)
			slLvlMonitoring2=tmp;
		else
		{
			if(tmp>12)
			{
				tmp=12;
			}
			if (type.equalsIgnoreCase("dec"))
				slLvlMonitoring2-=tmp;
			else
				slLvlMonitoring2+=tmp;
			if (slLvlMonitoring2>216)
			{
				slLvlMonitoring2=216;
			}
			if(slLvlMonitoring2<0)
			{
				slLvlMonitoring2=0;
			}
		}
		if (lockMonitoring)
			setMonitoring12(2);
		else
		{
			monitor2_Sent = true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvlMonitoring2, pi.lsb, pi.msb,
					pi.wb);
		}
	}
	
	private void setMonitoring12(int source)
	{
		switch (source)
		{
			case 1:
				// Level 2 follows level 1 at the stored offset, then is clamped.
				slLvlMonitoring2 = slLvlMonitoring1 - diffMonit;
				if (slLvlMonitoring2 > 216)
					slLvlMonitoring2 = 216;
				if (slLvlMonitoring2 < 0)
					slLvlMonitoring2 = 0;
				break;
			case 2:
				slLvlMonitoring1 = slLvlMonitoring2 + diffMonit;
				if (slLvlMonitoring1 > 216)
					slLvlMonitoring1 = 216;
				if (slLvlMonitoring1 < 0)
					slLvlMonitoring1 = 0;
				break;
			default:
		}
		// The offset is recomputed after clamping, since a clamp changes it. With diffMonit 20 and
		// level 1 at 10, level 2 would be -10, clamps to 0, and the offset becomes 10.
		diffMonit = slLvlMonitoring1 - slLvlMonitoring2;
		monitor1_Sent = true;
		monitor2_Sent = true;
		// The two monitoring levels travel as one 16-bit word, with level 1 in the low byte and
		// level 2 in the high byte. Both are clamped to 0..216, so each fits a byte. Example: 100
		// and 90 give 100 | 23040 = 23140.
		doSet("LEVELSMonit", "SET", 1, 0, 65535, slLvlMonitoring1 | slLvlMonitoring2 << 8, 46, 61, new int[]
		{ 38 });
	}
	
	private Object getMuteMonitoring(Object item)
	{
		MTParameter ret = null;

		Integer tmp;
		if (muteMonitoring == false)
			tmp = new Integer(0);
		else
			tmp = new Integer(1);

		ret = new MTParameter(tmp, 1, true,
				2);

		return ret;
	}
	
	private void setMuteMonitoring(String type, Object val, Object item)
	{
		int tmp=0;
		if (type.equalsIgnoreCase("SET"))
		{
			tmp=((Integer)val).intValue();
			if ((tmp == 1 && muteMonitoring == true) || (tmp == 0 && muteMonitoring == false)) {
				return;}
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if(muteMonitoring == true)
			{
				return;
			}
			tmp=1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if(muteMonitoring == false)
			{
				return;
			}
			tmp=0;
		}
		// muteMonitoring is not changed here; the write sets both bits (3) or clears them (0). A
		// SET value other than 0 or 1, or an unknown type, sends 0.
		doSet("MUTEMonit", "SET", 1, 0, 3, tmp == 1 ? 3 : 0, 44, 45, new int[]
		{ 38 });
	}
	
	private Object getDly1Info(Object item)
	{
	
		MTParameter ret = null;
		// Values of v_osr outside 0..5, including the initial -1, leave max1 at its previous
		// value.
		if (v_osr == 4 || v_osr == 5) {
		    int sr = DataParser.getValueFromBitStream(pageBuf[0], 53, 10);
		    // A ten-bit field of the first page sets the limit, using integer division capped at
		    // 9999. Example: a field of 1000 gives 5242, and any field of 524 or less hits the
		    // cap. A field of 0 throws ArithmeticException.
		    max1 = 5242560 / sr;
		    if (max1 >= 9999) {
		        max1 = 9999;
		    }
		} else if (v_osr == 0) {
		    max1 = 9999;
		} else if (v_osr == 1) {
		    max1 = 9999;
		} else if (v_osr == 2) {
		    max1 = 9999;	
		} else if (v_osr == 3) {
		    max1 = 5461;	
		}
		

		MTSliderInfo range = new MTSliderInfo("Delay 1", 0.0, max1,
				1.0, 700, 0.0, "msec");
		ret = new MTParameter(range, 21, true,
				1);

		return ret;
	}
	
	private Object getDly1(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;

		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			// max1 comes from the last getDly1Info call and starts at 9999, so readings above it
			// are reported as the limit.
			if (tmp.intValue() > max1)
			{
				tmp = new Integer(max1);
			}
			if (slDly1_val == 100000)
			{
				slDly1_val = tmp.intValue();
			}
			if (slDly1_sent == true && slDly1_val == tmp.intValue())
			{
				slDly1_sent = false;
			}
			if (slDly1_sent == false && slDly1_val != tmp.intValue())
			{
				slDly1_val = tmp.intValue();
			}
			
			ret = new MTParameter(tmp, 1, true, 2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}

		return ret;
	}
	
	private void setDly1(String type, Object val, Object item)
	{
		int tmp = 1;
		pItem pi = (pItem) item;
		// Only exact-case "SET" stores val as given and unclamped. Other types are steps, and a
		// type other than inc or dec returns without sending.
		if (type.compareTo("SET") == 0)
			slDly1_val = ((Integer) val).intValue();
		else
		{
			tmp = ((Integer)val).intValue();
			// A step of 1 stays a single unit; any other step counts 25 units each and is capped
			// at tenP1. Example: 4 gives 100, and 30 gives 750, capped to 500.
			if (tmp != 1)
			{
				tmp = 25 * tmp;
			}
			if (tmp > tenP1)
			{
				tmp = tenP1;
			}
			if (type.equalsIgnoreCase("inc"))
				slDly1_val += tmp;
			else if (type.equalsIgnoreCase("dec"))
				slDly1_val -= tmp;
			else
				return;
			if (slDly1_val < 0)
			{
				slDly1_val = 0;
			}
			if (slDly1_val > max1)
			{
				slDly1_val = max1;
			}
		}
		slDly1_sent = true;
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, slDly1_val, pi.lsb, pi.msb,
				pi.wb);
	}
	
	
	private Object getDly2Info(Object item)
	{
		MTParameter ret = null;

	    if (v_osr == 4 || v_osr == 5) {
	        int sr = DataParser.getValueFromBitStream(pageBuf[0], 63, 10);
	        max2 = 5242560 / sr;
	        if (max2 >= 9999) {
	            max2 = 9999;
	        }
	    } else if (v_osr == 0) {
	        max2 = 9999;
	    } else if (v_osr == 1) {
	        max2 = 9999;
	    } else if (v_osr == 2) {
	        max2 = 9999;    
	    } else if (v_osr == 3) {
	        max2 = 5461;    
	    }
		
		MTSliderInfo range = new MTSliderInfo("Delay 2", 0.0, max2,
				1.0, 700, 0.0, "msec");
		ret = new MTParameter(range, 21, true,
				1);

		return ret;
	}
	
	private Object getDly2(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;

		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			if (tmp.intValue() > max2)
			{
				tmp = new Integer(max2);
			}
			if (slDly2_val == 100000)
			{
				slDly2_val = tmp.intValue();
			}
			if (slDly2_sent == true && slDly2_val == tmp.intValue())
			{
				slDly2_sent = false;
			}
			if (slDly2_sent == false && slDly2_val != tmp.intValue())
			{
				slDly2_val = tmp.intValue();
			}
			
			ret = new MTParameter(tmp, 1, true, 2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}

		return ret;
	}
	
	private void setDly2(String type, Object val, Object item)
	{
		int tmp = 1;
		pItem pi = (pItem) item;
		if (type.compareTo("SET") == 0)
			slDly2_val = ((Integer) val).intValue();
		else
		{
			tmp = ((Integer)val).intValue();
			if (tmp != 1)
			{
				tmp = 25 * tmp;
			}
			if (tmp > tenP2)
			{
				tmp = tenP2;
			}
			if (type.equalsIgnoreCase("inc"))
				slDly2_val += tmp;
			else if (type.equalsIgnoreCase("dec"))
				slDly2_val -= tmp;
			else
				return;
			if (slDly2_val < 0)
			{
				slDly2_val = 0;
			}
			if (slDly2_val > max2)
			{
				slDly2_val = max2;
			}
		}
		slDly2_sent = true;
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, slDly2_val, pi.lsb, pi.msb,
				pi.wb);
	}
	
	/**getMute12
	 * Get the Mute12 state.
	 * 
	 * @param item
	 *            Always pass null.
	 * @return MTParameter containing the Mute12 state as an Integer.
	 */
	private Object getMute12(Object item)
	{
		MTParameter ret = null;

		Integer tmp;
		if (mute12 == false)
			tmp = new Integer(0);
		else
			tmp = new Integer(1);

		ret = new MTParameter(tmp, 1, true,
				2);

		return ret;
	}

	
	/**setMute12
	 * Set the Mute12 state.
	 * 
	 * @param type
	 *            "SET" to use val, "inc" to turn it on, "dec" to turn it off.
	 * @param val
	 *            An Object containing an Integer for the new state. Specify 0 to
	 *            turn the Mute12 state off. Specify 1 to turn the Mute12
	 *            state on.
	 * @param item
	 *            Always pass null.
	 * 
	 */
	private void setMute12(String type, Object val, Object item)
	{
		int tmp=0;
		if (type.equalsIgnoreCase("SET"))
		{
			tmp=((Integer)val).intValue();
			if ((tmp == 1 && mute12 == true) || (tmp == 0 && mute12 == false)) {
				return;}
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if(mute12 == true)
			{
				return;
			}
			tmp=1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if(mute12 == false)
			{
				return;
			}
			tmp=0;
		}
		// mute12 is not changed here; the write sets both bits (3) or clears them (0).
		doSet("MUTE12", "SET", 2, 0, 3, tmp == 1 ? 3 : 0, 36, 37, new int[]
		{ 19 });
	}

	
	/**getMute1234
	 * Get the Mute1234 state.
	 * 
	 * @param item
	 *            Always pass null.
	 * @return MTParameter containing the Mute1234 state as an Integer.
	 */
	private Object getMute1234(Object item)
	{
		MTParameter ret = null;

		Integer tmp;
		if (mute1234 == false)
			tmp = new Integer(0);
		else
			tmp = new Integer(1);

		ret = new MTParameter(tmp, 1, true,
				2);

		return ret;
	}
	
	/**setMute1234
	 * Set the Mute1234 state.
	 * 
	 * @param type
	 *            "SET" to use val, "inc" to turn it on, "dec" to turn it off.
	 * @param val
	 *            An Object containing an Integer for the new state. Specify 0 to
	 *            turn the Mute1234 state off. Specify 1 to turn the Mute1234
	 *            state on.
	 * @param item
	 *            Always pass null.
	 * 
	 */
	private void setMute1234(String type, Object val, Object item)
	{
		int tmp=0;
		if (type.equalsIgnoreCase("SET"))
		{
			tmp=((Integer)val).intValue();
			if ((tmp == 1 && mute1234 == true) || (tmp == 0 && mute1234 == false)) {
				return;}
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if(mute1234 == true)
			{
				return;
			}
			tmp=1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if(mute1234 == false)
			{
				return;
			}
			tmp=0;
		}
		// Both halves receive the caller's val under "SET", so val must hold the wanted Integer
		// state whatever the type. The checks above only decide whether to proceed.
		setMute12("SET", val, item);
		setMute34("SET", val, item);
	}

	
	
	
	private Object getLvlin1l(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (slLvl1L == 100000)
			{
				slLvl1L = stat;
			}
			if (slLvl1L_Sent == true && slLvl1L == stat)
			{
				slLvl1L_Sent = false;
			}
			if (slLvl1L_Sent == false && slLvl1L != stat)
			{
				slLvl1L = stat;
				if (lockOn12)
				{
					diff1 = slLvl1L - slLvl1R;
				}
			}
			// Both input 1 readers feed rocker slot 0 with the current left and right cache.
			updateRcpAesVal(0, slLvl1L, slLvl1R);
			ret = new MTParameter(new Integer(stat), 1, true, 2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
    //  Rocker value: 0 if either level is 216, else 4 if either level is 0, else 2
	private void updateRcpAesVal(int input, int lLevel, int rLevel) {
        int v = 2;
        // 216 is tested first, so a pair of 216 and 0 yields 0.
        if ((lLevel == 216) || (rLevel == 216)) {
            v = 0;
        } else if ((lLevel == 0) || (rLevel == 0)) {
            v = 4;
        }
        // Only a changed value raises the update flag; inputs other than 0 and 1 are ignored.
        if (input == 0) {
            if (aes1RcpVal != v) {
                aes1RcpVal = v;
                updateRcpAes[input] = true;
            }
        } else if (input == 1) {
            if (aes2RcpVal != v) {
                aes2RcpVal = v;
                updateRcpAes[input] = true;
            }
        }
	}
	
	
	private void setLvlin1l(String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		int tmp = ((Integer)val).intValue();
		if (type.compareTo("SET")==0)
			slLvl1L=tmp;
		else
		{
			if(tmp>12)
			{
				tmp=12;
			}
			if (type.equalsIgnoreCase("dec"))
				slLvl1L-=tmp;
			else
				slLvl1L+=tmp;
			if (slLvl1L>216)
			{
				slLvl1L=216;
			}
			if(slLvl1L<0)
			{
				slLvl1L=0;
			}
		}
		if (lockOn12)
			setInput12(1);
		else
		{
			slLvl1L_Sent = true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvl1L, pi.lsb, pi.msb,
					pi.wb);
		}
	}
	private Object getLvlin1r(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (slLvl1R == 100000)
			{
				slLvl1R = stat;
			}
			if (slLvl1R_Sent == true && slLvl1R == stat)
			{
				slLvl1R_Sent = false;
			}
			if (slLvl1R_Sent == false && slLvl1R != stat)
			{
				slLvl1R = stat;
				if (lockOn12)
				{
					diff1 = slLvl1L - slLvl1R;
				}
			}
			updateRcpAesVal(0, slLvl1L, slLvl1R);
			ret = new MTParameter(new Integer(stat), 1, true, 2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
}
