package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers as a listener with converters, parameter objects and the millisecond timer;
 * stopCommand undoes each of these before the base class stops.
 */
public class ImagingService_0135 extends MTGenImagingService_32 implements XVP801i_124Interface
																		,AR_ConverterListener
																		,MillisCountTimerClient
																		,GenericControlParameterListener
																		,RGBGenericProcampListener
{
	/**
	 * Lock for serviceStopped; code that reads the flag should hold the same lock so it sees the
	 * update.
	 */
	protected Object syncAllData = new Object();
	
	protected boolean serviceStopped = false;

	protected AR_Converter hdConverter;
	protected AR_Converter sdConverter;

	protected GenericControlParameterClass parame_inFailDelay;
	protected GenericControlParameterClass param_NR;
	protected GenericControlParameterClass param_Hue;
	protected GenericControlParameterClass param_VTiming_SD;
	protected GenericControlParameterClass param_VTiming_HD;
	protected GenericControlParameterClass param_G_Offset;
	protected GenericControlParameterClass param_B_Offset;
	protected GenericControlParameterClass param_R_Offset;
	protected GenericControlParameterClass param_DetEnh;
	protected GenericControlParameterClass param_DetEnhV;
	protected GenericControlParameterClass param_DetEnhH;
	protected RGBGenericProcampClass rgbSupport;
	
	/**
	 * stopCommand walks all 16 slots of these arrays without a null check, so every slot must be
	 * filled before the service is stopped.
	 */
	protected GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];

	protected GenericControlParameterClass[] mix_aLevelParameters_HD = new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] mix_bLevelParameters_HD = new GenericControlParameterClass[16];
	
	protected GenericControlParameterClass[] mix_aLevelParameters_SD = new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] mix_bLevelParameters_SD = new GenericControlParameterClass[16];
	
	/**
	 * The timer and auto-saver are removed first so no tick or save runs against the fields that
	 * are nulled below.
	 */
	public void stopCommand()
	{
		// General config.
		MillisCountTimer.unregister(this);
		AutoSaver.remove(this);
		
		// The converters may be absent, hence the null check; cleanup runs before the reference is
		// dropped.
		if(hdConverter!=null) {
			hdConverter.cleanup();
			hdConverter = null;
		}
		if(sdConverter!=null) {
			sdConverter.cleanup();
			sdConverter = null;
		}

		// Unlike the converters, these fields are used without a null check, so all of them must
		// exist when this runs. Each listener is cleared before the reference is dropped, so the
		// parameter object no longer calls back into this service.
		parame_inFailDelay.setListener(null);
		parame_inFailDelay = null;
		
		param_Hue.setListener(null);
		param_Hue = null;
		
		param_NR.setListener(null);
		param_NR = null;
		
		param_VTiming_SD.setListener(null);
		param_VTiming_SD = null;
		
		param_VTiming_HD.setListener(null);
		param_VTiming_HD = null;
		
		rgbSupport.setListener(null);
		rgbSupport = null;
		
		param_G_Offset.setListener(null);
		param_G_Offset = null;
		
		param_B_Offset.setListener(null);
		param_B_Offset = null;
		
		param_R_Offset.setListener(null);
		param_R_Offset = null;
		
		param_DetEnh.setListener(null);
		param_DetEnh = null;
		
		param_DetEnhH.setListener(null);
		param_DetEnhH = null;
		
		param_DetEnhV.setListener(null);
		param_DetEnhV = null;
		
		for(int i=0; i<16; i++) {
			param_AP_DelayC[i].setListener(null);
			param_AP_DelayF[i].setListener(null);
			param_AP_LVL[i].setListener(null);
			param_AP_DelayC[i] = null;
			param_AP_DelayF[i] = null;
			param_AP_LVL[i] = null;
		}
		
		// Destroy the mixer objects.
		for(int i=0; i<mix_aLevelParameters_HD.length; i++) {
			mix_aLevelParameters_HD[i].setListener(null);
			mix_bLevelParameters_HD[i].setListener(null);
			mix_aLevelParameters_HD[i] = null;
			mix_bLevelParameters_HD[i] = null;
		}
		for(int i=0; i<mix_aLevelParameters_SD.length; i++) {
			mix_aLevelParameters_SD[i].setListener(null);
			mix_bLevelParameters_SD[i].setListener(null);
			mix_aLevelParameters_SD[i] = null;
			mix_bLevelParameters_SD[i] = null;
		}
		
		// The flag is set only after every object is detached, so a reader that sees it false
		// under the lock can still reach those objects.
		synchronized (syncAllData) {
			serviceStopped = true;
		}
		
		// The base class stops last, after this class has released its own resources.
		super.stopCommand();
	}

	/**
	 * Looks up a public method by name and exact parameter types on the runtime class, so subclass
	 * methods are found too. Non-public methods are not found, and an unknown name or signature
	 * throws NoSuchMethodException instead of storing an entry. A later call with the same key
	 * replaces the earlier method.
	 */
	protected void registerHandler(Map map, String key, String methodName, Class[] params)
			throws NoSuchMethodException
	{
		Method method = getClass().getMethod(methodName, params);
		map.put(key, method);
	}
	
	/**
	 * All 32 slots start out null. fillparams uses slots 0 to 7, which must already hold maps when
	 * it runs, or the first put throws NullPointerException.
	 */
	static HashMap[] params = new HashMap[32];
	/**
	 * Each map is keyed by the parameter name, which is also the first pItem argument; the fourth
	 * argument always equals the index of the map the entry is put into. A repeated key within one
	 * map would replace the earlier entry.
	 */
	private static void fillparams() {
		
		params[0].put ("vCD1", new pItem("vCD1", "getGenInt_Det", null, 0, 56, 56, 0, 1, 0));
		params[0].put ("vCD2", new pItem("vCD2", "getGenInt_Det", null, 0, 57, 57, 0, 1, 0));
		params[0].put ("vSdiTimecode", new pItem("vSdiTimecode", "getGenInt_tc", null, 0, 58, 58, 0, 1, 0));
		params[0].put ("dCCPresence", new pItem("dCCPresence", "getGenInt_cc", null, 0, 59, 59, 0, 1, 0));
		params[0].put ("dAbusA1Pres", new pItem("dAbusA1Pres", "getGenInt_Abus", null, 0, 52, 52, 0, 1, 0));
		params[0].put ("dAbusA2Pres", new pItem("dAbusA2Pres", "getGenInt_Abus", null, 0, 53, 53, 0, 1, 0));
		params[0].put ("dAFDStatus",  new pItem("dAFDStatus", "getGenInt_afd", null, 0, 55, 55, 0, 1, 0));
		
		params[1].put ("vOffsetG",  new pItem("vOffsetG", "getOffset", "setOffset", 1, 56, 63, 0, 255, 21));
		params[1].put ("dAFDType",  new pItem("dAFDType", "getGenInt", "setGenInt", 1, 67, 67, 0, 1, 64));
		params[1].put ("dAFDInsertion_HD",  new pItem("dAFDInsertion_HD", "getGenInt", "setGenInt", 1, 69, 69, 0, 1, 64));
		params[1].put ("dAFDInsertion_SD",  new pItem("dAFDInsertion_SD", "getGenInt", "setGenInt", 1, 68, 68, 0, 1, 64));
		params[1].put ("vFrzManual",  new pItem("vFrzManual", "getGenInt", "setGenInt", 1, 71, 71, 0, 1, 64));
		params[1].put ("vFrzType",  new pItem("vFrzType", "getGenInt", "setGenInt", 1, 72, 73, 0, 3, 64));
		
		params[2].put ("vAfdMode_HD",  new pItem("vAfdMode_HD", "getAfdMode", "setGenInt", 2, 22, 23, 0, 3, 21));
		params[2].put ("vInAspect_HD",  new pItem("vInAspect_HD", "getAspectIn_HD", null, 2, 24, 24, 0, 1, -1));
		
		params[3].put ("vAfdMode_SD",  new pItem("vAfdMode_SD", "getAfdMode", "setGenInt", 3, 22, 23, 0, 3, 21));
		params[3].put ("vInAspect_SD",  new pItem("vInAspect_SD", "getAspectIn_SD", null, 3, 24, 24, 0, 1, -1));
		params[3].put ("vAspectRatioOut",  new pItem("vAspectRatioOut", "getOutSD", "setGenInt", 3, 25, 25, 0, 1, 21));
		
		params[4].put ("vVTiming_HD",  new pItem("vVTiming_HD", "getVTiming", "setVTiming", 4, 22, 25, 0, 15, 21));
		params[4].put ("vHTiming_HD",  new pItem("vHTiming_HD", "getHTiming", "setHTiming", 4, 26, 38, 0, 2199, 21));
		params[4].put ("dFieldMode",  new pItem("dFieldMode", "getGenInt", "setGenInt", 4, 39, 40, 0, 3, 21));
		params[4].put ("vAUDInsert_HD",  new pItem("vAUDInsert_HD", "getGenInt", "setGenInt", 4, 47, 47, 0, 1, 46));
		params[4].put ("vCCInsert_HD",  new pItem("vCCInsert_HD", "getCCInsert_HD", "setGenInt", 4, 48, 48, 0, 1, 46));
		params[4].put ("vTCInsert_HD",  new pItem("vTCInsert_HD", "getGenInt", "setGenInt", 4, 49, 49, 0, 1, 46));
		params[4].put ("vMPEGProcMode",  new pItem("vMPEGProcMode", "getGenInt", "setGenInt", 4, 51, 51, 0, 1, 50));
		params[4].put ("vDetailEnhancer",  new pItem("vDetailEnhancer", "getDetEnh", "setDetEnh", 4, 52, 55, 0, 7, 50));
		// The bounds cover the whole int range, so no int value falls outside them.
		params[4].put ("vBG_COLOR_HD",  new pItem("vBG_COLOR_HD", "getBGColor", "setBGColor", 4, 56, 67, Integer.MIN_VALUE, Integer.MAX_VALUE, 50));
		params[4].put ("dCardSystemConfig",  new pItem("dCardSystemConfig", null, "setGenInt", 4, 44, 45, 0, 2, 43));

		params[5].put ("vHTiming_SD",  new pItem("vHTiming_SD", "getHTiming", "setHTiming", 5, 26, 36, 0, 1727, 21));
		params[5].put ("vVTiming_SD",  new pItem("vVTiming_SD", "getVTiming", "setVTiming", 5, 22, 25, 0, 15, 21));
		params[5].put ("vAUDInsert_SD",  new pItem("vAUDInsert_SD", "getAudInsert", "setAudInsert", 5, 38, 39, 0, 3, 37));
		params[5].put ("vTCInsert_SD",  new pItem("vTCInsert_SD", "getGenInt", "setGenInt", 5, 40, 40, 0, 1, 37));
		params[5].put ("dTCDuplicate",  new pItem("dTCDuplicate", "getGenInt", "setGenInt", 5, 41, 41, 0, 1, 37));
		params[5].put ("dTCLine",  new pItem("dTCLine", "getTcLine", "setTcLine", 5, 42, 46, 0, 22, 37));
		
		params[5].put ("vHDetailEnhancer",  new pItem("vHDetailEnhancer", "getDetEnh", "setDetEnh", 5, 48, 50, 0, 15, 47));
		params[5].put ("vHDetailEnhancerMODE",  new pItem("vHDetailEnhancerMODE", "getGenInt", "setGenInt", 5, 51, 51, 0, 11, 47));
		params[5].put ("vVDetailEnhancer",  new pItem("vVDetailEnhancer", "getDetEnh", "setDetEnh", 5, 52, 55, 0, 15, 47));
		// Same positions and last argument as vBG_COLOR_HD, but stored in params[5], so the two
		// entries do not collide.
		params[5].put ("vBG_COLOR_SD",  new pItem("vBG_COLOR_SD", "getBGColor", "setBGColor", 5, 56, 67, Integer.MIN_VALUE, Integer.MAX_VALUE, 50));
		params[5].put ("dDnMixLvl",  new pItem("dDnMixLvl", "getGenInt_DnMixLevel", "setGenInt", 5, 68, 68, 0, 1, 20));
		params[5].put ("dDnMixLFE",  new pItem("dDnMixLFE", "getGenInt_DnMixLFE", "setGenInt", 5, 69, 71, 0, 7, 20));
		params[5].put ("dDnMixMode",  new pItem("dDnMixMode", "getDnMixMode", "setGenInt", 5, 72, 73, 0, 2, 20));
		params[5].put ("dDnMixSurround",  new pItem("dDnMixSurround", "getGenInt_DnMixSURR", "setGenInt", 5, 74, 76, 0, 7, 20));
		params[5].put ("dDnMixCenter",  new pItem("dDnMixCenter", "getGenInt_DnMixCenter", "setGenInt", 5, 77, 79, 0, 7, 20));
		
		params[6].put ("dUserMode", new pItem("dUserMode", "getSelectUsr", "setSelectUsr", 6, 22, 24, 0, 7, -1));
		params[6].put ("uUC", new pItem("uUC", "getRcpSave", "saveConfig", 6, 25, 25, 0, 1, -1));
		params[6].put ("dLoadConfig", new pItem("dLoadConfig", "getRcpLoad", "loadConfig", 6, 26, 26, 0, 1, -1));
		params[6].put ("dLoadFactory", new pItem("dLoadFactory", "getRcpFactory", "loadFactory", 6, 0, 0, 0, 0, 0));
		
		params[6].put ("vDeglitcher",  new pItem("vDeglitcher", "getGenInt", "setGenInt", 6, 29, 29, 0, 1, 27));
		params[6].put ("vFrzMode",  new pItem("vFrzMode", "getGenInt", "setGenInt", 6, 28, 28, 0, 1, 27));
		params[6].put ("vMotionDetect",  new pItem("vMotionDetect", "getGenInt", "setGenInt", 6, 30, 30, 0, 1, 27));
		params[6].put ("vForce22Mode",  new pItem("vForce22Mode", "getGenInt", "setGenInt", 6, 31, 31, 0, 1, 27));
		params[6].put ("vFilmMode",  new pItem("vFilmMode", "getGenInt", "setGenInt", 6, 32, 32, 0, 1, 27));
		params[6].put ("vNoiseReducer",  new pItem("vNoiseReducer", "getNR", "setNR", 6, 34, 37, 0, 15, 27));
		params[6].put ("vLine21Blank",  new pItem("vLine21Blank", "getGenInt", "setGenInt", 6, 38, 38, 0, 1, 27));
		
		params[6].put ("vCCInsert_SD",  new pItem("vCCInsert_SD", "getGenInt", "setGenInt", 6, 39, 39, 0, 1, 27));
		params[6].put ("aNoSignalThreshold",  new pItem("aNoSignalThreshold", "getGenInt", "setGenInt", 6, 40, 42, 0, 4, 27));
		params[6].put ("aNSAlarmDelay",  new pItem("aNSAlarmDelay", "getGenInt", "setGenInt", 6, 43, 47, 0, 16, 27));
		params[6].put ("dSrcSelIn",  new pItem("dSrcSelIn", "getSrcSel", "setGenInt", 6, 49, 49, 0, 1, 48));
		params[6].put ("dAutoSwitch",  new pItem("dAutoSwitch", "getGenInt", "setGenInt", 6, 50, 50, 0, 1, 48));
		params[6].put ("dAutoSwitchDelay",  new pItem("dAutoSwitchDelay", "getAutoSwitch", "setAutoSwitch", 6, 51, 54, 0, 15, 48));
		params[6].put ("vTest",  new pItem("vTest", "getGenIntTest", "setGenInt", 6, 55, 55, 0, 1, 48));
		params[6].put ("dGpiConfig",  new pItem("dGpiConfig", "getGenInt", "setGenInt", 6, 56, 56, 0, 1, 48));
		
		params[6].put ("vVBIInsert_HD",  new pItem("vVBIInsert_HD", "getGenInt", "setGenInt", 6, 57, 57, 0, 1, 48));
		params[6].put ("vVBIInsert_SD",  new pItem("vVBIInsert_SD", "getGenInt", "setGenInt", 6, 58, 58, 0, 1, 48));
		params[6].put ("vHDOutFormat",  new pItem("vHDOutFormat", "getOutHD", "setGenInt", 6, 60, 60, 0, 1, 59));
		params[6].put ("dLocalConfig",  new pItem("dLocalConfig", "getGenInt", null, 6, 61, 61, 0, 1, 0));
		
		params[6].put ("vDeInterlace1080i",  new pItem("vDeInterlace1080i", "getDenit", "setDenit", 6, 62, 62, 0, 1, 59));
		params[6].put ("vHue",  new pItem("vHue", "getHue", "setHue", 6, 71, 79, -180, 180, 70));
		params[6].put ("avRefFormat", new pItem("avRefFormat", "getRefFormat", null, 6, 64, 67, 0, 15, 0));
		params[6].put ("vInputFail", new pItem("vInputFail", "getInputFiled", null, 6, 68, 68, 0, 1, 0));

		params[7].put ("vTcDetect",  new pItem("vTcDetect", "getTcDet", "setTcDet", 7, 75, 79, 0, 22, 74));
    // Each alarm name gets its own position: entry i uses 56+i as both its fifth and sixth
    // argument, so the first name gets 56 and the fourth gets 59.
    for (int i = 0; i < CHANNELS_ALARMS.length; i++) {
    	params[7].put (CHANNELS_ALARMS[i], new pItem(CHANNELS_ALARMS[i], "getGenInt_ChDet", "setGenInt", 7, 56+i, 56+i, 0, 1, 72));
    }
		params[7].put ("dAudOptionStatus",  new pItem("dAudOptionStatus", "getAudioOption", null, 7, 73, 73, 0, 1, -1));
		
		// These params[4] entries are added after the params[7] ones; since each put targets its
		// own map, the order across maps has no effect.
		params[4].put("dAbusE1Pres",  new pItem("dAbusE1Pres", "getGenInt_Abus_E", null, 4, 41, 41, 0, 1, -1));
		params[4].put("dAbusE2Pres",  new pItem("dAbusE2Pres", "getGenInt_Abus_E", null, 4, 42, 42, 0, 1, -1));
		params[7].put ("vXVPModel",  new pItem("vXVPModel", "getGenInt", null, 7, 21, 23, 0, 4, -1));


	}

}
