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
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract base that maps incoming keys to setter methods found by reflection on the concrete
 * subclass. It keeps separate tables for HD and SD aspect-ratio settings, procamp, audio procamp
 * and audio mixer, and it owns the adjustable parameter objects and detaches them when stopped.
 */
public abstract class ImagingService_XVP extends MTGenImagingService_32 implements XVP801i_124Interface,AR_ConverterListener,
																				  MillisCountTimerClient,
																				  GenericControlParameterListener,
																				  RGBGenericProcampListener 
{
	/**
	 * Lock object guarding serviceStopped.
	 */
	protected Object syncAllData = new Object();

	protected HashMap[] params = new HashMap[32];

	protected boolean serviceStopped = false;

	protected Map hd_arcCommands = new HashMap();
	protected AR_Converter hdConverter;
	protected HashMap hd_mapArc = new HashMap();

	protected Map procampCommands = new HashMap();
	protected Map procampCommands_audio = new HashMap();
	protected Map mixerCommands_audio = new HashMap();

	protected Map sd_arcCommands = new HashMap();
	protected AR_Converter sdConverter;
	protected HashMap sd_mapArc = new HashMap();

	protected int audSil_val[] = new int[16];
	protected int audDet_val[] = new int[16];
	protected int lock_val[] = new int[8];
	protected int diff_val[] = new int[8];
	protected int diff_coarse[] = new int[8];
	protected int diff_fine[] = new int[8];

	protected int mute_val[] = new int[16], phase_val[] = new int[16];

	protected GenericControlParameterClass parame_inFailDelay;
	protected GenericControlParameterClass param_NR;
	protected GenericControlParameterClass param_Hue;

	protected GenericControlParameterClass param_VTiming_SD, param_VTiming_HD,
		param_HTiming_SD, param_HTiming_HD;
	
	protected GenericControlParameterClass param_G_Offset, param_B_Offset, param_R_Offset, param_DetEnh;
	protected RGBGenericProcampClass rgbSupport;

	protected GenericControlParameterClass param_DetEnhH;
	protected GenericControlParameterClass param_DetEnhV;

	// audio
	protected GenericControlParameterClass param_AP_DelayC[] = new GenericControlParameterClass[16];
	protected GenericControlParameterClass param_AP_DelayF[] = new GenericControlParameterClass[16];
	protected GenericControlParameterClass param_AP_LVL[] = new GenericControlParameterClass[16];

	protected GenericControlParameterClass mix_aLevelParameters_HD[] = new GenericControlParameterClass[16];
	protected GenericControlParameterClass mix_bLevelParameters_HD[] = new GenericControlParameterClass[16];
	protected GenericControlParameterClass mix_aLevelParameters_SD[] = new GenericControlParameterClass[16];
	protected GenericControlParameterClass mix_bLevelParameters_SD[] = new GenericControlParameterClass[16];

	public ImagingService_XVP() throws RemoteException {
		super();

		fillparams();
		fillInfo();

		// One catch covers every registration below, so the first missing setter or too-short key
		// array ends registration at that point; the remaining tables stay partly filled and the
		// constructor still finishes.
		try {
			// This local array shadows the params field; it is the signature (String, Object) that
			// every registered handler must declare.
			Class[] params = { Class.forName("java.lang.String"), 
				Class.forName("java.lang.Object") };

			// Each key maps to the public setter invoked for it; the reflective lookup is done
			// once, here.
			registerHandler(hd_arcCommands, "vHD_Hcrop", "setHcrop_HD", params);
			registerHandler(hd_arcCommands, "vHD_Vcrop", "setVcrop_HD", params);
			registerHandler(hd_arcCommands, "vHD_Hpos_IC","setHpos_HD", params);
			registerHandler(hd_arcCommands, "vHD_Vpos_IC","setVpos_HD", params);
			registerHandler(hd_arcCommands, "vHD_HSize", "setHsize_HD", params);
			registerHandler(hd_arcCommands, "vHD_Ana", 	"setAna_HD", params);
			registerHandler(hd_arcCommands, "vHD_VcropLock", "setLock_Vcrop_HD", params);
			registerHandler(hd_arcCommands, "vHD_HcropLock", "setLock_Hcrop_HD", params);
			registerHandler(hd_arcCommands, "vHD_AnaLock", "setLock_Ana_HD", params);
			registerHandler(hd_arcCommands, "vHD_HVSizeLock", "setLock_HV_HD", params);
			registerHandler(hd_arcCommands, "vHD_VcropCenter", "setCenter_V_HD", params);
			registerHandler(hd_arcCommands, "vHD_HcropCenter", "setCenter_H_HD", params);
			registerHandler(hd_arcCommands, "vHDPresets", 	"setPresets_HD", params);
			registerHandler(hd_arcCommands, "vHD_MaskT", 	"setMask_HD_T", params);
			registerHandler(hd_arcCommands, "vHD_MaskL", 	"setMask_HD_L", params);
			registerHandler(hd_arcCommands, "vHD_MaskB", 	"setMask_HD_B", params);
			registerHandler(hd_arcCommands, "vHD_MaskR", 	"setMask_HD_R", params);
			
			registerHandler(hd_arcCommands, "vHD_RCPLock", "setLock_RCP_HD", params);
			////////////////////////////////////////////////////////////////////////////////
			registerHandler(sd_arcCommands, "vSD_Hcrop", "setHcrop_SD", params);
			registerHandler(sd_arcCommands, "vSD_Vcrop", "setVcrop_SD", params);
			registerHandler(sd_arcCommands, "vSD_Hpos_IC","setHpos_SD", params);
			registerHandler(sd_arcCommands, "vSD_Vpos_IC","setVpos_SD", params);
			registerHandler(sd_arcCommands, "vSD_VSize", "setVsize_SD", params);
			registerHandler(sd_arcCommands, "vSD_HSize", "setHsize_SD", params);
			registerHandler(sd_arcCommands, "vSD_Ana", 	"setAna_SD", params);
			registerHandler(sd_arcCommands, "vSD_VcropLock", "setLock_Vcrop_SD", params);
			registerHandler(sd_arcCommands, "vSD_HcropLock", "setLock_Hcrop_SD", params);
			registerHandler(sd_arcCommands, "vSD_AnaLock", "setLock_Ana_SD", params);
			registerHandler(sd_arcCommands, "vSD_HVSizeLock", "setLock_HV_SD", params);
			registerHandler(sd_arcCommands, "vSD_VcropCenter", "setCenter_V_SD", params);
			registerHandler(sd_arcCommands, "vSD_HcropCenter", "setCenter_H_SD", params);
			registerHandler(sd_arcCommands, "vSDPresets", 	"setPresets_SD", params);
			registerHandler(sd_arcCommands, "vSD_MaskT", 	"setMask_SD_T", params);
			registerHandler(sd_arcCommands, "vSD_MaskL", 	"setMask_SD_L", params);
			registerHandler(sd_arcCommands, "vSD_MaskB", 	"setMask_SD_B", params);
			registerHandler(sd_arcCommands, "vSD_MaskR", 	"setMask_SD_R", params);
			
			registerHandler(hd_arcCommands, "vSD_RCPLock", "setLock_RCP_SD", params);
			////////////////////////////////////////////////////////////////////////////////
			// PROCAMP commands
			registerHandler(procampCommands, "vLuma", 	"setG_Gain", params);
			registerHandler(procampCommands, "vGGain", 	"setG_Gain", params);
			registerHandler(procampCommands, "vBGain", 	"setB_Gain", params);
			registerHandler(procampCommands, "vRGain", 	"setR_Gain", params);
			registerHandler(procampCommands, "vChroma", 	"setChroma", params);
			registerHandler(procampCommands, "vAllGain", 	"setAll_Gain", params);
			
			// PROCAMP commands - audio
			for (int i = 0; i < 16; i++) 
			{
				registerHandler(procampCommands_audio, AUDIO_MUTE_KEYS[i], "setMute_" + i, params);
				registerHandler(procampCommands_audio, AUDIO_PHASE_KEYS[i], "setPhInv_" + i, params);
				registerHandler(procampCommands_audio, AUDIO_DLY_F_KEYS[i], "setDelayC_" + i, params);
				registerHandler(procampCommands_audio, AUDIO_DLY_C_KEYS[i], "setDelayF_" + i, params);
				registerHandler(procampCommands_audio, AUDIO_LVL_KEYS[i], "setLvl_" + i, params);
			}
			// 8 locks
			for (int i = 0; i < 8; i++)
			{
				registerHandler(procampCommands_audio, AUDIO_LOCK_KEYS[i], "setLock_" + i, params);
			}

			// audio mixer commands (16 channels)
			for (int i = 0; i < 16; i++) 
			{
				// HD mixes
				registerHandler(mixerCommands_audio, AUD_OP_MODE_KEYS_HD[i], "setMixMode_HD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_A_KEYS_HD[i], "setMixAbusA_HD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_B_KEYS_HD[i], "setMixAbusB_HD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_A_KEYS_HD[i], "setMixChA_HD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_B_KEYS_HD[i], "setMixChB_HD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_LVL_SRC_A_KEYS_HD[i], "setMixLevelA_HD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_LVL_SRC_B_KEYS_HD[i], "setMixLevelB_HD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_MUTE_MIX_KEYS_HD[i], "setMixMute_HD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_LEVEL_SUM_KEYS_HD[i], "setMixSum_HD_"+i, params);

				// SD mixes
				registerHandler(mixerCommands_audio, AUD_OP_MODE_KEYS_SD[i], "setMixMode_SD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_A_KEYS_SD[i], "setMixAbusA_SD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_B_KEYS_SD[i], "setMixAbusB_SD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_A_KEYS_SD[i], "setMixChA_SD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_B_KEYS_SD[i], "setMixChB_SD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_LVL_SRC_A_KEYS_SD[i], "setMixLevelA_SD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_LVL_SRC_B_KEYS_SD[i], "setMixLevelB_SD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_MUTE_MIX_KEYS_SD[i], "setMixMute_SD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_LEVEL_SUM_KEYS_SD[i], "setMixSum_SD_"+i, params);
			}
		}
		catch (Exception x)
		{
			x.printStackTrace();
		}

		// Both maps start with all six crop, position and size entries at 0, so a get on any of
		// these keys returns a value before the first update.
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

		parame_inFailDelay = new GenericControlParameterClass(0, 15, 1);
		parame_inFailDelay.setListener(this);

		param_Hue = new GenericControlParameterClass(0, 360, 5);
		param_Hue.setListener(this);

		param_NR = new GenericControlParameterClass(0, 15, 1);
		param_NR.setListener(this);

		param_VTiming_SD = new GenericControlParameterClass(0, 15, 1);
		param_VTiming_SD.setListener(this);

		param_VTiming_HD = new GenericControlParameterClass(0, 15, 1);
		param_VTiming_HD.setListener(this);

		param_HTiming_SD = new GenericControlParameterClass(0, 10, 1);
		param_HTiming_SD.setListener(this);

		param_HTiming_HD = new GenericControlParameterClass(0, 10, 1);
		param_HTiming_HD.setListener(this);

		rgbSupport = new RGBGenericProcampClass(-800, 800);
		rgbSupport.setListener(this);

		param_G_Offset = new GenericControlParameterClass(0, 200, 10);
		param_G_Offset.setListener(this);

		param_B_Offset = new GenericControlParameterClass(0, 200, 10);
		param_B_Offset.setListener(this);

		param_R_Offset = new GenericControlParameterClass(0, 200, 10);
		param_R_Offset.setListener(this);

		param_DetEnh = new GenericControlParameterClass(0, 7, 1);
		param_DetEnh.setListener(this);

		param_DetEnhH = new GenericControlParameterClass(0, 7, 2);
		param_DetEnhH.setListener(this);

		param_DetEnhV = new GenericControlParameterClass(0, 14, 2);
		param_DetEnhV.setListener(this);

		// init
		for (int i = 0; i < 16; i++) {
			mute_val[i] = -1;
			phase_val[i] = -1;
			audSil_val[i] = -1;
			audDet_val[i] = -1;
		}

		// init audio locks
		for (int i = 0; i < 8; i++) {
			lock_val[i] = -1;
			diff_val[i] = 0;
			diff_coarse[i] = 0;
			diff_fine[i] = 0;
		}

		// Each of the 16 channels gets its own coarse delay, fine delay and level parameter, all
		// reporting to this object.
		for (int i = 0; i < 16; i++) {
			param_AP_DelayC[i] = new GenericControlParameterClass(0, 47, 5);
			param_AP_DelayF[i] = new GenericControlParameterClass(0, 2000, 200);
			param_AP_LVL[i] = new GenericControlParameterClass(0, 216, 20);
			param_AP_DelayC[i].setListener(this);
			param_AP_DelayF[i].setListener(this);
			param_AP_LVL[i].setListener(this);
		}

		// These registrations come last, once every parameter object here exists and reports to
		// this object; stopCommand undoes them first.
		MillisCountTimer.register(this, 3);
		AutoSaver.register(this);

		createServiceAlarmHandler();
	}

	/**
	 * Every parameter field and every mixer level slot must be non-null when this runs, since each
	 * is dereferenced without a check; afterwards they are null, so this must run at most once.
	 */
	public void stopCommand() {
		MillisCountTimer.unregister(this);
		AutoSaver.remove(this);

		// A converter may never have been created, hence the null checks; nulling it means a
		// repeated cleanup skips it.
		if (hdConverter != null) {
			hdConverter.cleanup();
			hdConverter = null;
		}

		if (sdConverter != null) {
			sdConverter.cleanup();
			sdConverter = null;
		}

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

		// audio
		for (int i = 0; i < 16; i++) {
			param_AP_DelayC[i].setListener(null);
			param_AP_DelayF[i].setListener(null);
			param_AP_LVL[i].setListener(null);
			param_AP_DelayC[i] = null;
			param_AP_DelayF[i] = null;
			param_AP_LVL[i] = null;
		}

		for (int i = 0; i < mix_aLevelParameters_HD.length; i++)
		{
			mix_aLevelParameters_HD[i].setListener(null);
			mix_bLevelParameters_HD[i].setListener(null);
			mix_aLevelParameters_HD[i] = null;
			mix_bLevelParameters_HD[i] = null;
		}

		for (int i = 0; i < mix_aLevelParameters_SD.length; i++)
		{
			mix_aLevelParameters_SD[i].setListener(null);
			mix_bLevelParameters_SD[i].setListener(null);
			mix_aLevelParameters_SD[i] = null;
			mix_bLevelParameters_SD[i] = null;
		}

		// The flag is written under syncAllData so code reading it under the same lock sees the
		// change; here it is set only after all listeners are detached.
		synchronized(syncAllData) {
			serviceStopped = true;
		}

		// The superclass is stopped last, after this class's timer, autosave and listener links
		// are gone.
		super.stopCommand();
	}

	protected void registerHandler(Map map, String key, String methodName, Class[] params)
	throws NoSuchMethodException {
        // getClass() is the concrete subclass, so handlers may be declared there; getMethod finds
        // only public methods, inherited ones included, and throws NoSuchMethodException when none
        // matches.
        Method method = getClass().getMethod(methodName, params);
        map.put(key, method);
	}

}
