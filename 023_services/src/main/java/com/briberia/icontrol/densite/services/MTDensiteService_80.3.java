package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Card service whose constructor maps control keys to handler method names and builds the range
 * parameters that report back to this object as their listener.
 */
public class MTDensiteService_80
	extends MTDensiteCardService2
		implements UAP1781_0042Interface,
				GenericControlParameterListener,
				MSBRelationInterface,
				MSBAdapterParent,
				MTRawDataProducer {
	
	/**
	 * Filled only in the constructor: each control key maps to the name of the handler method
	 * registered for it.
	 */
	private HashMap serviceCommands = new HashMap();
	/**
	 * Allocated in the constructor rather than here, with one entry per channel as in the other
	 * 16-entry arrays.
	 */
	private GenericControlParameterClass[] nsDelayParam;
	private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[16];
	
	/**
	 * Must be at least as long as audLevelsParameters, because the constructor fills both in one
	 * loop bounded by that array's length.
	 */
	private GenericControlParameterClass[] audFixedDelayFineParameters = new GenericControlParameterClass[16];
	
	private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
	/**
	 * Must be at least as long as mix_aLevelParameters, because both are filled in one loop
	 * bounded by that array's length.
	 */
	private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
	
	/**
	 * Sized for its single entry, "vAbusDetOut", which is added in the constructor.
	 */
	private ArrayList refAbus_Log = new ArrayList(1);
	
	private AES_Analog_MSBAdapter msbAdapter;
	
	/**
	 * Every entry starts at PCM_VALUES[4], so PCM_VALUES must have at least five entries.
	 */
	private int pcmValue[] = new int[72];
	private int pcmValueOut[] = new int[8];
	
	private GenericControlParameterClass[] dynaProcLimiterTh = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] dynaProcCompTh = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] dynaProcExpTh = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] dynaProcDynaGain = new GenericControlParameterClass[16];
	
	private GenericControlParameterClass upMix_Effect;
	private GenericControlParameterClass upMix_LRLevel;
	private GenericControlParameterClass upMix_CLevel;
	private GenericControlParameterClass upMix_SurrLevel;
	private GenericControlParameterClass upMix_LFELevel;
	private GenericControlParameterClass upMix_SurrDelay;
	private GenericControlParameterClass upMix_LRWidth;
	
	private GenericControlParameterClass dupC_Width;
	private GenericControlParameterClass dupSurrDepth;
	private GenericControlParameterClass dupC_LFELevel;
	
	private GenericControlParameterClass outFade_attenuation;
	
	private GenericControlParameterClass mdConfig_DelayMsecParameter;
	private GenericControlParameterClass mdConfig_DelaySampleParameter;

	public MTDensiteService_80() throws RemoteException {
		super();
		log.info("Service DAP-1781 Started");
		// The adapter gets this service before any handler or parameter below exists, so it must
		// not need them while it is being built.
		this.msbAdapter = new AES_Analog_MSBAdapter(this);
	
		// Every registration shares this one try. The first exception, such as a key array shorter
		// than its loop bound, skips all later registrations, including addExtraCommands. It is
		// only printed, and construction then goes on to build the parameters.
		try {
			// Same classes as String.class and Object.class. Class.forName declares
			// ClassNotFoundException, which the surrounding catch takes. Every handler is
			// registered with this (String, Object) signature.
			Class[] params = new Class[] { Class.forName("java.lang.String"), Class.forName("java.lang.Object") };
			
			// Each of these key arrays needs at least 16 entries. Method suffixes are zero-based,
			// so key [0] maps to "setNSD_Threshold_0".
			for (int i = 0; i < 16; i++) { // Audio Threshold
				registerHandler2(serviceCommands, AUD_NO_SIGNAL_THRESHOLDS[i],
						"setNSD_Threshold_" + i, params);
				registerHandler2(serviceCommands, AUD_NO_SIGNAL_ALARM_DELAYS[i],
						"setNSD_Delay_" + i, params);
			}
	
			registerHandler2(serviceCommands, "a0dBFSScaling", "setZeroDBFS",
					params);
			registerHandler2(serviceCommands, "a0dBFSScalingOut", "setZeroDBFSOut",
					params);
	
			registerHandler2(serviceCommands, "aTrackDelayAES1", "setTrackingDelay", params);
	
			for (int i = 0; i < 16; i++) { // Audio Level
				registerHandler2(serviceCommands, AUDIO_LVL_KEYS[i],
						"setLevel_" + i, params);
				registerHandler2(serviceCommands, AUDIO_MUTE_KEYS[i],
						"setMute_" + i, params);
				registerHandler2(serviceCommands, AUDIO_PHASE_KEYS[i],
						"setPhase_" + i, params);
				registerHandler2(serviceCommands, AUDIO_DLY_C_KEYS[i],
						"setDelay_C_" + i, params);
				registerHandler2(serviceCommands, AUDIO_DLY_F_KEYS[i],
						"setDelay_F_" + i, params);
			}
			// Lock and test keys cover 8 entries, unlike the 16 per-channel level keys above.
			for (int i = 0; i < 8; i++) { // Lock
				registerHandler2(serviceCommands, AUDIO_LOCK_KEYS[i],
						"setLock_" + i, params);
				registerHandler2(serviceCommands, AUD_TESTS_8[i],
						"setTest_" + i, params);
			}
			// Only four swap handlers are registered, suffixed 0 to 3.
			for (int i = 0; i < 4; i++) { // Swap
				registerHandler2(serviceCommands, AUDIO_SWAP_KEYS[i],
						"setSwap_" + i, params);
			}
	
			// Nine handlers per mixer slot, 8 slots in all, each suffixed with the zero-based slot
			// index.
			for (int i = 0; i < 8; i++) { // Mixer
				registerHandler2(serviceCommands, AUD_OP_MODE_KEYS[i], "setMixMode_"
						+ i, params);
	
				registerHandler2(serviceCommands, AUD_ABUS_SEL_SRC_A_KEYS[i],
						"setMixAbusA_" + i, params);
				registerHandler2(serviceCommands, AUD_ABUS_SEL_SRC_B_KEYS[i],
						"setMixAbusB_" + i, params);
	
				registerHandler2(serviceCommands, AUD_CH_SEL_SRC_A_KEYS[i],
						"setMixChA_" + i, params);
				registerHandler2(serviceCommands, AUD_CH_SEL_SRC_B_KEYS[i],
						"setMixChB_" + i, params);
	
				registerHandler2(serviceCommands, AUD_LVL_SRC_A_KEYS[i],
						"setMixLevelA_" + i, params);
				registerHandler2(serviceCommands, AUD_LVL_SRC_B_KEYS[i],
						"setMixLevelB_" + i, params);
	
				registerHandler2(serviceCommands, AUD_MUTE_MIX_KEYS[i],
						"setMixMute_" + i, params);
	
				registerHandler2(serviceCommands, AUD_LEVEL_SUM_KEYS[i],
				"setMixSum_" + i, params);
			}
			registerHandler2(serviceCommands, "aBusOUTCfg", "setAbus", params);
			
			registerHandler2(serviceCommands, "aMeter_E_1", "setMeter_1_E", params);
			registerHandler2(serviceCommands, "aMeter_E_2", "setMeter_2_E", params);
			registerHandler2(serviceCommands, "aMeter_E_3", "setMeter_3_E", params);
			registerHandler2(serviceCommands, "aMeter_E_4", "setMeter_4_E", params);
			registerHandler2(serviceCommands, "aMeter_freq", "setMeterFreq", params);
			
			registerHandler2(serviceCommands, "dLoadConfig", "loadConfig", params);
			registerHandler2(serviceCommands, "dSaveConfig", "saveConfig", params);
		
			registerHandler2(serviceCommands, "dUserMode", "setUserMode", params);
			
			// Source and destination IDs and their overwrite variants each need at least 8
			// entries.
			for (int i = 0; i < 8; i++) {
				registerHandler2(serviceCommands, MIXER_SRC_ID[i], "setMixerSRC_" + i, params);
				registerHandler2(serviceCommands, MIXER_DST_ID[i], "setMixerDST_" + i, params);
				
				registerHandler2(serviceCommands, MIXER_OUT_SRC_ID_OVERWRITE[i], "setMixerOverwriteSrc_" + i, params);
				registerHandler2(serviceCommands, MIXER_OUT_DST_ID_OVERWRITE[i], "setMixerOverwriteDst_" + i, params);
			}
			
			registerHandler2(serviceCommands, "vRefType", "setRefType", params);
			registerHandler2(serviceCommands, "aBusInCfg", "setAbusInSelection", params);
			registerHandler2(serviceCommands, "aUpDownMixMode", "setUpDnMixMode", params);
			
			// Ten handlers per channel for 16 channels, keyed from IC_StringKeys rather than the
			// constants used above.
			for (int i = 0; i < 16; i++) { // Dynamics Processor
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_MODE[i], "setDynProcMode_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_BYPASS[i], "setDynProcBypass_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[i], "setDynProcLimiterTh_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[i], "setDynProcCompAttackTime_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[i], "setDynProcCompReleaseTime_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[i], "setDynProcCompTh_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[i], "setDynProcCompRatio_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[i], "setDynProcExpTh_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[i], "setDynProcExpRatio_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_GAIN[i], "setDynProcGain_" + i, params);
			}
			
			registerHandler2(serviceCommands, "aUpMixSrcL", "setUpMixSrcL", params);
			registerHandler2(serviceCommands, "aUpMixSrcR", "setUpMixSrcR", params);
			registerHandler2(serviceCommands, "aUpMixType", "setUpMixType", params);
			registerHandler2(serviceCommands, "aUpMixEffect", "setUpMixEffect", params);
			registerHandler2(serviceCommands, "aUpMixLRLevel", "setUpMixLRLevel", params);
			registerHandler2(serviceCommands, "aUpMixCenterLevel", "setUpMixCLevel", params);
			registerHandler2(serviceCommands, "aUpMixLFELevel", "setUpMixLfeLevel", params);
			registerHandler2(serviceCommands, "aUpMixSurrLevel", "setUpMixSurrLevel", params);
			registerHandler2(serviceCommands, "aUpMixSurrDelay", "setUpMixSurrDelay", params);
			registerHandler2(serviceCommands, "aUpMixSurr90Filter", "setUpMixSurr90Filter", params);
			registerHandler2(serviceCommands, "aUpMixLFEFilter", "setUpMixLfeFilter", params);
			registerHandler2(serviceCommands, "aUpMixLFEFilterFreq", "setUpMixLfeFilterFreq", params);
			registerHandler2(serviceCommands, "aUpMixLRWidth", "setUpMixLRWidth", params);
			
			registerHandler2(serviceCommands, "dDnMixInLeft", "setDnMixCH_L", params);
			registerHandler2(serviceCommands, "dDnMixInRight", "setDnMixCH_R", params);
			registerHandler2(serviceCommands, "dDnMixInCenter", "setDnMixCH_CN", params);
			registerHandler2(serviceCommands, "dDnMixInLFE", "setDnMixCH_LFE", params);
			registerHandler2(serviceCommands, "dDnMixInLs", "setDnMixCH_Ls", params);
			registerHandler2(serviceCommands, "dDnMixInRs", "setDnMixCH_Rs", params);
			registerHandler2(serviceCommands, "dDnMixOutputType", "setDnMixCH_Output", params);
			
			registerHandler2(serviceCommands, "aDnMixMode", "setDnMixMode", params);
			registerHandler2(serviceCommands, "aDnMixType", "setDnMixType", params);
			registerHandler2(serviceCommands, "aDnMixLRLevel", "setDnMixLrLvl", params);
			registerHandler2(serviceCommands, "aDnMixCenterLevel", "setDnMixCenterLvl", params);
			registerHandler2(serviceCommands, "aDnMixSurrLevel", "setDnMixSurrLvl", params);
			registerHandler2(serviceCommands, "aDnMixLFELevel", "setDnMixLfeLvl", params);
			
			registerHandler2(serviceCommands, "dDnMixOutputCh", "setDnMixOutCh", params);
			
			registerHandler2(serviceCommands, "dDynamicAlmEnabled", "setStartDynamicALm", params);
			
			registerHandler2(serviceCommands, "aAESSel", "setCAT552_InSel", params);
			
			registerHandler2(serviceCommands, "dDetMode", "setDolbyMode", params);
			registerHandler2(serviceCommands, "dStreamSelect", "setStreamSelect", params);
			registerHandler2(serviceCommands, "aInputSelect", "setChannelSelect", params);
			
			registerHandler2(serviceCommands, "dListenMode", "setListenMode", params);
			registerHandler2(serviceCommands, "dProLogicDecodeMode", "setProLogicMode", params);
			
			registerHandler2(serviceCommands, "dAuxChModeType", "setAuxType", params);
			registerHandler2(serviceCommands, "dAuxChModeConfig", "setAuxConfig", params);
			registerHandler2(serviceCommands, "dProgram", "setAuxProgram", params);
	
			registerHandler2(serviceCommands, "dPCMCodingMode", "setPcmCodingMode", params);
			registerHandler2(serviceCommands, "dPCMBitStreamMode", "setPcmBS", params);
			registerHandler2(serviceCommands, "dPCMSurrMode", "setPcmSurr", params);
			registerHandler2(serviceCommands, "dPCMDialNorm", "setPcmDialNorm", params);
			registerHandler2(serviceCommands, "dPCMProgCompr", "setPcmCompr", params);
			registerHandler2(serviceCommands, "dPCMDynaRange", "setPcmDynaRange", params);
			registerHandler2(serviceCommands, "dOverModProtEn", "setPcmModProt", params);
	
			registerHandler2(serviceCommands, "dDolbyDelayCompensate", "setDelayComp", params);
			registerHandler2(serviceCommands, "dDolbyRefFrameRate", "setDolbyRef", params);
	
			registerHandler2(serviceCommands, "dDUPUpMixEnable", "setDUP_Upmix",
					params);
			registerHandler2(serviceCommands, "dDUPLFEEnable", "setDUP_LFEEnabled",
					params);
			registerHandler2(serviceCommands, "dDUP_C_Width", "setDUP_CWidth",
					params);
			registerHandler2(serviceCommands, "dDUPSurrDepth", "setSurrDepth",
					params);
			registerHandler2(serviceCommands, "dDUPLFELevel", "setLFELevel",
					params);
			registerHandler2(serviceCommands, "dDUPLRSelect", "setLRSelect",
					params);
			registerHandler2(serviceCommands, "dDUPCLFESelect", "setCLFESelect",
					params);
			registerHandler2(serviceCommands, "dDUPLsRsSelect", "setLsRsSelect",
					params);
	
			// Registered with registerHandler, not registerHandler2, as are the factory and
			// sample-rate handlers below.
			registerHandler(serviceCommands, "dDolbyDelayNow",
					"setDolbyDelayNow", params);
	
			registerHandler2(serviceCommands, "dDnMixReversMode",
					"setDnMixReversMode", params);
			registerHandler2(serviceCommands, "dDUPReversionMode",
					"setDUP_ReversionMode", params);
	
			registerHandler2(serviceCommands, "dDolbyDEncEncoderMode",
					"setCAT559_D_EncoderMode", params);
			registerHandler2(serviceCommands, "dDolbyDEncStreamNumber",
					"setCAT559_D_StreamNumber", params);
			registerHandler2(serviceCommands, "dDolbyDEncBitstreamFormat",
					"setCAT559_D_BitstreamFormat", params);
			registerHandler2(serviceCommands, "dDolbyDEncDataRate",
					"setCAT559_D_DataRate", params);
			registerHandler2(serviceCommands, "dDolbyDEncMetaSource",
					"setCAT559_D_MetaSource", params);
			registerHandler2(serviceCommands, "dDolbyDEncMetaReversionMode",
					"setCAT559_D_ReversionMode", params);
			registerHandler2(serviceCommands, "dDolbyDEncEncoderLatency",
					"setCAT559_D_EncoderLatency", params);
	
			// Unlike the other loops, the method suffix here is one-based: key
			// DOLBYD_ENC_IN_SEL_SRC[0] maps to "setCAT559_D_InSel_1" and [7] maps to
			// "setCAT559_D_InSel_8".
			for (int i = 1; i <= 8; i++) {
				registerHandler2(serviceCommands, DOLBYD_ENC_IN_SEL_SRC[i-1],
						"setCAT559_D_InSel_" + i, params);
			}
			registerHandler2(serviceCommands, "dDolbyDEncOutSelCh",
					"setCAT559_D_OutSel", params);
	
			// Also one-based: OUT_FADE_OUT_SEL_CH[0] maps to "setOutFadeSelCh_1".
			for (int i = 0; i < 8; i++) {
				registerHandler2(serviceCommands, OUT_FADE_OUT_SEL_CH[i],
						"setOutFadeSelCh_" + (i+1), params);
			}
			registerHandler2(serviceCommands, "aOutFadeMode", "setOutFadeMode", params);
			registerHandler2(serviceCommands, "aOutFadeSpeed", "setOutFadeSpeed", params);
			registerHandler2(serviceCommands, "aOutFadeInputSel", "setOutFadeInSel", params);
			registerHandler2(serviceCommands, "aOutFadeAttenuation", "setOutFadeAttenuation", params);
			
			registerHandler2(serviceCommands, "dGpiConfig1", "setGPIConfig_1", params);
			registerHandler2(serviceCommands, "dGpiConfig2", "setGPIConfig_2", params);
			registerHandler2(serviceCommands, "dGpiConfig3", "setGPIConfig_3", params);
			registerHandler2(serviceCommands, "dGpiConfig4", "setGPIConfig_4", params);
			registerHandler2(serviceCommands, "dGpiConfig5", "setGPIConfig_5", params);
			registerHandler2(serviceCommands, "dGpiConfig6", "setGPIConfig_6", params);
			
			registerHandler2(serviceCommands, "dDolbyEEncEncoderMode", "setCAT559_E_EncoderMode", params);
			// The key's spelling, with a lowercase "e", is the literal looked up, so it must match
			// the sender exactly.
			registerHandler2(serviceCommands, "dDolbyeEncMetaReversionMode", "setCAT559_E_ReversionMode", params);
			registerHandler2(serviceCommands, "dDolbyEEncBitDepth", "setCAT559_E_BitDepth", params);
			// The key spelling "Pulldowm" must match the sender exactly; the method name is
			// spelled differently.
			registerHandler2(serviceCommands, "dDolbyEEncPulldowmMode", "setCAT559_E_PulldownMode", params);
			
			registerHandler(serviceCommands, "dFactoryParam", "setFactoryParameters_RCP", params);
			registerHandler(serviceCommands, "dFactoryAlarm", "setFactoryAlarms_RCP", params);
			
			// Four sample-rate converter keys, suffixed 0 to 3.
			for (int i = 0; i < 4; i++) { // Sample Rate
				registerHandler(serviceCommands, AUD_SAMPLE_RATE_CONV_AES[i],
						"setSRConv_" + i, params);
			}
			
			// Runs last, so if any earlier registration throws, this is skipped too.
			addExtraCommands(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs whether or not the registrations above succeeded, so these parameters always exist
		// once the constructor returns.
		this.nsDelayParam = new GenericControlParameterClass[16];
		for(int i = 0; i < 16; i++) {
			this.nsDelayParam[i] = new GenericControlParameterClass(0, 254, 10);
			this.nsDelayParam[i].setListener(this);
		}
		// Bounded by audLevelsParameters.length, yet it also fills audFixedDelayFineParameters at
		// the same index.
		for(int i = 0; i < this.audLevelsParameters.length; i++) {
			this.audLevelsParameters[i] = new GenericControlParameterClass(0, 216, 10);
			this.audLevelsParameters[i].setListener(this);
			
			this.audFixedDelayFineParameters[i] = new GenericControlParameterClass(0, 47, 5);
			this.audFixedDelayFineParameters[i].setListener(this);
		}
		// Bounded by mix_aLevelParameters.length, yet it also fills mix_bLevelParameters at the
		// same index.
		for(int i = 0; i < this.mix_aLevelParameters.length; i++) {
			this.mix_aLevelParameters[i] = new GenericControlParameterClass(0, 216, 10);
			this.mix_aLevelParameters[i].setListener(this);
			
			this.mix_bLevelParameters[i] = new GenericControlParameterClass(0, 216, 10);
			this.mix_bLevelParameters[i].setListener(this);
		}
		
		this.dupC_Width = new GenericControlParameterClass(0, 100, 5);
		this.dupC_Width.setListener(this);
		
		this.dupSurrDepth = new GenericControlParameterClass(0, 100, 5);
		this.dupSurrDepth.setListener(this);
		
		this.dupC_LFELevel = new GenericControlParameterClass(0, 100, 5);
		this.dupC_LFELevel.setListener(this);
		
		// Added before createServiceAlarmHandler runs.
		this.refAbus_Log.add("vAbusDetOut");
		
		this.createServiceAlarmHandler();
		
		// All 72 input entries and all 8 output entries start from the same PCM_VALUES[4] value.
		for(int i = 0; i < this.pcmValue.length; i++) {
			this.pcmValue[i] = PCM_VALUES[4];
		}
		
		for(int i = 0; i < this.pcmValueOut.length; i++) {
			this.pcmValueOut[i] = PCM_VALUES[4];
		}

		// Hard bound of 16; all four dynamics arrays were declared with 16 entries.
		for(int i = 0; i < 16; i++) {
			this.dynaProcLimiterTh[i] = new GenericControlParameterClass(0, 20, 4);
			this.dynaProcLimiterTh[i].setListener(this);
			
			this.dynaProcCompTh[i] = new GenericControlParameterClass(0, 60, 5);
			this.dynaProcCompTh[i].setListener(this);
			
			this.dynaProcExpTh[i] = new GenericControlParameterClass(0, 40, 5);
			this.dynaProcExpTh[i].setListener(this);
			
			this.dynaProcDynaGain[i] = new GenericControlParameterClass(0, 24, 4);
			this.dynaProcDynaGain[i].setListener(this);
		}
		
		// All seven up-mix parameters are created before any listener is attached, so none can
		// call back until the whole set exists.
		this.upMix_Effect = new GenericControlParameterClass(0, 10, 2);
		this.upMix_LRLevel = new GenericControlParameterClass(0, 31, 4);
		this.upMix_CLevel = new GenericControlParameterClass(0, 31, 4);
		this.upMix_SurrLevel = new GenericControlParameterClass(0, 31, 3);
		this.upMix_LFELevel = new GenericControlParameterClass(0, 31, 4);
		this.upMix_SurrDelay = new GenericControlParameterClass(0, 20, 3);
		this.upMix_LRWidth = new GenericControlParameterClass(0, 32, 4);
		
		this.upMix_Effect.setListener(this);
		this.upMix_LRLevel.setListener(this);
		this.upMix_CLevel.setListener(this);
		this.upMix_SurrLevel.setListener(this);
		this.upMix_LFELevel.setListener(this);
		this.upMix_SurrDelay.setListener(this);
		this.upMix_LRWidth.setListener(this);
		
		this.mdConfig_DelayMsecParameter = new GenericControlParameterClass(0, 2650, 100);
		// Built with the same arguments (0, 47, 5) as the per-channel fine-delay parameters.
		this.mdConfig_DelaySampleParameter = new GenericControlParameterClass(0, 47, 5);
		this.mdConfig_DelayMsecParameter.setListener(this);
		this.mdConfig_DelaySampleParameter.setListener(this);
		
		this.outFade_attenuation = new GenericControlParameterClass(0, 96, 5);
		this.outFade_attenuation.setListener(this);
	}

}
