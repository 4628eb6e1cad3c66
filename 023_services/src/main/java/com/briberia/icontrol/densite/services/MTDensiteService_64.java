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

public class MTDensiteService_64 extends MTDensiteCardService2 implements AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener {

   static Logger log = Logger.getLogger(MTDensiteService_64.class);

   static HashMap staticInfo = new HashMap ();

   static final String presetName_AFD     = "AFD";
   static final String presetName_AFD_VLI = "AFD_VLI";
   static final String presetName_ShowID = "ShowID";
   static final String presetName_LogoID = "LogoID";

   static MTChoice []onOffChoice = new MTChoice[2];
   static MTStatus []onOffStatus = new MTStatus[2];

   /**
    * Static initializers run in textual order, so staticInfo is already created when
    * fillStaticInfo runs.
    */
   static
   {
      onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
      onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

      onOffStatus = new MTStatus[2];
      // Each status value equals its array index, so onOffStatus[v] is the entry for value v.
      onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
      onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);

      fillStaticInfo();
   }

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
   private static final int SUPPRTED_MAJOR = 2;
   private static final int SUPPRTED_MIDDLE = 1;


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


   private int logID_Test_S = -1;
   private int logID_InputErrorStatus = -1;
   private int rearVal = -1;
   private int inFormat_SD = FORMAT_525;
   private int format_IN = -1;
   private int signalPres = -1;
   private byte formatByte;
   /**
    * Per-AES state arrays hold eight entries, one for each of the eight AES channel names given to
    * the adapter.
    */
   private int muteVal[] =  {-1,-1,-1,-1,-1,-1,-1,-1};
   private byte muteByte;
   private int swapVal[] =  {-1,-1,-1,-1,-1,-1,-1,-1};
   private byte swapByte;
   private int testVal = -1;
   private int embedAudVal = -1;
   private int autoBlackVal = -1;
   private int aesInSourceVal[] = {-1,-1,-1,-1};
   private int dvitcLine = -1;
   private int embedLTC = -1;
   private int dvticDuplicate = -1;
   private int audioDelayVal = -1;
   private int ltcDelayVal = -1;
   private int audioGrpPres[] = {-1,-1,-1,-1};
   private int ltcInVal = -1;
   private int testAesVal[] = {-1,-1,-1,-1,-1,-1,-1,-1};
   private byte testAesByte = -1;
   private int avTestVal = -1;
   private int aesFormatVal[] = {-1,-1,-1,-1,-1,-1,-1,-1};
   private int aesEnAudioVal[] = {-1,-1,-1,-1,-1,-1,-1,-1};
   private int aesPresence[] = {-1,-1,-1,-1,-1,-1,-1,-1};
   private int aesEncodVal[] = {-1,-1,-1,-1,-1,-1,-1,-1};
   private int aesEmphVal[] = {-1,-1,-1,-1,-1,-1,-1,-1};
   private int aesLenVal[] = {-1,-1,-1,-1,-1,-1,-1,-1};
   private int monitorSelectionVal = -1;
   private int tcLoopVal = -1;
   private int rs422EmbedVal = -1;
   private int rs422RateVal = -1;
   private int rs422ParityVal = -1;
   private int rs422Line = -1;
   private int metaDataLineType = -1;
   private byte rs422Message[];
   private int gpiModeVal = -1;
   private int gpiEmbedVal[] = {-1,-1};
   private int aesSRConvVal[] = {-1,-1,-1,-1,-1,-1,-1,-1};
   private byte aesSRByte;
   private byte _1A06Byte;

   private AES_MSBAdapter msbAdapter;

   private int userMode = 0;
   private boolean isLoaded;
   private Object syncWait = new Object();

   private long lastPresetTime;
   private HashMap serviceCommands = new HashMap ();

   private boolean delayProgressif = false;
   /**
    * There is one row of four bytes per AES channel, matching the eight AES_PROC_KEYS.
    */
   private byte AES_PROC[][] = new byte[8][4];
   private GenericControlParameterClass param_AP_LVL[] = new GenericControlParameterClass[16];
   private int ap_Lock[] = {-1,-1,-1,-1,-1,-1,-1,-1};
   private int diff_val[] = new int[8];
   // Inversion de phase
   private int ap_invert[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

   private boolean waitForProfile;
   private Object waitProfileObject = new Object();
   private MTProfileData pData;
   private boolean waitForWritingProfile;
   private Object waitWritingProfileObject = new Object();
   private boolean writeProfileFailed = false;

   // 1.0.0 ==> 100
   private int serviceVersion = -1;
   /**
    * This is set only for 2.x firmware whose middle number is above SUPPRTED_MIDDLE.
    */
   private boolean deprecated = false;


   private int afdMode = -1;
   private int lastInsertedAfdValue = -1;
   private int afdValue = -1;
   private int afdPresence = -1;
   private int afdStatusValue = -1;
   private byte _1A07Bytes[];

   
   private DensiteGPISupportedAlarm logID_InputError;
   private DensiteGPISupportedAlarm logID_LtcIn;
   private DensiteGPISupportedAlarm logID_AES[] = new DensiteGPISupportedAlarm[8];
   private DensiteGPISupportedAlarm logID_Test;
   private DensiteGPISupportedAlarm logID_AFD;
   private DensiteGPISupportedAlarm logID_VLI;
   
   private OverallStatusSupportedAlarm logID_Test_V;
   private OverallStatusSupportedAlarm logID_TestAudioAES[] = new OverallStatusSupportedAlarm[8];
   private OverallStatusSupportedAlarm logID_Grps[] = new OverallStatusSupportedAlarm[4];
   private OverallStatusSupportedAlarm logID_Mute[] = new OverallStatusSupportedAlarm[8];

   protected OverallStatusSupportedAlarm logID_NameDropper;
   protected OverallStatusSupportedAlarm logID_GPIStatus;

   
   private StatusLogAlarm logID_inputAFDMode;
   private StatusLogAlarm logID_inputVLIMode;

   
   private byte namedropByte;
   
   private int namedrop_mode = -1;   
   private int namedrop_time = -1;   
   private int namedrop_crawl = -1;
   private int namedrop_animation = -1;
   private int namedrop_gpi1 = -1;   
   private int ndStatus = -1;
   private int ndManInsert = -1;
   private int ndEventType = -1;
   private int ndEffType = -1;
   private GenericControlParameterClass ndEffDur;
   private int ndPrime = -1;
   
   private int shwoIDVal = -1;
   private int currentshowIDIdx = -1;
   protected Vector showIDPresets;

   private int logoID = -1;
   private int logoID_Bottom = -1;
   private int logoID_Top = -1;
   private int logoID_Left = -1;
   private int logoID_Right = -1;
   private int currentLogoIDIdx = -1;
   
   protected Vector logoIDPresets;

   private boolean afd_vli_supported;
   
   private int afdLineF1 = -1;
   private int afdLineF2 = -1;
   private byte afdFieldsBytes[];
   
   static MTChoice choicesAFD_F_HD[] = new MTChoice[11];
   static MTChoice choicesAFD_F_SD[] = new MTChoice[8];
   

   private int vliPresence = -1;
   private int vliPresenceIndex = -1;
   private int afdPresenceIndex = -1;
   private byte afdInsertByte;
   
   private byte alarmBytes[][] = new byte[14][2];
   private static HashMap mapAccessIndxAlarm;

   private int afdMode2 = -1;
   private int afdMode_AFD = -1;
   private int afdMode_VLI = -1;

   /**
    * The arrays filled here are allocated by the field initializers above, which run first. HD
    * labels run from 9 to 19 (11 entries) and SD labels from 12 to 19 (8 entries).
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

      // The map must exist before initMapAccessIndxAlarm fills it.
      mapAccessIndxAlarm = new HashMap ();
      initMapAccessIndxAlarm();
   }
   
   
   public MTDensiteService_64() throws RemoteException 
   {
      super();      
      log.info("Service AMX-1881 ID 64 Started");
      

      msbAdapter = new AES_MSBAdapter(this);

      try 
      {
         // Every handler takes a String and an Object. Any exception in this block stops
         // registration of all later commands and is only printed.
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
            // Handler names are the prefix plus the index, so AUD_MUTE_AES[3] maps to setMute_3. A
            // method with that exact name must exist for each index from 0 to 7.
            registerHandler(serviceCommands, AUD_MUTE_AES[i], new StringBuffer ().append ("setMute_").append (i).toString (), params);
            registerHandler(serviceCommands, AUD_SWAP_AES[i], new StringBuffer ().append ("setSwap_").append (i).toString (), params);
            registerHandler(serviceCommands, AUD_TEST_AES[i], new StringBuffer ().append ("setTestAes_").append (i).toString (), params);
            registerHandler(serviceCommands, AUD_SAMPLE_RATE_CONV_AES[i], new StringBuffer ().append ("setSRConv_").append (i).toString (), params);
         }

         // There are four audio groups, matching the four-entry group arrays such as audioGrpPres.
         for (int i = 0; i < 4; i++)
         {
            registerHandler(serviceCommands, AUD_ASSIGN_GRP[i], new StringBuffer ().append ("setAssignGrp_").append (i).toString (), params);
         }

         // There are sixteen audio channels, and phase inversion and level each get one handler
         // per channel. This matches the 16 entries of ap_invert and param_AP_LVL.
         for (int i = 0; i < 16; i++)
         {
            registerHandler(serviceCommands, AUDIO_PHASE_KEYS[i], new StringBuffer ().append ("setPhInv_").append (i).toString (), params);
            registerHandler(serviceCommands, AUDIO_LVL_KEYS[i], new StringBuffer ().append ("setLvl_").append (i).toString (), params);
         }

         // There are eight lock handlers, one per entry of ap_Lock.
         for (int i = 0; i < 8; i++)
         {
            registerHandler(serviceCommands, AUDIO_LOCK_KEYS[i], new StringBuffer ().append ("setLock_").append (i).toString (), params);
         }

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

         registerHandler(serviceCommands, "dAFDLineF1_AFD", "setAFD_F1", params);
         registerHandler(serviceCommands, "dAFDLineF2_AFD", "setAFD_F2", params);
         
      }
      catch (Exception e) 
      {
         e.printStackTrace();
      }

      // This runs even when handler registration failed. Each level parameter reports its changes
      // back to this service as listener.
      for (int i = 0; i < 16; i++)
      {
         param_AP_LVL[i] = new GenericControlParameterClass(0, 216, 20);
         param_AP_LVL[i].setListener(this);
      }

      // This single parameter also calls back into this service through the same listener
      // interface.
      ndEffDur = new GenericControlParameterClass(0, 59, 10);
      ndEffDur.setListener(this);

      createServiceAlarmHandler();
   }

   protected void doExtraInit()
   {
      // The adapter gets the card data before its parameters are set up with the eight AES channel
      // names.
      msbAdapter.setData(data);
      
      msbAdapter.initializeParameters_Data("AMX-1881", "AMX-1881", "AMX-1881", new String[]{"AES1", "AES2", "AES3", "AES4", "AES5", "AES6", "AES7", "AES8"}, -1);
     
      // There are five lookup entries: name, comment, service type, status and service info. Every
      // path above fills slot 2, so no slot is null when the array is assigned.
      Entry []tmp = new Entry [5];

      parseVersion();
     
      // The order of these tests maps the firmware version to a service version and a panel type,
      // so that 2.1 gives 210. Major 0 gives 100 and 9.0 gives 900. Any other major above 2,
      // including 9 with a middle other than 0, ends in the warning panel.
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
            else if (middleVersion == SUPPRTED_MIDDLE)
               serviceVersion = 210;
             
            // For 2.x with a middle above 1, no service version is assigned in this branch and the
            // service is only flagged as deprecated.
            if ((SUPPRTED_MAJOR == majorVersion) && (SUPPRTED_MIDDLE < middleVersion))
               deprecated = true;
         }
         else if ((majorVersion == 1) && (middleVersion == 0) && (minorVersion >= 2))
            serviceVersion = 102;
         else
            serviceVersion = 100;

         
         // Within this branch only 2.1 reaches 210, so it is the one version that turns on AFD/VLI
         // support and the _64_2 panel.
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
         // With an unsupported firmware the version is -1 and updates are blocked, so the card
         // only shows the firmware warning panel.
         serviceVersion = -1;
         tmp[2] = new BasicServiceType ("densite.FirmwareWarningPanel");         
         canProcessUpdate = false;
      }

      // Only the 9.0 branch yields 900 or more, so only that firmware is named ANC03.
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
      // The whole entry array is replaced only after all five slots are set.
      entrys = tmp;

      // The preset directory for this card token is created before init() runs.
      ParameterPresetPersistencyTool.createDirectoryForCard(data.token);
      
      initAlarms ();
      
      init();
   }

   
}
