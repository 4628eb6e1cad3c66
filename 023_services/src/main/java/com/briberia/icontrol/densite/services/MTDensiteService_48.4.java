package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;

import java.net.InetAddress;
import java.util.HashMap;

/**
 * Card service that describes its parameters in getParamInfos and turns incoming card messages
 * into parameter updates in the caller's map.
 */
public class MTDensiteService_48
    extends MTDensiteCardService2
    implements FRS1101_0048Interface,
               RGBGenericProcampListener, GenericControlParameterListener,
               MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener,
               MTRawDataProducer {
  private int userMode = 0;

  private static MTChoice[] abusSel_V_A1_A2;
  static MTChoice[] channelSel_8;

  private static String[] VBI_LINES;

  /**
   * Shared by every instance, and copied into each map that getParamInfos builds, so entries put
   * after the copy replace static ones with the same key.
   */
  private static HashMap staticMap = new HashMap();

  Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);

  private String[] audioTokens;

  protected int serviceVersion;

  protected boolean deprecated = false;

  /**
   * Builds the parameter descriptions of this service.
   */
  protected HashMap getParamInfos() {
    // A service version of -1 returns only the firmware warning descriptions and skips all normal
    // parameters.
    if (serviceVersion == -1) {
      return getFirwareWarningInfos();
    }
    HashMap x = new HashMap();
    // Copied first so that every put below overrides a static entry of the same key.
    x.putAll(staticMap);

    MTChoiceInfo chInf;

    MTChoice[] onOffChoice = new MTChoice[2];
    onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

    MTStatus[] onOffStatus = new MTStatus[2];
    onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
    onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);

    x.put("dLocalConfig", new MTParameter(new Integer(0),
        1,
        true, 1));

    MTSliderInfo slInfo;

    // If the local address lookup throws, the three RTSP entries are left out and audioTokens
    // keeps whatever value it had before.
    try {
      String rtspStr = InetAddress.getLocalHost().getHostAddress();
      x.put("rtspURL_Thumb",
            new MTParameter("rtsp://" + rtspStr + "/" + data.token,
                            1,
                            true, 1));
      x.put("rtspURL_LineGrabber",
            new MTParameter("rtsp://" + rtspStr + "/" +
                            data.token + "_S",
                            1,
                            true, 1));

      // One token per audio channel, with the suffixes _1_A to _4_A; ALM_RTSP below must keep the
      // same order.
      audioTokens = new String[] {
          data.token + "_1_A", data.token + "_2_A",
          data.token + "_3_A", data.token + "_4_A",
      };

      String ALM_RTSP[] = new String[] {
          "rtsp://" + rtspStr + "/" + audioTokens[0],
          "rtsp://" + rtspStr + "/" + audioTokens[1],
          "rtsp://" + rtspStr + "/" + audioTokens[2],
          "rtsp://" + rtspStr + "/" + audioTokens[3],
      };
      x.put("rtspURL_Audio",
            new MTParameter(ALM_RTSP, 4,
                            true, 1));
    }
    catch (Exception ex) {}
    // Line picker from 1 to 525 in steps of 1.
    slInfo = new MTSliderInfo("Line", 1.0, 525.0, 1.0, 10, 1.0, "");
    x.put("vLineGrabberLine_INFO",
          new MTParameter(slInfo,
                          21,
                          true, 1));
    x.put("vLineGrabberLine",
          new MTParameter(new Integer(0),
                          1,
                          true, 2));

    slInfo = new MTSliderInfo("Luminance", -800.0, 800.0, 1.0, 25, 0.0, "");
    x.put("vLuma_INFO",
          new MTParameter(slInfo, 21, true,
                          1));

    slInfo = new MTSliderInfo("Chrominance", -800.0, 800.0, 1.0, 25, 0.0, "");
    x.put("vChroma_INFO",
          new MTParameter(slInfo, 21, true,
                          1));

    slInfo = new MTSliderInfo("All Gain", -800.0, 800.0, 1.0, 25, 0.0, "");
    x.put("vAllGain_INFO",
          new MTParameter(slInfo, 21, true,
                          1));

    slInfo = new MTSliderInfo("Cb", -800.0, 800.0, 1.0, 25, 0.0, "");
    x.put("vBGain_INFO",
          new MTParameter(slInfo, 21, true,
                          1));

    slInfo = new MTSliderInfo("Cr", -800.0, 800.0, 1.0, 25, 0.0, "");
    x.put("vRGain_INFO",
          new MTParameter(slInfo, 21, true,
                          1));
    slInfo = new MTSliderInfo("Hue", -180.0, 180.0, 1.0, 10, 0.0, "degrees");
    x.put("vHue_INFO",
          new MTParameter(slInfo, 21, true,
                          1));

    slInfo = new MTSliderInfo("Black Level", -100.0, 100.0, 1.0,
                              10, 0.0, "");
    x.put("vSetup_INFO",
          new MTParameter(slInfo, 21, true,
                          1));

    // Step is 1/27, so the maximum 63.5185... is 1715 steps of 1/27 (1715 / 27 = 63.5185...).
    slInfo = new MTSliderInfo(LEX.GenericTitles[53], 0.0,
                              63.51851851851852, 0.037037037037037035,
                              25, 0.0, LEX.GenericUnits[2]);
    x.put("vHTiming_INFO",
          new MTParameter(slInfo, 21, true,
                          1));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[51];
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[71],
                                    LEX.GenericKeys_RCP[71], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[72],
                                    LEX.GenericKeys_RCP[72], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[73],
                                    LEX.GenericKeys_RCP[73], true);

    x.put("vFrameDelayTiming_INFO",
          new MTParameter(chInf, 22, true,
                          2));

    // Vertical timing from 0 to 524 in steps of 1, which gives 525 positions.
    slInfo = new MTSliderInfo(LEX.GenericTitles[52], 0.0, 524.0, 1.0, 15, 0.0, LEX.GenericUnits[7]);
    x.put("vVTiming_INFO",
          new MTParameter(slInfo, 21, true,
                          1));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[48];
    chInf.choices = new MTChoice[10];
    for (int i = 0; i < chInf.choices.length; i++) {
      // Uses entries 4 to 13 of VBI_LINES, so that array needs at least 14 entries.
      chInf.choices[i] = new MTChoice(VBI_LINES[i + 4], null, true);
    }

    x.put("dRCP_LineSelect_INFO",
          new MTParameter(chInf, 22, true,
                          2));

    // RCP mode
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[48];
    chInf.choices = new MTChoice[3];
    // The array index sets each choice's position, not the order of assignment: index 0 holds key
    // 63, index 1 key 62 and index 2 key 64.
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[62],
                                    LEX.GenericKeys_RCP[62], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[64],
                                    LEX.GenericKeys_RCP[64], true);
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[63],
                                    LEX.GenericKeys_RCP[63], true);

    x.put("vRcpVBI_Val_INFO",
          new MTParameter(chInf, 22, true,
                          2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[57];
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[81],
                                    LEX.GenericKeys_RCP[81], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[82],
                                    LEX.GenericKeys_RCP[82], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[83],
                                    LEX.GenericKeys_RCP[83], true);
    x.put("vFrzType_INFO",
          new MTParameter(chInf, 22, true,
                          2));

    x.put("dLocalConfig",
          new MTParameter(new Integer(0), 1,
                          true, 1));
    x.put("dLoadFactory",
          new MTParameter(new Integer(0), 1,
                          true, 2));
    // Takes the userMode value at the moment the map is built.
    x.put("dUserMode",
          new MTParameter(new Integer(userMode), 1,
                          true, 2));

    x.put("dLoadConfig",
          new MTParameter(new Integer(0), 1,
                          true, 2));
    x.put("dSaveConfig",
          new MTParameter(new Integer(0), 1,
                          true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[80];
    // onOffChoice is one array shared by several descriptions, so changing it changes all of them.
    chInf.choices = onOffChoice;

    x.put(AUDIO_TEST_KEYS_I[0],
          new MTParameter(chInf, 22, true,
                          2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[81];
    chInf.choices = onOffChoice;

    x.put(AUDIO_TEST_KEYS_I[1],
          new MTParameter(chInf, 22, true,
                          2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[82];
    chInf.choices = onOffChoice;

    x.put(AUDIO_TEST_KEYS_I[2],
          new MTParameter(chInf, 22, true,
                          2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[83];
    chInf.choices = onOffChoice;
    x.put(AUDIO_TEST_KEYS_I[3],
          new MTParameter(chInf, 22, true,
                          2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[84];
    chInf.choices = new MTChoice[4];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[116],
                                    LEX.GenericKeys_RCP[116], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[117],
                                    LEX.GenericKeys_RCP[117], true);
    chInf.choices[3] = new MTChoice(LEX.GenericKeys[118],
                                    LEX.GenericKeys_RCP[118], true);

    // The same parameter object is put under all eight op mode keys.
    MTParameter opModeParam = new MTParameter(chInf, 22,
                                              true, 2);
    // Each AUD_*_KEYS_I array used in this loop needs at least 8 entries.
    for (int i = 0; i < 8; i++) {
      x.put(AUD_OP_MODE_KEYS_I[i], opModeParam);

      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[85];
      chInf.choices = abusSel_V_A1_A2;

      MTParameter param = new MTParameter(chInf, 22,
                                          true, 2);
      x.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i], param);

      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[85];
      chInf.choices = abusSel_V_A1_A2;

      param = new MTParameter(chInf, 22, true,
                              2);
      x.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i], param);

      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[86];
      chInf.choices = channelSel_8;

      param = new MTParameter(chInf, 22, true,
                              2);
      x.put(AUD_CH_SEL_SRC_A_KEYS_I[i], param);

      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[86];
      chInf.choices = channelSel_8;

      param = new MTParameter(chInf, 22, true,
                              2);
      x.put(AUD_CH_SEL_SRC_B_KEYS_I[i], param);

      // Audio level from -96 to 0 in steps of 1.
      slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 0.0, 1.0, 10, 0.0, LEX.GenericUnits[4]);
      param = new MTParameter(slInfo, 21, true,
                              1);
      x.put(AUD_LVL_SRC_A_KEYS_I[i], param);

      slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 0.0, 1.0, 10, 0.0, LEX.GenericUnits[4]);
      param = new MTParameter(slInfo, 21, true,
                              1);
      x.put(AUD_LVL_SRC_B_KEYS_I[i], param);
    }

    MTChoice[] sumChoices = new MTChoice[3];
    sumChoices[0] = new MTChoice(LEX.GenericKeys[202],
                                 LEX.GenericKeys_RCP[202], true);
    sumChoices[1] = new MTChoice(LEX.GenericKeys[203],
                                 LEX.GenericKeys_RCP[203], true);
    sumChoices[2] = new MTChoice(LEX.GenericKeys[204],
                                 LEX.GenericKeys_RCP[204], true);

    for (int i = 0; i < 8; i++) {
      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[5];
      chInf.choices = onOffChoice;
      MTParameter param = new MTParameter(chInf, 22,
                                          true, 2);
      x.put(AUD_MUTE_MIX_KEYS_I[i], param);

      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[87];
      chInf.choices = sumChoices;
      param = new MTParameter(chInf, 22,
                              true, 2);
      x.put(AUD_LEVEL_SUM_KEYS_I[i], param);
    }

    MTChoice[] passBlankOptions = new MTChoice[2];
    passBlankOptions[0] = new MTChoice(LEX.GenericKeys[62],
                                       LEX.GenericKeys_RCP[62], true);
    passBlankOptions[1] = new MTChoice(LEX.GenericKeys[64],
                                       LEX.GenericKeys_RCP[64], true);
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[88];
    chInf.choices = passBlankOptions;

    MTParameter param = new MTParameter(chInf, 22, true,
                                        2);
    x.put("vVANC_INFO", param);

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[89];
    chInf.choices = passBlankOptions;
    param = new MTParameter(chInf, 22, true,
                            2);
    x.put("vHANC_INFO", param);

    // ALM SDP Ready parameters
    for (int i = 0; i < 4; i++) {
      // ALM_SDP_READY needs at least 4 entries; each one starts from the shared IntegerParams[0]
      // object.
      x.put(ALM_SDP_READY[i], ServiceConstants.IntegerParams[0]);
    }

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericKeys[318];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[319],
                                    LEX.GenericKeys_RCP[319], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[320],
                                    LEX.GenericKeys_RCP[320], true);
    x.put("dVBit_INFO",
          new MTParameter(chInf, 22, true,
                          2));
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[275];
    chInf.choices = onOffChoice;
    x.put("vFrzManual_INFO", new MTParameter(chInf, 22,
                                             true, 2));
    chInf = new MTChoiceInfo();
    chInf.name = "MOTOROLA DSR-4520X IRD";
    chInf.choices = onOffChoice;
    x.put("vMotDecConfig_INFO", new MTParameter(chInf, 22,
                                             true, 2));

    // Key spelled as written; the value is 1 when deprecated is set, otherwise 0.
    x.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated ? 1 : 0]);
    return x;
  }

  /**
   * Incoming message to process.
   * @param message MTDensiteCommand
   * @param exMap HashMap
   */
  protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
    // Message handling holds this object's lock, so it cannot overlap other code that synchronizes
    // on this instance.
    synchronized (this) {
      switch (message.upcode) {
        // Stream data goes to lgth and returns false, so the caller gets no map update for it.
        case 65536:
          lgth.setLineGrabberData(message.message);
          return false; // Never update the HashMap in this case

        case 21:
          return _0015(message, exMap);

        case 1229997383:
          lgth.setThumbnailData(message.message);
          return false;

        // ALM data is handed to almData and, like the stream data, yields no map update.
        case 4259:
          almData(message.message);
          return false;

        case -2:
          return getControlSlot(message, exMap);

        case 9:
          return _0009(message, exMap);

        case 260:
          return _0104(message, exMap);

        case 4097:
          return _1001(message, exMap);

        case 4101:
          return _1005(message, exMap);

        case 4145:
          return _1031(message, exMap);

        case 4257:
          return _10A1(message, exMap);

        case 4273:
          return _10B1(message, exMap);

        case 4353:
          return _1101(message, exMap);

        case 4356:
          return _1104(message, exMap);

        case 4359:
          return _1107(message, exMap);

        case 4377:
          return _1119(message, exMap);

        case 4383:
          return _111F(message, exMap);

        case 4386:
          return _1122(message, exMap);

        case 4389:
          return _1125(message, exMap);

        case 4392:
          return _1128(message, exMap);

        case 4401:
          return _1131(message, exMap);

        case 4406:
          return _1136(message, exMap);

        case 4417:
          return _1141(message, exMap);

        case 4420:
          return _1144(message, exMap);

        case 4423:
          return _1147(message, exMap);

        case 4426:
          return _114A(message, exMap);

        case 4429:
          return _114D(message, exMap);

        case 4432:
          return _1150(message, exMap);

        case 4435:
          return _1153(message, exMap);

        case 4438:
          return _1156(message, exMap);

        case 4440:
          return _1158(message, exMap);

        case 4481:
          return _1181(message, exMap);

        case 4484:
          return _1184(message, exMap);

        case 4487:
          return _1187(message, exMap);

        case 4489:
          return _1189(message, exMap);

        case 4491:
          return _118B(message, exMap);

        case 4497:
          return _1191(message, exMap);

        case 4500:
          return _1194(message, exMap);

        case 4673:
          return _1241(message, exMap);

        case 4676:
          return _1244(message, exMap);
      }
      // Upcodes not listed above are ignored and produce no update.
      return false;
    }
  }

  /**
   * Maps a sent command to the opcode of its reply. Every listed reply is the command plus one,
   * for example 4096 gives 4097; any other command gives -1.
   */
  protected int getReceptionOpcode(int command) {
    switch (command) {
      case 8:
        return 9;
      case 259:
        return 260;
      case 4096:
        return 4097;
      case 4100:
        return 4101;
      case 4144:
        return 4145;
      case 4256:
        return 4257;
      case 4272:
        return 4273;
      case 4352:
        return 4353;
      case 4355:
        return 4356;
      case 4358:
        return 4359;
      case 4376:
        return 4377;
      case 4382:
        return 4383;
      case 4385:
        return 4386;
      case 4388:
        return 4389;
      case 4391:
        return 4392;
      case 4400:
        return 4401;
      case 4416:
        return 4417;
      case 4419:
        return 4420;
      case 4422:
        return 4423;
      case 4425:
        return 4426;
      case 4428:
        return 4429;
      case 4431:
        return 4432;
      case 4434:
        return 4435;
      case 4437:
        return 4438;
      case 4439:
        return 4440;
      case 4480:
        return 4481;
      case 4483:
        return 4484;
      case 4486:
        return 4487;
      case 4488:
        return 4489;
      case 4490:
        return 4491;
      case 4496:
        return 4497;
      case 4499:
        return 4500;
      case 4672:
        return 4673;
      case 4675:
        return 4676;
      default:
        return -1;
    }
  }

  /**
   * Stays true until the first slot message (upcode -2) arrives.
   */
  private boolean isMySlot = true;

  /**
   * Process slot ID
   */
  private boolean getControlSlot(MTDensiteCommand message, HashMap exMap) {
    // The control slot is the first byte of the message; this service owns the stream control only
    // when that byte equals its own slot.
    isMySlot = (message.message[0] == data.slot);

    exMap.put("dTakeStreamCtrlSlot",
              new MTParameter(new Integer( (int) message.message[0]),
                              1,
                              true, 1));

    exMap.put("dTakeStreamCtrl",
              new MTParameter(new Integer(isMySlot ? 1 : 0),
                              1,
                              true, 1));
    return true;
  }

  /**
   * ID
   */

  private int rearVal = -1;

  private boolean _0009(MTDensiteCommand message, HashMap exMap) {
    // The rear type sits in the low two bits. dRearType maps 0 and 1 to 0, 2 to 1 and 3 to 2.
    rearVal = message.message[0] & 3;
    exMap.put("dRearType",
              new MTParameter(new Integer(rearVal == 0 ? 0 : (rearVal - 1)),
                              1, true,
                              1));
    // Bits 3 and 4 of the same byte carry the card LED state.
    checkLedAlarm(cardLedAlarm, getLedNativeValue( (message.message[0] >> 3) & 3), exMap);
    return true;
  }

  /**
   * Motorola Decoder
   */

  private int motDec = -1;

  private boolean _1244(MTDensiteCommand message, HashMap exMap) {
    int tmp = message.message[0] & 1;
    // Published only on change; motDec starts at -1, so the first message always publishes. The
    // value is 0 or 1 and indexes IntegerParams.
    if (motDec != tmp) {
      motDec = tmp;
      exMap.put("vMotDecConfig",
                ServiceConstants.IntegerParams[motDec]);

    }
    return true;
  }

  /**
   * SERIAL NUMBER
   * @param message MTDensiteCommand
   * @param exMap HashMap
   * @return boolean
   */
  private boolean _0104(MTDensiteCommand message, HashMap exMap) {
    // A null result yields no update and returns false. Otherwise the serial number is x[0] + x[1]
    // + "-" + x[2] + x[3], so at least four parts are needed.
    String[] x = DensiteByteParser.parseSerialNumber(message.message);
    if (x != null) {
      exMap.put("serialNumber", new MTParameter(x[0] + x[1] + "-" + x[2] + x[3],
          1, true, 1));
      return true;
    }
    return false;
  }

}
