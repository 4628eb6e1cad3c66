package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.util.ArrayList;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class MTDensiteService_102 extends MTDensiteCardService2
    implements
        XVP1801_0073Interface,

        MSBRelationInterface,
        RGBGenericProcampListener,
        MTRawDataProducer,
        MSBAdapterParent,
        GenericControlParameterListener,
        AR_ConverterListener,
        MillisCountTimerClient {

   /**
    * Number of counting steps before a thumbnail size is latched; see header_W.
    */
   private static int MAX_COUNTER_SCRAP_THUMBNAIL = 3;
   private static String[][] chExt = {{"1", "2"}, {"3", "4"}, {"5", "6"}, {"7", "8"}};
   private static String[][] paramExt = {{"17", "18"}, {"19", "20"}, {"21", "22"}, {"23", "24"}};
   private static String[][] chExtOu1 = {{"1", "2"}, {"3", "4"}, {"5", "6"}, {"7", "8"}, {"9", "10"}, {"11", "12"},
         {"13", "14"}, {"15", "16"}};
   private static String[][] paramExtOu1 = {{"1", "2"}, {"3", "4"}, {"5", "6"}, {"7", "8"}, {"9", "10"}, {"11", "12"},
         {"13", "14"}, {"15", "16"}};
   private static String[][] chExtOu2 = {{"1", "2"}, {"3", "4"}, {"5", "6"}, {"7", "8"}, {"9", "10"}, {"11", "12"},
         {"13", "14"}, {"15", "16"}};
   private static String[][] paramExtOu2 = {{"25", "26"}, {"27", "28"}, {"29", "30"}, {"31", "32"}, {"33", "34"},
         {"35", "36"}, {"37", "38"}, {"39", "40"}};

   private boolean deprecated = false;
   private int serviceVersion;
   private HashMap dataToSave = new HashMap<>();
   private SDI_MSBAdapter msbAdapter;
   /**
    * Two player slots, indexed by the thumbnail source index sid (0 or 1).
    */
   private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[2];
   /**
    * A value of -1 per slot means no size is latched yet. It counts down to
    * -MAX_COUNTER_SCRAP_THUMBNAIL while frames are dropped, then holds the width.
    */
   private int[] header_W = {-1, -1};
   private int[] header_H = {0, 0};
   private boolean[] playerStarting = {false, false};
   protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[40];
   protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[40];
   private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
   private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
   private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
   private GenericControlParameterClass parame_inFailDelay;
   private RGBGenericProcampClass rgbSupport;
   private GenericControlParameterClass hueParameter;
   private GenericControlParameterClass gOffsetParameter;
   private GenericControlParameterClass bOffsetParameter;
   private GenericControlParameterClass rOffsetParameter;
   private GenericControlParameterClass gammaCorrParameter;
   private int in1Format = -1;
   private GenericControlParameterClass param_VTiming_SD;
   private GenericControlParameterClass param_HTiming_SD;
   private GenericControlParameterClass param_VTiming_HD;
   private GenericControlParameterClass param_HTiming_HD;
   private int outFormat = -1;
   private GenericControlParameterClass param_DetEnhancer_H;
   private GenericControlParameterClass param_DetEnhancer_H_SD;
   private GenericControlParameterClass param_DetEnhancer_V;
   private int cardModel = -1;
   private boolean isGPIConfigSupported = false;
   /**
    * Thumbnails are forwarded to a slot only while its value is 1.
    */
   private int[] thBusyState = {1, 1};
   private GenericControlParameterClass[] dynaProcLimiterTh = new GenericControlParameterClass[16];
   private GenericControlParameterClass[] dynaProcCompTh = new GenericControlParameterClass[16];
   private GenericControlParameterClass[] dynaProcExpTh = new GenericControlParameterClass[16];
   private GenericControlParameterClass[] dynaProcDynaGain = new GenericControlParameterClass[16];

   public boolean checkForRestart() {
      // firmware_version is refreshed from the card data before the version is reparsed.
      firmware_version = data.firmware_version;

      // -1 means no version was parsed yet, which always asks for a restart.
      if (majorVersion == -1)
         return true;

      int oldMajor = majorVersion;

      parseVersion();

      showDebugMessage("::checkForRestart oldMajor " + oldMajor + " newMajor " + majorVersion);

      // Only a change in major version forces a restart. Middle or minor changes keep the running
      // service.
      if (oldMajor != majorVersion)
         return true;

      return false;
   }

   protected void doExtraInit() {
      msbAdapter.setData(data);
      msbAdapter.initializeParameters("XVP-3901", "XVP-3901", "XVP-3901");
      Entry[] tmp = new Entry[5];

      tmp[0] = new Name("XVP-3901");
      tmp[1] = new Comment("HD up/down/cross converter");

      tmp[3] = new MirandaServiceStatus("OK");

      tmp[4] = new ServiceInfo("XVP-3901", "Example Video Systems", "Example Video Systems", "1.00", "XVP-3901", "0886-0100-100 [1.0.0] (fw: " + firmware_version + ")");

      // entrys is the same array as tmp, so the tmp[2] entry set below after parsing the version
      // still lands in entrys.
      entrys = tmp;

      parseVersion();
      isGPIConfigSupported = true;

      // Major versions up to 1 use serviceVersion 100, and 1.x with a middle version above 0 is
      // flagged deprecated. Major 2 and above get serviceVersion -1, the firmware warning panel
      // type, and no updates processed.
      if (majorVersion == 0) {
         serviceVersion = 100;
         tmp[2] = new BasicServiceType("densite.XVP3901_102");
      } else if (1 >= majorVersion) {
         serviceVersion = 100;

         if (majorVersion == 1 && 0 < middleVersion) {
            deprecated = true;
         }

         tmp[2] = new BasicServiceType("densite.XVP3901_102");
      } else {
         serviceVersion = -1;
         tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
         canProcessUpdate = false;
      }

      // Both 40-slot mix arrays are filled here and report back to this service. stopCommand
      // expects every slot to be non-null.
      for (int i = 0;i < mix_aLevelParameters.length;i++) {
         mix_aLevelParameters[i] = new GenericControlParameterClass(0,216, 0x0F);
         mix_aLevelParameters[i].setListener(this);
         mix_bLevelParameters[i] = new GenericControlParameterClass(0,216, 0x0F);
         mix_bLevelParameters[i].setListener(this);
      }

      LatchUtilities.createDirectoryForCard(data.token);

      HashMap savedData = LatchUtilities.readPresistantData(data.token);

      // A null result means nothing was saved for this card, and dataToSave stays as it was.
      if (savedData != null)
         dataToSave.putAll(savedData);
      
      initAlarms();
      publishTolerenceAlarms();

      proxy = new VirtualControlGenProxy(this, nameList);
      VirtualControlUtilproxy p = VirtualControlUtil.initVirtualProxy();
      CompositeControl cc = VirtualControlUtil.initVideoProcessing_2(data.token, "XVP-3901");

      CompositeControl ccAudioProc;

      String AUD_SILENCE[] =
         new String[16];

      // Only the first 16 silence keys are copied. System.arraycopy throws
      // IndexOutOfBoundsException if IC_StringKeys.AUD_SILENCE has fewer.
      System.arraycopy(
         IC_StringKeys.AUD_SILENCE,
         0,
         AUD_SILENCE,
         0,
         16);

      ccAudioProc = VirtualControlUtil.initAudioProcessing(8, data.token, AUD_SILENCE, "XVP-3901");

      // Each mixer row pairs two channel labels with two parameter numbers. The HD mixer maps
      // channels 1–16 to parameters 1–16, the SD mixer maps the same channels to 25–40, and the
      // AES mixer maps channels 1–8 to 17–24. For example, the fourth SD row maps channels 7 and 8
      // to parameters 31 and 32.
      CompositeControl ccAudioMixerOUT1 =
         VirtualControlUtil.initAudioMixer(
            data.token,
            "XVP-3901",
            "HD Mixer",
            chExtOu1,
            paramExtOu1);

      CompositeControl ccAudioMixerOUT2 =
            VirtualControlUtil.initAudioMixer(
               data.token,
               "XVP-3901",
               "SD Mixer",
               chExtOu2,
               paramExtOu2);

      CompositeControl ccAudioMixerAES =
         VirtualControlUtil.initAudioMixer(
            data.token,
            "XVP-3901",
            "AES Mixer",
            chExt,
            paramExt);

      CompositeControl ccUsers =
         VirtualControlUtil.initUserPresets(data.token,  "dUserMode", "dSaveConfig", "dLoadConfig", "XVP-3901");

      // The title, key and number arrays are read by position, so they must stay the same length
      // (five) and in the same order.
      CompositeControl ccDashboard = 
         VirtualControlUtil.initDashboardStatusParameter(data.token,
           
            new String[] {
               "Input 1 Status",
               "Input 2 Status",
               "Audio Status",
               "Health Monitoring",
               LEX.GenericTitles[30]},
            
            new String[] {
               "dIn1St",
               "dIn2St",
               "aAudioStatus",
               "dHardwareFailure",
               "avRefFormat",               
            },
            
            new int[]{
               0,
               0,
               27,
               0x4C,
               13,
            },
            "XVP-3901");      

      CompositeControl[] controls = { ccDashboard, cc, ccAudioProc, ccAudioMixerOUT1, ccAudioMixerOUT2, ccAudioMixerAES, ccUsers };

      p.setControls(controls);

      ((VirtualControlGenProxy) proxy).setVirtualproxy(p);

      // init() runs last, after the virtual proxy holds its controls.
      init();
   }

   protected void stopCommand() {
      super.stopCommand();
      // Each player is stopped and its slot cleared, so later thumbnail frames are dropped. An
      // exception is logged and the rest of the shutdown still runs.
      try {
         for (int i = 0;i < 2;i++) {
            if (mediaControls[i] != null)
               mediaControls[i].setStarted(false);
            
            mediaControls[i] = null;
         }
      } catch (Exception ex) {
         log.error("stopCommand",ex);
      }
      
      msbAdapter.cleanUp();
      msbAdapter = null;

      // Listeners are detached before each reference is dropped, so the parameter objects stop
      // calling back into this service. Every slot must be non-null here, or a
      // NullPointerException ends the shutdown before MillisCountTimer.unregister.
      for (int i = 0;i < 16;i++){
         this.param_AP_DelayC[i].setListener(null);
         this.param_AP_DelayF[i].setListener(null);
         this.param_AP_LVL[i].setListener(null);

         this.param_AP_DelayC[i] = null;
         this.param_AP_DelayF[i] = null;
         this.param_AP_LVL[i] = null;
      }
      
      for (int i = 0;i < mix_aLevelParameters.length;i++) {
         mix_aLevelParameters[i].setListener(null);
         mix_bLevelParameters[i].setListener(null);

         mix_aLevelParameters[i] = null;
         mix_bLevelParameters[i] = null;
      }

      this.parame_inFailDelay.setListener(null);
      this.parame_inFailDelay = null;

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
       
      param_VTiming_HD.setListener(null);
      param_VTiming_HD = null;
       
      param_HTiming_HD.setListener(null);
      param_HTiming_HD = null;
       
      param_VTiming_SD.setListener(null);
      param_VTiming_SD = null;
       
      param_HTiming_SD.setListener(null);
      param_HTiming_SD = null;
       
      this.param_DetEnhancer_H.setListener(null);
      this.param_DetEnhancer_H = null;
      this.param_DetEnhancer_H_SD.setListener(null);
      this.param_DetEnhancer_H_SD = null;
      this.param_DetEnhancer_V.setListener(null);
      this.param_DetEnhancer_V = null;

      for (int i = 0;i < 16;i++) {
         dynaProcLimiterTh[i].setListener(null);
         dynaProcLimiterTh[i] = null;

         dynaProcCompTh[i].setListener(null);
         dynaProcCompTh[i] = null;

         dynaProcExpTh[i].setListener(null);
         dynaProcExpTh[i] = null;

         dynaProcDynaGain[i].setListener(null);
         dynaProcDynaGain[i] = null;
      }

      MillisCountTimer.unregister(this);
   }

   protected MTDensiteCommand[] getInitializationCommands() {
      // A serviceVersion of -1 is set for major versions 2 and up. No queries are sent to the card
      // in that case.
      if (serviceVersion == -1)
         return null;

      ArrayList lst = new ArrayList();

      // The first two bytes of each command match a request opcode in getReceptionOpcode. For
      // example, {0x10, 0xB0} is 0x10b0, which is answered by 0x10b1 and handled by _10B1.
      lst.add(createCommand(new byte[] { 0, 8 }, 10));
      lst.add(createCommand(new byte[] { 1, 3 }, 10));

      // Values above 0x7F need the (byte) cast because Java bytes are signed.
      lst.add(createCommand(new byte[] { 0x10, (byte) 0xB0 }, 10));

      lst.add(createCommand(new byte[] { 0x11, 0x38 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x30 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x38 }, 10));
      lst.add(createCommand(new byte[] { 0x10, (byte) 0x80 }, 10));
      lst.add(createCommand(new byte[] { 0x10, (byte) 0x83 }, 10));
      lst.add(createCommand(new byte[] { 0x10, (byte) 0x85 }, 10));
      lst.add(createCommand(new byte[] { 0x12, 0x00 }, 10));
      // These share opcode 0x1203 and differ only in the last byte, so both replies come back as
      // 0x1205.
      lst.add(createCommand(new byte[] { 0x12, 0x03, 0x00 }, 10));
      lst.add(createCommand(new byte[] { 0x12, 0x03, 0x01 }, 10));
      lst.add(createCommand(new byte[] { 0x12, 0x06 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x35 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x32 }, 10));
      lst.add(createCommand(new byte[] { 0x10, (byte) 0xA0 }, 10));
      lst.add(createCommand(new byte[] { 0x11, 0x1C }, 10));
      lst.add(createCommand(new byte[] { 0x11, 0x00 }, 10));

      lst.add(createCommand(new byte[] { 0x10, (byte) 0x90 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x4C }, 10));

      lst.add(createCommand(new byte[] { 0x10, 0x43 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x40 }, 10));
      lst.add(createCommand(new byte[] { 0x11, 0x22 }, 10));

      lst.add(createCommand(new byte[] { 0x10, 0x00 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x56 }, 10));

      lst.add(createCommand(new byte[] { 0x10, 0x49, 0x00 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x49, 0x01 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x46, 0x00 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x46, 0x01 }, 10));

      lst.add(createCommand(new byte[] { 0x11, 0x2D }, 10));
      lst.add(createCommand(new byte[] { 0x11, 0x2B }, 10));
      lst.add(createCommand(new byte[] { 0x11, 0x26 }, 10));
      lst.add(createCommand(new byte[] { 0x11, 0x24 }, 10));
      lst.add(createCommand(new byte[] { 0x11, 0x2F }, 10));

      lst.add(createCommand(new byte[] { 0x10, 0x59 }, 10));

      lst.add(createCommand(new byte[] { 0x12, 0x20 }, 10));
      lst.add(createCommand(new byte[] { 0x10, (byte) 0xA7 }, 10));
      lst.add(createCommand(new byte[] { 0x10, (byte) 0xA4 }, 10));
      lst.add(createCommand(new byte[] { 0x12, 0x17 }, 10));
      
      // Sixteen 0x1500 queries, one per index 0–15 in the third byte. Each reply arrives as
      // 0x1501.
      for (int i = 0;i < 16;i++) 
         lst.add(createCommand(new byte[] { 0x15, 0x00, (byte) i }, 10));
      
      MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];

      lst.toArray(cmds);

      return cmds;
   }

   protected int getReceptionOpcode(int opc) {
      // Most replies use the request opcode plus one. 0x1200, 0x1203 and 0x1206 are answered at
      // plus two. Opcodes not listed return -1.
      switch (opc) {
         case 0x08:
            return 0x9;

         case 0x1000:
            return 0x1001;

         case 0x1030:
            return 0x1031;

         case 0x1032:
            return 0x1033;

         case 0x1035:
            return 0x1036;

         case 0x1038:
            return 0x1039;

         case 0x1040:
            return 0x1041;

         case 0x1043:
            return 0x1044;

         case 0x1046:
            return 0x1047;

         case 0x1049:
            return 0x104A;

         case 0x104C:
            return 0x104D;

         case 0x1056:
            return 0x1057;

         case 0x1059:
            return 0x105A;

         case 0x1080:
            return 0x1081;

         case 0x1083:
            return 0x1084;
         case 0x1085:
            return 0x1086;

         case 0x1090:
            return 0x1091;

         case 0x1100:
            return 0x1101;

         case 0x10a0:
            return 0x10A1;

         case 0x10a4:
            return 0x10A5;

         case 0x10a7:
            return 0x10a8;

         case 0x10b0:
            return 0x10b1;

         case 0x111c:
            return 0x111d;

         case 0x1122:
            return 0x1123;

         case 0x1124:
            return 0x1125;

         case 0x1126:
            return 0x1127;

         case 0x112b:
            return 0x112c;
         case 0x112d:
            return 0x112e;
         case 0x112f:
            return 0x1130;

         case 0x1138:
            return 0x1139;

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

         case 0x1500:
            return 0x1501;
      }

      return -1;
   }

   protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
      // Locked on the service, so replies are decoded one at a time against this service's state.
      synchronized (this) {
         // Cases 0x15, 0x0104, 0x0121, 0x1089, 0x108c, 0x1094, 0x10A3, 0x1129, 0x1136 and 0x1544
         // are not produced by any mapping in getReceptionOpcode. Unknown opcodes fall through to
         // false.
         switch (message.upcode) {
            case 0x09 :
               {
                  return _0009(message.message, exMap);
               }

            case 0x15 :
               {
                  return _0015(message.message, exMap);
               }

            case 0x0104 :
               {
                  return _0104(message.message, exMap);
               }
            case 0x0121 :
               {
                  return _0121(message.message, exMap);
               }
            case 0x1001 :
               {
                  return _1001(message.message, exMap);
               }

            case 0x1031 :
               {
                  return _1031(message.message, exMap);
               }

            case 0x1033 :
               {
                  return _1033(message.message, exMap);
               }

            case 0x1036 :
               {
                  return _1036(message.message, exMap);
               }
            case 0x1039 :
               {
                  return _1039(message.message, exMap);
               }

            case 0x1041 :
               {
                  return _1041(message.message, exMap);
               }

            case 0x1044 :
               {
                  return _1044(message.message, exMap);
               }

            case 0x1047 :
               {
                  return _1047(message.message, exMap);
               }
            case 0x104A :
               {
                  return _104A(message.message, exMap);
               }

            case 0x104D :
               {
                  return _104D(message.message, exMap);
               }

            case 0x1057 :
               {
                  return _1057(message.message, exMap);
               }

            case 0x105A :
               {
                  return _105A(message.message, exMap);
               }

            case 0x1081 :
               {
                  return _1081(message.message, exMap);
               }

            case 0x1084 :
               {
                  return _1084(message.message, exMap);
               }
            case 0x1086 :
               {
                  return _1086(message.message, exMap);
               }

            case 0x1089 :
               {
                  return _1089(message.message, exMap);
               }

            case 0x108c :
               {
                  return _108C(message.message, exMap);
               }

            case 0x1091 :
               {
                  return _1091(message.message, exMap);
               }

            case 0x1094 :
               {
                  return _1094(message.message, exMap);
               }
            case 0x1101 :
               {
                  return _1101(message.message, exMap);
               }

            case 0x10A1 :
               {
                  return _10A1(message.message, exMap);
               }

            case 0x10A3 :
                  {
                     // Alarm data goes to almData and never into exMap, hence the false.
                     almData(message.message);
                     
                     return false;
                  }

            case 0x10A5 :
               {

                  return _10A5(message.message, exMap);
               }
            case 0x10A8 :
               {
                  return _10A8(message.message, exMap);
               }

            case 0x10b1 :
               {
                  return _10B1(message.message, exMap);
               }

            case 0x111d :
               {
                  return _111D(message.message, exMap);
               }

            case 0x1123 :
               {
                  return _1123(message.message, exMap);
               }

            case 0x1125 :
               {
                  return _1125(message.message, exMap);
               }

            case 0x1127 :
               {
                  return _1127(message.message, exMap);
               }

            case 0x1129 :
               {
                  return _1129(message.message, exMap);
               }

            case 0x112c :
               {
                  return _112C(message.message, exMap);
               }
            case 0x112e :
               {
                  return _112E(message.message, exMap);
               }
            case 0x1130 :
               {
                  return _1130(message.message, exMap);
               }

            case 0x1136 :
               {
                  return _1136(message.message, exMap);
               }

            case 0x1139 :
               {
                  return _1139(message.message, exMap);
               }

            case 0x1202 :
               {
                  return _1202(message.message, exMap);
               }

            case 0x1205 :
               {
                  return _1205(message.message, exMap);
               }

            case 0x1208 :
               {
                  return _1208(message.message, exMap);
               }

            case 0x1218 :
               {
                  return _1218(message.message, exMap);
               }
            case 0x1221 :
               {
                  return _1221(message.message, exMap);
               }

            case 0x1501 :
               {
                  return _1501(message.message, exMap, false);
               }
            case 0x1544 :
            {
               exMap.put("dInstantMeter", new MTParameter(message.message, 1, true, 1));

               return true;
            }            
            // Thumbnail frames never report parameter changes, so this case always ends in the
            // return false below.
            case 1229997383 :
               {
                  // Frames are ignored until cardModel has been set.
                  if (cardModel == -1)
                     return false;
                  
                  byte[] m = message.message;
                  
                  // The source index comes from the third-last byte, counted from 1, so a byte of
                  // 1 gives slot 0. Models other than 0 always use slot 0. Any result other than 0
                  // or 1 makes the frame ignored.
                  int sid = m[m.length - 3] - 1;
                  
                  if (cardModel != 0)
                     sid = 0;

                  if (sid == 0 || sid == 1) {
                     // Height and width are big-endian unsigned 16-bit values at bytes 163–164 and
                     // 165–166. The & 0xFF stops Java sign-extending bytes above 0x7F.
                     int H = ((m[163] & 0xFF) << 8) | (m[164] & 0xFF);
                     int W = ((m[165] & 0xFF) << 8) | (m[166] & 0xFF);
                  
                     // skip the first frames, then latch the thumbnail size and drop frames of another size
                     if (header_W[sid] == -MAX_COUNTER_SCRAP_THUMBNAIL) {
                        // With header_W starting at -1 and the limit at 3, frames one and two only
                        // count down (-1 to -2, then -2 to -3) and are dropped. Frame three
                        // latches its size and is the first frame shown.
                        header_W[sid] = W;
                        header_H[sid] = H;
                     } else if (header_W[sid] < 0) {
                        header_W[sid]--;
                        
                        return false;
                     } else if ((header_W[sid] != W || header_H[sid] != H))
                        return false;
                  
                     // && binds tighter than ||, so this means model 3, model 1, or model 2 with
                     // in1Format above 1.
                     boolean isHDOut = cardModel == 3 || cardModel == 1 || cardModel == 2 && in1Format > 1;
                     
                     // Reads as (model 0 and sid 0) or isHDOut. Any other frame passes through
                     // with its size untouched.
                     if (cardModel == 0 && sid == 0 || isHDOut) {
                        if (outFormat == 1) {
                           if (W == 408){
                           
                           }
                           else {
                              if (W == 102)
                                 W = 104;
                              else
                                 W = 200;
                              
                              // header_W and header_H keep the size as received, so later frames
                              // are compared against the size from before this rewrite. Only the
                              // outgoing bytes carry the corrected size. For example, a 102-wide
                              // frame leaves as 104, and any other width except 408 leaves as 200.
                              m[165] = (byte) ((W >> 8) & 0xFF);
                              m[166] = (byte) (W & 0xFF);
                   
                              if (H == 60) {
                                 H = 56;
                                 m[163] = (byte) ((H >> 8) & 0xFF);
                                 m[164] = (byte) (H & 0xFF);
                              }
                           }
                        }
                        else if (outFormat == 0) {
                              
                           if (H == 67) {
                              H = 64;
                              m[163] = (byte) ((H >> 8) & 0xFF);
                              m[164] = (byte) (H & 0xFF);
                           }
                        }
                     }
                  
                     try {
                        // A frame is handed over only when the slot has a player, that player is
                        // not starting, and thBusyState for the slot is 1. A failure here is
                        // logged, and the method still returns false.
                        if (mediaControls[sid] != null && !playerStarting[sid] && thBusyState[sid] == 1)
                           mediaControls[sid].setData(m);
                        
                     }
                     catch (Exception eX) {
                        log.error(eX);
                     }
                  }
               }
         }

         return false;
      }
   }
}
