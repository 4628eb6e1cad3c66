package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.AGCClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDownmixClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDynamicProcClass;
import com.briberia.icontrol.densite.services.commonparams.AudioProcClass;
import com.briberia.icontrol.densite.services.commonparams.DSP700Class;
import com.briberia.icontrol.densite.services.commonparams.DSP700_JAClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyD_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyDecoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyE_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.commonparams.LoudnessParamClass;
import com.briberia.icontrol.densite.services.commonparams.MetadataGeneratorClass;
import com.briberia.icontrol.densite.services.commonparams.MixerParamClass;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass;
import com.briberia.icontrol.densite.services.commonparams.VideoTimingClass;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.jini.core.entry.Entry;

import org.apache.log4j.Logger;

/**
 * Abstract base for the card services in this family. It owns the shared parameter helpers and
 * passes their commands, parameter updates and alarms to the card service through the owner
 * interfaces it implements.
 */
public abstract class MTDensiteService_3981 extends MTDensiteCardService2
	implements XVP1801_0073Interface,XVP3901_0102Interface,GenericParamClassOwner,VideoTimingClass.VideoTimingClassOwner,AudioProcClass.AudioProcClassOwner,
	MixerParamClass.MixerParamClassOwner,AudioDownmixClass.AudioDownmixClassOwner,MetadataGeneratorClass.MetadataGeneratorClassOwner,DolbyDecoderClass.DolbyDecoderClassOwner,DolbyE_EncoderClass.DolbyE_EncoderClassOwner,
	DolbyD_EncoderClass.DolbyD_EncoderClassOwner,DSP700Class.DSP700ClassOwner,AGCClass.AGCClassOwner,AudioDynamicProcClass.AudioDynamicProcClassOwner,MTRawDataProducer,
	ThumbnailClass.ThumbnailClassOwner, RALMClass.RALMClassOwner,VideoMetadataClass.VideoMetadataClassOwner,LoudnessParamClass.LoudnessParamClassOwner


{
	private static final long serialVersionUID = 1L;

	private static final Logger log = Logger.getLogger(MTDensiteService_3981.class);

	/*
	 * the common working formats
	 */
	protected static final int[] WORKING_FORMATS =
	{
		0,1,2,3,4,5,6,7
	};
	
	protected static final int[] SILENCE =
	{
	  	1,0
	};

	protected static final int[] PCM =
	{
	  	0,1,2,3
	};

	/*
	 * the maximal number of audio fields per working format
	 * 
	 * (need to be changed after each change of WORKING_FORMATS array)
	 */
	protected static final int[] WORKING_FORMATS_MAX_FIELDS =
	{
		109, 90, 38, 31, 38, 31, 38, 31
	};
	
	protected static Map staticMap = new HashMap();
	
	/**
	 * Filled once when the class loads. staticMap is shared by every instance of every subclass.
	 */
	static
	{
		Common_3901StaticParameters.initStaticMap(staticMap);
	}
	
	protected int serviceVersion;
	protected boolean deprecated;
	
	/*
	 * the map used for service command
	 */
	protected Map serviceCommands;

	protected HashMap dataToSave = new HashMap();
	protected int rearVal = -1;
	protected int fiberModulePresence= -1;
	
	/*
	 * the common in status bytes
	 */
	protected byte[] inStatusBytes;
	protected int inStatus = -1;

	protected byte[] vidInOutBytes;
	
	protected int in1Source = -1;
	protected int outFib1Source = -1; 
	protected int outFib2Source= -1;
	protected int fiberWarningVal = -2;

	
	
	protected int deglitcher = -1;
	protected int outputLevel = -1;
	protected  int vidTest = -1;
	protected int opMode = -1;
	protected String timingValue = "";
	protected byte[] timingBytes;
	protected int refOK = -1;
	
	protected int in1Format = -10;
	protected int in1Carrier = -1;
	protected int in1VidError = -1;
	protected int refOrigin_val = -1;
	protected int refOrigin_used = -1;
	
	
	protected int ursFormat_val = -10;
	protected int refURS_2997 = -1;
	protected int refURS_25 = -1;

	protected int ref_ext = -1;
	protected int ref_urs = -1;
	
	protected boolean extRefSupported;

	
	protected AudioProcClass audioProcClass;
	protected int manFreeze = -1;
	protected int frzType = -1;
	protected int frzAuto = -1;
	protected byte[] audioStatusBytes;
	/**
	 * One entry per audio bus, as for grp_pres; aes_pres has one per AES input, eight in all.
	 */
	protected int[] abusPres =  {-1,-1,-1,-1};
	protected int[] grp_pres =  {-10,-10,-10,-10};
	protected int[] aes_pres =  {-10,-10,-10,-10,-10,-10,-10,-10};
	protected int cardSystem = -1;
	
	protected int[] mdPresence =  {-1,1,-1,-1,-1,-1,-1,-1};
	private int cardSystemStatus = -1;
	
	
	protected MixerParamClass mixerParamClass;
	
	
	protected VideoTimingClass timingDelayClass;
	protected AudioDownmixClass downmixClass;
	protected MetadataGeneratorClass mdGenerator;
	
	protected int gen1PcmDecodeVal = -1;
	protected int gen2PcmDecodeVal = -1;
	protected int md_input_src = 9;
	protected int md_input2_src = 9;

	protected int[] aesSRConvVal;
	
	protected int[] outChannels = { -1, -1};

	protected int option_iap = -1;
	private int option_loudness = -1;
	
	protected int opt_agc = -1;
	protected AGCClass agcHandler = new AGCClass(this);
	
	protected AudioDynamicProcClass dynaProcClass = new AudioDynamicProcClass(this, 0x20);
	protected int userMode = 0;
	protected int currentPreset = -1;
	protected int refMissing = -1;
	protected int refMismatch = -1;
	
	
	protected ThumbnailClass thClass = new ThumbnailClass(this);
	protected RALMClass ralmClass = new RALMClass(this);
	
	protected VideoMetadataClass vidMDClass;

	//new 3901 alarm handler
	private static HashMap mapAccessIndxAlarm = new HashMap();
	protected byte[] alarmBytes;
	protected DensiteGPISupportedAlarm[] alarms;
	protected int[] alarmsVals;
	private OverallStatusSupportedAlarm logID_a1Presence;
	private OverallStatusSupportedAlarm logID_a2Presence;
	private OverallStatusSupportedAlarm logID_CardSystem;
	private StatusLogAlarm csTextAlarm;
	private StatusLogAlarm formatTextAlarm;
	private StatusLogAlarm refTextAlarm;
	private StatusLogAlarm currentPresetTextAlarm;
	/**
	 * One presence alarm per audio group, matching the four entries of grp_pres.
	 */
	private OverallStatusSupportedAlarm logID_AudGrp[] = new OverallStatusSupportedAlarm[4];
	private int globalAudioStatus;
	private StatusLogAlarm hardwareFailureTextAlarm;
	private String hardwareFailureTextAlarmText;

	/**
	 * This block must stay below the declaration of mapAccessIndxAlarm. Static initializers run in
	 * source order, so moving it higher would fill a map that has not been created yet.
	 */
	static
	{
		initMapAccessIndxAlarm();
	}

	protected boolean abusSupported = true;
	protected LoudnessParamClass mLoudnessMeter;
	protected int mdErrorWarning = -1;
	private boolean cardMinDelay;
	private int cardFrameDelay = -1;
	private int[] localTypes;
	private byte[] dolbyDelayBytes;
	protected int dolbyAlignmentCount;
	protected String[] oldDolbyEOffsetStr;
	private byte[] instantLoudnessMsg = null;
	private String inTextAlarmVal;
	private int bypassRelay = -1;
	private boolean prossPostInitInProgress;
	private DolbyDecoderClass dolbyDec1;
	private DolbyDecoderClass dolbyDec2;
	private int moduleInstalled_1 = -1;
	private int moduleInstalled_2 = -1;
	private String extModuleVersion_1 = "";
	private String extModuleVersion_2 = "";
	private int extModuleVersionNumber_1 = -1;
	private int extModuleVersionNumber_2 = -1;
	private DSP700Class dup701_1;
	private DSP700Class dup701_2;
	private DolbyE_EncoderClass encoderE_1;
	private DolbyE_EncoderClass encoderE_2;
	private DolbyD_EncoderClass encoderD_1;
	private DolbyD_EncoderClass encoderD_2;
	private DSP700_JAClass dsp700JA_1;
	private DSP700_JAClass dsp700JA_2;
	static final int[] RCP200_CONV_PCM = {1,2,3,4,0};
	/**
	 * The 20 labels are the 5 pALC labels, then the 10 pMeta labels, then the 5 pJA labels, in
	 * that order. An index into this array depends on that layout.
	 */
	private String[] presetLabels = {"U1","U2","U3","U4","U5","U1","U2","U3","U4","U5","U6","U7","U8","U9",
			"U10","JA1","JA2","JA3","JA4","JA5"};
	String[] pMeta = {"U1","U2","U3","U4","U5","U6","U7","U8","U9","U10"};
	String[] pALC = {"U1","U2","U3","U4","U5"};
	String[] pJA = {"JA1","JA2","JA3","JA4","JA5"};
	private int currentMetaPreset1 = -1;
	private int currentMetaPreset2 = -1;
	private int currentMetaPreset1_Last = -1;
	private int currentMetaPreset2_Last = -1;
	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
	private static DecimalFormat dlbyDelayFormatter;

	/**
	 * Starts from the default-locale NumberFormat, so the decimal separator follows that locale.
	 * "#.###" keeps at most three decimals and drops trailing zeros. For example, 1.5 gives "1.5"
	 * and 1.23456 gives "1.235".
	 */
	static
	{
		dlbyDelayFormatter = (DecimalFormat) NumberFormat.getInstance();
		dlbyDelayFormatter.applyPattern("#.###");
	}

	private byte[] lipsyncMsg;
	private int lipSyncMode = -1;
	private int[] lipSyncRemote = new int[16];

	/**
	 * Maps each alarm key at indices 12 to 58 inclusive of ALARM_LIST_KEYS (47 keys) to its own
	 * index. Keys outside that range get no entry, so a lookup for them returns null.
	 */
	static void initMapAccessIndxAlarm()
	{
		for (int x = 12; x <= 58; x++)
		{
			mapAccessIndxAlarm.put(Common_3901StaticParameters.ALARM_LIST_KEYS[x],new Integer(x));
		}
	}

	/**
	 * The alarm handler is created before the helpers, which are built with this service as their
	 * owner. The eight AES sample-rate converter values start at -1, like the other cached card
	 * values.
	 */
	public MTDensiteService_3981() throws RemoteException
	{
		createServiceAlarmHandler();
		timingDelayClass = new VideoTimingClass(this, null);
		audioProcClass = new AudioProcClass(this, 16);
		downmixClass = new AudioDownmixClass(this, 32, true);
		mdGenerator = new MetadataGeneratorClass(this, true, false);
		mLoudnessMeter = new LoudnessParamClass(this);
		// The loudness meter is set to use a single path on this card.
		mLoudnessMeter.setOnePathUsed(true);
		aesSRConvVal = new int[8];
		Arrays.fill(aesSRConvVal, -1);
		// Turns on the thumbnail helper's special case for this card.
		thClass.setSpecialCaseEnabled(true);
	}
	
	public void changeParameterI(Map exMap,String key,boolean isActive,String name)
	{
		changeParameterInfo(exMap, key, isActive, name);
	}
	
	/**
	 * The source helper is not used; every helper's command goes through the same setCommand path.
	 */
	public void setCardCommand(GenericParamClass source,int opcode,byte[] msg,String key,boolean isGet)
	{
		setCommand(opcode, msg, key,isGet);
	}

	/**
	 * Returns the live parameters map, not a copy.
	 */
	public Map getParameters()
	{
		return parameters;
	}
	
	/**
	 * The state table is updated under its own lock. The proxy is notified only after the lock is
	 * released.
	 */
	public void notifyParameters(Map map)
	{
		synchronized (ServiceStateTable)
		{
			ServiceStateTable.putAll(map);
		}
		notifyProxy();
	}

	public void dispatchServiceAlarm(ServiceAlarm2 alarm,int nativeValue,
			long timecode)
	{
		dispatchAlarm(alarm,nativeValue,timecode);
	}

	public void dispatchServiceAlarm(ServiceAlarm2 alarm,String text,long timecode)
	{
		dispatchAlarm(alarm, text,timecode);
	}

	/**
	 * Order matters here. Entries and the card token are set first, then command handlers are
	 * registered, then saved data is merged. Alarms are created before init() runs.
	 */
	protected void doExtraInit()
	{
		getEntries();
		
		thClass.setToken(data.token);
		try
		{
			
			/*
			 * general CMD list
			 */
			Class[] params =
			{
					Class.forName("java.lang.String"), Class.forName("java.lang.Object")
			};
			serviceCommands = new HashMap();
			
			/*
			 * in status
			 */
			registerHandler2(serviceCommands,"vDeglitcher","setDeglitcher",params);
			/*
			 * out status
			 */
			registerHandler2(serviceCommands,"vInput1Source","setVID_INPUT_1_SOURCE",params);
			registerHandler2(serviceCommands,"vFiber1Source","setFIBER_1_SOURCE",params);
			registerHandler2(serviceCommands,"vFiber2Source","setFIBER_2_SOURCE",params);
			registerHandler2(serviceCommands,"vHDOutLevel","setHD_OU_LEVEL",params);			
			
			/*
			 * Freeze
			 */
			
			registerHandler2(serviceCommands,"vFrzMode","setFrzAuto",params);
			registerHandler2(serviceCommands,"vFrzType","setFrzType",params);
			registerHandler2(serviceCommands,"vFrzManual","setManFrz",params);
			
			/*
			 * card system
			 */			
			registerHandler2(serviceCommands,"dCardSystemConfig","setCardSystem",params);	
			/*
			 * Out channels
			 */
			registerHandler2(serviceCommands,MODULES[0]+"dOutChannel","setOutChannel_0",params);
			registerHandler2(serviceCommands,MODULES[1]+"dOutChannel","setOutChannel_1",params);
			
			
			/*
			 *  ALC OPTION
			 */
			registerHandler2(serviceCommands, "dALCOptKeys","setALCKey",params);
			/*
			 *  IAP OPTION
			 */
			registerHandler2(serviceCommands, "dIAPKeys","setIAPKey",params);
			/*
			 *  Loudness OPTION
			 */
			registerHandler2(serviceCommands, "dLoudOptKeys","setLoudnessKey",params);

			/*
			 *  LipSync OPTION
			 */
			registerHandler2(serviceCommands, "dLipsyncOptKeys","setLipsyncKey",params);
			
			/*
			 * work on config
			 */
			registerHandler2(serviceCommands,"dLoadFactory","loadFact",params);
			registerHandler2(serviceCommands,"dUserMode","setUserMode",params);
			registerHandler2(serviceCommands,"dLoadConfig","loadConfig",params);
			registerHandler2(serviceCommands,"dSaveConfig","saveConfig",params);
			registerHandler2(serviceCommands,"dPresetsName","setPresetName",params);
			
			/*
			 * URS
			 */
			
			registerHandler2(serviceCommands,"dUrsType","setURS",params);
			
			/*
			 * Card ref origin
			 */
			registerHandler2(serviceCommands,"avRefOrigin","setRefOrigin",params);
			
			 registerHandler2(serviceCommands,"dDolbyDelayNow","setDolbyDelayNow",params);
			 /*
			  * Test
			  */
			 registerHandler2(serviceCommands,"vTest","setTest",params);

			 registerHandler2(serviceCommands,"dBypassRealy","setBYPASS_RELAY",params);

			// register specific handlers
			registerSpecificHandlers();

			
		}
		catch (Exception ex)
		{
			// A failure while registering handlers is only logged. Init goes on with whatever
			// handlers were registered before the exception.
			log.error("doExtraInit", ex);
		}

		LatchUtilities.createDirectoryForCard(data.token);
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		// A null result leaves dataToSave as it was, so saved values only ever add to or overwrite
		// existing keys.
		if (savedData != null)
		{

			dataToSave.putAll(savedData);

		}
		
		// From service version 200, the vertical delay is held to the range -16..16 and the
		// nominal frame delay is set to 1.0.
		if (serviceVersion >=200)
		{
			timingDelayClass.setUseForcedVerticalDelay(new int[]
			                                           {	-16,16});
			timingDelayClass.setFrameDelayNominal(1.0);
		}
		
		initAlarms();
		init();
		
	}
	
	
	
	abstract protected String getSignatureHandlerFeedName() ;
	
	/**
	 * register specific handlers
	 */
	abstract protected void registerSpecificHandlers();

	
	
	abstract protected Entry[] getEntries();
	
	abstract protected void initAlarms();
	
	
	
	/**
	 * The parent is stopped first. Each helper is then cleaned up and set to null. The null checks
	 * make a repeated call skip helpers that are already released.
	 */
	protected void stopCommand()
	{
		super.stopCommand();
		if(timingDelayClass != null)
		{
			timingDelayClass.cleanUp();
			timingDelayClass = null;
		}
		
		if(audioProcClass != null)
		{
			audioProcClass.cleanUp();
			audioProcClass = null;
		}
		
		if(mixerParamClass != null)
		{
			mixerParamClass.cleanUp();
			mixerParamClass = null;
		}
		
		if(mdGenerator != null)
		{
			mdGenerator.cleanUp();
			mdGenerator = null;
		}
		
		if(downmixClass != null)
		{
			downmixClass.cleanUp();
			downmixClass = null;
		}
		
		if(dolbyDec1 != null)
		{
			dolbyDec1.cleanUp();
			dolbyDec1 = null;
		}
		
		if(dolbyDec2 != null)
		{
			dolbyDec2.cleanUp();
			dolbyDec2 = null;
		}
		
		if(dup701_1 != null)
		{
			dup701_1.cleanUp();
			dup701_1 = null;
		}
		
		if(dup701_2 != null)
		{
			dup701_2.cleanUp();
			dup701_2 = null;
		}
		
		if(encoderE_1 != null)
		{
			encoderE_1.cleanUp();
			encoderE_1 = null;
		}
		
		if(encoderE_2 != null)
		{
			encoderE_2.cleanUp();
			encoderE_2 = null;
		}
		
		if(encoderD_1 != null)
		{
			encoderD_1.cleanUp();
			encoderD_1 = null;
		}
		
		if(encoderD_2 != null)
		{
			encoderD_2.cleanUp();
			encoderD_2 = null;
		}
		
		if(dsp700JA_1 != null)
		{
			dsp700JA_1.cleanUp();
			dsp700JA_1 = null;
		}
		
		if(dsp700JA_2 != null)
		{
			dsp700JA_2.cleanUp();
			dsp700JA_2 = null;
		}
		
		if(agcHandler != null)
		{
			agcHandler.cleanUp();
			agcHandler = null;
		}
		
		if(dynaProcClass != null)
		{
			dynaProcClass.cleanUp();
			dynaProcClass = null;
		}
		
		if(thClass != null)
		{
			thClass.cleanUp();
			thClass = null;
		}
		
		if(ralmClass != null)
		{
			ralmClass.cleanUp();
			ralmClass = null;
		}
		
		if(vidMDClass != null)
		{
			vidMDClass.cleanUp();
			vidMDClass = null;
		}
		
		
		if  (mLoudnessMeter != null)
		{
			mLoudnessMeter.cleanUp();
			mLoudnessMeter = null;
		}
		
	}
	
	
}
