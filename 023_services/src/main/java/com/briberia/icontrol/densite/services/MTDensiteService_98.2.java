package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * Service for the FRS-1801 card. It maps incoming keys to handler methods, keeps per-channel audio
 * state and range-checked control parameters, and picks its service type from the firmware major
 * version. It is also the listener for every parameter object it creates.
 */
public class MTDensiteService_98
    extends MTDensiteCardService2
    implements XVP1801_0073Interface,
               MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer,
			   MSBAdapterParent,GenericControlParameterListener
{
	private boolean deprecated = false;
	private int serviceVersion;
	private HashMap dataToSave = new HashMap();
	private HashMap serviceCommandsCustom = new HashMap();
	private HashMap serviceCommands = new HashMap();
	private SDI_MSBAdapter msbAdapter;
	private ThumbnailMediaControl mediaControl = new ThumbnailMediaControl();
	protected GenericControlParameterClass mix_aLevelParameters[] = new GenericControlParameterClass[24];
	protected GenericControlParameterClass mix_bLevelParameters[] = new GenericControlParameterClass[24];
	
	private int audSil_val[] = new int[16];
	private int audDet_val[] = new int[16];
	private int lock_val[] = new int[8];
	private int diff_val[] = new int[8];
	private int diff_coarse[] = new int[8];
	private int diff_fine[] = new int[8];
	private int mute_val[] = new int[16];
	private int phase_val[] = new int[16];
	private int sigThreshold[] = new int[16];
	private int noSigDelay[] = new int[16];

	private GenericControlParameterClass param_AP_DelayC[]=new GenericControlParameterClass[16];
	private GenericControlParameterClass param_AP_DelayF[]=new GenericControlParameterClass[16];
	private GenericControlParameterClass param_AP_LVL[]=new GenericControlParameterClass[16];
	private RGBGenericProcampClass rgbSupport;
	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass gOffsetParameter;
	private GenericControlParameterClass bOffsetParameter;
	private GenericControlParameterClass rOffsetParameter;
	private GenericControlParameterClass gammaCorrParameter;
	private GenericControlParameterClass param_VTiming;
	private GenericControlParameterClass param_HTiming;
	private GenericControlParameterClass param_FTiming;
	
	public MTDensiteService_98() throws RemoteException
	{
		super();

		// All registrations share one try block. An exception stops every registration after it,
		// but it is only logged, so the service is still built with a partial handler table.
		try
		{
			// Every handler is registered with the same two-argument signature (String, Object).
			Class valueType[] = new Class[]
							{
							Class.forName("java.lang.String"),
							Class.forName("java.lang.Object")};

			registerHandler(
				serviceCommands,
				"dTakeStreamCtrl",
				"setTake",
				valueType);

			registerHandler(
				serviceCommands,
				"dUserMode",
				"setUserMode",
				valueType);

			// Handler names are built from the loop index. For example, index 2 gives
			// "setMeterE_2", and the key is METER_ENABLED[2].
			for (int i = 0; i < 4; i++)
			{
				registerHandler(
					serviceCommands,
					IC_StringKeys.METER_ENABLED[i],
					"setMeterE_" + i,
					valueType);
			}

			registerHandler(
				serviceCommands,
				"aMeter_freq",
				"setMeterFreq",
				valueType);

			registerHandler(
				serviceCommands,
				"vThumb_M",
				"setTh_Enable",
				valueType);

			registerHandler(
				serviceCommands,
				"vThumb_F",
				"setTh_Format",
				valueType);

			registerHandler(
				serviceCommands,
				"vThumb_Q",
				"setTh_Quality",
				valueType);

			registerHandler(
				serviceCommands,
				"vThumb_R",
				"setTh_Rate",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"dCardSystemConfig",
				"setCardSystem",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"aIODemux",
				"setIOMux",
				valueType);

			// Sixteen audio channels. Each key array must hold at least 16 entries, and the
			// handler names run from "_0" to "_15".
			for (int i = 0; i < 16; i++)
			{
				registerHandler2(
					serviceCommandsCustom,
					AUDIO_LVL_KEYS[i],
					"setLevel_" + i,
					valueType);

				registerHandler2(
					serviceCommandsCustom,
					AUDIO_MUTE_KEYS[i],
					"setMute_" + i,
					valueType);

				registerHandler2(
					serviceCommandsCustom,
					AUDIO_PHASE_KEYS[i],
					"setPhase_" + i,
					valueType);

					registerHandler2(
					serviceCommandsCustom,
					AUDIO_DLY_C_KEYS[i],
					"setDelay_C_" + i,
					valueType);

					registerHandler2(
					serviceCommandsCustom,
					AUDIO_DLY_F_KEYS[i],
					"setDelay_F_" + i,
					valueType);

				registerHandler2(
					serviceCommandsCustom,
					CHANNELS_ALARMS[i],
					"setSilenceDet_" + i,
					valueType);

				registerHandler2(
					serviceCommandsCustom,
					AUD_NO_SIGNAL_THRESHOLDS[i],
					"setNSD_Threshold_" + i,
					valueType);

				registerHandler2(
					serviceCommandsCustom,
					AUD_NO_SIGNAL_ALARM_DELAYS[i],
					"setNSD_Delay_" + i,
					valueType);
			}

			// Only 8 lock keys, matching the 8-entry lock_val and diff arrays.
			for (int i = 0; i < 8; i++)
			{
				registerHandler2(
					serviceCommandsCustom,
					AUDIO_LOCK_KEYS[i],
					"setLock_" + i,
					valueType);
			}

			// 24 mixer entries, the same length as mix_aLevelParameters and mix_bLevelParameters.
			for (int i = 0; i < 24; i++)
			{
				registerHandler(
					serviceCommandsCustom,
					AUD_OP_MODE_KEYS[i],
					"setMixMode_" + i,
					valueType);
				
				registerHandler(
					serviceCommandsCustom,
					AUD_ABUS_SEL_SRC_A_KEYS[i],
					"setMixAbusA_" + i,
					valueType);
				
				registerHandler(
					serviceCommandsCustom,
					AUD_ABUS_SEL_SRC_B_KEYS[i],
					"setMixAbusB_" + i,
					valueType);
				
				registerHandler(
					serviceCommandsCustom,
					AUD_CH_SEL_SRC_A_KEYS[i],
					"setMixChA_" + i,
					valueType);
				
				registerHandler(
					serviceCommandsCustom,
					AUD_CH_SEL_SRC_B_KEYS[i],
					"setMixChB_" + i,
					valueType);
				
				registerHandler(
					serviceCommandsCustom,
					AUD_LVL_SRC_A_KEYS[i],
					"setMixLevelA_" + i,
					valueType);
				
				registerHandler(
					serviceCommandsCustom,
					AUD_LVL_SRC_B_KEYS[i],
					"setMixLevelB_" + i,
					valueType);
				
				registerHandler(
					serviceCommandsCustom,
					AUD_MUTE_MIX_KEYS[i],
					"setMixMute_" + i,
					valueType);
				
				registerHandler(
					serviceCommandsCustom,
					AUD_LEVEL_SUM_KEYS[i],
					"setMixSum_" + i,
					valueType);
			}
			
			// 12 swap keys, registered separately from the 24 mixer entries.
			for (int i = 0; i < 12; i++)
			{
				registerHandler(
					serviceCommandsCustom,
					IC_StringKeys.MIXER_SWAP_KEYS[i],
					"setMixSwap_" + i,
					valueType);
			}

			registerHandler(
				serviceCommandsCustom,
				"vAllGain",
				"setAllGain",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"vLuma",
				"setLuma",
				valueType);

			// "vYGain" and "vLuma" both go to setLuma, so the two keys share one handler.
			registerHandler(
				serviceCommandsCustom,
				"vYGain",
				"setLuma",
				valueType);
			
			registerHandler(
				serviceCommandsCustom,
				"vBGain",
				"setBGain",
				valueType);
			
			registerHandler(
				serviceCommandsCustom,
				"vRGain",
				"setRGain",
				valueType);
			
			registerHandler(
				serviceCommandsCustom,
				"vChroma",
				"setChroma",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"vHue",
				"setHue",
				valueType);
			
			registerHandler(
				serviceCommandsCustom,
				"vOffsetG",
				"setGOffset",
				valueType);
			
			registerHandler(
				serviceCommandsCustom,
				"vOffsetB",
				"setBOffset",
				valueType);
			
			registerHandler(
				serviceCommandsCustom,
				"vOffsetR",
				"setROffset",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"vVideoMode",
				"setVideoMode",
				valueType);
			
			registerHandler(
				serviceCommandsCustom,
				"dGammaCorrection",
				"setGammaCorrection",
				valueType);
			
			registerHandler(
				serviceCommandsCustom,
				"vRgbGammut",
				"setRgbGammut",
				valueType);
			
			registerHandler(
				serviceCommands,
				"dAudOptionKeys",
				"setAudioKey",
				valueType);
			
			registerHandler(
				serviceCommands,
				"dAudOptionCancel",
				"cancelAudioOption",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"vTest",
				"setTest",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"aTest",
				"setTestAud",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"vFrzMode",
				"setFrzAuto",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"vFrzType",
				"setFrzType",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"vFrzManual",
				"setManFrz",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"dDnMixMode",
				"setDnMix_MODE",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"dDnMixOutCH",
				"setDnMix_OU_CH",
				valueType);
			
			registerHandler(
				serviceCommandsCustom,
				"dDnMixLvl",
				"setDnMix_LEVEL",
				valueType);
			
			registerHandler(
				serviceCommandsCustom,
				"dDnMixCenter",
				"setDnMix_CENTER",
				valueType);
			
			registerHandler(
				serviceCommandsCustom,
				"dDnMixSurround",
				"setDnMix_SURROUND",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"dDnMixLFE",
				"setDnMix_LFE",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"dDnMixInLeft",
				"setDnMix_IN_LEFT",
				valueType);
			
			registerHandler(
				serviceCommandsCustom,
				"dDnMixInRight",
				"setDnMix_IN_RIGHT",
				valueType);
			
			registerHandler(
				serviceCommandsCustom,
				"dDnMixInCenter",
				"setDnMix_IN_CENTER",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"dDnMixInLFE",
				"setDnMix_IN_LFE",
				valueType);
			
			registerHandler(
				serviceCommandsCustom,
				"dDnMixInLs",
				"setDnMix_IN_Ls",
				valueType);
			
			registerHandler(
				serviceCommandsCustom,
				"dDnMixInRs",
				"setDnMix_IN_Rs",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"dDnMixNormLevel",
				"setDnMix_NORM_LEVEL",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"vDeglitcher",
				"setDeglithcer",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"vVTiming",
				"setVTiming",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"vHTiming",
				"setHTiming",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"dFieldMode",
				"setFrameDelay",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"vMinDelayMode",
				"setMinFrameDelay",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"vVBIInsert",
				"setVbiInsert",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"dAFDInsertion",
				"setAFDInsert",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"dAFDInsertionLine",
				"setAFDInsertLine",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"aDolbyLineDetect",
				"setDolbyLineDetect",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"aDolbyLineInsert",
				"setDolbyLineInsert",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"dMetaDataInsert",
				"setMetadataInsert",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"dDolbyDialNorm",
				"setDialnorm",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"vAUDInsert",
				"setAudioInsert",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"dAFDMode",
				"setAFDMode",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"dAFDKeepLast",
				"setKeepAFDLast",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"dAFDValue",
				"setAFD",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"dAFDType",
				"setSDAFDSource",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"dUrsType",
				"setURS",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"avRefOrigin",
				"setRefOrigin",
				valueType);

			registerHandler(
				serviceCommandsCustom,
				"dLoadFactory",
				"loadFact",
				valueType);

		}
		catch (Exception ex)
		{
			log.error("init",ex);
		}

		// Built after handler registration and before the version is known. Its data is attached
		// later in doExtraInit.
		msbAdapter = new SDI_MSBAdapter(this);

		// -1 marks a channel value as not yet known. Code reading these arrays must treat -1 as
		// unset, not as a real setting.
		for (int i = 0; i < 16; i++)
		{
			mute_val[i] = -1;
			phase_val[i] = -1;
			audSil_val[i] = -1;
			audDet_val[i] = -1;
			sigThreshold[i]=-1;
			noSigDelay[i] = -1;
		}

		// Lock state starts unknown (-1), while the diff values start at 0.
		for (int i = 0; i < 8; i++)
		{
			lock_val[i] = -1;
			diff_val[i] = 0;
			diff_coarse[i] = 0;
			diff_fine[i] = 0;
		}
		
		// Each parameter reports changes back to this service through
		// GenericControlParameterListener.
		for(int i=0;i<16;i++){
			param_AP_DelayF[i]=new GenericControlParameterClass(0,200,10);
			param_AP_DelayC[i]=new GenericControlParameterClass(0,2000,200);
			param_AP_LVL[i]=new GenericControlParameterClass(0,216,20);

			param_AP_DelayC[i].setListener(this);
			param_AP_DelayF[i].setListener(this);
			param_AP_LVL[i].setListener(this);
		}

		// Uses the array length, so the 24 mixer level pairs stay in step with their declaration.
		for(int i=0;i<mix_aLevelParameters.length;i++){
			mix_aLevelParameters[i]=new GenericControlParameterClass(0,216,15);
			mix_aLevelParameters[i].setListener(this);
			mix_bLevelParameters[i]=new GenericControlParameterClass(0,216,15);
			mix_bLevelParameters[i].setListener(this);
		}

		rgbSupport=new RGBGenericProcampClass(-800,800);
		rgbSupport.setListener(this);

		hueParameter=new GenericControlParameterClass(0,360,25);
		hueParameter.setListener(this);

		gOffsetParameter=new GenericControlParameterClass(0,200,12);
		gOffsetParameter.setListener(this);

		bOffsetParameter=new GenericControlParameterClass(0,200,12);
		bOffsetParameter.setListener(this);

		rOffsetParameter=new GenericControlParameterClass(0,200,12);
		rOffsetParameter.setListener(this);

		gammaCorrParameter=new GenericControlParameterClass(0,8,2);
		gammaCorrParameter.setListener(this);

		param_VTiming=new GenericControlParameterClass(0,31,1);
		param_VTiming.setListener(this);
		
		param_HTiming=new GenericControlParameterClass(0,10,200);
		param_HTiming.setListener(this);

		param_FTiming=new GenericControlParameterClass(0,30,2);
		param_FTiming.setListener(this);

		// Runs last, after all parameter objects exist.
		createServiceAlarmHandler();
	}

	/**
	 * Returns true when the service should be rebuilt. That happens when the version was never
	 * parsed (major -1) or the firmware major version changed. A change in the middle or minor
	 * version alone does not cause a restart.
	 */
	public boolean checkForRestart()
	{
		firmware_version = data.firmware_version;

		// The version is not parsed yet, so it cannot be compared and a restart is forced.
		if (majorVersion == -1) {return true;}

		int oldMajor = majorVersion;

		// parseVersion overwrites majorVersion, so the old value must be saved first.
		parseVersion();
		showDebugMessage("::checkForRestart oldMajor " + oldMajor + " newMajor " + majorVersion);

		if (oldMajor != majorVersion) {return true;}

		return false;
	}

	/**
	 * Sets up the MSB adapter and the lookup entries, selects the service type from the firmware
	 * version, and then loads persisted data before the alarms and init run.
	 */
	protected void doExtraInit()
	{
		msbAdapter.setData(data);
		msbAdapter.initializeParameters("FRS-1801","FRS-1801","FRS-1801");

		// Slot 2 is left empty here and filled once the version is parsed below.
		Entry tmp[] = new Entry[5];

		tmp[0] = new Name("FRS-1801");

		tmp[1] = new Comment("HD/SD Frame Synchronizer");

		tmp[3] = new MirandaServiceStatus("OK"); 

		tmp[4] = new ServiceInfo(
			"FRS-1801",
			"Example Video Systems Corp.",
			"Example Video Systems Corp.",
			"1.00",
			"FRS-1801",
			"0421-9900-100 [1.0.0]" + " (fw: " + firmware_version + ")");

		// entrys points to the same array as tmp, so the slot 2 entry assigned after this line is
		// still seen through entrys.
		entrys = tmp;

		// Must be set before any streaming starts, because the RTSP key comes from the card token.
		mediaControl.setRtspKey(data.token);

		parseVersion();

		// Major 0 and major 1 both use service version 100 and the FRS1801_98 type.
		if (majorVersion == 0)
		{
			serviceVersion = 100;
			tmp[2] = new BasicServiceType("densite.FRS1801_98");
		}

		else if (1 >= majorVersion)
		{
			if (majorVersion == 1)
			{
				serviceVersion = 100;
			}

			// Firmware 1.x with x > 0 is still served but flagged as deprecated.
			if (1 == majorVersion && 0 < middleVersion)
			{
			    deprecated = true;
			}

			tmp[2] = new BasicServiceType("densite.FRS1801_98");
		}

		else
		{
			// unsupported firmware: only the warning panel is offered
			serviceVersion = -1;
			// Major 2 or higher: serviceVersion -1 makes both command builders return null, and
			// updates are switched off.
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate=false;
		}

		update("LOG_NAME_LIST", log_parameters);
		LatchUtilities.createDirectoryForCard(data.token);
		// A null result means nothing is saved for this card. putAll overwrites any key already
		// held in dataToSave.
		HashMap savedData = LatchUtilities.readPresistantData(data.token);

		if (savedData != null)
		{
			dataToSave.putAll(savedData);
		}

		// Alarms are initialised before init().
		initAlarms();
		init();
	}

	/**
	 * Shuts down the service. Listeners are detached before each reference is cleared so that no
	 * callback reaches a half-torn-down service. Because the fields end up null, a second call
	 * would throw NullPointerException.
	 */
	protected void stopCommand()
	{
		super.stopCommand();

		// A failure to stop the media is logged, and the rest of the cleanup still runs.
		try
		{
			mediaControl.setStarted(false);
		}
		catch(Exception ex)
		{
			log.error("stopCommand",ex);
		}

		mediaControl=null;
		// cleanUp must run before the reference is dropped.
		msbAdapter.cleanUp();
		msbAdapter = null;

		for(int i=0;i<16;i++)
		{
			param_AP_DelayC[i].setListener(null);			
			param_AP_DelayF[i].setListener(null);
			param_AP_LVL[i].setListener(null);
			param_AP_DelayC[i]=null;			
			param_AP_DelayF[i]=null;
			param_AP_LVL[i]=null;
		}

		for(int i=0;i<mix_aLevelParameters.length;i++)
		{
			mix_aLevelParameters[i].setListener(null);
			mix_bLevelParameters[i].setListener(null);
			mix_aLevelParameters[i]=null;
			mix_bLevelParameters[i]=null;

		}

		rgbSupport.setListener(null);
		rgbSupport=null;
		
		hueParameter.setListener(null);
		hueParameter=null;
		
		gOffsetParameter.setListener(null);
		gOffsetParameter=null;
		
		bOffsetParameter.setListener(null);
		bOffsetParameter=null;
		
		rOffsetParameter.setListener(null);
		rOffsetParameter=null;
		
		gammaCorrParameter.setListener(null);
		gammaCorrParameter=null;
		
		param_VTiming.setListener(null);
		param_VTiming=null;
		
		param_HTiming.setListener(null);
		param_HTiming=null;
		
		param_FTiming.setListener(null);
		param_FTiming=null;
	}

	protected MTDensiteCommand[] getInitialSetCommands()
	{
		// Unsupported firmware (serviceVersion -1) receives no commands.
		if (serviceVersion == -1) return null;

		MTDensiteCommand cmd = new MTDensiteCommand();
		cmd.message =
			new byte[] {16, 2, 0, 1, 1, 5, 1};
		cmd.upcode = 4098;
		cmd.commandType = 10;

		return new MTDensiteCommand[] { cmd };
	}

	protected MTDensiteCommand[] getInitializationCommands()
	{
		// Same guard as above. No initialization commands are sent to unsupported firmware.
		if (serviceVersion == -1) return null;

		// Commands are returned in the order they are added here.
		ArrayList lst = new ArrayList();
		
		lst.add(createCommand(new byte[] {0,8},10));

		lst.add(createCommand(new byte[] {16,0},10));
		lst.add(createCommand(new byte[] {16,-96},10));
		lst.add(createCommand(new byte[] {16,-80},10));
		lst.add(createCommand(new byte[] {1,3},10));
		lst.add(createCommand(new byte[] {16,48},10));
		lst.add(createCommand(new byte[] {16,50},10));
		lst.add(createCommand(new byte[] {16,64},10));
		lst.add(createCommand(new byte[] {16,67},10));
		lst.add(createCommand(new byte[] {16,76},10));
		lst.add(createCommand(new byte[] {16,86},10));
		lst.add(createCommand(new byte[] {16,92},10));
		lst.add(createCommand(new byte[] {16,-128},10));
		lst.add(createCommand(new byte[] {16,-125},10));
		lst.add(createCommand(new byte[] {16,-123},10));
		lst.add(createCommand(new byte[] {18,0},10));
		lst.add(createCommand(new byte[] {18,3},10));
		lst.add(createCommand(new byte[] {18,6},10));
		lst.add(createCommand(new byte[] {16,-112},10));
		lst.add(createCommand(new byte[] {16,-106},10));
		lst.add(createCommand(new byte[] {17,28},10));
		lst.add(createCommand(new byte[] {17,34},10));
		lst.add(createCommand(new byte[] {17,36},10));
		lst.add(createCommand(new byte[] {17,38},10));
		lst.add(createCommand(new byte[] {17,45},10));
		lst.add(createCommand(new byte[] {17,47},10));
		lst.add(createCommand(new byte[] {17,0},10));
		
		lst.add(createCommand(new byte[] {0,97,-1},10));
				
		// The list is copied into an array sized to match, with one element per command added
		// above.
		MTDensiteCommand cmds[] = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);

		return cmds;
	}

}
