package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Maps control parameters onto bit fields of numbered pages through doSet and doGet, and publishes
 * momentary states through ServiceStateTable.
 */
public abstract class ImagingService_XVP
			   extends MTGenImagingService_32
			   implements XVP801i_124Interface,
						  AR_ConverterListener,
						  MillisCountTimerClient,
						  GenericControlParameterListener,
						  RGBGenericProcampListener
{
	/**
	 * Holds "SET", the same text setSelectUsr and loadConfig compare against literally, so the two
	 * must stay equal.
	 */
	protected static String SET_S = "SET";
	/**
	 * Web page list passed with every mixer mute write.
	 */
	protected static final int MIX_WEB[] = new int[]{ 21 };

	/**
	 * Start bits inside a page for the pair of channels sharing it. The page itself is chosen by
	 * the per-channel setters below.
	 */
	protected int START_BIT_MIXER_CH_A_ODD;
	protected int START_BIT_MIXER_CH_A_EVEN;
	protected int START_BIT_MIXER_CH_B_ODD;
	protected int START_BIT_MIXER_CH_B_EVEN;
	protected int START_BIT_MIXER_MUTE_CH_ODD;
	protected int START_BIT_MIXER_MUTE_CH_EVEN;
	protected int START_BIT_MIXER_SUM_LVL_ODD;
	protected int START_BIT_MIXER_SUM_LVL_EVEN;

	/**
	 * Parameter maps indexed by page number. getSelectUsr expects params[6] to be filled.
	 */
	protected HashMap params[] = new HashMap[32];

	/**
	 * selectedUser ranges over 0..3 and rcpSelectedUser over 1..4, matching the device field.
	 */
	protected int selectedUser = 0;
	protected int rcpSelectedUser = 0;

	/**
	 * The *Done flags are true when no operation of that kind is pending. The actions clear them
	 * and the getRcp* readers set them again.
	 */
	protected boolean saveNeeded = false;
	protected boolean factoryDone = true;
	protected boolean saveDone = true;
	protected boolean loadDone = true;


	// --- MIXER ---
	int mix_mute_SD[] = new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

	protected GenericControlParameterClass mix_aLevelParameters_SD[] = new GenericControlParameterClass[16];
	protected GenericControlParameterClass mix_bLevelParameters_SD[] = new GenericControlParameterClass[16];

	protected int WEB_PAGE_7_21;


	// Publishes the current value of a key once, after the given delay
	public class RcpTask extends TimerTask
	{
		Timer timer;
		String key;
		/**
		 * The task schedules itself on its own Timer as soon as it is built. Callers only
		 * construct it and keep no reference.
		 */
		RcpTask(String _key, int _delay)
		{
			key = _key;
			timer = new Timer();
			timer.schedule( this, _delay );
		}
		public void run()
		{
			try
			{
				// Locks the outer service so the table update and listener notification cannot
				// interleave with other code synchronized on the service.
				synchronized( ImagingService_XVP.this)
				{
					ServiceStateTable.put(key, getParam(key) );
					notifyProxyListeners();
					// Cancelling ends this Timer's thread after its single run. The catch block
					// does the same so the thread also ends when getParam or notifyProxyListeners
					// throws.
					timer.cancel();
					timer = null;
				}
			}
			catch( Exception ignore )
			{
				if( timer != null )
				{
					timer.cancel();
					timer = null;
				}
			}
		}
	}


	/**
	 * Channel index n maps to page 24 + n/2, and even indexes use the ODD start bit because each
	 * page packs two channels. For example, index 13 goes to page 30 with the EVEN start bit.
	 */
	public void setMixChA_SD_13(String type, Object val) {setMixChA_SD(13, type, (Integer) val, 30, START_BIT_MIXER_CH_A_EVEN);};
	public void setMixChA_SD_14(String type, Object val) {setMixChA_SD(14, type, (Integer) val, 31, START_BIT_MIXER_CH_A_ODD);};
	public void setMixChA_SD_15(String type, Object val) {setMixChA_SD(15, type, (Integer) val, 31, START_BIT_MIXER_CH_A_EVEN);};

	public void setMixChB_SD_0(String type, Object val) {setMixChB_SD(0, type, (Integer) val, 24, START_BIT_MIXER_CH_B_ODD);};
	public void setMixChB_SD_1(String type, Object val) {setMixChB_SD(1, type, (Integer) val, 24, START_BIT_MIXER_CH_B_EVEN);};
	public void setMixChB_SD_2(String type, Object val) {setMixChB_SD(2, type, (Integer) val, 25, START_BIT_MIXER_CH_B_ODD);};
	public void setMixChB_SD_3(String type, Object val) {setMixChB_SD(3, type, (Integer) val, 25, START_BIT_MIXER_CH_B_EVEN);};
	public void setMixChB_SD_4(String type, Object val) {setMixChB_SD(4, type, (Integer) val, 26, START_BIT_MIXER_CH_B_ODD);};
	public void setMixChB_SD_5(String type, Object val) {setMixChB_SD(5, type, (Integer) val, 26, START_BIT_MIXER_CH_B_EVEN);};
	public void setMixChB_SD_6(String type, Object val) {setMixChB_SD(6, type, (Integer) val, 27, START_BIT_MIXER_CH_B_ODD);};
	public void setMixChB_SD_7(String type, Object val) {setMixChB_SD(7, type, (Integer) val, 27, START_BIT_MIXER_CH_B_EVEN);};
	public void setMixChB_SD_8(String type, Object val) {setMixChB_SD(8, type, (Integer) val, 28, START_BIT_MIXER_CH_B_ODD);};
	public void setMixChB_SD_9(String type, Object val) {setMixChB_SD(9, type, (Integer) val, 28, START_BIT_MIXER_CH_B_EVEN);};
	public void setMixChB_SD_10(String type, Object val) {setMixChB_SD(10, type, (Integer) val, 29, START_BIT_MIXER_CH_B_ODD);};
	public void setMixChB_SD_11(String type, Object val) {setMixChB_SD(11, type, (Integer) val, 29, START_BIT_MIXER_CH_B_EVEN);};
	public void setMixChB_SD_12(String type, Object val) {setMixChB_SD(12, type, (Integer) val, 30, START_BIT_MIXER_CH_B_ODD);};
	public void setMixChB_SD_13(String type, Object val) {setMixChB_SD(13, type, (Integer) val, 30, START_BIT_MIXER_CH_B_EVEN);};
	public void setMixChB_SD_14(String type, Object val) {setMixChB_SD(14, type, (Integer) val, 31, START_BIT_MIXER_CH_B_ODD);};
	public void setMixChB_SD_15(String type, Object val) {setMixChB_SD(15, type, (Integer) val, 31, START_BIT_MIXER_CH_B_EVEN);};

	/**
	 * The level setters delegate to per-channel parameter objects indexed by channel, which must
	 * be created before any setter runs.
	 */
	public void setMixLevelA_SD_0(String type, Object val) { mix_aLevelParameters_SD[0].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_1(String type, Object val) { mix_aLevelParameters_SD[1].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_2(String type, Object val) { mix_aLevelParameters_SD[2].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_3(String type, Object val) { mix_aLevelParameters_SD[3].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_4(String type, Object val) { mix_aLevelParameters_SD[4].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_5(String type, Object val) { mix_aLevelParameters_SD[5].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_6(String type, Object val) { mix_aLevelParameters_SD[6].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_7(String type, Object val) { mix_aLevelParameters_SD[7].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_8(String type, Object val) { mix_aLevelParameters_SD[8].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_9(String type, Object val) { mix_aLevelParameters_SD[9].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_10(String type, Object val) { mix_aLevelParameters_SD[10].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_11(String type, Object val) { mix_aLevelParameters_SD[11].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_12(String type, Object val) { mix_aLevelParameters_SD[12].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_13(String type, Object val) { mix_aLevelParameters_SD[13].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_14(String type, Object val) { mix_aLevelParameters_SD[14].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_15(String type, Object val) { mix_aLevelParameters_SD[15].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_16(String type, Object val) { mix_aLevelParameters_SD[16].setParameterValue(type, (Integer)val); };

	public void setMixLevelB_SD_0(String type, Object val) { mix_bLevelParameters_SD[0].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_1(String type, Object val) { mix_bLevelParameters_SD[1].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_2(String type, Object val) { mix_bLevelParameters_SD[2].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_3(String type, Object val) { mix_bLevelParameters_SD[3].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_4(String type, Object val) { mix_bLevelParameters_SD[4].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_5(String type, Object val) { mix_bLevelParameters_SD[5].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_6(String type, Object val) { mix_bLevelParameters_SD[6].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_7(String type, Object val) { mix_bLevelParameters_SD[7].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_8(String type, Object val) { mix_bLevelParameters_SD[8].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_9(String type, Object val) { mix_bLevelParameters_SD[9].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_10(String type, Object val) { mix_bLevelParameters_SD[10].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_11(String type, Object val) { mix_bLevelParameters_SD[11].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_12(String type, Object val) { mix_bLevelParameters_SD[12].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_13(String type, Object val) { mix_bLevelParameters_SD[13].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_14(String type, Object val) { mix_bLevelParameters_SD[14].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_15(String type, Object val) { mix_bLevelParameters_SD[15].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_16(String type, Object val) { mix_bLevelParameters_SD[16].setParameterValue(type, (Integer)val); };


	/**
	 * getNewIntVal resolves SET/INC/DEC against the stored mute value within 0..1.
	 * Integer.MAX_VALUE means there is nothing to write, so the device is left untouched. lsb and
	 * msb are both bit, which makes this a one-bit field.
	 */
	protected void setMixMute_SD(int idx, String type, int val, int page, int bit)
	{
		val = DensiteByteParser.getNewIntVal(type, val, mix_mute_SD[idx], 0, 1);
		if( val==Integer.MAX_VALUE) return;

		doSet("AUDIOMIX_KEY", SET_S, page, 0, 1, val, bit, bit, MIX_WEB);
	}

	public void setMixMute_SD_0(String type, Object val) {setMixMute_SD(0, type, (Integer) val, 24, START_BIT_MIXER_MUTE_CH_ODD);};
	public void setMixMute_SD_1(String type, Object val) {setMixMute_SD(1, type, (Integer) val, 24, START_BIT_MIXER_MUTE_CH_EVEN);};
	public void setMixMute_SD_2(String type, Object val) {setMixMute_SD(2, type, (Integer) val, 25, START_BIT_MIXER_MUTE_CH_ODD);};
	public void setMixMute_SD_3(String type, Object val) {setMixMute_SD(3, type, (Integer) val, 25, START_BIT_MIXER_MUTE_CH_EVEN);};
	public void setMixMute_SD_4(String type, Object val) {setMixMute_SD(4, type, (Integer) val, 26, START_BIT_MIXER_MUTE_CH_ODD);};
	public void setMixMute_SD_5(String type, Object val) {setMixMute_SD(5, type, (Integer) val, 26, START_BIT_MIXER_MUTE_CH_EVEN);};
	public void setMixMute_SD_6(String type, Object val) {setMixMute_SD(6, type, (Integer) val, 27, START_BIT_MIXER_MUTE_CH_ODD);};
	public void setMixMute_SD_7(String type, Object val) {setMixMute_SD(7, type, (Integer) val, 27, START_BIT_MIXER_MUTE_CH_EVEN);};
	public void setMixMute_SD_8(String type, Object val) {setMixMute_SD(8, type, (Integer) val, 28, START_BIT_MIXER_MUTE_CH_ODD);};
	public void setMixMute_SD_9(String type, Object val) {setMixMute_SD(9, type, (Integer) val, 28, START_BIT_MIXER_MUTE_CH_EVEN);};
	public void setMixMute_SD_10(String type, Object val) {setMixMute_SD(10, type, (Integer) val, 29, START_BIT_MIXER_MUTE_CH_ODD);};
	public void setMixMute_SD_11(String type, Object val) {setMixMute_SD(11, type, (Integer) val, 29, START_BIT_MIXER_MUTE_CH_EVEN);};
	public void setMixMute_SD_12(String type, Object val) {setMixMute_SD(12, type, (Integer) val, 30, START_BIT_MIXER_MUTE_CH_ODD);};
	public void setMixMute_SD_13(String type, Object val) {setMixMute_SD(13, type, (Integer) val, 30, START_BIT_MIXER_MUTE_CH_EVEN);};
	public void setMixMute_SD_14(String type, Object val) {setMixMute_SD(14, type, (Integer) val, 31, START_BIT_MIXER_MUTE_CH_ODD);};
	public void setMixMute_SD_15(String type, Object val) {setMixMute_SD(15, type, (Integer) val, 31, START_BIT_MIXER_MUTE_CH_EVEN);};

	public void setMixSum_SD_0(String type, Object val) {setMixSum_SD(0, type, (Integer) val, 24, START_BIT_MIXER_SUM_LVL_ODD);};
	public void setMixSum_SD_1(String type, Object val) {setMixSum_SD(1, type, (Integer) val, 24, START_BIT_MIXER_SUM_LVL_EVEN);};
	public void setMixSum_SD_2(String type, Object val) {setMixSum_SD(2, type, (Integer) val, 25, START_BIT_MIXER_SUM_LVL_ODD);};
	public void setMixSum_SD_3(String type, Object val) {setMixSum_SD(3, type, (Integer) val, 25, START_BIT_MIXER_SUM_LVL_EVEN);};
	public void setMixSum_SD_4(String type, Object val) {setMixSum_SD(4, type, (Integer) val, 26, START_BIT_MIXER_SUM_LVL_ODD);};
	public void setMixSum_SD_5(String type, Object val) {setMixSum_SD(5, type, (Integer) val, 26, START_BIT_MIXER_SUM_LVL_EVEN);};
	public void setMixSum_SD_6(String type, Object val) {setMixSum_SD(6, type, (Integer) val, 27, START_BIT_MIXER_SUM_LVL_ODD);};
	public void setMixSum_SD_7(String type, Object val) {setMixSum_SD(7, type, (Integer) val, 27, START_BIT_MIXER_SUM_LVL_EVEN);};
	public void setMixSum_SD_8(String type, Object val) {setMixSum_SD(8, type, (Integer) val, 28, START_BIT_MIXER_SUM_LVL_ODD);};
	public void setMixSum_SD_9(String type, Object val) {setMixSum_SD(9, type, (Integer) val, 28, START_BIT_MIXER_SUM_LVL_EVEN);};
	public void setMixSum_SD_10(String type, Object val) {setMixSum_SD(10, type, (Integer) val, 29, START_BIT_MIXER_SUM_LVL_ODD);};
	public void setMixSum_SD_11(String type, Object val) {setMixSum_SD(11, type, (Integer) val, 29, START_BIT_MIXER_SUM_LVL_EVEN);};
	public void setMixSum_SD_12(String type, Object val) {setMixSum_SD(12, type, (Integer) val, 30, START_BIT_MIXER_SUM_LVL_ODD);};
	public void setMixSum_SD_13(String type, Object val) {setMixSum_SD(13, type, (Integer) val, 30, START_BIT_MIXER_SUM_LVL_EVEN);};
	public void setMixSum_SD_14(String type, Object val) {setMixSum_SD(14, type, (Integer) val, 31, START_BIT_MIXER_SUM_LVL_ODD);};
	public void setMixSum_SD_15(String type, Object val) {setMixSum_SD(15, type, (Integer) val, 31, START_BIT_MIXER_SUM_LVL_EVEN);};


	/**
	 * The user number lives in page 6, bits 22..24, a three-bit field read here with width 3. Only
	 * 1..4 are valid; 0 or 5..7 are overwritten with 1.
	 */
	protected void checkUser()
	{
		int user = DataParser.getValueFromBitStream( pageBuf[6], 22, 3 );
		if( user==0 || user> 4)
			doSet("dUserMode", SET_S, 6, 0, 7, 1,  22, 24, new int[]{WEB_PAGE_7_21});
	}



	/**
	 * The device stores the user as 1..4. selectedUser keeps it 0-based and rcpSelectedUser keeps
	 * it 1-based. For example, a raw value of 3 gives selectedUser 2 and rcpSelectedUser 3.
	 */
	public Object getSelectUsr( Object object )
  	{
  		MTParameter ret = null;
  		pItem pi = (pItem)object;
  		try
		{
			int i = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max );
			if( i == 0 || i>4)
			{
				// For an out-of-range value, the last good selectedUser is written back and null
				// is returned instead of a parameter. setSelectUsr does not read its third
				// argument.
				setSelectUsr(SET_S, new Integer(selectedUser), params[6].get("dUserMode") );
			}
			else
			{
				selectedUser = i-1;
				rcpSelectedUser = i;
				ret = new MTParameter( new Integer( selectedUser ), 1, true, 2 );
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
  	}

  	/**
  	 * SET writes val+1, so val 0..3 becomes 1..4. INC and DEC step rcpSelectedUser and stop at 1
  	 * and 4 without writing. Any other type writes nothing. val is unboxed before type is checked,
  	 * so it must be a non-null Integer even for INC and DEC.
  	 */
  	public void setSelectUsr( String type, Object val, Object object )
  	{
  		// --- val: 0 .. 3 ---
  		int v = ((Integer)val).intValue();

		if( type.compareTo("SET") == 0 )
			doSet("dUserMode", SET_S, 6, 0, 7, v+1, 22, 24, new int[]{WEB_PAGE_7_21} );
		else
		{
			if( type.equals("INC") && rcpSelectedUser < 4)
				rcpSelectedUser++;
			else if( type.equals("DEC") && rcpSelectedUser > 1)
				rcpSelectedUser--;
			else
				return;
			doSet("dUserMode", SET_S, 6, 0, 7, rcpSelectedUser, 22, 24, new int[]{WEB_PAGE_7_21} );
		}
  	}


	/**
	 * SET and INC both start a save. DEC does nothing. While saveDone is false, a save is pending
	 * and further requests are dropped until getRcpSave sets it again.
	 */
	public void saveConfig(String type, Object val, Object object)
  	{
  		try
  		{
  			pItem item = (pItem)object;
  			if( (type.compareTo(SET_S)==0 || type.compareTo("INC")==0) )
	  		{
	  			if( saveDone == false ) return;
	  			saveDone = false;
				// Sets the one-bit save flag at page 6, bit 25.
				doSet(item.key, "SET", 6, 0, 1, 1, 25, 25, new int[]{WEB_PAGE_7_21}, false);

				// Shows "uUC" as 1 right away. The RcpTask republishes its real value one second
				// later.
				ServiceStateTable.put( "uUC", new MTParameter( new Integer(1), 1, true, 2) );
				notifyProxyListeners();
				new RcpTask("uUC", 1000);
			}
			else if( type.compareTo("DEC")==0)
			{
			}
  		} catch( Exception ignore){}
  	}

	/**
	 * Writes only when saveNeeded is set, then clears it, so repeated calls do nothing until
	 * another change sets the flag.
	 */
	public void autoSave()
	{
		if( saveNeeded )
		{
			doSet( "dSaveConfig", "SET", 6, 0, 0, 0, 22, 24, new int[]{WEB_PAGE_7_21, 25} );
			saveNeeded = false;
		}
	}


	/**
	 * Unlike save and load, this has no pending-flag guard, so every call writes. The value 7 goes
	 * into the same three-bit field (bits 22..24) that holds the user number 1..4.
	 */
	public void loadFactory(String type, Object val, Object object)
	{
		try {
			factoryDone = false;
			doSet( "dLoadFactory", "SET", 6, 0, 7, 7,  22, 24, new int[]{WEB_PAGE_7_21, 26} );
			ServiceStateTable.put( "dLoadFactory", new MTParameter( new Integer(1), 1, true, 2) );
			notifyProxyListeners();
			new RcpTask("dLoadFactory", 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same pending-flag rule as saveConfig, using loadDone. This write uses the item's own page
	 * rather than page 6, at bit 26.
	 */
	public void loadConfig(String type, Object val, Object object)
	{
		try
		{
			pItem item = (pItem)object;
			if( (type.compareTo("SET")==0 || type.compareTo("INC")==0) )
	  		{
	  			if( loadDone == false ) return;
	  			loadDone = false;
				doSet(item.key, "SET", item.page, 0, 1, 1,  26, 26, new int[]{WEB_PAGE_7_21}, false);
				ServiceStateTable.put( "dLoadConfig", new MTParameter( new Integer(1), 1, true, 2) );
				notifyProxyListeners();
				new RcpTask("dLoadConfig", 1000);
			}
			else if( type.compareTo("DEC")==0)
			{
			}
		} catch( Exception ignore){}
	}
	/**
	 * Reading this item clears the pending load and always reports 0, so the control returns to
	 * its idle state.
	 */
	public Object getRcpLoad( Object item )
  	{
  		loadDone = true;
		return new MTParameter(new Integer( 0 ), 1, true, 2);
  	}
	public Object getRcpSave( Object item )
  	{
  		saveDone = true;
		return new MTParameter(new Integer( 0 ), 1, true, 2);
  	}
  	public Object getRcpFactory( Object item )
  	{
  		factoryDone = true;
		return new MTParameter(new Integer( 0 ), 1, true, 2);
  	}

}
