package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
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
 * Mixer controls (channel A and B levels, mutes and sum levels), user selection,
 * saving, loading and factory reset, and the deferred state refresh task.
 */
public class ImagingService_0135
    extends MTGenImagingService_32
    implements XVP801i_124Interface, AR_ConverterListener, MillisCountTimerClient, GenericControlParameterListener, RGBGenericProcampListener
{
	protected static String SET_S = "SET";
	protected static final int[] MIX_WEB = new int[] {21};
	

	//--- SERIAL DIGITAL MIXER           
	protected static int START_BIT_MIXER_CH_A_ODD       = 26; 
	protected static int START_BIT_MIXER_CH_A_EVEN      = 55; 
    protected static int START_BIT_MIXER_CH_B_ODD       = 47; 
	protected static int START_BIT_MIXER_CH_B_EVEN      = 61; 
	protected static int START_BIT_MIXER_MUTE_CH_ODD    = 39; 
	protected static int START_BIT_MIXER_MUTE_CH_EVEN   = 79; 
	protected static int START_BIT_MIXER_SUM_LVL_ODD    = 32; 
	protected static int START_BIT_MIXER_SUM_LVL_EVEN   = 65; 

	//-- XVP-801PL
	protected static int WEB_PAGE_7_21 = 21;
	
	/**
	 * One map slot per page, 0-31; getSelectUsr looks up the user mode item in slot 6.
	 */
	static HashMap[] params = new HashMap[32];
	
    protected int selectedUser = 0;
    protected int rcpSelectedUser = 0;
    protected String[] presetName = new String[] {
        "User 1",
        "User 2",
        "User 3",
        "User 4",
    };
    
    protected boolean saveNeeded = false;
    protected boolean factoryDone = true;
    protected boolean saveDone    = true;
    protected boolean loadDone    = true;
   
    
    /**
     * One entry per mixer channel 0-15; -1 marks a channel whose mute value is not known yet.
     */
    int [] mix_mute_SD =   {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    int [] mix_mute_SD_S = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    
    /**
     * One entry per channel 0-15. The array starts with null entries, and each one must be
     * assigned before its level setter is called.
     */
    protected GenericControlParameterClass[] mix_aLevelParameters_SD;
    { 
        mix_aLevelParameters_SD = new GenericControlParameterClass[16];
    }
    protected GenericControlParameterClass[] mix_bLevelParameters_SD;
    { 
        mix_bLevelParameters_SD = new GenericControlParameterClass[16];
    }

    private StatusLogAlarm selectedUserTextAlarm;

    //--- SERIAL DIGITAL MIXER
    
    // A CHANNEL (11-15)
    public void setMixChA_SD_11(String type, Object val)  {setMixChA_SD(11, type, ((Integer)val).intValue(), 29, START_BIT_MIXER_CH_A_EVEN); }   
    /**
     * Channel A follows the same pairing, so channel 12 lands on page 30 at
     * START_BIT_MIXER_CH_A_ODD and channel 13 shares page 30 at the _EVEN bit.
     */
    public void setMixChA_SD_12(String type, Object val)  {setMixChA_SD(12, type, ((Integer)val).intValue(), 30, START_BIT_MIXER_CH_A_ODD);  } 
    public void setMixChA_SD_13(String type, Object val)  {setMixChA_SD(13, type, ((Integer)val).intValue(), 30, START_BIT_MIXER_CH_A_EVEN); }   
    public void setMixChA_SD_14(String type, Object val)  {setMixChA_SD(14, type, ((Integer)val).intValue(), 31, START_BIT_MIXER_CH_A_ODD);  } 
    public void setMixChA_SD_15(String type, Object val)  {setMixChA_SD(15, type, ((Integer)val).intValue(), 31, START_BIT_MIXER_CH_A_EVEN); }   
    
    // B CHANNEL (00-15)
    public void setMixChB_SD_0(String type, Object val)  {setMixChB_SD(0, type,  ((Integer)val).intValue(), 24, START_BIT_MIXER_CH_B_ODD);  }     
    public void setMixChB_SD_1(String type, Object val)  {setMixChB_SD(1, type,  ((Integer)val).intValue(), 24, START_BIT_MIXER_CH_B_EVEN); } 
    public void setMixChB_SD_2(String type, Object val)  {setMixChB_SD(2, type,  ((Integer)val).intValue(), 25, START_BIT_MIXER_CH_B_ODD);  } 
    public void setMixChB_SD_3(String type, Object val)  {setMixChB_SD(3, type,  ((Integer)val).intValue(), 25, START_BIT_MIXER_CH_B_EVEN); } 
    public void setMixChB_SD_4(String type, Object val)  {setMixChB_SD(4, type,  ((Integer)val).intValue(), 26, START_BIT_MIXER_CH_B_ODD);  } 
    public void setMixChB_SD_5(String type, Object val)  {setMixChB_SD(5, type,  ((Integer)val).intValue(), 26, START_BIT_MIXER_CH_B_EVEN); } 
    public void setMixChB_SD_6(String type, Object val)  {setMixChB_SD(6, type,  ((Integer)val).intValue(), 27, START_BIT_MIXER_CH_B_ODD);  } 
    public void setMixChB_SD_7(String type, Object val)  {setMixChB_SD(7, type,  ((Integer)val).intValue(), 27, START_BIT_MIXER_CH_B_EVEN); } 
    public void setMixChB_SD_8(String type, Object val)  {setMixChB_SD(8, type,  ((Integer)val).intValue(), 28, START_BIT_MIXER_CH_B_ODD);  } 
    public void setMixChB_SD_9(String type, Object val)  {setMixChB_SD(9, type,  ((Integer)val).intValue(), 28, START_BIT_MIXER_CH_B_EVEN); } 
    public void setMixChB_SD_10(String type, Object val)  {setMixChB_SD(10, type,  ((Integer)val).intValue(), 29, START_BIT_MIXER_CH_B_ODD);  } 
    public void setMixChB_SD_11(String type, Object val)  {setMixChB_SD(11, type,  ((Integer)val).intValue(), 29, START_BIT_MIXER_CH_B_EVEN); } 
    public void setMixChB_SD_12(String type, Object val)  {setMixChB_SD(12, type,  ((Integer)val).intValue(), 30, START_BIT_MIXER_CH_B_ODD);  } 
    public void setMixChB_SD_13(String type, Object val)  {setMixChB_SD(13, type,  ((Integer)val).intValue(), 30, START_BIT_MIXER_CH_B_EVEN); } 
    public void setMixChB_SD_14(String type, Object val)  {setMixChB_SD(14, type,  ((Integer)val).intValue(), 31, START_BIT_MIXER_CH_B_ODD);  } 
    public void setMixChB_SD_15(String type, Object val)  {setMixChB_SD(15, type,  ((Integer)val).intValue(), 31, START_BIT_MIXER_CH_B_EVEN); } 
    
    // A LEVEL
    public void setMixLevelA_SD_0(String type, Object val) {mix_aLevelParameters_SD[0].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_1(String type, Object val) {mix_aLevelParameters_SD[1].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_2(String type, Object val) {mix_aLevelParameters_SD[2].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_3(String type, Object val) {mix_aLevelParameters_SD[3].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_4(String type, Object val) {mix_aLevelParameters_SD[4].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_5(String type, Object val) {mix_aLevelParameters_SD[5].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_6(String type, Object val) {mix_aLevelParameters_SD[6].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_7(String type, Object val) {mix_aLevelParameters_SD[7].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_8(String type, Object val) {mix_aLevelParameters_SD[8].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_9(String type, Object val) {mix_aLevelParameters_SD[9].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_10(String type, Object val) {mix_aLevelParameters_SD[10].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_11(String type, Object val) {mix_aLevelParameters_SD[11].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_12(String type, Object val) {mix_aLevelParameters_SD[12].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_13(String type, Object val) {mix_aLevelParameters_SD[13].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_14(String type, Object val) {mix_aLevelParameters_SD[14].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_15(String type, Object val) {mix_aLevelParameters_SD[15].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_16(String type, Object val) {mix_aLevelParameters_SD[16].setParameterValue(type,((Integer)val).intValue());}
    
    // B LEVEL
    public void setMixLevelB_SD_0(String type, Object val) {mix_bLevelParameters_SD[0].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_1(String type, Object val) {mix_bLevelParameters_SD[1].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_2(String type, Object val) {mix_bLevelParameters_SD[2].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_3(String type, Object val) {mix_bLevelParameters_SD[3].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_4(String type, Object val) {mix_bLevelParameters_SD[4].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_5(String type, Object val) {mix_bLevelParameters_SD[5].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_6(String type, Object val) {mix_bLevelParameters_SD[6].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_7(String type, Object val) {mix_bLevelParameters_SD[7].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_8(String type, Object val) {mix_bLevelParameters_SD[8].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_9(String type, Object val) {mix_bLevelParameters_SD[9].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_10(String type, Object val) {mix_bLevelParameters_SD[10].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_11(String type, Object val) {mix_bLevelParameters_SD[11].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_12(String type, Object val) {mix_bLevelParameters_SD[12].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_13(String type, Object val) {mix_bLevelParameters_SD[13].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_14(String type, Object val) {mix_bLevelParameters_SD[14].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_15(String type, Object val) {mix_bLevelParameters_SD[15].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_16(String type, Object val) {mix_bLevelParameters_SD[16].setParameterValue(type,((Integer)val).intValue());}


    // MUTE
    protected void setMixMute_SD(int idx, String type, int val, int pg, int bit) {
         // With this false, the current value handed to getNewIntVal always comes from
         // mix_mute_SD.
         final boolean isTooFast = false;
         // The new value is derived from type and val against the current value and kept within
         // 0..1.
         int v = DensiteByteParser.getNewIntVal(type,val,(isTooFast?mix_mute_SD_S[idx]:mix_mute_SD[idx]),0,1);	
    	 // Integer.MAX_VALUE from getNewIntVal means there is nothing to write, so no set is sent.
    	 if (v == Integer.MAX_VALUE) return;
         // The mute is a single bit (lsb equals msb equals bit), and its key carries the channel
         // index, e.g. "AUDIOMIX_KEYMTSD5".
         doSet("AUDIOMIX_KEYMTSD"+idx,SET_S,pg,0,1,v,bit,bit, MIX_WEB);
    }    
    /**
     * Channels are paired two per page: channel n goes to page 24 + n/2, and even channels use the
     * _ODD start bit while odd channels use the _EVEN one. For example, channel 7 goes to page 27
     * at bit START_BIT_MIXER_MUTE_CH_EVEN (79). The same page and bit pattern is used by the
     * channel B and sum level setters.
     */
    public void setMixMute_SD_0(String type, Object val)  {setMixMute_SD(0,type, ((Integer)val).intValue(), 24, START_BIT_MIXER_MUTE_CH_ODD); }
    public void setMixMute_SD_1(String type, Object val)  {setMixMute_SD(1,type, ((Integer)val).intValue(), 24, START_BIT_MIXER_MUTE_CH_EVEN); }
    public void setMixMute_SD_2(String type, Object val)  {setMixMute_SD(2,type, ((Integer)val).intValue(), 25, START_BIT_MIXER_MUTE_CH_ODD); }
    public void setMixMute_SD_3(String type, Object val)  {setMixMute_SD(3,type, ((Integer)val).intValue(), 25, START_BIT_MIXER_MUTE_CH_EVEN); }
    public void setMixMute_SD_4(String type, Object val)  {setMixMute_SD(4,type, ((Integer)val).intValue(), 26, START_BIT_MIXER_MUTE_CH_ODD); }
    public void setMixMute_SD_5(String type, Object val)  {setMixMute_SD(5,type, ((Integer)val).intValue(), 26, START_BIT_MIXER_MUTE_CH_EVEN); }
    public void setMixMute_SD_6(String type, Object val)  {setMixMute_SD(6,type, ((Integer)val).intValue(), 27, START_BIT_MIXER_MUTE_CH_ODD); }
    public void setMixMute_SD_7(String type, Object val)  {setMixMute_SD(7,type, ((Integer)val).intValue(), 27, START_BIT_MIXER_MUTE_CH_EVEN); }
    public void setMixMute_SD_8(String type, Object val)  {setMixMute_SD(8,type, ((Integer)val).intValue(), 28, START_BIT_MIXER_MUTE_CH_ODD); }
    public void setMixMute_SD_9(String type, Object val)  {setMixMute_SD(9,type, ((Integer)val).intValue(), 28, START_BIT_MIXER_MUTE_CH_EVEN); }
    public void setMixMute_SD_10(String type, Object val)  {setMixMute_SD(10,type, ((Integer)val).intValue(), 29, START_BIT_MIXER_MUTE_CH_ODD); }
    public void setMixMute_SD_11(String type, Object val)  {setMixMute_SD(11,type, ((Integer)val).intValue(), 29, START_BIT_MIXER_MUTE_CH_EVEN); }
    public void setMixMute_SD_12(String type, Object val)  {setMixMute_SD(12,type, ((Integer)val).intValue(), 30, START_BIT_MIXER_MUTE_CH_ODD); }
    public void setMixMute_SD_13(String type, Object val)  {setMixMute_SD(13,type, ((Integer)val).intValue(), 30, START_BIT_MIXER_MUTE_CH_EVEN); }
    public void setMixMute_SD_14(String type, Object val)  {setMixMute_SD(14,type, ((Integer)val).intValue(), 31, START_BIT_MIXER_MUTE_CH_ODD); }
    public void setMixMute_SD_15(String type, Object val)  {setMixMute_SD(15,type, ((Integer)val).intValue(), 31, START_BIT_MIXER_MUTE_CH_EVEN); }

    // SUM LEVEL
    public void setMixSum_SD_0(String type, Object val)  {setMixSum_SD(0,type, ((Integer)val).intValue(), 24, START_BIT_MIXER_SUM_LVL_ODD); }
    public void setMixSum_SD_1(String type, Object val)  {setMixSum_SD(1,type, ((Integer)val).intValue(), 24, START_BIT_MIXER_SUM_LVL_EVEN); }
    public void setMixSum_SD_2(String type, Object val)  {setMixSum_SD(2,type, ((Integer)val).intValue(), 25, START_BIT_MIXER_SUM_LVL_ODD); }
    public void setMixSum_SD_3(String type, Object val)  {setMixSum_SD(3,type, ((Integer)val).intValue(), 25, START_BIT_MIXER_SUM_LVL_EVEN); }
    public void setMixSum_SD_4(String type, Object val)  {setMixSum_SD(4,type, ((Integer)val).intValue(), 26, START_BIT_MIXER_SUM_LVL_ODD); }
    public void setMixSum_SD_5(String type, Object val)  {setMixSum_SD(5,type, ((Integer)val).intValue(), 26, START_BIT_MIXER_SUM_LVL_EVEN); }
    public void setMixSum_SD_6(String type, Object val)  {setMixSum_SD(6,type, ((Integer)val).intValue(), 27, START_BIT_MIXER_SUM_LVL_ODD); }
    public void setMixSum_SD_7(String type, Object val)  {setMixSum_SD(7,type, ((Integer)val).intValue(), 27, START_BIT_MIXER_SUM_LVL_EVEN); }
    public void setMixSum_SD_8(String type, Object val)  {setMixSum_SD(8,type, ((Integer)val).intValue(), 28, START_BIT_MIXER_SUM_LVL_ODD); }
    public void setMixSum_SD_9(String type, Object val)  {setMixSum_SD(9,type, ((Integer)val).intValue(), 28, START_BIT_MIXER_SUM_LVL_EVEN); }
    public void setMixSum_SD_10(String type, Object val)  {setMixSum_SD(10,type, ((Integer)val).intValue(), 29, START_BIT_MIXER_SUM_LVL_ODD); }
    public void setMixSum_SD_11(String type, Object val)  {setMixSum_SD(11,type, ((Integer)val).intValue(), 29, START_BIT_MIXER_SUM_LVL_EVEN); }
    public void setMixSum_SD_12(String type, Object val)  {setMixSum_SD(12,type, ((Integer)val).intValue(), 30, START_BIT_MIXER_SUM_LVL_ODD); }
    public void setMixSum_SD_13(String type, Object val)  {setMixSum_SD(13,type, ((Integer)val).intValue(), 30, START_BIT_MIXER_SUM_LVL_EVEN); }
    public void setMixSum_SD_14(String type, Object val)  {setMixSum_SD(14,type, ((Integer)val).intValue(), 31, START_BIT_MIXER_SUM_LVL_ODD); }
    public void setMixSum_SD_15(String type, Object val)  {setMixSum_SD(15,type, ((Integer)val).intValue(), 31, START_BIT_MIXER_SUM_LVL_EVEN); }
  

    // Forces user 1 when the device reports no valid user (1-4)
    protected void checkUser()
    {
        // The user is a 3-bit field at bits 22-24 of page 6, so it reads 0..7, and only 1..4 are
        // valid users.
        int user = DataParser.getValueFromBitStream(pageBuf[6], 22, 3);
        
        if(0 == user || user > 4)
        {
            // Writes 1 into the same 3-bit field, which selects user 1.
            doSet("dUserMode",SET_S, 6, 0, 7, 1, 22, 24, new int[] {WEB_PAGE_7_21});
        }
    }
    
    public Object getSelectUsr(Object object)
    {
        MTParameter ret = null;
        pItem pi = (pItem) object;
        try
        {
            // The device value is 1-based: a 3 read here becomes selectedUser 2, rcpSelectedUser 3
            // and the text "User 3".
            int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);            
            
            if(0 == i || i > 4)
            {
                // An out-of-range value is overwritten with the last valid selection (user 1
                // before any valid read), and null is returned for this read.
                setSelectUsr(SET_S,new Integer(selectedUser), params[6].get("dUserMode"));                
            }
            else
            {
                selectedUser = i - 1;
                rcpSelectedUser = i;
                // The returned parameter carries the 0-based index, matching the value
                // setSelectUsr expects with SET.
                ret = new MTParameter(new Integer(selectedUser), 1, true,2);                
                dispatchAlarm(selectedUserTextAlarm, presetName[selectedUser]);
            }
        }
        catch (Exception ex)
        {
            log.error("getSelectUsr", ex);
        }
        return ret;
    }
    
    /**
     * SET takes a 0-based user index and writes it 1-based. INC and DEC step the 1-based
     * rcpSelectedUser, bounded to 1..4, and at either bound nothing is written.
     */
    public void setSelectUsr(String type, Object val, Object object) {
        int v = ((Integer)val).intValue();

        // A null type throws here before any branch is tried.
        if(0 == type.compareTo("SET"))
        {
            doSet("dUserMode",SET_S,  6, 0, 7, v+1, 22, 24, new int[] {WEB_PAGE_7_21});
        }
        else if(type.equals("INC")  && rcpSelectedUser < 4)
        {
            rcpSelectedUser++;
            doSet("dUserMode",SET_S,  6, 0, 7, rcpSelectedUser, 22, 24, new int[] {WEB_PAGE_7_21});
        }
        else if(type.equals("DEC") && rcpSelectedUser > 1)
        {
            rcpSelectedUser--;
            doSet("dUserMode",SET_S,  6, 0, 7, rcpSelectedUser, 22, 24, new int[] {WEB_PAGE_7_21});
        }
    }
    
	
    public void saveConfig(String type, Object val, Object object)
    {
    	try		{
    		pItem item = (pItem)object;
    		// saveDone blocks a second save until getRcpSave is read and sets it back to true.
    		if ((type.compareTo(SET_S) ==0 || type.compareTo("INC") ==0) && saveDone){
    			saveDone = false; 
        	    // Sets bit 25 of page 6 to 1 to start the save.
        	    doSet(item.key,"SET",6, 0 , 1, 1, 25, 25, new int[] {WEB_PAGE_7_21}, false);  
        	    // "uUC" is shown as 1 right away so listeners see the save in progress; RcpTask
        	    // replaces it with the value from getParam after 1000 ms.
        	    ServiceStateTable.put("uUC", new MTParameter(new Integer(1), 1, true,2));        	
        	    notifyProxyListeners();
        	    new RcpTask("uUC",1000);
    		}
    		else if (type.compareTo("DEC") ==0) {
    		}
    	} 	catch (Exception e) {
    	}
    }
    
    
    
    /*----------------------------------------------------------------------------*/
    /* 
     * AutoSave hook function 
     * 
     */
    public void autoSave()
    {
        // The save is written only once per request, because the flag is cleared right after the
        // write.
        if(saveNeeded)
        {
          // Writes 0 into bits 22-24 of page 6 and refreshes web page 25 as well as 21.
          doSet("dSaveConfig","SET",6, 0 , 0, 0, 22, 24, new int[] {WEB_PAGE_7_21,25});         
          saveNeeded = false;
        }
        return;
    }

    // Service Set - callback of the rcp 'dLoadFactory'
    public void loadFactory(String type, Object val, Object object)
    {
    	try
        {        	
    		// Unlike save and load, a factory reset has no pending guard, so each call writes
    		// again and starts another RcpTask.
    		factoryDone = false;
            // Writes 7 into bits 22-24 of page 6, the same field that holds the user selection.
            doSet("dLoadFactory","SET",6,0,7,7,22,24,new int[] {WEB_PAGE_7_21,26});
            
            // "dLoadFactory" shows 1 until the RcpTask refreshes it from getParam.
            ServiceStateTable.put("dLoadFactory", new MTParameter(new Integer(1), 1, true,2));                   
            notifyProxyListeners();
        	new RcpTask("dLoadFactory",1000);
        }
        catch (Exception e)
        {
          log.error("loadFactory",e);
        }
    }

    // Service Set - callback of the rcp 'dLoadConfig' command
    public void loadConfig(String type, Object val, Object object)
    {
    	try		{
    		pItem item = (pItem)object;
    		// loadDone blocks a second load until getRcpLoad is read and sets it back to true.
    		if ((type.compareTo("SET") ==0 || type.compareTo("INC") ==0) && loadDone){
    			loadDone = false;
			    
			    // Unlike save, the load bit (26) is written on the page given by the item rather
			    // than always on page 6.
			    doSet(item.key,"SET",item.page, 0 , 1, 1, 26, 26, new int[] {WEB_PAGE_7_21}, false);
		    
			    ServiceStateTable.put("dLoadConfig", new MTParameter(new Integer(1), 1, true,2));
			    notifyProxyListeners();
			    new RcpTask("dLoadConfig",1000);

    		}
    		else if (type.compareTo("DEC") ==0) {
    		}
    	} 	catch (Exception e) {
    	}
    }
    
    /**
     * Reading this re-arms loadConfig and always reports 0.
     */
    public Object getRcpLoad(final Object item) {
    	loadDone = true; 
        return new MTParameter(new Integer(0), 1, true,2);
    }
 
    /**
     * Reading this re-arms saveConfig and always reports 0.
     */
    public Object getRcpSave(final Object item) {
    	saveDone = true;
        return new MTParameter(new Integer(0), 1, true,2);
    }
    
	/**
	 * A one-shot refresh of a single state table key. The constructor schedules it at once, so
	 * creating it is enough and no reference needs to be kept.
	 */
	public class RcpTask extends TimerTask 
    {
	    Timer timer;
	    String key;
	    
	    RcpTask(String _key, int _delay)
	    {
	    	key = _key;
	    	// Each task has its own Timer, and that Timer's thread stays alive until cancel is
	    	// called.
	    	timer = new Timer();
	    	timer.schedule(this, _delay);
	    }

	    public void run() 
        {
	        try
	        {
	            // The state table is updated and listeners are notified while holding this
	            // service's monitor, so both happen together under that lock.
	            synchronized(ImagingService_0135.this)
	            { 
		  	        ServiceStateTable.put(key, getParam(key));
		            notifyProxyListeners();
		      	  	// Cancelling ends the timer thread once the one-shot run is done.
		      	  	timer.cancel();
		      	  	timer = null;
	            }
	        }
	        catch (Exception e) 
	        {
	        	  // The timer is also cancelled when the refresh fails, so a failed run does not
	        	  // leave its thread behind.
	        	  if(timer != null)
	        	  {
	          	  	timer.cancel();
	          	  	timer = null;
	        	  }
	        }
	    } 
	}
}
