/*
 * Drives one frame-synchronizer card by turning card replies into cached byte blocks and UI
 * parameter updates, and UI requests back into card commands. The constructor maps each parameter
 * key to a setter that setParam later calls by reflection. doExtraInit chooses the service type
 * from the firmware version and builds the alarms, getInitializationCommands queries each block,
 * and messageReceived sends each reply opcode to its _XXXX parser, which publishes only changed
 * values into the supplied map. Most setters copy a cached block, change one field and send the
 * whole block back, so that block must have been read first. Fields start at -1 or -10 until the
 * first reply, and derived updates wait until every field they read is known.
 */
package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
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

import org.apache.log4j.Logger;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;
import java.util.ArrayList;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.Map;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.streaming.tools.MTRawDataConsumer;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import net.jini.lookup.JoinManager;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParamInfo;
import java.net.InetAddress;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;

public class MTDensiteService_98 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface,
    RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener {

  /**
   * Shared log4j logger. Constructor, thumbnail, stop, profile and meter failures are logged here
   * and not rethrown, so callers carry on after an error.
   */
  private static Logger log = Logger.getLogger(MTDensiteService_98.class);


  /**
   * doExtraInit accepts firmware majors up to this value. A higher major gets the warning panel
   * type, serviceVersion -1 and no update processing.
   */
  private static final int SUPPRTED_MAJOR = 1;
  /**
   * When the major equals SUPPRTED_MAJOR, a middle version above this value sets the deprecated
   * flag, which getParamInfos publishes as ddeprecatd. Example: firmware 1.2 runs normally but is
   * flagged.
   */
  private static final int SUPPRTED_MIDDLE = 0;

  /**
   * Thumbnail frames counted down after header_W is reset to -1. The frames seen at -1 and -2 are
   * dropped, and the frame that arrives at -3 fixes the expected width and height.
   */
  private static int MAX_COUNTER_SCRAP_THUMBNAIL = 3;
  
  private static final String IN_STATUS = "Input 1 status";
    /**
     * Bus source choice lists by card system: cardSystem 0 uses one entry, 1 uses two and 2 uses
     * three. processCardSystemDep installs the list and uses its length to reset out-of-range bus
     * selections.
     */
    private static MTChoice[] abusSel_V         =new MTChoice[] { new MTChoice(LEX.GenericKeys[121], null, true)};
    private static MTChoice[] abusSel_V_A1      =new MTChoice[] { new MTChoice(LEX.GenericKeys[121], null, true),
                                                                          new MTChoice(LEX.GenericKeys[119], null, true)
                                                                        };
    private static MTChoice[] abusSel_V_A1_A2   =new MTChoice[] { new MTChoice(LEX.GenericKeys[121], null, true),
      new MTChoice(LEX.GenericKeys[119], null, true),
                                                                          new MTChoice(LEX.GenericKeys[120], null, true)
                                                                        };    
  
  /**
   * Eight-entry channel list. checkForChannelInfo_A/B install it only when the chMax passed for
   * the selected source equals 8.
   */
  private static final MTChoice[] channelSel_8 = new MTChoice[] {
    new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122],
        true),
    new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123],
        true),
    new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124],
        true),
    new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125],
        true),
    new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126],
        true),
    new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127],
        true),
    new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128],
        true),
    new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129],
        true) };

  /**
   * Sixteen-entry channel list. It is used when chMax is 15 and is the initial list of every mixer
   * channel selector in getParamInfos.
   */
  private static final MTChoice[] channelSel_16 = new MTChoice[] {
    new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122],
        true),
    new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123],
        true),
    new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124],
        true),
    new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125],
        true),
    new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126],
        true),
    new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127],
        true),
    new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128],
        true),
    new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129],
        true),
    new MTChoice(LEX.GenericKeys[192], LEX.GenericKeys_RCP[192],
        true),
    new MTChoice(LEX.GenericKeys[193], LEX.GenericKeys_RCP[193],
        true),
    new MTChoice(LEX.GenericKeys[194], LEX.GenericKeys_RCP[194],
        true),
    new MTChoice(LEX.GenericKeys[195], LEX.GenericKeys_RCP[195],
        true),
    new MTChoice(LEX.GenericKeys[196], LEX.GenericKeys_RCP[196],
        true),
    new MTChoice(LEX.GenericKeys[197], LEX.GenericKeys_RCP[197],
        true),
    new MTChoice(LEX.GenericKeys[198], LEX.GenericKeys_RCP[198],
        true),
    new MTChoice(LEX.GenericKeys[199], LEX.GenericKeys_RCP[199],
        true) };

    /**
     * Reference format labels, indexed 0..7 by checkReference after it folds card codes 13 and 14
     * onto 6 and 7.
     */
    private static final String[] REF_PRESENCE_STR = { LEX.GenericKeys[38], LEX.GenericKeys[39], "1080i59.94Hz", "1080i50 Hz", "720p59.94 Hz", "720p50 Hz", "URS 29.97 Hz", "URS 25 Hz" };
 

		/**
		 * Labels for choices 1 and 2 of dMetaDataInsert. Choice 0 is GenericKeys[19], so metadata
		 * byte 4 in 0..2 lines up with the three-entry choice list.
		 */
		private static final String[] META_DATA =
	{ "From ABUS", "Fixed PCM"};
private static final String[] META_DATA_RCP =
	{ "ABUS", "PCM"};
/**
 * Eight dialnorm labels, one for each metadata byte 5 value 0..7 as bounded by _104D and
 * setDialnorm.
 */
private static final String[] DIALNORM_DATA =
	{
		"-20", "-22", "-24", "-26", "-27", "-28", "-30", "-31"};
/**
 * Sixteen delay labels matching noSigDelay values 0..15, which are stored at pair bytes 7 and 15.
 */
private static String[] DELAY_SEC =
	{ "3 sec", "5 sec", "7 sec", "10 sec", "15 sec", "20 sec", "30 sec", "40 sec", "50 sec", "60 sec", "90 sec", "120 sec", "180 sec", "210 sec", "240 sec", "255 sec"};

  /**
   * Downmix input labels. _1086 picks the row with audIOMux, so with demux mode 1 entries 8..15
   * read A-1..A-8 instead of V-9..V-16.
   */
  private static final String[][] CH_DNMIX = {
      { "V - 1", "V - 2", "V - 3", "V - 4", "V - 5", "V - 6", "V - 7", "V - 8", "V - 9",
          "V - 10", "V - 11", "V - 12", "V - 13", "V - 14", "V - 15", "V - 16" },
      { "V - 1", "V - 2", "V - 3", "V - 4", "V - 5", "V - 6", "V - 7", "V - 8", "A - 1",
          "A - 2", "A - 3", "A - 4", "A - 5", "A - 6", "A - 7", "A - 8" } };

  /**
   * Short remote-panel forms of CH_DNMIX, with the same row and column layout, copied into each
   * choice's rcpVal.
   */
  private static final String[][] CH_DNMIX_RCP = {
      { "V-1", "V-2", "V-3", "V-4", "V-5", "V-6", "V-7", "V-8", "V-9", "V-10", "V-11",
          "V-12", "V-13", "V-14", "V-15", "V-16" },
      { "V-1", "V-2", "V-3", "V-4", "V-5", "V-6", "V-7", "V-8", "A-1", "A-2", "A-3",
          "A-4", "A-5", "A-6", "A-7", "A-8" } };



  private static final int[] FRAME_DELAY = { 109, 90, 38, 31, 78, 64 };

  /**
   * Per-format dolby line limits for formats 0..5. processDolbyLines and the dolby setters use the
   * same numbers as literals: 19 and 12 for format 0, 22 and 8 for format 1, 20 and 9 otherwise.
   */
  private static final int[] MAX_DOLBY_LINE = { 19, 22, 20, 20, 20, 20 };

  private static final int[] MIN_DOLBY_LINE = { 12, 8, 9, 9,  9, 9 };

  /**
   * Mixer source layouts. processCardSystemDep assigns only SRC_TYPE_V, SRC_TYPE_V_A1 and
   * SRC_TYPE_V_A1_A2, while getMixerSrcHardValue has a branch for all seven.
   */
  private static final int SRC_TYPE_V = 0;
  private static final int SRC_TYPE_V_A1 = 1;
  private static final int SRC_TYPE_V_A1_E1 = 2;
  private static final int SRC_TYPE_V_A1_A2 = 3;
  private static final int SRC_TYPE_V_A1_E1_A2 = 4;
  private static final int SRC_TYPE_V_A1_A2_E2 = 5;
  private static final int SRC_TYPE_V_A1_E1_A2_E2 = 6;

  /**
   * Command type strings. checkLockDependent, loadFact, loadConfig and saveConfig compare the
   * incoming type against the same literals, ignoring case.
   */
  private static final String SET_S = "SET";
  private static final String INC_S = "INC";
  private static final String DEC_S = "DEC";
 

  /**
   * Number format for the default locale, narrowed to pattern #.## in the static block.
   * checkTimingValue formats the pixel offset with it, so 1.456 prints as 1.46.
   */
  private static DecimalFormat decimalTimingFormat = (DecimalFormat) NumberFormat.getInstance();
  


  /**
   * Filled once by initStaticMap. getParamInfos copies its references into each new map, so these
   * info objects are shared by every instance of this service.
   */
  private static HashMap staticMap;

  /**
   * Off/on choice pair reused by many static infos. Index 0 is GenericKeys[19] and index 1 is
   * GenericKeys[18].
   */
  private static MTChoice[] onOffChoice;

  /**
   * Status pair with levels 0 and 1, used by the presence indicators that initStaticMap builds.
   */
  private static MTStatus[] onOffStatus;

  /**
   * Off/auto choices used by vVBIInsert_INFO.
   */
  private static MTChoice[] choicesOffAuto;

  /**
   * Set by doExtraInit for a supported major with a newer middle version. It is read only when
   * getParamInfos publishes ddeprecatd.
   */
  private boolean deprecated = false;
  /**
   * 100 for supported firmware and -1 otherwise. At -1 both command lists return null and
   * getParamInfos returns only the firmware warning infos.
   */
  private int serviceVersion;
    /**
     * Selected user preset 0..4, kept only in this service. loadConfig and saveConfig send it as
     * the preset byte, and setParam refuses load and save at 5 or above.
     */
    private int userMode=0;
  /**
   * Published unchanged as dFactoryParam and dFactoryAlarm by getParamInfos.
   */
  private int factoryParams = 0;
  private int factoryAlarms = 0;
    /**
     * Four remote audio meters, index 0..3. Each has its own data stream and RTP transmitter,
     * created by processAlmActivation when the meter turns on.
     */
    private MTAudioMeterDataStream[] meterStream=new MTAudioMeterDataStream[4];
    private MTRtpTransmitter[] transmitter=new MTRtpTransmitter[4];
    /**
     * True once transmitter i has been started. almData feeds only streams whose flag is set, and
     * stopCommand clears all four.
     */
    private boolean[] tramitterStarted=new boolean[] {false,false,false,false};
    /**
     * Meter refresh choice 0..2, published as aMeter_freq. It stays -1 until the first 0x10A1
     * reply.
     */
    private int meterFreqVal=-1;
    /**
     * Per-meter status: 0 is off, 1..16 is the card's channel bits plus one, and -1 means no reply
     * yet.
     */
    private int[] meterStatus=new int[] {-1,-1,-1,-1};
  /**
   * Milliseconds between meter frames, from updateRalmTiming. It is written into byte 1 of every
   * meter packet header.
   */
  private int freqMillis;
  /**
   * Stream names token_1_A to token_4_A, set by getParamInfos. processAlmActivation needs them to
   * open transmitters, so they must exist before a meter turns on.
   */
  private String[] audioTokens;
  /**
   * Last 0x10A1 payload: bytes 0..3 are the meter enables and byte 4 is the frame count. The
   * setters copy it into seven-byte commands after a two-byte header, so it holds at most five
   * bytes.
   */
  private byte[] meterBytes;
    /**
     * Values that saveData writes to the card directory and processPostInit reads back.
     * doExtraInit preloads the saved map so a later save keeps keys not changed this session.
     */
    private HashMap dataToSave=new HashMap();
	/**
	 * True when the stream-control slot reported by the card equals this card's slot.
	 */
	private boolean isMySlot=true;

  /**
   * Rear code from _0009, reduced to 0, 1 or 2. processInputsStatus shows the no-rear text for 2,
   * the mismatch text for 0, and the normal input status for 1.
   */
  private int rearVal = -1;
    /**
     * Handler tables filled in the constructor. setParam searches serviceCommands first and then
     * serviceCommandsCustom, and each lookup is synchronized on its own table.
     */
    private HashMap serviceCommandsCustom=new HashMap();
  private HashMap serviceCommands = new HashMap();

  /**
   * Profile read handshake. getProfileData sets waitForProfile and polls waitProfileObject until a
   * reply handler or restorePointDone clears the flag.
   */
  private boolean waitForProfile;
    private Object waitProfileObject=new Object();
  /**
   * Profile being assembled for the current getProfileData caller. Reply handlers store the
   * payload into its data field, and the caller gets this object back.
   */
  private MTProfileData pData;
  /**
   * Profile write handshake. ackReception or nackReception clears waitForWritingProfile, and a
   * nack or a 15-second timeout leaves writeProfileFailed true.
   */
  private boolean waitForWritingProfile;
    private Object waitWritingProfileObject=new Object();
  private boolean writeProfileFailed;
  /**
   * Time of the last load, save or factory request, shared by loadFact, loadConfig and saveConfig.
   * Any such request within one second of it is ignored.
   */
  private long lastLoadTime;
  /**
   * True between publishing the start of a load and sending its command; getLoad_V reports it as 1
   * or 0.
   */
  private boolean isLoaded;
  /**
   * Monitor on which waitAndSendNo waits up to one second before republishing the load state.
   */
  private Object syncWait = new Object();
  /**
   * True while processPostInit replays saved data, so saveData does not write those same values
   * straight back.
   */
  private boolean prossPostInitInProgress;

  /**
   * Relation adapter, created in the constructor and released in stopCommand. All relation
   * interface methods delegate to it, so they need it to be non-null.
   */
  private SDI_MSBAdapter msbAdapter;

	// Thumbnails //
  //-------- THUMBNAIL ----------
	 private ThumbnailMediaControl mediaControl=new ThumbnailMediaControl();
  // ----------------------------
  //  Members
  //
  // Thumbnail parameters and memory
  private byte[] thBytes;                         // thBytes will be used to save state of the thumbnail parameters
  private int thumbnailEnabled = -1;              // This parameter will be used to use the method "getNewIntVal"
  private int format = -1;                        // This parameter will be used to use the method "getNewIntVal"
  private int quality = -1;                       // This parameter will be used to use the method "getNewIntVal"
  private int rate = -1;                          // This parameter will be used to use the method "getNewIntVal"
    /**
     * Expected thumbnail width once fixed. Negative values count dropped frames (see
     * MAX_COUNTER_SCRAP_THUMBNAIL); it is reset to -1 when the aspect ratio changes or the player
     * restarts.
     */
    private int header_W=-1;
  /**
   * Expected thumbnail height, set together with header_W from the first accepted frame.
   */
  private int header_H;
  /**
   * True while processAspectRatio reconfigures the player on a pool thread; thumbnail frames are
   * not handed to the player meanwhile.
   */
  private boolean playerStarting;

  /**
   * Stays -1 until set; any value above 0 enables the audio controls for channels 0-15 in the
   * same way as aud_option == 1.
   */
  //-------- AUDIO ------------    
  // Card System Config
  private int cardSystem = -1;
	 /**
	  * Presence of the four audio buses. refreshAudioMsg reads bits 2, 3, 0 and 1 of
	  * audioStatusBytes[1] into entries 0..3.
	  */
	 private int[] abusPres=new int[]{-1,-1,-1,-1};
    /**
     * Mixer source layout chosen by processCardSystemDep. While it is -1 the mixer source channel
     * refresh is skipped.
     */
    private int srcType=-1;
  /**
   * Highest bus selection accepted by setMixAbusA/B: 0, 1 or 2 for card systems 0, 1 and 2.
   */
  private int maxAbusValue;
  /**
   * The mix_*_HD arrays and the two level-parameter arrays below hold 24 entries each and share
   * one index, while mix_Swap and audMixer_Bytes have 12 entries.
   */
    // target audio values are indexed here
  //Mod0A, ...MOD2B
  //Mod3A, ...MOD5B
  //Mod6A, ...MOD8B
      //Mod9A, ...MOD11B
// Audio Mixer
	int[] mix_mode_HD = {
		-1, -1, -1, -1, -1, -1, //Mod0A, ...MOD2B
		-1, -1, -1, -1, -1, -1, //Mod3A, ...MOD5B
		-1, -1, -1, -1, -1, -1, //Mod6A, ...MOD8B
		-1, -1, -1, -1, -1, -1, //Mod9A, ...MOD11B
	};
    /**
     * Source A bus for each of the 24 mixer outputs; output ch belongs to pair ch/2, with even
     * outputs first in the pair. -1 until mixer data arrive.
     */
    int [] mix_aBus_HD = new int [] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};    
    /**
     * Source A channel for each mixer output, bounded to 0..chMax by checkMixerSrcChannel_A.
     */
    int [] mix_aCh_HD = new int [] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * Source B bus for each mixer output; mirrors mix_aBus_HD for the B side.
     */
    int [] mix_bBus_HD = new int [] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * Source B channel for each mixer output.
     */
    int [] mix_bCh_HD = new int [] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	/**
	 * These are indexed by channel 0..23. Even entries are channel A and odd entries are B, and
	 * pair = index / 2.
	 */
  //MUTE*
	int[] mix_mute_HD = {
		-1, -1, -1, -1, -1, -1, //MUTE*
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1 };
  //Mix*
	int[] mix_mixLvl_HD = {
		-1, -1, -1, -1, -1, -1, //Mix*
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1,
      -1, -1, -1, -1, -1, -1 };
	/**
	 * There is one swap flag per pair, indexed by index / 2.
	 */
  //Swap*
	int[] mix_Swap = {
		-1, -1, -1, -1, -1, -1, //Swap*
		-1, -1, -1, -1, -1, -1
	};

  /**
  * audio mixer matrixes values are stored here
  */
  private byte[][] audMixer_Bytes = new byte[12][14]; //12 pairs / 14bytes each... //12x14 //12 mal dieselbe Befehl // 14 register bytes per pair
  /**
   * Per-output source A level controls, range 0..216. Changes come back through setParameterValue
   * to setAudioMixerLevelA, which writes byte 3 or 10 of the pair.
   */
  protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[24]; //channel a //A
  /**
   * Source B level controls, same range, routed to setAudioMixerLevelB (byte 6 or 13).
   */
  protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[24]; //channel b //B
	 /**
	  * Audio option bit from 0x10B1. At 1 the AES status is evaluated and mixer outputs 16..23
	  * become usable.
	  */
	 private int aud_option=-1;
  /**
   * Last 0x1084 payload: byte 0 holds group bits 0..3 and AES bits 4..7, byte 1 bus presence,
   * bytes 2..3 silence bits, bytes 4..5 non-PCM bits, bytes 6..9 two-bit PCM fields.
   */
  private byte[] audioStatusBytes;
	 /**
	  * AES presence per input: 0 for off, 1 for present, 2 or 3 for absent by LED level. -10
	  * forces the first refresh to publish.
	  */
	 private int[] aes_status=new int[]{-10,-10,-10,-10};
    /**
     * Embedded group presence for groups 0..3, as published under AUD_GRPS.
     */
    private int[] grp_status = {-10, -10, -10, -10};
	 /**
	  * Last level dispatched for each group alarm: 0, 1 or -2.
	  */
	 private int[] grp_Alarms=new int[]{-10,-10,-10,-10};
	 /**
	  * Silence status per channel: 0 for off, 1 for signal, 2 or 3 for silence by LED level.
	  */
	 private int[] chSilDet=new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * PCM status per channel: 0 when the source is missing, otherwise the two PCM bits plus one.
     */
    private int[] chPcmStatus = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Non-PCM flag per channel from bytes 4..5. refreshPCM disables that channel's mute, phase and
     * level controls while the flag is 1.
     */
    private int[] nPcmStatus = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  private int audIOMux = -1;                                  // Default demux config mode

  /**
   * Eight pairs of 16 bytes, filled all at once by _1202 or one pair at a time by _1094.
   */
  // Latched byte arrays (one per channel pair) storing the state of the audio processing board
	// AudioProc...
  private byte[][] audProcBytes = new byte[8][16];
	private int audSil_val[] = new int[16];
  // --------------------------------------------------------
  // Audio Processing board state
  // --------------------------------------------------------
  // Silence detection state
  private int audDet_val[] = new int[16];                 // to adapt point to point control
  // Lock state control
  private int[] lock_val = new int[8]; // lock audio...
  /**
   * Level difference A minus B, captured when a pair becomes locked. setAudioProc_Level keeps it
   * when either side moves.
   */
  private int[] diff_val = new int[8];
  /**
   * Coarse delay difference A minus B captured at lock, kept by setAudioProc_DelayC.
   */
  private int[] diff_coarse = new int[8];
	/**
	 * Fine delay difference captured at lock. setAudioProc_DelayF writes one channel only and does
	 * not read it.
	 */
	private int diff_fine[] = new int[8];
  // Mute state
  private int mute_val[] = new int[16];                   // to adapt point to point control
  // Phase inversion
  private int phase_val[] = new int[16];                  // to adapt point to point control
  /**
   * No-signal threshold per channel 0..4, taken from pair bytes 6 and 14.
   */
  private int[] sigThreshold = new int[16];
  /**
   * No-signal alarm delay index per channel 0..15, taken from pair bytes 7 and 15.
   */
  private int[] noSigDelay = new int[16];
  // The delay and level parameters
  private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
  /**
   * Fine delay controls 0..200; the card byte is the value minus 100.
   */
  private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
  /**
   * Level controls 0..216, holding the unsigned card byte directly.
   */
  private GenericControlParameterClass param_AP_LVL[] = new GenericControlParameterClass[16];
	 /**
	  * 1 while input 1 has carrier and 0 without. It drives the relation signal status and the
	  * audio group results.
	  */
	 private int selectedOK=-1;

  /**
   * Last 0x1033 payload. setVideoProc writes into a copy at offset two, so message index = block
   * index + 2.
   */
  private byte[] videoProcBytes;
  /**
   * Combined gain helper for G, B and R, range -800..800. It calls back setGBRValues with all
   * three gains.
   */
  private RGBGenericProcampClass rgbSupport;
  private GenericControlParameterClass hueParameter;
  private GenericControlParameterClass gOffsetParameter;
  private GenericControlParameterClass bOffsetParameter;
  private GenericControlParameterClass rOffsetParameter;
  private GenericControlParameterClass gammaCorrParameter;
	 /**
	  * Processing mode bit: 0 gives the procamp controls YCbCr labels and 1 gives RGB labels.
	  */
	 private int videoMode=-1;
	 /**
	  * RGB gamut bit, which is byte 12 bit 1 of the video block.
	  */
	 private int rgbGammut=-1;
  /**
   * Input format 0..5. Per the isSD* comments, 0 and 1 are SD, 2 and 3 are 1080i and 4 and 5 are
   * 720p; even values count as 60 Hz.
   */
  private int in1Format = -1;
  /**
   * Carrier bit of input 1. At 0, alarm 13 is raised and checkTimingValue shows no carrier.
   */
  private int in1Status = -1;
  /**
   * Last 0x1031 payload: byte 1 holds status bits, byte 2 the reference code, byte 3 the format.
   */
  private byte[] inStatusBytes;
    /**
     * Ratio passed to the thumbnail player. It changes only when the input format selects a
     * different value.
     */
    private double aspectRatio = -1;
	/**
	 * Metadata presence from bits 2..5 of the 0x111D byte; entry 0 gates AFD detection in
	 * processAfdIn.
	 */
	private int[] metaPresence = {-1, -1, -1, -1};

  /**
   * Freeze state from 0x1097 byte 0: manual is bit 3, type is bits 1..2 and auto is bit 0.
   */
  private int manFreeze = -1;
  private int frzType = -1;
  private int frzAuto = -1;
  /**
   * Test pattern bit from 0x1101. In processOperationMode it takes precedence over manual freeze.
   */
  private int vidTest = -1;
  private int audTest = -1;
  /**
   * Published operation status: 0 normal, 1 test pattern, 2 manual freeze.
   */
  private int opMode = -1;

  /**
   * Last 0x1091 downmix block. setDnMix copies it after the two-byte header and patches one byte.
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
  /**
   * Choice array shared by the six downmix input infos; _1086 relabels it in place.
   */
  private MTChoice[] dnMixChChoices;

  /**
   * Deglitcher bit of 0x105D. At 0, checkTimingValue shows the disabled text and not a timing
   * value.
   */
  private int deglitcher = -1;
  /**
   * Vertical timing in lines above the minimum delay. Its max is the format's total lines minus
   * getMinDelay.
   */
  private GenericControlParameterClass param_VTiming;
  /**
   * Horizontal timing in pixels, with the max set per format by updateTiming_H_INFO.
   */
  private GenericControlParameterClass param_HTiming;
	// Field delay mode choice
  private GenericControlParameterClass param_FTiming;
  /**
   * Minimum delay mode bit from timing byte 5. It picks offset 4 or 49 in getMinDelay.
   */
  private int fieldDelayMode = -1;
  /**
   * Per-format limits, -1 until a format is known. updateTiming_H clamps only once
   * horizontalTimingMax is set.
   */
  private int horizontalTimingMax = -1;
  private int verticalTimingMax = -1;
  private int fieldDelayMax = -1;

	// AUDIO DOLBY > INSERT //
  private byte[] metadataBytes;
  /**
   * The fields below mirror bytes of metadataBytes as read by _104D: byte 0 bit 0, then bytes 8,
   * 9, 1, 2, 3, 4 and 5.
   */
  private int vbiInsert = -1;
  private int afdInsert = -1;
  private int afdInsertLine = -1;
  private int audioInsert = -1;
  private int dolbyDetect = -1;
  private int dolbyInsert = -1;
  private int dolbyMode = -1;
  private int dolbyDialnorm = -1;

	// AFD generator data //
  private byte[] videoAspectBytes;
  /**
   * AFD mode 0..3 from aspect block byte 0.
   */
  private int afdMode = -1;
  /**
   * SD AFD source 0..2 from aspect byte 2; processAFDType forces 0 on HD.
   */
  private int afdSD = -1;
  /**
   * 1 while the aspect block's AFD value is 32, which processAFD treats as keep-last.
   */
  private int keepLast_val = -1;
  /**
   * AFD value 0..31 shown in dAFDValue.
   */
  private int afdVal = -1;
  /**
   * AFD value restored when keep-last is turned off. processInputStatus raises it to 8 on HD
   * formats.
   */
  private int lastAFD_val = 0;
	// AFD status
  private int afdIn = -1;
  /**
   * Last 0x1123 payload: byte 0 is the AFD input value, byte 1 the inserted code, byte 2 the
   * detected code.
   */
  private byte[] afdStatusBytes;

	// Reference //
  private int refOrigin_val = -1;
  /**
   * Reference bits actually in use, a 3-bit field. getReference resolves auto through 1, 2 or 4 to
   * origins 1, 2 or 3.
   */
  private int refOrigin_used = -1;
  /**
   * URS format 0..2. -10 initially so the first reply always publishes.
   */
  private int ursFormat_val = -10;

	 /**
	  * LED level 0..3 per alarm index, filled from 0x0062. For absent AES or silent channels,
	  * level 0 gives status 0, level 1 gives 2, and levels 2 or 3 give 3.
	  */
	 private byte[] alarmBytes=new byte[51];
  /**
   * Alarm objects by index, created in initAlarms.
   */
  private DensiteGPISupportedAlarm[] alarms;
	 /**
	  * Last level dispatched per alarm. initAlarms sets all to -10, so the first value always
	  * dispatches.
	  */
	 private int[] alarmsVals=new int[51];
	 /**
	  * Overall status alarms for the four embedded groups.
	  */
	 private OverallStatusSupportedAlarm[] logID_AudGrp=new OverallStatusSupportedAlarm[4];

  /**
   * Reference level from checkReference: 1 for external or URS, 0 for input or an unknown code, 3
   * when missing. -1 until first computed, which gates timing updates.
   */
  private int refOK = -1;
  /**
   * Text last published as dTimingValue; set to null when checkTimingValue clears it.
   */
  private String timingValue = "";
  /**
   * Eight-byte 0x112E payload: a four-byte line count and a four-byte float pixel offset.
   */
  private byte[] timingBytes;
  /**
   * 0x1044 payload: bytes 0..1 vertical, 2..3 horizontal, byte 4 frames, byte 5 minimum delay
   * mode.
   */
  private byte[] timingVHBytes;
	/**
	 * Last AFD texts published, compared so equal strings are not resent.
	 */
	private String afdDetectedVal,
		afdInsertedVal;
	/**
	 * Preset index 0..6 from 0x1130.
	 */
	private int currentPreset=-1;
  /**
   * External and URS reference presence bits of input status byte 1; a change refreshes the
   * vertical timing limits.
   */
  private int ref_ext = -1;
  private int ref_urs = -1;
  /**
   * Coarse audio delay offset, 33 or 40 per added frame. It is added to the card value for display
   * and removed before sending.
   */
  private int delayCoarseSubstract = 0;
  /**
   * Reference code from input status byte 2; -10 initially.
   */
  private int refStatus = -10;
  /**
   * Line warning 0, 2 or 3 from checkLineWarning.
   */
  private int lineWarning = -1;

  /**
   * Alarm key to card alarm index 0..26, used by setLedLevel to address the card.
   */
  private static HashMap mapAccessIndxAlarm;

  // LFE level steps in dB; -128 stands for the lowest (off) step
  private static final byte[] LFEHardLevels;

  
    static {
      // At most two decimals, so pixel offsets print like 3.5 or 12.25.
      decimalTimingFormat.applyPattern("#.##");
    
    staticMap = new HashMap();

    // The choice and status arrays are built before initStaticMap, which stores references to
    // them.
    onOffChoice = new MTChoice[2];
    onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

    choicesOffAuto = new MTChoice[2];
    choicesOffAuto[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    choicesOffAuto[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75],
        true);


    onOffStatus = new MTStatus[2];
    onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
    onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);

    // Runs after the shared arrays above exist, because the static infos refer to them.
    initStaticMap();

    // Created before initMapAccessIndxAlarm fills it.
    mapAccessIndxAlarm = new HashMap();
    initMapAccessIndxAlarm();

    // Index i of the LFE choices maps to this card value: 0 → 20, 7 → 0, 12 → -128. _1091 maps the
    // card value back to the index.
    LFEHardLevels = new byte[] { 20, 18, 15, 12, 9, 6, 3, 0, -3, -6, -9, -12, -128 };
  }



	/**
	 * Registers each UI key's setter, marks channel state as unknown and builds the slider
	 * helpers. All of these must exist before the first setParam call or card reply.
	 */
	public MTDensiteService_98() throws RemoteException
	{
		super();

		try
		{
			// Every handler is looked up with the (String, Object) signature, and setParam invokes
			// it with the command type and the value.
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

			// One enable handler per remote meter, setMeterE_0 to setMeterE_3.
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

			// Sixteen processing channels, each with level, mute, phase, coarse and fine delay,
			// silence detection and the two no-signal settings.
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

			// One lock handler per channel pair.
			for (int i = 0; i < 8; i++)
			{
				registerHandler2(
					serviceCommandsCustom,
					AUDIO_LOCK_KEYS[i],
					"setLock_" + i,
					valueType);
			}

			// Twenty-four mixer outputs, each with mode, A and B bus, A and B channel, A and B
			// level, mute and sum handlers.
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
			
			// Twelve swap handlers, one per mixer pair.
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

			// vYGain shares setLuma with vLuma; _1033 publishes the same G gain value under both
			// keys.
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
			
			// The audio option key entry and cancel go in the plain table; both send opcode 264
			// messages.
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

			// Factory reset. loadFact applies the one-second debounce and reports progress through
			// dLoadFactory.
			registerHandler(
				serviceCommandsCustom,
				"dLoadFactory",
				"loadFact",
				valueType);

		}
		catch (Exception ex)
		{
			// A failed lookup ends registration at that point; keys after it get no handler, while
			// construction continues.
			log.error("init",ex);
		}

		// The adapter is built with this service as its parent; its data is attached later in
		// doExtraInit.
		msbAdapter = new SDI_MSBAdapter(this);

		// -1 marks each value unknown, so the first processing reply publishes every channel
		// value.
		for (int i = 0; i < 16; i++)
		{
			mute_val[i] = -1;
			phase_val[i] = -1;
			audSil_val[i] = -1;
			audDet_val[i] = -1;
			sigThreshold[i]=-1;
			noSigDelay[i] = -1;
		}

		// Pair differences start at zero; processAudioProc captures real values when a pair locks.
		for (int i = 0; i < 8; i++)
		{
			lock_val[i] = -1;
			diff_val[i] = 0;
			diff_coarse[i] = 0;
			diff_fine[i] = 0;
		}
		
		// Fine delay 0..200 maps to -100..100, since the card byte is the value minus 100. Coarse
		// delay is 0..2000, later raised by delayCoarseSubstract. Level 0..216 matches the 216
		// half-steps of the -96..12 slider.
		for(int i=0;i<16;i++){
			param_AP_DelayF[i]=new GenericControlParameterClass(0,200,10);
			param_AP_DelayC[i]=new GenericControlParameterClass(0,2000,200);
			param_AP_LVL[i]=new GenericControlParameterClass(0,216,20);

			// Each helper reports changes back through setParameterValue, which finds the channel
			// by comparing object identity.
			param_AP_DelayC[i].setListener(this);
			param_AP_DelayF[i].setListener(this);
			param_AP_LVL[i].setListener(this);
		}

		// Mixer level helpers for all 24 outputs, in the same 0..216 range as the processing
		// levels.
		for(int i=0;i<mix_aLevelParameters.length;i++){
			mix_aLevelParameters[i]=new GenericControlParameterClass(0,216,15);
			mix_aLevelParameters[i].setListener(this);
			mix_bLevelParameters[i]=new GenericControlParameterClass(0,216,15);
			mix_bLevelParameters[i].setListener(this);
		}

		// The gain helper spans -800..800, and _1033 adds 800 to the signed card values before
		// handing them over.
		rgbSupport=new RGBGenericProcampClass(-800,800);
		rgbSupport.setListener(this);

		// Hue 0..360 is the card value plus 180, matching the -180..180 slider.
		hueParameter=new GenericControlParameterClass(0,360,25);
		hueParameter.setListener(this);

		// Each offset 0..200 is the signed card byte plus 100.
		gOffsetParameter=new GenericControlParameterClass(0,200,12);
		gOffsetParameter.setListener(this);

		bOffsetParameter=new GenericControlParameterClass(0,200,12);
		bOffsetParameter.setListener(this);

		rOffsetParameter=new GenericControlParameterClass(0,200,12);
		rOffsetParameter.setListener(this);

		// Gamma 0..8 covers the nine 0.1 steps of the 0.6..1.4 slider.
		gammaCorrParameter=new GenericControlParameterClass(0,8,2);
		gammaCorrParameter.setListener(this);

		// Placeholder maxima; updateTiming_V_INFO, updateTiming_H_INFO and updateTiming_F_INFO set
		// the real limits once format and reference are known.
		param_VTiming=new GenericControlParameterClass(0,31,1);
		param_VTiming.setListener(this);
		
		param_HTiming=new GenericControlParameterClass(0,10,200);
		param_HTiming.setListener(this);

		param_FTiming=new GenericControlParameterClass(0,30,2);
		param_FTiming.setListener(this);

		// Created last, after every field the alarm handler may reach.
		createServiceAlarmHandler();
	}
	/**
	 * Returns true when no version has been parsed yet or the firmware major differs from the one
	 * in use, such as 1.x to 2.x; a middle or minor change returns false.
	 */
	public boolean checkForRestart()
	{
		firmware_version = data.firmware_version;

		// -1 means parseVersion has never run, so a restart is needed to pick a service type.
		if (majorVersion == -1) {return true;}

		int oldMajor = majorVersion;

		// parseVersion overwrites majorVersion, so the old value is saved first for the
		// comparison.
		parseVersion();
		showDebugMessage("::checkForRestart oldMajor " + oldMajor + " newMajor " + majorVersion);

		if (oldMajor != majorVersion) {return true;}

		return false;
	}
	/**
	 * Builds the lookup entries, picks the service type from the firmware version, loads saved
	 * data, then creates the alarms and runs the base init, in that order.
	 */
	protected void doExtraInit()
	{
		msbAdapter.setData(data);
		// The device name string is passed for all three adapter names.
		msbAdapter.initializeParameters("FRS-1801","FRS-1801","FRS-1801");

		// Five entries. Slot 2 is filled after parseVersion below; entrys holds this same array,
		// so that later fill is visible through it.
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

		entrys = tmp;

		// The card token keys the thumbnail RTSP stream.
		mediaControl.setRtspKey(data.token);

		parseVersion();

		// Majors 0 and 1 both map to service version 100 and the normal panel type.
		if (majorVersion == 0)
		{
			serviceVersion = 100;
			tmp[2] = new BasicServiceType("densite.FRS1801_98");
		}

		else if (SUPPRTED_MAJOR >= majorVersion)
		{
			if (majorVersion == 1)
			{
				serviceVersion = 100;
			}

			// With firmware 1.2, middle 2 is above 0, so the service runs normally but reports
			// itself as deprecated.
			if (SUPPRTED_MAJOR == majorVersion && SUPPRTED_MIDDLE < middleVersion)
			{
			    deprecated = true;
			}

			tmp[2] = new BasicServiceType("densite.FRS1801_98");
		}

		else
		{
			// unsupported firmware: only the warning panel is offered
			serviceVersion = -1;
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			// Unsupported firmware also stops update processing.
			canProcessUpdate=false;
		}

		update("LOG_NAME_LIST", log_parameters);
		// Makes sure the per-card directory exists before readPresistantData and any later
		// saveData.
		LatchUtilities.createDirectoryForCard(data.token);
		HashMap savedData = LatchUtilities.readPresistantData(data.token);

		if (savedData != null)
		{
			dataToSave.putAll(savedData);
		}

		// Alarms are created before init, so parsers that index alarms[] find objects to dispatch
		// to.
		initAlarms();
		init();
	}
	/**
	 * Stops streaming and detaches every helper. Afterwards mediaControl and msbAdapter are null
	 * and all meter transmitters are disposed.
	 */
	protected void stopCommand()
	{
		super.stopCommand();

		try
		{
			mediaControl.setStarted(false);
		}
		catch(Exception ex)
		{
			log.error("stopCommand",ex);
		}

		// messageReceived checks mediaControl for null, so thumbnail frames arriving after this
		// are ignored.
		mediaControl=null;

		// Each meter transmitter is stopped and disposed, and its started flag is cleared so
		// almData stops feeding it.
		for(int i=0;i<transmitter.length;i++)
		{
			if(transmitter[i]!=null)
			{
				try
				{
					transmitter[i].stop();
					transmitter[i].dispose();
				}
				catch(Exception ex)
				{
					log.error("stopCommand",ex);
				}
				transmitter[i]=null;
			}
			tramitterStarted[i]=false;
			meterStream[i]=null;
		}

		msbAdapter.cleanUp();
		msbAdapter = null;

		// Listeners are removed before the references are dropped, so the helpers cannot call back
		// into a stopped service.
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
	/**
	 * Sent before the queries: a single command with opcode 4098 (0x1002), the opcode
	 * activateThumbnail and sendThMsg use. Returns null for unsupported firmware.
	 */
	protected MTDensiteCommand[] getInitialSetCommands()
	{
		if (serviceVersion == -1) return null;

		MTDensiteCommand cmd = new MTDensiteCommand();
		cmd.message =
			new byte[] {16, 2, 0, 1, 1, 5, 1};
		cmd.upcode = 4098;
		cmd.commandType = 10;

		return new MTDensiteCommand[] { cmd };
	}
	/**
	 * Queries sent once at start. Each two-byte array is the request opcode, for example {16,-96}
	 * is 0x10A0, and getReceptionOpcode names the reply each one expects.
	 */
	protected MTDensiteCommand[] getInitializationCommands()
	{
		if (serviceVersion == -1) return null;

		ArrayList lst = new ArrayList();
		
		// The 0x0008 query is first, so rearVal is already set when the input status reply is
		// processed.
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
		
		// The alarm configuration query carries an extra 0xFF byte.
		lst.add(createCommand(new byte[] {0,97,-1},10));
				
		MTDensiteCommand cmds[] = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);

		return cmds;
	}


		/**
		 * Maps a request opcode to its reply opcode. Most replies are request + 1 (0x1030 →
		 * 0x1031), the three 0x12xx requests + 2 (0x1200 → 0x1202), and -1 marks an unknown
		 * request.
		 */
		protected int getReceptionOpcode(final int opcode) {
			switch(opcode) {
                case 0x0008 : return 0x0009;
					case 0x0061 : return 0x0062;
					case 0x0103 : return 0x0104;
					/*Processing*/
					case 0x1000 : return 0x1001;
					case 0x1030 : return 0x1031;
					case 0x1032 : return 0x1033;
					case 0x1040 : return 0x1041;
					case 0x1043 : return 0x1044;
					case 0x104C : return 0x104D;
					case 0x1056 : return 0x1057;
					case 0x105C : return 0x105D;
					/* Procamp */
					case 0x1080 : return 0x1081;
					case 0x1083 : return 0x1084;
					case 0x1085 : return 0x1086;
					/* Aspect Ratio */
					case 0x1090 : return 0x1091;
					case 0x1096 : return 0x1097;
					case 0x10A0 : return 0x10A1;
					case 0x10B0 : return 0x10B1;
					/* Audio insert */
					case 0x1100 : return 0x1101;
					case 0x111C : return 0x111D;
					case 0x1122 : return 0x1123;
					case 0x1124 : return 0x1125;
					case 0x1126 : return 0x1127;
					case 0x112D : return 0x112E;
					case 0x112F : return 0x1130;
					case 0x1138 : return 0x1139;
					/*Network*/
					case 0x1200 : return 0x1202;
					case 0x1203 : return 0x1205;
                                        case 0x1206: return 0x1208;
                                        default: return -1;
					}
				}
/**
 * Sends each reply to its parser under the instance lock, so parsers never run at the same time on
 * this object. Parsers return true when they handled the reply and filled exMap.
 */
protected boolean messageReceived(MTDensiteCommand dsc, HashMap exMap) {
	synchronized (this) {
		int H,W;
		switch(dsc.upcode) {
		
			// Slot ownership report for the stream-control take.
			case -2	: return getControlSlot(dsc.message, exMap);
			
			// Front LED // 
			case 0x0009 : return _0009(dsc.message, exMap);
			case 0x0015 : return _0015(dsc.message, exMap);
			case 0x0062 : return _0062(dsc.message, exMap);
			case 0x0104 : return _0104(dsc.message, exMap);
			case 0x0121 : return _0121(dsc.message, exMap);
			/* Processing */
			case 0x1001 : return _1001(dsc.message, exMap);
			
			case 0x1031 : return _1031(dsc.message, exMap);
			case 0x1033 : return _1033(dsc.message, exMap);
			case 0x1041 : return _1041(dsc.message, exMap);
			case 0x1044 : return _1044(dsc.message, exMap);
			case 0x104D : return _104D(dsc.message, exMap);
			case 0x1057 : return _1057(dsc.message, exMap);
			case 0x105D : return _105D(dsc.message, exMap);
			
			/* Procamp */
			case 0x1081 : return _1081(dsc.message, exMap);
			case 0x1084 : return _1084(dsc.message, exMap);
			case 0x1086 : return _1086(dsc.message, exMap);
			case 0x1089 : return _1089(dsc.message, exMap);
			case 0x108C : return _108C(dsc.message, exMap);
			
			/* Aspect Ratio */
			case 0x1091 : return _1091(dsc.message, exMap);
			case 0x1094 : return _1094(dsc.message, exMap);
			case 0x1097 : return _1097(dsc.message, exMap);
			case 0x10A1 : return _10A1(dsc.message, exMap);
			// Meter samples go to almData and the method then returns false, since no parameter
			// changes.
			case 0x10A3 : almData(dsc.message); break;
			case 0x10B1 : return _10B1(dsc.message, exMap);
			
			/* Audio insert */
			case 0x1101 : return _1101(dsc.message, exMap);
			case 0x111D : return _111D(dsc.message, exMap);
				
			// AUDIO
			case 0x1123 : return _1123(dsc.message, exMap);
			case 0x1125 : return _1125(dsc.message, exMap);
			case 0x1127 : return _1127(dsc.message, exMap);
			case 0x112E : return _112E(dsc.message, exMap);
			case 0x1130 : return _1130(dsc.message, exMap);
			
			case 0x1136 : return _1136(dsc.message, exMap);

			// Network
			case 0x1202 : return _1202(dsc.message, exMap);
			case 0x1205 : return _1205(dsc.message, exMap);
			case 0x1208: return _1208(dsc.message, exMap);
			
			// Thumbnail frame. Height and width are big-endian 16-bit values at bytes 163..164 and
			// 165..166; while header_W is negative it counts dropped frames, and the frame that
			// reaches -MAX_COUNTER_SCRAP_THUMBNAIL fixes the size.
			case 0x49504547 : 	// Thumbnails
				byte[] m = dsc.message;
				
				// Check thumbnails //
				H = (((m[163]&255) << 8) | (m[164]&255) );
				W = (((m[165]&255) << 8) | (m[166]&255) );
				
				// The first thumbnails are dropped, then all must keep the same size
				if(header_W == -MAX_COUNTER_SCRAP_THUMBNAIL) {
					header_W = W;
					header_H = H;
				} else if(header_W < 0) {
					// Still counting, so this frame is dropped.
					header_W--;
					return false;
				} else if(header_W != W || header_H != H ) {
					// Later frames whose raw size differs from the fixed one are dropped; the
					// comparison uses sizes before the format rewrite below.
					return false;
				}
					
				
				//Thumbnail ranges //
				if( in1Format == 2  || 
							in1Format == 3 ) {
					// 67   ->  64 Height
					if(H == 67) {
						// For 1080 formats (2, 3), a height of 67 is rewritten as 64 in the frame
						// header bytes.
						H = 64;
						m[163] = ((byte)(H>>8 & 0xFF));
						m[164] = ((byte)(H & 0xFF));
					}
				} else if( in1Format == 4 
								|| in1Format == 5) { 
					// For 720p (4, 5), any width other than 408 is rewritten: 102 becomes 104 and
					// any other width 200, and a height of 60 becomes 56. Example: 102x60 is
					// passed on as 104x56.
					if( W != 408 ) {
						// 102   ->  104 Width
						if(W == 102)
							W = 104;
						// other widths -> 200 Width
						else
							W = 200;
						m[165] = ((byte)(W>>8 & 0xFF));
						m[166] = ((byte)(W & 0xFF));;
						
						// 60   ->  56 Height
						if(H == 60) {
							H = 56;
							m[163] = ((byte)(H>>8 & 0xFF));
							m[164] = ((byte)(H & 0xFF));;
						}
					}
				}
				// The player gets the possibly rewritten frame unless processAspectRatio is
				// restarting it.
				try {
					if(mediaControl != null) {
						if(!playerStarting) {
							mediaControl.setData(m);
						}
					}
				} catch (Exception eX) {
					log.error(eX);
				}
				break;
		}
		return false;
	}
}
	/**
	 * m[0] is the slot that owns stream control; both that slot and whether it is this card are
	 * published.
	 */
	private boolean getControlSlot(byte[] m, HashMap exMap) {
		isMySlot = m[0] == data.slot;
		exMap.put("dTakeStreamCtrlSlot", new MTParameter(new Integer(m[0]), 1, true, 1));
		exMap.put("dTakeStreamCtrl", new MTParameter(new Integer(isMySlot ? 1: 0), 1, true, 1));
		return true;
	}
	/**
	 * Preset index bounded by checkRange to 0..6 and published only on change.
	 */
	private boolean _1130(byte[] m, Map exMap) {
		int 
			val 
		=  	checkRange(m[0], 0, 6);
		if(currentPreset != val) {
			currentPreset = val;
			exMap.put("dCurrentPreset", 
					ServiceConstants.IntegerParams[currentPreset]);	
			return true;
		}
		return false;
	}
	// FRONT LED //
	private boolean _0009(byte[] m, Map exMap) {
		// Byte 0: bits 3..4 feed the card LED alarm, and bits 0..2 are the rear code, where 7 → 2,
		// 4 → 1 and anything else → 0.
		checkLedAlarm(cardLedAlarm, getLedNativeValue((m[0]&255) >> 3 & 3), exMap);
		rearVal = (m[0]&255) & 7;
		if(rearVal == 7) rearVal = 2; else if(rearVal ==4) rearVal = 1; else rearVal = 0;
		exMap.put("dRearType", ServiceConstants.IntegerParams[rearVal]);
		
		return true;
	
	}
	/**
	 * Stores the timing report and rebuilds the dTimingValue text.
	 */
	private boolean _112E(byte[] m, Map exMap) {
		timingBytes = m;
		checkTimingValue(exMap);
		return true;
	}
	// AFD status //
	private boolean _1123(byte[] m, Map map) {
		// The aspect ratio, AFD input value and AFD output text all read this block, so all three
		// run on each reply.
		afdStatusBytes = m;
		updateAspectRatio(map);
		processAfdIn(map);
		processAfdOut(map);
		return true;
	}
	/**
	 * The text is N/A while insertion is off or the code is outside 0..31; otherwise it is the
	 * AFD_NAME_SMPTE name of byte 1. It is published only when the text changes.
	 */
	private void processAfdOut(Map map) {
		if(afdStatusBytes != null && afdInsert != -1) {
			String afdInsertion = "N/A";
			if(afdInsert != 0) {
				int val = afdStatusBytes[1];
				if(val >= 0 && val <= 31)
					afdInsertion = AFD_NAME_SMPTE[val];
			}
			if(afdInsertedVal == null || !afdInsertedVal.equals(afdInsertion)) {
				afdInsertedVal = afdInsertion;
				map.put("dOutputAFDInserted", new MTParameter(afdInsertedVal, 1, true, 1));
			}
		}
	}
	/**
	 * Needs mode, status block and metadata presence. Mode 0 shows 8, modes 1 and 3 show 24, and
	 * mode 2 shows status byte 0 from the card.
	 */
	private void processAfdIn(Map map) {
		if(afdMode != -1 && afdStatusBytes != null && metaPresence[0] != -1) {
			int val;
			if(afdMode != 2)
				val = afdMode == 0 ? 8 : 24;
			else
				val = checkRange(afdStatusBytes[0], 0, 31);
			if(afdIn != val) {
				afdIn = val;
				map.put("dAFDStatusValue", ServiceConstants.IntegerParams[afdIn]);
			}
			String afdDetected = "N/A";
			// A detected name is shown only when metadata presence bit 0 is set and byte 2 is not
			// 0xFF (-1).
			if(metaPresence[0] == 1 && afdStatusBytes[2] != -1) {
				val = afdStatusBytes[2];
				if(val >= 0 && val <= 31)
					afdDetected = AFD_NAME_SMPTE[val];
			}
			if(afdDetectedVal == null || !afdDetectedVal.equals(afdDetected)) {
				afdDetectedVal = afdDetected;
				map.put("dInputAFDDetected", new MTParameter(afdDetectedVal, 1, true, 1));
			}
		}
	}
	// ##################################### //
	// 			REF CONNECTOR  //
	// ##################################### //	
	
	// **************** DATA ***************** //
	
	private int getReference() {
		// Resolves auto (0) to the reference actually used: used bits 1, 2 or 4 give 1, 2 or 3,
		// and any other value leaves 0.
		int ref = refOrigin_val;
		if(ref == 0) {
			if(refOrigin_used == 1) ref = 1;
			else if(refOrigin_used == 2) ref = 2;
			else if(refOrigin_used == 4) ref = 3;
		}
		return ref;
	}
	/**
	 * Minimum vertical offset added to the timing. It is 4 or 49 lines (by fieldDelayMode) when
	 * the reference resolves to 3 and no frame delay is added, otherwise 0. Example: auto with
	 * used bits 4 and mode 0 gives 49.
	 */
	private int getMinDelay() {
		int min = 0;
		if( refOK != -1 && param_FTiming.getValue() == 0) {
			int ref = getReference();
			if(ref == 3) {
				min = fieldDelayMode == 1 ? 4:49;
			}
		}
		return min;
	}
	// INPUT //
	public boolean _1057(byte[] m, Map exMap) {
	// Byte 0 packs used bits (1..3), one-hot origin bits (0..3) and URS type (4..5). Example 0x12:
	// used 1, origin bit 1 → 1, URS 1.
	showMessage("REF CONFIG 1057", m);
	
	// Get Ref used //
	int val = ((m[0] >> 1) & 0x7);
	// Used-reference bits change the auto resolution in getReference and the minimum delay enable.
	if(refOrigin_used != val) {
		refOrigin_used = val;
		exMap.put("avRefOriginUsed", ServiceConstants.IntegerParams[val]);
	}

	// Get Ref origin //
	val = (m[0] & 0xF);
	// The lowest set bit wins: bit 0 → 0, bit 1 → 1, bit 2 → 2, none of these → 3.
	if((val & 0x1) == 0x1) {
		val = 0;
	}
	else if((val & 0x2) == 0x2) {
		val = 1;
	}
	else if((val & 0x4) == 0x4) {
		val = 2;
	}
	else {
		val = 3;
	}
	if(refOrigin_val != val) {
		refOrigin_val = val;
		exMap.put("avRefOrigin", ServiceConstants.IntegerParams[val]);
	}

	// Get URS Type //
	 val = ((m[0] >> 4) & 0x3);
	 // URS type 0..2, published on change.
	 if(ursFormat_val != val) {
		 ursFormat_val = val;
		 exMap.put("dUrsType", ServiceConstants.IntegerParams[val]);
	 }

	// Enable/disable Reference //
	checkReference(exMap);
	
	// A reference change can enable or disable the minimum delay control.
	checkMinimumDelayMode(exMap);

		return true;
}
/**
 * Both reference setters resend origin and URS together, so each one takes the other's cached
 * value.
 */
private void setRefOrigin(String name, Object obj) {
	int val = ((Integer)obj).intValue();
	// Check rights //
	val = DensiteByteParser.getNewIntVal(name, val, refOrigin_val, 0, 3);
	if(val == Integer.MAX_VALUE) return;
	
	setRefMsg(val, ursFormat_val, "avRefOrigin");	
}
private void setURS(String name, Object obj) {
	int val = ((Integer)obj).intValue();
	// Check rights //
	val = DensiteByteParser.getNewIntVal(name, val, ursFormat_val, 0, 2);
	if(val == Integer.MAX_VALUE) return;
	
	setRefMsg(refOrigin_val, val, "dUrsType");	
}
/**
 * Header 0x10 'X' repeats opcode 0x1058. Byte 2 = (1 << origin) | (urs << 4); origin 1 with URS 1
 * gives 0x12, which _1057 decodes back.
 */
private void setRefMsg(int refOrigin, int urs, String key) {
	byte[] m = new byte[3];
	m[0] = (byte)0x10;
	m[1] = (byte)'X'; 
	m[2] = (byte)((1<<refOrigin) | (urs << 4));
	setCommand(0x1058, m, key, false);
}
	/**
	 * Caches the aspect block (byte 0 mode, byte 1 AFD value, byte 2 SD source) and reprocesses
	 * the AFD state.
	 */
	public boolean _1041(byte[] m, Map exMap) {
		
		videoAspectBytes = m;
		processAFD(exMap);
		return true;
	}
	/**
	 * Value 32 means keep-last: keepLast_val becomes 1 and the value control is disabled. Any
	 * other value sets it to 0 and updates the shown AFD value.
	 */
	private void processAFD(Map exMap) {
		processAFDMode(exMap, false);
		
		// AFD Keep last value
		int val = checkRange(videoAspectBytes[1], 0, 32);
		// AFD == 32
		if(val == 32) {
			// KeepLast = 0 or -1
			if(keepLast_val == 0 || keepLast_val == -1) {
				keepLast_val = 1;
				exMap.put("dAFDKeepLast", ServiceConstants.IntegerParams[keepLast_val]);
				// keepLast_val was just set to 1, so here the value control is disabled.
				if(afdMode == 2 && keepLast_val == 0)
					changeParameterInfo(exMap, "dAFDValue_INFO", true, null);
				else
					changeParameterInfo(exMap, "dAFDValue_INFO", false, null);
			}
		}
		// AFD != 32
		else {
			// keepLast = 1 or -1
			if(keepLast_val == 1 || keepLast_val == -1) {
				keepLast_val = 0;
				exMap.put("dAFDKeepLast", ServiceConstants.IntegerParams[keepLast_val]);
				if(afdMode == 2 && keepLast_val == 0)
					changeParameterInfo(exMap, "dAFDValue_INFO", true, null);
				else
					changeParameterInfo(exMap, "dAFDValue_INFO", false, null);
				// AFD == -1
				if(afdVal == -1) {
					// On the switch away from keep-last, only an unset afdVal is filled. An older
					// value stays until the next reply takes the steady-state branch below.
					afdVal = val;
					lastAFD_val = val;
					exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdVal]);
				}
			}
			// keep last = 0
			else {
				// Steady state: track the card value and remember it for setKeepAFDLast.
				if(afdVal != val) {
					afdVal = val;
					lastAFD_val = val;
					exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdVal]);
				}
			}
		}
		
		processAFDType(exMap);
	}
	/**
	 * Enables AFD controls by mode: value for mode 1 or mode 2 without keep-last, keep-last for
	 * mode 2, insertion for 1 or 2, insertion line when afdInsert is also 1. forceIt republishes
	 * the mode after a format change.
	 */
	private void processAFDMode(Map exMap, boolean forceIt) {
		if(videoAspectBytes != null && in1Format != -1) {
			int val = checkRange(videoAspectBytes[0], 0, 3);
			// dAFDValue_INFO 
			if(val == 1 || (val == 2 && keepLast_val == 0))
				changeParameterInfo(exMap, "dAFDValue_INFO", true, null);
			else
				changeParameterInfo(exMap, "dAFDValue_INFO", false, null);
			// dAFDKeepLast_INFO
			if(val == 2)
				changeParameterInfo(exMap, "dAFDKeepLast_INFO", true, null);
			else
				changeParameterInfo(exMap, "dAFDKeepLast_INFO", false, null);
			// dAFDInsertion_INFO
			if(val == 1 || val == 2)
				changeParameterInfo(exMap, "dAFDInsertion_INFO", true, null);
			else
				changeParameterInfo(exMap, "dAFDInsertion_INFO", false, null);
			// dAFDInsertionLine_INFO
			if((val == 1 || val == 2) && afdInsert == 1)
				changeParameterInfo(exMap, "dAFDInsertionLine_INFO", true, null);
			else
				changeParameterInfo(exMap, "dAFDInsertionLine_INFO", false, null);
				
			if(afdMode != val || forceIt) {
				afdMode = val;
				exMap.put("dAFDMode", ServiceConstants.IntegerParams[afdMode]);
				processAfdIn(exMap);
			}
		}
	}
	/**
	 * Turning keep-last on writes 32; turning it off writes back the last real AFD value.
	 */
	public void setKeepAFDLast(String name, Object obj) {
		int val = ((Integer)obj).intValue();
		// Check rights //
		val = DensiteByteParser.getNewIntVal(name, val, keepLast_val, 0, 1);
		if(val == Integer.MAX_VALUE) return;
		
		if(val == 1) sendAFDValue(32);
		else sendAFDValue(lastAFD_val);
	}
	public void setAFD(String name, Object obj) {
		int val = ((Integer)obj).intValue();
		// Check rights //
		val = DensiteByteParser.getNewIntVal(name, val, afdVal, 0, 31);
		if(val == Integer.MAX_VALUE) return;
		sendAFDValue(val);
		
	}
	/**
	 * SD 525 (format 0) allows sources 0..1; other formats allow 0..2, matching the two or three
	 * source choices.
	 */
	public void setSDAFDSource(String name, Object obj) {
		int val = ((Integer)obj).intValue();
		// Check rights //
		val = DensiteByteParser.getNewIntVal(
			name, 
			val, 
			afdSD, 
			0, 
			in1Format == 0 ? 1:2);
		if(val == Integer.MAX_VALUE) return;
		
		sendAFDMsg(4, val, "dAFDType");
	}
	public void setAFDMode(String name, Object obj) {
		int val = ((Integer)obj).intValue();
		// Check rights //
		val = DensiteByteParser.getNewIntVal(name, val, afdMode, 0, 3);
		if(val == Integer.MAX_VALUE) return;
		
		sendAFDMsg(2, val, "dAFDMode");
	}
	private void sendAFDValue(int val) {
		sendAFDMsg(3, val, "dAFDValue");
	}
	/**
	 * idx is the message index, so block byte idx - 2 is overwritten: 2 is mode, 3 value, 4 SD
	 * source. The block from _1041 must already be cached.
	 */
	private void sendAFDMsg(int idx, int val, String name) {
		byte[] m = new byte[videoAspectBytes.length+2];
		m[0] = (byte)0x10;
		m[1] = (byte)'B'; 
		System.arraycopy(videoAspectBytes, 0, m, 2, videoAspectBytes.length);
		m[idx] = (byte)val;
		setCommand(0x1042, m, name, false);
	}
	/**
	 * Metadata layout: byte 0 bit 0 is VBI, 1 audio insert, 2 and 3 dolby detect and insert lines,
	 * 4 dolby mode, 5 dialnorm, 8 AFD insert, 9 AFD insert line.
	 */
	private boolean _104D(byte[] m, Map exMap) {
		metadataBytes = m;
		
		// vbiInsert
		int val = m[0]&1;
		if(vbiInsert != val) {
			vbiInsert = val;
			exMap.put("vVBIInsert", ServiceConstants.IntegerParams[vbiInsert]);
		}
		// AFD insertion
		processAfdInsert(exMap);
		// Audio insertion
		processAudioInsert_Values(exMap);
		// Dolby lines
		processDolbyLines(exMap);
		// Dolby mode
		val = checkRange(m[4], 0, 2);
		// Dialnorm is editable only in one mode, so it is re-evaluated when the mode changes.
		if(dolbyMode != val) {
			dolbyMode = val;
			exMap.put("dMetaDataInsert", ServiceConstants.IntegerParams[val]);
			processDialnorm_I(exMap);
		}
		// dDolby Dialnorm
		val = checkRange(m[5], 0, 7);
		if(dolbyDialnorm != val) {
			dolbyDialnorm = val;
			exMap.put("dDolbyDialNorm", ServiceConstants.IntegerParams[dolbyDialnorm]);
		}
		// Line warning
		checkLineWarning(exMap);
	
	return true;
	}
	/**
	 * Lines are stored as absolute numbers and shown as offsets from the format's first line.
	 * Example format 1: byte 10 → index 2, labelled "10" by processFormatChange.
	 */
	private void processDolbyLines(Map exMap) {
		if(metadataBytes == null) return;
		
		int max = isSD525In() ? 19 : isSD625In() ? 22 : 20; 
		int min = isSD525In() ? 12 : isSD625In() ? 8 : 9;
		// aDolbyLineDetect
		int val = checkRange(metadataBytes[2], min, max)-min;
		if(dolbyDetect != val) {
			dolbyDetect = val;
			exMap.put("aDolbyLineDetect", ServiceConstants.IntegerParams[dolbyDetect]);
		}
		
		// aDolbyLineInsert
		val = checkRange(metadataBytes[3], min, max)-min;
		if(dolbyInsert != val) {
			dolbyInsert = val;
			exMap.put("aDolbyLineInsert", ServiceConstants.IntegerParams[dolbyInsert]);
		}
	}
	/**
	 * Rebuilds the insertion choices by format (2 for format 0, 3 for format 1, 1 for HD), then
	 * reprocesses the values. dAFDInsertion_INFO must be in parameters.
	 */
	private void processAfdInsert_I(Map exMap) {
		if(in1Format != -1) {
			MTParameter p = (MTParameter)parameters.get("dAFDInsertion_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
			
			// 1. Update choice for dAFDInsertion_INFO
			if(isSDIn()) {
				// Even SD (format 0) offers AFD and VLI, odd SD adds WSS. The list is replaced
				// only when its length differs, while HD always gets a new one-entry list.
				if(in1Format%2 == 0 && chInfo.choices.length != 2) {
					chInfo.choices = new MTChoice[2];
					chInfo.choices[0] = new MTChoice("AFD", null, true);
					chInfo.choices[1] = new MTChoice("VLI", null, true);
					p.setValue(chInfo);
					exMap.put("dAFDInsertion_INFO", p);
				}
				else if(in1Format%2 == 1 && chInfo.choices.length != 3) {
					chInfo.choices = new MTChoice[3];
					chInfo.choices[0] = new MTChoice("AFD", null, true);
					chInfo.choices[1] = new MTChoice("VLI", null, true);
					chInfo.choices[2] = new MTChoice("WSS", null, true);
					p.setValue(chInfo);
					exMap.put("dAFDInsertion_INFO", p);
				}
			}
			// in HD
			else {
				chInfo.choices = new MTChoice[1];
				chInfo.choices[0] = new MTChoice("AFD", null, true);
				p.setValue(chInfo);
				exMap.put("dAFDInsertion_INFO", p);
			}
			
			// 2. Process values
			processAfdInsert(exMap);
			
			
		}
	}
	/**
	 * Card value 0..3 maps to combo index value - 1, and value 0 is also shown as index 0.
	 * Example: format 1 with byte 3 → combo 2. HD reads bit 0 only.
	 */
	private void processAfdInsert(Map exMap) {
		if(in1Format != -1 && metadataBytes != null) {
			// afdInsert
			int val = -1;
			if(in1Format == 0)
				val = checkRange(metadataBytes[8], 0, 2);
			else if(in1Format == 1)
				val = checkRange(metadataBytes[8], 0, 3);
			else
				val = metadataBytes[8]&1;
			int comboVal = val-1;
			if(comboVal == -1) comboVal = 0;
			if(afdInsert != val) {
				afdInsert = val;
				exMap.put("dAFDInsertion", ServiceConstants.IntegerParams[comboVal]);
				if((afdMode == 1 || afdMode == 2) && afdInsert == 1)
					changeParameterInfo(exMap, "dAFDInsertionLine_INFO", true, null);
				else
					changeParameterInfo(exMap, "dAFDInsertionLine_INFO", false, null);
				// Update after AFD Insert
				processAfdOut(exMap);
			}
			
			// afdInsertLine
			val = metadataBytes[9];
			// The insertion line is absolute: SD offsets from 12 and HD from 9, so SD byte 15
			// gives index 3.
			if(isSDIn())
				val -= 12;
			else
				val -= 9;
			val = checkRange(
				val, 
				0, 
				isSDIn() ? 9 : 12);
			if(afdInsertLine != val) {
				afdInsertLine = val;
				exMap.put("dAFDInsertionLine", ServiceConstants.IntegerParams[val]);
			}
		}
	}
	/**
	 * SD only, once all data is in: AFD insert 1 with VBI on gives warning 2, insert 2 with VBI
	 * gives 3, anything else gives 0.
	 */
	private void checkLineWarning(Map exMap) {
		if(allDataReady) {
			int tmp = 0;
			if(isSDIn()) {
				if(afdInsert == 1 && vbiInsert == 1)
					tmp = 2;
				else if(afdInsert == 2 && vbiInsert == 1)
					tmp = 3;
			}
			if(lineWarning != tmp) {
				lineWarning = tmp;
				exMap.put("dWarningLineInsert", ServiceConstants.IntegerParams[tmp]);
			}
		}
	}
	/**
	 * Dialnorm is editable only in metadata mode 2.
	 */
	private void processDialnorm_I(Map exMap) {
		if(dolbyMode != -1 && in1Format != -1)
			changeParameterInfo(exMap, "dDolbyDialNorm_INFO", dolbyMode==2, null);
	}
	/**
	 * Sets bit 0 of cached byte 0 and sends the whole block. The cache changes before the card
	 * confirms, as in every metadata setter.
	 */
	private void setVbiInsert(String name, Object obj) {
		int val = ((Integer)obj).intValue();
		// Check rights //
		val = DensiteByteParser.getNewIntVal(name, val, vbiInsert, 0, 1);
		if(val == Integer.MAX_VALUE) return;
		
		metadataBytes[0] = DensiteByteParser.insertBitInByte(metadataBytes[0], val, 0);
		setMetadataMsg("vVBIInsert");
	}


	/**
	 * The UI index is the card value minus one, so choice 0 sends 1. The upper bound is 3 on SD
	 * and 1 on HD.
	 */
	private void setAFDInsert(String type, Object val) {
		int newHardVal = ((Integer)val).intValue()+1;
		int v = DensiteByteParser.getNewIntVal(type, newHardVal, afdInsert, 1, isSDIn() ? 3 : 1);
		if (v == Integer.MAX_VALUE) return;
		metadataBytes[8] = (byte) v;
		setMetadataMsg("dAFDInsertion");
	}
	private void setAFDInsertLine(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), afdInsertLine, 0, isSDIn() ? 7 : 10);
		if (v == Integer.MAX_VALUE) return;
		metadataBytes[9] = (byte) (v + (isSDIn() ? 12 : 9));
		setMetadataMsg("dAFDInsertionLine");
	}
	/**
	 * Audio insert 0..2 on SD and 0..1 on HD, written to byte 1.
	 */
	private void setAudioInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audioInsert, 0, isSDIn() ? 2 : 1);
		if (v == Integer.MAX_VALUE) return;
		metadataBytes[1] = (byte) v;
		setMetadataMsg("vAUDInsert");
	}
	private void setDolbyLineDetect(String type, Object val) {
		final int max = isSD525In() ? 7 : (isSD625In() ? 14 : 11);
		final int min = isSD525In() ? 12 : (isSD625In() ? 8 : 9);
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyDetect, 0, max);
		if (v == Integer.MAX_VALUE) return;
		metadataBytes[2] = (byte) (v + min);
		setMetadataMsg("aDolbyLineDetect");
	}
	private void setDolbyLineInsert(String type, Object val) {
		final int max = isSD525In() ? 7 : (isSD625In() ? 14 : 11);
		final int min = isSD525In() ? 12 : (isSD625In() ? 8 : 9);
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyInsert, 0, max);
		if (v == Integer.MAX_VALUE) return;
		metadataBytes[3] = (byte) (v + min);
		setMetadataMsg("aDolbyLineInsert");
	}
	/**
	 * Metadata mode 0..2 written to byte 4.
	 */
	private void setMetadataInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyMode, 0, 2);
		if (v == Integer.MAX_VALUE) return;
		metadataBytes[4] = (byte) v;
		setMetadataMsg("dMetaDataInsert");
	}
	private void setDialnorm(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyDialnorm, 0, 7);
		if (v == Integer.MAX_VALUE) return;
		metadataBytes[5] = (byte) v;
		setMetadataMsg("dDolbyDialNorm");
	}
	/**
	 * Fourteen-byte command 0x10 'N' (opcode 0x104E) followed by the cached block, which must fit
	 * in twelve bytes.
	 */
	private void setMetadataMsg(String key) {
		byte[] msg = new byte[14];
		msg[0] = 0x10;
		msg[1] = 'N';
		System.arraycopy(metadataBytes, 0, msg, 2, metadataBytes.length);
		setCommand(0x104E, msg, key, false);	
	}
	/**
	 * Low two bits of byte 1, bounded to 0..2 on SD and 0..1 on HD.
	 */
	private void processAudioInsert_Values(Map exMap) {
		if (metadataBytes == null || in1Format == -1) {
			return;
		}
		int val = metadataBytes[1] & 0x03;
		if (isSDIn()) {
			val = checkRange(val, 0, 2);
		} else {
			val = checkRange(val, 0, 1);
		}
		if (audioInsert != val) {
			audioInsert = val;
			exMap.put("vAUDInsert", ServiceConstants.IntegerParams[val]);
		}
	}
	/**
	 * Replaces the insert choices on every format change: SD gets off plus two bit-depth modes, HD
	 * gets off and auto.
	 */
	private void processAudioInsert_INFO(Map exMap) {
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[131];
		if (isSDIn()) {
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
			chInf.choices[1] = new MTChoice("Auto 20 bits", "20BT", true);
			chInf.choices[2] = new MTChoice("Auto 24 bits", "24BT", true);
		} else {
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		}
		exMap.put("vAUDInsert_INFO", new MTParameter(chInf, 22, true, 1));
	}
	/**
	 * Total lines per format are 525, 625, 1125 or 749. The slider starts at getMinDelay and the
	 * control range shrinks by it. Example: format 2 with min 49 gives slider 49..1125 and control
	 * max 1076.
	 */
	private void updateTiming_V_INFO(Map exMap) {
		if (in1Format == -1 || refOK == -1) {
			return;
		}
		MTParameter param = (MTParameter) parameters.get("vVTiming_INFO");
		MTSliderInfo slInfo = (MTSliderInfo) param.getValue();
		if (in1Format == 0) {
			verticalTimingMax = 525;
		} else if (in1Format == 1) {
			verticalTimingMax = 625;
		} else if (in1Format == 2 || in1Format == 3) {
			verticalTimingMax = 1125;
		} else if (in1Format == 4 || in1Format == 5) {
			verticalTimingMax = 749;
		}

		final int add = getMinDelay();
		slInfo.min = add;
		slInfo.max = verticalTimingMax;
		slInfo.nominal = add;
		param_VTiming.setMax(verticalTimingMax - add);
		
		exMap.put("vVTiming_INFO", param);
		//local update
		exMap.put("vVTiming", new MTParameter(new Integer(param_VTiming.getValue()), 1, true, 1));
	}
	/**
	 * The card value is the absolute line offset, and the control stores it minus getMinDelay; 60
	 * with min 49 becomes 11.
	 */
	private void updateTiming_V(Map exMap) {
		if (refOK == -1 || timingVHBytes == null ||
			param_FTiming.getValue() == Integer.MAX_VALUE) {
			return;
		}
		int val = DensiteByteParser.get2BytesVal(timingVHBytes[0], timingVHBytes[1]) - getMinDelay();
		val = checkRange(val, 0, verticalTimingMax);
		val = param_VTiming.getParameterValue(val);
		if (val == Integer.MAX_VALUE) return ;
		exMap.put("vVTiming", new MTParameter(new Integer(val), 1, true, 1));
	}
	/**
	 * Pixels per line and step per format. Format 2 uses 2199 and step 0.0134815, giving a slider
	 * max near 29.65; format 0 uses 1715 and 2/54, about 63.5.
	 */
	private void updateTiming_H_INFO(Map exMap) {
		if (in1Format == -1) {
			return;
		}
		MTParameter param = (MTParameter) parameters.get("vHTiming_INFO");
		MTSliderInfo slInfo = (MTSliderInfo) param.getValue();
		if (in1Format == 2) {
			horizontalTimingMax = 2199;
			slInfo.step = 0.01348148148148148;
		} else if (in1Format == 4) {
			horizontalTimingMax = 1649;
			slInfo.step = 0.01348148148148148;
		} else if (in1Format == 0) {
			horizontalTimingMax = 1715;
			slInfo.step = (double) 2/54;
		} else if (in1Format == 3) {
			horizontalTimingMax = 2639;
			slInfo.step = (double) 12/891;
		} else if (in1Format == 5) {
			horizontalTimingMax = 1979;
			slInfo.step = (double) 12/891;
		} else {
			horizontalTimingMax = 1727;
			slInfo.step = (double) 2/54;
		}
		slInfo.max = horizontalTimingMax * slInfo.step;

		param_HTiming.setMax(horizontalTimingMax);
		
		exMap.put("vHTiming_INFO", param);
		//local update
		exMap.put("vHTiming", new MTParameter(new Integer(param_HTiming.getValue()), 1, true, 1));
	}
	/**
	 * Called only from _1044 after timingVHBytes is set. The value is clamped only once the format
	 * max is known.
	 */
	private void updateTiming_H(Map exMap) {
		int val = DensiteByteParser.get2BytesVal(timingVHBytes[2], timingVHBytes[3]);
		if (horizontalTimingMax != -1) {
			val = checkRange(val, 0, horizontalTimingMax);
		}
		val = param_HTiming.getParameterValue(val);
		if (val == Integer.MAX_VALUE) return;
		exMap.put("vHTiming", new MTParameter(new Integer(val), 1, true, 1));
	}
	/**
	 * Frame delay 0..15 from byte 4. Vertical timing and coarse audio delay are recomputed
	 * afterwards because both depend on it.
	 */
	private void updateTiming_F(Map exMap) {
		if (timingVHBytes == null) return;
		int val = checkRange(timingVHBytes[4], 0, 0x0F);
		val = param_FTiming.getParameterValue(val);
		if (val == Integer.MAX_VALUE) return;
		exMap.put("dFieldMode", new MTParameter(new Integer(val), 1, true, 1));
		//update V because of Frame offset change
		updateTiming_V_INFO(exMap);
		updateTiming_V(exMap);
		//update coarse delay
		updateCoarseDelay_I(exMap);
	}
	/**
	 * Bit 0 of byte 5; the vertical limits change with it through getMinDelay.
	 */
	private void updateTiming_Mode(Map exMap) {
		final int tmp = timingVHBytes[5] & 0x01;
		if (fieldDelayMode != tmp) {
			fieldDelayMode = tmp;
			exMap.put("vMinDelayMode", ServiceConstants.IntegerParams[tmp]);
			updateTiming_V_INFO(exMap);
			updateTiming_V(exMap);
		}
	}
	/**
	 * Builds a default slider if the parameter is absent. The max is always 15 frames, and the
	 * title names SD for formats 0 and 1.
	 */
	private void updateTiming_F_INFO(Map exMap) {
		if (in1Format == -1 || refOK == -1) {
			return;
		}
		MTParameter param = (MTParameter) parameters.get("dFieldMode_INFO");
		MTSliderInfo slInfo;
		if (param == null) {
			slInfo = new MTSliderInfo();
			slInfo.name = "Additional Frame Delay";
			slInfo.unit = "frames";
			slInfo.min = 0;
			slInfo.step = 1;
			slInfo.fstep = 10;
			slInfo.nominal = 0;
		} else {
			slInfo = (MTSliderInfo) param.getValue();
		}

		slInfo.name = (in1Format <= 1 ? "SD Input Additional Frame Delay" : "HD Input Additional Frame Delay");
		fieldDelayMax = 0x0F;
		slInfo.max = fieldDelayMax;
		param_FTiming.setMax(fieldDelayMax);
		
		exMap.put("dFieldMode_INFO", new MTParameter(slInfo, 21, true, 2));
		exMap.put("dFieldMode", new MTParameter(new Integer(param_FTiming.getValue()), 1, true, 1));
	}
	/**
	 * Vertical, horizontal, frame and mode are parsed from one block in that order, so the frame
	 * step sees the new vertical value.
	 */
	private boolean _1044(byte[] data, Map exMap) {
		timingVHBytes = data;
		updateTiming_V(exMap);
		updateTiming_H(exMap);
		updateTiming_F(exMap);
		updateTiming_Mode(exMap);
		return true;
	}
	/**
	 * The helper checks the request and calls back setParameterValue, which builds the timing
	 * command.
	 */
	private void setVTiming(String type, Object val) {
		param_VTiming.setParameterValue(type, (Integer) val);
	}
	private void setHTiming(String type, Object val) {
		param_HTiming.setParameterValue(type, (Integer) val);
	}
	private void setFrameDelay(String type, Object val) {
		param_FTiming.setParameterValue(type, (Integer) val);
	}
	/**
	 * Resends the current vertical value, with the offset computed for the old mode, together with
	 * the new mode bit.
	 */
	private void setMinFrameDelay(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), fieldDelayMode, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		setTimingMsg(param_VTiming.getValue()+getMinDelay(), param_HTiming.getValue(), param_FTiming.getValue(), v, "vMinDelayMode");
	}
	/**
	 * Eight-byte command 0x10 'E' (0x1045): vertical and horizontal as two-byte values, then frame
	 * delay and mode. The vertical value is absolute, including the minimum offset.
	 */
	private void setTimingMsg(int v, int h, int f, int mode, String key) {
		byte[] hBytes = DensiteByteParser.set2BytesVal(h);
		byte[] vBytes = DensiteByteParser.set2BytesVal(v);
		byte[] msg = new byte[8];
		msg[0] = 0x10;
		msg[1] = 'E';
		msg[2] = vBytes[0];
		msg[3] = vBytes[1];
		msg[4] = hBytes[0];
		msg[5] = hBytes[1];
		msg[6] = (byte) f;
		msg[7] = (byte) mode;
		setCommand(0x1045, msg, key, false);
	}
	/**
	 * On every format change, rebuilds the AFD insertion line choices (SD 12..19, HD 9..19) and
	 * the dolby line choices from min to min + max, then reparses the dolby lines. Example: format
	 * 1 gives 15 choices, 8..22.
	 */
	private void processFormatChange(Map exMap) {
		boolean isHDOut = !isSDIn();
		MTChoice[] choicesLinesHDDetect;
		if (isHDOut) {
			choicesLinesHDDetect = new MTChoice[11];
			for (int ii = 0; ii < choicesLinesHDDetect.length; ii++) {
				choicesLinesHDDetect[ii] = new MTChoice(String.valueOf(9 + ii), null, true);
			}
		} else {
			choicesLinesHDDetect = new MTChoice[8];
			for (int ii = 0; ii < choicesLinesHDDetect.length; ii++) {
				choicesLinesHDDetect[ii] = new MTChoice(String.valueOf(12 + ii), null, true);
			}
		}
		MTParameter p = (MTParameter) parameters.get("dAFDInsertionLine_INFO");
		MTChoiceInfo info = (MTChoiceInfo) p.getValue();
		info.choices = choicesLinesHDDetect;
		exMap.put("dAFDInsertionLine_INFO", p);
		
		final int max = isSD525In() ? 7 : (isSD625In() ? 14 : 11);
		final int min = isSD525In() ? 12 : (isSD625In() ? 8 : 9);

		MTChoice[] choicesDolbyLines = new MTChoice[max + 1];
		for (int ii = 0; ii < choicesDolbyLines.length; ii++) {
			choicesDolbyLines[ii] = new MTChoice(String.valueOf(min + ii), null, true);
		}

		// The detect and insert infos share one choice array.
		p = (MTParameter) parameters.get("aDolbyLineDetect_INFO");
		info = (MTChoiceInfo) p.getValue();
		info.choices = choicesDolbyLines;
		exMap.put("aDolbyLineDetect_INFO", p);
		
		p = (MTParameter) parameters.get("aDolbyLineInsert_INFO");
		info = (MTChoiceInfo) p.getValue();
		info.choices = choicesDolbyLines;
		exMap.put("aDolbyLineInsert_INFO", p);
		
		processDolbyLines(exMap);
	}
	/**
	 * Returns true only on change, so an unchanged reply publishes nothing.
	 */
	private boolean _105D(byte[] data, HashMap exMap) {
		if (deglitcher != (0x01&data[0])) {
			deglitcher = 0x01&data[0];
			exMap.put("vDeglitcher", ServiceConstants.IntegerParams[deglitcher]);
			checkTimingValue(exMap);
			return true;
		}
		return false;
	}
	/**
	 * Three-byte command 0x10 '^' (0x105E) carrying bit 0.
	 */
	private void setDeglithcer(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), deglitcher, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		byte[] msg = new byte[3];
		msg[0] = 0x10;
		msg[1] = '^';
		msg[2] = (byte) v;
		setCommand(0x105E, msg, "vDeglitcher", false); 
	}
	/**
	 * Downmix block: byte 0 holds mode (bits 0..1), output pair (bit 2) and level mode (bit 3).
	 * Bytes 1..2 are center and surround 0..7, byte 3 the LFE code, bytes 4..9 input channels
	 * 0..15, byte 10 bit 0 normalization.
	 */
	private boolean _1091(byte[] data, HashMap exMap) {
		dnMixBytes = data;
		int val = checkRange(data[0]&0x03, 0, 2);
		if (dnmix_Mode != val) {
			dnmix_Mode = val;
			exMap.put("dDnMixMode", ServiceConstants.IntegerParams[val]);
			// The output channel control is enabled unless the mode is 0, and is labelled LoRo for
			// mode 2 and LtRt otherwise.
			changeParameterInfo(exMap, "dDnMixOutCH_INFO", (dnmix_Mode != 0), (dnmix_Mode == 2 ? "LoRo" : "LtRt"));
		}

		val = (data[0]>>2)&0x01;
		if (dnmix_OutCh != val) {
			dnmix_OutCh = val;
			exMap.put("dDnMixOutCH", ServiceConstants.IntegerParams[val]);
		}
		val = (data[0]>>3)&0x01;

		if (dnmix_LvlMode != val) {
			dnmix_LvlMode = val;
			exMap.put("dDnMixLvl", ServiceConstants.IntegerParams[val]);
		}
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
		// Reverse of LFEHardLevels: 0x80 → 12, 0x00 → 7, 0x14 → 0. Any unknown code shows 12.
		byte tmp = (byte) (data[3]&0xFF);
		switch (tmp) {
		case (byte) 0x80:
			val = 12;
			break;
		case (byte) 0xF4:
			val = 11;
			break;
		case (byte) 0xF7:
			val = 10;
			break;
		case (byte) 0xFA:
			val = 9;
			break;
		case (byte) 0xFD:
			val = 8;
			break;
		case (byte) 0x00:
			val = 7;
			break;
		case (byte) 0x03:
			val = 6;
			break;
		case (byte) 0x06:
			val = 5;
			break;
		case (byte) 0x09:
			val = 4;
			break;
		case (byte) 0x0C:
			val = 3;
			break;
		case (byte) 0x0F:
			val = 2;
			break;
		case (byte) 0x12:
			val = 1;
			break;
		case (byte) 0x14:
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
		val = data[10]&0x01;
		if (dnmix_NormLevel != val) {
			dnmix_NormLevel = val;
			exMap.put("dDnMixNormLevel", ServiceConstants.IntegerParams[val]);
		}
		return true;
	}
	/**
	 * Byte 0 is rebuilt from all three fields; mode 2, output 1, level 0 gives 2 | 4 = 6.
	 */
	private void setDnMix_MODE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_Mode, 0, 2);
		if (v == Integer.MAX_VALUE) return;
		setDnMix(2, v | dnmix_OutCh << 2 | dnmix_LvlMode <<  3, "dDnMixMode");
	}
	private void setDnMix_OU_CH(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_OutCh, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		setDnMix(2, dnmix_Mode | v << 2 | dnmix_LvlMode << 3, "dDnMixOutCH");
	}
	private void setDnMix_LEVEL(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_LvlMode, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		setDnMix(2, dnmix_Mode | dnmix_OutCh << 2 | v << 3, "dDnMixLvl");
	}
	private void setDnMix_CENTER(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_CenterLevel, 0, 7);
		if (v == Integer.MAX_VALUE) return;
		setDnMix(3, v, "dDnMixCenter");
	}
	private void setDnMix_SURROUND(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_SurrLevel, 0, 7);
		if (v == Integer.MAX_VALUE) return;
		setDnMix(4, v, "dDnMixSurround");
	}
	/**
	 * The index becomes a card code through LFEHardLevels, so 7 → 0 and 12 → -128.
	 */
	private void setDnMix_LFE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_LFELevel, 0, 12);
		if (v == Integer.MAX_VALUE) return;
		setDnMix(5, LFEHardLevels[v], "dDnMixLFE");
	}


    /**
     * The input setters write message bytes 6..11, which are block bytes 4..9.
     */
    private void setDnMix_IN_LEFT(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), dnmix_InLeft, 0, 15);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDnMix(6, v, "dDnMixInLeft");
    }
    private void setDnMix_IN_RIGHT(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), dnmix_InRight, 0, 15);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDnMix(7, v, "dDnMixInRight");
    }
    private void setDnMix_IN_CENTER(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), dnmix_InCenter, 0, 15);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDnMix(8, v, "dDnMixInCenter");
    }
    private void setDnMix_IN_LFE(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), dnmix_InLFE, 0, 15);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDnMix(9, v, "dDnMixInLFE");
    }
    private void setDnMix_IN_Ls(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), dnmix_InLs, 0, 15);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDnMix(10, v, "dDnMixInLs");
    }
    private void setDnMix_IN_Rs(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), dnmix_InRs, 0, 15);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDnMix(11, v, "dDnMixInRs");
    }
    private void setDnMix_NORM_LEVEL(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), dnmix_NormLevel, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDnMix(12, v, "dDnMixNormLevel");
    }
    /**
     * Thirteen bytes: 0x10 0x92 (opcode 4242 = 0x1092), then the cached block; val at idx
     * overwrites block byte idx - 2.
     */
    private void setDnMix(int idx, int val, String idToSend) {
        byte[] msg = new byte[13];
        msg[0] = 0x10;
        msg[1] = (byte) 0x92;
        System.arraycopy(dnMixBytes, 0, msg, 2, dnMixBytes.length);
        msg[idx] = (byte) val;
        setCommand(4242, msg, idToSend, false);
    }
    /**
     * Byte 0: bit 0 is auto freeze, bits 1..2 the type, bit 3 manual. A manual change updates the
     * operation status.
     */
    private boolean _1097(byte[] statusBytes, HashMap exMap) {
        int val = statusBytes[0] & 0x01;
        if (frzAuto != val) {
            frzAuto = val;
            exMap.put("vFrzMode", ServiceConstants.IntegerParams[frzAuto]);
        }

        val = (statusBytes[0] >> 1) & 0x03;
        if (frzType != val) {
            frzType = val;
            exMap.put("vFrzType", ServiceConstants.IntegerParams[frzType]);
        }

        val = (statusBytes[0] >> 3) & 0x01;
        if (manFreeze != val) {
            manFreeze = val;
            exMap.put("vFrzManual", ServiceConstants.IntegerParams[manFreeze]);
            processOperationMode(exMap);
        }

        return true;
    }
    private void setFrzAuto(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), frzAuto, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setFreeze(v, frzType, manFreeze, "vFrzMode");
    }
    private void setFrzType(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), frzType, 0, 3);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setFreeze(frzAuto, v, manFreeze, "vFrzType");
    }
    private void setManFrz(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), manFreeze, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setFreeze(frzAuto, frzType, v, "vFrzManual");
    }
    /**
     * Packs the three fields: auto 1, type 2, manual 0 gives 1 | 4 = 5, sent under 0x10 0x98
     * (0x1098).
     */
    private void setFreeze(int auto, int type, int man, String idToSend) {
        byte[] msg = new byte[3];
        msg[0] = 0x10;
        msg[1] = (byte) 0x98;
        msg[2] = (byte) (auto | (type << 1) | (man << 3));
        setCommand(4248, msg, idToSend, false);
    }
    /**
     * Test pattern bit; it is published, and true returned, only on change.
     */
    private boolean _1101(byte[] statusBytes, Map exMap) {
        int tmp = statusBytes[0] & 0x01;
        if (vidTest != tmp) {
            vidTest = tmp;
            exMap.put("vTest", ServiceConstants.IntegerParams[statusBytes[0] & 0x01]);
            processOperationMode(exMap);
            return true;
        }
        return false;
    }
    private boolean _00B3(byte[] statusBytes, Map exMap) {
        int tmp = statusBytes[0] & 0x01;
        if (audTest != tmp) {
            audTest = tmp;
            exMap.put("aTest", ServiceConstants.IntegerParams[statusBytes[0] & 0x01]);
            return true;
        }
        return false;
    }
    /**
     * Test pattern takes precedence: 1 if test is on, else 2 if manual freeze is on, else 0.
     */
    private void processOperationMode(Map exMap) {
        int tmp = 0;
        if (vidTest == 1) {
            tmp = 1;
        } else if (manFreeze == 1) {
            tmp = 2;
        }
        if (opMode != tmp) {
            opMode = tmp;
            exMap.put("avTestStatus", ServiceConstants.IntegerParams[opMode]);
        }
    }
    /**
     * Header 0x11 0x02 matches opcode 4354 (0x1102).
     */
    private void setTest(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), vidTest, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = (byte) 0x02;
        msg[2] = (byte) v;
        setCommand(4354, msg, "vTest", false);
    }
    /**
     * Header 0x00 0xB4 matches opcode 180.
     */
    private void setTestAud(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), audTest, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        byte[] msg = new byte[3];
        msg[0] = 0x00;
        msg[1] = (byte) 0xB4;
        msg[2] = (byte) v;
        setCommand(180, msg, "aTest", false);
    }
    /**
     * Bits 2..5 of byte 0 go to metaPresence[0..3], with keys taken from METADATA_PRESENCE at the
     * bit positions 2..5.
     */
    private boolean _111D(byte[] statusBytes, Map exMap) {
        int i = 0, idx = 2;
        while (i < 4) {
            int val = (statusBytes[0] >> idx) & 0x01;
            if (metaPresence[i] != val) {
                metaPresence[i] = val;
                exMap.put(METADATA_PRESENCE[idx], ServiceConstants.IntegerParams[val]);
            }
            i++;
            idx++;
        }
        // AFD detection reads metaPresence[0], so it is rerun.
        processAfdIn(exMap);
        return true;
    }
    /**
     * Stores the input status; processInputStatus does the work.
     */
    private boolean _1031(byte[] statusBytes, Map exMap) {
        inStatusBytes = statusBytes;
        return processInputStatus(exMap);
    }
    /**
     * SD checks
     * @return true when the input format is SD
     */
    private boolean isSDIn() {
        // Also true while the format is unknown (-1).
        return in1Format <= 1;
    }
    private boolean is60HzIn() {
        // Even formats are 60 Hz. In Java -1 % 2 is -1, so an unknown format counts as 50 Hz.
        return in1Format % 2 == 0;
    }
    private boolean isSD525In() {
        // IN0 == SD, IN1 = SD, IN2 = HD 1080i59, IN3 = HD 1080i50, IN4 = HD 720p59, IN5 = HD 720p50
        return in1Format == 0;
    }
    private boolean isSD625In() {
        // IN0 == SD, IN1 = SD, IN2 = HD 1080i59, IN3 = HD 1080i50, IN4 = HD 720p59, IN5 = HD 720p50
        return in1Format == 1;
    }
    /**
     * Byte 1: bit 0 error, bit 1 carrier, bit 2 external reference, bit 3 URS. Byte 2 is the
     * reference code and byte 3 the format 0..5. A format change refreshes every format-dependent
     * control.
     */
    private boolean processInputStatus(Map exMap) {
        if (inStatusBytes == null) {
            return false;
        }

        int cd1 = (inStatusBytes[1] >> 1) & 0x01;

        int tmp = 0;
        if (cd1 == 1) {
            tmp = 1;
        }

        // A carrier change updates the relation signal status and the audio group results.
        if (selectedOK != tmp) {
            selectedOK = tmp;
            checkMSBStatus();
            refreshAudioStatus(exMap);
        }

        tmp = cd1;
        if (in1Status != tmp) {
            in1Status = tmp;
            exMap.put("vCD1", ServiceConstants.IntegerParams[tmp]);
            // Alarm 13 is raised when carrier is lost.
            dispatchAlarm(alarms[13], tmp == 0 ? 1 : 0);
        }

        // A change in reference presence moves the vertical timing limits.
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

        // Alarm 14 follows the error bit.
        tmp = ((inStatusBytes[1] & 0x01) == 1) ? 1 : 0;
        if (alarmsVals[14] != tmp) {
            alarmsVals[14] = tmp;
            dispatchAlarm(alarms[14], tmp);
        }

        // Only format codes 0..5 are taken; any other code keeps the previous format.
        if ((inStatusBytes[3] >= 0) && (inStatusBytes[3] <= 5) && (in1Format != inStatusBytes[3])) {
            in1Format = inStatusBytes[3];
            exMap.put("vFormatIn", ServiceConstants.IntegerParams[in1Format]);

            boolean isHD = in1Format > 1;

            // Hue is enabled only on SD input.
            changeParameterInfo(exMap, "vHue_INFO", !isHD, null);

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

            // On HD, a later keep-last off never restores a value below 8.
            if (in1Format > 1 && lastAFD_val < 8) {
                lastAFD_val = 8;
            }
            // The choices are rebuilt before their values are reprocessed.
            processAFDType_I(exMap);
            processAfdInsert_I(exMap);

            // Saved here, so the else branch below only tracks later reference changes.
            refStatus = inStatusBytes[2];

            this.processFormatChange(exMap);
            this.checkLineWarning(exMap);

        } else if (refStatus != inStatusBytes[2]) {
            refStatus = inStatusBytes[2];
        }

        // Runs on every reply; it also refreshes timing and coarse delay.
        checkReference(exMap);

        return true;
    }
    /**
     * Source choices: format 0 gets AFD/VLI, format 1 AFD/VLI/WSS, HD AFD only. A list is replaced
     * only when its length changes.
     */
    private void processAFDType_I(Map exMap) {
        MTParameter p = (MTParameter) parameters.get("dAFDType_INFO");
        MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();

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
    /**
     * HD reports source 0; format 0 bounds byte 2 to 0..1 and format 1 to 0..2.
     */
    private void processAFDType(Map exMap) {
        if ((videoAspectBytes == null) || (in1Format == -1)) {
            return;
        }

        int val = 0;
        if (in1Format == 0) {
            val = checkRange(videoAspectBytes[2], 0, 1);
        } else if (in1Format == 1) {
            val = checkRange(videoAspectBytes[2], 0, 2);
        }

        if (afdSD != val) {
            afdSD = val;
            exMap.put("dAFDType", ServiceConstants.IntegerParams[afdSD]);
        }
    }
    /**
     * Offset = 33 (60 Hz) or 40 per added frame. Example: 60 Hz with 2 frames gives 66, so slider
     * min -66 and control max 2066 for all 16 channels. All coarse keys share one slider info, so
     * setting min on the first key sets them all.
     */
    private void updateCoarseDelay_I(Map exMap) {
        if (!allDataReady) {
            return;
        }

        int val = is60HzIn() ? 33 : 40;
        val *= param_FTiming.getValue();
        if (delayCoarseSubstract != val) {
            delayCoarseSubstract = val;

            MTParameter p = (MTParameter) parameters.get(AUDIO_DLY_C_KEYS_I[0]);
            MTSliderInfo slInfo = (MTSliderInfo) p.getValue();
            if (delayCoarseSubstract == 0) {
                slInfo.min = 0;
            } else {
                slInfo.min = -delayCoarseSubstract;
            }

            for (int i = 0; i < 8; i++) {
                int idx1 = i * 2;
                int idx2 = i * 2 + 1;
                param_AP_DelayC[idx1].setMax(2000 + delayCoarseSubstract);
                param_AP_DelayC[idx2].setMax(2000 + delayCoarseSubstract);

                exMap.put(AUDIO_DLY_C_KEYS_I[idx1], p);
                exMap.put(AUDIO_DLY_C_KEYS_I[idx2], p);
                processAudioDelay(i, exMap, true);
            }
        }
    }
    /**
     * Rear problems override the input message: code 2 shows no rear, 0 shows mismatch, anything
     * else shows input detail.
     */
    private void processInputsStatus(Map exMap) {
        if (inStatusBytes == null) {
            return;
        }

        int cd1 = (inStatusBytes[1] >> 1) & 0x01;
        int in1Error = (inStatusBytes[1] & 0x01);

        if (rearVal == 2) {
            sendDashboardStatus(3, 0, MSG_NO_REAR, "dIn1St_INFO", exMap, null);
        } else if (rearVal == 0) {
            sendDashboardStatus(3, 0, "Rear Mismatch", "dIn1St_INFO", exMap, null);
        } else {
            checkCardMsgSelected("dIn1St_INFO", cd1, in1Error, exMap, "Input 1 status");
        }
    }
    /**
     * Priority order: no carrier, then reference mismatch (alarm 10), then video error, then OK
     * with the format name, or unsupported format.
     */
    private void checkCardMsgSelected(String keyInfo, int carrierDetect, int error, Map exMap, String title) {
        if (carrierDetect == 0) {
            sendDashboardStatus(3, 0, MSG_NO_CARRIER, keyInfo, exMap, title);
        } else if (alarmsVals[10] == 1) {
            if ((inStatusBytes[3] >= 0) && (inStatusBytes[3] <= 5)) {
                sendDashboardStatus(3, FORMATS_OK[inStatusBytes[3]], MSG_FORMATS_OK[inStatusBytes[3]] + ", " + MSG_REF_MISMATCH, keyInfo, exMap, title);
            } else {
                sendDashboardStatus(3, 0, MSG_REF_MISMATCH, keyInfo, exMap, title);
            }
        } else if (error == 1) // ERROR
        {
            if ((inStatusBytes[3] >= 0) && (inStatusBytes[3] <= 5)) {
                sendDashboardStatus(3, FORMATS_OK[inStatusBytes[3]], MSG_FORMATS_OK[inStatusBytes[3]] + ", " + "Video/TRS Error", keyInfo, exMap, title);
            } else {
                sendDashboardStatus(3, 0, "Video/TRS Error", keyInfo, exMap, title);
            }
        } else {
            if ((inStatusBytes[3] >= 0) && (inStatusBytes[3] <= 5)) {
                sendDashboardStatus(1, FORMATS_OK[inStatusBytes[3]], MSG_FORMATS_OK[inStatusBytes[3]], keyInfo, exMap, title);
            } else {
                sendDashboardStatus(3, 0, "Format Not Supported", keyInfo, exMap, title);
            }
        }
    }
    /**
     * Changes the shared status object of keyInfo in place and publishes it only when level,
     * message, remote value or title differ. The remote value is the format number as text.
     */
    private void sendDashboardStatus(int type, int format, String msg, String keyInfo, Map exMap, String title) {
        String rcp_msg = String.valueOf(format);
        MTParameter p = (MTParameter) parameters.get(keyInfo);
        MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
        MTStatus st = stInfo.status[0];

        if (st.status != type || !st.message.equals(msg) || !st.rcpVal.equals(rcp_msg) || (title != null && !stInfo.name.equals(title))) {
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
     * Waits for input status, origin and alarm 9. A missing reference gives level 3, an input
     * reference 0, external or URS 1. Ends by refreshing everything gated by refOK.
     */
    private void checkReference(Map exMap) {
        if (inStatusBytes == null || refOrigin_val == -1 || alarmsVals[9] == -10) {
            return;
        }

        String x = null;
        int st = 1;

        if (alarmsVals[9] == 1) {
            x = "Missing";
            st = 3;
        } else {
            int tmp = inStatusBytes[2];
            // Codes 13 and 14 are folded onto the last two labels.
            if (tmp == 13) {
                tmp = 6;
            } else if (tmp == 14) {
                tmp = 7;
            }

            if (tmp >= 0 && tmp <= 7) {
                if (refOrigin_val == 0) {
                    if (refOrigin_used == 1) {
                        x = "External Used, Format: " + REF_PRESENCE_STR[tmp];
                    } else if (refOrigin_used == 2) {
                        x = "URS Used, Format: " + REF_PRESENCE_STR[tmp];
                    } else {
                        x = "Input Used, Format: " + REF_PRESENCE_STR[tmp];
                        st = 0;
                    }
                } else if (refOrigin_val == 1) {
                    x = "External, Format: " + REF_PRESENCE_STR[tmp];
                } else if (refOrigin_val == 2) {
                    x = "URS, Format: " + REF_PRESENCE_STR[tmp];
                } else {
                    x = "Input, Format: " + REF_PRESENCE_STR[tmp];
                    st = 0;
                }
            } else {
                // Codes outside 0..7 show GenericKeys[154] with level 0.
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
            if (stInfo.status[0].status != st || !stInfo.status[0].message.equals(x)) {
                stInfo.status[0].status = st;
                stInfo.status[0].message = x;
                exMap.put("avRefFormat_INFO", p);
            }
        }

        // update reference ok
        if (refOK != st) {
            // refOK gates the timing and delay updates below.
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
    /**
     * Ratio per format: 10/11, 12/11, 5/4 for 1080 and 160/153 for 720. A change resets header_W
     * and restarts the player.
     */
    private void updateAspectRatio(Map exMap) {
        if ((in1Format == -1) || (this.afdStatusBytes == null)) {
            return;
        }

        double tmp = -1;
        if (in1Format == 0) {
            tmp = 10.0 / 11;
        } else if (in1Format == 1) {
            tmp = 12.0 / 11;
        } else if (in1Format == 2 || in1Format == 3) {
            tmp = 5.0 / 4;
        } else if (in1Format == 4 || in1Format == 5) {
            tmp = 160.0 / 153;
        }

        if (tmp != -1 && (aspectRatio != tmp)) {
            aspectRatio = tmp;

            header_W = -1;
            processAspectRatio();
        }
    }


	/**
	 * Runs on a pool thread. Frames are held back until setAspectRatio returns, and then a new
	 * thumbnail header is requested.
	 */
	private void processAspectRatio() {
			playerStarting=true;
			ThreadPool.start(new Runnable() {
				public void run() {
		        	try {
		    			mediaControl.setAspectRatio(aspectRatio);
		    		} catch (Exception ex) {
		    			log.error("updateAspectRatio",ex);       			
		    		} 	  
		    		playerStarting=false;
		    		getJPEGHeader();
				}
			},"processAspectRatio");    
	 }
	/**
	 * Option bit 0. When the option is absent, AES alarms 15..18 get their LED level locked, and
	 * once data are ready the updated alarm commands go to listeners.
	 */
	private boolean _10B1(byte[] data,Map exMap) {
		int val=data[0] & 1;
		if (aud_option!=val) {
			aud_option=val;
			exMap.put("dAudOptionStatus",ServiceConstants.IntegerParams[aud_option]);
			boolean locked=aud_option==0;
			for (int i=15;i<(15+3+1);i++) {
				alarms[i].setLEDLevelLocked(locked);
			}
			// alarmCommandList is shared: it is cleared, filled, copied into ServiceStateTable
			// under its lock, and the table is cleared after notification.
			if (allDataReady) {
				alarmCommandList.clear();
				for (int i=15;i<(15+3+1);i++) {
					alarmCommandList.add(alarms[i].getServiceAlarmCommand(false));
				}
				synchronized (ServiceStateTable) { 
					ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList,ServiceStateTable);
				}
				notifyProxyListeners();
				ServiceStateTable.clear();
			}
			refreshAudioStatus(exMap);
			changeParameterInfo(exMap, "aIODemux_INFO", aud_option==1,null);
			checkAudioOption(exMap);
		}
		return true;
	}
	private void setAudioKey(String type,Object val) {
		setKey("dAudOptionKeys", 0, val);
	}
	/**
	 * Needs eight hex digits, sent as four bytes after 0x01 0x08 and idx; "0A1B2C3D" gives 0x0A
	 * 0x1B 0x2C 0x3D. Other lengths send nothing, and a non-hex pair throws an exception that
	 * setParam logs.
	 */
	private void setKey(String key,int idx,Object val) {
		String v=(String)val;
		if (v.length()==8) {
			byte[] msg=new byte[7];
			msg[0]=0x01;
			msg[1]=(byte)0x08;
			msg[2]=(byte)idx;
			for (int i=0;i<4;i++) {
				msg[3+i]=(byte)Integer.decode("0x"+v.substring(i*2, (i*2)+2)).intValue();
			}
			setCommand(264,msg,key,false);
		}		
	}
	/**
	 * Video block: bytes 0..5 are G/B/R gains (signed, +800), 6..7 hue (+180), 8..10 G/B/R offsets
	 * (+100), 11 gamma 0..8, and 12 holds mode in bit 0 and gamut in bit 1.
	 */
	private boolean _1033(byte[] data,Map exMap) {
		videoProcBytes=data;
		MTParameter paramG=rgbSupport.getGGain(DensiteByteParser.get2BytesVal(data[0], data[1])+800);
		if (paramG!=null) {
			exMap.put("vLuma",paramG);
			exMap.put("vYGain",paramG);
		}
		MTParameter paramB=rgbSupport.getBGain(DensiteByteParser.get2BytesVal(data[2], data[3])+800);
		if (paramB!=null) {
			exMap.put("vBGain",paramB);
		}
		MTParameter paramR=rgbSupport.getRGain(DensiteByteParser.get2BytesVal(data[4], data[5])+800);		
		if (paramR!=null) {
			exMap.put("vRGain",paramR);
		}
		// Saturation depends on B and R, so it is recomputed when either changes.
		if (paramB!=null || paramR!=null) {
			processSat(exMap);
		}
		processAll(exMap);
		int val=DensiteByteParser.get2BytesVal(data[6], data[7])+180;
		val=hueParameter.getParameterValue(val);
		if (val!=Integer.MAX_VALUE) {
			exMap.put("vHue",new MTParameter(new Integer(val),1,true,1));
		}
		val=data[8]+100;
		val=gOffsetParameter.getParameterValue(val);
		if (val!=Integer.MAX_VALUE) {
			exMap.put("vOffsetG",new MTParameter(new Integer(val),1,true,1));
		}
		val=data[9]+100;
		val=bOffsetParameter.getParameterValue(val);
		if (val!=Integer.MAX_VALUE) {
			exMap.put("vOffsetB",new MTParameter(new Integer(val),1,true,1));
		}
		val=data[10]+100;
		val=rOffsetParameter.getParameterValue(val);
		if (val!=Integer.MAX_VALUE) {
			exMap.put("vOffsetR",new MTParameter(new Integer(val),1,true,1));
		}
		// Gamma bytes outside 0..8 are ignored.
		val=data[11];
		if (val>=0 && val<=8) {
			val=gammaCorrParameter.getParameterValue(val);
			if (val!=Integer.MAX_VALUE) {
				exMap.put("dGammaCorrection",new MTParameter(new Integer(val),1,true,1));
			}
		}
		val=data[12] & 1;
		// A mode change relabels the gain and offset controls. Y gain and chroma are enabled only
		// in YCbCr, and hue also needs SD.
		if (videoMode!=val) {
			videoMode=val;
			exMap.put("vVideoMode",ServiceConstants.IntegerParams[videoMode]);
			changeParameterInfo(exMap, "vLuma_INFO",true,videoMode==0?"Y Gain":"G Gain");
			changeParameterInfo(exMap, "vBGain_INFO",true,videoMode==0?"Cb Gain":"B Gain");
			changeParameterInfo(exMap, "vRGain_INFO",true,videoMode==0?"Cr Gain":"R Gain");
			changeParameterInfo(exMap, "vOffsetG_INFO",true,videoMode==0?"Black Offset":"G Offset");
			changeParameterInfo(exMap, "vOffsetB_INFO",true,videoMode==0?"Cb Offset":"B Offset");
			changeParameterInfo(exMap, "vOffsetR_INFO",true,videoMode==0?"Cr Offset":"R Offset");
			changeParameterInfo(exMap, "vYGain_INFO",videoMode==0,null);
			changeParameterInfo(exMap, "vHue_INFO",videoMode==0 && in1Format<2,null);
			changeParameterInfo(exMap, "vChroma_INFO",videoMode==0,null);
		}
		val=(data[12]>>1) & 1;
		if (rgbGammut!=val) {
			rgbGammut=val;
			exMap.put("vRgbGammut",ServiceConstants.IntegerParams[rgbGammut]);
		}
		return true;
	}
	/**
	 * The saturation info and value both come from the gain helper.
	 */
	private void processSat(Map exMap) {
		MTParameter param=rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
		if (param!=null) {
			exMap.put("vChroma_INFO",param);
		}
		exMap.put("vChroma",rgbSupport.getSat());
	}
	private void processAll(Map exMap) {
		MTParameter param=rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
		if (param!=null) {
			exMap.put("vAllGain_INFO",param);
		}
		exMap.put("vAllGain",rgbSupport.getAll());
	}
	private void setAllGain(String type,Object val) {
		rgbSupport.setAll(type,val);
	}
	private void setLuma(String type,Object val) {
		rgbSupport.setGGain(type, val);
	}
	private void setBGain(String type,Object val) {
		rgbSupport.setBGain(type, val);
	}
	private void setRGain(String type,Object val) {
		rgbSupport.setRGain(type, val);
	}
	private void setChroma(String type,Object val) {
		rgbSupport.setSat(type, val);
	}
	private void setHue(String type,Object val) {
		hueParameter.setParameterValue(type, ((Integer)val));
	}
	/**
	 * Called back by the hue helper: 0..360 becomes -180..180 at message bytes 8..9 (block bytes
	 * 6..7).
	 */
	private void setHue(int val) {
		byte[] x=DensiteByteParser.set2BytesVal(val-180);
		setVideoProc(x, 8,"vHue");
	}
	private void setGOffset(String type,Object val) {
		gOffsetParameter.setParameterValue(type, ((Integer)val));
	}
	private void setBOffset(String type,Object val) {
		bOffsetParameter.setParameterValue(type, ((Integer)val));
	}
	private void setROffset(String type,Object val) {
		rOffsetParameter.setParameterValue(type, ((Integer)val));
	}
	/**
	 * An offset 0..200 becomes signed byte -100..100. byteIdx 10, 11 and 12 are block bytes 8..10.
	 */
	private void setOffset(int byteIdx,int val,String key) {
		setVideoProc(new byte[]{(byte)(val-100)}, byteIdx,key);
	}
	/**
	 * Mode and gamut share byte 12, so each setter sends both, taking the other bit from the
	 * cache.
	 */
	private void setVideoMode(String type,Object val) {
		int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), videoMode, 0, 1);
		if (v==Integer.MAX_VALUE) {
			return;
		}
		setVideoProc(new byte[] {(byte)(v | (rgbGammut<<1))},14,"vVideoMode");
	}
	private void setGammaCorrection(String type,Object val) {
		gammaCorrParameter.setParameterValue(type, ((Integer)val));
	}
	private void setRgbGammut(String type,Object val) {
		int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), rgbGammut, 0, 1);
		if (v==Integer.MAX_VALUE) {
			return;
		}
		setVideoProc(new byte[] {(byte)(videoMode | (v<<1))},14,"vRgbGammut");
	}
	/**
	 * Called back by rgbSupport. Each gain is shifted by -800 and written to message bytes 2..7
	 * (block bytes 0..5), so 800 is sent as 0.
	 */
	public void setGBRValues(int g,int b,int r) {
		byte[] msg=new byte[6];
		byte[] x=DensiteByteParser.set2BytesVal(g-800);
		msg[0]=x[0];
		msg[1]=x[1];
		x=DensiteByteParser.set2BytesVal(b-800);
		msg[2]=x[0];
		msg[3]=x[1];
		x=DensiteByteParser.set2BytesVal(r-800);
		msg[4]=x[0];
		msg[5]=x[1];
		setVideoProc(msg,2,"vAllGain");
	}
	/**
	 * Copies the cached block after 0x10 0x34 (opcode 4148 = 0x1034) and overlays m starting at
	 * idxInitial.
	 */
	private void setVideoProc(byte[] m,int idxInitial,String key) {
		byte[] msg=new byte[videoProcBytes.length+2];
		msg[0]=(byte)0x10;
		msg[1]=(byte)0x34;
		System.arraycopy(videoProcBytes, 0, msg, 2, videoProcBytes.length);
		System.arraycopy(m, 0, msg, idxInitial, m.length);
		setCommand(4148,msg,key,false);
	}
	/**
	 * Publishes the serial as parts 0 and 1, a dash, then parts 2 and 3. An unparsable reply
	 * returns false.
	 */
	private boolean _0104(byte[] data, HashMap exMap) {
		String[] x=DensiteByteParser.parseSerialNumber(data);
		if (x!=null) {
			exMap.put("serialNumber", new MTParameter(new StringBuffer().append(x[0]).append(x[1]).append("-").append(x[2]).append(x[3]).toString(),1,true,1));
			return true;
		}
		return false;
	}
	/**
	 * Card system is 0, 1, or 2 for any higher value. A change rebuilds the bus choices, audio
	 * status and control enabling.
	 */
	private boolean _1081(byte[] data,Map exMap) {
		int tmp=data[0];
		if (tmp>1) {
			tmp=2;
		}
		if (cardSystem!=tmp) {
			cardSystem=tmp;
			exMap.put("dCardSystemConfig",ServiceConstants.IntegerParams[tmp]);
			processCardSystemDep(exMap); 
			refreshAudioMsg(exMap);
			checkAudioOption(exMap);
			return true;
		}
		return false;
	}
	private boolean _1084(byte[] data,Map exMap) {
		audioStatusBytes=data;
		refreshAudioMsg(exMap);
		return true;
	}
	/**
	 * Runs once all data are ready. Bus bits 2, 3, 0 and 1 of byte 1 fill abusPres[0..3], and a
	 * bus change rebuilds the mixer choices.
	 */
	private void refreshAudioMsg(Map exMap) {
		if (allDataReady) {
			boolean refreshAbus=false;
			int[] x=new int[]{2,3,0,1};
			for (int i=0;i<4;i++) {
				int val=(audioStatusBytes[1]>>x[i]) & 1;
				if (abusPres[i]!=val) {
					abusPres[i]=val;
					exMap.put(ABUS_PRESENCE[i],ServiceConstants.IntegerParams[val]);
					refreshAbus=true;
				}
			}
			if (refreshAbus) {
				processCardSystemDep(exMap);
			}				
			refreshAudioStatus(exMap);
		}
	}
	/**
	 * Every audio result needs the status block, option, card system, demux mode and ready data.
	 */
	private void refreshAudioStatus(Map exMap) {
		if (audioStatusBytes!=null && aud_option!=-1 && cardSystem!=-1 && audIOMux!=-1 && allDataReady) {
			refreshAesGrpsStatus(exMap);
			refreshSilence(exMap);
			refreshPCM(exMap);
			processGlobalAudioStatus(exMap);
		}
	}
	/**
	 * Group status is the card bit, forced to 0 when carrier is present and processing is
	 * inactive. Group alarm: -2 when inactive, 0 when present, 1 when absent with carrier, -2 when
	 * absent without.
	 */
	private void refreshAesGrpsStatus(Map exMap) {
		boolean isAudioActive=isAudioProcessingActive();
		for (int i=0;i<4;i++) {
			
			int val=selectedOK!=0 && !isAudioActive?0: (audioStatusBytes[0]>>i)&1;
			if (grp_status[i]!=val) {
				grp_status[i]=val;
				exMap.put(AUD_GRPS[i],ServiceConstants.IntegerParams[val]);
			}
			if (isAudioActive) {
				val=grp_status[i]!=0?0:(selectedOK==1?1:-2);
			} else {
				val=-2;
			}
			if (grp_Alarms[i]!=val) {
				grp_Alarms[i]=val;
				dispatchAlarm(logID_AudGrp[i], grp_Alarms[i]);						
			}
			checkAesStatus(i,exMap);					
		}
	}
	/**
	 * Without the option, status is 0 and the alarm -2. Otherwise bit 4+aes set gives status 1 and
	 * alarm 0; cleared gives alarm 1 and a status from the LED level (0 → 0, 1 → 2, else 3).
	 */
	private void checkAesStatus(int aes,Map exMap) {
		int val=0;
		int alarmVal=0;
		int idxAlarm=15+aes;
		if (aud_option==0) {
			val=0;
			alarmVal=-2;
		} else {
			val=(audioStatusBytes[0]>>(4+aes))&1;
			if (val==1) {
				alarmVal=0;
			} else {
				alarmVal=1;
				val=alarmBytes[idxAlarm]==0?0:alarmBytes[idxAlarm]==1?2:3;
			}
		}
		if (aes_status[aes]!=val) {
			aes_status[aes]=val;
			exMap.put(AUD_PRESENCE_AES[aes],ServiceConstants.IntegerParams[val]);								
		}						
		if (alarmsVals[idxAlarm]!=alarmVal) {
			alarmsVals[idxAlarm]=alarmVal;
			dispatchAlarm(alarms[idxAlarm], alarmsVals[idxAlarm]);
		}	
	}
	/**
	 * Active with the option, or with a card system above 0 and bus 0 or 1 present.
	 */
	private boolean isAudioProcessingActive() {
		return aud_option==1 || (cardSystem>0 && (abusPres[0]==1 || abusPres[1]==1));
	}
	/**
	 * Inactive: all 16 channels show 0 and their alarms -2. Active: channels 0..7 use byte 2 bits,
	 * and 8..15 use byte 3 bits, tied per AES input with the AES demux and option, otherwise per
	 * embedded group.
	 */
	private void refreshSilence(Map exMap) {
		if (!isAudioProcessingActive()) {
			int val=0;
			int alarmVal=-2;
			for (int i=0;i<16;i++) {
				int idxAlarm=19+i;
				if (chSilDet[i]!=val) {
					chSilDet[i]=val;
					exMap.put(IC_StringKeys.AUD_SILENCE[i],ServiceConstants.IntegerParams[val]);
				}				
				if (alarmsVals[idxAlarm]!=alarmVal) {
					alarmsVals[idxAlarm]=alarmVal;
					dispatchAlarm(alarms[idxAlarm], alarmsVals[idxAlarm]);
				}
			}
		} else {
			for (int i=0;i<4;i++) {
				checkSilenceAlarm(19+i,i,grp_status[0]==1,(audioStatusBytes[2]>>i)&1,exMap);
			}
			for (int i=4;i<8;i++) {
				checkSilenceAlarm(19+i,i,grp_status[1]==1,(audioStatusBytes[2]>>i)&1,exMap);
			}
			if (aud_option==1 && audIOMux==1) {
				checkSilenceAlarm(27,8,aes_status[0]==1,(audioStatusBytes[3])&1,exMap);
				checkSilenceAlarm(28,9,aes_status[0]==1,(audioStatusBytes[3]>>1)&1,exMap);
				checkSilenceAlarm(29,10,aes_status[1]==1,(audioStatusBytes[3]>>2)&1,exMap);
				checkSilenceAlarm(30,11,aes_status[1]==1,(audioStatusBytes[3]>>3)&1,exMap);
				checkSilenceAlarm(31,12,aes_status[2]==1,(audioStatusBytes[3]>>4)&1,exMap);
				checkSilenceAlarm(32,13,aes_status[2]==1,(audioStatusBytes[3]>>5)&1,exMap);
				checkSilenceAlarm(33,14,aes_status[3]==1,(audioStatusBytes[3]>>6)&1,exMap);
				checkSilenceAlarm(34,15,aes_status[3]==1,(audioStatusBytes[3]>>7)&1,exMap);
			} else {	
				for (int i=0;i<4;i++) {
					int idx=i+8;
					checkSilenceAlarm(19+idx,idx,grp_status[2]==1,(audioStatusBytes[3]>>i)&1,exMap);
				}
				for (int i=4;i<8;i++) {
					int idx=i+8;
					checkSilenceAlarm(19+idx,idx,grp_status[3]==1,(audioStatusBytes[3]>>i)&1,exMap);
				}
			}
		}
	}
	/**
	 * Detection off gives status 0 and alarm -1. Bit 0 gives status 1 and alarm 0. Bit 1 gives
	 * alarm 1 and a status from the LED level.
	 */
	private void checkSilenceAlarm(int idxAlarm,int detectIdx,boolean srcOK,int detectBit,Map exMap) {
		int val=0;
		int alarmVal=0;
		if (audDet_val[detectIdx]==0) {
			val=0;
			alarmVal=-1;
		} else {
			if (detectBit==0) {
				val=1;
				alarmVal=0;
			} else {
				alarmVal=1;
				val=alarmBytes[idxAlarm]==0?0:alarmBytes[idxAlarm]==1?2:3;
			}
		}
		if (chSilDet[detectIdx]!=val) {
			chSilDet[detectIdx]=val;
			exMap.put(IC_StringKeys.AUD_SILENCE[detectIdx],ServiceConstants.IntegerParams[val]);
		}
		if (alarmsVals[idxAlarm]!=alarmVal) {
			alarmsVals[idxAlarm]=alarmVal;
			dispatchAlarm(alarms[idxAlarm], alarmsVals[idxAlarm]);
		}
	}


	/**
	 * PCM fields are two bits per channel in bytes 6..9, and non-PCM flags in bytes 4..5 disable
	 * channel controls. Example: byte 6 = 0x1B gives channels 0..3 status 4, 3, 2, 1.
	 */
	private void refreshPCM(Map exMap) {

        boolean _changed = false;

        boolean aud_opt = (aud_option == 1) || (cardSystem > 0);

        if(!isAudioProcessingActive()) {
            for(int i=0;i<16;i++) {
                if(chPcmStatus[i]!=0) {
                    chPcmStatus[i] = 0;
                    _changed = true;
                }
            }
        }
        else {

            // base pair 1 - 4
            for(int i=0;i<4;i++)
		{
                _changed = checkPCMAlarm(43+i, i, grp_status[0]==1, (audioStatusBytes[6]>>(i*2)&3)) || _changed;
		}

            // base pair 5 - 8
            for(int i=4,j=0;i<8;i++,j++) {
                _changed = checkPCMAlarm(43+i, i, grp_status[1]==1, (audioStatusBytes[7]>>(j*2)&3))|| _changed;
            }

            // optionals pair I - IV
            if(aud_option == 1 && (audIOMux == 1)) {
		// hd/2aes
                _changed = checkPCMAlarm(51, 8, aes_status[0]==1, audioStatusBytes[8]         &3) || _changed;
                // Shift binds tighter than &, so these read (byte >> n) & 3.
                _changed = checkPCMAlarm(52, 9, aes_status[0]==1, audioStatusBytes[8]>>2      &3) || _changed;
                _changed = checkPCMAlarm(53,10, aes_status[1]==1, audioStatusBytes[8]>>4      &3) || _changed;
                _changed = checkPCMAlarm(54,11, aes_status[1]==1, audioStatusBytes[8]>>6      &3) || _changed;
                _changed = checkPCMAlarm(55,12, aes_status[2]==1, audioStatusBytes[9]         &3) || _changed;
                _changed = checkPCMAlarm(56,13, aes_status[2]==1, audioStatusBytes[9]>>2      &3) || _changed;
                _changed = checkPCMAlarm(57,14, aes_status[3]==1, audioStatusBytes[9]>>4      &3) || _changed;
                _changed = checkPCMAlarm(58,15, aes_status[3]==1, audioStatusBytes[9]>>6      &3) || _changed;
            }
            else {
		// base
                for(int i=0;i<4;i++) {
                    int idx = i+8;
                    _changed = checkPCMAlarm(43+idx, idx, grp_status[2]==1, (audioStatusBytes[8]>>(i*2)&3)) || _changed;
                }
                for(int i=4,j=0;i<8;i++,j++) {
                    int idx = i+8;
                    _changed = checkPCMAlarm(43+idx, idx, grp_status[3]==1, (audioStatusBytes[9]>>(j*2)&3)) || _changed;
                }
            }
        }

        if(_changed) {
            exMap.put("dEmbedChPCMStatus", new MTParameter(chPcmStatus, 1, true, 1));
        }

        // Controls stay enabled only for PCM channels with processing available.
        for(int i=0;i<8;i++) {
            int val = audioStatusBytes[4]>>i&1;
            if(nPcmStatus[i]!=val) {
                nPcmStatus[i]=val;
                changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[i], (val==0)&&aud_opt, null);
                changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[i], (val==0)&&aud_opt, null);
                changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[i], (val==0)&&aud_opt, null);
            }
        }
        for(int i=0;i<8;i++) {
            int ch = 8+i;
            int val = audioStatusBytes[5]>>i&1;
            if(nPcmStatus[ch]!=val) {
                nPcmStatus[ch]=val;
                changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[ch], (val==0)&&aud_opt, null);
                changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[ch], (val==0)&&aud_opt, null);
                changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[ch], (val==0)&&aud_opt, null);
            }
        }
    }
	/**
	 * Status is 0 without a source, otherwise the bits plus one; returns whether it changed.
	 */
	private boolean checkPCMAlarm(int idxAlarm, int pcmIdx, boolean srcOK, int pcmBit) {
        // 0 when the source is missing, otherwise the PCM bits plus one

        int val = 0;
        if(!srcOK) val = 0;
        else {
            val = pcmBit+1;
        }

        boolean ret = false;
        if(chPcmStatus[pcmIdx]!=val) {
            chPcmStatus[pcmIdx] = val;
            ret = true;
        }
        return ret;
    }
	/**
	 * Demux bit. Relabels the shared downmix input choices in place, then republishes each info
	 * that references them.
	 */
	private boolean _1086(byte[] m, Map exMap) {
        if(audIOMux!=(m[0]&1)) {
            audIOMux=m[0]&1;

            exMap.put("aIODemux", ServiceConstants.IntegerParams[audIOMux]);

            for(int i=0;i<16;i++) {
                dnMixChChoices[i].label = CH_DNMIX[audIOMux][i];
                dnMixChChoices[i].rcpVal = CH_DNMIX_RCP[audIOMux][i];

            }
            exMap.put("dDnMixInLeft_INFO", parameters.get("dDnMixInLeft_INFO"));
            exMap.put("dDnMixInRight_INFO", parameters.get("dDnMixInRight_INFO"));
            exMap.put("dDnMixInCenter_INFO", parameters.get("dDnMixInCenter_INFO"));
            exMap.put("dDnMixInLFE_INFO", parameters.get("dDnMixInLFE_INFO"));
            exMap.put("dDnMixInLs_INFO", parameters.get("dDnMixInLs_INFO"));
            exMap.put("dDnMixInRs_INFO", parameters.get("dDnMixInRs_INFO"));

            refreshAudioStatus(exMap);
            return true;
        }
        return false;
    }
	/**
	 * Full processing dump: 128 bytes, 8 pairs of 16.
	 */
	private boolean _1202(byte[] m, Map exMap){
        if(m.length!=128) return false;

        for(int i=0;i<8;i++)
	    {
            int stIdx = 16*i;
            System.arraycopy(m, stIdx, audProcBytes[i], 0, 16);
        }

        for(int i=0;i<8;i++) {
            processAudioProc(i, exMap);
        }
        return true;
    }
	/**
	 * Single pair: byte 0 is the index 0..7, followed by its 16 bytes.
	 */
	private boolean _1094(byte[] m, Map exMap) {
        if(m[0]<0 || m[0]>7) return false;
        System.arraycopy(m, 1, audProcBytes[m[0]], 0, 16);
        return processAudioProc(m[0], exMap);
    }
	/**
	 * Per pair: byte 0 is the link. Channel A uses bytes 1..7 and B bytes 9..15: level, flags (bit
	 * 0 phase, 1 mute, 2 detect), two coarse delay bytes, fine delay, threshold, no-signal delay.
	 * setLock also writes byte 8.
	 */
	private boolean processAudioProc(int pair,Map exMap) {
        int[] idx = {2*pair, 2*pair+1};

        byte[] m = audProcBytes[pair];
        int[] IDX = {1,9};

        for(int i=0;i<2;i++)
	    {
            int idxByte = IDX[i];

            // level
            int val = (m[idxByte]<0)?(256+m[idxByte]):m[idxByte];
            // Level is unsigned, so byte -56 reads as 200.
            val = param_AP_LVL[idx[i]].getParameterValue(val);
            if(val!=Integer.MAX_VALUE)
		exMap.put(AUDIO_LVL_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));

            // phase
            idxByte++;
            val = m[idxByte]&1;
            if(phase_val[idx[i]]!=val)
	    {
                phase_val[idx[i]] = val;
                exMap.put(AUDIO_PHASE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
            }

            //mute
            val = (m[idxByte]>>1)&1;
            if(mute_val[idx[i]]!=val)
	    {
                mute_val[idx[i]] = val;
                exMap.put(AUDIO_MUTE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
            }

            //audDet_val
            val = (m[idxByte]>>2)&1;
            if(audDet_val[idx[i]]!=val)
					{
                audDet_val[idx[i]] = val;
                exMap.put(CHANNELS_ALARMS[idx[i]], ServiceConstants.IntegerParams[val]);
                // Silence detection changes alarms, so audio status is recomputed.
                refreshAudioStatus(exMap);
            }

            // delay
            if(allDataReady)
		{
                processAudioDelay(pair, exMap, false);
		}

            // signal threshold
            idxByte+=4;

            val = checkRange(m[idxByte], 0, 4);
            if(sigThreshold[idx[i]]!=val)
					{
                sigThreshold[idx[i]]=val;
                exMap.put(AUD_NO_SIGNAL_THRESHOLDS[idx[i]], ServiceConstants.IntegerParams[val]);
            }
            idxByte++;
            val = checkRange(m[idxByte], 0, 15);
            if(noSigDelay[idx[i]]!=val)
					{
                noSigDelay[idx[i]]=val;
                exMap.put(AUD_NO_SIGNAL_ALARM_DELAYS[idx[i]], ServiceConstants.IntegerParams[val]);

            }

        }

        // link
	    int val = (m[0]==0)?0:1;
	    
	    // Locking captures the A minus B differences, which locked edits then keep.
	    if(lock_val[pair]!=val)
		{
		    lock_val[pair] = val;
		    exMap.put(AUDIO_LOCK_KEYS[pair], ServiceConstants.IntegerParams[val]);
		    
		    if(val==1)
					{
			    diff_val[pair]    = param_AP_LVL[idx[0]].getValue() - param_AP_LVL[idx[1]].getValue();
			    diff_fine[pair]   = param_AP_DelayF[idx[0]].getValue() - param_AP_DelayF[idx[1]].getValue();
			    diff_coarse[pair] = param_AP_DelayC[idx[0]].getValue() - param_AP_DelayC[idx[1]].getValue();
			}
		}

        return true;
    }
	/**
	 * Shown coarse delay = card value + delayCoarseSubstract, so with offset 66 a card value of
	 * -66 reads 0. forceIt republishes current values when the helper returns Integer.MAX_VALUE.
	 */
	private void processAudioDelay(int pair, Map exMap, boolean forceIt) {
        int[] idx = {2*pair, 2*pair+1};

        byte[] m = audProcBytes[pair];
        int[] IDX = {1,9};

        int val;
        for(int i=0;i<2;i++)
					{
            int idxByte = IDX[i]+2;

            val = DensiteByteParser.get2BytesVal(m[idxByte], m[idxByte+1]);
            val += delayCoarseSubstract;
            val = param_AP_DelayC[idx[i]].getParameterValue(val);
            if(val!=Integer.MAX_VALUE)
					{
                exMap.put(AUDIO_DLY_C_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
            }
	    else if(forceIt)
		{
                exMap.put(AUDIO_DLY_C_KEYS[idx[i]], new MTParameter(new Integer(param_AP_DelayC[idx[i]].getValue()), 1, true, 1));
            }

            idxByte+=2;

            // Fine delay byte is signed; adding 100 brings it into 0..200.
            val = m[idxByte]+100;
            val = param_AP_DelayF[idx[i]].getParameterValue(val);
            if(val!=Integer.MAX_VALUE)
					{
                exMap.put(AUDIO_DLY_F_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
            }
	    else if(forceIt)
		{
                exMap.put(AUDIO_DLY_F_KEYS[idx[i]], new MTParameter(new Integer(param_AP_DelayF[idx[i]].getValue()), 1, true, 1));
            }
        }
    }
	/**
	 *
	 * @param m  (byte array) "MIXER AUDIO FULL VALUES"
	 * @param exMap
	 * @return false if the array does not hold 112 bytes
	 */

	private boolean _1205(byte[] m, Map exMap) {
        // 112 bytes, 8 pairs of 14, for pairs 0..7.
        if(m.length!=112) return false;

        for(int i=0;i<8;i++)
	    {
            int stIdx = 14*i;
            System.arraycopy(m, stIdx, audMixer_Bytes[i], 0, 14);
        }

        for(int i=0;i<8;i++) 
	    {
            processAudioMixer(i, exMap);
        }

        return true;
    }
	/**
	 * Byte 0 selects pair 0..7, followed by 14 bytes.
	 */
	private boolean _1089(byte[] m, Map exMap) {
        if(m[0]<0 || m[0]>7) return false;
        System.arraycopy(m, 1, audMixer_Bytes[m[0]], 0, 14);
        
        return processAudioMixer(m[0], exMap);
    }
	/**
	 * 56 bytes, 4 pairs of 14, stored as pairs 8..11.
	 */
	private boolean _1208(byte[] m, Map exMap) {
        if(m.length!=56) return false;

        for(int i=0;i<4;i++)
            {
            int stIdx = 14*i;
            System.arraycopy(m, stIdx, audMixer_Bytes[8+i], 0, 14);
        }

        for(int i=0;i<4;i++) {
            processAudioMixer(8+i, exMap);
        }
        return true;
    }
	/**
	 * Byte 0 index 0..3 maps to pair 8..11.
	 */
	private boolean _108C(byte[] m, Map exMap) {
        if(m[0]<0 || m[0]>3) return false;
        System.arraycopy(m, 1, audMixer_Bytes[8+m[0]], 0, 14);
        return processAudioMixer(8+m[0], exMap);
    }
	/**
	 * Per pair: A flags at byte 0 and B flags at byte 7 (bits 0..2 mode, bit 3 mute, bit 4 swap on
	 * A only). Then for each side: +1 bus A, +2 channel A, +3 level A, +4 bus B, +5 channel B, +6
	 * level B.
	 */
	private boolean processAudioMixer(int pair, Map exMap) {
		int[] idx = {2 * pair, 2 * pair + 1};

		byte[] m = audMixer_Bytes[pair];
		int[] IDX = {0, 7};

		for (int i = 0; i < 2; i++) {
			int idxByte = IDX[i];

			// mode
			int val = m[idxByte] & 7;
			if (mix_mode_HD[idx[i]] != val) {
				mix_mode_HD[idx[i]] = val;
				exMap.put(AUD_OP_MODE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
                                
				// enable or disable the parameters that depend on the mode
				updateMixDependents(idx[i], exMap);
                                
				// Mode 4 exists only on B; it disables the A mode control and enables the pair's
				// swap control.
				if (i == 1) {
					changeParameterInfo(exMap, AUD_OP_MODE_KEYS_I
							[idx[0]], (val != 4), null);
                                        changeParameterInfo(exMap, IC_StringKeys.MIXER_SWAP_KEYS_INFO[
							     idx[1] / 2], (val == 4), null);
				}

			}

			// mute
			val = ((m[idxByte] & 8) == 0) ? 0 : 1;
			if (mix_mute_HD[idx[i]] != val) {
				mix_mute_HD[idx[i]] = val;
				exMap.put(AUD_MUTE_MIX_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
			}

			//swap HD
			if (i == 0) {
				int idxSwap = idx[i] / 2;

				val = ((m[idxByte] & 16) == 0) ? 0 : 1;
				if (mix_Swap[idxSwap] != val) {
					mix_Swap[idxSwap] = val;
					exMap.put(IC_StringKeys.MIXER_SWAP_KEYS[idxSwap], ServiceConstants.IntegerParams[val]);
				}
			}

			// Source channels are refreshed on each pass, since valid selections depend on the
			// current srcType.
			refreshMixerSrcChannels_A(exMap, pair);
			refreshMixerSrcChannels_B(exMap, pair);
                        
			idxByte+=3;

			// level A
			val = (m[idxByte] < 0) ? (256 + m[idxByte]) : m[idxByte];            
			val = mix_aLevelParameters[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE)
			    {
				exMap.put(AUD_LVL_SRC_A_KEYS[idx[i]], new MTParameter(new Integer(val),
										 1, true,
										 1));
				// The sum level comes from level A: ≤180 → 0, ≤186 → 1, else 2, the inverse of
				// setMixSum.
				val = computeMixVal(val);
				if (mix_mixLvl_HD[idx[i]] != val) {
					mix_mixLvl_HD[idx[i]] = val;
					exMap.put(AUD_LEVEL_SUM_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
				}
			    }

			// level B
			idxByte+=3;

			val = (m[idxByte] < 0) ? (256 + m[idxByte]) : m[idxByte];
			val = mix_bLevelParameters[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE)
			    {
				exMap.put(AUD_LVL_SRC_B_KEYS[idx[i]], new MTParameter(new Integer(val),
										 1, true,
										 1));
			    }
		}

		return true;

	}
   /**
    * 180, 186 and 192 are the values setMixSum writes.
    */
   private int computeMixVal(int val) {
       return (val<=180)?0:((val<=186)?1:2);
    }
    /**
     * Outputs 0..15 are usable with the option or card system above 0, 16..23 only with the
     * option. Mode 0 disables all, 1 enables source A and mute, 2 both sources, mute and sum, 3 or
     * 4 both sources with levels and mute.
     */
    protected void updateMixDependents(int ch, Map exMap) {
        boolean isActive = ch<16?((aud_option == 1)||(cardSystem>0)):(aud_option==1);
            
        switch(mix_mode_HD[ch]) {
        case 0:
            changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], false, null);
            changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
            changeParameterInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], false, null);
            changeParameterInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
            changeParameterInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
            changeParameterInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
            changeParameterInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], false, null);
            changeParameterInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
            break;
        case 1:
            changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], isActive, null);
            changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
            changeParameterInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], isActive, null);
            changeParameterInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
            changeParameterInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], isActive, null);
            changeParameterInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
            changeParameterInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], isActive, null);
            changeParameterInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
            break;
        case 2:
            changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], isActive, null);
            changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], isActive, null);
            changeParameterInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], isActive, null);
            changeParameterInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], isActive, null);
            changeParameterInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
            changeParameterInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
            changeParameterInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], isActive, null);
            changeParameterInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], isActive, null);
            break;
        case 3:
        case 4:
            changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], isActive, null);
            changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], isActive, null);
            changeParameterInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], isActive, null);
            changeParameterInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], isActive, null);
            changeParameterInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], isActive, null);
            changeParameterInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], isActive, null);
            changeParameterInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], isActive, null);
            changeParameterInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
            break;
        }
            
    }


    /**
     * Needs mixer data and srcType. For each channel of the pair it reads source bits 0..1 of byte
     * 1 or 8 and the channel from byte 2 or 9.
     */
    private void refreshMixerSrcChannels_A(Map exMap, int pair)
    {
        if(mix_mode_HD[0]==-1 || srcType==-1)
            return;
        
        byte[] m=audMixer_Bytes[pair];
        int[] idx=new int[]{pair*2,pair*2+1};
        int[] idxByte=new int[] {1,8};
        for(int i=0;i<2;i++)
        {
            int src=m[idxByte[i]]&3;
            int ch=m[idxByte[i]+1];
        
            if(srcType==SRC_TYPE_V)
            {
                checkMixerSrcChannel_A(idx[i], src, ch, new int[]{0}, new int[]{15}, exMap);
            }
            else
            if(srcType==SRC_TYPE_V_A1)
            {
                checkMixerSrcChannel_A(idx[i], src, ch, new int[]{0,1}, new int[]{15,15}, exMap);
            }
            else
            if(srcType==SRC_TYPE_V_A1_A2)
            {
                checkMixerSrcChannel_A(idx[i], src, ch, new int[]{0,1,2}, new int[]{15,15,15}, exMap);
            }
        }
    }    
    /**
     * A source value not allowed for the layout changes nothing. Otherwise bus and channel are
     * updated and the channel list is matched to chMax.
     */
    private void  checkMixerSrcChannel_A(int idxCh, int srcVal, int chVal, int[] srcVals, int[] chMax, Map exMap)
    {
        for(int i=0;i<srcVals.length;i++)
        {
            if(srcVal==srcVals[i])
            {
                if(mix_aBus_HD[idxCh]!=srcVal)
                {
                    mix_aBus_HD[idxCh]=srcVal;
                    checkForChannelInfo_A(idxCh, (chMax[i]==8)?channelSel_8:channelSel_16, exMap);
                    exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[idxCh], ServiceConstants.IntegerParams[srcVal]);
                }

                chVal=checkRange(chVal, 0, chMax[i]);

                if(mix_aCh_HD[idxCh]!=chVal)
                {
                    mix_aCh_HD[idxCh]=chVal;
                    exMap.put(AUD_CH_SEL_SRC_A_KEYS[idxCh], ServiceConstants.IntegerParams[chVal]);
                }
                return;
            }
        }
    }        
    /**
     * Only the number of choices is compared.
     */
    private void checkForChannelInfo_A(int ch, MTChoice[] nChoices, Map exMap)
    {
        MTParameter param=(MTParameter)parameters.get(AUD_CH_SEL_SRC_A_KEYS_I[ch]);
        MTChoiceInfo chInfo=(MTChoiceInfo)param.getValue();
        
        if(chInfo.choices.length!=nChoices.length)
        {
            chInfo.choices=nChoices;
            exMap.put(AUD_CH_SEL_SRC_A_KEYS_I[ch], param);
        }
    }    
//----------------------    
    
    private void refreshMixerSrcChannels_B(Map exMap, int pair)
    {
        if(mix_mode_HD[0]==-1 || srcType==-1)
            return;
        
        byte[] m=audMixer_Bytes[pair];
        int[] idx=new int[]{pair*2,pair*2+1};
        int[] idxByte=new int[] {4,11};
        for(int i=0;i<2;i++)
        {
            int src=m[idxByte[i]]&3;
            int ch=m[idxByte[i]+1];
        
            if(srcType==SRC_TYPE_V)
            {
                checkMixerSrcChannel_B(idx[i], src, ch, new int[]{0}, new int[]{15}, exMap);
            }
            else
            if(srcType==SRC_TYPE_V_A1)
            {
                checkMixerSrcChannel_B(idx[i], src, ch, new int[]{0,1}, new int[]{15,15}, exMap);
            }
            else
            if(srcType==SRC_TYPE_V_A1_A2)
            {
                checkMixerSrcChannel_B(idx[i], src, ch, new int[]{0,1,2}, new int[]{15,15,15}, exMap);
            }
        }
    }    
    private void  checkMixerSrcChannel_B(int idxCh, int srcVal, int chVal, int[] srcVals, int[] chMax, Map exMap)
    {
        for(int i=0;i<srcVals.length;i++)
        {
            if(srcVal==srcVals[i])
            {
                if(mix_bBus_HD[idxCh]!=srcVal)
                {
                    mix_bBus_HD[idxCh]=srcVal;
                    checkForChannelInfo_B(idxCh, (chMax[i]==8)?channelSel_8:channelSel_16, exMap);
                    exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[idxCh], ServiceConstants.IntegerParams[srcVal]);
                }

                chVal=checkRange(chVal, 0, chMax[i]);

                if(mix_bCh_HD[idxCh]!=chVal)
                {
                    mix_bCh_HD[idxCh]=chVal;
                    exMap.put(AUD_CH_SEL_SRC_B_KEYS[idxCh], ServiceConstants.IntegerParams[chVal]);
                }
                return;
            }
        }
    }        
    private void checkForChannelInfo_B(int ch, MTChoice[] nChoices, Map exMap)
    {
        MTParameter param=(MTParameter)parameters.get(AUD_CH_SEL_SRC_B_KEYS_I[ch]);
        MTChoiceInfo chInfo=(MTChoiceInfo)param.getValue();
        
        if(chInfo.choices.length!=nChoices.length)
        {
            chInfo.choices=nChoices;
            exMap.put(AUD_CH_SEL_SRC_B_KEYS_I[ch], param);
        }
    }    
//--------------------------------------
    protected boolean processCardSystemDep(Map exMap)
    {
        // Picks bus choices and srcType from cardSystem. If channel 0's labels differ from the new
        // list, every output's bus choices are replaced and selections past the list reset to 0,
        // so going from system 2 to 0 resets bus-2 selections.
        if(abusPres[0]==-1 || cardSystem==-1) return false;
        
        MTChoice[] abusSel;
        
        if(cardSystem==0)
        {
            abusSel=abusSel_V;
            srcType=SRC_TYPE_V ;
            maxAbusValue=0;
        }
        else
        if(cardSystem==1)
        {
            abusSel=abusSel_V_A1;
            srcType=SRC_TYPE_V_A1 ;
            maxAbusValue=1;
        }
        else
        {
            abusSel=abusSel_V_A1_A2;
            srcType=SRC_TYPE_V_A1_A2 ;
            maxAbusValue=2;
        }
        
        boolean updateChoices=false;
        MTParameter param=(MTParameter) parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[0]);
        MTChoiceInfo chInfo=(MTChoiceInfo) param.getValue();
        
        if(chInfo.choices.length==abusSel.length)
        {
            for(int i=0;i<chInfo.choices.length;i++ )
            {
                if(!chInfo.choices[i].label.equals(abusSel[i].label))
                {
                    updateChoices=true;
                    break;
                }
            }
        }
        else
            updateChoices=true;

        if(updateChoices)
        {
            for(int i=0;i<24;i++)
            {
                param=(MTParameter) parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[i]);                
                chInfo=(MTChoiceInfo) param.getValue();
                chInfo.choices=abusSel;
                exMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i], param);
                if(mix_aBus_HD[i]>=chInfo.choices.length)
                {
                    mix_aBus_HD[i]=0;
                    exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[i], ServiceConstants.IntegerParams[0]);
                }

                param=(MTParameter) parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I[i]);                
                chInfo=(MTChoiceInfo) param.getValue();
                chInfo.choices=abusSel;
                exMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i], param);
                if(mix_bBus_HD[i]>=chInfo.choices.length)
                {
                    mix_bBus_HD[i]=0;
                    exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[i], ServiceConstants.IntegerParams[0]);
                }                
            }        
        }

        for(int  pair=0;pair<12;pair++)
        {
            refreshMixerSrcChannels_A(exMap, pair);    
            refreshMixerSrcChannels_B(exMap, pair);    
        }
        
        return true;
    }
    private void checkCardSystemStatus(Map exMap)
    {
        
    }
    /**
     * A card system mismatch (alarm 8) wins, and option off with system 0 shows disabled. Then st
     * keeps a running maximum: AES, then silence, then PCM, so mxSil and mxPcm include the earlier
     * maxima.
     */
    private void processGlobalAudioStatus(Map exMap)
    {
        if(!allDataReady)
            return;

        if(alarmsVals[8]==1)
        {
            sendDashboardStatus(3,0,"Card System Mismatch", "aAudioStatus_INFO", exMap, null);
            return;
        }        
        
        if(aud_option==0 && cardSystem==0)
        {
            sendDashboardStatus(0,1,"Audio Control Disabled", "aAudioStatus_INFO", exMap, null);
            return;
        }
        
        
        int st=-1;
        int mxAES=0;
        int mxSil=0;
        int mxPcm=0;
        for(int i=0;i<4;i++)
        {
            if(aes_status[i]>st)
                st=aes_status[i];
        }
        if(st>=3)
        {
            sendDashboardStatus(3,1,"AES (s) Absent", "aAudioStatus_INFO", exMap, null);
            return;
        }
        mxAES=st;
        
        for(int i=0;i<16;i++)
        {
            if(chSilDet[i]>st)
                st=chSilDet[i];
        }
        if(st>=3)
        {
            sendDashboardStatus(3,1,"CH(s) Silence", "aAudioStatus_INFO", exMap, null);
            return;
        }
        mxSil=st;
        
        
        for(int i=0;i<16;i++)
        {
            if(chPcmStatus[i]>st)
                st=chPcmStatus[i];
        }
        if(st>=3)
        {
            sendDashboardStatus(3,1,"CH(s) Non PCM Detected", "aAudioStatus_INFO", exMap, null);
            return;
        }
        mxPcm=st;
        
        
        // Any 2 gives a warning, reported in AES, silence, PCM order.
        if(mxAES==2 || mxSil==2 || mxPcm==2)
        {
            if(mxAES==2)  
                sendDashboardStatus(2,1,"AES (s) Absent", "aAudioStatus_INFO", exMap, null);
            else            
            if(mxSil==2)   
                sendDashboardStatus(2,1,"CH(s) Silence", "aAudioStatus_INFO", exMap, null);
            else            
            if(mxPcm==2)   
                sendDashboardStatus(2,1,"CH(s) Non PCM Detected", "aAudioStatus_INFO", exMap, null);
            return;
        }
        
        
        // All zero means nothing monitored is active.
        if(mxAES==0 && mxSil==0 && mxPcm==0)
        {
            sendDashboardStatus(0,1,"All Audio Disabled", "aAudioStatus_INFO", exMap, null);
            return;
        }
        
        sendDashboardStatus(1,1,"Audio OK", "aAudioStatus_INFO", exMap, null);
    }
    /**
     * Four bytes: type, format, quality, rate (bit 7 cleared). Type 2 disables format choices 0
     * and 2. A format change stops the player first, and a player that starts resets header_W and
     * requests a new header.
     */
    private boolean _1001(byte[] m, HashMap exMap)
    {
        if(m.length!=4)
            return false;
        
        boolean changed=false;
        thBytes=m;
        thBytes[3]=(byte) (thBytes[3]&127);
       
        try
        {
            if(thumbnailEnabled!=thBytes[0])
            {
                thumbnailEnabled=thBytes[0];
                exMap.put("vThumb_M", ServiceConstants.IntegerParams[thumbnailEnabled]);
                changed=true;
                
                boolean enableSmallLarge=(thumbnailEnabled==2)?false:true;
                MTParameter p=(MTParameter) parameters.get("vThumb_F_INFO");
                if(p!=null && p.getValue()!=null)
                {
                    MTChoiceInfo info=(MTChoiceInfo) p.getValue();
                    
                    if(info.choices[0].active!=enableSmallLarge)
                    {
                        info.choices[0].active=enableSmallLarge;
                        info.choices[2].active=enableSmallLarge;
                        exMap.put("vThumb_F_INFO", p);
                    }
                }
            }
            
            if(format!=thBytes[1])
            {
                if(format!=-1)
                    mediaControl.setStarted(false);
                    
                format=thBytes[1];
                exMap.put("vThumb_F", ServiceConstants.IntegerParams[format]);
                changed=true;
            }
            
            if(quality!=thBytes[2])
            {
                quality=thBytes[2];
                exMap.put("vThumb_Q", ServiceConstants.IntegerParams[quality]);
                changed=true;
            }            
            
            if(rate!=thBytes[3])
            {
                rate=thBytes[3];
                exMap.put("vThumb_R", ServiceConstants.IntegerParams[rate]);
                changed=true;
            }            
            
            if(thumbnailEnabled!=0 && mediaControl.setStarted(true))
            {
                header_W=-1;
                getJPEGHeader();
            }
            
            if(changed)
                saveThumbnailData();
            
        }catch(Exception  eX)
        {
            log.error("_1001", eX);
        }
        
        return changed;
    }
    /**
     * Meter byte: bit 7 on, low four bits the channel, giving status bits + 1 (0x83 → 4), or 0
     * when off. Transmitters start or stop only on changes to or from 0; channel changes just
     * publish.
     */
    private boolean _10A1(byte[] m, HashMap exMap)
    {
        this.meterBytes=m;
        boolean isChanged=false;
        for(int i=0;i<4;i++)
        {
            int tmp=(m[i]&0x80)==0?0:(m[i]&0xf)+1;
            
            if(meterStatus[i]!=tmp)
            {
                if(meterStatus[i]!=0 && tmp!=0 && meterStatus[i]!=-1)
                    meterStatus[i]=tmp;
                else
                {
                    meterStatus[i]=tmp;
                    processAlmActivation(i);
                                                
                }
                
                exMap.put(IC_StringKeys.METER_ENABLED[i], ServiceConstants.IntegerParams[meterStatus[i]]);
                isChanged=true;
            }
        }
        
        
        // Frame count byte to choice: ≤10 → 2, ≤15 → 1, else 0, the inverse of getSetFreq.
        int v=m[4];
        if(v<=10)
            v=2;
        else
        if(v<=15)
            v=1;
        else
            v=0;
        
        if(meterFreqVal!=v)
        {
            meterFreqVal=v;
            isChanged=true;
            exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal), 1, true, 1));
        }
        
        updateRalmTiming();
        
        // Changes are saved only once all data are ready.
        if(isChanged && allDataReady)
        {
            for(int i=0;i<4;i++)
            {
                dataToSave.put(IC_StringKeys.METER_ENABLED[i], new Integer(meterStatus[i]));
            }
            dataToSave.put("aMeter_freq", new Integer(meterFreqVal));            
            
            saveData();
        }
        return isChanged;
    }
    /**
     * Status 0 stops and disposes the transmitter. Nonzero creates a new stream and a transmitter
     * named by audioTokens, then starts it.
     */
    private void processAlmActivation(int idx)
    {
        try
        {
            if(meterStatus[idx]==0)
            {
                if(transmitter[idx]!=null)
                {
                    transmitter[idx].stop();
                    transmitter[idx].dispose();
                    transmitter[idx]=null;
                    tramitterStarted[idx]=false;
                }
            }
            else
            {
                meterStream[idx]=new MTAudioMeterDataStream(this);
                transmitter[idx]=MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
                transmitter[idx].init();
                transmitter[idx].start();
                tramitterStarted[idx]=true;
            }
        }catch(Exception x)
        {
            x.printStackTrace();
        }
    }
    /**
     * Frame count times frame period: 16.67 ms at 60 Hz and 20 ms otherwise, so 15 frames at 60 Hz
     * give 250.
     */
    private void updateRalmTiming()
    {
        if(meterBytes!=null)
        {
            if(is60HzIn())
                freqMillis=(int)(meterBytes[4]*16.67);
            else
                freqMillis=(int)(meterBytes[4]*20.0);
        }
    }
    public void setMeterE_0(String type, Object val)
    {
        setMeterEnable(0,type, val);
    }
    public void setMeterE_1(String type, Object val)
    {
        setMeterEnable(1,type, val);
    }    
    public void setMeterE_2(String type, Object val)
    {
        setMeterEnable(2,type, val);
    }
    public void setMeterE_3(String type, Object val)
    {
        setMeterEnable(3,type, val);
    }    
    /**
     * Always evaluated as SET against the cached status, range 0..12. Sends the meter block with
     * the chosen meter's byte replaced.
     */
    private void setMeterEnable(int idx, String key, Object val)
    {
        int v=DensiteByteParser.getNewIntVal("SET", ((Integer)val).intValue() , meterStatus[idx], 0, 12);
        if(v==Integer.MAX_VALUE) return;
        
        byte[] msg=new byte[7];
        msg[0]=0x10;
        msg[1]=(byte)0xa2;
        System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
        msg[2+idx]=getMeterByte(v);
        setCommand(4258, msg, key, false);       
    }
    /**
     * Rebuilds the whole meter block from saved values during post-init.
     */
    private void activateMeter(int[] meterEn, int meterFr)
    {
        meterFr=getSetFreq(meterFr);
        
        byte[] msg=new byte[7];
        msg[0]=0x10;
        msg[1]=(byte)0xa2;
        
        for(int i=0;i<4;i++)
            msg[2+i]=getMeterByte(meterEn[i]);
        
        msg[6]=(byte)meterFr;
        setCommand(4258, msg, "aMeter_E", false);
    }       
    /**
     * 0 stays 0 and n becomes 0x80 | (n - 1), the inverse of _10A1.
     */
    private byte getMeterByte(int meterEn)
    {
        if(meterEn==0)
            return 0;
        
        return (byte)(0x80 | (meterEn-1));
    }
    /**
     * Copies the meter block and replaces byte 4 with the frame count.
     */
    private void setMeterFreq(String type,  Object val)
    {
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue() , meterFreqVal, 0, 2);
        if(v==Integer.MAX_VALUE) return;
        
        v=getSetFreq(v);
        
        byte[] msg=new byte[7];
        msg[0]=0x10;
        msg[1]=(byte)0xa2;
        System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
        msg[6]=(byte)v;
        setCommand(4258, msg, "aMeter_freq", false);        
    }
    private int getSetFreq(int soft)
    {
        // maps the UI selection (0..2) to the value written to the card
        if(soft==0)
            return 20;
        if(soft==1)
            return 15;
        
        return 10;
    }


    /**
     * Splits 48 sample bytes among active streams. With 2 streams: 24 bytes each, 12 five-byte
     * groups and a 64-byte packet with a 4-byte header. With no active stream the division throws,
     * and the catch logs it.
     */
    private void almData(byte[] samples)
    {
        try
        {
            int numberOfActiveStreams=0;
            int extra=4;
            for (int i=0;i<4;i++)
                {
                    if(meterStatus[i]!=0)
                        numberOfActiveStreams++;
                }
            int numberOfBytesPerChannel=48/numberOfActiveStreams;
            int msgLen=numberOfBytesPerChannel*2+numberOfBytesPerChannel/2+extra;
            byte [][] contents=new byte[numberOfActiveStreams][msgLen];
            int byteIdx=0;
            int msgIdx=extra;
            for (int i=0;i<numberOfBytesPerChannel;i+=2)
            {
                for (int j=0;j<numberOfActiveStreams;j++)
                 {
                    // Each pair of samples becomes two 6-bit values, two zero bytes and one byte
                    // holding their upper bits.
                    contents[j][msgIdx]=(byte)(samples[byteIdx]&0x3f);
                    contents[j][msgIdx+1]=(byte)(samples[byteIdx+1]&0x3f);
                    contents[j][msgIdx+2]=0x00;
                    contents[j][msgIdx+3]=0x00;
                    contents[j][msgIdx+4]=(byte)(((samples[byteIdx]>>4)&0x0c)|
                                                 ((samples[byteIdx+1]>>6)&0x03));
                     byteIdx+=2;
                 }
                msgIdx+=5;
            }
              // set header
              for (int i=0;i<numberOfActiveStreams;i++)
              {
                // Header byte 0 = 0x80 | group count, and byte 1 is the frame period.
                contents[i][0]=(byte)(0x80|numberOfBytesPerChannel/2);
                contents[i][1]=(byte)freqMillis;
                contents[i][2]=-104;
                contents[i][3]=0x00;
            }
              //send data to active channels
            int idxContents=0;
            // Blocks go in order to started meters whose status is above 0.
            for (int idx=0;idx<meterStatus.length;idx++){
                if (meterStatus[idx]>0&&tramitterStarted[idx]&&contents.length>idxContents){
                    meterStream[idx].updateData(contents[idxContents],0,contents[idxContents].length);
                    idxContents++;
                }
            }
        } catch(Exception ex){
            log.error("almData", ex);
        }
    }
    /**
     * Saves the thumbnail settings once all data are ready.
     */
    private void saveThumbnailData(){
        if (allDataReady){
            dataToSave.put("vThumb_M",new Integer(thBytes[0]));
            dataToSave.put("vThumb_F",new Integer(thBytes[1]));
            dataToSave.put("vThumb_Q",new Integer(thBytes[2]));
            dataToSave.put("vThumb_R",new Integer(thBytes[3]));
            saveData();
        }
    }
    /**
     * Looks up the key in serviceCommands, then in serviceCommandsCustom, and invokes the handler,
     * logging exceptions. Remaining keys are load and save config (below user mode 5 only) and
     * profile write.
     */
    protected void setParam(Object paramID,String type,Object val) {
        Object x;
        synchronized(serviceCommands)
        {
            x=serviceCommands.get(paramID);
            if (x!=null){
                Method m=(Method)x;
                try {
                    m.invoke(this,new Object[]{type,val});
                }catch(Exception e){
                    log.error("setParam", e);
                }
                return;
            }
        }
        synchronized(serviceCommandsCustom)
        {
            x=serviceCommandsCustom.get(paramID);
            if (x!=null){
                Method m=(Method)x;
                try{
                    m.invoke(this,new Object[]{type,val});
                }catch(Exception e){
                    log.error("setParam", e);
                }
                return;
            }
        }
        if (paramID instanceof String){
            String key=(String)paramID;
            if (key.equals("dLoadConfig")){
                if (userMode<5)
                    loadConfig(val,type,key);
            } else if (key.equals("dSaveConfig")){
                if (userMode<5)
                    saveConfig(val,type,key);
            } else if (key.equals("dProfile")){
                setProfileData((MTProfileData)val);
            }
        }
    }
    /**
     * Ignored within one second of the last load or save. SET and INC publish 1, send the factory
     * command, then publish 0 after waiting up to one second.
     */
    protected void loadFact(String type,Object val){
        long t=System.currentTimeMillis();
        if (t-lastLoadTime<1000){
            return;
        }
        lastLoadTime=t;
        if (type.equalsIgnoreCase("SET")||type.equalsIgnoreCase("INC")){
            isLoaded=true;
            synchronized(ServiceStateTable){
                ServiceStateTable.put("dLoadFactory",getLoad_V(null));
            }
            notifyProxyListeners();
        }
        if (type.equalsIgnoreCase("SET")){
            byte [] msg=new byte[3];
            msg[0]=0x00;
            msg[1]=0x1c;
            msg[2]=0x03;
            ((Integer)val).byteValue();
            setCommand(0x001c,msg,"dLoadFactory",false);
            isLoaded=false;
            waitAndSendNo("dLoadFactory");
        } else if (type.equalsIgnoreCase("INC")){
            byte [] msg=new byte[3];
            msg[0]=0x00;
            msg[1]=0x1c;
            msg[2]=0x03;
            setCommand(0x001c,msg,"dLoadFactory",false);
            isLoaded=false;
            waitAndSendNo("dLoadFactory");
        }
    }
    /**
     * Accepts 0 or 1 only. Sends userMode as the preset under opcode 0x1133, with the same
     * debounce and progress reporting as loadFact.
     */
    public void loadConfig(Object val,String type,String key){
        int v=((Integer)val).intValue();
        if (v<0||v>1){ return;}
        if (type.equalsIgnoreCase("SET")||type.equalsIgnoreCase("INC")){
            long t=System.currentTimeMillis();
            if (t-lastLoadTime<1000){
                return;
            }
            lastLoadTime=t;
            isLoaded=true;
            synchronized(ServiceStateTable){
                ServiceStateTable.put(key,getLoad_V(null));
            }
            notifyProxyListeners();
            byte [] msg=new byte[3];
            msg[0]=0x11;
            msg[1]=0x33;
            msg[2]=(byte)userMode;
            setCommand(0x1133,msg,key,false);
            isLoaded=false;
            waitAndSendNo(key);
        }
    }
    /**
     * Sends the take value under opcode 0xFFFF, with no range check.
     */
    public void setTake(String type,Object val){
        int v=((Integer)val).intValue();
        byte [] msg=new byte[3];
        msg[0]=(byte)0xff;
        msg[1]=(byte)0xff;
        msg[2]=(byte)v;
        setCommand(0xffff,msg,"dTakeStreamCtrl",false);
    }
    /**
     * Same as loadConfig but with opcode 0x1134.
     */
    public void saveConfig(Object val,String type,String key){
        int v=((Integer)val).intValue();
        if (v<0||v>1){ return;}
        if (type.equalsIgnoreCase("SET")||type.equalsIgnoreCase("INC")){
            long t=System.currentTimeMillis();
            if (t-lastLoadTime<1000){
                return;
            }
            lastLoadTime=t;
            isLoaded=true;
            synchronized(ServiceStateTable){
                ServiceStateTable.put(key,getLoad_V(null));
            }
            notifyProxyListeners();
            byte [] msg=new byte[3];
            msg[0]=0x11;
            msg[1]=0x34;
            msg[2]=(byte)userMode;
            setCommand(0x1134,msg,key,false);
            isLoaded=false;
            waitAndSendNo(key);
        }
    }
    /**
     * Local only: stores the preset and publishes dUserMode.
     */
    private void setUserMode(String type,Object val){
        int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),userMode,0,4);
        if (v==Integer.MAX_VALUE)
            return;
        userMode=v;
        
        synchronized(ServiceStateTable){
            ServiceStateTable.put("dUserMode",new MTParameter(new Integer(userMode),1,true,2));
        }
        notifyProxy();
    }
    /**
     * Replays saved thumbnail and meter settings, recomputes derived status into ServiceStateTable
     * under its lock, then starts alarm handling. Saves are blocked during the replay.
     */
    protected void processPostInit(){
        HashMap savedData=LatchUtilities.readPresistantData(data.token);
        if (savedData!=null){
            prossPostInitInProgress=true;
            Iterator it=savedData.keySet().iterator();
            while(it.hasNext()){
                String k=(String)it.next();
                Integer val=(Integer)savedData.get(k);
                
                if (k.equals("vThumb_M"))
                {
                    int thumbEn=val.intValue();
                    if (thumbEn!=0){
                        int thumb_F=((Integer)savedData.get("vThumb_F")).intValue();
                        int thumb_Q=((Integer)savedData.get("vThumb_Q")).intValue();
                        int thumb_R=((Integer)savedData.get("vThumb_R")).intValue();
                        activateThumbnail(thumbEn,thumb_F,thumb_Q,thumb_R);
                    }
                }
                else if (k.equals(IC_StringKeys.METER_ENABLED[0]))
                {
                int []meterEn=new int[4];

                meterEn[0]=val.intValue();
                meterEn[1]=((Integer)savedData.get(IC_StringKeys.METER_ENABLED[1])).intValue();
                meterEn[2]=((Integer)savedData.get(IC_StringKeys.METER_ENABLED[2])).intValue();
                meterEn[3]=((Integer)savedData.get(IC_StringKeys.METER_ENABLED[3])).intValue();
                // Meter settings are resent only when some saved status equals 1.
                if (meterEn[0]!=1&&meterEn[1]!=1&&meterEn[2]!=1&&meterEn[3]!=1){
                    continue;
                }
                int meterFr=((Integer)savedData.get("aMeter_freq")).intValue();
                activateMeter(meterEn,meterFr);            
                }
            }
            prossPostInitInProgress=false;
        }
		msbAdapter.initAdapter();
        checkMSBStatus();
		synchronized(ServiceStateTable) {
			refreshAudioMsg(ServiceStateTable);
            checkTimingValue(ServiceStateTable);
            processAFDType_I(ServiceStateTable);
            processAfdInsert_I(ServiceStateTable);
            checkLineWarning(ServiceStateTable);
            
            for (int i=0;i<8;i++)
              processAudioDelay(i, ServiceStateTable,true);
            updateCoarseDelay_I(ServiceStateTable);
		}
        initServiceAlarmHandler(data.token, alarmGrp);
        notifyProxy();
    }
    /**
     * Six bytes: 0x10 0x02 and the four thumbnail settings.
     */
    private void activateThumbnail(int thumbEn,int thumb_F,int thumb_Q,int thumb_R){
        byte [] msg=new byte[6];
        msg[0]=0x10;
        msg[1]=0x02;
        msg[2]=(byte)thumbEn;
        msg[3]=(byte)thumb_F;
        msg[4]=(byte)thumb_Q;
        msg[5]=(byte)thumb_R;
        setCommand(0x1002,msg,"vThumb_M",false);
    }
    /**
     * Writes nothing during the post-init replay or before data are ready.
     */
    private void saveData(){
        if (allDataReady && !prossPostInitInProgress)        
        {
            LatchUtilities.writePresistantData(data.token,dataToSave);
        }
    }
    public JoinManager getJoinManager(){
        return joinManager;
    }
    public boolean isServiceInitialized(){
        return allDataReady;
    }
    protected void processSignal(){ }
    public void setRelationListener(MSBRelationListener rtl){
        msbAdapter.setRelationListener(rtl);
    }
    public String getToken() {
        return msbAdapter.getToken();
    }
    public MSBRelationData getMSBRelationData() {
        return msbAdapter.getMSBRelationData();
    }
    public MSBRelationCommand getMSBRelationCommand(HashMap params) {
        return msbAdapter.getMSBRelationCommand(params);
    }
    public HashMap setMSBRelationCommand(MSBRelationCommand msbc) {
        ((MSBRelationCommand_SDI) msbc).getSignal();
        return msbAdapter.setMSBRelationCommand(msbc);
    }
    public boolean isPersistanceRequired() {
        return msbAdapter.isPersistanceRequired();
    }
	protected boolean writeServiceAttributes(PersistentData state) {
        msbAdapter.writeServiceAttributes(state);
        return super.writeServiceAttributes(state);
    }
    /**
     * The signal counts as lost when there is no carrier.
     */
    private void checkMSBStatus() {
        msbAdapter.signalStatusChanged(selectedOK==0);
    }
    /**
     * Nacks for these three opcodes are absorbed; others go to the base class.
     */
    protected boolean processUnusedNack(MTDensiteCommand lastCommandSent){
        showDebugMessage("processUnusedNack "+Integer.toHexString(lastCommandSent.upcode));

        if (lastCommandSent.upcode==0x1004){ return true;}
        if (lastCommandSent.upcode==0x1006){ return true;}
        if (lastCommandSent.upcode==0x1146){ return true;}
        return super.processUnusedNack(lastCommandSent);
    }
    public void addConsumer(MTRawDataConsumer mtrdc){  }
    public boolean isConsumer(MTRawDataConsumer mtrdc){ return false;}
   public void removeConsumer(MTRawDataConsumer mtrdc){}
   /**
    * Firmware queries: 100 returns the version with 101, 102 returns 103, and 105 returns the
    * write status 106 (failed), 107 (pending) or 108 (done).
    */
   public Object getParameter(Object paramID){
       if (paramID instanceof MTFirmwareData){
            MTFirmwareData fdata=(MTFirmwareData)paramID;
            if (fdata.actionType==100){
                        fdata=new MTFirmwareData(majorVersion,middleVersion,minorVersion,101);
                        return fdata;
                    }else if (fdata.actionType==102){
                        fdata=new MTFirmwareData(103);
                        return fdata;
                    }else if (fdata.actionType==105){
                        int x=105;
                        if (writeProfileFailed){
                            x=106;
                        } else if (waitForWritingProfile){
                            x=107;
                        } else {
                            x=108;
                        }
                        return new MTFirmwareData(x);
                    }
        }else if (paramID instanceof MTProfileData){
           return getProfileData((MTProfileData)paramID);
       } else if (paramID.equals("dLongID")){
           return data.token;
       }
       return super.getParameter(paramID);
   }
   /**
    * Raises the timeout to 15 s, sends the request and polls every 500 ms up to 30 times. Handlers
    * clear the flag without notify, so a result is picked up within one poll. After a timeout
    * pData may hold no data.
    */
   private MTProfileData getProfileData(MTProfileData param){
       pData=new MTProfileData(param.presetID,null);
       TIMEOUT_ON_RECEIVE=15000;
       waitForProfile=true;
       if (param.presetID.equals(MTProfileData.ALL_PROFILE)){
           if (!doGetRestorePoint()){
                waitForProfile=false;
                TIMEOUT_ON_RECEIVE=TIMEOUT_ON_RECEIVE_BASIC;
                return null;
            }
       } else {
            byte [] msg;
            // The current profile uses 0x0014; user presets 1..5 use 0x1135 with index 0..4.
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
                msg=new byte[]{0x00,0x14};
            } else {
                msg=new byte[]{0x11,0x35,0x00};
                if (param.presetID.equals(MTProfileData.USER1_PROFILE)){
                    msg[2]=0x00;
                } else if(param.presetID.equals(MTProfileData.USER2_PROFILE)){
                    msg[2]=0x01;
                } else if(param.presetID.equals(MTProfileData.USER3_PROFILE)){
                    msg[2]=0x02;
                } else if(param.presetID.equals(MTProfileData.USER4_PROFILE)){
                    msg[2]=0x03;
                } else if(param.presetID.equals(MTProfileData.USER5_PROFILE)){
                    msg[2]=0x04;
                } else {
                    waitForProfile=false;
                    TIMEOUT_ON_RECEIVE=TIMEOUT_ON_RECEIVE_BASIC;
                    return null;
                }
            }
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
                setCommand(0x0014,msg,"PROFILE_GET",true);
            } else {
                setCommand(0x1135,msg,"PROFILE_GET",true);
            }
        }
       // The current profile also carries the thumbnail and meter blocks and the alarm group; ALL
       // carries the alarm group only.
       if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
           HashMap extra=new HashMap();
            if (thBytes!=null){
                extra.put("vThumb_M",thBytes);
            }
            if (meterBytes!=null){
                extra.put("aMeter_E",meterBytes);
            }
            if (alarmGrp!=null)
               extra.put("dServiceAlarmGroup",alarmGrp);
            pData.parameters=extra;
       }else if (param.presetID.equals(MTProfileData.ALL_PROFILE)){
            HashMap extra=new HashMap();
            if (alarmGrp!=null)
               extra.put("dServiceAlarmGroup",alarmGrp);
            pData.parameters=extra;
       }
       int counter=0;
       synchronized(waitProfileObject){
           while (waitForProfile&&counter++<30){
                try{
                    waitProfileObject.wait(500);
                }
                catch(Exception e){ e.printStackTrace();}
            }
        }
       TIMEOUT_ON_RECEIVE=TIMEOUT_ON_RECEIVE_BASIC;
       return pData;
   }
   /**
    * Profile reply: stores the payload if a read is waiting, and returns false since nothing is
    * published.
    */
   private boolean _0015(byte [] payload,HashMap exMap){
     if (!waitForProfile){ return false;}
     pData.data=payload;
     synchronized(waitProfileObject){
         waitForProfile=false;
     }
     return false;
   }
   private boolean _0121(byte [] payload,HashMap exMap){
     if (!waitForProfile){ return false;}
     pData.data=payload;
     synchronized(waitProfileObject){
         waitForProfile=false;
     }
     return false;
   }
   protected void restorePointDone(int completed){
        TIMEOUT_ON_RECEIVE=TIMEOUT_ON_RECEIVE_BASIC;
        if (waitForProfile){
            pData.restorePointError=completed;
            pData.data=restorePointList;
        }
        synchronized(waitProfileObject){
            waitForProfile=false;
        }
    }
   /**
    * Drops the first byte before storing.
    */
   private boolean _1136(byte [] payload,HashMap exMap){
     if (!waitForProfile){ return false;}
     // the first byte of the reply is not part of the profile
     byte[] stripped=new byte[payload.length-1];
     System.arraycopy(payload,1,stripped,0,payload.length-1);
     pData.data=stripped;
     synchronized(waitProfileObject){
         waitForProfile=false;
     }
     return false;
   }
   /**
    * Same handshake for writes: presets use 0x1137 with an index, current uses 0x0016 with extra
    * bytes, and an unknown preset fails at once. Extra parameters apply only after a timely ack on
    * the current profile.
    */
   private void setProfileData(MTProfileData param){
       TIMEOUT_ON_RECEIVE=15000;
       writeProfileFailed=false;
       waitForWritingProfile=true;
       if (param.presetID.equals(MTProfileData.ALL_PROFILE)){
            if (!doSetRestorePoint((List)param.data)){
                waitForWritingProfile=false;
            }
       } else {
            byte [] newData=((byte[])param.data);
            byte [] msg;
            
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
                msg=new byte[newData.length+4];
                msg[0]=0x00;
                msg[1]=0x16;
                msg[2]=0x00;
                msg[3]=0x3d;    
                System.arraycopy(newData,0,msg,4,newData.length);
            } else {
                msg=new byte[newData.length+3];
                msg[0]=0x11;
                msg[1]=0x37;
                if (param.presetID.equals(MTProfileData.USER1_PROFILE)){
                    msg[2]=0x00;
                } else if(param.presetID.equals(MTProfileData.USER2_PROFILE)){
                    msg[2]=0x01;
                } else if(param.presetID.equals(MTProfileData.USER3_PROFILE)){
                    msg[2]=0x02;
                } else if(param.presetID.equals(MTProfileData.USER4_PROFILE)){
                    msg[2]=0x03;
                } else if(param.presetID.equals(MTProfileData.USER5_PROFILE)){
                    msg[2]=0x04;
                } else {
                    TIMEOUT_ON_RECEIVE=TIMEOUT_ON_RECEIVE_BASIC;
                    waitForWritingProfile=false;
                    writeProfileFailed=true;
                    return;
                }
                System.arraycopy(newData,0,msg,3,newData.length);
            }
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
                setCommand(0x0016,msg,"PROFILE_SET",false);
            } else {
                setCommand(0x1137,msg,"PROFILE_SET",false);
            }
       } 

       int counter=0;
       synchronized(waitWritingProfileObject){
           while (waitForWritingProfile&&counter++<30){
                try{
                    waitWritingProfileObject.wait(500);
                }
                catch(Exception e){ e.printStackTrace();}
            }
           TIMEOUT_ON_RECEIVE=TIMEOUT_ON_RECEIVE_BASIC;
           // Extra parameters are applied only after the write was acknowledged in time, and only
           // for the current profile.
           if (waitForWritingProfile || writeProfileFailed){
               writeProfileFailed=true;
           } else if (param.parameters!=null&&param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
               setExtraProfileParameters(param.parameters);
           }
       }
   }
   /**
    * Replays the thumbnail, meter and alarm group copies carried by a current-profile write.
    */
   private void setExtraProfileParameters(HashMap params){
       Iterator it=params.keySet().iterator();
       while (it.hasNext()){
           String k=(String)it.next();
           if (k.equals("vThumb_M")){
               setThumbnail_Copy(((byte[])params.get(k)));
            }else if (k.equals("aMeter_E")){
               setMeter_Copy(((byte[])params.get(k)));
            }else if (k.equals("dServiceAlarmGroup")){
               ServiceAlarmGroup alarmGroup=(ServiceAlarmGroup)params.get(k);
               copyAlarmGroup(alarmGroup, null);
           }
       }
   }
   /**
    * An ack ends a pending write as a success.
    */
   protected void ackReception(){
       synchronized(waitWritingProfileObject){
           if (waitForWritingProfile){
               TIMEOUT_ON_RECEIVE=TIMEOUT_ON_RECEIVE_BASIC;
               waitForWritingProfile=false;
           }
       }
   }
   /**
    * A nack ends it as a failure and clears nack.
    */
   protected void nackReception(){
       synchronized(waitWritingProfileObject){
           if (waitForWritingProfile){
               TIMEOUT_ON_RECEIVE=TIMEOUT_ON_RECEIVE_BASIC;
               waitForWritingProfile=false;
               writeProfileFailed=true;
               nack=false;
           }
       }
   }
   /**
    * Sends a stored thumbnail block with the 0x10 0x02 header.
    */
   private void setThumbnail_Copy(byte value[])
   {
       byte [] msg=new byte[value.length+2];
       msg[0]=0x10;
       msg[1]=0x02;
       System.arraycopy(value,0,msg,2,value.length);
       setCommand(0x1002,msg,"vThumb_M",false);
   }


  // ---------------------------
  //  Setters
  //
  
  // ---------------------------
  // Audio meter copy
  
  /**
   * Send a copy of the audio meter data to the card
   * @param data byte[], audio meter data
   */
  private void setMeter_Copy(byte[] data)
  {
    
    // Sends a stored meter block after 0x10 0xA2 under opcode 4258 (0x10A2).
    byte[] msg = new byte[data.length+2];
    
    msg[0] = 0b00010000;
    msg[1] = (byte)0xA2;
    
    System.arraycopy(data, 0, msg, 2, data.length); 
    
    setCommand(
        4258, msg, "aMeter_E", false);
    
  }    
  // ---------------------------
  // Thumbnail type
  private void setTh_Enable(String type, Object val)
  {
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 2;
    
    // Type is 0..2.
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), thumbnailEnabled, MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
    
    final int position = 0;
    
    sendThMsg(position, "vThumb_Type", v);
    
  } // SetTh_Enable
  // ---------------------------
  // Format
  private void setTh_Format(String type, Object val)
  {
    // The format cannot change while the type is 2.
    if (thumbnailEnabled == 2) return;
    
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 2;
    
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), format, MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
    
    sendThMsg(1, "vThumb_F", v);

  } // SetTh_Format
  // ---------------------------
  // Quality
  private void setTh_Quality(String type, Object val)
  {
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 2;
    
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), quality, MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
    
    sendThMsg(2, "vThumb_Q", v);
  }
  // ---------------------------
  // Rate
  private void setTh_Rate(String type, Object val)
  {
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 11;
    
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), rate, MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
    
    sendThMsg(3, "vThumb_R", v);
  }
  // ---------------------------
  // Send th. message
  private void sendThMsg(int param, String key, int val)
  {    
    // Copies thBytes after 0x10 0x02 and replaces byte param. Type 2 also forces format and
    // quality to 1. A prior _1001 reply is needed.
    byte[] msg = new byte[thBytes.length+2];
    
    msg[0] = 0x10;
    msg[1] = 0x02;
    
    System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
    
    msg[2 + param] = (byte) val;
    
    if (msg[2] == 2) {
      // thumbnail type 2 forces the format and quality bytes to 1
      msg[3] = 0x01;
      msg[4] = 0x01;
    } 
    
    setCommand(
        4098, msg, key, false);
    
  } // sendThMsg
  // ---------------------------
  // Card System Config
  private void setCardSystem(String type, Object val)
  {
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 2;
    
    // 0..2 sent as 0x10 0x82 (4226 = 0x1082).
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), cardSystem, MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
    
    byte[] msg = new byte[3];
    
    msg[0] = 0x10;
    msg[1] = (byte)0x82;
    msg[2] = (byte)v;
    
    setCommand(
        4226, msg, "dCardSystemConfig", false);
    
    
  } // setCardSystem
  // ---------------------------
  // I/O Demux
  
  private void setIOMux(String type, Object val)
  {
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 1;
    
    // 0..1 sent as 0x10 0x87 (4231 = 0x1087).
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audIOMux, MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
    
    byte[] msg = new byte[3];
    
    msg[0] = 0x10;
    msg[1] = (byte)0x87;
    msg[2] = (byte)v;
    
    setCommand(
        4231, msg, "aIODemux", false);
    
    
  } // setIOMux
  // ----------------------------------
  // Audio processing board controls
  // ----------------------------------
  
  /**
   * Check if dependent parameters have to change with the current one
   * @param type, String command type (Inc, Dec, etc...)
   * @param val, int that I would parse and check
   * @param idxLock, lock dependent list index
   * @param pChanged, changed item GenericControlParameterClass
   * @param pOther, other dependent item GenericControlParameterClass
   * @param minVal, int minimum acceptable value
   * @param maxVal, int maximum acceptable value
   * @return the step limited so that both locked items stay in range
   */
  private int checkLockDependent(String type, int val, int idxLock, GenericControlParameterClass pChanged, GenericControlParameterClass pOther, int minVal, int maxVal)
  {
    // INC 20 with values 200 and 210 and max 216 gives min(16, 6) = 6, so the step becomes 6. DEC
    // uses the smaller room above minVal.
    int ret = val;
    
    if (lock_val[idxLock] == 1)
    {
      if (type.equalsIgnoreCase("INC"))
      {
        int mx = Math.min(maxVal-pChanged.getValue() ,maxVal-pOther.getValue());
        if (val > mx) ret = mx;
      }
      else
      {
        if (type.equalsIgnoreCase("DEC"))
        {
          int mn = Math.min(pChanged.getValue()-minVal ,pOther.getValue()-minVal);
          if (val > mn) ret = mn;
        }
       
      }  
      
    }
    
    return (ret);
    
  } // checkLockDependent
  /**
   * Send level values to audio board according to lock status
   * @param ch int, current card audio index
   * @param oCh int, other card audio index
   * @param type String, parameter command key
   * @param val int, parameter command value
   */
  private void sendLevel(int ch, int oCh, String type, int val)
  {
    if (!type.equalsIgnoreCase("SET"))
    {
      // Each pair is checked against its own lock entry, with the level range 0 to 216. SET skips
      // the check and its value goes straight to the parameter.
      val = checkLockDependent(type, val, ch/2, param_AP_LVL[ch], param_AP_LVL[oCh], 0, 216);
      if (val == 0) return; // no need to contiue if this is checking that dependent inc or dec is at th limit
      
    }
    
    // send the level
    param_AP_LVL[ch].setParameterValue(type, val);    
  }
  // ---------------------------
  // setLevel_0
  public void setLevel_0(String type, Object val)
  {
    // Each channel passes its pair partner: 0 with 1, 2 with 3, and so on.
    sendLevel(0,1, type, ((Integer)val).intValue());
  } // setLevel_0
  // ---------------------------
  // setLevel_1
  public void setLevel_1(String type, Object val)
  {
    sendLevel(1,0, type, ((Integer)val).intValue());    
    
  } // setLevel_1
  // ---------------------------
  // setLevel_2
  public void setLevel_2(String type, Object val)
  {
    sendLevel(2,3, type, ((Integer)val).intValue());  
  } // setLevel_2
  // ---------------------------
  // setLevel_3
  public void setLevel_3(String type, Object val)
  {
    sendLevel(3,2, type, ((Integer)val).intValue());  
  } // setLevel_3
  // ---------------------------
  // setLevel_4
  public void setLevel_4(String type, Object val)
  {
    sendLevel(4,5, type, ((Integer)val).intValue());    
    
  } // setLevel_4
  // ---------------------------
  // setLevel_5
  public void setLevel_5(String type, Object val)
  {
    sendLevel(5,4, type, ((Integer)val).intValue());  
  } // setLevel_5
  // ---------------------------
  // setLevel_6
  public void setLevel_6(String type, Object val)
  {
    sendLevel(6,7, type, ((Integer)val).intValue());    
    
  } // setLevel_6
  // ---------------------------
  // setLevel_7
  public void setLevel_7(String type, Object val)
  {
    sendLevel(7,6, type, ((Integer)val).intValue());  
  } // setLevel_7
  // ---------------------------
  // setLevel_8
  public void setLevel_8(String type, Object val)
  {
    sendLevel(8,9, type, ((Integer)val).intValue());    
    
  } // setLevel_8
  // ---------------------------
  // setLevel_9
  public void setLevel_9(String type, Object val)
  {
    sendLevel(9,8, type, ((Integer)val).intValue());  
  } // setLevel_9
  // ---------------------------
  // setLevel_10
  public void setLevel_10(String type, Object val)
  {
    sendLevel(10,11, type, ((Integer)val).intValue());    
    
  } // setLevel_10
  // ---------------------------
  // setLevel_11
  public void setLevel_11(String type, Object val)
  {
    sendLevel(11,10, type, ((Integer)val).intValue());  
  } // setLevel_11
  // ---------------------------
  // setLevel_12
  public void setLevel_12(String type, Object val)
  {
    sendLevel(12,13, type, ((Integer)val).intValue());    
    
  } // setLevel_12
  // ---------------------------
  // setLevel_13
  public void setLevel_13(String type, Object val)
  {
    sendLevel(13,12, type, ((Integer)val).intValue());  
  } // setLevel_13
  // ---------------------------
  // setLevel_14
  public void setLevel_14(String type, Object val)
  {
    sendLevel(14,15, type, ((Integer)val).intValue());    
    
  } // setLevel_14
  // ---------------------------
  // setLevel_15
  public void setLevel_15(String type, Object val)
  {
    sendLevel(15,14, type, ((Integer)val).intValue());  
  } // setLevel_15
  // ---------------------------
  // Audio mute controls
  // ---------------------------
  
  // ---------------------------
  // Mute 0
  public void setMute_0(String type, Object val)
  {
    // Mute wrappers pass the channel 0..15.
    setMute(0, type, val);
  }
  // ---------------------------
  // Mute 1
  public void setMute_1(String type, Object val)
  {
    setMute(1, type, val);
  }
  // ---------------------------
  // Mute 2
  public void setMute_2(String type, Object val)
  {
    setMute(2, type, val);
  }
  // ---------------------------
  // Mute 3
  public void setMute_3(String type, Object val)
  {
    setMute(3, type, val);
  }
  // ---------------------------
  // Mute 4
  public void setMute_4(String type, Object val)
  {
    setMute(4, type, val);
  }
  // ---------------------------
  // Mute 5
  public void setMute_5(String type, Object val)
  {
    setMute(5, type, val);
  }
  // ---------------------------
  // Mute 6
  public void setMute_6(String type, Object val)
  {
    setMute(6, type, val);
  }
  // ---------------------------
  // Mute 7
  public void setMute_7(String type, Object val)
  {
    setMute(7, type, val);
  }
  // ---------------------------
  // Mute 8
  public void setMute_8(String type, Object val)
  {
    setMute(8, type, val);
  }
  // ---------------------------
  // Mute 9
  public void setMute_9(String type, Object val)
  {
    setMute(9, type, val);
  }
  // ---------------------------
  // Mute 10
  public void setMute_10(String type, Object val)
  {
    setMute(10, type, val);
  }
  // ---------------------------
  // Mute 11
  public void setMute_11(String type, Object val)
  {
    setMute(11, type, val);
  }
  // ---------------------------
  // Mute 12
  public void setMute_12(String type, Object val)
  {
    setMute(12, type, val);
  }
  // ---------------------------
  // Mute 13
  public void setMute_13(String type, Object val)
  {
    setMute(13, type, val);
  }
  // ---------------------------
  // Mute 14
  public void setMute_14(String type, Object val)
  {
    setMute(14, type, val);
  }
  // ---------------------------
  // Mute 15
  public void setMute_15(String type, Object val)
  {
    setMute(15, type, val);
  }
  // ---------------------------
  // Audio phase invertion controls
  // ---------------------------
  
  // ---------------------------
  // Phase 0
  public void setPhase_0(String type, Object val)
  {
    // Phase wrappers pass the channel 0..15.
    setPhase(0,type,val);
  }
  // ---------------------------
  // Phase 1
  public void setPhase_1(String type, Object val)
  {
    setPhase(1,type,val);
  }
  // ---------------------------
  // Phase 2
  public void setPhase_2(String type, Object val)
  {
    setPhase(2,type,val);
  }
  // ---------------------------
  // Phase 3
  public void setPhase_3(String type, Object val)
  {
    setPhase(3,type,val);
  }
  // ---------------------------
  // Phase 4
  public void setPhase_4(String type, Object val)
  {
    setPhase(4,type,val);
  }
  // ---------------------------
  // Phase 5
  public void setPhase_5(String type, Object val)
  {
    setPhase(5,type,val);
  }
  // ---------------------------
  // Phase 6
  public void setPhase_6(String type, Object val)
  {
    setPhase(6,type,val);
  }
  // ---------------------------
  // Phase 7
  public void setPhase_7(String type, Object val)
  {
    setPhase(7,type,val);
  }
  // ---------------------------
  // Phase 8
  public void setPhase_8(String type, Object val)
  {
    setPhase(8,type,val);
  }
  // ---------------------------
  // Phase 9
  public void setPhase_9(String type, Object val)
  {
    setPhase(9,type,val);
  }
  // ---------------------------
  // Phase 10
  public void setPhase_10(String type, Object val)
  {
    setPhase(10,type,val);
  }
  // ---------------------------
  // Phase 11
  public void setPhase_11(String type, Object val)
  {
    setPhase(11,type,val);
  }
  // ---------------------------
  // Phase 12
  public void setPhase_12(String type, Object val)
  {
    setPhase(12,type,val);
  }
  // ---------------------------
  // Phase 13
  public void setPhase_13(String type, Object val)
  {
    setPhase(13,type,val);
  }
  // ---------------------------
  // Phase 14
  public void setPhase_14(String type, Object val)
  {
    setPhase(14,type,val);
  }
  // ---------------------------
  // Phase 15
  public void setPhase_15(String type, Object val)
  {
    setPhase(15,type,val);
  }
  // ---------------------------
  // Delays controls
  // ---------------------------
  

  // ---------------------------
  // setDelay_C_0
  public void setDelay_C_0(String type, Object val)
  {
    // Coarse delay goes through the helper, which calls setParameterValue and then
    // setAudioProc_DelayC.
    param_AP_DelayC[0].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_0
  // ---------------------------
  // setDelay_C_1
  public void setDelay_C_1(String type, Object val)
  {
    param_AP_DelayC[1].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_1
  // ---------------------------
  // setDelay_C_2
  public void setDelay_C_2(String type, Object val)
  {
    param_AP_DelayC[2].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_C_2
  // ---------------------------
  // setDelay_C_3
  public void setDelay_C_3(String type, Object val)
  {
    param_AP_DelayC[3].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_3
  // ---------------------------
  // setDelay_C_4
  public void setDelay_C_4(String type, Object val)
  {
    param_AP_DelayC[4].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_4
  // ---------------------------
  // setDelay_C_5
  public void setDelay_C_5(String type, Object val)
  {
    param_AP_DelayC[5].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_C_5
  // ---------------------------
  // setDelay_C_6
  public void setDelay_C_6(String type, Object val)
  {
    param_AP_DelayC[6].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_6
  // ---------------------------
  // setDelay_C_7
  public void setDelay_C_7(String type, Object val)
  {
    param_AP_DelayC[7].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_7
  // ---------------------------
  // setDelay_C_8
  public void setDelay_C_8(String type, Object val)
  {
    param_AP_DelayC[8].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_C_8
  // ---------------------------
  // setDelay_C_9
  public void setDelay_C_9(String type, Object val)
  {
    param_AP_DelayC[9].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_9
  // ---------------------------
  // setDelay_C_10
  public void setDelay_C_10(String type, Object val)
  {
    param_AP_DelayC[10].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_10
  // ---------------------------
  // setDelay_C_11
  public void setDelay_C_11(String type, Object val)
  {
    param_AP_DelayC[11].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_C_11
  // ---------------------------
  // setDelay_C_12
  public void setDelay_C_12(String type, Object val)
  {
    param_AP_DelayC[12].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_12
  // ---------------------------
  // setDelay_C_13
  public void setDelay_C_13(String type, Object val)
  {
    param_AP_DelayC[13].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_13
  // ---------------------------
  // setDelay_C_14
  public void setDelay_C_14(String type, Object val)
  {
    param_AP_DelayC[14].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_C_14
  // ---------------------------
  // setDelay_C_15
  public void setDelay_C_15(String type, Object val)
  {
    param_AP_DelayC[15].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_15
  // ---------------------------
  // setDelay_C_16
  public void setDelay_C_16(String type, Object val)
  {
    param_AP_DelayC[16].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_16
  // ---------------------------
  // setDelay_F_0
  public void setDelay_F_0(String type, Object val)
  {
    // Fine delay likewise reaches setAudioProc_DelayF.
    param_AP_DelayF[0].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_0
  // ---------------------------
  // setDelay_F_1
  public void setDelay_F_1(String type, Object val)
  {
    param_AP_DelayF[1].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_1
  // ---------------------------
  // setDelay_F_2
  public void setDelay_F_2(String type, Object val)
  {
    param_AP_DelayF[2].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_F_2
  // ---------------------------
  // setDelay_F_3
  public void setDelay_F_3(String type, Object val)
  {
    param_AP_DelayF[3].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_3
  // ---------------------------
  // setDelay_F_4
  public void setDelay_F_4(String type, Object val)
  {
    param_AP_DelayF[4].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_4
  // ---------------------------
  // setDelay_F_5
  public void setDelay_F_5(String type, Object val)
  {
    param_AP_DelayF[5].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_F_5
  // ---------------------------
  // setDelay_F_6
  public void setDelay_F_6(String type, Object val)
  {
    param_AP_DelayF[6].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_6
  // ---------------------------
  // setDelay_F_7
  public void setDelay_F_7(String type, Object val)
  {
    param_AP_DelayF[7].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_7
  // ---------------------------
  // setDelay_F_8
  public void setDelay_F_8(String type, Object val)
  {
    param_AP_DelayF[8].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_F_8
  // ---------------------------
  // setDelay_F_9
  public void setDelay_F_9(String type, Object val)
  {
    param_AP_DelayF[9].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_9
  // ---------------------------
  // setDelay_F_10
  public void setDelay_F_10(String type, Object val)
  {
    param_AP_DelayF[10].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_10
  // ---------------------------
  // setDelay_F_11
  public void setDelay_F_11(String type, Object val)
  {
    param_AP_DelayF[11].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_F_11
  // ---------------------------
  // setDelay_F_12
  public void setDelay_F_12(String type, Object val)
  {
    param_AP_DelayF[12].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_12
  // ---------------------------
  // setDelay_F_13
  public void setDelay_F_13(String type, Object val)
  {
    param_AP_DelayF[13].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_13
  // ---------------------------
  // setDelay_F_14
  public void setDelay_F_14(String type, Object val)
  {
    param_AP_DelayF[14].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_F_14
  // ---------------------------
  // setDelay_F_15
  public void setDelay_F_15(String type, Object val)
  {
    param_AP_DelayF[15].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_15
  // ---------------------------
  // setDelay_F_16
  public void setDelay_F_16(String type, Object val)
  {
    param_AP_DelayF[16].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_16
  // ---------------------------
  // Audio lock controls
  // ---------------------------
  
  // ---------------------------
  // Lock 0
  public void setLock_0(String type, Object val)
  {
    // Lock wrappers pass the pair 0..7.
    setLock(0, type, val);
    
  } // setLock_0
  // ---------------------------
  // Lock 1
  public void setLock_1(String type, Object val)
  {
    setLock(1, type, val);
    
  } // setLock_1
  // ---------------------------
  // Lock 2
  public void setLock_2(String type, Object val)
  {
    setLock(2, type, val);
    
  } // setLock_2
  // ---------------------------
  // Lock 3
  public void setLock_3(String type, Object val)
  {
    setLock(3, type, val);
    
  } // setLock_3
  // ---------------------------
  // Lock 4
  public void setLock_4(String type, Object val)
  {
    setLock(4, type, val);
    
  } // setLock_4
  // ---------------------------
  // Lock 5
  public void setLock_5(String type, Object val)
  {
    setLock(5, type, val);
    
  } // setLock_5
  // ---------------------------
  // Lock 6
  public void setLock_6(String type, Object val)
  {
    setLock(6, type, val);
    
  } // setLock_6
  // ---------------------------
  // Lock 7
  public void setLock_7(String type, Object val)
  {
    setLock(7, type, val);
    
  } // setLock_7
  // ---------------------------
  // Silence detection controls
  // ---------------------------
  
  // ---------------------------
  // silence detection 0
  public void setSilenceDet_0(String type, Object val)
  {
    // Silence wrappers pass the channel.
    setSilenceDet(0, type, val);
  }
  // ---------------------------
  // silence detection 1
  public void setSilenceDet_1(String type, Object val)
  {
    setSilenceDet(1, type, val);
  }
  // ---------------------------
  // silence detection 2
  public void setSilenceDet_2(String type, Object val)
  {
    setSilenceDet(2, type, val);
  }
  // ---------------------------
  // silence detection 3
  public void setSilenceDet_3(String type, Object val)
  {
    setSilenceDet(3, type, val);
  }
  // ---------------------------
  // silence detection 4
  public void setSilenceDet_4(String type, Object val)
  {
    setSilenceDet(4, type, val);
  }
  // ---------------------------
  // silence detection 5
  public void setSilenceDet_5(String type, Object val)
  {
    setSilenceDet(5, type, val);
  }
  // ---------------------------
  // silence detection 6
  public void setSilenceDet_6(String type, Object val)
  {
    setSilenceDet(6, type, val);
  }
  // ---------------------------
  // silence detection 7
  public void setSilenceDet_7(String type, Object val)
  {
    setSilenceDet(7, type, val);
  }
  // ---------------------------
  // silence detection 8
  public void setSilenceDet_8(String type, Object val)
  {
    setSilenceDet(8, type, val);
  }
  // ---------------------------
  // silence detection 9
  public void setSilenceDet_9(String type, Object val)
  {
    setSilenceDet(9, type, val);
  }
  // ---------------------------
  // silence detection 10
  public void setSilenceDet_10(String type, Object val)
  {
    setSilenceDet(10, type, val);
  }
  // ---------------------------
  // silence detection 11
  public void setSilenceDet_11(String type, Object val)
  {
    setSilenceDet(11, type, val);
  }
  // ---------------------------
  // silence detection 12
  public void setSilenceDet_12(String type, Object val)
  {
    setSilenceDet(12, type, val);
  }
  // ---------------------------
  // silence detection 13
  public void setSilenceDet_13(String type, Object val)
  {
    setSilenceDet(13, type, val);
  }
  // ---------------------------
  // silence detection 14
  public void setSilenceDet_14(String type, Object val)
  {
    setSilenceDet(14, type, val);
  }
  // ---------------------------
  // silence detection 15
  public void setSilenceDet_15(String type, Object val)
  {
    setSilenceDet(15, type, val);
  }
  // ---------------------------
  // silence detection 16
  public void setSilenceDet_16(String type, Object val)
  {
    setSilenceDet(16, type, val);
  }
  // ---------------------------
  // Noise/silence detector thresholds
  // ---------------------------
  
  // ---------------------------
  // NSD threshold 0
  public void setNSD_Threshold_0(String type, Object val)
  {
    // Threshold wrappers pass the channel.
    setNSD_Threshold(0, type, val);
  }
  // ---------------------------
  // NSD threshold 1
  public void setNSD_Threshold_1(String type, Object val)
  {
    setNSD_Threshold(1, type, val);
  }
  // ---------------------------
  // NSD threshold 2
  public void setNSD_Threshold_2(String type, Object val)
  {
    setNSD_Threshold(2, type, val);
  }
  // ---------------------------
  // NSD threshold 3
  public void setNSD_Threshold_3(String type, Object val)
  {
    setNSD_Threshold(3, type, val);
  }
  // ---------------------------
  // NSD threshold 4
  public void setNSD_Threshold_4(String type, Object val)
  {
    setNSD_Threshold(4, type, val);
  }
  // ---------------------------
  // NSD threshold 5
  public void setNSD_Threshold_5(String type, Object val)
  {
    setNSD_Threshold(5, type, val);
  }
  // ---------------------------
  // NSD threshold 6
  public void setNSD_Threshold_6(String type, Object val)
  {
    setNSD_Threshold(6, type, val);
  }
  // ---------------------------
  // NSD threshold 7
  public void setNSD_Threshold_7(String type, Object val)
  {
    setNSD_Threshold(7, type, val);
  }
  // ---------------------------
  // NSD threshold 8
  public void setNSD_Threshold_8(String type, Object val)
  {
    setNSD_Threshold(8, type, val);
  }
  // ---------------------------
  // NSD threshold 9
  public void setNSD_Threshold_9(String type, Object val)
  {
    setNSD_Threshold(9, type, val);
  }
  // ---------------------------
  // NSD threshold 10
  public void setNSD_Threshold_10(String type, Object val)
  {
    setNSD_Threshold(10, type, val);
  }
  // ---------------------------
  // NSD threshold 11
  public void setNSD_Threshold_11(String type, Object val)
  {
    setNSD_Threshold(11, type, val);
  }
  // ---------------------------
  // NSD threshold 12
  public void setNSD_Threshold_12(String type, Object val)
  {
    setNSD_Threshold(12, type, val);
  }
  // ---------------------------
  // NSD threshold 13
  public void setNSD_Threshold_13(String type, Object val)
  {
    setNSD_Threshold(13, type, val);
  }
  // ---------------------------
  // NSD threshold 14
  public void setNSD_Threshold_14(String type, Object val)
  {
    setNSD_Threshold(14, type, val);
  }
  // ---------------------------
  // NSD threshold 15
  public void setNSD_Threshold_15(String type, Object val)
  {
    setNSD_Threshold(15, type, val);
  }
  // ---------------------------
  // Noise/silence detector delays
  // ---------------------------
  
  // ---------------------------
  // NSD delay 0
  public void setNSD_Delay_0(String type, Object val)
  {
    // Delay wrappers pass the channel.
    setNSD_Delay(0, type, val);
  }
  // ---------------------------
  // NSD delay 1
  public void setNSD_Delay_1(String type, Object val)
  {
    setNSD_Delay(1, type, val);
  }
  // ---------------------------
  // NSD delay 2
  public void setNSD_Delay_2(String type, Object val)
  {
    setNSD_Delay(2, type, val);
  }
  // ---------------------------
  // NSD delay 3
  public void setNSD_Delay_3(String type, Object val)
  {
    setNSD_Delay(3, type, val);
  }
  // ---------------------------
  // NSD delay 4
  public void setNSD_Delay_4(String type, Object val)
  {
    setNSD_Delay(4, type, val);
  }
  // ---------------------------
  // NSD delay 5
  public void setNSD_Delay_5(String type, Object val)
  {
    setNSD_Delay(5, type, val);
  }
  // ---------------------------
  // NSD delay 6
  public void setNSD_Delay_6(String type, Object val)
  {
    setNSD_Delay(6, type, val);
  }
  // ---------------------------
  // NSD delay 7
  public void setNSD_Delay_7(String type, Object val)
  {
    setNSD_Delay(7, type, val);
  }
  // ---------------------------
  // NSD delay 8
  public void setNSD_Delay_8(String type, Object val)
  {
    setNSD_Delay(8, type, val);
  }
  // ---------------------------
  // NSD delay 9
  public void setNSD_Delay_9(String type, Object val)
  {
    setNSD_Delay(9, type, val);
  }
  // ---------------------------
  // NSD delay 10
  public void setNSD_Delay_10(String type, Object val)
  {
    setNSD_Delay(10, type, val);
  }
  // ---------------------------
  // NSD delay 11
  public void setNSD_Delay_11(String type, Object val)
  {
    setNSD_Delay(11, type, val);
  }
  // ---------------------------
  // NSD delay 12
  public void setNSD_Delay_12(String type, Object val)
  {
    setNSD_Delay(12, type, val);
  }
  // ---------------------------
  // NSD delay 13
  public void setNSD_Delay_13(String type, Object val)
  {
    setNSD_Delay(13, type, val);
  }
  // ---------------------------
  // NSD delay 14
  public void setNSD_Delay_14(String type, Object val)
  {
    setNSD_Delay(14, type, val);
  }
  // ---------------------------
  // NSD delay 15
  public void setNSD_Delay_15(String type, Object val)
  {
    setNSD_Delay(15, type, val);
  }
  // ---------------------------
  // Lock
  private void setLock(int ch, String type, Object val)
  {
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 1;
    
    // Both link bytes, 0 and 8, get the same value, then the pair is resent.
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), lock_val[ch], MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
    
    audProcBytes[ch][0] = (byte)v;                                  // lock state stored in byte 0
    audProcBytes[ch][8] = (byte)v;                                  // lock state stored in byte 8
    
    sendAudProcCommand(ch, AUDIO_LOCK_KEYS[ch]);
    
  } // setLock
  // ---------------------------
  // Phase
  private void setPhase(int ch, String type, Object val)
  {
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 1;
    
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), phase_val[ch], MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
    
    int pair = ch/2; // pair is the byte array stored from card messages
    int idxByte = ((ch % 2) == 0) ? 2 : 10;                     // byte 2 for even channels, byte 10 for odd channels

    // Only bit 0 changes, so the mute and detect bits stay as cached.
    audProcBytes[pair][idxByte] = DensiteByteParser.insertBitInByte(audProcBytes[pair][idxByte], v, 0);  // insert value as bit 0
    
    sendAudProcCommand(pair, AUDIO_PHASE_KEYS[ch]);
    
  } // setPhase
  // ---------------------------
  // Mute
  private void setMute(int ch, String type, Object val)
  {
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 1;
    
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mute_val[ch], MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
        
    int pair = ch/2; // pair is the byte array stored from card messages
    int idxByte = ((ch % 2) == 0) ? 2 : 10;                     // byte 2 for even channels, byte 10 for odd channels
      
    audProcBytes[pair][idxByte] = DensiteByteParser.insertBitInByte(audProcBytes[pair][idxByte], v, 1);  // insert value as bit 1
    
    sendAudProcCommand(pair, AUDIO_MUTE_KEYS[ch]);
    
  } // setMute
  // ---------------------------
  // silence detection
  private void setSilenceDet(int ch, String type, Object val)
  {
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 1;
    
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audDet_val[ch], MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
    
    int pair = ch/2; // pair is the byte array stored from card messages
    int idxByte = ((ch % 2) == 0) ? 2 : 10;                     // byte 2 for even channels, byte 10 for odd channels
      
    audProcBytes[pair][idxByte] = DensiteByteParser.insertBitInByte(audProcBytes[pair][idxByte], v, 2);  // insert value as bit 2
    
    sendAudProcCommand(pair, CHANNELS_ALARMS[ch]);
    
  } // setSilenceDet


	public void setNSD_Threshold(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, sigThreshold[ch], 0, 4);
		if (v == Integer.MAX_VALUE) {
			return; //nothing changed...
		}
		int idxByte = ch % 2 == 0 ? 6 : 14; //channel is even: A else B
		int pair = ch / 2;

		// Threshold goes to byte 6 (A) or 14 (B), as processAudioProc reads it.
		audProcBytes[pair][idxByte] = (byte) v;
		sendAudProcCommand(pair, AUD_NO_SIGNAL_THRESHOLDS[ch]);
	}
	public void setNSD_Delay(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, noSigDelay[ch], 0, 15);
		if (v == Integer.MAX_VALUE) {
			return; //nothing changed...
		}
		int idxByte = ch % 2 == 0 ? 7 : 15; //channel is even: A else B
		int pair = ch / 2;

		// Delay goes to byte 7 or 15.
		audProcBytes[pair][idxByte] = (byte) v;
		sendAudProcCommand(pair, AUD_NO_SIGNAL_ALARM_DELAYS[ch]);
	}
	/**
	 * Nineteen bytes: 0x10 0x95 (4245 = 0x1095), the pair, then its 16 cached bytes, so both
	 * channels' cached values are resent.
	 */
	private void sendAudProcCommand(int pair, String key) {
		byte[] msg = new byte[19];
		msg[0] = (byte) 0x10; //OPCODE;
		msg[1] = (byte) 0x95; //OPCODE;
		msg[2] = (byte) pair;
		for (int i = 0; i < 16; i++) {
			msg[3 + i] = audProcBytes[pair][i];
		}
		setCommand(4245, msg, key, false);
	}
	/**
	 * Dispatches a parameter change to the matching video, audio or timing setter.
	 *
	 * @param source GenericControlParameterClass
	 * @param val int
	 */
	public void setParameterValue(GenericControlParameterClass source, int val) {
		// Identity checks pick the helper, with the video helpers checked first.
		if (hueParameter == source) {
			setHue(val);
			return;
		}
		else if (gOffsetParameter == source) {
			setOffset(10, val, "vOffsetG");
			return;
		}
		else if (bOffsetParameter == source) {
			setOffset(11, val, "vOffsetB");
			return;
		}
		else if (rOffsetParameter == source) {
			setOffset(12, val, "vOffsetR");
			return;
		}
		else if (gammaCorrParameter == source) {
			setVideoProc(new byte[] {
				(byte) val}, 13, "dGammaCorrection");
			return;
		}

		// idx stays -1 until a loop finds the source, so each later loop has effect only if the
		// earlier ones failed.
		int idx = -1;
		// ---------------------------- AUDIO PROCESSING --------------------------------------
		for (int i = 0; i < param_AP_LVL.length; i++) {
			if (param_AP_LVL[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			setAudioProc_Level(idx, val);
			return;
		}
		// delay C
		for (int i = 0; i < param_AP_DelayC.length; i++) {
			if (param_AP_DelayC[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			setAudioProc_DelayC(idx, val);
			return;
		}
		// delay F
		for (int i = 0; i < param_AP_DelayF.length; i++) {
			if (param_AP_DelayF[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			setAudioProc_DelayF(idx, val);
			return;
		}
		//-------------------------------- END AUDIO PROCESSING---------------------------------

		//Mixer Level A
		for (int i = 0; i < mix_aLevelParameters.length; i++) {
			if (mix_aLevelParameters[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			setAudioMixerLevelA(idx, val);
			return;
		}
		//Mixer Level B
		for (int i = 0; i < mix_bLevelParameters.length; i++) {
			if (mix_bLevelParameters[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			setAudioMixerLevelB(idx, val);
			return;
		}

		// -------------------------- Timings ----------------------------------------
		int min = getMinDelay();
		// Timing messages carry vertical plus getMinDelay.
		if (source == param_VTiming) {
			setTimingMsg(val + min, param_HTiming.getValue(), param_FTiming.getValue(), fieldDelayMode, "vVTiming");
		}
		else if (source == param_HTiming) {
			setTimingMsg(param_VTiming.getValue() + min, val, param_FTiming.getValue(), fieldDelayMode, "vHTiming");
		}
		else if (source == param_FTiming) {
			setTimingMsg(param_VTiming.getValue() + min, param_HTiming.getValue(), val, fieldDelayMode, "dFieldMode");
		}
		//---------------------------------------------------------------------------------
	}
// -----------------------------------------------AUDIO PROCESSING----------------------------------------------------------
	// LEVELS ETC
	private void setAudioProc_Level(int ch, int val) {
		// Locked pairs move both channels, keeping diff_val and pinning to 0..216. Example: diff
		// -20 and A set to 200 would put B at 220, so B = 216 and A = 196.
		if (ch == -1) {
			return;
		}

		int pair = ch / 2;
		if (lock_val[pair] == 1) {
			int oVal = 0;
			if (ch % 2 == 0) {
				oVal = val - diff_val[pair];
				if (oVal > 216) {
					oVal = 216;
					val = oVal + diff_val[pair];
				}
				if (oVal < 0) {
					oVal = 0;
					val = oVal + diff_val[pair];
				}
				audProcBytes[pair][1] = (byte) val;
				audProcBytes[pair][9] = (byte) oVal;
			}
			else {
				oVal = val + diff_val[pair];
				if (oVal > 216) {
					oVal = 216;
					val = oVal - diff_val[pair];
				}
				if (oVal < 0) {
					oVal = 0;
					val = oVal - diff_val[pair];
				}
				audProcBytes[pair][9] = (byte) val;
				audProcBytes[pair][1] = (byte) oVal;
			}
		}
		else {
			if (ch % 2 == 0) {
				audProcBytes[pair][1] = (byte) val;
			}
			else { //channel B
				audProcBytes[pair][9] = (byte) val;
			}
		}
		sendAudProcCommand(pair, AUDIO_LVL_KEYS[ch]);
	}
	/**
	 * Same as levels, with max 2000 + offset, and values lose the offset before encoding. Example:
	 * with offset 66, unlocked A at 66 → card value 0.
	 */
	private void setAudioProc_DelayC(int ch, int val) { //delay Coarse
		if (ch == -1) {
			return;
		}
		int pair = ch / 2;
		if (lock_val[pair] == 1) {
			int oVal = 0;
			int mx = 2000 + delayCoarseSubstract;
			if (ch % 2 == 0) {
				oVal = val - diff_coarse[pair];
				if (oVal > mx) {
					oVal = mx;
					val = oVal + diff_coarse[pair];
				}
				if (oVal < 0) {
					oVal = 0;
					val = oVal + diff_coarse[pair];
				}
				val = val - delayCoarseSubstract;
				oVal = oVal - delayCoarseSubstract;
				byte[] xx = DensiteByteParser.set2BytesVal(val);
				byte[] oxx = DensiteByteParser.set2BytesVal(oVal);
				audProcBytes[pair][3] = xx[0];
				audProcBytes[pair][4] = xx[1];
				audProcBytes[pair][11] = oxx[0];
				audProcBytes[pair][12] = oxx[1];
			}
			else { //CHANNEL B
				oVal = val + diff_coarse[pair];
				if (oVal > mx) {
					oVal = mx;
					val = oVal - diff_coarse[pair];
				}
				if (oVal < 0) {
					oVal = 0;
					val = oVal - diff_coarse[pair];
				}
				val = val - delayCoarseSubstract;
				oVal = oVal - delayCoarseSubstract;
				byte[] xx = DensiteByteParser.set2BytesVal(val);
				byte[] oxx = DensiteByteParser.set2BytesVal(oVal);
				audProcBytes[pair][3] = oxx[0];
				audProcBytes[pair][4] = oxx[1];
				audProcBytes[pair][11] = xx[0];
				audProcBytes[pair][12] = xx[1];
			}
		}
		else {
			val = val - delayCoarseSubstract;
			if (ch % 2 == 0) {
				byte[] xx = DensiteByteParser.set2BytesVal(val);
				audProcBytes[pair][3] = xx[0];
				audProcBytes[pair][4] = xx[1];
			}
			else { //channel B
				byte[] xx = DensiteByteParser.set2BytesVal(val);
				audProcBytes[pair][11] = xx[0];
				audProcBytes[pair][12] = xx[1];
			}
		}
		sendAudProcCommand(pair, AUDIO_DLY_C_KEYS[ch]);
	}
	/**
	 * Fine delay 0..200 becomes signed -100..100 at byte 5 or 13, and the lock does not link it.
	 */
	private void setAudioProc_DelayF(int ch, int val) { //delay Fine...
		if (ch == -1) {
			return;
		} //error
		int pair = ch / 2;
		if (ch % 2 == 0) {
			audProcBytes[pair][5] = (byte) (val - 100);
		}
		else {
			audProcBytes[pair][13] = (byte) (val - 100);
		}
		sendAudProcCommand(pair, AUDIO_DLY_F_KEYS[ch]);
	}
//-------------------------------------------------------------------------------------------------------------------------
	public void setMixMode_0(String type, Object val) {
		// Mode wrappers pass the output 0..23.
		setMixMode(0, type, (Integer) val);
	}
	public void setMixMode_1(String type, Object val) {
		setMixMode(1, type, (Integer) val);
	}
	public void setMixMode_2(String type, Object val) {
		setMixMode(2, type, (Integer) val);
	}
	public void setMixMode_3(String type, Object val) {
		setMixMode(3, type, (Integer) val);
	}
	public void setMixMode_4(String type, Object val) {
		setMixMode(4, type, (Integer) val);
	}
	public void setMixMode_5(String type, Object val) {
		setMixMode(5, type, (Integer) val);
	}
	public void setMixMode_6(String type, Object val) {
		setMixMode(6, type, (Integer) val);
	}
	public void setMixMode_7(String type, Object val) {
		setMixMode(7, type, (Integer) val);
	}
	public void setMixMode_8(String type, Object val) {
		setMixMode(8, type, (Integer) val);
	}
	public void setMixMode_9(String type, Object val) {
		setMixMode(9, type, (Integer) val);
	}
	public void setMixMode_10(String type, Object val) {
		setMixMode(10, type, (Integer) val);
	}
	public void setMixMode_11(String type, Object val) {
		setMixMode(11, type, (Integer) val);
	}
	public void setMixMode_12(String type, Object val) {
		setMixMode(12, type, (Integer) val);
	}
	public void setMixMode_13(String type, Object val) {
		setMixMode(13, type, (Integer) val);
	}
	public void setMixMode_14(String type, Object val) {
		setMixMode(14, type, (Integer) val);
	}
	public void setMixMode_15(String type, Object val) {
		setMixMode(15, type, (Integer) val);
	}
	public void setMixMode_16(String type, Object val) {
		setMixMode(16, type, (Integer) val);
	}
	public void setMixMode_17(String type, Object val) {
		setMixMode(17, type, (Integer) val);
	}
	public void setMixMode_18(String type, Object val) {
		setMixMode(18, type, (Integer) val);
	}
	public void setMixMode_19(String type, Object val) {
		setMixMode(19, type, (Integer) val);
	}
	public void setMixMode_20(String type, Object val) {
		setMixMode(20, type, (Integer) val);
	}
	public void setMixMode_21(String type, Object val) {
		setMixMode(21, type, (Integer) val);
	}
	public void setMixMode_22(String type, Object val) {
		setMixMode(22, type, (Integer) val);
	}
	public void setMixMode_23(String type, Object val) {
		setMixMode(23, type, (Integer) val);
	}
	/**
	 * Mode 0..4. Mode 4 on B forces A to mode 3 keeping swap and mute, and mode 2 sets level A to
	 * 0xC0 (sum 2). Example output 3, mode 4, A at 1: byte 0 = swap<<4 | muteA<<3 | 3 and byte 7 =
	 * muteB<<3 | 4.
	 */
	private void setMixMode(int idx, String type, int val) {
		val = DensiteByteParser.getNewIntVal(type, val, mix_mode_HD[idx], 0, 4);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		int pair = idx / 2;
		// mode 4 on channel B forces channel A of the pair to mode 3
		if ( (val == 4) &&
			(idx % 2 == 1) &&
			(mix_mode_HD[idx - 1] != 3)) {
			audMixer_Bytes[pair][0] = (byte) ( (mix_Swap[idx / 2] << 4) |
											  (mix_mute_HD[idx - 1] << 3) | 0x03);

		}
		else if (val == 2) {
			audMixer_Bytes[pair][idx % 2 == 0 ? 3 : 10] = (byte) (0xC0); //audLevelSum to 0xC0
		}

		int idxByte = (idx % 2 == 0 ? 0 : 7);
		if (idxByte == 0) { //we are on Channel 0, keep the SWAP...
			audMixer_Bytes[pair][idxByte] = (byte) ( (mix_Swap[idx / 2] << 4) |
													(mix_mute_HD[idx] << 3)
													| val);

		}
		else {
			audMixer_Bytes[pair][idxByte] = (byte) ( (mix_mute_HD[idx] << 3) |
													val);
		}

		sendAudMixerCommand(pair, AUD_OP_MODE_KEYS[pair]);
	}
	// MUTE
	public void setMixMute_0(String type, Object val) {
		setMixMute(0, type, (Integer) val);
	}
	public void setMixMute_1(String type, Object val) {
		setMixMute(1, type, (Integer) val);
	}
	public void setMixMute_2(String type, Object val) {
		setMixMute(2, type, (Integer) val);
	}
	public void setMixMute_3(String type, Object val) {
		setMixMute(3, type, (Integer) val);
	}
	public void setMixMute_4(String type, Object val) {
		setMixMute(4, type, (Integer) val);
	}
	public void setMixMute_5(String type, Object val) {
		setMixMute(5, type, (Integer) val);
	}
	public void setMixMute_6(String type, Object val) {
		setMixMute(6, type, (Integer) val);
	}
	public void setMixMute_7(String type, Object val) {
		setMixMute(7, type, (Integer) val);
	}
	public void setMixMute_8(String type, Object val) {
		setMixMute(8, type, (Integer) val);
	}
	public void setMixMute_9(String type, Object val) {
		setMixMute(9, type, (Integer) val);
	}
	public void setMixMute_10(String type, Object val) {
		setMixMute(10, type, (Integer) val);
	}
	public void setMixMute_11(String type, Object val) {
		setMixMute(11, type, (Integer) val);
	}
	public void setMixMute_12(String type, Object val) {
		setMixMute(12, type, (Integer) val);
	}
	public void setMixMute_13(String type, Object val) {
		setMixMute(13, type, (Integer) val);
	}
	public void setMixMute_14(String type, Object val) {
		setMixMute(14, type, (Integer) val);
	}
	public void setMixMute_15(String type, Object val) {
		setMixMute(15, type, (Integer) val);
	}
	public void setMixMute_16(String type, Object val) {
		setMixMute(16, type, (Integer) val);
	}
	public void setMixMute_17(String type, Object val) {
		setMixMute(17, type, (Integer) val);
	}
	public void setMixMute_18(String type, Object val) {
		setMixMute(18, type, (Integer) val);
	}
	public void setMixMute_19(String type, Object val) {
		setMixMute(19, type, (Integer) val);
	}
	public void setMixMute_20(String type, Object val) {
		setMixMute(20, type, (Integer) val);
	}
	public void setMixMute_21(String type, Object val) {
		setMixMute(21, type, (Integer) val);
	}
	public void setMixMute_22(String type, Object val) {
		setMixMute(22, type, (Integer) val);
	}
	public void setMixMute_23(String type, Object val) {
		setMixMute(23, type, (Integer) val);
	}
	/**
	 * Rebuilds the flag byte with the new mute and the cached mode; side A keeps swap.
	 */
	private void setMixMute(int idx, String type, int val) {
		val = DensiteByteParser.getNewIntVal(type, val, mix_mute_HD[idx], 0, 1);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		int pair = idx / 2;
		int idxByte = (idx % 2 == 0 ? 0 : 7);
		if (idxByte == 0) { //we are on Channel 0, keep the SWAP...
			audMixer_Bytes[pair][idxByte] = (byte) ( (mix_Swap[idx / 2] << 4) |
													(val << 3)
													| mix_mode_HD[idx]);
		}
		else {
			audMixer_Bytes[pair][idxByte] = (byte) ( (val << 3) |
													mix_mode_HD[idx]);
		}

		sendAudMixerCommand(pair, AUD_MUTE_MIX_KEYS[pair]);
	}
	// MIXER LEVELS
	// Sum
	public void setMixSum_0(String type, Object val) {
		setMixSum(0, type, (Integer) val);
	}
	public void setMixSum_1(String type, Object val) {
		setMixSum(1, type, (Integer) val);
	}
	public void setMixSum_2(String type, Object val) {
		setMixSum(2, type, (Integer) val);
	}
	public void setMixSum_3(String type, Object val) {
		setMixSum(3, type, (Integer) val);
	}
	public void setMixSum_4(String type, Object val) {
		setMixSum(4, type, (Integer) val);
	}
	public void setMixSum_5(String type, Object val) {
		setMixSum(5, type, (Integer) val);
	}
	public void setMixSum_6(String type, Object val) {
		setMixSum(6, type, (Integer) val);
	}
	public void setMixSum_7(String type, Object val) {
		setMixSum(7, type, (Integer) val);
	}
	public void setMixSum_8(String type, Object val) {
		setMixSum(8, type, (Integer) val);
	}
	public void setMixSum_9(String type, Object val) {
		setMixSum(9, type, (Integer) val);
	}
	public void setMixSum_10(String type, Object val) {
		setMixSum(10, type, (Integer) val);
	}
	public void setMixSum_11(String type, Object val) {
		setMixSum(11, type, (Integer) val);
	}
	public void setMixSum_12(String type, Object val) {
		setMixSum(12, type, (Integer) val);
	}
	public void setMixSum_13(String type, Object val) {
		setMixSum(13, type, (Integer) val);
	}
	public void setMixSum_14(String type, Object val) {
		setMixSum(14, type, (Integer) val);
	}
	public void setMixSum_15(String type, Object val) {
		setMixSum(15, type, (Integer) val);
	}
	public void setMixSum_16(String type, Object val) {
		setMixSum(16, type, (Integer) val);
	}
	public void setMixSum_17(String type, Object val) {
		setMixSum(17, type, (Integer) val);
	}
	public void setMixSum_18(String type, Object val) {
		setMixSum(18, type, (Integer) val);
	}
	public void setMixSum_19(String type, Object val) {
		setMixSum(19, type, (Integer) val);
	}
	public void setMixSum_20(String type, Object val) {
		setMixSum(20, type, (Integer) val);
	}
	public void setMixSum_21(String type, Object val) {
		setMixSum(21, type, (Integer) val);
	}
	public void setMixSum_22(String type, Object val) {
		setMixSum(22, type, (Integer) val);
	}
	public void setMixSum_23(String type, Object val) {
		setMixSum(23, type, (Integer) val);
	}
	/**
	 * Sums 0, 1 and 2 are written as 180, 186 and 192 into the level A byte.
	 */
	private void setMixSum(int ch, String type, int val) {
		val = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl_HD[ch], 0, 2);
		if (val == Integer.MAX_VALUE) {
			return;
		}

		if (val == 0) {
			val = 0xB4;
		}
		else if (val == 1) {
			val = 0xBA;
		}
		else {
			val = 0xC0;
		}

		int pair = ch / 2;
		if (ch % 2 == 0) { //channel A
			audMixer_Bytes[pair][3] = (byte) val;
		}
		else {
			audMixer_Bytes[pair][10] = (byte) val;
		}
		//send the command...
		sendAudMixerCommand(pair, AUD_LEVEL_SUM_KEYS[ch]);
	}
	//--------------------------------------------------------------------------------

	public void setMixAbusA_0(String type, Object val) {
		setMixAbusA(0, type, val);
	}
	public void setMixAbusA_1(String type, Object val) {
		setMixAbusA(1, type, val);
	}
	public void setMixAbusA_2(String type, Object val) {
		setMixAbusA(2, type, val);
	}
	public void setMixAbusA_3(String type, Object val) {
		setMixAbusA(3, type, val);
	}
	public void setMixAbusA_4(String type, Object val) {
		setMixAbusA(4, type, val);
	}
	public void setMixAbusA_5(String type, Object val) {
		setMixAbusA(5, type, val);
	}
	public void setMixAbusA_6(String type, Object val) {
		setMixAbusA(6, type, val);
	}
	public void setMixAbusA_7(String type, Object val) {
		setMixAbusA(7, type, val);
	}
	public void setMixAbusA_8(String type, Object val) {
		setMixAbusA(8, type, val);
	}
	public void setMixAbusA_9(String type, Object val) {
		setMixAbusA(9, type, val);
	}
	public void setMixAbusA_10(String type, Object val) {
		setMixAbusA(10, type, val);
	}
	public void setMixAbusA_11(String type, Object val) {
		setMixAbusA(11, type, val);
	}
	public void setMixAbusA_12(String type, Object val) {
		setMixAbusA(12, type, val);
	}
	public void setMixAbusA_13(String type, Object val) {
		setMixAbusA(13, type, val);
	}
	public void setMixAbusA_14(String type, Object val) {
		setMixAbusA(14, type, val);
	}
	public void setMixAbusA_15(String type, Object val) {
		setMixAbusA(15, type, val);
	}
	public void setMixAbusA_16(String type, Object val) {
		setMixAbusA(16, type, val);
	}
	public void setMixAbusA_17(String type, Object val) {
		setMixAbusA(17, type, val);
	}


    public void setMixAbusA_18(String val_type, Object obj) { setMixAbusA(18, val_type, obj); }
    public void setMixAbusA_19(String val_type, Object obj) {  setMixAbusA(19, val_type, obj); }
    public void setMixAbusA_20(String val_type, Object obj) {  setMixAbusA(20, val_type, obj); }
    public void setMixAbusA_21(String val_type, Object obj) { setMixAbusA(21, val_type, obj); }
    public void setMixAbusA_22(String val_type, Object obj) { setMixAbusA(22, val_type, obj); }
    public void setMixAbusA_23(String val_type, Object obj) { setMixAbusA(23, val_type, obj); }
    /**
     * Writes the bus and current channel at bytes 1..2 (A) or 8..9 (B); the max depends on the
     * card system.
     */
    private void setMixAbusA(int ch, String val_type, Object obj) {
    	int val = ((Integer)obj).intValue();
    	val = DensiteByteParser.getNewIntVal(val_type, val, mix_aBus_HD[ch], 0, maxAbusValue);
    	if(val == Integer.MAX_VALUE) return;
    	                		
    	int pair=ch/2;
    	//abus_ch=0 -> idx=1,   abus_ch=1 -> idx=8
    	int idxByte = ((ch%2)==0) ? 1:8;
    	audMixer_Bytes[pair][idxByte]=(byte)val;
    	audMixer_Bytes[pair][idxByte+1]=(byte)mix_aCh_HD[ch];
    	sendAudMixerCommand(pair, AUD_ABUS_SEL_SRC_A_KEYS[pair]);
    }
    public void setMixAbusB_0(String val_type, Object obj) { setMixAbusB(0, val_type, obj); }
    public void setMixAbusB_1(String val_type, Object obj) {  setMixAbusB(1, val_type, obj); }
    public void setMixAbusB_2(String val_type, Object obj) {  setMixAbusB(2, val_type, obj); }
    public void setMixAbusB_3(String val_type, Object obj) { setMixAbusB(3, val_type, obj); }
    public void setMixAbusB_4(String val_type, Object obj) { setMixAbusB(4, val_type, obj); }
    public void setMixAbusB_5(String val_type, Object obj) {  setMixAbusB(5, val_type, obj); }
    public void setMixAbusB_6(String val_type, Object obj) {  setMixAbusB(6, val_type, obj); }
    public void setMixAbusB_7(String val_type, Object obj) {  setMixAbusB(7, val_type, obj); }
    public void setMixAbusB_8(String val_type, Object obj) { setMixAbusB(8, val_type, obj); }
    public void setMixAbusB_9(String val_type, Object obj) {  setMixAbusB(9, val_type, obj); }
    public void setMixAbusB_10(String val_type, Object obj) {  setMixAbusB(10, val_type, obj); }
    public void setMixAbusB_11(String val_type, Object obj) {  setMixAbusB(11, val_type, obj); }
    public void setMixAbusB_12(String val_type, Object obj) { setMixAbusB(12, val_type, obj); }
    public void setMixAbusB_13(String val_type, Object obj) {  setMixAbusB(13, val_type, obj); }
    public void setMixAbusB_14(String val_type, Object obj) {  setMixAbusB(14, val_type, obj); }
    public void setMixAbusB_15(String val_type, Object obj) {  setMixAbusB(15, val_type, obj); }
    public void setMixAbusB_16(String val_type, Object obj) { setMixAbusB(16, val_type, obj); }
    public void setMixAbusB_17(String val_type, Object obj) {  setMixAbusB(17, val_type, obj); }
    public void setMixAbusB_18(String val_type, Object obj) {  setMixAbusB(18, val_type, obj); }
    public void setMixAbusB_19(String val_type, Object obj) {  setMixAbusB(19, val_type, obj); }
    public void setMixAbusB_20(String val_type, Object obj) { setMixAbusB(20, val_type, obj); }
    public void setMixAbusB_21(String val_type, Object obj) {  setMixAbusB(21, val_type, obj); }
    public void setMixAbusB_22(String val_type, Object obj) {  setMixAbusB(22, val_type, obj); }
    public void setMixAbusB_23(String val_type, Object obj) {  setMixAbusB(23, val_type, obj); }
    /**
     * Same for source B at bytes 4..5 or 11..12.
     */
    private void setMixAbusB(int ch, String val_type, Object obj) {
    	int val = ((Integer)obj).intValue();
    	val = DensiteByteParser.getNewIntVal(val_type, val, mix_bBus_HD[ch], 0, maxAbusValue);
    	if(val == Integer.MAX_VALUE) return;
    	
		int pair=ch/2;
		//0 => idx=4,   1->idx=11
		//ACHTUNG: gleich CH-NUMMER + vorige Zeile!!!
		int idxByte = ((ch%2)==0) ? 4:11;
		
		audMixer_Bytes[pair][idxByte]=(byte)val;
		audMixer_Bytes[pair][idxByte+1]=(byte)mix_bCh_HD[ch];
		sendAudMixerCommand(pair, AUD_ABUS_SEL_SRC_B_KEYS[ch]);
    }
    public void setMixChA_0(String val_type, Object obj) { setMixChA(0, val_type, obj); }
    public void setMixChA_1(String val_type, Object obj) {  setMixChA(1, val_type, obj); }
    public void setMixChA_2(String val_type, Object obj) {  setMixChA(2, val_type, obj); }
    public void setMixChA_3(String val_type, Object obj) { setMixChA(3, val_type, obj); }
    public void setMixChA_4(String val_type, Object obj) { setMixChA(4, val_type, obj); }
    public void setMixChA_5(String val_type, Object obj) {  setMixChA(5, val_type, obj); }
    public void setMixChA_6(String val_type, Object obj) {  setMixChA(6, val_type, obj); }
    public void setMixChA_7(String val_type, Object obj) {  setMixChA(7, val_type, obj); }
    public void setMixChA_8(String val_type, Object obj) { setMixChA(8, val_type, obj); }
    public void setMixChA_9(String val_type, Object obj) {  setMixChA(9, val_type, obj); }
    public void setMixChA_10(String val_type, Object obj) {  setMixChA(10, val_type, obj); }
    public void setMixChA_11(String val_type, Object obj) {  setMixChA(11, val_type, obj); }
    public void setMixChA_12(String val_type, Object obj) { setMixChA(12, val_type, obj); }
    public void setMixChA_13(String val_type, Object obj) {  setMixChA(13, val_type, obj); }
    public void setMixChA_14(String val_type, Object obj) { setMixChA(14, val_type, obj); }
    public void setMixChA_15(String val_type, Object obj) {  setMixChA(15, val_type, obj); }
    public void setMixChA_16(String val_type, Object obj) { setMixChA(16, val_type, obj); }
    public void setMixChA_17(String val_type, Object obj) {  setMixChA(17, val_type, obj); }
    public void setMixChA_18(String val_type, Object obj) {  setMixChA(18, val_type, obj); }
    public void setMixChA_19(String val_type, Object obj) {  setMixChA(19, val_type, obj); }
    public void setMixChA_20(String val_type, Object obj) { setMixChA(20, val_type, obj); }
    public void setMixChA_21(String val_type, Object obj) {  setMixChA(21, val_type, obj); }
    public void setMixChA_22(String val_type, Object obj) {  setMixChA(22, val_type, obj); }
    public void setMixChA_23(String val_type, Object obj) {  setMixChA(23, val_type, obj); }
    /**
     * Channel 0..15 at byte 2 or 9.
     */
    private void setMixChA(int ch, String val_type, Object obj) {
    	int val = ((Integer)obj).intValue();
    	
    	val = DensiteByteParser.getNewIntVal(val_type, val, mix_aCh_HD[ch], 0, 15);
    	if(val == Integer.MAX_VALUE) return;

    	int pair=ch/2;
    	int idxByte = ((ch%2)==0) ? 2:9;
		audMixer_Bytes[pair][idxByte]=(byte)val;
		sendAudMixerCommand(pair, AUD_CH_SEL_SRC_A_KEYS[ch]);
    }
    public void setMixChB_0(String val_type, Object obj) { setMixChB(0, val_type, obj); }
    public void setMixChB_1(String val_type, Object obj) {  setMixChB(1, val_type, obj); }
    public void setMixChB_2(String val_type, Object obj) {  setMixChB(2, val_type, obj); }
    public void setMixChB_3(String val_type, Object obj) { setMixChB(3, val_type, obj); }
    public void setMixChB_4(String val_type, Object obj) { setMixChB(4, val_type, obj); }
    public void setMixChB_5(String val_type, Object obj) {  setMixChB(5, val_type, obj); }
    public void setMixChB_6(String val_type, Object obj) {  setMixChB(6, val_type, obj); }
    public void setMixChB_7(String val_type, Object obj) {  setMixChB(7, val_type, obj); }
    public void setMixChB_8(String val_type, Object obj) { setMixChB(8, val_type, obj); }
    public void setMixChB_9(String val_type, Object obj) {  setMixChB(9, val_type, obj); }
    public void setMixChB_10(String val_type, Object obj) {  setMixChB(10, val_type, obj); }
    public void setMixChB_11(String val_type, Object obj) {  setMixChB(11, val_type, obj); }
    public void setMixChB_12(String val_type, Object obj) { setMixChB(12, val_type, obj); }
    public void setMixChB_13(String val_type, Object obj) {  setMixChB(13, val_type, obj); }
    public void setMixChB_14(String val_type, Object obj) { setMixChB(14, val_type, obj); }
    public void setMixChB_15(String val_type, Object obj) {  setMixChB(15, val_type, obj); }
    public void setMixChB_16(String val_type, Object obj) { setMixChB(16, val_type, obj); }
    public void setMixChB_17(String val_type, Object obj) {  setMixChB(17, val_type, obj); }
    public void setMixChB_18(String val_type, Object obj) {  setMixChB(18, val_type, obj); }
    public void setMixChB_19(String val_type, Object obj) {  setMixChB(19, val_type, obj); }
    public void setMixChB_20(String val_type, Object obj) { setMixChB(20, val_type, obj); }
    public void setMixChB_21(String val_type, Object obj) {  setMixChB(21, val_type, obj); }
    public void setMixChB_22(String val_type, Object obj) {  setMixChB(22, val_type, obj); }
    public void setMixChB_23(String val_type, Object obj) {  setMixChB(23, val_type, obj); }
    /**
     * Channel 0..15 at byte 5 or 12.
     */
    private void setMixChB(int ch, String val_type, Object obj) {
        int val = ((Integer)obj).intValue();
        
        val = DensiteByteParser.getNewIntVal(val_type, val, mix_bCh_HD[ch], 0, 15);
        if(val == Integer.MAX_VALUE) return;
        
        int pair=ch/2;
        //0 => idx=5,   1->idx=12
        int idxByte = ((ch%2)==0) ? 5:12;
        audMixer_Bytes[pair][idxByte]=(byte)val;
        sendAudMixerCommand(pair, AUD_CH_SEL_SRC_B_KEYS[ch]);
    }
    /**
     * Die hardSrc und hardChannel berechnen in Abhängigkeit vom Schaltungstyp
     */
    private byte [] getMixerSrcHardValue(int src, int ch) {
        // Maps a UI source and channel to card values per layout. Example: SRC_TYPE_V_A1_E1,
        // source 2, channel 3 → source 1, channel 11.
        int retSrc = 0;
        int retCH = ch;
        if(srcType==SRC_TYPE_V_A1) {
            retSrc = (src==0) ? 0 : 1;
            
        }else if(srcType==SRC_TYPE_V_A1_E1) {
            retSrc = (src==0) ? 0 : 1;
            if(src==1&&ch>7) retCH = ch-8;
            if(src==2&&ch<8) retCH = ch+8;
            
        }else if(srcType==SRC_TYPE_V_A1_A2) {
            retSrc = checkRange(src, 0, 2);
            if(src!=0&&ch>8) retCH = ch-8;
            
        }else if(srcType==SRC_TYPE_V_A1_E1_A2) {
            if(src==1 || src==2) {
                retSrc = 1;
            }else if(src>2) {
                retSrc = 2;
            }
            
            if((src==1||src==3)&&ch>7) retCH = ch-8;
            if(src==2&&ch<8) retCH = ch+8;
            
        }else if(srcType==SRC_TYPE_V_A1_A2_E2) {
            if(src>1) retSrc=2;
            if((src==1||src==2)&&ch>7) retCH = ch-8;
            if(src==3&&ch<8) retCH = ch+8;
            
        }else if(srcType==SRC_TYPE_V_A1_E1_A2_E2) {
            if(src>2) retSrc = 2;
            else if(src>0) retSrc = 1;
            
            if((src==1||src==3)&&ch>7) retCH = ch-8;
            if((src==2||src==4)&&ch<8) retCH = ch+8;
        }
        
        return new byte [] {(byte)retSrc, (byte)retCH};
    }
    /**
     * Level setters go through the helper, which calls back setAudioMixerLevelA or
     * setAudioMixerLevelB.
     */
    public void setMixLevelA_0(String val_type, Object obj) { mix_aLevelParameters[0].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_1(String val_type, Object obj) {  mix_aLevelParameters[1].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_2(String val_type, Object obj) {  mix_aLevelParameters[2].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_3(String val_type, Object obj) { mix_aLevelParameters[3].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_4(String val_type, Object obj) { mix_aLevelParameters[4].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_5(String val_type, Object obj) {  mix_aLevelParameters[5].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_6(String val_type, Object obj) {  mix_aLevelParameters[6].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_7(String val_type, Object obj) {  mix_aLevelParameters[7].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_8(String val_type, Object obj) { mix_aLevelParameters[8].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_9(String val_type, Object obj) {  mix_aLevelParameters[9].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_10(String val_type, Object obj) {  mix_aLevelParameters[10].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_11(String val_type, Object obj) {  mix_aLevelParameters[11].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_12(String val_type, Object obj) { mix_aLevelParameters[12].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_13(String val_type, Object obj) {  mix_aLevelParameters[13].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_14(String val_type, Object obj) {  mix_aLevelParameters[14].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_15(String val_type, Object obj) {  mix_aLevelParameters[15].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_16(String val_type, Object obj) { mix_aLevelParameters[16].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_17(String val_type, Object obj) {  mix_aLevelParameters[17].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_18(String val_type, Object obj) {  mix_aLevelParameters[18].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_19(String val_type, Object obj) {  mix_aLevelParameters[19].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_20(String val_type, Object obj) { mix_aLevelParameters[20].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_21(String val_type, Object obj) {  mix_aLevelParameters[21].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_22(String val_type, Object obj) {  mix_aLevelParameters[22].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelA_23(String val_type, Object obj) {  mix_aLevelParameters[23].setParameterValue(val_type, ((Integer)obj).intValue()); }
    /**
     * Level A goes to byte 3 or 10.
     */
    private void setAudioMixerLevelA(int ch, int val) {
        
        int pair=ch/2;
    	//0 => idx=3,   1->idx=10
    	int idxByte = ((ch%2)==0) ? 3:10;
    	
        audMixer_Bytes[pair][idxByte]=(byte)val;
        sendAudMixerCommand(pair, AUD_LVL_SRC_A_KEYS[ch]);
    }
    public void setMixLevelB_0(String val_type, Object obj) { mix_bLevelParameters[0].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_1(String val_type, Object obj) {  mix_bLevelParameters[1].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_2(String val_type, Object obj) {  mix_bLevelParameters[2].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_3(String val_type, Object obj) { mix_bLevelParameters[3].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_4(String val_type, Object obj) { mix_bLevelParameters[4].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_5(String val_type, Object obj) {  mix_bLevelParameters[5].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_6(String val_type, Object obj) {  mix_bLevelParameters[6].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_7(String val_type, Object obj) {  mix_bLevelParameters[7].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_8(String val_type, Object obj) { mix_bLevelParameters[8].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_9(String val_type, Object obj) {  mix_bLevelParameters[9].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_10(String val_type, Object obj) {  mix_bLevelParameters[10].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_11(String val_type, Object obj) {  mix_bLevelParameters[11].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_12(String val_type, Object obj) { mix_bLevelParameters[12].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_13(String val_type, Object obj) {  mix_bLevelParameters[13].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_14(String val_type, Object obj) {  mix_bLevelParameters[14].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_15(String val_type, Object obj) {  mix_bLevelParameters[15].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_16(String val_type, Object obj) { mix_bLevelParameters[16].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_17(String val_type, Object obj) {  mix_bLevelParameters[17].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_18(String val_type, Object obj) {  mix_bLevelParameters[18].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_19(String val_type, Object obj) {  mix_bLevelParameters[19].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_20(String val_type, Object obj) { mix_bLevelParameters[20].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_21(String val_type, Object obj) {  mix_bLevelParameters[21].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_22(String val_type, Object obj) {  mix_bLevelParameters[22].setParameterValue(val_type, ((Integer)obj).intValue()); }
    public void setMixLevelB_23(String val_type, Object obj) {  mix_bLevelParameters[23].setParameterValue(val_type, ((Integer)obj).intValue()); }
    /**
     * Level B goes to byte 6 or 13.
     */
    private void setAudioMixerLevelB(int ch, int val) {
    	int pair=ch/2;
    	//0 => idx=6,   1->idx=13
    	int idxByte = ((ch%2)==0) ? 6:13;
        
        audMixer_Bytes[pair][idxByte]=(byte)val;
        sendAudMixerCommand(pair, AUD_LVL_SRC_B_KEYS[ch]);
    }
    public void setMixSwap_0(String val_type, Object obj) {  setMixSwap(0, val_type, ((Integer)obj).intValue());  }
    public void setMixSwap_1(String val_type, Object obj) {  setMixSwap(1, val_type, ((Integer)obj).intValue()); }
    public void setMixSwap_2(String val_type, Object obj) {  setMixSwap(2, val_type, ((Integer)obj).intValue());  }
    public void setMixSwap_3(String val_type, Object obj) {  setMixSwap(3, val_type, ((Integer)obj).intValue()); }
    public void setMixSwap_4(String val_type, Object obj) {  setMixSwap(4, val_type, ((Integer)obj).intValue());  }
    public void setMixSwap_5(String val_type, Object obj) {  setMixSwap(5, val_type, ((Integer)obj).intValue());  }
    public void setMixSwap_6(String val_type, Object obj) {  setMixSwap(6, val_type, ((Integer)obj).intValue());  }
    public void setMixSwap_7(String val_type, Object obj) {  setMixSwap(7, val_type, ((Integer)obj).intValue()); }
    public void setMixSwap_8(String val_type, Object obj) {  setMixSwap(8, val_type, ((Integer)obj).intValue());  }
    public void setMixSwap_9(String val_type, Object obj) {  setMixSwap(9, val_type, ((Integer)obj).intValue()); }
    public void setMixSwap_10(String val_type, Object obj) {  setMixSwap(10, val_type, ((Integer)obj).intValue());  }
    public void setMixSwap_11(String val_type, Object obj) {  setMixSwap(11, val_type, ((Integer)obj).intValue());  }


	/**
	 * idx is the pair, and bit 4 of byte 0 holds the swap flag.
	 */
	private void setMixSwap(int idx, String strVal, int life){
		// check the new value
		int val = DensiteByteParser.getNewIntVal(strVal, life, mix_Swap[idx], 0, 1); // valid values are 0 and 1 only
		if(val == Integer.MAX_VALUE) return;
		
		// write new value in byte array (swap flag is bit 4 of the first byte)
		audMixer_Bytes[idx][0] = DensiteByteParser.insertBitInByte(audMixer_Bytes[idx][0], val, 4);
		
		sendAudMixerCommand(idx, IC_StringKeys.MIXER_SWAP_KEYS[idx]);
		
	}
	private void sendAudMixerCommand(int pairNr, String qsKey){
		// one command for the first 8 pairs and another one for the others
		
		byte[] controlData = new byte[17];
		
		// header and index of the pair within its command
		if(pairNr < 8) {
			// Example pair 9: 0x10 0x8D, index 1, opcode 4237 (0x108D). Pairs 0..7 use 0x8A and
			// 4234.
			controlData[0] = 0x10;
			controlData[1] = (byte)0x8A;
			controlData[2] = (byte)pairNr; 
		} else {
			controlData[0] = 0x10;
			controlData[1] = (byte)0x8D;
			controlData[2] = (byte)(pairNr-8); 
		}
		
		// then put in all the rest of the bytes
		for(int j=0; j<14; j++){
			controlData[3+j] = audMixer_Bytes[pairNr][j];
		}
		
		// send message
		if(pairNr < 8) 	this.setCommand(4234, controlData, qsKey, false);
		else this.setCommand(4237, controlData, qsKey, false);
	}
	/**
	 * Builds the shared static infos once. Some objects sit under several keys (AES, group and
	 * silence status infos, the meter channel list), so a change to one shows under all.
	 */
	private static void initStaticMap(){
		MTStatusInfo stInfo;
		MTStatus[] status;
		MTParameter param;
		MTChoiceInfo chInf;
		MTParamInfo stringInfo;
		MTIntegerInfo slInfo;
		MTChoice[] chAlm;
		MTSliderInfo slInfo2;
		
		MTStatus[] st;
		
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Rear Type"; 
		status = new MTStatus[3];
		status[0] = new MTStatus(FRS_REARS[0],null,3);
		status[1] = new MTStatus(FRS_REARS[1],null,1);
		status[2] = new MTStatus(FRS_REARS[2],null,3); 
		stInfo.status = status;
		staticMap.put("dRearType_INFO", new MTParameter(stInfo,23,true,1));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61]; 
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[91],LEX.GenericKeys_RCP[91],true);
		chInf.choices[2] = new MTChoice("Test",null,true);
		staticMap.put("vThumb_M_INFO", new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[62]; 
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[95],LEX.GenericKeys_RCP[95],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[96],LEX.GenericKeys_RCP[96],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[97],LEX.GenericKeys_RCP[97],true);
		staticMap.put("vThumb_Q_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63]; 
		chInf.choices = new MTChoice[11];
		// Eleven rate choices: Fast, then 1..10 sec.
		chInf.choices[0] = new MTChoice("Fast",LEX.GenericKeys_RCP[98],true);
		for(int i=1; i<11; i++){
			chInf.choices[i] = new MTChoice(i+" sec",null,true);
		}
		staticMap.put("vThumb_R_INFO",new MTParameter(chInf,22,true,2));
		
		stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
		staticMap.put("rtspURL_Thumb_INFO",new MTParameter(stringInfo,24,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[27];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[19],null,1);
		status[1] = new MTStatus(LEX.GenericKeys[18],null,2);
		stInfo.status = status;
		staticMap.put("dLocalConfig_INFO",new MTParameter(stInfo,23,true,1)); 
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28]; 
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load Factory...",LEX.GenericKeys_RCP[32],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);
		staticMap.put("dLoadFactory_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60]; 
		chInf.choices = new MTChoice[5];
		for(int i=0; i<chInf.choices.length; i++){
			chInf.choices[i] = new MTChoice(USER_CONFIG_SEL_I[i],USER_CONFIG_SEL_RCP_I[i],true);
		}
		staticMap.put("dUserMode_INFO",new MTParameter(chInf,22,true,2));
		

		// Integer info for the slot published by getControlSlot.
		slInfo = new MTIntegerInfo("Slot"); 
		staticMap.put("dTakeStreamCtrlSlot_INFO",new MTParameter(slInfo,24,true,1));
		
		chAlm = new MTChoice[13];  
		for(int i=0; i<chAlm.length; i++){
			chAlm[i] = new MTChoice(RALM_CH[i], RALM_CH[i], true);
		}
		chInf = new MTChoiceInfo();
		chInf.name = "RALM 1";   
		chInf.choices = chAlm;
		staticMap.put(IC_StringKeys.METER_ENABLED_INFO[0],new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "RALM 2";  
		chInf.choices = chAlm;
		staticMap.put(IC_StringKeys.METER_ENABLED_INFO[1],new MTParameter(chInf,22,true,2));
	     
		chInf = new MTChoiceInfo();
		chInf.name = "RALM 3";  
		chInf.choices = chAlm;
		staticMap.put(IC_StringKeys.METER_ENABLED_INFO[2],new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "RALM 4";  
		chInf.choices = chAlm;
		staticMap.put(IC_StringKeys.METER_ENABLED_INFO[3],new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[241],null,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93],null,true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[242],null,true);
		staticMap.put("aMeter_freq_INFO",new MTParameter(chInf,22,true,2));
		
		//Card Configuration
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[245];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true);
		staticMap.put("dCardSystemConfig_INFO", new MTParameter(chInf, 22, true, 2));
		//AES presence
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		status = new MTStatus[4];
		status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
		status[2] = new MTStatus(LEX.GenericKeys[154],null,2);
		status[3] = new MTStatus(LEX.GenericKeys[154],null,3);
		stInfo.status = status;
		MTParameter paramAudio =  new MTParameter(stInfo, 23, true, 1);
		for(int i=0; i< AUD_PRESENCE_AES_INFO.length; i++){
			staticMap.put(AUD_PRESENCE_AES_INFO[i], paramAudio);
		}
		//Embedded groups
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[154], null, 0);
		status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
		stInfo.status = status;
		paramAudio = new MTParameter(stInfo, 23, true, 1);
		for(int i=0; i< AUD_GRPS_I.length; i++){
			staticMap.put(AUD_GRPS_I[i], paramAudio);
		}
		
		//Silence presence
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		status = new MTStatus[4];
		status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
		status[2] = new MTStatus(LEX.GenericKeys[154],null,2);
		status[3] = new MTStatus(LEX.GenericKeys[154],null,3);
		stInfo.status = status;
		param = new MTParameter(stInfo, 23, true, 1);
		for(int i=0; i< 16; i++){
			staticMap.put(IC_StringKeys.AUD_SILENCE_I[i], param);
		}
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[247];
		st = new MTStatus[2];
		st[0] = new MTStatus(LEX.GenericKeys[19],null,0);
		st[1] = new MTStatus(LEX.GenericKeys[18],null,1);
		stInfo.status = st;
		staticMap.put("dAbusA1Pres_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[248];
		stInfo.status = st;
		staticMap.put("dAbusA2Pres_INFO",new MTParameter(stInfo,23,true,1));
			
		stInfo = new MTStatusInfo();
		stInfo.name = "E1 Presence";
		stInfo.status = st;
		staticMap.put("dAbusE1Pres_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "E2 Presence";
		stInfo.status = st;
		staticMap.put("dAbusE2Pres_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[72];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[103], null, 2);
		status[1] = new MTStatus(LEX.GenericKeys[104],null,1);
		stInfo.status = status;
		staticMap.put("dAudOptionStatus_INFO",new MTParameter(stInfo,23,true,1));		
		
		// 0.6..1.4 in 0.1 steps, nine positions for gamma 0..8.
		slInfo2 = new MTSliderInfo("Gamma Correction", 0.6, 1.4, .1, 3, 1.0, "");
		staticMap.put("dGammaCorrection_INFO",new MTParameter(slInfo2,21,true,1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Proc Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("YCbCr","YBR",true);
		chInf.choices[1] = new MTChoice("RGB","RGB",true);
		staticMap.put("vVideoMode_INFO",new MTParameter(chInf,22,true,2));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Input 1";
		st = new MTStatus[2];
		st[0] = new MTStatus(LEX.GenericKeys[173],null,3);
		st[1] = new MTStatus(LEX.GenericKeys[0],null,1);
		stInfo.status = st;
		staticMap.put("vCD1_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = " "+LEX.GenericTitles[140];
		stInfo.status = onOffStatus;
		staticMap.put("vDOLBYPres_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "A1 Metadata "+LEX.GenericTitles[140];
		stInfo.status = onOffStatus;
		staticMap.put("vDOLBYPresA1_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "A2 Metadata "+LEX.GenericTitles[140]; 
		stInfo.status = onOffStatus;
		staticMap.put("vDOLBYPresA2_INFO",new MTParameter(stInfo,23,true,1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Color Bars & Tone";
		chInf.choices = onOffChoice;
		staticMap.put("vTest_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Tone";
		chInf.choices = onOffChoice;
		staticMap.put("aTest_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Freeze Type";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("Field 1","FLD1",true);
		chInf.choices[1] = new MTChoice("Field 2","FLD2",true);
		chInf.choices[2] = new MTChoice("Frame","FRM",true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[82],LEX.GenericKeys_RCP[82],true);
		staticMap.put("vFrzType_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Auto Freeze";
		chInf.choices = onOffChoice;
		staticMap.put("vFrzMode_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Activate Manual Freeze"; 
		chInf.choices = onOffChoice;
		staticMap.put("vFrzManual_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Deglitcher";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf,22,true,2);
		staticMap.put("vDeglitcher_INFO",param);
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],LEX.GenericKeys_RCP[19],true);
		chInf.choices[1] = new MTChoice("URS 29.97 Hz","2997 Hz",true);
		chInf.choices[2] = new MTChoice("URS 25 Hz","25 Hz",true);
		staticMap.put("dUrsType_INFO",new MTParameter(chInf,22,true,2));
	
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		stInfo.status = onOffStatus;
		staticMap.put("dAFDStatus_INFO",new MTParameter(stInfo,23,true,1));
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[84];
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[63],LEX.GenericKeys_RCP[63],1);
		stInfo.status[1] = new MTStatus("Color Bars and Tone","",2);
		stInfo.status[2] = new MTStatus(LEX.GenericTitles[275],LEX.GenericKeys_RCP[83],2);
		staticMap.put("avTestStatus_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "External";
		stInfo.status = onOffStatus;
		staticMap.put("dRefExtPres_INFO",new MTParameter(stInfo,23,true,1));
		
		
		stInfo = new MTStatusInfo();
		stInfo.name = "URS"; 
		stInfo.status = onOffStatus;
		staticMap.put("dRefURSPres_INFO",new MTParameter(stInfo,23,true,1));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "RGB Gamut";
		chInf.choices = onOffChoice;
		staticMap.put("vRgbGammut_INFO",new MTParameter(chInf,22,true,2));
		
		// user configuration/ save / load
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];  
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Save...",LEX.GenericKeys_RCP[89],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90],LEX.GenericKeys_RCP[90],true);
		staticMap.put("dSaveConfig_INFO",new MTParameter(chInf,22,false,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load...",LEX.GenericKeys_RCP[88],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);
		staticMap.put("dLoadConfig_INFO",new MTParameter(chInf,22,false,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Card Parameters";
		chInf.choices = onOffChoice;
		staticMap.put("dFactoryParam_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Card Alarms";
		chInf.choices = onOffChoice;
		staticMap.put("dFactoryAlarm_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[284];
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("Pass",null,true);
		chInf.choices[1] = new MTChoice("Insert",null,true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[3] = new MTChoice("Delete","DEL",true);
		staticMap.put("dAFDMode_INFO", new MTParameter(chInf, 22,true,2));
		
		//minimum delay
		chInf = new MTChoiceInfo();
		chInf.name = "Enable Minimum Delay (only with REF source at input)";
		chInf.choices = onOffChoice;
		staticMap.put("vMinDelayMode_INFO", new MTParameter(chInf, 22, true, 2));
	}


/**
 * Builds a fresh map per call from staticMap plus per-instance infos. Side effects set audioTokens
 * and dnMixChChoices, which the meters and _1086 use later.
 */
protected HashMap getParamInfos() {
	if (serviceVersion == -1)
		return (getFirwareWarningInfos());
	
	HashMap x = new HashMap();
	x.putAll(staticMap);
	
	MTChoice[] onOffChoice = new MTChoice[2];
	onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
	onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
	
	
		MTChoiceInfo chInfo;
		MTSliderInfo slInfo;
		MTParameter param;
	
	
	
	/// Audio Chlock
chInfo = new MTChoiceInfo();
chInfo.name = LEX.GenericTitles[14];
chInfo.choices = onOffChoice;
		// One lock info object serves all eight pairs.
		MTParameter chLockParam = new MTParameter(chInfo, 22,
			true, 2);
	
	/// Audio Delay
	
	slInfo = new MTSliderInfo(LEX.GenericTitles[74] , 0,
		2000, 1.0, 200, 0, LEX.GenericUnits[1]);
		// One coarse and one fine delay info are shared by all 16 channels, which
		// updateCoarseDelay_I relies on.
		MTParameter coarseDelayCh1Param = new MTParameter(slInfo,
			21, true, 1);
			
			
	slInfo = new MTSliderInfo(LEX.GenericTitles[75], -100,
		100, 1.0, 30, 0, LEX.GenericUnits[8]);
		MTParameter fineDelayCh1Param = new MTParameter(slInfo,
			21, true, 1);
	
	int i, j;
	// i walks the even channels and j the pair.
	for (i=0,j=0; i < 16; i+=2,j++) {
	// ch levels
		slInfo = new MTSliderInfo("CH" , -96,
			12, 0.5, 10, 0, LEX.GenericUnits[4]);
			MTParameter lvlParam = new MTParameter(slInfo,
				21, true, 1);
		x.put(AUDIO_LVL_KEYS_I[i], lvlParam);
		
		slInfo = new MTSliderInfo("CH" , -96,
			12, 0.5, 10, 0, LEX.GenericUnits[4]);
			lvlParam = new MTParameter(slInfo,
				21, true, 1);
		x.put(AUDIO_LVL_KEYS_I[i+1], lvlParam);

		// ch mutes
		chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[5];
			chInfo.choices = onOffChoice;
		MTParameter chMuteParam = new MTParameter(chInfo, 22,
			true, 2);
		x.put(AUDIO_MUTE_KEYS_I[i], chMuteParam);
		
		// ch mutes
		chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[5];
			chInfo.choices = onOffChoice;
		chMuteParam = new MTParameter(chInfo, 22,
			true, 2);
		x.put(AUDIO_MUTE_KEYS_I[i+1], chMuteParam);
		
		// ch phase
		chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[76];
			chInfo.choices = onOffChoice;
		MTParameter chPhInvertParam = new MTParameter(chInfo, 22,
			true, 2);
		x.put(AUDIO_PHASE_KEYS_I[i], chPhInvertParam);
		
		// ch phase
		chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[76];
			chInfo.choices = onOffChoice;
		chPhInvertParam = new MTParameter(chInfo, 22,
			true, 2);
		x.put(AUDIO_PHASE_KEYS_I[i+1], chPhInvertParam);		

		// Audio Delay
		x.put(AUDIO_DLY_C_KEYS_I[i], coarseDelayCh1Param);
		x.put(AUDIO_DLY_C_KEYS_I[i+1], coarseDelayCh1Param);
				
		x.put(AUDIO_DLY_F_KEYS_I[i], fineDelayCh1Param);		
		x.put(AUDIO_DLY_F_KEYS_I[i+1], fineDelayCh1Param);
		
		// Audio Chlock
		x.put(AUDIO_LOCK_KEYS_I[j], chLockParam);	
	}
	
			// No Signal ch thresholds
		chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[26];
			chInfo.choices = new MTChoice[5];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[175], null, true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[176], null, true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[177], null, true);
		chInfo.choices[3] = new MTChoice(LEX.GenericKeys[178], null, true);
		chInfo.choices[4] = new MTChoice(LEX.GenericKeys[179], null, true);
		MTParameter chSigThresholdParam = new MTParameter(chInfo, 22,
			true, 2);
		for (i=0; i<AUD_NO_SIGNAL_THRESHOLDS_INFO.length; i++)
			x.put(AUD_NO_SIGNAL_THRESHOLDS_INFO[i], chSigThresholdParam);
		
		
		
		// ch no signal Delays
		chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[25];
			chInfo.choices = new MTChoice[DELAY_SEC.length];
			for (i=0; i<DELAY_SEC.length; i++)
				chInfo.choices[i] = new MTChoice(DELAY_SEC[i], null, true);
		MTParameter chNoSigDelayParam = new MTParameter(chInfo, 22,
			true, 2);
		for (i=0; i<AUD_NO_SIGNAL_ALARM_DELAYS_INFO.length; i++)
			x.put(AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i], chNoSigDelayParam);
	
	
	// streaming URLs for thumbnail and audio
	try {
		// A failure here leaves the stream URLs and audioTokens unset.
		String rtspStr = InetAddress.getLocalHost().getHostAddress();
		x.put("rtspURL_Thumb", new MTParameter("rtsp://" +rtspStr+"/"+
			data.token, 1, true, 1));
		
		audioTokens = new String[] {
			data.token + "_1_A", data.token + "_2_A", data.token + "_3_A", data.token + "_4_A" };
			
		String[] ALM_RTSP = {
			"rtsp://" + rtspStr + "/" + audioTokens[0], "rtsp://" + rtspStr + "/" +
				audioTokens[1], "rtsp://" + rtspStr + "/" + audioTokens[2], "rtsp://" +
				rtspStr + "/" + audioTokens[3] };
		x.put("rtspURL_Audio", new MTParameter(ALM_RTSP,
			4, true, 1));
	} catch (Exception e) {}


	
			/*operation mode*/
	MTChoice[] infChoices = {
		new MTChoice(LEX.GenericKeys[19], null, true),
		new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true),
		new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true),
		new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true)};
		
		/*operation mode high channels*/
	MTChoice[] infChoices4 = {		
		new MTChoice(LEX.GenericKeys[19], null, true),
		new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true),
		new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true),
		new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true), new MTChoice(LEX.GenericKeys[344], LEX.GenericKeys_RCP[344], true) };
		
		/*sum for A/B*/
	MTChoice[] sumChoices = {
		new MTChoice(LEX.GenericKeys[202], LEX.GenericKeys_RCP[202], true),
		new MTChoice(LEX.GenericKeys[203], LEX.GenericKeys_RCP[203], true),
		new MTChoice(LEX.GenericKeys[204], LEX.GenericKeys_RCP[204], true), };
		
	MTChoiceInfo chInf;
	
	// Even outputs get four mode choices, and odd (B) outputs five, adding mode 4.
	for (i = 0; i < 24; i++) {
	
	chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[84];
	if ((i % 2) == 0){
		chInfo.choices = infChoices;
		MTParameter opModeParam = new MTParameter(chInfo, 22,
			true, 2);
		x.put(AUD_OP_MODE_KEYS_I[i], opModeParam);
		}
	else {

		chInfo.choices = infChoices4;
			MTParameter opModeParam = new MTParameter(chInfo, 22,
			true, 2);
		x.put(AUD_OP_MODE_KEYS_I[i], opModeParam);
		}
	/*abus source selector A*/
	chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[85];
		chInf.choices = abusSel_V_A1_A2;
		MTParameter abusSelSrcAParam = new MTParameter(chInf, 22,
			true, 2);
	
	x.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i], abusSelSrcAParam);
	
	/*abus source selector B*/
	chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[85];
		chInf.choices = abusSel_V_A1_A2;
		MTParameter abusSelSrcBParam = new MTParameter(chInf, 22,
			true, 2);
	x.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i], abusSelSrcBParam);
	
	/*abus source channel selector A*/
	chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[86];
		chInf.choices = channelSel_16;
		MTParameter abusSelChAParam = new MTParameter(chInf,
		22, true, 2);
	
	x.put(AUD_CH_SEL_SRC_A_KEYS_I[i], abusSelChAParam);
	
	/*abus source channel selector B*/
	chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[86];
		chInf.choices = channelSel_16;
		MTParameter abusSelChBParam = new MTParameter(chInf,
		22, true, 2);
		
	x.put(AUD_CH_SEL_SRC_B_KEYS_I[i], abusSelChBParam);

	/*Audio Level selector A*/
	slInfo = new MTSliderInfo(LEX.GenericTitles[10] , -96,
		12, 0.5, 10, 0, LEX.GenericUnits[4]);
		MTParameter audLvlAParam = new MTParameter(slInfo,
			21, true, 1);
	x.put(AUD_LVL_SRC_A_KEYS_I[i], audLvlAParam);
	
	
	
	/*Audio Level selector B*/
	slInfo = new MTSliderInfo(LEX.GenericTitles[10] , -96,
		12, 0.5, 10, 0, LEX.GenericUnits[4]);
		MTParameter audLvlBParam = new MTParameter(slInfo,
			21, true, 1);
	x.put(AUD_LVL_SRC_B_KEYS_I[i], audLvlBParam);
	

	
	/*mute input for mix*/
	chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[5];
		chInf.choices = onOffChoice;
		MTParameter audMuteMixParam = new MTParameter(chInf, 22,
			true, 2);
	x.put(AUD_MUTE_MIX_KEYS_I[i], audMuteMixParam);
	
	/*audio level mix */
	chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[87];
		chInf.choices = sumChoices;
		MTParameter audLvlSumParam = new MTParameter(chInf, 22,
			true, 2);
	x.put(AUD_LEVEL_SUM_KEYS_I[i], audLvlSumParam);		
	
	}
	// mixer swap
		for (i=0; i<8; i++) {
			chInf = new MTChoiceInfo();
				chInf.name = new StringBuffer().append("Channel Swap (").append(
					(i*2)+1).append(" & ").append((i*2)+2).append(")").toString();
				chInf.choices = onOffChoice;
			param = new MTParameter(chInf, 22,
				true, 1);
			x.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[i], param);
		}
				// Entries 8..11 are labelled again from "1 & 2" upward.
				for (i=0,j=8; i<4; i++,j++) {
			chInf = new MTChoiceInfo();
				chInf.name = new StringBuffer().append("Channel Swap (").append(
					(i*2)+1).append(" & ").append((i*2)+2).append(")").toString();
				chInf.choices = onOffChoice;
			param = new MTParameter(chInf, 22,
				true, 1);
			x.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[j], param);
		}
		// silence detect
		chInf = new MTChoiceInfo();
			chInf.name = "Silence detect";
			chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22,
			true, 2);
		for (i=0; i<CHANNELS_ALARMS_INFO.length; i++)
			x.put(CHANNELS_ALARMS_INFO[i], param);
	

	
	/*COLOR PROCAMP*/
	
	slInfo = new MTSliderInfo(LEX.GenericTitles[109], -800,
		800, 1, 25, 0.0, "");
		x.put("vLuma_INFO", new MTParameter(slInfo, 21, true, 1));

	slInfo = new MTSliderInfo("Y Gain", -800,
		800, 1, 25, 0.0, "");
		x.put("vYGain_INFO", new MTParameter(slInfo, 21, true, 1));
		
	slInfo = new MTSliderInfo(LEX.GenericTitles[110], -800,
		800, 1, 25, 0.0, "");
		x.put("vChroma_INFO", new MTParameter(slInfo, 21, true, 1));
		
	slInfo = new MTSliderInfo(LEX.GenericTitles[111], -800,
		800, 1, 25, 0.0, "");
		x.put("vAllGain_INFO", new MTParameter(slInfo, 21, true, 1));
		
	slInfo = new MTSliderInfo(LEX.GenericTitles[112], -800,
		800, 1, 25, 0.0, "");
		x.put("vBGain_INFO", new MTParameter(slInfo, 21, true, 1));	
		
	slInfo = new MTSliderInfo(LEX.GenericTitles[113], -800,
		800, 1, 25, 0.0, "");
		x.put("vRGain_INFO", new MTParameter(slInfo, 21, true, 1));
		
	slInfo = new MTSliderInfo(LEX.GenericTitles[104], -180,
		180, 1, 10, 0.0, "degrees");
		x.put("vHue_INFO", new MTParameter(slInfo,
			21, true, 1));		
		
	// offset levels
	slInfo = new MTSliderInfo(LEX.GenericTitles[164], -100,
		100, 1.0, 20, 0.0, "");
		x.put("vOffsetG_INFO", new MTParameter(slInfo,
			21, true, 1));
	
	slInfo = new MTSliderInfo("Cb Level", -100,
		100, 1.0, 20, 0.0, "");
		x.put("vOffsetB_INFO", new MTParameter(slInfo,
			21, true, 1));
	
	slInfo = new MTSliderInfo("Cr Level", -100,
		100, 1.0, 20, 0.0, "");
		x.put("vOffsetR_INFO", new MTParameter(slInfo,
			21, true, 1));
	
	/*Dolby*/
			
	// dnmix mode
		chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[264];
			chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19] , null, true);
		chInf.choices[1] = new MTChoice(MIX_MODE[0] , null, true);
		chInf.choices[2] = new MTChoice(MIX_MODE[1] , null, true);	
		x.put("dDnMixMode_INFO", new MTParameter(chInf,
			22, true, 2));	
		
	// dnmix levels
		chInf = new MTChoiceInfo();
			chInf.name = "Levels";
			chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);	
		x.put("dDnMixLvl_INFO", new MTParameter(chInf,
			22, true, 2));		
	
	// dnmix center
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

		x.put("dDnMixCenter_INFO", new MTParameter(chInf,
			22, true, 2));	
			
	// dnmix surround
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

		x.put("dDnMixSurround_INFO", new MTParameter(chInf,
			22, true, 2));

		// dnmix LFE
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

		x.put("dDnMixLFE_INFO", new MTParameter(chInf,
			22, true, 2));		
	

		// dnmix Level Normalization
		chInf = new MTChoiceInfo();
			chInf.name = "Level Normalization";
			chInf.choices = onOffChoice;

		x.put("dDnMixNormLevel_INFO", new MTParameter(chInf,
			22, true, 2));		

	
		// dnmix input channels
		dnMixChChoices = new MTChoice[16];
		// Starts with row 0; _1086 switches rows.
		for (i=0; i<16; i++)
			dnMixChChoices[i] = new MTChoice(CH_DNMIX[0][i], CH_DNMIX_RCP[0][i], true);
	
		chInf = new MTChoiceInfo();
			chInf.name = "Left";
			chInf.choices = dnMixChChoices;
			
		x.put("dDnMixInLeft_INFO", new MTParameter(chInf,
			22, true, 2));	
			
		chInf = new MTChoiceInfo();
			chInf.name = "Right";
			chInf.choices = dnMixChChoices;
			
		x.put("dDnMixInRight_INFO", new MTParameter(chInf,
			22, true, 2));	
			
		chInf = new MTChoiceInfo();
			chInf.name = "Center";
			chInf.choices = dnMixChChoices;
			
		x.put("dDnMixInCenter_INFO", new MTParameter(chInf,
			22, true, 2));		
			
		chInf = new MTChoiceInfo();
			chInf.name = "LFE";
			chInf.choices = dnMixChChoices;
			
		x.put("dDnMixInLFE_INFO", new MTParameter(chInf,
			22, true, 2));		
			
		chInf = new MTChoiceInfo();
			chInf.name = "Ls";
			chInf.choices = dnMixChChoices;
			
		x.put("dDnMixInLs_INFO", new MTParameter(chInf,
			22, true, 2));	
			
		chInf = new MTChoiceInfo();
			chInf.name = "Rs";
			chInf.choices = dnMixChChoices;
			
		x.put("dDnMixInRs_INFO", new MTParameter(chInf,
			22, true, 2));		
		
		// Audio Insert
		chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[131];
			chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		x.put("vAUDInsert_INFO", new MTParameter(chInf,
			22, true, 2));	
	
	// Dialnorm 
	chInfo = new MTChoiceInfo();
		chInfo.name = "Dialnorm";
		chInfo.choices = new MTChoice[DIALNORM_DATA.length];
		for (i=0; i<DIALNORM_DATA.length; i++)
			chInfo.choices[i] = new MTChoice(DIALNORM_DATA[i], null, true);
	
	x.put("dDolbyDialNorm_INFO", new MTParameter(chInfo,
		22, true, 2));	
	
	
	// dAFDKeepLast
	chInfo = new MTChoiceInfo();
		chInfo.name = "Keep Last";
		chInfo.choices = onOffChoice;
	param = new MTParameter(chInfo, 22,
		true, 2);
	x.put("dAFDKeepLast_INFO", param);
							
	x.put("dAFDKeepLast", ServiceConstants.IntegerParams[0]);
	
	// AFD/VLI/WSS
	chInfo = new MTChoiceInfo();
		chInfo.name = "Source";
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice("AFD", null, true);
		chInfo.choices[1] = new MTChoice("VLI", null, true);
		chInfo.choices[2] = new MTChoice("WSS", null, true);
	x.put("dAFDType_INFO", new MTParameter(chInfo,
		22, true, 2));
		
	
	
	MTStatusInfo stInfo;
	// Monitoring
	stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[30];
		stInfo.status = new MTStatus[1];
	stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null,
		0);
	
	x.put("avRefFormat_INFO", new MTParameter(stInfo,
		23, true, 1));
		
	x.put("avRefFormat", ServiceConstants.IntegerParams[0]);
	
	// AFD default
	chInf = new MTChoiceInfo();
		chInf.name = "Default";
		chInf.choices = new MTChoice[AFD_NAME_SMPTE.length];
	for (i=0; i<AFD_NAME_SMPTE.length; i++)
		chInf.choices[i] = new MTChoice(AFD_NAME_SMPTE[i], AFD_NAME_SMPTE_RCP[i], true);
	
	x.put("dAFDValue_INFO", new MTParameter(chInf,
		22, true, 2));
		
	
	
	// OUT CHANNELS
	chInf = new MTChoiceInfo();
		chInf.name = "Output Channels";
		chInf.choices = new MTChoice[2];
	chInf.choices[0] = new MTChoice("CH 7&8", "7&8", true);
	chInf.choices[1] = new MTChoice("CH 15&16", "1516", true);
	
	x.put("dDnMixOutCH_INFO", new MTParameter(chInf,
		22, true, 2));
	
	
	stInfo = new MTStatusInfo();
		stInfo.name = "Input 1 status";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], LEX.GenericKeys[0], 1);
	
	x.put("dIn1St_INFO", new MTParameter(stInfo,
		23, true, 1));
		
	x.put("dIn1St", ServiceConstants.IntegerParams[0]);
	
	// reference origin
	chInf = new MTChoiceInfo();
	chInf.name = LEX.GenericTitles[55];
	       chInf.choices = new MTChoice[4];
	       chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
	       chInf.choices[1] = new MTChoice(LEX.GenericKeys[76], LEX.GenericKeys_RCP[76], true);
	       chInf.choices[2] = new MTChoice(LEX.GenericKeys[77], LEX.GenericKeys_RCP[77], true);
	       chInf.choices[3] = new MTChoice(LEX.GenericKeys[78], LEX.GenericKeys_RCP[78], true);
	       
	x.put("avRefOrigin_INFO", new MTParameter(chInf,
		22, true, 2));

	
	// audio status
	stInfo = new MTStatusInfo();
		stInfo.name = "Audio Status";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], LEX.GenericKeys[0], 1);
	
	x.put("aAudioStatus_INFO", new MTParameter(stInfo,
		23, true, 1));
		
	x.put("aAudioStatus", ServiceConstants.IntegerParams[0]);
	
	// i/o demux
	chInf = new MTChoiceInfo();
		chInf.name = "Channels 9-16";
		chInf.choices = new MTChoice[2];
	chInf.choices[0] = new MTChoice("Embedded CH 9-16", "9-16", true);
	chInf.choices[1] = new MTChoice("Discrete AES 1-4", "AES", true);
	
	x.put("aIODemux_INFO", new MTParameter(chInf,
		22, true, 2));
	
	// Twelve lines, 9..20, until processFormatChange sets the real range.
	MTChoice[] choicesDolbyLines = new MTChoice[12];
	for (i=0; i<choicesDolbyLines.length; i++)
		choicesDolbyLines[i] = new MTChoice(String.valueOf(9 + i), null, true);
	
	// metadata detection line
		chInf = new MTChoiceInfo();
			chInf.name = "Detection Line";
			chInf.choices =  choicesDolbyLines;
		
	x.put("aDolbyLineDetect_INFO", new MTParameter(chInf,
		22, true, 2));
		
	// metadata insertion line
		chInf = new MTChoiceInfo();
			chInf.name = "Insertion Line";
			chInf.choices =  choicesDolbyLines;
		
	x.put("aDolbyLineInsert_INFO", new MTParameter(chInf,
		22, true, 2));

	// metadata insertion
		chInf = new MTChoiceInfo();
			chInf.name = "Insertion";
			chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(META_DATA[0], META_DATA_RCP[0], true);
		chInf.choices[2] = new MTChoice(META_DATA[1], META_DATA_RCP[1], true);
		
	x.put("dMetaDataInsert_INFO", new MTParameter(chInf,
		22, true, 2));

	// AFD insertion line
		chInf = new MTChoiceInfo();
			chInf.name = "Insertion Line";
			chInf.choices =  new MTChoice[11];
	for (i=0; i<chInf.choices.length; i++)
		chInf.choices[i] = new MTChoice(String.valueOf(9 + i), null, true);
	
	x.put("dAFDInsertionLine_INFO", new MTParameter(chInf,
		22, true, 2));
	
	chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[65];
		chInf.choices = new MTChoice[3];
	chInf.choices[0] = new MTChoice(LEX.GenericKeys[92], LEX.GenericKeys_RCP[92], true);
	chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], 
		LEX.GenericKeys_RCP[93], true);
	chInf.choices[2] = new MTChoice(LEX.GenericKeys[94],
		LEX.GenericKeys_RCP[94], true);
		
	x.put("vThumb_F_INFO", new MTParameter(chInf,
		22, true, 2));
		
	
	chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[133];
		chInf.choices = new MTChoice[] {new MTChoice("AFD", null, true)};
	
	x.put("dAFDInsertion_INFO", new MTParameter(chInf,
		22, true, 2));
	
	slInfo = new MTSliderInfo(LEX.GenericTitles[138], -8.0,
		7.0, 1.0, 2, 0.0, "");
	x.put("vVDetailEnhancer_INFO", new MTParameter(slInfo,
		21, true, 1));
		
			

		stInfo = new MTStatusInfo();
		stInfo.name = "Health Monitoring";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus("Hardware OK", LEX.GenericKeys[0],
			1);
		
		x.put("dHardwareFailure_INFO", new MTParameter(stInfo,
			23, true, 1));
			
	
	chInf = new MTChoiceInfo();
		chInf.name = "VBI Insert";
		chInf.choices = choicesOffAuto;
		x.put("vVBIInsert_INFO", new MTParameter(chInf,
		22, true, 2));
			
	
x.put("dLocalConfig",
			new MTParameter(new Integer(0),
				1, true,
				1));

		x.put("dLoadFactory",
			new MTParameter(
				new Integer(0),
				1,
				true,
				2));

						x.put("dUserMode",
			new MTParameter(new Integer(userMode),
				1, true,
				2));

	x.put("dLoadConfig",
			new MTParameter(new Integer(0),
				1, true,
				2));

	x.put("dSaveConfig",
			new MTParameter(new Integer(0),
				1, true,
				2));

		x.put("ddeprecatd", ServiceConstants.IntegerParams[(this.deprecated ? 1 : 0)]);

	x.put("dFactoryParam",
			new MTParameter(new Integer(factoryParams),
				1, true,
				2));

	x.put("dFactoryAlarm",
			new MTParameter(new Integer(factoryAlarms),
				1, true,
				2));

	// timing
	MTSliderInfo slInfoTimingVertical = new MTSliderInfo(LEX.GenericTitles[52], 0.0,
		525.0, 1.0, 25, 0.0, LEX.GenericUnits[7]);
	// Placeholder sliders; the format updates replace their limits.
	x.put("vVTiming_INFO", new MTParameter(slInfoTimingVertical,
		21, true, 2));

	MTSliderInfo slInfoTimingH = new MTSliderInfo(LEX.GenericTitles[53], 0.0,
		1.0, 1.0, 25, 0.0, LEX.GenericUnits[2]);
	x.put("vHTiming_INFO", new MTParameter(slInfoTimingH,
		21, true, 2));

	x.put("dOpticFiberModule",
			new MTParameter(new Integer(-1),
				1, true,
				2));

		return (x);
}


	/**
	 * Requests a thumbnail header (0x10 0x03, opcode 4099).
	 */
	private void getJPEGHeader()
	{
		byte[] msg = new byte[2];
		msg[0] = 0x10;
		msg[1] = 0x03;
		setCommand(4099, msg, "GET_HEADER",false);
	}
	/**
	 * Alarm slots: 0 hardware, 7..14 card status, 15..18 AES, 19..34 silence; other slots are not
	 * created here. All levels start at -10. Also builds the alarm group tree and the LED alarm.
	 */
	private void initAlarms()
	{
		final String device = "FRS-1801";

			// hardware failure
			alarms = new DensiteGPISupportedAlarm[51];
			for(int i = 0; i < alarmsVals.length; i++)
				alarmsVals[i] = -10;
		    alarms[0] = ServiceAlarmHandler.createGPIAlarm_Critical("dHardwareFailure",  "Hardware Failure",device, mapAccessAlarms);
		    
		    for(int i = 7; i < 12; i++)
		    	alarms[i] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[i],  ALARM_STR_FRS[i],device, mapAccessAlarms);
		    alarms[12] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[12],  ALARM_STR_FRS[12],device, mapAccessAlarms);
		    alarms[13] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[13],  ALARM_STR_FRS[13],device, mapAccessAlarms);
		    alarms[14] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[14],  ALARM_STR_FRS[14],device, mapAccessAlarms);

			// 15-18: AES presence, 19-34: silence detect
		    for(int i = 15; i < 35; i++)
		    	alarms[i] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS_FRS[i],  ALARM_STR_FRS[i],device, mapAccessAlarms);
		    
		    logID_AudGrp[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[0],  LEX.GenericLogTitles[18],device, mapAccessAlarms);
		    logID_AudGrp[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[1],  LEX.GenericLogTitles[19],device, mapAccessAlarms);
		    logID_AudGrp[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[2],  LEX.GenericLogTitles[20],device, mapAccessAlarms);
		    logID_AudGrp[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[3],  LEX.GenericLogTitles[21],device, mapAccessAlarms);
		    

			// add to hierarchy
			alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);
			
			final ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN",LEX.GenericAlarmGroupNames[9]);
			alarmGrp.addAlarmGroup(grpIn);
			
			grpIn.addLeafAlarm(alarms[13]);
			grpIn.addLeafAlarm(alarms[14]);
			
			final ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF",LEX.GenericAlarmGroupNames[1]);
			alarmGrp.addAlarmGroup(grpRef);
			
			grpRef.addLeafAlarm(alarms[9]);
			grpRef.addLeafAlarm(alarms[10]);
			
			ServiceAlarmGroup grpAudio = new ServiceAlarmGroup("GRP_AUDIO",LEX.GenericAlarmGroupNames[6]);
			alarmGrp.addAlarmGroup(grpAudio);
			ServiceAlarmGroup grpAudiAESPres = new ServiceAlarmGroup("GRP_AES_PRESENCE","AES Presence");
			grpAudio.addAlarmGroup(grpAudiAESPres);
			
			for(int i = 15; i < 19; i++)
				grpAudiAESPres.addLeafAlarm(alarms[i]);
			
			ServiceAlarmGroup grpAudioProc = new ServiceAlarmGroup("GRP_AUDIO_PROC",LEX.GenericAlarmGroupNames[28]);
			grpAudio.addAlarmGroup(grpAudioProc);
			
			ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE","Group Presence");
			grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
			
			for(int i = 0; i < 4; i++)
				grpAudioProcGrpPres.addLeafAlarm(logID_AudGrp[i]);
			
			ServiceAlarmGroup grpAudioProcSilDet = new ServiceAlarmGroup("GRP_SILENCE_DETECT","Silence Detect");
			grpAudioProc.addAlarmGroup(grpAudioProcSilDet);

			for(int i = 19; i < 35; i++)
				grpAudioProcSilDet.addLeafAlarm(alarms[i]);
			
			alarmGrp.addLeafAlarm(alarms[7]);
			alarmGrp.addLeafAlarm(alarms[8]);
			alarmGrp.addLeafAlarm(alarms[11]);
			alarmGrp.addLeafAlarm(alarms[12]);
		
			// these alarms have a locked, enabled LED level
			alarms[7].setLEDLevelLocked(true);
			// Alarms 7 and 0 get a locked, enabled LED level of 30.
			alarms[7].setLEDEnabled(true);
			alarms[7].setLEDLevel((byte)(30));
			
			alarms[0].setLEDLevelLocked(true);
			alarms[0].setLEDEnabled(true);
			alarms[0].setLEDLevel((byte)(30));	    
		    
			alarmGrp.addLeafAlarm(alarms[0]);
			
			alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

			
			// Exposes the group and registers the LED alarm for key lookups.
			parameters.put("dServiceAlarmGroup", alarmGrp);
			mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}
	/**
	 * Only the low two bits are the LED level.
	 */
	private boolean processAlarmConfig(int alarm_indx,byte alarm_byte,List commandList)
	{
		return checkAlarmConfig(alarms[alarm_indx], (int)(alarm_byte) & 0x3,commandList);
	}
	private boolean processAlarmConfig(int alarm_indx,byte alarm_byte,List commandList, boolean enable)
	{

		return checkAlarmConfig(alarms[alarm_indx], (int)(alarm_byte) & 0x3,commandList,enable);
	}
	/**
	 * Bits 0..5 are alarms 7..12. An alarm 8 change recomputes audio status, since alarm 8 selects
	 * the mismatch message.
	 */
	private boolean _1125(byte [] tmpBuf, Map exMap)
	{
		checkAlarm(7, tmpBuf[0] & 0x01);
		
		boolean ckeckAllAudio = checkAlarm(8, (tmpBuf[0] >> 1) & 0x01);				
		
		checkAlarm(9, (tmpBuf[0] >> 2) & 0x01);
		checkAlarm(10, (tmpBuf[0] >> 3) & 0x01);
		
		processInputsStatus(exMap);
		
		checkAlarm(11, (tmpBuf[0] >> 4) & 0x01);
		
		checkAlarm(12, (tmpBuf[0] >> 5) & 0x01);
		
		checkReference(exMap);
		
		if(ckeckAllAudio)
		{
			refreshAudioStatus(exMap);			
		}
		
		
		return true; 
		
	}
	/**
	 * OK only with byte 0 zero and byte 1 bits 2..7 clear; bit 0 of byte 1 shows a fan message
	 * without raising alarm 0. Otherwise both bytes show in hex, so 0x02 0x40 → "( 0240 )" and
	 * alarm 1.
	 */
	private boolean _1127(byte [] data, Map exMap)
	{
		int alarmVal = 0;
		
		if(data[0] == 0 && (data[1] & 0xFC )== 0)
		{
			if((data[1] & 1) == 1)
			{
				sendDashboardStatus(3, 0, "Cooling Fan #1 Error","dHardwareFailure_INFO", exMap,null);
			}
			else
			{
					sendDashboardStatus(1, 0, "Hardware OK", "dHardwareFailure_INFO", exMap,null);
			}
		}
		else
		{
	    	String m0 = Integer.toHexString(data[0] & 0xFF);
	    	
	    	if(m0.length() == 1)                         		
	    		m0 = "0"+m0;
	    	
	    	String m1 = Integer.toHexString(data[1] & 0xFF);
	    	
	    	if(m1.length() == 1)                         		
	    		m1 = "0"+m1;
	    	
	    	m0 = m0 + m1;
	    	
			sendDashboardStatus(3, 0, "Critical Hardware Failure ( "+m0.toUpperCase()+" )","dHardwareFailure_INFO", exMap,null);
			alarmVal = 4;
		}
		
		if(alarmVal == 0 && data[0] != 0)
			alarmVal = 4;
				
		alarmVal = alarmVal == 0 ? 0 : 1;
				
		if(alarmsVals[0] != alarmVal)
		{
			alarmsVals[0] = alarmVal;
			dispatchAlarm(alarms[0], alarmVal);				
		}			
			
		return true;
	}
	/**
	 * Normalizes to 0 or 1 and dispatches on change; returns whether it changed.
	 */
	private boolean checkAlarm(int alarm_indx, int alarm_status)
	{
		alarm_status = alarm_status == 0 ? 0 : 1; 

		if(alarmsVals[alarm_indx] != alarm_status)
		{
			alarmsVals[alarm_indx] = alarm_status;
			dispatchAlarm(alarms[alarm_indx], alarm_status);
			return true;
		}
		else 
			return false;
		
	}
	/**
	 * Big-endian 32-bit value.
	 */
	private static int get4BytesVal(byte [] _b)
	{
		return (
				((_b[0]&0xff)<<24) + ((_b[1]&0xff)<<16) + ((_b[2]&0xff)<<8) + (_b[3]&0xff));	
		
	}
	/**
	 * Minimum delay is allowed when the origin is input or auto resolves to input (used 4).
	 */
	private void checkMinimumDelayMode(Map exMap)
	{
		
		if(refOrigin_val == -1 || refOrigin_used == -1)
			return;
		
		boolean isEnabled = refOrigin_val == 3 || 
		(refOrigin_val == 0 && refOrigin_used == 4);
		changeParameterInfo(exMap, "vMinDelayMode_INFO", isEnabled, null);
			
	}
	private boolean checkTimingValue(Map exMap)
	{
		
		if(deglitcher == -1 || refOK == -1
||		timingBytes == null)
			return false;
		
		String val = null;
		
		
		if(deglitcher == 0)
			val = "Deglitcher Disabled";
		else if(deglitcher == 1 && refOK != 1)
			val = null;
		
		else if(timingBytes != null && timingBytes.length == 8 )
		{
			
			if(in1Status == 0)
				val = "No Carrier";
			else
			{
				byte [] lines = new byte[4];
				byte [] pixels = new byte[4];
				System.arraycopy(timingBytes, 0, lines, 0, 4);
				System.arraycopy(timingBytes, 4, pixels, 0, 4);
				
				StringBuffer sb = new StringBuffer();
				
				int l = get4BytesVal(lines);
				int p = get4BytesVal(pixels);
				float f = Float.intBitsToFloat(p);
				
				sb.append(l);
				// Singular for -1, 0 and 1.
				if(Math.abs(l) > 1)
					sb.append(" lines ");
				else
					sb.append(" line ");

				sb.append(decimalTimingFormat.format(f))
				.append(" ")
				.append(LEX.GenericUnits[2]);
				
				val = sb.toString();
			}
			
		}
		
		if(val!= null)
		{
			// Publishes on any change, including from null.
			if(timingValue != null && !val.equals(timingValue) || timingValue == null)
			{
				timingValue = val;	
				exMap.put("dTimingValue", new MTParameter(timingValue,1,true,1));
				return true;
			}
		}
		else if (timingValue != null)
		{
			timingValue = null;
			exMap.put("dTimingValue", new MTParameter(timingValue,1,true,1));
			return true;
			
		}
			
		return false;
	}
	/**
	 * Sends an all-zero key with the opcode setKey uses.
	 */
	private void cancelAudioOption(String defKey, Object val)
	{
		byte[] _msg = new byte[7];

		_msg[0] = 0x01;
		_msg[1] = 0x08;
		_msg[2] = 0x00;
		_msg[3] = 0x00;
		_msg[4] = 0x00;
		_msg[5] = 0x00;
		_msg[6] = 0x00;

		setCommand(264, _msg, "dAudOptionKeys", false);
	}
	/**
	 * 1 while a load is in progress, else 0.
	 */
	private Object getLoad_V(Object val)
	{
		Integer val2;
		
		if(isLoaded)
			val2 = new Integer(1);
		else
			val2 = new Integer(0);
		
			return new MTParameter(val2, 1, true, 2);
	}
	/**
	 * Waits up to one second, then republishes the load key (0 by now) and notifies listeners.
	 */
	private void waitAndSendNo(String cmd)
	{
		try{
			synchronized(syncWait)
			{
				syncWait.wait(1000);
			}
			
			synchronized(ServiceStateTable)
			{
				if(ServiceStateTable.get(cmd)!= null)
				       ServiceStateTable.remove(cmd);
			       ServiceStateTable.put(cmd, getLoad_V(null));
			}
			
			notifyProxyListeners();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * Enables processing, downmix and demux controls when the option is on or the card system is
	 * above 0, then rechecks every mixer output.
	 */
	private void checkAudioOption(Map exMap)
	{
		boolean aes_opt = aud_option == 1;
		
		boolean mix_opt = aud_option == 1 || 
		cardSystem > 0 ;

		int i;
		for(i = 0; i < 16; i++)
		{
			
			changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[i], mix_opt,null);
			changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[i], mix_opt,null);
			changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[i], mix_opt,null);
			changeParameterInfo(exMap, AUDIO_DLY_C_KEYS_I[i], mix_opt,null);
			changeParameterInfo(exMap, AUDIO_DLY_F_KEYS_I[i], mix_opt,null);
			changeParameterInfo(exMap,AUD_NO_SIGNAL_THRESHOLDS_INFO[i],mix_opt, null);
			changeParameterInfo(exMap,AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i], mix_opt, null);
			
		}
		
		for(i = 0; i < 8; i++)
			changeParameterInfo(exMap, AUDIO_LOCK_KEYS_I[i], mix_opt,null);
		
		{
			changeParameterInfo(exMap, "dDnMixMode_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixLvl_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixCenter_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixSurround_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixLFE_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixNormLevel_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixInLeft_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixInRight_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixInCenter_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixInLFE_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixInLs_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixInRs_INFO", mix_opt,null);
			changeParameterInfo(exMap, "dDnMixOutCH_INFO", mix_opt,null);
			
			changeParameterInfo(exMap, "aIODemux_INFO", mix_opt,null);
		}
		
		for(i = 0; i < 24; i++)
			updateMixDependents(i,exMap);
		
	}
	/**
	 * Full config: a -1 marker, then levels by position: 1 → 13, 2 → 10, 3 → 9, 4 → 11, 5..8 →
	 * 15..18, 9..24 → 19..34, 25 → 12, 26 → 8, 27 → 14.
	 */
	private boolean _0062(byte [] tmpBuf,HashMap exMap)
	{
		// full configuration: marker byte followed by one level per alarm
		if(tmpBuf.length >= 28 &&  tmpBuf[0] == -1)
		{
			alarmBytes[13] = (byte)(tmpBuf[1] & 0x3);
			alarmBytes[10] = (byte)(tmpBuf[2] & 0x3);
			alarmBytes[9] = (byte)checkRange((int)tmpBuf[3],0,3);
			alarmBytes[11] = (byte)checkRange((int)tmpBuf[4],0,3);
			
			int i = 0;
			
			for( i = 0; i < 4; i++)
				alarmBytes[15 + i] = (byte)checkRange((int)tmpBuf[5+i],0,3);
			
			for(i = 0; i < 16; i++)
				alarmBytes[19 + i] = (byte)checkRange((int)tmpBuf[9+i],0,3);
		
			alarmBytes[12] = (byte)checkRange((int)tmpBuf[25],0,3);
			alarmBytes[8] = (byte)checkRange((int)tmpBuf[26],0,3);
			alarmBytes[14] = (byte)checkRange((int)tmpBuf[27],0,3);
			
			
			
			alarmCommandList.clear();
			
			
			processAlarmConfig(13, tmpBuf[1],alarmCommandList);
			processAlarmConfig(10, tmpBuf[2],alarmCommandList);
			processAlarmConfig(9, tmpBuf[3],alarmCommandList);
			processAlarmConfig(11, tmpBuf[4],alarmCommandList);
		
			
			for( i = 0; i < 4; i++)
		         processAlarmConfig(15+i,tmpBuf[5+i],alarmCommandList);
			
			for( i = 0; i < 16; i++)
		         processAlarmConfig(19+i,tmpBuf[9+i],alarmCommandList);
			
			
			processAlarmConfig(12, tmpBuf[25],alarmCommandList);
			processAlarmConfig(8, tmpBuf[26],alarmCommandList);
	        processAlarmConfig(14, tmpBuf[27],alarmCommandList);
			
			refreshAudioStatus(exMap);
	        
			
	        // Alarm commands are pushed only when data are ready and something changed.
	        if(allDataReady && alarmCommandList.size() > 0)
			{
				synchronized(ServiceStateTable){
					ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
				}

				notifyProxyListeners();
				ServiceStateTable.clear();

			}
	        
			return true;
		}
		// single alarm update: card alarm index and level
		else if(tmpBuf.length == 2 && tmpBuf[0] <= 26)
		{
			// Single update: card index 0..26 and level, with the same mapping as
			// initMapAccessIndxAlarm.
			int arg0 =  tmpBuf[0];
			
			 alarmCommandList.clear();
		
			byte arg1 = (byte)checkRange(tmpBuf[1],0,3);
			 
			 switch(arg0)
			 {
			 case 0: 
			 	alarmBytes[13] = arg1;
			 	processAlarmConfig(13,arg1,alarmCommandList);
			 	break;
			 	
			 case 1: 
			 		alarmBytes[10] = arg1;
			 		processAlarmConfig(10,arg1,alarmCommandList);
			 		break;
			 		
			 case 2:
			 	alarmBytes[9] = arg1;
			 	processAlarmConfig(9,arg1,alarmCommandList);
			 	break;
			 		
			 case 3: 
			 	alarmBytes[11] = arg1;
			 	processAlarmConfig(11,arg1,alarmCommandList);
			 	break;

			 case 4: 
			 case 5: 
			 case 6:		
			 case 7:
			 	alarmBytes[15 + (arg0 - 4)] = arg1;
			 	processAlarmConfig(15 + (arg0 - 4),arg1,alarmCommandList);
			 	break;
			 case 8:
			 case 9:
			 case 10:
			 case 11:
			 case 12:
			 case 13:
			 case 14:
			 case 15:
			 case 16:
			 case 17:
			 case 18:
			 case 19:
			 case 20:
			 case 21:
			 case 22:
			 case 23:
			 	alarmBytes[19 + (arg0 - 8)] = arg1;
			 	processAlarmConfig(19 + (arg0 - 8),arg1,alarmCommandList);
			 	break;
			 case 24: 
			 	alarmBytes[12] = arg1;
			 	processAlarmConfig(12,arg1,alarmCommandList);
			 	break;
			 case 25: 
			 	alarmBytes[8] = arg1;
			 	processAlarmConfig(8,arg1,alarmCommandList);
			 	break;
			 case 26: 
			 	alarmBytes[14] = arg1;
			 	processAlarmConfig(14,arg1,alarmCommandList);
			 	break;
			 	
			 }
			 
			 refreshAudioStatus(exMap);
		        
			 
		        if(allDataReady && alarmCommandList.size() > 0)
				{
					synchronized(ServiceStateTable){
						ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
					}

					notifyProxyListeners();
					ServiceStateTable.clear();

				}
			 
			return true;
		}
		else
			return false;
			
	}
	/**
	 * Converts to the card level and sends.
	 */
	public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
		level = MTDensiteService.getCardValFromGSMAlamLevel(level);
		setLedLevel(alarm, level);

	}
	/**
	 * A disabled LED is sent as level 0.
	 */
	public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean isEnabled)
	{

		byte level = isEnabled ?
					MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) :
					(byte) 0;
		setLedLevel(alarm, level);
	}
	/**
	 * Four bytes 0x00 0x63, card index, level (opcode 99). Unknown keys are ignored.
	 */
	private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level)
	{

		
		Integer index = (Integer)mapAccessIndxAlarm.get(alarm.getKey());
		
		// LED control message: 0x00 0x63, card alarm index, LED level
		
		if(index != null)
		{
			byte[] _b = new byte[4];
			
			_b[0] = 0x00;
			_b[1] = 0x63;
			_b[2] = (byte)(index.intValue());
			_b[3] = level;
			setCommand(99, _b, alarm.getKey(),false);
			
		}
	}
	/**
	 * Card index per alarm key, the inverse of the mapping in _0062.
	 */
	static void initMapAccessIndxAlarm()
	{
		// card alarm index for each alarm key
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[13], new Integer(0));
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[10], new Integer(1));		
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[9], new Integer(2));
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[11], new Integer(3));
		
		for(int i = 0; i < 4; i++)
			mapAccessIndxAlarm.put(ALARM_KEYS_FRS[15 + i], new Integer(4 + i));
		
		for(int i = 0; i < 16; i++)
			mapAccessIndxAlarm.put(ALARM_KEYS_FRS[19 + i], new Integer(8 + i));
		
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[12], new Integer(24));
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[8], new Integer(25));
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[14], new Integer(26));
	}

}
