package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

/**
 * Handlers named after message codes decode a command payload, update cached state and put into
 * exMap only the parameters that changed. Fields starting at -1 or -2 make the first message
 * publish.
 */
public class MTDensiteService_48 extends MTDensiteCardService2 implements FRS1101_0048Interface, RGBGenericProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer {
    static final String[] SIGNAL_STATUS = {"525 OK", "625 OK", "Reference Mismatch: Input 525, Ref 625",
            "Reference Mismatch: Input 625, Ref 525", "No Signal", "No Rear"};
    private static String[] VBI_LINES;

    /**
     * Starts at 12, which matches neither 10 nor 11, so the first _1031 message always counts as
     * an input format change and publishes every format-dependent item.
     */
    private int inputFormat = 12;
    private int inFormat_hard = -2;
    private int inFormat_val = -1;
    private int refInUse = -1;
    private int refFormatInUse = -1;
    /**
     * -2 cannot equal the -1 "absent" value, so the first reading always sets updateRef.
     */
    private int extRef = -2;
    private int ursRef_presence = -1;
    private int test_val = -1;
    private int vbiMode_val = -1;
    private boolean vbiLine_isActive = true;
    private int vbiLineSel_val = 0;
    private int rcpLine = 0;
    /**
     * One value (0–2) per VBI line, indexes 0–16, filled by _1131.
     */
    private int[] vbiLineVals = new int[17];
    private byte[] vbiProcbytes = new byte[5];
    private byte[] timingBytes;
    private int refOrigin_val = -1;
    private int ursFormat_val = -1;
    private int rearVal = -1;
    private GenericControlParameterClass hueParameter;
    private GenericControlParameterClass blackParameter;
    private GenericControlParameterClass vTimingParameter;
    private RGBGenericProcampClass rgbSupport;

    private int scopeOption_val = -1;
    private int videoOption_val = -1;
    private int audioOption_val = -1;
    Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
    protected OverallStatusSupportedAlarm logID_NoSignal;
    protected OverallStatusSupportedAlarm logID_RefMismatch;
    protected OverallStatusSupportedAlarm logID_Test;
    protected StatusLogAlarm formatTextAlarm;
    private int vtiming;
    protected int serviceVersion;
    private int syncMode = -1;
    private int vTimigLineVal = -1;

    /**
     * Bits 0, 1 and 2 of the first byte are the scope, video and audio option flags. Each one is
     * published only when it changes.
     */
    private boolean _10B1 (MTDensiteCommand message, HashMap exMap) {
        int tmp = (message.message[0]) & 0x01;

        if (scopeOption_val!=tmp) {
            scopeOption_val = tmp;
            exMap.put("dScopeStatus", new MTParameter(new Integer(scopeOption_val), 1,  true, 1));
        }

        tmp = (message.message[0] & 0x02) == 0 ? 0 : 1;
        if (videoOption_val!=tmp) {
            videoOption_val = tmp;
            exMap.put("dVidOptionStatus", new MTParameter(new Integer(videoOption_val), 1,  true, 1));
            // The video option enables the gain, hue and setup controls. Setup additionally needs
            // input format 10.
            changeParamInfo(exMap, "vAllGain_INFO", videoOption_val==1, null);
            changeParamInfo(exMap, "vChroma_INFO", videoOption_val==1, null);
            changeParamInfo(exMap, "vLuma_INFO", videoOption_val==1, null);
            changeParamInfo(exMap, "vBGain_INFO", videoOption_val==1, null);
            changeParamInfo(exMap, "vRGain_INFO", videoOption_val==1, null);
            changeParamInfo(exMap, "vHue_INFO", videoOption_val==1, null);
            changeParamInfo(exMap, "vSetup_INFO", videoOption_val==1 && inputFormat == 10, null);
        }

        tmp = (message.message[0] & 0x04) == 0 ? 0 : 1;
        if (audioOption_val!=tmp) {
            audioOption_val = tmp;
            exMap.put("dAudOptionStatus", new MTParameter(new Integer(audioOption_val), 1,  true, 1));
        }
        return true;
    }

    private boolean _1031 (MTDensiteCommand message, HashMap exMap) {
        // Messages are ignored until the rear value is known. The false return means nothing was
        // processed.
        if (rearVal==-1) return false;

        boolean updateRef = false;

        if (inFormat_hard!=message.message[1]) {
            inFormat_hard = message.message[1];
            updateRef = true;
            processMSBStatus();
        }
        // An input format of -1 means no signal. The alarm is re-sent on every message, not only
        // on change.
        dispatchAlarm(logID_NoSignal,      inFormat_hard==-1 ? 1 : 0);


        if (extRef != message.message[2]) {
            extRef = message.message[2];
            updateRef = true;
        }

        if (ursRef_presence  != message.message[3]) {
            ursRef_presence  = message.message[3];
            updateRef = true;
        }


        boolean updateInFormatDep = false;
        // A first byte of 0 selects format 10, and any other value selects 11.
        int tmpInFormat = (message.message[0] == 0) ? 10 : 11;
        if (inputFormat != tmpInFormat) {
            inputFormat = tmpInFormat;
            changeParamInfo(exMap, "vMotDecConfig_INFO",   inputFormat == 10,   null);

            updateRalmTiming();

            updateInFormatDep = true;

            exMap.put("vFormatIn",       new MTParameter(new Integer(message.message[0]), 1,  true, 1));


            lgth.setAspectRatioByFormat(( tmpInFormat == 10 ? 0 : 1 ) , exMap);
        }
        if (updateInFormatDep) {
            if (videoOption_val!=-1) {
                changeParamInfo(exMap, "vSetup_INFO", videoOption_val==1 && inputFormat == 10,   null);
            }
            if (serviceVersion>=200) {
                updateVBIT_INFO(exMap);
            }

            updateVancTitle(exMap);
            checkVBILines(exMap);

            updateVTimingI(exMap);
            // When the reference also changed, the horizontal timing refresh is left to
            // checkRefFormatChanges, which is passed updateInFormatDep and refreshes it for a
            // changed input format.
            if (! updateRef) updateHTimingI(exMap, false);
        }

        if (updateRef) {
            checkRefFormatChanges(updateInFormatDep, exMap);
        }

        return true;
    }


    private void updateVBIT_INFO(HashMap exMap) {
        if ( inputFormat == 10 ) {
            MTChoiceInfo chInf = new MTChoiceInfo();
            chInf.name = LEX.GenericKeys[318];
            chInf.choices = new MTChoice[2];
            chInf.choices[0] = new MTChoice("Line 10", "L10", true);
            chInf.choices[1] = new MTChoice("Line 20", "L20", true);
            exMap.put("dVBit_INFO", new MTParameter(chInf, 22, true, 2));
        } else {
            MTChoiceInfo chInf = new MTChoiceInfo();
            chInf.name = LEX.GenericKeys[318];
            chInf.choices = new MTChoice[2];
            chInf.choices[0] = new MTChoice(LEX.GenericKeys[319], LEX.GenericKeys_RCP[319], true);
            chInf.choices[1] = new MTChoice(LEX.GenericKeys[320], LEX.GenericKeys_RCP[320], true);
            exMap.put("dVBit_INFO", new MTParameter(chInf, 22, true, 2));
        }
    }

    private void updateVancTitle(HashMap exMap) {
        // The stored choice info is renamed in place and the same object is republished.
        MTParameter param = (MTParameter) parameters.get("vVANC_INFO");
        MTChoiceInfo info = (MTChoiceInfo) param.getValue();
        info.name = inputFormat == 10 ? "VANC ( 1 - 9 )" : "VANC ( 1 - 6 )";
        exMap.put("vVANC_INFO", param);
    }


    private int getRef_Input(boolean flagWarning) {
        // No input signal gives 8, a warning gives 6, and otherwise the input format picks 4 or 5.
        if (inFormat_hard==-1) return 8;

        if (flagWarning) return 6;

        if (inFormat_hard==0) return 4;
        return 5;
    }

    private int getRef_URS() {
        if (ursFormat_val == 1) {
            return 2;
        }
        return 3;
    }

    private void checkRefFormatChanges(boolean inputFormatChanged, HashMap exMap) {
        // Nothing is derived until origin, input format and URS format have all been reported at
        // least once.
        if (refOrigin_val == -1 || inputFormat==-1 || ursFormat_val == -1) return;

        boolean updateTiming = false;

        boolean updateHTiming_104 = false;

        int tmp = -1;

        if (serviceVersion>=104) updateHTiming_104 = true;



        if (refOrigin_val == 0) {
            if (extRef==-1) {
                if (ursRef_presence == 0 ) {
                    tmp = getRef_Input(true);
                } else if (ursFormat_val == 0) {
                    tmp = getRef_Input(true);
                } else {
                    tmp = getRef_URS();
                }
            } else {
                tmp = extRef;
            }
        } else if (refOrigin_val == 1) {
            if (extRef==-1) {
                tmp = 7;
            } else {
                tmp = extRef;
            }
        } else if (refOrigin_val == 2) {
            if (ursRef_presence == 0) {
                tmp = 7;
            } else if (ursFormat_val == 0) {
                tmp = 8;
            } else {
                tmp = getRef_URS();
            }
        } else if (refOrigin_val == 3) {
            tmp = getRef_Input(false);
        }

        if (refInUse != tmp) {
            boolean updateVI = false;
            // Crossing between references 0–3 and 4 or above changes timing. Vertical timing is
            // redone only in sync mode 1.
            if ( (refInUse > 3 && tmp <= 3)||
                 (refInUse <= 3 && tmp > 3) ) {
                updateTiming = true;
                updateVI = true;
            }
            refInUse = tmp;
            if (updateVI && syncMode == 1) {
                updateVTimingI(exMap);
            }
            exMap.put("vRefType", ServiceConstants.IntegerParams[refInUse]);

            processReferenceStatus();

            // References 0, 2 and 4 imply format 10, and 1, 3 and 5 imply format 11. Any other
            // reference follows the input's own format.
            if (refInUse == 0 ||
                refInUse == 2 ||
                refInUse == 4 ) {
                tmp = 10;
            } else if (refInUse == 1 ||
                       refInUse == 3 ||
                       refInUse == 5 ) {
                tmp = 11;
            } else {
                tmp = inputFormat;
            }
            if (refFormatInUse != tmp) {
                refFormatInUse = tmp;
                updateTiming = true;
            }
        }

        // The resulting value indexes SIGNAL_STATUS, so it must stay within 0–5. Rear value 3
        // overrides everything with "No Rear".
        if (rearVal==3) tmp = 5;
        else if (inFormat_hard == -1) {
            tmp = 4;
        } else if (inFormat_hard == 0) {
            // A reference above 5 gives nothing to compare against, so the plain OK status is
            // reported. A mismatch (index 2 or 3) arises only when the reference format is the
            // other one.
            if (refInUse > 5) tmp = 0;
            else if (refFormatInUse == 11) tmp = 2;
            else tmp = 0;
        } else if (inFormat_hard == 1) {
            if (refInUse > 5) tmp = 1;
            else if (refFormatInUse == 10) tmp = 3;
            else tmp = 1;
        }

        if (inFormat_val != tmp) {
            inFormat_val = tmp;
            exMap.put("avStatusIn",    ServiceConstants.IntegerParams[inFormat_val]);
            dispatchAlarm(formatTextAlarm,  SIGNAL_STATUS[inFormat_val]);
            // The mismatch alarm is raised only for statuses 2 and 3.
            dispatchAlarm(logID_RefMismatch,  tmp!=2 && tmp!=3 ? 0 : 1);
        }

        // From version 104, horizontal timing is refreshed on every call that gets past the guard.
        // Earlier versions refresh it only when timing or the input format changed.
        if (serviceVersion>=104) {
            if (updateHTiming_104 || inputFormatChanged) {
                updateHTimingI(exMap, false);
            }
        } else {
            if (updateTiming || inputFormatChanged) {
                updateHTimingI(exMap, false);
            }
        }
    }

    private void checkVBILines(HashMap exMap) {
        int type = -1;
        if ( inputFormat == 10 ) {
            type = 0;
        } else {
            type = 1;
        }
        // vbiLineSel_val starts at 0, so a first format of 10 does not rebuild the line list.
        if (vbiLineSel_val!=type) {
            vbiLineSel_val = type;
            updateVbiLinesData(exMap);
        }
    }

    private void updateVbiLinesData(HashMap exMap) {
        MTParameter param = (MTParameter) parameters.get("dRCP_LineSelect_INFO");
        MTParamInfo info = (MTParamInfo)param.getValue();

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "";

        if (vbiLineSel_val==0) {
            chInf.choices = new MTChoice[10];
            for (int i=0;i<chInf.choices.length;i++) {
                // Format 10 offers 10 lines starting at VBI_LINES[4]. The other format offers all
                // 17, so VBI_LINES needs at least 17 entries.
                chInf.choices[i] = new MTChoice(VBI_LINES[4+i], null, true);
            }
        } else if (vbiLineSel_val==1) {
            chInf.choices = new MTChoice[17];
            for (int i=0;i<chInf.choices.length;i++) {
                chInf.choices[i] = new MTChoice(VBI_LINES[i], null, true);
            }
        }
        chInf.isActive = info.isActive;
        exMap.put("dRCP_LineSelect_INFO", new MTParameter(chInf, 22, info.isActive, 2));
        if (chInf.isActive) refreshRCPData(exMap);
    }

    private void refreshRCPData(HashMap exMap) {
        exMap.put("dRCP_LineSelect", new MTParameter(new Integer(rcpLine),      1,  true, 1));
        if (vbiLineVals[0]!=-1) exMap.put("vRcpVBI_Val", new MTParameter(new Integer(vbiLineVals[rcpLine]),      1,  true, 1));
    }

    private boolean _1101 (MTDensiteCommand message, HashMap exMap) {
        int val = getVal(message.message[0], message.message[1]) + 800;

        // Gains are sent signed and offset by 800, so raw -200 becomes 600. G gain is published as
        // vLuma.
        MTParameter paramG = rgbSupport.getGGain(val);
        if (paramG != null) {
            exMap.put("vLuma", paramG);
        }

        MTParameter paramB = rgbSupport.getBGain(getVal(message.message[2], message.message[3]) + 800);
        if (paramB != null) {
            exMap.put("vBGain", paramB);
        }

        MTParameter paramR = rgbSupport.getRGain(getVal(message.message[4], message.message[5]) + 800);
        if (paramR != null) {
            exMap.put("vRGain", paramR);
        }

        // Saturation depends only on B and R, so it is recomputed only when either produced a
        // value. The overall gain is always recomputed.
        if (paramB != null || paramR != null) processSat(exMap);

        processAll(exMap);
        return true;
    }

    // Signed 16-bit value from two bytes
    private int getVal(byte msb, byte lsb) {
        int tmp = ((msb & 0xFF) << 8) | ((lsb & 0xFF));
        if ((tmp & 0x8000) != 0) {
            // Two's complement: 0xFF38 becomes -(0x00C7 + 1) = -200.
            tmp = - ((~(tmp) & 0xFFFF)+1);
        }
        return tmp;
    }

    // Signed 8-bit value
    private int getVal(byte b ) {
        int tmp = (b & 0xFF);
        if ((tmp & 0x80) != 0) {
            // Two's complement: 0xF6 becomes -10.
            tmp = - ((~(tmp) & 0xFF)+1);
        }
        return tmp;
    }

    private void processSat(HashMap exMap) {
        MTParameter param = rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
        if (param!=null) exMap.put("vChroma_INFO", param);
        exMap.put("vChroma", rgbSupport.getSat());
    }

    private void processAll(HashMap exMap) {
        MTParameter param = rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
        if (param!=null) exMap.put("vAllGain_INFO", param);
        exMap.put("vAllGain", rgbSupport.getAll());
    }


    private void changeParamInfo(HashMap exMap, String key, boolean isActive, String name) {
        boolean updated = false;
        // The key must already exist in parameters. The shared info is changed in place and
        // re-sent only when state or name actually changed.
        MTParameter param = (MTParameter)parameters.get(key);
        MTParamInfo info = (MTParamInfo) param.getValue();
        if (info.isActive != isActive) {
            param.setEnabled(isActive);
            info.isActive = isActive;
            updated = true;
        }
        // A name is replaced only when both names are non-null and differ.
        if (name!=null && info.name!=null && !info.name.equals(name)) {
            info.name = name;
            updated = true;
        }
        if (updated) exMap.put(key,  param);
    }

    private boolean _1104 (MTDensiteCommand message, HashMap exMap) {
        // Hue is offset by 180, so raw -30 becomes 150. Integer.MAX_VALUE is the rejection value,
        // and nothing is published in that case.
        int val = getVal(message.message[0], message.message[1]) + 180;
        val = hueParameter.getParameterValue(val);
        if (val==Integer.MAX_VALUE) return false;
        exMap.put("vHue", new MTParameter(new Integer(val),        1,  true, 1));
        return true;
    }

    private boolean _1107 (MTDensiteCommand message, HashMap exMap) {
        // Setup is a single signed byte offset by 100, so raw -10 becomes 90.
        int val = getVal( message.message[0]) + 100;
        val = blackParameter.getParameterValue(val);
        if (val==Integer.MAX_VALUE) return false;
        exMap.put("vSetup", new MTParameter(new Integer(val),       1,  true, 1));
        return true;
    }

    private boolean _111F (MTDensiteCommand message, HashMap exMap) {
        // A repeated test value returns false and raises no alarm.
        if (test_val != message.message[0] ) {
            test_val = message.message[0];
            exMap.put("vTest", new MTParameter(new Integer(test_val), 1,  true, 1));
            processTest(exMap);

            dispatchAlarm(logID_Test,       test_val);
            return true;
        }
        return false;
    }

    private boolean _1131 (MTDensiteCommand message, HashMap exMap) {
        int tmp1 = message.message[0];
        if (vbiMode_val != tmp1) {
            vbiMode_val = tmp1;
            exMap.put("vVBlankMode", new MTParameter(new Integer(vbiMode_val), 1,  true, 1));
        }
        // The line selector and its value are enabled only in VBI mode 3. Since the flag starts
        // true, a first message with any other mode disables them.
        if ((vbiLine_isActive && vbiMode_val != 3) || (!vbiLine_isActive && vbiMode_val == 3)) {
            vbiLine_isActive = vbiMode_val == 3;
            changeParamInfo(exMap, "dRCP_LineSelect_INFO", vbiLine_isActive, null);
            changeParamInfo(exMap, "vRcpVBI_Val_INFO", vbiLine_isActive, null);
        }
        vbiProcbytes[0] = message.message[1];
        vbiProcbytes[1] = message.message[2];
        vbiProcbytes[2] = message.message[3];
        vbiProcbytes[3] = message.message[4];
        vbiProcbytes[4] = message.message[5];

        // Bit mask of the VBI lines whose value changed
        int mult = 0;
        for (int i=0;i<4;i++) {
            int tmp = getVBIVal(vbiProcbytes[4], i);
            if (vbiLineVals[i] != tmp) {
                vbiLineVals[i] = tmp;
                mult |= 1 << i;
            }
        }
        for (int i=0;i<4;i++) {
            int tmp = getVBIVal(vbiProcbytes[3], i);
            if (vbiLineVals[i+4] != tmp) {
                vbiLineVals[i+4] = tmp;
                mult |= 1 << (i+4);
            }
        }
        for (int i=0;i<4;i++) {
            int tmp = getVBIVal(vbiProcbytes[2], i);
            if (vbiLineVals[i+8] != tmp) {
                vbiLineVals[i+8] = tmp;
                mult |= 1 << (i+8);
            }
        }
        for (int i=0;i<4;i++) {
            int tmp = getVBIVal(vbiProcbytes[1], i);
            if (vbiLineVals[i+12] != tmp) {
                vbiLineVals[i+12] = tmp;
                mult |= 1 << (i+12);
            }
        }
        int tmp = getVBIVal(vbiProcbytes[0], 0);
        if (vbiLineVals[16] != tmp) {
            vbiLineVals[16] = tmp;
            mult |= 0x10000;
        }

        if (vbiLineSel_val == 0) {
            if (((1 << (rcpLine+4)) | mult) != 0) {
                exMap.put("vRcpVBI_Val", new MTParameter(new Integer(vbiLineVals[rcpLine]), 1,  true, 1));
            }
        } else if (vbiLineSel_val == 1 && ((1 << rcpLine) | mult) != 0) {
            exMap.put("vRcpVBI_Val", new MTParameter(new Integer(vbiLineVals[rcpLine]), 1,  true, 1));
        }
        exMap.put("vVbiLineData", new MTParameter(vbiLineVals, 1,  true, 1));
        return true;
    }

    // Each byte packs four 2-bit line values; values above 2 count as 0
    private int getVBIVal(int theByte, int idx) {
        int ret = (theByte >> (idx*2)) & 3;
        if (ret > 2) {
            ret = 0;
        }
        return ret;
    }

    /**
     * The returned flag is true only when the vertical timing switches between zero and non-zero.
     */
    private boolean processVtiming (HashMap exMap, boolean forceIt) {
        boolean update_h = false;
        if (serviceVersion>=200) {
            if (timingBytes == null || syncMode == -1 ) return update_h;
        }
        if (syncMode == 1) {

            // In sync mode 1 the shown value is the raw line plus 2, so raw 5 is shown as 7.
            // Negative raw values are kept as 0 in vtiming.
            vTimigLineVal = getVal(timingBytes[1], timingBytes[2]);
            vtiming = vTimigLineVal <= 0 ? 0 : vTimigLineVal;
            if (vTimigLineVal>=0) vTimingParameter.getParameterValue(vTimigLineVal);
            vTimigLineVal += 2;

            exMap.put("vVTiming", new MTParameter(new Integer(vTimigLineVal),      1,  true, 1));
        }
        else  if (forceIt) {
            // When forced, the last stored parameter value is republished instead of reading the
            // timing bytes.
            int tmp = vTimingParameter.getValue();
            exMap.put("vVTiming", new MTParameter(new Integer(tmp),        1,  true, 1));
        } else {
            int tmp = vTimingParameter.getParameterValue(getVal(timingBytes[1], timingBytes[2]));
            if (tmp!=Integer.MAX_VALUE) {
                if ((vtiming==0 && tmp !=0) || ( vtiming!=0 && tmp==0)) {
                    vtiming = tmp;
                    update_h = true;
                }
                exMap.put("vVTiming", new MTParameter(new Integer(tmp),        1,  true, 1));
            }
        }
        return update_h;
    }

}
