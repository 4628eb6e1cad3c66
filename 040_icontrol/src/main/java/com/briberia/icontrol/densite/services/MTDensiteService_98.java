/*
 * Drives one frame synchronizer card over a byte command link and publishes its state as keyed
 * MTParameter values. Replies come in through messageReceived, which routes each reply opcode to
 * an _XXXX handler. The handler caches the raw bytes, updates int mirror fields and puts only
 * changed keys into the supplied map. User edits come in through setParam, which dispatches by key
 * to a setter; the setter works out the new value, patches a copy of the cached reply bytes and
 * sends it with setCommand, so most setters need their matching reply first. doExtraInit picks the
 * feature set from the firmware version, processPostInit restores persisted settings, and
 * stopCommand detaches listeners and stops streams.
 */
package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1801_0098Interface;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
import com.briberia.icontrol.densite.services.commonparams.AudioProcessing;
import com.briberia.icontrol.densite.services.commonparams.DigitalVideoProcessing;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.commonparams.VideoProcessing;
import com.briberia.icontrol.densite.services.commonparams.VideoTiming;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.ArrayList;
import java.util.Map;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import java.lang.reflect.Method;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.streaming.tools.MTRawDataConsumer;
import java.util.Iterator;
import java.util.List;
import net.jini.lookup.JoinManager;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParamInfo;
import java.net.InetAddress;
import com.briberia.icontrol.service.ServiceParameterToleranceHandler;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.ParameterMap;

/**
 * FRS-1801 frame synchronizer card service.
 */
public class MTDensiteService_98 extends MTDensiteCardService2 implements NameDropperKeys, FRS1801_0098Interface,
															MSBRelationInterface,RGBGenericProcampListener,
															MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener 
{
	static private Logger log = Logger.getLogger(MTDensiteService_98.class);
	
	private static final int SUPPRTED_MAJOR = 2; 
	private static final int SUPPRTED_MIDDLE = 0;
	//audio processing instance
	private AudioProcessing audioProc		= new AudioProcessing(this, "FRS-1801", 16);
	
	//new video processing instance
	private VideoProcessing videoProc = new DigitalVideoProcessing(this , "FRS-1801");
	//new video timing instance
	private VideoTiming videoTiming = new VideoTiming(this,"FRS-1801");

	/**
	 * Number of thumbnail headers counted through header_W before messageReceived locks onto a
	 * frame size. header_W counts down from -1 to the negative of this value, so with 3 the first
	 * two headers after a restart are dropped and the third sets the size.
	 */
	private static int MAX_COUNTER_SCRAP_THUMBNAIL = 3;

	private static final String IN_STATUS = "Input 1 status"; 
   /**
    * Audio bus choice lists for the A and B mixer sources. processCardSystemDep picks the one-,
    * two- or three-entry list for card system 0, 1 or 2 and copies it into all 48 bus infos.
    */
   private static MTChoice[] abusSel_V = new MTChoice[]{new MTChoice(LEX.GenericKeys[121], null, true)};
   private static MTChoice[] abusSel_V_A1 = new MTChoice[]{new MTChoice(LEX.GenericKeys[121], null, true), new MTChoice(LEX.GenericKeys[119], null, true)};
	private static MTChoice[] abusSel_V_A1_A2 = { new MTChoice(LEX.GenericKeys[121], null, true),
			new MTChoice(LEX.GenericKeys[119], null, true),
			new MTChoice(LEX.GenericKeys[120], null, true) };
	
	/**
	 * Eight-channel selection list. checkForChannelInfo_A and _B use it only when a bus has a
	 * channel maximum of 8, and every call in this class passes 15, so the sixteen-entry list is
	 * the one shown.
	 */
	private static final MTChoice[] channelSel_8 = 
	{
		new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
		new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
		new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
		new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
		new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
		new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
		new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
		new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true),
	};
	
	/**
	 * Sixteen-channel selection list, the default choices of every aChSelSrcACH and aChSelSrcBCH
	 * info built in getParamInfos.
	 */
	private static final MTChoice[] channelSel_16 = 
	{
		new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
		new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
		new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
		new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
		new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
		new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
		new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
		new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true),
		new MTChoice(LEX.GenericKeys[192], LEX.GenericKeys_RCP[192], true),
		new MTChoice(LEX.GenericKeys[193], LEX.GenericKeys_RCP[193], true),
		new MTChoice(LEX.GenericKeys[194], LEX.GenericKeys_RCP[194], true),
		new MTChoice(LEX.GenericKeys[195], LEX.GenericKeys_RCP[195], true),
		new MTChoice(LEX.GenericKeys[196], LEX.GenericKeys_RCP[196], true),
		new MTChoice(LEX.GenericKeys[197], LEX.GenericKeys_RCP[197], true),
		new MTChoice(LEX.GenericKeys[198], LEX.GenericKeys_RCP[198], true),
		new MTChoice(LEX.GenericKeys[199], LEX.GenericKeys_RCP[199], true),
	};
  /**
   * Reference format labels indexed 0..7 by checkReference, after it folds the raw codes 0x0d and
   * 0x0e down to 6 and 7.
   */
  private final static String[] REF_PRESENCE_STR = {LEX.GenericKeys[38], LEX.GenericKeys[39], "1080i59.94Hz", "1080i50 Hz", "720p59.94 Hz", "720p50 Hz", "URS 29.97 Hz", "URS 25 Hz"};
	/**
	 * Labels and short remote-panel values for choices 1 and 2 of dMetaDataInsert_INFO; choice 0
	 * is Off, matching metadata mode values 0..2.
	 */
	private static final String[] META_DATA = {"From ABUS", "Fixed PCM"};
	private static final String[] META_DATA_RCP = {"ABUS", "PCM"};
	/**
	 * Dialnorm labels indexed by the 0..7 value held in metadata byte 5 and sent back by
	 * setDialnorm.
	 */
	private static final String[] DIALNORM_DATA = new String[]{"-20", "-22", "-24", "-26", "-27", "-28", "-30", "-31"};
	/**
	 * Labels for the 16 no-signal alarm delay settings 0..15 held in byte 7 of each channel's
	 * audio processing block.
	 */
	private static String[] DELAY_SEC = new String[]{"3 sec", "5 sec", "7 sec", "10 sec", "15 sec", "20 sec", "30 sec", "40 sec",
			"50 sec", "60 sec", "90 sec", "120 sec", "180 sec", "210 sec", "240 sec", "255 sec"};
	
	/**
	 * Downmix input labels; the row is chosen by audIOMux. Row 0 lists sixteen embedded channels,
	 * row 1 keeps eight embedded and names the rest A-1..A-8. _1086 copies the chosen row into
	 * dnMixChChoices.
	 */
	private static final String[][] CH_DNMIX = {
												{"V - 1","V - 2","V - 3","V - 4","V - 5","V - 6","V - 7","V - 8","V - 9","V - 10","V - 11","V - 12","V - 13","V - 14","V - 15","V - 16"},
												{"V - 1","V - 2","V - 3","V - 4","V - 5","V - 6","V - 7","V - 8","A - 1","A - 2","A - 3","A - 4","A - 5","A - 6","A - 7","A - 8"}};
	
	/**
	 * Remote-panel labels that parallel CH_DNMIX entry for entry, copied by _1086 as rcpVal.
	 */
	private static final String[][] CH_DNMIX_RCP = {
													{"V-1","V-2","V-3","V-4","V-5","V-6","V-7","V-8","V-9","V-10","V-11","V-12","V-13","V-14","V-15","V-16"},
													{"V-1","V-2","V-3","V-4","V-5","V-6","V-7","V-8","A-1","A-2","A-3","A-4","A-5","A-6","A-7","A-8"}};
	
	private static final int SRC_TYPE_V = 0;
	private static final int SRC_TYPE_V_A1 = 1;
	private static final int SRC_TYPE_V_A1_E1 = 2;
	private static final int SRC_TYPE_V_A1_A2 = 3;
	private static final int SRC_TYPE_V_A1_E1_A2 = 4;
	private static final int SRC_TYPE_V_A1_A2_E2 = 5;
	private static final int SRC_TYPE_V_A1_E1_A2_E2 = 6;
	
	private static final String SET_S = "SET";
	private static final String INC_S = "INC";
	private static final String DEC_S = "DEC";
	
	/**
	 * Shared formatter for the timing offset text. The pattern applied in the static block keeps
	 * at most two decimals, so 1.456 prints as 1.46 and 2.0 as 2.
	 */
	private static DecimalFormat decimalTimingFormat = (DecimalFormat) NumberFormat.getInstance();
		
	/**
	 * Parameter-info entries that are the same for every instance, built once by initStaticMap.
	 * getParamInfos copies them with putAll, so the same objects appear in every instance's map.
	 */
	private static HashMap staticMap;
	
    //////////////////   NAMEDROPPER KEYS --- BEGIN ///////////////////////
	private static MTChoice[] onOffChoice;
	
	private static MTStatus[] onOffStatus;
	
	private static MTChoice[] choicesOffAuto;
	
	/**
	 * Order matters here: onOffChoice, choicesOffAuto and onOffStatus must exist before
	 * initStaticMap runs, because it stores references to them in many info entries.
	 */
	static
	{
		decimalTimingFormat.applyPattern("#.##");
		staticMap = new HashMap();
	
		onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		
		choicesOffAuto = new MTChoice[2];
		choicesOffAuto[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		choicesOffAuto[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		
		onOffStatus = new MTStatus[2];
		onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
		
		initStaticMap();
	}
	
	/**
	 * Set by doExtraInit for firmware major 2 with a middle version above 0, and published as
	 * ddeprecatd in getParamInfos.
	 */
	private boolean deprecated = false;
	
	// service version (100/200, -1 if the firmware is not supported)
	private int serviceVersion;
	
	/**
	 * User preset slot 0..4 chosen through dUserMode; loadConfig and saveConfig send it as the
	 * slot byte of their command.
	 */
	private int userMode = 0;
	
	/**
	 * Published as dFactoryParam and dFactoryAlarm by getParamInfos; nothing in this class assigns
	 * another value.
	 */
	private int factoryParams = 0;
	
	private int factoryAlarms = 0;
	
	/**
	 * meterStream, transmitter, tramitterStarted and meterStatus are parallel 4-entry arrays.
	 * Index n refers to the same stream in each one.
	 */
	// 4xAUDIO METER
	private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
	
	/**
	 * Per-meter RTP sender. processAlmActivation creates one when a meter turns on and stops and
	 * disposes it when the meter turns off. stopCommand does the same for all four.
	 */
	private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
	/**
	 * almData checks this before handing a frame to a meter stream, so only streams whose
	 * transmitter started receive data.
	 */
	private boolean[] tramitterStarted = new boolean[] { false, false, false,
			false };

	/**
	 * Meter refresh choice 0..2 decoded from meter byte 4: above 15 is 0, 11..15 is 1, up to 10 is
	 * 2. It stays -1 until the first 0x10A1 reply.
	 */
	private int meterFreqVal = -1; 
	/**
	 * Per-meter channel selection: 0 off, otherwise the low nibble plus 1. The -1 start makes the
	 * first reply for each meter run processAlmActivation.
	 */
	private int[] meterStatus = new int[] { -1, -1, -1, -1 };
	
	/**
	 * Meter period in milliseconds from updateRalmTiming; almData writes it as byte 1 of every
	 * meter frame header.
	 */
	private int freqMillis;
	
	/**
	 * Stream names for the four meters, built in getParamInfos from data.token.
	 * processAlmActivation uses them, so getParamInfos must have run before a meter turns on.
	 */
	private String[] audioTokens;
	
	/**
	 * Last 5-byte meter configuration: bytes 0..3 per meter, byte 4 refresh count. setMeterEnable
	 * and setMeterFreq copy it whole and replace one byte.
	 */
	private byte[] meterBytes; // data collector buffer
	
	/**
	 * Values written to the card's directory by saveData. doExtraInit seeds it with the saved
	 * file, and thumbnail and meter changes update it.
	 */
	private HashMap dataToSave = new HashMap();
	
	/**
	 * True when the slot reported by the stream control reply equals this card's slot.
	 */
	private boolean isMySlot = true;
	
	private int rearVal = -1; // saves the value of the slot
	
	// COMMAND HANDLING
	private HashMap serviceCommandsCustom = new HashMap();
	
	/**
	 * Both handler maps hold Method objects that registerHandler finds by name with a (String,
	 * Object) signature. setParam tries this map first, then serviceCommandsCustom, then its
	 * prefix chain.
	 */
	private HashMap serviceCommands = new HashMap();

	/**
	 * Profile read handshake. getProfileData sets the flag, sends the request and polls; _0015,
	 * _0121, _1136 and restorePointDone put the result into pData and clear the flag.
	 */
	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	
	/**
	 * Profile write handshake, cleared by ackReception or nackReception. writeProfileFailed is set
	 * on a NACK, on an unknown preset, or when the wait runs out.
	 */
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
	
	/**
	 * Time of the last load, save or factory action; requests that arrive less than 1000 ms later
	 * are ignored.
	 */
	private long lastLoadTime;
	private boolean isLoaded;
	
	/**
	 * Used only as a one-second timed wait in waitAndSendNo; nothing calls notify on it.
	 */
	private Object syncWait = new Object();
	
	/**
	 * True while processPostInit replays saved settings, so saveData does not rewrite the file
	 * while the replay is still sending commands.
	 */
	private boolean prossPostInitInProgress;

	// MSB's
	private SDI_MSBAdapter msbAdapter;  /* reference to the MSBadapter*/
	
	// THUMBNAIL HANDLING
	private ThumbnailMediaControl mediaControl = new ThumbnailMediaControl();  /* thumbnail sequence controller*/

	/**
	 * Last 4-byte thumbnail configuration: mode, format, quality, rate. sendThMsg copies it and
	 * replaces one byte; getProfileData attaches it to current-profile reads.
	 */
	private byte[] thBytes;

	/**
	 * Thumbnail mode 0..2 as read from the card. Mode 2 deactivates format choices 0 and 2 and
	 * makes setTh_Format return without sending.
	 */
	private int thumbnailEnabled = -1;

	private int format = -1;

	private int quality = -1;

	private int rate = -1;

	/**
	 * Doubles as a header counter. -1 means restart, values down to -MAX_COUNTER_SCRAP_THUMBNAIL
	 * count dropped headers, and a non-negative value is the locked frame width.
	 */
	private int header_W = -1;
	
	/**
	 * Locked frame height; after locking, headers whose width or height differ are dropped.
	 */
	private int header_H;

	/**
	 * True while the aspect-ratio thread runs; messageReceived does not forward thumbnail frames
	 * to mediaControl meanwhile.
	 */
	private boolean playerStarting;
	
	/**
	 * Card system 0, 1 or 2 from the 0x1081 reply, where values above 1 fold to 2. It selects the
	 * audio bus choices and, when above 0, turns on most audio controls.
	 */
	private int cardSystem = -1;
	
	/**
	 * Presence flags for four audio buses, filled by refreshAudioMsg from bits 2, 3, 0 and 1 of
	 * audio status byte 1. Entry 0 must be known before processCardSystemDep does anything.
	 */
	private int[] abusPres = new int[]{-1, -1, -1, -1};  
	
	/**
	 * Mixer source layout set by processCardSystemDep to 0, 1 or 3. refreshMixerSrcChannels_A and
	 * _B only parse sources for these three values, and skip all work while it is -1.
	 */
	private int srcType = -1;
	
	/**
	 * Highest bus index a mixer source setter may choose: 0, 1 or 2 for card system 0, 1 or 2.
	 */
	private int maxAbusValue;
	
	/**
	 * Mirrors of the 24 mixer channels parsed from audMixer_Bytes: mode, bus and channel for
	 * sources A and B, mute and summed level choice. All start at -1 so the first reply publishes
	 * every key.
	 */
	int[] mix_mode_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	int[] mix_aBus_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	int[] mix_aCh_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	int[] mix_bBus_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	int[] mix_bCh_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	int[] mix_mute_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	int[] mix_mixLvl_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	/**
	 * Swap flag per channel pair 0..11, taken from bit 4 of the even channel's mode byte and
	 * written back by setMixMode, setMixMute and setMixSwap.
	 */
	int[] mix_Swap = 	
	{
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1
	};

	/**
	 * 12 pairs of 14 bytes each, and all 14 are copied into every mixer command for that pair.
	 */
    // an array of mixer Card Bytes
	private byte[][] audMixer_Bytes = new byte[12][14];
	
	/**
	 * Must be filled for all 24 channels before processAudioMixer runs, since it calls
	 * getParameterValue on these entries unchecked.
	 */
	//------------audio mixer
	// aLevel parameters
	protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[24];
	/**
	 * Level parameters for the B source of each mixer channel, built with the same 0..216 range as
	 * the A source; they report edits through setParameterValue.
	 */
	protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[24];
	
	// new audio data
	private int aud_option = -1;

	// lip sync
	private int mLipSyncOption; // option
	
	/**
	 * Last 0x1084 audio status reply: byte 0 group and AES presence, 1 bus presence, 2 and 3
	 * silence bits, 4 and 5 processing flags, 6..9 two-bit PCM codes.
	 */
	private byte[] audioStatusBytes;
	
	/**
	 * Shown status per AES input: 0 off, 1 present, 2 or 3 absent depending on its alarm
	 * configuration. -10 marks not yet computed.
	 */
	private int[] aes_status = new int[]{-10, -10, -10, -10}; // -10 is a flag value
	
	/**
	 * Embedded group presence per group 0..3, 0 or 1; refreshSilence and refreshPCM use it as the
	 * source flag for channels fed by a group.
	 */
	private int[] grp_status = new int[]{-10, -10, -10, -10};
	
	/**
	 * Last alarm value dispatched per group: -2 when processing is inactive or the input is bad, 0
	 * present, 1 absent.
	 */
	private int[] grp_Alarms = new int[]{-10, -10, -10, -10};
	/**
	 * Shown silence status per channel with the same 0..3 coding as aes_status; refreshSilence and
	 * checkSilenceAlarm use the first 16 entries.
	 */
	private int[] chSilDet = new int[]{-1,-1,-1,-1, -1,-1,-1,-1,
										-1,-1,-1,-1, -1,-1,-1,-1, 
										-1,-1,-1,-1, -1,-1,-1,-1,
										-1,-1,-1,-1,-1,-1,-1,-1};
	/**
	 * PCM code per channel: 0 when the source is missing, otherwise the two-bit field plus 1. The
	 * whole array is published under dEmbedChPCMStatus when any entry changes.
	 */
	private int[] chPcmStatus  = new int[]{-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1};
	
	private int[] nPcmStatus = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 }; // 0 not present, 1 present
	
	/**
	 * Source of channels 9..16: 0 embedded, 1 discrete AES inputs. It decides which presence flags
	 * feed silence and PCM for channels 8..15.
	 */
	private int audIOMux = -1;
	
	/**
	 * One 8-byte block per channel, 0 to 15: byte 1 level, byte 2 flag bits (bit 0 phase, bit 1
	 * mute, bit 2 silence detection), bytes 3-4 coarse delay, byte 5 fine delay, byte 6 signal
	 * threshold, byte 7 no-signal delay. Any change resends the whole pair from this cache.
	 */
    // Audio Processing Relation
    // =============================
	private byte[][] mAudProcParam = new byte[16][8];
	
	// coarse delay (channel)
	private int[] mCoarseDelay = new int[16]; // coarse
	
	// fine delay in samples (channel)
	private int[] mFineDelay = new int[16]; // fine
	
	private int[] audSil_val = new int[16];
	
	/**
	 * Silence detection enable per channel from bit 2 of processing byte 2; 0 makes
	 * checkSilenceAlarm show the channel as disabled with alarm value -1.
	 */
	private int[] audDet_val = new int[16]; // comes from audio parameters
	
	/**
	 * Lock flag per channel pair, read from byte 0 of the even channel. When 1, level and delay
	 * edits move both channels and keep their difference.
	 */
	private int[] lock_val = new int[8];
	
	/**
	 * Level difference even minus odd for each locked pair, captured by processAudioLock when the
	 * lock turns on.
	 */
	private int[] diff_val = new int[8];
	
	/**
	 * Coarse delay difference even minus odd, captured at the same moment as diff_val and used by
	 * setAudioProc_DelayC.
	 */
	private int[] diff_coarse = new int[8];
	
	private int[] diff_fine = new int[8];
	
	/**
	 * Mute flag per channel from bit 1 of processing byte 2; setMute edits the same bit in
	 * mAudProcParam.
	 */
	private int[] mute_val = new int[16];
	
	private int[] phase_val = new int[16];
	
	// AUDIO PROCESSING
	private int[] sigThreshold = new int[16]; // No Signal threshold
	
	/**
	 * No-signal alarm delay 0..15 per channel from processing byte 7; sigThreshold holds byte 6 in
	 * 0..4.
	 */
	private int[] noSigDelay = new int[16];
	
	// APDelay 
	private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
	
	/**
	 * Coarse delay, fine delay and level parameters per channel. Their listener callbacks reach
	 * setAudioProc_DelayC, setAudioProc_DelayF and setAudioProc_Level through setParameterValue.
	 */
	private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];

	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
	/**
	 * This table has 13 entries. Entries above 0x7F need the (byte) cast and are stored as
	 * negative Java bytes.
	 */
		//20dB
		//18dB
		//12dB
		//9dB
			//6dB
			//3dB
			//0dB
			//-3dB
			//-6dB
			//-9dB
			//-12dB
	private static final byte[] LFEHardLevels = {
		0x14,//20dB
		0x12,//18dB
		0x0F,//15dB
		0x0c,//12dB
		0x09,//9dB
		0x06,//6dB
		0x03,//3dB
		0x00,//0dB
		(byte)0xFD,//-3dB
		(byte)0xFA,//-6dB
		(byte)0xF7,//-9dB
		(byte)0xF4,//-12dB
		(byte)0x80//Off
	};

	/**
	 * Carrier flag of the selected input, bit 1 of input status byte 1. A change tells the signal
	 * adapter and recomputes audio status.
	 */
	private int selectedOK = -1;
	
	/**
	 * Last 13-byte video processing reply. setVideoProc uses it as the base of each 0x1034
	 * command, so no video setter works before the first 0x1033 reply.
	 */
	private byte[] videoProcBytes;
	private byte[] videoProcBytes_S;

	// RGB support
	private RGBGenericProcampClass rgbSupport;

	// hue
	private GenericControlParameterClass hueParameter;
	
	private GenericControlParameterClass gOffsetParameter;
	
	private GenericControlParameterClass bOffsetParameter;
	
	private GenericControlParameterClass rOffsetParameter;
	
	// gamma correction 
	private GenericControlParameterClass gammaCorrParameter;
	
	/**
	 * Colour space 0 or 1 from bit 0 of video byte 12. Mode 0 uses the Y/Cb/Cr labels and enables
	 * hue, chroma and Y gain.
	 */
	private int videoMode = -1;
	
	/**
	 * RGB gamut flag from bit 1 of the same byte. setVideoMode and setRgbGammut rebuild the byte
	 * from both fields.
	 */
	private int rgbGammut = -1;
	/*--------------------------------------------------------------------------------*/
	//
	// METADATA INFO / CONTRUCTION
	// in 1 format
	//
	/*--------------------------------------------------------------------------------*/
	private int in1Format = -1;
	
	/**
	 * Carrier detect on input 1, 0 or 1. A 0 gives the No Carrier timing text and raises alarm 13.
	 */
	private int in1Status = -1;
	
	/**
	 * Last input status reply: byte 1 flag bits, byte 2 reference status code, byte 3 input format
	 * 0..5.
	 */
	private byte[] inStatusBytes;
	
	/**
	 * Thumbnail aspect ratio for the current format. A change resets header_W and restarts the
	 * player through processAspectRatio.
	 */
	private double aspectRatio = -1;
    /**
     * Metadata presence bits 2..5 of the 0x111D reply. Entry 0 gates processAfdIn and decides
     * whether the detected AFD code is shown.
     */
    private int[] metaPresence = new int[]{-1,-1,-1,-1};
	
	private int manFreeze = -1;
	
	private int frzType = -1;
	
	private int frzAuto = -1;

	/**
	 * Video test pattern 0..2 as reported by the card; it feeds processOperationMode together with
	 * manFreeze.
	 */
	private int vidTest = -1;
	
	private int audTest = -1;
	
	/**
	 * Index into the avTestStatus_INFO entries, derived by processOperationMode from vidTest and
	 * manFreeze.
	 */
	private int opMode = -1;

	/**
	 * Last 11-byte downmix reply. setDnMix copies it after the opcode and replaces one byte.
	 */
	private byte[] dnMixBytes;
	
	private int dnmix_Mode = -1;
	
	private int dnmix_OutCh = -1;
	
	private int dnmix_LvlMode = -1;
	
	private int dnmix_CenterLevel = -1;
	
	private int dnmix_SurrLevel = -1;
	
	private int dnmix_LFELevel = -1;
	
	private int dnmix_InLeft = -1;
	
	private int dnmix_InRight = -1;
	
	private int dnmix_InCenter = -1;
	
	private int dnmix_InLFE = -1;
	
	private int dnmix_InLs = -1;
	
	private int dnmix_InRs = -1;
	
	private int dnmix_NormLevel = -1;
	
    // Audio Downmixer Extra Relation
    // ==============================
	private MTChoice[] dnMixChChoices; // contains the choices (0..15)
	
	/**
	 * Deglitcher on or off from bit 0 of the 0x105D reply. When 0 the timing text reads Deglitcher
	 * Disabled.
	 */
	private int deglitcher = -1;
	
	/**
	 * Vertical value is kept as an offset above getMinDelay(), so getMinDelay() is subtracted when
	 * a reply is read and added back when a command is sent.
	 */
	// timing parameters
	//timing params
	private GenericControlParameterClass param_VTiming;
	private GenericControlParameterClass param_HTiming;
	
	private GenericControlParameterClass param_FTiming;
	
	/**
	 * Minimum delay mode, bit 0 of timing byte 5. It selects 4 or 49 as the vertical offset in
	 * getMinDelay.
	 */
	private int fieldDelayMode = -1;
	
	/**
	 * Horizontal slider limit for the current input format, set by updateTiming_H_INFO; -1 until
	 * the format is known, and updateTiming_H skips clamping meanwhile.
	 */
	private int horizontalTimingMax = -1;
	
	private int verticalTimingMax = -1;
	
	/**
	 * Frame delay limit: TIMING_FRAME for the format on service version 200 and above, otherwise
	 * 15.
	 */
	private int fieldDelayMax = -1;
	
	/*--------------------------------------------------------------------------------*/
	private byte[] metadataBytes;
	
	/*--------------------------------------------------------------------------------*/
	private int vbiInsert = -1;
	
	/*--------------------------------------------------------------------------------*/
	private int afdInsert = -1;
	
	/*--------------------------------------------------------------------------------*/
	private int afdInsertLine = -1;
	
	/*--------------------------------------------------------------------------------*/
	private int audioInsert = -1;
	
	/*--------------------------------------------------------------------------------*/
	private int dolbyDetect = -1;
	
	/*--------------------------------------------------------------------------------*/
	private int dolbyInsert = -1;
	
	/*--------------------------------------------------------------------------------*/
	private int dolbyMode = -1;
	
	/*--------------------------------------------------------------------------------*/
	private int dolbyDialnorm = -1;
	
	/**
	 * Last 3-byte video aspect reply: byte 0 AFD mode, byte 1 AFD value (32 means keep last), byte
	 * 2 SD source. sendAFDMsg needs it.
	 */
	private byte[] videoAspectBytes;
	
	/*--------------------------------------------------------------------------------*/
	private int afdMode = -1;
	
	/**
	 * SD AFD source index. Format 0 allows 0..1 and format 1 allows 0..2; HD formats always report
	 * 0.
	 */
	private int afdSD = -1;
	
	/**
	 * Keep-last flag derived from AFD value 32. The -1 start makes the first reply publish either
	 * state.
	 */
	private int keepLast_val = -1;
	
	/**
	 * Current AFD code 0..31 while keep-last is off.
	 */
	private int afdVal = -1;
	
	/**
	 * Code restored when keep-last is turned off. processInputStatus raises it to 8 on HD formats
	 * when it is below 8.
	 */
	private int lastAFD_val = 0;
	
	/**
	 * AFD status value shown for the input: 8 in mode 0, 24 in modes 1 and 3, the card's byte in
	 * mode 2.
	 */
	private int afdIn = -1;
	
	/**
	 * Last 0x1123 AFD status reply: byte 0 input value, byte 1 inserted code, byte 2 detected
	 * code.
	 */
	private byte[] afdStatusBytes;
	
	/**
	 * Configured reference origin 0..3, decoded from the low nibble of the reference reply.
	 */
	private int refOrigin_val = -1;
	
	/**
	 * Reference in use, bits 1..3 of the same byte. getReference maps 1, 2 and 4 to origins 1, 2
	 * and 3 when the origin is 0.
	 */
	private int refOrigin_used = -1;
	
	/**
	 * URS type from bits 4-5. Starting at -10 makes the first reply publish it.
	 */
	private int ursFormat_val = -10;
	
	//Alarm handling
	/**
	 * this byte array keeps all the alarm configuration.
	 */
    // HandleAlarms 0098 RELATION
    // ==========================================
	private byte[] alarmBytes = new byte[51];

	/**
	 * Card alarms indexed like alarmBytes and alarmsVals. initAlarms fills entries 0 and 7..34 and
	 * leaves the rest null.
	 */
	private DensiteGPISupportedAlarm[] alarms;	
	
	//the last values of these alarms
	private int[] alarmsVals = new int[51];
	
	/**
	 * One overall-status alarm per embedded audio group, fed from grp_Alarms by
	 * refreshAesGrpsStatus.
	 */
	private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];

	/*--------------------------------------------------------------------------------*/
	private int refOK = -1;
	
	/**
	 * Last text published as dTimingValue; null means nothing to show, and a change to or from
	 * null is published too.
	 */
	private String timingValue = "";
	
	/**
	 * Last 8-byte timing offset reply: bytes 0..3 a signed line count, bytes 4..7 the bit pattern
	 * of a float sub-line offset.
	 */
	private byte[] timingBytes;
	
	/**
	 * Last timing reply: bytes 0-1 vertical, 2-3 horizontal, 4 frame delay, bit 0 of byte 5 the
	 * minimum delay mode.
	 */
	private byte[] timingVHBytes;
	
	/**
	 * Last detected and inserted AFD texts published, so each text goes out only when it changes.
	 */
	private String afdDetectedVal;
	
	private String afdInsertedVal;
	
	/**
	 * Card preset index 0..6 from the 0x1130 reply.
	 */
	private int currentPreset = -1;
		
	/**
	 * External reference presence bit. A change recomputes the vertical timing slider because the
	 * offset may change.
	 */
	private int ref_ext = -1;

	private int ref_urs = -1;
	
	/**
	 * Added to the raw coarse delay before it is mapped to a parameter value. At 0 the raw value
	 * is used as is.
	 */
	//subtracted from the coarse delay
	private int delayCoarseSubstract = 0;
	
	/**
	 * Raw reference status, byte 2 of the input status reply; -10 until read.
	 */
	private int refStatus = -10;
	
	/*--------------------------------------------------------------------------------*/
	private int lineWarning = -1;
	
	/** lipsync presence flags (channel) */
	/*--------------------------------------------------------------------------------*/
	// AUDIO LATENCY TOLERANCE RANGE
	// lip sync
	private int mLipSyncPres[] = new int[16]; // present?
	/** video presence */
	private int mVidPres; // has sdi?
	/** lipsync delay (channel) */
	private int[] mLipSyncDelay = new int[16]; // value
	/** lipsync auto enable */
	/*--------------------------------------------------------------------------------*/
	// AUDIO LIPSYNC RX DELAYS ENABLE
	private int mLipSyncEnable; // mode
	/** audio lagging threshold */
	// audio tolerance range (lagging / leading)
	private int mAudioLaggingRange;
	/** audio leading threshold */
	private int mAudioLeadingRange;
	private int[] mAutoAlign = new int[16]; // lip sync auto
	// name dropper
	private boolean nameDropperSupported;
	
	/**
	 * Created by addSpecificAlarms only when the name dropper is supported; _1319 checks for null
	 * before dispatching to it.
	 */
	protected OverallStatusSupportedAlarm logID_NameDropper;
	
	/**
	 * The two GPI status alarms, created with logID_NameDropper and null otherwise.
	 */
	protected OverallStatusSupportedAlarm[] logID_GPIStatus;

	/**
	 * Last raw name dropper control byte per GPI from _1321; sendNamedropMsg_200 patches one bit
	 * of it.
	 */
	private byte[] namedropByte = new byte[2];
	
	/**
	 * Name dropper mirrors per GPI 0 and 1, each -1 until its reply arrives.
	 */
	private int[] namedrop_mode = new int[]{-1, -1};
	
	private int[] namedrop_time =  new int[]{-1, -1};
	
	private int[] namedrop_crawl = new int[]{-1, -1};
	
	private int[] namedrop_animation = new int[]{-1, -1};
	
	private int[] namedrop_gpi = new int[]{-1, -1};
	
	/**
	 * Insertion status, bit 0 of the 0x1319 reply; a 0 raises the name dropper alarm.
	 */
	private int ndStatus = -1;
	
	private int[] ndManInsert = new int[]{-1, -1};

	private int[] ndEventType = new int[]{-1, -1};
	
	private int[] ndEffType = new int[]{-1, -1};
	/**
	 * Effect duration parameters per GPI, created only by doExtraInit when the name dropper is
	 * supported.
	 */
	private GenericControlParameterClass[] ndEffDur;
	
	private int[] ndPrime = new int[]{-1, -1};	
	
	/** chan1, chan2 */
	private int[] shwoIDVal = new int[]{-1, -1};
	
	/**
	 * Index of the current ShowID choice per GPI. It equals the preset count when no preset
	 * matches and N/A was appended.
	 */
	private int[] currentshowIDIdx = new int[]{-1, -1};
	
	/**
	 * ShowID presets read from or written to the card's preset store by readShowIDPersistency and
	 * setShowIDMap.
	 */
	protected Vector showIDPresets;
	
	/**
	 * Logo ID 1..7 per GPI from the 0x1336 reply; the four edge arrays below hold its 10-bit
	 * edges.
	 */
	private int[] logoID = new int[]{-1, -1};
	
	private int[] logoID_Bottom = new int[]{-1, -1};
	
	private int[] logoID_Top = new int[]{-1, -1};
	
	private int[] logoID_Left = new int[]{-1, -1};

	private int[] logoID_Right = new int[]{-1, -1};
	
	/**
	 * Index of the current Logo ID choice per GPI, with the same N/A rule as currentshowIDIdx.
	 */
	private int[] currentLogoIDIdx = new int[]{-1, -1};
	
	protected Vector logoIDPresets;
	
	/**
	 * Maps an alarm key to the card's LED alarm index. setLedLevel looks keys up here and sends
	 * nothing for unknown keys.
	 */
	private static HashMap mapAccessIndxAlarm;
	
	/**
	 * Fills mapAccessIndxAlarm once when the class loads.
	 */
	static
	{
		mapAccessIndxAlarm = new HashMap();
		initMapAccessIndxAlarm();
	}



	/**
	* Constructor.<br>
	*/
	public MTDensiteService_98() throws RemoteException{

		super();

		// initVideoParams and initTimingParams only call the info getters of videoProc and
		// videoTiming and discard the results.
		initVideoParams();
		initTimingParams();
		
		// init command handlers
		try {
			// Every handler must take (String, Object). setParam invokes it reflectively with the
			// adjustment type and the value in that order.
			Class params[] = {Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
		
			registerHandler(serviceCommands, "dTakeStreamCtrl", "setTake", params);
			registerHandler(serviceCommands, "dUserMode", "setUserMode", params);

			// Keys METER_ENABLED[0..3] map to setMeterE_0..setMeterE_3, which differ only in the
			// meter index they pass.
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
			// Y gain and G gain share setLuma, so both keys change the same gain channel of the
			// RGB helper.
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
			// dFieldMode is the frame delay slider and vMinDelayMode the on/off minimum-delay
			// mode; both end in setTimingMsg.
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
			// Factory load goes through the custom map; loadFact ignores a call that comes within
			// 1000 ms of the previous action.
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
			log.error("init", ex);
		}

		// Adapter for the multi-signal relation interface. doExtraInit gives it the card data and
		// processPostInit starts it, so it must exist before either.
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
			// -1 marks each cached channel value as unknown, so the first processing reply
			// publishes every key.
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
			// Differences start at 0, so a pair locked before processAudioLock captures offsets
			// moves both channels to the same value.
			diff_val[i] = 0;
			diff_coarse[i] = 0;
			diff_fine[i] = 0;
		}
		
		// audio delays

		for (int i = 0; i < 16; i++) {
			
			// Fine delay 0..200 is the card's signed byte plus 100. Coarse delay starts at 0..2000
			// until updateCoarseDelay_I widens it. Level spans 0..216.
			param_AP_DelayF[i] = new GenericControlParameterClass(0,200,10);
			param_AP_DelayC[i] = new GenericControlParameterClass(0,2000,200);
			param_AP_LVL[i] = new GenericControlParameterClass(0,216,20);
			
			param_AP_DelayC[i].setListener(this);
			param_AP_DelayF[i].setListener(this);
			param_AP_LVL[i].setListener(this);
		}

		// Each mixer level parameter reports edits back through setParameterValue, which finds it
		// by identity in these arrays.
		for(int i = 0; i < mix_aLevelParameters.length; i++) {
			mix_aLevelParameters[i] = new GenericControlParameterClass(0,216,15);
			mix_aLevelParameters[i].setListener(this);
			
			mix_bLevelParameters[i] = new GenericControlParameterClass(0,216,15);
			mix_bLevelParameters[i].setListener(this);
		}
		
		// rgb support
		rgbSupport = new RGBGenericProcampClass(-800, 800);
		rgbSupport.setListener(this);
		
		// Hue 0..360 is the card's signed value plus 180.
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
		
		// Frame delay 0..30 until updateTiming_F_INFO applies the format's limit.
		param_FTiming = new GenericControlParameterClass(0,30,2);
		param_FTiming.setListener(this);
		
		// -1 means video presence is unknown, so _1103 handles the first reply as a change.
		mVidPres = (-1);
		
		// Default lip-sync window: delays strictly between -15 and 45 ms show green. doExtraInit
		// may replace both with saved values.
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

		// While majorVersion is -1 the method asks for a restart without parsing anything.
		if(majorVersion == -1)
			return true;
			
		// keep track of version change
		int oldMajor = majorVersion;
		// parseVersion refreshes majorVersion from firmware_version. Only a change of major
		// version restarts: 2.0 to 2.1 does not, 1.x to 2.x does.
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
	
		// The adapter needs the card data before it can set up its parameters.
		msbAdapter.setData(data);
		msbAdapter.initializeParameters("FRS-1801", "FRS-1801", "FRS-1801");
		
		// service attributes
		Entry tmp[] = new Entry[5];
		tmp[0] = new Name("FRS-1801");
		tmp[1] = new Comment("HD/SD Frame Synchronizer");
		tmp[3] = new MirandaServiceStatus("OK");
		tmp[4] = new ServiceInfo("FRS-1801", "Acme Video Systems Ltd.", "Acme Video Systems Ltd.", "1.00", "FRS-1801", "0421-9900-100 [1.0.0] (fw: " + firmware_version + ")");
		
		entrys = tmp;

		// rtsp thumbnails
		mediaControl.setRtspKey(data.token);
		
		// The branches below read the major and middle versions that this call sets.
		parseVersion();
		
		// Feature set by firmware: major 0 or 1 gives version 100; 9.1 gives 200 plus the name
		// dropper; major 2 gives 200, and 2.x with x above 0 is also flagged deprecated. Anything
		// else, 9.0 or 3.0 for example, gets -1 and the warning panel type.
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
			if(majorVersion == 1)
				serviceVersion = 100;
			else if(majorVersion == 2)
				serviceVersion = 200;
				
			if(2 == majorVersion && 0 < middleVersion) // fw 2.x with x > 0 is deprecated
				deprecated = true;
				
			tmp[2] = new BasicServiceType("densite.FRS1801_98");
		}
		else {
			serviceVersion = -1;
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			// Updates are refused for firmware this class does not handle.
			canProcessUpdate = false;
		}

		// dServiceVersion lets clients choose panels by 100, 200 or -1.
		parameters.put("dServiceVersion", new MTParameter(new Integer(serviceVersion), 
			1, true, 1));
			
		// read values stored on file system and put them into our repository
		LatchUtilities.createDirectoryForCard(data.token);
		// Saved thumbnail and meter settings go into dataToSave, so the next saveData writes them
		// back along with any change.
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if(savedData != null)
			dataToSave.putAll(savedData);
			
		// tolerance settings - read them from file system
		LatchUtilities.createDirectoryForCard(data.token);
		// Lip-sync window saved by setAudioToleranceRange or loadFact; a missing key keeps the
		// default from initialization.
		savedData = LatchUtilities.readPresistantObject(data.token, "tolerance");
		if(savedData != null) {
			if(savedData.get("aAutoLagging") != null)
				mAudioLaggingRange = ((Integer)savedData.get("aAutoLagging")).intValue();
			
			if(savedData.get("aAutoLeading") != null)
				mAudioLeadingRange = ((Integer)savedData.get("aAutoLeading")).intValue();
		}

		// name dropper support
		if(nameDropperSupported) {
			// Duration 0..59; the card stores it as the duration plus 1, see _1327 and
			// sendEffectMsg.
			ndEffDur = new GenericControlParameterClass[2];
			
			for(int i = 0; i < 2; i++) {
				ndEffDur[i] = new GenericControlParameterClass(0,59,10);
				ndEffDur[i].setListener(this);
			}
			
			ParameterPresetPersistencyTool.createDirectoryForCard(data.token);
		}
		
		// The tolerance handler and the alarms are built after the version is known, because
		// initAlarms adds name dropper alarms only when supported; init is called last.
		createServiceToleranceHandler();

		initAlarms();		
		init();
	}
	/**
	* Stops the service and releases parameter listeners.<br>
	*/
	protected void stopCommand() {
		
		// The base class stops first. Then every listener registration back to this instance is
		// removed and the references are dropped.
		super.stopCommand();
		
		try { mediaControl.setStarted(false); } catch(Exception ex) { log.error("stopCommand", ex);}
		// mediaControl becomes null here; messageReceived checks for null before forwarding
		// thumbnail frames.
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
		for(int i = 0; i < transmitter.length; i++) {
			// Stops and disposes each meter transmitter; a failure on one is logged and the loop
			// goes on with the others.
			if(transmitter[i] != null) {
				try {
					transmitter[i].stop();
					transmitter[i].dispose();
				} catch(Exception ex) { log.error("stopCommand", ex); }
				transmitter[i] = null;
				tramitterStarted[i] = false;
			}
		}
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
	
		// No commands are queued for firmware this class does not handle.
		if(serviceVersion == -1)
			return null;
	
		MTDensiteCommand cmd = new MTDensiteCommand();
		// Thumbnail configuration write: the two opcode bytes followed by five constant data
		// bytes.
		cmd.message = new byte[] {SET_THUMBNAIL_CONFIG_BYTE[0], SET_THUMBNAIL_CONFIG_BYTE[1], (byte)0x00, (byte)0x01, (byte)0x01, (byte)0x05, (byte)0x01};
		cmd.upcode = 4098;
		cmd.commandType = 20;
		
		return new MTDensiteCommand[] {cmd};
	}


    /**
     * Read requests queued at start-up. Their replies fill the caches that the setters copy later,
     * so the setters only work once these have been answered. Returns null for unhandled firmware.
     */
    protected MTDensiteCommand[] getInitializationCommands() {
        if(serviceVersion==-1)
            return null;
        ArrayList lst = new ArrayList<MTDensiteCommand>();
        lst.add(createCommand(GET_VIDEO_METADATA_BYTE, 10));
        lst.add(createCommand(GET_VIDEO_TIMING_BYTE, 10));
        lst.add(createCommand(GET_AFD_STATUS_BYTE, 10));
        lst.add(createCommand(GET_ALM_CONFIG_BYTE, 10));
        lst.add(createCommand(GET_AUDIO_AES_ALL_BYTE, 10));
        lst.add(createCommand(GET_AUDIO_DOWNMIX_BYTE, 10));
        lst.add(createCommand(GET_AUDIO_EMBED_ALL_BYTE, 10));
        lst.add(createCommand(GET_AUDIO_IO_MUX_BYTE, 10));
        lst.add(createCommand(GET_AUDIO_PROC_ALL_BYTE, 10));
        lst.add(createCommand(GET_AUDIO_STATUS_BYTE, 10));
        lst.add(createCommand(GET_CARD_OPTIONS_BYTE, 10));
        lst.add(createCommand(GET_CARD_SYSTEM_BYTE, 10));
        lst.add(createCommand(GET_CURRENT_PRESET_BYTE, 10));
        lst.add(createCommand(GET_DEGLITCHER_BYTE, 10));
        lst.add(createCommand(GET_HEALTH_STATUS_BYTE, 10));
        lst.add(createCommand(GET_METADATA_STATUS_BYTE, 10));
        lst.add(createCommand(GET_OUT_FREEZE_BYTE, 10));
        lst.add(createCommand(GET_SYSTEM_STATUS_BYTE, 10));
        lst.add(createCommand(GET_TEST_BYTE, 10));
        lst.add(createCommand(GET_THUMBNAIL_CONFIG_BYTE, 10));
        lst.add(createCommand(GET_TIMING_STATUS_BYTE, 10));
        lst.add(createCommand(GET_VIDEO_AFD_BYTE, 10));
        lst.add(createCommand(GET_VIDEO_GENLOCK_BYTE, 10));
        lst.add(createCommand(GET_VIDEO_PROCAMP_BYTE, 10));
        lst.add(createCommand(GET_VIDEO_STATUS_BYTE, 10));
        lst.add(createCommand(GET_CARD_STATUS_BYTE, 10));

        // Lip-sync queries exist only on version 200 and above.
        if (serviceVersion >= 200) {
            lst.add(createCommand(GET_LIPSYNC_PRESENCE_BYTE, 10));
            lst.add(createCommand(GET_LIPSYNC_RX_ENABLE_BYTE, 10));
            lst.add(createCommand(GET_LIPSYNC_DELAY_BYTE, 10));
        }
        // Error level query with 0xFF as its argument byte.
        lst.add(createCommand(new byte[]{GET_ERR_LEVEL_BYTE[0], GET_ERR_LEVEL_BYTE[1], (byte) 0xFF}, 10));
        lst.add(createCommand(new byte[]{(byte) 0x01, 0x03}, 10));

        if (nameDropperSupported) {

            // Seven name dropper queries for each of GPIs 0 and 1, the GPI index as the third
            // byte.
            for (byte i = 0; i < 2; i++) {
                lst.add(createCommand(new byte[]{(byte) 0x13, 0x20, i}, 10));
                lst.add(createCommand(new byte[]{(byte) 0x13, 0x18, i}, 10));
                lst.add(createCommand(new byte[]{(byte) 0x13, 0x23, i}, 10));
                lst.add(createCommand(new byte[]{(byte) 0x13, 0x26, i}, 10));
                lst.add(createCommand(new byte[]{(byte) 0x13, 0x32, i}, 10));
                lst.add(createCommand(new byte[]{(byte) 0x13, 0x29, i}, 10));
                lst.add(createCommand(new byte[]{(byte) 0x13, 0x35, i}, 10));
            }
        }

        MTDensiteCommand cmds[] = new MTDensiteCommand[lst.size()];
        lst.toArray(cmds);
        return cmds;
    }
    /**
     * Maps a request opcode to the opcode of its reply. Most replies are the next value (0x1030 to
     * 0x1031), the block reads 0x1200, 0x1203 and 0x1206 answer two higher, and unknown requests
     * return -1.
     */
    protected int getReceptionOpcode(int opc) {
        switch(opc) {
            case 0x0008: return 0x0009;
            case 0x0061: return 0x0062;
            case 0x0103: return 0x0104;
            case 0x1000: return 0x1001;
            case 0x1030: return 0x1031;
            case 0x1032: return 0x1033;
            case 0x1040: return 0x1041;
            case 0x1043: return 0x1044;
            case 0x104C: return 0x104D;
            case 0x1056: return 0x1057;
            case 0x105C: return 0x105D;
            case 0x1080: return 0x1081;
            case 0x1083: return 0x1084;
            case 0x1085: return 0x1086;
            case 0x1090: return 0x1091;
            case 0x1096: return 0x1097;
            case 0x10A0: return 0x10A1;
            case 0x10B0: return 0x10B1;
            case 0x1100: return 0x1101;
            case 0x1103: return 0x1104;
            case 0x1105: return 0x1106;
            case 0x110A: return 0x110B;
            case 0x111C: return 0x111D;
            case 0x1122: return 0x1123;
            case 0x1124: return 0x1125;
            case 0x1126: return 0x1127;
            case 0x112D: return 0x112E;
            case 0x112F: return 0x1130;
            case 0x1200: return 0x1202;
            case 0x1203: return 0x1205;
            case 0x1206: return 0x1208;
            case 0x1335: return 0x1336;
        }
        return -1;
    }
    /**
     * Runs under the instance lock, so reply handlers never overlap. Each handler's return value
     * tells the caller whether exMap gained updates; unlisted opcodes return false.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
        synchronized(this) {
            switch(message.upcode)
            {
                // -2 is the slot report for stream control.
                case -2:
                    return getControlSlot(message.message, exMap);

                case 0x0009:
                    return _0009(message.message, exMap);

                case 0x0015:
                    return _0015(message.message, exMap);

                case 0x0062:
                    return _0062(message.message, exMap);

                case 0x00B3:
                    return _00B3(message.message, exMap);

                case 0x0104:
                    return _0104(message.message, exMap);

                case 0x0121:
                    return _0121(message.message, exMap);

                case 0x1001:
                    return _1001(message.message, exMap);

                case 0x1031:
                    return _1031(message.message, exMap);

                case 0x1033:
                    return _1033(message.message, exMap);

                case 0x1041:
                    return _1041(message.message, exMap);

                case 0x1044:
                    return _1044(message.message, exMap);

                case 0x104D:
                    return _104D(message.message, exMap);

                case 0x1057:
                    return _1057(message.message, exMap);

                case 0x105D:
                    return _105D(message.message, exMap);

                case 0x1081:
                    return _1081(message.message, exMap);

                case 0x1084:
                    return _1084(message.message, exMap);

                case 0x1086:
                    return _1086(message.message, exMap);

                case 0x1089:
                    return _1089(message.message, exMap);

                case 0x108C:
                    return _108C(message.message, exMap);

                case 0x1091:
                    return _1091(message.message, exMap);

                case 0x1094:
                    return _1094(message.message, exMap);

                case 0x1097:
                    return _1097(message.message, exMap);

                case 0x10A1:
                    return _10A1(message.message, exMap);

                // Meter data goes to the streams; the case breaks and reports no parameter change.
                case 0x10A3:
                    almData(message.message);
                    break;
                case 0x10B1:
                    return _10B1(message.message, exMap);

                case 0x1101:
                    return _1101(message.message, exMap);

                // The 0x1104 reply carries lip-sync presence and is parsed by _1103.
                case 0x1104:
                    return _1103(message.message,exMap);

                case 0x1106:
                    return _1106(message.message,exMap);

                case 0x110B:
                    return _110B(message.message, exMap);

                case 0x111D:
                    return _111D(message.message,exMap);
                case 0x1123 :
                    return _1123(message.message,exMap);

                case 0x1125  :
                    return _1125(message.message,exMap);
                case 0x1127 :
                    return _1127(message.message,exMap);

                case 0x112E:
                    return _112E(message.message,exMap);

                case 0x1130:
                    return _1130(message.message,exMap);

                case 0x1136:
                    return _1136(message.message, exMap);

                case 0x1202:
                    return _1202(message.message, exMap);

                case 0x1205:
                    return _1205(message.message, exMap);

                case 0x1208:
                    return _1208(message.message, exMap);

                case 0x1319:
                    return _1319(message.message,exMap);

                case 0x1321:
                    return _1321(message.message, exMap);

                case 0x1324:
                    return _1324(message.message, exMap);

                case 0x1327:
                    return _1327(message.message, exMap);

                case 0x1330:
                    return _1330(message.message, exMap);

                case 0x1333:
                    return _1333(message.message, exMap);

                case 0x1336:
                    return _1336(message.message, exMap);

                // Thumbnail frame with its height at bytes 163-164 and width at 165-166; the
                // checks below decide whether it reaches the player.
                case 0x49504547:
                    // Thumbnail header: height at bytes 163-164, width at bytes 165-166
                    byte[] m = message.message;
                    int H = (m[163] & 0xFF) << 8 | (m[164] & 0xFF);
                    int W = (m[165] & 0xFF) << 8 | (m[166] & 0xFF);

                    // The first headers are skipped, then the size is kept and frames of another size are dropped
                    if (header_W == -MAX_COUNTER_SCRAP_THUMBNAIL) {
                        header_W = W;
                        header_H = H;
                    } else if (header_W < 0) {
                        header_W--;
                        return false;
                    } else if ((header_W != W || header_H != H)) {

                        return false;
                    }
                    // Size rewrites by format: formats 2 and 3 report 67 lines and are shown as
                    // 64. Formats 4 and 5 narrower than 408 become 104 wide when 102, else 200,
                    // and 60 lines become 56. The header bytes are rewritten in place.
                    if ((in1Format == 2 || in1Format == 3) && (H == 64+3)) {
                        H=64;
                        m[163] = (byte) ((H >> 8) & 0xFF);
                        m[164] = (byte) ((H) & 0xFF);
                    } else if (((in1Format == 4 || in1Format == 5) && (W != 408))) {
                        if (W == 102) {
                            W=104;
                        }else {
                            W=200;
                        }
                        m[165] = (byte) ((W >> 8) & 0xFF);
                        m[166] = (byte) ((W) & 0xFF);
                        if (H == 56+4) {

                            H=56;
                            m[163] = (byte) ((H >> 8) & 0xFF);
                            m[164] = (byte) ((H) & 0xFF);
                        }
                    }
                    try {
                        // Frames are dropped while the aspect-ratio thread restarts the player.
                        if(mediaControl!=null && !playerStarting) {
                            mediaControl.setData(m);
                        }
                    }catch(Exception eX) {
                        log.error(eX);
                    }

                    break;
                default:

                    break;
            }
            return false;
        }
    }
    /**
     * m[0] is the slot holding stream control; publishes that slot and whether it is this card's.
     */
    private boolean getControlSlot(byte[] m, HashMap exMap) {
        isMySlot = m[0] == data.slot;
        exMap.put("dTakeStreamCtrlSlot", new MTParameter(new Integer(m[0]), 1, true, 1));
        exMap.put("dTakeStreamCtrl", new MTParameter(new Integer(isMySlot ? 1 : 0), 1, true, 1));
        return true;
    }
    /**
     * Preset index clamped to 0..6 and published only when it changes.
     */
    private boolean _1130(byte[] m, Map exMap) {
        int val = checkRange(m[0], 0, 6);
        if (currentPreset != val) {
            currentPreset = val;
            exMap.put("dCurrentPreset", ServiceConstants.IntegerParams[currentPreset]);
            return true;
        }
        return false;
    }
    /**
     * Bits 3-4 drive the card LED alarm; bits 0-2 give the rear type: 7 maps to 2, 4 to 1,
     * anything else to 0. Example 0x1F: LED value 3, rear bits 7, type 2.
     */
    private boolean _0009(byte[] m, Map exMap) {

        checkLedAlarm(cardLedAlarm, getLedNativeValue((m[0] >> 3) & 0x03), exMap);
        rearVal = m[0]&0x07;
        if(rearVal == 0x07) {
            rearVal=2;
        } else if (rearVal==04) {
            rearVal=1;
        } else {
            rearVal=0;
        }
        exMap.put("dRearType",  ServiceConstants.IntegerParams[rearVal]);
        return true;
    }
    /**
     * Caches the timing offset reply; checkTimingValue also needs deglitcher and refOK before it
     * shows anything.
     */
    private boolean _112E(byte[] m , Map exMap) {
        timingBytes = m;
        checkTimingValue(exMap);
        return true;
    }
    /**
     * The aspect ratio is refreshed first, since the AFD status is its second precondition, then
     * the input and output AFD texts.
     */
    private boolean _1123(byte[] m , Map map) {

        afdStatusBytes = m;
        updateAspectRatio(map);
        processAfdIn(map);
        processAfdOut(map);
        return true;
    }
    /**
     * Shows the SMPTE name of status byte 1 when insertion is on and the code is 0..31, else N/A.
     * Skipped until afdInsert is known.
     */
    private void processAfdOut(Map map) {
        if ((afdStatusBytes != null) && (afdInsert!= -1)) {
            String afdInsertion = "N/A";
            if (afdInsert != 0) {
                int val = afdStatusBytes[1];
                if ((val >= 0) && (val <= 31)) {
                    afdInsertion = AFD_NAME_SMPTE[val];
                }
            }
            if (((afdInsertedVal != null) && !afdInsertedVal.equals(afdInsertion)) || (afdInsertedVal == null)) {
                afdInsertedVal = afdInsertion;
                map.put("dOutputAFDInserted",
                        new MTParameter(afdInsertedVal, 1, true, 1));

            }
        }

    }
    /**
     * Needs AFD mode, status bytes and metadata presence. Modes other than 2 show a constant
     * status value.
     */
    private void processAfdIn(Map map) {
        if ((afdMode != -1) && (afdStatusBytes != null) && (metaPresence[0] != -1))  {
            int val;

            if (afdMode != 2) {
                val = afdMode == 0 ? 8 : 24;
            } else {
                val = checkRange(afdStatusBytes[0],0,31);
            }
            if (afdIn != val ) {
                afdIn = val;
                map.put("dAFDStatusValue", ServiceConstants.IntegerParams[afdIn]);
            }
            // The detected code from byte 2 is shown only when metadata presence is 1 and the byte
            // is not -1 (0xFF); otherwise the text is N/A.
            String afdDetected = "N/A";
            if ((metaPresence[0] == 1) && (afdStatusBytes[2] != -1)) {
                val  = afdStatusBytes[2];
                if ((val >=0) && (val <=31)) {
                    afdDetected = AFD_NAME_SMPTE[val];
                }
            }
            if (((afdDetectedVal != null) && !afdDetectedVal.equals(afdDetected)) || (afdDetectedVal == null)) {
                afdDetectedVal = afdDetected;
                map.put("dInputAFDDetected",
                        new MTParameter(afdDetectedVal, 1, true, 1));
            }

        }

    }
    /**
     * Resolves origin 0 to the reference actually in use: used 1 gives 1, 2 gives 2, 4 gives 3.
     * Other used values leave 0.
     */
    private int getReference() {
        int ref = refOrigin_val;
        if (ref == 0) {
            if (refOrigin_used == 1)
                ref = 1;
            else if (refOrigin_used == 2)
                ref = 2;
            else if (refOrigin_used== 4)
                ref = 3;
        }
        return ref;
    }
    /**
     * Vertical offset applied when frame delay is 0 and the resolved reference is 3: 4 in
     * minimum-delay mode 1, else 49. With refOK unknown or any frame delay set, the offset is 0.
     */
    private int getMinDelay() {
        int min = 0;
        if ((refOK != -1) && (param_FTiming.getValue() == 0)) {
            int ref = getReference();
            if (ref == 3) {
                min = fieldDelayMode == 1 ? 4 : 49;
            }
        }
        return min;
    }
    /**
     * Decodes the reference byte. Example 0x22: used (0x22>>1)&7 = 1; low nibble 2 has bit 1 set,
     * so origin 1; URS (0x22>>4)&3 = 2.
     */
    private boolean _1057(byte[] m, Map exMap) {
        showMessage("REF CONFIG 1057", m);
        // Reference in use
        int val = (m[0] >> 1) & 0x7;
        if(refOrigin_used != val) {
            refOrigin_used = val;
            exMap.put("avRefOriginUsed",  ServiceConstants.IntegerParams[refOrigin_used]);
        }

        // Reference Config
        val =  m[0] & 0x0F;

        // The lowest set bit of bits 0..2 wins; no bit set means origin 3.
        if ((val & 0x1) == 0x1) {
             val=0;
        } else if ((val & 0x2) == 0x2) {
            val=1;
        } else if ((val & 0x4) == 0x4) {
            val = 2;
        } else {
           val=3;
        }
        if(refOrigin_val != val) {
            refOrigin_val = val;
            exMap.put("avRefOrigin",  ServiceConstants.IntegerParams[refOrigin_val]);
        }

        // URS Config
        val = (m[0] >> 4) & 3;
        if(ursFormat_val != val) {
            ursFormat_val = val;
            exMap.put("dUrsType",  ServiceConstants.IntegerParams[ursFormat_val]);
        }
        // Status text and minimum-delay availability depend on all three values, so they run after
        // the updates.
        checkReference(exMap);
        checkMinimumDelayMode(exMap);
        return true;

    }
    /**
     * Both reference setters resend the other field's current value, so refOrigin_val and
     * ursFormat_val must have been read first.
     */
    private void setRefOrigin(String key, Object val) {
        int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(), refOrigin_val, 0, 3);
        if (v == Integer.MAX_VALUE) return;
        setRefMsg(v,ursFormat_val,"avRefOrigin");

    }
    private void setURS(String key, Object val) {
        int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(), ursFormat_val, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        setRefMsg(refOrigin_val,v,"dUrsType");

    }
    /**
     * Origin goes out as a one-hot bit and URS in bits 4-5: origin 2 with URS 1 gives 0x04 | 0x10
     * = 0x14, which _1057 decodes back to 2 and 1.
     */
    private void setRefMsg(int orig, int urs, String key) {
        byte[] msg = new byte[3];
        msg[0] = 0x10;
        msg[1] = 0x58;
        msg[2] = (byte) ((1 << orig) | (urs << 4));
        setCommand(0x1058,msg,key,false);
    }
    /**
     * Caches the aspect reply for sendAFDMsg before processing it.
     */
    private boolean _1041(byte[] m, Map exMap) {
        videoAspectBytes = m;
        processAFD(exMap);
        return true;
    }
    /**
     * Keep-last follows value byte 32. afdVal is taken from the card only while keep-last is
     * already off, or when afdVal is still unknown. When keep-last has just turned off with a
     * known afdVal, the value catches up on the next reply. lastAFD_val tracks afdVal.
     */
    private void processAFD(Map exMap) {
        processAFDMode(exMap,false);
        int val = checkRange(videoAspectBytes[1], 0, 32);
        if (val == 32) { // Keep last
            if ((keepLast_val == 0) || (keepLast_val == -1)) {
                keepLast_val = 1;
                exMap.put("dAFDKeepLast",  ServiceConstants.IntegerParams[keepLast_val]);
                changeParameterInfo(exMap,"dAFDValue_INFO",((afdMode == 2) && (keepLast_val == 0)),null);
            }
        } else {
            if ((keepLast_val == 1) || (keepLast_val == -1)) {
                keepLast_val = 0;
                exMap.put("dAFDKeepLast",  ServiceConstants.IntegerParams[keepLast_val]);
                changeParameterInfo(exMap,"dAFDValue_INFO",((afdMode == 2) && (keepLast_val == 0)),null);
                if (afdVal == -1) {
                    afdVal = val;
                    lastAFD_val = val;
                    exMap.put("dAFDValue",  ServiceConstants.IntegerParams[afdVal]);
                }
            } else {
                if (afdVal != val) {
                    afdVal = val;
                    lastAFD_val = val;
                    exMap.put("dAFDValue",  ServiceConstants.IntegerParams[afdVal]);
                }
            }
        }
        processAFDType(exMap);
    }
    /**
     * AFD controls by mode: the value is editable in mode 1, or mode 2 with keep-last off;
     * keep-last only in mode 2; insertion in modes 1 and 2, and its line only when insertion is 1.
     * forceIt republishes the mode after a format change.
     */
    private void processAFDMode(Map exMap,boolean forceIt) {
        if ((videoAspectBytes != null) && (in1Format != -1)) {
            int val = checkRange(videoAspectBytes[0],0,3);
            changeParameterInfo(exMap,"dAFDValue_INFO",((val == 1) || ((val == 2) && (keepLast_val == 0))),null);
            changeParameterInfo(exMap,"dAFDKeepLast_INFO",(val == 2),null);
            changeParameterInfo(exMap,"dAFDInsertion_INFO",((val == 1) || (val == 2)),null);
            boolean isActive = (((val == 1) || (val == 2)) && (afdInsert == 1));
            changeParameterInfo(exMap,"dAFDInsertionLine_INFO",isActive,null);
            if ((afdMode != val)|| forceIt) {
                afdMode = val;
                exMap.put("dAFDMode",  ServiceConstants.IntegerParams[afdMode]);
                processAfdIn(exMap);
            }
        }
    }
    /**
     * Turning keep-last on sends value 32; turning it off restores lastAFD_val.
     */
    public void setKeepAFDLast(String key,Object obj) {
        int tmp = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), keepLast_val, 0, 1);
        if (tmp == Integer.MAX_VALUE) return;
        if (tmp == 1) {
            sendAFDValue(32);
        } else {
            sendAFDValue(lastAFD_val);
        }
    }
    public void setAFD(String key,Object obj) {
        int tmp = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), afdVal, 0, 31);
        if (tmp == Integer.MAX_VALUE) return;
        sendAFDValue(tmp);
    }
    public void setSDAFDSource(String key,Object obj) {
        // Source range depends on format: 0..1 for format 0, otherwise 0..2.
        int tmp = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), afdSD, 0, in1Format == 0 ? 1 : 2);
        if (tmp == Integer.MAX_VALUE) return;
        sendAFDMsg(0x04, tmp, "dAFDType");
    }
    public void setAFDMode(String key,Object obj) {
        int tmp = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), afdMode, 0, 3);
        if (tmp == Integer.MAX_VALUE) return;
        sendAFDMsg(0x02, tmp, "dAFDMode");
    }
    private void sendAFDValue(int val) {
        sendAFDMsg(3,val,"dAFDValue");
    }
    /**
     * Copies the cached aspect bytes behind the 0x10 0x42 opcode and overwrites one byte: index 2
     * mode, 3 value, 4 SD source. Needs a prior 0x1041 reply.
     */
    private void sendAFDMsg(int idx, int val, String key) {
        byte[] msg = new byte[videoAspectBytes.length + 2];
        msg[0] = 0x10;
        msg[1] = 0x42;
        System.arraycopy(videoAspectBytes,0,msg,2,videoAspectBytes.length);
        msg[idx] = (byte) val;
        setCommand(0x1042,msg,key,false);
    }
    private void setAutoAlign(String key, String type, Object val) {
     // Channel bit mask from the key suffix: channel 9 gives 2^9 = 512. The last two bytes of the
     // converted int are sent.
     int ch = Integer.parseInt(key.split("-")[1]);
     byte[] align = DensiteByteParser.intToByteArray((int)Math.pow(2,ch));
     byte[] msg = new byte[4];
     msg[0] = SET_AUTO_ALIGN_BYTE[0];
     msg[1] = SET_AUTO_ALIGN_BYTE[1];
     msg[2] = align[2];
     msg[3] = align[3];
     setCommand(0x1109,msg,key,false);
    }
    private void setAutoAlignAll(String key, String type, Object val) {
        byte[] msg = new byte[4];
        msg[0] = SET_AUTO_ALIGN_BYTE[0];
        msg[1] = SET_AUTO_ALIGN_BYTE[1];
        // 0xFFFF selects all 16 channels at once.
        msg[2] = (byte)0xFF;
        msg[3] = (byte)0xFF;
        setCommand(0x1109,msg,key,false);
    }


	private void processFormatChange(Map exMap) {
		MTChoice[] choicesLinesHDDetect;
		boolean isHDOut = !isSDIn();
    	if (isHDOut) {
    		choicesLinesHDDetect = new MTChoice[11];
    		for (int i = 0; i < choicesLinesHDDetect.length; i++) {
    			choicesLinesHDDetect[i] = new MTChoice(String.valueOf((9 + i)), null, true);
    		}
    	} else {
    		choicesLinesHDDetect = new MTChoice[8];
    		for (int i = 0; i < choicesLinesHDDetect.length; i++) {
    			choicesLinesHDDetect[i] = new MTChoice(String.valueOf((12 + i)), null, true);
    		}
    	}
    	
    	MTParameter p = (MTParameter) parameters.get("dAFDInsertionLine_INFO");
    	MTChoiceInfo info = (MTChoiceInfo) p.getValue();
    	info.choices = choicesLinesHDDetect;
    	exMap.put("dAFDInsertionLine_INFO", p);
    	
    	int max = isSD525In() ? 7 : (isSD625In() ? 14 : 11);
    	int min = isSD525In() ? 12 : (isSD625In() ? 8 : 9);
    	MTChoice[] choicesDolbyLines = new MTChoice[max + 1];
    	for (int i = 0; i < choicesDolbyLines.length; i++) {
    		choicesDolbyLines[i] = new MTChoice(String.valueOf((min + i)), null, true);
    	}
    	
    	p = (MTParameter) parameters.get("aDolbyLineDetect_INFO");
    	info = (MTChoiceInfo) p.getValue();
    	info.choices = choicesDolbyLines;
    	exMap.put("aDolbyLineDetect_INFO", p);
    	
    	p = (MTParameter) parameters.get("aDolbyLineInsert_INFO");
    	info = (MTChoiceInfo) p.getValue();
    	info.choices = choicesDolbyLines;
    	exMap.put("aDolbyLineInsert_INFO", p);
    	
    	// re-process dolby lines 
    	processDolbyLines(exMap);
    }
	/**
	 * Lagging is stored as given; the leading value arrives shifted by 90, so 75 becomes -15.
	 * Every channel's delay text and colour is republished, the window saved under tolerance, and
	 * the state table updated directly.
	 */
	private void setAudioToleranceRange(String key, String type, Object val) {

		HashMap param = new HashMap();
		HashMap map = new HashMap();

		int validated = ((Integer) val).intValue();

		if (key.equals("aAutoLagging")) {
			mAudioLaggingRange = validated + 0;
		} else {
			mAudioLeadingRange = validated - 90;
		}

		//Reset Lip Sync Delays values to reflect leading/lagging values

		for (int mIndex = 0; mIndex < 16; mIndex++) {
			String delay = ((mLipSyncPres[mIndex] == 1) && (mVidPres == 1))?
					Integer.toString(mLipSyncDelay[mIndex]) + "ms"
				:	"N/A";
			setDelayTextColor(mIndex, param);
			param.put("aLipSyncDelayIn-" + mIndex, new MTParameter(delay, 4, true, 2));
		}

		map.put("aAutoLagging", new Integer(mAudioLaggingRange));
		map.put("aAutoLeading", new Integer(mAudioLeadingRange));

		LatchUtilities.writePresistantObject(data.token, map, "tolerance");
		param.put(key, new MTParameter(new Integer(validated), 1, true, 2));

		updateUI(param);

	}
	private void setLipSyncRXEnable(String key, String type, Object val) {

		// type decides how val is applied; the enable byte goes out under opcode 4364, 0x110C.
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), mLipSyncEnable,
				0, 1);
		if (tmp == Integer.MAX_VALUE) return;

		byte msg[] = new byte[3];
		msg[0] = SET_LIPSYNC_RX_ENABLE_BYTE[0];
		msg[1] = SET_LIPSYNC_RX_ENABLE_BYTE[1];
		msg[2] = (byte) tmp;

		setCommand(4364, msg, key, false);
	}
	/*--------------------------------------------------------------------------------*/
	//
	//	UTILITIES
	//
	/*--------------------------------------------------------------------------------*/


	/*--------------------------------------------------------------------------------*/
	private void updateUI(HashMap param) {
		// update UI
		synchronized (ServiceStateTable) {
			// Merges into the shared state table under its lock, then notifies the proxy outside
			// the lock.
			ServiceStateTable.putAll(param);
		}
		notifyProxy();
	}
	/*--------------------------------------------------------------------------------*/
	private void processAfdInsert_I(Map exMap) {
		
		// Insertion choices by format: HD offers only AFD; SD with an even format offers AFD and
		// VLI, an odd format adds WSS. The info is edited in place, then the current value is
		// re-read.
		if (in1Format != -1) {
			
			MTParameter p = (MTParameter) parameters.get("dAFDInsertion_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
			
			if (isSDIn()) {
				if (in1Format % 2 == 0 && chInfo.choices.length != 2) {
					chInfo.choices = new MTChoice[2];
					chInfo.choices[0] = new MTChoice("AFD", null, true);
					chInfo.choices[1] = new MTChoice("VLI", null, true);
					p.setValue(chInfo);
					exMap.put("dAFDInsertion_INFO", p);
				} else if (in1Format % 2 == 1 && chInfo.choices.length != 3) {
					chInfo.choices = new MTChoice[3];
					chInfo.choices[0] = new MTChoice("AFD", null, true);
					chInfo.choices[1] = new MTChoice("VLI", null, true);
					chInfo.choices[2] = new MTChoice("WSS", null, true);
					p.setValue(chInfo);
					exMap.put("dAFDInsertion_INFO", p);
				}
			} else {
				chInfo.choices = new MTChoice[1];
				chInfo.choices[0] = new MTChoice("AFD", null, true);
				p.setValue(chInfo);
				exMap.put("dAFDInsertion_INFO", p);
			}
			
			processAfdInsert(exMap);
		}
		
	}
	private void processAfdInsert(Map exMap) {
		
		if (in1Format != -1 && metadataBytes != null) {
			int val = -1;
			if (in1Format == 0) {
				val = checkRange(metadataBytes[8], 0, 2);
			} else if (in1Format == 1) {
				val = checkRange(metadataBytes[8], 0, 3);
			} else {
				val = metadataBytes[8] & 0x01;
			}
	
			int comboVal = val - 1;
			if (comboVal == -1) comboVal = 0;
			
			if (afdInsert != val) {
				afdInsert = val;
				exMap.put("dAFDInsertion", ServiceConstants.IntegerParams[comboVal]);
				
				changeParameterInfo(exMap, "dAFDInsertionLine_INFO", (afdMode == 1 || afdMode == 2) && afdInsert == 1, null);
				processAfdOut(exMap);
			}
			
			val =  metadataBytes[9];
			if (isSDIn()) val -= 12; else val -= 9;
			val = checkRange(val, 0, isSDIn() ? 9 : 12);
			
			if (afdInsertLine != val) {
				afdInsertLine = val;
				exMap.put("dAFDInsertionLine", ServiceConstants.IntegerParams[val]);
			}
		}
	}
	/**
	 * SD only: AFD insertion 1 with VBI insertion gives warning 2, insertion 2 with VBI gives 3,
	 * else 0. Waits for allDataReady.
	 */
	private void checkLineWarning(Map exMap) {
		if (allDataReady) {
			int tmp = 0;
			if (isSDIn()) {
				if (afdInsert == 1 && vbiInsert == 1) {
					tmp = 2;
				} else if (afdInsert == 2 && vbiInsert == 1) {
					tmp = 3;
				}
			}

			if (lineWarning != tmp) {
				lineWarning = tmp;
				exMap.put("dWarningLineInsert", ServiceConstants.IntegerParams[tmp]);
			}
		}
	}
	/*--------------------------------------------------------------------------------*/
	private void processDialnorm_I(Map exMap) {
		// Dialnorm is editable only in metadata mode 2.
		if (dolbyMode != -1 && in1Format != -1) {
			changeParameterInfo(exMap, "dDolbyDialNorm_INFO", dolbyMode == 2, null);
		}
	}
	/*--------------------------------------------------------------------------------*/
	private void setVbiInsert(String type, Object val) {
		// VBI insertion is bit 0 of metadata byte 0; the other bits of that byte are kept.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vbiInsert, 0, 1);
		if (v == Integer.MAX_VALUE) return;
	
		metadataBytes[0] = DensiteByteParser.insertBitInByte(metadataBytes[0], v, 0);
		setMetadataMsg("vVBIInsert");
	}
	/*--------------------------------------------------------------------------------*/
	private void setAFDInsert(String type, Object val) {
		// UI choice plus 1 is the hardware code, so choice 0 sends 1. Range 1..3 on SD, only 1 on
		// HD.
		int newHardVal = ((Integer) val).intValue() + 1;
		
		int v = DensiteByteParser.getNewIntVal(type, newHardVal, afdInsert, 1, isSDIn() ? 3 : 1);
		if (v == Integer.MAX_VALUE) return;
	
		metadataBytes[8] = (byte) v;
		setMetadataMsg("dAFDInsertion");
	}
	/*--------------------------------------------------------------------------------*/
	private void setAFDInsertLine(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdInsertLine, 0, isSDIn() ? 7 : 10);
		if (v == Integer.MAX_VALUE) return;
	
		metadataBytes[9] = (byte) (v + (isSDIn() ? 12 : 9));
		setMetadataMsg("dAFDInsertionLine");
	}
	/*--------------------------------------------------------------------------------*/
	private void setAudioInsert(String type, Object val) {
		// Range 0..2 on SD, 0..1 on HD, written to metadata byte 1.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), audioInsert, 0, isSDIn() ? 2 : 1);
		if (v == Integer.MAX_VALUE) return;
		
		metadataBytes[1] = (byte) v;
		setMetadataMsg("vAUDInsert");
	}
	/*--------------------------------------------------------------------------------*/
	private void setDolbyLineDetect(String type, Object val) {
		int max = isSD525In() ? 7 : (isSD625In() ? 14 : 11);
    	int min = isSD525In() ? 12 : (isSD625In() ? 8 : 9);
    	
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dolbyDetect, 0, max);
		if (v == Integer.MAX_VALUE) return;
		
		metadataBytes[2] = (byte) (v + min);
		setMetadataMsg("aDolbyLineDetect");
	}
	/*--------------------------------------------------------------------------------*/
	private void setDolbyLineInsert(String type, Object val) {
		
		// Same mapping as setDolbyLineDetect, written to metadata byte 3.
		int max = isSD525In() ? 7 : (isSD625In() ? 14 : 11);
    	int min = isSD525In() ? 12 : (isSD625In() ? 8 : 9);
    	
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dolbyInsert, 0, max);
		if (v == Integer.MAX_VALUE) return;
		
		metadataBytes[3] = (byte) (v + min);
		setMetadataMsg("aDolbyLineInsert");
	}
	/*--------------------------------------------------------------------------------*/
	private void setMetadataInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dolbyMode, 0, 2);
		if (v == Integer.MAX_VALUE) return;
		
		metadataBytes[4] = (byte) v;
		setMetadataMsg("dMetaDataInsert");
	}
	/*--------------------------------------------------------------------------------*/
	private void setDialnorm(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dolbyDialnorm, 0, 7);
		if (v == Integer.MAX_VALUE) return;
		
		metadataBytes[5] = (byte) v;
		setMetadataMsg("dDolbyDialNorm");
	}
	/*--------------------------------------------------------------------------------*/
	private void setMetadataMsg(String key) {
		// 14 bytes: opcode 0x104E as bytes 16 and 78, then the cached metadata bytes. Needs a
		// prior 0x104D reply.
		byte[] msg = new byte[14];
		msg[0] = 16;
		msg[1] = 78;
		System.arraycopy(metadataBytes, 0, msg, 2, metadataBytes.length);
		setCommand(4174, msg, key, false);
	}
	/*--------------------------------------------------------------------------------*/
	// metadata status reply
	private boolean _104D(byte[] bytes, Map exMap) {
		
		// Caches the metadata reply. Byte 0 bit 0 VBI, 1 audio insert, 2-3 Dolby lines, 4 metadata
		// mode, 5 dialnorm, 8-9 AFD insertion and line.
		metadataBytes = bytes;
		
		int val = bytes[0] & 0x01;
		if (vbiInsert != val) {
			vbiInsert = val;
			exMap.put("vVBIInsert", ServiceConstants.IntegerParams[val] );
		}
		
		processAfdInsert(exMap);
		processAudioInsert_Values(exMap);
		processDolbyLines(exMap);
		
		val = checkRange(bytes[4], 0, 2);
		if (dolbyMode != val) {
			dolbyMode 	= val;
			exMap.put("dMetaDataInsert", ServiceConstants.IntegerParams[val] );
			processDialnorm_I(exMap);
		}
		val = checkRange(bytes[5], 0, 7);
		if (dolbyDialnorm != val) {
			dolbyDialnorm = val;
			exMap.put("dDolbyDialNorm", ServiceConstants.IntegerParams[val] );
		}

		checkLineWarning(exMap);
		return true;
	}
	/*--------------------------------------------------------------------------------*/
	private void processDolbyLines(Map exMap) {
		if (metadataBytes == null) return;
		
		int max = isSD525In() ? 19 : (isSD625In() ? 22 : 20);
		int min = isSD525In() ? 12 : (isSD625In() ? 8 : 9);
		
		int val = checkRange(metadataBytes[2], min, max);
		val -= min;
		if (dolbyDetect != val) {
			dolbyDetect = val;
			exMap.put("aDolbyLineDetect", ServiceConstants.IntegerParams[val] );
		}
		
		val = checkRange(metadataBytes[3], min, max);
		val -= min;
		if (dolbyInsert != val) {
			dolbyInsert = val;
			exMap.put("aDolbyLineInsert", ServiceConstants.IntegerParams[val] );
		}
	}
	/*--------------------------------------------------------------------------------*/
	private void processAudioInsert_Values(Map exMap) {
		// Audio insertion uses the two low bits of byte 1, clamped to 0..2 on SD and 0..1 on HD.
		if (metadataBytes != null && in1Format != -1) {
			int val = metadataBytes[1] & 0x03;
			if (isSDIn()) {
				val = checkRange(val, 0, 2);
			} else {
				val = checkRange(val, 0, 1);
			}
			
			if (audioInsert != val) {
				audioInsert = val;
				exMap.put("vAUDInsert", ServiceConstants.IntegerParams[val] );
			}
		}
	}
	/*--------------------------------------------------------------------------------*/
	private void processAudioInsert_INFO(Map exMap) {
		
		// SD offers Off plus 20 and 24 bit automatic insertion; HD offers Off and automatic.
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[131];
		
		if (isSDIn()) {
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null,	true);
			chInf.choices[1] = new MTChoice("Auto 20 bits", "20BT",	true);
			chInf.choices[2] = new MTChoice("Auto 24 bits", "24BT",	true);
		
		} else {
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,	true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75],	true);
		}
		exMap.put("vAUDInsert_INFO", new MTParameter(chInf, 22, true, 1));
		
	}
	/*--------------------------------------------------------------------------------*/
	//
	// TIMING INFO / CONTRUCTION
	//
	/*--------------------------------------------------------------------------------*/
	private	void updateTiming_V_INFO(Map exMap) {
		
		// Total lines per input format 0..5, indexed by in1Format.
		final int[] VERTICAL_TIMING = {525, 625, 1125, 1125, 749, 749};
		
		if (in1Format == -1 || refOK == -1) return;
		
		MTParameter param = (MTParameter) parameters.get("vVTiming_INFO");
		MTSliderInfo slInfo = (MTSliderInfo) param.getValue();
		verticalTimingMax = VERTICAL_TIMING[in1Format];
		
		// The slider starts at the offset while the parameter counts from 0: format 2 with offset
		// 49 shows 49..1125 and stores 0..1076.
		int add = getMinDelay(); 
		
		slInfo.min = add;
		slInfo.max = verticalTimingMax;
		slInfo.nominal = add;
		
		param_VTiming.setMax(verticalTimingMax - add);
		
		exMap.put("vVTiming_INFO", param);
		exMap.put("vVTiming", new MTParameter(new Integer(param_VTiming.getValue()), 1, 
					true, 1));
		
	}
	/*--------------------------------------------------------------------------------*/
	private void updateTiming_V(Map exMap) {
		// Raw vertical minus the offset, clamped and converted; published only when
		// getParameterValue returns a value.
		if (refOK == -1 || timingVHBytes == null || param_FTiming.getValue() == Integer.MAX_VALUE) return;
		
		int val = DensiteByteParser.get2BytesVal(timingVHBytes[0], timingVHBytes[1]) - getMinDelay();
		val = checkRange(val, 0, verticalTimingMax);
		val = param_VTiming.getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put("vVTiming", new MTParameter(new Integer(val), 
				1, true, 1));
		}
		
	}
	/*--------------------------------------------------------------------------------*/
	private	void updateTiming_H_INFO(Map exMap) {
		if (in1Format == -1) return;
		
		// Per-format horizontal limit and step; the slider maximum is their product, e.g. 1715 ×
		// 0.037037 ≈ 63.52 for format 0.
		final int[] HORIZONTAL_TIMING = {1715, 1727, 2199, 2639, 1649, 1979};
		final double[] STEPS = {0.037037037037037035, 
								0.037037037037037035,
								0.01348148148148148,
								0.013468013468013467,
								0.01348148148148148,
								0.013468013468013467};
		
		MTParameter param = (MTParameter) parameters.get("vHTiming_INFO");
		MTSliderInfo slInfo = (MTSliderInfo) param.getValue();
		horizontalTimingMax = HORIZONTAL_TIMING[in1Format];
		slInfo.step = STEPS[in1Format];
		slInfo.max = horizontalTimingMax * slInfo.step;
		
		param_HTiming.setMax(horizontalTimingMax);
		
		exMap.put("vHTiming_INFO", param);
		exMap.put("vHTiming", new MTParameter(new Integer(param_HTiming.getValue()), 1, 
					true, 1));
	}
	/*--------------------------------------------------------------------------------*/
	private void updateTiming_H(Map exMap) {
		// Needs timingVHBytes; _1044 stores it before calling.
		int val = DensiteByteParser.get2BytesVal(timingVHBytes[2], timingVHBytes[3]);
		if (horizontalTimingMax != -1) {
			val = checkRange(val, 0, horizontalTimingMax);
		}	
		val = param_HTiming.getParameterValue(val);
		if (val != Integer.MAX_VALUE)
			exMap.put("vHTiming", new MTParameter(new Integer(val), 
				1, true, 1));
	}
	/*--------------------------------------------------------------------------------*/
	private void updateTiming_F(Map exMap) {
		if (timingVHBytes == null || in1Format <= -1) return;
		
		// Frame delay changes the offset and the coarse audio offset, so the vertical slider and
		// coarse delay are refreshed with it.
		int val = checkRange(timingVHBytes[4], 0, fieldDelayMax);
		val = param_FTiming.getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put("dFieldMode", new MTParameter(new Integer(val), 
				1, true, 1));
				updateTiming_V_INFO(exMap);
				updateTiming_V(exMap);
				updateCoarseDelay_I(exMap);
		}
	}
	/*--------------------------------------------------------------------------------*/
	private void updateTiming_Mode(Map exMap) {
		// Mode change moves the offset between 4 and 49, so the vertical slider and value are
		// recomputed.
		int tmp = timingVHBytes[5] & 0x01;
		if (fieldDelayMode != tmp) {
			fieldDelayMode = tmp;
			exMap.put("vMinDelayMode", ServiceConstants.IntegerParams[tmp]);
			
			updateTiming_V_INFO(exMap);
			updateTiming_V(exMap);
		}
	}
	/*--------------------------------------------------------------------------------*/
	private void updateTiming_F_INFO(Map exMap) {
		if (in1Format == -1 || refOK == -1) return;
		
		MTParameter param = (MTParameter) parameters.get("dFieldMode_INFO");
		MTSliderInfo slInfo;
		
		if (param == null) {
			slInfo = new MTSliderInfo();
			slInfo.name =  "Additional Frame Delay";
			slInfo.unit = "frames";
			slInfo.min = 0d;
			slInfo.step = 1.0d;
			slInfo.fstep = 10;
			slInfo.nominal = 0d;
		} else {
			slInfo = (MTSliderInfo) param.getValue();
		}
		
		// Formats 0 and 1 are SD.
		slInfo.name = in1Format <= 1 ? "SD Input Additional Frame Delay" : "HD Input Additional Frame Delay";
		if (in1Format > -1) {
			if (serviceVersion >= 200)
				fieldDelayMax = TIMING_FRAME[in1Format];
			else 
				fieldDelayMax = 15;
		}
		slInfo.max = fieldDelayMax;
		
		param_FTiming.setMax(fieldDelayMax);
		
		exMap.put("dFieldMode_INFO", new MTParameter(slInfo, 21, true, 2));
		exMap.put("dFieldMode", new MTParameter(new Integer(param_FTiming.getValue()), 1, 
					true, 1));
	}
	/*--------------------------------------------------------------------------------*/
	// timing status reply
	private boolean _1044(byte[] bytes, Map exMap) {
		
		// Vertical first, then horizontal, frame delay and mode; updateTiming_F re-runs the
		// vertical update with the new frame delay.
		timingVHBytes = bytes;
		
		updateTiming_V(exMap);
		updateTiming_H(exMap);
		updateTiming_F(exMap);
		updateTiming_Mode(exMap);
		
		return true;
	}
	/*--------------------------------------------------------------------------------*/
	private void setVTiming(String type, Object val) {
		param_VTiming.setParameterValue(type, (Integer) val);
	}
	/*--------------------------------------------------------------------------------*/
	private void setHTiming(String type, Object val) {
		param_HTiming.setParameterValue(type, (Integer) val);
	}
	/*--------------------------------------------------------------------------------*/
	private void setFrameDelay(String type, Object val) {
		param_FTiming.setParameterValue(type, (Integer) val);
	}
	/*--------------------------------------------------------------------------------*/
	private void setMinFrameDelay(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), fieldDelayMode, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		// Sends all four timing fields in one command, vertical with the offset added back.
		setTimingMsg(param_VTiming.getValue() + getMinDelay(), 
				param_HTiming.getValue(), 
						param_FTiming.getValue(), 
											v, "vMinDelayMode");
	}
	/**
	 * One 0x1045 command carries vertical and horizontal as two-byte values, then frame delay and
	 * mode.
	 */
	private void setTimingMsg(int v, int h, int f, int mode, String key) {

		byte[] hBytes = DensiteByteParser.set2BytesVal(h);
		byte[] vBytes = DensiteByteParser.set2BytesVal(v);

		byte[] msg = new byte[8];
		msg[0] = 16;
		msg[1] = 69;
		msg[2] = vBytes[0];
		msg[3] = vBytes[1];
		msg[4] = hBytes[0];
		msg[5] = hBytes[1];
		msg[6] = (byte) f;
		msg[7] = (byte) mode;

		setCommand(4165, msg, key, false);
	}


	/**
	 * Deglitcher state also decides the timing text, so it is recomputed on change.
	 */
	private boolean _105D(byte[] data, HashMap exMap) {
		if (deglitcher != (data[0] & 0x01)) {
			deglitcher = data[0] & 0x01;
			exMap.put("vDeglitcher", ServiceConstants.IntegerParams[deglitcher]);
			
			checkTimingValue(exMap);
			
			return true;
		}
		
		return false;
	}
	private void setDeglithcer(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, deglitcher, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		byte[] msg = new byte[3];
		
		msg[0] = 0x10;
		msg[1] = 0x5E;
		msg[2] = (byte)v;

		setCommand(0x105e, msg, "vDeglitcher", false);
	}
	private boolean _1091(byte[] data, HashMap exMap) {
		dnMixBytes = data;
		// Byte 0 bits 0-1 mode (clamped to 0..2), bit 2 output pair, bit 3 level mode.
		int val = checkRange(data[0] & 0x03, 0, 2);
		if (dnmix_Mode != val) {
			dnmix_Mode = val;
			exMap.put("dDnMixMode", ServiceConstants.IntegerParams[val]);
			
			// Output channel selection is enabled unless downmix is off, labelled LoRo in mode 2
			// and LtRt otherwise.
			changeParameterInfo(exMap, "dDnMixOutCH_INFO", (dnmix_Mode != 0), (dnmix_Mode == 2)?"LoRo":"LtRt");
		}
		
		val = (data[0] >> 2) & 0x01;
		if (dnmix_OutCh != val) {
			dnmix_OutCh = val;
			exMap.put("dDnMixOutCH", ServiceConstants.IntegerParams[val]);
		}

		val = (data[0] >> 3) & 0x01;
		if (dnmix_LvlMode != val) {
			dnmix_LvlMode = val;
			exMap.put("dDnMixLvl", ServiceConstants.IntegerParams[val]);
		}
		
		// Bytes 1 and 2 are center and surround 0..7, byte 3 LFE, bytes 4..9 input channels 0..15,
		// byte 10 bit 0 normalisation.
		val = checkRange(data[1], 0, 7);
		if (dnmix_CenterLevel != val) {
			dnmix_CenterLevel = val;
			exMap.put("dDnMixCenter", ServiceConstants.IntegerParams[val]);
		}

		val = checkRange(data[2], 0, 7);
		if (dnmix_SurrLevel != val) {
			dnmix_SurrLevel = val;
			exMap.put("dDnMixSurround", ServiceConstants.IntegerParams[val]);
		}
		
		// map the LFE level in dB to its choice index (see LFEHardLevels)
		byte tmp = (byte)(data[3] & 0xFF);
		// Codes not in the table fall to 12, the Mute choice.
		switch (tmp) {
			case (byte)0x80:
				val = 12;
				break;
			case (byte)0xF4:
				val = 11;
				break;
			case (byte)0xF7:
				val = 10;
				break;
			case (byte)0xFA:
				val = 9;
				break;
			case (byte)0xFD:
				val = 8;
				break;
			case 0x00:
				val = 7;
				break;
			case 0x03:
				val = 6;
				break;
			case 0x06:
				val = 5;
				break;
			case 0x09:
				val = 4;
				break;
			case 0x0c:
				val = 3;
				break;
			case 0x0F:
				val = 2;
				break;
			case 0x12:
				val = 1;
				break;
			case 0x14:
				val = 0;
				break;
			default:
				val = 12;
		}
		
		if (dnmix_LFELevel != val) {
			dnmix_LFELevel = val;
			exMap.put("dDnMixLFE", ServiceConstants.IntegerParams[val]);
		}

		val = checkRange(data[4], 0, 15);
		if (dnmix_InLeft != val) {
			dnmix_InLeft = val;
			exMap.put("dDnMixInLeft", ServiceConstants.IntegerParams[val]);
		}
		
		val = checkRange(data[5], 0, 15);
		if (dnmix_InRight != val) {
			dnmix_InRight = val;
			exMap.put("dDnMixInRight", ServiceConstants.IntegerParams[val]);
		}		

		val = checkRange(data[6], 0, 15);
		if (dnmix_InCenter != val) {
			dnmix_InCenter = val;
			exMap.put("dDnMixInCenter", ServiceConstants.IntegerParams[val]);
		}

		val = checkRange(data[7], 0, 15);
		if (dnmix_InLFE != val) {
			dnmix_InLFE = val;
			exMap.put("dDnMixInLFE", ServiceConstants.IntegerParams[val]);
		}

		val = checkRange(data[8], 0, 15);
		if (dnmix_InLs != val) {
			dnmix_InLs = val;
			exMap.put("dDnMixInLs", ServiceConstants.IntegerParams[val]);
		}

		val = checkRange(data[9], 0, 15);
		if (dnmix_InRs != val) {
			dnmix_InRs = val;
			exMap.put("dDnMixInRs", ServiceConstants.IntegerParams[val]);
		}

		val = data[10] & 0x01;
		if (dnmix_NormLevel != val) {
			dnmix_NormLevel = val;
			exMap.put("dDnMixNormLevel", ServiceConstants.IntegerParams[val]);
		}		
		
		return true;
	}
	private void setDnMix_MODE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_Mode, 0, 2);

		if (v == Integer.MAX_VALUE)
			return;

		// Byte 0 is rebuilt from the other two cached fields; mode 2 with out 1 and level 0 gives
		// 0x06.
		setDnMix(2, (v) | (dnmix_OutCh << 2) | (dnmix_LvlMode << 3), "dDnMixMode");
	}
	private void setDnMix_OU_CH(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_OutCh, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(2, (dnmix_Mode) | (v << 2) | (dnmix_LvlMode << 3), "dDnMixOutCH");
	}
	private void setDnMix_LEVEL(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_LvlMode, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(2, (dnmix_Mode) | (dnmix_OutCh << 2) | (v << 3), "dDnMixLvl");
	}
	private void setDnMix_CENTER(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_CenterLevel, 0, 7);

		if (v == Integer.MAX_VALUE)
			return;
		
		setDnMix(3, v, "dDnMixCenter");
	}
	private void setDnMix_SURROUND(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_SurrLevel, 0, 7);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(4, v, "dDnMixSurround");
	}
	private void setDnMix_LFE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_LFELevel, 0, 12);

		if (v == Integer.MAX_VALUE)
			return;

		// Index to level byte through LFEHardLevels, the inverse of the switch in _1091: index 7
		// sends 0x00.
		setDnMix(5, LFEHardLevels[v], "dDnMixLFE");
	}
	private void setDnMix_IN_LEFT(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InLeft, 0, 15);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(6, v, "dDnMixInLeft");
	}
	private void setDnMix_IN_RIGHT(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InRight, 0, 15);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(7, v, "dDnMixInRight");
	}
	private void setDnMix_IN_CENTER(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InCenter, 0, 15);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(8, v, "dDnMixInCenter");
	}
	private void setDnMix_IN_LFE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InLFE, 0, 15);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(9, v, "dDnMixInLFE");
	}
	private void setDnMix_IN_Ls(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InLs, 0, 15);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(10, v, "dDnMixInLs");
	}
	private void setDnMix_IN_Rs(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InRs, 0, 15);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(11, v, "dDnMixInRs");
	}
	private void setDnMix_NORM_LEVEL(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_NormLevel, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(12, v, "dDnMixNormLevel");
	}
	/**
	 * Copies the 11 cached bytes after the opcode and replaces msg[idx]; idx 2 is reply byte 0,
	 * idx 12 reply byte 10. Needs a prior 0x1091 reply.
	 */
	private void setDnMix(int idx, int val, String key) {
		byte[] msg = new byte[13];
		
		msg[0] = 0x10;
		msg[1] = (byte)0x92;
		System.arraycopy(dnMixBytes, 0, msg, 2, dnMixBytes.length);
		msg[idx] = (byte)val;

		setCommand(0x1092, msg, key, false);
	}
	private boolean _1097(byte[] data, HashMap exMap) {
		int val = data[0] & 0x01; //bit0
		if (frzAuto != val) {
			frzAuto = val;
			exMap.put("vFrzMode", ServiceConstants.IntegerParams[frzAuto]);
		}

		val = (data[0] >> 1) & 0x03; //bit1-2
		if (frzType != val) {
			frzType = val;
			exMap.put("vFrzType", ServiceConstants.IntegerParams[frzType]);
		}

		val = (data[0] >> 3) & 0x01; //bit3
		if (manFreeze != val) {
			manFreeze = val;
			exMap.put("vFrzManual", ServiceConstants.IntegerParams[manFreeze]);
			processOperationMode(exMap);
		}
		
		return true;
	}
	private void setFrzAuto(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, frzAuto, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		setFreeze(v, frzType, manFreeze, "vFrzMode");
	}
	private void setFrzType(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, frzType, 0, 3);

		if (v == Integer.MAX_VALUE)
			return;

		setFreeze(frzAuto, v, manFreeze, "vFrzType");
	}
	private void setManFrz(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, manFreeze, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		setFreeze(frzAuto, frzType, v, "vFrzManual");
	}
	/**
	 * Rebuilds the byte: bit 0 auto, bits 1-2 type, bit 3 manual. Auto 1, type 2, manual 0 gives
	 * 0x05.
	 */
	private void setFreeze(int auto, int type, int man, String key) {
		byte[] msg = new byte[3];
		
		msg[0] = 0x10;
		msg[1] = (byte)0x98;
		msg[2] = (byte)(auto | (type << 1) | (man << 3));

		setCommand(0x1098, msg, key, false);
	}
	private boolean _1101(byte[] data, Map exMap) {
		// Raw test pattern byte; a change also feeds processOperationMode.
		int curVidTest = data[0];

		if (vidTest != curVidTest) {
			vidTest = curVidTest;
			exMap.put("vTest", new MTParameter(new Integer(vidTest), 1, true, 1));
			processOperationMode(exMap);
			return true;
		} else
			return false;
	}	
	private boolean _00B3(byte[] data, Map exMap) {
		int tmp = data[0] & 0x01;

		if (audTest != tmp) {
			audTest = tmp;
			exMap.put("aTest", ServiceConstants.IntegerParams[(data[0] & 0x01)]);
			return true;
		} else
			return false;
	}		
	/**
	 * Test pattern 1 gives 1, 2 gives 3, otherwise 0; manual freeze overrides with 2.
	 */
	private void processOperationMode(Map exMap) {
		int tmp = 0;
		
		switch (vidTest) {
			case 1:
				tmp = 1;
				break;
			case 2:
				tmp = 3;
				break;
		}
		
		if (manFreeze == 1)
			tmp = 2;

		if (opMode != tmp) {
			opMode = tmp;
			exMap.put("avTestStatus", ServiceConstants.IntegerParams[opMode]);
		}
	}	
	private void setTest(String type, Object val) {
		// The setter accepts 0..2; vTest_INFO offers pattern 2 only on version 200 and above.
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, vidTest, 0, 2);
	
		if (v == Integer.MAX_VALUE)
			return;

		byte[] msg = new byte[3];
		
		msg[0] = 0x11;
		msg[1] = 0x02;
		msg[2] = (byte)v;

		setCommand(0x1102, msg, "vTest", false);
	}
	private void setTestAud(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, audTest, 0, 1);
	
		if (v == Integer.MAX_VALUE)
			return;

		byte[] msg = new byte[3];
		
		msg[0] = 0x00;
		msg[1] = (byte)0xB4;
		msg[2] = (byte)v;

		setCommand(0xB4, msg, "aTest", false);
	}
	private boolean _111D(byte[] data, Map exMap) {
		int val;
		int idx = 2;
		
		// Bits 2..5 go to metaPresence[0..3]; the key array is indexed by the bit position idx,
		// not by i.
		for (int i = 0; i < 4; i++, idx++) {
			val = (data[0] >> idx) & 0x01;
			if (metaPresence[i] != val) {
				metaPresence[i] = val;
				exMap.put(METADATA_PRESENCE[idx], ServiceConstants.IntegerParams[val]);
			}
		}
		
		processAfdIn(exMap);
		
		return true;	
	}
	private boolean _1031(byte[] data, Map exMap) {
		this.inStatusBytes = data;
		
		return processInputStatus(exMap);		
	}
	/**
	 * @return true if in1Format is 525i or 625i
	 */
	private boolean isSDIn() {
		return in1Format <= 1;
	}
	/**
	 * @return true if in1Format is a 60 Hz format
	 */
	private boolean is60HzIn() {
		return (in1Format % 2 == 0);
	}
	/**
	 * @return true if in1Format is 525i
	 */
	private boolean isSD525In() {
		return in1Format == 0;
	}
	/**
	 * @return true if in1Format is 625i
	 */
	private boolean isSD625In() {
		return in1Format == 1;
	}
	/**
	 * Order matters: carrier and reference flags first, then the dashboard, then format-dependent
	 * rebuilds, and checkReference last so it sees the new format.
	 */
	private boolean processInputStatus(Map exMap) {
		if (inStatusBytes == null)
			return false;

		int cd1 = (inStatusBytes[1] >> 1) & 0x01;
		int tmp = 0;
		if (cd1 == 1) 
			tmp = 1;

		if (selectedOK != tmp) {
			selectedOK = tmp;
			checkMSBStatus();
			refreshAudioStatus(exMap);
		}

		tmp = cd1;
		
		if (in1Status != tmp) {
			in1Status = tmp;
			exMap.put("vCD1", ServiceConstants.IntegerParams[tmp]);
			
			// Alarm 13 is raised when carrier detect is 0.
			dispatchAlarm(alarms[13], (tmp == 0)?1:0);
		}
		
		tmp = (inStatusBytes[1] >> 2) & 0x01;
		if (ref_ext != tmp) {
			ref_ext = tmp;
			exMap.put("dRefExtPres", ServiceConstants.IntegerParams[tmp]);
			
			updateTiming_V_INFO(exMap);
			updateTiming_V(exMap);
		}
		
		tmp = (inStatusBytes[1] >> 3) & 0x01;
		if (ref_urs != tmp) {
			ref_urs = tmp;
			exMap.put("dRefURSPres", ServiceConstants.IntegerParams[tmp]);
			
			updateTiming_V_INFO(exMap);
			updateTiming_V(exMap);
		}
		
		processInputsStatus(exMap);
		
		
		// Bit 0 is the input error flag, kept as alarm 14.
		tmp = ((inStatusBytes[1] & 0x01) == 1)?1:0;
		if (alarmsVals[14] != tmp) {
			alarmsVals[14] = tmp;
			dispatchAlarm(alarms[14], tmp);
		}
		
		// Only formats 0..5 are accepted; any other code keeps the previous format and only
		// refreshes refStatus.
		if ((inStatusBytes[3] >= 0 && inStatusBytes[3] <= 5) && (this.in1Format != inStatusBytes[3])) {
			in1Format = inStatusBytes[3];
			exMap.put("vFormatIn", ServiceConstants.IntegerParams[in1Format]);
			
			boolean isHD = (in1Format > 1);//We want to hide the HUE slider when we are in an HD format
			changeParameterInfo(exMap, "vHue_INFO", !isHD, null);
			
			//###################################################
			//we have to update delay-screen value on GUI
			updateCoarseDelay_I(exMap);
			updateAspectRatio(exMap);
		
			updateRalmTiming();

			updateTiming_V_INFO(exMap);
			updateTiming_H_INFO(exMap);
			updateTiming_F_INFO(exMap);

			processAudioInsert_INFO(exMap);
			processAudioInsert_Values(exMap);
		
			processDialnorm_I(exMap);
			
			processAFDMode(exMap, true);
			

			// On HD formats a stored restore code below 8 is raised to 8.
			if (in1Format > 1 && lastAFD_val < 8)
				lastAFD_val = 8;
			
			processAFDType_I(exMap);
			processAfdInsert_I(exMap);
					
			refStatus = inStatusBytes[2];
			processFormatChange(exMap);
			
			checkLineWarning(exMap);
			
		} else if (refStatus != inStatusBytes[2]) {
			//####################
			//update status
			refStatus = inStatusBytes[2];
		}
		
		checkReference(exMap);
		
		return true;
	}
	/**
	 * Same choices as insertion: format 0 AFD and VLI, format 1 adds WSS, HD only AFD. Edited in
	 * place only when the count differs.
	 */
	private void processAFDType_I(Map exMap) {
		MTParameter p = (MTParameter)parameters.get("dAFDType_INFO");
		MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
		
		if (in1Format == 0 && chInfo.choices.length != 2) {
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice("AFD", null, true);
			chInfo.choices[1] = new MTChoice("VLI", null, true);
			
			p.setValue(chInfo);
			exMap.put("dAFDType_INFO", p);
			
		} else if (in1Format == 1 && chInfo.choices.length != 3) {
			chInfo.choices = new MTChoice[3];
			chInfo.choices[0] = new MTChoice("AFD", null, true);
			chInfo.choices[1] = new MTChoice("VLI", null, true);
			chInfo.choices[2] = new MTChoice("WSS", null, true);
			
			p.setValue(chInfo);
			exMap.put("dAFDType_INFO", p);
			
		} else if (in1Format > 1 && chInfo.choices.length != 1) {
			chInfo.choices = new MTChoice[1];
			chInfo.choices[0] = new MTChoice("AFD", null, true);
			
			p.setValue(chInfo);
			exMap.put("dAFDType_INFO", p);
		}
		
		processAFDType(exMap);
	}
	private void processAFDType(Map exMap) {
		// HD formats always report source 0.
		if (videoAspectBytes == null || in1Format == -1)
			return;
		
		int val = 0;
		
		if (in1Format == 0)
			val = checkRange(videoAspectBytes[2], 0, 1);
		else if (in1Format == 1)		
			val = checkRange(videoAspectBytes[2], 0, 2);
		
		if (afdSD != val) {
			afdSD = val;
			exMap.put("dAFDType", ServiceConstants.IntegerParams[afdSD]);
		}
	}
	/**
	 * Coarse audio delay is offset by the video frame delay in ms. Offset 1500 gives slider
	 * -1500..2000; 3000 gives -2000..2000 and 4000 gives -2000..1400, both with offset 2000. The
	 * parameter spans max minus min and every channel is re-read with forceIt.
	 */
	private void updateCoarseDelay_I(Map exMap) {	
		final int DELAY_COARSE_MIN = 2000;
		final int DELAY_COARSE_MAX = 3400;
		final int DELAY_COARSE_CLIP = 5400;

		if (allDataReady) {
			int val = (int)Math.round(FRAME_DURATION[in1Format] * param_FTiming.getValue());
			if (delayCoarseSubstract != val) {
				
				delayCoarseSubstract = val;
				
				MTParameter p = (MTParameter)parameters.get("aFixDlyCoarseCH-0_INFO");
				
				if (p != null) {
					MTSliderInfo slInfo = (MTSliderInfo)p.getValue();

					slInfo.min = (delayCoarseSubstract <= DELAY_COARSE_MIN)?(-delayCoarseSubstract):(-DELAY_COARSE_MIN);
					slInfo.max = (delayCoarseSubstract <= DELAY_COARSE_MAX)?(DELAY_COARSE_MIN):(DELAY_COARSE_CLIP - delayCoarseSubstract);
					
					delayCoarseSubstract = Math.abs((int)slInfo.min);
			
					for (int i = 0; i < 16; i++) {
						param_AP_DelayC[i].setMax((int)slInfo.max - (int)slInfo.min);
						
						exMap.put("aFixDlyCoarseCH-" + i + "_INFO", p);
						processAudioDelay(i ,exMap, true);
					}
				}
			}
		}
	}	


  /**
   * Rear type 2 or 0 overrides the input message; with a rear of type 1 the carrier, reference
   * mismatch, error or format is reported.
   */
  private void processInputsStatus(Map exMap) {
    if (inStatusBytes != null) {
      int cd1 = (inStatusBytes[1] >> 1) & 1;
      int in1Error = inStatusBytes[1] & 1;

      if (rearVal == 2) {
        sendDashboardStatus(3, 0, MSG_NO_REAR, "dIn1St_INFO", exMap, null);
      } else if (rearVal == 0) {
        sendDashboardStatus(3, 0, "Rear Mismatch", "dIn1St_INFO", exMap, null);
      } else {
        checkCardMsgSelected("dIn1St_INFO", cd1, in1Error, exMap, "Input 1 status");
      }
    }
  }
  /**
   * Priority: no carrier, then reference mismatch (alarm 10), then input error, else OK with the
   * format; formats outside 0..5 show an error text.
   */
  private void checkCardMsgSelected(String keyInfo, int carrierDetect, int error, Map exMap, String title) {
    if (carrierDetect == 0) {
      sendDashboardStatus(3, 0, MSG_NO_CARRIER, keyInfo, exMap, title);
    } else if (alarmsVals[10] == 1) {
      if ((inStatusBytes[3] >= 0) && (inStatusBytes[3] <= 5)) {
        sendDashboardStatus(
            3,
            FORMATS_OK[inStatusBytes[3]],
            new StringBuffer().append(MSG_FORMATS_OK[inStatusBytes[3]]).append(", ")
                .append(MSG_REF_MISMATCH).toString(), keyInfo, exMap, title);
      } else {
        sendDashboardStatus(3, 0, MSG_REF_MISMATCH, keyInfo, exMap, title);
      }
    } else if (error == 1) {
      if ((inStatusBytes[3] >= 0) && (inStatusBytes[3] <= 5)) {
        sendDashboardStatus(3, FORMATS_OK[inStatusBytes[3]],
            new StringBuffer().append(MSG_FORMATS_OK[inStatusBytes[3]]).append(", ")
                .append("Video/TRS Error").toString(), keyInfo, exMap, title);
      } else {
        sendDashboardStatus(3, 0, "Video/TRS Error", keyInfo, exMap, title);
      }
    } else {
      if ((inStatusBytes[3] >= 0) && (inStatusBytes[3] <= 5)) {
        sendDashboardStatus(1, FORMATS_OK[inStatusBytes[3]], MSG_FORMATS_OK[inStatusBytes[3]],
            keyInfo, exMap, title);
      } else {
        sendDashboardStatus(3, 0, "Format Not Supported", keyInfo, exMap, title);
      }
    }
  }
  /**
   * Edits the first status entry of the info object in place and publishes it only when type,
   * message, remote value or title differ. The format goes out as the remote value string.
   */
  private void sendDashboardStatus(int type, int format, String msg, String keyInfo, Map exMap, String title) {
    String rcp_msg = String.valueOf(format);
    MTParameter p = (MTParameter) parameters.get(keyInfo);
    MTStatusInfo stInfo = (MTStatusInfo) p.getValue();

    MTStatus st = stInfo.status[0];
    if ((st.status != type) || !st.message.equals(msg) || !st.rcpVal.equals(rcp_msg) || ((title != null) && !stInfo.name.equals(title))) {
      if (title != null) {
        stInfo.name = title;
      }

      stInfo.status[0].status = type;
      stInfo.status[0].message = msg;
      stInfo.status[0].rcpVal = rcp_msg;
      exMap.put(keyInfo, p);
    }
  }
  /**
   * Waits for input status, origin and alarm 9. Status 3 when the reference is missing, 0 when the
   * input itself is the reference, 1 otherwise. The status becomes refOK and drives the timing and
   * delay refreshes.
   */
  private void checkReference(Map exMap) {
    if ((inStatusBytes == null) || (refOrigin_val == -1) || (alarmsVals[9] == -10)) {
      // input status or reference origin not known yet
    } else {
      String x = null;
      int st = 1;

      if (alarmsVals[9] == 1) {
        x = "Missing";
        st = 3;
      } else {
        // reference present
        int tmp = inStatusBytes[2];

        // reduce number of formats
        if (tmp == 0x0d) {
          tmp = 6;
        } else if (tmp == 0x0e) {
          tmp = 7;
        }

        if ((tmp >= 0) && (tmp <= 7)) {
          if (refOrigin_val == 0) {
            if (refOrigin_used == 1) {
              x = new StringBuffer().append("External Used, Format: ").append(REF_PRESENCE_STR[tmp]).toString();
            } else if (refOrigin_used == 2) {
              x = new StringBuffer().append("URS Used, Format: ").append(REF_PRESENCE_STR[tmp]).toString();
            } else {
              x = new StringBuffer().append("Input Used, Format: ").append(REF_PRESENCE_STR[tmp]).toString();
              st = 0;
            }
          } else if (refOrigin_val == 1) {
            x = new StringBuffer().append("External, Format: ").append(REF_PRESENCE_STR[tmp]).toString();
          } else if (refOrigin_val == 2) {
            x = new StringBuffer().append("URS, Format: ").append(REF_PRESENCE_STR[tmp]).toString();
          } else {
            x = new StringBuffer().append("Input, Format: ").append(REF_PRESENCE_STR[tmp]).toString();
            st = 0;
          }
        } else {
          // Codes outside 0..7 show the generic text with status 0.
          if (refOrigin_val == 0) {
            x = LEX.GenericKeys[154];
            st = 0;
          } else {
            x = LEX.GenericKeys[154];
            st = 0;
          }
        }
      }

      MTParameter p = (MTParameter) parameters.get("avRefFormat_INFO");
      if (p != null) {
        MTStatusInfo stInfo = (MTStatusInfo) p.getValue();

        if ((stInfo.status[0].status != st) || !stInfo.status[0].message.equals(x)) {
          stInfo.status[0].status = st;
          stInfo.status[0].message = x;
          exMap.put("avRefFormat_INFO", p);
        }
      }

      if (refOK != st) {
        refOK = st;
        exMap.put("avRefPres", ServiceConstants.IntegerParams[refOK]);
      }

      updateCoarseDelay_I(exMap);
      updateTiming_V_INFO(exMap);
      updateTiming_V(exMap);
      updateTiming_F_INFO(exMap);
      updateTiming_F(exMap);

      checkTimingValue(exMap);

    }
  }
  /**
   * Ratio per format: 10/11 for 0, 12/11 for 1, 5/4 for 2 and 3, a constant for 4 and 5. A change
   * resets header_W to -1 so locking restarts.
   */
  private void updateAspectRatio(Map exMap) {
    if ((in1Format == -1) || (afdStatusBytes == null)) {
      // no input response
    } else {
      double tmp = -1;
      switch (in1Format) {
      case 0:
        tmp = 10.0 / 11.0;
        break;
      case 1:
        tmp = 12.0 / 11.0;
        break;
      case 2:
      case 3:
        tmp = 5.0 / 4.0;
        break;
      case 4:
      case 5:
        tmp = 1.0457516339869282;
        break;
      default:
        break;
      }

      if ((tmp != -1) && (aspectRatio != tmp)) {
        aspectRatio = tmp;
        header_W = -1;
        processAspectRatio();
      }
    }

  }
  /**
   * Runs the player update on a pool thread. playerStarting blocks frame forwarding until it ends,
   * then the header is requested again.
   */
  private void processAspectRatio() {
    playerStarting = true;
    ThreadPool.start(new Runnable() {
      public void run() {
        try {
          mediaControl.setAspectRatio(aspectRatio);
        } catch (Exception ex) {
          log.error("updateAspectRatio", ex);
        }
        playerStarting = false;
        // re-read the JPEG header
        getJPEGHeader();
      }
    }, "processAspectRatio");
  }
  /**
   * Bit 0 is the audio option. Without it, the LED levels of alarms 15..18 are locked. Once all
   * data is ready their commands go straight into the state table, listeners are notified and the
   * table is cleared.
   */
  private boolean _10B1(byte[] m, Map exMap) {
    int val = (m[0]) & 1;
    if (aud_option != val) {
      aud_option = val;
      exMap.put("dAudOptionStatus", ServiceConstants.IntegerParams[aud_option]);

      // audio alarm LED levels are locked when the audio option is absent
      boolean locked = (aud_option == 0);

      for (int i = 15; i < 19; i++) {
        alarms[i].setLEDLevelLocked(locked);
      }
      if (allDataReady) {
        alarmCommandList.clear();
        for (int i = 15; i < 19; i++) {
          alarmCommandList.add(alarms[i].getServiceAlarmCommand(false));
        }

        // update alarms
        synchronized (ServiceStateTable) {
          ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
        }
        notifyProxyListeners();
        ServiceStateTable.clear();
      }

      // update audio status
      refreshAudioStatus(exMap);

      // audio muxing info option update
      changeParameterInfo(exMap, "aIODemux_INFO", aud_option == 1, null);

      checkAudioOption(exMap);
    }

    // Bit 1 is the lip-sync option, read on version 200 and above only.
    if (serviceVersion >= 200) {
      val = (m[0] >> 1) & 1;
      if (mLipSyncOption != val) {
        mLipSyncOption = val;
        exMap.put("dLipSyncOptionStatus", ServiceConstants.IntegerParams[mLipSyncOption]);
      }
    }

    return true;
  }
  /**
   * An 8-digit hex key becomes four bytes after the option index: 0A1B2C3D sends 0x0A 0x1B 0x2C
   * 0x3D. Other lengths send nothing; a non-hex digit throws NumberFormatException to the caller.
   */
  private void setOptionKey(String key, int idx, Object val) {
    String v = (String) val;

    if (v.length() == 8) {
      byte[] msg = new byte[7];
      msg[0] = 0x01;
      msg[1] = 0x08;
      msg[2] = (byte) idx;

      for (int i = 0; i < 4; i++) {
        msg[3 + i] = ((Integer) Integer
            .decode(new StringBuffer().append("0x").append(v.substring(i * 2, (i * 2) + 2)).toString())
            .intValue()).byteValue();
      }

      setCommand(0x0108, msg, key, false);
    }
  }
  /**
   * Gains are signed 16-bit pairs at bytes 0-5 shifted by 800, hue bytes 6-7 by 180, offsets bytes
   * 8-10 by 100, gamma byte 11, mode and gamut bits in byte 12. A gain of -100 arrives as 700.
   */
  private boolean _1033(byte[] m, Map exMap) {
    videoProcBytes = m;
    videoProcBytes_S = m;

    MTParameter paramG = rgbSupport.getGGain(DensiteByteParser.get2BytesVal(m[0], m[1]) + 800);
    if (paramG != null) {
      exMap.put("vLuma", paramG);
      exMap.put("vYGain", paramG);
      processToleranceValue(videoProc.getLumaInfo(), ((Integer) paramG.getValue()).intValue());
    }

    MTParameter paramB = rgbSupport.getBGain(DensiteByteParser.get2BytesVal(m[2], m[3]) + 800);
    if (paramB != null) {
      exMap.put("vBGain", paramB);
      processToleranceValue(videoProc.getCbGainInfo(), ((Integer) paramB.getValue()).intValue());
    }

    MTParameter paramR = rgbSupport.getRGain(DensiteByteParser.get2BytesVal(m[4], m[5]) + 800);
    if (paramR != null) {
      exMap.put("vRGain", paramR);
      processToleranceValue(videoProc.getCrGainInfo(), ((Integer) paramR.getValue()).intValue());
    }

    // Saturation depends on the B and R gains; the overall gain on all three.
    if ((paramB != null) || (paramR != null)) {
      processSat(exMap);
    }

    processAll(exMap);

    // hue
    int val = DensiteByteParser.get2BytesVal(m[6], m[7]) + 180;
    val = hueParameter.getParameterValue(val);
    if (val != Integer.MAX_VALUE) {
      exMap.put("vHue", new MTParameter(new Integer(val), 1, true, 1));
      processToleranceValue(videoProc.getHueInfo(), val);
    }

    // offset g
    val = m[8] + 100;
    val = gOffsetParameter.getParameterValue(val);
    if (val != Integer.MAX_VALUE) {
      exMap.put("vOffsetG", new MTParameter(new Integer(val), 1, true, 1));
      processToleranceValue(videoProc.getBlackOffsetInfo(), val);
    }

    // offset b
    val = m[9] + 100;
    val = bOffsetParameter.getParameterValue(val);
    if (val != Integer.MAX_VALUE) {
      exMap.put("vOffsetB", new MTParameter(new Integer(val), 1, true, 1));
      processToleranceValue(videoProc.getCbOffsetInfo(), val);
    }

    // offset r
    val = m[10] + 100;
    val = rOffsetParameter.getParameterValue(val);
    if (val != Integer.MAX_VALUE) {
      exMap.put("vOffsetR", new MTParameter(new Integer(val), 1, true, 1));
      processToleranceValue(videoProc.getCrOffsetInfo(), val);
    }

    // Gamma codes outside 0..8 are ignored.
    val = m[11];
    if ((val >= 0) && (val <= 8)) {
      val = gammaCorrParameter.getParameterValue(val);
      if (val != Integer.MAX_VALUE) {
        exMap.put("dGammaCorrection",
            new MTParameter(new Integer(val), 1, true, 1));
      }
    }

    val = m[12] & 1;
    // Switching colour space relabels gains and offsets and hides hue, chroma and Y gain in RGB;
    // hue also needs an SD format.
    if (videoMode != val) {
      videoMode = val;
      exMap.put("vVideoMode", ServiceConstants.IntegerParams[val]);

      // update colorspace dependend parameters
      changeParameterInfo(exMap, "vLuma_INFO", true, (videoMode == 0) ? "Y Gain" : "G Gain");
      changeParameterInfo(exMap, "vBGain_INFO", true, (videoMode == 0) ? "Cb Gain" : "B Gain");
      changeParameterInfo(exMap, "vRGain_INFO", true, (videoMode == 0) ? "Cr Gain" : "R Gain");
      changeParameterInfo(exMap, "vOffsetG_INFO", true, (videoMode == 0) ? "Black Offset" : "G Offset");
      changeParameterInfo(exMap, "vOffsetB_INFO", true, (videoMode == 0) ? "Cb Offset" : "B Offset");
      changeParameterInfo(exMap, "vOffsetR_INFO", true, (videoMode == 0) ? "Cr Offset" : "R Offset");
      changeParameterInfo(exMap, "vYGain_INFO", videoMode == 0, null);
      changeParameterInfo(exMap, "vHue_INFO", (videoMode == 0) && (in1Format < 2), null);
      changeParameterInfo(exMap, "vChroma_INFO", videoMode == 0, null);
    }

    val = (m[12] >> 1) & 1;
    if (rgbGammut != val) {
      rgbGammut = val;
      exMap.put("vRgbGammut", ServiceConstants.IntegerParams[val]);
    }

    return true;
  }
  private void processSat(Map exMap) {
    MTParameter param = rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
    if (param != null) {
      exMap.put("vChroma_INFO", param);
    }

    param = rgbSupport.getSat();
    exMap.put("vChroma", param);
    processToleranceValue(videoProc.getChromaGainInfo(), ((Integer) param.getValue()).intValue());
  }
  private void processAll(Map exMap) {
    MTParameter param = rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
    if (param != null) {
      exMap.put("vAllGain_INFO", param);
    }

    param = rgbSupport.getAll();
    exMap.put("vAllGain", param);
    processToleranceValue(videoProc.getAllGainInfo(), ((Integer) param.getValue()).intValue());
  }
  private void setAllGain(String type, Object val) {
    rgbSupport.setAll(type, val);
  }
  private void setLuma(String type, Object val) {
    rgbSupport.setGGain(type, val);
  }
  private void setBGain(String type, Object val) {
    rgbSupport.setBGain(type, val);
  }
  private void setRGain(String type, Object val) {
    rgbSupport.setRGain(type, val);
  }
  private void setChroma(String type, Object val) {
    rgbSupport.setSat(type, val);
  }
  private void setHue(String type, Object val) {
    hueParameter.setParameterValue(type, (Integer) val);
  }
  /**
   * Inverse of the reply offset: 200 sends 20 at msg bytes 8-9, which are reply bytes 6-7.
   */
  private void setHue(int val) {
    byte[] x = DensiteByteParser.set2BytesVal(val - 180);
    setVideoProc(x, 8, "vHue");
  }
  private void setGOffset(String type, Object val) {
    gOffsetParameter.setParameterValue(type, (Integer) val);
  }
  private void setBOffset(String type, Object val) {
    bOffsetParameter.setParameterValue(type, (Integer) val);
  }
  private void setROffset(String type, Object val) {
    rOffsetParameter.setParameterValue(type, (Integer) val);
  }
  /**
   * Offset 100 sends 0; msg index 10..12 are reply bytes 8..10.
   */
  private void setOffset(int byteIdx, int val, String key) {
    setVideoProc(new byte[] {(byte) (val - 100)}, byteIdx, key);
  }
  private void setVideoMode(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), videoMode, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }

    // Byte 12 is rebuilt from both bits and placed at msg index 14.
    setVideoProc(new byte[] {(byte) (v | (rgbGammut << 1))}, 14, "vVideoMode");
  }
  private void setGammaCorrection(String type, Object val) {
    gammaCorrParameter.setParameterValue(type, (Integer) val);
  }
  private void setRgbGammut(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), rgbGammut, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }

    setVideoProc(new byte[] {(byte) (videoMode | (v << 1))}, 14, "vRgbGammut");
  }
  /**
   * Called by the RGB helper with all three gains; each is shifted by -800 and the three pairs
   * replace msg bytes 2..7.
   */
  public void setGBRValues(int g, int b, int r) {
    byte[] msg = new byte[6];

    byte[] x = DensiteByteParser.set2BytesVal(g - 800);
    msg[0] = x[0];
    msg[1] = x[1];

    x = DensiteByteParser.set2BytesVal(b - 800);
    msg[2] = x[0];
    msg[3] = x[1];

    x = DensiteByteParser.set2BytesVal(r - 800);
    msg[4] = x[0];
    msg[5] = x[1];

    setVideoProc(msg, 2, "vAllGain");
  }
  /**
   * Needs a prior 0x1033 reply. The cached bytes form the base and m overlays them at msg index
   * idxInitial, which is the reply index plus 2.
   */
  private void setVideoProc(byte[] m, int idxInitial, String key) {
    byte[] msg = new byte[videoProcBytes.length + 2];

    msg[0] = 0x10;
    msg[1] = 0x34;

    if (setTolerTargetInProgress) {
      System.arraycopy(videoProcBytes_S, 0, msg, 2, videoProcBytes_S.length);
    } else {
      System.arraycopy(videoProcBytes, 0, msg, 2, videoProcBytes.length);
    }
    System.arraycopy(videoProcBytes, 0, msg, 2, videoProcBytes.length);
    System.arraycopy(m, 0, msg, idxInitial, m.length);

    setCommand(0x1034, msg, key, false);

    if (setTolerTargetInProgress) {
      System.arraycopy(msg, 2, videoProcBytes_S, 0, videoProcBytes_S.length);
    }
  }
  /**
   * Serial number built from four parsed parts as ab-cd; a null result from the parser reports no
   * change.
   */
  private boolean _0104(byte[] m, HashMap exMap) {
    String[] x = DensiteByteParser.parseSerialNumber(m);
    if (x != null) {
      exMap.put("serialNumber", new MTParameter(new StringBuffer().append(x[0]).append(x[1]).append("-")
          .append(x[2]).append(x[3]).toString(), 1, true, 1));

      return true;
    }

    return false;
  }
  private boolean _1081(byte[] m, Map exMap) {
    // Values above 1 fold to 2. A change re-runs the card system dependents, audio status and
    // option gating.
    int tmp = m[0];
    if (tmp > 1) {
      tmp = 2;
    }

    if (cardSystem != tmp) {
      cardSystem = tmp;
      exMap.put("dCardSystemConfig", ServiceConstants.IntegerParams[tmp]);

      // update parameters depending on the card system
      processCardSystemDep(exMap);

      // refresh audio status
      refreshAudioMsg(exMap);

      checkAudioOption(exMap);

      return true;
    }
    return false;
  }
  private boolean _1084(byte[] m, Map exMap) {
    audioStatusBytes = m;

    refreshAudioMsg(exMap);
    return true;
  }
  /**
   * Bus presence: abusPres[0] from bit 2, [1] bit 3, [2] bit 0, [3] bit 1 of byte 1. Any change
   * re-runs the card system dependents.
   */
  private void refreshAudioMsg(Map exMap) {
    if (allDataReady) {
      boolean refreshAbus = false;
      int[] x = {2, 3, 0, 1};
      for (int i = 0; i < 4; i++) {
        int val = (audioStatusBytes[1] >> x[i]) & 1;
        if (abusPres[i] != val) {
          abusPres[i] = val;
          exMap.put(ABUS_PRESENCE[i], ServiceConstants.IntegerParams[val]);

          refreshAbus = true;
        }
      }

      if (refreshAbus) {
        processCardSystemDep(exMap);
      }

      // update audio status
      refreshAudioStatus(exMap);
    }
  }
  /**
   * Runs only when the status bytes, audio option, card system and mux are all known and
   * allDataReady. AES and group status go first, since silence and PCM read them.
   */
  private void refreshAudioStatus(Map exMap) {
    if ((audioStatusBytes == null) || (aud_option == -1) || (cardSystem == -1) || (audIOMux == -1) || !allDataReady) {
    } else {
      refreshAesGrpsStatus(exMap);
      refreshSilence(exMap);
      refreshPCM(exMap);
      processGlobalAudioStatus(exMap);
    }
  }


    /**
     * Group display shows absent when processing is inactive and selectedOK is not 0. Alarm: -2
     * when inactive, 0 when present, 1 when absent with a good input, -2 when absent without one.
     */
    private void refreshAesGrpsStatus(Map exMap) {
        int i, val;

        boolean isAudioActive = isAudioProcessingActive();


        for (i = 0; i < 4; ++i) {
            // 0 is absent, 1 is present
            if (selectedOK != 0 && !isAudioActive) {
                val = 0;
            } else {
                val = (audioStatusBytes[0] >> i) & 1;
            }

            if (grp_status[i] != val) {
                grp_status[i] = val;
                exMap.put(AUD_GRPS[i], ServiceConstants.IntegerParams[val]); // SHOW
            }

            if (isAudioActive) {
                if (grp_status[i] == 0) {
                    val = selectedOK == 1 ? 1 : -2;
                } else {
                    val = 0;
                }
            } else {
                val = -2;
            }

            if (grp_Alarms[i] != val) {
                grp_Alarms[i] = val;
                dispatchAlarm(logID_AudGrp[i], grp_Alarms[i]); // ALARMS
            }

            checkAesStatus(i, exMap);
        }
    }
    /**
     * AES n is bit n+4 of byte 0. An absent input shows 0, 2 or 3 for alarm configuration 0, 1 or
     * higher. Without the audio option it shows 0 and the alarm gets -2.
     */
    private void checkAesStatus(int aes, Map exMap) {
        int alarmVal = 0;
        int idxAlarm = 15 + aes;

        int val = 0;

        if (aud_option == 0) {
            val = 0;
            alarmVal = -2;
        } else {
            val = (audioStatusBytes[0] >> (aes + 4)) & 1;

            if (val == 1) {
                alarmVal = 0;
            } else {
                alarmVal = 1;
                val = alarmBytes[idxAlarm] == 0 ? 0
                        : (alarmBytes[idxAlarm] == 1 ? 2 : 3);
            }
        }

        if (aes_status[aes] != val) {
            aes_status[aes] = val;
            exMap.put(AUD_PRESENCE_AES[aes],
                    ServiceConstants.IntegerParams[val]); // SHOW
        }

        if (alarmsVals[idxAlarm] != alarmVal) {
            alarmsVals[idxAlarm] = alarmVal;
            dispatchAlarm(alarms[idxAlarm], alarmVal); // ALARMS

        }
    }
    /**
     * Active with the audio option, or with card system above 0 and bus 0 or 1 present.
     */
    private boolean isAudioProcessingActive() {
        return aud_option == 1 || (cardSystem > 0 && (abusPres[0] == 1 || abusPres[1] == 1));
    }
    /**
     * Inactive: every channel shows 0 with alarm -2. Active: channels 0-7 read byte 2 and 8-15
     * byte 3. With the audio option and mux 1, channels 8-15 are paired with AES inputs 0..3;
     * otherwise they use groups 2 and 3.
     */
    private void refreshSilence(Map exMap) {
        if (!isAudioProcessingActive()) {
            int val = 0;
            int alarmVal = -2;

            for (int i = 0; i < 16; ++i) {
                int idxAlarm = 19 + i;

                if (chSilDet[i] != val) {
                    chSilDet[i] = val;
                    exMap.put(IC_StringKeys.AUD_SILENCE[i],
                            ServiceConstants.IntegerParams[val]); // SHOW
                }

                if (alarmsVals[idxAlarm] != alarmVal) {
                    alarmsVals[idxAlarm] = alarmVal;
                    dispatchAlarm(alarms[idxAlarm], alarmVal); // ALARMS
                }
            }
			
            return;
        }

        int i;

        for (i = 0; i < 4; ++i)
            checkSilenceAlarm(19 + i, i,
                    grp_status[0] == 1, (audioStatusBytes[2] >> i) & 1, exMap); // AES1

        for (i = 4; i < 8; ++i)
            checkSilenceAlarm(19 + i, i,
                    grp_status[1] == 1, (audioStatusBytes[2] >> i) & 1, exMap);

        if (aud_option == 1 && audIOMux == 1) {
            checkSilenceAlarm(19 + 8, 8,
                    aes_status[0] == 1, (audioStatusBytes[3] >> 0) & 1, exMap);
            checkSilenceAlarm(19 + 9, 9,
                    aes_status[0] == 1, (audioStatusBytes[3] >> 1) & 1, exMap);
            checkSilenceAlarm(19 + 10, 10,
                    aes_status[1] == 1, (audioStatusBytes[3] >> 2) & 1, exMap);
            checkSilenceAlarm(19 + 11, 11,
                    aes_status[1] == 1, (audioStatusBytes[3] >> 3) & 1, exMap);
            checkSilenceAlarm(19 + 12, 12,
                    aes_status[2] == 1, (audioStatusBytes[3] >> 4) & 1, exMap);
            checkSilenceAlarm(19 + 13, 13,
                    aes_status[2] == 1, (audioStatusBytes[3] >> 5) & 1, exMap);
            checkSilenceAlarm(19 + 14, 14,
                    aes_status[3] == 1, (audioStatusBytes[3] >> 6) & 1, exMap);
            checkSilenceAlarm(19 + 15, 15,
                    aes_status[3] == 1, (audioStatusBytes[3] >> 7) & 1, exMap);
        } else {
            for (i = 0; i < 4; ++i)
                checkSilenceAlarm(19 + 8 + i,
                        8 + i, grp_status[2] == 1, (audioStatusBytes[3] >> i)
                                & 1, exMap);

            for (i = 4; i < 8; ++i)
                checkSilenceAlarm(19 + 8 + i,
                        8 + i, grp_status[3] == 1, (audioStatusBytes[3] >> i)
                                & 1, exMap);
        }
    }
    /**
     * Detection off gives 0 and alarm -1; no silence gives 1 and alarm 0; silence gives alarm 1
     * and 0, 2 or 3 by the alarm configuration. Alarm indices 19..34 match channels 0..15.
     */
    private void checkSilenceAlarm(int idxAlarm, int detectIdx,
            boolean srcOK, int detectBit, Map exMap) {
        int val = 0;
        int alarmVal = 0;

        if (audDet_val[detectIdx] == 0) {
            val = 0;
            alarmVal = -1;
        } else {
            if (detectBit == 0) {
                val = 1;
                alarmVal = 0;
            } else {
                alarmVal = 1;
                val = alarmBytes[idxAlarm] == 0 ? 0
                        : (alarmBytes[idxAlarm] == 1 ? 2 : 3);
            }
        }

        if (chSilDet[detectIdx] != val) {
            chSilDet[detectIdx] = val;
            exMap.put(IC_StringKeys.AUD_SILENCE[detectIdx],
                    ServiceConstants.IntegerParams[val]); // SHOW
        }

        if (alarmsVals[idxAlarm] != alarmVal) {
            alarmsVals[idxAlarm] = alarmVal;
            dispatchAlarm(alarms[idxAlarm], alarmVal); // ALARMS

        }
    }
    /**
     * Two-bit PCM fields, four channels per byte from byte 6 upward. Byte 6 = 0x24 gives channel 0
     * field 0, channel 1 field 1, channel 2 field 2, channel 3 field 0.
     */
    private void refreshPCM(Map exMap) {
        boolean changed = false;
        boolean audOpt = aud_option == 1 || cardSystem > 0;

        if (!isAudioProcessingActive()) {

            for (int i = 0; i < 16; ++i)
                if (chPcmStatus[i] != 0) {
                    chPcmStatus[i] = 0;
                    changed = true;
                }
			
        } else {
            int i;

            for (i = 0; i < 4; ++i)
                changed = checkPCMAlarm(43 + i, i,
                        grp_status[0] == 1, (audioStatusBytes[6] >> (i * 2)) & 3) || changed; // AES1

            int j = 0;
            for (i = 4; i < 8; ++i, ++j)
                changed = checkPCMAlarm(43 + i, i,
                        grp_status[1] == 1, (audioStatusBytes[7] >> (j * 2)) & 3) || changed;

            if (aud_option == 1 && audIOMux == 1) {
                changed = checkPCMAlarm(43 + 8, 8,
                        aes_status[0] == 1, (audioStatusBytes[8] >> 0) & 3) || changed;
                changed = checkPCMAlarm(43 + 9, 9,
                        aes_status[0] == 1, (audioStatusBytes[8] >> 2) & 3) || changed;
                changed = checkPCMAlarm(43 + 10, 10,
                        aes_status[1] == 1, (audioStatusBytes[8] >> 4) & 3) || changed;
                changed = checkPCMAlarm(43 + 11, 11,
                        aes_status[1] == 1, (audioStatusBytes[8] >> 6) & 3) || changed;
                changed = checkPCMAlarm(43 + 12, 12,
                        aes_status[2] == 1, (audioStatusBytes[9] >> 0) & 3) || changed;
                changed = checkPCMAlarm(43 + 13, 13,
                        aes_status[2] == 1, (audioStatusBytes[9] >> 2) & 3) || changed;
                changed = checkPCMAlarm(43 + 14, 14,
                        aes_status[3] == 1, (audioStatusBytes[9] >> 4) & 3) || changed;
                changed = checkPCMAlarm(43 + 15, 15,
                        aes_status[3] == 1, (audioStatusBytes[9] >> 6) & 3) || changed;
            } else {
                for (i = 0; i < 4; ++i) {
                    int idx = 8 + i;
                    changed = checkPCMAlarm(43 + idx,
                            idx, grp_status[2] == 1, (audioStatusBytes[8] >> (i * 2)) & 3) || changed;
                }

                j = 0;
                for (i = 4; i < 8; ++i, ++j) {
                    int idx = 8 + i;
                    changed = checkPCMAlarm(
                            43 + idx, idx,
                            grp_status[3] == 1, (audioStatusBytes[9] >> (j * 2)) & 3) || changed;
                }
            }
        }

        if (changed)
            exMap.put("dEmbedChPCMStatus", new MTParameter(chPcmStatus,
                    1, true, 1)); // SHOW

        // PROCESSING RELATION STATUS
        for (int i = 0; i < 8; i++) {
            int val = (audioStatusBytes[4] >> i) & 1;

            if (nPcmStatus[i] != val) {
                nPcmStatus[i] = val;

                changeParameterInfo(exMap,
                        "aMuteCH-" + i + "_INFO", val == 0 && audOpt, null); // EXIST
                changeParameterInfo(exMap,
                        "aPhaseCH-" + i + "_INFO", val == 0 && audOpt,
                        null); // EXIST
                changeParameterInfo(exMap,
                        "aLevelCH-" + i + "_INFO", val == 0 && audOpt,
                        null); // EXIST
            }
        }

        for (int i = 0; i < 8; i++) {
            int ch = 8 + i;
            int val = (audioStatusBytes[5] >> i) & 1;

            if (nPcmStatus[ch] != val) {
                nPcmStatus[ch] = val;

                changeParameterInfo(exMap,
                        "aMuteCH-" + ch + "_INFO", val == 0 && audOpt,
                        null); // EXIST
                changeParameterInfo(exMap,
                        "aPhaseCH-" + ch + "_INFO", val == 0 && audOpt,
                        null); // EXIST
                changeParameterInfo(exMap,
                        "aLevelCH-" + ch + "_INFO", val == 0 && audOpt,
                        null); // EXIST
            }
        }
    }
    /**
     * A missing source gives 0, else the field plus 1; returns whether the channel's code changed.
     */
    private boolean checkPCMAlarm(int idxAlarm, int pcmIdx,
            boolean srcOK, int pcmBit) {
        int val = 0;

        if (!srcOK)
            val = 0;
        else
            val = pcmBit + 1;

        boolean ret = false;

        if (chPcmStatus[pcmIdx] != val) {
            chPcmStatus[pcmIdx] = val;

            ret = true;
        }

        // idxAlarm is an unactive ID now.
        return ret;
    }
    /**
     * Changing the mux relabels the shared downmix choice objects in place and republishes all six
     * infos that point at them.
     */
    private boolean _1086(byte[] msg, Map exMap) {
        if (audIOMux != ((int) msg[0] & 0x0001)) {
            audIOMux = (int) msg[0] & 0x0001;

            exMap.put("aIODemux", ServiceConstants.IntegerParams[audIOMux]);

            for (int i = 0; i < 16; ++i) {
                dnMixChChoices[i].label = CH_DNMIX[audIOMux][i];
                dnMixChChoices[i].rcpVal = CH_DNMIX_RCP[audIOMux][i];
            }

            exMap.put("dDnMixInLeft_INFO", parameters.get("dDnMixInLeft_INFO"));
            exMap
                    .put("dDnMixInRight_INFO", parameters
                            .get("dDnMixInRight_INFO"));
            exMap.put("dDnMixInCenter_INFO", parameters
                    .get("dDnMixInCenter_INFO"));
            exMap.put("dDnMixInLFE_INFO", parameters.get("dDnMixInLFE_INFO"));
            exMap.put("dDnMixInLs_INFO", parameters.get("dDnMixInLs_INFO"));
            exMap.put("dDnMixInRs_INFO", parameters.get("dDnMixInRs_INFO"));

            refreshAudioStatus(exMap);

            return true;
        }

        return false;
    }
    /**
     * Full read of 128 bytes, 8 per channel in order; any other length is rejected.
     */
    private boolean _1202(byte[] msg, Map exMap) {
        if (msg.length != 128)
            return false;

        for (int i = 0; i < 16; ++i) {
            int startIdx = 8 * i;
            System.arraycopy(msg, startIdx, mAudProcParam[i], 0, 8);

            processAudioProc(i, exMap);
        }

        return true;
    }
    /**
     * Pair update: byte 0 pair 0..7, then 8 bytes for the even and 8 for the odd channel. An
     * out-of-range pair is consumed without change.
     */
    private boolean _1094(byte[] msg, Map exMap) {
        if (msg[0] < 0 || msg[0] > 7)
            return true;

        int chanIdx = msg[0] * 2;
        System.arraycopy(msg, 1, mAudProcParam[chanIdx], 0, 8);
        processAudioProc(chanIdx, exMap);

        ++chanIdx;
        System.arraycopy(msg, 9, mAudProcParam[chanIdx], 0, 8);
        processAudioProc(chanIdx, exMap);

        return true;
    }
    private void processAudioProc(int chanIdx, Map exMap) {
        byte[] bytes = new byte[8];
        System.arraycopy(mAudProcParam[chanIdx], 0, bytes, 0, 8);

        // Level byte is read unsigned, so -40 becomes 216.
        int val = bytes[1] < 0 ? (int) bytes[1] + 256 : (int) bytes[1];
        val = param_AP_LVL[chanIdx].getParameterValue(val);

        if (val != Integer.MAX_VALUE)
            exMap.put("aLevelCH-" + chanIdx, new MTParameter(new Integer(
                    val), 1, true, 1)); // SHOW

        // Phase
        val = bytes[2] & 1;

        if (phase_val[chanIdx] != val) {
            phase_val[chanIdx] = val;
            exMap.put("aPhaseCH-" + chanIdx,
                    ServiceConstants.IntegerParams[val]); // SHOW
        }

        // Mute
        val = (bytes[2] >> 1) & 1;

        if (mute_val[chanIdx] != val) {
            mute_val[chanIdx] = val;

            exMap.put("aMuteCH-" + chanIdx,
                    ServiceConstants.IntegerParams[val]); // SHOW
        }

        // AudDet like Silence
        val = (bytes[2] >> 2) & 1;

        if (audDet_val[chanIdx] != val) {
            audDet_val[chanIdx] = val;

            exMap.put("AlarmCh-" + chanIdx,
                    ServiceConstants.IntegerParams[val]); // SHOW

            // Detection change alters silence status, so audio status is recomputed.
            refreshAudioStatus(exMap);
        }

        // Delay
        if (allDataReady)
            processAudioDelay(chanIdx, exMap, false);

        // No SIgnal Threshold
        val = checkRange(bytes[6], 0, 4);

        if (sigThreshold[chanIdx] != val) {
            sigThreshold[chanIdx] = val;
            exMap.put("aNoSignalThresholdCH-" + chanIdx,
                    ServiceConstants.IntegerParams[val]); // SHOW
        }

        // No Signal Delay
        val = checkRange(bytes[7], 0, 15);

        if (noSigDelay[chanIdx] != val) {
            noSigDelay[chanIdx] = val;

            exMap.put("aNSAlarmDelayCH-" + chanIdx,
                    ServiceConstants.IntegerParams[val]); // SHOW
        }

        // Lock (read from the even channel of the pair)
        processAudioLock(chanIdx / 2, exMap);
    }
    /**
     * When the lock turns on, the current level and delay differences between the even and odd
     * channels are captured; levels 120 and 100 give diff_val 20.
     */
    private void processAudioLock(int idx, Map exMap) {
        byte[] bytes = new byte[8];
        System.arraycopy(mAudProcParam[idx * 2], 0, bytes, 0, 8);

        int val = bytes[0];
        if (lock_val[idx] != val) {
            lock_val[idx] = val;

            exMap.put("aLockType-" + idx, ServiceConstants.IntegerParams[val]); // audio
                                                                                // lock

            if (val == 1) {
                int ch1 = 2 * idx;
                int ch2 = ch1 + 1;

                diff_val[idx] = param_AP_LVL[ch1].getValue()
                        - param_AP_LVL[ch2].getValue();

                diff_fine[idx] = param_AP_DelayF[ch1].getValue()
                        - param_AP_DelayF[ch2].getValue();

                diff_coarse[idx] = param_AP_DelayC[ch1].getValue()
                        - param_AP_DelayC[ch2].getValue();
            }
        }
    }
    /**
     * Coarse delay is the raw value plus the frame offset. Fine delay is stored as the signed byte
     * and the parameter holds byte plus 100, so -20 shows 80. forceIt republishes the last value
     * when conversion gives none.
     */
    private void processAudioDelay(int chanIdx, Map exMap,
            boolean forceIt) {
        byte[] bytes = new byte[8];

        System.arraycopy(mAudProcParam[chanIdx], 0, bytes, 0, 8);

        mCoarseDelay[chanIdx] = DensiteByteParser.get2BytesVal(bytes[3],
                bytes[4]);

        int val = mCoarseDelay[chanIdx] + delayCoarseSubstract;
        val = param_AP_DelayC[chanIdx].getParameterValue(val);

        if (val != Integer.MAX_VALUE)
            exMap.put("aFixDlyCoarseCH-" + chanIdx, new MTParameter(
                    new Integer(val), 1, true, 1)); // SHOW
        else if (forceIt)
            exMap.put("aFixDlyCoarseCH-" + chanIdx, new MTParameter(
                    new Integer(param_AP_DelayC[chanIdx].getValue()),
                    1, true, 1)); // SHOW

        mFineDelay[chanIdx] = bytes[5];
        val = mFineDelay[chanIdx] - (-100);
        val = param_AP_DelayF[chanIdx].getParameterValue(val);

        if (val != Integer.MAX_VALUE)
            exMap.put("aFixDlyFineCH-" + chanIdx, new MTParameter(
                    new Integer(val), 1, true, 1)); // SHOW
        else if (forceIt)
            exMap.put("aFixDlyFineCH-" + chanIdx, new MTParameter(
                    new Integer(param_AP_DelayF[chanIdx].getValue()),
                    1, true, 1)); // SHOW

        updateDelayOut(chanIdx, exMap);
    }
    /**
     * 112 bytes = 8 pairs × 14, stored first and then processed.
     */
    private boolean _1205(byte[] msg, Map exMap) {
        if (msg.length != 112)
            return false;

        for (int i = 0; i < 8; ++i) {
            int stIdx = 14 * i;
            System.arraycopy(msg, stIdx, audMixer_Bytes[i], 0, 14);
        }

        for (int i = 0; i < 8; ++i)
            processAudioMixer(i, exMap);

        return true;
    }
    /**
     * Single pair update for pairs 0..7, with the pair index in byte 0.
     */
    private boolean _1089(byte[] msg, Map exMap) {
        if (msg[0] < 0 || msg[0] > 7)
            return false;

        System.arraycopy(msg, 1, audMixer_Bytes[msg[0]], 0, 14);

        return processAudioMixer(msg[0], exMap);
    }
    /**
     * 56 bytes = pairs 8..11.
     */
    private boolean _1208(byte[] msg, Map exMap) {
        if (msg.length != 56)
            return false;

        for (int i = 0; i < 4; ++i) {
            int stIdx = 14 * i;
            System.arraycopy(msg, stIdx, audMixer_Bytes[8 + i], 0, 14);
        }

        for (int i = 0; i < 4; ++i)
            processAudioMixer(8 + i, exMap);

        return true;
    }
    /**
     * Single pair update for pairs 8..11, index 0..3 in byte 0.
     */
    private boolean _108C(byte[] msg, Map exMap) {
        if (msg[0] < 0 || msg[0] > 3)
            return false;

        System.arraycopy(msg, 1, audMixer_Bytes[8 + msg[0]], 0, 14);

        return processAudioMixer(8 + msg[0], exMap);
    }


   /**
    * Even channel at bytes 0..6, odd at 7..13: mode byte (bits 0-2 mode, bit 3 mute, bit 4 swap on
    * the even channel only), A source, A channel, A level, B source, B channel, B level.
    */
   private boolean processAudioMixer(int ch, Map exMap) {
      int[] idx = new int[]{ch * 2, ch * 2 + 1};
      byte[] m = this.audMixer_Bytes[ch];
      int[] IDX = new int[]{0, 7};

      for(int i = 0; i < 2; ++i) {
         int idxByte = IDX[i];
         int val = m[idxByte] & 7;
         if (this.mix_mode_HD[idx[i]] != val) {
            this.mix_mode_HD[idx[i]] = val;
            exMap.put("aOpModeCH-" + idx[i], ServiceConstants.IntegerParams[val]);
            this.updateMixDependents(idx[i], exMap);
            // An odd channel in mode 4 hides the even channel's mode and shows the pair's swap
            // control.
            if (i == 1) {
               this.changeParameterInfo(exMap, "aOpModeCH-" + idx[0] + "_INFO", val != 4, null);
               this.changeParameterInfo(exMap, "aMixerSwapCh-" + idx[1] / 2 + "_INFO", val == 4, null);
            }
         }

         if ((m[idxByte] & 8) == 0) {
            val = 0;
         } else {
            val = 1;
         }

         if (this.mix_mute_HD[idx[i]] != val) {
            this.mix_mute_HD[idx[i]] = val;
            exMap.put("aMuteMixCh-" + idx[i], ServiceConstants.IntegerParams[val]);
         }

         if (i == 0) {
            int idxSwap = idx[i] / 2;
            if ((m[idxByte] & 16) == 0) {
               val = 0;
            } else {
               val = 1;
            }

            if (this.mix_Swap[idxSwap] != val) {
               this.mix_Swap[idxSwap] = val;
               exMap.put("aMixerSwapCh-" + idxSwap, ServiceConstants.IntegerParams[val]);
            }
         }

         this.refreshMixerSrcChannels_A(exMap, ch);
         this.refreshMixerSrcChannels_B(exMap, ch);
         idxByte += 3;
         val = m[idxByte] < 0 ? m[idxByte] + 256 : m[idxByte];
         val = this.mix_aLevelParameters[idx[i]].getParameterValue(val);
         if (val != Integer.MAX_VALUE) {
            exMap.put("aLvlSrcACH-" + idx[i], new MTParameter(new Integer(val), 1, true, 1));
            // Sum choice from the A level: up to 180 is 0, 181..186 is 1, above is 2. setMixSum
            // writes 0xB4, 0xBA and 0xC0 (180, 186, 192) for the same choices.
            val = this.computeMixVal(val);
            if (this.mix_mixLvl_HD[idx[i]] != val) {
               this.mix_mixLvl_HD[idx[i]] = val;
               exMap.put("aLvlSumCh-" + idx[i], ServiceConstants.IntegerParams[val]);
            }
         }

         idxByte += 3;
         val = m[idxByte] < 0 ? m[idxByte] + 256 : m[idxByte];
         val = this.mix_bLevelParameters[idx[i]].getParameterValue(val);
         if (val != Integer.MAX_VALUE) {
            exMap.put("aLvlSrcBCH-" + idx[i], new MTParameter(new Integer(val), 1, true, 1));
         }
      }

      return true;
   }
   private int computeMixVal(int i) {
      return i <= 180 ? 0 : (i <= 186 ? 1 : 2);
   }
   /**
    * Controls are active by the option or card system for channels below 16, by the option alone
    * for 16..23. Mode 0 hides all, 1 shows source A, 2 shows both buses and the sum, 3 and 4 show
    * buses and levels.
    */
   protected void updateMixDependents(int ch, Map exMap) {
      boolean isActive = ch < 16 ? this.aud_option == 1 || this.cardSystem > 0 : this.aud_option == 1;
      switch (this.mix_mode_HD[ch]) {
         case 0:
            this.changeParameterInfo(exMap, "aBusSelSrcACH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aBusSelSrcBCH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aChSelSrcACH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aChSelSrcBCH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aLvlSrcACH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aLvlSrcBCH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aMuteMixCh-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aLvlSumCh-" + ch + "_INFO", false, null);
            break;
         case 1:
            this.changeParameterInfo(exMap, "aBusSelSrcACH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aBusSelSrcBCH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aChSelSrcACH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aChSelSrcBCH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aLvlSrcACH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aLvlSrcBCH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aMuteMixCh-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aLvlSumCh-" + ch + "_INFO", false, null);
            break;
         case 2:
            this.changeParameterInfo(exMap, "aBusSelSrcACH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aBusSelSrcBCH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aChSelSrcACH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aChSelSrcBCH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aLvlSrcACH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aLvlSrcBCH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aMuteMixCh-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aLvlSumCh-" + ch + "_INFO", isActive, null);
            break;
         case 3:
         case 4:
            this.changeParameterInfo(exMap, "aBusSelSrcACH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aBusSelSrcBCH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aChSelSrcACH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aChSelSrcBCH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aLvlSrcACH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aLvlSrcBCH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aMuteMixCh-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aLvlSumCh-" + ch + "_INFO", false, null);
      }

   }
   /**
    * Waits for the first mixer reply and the card system. The bus is bits 0-1 of the source byte
    * and the channel is the next byte.
    */
   private void refreshMixerSrcChannels_A(Map exMap, int ch) {
      if (this.mix_mode_HD[0] != -1 && this.srcType != -1) {
         byte[] m = this.audMixer_Bytes[ch];
         int[] idx = new int[]{ch * 2, ch * 2 + 1};
         int[] idxByte = new int[]{1, 8};

         for(int i = 0; i < 2; ++i) {
            int src = m[idxByte[i]] & 3;
            int chl = m[idxByte[i] + 1];
            if (this.srcType == 0) {
               this.checkMixerSrcChannel_A(idx[i], src, chl, new int[]{0}, new int[]{15}, exMap);
            } else if (this.srcType == 1) {
               this.checkMixerSrcChannel_A(idx[i], src, chl, new int[]{0, 1}, new int[]{15, 15}, exMap);
            } else if (this.srcType == 3) {
               this.checkMixerSrcChannel_A(idx[i], src, chl, new int[]{0, 1, 2}, new int[]{15, 15, 15}, exMap);
            }
         }

      }
   }
   /**
    * The loop finds srcVal among the allowed sources; a source not in the list returns without
    * change. The channel is clamped to the bus maximum.
    */
   private void checkMixerSrcChannel_A(int idxCh, int srcVal, int chVal, int[] srcVals, int[] chMax, Map exMap) {
      int i = 0;

      while(true) {
         if (i < srcVals.length) {
            if (srcVal != srcVals[i]) {
               ++i;
               continue;
            }

            if (this.mix_aBus_HD[idxCh] != srcVal) {
               this.mix_aBus_HD[idxCh] = srcVal;
               this.checkForChannelInfo_A(idxCh, chMax[i] == 8 ? channelSel_8 : channelSel_16, exMap);
               exMap.put("aBusSelSrcACH-" + idxCh, ServiceConstants.IntegerParams[srcVal]);
            }

            chVal = this.checkRange(chVal, 0, chMax[i]);
            if (this.mix_aCh_HD[idxCh] != chVal) {
               this.mix_aCh_HD[idxCh] = chVal;
               exMap.put("aChSelSrcACH-" + idxCh, ServiceConstants.IntegerParams[chVal]);
            }
         }

         return;
      }
   }
   /**
    * Replaces the choice list only when its length differs.
    */
   private void checkForChannelInfo_A(int ch, MTChoice[] nChoices, Map exMap) {
      MTParameter param = (MTParameter)this.parameters.get("aChSelSrcACH-" + ch + "_INFO");
      MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
      if (chInfo.choices.length != nChoices.length) {
         chInfo.choices = nChoices;
         exMap.put("aChSelSrcACH-" + ch + "_INFO", param);
      }

   }
   private void refreshMixerSrcChannels_B(Map exMap, int ch) {
      if (this.mix_mode_HD[0] != -1 && this.srcType != -1) {
         byte[] m = this.audMixer_Bytes[ch];
         int[] idx = new int[]{ch * 2, ch * 2 + 1};
         int[] idxByte = new int[]{4, 11};

         for(int i = 0; i < 2; ++i) {
            int src = m[idxByte[i]] & 3;
            int chl = m[idxByte[i] + 1];
            if (this.srcType == 0) {
               this.checkMixerSrcChannel_B(idx[i], src, chl, new int[]{0}, new int[]{15}, exMap);
            } else if (this.srcType == 1) {
               this.checkMixerSrcChannel_B(idx[i], src, chl, new int[]{0, 1}, new int[]{15, 15}, exMap);
            } else if (this.srcType == 3) {
               this.checkMixerSrcChannel_B(idx[i], src, chl, new int[]{0, 1, 2}, new int[]{15, 15, 15}, exMap);
            }
         }

      }
   }
   private void checkMixerSrcChannel_B(int idxCh, int srcVal, int chVal, int[] srcVals, int[] chMax, Map exMap) {
      int i = 0;

      while(true) {
         if (i < srcVals.length) {
            if (srcVal != srcVals[i]) {
               ++i;
               continue;
            }

            if (this.mix_bBus_HD[idxCh] != srcVal) {
               this.mix_bBus_HD[idxCh] = srcVal;
               this.checkForChannelInfo_B(idxCh, chMax[i] == 8 ? channelSel_8 : channelSel_16, exMap);
               exMap.put("aBusSelSrcBCH-" + idxCh, ServiceConstants.IntegerParams[srcVal]);
            }

            chVal = this.checkRange(chVal, 0, chMax[i]);
            if (this.mix_bCh_HD[idxCh] != chVal) {
               this.mix_bCh_HD[idxCh] = chVal;
               exMap.put("aChSelSrcBCH-" + idxCh, ServiceConstants.IntegerParams[chVal]);
            }
         }

         return;
      }
   }
   private void checkForChannelInfo_B(int ch, MTChoice[] nChoices, Map exMap) {
      MTParameter param = (MTParameter)this.parameters.get("aChSelSrcBCH-" + ch + "_INFO");
      MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
      if (chInfo.choices.length != nChoices.length) {
         chInfo.choices = nChoices;
         exMap.put("aChSelSrcBCH-" + ch + "_INFO", param);
      }

   }
   /**
    * Compares only channel 0's bus labels. On a mismatch all 24 channels on both buses get the new
    * list, and selections beyond it reset to 0.
    */
   protected boolean processCardSystemDep(Map exMap) {
      if (this.abusPres[0] != -1 && this.cardSystem != -1) {
         MTChoice[] abusSel;
         if (this.cardSystem == 0) {
            abusSel = abusSel_V;
            this.srcType = 0;
            this.maxAbusValue = 0;
         } else if (this.cardSystem == 1) {
            abusSel = abusSel_V_A1;
            this.srcType = 1;
            this.maxAbusValue = 1;
         } else {
            abusSel = abusSel_V_A1_A2;
            this.srcType = 3;
            this.maxAbusValue = 2;
         }

         boolean updateChoices = false;
         MTParameter param = (MTParameter)this.parameters.get("aBusSelSrcACH-0_INFO");
         MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
         if (chInfo.choices.length == abusSel.length) {
            for(int i = 0; i < chInfo.choices.length; ++i) {
               if (!chInfo.choices[i].label.equals(abusSel[i].label)) {
                  updateChoices = true;
                  break;
               }
            }
         } else {
            updateChoices = true;
         }

         if (updateChoices) {
            for(int i = 0; i < 24; ++i) {
               param = (MTParameter)this.parameters.get("aBusSelSrcACH-" + i + "_INFO");
               chInfo = (MTChoiceInfo)param.getValue();
               chInfo.choices = abusSel;
               exMap.put("aBusSelSrcACH-" + i + "_INFO", param);
               if (this.mix_aBus_HD[i] >= chInfo.choices.length) {
                  this.mix_aBus_HD[i] = 0;
                  exMap.put("aBusSelSrcACH-" + i, ServiceConstants.IntegerParams[0]);
               }

               param = (MTParameter)this.parameters.get("aBusSelSrcBCH-" + i + "_INFO");
               chInfo = (MTChoiceInfo)param.getValue();
               chInfo.choices = abusSel;
               exMap.put("aBusSelSrcBCH-" + i + "_INFO", param);
               if (this.mix_bBus_HD[i] >= chInfo.choices.length) {
                  this.mix_bBus_HD[i] = 0;
                  exMap.put("aBusSelSrcBCH-" + i, ServiceConstants.IntegerParams[0]);
               }
            }
         }

         for(int i = 0; i < 12; ++i) {
            this.refreshMixerSrcChannels_A(exMap, i);
            this.refreshMixerSrcChannels_B(exMap, i);
         }

         return true;
      } else {
         return false;
      }
   }
   private void checkCardSystemStatus(Map exMap) {
   }


/**
 * Mismatch and disabled cases come first. st carries over as a running maximum, so mxSil is at
 * least mxAES and mxPcm at least mxSil. Any 3 is an error, any 2 a warning, all 0 means disabled,
 * else OK.
 */
private void processGlobalAudioStatus(Map exMap) {
	if(allDataReady) {
		if(alarmsVals[8]==1) {
			sendDashboardStatus(3, 0, "Card System Mismatch", "aAudioStatus_INFO", exMap, null);
			return;
		}
		if(aud_option==0 && cardSystem==0) {
			sendDashboardStatus(0, 1, "Audio Control Disabled", "aAudioStatus_INFO", exMap, null);
			return;
		}
		// aes
		int st = -1;
		int mxAES = 0;
		for(int i=0; i<4; i++) {
			if(aes_status[i]>st) {
				st = aes_status[i];
			}
		}
		if(st>=3) {
			sendDashboardStatus(3, 1, "AES (s) Absent", "aAudioStatus_INFO", exMap, null);
			return;
		}
		mxAES = st;
		////////////////////
		for(int i=0; i<16; i++) {
			if(chSilDet[i]>st) {
				st = chSilDet[i];
			}
		}
		if(st>=3) {
			sendDashboardStatus(3, 1, "CH(s) Silence", "aAudioStatus_INFO", exMap, null);
			return;
		}
		int mxSil = st;
		////////////////////
		for(int i=0; i<16; i++) {
			if(chPcmStatus[i]>st) {
				st = chPcmStatus[i];
			}
		}
		if(st>=3) {
			sendDashboardStatus(3, 1, "CH(s) Non PCM Detected", "aAudioStatus_INFO", exMap, null);
			return;
		}
		int mxPcm = st;
		// check disabled & enabled
		if(mxAES == 2 || mxSil == 2 || mxPcm ==2) {
			if(mxAES == 2) {
				sendDashboardStatus(2, 1, "AES (s) Absent", "aAudioStatus_INFO", exMap, null);
			} else if(mxSil==2) {
				sendDashboardStatus(2, 1, "CH(s) Silence", "aAudioStatus_INFO", exMap, null);
			} else if(mxPcm==2) {
				sendDashboardStatus(2, 1, "CH(s) Non PCM Detected", "aAudioStatus_INFO", exMap, null);
			}
			return;
		}
		// send 'all disabled'
		if(mxAES == 0 && mxSil == 0 && mxPcm ==0) {
			sendDashboardStatus(0, 1, "All Audio Disabled", "aAudioStatus_INFO", exMap, null);
			return;
		}
		// send 'audio OK'
		sendDashboardStatus(1, 1, "Audio OK", "aAudioStatus_INFO", exMap, null);
	}
}
	/**
	 * Bit 7 of the rate byte is cleared before use. A format change stops the player unless it is
	 * the first reply. With mode non-zero the player is started, and when setStarted(true) returns
	 * true, header locking restarts and the header is requested.
	 */
	private boolean _1001(byte[] bytes, HashMap exMap) {
		if (bytes.length != 4)
			return false;
		boolean changed = false;
		thBytes = bytes;
		thBytes[3] = (byte) (thBytes[3] & 127);
		try {
			if (thumbnailEnabled != thBytes[0]) {
				thumbnailEnabled = thBytes[0];
				exMap.put("vThumb_M", ServiceConstants.IntegerParams[thumbnailEnabled]);
				changed = true;
				// Mode 2 deactivates format choices 0 and 2.
				boolean enableSmallLarge = thumbnailEnabled != 2;
				MTParameter p = (MTParameter) parameters.get("vThumb_F_INFO");
				if (p != null && p.getValue() != null) {
					MTChoiceInfo info = (MTChoiceInfo) p.getValue();
					if (info.choices[0].active != enableSmallLarge) {
						info.choices[0].active = enableSmallLarge;
						info.choices[2].active = enableSmallLarge;
						exMap.put("vThumb_F_INFO", p);
					}
				}
			}
			if (format != thBytes[1]) {
				if (format != -1)
					mediaControl.setStarted(false);
				format = thBytes[1];
				exMap.put("vThumb_F", ServiceConstants.IntegerParams[format]);
				changed = true;
			}
			if (quality != thBytes[2]) {
				quality = thBytes[2];
				exMap.put("vThumb_Q", ServiceConstants.IntegerParams[quality]);
				changed = true;
			}
			if (rate != thBytes[3]) {
				rate = thBytes[3];
				exMap.put("vThumb_R", ServiceConstants.IntegerParams[rate]);
				changed = true;
			}
			if (thumbnailEnabled != 0) {
				if (mediaControl.setStarted(true)) {
					header_W = -1;
					getJPEGHeader();
				}
			}
			if (changed) {
				saveThumbnailData();
			}
		} catch (Exception eX) {
			log.error("_1001", eX);
		}
		return changed;
	}
	/**
	 * Example: byte 0x83 enables a meter on selection 4. Turning a meter on or off, or its first
	 * report, rebuilds its stream; a change between two non-zero values only updates the number.
	 */
	private boolean _10A1(byte[] bytes, HashMap exMap) {
		meterBytes = bytes;
		boolean isChanged = false;
		for (int i = 0; i < 4; i++) {
			int tmp = (bytes[i] & 128) == 0 ? 0 : (bytes[i] & 15) + 1;
			if (meterStatus[i] != tmp) {
				if (meterStatus[i] == 0 || tmp == 0 || meterStatus[i] == -1) {
					meterStatus[i] = tmp;
					processAlmActivation(i);
				} else {
					meterStatus[i] = tmp;
				}
				exMap.put(IC_StringKeys.METER_ENABLED[i], ServiceConstants.IntegerParams[meterStatus[i]]);
				isChanged = true;
			}
		}
		// A refresh byte up to 10 gives choice 2, 11..15 choice 1, else 0; getSetFreq maps 0, 1, 2
		// back to 20, 15, 10.
		int v = (int) bytes[4];
		if (v <= 10) {
			v = 2;
		} else if (v <= 15) {
			v = 1;
		} else {
			v = 0;
		}
		if (meterFreqVal != v) {
			meterFreqVal = v;
			isChanged = true;
			exMap.put("aMeter_freq",
					new MTParameter(new Integer(meterFreqVal), 1, true,
							1));
		}
		updateRalmTiming();
		if (isChanged && allDataReady) {
			for (int i = 0; i < 4; i++) {
				dataToSave.put(IC_StringKeys.METER_ENABLED[i], new Integer(
						meterStatus[i]));
			}
			dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
			saveData();
		}
		return isChanged;
	}
	/**
	 * Off stops and disposes the transmitter; on creates a new stream and transmitter under
	 * audioTokens[idx]. Failures only print a stack trace.
	 */
	private void processAlmActivation(int idx) {
		try {
			if (meterStatus[idx] == 0) {
				if (transmitter[idx] != null) {
					transmitter[idx].stop();
					transmitter[idx].dispose();
					transmitter[idx] = null;
					tramitterStarted[idx] = false;
				}
			} else {
				meterStream[idx] = new MTAudioMeterDataStream(this);
				transmitter[idx] = MTRtpTransmitter.newInstance(
						audioTokens[idx], meterStream[idx]);
				transmitter[idx].init();
				transmitter[idx].start();
				tramitterStarted[idx] = true;
			}
		} catch (Exception x) {
			x.printStackTrace();
		}
	}
	/**
	 * Refresh count times a field period: 10 at 60 Hz gives (int)166.7 = 166 ms, at 50 Hz 200 ms.
	 */
	private void updateRalmTiming() {
		if (meterBytes != null) {
			if (is60HzIn()) {
				freqMillis = (int) (meterBytes[4] * 16.67D);
			} else {
				freqMillis = (int) (meterBytes[4] * 20.0D);
			}
		}
	}
	public void setMeterE_0(String type, Object val) {
		setMeterEnable(0, type, val);
	}
	public void setMeterE_1(String type, Object val) {
		setMeterEnable(1, type, val);
	}
	public void setMeterE_2(String type, Object val) {
		setMeterEnable(2, type, val);
	}
	public void setMeterE_3(String type, Object val) {
		setMeterEnable(3, type, val);
	}
	private void setMeterEnable(int idx, String key, Object val) {
		// Always passes SET, so val is the absolute selection. Needs a prior 0x10A1 reply for
		// meterBytes.
		int v = DensiteByteParser.getNewIntVal("SET",
				((Integer) val).intValue(), meterStatus[idx], 0, 12);
		if (v == 2147483647) {
			return;
		}
		byte[] msg = new byte[7];
		msg[0] = 16;
		msg[1] = -94;
		System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
		msg[(2 + idx)] = getMeterByte(v);
		setCommand(4258, msg, key, false);
	}
	/**
	 * Builds the whole configuration from saved values; processPostInit uses it to restore meters.
	 */
	private void activateMeter(int[] meterEn, int meterFr) {
		meterFr = getSetFreq(meterFr);
		byte[] msg = new byte[7];
		msg[0] = 16;
		msg[1] = -94;
		for (int i = 0; i < 4; i++) {
			msg[(2 + i)] = getMeterByte(meterEn[i]);
		}
		msg[6] = ((byte) meterFr);
		setCommand(4258, msg, "aMeter_E", false);
	}
	private byte getMeterByte(int meterEn) {
		// Inverse of the reply decode: 4 gives (3 | 128) = 0x83, 0 gives 0.
		return meterEn == 0 ? 0 : (byte) ((meterEn - 1) | 128);
	}
	private void setMeterFreq(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,
				((Integer) val).intValue(), meterFreqVal, 0, 2);
		if (v == 2147483647) {
			return;
		}
		v = getSetFreq(v);
		byte[] msg = new byte[7];
		msg[0] = 16;
		msg[1] = -94;
		System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
		msg[6] = ((byte) v);
		setCommand(4258, msg, "aMeter_freq", false);
	}
	private int getSetFreq(int soft) {
		if (soft == 0) {
			return 20;
		}
		if (soft == 1) {
			return 15;
		}
		return 10;
	}
	/**
	 * Splits 48 bytes of meter samples among the enabled meters. With 4 on: 12 bytes each, six
	 * groups of 5 plus a 4-byte header, 34 bytes; with 2 on: 64 bytes. Each group keeps the low 6
	 * bits of two bytes and packs their top two bits into the fifth. With every meter off the
	 * count is zero, the division throws and the catch logs it.
	 */
	private void almData(byte[] audioBytes) {
		try {
			int numberOfAudiosDisabled = 0;
			int extra = 4;
			for (int i = 0; i < 4; i++) {
				if (meterStatus[i] == 0) {
					numberOfAudiosDisabled++;
				}
			}
			int numberOfActiveStreams = 4 - numberOfAudiosDisabled;
			int numberOfBytesPerStream = 48 / numberOfActiveStreams;
			int msgLen = numberOfBytesPerStream * 2
					+ numberOfBytesPerStream / 2 + extra;
			byte[][] contents = new byte[numberOfActiveStreams][msgLen];

			int byteIdx = 0;
			int msgIdx = extra;

			for (int i = 0; i < numberOfBytesPerStream; i += 2) {
				for (int j = 0; j < numberOfActiveStreams; j++) {
					contents[j][msgIdx] = ((byte) (audioBytes[byteIdx] & 63));
					contents[j][(msgIdx + 1)] = ((byte) (audioBytes[(byteIdx + 1)] & 63));
					contents[j][(msgIdx + 2)] = 0;
					contents[j][(msgIdx + 3)] = 0;

					contents[j][(msgIdx + 4)] = ((byte) ((audioBytes[byteIdx] >> 4
							& 0xC | audioBytes[(byteIdx + 1)] >> 6 & 0x3)));

					byteIdx += 2;
				}
				msgIdx += 5;
			}

			// Header: 0x80 with the group count, the period in ms, then two constant bytes.
			for (int i = 0; i < numberOfActiveStreams; i++) {
				int streamsLenNumber = numberOfBytesPerStream / 2;
				contents[i][0] = ((byte) (0x80 | streamsLenNumber));
				contents[i][1] = ((byte) freqMillis);
				contents[i][2] = -104;
				contents[i][3] = 0;
			}

			// Buffers go to meters in index order, skipping meters that are off or whose
			// transmitter has not started.
			int idxContents = 0;
			for (int idx = 0; idx < meterStatus.length; idx++) {
				if ((meterStatus[idx] > 0) && (tramitterStarted[idx] == true)) {
					if (contents.length > idxContents) {
						meterStream[idx].updateData(contents[idxContents], 0,
								contents[idxContents].length);
						idxContents++;
					}
				}
			}
		} catch (Exception ex) {
			log.error("almData", ex);
		}
	}
	private void saveThumbnailData() {
		if (allDataReady) {
			// Saved only after allDataReady; thBytes holds the rate with bit 7 already cleared.
			dataToSave.put("vThumb_M", new Integer(thBytes[0]));
			dataToSave.put("vThumb_F", new Integer(thBytes[1]));
			dataToSave.put("vThumb_Q", new Integer(thBytes[2]));
			dataToSave.put("vThumb_R", new Integer(thBytes[3]));
			saveData();
		}
	}
	/**
	 * Map handlers are looked up under the map's lock; keys not found fall to the prefix chain.
	 * Channel keys end in -N, parsed as an index; a bad suffix throws to the caller.
	 */
	protected void setParam(Object paramID, String type, Object val) {
		synchronized (serviceCommands) {
			Object handler = serviceCommands.get(paramID);
			if (handler != null) {
				Method method = (Method) handler;
				try {
					method.invoke(this, new Object[] { type, val });
				} catch (Exception e) {
					log.error("setParam", e);
				}
				return;
			}
		}
		
		synchronized (serviceCommandsCustom) {
			Object handler = serviceCommandsCustom.get(paramID);
			if (handler != null) {
				Method method = (Method) handler;
				try {
					method.invoke(this, new Object[] { type, val });
				} catch (Exception e) {
					log.error("setParam", e);
				}
				return;
			}
		}

		if ((paramID instanceof String)) {
			String key = (String) paramID;
			if (key.equals("dLoadConfig")) {
				// Load and save run only while userMode is below 5.
				if (userMode < 5) {
					loadConfig(val, type, key);
				}
			} else if (key.equals("dSaveConfig")) {
				if (userMode < 5) {
					saveConfig(val, type, key);
				}
			} else if (key.equals("dProfile")) {
				setProfileData((MTProfileData) val);
				
			} else if (key.startsWith("aLevelCH-")) {	//AUDIO STUFF
				sendLevel(key, type, val);
			} else if (key.startsWith("aMuteCH-")) {
				setMute(key, type, val);
			} else if (key.startsWith("aPhaseCH-")) {
				setPhase(key, type, val);
			} else if (key.startsWith("aNoSignalThresholdCH-")) {
				setNSD_Threshold(key, type, val);
			} else if (key.startsWith("aNSAlarmDelayCH-")) {
				setNSD_Delay(key, type, val);
			} else if (key.startsWith("aOpModeCH-")) {
				setMixMode(key, type, val);
			} else if (key.startsWith("aFixDlyCoarseCH-")) {
				int idx = Integer.parseInt(key.split("-")[1]);
				param_AP_DelayC[idx].setParameterValue(type, (Integer)val);
			} else if (key.startsWith("aFixDlyFineCH-")) {
				int idx = Integer.parseInt(key.split("-")[1]);
				param_AP_DelayF[idx].setParameterValue(type, (Integer)val);
			} else if (key.startsWith("aLockType-")) {
				setLock(key, type, val);
			} else if (key.startsWith("AlarmCh-")) {
				setSilenceDet(key, type, val);
			} else if (key.startsWith("aBusSelSrcACH-")) {
				setMixAbusA(key, type, val);
			} else if (key.startsWith("aBusSelSrcBCH-")) {
				setMixAbusB(key, type, val);
			} else if (key.startsWith("aChSelSrcACH-")) {
				setMixChA(key, type, val);
			} else if (key.startsWith("aChSelSrcBCH-")) {
				setMixChB(key, type, val);
			} else if (key.startsWith("aLvlSrcACH-")) {
				int idx = Integer.parseInt(key.split("-")[1]);
				mix_aLevelParameters[idx].setParameterValue(type, (Integer)val);
			} else if (key.startsWith("aLvlSrcBCH-")) {
				int idx = Integer.parseInt(key.split("-")[1]);
				mix_bLevelParameters[idx].setParameterValue(type, (Integer)val);
			} else if (key.startsWith("aMuteMixCh-")) {
				setMixMute(key, type, val);
			} else if (key.startsWith("aLvlSumCh-")) {
				setMixSum(key, type, val);
			} else if (key.startsWith("aMixerSwapCh-")) {
				setMixSwap(key, type, val);
			} else if (key.startsWith("aAutoAlign-")) {
				setAutoAlign(key, type, val);
			} else if (key.equals("aAutoLagging") || key.equals("aAutoLeading")) {
				setAudioToleranceRange(key, type, val);
			} else if (key.equals("dLipSyncOptionKey")) {
				setOptionKey(key, 1, val);
			} else if (key.equals("dAudOptionKeys")) {
				setOptionKey(key, 0, val);
			} else if (key.equals("dLipSyncOptionCancel")) {
				cancelOption(type, 1, val);
			} else if (key.equals("dAudOptionCancel")) {
				cancelOption(type, 0, val);
			} else if (key.equals("aLipSyncEnable")) {
				setLipSyncRXEnable(key, type, val);
			}
			else if (key.equals("aAutoAlignAll")) {
				setAutoAlignAll(key, type, val);
			}
		}
	}
	/**
	 * Nothing happens within 1000 ms of the last action. SET and INC both send the factory
	 * command, show 1, then waitAndSendNo restores 0 after one second. The lip-sync window is
	 * reset to -15 and 45 and saved for any type.
	 */
	protected void loadFact(String type, Object val) {
    	long t = System.currentTimeMillis();
    	if(t-lastLoadTime<1000) {return;}
    	lastLoadTime = t;
    	
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
			notifyProxyListeners();
		}
		if (type.equalsIgnoreCase("SET")) {
			byte[] msg = new byte[3];
			msg[0] = 0;
			msg[1] = 28;
			msg[2] = 3;
			((Integer) val).byteValue();
			setCommand(28, msg, "dLoadFactory", false);
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		} else if (type.equalsIgnoreCase("INC")) {
			byte[] msg = new byte[3];
			msg[0] = 0;
			msg[1] = 28;
			msg[2] = 3;
			setCommand(28, msg, "dLoadFactory", false);
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		}
		
		mAudioLeadingRange = -15;
		mAudioLaggingRange = 45;
		HashMap map = new HashMap();
		HashMap param = new HashMap();
		
		map.put("aAutoLagging", new Integer(mAudioLaggingRange));
		map.put("aAutoLeading", new Integer(mAudioLeadingRange));
		
		LatchUtilities.writePresistantObject(data.token, map, "tolerance");	
		
		param.put("aAutoLagging", new MTParameter(new Integer(mAudioLaggingRange-0), 1, true,
				2));
		param.put("aAutoLeading", new MTParameter(new Integer(mAudioLeadingRange-(-90)), 1, true,
				2));
		
		updateUI(param);
	}
	public void loadConfig(Object val, String type, String key) {
    	// Value must be 0 or 1. Only SET and INC send, with the same debounce, using the user slot
    	// as the byte.
    	int v = ((Integer)val).intValue();
    	if((v<0 || v>1)) return;
     
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
	    	long t = System.currentTimeMillis();
	    	if(t-lastLoadTime<1000) {return;}
	    	lastLoadTime = t;
			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] msg = new byte[3];
			msg[0] = 17;
			msg[1] = 51;
			msg[2] = ((byte) userMode);
			setCommand(4403, msg, key, false);
			isLoaded = false;
			waitAndSendNo(key);
		}
	}
	public void setTake(String type, Object val) {
		// Stream control take under opcode 0xFFFF with the value as byte 2.
		int v = ((Integer) val).intValue();
		byte[] msg = new byte[3];
		msg[0] = -1;
		msg[1] = -1;
		msg[2] = ((byte) v);
		setCommand(65535, msg, "dTakeStreamCtrl", false);
	}
	public void saveConfig(Object val, String type, String key) {
		// Same flow as loadConfig with the save opcode 0x1134.
		int v = ((Integer)val).intValue();
    	if((v<0 || v>1)) return;
    	
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
	    	long t = System.currentTimeMillis();
	    	if(t-lastLoadTime<1000) {return;}
	    	lastLoadTime= t;
			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] msg = new byte[3];
			msg[0] = 17;
			msg[1] = 52;
			msg[2] = ((byte) userMode);
			setCommand(4404, msg, key, false);
			isLoaded = false;
			waitAndSendNo(key);
		}
	}


    private void setUserMode(String type, Object val)
    {
        // Local state only: stored and published, no card command.
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, userMode, 0, 4);
        if (v == Integer.MAX_VALUE) return;
        userMode = v;
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
        }
        notifyProxy();
    }
    @Override
    protected void processPostInit()
    {
        // Replays saved thumbnail and meter settings with saving blocked, then starts the adapter.
        // Values that need allDataReady are recomputed under the state table lock, followed by
        // name dropper presets, tolerance and alarm handler.
        HashMap savedData = LatchUtilities.readPresistantData(data.token);

        if (savedData != null) {
            prossPostInitInProgress = true;
            Iterator it = savedData.keySet().iterator();
            while (it.hasNext()) {
                String k = (String)it.next();
                Integer val = (Integer)savedData.get(k);
                if (k.equals("vThumb_M")) {
                    // Thumbnail
                    int thumbEn = val.intValue();
                    if (thumbEn != 0) {
                        int thumb_F = ((Integer)savedData.get("vThumb_F")).intValue();
                        int thumb_Q = ((Integer)savedData.get("vThumb_Q")).intValue();
                        int thumb_R = ((Integer)savedData.get("vThumb_R")).intValue();
                        activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R);
                    }
                } else if (k.equals(IC_StringKeys.METER_ENABLED[0])) {
                    // Audio Meter
                    int[] meterEn = {val.intValue(), ((Integer)savedData.get(IC_StringKeys.METER_ENABLED[1])).intValue(), ((Integer)savedData.get(IC_StringKeys.METER_ENABLED[2])).intValue(), ((Integer)savedData.get(IC_StringKeys.METER_ENABLED[3])).intValue()};
                    // Meters are restored only when some saved selection equals 1.
                    if (meterEn[0] == 1 || meterEn[1] == 1 || meterEn[2] == 1 || meterEn[3] == 1) {
                        int meterFr = ((Integer)savedData.get("aMeter_freq")).intValue();
                        activateMeter(meterEn, meterFr);
                    }
                }
            }
            prossPostInitInProgress = false;
        }
        msbAdapter.initAdapter();
        checkMSBStatus();
        HashMap exMap = ServiceStateTable;
        synchronized (exMap) {
            refreshAudioMsg(exMap);
            checkTimingValue(exMap);
            processAFDType_I(exMap);
            processAfdInsert_I(exMap);
            checkLineWarning(exMap);
            for (int i = 0; i < 16; i++)
                processAudioDelay(i, exMap, true);
            updateCoarseDelay_I(exMap);
        }
        if (nameDropperSupported) {
            exMap = ServiceStateTable;
            synchronized (exMap) {
                readShowIDPersistency(exMap, 0, true);
                readShowIDPersistency(exMap, 1, false);
                readLogoIDPersistency(exMap, 0, true);
                readLogoIDPersistency(exMap, 1, false);
            }
        }
        initToleranceRange();
        initServiceAlarmHandler(data.token, alarmGrp);
        notifyProxy();
    }
    private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R)
    {
        // activate thumbnail & set format, quality and rate in one command
        byte[] msg = new byte[6];
        msg[0] = 0x10;
        msg[1] = (byte)0x02;
        msg[2] = (byte)thumbEn;
        msg[3] = (byte)thumb_F;
        msg[4] = (byte)thumb_Q;
        msg[5] = (byte)thumb_R;
        setCommand(4098, msg, "vThumb_M", false);
    }
    private void saveData()
    {
        // Skipped until allDataReady and while processPostInit replays saved data.
        if (allDataReady && !prossPostInitInProgress) {
            LatchUtilities.writePresistantData(data.token, dataToSave);
        }
    }
    public JoinManager getJoinManager() { return joinManager; }
    public boolean isServiceInitialized() { return allDataReady; }
    protected void processSignal() {}
    // MSBRelationInterface
    public void setRelationListener(MSBRelationListener rtl) { msbAdapter.setRelationListener(rtl);
    }
    public String getToken() { return msbAdapter.getToken(); }
    public MSBRelationData getMSBRelationData() { return msbAdapter.getMSBRelationData(); }
    public MSBRelationCommand getMSBRelationCommand(HashMap additionalParams) { return msbAdapter.getMSBRelationCommand(additionalParams); }
    /**
     * The cast requires an SDI relation command.
     */
    public HashMap setMSBRelationCommand(MSBRelationCommand msbCommand) { ((MSBRelationCommand_SDI)msbCommand).getSignal(); return msbAdapter.setMSBRelationCommand(msbCommand); }
    // MSBAdapterParent
    public boolean isPersistanceRequired() { return msbAdapter.isPersistanceRequired(); }
    @Override
    protected boolean writeServiceAttributes(PersistentData pd)
    {
        // Adapter attributes are written before the base class ones.
        msbAdapter.writeServiceAttributes(pd);
        return super.writeServiceAttributes(pd);
    }
    private void checkMSBStatus()
    {
        // The adapter is told the signal is bad when selectedOK is 0.
        msbAdapter.signalStatusChanged(selectedOK == 0);
    }
    protected boolean processUnusedNack(MTDensiteCommand lnw) {
        showDebugMessage("processUnusedNack " + Integer.toHexString(lnw.upcode));
        // NACKs for these three opcodes are treated as handled here; others go to the base class.
        switch (lnw.upcode) {
        case 0x1004: return true;
        case 0x1006: return true;
        case 0x1146: return true;
        default: return super.processUnusedNack(lnw);
        }
    }
    public void addConsumer(MTRawDataConsumer consumer) {}
    public boolean isConsumer(MTRawDataConsumer consumer) { return false; }
    public void removeConsumer(MTRawDataConsumer consumer) {}
    @SuppressWarnings("deprecation")
    public Object getParameter(Object src)
    {
        // Firmware queries: 100 answers 101 with the version, 102 answers 103, and 105 reports the
        // last profile write as 106 failed, 107 pending or 108 done.
        if (src instanceof MTFirmwareData) {
            MTFirmwareData fdata = (MTFirmwareData)src;
            if (fdata.actionType == 100) {
                fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
                return fdata;
            } else if (fdata.actionType == 102) {
                fdata = new MTFirmwareData(103);
                return fdata;
            } else if (fdata.actionType == 105) {
                int x = 105;
                if (writeProfileFailed)
                    x = 106;
                else if (waitForWritingProfile)
                    x = 107;
                else
                    x = 108;
                fdata = new MTFirmwareData(x);
                return fdata;
            }
        } else if (src instanceof MTProfileData) {
            return getProfileData((MTProfileData)src);
        } else if (src.equals("dLongID")) {
            return data.token;
        } else if ("get_profiles".equals(src)) {
            return PROFILES_LIST;
        }
        return super.getParameter(src);
    }
    private MTProfileData getProfileData(MTProfileData param)
    {
        // Blocking read: raises the receive timeout to 15 s, sends the request, then waits up to
        // 30 × 500 ms. Replies only clear the flag without notify, so the loop notices at its next
        // wake. On timeout pData is returned without data.
        pData = new MTProfileData(param.presetID, null);
        TIMEOUT_ON_RECEIVE = 15000;
        waitForProfile = true;

        if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
            if (!doGetRestorePoint()) {
                waitForProfile = false;
                TIMEOUT_ON_RECEIVE = 3000;
                return null;
            }
        } else {
            byte[] msg;
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
                // get current profile
                msg = new byte[2];
                msg[0] = 0;
                msg[1] = (byte)0x14;
            } else {
                msg = new byte[3];
                msg[0] = (byte)0x11;
                msg[1] = (byte)0x35;
                // Five user slots map to bytes 0..4; any other preset id returns null.
                if (param.presetID.equals(MTProfileData.USER1_PROFILE))
                    msg[2] = 0;
                else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
                    msg[2] = 1;
                else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
                    msg[2] = 2;
                else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
                    msg[2] = 3;
                else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
                    msg[2] = 4;
                else {
                    waitForProfile = false;
                    TIMEOUT_ON_RECEIVE = 3000;
                    return null;
                }
            }

            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
                setCommand(20, msg, "PROFILE_GET", true);
            else
                setCommand(4405, msg, "PROFILE_GET", true);
        }

        // Settings outside the card profile are attached as extra parameters so a later write can
        // restore them.
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            HashMap extra = new HashMap();
            if (thBytes != null)
                extra.put("vThumb_M", thBytes);
            if (meterBytes != null)
                extra.put("aMeter_E", meterBytes);
            if (alarmGrp != null)
                extra.put("dServiceAlarmGroup", alarmGrp);
            if (nameDropperSupported) {
                extra.put("PROFILE_EXCLUDED_DATA", new Vector[] {showIDPresets, logoIDPresets});
            }
            if (tolerHandler != null)
                extra.put("TOLERANCE_CONFIG", tolerHandler.getGroup());
            pData.parameters = extra;
        } else if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
            HashMap extra = new HashMap();
            if (alarmGrp != null)
                extra.put("dServiceAlarmGroup", alarmGrp);
            if (tolerHandler != null)
                extra.put("TOLERANCE_CONFIG", tolerHandler.getGroup());
            pData.parameters = extra;
        }

        int counter = 0;
        synchronized (waitProfileObject) {
            while (waitForProfile && (counter++ < 30)) {
                try { waitProfileObject.wait(500L);
                } catch (Exception e) {
                    e.printStackTrace(); }
            }
        }
        TIMEOUT_ON_RECEIVE = 3000;
        return pData;
    }
    private boolean _0015(byte[] m, HashMap exMap) {
        // Profile data reply; ignored unless a read is pending, and always reports no parameter
        // change.
        if (!waitForProfile) { return false; }
        pData.data = m;
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false; 
    }
    private boolean _0121(byte[] m, HashMap exMap) {
        if (!waitForProfile) { return false; }
        pData.data = m;
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false; 
    }
    protected void restorePointDone(int errorLevel) {
        // Restore point results end a pending read with the error level and the restore list.
        TIMEOUT_ON_RECEIVE = 3000;
        if (waitForProfile) {
            pData.restorePointError = errorLevel;
            pData.data = restorePointList;
        }
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
    }
    // strips the first byte of the reply
    private boolean _1136(byte[] m, HashMap exMap) {
        if (!waitForProfile) { return false; }
        byte[] c = new byte[m.length - 1];
        System.arraycopy(m, 1, c, 0, m.length - 1);
        pData.data = c;
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false; 
    }
    /////////////////////
    // WRITING PROFILE //
    /////////////////////

    private void setProfileData(MTProfileData param)
    {
        // Blocking write with the same 15 s wait as reads; ackReception and nackReception end it.
        TIMEOUT_ON_RECEIVE = 15000;
        writeProfileFailed = false;
        waitForWritingProfile = true;
        if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
            if (!doSetRestorePoint((List)param.data)) {
                waitForWritingProfile = false;
            }
        } else {
            byte[] newData = (byte[])param.data;
            byte[] msg;
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
                // set current profile
                msg = new byte[4 + newData.length];
                // Current profile write: opcode bytes, then two constant bytes, then the data.
                msg[0] = 0;
                msg[1] = (byte)0x16;
                msg[2] = 0;
                msg[3] = 0x3d;
                System.arraycopy(newData, 0, msg, 4, newData.length);
            } else {
                msg = new byte[3 + newData.length];
                msg[0] = (byte)0x11;
                msg[1] = (byte)0x37;
                if (param.presetID.equals(MTProfileData.USER1_PROFILE))
                    msg[2] = 0;
                else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
                    msg[2] = 1;
                else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
                    msg[2] = 2;
                else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
                    msg[2] = 3;
                else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
                    msg[2] = 4;
                else {
                    TIMEOUT_ON_RECEIVE = 3000;
                    waitForWritingProfile = false;
                    writeProfileFailed = true;
                    return;
                }
                System.arraycopy(newData, 0, msg, 3, newData.length);
            }

            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
                setCommand(22, msg, "PROFILE_SET", false);
            else
                setCommand(4407, msg, "PROFILE_SET", false);
        }

        int counter = 0;
        synchronized (waitWritingProfileObject) {
            while (waitForWritingProfile && (counter++ < 30)) {
                try { waitWritingProfileObject.wait(500L);
                } catch (Exception e) {
                    e.printStackTrace(); }
            }
            TIMEOUT_ON_RECEIVE = 3000;
            // A flag still set after the loop means no ACK or NACK came back in time, so the write
            // is reported as failed. Extra parameters are applied only after an ACK.
            if (waitForWritingProfile) {
                writeProfileFailed = true;
            } else {
                if (!writeProfileFailed && param.parameters != null &&
                    (param.presetID.equals(MTProfileData.CURRENT_PROFILE) ||
                     param.presetID.equals(MTProfileData.ALL_PROFILE)))
                    setExtraProfileParameters(param.parameters);
            }
        }
    }
    private void setExtraProfileParameters(HashMap params)
    {
        // Reapplies attached settings by key; name dropper presets only when supported.
        Iterator it = params.keySet().iterator();
        while (it.hasNext()) {
            String k = (String)it.next();
            if (k.equals("vThumb_M")) {
                // Thumbnail
                setThumbnail_Copy((byte[])params.get(k));
            } else if (k.equals("aMeter_E")) {
                // Audio Meter
                setMeter_Copy((byte[])params.get(k));
            } else if (k.equals("dServiceAlarmGroup")) {
                // Service Alarm Group
                ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup)params.get(k);
                copyAlarmGroup(alarmGroup, null);
            } else if (k.equals("TOLERANCE_CONFIG")) {
                if (tolerHandler != null) {
                    ServiceParameterToleranceGroup g = (ServiceParameterToleranceGroup)params.get(k);
                    copyTolerance(g, null);
                }
            } else if (k.equals("PROFILE_EXCLUDED_DATA") && nameDropperSupported) {
                Object obj = params.get(k);
                Vector[] x = (Vector[])obj;
                setShowIDMap(null, (Object)x[0]);
                setLogoIDMap(null, (Object)x[1]);
            }
        }
    }
    protected void ackReception() {
        synchronized (waitWritingProfileObject) {
            // An ACK ends a pending write without touching writeProfileFailed.
            if (waitForWritingProfile) {
                TIMEOUT_ON_RECEIVE = 3000;
                waitForWritingProfile = false;
            }
        }
    }
    protected void nackReception() {
        synchronized (waitWritingProfileObject) {
            if (waitForWritingProfile) {
                TIMEOUT_ON_RECEIVE = 3000;
                waitForWritingProfile = false;
                // A NACK ends the pending write and marks it as failed. The nack field is reset here.
                writeProfileFailed = true;
                nack = false;
            }
        }
    }
    private void setThumbnail_Copy(byte[] data)
    {
        // Resends the stored thumbnail bytes whole behind the 0x1002 opcode.
        byte[] msg = new byte[data.length + 2];
        msg[0] = 0x10;
        msg[1] = (byte)0x02;
        System.arraycopy(data, 0, msg, 2, data.length);
        setCommand(4098, msg, "vThumb_M", false);
    }
    private void setMeter_Copy(byte[] data)
    {
        // Resends the stored meter bytes whole behind the 0x10A2 opcode.
        byte[] msg = new byte[data.length + 2];
        msg[0] = 0x10;
        msg[1] = (byte)0xa2;
        System.arraycopy(data, 0, msg, 2, data.length);
        setCommand(4258, msg, "aMeter_E", false);
    }
    private void setTh_Enable(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, thumbnailEnabled, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        sendThMsg(0, "vThumb_Type", v);
    }
    private void setTh_Format(String type, Object val)
    {
        // Format is left unchanged while mode is 2.
        if (thumbnailEnabled == 2) return;
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, format, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        sendThMsg(1, "vThumb_F", v);
    }
    private void setTh_Quality(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, quality, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        sendThMsg(2, "vThumb_Q", v);
    }
    private void setTh_Rate(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, rate, 0, 11);
        if (v == Integer.MAX_VALUE) return;
        sendThMsg(3, "vThumb_R", v);
    }
    private void sendThMsg(int param, String key, int val)
    {
        // for param:
        // 0 - thumbnail mode
        // 1 - thumbnail format
        // 2 - thumbnail quality
        // 3 - thumbnail rate
        byte[] msg = new byte[thBytes.length + 2];
        // Needs a prior 0x1001 reply for thBytes.
        msg[0] = 0x10;
        msg[1] = (byte)0x02;
        System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
        msg[2 + param] = (byte)val;
        // After the patch, byte 2 holds the mode being sent.
        if (msg[2] == 0x02) {
            // in mode 2, format and quality are forced to 1
            msg[3] = (byte)0x01;
            msg[4] = (byte)0x01;
        }
        setCommand(4098, msg, key, false);
    }
    private void setCardSystem(String type, Object val)
    {
        // Range 0..2, sent as a single byte under 0x1082.
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, cardSystem, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        msg[0] = 0x10;
        msg[1] = (byte)0x82;
        msg[2] = (byte)v;
        setCommand(4226, msg, "dCardSystemConfig", false);
    }
    private void setIOMux(String type, Object val)
    {
        // 0 embedded, 1 discrete AES, sent under 0x1087.
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, audIOMux, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        msg[0] = 0x10;
        msg[1] = (byte)0x87;
        msg[2] = (byte)v;
        setCommand(4231, msg, "aIODemux", false);
    }
    private int checkLockDependent(String type, int val, int idxLock, GenericControlParameterClass pChanged, GenericControlParameterClass pOther, int min, int max)
    {
        // idxLock is index in lock_val array
        // pChanged and pOther are parameters for groups
        // (if lock on, one group changes dependently on the other)
        // returns new value
        int ret = val;
        // INC steps are cut so neither channel passes max: values 200 and 210 with max 216 cut a
        // step of 10 to 6. DEC steps are cut by the smaller distance to min.
        if (lock_val[idxLock] == 1) {
            if (type.equalsIgnoreCase("INC")) {
                int mx = Math.min((max - pChanged.getValue()), (max - pOther.getValue()));
                if (val > mx)
                    ret = mx;
            } else if (type.equalsIgnoreCase("DEC")) {
                int mn = Math.min((pChanged.getValue() - min), (pOther.getValue() - min));
                if (val > mn)
                    ret = mn;
            }
        }
        return ret;
    }
    private void sendLevel(String key, String type, Object val)
    {
        // A locked step cut to 0 sends nothing; SET values skip the lock check.
        int ch = Integer.parseInt(key.split("-")[1]);
        int oCh = ch + ((ch % 2 == 0) ? 1 : -1);
        int tmp = ((Integer)val).intValue();
        if (!type.equalsIgnoreCase("SET")) {
            tmp = checkLockDependent(type, tmp, ch / 2, param_AP_LVL[ch], param_AP_LVL[oCh], 0, 216);
            if (tmp == 0) return;
        }
        param_AP_LVL[ch].setParameterValue(type, tmp);
    }
    private void setLock(String key, String type, Object val)
    {
        int v, ch;
        // The lock byte is written into byte 0 of both channels of the pair.
        ch = Integer.parseInt(key.split("-")[1]);
        v = DensiteByteParser.getNewIntVal(type, (Integer)val, lock_val[ch], 0, 1);
        if (v == Integer.MAX_VALUE) return;
        mAudProcParam[ch*2][0] = (byte)v;
        mAudProcParam[ch*2+1][0] = (byte)v;
        sendAudProcCommand(ch, key);
    }


	{for(int i = 0; i < mix_mode_HD.length;i++) mix_mode_HD[i] = -1;} //populate
	/**method controls the phase val
	 * controls CH1-16
	 */
	private void setPhase(String key, String type, Object val){
		// Phase is bit 0 of byte 2; the whole pair is sent.
		int ch = Integer.parseInt(key.split("-")[1]);
		int v = DensiteByteParser.getNewIntVal(type,  (Integer)val, phase_val[ch], 0, 1);
		if(v == Integer.MAX_VALUE)return;
		
		mAudProcParam[ch][2] = DensiteByteParser.insertBitInByte(mAudProcParam[ch][2], v, 0);
		sendAudProcCommand(ch/2, key);
		
	}
	/**method controls the mute val
	 * controls CH1-16
	 */
	private void setMute(String key,  String type, Object val){
		
		int ch = Integer.parseInt(key.split("-")[1]);
		int v = DensiteByteParser.getNewIntVal(type,  (Integer)val, mute_val[ch], 0, 1);
		if(v == Integer.MAX_VALUE)return;
		
		mAudProcParam[ch][2] = DensiteByteParser.insertBitInByte(mAudProcParam[ch][2], v, 1);
		sendAudProcCommand(ch/2, key);
		
	}
	/**method controls the silence det val
	 * controls CH1-16
	 */
	private void setSilenceDet(String key,  String type, Object val){
		int ch = Integer.parseInt(key.split("-")[1]);
		
		// Detection enable is bit 2 of byte 2.
		int v = DensiteByteParser.getNewIntVal(type,   (Integer)val, audDet_val[ch], 0, 1);
		if(v == Integer.MAX_VALUE)return;
		mAudProcParam[ch][2] = DensiteByteParser.insertBitInByte(mAudProcParam[ch][2], v, 2);
		
		sendAudProcCommand(ch/2, key);
	}
	/**method controls NSD Threshold
	 * controls CH1-16
	 */
	public void setNSD_Threshold(String key,  String type, Object val){
		int ch = Integer.parseInt(key.split("-")[1]);
		
		int v = DensiteByteParser.getNewIntVal(type,   (Integer)val, sigThreshold[ch], 0, 4);
		if(v == Integer.MAX_VALUE)return;
		// Threshold 0..4 into byte 6 of the channel block.
		mAudProcParam[ch][6] = (byte) v;
		
		sendAudProcCommand(ch/2, key);
	}
	/**method controls the no signal detection delay val
	 * controls CH1-16
	 */
	public void setNSD_Delay(String key,  String type, Object val){
		int ch = Integer.parseInt(key.split("-")[1]);
		
		int v = DensiteByteParser.getNewIntVal(type,   (Integer)val, noSigDelay[ch], 0, 15);
		if(v == Integer.MAX_VALUE)return;
		// Alarm delay 0..15 into byte 7 of the channel block.
		mAudProcParam[ch][7] = (byte) v;
		
		sendAudProcCommand(ch/2, key);
	}
	//method sends the audio proc command for a channel pair
	private void sendAudProcCommand(int pair, String key){
		// 19 bytes: two opcode bytes, pair index, then 8 bytes for each channel from
		// mAudProcParam.
		byte[] msg = new byte[19];

		
			msg[0] = SET_AUDIO_PROC_BYTE[0];
			msg[1] = SET_AUDIO_PROC_BYTE[1];
			msg[2] = (byte)pair;         
			 
		
		int PARAM_MSG_IDX = 3;
		//get the parameter bytes of both channels
		for(int i = 0; i < 8; i++){
			msg[PARAM_MSG_IDX + i] = mAudProcParam[pair*2][i];
			msg[PARAM_MSG_IDX + i + 8] = mAudProcParam[pair*2 + 1][i];	
		}
		
		setCommand(4245, msg, key, false);
	}
	/**
	 * Listener callback from the parameter objects, matched by identity. idx stays -1 until a loop
	 * matches, so later loops run only when earlier ones miss.
	 */
	public void setParameterValue(GenericControlParameterClass source,int val){
		
		
		if (hueParameter == source){
			setHue(val);
			return;
		}
		
		if (gOffsetParameter == source){
			setOffset(10 ,val, "vOffsetG");
			return;
		}
		
		if (bOffsetParameter == source){
			setOffset(11, val, "vOffsetB");
			return;
		}
		 
		if (rOffsetParameter == source){
			setOffset(12, val, "vOffsetR");
			return;
		}
		
		
		if (gammaCorrParameter == source){
			setVideoProc(new byte[] {(byte)val}, 13, "dGammaCorrection");
			return;
		}
		
		
		//audio processor parameters
		
		int idx = -1;
		
		
		for(int i = 0; i< param_AP_LVL.length;i++) 
			if(param_AP_LVL[i] == source){ idx = i; break;}
		if(idx != -1){
			setAudioProc_Level(idx, val);
			return;
		}
		
		for(int i = 0; i< param_AP_DelayC.length;i++) 
			if(param_AP_DelayC[i] == source) {idx = i; break;}
		if(idx != -1){
			setAudioProc_DelayC(idx, val);
			return;
		}
		
		for(int i = 0; i< param_AP_DelayF.length;i++) 
			if(param_AP_DelayF[i] == source){ idx = i; break;}
		if(idx != -1){
			setAudioProc_DelayF(idx, val);
			return;
		}
		
		//audio mixer level parameters
		
		for(int i = 0; i< mix_aLevelParameters.length;i++){
			if(mix_aLevelParameters[i] == source) { idx = i; break;} 
		}
			
		
		if(idx != -1){
			setAudioMixerLevelA(idx, val);
			return;
		}
		
		for(int i = 0; i< mix_bLevelParameters.length;i++) 
			if(mix_bLevelParameters[i] == source)  {idx = i; break;}
		if(idx != -1){
			setAudioMixerLevelB(idx, val);;
			return;
		}
		
		// Timing sources always send all three timing fields with the current mode, vertical plus
		// the offset.
		int min = getMinDelay();
		if (source == param_VTiming)
		{
			setTimingMsg(val + min, param_HTiming.getValue(), param_FTiming.getValue(), fieldDelayMode, "vVTiming");

		}
		else if (source == param_HTiming)
		{

			setTimingMsg( param_VTiming.getValue() + min, val, param_FTiming.getValue(), fieldDelayMode, "vHTiming");

		}
		else if (source == param_FTiming)
		{

			setTimingMsg(param_VTiming.getValue() + min, param_HTiming.getValue(), val, fieldDelayMode, "dFieldMode");

		}
		else if (source == ndEffDur[0]) {
			sendEffectMsg(0, val, ndEffType[0], NAMEDROP_SYSLOGO_EFFECT_DURATION[0]);
		}
		else if (source == ndEffDur[1]) {
			sendEffectMsg(1, val, ndEffType[1], NAMEDROP_SYSLOGO_EFFECT_DURATION[1]);
		}
		
		
		
	}
	//audio processor methods
	private void setAudioProc_Level(int ch, int ch1Val){
		int MIN_LEVEL = 0;
		int MAX_LEVEL = 0xd8;
		
		if(ch == -1) return;
		
		// Locked pairs keep diff_val: with diff 10, even set to 100 writes 100 and 90. Even set to
		// 5 would put odd at -5, so odd becomes 0 and even 10. Odd channel edits use the mirror
		// formula.
		int pair = ch / 2;
		
		//check if channels are locked
		if(lock_val[pair] == 1){
			
			int ch2Val = 0;
			
			if (ch % 2 == 0) {
				ch2Val = ch1Val - diff_val[pair];
				
				
				if (ch2Val > MAX_LEVEL) {
					ch2Val = MAX_LEVEL;
					ch1Val = ch2Val + diff_val[pair];
				}
				
				if (ch2Val < MIN_LEVEL) {
					ch2Val = MIN_LEVEL;
					ch1Val = ch2Val + diff_val[pair];
				}
				
				mAudProcParam[ch][1] = (byte) ch1Val;
				mAudProcParam[ch + 1][1] = (byte) ch2Val;
				
				
			}  else {
				ch2Val = ch1Val + diff_val[pair];
				
				
				if (ch2Val > MAX_LEVEL) {
					ch2Val = MAX_LEVEL;
					ch1Val = ch2Val - diff_val[pair];
				}
				
				if (ch2Val < MIN_LEVEL) {
					ch2Val = MIN_LEVEL;
					ch1Val = ch2Val - diff_val[pair];
				}
				
				mAudProcParam[ch - 1][1] = (byte) ch1Val;
				mAudProcParam[ch][1] = (byte) ch2Val;
			}
			
			
			
		} else {
			mAudProcParam[ch][1] = (byte) ch1Val;
		}
		//send data
		sendAudProcCommand(pair, "aLevelCH-" + ch);
		
	}
	//set delay coarse
	private void setAudioProc_DelayC(int ch, int ch1Val){
		// The locked pair upper bound is 2000 plus the frame offset. Values are offset-corrected
		// before bytes 3-4 are written: offset 1500 and parameter 1600 send 100.
		int MAX_LEVEL = (2000 + delayCoarseSubstract);

		if(ch == -1) return;

		int pair = ch / 2;

		//check if channels are locked
		if(lock_val[pair] == 1){

			int ch2Val = 0;
			byte[] ch1ValByte, ch2ValByte;
			if (ch % 2 == 0) {
				ch2Val = ch1Val - diff_coarse[pair];


				if (ch2Val > MAX_LEVEL) {
					ch2Val = MAX_LEVEL;
					ch1Val = ch2Val + diff_coarse[pair];
				}

				if (ch2Val < 0 ) {
					ch2Val = 0;
					ch1Val = ch2Val + diff_coarse[pair];
				}

				ch1Val = ch1Val - delayCoarseSubstract;
				ch2Val = ch2Val - delayCoarseSubstract;
				//split to 2 bytes
				ch1ValByte = DensiteByteParser.set2BytesVal(ch1Val);
				ch2ValByte = DensiteByteParser.set2BytesVal(ch2Val);

				mAudProcParam[ch][3] = ch1ValByte[0];
				mAudProcParam[ch][4] = ch1ValByte[1];

				mAudProcParam[ch +1][3] = ch2ValByte[0];
				mAudProcParam[ch + 1][4] = ch2ValByte[1];


			}  else {
				ch2Val = ch1Val + diff_coarse[pair];


				if (ch2Val >  MAX_LEVEL) {

					ch2Val =  MAX_LEVEL;
					ch1Val = ch2Val - diff_coarse[pair];
				}

				if (ch2Val < 0 ) {
					ch2Val = 0;
					ch1Val = ch2Val - diff_coarse[pair];
				}

				ch1Val = ch1Val - delayCoarseSubstract;
				ch2Val = ch2Val - delayCoarseSubstract;
				
				//split to 2 bytes
				ch1ValByte = DensiteByteParser.set2BytesVal(ch1Val);
				ch2ValByte = DensiteByteParser.set2BytesVal(ch2Val);

				mAudProcParam[ch][3] = ch2ValByte[0];
				mAudProcParam[ch][4] = ch2ValByte[1];
				
				mAudProcParam[ch -1][3] = ch1ValByte[0];
				mAudProcParam[ch -1][4] = ch1ValByte[1];
			}



		} else {
			ch1Val = ch1Val - delayCoarseSubstract;
			
			byte[] ch1ValByte = DensiteByteParser.set2BytesVal(ch1Val);

			mAudProcParam[ch][3] = ch1ValByte[0];
			mAudProcParam[ch][4] = ch1ValByte[1];
		}
		//send data
		sendAudProcCommand(pair, "aFixDlyCoarseCH-" + ch);

	}
	private void setAudioProc_DelayF(int ch, int val){
	
		if(ch == -1) return;
		
		int pair = ch / 2;
	
		// Parameter 80 sends -20, the inverse of the +100 in processAudioDelay.
		mAudProcParam[ch][5] = (byte) (val - 100);
		
		
		//send data
		sendAudProcCommand(pair, "aFixDlyFineCH-" + ch);
		
	}
	//------------------------AUDIO MIXER
	
	
	/**method sets the audio mixer mode
	 * @param key - "aOpModeCH-" + channel number (0-23)
	 * @param type -  parameter inc or dec
	 * @param v - new parameter value
	 */
	private void setMixMode(String key, String type, Object v){
		// Mode 2 also writes 0xC0 into that channel's A level byte.
		int val = (Integer) v;
		int idx = Integer.parseInt(key.split("-")[1]);
		
		val = DensiteByteParser.getNewIntVal(type,val, mix_mode_HD[idx], 0, 4);
		if(val == Integer.MAX_VALUE) return;
		
		int pair = idx / 2;
		//mode 4 on the odd channel also puts the even channel of the pair in mode 3
		if(val == 4 && idx % 2 == 1 && mix_mode_HD[idx -1] != 3) {
			audMixer_Bytes[pair][0] = (byte) ((mix_Swap[idx/2] << 4) | (mix_mute_HD[idx - 1] << 3) | 3);
		} else if(val == 2) audMixer_Bytes[pair][idx % 2 == 0? 3: 10] = -64;
																	
		
		// Even channels keep the swap bit in their mode byte; odd channels have none.
		int idxByte = idx % 2 == 0? 0: 7; //get position in array of the channel
		if(idxByte == 0)
			audMixer_Bytes[pair][idxByte] = (byte) ((mix_Swap[idx/2] << 4) | ( mix_mute_HD[idx] << 3) |val);
		else  audMixer_Bytes[pair][idxByte] = (byte) (( mix_mute_HD[idx] << 3) |val);
		
		sendAudMixerCommand(pair, "aOpModeCH-" + pair);
		
	}
	/**method sets the audio mixer mute
	 * @param key - "aMuteMixCh-" + channel number (0-23)
	 * @param type -  parameter inc or dec
	 * @param v - new parameter value
	 */
	private void setMixMute(String key, String type, Object v){
		int val = (Integer) v;
		int idx = Integer.parseInt(key.split("-")[1]);

		// The mode byte is rebuilt from the cached swap, new mute and cached mode.
		val = DensiteByteParser.getNewIntVal(type,val, mix_mute_HD[idx], 0, 1);
		
		if(val == Integer.MAX_VALUE) return;
		
		int pair = idx / 2;
		int idxByte = idx % 2 == 0? 0: 7; //get position in array of the channel
		
		if(idxByte == 0)
		audMixer_Bytes[pair][idxByte] = (byte) ((mix_Swap[idx/2] << 4) | (val << 3) |mix_mode_HD[idx]);
		else  audMixer_Bytes[pair][idxByte] = (byte) ((val << 3) |mix_mode_HD[idx]);

		sendAudMixerCommand(pair, "aMuteMixCh-" + pair);
	}
	/**method sets the sum level of the mixer channel
	 * @param key - "aLvlSumCh-" + channel number (0-23)
	 * @param type -  parameter inc or dec
	 * @param v - new parameter value
	 */
	private void setMixSum(String key, String type, Object v){
		int val = (Integer) v;
		int ch = Integer.parseInt(key.split("-")[1]);
		
		//calculate new value depending on param type
		
		val = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl_HD[ch], 0, 2);
		if(val == Integer.MAX_VALUE) return;

		
		
		// Choice to level: 0 gives 0xB4, 1 gives 0xBA, 2 gives 0xC0, the inverse of computeMixVal.
		if(val == 0) val = 0xb4;
		else if (val == 1) val = 0xba;
		else val = 0xc0;
		
		int pair = ch / 2;
		//set the value to the mixer
		if(ch % 2 == 0) audMixer_Bytes[pair][3] = (byte) val;
		else audMixer_Bytes[pair][10] = (byte) val;
		
		sendAudMixerCommand(pair, "aLvlSumCh-" + ch);
		
	}
	/**method sets the A Bus
	 * @param key - "aBusSelSrcACH-" + channel number (0-23)
	 * @param type -  parameter inc or dec
	 * @param v - new parameter value
	 */
	private void setMixAbusA(String key, String type, Object v){
		int ch = Integer.parseInt(key.split("-")[1]);
		int val = (Integer)v;
		
		//calculate new value depending on param type
		val = DensiteByteParser.getNewIntVal(type, val, mix_aBus_HD[ch], 0, maxAbusValue);

		if(val == Integer.MAX_VALUE) return;    
		
		
		int pair = ch / 2;
		int idxByte = ch % 2 == 0? 1: 8; //get position in array of the channel
		//set byte
		audMixer_Bytes[pair][idxByte] = (byte) val; 
		//add channel selection
		audMixer_Bytes[pair][idxByte + 1] = (byte) mix_aCh_HD[ch]; 
		
		
		sendAudMixerCommand(pair, "aBusSelSrcACH-" + pair);
		
	}
	/**
	 * method sets the B Bus
	 * @param key - "aBusSelSrcBCH-" + channel number (0-23)
	 * @param type -  parameter inc or dec
	 * @param v - new parameter value
	 */
	private void setMixAbusB(String key, String type, Object v){
		int ch = Integer.parseInt(key.split("-")[1]);
		int val = (Integer)v;
		
		//calculate new value depending on param type
		val = DensiteByteParser.getNewIntVal(type, val, mix_bBus_HD[ch], 0, maxAbusValue);
		
		if(val == Integer.MAX_VALUE) return;
		
		
		int pair = ch / 2;
		int idxByte = ch % 2 == 0? 4: 11; //get position in array of the channel
		//set byte
		audMixer_Bytes[pair][idxByte] = (byte) val; 
		//add channel selection
		audMixer_Bytes[pair][idxByte + 1] = (byte) mix_bCh_HD[ch]; 
		
		
		sendAudMixerCommand(pair, "aBusSelSrcBCH-" + ch);
		
	}
	/**method sets the ch selection for a bus
	 * @param key - "aChSelSrcACH-" + channel number (0-23)
	 * @param type -  parameter inc or dec
	 * @param v - new parameter value
	 */
	private void setMixChA(String key, String type, Object v){
		int ch = Integer.parseInt(key.split("-")[1]);
		int val = (Integer)v;

		//calculate new value depending on param type
		val = DensiteByteParser.getNewIntVal(type, val, mix_aCh_HD[ch], 0, 15);
		
		if(val == Integer.MAX_VALUE) return;
		
		
		int pair = ch / 2;
		int idxByte = ch % 2 == 0? 2: 9; //get position in array of the channel

		//set channel byte
		audMixer_Bytes[pair][idxByte] = (byte) val; 
		
		
		sendAudMixerCommand(pair, "aChSelSrcACH-" + ch);
		
	}
	/**method sets the Ch selection for b bus
	 * @param key - "aChSelSrcBCH-" + channel number (0-23)
	 * @param type -  parameter inc or dec
	 * @param v - new parameter value
	 */
	private void setMixChB(String key, String type, Object v){
		int ch = Integer.parseInt(key.split("-")[1]);
		int val = (Integer)v;
		//calculate new value depending on param type
		val = DensiteByteParser.getNewIntVal(type, val, mix_bCh_HD[ch], 0, 15);

		if(val == Integer.MAX_VALUE) return;
		
		int pair = ch / 2;
		int idxByte = ch % 2 == 0? 5: 12; //get position in array of the channel

		//set channel byte
		audMixer_Bytes[pair][idxByte] = (byte) val; 
		
		sendAudMixerCommand(pair, "aChSelSrcBCH-" + ch);
		
	}
	//helper method
	// maps a source and channel to the mixer's hardware source and channel values
	private byte[] getMixerSrcHardValue(int src, int ch){
		
		int retSrc = 0;
		int retCH = ch;
		
		
		if(srcType == 1){
			retSrc = src == 0? 0 : 1; //split to 0 and 1
		} else if(srcType == 2){

			retSrc = src == 0? 0 : 1; //split to 0 and 1

			if (src == 1 && ch > 7) retCH = ch - 8;
			if (src == 2 && ch < 8) retCH = ch + 8;

		} else if (srcType == 3){
			retSrc = checkRange(src, 0, 2);
			if(src != 0 &&  ch > 8) retCH = ch - 8; //choose correct channel
		} else if( srcType == 4){

			if(src == 1 || src == 2) retSrc = 1; else if (src > 2) retSrc = 2;
			if((src == 1 ||src == 3) && ch > 7) retCH = ch - 8; else if(src == 2 && ch < 8) retCH = ch + 8;

		} else if (srcType == 5){
			if (src > 1) retSrc = 2;
			if((src == 1 ||src == 2) && ch > 7) retCH = ch - 8; else if(src == 3 && ch < 8) retCH = ch + 8;
		} else if (srcType == 6){

			if (src > 2) retSrc = 2; else if(src > 0) retSrc = 1; 
			if((src == 1 ||src == 3) && ch > 7) retCH = ch - 8; 
			else if((src == 2 || src == 4) && ch < 8) retCH = ch + 8;

		} 


		return new byte[]{(byte) retSrc, (byte)retCH};
	}
	// method sets level for mixer a bus
	private void setAudioMixerLevelA(int ch, int val){
		
		// A level goes to byte 3 for even or 10 for odd channels.
		int pair = ch / 2;
		
		if(ch % 2 == 0) audMixer_Bytes[pair][3] = (byte)val;
		else  audMixer_Bytes[pair][10] = (byte)val;
		
		sendAudMixerCommand(pair, "aLvlSrcACH-" + ch);
		
	}
	/**method sets the level b bus
	 */
	private void setAudioMixerLevelB(int ch, int val){
		
		
		// B level goes to byte 6 for even or 13 for odd channels.
		int pair = ch / 2;
		if(ch % 2 == 0) audMixer_Bytes[pair][6] = (byte)val;
		else  audMixer_Bytes[pair][13] = (byte)val;
		
		sendAudMixerCommand(pair, "aLvlSrcBCH-" + ch);
		
		
	}


	private void setMixSwap(String key, String type, Object v)
	{
		//Pair Id
		int idx = Integer.parseInt(key.split("-")[1]);
		int val = ((Integer)v).intValue();
		
		
		// The key suffix is the pair index; the swap is bit 4 of the pair's byte 0.
		val = DensiteByteParser.getNewIntVal(type, val, mix_Swap[idx], 0, 1);
		
		if (val == Integer.MAX_VALUE)
		{
			return;
		}
		
		audMixer_Bytes[idx][0] = DensiteByteParser.insertBitInByte(audMixer_Bytes[idx][0], val, 4);
		
		
		sendAudMixerCommand(idx, "aMixerSwapCh-" + idx);
	}
	/**
	 * Pairs 0..7 go under 0x108A with the pair index, pairs 8..11 under 0x108D with the index
	 * minus 8, then the 14 cached bytes.
	 */
	private void sendAudMixerCommand(int pair, String key)
	{
		byte[] msg = new byte[1+16];

		if (pair < 8)
		{
			msg[0] = (byte)0x10;
			msg[1] = (byte)0x8a;
			msg[2] = (byte)pair;
		} else
		{
			msg[0] = (byte)0x10;
			msg[1] = (byte)0x8d;
			msg[2] = (byte)(pair-8);
		}

		for (int i=0; i < 14; i++)
		{
			msg[3+i] = audMixer_Bytes[pair][i];
		}

		if (pair < 8)
		{
			setCommand(4234, msg, key, false);
		} else
		{
			setCommand(4237, msg, key, false);
		}
	}
	/**
	 * Built once per class load; the same objects reach every instance's map through putAll.
	 */
	private static void initStaticMap()
	{
		
		MTStatusInfo stInfo;
		MTStatus[] status;
		MTStatus[] st;


		{

			stInfo = new MTStatusInfo();
			stInfo.name = "Rear Type";

			// Rear type statuses; index 1 has status 1.
			status = new MTStatus[3];
			status[0] = new MTStatus(FRS_REARS[0], null, 3);
			status[1] = new MTStatus(FRS_REARS[1], null, 1);
			status[2] = new MTStatus(FRS_REARS[2], null, 3);

			stInfo.status = status;

			staticMap.put("dRearType_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}

		{
			MTChoiceInfo chInf = new MTChoiceInfo();

			chInf.name = LEX.GenericTitles[61];

			chInf.choices = new MTChoice[3];

			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true); //Off
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[91], LEX.GenericKeys_RCP[91], true);
			chInf.choices[2] = new MTChoice("Test", null, true);

			staticMap.put("vThumb_M_INFO",
				new MTParameter(chInf, 22, true, 2));
		}

		{
			MTChoiceInfo chInf = new MTChoiceInfo();

			chInf.name = LEX.GenericTitles[62];

			chInf.choices = new MTChoice[3];

			chInf.choices[0] = new MTChoice(LEX.GenericKeys[95], LEX.GenericKeys_RCP[95], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[96], LEX.GenericKeys_RCP[96], true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[97], LEX.GenericKeys_RCP[97], true);

			staticMap.put("vThumb_Q_INFO",
				new MTParameter(chInf, 22, true, 2));
		}

		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = LEX.GenericTitles[63];
			
			// Rate choices: Fast, then 1..10 sec.
			chInf.choices = new MTChoice[11];
			
			chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
			
			for(int i = 1; i < 11; i++)
			{
				chInf.choices[i] = new MTChoice(i + " sec", null, true);
			}
			
			staticMap.put("vThumb_R_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			MTParamInfo stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
			
			staticMap.put("rtspURL_Thumb_INFO",
				new MTParameter(stringInfo, 24, true, 1));
		}
		
		{

			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[27];

			status = new MTStatus[2];
			status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);//Off
			status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);//On

			stInfo.status = status;
			
			staticMap.put("dLocalConfig_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}
		
		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = LEX.GenericTitles[28];
			
			chInf.choices = new MTChoice[2];
			
			chInf.choices[0] = new MTChoice("Load Factory...", LEX.GenericKeys_RCP[32], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
			
			staticMap.put("dLoadFactory_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = LEX.GenericTitles[60];
			
			chInf.choices = new MTChoice[5];
			
			for(int i = 0; i < chInf.choices.length; i++)
			{
				chInf.choices[i] = new MTChoice(USER_CONFIG_SEL_I[i], USER_CONFIG_SEL_RCP_I[i], true);
			}
			staticMap.put("dUserMode_INFO", new MTParameter(
					chInf, 22, true, 2));
		}
		
		{
			
			MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");
			staticMap.put("dTakeStreamCtrlSlot_INFO", 
				new MTParameter(slotNumberInfo, 24, true, 1));
		}
		
		{
			// Thirteen meter selections shared by the four meters.
			MTChoice[] chAlm = new MTChoice[13];
			for (int i=0; i < chAlm.length; i++)
			{
				chAlm[i] = new MTChoice(RALM_CH[i], RALM_CH[i], true);
			}

			MTChoiceInfo chInf;
			
			chInf = new MTChoiceInfo();
			chInf.name = "RALM 1";
			chInf.choices = chAlm;
			
			staticMap.put(IC_StringKeys.METER_ENABLED_INFO[0], 
				new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "RALM 2";
			chInf.choices = chAlm;
			
			staticMap.put(IC_StringKeys.METER_ENABLED_INFO[1], 
				new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "RALM 3";
			chInf.choices = chAlm;
			staticMap.put(IC_StringKeys.METER_ENABLED_INFO[2], 
				new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "RALM 4";
			chInf.choices = chAlm;
			
			staticMap.put(IC_StringKeys.METER_ENABLED_INFO[3], 
				new MTParameter(chInf, 22, true, 2));
			
		}
		
		
		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[234];
			
			chInf.choices = new MTChoice[3];
			
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
			
			staticMap.put("aMeter_freq_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			MTChoiceInfo chInf;
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[245];
			
			chInf.choices = new MTChoice[3];
			
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true);
			
			staticMap.put("dCardSystemConfig_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[140];

			status = new MTStatus[4];
			status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);//Off
			status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);//On
			status[2] = new MTStatus(LEX.GenericKeys[154], null, 2);
			status[3] = new MTStatus(LEX.GenericKeys[154], null, 3);

			stInfo.status = status;
			
			MTParameter paramAudio = 
				new MTParameter(stInfo, 23, true, 1);
			
			// One info object serves all AES presence keys.
			for(int i = 0; i < AUD_PRESENCE_AES_INFO.length; i++)
			{
				staticMap.put(AUD_PRESENCE_AES_INFO[i], paramAudio);
			}
		}
		
		{
			
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[140];
			
			status = new MTStatus[2];
			status[0] = new MTStatus(LEX.GenericKeys[154], null, 0);
			status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
			
			stInfo.status = status;
			
			MTParameter paramAudio =
				new MTParameter(stInfo, 23, true, 1);
			
			for(int i = 0; i < AUD_GRPS_I.length; i++)
			{
				staticMap.put(AUD_GRPS_I[i], paramAudio);
			}
			
		}
		
		{
			
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[140];

			status = new MTStatus[4];
			status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);//Off
			status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
			status[2] = new MTStatus(LEX.GenericKeys[154], null, 2);
			status[3] = new MTStatus(LEX.GenericKeys[154], null, 3);

			stInfo.status = status;

			MTParameter param =
				new MTParameter(stInfo, 23, true, 1);

			// All 16 silence keys share one info object.
			for ( int i=0; i < 16; i++ )
			{
				staticMap.put(IC_StringKeys.AUD_SILENCE_I[i], param);
			}
		}
		
		{
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[247];

			st = new MTStatus[2];
			st[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
			st[1] = new MTStatus(LEX.GenericKeys[18], null, 1);

			stInfo.status = st;

			staticMap.put("dAbusA1Pres_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}

		{
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[248];
			// The bus presence infos share the status array st.
			stInfo.status = st;

			staticMap.put("dAbusA2Pres_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}
		
		{
			stInfo = new MTStatusInfo();
			stInfo.name = "E1 Presence";
			stInfo.status = st;

			staticMap.put("dAbusE1Pres_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}
		
		{
			stInfo = new MTStatusInfo();
			stInfo.name = "E2 Presence";
			stInfo.status = st;

			staticMap.put("dAbusE2Pres_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}

		{

			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[72];

			status = new MTStatus[2];
			status[0] = new MTStatus(LEX.GenericKeys[103], null, 2);
			status[1] = new MTStatus(LEX.GenericKeys[104], null, 1);

			stInfo.status = status;

			staticMap.put("dAudOptionStatus_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}
		
		{
			// Gamma slider 0.6..1.4 in 0.1 steps, nine positions matching codes 0..8.
			MTSliderInfo slInfo = new MTSliderInfo("Gamma Correction", .6D, 1.4D, .1D, 3, 1D, "");
			
			staticMap.put("dGammaCorrection_INFO", 
				new MTParameter(slInfo, 21, true, 1));
		}
		
		{
			
			MTChoiceInfo chInf;
			
			chInf = new MTChoiceInfo();
			chInf.name = "Proc Mode";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("YCbCr", "YBR", true);
			chInf.choices[1] = new MTChoice("RGB", "RGB", true);
			
			staticMap.put("vVideoMode_INFO",
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			MTStatus[] inStatuses = new MTStatus[2];
			inStatuses[0] = new MTStatus(LEX.GenericKeys[173], null, 3);
			inStatuses[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
			stInfo = new MTStatusInfo();
			stInfo.name = "Input 1";
			stInfo.status = inStatuses;
			
			staticMap.put("vCD1_INFO", 
				new MTParameter(stInfo, 23, true, 1));
		}
		
		
		{

			stInfo = new MTStatusInfo();
			stInfo.name = " " + LEX.GenericTitles[140];

			stInfo.status = onOffStatus;
			
			staticMap.put("vDOLBYPres_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}
		
		{

			stInfo = new MTStatusInfo();
			stInfo.name = "A1 Metadata " + LEX.GenericTitles[140];
			
			stInfo.status = onOffStatus;
			
			staticMap.put("vDOLBYPresA1_INFO",
				new MTParameter(stInfo, 23, true, 1));
			
		}
		
		{

			stInfo = new MTStatusInfo();
			stInfo.name = "A2 Metadata " + LEX.GenericTitles[140];

			stInfo.status = onOffStatus;
			
			staticMap.put("vDOLBYPresA2_INFO",
				new MTParameter(stInfo, 23, true, 1));
			
		}
		
		
		
		{
			
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = "Tone";

			chInf.choices = onOffChoice;
			
			staticMap.put("aTest_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = "Freeze Type";

			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice("Field 1", "FLD1", true);
			chInf.choices[1] = new MTChoice("Field 2", "FLD2", true);
			chInf.choices[2] = new MTChoice("Frame", "FRM", true);
			chInf.choices[3] = new MTChoice(LEX.GenericKeys[82], LEX.GenericKeys_RCP[82], true);
			
			staticMap.put("vFrzType_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = "Auto Freeze";

			chInf.choices = onOffChoice;
			
			staticMap.put("vFrzMode_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = "Activate Manual Freeze";

			chInf.choices = onOffChoice;
			
			staticMap.put("vFrzManual_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = "Deglitcher";

			chInf.choices = onOffChoice;
			
			MTParameter param = 				
				new MTParameter(chInf, 22, true, 2);
			
			staticMap.put("vDeglitcher_INFO", param);
		}
		
		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[56];
			
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true); //19 == Off
			chInf.choices[1] = new MTChoice("URS 29.97 Hz", "2997 Hz", true);
			chInf.choices[2] = new MTChoice("URS 25 Hz", "25 Hz", true);
			
			staticMap.put("dUrsType_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[140];
			
			stInfo.status = onOffStatus;
			
			staticMap.put("dAFDStatus_INFO",
				new MTParameter(stInfo, 23, true, 1));
			
		}
		
		{
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[84];
			stInfo.status = new MTStatus[4];
			
			stInfo.status[0] = new MTStatus(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63], 1);
			stInfo.status[1] = new MTStatus("Color Bars and Tone", "", 2);
			stInfo.status[2] = new MTStatus(LEX.GenericTitles[275], LEX.GenericKeys_RCP[83], 2);
			stInfo.status[3] = new MTStatus("Out-of-Service Lip-Sync Test Pattern", "", 2);
			
			staticMap.put("avTestStatus_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}
		
		{

			stInfo = new MTStatusInfo();
			stInfo.name = "External";

			stInfo.status = onOffStatus;
			
			staticMap.put("dRefExtPres_INFO",
				new MTParameter(stInfo, 23, true, 1));
			
		}
		
		{

			stInfo = new MTStatusInfo();
			stInfo.name = "URS";

			stInfo.status = onOffStatus;
			
			staticMap.put("dRefURSPres_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}
		
		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = "RGB Gamut";
			
			chInf.choices = onOffChoice;
			
			staticMap.put("vRgbGammut_INFO",
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = LEX.GenericTitles[59];
			
			chInf.choices = new MTChoice[2];
			
			chInf.choices[0] = new MTChoice("Save...", LEX.GenericKeys_RCP[89], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
			
			staticMap.put("dSaveConfig_INFO", 
				new MTParameter(chInf, 22, false, 2));
		}
		
		{
			
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = LEX.GenericTitles[58];
			
			chInf.choices = new MTChoice[2];
			
			chInf.choices[0] = new MTChoice("Load...", LEX.GenericKeys_RCP[88], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
			
			staticMap.put("dLoadConfig_INFO", 
				new MTParameter(chInf, 22, false, 2));
		}
		
		{
			
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = "Card Parameters";
			
			chInf.choices = onOffChoice;
			
			staticMap.put("dFactoryParam_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = "Card Alarms";
			
			chInf.choices = onOffChoice;
			
			staticMap.put("dFactoryAlarm_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = LEX.GenericTitles[284];
			
			chInf.choices = new MTChoice[4];
			
			chInf.choices[0] = new MTChoice("Pass", null, true);
			chInf.choices[1] = new MTChoice("Insert", null, true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
			chInf.choices[3] = new MTChoice("Delete", "DEL", true);
			
			staticMap.put("dAFDMode_INFO",
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = "Enable Minimum Delay (only with REF source at input)";
			
			chInf.choices = onOffChoice;
			
			staticMap.put("vMinDelayMode_INFO", 
					new MTParameter(chInf, 22, true, 2));
		}
		
		
		// Name dropper infos are added to the static map whatever the firmware.
		initNameDropperInfo_Static(staticMap);
	}
	private void getAudioProcParamInfos(HashMap paramHash)
	{
		// A new on/off list, separate from the static onOffChoice.
		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);//Off
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);//On
		MTChoiceInfo chInfo;
		
		{
			//Audio Lock Type
			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[14];
			chInfo.choices = onOffChoice;
			MTParameter chLockParam = 
				new MTParameter(chInfo, 22, true, 2);
			// One lock info object is shared by all eight pairs.
			for(int j = 0; j < 8; j++)
			{
				paramHash.put("aLockType-" + j + "_INFO", chLockParam);
			}       	
		}
		
		MTParameter chMuteParam, chPhInvertParam;
		for(int i = 0; i < 16; i++)
		{
			//Audio Mute

			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[5];
			chInfo.choices = onOffChoice;
			chMuteParam = 
				new MTParameter(chInfo, 22, true, 2);

			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[76];
			chInfo.choices = onOffChoice;
			chPhInvertParam = 
				new MTParameter(chInfo, 22, true, 2);

			paramHash.put("aLevelCH-" + i + "_INFO", audioProc.getAudioLevelParam(i));
			paramHash.put("aMuteCH-" + i + "_INFO", chMuteParam);
			paramHash.put("aPhaseCH-" + i + "_INFO", chPhInvertParam);
			paramHash.put("aFixDlyCoarseCH-" + i + "_INFO", audioProc.getCoarseDelayParam(i));
			paramHash.put("aFixDlyFineCH-" + i + "_INFO", audioProc.getFineDelayParam(i));
		}
	}


	/**
	 * Unhandled firmware gets warning infos only. Otherwise the static entries are copied in and
	 * per-instance infos built. Several infos share choice arrays, so in-place edits such as the
	 * relabel in _1086 show in all of them.
	 */
	protected HashMap getParamInfos() {
		if (serviceVersion ==-1) {
			return getFirwareWarningInfos();
		}
		MTChoiceInfo chInfo;
		HashMap paramHash =new HashMap();
		paramHash.putAll(staticMap);
		getAudioProcParamInfos(paramHash);

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[26];
		chInfo.choices = new MTChoice[5];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[175], null, true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[176], null, true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[177], null, true);
		chInfo.choices[3] = new MTChoice(LEX.GenericKeys[178], null, true);
		chInfo.choices[4] = new MTChoice(LEX.GenericKeys[179], null, true);
		MTParameter chSigThresholdParam = new MTParameter(chInfo,22,true,2);
		for(int i=0;i<16;i++) {
			paramHash.put("aNoSignalThresholdCH-" + i + "_INFO", chSigThresholdParam);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[25];
		chInfo.choices = new MTChoice[DELAY_SEC.length];
		for (int i=0;i<DELAY_SEC.length;i++) {
			chInfo.choices[i] = new MTChoice(DELAY_SEC[i], null, true);
		}
		MTParameter chNoSigDelayParam = new MTParameter(chInfo,22,true,2);
		for(int i=0;i<16;i++) {
			paramHash.put("aNSAlarmDelayCH-" + i + "_INFO", chNoSigDelayParam);
		}

		// Stream URLs use the local host address and token. If this throws, audioTokens stays null
		// and enabling a meter later fails inside processAlmActivation.
		try {
			String rtspStr = InetAddress.getLocalHost().getHostAddress() ;
			paramHash.put("rtspURL_Thumb",new MTParameter("rtsp://"+rtspStr+"/"+data.token,1,true,
												  1));

			audioTokens = new String[] {data.token+"_1_A", data.token+"_2_A",
													 data.token+"_3_A", data.token+"_4_A"};
			String[] ALM_RTSP = new String [] {"rtsp://"+rtspStr+"/"+audioTokens[0],
												"rtsp://"+rtspStr+"/"+audioTokens[1],
												"rtsp://"+rtspStr+"/"+audioTokens[2],
												"rtsp://"+rtspStr+"/"+audioTokens[3]};
			paramHash.put("rtspURL_Audio",new MTParameter(ALM_RTSP,4,true,1));
		} catch (Exception e) {}

		MTChoice[] infChoices = new MTChoice[4];
		infChoices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		infChoices[1] = new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
		infChoices[2] = new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
		infChoices[3] = new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);

		MTChoice[] infChoices4 = new MTChoice[5];
		infChoices4[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		infChoices4[1] = new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
		infChoices4[2] = new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
		infChoices4[3] = new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);
		infChoices4[4] = new MTChoice(LEX.GenericKeys[344], LEX.GenericKeys_RCP[344], true);

		MTChoice[] sumChoices = new MTChoice[3];
		sumChoices[0] = new MTChoice(LEX.GenericKeys[202], LEX.GenericKeys_RCP[202], true);
		sumChoices[1] = new MTChoice(LEX.GenericKeys[203], LEX.GenericKeys_RCP[203], true);
		sumChoices[2] = new MTChoice(LEX.GenericKeys[204], LEX.GenericKeys_RCP[204], true);

		// Mixer
		for(int i = 0;i<24;i++) {
			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[84];

				// Odd channels get a fifth mode choice, mode 4.
				if (i%2==0) {
					chInfo.choices = infChoices;
					MTParameter opModeParam = new MTParameter(chInfo,22,true,2);
					paramHash.put("aOpModeCH-" + i + "_INFO", opModeParam);
				} else {
					chInfo.choices = infChoices4;
					MTParameter opModeParam = new MTParameter(chInfo,22,true,2);
					paramHash.put("aOpModeCH-" + i + "_INFO", opModeParam);
				}
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			chInf.choices = abusSel_V_A1_A2;
			MTParameter abusSelSrcAParam = new MTParameter(chInf,22,true,2);
			paramHash.put("aBusSelSrcACH-" + i + "_INFO", abusSelSrcAParam);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			chInf.choices = abusSel_V_A1_A2;
			MTParameter abusSelSrcBParam = new MTParameter(chInf,22,true,2);
			paramHash.put("aBusSelSrcBCH-" + i + "_INFO", abusSelSrcBParam);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices = channelSel_16;
			MTParameter abusSelChAParam = new MTParameter(chInf,22,true,2);
			paramHash.put("aChSelSrcACH-" + i + "_INFO", abusSelChAParam);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices = channelSel_16;
			MTParameter abusSelChBParam = new MTParameter(chInf,22,true,2);
			paramHash.put("aChSelSrcBCH-" + i + "_INFO", abusSelChBParam);

			MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96.0,12.0,0.5,10,0.0,LEX.GenericUnits[4]);
			MTParameter audLvlAParam = new MTParameter(slInfo,21,true,1);
			paramHash.put("aLvlSrcACH-" + i + "_INFO", audLvlAParam);

			slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96.0,12.0,0.5,10,0.0,LEX.GenericUnits[4]);
			MTParameter audLvlBParam = new MTParameter(slInfo,21,true,1);
			paramHash.put("aLvlSrcBCH-" + i + "_INFO", audLvlBParam);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[5];
			chInf.choices = onOffChoice;
			MTParameter audMuteMixParam = new MTParameter(chInf,22,true,2);
			paramHash.put("aMuteMixCh-" + i + "_INFO", audMuteMixParam);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[87];
			chInf.choices = sumChoices;
			MTParameter audLvlSumParam = new MTParameter(chInf,22,true,2);
			paramHash.put("aLvlSumCh-" + i + "_INFO", audLvlSumParam);

		}


		for (int i=0; i < 8; i++) {
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = "Channel Swap ("+((i*2)+1)+" & "+((i*2)+2)+")";
			chInf.choices = onOffChoice;
			MTParameter param = new MTParameter(chInf,22,true,1);
			paramHash.put("aMixerSwapCh-" + i + "_INFO", param);
		}

		// Pairs 8..11 reuse the labels 1&2..7&8 under keys 8..11.
		for (int i=0,j=8; i < 4; i++,j++) {
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = "Channel Swap ("+((i*2)+1)+" & "+((i*2)+2)+")";
			chInf.choices = onOffChoice;
			MTParameter param = new MTParameter(chInf,22,true,1);
			paramHash.put("aMixerSwapCh-" + j + "_INFO", param);		
		}


		// Mixer Alarms
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Silence detect";
		chInf.choices = onOffChoice;
		MTParameter param = new MTParameter(chInf,22,true,2);
		for(int i = 0; i<16;i++) {
			paramHash.put("AlarmCh-" + i + "_INFO", param);
		}


		paramHash.put("vLuma_INFO",videoProc.getLumaParam());
		paramHash.put("vYGain_INFO",videoProc.getLumaCopyParam());
		paramHash.put("vChroma_INFO",videoProc.getChromaGainParam());
		paramHash.put("vAllGain_INFO",videoProc.getAllGainParam());
		paramHash.put("vBGain_INFO",videoProc.getCbGainParam());
		paramHash.put("vRGain_INFO",videoProc.getCrGainParam());
		paramHash.put("vHue_INFO",videoProc.getHueParam());
		paramHash.put("vOffsetG_INFO",videoProc.getBlackOffsetParam());
		paramHash.put("vOffsetB_INFO",videoProc.getCbOffsetParam());
		paramHash.put("vOffsetR_INFO",videoProc.getCrOffsetParam());

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[264];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(MIX_MODE[0], null, true);
		chInf.choices[2] = new MTChoice(MIX_MODE[1], null, true);
		paramHash.put("dDnMixMode_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Levels";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);
		paramHash.put("dDnMixLvl_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Center";
		chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice("+3.0 dB", null, true);
		chInf.choices[1] = new MTChoice("+1.5 dB", null, true);
		chInf.choices[2] = new MTChoice("0 dB", null, true);
		chInf.choices[3] = new MTChoice("-1.5 dB", null, true);
		chInf.choices[4] = new MTChoice("-3.0 dB", null, true);
		chInf.choices[5] = new MTChoice("-4.5 dB", null, true);
		chInf.choices[6] = new MTChoice("-6.0 dB", null, true);
		chInf.choices[7] = new MTChoice("Mute", "MUTE", true);
		paramHash.put("dDnMixCenter_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Surround";
		chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice("+3.0 dB", null, true);
		chInf.choices[1] = new MTChoice("+1.5 dB", null, true);
		chInf.choices[2] = new MTChoice("0 dB", null, true);
		chInf.choices[3] = new MTChoice("-1.5 dB", null, true);
		chInf.choices[4] = new MTChoice("-3.0 dB", null, true);
		chInf.choices[5] = new MTChoice("-4.5 dB", null, true);
		chInf.choices[6] = new MTChoice("-6.0 dB", null, true);
		chInf.choices[7] = new MTChoice("Mute", "MUTE", true);
		paramHash.put("dDnMixSurround_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "LFE";
		chInf.choices = new MTChoice[13];
		chInf.choices[0] = new MTChoice("+10.0 dB", null, true);
		chInf.choices[1] = new MTChoice("+9.0 dB", null, true);
		chInf.choices[2] = new MTChoice("+7.5 dB", null, true);
		chInf.choices[3] = new MTChoice("+6.0 dB", null, true);
		chInf.choices[4] = new MTChoice("+4.5 dB", null, true);
		chInf.choices[5] = new MTChoice("+3.0 dB", null, true);
		chInf.choices[6] = new MTChoice("+1.5 dB", null, true);
		chInf.choices[7] = new MTChoice("0 dB", null, true);
		chInf.choices[8] = new MTChoice("-1.5 dB", null, true);
		chInf.choices[9] = new MTChoice("-3.0 dB", null, true);
		chInf.choices[10] = new MTChoice("-4.5 dB", null, true);
		chInf.choices[11] = new MTChoice("-6.0 dB", null, true);
		chInf.choices[12] = new MTChoice("Mute", "MUTE", true);
		paramHash.put("dDnMixLFE_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Level Normalization";
		chInf.choices = onOffChoice;
		paramHash.put("dDnMixNormLevel_INFO", new MTParameter(chInf,22,true,2));

		// One array backs all six downmix input infos.
		dnMixChChoices = new MTChoice[16];
		for(int i = 0;i<16;i++) {
			dnMixChChoices[i] = new MTChoice(CH_DNMIX[0][i], CH_DNMIX_RCP[0][i], true);
		}

		chInf = new MTChoiceInfo();
		chInf.name = "Left";
		chInf.choices = dnMixChChoices;
		paramHash.put("dDnMixInLeft_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Right";
		chInf.choices = dnMixChChoices;
		paramHash.put("dDnMixInRight_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Center";
		chInf.choices = dnMixChChoices;
		paramHash.put("dDnMixInCenter_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "LFE";
		chInf.choices = dnMixChChoices;
		paramHash.put("dDnMixInLFE_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Ls";
		chInf.choices = dnMixChChoices;
		paramHash.put("dDnMixInLs_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Rs";
		chInf.choices = dnMixChChoices;
		paramHash.put("dDnMixInRs_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[131];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		paramHash.put("vAUDInsert_INFO", new MTParameter(chInf,22,true,2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Dialnorm";
		chInfo.choices = new MTChoice[DIALNORM_DATA.length];
		for (int i=0;i<DIALNORM_DATA.length;i++) {
			chInfo.choices[i] = new MTChoice(DIALNORM_DATA[i], null, true);
		}
		paramHash.put("dDolbyDialNorm_INFO", new MTParameter(chInfo,22,true,2));

		// AFD GUI
		chInfo = new MTChoiceInfo();
		chInfo.name = "Keep Last";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo,22,true,2);
		paramHash.put("dAFDKeepLast_INFO", param);
		paramHash.put("dAFDKeepLast", ServiceConstants.IntegerParams[0]);



		chInfo = new MTChoiceInfo();
		chInfo.name = "Source";
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice("AFD", null, true);
		chInfo.choices[1] = new MTChoice("VLI", null, true);
		chInfo.choices[2] = new MTChoice("WSS", null, true);
		paramHash.put("dAFDType_INFO", new MTParameter(chInfo,22,true,2));

		//Reference Format
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[30];
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],null,0);
		paramHash.put("avRefFormat_INFO", new MTParameter(stInfo,23,true,1));
		paramHash.put("avRefFormat", ServiceConstants.IntegerParams[0]);


		chInf = new MTChoiceInfo();
		chInf.name = "Default";
		chInf.choices = new MTChoice[AFD_NAME_SMPTE.length];
		for(int i = 0;i<AFD_NAME_SMPTE.length;i++) {
			chInf.choices[i] = new MTChoice(AFD_NAME_SMPTE[i],AFD_NAME_SMPTE_RCP[i], true);
		}
		paramHash.put("dAFDValue_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Output Channels";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("CH 7&8","7&8", true);
		chInf.choices[1] = new MTChoice("CH 15&16","1516", true);
		paramHash.put("dDnMixOutCH_INFO", new MTParameter(chInf,22,true,2));

		stInfo = new MTStatusInfo();
		stInfo.name ="Input 1 status";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		paramHash.put("dIn1St_INFO", new MTParameter(stInfo,23,true,1));
		paramHash.put("dIn1St", ServiceConstants.IntegerParams[0]);

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[55];
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[76],LEX.GenericKeys_RCP[76], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[77],LEX.GenericKeys_RCP[77], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[78],LEX.GenericKeys_RCP[78], true);
		paramHash.put("avRefOrigin_INFO", new MTParameter(chInf,22,true,2));

		stInfo = new MTStatusInfo();
		stInfo.name ="Audio Status";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		paramHash.put("aAudioStatus_INFO", new MTParameter(stInfo,23,true,1));
		paramHash.put("aAudioStatus", ServiceConstants.IntegerParams[0]);

		chInf = new MTChoiceInfo();
		chInf.name ="Channels 9-16";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Embedded CH 9-16","9-16", true);
		chInf.choices[1] = new MTChoice("Discrete AES 1-4","AES", true);
		paramHash.put("aIODemux_INFO", new MTParameter(chInf,22,true,2));

		// Default Dolby line choices 9..20 until processFormatChange rebuilds them.
		MTChoice[] choicesDolbyLines = new MTChoice[12];
		for (int i=0;i<choicesDolbyLines.length;i++) {
			choicesDolbyLines[i] = new MTChoice(String.valueOf(9+i),null, true);
		}

		chInf = new MTChoiceInfo();
		chInf.name ="Detection Line";
		chInf.choices = choicesDolbyLines;
		paramHash.put("aDolbyLineDetect_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name ="Insertion Line";
		chInf.choices = choicesDolbyLines;
		paramHash.put("aDolbyLineInsert_INFO", new MTParameter(chInf,22,true,2));


		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(META_DATA[0], META_DATA_RCP[0], true);
		chInf.choices[2] = new MTChoice(META_DATA[1], META_DATA_RCP[1], true);
		paramHash.put("dMetaDataInsert_INFO", new MTParameter(chInf,22,true,2));


		chInf = new MTChoiceInfo();
		chInf.name = "Insertion Line";
		chInf.choices = new MTChoice[11];
		for (int i=0;i<chInf.choices.length;i++) {
			chInf.choices[i] = new MTChoice(String.valueOf(9+i),null, true);
		}
		paramHash.put("dAFDInsertionLine_INFO", new MTParameter(chInf,22,true,2));


		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[65];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[92],LEX.GenericKeys_RCP[92], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93],LEX.GenericKeys_RCP[93], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[94],LEX.GenericKeys_RCP[94], true);
		paramHash.put("vThumb_F_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[133];
		chInf.choices = new MTChoice[1];
		chInf.choices[0] = new MTChoice("AFD", null, true);
		paramHash.put("dAFDInsertion_INFO", new MTParameter(chInf,22,true,2));
 		


		MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[138], -8.0d, 7.0d, 1d,2,0.0,"");
		paramHash.put("vVDetailEnhancer_INFO", new MTParameter(slInfo,21,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name =	"Health Monitoring";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus("Hardware OK",LEX.GenericKeys[0],1);
		paramHash.put("dHardwareFailure_INFO", new MTParameter(stInfo,23,true,1));

		chInf = new MTChoiceInfo();
		chInf.name = "VBI Insert";
		chInf.choices = choicesOffAuto;
		paramHash.put("vVBIInsert_INFO", new MTParameter(chInf,22,true,2));

		paramHash.put("dLocalConfig", new MTParameter(new Integer(0),1,true,1));	
		paramHash.put("dLoadFactory", new MTParameter(new Integer(0),1,true,2));
		paramHash.put("dUserMode", new MTParameter(new Integer(userMode),1,true,2));

		paramHash.put("dLoadConfig", new MTParameter(new Integer(0),1,true,2));	
		paramHash.put("dSaveConfig", new MTParameter(new Integer(0),1,true,2));



		paramHash.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated? 1 : 0]);

		paramHash.put("dFactoryParam", new MTParameter(new Integer(factoryParams),1,true,2));
		paramHash.put("dFactoryAlarm", new MTParameter(new Integer(factoryAlarms),1,true,2));

		paramHash.put("vVTiming_INFO", videoTiming.getVerticalParam());
		paramHash.put("vHTiming_INFO", videoTiming.getHorizontalParam());
		paramHash.put("dOpticFiberModule",new MTParameter(new Integer(-1),1,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Test Patterns";
		// The lip-sync pattern is offered only on version 200 and above.
		if (serviceVersion >= 200) {
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice("OFF","off", true);
			chInf.choices[1] = new MTChoice("Color Bars & Tone","clr", true);
			chInf.choices[2] = new MTChoice("Lip-Sync","lip", true);
		} else {
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("OFF","off", true);
			chInf.choices[1] = new MTChoice("Color Bars & Tone","clr", true);
		}
		paramHash.put("vTest_INFO", new MTParameter(chInf,22,true,2));		

		lipSyncParamInfos(paramHash);

		initNameDropperInfo(paramHash);
		
		return paramHash;
	}


	/**
	 * Leading is published shifted by 90, matching setAudioToleranceRange, which subtracts 90.
	 */
	private void lipSyncParamInfos(HashMap param) {
		MTStatus[] status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[19],null,-1);
		status[1] = new MTStatus(LEX.GenericKeys[18],null,1);
		for(int i=0; i<16; i++) {
			MTStatusInfo stInfo = new MTStatusInfo();
			stInfo.name = "CH"+(i+1);
			stInfo.status = status;
			param.put("aLipSyncPres-"+i+"_INFO",
					new MTParameter(stInfo,23,true,1));
			MTParamInfo stringInfo = new MTParamInfo("CH"+(i+1));
			param.put("aLipSyncDelayIn-"+i+"_INFO",
					new MTParameter(stringInfo,24,true,1));	
			stringInfo = new MTParamInfo("CH"+(i+1));
			param.put("aLipSyncDelayOut-"+i+"_INFO",
					new MTParameter(stringInfo,24,true,1));	
			MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = "Align";
			chInfo.choices = onOffChoice;
			param.put("aAutoAlign-"+i+"_INFO",
					new MTParameter(chInfo,22,true,2));
			param.put("aAutoAlign-"+i,new MTParameter(new Integer(0),1,true,2));
		}
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Align All";
		chInfo.choices = onOffChoice;
		param.put("aAutoAlignAll_INFO",
				new MTParameter(chInfo,22,true,2));
		param.put("aAutoAlignAll",new MTParameter(new Integer(0),1,true,2));

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Video";
		stInfo.status = status;
		param.put("aVideoPresence_INFO",
				new MTParameter(stInfo,23,true,1));
		MTSliderInfo slInfo = new MTSliderInfo("Audio Lagging", 0.0, 185.0, 1.0, 20, 45.0, LEX.GenericUnits[1]);
		param.put("aAutoLagging_INFO",
				new MTParameter(slInfo,21,true,1));	
		param.put("aAutoLagging",new MTParameter(new Integer(mAudioLaggingRange-0),1,true,1));
		slInfo = new MTSliderInfo("Audio Leading", -90.0, 0.0, 1.0, 20, -15.0, LEX.GenericUnits[1]);
		param.put("aAutoLeading_INFO",
				new MTParameter(slInfo,21,true,1));	
		param.put("aAutoLeading",new MTParameter(new Integer(mAudioLeadingRange-(-90)),1,true,1));
		chInfo = new MTChoiceInfo();
		chInfo.name = "Lip-Sync Enable";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19],LEX.GenericKeys_RCP[19],true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[18],LEX.GenericKeys_RCP[18],true);
		param.put("aLipSyncEnable_INFO",
					new MTParameter(chInfo,22,true,2));			
	}
	private void getJPEGHeader() {
		byte[] msg = new byte[2];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x03;
		setCommand(0x1003, msg,"GET_HEADER",false);
	}
	/**
	 * All last values start at -10, so the first real value dispatches. Entries 0 and 7..34 are
	 * created: 13-14 input, 9-10 reference, 15..18 AES, 19..34 silence.
	 */
	private void initAlarms() {
		String device = "FRS-1801";
		alarms = new DensiteGPISupportedAlarm[51];
		for(int i=0; i<alarmsVals.length; i++)
			alarmsVals[i] = -10;
		alarms[0] = ServiceAlarmHandler.createGPIAlarm_Critical("dHardwareFailure","Hardware Failure", device, mapAccessAlarms);
		for(int i=7; i<12; i++)
			alarms[i] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[i],ALARM_STR_FRS[i], device, mapAccessAlarms);		
		alarms[12] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[12],ALARM_STR_FRS[12], device, mapAccessAlarms);
		alarms[13] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[13],ALARM_STR_FRS[13], device, mapAccessAlarms);
		alarms[14] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[14],ALARM_STR_FRS[14], device, mapAccessAlarms);
	
		for(int i=15; i<35; i++) {
			alarms[i] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[i],ALARM_STR_FRS[i], device, mapAccessAlarms);
		}
		
		logID_AudGrp[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[0], LEX.GenericLogTitles[18], device, mapAccessAlarms);
		logID_AudGrp[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[1], LEX.GenericLogTitles[19], device, mapAccessAlarms);
		logID_AudGrp[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[2], LEX.GenericLogTitles[20], device, mapAccessAlarms);
		logID_AudGrp[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[3], LEX.GenericLogTitles[21], device, mapAccessAlarms);
				
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",device,true);
		// add input signal status
		ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN",LEX.GenericAlarmGroupNames[9]);
		alarmGrp.addAlarmGroup(grpIn);
		grpIn.addLeafAlarm(alarms[13]);
		grpIn.addLeafAlarm(alarms[14]);
		// add a reference group
		ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF",LEX.GenericAlarmGroupNames[1]);
		alarmGrp.addAlarmGroup(grpRef);
		grpRef.addLeafAlarm(alarms[9]);
		grpRef.addLeafAlarm(alarms[10]);
		// add audio group with its AES Presence group
		ServiceAlarmGroup grpAudio = new ServiceAlarmGroup("GRP_AUDIO",LEX.GenericAlarmGroupNames[6]);
		alarmGrp.addAlarmGroup(grpAudio);
		ServiceAlarmGroup grpAudiAESPres = new ServiceAlarmGroup("GRP_AES_PRESENCE","AES Presence");
		grpAudio.addAlarmGroup(grpAudiAESPres);
		for(int i=15; i<19; i++) {
			grpAudiAESPres.addLeafAlarm(alarms[i]);
		}
		// add audio processing group
		ServiceAlarmGroup grpAudioProc = new ServiceAlarmGroup("GRP_AUDIO_PROC",LEX.GenericAlarmGroupNames[28]);
		grpAudio.addAlarmGroup(grpAudioProc);
		// groups presence
		ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE","Group Presence");
		grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
		for(int i=0; i<4; i++)
			grpAudioProcGrpPres.addLeafAlarm(logID_AudGrp[i]);
		// silence detect
		ServiceAlarmGroup grpAudioProcSilDet = new ServiceAlarmGroup("GRP_SILENCE_DETECT","Silence Detect");
		grpAudioProc.addAlarmGroup(grpAudioProcSilDet);
		for(int i=19; i<35; i++)
			grpAudioProcSilDet.addLeafAlarm(alarms[i]);
		// remaining top level alarms
		alarmGrp.addLeafAlarm(alarms[7]);
		alarmGrp.addLeafAlarm(alarms[8]);
		alarmGrp.addLeafAlarm(alarms[11]);
		alarmGrp.addLeafAlarm(alarms[12]);
		
		// Alarms 7 and 0 get a locked LED level.
		alarms[7].setLEDLevelLocked(true);
		alarms[7].setLEDEnabled(true);
		alarms[7].setLEDLevel((byte)30);
		alarms[0].setLEDLevelLocked(true);
		alarms[0].setLEDEnabled(true);
		alarms[0].setLEDLevel((byte)30);
		alarmGrp.addLeafAlarm(alarms[0]);
		buildToleranceAlarms(device);
		if(nameDropperSupported) {
			addSpecificAlarms(device);
		}
		// The card LED alarm is added last and registered for LED lookups.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		parameters.put("dServiceAlarmGroup",alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
	}
	protected void addSpecificAlarms(String device) {
		logID_GPIStatus = new OverallStatusSupportedAlarm[2];
		logID_NameDropper = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dNameDropInsertion","Namedropper insertio", device, mapAccessAlarms);
		logID_GPIStatus[0] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(NAMEDROP_GPI[0],"GPI 1 Status ", device, mapAccessAlarms);
		logID_GPIStatus[1] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dNameDropGPI2","GPI 2 Status", device, mapAccessAlarms);
		alarmGrp.addLeafAlarm(logID_NameDropper);
		alarmGrp.addLeafAlarm(logID_GPIStatus[0]);
		alarmGrp.addLeafAlarm(logID_GPIStatus[1]);		
	}
	private boolean processAlarmConfig(int idx, byte val,List list) {			
		// Only the low two bits of the configuration are used.
		return checkAlarmConfig(alarms[idx], (val & 0x03), list); 
	}
	private boolean processAlarmConfig(int idx, byte val, List list, boolean b) {
		return checkAlarmConfig(alarms[idx], (val & 0x03), list, b); 
	}
	/**
	 * Bits 0..5 drive alarms 7..12; a change of alarm 8 recomputes all audio status.
	 */
	private boolean _1125(byte[] statusBytes, Map exMap) {
		// boolean for updating audio alarms
		boolean ckeckAllAudio = false;
		checkAlarm(7,(statusBytes[0] & 1));
		ckeckAllAudio = checkAlarm(8,(statusBytes[0] >> 1) & 1);
		// reference alarms
		checkAlarm(9,(statusBytes[0] >> 2) & 1);
		checkAlarm(10,(statusBytes[0] >> 3) & 1);
		// in0 and in1 status
		processInputsStatus(exMap);
		checkAlarm(11,(statusBytes[0] >> 4) & 1);
		checkAlarm(12,(statusBytes[0] >> 5) & 1);
		// check reference
		checkReference(exMap);
		// refresh audio
		if(ckeckAllAudio)
			refreshAudioStatus(exMap);
		return true;
	}
	/**
	 * A fan fault alone shows an error but leaves alarm 0 at 0. Other set bits show the hex code,
	 * e.g. 0x01 0x04 as 0104, and raise it.
	 */
	private boolean _1127(byte[] statusBytes,Map exMap) {
		int val = 0;
		// no hardware error bits set
		if(statusBytes[0]==0 && (statusBytes[1]&0xfc)==0) {
			// Check the fans
			if((statusBytes[1] & 0x01)==0x01) {
				sendDashboardStatus(3,0, "Cooling Fan #1 Error", "dHardwareFailure_INFO",exMap,null);
			}	
			else {
				sendDashboardStatus(1,0, "Hardware OK", "dHardwareFailure_INFO",exMap,null);
			}
		}
		// show actual hardware status
		else {
			String m0 = Integer.toHexString(statusBytes[0] & 0xff);
			if(m0.length()==1)
				m0 = "0"+m0;
			String m1 = Integer.toHexString(statusBytes[1] & 0xff);
			if(m1.length()==1)
				m1 = "0"+m1;
			// add the number
			m0 += m1;
			sendDashboardStatus(3,0, "Critical Hardware Failure ( "+m0.toUpperCase()+" )", "dHardwareFailure_INFO",exMap,null);
			// always set as critical alarm
			val = 4; 
		}
		// check on bytes
		if(val == 0 && statusBytes[0]!=0)
			val=4;
	
		val = val==0?0:1;
		// handle updated alarm
		if(alarmsVals[0] != val) {
			alarmsVals[0] = val;
			dispatchAlarm(alarms[0], val);
		}
		return true;
	}
	private boolean checkAlarm(int idx, int val) {
		// Any non-zero value counts as 1; returns whether the stored value changed.
		val = val==0?0:1;
		if(alarmsVals[idx] != val) {
			alarmsVals[idx] = val;
			dispatchAlarm(alarms[idx], val);
			return true;
		}
		return false;
	}
	private static int get4BytesVal(byte[] data) {
		// Big-endian signed int from four bytes.
		return (((data[0] & 0xff) << 24) | ((data[1] & 0xff) << 16) | ((data[2] & 0xff) << 8) | (data[3] & 0xff));
	}
	private void checkMinimumDelayMode(Map exMap) {
		// Minimum delay is offered when the origin is 3, or origin 0 with used reference 4.
		if(refOrigin_val == -1 || refOrigin_used == -1 )
			return; 
		boolean isEnabled = false;
		if(refOrigin_val == 3)
			isEnabled = true;
		else if(refOrigin_val == 0)
			isEnabled = refOrigin_used==4;
			
		changeParameterInfo(exMap,"vMinDelayMode_INFO",isEnabled, null);
	}
	/**
	 * return true if update required
	 */
	private boolean checkTimingValue(Map exMap) {
		// composing
		if(deglitcher == -1 || refOK == -1 || timingBytes == null)
			return false;
		String val = null;
		if(deglitcher==0)
			val = "Deglitcher Disabled";
		else if(deglitcher==1 && refOK!=1)
			val = null;
		else if(timingBytes != null && timingBytes.length == 8) {
			if(in1Status==0)
				val = "No Carrier";
			else {
				byte[] lines = new byte[4];
				byte[] pixels = new byte[4];
				System.arraycopy(timingBytes,0,lines,0,4);
				System.arraycopy(timingBytes,4,pixels,0,4);
				StringBuffer sb = new StringBuffer();
				int l = get4BytesVal(lines);
				int p = get4BytesVal(pixels);
				float f = Float.intBitsToFloat(p);
				sb.append(l);
				if(Math.abs(l) > 1)
					sb.append(" lines ");
				else
					sb.append(" line ");
				sb.append(decimalTimingFormat.format(f));
				sb.append(" ");
				sb.append(LEX.GenericUnits[2]);
				val = sb.toString();
			}
		}
		// now let update
		if(val!=null) {
			if( (timingValue!=null&& !val.equals(timingValue)) || timingValue==null) {
				timingValue = val;
				exMap.put("dTimingValue",new MTParameter(timingValue,1,true,1));
				return true;
			}
		}
		else {
			if(timingValue!=null) {
				timingValue = null;
				exMap.put("dTimingValue",new MTParameter(timingValue,1,true,1));
				return true;
			}			
		}
		return false;
	}
	private void cancelOption(String key,int opt,Object val) {
		// Same option command as setOptionKey, with an all-zero key.
		byte[] msg = new byte[7];
		msg[0] = 0x01;
		msg[1] = 0x08;
		msg[2] = (byte)opt;
		msg[3] = 0x00;
		msg[4] = 0x00;
		msg[5] = 0x00;
		msg[6] = 0x00;
		setCommand(264, msg,key,false);
	}
	private Object getLoad_V(Object param) {
			// 1 while a load, save or factory action is being sent, else 0.
			Integer val = null;
			if(isLoaded)
				val = new Integer(1);
			else
				val = new Integer(0);
			return new MTParameter(val,
			                       1,
			                       true,
			                       2);
			}
	private void waitAndSendNo(String key) {
		// Waits one second on syncWait, then resets the key to 0 and notifies listeners.
		try {
			synchronized(syncWait) {
				syncWait.wait(1000);
			}
			synchronized(ServiceStateTable) {
				if(ServiceStateTable.get(key)!=null) {
					ServiceStateTable.remove(key);
				}
				ServiceStateTable.put(key,getLoad_V(null));
			}
			notifyProxyListeners();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	private void checkAudioOption(Map exMap) {
		// Check for AES Cfg
		boolean aes_opt = (aud_option==1);
		boolean mix_opt = aud_option==1 || cardSystem>0;
		boolean mix_pcm = mix_opt;
		for(int i=0; i<16; i++) {
			mix_pcm = mix_opt && nPcmStatus[i]==0;
			changeParameterInfo(exMap,"aLevelCH-"+i+"_INFO",mix_pcm, null);
			changeParameterInfo(exMap,"aMuteCH-"+i+"_INFO",mix_pcm, null);
			changeParameterInfo(exMap,"aPhaseCH-"+i+"_INFO",mix_pcm, null);
			changeParameterInfo(exMap,"aFixDlyCoarseCH-"+i+"_INFO",mix_opt, null);
			changeParameterInfo(exMap,"aFixDlyFineCH-"+i+"_INFO",mix_opt, null);
			changeParameterInfo(exMap,"aNoSignalThresholdCH-"+i+"_INFO",mix_opt, null);
			changeParameterInfo(exMap,"aNSAlarmDelayCH-"+i+"_INFO",mix_opt, null);
		}
		for(int i=0; i<8; i++) {
			changeParameterInfo(exMap,"aLockType-"+i+"_INFO",mix_opt, null);
		}
		changeParameterInfo(exMap,"dDnMixMode_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixLvl_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixCenter_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixSurround_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixLFE_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixNormLevel_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixInLeft_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixInRight_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixInCenter_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixInLFE_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixInLs_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixInRs_INFO",mix_opt, null);
		changeParameterInfo(exMap,"dDnMixOutCH_INFO",mix_opt, null);
		changeParameterInfo(exMap,"aIODemux_INFO",mix_opt, null);
		for(int i=0; i<24; i++) {
			updateMixDependents(i, exMap);
		}
	}


	/**
	 * Initial function for the accessLevelAlarm map
	 */
	static void initMapAccessIndxAlarm(){
		// Card LED index per alarm key, the inverse of the index cases in _0062: 0 input, 1..3,
		// 4..7 AES, 8..23 silence, 24..26.
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[13], new Integer(0));
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[10], new Integer(1));
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[9], new Integer(2));
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[11], new Integer(3));
		for(int i = 0; i < 4 ; i++){
			mapAccessIndxAlarm.put(ALARM_KEYS_FRS[(15+i)], new Integer(4+i));
		}
		for(int i = 0; i < 16; i++){
			mapAccessIndxAlarm.put(ALARM_KEYS_FRS[(19+i)], new Integer(8+i));
		}
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[12], new Integer(24));
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[8], new Integer(25));
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[14], new Integer(26));
	}
	/**
	 * This function receives the alarm message coming from the card and 
	 * process it to update the alarm parameters associated with the card/type of service instance.
	 * @param msg The incoming alarm configuration or alarm status message
	 * @param exMap The HashMap containing the parameters to be updated
	 */
	private boolean _0062(byte[] msg, HashMap exMap) {
		// Full configuration: 0xFF, then 27 levels in card order, each stored at its alarm index
		// so status code can read it.
		if (msg.length >= 28 && msg[0] == (byte)0xFF) {
			//global alarm conf
			alarmBytes[13] = (byte)(msg[1] & 0x03);
			alarmBytes[10] = (byte)(msg[2] & 0x03);
			alarmBytes[9] = (byte)checkRange(msg[3],0,3);
			alarmBytes[11] = (byte)checkRange(msg[4],0,3);
			for(int i = 0; i < 4; i ++){
				alarmBytes[15+i] = (byte)checkRange(msg[5+i],0,3);
			}
			for(int i = 0; i < 16; i ++){
				alarmBytes[19+i] = (byte)checkRange(msg[9+i],0,3);
			}
			alarmBytes[12] = (byte)checkRange(msg[25],0,3);
			alarmBytes[8] = (byte)checkRange(msg[26],0,3);
			alarmBytes[14] = (byte)checkRange(msg[27],0,3);
			
			alarmCommandList.clear();
			
			processAlarmConfig(13, msg[1], alarmCommandList);
			processAlarmConfig(10, msg[2], alarmCommandList);
			processAlarmConfig(9,  msg[3], alarmCommandList);
			processAlarmConfig(11, msg[4], alarmCommandList);
			for(int i = 0; i < 4; i ++){
				processAlarmConfig(15+i,  msg[5+i], alarmCommandList);
			}
			for(int i = 0; i < 16; i ++){
				processAlarmConfig(19+i,  msg[9+i], alarmCommandList);
			}
			processAlarmConfig(12, msg[25], alarmCommandList);
			processAlarmConfig(8,  msg[26], alarmCommandList);
			processAlarmConfig(14, msg[27], alarmCommandList);
			refreshAudioStatus(exMap);
			
			// Alarm commands are pushed only after all data is ready and something changed.
			if(!allDataReady || (alarmCommandList.size()<=0)){
		           // optimization, we wait until we have all the data.
		           return true;
			}
			synchronized (ServiceStateTable) {
			       ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
			}
			notifyProxyListeners();
			ServiceStateTable.clear();
			return true;
		} else if(msg.length==2&&msg[0]<=26){
			// individual setting.
			int idx = msg[0];
		    // Single setting: byte 0 card index 0..26, byte 1 level clamped to 0..3.
		    alarmCommandList.clear();
		    byte val = (byte)checkRange(msg[1],0,3);
		    switch(idx){
		    case 0 : alarmBytes[13] = val; processAlarmConfig(13, val, alarmCommandList); break;
		    case 1 : alarmBytes[10] = val; processAlarmConfig(10, val, alarmCommandList); break;
		    case 2 : alarmBytes[9] = val; processAlarmConfig(9, val, alarmCommandList); break;
		    case 3 : alarmBytes[11] = val; processAlarmConfig(11, val, alarmCommandList); break;
		    case 4 :
		    case 5 :
		    case 6 :
		    case 7 : alarmBytes[15 + (idx-4)] = val; processAlarmConfig(15 + (idx-4), val, alarmCommandList); break;
		    case 8 :
		    case 9 :
		    case 10 :
		    case 11 :
		    case 12 :
		    case 13 :
		    case 14 :
		    case 15 :
		    case 16 :
		    case 17 :
		    case 18 :
		    case 19 :
		    case 20 :
		    case 21 :
		    case 22 :
		    case 23 : alarmBytes[19 + (idx-8)] = val; processAlarmConfig(19 + (idx-8), val, alarmCommandList); break;
		    case 24 : alarmBytes[12] = val; processAlarmConfig(12, val, alarmCommandList); break;
		    case 25 : alarmBytes[8] = val; processAlarmConfig(8, val, alarmCommandList); break;
		    case 26 : alarmBytes[14] = val; processAlarmConfig(14, val, alarmCommandList); break;
		    }
		    
		    refreshAudioStatus(exMap);
		    
		    if(!allDataReady || (alarmCommandList.size()<=0)){
		           // optimization, we wait until we have all the data.
		           return true;
		    }
		    synchronized (ServiceStateTable) {
		           ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
		    }
		    notifyProxyListeners();
		    ServiceStateTable.clear();
		    return true;
		}
		return false;
	}
  /**
   * This function changes the LED level of an alarm
   * @param alarm The alarm for which LED level is modified
   * @param level The LED level we want to send to the card
   */
  		public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level)
	{
		// Converts the generic level to the card's value before sending.
		level = MTDensiteService.getCardValFromGSMAlamLevel(level);
		setLedLevel(alarm, level);
	}
  /**
   * This function enable or disable the alarms
   * @param alarm The alarm for which the action is done
   * @param enable To enable or not
   */
  		public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enable)
	{
		// Disabling sends level 0.
		byte level = enable ? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : (byte)0x00; 
		setLedLevel(alarm, level);
	}
	/**
	 * this function send the command for changing led level to the card
	 * @param alarm The alarm for which the led level has to be modified
	 * @param level The LED level we want to send to the card
	 */
	private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level) {
		// Alarms without a card index send nothing.
		Integer index = (Integer)mapAccessIndxAlarm.get(alarm.getKey());
		if (index != null){
			byte[] msg = new byte[4];
			msg[0] = 0x00;
			msg[1]= (byte) 0x63;
			msg[2]= (byte) index.byteValue();
			msg[3]= (byte) level;
			
			// we want to send command directly.
			setCommand(0x63, msg, alarm.getKey(), false);
		}
		
	}
  /**
   * This function sets the colour of the lip sync delay text depending on whether the delay is within range
   * @param index The channel index
   * @param param The HashMap containing the parameters to be updated
   */
  	private void setDelayTextColor(int index, HashMap param) {
      	// Green when the delay is strictly inside the window, red outside, black when not
      	// measurable. With -15 and 45, 30 ms is green and 45 ms red.
      	int[] retVal = {255, 0, 0};
      	int[] retVal2 = {63, 136, 32};
      	int[] retVal3 = {0,0,0};
      	MTParameter externalPres = (MTParameter)parameters.get("aLipSyncDelayIn-"+index+"_INFO");
      	if (externalPres != null) {
      		if (mLipSyncPres[index] == 1 && mVidPres == 1 && mLipSyncEnable == 1)
      		{
      			if (mLipSyncDelay[index] > mAudioLeadingRange && mLipSyncDelay[index] < mAudioLaggingRange) {
      				((MTParamInfo) externalPres.getValue()).color = retVal2;
      			} else {
      				((MTParamInfo) externalPres.getValue()).color = retVal;
      			}
      		} else {
      			((MTParamInfo) externalPres.getValue()).color = retVal3;
      		}				
			param.put("aLipSyncDelayIn-"+index+"_INFO", externalPres);
      	}
    }
  /**
   * This function updates the video and lip sync presence parameters 
   * @param msg The incoming lip sync presence message
   * @param exMap The HashMap containing the parameters to be updated
   */
  	private boolean _1103(byte[] msg, HashMap exMap) {
  		// Byte 0 is video presence. Channels 0-7 come from bits of byte 2 and 8-15 from byte 1,
  		// since index starts at 3 and drops at i = 0 and 8.
  		int[] curLipSyncPres	= new int[16];
  		int index	= 0;
  		int BYTE		= 8;
  		int curVidPres	= msg[index];
  		if (curVidPres != mVidPres)
  		{
  			mVidPres = curVidPres;
  			// With lip-sync disabled, presence shows 0 whatever the card reports.
  			if (mLipSyncEnable == 1)
  			{
  				if (mVidPres == 1)
  				{
  					enableAutoAlign(exMap);
  				} else {
  					disableAutoAlign(exMap);
  				}
  				exMap.put("aVideoPresence",new MTParameter(new Integer(mVidPres), 1, true, 1));
  			} else {
  				exMap.put("aVideoPresence",new MTParameter(new Integer(0), 1, true, 1));
  			}
  		}
  		index = 3;
  		for (int i = 0; i< 16; ++i)
  		{
  			if (i % BYTE == 0) index--;
  			curLipSyncPres[i] = ((msg[index] & (int) Math.pow(2,i % BYTE)) == Math.pow(2,i % BYTE) ? 1 : 0);
  			if (curLipSyncPres[i] != mLipSyncPres[i])
  			{
  				mLipSyncPres[i] = curLipSyncPres[i];
  				if (mLipSyncEnable == 1)
  				{		
  					exMap.put("aLipSyncPres-"+i,new MTParameter(new Integer(mLipSyncPres[i]), 1, true, 1));
  					setParamInfoEnableValue("aAutoAlign-"+i, exMap, mLipSyncPres[i] == 1 && mVidPres == 1);
  					setDelayTextColor(i, exMap);
  					updateDelayIn(i,exMap);
  					updateDelayOut(i,exMap);
  				}
  			}
  		}
		return true;
  	}
  	  /**
  	   * This function set the delays (outputs) depending on the inputs
  	   * @param chanIdx The channel index to be modified.
  	   * @param exMap The HashMap containing the parameters to be updated
  	   */
  	void updateDelayOut(int chanIdx,Map exMap) {
  		// Output delay sums lip-sync, coarse and fine/48: 20 + 40 + 96/48 = 62 ms.
  		int delay = mLipSyncDelay[chanIdx] + mCoarseDelay[chanIdx] + (mFineDelay[chanIdx]/48);
  		String delayOut = ((mLipSyncPres[chanIdx] == 1 && mVidPres == 1 && mLipSyncEnable == 1 ? Integer.toString(delay)+"ms" : "N/A"));
  		exMap.put("aLipSyncDelayOut-"+chanIdx, new MTParameter(delayOut,4,true,2));
  	}
  	  /**
  	   * This function set the delays (inputs) 
  	   * @param chanIdx The channel index to be modified.
  	   * @param exMap The HashMap containing the parameters to be updated
  	   */
  	void updateDelayIn(int chanIdx,Map exMap) {
  		String delayIn = ((mLipSyncPres[chanIdx] == 1 && mVidPres == 1 && mLipSyncEnable == 1 ? Integer.toString(mLipSyncDelay[chanIdx])+"ms" : "N/A"));
  		exMap.put("aLipSyncDelayIn-"+chanIdx, new MTParameter(delayIn,4,true,2));
  	}
  //  utilities
	private static int byteArrayToInt(byte[] b) {
		// Three bytes big-endian; the first byte is sign-extended, so a first byte of 0xFF gives a
		// negative value.
		return (b[0] << 16 | (b[1] & 0xFF) << 8 |  (b[2] & 0xFF));
	}
  	/**
  	   * This function calculates the card delay (in ms) depending of the signal
  	   * @param sample The delay given by the card (in samples)
  	   */
  	private int calculateDelay(int sample) {
  		// 48 samples per ms. Formats 0, 2 and 4 use 96096 and 192192, others 96000 and 192000.
  		// Above the first mark the value wraps negative: 191232 gives (191232 − 192192)/48 = −20
  		// ms, while 4800 gives 100 ms.
  		int timing2s;
  		int timing4s;
  		int delay;
  		if (in1Format == 0 || in1Format == 2 || in1Format == 4)
  		{
  			timing2s = 96096;
  			timing4s = 192192;
  		} else {
  			timing2s = 96000;
  			timing4s = 192000;
  		}
  		if (sample > timing2s)
  		{
  			delay = (sample - timing4s)/48;
  		} else {
  			delay = sample/48;
  		}
  		return delay;
  	}
  	  /**
  	  * This function updates the lip sync delay parameters 
  	  * @param msg The incoming lip sync delay message
  	  * @param exMap The HashMap containing the parameters to be updated
  	  */
  	 	private boolean _1106(byte[] msg, HashMap exMap) {
  	 		// 48 bytes, three per channel for 16 channels; after each third byte the value is
  	 		// converted and the channel's texts refreshed.
  	 		final int MAX_BYTE_NUM		= 48;
  	 		final int MAX_DELAY_SIZE	= 3;
  	 		byte[] oneDelay = new byte[4];
  	 		int chIdx		= -1;
  	 		int byteIdx		= 0;
  	 		int[] curLipSyncDelay	= new int[16];
  	 		for (int msgIdx = 0; msgIdx < MAX_BYTE_NUM; ++msgIdx)
  	 		{
  	 			oneDelay[byteIdx] = (msg[msgIdx] > 0 ? msg[msgIdx] : (byte) (msg[msgIdx] + 256));
  	 			byteIdx++;
  	 			if ((msgIdx + 1) % MAX_DELAY_SIZE == 0)
  	 			{
  	 				chIdx++;
  	 				oneDelay[byteIdx] = 0;
  	 				byteIdx = 0;
  	 				curLipSyncDelay[chIdx] = calculateDelay(byteArrayToInt(oneDelay));
  	 				mLipSyncDelay[chIdx]	= curLipSyncDelay[chIdx];				
  	 				setDelayTextColor(chIdx, exMap);
  	 				updateDelayIn(chIdx, exMap);
  	 				updateDelayOut(chIdx, exMap);
  	 			}
  	 		}
  	 		return true;
  	 	}
  	 	  /**
  	 	   * This function updates the enable or not lip sync parameters 
  	 	   * @param msg The incoming lip sync enable message
  	 	   * @param exMap The HashMap containing the parameters to be updated
  	 	   */
  	 	private boolean _110B(byte[] msg, HashMap exMap) {
  	 		// A change toggles the lip-sync controls as a group.
  	 		int curLipSyncEnable = msg[0];
  	 		if (curLipSyncEnable != mLipSyncEnable)
  	 		{
  	 			mLipSyncEnable = curLipSyncEnable;
  	 			exMap.put("aLipSyncEnable",new MTParameter(new Integer(mLipSyncEnable), 1, true, 1));
  	 			if (mLipSyncEnable == 1)
  	 			{
  	 				enableLipSyncUI(exMap);
  	 			} else {
  	 				disableLipSyncUI(exMap);
  	 			}
  	 		}
  	 		return true;
  	 	}
  	/**
  	* This function set enabled/disabled parameters depending on a condition
  	* @param label The string associated with a parameter
  	* @param exMap The HashMap containing the parameters to be updated
  	* @param val The boolean enabled/disabled value
  	*/
  		private void setParamInfoEnableValue(String label, HashMap exMap, boolean val) {
          	// Publishes the info even when it is missing, as null.
          	MTParameter externalPres = (MTParameter)parameters.get(label+"_INFO");
      		if (externalPres != null) externalPres.setEnabled(val);
          	exMap.put(label+"_INFO", externalPres);
      	}
  	 	  /**
  	 	   * This function deactivates the lip sync UI parameters 
  	 	   * @param exMap The HashMap containing the parameters to be updated
  	 	   */
  	 	private void disableLipSyncUI(HashMap exMap) {
  	 		exMap.put("aVideoPresence",new MTParameter(new Integer(0), 1, true, 1));
  	 		setParamInfoEnableValue("aAutoLagging", exMap, false);
  	 		setParamInfoEnableValue("aAutoLeading", exMap, false);
  	 		setParamInfoEnableValue("aAutoAlignAll", exMap, false);
  	 		for (int i = 0; i < 16; ++i)
  	 		{
  	 			exMap.put("aLipSyncPres-"+i,new MTParameter(new Integer(0), 1, true,1));
  	 			setDelayTextColor(i, exMap);
  	 			updateDelayIn(i,exMap);
  	 			updateDelayOut(i,exMap);
  	 			setParamInfoEnableValue("aAutoAlign-"+i, exMap, false);
  	 			// With lip-sync off the no-signal controls are re-enabled; enableLipSyncUI turns
  	 			// them off.
  	 			setParamInfoEnableValue("aNoSignalThresholdCH-"+i, exMap, true);
  	 			setParamInfoEnableValue("aNSAlarmDelayCH-"+i, exMap, true);
  	 			setParamInfoEnableValue("AlarmCh-"+i, exMap, true);
  	 		}
  	 	}
  	 	  /**
  	 	   * This function activate the UI for some parameters 
  	 	   * @param exMap The HashMap containing the parameters to be updated
  	 	   */
  	 	private void enableLipSyncUI(HashMap exMap) {
  	 		exMap.put("aVideoPresence",new MTParameter(new Integer(mVidPres), 1, true, 1));
  	 		setParamInfoEnableValue("aAutoLagging", exMap, true);
  	 		setParamInfoEnableValue("aAutoLeading", exMap, true);
  	 		setParamInfoEnableValue("aAutoAlignAll", exMap, mVidPres == 1);
  	 		for (int i = 0; i < 16; ++i)
  	 		{
  	 			exMap.put("aLipSyncPres-"+i,new MTParameter(new Integer(mLipSyncPres[i]), 1, true,1));
  	 			setParamInfoEnableValue("aAutoAlign-"+i, exMap, (mVidPres == 1 && mLipSyncPres[i] == 1));
  	 			setDelayTextColor(i, exMap);
  	 			updateDelayIn(i,exMap);
  	 			updateDelayOut(i,exMap);
  	 			setParamInfoEnableValue("aNoSignalThresholdCH-"+i, exMap, false);
  	 			setParamInfoEnableValue("aNSAlarmDelayCH-"+i, exMap, false);
  	 			setParamInfoEnableValue("AlarmCh-"+i, exMap, false);
  	 		}
  	 	}
  	 	/**
   	 	   * This function deactivate the UI for some parameters
   	 	   * @param exMap The HashMap containing the parameters to be updated
   	 	   */
  	 	void disableAutoAlign(HashMap exMap){
  	 		setParamInfoEnableValue("aAutoAlignAll", exMap, false);
  	 		for (int i = 0; i < 16; ++i)
  	 		{
				setParamInfoEnableValue("aAutoAlign-"+i, exMap, false);
				setDelayTextColor(i, exMap);
				updateDelayIn(i,exMap);
				updateDelayOut(i,exMap);
  	 		}
  	 	}
  	 	  /**
   	 	   * This function activate the UI for some parameters
   	 	   * @param exMap The HashMap containing the parameters to be updated
   	 	   */
  	 	 void enableAutoAlign(HashMap exMap){
  	 		setParamInfoEnableValue("aAutoAlignAll", exMap, true);
  	 		for (int i = 0; i < 16; ++i)
  	 		{
  	 			setParamInfoEnableValue("aAutoAlign-"+i, exMap, mLipSyncPres[i] == 1);
  	 			setDelayTextColor(i, exMap);
  	 			updateDelayIn(i,exMap);
  	 			updateDelayOut(i,exMap);
  	 		}
  	 	}
	private void initVideoParams() {
		videoProc.getAllGainInfo();
		videoProc.getLumaInfo();
		videoProc.getChromaGainInfo(true);
		videoProc.getHueInfo();
		videoProc.getBlackOffsetInfo();
		videoProc.getCbGainInfo();
		videoProc.getCrGainInfo();
		videoProc.getCbOffsetInfo();
		videoProc.getCrOffsetInfo();
	}
	private void initTimingParams() {
		videoTiming.getHorizontalInfo();
		videoTiming.getVerticalInfo();
	}
	//alarm group
	protected void buildToleranceAlarms(String device) {
		// Tolerance alarms for audio, video and timing are grouped under one tolerance group.
		ServiceAlarmGroup group =  createToleranceAlarmGroup();
		alarmGrp.addAlarmGroup(group);
		
		group.addAlarmGroup(audioProc.getAudioProcessingAlarmGroup());
		group.addAlarmGroup(videoProc.getAlarmGroup());
		group.addAlarmGroup(videoTiming.getAlarmGroup());
	}
	//tolerance Handler
	protected void createServiceToleranceHandler(){
		
		// build tolerance handler for service.
		ServiceParameterToleranceGroup root = new ServiceParameterToleranceGroup("FRS-1801", "root");
		
		// Audio, video and timing tolerance groups share one root; all-gain and chroma
		// dependencies are registered on it.
		tolerHandler = new ServiceParameterToleranceHandler(data.token, root);
		tolerHandler.setListener(this);
		
		root.addServiceParameterToleranceGroup(audioProc.getToleranceHandlerGroup());
		
		root.addServiceParameterToleranceGroup(videoProc.getToleranceHandlerGroup());
		root.addServiceParameterToleranceGroup(videoTiming.getToleranceHandlerGroup());
		
		tolerHandler.initDependency(videoProc.getAllGainInfo().key, videoProc.getAllGainDependencies());
		tolerHandler.initDependency(videoProc.getChromaGainInfo().key, videoProc.getChromaDependencies());
		
		
		parameters.put("TOLERANCE_CONFIG", root);
	}
	private static void initNameDropperInfo_Static(Map staticMap){
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "GPI 1 Mode";
		chInf.choices = onOffChoice;
		staticMap.put(NAMEDROP_MODE_INFO[0], new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "GPI 2 Mode";
		chInf.choices = onOffChoice;
		staticMap.put(NAMEDROP_MODE_INFO[1], new MTParameter(chInf, 22, true, 2));
		
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = " Namedropper insertion";
		stInfo.status = onOffStatus;
		staticMap.put("dNameDropInsertion_INFO",new MTParameter(stInfo, 23,true,1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "MANUAL INSERT";
		chInf.choices = onOffChoice;
		staticMap.put(NAMEDROP_MAN_INSERT_INFO[0], new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "MANUAL INSERT";
		chInf.choices = onOffChoice;
		staticMap.put(NAMEDROP_MAN_INSERT_INFO[1], new MTParameter(chInf, 22, true, 2));
		
		MTChoice[] choies = new MTChoice[2];
		choies[0] = new MTChoice("Today Show", "TODY", true);
		choies[1] = new MTChoice("System Logo", "LOGO", true);

		chInf = new MTChoiceInfo();
		chInf.name = "Event type";
		chInf.choices = choies;
		staticMap.put(NAMEDROP_EVENT_TYPE_INFO[0], new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Event type";
		chInf.choices = choies;
		staticMap.put(NAMEDROP_EVENT_TYPE_INFO[1], new MTParameter(chInf, 22, true, 2));
	}


    private void initNameDropperInfo(Map x)
    {
        // named drop keys
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Crawl";
        chInf.choices = onOffChoice;
        MTParameter p = new MTParameter(chInf, 22, true, 2);
        x.put(NAMEDROP_CRAWL_INFO[0], p);
        
        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Crawl";
        chInf.choices = onOffChoice;
        p = new MTParameter(chInf, 22, true, 2);
        x.put(NAMEDROP_CRAWL_INFO[1], p);
        
        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Time&Temp";
        chInf.choices = onOffChoice;
        p = new MTParameter(chInf, 22, true, 2);
        x.put(NAMEDROP_TIME_INFO[0], p);
        
        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Time&Temp";
        chInf.choices = onOffChoice;
        p = new MTParameter(chInf, 22, true, 2);
        x.put(NAMEDROP_TIME_INFO[0], p);
        
        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Time&Temp";
        chInf.choices = onOffChoice;
        p = new MTParameter(chInf, 22, true, 2);
        x.put(NAMEDROP_TIME_INFO[1], p);

        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Animation";
        chInf.choices = onOffChoice;
        p = new MTParameter(chInf, 22, true, 2);
        x.put(NAMEDROP_ANIMATION_INFO[0], p);
        
        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Animation";
        chInf.choices = onOffChoice;
        p = new MTParameter(chInf, 22, true, 2);
        x.put(NAMEDROP_ANIMATION_INFO[1], p);

        // named drop keys
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = " GPI 1 Status";
        stInfo.status = onOffStatus;
        x.put(NAMEDROP_GPI_INFO[0], new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = " GPI 2 Status";
        stInfo.status = onOffStatus;
        x.put(NAMEDROP_GPI_INFO[1], new MTParameter(stInfo, 23, true, 1));
        
        // named drop keys
        MTSliderInfo slInfo = new MTSliderInfo("Effect duration", 1.0, 60.0, 1.0, 10, 0.0, "Frame");
        x.put(NAMEDROP_SYSLOGO_EFFECT_DURATION_INFO[0], new MTParameter(slInfo, 21, true, 1));
        
        // named drop keys
        slInfo = new MTSliderInfo("Effect duration", 1.0, 60.0, 1.0, 10, 0.0, "Frame");
        x.put(NAMEDROP_SYSLOGO_EFFECT_DURATION_INFO[1], new MTParameter(slInfo, 21, true, 1));

        MTChoice[] choices = new MTChoice[2];
        choices[0] = new MTChoice("Snap", "SNAP", true);
        choices[1] = new MTChoice("Fade", "FADE", true);
        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Effect type";
        chInf.choices = choices;
        x.put(NAMEDROP_SYSLOGO_EFFECT_TYPE_INFO[0], new MTParameter(chInf, 22, true, 2));
        
        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Effect type";
        chInf.choices = choices;
        x.put(NAMEDROP_SYSLOGO_EFFECT_TYPE_INFO[1], new MTParameter(chInf, 22, true, 2));

        choices = new MTChoice[3];
        choices[0] = new MTChoice("NONE", "NONE", true);
        choices[1] = new MTChoice("Standard", "STRD", true);
        choices[2] = new MTChoice("Widescreen", "PRIM", true);
        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Prime snipe";
        chInf.choices = choices;
        x.put(NAMEDROP_SYSLOGO_PRIME_INFO[0], new MTParameter(chInf, 22, true, 2));
        
        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Prime snipe";
        chInf.choices = choices;
        x.put(NAMEDROP_SYSLOGO_PRIME_INFO[1], new MTParameter(chInf, 22, true, 2));

        
    }
    private boolean _1336(byte[] msg, HashMap exMap)
    {
        // Byte 0 bit 0 picks the GPI. The logo id is bits 4-6 of byte 1, clamped 1..7. The edges
        // are 10-bit values in byte pairs starting at byte 1, so bottom shares byte 1 with the id.
        int idx = msg[0]&0x01;
        int val = checkRange((msg[1]>>4) & 0x07, 1, 7);
        if(logoID[idx] != val) {
            logoID[idx] = val;
        }
        boolean sendDim = false;
        val = getFormatSide(msg, 1, 485);
        if(logoID_Bottom[idx] != val) {
            logoID_Bottom[idx] = val;
            sendDim = true;
        }
        val = getFormatSide(msg, 3, 485);
        if(logoID_Top[idx] != val) {
            logoID_Top[idx] = val;
            sendDim = true;
        }
        val = getFormatSide(msg, 5, 719);
        if(logoID_Right[idx] != val) {
            logoID_Right[idx] = val;
            sendDim = true;
        }
        val = getFormatSide(msg, 7, 719);
        if(logoID_Left[idx] != val) {
            logoID_Left[idx] = val;
            sendDim = true;
        }
        if(sendDim) {
            exMap.put("dLogoIDDim", new MTParameter(new int[]{logoID_Left[idx], logoID_Top[idx], logoID_Right[idx], logoID_Bottom[idx]}, 1, true, 1));
        }
        if(allDataReady) {
            readLogoIDPersistency(exMap, idx, true);
        }
        return true;
    }
    private int getFormatSide(byte[] msg, int start, int maxValue)
    {
        int val = 0;
        // The two low bits of the first byte then the second byte: 0x01 0xE5 gives 0x1E5 = 485.
        val = ((msg[start]&0x03) << 8) | ((msg[start+1])& 0x00FF);
        return checkRange(val, 0, maxValue);
    }
    private void readLogoIDPersistency(HashMap map, int idx, boolean forceRead)
    {
        // set the logoID choice parameter, and also current logoID value
        currentLogoIDIdx[idx] = -1;
        if(forceRead) {
            logoIDPresets = ParameterPresetPersistencyTool.readPresistantData(data.token, "LogoID");
        }
        String[] lst = null;
        if(logoIDPresets != null && logoIDPresets.size() > 0) {
            lst = new String[logoIDPresets.size()];
            for(int i = 0; i < logoIDPresets.size(); i ++) {
                ParameterMap pm = (ParameterMap) logoIDPresets.get(i);
                int id = ((Integer) pm.mapContents.get("dLogoIDPreset")).intValue();
                int top = ((Integer) pm.mapContents.get("dLogoTop")).intValue();
                int left = ((Integer) pm.mapContents.get("dLogoLeft")).intValue();
                int bottom = ((Integer) pm.mapContents.get("dLogoBottom")).intValue();
                int right = ((Integer) pm.mapContents.get("dLogoRight")).intValue();
                // see, if the values match current logoID values
                pm.isCurrent = id == logoID[idx] &&
                               top == logoID_Top[idx] &&
                               left == logoID_Left[idx] &&
                               right == logoID_Right[idx] &&
                               bottom == logoID_Bottom[idx];
                if(pm.isCurrent) {
                    currentLogoIDIdx[idx] = i;
                }
                lst[i] = pm.name;
            }
        } else {
            // add some default logoID values
            lst = LOGO_ID_INITIAL_NAMES;
            logoIDPresets = new Vector();
            for(int i = 0; i < lst.length; i ++) {
                ParameterMap pm = new ParameterMap();
                pm.name = lst[i];
                pm.mapContents.put("dLogoIDPreset", new Integer(i + 1));
                pm.mapContents.put("dLogoTop", DEFAULT_SHOWID_VALUE);
                pm.mapContents.put("dLogoLeft", DEFAULT_SHOWID_VALUE);
                pm.mapContents.put("dLogoBottom", DEFAULT_SHOWID_VALUE);
                pm.mapContents.put("dLogoRight", DEFAULT_SHOWID_VALUE);
                logoIDPresets.add(pm);
            }
            ParameterPresetPersistencyTool.writeData(data.token, "LogoID", logoIDPresets);
        }
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Logo ID";
        chInf.choices = new MTChoice[lst.length + (currentLogoIDIdx[idx] == -1 ? 1 : 0)];
        for(int i = 0; i < lst.length; i ++) {
            chInf.choices[i] = new MTChoice(lst[i], lst[i], true);
        }
        if(currentLogoIDIdx[idx] == -1) {
            chInf.choices[lst.length] = new MTChoice("N/A", "N/A", true);
            currentLogoIDIdx[idx] = lst.length;
        }
        chInf.isActive = ndEventType[idx] == 1;
        map.put(LOGO_ID_INFO[idx], new MTParameter(chInf, 22, chInf.isActive, 1));
        map.put(LOGO_ID[idx], ServiceConstants.IntegerParams[currentLogoIDIdx[idx]]);
        map.put("dLogoIDMAP", new MTParameter(logoIDPresets, 1, true, 1));
    }
    private void readShowIDPersistency(HashMap map, int idx, boolean forceRead)
    {
        // set the ShowID choice parameter, and also current showID value
        currentshowIDIdx[idx] = -1;
        // ShowID presets match on the preset value alone, with the same N/A and default rules.
        if(forceRead) {
            showIDPresets = ParameterPresetPersistencyTool.readPresistantData(data.token, "ShowID");
        }
        String[] lst = null;
        if(showIDPresets != null && showIDPresets.size() > 0) {
            lst = new String[showIDPresets.size()];
            for(int i = 0; i < showIDPresets.size(); i ++) {
                ParameterMap pm = (ParameterMap) showIDPresets.get(i);
                int val = ((Integer) pm.mapContents.get("dShowIDPreset")).intValue();
                if(val == shwoIDVal[idx]) {
                    currentshowIDIdx[idx] = i;
                }
                lst[i] = pm.name;
            }
        } else {
            lst = SHOW_ID_INITIAL_NAMES;
            showIDPresets = new Vector();
            for(int i = 0; i < lst.length; i ++) {
                ParameterMap pm = new ParameterMap();
                pm.name = lst[i];
                pm.mapContents.put("dShowIDPreset", DEFAULT_SHOWID_VALUE);
                showIDPresets.add(pm);
            }
            ParameterPresetPersistencyTool.writeData(data.token, "ShowID", showIDPresets);
        }
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "ShowID";
        chInf.choices = new MTChoice[lst.length + (currentshowIDIdx[idx] == -1 ? 1 : 0)];
        for(int i = 0; i < lst.length; i ++) {
            chInf.choices[i] = new MTChoice(lst[i], lst[i], true);
        }
        if(currentshowIDIdx[idx] == -1) {
            chInf.choices[lst.length] = new MTChoice("N/A", "N/A", true);
            currentshowIDIdx[idx] = lst.length;
        }
        chInf.isActive = ndEventType[idx] == 1;
        map.put(SHOW_ID_INFO[idx], new MTParameter(chInf, 22, chInf.isActive, 1));
        map.put(SHOW_ID[idx], ServiceConstants.IntegerParams[currentshowIDIdx[idx]]);
        map.put("dShowIDMAP", new MTParameter(showIDPresets, 1, true, 1));
    }
    public void setLogoIDMap(String type, Object val)
    {
        // Writes the new list, then rereads it for both GPIs.
        ParameterPresetPersistencyTool.writeData(data.token, "LogoID", (Vector) val);
        synchronized(ServiceStateTable) {
            readLogoIDPersistency(ServiceStateTable, 0, true);
            readLogoIDPersistency(ServiceStateTable, 1, false);
        }
        notifyProxy();
    }
    public void setShowIDMap(String type, Object val)
    {
        ParameterPresetPersistencyTool.writeData(data.token, "ShowID", (Vector) val);
        synchronized(ServiceStateTable) {
            readShowIDPersistency(ServiceStateTable, 0, true);
            readShowIDPersistency(ServiceStateTable, 1, false);
        }
        notifyProxy();
    }
    private boolean _1321(byte[] msg, HashMap exMap)
    {
        boolean ret = false;
        // Bit 0 mode, bit 5 manual insert, bits 6-7 event type (non-zero means 1). Event type 0
        // enables time, crawl and animation; 1 enables ShowID, logo and effects.
        int idx = msg[0]&0x01;
        namedropByte[idx] = msg[1];
        int tmp = (msg[1] & 0x01) == 0 ? 0 : 1;
        if(namedrop_mode[idx] != tmp) {
            namedrop_mode[idx] = tmp;
            // fire the parameter change
            exMap.put(NAMEDROP_MODE[idx], ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        tmp = (msg[1] & 0x20) == 0 ? 0 : 1;
        if(ndManInsert[idx] != tmp) {
            ndManInsert[idx] = tmp;
            // fire the parameter change
            exMap.put(NAMEDROP_MAN_INSERT[idx], ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        tmp = (msg[1] >> 6) & 0x03;
        tmp = tmp == 0 ? 0 : 1;
        if(ndEventType[idx] != tmp) {
            ndEventType[idx] = tmp;
            // fire the parameter change
            exMap.put(NAMEDROP_EVENT_TYPE[idx], ServiceConstants.IntegerParams[tmp]);
            changeParameterInfo(exMap, NAMEDROP_TIME_INFO[idx], ndEventType[idx] == 0, null);
            changeParameterInfo(exMap, NAMEDROP_CRAWL_INFO[idx], ndEventType[idx] == 0, null);
            changeParameterInfo(exMap, NAMEDROP_ANIMATION_INFO[idx], ndEventType[idx] == 0, null);
            changeParameterInfo(exMap, SHOW_ID_INFO[idx], ndEventType[idx] == 1, null);
            changeParameterInfo(exMap, LOGO_ID_INFO[idx], ndEventType[idx] == 1, null);
            changeParameterInfo(exMap, NAMEDROP_SYSLOGO_EFFECT_TYPE_INFO[idx], ndEventType[idx] == 1, null);
            changeParameterInfo(exMap, NAMEDROP_SYSLOGO_PRIME_INFO[idx], ndEventType[idx] == 1, null);
            changeParameterInfo(exMap, NAMEDROP_SYSLOGO_EFFECT_DURATION_INFO[idx], ndEventType[idx] == 1, null);
            ret = true;
        }
        return ret;
    }
    public void setNamedrop_Mode_0(String type, Object val)
    {
        setNamedrop_Mode(0, type, val);
    }
    public void setNamedrop_Mode_1(String type, Object val)
    {
        setNamedrop_Mode(1, type, val);
    }
    private void setNamedrop_Mode(int doutIdx, String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), namedrop_mode[doutIdx], 0, 1);
        if(v == Integer.MAX_VALUE) {
            return;
        }
        sendNamedropMsg_200(doutIdx, 0, v, NAMEDROP_MODE[doutIdx]);
    }
    public void setNamedrop_ManInsert_0(String type, Object val)
    {
        setNamedrop_ManInsert(0, type, val);
    }
    public void setNamedrop_ManInsert_1(String type, Object val)
    {
        setNamedrop_ManInsert(1, type, val);
    }
    private void setNamedrop_ManInsert(int doutIdx, String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ndManInsert[doutIdx], 0, 1);
        if(v == Integer.MAX_VALUE) {
            return;
        }
        sendNamedropMsg_200(doutIdx, 5, v, NAMEDROP_MAN_INSERT[doutIdx]);
    }
    public void setNamedrop_EventType_0(String type, Object val)
    {
        setNamedrop_EventType(0, type, val);
    }
    public void setNamedrop_EventType_1(String type, Object val)
    {
        setNamedrop_EventType(1, type, val);
    }
    private void setNamedrop_EventType(int doutIdx, String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ndEventType[doutIdx], 0, 1);
        if(v == Integer.MAX_VALUE) {
            return;
        }
        sendNamedropMsg_200(doutIdx, 6, v, NAMEDROP_EVENT_TYPE[doutIdx]);
    }
    private void sendNamedropMsg_200(int idxGPI, int idx, int val, String key)
    {
        // Patches one bit of the cached byte and clears bit 4 before sending.
        byte[] msg = new byte[4];
        msg[0] = 0x13;
        msg[1] = 0x22;
        msg[2] = (byte)idxGPI;
        byte b = DensiteByteParser.insertBitInByte(namedropByte[idxGPI],val, idx);
        msg[3] = DensiteByteParser.insertBitInByte(b,0, 4);
        setCommand(4898, msg, key, false);
    }
    private boolean _1319(byte[] msg, HashMap exMap)
    {
        // Alarms fire when the status bit is 0.
        int tmp = msg[0]&0x01;
        if(ndStatus != tmp) {
            ndStatus = tmp;
            exMap.put("dNameDropInsertion", ServiceConstants.IntegerParams[ndStatus]);
            if(logID_NameDropper != null) {
                dispatchAlarm(logID_NameDropper, ndStatus == 0 ? 1 : 0);
            }
        }
        // gpi 1 status
        tmp = (msg[0] >> 1)&0x01;
        if(namedrop_gpi[0] != tmp) {
            namedrop_gpi[0] = tmp;
            exMap.put(NAMEDROP_GPI[0], ServiceConstants.IntegerParams[tmp]);
            if(logID_GPIStatus != null) {
                dispatchAlarm(logID_GPIStatus[0], tmp == 0 ? 1 : 0);
            }
        }
        // gpi 2 status
        tmp = (msg[0] >> 2)&0x01;
        if(namedrop_gpi[1] != tmp) {
            namedrop_gpi[1] = tmp;
            exMap.put(NAMEDROP_GPI[1], ServiceConstants.IntegerParams[tmp]);
            if(logID_GPIStatus != null) {
                dispatchAlarm(logID_GPIStatus[1], tmp == 0 ? 1 : 0);
            }
        }
        return true;
    }
    private boolean _1324(byte[] msg, HashMap exMap)
    {
        boolean ret = false;
        int idx = msg[0]&0x01;
        // Bits 1..3 hold time, crawl and animation.
        int tmp = (msg[1] & 0x02) == 0 ? 0 : 1;
        if(namedrop_time[idx] != tmp) {
            namedrop_time[idx] = tmp;
            // fire the parameter change
            exMap.put(NAMEDROP_TIME[idx], ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        tmp = (msg[1] & 0x04) == 0 ? 0 : 1;
        if(namedrop_crawl[idx] != tmp) {
            namedrop_crawl[idx] = tmp;
            // fire the parameter change
            exMap.put(NAMEDROP_CRAWL[idx], ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        tmp = (msg[1] & 0x08) == 0 ? 0 : 1;
        if(namedrop_animation[idx] != tmp) {
            namedrop_animation[idx] = tmp;
            // fire the parameter change
            exMap.put(NAMEDROP_ANIMATION[idx], ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        return ret;
    }
    public void setNamedrop_Time_0(String type, Object val)
    {
        setNamedrop_Time(0, type, val);
    }
    public void setNamedrop_Time_1(String type, Object val)
    {
        setNamedrop_Time(1, type, val);
    }
    private void setNamedrop_Time(int doutIdx, String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), namedrop_time[doutIdx], 0, 1);
        if(v == Integer.MAX_VALUE) {
            return;
        }
        sendTodayShowMsg(doutIdx, 1, v, NAMEDROP_TIME[doutIdx]);
    }
    public void setNamedrop_Crawl_0(String type, Object val)
    {
        setNamedrop_Crawl(0, type, val);
    }
    public void setNamedrop_Crawl_1(String type, Object val)
    {
        setNamedrop_Crawl(1, type, val);
    }
    private void setNamedrop_Crawl(int doutIdx, String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), namedrop_crawl[doutIdx], 0, 1);
        if(v == Integer.MAX_VALUE) {
            return;
        }
        sendTodayShowMsg(doutIdx, 2, v, NAMEDROP_CRAWL[doutIdx]);
    }
    public void setNamedrop_Animation_0(String type, Object val)
    {
        setNamedrop_Animation(0, type, val);
    }
    public void setNamedrop_Animation_1(String type, Object val)
    {
        setNamedrop_Animation(1, type, val);
    }
    
    //////////////////   NAMEDROPPER KEYS --- END   ///////////////////////


    public void setNamedrop_Animation(int idx, String type, Object val){
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), namedrop_animation[idx], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        sendTodayShowMsg(idx, 3, v, NAMEDROP_ANIMATION[idx]);
    }
    private void sendTodayShowMsg(int idxGPI, int idx, int val, String key){
        // Rebuilds bits 1..3 from the cached fields, then sets bit idx to the new value.
        byte [] msg = new byte[4];
        msg[0] = 0x13;
        msg[1] = 0x25;
        msg[2] = (byte) idxGPI;        
        msg[3] = (byte)((namedrop_animation[idxGPI] << 3) | (namedrop_crawl[idxGPI] << 2) | (namedrop_time[idxGPI] <<1));
        msg[3] = DensiteByteParser.insertBitInByte(msg[3],val, idx);
        setCommand(0x1325, msg, key, false);
    }
    // effect duration and type report
    private boolean _1327(byte[] payload, HashMap exMap){
        boolean ret = false;
        int val;
        // Duration is stored as frames plus 1 in bits 0-5; bit 6 is the effect type.
        int idx = payload[0] & 1;

        val = ndEffDur[idx].getParameterValue((payload[1] & 0x3f) - 1);
        if(val!= Integer.MAX_VALUE && val>=0 && val<=59){
            exMap.put(NAMEDROP_SYSLOGO_EFFECT_DURATION[idx],ServiceConstants.IntegerParams[val]);
            ret = true;
        }

        // effect
        val = (payload[1] & 0x40) == 0 ? 0 : 1;
        if(ndEffType[idx] != val){
        ndEffType[idx] = val;
        exMap.put( NAMEDROP_SYSLOGO_EFFECT_TYPE[idx], ServiceConstants.IntegerParams[val]);
        ret = true;
        }
        return ret;

    }
    public void setNamedrop_EffDur_0(String type, Object val){
        setNamedrop_EffDur(0,type,val);
    }
    public void setNamedrop_EffDur_1(String type, Object val){
        setNamedrop_EffDur(1,type,val);
    }
    private void setNamedrop_EffDur(int idx, String type, Object val){
        ndEffDur[idx].setParameterValue(type, ((Integer)val));
    }
    public void setNamedrop_EffType_0(String type, Object val){
        setNamedrop_EffType(0,type,val);
    }
    public void setNamedrop_EffType_1(String type, Object val){
        setNamedrop_EffType(1,type,val);
    }
    private void setNamedrop_EffType(int idx, String type, Object val){
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ndEffType[idx], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        sendEffectMsg(idx, ndEffDur[idx].getValue(), v, NAMEDROP_SYSLOGO_EFFECT_TYPE[idx]);
    }
    private void sendEffectMsg(int idx, int duration, int type, String key){
        // Duration 9 with fade gives (1<<6) | 10 = 0x4A.
        byte [] msg = new byte[4];
        msg[0] = 0x13;
        msg[1] = 0x28;
        msg[2] = (byte) idx;        
        msg[3] = 0;

        if(type ==0){  //normal
            msg[3] = (byte)(duration+1);
        }else {
            msg[3] = (byte)((type<<6) | (duration+1)) ;
        }
        setCommand(0x1328, msg, key, false);
    }
    // prime report
    private boolean _1333(byte[] payload, HashMap exMap){
        int idx = payload[0] & 1;
        // Prime 0..2 from the two low bits.
        int val = checkRange(payload[1] & 0x03, 0, 2);
        if( ndPrime[idx] != val){
            ndPrime[idx] = val;
            exMap.put(NAMEDROP_SYSLOGO_PRIME[idx], ServiceConstants.IntegerParams[val]);
            return true;
        }
        return true;
    }
    public void setNamedrop_Prime_0(String type, Object val){
        setNamedrop_Prime(0,type,val);
    }
    public void setNamedrop_Prime_1(String type, Object val){
        setNamedrop_Prime(1,type,val);
    }
    private void setNamedrop_Prime(int idx, String type, Object val){
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ndPrime[idx], 0, 2);
        if (v == Integer.MAX_VALUE)
            return;
        byte [] msg = new byte[4];
        msg[0] = 0x13;
        msg[1] = 0x34;
        msg[2] = (byte) idx;
        msg[3] =  (byte) v;
        setCommand(0x1334, msg, NAMEDROP_SYSLOGO_PRIME[idx], false);
        
    }    
    // show ID value report
    private boolean _1330(byte[] payload, HashMap exMap) {
        // 16-bit show ID, high byte first.
        int idx = payload[0] & 1;
        //2 bytes, 16 bit value
        shwoIDVal[idx] = (((payload[1] <<8) | (payload[2] & 0xff)) & 0xFFFF);
        exMap.put(SHOW_ID_VAL[idx],   new MTParameter(new Integer(shwoIDVal[idx]), 1, true, 1));

        if ( allDataReady ){
            readShowIDPersistency(exMap, idx, true);
        }
        return true;
    }
    public void setShowID_0(String type, Object val) {
        setShowID(0, type, val);
    }
    public void setShowID_1(String type, Object val) {
        setShowID(1, type, val);
    }
    private void setShowID(int idx, String type, Object val) {
        // Sends the chosen preset's 16-bit value high byte first, marks only that preset current
        // and saves the list. An index outside the list throws from Vector.get.
        int v = (Integer) val;
        byte [] msg = new byte[5];
        msg[0] = 0x13;
        msg[1] = 0x31;
        msg[2] = (byte) idx;

        if ( showIDPresets != null) {
            Iterator it = showIDPresets.iterator();
            while ( it.hasNext()) {
                ParameterMap pm = (ParameterMap) it.next();
                pm.isCurrent = false;
            }

            ParameterMap pm = (ParameterMap) showIDPresets.get(v);
            if ( pm != null) {
                Integer value = (Integer) pm.mapContents.get("dShowIDPreset");
                if ( value != null) {
                    pm.isCurrent = true;
                    ParameterPresetPersistencyTool.writeData(data.token, "ShowID", showIDPresets);
                    int x = value.intValue();
                    msg[3] = (byte)((x >> 8 ) &0xff);
                    msg[4] = (byte)(x & 0xff);
                    setCommand(0x1331, msg, SHOW_ID[idx], false);
                }
            }

            synchronized (ServiceStateTable) {
                readShowIDPersistency(ServiceStateTable, idx, true);
            }
            notifyProxy();
        }
    }
    public void setLogoID_0(String type, Object val) {
        setLogoID(0, type, val);
    }
    public void setLogoID_1(String type, Object val) {
        setLogoID(1, type, val);
    }
    public void setLogoID(int idx, String type, Object val) {
        int v = (Integer) val;
        if (logoIDPresets != null) {
            Iterator it = logoIDPresets.iterator();
            while (it.hasNext()) {
                ParameterMap pm = (ParameterMap) it.next();
                pm.isCurrent = false;
            }

            ParameterMap pm = (ParameterMap) logoIDPresets.get(v);
            if (pm != null) {
                Integer idInteger = (Integer) pm.mapContents.get("dLogoIDPreset");
                if (idInteger != null) {
                    int id = ((Integer) pm.mapContents.get("dLogoIDPreset")).intValue();
                    int top = ((Integer) pm.mapContents.get("dLogoTop")).intValue();
                    int left = ((Integer) pm.mapContents.get("dLogoLeft")).intValue();
                    int bottom = ((Integer) pm.mapContents.get("dLogoBottom")).intValue();
                    int right = ((Integer) pm.mapContents.get("dLogoRight")).intValue();

                    pm.isCurrent = true;
                    ParameterPresetPersistencyTool.writeData(data.token, "LogoID", logoIDPresets);

                    byte[] msg = new byte[11];
                    msg[0] = 0x13;
                    msg[1] = 0x37;
                    msg[2] = (byte) idx;
                    // Inverse of _1336: the id in the high nibble with bottom's top two bits, then
                    // bottom, top, right and left as high and low byte pairs.
                    msg[3] = (byte) ((id << 4) | ((bottom >> 8) & 0x3));
                    msg[4] = (byte) (bottom & 0xff);
                    msg[5] = (byte) ((top >> 8) & 0x3);
                    msg[6] = (byte) (top & 0xff);
                    msg[7] = (byte) ((right >> 8) & 0x3);
                    msg[8] = (byte) (right & 0xff);
                    msg[9] = (byte) ((left >> 8) & 0x3);
                    msg[10] = (byte) (left & 0xff);

                    setCommand(0x1337, msg, LOGO_ID[idx], false);
                }
            }
        }
    }

}
