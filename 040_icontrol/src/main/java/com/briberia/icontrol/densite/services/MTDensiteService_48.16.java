package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.interfaces.PROBE_ALARM_KEYS;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarm;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.Line21Stream;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

@SuppressWarnings({"unchecked"})
public class MTDensiteService_48 extends MTDensiteCardService2
        implements FRS1101_0048Interface, RGBGenericProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer, LightCCParserAlarmListener, XDSListener {
    private static Logger log;

    // -2 is the start value; -1 is tested below as the state where the CC alarm is held off and
    // reported as status -2.
    private int inFormat_hard = -2;
    // Format index: 0 is 525, 1 is 625. It indexes the two-entry per-format arrays, so it must be
    // 0 or 1 before any of them is read.
    private int probingFormat = -1;

    private HashMap ssTable = new HashMap();

    static final byte[] MSG_RESET_A;

    static final byte[] MSG_RESET_V;

    static final byte[] MSG_RESET;

    private byte[][] vbiDetectBytes = new byte[2][];
    private byte[][] vbiExtractBytes = new byte[2][];

    // -1 never equals a decoded bit (0 or 1), so the first detect or extract message always
    // exports every flag.
    private int[] vbi_VITC_Det = {-1, -1};
    private int[] vbi_VITC_Ext = {-1, -1};

    // Holds the VITC line as a choice index, not a line number: 525 line 14 is stored as 4, 625
    // line 7 as 0.
    private int[] vbi_VITC_Line = {-1, -1};

    // PAL only
    private int[] vbi_625_WST_Det = {-1, -1, -1, -1};
    private int vbi_ccValidity_Det = -1;
    private int vbi_ccValidity_Ext = -1;

    private int vbi_625_wss_Det = -1;
    private int vbi_625_wss_Ext = -1;

    private int vbi_525_vli_Det = -1;
    private int vbi_625_vli_Det = -1;
    private int vbi_525_vli_Ext = -1;
    private int vbi_625_vli_Ext = -1;

    private static final byte[] AR_BYTE_DISABLED;

    private int vbiStatus_VLI = -3;
    private int vbiStatus_WSS = -3;

    // Rebuilds the line choices for the current format, because 525 and 625 allow different line
    // ranges.
    private void updateVITC_Line_I(Map exportMap) {
        MTParameter p = (MTParameter) parameters.get("vVITC_Line_INFO");
        MTChoiceInfo chInf = (MTChoiceInfo) p.getValue();
        // selectable VITC lines: 10..20 in 525, 7..22 in 625
        if (probingFormat == 0) {
            chInf.choices = new MTChoice[11];
            for (int i = 0; i < 11; i++) {
                chInf.choices[i] = new MTChoice(String.valueOf(10 + i), null, true);
            }
        } else {
            chInf.choices = new MTChoice[16];
            for (int i = 0; i < chInf.choices.length; i++) {
                chInf.choices[i] = new MTChoice(String.valueOf(7 + i), null, true);
            }
        }
        exportMap.put("vVITC_Line_INFO", p);
        // The stored line is already an index into the list built above, so it is exported without
        // an offset.
        if (vbi_VITC_Line[probingFormat] != -1) {
            exportMap.put("vVITC_Line", ServiceConstants.IntegerParams[vbi_VITC_Line[probingFormat]]);
        }
    }

    // Byte 0 selects the format. Any other value updates no cache, but processVBI still runs.
    private boolean _1051(byte[] msg, Map exportMap) {

        // VBI Detect message
        if (msg[0] == 0) //NTSC
        {
            vbiDetectBytes[0] = msg;
            process525VBI_Detect(exportMap);
        } else if (msg[0] == 1) {
            vbiDetectBytes[1] = msg;
            process625VBI_Detect(exportMap);
        }
        //check both changes
        processVBI(exportMap);
        return true;
    }

    // Detect byte 1 holds the flags: bit 0 CC, bit 1 VITC, bit 3 VLI. Byte 2 holds the VITC line.
    private boolean process525VBI_Detect(Map exportMap) {
        int format = vbiDetectBytes[0][0];
        int tmp = vbiDetectBytes[0][1] & 0x01;
        if (vbi_ccValidity_Det != tmp) {
            vbi_ccValidity_Det = tmp;
            // CC presence is exported whatever the probing format; the other flags only when it is
            // 525.
            exportMap.put("vCCPresAlarm_E", ServiceConstants.IntegerParams[vbi_ccValidity_Det]);
        }

        tmp = ((vbiDetectBytes[0][1] & 0x0008) != 0) ? 1 : 0;
        if (vbi_525_vli_Det != tmp) {
            vbi_525_vli_Det = tmp;
            if (probingFormat == format) {
                exportMap.put("vVLI_E", ServiceConstants.IntegerParams[vbi_525_vli_Det]);
            }
        }

        tmp = ((vbiDetectBytes[0][1] & 0x0002) != 0) ? 1 : 0;
        if (vbi_VITC_Det[0] != tmp) {
            vbi_VITC_Det[0] = tmp;
            if (probingFormat == format) {
                exportMap.put("vVITC_E", ServiceConstants.IntegerParams[vbi_VITC_Det[0]]);
            }
        }

        tmp = vbiDetectBytes[0][2];
        // A line outside 10..20 is shown as line 10, so the index stays in 0..10.
        if (tmp < 10 || tmp > 20) {
            tmp = 10;
        }
        tmp -= 10;
        if (vbi_VITC_Line[0] != tmp) {
            vbi_VITC_Line[0] = tmp;
            if (probingFormat == format) {
                exportMap.put("vVITC_Line", ServiceConstants.IntegerParams[vbi_VITC_Line[0]]);
            }
        }
        return true;
    }

    // 625 flags in detect byte 1: bit 1 VITC, bit 2 WSS, bit 3 VLI, bits 4..7 WST pages 0..3.
    private boolean process625VBI_Detect(Map exportMap) {
        int tmp = ((vbiDetectBytes[1][1] & 0x0004) != 0) ? 1 : 0;
        if (vbi_625_wss_Det != tmp) {
            vbi_625_wss_Det = tmp;
            exportMap.put("vWSS_E", ServiceConstants.IntegerParams[vbi_625_wss_Det]);
        }

        tmp = ((vbiDetectBytes[1][1] & 0x0008) != 0) ? 1 : 0;
        if (vbi_625_vli_Det != tmp) {
            vbi_625_vli_Det = tmp;
            if (probingFormat == 1) {
                exportMap.put("vVLI_E", ServiceConstants.IntegerParams[vbi_625_vli_Det]);
            }
        }

        tmp = ((vbiDetectBytes[1][1] & 0x0002) != 0) ? 1 : 0;
        if (vbi_VITC_Det[1] != tmp) {
            vbi_VITC_Det[1] = tmp;
            if (probingFormat == 1) {
                exportMap.put("vVITC_E", ServiceConstants.IntegerParams[vbi_VITC_Det[1]]);
            }
        }

        tmp = vbiDetectBytes[1][2];
        // A line outside 7..22 falls back to 7, so the index stays in 0..15. Example: 22 gives 15.
        if (tmp < 7 || tmp > 22) {
            tmp = 7;
        }
        tmp -= 7;
        if (vbi_VITC_Line[1] != tmp) {
            vbi_VITC_Line[1] = tmp;
            if (probingFormat == 1) {
                exportMap.put("vVITC_Line", ServiceConstants.IntegerParams[vbi_VITC_Line[1]]);
            }
        }

        for (int i = 0; i < 4; i++) {
            // Page i is bit 4+i: page 0 masks 0x10, page 3 masks 0x80.
            tmp = ((vbiDetectBytes[1][1] & (int) (0x0001 << (4 + i))) != 0) ? 1 : 0;
            if (vbi_625_WST_Det[i] != tmp) {
                vbi_625_WST_Det[i] = tmp;
                exportMap.put(PROBE_ALARM_KEYS.WST_PAGES_E[i], ServiceConstants.IntegerParams[vbi_625_WST_Det[i]]);
            }
        }
        return true;
    }

    public void setVBI_WSS_625(String paramName, Object paramObject) {
        int v = DensiteByteParser.getNewIntVal(paramName, ((Integer)paramObject).intValue(), vbi_625_wss_Det, 0, 1);
        // Integer.MAX_VALUE from getNewIntVal means nothing is sent.
        if (v == Integer.MAX_VALUE) {
            return;
        }

        // Bit 2 is the same bit process625VBI_Detect reads as the WSS flag; the other setters
        // likewise use the bit their flag is decoded from.
        insertAndSend(1, 1, 2, v, "vWSS_E");
    }

    public void setVBI_VLI(String paramName, Object paramObject) {
        int v = DensiteByteParser.getNewIntVal(paramName, ((Integer)paramObject).intValue(),
                                               probingFormat == 0 ? vbi_525_vli_Det : vbi_625_vli_Det, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        insertAndSend(probingFormat, 1, 3, v, "vVLI_E");
    }

    public void setVBI_VITC(String paramName, Object paramObject) {
        int v = DensiteByteParser.getNewIntVal(paramName, ((Integer)paramObject).intValue(), vbi_VITC_Det[probingFormat], 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        insertAndSend(probingFormat, 1, 1, v, "vVITC_E");
    }

    public void setVBI_VITC_Line(String paramName, Object paramObject) {
        if (probingFormat == 0) {
            // The offset turns a choice index back into a line number: in 525, index 4 sends line
            // 14.
            setVBI_VITC_Line(0, paramName, paramObject, 10, 10);
        } else {
            setVBI_VITC_Line(1, paramName, paramObject, 16, 7);
        }
    }

    private void setVBI_VITC_Line(int index, String paramName, Object paramObject, int max, int offset) {
        int v = DensiteByteParser.getNewIntVal(paramName, ((Integer)paramObject).intValue(),
                                               vbi_VITC_Line[index], 0, max);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        insertAndSendLine(index, 4, v + offset, "vVITC_Line");
    }

    // Echoes the last detect message for this format with one byte replaced, so the format and
    // flag bytes go back unchanged. A detect message for formatIndex must have arrived first, or
    // rec is null.
    private void insertAndSendLine(int formatIndex, int byteIndex, int value, String key) {
        byte[] rec = vbiDetectBytes[formatIndex];

        byte[] msg = new byte[5];
        msg[0] = 0x10;
        msg[1] = 0x52;
        msg[2] = rec[0];
        msg[3] = rec[1];
        msg[4] = rec[2];

        // byteIndex counts the 2 header bytes: 4 replaces detect byte 2, the VITC line.
        msg[byteIndex] = (byte)value;

        setCommand(0x1052, msg, key, false);
    }

    public void setVBI_625_WST_0(String paramName, Object paramObject) {
        setVBI_WST(0, paramName, paramObject);
    }

    public void setVBI_625_WST_1(String paramName, Object paramObject) {
        setVBI_WST(1, paramName, paramObject);
    }

    public void setVBI_625_WST_2(String paramName, Object paramObject) {
        setVBI_WST(2, paramName, paramObject);
    }

    public void setVBI_625_WST_3(String paramName, Object paramObject) {
        setVBI_WST(3, paramName, paramObject);
    }

    private void setVBI_WST(int param, String paramName, Object paramObject) {
        int v = DensiteByteParser.getNewIntVal(paramName, ((Integer)paramObject).intValue(), vbi_625_WST_Det[param], 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        // WST page param sits at bit 4+param, as decoded in process625VBI_Detect.
        insertAndSend(1, 1, 4 + param, v, PROBE_ALARM_KEYS.WST_PAGES_E[param]);
    }

    // Unlike the detect handler, this does not call processVBI.
    private boolean _1054(byte[] msg, Map exportMap) {

        // VBI Extract message
        if (msg[0] == 0) // 525
        {
            vbiExtractBytes[0] = msg;
            process525VBI_Ext(exportMap);
        } else if (msg[0] == 1) { // 625
            vbiExtractBytes[1] = msg;
            process625VBI_Ext(exportMap);
        }
        return true;
    }

    private boolean process625VBI_Ext(Map exportMap) {
        int tmp = ((vbiExtractBytes[1][1] & 0x0004) != 0) ? 1 : 0;
        if (vbi_625_wss_Ext != tmp) {
            vbi_625_wss_Ext = tmp;
            if (probingFormat == 1) {
                exportMap.put("vWSSExtract", ServiceConstants.IntegerParams[vbi_625_wss_Ext]);
                // Turning WSS extraction on triggers a fresh read of the WSS data.
                if (vbi_625_wss_Ext == 1) {
                    getVBI_WSS();
                }
            }
        }
        tmp = ((vbiExtractBytes[1][1] & 0x0008) != 0) ? 1 : 0;
        if (vbi_625_vli_Ext != tmp) {
            vbi_625_vli_Ext = tmp;
            if (probingFormat == 1) {
                exportMap.put("vVLIExtract", ServiceConstants.IntegerParams[vbi_625_vli_Ext]);
                if (vbi_625_vli_Ext == 1) {
                    getVBI_VLI();
                } else {
                    // When VLI extraction turns off, the data display is cleared with the disabled
                    // marker.
                    exportMap.put("VLI_DATA", new MTParameter(AR_BYTE_DISABLED, 1, true, 1));
                }
            }
        }

        tmp = ((vbiExtractBytes[1][1] & 0x0002) != 0) ? 1 : 0;
        if (vbi_VITC_Ext[1] != tmp) {
            vbi_VITC_Ext[1] = tmp;
            if (probingFormat == 1) {
                exportMap.put("vVITCExtract", ServiceConstants.IntegerParams[vbi_VITC_Ext[1]]);
            }
        }

        // Rebuilt on every 625 extract message, not only when a flag changes.
        if (probingFormat == 1) {
            processVBI_ExtractedData_625(exportMap);
        }

        return true;
    }

    // Extracted bytes are shown only if extraction is on and its status is 0; otherwise the
    // disabled marker is exported.
    private void processVBI_ExtractedData_625(Map exportMap) {
        // checking the coherence of the data extracted

        byte[] b = (vbi_625_vli_Ext != 0 &&
                    vbiStatus_VLI == 0) ? last_vli :
                   AR_BYTE_DISABLED;

        exportMap.put("VLI_DATA", new MTParameter(b, 1, true, 1));

        b = (vbi_625_wss_Ext != 0 &&
             vbiStatus_WSS == 0) ? last_wss :
            AR_BYTE_DISABLED;

        exportMap.put("WSS_DATA", new MTParameter(b, 1, true, 1));
    }

    private void process525VBI_Ext(Map exportMap) {
        int tmp = vbiExtractBytes[0][1] & 0x01;
        if (vbi_ccValidity_Ext != tmp) {
            vbi_ccValidity_Ext = tmp;
            if (probingFormat == 0) {
                exportMap.put("vCCTextAlarm_E", ServiceConstants.IntegerParams[vbi_ccValidity_Ext]);
            }
        }

        tmp = ((vbiExtractBytes[0][1] & 0x0008) != 0) ? 1 : 0;
        if (vbi_525_vli_Ext != tmp) {
            vbi_525_vli_Ext = tmp;
            if (probingFormat == 0) {
                exportMap.put("vVLIExtract", ServiceConstants.IntegerParams[vbi_525_vli_Ext]);
                if (vbi_525_vli_Ext == 1) {
                    getVBI_VLI();
                }
            }
        }

        tmp = ((vbiExtractBytes[0][1] & 0x0002) != 0) ? 1 : 0;
        if (vbi_VITC_Ext[0] != tmp) {
            vbi_VITC_Ext[0] = tmp;
            if (probingFormat == 0) {
                exportMap.put("vVITCExtract", ServiceConstants.IntegerParams[vbi_VITC_Ext[0]]);
                processVBI_ExtractedData_525(exportMap);

            }
        }
        // Runs on every 525 extract message so the Line 21 stream and CC alarm follow the CC flag.
        processCCExtract(exportMap);
    }

    private void processVBI_ExtractedData_525(Map exportMap) {
        // checking the coherence of the data extracted
        byte[] b = (vbi_625_vli_Ext != 0 &&
                    vbiStatus_VLI == 0) ? last_vli :
                   AR_BYTE_DISABLED;

        exportMap.put("VLI_DATA", new MTParameter(b, 1, true, 1));
    }

    private void getVBI_WSS() {
        setCommand(0x1057, new byte[] {0x10, 0x57}, "WSS_DATA", true);

    }

    private void getVBI_VLI() {
        setCommand(0x1059, new byte[] {0x10, 0x59}, "VLI_DATA", true);
    }

    private int ccTextDuration = 9;
    private LightCCParserAlarm ccTextAlarm;
    private int ccTextStatus = -3;
    private int ccTextStatusImmediate = -3;
    private byte[] last_wss = AR_BYTE_DISABLED;
    private byte[] last_vli = AR_BYTE_DISABLED;

    private com.briberia.streaming.tools.MTRtpTransmitter l21transmitter;
    private Line21Stream l21Stream;
    private volatile boolean l21tramitterStarted;
    private String l21Token;

    private void processCCExtract(Map exportMap) {
        // Nothing starts or stops until allDataReady is set.
        if (allDataReady) {
            int value = -2;
            int duration = 0;
            if (probingFormat == 0) {
                value = vbi_ccValidity_Ext;
                duration = ccTextDuration;
            } else {
                // In 625 there is no CC, so value -1 tears down the stream and the alarm.
                value = -1;
            }

            if (value == -1 ||
                value == 0) {
                if (l21tramitterStarted) {
                    stopL21Stream();
                }
                if (ccTextAlarm != null) {
                    ccTextAlarm.setEnabled(false);
                    ccTextAlarm.killIt();
                    // Killed and dropped, so the next CC start builds a new alarm.
                    ccTextAlarm = null;
                }
            } else {
                if (value == 1) {
                    if (!l21tramitterStarted) {
                        startL21Stream();
                    }

                    if (ccTextAlarm == null) {
                        ccTextAlarm = new LightCCParserAlarm(this, 1000, duration);
                        ccTextAlarm.setParseText(true);
                        ccTextAlarm.setParseControlCodes(false);
                        ccTextAlarm.setParseNullCharacter(false);
                        ccTextAlarm.setXDSListener(this);
                        ccTextAlarm.setEnabled(true);
                    } else {
                        ccTextAlarm.setEnabled(true);
                    }
                }
            }
            // While inFormat_hard is -1 the alarm object is kept but disabled.
            if (inFormat_hard == -1 && ccTextAlarm != null) {
                ccTextAlarm.setEnabled(false);
            }

            // -1 means no alarm object, -2 means input state -1, 0 means monitoring.
            int tmpStatus = -3;
            if (ccTextAlarm == null) {
                tmpStatus = -1;
            } else {
                if (inFormat_hard == -1) {
                    tmpStatus = -2;
                } else {
                    tmpStatus = 0;
                }
            }

            if (tmpStatus != -3) {

                if (ccTextStatusImmediate != tmpStatus) {
                    ccTextStatusImmediate = tmpStatus;
                    // Only a change of the immediate status restarts the timeout and sets the
                    // latched status to 1 until the parser reports text.
                    exportMap.put("vCCTextAlarm_Immediate", ServiceConstants.IntegerParams[convertLogToStatus(ccTextStatusImmediate)]);
                    if (ccTextAlarm != null) {
                        ccTextAlarm.setSecondesTimeout(duration);
                        ccTextStatus = 1;
                        ccTextAlarm.reset();
                    } else {
                        // With no alarm object the latched status becomes -1 once, and the alarm
                        // is dispatched only on that change.
                        if (ccTextStatus != -1) {
                            ccTextStatus = -1;
                            dispatchAlarm(logID_ccText, ccTextStatus);
                            exportMap.put("vCCPresAlarm", ServiceConstants.IntegerParams[convertLogToStatus(ccTextStatus)]);

                            checkGlobal_Video(exportMap);
                        }
                    }
                }
            }
        }
    }

    // Maps log states to exported status: 0 to 0, 1 to 1, -1 to 2, anything else (-2, -3) to 3.
    private int convertLogToStatus(int log) {
        if (log == 0) {
            return 0;
        } else if (log == 1) {
            return 1;
        } else if (log == -1) {
            return 2;
        }
        return 3;
    }

    private void startL21Stream() {
        try {
            l21Stream = new Line21Stream(this);
            l21transmitter = com.briberia.streaming.tools.MTRtpTransmitter.newInstance(l21Token, l21Stream);
            l21transmitter.init();
            l21transmitter.start();
            // Set only after start succeeds, so a failed start is tried again on the next CC
            // extract message.
            l21tramitterStarted = true;
        } catch (Exception e) {
            log.error(e);
        }
    }

    private void stopL21Stream() {
        try {
            // Cleared before stopping, so a later start is attempted even if stop or dispose
            // throws.
            l21tramitterStarted = false;
            if (l21transmitter != null) {
                l21transmitter.stop();
                l21transmitter.dispose();
            }
        } catch (Exception e) {
            log.error(e);
        }
    }

    // Parser callback: writes go straight to ServiceStateTable under its lock, followed by
    // notifyProxy. Type 0 is the immediate status, type 1 the latched one.
    public void parserTextTimeout(LightCCParserAlarm source, int type) {
        if (type == 0) {
            if (ccTextStatusImmediate == 0 ||
                ccTextStatusImmediate == -3) {
                ccTextStatusImmediate = 1;
                synchronized (ServiceStateTable) {
                    ServiceStateTable.put("vCCTextAlarm_Immediate", ServiceConstants.IntegerParams[convertLogToStatus(ccTextStatusImmediate)]);
                }
                notifyProxy();
            }
        } else if (type == 1) {
            if (ccTextStatus == 0 ||
                ccTextStatus == -3 || inError()) {
                int tmpStatus;
                if (inFormat_hard == -1) {
                    tmpStatus = -2;
                } else {
                    tmpStatus = 1;
                }
                if (ccTextStatus != tmpStatus) {
                    ccTextStatus = tmpStatus;
                    dispatchAlarm(logID_ccText, ccTextStatus);
                    // Slot 41 keeps the time of the last CC text timeout.
                    latchParams[41] = System.currentTimeMillis();
                    synchronized (ServiceStateTable) {
                        ServiceStateTable.put("vCCPresAlarm", ServiceConstants.IntegerParams[convertLogToStatus(ccTextStatus)]);
                    }
                    checkGlobal_Video(ServiceStateTable);
                    notifyProxy();
                }
            }
        }
    }

    // Mirror of parserTextTimeout. Input state -1 forces the latched status to -2 regardless of
    // the current one.
    public void parserTextPresent(LightCCParserAlarm source1, int type) {
        if (type == 0) {
            if (ccTextStatusImmediate == 1 ||
                ccTextStatusImmediate == -3) {
                ccTextStatusImmediate = 0;
                synchronized (ServiceStateTable) {
                    ServiceStateTable.put("vCCTextAlarm_Immediate", ServiceConstants.IntegerParams[convertLogToStatus(ccTextStatusImmediate)]);
                }
                notifyProxy();
            }
        } else if (type == 1) {
            if (ccTextStatus == 1 ||
                ccTextStatus == -3 || inFormat_hard == -1) {
                int tmpStatus;
                if (inFormat_hard == -1) {
                    tmpStatus = -2;
                } else {
                    tmpStatus = 0;
                }
                if (ccTextStatus != tmpStatus) {
                    ccTextStatus = tmpStatus;
                    dispatchAlarm(logID_ccText, ccTextStatus);
                    synchronized (ServiceStateTable) {
                        ServiceStateTable.put("vCCPresAlarm", ServiceConstants.IntegerParams[convertLogToStatus(ccTextStatus)]);
                    }
                    checkGlobal_Video(ServiceStateTable);
                    notifyProxy();
                }
            }
        }
    }

    public void updateXDSData(LightCCParserAlarm source, Map xdsData) {
    }

    public void resetAll_V(String paramName, Object paramObject) {
        setCommand(0x1205, MSG_RESET_V, "dReset_Current_V",
                   false);
        // VBI alarms are video-side, so they are reset with the video and full resets but not with
        // the audio reset.
        reset_VBI();
    }

    public void resetAll_A(String paramName, Object paramObject) {
        setCommand(0x1205, MSG_RESET_A, "dReset_Current_A",
                   false);
    }

    public void resetAll(String paramName, Object paramObject) {
        setCommand(0x1205, MSG_RESET, "dCurrent_Status",
                   false);
        reset_VBI();
    }

    void reset_VBI() {
        // ssTable is reused and must be cleared, or stale entries from an earlier reset would be
        // pushed again.
        ssTable.clear();
        // 525 resets the CC alarms; any other probing format resets WST.
        if (probingFormat == 0) {
            reset_CCValidity(ssTable);
            reset_CCText(ssTable);
        } else {
            reset_WST(ssTable);
        }

        synchronized (ServiceStateTable) {
            ServiceStateTable.putAll(ssTable);
        }
        notifyProxy();
    }

    private void reset_WST(Map exportMap) {
        // Eight WST services. Each timer gets wstDuration + 1, 10 with the default of 9.
        for (int i = 0; i < 8; i++) {
            wstValidityAlarm.setDuration(i, wstDuration + 1);
            wstValidityAlarm.refresh(i, true);
            // Only services in alarm (1) are set back to 0 and reported.
            if (wstValidityStatus[i] == 1) {
                wstValidityStatus[i] = 0;
                dispatchAlarm(logID_wstServices[i], wstValidityStatus[i]);
                exportMap.put(WST_PAGES_PRESENCE[i], ServiceConstants.IntegerParams[convertLogToStatus(wstValidityStatus[i])]);
                checkGlobal_Video(exportMap);
            }
        }
    }

    public void setVBI_CC_525(String paramName, Object paramObject) {
        int v = DensiteByteParser.getNewIntVal(paramName, ((Integer)paramObject).intValue(), vbi_ccValidity_Det, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        // CC presence is bit 0 of the 525 detect flags.
        insertAndSend(0, 1, 0, v, "vCCPresAlarm_E");
    }

    private int wstDuration = 9;

    private WST_TimerAlarm wstValidityAlarm = new WST_TimerAlarm();

    private int[] wstValidityStatus = {
            -3,
            -3,
            -3,
            -3,
            -3,
            -3,
            -3,
            -3,
    };

    private OverallStatusSupportedAlarm[] logID_wstServices = new OverallStatusSupportedAlarm[8];

    private OverallStatusSupportedAlarm logID_ccText;

    // Indexed by parameter slot; 41 holds the CC timeout time.
    private long[] latchParams = new long[54];
}
