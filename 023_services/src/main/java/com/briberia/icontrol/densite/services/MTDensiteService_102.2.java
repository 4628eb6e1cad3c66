package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * Card service for this model. Each incoming parameter key is bound to a handler method, and the
 * service holds the parameter objects and cached per-channel values those handlers work with. The
 * class is also the listener for its own parameter objects and a client of the millisecond timer.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener,MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener,AR_ConverterListener, MillisCountTimerClient{


/**
 * Key-to-handler tables. Every key below goes into exactly one of the two maps, so moving a key to
 * the other map changes which table it is found in.
 */
private HashMap serviceCommandsCustom = new HashMap<>();
private HashMap serviceCommands = new HashMap<>();

private SDI_MSBAdapter msbAdapter;

/**
 * Two slots, 0 and 1, matching the handlers registered as setTh_Enable_0 and setTh_Enable_1.
 */
private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[2];

/**
 * The 16-entry arrays are indexed per audio channel, 0 to 15, like the 16-pass loops below. The
 * 8-entry arrays match the 8 lock keys.
 */
private int[] audSil_val = new int[16];
private int[] audDet_val = new int[16];
private int[] lock_val = new int[8];
private int[] diff_val = new int[8];
private int[] diff_coarse = new int[8];
private int[] diff_fine = new int[8];
private int[] mute_val = new int[16];
private int[] phase_val = new int[16];
private int[] sigThreshold = new int[16];
private int[] noSigDelay = new int[16];

/**
 * Every slot is filled in the constructor, so after construction none of these 48 entries is null.
 */
private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];

private GenericControlParameterClass parame_inFailDelay;

private RGBGenericProcampClass rgbSupport;
private GenericControlParameterClass hueParameter;
private GenericControlParameterClass gOffsetParameter;
private GenericControlParameterClass bOffsetParameter;
private GenericControlParameterClass rOffsetParameter;
private GenericControlParameterClass gammaCorrParameter;

private GenericControlParameterClass param_VTiming_SD;
private GenericControlParameterClass param_HTiming_SD;
private GenericControlParameterClass param_VTiming_HD;
private GenericControlParameterClass param_HTiming_HD;

private GenericControlParameterClass param_DetEnhancer_H;
private GenericControlParameterClass param_DetEnhancer_H_SD;
private GenericControlParameterClass param_DetEnhancer_V;

/**
 * 16 entries each, indexed like the dynamic-processing keys registered per channel.
 */
private GenericControlParameterClass[] dynaProcLimiterTh = new GenericControlParameterClass[16];
private GenericControlParameterClass[] dynaProcCompTh = new GenericControlParameterClass[16];
private GenericControlParameterClass[] dynaProcExpTh = new GenericControlParameterClass[16];
private GenericControlParameterClass[] dynaProcDynaGain = new GenericControlParameterClass[16];

/**
 * The constructor order is fixed. Handler tables come first, then the MSB adapter, then cached
 * values and parameter objects, then timer registration and the alarm handler last.
 */
public MTDensiteService_102() throws RemoteException{
	
	
	mediaControls[0] = new ThumbnailMediaControl();
	mediaControls[1] = new ThumbnailMediaControl();
	
	// A single failure here is logged and ends registration. Every key after the failing one stays
	// unregistered, while the rest of the constructor still runs. An index past the end of a key
	// array ends up here too.
	try{
		// every handler takes (String, Object)
		Class args[] = {
				Class.forName("java.lang.String"),
				Class.forName("java.lang.Object")
			};
		
		
		// All handlers share the same (String, Object) argument list held in args.
		registerHandler(serviceCommands,"dUserMode","setUserMode",args);
		
		registerHandler(serviceCommandsCustom,"dAutoSwitchDelay","setAutoSwitchDelay",args);
		
		
		
		
		
		registerHandler(serviceCommandsCustom,"dInput2Mode","setInput2Mode",args);
		
		registerHandler(serviceCommandsCustom,"dSrcSelIn","setSrcSelection",args);
		
		registerHandler(serviceCommandsCustom,"dGpiConfig","setGpiValue",args);
		
		registerHandler(serviceCommandsCustom,"vFrzMode","setFrzAuto",args);
		
		registerHandler(serviceCommandsCustom,"vFrzType","setFrzType",args);
		
		registerHandler(serviceCommandsCustom,"vFrzManual","setManFrz",args);
		
		registerHandler(serviceCommandsCustom,"vDeglitcher","setDeglitcher",args);
		
		registerHandler(serviceCommandsCustom,"vInput1Source","setIn1Source",args);
		registerHandler(serviceCommandsCustom,"vInput2Source","setIn2Source",args);
		registerHandler(serviceCommandsCustom,"vOutput1Source","setOut1Source",args);
		registerHandler(serviceCommandsCustom,"vOutput2Source","setOut2Source",args);
		registerHandler(serviceCommandsCustom,"vFiber1Source","setFib1Source",args);
		registerHandler(serviceCommandsCustom,"vFiber2Source","setFib2Source",args);		
		
		// The handler name is built from the index. For example, i = 3 gives "setMeterE_3", so
		// METER_ENABLED needs at least 4 entries.
		for(int i=0;i<4;i++){
			registerHandler(serviceCommands, IC_StringKeys.METER_ENABLED[i], "setMeterE_"+i, args);
		}
		
		registerHandler(serviceCommands,"aMeter_freq","setMeterFreq",args);
		
		/* thumbnail */
		registerHandler(serviceCommands,"vThumb_Type","setTh_Type",args);
		registerHandler(serviceCommands,"dThumbnailInput1","setTh_Enable_0",args);
		registerHandler(serviceCommands,"dThumbnailInput2","setTh_Enable_1",args);
		
		registerHandler(serviceCommands,"vThumb_F","setTh_Format",args);
		registerHandler(serviceCommands,"vThumb_Q","setTh_Quality",args);
		registerHandler(serviceCommands,"vThumb_R","setTh_Rate",args);
		
		
		
		
		/* system status configuration*/
		registerHandler(serviceCommandsCustom,"dCardSystemConfig","setCardSystem",args);
		
		/* audio Mux */
		registerHandler(serviceCommandsCustom,"aIODemux","setIOMux",args);
		
		
		
		
		// One pass per audio channel registers eight keys. Each key array read here needs at least
		// 16 entries, or registration stops at the first short array.
		for(int i=0;i<16;i++){
			
			registerHandler2(serviceCommandsCustom,AUDIO_LVL_KEYS[i],"setLevel_"+i,args);
			
			registerHandler2(serviceCommandsCustom,AUDIO_MUTE_KEYS[i],"setMute_"+i,args);
			
			registerHandler2(serviceCommandsCustom,AUDIO_PHASE_KEYS[i],"setPhase_"+i,args);
			
			registerHandler2(serviceCommandsCustom,AUDIO_DLY_C_KEYS[i],"setDelay_C_"+i,args);
			
			registerHandler2(serviceCommandsCustom,AUDIO_DLY_F_KEYS[i],"setDelay_F_"+i,args);
			
			registerHandler2(serviceCommandsCustom,CHANNELS_ALARMS[i],"setSilenceDet_"+i,args);
			
			
			
			registerHandler2(serviceCommandsCustom,AUD_NO_SIGNAL_THRESHOLDS[i],"setNSD_Threshold_"+i,args);
			
			registerHandler2(serviceCommandsCustom,AUD_NO_SIGNAL_ALARM_DELAYS[i],"setNSD_Delay_"+i,args);
			
		}
		
		// Only 8 passes, matching the sizes of lock_val and the diff arrays.
		for(int i=0;i<8;i++){
			registerHandler2(serviceCommandsCustom,AUDIO_LOCK_KEYS[i],"setLock_"+i,args);
		}
		
		// 40 mixer entries per key array. Method names run from "setMixMode_0" to "setMixMode_39",
		// and the same range applies to each of the other eight handlers.
		for(int i=0;i<40;i++){
			registerHandler(serviceCommandsCustom, AUD_OP_MODE_KEYS[i], "setMixMode_"+i, args);
			
			registerHandler(serviceCommandsCustom,AUD_ABUS_SEL_SRC_A_KEYS[i],"setMixAbusA_"+i,args);
			registerHandler(serviceCommandsCustom,AUD_ABUS_SEL_SRC_B_KEYS[i],"setMixAbusB_"+i,args);
			registerHandler(serviceCommandsCustom,AUD_CH_SEL_SRC_A_KEYS[i],"setMixChA_"+i,args);
			registerHandler(serviceCommandsCustom,AUD_CH_SEL_SRC_B_KEYS[i],"setMixChB_"+i,args);
			
			registerHandler(serviceCommandsCustom, AUD_LVL_SRC_A_KEYS[i], "setMixLevelA_"+i, args);
			registerHandler(serviceCommandsCustom, AUD_LVL_SRC_B_KEYS[i], "setMixLevelB_"+i, args);
			
			registerHandler(serviceCommandsCustom, AUD_MUTE_MIX_KEYS[i], "setMixMute_"+i, args);
			registerHandler(serviceCommandsCustom, AUD_LEVEL_SUM_KEYS[i], "setMixSum_"+i, args);
		}
		
		// Only 20 swap keys, half the 40 mixer entries above.
		for(int i=0;i<20;i++){
			registerHandler(serviceCommandsCustom, IC_StringKeys.MIXER_SWAP_KEYS[i], "setMixSwap_"+i, args);
		}
		
		
		registerHandler(serviceCommandsCustom, "vAllGain", "setAllGain", args);
		registerHandler(serviceCommandsCustom, "vLuma", "setLuma", args);
		// vLuma and vYGain share the setLuma handler, so both keys end in the same method.
		registerHandler(serviceCommandsCustom, "vYGain", "setLuma", args);
		
		registerHandler(serviceCommandsCustom, "vBGain", "setBGain", args);
		registerHandler(serviceCommandsCustom, "vRGain", "setRGain", args);
		registerHandler(serviceCommandsCustom, "vChroma", "setChroma", args);
		registerHandler(serviceCommandsCustom, "vHue", "setHue", args);
		
		registerHandler(serviceCommandsCustom, "vOffsetG", "setGOffset", args);
		registerHandler(serviceCommandsCustom, "vOffsetB", "setBOffset", args);
		registerHandler(serviceCommandsCustom, "vOffsetR", "setROffset", args);
		
		registerHandler(serviceCommandsCustom, "vVideoMode", "setVideoMode", args);
		registerHandler(serviceCommandsCustom, "dGammaCorrection", "setGammaCorrection", args);
		
		
		registerHandler(serviceCommandsCustom, "vRgbGammut", "setRgbGammut", args);
		
		
		registerHandler(serviceCommands, "dAudOptionKeys", "setAudioKey", args);
		registerHandler(serviceCommands, "dFullptionKeys", "setFullKey", args);
		registerHandler(serviceCommands, "dAudOptionCancel", "cancelAudioOption", args);
		
		registerHandler(serviceCommands, "dKeyFillOptionKeys", "setKeyFillKey", args);
		
		registerHandler(serviceCommands, "dIAPKeys", "setIAPKey", args);
		registerHandler(serviceCommands, "dLOUDKeys", "setLoudnessKey", args);
		
		registerHandler(serviceCommandsCustom, "vTest", "setTest", args);
		
		
		registerHandler(serviceCommandsCustom, "dDnMixMode", "setDnMix_MODE", args);
		registerHandler(serviceCommandsCustom, "dDnMixOutCH", "setDnMix_OU_CH", args);
		registerHandler(serviceCommandsCustom, "dDnMixLvl", "setDnMix_LEVEL", args);
		registerHandler(serviceCommandsCustom, "dDnMixCenter", "setDnMix_CENTER", args);
		registerHandler(serviceCommandsCustom, "dDnMixSurround", "setDnMix_SURROUND", args);
		registerHandler(serviceCommandsCustom, "dDnMixLFE", "setDnMix_LFE", args);
		registerHandler(serviceCommandsCustom, "dDnMixInLeft", "setDnMix_IN_LEFT", args);
		registerHandler(serviceCommandsCustom, "dDnMixInRight", "setDnMix_IN_RIGHT", args);
		registerHandler(serviceCommandsCustom, "dDnMixInCenter", "setDnMix_IN_CENTER", args);
		registerHandler(serviceCommandsCustom, "dDnMixInLFE", "setDnMix_IN_LFE", args);
		registerHandler(serviceCommandsCustom, "dDnMixInLs", "setDnMix_IN_Ls", args);
		registerHandler(serviceCommandsCustom, "dDnMixInRs", "setDnMix_IN_Rs", args);
		registerHandler(serviceCommandsCustom, "dDnMixNormLevel", "setDnMix_NORM_LEVEL", args);
		
		registerHandler(serviceCommandsCustom, "vOutFormat", "setOutputFormat", args);
		
		registerHandler(serviceCommandsCustom, "vVTiming_HD", "setVTiming_HD", args);
		registerHandler(serviceCommandsCustom, "vHTiming_HD", "setHTiming_HD", args);
		registerHandler(serviceCommandsCustom, "vVTiming_SD", "setVTiming_SD", args);
		registerHandler(serviceCommandsCustom, "vHTiming_SD", "setHTiming_SD", args);
		registerHandler(serviceCommandsCustom, "dFieldMode", "setFrameDelay", args);
		
		
		registerHandler(serviceCommandsCustom, "vVBIInsert_SD", "setVbiInsert_SD", args);
		registerHandler(serviceCommandsCustom, "vCCInsert_SD", "setCCInsert_SD", args);
		
		
		registerHandler(serviceCommandsCustom, "vTCInsertLine", "setTCInsertLine", args);
		registerHandler(serviceCommandsCustom, "vTCInsert_SD", "setTCInsert_SD", args);
		registerHandler(serviceCommandsCustom, "vTcDetectLine_SD", "setTCDetect_SD", args);
		registerHandler(serviceCommandsCustom, "dTCDuplicate", "setTCDuplicate", args);
		
		registerHandler(serviceCommandsCustom, "dAFDInsertion_SD", "setAFDInsert_SD", args);
		registerHandler(serviceCommandsCustom, "dAFDInsertionLine_SD", "setAFDInsertLine_SD", args);
		
		registerHandler(serviceCommandsCustom, "vLine21Blank", "setLine21Blanking_SD", args);
		// Second key for the same handler as the line above.
		registerHandler(serviceCommandsCustom, "vLine21Blank2", "setLine21Blanking_SD", args);
		registerHandler(serviceCommandsCustom, "vLine21RCP_SD", "setLine21_RCP_SD", args);
		registerHandler(serviceCommandsCustom, "vLine23RCP_SD", "setLine23_RCP_SD", args);
		
		registerHandler(serviceCommandsCustom, "aDolbyLineDetect_SD", "setDolbyLineDetect_SD", args);
		registerHandler(serviceCommandsCustom, "aDolbyLineInsert_SD", "setDolbyLineInsert_SD", args);
		
		registerHandler(serviceCommandsCustom, "dMetaDataInsert_SD", "setMetadataInsert_SD", args);
		registerHandler(serviceCommandsCustom, "dDolbyDialNorm_SD", "setDialnorm_SD", args);
		registerHandler(serviceCommandsCustom, "vAUDInsert_SD", "setAudioInsert_SD", args);
		
		/* HD */
		registerHandler(serviceCommandsCustom, "vVBIInsert_HD", "setVbiInsert_HD", args);
		registerHandler(serviceCommandsCustom, "vCCInsert_HD", "setCCInsert_HD", args);
		registerHandler(serviceCommandsCustom, "vTCInsert_HD", "setTCInsert_HD", args);
		registerHandler(serviceCommandsCustom, "vTcDetectLine_HD", "setTCDetect_HD", args);
		
		registerHandler(serviceCommandsCustom, "dAFDInsertion_HD", "setAFDInsert_HD", args);
		registerHandler(serviceCommandsCustom, "dAFDInsertionLine_HD", "setAFDInsertLine_HD", args);
		
		registerHandler(serviceCommandsCustom, "aDolbyLineDetect_HD", "setDolbyLineDetect_HD", args);
		registerHandler(serviceCommandsCustom, "aDolbyLineInsert_HD", "setDolbyLineInsert_HD", args);
		
		registerHandler(serviceCommandsCustom, "dMetaDataInsert_HD", "setMetadataInsert_HD", args);
		registerHandler(serviceCommandsCustom, "dDolbyDialNorm_HD", "setDialnorm_HD", args);
		registerHandler(serviceCommandsCustom, "vAUDInsert_HD", "setAudioInsert_HD", args);
		
		
		
		registerHandler(serviceCommandsCustom, "vHDetailEnhancerSD", "setHAdvDetail_SD_RCP", args);
		registerHandler(serviceCommandsCustom, "vHDetailEnhancerHD", "setHAdvDetail_HD_RCP", args);
		
		
		registerHandler(serviceCommandsCustom, "vHDetailEnhancer", "setAdvDetail_H", args);
		registerHandler(serviceCommandsCustom, "vVDetailEnhancer", "setAdvDetail_V", args);
		registerHandler(serviceCommandsCustom, "vHDetailEnhancerMODE", "setAdvDetail_Mode", args);
		registerHandler(serviceCommandsCustom, "vVDetailEnhancerMODE", "setAdvDetail_Mode_V", args);
		
		registerHandler(serviceCommandsCustom, "vMPEGProcMode", "setAdvDetail_Mpeg", args);
		
		registerHandler(serviceCommandsCustom, "vBG_COLOR_Mode", "setBGColorMode", args);
		registerHandler(serviceCommandsCustom, "vBG_COLOR", "setBGColor", args);
		registerHandler(serviceCommandsCustom, "vBG_COLOR_SD", "setBGColor_SD", args);
		registerHandler(serviceCommandsCustom, "vBG_COLOR_Y", "setBGColor_Y", args);
		registerHandler(serviceCommandsCustom, "vBG_COLOR_Cb", "setBGColor_Cb", args);
		registerHandler(serviceCommandsCustom, "vBG_COLOR_Cr", "setBGColor_Cr", args);
		registerHandler(serviceCommandsCustom, "vBG_COLOR_Y_SD", "setBGColor_Y_SD", args);
		registerHandler(serviceCommandsCustom, "vBG_COLOR_Cb_SD", "setBGColor_Cb_SD", args);
		registerHandler(serviceCommandsCustom, "vBG_COLOR_Cr_SD", "setBGColor_Cr_SD", args);
		
		
		/* AFD */
		registerHandler(serviceCommandsCustom, "dAFDMode2", "setAFDMode", args);
		registerHandler(serviceCommandsCustom, "dAFDKeepLast", "setKeepAFDLast", args);
		registerHandler(serviceCommandsCustom, "dAFDValue", "setAFD", args);
		registerHandler(serviceCommandsCustom, "dAFDType", "setSDAFDSource", args);
		
		registerHandler(serviceCommandsCustom, "vAspectRatioOut", "setOuputAR", args);
		
		registerHandler(serviceCommandsCustom, "dUrsType", "setURS", args);
		
		
		registerHandler(serviceCommandsCustom,"avRefOrigin","setRefOrigin",args);
		registerHandler(serviceCommandsCustom,"vPreset","setPreset",args);
		registerHandler(serviceCommandsCustom,"vPreset_SD","setPreset_SD",args);
		
		
		
		registerHandler(serviceCommandsCustom,"vHcrop","setHcrop",args);
		registerHandler(serviceCommandsCustom,"vVcrop","setVcrop",args);
		registerHandler(serviceCommandsCustom,"vHpos_IC","setHpos",args);
		// vHpos_IC and vHpos both route to setHpos. vVpos_IC and vVpos below share setVpos in the
		// same way.
		registerHandler(serviceCommandsCustom,"vHpos","setHpos",args);		
		registerHandler(serviceCommandsCustom,"vVpos_IC","setVpos",args);
		registerHandler(serviceCommandsCustom,"vVpos","setVpos",args);
		registerHandler(serviceCommandsCustom,"vHSize","setHsize",args);
		registerHandler(serviceCommandsCustom,"vVSize","setVsize",args);
		registerHandler(serviceCommandsCustom,"vAna","setAna",args);
		registerHandler(serviceCommandsCustom,"vVcropLock","setLock_Vcrop",args);
		
		registerHandler(serviceCommandsCustom,"vHcropLock","setLock_Hcrop",args);
		registerHandler(serviceCommandsCustom,"vAnaLock","setLock_Ana",args);
		
		registerHandler(serviceCommandsCustom,"vHVSizeLock","setLock_HV",args);
		
		//centering
		registerHandler(serviceCommandsCustom,"vVcropCenter","setCenter_V",args);
		registerHandler(serviceCommandsCustom,"vHcropCenter","setCenter_H",args);
		
		
		
		
		
		registerHandler(serviceCommandsCustom,"vMaskT","setMask_T",args);
		registerHandler(serviceCommandsCustom,"vMaskL","setMask_L",args);
		registerHandler(serviceCommandsCustom,"vMaskB","setMask_B",args);
		registerHandler(serviceCommandsCustom,"vMaskR","setMask_R",args);
		
		
		
		registerHandler(serviceCommandsCustom,"vRCPLock","setLock_RCP",args);
		
		registerHandler(serviceCommandsCustom,"dLoadFactory","loadFact",args);
		
		
		registerHandler(serviceCommandsCustom,"dFactoryParam","setFactoryParameters_RCP",args);
		registerHandler(serviceCommandsCustom,"dFactoryAlarm","setFactoryAlarms_RCP",args);
		
        registerHandler(serviceCommandsCustom, "vFilmMode","setFilmMode", args);
		
        registerHandler(serviceCommandsCustom, "vVOF","setVOF", args);
        registerHandler(serviceCommandsCustom, "vMode32Disable","set32Disable", args);
        registerHandler(serviceCommandsCustom, "vMode22Disable","set22Disable", args);
        registerHandler(serviceCommandsCustom, "vMode55Disable","set55Disable", args);
        registerHandler(serviceCommandsCustom, "aAfdAlternateARC","setAlternateArc", args);
        
        registerHandler(serviceCommandsCustom, "dDolbyDelayNow","setDolbyDelayNow", args);
        
        registerHandler(serviceCommandsCustom, "dDveH", "setHpos_out", args);
        registerHandler(serviceCommandsCustom, "dDveV", "setVpos_out", args);
		
        
        registerHandler(serviceCommandsCustom, "vHcrop_SD","setHcrop_SD", args);
		registerHandler(serviceCommandsCustom, "vVcrop_SD","setVcrop_SD", args);
		
        registerHandler(serviceCommandsCustom, "vHpos_IC_SD","setHpos_SD", args);
        // Paired with vHpos_IC_SD; both SD keys reach setHpos_SD. The vertical pair below does the
        // same with setVpos_SD.
        registerHandler(serviceCommandsCustom, "vHpos_SD","setHpos_SD", args);
        
        registerHandler(serviceCommandsCustom, "vVpos_IC_SD","setVpos_SD", args);
        registerHandler(serviceCommandsCustom, "vVpos_SD","setVpos_SD", args);
        
        registerHandler(serviceCommandsCustom, "vHSize_SD","setHsize_SD", args);
        registerHandler(serviceCommandsCustom, "vVSize_SD","setVsize_SD", args);
        
        registerHandler(serviceCommandsCustom, "vAna_SD","setAna_SD", args);
        registerHandler(serviceCommandsCustom, "vVcropLock_SD","setLock_Vcrop_SD", args);
        registerHandler(serviceCommandsCustom, "vHcropLock_SD","setLock_Hcrop_SD", args);
        
        registerHandler(serviceCommandsCustom, "vAnaLock_SD","setLock_Ana_SD", args);
        registerHandler(serviceCommandsCustom, "vHVSizeLock_SD","setLock_HV_SD", args);
        
        //centering
        registerHandler(serviceCommandsCustom, "vVcropCenter_SD","setCenter_V_SD", args);
        registerHandler(serviceCommandsCustom, "vHcropCenter_SD","setCenter_H_SD", args);
        
        registerHandler(serviceCommandsCustom, "vMaskT_SD","setMask_T_SD", args);
        registerHandler(serviceCommandsCustom, "vMaskL_SD","setMask_L_SD", args);
        registerHandler(serviceCommandsCustom, "vMaskB_SD","setMask_B_SD", args);
        registerHandler(serviceCommandsCustom, "vMaskR_SD","setMask_R_SD", args);

        registerHandler(serviceCommandsCustom, "vRCPLock_SD","setLock_RCP_SD", args);
        
        
        registerHandler(serviceCommandsCustom, "dDveH_SD", "setHpos_out_SD", args);
        registerHandler(serviceCommandsCustom, "dDveV_SD", "setVpos_out_SD", args);
        
        
        
        registerHandler(serviceCommandsCustom, "dGpiConfigUser1","setGPIConfig_User1", args);
        registerHandler(serviceCommandsCustom, "dGpiConfigUser2","setGPIConfig_User2", args);
        registerHandler(serviceCommandsCustom, "dGpiConfigUser3","setGPIConfig_User3", args);
        registerHandler(serviceCommandsCustom, "dGpiConfigUser4","setGPIConfig_User4", args);
        registerHandler(serviceCommandsCustom, "dGpiConfigIn1","setGPIConfig_Input1", args);
        registerHandler(serviceCommandsCustom, "dGpiConfigIn2","setGPIConfig_Input2", args);
        
        
        
        // Dynamic-processing keys go into serviceCommands, not serviceCommandsCustom, and are
        // registered through registerHandler2. Each IC_StringKeys array used here needs at least
        // 16 entries.
        for(int i=0;i<16;i++){
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_MODE[i], "setDynProcMode_"+i, args);
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_BYPASS[i], "setDynProcBypass_"+i, args);
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[i], "setDynProcLimiterTh_"+i, args);
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[i], "setDynProcCompAttackTime_"+i, args);
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[i], "setDynProcCompReleaseTime_"+i, args);
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[i], "setDynProcCompTh_"+i, args);
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[i], "setDynProcCompRatio_"+i, args);
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[i], "setDynProcExpTh_"+i, args);
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[i], "setDynProcExpRatio_"+i, args);
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_GAIN[i], "setDynProcGain_"+i, args);
		}
        
        registerHandler2(serviceCommands, "dDynamicAlmEnabled", "setStartDynamicALm", args);
        
        // Registered last, so any earlier failure in this block leaves this key without a handler.
        registerHandler(serviceCommandsCustom,"dKeyFillOut","setKeyFillOut",args);
		
		
	}catch(Exception ex){
		log.error("init", ex);
	}
	
	
	
	// The adapter receives this before the parameter objects below are built. At this point those
	// fields are still null.
	msbAdapter = new SDI_MSBAdapter(this);
	
	
	
	// Cached per-channel values start at -1 instead of Java's default 0.
	for(int i=0;i<16;i++){
		mute_val[i]=-1;
		phase_val[i] = -1;
		audSil_val[i] = -1;
		audDet_val[i] = -1;
		sigThreshold[i]=-1;
		noSigDelay[i]=-1;
	}
	
	for(int i=0;i<8;i++){
		lock_val[i]=-1;
		// The diff arrays are set to 0 here, while lock_val in the same loop starts at -1.
		diff_val[i] = 0;
		diff_coarse[i] = 0;
		diff_fine[i] = 0;
		
	}
	
	// One fine-delay, coarse-delay and level object per audio channel. Each one reports to this
	// service through setListener.
	for(int i=0;i<16;i++){
		param_AP_DelayF[i] = new GenericControlParameterClass(0,200,10);
		
		param_AP_DelayC[i] = new GenericControlParameterClass(0,2000,200);
		
		
		param_AP_LVL[i] = new GenericControlParameterClass(0,216,20);
		
		param_AP_DelayC[i].setListener(this);
		param_AP_DelayF[i].setListener(this);
		param_AP_LVL[i].setListener(this);
	}
	
	
	
	// A single object, not per channel.
	parame_inFailDelay = new GenericControlParameterClass(0,15,1);
	parame_inFailDelay.setListener(this);
	
	
	// The RGB procamp object reports through the RGBGenericProcampListener interface this class
	// implements, not through GenericControlParameterListener.
	rgbSupport = new RGBGenericProcampClass(-800,800);
	
	rgbSupport.setListener(this);
	
	
	// From here on each parameter object is registered with this service as its listener
	// immediately after creation.
	hueParameter = new GenericControlParameterClass(0,360,25);
	
	hueParameter.setListener(this);
	
	
	gOffsetParameter = new GenericControlParameterClass(0,200,12);
	gOffsetParameter.setListener(this);
	
	bOffsetParameter = new GenericControlParameterClass(0,200,12);
	bOffsetParameter.setListener(this);
	
	rOffsetParameter = new GenericControlParameterClass(0,200,12);
	rOffsetParameter.setListener(this);
	
	
	
	gammaCorrParameter = new GenericControlParameterClass(0,8,2);
	gammaCorrParameter.setListener(this);
	
	
	// The HD and SD timing objects are built with different arguments. The vertical ones use
	// (0,31,1) for HD and (0,15,1) for SD, while the horizontal ones share (0,10,200).
	param_VTiming_HD = new GenericControlParameterClass(0,31,1);
	param_VTiming_HD.setListener(this);
	
	param_HTiming_HD = new GenericControlParameterClass(0,10,200);
	param_HTiming_HD.setListener(this);
	
	
	param_VTiming_SD = new GenericControlParameterClass(0,15,1);
	param_VTiming_SD.setListener(this);
	
	param_HTiming_SD = new GenericControlParameterClass(0,10,200);
	param_HTiming_SD.setListener(this);
	
	
	
	// The H detail enhancer has separate HD and SD objects with the same arguments. The V enhancer
	// has one object only.
	param_DetEnhancer_H = new GenericControlParameterClass(0,7,1);
	param_DetEnhancer_H.setListener(this);
	
	param_DetEnhancer_H_SD = new GenericControlParameterClass(0,7,1);
	param_DetEnhancer_H_SD.setListener(this);
	
	param_DetEnhancer_V = new GenericControlParameterClass(0,15,1);
	param_DetEnhancer_V.setListener(this);
	
	
	
	
	// Four dynamic-processing objects per audio channel, filled for all 16 indices. This matches
	// the 16 channel keys registered above.
	for(int i=0;i<16;i++){
		
		
		dynaProcLimiterTh[i] = new GenericControlParameterClass(0,20,4);
		dynaProcLimiterTh[i].setListener(this);
		
		
		dynaProcCompTh[i] = new GenericControlParameterClass(0,60,5);
		dynaProcCompTh[i].setListener(this);
		
		dynaProcExpTh[i] = new GenericControlParameterClass(0,40,5);
		dynaProcExpTh[i].setListener(this);
		
		
		dynaProcDynaGain[i] = new GenericControlParameterClass(0,24,4);
		dynaProcDynaGain[i].setListener(this);
		
		
	}
	
	
	
	// Registered after every parameter object exists, so no timer callback can reach a null
	// parameter field.
	MillisCountTimer.register(this, 2);
	
	// Alarm handler creation is the final step, after the timer is registered.
	createServiceAlarmHandler();
	
	
}

}
