package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.ArrayList;
import java.util.HashMap;

public class MTDensiteService_64 extends MTDensiteCardService2 implements AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener {

  /**
   * Entries common to every instance. getParamInfos copies them into each map it builds.
   */
  static HashMap staticInfo = new HashMap();
  static MTChoice[] onOffChoice = new MTChoice[2];
  static MTStatus[] onOffStatus;
  private int userMode = 0;
  /**
   * -1 means the firmware version is not yet known. In that state only the firmware warning is
   * published and no reads are sent.
   */
  private int serviceVersion = -1;
  private boolean deprecated = false;
  /**
   * -1 until the first 0x1336 reply is parsed.
   */
  private int logoID = -1;
  private int logoID_Bottom = -1;
  private int logoID_Top = -1;
  private int logoID_Left = -1;
  private int logoID_Right = -1;
  /**
   * Selects the AFD/VLI parameter set, the extra reads and the alternative parsers for 0x1301 and
   * 0x1304.
   */
  private boolean afd_vli_supported = false;

  static MTChoice choicesAFD_F_HD[];


  /**
   * A new map is built on every call. staticInfo is copied first, so any key put afterwards
   * replaces the static entry of the same name.
   */
  protected HashMap getParamInfos() {
    // firmware version unknown: only the firmware warning is shown
    if (serviceVersion == -1)
      return getFirwareWarningInfos();

    HashMap x = new HashMap(100);
    x.putAll(staticInfo);
    x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
    x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 2));
    // userMode is used as an index into IntegerParams and must stay within that array.
    x.put("dUserMode", ServiceConstants.IntegerParams[userMode]);
    x.put("dLoadConfig", ServiceConstants.IntegerParams[0]);
    x.put("dSaveConfig", ServiceConstants.IntegerParams[0]);

    // AES Emebbed
    for(int i=0; i<8;i++) {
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

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[281];
    x.put("aRs422MetaLine_INFO", new MTParameter(chInf, 22, true, 2));


    // Each of the 8 groups fills one lock key and two phase and level keys. The phase and level
    // key arrays therefore need 16 entries, e.g. i = 3 uses indexes 6 and 7.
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

      // -96 to +12 in 0.5 steps gives 217 positions, with 0.0 as the default.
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
    // Each status table has one extra trailing entry after the named AFD values.
    if(afd_vli_supported) {
      stInfo.status = new MTStatus[AFD_STR_SMPTE2016.length + 1];

      for (int i = 0; i < AFD_STR_SMPTE2016.length; i++)
        stInfo.status[i] = new MTStatus(AFD_STR_SMPTE2016[i], AFD_STR_SMPTE2016[i], 1);

      stInfo.status[AFD_STR_SMPTE2016.length] = new MTStatus("N/A", null, 0);


    }else {
      stInfo.status = new MTStatus[AFD_STR.length + 1];
      // Below version 200 the raw AFD strings and their RCP keys are used. From 200 the normalized
      // pair is used.
      if (serviceVersion < 200) {
        for (int i = 0; i < AFD_STR.length; i++)
          stInfo.status[i] = new MTStatus(AFD_STR[i], AFD_STR_RCP[i], 1);
      } else {
        // The array is sized from AFD_STR, so AFD_STR_NORMALIZED must be no longer than AFD_STR.
        for (int i = 0; i < AFD_STR_NORMALIZED.length; i++)
          stInfo.status[i] = new MTStatus(AFD_STR_NORMALIZED[i], AFD_STR_NORMALIZED_RCP[i], 1);
      }
      stInfo.status[AFD_STR.length] = new MTStatus("", null, 0);
    }


    // Both AFD keys share one status info object.
    x.put("dAFDStatusValue_INFO", new MTParameter(stInfo, 23, true, 1));
    x.put("dAFDValue_INFO", new MTParameter(stInfo, 23, true, 1));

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

    // The AFD field, insertion and mode choices are registered only with AFD/VLI support.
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


      // AFD and VLI modes share one choices array.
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
   * The read list depends on serviceVersion and afd_vli_supported, so the set of replies expected
   * after init changes with firmware.
   */
  protected MTDensiteCommand[] getInitializationCommands() {
    // firmware version unknown: nothing to initialize
    if (serviceVersion == -1)
      return null;

    ArrayList lst = new ArrayList();
    lst.add(createCommand(new byte[]{0x00, 0x08}, 10));//CONFIG_READ
    lst.add(createCommand(new byte[]{0x00, 0x36}, 10)); // AUDIO_GROUP_READ
    lst.add(createCommand(new byte[]{0x00, 0x70}, 10)); // VITC_READ
    lst.add(createCommand(new byte[]{0x00, 0x76}, 10));
    // Per-index reads append the index as a third byte. AES properties use indexes 0-7.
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

    // CONFIG3 is read only from version 110.
    if(serviceVersion >=110)
      lst.add(createCommand(new byte[]{0x13, 0x10}, 10)); //  CONFIG3_READ
    lst.add(createCommand(new byte[]{0x1a, 0x21}, 10)); //  TC_CONFIG2_READ
    lst.add(createCommand(new byte[]{0x1a, 0x31}, 10)); //  EDH_READ

    for(int i=0; i<8;i++) {
      lst.add(createCommand(new byte[]{0x12, 0x40, (byte) i}, 10));  //DV.SWAP.READ.X
    }
    lst.add(createCommand(new byte[]{0x13,  0x00}, 10)); // DV.AUD.READ.CTL
    lst.add(createCommand(new byte[]{0x13,  0x03}, 10)); //DV.AUD.READ.AES1.CTL

    // The Namedrop, Today Show and system logo reads exist only from version 900. They supply the
    // values behind the dNameDrop* parameters.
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
      // Emergency lines are numbered 1 to 13, not from 0, which gives 13 reads.
      for(int i= 1; i<= 13; i++)
        lst.add(createCommand(new byte[]{0x00, (byte) 0x61, (byte) i}, 10));  //EMERGENCY.LINE.READ.X
    }


    // The commands are returned in the order they were added.
    MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
    lst.toArray(cmds);
    return cmds;
  }

  /**
   * Dispatches on the reply opcode. The cases must match the values produced by
   * getReceptionOpcode. Returning false means this class did not handle the message.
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
      case 0x1301:
        // With AFD/VLI support the same opcode carries a layout that needs a different parser, so
        // both branches must stay in step with afd_vli_supported.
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
   * Maps a request opcode to the opcode of its reply. The reply is often the request plus one, but
   * not always: 0x36 gives 0x60, 0x1329 gives 0x1330, and most 0x1aXX requests get a reply one
   * lower (0x1a41 gives 0x1a40, 0x1a04 gives 0x1a03). Each case must match the two leading bytes
   * sent in getInitializationCommands, e.g. {0x1a, 0x41}.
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
    // -1 means this service expects no reply for that opcode.
    return -1;
  }



  /**
   * Parses the reply to the 0x1335 read (0x1336). The first byte's bits 4-6 give logoID, e.g. 0x35
   * >> 4 = 3, & 0x7 = 3. The four side values follow at offsets 0, 2, 4 and 6.
   */
  private boolean _1336(byte[] bytes, HashMap exMap) {
    int val = checkRange((bytes[0] >> 4) & 0x7, 1, 7);
    if (logoID != val) {
      logoID = val;
    }
    boolean sendDim = false;
    // Top and bottom are limited to 485 and left and right to 719. The fields start at -1, so the
    // first reply publishes dLogoIDDim unless every side also decodes to -1.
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

    // A change to logoID alone does not set sendDim. The array order is left, top, right, bottom,
    // not the order the sides were read in. Consumers of dLogoIDDim depend on this order.
    if (sendDim) {
      exMap.put("dLogoIDDim", new MTParameter(new int[]{logoID_Left, logoID_Top, logoID_Right, logoID_Bottom}, 1, true, 1));
    }

    //UPDATE PERSISTANCY
    if (allDataReady)
      readLogoIDPersistency(exMap);
    return true;
  }


}
