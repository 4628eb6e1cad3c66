package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

/**
 * Card service that turns status messages into parameter updates in exMap and alarms, and turns
 * setParam calls into card commands. Each field caches its last value, and only changes are
 * published.
 */
public class MTDensiteService_48
    extends MTDensiteCardService2
    implements FRS1101_0048Interface, RGBGenericProcampListener,
               GenericControlParameterListener, MSBRelationInterface,
		       Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer
{

    /**
     * -1 means not yet received, so the first message for every field always differs and is
     * published.
     */
    private int[] aes_presence = {-1,-1,-1,-1};
    private int[] grp_deembed = {-1,-1};
    private int[] vanc = {-1,-1};
    private int trackingDelay = -1;

	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass	    blackParameter;
	private GenericControlParameterClass vTimingParameter;
	private GenericControlParameterClass noSignalDelayParameter;
	private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
	private RGBGenericProcampClass rgbSupport;

	private int scopeOption_val = -1;
    
    
    Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);

    byte[][] audMixBytes = new byte[8][10];
    int[] mix_mode = {-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_aBus = {-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_aCh = {-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_bBus = {-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_bCh = {-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_mute = {-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_mixLvl = {-1,-1,-1,-1,-1,-1,-1,-1};

    protected OverallStatusSupportedAlarm logID_OverloadGlobal;
    protected OverallStatusSupportedAlarm[] logID_ChOV = new OverallStatusSupportedAlarm[8];
    private OverallStatusSupportedAlarm[] logID_MixerMute = new OverallStatusSupportedAlarm[8];
    protected int logID_Overload = -3;

    private int[] nsdStatus = {-1,-1,-1,-1,-1,-1,-1,-1};

    private int[] ovStatus = {-1,-1,-1,-1,-1,-1,-1,-1};
    private int[] ovStatus2 = {-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * -3 differs from both log states 0 and 1, so the first setOverload call for each channel
     * always dispatches its alarm.
     */
    private int[] ovStatusLog = {-3,-3,-3,-3,-3,-3,-3,-3};


    private int wordLen_v = -1;

    protected int serviceVersion;

    private int vbitVal = -1;
    private int syncMode = -1;
    private int manualFreeze = -1;

    private int motDec = -1;

	private boolean _1150(MTDensiteCommand message, HashMap exMap) {
	    int ch, val;

	    // check channel number
	    if ( (ch = message.message[0]) < 0 || ch > 7)
	        return false;
	
	    // The incoming array is kept as is, not copied.
	    audMixBytes[ch] = message.message;
	
	    // check mode
	    val = message.message[1] > 3 ? 0 : message.message[1];
	    if (mix_mode[ch] != val) {
	        mix_mode[ch] = val;
	        exMap.put(
	            AUD_OP_MODE_KEYS[ch], new MTParameter(new Integer(mix_mode[ch]), 1, true, 1));
	        updateMixDependents(ch, exMap);
	    }
	
	    // check bus A source
	    val = message.message[2] > 2 ? 0 : message.message[2];
	    if (mix_aBus[ch] != val){
	        mix_aBus[ch] = val;
	        // When the source bus changes, the channel choices and bus selection are refreshed
	        // before the new bus is published.
	        checkChannelSelections(val, AUD_CH_SEL_SRC_A_KEYS_I[ch], exMap);
	        checkAbusSelection_A(ch, exMap);
	
	        exMap.put(
	            AUD_ABUS_SEL_SRC_A_KEYS[ch], new MTParameter(new Integer(mix_aBus[ch]), 1, true, 1));
	    }
	    // check bus A CH
	    val = checkChannelVal(mix_aBus[ch], message.message[3]);
	    if (mix_aCh[ch] != val){
	        mix_aCh[ch] = val;
	        exMap.put(
	            AUD_CH_SEL_SRC_A_KEYS[ch], new MTParameter(new Integer(mix_aCh[ch]), 1, true, 1));
	    }
	    // check bus A LVL
	    val = mix_aLevelParameters[ch].getParameterValue(getVal(message.message[4]) + 96);
	    if (val != Integer.MAX_VALUE) {
	        exMap.put(
	            AUD_LVL_SRC_A_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
	    }
	
	    // check bus B source
	    val = message.message[5] > 2 ? 0 : message.message[5];
	    if (mix_bBus[ch] != val){
	        mix_bBus[ch] = val;
	        checkChannelSelections(val, AUD_CH_SEL_SRC_B_KEYS_I[ch], exMap);
	        checkAbusSelection_B(ch, exMap);
	
	        exMap.put(
	            AUD_ABUS_SEL_SRC_B_KEYS[ch], new MTParameter(new Integer(mix_bBus[ch]), 1, true, 1));
	    }
	    // check bus B CH
	    val = checkChannelVal(mix_bBus[ch], message.message[6]);
	    if (mix_bCh[ch] != val){
	        mix_bCh[ch] = val;
	        exMap.put(
	            AUD_CH_SEL_SRC_B_KEYS[ch], new MTParameter(new Integer(mix_bCh[ch]), 1, true, 1));
	    }
	    // check bus B LVL
	    val = mix_bLevelParameters[ch].getParameterValue(getVal(message.message[7]) + 96);
		if (val != Integer.MAX_VALUE) {
	        exMap.put(
	            AUD_LVL_SRC_B_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		}
	
	    // check mute
	    val = message.message[8] > 1 ? 0 : message.message[8];
	    if (mix_mute[ch] != val) {
	        mix_mute[ch] = val;
	
	        exMap.put(
	            AUD_MUTE_MIX_KEYS[ch], new MTParameter(new Integer(mix_mute[ch]), 1, true, 1));
			// The mute alarm carries the mute value itself, 0 or 1.
			dispatchAlarm(logID_MixerMute[ch], val);
	    }
	    // check mix level
	    val = message.message[9] > 2 ? 0 : message.message[9];
	    if (mix_mixLvl[ch] != val) {
	        mix_mixLvl[ch] = val;
	
	        exMap.put(
	            AUD_LEVEL_SUM_KEYS[ch], new MTParameter(new Integer(mix_mixLvl[ch]), 1, true, 1));
	    }
	
	    // This returns true whenever the channel index is valid, even if nothing changed.
	    return true;
	
	}    


    private boolean _1153(MTDensiteCommand message, HashMap exMap) {
        int tmp;
		

        tmp = message.message[0] > 1 ? 0 :message.message[0];
        if (vanc[0] != tmp) {
            vanc[0] = tmp;
            exMap.put("vHANC", new MTParameter(new Integer(vanc[0]),1,true,1));
        }
        tmp = message.message[1] > 1 ? 0 :message.message[1];
        if (vanc[1] != tmp) {
            vanc[1] = tmp;
            exMap.put("vVANC", new MTParameter(new Integer(vanc[1]),1,true,1));
        }

        return true;
    }

	private boolean _1181(MTDensiteCommand message, HashMap exMap) {
	    int tmp;

	    tmp = message.message[0] > 1 ? 0 :message.message[0];
	    if (trackingDelay != tmp) {
	        trackingDelay = tmp;
	        exMap.put("aTrackDelayAES1", new MTParameter(new Integer(trackingDelay),1,true,1));
	    }

	    return true;
	}

	private boolean _1187(MTDensiteCommand message, HashMap exMap) {
	    int i, tmp;

	    for (i=0;i<8;i++) {
	        // Bit i of the first byte is channel i. For example, 0x05 flags channels 0 and 2.
	        tmp = (message.message[0] & (0x01<<i)) == 0x0 ? 0 : 1;

	        if (nsdStatus[i] != tmp) {
	            nsdStatus[i] = tmp;
	        }
	    }

		// The cache is updated silently here. processChannelStatus runs on every message and does
		// the publishing.
		processChannelStatus(exMap);	  

	    return true;

	}


	private boolean _1189(MTDensiteCommand message, HashMap exMap) {
	    int i, tmp;

	    for (i=0;i<8;i++) {
	        tmp = (message.message[0] & (0x01<<i)) == 0x0 ? 0 : 1;

	        if (ovStatus[i] != tmp) {
	            ovStatus[i] = tmp;
	        }
	    }

		// Overload states are recomputed on every message, not only when a bit changed.
		processOverloadStatus(exMap);	  

	    return true;

	}

  private void processOverloadStatus(HashMap exMap) {

    // Nothing is derived until the group, overload and presence data have each arrived at least
    // once. Only index 0 of each array is tested for this.
    if (grp_deembed[0] == -1			          ||
		ovStatus[0]    == -1                     ||
	    aes_presence[0] == -1)
        return;
    
    // grp_deembed[0] indexes aes_presence, so it must be 0 to 3. With no AES on that group,
    // channels 0 to 3 show state 0; otherwise each shows 1 (no overload) or 2 (overload).
    if (aes_presence[grp_deembed[0]] == 0) {
        for (int ii=0;ii<4;ii++) setOverload(ii, 0, exMap) ;
    } else {
        for (int ii=0;ii<4;ii++) {
            if (ovStatus[ii] == 0)     setOverload(ii, 1, exMap);
		    else                          setOverload(ii, 2, exMap);
		}
    }
    
    // Channels 4 to 7 follow the second de-embedded group the same way.
    if (aes_presence[grp_deembed[1]] == 0) {
         for (int ii=4;ii<8;ii++) setOverload(ii, 0, exMap) ;
    } else {
         for (int ii=4;ii<8;ii++) {
            if (ovStatus[ii] == 0)     setOverload(ii, 1, exMap) ;
            else                          setOverload(ii, 2, exMap) ;
         }
    }
    
    // log general overload
	int tmp = 0;
	// The global overload is 1 as soon as any channel log is 1, and 0 otherwise, including while
	// logs still hold -3.
	for (int ii=0;ii<ovStatusLog.length;ii++) {
		if (ovStatusLog[ii] == 1) {
    		tmp = 1;
    		break;
	    }
		if (ovStatusLog[ii] == 0)  tmp=0;
	}	
	
    // The -3 start value makes the first computed 0 or 1 always dispatch.
    if (logID_Overload != tmp) {
        logID_Overload = tmp;

		dispatchAlarm(logID_OverloadGlobal, logID_Overload);
	}


  }
  
 /**
  * Value 0 means no AES on the group, 1 means present without overload, 2 means overload. Both 0
  * and 1 map to log state 0, so an alarm goes out only when the log state flips. A move from 0 to
  * 1 updates the display but dispatches no alarm.
  */
 private void setOverload(int ch, int value, HashMap exMap) {
 	if (ovStatus2[ch] != value) {
    	ovStatus2[ch] = value;
		exMap.put(OVRLOAD_PROC[ch], ServiceConstants.IntegerParams[value]);

		boolean doIt = false;
	
	    if (ovStatus2[ch] == 0 && ovStatusLog[ch] != 0) {
	    	doIt = true;
    		ovStatusLog[ch] = 0;
	    } else if (ovStatus2[ch] == 1 && ovStatusLog[ch] != 0) {
	        doIt = true;
    		ovStatusLog[ch] = 0;
	    } else if (ovStatus2[ch] == 2 && ovStatusLog[ch] != 1) {
	        doIt = true;
			ovStatusLog[ch] = 1;
	    }
	
		if (doIt)  dispatchAlarm(logID_ChOV[ch], ovStatusLog[ch]);
	}
 }
  
     private boolean _118B(MTDensiteCommand message, HashMap exMap) {
        int tmp;


        // Any nonzero value is kept as is and then indexes IntegerParams, so it must lie within
        // that table.
        tmp = (message.message[0]==0) ? 0 :message.message[0];
        if (wordLen_v != tmp) {
            wordLen_v = tmp;
            exMap.put("aWordLenOut1L", ServiceConstants.IntegerParams[wordLen_v]);
            // true only when the value changed; an unchanged value returns false.
            return true;
        }

        return false;
    }


     private boolean _1191(MTDensiteCommand message, HashMap exMap) {
        int tmp;


        // Any nonzero byte counts as 1.
        tmp = (message.message[0]==0) ? 0 :1;
        if (syncMode != tmp) {
            syncMode = tmp;
            exMap.put("vLineSyncMode", ServiceConstants.IntegerParams[syncMode]);
            // Dependents are refreshed only once all data is ready; before that only the mode
            // itself is published.
            if (allDataReady) updateSyncModeDependents(exMap, true);
            return true;
        }

        return false;
    }

	/**
	 * Acts only for service version 200 and up. vFrzType_INFO must already be in parameters, or
	 * the cast chain throws.
	 */
	private void updateSyncModeDependents(HashMap exMap, boolean forceIt) {
	    // update options depending on sync mode
	    if (serviceVersion >= 200) {
	
	        // handle freeze
	        MTParameter param = (MTParameter)parameters.get("vFrzType_INFO");
	        MTChoiceInfo chInf = (MTChoiceInfo)param.getValue();
	        // Choice 2 of the freeze type is offered only while sync mode is 0. The info object is
	        // edited in place and then republished.
	        chInf.name = (syncMode == 0 ? LEX.GenericTitles[57] : "Input Loss");
	        chInf.choices[2].active = (syncMode == 0);
	        exMap.put("vFrzType_INFO", param);
	
	        checkAudioTest(exMap);
	
	        changeParamInfo(exMap, "vFrzManual_INFO", syncMode == 0, null);
	        changeParamInfo(exMap, "vFrameDelayTiming_INFO", syncMode == 0, null);
	
	        // handle timing
	        updateVTimingI(exMap);
	        processVtiming(exMap, forceIt);
	        updateHTimingI(exMap, true);
	    }
	}


     private boolean _1194(MTDensiteCommand message, HashMap exMap) {
        int tmp;


        tmp = (message.message[0]==0) ? 0 :1;
        if (vbitVal != tmp) {
            vbitVal = tmp;
            exMap.put("dVBit", ServiceConstants.IntegerParams[vbitVal]);
    		return true;
        }

    	return false;
    }

  
     private boolean _1241(MTDensiteCommand message, HashMap exMap) {
        int tmp;


        tmp = (message.message[0]==0) ? 0 :1;
        if (manualFreeze != tmp) {
            manualFreeze = tmp;
            exMap.put("vFrzManual", ServiceConstants.IntegerParams[manualFreeze]);
            return true;
        }

        return false;
    }


    /**
     * Non-String IDs are ignored. Audio-processing keys are checked first and mixer keys last, so
     * a fixed key always wins over a mixer match. For several keys val must be an Integer, or the
     * cast throws.
     */
    protected void setParam(Object paramID, String type, Object val) {



        if (paramID == null || !(paramID instanceof String)) return;

        String key = (String)paramID;

        int[] audParam;

        if ( (audParam = findInAudProc(key)) != null) {
            setAudioProcParam(key, audParam, type, ((Integer)val).intValue());
        } else if (key.equals("vAllGain")) 	rgbSupport.setAll    (type, val);
        else if (key.equals("vLuma")) 			rgbSupport.setGGain  (type, val);
        else if (key.equals("vBGain")) 			rgbSupport.setBGain  (type, val);
        else if (key.equals("vRGain")) 			rgbSupport.setRGain  (type, val);
        else if (key.equals("vChroma")) 		rgbSupport.setSat    (type, val); 
        else if (key.equals("vHue")) 			hueParameter.setParameterValue (type, ((Integer) val).intValue());
        else if (key.equals("vSetup"))  		blackParameter.setParameterValue (type, ((Integer) val).intValue());
        else if (key.equals("vTest"))   		setTest(type, val);
        else if (key.equals("vVBlankMode"))		setBlankingMode(type, val);
        else if (key.equals("vVbiLineData"))	setVBI_iControl(val);
        else if (key.equals("vRcpVBI_Val"))		setVBI_RCP(type, val);
        else if (key.equalsIgnoreCase("dScopeKey"))		  setOptionKey(0, val, type, key);
        else if (key.equalsIgnoreCase("dVidOptionKeys"))  setOptionKey(1, val, type, key);
        else if (key.equalsIgnoreCase("dAudOptionKeys"))  setOptionKey(2, val, type, key);
        else if (key.equalsIgnoreCase("dScopeCancel"))    cancelKey(0, val, type, key);
        else if (key.equalsIgnoreCase("dVidOptionCancel"))cancelKey(1, val, type, key);
        else if (key.equalsIgnoreCase("dAudOptionCancel"))cancelKey(2, val, type, key);
        else if (key.equals("vHTiming")) 		setHTiming(type, val);
        else if (key.equals("vVTiming")) 		{
    	// In sync mode 1 vertical timing goes through setVTiming; otherwise it goes through the
    	// generic parameter.
    	if (syncMode == 1) {
    		setVTiming        (type, ((Integer)val).intValue());
	    } else vTimingParameter.setParameterValue (type, ((Integer) val).intValue());
        }

        else if (key.equals("vFrameDelayTiming")) 	setFrameDelay(type, val);
        else if (key.equals("avRefOrigin"))			setRefOrigin(type, val);
        else if (key.equals("dUrsType"))			setURS(type, val);
        else if (key.equals("vFrzType")) 			setFreeze(type, val);


        else if (key.equalsIgnoreCase("dLoadFactory"))	loadFactory(val, type, key);
        else if (key.equalsIgnoreCase("dUserMode"))		setUserMode(type, val);
        else if (key.equalsIgnoreCase("dLoadConfig"))	loadConfig(val, type, key);
        else if (key.equalsIgnoreCase("dSaveConfig"))	saveConfig(val, type, key);

        else if (key.equals("vLineGrabberEnable")) {
            // Line-grabber settings are dropped unless the scope option value is 1.
            if (scopeOption_val == 1)
              lgth.setEnableGrabber(val, type, key);
        }
        else if (key.equals("vLineGrabberLine")) {
            if (scopeOption_val == 1)
			  lgth.setLineGrabber(val, type, key);
        }
        else if (key.equals("vLineGrabberRate")) {
            if (scopeOption_val == 1)
              lgth.setRateGrabber(val, type, key);
        }

        else if (key.equalsIgnoreCase("vThumb_M")) 	   lgth.setThmbnailCommand(0, val, type, key);
        else if (key.equalsIgnoreCase("vThumb_F")) 	   lgth.setThmbnailCommand(1, val, type, key);
        else if (key.equalsIgnoreCase("vThumb_Q")) 	   lgth.setThmbnailCommand(2, val, type, key);
        else if (key.equalsIgnoreCase("vThumb_R")) 	   lgth.setThmbnailCommand(3, val, type, key);        
        
        else if (key.equals("aGrpToDeMux1")) 		setDemux(0, type, val);
        else if (key.equals("aGrpToDeMux2")) 		setDemux(1, type, val);
        else if (key.equals("aGrpToMux1")) 			setMux(0, type, val);
        else if (key.equals("aGrpToMux2")) 			setMux(1, type, val);


        else if (key.equals("aNoSignalThreshold")) 		setNSTh(type, ((Integer)val).intValue());
        else if (key.equals("aNSAlarmDelay")) 			noSignalDelayParameter.setParameterValue (type, (((Integer)val).intValue()));
        else if (key.equals(AUDIO_TEST_KEYS[0])) 		setAudTest(0, type, val);
        else if (key.equals(AUDIO_TEST_KEYS[1])) 		setAudTest(1, type, val);
        else if (key.equals(AUDIO_TEST_KEYS[2])) 		setAudTest(2, type, val);
        else if (key.equals(AUDIO_TEST_KEYS[3])) 		setAudTest(3, type, val);
        else if (key.equals("vHANC")) 					setVanc(0, type, val);
        else if (key.equals("vVANC")) 					setVanc(1, type, val);
        else if (key.equals("aTrackDelayAES1")) 		setTrackingDelay(type, val);
        else if (key.equalsIgnoreCase("dTakeStreamCtrl")) setControlSlot(val, type, key);

 		else if (key.equals("aMeter_E_1")) 	setMeterEnable(0, key, val);
	    else if (key.equals("aMeter_E_2")) 	setMeterEnable(1, key, val);
		else if (key.equals("aMeter_E_3")) 	setMeterEnable(2, key, val);
		else if (key.equals("aMeter_E_4")) 	setMeterEnable(3, key, val);
		else if (key.equals("aMeter_freq")) setMeterFreq(val, type, key);
		else if (key.equals("aWordLenOut1L"))		setWL(type, val);
		else if (key.equals("dCardSystemConfig"))   setCardConfig(type, ((Integer)val).intValue());

		else if (key.equals("vLineSyncMode"))		setLineSyncMode(type, ((Integer)val).intValue());
		else if (key.equals("dVBit"))				setVbit(type, ((Integer)val).intValue());
		else if (key.equals("vFrzManual"))			setManualFreeze(type, ((Integer)val).intValue());

		else if (key.equals("vMotDecConfig"))		setMotDec(type, ((Integer)val).intValue());



        else if ( (audParam = findMixParam(key)) != null) {
            setMixParam(key, audParam, type, ((Integer)val).intValue());
        } else {
        	// dProfile is reached only when no other key matched.
        	if (key.equals("dProfile")) setProfileData((MTProfileData)val);
    	}
    }

  private void setMotDec(String type, int val) {
    // Accepts 0 or 1 relative to the cached motDec. Integer.MAX_VALUE means there is nothing to
    // send.
    int v = DensiteByteParser.getNewIntVal(type, val, motDec, 0, 1);
    if (v == Integer.MAX_VALUE) return;

    byte [] msg = new byte[3];

    msg[0] = (byte)0x12;
    msg[1] = (byte)0x45;
    msg[2] = (byte)v;

    setCommand(0x1145, msg, "vMotDecConfig"  , false);

  }

}
