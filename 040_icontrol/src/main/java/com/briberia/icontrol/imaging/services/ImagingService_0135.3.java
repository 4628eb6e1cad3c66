package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * Imaging service for the XVP801i card: sets up the command tables and the
 * control parameter objects, and registers their handlers.
 */
public class ImagingService_0135 extends MTGenImagingService_32
                                 implements
                                 	XVP801i_124Interface,
                                 	AR_ConverterListener,
                                 	MillisCountTimerClient,
                                 	GenericControlParameterListener,
                                 	RGBGenericProcampListener
{
	
	static HashMap[] params = new HashMap[32];
	
	/***********************/
	/** ARC COMMANDS HD */
	/***********************/
	protected Map hd_arcCommands = new HashMap();
	protected HashMap hd_mapArc = new HashMap();
	
	/***********************/
	/** PROCESSING / AUDIO COMMANDS */
	/***********************/
	protected Map procampCommands = new HashMap();
	protected Map procampCommands_audio = new HashMap();
	protected Map mixerCommands_audio = new HashMap();
	
	/***********************/
	/** ARC COMMANDS SD */
	/***********************/
	protected Map sd_arcCommands = new HashMap();
	protected HashMap sd_mapArc = new HashMap();
	
	/***********************/
	/** CONTROL PARAMETERS */
	/***********************/
	protected GenericControlParameterClass parame_inFailDelay;
	
	protected GenericControlParameterClass param_NR;
	
	protected GenericControlParameterClass param_Hue;
	
	protected GenericControlParameterClass param_VTiming_SD;
	protected GenericControlParameterClass param_VTiming_HD;
	
	protected GenericControlParameterClass param_HTiming_SD;
	protected GenericControlParameterClass param_HTiming_HD;
	
	protected RGBGenericProcampClass rgbSupport; 
	protected GenericControlParameterClass param_G_Offset;
	protected GenericControlParameterClass param_B_Offset;
	protected GenericControlParameterClass param_R_Offset;
	
	protected GenericControlParameterClass param_DetEnh;
	protected GenericControlParameterClass param_DetEnhV;
	protected GenericControlParameterClass param_DetEnhH;
	
	/***********************/
	/** AUDIO PROCESSOR VALUES */
	/***********************/
	protected int[] audSil_val = new int[16];
	protected int[] audDet_val = new int[16];
	
	protected int[] lock_val = new int[8];
	protected int[] diff_val = new int[8];
	protected int[] diff_coarse = new int[8];
	protected int[] diff_fine = new int[8];
	protected int[] mute_val = new int[16];
	protected int[] phase_val = new int[16];
	
	protected GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16]; 
	protected GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16]; 
	protected GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16]; 
	
	protected GenericControlParameterClass[] mix_aLevelParameters_HD = new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] mix_bLevelParameters_HD = new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] mix_aLevelParameters_SD = new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] mix_bLevelParameters_SD = new GenericControlParameterClass[16];
	
	protected int[] pcm_val = new int[8];
	protected int[] audOvld_val = new int[16];
	protected int[] audOvld_status = new int[16];
	
	/**
	 * Creates a new instance of ImagingService_0135
	 */
	public ImagingService_0135() throws RemoteException
	{
		super();
		
		fillInfo();
		
		// If any registration throws, it is logged and every later registerHandler call in this
		// block is skipped, but construction still goes on and the control parameters below are
		// still built.
		try
		{
			// This (String, Object) type list is passed for every handler registered below, so
			// each named setter must take those two parameter types.
			Class[] params = 
			{ 
				Class.forName("java.lang.String"), 
				Class.forName("java.lang.Object") 
			};
			
			/***********************/
			/** ARC COMMANDS HD */
			/***********************/
			registerHandler(hd_arcCommands, "vHD_Hcrop", "setHcrop_HD", params);
			registerHandler(hd_arcCommands, "vHD_Vcrop", "setVcrop_HD", params);
			// The _IC key and the plain key both reach setHpos_HD, so the two routes share one
			// setter.
			registerHandler(hd_arcCommands, "vHD_Hpos_IC", "setHpos_HD", params); //internal commands
			registerHandler(hd_arcCommands, "vHD_Hpos", "setHpos_HD", params);
			registerHandler(hd_arcCommands, "vHD_Vpos_IC", "setVpos_HD", params); //internal commands
			registerHandler(hd_arcCommands, "vHD_Vpos", "setVpos_HD", params);
			registerHandler(hd_arcCommands, "vHD_HSize", "setHsize_HD", params);
			registerHandler(hd_arcCommands, "vHD_Ana", "setAna_HD", params);
			registerHandler(hd_arcCommands, "vHD_VcropLock",  "setLock_Vcrop_HD", params);
			registerHandler(hd_arcCommands, "vHD_HcropLock",  "setLock_Hcrop_HD", params);
			registerHandler(hd_arcCommands, "vHD_AnaLock",  "setLock_Ana_HD", params);
			registerHandler(hd_arcCommands, "vHD_HVSizeLock",  "setLock_HV_HD", params);
			registerHandler(hd_arcCommands, "vHD_VcropCenter", "setCenter_V_HD", params);
			registerHandler(hd_arcCommands, "vHD_HcropCenter", "setCenter_H_HD", params);
			registerHandler(hd_arcCommands, "vHDPresets", "setPresets_HD", params);
			
			registerHandler(hd_arcCommands, "vHD_MaskT", "setMask_HD_T", params);
			registerHandler(hd_arcCommands, "vHD_MaskL", "setMask_HD_L", params);
			registerHandler(hd_arcCommands, "vHD_MaskB", "setMask_HD_B", params);
			registerHandler(hd_arcCommands, "vHD_MaskR", "setMask_HD_R", params);
			
			registerHandler(hd_arcCommands, "vHD_RCPLock",  "setLock_RCP_HD", params);
			
			
			/***********************/
			/** ARC COMMANDS SD */
			/***********************/
			registerHandler(sd_arcCommands, "vSD_Hcrop", "setHcrop_SD", params);
			registerHandler(sd_arcCommands, "vSD_Vcrop", "setVcrop_SD", params);
			registerHandler(sd_arcCommands, "vSD_Hpos_IC", "setHpos_SD", params);
			registerHandler(sd_arcCommands, "vSD_Hpos", "setHpos_SD", params);
			registerHandler(sd_arcCommands, "vSD_Vpos_IC", "setVpos_SD", params);
			registerHandler(sd_arcCommands, "vSD_Vpos", "setVpos_SD", params);
			registerHandler(sd_arcCommands, "vSD_VSize", "setVsize_SD", params);
			registerHandler(sd_arcCommands, "vSD_HSize", "setHsize_SD", params);
			registerHandler(sd_arcCommands, "vSD_Ana", "setAna_SD", params);
			registerHandler(sd_arcCommands, "vSD_VcropLock",  "setLock_Vcrop_SD", params);
			registerHandler(sd_arcCommands, "vSD_HcropLock",  "setLock_Hcrop_SD", params);
			registerHandler(sd_arcCommands, "vSD_AnaLock",  "setLock_Ana_SD", params);
			registerHandler(sd_arcCommands, "vSD_HVSizeLock",  "setLock_HV_SD", params);
			registerHandler(sd_arcCommands, "vSD_VcropCenter", "setCenter_V_SD", params);
			registerHandler(sd_arcCommands, "vSD_HcropCenter", "setCenter_H_SD", params);
			registerHandler(sd_arcCommands, "vSDPresets", "setPresets_SD", params);
			
			registerHandler(sd_arcCommands, "vSD_MaskT", "setMask_SD_T", params);
			registerHandler(sd_arcCommands, "vSD_MaskL", "setMask_SD_L", params);
			registerHandler(sd_arcCommands, "vSD_MaskB", "setMask_SD_B", params);
			registerHandler(sd_arcCommands, "vSD_MaskR", "setMask_SD_R", params);
			
			registerHandler(hd_arcCommands, "vSD_RCPLock",  "setLock_RCP_SD", params);
			
			//**********************************
			//** PROCESSING
			//**********************************
			registerHandler(procampCommands, "vLuma", "setG_Gain", params);
			registerHandler(procampCommands, "vGGain", "setG_Gain", params);
			registerHandler(procampCommands, "vBGain", "setB_Gain", params);
			registerHandler(procampCommands, "vRGain", "setR_Gain", params);
			registerHandler(procampCommands, "vChroma", "setChroma", params);
			registerHandler(procampCommands, "vAllGain", "setAll_Gain", params);
			
			//**********************************
			//** AUDIO PROCESSOR
			//**********************************
			for (int i = 0; i < 16; i++)
			{
				registerHandler(procampCommands_audio, AUDIO_MUTE_KEYS[i], ("setMute_"+i), params); //MUTE
				registerHandler(procampCommands_audio, AUDIO_PHASE_KEYS[i], ("setPhInv_"+i), params); //PHASE INV
				registerHandler(procampCommands_audio, AUDIO_DLY_C_KEYS[i], ("setDelayF_"+i), params);
				registerHandler(procampCommands_audio, AUDIO_DLY_F_KEYS[i], ("setDelayC_"+i), params);
				registerHandler(procampCommands_audio, AUDIO_LVL_KEYS[i], ("setLvl_"+i), params); //LVL
			}
			// Lock has only 8 entries, matching the 8-element lock_val array, while the other
			// audio processor keys run to 16.
			for (int i = 0; i < 8; i++) //LOCK
			{
				registerHandler(procampCommands_audio, AUDIO_LOCK_KEYS[i], ("setLock_"+i), params);
			}
			
			//**********************************
			//** AUDIO MIXER
			//**********************************
			for (int i = 0; i < 16; i++) 
			{
				registerHandler(mixerCommands_audio, AUD_OP_MODE_KEYS_HD[i], ("setMixMode_HD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_A_KEYS_HD[i], ("setMixAbusA_HD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_B_KEYS_HD[i], ("setMixAbusB_HD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_A_KEYS_HD[i], ("setMixChA_HD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_B_KEYS_HD[i], ("setMixChB_HD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_LVL_SRC_A_KEYS_HD[i], ("setMixLevelA_HD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_LVL_SRC_B_KEYS_HD[i], ("setMixLevelB_HD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_MUTE_MIX_KEYS_HD[i], ("setMixMute_HD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_LEVEL_SUM_KEYS_HD[i], ("setMixSum_HD_"+i), params);
				
				registerHandler(mixerCommands_audio, AUD_OP_MODE_KEYS_SD[i], ("setMixMode_SD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_A_KEYS_SD[i], ("setMixAbusA_SD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_B_KEYS_SD[i], ("setMixAbusB_SD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_A_KEYS_SD[i], ("setMixChA_SD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_B_KEYS_SD[i], ("setMixChB_SD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_LVL_SRC_A_KEYS_SD[i], ("setMixLevelA_SD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_LVL_SRC_B_KEYS_SD[i], ("setMixLevelB_SD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_MUTE_MIX_KEYS_SD[i], ("setMixMute_SD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_LEVEL_SUM_KEYS_SD[i], ("setMixSum_SD_"+i), params);
			}
			
			registerHandler(mixerCommands_audio, "dAFDKeepLast",  "setKeepAFDLast", params);
			registerHandler(mixerCommands_audio, "dAFDValue",  "setAFD", params);
			registerHandler(mixerCommands_audio, "dMetaDataInsert",  "setMD_Insetion", params);
			registerHandler(mixerCommands_audio, "dDolbyDialNorm",  "setMD_Dialnorm", params);
		}
		
		catch (Exception e)
		{
			log.error("<clinit>", e);
		}
		
		/**************************/
		/** SET ARC ENGINE HANDLER */
		/**************************/ 
		hd_mapArc.put(H_CROP_P, new Integer(0));
		hd_mapArc.put(V_CROP_P, new Integer(0));
		hd_mapArc.put(H_POS_P, new Integer(0));
		hd_mapArc.put(V_POS_P, new Integer(0));
		hd_mapArc.put(H_SIZE_P, new Integer(0));
		hd_mapArc.put(V_SIZE_P, new Integer(0));
		
		sd_mapArc.put(H_CROP_P, new Integer(0));
		sd_mapArc.put(V_CROP_P, new Integer(0));
		sd_mapArc.put(H_POS_P, new Integer(0));
		sd_mapArc.put(V_POS_P, new Integer(0));
		sd_mapArc.put(H_SIZE_P, new Integer(0));
		sd_mapArc.put(V_SIZE_P, new Integer(0));
		
		/**************************/
		/** CONTROL PARAMS ********/
		/**************************/
		parame_inFailDelay = new GenericControlParameterClass(0x0, 0xF, 1);
		// Each parameter object gets this service as its listener, so value changes come back
		// through the GenericControlParameterListener methods.
		parame_inFailDelay.setListener(this);
		
		// 0x168 is 360 and 0x05 is 5 in decimal.
		param_Hue= new GenericControlParameterClass(0x0, 0x168, 0x05);
		param_Hue.setListener(this);
		
		param_NR = new GenericControlParameterClass(0x0, 0xF, 1);
		param_NR.setListener(this);
		
		param_VTiming_SD = new GenericControlParameterClass(0x0, 0xF, 1);
		param_VTiming_SD.setListener(this);
		param_VTiming_HD = new GenericControlParameterClass(0x0, 0xF, 1);
		param_VTiming_HD.setListener(this);
		
		param_HTiming_SD = new GenericControlParameterClass(0x0, 0xA, 1);
		param_HTiming_SD.setListener(this);
		param_HTiming_HD = new GenericControlParameterClass(0x0, 0xA, 1);
		param_HTiming_HD.setListener(this);
		
		// Unlike the parameter objects, the RGB procamp range is symmetric around zero, from -800
		// to 800.
		rgbSupport = new RGBGenericProcampClass(-800, 800);
		rgbSupport.setListener(this);
		
		// 0xC8 is 200 and 0x0A is 10; all three offsets use the same range.
		param_G_Offset = new GenericControlParameterClass(0x0, 0xC8, 0x0A);
		param_G_Offset.setListener(this);
		param_B_Offset = new GenericControlParameterClass(0x0, 0xC8, 0x0A);
		param_B_Offset.setListener(this);
		param_R_Offset= new GenericControlParameterClass(0x0, 0xC8, 0x0A);
		param_R_Offset.setListener(this);
		
		param_DetEnh = new GenericControlParameterClass(0x0, 0x7, 0x01);
		param_DetEnh.setListener(this);
		
		param_DetEnhH = new GenericControlParameterClass(0x0, 0x7, 0x02);
		param_DetEnhH.setListener(this);
		
		// Vertical detail enhancement goes to 0xE (14), twice the 0x7 (7) limit of the horizontal
		// one.
		param_DetEnhV = new GenericControlParameterClass(0x0, 0xE, 0x02);
		param_DetEnhV.setListener(this);
		
		/**************************/
		/** AUDIO PROCESSOR VALUES */
		/**************************/
		
		for (int i = 0; i < 16; i++)
		{
			// These start at -1, while the diff arrays below start at 0.
			mute_val[i] = -1;
			phase_val[i] = -1;
			audSil_val[i] = -1;
			audDet_val[i] = -1;
		}
		
		for (int i = 0; i < 8; i++)
		{
			lock_val[i] = -1;
			diff_val[i] = 0;
			diff_coarse[i] = 0;
			diff_fine[i] = 0;
		}
		
		for (int i = 0; i < 16; i++)
		{
			// In decimal these ranges end at 47, 2000 and 216, with 5, 200 and 20 as the third
			// argument.
			param_AP_DelayC[i] = new GenericControlParameterClass( 0x0, 0x2F, 0x05);
			param_AP_DelayF[i] = new GenericControlParameterClass( 0x0, 0x7D0, 0xC8);
			param_AP_LVL[i] = new GenericControlParameterClass( 0x0, 0xD8, 0x14);
			param_AP_DelayC[i].setListener(this);
			param_AP_DelayF[i].setListener(this);
			param_AP_LVL[i].setListener(this);
		}
		// The timer and AutoSaver are given this object while audOvld_val, audOvld_status, pcm_val
		// and the mixer level arrays are still unfilled, so a callback that runs before the
		// constructor returns sees 0 in those ints and null mixer parameters.
		MillisCountTimer.register( this, 3);
		AutoSaver.register(this);
		
		for (int i = 0; i < 16; i++)
		{
			audOvld_val[i] = -1;
			// Overload status starts at -3, while the overload value starts at -1.
			audOvld_status[i] = -3;
		}
		
		for (int i = 0; i < 8; i++)
		{
			pcm_val[i] = -1;
		}
		
		// The a-array length also bounds the b-array; both are 16, and they must stay equal or the
		// b entries are left null or overrun.
		for (int i = 0; i < mix_aLevelParameters_HD.length; i++)
		{
			mix_aLevelParameters_HD[i] = new GenericControlParameterClass(0, 103, 10);
			mix_aLevelParameters_HD[i].setListener(this);
			mix_bLevelParameters_HD[i] = new GenericControlParameterClass(0, 103, 10);
			mix_bLevelParameters_HD[i].setListener(this);
		}
		
		for (int i = 0; i < mix_aLevelParameters_SD.length; i++)
		{
			mix_aLevelParameters_SD[i] = new GenericControlParameterClass(0, 103, 10);
			mix_aLevelParameters_SD[i].setListener(this);
			mix_bLevelParameters_SD[i] = new GenericControlParameterClass(0, 103, 10);
			mix_bLevelParameters_SD[i].setListener(this);
		}
		// The alarm handler is created last, after every control parameter and value array is in
		// place.
		createServiceAlarmHandler();
	}
}
