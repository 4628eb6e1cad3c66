/*
 * Runs a card-control service. It polls the card with binary read commands, decodes each reply
 * into per-parameter state fields, and puts changed values, parameter descriptions and alarms into
 * a change map keyed by parameter name. Client writes arrive through setParam, which dispatches by
 * key to reflectively registered setters; most setters check the request against the cached state
 * and send a command that rewrites one field of the last received byte. doExtraInit must run first
 * because it fixes serviceVersion and afd_vli_supported, which select the alarms, the polled
 * commands, the parsers for two replies and the parameter lists. AFD/VLI, ShowID and LogoID
 * presets live in per-card persistent storage, and profile transfers block the caller while
 * polling flags that reply handlers clear.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.ArrayList;
import com.briberia.icontrol.service.ParameterMap;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import java.util.Iterator;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import java.lang.reflect.Method;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import net.jini.lookup.JoinManager;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import java.util.Map;

public class MTDensiteService_64 extends MTDensiteCardService2 implements AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener {

   static Logger log = Logger.getLogger(MTDensiteService_64.class);

    /**
     * Shared by every instance: fillStaticInfo fills it during class initialization, and
     * getParamInfos copies its entries into each new map with putAll, so the MTParameter objects
     * themselves are shared between instances.
     */
    static HashMap staticInfo = new HashMap();

   /**
    * Preset store names. The persistency calls below pass the same strings as literals ("AFD",
    * "AFD_VLI", "ShowID", "LogoID"), so renaming a store means changing those literals too.
    */
   static final String presetName_AFD     = "AFD";
   static final String presetName_AFD_VLI = "AFD_VLI";
   static final String presetName_ShowID = "ShowID";
   static final String presetName_LogoID = "LogoID";

    /**
     * Shared choice and status arrays: index 0 is built from GenericKeys[19] and index 1 from
     * GenericKeys[18]. Every on/off parameter in this class points at these same objects, so
     * changing a choice's active flag here changes it for all of them.
     */
    static MTChoice[] onOffChoice = new MTChoice[2];
   static MTStatus []onOffStatus = new MTStatus[2];

   /**
    * Runs before the second static block. fillStaticInfo stores onOffChoice by reference, so its
    * elements must be filled before that call or the on/off parameters would hold null choices.
    */
   static
   {
      onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
      onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

      onOffStatus = new MTStatus[2];
      onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
      onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);

      fillStaticInfo();
   }

   /**
    * Texts sent to the input AFD text alarm by _1304: status values 0..13 index this table
    * directly, and any other value sends "N/A" instead.
    */
   public static final String[] AFD_STR2 = {
      "4:3 FF Image in a 4:3 Frame",
      "16:9 LB Image in a 4:3 Frame",
      "14:9 LB Image in a 4:3 Frame",
      "4:3 Image S&P 14:9 in a 4:3 Frame",
      "16:9 LB Image S&P 14:9 in a 4:3 Frame",
      ">16:9 LB Center Image in a 4:3 Frame",
      "16:9 LB Top Image in a 4:3 Frame",
      "14:9 LB Top Image in a 4:3 Frame",
      "16:9 FF Image in a 16:9 Frame",
      "4:3 PB Image in a 16:9 Frame",
      "14:9 PB Image in a 16:9 Frame",
      "16:9 Image S&P 14:9 in a 16:9 Frame",
      "4:3 PB Image S&P 14:9 in a 16:9 Frame",
      "16:9 Image S&P 4:3 in a 16:9 Frame"
   };
   
   static final int META_DATA_MAX[] = {11, 16, 11, 13};
   static final int META_DATA_MAX_2[] = {11, 11, 7, 7};

   private static final String _PCM = "PCM";
   private static final String _NPCM = "NPCM";
   /**
    * Highest firmware major and middle numbers handled as current: doExtraInit accepts majors up
    * to 2, and a 2.x with a middle above 1 still runs but is flagged deprecated.
    */
   private static final int SUPPRTED_MAJOR = 2;
   private static final int SUPPRTED_MIDDLE = 1;


    //masks for streams format
   private static final int FORMATS_MASKS[] = {
       0x21 ,
       0x29 ,
       0x2D ,
       0x81 ,
       0x83 ,
       0x85 ,
       0x87 ,
       0x89 ,
       0x8B ,
       0x95 ,
       0x97 ,
       0xD3 ,
       0xC9
   };


   private static final String HD_FORMAT_STR = "HD";

   /**
    * Parameter keys passed with the level command that setParameterValue sends for AES 0..7.
    */
   private static final String AES_PROC_KEYS[] = {
      "AES1_PROC" ,
      "AES2_PROC" ,
      "AES3_PROC" ,
      "AES4_PROC" ,
      "AES5_PROC" ,
      "AES6_PROC" ,
      "AES7_PROC" ,
      "AES8_PROC" ,
   };

   private static final int FORMAT_525 = 0;
   private static final int FORMAT_625 = 1;


	///events
	private int logID_Test_S=-1; 
	/**
	 * Input error alarm state: 1 while the signal bit is 0, 0 while it is 1, and -1 before the
	 * first 0x0060 reply. processSignal also hands it to the AES adapter as a boolean.
	 */
	private int logID_InputErrorStatus=-1; 
   /**
    * Low two bits of the 0x0009 reply; value 3 makes processInputStatus report status index 15
    * whatever the signal is.
    */
   private int rearVal = -1;
    private int inFormat_SD = 0;
  //AFD/VLI & Presets
   private int format_IN = -1; // input format
   private int signalPres = -1;
   /**
    * Last format byte of the 0x0060 reply; processInputStatus decodes it only once the rear value
    * is known.
    */
   private byte formatByte;
   /**
    * Per-AES state arrays hold eight entries, one for each of the eight AES channel names given to
    * the adapter.
    */
	// Audio mute
    private int[] muteVal      = { -1, -1, -1, -1, -1, -1, -1, -1};
   /**
    * setMute rewrites one bit of this byte, so the other seven mutes are sent back as last
    * reported.
    */
   private byte muteByte; // byte recu
	// Audio swap
    private int[] swapVal      = { -1, -1, -1, -1, -1, -1, -1, -1};
	/**
	 * Base for setSwap in the same way as muteByte is for setMute.
	 */
	private byte swapByte; // byte recu
	///data
	// Test
   private int testVal = -1;
	// Embed audio
    private int embedAudVal    = -1;
	// Auto Black 
   private int autoBlackVal = -1;
	// AES Input source
    private int[] aesInSourceVal = { -1, -1, -1, -1};
	// LTC embed
    private int dvitcLine      = -1;
    /**
     * LTC insertion flag (bit 6), VITC duplicate flag (bit 5) and the raw line number (low five
     * bits, in dvitcLine) of the time-code reply, all decoded in process1A07.
     */
    private int embedLTC   = -1;
   private int dvticDuplicate = -1;
	// audio delay
   private int audioDelayVal = -1;
    /**
     * audioDelayVal keeps the raw delay step 0..6 from the card; ltcDelayVal keeps the list index
     * 0..3 decoded from raw values 0, 2, 4 and 6.
     */
    private int ltcDelayVal         = -1;
	// audio group
	private int[] audioGrpPres = new int[]{-1,-1,-1,-1};
	// LTC Monitoring
   private int ltcInVal = -1;
	//test AES
    private int[] testAesVal   = {-1 , -1, -1, -1, -1, -1, -1, -1};
	/**
	 * -1 means no 0x00B3 reply has arrived yet; _00A9 calls processLogTest only after it changes,
	 * and processLogTest treats any nonzero byte as some AES test being on.
	 */
	private byte testAesByte = -1; // byte recu
	/**
	 * Combined test status 0..3 last published as dVidAudTest.
	 */
	private int avTestVal=-1;
	//AES format
	private int[] aesFormatVal = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] aesEnAudioVal = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] aesPresence = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] aesEncodVal = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] aesEmphVal = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] aesLenVal = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
	// monitor selection
   private int monitorSelectionVal = -1;
	// tc Loop
	private int tcLoopVal =-1;
	//	rs422
   private int rs422EmbedVal = -1;
	/**
	 * RS-422 embed mode, rate and parity as list indexes decoded by process1A10; sendRs422Message
	 * sends them back together.
	 */
	private int rs422RateVal =-1;
	private int rs422ParityVal =-1;
   /**
    * Metadata line as an offset from the first allowed line (9 or 12), not as an absolute line
    * number.
    */
   private int rs422Line = -1;
   /**
    * Line family chosen from the input format: 0 and 1 for the HD groups, 2 for format index 11, 3
    * for index 12. It stays -1 until known, which blocks process1A10.
    */
   private int metaDataLineType = -1;
	/**
	 * Last 0x1A10 reply, kept so processInputStatus can decode it again after the format, and with
	 * it the line offset, changes.
	 */
	private byte[] rs422Message;
	//	GPI
   private int gpiModeVal = -1;
	/**
	 * Bit 0 and bit 1 of the 0x1A20 reply; setGPI rebuilds the two-bit value from them.
	 */
	private int[] gpiEmbedVal ={-1,-1};	
    private int[] aesSRConvVal   = {-1 , -1, -1, -1, -1, -1, -1, -1};
	/**
	 * Last sample-rate converter byte; setSRConv rewrites one bit of it.
	 */
	private byte aesSRByte ;
   /**
    * Base byte for the LTC insertion and VITC duplicate writes, derived from the time-code reply
    * in process1A07.
    */
   private byte _1A06Byte;

   /**
    * Created in the constructor, given the card data in doExtraInit, started in processPostInit
    * and released in stopCommand.
    */
   private AES_MSBAdapter msbAdapter;
    /**
     * Selected user slot 0..4. It is only stored and published here, then sent as the slot byte of
     * the load and save commands.
     */
    private int userMode	   = 0;
   /**
    * True only between the busy publication and the command send in the load and save flows;
    * getLoad_V reads it.
    */
   private boolean isLoaded;
    /**
     * Monitor on which waitAndSend waits up to one second before republishing the idle state.
     */
    private Object syncWait 	   = new Object();

    /**
     * Shared by loadFactory, loadConfig and saveConfig, so a request within one second of any of
     * them is dropped.
     */
    private long lastPresetTime      = 0l;
    // commands mapping == parameter declared in stateTable
    private HashMap serviceCommands = new HashMap();

   /**
    * True while the input format index is 0, 1, 2, 3, 5, 7 or 9. The delay list then shows whole
    * frames, and the raw delay is halved for display and doubled on write.
    */
   private boolean delayProgressif = false;
	/**
	 * Last 0x1241 reply per AES; byte 0 carries the AES index. Rows start as zeros, so a lock,
	 * phase or level write before the first reply sends zero for the other fields.
	 */
	private byte[][] AES_PROC = new byte[8][4];
	// AES_PROC[index][1]=Level Left
	// AES_PROC[index][2]=Level Right
	// AES_PROC[index][3]=Param
    private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
	private int[] ap_Lock = { -1, -1, -1, -1, -1, -1, -1, -1 }; // 0=UNLOCK,
																// 1=LOCK
    private int[] diff_val 	   = new int[8];
   // Inversion de phase
    private int[] ap_invert 	   = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

   /**
    * Set by getProfileData before the read is sent and cleared by _0015 or _1136 when the profile
    * bytes arrive; the wait loop polls it.
    */
   private boolean waitForProfile;
   private Object waitProfileObject = new Object();
   private MTProfileData pData;
   /**
    * Set by setProfileData before sending and cleared by ackReception; if it is still set after
    * the wait loop, the write counts as failed.
    */
   private boolean waitForWritingProfile;
   private Object waitWritingProfileObject = new Object();
   /**
    * getParameter reports it for action 105 as result 106.
    */
   private boolean writeProfileFailed = false;

   // 1.0.0 ==> 100
   private int serviceVersion = -1;
   /**
    * Published as ddeprecatd by getParamInfos.
    */
   private boolean deprecated = false;


   /**
    * Mode 0..3 received by the first AFD parser; below 2 the value field counts as not in use.
    */
   private int afdMode = -1;
   /**
    * Value byte last received from the card: the low nibble in the first parser, the whole byte in
    * the second. It is reused when a mode change or a preset keeps the current value.
    */
   private int lastInsertedAfdValue = -1;
   /**
    * Published AFD value index: 0..13 or 14 for the first parser, 0..19 or 20 for the second.
    */
   private int afdValue = -1;
   /**
    * Presence bit of the AFD status reply; the presence alarm receives its inverse.
    */
   private int afdPresence = -1;
   /**
    * Status value index 0..14 from _1304, where 14 means absent or unrecognized.
    */
   private int afdStatusValue = -1;
	/**
	 * Last time-code reply, kept so processInputStatus can run process1A07 again with forceIt
	 * after a format change.
	 */
	private byte[] _1A07Bytes;

   
  //Logs
   private DensiteGPISupportedAlarm logID_InputError;
	//	Logs
   private DensiteGPISupportedAlarm logID_LtcIn;
  /**
   * One presence alarm per AES; _0062 reaches them through alarm ids 3..10.
   */
  private DensiteGPISupportedAlarm[] logID_AES = new DensiteGPISupportedAlarm[8];
   private DensiteGPISupportedAlarm logID_Test;
   private DensiteGPISupportedAlarm logID_AFD;
   private DensiteGPISupportedAlarm logID_VLI;
   
   private OverallStatusSupportedAlarm logID_Test_V;
    private OverallStatusSupportedAlarm[] logID_TestAudioAES= new OverallStatusSupportedAlarm[8];
    private OverallStatusSupportedAlarm[] logID_Grps = new OverallStatusSupportedAlarm[4];
    private OverallStatusSupportedAlarm[] logID_Mute = new OverallStatusSupportedAlarm[8];

    // these two are only created when serviceVersion >= 900
   protected OverallStatusSupportedAlarm logID_NameDropper;
   protected OverallStatusSupportedAlarm logID_GPIStatus;

   
   /**
    * Text alarms that carry the decoded AFD or VLI description instead of a level.
    */
   private StatusLogAlarm logID_inputAFDMode;
   private StatusLogAlarm logID_inputVLIMode;

   
   /**
    * Last namedrop flags byte; sendNamedropMsg_200 rewrites one bit of it for each write.
    */
   private byte namedropByte;
   private int namedrop_mode = -1;   
	private int namedrop_time=-1;
	private int namedrop_crawl=-1;
	private int namedrop_animation=-1;
   private int namedrop_gpi1 = -1;   
   private int ndStatus = -1;
   private int ndManInsert = -1;
   private int ndEventType = -1;
   private int ndEffType = -1;
   /**
    * Effect duration control with range 0..59; the card byte carries the value plus one, see _1327
    * and sendEffectMsg.
    */
   private GenericControlParameterClass ndEffDur;
   private int ndPrime = -1;
   
   /**
    * Show ID decoded from the two-byte 0x1330 reply, compared against the presets by
    * readShowIDPersistency.
    */
   private int shwoIDVal = -1;
   /**
    * Index of the selected ShowID choice. It equals the preset count when no preset matches, which
    * points at the added N/A choice.
    */
   private int currentshowIDIdx = -1;
   protected Vector showIDPresets;

    private int logoID = -1 ;
   private int logoID_Bottom = -1;
   private int logoID_Top = -1;
   private int logoID_Left = -1;
   private int logoID_Right = -1;
   private int currentLogoIDIdx = -1;
   
   protected Vector logoIDPresets;
    /**
     * Selects the AFD/VLI parameter set, the extra reads and the alternative parsers for 0x1301 and
     * 0x1304.
     */
	//	Options
  private boolean afd_vli_supported = false;
   
   private int afdLineF1 = -1;
   private int afdLineF2 = -1;
  /**
   * Last 0x1314 reply with the absolute lines of both fields. setAFD_F1 and setAFD_F2 read the
   * other field from it, so it must have arrived before they are used.
   */
  private byte[] afdFieldsBytes;
   
   /**
    * Line choices for the AFD field parameters, swapped by updateSD_HD; their lengths, 11 and 8,
    * tell updateSD_HD which set is installed.
    */
   static MTChoice choicesAFD_F_HD[] = new MTChoice[11];
   static MTChoice choicesAFD_F_SD[] = new MTChoice[8];
   

   /**
    * VLI presence bit and list index from the 0x1306 reply; index 20 means absent.
    */
   private int vliPresence = -1;
   private int vliPresenceIndex = -1;
   private int afdPresenceIndex = -1;
   /**
    * Last insertion byte seen by the second AFD parser: bits 0 and 1 for AFD, bits 4 and 5 for
    * VLI. Every AFD write of that parser starts from it.
    */
   private byte afdInsertByte;
   
  /**
   * Indexed directly by alarm id 1..13, so row 0 stays unused. Rows not yet reported hold zeros.
   */
  private byte[][] alarmBytes = new byte[14][2];
   /**
    * Maps a parameter key to card alarm id 1..13, the reverse of the id switch in _0062;
    * setLedLevel uses it to address the card.
    */
   private static HashMap mapAccessIndxAlarm;

   /**
    * Insertion choice 0..2 derived in _1301_2: 1 when AFD bit 1 is set, else 2 when VLI bit 5 is
    * set, else 0.
    */
   private int afdMode2 = -1;
   /**
    * Bit 0 and bit 4 of the insertion byte as 0/1 list indexes.
    */
   private int afdMode_AFD = -1;
   private int afdMode_VLI = -1;

   /**
    * Builds the AFD line lists with HD labels 9..19 and SD labels 12..19, so list index + 9 or +
    * 12 gives the absolute line that setAFD_F1 and setAFD_F2 send.
    */
   static
   {
      for (int i = 0; i < 11; i++)
      {
         choicesAFD_F_HD[i] = new MTChoice(String.valueOf(9 + i), null, true);
      }

      for (int i = 0; i < 8; i++)
      {
         choicesAFD_F_SD[i] = new MTChoice(String.valueOf(12 + i), null, true);
      }

      fillStaticInfo();

      mapAccessIndxAlarm = new HashMap ();
      initMapAccessIndxAlarm();
   }
   
   
   /**
    * Binds each client parameter key to a setter method name in serviceCommands; setParam later
    * looks the key up and invokes the method reflectively. All registrations share one try block,
    * so an exception stops the remaining ones and is only printed. The level and effect-duration
    * controls get this service as listener, so their value changes return through
    * setParameterValue.
    */
   public MTDensiteService_64() throws RemoteException 
   {
      super();      
      log.info("Service AMX-1881 ID 64 Started");
      

      // The adapter is created here but gets card data only in doExtraInit and is started in
      // processPostInit.
      msbAdapter = new AES_MSBAdapter(this);

      try 
      {
         // Every handler takes the request type string and the value object, matching the invoke
         // call in setParam.
         Class params[] = {Class.forName ("java.lang.String"), Class.forName ("java.lang.Object")};
        
         registerHandler (serviceCommands, "dUserMode", "setUserMode", params);
         
         registerHandler(serviceCommands, "dLoadConfig", "loadConfig", params);
         registerHandler(serviceCommands, "dSaveConfig", "saveConfig", params);

         // VUE
         registerHandler(serviceCommands, "vTest", "setTest", params);
         registerHandler(serviceCommands, "aEmbedType", "setAudioEmbed", params);
         registerHandler(serviceCommands, "vAutoBlack", "setAutoBlack", params);

         registerHandler(serviceCommands, "dLtcEmbed", "setTC_Inserion", params);
         registerHandler(serviceCommands, "dDVITCLine", "setTC_Line", params);
         registerHandler(serviceCommands, "dVITCDuplicate", "setTC_Duplicate", params);

         // AUDIO
         registerHandler(serviceCommands, "aGlobalDelay", "setAudioDelay", params);
         registerHandler(serviceCommands, "dLtcAtcDelay", "setLtcDelay", params);
         registerHandler(serviceCommands, "aSelMntr", "setMonitorSelection", params);
         registerHandler(serviceCommands, "aTCLoopTest", "setTCLoop", params);
         registerHandler(serviceCommands, "aRs422Embed", "setRS422Embed", params);
         registerHandler(serviceCommands, "aRs422BaudRate", "setRS422Rate", params);
         registerHandler(serviceCommands, "aRs422MetaLine", "setRS422Line", params);
         registerHandler(serviceCommands, "aRs422Parity", "setRS422Parity", params);

         registerHandler(serviceCommands, "dGPIEmbedMode", "setGPIMode", params);
         registerHandler(serviceCommands, "dGPIEmbed1", "setGPI_0", params);
         registerHandler(serviceCommands, "dGPIEmbed2", "setGPI_1", params);
         

         // Command AES Audio per AES
         for (int i = 0; i < 8; i++)
         {
            // Each per-AES key maps to a numbered setter such as setMute_3, which only fixes the
            // index and calls the shared setter.
            registerHandler(serviceCommands, AUD_MUTE_AES[i], new StringBuffer ().append ("setMute_").append (i).toString (), params);
            registerHandler(serviceCommands, AUD_SWAP_AES[i], new StringBuffer ().append ("setSwap_").append (i).toString (), params);
            registerHandler(serviceCommands, AUD_TEST_AES[i], new StringBuffer ().append ("setTestAes_").append (i).toString (), params);
            registerHandler(serviceCommands, AUD_SAMPLE_RATE_CONV_AES[i], new StringBuffer ().append ("setSRConv_").append (i).toString (), params);
         }

         for (int i = 0; i < 4; i++)
         {
            registerHandler(serviceCommands, AUD_ASSIGN_GRP[i], new StringBuffer ().append ("setAssignGrp_").append (i).toString (), params);
         }

         // Sixteen channel keys, two per AES, for phase inversion and level.
         for (int i = 0; i < 16; i++)
         {
            registerHandler(serviceCommands, AUDIO_PHASE_KEYS[i], new StringBuffer ().append ("setPhInv_").append (i).toString (), params);
            registerHandler(serviceCommands, AUDIO_LVL_KEYS[i], new StringBuffer ().append ("setLvl_").append (i).toString (), params);
         }

         for (int i = 0; i < 8; i++)
         {
            registerHandler(serviceCommands, AUDIO_LOCK_KEYS[i], new StringBuffer ().append ("setLock_").append (i).toString (), params);
         }

         // setAFDValue picks the parser-specific variant each time it is called.
         registerHandler(serviceCommands, "dAFDMode", "setAFDMode", params);
         registerHandler(serviceCommands, "dAFDValue", "setAFDValue", params);
         
         registerHandler2(serviceCommands, "dNameDropMode", "setNamedrop_Mode", params);
         registerHandler2(serviceCommands, "dNameDropTime", "setNamedrop_Time", params);

         registerHandler2(serviceCommands, "dNameDropCrawl", "setNamedrop_Crawl", params);
         registerHandler2(serviceCommands, "dNameDropAnimation", "setNamedrop_Animation", params);
         registerHandler2(serviceCommands, "dNameDropManInsert", "setNamedrop_ManInsert", params);
         
         registerHandler2(serviceCommands, "dNameDropEventType", "setNamedrop_EventType", params);

         registerHandler2(serviceCommands, "dNameDropSysLogoEffDur", "setNamedrop_EffDur", params);
         registerHandler2(serviceCommands, "dNameDropSysLogoEffType", "setNamedrop_EffType", params);
         registerHandler2(serviceCommands, "dNameDropSysLogoPrime", "setNamedrop_Prime", params);
         
         registerHandler2(serviceCommands, "dShowID", "setShowID", params);
         registerHandler2(serviceCommands, "dShowIDMAP", "setShowIDMap", params);
         
         registerHandler2(serviceCommands, "dLogoID", "setLogoID", params);
         registerHandler2(serviceCommands, "dLogoIDMAP", "setLogoIDMap", params);

         registerHandler2(serviceCommands, "dAFDMode2", "setAFDMode2", params);

         registerHandler2(serviceCommands, "dAFDMode_AFD", "setAFD_AFD", params);
         registerHandler2(serviceCommands, "dAFDMode_VLI", "setAFD_VLI", params);

         // The line-field setters turn a list index back into an absolute line using the current
         // input format.
         registerHandler(serviceCommands, "dAFDLineF1_AFD", "setAFD_F1", params);
         registerHandler(serviceCommands, "dAFDLineF2_AFD", "setAFD_F2", params);
         
      }
      catch (Exception e) 
      {
         e.printStackTrace();
      }

      // Sixteen level controls with range 0..216; setParameterValue clamps a locked partner
      // channel to the same range.
      for (int i = 0; i < 16; i++)
      {
         param_AP_LVL[i] = new GenericControlParameterClass(0, 216, 20);
         param_AP_LVL[i].setListener(this);
      }

      // Duration range 0..59 matches the 1..60 frame slider, offset by one.
      ndEffDur = new GenericControlParameterClass(0, 59, 10);
      ndEffDur.setListener(this);

      createServiceAlarmHandler();
   }

   /**
    * Decides the service version from the parsed firmware numbers, then builds lookup entries,
    * alarms and initial state in that order; initAlarms and init must come after the version
    * decision because they read serviceVersion and afd_vli_supported. Traces: 0.x gives 100; 9.0
    * gives 900; 1.0.2 gives 102 and 1.1 gives 100; 2.0 gives 200; 2.1 gives 210 with AFD/VLI; 2.4
    * gives 210, AFD/VLI and deprecated; 3.x or 9.1 gives -1 and the firmware warning panel.
    */
   protected void doExtraInit()
   {
      // The adapter needs the card data before initializeParameters_Data names the eight AES
      // channels.
      msbAdapter.setData(data);
      
      msbAdapter.initializeParameters_Data("AMX-1881", "AMX-1881", "AMX-1881", new String[]{"AES1", "AES2", "AES3", "AES4", "AES5", "AES6", "AES7", "AES8"}, -1);
     
      Entry []tmp = new Entry [5];

      // Fills majorVersion, middleVersion and minorVersion, which the branches below read.
      parseVersion();
     
      if (majorVersion == 0)
      {
         serviceVersion = 100;
         tmp[2] = new BasicServiceType ("densite.AMX1881_64");
      }
      else if ((majorVersion == 9) && (middleVersion == 0))
      {
         serviceVersion = 900;
         tmp[2] = new BasicServiceType ("densite.AMX1881_71_2");
      }
      else if (SUPPRTED_MAJOR >= majorVersion)
      {
         if (majorVersion == SUPPRTED_MAJOR)
         {
            if (middleVersion == 0)
               serviceVersion = 200;
            else
               serviceVersion = 210;
             
            // For 2.x with a middle above 1, the service runs as 210 and is also flagged as
            // deprecated.
            if ((SUPPRTED_MAJOR == majorVersion) && (SUPPRTED_MIDDLE < middleVersion))
               deprecated = true;
         }
         else if ((majorVersion == 1) && (middleVersion == 0) && (minorVersion >= 2))
            serviceVersion = 102;
         else
            serviceVersion = 100;

         
         // Within this branch only 2.1 and later 2.x reach 210, so they are the versions that turn
         // on AFD/VLI support and the _64_2 panel.
         if ((serviceVersion >= 210) && (serviceVersion < 900))
         {
            afd_vli_supported = true;
            tmp[2] = new BasicServiceType ("densite.AMX1881_64_2");
            log.info("serviceversion="+serviceVersion);
         }
         else
         {
            tmp[2] = new BasicServiceType ("densite.AMX1881_64");         
         }
      }
      else
      {         
         // Unsupported firmware: getParamInfos then returns only the firmware warning infos and
         // getInitializationCommands returns null.
         serviceVersion = -1;
         tmp[2] = new BasicServiceType ("densite.FirmwareWarningPanel");         
         canProcessUpdate = false;
      }

      // Version 900 adds the ANC03 suffix to name and comment; processANC03 later brings already
      // registered attributes into line with it.
      if (serviceVersion >= 900)
      {
        tmp[0] = new Name ("AMX-1881 ANC03");
        tmp[1] = new Comment ("8 HD-SD AES Embedder " + "ANC03");    
      }
      else
      {
        tmp[0] = new Name ("AMX-1881");
        tmp[1] = new Comment ("8 HD-SD AES Embedder");
      }
      
      tmp[3] = new MirandaServiceStatus ("OK");
      tmp[4] = new ServiceInfo ("AMX-1881", "Northwind Broadcast Ltd.", "Northwind Broadcast Ltd.", "1.00", "AMX-1881", "0685-9900-100 (fw: " + firmware_version + ")");
      // Each branch above sets index 2, so all five entries are filled here.
      entrys = tmp;

      // Creates the per-card storage directory before any preset read or write keyed by
      // data.token.
      ParameterPresetPersistencyTool.createDirectoryForCard(data.token);
      
      initAlarms ();
      
      init();
   }

   


    /**
     * Creates every alarm, registering each in mapAccessAlarms under its parameter key, and
     * arranges them in a tree under alarmGrp. The VLI alarms and their group exist only with
     * AFD/VLI support, and the namedrop alarms only from version 900.
     */
    private void initAlarms(){
        String device = "AMX-1881";
        logID_InputError = ServiceAlarmHandler.createGPIAlarm_Critical("avStatusIn", LEX.GenericLogTitles[0], device, mapAccessAlarms);
        logID_LtcIn  = ServiceAlarmHandler.createGPIAlarm_Minor("dLTCMonitoring", "LTC Input Detected", device, mapAccessAlarms);
        for(int i=0;i<8;i++){
            logID_AES[i] = ServiceAlarmHandler.createGPIAlarm_Critical(AUD_PRESENCE[i], "AES "+(i+1)+" Detected", device, mapAccessAlarms);
        }
        logID_Test = ServiceAlarmHandler.createGPIAlarm_Minor("dVidAudTest", "Test Mode", device, mapAccessAlarms);
        logID_AFD = ServiceAlarmHandler.createGPIAlarm_Critical("dAFDStatus", "AFD Presence", device, mapAccessAlarms);

        logID_Test_V= ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", "Color Bars", device, mapAccessAlarms);
        for(int i=0;i<8;i++){
            logID_TestAudioAES[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUD_TEST_AES[i], "Test On AES "+(i+1), device, mapAccessAlarms);
        }
        logID_Grps[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", LEX.GenericLogTitles[18], device, mapAccessAlarms);
        logID_Grps[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", LEX.GenericLogTitles[19], device, mapAccessAlarms);
        logID_Grps[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", LEX.GenericLogTitles[20], device, mapAccessAlarms);
        logID_Grps[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", LEX.GenericLogTitles[21], device, mapAccessAlarms);
        for(int i=0;i<8;i++){
            logID_Mute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUD_MUTE_AES[i], "AES "+(i+1)+" Mute", device, mapAccessAlarms);
        }

        logID_inputAFDMode = ServiceAlarmHandler.createTextAlarm("dAFDValue", "Input AFD Mode", device, mapAccessAlarms);

        if(afd_vli_supported){
            logID_VLI = ServiceAlarmHandler.createGPIAlarm_Critical("dDetect_VLI", "VLI Presence", device, mapAccessAlarms);
            logID_inputVLIMode= ServiceAlarmHandler.createTextAlarm("dDetect_VLI_INDEX", "Input VLI Mode", device, mapAccessAlarms);
        }


        // The LED part of the group is enabled only with AFD/VLI support.
        boolean ledEnabled = afd_vli_supported;
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, ledEnabled);
        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        grpIn.addLeafAlarm(logID_InputError);
        for(int i=0;i<4;i++) grpIn.addLeafAlarm(logID_Grps[i]);
        for(int i=0;i<8;i++) grpIn.addLeafAlarm(logID_AES[i]);

        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
        grpTest.addLeafAlarm(logID_Test);
        grpTest.addLeafAlarm(logID_Test_V);
        for(int i=0;i<8;i++) grpTest.addLeafAlarm(logID_TestAudioAES[i]);

        ServiceAlarmGroup grpMute = new ServiceAlarmGroup("GRP_MUTE", LEX.GenericAlarmGroupNames[19]);
        for(int i=0;i<8;i++) grpMute.addLeafAlarm(logID_Mute[i]);

        ServiceAlarmGroup grpTC = new ServiceAlarmGroup("GRP_TIMECODE","Timecode");
        grpTC.addLeafAlarm(logID_LtcIn);

        ServiceAlarmGroup grpAFD= new ServiceAlarmGroup("GRP_AFD","AFD Input");
        grpAFD.addLeafAlarm(logID_AFD);
        grpAFD.addLeafAlarm(logID_inputAFDMode);

        alarmGrp.addAlarmGroup(grpIn);
        alarmGrp.addAlarmGroup(grpTest);
        alarmGrp.addAlarmGroup(grpMute);
        alarmGrp.addAlarmGroup(grpTC);
        alarmGrp.addAlarmGroup(grpAFD);

        if(afd_vli_supported){
            ServiceAlarmGroup grpVLI= new ServiceAlarmGroup("GRP_VLI","VLI Input");
            grpVLI.addLeafAlarm(logID_VLI);
            grpVLI.addLeafAlarm(logID_inputVLIMode);

            alarmGrp.addAlarmGroup(grpVLI);
        }

        if(serviceVersion>=900){
            addSpecificAlarms(device);
        }

        // The LED status alarm is added last, as a direct leaf of the top group rather than of a
        // subgroup.
        cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
        alarmGrp.addLeafAlarm(cardLedAlarm);
        // Putting the group under dServiceAlarmGroup makes it part of the parameter map clients
        // read.
        parameters.put("dServiceAlarmGroup", alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }
    /**
     * Overridable hook called from version 900 on; both alarms become direct leaves of the top
     * group.
     */
    protected void addSpecificAlarms(String device){
        logID_NameDropper = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dNameDropInsertion", "Namedropper insertion", device, mapAccessAlarms);
        logID_GPIStatus= ServiceAlarmHandler.createOverallStatusAlarm_Minor("dNameDropGPI1", "GPI Status", device, mapAccessAlarms);

        alarmGrp.addLeafAlarm(logID_NameDropper);
        alarmGrp.addLeafAlarm(logID_GPIStatus);
    }
    /**
     * Resetting the test state makes the next processLogTest dispatch the test alarm again even if
     * the value did not change.
     */
    protected void reinit(){
        logID_Test_S = -1;
    }


    // Builds the static parameter descriptions, keyed by parameter name.
    private static void fillStaticInfo()
    {
        // Across this class, choice infos are wrapped with type code 22, status infos with 23 and
        // sliders with 21. Several keys below share one MTParameter object.
        MTParameter param;
        MTChoiceInfo chInf;
        MTStatusInfo stInfo;

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericKeys[32];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[88], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[259];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
        staticInfo.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[60];
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
        staticInfo.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[58];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[59];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
        staticInfo.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));

        // Status order matters: processInputStatus publishes indexes 0..10 for recognized HD
        // bytes, 11 and 12 for the two SD families, 13 for an unrecognized byte, 14 for no signal
        // and 15 for no rear.
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        stInfo.status = new MTStatus[16];
        stInfo.status[0] = new MTStatus("720p50", "HD", 1);
        stInfo.status[1] = new MTStatus("720p60", "HD", 1);
        stInfo.status[2] = new MTStatus("720p59.94", "HD", 1);
        stInfo.status[3] = new MTStatus("1080p24", "HD", 1);
        stInfo.status[4] = new MTStatus("1080p24sF", "HD", 1);
        stInfo.status[5] = new MTStatus("1080p23.98", "HD", 1);
        stInfo.status[6] = new MTStatus("1080p23.98sF", "HD", 1);
        stInfo.status[7] = new MTStatus("1080p25", "HD", 1);
        stInfo.status[8] = new MTStatus("1080i50", "HD", 1);
        stInfo.status[9] = new MTStatus("1080p29.97", "HD", 1);
        stInfo.status[10] = new MTStatus("1080i59.94", "HD", 1);
        stInfo.status[11] = new MTStatus("525 SDI", "525", 1);
        stInfo.status[12] = new MTStatus("625 SDI", "625", 1);
        stInfo.status[13] = new MTStatus("Format Not Supported", "ERR", 3);
        stInfo.status[14] = new MTStatus("No Signal", "NSIG", 3);
        stInfo.status[15] = new MTStatus("No Rear", "N_RR", 3);
        staticInfo.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));
        stInfo = new MTStatusInfo();
        // Indexes match processLogTest: 0 none, 1 video test only, 2 AES test only, 3 both.
        stInfo.name = "Audio/Video Test";
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericTitles[9], null, 2);
        stInfo.status[2] = new MTStatus("Tone", null, 2);
        stInfo.status[3] = new MTStatus(LEX.GenericTitles[9] + " and Tone ", null, 2);
        staticInfo.put("dVidAudTest_INFO", new MTParameter(stInfo, 23, true, 1));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[5];
        chInf.choices = onOffChoice;
        param = new MTParameter(chInf, 22, true, 2);
        // One parameter object serves all eight mute info keys.
        for (int i = 0; i < 8; i++)
            staticInfo.put(AUD_MUTE_AES_I[i], param);
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[37];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[185], LEX.GenericKeys_RCP[185], 3);
        param = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++)
            staticInfo.put(AUD_PRESENCE_INFO[i], param);
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericLogTitles[15];
        chInf.choices = onOffChoice;
        staticInfo.put("vTest_INFO", new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = "Auto Black";
        chInf.choices = onOffChoice;
        staticInfo.put("vAutoBlack_INFO", new MTParameter(chInf, 22, true, 2));
        ///////////////////////////////////AUDIO//////////////////////////////////
        MTChoice[] grpSrcChoice =
        {
            new MTChoice(LEX.GenericKeys[332], LEX.GenericKeys_RCP[332], true),
            new MTChoice(LEX.GenericKeys[333], LEX.GenericKeys_RCP[333], true),
            new MTChoice(LEX.GenericKeys[334], LEX.GenericKeys_RCP[334], true),
            new MTChoice(LEX.GenericKeys[335], LEX.GenericKeys_RCP[335], true),
            new MTChoice(LEX.GenericKeys_RCP[62], null, true),
            new MTChoice(LEX.GenericKeys[336], LEX.GenericKeys_RCP[336], true),
        };
        // The same six source choices serve all four groups; _00DA accepts only source values 0..5
        // to stay inside this list.
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[276];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[0], new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[277];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[1], new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[278];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[2], new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[279];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[3], new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[133];
        chInf.choices = onOffChoice;
        staticInfo.put("dLtcEmbed_INFO", new MTParameter(chInf, 22, true, 1));
        chInf = new MTChoiceInfo();
        chInf.name = "Delay";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice("None", "NONE", true);
        chInf.choices[1] = new MTChoice("1 Frame", "1FRM", true);
        chInf.choices[2] = new MTChoice("2 Frame", "2FRM", true);
        chInf.choices[3] = new MTChoice("3 Frame", "3FRM", true);
        staticInfo.put("dLtcAtcDelay_INFO", new MTParameter(chInf, 22, true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 3);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        MTParameter paramAudio = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 4; i++)
            staticInfo.put(AUD_GRP_I[i], paramAudio);
        stInfo = new MTStatusInfo();
        stInfo.name = "Presence";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        staticInfo.put("dLTCMonitoring_INFO", new MTParameter(stInfo, 23, true, 1));
        for (int i = 0; i < 8; i++)
        {
            chInf = new MTChoiceInfo();
            chInf.name = AES_NAME[i];
            chInf.choices = onOffChoice;
            staticInfo.put(AUD_TEST_AES_I[i], new MTParameter(chInf, 22, true, 2));
        }
        stInfo = new MTStatusInfo();
        stInfo.name = "Format";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[189], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[188], null, 1);
        MTParameter useParam = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++)
            staticInfo.put(AUD_FORMAT_AES_I[i], useParam);

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[265];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus("PCM", null, 1);
        stInfo.status[1] = new MTStatus("NPCM", null, 1);
        param = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++)
            staticInfo.put(AUD_ENCODING_AES_I[i], param);
        // Six entries: _00C5 folds every received mode above 4 into index 5.
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[264];
        stInfo.status = new MTStatus[6];
        stInfo.status[0] = new MTStatus("N/I", "N/I", 1);
        stInfo.status[1] = new MTStatus("Two Ch", "2CH", 1);
        stInfo.status[2] = new MTStatus("One Ch", "1CH", 1);
        stInfo.status[3] = new MTStatus("Pri/Sec", "PRS", 1);
        stInfo.status[4] = new MTStatus("Stereo", "STRO", 1);
        stInfo.status[5] = new MTStatus("Other", "OTHR", 1);
        param = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++)
            staticInfo.put(AUD_Mode_Data_AES_I[i], param);
        // Indexes produced by getEmphVal from the three-bit emphasis field.
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[155];
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus("N/I", "N/I", 1);
        stInfo.status[1] = new MTStatus("No Emph.", "NOEM", 1);
        stInfo.status[2] = new MTStatus("50/15", "5015", 1);
        stInfo.status[3] = new MTStatus("J.17", "J.17", 1);
        param = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++)
            staticInfo.put(AUD_EMPHASIS_AES_I[i], param);
        // Indexes produced by getLen: 0 for not indicated, 1..9 for 16 to 24 bits.
        stInfo = new MTStatusInfo();
        stInfo.name = "Length";
        stInfo.status = new MTStatus[10];
        stInfo.status[0] = new MTStatus("N/I", "N/I", 1);
        stInfo.status[1] = new MTStatus("16 Bits", "16BT", 1);
        stInfo.status[2] = new MTStatus("17 Bits", "17BT", 1);
        stInfo.status[3] = new MTStatus("18 Bits", "18BT", 1);
        stInfo.status[4] = new MTStatus("19 Bits", "19BT", 1);
        stInfo.status[5] = new MTStatus("20 Bits", "20BT", 1);
        stInfo.status[6] = new MTStatus("21 Bits", "21BT", 1);
        stInfo.status[7] = new MTStatus("22 Bits", "22BT", 1);
        stInfo.status[8] = new MTStatus("23 Bits", "23BT", 1);
        stInfo.status[9] = new MTStatus("24 Bits", "24BT", 1);
        param = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++)
            staticInfo.put(AUD_WORD_LEN_AES_I[i], param);
        chInf = new MTChoiceInfo();
        chInf.name = "Monitoring";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[268], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[269], null, true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[270], null, true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[271], null, true);
        staticInfo.put("aSelMntr_INFO", new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = "LTC";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], "LOOP", true);
        staticInfo.put("aTCLoopTest_INFO", new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = "Mode";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Embed", "EMBD", true);
        chInf.choices[1] = new MTChoice("User Preset", "USER", true);
        staticInfo.put("dGPIEmbedMode_INFO", new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[283];
        chInf.choices = onOffChoice;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < 8; i++)
            staticInfo.put(AUD_SAMPLE_RATE_CONV_AES_I[i], param);
        //////////////////////////AFD//////////////////////////////
        chInf = new MTChoiceInfo();
        // AFD insertion modes 0..3 for the first parser; _1301 enables the value field only for
        // modes 2 and 3.
        chInf.name = "Mode";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[341], LEX.GenericKeys_RCP[341], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
        staticInfo.put("dAFDMode_INFO", new MTParameter(chInf, 22, true, 2));
        // Both presence infos share this two-entry array.
        MTStatus[] status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[267], null, 0);
        status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
        stInfo = new MTStatusInfo();
        stInfo.name = "AFD Presence";
        stInfo.status = status;
        staticInfo.put("dAFDStatus_INFO", new MTParameter(stInfo, 23, true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = "VLI Presence";
        stInfo.status = status;
        staticInfo.put("dDetect_VLI_INFO", new MTParameter(stInfo, 23, true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = "Aspect Ratio";
        // One status per SMPTE 2016 text, plus a final blank entry.
        stInfo.status = new MTStatus[AFD_STR_SMPTE2016.length + 1];
        for (int i = 0; i < AFD_STR_SMPTE2016.length; i++)
            stInfo.status[i] = new MTStatus(AFD_STR_SMPTE2016[i], AFD_STR_SMPTE2016_RCP[i], 1);
        stInfo.status[AFD_STR_SMPTE2016.length] = new MTStatus("", null, 0);
        staticInfo.put("dDetect_AFD_INDEX_INFO", new MTParameter(stInfo, 23, true, 1));
        staticInfo.put("dDetect_VLI_INDEX_INFO", new MTParameter(stInfo, 23, true, 1));
    }


  /**
   * Builds this instance's parameter description map: the static entries plus entries that depend
   * on serviceVersion and afd_vli_supported, so it must run after doExtraInit has set them.
   */
  protected HashMap getParamInfos() {
    // firmware version unknown: only the firmware warning is shown
    if (serviceVersion == -1)
      return getFirwareWarningInfos();

    HashMap x = new HashMap(100);
    x.putAll(staticInfo);
    x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
    x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 2));
    // The user mode entry reflects the current userMode slot.
    x.put("dUserMode", ServiceConstants.IntegerParams[userMode]);
    x.put("dLoadConfig", ServiceConstants.IntegerParams[0]);
    x.put("dSaveConfig", ServiceConstants.IntegerParams[0]);

    // AES Emebbed
    for(int i=0; i<8;i++) {
      // One swap info object per AES, each built from the shared on/off choices.
      MTChoiceInfo chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[6];
      chInf.choices = onOffChoice;
      x.put(AUD_SWAP_AES_I[i], new MTParameter(chInf, 22, true, 2));
    }


    //TWO BIT CHOICE
    MTChoiceInfo chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[131];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("20 Bits", "20BT", true);
    chInf.choices[1] = new MTChoice("24 Bits", "24BT", true);
    x.put("aEmbedType_INFO", new MTParameter(chInf, 22, true, 2));

    // VITC Dublicate
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[135];
    chInf.choices = onOffChoice;
    x.put("dVITCDuplicate_INFO", new MTParameter(chInf, 22, true, 1));

    //VANC Lines
    updateDVITCExractLine_INFO(x);


    // Seven half-step choices for interlaced inputs; updateDelayProgressif swaps in four
    // whole-frame choices for progressive ones.
    chInf = new MTChoiceInfo();
    chInf.name = "AES Delay"; // key
    chInf.choices = new MTChoice[7];
    chInf.choices[0] = new MTChoice("No Delay", "NONE", true);
    chInf.choices[1] = new MTChoice("0.5 Frame", "0.5F", true);
    chInf.choices[2] = new MTChoice("1 Frame", "1FRM", true);
    chInf.choices[3] = new MTChoice("1.5 Frame", "1.5F", true);
    chInf.choices[4] = new MTChoice("2 Frame", "2FRM", true);
    chInf.choices[5] = new MTChoice("2.5 Frame", "2.5F", true);
    chInf.choices[6] = new MTChoice("3 Frame", "3FRM", true);
    x.put("aGlobalDelay_INFO", new MTParameter(chInf, 22, true, 1));


    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[282];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("38.4 Kb", null, true);
    chInf.choices[1] = new MTChoice("115 Kb", null, true);
    x.put("aRs422BaudRate_INFO", new MTParameter(chInf, 22, true, 2));


    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericKeys[183];
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[267], LEX.GenericKeys_RCP[34], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[339], LEX.GenericKeys_RCP[339], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[340],  LEX.GenericKeys_RCP[340], true);
    x.put("aRs422Parity_INFO", new MTParameter(chInf, 22, true, 2));

    // No choices yet; updateMetaDataLine fills them once the input format fixes the line family.
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[281];
    x.put("aRs422MetaLine_INFO", new MTParameter(chInf, 22, true, 2));


    // For each AES: one lock info and, for the two channels at indexes i×2 and i×2+1, phase and
    // level infos.
    for(int i = 0; i<8;i++) {
      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[14];
      chInf.choices = onOffChoice;
      MTParameter chLockParam = new MTParameter(chInf, 22, true, 2);
      x.put(AUDIO_LOCK_KEYS_I[i], chLockParam);

      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[76];
      chInf.choices = onOffChoice;
      MTParameter chPhInvertParam = new MTParameter(chInf, 22, true, 2);
      x.put(AUDIO_PHASE_KEYS_I[i*2], chPhInvertParam);

      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[76];
      chInf.choices = onOffChoice;
      chPhInvertParam = new MTParameter(chInf, 22, true, 2);
      x.put(AUDIO_PHASE_KEYS_I[i*2+1], chPhInvertParam);

      MTSliderInfo slInfo = new MTSliderInfo("CH", -96.0d, 12.0d, 0.5d, 10, 0.0d, LEX.GenericUnits[4]);
      MTParameter lvlParam = new MTParameter(slInfo, 21, true, 1);
      x.put(AUDIO_LVL_KEYS_I[i*2], lvlParam);

      slInfo = new MTSliderInfo("CH", -96.0d, 12.0d, 0.5d, 10, 0.0d, LEX.GenericUnits[4]);
      lvlParam = new MTParameter(slInfo, 21, true, 1);
      x.put(AUDIO_LVL_KEYS_I[i*2+1], lvlParam);
    }

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[264];
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[337], LEX.GenericKeys_RCP[337], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[338], LEX.GenericKeys_RCP[338], true);
    x.put("aRs422Embed_INFO", new MTParameter(chInf, 22, true, 2));


    chInf = new MTChoiceInfo();
    chInf.name = "Sampled GPI 1";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[342], LEX.GenericKeys_RCP[342], true);
    x.put("dGPIEmbed1_INFO", new MTParameter(chInf, 22, true, 2));


    chInf = new MTChoiceInfo();
    chInf.name = "Sampled GPI 2";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[342], LEX.GenericKeys_RCP[342], true);
    x.put("dGPIEmbed2_INFO", new MTParameter(chInf, 22, true, 2));


    //register AFD Statuses
   MTStatusInfo stInfo = new MTStatusInfo();
    stInfo.name = "Aspect Ratio";
    // With AFD/VLI the list is the SMPTE 2016 texts plus N/A. Otherwise versions below 200 use
    // AFD_STR and later ones the normalized texts, with a blank entry at index AFD_STR.length.
    if(afd_vli_supported) {
      stInfo.status = new MTStatus[AFD_STR_SMPTE2016.length + 1];

      for (int i = 0; i < AFD_STR_SMPTE2016.length; i++)
        stInfo.status[i] = new MTStatus(AFD_STR_SMPTE2016[i], AFD_STR_SMPTE2016[i], 1);

      stInfo.status[AFD_STR_SMPTE2016.length] = new MTStatus("N/A", null, 0);


    }else {
      stInfo.status = new MTStatus[AFD_STR.length + 1];
      if (serviceVersion < 200) {
        for (int i = 0; i < AFD_STR.length; i++)
          stInfo.status[i] = new MTStatus(AFD_STR[i], AFD_STR_RCP[i], 1);
      } else {
        for (int i = 0; i < AFD_STR_NORMALIZED.length; i++)
          stInfo.status[i] = new MTStatus(AFD_STR_NORMALIZED[i], AFD_STR_NORMALIZED_RCP[i], 1);
      }
      stInfo.status[AFD_STR.length] = new MTStatus("", null, 0);
    }


    x.put("dAFDStatusValue_INFO", new MTParameter(stInfo, 23, true, 1));
    x.put("dAFDValue_INFO", new MTParameter(stInfo, 23, true, 1));

    // Publishes the deprecated flag decided in doExtraInit as 0 or 1.
    x.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated ? 1 : 0]);


    //NameDrop GPI Mode
    chInf = new MTChoiceInfo();
    chInf.name = "GPI Mode";  //KEY
    chInf.choices = onOffChoice;

    x.put("dNameDropMode_INFO", new MTParameter(chInf, 22, true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = "Crawl";  //KEY
    chInf.choices = onOffChoice;
    x.put("dNameDropCrawl_INFO", new MTParameter(chInf, 22, true, 2));


    chInf = new MTChoiceInfo();
    chInf.name = "Time&Temp"; //KEY
    chInf.choices = onOffChoice;

    x.put("dNameDropTime_INFO", new MTParameter(chInf, 22, true, 2));
    chInf = new MTChoiceInfo();
    chInf.name = "Animation"; //KEY
    chInf.choices = onOffChoice;

    x.put("dNameDropAnimation_INFO", new MTParameter(chInf, 22, true, 2));
    //Status

    stInfo = new MTStatusInfo();
    stInfo.name = " GPI Status"; //KEY
    stInfo.status = onOffStatus;

    x.put("dNameDropGPI1_INFO", new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = " Namedropper insertion"; //KEY
    stInfo.status = onOffStatus;

    x.put("dNameDropInsertion_INFO", new MTParameter(stInfo, 23, true, 1));


    //Manual Insert
    chInf = new MTChoiceInfo();
    chInf.name = "MANUAL INSERT"; //KEY
    chInf.choices = onOffChoice;

    x.put("dNameDropManInsert_INFO", new MTParameter(chInf, 22, true, 2));

    //Event type
    chInf = new MTChoiceInfo();
    chInf.name = "Event type"; //KEY
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("Today Show", "TODY", true);
    chInf.choices[1] = new MTChoice("System Logo", "LOGO", true);
    x.put("dNameDropEventType_INFO", new MTParameter(chInf, 22, true, 2));


    //System Logo effect duration
    MTSliderInfo slInfo = new MTSliderInfo("Effect duration", 1.0d, 60.0d, 1.0d, 10, 0.0d, "Frame");
    // Shows 1..60 frames while the control holds 0..59.
    x.put("dNameDropSysLogoEffDur_INFO", new MTParameter(slInfo, 21, true, 1));


    chInf = new MTChoiceInfo();
    chInf.name = "Effect type";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("Snap", "SNAP", true);
    chInf.choices[1] = new MTChoice("Fade", "FADE", true);
    x.put("dNameDropSysLogoEffType_INFO", new MTParameter(chInf, 22, true, 2));


    // Prime snipe parameter
    chInf = new MTChoiceInfo();
    chInf.name = "Prime snipe";
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice("NONE", "NONE", true);
    chInf.choices[1] = new MTChoice("Standard", "STRD", true);
    chInf.choices[2] = new MTChoice("Widescreen", "PRIM", true);
    x.put("dNameDropSysLogoPrime_INFO", new MTParameter(chInf, 22, true, 2));

    // The line fields start with the HD lists; updateSD_HD swaps them for SD inputs.
    if(afd_vli_supported) {
      chInf = new MTChoiceInfo();
      chInf.name = "AFD Field1";  //KEY
      chInf.choices = choicesAFD_F_HD;
      x.put("dAFDLineF1_AFD_INFO", new MTParameter(chInf, 22, true, 2));

      chInf = new MTChoiceInfo();
      chInf.name = "AFD Field2";  //KEY
      chInf.choices = choicesAFD_F_HD;
      x.put("dAFDLineF2_AFD_INFO", new MTParameter(chInf, 22, true, 2));

      chInf = new MTChoiceInfo();
      chInf.name = "Insertion";  //KEY
      chInf.choices = new MTChoice[3];
      chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
      chInf.choices[1] = new MTChoice("AFD", null, true);
      chInf.choices[2] = new MTChoice("VLI", null, true);
      x.put("dAFDMode2_INFO", new MTParameter(chInf, 22, true, 2));


      // The AFD and VLI mode infos share this one choice array.
      MTChoice[] choices =  new MTChoice[2];
      choices[0] = new MTChoice("Blank", "BLNK", true);
      choices[1] = new MTChoice("Pass", "PASS", true);

      chInf = new MTChoiceInfo();
      chInf.name = "AFD";  //KEY
      chInf.choices = choices;
      x.put("dAFDMode_AFD_INFO", new MTParameter(chInf, 22, true, 2));

      chInf = new MTChoiceInfo();
      chInf.name = "VLI";  //KEY
      chInf.choices = choices;
      x.put("dAFDMode_VLI_INFO", new MTParameter(chInf, 22, true, 2));


    }

    return x;
  }
  /**
   * Lists the read commands polled from the card; each reply is routed by the opcode from
   * getReceptionOpcode to messageReceived. The list grows with the version: 0x1310 from version
   * 110, seven more reads from 900, and with AFD/VLI two reads plus one 0x0061 read per alarm id
   * 1..13, which _0062 answers.
   */
  protected MTDensiteCommand[] getInitializationCommands() {
    // firmware version unknown: nothing to initialize
    if (serviceVersion == -1)
      return null;

    ArrayList lst = new ArrayList();
    // The first two bytes of each command form its opcode: 0x00 0x08 is 0x0008, whose reply
    // arrives as 0x0009.
    lst.add(createCommand(new byte[]{0x00, 0x08}, 10));//CONFIG_READ
    lst.add(createCommand(new byte[]{0x00, 0x36}, 10)); // AUDIO_GROUP_READ
    lst.add(createCommand(new byte[]{0x00, 0x70}, 10)); // VITC_READ
    lst.add(createCommand(new byte[]{0x00, 0x76}, 10));
    // One read per AES index 0..7; _009D takes the index back from the low three bits of the
    // reply.
    for(int i=0; i<8;i++) {
      lst.add(createCommand(new byte[]{0x00, (byte) 0x9C, (byte) i}, 10));  //AUDIO_PROPS_READ x
    }

    lst.add(createCommand(new byte[]{0x00, (byte) 0xA8}, 10)); // GLOBAL_DELAY_READ
    lst.add(createCommand(new byte[]{0x00, (byte) 0xBB}, 10)); // AUDIO_EQ_MT_READ
    lst.add(createCommand(new byte[]{0x00, (byte) 0xD6}, 10)); // RAW_DATA_COMMAND_READ
    lst.add(createCommand(new byte[]{0x00, (byte) 0xD9}, 10)); // STILL_MODE_READ
    lst.add(createCommand(new byte[]{0x1a, (byte) 0x06}, 10)); // ASPECT_RATIO_Read
    lst.add(createCommand(new byte[]{0x00, (byte) 0xDF}, 10)); // ASPECT_RATIO_CONTROL_Read
    lst.add(createCommand(new byte[]{0x00, (byte) 0xE2}, 10)); // AFD_READ
    lst.add(createCommand(new byte[]{0x00, (byte) 0xE8}, 10)); // LOOP_OUTPUT_READ
    lst.add(createCommand(new byte[]{0x00, (byte) 0xEA}, 10)); // MONITOR_OUT_READ
    lst.add(createCommand(new byte[]{0x00, (byte) 0xB2}, 10)); // RS_232_READ
    lst.add(createCommand(new byte[]{0x00, (byte) 0xC1}, 10)); // EMBEDDED_SERIAL_DATA
    lst.add(createCommand(new byte[]{0x00, (byte) 0xC4}, 10)); //  SAMPLED_GPI_S_L_MSGS_READ
    lst.add(createCommand(new byte[]{0x00, (byte) 0xC7}, 10)); //  GPI_EMBED_READ
    lst.add(createCommand(new byte[]{0x00, (byte) 0xCD}, 10)); //  OUTPUT_VIDEO_FORMAT_READ

    lst.add(createCommand(new byte[]{0x1a, (byte) 0x41}, 10));
    lst.add(createCommand(new byte[]{0x1a, (byte) 0x04}, 10)); //  TC_CONFIG
    lst.add(createCommand(new byte[]{0x1a, (byte) 0x11}, 10)); //  IN_OUT_FILTER_READ

    // With the values set in doExtraInit, 200, 210 and 900 pass this test while 100 and 102 do
    // not.
    if(serviceVersion >=110)
      lst.add(createCommand(new byte[]{0x13, 0x10}, 10)); //  CONFIG3_READ
    lst.add(createCommand(new byte[]{0x1a, 0x21}, 10)); //  TC_CONFIG2_READ
    lst.add(createCommand(new byte[]{0x1a, 0x31}, 10)); //  EDH_READ

    // One read per AES index; _1241 takes the index from the low nibble of the reply.
    for(int i=0; i<8;i++) {
      lst.add(createCommand(new byte[]{0x12, 0x40, (byte) i}, 10));  //DV.SWAP.READ.X
    }
    lst.add(createCommand(new byte[]{0x13,  0x00}, 10)); // DV.AUD.READ.CTL
    lst.add(createCommand(new byte[]{0x13,  0x03}, 10)); //DV.AUD.READ.AES1.CTL

    if(serviceVersion >= 900) {


      lst.add(createCommand(new byte[]{(byte)0x13,  (byte)0x20}, 10)); // ARC.NAMEDROP.CONFIG.READ
      lst.add(createCommand(new byte[]{(byte)0x13,  (byte)0x18}, 10)); // DV.TODAYSHOW.CONFIG.READ
      lst.add(createCommand(new byte[]{(byte)0x13,  (byte)0x23}, 10)); // DV.SYSLOGO.DURATION.READ
      lst.add(createCommand(new byte[]{(byte)0x13,  (byte)0x26}, 10)); // DV.SYSLOGO.EFFTYPE.READ
      lst.add(createCommand(new byte[]{(byte)0x13,  (byte)0x32}, 10)); // DV.SYSLOGO.EFFTYPE.READ
      lst.add(createCommand(new byte[]{(byte)0x13,  (byte)0x29}, 10)); // ARC.NAMEDRV.SCRIALNUM
      lst.add(createCommand(new byte[]{(byte)0x13,  (byte)0x35}, 10)); // AFD2 & DV.VCHIP scrial num.
    }



    if(afd_vli_supported) {
      lst.add(createCommand(new byte[]{(byte)0x13,  (byte)0x13}, 10)); // vli.AFDDebug
      lst.add(createCommand(new byte[]{(byte)0x13,  (byte)0x05}, 10)); // !0.VERSION.VALUE.READ
      // Ids 1..13 match the alarm ids handled in _0062 and stored in alarmBytes.
      for(int i= 1; i<= 13; i++)
        lst.add(createCommand(new byte[]{0x00, (byte) 0x61, (byte) i}, 10));  //EMERGENCY.LINE.READ.X
    }


    MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
    lst.toArray(cmds);
    return cmds;
  }
  /**
   * Routes a reply by its opcode to a decoder that updates cached state and puts changed values
   * into exMap. The result is the decoder's boolean, and an unknown opcode gives false. Some
   * decoders take the whole command, others only its payload bytes.
   */
  protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
    switch (message.upcode) {
      case 0x09:  //CONFIG_READ
        return _0009(message, exMap);
      case 0x15:  //CONFIG_WRITE
        return _0015(message, exMap);
      case 0x60:  //AUDIO_GROUP_READ
        return _0060(message, exMap);
      case 0x62:  //AUDIO_GROUP_READ
        return _0062(message.message, exMap);
      case 0x71:  //VITC_READ
        return _0071(message, exMap);
      case 0x77:  //VITC_READ
        return _0077(message, exMap);
      case 0x9d:  //AUDIO_PROPS_READ
        return _009D(message, exMap);
      case 0xA9:  //GLOBAL_DELAY_READ
        return _00A9(message, exMap);
      case 0xB3:  //RS_232_READ_2.0
        return _00B3(message, exMap);
      case 0xBC:  //AUDIO_EQ_MT_READ
        return _00BC(message, exMap);
      case 0xC2:  //Embedded serial data
        return _00C2(message, exMap);
      case 0xC5:  //SAMPLED GPI s/L
        return _00C5(message, exMap);
      case 0xC8:  //EMBEDDED GPI
        return _00C8(message, exMap);
      case 0xCE:  //AUDIO_EQ_MT_READ
        return _00CE(message, exMap);
      case 0xD7:  //RAW_DATA_COMMAND_READ
        return _00D7(message, exMap);
      case 0xDA:  //STILL_MODE_READ
        return _00DA(message, exMap);
      case 0xE0:  //ASPECT_RATIO_READ
        return _00E0(message, exMap);
      case 0xE3:  //ASPECT_RATIO_CONTROL_Read
        return _00E3(message, exMap);
      case 0xE9:  //LOOP_OUTPUT_READ
        return _00E9(message, exMap);
      case 0xEB:  //MONITOR_OUT_READ
        return _00EB(message, exMap);
      case 0x1136:  //DV_SWAP_AES_I READ
        return _1136(message, exMap);
      case 0x1241:
        return _1241(message, exMap);
      // The 0x1301 and 0x1304 layouts differ with AFD/VLI support, so the flag picks the parser.
      case 0x1301:
        if(afd_vli_supported) {
          return _1301_2(message.message, exMap);
        }
        return _1301(message, exMap);
      case 0x1304:
        if(afd_vli_supported) {
          return _1304_2(message.message, exMap);
        }
        return _1304(message, exMap);

      case 0x1306:  //hd & vdc * LINE
        return _1306(message.message, exMap);
      case 0x1311:  // CDP support
        return _1311(message, exMap);
      case 0x1314:  //AUDIO_LOCK_KEYS_I_2:
        return _1314(message.message, exMap);
      case 0x1319:  //AUDIO_PROPS_KEYS_I_2:
        return _1319(message.message, exMap);
      case 0x1321:  //AUDIO_PHASE_KEYS_I_2:
        return _1321(message.message, exMap);
      case 0x1324:    //AUDIO_LVL_KEYS_I_2:
        return _1324(message.message, exMap);
      case 0x1327:   // DV.AUD.READ.CFG  :
        return _1327(message.message, exMap);
      case 0x1330:  //:DV.VCHIP.MPAARATINGSREAD
        return _1330(message.message, exMap);
      case 0x1333:  // DV.VCHIPLABELS.READ
        return _1333(message.message, exMap);
      case 0x1336:   //AFD2READBASE
        return _1336(message.message, exMap);
      case 0x1A03:  // NAMEDROP_MODE_CMD
        return _1A03(message, exMap);
      case 0x1a07:  //DV.SYSLOGO.CURRENTEVENT.STATUS
        return _1A07(message, exMap);
      case 0x1A10:  //DV.TODAYSHOW.CURRENTEVENT.READ
        return _1A10(message, exMap);
      case 0x1A20:  // DV.SYSLOGO.MPAARATINGSREAD
        return _1A20(message, exMap);
      case 0x1A30:  // DV.TODAYSHOW.SEQNOREAD
        return _1A30(message, exMap);
      case 0x1A40:  //DV.TEXTFEEDGPIVALUE.READ
        return _1A40(message, exMap);
    }
    return false;
  }
  /**
   * Maps a sent read opcode to the opcode its reply carries, or -1 when unknown. Most replies are
   * the opcode plus one, but 0x0036 is answered as 0x0060, 0x1329 as 0x1330, and the 0x1A04,
   * 0x1A11, 0x1A21, 0x1A31 and 0x1A41 reads one below.
   */
  protected int getReceptionOpcode(int opc) {
    switch (opc) {
      case 0x08: //CONFIG_READ
        return 0x09;
      case 0x36: //AUDIO_GROUP_READ
        return 0x60;
      case 0x61: //AUDIO_GROUP_READ
        return 0x62;
      case 0x70: //VITC_READ
        return 0x71;
      case 0x76: //VITC_READ
        return 0x77;
      case 0x9c: //AUDIO_PROPS_READ
        return 0x9d;
      case 0xA8: //GLOBAL_DELAY_READ
        return 0xA9;
      case 0xB2:  //RS_232_READ_2.0
        return 0xB3;
      case 0xBB: //AUDIO_EQ_MT_READ
        return 0xBC;
      case 0xC1: //EMBEDDED_TEXT_DISLAY_READ
        return 0xC2;
      case 0xC4: //SAMPLED GPI s/L
        return 0xC5;
      case 0xC7: //EMBEDDED GPI
        return 0xC8;
      case 0xCD:
        return 0xCE;
      case 0xD6:  //RAW_DATA_COMMAND_READ
        return 0xD7;
      case 0xD9:  //STILL_MODE_READ
        return 0xDA;
      case 0xDF:   //ASPECT_RATIO_CONTROL_Read
        return 0xE0;
      case 0xE2:  //AFD_READ
        return 0xE3;
      case 0xE8:
        return 0xE9;
      case 0xEa:
        return 0xEB;
      case 0x1240:
        return 0x1241;
      case 0x1300:
        return 0x1301;
      case 0x1303:
        return 0x1304;
      case 0x1305:
        return 0x1306; //hd & vdc * LINE
      case 0x1310:
        return 0x1311; // CDP support
      case 0x1313:
        return 0x1314; //DV.AUD.READ.AES.LOCKCTL
      case 0x1318:
        return 0x1319; // AUDIO_PROPS_KEYS_I ?
      case 0x1320:
        return 0x1321; // DV_ METADATA_READ
      case 0x1323:
        return 0x1324;  // DV.AUD.READ.VU
      case 0x1326:
        return 0x1327; // DV.AUD.READ.CFG
      case 0x1329: //DV.SYSLOGO.MPAARATINGSREAD
        return 0x1330;
     case 0x1332: // DV.VCHIPLABELS.READ
        return 0x1333;
      case 0x1335: // AFD2READBASE
        return 0x1336;
      case 0x1a04:
        return 0x1a03;
      case 0x1a06:
        return 0x1a07;
      case 0x1a11:
        return 0x1a10;
      case 0x1a21:
        return 0x1a20;
      case 0x1a31:
        return 0x1a30;
      case 0x1a41:
        return 0x1a40;
    }
    return -1;
  }
  /**
   * Decodes the LogoID reply: the id from bits 4..6 of byte 0, and four 10-bit edges, each made of
   * the low two bits of one byte and all eight bits of the next. Example: bytes 0x31 0x2C give id
   * 3 and bottom (1 << 8) | 44 = 300. Bottom and top are bounded by 485, right and left by 719.
   */
  private boolean _1336(byte[] bytes, HashMap exMap) {
    int val = checkRange((bytes[0] >> 4) & 0x7, 1, 7);
    if (logoID != val) {
      logoID = val;
    }
    // The edges are published together as [left, top, right, bottom], and only when at least one
    // changed.
    boolean sendDim = false;
    val = getFormatSide(bytes, 0, 485);
    if (logoID_Bottom != val) {
      logoID_Bottom = val;
      sendDim = true;
    }
    val = getFormatSide(bytes, 2, 485);
    if (logoID_Top != val) {
      logoID_Top = val;
      sendDim = true;
    }
    val = getFormatSide(bytes, 4, 719);
    if (logoID_Right != val) {
      logoID_Right = val;
      sendDim = true;
    }
    val = getFormatSide(bytes, 6, 719);
    if (logoID_Left != val) {
      logoID_Left = val;
      sendDim = true;
    }

    if (sendDim) {
      exMap.put("dLogoIDDim", new MTParameter(new int[]{logoID_Left, logoID_Top, logoID_Right, logoID_Bottom}, 1, true, 1));
    }

    //UPDATE PERSISTANCY
    if (allDataReady)
      readLogoIDPersistency(exMap);
    return true;
  }


    /**
     * Combines two bits of bytes[idxMSB] with bytes[idxMSB + 1]; the 0xFF mask stops Java's sign
     * extension from making low bytes of 128 or more negative.
     */
    private int getFormatSide(byte[] bytes, int idxMSB, int def) {
        int val = ((bytes[idxMSB] & 0x3) << 8) | (bytes[idxMSB + 1] & 0x00FF);
        return checkRange(val,0,def);
    }
/*********************************** LogoID *********************************************/

    private void readLogoIDPersistency(HashMap map) {

        // Rebuilds the LogoID choice list from stored presets. A preset still flagged current
        // keeps the flag only if its id and all four edges equal the last card values; if none
        // matches, an N/A choice is appended and selected. Example: four stored presets and no
        // match give five choices with index 4 selected.
        currentLogoIDIdx = -1;
        logoIDPresets = ParameterPresetPersistencyTool.readPresistantData(data.token, "LogoID");
        String[] lst = null;
        if (logoIDPresets != null && logoIDPresets.size() > 0) {
            lst = new String[logoIDPresets.size()];
            for (int i=0;i<logoIDPresets.size();i++) {
                ParameterMap pm = (ParameterMap) logoIDPresets.get(i);
                // Only presets already flagged current are checked; the loop does not search the
                // others for a match.
                if (pm.isCurrent) {
                    int id = ((Integer)pm.mapContents.get("dLogoID")).intValue();
                    int top = ((Integer)pm.mapContents.get("dLogoTop")).intValue();
                    int left = ((Integer)pm.mapContents.get("dLogoLeft")).intValue();
                    int bottom = ((Integer)pm.mapContents.get("dLogoBottom")).intValue();
                    int right = ((Integer)pm.mapContents.get("dLogoRight")).intValue();
                    pm.isCurrent = (id == logoID) && (top == logoID_Top) && (left == logoID_Left) &&
                            (right == logoID_Right) &&  (bottom == logoID_Bottom);
                    if (pm.isCurrent)
                        currentLogoIDIdx = i;
                }
                lst[i] = pm.name;
            }
        } else {
            // No stored presets: one default per initial name, with ids 1, 2, 3 … and default
            // edges, is created and written back so later reads find it.
            lst = LOGO_ID_INITIAL_NAMES;
            logoIDPresets = new Vector();
            for (int i=0;i<lst.length;i++) {
                ParameterMap pm = new ParameterMap();
                pm.name = lst[i];
                pm.mapContents.put("dLogoID", new Integer(i + 1));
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
        chInf.choices = new MTChoice[lst.length + ((currentLogoIDIdx == -1)?1:0)];
        for (int i=0;i<lst.length;i++) {
            chInf.choices[i] = new MTChoice(lst[i], lst[i], true);
        }
        if (currentLogoIDIdx == -1) {
            chInf.choices[lst.length] = new MTChoice("N/A", "N/A", true);
            currentLogoIDIdx = lst.length;
        }
        // The logo selection is active only while the namedrop event type is 1, the same rule
        // _1321 applies when the type changes.
        chInf.isActive = (ndEventType == 1);
        map.put("dLogoID_INFO",new MTParameter(chInf, 22, chInf.isActive, 1));
        map.put("dLogoID",ServiceConstants.IntegerParams[currentLogoIDIdx]);
        map.put("dLogoIDMAP",new MTParameter(logoIDPresets, 1, true, 1));
    }
    /**
     * Marks preset val as the only current one, saves the presets, and sends id and edges with
     * opcode 0x1337 in the layout _1336 decodes. Example: id 3 and bottom 300 give msg[2] = 0x31
     * and msg[3] = 0x2C. Nothing is sent while logoIDPresets is null or the preset has no id.
     */
    public void setLogoID(String type, Object val) {
        int v = ((Integer)val).intValue();
        if (logoIDPresets != null) {
            Iterator it = logoIDPresets.iterator();
            while (it.hasNext()) {
                ParameterMap pm = (ParameterMap) it.next();
                // Every preset loses its current flag before the chosen one gets it.
                pm.isCurrent = false;
            }
            ParameterMap pm = (ParameterMap) logoIDPresets.get(v);
            if (pm != null) {
                Integer idInteger = (Integer) pm.mapContents.get("dLogoID");
                if (idInteger != null) {
                    int id =  ((Integer)pm.mapContents.get("dLogoID")).intValue();
                    int top = ((Integer)pm.mapContents.get("dLogoTop")).intValue();
                    int left = ((Integer)pm.mapContents.get("dLogoLeft")).intValue();
                    int bottom = ((Integer)pm.mapContents.get("dLogoBottom")).intValue();
                    int right = ((Integer)pm.mapContents.get("dLogoRight")).intValue();
                    pm.isCurrent = true;
                    ParameterPresetPersistencyTool.writeData(data.token, "LogoID", logoIDPresets);
                    byte [] msg = new byte[10];
                    msg[0] = (byte)0x13;
                    msg[1] = (byte)0x37;
                    msg[2] = (byte)(id << 4 | ((bottom >> 8) & 0x3));
                    msg[3] = (byte)(bottom & 0xFF);
                    msg[4] = (byte)((top >> 8) & 0x3);
                    msg[5] = (byte)(top & 0xFF);
                    msg[6] = (byte)((right >> 8) & 0x3);
                    msg[7] = (byte)(right & 0xFF);
                    msg[8] = (byte)((left >> 8) & 0x3);
                    msg[9] = (byte)(left & 0xFF);
                    setCommand(0x1337, msg, "dLogoID", false);
                }
            }
        }
    }
    /**
     * Replaces the stored LogoID presets with the client's vector and republishes the list under
     * the state table lock.
     */
    public void setLogoIDMap(String type, Object val) {
        ParameterPresetPersistencyTool.writeData(data.token, "LogoID", (Vector)val);
        synchronized (ServiceStateTable) {
            readLogoIDPersistency(ServiceStateTable);
        }
        notifyProxy();
    }
/********************************** ShowID ***********************************************/
    private void readShowIDPersistency(HashMap map) {

        // Same flow as the LogoID version, with one value per preset: a current preset stays
        // current only if its dShowID equals the last received show id, and defaults get
        // DEFAULT_SHOWID_VALUE.
        currentshowIDIdx = -1;
        showIDPresets = ParameterPresetPersistencyTool.readPresistantData(data.token, "ShowID");
        String[] lst = null;
        if (showIDPresets != null && showIDPresets.size() > 0) {
            lst = new String[showIDPresets.size()];
            for (int i=0;i<showIDPresets.size();i++) {
                ParameterMap pm = (ParameterMap) showIDPresets.get(i);
                if (pm.isCurrent) {
                    int val = ((Integer)pm.mapContents.get("dShowID")).intValue();
                    pm.isCurrent = (val == shwoIDVal);
                    if (pm.isCurrent)
                        currentshowIDIdx = i;
                }
                lst[i] = pm.name;
            }
        } else {
            lst = SHOW_ID_INITIAL_NAMES;
            showIDPresets = new Vector();
            for (int i=0;i<lst.length;i++) {
                ParameterMap pm = new ParameterMap();
                pm.name = lst[i];
                pm.mapContents.put("dShowID", DEFAULT_SHOWID_VALUE);
                showIDPresets.add(pm);
            }
            ParameterPresetPersistencyTool.writeData(data.token, "ShowID", showIDPresets);
        }
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "ShowID";
        chInf.choices = new MTChoice[lst.length + ((currentshowIDIdx == -1)?1:0)];
        for (int i=0;i<lst.length;i++) {
            chInf.choices[i] = new MTChoice(lst[i], lst[i], true);
        }
        if (currentshowIDIdx == -1) {
            chInf.choices[lst.length] = new MTChoice("N/A", "N/A", true);
            currentshowIDIdx = lst.length;
        }
        chInf.isActive = (ndEventType == 1);
        map.put("dShowID_INFO",new MTParameter(chInf, 22, chInf.isActive, 1));
        map.put("dShowID",ServiceConstants.IntegerParams[currentshowIDIdx]);
        map.put("dShowIDMAP",new MTParameter(showIDPresets, 1, true, 1));
    }
    /**
     * Big-endian 16-bit show id; the 0xFFFF mask drops the sign bits that byte 0 brings. Example:
     * 0x01 0x2C gives 300. The preset list is checked again only once initial data is complete.
     */
    private boolean _1330(byte[] bytes, HashMap exMap) {
        shwoIDVal = ((bytes[0] << 8) | (bytes[1] & 0xFF)) & 0xFFFF;
        exMap.put("dShowIDVal",new MTParameter(new Integer(shwoIDVal), 1, true, 1));
        if (allDataReady) {
            readShowIDPersistency(exMap);
        }
        return true;
    }
    /**
     * Marks preset val current, saves, and sends its show id as two big-endian bytes with opcode
     * 0x1331, then rebuilds the choice list and notifies. Value 8 returns at once without touching
     * the presets.
     */
    public void setShowID(String type, Object val) {
        int v = ((Integer)val).intValue();
        if (v == 0x8)
            return;
        byte[] msg = new byte[4];
        msg[0] = (byte)0x13;
        msg[1] = (byte)0x31;
        if (showIDPresets != null) {
            Iterator it = showIDPresets.iterator();
            while (it.hasNext()) {
                ParameterMap pm = (ParameterMap) it.next();
                pm.isCurrent = false;
            }
            ParameterMap pm = (ParameterMap) showIDPresets.get(v);
            if (pm != null) {
                Integer value = (Integer) pm.mapContents.get("dShowID");
                if (value != null) {
                    pm.isCurrent = true;
                    ParameterPresetPersistencyTool.writeData(data.token, "ShowID", showIDPresets);
                    int x = value.intValue();
                    msg[2] = (byte)((x >> 8) & 0xFF);
                    msg[3] = (byte)(x & 0xFF);
                    setCommand(0x1331, msg, "dShowID", false);
                }
            }
            synchronized (ServiceStateTable) {
                readShowIDPersistency(ServiceStateTable);
            }
            notifyProxy();
        }
    }
    /**
     * Same as setLogoIDMap, for the ShowID store.
     */
    public void setShowIDMap(String type, Object val) {
        ParameterPresetPersistencyTool.writeData(data.token, "ShowID", (Vector)val);
        synchronized (ServiceStateTable) {
            readShowIDPersistency(ServiceStateTable);
        }
        notifyProxy();
    }
/********************************** Namedrop Prime *****************************************/
    private boolean _1333(byte[] bytes, HashMap exMap) {
        // Prime choice from the low two bits, bounded to the three choices 0..2.
        int val = checkRange((bytes[0] & 0x3), 0, 2);
        if (ndPrime != val) {
            ndPrime = val;
            exMap.put("dNameDropSysLogoPrime", ServiceConstants.IntegerParams[val]);
            return true;
        }
        return true;
    }
    /**
     * Sends the chosen index 0..2 as the single payload byte of 0x1334.
     */
    public void setNamedrop_Prime(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ndPrime, 0, 2);
        if (v == Integer.MAX_VALUE)
            return;

        byte [] msg = new byte[3];
        msg[0] = (byte)0x13;
        msg[1] = (byte)0x34;
        msg[2] = (byte)(v);
        setCommand(0x1334, msg, "dNameDropSysLogoPrime", false);

    }
/********************************** Namedrop Effect Timing *****************************************/
    private boolean _1327(byte[] bytes, HashMap exMap) {
        boolean ret = false;
        // Byte 0 packs the duration plus one in bits 0..5 and the effect type in bit 6. Example:
        // 0x4A gives duration 10 − 1 = 9 and type 1. The duration is published only if the control
        // accepts it and it lies in 0..59.
        int val = ndEffDur.getParameterValue((bytes[0] & 0x3f)-1);

        if (val != Integer.MAX_VALUE && val >= 0 && val <= 59) {
            exMap.put("dNameDropSysLogoEffDur", ServiceConstants.IntegerParams[val]);
            ret = true;
        }

        val = (bytes[0] & 0x40) == 0 ? 0 : 1;
        if (ndEffType != val) {
            ndEffType = val;
            exMap.put("dNameDropSysLogoEffType", ServiceConstants.IntegerParams[val]);
            ret = true;
        }
        return ret;
    }
    /**
     * Hands the value to the duration control, which reports back through setParameterValue, where
     * the effect message is sent.
     */
    public void setNamedrop_EffDur(String type, Object val) {
        ndEffDur.setParameterValue(type, (Integer)val);
    }
    /**
     * Sends the new type together with the duration the control currently holds.
     */
    public void setNamedrop_EffType(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ndEffType, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;

        sendEffectMsg(ndEffDur.getValue(), v, "dNameDropSysLogoEffType");
    }
    /**
     * Inverse of _1327: duration plus one in the low bits and the type in bit 6. Example: duration
     * 9 and type 1 give (1 << 6) | 10 = 74; for type 0 the byte is just duration + 1.
     */
    private void sendEffectMsg(int duration, int type, String key) {
        byte [] msg = new byte[3];
        msg[0] = (byte)0x13;
        msg[1] = (byte)0x28;
        msg[2] = 0;
        if (type == 0) {
            msg[2] = (byte)(duration + 1);
        } else {
            msg[2] = (byte)((type << 6) | (duration + 1));
        }
        setCommand(0x1328, msg, key, false);
    }
    /********************************** Namedrop Timing Flags ************************************/
    private boolean _1324(byte[] bytes, HashMap exMap) {
        // Bits 1, 2 and 3 of byte 0 hold the time, crawl and animation flags; the result is true
        // if any of them changed.
        boolean ret = false;
        int tmp = (bytes[0] & 0x2) == 0 ? 0 : 1;
        if (namedrop_time != tmp) {
            namedrop_time = tmp;
            exMap.put("dNameDropTime", ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        tmp = (bytes[0] & 0x4) == 0 ? 0 : 1;
        if (namedrop_crawl != tmp) {
            namedrop_crawl = tmp;
            exMap.put("dNameDropCrawl", ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        tmp = (bytes[0] & 0x8) == 0 ? 0 : 1;
        if (namedrop_animation != tmp) {
            namedrop_animation = tmp;
            exMap.put("dNameDropAnimation", ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }

        return ret;
    }
    /**
     * Rebuilds the flag byte from the three cached flags, then replaces bit idx (1 time, 2 crawl,
     * 3 animation) with the new value, so the other two go back as last received. Sent as 0x1325.
     */
    private void sendTodayShowMsg(int idx, int val, String key) {
        byte [] msg = new byte[3];
        msg[0] = (byte)0x13;
        msg[1] = (byte)0x25;
        msg[2] = (byte)(((namedrop_animation << 3) |
                (namedrop_crawl << 2) |
                (namedrop_time << 1)));
        msg[2] = DensiteByteParser.insertBitInByte(msg[2], val, idx);
        setCommand(0x1325, msg, key, false);
    }
    /********************************** Namedrop Insertion *********************************/
    private boolean _1319(byte[] bytes, HashMap exMap) {
        // Insertion status bounded to 0..1. The alarm gets the inverse, so status 0 raises it; the
        // alarm exists only from version 900, hence the null check.
        int tmp = checkRange(bytes[0], 0, 1);
        if (ndStatus != tmp) {
            ndStatus = tmp;
            exMap.put("dNameDropInsertion", ServiceConstants.IntegerParams[ndStatus]);
            if (logID_NameDropper != null) {
                dispatchAlarm(logID_NameDropper, ndStatus == 0 ? 1 : 0);
            }
            return true;
        }
        return false;
    }
    /********************************** Namedrop Flags ************************************/
    private boolean _1321(byte[] bytes, HashMap exMap) {
        boolean ret = false;
        // Byte layout: bit 0 mode, bit 4 GPI input, bit 5 manual insert, bits 6..7 event type. The
        // whole byte is kept as the base for later writes.
        namedropByte = bytes[0];
        //namedrop mode
        int tmp = (bytes[0] & 0x1) == 0 ? 0 : 1;
        if (namedrop_mode != tmp) {
            namedrop_mode = tmp;
            exMap.put("dNameDropMode", ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }

        //gpi_in1
        tmp = (bytes[0] & 0x10) == 0 ? 0 : 1;
        if (namedrop_gpi1 != tmp) {
            namedrop_gpi1 = tmp;
            exMap.put("dNameDropGPI1", ServiceConstants.IntegerParams[tmp]);
            if (logID_GPIStatus != null) {
                dispatchAlarm(logID_GPIStatus, tmp == 0 ? 1 : 0);
            }
            ret = true;
        }

        //Manual Insert
        tmp = (bytes[0] & 0x20) == 0 ? 0 : 1;
        if (ndManInsert != tmp) {
            ndManInsert = tmp;
            exMap.put("dNameDropManInsert", ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }

        //event type
        tmp = (bytes[0] >> 6) & 0x3;
        // Any nonzero two-bit event code counts as type 1.
        tmp = tmp == 0 ? 0 : 1;
        if (ndEventType != tmp) {
            ndEventType = tmp;
            exMap.put("dNameDropEventType", ServiceConstants.IntegerParams[tmp]);

            // A new event type flips which controls are active: time, crawl and animation for type
            // 0; ShowID, LogoID and the effect settings for type 1.
            changeParameterInfo(exMap, "dNameDropTime_INFO", ndEventType == 0 ,null);
            changeParameterInfo(exMap, "dNameDropCrawl_INFO", ndEventType == 0 ,null);
            changeParameterInfo(exMap, "dNameDropAnimation_INFO", ndEventType == 0 ,null);

            changeParameterInfo(exMap, "dShowID_INFO", ndEventType == 1 ,null);
            changeParameterInfo(exMap, "dLogoID_INFO", ndEventType == 1 ,null);
            changeParameterInfo(exMap, "dNameDropSysLogoEffType_INFO", ndEventType == 1 ,null);
            changeParameterInfo(exMap, "dNameDropSysLogoPrime_INFO", ndEventType == 1 ,null);
            changeParameterInfo(exMap, "dNameDropSysLogoEffDur_INFO", ndEventType == 1 ,null);
            ret = true;
        }
        return ret;
    }
    /**
     * The mode is bit 0 of the namedrop byte.
     */
    public void setNamedrop_Mode(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), namedrop_mode, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        sendNamedropMsg_200(0, v, "dNameDropMode");
    }
    public void setNamedrop_ManInsert(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ndManInsert, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        sendNamedropMsg_200(5, v, "dNameDropManInsert");
    }
    public void setNamedrop_EventType(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ndEventType, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        sendNamedropMsg_200(6, v, "dNameDropEventType");
    }
    /**
     * Starts from the last received byte, replaces bit idx with val and writes bit 4 as 0, then
     * sends it as 0x1322.
     */
    private void sendNamedropMsg_200(int idx, int val, String key) {
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x13;
        msg[1] = (byte) 0x22;
        byte b = DensiteByteParser.insertBitInByte(namedropByte, val, idx);
        msg[2] = DensiteByteParser.insertBitInByte(b, 0, 4);
        setCommand(0x1322, msg, key, false);
    }
    /**
     * Only one-byte replies are accepted. Bits 3..4 feed the card LED alarm and bits 0..1 the rear
     * value; the input status is recomputed only once the signal bit is known, because
     * processInputStatus needs both.
     */
    private boolean _0009(MTDensiteCommand message, HashMap exMap) {
        byte[] bytes = message.message;
        if (message.message.length != 1) {
            return false;
        }

        checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0] >> 3) & 0x3), exMap);


        int v = bytes[0] & 0x3;
        if (rearVal != v) {
            rearVal = v;
            if (signalPres != -1) {
                processInputStatus(exMap);
            }
        }
        return true;
    }
    /**
     * Keeps the format byte and the signal bit (bit 0). The input error alarm is dispatched on the
     * first reply (status -1) and whenever the status equals the signal bit; because the status
     * holds the signal's inverse, that happens exactly when the signal changed. The result is
     * false until the rear value is known.
     */
    private boolean _0060(MTDensiteCommand message, HashMap exMap) {
        formatByte = (byte) (message.message[0] & 0x0FF);
        int v = formatByte & 0x1;
        if (signalPres != v) {
            signalPres = v;
        }
        if (logID_InputErrorStatus == -1 || logID_InputErrorStatus == signalPres) {
            logID_InputErrorStatus = (signalPres == 0) ? 1 : 0;
            dispatchAlarm(logID_InputError, logID_InputErrorStatus);
            processSignal();
        }
        if (rearVal != -1) {
            processInputStatus(exMap);
            return true;
        }
        return false;
    }
    /**
     * Derives the avStatusIn index from rear value, signal bit and format byte. On a change it
     * refreshes everything that depends on the format: delay list, SD/HD controls, time-code line
     * family, AFD lines, metadata line family and the time-code and RS-422 replies. format_IN is
     * assigned after the SD/HD and line-family steps but before the AFD calls, which read it.
     */
    private void processInputStatus(HashMap exMap) {
        int tmp = -1;
        if (rearVal == 0x03) {
            tmp = 15;
        } else if (signalPres == 0) {
            tmp = 14;
        } else {
            int idxFormat = -1;
            // 0xD0 is tested first because every byte that matches it also matches 0xC0; swapping
            // the tests would report each index-11 input as index 12.
            if ((formatByte & 0xd0) == 0xd0) {
                idxFormat = 11;
            } else if ((formatByte & 0xc0) == 0xc0) {
                idxFormat = 12;
            } else {
                // Only indexes 0..10 are compared; an unmatched byte becomes 13.
                for (int i=0;i<=10;i++) {
                    if ((formatByte &0xFF) == FORMATS_MASKS[i]) {
                        idxFormat = i;
                        break;
                    }
                }
            }
            tmp = (idxFormat == -1) ? 13 : idxFormat;
        }
        if (format_IN != tmp) {
            checkProgressifFormat(tmp,exMap);
            updateSD_HD(tmp == 11 || tmp == 12, exMap);
            // Only the two SD indexes change the time-code line family; HD inputs keep the last
            // one.
            if (tmp == 11 || tmp == 12) {
                int fSD = (tmp == 11) ? 0 : 1;
                if (inFormat_SD != fSD) {
                    inFormat_SD = fSD;
                    updateDVITCExractLine_INFO(exMap);
                }
            }
            format_IN = tmp;
            if (afd_vli_supported) {
                processAFDLines_Fields(exMap);
                changeAFDDependents(exMap);
            }
            // Line family: indexes 0..2 give 1, 3..10 give 0, 11 gives 2 and 12 gives 3. Indexes
            // 13..15 give -2, which leaves the family as it is, except that an unset family falls
            // back to 0 so the metadata list exists.
            if (format_IN <= 2) {
                tmp = 1;
            } else if (format_IN <= 10) {
                tmp = 0;
            } else if (format_IN == 11) {
                tmp = 2;
            }else if (format_IN == 12) {
                tmp = 3;
            } else {
                tmp = -2;
            }

            if (tmp != -2 && metaDataLineType != tmp) {
                metaDataLineType = tmp;
                updateMetaDataLine(exMap);
            } else if (metaDataLineType == -1) {
                metaDataLineType = 0;
                updateMetaDataLine(exMap);
            }
            // forceIt republishes the time-code and RS-422 values even when unchanged, because
            // their displayed offsets depend on the format.
            process1A07(exMap, true);
            process1A10(exMap, true);
            exMap.put("avStatusIn", ServiceConstants.IntegerParams[format_IN]);
        }
    }


	/**
	 * Update MetaData line values
	 * @param exMap 
	 */
	private void updateMetaDataLine(HashMap exMap) {
		// 1. verifier la ligne souhaitee
		// 2. preparation des choix possible
		int min;
		if(afd_vli_supported){
			if(metaDataLineType == 2 || metaDataLineType == 3)
				min = 12;
			else
				min = 9;
		}else{
			if(metaDataLineType == 2)
				min = 12;
			else
				min = 9;
		}
		// The stored info object is edited in place and then republished.
		MTParameter param = (MTParameter)parameters.get("aRs422MetaLine_INFO");
		MTChoiceInfo ch = (MTChoiceInfo) param.getValue();
		int[] max = afd_vli_supported ? META_DATA_MAX_2 : META_DATA_MAX;
		MTChoice[] choices = new MTChoice[max[metaDataLineType] +1];
		for(int i=0; i<max[metaDataLineType]+1; i++) 
			if(min+i == 10)
				choices[i] = new MTChoice(""+(min+i) + " ( default )", null, true);
			else
				choices[i] = new MTChoice(""+(min+i), null, true);
		ch.choices = choices;
		exMap.put("aRs422MetaLine_INFO", param);
	}
	// AES Mute / swap
	//Mute
	private boolean _0071(MTDensiteCommand message, HashMap exMap) {
		// Bit i of byte 0 is the mute of AES i; each changed mute is published and dispatched to
		// its alarm with the same 0/1 value.
		byte[] m = message.message;
		boolean ret = false;
		
		muteByte = m[0];
		int v;
		for(int i=0; i<8; i++) {
			v = (m[0] & (1<<i)) == 0 ? 0 : 1;
			if(muteVal[i] != v) {
				muteVal[i] = v;
				exMap.put(AUD_MUTE_AES[i], ServiceConstants.IntegerParams[muteVal[i]]);
				dispatchAlarm(logID_Mute[i], v);
				ret = true;
			}
		}
		
		return ret;
	}
	//Swap
	private boolean _0077(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		// Kept whole as the base for setSwap; bit i is the swap of AES i.
		swapByte = m[0];
		int v;
		for(int i=0; i<8; i++) {
			v = (m[0] & (1<<i)) == 0 ? 0 : 1;
			if(swapVal[i] != v) {
				swapVal[i] = v;
				exMap.put(AUD_SWAP_AES[i], ServiceConstants.IntegerParams[swapVal[i]]);
				ret = true;
			}
		}
		
		return ret;
	}
	// AES presence
	private boolean _009D(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		// The reply names its AES in the low three bits of byte 0; bit 7 of byte 1 is presence,
		// passed unchanged to that AES's alarm.
		int idx = m[0] & 7;
		String key = AUD_PRESENCE[idx]; 
		int tmp = (m[1] & 0x80) == 0 ? 0 : 1;
		if(aesPresence[idx] != tmp) {
			aesPresence[idx] = tmp;
			exMap.put(key, ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AES[idx], tmp);
		}
		
		return true;
	}
	// Test
	private boolean _00A9(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		// Byte 1 is the video test state; the combined test status waits until an AES test byte
		// has arrived.
		if(testVal != m[1]) {
			testVal = m[1];
			exMap.put("vTest", ServiceConstants.IntegerParams[testVal]);
			dispatchAlarm(logID_Test_V, testVal);
			if(testAesByte != -1)
				processLogTest(exMap);
			return true;
		}
		return false;
	}
	// Embed Audio
	private boolean _00BC(MTDensiteCommand message, HashMap exMap) {
		// Raw byte 0 is used directly as the index into the two-entry list.
		if(embedAudVal != message.message[0]) {
			embedAudVal = message.message[0];
			exMap.put("aEmbedType", ServiceConstants.IntegerParams[embedAudVal]);
			return true;
		}
		return false;
	}
	// Auto Black
	private boolean _00D7(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		// Only bit 0 counts.
		int v = m[0] & 1;
		if(autoBlackVal != v) {
			autoBlackVal = v;
			exMap.put("vAutoBlack", ServiceConstants.IntegerParams[v]);
			return true;
		}
		return false;
	}
	// AES In Source
	private boolean _00DA(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		int v;
		// Four three-bit columns, one per audio group; values above 5 would point past the six
		// source choices and are ignored.
		for(int i=0; i<4; i++) {
			v = valueOfColumn(m, 0, 3, i);
			if(aesInSourceVal[i] != v && v >= 0 && v <= 5) {
				aesInSourceVal[i] = v;
				exMap.put(AUD_ASSIGN_GRP[i], ServiceConstants.IntegerParams[aesInSourceVal[i]]);
				ret = true;
			}
		}
		
		return ret;
	}
	// Ltc Embed
	private boolean _1A07(MTDensiteCommand message, HashMap exMap) {
		// Kept so process1A07 can run again with forceIt after a format change.
		_1A07Bytes = message.message;
		return process1A07(exMap, false);
	}
	private boolean process1A07(HashMap exMap, boolean forceIt) {
		if(_1A07Bytes == null)
			return false;
		
		boolean ret = false;
		int v;
		v = (_1A07Bytes[0] & 0x40) == 0 ? 0 : 1;
		if(embedLTC != v || forceIt) {
			embedLTC = v;
			exMap.put("dLtcEmbed", ServiceConstants.IntegerParams[embedLTC]);
			ret = true;
		}

		v = (_1A07Bytes[0] & 0x20) == 0 ? 0 : 1;
		if(dvticDuplicate != v || forceIt) {
			dvticDuplicate = v;
			exMap.put("dVITCDuplicate", ServiceConstants.IntegerParams[dvticDuplicate]);
			ret = true;
		}

		v = _1A07Bytes[0] & 0x1f;
		if(dvitcLine != v|| forceIt) {	
			dvitcLine = v;
			v = inFormat_SD == 0 ? dvitcLine - 10 : dvitcLine - 7;
			if(v < 0)
				v = 0;
			exMap.put("dDVITCLine", ServiceConstants.IntegerParams[v]);
			ret = true;
		}

		if(dvitcLine == 0)
			_1A06Byte = (byte)(_1A07Bytes[0] | 0x0A);
		else
			_1A06Byte = _1A07Bytes[0];
		return ret;
	}
	// audio delay
	private boolean _00E0(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		// Byte 2 is the raw delay step, and values outside 0..6 are ignored. For progressive
		// inputs the index is halved: raw 4 shows as index 2 of the four whole-frame choices.
		int v = m[2];
		 
		if(audioDelayVal != v && v >= 0 && v <= 6) {
			audioDelayVal = v;
			if(delayProgressif)
				exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal/2]);
			else
				exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal]);
			return true;
		}
		return false;
	}
	// Ltc Delay
	private boolean _00E3(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		// Raw 2, 4 and 6 become list indexes 1, 2 and 3, and any other raw value shows as 0;
		// setLtcDelay writes index × 2.
		int v = m[2];
		if(v == 2)
			v = 1;
		else if(v==4)
			v = 2;
		else if(v==6)
			v = 3;
		else 
			v= 0;
		if(ltcDelayVal != v) {
			ltcDelayVal = v;
			exMap.put("dLtcAtcDelay", ServiceConstants.IntegerParams[ltcDelayVal]);
			return true;
		}
		return false;
	}
	//	audio group
	private boolean _00E9(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		int v;
		for(int i=0; i<4; i++) {
			// Four bytes, and bit 0 of each is one group's presence; the alarm receives the
			// inverse, so a missing group raises it.
			v = m[i] & 1;
			if(audioGrpPres[i] != v) {
				audioGrpPres[i] = v;
				exMap.put(AUD_GRP[i], ServiceConstants.IntegerParams[audioGrpPres[i]]);
				dispatchAlarm(logID_Grps[i], v == 0 ? 1 : 0);
				ret = true;
			}
		}
		
		return ret;
	}
	//	LTC Monitoring
	private boolean _00EB(MTDensiteCommand message, HashMap exMap) {
		// Bit 1 is LTC presence; the alarm is raised (1) while it is absent.
		int v = (message.message[0] & 2) == 0 ? 0 : 1;
		if(ltcInVal != v) {
			ltcInVal = v;
			exMap.put("dLTCMonitoring", new MTParameter(new Integer(ltcInVal), 
					1, true, 1));
			dispatchAlarm(logID_LtcIn, ltcInVal == 0 ? 1 : 0);
			return true;
		}
		return false;
	}
	//	Test AES
	private boolean _00B3(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message; 
		// Only three-byte replies are decoded; byte 2 holds one test bit per AES.
		if(m.length != 3)
			return false;
		
		boolean ret = false;
		
		testAesByte = m[2];
		int v;
		for(int i = 0; i<8; i++) {
			v = (testAesByte & (1<<i)) == 0 ? 0 : 1;
			if(testAesVal[i] != v) {
				testAesVal[i] = v;
				exMap.put(AUD_TEST_AES[i], ServiceConstants.IntegerParams[v]);
				dispatchAlarm(logID_TestAudioAES[i], v);
				ret = true;
			}
		}
		// The combined status is recomputed only when some AES bit changed and the video test is
		// already known.
		if(ret && testVal != -1)
			processLogTest(exMap);
		
		return ret;
	}
	//	AES format
	private boolean _00C2(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		int v;
		
		for(int i=0; i<8; i++) {
			//	aesfmt
			v = (m[0] & (1<<i)) == 0 ? 0 : 1;
			if(aesFormatVal[i] != v) {
				aesFormatVal[i] = v;
				exMap.put(AUD_FORMAT_AES[i], ServiceConstants.IntegerParams[aesFormatVal[i]]);
				ret = true;
			}
			//	pcm
			v = (m[1] & (1<<i)) == 0 ? 0 : 1;
			// Bit i of byte 1 is the encoding of AES i, where 0 is the PCM entry of the status
			// list.
			if(aesEnAudioVal[i] != v) {
				aesEnAudioVal[i] = v;
				exMap.put(AUD_ENCODING_AES[i], ServiceConstants.IntegerParams[aesEnAudioVal[i]]); 
				updatePcmDependents( i, exMap);
				ret = true;
			}
		}
		
		return ret;
	}
	/**
	 * Swap, both phase inversions and both levels of the AES are enabled only for PCM (encoding
	 * 0); channel keys use the AES index × 2 and × 2 + 1.
	 */
	private	void updatePcmDependents(int aesIdx, HashMap exMap ) {
		boolean enable = aesEnAudioVal[aesIdx] == 0;
		changeParam(AUD_SWAP_AES_I[aesIdx], enable, exMap);
		changeParam(AUDIO_PHASE_KEYS_I[aesIdx * 2],enable, exMap);
		changeParam(AUDIO_PHASE_KEYS_I[aesIdx * 2 + 1],enable, exMap);
		changeParam(AUDIO_LVL_KEYS_I[aesIdx * 2],enable, exMap);
		changeParam(AUDIO_LVL_KEYS_I[aesIdx * 2 + 1],enable, exMap);
	}
	/**
	 * Republishes an info entry only when changeParamInfo returns a parameter; null means there is
	 * nothing to send.
	 */
	private void changeParam(String key_I, boolean enable,HashMap exMap  ) {
		MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get(key_I), enable, null );
		if( p != null)
			exMap.put(key_I, p);
	}
	//	AES encoding
	private boolean _00C5(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		int v;
		for(int i=0; i<8; i++) {
			// Four-bit columns; every code above 4 collapses into index 5, which keeps the index
			// inside the six-entry list.
			v = valueOfColumn(m, 0, 4, i);
			if(v > 4)
				v = 5;
			if(aesEncodVal[i] != v) {
				aesEncodVal[i] = v;
				exMap.put(AUD_Mode_Data_AES[i], ServiceConstants.IntegerParams[aesEncodVal[i]]);
				ret = true;
			}
		}
		
		return ret;
		
	}
	//	AES emphasis
	private int getEmphVal(int v) {
		// Maps the three-bit emphasis code onto the status list: 4 to 1, 6 to 2, 7 to 3, anything
		// else to 0.
		if(v == 4) 
			return 1;
		else if(v == 6) 
			return 2;
		else if(v == 7)
			return 3;
		else return 0;
	}
	private boolean _00C8(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		int v;
		for(int i=0; i<8; i++) {
			v = getEmphVal(valueOfColumn(m, 0, 3, i));
			if(aesEmphVal[i] != v) {
				aesEmphVal[i] = v;
				exMap.put(AUD_EMPHASIS_AES[i], ServiceConstants.IntegerParams[aesEmphVal[i]]);
				ret = true;
			}
		}
		
		return ret;
	}
	/*
	 * retourne le nombre de bits significatifs du mot
	 * @param b : message recu
	 * @param idx : [0 - 7], index AES
	 * @return entre 0 et 9 ( dans fonction de b )
	 */
	private int getLen(byte[] b, int idx) {
		// Reads two three-bit columns for AES idx: v1 selects the table and v2 the entry. With v1
		// 0 or 2, v2 1..5 gives indexes 4, 3, 2, 1, 5; otherwise 8, 7, 6, 5, 9. Example: v1 = 1
		// and v2 = 5 give 9, the 24-bit entry; v2 0, 6 or 7 give 0.
		int v1 = DensiteByteParser.valueOfColumn(b, 0, 3, idx);
		int v2 = DensiteByteParser.valueOfColumn(b, 3, 3, idx);
		
		int ret = 0;
		if(v1 == 0 || v1 == 2) {
			switch(v2) {
				case 0 : ret = 0; break;	//	non indique ( Reserved )
				case 1 : ret = 4; break;
				case 2 : ret = 3; break;
				case 3 : ret = 2; break;
				case 4 : ret = 1; break;
				case 5 : ret = 5; break;
			}
		}
		else {
			switch(v2) {
				case 0 : ret = 0; break;
				case 1 : ret = 8; break;
				case 2 : ret = 7; break;
				case 3 : ret = 6; break;
				case 4 : ret = 5; break;
				case 5 : ret = 9; break;
			}
		}
		
		return ret;
	}
	//	AES word length
	private boolean _00CE(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		int v;
		for(int i=0; i<8; i++) {
			v = getLen(m, i);
			if(aesLenVal[i] != v) {
				aesLenVal[i] = v;
				exMap.put(AUD_WORD_LEN_AES[i], ServiceConstants.IntegerParams[aesLenVal[i]]);
				ret = true;
			}
		}
		
		return ret;
	}
	// Monitor selection
	
	private boolean _1A40(MTDensiteCommand message, HashMap exMap) {
		// Byte 0 is the monitor source; on a change the adapter is told first, then the value is
		// published.
		if(monitorSelectionVal != message.message[0]) {
			monitorSelectionVal = message.message[0];
			updateSrcSelection();
			exMap.put("aSelMntr", new MTParameter(new Integer(monitorSelectionVal), 
					1, true, 1));
			return true;
		}
		return false;
	}
	// TC Loop
	
	private boolean _1A03(MTDensiteCommand message, HashMap exMap) {
		// Byte 0 is published directly as the loop index.
		if(tcLoopVal != message.message[0]) {
			tcLoopVal = message.message[0];
			exMap.put("aTCLoopTest", ServiceConstants.IntegerParams[tcLoopVal]);
			return true;
		}
		return false;
	}
	/**
	 * Obtention de l'etat du module RS422
	 * @param message
	 * @param exMap
	 */
	private boolean _1A10(MTDensiteCommand message, HashMap exMap) {
		rs422Message = message.message;
		return process1A10(exMap, false);
	}
	private boolean process1A10(HashMap exMap, boolean forceIt) {
		// Needs both the reply and a known line family, because the line offset depends on it.
		// Byte 0: bits 0..1 embed mode (3 read as 0), bit 2 rate, bits 3..4 parity (3 read as 0);
		// byte 1 bits 0..4 hold the absolute metadata line.
		if(rs422Message == null || metaDataLineType == -1)
			return false;
		boolean ret = false;
		int tmp = rs422Message[0] & 0x3;
		if(tmp > 2) {
			tmp = 0;//rsv
		}
		if(rs422EmbedVal != tmp || forceIt) {
			rs422EmbedVal = tmp;
			// Without AFD/VLI, embed mode 2 is shown as 0 for SD inputs, matching updateSD_HD,
			// which disables that choice for SD.
			if(rs422EmbedVal==2 && (format_IN == 11 || 
										format_IN == 12)){
				if(!afd_vli_supported)
					rs422EmbedVal = 0;
			}
			exMap.put("aRs422Embed", ServiceConstants.IntegerParams[rs422EmbedVal]);
			processMetaDataStatus(exMap);
			ret = true;
		}
		// Vitesse
		tmp = (rs422Message[0] & 0x4) == 0 ? 0 : 1;
		if(rs422RateVal != tmp || forceIt) {
			rs422RateVal = tmp;
			exMap.put("aRs422BaudRate", ServiceConstants.IntegerParams[rs422RateVal]);
			ret = true;
		}
		// Parity
		tmp = (rs422Message[0]>>3) & 0x3;
		if(tmp == 3)
			tmp = 0;
		if(rs422ParityVal != tmp || forceIt) {
			rs422ParityVal = tmp;
			exMap.put("aRs422Parity", ServiceConstants.IntegerParams[rs422ParityVal]);
			ret = true;
		}
		// Metadata line #
		tmp = rs422Message[1] & 0x1f;
		
		if(afd_vli_supported )
			tmp -= metaDataLineType == 2 || metaDataLineType == 3 ? 12 : 9;
		else
			tmp -= metaDataLineType == 2 ? 12 : 9;
		int[] max = afd_vli_supported ? META_DATA_MAX_2 : META_DATA_MAX;
		if(tmp < 0)
			tmp = 0;
		else if(tmp > max[metaDataLineType])
			tmp = max[metaDataLineType];
		if(rs422Line != tmp || forceIt) {
			rs422Line = tmp;
			exMap.put("aRs422MetaLine", ServiceConstants.IntegerParams[rs422Line]);
			ret = true;
		}
		return ret;
	}
	/**
	 * Gestion du blocage et deblocage des parametres associes au mode d'insertion 
	 * des meta donnees
	 * @param exMap
	 */
	private void processMetaDataStatus(HashMap exMap) {
		// The line choice is active only for embed mode 2, and rate and parity only for mode 1.
		MTParameter p ;
		p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("aRs422MetaLine_INFO"),
				rs422EmbedVal == 2, null);
		if(p != null)
			exMap.put("aRs422MetaLine_INFO", p);
		p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("aRs422BaudRate_INFO"),
				rs422EmbedVal == 1, null);
		if(p != null)
			exMap.put("aRs422BaudRate_INFO", p);
		p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("aRs422Parity_INFO"),
				rs422EmbedVal == 1, null);
		if(p != null)
			exMap.put("aRs422Parity_INFO", p);
	}
	/**
	 * Obtention du mode GPI embed
	 * @param message
	 * @param exMap
	 */
	private boolean _1311(MTDensiteCommand message, HashMap exMap) {
		// Bit 0 of byte 0 is the GPI embed mode; the two per-GPI controls are active only in mode
		// 0.
		byte b = message.message[0];
		int v = b & 1;
		if(gpiModeVal != v) {
			gpiModeVal = v;
			exMap.put("dGPIEmbedMode", ServiceConstants.IntegerParams[gpiModeVal]);
			processEmbedGpiStatus(exMap);
			return true;
		}
		return false;
	}
	/**
	 * Gestion du blocage et deblocage des parametres associes au mode d'insertion des
	 * signaux GPI
	 * @param exMap
	 */
	private void processEmbedGpiStatus(HashMap exMap) {
		MTParameter p ;
		p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dGPIEmbed1_INFO"),
				gpiModeVal == 0, null);
		if(p != null)
			exMap.put("dGPIEmbed1_INFO", p);
		p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dGPIEmbed2_INFO"),
				gpiModeVal == 0, null);
		if(p != null)
			exMap.put("dGPIEmbed2_INFO", p);
	}
	/**
	 * Obtention de l'etat de la GPI
	 * @param message
	 * @param exMap
	 */
	private boolean _1A20(MTDensiteCommand message, HashMap exMap) {
		boolean ret = false;
		// Bits 0 and 1 of byte 0 are GPI 1 and GPI 2.
		byte b = message.message[0];
		int v = b & 1;
		if(gpiEmbedVal[0] != v) {
			gpiEmbedVal[0] = v;
			exMap.put("dGPIEmbed1", ServiceConstants.IntegerParams[gpiEmbedVal[0]]);
			ret = true;
		}
		v = (b & 2) == 0 ? 0 : 1;
		if(gpiEmbedVal[1] != v) {
			gpiEmbedVal[1] = v;
			exMap.put("dGPIEmbed2", ServiceConstants.IntegerParams[gpiEmbedVal[1]]);
			ret = true;
		}
		
		return ret;
	}


    private boolean _1A30(MTDensiteCommand message, HashMap exMap) {
        boolean ret   = false;

        // Kept whole as the base for setSRConv; bit i is the converter of AES i.
        aesSRByte = message.message[0];

        for (int i=0;i<8; i++) {
            int v = ((aesSRByte & (1<<i))==0) ? 0 : 1;

            if (aesSRConvVal[i] != v) {
                aesSRConvVal[i] = v;
                exMap.put(AUD_SAMPLE_RATE_CONV_AES[i],ServiceConstants.IntegerParams[aesSRConvVal[i]]);
                ret = true;
            }
        }
        return ret;
    }
    private boolean _1241(MTDensiteCommand message, HashMap exMap) {
        int val;
        int tmp;
        // The low nibble of byte 0 names the AES, and 8..15 are rejected. Bytes 1 and 2 are the
        // channel levels; byte 3 holds lock (bit 4) and phase inversion (bit 1 first channel, bit
        // 0 second). The whole reply is stored as the base for later lock, phase and level writes.
        int idxAes   = message.message[0]&0x000F;
        int idxCh1;
        int idxCh2;

        if ( (idxAes <0) || (idxAes >7)) {
            return false;
        }

        AES_PROC[idxAes] = message.message;

        idxCh1 = idxAes*2;
        idxCh2 = (idxAes*2) +1;

        // audio level
        val = message.message[1];
        // Java bytes are signed; adding 256 restores 0..255, so (byte) 0xD8 = -40 becomes 216.
        if (val < 0) {
            val += 256;
        }

        // Integer.MAX_VALUE from the control means the value is not published.
        val = param_AP_LVL[idxCh1].getParameterValue(val);
        if ( val != Integer.MAX_VALUE ) {
            exMap.put(AUDIO_LVL_KEYS[idxCh1],new MTParameter( new Integer(val), 1, true, 1) );
        }

        val = message.message[2];
        if (val < 0) {
            val += 256;
        }

        val = param_AP_LVL[idxCh2].getParameterValue(val);
        if ( val != Integer.MAX_VALUE ) {
            exMap.put(AUDIO_LVL_KEYS[idxCh2],new MTParameter( new Integer(val), 1, true, 1) );
        }

        // channel pair lock
        tmp = ((message.message[3] & 0x10) == 0) ? 0 : 1;
        if (ap_Lock[idxAes] != tmp) {
            ap_Lock[idxAes] = tmp;
            exMap.put(AUDIO_LOCK_KEYS[idxAes],ServiceConstants.IntegerParams[tmp]);
            if (ap_Lock[idxAes] == 1) {
                // The difference is taken from the level controls at the moment the lock is seen,
                // then held by setParameterValue.
                diff_val[idxAes] = param_AP_LVL[idxCh1].getValue() - param_AP_LVL[idxCh2].getValue();
            }
        }

        // Ch1_inverted
        tmp = ((message.message[3] & 0x02) == 0) ? 0 : 1;
        if (ap_invert[idxCh1] != tmp) {
            ap_invert[idxCh1] = tmp;
            exMap.put(AUDIO_PHASE_KEYS[idxCh1],ServiceConstants.IntegerParams[tmp]);
        }

        // Ch2_inverted
        tmp = ((message.message[3] & 0x01) == 0) ? 0 : 1;
        if (ap_invert[idxCh2] != tmp) {
            ap_invert[idxCh2] = tmp;
            exMap.put(AUDIO_PHASE_KEYS[idxCh2],ServiceConstants.IntegerParams[tmp]);
        }

        return true;
    }
    private void processNamedropStatus(HashMap exMap) {
        MTParameter p;

        // Time, crawl, animation and GPI 1 status are active only in namedrop mode 1. The GPI
        // embed mode is active for SD inputs or mode 0, and the two GPI controls for SD or when
        // both modes are 0.
        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dNameDropTime_INFO"),namedrop_mode==1, null);
        if (p!=null) {
            exMap.put("dNameDropTime_INFO",p);
        }

        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dNameDropCrawl_INFO"),namedrop_mode==1, null);
        if (p!=null) {
            exMap.put("dNameDropCrawl_INFO",p);
        }

        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dNameDropAnimation_INFO"),namedrop_mode==1, null);
        if (p!=null) {
            exMap.put("dNameDropAnimation_INFO",p);
        }

        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dNameDropGPI1_INFO"),namedrop_mode==1, null);
        if (p!=null) {
            exMap.put("dNameDropGPI1_INFO",p);
        }

        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dGPIEmbedMode_INFO"),(format_IN==11) || (format_IN==12) || (namedrop_mode==0), null);
        if (p!=null) {
            exMap.put("dGPIEmbedMode_INFO",p);
        }

        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dGPIEmbed1_INFO"),(format_IN==11) || (format_IN==12) || ((namedrop_mode==0) && (gpiModeVal==0)), null);
        if (p!=null) {
            exMap.put("dGPIEmbed1_INFO",p);
        }

        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dGPIEmbed2_INFO"),(format_IN==11) || (format_IN==12) || ((namedrop_mode==0) && (gpiModeVal==0)), null);
        if (p!=null) {
            exMap.put("dGPIEmbed2_INFO",p);
        }
    }
    protected void setParam(Object paramID, String type, Object val) {
        // Looks the key up among the registered setters and invokes it with (type, val); a
        // successful call returns at once. A key without a setter, or whose setter threw, falls
        // through to the direct cases below. The dispatch holds the serviceCommands lock, so
        // writes through here run one at a time.
        synchronized(serviceCommands) {
            Object x = serviceCommands.get(paramID);
            if (x != null) {
                Method m = (Method)x;
                try {
                    m.invoke(this, new Object[] { type, val });
                    return;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String key = paramID.toString();
            if (key.equalsIgnoreCase("dLoadFactory")) {
                loadFactory(val, type, key);
            }

            else if (key.equals("dProfile")) {
                setProfileData((MTProfileData)val);
            }

            else if (key.equals("afdPresets")) {
                // Preset keys go to the AFD/VLI or the plain variant according to the version
                // flag.
                if (afd_vli_supported) {
                    setAfdPresets2((Vector)val);
                }
                else {
                    setAfdPresets((Vector)val);
                }
            }
            else if (key.equals("afdPreset")) {
                if (afd_vli_supported) {
                    setAfdPreset2((int[])val);
                }
                else {
                    setAfdPreset((int[])val);
                }
            }
        }
    }
    private void loadFactory(Object val, String type, String key) {
        // Accepts only values 0..1 with type SET or INC, at most once per second across factory,
        // load and save. It publishes the busy value, sends 0x001C, then waits and republishes the
        // idle value.
        int v  = ((Integer)val).intValue();

        if ((v < 0) || (v > 1)) {
            return;
        }

        if (type.equalsIgnoreCase("SET")|| type.equalsIgnoreCase("INC")) {
            long t = System.currentTimeMillis();

            if ((t-lastPresetTime) < 1000) {
                return;
            }
            else {
                lastPresetTime = t;
            }

            // isLoaded is true only while getLoad_V builds the busy entry, so the published value
            // is 1, and getLoad_V returns 0 after it is cleared.
            isLoaded = true;
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            }
            notifyProxyListeners();

            byte[] msg = new byte[2];

            msg[0] = 0x00;
            msg[1] = (byte)0x1C;

            // 28 is opcode 0x001C, the two header bytes above; every setCommand call in this class
            // passes the opcode formed by its message's first two bytes.
            setCommand(28, msg, key,false);

            isLoaded  = false;

            waitAndSend("dLoadFactory");

        }
    }
    private void setUserMode(String type, Object val) {
        // Nothing goes to the card: the slot 0..4 is stored and published, and loadConfig and
        // saveConfig send it later.
        int v = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), userMode, 0 ,4);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        userMode = v;

        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dUserMode", ServiceConstants.IntegerParams[userMode]);
        }

        notifyProxy();
    }
    private void loadConfig(String type, Object val) {
        int v  = ((Integer)val).intValue();

        if ((v < 0) || (v > 1)) {
            return;
        }

        if (type.equalsIgnoreCase("SET")|| type.equalsIgnoreCase("INC")) {
            long t = System.currentTimeMillis();

            if ((t-lastPresetTime) < 1000) {
                return;
            }
            else {
                lastPresetTime = t;
            }

            isLoaded = true;
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dLoadConfig", getLoad_V(null));
            }
            notifyProxyListeners();

            // Byte 2 is the slot chosen with setUserMode.
            byte[] msg = new byte[3];

            msg[0] = 0x11;
            msg[1] = (byte)0x33;
            msg[2] = (byte)userMode;

            setCommand(4403, msg, "dLoadConfig",false);

            isLoaded  = false;

            waitAndSend("dLoadConfig");

        }
    }
    private void saveConfig(String type, Object val) {
        int v  = ((Integer)val).intValue();

        if ((v < 0) || (v > 1)) {
            return;
        }

        if (type.equalsIgnoreCase("SET")|| type.equalsIgnoreCase("INC")) {
            long t = System.currentTimeMillis();

            if ((t-lastPresetTime) < 1000) {
                return;
            }
            else {
                lastPresetTime = t;
            }

            isLoaded = true;
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dSaveConfig", getLoad_V(null));
            }
            notifyProxyListeners();

            byte[] msg = new byte[3];

            msg[0] = 0x11;
            msg[1] = (byte)0x34;
            msg[2] = (byte)userMode;

            setCommand(4404, msg, "dSaveConfig",false);

            isLoaded  = false;

            waitAndSend("dSaveConfig");

        }
    }
    private Object getLoad_V(Object item) {
        Integer val;
        // Wraps 1 while isLoaded is set, else 0.
        if (isLoaded) {
            val = new Integer(1);
        }
        else {
            val = new Integer(0);
        }

        return new MTParameter(val, 1, true, 2);
    }
    private void waitAndSend(String key) {

        try {
            // Waits up to one second on syncWait, then replaces the key's entry with the current
            // getLoad_V value, which is 0 once the command was sent, and notifies listeners.
            synchronized(syncWait) {
                syncWait.wait(1000);
            }
            synchronized (ServiceStateTable) {
                if (ServiceStateTable.get(key) != null) {
                    ServiceStateTable.remove(key);
                }
                ServiceStateTable.put(key,getLoad_V(null));
            }
            notifyProxyListeners();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setMute_0(String type, Object val) {
        // Numbered setters exist because each registered key maps to its own method name; they
        // only fix the AES index.
        setMute(0, "aMuteAES1", type, val);
    }
    private void setMute_1(String type, Object val) {
        setMute(1, "aMuteAES2", type, val);
    }
    private void setMute_2(String type, Object val) {
        setMute(2, "aMuteAES3", type, val);
    }
    private void setMute_3(String type, Object val) {
        setMute(3, "aMuteAES4", type, val);
    }
    private void setMute_4(String type, Object val) {
        setMute(4, AUD_MUTE_AES[4], type, val);
    }
    private void setMute_5(String type, Object val) {
        setMute(5, AUD_MUTE_AES[5], type, val);
    }
    private void setMute_6(String type, Object val) {
        setMute(6, AUD_MUTE_AES[6], type, val);
    }
    private void setMute_7(String type, Object val) {
        setMute(7, AUD_MUTE_AES[7], type, val);
    }
    private void setMute(int idx, String key, String type, Object val) {
        // Rewrites bit idx of the last received mute byte and sends all eight bits with opcode
        // 0x0072, so the other mutes keep their last reported state. Example: mute byte 0x05 with
        // AES 1 set to 1 sends 0x07.
        int v  = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), muteVal[idx], 0, 1);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte b = DensiteByteParser.insertBitInByte(muteByte, v, idx);

        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = (byte)0x72;
        msg[2] = b;

        setCommand(114, msg,key , false);
    }
    private void setSwap_0(String type, Object val) {
        setSwap(0, "aSwapAES1", type, val);
    }
    private void setSwap_1(String type, Object val) {
        setSwap(1, "aSwapAES2", type, val);
    }
    private void setSwap_2(String type, Object val) {
        setSwap(2, "aSwapAES3", type, val);
    }
    private void setSwap_3(String type, Object val) {
        setSwap(3, "aSwapAES4", type, val);
    }
    private void setSwap_4(String type, Object val) {
        setSwap(4, AUD_SWAP_AES[4], type, val);
    }
    private void setSwap_5(String type, Object val) {
        setSwap(5, AUD_SWAP_AES[5], type, val);
    }
    private void setSwap_6(String type, Object val) {
        setSwap(6, AUD_SWAP_AES[6], type, val);
    }
    private void setSwap_7(String type, Object val) {
        setSwap(7, AUD_SWAP_AES[7], type, val);
    }
    private void setSwap(int idx, String key, String type, Object val) {
        // Same bit rewrite as setMute, on the swap byte; bytes 3 and 4 are sent as zero with
        // opcode 0x0078.
        int v  = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), swapVal[idx], 0, 1);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte b = DensiteByteParser.insertBitInByte(swapByte, v, idx);

        byte[] msg = new byte[5];
        msg[0] = 0;
        msg[1] = (byte)0x78;
        msg[2] = b;
        msg[3] = 0;
        msg[4] = 0;

        setCommand(120, msg,key , false);
    }
    private void setTest(String type, Object val) {
        // Sends the video test state in byte 3 of opcode 0x00AA.
        int v  = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), testVal, 0, 1);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = 0;
        msg[1] = (byte)0xAA;
        msg[2] = 0;
        msg[3] = (byte)v;
        msg[4] = 0;

        setCommand(170, msg,"vTest" , false);
    }
    private void setAudioEmbed(String type, Object val) {
        int v  = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), embedAudVal, 0, 1);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = (byte)0xBD;
        msg[2] = (byte)v;

        setCommand(189, msg,"aEmbedType" , false);
    }
    private void setAutoBlack(String type, Object val) {
        int v  = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), autoBlackVal, 0, 1);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = (byte)0xD8;
        msg[2] = (byte)v;

        setCommand(216, msg,"vAutoBlack" , false);
    }
    private void setAssignGrp_0(String type, Object val) {
        setAesInSource(0, AUD_ASSIGN_GRP[0], type, val);
    }
    private void setAssignGrp_1(String type, Object val) {
        setAesInSource(1, AUD_ASSIGN_GRP[1], type, val);
    }
    private void setAssignGrp_2(String type, Object val) {
        setAesInSource(2, AUD_ASSIGN_GRP[2], type, val);
    }
    private void setAssignGrp_3(String type, Object val) {
        setAesInSource(3, AUD_ASSIGN_GRP[3], type, val);
    }
    private void setAesInSource(int idx, String key, String type, Object val) {
        // The group goes out one-based (group index 0 as 1), followed by the source 0..5.
        int v  = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), aesInSourceVal[idx], 0, 5);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = 0;
        msg[1] = (byte)0xDB;
        msg[2] = (byte)(idx+1);
        msg[3] = (byte)v;

        setCommand(219, msg, key, false);
    }
    public void setTC_Line(String type, Object val) {
        int tmp =  ((Integer)val).intValue();

        if (inFormat_SD == 0) {
            tmp  = DensiteByteParser.getNewIntVal(type, tmp, dvitcLine-10, 0, 10);
        }
        else {
            tmp  = DensiteByteParser.getNewIntVal(type, tmp, dvitcLine-7, 0, 15);
        }

        if (tmp==Integer.MAX_VALUE) {
            return;
        }

        if (inFormat_SD == 0) {
            tmp+=10;
        }
        else {
            tmp+=7;
        }

        byte toSend = (byte) (embedLTC<<6 | dvticDuplicate << 5 | tmp );
        byte[] msg = new byte[3];

        msg[0] = 0x1a;
        msg[1] = 0x08;
        msg[2] = toSend;

        setCommand(0x1A08, msg,"dDVITCLine" , false);
    }
    private void setTC_Duplicate(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ( ((Integer)val).intValue()), dvticDuplicate, 0, 1);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte[] msg = new byte[3];

        msg[0] = 0x1a;
        msg[1] = 0x08;
        // Starts from _1A06Byte so the line and the insertion bit go back as last received; only
        // bit 5 changes.
        msg[2] = (byte) DensiteByteParser.insertBitInByte(_1A06Byte, v, 5);

        setCommand(0x1A08, msg,"dVITCDuplicate" , false);
    }
    private void setTC_Inserion(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ( ((Integer)val).intValue()), embedLTC, 0, 1);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte[] msg = new byte[3];

        msg[0] = 0x1A;
        msg[1] = 0x08;
        // Same as above, for bit 6.
        msg[2] = (byte)DensiteByteParser.insertBitInByte(_1A06Byte, v, 6);

        setCommand(0x1A08, msg,"dLtcEmbed" , false);
    }
    private void setAudioDelay(String type, Object val) {
        int tmp;

        // For progressive inputs the client picks 0..3 whole frames and twice that is sent as the
        // raw step; otherwise the raw index 0..6 is sent. Example: progressive choice 2 sends 4.
        if (delayProgressif) {
            tmp = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), audioDelayVal/2, 0 , 3);
        }
        else {
            tmp = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), audioDelayVal, 0 , 6);
        }

        if (tmp==Integer.MAX_VALUE) {
            return;
        }

        if (delayProgressif) {
            tmp =tmp*2;
        }

        byte[] msg = new byte[5];
        msg[0] = 0;
        msg[1] = (byte)0xE1;
        msg[2] = 0;
        msg[3] = 0;
        msg[4] = (byte)tmp;

        setCommand(225, msg, "aGlobalDelay", false);
    }
    private void setLtcDelay(String type, Object val) {
        int v  = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), ltcDelayVal, 0, 3);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = 0;
        msg[1] = (byte)0xE4;
        msg[2] = 0;
        msg[3] = 0;
        // Inverse of _00E3: index 1..3 goes out as 2, 4 or 6.
        msg[4] = (byte)(v*2);

        setCommand(228, msg,"dLtcAtcDelay" , false);
    }
    private void setTestAes_0(String type, Object val) {
        setTestAes(0, AUD_TEST_AES[0], type, val);
    }
    private void setTestAes_1(String type, Object val) {
        setTestAes(1, AUD_TEST_AES[1], type, val);
    }
    private void setTestAes_2(String type, Object val) {
        setTestAes(2, AUD_TEST_AES[2], type, val);
    }
    private void setTestAes_3(String type, Object val) {
        setTestAes(3, AUD_TEST_AES[3], type, val);
    }
    private void setTestAes_4(String type, Object val) {
        setTestAes(4, AUD_TEST_AES[3], type, val);
    }
    private void setTestAes_5(String type, Object val) {
        setTestAes(5, AUD_TEST_AES[3], type, val);
    }
    private void setTestAes_6(String type, Object val) {
        setTestAes(6, AUD_TEST_AES[3], type, val);
    }
    private void setTestAes_7(String type, Object val) {
        setTestAes(7, AUD_TEST_AES[3], type, val);
    }
    private void setTestAes(int idx, String key, String type, Object val) {
        // Rewrites bit idx of the last AES test byte and sends it in byte 4 of opcode 0x00B4.
        int v  = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), testAesVal[idx], 0, 1);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = 0;
        msg[1] = (byte)0xB4;
        msg[2] = 0;
        msg[3] = 0;
        msg[4] = (byte)DensiteByteParser.insertBitInByte(testAesByte, v, idx);

        setCommand(180, msg, key, false);
    }
    private void setMonitorSelection(String type, Object val) {
        // Sources 0..7 are accepted and sent as the single payload byte of 0x1A42.
        int v  = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), monitorSelectionVal, 0, 7);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte[] msg = new byte[3];
        msg[0] = 0x1A;
        msg[1] = (byte)0x42;
        msg[2] = (byte)v;

        setCommand(0x1A42, msg,"aSelMntr" , false);
    }


	private void setTCLoop(String k, Object obj)
	{
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),tcLoopVal,0,1);
		if(newVal==Integer.MAX_VALUE)  return;

		byte data[] = new byte[3];
		data[0] = 0x1a;
		data[1] = 0x05 ;
		data[2] = (byte)newVal ;

		setCommand(6661, data,
				"aTCLoopTest", false);
	}
	private void setRS422Parity(String k, Object obj)
	{
		// The parity, rate, embed and line setters all go through sendRs422Message, passing the
		// cached values for the fields they do not change.
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),rs422ParityVal,0,2);
		if(newVal==Integer.MAX_VALUE)  return;

		sendRs422Message(rs422EmbedVal,rs422RateVal,newVal,rs422Line, "aRs422Parity");
	}
	private void setRS422Rate(String k, Object obj)
	{
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),rs422RateVal,0,1);
		if(newVal==Integer.MAX_VALUE)  return;

		sendRs422Message(rs422EmbedVal,newVal,rs422ParityVal,rs422Line, "aRs422BaudRate");
	}
	private void setRS422Embed(String k, Object obj)
	{
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),rs422EmbedVal,0,2);
		if(newVal==Integer.MAX_VALUE)  return;

		sendRs422Message(newVal,rs422RateVal,rs422ParityVal,rs422Line, "aRs422Embed");
	}
	private void setRS422Line(String k , Object obj)
	{ 
		// The upper bound depends on the current line family, so the family must be known.
		int[] max = afd_vli_supported?META_DATA_MAX_2:META_DATA_MAX;		
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),rs422Line,0,max[metaDataLineType]);
		if(newVal==Integer.MAX_VALUE)  return;

		sendRs422Message(rs422EmbedVal,rs422RateVal,rs422ParityVal,newVal, "aRs422MetaLine");
	}
	private void sendRs422Message(int embedSt, int rate, int newParity, int newLine, String key)
	{
		// Embed mode 2 always sends rate 1 and parity 0.
		if(embedSt==2) { rate = 1; newParity = 0;}

		int max = 9;
		if(afd_vli_supported){
			max = (metaDataLineType==2 || metaDataLineType==3)?12:9;
		}else{
			max = (metaDataLineType==2)?12:9;
		}
		
		newLine += max;
		// Packs parity into bits 3..4, rate into bit 2 and embed mode into bits 0..1. Example:
		// parity 2, rate 1, embed 1 give 16 + 4 + 1 = 21.
		int newVal= (((newParity<<3)|(rate<<2))|embedSt);
		byte data[] = new byte[4];
		data[0] = 0x1a;
		data[1] = 0x12 ;
		data[2] = (byte)newVal ;
		data[3] = (byte)newLine ;

		setCommand(6674, data,key, false);
	}
	//aes sample rate convertor parameters
	private void setSRConv_0(String k, Object obj)
	{
		setSRConv(0,AUD_SAMPLE_RATE_CONV_AES[0],k,obj);
	}
	private void setSRConv_1(String k, Object obj)
	{
		setSRConv(1,AUD_SAMPLE_RATE_CONV_AES[1],k,obj);
	}
	private void setSRConv_2(String k, Object obj)
	{
		setSRConv(2,AUD_SAMPLE_RATE_CONV_AES[2],k,obj);
	}
	private void setSRConv_3(String k, Object obj)
	{
		setSRConv(3,AUD_SAMPLE_RATE_CONV_AES[3],k,obj);
	}
	private void setSRConv_4(String k, Object obj)
	{
		setSRConv(4,AUD_SAMPLE_RATE_CONV_AES[4],k,obj);
	}
	private void setSRConv_5(String k, Object obj)
	{
		setSRConv(5,AUD_SAMPLE_RATE_CONV_AES[5],k,obj);	
		}
	private void setSRConv_6(String k, Object obj)
	{
		setSRConv(6,AUD_SAMPLE_RATE_CONV_AES[6],k,obj);
	}
	private void setSRConv_7(String k, Object obj)
	{
		setSRConv(7,AUD_SAMPLE_RATE_CONV_AES[7],k,obj);
	}
	private void setSRConv(int index,String key, String k, Object obj)
	{
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),aesSRConvVal[index],0,1);
		if(newVal==Integer.MAX_VALUE)  return;

		// Rewrites bit index of the last converter byte and sends it with opcode 0x1A32.
		byte newByteVal =DensiteByteParser.insertBitInByte(aesSRByte,newVal,index);
		
		byte data[] = new byte[3];
		data[0] = 0x1a;
		data[1] = 0x32;
		data[2] = newByteVal;
		setCommand(6706, data,key, false);
	}
	private void setGPIMode(String k, Object obj)
	{ 
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),gpiModeVal,0,1);
		if(newVal==Integer.MAX_VALUE)  return;

		byte data[] = new byte[3];
		data[0] = 0x13;
		data[1] = 0x12;
		data[2] = (byte)newVal;

		setCommand(4882,data, "dGPIEmbedMode", false);
	}
	//gpi-embed
	private void setGPI_0(String k, Object obj)
	{
		setGPI(0,"dGPIEmbed1",k,obj);
	}
	private void setGPI_1(String k, Object obj)
	{
		setGPI(1,"dGPIEmbed2",k,obj);
	}
	private void setGPI(int index,String key, String k, Object obj)
	{
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),gpiEmbedVal[index],0,1);
		if(newVal==Integer.MAX_VALUE)  return;

		// Builds the two-bit value with GPI 1 in bit 0 and GPI 2 in bit 1, taking the other GPI
		// from cached state. Example: cached {1, 0} and GPI 2 set to 1 send 3.
		int value = 0;
		if(index == 0){
			value = gpiEmbedVal[1];
			value =((value<<1)|newVal);
		} else {
			value = gpiEmbedVal[0];
			newVal = newVal<<1;
			value =(value|newVal);
		}

		byte[] data = new byte[3];
		data[0] = 0x1a;
		data[1] = 0x22 ;
		data[2] = (byte)value ;
		setCommand(6690,data, key, false);
	}
	public void setNamedrop_Time(String k, Object obj)
	{
		// The namedrop flag setters pass their bit position: 1 time, 2 crawl, 3 animation.
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),namedrop_time,0,1);
		if(newVal==Integer.MAX_VALUE)  return;

		sendTodayShowMsg(1,newVal,"dNameDropTime");
	}
	public void setNamedrop_Crawl(String k, Object obj)
	{
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),namedrop_crawl,0,1);
		if(newVal==Integer.MAX_VALUE)  return;

		sendTodayShowMsg(2,newVal,"dNameDropCrawl");
	}
	public void setNamedrop_Animation(String k, Object obj)
	{
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),namedrop_animation,0,1);
		if(newVal==Integer.MAX_VALUE)  return;

		sendTodayShowMsg(3,newVal,"dNameDropAnimation");
	}
	public JoinManager getJoinManager() {return joinManager;}
	public boolean isServiceInitialized()
	{
		return allDataReady;
	} 
	protected void processPostInit() {
		// Runs once initial data is complete. The adapter gets the monitor source and starts, the
		// signal state is pushed to it, the presets of the current AFD scheme are published, and
		// from version 900 the ShowID and LogoID lists are built. Alarms are hooked up and lookup
		// attributes brought into line last.
		super.processPostInit();
		
		msbAdapter.initializeParameters_Command(monitorSelectionVal);
		msbAdapter.initAdapter();

		processSignal();
	
		synchronized(ServiceStateTable){
			if(afd_vli_supported==true){
				updatePresets2(true,false,ServiceStateTable);
			}else{
				updatePresets(true,false,ServiceStateTable);
			}
		}
		
		if(serviceVersion >= 900){
			synchronized(ServiceStateTable){
				readShowIDPersistency(ServiceStateTable);
				readLogoIDPersistency(ServiceStateTable);
			}
		}
		
		notifyProxy();

		initServiceAlarmHandler(data.token, alarmGrp);
		processANC03();
	}
	// adds or removes the " ANC03" suffix of the lookup Name and Comment depending on the service version
	private void processANC03(){
		// Appends " ANC03" to the registered name and comment from version 900 on, and cuts both
		// at the marker for earlier versions. Attributes are replaced only when both name and
		// comment need a change; if only one does, nothing is modified.
		if(joinManager == null) {
			return;
		}

		Entry[] entries = joinManager.getAttributes();
		Name n = null;
		Comment c = null;
		// Scanning stops once a Name and a Comment entry are both found; later entries of those
		// kinds are not looked at.
		for(int i=0;i<entries.length;i++){
			if(entries[i] instanceof Name){
				n = (Name)entries[i];
			}
			else if(entries[i] instanceof Comment){
				c = (Comment)entries[i];
			}

			if(n!=null && c!=null){
				break;
			}
		}

		String nName = null;
		if(n!=null && n.name !=null){
			int idxANC03 = n.name.indexOf("ANC03");
			if(serviceVersion>=900){
				if(idxANC03 == -1){
					nName = new StringBuffer().append(n.name).append(" ANC03").toString();
				}				
			}else{
				if(idxANC03 != -1){
					nName = n.name.substring(0,idxANC03);
				}
			}
		}
				
		String nComment = null;
		if(c!=null && c.comment !=null){
			int idxANC03 = c.comment.indexOf("ANC03");
			
			if(serviceVersion>=900){
				if(idxANC03 == -1){
					nComment = new StringBuffer().append(c.comment).append(" ANC03").toString();
				}				
			}else{
				if(idxANC03 != -1){
					nComment = c.comment.substring(0,idxANC03);
				}				
			}
		}
		

		if(n!=null && nName != null && c!=null && nComment != null){
			Entry[] oldEntries = new Entry[2];
			oldEntries[0] = n;
			oldEntries[1] = c;
			Entry[] newEntries = new Entry[2];
			newEntries[0] = new Name(nName);
			newEntries[1] = new Comment(nComment);

			modifyLookupAttributes(oldEntries,newEntries);			
		}
		
	}
	private void updateSrcSelection(){
		// Changes before initial data is complete are not forwarded; processPostInit passes the
		// source to the adapter then.
		if(allDataReady == false) return;
		
		msbAdapter.updateChannelSource(monitorSelectionVal);
	}
	protected void processSignal() {
		if(allDataReady ==false) return;

		// Passes true while the input error status is 1, that is while the signal bit is 0.
		msbAdapter.signalStatusChanged(logID_InputErrorStatus==1);
	}
	public void setRelationListener(MSBRelationListener rtl) {
		msbAdapter.setRelationListener(rtl);		
	}
	public String getToken() {
		return msbAdapter.getToken();
	}
	public MSBRelationData getMSBRelationData() {
		return msbAdapter.getMSBRelationData();
	}
	public MSBRelationCommand getMSBRelationCommand(HashMap hDefaultCommands) {
		return msbAdapter.getMSBRelationCommand(hDefaultCommands);
	}
	public HashMap setMSBRelationCommand(MSBRelationCommand command) {
		// If the requested source differs from the card's, only the monitor source is sent and
		// null is returned; the adapter handles the command only when the source already matches.
		int src = ((MSBRelationCommand_AES)command).getChannelSource();
		
		if(src != monitorSelectionVal){
			byte[] data =new byte[3];
			data[0] = (byte)0x1a;
			data[1] = (byte)0x42;
			data[2] = (byte)src;
			
			setCommand(6722, data, "aSelMntr", false);
			return null;
		}
	
		return msbAdapter.setMSBRelationCommand(command);
	}
	public boolean isPersistanceRequired() {
		return msbAdapter.isPersistanceRequired();
	}
	protected boolean writeServiceAttributes(PersistentData data)
	{
		// Adapter attributes are written before the base class writes its own.
		msbAdapter.writeServiceAttributes(data);
		return super.writeServiceAttributes(data);
	}
	public void stopCommand() {
		// Detaches the adapter and every control listener before the base shutdown, so the
		// controls no longer point back to this service.
		msbAdapter.cleanUp();
		msbAdapter = null;
		
		
		for(int i=0;i<16;i++){
			param_AP_LVL[i].setListener(null);
			param_AP_LVL[i] = null;
		}

		ndEffDur.setListener(null);
		ndEffDur = null;
		
		
		super.stopCommand();	
	}
	private void updateDVITCExractLine_INFO(HashMap exMap){
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Insert Line";
		if(inFormat_SD==0){
			chInf.choices = new MTChoice[11];
			int i = 0;
			for (int line = 10; line <= 20; line++) {
				chInf.choices[i] = new MTChoice(String.valueOf(line), null, true);
				i++;
			}
		} else {
			chInf.choices = new MTChoice[16];
			int i = 0;
			for (int line = 7; line <= 22; line++) {
				chInf.choices[i] = new MTChoice(String.valueOf(line), null, true);
				i++;
			}			
		
		}
		
		exMap.put("dDVITCLine_INFO",new MTParameter(chInf, 22,true,2));
	}
	private void processLogTest(HashMap exMap){
		// Combines video test and AES test byte: both give 3, video only 1, AES only 2, none 0.
		// The test alarm is 1 while either is on, and it is dispatched only when that changes.
		int tmp=-1;

		if(testVal==1 && testAesByte!=0) tmp=3;
		else if(testVal==1) tmp=1;
		else if(testAesByte!=0) tmp=2;
		else tmp=0;

		if(avTestVal!=tmp){
			avTestVal=tmp;
			exMap.put("dVidAudTest",ServiceConstants.IntegerParams[avTestVal]);			
		}
	
		tmp = (testVal==1 || testAesByte!=0)?1:0;
		if(logID_Test_S!=tmp){
			logID_Test_S = tmp;
			dispatchAlarm(logID_Test,logID_Test_S);
		}
	}
	private void sendProcMessage(int index,int levelL,int levelR,int val,String key)
	{
		// Opcode 0x1242 with AES index, both levels and the flag byte; each lock, phase and level
		// write sends all four, taking unchanged ones from AES_PROC. Bytes passed in as int are
		// cast back to byte, so their bits go out as received.
		byte data[] = new byte[6];
		data[0] = 0x12;		data[1] = 0x42 ;
		data[2] = (byte)index;	data[3] = (byte)levelL;
		data[4] = (byte)levelR;	data[5] = (byte)val;

		setCommand(4674, data,key, false);
	}
	private void setLock_0(String k, Object obj)
	{ 
		setLock(0,k,obj);
	}
	private void setLock_1(String k, Object obj)
	{ 
		setLock(1,k,obj);
	}
	private void setLock_2(String k, Object obj)
	{ 
		setLock(2,k,obj);
	}
	private void setLock_3(String k, Object obj)
	{ 
		setLock(3,k,obj);
	}
	private void setLock_4(String k, Object obj)
	{ 
		setLock(4,k,obj);
	}
	private void setLock_5(String k, Object obj)
	{ 
		setLock(5,k,obj);
		
	}
	private void setLock_6(String k, Object obj)
	{ 
		setLock(6,k,obj);
		
	}
	private void setLock_7(String k, Object obj)
	{ 
		setLock(7,k,obj);
	}
	private void setLock(int idxAes, String k, Object obj)
	{ 
		// Rewrites bit 4 of the cached flag byte and resends the cached levels.
		int newVal = DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),ap_Lock[idxAes],0,1);
		if(newVal==Integer.MAX_VALUE)  return;

		byte newByteVal = DensiteByteParser.insertBitInByte(AES_PROC[idxAes][3],newVal,4);
		sendProcMessage(idxAes, AES_PROC[idxAes][1],AES_PROC[idxAes][2],newByteVal,AUDIO_LOCK_KEYS[idxAes]);
	}
	private void setPhInv_0(String k, Object obj)
	{ 
		setPhaseInv(0,k,obj);
	}
	private void setPhInv_1(String k, Object obj)
	{ 
		setPhaseInv(1,k,obj);	
	}
	private void setPhInv_2(String k, Object obj)
	{ 
		setPhaseInv(2,k,obj);			
	}
	private void setPhInv_3(String k, Object obj)
	{ 
		setPhaseInv(3,k,obj);
		
	}
	private void setPhInv_4(String k, Object obj)
	{ 
		setPhaseInv(4,k,obj);
		
	}
	private void setPhInv_5(String k, Object obj)
	{ 
		setPhaseInv(5,k,obj);
		
	}
	private void setPhInv_6(String k, Object obj)
	{ 
		setPhaseInv(6,k,obj);
		
	}
	private void setPhInv_7(String k, Object obj)
	{ 
		setPhaseInv(7,k,obj);
		
	}
	private void setPhInv_8(String k, Object obj)
	{ 
		setPhaseInv(8,k,obj);
		
	}
	private void setPhInv_9(String k, Object obj)
	{ 
		setPhaseInv(9,k,obj);
	}
	private void setPhInv_10(String k, Object obj)
	{ 
		setPhaseInv(10,k,obj);
		
	}
	private void setPhInv_11(String k, Object obj)
	{ 
		setPhaseInv(11,k,obj);
		
	}
	private void setPhInv_12(String k, Object obj)
	{ 
		setPhaseInv(12,k,obj);
		
	}
	private void setPhInv_13(String k, Object obj)
	{ 
		setPhaseInv(13,k,obj);		
	}
	private void setPhInv_14(String k, Object obj)
	{ 
		setPhaseInv(14,k,obj);
		
	}
	private void setPhInv_15(String k, Object obj)
	{ 
		setPhaseInv(15,k,obj);
		
	}
	private void setPhaseInv(int idxCh, String k, Object obj)
	{ 
		// Even channels use bit 1 and odd channels bit 0 of the flag byte of AES idxCh / 2, as
		// _1241 decodes them. Example: channel 5 is the second channel of AES 2, bit 0.
		int newVal = DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),ap_invert[idxCh],0,1);
		if(newVal==Integer.MAX_VALUE)  return;
	
		int idxBit = (idxCh%2==0)?1:0;		
		byte newByteVal = DensiteByteParser.insertBitInByte(AES_PROC[idxCh/2][3],newVal,idxBit);
		int idxAes = (int)idxCh/2;
		sendProcMessage(idxAes,AES_PROC[idxAes][1],AES_PROC[idxAes][2],newByteVal,AUDIO_PHASE_KEYS[idxAes]);	
	}
	private void setLvl_0(String k, Object obj)
	{
		// Each level setter hands the value to its control, which reports back through
		// setParameterValue, where the message is built.
		param_AP_LVL[0].setParameterValue(k,(Integer)obj);
	}
	private void setLvl_1(String k, Object obj)
	{
		param_AP_LVL[1].setParameterValue(k,(Integer)obj);
	}
	private void setLvl_2(String k, Object obj)
	{
		param_AP_LVL[2].setParameterValue(k,(Integer)obj);
	}
	private void setLvl_3(String k, Object obj)
	{
		param_AP_LVL[3].setParameterValue(k,(Integer)obj);
	}
	private void setLvl_4(String k, Object obj)
	{
		param_AP_LVL[4].setParameterValue(k,(Integer)obj);
	}
	private void setLvl_5(String k, Object obj)
	{
		param_AP_LVL[5].setParameterValue(k,(Integer)obj);
	}
	private void setLvl_6(String k, Object obj)
	{
		param_AP_LVL[6].setParameterValue(k,(Integer)obj);
	}
	private void setLvl_7(String k, Object obj)
	{
		param_AP_LVL[7].setParameterValue(k,(Integer)obj);
	}
	private void setLvl_8(String k, Object obj)
	{
		param_AP_LVL[8].setParameterValue(k,(Integer)obj);
	}
	private void setLvl_9(String k, Object obj)
	{
		param_AP_LVL[9].setParameterValue(k,(Integer)obj);		
	}
	private void setLvl_10(String k, Object obj)
	{
		param_AP_LVL[10].setParameterValue(k,(Integer)obj);
	}
	private void setLvl_11(String k, Object obj)
	{
		param_AP_LVL[11].setParameterValue(k,(Integer)obj);
		
	}
	private void setLvl_12(String k, Object obj)
	{
		param_AP_LVL[12].setParameterValue(k,(Integer)obj);
		
	}
	private void setLvl_13(String k, Object obj)
	{
		param_AP_LVL[13].setParameterValue(k,(Integer)obj);
		
	}
	private void setLvl_14(String k, Object obj)
	{
		param_AP_LVL[14].setParameterValue(k,(Integer)obj);
		
	}
	private void setLvl_15(String k, Object obj)
	{
		param_AP_LVL[15].setParameterValue(k,(Integer)obj);
		
	}


	@Override
	public void setParameterValue(GenericControlParameterClass source, int val) {
		// Callback from the controls. The effect duration control sends the effect message with
		// the cached type. A level control is found by identity in param_AP_LVL; its index gives
		// the AES (idx / 2) and the channel (even is first). For an unlocked pair the other level
		// comes from the last reply.
		int idx = -1;
		if (source == ndEffDur) {
			sendEffectMsg(val, ndEffType, "dNameDropSysLogoEffDur");
			return;
		}
		for (int i = 0; i < param_AP_LVL.length; i++) {
			if (source == param_AP_LVL[i]) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			int idxAes = idx / 2;
			int levelL, levelR;

			// Locked pair: the other channel follows at the stored difference, clamped to 0..216,
			// and when it is clamped the moved channel is pulled back so the difference holds.
			// Example: difference 10 with the first channel set to 220 gives second 210; set to 5
			// it gives second 0 and first 10.
			if (ap_Lock[idx / 2] == 1) {
				int oVal = 0;
				if (idx % 2 == 0) {
					oVal = val - diff_val[idx / 2];
					if (oVal > 216) {
						oVal = 216;
						val = oVal + diff_val[idx / 2];
					}
					if (oVal < 0) {
						oVal = 0;
						val = oVal + diff_val[idx / 2];
					}
					levelL = val;
					levelR = oVal;
				} else {
					// Second channel moved: the first becomes val + difference. Example:
					// difference 10 with the second set to 210 gives first 220, clamped to 216,
					// and second 206.
					oVal = val + diff_val[idx / 2];
					if (oVal > 216) {
						oVal = 216;
						val = oVal - diff_val[idx / 2];
					}
					if (oVal < 0) {
						oVal = 0;
						val = oVal - diff_val[idx / 2];
					}
					levelR = val;
					levelL = oVal;
				}
			} else {
				if (idx % 2 == 0) {
					levelL = val;
					levelR = AES_PROC[idxAes][2];
				} else {
					levelL = AES_PROC[idxAes][1];
					levelR = val;
				}
			}
			sendProcMessage(idxAes, levelL, levelR, AES_PROC[idxAes][3],
					AES_PROC_KEYS[idxAes]);
		}
	}
	private void updateSD_HD(boolean isSD, HashMap exMap) {
		// Enables the SD-only controls (embed type, time-code line and duplicate) when isSD.
		// Without AFD/VLI the metadata line is HD-only and embed choice 2 is disabled for SD,
		// publishing embed 0 if it was selected. From version 900 the GPI embed controls follow SD
		// and the namedrop and GPI modes; with AFD/VLI the line lists switch between the SD and HD
		// sets.
		MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters
				.get("aEmbedType_INFO"), isSD, null);
		if (p != null)
			exMap.put("aEmbedType_INFO", p);
		p = ServiceParamTool.changeParamInfo((MTParameter) parameters
				.get("dDVITCLine_INFO"), isSD, null);
		if (p != null)
			exMap.put("dDVITCLine_INFO", p);
		p = ServiceParamTool
				.changeParamInfo((MTParameter) parameters
						.get("dVITCDuplicate_INFO"), isSD, null);
		if (p != null)
			exMap.put("dVITCDuplicate_INFO", p);
		if (!afd_vli_supported) {
			p = ServiceParamTool.changeParamInfo((MTParameter) parameters
					.get("aRs422MetaLine_INFO"), !isSD, null);
			if (p != null)
				exMap.put("aRs422MetaLine_INFO", p);
		}

		p = (MTParameter) parameters.get("aRs422Embed_INFO");
		if (p != null) {
			MTChoiceInfo info = (MTChoiceInfo) p.getValue();
			if (!afd_vli_supported) {
				info.choices[2].active = !isSD;
				exMap.put("aRs422Embed_INFO", p);
				// Only the published value changes; rs422EmbedVal keeps 2.
				if (rs422EmbedVal == 2)
					exMap.put("aRs422Embed", ServiceConstants.IntegerParams[0]);
			}
		}
		if (serviceVersion >= 900) {
			p = ServiceParamTool.changeParamInfo((MTParameter) parameters
					.get("dGPIEmbedMode_INFO"), isSD || namedrop_mode == 0,
					null);
			if (p != null)
				exMap.put("dGPIEmbedMode_INFO", p);

			p = ServiceParamTool
					.changeParamInfo((MTParameter) parameters
							.get("dGPIEmbed1_INFO"), isSD
							|| (namedrop_mode == 0 && gpiModeVal == 0), null);
			if (p != null)
				exMap.put("dGPIEmbed1_INFO", p);
			p = ServiceParamTool
					.changeParamInfo((MTParameter) parameters
							.get("dGPIEmbed2_INFO"), isSD
							|| (namedrop_mode == 0 && gpiModeVal == 0), null);
			if (p != null)
				exMap.put("dGPIEmbed2_INFO", p);
		}
		if (afd_vli_supported) {
			if (isSD) {
				p = (MTParameter) parameters.get("dAFDLineF1_AFD_INFO");
				MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
				// The length check (8 against 11) swaps lists only when the other set is
				// installed, so repeated calls publish nothing.
				if (chInfo.choices.length == choicesAFD_F_HD.length) {
					chInfo.choices = choicesAFD_F_SD;
					exMap.put("dAFDLineF1_AFD_INFO", p);
					p = (MTParameter) parameters.get("dAFDLineF2_AFD_INFO");
					chInfo = (MTChoiceInfo) p.getValue();
					chInfo.choices = choicesAFD_F_SD;
					exMap.put("dAFDLineF2_AFD_INFO", p);
				}
			} else {
				p = (MTParameter) parameters.get("dAFDLineF1_AFD_INFO");
				MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
				if (chInfo.choices.length == choicesAFD_F_SD.length) {
					chInfo.choices = choicesAFD_F_HD;
					exMap.put("dAFDLineF1_AFD_INFO", p);
					p = (MTParameter) parameters.get("dAFDLineF2_AFD_INFO");
					chInfo = (MTChoiceInfo) p.getValue();
					chInfo.choices = choicesAFD_F_HD;
					exMap.put("dAFDLineF2_AFD_INFO", p);
				}
			}
		}
	}
	private void checkProgressifFormat(int nFormat, HashMap exMap) {
		// Indexes 0, 1, 2, 3, 5, 7 and 9 are the progressive entries of the input status list,
		// 720p50 through 1080p29.97; the delay list is rebuilt only when the progressive state
		// flips.
		if ((nFormat == 0) || (nFormat == 1) || (nFormat == 2)
				|| (nFormat == 3) || (nFormat == 5) || (nFormat == 7)
				|| (nFormat == 9)) {
			if (!delayProgressif) {
				delayProgressif = true;
				updateDelayProgressif(exMap);
			}
		} else {
			if (delayProgressif) {
				delayProgressif = false;
				updateDelayProgressif(exMap);
			}
		}
	}
	private void updateDelayProgressif(HashMap exMap) {
		// Rebuilds the delay info and republishes the current delay on the matching scale: raw
		// value / 2 for the four-entry list, the raw value for the seven-entry list.
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "AES Delay";
		if (delayProgressif) {
			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice("No Delay", "OFF", true);
			chInf.choices[1] = new MTChoice("1 Frame", "1FR", true);
			chInf.choices[2] = new MTChoice("2 Frames", "2FR", true);
			chInf.choices[3] = new MTChoice("3 Frames", "3FR", true);
			exMap.put("aGlobalDelay",
					ServiceConstants.IntegerParams[audioDelayVal / 2]);
		} else {
			chInf.choices = new MTChoice[7];
			chInf.choices[0] = new MTChoice("No Delay", "OFF", true);
			chInf.choices[1] = new MTChoice("0.5 Frame", "0.5F", true);
			chInf.choices[2] = new MTChoice("1 Frame", "1FR", true);
			chInf.choices[3] = new MTChoice("1.5 Frames", "1.5F", true);
			chInf.choices[4] = new MTChoice("2 Frames", "2FR", true);
			chInf.choices[5] = new MTChoice("2.5 Frames", "2.5F", true);
			chInf.choices[6] = new MTChoice("3 Frames", "3FR", true);
			exMap.put("aGlobalDelay",
					ServiceConstants.IntegerParams[audioDelayVal]);
		}
		exMap.put("aGlobalDelay_INFO",new MTParameter(chInf, 22
				, true, 2));
	}
	@Override
	public Object getParameter(Object paramID) {
		// Firmware queries are answered by action type: 100 returns the version with action 101,
		// 102 returns 103, and 105 reports the profile write, 106 failed, 107 still waiting, 108
		// done. Profile requests block in getProfileData, dLongID returns the card token, and
		// everything else goes to the base class.
		if (paramID instanceof MTFirmwareData) {
			MTFirmwareData fdata = (MTFirmwareData)paramID;
			if (fdata.actionType == 100) {				
				fdata = new MTFirmwareData(majorVersion,middleVersion, minorVersion,101);
				return fdata;
			} else if (fdata.actionType == 102) {				
				fdata = new MTFirmwareData(103);
				return fdata;
			} else if (fdata.actionType == 105) {
				int x=105;				
				if (writeProfileFailed)
					x = 106;
				else
					if (waitForWritingProfile)
						x = 107;
					else
						x = 108;					
				return new MTFirmwareData(x);
			}
		} else if (paramID instanceof MTProfileData) {
			return getProfileData((MTProfileData) paramID);
		} else if (paramID.equals("dLongID"))
			return data.token;
		return super.getParameter(paramID);
	}
	private MTProfileData getProfileData(MTProfileData param) {
		byte[] msg;
		// Requests the current profile (0x0014) or user slot 1..5 (0x1135 with slot 0..4), then
		// polls waitForProfile every 500 ms for up to 30 rounds, about 15 s, matching the raised
		// receive timeout. An unknown preset id returns null before anything is sent.
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
			msg = new byte[] { 0x00, 0x14 };
		else {
			msg = new byte[] { (byte) 0x11, (byte) 0x35, 0x00 };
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
			else
				return null;
		}
		waitForProfile = true;
		int counter = 0;
		pData = new MTProfileData(param.presetID, null);
		// The receive timeout is raised to 15 s for the transfer and set back to 3 s at the end.
		TIMEOUT_ON_RECEIVE = 15000;
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
			setCommand(20, msg, "PROFILE_GET",
					true);
		else
			setCommand(4405, msg, "PROFILE_GET", true);
		// The current profile also carries the alarm group and, from version 900, the ShowID and
		// LogoID preset vectors in that order, which setExtraProfileParameters expects.
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			HashMap extra = new HashMap();
			if (alarmGrp != null)
				extra.put("dServiceAlarmGroup", alarmGrp);
			if (serviceVersion >= 900) {
				extra.put("PROFILE_EXCLUDED_DATA", new Vector[] { showIDPresets,
						logoIDPresets });
			}
			pData.parameters = extra;
		}
		synchronized (waitProfileObject) {
			while (waitForProfile && counter++ < 30) {
				try {
					waitProfileObject.wait(500);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		TIMEOUT_ON_RECEIVE = 3000;
		return pData;
	}
	private boolean _0015(MTDensiteCommand message, HashMap exMap) {
		// Ignored unless a profile read is pending; it stores the payload and clears the flag the
		// wait loop polls.
		if (!waitForProfile)
			return false;
		pData.data = message.message;
		synchronized (waitProfileObject) {
			waitForProfile = false;
		}
		return false;
	}
	// The first byte of the answer is skipped before storing the profile data
	private boolean _1136(MTDensiteCommand message,
			HashMap exMap) {
		if (!waitForProfile)
			return false;
		byte[] c = new byte[message.message.length - 1];
		System.arraycopy(message.message, 1, c, 0, message.message.length - 1);
		pData.data = c;
		synchronized (waitProfileObject) {
			waitForProfile = false;
		}
		return false;
	}
	private void setProfileData(MTProfileData param) {
		byte[] msg;
		byte[] newData = (byte[]) param.data;
		// Wraps the profile bytes: the current profile behind 0x00 0x16 0x00 and a
		// version-dependent fourth byte, a user slot behind 0x11 0x37 and the slot 0..4; unknown
		// ids send nothing. It then waits for ackReception as getProfileData waits for its reply;
		// a timeout sets writeProfileFailed, and only an acknowledged current-profile write
		// applies the extra parameters.
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			msg = new byte[newData.length + 4];
			msg[0] = (byte) 0x00;
			msg[1] = (byte) 0x16;
			msg[2] = (byte) 0x00;
			if (serviceVersion >= 900)
				msg[3] = (byte) 0x2e;
			else
				msg[3] = (byte) 0x29;
			System.arraycopy(newData, 0, msg, 4, newData.length);
		} else {
			msg = new byte[newData.length + 3];
			msg[0] = (byte) 0x11;
			msg[1] = (byte) 0x37;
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
			else
				return;
			System.arraycopy(newData, 0, msg, 3, newData.length);
		}
		TIMEOUT_ON_RECEIVE=15000;
		writeProfileFailed=false;
		waitForWritingProfile=true;
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
			setCommand(22, msg, "PROFILE_SET",
					false);
		else
			setCommand(4407, msg, "PROFILE_SET", false);
		int counter = 0;
		
		synchronized (waitWritingProfileObject) {
			while(waitForWritingProfile&&counter++<30)
			{
				try
				{
					waitWritingProfileObject.wait(500);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			if (waitForWritingProfile)
				writeProfileFailed=true;
			else
			{
				if ((param.parameters!=null)&&(param.presetID.equals(MTProfileData.CURRENT_PROFILE)))
					setExtraProfileParameters(param.parameters);
			}
		}
		TIMEOUT_ON_RECEIVE=3000;
	}
	private void setExtraProfileParameters(HashMap params) {
		// Restores the alarm group and the two preset vectors; x[0] is ShowID and x[1] LogoID, the
		// order getProfileData stores them in.
		Iterator it = params.keySet().iterator();
		while(it.hasNext())
		{
			String k = (String)it.next();
			if (k.equals("dServiceAlarmGroup"))
			{
				ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup)params.get(k);
				copyAlarmGroup(alarmGroup,null);
			}
			else if (k.equals("PROFILE_EXCLUDED_DATA"))
			{
				Vector[] x = (Vector[]) params.get(k);
				setShowIDMap(null, x[0]);
				setLogoIDMap(null, x[1]);
			}
		}
	}
	@Override
	protected void ackReception() {
		// Any acknowledgement while a write is pending ends the wait in setProfileData.
		synchronized (waitWritingProfileObject) {			
			if (waitForWritingProfile)
				waitForWritingProfile = false;
		}
	}
	private boolean _1301(MTDensiteCommand message, HashMap exMap) {
		boolean ret = false;
		// Byte 0 is the mode, and anything outside 0..3 becomes 0; the value field is enabled only
		// for modes 2 and 3.
		int v = message.message[0];
		if (v < 0 || v > 3)
			v = 0;
		if (afdMode != v) {
			afdMode = v;
			exMap.put("dAFDMode", ServiceConstants.IntegerParams[afdMode]);
			ret = true;
			MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters
					.get("dAFDValue_INFO"), afdMode > 1, null);
			if (p != null)
				exMap.put("dAFDValue_INFO", p);
		}
		// Below mode 2 the value is shown as 14, but the received value is kept for later writes
		if (afdMode < 2) {
			v = 14;
			lastInsertedAfdValue = message.message[1] & 0xf;
		} else {
			v = message.message[1] & 0xf;
			// Nibble values 14 and 15 become 0.
			if (v < 0 || v > 13)
				v = 0;
			lastInsertedAfdValue = v;
		}
		if (afdValue != v) {
			afdValue = v;
			exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdValue]);
			ret = true;
		}
		// Any change un-marks the current AFD preset, since the card no longer matches it.
		if (ret)
			updatePresets(false, true, exMap);
		return ret;
	}
	private void setAFDMode(String type, Object val) {
		// Sends the new mode with the last received value, so that value survives the mode change.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				afdMode, 0, 3);
		if (v == Integer.MAX_VALUE)
			return;
		sendAFDMsg(v, lastInsertedAfdValue, "dAFDMode");
	}
	private void setAFDValue(String type, Object val) {
		if (afd_vli_supported)
			setAFDValue2(type, val);
		else
			setAFDValue1(type, val);
	}
	private void setAFDValue1(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				afdValue, 0, 13);
		if (v == Integer.MAX_VALUE)
			return;
		sendAFDMsg(afdMode, v, "dAFDValue");
	}
	private void sendAFDMsg(int mode, int val, String key) {
		// Opcode 0x1302 with a mode byte and a value byte; the second AFD scheme passes its
		// rebuilt insertion byte as the mode.
		byte[] msg = new byte[4];
		msg[0] = (byte) 0x13;
		msg[1] = (byte) 0x02;
		msg[2] = (byte) mode;
		msg[3] = (byte) val;
		setCommand(4866, msg, key, false);
	}
	private boolean _1304(MTDensiteCommand message, HashMap exMap) {
		// Bit 0 is presence, and the alarm gets the inverse. The status value is 14 when absent or
		// when the five-bit code exceeds 13, and the text alarm gets the matching AFD_STR2 text or
		// N/A, on every reply whether or not anything changed.
		int v = message.message[0] & 1;
		if (v < 0 || v > 1)
			v = 0;
		if (afdPresence != v) {
			afdPresence = v;
			exMap.put("dAFDStatus", ServiceConstants.IntegerParams[afdPresence]);
			dispatchAlarm(logID_AFD, afdPresence == 0 ? 1 : 0);
		}
		if (afdPresence == 0)
			v = 14;
		else {
			v = message.message[1] & 0x1f;
			if (v > 13)
				v = 14;
		}
		if (afdStatusValue != v) {
			afdStatusValue = v;
			exMap.put("dAFDStatusValue",
					ServiceConstants.IntegerParams[afdStatusValue]);
		}
		String afdValue = "N/A";
		if (afdPresence == 1 && afdStatusValue <= 13)
			afdValue = AFD_STR2[afdStatusValue];
		dispatchAlarm(logID_inputAFDMode, afdValue);
		return true;
	}
	void updatePresets(boolean firstInit, boolean disableIt, HashMap map) {
		// Reads the stored AFD presets. Only the first preset flagged current is checked: on first
		// init it stays current only if its mode and value match the card, and with disableIt the
		// flag is cleared. The file is rewritten only when a flag is cleared. The list and the
		// current preset's name, null if none, are then put into map under its lock.
		if (!allDataReady)
			return;
		Vector afdPreset = ParameterPresetPersistencyTool.readPresistantData(
				data.token, "AFD");
		String currentAfdPresetName = null;
		if (afdPreset != null) {
			if (firstInit || disableIt) {
				for (int i = 0; i < afdPreset.size(); i++) {
					ParameterMap pm = (ParameterMap) afdPreset.get(i);
					if (pm.isCurrent) {
						int mode = (Integer) pm.mapContents.get("dAFDMode");
						int val = (Integer) pm.mapContents.get("dAFDValue");
						pm.isCurrent = disableIt ? false : firstInit
								&& mode == afdMode && val == afdValue;
						if (!pm.isCurrent)
							ParameterPresetPersistencyTool.writeData(data.token,
									"AFD", afdPreset);
						break;
					}
				}
			}
			for (int i = 0; i < afdPreset.size(); i++) {
				ParameterMap pm = (ParameterMap) afdPreset.get(i);
				if (pm.isCurrent) {
					currentAfdPresetName = pm.name;
					break;
				}
			}
		}
		synchronized (map) {
			map.put("afdPresets", new MTParameter(afdPreset, 1, true, 1));
			map.put("afdCurrentPreset", new MTParameter(currentAfdPresetName,
					1, true, 1));
		}
	}


  void updatePresets2(boolean firstInit, boolean disableIt, HashMap map){
    if(!allDataReady)
      return;
    // Same flow for the AFD/VLI store, comparing the insertion choice, both mode bits and the
    // value index.
    Vector afdPreset = com.briberia.icontrol.service.ParameterPresetPersistencyTool.readPresistantData(data.token, "AFD_VLI");
    String currentAfdPresetName = null;
    if (afdPreset != null){
      if (firstInit || disableIt){
        for (int i=0; i< afdPreset.size();i++){
          ParameterMap pm = (ParameterMap)afdPreset.get(i);
          if(pm.isCurrent){
            int ar_mode = ((Integer)pm.mapContents.get("dAFDMode2")).intValue();
            int afd_mode = ((Integer)pm.mapContents.get("dAFDMode_AFD")).intValue();
            int vli_mode = ((Integer)pm.mapContents.get("dAFDMode_VLI")).intValue();
            int val = ((Integer)pm.mapContents.get("dAFDValue")).intValue();
            pm.isCurrent = disableIt ? false :
              ((firstInit && ar_mode == afdMode2 && afd_mode == afdMode_AFD && vli_mode ==afdMode_VLI && val == afdValue)? true : false);
            if(!pm.isCurrent)
              com.briberia.icontrol.service.ParameterPresetPersistencyTool.writeData(data.token, "AFD_VLI", afdPreset);
            break;
          }
        }
      }
      for (int i=0; i< afdPreset.size();i++){
        ParameterMap pm = (ParameterMap)afdPreset.get(i);
        if(pm.isCurrent){
          currentAfdPresetName = pm.name;
          break;
        }
      }
    }
    synchronized(map){
      map.put("afdPresets", new MTParameter(afdPreset, 1, true, 1));
      map.put("afdCurrentPreset", new MTParameter(currentAfdPresetName, 1, true, 1));
    }
  }
  void setAfdPresets(Vector allPresets){
    // Saves the client's list and republishes it without touching the current flags.
    ParameterPresetPersistencyTool.writeData(data.token, "AFD", allPresets);
    updatePresets(false, false, ServiceStateTable);
    notifyProxy();
  }
  void setAfdPresets2(Vector allPresets){
    ParameterPresetPersistencyTool.writeData(data.token, "AFD_VLI", allPresets);
    updatePresets2(false, false, ServiceStateTable);
    notifyProxy();
  }
  void setAfdPreset(int[] mode_val){
    // mode_val[0] is the mode and mode_val[1] the value; value 14, the not-in-use index, resends
    // the last received value.
    sendAFDMsg(mode_val[0], mode_val[1] == 14 ? lastInsertedAfdValue : mode_val[1], "afdPreset");
  }
  private boolean _1314(byte[] bytes, Map changes){
    // Stored first, so processInputStatus can convert it later if the format is not known yet.
    afdFieldsBytes = bytes;
    return processAFDLines_Fields(changes);
  }
  private boolean processAFDLines_Fields(Map changes){
    if(afdFieldsBytes != null && format_IN != -1){
      int f1 = afdFieldsBytes[0];
      int f2 = afdFieldsBytes[1];
      
      boolean isSD = format_IN == 11 || format_IN == 12;
      //card reports absolute line numbers; convert them to list indexes
      if(!isSD){
    	  f1 = f1 - 9;
    	  f2 = f2 - 9;
    	  f1 = checkRange(f1, 0,10);
    	  f2 = checkRange(f2, 0,10);
      }else{
    	  f1 = f1 - 12;
    	  f2 = f2 - 12;
    	  f1 = checkRange(f1, 0,7);
    	  f2 = checkRange(f2, 0,7);    	  
      }

      if(afdLineF1 != f1){
        afdLineF1 = f1;
        changes.put("dAFDLineF1_AFD", ServiceConstants.IntegerParams[f1]);
      }
      if(afdLineF2 != f2){
        afdLineF2 = f2;
        changes.put("dAFDLineF2_AFD", ServiceConstants.IntegerParams[f2]);
      }
      return true;
    }
    return false;
  }
  private void setAFD_F1(String type, Object val){
    boolean isSD = format_IN == 11 || format_IN == 12;
    // The bound depends on the current format, 0..7 for SD and 0..10 for HD; the other field is
    // resent from the last reply.
    int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),afdLineF1, 0, isSD ? 7 : 10);
    if(v == Integer.MAX_VALUE)
      return;
    
    //convert the list index back to an absolute line number
    if(isSD){
    	v = v + 12;
    } else {
    	v = v + 9;
    }
    setAFD_Fields(v, afdFieldsBytes[1], "dAFDLineF1_AFD");
  }
  private void setAFD_F2(String type, Object val){
    boolean isSD = format_IN == 11 || format_IN == 12;

    int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),afdLineF2, 0, isSD ? 7 : 10);
    if(v == Integer.MAX_VALUE)
      return;

    //convert the list index back to an absolute line number
    if(isSD){
    	v = v + 12;
    } else {
    	v = v + 9;
    }
    setAFD_Fields(afdFieldsBytes[0], v, "dAFDLineF2_AFD");
  }
  private void setAFD_Fields(int f1, int f2, String key){
    // Opcode 0x1315 with both absolute lines.
    byte[] msg = new byte[4];
    msg[0] = 0x13;
    msg[1] = 0x15;
    msg[2] = (byte)f1;
    msg[3] = (byte)f2;
    setCommand(0x1315, msg, key, false);
  }
  private int getAFDListIndex(byte bval){
    // Keeps bits 2..6 (mask 0x7C) and maps each of the 20 listed codes to a list index 0..19; any
    // other code gives -1, and bits 0, 1 and 7 do not matter. Example: 0x98 & 0x7C = 24, index 1.
    int idx = -1;
    int code = bval & 0x7C;
    switch(code){
    case 16:
      idx = 0;
      break;
    case 20:
      idx = 10;
      break;
    case 24:
      idx = 1;
      break;
    case 28:
      idx = 11;
      break;
    case 32:
      idx = 2;
      break;
    case 36:
      idx = 12;
      break;
    case 64:
      idx = 3;
      break;
    case 68:
      idx = 13;
      break;
    case 72:
      idx = 4;
      break;
    case 76:
      idx = 14;
      break;
    case 80:
      idx = 5;
      break;
    case 84:
      idx = 15;
      break;
    case 88:
      idx = 6;
      break;
    case 92:
      idx = 16;
      break;
    case 104:
      idx = 7;
      break;
    case 108:
      idx = 17;
      break;
    case 112:
      idx = 8;
      break;
    case 116:
      idx = 18;
      break;
    case 120:
      idx = 9;
      break;
    case 124:
      idx = 19;
      break;
    default:
      idx = -1;
      break;
    }
    return idx;
  }
  private boolean _1304_2(byte[] bytes, Map changes){
    // Presence bit 0 drives the status and the inverted alarm; with presence, the code byte goes
    // through getAFDListIndex. Absence or an unknown code gives index 20, and the text alarm gets
    // the SMPTE 2016 text when the index lies inside that table, else N/A, only when the index
    // changes.
    int tmp = bytes[0] & 1;
    if(afdPresence != tmp){
      afdPresence = tmp;
      changes.put("dAFDStatus", ServiceConstants.IntegerParams[tmp]);
      dispatchAlarm(logID_AFD, tmp == 1 ? 0 : 1);
    }

    if(afdPresence == 0)
      tmp = 20;
    else{
      tmp = getAFDListIndex(bytes[1]);
      if(tmp < 0 || tmp >19)
        tmp = 20;
    }

    if(afdPresenceIndex != tmp){
      afdPresenceIndex = tmp;
      changes.put("dDetect_AFD_INDEX", ServiceConstants.IntegerParams[tmp]);
      if(tmp < AFD_STR_SMPTE2016.length)
      {
        dispatchAlarm(logID_inputAFDMode,AFD_STR_SMPTE2016[tmp]);
      }
      else
      {
        dispatchAlarm(logID_inputAFDMode,"N/A");
      }
    }

    return true;
  }
  private boolean _1306(byte[] bytes, Map changes){
    // VLI counterpart of _1304_2, with its own presence alarm and text alarm; absence gives index
    // 20.
    int tmp = bytes[0] & 1;
    if(vliPresence != tmp){
      vliPresence = tmp;
      changes.put("dDetect_VLI", ServiceConstants.IntegerParams[tmp]);
      dispatchAlarm(logID_VLI, tmp == 1 ? 0 : 1);
    }

    if(vliPresence == 0)
      tmp = 20;
    else{
      tmp = getAFDListIndex(bytes[1]);
      if(tmp < 0 || tmp >19)
        tmp = 0;
    }

    if(vliPresenceIndex != tmp){
      vliPresenceIndex = tmp;
      changes.put("dDetect_VLI_INDEX", ServiceConstants.IntegerParams[tmp]);
      if(tmp < AFD_STR_SMPTE2016.length)
      {
        dispatchAlarm(logID_inputVLIMode,AFD_STR_SMPTE2016[tmp]);
      }
      else
      {
        dispatchAlarm(logID_inputVLIMode,"N/A");
      }
    }

    return true;
  }
  private int getAFDVal(int blank, int insert){
    // Reduces a pair of bits to 0 when both are clear, 2 when the second bit is set, else 1.
    if(blank == 0 && insert == 0)
      return 0;
    else if(insert == 1)
      return 2;
    else
      return 1;
  }
  private boolean _1301_2(byte[] bytes, HashMap changes){
	   boolean ret = false;
	   if (!afd_vli_supported)
		{
		 return false; // ignore this
	   }
	     
	  // The insertion byte is kept whole as the base for setAFD_AFD, setAFD_VLI, setAFDMode2 and
	  // setAfdPreset2.
	  afdInsertByte = bytes[0];
	  // The AFD insert bit (bit 1) wins over the VLI insert bit (bit 5), and neither gives 0.
	  // Example: 0x21 has bit 5 set and bit 1 clear, so the choice is 2.
	  int tmpAFD = getAFDVal(bytes[0] & 1, (bytes[0] >> 1) & 1);
	  int tmpVLI = getAFDVal((bytes[0] >> 4) & 1, (bytes[0] >> 5) & 1);
	  int tmp = 0;
	  if(tmpAFD == 2)
	    tmp = 1;
	  else if(tmpVLI == 2)
	    tmp = 2;
	  if(afdMode2 != tmp){
	    afdMode2 = tmp;
	    changes.put("dAFDMode2", ServiceConstants.IntegerParams[afdMode2]);
	    // The value is enabled for any insertion, the field 1 line only for AFD, and field 2 only
	    // for AFD on interlaced inputs.
	    MTParameter p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dAFDValue_INFO"), afdMode2 > 0, null);
	    if(p != null)
	      changes.put("dAFDValue_INFO", p);
	    p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dAFDLineF1_AFD_INFO"), afdMode2 == 1, null);
	    if(p != null)
	      changes.put("dAFDLineF1_AFD_INFO", p);
	    p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dAFDLineF2_AFD_INFO"), afdMode2 == 1 && !delayProgressif, null);
	    if(p != null)
	      changes.put("dAFDLineF2_AFD_INFO", p);
	    ret = true;
	  }

	//AFD
	  if(afdMode2 == 0){
		  // Without insertion the value index is 20, but the received value byte is still kept for
		  // later writes.
		  tmp = 20;
		  lastInsertedAfdValue=(bytes[1] & 255);
	  }
		  
	    else{
	    	lastInsertedAfdValue=(bytes[1] & 255);
	      tmp = getAFDListIndex(bytes[1]);
	      if(tmp < 0 || tmp >19)
	        tmp = 20;
	    }
	    if(afdValue != tmp){
	      afdValue = tmp;
	      changes.put("dAFDValue", ServiceConstants.IntegerParams[afdValue]);
	      ret = true;
	    }
	    //MODE AFD
	    tmpAFD = (bytes[0] & 1);
	    if(afdMode_AFD != tmpAFD){
	      afdMode_AFD = tmpAFD;
	      changes.put("dAFDMode_AFD", ServiceConstants.IntegerParams[afdMode_AFD]);
	      ret = true;
	    }
	    
	    //MODE VLI
	    tmpVLI = (bytes[0] >> 4) & 1;
	    if(afdMode_VLI != tmpVLI){
	      afdMode_VLI = tmpVLI;
	      changes.put("dAFDMode_VLI", ServiceConstants.IntegerParams[afdMode_VLI]);
	      ret = true;
	    }
	    // A change un-marks the current AFD/VLI preset.
	    if(ret) updatePresets2(false, true, changes);
	  return true;
	}
  private int getAfdValue(){
    // Value byte for the insertion-mode writes: the last received byte if it decodes to a known
    // code, else 0xC0 for SD inputs and 0xC4 for the others.
    int afdVal = 0xC4;
    int idx = getAFDListIndex((byte)lastInsertedAfdValue);
    
     if(idx < 0)
         afdVal = (format_IN == 11 || format_IN == 12) ?
             0xC0 : 0xC4;
     else
     {
       afdVal = lastInsertedAfdValue; 
     }

    return afdVal;
  }
  public void setAFD_AFD(String type, Object val) {
    if (!afd_vli_supported)
      return; // ignore this
    
    int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),afdMode_AFD, 0, 1);
    if(v == Integer.MAX_VALUE)
        return;

    // Bit 0 of the insertion byte is the AFD mode; the value goes out through getAfdValue.
    byte x = DensiteByteParser.insertBitInByte(afdInsertByte, v, 0);
    sendAFDMsg(x, getAfdValue(), "dAFDMode_AFD");
    
  }
  public void setAFD_VLI(String type, Object val) {
    if (!afd_vli_supported)
        return; // ignore this
      
    int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),afdMode_VLI, 0, 1);
    if(v == Integer.MAX_VALUE)
        return;

    // Bit 4 is the VLI mode.
    byte x = DensiteByteParser.insertBitInByte(afdInsertByte,v,4);
    sendAFDMsg(x,getAfdValue(), "dAFDMode_VLI");
    
  }
  public void setAFDValue2(String type, Object val){
    // Index 0..19 becomes the code from AFD_CODES_SMPTE with bit 7 set, sent with the last
    // insertion byte.
    int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),afdValue, 0, 19);
    if(v == Integer.MAX_VALUE)
        return;

    byte hardAFDValue = AFD_CODES_SMPTE[v];
	hardAFDValue = DensiteByteParser.insertBitInByte(hardAFDValue,1,7);    
	hardAFDValue &= ~(0x00); 

    sendAFDMsg(afdInsertByte, hardAFDValue, "dAFDValue");
  }
  public void setAFDMode2(String type, Object val) {

    if (!afd_vli_supported)
        return; // ignore this

    int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(), afdMode2, 0, 2);
    if(v == Integer.MAX_VALUE)
        return;


    // Choice 0 clears bits 1 and 5, 1 sets bit 1 and clears bit 5, 2 clears bit 1 and sets bit 5;
    // other bits of the last insertion byte are kept. This is the inverse of the choice derived in
    // _1301_2.
    byte x = 0;
    if(v == 0){
        x = DensiteByteParser.insertBitInByte(afdInsertByte,0,1);
        x = DensiteByteParser.insertBitInByte(x,0,5);
    }else if(v == 1){
    	
        x = DensiteByteParser.insertBitInByte(afdInsertByte,1,1);
        x = DensiteByteParser.insertBitInByte(x,0,5);
    }else if(v == 2){
        x = DensiteByteParser.insertBitInByte(afdInsertByte,0,1);
        x = DensiteByteParser.insertBitInByte(x,1,5);
    }

    sendAFDMsg(x, getAfdValue(), "dAFDMode2");

  }
  void setAfdPreset2(int[] set_vals){
	  // set_vals holds insertion choice, AFD mode bit, VLI mode bit and value index. A value index
	  // 0..19 picks a code with bit 7 set; otherwise the last received byte is reused. Mode bits
	  // outside 0..1 leave their bit unchanged, and an insertion choice outside 0..2 keeps bits 1
	  // and 5.
	  byte hardAFDValue = (byte) lastInsertedAfdValue;
	  
	     if((set_vals[3] >= 0) && (set_vals[3] < 20) ){
	    	 hardAFDValue = AFD_CODES_SMPTE[set_vals[3]];
	    	 hardAFDValue = DensiteByteParser.insertBitInByte(hardAFDValue, 1, 7);
	    	 hardAFDValue &= ~(0x00);    
	     }
	      

	    byte x = afdInsertByte;
	    if(set_vals[0] == 0){
	    	  x = DensiteByteParser.insertBitInByte(x,0,1);
	    	  x = DensiteByteParser.insertBitInByte(x,0,5);

	      }else if(set_vals[0] == 1){
	          x = DensiteByteParser.insertBitInByte(x,1,1);
	          x = DensiteByteParser.insertBitInByte(x,0,5);

	      }else if(set_vals[0] == 2){
	          x = DensiteByteParser.insertBitInByte(x,0,1);
	          x = DensiteByteParser.insertBitInByte(x,1,5);

	      }

	      if((set_vals[1] >= 0) &&  set_vals[1] < 2){
	          x = DensiteByteParser.insertBitInByte(x,set_vals[1], 0);
	      }

	      if((set_vals[2] >= 0) &&  set_vals[2] < 2){
	          x = DensiteByteParser.insertBitInByte(x,set_vals[2], 4);
	      }	  
	      sendAFDMsg(x, hardAFDValue, "afdPreset");
  }
  private void changeAFDDependents(Map exMap){
      // The VLI mode and the VLI insertion choice are active only for SD inputs; field 2 follows
      // the same rule as in _1301_2.
      changeParameterInfo(exMap, "dAFDMode_VLI_INFO", format_IN == 11 || format_IN == 12, null);

      MTParameter p = (MTParameter)parameters.get("dAFDMode2_INFO");
      MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();

      // The info is republished only when the third choice's active flag actually flips.
      boolean add = false;
      boolean act = format_IN == 11 || format_IN == 12;
      //third choice (VLI) is only offered for SD formats
      if(chInfo.choices[2].active != act ){
          chInfo.choices[2].active = act;
          add = true;
      }
      if(add)
          exMap.put("dAFDMode2_INFO", p);

      p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dAFDLineF2_AFD_INFO"), (afdMode2 == 1 && !delayProgressif) ? true : false, null);
      if(p != null)
          exMap.put("dAFDLineF2_AFD_INFO", p);
  }
  private static void initMapAccessIndxAlarm()
  {
	  // Ids must match those in _0062: 1 input, 2 LTC, 3..10 the eight AES, 11 test, 12 AFD, 13
	  // VLI.
	  mapAccessIndxAlarm.put("avStatusIn",new Integer(1));
	  mapAccessIndxAlarm.put("dLTCMonitoring",new Integer(2));
	  for(int i = 0;i < 8 ; i++)
	  {
		  mapAccessIndxAlarm.put(AUD_PRESENCE[i],new Integer(i+3));  
	  }
	  mapAccessIndxAlarm.put("dVidAudTest",new Integer(11));
	  mapAccessIndxAlarm.put("dAFDStatus",new Integer(12));
	  mapAccessIndxAlarm.put("dDetect_VLI",new Integer(13));
	  
  }
  private boolean _0062(byte[] bytes, HashMap changes){
	// bytes[0] is the alarm id and bytes[1] is its level. The whole message is kept per alarm id.
	if((bytes[0] >= 1) && (bytes[0] <= 13)){
		  alarmBytes[bytes[0]] = bytes;
		  // The command list is rebuilt for each alarm reply and published only once initial data
		  // is complete.
		  alarmCommandList.clear();
		  // The level is bounded to 0..3.
		  int val = checkRange(bytes[1], 0, 3);
		  DensiteGPISupportedAlarm alarm = null;
		  switch (bytes[0]){
		  case 1://AVAILABILITY
			  alarm = logID_InputError;
			  break;
		  case 2://LTC
			  alarm = logID_LtcIn;
			  break;
		  case 3://audio1 left
		  case 4://audio1 right
		  case 5://audio2 left
		  case 6://audio2 right
		  case 7://audio3 left
		  case 8://audio3 right
		  case 9://audio4 left
		  case 10://audio4 right
			  // Ids 3..10 map to AES alarms 0..7.
			  alarm = logID_AES[bytes[0]-3];
			  break;
		  case 11://A/V Test
			  alarm = logID_Test;
			  break;
		  case 12://AFD status
			  alarm = logID_AFD;
			  break;
		  default:
			  break;
		  }
		  // Id 13 is mapped only with AFD/VLI support, where the VLI alarm exists.
		  if (afd_vli_supported){
			  if (bytes[0] == 13)//VLI status
				  alarm = logID_VLI; 
		  }
		  
		  if(alarm != null)
		      checkAlarmConfig(alarm, val, alarmCommandList);
		  if(allDataReady)
		      ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, changes);
		  return true;
	  }
	  return false;
  }
  public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
      // Converts the alarm level to the card value and sends it.
      level = MTDensiteService.getCardValFromGSMAlamLevel(level);
      setLedLevel(alarm, level);
  }
  public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
      // Disabling sends level 0; enabling resends the alarm's configured level.
      byte level = enabled ? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : (byte) 0;
      setLedLevel(alarm, level);
  }
  private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level){
      // Finds the card id for the alarm key and sends opcode 0x0063 with id and level; keys
      // without an id are ignored.
      Integer index = (Integer)mapAccessIndxAlarm.get(alarm.getKey());
      if(index != null)
      {
    	  byte[] msg = new byte[4];
          msg[0] = 0;
          msg[1] = 0x63;
          msg[2] = (byte)index.intValue();
          msg[3] = level;
          setCommand(0x63, msg, alarm.getKey(), false);
      }
  }

   
}
