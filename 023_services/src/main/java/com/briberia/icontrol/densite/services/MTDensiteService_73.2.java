package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

/**
 * Card service that routes service commands through two handler maps and reports to itself as the
 * listener for its parameters, the MSB relation and the timer.
 */
public class MTDensiteService_73 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient {
	
	// service->CC commands	
	private HashMap serviceCommandsCustom = new HashMap(); // dedicated Command map
	/**
	 * Holds the handlers registered through registerHandler into serviceCommands, kept apart from
	 * the custom map above.
	 */
	private HashMap serviceCommands = new HashMap();   // virtual Command map
	
	// adapter object implementing MSB relation behaviour for this service
	private SDI_MSBAdapter msbAdapter;
	
	// last known per-channel audio values (-1 until a real value arrives)
	
	private int[] audSil_val = new int[16];
	/**
	 * One slot per audio channel, 16 in all, set to -1 in the constructor.
	 */
	private int[] audDet_val = new int[16];
	
	/**
	 * 8 slots, unlike the 16-slot channel arrays.
	 */
	private int[] lock_val = new int[8];

	private int[] diff_val = new int[8];
	/**
	 * Kept in step with diff_val and also starts at 0.
	 */
	private int[] diff_coarse = new int[8]; //coarse part of diff_val
	private int[] diff_fine = new int[8]; //fine part of diff_val
	
	private int[] mute_val = new int[16];
	private int[] phase_val = new int[16];
	

	/**
	 * One fine delay parameter per channel, created in the constructor with its own listener.
	 */
	private GenericControlParameterClass [] param_AP_DelayF = new GenericControlParameterClass[16];
	private GenericControlParameterClass [] param_AP_DelayC = new GenericControlParameterClass[16];
	/**
	 * One level parameter per channel, created with (0, 216, 20).
	 */
	private GenericControlParameterClass [] param_AP_LVL = new GenericControlParameterClass[16];
	
	private RGBGenericProcampClass rgbSupport;
	
	
	/**
	 * Set to -1 in the constructor until a real threshold arrives.
	 */
	private int [] sigThreshold = new int[16];
	private int [] noSigDelay = new int[16];
	/**
	 * Single parameter, created with (0, 15, 1).
	 */
	private GenericControlParameterClass parame_inFailDelay;
	
	// generic parameter management 

	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass gOffsetParameter;
	private GenericControlParameterClass bOffsetParameter;
	private GenericControlParameterClass rOffsetParameter;
	private GenericControlParameterClass gammaCorrParameter;
	
	/**
	 * Created with (0, 31, 1) and listened to by this service.
	 */
	private GenericControlParameterClass param_VTiming;
	private GenericControlParameterClass param_HTiming;
	/**
	 * The H parameter is created with (0, 7, 1) and the V parameter with (0, 15, 1).
	 */
	private GenericControlParameterClass param_DetEnhancer_H;
	private GenericControlParameterClass param_DetEnhancer_V;
	/**
	 * Static, so it is filled once in the static block and shared by all instances.
	 */
	private static HashMap mapAccessIndxAlarm;

	// debounce timeout
	private static int DEBOUBCE_TIMEOUT;
	
	/**
	 * DecimalFormat is not synchronized. This single static instance is shared by every service
	 * object, so concurrent formatting calls must not overlap.
	 */
	private static DecimalFormat decimalTimingFormat;   // at most two decimals for timings
	
	/**
	 * Static, so one map serves every instance of this service.
	 */
	private static HashMap staticMap;
	/* onOff関係の選択肢(MTChoice)達 */
	private static MTChoice[] onOffChoice;
	/**
	 * Pairs with onOffChoice: both arrays put GenericKeys[19] first and GenericKeys[18] second.
	 */
	private static MTStatus[] onOffStatus;
	/* offAuto関係の選択肢(MTChoice)達 */
	private static MTChoice[] choicesOffAuto;

	static {
		// NumberFormat.getInstance() uses the default locale, so the decimal separator depends on
		// that locale. The cast assumes that locale yields a DecimalFormat.
		decimalTimingFormat = (DecimalFormat) NumberFormat.getInstance();
		// With "#.##", 1.256 formats as "1.26", 2.5 as "2.5" and 3.0 as "3". Trailing zeros and a
		// bare decimal point are dropped.
		decimalTimingFormat.applyPattern("#.##");
		
		staticMap = new HashMap();
		
		onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice (LEX.GenericKeys[19], null , true);
		// Index 0 holds GenericKeys[19] and index 1 holds GenericKeys[18], the same order used by
		// onOffStatus and by the first entry of choicesOffAuto.
		onOffChoice[1] = new MTChoice (LEX.GenericKeys[18], null , true);
		
		choicesOffAuto = new MTChoice[2];
		choicesOffAuto[0] = new MTChoice (LEX.GenericKeys[19], null,  true);
		// Only this entry carries an RCP text. The first entry passes null.
		choicesOffAuto[1] = new MTChoice (LEX.GenericKeys[75],LEX.GenericKeys_RCP[75] , true);

		onOffStatus = new MTStatus[2];
		onOffStatus[0] = new MTStatus (LEX.GenericKeys[19], null, 0);
		// Each status value equals its array index: entry 0 has value 0, entry 1 has value 1.
		onOffStatus[1] = new MTStatus (LEX.GenericKeys[18], null, 1);
		
		// initStaticMap runs after staticMap and the choice arrays are assigned, so it must stay
		// below them.
		initStaticMap();
		
		mapAccessIndxAlarm = new HashMap();
		// mapAccessIndxAlarm must be created first, as on the line above, before it is filled
		// here.
		initMapAccessIndxAlarm();

		DEBOUBCE_TIMEOUT = 1000;
	}

	
	/*
	 * Registers the command handlers, sets the initial channel values and creates the smart parameters.
	 */
	public MTDensiteService_73() throws RemoteException {
		// Any RemoteException from super() leaves the constructor before any handler is
		// registered.
		super();

		// Any exception thrown while registering stops registration at that point: later handlers
		// in this block are not registered, but the catch only logs it, so the adapter, the
		// defaults and the parameters below are still built.
		try {
		// common parameter types for all handlers
      	Class [] params = new Class[2];
		// Every handler registered below is looked up with this (String, Object) signature, so
		// each named method must take exactly these two parameters.
		params[0] = Class.forName("java.lang.String");
		params[1] = Class.forName("java.lang.Object");

		// input take
		registerHandler(serviceCommands, "dTakeStreamCtrl", "setTake", params);

		// user mode
    	registerHandler(serviceCommands, "dUserMode", "setUserMode", params);
    	
    	// meter transmission from the card controller
       	for (int indx = 0; indx <4 ; indx++) {
       		
       		// meter enabled flag
       		registerHandler (serviceCommands, IC_StringKeys.METER_ENABLED[indx], "setMeterE_" + indx, params);
       				
       	}		
        		
       	// meter freq (1 global)
       	
       	registerHandler (serviceCommands, "aMeter_freq", "setMeterFreq", params);
		
		// thumbnail configuration
       	registerHandler (serviceCommands, "vThumb_M", "setTh_Enable", params);
       	registerHandler (serviceCommands, "vThumb_F", "setTh_Format", params);
       	registerHandler (serviceCommands, "vThumb_Q", "setTh_Quality", params);
       	registerHandler (serviceCommands, "vThumb_R", "setTh_Rate", params);
       	
      	
       	 // CS CUSTOM REQUEST HANDLERS - REGISTERED IN CUSTOMCOMMANDS & LINKED

       			
       		   // card global system configuration
           registerHandler(serviceCommandsCustom, "dCardSystemConfig", "setCardSystem", params);

           // audio I/O demux
           registerHandler(serviceCommandsCustom, "aIODemux", "setIOMux", params);
          
           //   请求与公开的方法名之间的绑定
                 		        		
           for (int indx = 0; indx <16 ; indx++) {
           	
           	// audio level
           	registerHandler2(serviceCommandsCustom, AUDIO_LVL_KEYS[indx], "setLevel_" + indx, params);
           			
           	/* audio mute */
           	registerHandler2(serviceCommandsCustom, AUDIO_MUTE_KEYS[indx],  "setMute_" + indx, params);
           		
           	/* audio phase */
           	registerHandler2(serviceCommandsCustom, AUDIO_PHASE_KEYS[indx], "setPhase_" + indx, params); 
           	
           	/* audio delay, coarse and fine */
			registerHandler2(serviceCommandsCustom, AUDIO_DLY_C_KEYS[indx], "setDelay_C_" + indx, params); 
			// Coarse and fine delay have separate keys and handlers for each of the 16 channels.
			registerHandler2(serviceCommandsCustom, AUDIO_DLY_F_KEYS[indx], "setDelay_F_" + indx, params); 
			
			/* silence detection and no-signal threshold/delay */
			registerHandler2(serviceCommandsCustom, CHANNELS_ALARMS[indx], "setSilenceDet_" + indx, params);
			// No-signal threshold and delay per channel, matching the 16-entry sigThreshold and
			// noSigDelay arrays.
			registerHandler2(serviceCommandsCustom, AUD_NO_SIGNAL_THRESHOLDS[indx], "setNSD_Threshold_" + indx, params);
			registerHandler2(serviceCommandsCustom, AUD_NO_SIGNAL_ALARM_DELAYS[indx], "setNSD_Delay_" + indx, params);
        }	
       			 /* Audio Lock */   		
       	for (int indx = 0; indx < 8 ; indx++)
           	registerHandler2(serviceCommandsCustom, AUDIO_LOCK_KEYS[indx],  "setLock_" + indx, params);
       	
 		
       			 //audio mixer
       	 for (int indx = 0; indx < 24 ; indx++) {
       					
       		// Each mixer key array is indexed 0 to 23 here, so it needs at least 24 entries. A
       		// shorter array throws ArrayIndexOutOfBoundsException, which is caught below and skips
       		// every registration after it.
       		registerHandler(serviceCommandsCustom, AUD_OP_MODE_KEYS[indx],         /* audio operation mode */ "setMixMode_" + indx,params);
       		registerHandler(serviceCommandsCustom, AUD_ABUS_SEL_SRC_A_KEYS[indx],  /* audio mixer A */ "setMixAbusA_" + indx,params);
       		registerHandler(serviceCommandsCustom, AUD_ABUS_SEL_SRC_B_KEYS[indx],  /* audio mixer B */ "setMixAbusB_" + indx,params);
       		registerHandler(serviceCommandsCustom, AUD_CH_SEL_SRC_A_KEYS[indx],        /* source choice A */ "setMixChA_" + indx,params);
       		registerHandler(serviceCommandsCustom, AUD_CH_SEL_SRC_B_KEYS[indx],        /* source choice B */ "setMixChB_" + indx,params);
       		registerHandler(serviceCommandsCustom, AUD_LVL_SRC_A_KEYS[indx],          /* mixer level A */ "setMixLevelA_" + indx, params);
       		registerHandler(serviceCommandsCustom, AUD_LVL_SRC_B_KEYS[indx],             /* mixer level B */ "setMixLevelB_" + indx, params);
       		registerHandler(serviceCommandsCustom, AUD_MUTE_MIX_KEYS[indx], /* mute/unmute buttons */ "setMixMute_" + indx, params);
       		registerHandler(serviceCommandsCustom, AUD_LEVEL_SUM_KEYS[indx],           /* level sum */ "setMixSum_" + indx,params);
       	}
       	
       	// swap
       	for (int indx = 0; indx < 12 ; indx++) {
       		
       		// MIXER_SWAP_KEYS is read for indexes 0 to 11 and needs at least 12 entries. Otherwise
       		// the same catch ends registration early.
       		registerHandler(serviceCommandsCustom, IC_StringKeys.MIXER_SWAP_KEYS[indx],         /* mixer swap */ "setMixSwap_" + indx,params);
       	
       	}        
       		 
       			// auto switch delay
       	registerHandler(serviceCommandsCustom, "dAutoSwitchDelay", "setAutoSwitchDelay", params);
            
       	// Card Source config
           registerHandler(serviceCommandsCustom, "dInput2Mode", "setInput2Mode", params);
          
           // single source selection
           registerHandler(serviceCommandsCustom, "dSrcSelIn", "setSrcSelection", params);
           
           // gpi programming
           registerHandler(serviceCommandsCustom, "dGpiConfig", "setGpiValue", params); 
               		
           // Procamp: all-gain, YRGB gains, chroma, hue and offsets
           registerHandler(serviceCommandsCustom, "vAllGain", "setAllGain", params);
           	
           // "vLuma" and "vYGain" below both dispatch to setLuma.
           registerHandler(serviceCommandsCustom, "vLuma", "setLuma", params);
                                  	
           // aliases for the YRGB gains group
           registerHandler(serviceCommandsCustom, "vYGain", "setLuma", params);
           registerHandler(serviceCommandsCustom, "vBGain", "setBGain", params);
           registerHandler(serviceCommandsCustom, "vRGain", "setRGain", params);
                                  	
           registerHandler(serviceCommandsCustom, "vChroma", "setChroma", params);
           registerHandler(serviceCommandsCustom, "vHue", "setHue", params);
           // offsets
           registerHandler(serviceCommandsCustom, "vOffsetG", "setGOffset", params);  
           registerHandler(serviceCommandsCustom, "vOffsetB", "setBOffset", params);  
           registerHandler(serviceCommandsCustom, "vOffsetR", "setROffset", params); 
           
           // video mode, gamma correction and RGB gamut			
           registerHandler(serviceCommandsCustom, "vVideoMode", "setVideoMode", params);
           registerHandler(serviceCommandsCustom, "dGammaCorrection", "setGammaCorrection", params);   
           registerHandler(serviceCommandsCustom, "vRgbGammut", "setRgbGammut", params); 

   		// option keys
   		registerHandler(serviceCommands, "dAudOptionKeys", "setAudioKey", params); 
   		// Like the line above, the option key handlers go into serviceCommands, not into
   		// serviceCommandsCustom.
   		registerHandler(serviceCommands, "dFullptionKeys", "setFullKey", params);

   		registerHandler(serviceCommands, "dAudOptionCancel", "cancelAudioOption", params);
   		
   		registerHandler(serviceCommands, "dKeyFillOptionKeys", "setKeyFillKey", params);
   				
   		//test mode
   		registerHandler(serviceCommandsCustom, "vTest", "setTest", params);
       		
   		/* freeze */
   		registerHandler(serviceCommandsCustom, "vFrzMode", "setFrzAuto", params);    // Parameter
   		// Freeze type and manual freeze each have their own handler, next to the freeze mode
   		// above.
   		registerHandler(serviceCommandsCustom, "vFrzType", "setFrzType", params);    // Parameter
   		registerHandler(serviceCommandsCustom, "vFrzManual", "setManFrz", params);

   		/* downmix */
   		registerHandler(serviceCommandsCustom, "dDnMixMode", "setDnMix_MODE", params);
   		registerHandler(serviceCommandsCustom, "dDnMixOutCH", "setDnMix_OU_CH", params);
   		registerHandler(serviceCommandsCustom, "dDnMixLvl", "setDnMix_LEVEL", params);
   		registerHandler(serviceCommandsCustom, "dDnMixCenter", "setDnMix_CENTER", params);
   		registerHandler(serviceCommandsCustom, "dDnMixSurround", "setDnMix_SURROUND", params);
   		registerHandler(serviceCommandsCustom, "dDnMixLFE", "setDnMix_LFE", params);
   		registerHandler(serviceCommandsCustom, "dDnMixInLeft", "setDnMix_IN_LEFT", params);
   		registerHandler(serviceCommandsCustom, "dDnMixInRight", "setDnMix_IN_RIGHT", params);
   		registerHandler(serviceCommandsCustom, "dDnMixInCenter", "setDnMix_IN_CENTER", params);
   		registerHandler(serviceCommandsCustom, "dDnMixInLFE", "setDnMix_IN_LFE", params);
   		registerHandler(serviceCommandsCustom, "dDnMixInLs", "setDnMix_IN_Ls", params);
   		registerHandler(serviceCommandsCustom, "dDnMixInRs", "setDnMix_IN_Rs", params);
   		registerHandler(serviceCommandsCustom, "dDnMixNormLevel", "setDnMix_NORM_LEVEL", params);
   		           
           registerHandler(serviceCommandsCustom, "vDeglitcher", "setDeglithcer", params);   
                       		
           //Advanced Video Processing 2
           	 registerHandler(serviceCommandsCustom, "vOutFormat", "setOutputFormat", params);  
           	 registerHandler(serviceCommandsCustom, "vVTiming", "setVTiming", params);
           	 registerHandler(serviceCommandsCustom, "vHTiming", "setHTiming", params);
       		
           	 // frame delay
           	 registerHandler(serviceCommandsCustom, "dFieldMode", "setFrameDelay", params); 
           	 
           	 // VBI and TC insertion
           	 registerHandler(serviceCommandsCustom, "vVBIInsert", "setVbiInsert", params); 
           	 registerHandler(serviceCommandsCustom, "vCCInsert", "setCCInsert", params); 
           		
           	 registerHandler(serviceCommandsCustom, "vTCInsertLine", "setTCInsertLine", params); 
           	 registerHandler(serviceCommandsCustom, "vTCInsert", "setTCInsert", params); 

           	 registerHandler(serviceCommandsCustom, "vTcDetect", "setTCDetect", params); 
           	 

           	 /* TC Duplicate */
           	 registerHandler(serviceCommandsCustom, "dTCDuplicate", "setTCDuplicate", params);
           	 
           	 // afd insertion
           	 registerHandler(serviceCommandsCustom, "dAFDInsertion", "setAFDInsert", params); 
             registerHandler(serviceCommandsCustom, "dAFDInsertionLine", "setAFDInsertLine", params);
                
             // line21 blanking
             registerHandler(serviceCommandsCustom, "vLine21Blank", "setLine21Blanking", params); 
          
             // RCP line 21/23
             registerHandler(serviceCommandsCustom, "vLine21RCP", "setLine21_RCP", params);
             registerHandler(serviceCommandsCustom, "vLine23RCP", "setLine23_RCP", params);
                
             // dolby lines and metadata
             registerHandler(serviceCommandsCustom, "aDolbyLineDetect", "setDolbyLineDetect", params);
             registerHandler(serviceCommandsCustom, "aDolbyLineInsert", "setDolbyLineInsert", params);
             registerHandler(serviceCommandsCustom, "dMetaDataInsert", "setMetadataInsert", params);

             // Dolby dialnorm
             registerHandler(serviceCommandsCustom, "dDolbyDialNorm", "setDialnorm", params);
          
       		/*  Advanced Video Processing 3 */
       		registerHandler(serviceCommandsCustom, "vAUDInsert", "setAudioInsert", params); 
       		
   	        // detail enhancer
   	        registerHandler(serviceCommandsCustom, "vHDetailEnhancerSD", "setHAdvDetail_HD_RCP", params); 
   	        registerHandler(serviceCommandsCustom, "vHDetailEnhancerHD", "setHAdvDetail_SD_RCP", params); 
   	        
   	        // Horizontal and vertical detail enhancer values each have their own handler.
   	        registerHandler(serviceCommandsCustom, "vHDetailEnhancer", "setAdvDetail_H", params); 
   	        registerHandler(serviceCommandsCustom, "vVDetailEnhancer", "setAdvDetail_V", params); 
   	        
   	        // detail enhancer mode
   	        registerHandler(serviceCommandsCustom, "vHDetailEnhancerMODE", "setAdvDetail_Mode", params);
   	        registerHandler(serviceCommandsCustom, "vVDetailEnhancerMODE", "setAdvDetail_Mode_V", params);
       	        
   	        registerHandler(serviceCommandsCustom, "vMPEGProcMode", "setAdvDetail_Mpeg", params); 
   	        registerHandler(serviceCommandsCustom, "vBG_COLOR_Mode", "setBGColorMode", params); 
   	        registerHandler(serviceCommandsCustom, "vBG_COLOR", "setBGColor", params); 
   	        registerHandler(serviceCommandsCustom, "vBG_COLOR_Y", "setBGColor_Y", params); 
   	        registerHandler(serviceCommandsCustom, "vBG_COLOR_Cb", "setBGColor_Cb", params);
   	        registerHandler(serviceCommandsCustom, "vBG_COLOR_Cr", "setBGColor_Cr", params); 
   	        		
   	        // AFD mode, keep last and value
   	        registerHandler(serviceCommandsCustom, "dAFDMode2", "setAFDMode", params);
   	        registerHandler(serviceCommandsCustom, "dAFDKeepLast", "setKeepAFDLast", params);
   	        registerHandler(serviceCommandsCustom, "dAFDValue", "setAFD", params);   // Parameter
   	      
   	        // SD AFD source
   	        registerHandler(serviceCommandsCustom, "dAFDType", "setSDAFDSource", params);

   	        
   	        // output aspect ratio
   	        registerHandler(serviceCommandsCustom, "vAspectRatioOut", "setOuputAR", params);
   	        
   	        // The URS type handler is registered next to the output aspect ratio.
   	        registerHandler(serviceCommandsCustom, "dUrsType", "setURS", params);
   
   			/* reference origin */
   		    registerHandler(serviceCommandsCustom, "avRefOrigin", "setRefOrigin", params);
   			    	       	 
   						/*  video processor: anamorphic, crop and related settings  */
   			    	       	 
   			    	       	registerHandler(serviceCommandsCustom, "vPreset", "setPreset", params);
   			    	       	
   			    	       	registerHandler(serviceCommandsCustom, "vHcrop", "setHcrop", params); 
   			    	 	    registerHandler(serviceCommandsCustom, "vVcrop", "setVcrop", params);
   			    	 	    
   			    	 	    // several H (resp. V) position keys on a single handler
   			    	 	    registerHandler(serviceCommandsCustom, "vHpos_IC", "setHpos", params);   // Ctrl Comp
   			    	       	// Both "vHpos_IC" and "vHpos" reach setHpos, so that handler receives
   			    	       	// values from either key.
   			    	       	registerHandler(serviceCommandsCustom, "vHpos", "setHpos", params); 
   			    	       	registerHandler(serviceCommandsCustom, "vVpos_IC", "setVpos", params);   // Ctrl Comp
   			    	       	// Both "vVpos_IC" and "vVpos" reach setVpos, so that handler receives
   			    	       	// values from either key.
   			    	       	registerHandler(serviceCommandsCustom, "vVpos", "setVpos", params); 
   			    	 	    
   			    	       	/* hsize */
   			    	       	registerHandler(serviceCommandsCustom, "vHSize", "setHsize", params); 
   			    	
   			    	       	/* vsize */
   			    	       	registerHandler(serviceCommandsCustom, "vVSize", "setVsize", params); 
   			    	       	
   			    	       	registerHandler(serviceCommandsCustom, "vAna", "setAna", params);  
                                			    	 	    
   			    	 	    // locks
   			    	 	    registerHandler(serviceCommandsCustom, "vVcropLock", "setLock_Vcrop", params);
   			    	 	    registerHandler(serviceCommandsCustom, "vHcropLock", "setLock_Hcrop", params);
   			    	 	    registerHandler(serviceCommandsCustom, "vAnaLock", "setLock_Ana", params);
   			    	 	    // One handler covers the combined H and V size lock.
   			    	 	    registerHandler(serviceCommandsCustom, "vHVSizeLock", "setLock_HV", params);
   			    	       	
                                			    	 	    
   			    	 	    // centering
   			    	 	    registerHandler(serviceCommandsCustom, "vVcropCenter", "setCenter_V", params);
   			    	 	    registerHandler(serviceCommandsCustom, "vHcropCenter", "setCenter_H", params);
   			    	 	    
   			    	 	    // masks
   			    	 	    registerHandler(serviceCommandsCustom, "vMaskT", "setMask_T", params);
   			    	 	    registerHandler(serviceCommandsCustom, "vMaskL", "setMask_L", params);
   			    	 	    registerHandler(serviceCommandsCustom, "vMaskB", "setMask_B", params);
   			    	 	    registerHandler(serviceCommandsCustom, "vMaskR", "setMask_R", params);
   			    	 	    
   			    	 	    // RCP lock
   			    	 	    registerHandler(serviceCommandsCustom, "vRCPLock", "setLock_RCP", params);
                                			    	 	    
   			    	 	// factory load
   			    	 	registerHandler(serviceCommandsCustom, "dLoadFactory", "loadFact", params);

   			    	 	// Factory parameters and factory alarms each have their own RCP handler.
   			    	 	registerHandler(serviceCommandsCustom, "dFactoryParam", "setFactoryParameters_RCP", params);
   			    	 	registerHandler(serviceCommandsCustom, "dFactoryAlarm", "setFactoryAlarms_RCP", params);

   			    	 	registerHandler(serviceCommandsCustom, "vFilmMode", "setFilmMode", params);  
   			    	 	registerHandler(serviceCommandsCustom, "vVOF", "setVOF", params);
   			    	 	registerHandler(serviceCommandsCustom, "aAfdAlternateARC", "setAlternateArc", params); 
   			    	 	
   			    	 	// dolby delay
   			    	 	registerHandler(serviceCommandsCustom, "dDolbyDelayNow", "setDolbyDelayNow", params); 
   			    	 	// output positions
   			    	 	registerHandler(serviceCommandsCustom, "dDveH", "setHpos_out", params); 
   			    	 	// Vertical output position, paired with the horizontal one above.
   			    	 	registerHandler(serviceCommandsCustom, "dDveV", "setVpos_out", params); 
   			    	 	
   			    	 	// GPI configuration
   			    	 	registerHandler(serviceCommandsCustom, "dGpiConfigUser1", "setGPIConfig_User1", params); 
              		    // One handler per GPI user slot. The two input configurations follow.
              		    registerHandler(serviceCommandsCustom, "dGpiConfigUser2", "setGPIConfig_User2", params); 
              		    registerHandler(serviceCommandsCustom, "dGpiConfigUser3", "setGPIConfig_User3", params); 
              		    registerHandler(serviceCommandsCustom, "dGpiConfigUser4", "setGPIConfig_User4", params); 
              		    registerHandler(serviceCommandsCustom, "dGpiConfigIn1", "setGPIConfig_Input1", params); 
              		    registerHandler(serviceCommandsCustom, "dGpiConfigIn2", "setGPIConfig_Input2", params); 
              		    
         }
         catch(Exception ex) {
         	// Construction continues after this log, with whatever handlers were registered before
         	// the failure.
         	log.error("init", ex);
         }

   		// The adapter is created outside the try, so it exists even if registration failed. It
   		// receives this before the channel defaults and parameters below are set.
   		this.msbAdapter = new SDI_MSBAdapter(this);

       		// defaults, so that the first real values are detected as changes
    	 	for (int indx = 0; indx < 16; indx++) {
    	          // -1 means no value received yet, so the first real value always differs from
    	          // it. "=- 1" parses as "= -1", the same as on the neighbouring lines.
    	          mute_val[indx] = -1; phase_val[indx] = -1;
    	          audSil_val[indx] =- 1; audDet_val[indx] = -1;
    	          sigThreshold[indx] = -1; noSigDelay[indx] = -1;
    	       }
    	
    	       // Lock and diff arrays use 8 channels, so this loop is separate from the 16-channel
    	       // loop above.
    	       for (int indx = 0; indx < 8; indx++) {
    	          // Only 8 lock entries exist, matching the 8 lock keys registered above.
    	          lock_val[indx] = -1;
    	          
    	          // Unlike the other per-channel arrays, the diff values start at 0, not at the -1
    	          // marker.
    	          diff_val[indx] = 0;
    	          diff_coarse[indx] = 0;
    	          diff_fine[indx] = 0;
    	          
    	       }

    	// per-channel audio delay and level parameters
    	for (int i = 0; i<16; ++i){
    		param_AP_DelayF[i] = new GenericControlParameterClass(0,200,10); //fine delay
    		param_AP_DelayC[i] = new GenericControlParameterClass(0,2000,200); //coarse delay
    		param_AP_LVL[i] = new GenericControlParameterClass(0,216,20); //level
    		
    		// The service is the single listener for every parameter, so one callback serves all
    		// of them.
    		param_AP_DelayC[i].setListener(this);
    		param_AP_DelayF[i].setListener(this);
    		param_AP_LVL[i].setListener(this);     
    	}
    			
    	// The in-fail delay also reports through this service.
    	parame_inFailDelay = new GenericControlParameterClass(0,15,1);
    	parame_inFailDelay.setListener(this);
    	
    	// The RGB procamp support reports through RGBGenericProcampListener rather than the
    	// generic parameter listener.
    	rgbSupport = new RGBGenericProcampClass(-800, 800);
    	rgbSupport.setListener(this);
    	
    	hueParameter = new GenericControlParameterClass(0,360,25);
    	hueParameter.setListener(this);
    	gOffsetParameter = new GenericControlParameterClass(0, 200, 12);
    	gOffsetParameter.setListener(this);
    	bOffsetParameter = new GenericControlParameterClass(0, 200, 12);
    	bOffsetParameter.setListener(this);
    	rOffsetParameter = new GenericControlParameterClass(0, 200, 12);
    	rOffsetParameter.setListener(this);
    	// Gamma correction is created with (0, 8, 2).
    	gammaCorrParameter = new GenericControlParameterClass(0, 8, 2);
    	gammaCorrParameter.setListener(this);
    	
    	// vTiming
    	param_VTiming = new GenericControlParameterClass(0, 31, 1);
    	param_VTiming.setListener(this);
    	
    	// hTiming
    	param_HTiming = new GenericControlParameterClass(0, 10, 200);
    	param_HTiming.setListener(this);
    	
    	// detail enhancer H and V
    	param_DetEnhancer_H = new GenericControlParameterClass(0, 7, 1);
    	param_DetEnhancer_H.setListener(this);
    	param_DetEnhancer_V = new GenericControlParameterClass(0, 15, 1);
    	param_DetEnhancer_V.setListener(this);
    	
    	// Registered only after every parameter exists, so timer callbacks never find them unset.
    	MillisCountTimer.register(this, 2);
    	
    	// Runs last, after the timer registration and all parameter setup.
    	createServiceAlarmHandler();
	}
}
