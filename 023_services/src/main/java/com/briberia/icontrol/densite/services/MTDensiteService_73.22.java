package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public class MTDensiteService_73 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface,
																		  RGBGenericProcampListener,
																		  MTRawDataProducer,
																		  MSBAdapterParent,
																		  GenericControlParameterListener,
																		  AR_ConverterListener,
																		  MillisCountTimerClient
{

	// XVP18-0073

    private int factoryParams=0;                    // 0=User Params;, 1=Factory Params
    private int factoryAlarms=0;                    // 0=User Alarm;, 1=Factory Alarm
	private boolean isLoaded;
    private Object syncWait= new Object();
    
    private int cardSystem=-1;
    private int aud_option=-1;

    private int in1Format=-1;
    private int outFormat=-1;

    //service version
    private int serviceVersion;
    
    private GenericControlParameterClass param_DetEnhancer_H;

    private int afdMode=-1;
    private int typeConv=-1;

    
	private void enable_RCP_ARC(Map exMap)
    { 
        // ARC controls are only enabled when afdMode is 0 or 1.
        boolean md = (afdMode<2);
        
       	// typeConv 1 turns off horizontal crop, 2 turns off vertical crop, and 0 turns off size.
       	boolean xHCrop = (md && (typeConv!=1)); // convert cropping
       	changeParameterInfo(exMap, "vHcrop_INFO", xHCrop,null);
       	changeParameterInfo(exMap, "vHpos_INFO", xHCrop,null);
       	
       	boolean xVCrop = (md && (typeConv!=2)); // convert cropping
       	changeParameterInfo(exMap, "vVcrop_INFO", xVCrop,null);
       	changeParameterInfo(exMap, "vVpos_INFO", xVCrop,null);
       	
       	boolean xSize = md && (typeConv!=0);
       	
       	// With outFormat 2 only one size axis is active: horizontal for typeConv 1, vertical for
       	// typeConv 2, and none for any other value.
       	if(outFormat==2)
       	{
           	if(typeConv == 1)
           	{
           		changeParameterInfo(exMap, "vHSize_INFO", md,null);
           		changeParameterInfo(exMap, "vVSize_INFO", false,null);	
           	}
           	else if(typeConv == 2)
           	{
           		changeParameterInfo(exMap, "vHSize_INFO", false,null);
           		changeParameterInfo(exMap, "vVSize_INFO", md,null);
           	}
           	else
           	{
           		changeParameterInfo(exMap, "vHSize_INFO", false,null);
           		changeParameterInfo(exMap, "vVSize_INFO", false,null);
           	}
       		
       	}
       	else
       	{	
       		changeParameterInfo(exMap, "vHSize_INFO", xSize,null);
       		changeParameterInfo(exMap, "vVSize_INFO", false,null);
       	}
       	
        changeParameterInfo(exMap, "vAna_INFO", md,null);
        changeParameterInfo(exMap, "vRCPLock_INFO", md,null);
        changeParameterInfo(exMap, "vPreset_INFO", md,null);
        
        if(!md)
        {
        	// Even when the other ARC controls are off, these image provider indices still enable
        	// the four mask controls. This check must stay after the vAna, vRCPLock and vPreset
        	// updates, because it may set md to true.
        	int provider = getImageProviderIndex();
        	if(provider==0 || provider==1 || provider==5
        			|| provider==6 || provider==8 || provider==9
        			|| provider==13 || provider==14) md = true;
        }
       	
        changeParameterInfo(exMap, "vMaskL_INFO", md,null);
        changeParameterInfo(exMap, "vMaskR_INFO", md,null);
        changeParameterInfo(exMap, "vMaskT_INFO", md,null);
        changeParameterInfo(exMap, "vMaskB_INFO", md,null);
    }

    
    ////////////////////////////////////////////////////////////////////////////////////
    /////////////////////     FACTORY  PARAMS    /////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////
    
    private void setFactoryParameters_RCP(String type, Object val)
    {
        int newVal= DensiteByteParser.getNewIntVal(
                type,((Integer) val).intValue(), factoryParams, 0, 1);

        // getNewIntVal returns Integer.MAX_VALUE when the value does not change, so nothing is
        // stored or notified.
        if(newVal == Integer.MAX_VALUE) return; // no change

        factoryParams=newVal;

        // The stored value and the Load Factory enable are updated under one lock; notifyProxy is
        // called after the lock is released.
        synchronized(ServiceStateTable)
        {
            ServiceStateTable.put("dFactoryParam", 
                    new MTParameter(new Integer(factoryParams), 1,true,2));
            processFactorySelection_RCP(ServiceStateTable);
        }
        notifyProxy();
    
    }
    
    private void setFactoryAlarms_RCP(String type, Object val)
    {
        int newVal= DensiteByteParser.getNewIntVal(
                type,((Integer) val).intValue(), factoryAlarms, 0, 1);

        if(newVal == Integer.MAX_VALUE) return; // no change

        factoryAlarms=newVal;

        synchronized(ServiceStateTable)
        {
            ServiceStateTable.put("dFactoryAlarm", 
                    new MTParameter(new Integer(factoryAlarms), 1,true,2));
            processFactorySelection_RCP(ServiceStateTable);
        }
        notifyProxy();
    
    }
    private void processFactorySelection_RCP(Map exMap)
    {
        // Load Factory is enabled when either factory params or factory alarms is selected.
        boolean readyToLoad = factoryParams==1 || factoryAlarms==1;
        changeParameterInfo(ServiceStateTable, "dLoadFactory_INFO", readyToLoad,null);
    }
    
    private Object getLoad_V(Object item)
    {
        // The item argument is ignored; the value is 1 when loaded and 0 otherwise.
        Integer val;
        if(isLoaded) val= new Integer(1);
        else val= new Integer(0);
        return new MTParameter(val,1,true,2);
    }
    
  
    private void waitAndSendNo(String key)
    {
        try
        {  
        	synchronized(syncWait)
            {
                // Waits up to 1 s, or less if syncWait is notified, before reporting the load
                // state.
                syncWait.wait(1000);
            }

           synchronized(ServiceStateTable)
           {
               // Removed before the put so listeners see a change event even if the value is the
               // same.
               if(ServiceStateTable.get(key)!=null) ServiceStateTable.remove(key); // remove and then add for event...
               // Reports isLoaded as it is after the wait, as 1 or 0.
               ServiceStateTable.put(key, getLoad_V(null));
           }
           notifyProxyListeners();
            
        }
        catch(Exception e)
        {
            // An interrupted wait is only printed; the state is then not sent.
            e.printStackTrace();
        }
    
    }
    
    
    private void setHAdvDetail_HD_RCP(String type, Object val)
    {
    	// The HD and SD setters both write to the same param_DetEnhancer_H.
    	param_DetEnhancer_H.setParameterValue(type, (Integer) val);
    }
    
    private void setHAdvDetail_SD_RCP(String type, Object val)
    {
    	param_DetEnhancer_H.setParameterValue(type, (Integer) val);
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////   RELATED TO AUDIO OPTION AND CARD SYSTEM   /////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    
	private void checkAudioOption(Map exMap)
    {
        boolean aes_opt = (aud_option==1);
        
        // Mixing controls are available when aud_option is 1 or cardSystem is above 0. The key
        // arrays must hold at least 16 entries, and at least 8 for the lock keys.
        boolean mix_opt = (aud_option==1 || cardSystem>0);
        
        
        int i;
        for(i=0;i<16;i++)
        {
            changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[i], mix_opt,null);
            changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[i], mix_opt,null);
            changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[i], mix_opt,null);
            changeParameterInfo(exMap, AUDIO_DLY_C_KEYS_I[i], mix_opt,null);
            changeParameterInfo(exMap, AUDIO_DLY_F_KEYS_I[i], mix_opt,null);
            changeParameterInfo(exMap, AUD_NO_SIGNAL_THRESHOLDS_INFO[i], mix_opt,null);
            changeParameterInfo(exMap, AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i], mix_opt,null);
        }

        for(i=0;i<8;i++)
        {
            changeParameterInfo(exMap, AUDIO_LOCK_KEYS_I[i], mix_opt,null);
        }

        changeParameterInfo(exMap, "dDnMixMode_INFO", mix_opt,null);
        changeParameterInfo(exMap, "dDnMixLvl_INFO", mix_opt,null);
        changeParameterInfo(exMap, "dDnMixCenter_INFO", mix_opt,null); 
        changeParameterInfo(exMap, "dDnMixSurround_INFO", mix_opt,null);
        changeParameterInfo(exMap, "dDnMixLFE_INFO", mix_opt,null); 
        changeParameterInfo(exMap, "dDnMixNormLevel_INFO", mix_opt,null); 
        changeParameterInfo(exMap, "dDnMixInLeft_INFO", mix_opt,null);
        changeParameterInfo(exMap, "dDnMixInRight_INFO", mix_opt,null);
        changeParameterInfo(exMap, "dDnMixInCenter_INFO", mix_opt,null);
        changeParameterInfo(exMap, "dDnMixInLFE_INFO", mix_opt,null);   
        changeParameterInfo(exMap, "dDnMixInLs_INFO", mix_opt,null);   
        changeParameterInfo(exMap, "dDnMixInRs_INFO", mix_opt,null);            
        changeParameterInfo(exMap, "dDnMixOutCH_INFO", mix_opt,null);
        changeParameterInfo(exMap, "aIODemux_INFO", mix_opt,null);

        // Mix dependents are refreshed for all 24 entries after the enables change.
        for(i=0;i<24;i++)
        	updateMixDependents(i,exMap);
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// LINE21 LINE23 PARAMS ///////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
   
    private void processLine21_23_RCP(Map exMap)
    { 
    	// Nothing changes until both formats have been received, since both start at -1.
    	if(outFormat==-1 || in1Format==-1) return;
    	
    	// An even in1Format selects line 21 and an odd one selects line 23. Example: in1Format 2
    	// with outFormat 0 gives is525 true but act false, so both are disabled.
    	boolean is525 = (in1Format%2==0) ? true : false;
    	boolean affOut = (outFormat == 2) ? true : false;
    	
        boolean act;

        // active when the input format is 0 or 1, or when the output format is 2
        act = (in1Format<=1) ? true : affOut;

        changeParameterInfo(exMap, "vLine21RCP_INFO", is525 && act,null);
        changeParameterInfo(exMap, "vLine23RCP_INFO", !is525 && act,null);
    }
    
    private void setLine21_RCP(String type, Object val)
    {
        // Line 21 and line 23 are written through the same setLine21Blanking call.
        setLine21Blanking(type,val);
    }
    private void setLine23_RCP(String type, Object val)
    {
        setLine21Blanking(type,val);
    }
    
    
    /////////////////////////////////////////////////////////////////////


   
    
    private void processANCVersions()
    {
    	// From 900 upward the comment is " ANC" followed by the three version parts run together.
    	// Example: 9, 0, 1 gives " ANC901".
    	if(serviceVersion >= 900)
    	{
    		this.updateJiniNameAndComment_ANC("ANC",
                    " ANC"+majorVersion+""+middleVersion+""+minorVersion); // Rev VERSION
    	}
    	else
    	{
    		updateJiniNameAndComment_ANC("ANC",null);
    	}
    }
 
    
    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////  Peripheral  Sections    //////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    
    
    private int gpi_status_input1 =-1;
    private int gpi_status_input2 =-1;
    private int gpi_status_user1 =-1;
    private int gpi_status_user2 =-1;
    private int gpi_status_user3 =-1;
    private int gpi_status_user4 =-1;
    
    private boolean _10A8(byte[] msg, Map exMap)
    {
    	// Bits 0-3 are user GPIs 1-4 and bits 4-5 are inputs 1-2. A key is only put when its bit
    	// differs from the cached value, and the caches start at -1, so the first message
    	// publishes all six.
    	int val = msg[0]&1;
    	// Each value is 0 or 1, so it always indexes IntegerParams within range.
    	if(gpi_status_user1!=val) exMap.put("dGpiStatusUser1", ServiceConstants.IntegerParams[gpi_status_user1=val]);
    	
    	val = (msg[0]>>1)&1;
    	if(gpi_status_user2!=val) exMap.put("dGpiStatusUser2", ServiceConstants.IntegerParams[gpi_status_user2=val]);
    	val = (msg[0]>>2)&1;
    	if(gpi_status_user3!=val) exMap.put("dGpiStatusUser3", ServiceConstants.IntegerParams[gpi_status_user3=val]);
    	val = (msg[0]>>3)&1;
    	if(gpi_status_user4!=val) exMap.put("dGpiStatusUser4", ServiceConstants.IntegerParams[gpi_status_user4=val]);
    	val = (msg[0]>>4)&1;
    	if(gpi_status_input1!=val) exMap.put("dGpiStatusIn1", ServiceConstants.IntegerParams[gpi_status_input1=val]);
    	val = (msg[0]>>5)&1;
    	if(gpi_status_input2!=val) exMap.put("dGpiStatusIn2", ServiceConstants.IntegerParams[gpi_status_input2=val]);
    	
    	return true;
    }

    // GPI CONFIG
    private int gpi_enable_input1 =-1;
    private int gpi_enable_input2 =-1;
    private int gpi_enable_user1 =-1;
    private int gpi_enable_user2 =-1;
    private int gpi_enable_user3 =-1;
    private int gpi_enable_user4 =-1;
    private byte[] gpiConfigBytes;
  
   private boolean _10A5(byte[] msg, Map exMap)
   {
	   // Kept so setGPIConfig can rebuild a full 0x10A6 write from the current config.
	   gpiConfigBytes = msg;
	   
	   int val = msg[0]&1;
   	   // On the card a clear bit means enabled, so it is inverted: bit 0 gives 1 (enabled) and bit
   	   // 1 gives 0.
   	   val = (val==0) ? 1 : 0;
   	   if(gpi_enable_user1!=val) exMap.put("dGpiConfigUser1", ServiceConstants.IntegerParams[gpi_enable_user1=val]);
   	    	
   	   val = (msg[0]>>1)&1;
   	   val = (val==0) ? 1 : 0;
   	   if(gpi_enable_user2!=val) exMap.put("dGpiConfigUser2", ServiceConstants.IntegerParams[gpi_enable_user2=val]);
   	   
   	   val = (msg[0]>>2)&1;
   	   val = (val==0) ? 1 : 0;
   	   if(gpi_enable_user3!=val) exMap.put("dGpiConfigUser3", ServiceConstants.IntegerParams[gpi_enable_user3=val]);
   	   
   	   val = (msg[0]>>3)&1;
   	   val = (val==0) ? 1 : 0;
   	   if(gpi_enable_user4!=val) exMap.put("dGpiConfigUser4", ServiceConstants.IntegerParams[gpi_enable_user4=val]);

   	   val = (msg[0]>>4)&1;
   	   val = (val==0) ? 1 : 0;
   	   if(gpi_enable_input1!=val) exMap.put("dGpiConfigIn1", ServiceConstants.IntegerParams[gpi_enable_input1=val]);
   	   
   	   val = (msg[0]>>5)&1;
   	   val = (val==0) ? 1 : 0;
   	   if(gpi_enable_input2!=val) exMap.put("dGpiConfigIn2", ServiceConstants.IntegerParams[gpi_enable_input2=val]);
   	   
   	   return true;
   }
   
   private void setGPIConfig_User1(String type, Object val) 
   { 
        int newVal = DensiteByteParser.getNewIntVal(
                type, ((Integer) val).intValue(),
                gpi_enable_user1, 0, 1);
        
        if (newVal == Integer.MAX_VALUE) return;
       
        // Inverted back to the card's sense before writing, matching the read in _10A5.
        newVal = (newVal==0) ? 1 : 0; // enable is a 0 !!!
        // bitIdx matches the bit order read in _10A5: 0-3 are users 1-4, 4-5 are inputs 1-2.
        setGPIConfig(0,newVal,"dGpiConfigUser1");
    }
   
   private void setGPIConfig_User2(String type, Object val) 
   { 
        int newVal = DensiteByteParser.getNewIntVal(
                type, ((Integer) val).intValue(),
                gpi_enable_user2, 0, 1);
        
        if (newVal == Integer.MAX_VALUE) return;
       
        newVal = (newVal==0) ? 1 : 0; // enable is a 0 !!!
        setGPIConfig(1,newVal,"dGpiConfigUser2");
    }

   private void setGPIConfig_User3(String type, Object val) 
   { 
        int newVal = DensiteByteParser.getNewIntVal(
                type, ((Integer) val).intValue(),
                gpi_enable_user3, 0, 1);
        
        if (newVal == Integer.MAX_VALUE) return;
       
        newVal = (newVal==0) ? 1 : 0; // enable is a 0 !!!
        setGPIConfig(2,newVal,"dGpiConfigUser3");
    }
   
   private void setGPIConfig_User4(String type, Object val) 
   { 
        int newVal = DensiteByteParser.getNewIntVal(
                type, ((Integer) val).intValue(),
                gpi_enable_user4, 0, 1);
        
        if (newVal == Integer.MAX_VALUE) return;
       
        newVal = (newVal==0) ? 1 : 0; // enable is a 0 !!!
        setGPIConfig(3,newVal,"dGpiConfigUser4");
    }

   private void setGPIConfig_Input1(String type, Object val) 
   { 
        int newVal = DensiteByteParser.getNewIntVal(
                type, ((Integer) val).intValue(),
                gpi_enable_input1, 0, 1);
        
        if (newVal == Integer.MAX_VALUE) return;
       
        newVal = (newVal==0) ? 1 : 0; // enable is a 0 !!!
        setGPIConfig(4,newVal,"dGpiConfigIn1");
    }
   
   private void setGPIConfig_Input2(String type, Object val) 
   { 
        int newVal = DensiteByteParser.getNewIntVal(
                type, ((Integer) val).intValue(),
                gpi_enable_input2, 0, 1);
        
        if (newVal == Integer.MAX_VALUE) return;
       
        newVal = (newVal==0) ? 1 : 0; // enable is a 0 !!!
        setGPIConfig(5,newVal,"dGpiConfigIn2");
    }
  
   /**
    * @param bitIdx 0-5
    * @param val 0 or 1
    */
   private void setGPIConfig(int bitIdx, int val, String key)
   {
	   // Precondition: _10A5 must already have stored gpiConfigBytes, since the write is built
	   // from the last config read back from the card. The message is the 0x10 0xA6 header
	   // followed by a copy of that config, so one config byte gives a 3-byte message.
	   byte[] msg = new byte[gpiConfigBytes.length+2];
	   msg[0] = 0x10;
	   msg[1] = (byte)0xa6;
	   System.arraycopy(gpiConfigBytes, 0, msg, 2, gpiConfigBytes.length);
	   
       // msg[2] is the first config byte; only bit bitIdx is replaced, so the other five GPI
       // enables are sent back unchanged.
       msg[2] = DensiteByteParser.insertBitInByte(msg[2],val,bitIdx);
       setCommand(0x10A6, msg, key, false);
   }

}
