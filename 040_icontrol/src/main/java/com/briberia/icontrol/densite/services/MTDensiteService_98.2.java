package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FRS1801_0098Interface;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * FRS-1801 frame synchronizer card service.
 */
public class MTDensiteService_98 extends MTDensiteCardService2
	implements NameDropperKeys, FRS1801_0098Interface, MSBRelationInterface,
	RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent,
	GenericControlParameterListener
{
	// service version (100/200, -1 if the firmware is not supported)
	private int serviceVersion;

	private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];

	private HashMap dataToSave = new HashMap();

	private boolean deprecated = false;
		
	private HashMap serviceCommandsCustom = new HashMap();
	private HashMap serviceCommands = new HashMap();
	
	// MSB's
	private SDI_MSBAdapter msbAdapter;

	private ThumbnailMediaControl mediaControl = new ThumbnailMediaControl();

	// aLevel parameters
	protected GenericControlParameterClass mix_aLevelParameters[] = new GenericControlParameterClass[24];
	protected GenericControlParameterClass mix_bLevelParameters[] = new GenericControlParameterClass[24];

	// lip sync
	private int mLipSyncOption; // option
	private int[] mCoarseDelay = new int[16]; // coarse
	private int[] mFineDelay = new int[16]; // fine
	
	private int[] audSil_val = new int[16];
	private int[] audDet_val = new int[16];
	private int[] lock_val = new int[8];
	private int[] diff_val = new int[8];
	private int[] diff_coarse = new int[8];
	private int[] diff_fine = new int[8];
	private int[] mute_val = new int[16];
	private int[] phase_val = new int[16];

	// AUDIO PROCESSING
	private int[] sigThreshold = new int[16];
	private int[] noSigDelay = new int[16];

	private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
	
	// RGB support
	private RGBGenericProcampClass rgbSupport;
	
	// hue
	private GenericControlParameterClass hueParameter;
	
	private GenericControlParameterClass gOffsetParameter;
	private GenericControlParameterClass bOffsetParameter;
	private GenericControlParameterClass rOffsetParameter;

	// gamma correction 
	private GenericControlParameterClass gammaCorrParameter;
	
	// timing parameters
	private GenericControlParameterClass param_VTiming;
	private GenericControlParameterClass param_HTiming;
	private GenericControlParameterClass param_FTiming;
	
	// lip sync
	private int mLipSyncPres[] = new int[16]; // present?
	private int mVidPres; // has sdi?
	private int[] mLipSyncDelay = new int[16]; // value
	private int mLipSyncEnable; // mode
	private int mAudioLaggingRange;
	private int mAudioLeadingRange;
	private int[] mAutoAlign = new int[16]; // lip sync auto
	
	// name dropper
	private boolean nameDropperSupported;
	private GenericControlParameterClass ndEffDur[];

	/**
	* Constructor.<br>
	*/
	public MTDensiteService_98() throws RemoteException{

		super();

		initVideoParams();
		initTimingParams();
		
		// init command handlers
		try {
			// Every handler is looked up with a (String, Object) signature, so each named method
			// must take exactly those two parameter types.
			Class params[] = {Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
		
			registerHandler(serviceCommands, "dTakeStreamCtrl", "setTake", params);
			registerHandler(serviceCommands, "dUserMode", "setUserMode", params);

			for(int i = 0; i < 4; i++)
				registerHandler(serviceCommands, IC_StringKeys.METER_ENABLED[i], "setMeterE_" + i, params);
			
			registerHandler(serviceCommands, "aMeter_freq", "setMeterFreq", params);

			registerHandler(serviceCommands, "vThumb_M", "setTh_Enable", params);
			registerHandler(serviceCommands, "vThumb_F", "setTh_Format", params);
			registerHandler(serviceCommands, "vThumb_Q", "setTh_Quality", params);
			registerHandler(serviceCommands, "vThumb_R", "setTh_Rate", params);		

			// data registration
			registerHandler(serviceCommandsCustom, "dCardSystemConfig", "setCardSystem", params);

			registerHandler(serviceCommandsCustom, "aIODemux", "setIOMux", params);
			
			registerHandler(serviceCommandsCustom, "vAllGain","setAllGain", params);
			registerHandler(serviceCommandsCustom, "vLuma", "setLuma", params);
			registerHandler(serviceCommandsCustom, "vYGain", "setLuma", params);		
			registerHandler(serviceCommandsCustom, "vBGain", "setBGain", params);		
			registerHandler(serviceCommandsCustom, "vRGain", "setRGain", params);
			registerHandler(serviceCommandsCustom, "vChroma", "setChroma", params);
			registerHandler(serviceCommandsCustom, "vHue", "setHue", params);
			registerHandler(serviceCommandsCustom, "vOffsetG", "setGOffset", params);
			registerHandler(serviceCommandsCustom, "vOffsetB", "setBOffset", params);
			registerHandler(serviceCommandsCustom, "vOffsetR", "setROffset", params);
			registerHandler(serviceCommandsCustom, "vVideoMode", "setVideoMode", params);
			registerHandler(serviceCommandsCustom, "dGammaCorrection", "setGammaCorrection", params);
			registerHandler(serviceCommandsCustom, "vRgbGammut", "setRgbGammut", params);
			registerHandler(serviceCommandsCustom, "vTest", "setTest", params);
			registerHandler(serviceCommandsCustom, "aTest", "setTestAud", params);
			registerHandler(serviceCommandsCustom, "vFrzMode", "setFrzAuto", params);
			registerHandler(serviceCommandsCustom, "vFrzType", "setFrzType", params);
			registerHandler(serviceCommandsCustom, "vFrzManual", "setManFrz", params);

			// down mix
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
			registerHandler(serviceCommandsCustom, "vVTiming", "setVTiming", params);		
			registerHandler(serviceCommandsCustom, "vHTiming", "setHTiming", params);
			registerHandler(serviceCommandsCustom, "dFieldMode", "setFrameDelay", params);
			registerHandler(serviceCommandsCustom, "vMinDelayMode", "setMinFrameDelay", params);
			registerHandler(serviceCommandsCustom, "vVBIInsert", "setVbiInsert", params);
			registerHandler(serviceCommandsCustom, "dAFDInsertion", "setAFDInsert", params);
			registerHandler(serviceCommandsCustom, "dAFDInsertionLine", "setAFDInsertLine", params);
			registerHandler(serviceCommandsCustom, "aDolbyLineDetect", "setDolbyLineDetect", params);
			registerHandler(serviceCommandsCustom, "aDolbyLineInsert", "setDolbyLineInsert", params);
			registerHandler(serviceCommandsCustom, "dMetaDataInsert", "setMetadataInsert", params);
			registerHandler(serviceCommandsCustom, "dDolbyDialNorm", "setDialnorm", params);
			registerHandler(serviceCommandsCustom, "vAUDInsert", "setAudioInsert", params);
			registerHandler(serviceCommandsCustom, "dAFDMode", "setAFDMode", params);
			registerHandler(serviceCommandsCustom, "dAFDKeepLast", "setKeepAFDLast", params);
			registerHandler(serviceCommandsCustom, "dAFDValue", "setAFD", params);		
			registerHandler(serviceCommandsCustom, "dAFDType", "setSDAFDSource", params);
			registerHandler(serviceCommandsCustom, "dUrsType", "setURS", params);
			registerHandler(serviceCommandsCustom, "avRefOrigin", "setRefOrigin", params);
			registerHandler(serviceCommandsCustom, "dLoadFactory", "loadFact", params);

			registerHandler(serviceCommands, "dShowIDMAP", "setShowIDMap", params);
			registerHandler(serviceCommands, "dLogoIDMAP", "setLogoIDMap", params);

			// service specific
			for(int i = 0; i < 2; i++) {
				registerHandler(serviceCommands, NAMEDROP_MODE[i], "setNamedrop_Mode_" + i, params);
				registerHandler(serviceCommands, NAMEDROP_TIME[i], "setNamedrop_Time_" + i, params);
				registerHandler(serviceCommands, NAMEDROP_CRAWL[i], "setNamedrop_Crawl_" + i, params);
				registerHandler(serviceCommands, NAMEDROP_ANIMATION[i], "setNamedrop_Animation_" + i, params);
				registerHandler(serviceCommands, NAMEDROP_MAN_INSERT[i], "setNamedrop_ManInsert_" + i, params);
				registerHandler(serviceCommands, NAMEDROP_EVENT_TYPE[i], "setNamedrop_EventType_" + i, params);
				registerHandler(serviceCommands, NAMEDROP_SYSLOGO_EFFECT_DURATION[i], "setNamedrop_EffDur_" + i, params);
				registerHandler(serviceCommands, NAMEDROP_SYSLOGO_EFFECT_TYPE[i], "setNamedrop_EffType_" + i, params);
				registerHandler(serviceCommands, NAMEDROP_SYSLOGO_PRIME[i], "setNamedrop_Prime_" + i, params);
				registerHandler(serviceCommands, SHOW_ID[i], "setShowID_" + i, params);
				registerHandler(serviceCommands, LOGO_ID[i], "setLogoID_" + i, params);
			}	
		}
		catch(Exception ex) {
			// One failing registration skips all registrations after it, but the constructor still
			// goes on to build the adapter, run the presets and create the alarms.
			log.error("init", ex);
		}

		msbAdapter = new SDI_MSBAdapter(this);
		
		// misc
		initialization();
		
		// init the alarms
		createServiceAlarmHandler();
	}
		
	/**
	* Init.<br>
	*/
	private void initialization() {
		
		// misc
		for (int i = 0; i < 16; i++) {
			// Per-channel status values start at -1, while the lock difference values below start
			// at 0.
			mute_val[i] = -1;
			phase_val[i] = -1;
			audSil_val[i] = -1;
			audDet_val[i] = -1;
			sigThreshold[i] = -1;
			noSigDelay[i] = -1;
			mLipSyncPres[i] = -1;
			mAutoAlign[i] = -1; // automatic lip sync/phase correction
			mLipSyncDelay[i] = -1;

			mCoarseDelay[i] = -1;
			mFineDelay[i] = -1;
		}

		// audio lock/phase
		for (int i = 0; i < 8; i++) {
			lock_val[i] = -1;
			diff_val[i] = 0;
			diff_coarse[i] = 0;
			diff_fine[i] = 0;
		}
		
		// audio delays

		for (int i = 0; i < 16; i++) {
			
			// Sixteen entries per array, matching the sixteen-entry audio state arrays above.
			param_AP_DelayF[i] = new GenericControlParameterClass(0,200,10);
			param_AP_DelayC[i] = new GenericControlParameterClass(0,2000,200);
			param_AP_LVL[i] = new GenericControlParameterClass(0,216,20);
			
			param_AP_DelayC[i].setListener(this);
			param_AP_DelayF[i].setListener(this);
			param_AP_LVL[i].setListener(this);
		}

		// Both mix arrays have the same length, so one loop fills both.
		for(int i = 0; i < mix_aLevelParameters.length; i++) {
			mix_aLevelParameters[i] = new GenericControlParameterClass(0,216,15);
			mix_aLevelParameters[i].setListener(this);
			
			mix_bLevelParameters[i] = new GenericControlParameterClass(0,216,15);
			mix_bLevelParameters[i].setListener(this);
		}
		
		// rgb support
		rgbSupport = new RGBGenericProcampClass(-800, 800);
		rgbSupport.setListener(this);
		
		hueParameter = new GenericControlParameterClass(0,360,25);
		hueParameter.setListener(this);
		
		// rgb offset
		gOffsetParameter = new GenericControlParameterClass(0,200,12);
		gOffsetParameter.setListener(this);
		bOffsetParameter = new GenericControlParameterClass(0,200,12);
		bOffsetParameter.setListener(this);
		rOffsetParameter = new GenericControlParameterClass(0,200,12);
		rOffsetParameter.setListener(this);
		
		// gamma corr
		gammaCorrParameter = new GenericControlParameterClass(0,8,2);
		gammaCorrParameter.setListener(this);
		
		// timing
		param_VTiming = new GenericControlParameterClass(0,31,1);
		param_VTiming.setListener(this);
		
		param_HTiming = new GenericControlParameterClass(0,10,200);
		param_HTiming.setListener(this);
		
		param_FTiming = new GenericControlParameterClass(0,30,2);
		param_FTiming.setListener(this);
		
		mVidPres = (-1);
		
		// Tolerance defaults; doExtraInit replaces each one only when the saved tolerance file
		// holds that key.
		mAudioLaggingRange = 45;
		mAudioLeadingRange = -15;
		
		mLipSyncOption = -1;
		mLipSyncEnable = -1;
	}
	
	/**
	* Update version data & check for changes.<br>
	*/
	public boolean checkForRestart() {
	
		// update firmware version
		firmware_version = data.firmware_version;

		// Returns before parsing, so this call leaves majorVersion at -1.
		if(majorVersion == -1)
			return true;
			
		// keep track of version change
		int oldMajor = majorVersion;
		parseVersion();
		
		showDebugMessage("::checkForRestart oldMajor " + oldMajor 
			+ " newMajor " + majorVersion);
			
		if(oldMajor != majorVersion)
			return true;
		else
			return false;
	}
	
	/**
	* Sets up service attributes, version and persisted data once card data is known.<br>
	*/
	protected void doExtraInit() {
	
		msbAdapter.setData(data);
		msbAdapter.initializeParameters("FRS-1801", "FRS-1801", "FRS-1801");
		
		// service attributes
		Entry tmp[] = new Entry[5];
		tmp[0] = new Name("FRS-1801");
		tmp[1] = new Comment("HD/SD Frame Synchronizer");
		tmp[3] = new MirandaServiceStatus("OK");
		tmp[4] = new ServiceInfo("FRS-1801", "Acme Video Systems Ltd.", "Acme Video Systems Ltd.", "1.00", "FRS-1801", "0421-9900-100 [1.0.0] (fw: " + firmware_version + ")");
		
		// entrys holds this same array, so the slot 2 assignments below are still seen through it.
		entrys = tmp;

		// rtsp thumbnails
		mediaControl.setRtspKey(data.token);
		
		parseVersion();
		
		// Order matters: major 0 must be caught here before the "2 >= majorVersion" branch.
		if(majorVersion == 0) {
		
			serviceVersion = 100; // service version identifier
			tmp[2] = new BasicServiceType("densite.FRS1801_98");
		}
		else if(majorVersion == 9 && middleVersion == 1) {
			nameDropperSupported = true;
			serviceVersion = 200;
			tmp[2] = new BasicServiceType("densite.FRS1801_98_2");
		}
		else if(2 >= majorVersion) {
			// Covers majors 1 and 2 here, since 0 was handled above.
			if(majorVersion == 1)
				serviceVersion = 100;
			else if(majorVersion == 2)
				serviceVersion = 200;
				
			// For example fw 2.1 gets service version 200 but is flagged deprecated; fw 2.0 is
			// not.
			if(2 == majorVersion && 0 < middleVersion) // fw 2.x with x > 0 is deprecated
				deprecated = true;
				
			tmp[2] = new BasicServiceType("densite.FRS1801_98");
		}
		else {
			serviceVersion = -1;
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}

		// Published so clients can see which service version was chosen, including -1 for
		// unsupported firmware.
		parameters.put("dServiceVersion", new MTParameter(new Integer(serviceVersion), 
			1, true, 1));
			
		// read values stored on file system and put them into our repository
		LatchUtilities.createDirectoryForCard(data.token);
		// A null result means nothing was read; stored entries overwrite existing keys in
		// dataToSave.
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if(savedData != null)
			dataToSave.putAll(savedData);
			
		// tolerance settings - read them from file system
		LatchUtilities.createDirectoryForCard(data.token);
		savedData = LatchUtilities.readPresistantObject(data.token, "tolerance");
		if(savedData != null) {
			// Each stored value is cast to Integer, so a tolerance file holding another type for
			// these keys throws here.
			if(savedData.get("aAutoLagging") != null)
				mAudioLaggingRange = ((Integer)savedData.get("aAutoLagging")).intValue();
			
			if(savedData.get("aAutoLeading") != null)
				mAudioLeadingRange = ((Integer)savedData.get("aAutoLeading")).intValue();
		}

		// name dropper support
		if(nameDropperSupported) {
			// Allocated only for name dropper firmware; stopCommand checks for null before
			// releasing it.
			ndEffDur = new GenericControlParameterClass[2];
			
			for(int i = 0; i < 2; i++) {
				ndEffDur[i] = new GenericControlParameterClass(0,59,10);
				ndEffDur[i].setListener(this);
			}
			
			ParameterPresetPersistencyTool.createDirectoryForCard(data.token);
		}
		
		// Runs after the tolerance values were loaded from disk.
		createServiceToleranceHandler();

		initAlarms();		
		init();
	}
		
	/**
	* Stops the service and releases parameter listeners.<br>
	*/
	protected void stopCommand() {
		
		// The parent shuts down first, before the local objects are released.
		super.stopCommand();
		
		// Wrapped so a failure here is logged and the rest of the cleanup still runs.
		try { mediaControl.setStarted(false); } catch(Exception ex) { log.error("stopCommand", ex);}
		mediaControl = null;

		msbAdapter.cleanUp();
		msbAdapter = null;		

		// audio processing parameters
		for(int i = 0; i < 16; i++) {
			
			param_AP_DelayC[i].setListener(null);
			param_AP_DelayF[i].setListener(null);
			param_AP_LVL[i].setListener(null);
			
			param_AP_DelayC[i] = null;
			param_AP_DelayF[i] = null;
			param_AP_LVL[i] = null;
		}
		
		// aLevel parameters
		for(int i = 0; i < this.mix_aLevelParameters.length; i++) {
			mix_aLevelParameters[i].setListener(null);
			mix_bLevelParameters[i].setListener(null);
		
			mix_aLevelParameters[i] = null;
			mix_bLevelParameters[i] = null;
		}
		
		rgbSupport.setListener(null);
		rgbSupport = null;
		
		hueParameter.setListener(null);
		hueParameter = null;
		
		gOffsetParameter.setListener(null);
		gOffsetParameter = null;
		
		bOffsetParameter.setListener(null);
		bOffsetParameter = null;
		rOffsetParameter.setListener(null);
		rOffsetParameter = null;
		
		gammaCorrParameter.setListener(null);
		gammaCorrParameter = null;
		
		param_VTiming.setListener(null);
		param_VTiming = null;
		param_HTiming.setListener(null);
		param_HTiming = null;
		param_FTiming.setListener(null);
		param_FTiming = null;
		
		// metering
		if(this.meterStream != null) {
			for(int i = 0; i < meterStream.length; i++) {
				if(meterStream[i] != null) {
					meterStream[i].cleanUp();
					meterStream[i] = null;
				}
			}
		}

		// name dropper support
		if(ndEffDur != null) {
			for(int i = 0; i < 2; i++) {
				ndEffDur[i].setListener(null);
				ndEffDur[i] = null;
			}
		}
	}
	
	/**
	* Return commands to be sent during initialization.<br>
	*/
	protected MTDensiteCommand[] getInitialSetCommands() {
	
		if(serviceVersion == -1)
			return null;
	
		MTDensiteCommand cmd = new MTDensiteCommand();
		cmd.message = new byte[] {SET_THUMBNAIL_CONFIG_BYTE[0], SET_THUMBNAIL_CONFIG_BYTE[1], (byte)0x00, (byte)0x01, (byte)0x01, (byte)0x05, (byte)0x01};
		cmd.opcode = 4098;
		cmd.commandType = 20;
		
		return new MTDensiteCommand[] {cmd};
	}
}
