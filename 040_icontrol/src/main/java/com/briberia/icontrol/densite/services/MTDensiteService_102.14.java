package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

/**
 * Each output's last sent value is kept in a field and compared before it is added to exMap, so an
 * update map carries only changes.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface,
        MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent,
        GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient, DynamicProcClass.DynamicProcClassOwner, XVP3901_0102Interface, GenericParamClassOwner {
    /**
     * -1 means not yet known. processInputsStatus does nothing until this and input2Mode are set.
     */
    private int inSelected = -1;
    private int in1Format = -1;
    private byte inStatusBytes[];
    private byte alarmBytes[];
    private DensiteGPISupportedAlarm alarms[];
    private int alarmsVals[];
    private StatusLogAlarm formatTextAlarm;
    private String inTextAlarmVal;
    private int input2Mode = -1;
    private byte systemStatusBytes[];
    private int supFormatMaxIndex;
    private int in1_Format;
    private int in2_Format;
    /**
     * Stays -1 until the first update, so the first pass always puts vDetectedInputFormat. It is
     * set to 20 while the rear is absent or undefined.
     */
    private int selectedInputFormat = -1;
    /**
     * These hold the last RCP status values sent. Each is compared before a put so unchanged
     * values are not sent again.
     */
    int rcp200_In1StatusValue = 0;
    int rcp200_In2StatusValue = 0;


    /**
     * Keeps alarm 15 in step with bit 6 of the first system status byte. Outside mode 2 the value
     * is -1. In mode 2 it is 1 when the bit is set, else 0. The alarm is dispatched only when the
     * value changes.
     */
    private void processIn2FormatMismatch() {
        if ((systemStatusBytes != null) && (input2Mode != -1)) {
            int tmp;

            if (input2Mode != 2) {
                tmp = -1;
            } else {
                // The shift sign-extends the byte, but masking with 0x1 keeps only bit 6, so a
                // negative byte gives the same result.
                tmp = ((systemStatusBytes[0] >> 6) & 0x1) == 1 ? 1 : 0;
            }

            if (alarmsVals[15] != tmp) {
                alarmsVals[15] = tmp;
                dispatchAlarm(alarms[15], tmp);
            }
        }
    }

    /**
     * Builds the per-input status texts, the detected format and the RCP values. It runs only once
     * the status bytes, alarm bytes, input 2 mode and selected input are all known and
     * alarmsVals[12] is not -2. Each output goes into exMap only when it differs from its cached
     * field.
     */
    private void processInputsStatus(Map exMap) {
        if ((inStatusBytes != null) && (alarmBytes != null) && (input2Mode != -1) && (inSelected != -1) &&
                (alarmsVals[12] != -2)) {
            // Bits of inStatusBytes[1]: bit 0 is the input 1 error, bit 1 the input 2 error, bit 2
            // input 1 carrier detect and bit 3 input 2 carrier detect. For example, 0x06 gives
            // cd1=1, cd2=0, in1Error=0 and in2Error=1.
            int cd1 = (inStatusBytes[1] >> 2) & 0x1;
            int cd2 = (inStatusBytes[1] >> 3) & 0x1;
            int in1Error = inStatusBytes[1] & 0x1;
            int in2Error = (inStatusBytes[1] >> 1) & 0x1;
            // The check methods index FORMATS_OK and MSG_FORMATS_OK with these values, so they
            // must come back within 0..supFormatMaxIndex.
            in1_Format = checkRange(inStatusBytes[3], 0, supFormatMaxIndex);
            in2_Format = checkRange(inStatusBytes[4], 0, supFormatMaxIndex);
            int in2AlarmLevel = checkRange(alarmBytes[18], 0, 2);
            int in2AlarmLevelModeFailover = in2AlarmLevel;

            String tmpInStatus = "N/A";


            // With the rear absent or undefined, both inputs report the same error, the detected
            // format is forced to 20 and both RCP values to 3.
            if (isRearAbsent()) {
                sendDashboardStatus(3, 0, MSG_NO_REAR, "dIn1St_INFO", exMap, null);
                sendDashboardStatus(3, 0, MSG_NO_REAR, "dIn2St_INFO", exMap, null);
                tmpInStatus = MSG_NO_REAR;

                if (selectedInputFormat != 20) {
                    selectedInputFormat = 20;
                    exMap.put("vDetectedInputFormat", new MTParameter(new Integer(selectedInputFormat),
                            1, true, 1));
                }


                if (rcp200_In1StatusValue != 3) {
                    rcp200_In1StatusValue = 3;
                    exMap.put("dIn1StRCP", ServiceConstants.IntegerParams[rcp200_In1StatusValue]);
                }

                if (rcp200_In2StatusValue != 3) {
                    rcp200_In2StatusValue = 3;
                    exMap.put("dIn2StRCP", ServiceConstants.IntegerParams[rcp200_In2StatusValue]);
                }


            } else if (isRearUndefined()) {
                sendDashboardStatus(3, 0, "Undefined Rear", "dIn1St_INFO", exMap, null);
                sendDashboardStatus(3, 0, "Undefined Rear", "dIn2St_INFO", exMap, null);
                tmpInStatus = "Undefined Rear";

                if (selectedInputFormat != 20) {
                    selectedInputFormat = 20;
                    exMap.put("vDetectedInputFormat", new MTParameter(new Integer(selectedInputFormat),
                            1, true, 1));
                }


                if (rcp200_In1StatusValue != 3) {
                    rcp200_In1StatusValue = 3;
                    exMap.put("dIn1StRCP", ServiceConstants.IntegerParams[rcp200_In1StatusValue]);
                }

                if (rcp200_In2StatusValue != 3) {
                    rcp200_In2StatusValue = 3;
                    exMap.put("dIn2StRCP", ServiceConstants.IntegerParams[rcp200_In2StatusValue]);
                }

            } else if (input2Mode == 0) {
                if (inSelected == 0) {
                    tmpInStatus = "Input 1: " + checkInputStatus_Selected("dIn1St_INFO", cd1, in1Error, in1_Format,
                            2,
                            exMap, "Input 1 status") + " Input 2: " + checkInputStatus("dIn2St_INFO", cd2, in2Error, in2_Format, in2AlarmLevel, exMap, "Input 2 status");

                    if (selectedInputFormat != in1_Format) {
                        selectedInputFormat = in1_Format;
                        exMap.put("vDetectedInputFormat", new MTParameter(new Integer(selectedInputFormat),
                                1, true, 1));
                    }

                    int tmp_In1 = rcp200_checkInputStatus_Selected(cd1, in1Error);

                    if (rcp200_In1StatusValue != tmp_In1) {
                        rcp200_In1StatusValue = tmp_In1;
                        exMap.put("dIn1StRCP", ServiceConstants.IntegerParams[rcp200_In1StatusValue]);
                    }


                    int tmp_In2 = rcp200_checkInputStatus(cd2, in2Error, in2AlarmLevel);

                    if (rcp200_In2StatusValue != tmp_In2) {
                        rcp200_In2StatusValue = tmp_In2;
                        exMap.put("dIn2StRCP", ServiceConstants.IntegerParams[rcp200_In2StatusValue]);
                    }

                } else {
                    tmpInStatus = "Input 1: " + checkInputStatus("dIn1St_INFO", cd1, in1Error, in1_Format, 2,
                            exMap, "Input 1 status") + " Input 2: " + checkInputStatus_Selected("dIn2St_INFO", cd2,
                            in2Error,
                            in2_Format, 2, exMap, "Input 2 status");

                    if (selectedInputFormat != in2_Format) {
                        selectedInputFormat = in2_Format;
                        exMap.put("vDetectedInputFormat", new MTParameter(new Integer(selectedInputFormat),
                                1, true, 1));
                    }

                    int tmp_In1 = rcp200_checkInputStatus(cd1, in1Error, 2);

                    if (rcp200_In1StatusValue != tmp_In1) {
                        rcp200_In1StatusValue = tmp_In1;
                        exMap.put("dIn1StRCP", ServiceConstants.IntegerParams[rcp200_In1StatusValue]);
                    }


                    int tmp_In2 = rcp200_checkInputStatus_Selected(cd2, in2Error);

                    if (rcp200_In2StatusValue != tmp_In2) {
                        rcp200_In2StatusValue = tmp_In2;
                        exMap.put("dIn2StRCP", ServiceConstants.IntegerParams[rcp200_In2StatusValue]);
                    }

                }
            } else if (input2Mode == 1) {
                if (inSelected == 0) {
                    tmpInStatus = "Input 1: " + checkInputStatus_Selected("dIn1St_INFO", cd1, in1Error, in1_Format,
                            2,
                            exMap, "Input 1 status") + " Input 2: " + checkInputStatus("dIn2St_INFO", cd2, in2Error, in2_Format, in2AlarmLevelModeFailover, exMap, "Input 2 status");

                    if (selectedInputFormat != in1_Format) {
                        selectedInputFormat = in1_Format;
                        exMap.put("vDetectedInputFormat", new MTParameter(new Integer(selectedInputFormat),
                                1, true, 1));
                    }

                    int tmp_In1 = rcp200_checkInputStatus_Selected(cd1, in1Error);

                    if (rcp200_In1StatusValue != tmp_In1) {
                        rcp200_In1StatusValue = tmp_In1;
                        exMap.put("dIn1StRCP", ServiceConstants.IntegerParams[rcp200_In1StatusValue]);
                    }

                    int tmp_In2 = rcp200_checkInputStatus(cd2, in2Error, in2AlarmLevelModeFailover);

                    if (rcp200_In2StatusValue != tmp_In2) {
                        rcp200_In2StatusValue = tmp_In2;
                        exMap.put("dIn2StRCP", ServiceConstants.IntegerParams[rcp200_In2StatusValue]);
                    }

                } else {
                    tmpInStatus = "Input 1: " + checkInputStatus("dIn1St_INFO", cd1, in1Error, in1_Format, 2, exMap, "Input 1 status") + " Input 2: " + checkCardMsgSelected_FailOver(cd2, in2Error, exMap);

                    if (selectedInputFormat != in2_Format) {
                        selectedInputFormat = in2_Format;
                        exMap.put("vDetectedInputFormat", new MTParameter(new Integer(selectedInputFormat),
                                1, true, 1));
                    }

                    int tmp_In1 = rcp200_checkInputStatus(cd1, in1Error, 2);

                    if (rcp200_In1StatusValue != tmp_In1) {
                        rcp200_In1StatusValue = tmp_In1;
                        exMap.put("dIn1StRCP", ServiceConstants.IntegerParams[rcp200_In1StatusValue]);
                    }

                    int tmp_In2 = rcp200_checkCardMsgSelected_FailOver(cd2, in2Error);

                    if (rcp200_In2StatusValue != tmp_In2) {
                        rcp200_In2StatusValue = tmp_In2;
                        exMap.put("dIn2StRCP", ServiceConstants.IntegerParams[rcp200_In2StatusValue]);
                    }

                }
            } else {
                tmpInStatus = "Input 1: " + checkInputStatus_Selected("dIn1St_INFO", cd1, in1Error, in1_Format,
                        2,
                        exMap, "Input 1 status") + " Input 2: " + checkCardMsgSelected_KeyFill(cd2, in2Error, exMap);

                if (selectedInputFormat != in1_Format) {
                    selectedInputFormat = in1_Format;
                    exMap.put("vDetectedInputFormat", new MTParameter(new Integer(selectedInputFormat),
                            1, true, 1));
                }

                int tmp_In1 = rcp200_checkInputStatus_Selected(cd1, in1Error);

                if (rcp200_In1StatusValue != tmp_In1) {
                    rcp200_In1StatusValue = tmp_In1;
                    exMap.put("dIn1StRCP", ServiceConstants.IntegerParams[rcp200_In1StatusValue]);
                }

                int tmp_In2 = rcp200_checkCardMsgSelected_KeyFill(cd2, in2Error);

                if (rcp200_In2StatusValue != tmp_In2) {
                    rcp200_In2StatusValue = tmp_In2;
                    exMap.put("dIn2StRCP", ServiceConstants.IntegerParams[rcp200_In2StatusValue]);
                }
            }

            // Dispatches when no text has been sent yet or when the combined text changed. The
            // first pass always sends, and repeats with the same text are dropped.
            if (((inTextAlarmVal != null) && (!tmpInStatus.equals(inTextAlarmVal))) || (inTextAlarmVal == null)) {
                inTextAlarmVal = tmpInStatus;
                dispatchAlarm(formatTextAlarm, inTextAlarmVal);
            }
        }
    }

    // Status of input 2 when it carries the key and fill
    private String checkCardMsgSelected_KeyFill(int carrierDetect, int in2Error, Map exMap) {
        if (carrierDetect == 0) {
            sendDashboardStatus(3, 0, MSG_NO_CARRIER, "dIn2St_INFO", exMap, "Input 2 status");

            return MSG_NO_CARRIER;
        } else {
            if (in2Error == 1) {
                // This reads the raw byte rather than in2_Format, so the bounds test must stay
                // ahead of the FORMATS_OK and MSG_FORMATS_OK lookups.
                if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex)) {
                    sendDashboardStatus(3, FORMATS_OK[inStatusBytes[4]], MSG_FORMATS_OK[inStatusBytes[4]] + ", " + "Video/TRS Error", "dIn2St_INFO", exMap, "Input 2 status");

                    return MSG_FORMATS_OK[inStatusBytes[4]] + ", " + "Video/TRS Error";
                } else {
                    sendDashboardStatus(3, 0, "Video/TRS Error", "dIn2St_INFO", exMap, "Input 2 status");

                    return "Video/TRS Error";
                }
            } else {
                // alarmsVals[15] is written by processIn2FormatMismatch, so this branch shows the
                // mismatch state from the last time that ran. Run it before this method to keep
                // the two in step.
                if (alarmsVals[15] == 1) {
                    int tmp = checkRange(alarmBytes[15], 0, 2);

                    // Level 0 maps to 1, the same status type used for a plain format message.
                    // Levels 1 and 2 go through ERROR_STATUS.
                    tmp = tmp == 0 ? 1 : ERROR_STATUS[tmp];

                    if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= 5)) {
                        sendDashboardStatus(tmp, FORMATS_OK[inStatusBytes[4]], "Input 2 Format Mismatch " + MSG_FORMATS_OK[inStatusBytes[4]], "dIn2St_INFO", exMap, "Input 2 status");

                        return "Input 2 Format Mismatch " + MSG_FORMATS_OK[inStatusBytes[4]];
                    } else {
                        sendDashboardStatus(tmp, 0, "Input 2 Format Mismatch ", "dIn2St_INFO", exMap, "Input 2 status");

                        return "Input 2 Format Mismatch ";
                    }
                } else {
                    if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex)) {
                        sendDashboardStatus(1, FORMATS_OK[inStatusBytes[4]], MSG_FORMATS_OK[inStatusBytes[4]], "dIn2St_INFO", exMap, "Input 2 status");

                        return MSG_FORMATS_OK[inStatusBytes[4]];
                    } else {
                        sendDashboardStatus(3, 0, "Input 2 Format Not Supported", "dIn2St_INFO", exMap, "Input 2 status");

                        return "Input 2 Format Not Supported";
                    }
                }
            }
        }
    }

    /**
     * Checks run in this order: no carrier, reference mismatch from alarmsVals[12], video/TRS
     * error, then format. Every text starts with "Failover Detected, ".
     */
    private String checkCardMsgSelected_FailOver(int carrierDetect, int in2Error, Map exMap) {
        if (carrierDetect == 0) {
            sendDashboardStatus(3, 0, "Failover Detected, " + MSG_NO_CARRIER, "dIn2St_INFO", exMap, "Input 2 status");

            return "Failover Detected, " + MSG_NO_CARRIER;
        } else {
            if (alarmsVals[12] == 1) {
                if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex)) {
                    sendDashboardStatus(3, FORMATS_OK[inStatusBytes[4]], "Failover Detected, " + MSG_FORMATS_OK[inStatusBytes[4]] + ", " + MSG_REF_MISMATCH, "dIn2St_INFO", exMap, "Input 2 status");

                    return "Failover Detected, " + MSG_FORMATS_OK[inStatusBytes[4]] + ", " + MSG_REF_MISMATCH;
                } else {
                    sendDashboardStatus(3, 0, "Failover Detected, " + MSG_REF_MISMATCH, "dIn2St_INFO", exMap, "Input 2 status");

                    return "Failover Detected, " + MSG_REF_MISMATCH;
                }
            } else {
                if (in2Error == 1) {
                    if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex)) {
                        sendDashboardStatus(3, FORMATS_OK[inStatusBytes[4]], "Failover Detected, " + MSG_FORMATS_OK[inStatusBytes[4]] + ", " + "Video/TRS Error", "dIn2St_INFO", exMap, "Input 2 status");

                        return "Failover Detected, " + MSG_FORMATS_OK[inStatusBytes[4]] + ", " + "Video/TRS Error";
                    } else {
                        sendDashboardStatus(3, 0, "Failover Detected, " + "Video/TRS Error", "dIn2St_INFO", exMap, "Input 2 status");

                        return "Failover Detected, " + "Video/TRS Error";
                    }
                } else {
                    if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex)) {
                        // Only a supported format with no error reaches the level from
                        // alarmBytes[16]. Level 0 gives status 1; other levels go through
                        // ERROR_STATUS.
                        int tmp = checkRange(alarmBytes[16], 0, 2);

                        if (tmp == 0) {
                            sendDashboardStatus(1, FORMATS_OK[inStatusBytes[4]], "Failover Detected, " + MSG_FORMATS_OK[inStatusBytes[4]], "dIn2St_INFO", exMap, "Input 2 status");

                            return "Failover Detected, " + MSG_FORMATS_OK[inStatusBytes[4]];
                        } else {
                            sendDashboardStatus(ERROR_STATUS[tmp], FORMATS_OK[inStatusBytes[4]], "Failover Detected, " + MSG_FORMATS_OK[inStatusBytes[4]], "dIn2St_INFO", exMap, "Input 2 status");

                            return "Failover Detected, " + MSG_FORMATS_OK[inStatusBytes[4]];
                        }
                    } else {
                        sendDashboardStatus(3, 0, "Failover Detected, Format Not Supported", "dIn2St_INFO", exMap, "Input 2 status");

                        return "Failover Detected, Format Not Supported";
                    }
                }
            }
        }
    }

    /**
     * Checks for the selected input run in this order: no carrier, reference mismatch, then
     * video/TRS error. format indexes the tables directly.
     */
    private String checkInputStatus_Selected(String keyInfo, int carrierDetect, int error, int format,
                                             int alarmLevel, Map exMap, String title) {
        if (carrierDetect == 0) {
            sendDashboardStatus(3, 0, MSG_NO_CARRIER, keyInfo, exMap, title);

            return MSG_NO_CARRIER;
        } else {
            if (alarmsVals[12] == 1) {
                sendDashboardStatus(3, FORMATS_OK[format], MSG_FORMATS_OK[format] + ", " + MSG_REF_MISMATCH, keyInfo,
                        exMap, title);

                return MSG_FORMATS_OK[format] + ", " + MSG_REF_MISMATCH;
            } else {
                if (error == 1) {
                    sendDashboardStatus(3, FORMATS_OK[format], MSG_FORMATS_OK[format] + ", " + "Video/TRS Error", keyInfo, exMap, title);

                    return MSG_FORMATS_OK[format] + ", " + "Video/TRS Error";
                } else {
                    sendDashboardStatus(1, FORMATS_OK[format], MSG_FORMATS_OK[format], keyInfo, exMap, title);

                    return MSG_FORMATS_OK[format];
                }
            }
        }
    }

    /**
     * For an unselected input, reference mismatch is not checked. alarmLevel indexes ERROR_STATUS,
     * so it must be 0..2 as the callers pass it.
     */
    private String checkInputStatus(String keyInfo, int carrierDetect, int error, int format, int alarmLevel,
                                    Map exMap, String title) {
        if (carrierDetect == 0) {
            sendDashboardStatus(ERROR_STATUS[alarmLevel], 0, MSG_NO_CARRIER, keyInfo, exMap, title);

            return MSG_NO_CARRIER;
        } else {
            if (error == 1) {
                {
                    sendDashboardStatus(ERROR_STATUS[alarmLevel], FORMATS_OK[format], MSG_FORMATS_OK[format] + ", " + "Video/TRS Error", keyInfo, exMap, title);

                    return MSG_FORMATS_OK[format] + ", " + "Video/TRS Error";
                }
            } else {
                sendDashboardStatus(1, FORMATS_OK[format], MSG_FORMATS_OK[format], keyInfo, exMap, title);

                return MSG_FORMATS_OK[format];
            }
        }
    }

    // Updates the status parameter only when its status, message, RCP value or title changed
    private void sendDashboardStatus(int type, int format, String msg, String keyInfo, Map exMap, String title) {
        String rcp_msg = String.valueOf(format);

        MTParameter p = (MTParameter) this.parameters.get(keyInfo);
        MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
        MTStatus st = stInfo.status[0];

        if ((st.status != type) || (!st.message.equals(msg)) || (!st.rcpVal.equals(rcp_msg)) || ((title != null) &&
                (!stInfo.name.equals(title)))) {
            if (title != null) {
                stInfo.name = title;
            }
            stInfo.status[0].status = type;
            stInfo.status[0].message = msg;
            stInfo.status[0].rcpVal = rcp_msg;

            exMap.put(keyInfo, p);
        }
    }

    private void processTimecodeInfo(Map exMap) {
        if (in1Format != -1) {
            // in1Format is a separate field from in1_Format. It gates this method and alone
            // decides the SD flag, while inF follows the format of the selected input as set by
            // processInputsStatus.
            boolean isSDIn = in1Format <= 1;
            int inF = inSelected == 0 ? in1_Format : in2_Format;
            // The second timecode is enabled for formats 2 to 5 and for 10 upward. An inF of 3 or
            // 12 enables it; 0 or 7 does not.
            boolean tc2En = ((inF >= 2) && (inF <= 5)) || (inF >= 10);
            changeParameterInfo(exMap, "vTCInsertLine_INFO", !isSDIn, null);
            changeParameterInfo(exMap, "vTCInsertLine2_INFO", tc2En, null);
            changeParameterInfo(exMap, "dTCDuplicate_INFO", !isSDIn, null);
            changeParameterInfo(exMap, "dTCDuplicate2_INFO", tc2En, null);
            changeParameterInfo(exMap, "vTCInsert_SD_INFO", !isSDIn, null);
            changeParameterInfo(exMap, "vTCInsert2_SD_INFO", tc2En, null);
            changeParameterInfo(exMap, "vTcDetectLine_HD_INFO", isSDIn, null);
            changeParameterInfo(exMap, "vTcDetectLine_SD_INFO", isSDIn, null);

            processTimecode2Info(exMap);

        }
    }


}
