package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1002_0056Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarm;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

public class MTDensiteService_56 extends MTDensiteCardService2 implements DEC1002_0056Interface,
        LumaChromaProcampListener, GenericControlParameterListener, MSBRelationInterface,
        Thumbnail_LineGrabber_Param_Listener, MillisCountTimerClient, MTRawDataProducer,
        LightCCParserAlarmListener, XDSListener {
    static final String[] SIGNAL_STATUS;
    private int refInUse = -1;
    private int refFormatInUse = -1;
    /**
     * Starts at -2, not -1, because -1 is a real report meaning no external reference. The first
     * report is then always seen as a change.
     */
    private int extRef = -2;
    private int ursRef_presence = -1;
    private int pedestal_type = -1;
    protected int inputFormat = -1;
    /**
     * Starts at -2 so the first format report always counts as a change.
     */
    private int inFormat_hard = -2;
    private boolean in525;
    private boolean isNTSC;
    private int refOrigin_val = -1;
    private int ursFormat_val = -1;
    private int rearVal = -1;
    private int scopeOption_val = -1;
    private int fsOption_val = -1;
    private int msbStatus = -1;
    Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
    private boolean isMySlot = true;
    private int probeOption = -1;
    private int ccTextAlarm_E = -1;
    private LightCCParserAlarm ccTextAlarm;
    private static final int[] DISBLE_ALARM_ARRAY;
    private OverallStatusSupportedAlarm logID_NoSignal;
    private OverallStatusSupportedAlarm logID_DetError;
    private OverallStatusSupportedAlarm logID_RefMismatch;
    private OverallStatusSupportedAlarm logID_ccValidity;
    private OverallStatusSupportedAlarm logID_ccText;
    private OverallStatusSupportedAlarm[] probeAlarms = new OverallStatusSupportedAlarm[38];
    private StatusLogAlarm formatTextAlarm;
    private int wordLen = -1;

    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
        // All status fields are read and written under this lock; handlers assume no other message
        // runs at the same time.
        synchronized (this) {
            boolean ret = false;
            switch (message.upcode) {
                case -2:
                    ret = getControlSlot(message, exMap);
                    break;
                case 0x0009:
                    ret = _0009(message, exMap);
                    break;
                case 0x0015:
                    ret = _0015(message, exMap);
                    break;
                case 0x0104:
                    ret = _0104(message, exMap);
                    break;
                case 0x1001:
                    ret = _1001(message, exMap);
                    break;
                case 0x1005:
                    ret = _1005(message, exMap);
                    break;
                case 0x1011:
                    // Probe-only replies are ignored, returning false, until option status reports
                    // probes present. This includes the initial probeOption -1.
                    ret = (probeOption == 1 ? _1011(message, exMap) : false);
                    break;
                case 0x1014:
                    ret = (probeOption == 1 ? _1014(message, exMap) : false);
                    break;
                case 0x1021:
                    ret = (probeOption == 1 ? _1021(message, exMap) : false);
                    break;
                case 0x1031:
                    ret = _1031(message, exMap);
                    break;
                case 0x1056:
                    ret = (probeOption == 1 ? _1056(message, exMap) : false);
                    break;
                case 0x1058: {
                    if (probeOption == 1) {
                        exMap.put("vWssData", new MTParameter(message.message, 1, true, 1));
                        ret = true;
                    } else {
                        ret = false;
                    }
                    break;
                }
                case 0x10A1:
                    ret = _10A1(message, exMap);
                    break;
                case 0x10A3:
                    // This case and the line grabber and thumbnail cases leave ret false.
                    almData(message.message);
                    break;
                case 0x10B1:
                    ret = _10B1(message, exMap);
                    break;
                case 0x1101:
                    ret = _1101(message, exMap);
                    break;
                case 0x1104:
                    ret = _1104(message, exMap);
                    break;
                case 0x1107:
                    ret = _1107(message, exMap);
                    break;
                case 0x1119:
                    ret = _1119(message, exMap);
                    break;
                case 0x111F:
                    ret = _111F(message, exMap);
                    break;
                case 0x1122:
                    ret = _1122(message, exMap);
                    break;
                case 0x1125:
                    ret = _1125(message, exMap);
                    break;
                case 0x1128:
                    ret = _1128(message, exMap);
                    break;
                case 0x1131:
                    ret = _1131(message, exMap);
                    break;
                case 0x1136:
                    ret = _1136(message, exMap);
                    break;
                case 0x1144:
                    ret = _1144(message, exMap);
                    break;
                case 0x1147:
                    ret = _1147(message, exMap);
                    break;
                case 0x114D:
                    ret = _114D(message, exMap);
                    break;
                case 0x1150:
                    ret = _1150(message, exMap);
                    break;
                case 0x1156:
                    ret = _1156(message, exMap);
                    break;
                case 0x1161:
                    ret = _1161(message, exMap);
                    break;
                case 0x1164:
                    ret = _1164(message, exMap);
                    break;
                case 0x1167:
                    ret = _1167(message, exMap);
                    break;
                case 0x116D:
                    ret = _116D(message, exMap);
                    break;
                case 0x1184:
                    ret = _1184(message, exMap);
                    break;
                case 0x1191:
                    ret = _1191(message, exMap);
                    break;
                case 0x1193:
                    ret = _1193(message, exMap);
                    break;
                case 0x1201:
                    ret = (probeOption == 1 ? _1201(message, exMap) : false);
                    break;
                case 0x010000:
                    lgth.setLineGrabberData(message.message);
                    break;
                case 1229997383:
                    lgth.setThumbnailData(message.message);
                    break;

                default:
                    break;
            }
            return ret;
        }
    }

    /**
     * Maps a request opcode to the opcode of its reply, which in every listed case is the request
     * plus one (0x1000 to 0x1001). Unlisted opcodes return -1.
     */
    protected int getReceptionOpcode(int opc) {
        switch (opc) {
            case 8:
                return 0x0009;
            case 0x0103:
                return 0x0104;
            case 0x1000:
                return 0x1001;
            case 0x1004:
                return 0x1005;
            case 0x1010:
                return 0x1011;
            case 0x1013:
                return 0x1014;
            case 0x1020:
                return 0x1021;
            case 0x1030:
                return 0x1031;
            case 0x10A0:
                return 0x10A1;
            case 0x10B0:
                return 0x10B1;
            case 0x1100:
                return 0x1101;
            case 0x1103:
                return 0x1104;
            case 0x1106:
                return 0x1107;
            case 0x1118:
                return 0x1119;
            case 0x111E:
                return 0x111F;
            case 0x1121:
                return 0x1122;
            case 0x1124:
                return 0x1125;
            case 0x1127:
                return 0x1128;
            case 0x1130:
                return 0x1131;
            case 0x1143:
                return 0x1144;
            case 0x1146:
                return 0x1147;
            case 0x114C:
                return 0x114D;
            case 0x114F:
                return 0x1150;
            case 0x1155:
                return 0x1156;
            case 0x1160:
                return 0x1161;
            case 0x1163:
                return 0x1164;
            case 0x1166:
                return 0x1167;
            case 0x116C:
                return 0x116D;
            case 0x1183:
                return 0x1184;
            case 0x1192:
                return 0x1193;
            case 0x1200:
                return 0x1201;
        }
        return -1;
    }

    private boolean getControlSlot(MTDensiteCommand message, HashMap exMap) {
        // Only the first byte is compared with this card's slot. Both the slot and a 1/0 ownership
        // flag are published.
        isMySlot = message.message[0] == data.slot;
        exMap.put("dTakeStreamCtrlSlot", new MTParameter(new Integer(message.message[0]),
                1, true, 1));
        exMap.put("dTakeStreamCtrl", new MTParameter(new Integer(isMySlot ? 1 : 0),
                1, true, 1));
        return true;
    }

    /** handle the audio word size status. */
    private boolean _1147(MTDensiteCommand message, HashMap exMap) {

        // Only bit 0 is used. Since wordLen starts at -1, the first report is always published.
        int tmp = message.message[0] & 1;
        if (wordLen != tmp) {
            wordLen = tmp;
            exMap.put("vAUDInsert", ServiceConstants.IntegerParams[tmp]);
        }
        return true;
    }

    public void setWordLen(String type, Object val) {
        // The value is bounded to 0..1. Integer.MAX_VALUE means no command is sent.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), wordLen, 0, 1);
        // integer type
        if (v == Integer.MAX_VALUE)
            return;
        byte[] msg = new byte[3];
        // The first two bytes are the opcode 0x1148 split into 0x11 and 0x48, followed by the
        // value.
        msg[0] = 0x11;
        msg[1] = 0x48;
        msg[2] = (byte) v;
        setCommand(0x1148, msg, "vAUDInsert", false);

    }

    private boolean _0009(MTDensiteCommand message, HashMap exMap) {
        // Low two bits give rearVal. The published rear type maps 0 and 1 to 0, 2 to 1 and 3 to 2.
        // LED state comes from bits 3 and 4.
        rearVal = message.message[0] & 3;
        exMap.put("dRearType", new MTParameter(
                new Integer(rearVal == 0 ? 0 : (rearVal - 1)), 1, true,
                1));
        checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0] >> 3) & 3), exMap);
        return true;
    }

    private boolean _0104(MTDensiteCommand message, HashMap exMap) {
        String[] x;
        // The serial number is shown as parts 0 and 1, a dash, then parts 2 and 3. A parse result
        // of null makes the reply count as unhandled.
        if ((x = DensiteByteParser.parseSerialNumber(message.message)) != null) {
            exMap.put("serialNumber", new MTParameter(
                    (new StringBuffer().append(x[0]).append(x[1]).append("-").append(x[2]).append(x[3])).toString(),
                    1, true, 1));
            return true;
        } else {
            return false;
        }
    }

    /** get option status msg */
    private boolean _10B1(MTDensiteCommand message, HashMap exMap) {
        // Option byte: bit 0 is scope, bit 1 is frame sync, bit 2 is probe.
        int tmp = message.message[0] & 1;
        if (scopeOption_val != tmp) {
            scopeOption_val = tmp;
            exMap.put("dScopeStatus", new MTParameter(new Integer(scopeOption_val),
                    1, true, 1));
        }
        tmp = ((message.message[0] & 2) == 0 ? 0 : 1);
        if (fsOption_val != tmp) {
            fsOption_val = tmp;
            exMap.put("dFrameSyncStatus", new MTParameter(new Integer(fsOption_val),
                    1, true, 1));
            // A frame-sync change affects the reference choice, the mismatch alarm and timing, so
            // all of them are recomputed.
            processInputErrorParam(exMap);
            changeParamInfo(exMap, "vFrameDelayTiming_INFO", fsOption_val == 1, null);
            changeParamInfo(exMap, "avRefOrigin_INFO", fsOption_val == 1, null);
            changeParamInfo(exMap, "dUrsType_INFO", fsOption_val == 1, null);
            updateHTimingI(exMap);
            processReferenceStatus();
            checkRefMismatchAlarm();
            checkRefFormatChanges(false, exMap);
        }
        tmp = ((message.message[0] & 4) == 0 ? 0 : 1);
        if (probeOption != tmp) {
            probeOption = tmp;
            exMap.put("dProbeStatus", ServiceConstants.IntegerParams[probeOption]);
            // Probe parameters are prepared before initialisation. Probe data is fetched only once
            // all other data is ready.
            if (probeOption == 1) {
                prepareProbeInfoParameters(exMap);
                initProbeParameters();
                if (allDataReady)
                    getAllProbeData();
            } else {
                for (int i = 0; i < probeAlarms.length; i++)
                    dispatchAlarms(probeAlarms, DISBLE_ALARM_ARRAY);
                dispatchAlarm(logID_ccText, -1);
                dispatchAlarm(logID_ccValidity, -1);
            }
        }
        return true;
    }

    /** handle format status msg */
    private boolean _1031(MTDensiteCommand message, HashMap exMap) {
        if (log.isDebugEnabled())
            showMessage("_1031", message.message);

        // Format status is refused until the rear type from 0x0009 is known.
        if (rearVal == -1)
            return false;

        int inFormat_hard_tmp = message.message[1]; // format in hardware
        boolean updateRef = false;
        boolean updateVTiming = false;
        // The hardware byte maps -1 to 12 (no signal) and 0 to 5 onto 13 to 18. Any other value is
        // kept unchanged.
        if (inFormat_hard_tmp == -1)
            inFormat_hard_tmp = 12;
        else if (inFormat_hard_tmp == 0)
            inFormat_hard_tmp = 13;
        else if (inFormat_hard_tmp == 1)
            inFormat_hard_tmp = 14;
        else if (inFormat_hard_tmp == 2)
            inFormat_hard_tmp = 15;
        else if (inFormat_hard_tmp == 3)
            inFormat_hard_tmp = 16;
        else if (inFormat_hard_tmp == 4)
            inFormat_hard_tmp = 17;
        else if (inFormat_hard_tmp == 5)
            inFormat_hard_tmp = 18;

        if (inFormat_hard != inFormat_hard_tmp) { // format in hardware changed
            inFormat_hard = inFormat_hard_tmp;
            updateRef = true;
            updateVTiming = true;
        }

        // This is sent on every message, not only on change: 1 when there is no signal, otherwise
        // 0.
        dispatchAlarm(logID_NoSignal, (inFormat_hard_tmp == 12 ? 1 : 0));

        if (extRef != message.message[2]) { // extRef changed
            extRef = message.message[2];
            updateRef = true;
            updateVTiming = true;
        }

        if (ursRef_presence != message.message[3]) { // urs reference presence changed
            ursRef_presence = message.message[3];
            updateRef = true;
            updateVTiming = true;
        }

        boolean updateInFormatDep = false;
        // Unlike the hardware byte, -1 is not remapped here.
        int tmpInFormat = message.message[0];
        if (tmpInFormat == 0)
            tmpInFormat = 13;
        else if (tmpInFormat == 1)
            tmpInFormat = 14;
        else if (tmpInFormat == 2)
            tmpInFormat = 15;
        else if (tmpInFormat == 3)
            tmpInFormat = 16;
        else if (tmpInFormat == 4)
            tmpInFormat = 17;
        else if (tmpInFormat == 5)
            tmpInFormat = 18;

        boolean change_525_625 = false;
        boolean change_525_PALM = false;
        if (inputFormat != tmpInFormat) {
            checkDecoderFormat(tmpInFormat, exMap);
            int tmpPedestalFormat;
            // Pedestal groups: 13 and 17 share type 13, 15 has its own type, and every other
            // format uses 14.
            if (tmpInFormat == 13 || tmpInFormat == 17)
                tmpPedestalFormat = 13;
            else if (tmpInFormat == 15)
                tmpPedestalFormat = 15;
            else
                tmpPedestalFormat = 14;

            if (pedestal_type != tmpPedestalFormat) {
                pedestal_type = tmpPedestalFormat;
                updatePedestalInfo(exMap);
            }

            // 525 line formats: 13, 15, 17; 625 line formats: 14, 16, 18
            if ((((inputFormat == 13) || (inputFormat == 15) || (inputFormat == 17)) && ((tmpInFormat == 14) || (tmpInFormat == 16) || (tmpInFormat == 18))) || (((tmpInFormat == 13) || (tmpInFormat == 15) || (tmpInFormat == 17)) && ((inputFormat == 14) || (inputFormat == 16) || (inputFormat == 18))) || (inputFormat == -1)) {
                change_525_625 = true;
                in525 = ((tmpInFormat == 13) || (tmpInFormat == 15) || (tmpInFormat == 17));
                if (probeOption == 1)
                    updateVitcLine(exMap);
                updateRalmTiming();
                log.debug(" 1031 calling updateFormatChanges_VBI");

                updateFormatChanges_VBI(exMap);
            }
            // The second clause, the first-message case and the isNTSC refresh are on the same
            // branch; probe info is refreshed here only when probes are enabled.
            if ((((tmpInFormat == 13) || (tmpInFormat == 17)) && (!isNTSC)) || (((tmpInFormat != 13) || (tmpInFormat != 17)) && (isNTSC)) || (inputFormat == -1)) {
                isNTSC = ((tmpInFormat == 13) || (tmpInFormat == 17));
                if (probeOption == 1)
                    updateProbesInfo_FormatChanges(exMap);
            }
            if (!(change_525_625)) {
                // A move between 13/17 and 15 stays inside the 525 group but still needs
                // horizontal timing redone.
                if ((((inputFormat == 13) || (inputFormat == 17)) && (tmpInFormat == 15)) || (((tmpInFormat == 13) || (tmpInFormat == 17)) && (inputFormat == 15))) {
                    change_525_PALM = true;
                }
            }
            // inputFormat is assigned only after checkDecoderFormat and the 525/625 tests, which
            // compare the old value with tmpInFormat. Moving this line earlier would hide every
            // change.
            inputFormat = tmpInFormat;
            updateInFormatDep = true;
            // This publishes the raw byte, not the mapped 13 to 18 value.
            exMap.put("vFormatIn", new MTParameter(new Integer(message.message[0]),
                    1, true, 1));
            updateVTiming = true;
        }

        boolean refMismatch = (message.message[4] == 1);
        boolean badFormat = (message.message[5] == 1);
        int tmp = 0;
        // Status priority: no signal (7) beats reference mismatch (6), which beats bad format (8).
        // Otherwise hardware formats 13 to 18 map to 0 to 5. For example, format 16 with no flags
        // gives 3.
        if (inFormat_hard_tmp == 12)
            tmp = 7;
        else if (refMismatch)
            tmp = 6;
        else if (badFormat)
            tmp = 8;
        else if (inFormat_hard_tmp == 13)
            tmp = 0;
        else if (inFormat_hard_tmp == 14)
            tmp = 1;
        else if (inFormat_hard_tmp == 15)
            tmp = 2;
        else if (inFormat_hard_tmp == 16)
            tmp = 3;
        else if (inFormat_hard_tmp == 17)
            tmp = 4;
        else if (inFormat_hard_tmp == 18)
            tmp = 5;

        if (msbStatus != tmp) { // msbStatus changed
            msbStatus = tmp;
            checkRefMismatchAlarm();

            if (probeOption == 1) {
                updateCCAlarmStatus(exMap);
                updateCCExtractAlarmStatus(exMap);
                updateCCExtractAlarmStatus_Duration(exMap);
                checkVitcStatus(exMap);
                readStatus(exMap);
                checkWssAlarmStatus(exMap);
            }

            processMSBStatus();

            exMap.put("avStatusIn", new MTParameter(new Integer(tmp),
                    1, true, 1));
            // tmp is always 0 to 8 here, so SIGNAL_STATUS needs at least nine entries.
            dispatchAlarm(formatTextAlarm, SIGNAL_STATUS[tmp]);

            // The detection-error alarm gets -1 for no signal or reference mismatch, 1 for bad
            // format, and 0 for a normal format.
            int valDetError = 0;
            if ((tmp == 6) || (tmp == 7)) {
                valDetError = -1;
            } else if (tmp == 8) {
                valDetError = 1;
            }

            dispatchAlarm(logID_DetError, valDetError);
            // ccTextAlarm is re-enabled only while the input is 525-line.
            if (in525) {
                if (ccTextAlarm != null)
                    ccTextAlarm.setEnabled(ccTextAlarm_E == 1);
            }
        }

        if (updateInFormatDep) {
            if (change_525_625) {
                checkVBILines(exMap);

                updateVTiming = true;
                changeParamInfo(exMap, "vWssCC_INFO", true, (in525 ? "CC Line 21"
                        : "WSS Line 23"));
                changeParamInfo(exMap, "vCC_INFO", in525, null);
                changeParamInfo(exMap, "vWSSModeOut_INFO", !in525, null);
            }
            // When the reference also changed, checkRefFormatChanges below redoes horizontal
            // timing with the format-change flag, so it is not done twice here.
            if (!updateRef) {
                if (change_525_625 || change_525_PALM) {
                    updateHTimingI(exMap);
                }
            }
        }
        if (updateRef) {
            checkRefFormatChanges(change_525_625 || change_525_PALM, exMap);
        }
        if (updateVTiming) {
            updateVTimingI(exMap);
        }
        if (change_525_625) {
            // update thumbnail aspect ratio
            lgth.setAspectRatioByFormat((inputFormat == 13 || inputFormat == 17 || inputFormat == 15 ? 0 : 1), exMap);
        }

        return true;
    }

    private void checkRefMismatchAlarm() {
        // The check waits until both the frame-sync option and the status are known. Without frame
        // sync the alarm gets -1.
        if ((fsOption_val == -1) || (msbStatus == -1))
            return;
        if (fsOption_val == 1) {
            dispatchAlarm(logID_RefMismatch, (msbStatus == 6 ? 1 : 0));
        } else {
            dispatchAlarm(logID_RefMismatch, -1);
        }
    }

    protected void checkDecoderFormat(int tmpInFormat, HashMap exMap) {
        // This runs before inputFormat is updated, so it fires only on entering or leaving format
        // 16.
        if (((inputFormat != 16) && (tmpInFormat == 16))
                || ((inputFormat == 16) && (tmpInFormat != 16))) {
            exMap.put("vDecodingFilter_INFO", getDecodingFilter_I(tmpInFormat));
        }
    }

    private int getRef_Input(boolean flagWarning) {
        // No signal gives 8 and a warning gives 6. Otherwise the input line count gives 4 (525) or
        // 5.
        if (inFormat_hard == 12)
            return 8;
        if (flagWarning)
            return 6;
        if (in525)
            return 4;
        return 5;
    }

    private int getRef_URS() {
        if (ursFormat_val == 1)
            return 2;
        return 3;
    }

    private void checkRefFormatChanges(boolean inputFormatChanged, HashMap exMap) {
        // Nothing is computed until reference origin, input format, URS format and frame-sync
        // option have all been reported at least once.
        if ((refOrigin_val == -1) || (inputFormat == -1) || (ursFormat_val == -1)
                || (fsOption_val == -1))
            return;
        boolean updateTiming = false;
        int tmp = -1;
        // Without frame sync the reference is always 8, whatever the origin.
        if (fsOption_val == 0) {
            tmp = 8;
        } else {
            // Origin 0 prefers an active external reference and falls back to URS, then to the
            // input. Example: extRef -1, URS present and ursFormat 1 give getRef_URS(), so 2.
            if (refOrigin_val == 0) {
                if (extRef == -1) {
                    if (ursRef_presence == 0)
                        tmp = getRef_Input(true); // no urs
                    else if (ursFormat_val == 0)
                        tmp = getRef_Input(true);
                    else
                        tmp = getRef_URS();
                } // extRef is active
                else
                    tmp = extRef;
            } else if (refOrigin_val == 1) {
                if (extRef == -1)
                    tmp = 7;
                else
                    tmp = extRef;
            } else if (refOrigin_val == 2) {
                if (ursRef_presence == 0)
                    tmp = 7; // no urs
                else if (ursFormat_val == 0)
                    tmp = 8;
                else
                    tmp = getRef_URS();
            } else if (refOrigin_val == 3)
                tmp = getRef_Input(false);
        }
        if (refInUse != tmp) {
            // Crossing the boundary between values up to 3 and values above 3 forces a horizontal
            // timing update. The initial -1 counts as "up to 3".
            if (((refInUse > 3) && (tmp <= 3)) || ((refInUse <= 3) && (tmp > 3)))
                updateTiming = true;

            refInUse = tmp;
            exMap.put("vRefType", ServiceConstants.IntegerParams[refInUse]);
            processReferenceStatus();
            int tmpRefformat;
            // The even references 0, 2 and 4 use format 10 and the odd ones 1, 3 and 5 use 11.
            // Values 6 to 8 follow the input line count.
            if ((refInUse == 0) || (refInUse == 2)
                    || (refInUse == 4))
                tmpRefformat = 10;
            else if ((refInUse == 1)
                    || (refInUse == 3)
                    || (refInUse == 5))
                tmpRefformat = 11;
            else
                tmpRefformat = (in525 ? 10 : 11);
            if (refFormatInUse != tmpRefformat) {
                refFormatInUse = tmpRefformat;
                updateTiming = true;
            }
        }
        // inputFormatChanged forces a timing update even when the reference itself did not change.
        if (updateTiming || inputFormatChanged) {
            updateHTimingI(exMap);
        }
    }
}
