package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ImagingService_0125 extends MTGenImagingService_32 implements FRS801i_125Interface, GenericControlParameterListener,RGBGenericProcampListener
{

	/** write requested value **/
	private static String SET_S = "SET";
		
	/**
	 * Passed with every audio-mix write in this class.
	 */
	private static final int[] MIX_WEB = {21};
	/**
	 * Index 6 is used for looking up "dUserMode".
	 */
	private HashMap params[] = new HashMap[8];
	private int selectedUser=0;
	private int rcpSelectedUser=0;
	
	private boolean saveNeeded=false;
	private boolean saveDone=true;
	private boolean loadDone=true;	
	
	int[] mix_bBus_HD = new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_bCh_HD = new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_mute_HD = new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_mixLvl_HD = new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	private GenericControlParameterClass[] mix_aLevelParameters_HD = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] mix_bLevelParameters_HD = new GenericControlParameterClass[16];

	/**
	 * The valid channel range depends on the B bus selected for this mix: bus 0 allows 0..15, any
	 * other bus 0..7. The shown code treats Integer.MAX_VALUE from getNewIntVal as a signal to
	 * write nothing.
	 */
	private void setMixChB_HD( int bus, String mode, int val, int page, int lsb)
	{
		if (mix_bBus_HD[bus]==0)
		{
			val = DensiteByteParser.getNewIntVal(mode, val, mix_bCh_HD[bus], 0, 15); 
		}
		else
		{
			val = DensiteByteParser.getNewIntVal(mode, val, mix_bCh_HD[bus], 0, 7);
		}
		if (val == Integer.MAX_VALUE) return;
		// channel offset depends on the selected B bus
		int add = 0;
		// Bus 1 channels start at 16 and bus 2 channels at 24, so channel 3 on bus 1 is written as
		// 19. The 5-bit field lsb..lsb+4 tops out at 31, which is the largest result (7 + 24).
		if (mix_bBus_HD[bus]==1)add = 16;
		else if (mix_bBus_HD[bus] ==2)add = 24;
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 31, val + add , lsb, lsb+4, MIX_WEB);
	}
	/**
	 * Two mixes share each page: even indexes use bit 0x21, odd indexes 0x2b, and the page is 0x10
	 * + index/2. For example, mix 5 goes to page 0x12 at bit 0x2b.
	 */
	private void setMixChB_HD_0( String mode, Object data){setMixChB_HD( 0, mode, ((Integer) data).intValue(), 0x10, 0x21); }
	private void setMixChB_HD_1( String mode, Object data){setMixChB_HD( 1, mode, ((Integer) data).intValue(), 0x10, 0x2b); }
	private void setMixChB_HD_2( String mode, Object data){setMixChB_HD( 2, mode, ((Integer) data).intValue(), 0x11, 0x21); }
	private void setMixChB_HD_3( String mode, Object data){setMixChB_HD( 3, mode, ((Integer) data).intValue(), 0x11, 0x2b); }
	private void setMixChB_HD_4( String mode, Object data){setMixChB_HD( 4, mode, ((Integer) data).intValue(), 0x12, 0x21); }
	private void setMixChB_HD_5( String mode, Object data){setMixChB_HD( 5, mode, ((Integer) data).intValue(), 0x12, 0x2b); }
	private void setMixChB_HD_6( String mode, Object data){setMixChB_HD( 6, mode, ((Integer) data).intValue(), 0x13, 0x21); }
	private void setMixChB_HD_7( String mode, Object data){setMixChB_HD( 7, mode, ((Integer) data).intValue(), 0x13, 0x2b); }
	private void setMixChB_HD_8( String mode, Object data){setMixChB_HD( 8, mode, ((Integer) data).intValue(), 0x14, 0x21); }
	private void setMixChB_HD_9( String mode, Object data){setMixChB_HD( 9, mode, ((Integer) data).intValue(), 0x14, 0x2b); }
	private void setMixChB_HD_10( String mode, Object data){setMixChB_HD( 10, mode, ((Integer) data).intValue(), 0x15, 0x21); }
	private void setMixChB_HD_11( String mode, Object data){setMixChB_HD( 11, mode, ((Integer) data).intValue(), 0x15, 0x2b); }
	private void setMixChB_HD_12( String mode, Object data){setMixChB_HD( 12, mode, ((Integer) data).intValue(), 0x16, 0x21); }
	private void setMixChB_HD_13( String mode, Object data){setMixChB_HD( 13, mode, ((Integer) data).intValue(), 0x16, 0x2b); }
	private void setMixChB_HD_14( String mode, Object data){setMixChB_HD( 14, mode, ((Integer) data).intValue(), 0x17, 0x21); }
	private void setMixChB_HD_15( String mode, Object data){setMixChB_HD( 15, mode, ((Integer) data).intValue(), 0x17, 0x2b); }
	
	private void setMixLevelA_HD_0(String mode, Object value){ mix_aLevelParameters_HD[0].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_1(String mode, Object value){ mix_aLevelParameters_HD[1].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_2(String mode, Object value){ mix_aLevelParameters_HD[2].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_3(String mode, Object value){ mix_aLevelParameters_HD[3].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_4(String mode, Object value){ mix_aLevelParameters_HD[4].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_5(String mode, Object value){ mix_aLevelParameters_HD[5].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_6(String mode, Object value){ mix_aLevelParameters_HD[6].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_7(String mode, Object value){ mix_aLevelParameters_HD[7].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_8(String mode, Object value){ mix_aLevelParameters_HD[8].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_9(String mode, Object value){ mix_aLevelParameters_HD[9].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_10(String mode, Object value){ mix_aLevelParameters_HD[10].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_11(String mode, Object value){ mix_aLevelParameters_HD[11].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_12(String mode, Object value){ mix_aLevelParameters_HD[12].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_13(String mode, Object value){ mix_aLevelParameters_HD[13].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_14(String mode, Object value){ mix_aLevelParameters_HD[14].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_15(String mode, Object value){ mix_aLevelParameters_HD[15].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_16(String mode, Object value){ mix_aLevelParameters_HD[16].setParameterValue(mode, ((Integer) value).intValue())	; }
	
	private void setMixLevelB_HD_0(String mode, Object value){ mix_bLevelParameters_HD[0].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_1(String mode, Object value){ mix_bLevelParameters_HD[1].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_2(String mode, Object value){ mix_bLevelParameters_HD[2].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_3(String mode, Object value){ mix_bLevelParameters_HD[3].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_4(String mode, Object value){ mix_bLevelParameters_HD[4].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_5(String mode, Object value){ mix_bLevelParameters_HD[5].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_6(String mode, Object value){ mix_bLevelParameters_HD[6].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_7(String mode, Object value){ mix_bLevelParameters_HD[7].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_8(String mode, Object value){ mix_bLevelParameters_HD[8].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_9(String mode, Object value){ mix_bLevelParameters_HD[9].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_10(String mode, Object value){ mix_bLevelParameters_HD[10].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_11(String mode, Object value){ mix_bLevelParameters_HD[11].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_12(String mode, Object value){ mix_bLevelParameters_HD[12].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_13(String mode, Object value){ mix_bLevelParameters_HD[13].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_14(String mode, Object value){ mix_bLevelParameters_HD[14].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_15(String mode, Object value){ mix_bLevelParameters_HD[15].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_16(String mode, Object value){ mix_bLevelParameters_HD[16].setParameterValue(mode, ((Integer) value).intValue())	; }
	
	/**
	 * Mute is a single bit at lsb, limited to 0..1.
	 */
	private void setMixMute_HD( int bus, String mode, int val, int page, int lsb)
	{
		val = DensiteByteParser.getNewIntVal(mode, val, mix_mute_HD[bus], 0, 1);
		if (val == Integer.MAX_VALUE) return;		
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 1, val , lsb, lsb, MIX_WEB);
	}
	/**
	 * The page is 0x10 + index/2, with even indexes on bit 0x16 and odd on 0x17.
	 */
	private void setMixMute_HD_0( String mode, Object data){setMixMute_HD( 0, mode, ((Integer) data).intValue(), 0x10, 0x16); }
	private void setMixMute_HD_1( String mode, Object data){setMixMute_HD( 1, mode, ((Integer) data).intValue(), 0x10, 0x17); }
	private void setMixMute_HD_2( String mode, Object data){setMixMute_HD( 2, mode, ((Integer) data).intValue(), 0x11, 0x16); }
	private void setMixMute_HD_3( String mode, Object data){setMixMute_HD( 3, mode, ((Integer) data).intValue(), 0x11, 0x17); }
	private void setMixMute_HD_4( String mode, Object data){setMixMute_HD( 4, mode, ((Integer) data).intValue(), 0x12, 0x16); }
	private void setMixMute_HD_5( String mode, Object data){setMixMute_HD( 5, mode, ((Integer) data).intValue(), 0x12, 0x17); }
	private void setMixMute_HD_6( String mode, Object data){setMixMute_HD( 6, mode, ((Integer) data).intValue(), 0x13, 0x16); }
	private void setMixMute_HD_7( String mode, Object data){setMixMute_HD( 7, mode, ((Integer) data).intValue(), 0x13, 0x17); }
	private void setMixMute_HD_8( String mode, Object data){setMixMute_HD( 8, mode, ((Integer) data).intValue(), 0x14, 0x16); }
	private void setMixMute_HD_9( String mode, Object data){setMixMute_HD( 9, mode, ((Integer) data).intValue(), 0x14, 0x17); }
	private void setMixMute_HD_10( String mode, Object data){setMixMute_HD( 10, mode, ((Integer) data).intValue(), 0x15, 0x16); }
	private void setMixMute_HD_11( String mode, Object data){setMixMute_HD( 11, mode, ((Integer) data).intValue(), 0x15, 0x17); }
	private void setMixMute_HD_12( String mode, Object data){setMixMute_HD( 12, mode, ((Integer) data).intValue(), 0x16, 0x16); }
	private void setMixMute_HD_13( String mode, Object data){setMixMute_HD( 13, mode, ((Integer) data).intValue(), 0x16, 0x17); }
	private void setMixMute_HD_14( String mode, Object data){setMixMute_HD( 14, mode, ((Integer) data).intValue(), 0x17, 0x16); }
	private void setMixMute_HD_15( String mode, Object data){setMixMute_HD( 15, mode, ((Integer) data).intValue(), 0x17, 0x17); }
	
	/**
	 * The caller passes an option index 0..2, but the register holds 0xB4, 0xBA or 0xC0 in the 8
	 * bits lsb..lsb+7. Any index other than 0 or 1 falls through to 0xC0, which is also the
	 * write's maximum.
	 */
	private void setMixSum_HD( int bus, String mode, int val, int page, int lsb)
	{
		val = DensiteByteParser.getNewIntVal(mode, val, mix_mixLvl_HD[bus], 0, 2);
		if (val == Integer.MAX_VALUE) return;
		// map the option index to its register value
		if (val==0)val=0xB4;
		else if (val==1)val=0xBA;
		else val=0xC0;
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 0xC0, val , lsb, lsb+7, MIX_WEB);
	}
	/**
	 * The page is 0x10 + index/2, with even indexes at bit 0x30 and odd at 0x40. For example, mix
	 * 9 goes to page 0x14 at 0x40.
	 */
	private void setMixSum_HD_0( String mode, Object data){setMixSum_HD( 0, mode, ((Integer) data).intValue(), 0x10, 0x30);}
	private void setMixSum_HD_1( String mode, Object data){setMixSum_HD( 1, mode, ((Integer) data).intValue(), 0x10, 0x40);}
	private void setMixSum_HD_2( String mode, Object data){setMixSum_HD( 2, mode, ((Integer) data).intValue(), 0x11, 0x30);}
	private void setMixSum_HD_3( String mode, Object data){setMixSum_HD( 3, mode, ((Integer) data).intValue(), 0x11, 0x40);}
	private void setMixSum_HD_4( String mode, Object data){setMixSum_HD( 4, mode, ((Integer) data).intValue(), 0x12, 0x30);}
	private void setMixSum_HD_5( String mode, Object data){setMixSum_HD( 5, mode, ((Integer) data).intValue(), 0x12, 0x40);}
	private void setMixSum_HD_6( String mode, Object data){setMixSum_HD( 6, mode, ((Integer) data).intValue(), 0x13, 0x30);}
	private void setMixSum_HD_7( String mode, Object data){setMixSum_HD( 7, mode, ((Integer) data).intValue(), 0x13, 0x40);}
	private void setMixSum_HD_8( String mode, Object data){setMixSum_HD( 8, mode, ((Integer) data).intValue(), 0x14, 0x30);}
	private void setMixSum_HD_9( String mode, Object data){setMixSum_HD( 9, mode, ((Integer) data).intValue(), 0x14, 0x40);}
	private void setMixSum_HD_10( String mode, Object data){setMixSum_HD( 10, mode, ((Integer) data).intValue(), 0x15, 0x30);}
	private void setMixSum_HD_11( String mode, Object data){setMixSum_HD( 11, mode, ((Integer) data).intValue(), 0x15, 0x40);}
	private void setMixSum_HD_12( String mode, Object data){setMixSum_HD( 12, mode, ((Integer) data).intValue(), 0x16, 0x30);}
	private void setMixSum_HD_13( String mode, Object data){setMixSum_HD( 13, mode, ((Integer) data).intValue(), 0x16, 0x40);}
	private void setMixSum_HD_14( String mode, Object data){setMixSum_HD( 14, mode, ((Integer) data).intValue(), 0x17, 0x30);}
	private void setMixSum_HD_15( String mode, Object data){setMixSum_HD( 15, mode, ((Integer) data).intValue(), 0x17, 0x40);}
	
	/**
	 * The user field is 3 bits at bit 22 of page 6, and only 1..4 are accepted. A 0 or anything
	 * above 4 is overwritten with user 1.
	 */
	private void checkUser()
	{
		int user = DataParser.getValueFromBitStream(pageBuf[0x06], 22, 3);
		if (user == 0 || user > 4) doSet("dUserMode", SET_S, 6, 0, 7, 1, 22, 24, new int[] {21});		
	}
	
	/**
	 * The device holds the user as 1..4. selectedUser keeps it zero-based (0..3) for the
	 * parameter, while rcpSelectedUser keeps the raw 1..4 for INC/DEC stepping. Returns null when
	 * the value is out of range or the read throws.
	 */
	private Object getSelectUsr(Object object)
	{
		MTParameter param = null;
		pItem pi = (pItem) object;
		try
		{
			int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// An out-of-range read is replaced by the last known user. SET adds 1, so selectedUser
			// 2 is written back as 3.
			if (i == 0 || i>4)setSelectUsr(SET_S,  new Integer(selectedUser), params[6].get("dUserMode"));
			else
			{
				selectedUser = i-1;
				rcpSelectedUser=i;
				param = new MTParameter(new Integer(selectedUser),1,true,2);
			}			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return param;
		
	}
	
	/**
	 * SET takes a zero-based index and writes index+1. INC and DEC step rcpSelectedUser and write
	 * it unchanged, staying within 1..4. At either bound the request does nothing.
	 */
	private void setSelectUsr( String mode, Object data, Object object)
	{
		int mdata = ((Integer) data).intValue();
		
		if (mode.compareTo("SET") == 0)
		{
			doSet("dUserMode", SET_S, 6, 0, 7, mdata+1, 22, 24, new int[] {21});
		}
		else if (mode.equals("INC") && rcpSelectedUser <4)
		{
			rcpSelectedUser++;
			doSet("dUserMode", SET_S, 6, 0, 7, rcpSelectedUser, 22, 24, new int[] {21});
		}
		else if (mode.equals("DEC") && rcpSelectedUser>1)
		{
			rcpSelectedUser--;
			doSet("dUserMode", SET_S, 6, 0, 7, rcpSelectedUser, 22, 24, new int[] {21});
		}
	}
	
	/**
	 * saveDone blocks repeated SET/INC requests until getRcpSave runs. "uUC" is published as 1
	 * right away, and about 1000 ms later RcpTask replaces it with the value from getParam. DEC is
	 * ignored, and any exception is swallowed, leaving saveDone as it was at the throw.
	 */
	private void saveConfig(String mode, Object data, Object object)
	{
		try
		{		
		pItem pi = (pItem) object;
		if (mode.compareTo(SET_S)==0 || mode.compareTo("INC")==0)
		{
			if (saveDone)
			{
				saveDone=false;
				doSet(pi.key, "SET", 6, 0, 1, 1, 25, 25, new int[] {21}, false);
				ServiceStateTable.put("uUC",new MTParameter(new Integer(1), 1, true,2));
				notifyProxyListeners();
				new RcpTask("uUC", 1000);
			}
		}
		else if (mode.compareTo("DEC")==0)
		{
			
		}
		}catch(Exception e){}
	}
	
	/**
	 * Writes only when saveNeeded is set, then clears the flag so each pending change triggers one
	 * save.
	 */
	private void autoSave()
	{
		if (saveNeeded)
		{
			doSet("dSaveConfig", "SET", 6, 0, 0, 0, 22, 24, new int[] {21, 25});
			saveNeeded=false;
		}
	}
	
	/**
	 * Writes 7 into the same 3-bit user-mode field at bits 22..24 that holds users 1..4. Unlike
	 * load and save, there is no done flag, so every request writes again.
	 */
	private void loadFactory(String mode, Object data, Object object)
	{
		try
		{
			doSet("dLoadFactory", "SET", 6, 0, 7, 7, 22, 24,new int[] {21, 26});
			ServiceStateTable.put("dLoadFactory",new MTParameter(new Integer(1), 1, true,2));
			notifyProxyListeners();
			new RcpTask("dLoadFactory", 1000);				
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern as saveConfig, but on bit 26 of the item's own page. loadDone stays false until
	 * getRcpLoad runs.
	 */
	private void loadConfig( String mode, Object data, Object object)
	{
		try
		{
			pItem pi = (pItem) object;
			if (mode.compareTo("SET")==0 || mode.compareTo("INC")==0)
			{
				if (loadDone)
				{
					loadDone=false;
					doSet(pi.key, "SET", pi.page, 0, 1, 1, 26, 26, new int[] {21}, false);
					ServiceStateTable.put("dLoadConfig",new MTParameter(new Integer(1), 1, true,2));
					notifyProxyListeners();
					new RcpTask("dLoadConfig", 1000);
				}
			}
			else if (mode.compareTo("DEC")==0)
			{
				
			}
			
		}catch(Exception e){}
	}
	
	/**
	 * Reopens loadConfig for the next request and always reports 0, which clears the "busy" value
	 * published when the load started.
	 */
	private Object getRcpLoad(Object item)
	{
		loadDone=true;
		return new MTParameter(new Integer(0), 1, true,2);
	}
	
	/**
	 * Reopens saveConfig for the next request and always reports 0.
	 */
	private Object getRcpSave(Object item) 
	{
		saveDone=true;
		return new MTParameter(new Integer(0), 1, true,2);
	}

	private Object getRcpFactory(Object item)
	{
		return new MTParameter(new Integer(0), 1, true,2);
	}
	/**
	 * Each task owns its Timer and schedules itself in the constructor, so creating one is enough
	 * to start the delayed refresh. It runs once.
	 */
	public class RcpTask extends TimerTask 
	{	
		Timer timer;
		String key;
		
		RcpTask(String _key, int _delay)
		{
			key = _key;
			timer = new Timer();
			timer.schedule(this,_delay);
		}
		
		public void run()
		{
			try
			{
				// Locks the outer service so the table update and notification do not interleave
				// with its other synchronized methods.
				synchronized(ImagingService_0125.this)
				{
					ServiceStateTable.put( key,
							getParam(key));

					notifyProxyListeners();
					// Cancelling after the single run lets the timer's thread end instead of
					// staying idle.
					timer.cancel();
					timer = null;
				}
				
			}
			catch(Exception ett)
			{
				// If getParam or the notification throws, the timer is still cancelled so its
				// thread does not stay alive.
				if(timer!=null)
				{
					timer.cancel();
					timer = null;
				}
			}
		}
	
	}

}
