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
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.IC_StringKeys;
import java.lang.reflect.Method;
import java.net.InetAddress;
import com.briberia.icontrol.densite.interfaces.ParameterConstantsHelper;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;
import java.util.Iterator;

/**
 * Implements the owner interface of every helper class, so each helper calls back here to send its
 * frames, publish parameters and dispatch alarms. Subclasses must supply the entries, the alarms
 * and the specific handlers, and must assign mixerParamClass and vidMDClass, which this class uses
 * but never creates.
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
  /** maps the internal format number */
  protected static final int[] WORKING_FORMATS = {0, 1, 2, 3, 4, 5, 6, 7};
  //~ Static fields/initializers
  // ---------------------------------------------------------------------------------------------

  protected static final int []SILENCE = new int[] {1,0};
  /**
   * PCM is the identity map for the two-bit channel type field of the audio status reply. SILENCE,
   * declared just above, inverts the one-bit silence field: bit value 0 gives status 1 and bit
   * value 1 gives status 0.
   */
  protected static final int []PCM = new int[] {0,1,2,3};

	/*
	 * the maximal number of audio fields per working format
	 * 
	 * (need to be changed after each change of WORKING_FORMATS array)
	 */
	protected static final int[] WORKING_FORMATS_MAX_FIELDS =
	{
		109, 90, 38, 31, 38, 31, 38, 31
	};
	
	/**
	 * Parameter infos shared by every instance and filled once by the static block below.
	 * getParamInfos copies its entries into a new map on each call, so entries added per instance
	 * never land in this shared map.
	 */
	protected static Map staticMap = new HashMap();
	
	static
	{
		// Runs once at class load, before any instance exists, so the shared infos are complete
		// when the first getParamInfos call copies them.
		Common_3901StaticParameters.initStaticMap(staticMap);
	}
	
	/**
	 * Version of the service. -1 makes getParamInfos return only the firmware warning infos.
	 * Values from 200 enable the forced vertical delay range and zero audio compensation under a
	 * good reference. Values above 100 offer the three-choice test pattern list. Values below 200
	 * make _1441 zero the module report.
	 */
	protected int serviceVersion;
	protected boolean deprecated;
	
	/*
	 * the map used for service command
	 */
	protected Map serviceCommands;
    /**
     * Key/value data that survives restarts. doExtraInit loads it from disk, the thumbnail and
     * meter helpers add to it through saveThumbnailData and saveRALMData, and saveData writes it
     * back.
     */
    protected java.util.HashMap dataToSave = new java.util.HashMap();
	/**
	 * Rear type decoded by _0009: 0 to 7 are known rears, odd values being the fiber variants; 8
	 * means no rear and 9 an undefined one. -1 until the first report, so the first report always
	 * publishes.
	 */
	protected int rearVal = -1;
  // objects specific to input slot /output slot:
  protected int fiberModulePresence = -1;
	
	/*
	 * the common in status bytes
	 */
	/** params of the input status and valid refs */
  // ------------------------- INPUT SOURCES AND WARNINGS ---------------------
	protected byte[] inStatusBytes;
	/** current status of the first input */
	protected int inStatus = -1;

	/** params of the video in and video out */
	protected byte[] vidInOutBytes;
	
	/** current input source of the input1: 0=BNC 1=FibreIn1 2=FibreIn2 */
	protected int in1Source = -1;
	/** current output source for fabre1 out: 0=IN1, 1=IN2 */
	protected int outFib1Source = -1; 
	/** current output source for fabre2 out: 0=IN1, 1=IN2 */
  protected int outFib2Source = -1;
	/**
	 * flag indicating Fibre source selection warning: -1 -> rear without fiber
	 * support, 1 -> a selected fiber source is not available; 0 -> the rest
	 */
	protected int fiberWarningVal = -2;

	
	
	/** deglitcher status */
	protected int deglitcher = -1;
	/** output level */
	protected int outputLevel = -1; //0- HD, 1- SD, 2- HD/SD Dual
	/**
	 * Test pattern mode taken from bits 0-1 of the _1101 reply. A value of 1 makes
	 * processOperationMode report test mode ahead of any freeze.
	 */
	protected int vidTest = -1;
	/**
	 * Combined mode published as avTestStatus: 1 when the test pattern is on, else 2 when manual
	 * freeze is on, else 0. Test mode takes priority over freeze.
	 */
	protected int opMode = -1;
	/**
	 * Last text sent as dTimingValue, or null after a null was sent. checkTimingValue compares
	 * each new text with it, so unchanged text is not resent; the empty start value differs from
	 * every text it builds.
	 */
	protected String timingValue = "";
	/**
	 * Raw timing reply kept by _112E. checkTimingValue decodes it only when it is exactly 16 bytes
	 * long.
	 */
	protected byte[] timingBytes;
	/**
	 * Reference status from checkReference: 1 for a usable external or URS reference, 3 for a
	 * missing reference, 0 when the input is used or the format is unknown. -1 until the first
	 * check, which keeps checkTimingValue silent.
	 */
	protected int refOK = -1;
	
	/** current format of the input 1 */
  // ------------------ end input sources ----------------------------------
  // ----------------- INPUT FORMAT -------------------------------------
	protected int in1Format = -10;
	/** current carrier state */
	protected int in1Carrier = -1;
	/** current video error */
	protected int in1VidError = -1;
	/**
	 * Reference origin as shown to the user. When extRefSupported is false, _1057 shifts the card
	 * values 2 and 3 down to 1 and 2, and setRefOrigin and setURS shift them back up when sending.
	 */
	protected int refOrigin_val = -1;
	/** current reference used */
	protected int refOrigin_used = -1;
	
	
	/**
	 * URS type from bits 4-5 of the _1057 reply. While it is 0, the URS origin choice is greyed
	 * out and setRefOrigin excludes it.
	 */
	protected int ursFormat_val = -10;
	/** reference is 2997 URS presence */
	protected int refURS_2997 = -1;
	/** reference is 25 URS presence */
	protected int refURS_25 = -1;

	/** reference external */
	protected int ref_ext = -1;
	/** reference URS */
	protected int ref_urs = -1;
	
	/**
	 * Decides whether the reference origin list has four choices or three; every origin index
	 * shift in this class depends on it.
	 */
	protected boolean extRefSupported;

	
	/** audio processor handler */
	protected AudioProcClass audioProcClass;
	/** current manual freeze */
	protected int manFreeze = -1;
	/** current freezeType */
	protected int frzType = -1;
	/** current auto freeze state */
	protected int frzAuto = -1;
  /**
   * Last audio status payload from _1084. processAudioStatusMessage reads bytes 0 to 13 of it, so
   * the reply must carry at least 14 bytes, and it must be set before allDataReady lets that
   * method run.
   */
  protected byte [] audioStatusBytes;
  /**
   * Presence flags from byte 0 of the audio status reply, read from bits 6, 7, 4 and 5 in that
   * order. The -1 start values force the first report to publish all four.
   */
  protected int [] abusPres=new int[]{-1,-1,-1,-1};
  /**
   * Presence of the four embedded audio groups. It starts at -10 so the first status publishes
   * every group and dispatches its alarm even when the group is absent.
   */
  protected int [] grp_pres= new int[]{-10,-10,-10,-10};
  /**
   * Presence of the eight AES inputs. The -10 start value makes the first status publish each
   * input and dispatch its alarm.
   */
  protected int [] aes_pres= new int[]{-10,-10,-10,-10,-10,-10,-10,-10};
  /**
   * Card system setting from _1081: 0, 1, or 2 for any reply value above 1. -1 until known, which
   * holds back checkCardSystemStatus.
   */
  protected int cardSystem=-1;
	
  //***********************************************************
  // metadata presence per input
  protected int[] mdPresence = { -1, 1, -1, -1, -1, -1, -1, -1 };
  //***********************************************************
  private  int cardSystemStatus=-1;
	
	
	/**
	 * Never assigned in this class. _1081, _1089 and _1205 call it without a null check, so a
	 * subclass must set it before those replies can arrive.
	 */
	protected MixerParamClass mixerParamClass;
	
	
	/** the delay handler */
	protected VideoTimingClass timingDelayClass;
	protected AudioDownmixClass downmixClass;
	protected MetadataGeneratorClass mdGenerator;
	
	/**
	 * PCM decode state of generator 1, from bit 6 of byte 1 of the _12F4 reply. A value of 0 makes
	 * the generator 1 config info active.
	 */
	protected int gen1PcmDecodeVal=-1;
	/**
	 * Same as gen1PcmDecodeVal for generator 2, from bit 6 of byte 2.
	 */
	protected int gen2PcmDecodeVal=-1;
	/**
	 * Last published metadata input source. checkMetadataGeneralParameters writes the selected
	 * input when it is present and 10 when it is not; the start value is 9.
	 */
	protected int md_input_src=9;
	protected int md_input2_src = 9;

	/**
	 * Per-AES-pair converter setting, all -1 from the constructor. processAudioDelay reads index 0
	 * == -1 as "unknown" and then applies the analog rule to all 32 channels; otherwise a pair
	 * value of 0 selects the smaller AES compensation.
	 */
	protected int[] aesSRConvVal;
  // ------------------------ END OF INPUT FORMAT ---------------------------
	
	/** currently used channel numbers in rear slots */
    /**
     * Holds the last output channel group reported for each slot. The starting value of -1 never
     * matches a clamped value, so the first status message always publishes both slots.
     */
  // ------------------------ END OF INPUT FORMAT ---------------------------
  protected int[] outChannels = {-1, -1};

	/**
	 * IAP option flag from bit 0 of byte 0 of the _10B1 reply. A value of 1 raises the
	 * compensation values chosen in processAudioDelay.
	 */
	protected int option_iap = -1;
	/**
	 * Loudness option flag from bit 1 of byte 0 of the _10B1 reply; it is only published, nothing
	 * else reads it.
	 */
	private int option_loudness = -1;
	
	/**
	 * ALC option value from byte 1 of the _10B1 reply. 6 means no option bit was set, and
	 * processAudioDelay treats both -1 and 6 as "ALC absent".
	 */
	protected int opt_agc = -1;
  //alc presets
	protected AGCClass agcHandler = new AGCClass(this);
    protected AudioDynamicProcClass dynaProcClass = new AudioDynamicProcClass(
            this, 32);
	/**
	 * Selected user slot 0-4. loadConfig and saveConfig put it in their slot byte; setUserMode
	 * changes it locally and publishes it without any card command.
	 */
	protected int userMode = 0;
	/**
	 * Current preset 0-6 from _1130: 0 is custom, 1 factory, and 2 to 6 show presetLabels entries
	 * 0 to 4.
	 */
	protected int currentPreset = -1;
	/**
	 * Missing-reference flag from bit 1 of the _1125 reply. A change reruns checkReference.
	 */
	protected int refMissing = -1;
	/** current reference ok/mismatch value: 1=mismatch */
	protected int refMismatch = -1;
	
	
	/** Thumbnail handler */
	protected ThumbnailClass thClass = new ThumbnailClass(this);
	/** RALM Handler */
	protected RALMClass ralmClass = new RALMClass(this);
	
	/** The VideoMetadataClass handler */
	protected VideoMetadataClass vidMDClass;

	//new 3901 alarm handler
	private static HashMap mapAccessIndxAlarm = new HashMap();
	/**
	 * Copy of the full alarm config block from _112C. _1129 patches single entries into it, so a
	 * single-alarm message must not arrive before the full block.
	 */
	protected byte[] alarmBytes;
    /**
     * Sixteen GPI alarms. Slot 0 is the hardware failure alarm; slots 1 to 15 take keys 11 to 25
     * of ALARM_LIST_KEYS, so slot n holds list entry n+10.
     */
    protected DensiteGPISupportedAlarm alarms[];
    /**
     * Last value dispatched for each alarm slot. The -10 start value never equals a 0 or 1 report,
     * so the first checkAlarm for each slot always dispatches.
     */
    protected int alarmsVals[];
	  //***************Log alarms
	private OverallStatusSupportedAlarm logID_a1Presence;
	private OverallStatusSupportedAlarm logID_a2Presence;
	/**
	 * Created only when abusSupported is true, like the presence alarms beside it; every dispatch
	 * to them sits behind the same check.
	 */
	private OverallStatusSupportedAlarm logID_CardSystem;
	private StatusLogAlarm csTextAlarm;
	private StatusLogAlarm formatTextAlarm;
	private StatusLogAlarm refTextAlarm;
	private StatusLogAlarm currentPresetTextAlarm;
	private OverallStatusSupportedAlarm logID_AudGrp[]=new OverallStatusSupportedAlarm[4];
	/**
	 * Last overall audio status passed to refreshAudioStatus. 3 and 2 yield silence statuses,
	 * other values "Audio OK", unless a card system mismatch overrides them.
	 */
	private int globalAudioStatus;
	private StatusLogAlarm hardwareFailureTextAlarm;
	/**
	 * Last hardware failure text sent. It is null until the first _1127 reply, so the first text
	 * is always dispatched.
	 */
	private String hardwareFailureTextAlarmText;

	static
	{
		// Fills the key-to-offset map at class load, before any setLedLevel call can look up an
		// alarm.
		initMapAccessIndxAlarm();
	}
	/**
	 * When false, the card system and presence alarms are never created and never dispatched, and
	 * the card system group is left out of the tree. It has to hold the same value while
	 * initAlarms runs and afterwards.
	 */
	protected boolean abusSupported=true;
	  //***********************
	protected LoudnessParamClass mLoudnessMeter;
	protected int mdErrorWarning = -1;
	/**
	 * Mirror of the timing helper's minimum-delay flag, set by minimumDelayChanged. It makes
	 * processAudioDelay use the positive per-option table instead of the fixed negative offsets.
	 */
	private boolean cardMinDelay;
	/**
	 * Frame delay reported by the timing helper. While it is -1, processAudioDelay does nothing.
	 */
	private int cardFrameDelay = -1;
	/**
	 * Converted channel types last sent as dEmbedChPCMStatus. It is null until the first full
	 * report, which sends the whole array.
	 */
	private int[] localTypes;
	/**
	 * Raw delay table from _1221, two bytes per pair, read by rcp200_processDolbyDelayValues.
	 */
	private byte[] dolbyDelayBytes;
	/**
	 * Number of pairs turned into delay text. It must equal the length of oldDolbyEOffsetStr,
	 * which initDolbyEOffsetStr allocates, because both arrays are indexed up to this count.
	 */
	protected int dolbyAlignmentCount;
	protected String[] oldDolbyEOffsetStr;
	/**
	 * Latest instant loudness payload, handed to the ALC helper for each new reading.
	 */
	private byte[] instantLoudnessMsg = null;
	/**
	 * Last input status text sent to the format text alarm; null until the first check, so the
	 * first text is always sent.
	 */
	private String inTextAlarmVal;
	/**
	 * Bypass relay bit 3 of byte 3 of the _1036 reply; setBYPASS_RELAY uses it as the current
	 * value.
	 */
	private int bypassRelay = -1;
	/**
	 * True while processPostInit replays saved data into the helpers. saveData returns at once
	 * during that time, so the replay does not rewrite the file being read.
	 */
	private boolean prossPostInitInProgress;
	private DolbyDecoderClass dolbyDec1;
	private DolbyDecoderClass dolbyDec2;
	/**
	 * Module type in slot 0 from the _1441 reply, clamped to 0-16: 1 creates DolbyDecoderClass, 2
	 * DolbyD_EncoderClass, 3 DolbyE_EncoderClass, 4 to 10 DSP700Class, and 11 to 16
	 * DSP700_JAClass.
	 */
	private int moduleInstalled_1 = -1;
	/**
	 * Module type in slot 1, with the same mapping as moduleInstalled_1.
	 */
	private int moduleInstalled_2 = -1;
	private String extModuleVersion_1 = "";
	private String extModuleVersion_2 = "";
	private int extModuleVersionNumber_1 = -1; // 8004 => 8.0.0.4
    private int extModuleVersionNumber_2 = -1; // 8004 => 8.0.0.4
	/**
	 * Per-slot module handlers. _1441 creates the handler matching each slot's type; setParam and
	 * the proc* routers use whichever one is non-null for the addressed slot, and stopCommand
	 * releases them all.
	 */
	private DSP700Class dup701_1;
	private DSP700Class dup701_2;
	private DolbyE_EncoderClass encoderE_1;
	private DolbyE_EncoderClass encoderE_2;
	private DolbyD_EncoderClass encoderD_1;
	private DolbyD_EncoderClass encoderD_2;
	private DSP700_JAClass dsp700JA_1;
	private DSP700_JAClass dsp700JA_2;
  /** converts audio channel types to the PCM status values sent to RCP200 */
	static final int[] RCP200_CONV_PCM = {1,2,3,4,0};
	/**
	 * Slots 0-4 hold user modes, 5-9 metadata presets, 10-14 ALC presets and 15-19 JA presets.
	 * _12FE stores decorated labels here.
	 */
  //labelss of the presets
  private String[] presetLabels =
    {"U1","U2","U3","U4","U5","U1","U2","U3","U4","U5","U6","U7",
     "U8","U9","U10","JA1","JA2","JA3","JA4","JA5"};
	/**
	 * Plain metadata preset names with no prefix. parseLabels and _12FE fill only its first five
	 * entries.
	 */
	String[] pMeta = {"U1","U2","U3","U4","U5","U6","U7","U8","U9","U10"};
	/**
	 * Plain ALC preset names from presetLabels 10 to 14, published as AGC_PRESETS[0].
	 */
	String[] pALC = {"U1","U2","U3","U4","U5"};
	/**
	 * Plain JA preset names from presetLabels 15 to 19, published as JA_PRESETS[0].
	 */
	String[] pJA = {"JA1","JA2","JA3","JA4","JA5"};
	/**
	 * Current metadata preset of path 1 from byte 0 of the _12E7 reply, clamped to 0-12.
	 */
	private int currentMetaPreset1 = -1;
	private int currentMetaPreset2 = -1;
  //OLD CARDS
	private int currentMetaPreset1_Last = -1;
	private int currentMetaPreset2_Last = -1;
	/**
	 * True while a profile read waits. getProfileData sets it; any profile reply handler or
	 * restorePointDone clears it under waitProfileObject, and the waiting thread polls it every
	 * 500 ms.
	 */
	private boolean waitForProfile;
	/**
	 * Monitor that the profile reader waits on. Reply handlers take it when they clear the flag;
	 * they do not call notify, so the reader wakes at its next 500 ms timeout.
	 */
	private Object waitProfileObject = new Object();
	/**
	 * Result of the single outstanding profile read. getProfileData replaces it on each call and
	 * the reply handlers fill its data field.
	 */
	private MTProfileData pData;
	/**
	 * True while a profile write waits for an ack or nack. ackReception and nackReception clear it
	 * under waitWritingProfileObject.
	 */
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	/**
	 * Outcome of the last profile write. getParameter reports it for action 105 as 106 when
	 * failed, 107 while still waiting, and 108 otherwise.
	 */
	private boolean writeProfileFailed;
    // this is for the cp200 messages
	private static DecimalFormat dlbyDelayFormatter;

	static
	{
		// Number format of the default locale, cast to DecimalFormat. With the pattern below it
		// prints up to three decimals and drops trailing zeros, for example 5.3333 as 5.333 and
		// 2.0 as 2.
		dlbyDelayFormatter = (DecimalFormat) NumberFormat.getInstance();
		dlbyDelayFormatter.applyPattern("#.###");
	}

	/**
	 * Last lipsync status of at least 11 bytes from _1751. Every lipsync setter copies it as the
	 * base of its command, so none of them can run before the first status arrives.
	 */
	private byte[] lipsyncMsg;
	/**
	 * Lipsync mode from bit 0 of byte 0 of the status; -1 until known.
	 */
	private int lipSyncMode = -1;
    /**
     * Sixteen remote enable flags: channels 0-7 from byte 2 and channels 8-15 from byte 1 of the
     * status. They start at 0, so the first status publishes only the channels that are enabled.
     */
    private int [] lipSyncRemote = new int[16];

	/**
	 * Maps the alarm keys at offsets 12 to 58 to their offset in the card alarm block. setLedLevel
	 * sends that offset as the alarm index byte, and getAlarmSet exposes exactly these keys.
	 */
	static void initMapAccessIndxAlarm()
	{
		for (int x = 12; x <= 58; x++)
		{
			mapAccessIndxAlarm.put(Common_3901StaticParameters.ALARM_LIST_KEYS[x],new Integer(x));
		}
	}

	/**
	 * Creates the alarm handler and the helpers that initAlarms and the reply handlers need.
	 * mixerParamClass and vidMDClass are not created here.
	 */
	public MTDensiteService_3981() throws RemoteException
	{
		createServiceAlarmHandler();
		timingDelayClass = new VideoTimingClass(this, null);
		audioProcClass = new AudioProcClass(this, 16);
		downmixClass = new AudioDownmixClass(this, 32, true);
		mdGenerator = new MetadataGeneratorClass(this, true, false);
		mLoudnessMeter = new LoudnessParamClass(this);
		mLoudnessMeter.setOnePathUsed(true);
		aesSRConvVal = new int[8];
		// -1 marks each converter setting as unknown, which makes processAudioDelay apply the
		// analog rule to all 32 channels.
		Arrays.fill(aesSRConvVal, -1);
		thClass.setSpecialCaseEnabled(true);
	}
	
	/**
	 * Gives helpers holding this owner access to changeParameterInfo for toggling whether an info
	 * is active.
	 */
	public void changeParameterI(Map exMap,String key,boolean isActive,String name)
	{
		changeParameterInfo(exMap, key, isActive, name);
	}
	
	/**
	 * The source helper is ignored; every helper frame goes through this service's own command
	 * queue with its key and read flag.
	 */
	public void setCardCommand(GenericParamClass source,int opcode,byte[] msg,String key,boolean isGet)
	{
		setCommand(opcode, msg, key,isGet);
	}

	public Map getParameters()
	{
		return parameters;
	}
	
	/**
	 * Merges the helper's changes into the shared state table under its lock, then pushes them to
	 * the proxy.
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
	 * Builds the reflective command table, reloads the persisted data, then sets up the alarms and
	 * runs init. Subclasses hook in through getEntries, registerSpecificHandlers and initAlarms. A
	 * reflection failure is logged and skips the remaining registrations, but the persistence and
	 * alarm steps still run.
	 */
	protected void doExtraInit()
	{
		getEntries();
		
		// The thumbnail helper gets the card token before any thumbnail message can arrive.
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
			// Each entry maps a parameter key to a public setter taking (String type, Object
			// value); setParam later invokes the stored Method with exactly those two arguments,
			// so every setter must keep that signature and stay public.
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
			// The module-prefixed output channel keys are registered here because setParam checks
			// this table before its module routing; without these entries the keys would go to the
			// module handler and never reach setOutChannel.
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
			
			 // Delay reset keys are sent through setDolbyDelayNow, which takes an index 0-15 as
			 // its value.
			 registerHandler2(serviceCommands,"dDolbyDelayNow","setDolbyDelayNow",params);
			 /*
			  * Test
			  */
			 registerHandler2(serviceCommands,"vTest","setTest",params);

			 // The key spelling must match the key _1036 publishes, so the setter and the status
			 // update refer to the same parameter.
			 registerHandler2(serviceCommands,"dBypassRealy","setBYPASS_RELAY",params);

			// register specific handlers
			registerSpecificHandlers();

			
		}
		catch (Exception ex)
		{
			// After a failure, serviceCommands holds only the keys registered so far; setParam
			// then offers the missing keys to the helpers instead.
			log.error("doExtraInit", ex);
		}

		// Saved data from a previous run is merged before init, so processPostInit can replay
		// thumbnail and meter settings later.
		LatchUtilities.createDirectoryForCard(data.token);
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if (savedData != null)
		{

			dataToSave.putAll(savedData);

		}
		
		// From service version 200 the timing helper uses a forced vertical delay range of -16 to
		// 16 and a nominal frame delay of 1.0.
		if (serviceVersion >=200)
		{
			timingDelayClass.setUseForcedVerticalDelay(new int[]
			                                           {	-16,16});
			timingDelayClass.setFrameDelayNominal(1.0);
		}
		
		// Alarms are built before init, so alarms, alarmsVals and the group alarms exist when the
		// reply handlers begin to use them.
		initAlarms();
		init();
		
	}
	
	
	
	abstract protected String getSignatureHandlerFeedName() ;
	
	/**
	 * register specific handlers
	 */
	abstract protected void registerSpecificHandlers();

	
	
	/**
	 * Called at the start of doExtraInit; the array it returns is not used here.
	 */
	abstract protected Entry[] getEntries();
	
	abstract protected void initAlarms();
	
	
	
	/**
	 * Stops the base service, then cleans up and drops every helper and module handler. The null
	 * checks mean a second call only repeats super.stopCommand. Reply handlers that use a helper
	 * without a null check must not run after this.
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
	
	


    /**
     * Builds the alarm tree: an input group, the optional card system group, an audio group with
     * group presence and silence detect, the video metadata alarms, then loose alarms and the LED
     * alarm. The tree is stored as dServiceAlarmGroup. vidMDClass must be set before this runs,
     * and audioProcClass must create its alarms first because they are read right after.
     */
    protected void initAlarms(String device){
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",device,true);
		audioProcClass.iniAlarms(device,mapAccessAlarms);
		// Slot 0 is created by itself; the loop then fills slots 1 to 15 from list entries 11 to
		// 25, for example slot 4 from entry 14.
		alarms=new DensiteGPISupportedAlarm[16];
		alarms[0] = ServiceAlarmHandler.createGPIAlarm("dHardwareFailure",
			"Hardware Failure",device,mapAccessAlarms);

		hardwareFailureTextAlarm = ServiceAlarmHandler.createTextAlarm("dHardwareFailureDesc","Harware Failure Description",device,mapAccessAlarms);
			
		// Slots 0 and 1 have their LED level locked. Neither appears in the key-to-offset map, so
		// setLedLevel never sends a level for them.
		alarms[0].setLEDLevelLocked(true);
		for(int i=1,j=11;i<alarms.length;i++,j++){
			alarms[i] = ServiceAlarmHandler.createGPIAlarm(Common_3901StaticParameters.ALARM_LIST_KEYS [j],
				Common_3901StaticParameters.ALARM_LIST_STR [j],device,mapAccessAlarms);
		}
		// -10 start values guarantee that the first checkAlarm call for each slot dispatches.
		alarmsVals=new int[alarms.length];
		Arrays.fill(alarmsVals,-10);
		
		alarms[1].setLEDLevelLocked(true);

		// The input group holds slot 6 (carrier lost, from _1031), slot 7 (video error), and slots
		// 2 and 3, which _1125 drives from bits 1 and 2 (reference missing and mismatch).
		ServiceAlarmGroup grpIn=new ServiceAlarmGroup("GRP_IN",LEX.GenericAlarmGroupNames[9]);		
		grpIn.addLeafAlarm(alarms[6]);
		grpIn.addLeafAlarm(alarms[7]);
		grpIn.addLeafAlarm(alarms[2]);
		grpIn.addLeafAlarm(alarms[3]);		
	
		ServiceAlarmGroup grpAudio=new ServiceAlarmGroup("GRP_AUDIO",LEX.GenericAlarmGroupNames[6]);

		ServiceAlarmGroup grpAudioProc = new ServiceAlarmGroup("GRP_AUDIO_PROC",LEX.GenericAlarmGroupNames[28]);
		grpAudio.addAlarmGroup(grpAudioProc);

		
		// One critical status alarm per embedded group. processAudioStatusMessage dispatches 1 to
		// these when the group is absent.
		logID_AudGrp [0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS [0],LEX.GenericLogTitles[18],
			device,mapAccessAlarms);
		logID_AudGrp [1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS [1],LEX.GenericLogTitles[19],
			device,mapAccessAlarms);
		logID_AudGrp [2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS [2],LEX.GenericLogTitles[20],
			device,mapAccessAlarms);
		logID_AudGrp [3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS [3],LEX.GenericLogTitles[21],
			device,mapAccessAlarms);

		ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE","Group Presence");
		grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
		for(int i=0;i<4;i++)grpAudioProcGrpPres.addLeafAlarm(logID_AudGrp [i]);

		// Hook for subclasses to add AES presence alarms to the audio group; empty here.
		initAesPresAlarms(grpAudio);

		ServiceAlarmGroup grpAudioProcSilDet = new ServiceAlarmGroup("GRP_SILENCE_DETECT","Silence Detect");
		grpAudioProc.addAlarmGroup(grpAudioProcSilDet);
		
		// The silence detect alarms come from audioProcClass, which created them in iniAlarms
		// above; _112C and _1129 address them by offsets 26 to 57.
		ServiceAlarm2[] sAlarms=audioProcClass.getAlarms();
		for(int i=0;i<sAlarms.length;i++)
			grpAudioProcSilDet.addLeafAlarm(sAlarms[i]);

		ServiceAlarmGroup grpCS=null;
		// The card system and presence alarms exist only when abusSupported is true; every
		// dispatch to them checks the same flag first.
		if (abusSupported){
			logID_CardSystem=
				ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCardSystemStatus",LEX.GenericTitles[246],device,mapAccessAlarms);
			logID_a1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical
				("dAbusA1Pres",LEX.GenericTitles[247],device,mapAccessAlarms);
			logID_a2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical
				("dAbusA2Pres",LEX.GenericTitles[248],device,mapAccessAlarms);

			csTextAlarm = ServiceAlarmHandler.createTextAlarm("dCardSystemConfig",LEX.GenericTitles[245],device,mapAccessAlarms);
			grpCS=new ServiceAlarmGroup("GRP_CARD_SYSTEM",LEX.GenericAlarmGroupNames[5]);
			grpCS.addLeafAlarm(logID_CardSystem);
			grpCS.addLeafAlarm(logID_a1Presence);
			grpCS.addLeafAlarm(logID_a2Presence);
			grpCS.addLeafAlarm(csTextAlarm);		
		}

		formatTextAlarm = ServiceAlarmHandler.createTextAlarm("vFormatIn",LEX.GenericTitles[95],device,mapAccessAlarms);
		grpIn.addLeafAlarm(formatTextAlarm);


		refTextAlarm = ServiceAlarmHandler.createTextAlarm("refUsed",LEX.GenericTitles[30],device,mapAccessAlarms);
		grpIn.addLeafAlarm(refTextAlarm);
				
		alarmGrp.addAlarmGroup(grpIn);
		
		if (abusSupported) alarmGrp.addAlarmGroup(grpCS);
		alarmGrp.addAlarmGroup(grpAudio);
		vidMDClass.initAlarms(alarmGrp,device,mapAccessAlarms);				
		alarmGrp.addLeafAlarm(alarms[1]);
		alarmGrp.addLeafAlarm(alarms[0]);
		alarmGrp.addLeafAlarm(hardwareFailureTextAlarm);
		alarmGrp.addLeafAlarm(alarms[4]);
		alarmGrp.addLeafAlarm(alarms[5]);

		currentPresetTextAlarm = ServiceAlarmHandler.createTextAlarm("dCurrentPreset","Current Preset",device,mapAccessAlarms);
		alarmGrp.addLeafAlarm(currentPresetTextAlarm);
		
		// The LED alarm is added to the tree and also registered in mapAccessAlarms, so lookups by
		// key find it like every other alarm.
		alarmGrp.addLeafAlarm(cardLedAlarm=ServiceAlarmHandler.createLedStatusAlarm(device));

		parameters.put("dServiceAlarmGroup",alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
	}
	/**
	 * Hook for subclasses; empty here.
	 */
	protected void initAesPresAlarms(ServiceAlarmGroup grpAudio){}
	/**
	 * Applies the full alarm config block, which must be at least 59 bytes. Byte 0 goes to slot 0,
	 * bytes 11-17 to slots 1-7, bytes 18-25 to slots 8-15 when those slots exist, and bytes 26-57
	 * to the 32 silence alarms; bytes 1-10 and 58 are only kept in alarmBytes. Shorter blocks
	 * return false and change nothing.
	 */
	private boolean _112C(byte[] m, Map exMap){ //All alarms
		if (m.length>=59) {
			alarmBytes=m;
			alarmCommandList.clear();
			processAlarmConfig(alarms[0],m[0],alarmCommandList);
			processAlarmConfig(alarms[1],m[11],alarmCommandList);
			processAlarmConfig(alarms[2],m[12],alarmCommandList);
			processAlarmConfig(alarms[3],m[13],alarmCommandList);
			processAlarmConfig(alarms[4],m[14],alarmCommandList);
			processAlarmConfig(alarms[5],m[15],alarmCommandList);
			
			processAlarmConfig(alarms[6],m[16],alarmCommandList);
			processAlarmConfig(alarms[7],m[17],alarmCommandList);
			int i,idxAlarm;
			for(i=18,idxAlarm=8;i<26;i++,idxAlarm++){
				if (alarms[idxAlarm]==null) continue;
				processAlarmConfig(alarms[idxAlarm],m[i],alarmCommandList);
			}

			// silence detect alarm configuration bytes
			byte[] silBytes=new byte[32];
			// The silence config is 32 bytes starting at offset 26, one per silence alarm; each
			// byte sets both the alarm config and that channel's LED level.
			System.arraycopy(m, 26, silBytes, 0, 32);
			DensiteGPISupportedAlarm[] sAlarms=audioProcClass.getAlarms();

			for(i=0;i<silBytes.length;i++)
				processAlarmConfig(sAlarms[i],silBytes[i], alarmCommandList);

			// LED levels go into a local map that is merged straight into the state table, not
			// into exMap.
			Map map = new HashMap();
			for(i=0;i<silBytes.length;i++)
				audioProcClass.setAlarmLedLevel(i,silBytes[i], map);
			if(map.size()>0) {
				synchronized (ServiceStateTable){
					ServiceStateTable.putAll(map);
				}
			}
			

			// Config commands are pushed only after allDataReady; before that they are built and
			// then discarded, because the list is cleared at the start of the next call.
			if(allDataReady){
				if(alarmCommandList.size()>0){
					synchronized (ServiceStateTable){
						ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList,ServiceStateTable);
					}
					notifyProxyListeners();
					// The state table is cleared after the push, so the next notification carries
					// only new changes.
					ServiceStateTable.clear();
				}
			}
			return true;
		}


		return false;
	}
	/**
	 * Single-alarm update; the payload holds an offset and a config byte. Offset 0 goes to slot 0,
	 * offsets 11-25 to slots 1-15 (offset 14 goes to slot 4), and offsets 26-57 to silence alarm
	 * offset-26, whose LED level goes into exMap. Offsets 1-10 only update alarmBytes, which must
	 * already hold a full block.
	 */
	private boolean _1129(byte[] m, Map exMap){ //0x29 One alarm
		if (m.length==2&&m[0]>=0&&m[0]<=58) {
			int idxAlarm;

			alarmBytes[m[0]]=m[1];
			
			alarmCommandList.clear();
			if( m[0]==0) {
				processAlarmConfig(alarms[0],m[1],alarmCommandList);
			}
			else if(m[0]> 10&& m[0]<=25){
				idxAlarm=1+(m[0]-11);
				processAlarmConfig(idxAlarm,m[1],alarmCommandList);
			}
			else if( m[0]>25&&m[0]<=57) {
				DensiteGPISupportedAlarm[] sAlarms = audioProcClass.getAlarms();
				idxAlarm = (m[0]-26);
				processAlarmConfig(sAlarms[idxAlarm],m[1], alarmCommandList);
				audioProcClass.setAlarmLedLevel(idxAlarm,m[1], exMap);
			}else if(m[0]==58&&alarms.length>48){
				// Offset 58 is the fiber alarm, slot 48 of the dense numbering; with no such slot
				// in alarms it is only kept in alarmBytes, as the full alarm block does.
				processAlarmConfig(alarms[48],m[1],alarmCommandList);
			}

			if(allDataReady){
				if(alarmCommandList.size()>0){
					synchronized (ServiceStateTable){
						ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList,ServiceStateTable);
					}
					notifyProxyListeners();
					ServiceStateTable.clear(); 
				}
			}
			
			return true;
		}
		return false;
	}
	/**
	 * Only the low two bits of the config byte count; for example 0x07 becomes 3.
	 */
	private boolean processAlarmConfig(DensiteGPISupportedAlarm alarm,byte val,List list){
		return checkAlarmConfig(alarm,((int)val)&0x03,list);
	}
	private boolean processAlarmConfig(int idx,byte val,List list){
		return checkAlarmConfig(alarms[idx],((int)val)&0x03,list);
	}
    /**
     * Takes an alarm level from the GUI and sets the corresponding level on the card.
     * @param alarm
     * @param level
     */
		public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level){
			// Converts the level from the GUI scale to the card scale before sending it.
			level = MTDensiteService.getCardValFromGSMAlamLevel(level);
			setLedLevel(alarm, level);
		}
		/**
		 * Sets the card led level to zero when disabled, or back to the alarm's level when enabled.
		 * @param alarm
		 * @param enabled
		 */
		public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled){
			byte level = enabled? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : (byte)0;
			setLedLevel(alarm, level);

		}
		/**
		 * Only keys at block offsets 12 to 58 are reported; slot 1 uses list entry 11, so it is
		 * not in this set.
		 */
		protected Set getAlarmSet(){
			return mapAccessIndxAlarm.keySet();
		}
	/**
	 * Sends a four-byte frame: header 0x11 0x2A (matching opcode 0x112A), the alarm's block
	 * offset, and the level. Keys missing from the offset map send nothing.
	 */
	protected void setLedLevel(LEDConfigSupportedAlarm alarm,byte level){
		Integer index= (Integer)  mapAccessIndxAlarm.get(alarm.getKey());
		if (index!=null){
			byte xx=index.byteValue();
			byte[] msg=new byte[4];
			msg[0]=17;
			msg[1]=42;
			msg[2]=xx;
			msg[3]=level;
			setCommand(0x112a,msg,alarm.getKey(),false);
		}
	}
	protected void initHardAlarms(String device){
	}
	/**
	 * Queues the read requests sent at start-up, each made with the same second argument of 10.
	 * Several requests include a third byte that selects an index or a slot.
	 */
	protected void prepareCommonCommands(ArrayList lst){
		lst.add(createCommand(new byte[]{0x00,0x08},10));
		lst.add(createCommand(new byte[]{0x01,0x03},10));
		lst.add(createCommand(new byte[]{0x12,0x17},10));
		lst.add(createCommand(new byte[]{0x10,(byte)0xB0},10));

		lst.add(createCommand(new byte[]{0x10,0x30},10));
		lst.add(createCommand(new byte[]{0x10,0x35},10));

		lst.add(createCommand(new byte[]{0x11,0x00},10));
		lst.add(createCommand(new byte[]{0x10,0x53},10));

		lst.add(createCommand(new byte[]{0x10,0x43},10));
		lst.add(createCommand(new byte[]{0x12,0x03},10));
		lst.add(createCommand(new byte[]{0x10,(byte)0x80},10));
		lst.add(createCommand(new byte[]{0x12,0x00},10));
		lst.add(createCommand(new byte[]{0x10,(byte)0x83},10));
		lst.add(createCommand(new byte[]{0x10,(byte)0x90},10));

		lst.add(createCommand(new byte[]{0x12,(byte)0xFB},10));
		lst.add(createCommand(new byte[]{0x12,(byte)0xF0},10));
		lst.add(createCommand(new byte[]{0x12,(byte)0xF3},10));
		// The third byte selects index 0 or 1 of the same request, so one request is queued per
		// index.
		lst.add(createCommand(new byte[]{0x12,(byte)0xF5,0x00},10));
		lst.add(createCommand(new byte[]{0x12,(byte)0xF5,0x01},10));
		lst.add(createCommand(new byte[]{0x12,(byte)0xE8,0x00},10));
		lst.add(createCommand(new byte[]{0x12,(byte)0xE8,0x01},10));
		lst.add(createCommand(new byte[]{0x12,(byte)0xE6},10));

		lst.add(MTDensiteCardService2.createCommand(XVP3901_0102Interface.GET_LOUDNESS_ALARMS_BYTE,10));
		lst.add(MTDensiteCardService2.createCommand(XVP3901_0102Interface.GET_LOUDNESS_CONFIG_BYTE,10));
		lst.add(MTDensiteCardService2.createCommand(XVP3901_0102Interface.GET_LOUDNESS_MEASURE_BYTE,10));


		lst.add(createCommand(new byte[]{0x13,(byte)0xF0},10));
		
		lst.add(createCommand(new byte[]{0x14,0x40},10));
		lst.add(createCommand(new byte[]{0x16,0x20},10));
		lst.add(createCommand(new byte[]{0x15,0x0A},10));
		lst.add(createCommand(new byte[]{0x15,0x0C,0x00},10));
		lst.add(createCommand(new byte[]{0x15,0x0C,0x01},10));
		lst.add(createCommand(new byte[]{0x15,0x0C,0x02},10));
		lst.add(createCommand(new byte[]{0x15,0x0C,0x03},10));
		// The same request that getAudioDynamicProcCommand sends, queued once for each of the 32
		// channels.
		for(int i=0;i<32;i++) lst.add(createCommand(new byte[]{0x15,0x00,(byte)i},10));

		lst.add(createCommand(new byte[]{0x11,0x2F},10));
		lst.add(createCommand(new byte[]{0x10,0x56},10));
		lst.add(createCommand(new byte[]{0x11,0x2D},10));
		lst.add(createCommand(new byte[]{0x12,0x20},10));

		lst.add(createCommand(new byte[]{0x11,0x24},10));
		lst.add(createCommand(new byte[]{0x10,(byte)0xA0},10));
		
		lst.add(createCommand(new byte[]{0x11,0x26},10));
		lst.add(createCommand(new byte[]{0x10,0x4C},10));
		
		lst.add(createCommand(new byte[]{0x11,0x1C},10));
		lst.add(createCommand(new byte[]{0x10,(byte)0xA4},10));
		lst.add(createCommand(new byte[]{0x10,(byte)0xA7},10));
		lst.add(createCommand(new byte[]{0x10,0x40},10));

		lst.add(createCommand(new byte[]{0x11,0x22},10));

		lst.add(createCommand(new byte[]{0x10,0x46},10));
		lst.add(createCommand(new byte[]{0x11,0x2B},10));

		//loudness
		lst.add(createCommand(XVP3901_0102Interface.GET_LOUDNESS_ALARMS_BYTE,10));
		lst.add(createCommand(XVP3901_0102Interface.GET_LOUDNESS_CONFIG_BYTE,10));
		lst.add(createCommand(XVP3901_0102Interface.GET_LOUDNESS_MEASURE_BYTE,10));

		lst.add(createCommand(new byte[]{0x10,0x00},10));
	}
	/**
	 * Maps a request opcode to the opcode of its reply. Most replies are the request plus one
	 * (0x1030 gives 0x1031); the listed exceptions include 0x1200 to 0x1202, 0x1203 to 0x1205,
	 * 0x1206 to 0x1208, and 0x111D to itself. Unlisted opcodes give -1.
	 */
	protected int getReceptionOpcode(int opc){
		switch (opc) {
			case 0x0008:
				return 0x0009;
			case 0x1000:
				return 0x1001;
			case 0x1030:
				return 0x1031;
			case 0x1035:
				return 0x1036;
			case 0x1040:
				return 0x1041;
			case 0x1046:
				return 0x1047;
			case 0x104C:
				return 0x104D;
			case 0x1053:
				return 0x1054;
			case 0x1056:
				return 0x1057;
			case 0x1080:
				return 0x1081;
			case 0x1083:
				return 0x1084;
			case 0x1085:
				return 0x1086;
			case 0x1090:
				return 0x1091;
			case 0x10A0:
				return 0x10A1;
			case 0x10A4:
				return 0x10A5;
			case 0x10A7:
				return 0x10A8;
			case 0x10B0:
				return 0x10B1;
			case 0x1100:
				return 0x1101;
			case 0x111D:
				return 0x111D;
			case 0x1122:
				return 0x1123;
			case 0x1124:
				return 0x1125;
			case 0x1126:
				return 0x1127;
			case 0x112B:
				return 0x112C;
			case 0x112D:
				return 0x112E;
			case 0x112F:
				return 0x1130;
			case 0x1200:
				return 0x1202;
			case 0x1203:
				return 0x1205;
			case 0x1206:
				return 0x1208;
			case 0x1217:
				return 0x1218;
			case 0x1220:
				return 0x1221;
			case 0x12E6:
				return 0x12E7;
			case 0x12E8:
				return 0x12E9;
			case 0x12F0:
				return 0x12F1;
			case 0x12F3:
				return 0x12F4;
			case 0x12F5:
				return 0x12F6;
			case 0x12FB:
				return 0x12FC;
			case 0x13F0:
				return 0x13F1;
			case 0x1440:
				return 0x1441;
			case 0x1500:
				return 0x1501;
			case 0x150A:
				return 0x150B;
			case 0x1620:
				return 0x1621;
			case 0x1750:
				return 0x1751;
		}
		return -1;
	}


    /**
     * Routes each reply by upcode, written in decimal; each upcode matches the hex name of its
     * handler, for example 4145 is 0x1031 and goes to _1031. Returns the handler's result;
     * unlisted upcodes, and cases handled only for their side effects, return false.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {

        byte payload[] = message.message;

        switch (message.upcode) {
            case 9:
                return _0009(payload, exMap);
            case 21:
                return _0015(payload, exMap);
            case 260:
                return _0104(payload, exMap);
            case 289:
                return _0121(payload, exMap);
            case 4097:
                // Byte 4 of the payload is forced to 1 in place before the thumbnail helper reads
                // it.
                payload[4] = 1;
                return thClass.processMessage(0, payload, exMap);
            case 4145:
                return _1031(payload, exMap);
            case 4150:
                return _1036(payload, exMap);
            case 4161:
                // This video metadata reply can change the conflict state, so checkConflictMessage
                // runs afterwards and the case reports true whatever the helper returned.
                vidMDClass.processMessage(4, payload, exMap);
                checkConflictMessage(exMap);
                return true;
            case 4164:
                return timingDelayClass.processMessage(0, payload, exMap);
            case 4167:
                return vidMDClass.processMessage(6, payload, exMap);
            case 4173:
                vidMDClass.processMessage(0, payload, exMap);
                checkConflictMessage(exMap);
                return true;
            case 4180:
                return _1054(payload, exMap);
            case 4183:
                return _1057(payload, exMap);
            case 4225:
                return _1081(payload, exMap);
            case 4228:
                return _1084(payload, exMap);
            case 4233:
                return _1089(payload, exMap);
            case 4241:
                return downmixClass.processMessage(0, payload, exMap);
            case 4244:
                return _1094(payload, exMap);
            case 4257:
                return ralmClass.processMessage(0, payload, exMap);
            // Meter data is handed to the meter helper but reported as unhandled.
            case 4259:
                ralmClass.almData(payload);
                return false;
            case 4261:
                return vidMDClass.processMessage(2, payload, exMap);
            case 4264:
                return vidMDClass.processMessage(3, payload, exMap);
            case 4273:
                return _10B1(payload, exMap);
            case 4353:
                return _1101(payload, exMap);
            case 4381:
                return vidMDClass.processMessage(1, payload, exMap);
            case 4387:
                return vidMDClass.processMessage(5, payload, exMap);
            case 4389:
                return _1125(payload, exMap);
            case 4391:
                return _1127(payload, exMap);
            case 4393:
                return _1129(payload, exMap);
            case 4396:
                return _112C(payload, exMap);
            case 4398:
                return _112E(payload, exMap);
            case 4400:
                return _1130(payload, exMap);
            case 4406:
                return _1136(payload, exMap);
            case 4610:
                return _1202(payload, exMap);
            case 4613:
                return _1205(payload, exMap);
            case 4632:
                return _1218(payload, exMap);
            case 4641:
                return _1221(payload, exMap);
            case 4833:
                return _12E1(message, exMap);
            case 4839:
                return _12E7(payload, exMap);
            case 4841:
                return _12E9(payload, exMap);
            case 4844:
                return _12EC(payload, exMap);
            case 4849:
                return _12F1(payload, exMap);
            case 4852:
                return _12F4(payload, exMap);
            case 4854:
                return _12F6(payload, exMap);
            case 4856:
                return _12F8(payload, exMap);
            case 4860:
                return downmixClass.processMessage(1, payload, exMap);
            case 4862:
                return _12FE(payload, exMap);
            case 4865:
                return _1301(payload, exMap);
            case 4993:
                return _1381(payload, exMap);
            case 5105:
                return _13F1(payload, exMap);
            case 5185:
                return _1441(payload, exMap);
            case 5198:
                return _144E(payload, exMap);
            case 5201:
                return _1451(payload, exMap);
            case 5204:
                return _1454(payload, exMap);
            case 5206:
                return _1456(payload, exMap);
            case 5209:
                return _1459(payload, exMap);
            case 5249:
                return _1481(payload, exMap);
            case 5252:
                return _1484(payload, exMap);
            case 5255:
                return _1487(payload, exMap);
            case 5377:
                return dynaProcClass.processMessage(payload, exMap, false);
            case 5382:
                // After stopCommand has set agcHandler to null, ALC replies fall through to the
                // break and end up as false.
                if (agcHandler != null) {
                    return agcHandler.processMessage(1, payload, exMap);
                }
                break;
            case 5387:
                if (agcHandler != null) {
                    return agcHandler.processMessage(0, payload, exMap);
                }
                break;
            case 5389:
                if (agcHandler != null) {
                    return agcHandler.processMessage(2, payload, exMap);
                }
                break;
            case 5390:
                // Kept so the ALC helper always works from the latest reading; it is also
                // published as dInstantLoudness whether or not the ALC helper exists.
                instantLoudnessMsg = payload;
                exMap.put("dInstantLoudness", new MTParameter(payload, 1, true, 1));
                if (agcHandler != null) {
                    agcHandler.updateInstantLoudnessMsg(instantLoudnessMsg);
                    agcHandler.processInstantLoudnessUpdate();
                }
                return true;
            case 5444:
                exMap.put("dInstantMeter", new MTParameter(payload, 1, true, 1));
                return true;
            case 5633:
                return _1601(payload, exMap);
            case 5649:
                return _1611(payload, exMap);
            case 5652:
                return _1614(payload, exMap);
            case 5656:
                return _1618(payload, exMap);
            case 5658:
                return _161A(payload, exMap);
            case 5665:
                return _1621(payload, exMap);
            case 5889:
                return _1701(payload, exMap);
            case 5893:
                return mLoudnessMeter._1705(payload, exMap);
            case 5895:
                return mLoudnessMeter._1707(payload, exMap);
            case 5969:
                return _1751(payload, exMap);
            case 6951:
                return procDSP700_JA_Msg(2, payload, exMap);
            case 6957:
                // The low bit of byte 0 selects the module slot, so slots 0 and 1 publish to
                // separately prefixed keys.
                int module = payload[0] & 0x01;
                exMap.put(MODULES[module] + "dInstantLoudnessJA",
                        new MTParameter(payload, 1, true, 1));
                procDSP700_JA_Msg(5, payload, exMap);
                return true;
            case 6959:
                return procDSP700_JA_Msg(4, payload, exMap);
            case 6965:
                return procDSP700_JA_Msg(3, payload, exMap);
            case 1229997383:
                // Raw thumbnail data goes straight to the thumbnail helper; the case reports
                // false.
                thClass.setData(payload);
                return false;
            default:
                break;
        }

        return false;
    }
    /**
     * Builds the health status from four bytes. All zero means OK; all zero except bit 0 of byte 3
     * means a fan error; anything else is shown as eight hex digits. Alarm slot 0 gets 1 for any
     * failure and 0 otherwise, and the text alarm is sent only when its text changes.
     */
    private boolean _1127(byte[] m, Map exMap) {


        int val = 0;
        String tmpText;


        // Allows only bit 0 of byte 3 to be set: 00 00 00 01 is the fan case and 00 00 00 00 is
        // OK.
        if (m[0] == 0 && (m[3] & 0xFE) == 0 && m[1] == 0 && m[2] == 0) {
            if ((m[3] & 0x01) != 0) {
                String txt = "Cooling Fan Error";
                val = 2;
                tmpText = txt;
                sendDashboardStatus(3, 0, txt, "dHardwareFailure_INFO", exMap, null);
            } else {
                tmpText = "Hardware OK";
                sendDashboardStatus(1, 0, tmpText, "dHardwareFailure_INFO", exMap, null);
            }
        } else {

            // Each byte becomes two hex digits with a leading zero where needed; for example bytes
            // 01 A0 00 0F give "Critical Hardware Failure ( 01A0000F )".
            String m4 = Integer.toHexString(m[0] & 0xFF);
            if (m4.length() == 1) {
                m4 = "0" + m4;
            }
            String m3 = Integer.toHexString(m[1] & 0xFF);
            if (m3.length() == 1) {
                m3 = "0" + m3;
            }
            String m2 = Integer.toHexString(m[2] & 0xFF);
            if (m2.length() == 1) {
                m2 = "0" + m2;
            }
            String m1 = Integer.toHexString(m[3] & 0xFF);
            if (m1.length() == 1) {
                m1 = "0" + m1;
            }

            String m0 = m4 + m3 + m2 + m1;

            tmpText = "Critical Hardware Failure ( " + m0.toUpperCase() + " )";
            sendDashboardStatus(3, 0, tmpText, "dHardwareFailure_INFO", exMap, null);
            val = 4;
        }
        if (val == 0 && (m[0] != 0 || m[1] != 0)) {
            val = 4; // failure flagged in byte 0 or byte 1
        }
        // Collapses the internal levels 2 and 4 to 1, so a fan error raises alarm slot 0 just as a
        // critical failure does.
        val = val == 0 ? 0 : 1;
        checkAlarm(0, val);

        if (hardwareFailureTextAlarmText == null || !hardwareFailureTextAlarmText.equals(tmpText)) {
            hardwareFailureTextAlarmText = tmpText;
            dispatchAlarm(hardwareFailureTextAlarm, hardwareFailureTextAlarmText);
        }


        return true;
    }
    /**
     * Changes the first status of a stored MTStatusInfo in place, and puts it into exMap only when
     * the type, message, rcpVal (the format as text) or, when a title is given, the name differs.
     * The key must already exist in parameters, as getParamInfos provides for the three keys used
     * here.
     */
    private void sendDashboardStatus(int type, int format, String msg, String key_info, Map exMap, String title) {
        String rcp_msg = String.valueOf(format);
        MTParameter p = (MTParameter) parameters.get(key_info);
        MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
        MTStatus st = stInfo.status[0];
        if (st.status != type || !st.message.equals(msg) || !st.rcpVal.equals(rcp_msg) || (title != null && !stInfo.name.equals(title))) {
            if (title != null)
                stInfo.name = title;
            stInfo.status[0].status = type;
            stInfo.status[0].message = msg;
            stInfo.status[0].rcpVal = rcp_msg;
            exMap.put(key_info, p);
        }
    }
    /**
     * The stream id is sent one-based, so sid 0 sends 1.
     */
    public void getJPEGHeader(ThumbnailClass source, int sid) {
        byte[] msg = new byte[3];
        msg[0] = 0x10;
        msg[1] = 0x03;
        msg[2] = (byte) (sid + 1);
        setCommand(4099, msg, "GET_HEADER" + sid, false);
    }
    /**
     * Ignored until allDataReady, so values reported during start-up are not written to disk.
     */
    public void saveThumbnailData(ThumbnailClass source, Map map) {
        if (allDataReady) {
            dataToSave.putAll(map);
            saveData();
        }
    }
    public void setThumbnailCommand(ThumbnailClass source, byte[] data, String key) {
        byte[] msg = new byte[data.length + 2];
        msg[0] = 0x10;
        msg[1] = 0x02;
        msg[4] = 0x01;
        System.arraycopy(data, 0, msg, 2, data.length);
        setCommand(4098, msg, key, false);
    }
    /**
     * The frame has a fixed size of seven bytes, so data may hold at most five bytes.
     */
    public void setRALMCommand(RALMClass source, byte[] data, String key) {
        byte[]msg = new byte[7];
        msg[0] = 0x10;
        msg[1] = (byte)0xA2;
        System.arraycopy(data, 0, msg, 2, data.length);
        setCommand(4258, msg, key, false);
    }
    /**
     * Same rule as saveThumbnailData: nothing is stored or written before allDataReady.
     */
    public void saveRALMData(RALMClass source, Map map) {
        if(allDataReady){
            dataToSave.putAll(map);
            saveData();
        }
    }
    /**
     * Also skips writing while processPostInit replays saved data.
     */
    private void saveData() {
        if (!allDataReady || prossPostInitInProgress) return;
        LatchUtilities.writePresistantData(data.token, dataToSave);
    }
    /**
     * Decodes the rear type from byte 0. Bits 3-4 carry the LED status; bits 0-2 together with
     * bits 5-6 form a five-bit value whose low bit is the fiber flag and whose upper four bits are
     * the rear code. Codes 1, 0, 3 and 2 map to 0, 2, 4 and 6, plus one with fiber; code 15 maps
     * to 8 and other codes to 9. For example 0x05 gives value 5, code 2, fiber set, so rear 7.
     */
    protected boolean _0009(byte[] m, Map exMap) {

        // The LED status is checked on every report, even when the rear type is unchanged.
        checkLedAlarm(cardLedAlarm, getLedNativeValue((m[0] >> 0x3) & 0x03), exMap);

        // Bits 5-6 shift down to become bits 3-4 of the value; for example 0x67 gives 0x1F, code
        // 15, so no rear (8).
        int val5Bits = (((m[0] & 0x7) & 0x1F) | ((m[0] & 0x60) >> 2));

        int fib = val5Bits & 0x01;
        int tmp = val5Bits >> 1;
        if (tmp == 15) {
            tmp = 8;
        } else if (tmp <= 3) {
            if (tmp == 1) {
                tmp = 0;
            } else if (tmp == 0) {
                tmp = 2;
            } else if (tmp == 3) {
                tmp = 4;
            } else if (tmp == 2) {
                tmp = 6;
            }
            if (fib == 1) {
                tmp++;
            }
        } else {
            tmp = 9;
        }


        // A new rear type can change fiber support, so the fiber warning is recomputed.
        if (rearVal != tmp) {
            rearVal = tmp;
            exMap.put("dRearType", ServiceConstants.IntegerParams[rearVal]);
            refreshFiberWarning(exMap);
        }

        
        return true;
    }
    /**
     * Bits 0-4 of byte 0 drive alarm slots 1 to 5. Bit 1 also tracks a missing reference and bit 2
     * a reference mismatch, and each reruns its dependent status only when its value changes.
     */
    private boolean _1125(byte[] m, Map exMap) {
        checkAlarm(1, m[0] & 0x01);
        checkAlarm(2, (m[0] >> 1) & 0x01);
        checkAlarm(3, (m[0] >> 2) & 0x01);
        checkAlarm(4, (m[0] >> 3) & 0x01);
        checkAlarm(5, (m[0] >> 4) & 0x01);

        int val = (m[0] >> 1) & 0x01;
        if (refMissing != val) {
            refMissing = val;
            checkReference(exMap);
        }


        val = (m[0] >> 2) & 0x01;
        if (refMismatch != val) {
            refMismatch = val;
            checkInputStatus(exMap);
        }
        return true;
    }
    /**
     * Dispatches only on a change of value and returns whether it dispatched.
     */
    private boolean checkAlarm(int idx, int val) {
        if (alarmsVals[idx] != val) {
            alarmsVals[idx] = val;
            dispatchAlarm(alarms[idx], val);
            return true;
        }
        return false;
    }
    /**
     * Stores the raw delay table and publishes it, then rebuilds the per-pair delay text from it.
     */
    private boolean _1221(byte[] m, Map exMap) {
        dolbyDelayBytes = m;
        exMap.put("dDolbyDelay",
                new MTParameter(m, 1, true, 1));
        rcp200_processDolbyDelayValues(exMap);
        return true;
    }
    /**
     * Sets one bit of a 16-bit mask: indexes 0-7 go into byte 3 and 8-15 into byte 2; for example
     * index 10 sends byte 2 = 0x04 and byte 3 = 0.
     */
    public void setDolbyDelayNow(String type, Object val) {
        int idx = ((Integer) val).intValue();
        byte msg[] = new byte[4];
        msg[0] = (byte) 0x12;
        msg[1] = (byte) 0x26;
        if (idx < 8) {
            msg[3] = (byte) (0x01 << idx);
        } else {
            msg[2] = (byte) (0x01 << (idx - 8));
        }

        setCommand(4646, msg, "dDolbyDelayNow", false);
    }
    /**
     * Clamps the preset to 0-6 and publishes it, with its text alarm, only on change; returns
     * false when unchanged.
     */
    private boolean _1130(byte[] m, Map exMap) {


        int val = checkRange(m[0], 0, 6);

        if (currentPreset != val) {
            currentPreset = val;
            exMap.put("dCurrentPreset", ServiceConstants.IntegerParams[currentPreset]);
            processCurrentPresetAlarm();
            return true;
        }

        return false;
    }
    /**
     * 0 and 1 have fixed texts; 2 to 6 read presetLabels 0 to 4, so preset 3 shows the second user
     * label.
     */
    private void processCurrentPresetAlarm() {
        if (presetLabels == null || currentPreset == -1) return;

        if (currentPreset == 0) {
            dispatchAlarm(currentPresetTextAlarm, "Custom");
        } else if (currentPreset == 1) {
            dispatchAlarm(currentPresetTextAlarm, "Factory");
        } else {
            dispatchAlarm(currentPresetTextAlarm, presetLabels[currentPreset - 2]);
        }
    }
    /**
     * Integer.MAX_VALUE from getNewIntVal means no usable value and ends the call. The new mode is
     * stored locally and published straight to the proxy; no card command is sent.
     */
    public void setUserMode(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), userMode, 0, 4);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        userMode = v;
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode),
                    1, true, 2));
        }
        notifyProxy();
    }
    /**
     * Calls within one second of the last load, save or factory load are dropped, since all three
     * share lastLoadTime. The dynamics helper's initMajorLoad runs before the load command, which
     * sends the current userMode as the slot byte.
     */
    public void loadConfig(String type, Object val) {

        long t = System.currentTimeMillis();
        if (t - lastLoadTime < 1000) {
            return;
        }
        lastLoadTime = t;
        dynaProcClass.initMajorLoad();
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x11;
        msg[1] = (byte) 0x33;
        msg[2] = (byte) userMode;
        setCommand(4403, msg, "dLoadConfig", false);
    }
    /**
     * Shares the one-second guard with loadConfig and loadFact, and saves into the slot given by
     * userMode.
     */
    public void saveConfig(String type, Object val) {
        long t = System.currentTimeMillis();
        if (t - lastLoadTime < 1000) {
            return;
        }
        lastLoadTime = t;
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x11;
        msg[1] = (byte) 0x34;
        msg[2] = (byte) userMode;
        setCommand(4404, msg, "dSaveConfig", false);
    }
    /**
     * The factory slot byte comes straight from the request value, cut to a byte; initMajorLoad
     * runs first, as it does in loadConfig.
     */
    public void loadFact(String type, Object val) {
        long t = System.currentTimeMillis();
        if (t - lastLoadTime < 1000) {
            return;
        }
        lastLoadTime = t;
        dynaProcClass.initMajorLoad();
        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = (byte) 0x1c;
        msg[2] = ((Integer) val).byteValue();
        setCommand(28, msg, "dLoadFactory", false);
    }
    /**
     * Builds the serial number as parts 0 and 1, a dash, then parts 2 and 3; returns false when
     * parsing fails.
     */
    private boolean _0104(byte[] m, HashMap exMap) {
        String x[] = DensiteByteParser.parseSerialNumber(m);
        if (x != null) {
            exMap.put("serialNumber",
                    new MTParameter(x[0] + x[1] + "-" + x[2] + x[3], 1, true,
                            1));
            return true;
        }
        return false;
    }
    /**
     * Bit 0 of byte 0 is the IAP option and bit 1 the loudness option; byte 1, when present, gives
     * the ALC option, which is also passed to the ALC helper. Audio delay is recomputed on every
     * report because the IAP and ALC options change the compensation.
     */
    private boolean _10B1(byte[] m, Map exMap) {

        int val = m[0] & 0x01;

        if (option_iap != val) {
            option_iap = val;
            exMap.put("dIAPStatus", ServiceConstants.IntegerParams[option_iap]);
        }

        val = (m[0] >> 1) & 0x01;

        if (option_loudness != val) {
            option_loudness = val;
            exMap.put("dLoudOptStatus", ServiceConstants.IntegerParams[option_loudness]);
        }

        if (m.length >= 2) {
            // highest set bit among bits 7..3 of byte 1 selects the option
            if (((m[1] >> 7) & 0x01) == 1) {
                val = 4;
            } else if (((m[1] >> 6) & 0x01) == 1) {
                val = 4;
            } else if (((m[1] >> 5) & 0x01) == 1) {
                val = 3;
            } else if (((m[1] >> 4) & 0x01) == 1) {
                val = 2;
            } else if (((m[1] >> 3) & 0x01) == 1) {
                val = 0;
            } else {
                // When no bit from 3 to 7 is set the value is 6, which processAudioDelay treats as
                // no ALC; for example byte 1 = 0x30 has bit 5 as its highest set bit and gives 3.
                val = 6;
            }

            if (opt_agc != val) {
                opt_agc = val;
                exMap.put("dALCOptStatus", ServiceConstants.IntegerParams[val]);
                if (agcHandler != null) {
                    agcHandler.setOption(val, exMap);
                }
            }
        }
        processAudioDelay(exMap, true);
        return true;
    }


    /**
     * The four key setters differ only in the key index byte: IAP 0, loudness 1, lipsync 2, ALC 4.
     */
    public void setIAPKey(String command, Object value)
    {
        setKey("dIAPKeys",     0, value);
    }
    public void setALCKey(String command, Object value)
    {
        setKey("dALCOptKeys",  4, value);
    }
    public void setLoudnessKey(String command, Object value)
    {
        setKey("dLoudOptKeys", 1, value);
    }
    public void setLipsyncKey(String command, Object value)
    {
        setKey("dLipsyncOptKeys", 2, value);
    }
    // Sends an 8 hex digit key as 4 bytes
    private void setKey(String command, int keyIndex, Object value)
    {
        String v = (String)value;

        // Keys of any other length are ignored without a reply; a non-hex character makes
        // Integer.decode throw.
        if (v.length() != 8)
            return;

        byte msg[] = new byte[7];
        msg[0] = (byte)1;
        msg[1] = (byte)8;
        msg[2] = (byte)keyIndex;
        // Each pair of hex digits becomes one byte; for example "1A2B3C4D" sends 0x1A 0x2B 0x3C
        // 0x4D after the header and the key index.
        for (int i=0; i<4; i++)
        {
            msg[3+i] = (byte)Integer.decode("0x" + v.substring(i*2, i*2 + 2)).intValue();
        }

        setCommand(264, msg, command, false);
    }
    /**
     * Each byte is an output channel group 0-3 for one module: byte 0 for module 0 and byte 1,
     * when present, for module 1. A change republishes the key and refreshes which silence infos
     * are active.
     */
    private boolean _1621(byte[] m, Map exMap)
    {
        if (m.length >= 1)
        {
            int tmp = checkRange(m[0], 0, 3);
            if (outChannels[0] != tmp)
            {
                outChannels[0] = tmp;
                exMap.put(MODULES[0] + "dOutChannel", ServiceConstants.IntegerParams[tmp]);
                refreshAudioProcStatusChannels(0, exMap);
            }
        }
        if (m.length >= 2)
        {
            int tmp = checkRange(m[1], 0, 3);
            if (outChannels[1] != tmp)
            {
                outChannels[1] = tmp;
                exMap.put(MODULES[1] + "dOutChannel", ServiceConstants.IntegerParams[tmp]);
                refreshAudioProcStatusChannels(1, exMap);
            }
        }
        return true;
    }
     public void setOutChannel_0(String command, Object value)
    {
        setOutChannel(0, "dOutChannel", command, value);
    }
    public void setOutChannel_1(String command, Object value)
    {
        setOutChannel(1, "dOutChannel", command, value);
    }
    /**
     * Both modules' groups are sent together, so the module not being changed keeps its last
     * reported value; for example setting module 1 to 2 while module 0 is at 1 sends bytes 1 and
     * 2.
     */
    private void setOutChannel(int moduleIndex, String paramName, String command, Object value)
    {
        int v = ((Integer)value).intValue();

        v = DensiteByteParser.getNewIntVal(command, v, outChannels[moduleIndex], 0, 3);
        if (v == Integer.MAX_VALUE)
            return;

        byte data[] = new byte[4];
        data[0] = (byte)22;
        data[1] = (byte)34;
        data[2] = (byte) (moduleIndex==0 ? v : outChannels[0]);
        data[3] = (byte) (moduleIndex==1 ? v : outChannels[1]);

        setCommand(5666, data, paramName, false);
    }
    /**
     * Subclasses override this to make the output channel choices active; false here keeps both
     * infos inactive.
     */
    protected boolean isOutChannelEnabled()
    {
        return false;
    }
    /**
     * Handles the module report for both slots: bytes 0 and 3 are the module types, and bytes 1-2
     * and 4-5 the versions as four nibbles. For each slot it creates the handler matching the type
     * and queues that handler's first read requests, then rebuilds the output channel choices and
     * the encoder and decoder info states.
     */
    private boolean _1441(byte []m, Map exMap)
    {
        // Services older than version 200 zero the payload, so both slots read as type 0 with
        // version 0.0.0.0.
        if (serviceVersion < 200)
            Arrays.fill(m, (byte)0x00);

       int tmp;
        StringBuffer sb;

        tmp = checkRange(m[0], 0, 16);
        if (moduleInstalled_1 != tmp)
        {
            moduleInstalled_1 = tmp;
            exMap.put("dModuleInstalled1", ServiceConstants.IntegerParams[moduleInstalled_1]);
        }
        sb = new StringBuffer();
		sb.append("Ver: ");
		sb.append((m[1]>> 4) & 0x0F);
		sb.append(".");
		sb.append((m[1]) & 0x0F);
		sb.append(".");
		sb.append((m[2]>> 4) & 0x0F);
		sb.append(".");
		sb.append((m[2]) & 0x0F);
		extModuleVersion_1 = sb.toString();
		extModuleVersionNumber_1 = ((m[1] >> 4) & 0x0F) *1000 +
								   (m[1] & 0x0F) * 100 +
								   ((m[2] >> 4) & 0x0F) * 10 +
								   (m[2] & 0x0F);
        exMap.put("dModuleVer1", new MTParameter(sb.toString(), 1, true, 1));

        tmp = checkRange(m[3], 0, 16);
        if (moduleInstalled_2 != tmp)
        {
            moduleInstalled_2 = tmp;
            exMap.put("dModuleInstalled2", ServiceConstants.IntegerParams[moduleInstalled_2]);
        }
        sb = new StringBuffer();
		sb.append("Ver: ");
		sb.append((m[4]>> 4) & 0x0F);
		sb.append(".");
		sb.append((m[4]) & 0x0F);
		sb.append(".");
		sb.append((m[5]>> 4) & 0x0F);
		sb.append(".");
		sb.append((m[5]) & 0x0F);
		extModuleVersion_2 = sb.toString();
		extModuleVersionNumber_2 = ((m[4] >> 4) & 0x0F) *1000 +
								   (m[4] & 0x0F) * 100 +
								   ((m[5] >> 4) & 0x0F) * 10 +
								   (m[5] & 0x0F);
        exMap.put("dModuleVer2", new MTParameter(sb.toString(), 1, true, 1));

        // A new handler is built each time this reply arrives with a matching type, and its read
        // requests are queued again.
        if (moduleInstalled_1 == 1)
        {
            dolbyDec1 = new DolbyDecoderClass(this, 0);
            dolbyDec1.setModeProfileToNA(true, true);
            dolbyDec1.setInputPairCount(16);
            dolbyDec1.initInfo(exMap);

            // Request keys GET_1x belong to slot 0 and GET_2x to slot 1; the slot is the third
            // byte of each frame.
            setCommand(4992, new byte[] {19,      -128, 0}, "GET_1",  true);
            setCommand(4864, new byte[] {19,   0, 0},"GET_11", true);
            setCommand(5248, new byte[] {20,      -128, 0}, "GET_12", true);
            setCommand(5251, new byte [] {20, -125, 0, 0}, "GET_13", true);
            setCommand(5251, new byte [] {20, -125, 0, 1}, "GET_131", true);
            setCommand(5251, new byte [] {20, -125, 0, 2}, "GET_132", true);
            setCommand(5251, new byte [] {20, -125, 0, 3}, "GET_133", true);
            setCommand(5251, new byte [] {20, -125, 0, 4}, "GET_134", true);
            setCommand(5251, new byte [] {20, -125, 0, 5}, "GET_135", true);
            setCommand(5251, new byte [] {20, -125, 0, 6}, "GET_136", true);
            setCommand(5251, new byte [] {20, -125, 0, 7}, "GET_137", true);
            setCommand(5254,  new byte[] {20,   -122, 0}, "GET_14", true);
        }
        else if (moduleInstalled_1 == 4 || (5 <= moduleInstalled_1 && moduleInstalled_1 <= 10))
        {
            dup701_1 = new DSP700Class(this, 0, extModuleVersionNumber_1);
            dup701_1.setOnePathUsed(true);
            dup701_1.initInfo(exMap);
            setCommand(5648, new byte[] {22, 16, 0}, "GET_1", true);
            setCommand(5632, new byte[] {22,   0, 0},"GET_11", true);
            // Types 5 to 10 also put the DSP700 handler in DSP700 mode with the module type, and
            // request three more tables with two indexes each.
            if (5 <= moduleInstalled_1 && moduleInstalled_1 <= 10)
            {
                dup701_1.setDSP700Mode(true, moduleInstalled_1);
                dup701_1.initDsp700Info(exMap);
                setCommand(5651, new byte[] {22,   19, 0, 0},"GET_12", true);
                setCommand(5651, new byte[] {22,   19, 0, 1},"GET_13", true);
                setCommand(5655, new byte[] {22,   23, 0, 0},"GET_14", true);
                setCommand(5655, new byte[] {22,   23, 0, 1},"GET_15", true);
                setCommand(5657, new byte[] {22,   25, 0, 0},"GET_16", true);
                setCommand(5657, new byte[] {22,   25, 0, 1},"GET_17", true);
            }
        }
        else if (moduleInstalled_1 == 3)
        {
            encoderE_1 = new DolbyE_EncoderClass(this, 0);
            encoderE_1.setChannelCount(32);
            encoderE_1.initInfo(exMap);
            setCommand(5200, new byte[] {20,      80, 0}, "GET_11", true);
            setCommand(5203, new byte[] {20,      83, 0}, "GET_12", true);
            setCommand(5248, new byte[] {20,      -128, 0}, "GET_13", true);
        }
        else if (moduleInstalled_1 == 2)
        {
            encoderD_1 = new DolbyD_EncoderClass(this, 0);
            encoderD_1.setChannelCount(32);
            encoderD_1.initInfo(exMap);
            encoderD_1.setExtModuleVersionNumber(extModuleVersionNumber_1, exMap);
            setCommand(5208, new byte[] {20,         88,         0}, "GET_11", true);
            setCommand(5205, new byte[] {20,     85,     0}, "GET_12", true);
            setCommand(5248, new byte[] {20,           -128,          0},   "GET_13", true);
            setCommand(5254,  new byte[] {20,          -122,              0}, "GET_14", true);

        }
        else if (11 <= moduleInstalled_1 && moduleInstalled_1 <= 16)
        {
            dsp700JA_1 = new DSP700_JAClass(this, 0);
            dsp700JA_1.setUseS_atCH5(true);
            dsp700JA_1.setVersion(2);
            dsp700JA_1.setOnePathUsed(true);
            dsp700JA_1.initInfo(exMap);
            dsp700JA_1.setModuleType(moduleInstalled_1, exMap);

            setCommand(5648, new byte[] {22, 16, 0}, "GET_1",  true);
            setCommand(5632, new byte[] {22, 0, 0}, "GET_11", true);
            setCommand(6958, new byte[] {27, 46, 0}, "GET_12", true);
            // Eight indexed requests with keys GET_110 to GET_117.
            for (int i = 0; i < 8; i++)
            {
                setCommand(6964, new byte[] {27, 52, 0, (byte)i}, "GET_1" + (10+i), true);
            }
        }
        if (moduleInstalled_2 == 1)
        {
            dolbyDec2 = new DolbyDecoderClass(this, 1);
            dolbyDec2.setModeProfileToNA(true, true);
            dolbyDec2.setInputPairCount(16);
            dolbyDec2.initInfo(exMap);

            setCommand(4992, new byte [] {19,           -128,       1}, "GET_2",  true);
            setCommand(4864, new byte [] {19,        0,    1}, "GET_21", true);
            setCommand(5248, new byte [] {20,           -128,       1}, "GET_22", true);
            setCommand(5251, new byte [] {20, -125,                        1,  0},  "GET_23", true);
            setCommand(5251, new byte [] {20, -125,                       1,  1},  "GET_231", true);
            setCommand(5251, new byte [] {20, -125,                       1,  2},  "GET_232", true);
            setCommand(5251, new byte [] {20, -125,                       1,  3},  "GET_233", true);
            setCommand(5251, new byte [] {20, -125,                       1,  4},  "GET_234", true);
            setCommand(5251, new byte [] {20, -125,                       1,  5},  "GET_235", true);
            setCommand(5251, new byte [] {20, -125,                       1,  6},  "GET_236", true);
            setCommand(5251, new byte [] {20, -125,                       1,  7},  "GET_237", true);

            setCommand(5254, new byte [] {20, -122,           1}, "GET_24", true);
        }
        else if (moduleInstalled_2 == 4 || (5 <= moduleInstalled_2 && moduleInstalled_2 <= 10))
        {
            dup701_2 = new DSP700Class(this, 1, extModuleVersionNumber_2);
            dup701_2.setOnePathUsed(true);
            dup701_2.initInfo(exMap);
            setCommand(5648, new byte[] {22, 16, 1}, "GET_2", true);
            setCommand(5632, new byte [] {22,         0,     1}, "GET_21", true);
            if (5 <= moduleInstalled_2)
            {
                dup701_2.setDSP700Mode(true, moduleInstalled_2);
                dup701_2.initDsp700Info(exMap);
                setCommand(5651, new byte[] {22,   19, 1, 0},"GET_22", true);
                setCommand(5651, new byte[] {22,   19, 1, 1},"GET_23", true);
                setCommand(5655, new byte[] {22,   23, 1, 0},"GET_24", true);
                setCommand(5655, new byte[] {22,   23, 1, 1},"GET_25", true);
                setCommand(5657, new byte[] {22,   25, 1, 0},"GET_26", true);
                setCommand(5657, new byte[] {22,   25, 1, 1},"GET_27", true);
            }
        }
        else if (moduleInstalled_2 == 3)
        {
            encoderE_2 = new DolbyE_EncoderClass(this, 1);
            encoderE_2.setChannelCount(32);
            encoderE_2.initInfo(exMap);
            setCommand(5200, new byte[] {20,      80, 1}, "GET_21", true);
            setCommand(5203, new byte[] {20,      83, 1}, "GET_22", true);
            setCommand(5248, new byte[] {20,      -128, 1}, "GET_23", true);
        }
        else if (moduleInstalled_2 == 2)
        {
            encoderD_2 = new DolbyD_EncoderClass(this, 1);
            encoderD_2.setExtModuleVersionNumber(extModuleVersionNumber_2, exMap);
            encoderD_2.setChannelCount(32);
            encoderD_2.initInfo(exMap);
            setCommand(5208, new byte[] {20,         88,         1}, "GET_21", true);
            setCommand(5205, new byte[] {20,     85,     1}, "GET_22", true);
            setCommand(5248, new byte [] {20,            -128,          1}, "GET_23", true);
            setCommand(5254,  new byte[] {20,          -122,              1}, "GET_24", true);
        }
        else if (11 <= moduleInstalled_2 && moduleInstalled_2 <= 16)
        {
            dsp700JA_2 = new DSP700_JAClass(this, 1);
            dsp700JA_2.setUseS_atCH5(true);
            dsp700JA_2.setOnePathUsed(true);
            dsp700JA_2.initInfo(exMap);
            dsp700JA_2.setModuleType(moduleInstalled_2, exMap);

            setCommand(5648, new byte [] {22, 16, 1}, "GET_2",  true);
            setCommand(5632, new byte [] {22, 0, 1}, "GET_21", true);
            setCommand(6958, new byte [] {27, 46, 1}, "GET_22", true);
            for (int i = 0; i < 8; i++)
            {
                setCommand(6964, new byte [] {27, 52, 1, (byte)i}, "GET_2" + (10+i), true);
            }
        }

        boolean isOutChannelEnabled = this.isOutChannelEnabled();
        MTChoiceInfo info = new MTChoiceInfo();
        info.name = "Output Channels";
        info.choices = new MTChoice[4];
        // Choice labels depend on the slot 0 type: 2 and 3 offer channel pairs, 4 six channels,
        // and every other type eight. Each choice is eight channels after the one before, which
        // matches refreshAudioProcStatusChannels multiplying the group by 8.
        if (moduleInstalled_1 == 2 || moduleInstalled_1 == 3)
        {
            info.choices[0] = new MTChoice("1-2", null, true);
            info.choices[1] = new MTChoice("9-10", null, true);
            info.choices[2] = new MTChoice("17-18", null, true);
            info.choices[3] = new MTChoice("25-26", null, true);
        }
        else if (moduleInstalled_1 == 4)
        {
            info.choices[0] = new MTChoice("1-6", null, true);
            info.choices[1] = new MTChoice("9-14", null, true);
            info.choices[2] = new MTChoice("17-22", null, true);
            info.choices[3] = new MTChoice("25-30", null, true);
        }
        else
        {
            info.choices[0] = new MTChoice("1-8", null, true);
            info.choices[1] = new MTChoice("9-16", null, true);
            info.choices[2] = new MTChoice("17-24", null, true);
            info.choices[3] = new MTChoice("25-32", null, true);
        }
        info.isActive = isOutChannelEnabled;
        MTParameter param = new MTParameter(info, 22, isOutChannelEnabled, 2);
        exMap.put(XVP1801_0073Interface.MODULES[0] + "dOutChannel_INFO", param);
        
        info = new MTChoiceInfo();
        info.name = "Output Channels";
        info.choices = new MTChoice[4];
        if (moduleInstalled_2 == 2 || moduleInstalled_2 == 3)
        {
            info.choices[0] = new MTChoice("1-2", null, true);
            info.choices[1] = new MTChoice("9-10", null, true);
            info.choices[2] = new MTChoice("17-18", null, true);
            info.choices[3] = new MTChoice("25-26", null, true);
        }
        else if (moduleInstalled_2 == 4)
        {
            info.choices[0] = new MTChoice("1-6", null, true);
            info.choices[1] = new MTChoice("9-14", null, true);
            info.choices[2] = new MTChoice("17-22", null, true);
            info.choices[3] = new MTChoice("25-30", null, true);
        }
        else
        {
            info.choices[0] = new MTChoice("1-8", null, true);
            info.choices[1] = new MTChoice("9-16", null, true);
            info.choices[2] = new MTChoice("17-24", null, true);
            info.choices[3] = new MTChoice("25-32", null, true);
        }
        info.isActive = isOutChannelEnabled;
        param = new MTParameter(info, 22, isOutChannelEnabled, 2);
        exMap.put(XVP1801_0073Interface.MODULES[1] + "dOutChannel_INFO", param);

        // The encoder config infos are active only for types 2 and 3, and the decoder status infos
        // only for type 1; the generator also learns which slots hold a decoder.
        changeParameterInfo(exMap, "dMDCfgEncA_INFO", moduleInstalled_1 == 3 || moduleInstalled_1 == 2, null);
        changeParameterInfo(exMap, "dMDCfgEncB_INFO", moduleInstalled_2 == 3 || moduleInstalled_2 == 2, null);
        boolean decoder_1 = (moduleInstalled_1 == 1);
        boolean decoder_2 = (moduleInstalled_2 == 1);
        changeParameterInfo(exMap, "dMDStatusDecoder_INFO", decoder_1, null);
        changeParameterInfo(exMap, "dMDStatusDecoder2_INFO", decoder_2, null);
        mdGenerator.setDecoderPresence(decoder_1, decoder_2, exMap);
        refreshAudioProcStatusChannels(exMap);
        return true;
    }
    private boolean _1484(byte m[], Map exMap)
    {
        return procDecoderMsg(3, m, exMap);
    }


  //////////////////////////////////////////////////////////////
  /////******* Metadata related messages
    private boolean _1301(byte[] data, Map exMap) {
	   return procDecoderMsg(1,data, exMap);
  }
  /**
   * Always reports true, and rechecks the metadata input selection after the decoder has handled
   * the reply.
   */
  private boolean _1381(byte[] data, Map exMap) {
	   	procDecoderMsg(0,data, exMap);
	    checkMetadataGeneralParameters(exMap);
	   	return true;
	  }
  /**
   * The same reply goes to the decoder and both encoder routers; each router returns false when
   * its handler is missing from the addressed slot.
   */
  private boolean _1481(byte[] data, Map exMap) {
	   	procDecoderMsg(2,data, exMap);
	   	procEncoder_E(2, data, exMap);
	   	procEncoder_D(2, data, exMap);
	   	return true;
	  }
  private boolean _1487(byte[] data, Map exMap) {
	   	procDecoderMsg(4,data, exMap);
	   	procEncoder_D(4, data, exMap);
	   	return true;
	  }
  /**
   * Byte 0, clamped to 0 or 1, selects the slot; returns false when that slot holds no decoder.
   * procEncoder_D and procEncoder_E route the same way.
   */
  private boolean procDecoderMsg(int msgType, byte[] data, Map exMap) {
		int moduleSlot = checkRange(data[0], 0, 1);
	    if (moduleSlot == 0 && dolbyDec1 != null)
	      return dolbyDec1.processMessage(msgType,data, exMap);
	    else if (moduleSlot == 1 && dolbyDec2 != null)
	      return dolbyDec2.processMessage(msgType, data,exMap);
	    return false;
  }
	private boolean _1459(byte[] data, Map exMap) {
		return procEncoder_D(1, data, exMap);
	}
	private boolean _1456(byte[] data, Map exMap) {
		return procEncoder_D(3, data, exMap);
	}
	private boolean procEncoder_D(int msgType, byte[] data, Map exMap) {
		int moduleSlot = checkRange(data[0], 0, 1);
		if (moduleSlot == 0 && encoderD_1 != null)
			return encoderD_1.processMessage(msgType, data, exMap);
		else if (moduleSlot == 1 && encoderD_2 != null)
			return encoderD_2.processMessage(msgType, data, exMap);
		return false;
	}
	private boolean _1451(byte[] data, Map exMap) {
		return procEncoder_E(1, data, exMap);
	}
	/**
	 * Goes to both encoder routers; only the handler in the addressed slot acts.
	 */
	private boolean _144E(byte[] data, Map exMap) {
    procEncoder_E(0, data, exMap);
    procEncoder_D(0, data, exMap);
    return true;
	}
	private boolean _1454(byte[] data, Map exMap) {
		return procEncoder_E(3, data, exMap);
	}
	private boolean procEncoder_E(int msgType, byte[] data, Map exMap) {
		int moduleSlot = checkRange(data[0], 0, 1);
		if (moduleSlot == 0 && encoderE_1 != null)
			return encoderE_1.processMessage(msgType, data, exMap);
		else if (moduleSlot == 1 && encoderE_2 != null)
			return encoderE_2.processMessage(msgType, data, exMap);
		return false;
	}
	/**
	 * After the generator parses the reply, the loudness helper gets the input and current segment
	 * data plus program and presence, to refresh the dialnorm values.
	 */
	private boolean _12F8(byte[] data, Map exMap) {
		
		boolean ret = mdGenerator.processMessage(3, data, exMap);
		boolean [] pres = isInputPresence();
		// update dialog norm for input
		mLoudnessMeter.updateDialNormInputAndGen(
				mdGenerator.mDolbyMetaInputSeg3, mdGenerator.mDolbyMetaCurSeg3, mdGenerator.mdCurrSEG1_Prog, pres, exMap);

		return ret;
	}
	/**
	 * After the generator update, the loudness helper refreshes its program selection and accept
	 * button from the new segment programs.
	 */
	private boolean _12E9(byte[] data, Map exMap) {
		boolean ret = mdGenerator.processMessage(4, data, exMap);
		// update loudness meter program selection
		boolean [] pres = isInputPresence();
		
		mLoudnessMeter.updateProgSel(mdGenerator.mdInputSEG1_Prog, mdGenerator.mdCurrSEG1_Prog, 
				pres, parameters, exMap);
		mLoudnessMeter.updateAcceptButton(exMap, parameters);
		return ret;
	}
	/**
	 * A one-element array, since only one generator exists; it reports whether that generator's
	 * selected input is present, with the third argument true.
	 */
	private boolean [] isInputPresence() {
		boolean [] pres = new boolean[1];//only one generator
		pres[0] = mdGenerator.isInputPresent(0, mdGenerator.getSelectedInput(0), true);

		return pres;
	}
	private boolean _12F6(byte[] data, Map exMap) {
		boolean ret = mdGenerator.processMessage(2, data, exMap);
		// update loudness meter program selection
		boolean [] pres = isInputPresence();
		
		mLoudnessMeter.updateProgSel(mdGenerator.mdInputSEG1_Prog, mdGenerator.mdCurrSEG1_Prog, 
				pres, parameters, exMap);
		mLoudnessMeter.updateAcceptButton(exMap, parameters);
		return ret;
	}
	/**
	 * After the generator config update, a changed downmix path is passed on to the downmix
	 * helper, and conflicts are rechecked.
	 */
	private boolean _12F1(byte[] data, Map exMap) {
		mdGenerator.processMessage(0, data, exMap);
	    checkMetadataGeneralParameters(exMap);
	    if(mdGenerator.isDownmixPathChanged(true)) {
	    	downmixClass.setMetadataPath(mdGenerator.getDownmixPath(), exMap);
	    }
	    checkConflictMessage(exMap);
		return true;
	}
	private boolean _12EC(byte[] data, Map exMap) {
		boolean ret = mdGenerator.processMessage(5, data, exMap);
		boolean [] pres = isInputPresence();
		// update dialog norm for input
		mLoudnessMeter.updateDialNormInputAndGen(
				mdGenerator.mDolbyMetaInputSeg3, mdGenerator.mDolbyMetaCurSeg3, mdGenerator.mdCurrSEG1_Prog, pres, exMap);
		return ret;
	}
	/**
	 * Byte 0 holds presence bits for eight metadata inputs. Bit 5 also drives the downmix helper
	 * and is handled first; because mdPresence[5] is updated there, the loop does not publish it a
	 * second time. Bit 6 of bytes 1 and 2 is each generator's PCM decode state, and 0 makes its
	 * config info active.
	 */
	private boolean _12F4(byte[] data, Map exMap) {
	    int tmp;
	    tmp  = (data[0] >> 5) & 1;
	    if (mdPresence[5] != tmp) {
	        mdPresence[5] = tmp;
	        exMap.put(METADATA_PRESENCE_ARRAY[5], ServiceConstants.IntegerParams[tmp]);
	       downmixClass.setMetadataPresence(tmp, exMap);
	    }
	    for (int i = 0; i < 8; i++) {
	      tmp = (data[0] >> i) & 1;
	      if (mdPresence[i] != tmp) {
	        mdPresence[i] = tmp;
	        exMap.put(METADATA_PRESENCE_ARRAY[i], ServiceConstants.IntegerParams[tmp]);
	      }
	    }

	    tmp = (data[1] >> 6) & 1;
	    System.out.println("tmp "+tmp+" was "+gen1PcmDecodeVal);
	    if (gen1PcmDecodeVal != tmp) {
	    	gen1PcmDecodeVal = tmp;
	    	exMap.put(GENERATOR_PCM_DECODER_STATE[0], ServiceConstants.IntegerParams[tmp]);

	        changeParameterInfo(exMap, "dMDCfgGenerator_INFO", tmp==0, null);
	      }
	    
	    tmp = (data[2] >> 6) & 1;
	    if (gen2PcmDecodeVal != tmp) {
	    	gen2PcmDecodeVal = tmp;
	    	exMap.put(GENERATOR_PCM_DECODER_STATE[1], ServiceConstants.IntegerParams[tmp]);

	        changeParameterInfo(exMap, "dMDCfgGenerator2_INFO", tmp==0, null);
	      }    
	    
	    mdGenerator.processMessage(1, data, exMap);
	    /**
	     * now we have to check the following:
	     * 1. selected input md 
	     * 2. status of this input
	     */
	    checkMetadataGeneralParameters(exMap);
	    return true;
	}
	/**
	 * Publishes the selected metadata input, or 10 when that input is not present, tells the
	 * loaded slot 0 DSP700 or JA handler whether metadata is present, and refreshes loudness
	 * program and dialnorm. Does nothing once stopCommand has set mdGenerator to null.
	 */
	private void checkMetadataGeneralParameters(Map exMap) {
		if(mdGenerator!=null) {
		    int selected = mdGenerator.getSelectedInput(0);//only one generator
		    int tmp ;
		    int presence;
		    if(mdGenerator.isInputPresent(0,selected,false)) {
		    	tmp = selected;
		    	presence = 1;
		    } else {
		    	tmp = 10;
		    	presence = 0;
		    }
		    if(md_input_src!=tmp) {
		    	md_input_src = tmp;
		    	exMap.put(METADATA_INPUT_SOURCE[0], ServiceConstants.IntegerParams[tmp]);
		    	}
		    //***** set metadata present flag
		    if(dsp700JA_1 != null)
		    	dsp700JA_1.setMetadataSource(0,presence, exMap);
		    if(dup701_1 != null)
		    	dup701_1.setMetadataSource(0,presence, exMap);
			boolean [] pres = isInputPresence();
			mLoudnessMeter.updateProgSel(mdGenerator.mdInputSEG1_Prog, mdGenerator.mdCurrSEG1_Prog, 
					pres, parameters, exMap);
			// update dialog norm for input
			mLoudnessMeter.updateDialNormInputAndGen(
					mdGenerator.mDolbyMetaInputSeg3, mdGenerator.mDolbyMetaCurSeg3, mdGenerator.mdCurrSEG1_Prog, pres, exMap);
		
		    
		}

	}
	//////////////////////////////////////////////////////////////
	private boolean _1205(byte[] data, Map exMap) {

		return mixerParamClass.processMessageGroup(data, exMap, 0, 8);
	}
	private boolean _1089(byte[] data, Map exMap) {
	      return mixerParamClass.processMessagePair(data,exMap, data[0]);
	}
	private void refreshAudioProc(Map exMap) {
	}
  /**
   * Reply values above 1 become 2. A change publishes the setting, sends the text alarm when
   * abusSupported, informs the mixer, and rechecks the card system status; returns false when
   * unchanged.
   */
  private boolean _1081(byte[] data, Map exMap) {
	  int tmp = data[0];
	  if(tmp>1)tmp=2;
	    if (cardSystem != tmp) {
	      cardSystem = tmp;
	      exMap.put("dCardSystemConfig", ServiceConstants.IntegerParams[tmp]);
	     
	      if(abusSupported)
	    	  dispatchAlarm(csTextAlarm, LEX.CS_VALS[tmp]);
	      
	      mixerParamClass.setCardSystem(cardSystem, exMap);
	      checkCardSystemStatus(exMap);
	    	  
	      return true;
	    }
	    return false;
	  }
  /**
   * Waits until cardSystem and mdPresence[0] are known. The status is 0 only for these pairs:
   * system 0 with neither A1 nor A2, system 1 with A1 only, system 2 with both; for example system
   * 1 with both present gives 1.
   */
  private void checkCardSystemStatus(Map exMap) {
	  if(cardSystem != -1 && mdPresence[0] !=-1) {
		  
		  int newVal=0;
		  if(!(  (cardSystem==0 && abusPres[0]==0 && abusPres[1]==0)  ||
				 (cardSystem==1 && abusPres[0]==1 && abusPres[1]==0)  ||		  	
				 (cardSystem==2 && abusPres[0]==1 && abusPres[1]==1)  		
				  		  
				  )) 
			  newVal = 1;
		  
		  if(cardSystemStatus!=newVal) {
			  cardSystemStatus = newVal;
			  exMap.put("dCardSystemStatus", ServiceConstants.IntegerParams[cardSystemStatus]);
			  if(abusSupported)
				  dispatchAlarm(logID_CardSystem, cardSystemStatus);
			  //set global status here also
			  checkGlobalAudioStatus(exMap);
		  }
		  
	  }
  }
  /**
   * Stores the overall audio status from the audio helper and rebuilds the dashboard status from
   * it.
   */
  public void refreshAudioStatus(GenericParamClass source, Map map, int status) {
	  this.globalAudioStatus = status;
	  checkGlobalAudioStatus(map);
  }
  /**
   * A card system mismatch overrides everything else; status 3 shows silence as an error and
   * status 2 as a warning.
   */
  private void checkGlobalAudioStatus(Map exMap) {
	  if(abusSupported && cardSystemStatus==1)
		  sendDashboardStatus(3, 0, "Card System Mismatch", "aAudioStatus_INFO", exMap, null);
	  else
	  if(globalAudioStatus== 3 )
		  sendDashboardStatus(3, 1, "CH(s) Silence", "aAudioStatus_INFO", exMap, null);
	  else
	  if(globalAudioStatus== 2 )
		 sendDashboardStatus(2, 1, "CH(s) Silence","aAudioStatus_INFO", exMap, null);
	  else
	  if(globalAudioStatus== 2)
			 sendDashboardStatus(0, 1, "Silence Detects and Alarms are Disabled","aAudioStatus_INFO", exMap, null);
	  else 
		  sendDashboardStatus(1, 1, "Audio OK", "aAudioStatus_INFO", exMap, null);
  }
  /**
   * Sends the chosen system 0-2; the cached value is only changed by the _1081 reply.
   */
  public void setCardSystem(String type, Object value) {
	    int v = DensiteByteParser.getNewIntVal(type, ((Integer) value).intValue(), 
	    		cardSystem, 0, 2);
		  if(v==Integer.MAX_VALUE)return;
		  byte[]msg= new byte[3];
		  msg[0]=0x10;
		  msg[1]=(byte)0x82;
		  msg[2]=(byte)v;
		  setCommand(4226, msg, "dCardSystemConfig",false);
	  
  }
  /**
   * Stores the reply and processes the full audio status first; the presence bits and the card
   * system check come after it.
   */
  private boolean _1084(byte[] data, Map exMap) {
	  audioStatusBytes = data;
	  processAudioStatusMessage(exMap, false
			  );
	  // bits 4..7 of the first byte hold the ABUS presence
		int []x=new int []{6,7,4,5};
	  for (int i = 0; i < 4; i++) {
		
		// The index order 6, 7, 4, 5 makes bit 6 A1 and bit 7 A2; their alarms are raised with 1
		// when the bit is 0.
		int val = ((data[0] >> x[i]) & 1);
		if(abusPres[i]!=val) {
			abusPres[i]=val;
			exMap.put(ABUS_PRESENCE[i], ServiceConstants.IntegerParams[val]);	  
		    if(abusSupported) {
		    	  if(i==0)
		    		  dispatchAlarm(logID_a1Presence, (val==0)? 1:0);
		    	  else
		    	  if(i==1)
		    		  dispatchAlarm(logID_a2Presence, (val==0)? 1:0);
	    	  
		    } 
			
		}
		  
	  }
	  

	  
	  checkCardSystemStatus(exMap);
	 

	  
	  return true;
	}
  /**
   * Runs only after allDataReady and reads bytes 0 to 13 of audioStatusBytes. Byte 0 bits 0-3 are
   * group presence, forced to 0 without a good signal; byte 1 is AES presence; bytes 2-5 carry one
   * silence bit per channel for 32 channels; bytes 6-13 a two-bit type per channel. Afterwards the
   * delay, the PCM report and the delay text are refreshed.
   */
  private void processAudioStatusMessage(Map exMap, boolean setRefreshAudioDelay
		  ) {
	  if (allDataReady) {
	      
		  boolean signalOK = isSignalOK();
		 
	      // Group i covers channels 4i to 4i+3; for example group 2 sets the presence of channels
	      // 8 to 11.
	      for (int i = 0; i < 4; i++) {
	      int tmp = signalOK ? ((audioStatusBytes[0] >> i) & 1):0;
	      if (grp_pres[i] != tmp) {
	    	  grp_pres[i] = tmp;
	    	  exMap.put(AUD_GRPS[i], ServiceConstants.IntegerParams[tmp]);
	    	  
	    	  dispatchAlarm(logID_AudGrp[i], (grp_pres[i]==0)? 1:0);
	         
	          tmp = (tmp==0)? 0:1;
			//audio presence
		    audioProcClass.setChannelRootStatus(i * 4, tmp, exMap);
		    audioProcClass.setChannelRootStatus(i * 4 + 1, tmp, exMap);
		    audioProcClass.setChannelRootStatus(i * 4 + 2, tmp, exMap);
		    audioProcClass.setChannelRootStatus(i * 4 + 3, tmp, exMap);
	      }
		}
	      
	      //set presence for each aes input
	      int idxAlarm=8;
	      // AES presence is processed only when alarm slot 8 exists. Pair i covers channels 16+2i
	      // and 17+2i and drives alarm slot 8+i, raised when absent; for example i = 3 sets
	      // channels 22 and 23 and slot 11.
	      if(alarms[idxAlarm]!=null)

	      for (int i = 0; i < 8; i++) {
	      	int tmp = ((audioStatusBytes[1] >> i) & 1);
	    	 
	          if (aes_pres[i] != tmp) {
	        	  aes_pres[i] = tmp;
	        	  exMap.put(AUD_PRESENCE_AES[i], ServiceConstants.IntegerParams[tmp]);
	          
	              tmp = (tmp==0)? 0:1;
	            audioProcClass.setChannelRootStatus(16 + i * 2, tmp, exMap);
	            audioProcClass.setChannelRootStatus(16 + i * 2 + 1, tmp, exMap);
	            boolean active = tmp == 0 ? true:false;
		      checkAlarm(idxAlarm, (active) ? 1 : 0);
		      
	          }
	          idxAlarm++;
	      }
	      
	      
	     int idx=0;
	     
	     // The channel index keeps counting through the four bytes: bit i of byte 2 is channel i
	     // and bit i of byte 5 is channel 24+i.
	     for (int i = 0; i < 8; i++) {
		      int tmp = SILENCE[(audioStatusBytes[2] >> i) & 1];
		      audioProcClass.setChannelStatusValue(idx++, tmp, exMap);
		    
	     }

	     for (int i = 0; i < 8; i++) {
		      int tmp = SILENCE[(audioStatusBytes[3] >> i) & 1];
		      audioProcClass.setChannelStatusValue(idx++, tmp, exMap);
		    	
	     }

	     for (int i = 0; i < 8; i++) {
		      int tmp = SILENCE[(audioStatusBytes[4] >> i) & 1];
		      audioProcClass.setChannelStatusValue(idx++, tmp, exMap);
		    	
	     }
	     for (int i = 0; i < 8; i++) {
		      int tmp = SILENCE[(audioStatusBytes[5] >> i) & 1];
		      audioProcClass.setChannelStatusValue(idx++, tmp, exMap);
		    	
	     }

	     
	     // Four two-bit fields per byte, lowest bits first: bits 2-3 of byte 6 are channel 1 and
	     // bits 6-7 of byte 13 are channel 31.
	     idx = 0;
	     for (int i = 0; i < 4; i++) {
		      int tmp = PCM[(audioStatusBytes[6] >> (i*2)) & 3];
		      audioProcClass.setChannelType(idx++, tmp, exMap);
		    	
	     }
	     for (int i = 0; i < 4; i++) {
		      int tmp = PCM[(audioStatusBytes[7] >> (i*2)) & 3];
		      audioProcClass.setChannelType(idx++, tmp, exMap);
	     }
	     for (int i = 0; i < 4; i++) {
		      int tmp = PCM[(audioStatusBytes[8] >> (i*2)) & 3];
		      audioProcClass.setChannelType(idx++, tmp, exMap);
	     }
	     for (int i = 0; i < 4; i++) {
		      int tmp = PCM[(audioStatusBytes[9] >> (i*2)) & 3];
		      audioProcClass.setChannelType(idx++, tmp, exMap);
	     }
	     for (int i = 0; i < 4; i++) {
		      int tmp = PCM[(audioStatusBytes[10] >> (i*2)) & 3];
		      audioProcClass.setChannelType(idx++, tmp, exMap);
	     }
	     for (int i = 0; i < 4; i++) {
		      int tmp = PCM[(audioStatusBytes[11] >> (i*2)) & 3];
		      audioProcClass.setChannelType(idx++, tmp, exMap);
	     }
	     for (int i = 0; i < 4; i++) {
		      int tmp = PCM[(audioStatusBytes[12] >> (i*2)) & 3];
		      audioProcClass.setChannelType(idx++, tmp, exMap);
	     }
	     for (int i = 0; i < 4; i++) {
		      int tmp = PCM[(audioStatusBytes[13] >> (i*2)) & 3];
		      audioProcClass.setChannelType(idx++, tmp, exMap);
	     }	     
         
	     //update audio delay 
	     processAudioDelay(exMap,setRefreshAudioDelay);
	 	
	 	checkPCMForAll(exMap);
	 	
	     //check Dolby delay values
	     rcp200_processDolbyDelayValues(exMap);

	  }

  }


  /**
   * Only module 0 is refreshed, and only once its output group is known.
   */
  private void refreshAudioProcStatusChannels(Map exMap) {
    if (outChannels[0] != -1) {
      refreshAudioProcStatusChannels(0, exMap);
    }
  }
  /**
   * For encoder types 2 and 3 in slot 0, makes all 32 silence infos active, then inactive for the
   * eight channels from group times 8; for example group 2 makes channels 16 to 23 inactive. Other
   * cases leave the infos unchanged.
   */
  private void refreshAudioProcStatusChannels(int module, Map exMap) {
	if (module == 0 && (moduleInstalled_1 == 2 || moduleInstalled_1 == 3)) {
      int ch = outChannels[module] * 8;
      int[] channels =
          new int[] {ch, ch + 1, ch + 2, ch + 3, ch + 4, ch + 5, ch + 6, ch + 7};

      for (int i = 0; i < 32; i++) {
        changeParameterI(exMap, IC_StringKeys.AUD_SILENCE_I[i], true, null);
      }
      for (int i = 0; i < 8; i++) {
        changeParameterI(exMap, IC_StringKeys.AUD_SILENCE_I[channels[i]], false,
            null);
      }
    }
  }
  /*
   * reports the PCM state of all embedded channels to RCP200
   */
  private void checkPCMForAll(Map exMap) {
    // Converts each channel type through RCP200_CONV_PCM (0 to 1, 1 to 2, 2 to 3, 3 to 4, 4 to 0)
    // and sends the array the first time and after any change; the same array object is sent again
    // each time. -1 in the first entry means the types are not known yet.
    int[] types = audioProcClass.getAllChannelTypes();

    if (types[0] == -1) {
      return;
    }
    if (localTypes == null) {
      localTypes = new int[types.length];
      for (int i = 0; i < localTypes.length; i++) {
        localTypes[i] = RCP200_CONV_PCM[types[i]];
      }
      exMap.put("dEmbedChPCMStatus", new MTParameter(localTypes, 1, true,
          1));
    }
    else {
      // checks for any change in array
      boolean changed = false;
      for (int i = 0; i < localTypes.length; i++) {
        if (localTypes[i] != RCP200_CONV_PCM[types[i]]) {
          localTypes[i] = RCP200_CONV_PCM[types[i]];
          changed = true;
        }
      }
      if (changed) {
        exMap.put("dEmbedChPCMStatus", new MTParameter(localTypes, 1, true,
            1));
      }
    }
  }
  /*
   * handles audio pair status messages
   */
  private boolean _1094(byte[] data, Map exMap) {
    // - value must be between 0 and 15
    if (audioProcClass != null && data[0] >= 0 && data[0] < 16) {
      audioProcClass.processMessagePair(data, exMap, data[0]);
    }
    return true;
  }
  /*
   * handles audio group status messages
   */
  private boolean _1202(byte[] data, Map exMap) {
    if (audioProcClass != null) {
      audioProcClass.processMessageGroup(data, exMap, 0, 16);
    }
    return true;
  }
  /**
   * handles the freeze status message
   */
  private boolean _1054(byte[] data, Map exMap) {
    // Bits 0-1 are the freeze type, bit 2 auto and bit 3 manual; only a manual change re-derives
    // the operation mode.
    int val = (data[0] >> 2) & 1;
    if (frzAuto != val) {
      frzAuto = val;
      exMap.put("vFrzMode", ServiceConstants.IntegerParams[frzAuto]);
    }
    val = data[0] & 3;
    if (frzType != val) {
      frzType = val;
      exMap.put("vFrzType", ServiceConstants.IntegerParams[frzType]);
    }
    val = (data[0] >> 3) & 1;
    if (manFreeze != val) {
      manFreeze = val;
      exMap.put("vFrzManual", ServiceConstants.IntegerParams[manFreeze]);

      processOperationMode(exMap);
    }
    return true;
  }
  /**
   * Each freeze setter changes one field and sends all three, taking the others from the cached
   * values.
   */
  public void setFrzAuto(String type, Object val) {
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), frzAuto, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setFreeze(v, frzType, manFreeze, "vFrzMode");
  }
  public void setFrzType(String type, Object val) {
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), frzType, 0, 3);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setFreeze(frzAuto, v, manFreeze, "vFrzType");
  }
  public void setManFrz(String type, Object val) {
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), manFreeze, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setFreeze(frzAuto, frzType, v, "vFrzManual");
  }
  private void setFreeze(int auto, int type, int man, String key) {
    // freeze type in bits 0-1, auto in bit 2, manual in bit 3
    byte[] msg = new byte[3];
    msg[0] = 0x10;
    msg[1] = 0x55;
    // For example type 2 with auto 1 and manual 0 gives 2 | 4 | 0 = 0x06.
    msg[2] = (byte) (type | (auto << 2) | (man << 3));
    setCommand(0x1055, msg, key, false);
  }
  /*
   * handles the input status and reference presence message
   */
  private boolean _1031(byte[] data, Map exMap) {
    inStatusBytes = data;

    // check carrier and video/trs error first
    int tmp = (inStatusBytes[1] >> 2) & 1; // carrier
    if (in1Carrier != tmp) {
      in1Carrier = tmp;
      exMap.put("vCD1", ServiceConstants.IntegerParams[tmp]);
      // alarm
      tmp = (tmp == 0) ? 1 : 0;
      checkAlarm(6, tmp);
    }

    tmp = inStatusBytes[1] & 1; // Video Error
    if (in1VidError != tmp) {
      in1VidError = tmp;
      tmp = (tmp == 1) ? 1 : 0;
      checkAlarm(7, tmp);
    }

    tmp = inStatusBytes[0] & 1; // URS 2997
    if (refURS_2997 != tmp) {
      refURS_2997 = tmp;
      exMap.put("vRefURS2997Presence", ServiceConstants.IntegerParams[tmp]);
    }

    tmp = (inStatusBytes[0] >> 1) & 1; // URS 25
    if (refURS_25 != tmp) {
      refURS_25 = tmp;
      exMap.put("vRefURS25Presence", ServiceConstants.IntegerParams[tmp]);
    }

    tmp = (inStatusBytes[1] >> 4) & 1; // ref_ext
    if (ref_ext != tmp) {
      ref_ext = tmp;
      exMap.put("dRefExtPres", ServiceConstants.IntegerParams[tmp]);
    }

    tmp = (inStatusBytes[1] >> 5) & 1;// ref_urs
    if (ref_urs != tmp) {
      ref_urs = tmp;
      exMap.put("dRefURSPres", ServiceConstants.IntegerParams[tmp]);
    }

    // Stored without a change check because checkReference reads it right after.
    refOrigin_used = checkRange(inStatusBytes[6], 0, 2);
    // process input format
    boolean inFormatChanged = false;
    // Format codes outside 0-7 are ignored and the previous format stays in effect.
    if (inStatusBytes[5] >= 0 && inStatusBytes[5] < WORKING_FORMATS.length) {
      // check valid value
      if (in1Format != inStatusBytes[5]) {
        inFormatChanged = true;
        in1Format = inStatusBytes[5];
        exMap.put("vFormatIn", ServiceConstants.IntegerParams[in1Format]);
        // A new format goes to the thumbnail, meter, video metadata, timing and audio helpers
        // before the subclass hook and the delay text, so all of them see the same format.
        thClass.setVideoFormat(in1Format, -1);
        ralmClass.setVideoFormat(in1Format);
        vidMDClass.setVideoFormat(in1Format, exMap);
        if (timingDelayClass != null) {
          timingDelayClass.setWorkingFormat(WORKING_FORMATS[in1Format], exMap, 20);
        }

        if (audioProcClass != null) {
          audioProcClass.setWorkingFormat(WORKING_FORMATS[in1Format], exMap);
        }
        inputFormatChanged(exMap);
        
        rcp200_processDolbyDelayValues(exMap);
        
      }
    }
    boolean ret = checkReference(exMap);
    // generate dIn1St_INFO message
    checkInputStatus(exMap);
    checkConflictMessage(exMap);

    if (inFormatChanged || ret) {
      processAudioDelay(exMap, true);
    }

    return true;
  }
  // hook for subclasses, called when the input format changes
  protected void inputFormatChanged(Map exMap) {

  }
  // computes the input status, sends the dashboard status and the status alarm
  private void checkInputStatus(Map exMap) {

    if (inStatusBytes == null) {
      return;
    }

    int tmp2;
    int format = checkRange(inStatusBytes[3], 0, 13);
    tmp2 = format;

    String tmpInStatus = null;
    if (!isRearAbsent() && !isRearUndefined()) {
      if (in1Carrier == 0) {
        tmp2 = 14;
        tmpInStatus = MSG_NO_CARRIER;
        sendDashboardStatus(3, 0, tmpInStatus, "dIn1St_INFO", exMap, "Input Status");
      }
      else {
        if (in1VidError == 1) {
          tmp2 = 15;
          tmpInStatus = new StringBuffer().append(MSG_FORMATS_OK[format]).append(", ").append("Video/TRS Error").toString();
          sendDashboardStatus(3, FORMATS_OK[format], tmpInStatus, "dIn1St_INFO", exMap, "Input Status");
        }
        else {
          if (isRefMismatch()) {
            tmp2 = 16;
            tmpInStatus = new StringBuffer().append(MSG_FORMATS_OK[format]).append(", ").append(MSG_REF_MISMATCH).toString();
            sendDashboardStatus(3, FORMATS_OK[format], tmpInStatus, "dIn1St_INFO", exMap, "Input Status");
          }
          else {
            tmpInStatus = MSG_FORMATS_OK[format];
            sendDashboardStatus(1, FORMATS_OK[format], tmpInStatus, "dIn1St_INFO", exMap, "Input Status");
          }
        }
      }
    }
    else {
      // no module,
      tmp2 = 17; // localized value
      tmpInStatus = IN_STATUSES_STR[tmp2];
      sendDashboardStatus(3, 0, tmpInStatus, "dIn1St_INFO", exMap, "Input Status");
    }

    // syncs the status info with the old status
    if (inStatus != tmp2) {
      inStatus = tmp2;
      exMap.put("vStatus", ServiceConstants.IntegerParams[inStatus]);
      processAudioStatusMessage(exMap, false);
    }

    // check the input status text message
    if ((inTextAlarmVal != null && !tmpInStatus.equals(inTextAlarmVal)) || inTextAlarmVal == null) {
      inTextAlarmVal = tmpInStatus;
      dispatchAlarm(formatTextAlarm, inTextAlarmVal);
    }

  }
  /**
   * Codes up to 13 are real formats, while 14 to 17 are the fault codes from checkInputStatus; the
   * start value -1 also counts as a good signal.
   */
  private boolean isSignalOK() {
    return inStatus <= 13;
  }
  private boolean isRefMismatch() {
    return refMismatch == 1;
  }
  /*
   * handles the optic fiber module presence message
   */
  private boolean _1218(byte[] data, Map exMap) {

    fiberModulePresence = checkRange(data[0], 0, 5);
    exMap.put("dOpticFiberModule", ServiceConstants.IntegerParams[fiberModulePresence]);

    // check for optic fiber module, process input info
     if(!isRearSupportFiber()) {
      MTChoiceInfo chInfo = new MTChoiceInfo();
      chInfo.name = "Input";
      chInfo.choices = new MTChoice[1];
      chInfo.choices[0] = new MTChoice(INPUTS_1[0], INPUTS_1_RCP[0], true);
      MTParameter p = new MTParameter(chInfo, 22, false, 2);
      exMap.put("vInput1Source_INFO", p);
      chInfo.isActive = false;
      refreshFiberWarning(exMap);
    }
    else {
      boolean activeIn1 =
          (fiberModulePresence == 2) || (fiberModulePresence == 3)
              || (fiberModulePresence == 4);
      boolean activeIn2 = (fiberModulePresence == 2);

      MTChoiceInfo chInfo = new MTChoiceInfo();
      chInfo.name = "Input";
      chInfo.choices = new MTChoice[3];
      chInfo.choices[0] = new MTChoice("BNC", null, true);
      chInfo.choices[1] = new MTChoice("Fiber IN1", "FIB1", activeIn1);
      chInfo.choices[2] = new MTChoice("Fiber IN2", "FIB2", activeIn2);
      MTParameter p = new MTParameter(chInfo, 22, true, 2);
      exMap.put("vInput1Source_INFO", p);
      processFiberSourceInfo(exMap, false);
    }

    return true;
  }
  /**
   * Waits until the rear supports fiber and the fiber 1 output source is known. Output 1 is
   * enabled for type 1, and output 2 for types 1, 3 and 5. An info already placed in exMap during
   * this batch is preferred over the stored one, so earlier changes in the batch are kept.
   */
  private void processFiberSourceInfo(Map exMap, boolean forced) {
    if (!isRearSupportFiber() || isRearAbsent() || isRearUndefined() || outFib1Source == -1) {
      return;
    }

    if (fiberModulePresence != -1) {
      boolean activeOut1 = (fiberModulePresence == 1);
      boolean activeOut2 = (fiberModulePresence == 1) || (fiberModulePresence == 3) || (fiberModulePresence == 5);

      // update first channel
      MTParameter p = (MTParameter) exMap.get("vFiber1Source_INFO");
      if (p == null) {
        p = (MTParameter) parameters.get("vFiber1Source_INFO");
      }
      MTChoiceInfo info = (MTChoiceInfo) p.getValue();
      if (info.choices[1].active != activeOut1) {
        info.choices[1].active = activeOut1;
        exMap.put("vFiber1Source_INFO", p);
      }

      p = (MTParameter) exMap.get("vFiber2Source_INFO");
      if (p == null) {
        p = (MTParameter) parameters.get("vFiber2Source_INFO");
      }
      info = (MTChoiceInfo) p.getValue();
      if (info.choices[1].active != activeOut2) {
        info.choices[1].active = activeOut2;
        exMap.put("vFiber2Source_INFO", p);
      }
      refreshFiberWarning(exMap);
    }
  }
  /**
   * The warning is -1 when the rear has no fiber support, 1 when any selected fiber source is not
   * enabled by the module type, and 0 otherwise; the published value turns -1 into 0. For example
   * type 4 with input source 2 gives 1, since only type 2 enables Fiber IN2.
   */
  private void refreshFiberWarning(Map exMap) {
    boolean activeIn1 =
        (fiberModulePresence == 2) || (fiberModulePresence == 3)
            || (fiberModulePresence == 4);
    boolean activeIn2 = (fiberModulePresence == 2);
    boolean activeOut1 = (fiberModulePresence == 1);
    boolean activeOut2 = (fiberModulePresence == 1) || (fiberModulePresence == 3) || (fiberModulePresence == 5);

    // check for warnings
    int tmp = -1;
    if (isRearSupportFiber()) {
      if (((in1Source >= 1) && !activeIn1) || ((in1Source >= 2) && !activeIn2)
          || ((outFib1Source >= 1) && !activeOut1)
          || ((outFib2Source >= 1) && !activeOut2)) {
        tmp = 1;
      }
      else {
        tmp = 0;
      }
    }

    if (fiberWarningVal != tmp) {
      fiberWarningVal = tmp;
      // OK = 0: NOK=1
      exMap.put("dFiberSelWarning", ServiceConstants.IntegerParams[(tmp == 1) ? 1 : 0]);
    }
  }
  /**
   * Keeps the whole reply as the template that setVidInOut copies into every video in/out command.
   * Byte 1 bits 0-1 are the input source, byte 2 bits 0 and 4 the fiber outputs, and byte 3 holds
   * bypass (bit 3), deglitcher (bit 2), output level (bits 0-1) and minimum delay (bit 7).
   */
  private boolean _1036(byte[] data, Map exMap) {
    if (data.length >= 4) {
      vidInOutBytes = data;

      // input 1 source
      int tmp = checkRange(data[1] & 3, 0, 2);
      if (in1Source != tmp) {
        in1Source = tmp;
        exMap.put("vInput1Source", ServiceConstants.IntegerParams[tmp]);
      }

      // fiber1 source
      tmp = data[2] & 1;
      if (outFib1Source != tmp) {
        outFib1Source = tmp;
        exMap.put("vFiber1Source", ServiceConstants.IntegerParams[tmp]);
      }

      // fiber2 source
      tmp = (data[2] >> 4) & 1;
      if (outFib2Source != tmp) {
        outFib2Source = tmp;
        exMap.put("vFiber2Source", ServiceConstants.IntegerParams[tmp]);
      }

      // bypass relay
      tmp = (data[3] >> 3) & 1;
      if (bypassRelay != tmp) {
        bypassRelay = tmp;
        exMap.put("dBypassRealy", ServiceConstants.IntegerParams[tmp]);
      }

      // deglitcher
      tmp = (data[3] >> 2) & 1;
      if (deglitcher != tmp) {
        deglitcher = tmp;
        exMap.put("vDeglitcher", ServiceConstants.IntegerParams[tmp]);

        // A deglitcher change can change the timing text, so it is rebuilt.
        checkTimingValue(exMap);
      }

      // output level
      tmp = checkRange(data[3] & 3, 0, 2);
      if (outputLevel != tmp) {
        outputLevel = tmp;
        exMap.put("vHDOutLevel", ServiceConstants.IntegerParams[tmp]);
      }

      if (timingDelayClass != null) {
        // Bit 7 of byte 3 and byte 4 give the timing helper the minimum-delay flag and the frame
        // value.
        timingDelayClass.setMinDelay_Frame((data[3] >> 7) & 1, data[4], exMap);
      }

      // update fiber info
      processFiberSourceInfo(exMap, false);
    }
    return true;
  }
  public void setVID_INPUT_1_SOURCE(String type, Object val) {
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), in1Source, 0, 3);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setVidInOut(3, v, "vInput1Source");
  }
  public void setFIBER_1_SOURCE(String type, Object val) {
    int v =
        DensiteByteParser
            .getNewIntVal(type, ((Integer) val).intValue(), outFib1Source, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // Both fiber sources share one byte, fiber 1 in bit 0 and fiber 2 in bit 4; for example 1 and
    // 1 send 0x11. The other bits of that byte are sent as 0.
    setVidInOut(4, v | (outFib2Source << 4), "vFiber1Source");
  }
  public void setFIBER_2_SOURCE(String type, Object val) {
    int v =
        DensiteByteParser
            .getNewIntVal(type, ((Integer) val).intValue(), outFib2Source, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setVidInOut(4, outFib1Source | (v << 4), "vFiber2Source");
  }
  public void setBYPASS_RELAY(String type, Object val) {
    int v =
        DensiteByteParser
            .getNewIntVal(type, ((Integer) val).intValue(), bypassRelay, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // Inserting into the cached byte keeps the other bits of byte 3; a reply must already have
    // filled vidInOutBytes.
    byte b = DensiteByteParser.insertBitInByte(vidInOutBytes[3], v, 3);
    setVidInOut(5, b, "dBypassRealy");
  }
  public void setDeglitcher(String type, Object val) {
    int v =
        DensiteByteParser
            .getNewIntVal(type, ((Integer) val).intValue(), deglitcher, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    byte b = DensiteByteParser.insertBitInByte(vidInOutBytes[3], v, 2);
    setVidInOut(5, b, "vDeglitcher");
  }


	public void setHD_OU_LEVEL(String paramName, Object value) {
		int val = DensiteByteParser.getNewIntVal(paramName, ((Integer) value).intValue(), outputLevel, 0, 2);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		// Level 0 clears both bits, 1 sets only bit 0, and 2 sets only bit 1, the same encoding
		// _1036 reads back with data[3] & 3.
		int bSD = val != 0 && val != 2 ? 1 : 0;
		int bDual = val == 2 ? 1 : 0;
		byte tmp = vidInOutBytes[3];
		tmp = DensiteByteParser.insertBitInByte(tmp, bSD, 0);
		tmp = DensiteByteParser.insertBitInByte(tmp, bDual, 1);
		setVidInOut(5, tmp, "vHDOutLevel");
	}
	/**
	 * Rebuilds the whole command from the last _1036 reply behind a two-byte header, then
	 * overwrites one byte. The index counts within the command, so index 5 replaces reply byte 3
	 * and index 3 replaces reply byte 1. Nothing is sent before the first reply.
	 */
	private void setVidInOut(int index, int val, String paramName) {
		if (vidInOutBytes != null) {
			byte[] msg = new byte[vidInOutBytes.length + 2];
			msg[0] = 16;
			msg[1] = (byte) 55;//cmd id

			System.arraycopy(vidInOutBytes, 0, msg, 2, vidInOutBytes.length);
			msg[index] = (byte) val;

			setCommand(4151, msg, paramName, false);
		}
	}
	/**
	 * Stores the raw timing reply; checkTimingValue decides whether it can be shown.
	 */
	private boolean _112E(byte[] bytes, Map exMap) {
		timingBytes = bytes;
		checkTimingValue(exMap);
		return true;
	}
	/**
	 * Publishes the test pattern mode from bits 0-1 and re-derives the operation mode; returns
	 * false when the mode is unchanged.
	 */
	private boolean _1101(byte[] bytes, Map exMap) {
		int tmp = bytes[0] & 0x3;
		if (vidTest != tmp) {
			vidTest = tmp;
			exMap.put("vTest", ServiceConstants.IntegerParams[bytes[0] & 0x3]);
			//          Check Op mode
			processOperationMode(exMap);
			return true;
		}
		return false;
	}
	private void processOperationMode(Map exMap) {
		int tmp = 0;
		if (vidTest == 1) {
			tmp = 1; //vidTest
		} else if (manFreeze == 1) {
			tmp = 2; //freeze
		}
		if (opMode != tmp) {
			opMode = tmp;
			exMap.put("avTestStatus", ServiceConstants.IntegerParams[opMode]);
		}
	}
	/**
	 * Accepts 0 to 2; the third choice exists only in the test pattern info built for service
	 * versions above 100.
	 */
	public void setTest(String paramName, Object value) {
		int val = DensiteByteParser.getNewIntVal(paramName, ((Integer) value).intValue(), vidTest, 0, 2);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		byte[] msg = new byte[3];
		msg[0] = 17;
		msg[1] = (byte) 2;//cmd id
		msg[2] = (byte) val;

		setCommand(264, msg, "vTest", false);
	}
	/**
	 * While the URS type is 0, the URS choice is excluded: index 2 with external support, index 1
	 * without. Without external support, the user values 1 and 2 are sent as 2 and 3, reversing
	 * the shift in _1057.
	 */
	public void setRefOrigin(String paramName, Object value) {
		int[] exclude = (ursFormat_val == 0)?new int[]{(extRefSupported)?2:1}:null;
		int val = DensiteByteParser.getNewIntVal(paramName, ((Integer) value).intValue(), refOrigin_val, 0, 3, exclude);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		if (!extRefSupported) {
			if (val > 0) {
				val++;
			}
		}
		setRefMsg(val, ursFormat_val, "avRefOrigin");
	}
	/**
	 * Sends the new URS type with the current origin, shifted up by one for nonzero origins when
	 * external reference is not supported.
	 */
	public void setURS(String paramName, Object value) {
		int val = DensiteByteParser.getNewIntVal(paramName, ((Integer) value).intValue(), ursFormat_val, 0, 2);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		if (!extRefSupported) {
			setRefMsg((refOrigin_val == 0)?0:refOrigin_val + 1, val, "dUrsType");
		} else {
			setRefMsg(refOrigin_val, val, "dUrsType");
		}
	}
	/**
	 * The origin goes in the low nibble and the URS type from bit 4 up; for example origin 2 with
	 * URS type 1 sends 0x12.
	 */
	protected void setRefMsg(int origin, int ursFormat, String paramName) {
		byte[] msg = new byte[3];
		msg[0] = 16;
		msg[1] = 88;//cmd id
		msg[2] = (byte) (origin | (ursFormat << 4));
		setCommand(4184, msg, paramName, false);
	}
	/**
	 * Bits 0-1 give the origin, shifted down by one when external reference is not supported, and
	 * bits 4-5 the URS type.
	 */
	private boolean _1057(byte[] bytes, Map exMap) {
		int val = bytes[0] & 0x3;
		if (!extRefSupported && val != 0) {
			val--;
		}
		if (refOrigin_val != val) {
			refOrigin_val = val;
			exMap.put("avRefOrigin", ServiceConstants.IntegerParams[refOrigin_val]);
		}
		val = (bytes[0] >> 4) & 0x3;

		if (ursFormat_val != val) {
			ursFormat_val = val;
			exMap.put("dUrsType", ServiceConstants.IntegerParams[ursFormat_val]);

			// A URS type change toggles the URS choice in the stored info in place and republishes
			// it.
			MTParameter p = (MTParameter) parameters.get("avRefOrigin_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
			chInfo.choices[(extRefSupported)?2:1].active = (val != 0);
			exMap.put("avRefOrigin_INFO", p);

		}
		checkReference(exMap);
		return true;
	}
	private boolean isRefMissing() {
		return refMissing == 1;
	}
	/**
	 * Builds the reference text and status once inStatusBytes and the origin are known. A missing
	 * reference gives status 3. Otherwise format codes 13 and 14 become 6 and 7, so 0-7 index
	 * REF_PRESENCE_STR. With origin 0 the reference in use picks the wording, and a reference
	 * taken from the input gets status 0. Always returns true.
	 */
	private boolean checkReference(Map exMap) {
		if (inStatusBytes != null && refOrigin_val != -1) {
			String message = null;
			int status = 1;
			if (isRefMissing()) {
				message = "Missing";
				status = 3;
			} else {
				int tmp = inStatusBytes[2];
				if (tmp == 13) {
					tmp = 6;
				} else if (tmp == 14) {
					tmp = 7;
				}

				if (tmp >= 0 && tmp <= 7) {
					if (refOrigin_val == 0) {
						if (refOrigin_used == 0) {
							message = "External Used, Format: " + Common_3901StaticParameters.REF_PRESENCE_STR[tmp];
						} else if (refOrigin_used == 1) {
							message = "URS Used, Format: " + Common_3901StaticParameters.REF_PRESENCE_STR[tmp];
						} else {
							message = "Input Used, Format: " + Common_3901StaticParameters.REF_PRESENCE_STR[tmp];
							status = 0;
						}
					} else if (refOrigin_val == 1) {
						if (extRefSupported) {
							message = "External, Format: " + Common_3901StaticParameters.REF_PRESENCE_STR[tmp];
						} else {
							message = "URS, Format: " + Common_3901StaticParameters.REF_PRESENCE_STR[tmp];
						}
					} else if (refOrigin_val == 2) {
						if (extRefSupported) {
							message = "URS, Format: " + Common_3901StaticParameters.REF_PRESENCE_STR[tmp];
						} else {
							message = "Input, Format: " + Common_3901StaticParameters.REF_PRESENCE_STR[tmp];
							status = 0;
						}
					} else {
						message = "Input, Format: " + Common_3901StaticParameters.REF_PRESENCE_STR[tmp];
						status = 0;
					}
				} else {
					message = (refOrigin_val == 0)?LEX.GenericKeys[154]
									:LEX.GenericKeys[154];
					status = 0;
				}
			}

			// The info is updated only when status or text changed; the text alarm fires only on a
			// text change and the timing helper is told only on a status change.
			MTParameter p = (MTParameter) parameters.get("avRefFormat_INFO");
			if (p != null) {
				MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
				if (stInfo.status[0].status != status || !stInfo.status[0].message.equals(message)) {

					if (!stInfo.status[0].message.equals(message)) {
						dispatchAlarm(refTextAlarm, message);
					}

					if (stInfo.status[0].status != status) {
						timingDelayClass.setFormatPresence((status == 1), exMap);
					}


					stInfo.status[0].status = status;
					stInfo.status[0].message = message;
					exMap.put("avRefFormat_INFO", p);
				}
			}
			if (refOK != status) {
				refOK = status;
				exMap.put("avRefPres", ServiceConstants.IntegerParams[refOK]);
			}
			checkTimingValue(exMap);
		}
		return true;
	}
	/**
	 * Waits until the deglitcher and the reference are known. With the deglitcher off the text is
	 * fixed; without a good reference the text is null. Otherwise a 16-byte reply gives a signed
	 * big-endian line count in bytes 0-3 and float pixel bits in bytes 4-7. Math.abs picks "lines"
	 * only for values beyond ±1, so -1, 0 and 1 take "line".
	 */
	private void checkTimingValue(Map exMap) {
		String val = null;
		if (deglitcher == -1 || refOK == -1) {
			return;
		} else if (deglitcher == 0) {
			val = "Deglitcher Disabled";
		} else if (refOK != 1) {
		} else {
			if (timingBytes != null && timingBytes.length == 16) {
				if (in1Carrier == 0) {
					val = "No Carrier";
				} else {
					byte[] lines = new byte[4];
					byte[] pixels = new byte[4];

					System.arraycopy(timingBytes, 0, lines, 0, 4);
					System.arraycopy(timingBytes, 4, pixels, 0, 4);

					StringBuffer sb = new StringBuffer();
					int l = get4BytesVal(lines);
					int p = get4BytesVal(pixels);
					float f = Float.intBitsToFloat(p);
					sb.append(l);
					if (Math.abs(l) > 1) {
						sb.append(" lines ");
					} else {
						sb.append(" line ");
					}
					sb.append(Common_3901StaticParameters.decimalTimingFormat.format(f));
					sb.append(" ");
					sb.append(LEX.GenericUnits[2]);
					val = sb.toString();
				}
			} else { //invalid bytes length
			}
		}
		// Null is a value as well: changing from text to null sends dTimingValue with a null
		// value.
		boolean sendIt = false;
		if (val != null) {
			if (timingValue != null) {
				if (!val.equals(timingValue)) {
					timingValue = val;
					sendIt = true;
				}
			} else { //timingValue == null
				timingValue = val;
				sendIt = true;
			}
		} else { //val == null
			if (timingValue != null) {
				timingValue = null;
				sendIt = true;
			}
		}

		if (sendIt) {
			if (timingValue == null) {
				exMap.put("dTimingValue", new MTParameter(null, 1, true, 1));
			} else {
				exMap.put("dTimingValue", new MTParameter(timingValue, 1, true, 1));
			}
		}
	}
	// big-endian 32-bit value
	private static int get4BytesVal(byte[] bytes) {
		// For example bytes 00 00 01 02 give 258; a leading byte of 0x80 or more gives a negative
		// value.
		return (bytes[0] & 0xff) << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8 | bytes[3] & 0xff;
	}
	/**
	 * The odd rear codes 1 to 7 are the fiber variants produced by _0009.
	 */
	protected boolean isRearSupportFiber() {
		return (rearVal == 1 || rearVal == 3 || rearVal == 5 || rearVal == 7);
	}
	protected boolean isRearAbsent() {
		return rearVal == 8;
	}
	protected boolean isRearUndefined() {
		return rearVal == 9;
	}
	/**
	 * Replays the saved thumbnail and meter settings with saving suspended, then forces a full
	 * audio status and metadata refresh into the shared state table, notifies the proxy, and
	 * finally starts the alarm handler with the alarm tree.
	 */
	protected void processPostInit() {
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if (savedData != null) {
			prossPostInitInProgress = true;
			thClass.processPostInit(savedData);
			ralmClass.processPostInit(savedData);
			prossPostInitInProgress = false;
		}
		processAudioStatusMessage(ServiceStateTable, true);
		checkMetadataGeneralParameters(ServiceStateTable);
		notifyProxy();
		initServiceAlarmHandler(data.token, alarmGrp);
	}


	/**
	 * Version -1 returns only the firmware warning infos. Otherwise it copies the static infos,
	 * lets each existing helper add its own, then adds the infos built here; fillSpecificMapInfos
	 * runs last, so a subclass can replace any entry.
	 */
	protected HashMap getParamInfos()
	{
		if (serviceVersion==-1) {
			return getFirwareWarningInfos();
		}
		else
		{
			HashMap x = new HashMap();
			x.putAll(staticMap);
			
			if (timingDelayClass != null)
				timingDelayClass.initInfo(x);
			
			if (audioProcClass != null)
				audioProcClass.initInfo(x);
			
			if (mixerParamClass != null)
				mixerParamClass.initInfo(x);
		
			if (mdGenerator != null)
				mdGenerator.initInfo(x);
			
			if (downmixClass != null)
				downmixClass.initInfo(x);
			
			if (agcHandler != null)
				agcHandler.initInfo(x);

			if (thClass != null)
				thClass.initInfo(x);
			
			if (ralmClass != null)
				ralmClass.initInfo(x);
			
			if (vidMDClass != null)
				vidMDClass.initInfo(x);
			
			if (mLoudnessMeter != null) {
				mLoudnessMeter.dialNormParamInfo(x);
				mLoudnessMeter.internalParamInfo(x);
			}
		
			x.put("dLocalConfig",new MTParameter(new Integer(0),1,true,1));
			x.put("dLoadFactory",new MTParameter(new Integer(0),1,true,2));
			x.put("dUserMode",new MTParameter(new Integer(0),1,true,2));
			x.put("dLoadConfig",new MTParameter(new Integer(0),1,true,2));
			x.put("dSaveConfig",new MTParameter(new Integer(0),1,true,2));

			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[55];
			// Choice 76 is added only with external reference support, so the later choices move
			// down one index, matching the value shift in _1057 and setRefOrigin.
			chInf.choices=new MTChoice[extRefSupported?4:3];
			chInf.choices[0]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
			int idxCh=1;
			if (extRefSupported) {
				chInf.choices[1]=new MTChoice(LEX.GenericKeys[76],LEX.GenericKeys_RCP[76],true);
				idxCh=2;
			}
			chInf.choices[idxCh++]=new MTChoice(LEX.GenericKeys[77],LEX.GenericKeys_RCP[77],true);
			chInf.choices[idxCh]=new MTChoice(LEX.GenericKeys[78],LEX.GenericKeys_RCP[78],true);
			x.put("avRefOrigin_INFO",new MTParameter(chInf, 22, true, 2));
		
			MTStatusInfo stInfo = new MTStatusInfo();
			stInfo.name=LEX.GenericTitles[30];
			stInfo.status=new MTStatus[1];
			stInfo.status[0]=new MTStatus(LEX.GenericKeys[0],null,0);
			x.put("avRefFormat_INFO",new MTParameter(stInfo, 23, true, 1));
			x.put("avRefFormat",ServiceConstants.IntegerParams[0]);
		
			chInf = new MTChoiceInfo();
			chInf.name="Deglitcher";
			chInf.choices=Common_3901StaticParameters.onOffChoice;
			MTParameter param = new MTParameter(chInf, 22, true, 2);
			x.put("vDeglitcher_INFO",param);
		
		 	chInf = new MTChoiceInfo();
			chInf.name="Fiber 1";
			chInf.choices=new MTChoice[2];
			chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
			chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null,true);
			param = new MTParameter(chInf, 22, true, 2);
			x.put("vFiber1Source_INFO",param);
		 	chInf = new MTChoiceInfo();
			chInf.name="Fiber 2";
			chInf.choices=new MTChoice[2];
			chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
			param = new MTParameter(chInf, 22, true, 2);
			x.put("vFiber2Source_INFO", param);

			chInf = new MTChoiceInfo();
			chInf.name = "Load to Generator";
			chInf.choices = new MTChoice[7];
			// The same MTParameter is stored under both path keys, so updateMetadataPresetNames
			// relabels both at once.
			for (int i = 0; i < 5; i++)
				chInf.choices[i] = new MTChoice("USER" + (i + 1), null, true);
			chInf.choices[5] = new MTChoice("Factory 2.0", "FACT", true);
			chInf.choices[6] = new MTChoice("Factory 5.1", "FACT", true);
			param = new MTParameter(chInf, 22, true, 2);
			x.put(METADATA_CONFIG_LOAD_PRESET_INFO[0], param);
			x.put(METADATA_CONFIG_LOAD_PRESET_INFO[1], param);
		
			chInf = new MTChoiceInfo();
			chInf.name = "Save Generator";
			chInf.choices = new MTChoice[5];
			for (int i = 0; i < 5; i++)
				chInf.choices[i] = new MTChoice("USER" + (i + 1), null, true);
			param = new MTParameter(chInf, 22, true, 2);
			x.put(METADATA_CONFIG_SAVE_PRESET_INFO[0], param);
			x.put(METADATA_CONFIG_SAVE_PRESET_INFO[1], param);
		
			chInf = new MTChoiceInfo();
			chInf.name = "Save Input";
			chInf.choices = new MTChoice[6];
			for (int i = 0; i < 5; i++)
				chInf.choices[i] = new MTChoice("USER" + (i + 1), null, true);
			chInf.choices[5] = new MTChoice("Generator", "GEN1", true);
			param = new MTParameter(chInf, 22, true, 2);
			x.put(METADATA_CONFIG_INPUT_PRESET_INFO[0], param);
			x.put(METADATA_CONFIG_INPUT_PRESET_INFO[1], param);
		
			chInf = new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[60];
			chInf.choices=new MTChoice[5];
			for (int i=0;i<chInf.choices.length;i++)
			  chInf.choices[i]=new MTChoice(USER_CONFIG_SEL_I[i],USER_CONFIG_SEL_RCP_I[i],true);
			
			x.put("dUserMode_INFO", new MTParameter(chInf, 22,true,2));  
			
			try
			{
				// The stream addresses use the local host address and the card token; when that
				// fails the error is logged and the stream entries are missing from the map.
				String rtspStr = InetAddress.getLocalHost().getHostAddress();
				x.put("rtspURL_Thumb",new MTParameter("rtsp://"+rtspStr+"/"+data.token,1,true,1));

				// Four audio tokens, token_1_A to token_4_A, also handed to the meter helper.
				String[] audioTokens = { data.token + "_1_A",data.token + "_2_A",data.token + "_3_A",data.token + "_4_A" };
				String[] ALM_RTSP = { "rtsp://"+rtspStr+"/"+audioTokens[0],
									  "rtsp://"+rtspStr+"/"+audioTokens[1],
									  "rtsp://"+rtspStr+"/"+audioTokens[2],
									  "rtsp://"+rtspStr+"/"+audioTokens[3] };
				
				x.put("rtspURL_Audio",new MTParameter(ALM_RTSP,4,true,1));
				
				ralmClass.setAudioTokens(audioTokens);
			}
			catch (Exception e) {
				log.error("getParamInfos",e);
			}
		
			stInfo = new MTStatusInfo();
			stInfo.name="Health Monitoring";
			stInfo.status=new MTStatus[1];
			stInfo.status[0]=new MTStatus("Hardware OK",LEX.GenericKeys[0],1);
			x.put("dHardwareFailure_INFO",new MTParameter(stInfo,23,true,1));
		
			// Both line infos share one choice array holding the single value "0".
			MTChoice[] ch = new MTChoice[1];
			ch[0] = new MTChoice(String.valueOf(0),null, true);
			MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = "SD Extract Line";
			chInfo.choices = ch;
			x.put("dGpiLineSource_INFO", new MTParameter(chInfo, 22, true, 2));
		
			chInfo = new MTChoiceInfo();
			chInfo.name = "SD Insertion Line";
			chInfo.choices = ch;
			x.put("dGpiLineInsert_INFO", new MTParameter(chInfo, 22, true, 2));

			stInfo = new MTStatusInfo();
			stInfo.name = "Audio Status";
			stInfo.status = new MTStatus[1];
			stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], LEX.GenericKeys[0],1);
 			x.put("aAudioStatus_INFO", new MTParameter(stInfo, 23, true, 1));
		    x.put("aAudioStatus",ServiceConstants.IntegerParams[0]);
		
			chInfo = new MTChoiceInfo();
			chInfo.name = "Preset";
			chInfo.choices = new MTChoice[9];
			for (int i = 0; i < 5; i++)
				chInfo.choices[i] =
					new MTChoice("Preset " + (i + 1), null, true);
			// Five numbered presets followed by the first four entries of DSP700_JA_PRESET_LIST;
			// one parameter object sits under all 24 keys.
			for (int i = 5, j = 0; i < 9; i++, j++)
				chInfo.choices[i] = new MTChoice(XVP1801_0073Interface.DSP700_JA_PRESET_LIST[j], null, true);
			param = new MTParameter(chInfo, 22, true,2);
			for (int i = 0; i < 8; i++) {
				x.put(XVP1801_0073Interface.JA_PRESET_LOAD_SAVE_INFO[i], param);
				x.put(MODULES[0] + XVP1801_0073Interface.JA_PRESET_LOAD_SAVE_INFO[i], param);
				x.put(MODULES[1] + XVP1801_0073Interface.JA_PRESET_LOAD_SAVE_INFO[i], param);
			}

			x.put("dServiceVersion",
				new MTParameter(
					new Integer(serviceVersion),
					1,
					true,
					1));

			stInfo = new MTStatusInfo();
			stInfo.name = "Current Preset";
			// The status list is Custom, Preset 1 to 5, then every DSP700_JA_PRESET_LIST entry;
			// updateJACurrentPresetNames relabels entries 1 to 5.
			stInfo.status = new MTStatus[XVP1801_0073Interface.DSP700_JA_PRESET_LIST.length + 6];
			stInfo.status[0] =
				new MTStatus("Custom", null, 1);
			for (int i = 1; i < 6; i++)
				stInfo.status[i] =
					new MTStatus("Preset " + i, null, 1);

			for (int i = 6, j = 0; i < stInfo.status.length; i++, j++)
				stInfo.status[i] =
					new MTStatus(XVP1801_0073Interface.DSP700_JA_PRESET_LIST[j], null, 1);

			param = new MTParameter(stInfo, 23, true,1);
			for (int i = 0; i < 8; i++) {
				x.put(MODULES[0] + XVP1801_0073Interface.DSP700_JA_CURRENT_PRESET_I[i], param);
				x.put(MODULES[1] + XVP1801_0073Interface.DSP700_JA_CURRENT_PRESET_I[i], param);
			}

			stInfo = new MTStatusInfo();
			stInfo.name = "Input Status";
			stInfo.status = new MTStatus[1];
			stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], LEX.GenericKeys[0],1);
			x.put("dIn1St_INFO", new MTParameter(stInfo, 23, true, 1));
			x.put("dIn1St", ServiceConstants.IntegerParams[0]);
	
			int i;
 			// Five status entries shared by all 32 channel infos: each channel gets its own
 			// MTStatusInfo, but they all point to the same status array.
 			MTStatus[] status = new MTStatus[5];
 			status[0]=new MTStatus(LEX.GenericKeys[19],null,0);
 			status[1]=new MTStatus(LEX.GenericKeys[0],null,1);
			status[2]=new MTStatus(LEX.GenericKeys[154],null,2);
			status[3]=new MTStatus(LEX.GenericKeys[154],null,3);
			status[4]=new MTStatus(LEX.GenericKeys[154],null,0);

			for (i = 0; i < 32; i++)
			{
	 			stInfo=new MTStatusInfo();
				stInfo.name=LEX.GenericTitles[140];
				stInfo.status = status;
				param = new MTParameter(stInfo, 23, true, 1);
				x.put(IC_StringKeys.AUD_SILENCE_I[i], param);
			}
	
			chInf = new MTChoiceInfo();
			// Versions above 100 add a lipsync test pattern as value 2; older ones offer only two
			// choices.
			if (serviceVersion>100) {
				chInf.name="Test Pattern Mode";
				chInf.choices=new MTChoice[3];
				chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
				chInf.choices[1]=new MTChoice("Color Bars & Tone",null,true);
				chInf.choices[2]=new MTChoice("Lipsync",null,true);
			}
			else {
				chInf.name="Color Bars & Tone";
				chInf.choices=new MTChoice[2];
				chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
				chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null,true);
			}
			x.put("vTest_INFO", new MTParameter(chInf,22,true,2)); 
		
			
			fillSpecificMapInfos(x);
			
			return x;
		}
	}
	protected void fillSpecificMapInfos(Map x)
	{
	}
	/**
	 * Routing order: a registered setter; then a module-prefixed key to the handler of that slot
	 * (decoder, DSP700, E encoder, D encoder, JA; the first non-null wins); then each general
	 * helper until one accepts; then the loudness helper; and last dProfile. Reflection errors are
	 * logged, not rethrown.
	 */
	protected void setParam(Object paramID, String type, Object val) {
		if (paramID instanceof String) {
			String key = (String) paramID;
			synchronized (serviceCommands) {
				Object x = serviceCommands.get(paramID);
				if (x != null) {
					Method m = (Method) x;
					try {
						m.invoke(this, new Object[] { type, val });
					} catch (Exception e) {
						log.error("setParam", e);
					}
					return;
				}
			}

			// Keys prefixed by a module name go to the processing block loaded in that module
             String subKey="";
			if (key.startsWith(MODULES[0])) {
				subKey = key.substring(MODULES[0].length());
				if (dolbyDec1!=null) {
					dolbyDec1.setParam(subKey,type,val);
				}
				else if (dup701_1 != null) {
					dup701_1.setParam(subKey, type, val);
				}
				else if (encoderE_1 != null) {
					encoderE_1.setParam(subKey, type, val);
				}
				else if (encoderD_1 != null) {
					encoderD_1.setParam(subKey, type, val);
				}
				else if (dsp700JA_1!=null) {
					dsp700JA_1.setParam(subKey,type,val);
				}
				// Module-prefixed keys never reach the general helpers, even when no handler is
				// loaded in that slot.
				return;
			}
			else if (key.startsWith(MODULES[1])) {
				subKey = key.substring(MODULES[1].length());
				if (dolbyDec2!=null) {
					dolbyDec2.setParam(subKey,type,val);
				}
				else if (dup701_2 != null) {
					dup701_2.setParam(subKey, type, val);
				}
				else if (encoderE_2 != null) {
					encoderE_2.setParam(subKey, type, val);
				}
				else if (encoderD_2 != null) {
					encoderD_2.setParam(subKey, type, val);
				}
				else if (dsp700JA_2!=null) {
					dsp700JA_2.setParam(subKey,type,val);
				}
				return;
			}
			else
			{
				
				if (timingDelayClass != null && timingDelayClass.setParam(paramID, type, val))
					return;

				if (audioProcClass != null && audioProcClass.setParam(paramID, type, val))
					return;
			
				if (mixerParamClass != null && mixerParamClass.setParam(paramID, type, val))
					return;

				if (downmixClass != null && downmixClass.setParam(paramID, type, val))
					return;
			
				if (mdGenerator != null && mdGenerator.setParam(paramID, type, val))
					return;
			
				if (agcHandler != null && agcHandler.setParam(paramID, type, val))
					return;

				if (dynaProcClass != null && dynaProcClass.setParam(paramID, type, val))
					return;

				if (thClass != null && thClass.setParam(paramID, type, val))
					return;

				if (ralmClass != null && ralmClass.setParam(paramID, type, val))
					return;
			
				if (vidMDClass != null && vidMDClass.setParam(paramID, type, val))
					return;
				
				if (mLoudnessMeter != null) {
					ArrayList msg=new ArrayList();
					// -1 means the key is not a loudness key; an empty byte list means the key was
					// accepted without sending anything.
					int cmd=mLoudnessMeter.setParam(paramID,type,val,msg);
					if (cmd!=-1) {
						byte[] message=new byte[msg.size()];
						for (int i=0;i<msg.size();i++)
						  message[i]=((Byte)msg.get(i)).byteValue();
						if (msg.size()>0)
						  setCommand(cmd,message,key,false);
						return;
					}
				}
				
				// A profile write blocks this call for up to about 15 seconds in setProfileData.
				if (key.equals("dProfile"))
				{
					setProfileData((MTProfileData) val);
				}
			}
		}
	}


// ##### video timing	
	
	public void 		fieldTimingChanged(VideoTimingClass source,int frameDelay){
		// Called by the timing helper with a new frame delay. It stores the delay, which unblocks
		// processAudioDelay, recomputes compensation, passes the delay to the audio helper, and
		// gives the generator an extra delay of 33 per frame for forced 60 Hz formats and 40
		// otherwise; for example 3 frames at 50 Hz give 120. Changes go straight to the state
		// table.
		Map map = new HashMap();
		if (audioProcClass!=null) {
			cardFrameDelay=frameDelay;
			processAudioDelay(map,false);
			audioProcClass.setFieldDelay(frameDelay,map);
			if (mdGenerator!=null) {
				int subDelay = (ParameterConstantsHelper.isForced60Hz(in1Format)) ? 33 : 40;
				mdGenerator.setAdditionalDelay(subDelay*frameDelay,map);
			}
		}
		if (map.size()>0) {
			synchronized(ServiceStateTable) {
		        ServiceStateTable.putAll(map);
		    }
			notifyProxy();
		}
	}
	/**
	 * The frame is a fixed six bytes, so msg may hold at most four.
	 */
	public void 		setTimingHVCommand(VideoTimingClass source,byte[] msg,String key){
		byte[] m = new byte[6];
		m[0]=0x10;
		m[1]=0x45;
		System.arraycopy(msg,0,m,2,msg.length);		
		setCommand(0x1045,m,key,false);
	}
	/**
	 * The frame delay goes into command byte 6, which is reply byte 4.
	 */
	public void 		setTimingFrameCommand(VideoTimingClass source,int val,String key){
		setVidInOut(6,val,key);
	}
	/**
	 * The minimum-delay flag is bit 7 of reply byte 3; the other bits are kept.
	 */
	public void 		setTimingMinDelayCommand(VideoTimingClass source,int val,String key){
		byte b = DensiteByteParser.insertBitInByte(vidInOutBytes[3],val,7);
		setVidInOut(5,b,key);
	}
	/**
	 * Stores the flag for processAudioDelay and, while the audio helper exists, passes it to the
	 * audio, video metadata and generator helpers before recomputing delay and conflicts.
	 */
	public void 		minimumDelayChanged(VideoTimingClass source,boolean en,Map map) {
		cardMinDelay=en;
		if (audioProcClass!=null) {
			audioProcClass.minimumDelayChanged(en,false,true,map);
			vidMDClass.minimumDelayChanged(en,map);
			mdGenerator.minimumDelayChanged(en,map);
			processAudioDelay(map,true);
			checkConflictMessage(map);
		}
	}
	/**
	 * Builds 32 compensation values once data is ready and a frame delay is known. In
	 * minimum-delay mode the analog channels get 4 with both IAP and ALC, 2 with neither, and 3
	 * otherwise; when converter data is known, AES channels 16-31 of type 0 or 4 get two more
	 * unless their pair's converter value is 0. Otherwise every channel gets 0 with a good
	 * reference from version 200, or else -12 for forced 60 Hz formats and -19 for others. The map
	 * is passed on only when forceInfoChange is true.
	 */
	protected void processAudioDelay(Map map,boolean forceInfoChange) {
		if (allDataReady && cardFrameDelay!=-1) {

			int dc[]=new int[32];			
			if (cardMinDelay) {
				Arrays.fill(dc,4);
				boolean optIAP = (option_iap==1);
				boolean optALC = (opt_agc!=-1 && opt_agc!= 6);
				
				int[] types = audioProcClass.getAllChannelTypes();
				
				int mx=0;
				if (aesSRConvVal [0]==-1) {
					mx=32;
				} else {
					mx=16;
				}

//				analog
				for (int i=0;i<mx;i++) {
					if (optIAP && optALC) {
						dc[i] = 4;					
					} else if (!optIAP && !optALC) {
						dc[i] = 2;
					} else {
						dc[i] = 3;
					}
				}				
//				aes
				if (mx==16) {
					// For example with IAP on, ALC off and channel 18 PCM with converter value 1,
					// the pair index is 1 and the value is 5.
					for (int i=16;i<32;i++) {
						int aesIndex = (i - 16)/2;
						boolean isOFF = ((aesSRConvVal[aesIndex]==0 ? true : false));
						boolean isPCM = (types[i]==0 || types[i]==4);

						if (isPCM) {
							if (optIAP && optALC) {
								dc[i] = (isOFF) ? 4 : 6;
							} else
							if (!optIAP && !optALC) {
								dc[i] = (isOFF) ? 2 : 4;
							} else {
								dc[i] = (isOFF) ? 3 : 5;
							}
						} else {
							if (optIAP && optALC) {
								dc[i] = 4;
							} else
							if (!optIAP && !optALC) {
								dc[i] = 2;
							} else {
								dc[i] = 3;
							}
						}
					}				
				}
				
/*				
						de ici	  vers ici
	si iap /agc 			4 		6	
	si iap / sans agc		3 		5
	si agc / sans iap		3		5
	si sans iap et agc		2		4	
				
*/
				
			} else {		
				if (ParameterConstantsHelper.isForced60Hz(in1Format)) {
					if (refOK==1 && serviceVersion>=200) {
						Arrays.fill(dc,0);
					} else {
						Arrays.fill(dc,-12);
					}
				} else {
					if (refOK==1 && serviceVersion>=200) {
						Arrays.fill(dc,0);
					} else {
						Arrays.fill(dc,-19);
					}
				}
			}
			
			audioProcClass.setMinAudioDelayCompensation(dc,forceInfoChange ? map : null);
		}
	}
	/**
	 * Fixed 19-byte frame: header, pair number, then up to 16 bytes of msg.
	 */
	public void 		setAudioProcCommand(GenericParamClass source,int pair,byte[] msg,String key) {
		byte[] m = new byte[19];
		m[0]=0x10;
		m[1]=(byte)0x95;
		m[2]=(byte)pair;
		System.arraycopy(msg,0,m,3,msg.length);		
		setCommand(0x1095,m,key,false);
	}
	/**
	 * Fixed 17-byte frame: header, pair number, then up to 14 bytes of msg.
	 */
	public void 		setMixerCommand(GenericParamClass source,int pair,byte[] msg,String key) {
		byte[] m = new byte[17];
		m[0]=0x10;
		m[1]=(byte)0x8A;
		m[2]=(byte)pair;
		System.arraycopy(msg,0,m,3,msg.length);		
		setCommand(0x108A,m,key,false);		
	}
	public void 		setDownmixCommand(GenericParamClass source,byte[] msg,String key) {
		byte[] m = new byte[msg.length+2];
		m[0]=0x10;
		m[1]=(byte)0x92;
		System.arraycopy(msg,0,m,2,msg.length);		
		setCommand(0x1092,m,key,false);
	}
	public void 		setMetadataGeneratorCommand_Config(MetadataGeneratorClass source,byte[] msg,String key) {
		byte[] m = new byte[msg.length+2];
		m[0]=0x12;
		m[1]=(byte)0xF2;
		System.arraycopy(msg,0,m,2,msg.length);
		setCommand(0x12F2,m,key,false);
	}
	/**
	 * The path goes in bit 7 and the program in the low bits; for example path 1 with program 2
	 * sends 0x82.
	 */
	public void 		getMetadataGeneratorInputSeg3(MetadataGeneratorClass source,int prog,int path,String key) {
		setCommand(0x12F7,new byte[]{0x12,(byte)0xF7,(byte)((path<<7 | prog))},key,true);
	}
	public void 		getMetadataGeneratorCurrentSeg3(MetadataGeneratorClass source,int prog,int path,String key) {
		setCommand(0x12EB,new byte[]{0x12,(byte)0xEB,(byte)((path<<7 | prog))},key,true);		
	}
	/**
	 * Path 1 sets bit 7 of the program byte, and the rate is sent one-based.
	 */
	public void 		setMetadataGeneratorSEG1Config(MetadataGeneratorClass source,int prog,int path,int rate,String key) {
		byte msg[] = new byte[4];
		msg[0]=0x12;
		msg[1]=(byte)0xEA;
		msg[2]=(byte)prog;
		if (path==1)  msg[2]|=0x80;
		msg[3]=(byte)(rate+1);
		setCommand(0x12EA,msg,key,false);		
	}
	public void 		setMetadataGeneratorSEG3Config(MetadataGeneratorClass source,byte[] m,String key) {
		byte msg[] = new byte[m.length+2];
		msg[0]=0x12;
		msg[1]=(byte)0xED;
		System.arraycopy(m,0,msg,2,m.length);
		setCommand(0x12ED,msg,key,false);				
	}
	public void 		setMetadataGeneratorLoadConfig(MetadataGeneratorClass source,int path,int preset,String key) {
		setCommand(0x12E3,new byte[]{0x12,(byte)0xE3,(byte)preset,(byte)path},key,false);
	}
	public void 		setMetadataGeneratorSaveConfig(MetadataGeneratorClass source,int path,int preset,String key) {
		setCommand(0x12E4,new byte[]{0x12,(byte)0xE4,(byte)preset,(byte)path},key,false);
	}	
	public void 		setMetadataGeneratorSaveInput(MetadataGeneratorClass source,int path,int preset,String key) {
		setCommand(0x12E5,new byte[]{0x12,(byte)0xE5,(byte)preset,(byte)path},key,false);
	}
	/**
	 * Routed through the generator's own setParam as a SET request, not sent directly.
	 */
	public void 		setMetadataPath(GenericParamClass source,int path,String key) {
		mdGenerator.setParam(key,"SET",new Integer(path));
	}
	public void			setDolbyDecoderCommand(GenericParamClass source,byte[] msg,String key) {
		byte[] m = new byte[msg.length+2];
		System.arraycopy(msg,0,m,2,msg.length);
		m[0]=0x13;
		m[1]=(byte)0x02;
		setCommand(0x1302,m,key,false);
	}
	public void			setDolbyE_EncoderConfigCommand(GenericParamClass source,byte[] msg,String key) {
		byte[] m = new byte[msg.length+2];
		System.arraycopy(msg,0,m,2,msg.length);
		m[0]=0x14;
		// The character 'R' is 0x52, matching opcode 0x1452; the 'W' in the next method is 0x57
		// for opcode 0x1457.
		m[1]='R';
		setCommand(0x1452,m,key,false);		
	}
	public void 		setDolbyD_EncoderConfigCommand(GenericParamClass source,byte[] msg,String key) {
		byte[] m = new byte[msg.length+2];
		System.arraycopy(msg,0,m,2,msg.length);
		m[0]=0x14;
		m[1]='W';
		setCommand(0x1457,m,key,false);		
	}
	/**
	 * Relabels the shared load/save info from presetLabels 15 to 19; because the same object sits
	 * under all 24 keys, each key is put again so all of them are published.
	 */
	private void updateJAPresetNames(Map exMap) {
		MTParameter p = (MTParameter)parameters.get(JA_PRESET_LOAD_SAVE_INFO[0]);
		MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
		for (int i=0;i<5;i++) {
			chInfo.choices[i].label=presetLabels[15+i];
		}
		for (int i=0;i<8;i++) {
			exMap.put(JA_PRESET_LOAD_SAVE_INFO[i],p);
			exMap.put(MODULES[0]+JA_PRESET_LOAD_SAVE_INFO[i],p);
			exMap.put(MODULES[1]+JA_PRESET_LOAD_SAVE_INFO[i],p);
		}
	}
	/**
	 * Relabels entries 1 to 5 of the shared status info and republishes it under all sixteen
	 * module-prefixed keys.
	 */
	private void updateJACurrentPresetNames(Map exMap) {
		MTParameter p = (MTParameter)parameters.get(MODULES[0]+DSP700_JA_CURRENT_PRESET_I[0]);
		MTStatusInfo stInfo = (MTStatusInfo)p.getValue();
		for (int i=0;i<5;i++) {
			stInfo.status[i+1].message=presetLabels[15+i];
		}
		for (int i=0;i<8;i++) {
			exMap.put(MODULES[0]+DSP700_JA_CURRENT_PRESET_I[i],p);
			exMap.put(MODULES[1]+DSP700_JA_CURRENT_PRESET_I[i],p);
		}		
	}
	/**
	 * User choice i shows "USER n", or "USER n (label)" when the label is different text; for
	 * example the label "News" in slot 0 gives "USER 1 (News)". Choice i+1 of the first GPI
	 * activation info copies that label.
	 */
	private void updatePresetNames(Map exMap) {
		MTParameter p = (MTParameter)parameters.get("dUserMode_INFO");
		MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();

		MTParameter p2 = (MTParameter)parameters.get(GPI_ACTIVATION_I[0]);
		MTChoiceInfo chInfo2 = (MTChoiceInfo)p2.getValue();
		MTChoice[] choices = chInfo2.choices;
		
		for (int i=0;i<5;i++) {
			String user = "USER "+(i+1);
			if (presetLabels[i]!=null && !presetLabels[i].trim().equalsIgnoreCase(user)) {
				chInfo.choices[i].label=user+" ("+presetLabels[i].trim()+")";																																
			} else {
				chInfo.choices[i].label=user;
			}
			choices[i+1].label=chInfo.choices[i].label;
		}
		exMap.put("dUserMode_INFO",p);
		for (int i=0;i<3;i++) {
			exMap.put(GPI_ACTIVATION_I[i],parameters.get(GPI_ACTIVATION_I[i]));
			exMap.put(GPI_RELEASE_I[i],parameters.get(GPI_RELEASE_I[0]));						
		}						
	}
    /**
     * Gives the first five choices of the load, save and input infos the decorated metadata labels
     * 5 to 9; each info is shared by both paths.
     */
    private void updateMetadataPresetNames(Map exMap) {
    	MTParameter p = (MTParameter)parameters.get(METADATA_CONFIG_LOAD_PRESET_INFO[0]);
    	MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
    	int mx = 5;    		    	
    	for (int i=0;i<mx;i++) {
    		chInfo.choices[i].label=presetLabels[5+i];    		    		
    	}
    	exMap.put(METADATA_CONFIG_LOAD_PRESET_INFO[0],p);
    	exMap.put(METADATA_CONFIG_LOAD_PRESET_INFO[1],p);    	

    	p = (MTParameter)parameters.get(METADATA_CONFIG_SAVE_PRESET_INFO[0]);
    	chInfo = (MTChoiceInfo)p.getValue();    	    		    	
    	for (int i=0;i<mx;i++) {
    		chInfo.choices[i].label=presetLabels[5+i];    		    		
    	}    	
    	exMap.put(METADATA_CONFIG_SAVE_PRESET_INFO[0],p);
    	exMap.put(METADATA_CONFIG_SAVE_PRESET_INFO[1],p);    	

    	p = (MTParameter)parameters.get(METADATA_CONFIG_INPUT_PRESET_INFO[0]);
    	chInfo = (MTChoiceInfo)p.getValue();    	
    	mx=5;
    	for (int i=0;i<mx;i++) {
    		chInfo.choices[i].label=presetLabels[5+i];    		    		
    	}    	
    	exMap.put(METADATA_CONFIG_INPUT_PRESET_INFO[0],p);
    	exMap.put(METADATA_CONFIG_INPUT_PRESET_INFO[1],p);    	    	
    }
    /**
     * Gives the first five ALC load/save choices presetLabels 10 to 14 and publishes the shared
     * object under four keys.
     */
    private void updateAGCPresetNames(Map exMap) {
		MTParameter p = (MTParameter)parameters.get(AGC_PRESET_LOAD_SAVE_INFO[0]);
		MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
		for (int i=0;i<5;i++) {
			chInfo.choices[i].label=presetLabels[10+i];
		}
		exMap.put(AGC_PRESET_LOAD_SAVE_INFO[0],p );			
		exMap.put(AGC_PRESET_LOAD_SAVE_INFO[1],p );
		exMap.put(AGC_PRESET_LOAD_SAVE_INFO[2],p );
		exMap.put(AGC_PRESET_LOAD_SAVE_INFO[3],p );
    }
	/**
	 * Splits the payload into 20 fixed 17-byte fields, so it needs 340 bytes; each name ends at
	 * its first zero byte. A field with no zero, or with a zero as its first byte, gives an empty
	 * string.
	 */
	private ArrayList parseNames(byte[] x) {
		ArrayList lst = new ArrayList();
		int st=0;
		for (int i=0;i<20;i++) {
			byte[] b = new byte[17];
			int idx = i*17;
			System.arraycopy(x,idx,b,0,17);
			int lastIndex=0;
			for (int j=0;j<17;j++) {
				if (b[j]==0) {
					lastIndex=j;
					break;
				}
			}
			if (lastIndex==0) {
				lst.add(new String());
			} else {
				lst.add(new String(b,0,lastIndex));	
			}			
		}
		return lst;
	}
	private boolean _13F1(byte[] x,Map exMap) {
		parseLabels(x,exMap);
		return true;
	}
	/**
	 * Byte 0 is the slot and the name runs from byte 1 up to the first zero found from byte 2 on;
	 * for example 05 'A' 'B' 00 stores "AB" in slot 5, sets pMeta[0], and stores "META 1 (AB)".
	 * Slots 0-4 refresh the user infos, 5-9 the metadata infos, 10-14 the ALC infos, and 15
	 * upwards the JA infos.
	 */
	private boolean _12FE(byte[] x,Map exMap) {
		int idx = (int)x[0];
		
		if (idx >= presetLabels.length) {
			return true;
		}
				
		String name;
		if (x.length>1) {
			int len=1;
			for (int i=2;i<x.length;i++) {
				if (x[i]==0) {
					len=i;
					break;
				}
			}
			byte [] b = new byte[len-1];
			System.arraycopy(x,1,b,0,b.length);
			name = new String(b);			
		} else {
			name = new String();
		}
		
		exMap.put("dPresetsNames",new MTParameter(presetLabels,1,true,1));
				
		presetLabels[idx]=name;
		
		if (idx < 5) {
			updatePresetNames(exMap);
		} else {			
			if (idx >= 15) {
				pJA[idx-15]=name;
				exMap.put(JA_PRESETS[0],new MTParameter(pJA,1,true,1));
				String ja = "ALC "+(idx-15+1);
				if (presetLabels[idx]!=null && !presetLabels[idx].trim().equalsIgnoreCase(ja)) {
					presetLabels[idx]=ja+" ("+presetLabels[idx].trim()+")";																																
				} else {
					presetLabels[idx] = ja;
				}
				updateJAPresetNames(exMap);
				updateJACurrentPresetNames(exMap);
			} else
			if (idx >= 10) {
				pALC[idx-10]=name;
				exMap.put(AGC_PRESETS[0],new MTParameter(pALC,1,true,1));
				String alc = "ALC "+(idx-10+1);
				if (presetLabels[idx]!=null && !presetLabels[idx].trim().equalsIgnoreCase(alc)) {
					presetLabels[idx]=alc+" ("+presetLabels[idx].trim()+")";																																
				} else {
					presetLabels[idx] = alc;
				}
				updateAGCPresetNames(exMap);
				updateAGCCurrentNames(exMap,pALC);
			} else {
				pMeta[idx-5]=name;
				exMap.put("dPresetsNamesMeta",new MTParameter(pMeta,1,true,1));
				String meta = "META "+(idx-5+1);
				if (presetLabels[idx]!=null && !presetLabels[idx].trim().equalsIgnoreCase(meta)) {
					presetLabels[idx]=meta+" ("+presetLabels[idx].trim()+")";																																
				} else {
					presetLabels[idx] = meta;
				}
				updateMetadataPresetNames(exMap);
			}
		}
		exMap.put("dPresetsNames",new MTParameter(presetLabels,1,true,1));		
		
		return true;
	}
	/**
	 * The name is cut to 16 characters and ends with a zero byte; for example index 2 with "Show"
	 * sends 12 FF 02 'S' 'h' 'o' 'w' 00, keyed dPresetsName2.
	 */
	public void setPresetName(String type,Object val) {
		Object[] o = (Object[])val;
		int index = ((Integer)o[0]).intValue();
		String name = (String)o[1];
		if (name.length()>16) {
			name=name.substring(0,16);			
		}
		byte[] bArray = name.getBytes();
		byte [] msg = new byte[4+bArray.length];
		msg[0]=0x12;
		msg[1]=(byte)0xFF;
		msg[2]=(byte)index;
		System.arraycopy(bArray,0,msg,3,bArray.length);
		msg[msg.length-1]=0;
		setCommand(0x12FF,msg,"dPresetsName"+index,false);
	}


  /**
   * update values of metadata module in afd presets in the system.
   * @param data byte[]
   * @param exMap Map
   * @return boolean true always
   */
  private boolean _12E7(byte[] data, Map exMap){
    int tmp = checkRange(data[0],0,12);
    if(currentMetaPreset1 != tmp){
      currentMetaPreset1 = tmp;
      exMap.put(CURRENT_METADATA_PRESETS[0],
                ServiceConstants.IntegerParams[tmp]);
    }
    tmp = checkRange(data[1],0,12);
    if(currentMetaPreset2 != tmp){
      currentMetaPreset2 = tmp;
      exMap.put(CURRENT_METADATA_PRESETS[1],
                ServiceConstants.IntegerParams[tmp]);
    }

    // Replies of four bytes or more also carry the previous preset of each path.
    if(data.length>=4){

      tmp = checkRange(data[2],0,12);
      if(currentMetaPreset1_Last!=tmp){
        currentMetaPreset1_Last = tmp;
        exMap.put(CURRENT_METADATA_PRESETS_OLD[0],
                  ServiceConstants.IntegerParams[tmp]);
      }
      tmp = checkRange(data[3],0,12);
      if(currentMetaPreset2_Last!=tmp){
        currentMetaPreset2_Last = tmp;
        exMap.put(CURRENT_METADATA_PRESETS_OLD[1],
                  ServiceConstants.IntegerParams[tmp]);
      }
    }
    return true;
  }
  /**
   * get and update the names of the presets.
   * @param data byte[]
   * @param exMap Map
   * @return boolean true always
   */
  private boolean parseLabels(byte[] data,Map exMap){
    ArrayList lst = parseNames(data);

    for(int i=0;i<20;i++){
      String n = (String)lst.get(i);
      if(n!=null)
        presetLabels[i]=n;
    }

    // The plain names are copied into pMeta, pALC and pJA before presetLabels is decorated, so
    // those arrays keep the names as the card sent them.
    System.arraycopy(presetLabels,5,pMeta,0,5);
    System.arraycopy(presetLabels,10,pALC,0,5);
    System.arraycopy(presetLabels,15,pJA,0,5);

    String meta;
    String alc;
    String ja;

    // A name equal to "META n", ignoring case and spaces, stays "META n"; any other name,
    // including an empty one, becomes "META n (name)", for example "news" in slot 5 gives "META 1
    // (news)". The ALC and JA loops below work the same way.
    for(int i=5,k=0;i<10;i++,k++){
      meta = "META "+(k+1);
      if(presetLabels[i]==null||
         presetLabels[i].trim().equalsIgnoreCase(meta)){
        presetLabels[i]=meta;
        continue;
      }
      presetLabels[i] = meta + " ("+presetLabels[i].trim()+")";
    }

    for(int i=10,k=0;i<15;i++,k++){
      alc = "ALC "+(k+1);
      if(presetLabels[i]==null||
         presetLabels[i].trim().equalsIgnoreCase(alc)){
        presetLabels[i]=alc;
        continue;
      }
      presetLabels[i] = alc + " ("+presetLabels[i].trim()+")";
    }

    for(int i=15,k=0;i<20;i++,k++){
      ja = "JA "+(k+1);
      if(presetLabels[i]==null||
         presetLabels[i].trim().equalsIgnoreCase(ja)){
        presetLabels[i]=ja;
        continue;
      }
      presetLabels[i] = ja + " ("+presetLabels[i].trim()+")";
    }


    exMap.put("dPresetsNamesMeta",new MTParameter(pMeta,1,true,1));
    exMap.put("dPresetsNames",new MTParameter(presetLabels,1,true,1));
    updatePresetNames(exMap);
    updateMetadataPresetNames(exMap);

    // The ALC names are published only while the ALC helper exists, from a copy of pALC.
    if(agcHandler!=null){
      String[] agcPresets = new String[5];
      System.arraycopy(pALC,0,agcPresets,0,5);
      exMap.put(AGC_PRESETS[0],new MTParameter(agcPresets,1,true,1));
      updateAGCPresetNames(exMap);
      updateAGCCurrentNames(exMap,agcPresets);
    }


    exMap.put(JA_PRESETS[0],new MTParameter(pJA,1,true,1));
    updateJAPresetNames(exMap);
    updateJACurrentPresetNames(exMap);

    return true;
  }
  /**
   * handle dup701 message
   * @param data byte[]
   * @param exMap Map
   * @return boolean true in case the message was processed
   */
  private boolean _1601(byte[] data, Map exMap){
    return procDUP701Msg(0,data,exMap);
  }
  /**
   * handle dup701 message
   * @param data byte[]
   * @param exMap Map
   * @return boolean true in case the message was processed
   */
  private boolean _1611(byte[] data, Map exMap){
    return procDUP701Msg(1,data,exMap);
  }
  /**
   * handle dup701 message
   * @param data byte[]
   * @param exMap Map
   * @return boolean true in case the message was processed
   */
  private boolean _1614(byte[] data, Map exMap){
    return procDUP701Msg(2,data,exMap);
  }
  /**
   * handle dup701 message
   * @param data byte[]
   * @param exMap Map
   * @return boolean true in case the message was processed
   */
  private boolean _1618(byte[] data, Map exMap){
    return procDUP701Msg(3,data,exMap);
  }
  /**
   * handle dup701 message
   * @param data byte[]
   * @param exMap Map
   * @return boolean true in case the message was processed
   */
  private boolean _161A(byte[] data, Map exMap){
    return procDUP701Msg(4,data,exMap);
  }
  /**
   * process dup701 messages in the specific module
   * @param msgType int
   * @param data byte[]
   * @param exMap Map
   * @return boolean true in case the message was processed
   */
  private boolean procDUP701Msg(int msgType,byte[] data,Map exMap){
    int moduleSlot = checkRange(data[0],0,1);

    if(moduleSlot == 0){
      if(dup701_1!=null){
        return dup701_1.processMessage(msgType,data,exMap);
      } else if(dsp700JA_1!=null){
        dsp700JA_1.processMessage(msgType,data,exMap);
      }
    }

    if(moduleSlot == 1){
      if(dup701_2!=null){
        return dup701_2.processMessage(msgType,data,exMap);
      } else if(dsp700JA_2!=null){
        return dsp700JA_2.processMessage(msgType,data,exMap);
      }
    }
    // Reached when the addressed slot's handler did not return a value, which includes the JA
    // handler on slot 0; the metadata selection is then rechecked and true returned.
    checkMetadataGeneralParameters(exMap);
    return true;
  }
  /**
   * process messages for dsp700Ja
   * @param msgType int
   * @param data byte[]
   * @param exMap Map
   * @return boolean true in case the message was processed
   */
  private boolean procDSP700_JA_Msg(int msgType,byte[] data,Map exMap){
    // Byte 0, clamped to 0 or 1, selects the slot; false when that slot has no JA handler.
    int moduleSlot = checkRange(data[0],0,1);
    if(moduleSlot==0&&dsp700JA_1!=null)
      return dsp700JA_1.processMessage(msgType,data,exMap);
    if(moduleSlot==1&&dsp700JA_2!=null)
      return dsp700JA_2.processMessage(msgType,data,exMap);
    return false;
  }
  /**
   * @see com.briberia.icontrol.densite.services.commonparams.DSP700Class.DSP700ClassOwner
   */
  public void loadDSP700Preset(GenericParamClass source,byte[] msg,String key){
    // Opcode 5654 is 0x1616, the two header bytes of the frame.
    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x16;
    cmd[1] = 0x16; //load preset
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(5654,cmd,key,false);
  }
  /**
   * @see com.briberia.icontrol.densite.services.commonparams.DSP700Class.DSP700ClassOwner
   */
  public void setDSP700Command(GenericParamClass source,byte[] msg,String key){

    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x16;
    cmd[1] = 0x15;
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(5653,cmd,key,false);
  }
  /**
   * @see com.briberia.icontrol.densite.services.commonparams.DSP700Class.DSP700ClassOwner
   */
  public void setDUP701Command(GenericParamClass source,byte[] msg,String key){

    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x16;
    cmd[1] = 0x12;
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(5650,cmd,key,false);
  }
  /**
   * @see com.briberia.icontrol.densite.services.commonparams.DSP700Class.DSP700ClassOwner
   */
  public void setDSP700Mode(GenericParamClass source,byte[] msg,String key){
    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x16;
    cmd[1] = 0x1B;
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(5659,cmd,key,false);
  }
  /**
   * @see com.briberia.icontrol.densite.services.commonparams.AGCClass.AGCClassOwner
   */
  public void loadAGCPreset(GenericParamClass source,byte[] msg,String key){
    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x15;
    cmd[1] = 0x08; //load preset
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(5384,cmd,key,false);
  }
  /**
   * @see com.briberia.icontrol.densite.services.commonparams.AGCClass.AGCClassOwner
   */
  public void saveAGCPreset(GenericParamClass source,byte[] msg,String key){
    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x15;
    cmd[1] = 0x09; //save preset
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(5385,cmd,key,false);
  }
  /**
   * @see com.briberia.icontrol.densite.services.commonparams.AGCClass.AGCClassOwner
   */
  public void setAGCCommand(GenericParamClass source,byte[] msg,String key){
    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x15;
    cmd[1] = 0x07;
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(5383,cmd,key,false);
  }
  /**
   * Fixed 12-byte frame, so msg may hold at most ten bytes.
   */
  public void setAudioDynamicProcCommand(GenericParamClass source,
                                         byte[] msg,
                                         String key) {
    byte[] cmd = new byte[12];
    cmd[0] = 0x15;
    cmd[1] = 0x02;
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(5378,cmd,key,false);
  }
  /**
   * Requests the settings of one channel; prepareCommonCommands queues the same request for all 32
   * at start-up.
   */
  public void getAudioDynamicProcCommand(GenericParamClass source,
                                           int ch,String key) {
    byte[] msg = new byte[3];
    msg[0] = 0x15;
    msg[1] = 0x00;
    msg[2] = (byte)ch;
    setCommand(5376,msg,key,true);
  }
  /**
   * @see com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass.VideoMetadataClassOwner
   */
  public void setMetadataCommand(VideoMetadataClass source,byte[] msg,String key){

    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x10;
    cmd[1] = 0x4E; //general
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(4174,cmd,key,false);
  }
  /**
   * @see com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass.VideoMetadataClassOwner
   */
  public void setMetadataGPICommand(VideoMetadataClass source,byte[] msg,String key){
    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x10;
    cmd[1] = (byte)0xA6; //gpi
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(4262,cmd,key,false);
  }
  /**
   * @see com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass.VideoMetadataClassOwner
   */
  public void setAFDCommand(VideoMetadataClass source,byte[] msg,String key){
    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x10;
    cmd[1] = 0x42; //afd
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(4162,cmd,key,false);
  }
  /**
   * @see com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass.VideoMetadataClassOwner
   */
  public void setAFDReplaceCommand(VideoMetadataClass source,byte[] msg,String key){
    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x10;
    cmd[1] = 0x48; //afd
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(4168,cmd,key,false);
  }
  /**
   * @see com.briberia.icontrol.densite.services.commonparams.RALMClass.RALMClassOwner
   */
  public void setStartAudioDynamicALM(RALMClass source,
                                      byte[] data, String key) {
     byte[] msg = new byte[data.length+2];
     System.arraycopy(data, 0, msg, 2, data.length);
     msg[0] = 0x10;
     msg[1] = (byte)0xA2;
     setCommand(4258, msg, key, false);
  }
  /**
   * Raw data consumers are not tracked: adding and removing do nothing and isConsumer is always
   * false.
   */
  public void addConsumer(MTRawDataConsumer mtrdc){
  }
  public boolean isConsumer(MTRawDataConsumer mtrdc) {
    return false;
  }
  public void removeConsumer(MTRawDataConsumer mtrdc){

  }
  /**
   * Does nothing; loudness frames are sent from setParam using the opcode and bytes the loudness
   * helper returns.
   */
  public void setLoudnessCommand(GenericParamClass source,byte[] msg,String key){

  }
  /**
   * update the data of the loudness meter
   * @param message byte[]
   * @param exMap HashMap
   * @return boolean true always
   */
  private boolean _1701(byte[] message,HashMap exMap){

    mLoudnessMeter._1701(message,
                         exMap,
                         mdGenerator.mDolbyMetaInputSeg3,
                         mdGenerator.mDolbyMetaCurSeg3);
    // After the meter update, program selection, the accept button and dialnorm are refreshed from
    // the generator's current data.
    boolean[] pres = isInputPresence();
    mLoudnessMeter.updateProgSel(mdGenerator.mdInputSEG1_Prog,
                                 mdGenerator.mdCurrSEG1_Prog,
                                 pres,parameters,exMap);
    mLoudnessMeter.updateAcceptButton(exMap,parameters);
    mLoudnessMeter.updateDialNormInputAndGen(mdGenerator.mDolbyMetaInputSeg3,
                                             mdGenerator.mDolbyMetaCurSeg3,
                                             mdGenerator.mdCurrSEG1_Prog,
                                             pres,
                                             exMap);
    return true;
  }
  /**
   * Firmware queries: action 100 answers with the version and 101, 102 with 103, and 105 with the
   * last profile write result (106 failed, 107 pending, 108 done). Profile objects are read
   * through the blocking getProfileData.
   */
  public Object getParameter(Object paramID){
    if(paramID instanceof MTFirmwareData){
      MTFirmwareData fdata = (MTFirmwareData)paramID;
      if(fdata.actionType==100){
        fdata = new MTFirmwareData(this.majorVersion,
                                   middleVersion,
                                   minorVersion,
                                   101);
        return fdata;
      }else if(fdata.actionType==102){
        fdata = new MTFirmwareData(103);
        return fdata;
      } else if(fdata.actionType == 105){
        int x = 105;
        if(this.writeProfileFailed){
          x = 106;
        } else if(this.waitForWritingProfile){
          x = 107;
        } else{
          x = 108;
        }
        return new MTFirmwareData(x);
      }
    } else if(paramID instanceof MTProfileData){
      return getProfileData((MTProfileData)paramID);
    } else if("get_profiles".equals(paramID)){
      return PROFILES_XVP;
    } else if(paramID.equals("dLongID")){
      return this.data.token;
    }
    return super.getParameter(paramID);
  }
  /**
   * Sends the read request for the profile with a 15-second receive timeout, attaches extra
   * parameters for the current and all-profile cases, then waits up to 30 × 500 ms for a reply
   * handler to clear waitForProfile. pData is returned even on timeout, holding whatever data
   * arrived.
   */
  private MTProfileData getProfileData(MTProfileData param){
    pData = new MTProfileData(param.presetID,null);
    TIMEOUT_ON_RECEIVE = 15000;
    waitForProfile = true;
    int id = param.presetID;


    // IDs 1000 to 1011 become a slot byte: 1000 gives 0x10, 1011 gives 0x11, and the others
    // id-1001, for example 1005 gives 4.
    if(id>=1000 && id<=1011){
      byte[] msg = new byte[]{0x12,(byte)0xE0,0};
      msg[2] =   id ==1000 ? 0x10:
                 id ==1011 ? 0x11:
                 id ==1012 ? (byte)0xFF: (byte)(id-1001);

      setCommand(0x12E0,msg,"PROFILE_GET",true);
    } else if(param.presetID.equals(MTProfileData.ALL_PROFILE)){
      // A restore point that fails to start returns null at once and restores the short timeout.
      if( !doGetRestorePoint()){
        this.waitForProfile = false;
        this.TIMEOUT_ON_RECEIVE = 3000;
        return null;
      }

    } else{
      byte msg[];
      if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
        // The current profile uses a two-byte request, and user profiles 1-5 use slot bytes 0-4;
        // any other id returns null at once.
        msg = new byte[]{0x00,0x14};
      } else{
        msg = new byte[]{0x11,0x35,0};
        if(param.presetID.equals(MTProfileData.USER1_PROFILE))
          msg[2] = 0;
        else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
          msg[2] = 1;
        else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
          msg[2] = 2;
        else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
          msg[2] = 3;
        else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
          msg[2] = 4;
        else{
          this.waitForProfile = false;
          this.TIMEOUT_ON_RECEIVE = 3000;
          return null;
        }
      }
      if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
        setCommand(0x14,msg,"PROFILE_GET",true);
      } else{
        setCommand(0x1135,msg,"PROFILE_GET",true);
      }
    }

    if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
      HashMap extra = new HashMap();
      if(thClass.getThumbnailConfigBytes()!=null)
        extra.put("vThumb_M",thClass.getThumbnailConfigBytes());
      if(ralmClass.getMeterConfigBytes()!=null)
        extra.put("aMeter_E",ralmClass.getMeterConfigBytes());
      if(alarmGrp!=null)
        extra.put("dServiceAlarmGroup", alarmGrp);
      if(tolerHandler!=null)
        extra.put("TOLERANCE_CONFIG", tolerHandler.getGroup());

      pData.parameters = extra;
    } else if(param.presetID.equals(MTProfileData.ALL_PROFILE)){
      HashMap extra = new HashMap();
      if(alarmGrp!=null)
        extra.put("dServiceAlarmGroup", alarmGrp);
      if(tolerHandler!=null)
        extra.put("TOLERANCE_CONFIG", tolerHandler.getGroup());
      pData.parameters = extra;
    }


    // Reply handlers clear the flag without notify, so the loop finishes at the 500 ms timeout
    // after the reply.
    int counter = 0;
    synchronized(waitProfileObject){
      while(waitForProfile && counter++<30){
        try{
          waitProfileObject.wait(500);
        } catch(Exception e){
          e.printStackTrace();
        }

      }
    }
    TIMEOUT_ON_RECEIVE = 3000;
    return pData;
  }
  /**
   * Drops the first byte of the reply and hands the rest to the waiting reader; returns false.
   * Replies that arrive while no read is waiting are ignored.
   */
  private boolean _12E1(
  MTDensiteCommand message,HashMap exMap){
    if(waitForProfile == false) return false;
    byte[] content = new byte[message.message.length-1];
    System.arraycopy(message.message,1,content,0,message.message.length-1);
    pData.data = content;

    synchronized(waitProfileObject){
      waitForProfile = false;
    }
    return false;
  }
  /**
   * Hands the whole reply to the waiting reader; replies while no read waits are ignored.
   */
  private boolean _0015(byte[] data,HashMap exMap){
    if(waitForProfile == false) return false;
    pData.data = data;
    synchronized(waitProfileObject){
      waitForProfile = false;
    }
    return false;
  }
  private boolean _0121(byte[] data,HashMap exMap){
    if(waitForProfile == false) return false;
    pData.data = data;
    synchronized(waitProfileObject){
      waitForProfile = false;
    }
    return false;
  }
  /**
   * this is called when a restore point is done with or without error
   * @param errorCode the error code of the restore point transfer
   */
  protected void restorePointDone(int errorCode){
    TIMEOUT_ON_RECEIVE = 3000;
    if(waitForProfile){
      // The error code and restore point list are stored only while a reader waits, but the flag
      // is cleared either way.
      pData.restorePointError = errorCode;
      pData.data = restorePointList;
    }
    synchronized(waitProfileObject){
      waitForProfile = false;
    }
  }
  /**
   * Like _12E1, drops the first byte before handing the reply to the waiting reader.
   */
  private boolean _1136(byte[] data,HashMap exMap){
    if(waitForProfile == false) return false;
    byte[] content = new byte[data.length-1];
    System.arraycopy(data,1,content,0,data.length-1);
    pData.data = content;
    synchronized(waitProfileObject){
      waitForProfile = false;
    }
    return false;
  }


    /**
     * Builds the write command for the profile kind, sends it after initMajorLoad, then waits up
     * to 15 seconds for ackReception or nackReception. An unknown profile id marks the write as
     * failed without sending anything.
     */
    private void setProfileData(MTProfileData newData)
    {
        byte[] toWriteCmdBytes;
        TIMEOUT_ON_RECEIVE = 15000;
        writeProfileFailed = false;
        waitForWritingProfile = true;
        int aId = newData.presetID;
        if ( aId >= 1000 && aId <= 1011 )
        {
            byte[] userSay = (byte[])newData.data;
            toWriteCmdBytes = new byte[userSay.length + 3];
            toWriteCmdBytes[0] = 18;
            toWriteCmdBytes[1] = (byte)0xE2;
            // Same slot byte mapping as the read in getProfileData.
            toWriteCmdBytes[2] = (aId == 1000) ? (byte)0x10 : ( (aId == 1011) ? (byte)0x11 : (aId == 1012) ? (byte)0xff : (byte)(aId-1001));
            System.arraycopy(userSay, 0, toWriteCmdBytes, 3, userSay.length);
            TIMEOUT_ON_RECEIVE = 15000;
            writeProfileFailed = false;
            waitForWritingProfile = true;
            dynaProcClass.initMajorLoad();
            setCommand(4834, toWriteCmdBytes, "PROFILE_SET", false);
        } else
        {
            if ( newData.presetID.equals(MTProfileData.ALL_PROFILE) )
            {
                // All profile
                dynaProcClass.initMajorLoad();
                if ( !doSetRestorePoint((List)newData.data) )
                {
                    waitForWritingProfile = false;
                }
            } else
            {
                byte[] toWriteParameters = (byte[])newData.data;
                if ( newData.presetID.equals(MTProfileData.CURRENT_PROFILE) )
                {
                    // Current profile writes carry a zero byte and the block id from getMembockID
                    // after the header.
                    toWriteCmdBytes = new byte[toWriteParameters.length + 4];
                    toWriteCmdBytes[0] = 0x00;
                    toWriteCmdBytes[1] = 0x16;
                    toWriteCmdBytes[2] = 0x00;
                    toWriteCmdBytes[3] = getMembockID();
                    System.arraycopy(toWriteParameters, 0, toWriteCmdBytes, 4, toWriteParameters.length);
                } else
                {
                    toWriteCmdBytes = new byte[toWriteParameters.length + 3];
                    toWriteCmdBytes[0] = 0x11;
                    toWriteCmdBytes[1] = (byte)0x37;

                    if ( newData.presetID.equals(MTProfileData.USER1_PROFILE) )
                        toWriteCmdBytes[2] = 0;
                    else if ( newData.presetID.equals(MTProfileData.USER2_PROFILE) )
                        toWriteCmdBytes[2] = 1;
                    else if ( newData.presetID.equals(MTProfileData.USER3_PROFILE) )
                        toWriteCmdBytes[2] = 2;
                    else if ( newData.presetID.equals(MTProfileData.USER4_PROFILE) )
                        toWriteCmdBytes[2] = 3;
                    else if ( newData.presetID.equals(MTProfileData.USER5_PROFILE) )
                        toWriteCmdBytes[2] = 4;
                    else
                    {
                        TIMEOUT_ON_RECEIVE = 3000;
                        waitForWritingProfile = false;
                        writeProfileFailed = true;
                        return;
                    }
                    System.arraycopy(toWriteParameters, 0, toWriteCmdBytes, 3, toWriteParameters.length);
                }
                dynaProcClass.initMajorLoad();
                if ( newData.presetID.equals(MTProfileData.CURRENT_PROFILE) )
                    setCommand(0x16, toWriteCmdBytes, "PROFILE_SET", false);
                else
                    setCommand(0x1137, toWriteCmdBytes, "PROFILE_SET", false);
            }
        }

        // now wait for response
        int counter = 0;
        synchronized(waitWritingProfileObject)
        {
            while ( waitForWritingProfile && counter++ < 30 )
            {
                try {
                    waitWritingProfileObject.wait(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            TIMEOUT_ON_RECEIVE = 3000;
            // If the flag is still set, no ack or nack arrived in time. Extra parameters are
            // written only after an ack, and only for the current or all-profile write.
            if ( waitForWritingProfile || writeProfileFailed )
                writeProfileFailed = true;
            else
            {
                // we should also write extra parameters
                if ( newData.parameters != null && (newData.presetID.equals(MTProfileData.CURRENT_PROFILE) ||
                        newData.presetID.equals(MTProfileData.ALL_PROFILE)))
                    setExtraProfileParameters(newData.parameters);
            }
        }
    }
    /**
     * Block id used in current-profile writes; subclasses can override it.
     */
    protected byte getMembockID()
    {
        return 78;
    }
    // check the parameters and write them
    private void setExtraProfileParameters(HashMap parms)
    {
        String key;
        Iterator iter = parms.keySet().iterator();
        while ( iter.hasNext() )
        {
            key = (String)iter.next();
            if(key.equals("vThumb_M"))
                setThumbnail_Copy((byte[])parms.get(key));
            else if (key.equals("aMeter_E"))
                setMeter_Copy((byte[]) parms.get(key));
            else if ( key.equals("dServiceAlarmGroup") )
            {
                ServiceAlarmGroup sag = (ServiceAlarmGroup)parms.get(key);
                copyAlarmGroup(sag, null);
            } else if (key.equals("TOLERANCE_CONFIG"))
            {
                // Tolerance settings are skipped when this service has no tolerance handler.
                if ( tolerHandler != null )
                {
                    ServiceParameterToleranceGroup g = (ServiceParameterToleranceGroup)parms.get(key);
                    copyTolerance(g, null);
                }
            }
        }
    }
    /**
     * Ends the write wait only while a write is pending; an ack at any other time changes nothing.
     */
    protected void ackReception()
    {
        synchronized(waitWritingProfileObject)
        {
            if ( waitForWritingProfile ) {
                TIMEOUT_ON_RECEIVE = 3000;
                waitForWritingProfile = false;
            }
        }
    }
    /**
     * A nack also ends the wait and marks the write as failed. It also clears the nack flag.
     */
    protected void nackReception()
    {
        synchronized(waitWritingProfileObject)
        {
            if ( waitForWritingProfile ) {
                TIMEOUT_ON_RECEIVE = 3000;
                waitForWritingProfile = false;
                writeProfileFailed = true;
                nack = false;
            }
        }
    }
    /**
     * Sends the saved thumbnail config bytes in the same frame layout as setThumbnailCommand.
     */
    private void setThumbnail_Copy(byte[] value)
    {
        byte[] msg = new byte[value.length + 2];
        msg[0] = 0x10;
        msg[1] = 0x02;
        msg[4] = 0x01;
        System.arraycopy(value, 0, msg, 2, value.length);
        setCommand(0x1002, msg, "vThumb_M", false);

    }
    /**
     * Sends the saved meter config bytes with the meter header, as setRALMCommand does.
     */
    private void setMeter_Copy(byte[] value)
    {
        byte[] msg = new byte[value.length + 2];
        msg[0] = 0x10;
        msg[1] = (byte)0xA2;
        System.arraycopy(value, 0, msg, 2, value.length);
        setCommand(0x10A2, msg, "aMeter_E", false);
    }
    /**
     * Hook for subclasses, called after format, metadata and minimum-delay changes; empty here.
     */
    protected void checkConflictMessage(Map exMap)
    {
    }
    /**
     * Must be called with the same count as dolbyAlignmentCount before any delay text is built;
     * the empty strings make every first computed text count as a change.
     */
    protected void initDolbyEOffsetStr(int dolbyAlignmentCount)
    {
        oldDolbyEOffsetStr = new String[dolbyAlignmentCount];
        for ( int i = 0; i < dolbyAlignmentCount; i++ )
        {
            oldDolbyEOffsetStr[i] = "";
        }
    }
    /**
     * process the dolby delay values
     * @param exMap map receiving the changed delay strings
     */
    private void rcp200_processDolbyDelayValues(Map exMap)
    {
        try {
            if ( audioProcClass == null )
                return;
            int[] chPcmStatus = audioProcClass.getAllChannelTypes();
            // Returns quietly until the format, at least 16 delay bytes and the channel types are
            // all available.
            if ( in1Format == -1 || dolbyDelayBytes == null || dolbyDelayBytes.length < 16 || chPcmStatus == null )
                return;

            final double sPerLine;
            int samples, lines;
            double msec;

            boolean is60Hz = ParameterConstantsHelper.isForced60Hz(in1Format);
            String[] dolbyEOffsetStr = new String[dolbyAlignmentCount];
            boolean isChanged = false;

            // Samples per line: 3.051 for forced 60 Hz formats and 3.072 otherwise.
            if ( is60Hz )
                sPerLine = 3.051; // 60 hz
            else
                sPerLine = 3.072; // 50 hz

            for ( int i = 0; i < dolbyAlignmentCount; i++)
            {
                if ( chPcmStatus[2*i] == 3 ) // dolby
                {
                    // Pair i is computed only when channel 2i has type 3. The count is big-endian
                    // with a signed high byte; for example bytes 01 00 give 256 samples, 83 lines
                    // at 50 Hz and 256 / 48 = 5.333 ms.
                    samples = (dolbyDelayBytes[2*i] << 8) | (dolbyDelayBytes[2*i+1] & 0xff);
                    lines = (int)((double)samples / sPerLine);
                    msec = (double)samples / 48.0;
                    dolbyEOffsetStr[i] = new StringBuffer().append(lines).append(" lines (").
                            append(dlbyDelayFormatter.format(msec)).append(" ms)").toString();
                } else
                    dolbyEOffsetStr[i] = "N/A";
                if ( ! dolbyEOffsetStr[i].equals(oldDolbyEOffsetStr[i]) )
                {
                    // update for later
                    oldDolbyEOffsetStr[i] = dolbyEOffsetStr[i];
                    isChanged = true;
                }

            }
            // The whole array is sent when any entry changed; the last sent texts stay in
            // oldDolbyEOffsetStr for the next comparison.
            if ( isChanged )
                exMap.put("dDolbyDelayStr", new MTParameter(dolbyEOffsetStr, 1, true, 1));
        }
        catch (Exception e) { log.error("rcp200_processDolbyDelayValues", e); }
    }
    /**
     * Choice 0 keeps its label while choices 1 to 5 take the given names; the one object is
     * published under all four keys.
     */
    private void updateAGCCurrentNames(Map exMap, String[] names)
    {
        MTParameter p=(MTParameter)getParameters().get(XVP1801_0073Interface.AGC_CURRENT_PRESET_INFO[0]);
        MTChoiceInfo chInfo=(MTChoiceInfo)p.getValue();

        for( int i=0; i<5; i++ ) {
            chInfo.choices[i+1].label=names[i];
        }
        exMap.put(XVP1801_0073Interface.AGC_CURRENT_PRESET_INFO[0], p);
        exMap.put(XVP1801_0073Interface.AGC_CURRENT_PRESET_INFO[1], p);
        exMap.put(XVP1801_0073Interface.AGC_CURRENT_PRESET_INFO[2], p);
        exMap.put(XVP1801_0073Interface.AGC_CURRENT_PRESET_INFO[3], p);
    }
    // parses the lipsync status: mode, remote enables and the four zone values
    private boolean _1751(byte[] cmd, Map exMap)
    {
        if ( cmd.length >= 11 )
        {
            lipsyncMsg = cmd;
            int tmp = cmd[0] & 1;
            if (  lipSyncMode != tmp )
            {
                lipSyncMode = tmp;
                exMap.put("dLipsyncMode", ServiceConstants.IntegerParams[lipSyncMode]);
            }

            for ( int i = 0; i < 8; i++ )
            {
                tmp = (cmd[2] >> i) & 1;
                if ( lipSyncRemote[i] != tmp )
                {
                    lipSyncRemote[i] = tmp;
                    exMap.put(LIPSYNC_AUD_REMOTE_ENABLE[i], ServiceConstants.IntegerParams[lipSyncRemote[i]]);
                }
                tmp = (cmd[1] >> i) & 1;
                int idxCh = i+8;
                if ( lipSyncRemote[i+8] != tmp )
                {
                    lipSyncRemote[i+8] = tmp;
                    exMap.put(LIPSYNC_AUD_REMOTE_ENABLE[idxCh], ServiceConstants.IntegerParams[lipSyncRemote[idxCh]]);
                }
            }

            // Zone values are unsigned 16-bit, high byte first; for example 01 F4 gives 500.
            int[] lipsync = new int[] { mergeBytes(cmd[3], cmd[4]), mergeBytes(cmd[5], cmd[6]),
                           mergeBytes(cmd[7], cmd[8]), mergeBytes(cmd[9], cmd[10]) };
            exMap.put("ZoneLipsync1", new MTParameter(lipsync, 1, true, 1));

        }
        return true;
    }
    public void setLipsyncZone1(java.lang.String dataName, Object val)
    {
        setLipsyncZone("ZoneLipsync1", dataName, val);
    }
    /**
     * Copies the last status as the base, then writes the four zone values at command offsets 5 to
     * 12, which are reply bytes 3 to 10.
     */
    private void setLipsyncZone(String name, String dataName, Object val)
    {
        byte[] msg = new byte[lipsyncMsg.length + 2];
        msg[0] = 0x17;
        msg[1] = 0x52;
        System.arraycopy(lipsyncMsg, 0, msg, 2, lipsyncMsg.length);

        int[] tmp = (int[])val;
        for (int idx = 0; idx < 4; idx++) {
            splitInto2Bytes(tmp[idx], msg, 5+idx*2);
        }

        setCommand(0x1752, msg, name, false);
    }
    private int mergeBytes(byte a, byte b)
    {
        return (((a & 0xff) << 8) | (b & 0xff)) & 0xffff;
    }
    /**
     * High byte at idx and low byte at idx+1; for example 500 gives 0x01 then 0xF4.
     */
    private static void splitInto2Bytes(final int tmp, final byte[] msg, final int idx)
    {
        msg[1+idx] = (byte)(tmp & 0xff);
        msg[idx] = (byte)((tmp >> 8) & 0xff);
    }
    /**
     * Byte 0 of the status is replaced by the mode, which clears its other bits; bit 7 is then set
     * when the mode is 1 and at least one remote channel is enabled.
     */
    public void set_LIPSYNC_MODE(String dataName, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(dataName, ((Integer)val).intValue(), lipSyncMode, 0,1);
        if ( v == Integer.MAX_VALUE ) return;
        int countOfEnabledChannels = 0;
        for ( int i = 0; i < lipSyncRemote.length; i++) {
            if (lipSyncRemote[i] ==1) countOfEnabledChannels ++;
        }

        byte[] msg = new byte[lipsyncMsg.length + 2];
        msg[0] = 0x17;
        msg[1] = 0x52;
        System.arraycopy(lipsyncMsg, 0, msg, 2, lipsyncMsg.length);
        msg[2] = (byte)v;
        if (v == 1 && countOfEnabledChannels > 0)
        {
            // at least one channel is enabled: set the audio enable bit as well
            msg[2] = DensiteByteParser.insertBitInByte(msg[2], 1, 7);
        }
        setCommand(0x1752, msg, "dLipsyncMode", false);
    }
    public void set_LIPSYNC_AUD_REMOTE_ENABLE_0(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(0, dataName, val);
    }
    public void set_LIPSYNC_AUD_REMOTE_ENABLE_1(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(1, dataName, val);
    }
    public void set_LIPSYNC_AUD_REMOTE_ENABLE_2(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(2, dataName, val);
    }
    public void set_LIPSYNC_AUD_REMOTE_ENABLE_3(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(3, dataName, val);
    }
    public void set_LIPSYNC_AUD_REMOTE_ENABLE_4(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(4, dataName, val);
    }
    public void set_LIPSYNC_AUD_REMOTE_ENABLE_5(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(5, dataName, val);
    }
    public void set_LIPSYNC_AUD_REMOTE_ENABLE_6(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(6, dataName, val);
    }
    public void set_LIPSYNC_AUD_REMOTE_ENABLE_7(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(7, dataName, val);
    }
    public void set_LIPSYNC_AUD_REMOTE_ENABLE_8(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(8, dataName, val);
    }
    public void set_LIPSYNC_AUD_REMOTE_ENABLE_9(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(9, dataName, val);
    }
    public void set_LIPSYNC_AUD_REMOTE_ENABLE_10(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(10, dataName, val);
    }
    public void set_LIPSYNC_AUD_REMOTE_ENABLE_11(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(11, dataName, val);
    }
    public void set_LIPSYNC_AUD_REMOTE_ENABLE_12(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(12, dataName, val);
    }
    public void set_LIPSYNC_AUD_REMOTE_ENABLE_13(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(13, dataName, val);
    }
    public void set_LIPSYNC_AUD_REMOTE_ENABLE_14(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(14, dataName, val);
    }
    public void set_LIPSYNC_AUD_REMOTE_ENABLE_15(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(15, dataName, val);
    }
    /**
     * Enable bits for channels 0-7 are in reply byte 2 and for 8-15 in reply byte 1 (command bytes
     * 4 and 3). Bit 7 of byte 0 is cleared only when disabling while the cached state shows
     * exactly one enabled channel, and set in every other case.
     */
    private void set_LIPSYNC_AUD_REMOTE_ENABLE(int ch, String dataName, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(dataName, ((Integer)val).intValue(), lipSyncRemote[ch], 0,1);
        if ( v == Integer.MAX_VALUE ) return;

        byte[] msg = new byte[lipsyncMsg.length + 2];
        msg[0] = 0x17;
        msg[1] = 0x52;
        System.arraycopy(lipsyncMsg, 0, msg, 2, lipsyncMsg.length);

        int countOfEnabledChannels = 0;
        for ( int i = 0; i < lipSyncRemote.length; i++) {
            if (lipSyncRemote[i] ==1) countOfEnabledChannels ++;
        }

        if ( v == 0 && countOfEnabledChannels == 1 )
            msg[2] = DensiteByteParser.insertBitInByte(msg[2], 0, 7);
        else
            msg[2] = DensiteByteParser.insertBitInByte(msg[2], 1, 7);

        int byteIdx;
        int bitIndex;

        if ( ch < 8 )
        {
            byteIdx = 4;
            bitIndex = ch;
        } else
        {
            byteIdx = 3;
            bitIndex = ch-8;
        }
        msg[byteIdx] = DensiteByteParser.insertBitInByte(msg[byteIdx], v, bitIndex);
        setCommand(0x1752, msg, LIPSYNC_AUD_REMOTE_ENABLE[ch], false);
    }
    /**
     * Generic parameters are not supported here; both accessors return null.
     */
    public Object setGenericParam(Object userData, Object fieldData)
    {
        return null;
    }
    public Object getGenericParam(Object userData)
    {
        return null;
    }
	
	
}
