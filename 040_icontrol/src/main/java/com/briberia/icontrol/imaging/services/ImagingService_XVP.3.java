package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;

/**
 * Abstract base whose parameter table is built by fillparams; subclasses add their own entries
 * through fillSpecificParams.
 */
public abstract class ImagingService_XVP extends MTGenImagingService_32 implements XVP801i_124Interface,AR_ConverterListener, MillisCountTimerClient,GenericControlParameterListener, RGBGenericProcampListener{

	/**
	 * Holds 32 groups of entries keyed by name; every slot stays null until fillparams runs, so
	 * nothing may read it before then.
	 */
	protected HashMap[] params = new HashMap[32];

	/**
	 * Rebuilds the whole table, so calling it again drops every entry that was added before,
	 * including the ones from fillSpecificParams.
	 */
	protected void fillparams() {
		int i;
		// All 32 maps must exist before the puts below, since an unset array slot is null and put
		// on it would throw; slots 8 to 31 get no entries here.
		for (i=0;i<32;i++){
			params[i]=new HashMap();
		}
		
		// Each key equals the first pItem argument and each group index equals the fourth one; a
		// repeated key in the same map replaces the earlier entry.
		params[0].put("vCD1", new pItem("vCD1","getGenInt_Det",null,0,56,56,0,1,0));
		params[0].put("vCD2", new pItem("vCD2","getGenInt_Det",null,0,57,57,0,1,0));
		params[0].put("vSdiTimecode", new pItem("vSdiTimecode","getGenInt_tc",null,0,58,58,0,1,0));
		params[0].put("dCCPresence", new pItem("dCCPresence","getGenInt_cc",null,0,59,59,0,1,0));
		params[0].put("dAbusA1Pres", new pItem("dAbusA1Pres","getGenInt_Abus",null,0,52,52,0,1,0));
		params[0].put("dAbusA2Pres", new pItem("dAbusA2Pres","getGenInt_Abus",null,0,53,53,0,1,0));
		params[0].put("dLocalConfig", new pItem("dLocalConfig","getGenInt",null,0,55,55,0,1,0));
		
		params[1].put("vRgbMode", new pItem("vRgbMode","getRgbMode","setGenInt",1,22,22,0,1,21));
		params[1].put("vOffsetG", new pItem("vOffsetG","getOffset","setOffset",1,56,63,0,255,21));
		params[1].put("vOffsetB", new pItem("vOffsetB","getOffset","setOffset",1,64,71,0,255,21));
		params[1].put("vOffsetR", new pItem("vOffsetR","getOffset","setOffset",1,72,79,0,255,21));
		
		params[2].put("vPreset_HD", new pItem("vPreset_HD","getPrstHD","setPrstHD",2,22,24,0,7,21));
		
		params[3].put("vPreset_SD", new pItem("vPreset_SD","getPrstSD","setPrstSD",3,22,24,0,7,21));
		params[3].put("vAspectRatioOut", new pItem("vAspectRatioOut","getOutSD","setGenInt",3,25,25,0,1,21));
		
		params[4].put("vVTiming_HD", new pItem("vVTiming_HD","getVTiming","setVTiming",4,22,25,0,15,21));
		params[4].put("vHTiming_HD", new pItem("vHTiming_HD","getHTiming","setHTiming",4,26,38,0,2199,21));
		params[4].put("dFieldMode", new pItem("dFieldMode","getGenInt","setGenInt",4,39,40,0,3,21));
		params[4].put("vAUDInsert_HD", new pItem("vAUDInsert_HD","getGenInt","setGenInt",4,47,47,0,1,46));
		params[4].put("vCCInsert_HD", new pItem("vCCInsert_HD","getCCInsert_HD","setGenInt",4,48,48,0,1,46));
		params[4].put("vTCInsert_HD", new pItem("vTCInsert_HD","getGenInt","setGenInt",4,49,49,0,1,46));
		params[4].put("vMPEGProcMode", new pItem("vMPEGProcMode","getGenInt","setGenInt",4,51,51,0,1,50));
		params[4].put("vDetailEnhancer", new pItem("vDetailEnhancer","getDetEnh","setDetEnh",4,52,55,0,7,50));
		// Integer.MIN_VALUE and Integer.MAX_VALUE give these colour entries the full int range as
		// their limits.
		params[4].put("vBG_COLOR_HD", new pItem("vBG_COLOR_HD","getBGColor","setBGColor",4,56,72,Integer.MIN_VALUE,Integer.MAX_VALUE,50));
		params[4].put("dCardSystemConfig", new pItem("dCardSystemConfig",null,"setGenInt",4,44,45,0,2,43));
		
		
		params[5].put("vHTiming_SD", new pItem("vHTiming_SD","getHTiming","setHTiming",5,26,36,0,1727,21));
		params[5].put("vVTiming_SD", new pItem("vVTiming_SD","getVTiming","setVTiming",5,22,25,0,15,21));
		params[5].put("vAUDInsert_SD", new pItem("vAUDInsert_SD","getAudInsert","setAudInsert",5,38,39,0,3,37));
		params[5].put("vTCInsert_SD", new pItem("vTCInsert_SD","getGenInt","setGenInt",5,40,40,0,1,37));
		params[5].put("dTCDuplicate", new pItem("dTCDuplicate","getGenInt","setGenInt",5,41,41,0,1,37));
		params[5].put("dTCLine", new pItem("dTCLine","getTcLine","setTcLine",5,42,46,0,22,37));
		params[5].put("vHDetailEnhancer", new pItem("vHDetailEnhancer","getDetEnh","setDetEnh",5,48,50,0,15,47));
		params[5].put("vHDetailEnhancerMODE", new pItem("vHDetailEnhancerMODE","getGenInt","setGenInt",5,51,51,0,11,47));
		params[5].put("vVDetailEnhancer", new pItem("vVDetailEnhancer","getDetEnh","setDetEnh",5,52,55,0,15,47));
		params[5].put("vBG_COLOR_SD", new pItem("vBG_COLOR_SD","getBGColor","setBGColor",5,56,72,Integer.MIN_VALUE,Integer.MAX_VALUE,50));
		
		params[6].put("dUserMode", new pItem("dUserMode","getSelectUsr","setSelectUsr",6,22,24,0,7,-1));
		params[6].put("uUC", new pItem("uUC","getRcpSave","saveConfig",6,25,25,0,1,-1));
		params[6].put("dLoadConfig", new pItem("dLoadConfig","getRcpLoad","loadConfig",6,26,26,0,1,-1));
		params[6].put("dLoadFactory", new pItem("dLoadFactory","getRcpFactory","loadFactory",6,0,0,0,0,0));
		params[6].put("vFrzMode", new pItem("vFrzMode","getGenInt","setGenInt",6,28,29,0,2,27));
		params[6].put("vMotionDetect", new pItem("vMotionDetect","getGenInt","setGenInt",6,30,30,0,1,27));
		params[6].put("vForce22Mode", new pItem("vForce22Mode","getGenInt","setGenInt",6,31,31,0,1,27));
		params[6].put("vFilmMode", new pItem("vFilmMode","getGenInt","setGenInt",6,32,32,0,1,27));
		params[6].put("vNoiseReducer", new pItem("vNoiseReducer","getNR","setNR",6,34,37,0,15,27));
		params[6].put("vLine21Blank", new pItem("vLine21Blank","getGenInt","setGenInt",6,38,38,0,1,27));
		params[6].put("vCCInsert_SD", new pItem("vCCInsert_SD","getGenInt","setGenInt",6,39,39,0,1,27));
		params[6].put("aNoSignalThreshold", new pItem("aNoSignalThreshold","getGenInt","setGenInt",6,40,42,0,4,27));
		params[6].put("aNSAlarmDelay", new pItem("aNSAlarmDelay","getGenInt","setGenInt",6,43,47,0,16,27));
		params[6].put("dSrcSelIn", new pItem("dSrcSelIn","getSrcSel","setGenInt",6,49,49,0,1,48));
		params[6].put("dAutoSwitch", new pItem("dAutoSwitch","getGenInt","setGenInt",6,50,50,0,1,48));
		params[6].put("dAutoSwitchDelay", new pItem("dAutoSwitchDelay","getAutoSwitch","setAutoSwitch",6,51,54,0,15,48));
		params[6].put("vTest", new pItem("vTest","getGenIntTest","setGenInt",6,55,55,0,1,48));
		params[6].put("dGpiConfig", new pItem("dGpiConfig","getGenInt","setGenInt",6,56,56,0,1,48));
		params[6].put("vVBIInsert_HD", new pItem("vVBIInsert_HD","getGenInt","setGenInt",6,57,57,0,1,48));
		params[6].put("vVBIInsert_SD", new pItem("vVBIInsert_SD","getGenInt","setGenInt",6,58,58,0,1,48));
		params[6].put("vHue", new pItem("vHue","getHue","setHue",6,71,79,-180,180,70));
		params[6].put("avRefFormat", new pItem("avRefFormat","getRefFormat",null,6,64,67,0,15,0));
		params[6].put("vInputFail", new pItem("vInputFail","getInputFiled",null,6,68,68,0,1,0));
		
		params[7].put("vTcDetect", new pItem("vTcDetect","getTcDet","setTcDet",7,75,79,0,22,74));
		
		// Alarm names get consecutive numbers starting at 56, so the entry at index 3 is built
		// with 59 twice; every name needs its own key or a later one replaces it.
		for(i=0;i<CHANNELS_ALARMS.length;i++){
			params[7].put(CHANNELS_ALARMS[i], new pItem(CHANNELS_ALARMS[i],"getGenInt_ChDet","setGenInt",7,56+i,56+i,0,1,72));
		}
		// Runs last, so an entry a subclass puts under a key already used in the same group
		// replaces the one set above.
		fillSpecificParams();
	}
		
}
