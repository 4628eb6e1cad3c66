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
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarm;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.Line21Stream;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.net.InetAddress;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class MTDensiteService_48 extends MTDensiteCardService2 implements FRS1101_0048Interface,
        RGBGenericProcampListener, GenericControlParameterListener, MSBRelationInterface,
        Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer, LightCCParserAlarmListener, XDSListener {
    /**
     * Shared by all instances, and copied into every map returned by getParamInfos.
     */
    protected static HashMap staticMap = new HashMap();
    private static Logger log;
    private static MTChoice[] abusSel_V_A1_A2;
    private static String[] VBI_LINES;
    private int userMode = 0;
    Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
    private String[] audioTokens;
    protected int serviceVersion;
    protected boolean deprecated = false;
    static MTChoice[] channelSel_8;
    private int vbiStatus_VLI = -3;
    private int vbiStatus_WSS = -3;
    private LightCCParserAlarm ccTextAlarm;
    private byte[] last_wss = AR_BYTE_DISABLED;
    private byte[] last_vli = AR_BYTE_DISABLED;
    private Line21Stream l21Stream;
    /**
     * Volatile, so a change made on another thread is seen by _1056 on its next message.
     */
    private volatile boolean l21tramitterStarted;
    private String l21Token;
    /**
     * Used as an index into ServiceConstants.IntegerParams for vWST_Duration, so it must stay
     * within that array.
     */
    private int wstDuration = 9;

    protected HashMap getParamInfos() {
        // When serviceVersion is -1, only the firmware warning entries are returned and none of
        // the parameters below exist.
        if (serviceVersion == -1) {
            return getFirwareWarningInfos();
        }

        // A fresh map is built on each call, seeded from the shared static map. Any key put below
        // replaces the static entry of the same name.
        HashMap x = new HashMap();
        x.putAll(staticMap);

        // used by audioTestKeys and others
        MTChoice[] onOffChoice = new MTChoice[2];
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

        MTStatus[] onOffStatus = new MTStatus[2];
        onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);

        //extra config options ...
        x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));
        // getLocalHost is the first call in this block. If it throws, none of the RTSP URLs are
        // added and audioTokens and l21Token keep their earlier values. The exception is
        // swallowed, and the rest of the map is still built.
        try {
            String rtspStr = InetAddress.getLocalHost().getHostAddress();
            x.put("rtspURL_Thumb", new MTParameter("rtsp://" + rtspStr + "/" + data.token,
                    1, true, 1));
            x.put("rtspURL_LineGrabber", new MTParameter("rtsp://" + rtspStr + "/" + data.token + "_S",
                    1, true, 1));

            // Four audio tokens with suffixes _1_A to _4_A. ALM_RTSP uses them in the same order,
            // and the count 4 passed below must match its length.
            audioTokens = new String[]{data.token + "_1_A",
                    data.token + "_2_A",
                    data.token + "_3_A",
                    data.token + "_4_A"
            };
            String[] ALM_RTSP = {"rtsp://" + rtspStr + "/" + audioTokens[0],
                    "rtsp://" + rtspStr + "/" + audioTokens[1],
                    "rtsp://" + rtspStr + "/" + audioTokens[2],
                    "rtsp://" + rtspStr + "/" + audioTokens[3]
            };
            x.put("rtspURL_Audio", new MTParameter(ALM_RTSP, 4, true, 1));

            l21Token = data.token + "_Line21";
            x.put("rtspURL_Line21", new MTParameter("rtsp://" + rtspStr + "/" + l21Token,
                    1, true, 1));
        } catch (Exception ignored) {
        }
        // Line numbers run from 1 to 525. The vertical timing slider below runs from 0 to 524,
        // which is also 525 positions.
        MTSliderInfo slInfo = new MTSliderInfo("Line", 1.0, 525.0, 1.0, 10, 1.0, "");
        x.put("vLineGrabberLine_INFO", new MTParameter(slInfo, 21, true, 1));
        x.put("vLineGrabberLine", new MTParameter(new Integer(0), 1, true, 2));

        slInfo = new MTSliderInfo("Luminance", -800.0, 800.0, 1.0, 25, 0.0, "");
        x.put("vLuma_INFO", new MTParameter(slInfo, 21, true, 1));

        slInfo = new MTSliderInfo("Chrominance", -800.0, 800.0, 1.0, 25, 0.0, "");
        x.put("vChroma_INFO", new MTParameter(slInfo, 21, true, 1));

        slInfo = new MTSliderInfo("All Gain", -800.0, 800.0, 1.0, 25, 0.0, "");
        x.put("vAllGain_INFO", new MTParameter(slInfo, 21, true, 1));
        slInfo = new MTSliderInfo("Cb", -800.0, 800.0, 1.0, 25, 0.0, "");
        x.put("vBGain_INFO", new MTParameter(slInfo, 21, true, 1));
        slInfo = new MTSliderInfo("Cr", -800.0, 800.0, 1.0, 25, 0.0, "");
        x.put("vRGain_INFO", new MTParameter(slInfo, 21, true, 1));
        slInfo = new MTSliderInfo("Hue", -180.0, 180.0, 1.0, 10, 0.0, "degrees");
        x.put("vHue_INFO", new MTParameter(slInfo, 21, true, 1));

        slInfo = new MTSliderInfo("Black Level", -100.0, 100.0, 1.0, 10, 0.0, "");
        x.put("vSetup_INFO", new MTParameter(slInfo, 21, true, 1));

        // The step is 1/27 and the maximum is exactly 1715 steps of it: 1715 / 27 = 63.5185185...,
        // so the top of the range lands on a whole step. Keep the maximum a multiple of the step
        // if either changes.
        slInfo = new MTSliderInfo(LEX.GenericTitles[53], 0.0, 63.51851851851852, (double) 1 / (double) 27, 25, 0.0, LEX.GenericUnits[2]);
        x.put("vHTiming_INFO", new MTParameter(slInfo, 21, true, 1));

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[51];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[71], LEX.GenericKeys_RCP[71], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[72], LEX.GenericKeys_RCP[72], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[73], LEX.GenericKeys_RCP[73], true);
        x.put("vFrameDelayTiming_INFO", new MTParameter(chInf, 22, true, 2));
        slInfo = new MTSliderInfo(LEX.GenericTitles[52], 0.0, 524.0, 1.0, 15, 0.0, LEX.GenericUnits[7]);
        x.put("vVTiming_INFO", new MTParameter(slInfo, 21, true, 1));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[48];
        chInf.choices = new MTChoice[10];
        // Choice i shows VBI_LINES[4 + i], so this list needs VBI_LINES to hold at least 14
        // entries. The list under dRCPVbiLineSelect_INFO below uses the whole array instead.
        for (int i = 0; i < chInf.choices.length; i++)
            chInf.choices[i] = new MTChoice(VBI_LINES[4 + i], null, true);
        x.put("dRCP_LineSelect_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[48];
        chInf.choices = new MTChoice[3];
        // The array index, not the statement order, fixes each position: key 63 is choice 0, then
        // key 62 and key 64.
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63], true);
        x.put("vRcpVBI_Val_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[57];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[81], LEX.GenericKeys_RCP[81], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[82], LEX.GenericKeys_RCP[82], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[83], LEX.GenericKeys_RCP[83], true);
        x.put("vFrzType_INFO", new MTParameter(chInf, 22, true, 2));

        x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));

        x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
        x.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
        x.put("dLoadConfig", new MTParameter(new Integer(0), 1, true, 2));
        x.put("dSaveConfig", new MTParameter(new Integer(0), 1, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[80];
        chInf.choices = onOffChoice;
        x.put(AUDIO_TEST_KEYS_I[0], new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[81];
        chInf.choices = onOffChoice;
        x.put(AUDIO_TEST_KEYS_I[1], new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[82];
        chInf.choices = onOffChoice;
        x.put(AUDIO_TEST_KEYS_I[2], new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[83];
        chInf.choices = onOffChoice;
        x.put(AUDIO_TEST_KEYS_I[3], new MTParameter(chInf, 22, true, 2));

        MTParameter param;
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[84];
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);
        // One parameter object is shared by all eight op-mode keys, unlike the other audio
        // entries, which get a fresh object on each pass. A change to it shows under every op-mode
        // key.
        MTParameter opModeParam = new MTParameter(chInf, 22, true, 2);
        // All audio key arrays used in this loop and the next need at least eight entries.
        for (int i = 0; i < 8; i++) {
            x.put(AUD_OP_MODE_KEYS_I[i], opModeParam);
            chInf = new MTChoiceInfo();
            chInf.name = LEX.GenericTitles[85];
            chInf.choices = abusSel_V_A1_A2;
            param = new MTParameter(chInf, 22, true, 2);
            x.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i], param);
            chInf = new MTChoiceInfo();
            chInf.name = LEX.GenericTitles[85];
            chInf.choices = abusSel_V_A1_A2;
            param = new MTParameter(chInf, 22, true, 2);
            x.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i], param);
            chInf = new MTChoiceInfo();
            chInf.name = LEX.GenericTitles[86];
            chInf.choices = channelSel_8;
            param = new MTParameter(chInf, 22, true, 2);
            x.put(AUD_CH_SEL_SRC_A_KEYS_I[i], param);
            chInf = new MTChoiceInfo();
            chInf.name = LEX.GenericTitles[86];
            chInf.choices = channelSel_8;
            param = new MTParameter(chInf, 22, true, 2);
            x.put(AUD_CH_SEL_SRC_B_KEYS_I[i], param);
            slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 0.0, 1.0, 10, 0.0, LEX.GenericUnits[4]);
            param = new MTParameter(slInfo, 21, true, 1);
            x.put(AUD_LVL_SRC_A_KEYS_I[i], param);
            slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 0.0, 1.0, 10, 0.0, LEX.GenericUnits[4]);
            param = new MTParameter(slInfo, 21, true, 1);
            x.put(AUD_LVL_SRC_B_KEYS_I[i], param);
        }

        MTChoice[] sumChoices = new MTChoice[3];
        sumChoices[0] = new MTChoice(LEX.GenericKeys[202], LEX.GenericKeys_RCP[202], true);
        sumChoices[1] = new MTChoice(LEX.GenericKeys[203], LEX.GenericKeys_RCP[203], true);
        sumChoices[2] = new MTChoice(LEX.GenericKeys[204], LEX.GenericKeys_RCP[204], true);

        for (int i = 0; i < 8; i++) {
            chInf = new MTChoiceInfo();
            chInf.name = LEX.GenericTitles[5];
            chInf.choices = onOffChoice;
            param = new MTParameter(chInf, 22, true, 2);
            x.put(AUD_MUTE_MIX_KEYS_I[i], param);
            chInf = new MTChoiceInfo();
            chInf.name = LEX.GenericTitles[87];
            chInf.choices = sumChoices;
            param = new MTParameter(chInf, 22, true, 2);
            x.put(AUD_LEVEL_SUM_KEYS_I[i], param);
        }

        // VANC and HANC share this two-entry array. Key 62 is choice 0 and key 64 is choice 1,
        // with no key 63 entry, unlike the three-choice VBI lists.
        MTChoice[] passBlankOptions = new MTChoice[2];
        passBlankOptions[0] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
        passBlankOptions[1] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[88];
        chInf.choices = passBlankOptions;
        param = new MTParameter(chInf, 22, true, 2);
        x.put("vVANC_INFO", param);

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[89];
        chInf.choices = passBlankOptions;
        param = new MTParameter(chInf, 22, true, 2);
        x.put("vHANC_INFO", param);

        // All four ALM_SDP_READY entries start at ServiceConstants.IntegerParams[0].
        for (int i = 0; i < 4; i++) {
            x.put(ALM_SDP_READY[i], ServiceConstants.IntegerParams[0]);
        }

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericKeys[318];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[319], LEX.GenericKeys_RCP[319], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[320], LEX.GenericKeys_RCP[320], true);
        x.put("dVBit_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[275];
        chInf.choices = onOffChoice;
        x.put("vFrzManual_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "MOTOROLA DSR-4520X IRD";
        chInf.choices = onOffChoice;
        x.put("vMotDecConfig_INFO", new MTParameter(chInf, 22, true, 2));

        // The deprecated flag selects entry 1 or entry 0 of ServiceConstants.IntegerParams.
        x.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated ? 1 : 0]);

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[48];
        chInf.choices = new MTChoice[VBI_LINES.length];
        for (int i = 0; i < chInf.choices.length; i++)
            chInf.choices[i] = new MTChoice(VBI_LINES[i], null, true);
        x.put("dRCPVbiLineSelect_INFO", new MTParameter(chInf, 22, true, 2));
        x.put("dRCPVbiLineSelect", ServiceConstants.IntegerParams[0]);

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[48];
        chInf.choices = new MTChoice[3];
        // Same layout as vRcpVBI_Val_INFO: key 63 is choice 0, then key 62 and key 64.
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63], true);
        x.put("dRCPVbiLineMode_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Line";
        chInf.choices = new MTChoice[16];
        // Sixteen choices labelled 7 to 22: i = 0 gives "7" and i = 15 gives "22".
        for (int i = 0, line = 7; i < chInf.choices.length; i++, line++) {
            chInf.choices[i] = new MTChoice(String.valueOf(line), null, true);
        }
        x.put("vVITC_Line_INFO", new MTParameter(chInf, 22, true, 2));

        x.put("vCCTextAlarm_D", ServiceConstants.IntegerParams[9]);
        x.put("vWST_Duration", ServiceConstants.IntegerParams[wstDuration]);

        return x;
    }

    /**
     * The whole dispatch runs under the instance lock, so at most one message is handled at a
     * time. It also serialises with any other code synchronized on this service. The return value
     * is true only when a handler put something in exMap for publishing. Unknown opcodes return
     * false.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
        synchronized(this) {
            // Each handler is named after its opcode in hex. For example, 4097 = 0x1001 goes to
            // _1001, 21 = 0x15 goes to _0015, and 260 = 0x104 goes to _0104. Keep that pairing
            // when adding cases.
            switch (message.opcode) {
                case -2:
                    return getControlSlot(message, exMap);
                case 9:
                    return _0009(message, exMap);
                case 21:
                    return _0015(message, exMap);
                case 260:
                    return _0104(message, exMap);
                case 4097:
                    return _1001(message, exMap);
                case 4101:
                    return _1005(message, exMap);
                case 4145:
                    return _1031(message, exMap);
                case 4177:
                    return _1051(message.message, exMap);
                case 4180:
                    return _1054(message.message, exMap);
                case 4182:
                    _1056(message.message);
                    return false;
                case 4184:
                    // The payload is stored before the enabled check, so the latest WSS data is
                    // kept even while it is not forwarded.
                    last_wss = message.message;
                    //check if it's enabled!
                    if (vbiStatus_WSS == 0) {
                        exMap.put("WSS_DATA", new MTParameter(message.message, 1, true, 1));
                        return true;
                    } else
                        return false;
                case 4186:
                    // As with WSS, the latest VLI payload is kept whatever the status, and it is
                    // forwarded only while vbiStatus_VLI is 0.
                    last_vli = message.message;
                    //check if it's enabled!
                    if (vbiStatus_VLI == 0) {
                        exMap.put("VLI_DATA", new MTParameter(message.message, 1, true, 1));
                        return true;
                    } else
                        return false;
                case 4193:
                    return _1061(message.message, exMap);
                case 4196:
                    return _1064(message.message, exMap);
                case 4257:
                    return _10A1(message, exMap);
                case 4259:
                    almData(message.message);
                    return false;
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
                case 4380:
                    return _111C(message.message, exMap);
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
                case 4609:
                    return _1201(message.message, exMap);
                case 4612:
                    return _1204(message.message, exMap);
                case 4673:
                    return _1241(message, exMap);
                case 4676:
                    return _1244(message, exMap);
                case 65536:
                    // Line grabber and thumbnail payloads are handed to lgth and publish nothing
                    // through exMap.
                    lgth.setLineGrabberData(message.message);
                    return false;
                case 1229997383:
                    lgth.setThumbnailData(message.message);
                    return false;
            }
            return false;
        }
    }

    /**
     * Maps the opcode of a request to the opcode of its reply. In every listed pair the reply is
     * the request plus one, for example 8 to 9 and 4096 to 4097. Each reply has a case in
     * messageReceived. Unlisted opcodes give -1, and so do opcodes that only arrive inbound, such
     * as 4184 or 4259.
     */
    protected int getReceptionOpcode(int opc) {
        switch (opc) {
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
            case 4379:
                return 4380;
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
        }

        return -1;
    }

    // Forwards line 21 caption data to the RTSP stream and the caption text alarm
    private void _1056(byte[] m) {
        // Line 21 data reaches the stream only after the transmitter is started. The alarm parse
        // below is independent of it.
        if (l21tramitterStarted) {
            // Each step has its own catch, so a failing stream update is logged and does not stop
            // the caption alarm from parsing the same data.
            try {
                l21Stream.updateData(m, 0, m.length);
            } catch (Exception e) {
                log.error(e);
            }
        }

        if (ccTextAlarm != null) {
            try {
                ccTextAlarm.parseData(m);
            } catch (Exception e) {
                log.error(e);
            }
        }
    }
}
