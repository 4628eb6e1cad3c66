package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_98 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener {

    /**
     * Indexed by the reference status byte in 0..7. checkReference first folds status 13 onto
     * index 6 and status 14 onto index 7.
     */
    private static final String[] REF_PRESENCE_STR = { LEX.GenericKeys[38], LEX.GenericKeys[39], "1080i59.94Hz", "1080i50 Hz", "720p59.94 Hz", "720p50 Hz", "URS 29.97 Hz", "URS 25 Hz" };

    private int rearVal = -1;
    private int header_W = -1;

    private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];

    private int selectedOK = -1;
    private int in1Format = -1;
    private int in1Status = -1;
    private byte[] inStatusBytes;

    private double aspectRatio = -1;
    private int[] metaPresence = new int[] { -1, -1, -1, -1 };

    private int manFreeze = -1;
    private int frzType = -1;
    private int frzAuto = -1;
    private int vidTest = -1;
    private int audTest = -1;
    private int opMode = -1;

    private byte[] dnMixBytes;

    private int dnmix_InLeft = -1;
    private int dnmix_InRight = -1;
    private int dnmix_InCenter = -1;
    private int dnmix_InLFE = -1;
    private int dnmix_InLs = -1;
    private int dnmix_InRs = -1;
    private int dnmix_NormLevel = -1;

    private GenericControlParameterClass param_FTiming;

    private byte[] videoAspectBytes;

    private int afdSD = -1;
    private int lastAFD_val = 0;

    private byte[] afdStatusBytes;
    private int refOrigin_val = -1;
    private int refOrigin_used = -1;

    private DensiteGPISupportedAlarm[] alarms;
    /**
     * Only indexes 9, 10 and 14 are read or written in this file. Index 9 holds -10 until it is
     * known, and checkReference does nothing until then.
     */
    private int[] alarmsVals = new int[51];

    private int refOK = -1;

    private int ref_ext = -1;
    private int ref_urs = -1;

    private int delayCoarseSubstract = 0;
    private int refStatus = -10;

    private void setDnMix_IN_LEFT(String id, Object newVal) {
        // getNewIntVal returns Integer.MAX_VALUE when nothing should be sent, so the guard below
        // drops the request. The same rule applies to every setter in this file.
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), dnmix_InLeft, 0, 15);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDnMix(6, v, "dDnMixInLeft");
    }

    private void setDnMix_IN_RIGHT(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), dnmix_InRight, 0, 15);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDnMix(7, v, "dDnMixInRight");
    }

    private void setDnMix_IN_CENTER(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), dnmix_InCenter, 0, 15);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDnMix(8, v, "dDnMixInCenter");
    }

    private void setDnMix_IN_LFE(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), dnmix_InLFE, 0, 15);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDnMix(9, v, "dDnMixInLFE");
    }

    private void setDnMix_IN_Ls(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), dnmix_InLs, 0, 15);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDnMix(10, v, "dDnMixInLs");
    }

    private void setDnMix_IN_Rs(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), dnmix_InRs, 0, 15);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDnMix(11, v, "dDnMixInRs");
    }

    private void setDnMix_NORM_LEVEL(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), dnmix_NormLevel, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDnMix(12, v, "dDnMixNormLevel");
    }

    /**
     * The frame is 2 header bytes plus the last downmix status, so dnMixBytes must already be set
     * and hold at most 11 bytes. Only the byte at idx changes and the rest are sent back
     * unchanged. For example, idx 6 replaces dnMixBytes[4].
     */
    private void setDnMix(int idx, int val, String idToSend) {
        byte[] msg = new byte[13];
        msg[0] = 0x10;
        msg[1] = (byte) 0x92;
        System.arraycopy(dnMixBytes, 0, msg, 2, dnMixBytes.length);
        msg[idx] = (byte) val;
        // 4242 is 0x1092, the same value as the two header bytes.
        setCommand(4242, msg, idToSend, false);
    }

    /**
     * Bit 0 is auto, bits 1-2 are the type and bit 3 is manual, the same layout setFreeze packs.
     * The operation mode is recomputed only when the manual bit changes, because
     * processOperationMode reads manFreeze and not the other two.
     */
    private boolean _1097(byte[] statusBytes, HashMap exMap) {
        int val = statusBytes[0] & 0x01;
        if (frzAuto != val) {
            frzAuto = val;
            exMap.put("vFrzMode", ServiceConstants.IntegerParams[frzAuto]);
        }

        val = (statusBytes[0] >> 1) & 0x03;
        if (frzType != val) {
            frzType = val;
            exMap.put("vFrzType", ServiceConstants.IntegerParams[frzType]);
        }

        val = (statusBytes[0] >> 3) & 0x01;
        if (manFreeze != val) {
            manFreeze = val;
            exMap.put("vFrzManual", ServiceConstants.IntegerParams[manFreeze]);
            processOperationMode(exMap);
        }

        return true;
    }

    private void setFrzAuto(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), frzAuto, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setFreeze(v, frzType, manFreeze, "vFrzMode");
    }

    private void setFrzType(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), frzType, 0, 3);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setFreeze(frzAuto, v, manFreeze, "vFrzType");
    }

    private void setManFrz(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), manFreeze, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setFreeze(frzAuto, frzType, v, "vFrzManual");
    }

    /**
     * All three fields go in one byte, so a change to one field resends the others from their last
     * reported values. For example, auto=1, type=2, man=1 gives 1|4|8 = 13. Command 4248 is
     * 0x1098, matching the header.
     */
    private void setFreeze(int auto, int type, int man, String idToSend) {
        byte[] msg = new byte[3];
        msg[0] = 0x10;
        msg[1] = (byte) 0x98;
        msg[2] = (byte) (auto | (type << 1) | (man << 3));
        setCommand(4248, msg, idToSend, false);
    }

    /**
     * Returns true only when the bit changes. A change also recomputes the operation mode, which
     * depends on vidTest.
     */
    private boolean _1101(byte[] statusBytes, Map exMap) {
        int tmp = statusBytes[0] & 0x01;
        if (vidTest != tmp) {
            vidTest = tmp;
            exMap.put("vTest", ServiceConstants.IntegerParams[statusBytes[0] & 0x01]);
            processOperationMode(exMap);
            return true;
        }
        return false;
    }

    private boolean _00B3(byte[] statusBytes, Map exMap) {
        int tmp = statusBytes[0] & 0x01;
        if (audTest != tmp) {
            audTest = tmp;
            exMap.put("aTest", ServiceConstants.IntegerParams[statusBytes[0] & 0x01]);
            return true;
        }
        return false;
    }

    /**
     * Video test takes priority over manual freeze: 1 means test, 2 means freeze, 0 means neither.
     * The result must stay a valid IntegerParams index.
     */
    private void processOperationMode(Map exMap) {
        int tmp = 0;
        if (vidTest == 1) {
            tmp = 1;
        } else if (manFreeze == 1) {
            tmp = 2;
        }
        if (opMode != tmp) {
            opMode = tmp;
            exMap.put("avTestStatus", ServiceConstants.IntegerParams[opMode]);
        }
    }

    private void setTest(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), vidTest, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = (byte) 0x02;
        msg[2] = (byte) v;
        // 4354 is 0x1102, matching the header bytes.
        setCommand(4354, msg, "vTest", false);
    }

    private void setTestAud(String id, Object newVal) {
        int v = DensiteByteParser.getNewIntVal(id, ((Integer) newVal).intValue(), audTest, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        byte[] msg = new byte[3];
        msg[0] = 0x00;
        msg[1] = (byte) 0xB4;
        msg[2] = (byte) v;
        // 180 is 0x00B4, matching the header bytes.
        setCommand(180, msg, "aTest", false);
    }

    /**
     * Status bits 2..5 fill metaPresence[0..3]. The key comes from METADATA_PRESENCE by bit
     * position (idx), not by i.
     */
    private boolean _111D(byte[] statusBytes, Map exMap) {
        int i = 0, idx = 2;
        while (i < 4) {
            int val = (statusBytes[0] >> idx) & 0x01;
            if (metaPresence[i] != val) {
                metaPresence[i] = val;
                exMap.put(METADATA_PRESENCE[idx], ServiceConstants.IntegerParams[val]);
            }
            i++;
            idx++;
        }
        processAfdIn(exMap);
        return true;
    }

    private boolean _1031(byte[] statusBytes, Map exMap) {
        inStatusBytes = statusBytes;
        return processInputStatus(exMap);
    }

    /**
     * SD checks
     * @return true when the input format is SD
     */
    private boolean isSDIn() {
        // An unknown format (-1) also counts as SD here.
        return in1Format <= 1;
    }

    private boolean is60HzIn() {
        // In Java, -1 % 2 is -1, so an unknown format is not treated as 60 Hz. For example,
        // 1080i59 (2) is 60 Hz and 1080i50 (3) is not.
        return in1Format % 2 == 0;
    }

    private boolean isSD525In() {
        // IN0 == SD, IN1 = SD, IN2 = HD 1080i59, IN3 = HD 1080i50, IN4 = HD 720p59, IN5 = HD 720p50
        return in1Format == 0;
    }

    private boolean isSD625In() {
        // IN0 == SD, IN1 = SD, IN2 = HD 1080i59, IN3 = HD 1080i50, IN4 = HD 720p59, IN5 = HD 720p50
        return in1Format == 1;
    }

    /**
     * Byte 1 carries error (bit 0), carrier detect (bit 1), external ref (bit 2) and URS (bit 3).
     * Byte 2 is the reference status and byte 3 the input format.
     */
    private boolean processInputStatus(Map exMap) {
        if (inStatusBytes == null) {
            return false;
        }

        int cd1 = (inStatusBytes[1] >> 1) & 0x01;

        int tmp = 0;
        if (cd1 == 1) {
            tmp = 1;
        }

        if (selectedOK != tmp) {
            selectedOK = tmp;
            checkMSBStatus();
            refreshAudioStatus(exMap);
        }

        tmp = cd1;
        if (in1Status != tmp) {
            in1Status = tmp;
            exMap.put("vCD1", ServiceConstants.IntegerParams[tmp]);
            // The alarm is inverted: it is raised when carrier detect is 0.
            dispatchAlarm(alarms[13], tmp == 0 ? 1 : 0);
        }

        tmp = (inStatusBytes[1] >> 2) & 0x01;
        if (ref_ext != tmp) {
            ref_ext = tmp;
            exMap.put("dRefExtPres", ServiceConstants.IntegerParams[tmp]);
            updateTiming_V_INFO(exMap);
            updateTiming_V(exMap);
        }

        tmp = (inStatusBytes[1] >> 3) & 0x01;
        if (ref_urs != tmp) {
            ref_urs = tmp;
            exMap.put("dRefURSPres", ServiceConstants.IntegerParams[tmp]);
            updateTiming_V_INFO(exMap);
            updateTiming_V(exMap);
        }

        processInputsStatus(exMap);

        tmp = ((inStatusBytes[1] & 0x01) == 1) ? 1 : 0;
        if (alarmsVals[14] != tmp) {
            alarmsVals[14] = tmp;
            dispatchAlarm(alarms[14], tmp);
        }

        // Formats outside 0..5 are ignored. in1Format must be assigned before the updates below,
        // because they all read it.
        if ((inStatusBytes[3] >= 0) && (inStatusBytes[3] <= 5) && (in1Format != inStatusBytes[3])) {
            in1Format = inStatusBytes[3];
            exMap.put("vFormatIn", ServiceConstants.IntegerParams[in1Format]);

            boolean isHD = in1Format > 1;

            changeParameterInfo(exMap, "vHue_INFO", !isHD, null);

            updateCoarseDelay_I(exMap);
            updateAspectRatio(exMap);
            updateRalmTiming();
            updateTiming_V_INFO(exMap);
            updateTiming_H_INFO(exMap);
            updateTiming_F_INFO(exMap);
            processAudioInsert_INFO(exMap);
            processAudioInsert_Values(exMap);
            processDialnorm_I(exMap);
            processAFDMode(exMap, true);

            // HD inputs raise lastAFD_val to at least 8 before the AFD info is rebuilt.
            if (in1Format > 1 && lastAFD_val < 8) {
                lastAFD_val = 8;
            }
            processAFDType_I(exMap);
            processAfdInsert_I(exMap);

            refStatus = inStatusBytes[2];

            this.processFormatChange(exMap);
            this.checkLineWarning(exMap);

        } else if (refStatus != inStatusBytes[2]) {
            refStatus = inStatusBytes[2];
        }

        // Runs on every status, not only on a change, so the reference text and the timing limits
        // follow byte 2.
        checkReference(exMap);

        return true;
    }

    private void processAFDType_I(Map exMap) {
        MTParameter p = (MTParameter) parameters.get("dAFDType_INFO");
        MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();

        // The choice list is rebuilt only when its length is wrong: SD format 0 offers AFD and
        // VLI, format 1 adds WSS, and HD offers AFD only. An unknown format (-1) leaves the list
        // alone.
        if (in1Format == 0 && chInfo.choices.length != 2) {
            chInfo.choices = new MTChoice[2];
            chInfo.choices[0] = new MTChoice("AFD", null, true);
            chInfo.choices[1] = new MTChoice("VLI", null, true);
            p.setValue(chInfo);
            exMap.put("dAFDType_INFO", p);
        } else if (in1Format == 1 && chInfo.choices.length != 3) {
            chInfo.choices = new MTChoice[3];
            chInfo.choices[0] = new MTChoice("AFD", null, true);
            chInfo.choices[1] = new MTChoice("VLI", null, true);
            chInfo.choices[2] = new MTChoice("WSS", null, true);
            p.setValue(chInfo);
            exMap.put("dAFDType_INFO", p);
        } else if (in1Format > 1 && chInfo.choices.length != 1) {
            chInfo.choices = new MTChoice[1];
            chInfo.choices[0] = new MTChoice("AFD", null, true);
            p.setValue(chInfo);
            exMap.put("dAFDType_INFO", p);
        }

        processAFDType(exMap);
    }

    private void processAFDType(Map exMap) {
        if ((videoAspectBytes == null) || (in1Format == -1)) {
            return;
        }

        // The value is clamped to the choices offered for the format. HD always reports 0.
        int val = 0;
        if (in1Format == 0) {
            val = checkRange(videoAspectBytes[2], 0, 1);
        } else if (in1Format == 1) {
            val = checkRange(videoAspectBytes[2], 0, 2);
        }

        if (afdSD != val) {
            afdSD = val;
            exMap.put("dAFDType", ServiceConstants.IntegerParams[afdSD]);
        }
    }

    private void updateCoarseDelay_I(Map exMap) {
        if (!allDataReady) {
            return;
        }

        // The subtraction is the per-frame amount times param_FTiming. For example, 2 at 50 Hz
        // gives 80, so the slider minimum becomes -80 and every coarse delay maximum becomes 2080.
        // The guard needs param_FTiming to be set once allDataReady is true.
        int val = is60HzIn() ? 33 : 40;
        val *= param_FTiming.getValue();
        if (delayCoarseSubstract != val) {
            delayCoarseSubstract = val;

            MTParameter p = (MTParameter) parameters.get(AUDIO_DLY_C_KEYS_I[0]);
            MTSliderInfo slInfo = (MTSliderInfo) p.getValue();
            if (delayCoarseSubstract == 0) {
                slInfo.min = 0;
            } else {
                slInfo.min = -delayCoarseSubstract;
            }

            for (int i = 0; i < 8; i++) {
                int idx1 = i * 2;
                int idx2 = i * 2 + 1;
                param_AP_DelayC[idx1].setMax(2000 + delayCoarseSubstract);
                param_AP_DelayC[idx2].setMax(2000 + delayCoarseSubstract);

                // The same parameter object, fetched for key 0, is put under all 16 keys.
                exMap.put(AUDIO_DLY_C_KEYS_I[idx1], p);
                exMap.put(AUDIO_DLY_C_KEYS_I[idx2], p);
                processAudioDelay(i, exMap, true);
            }
        }
    }

    private void processInputsStatus(Map exMap) {
        if (inStatusBytes == null) {
            return;
        }

        int cd1 = (inStatusBytes[1] >> 1) & 0x01;
        int in1Error = (inStatusBytes[1] & 0x01);

        // A rearVal of 2 or 0 overrides the input status regardless of carrier.
        if (rearVal == 2) {
            sendDashboardStatus(3, 0, MSG_NO_REAR, "dIn1St_INFO", exMap, null);
        } else if (rearVal == 0) {
            sendDashboardStatus(3, 0, "Rear Mismatch", "dIn1St_INFO", exMap, null);
        } else {
            checkCardMsgSelected("dIn1St_INFO", cd1, in1Error, exMap, "Input 1 status");
        }
    }

    /**
     * Priority order is no carrier, then alarm 10 (reference mismatch), then the error bit, then
     * OK. Byte 3 is range-checked before indexing the format tables.
     */
    private void checkCardMsgSelected(String keyInfo, int carrierDetect, int error, Map exMap, String title) {
        if (carrierDetect == 0) {
            sendDashboardStatus(3, 0, MSG_NO_CARRIER, keyInfo, exMap, title);
        } else if (alarmsVals[10] == 1) {
            if ((inStatusBytes[3] >= 0) && (inStatusBytes[3] <= 5)) {
                sendDashboardStatus(3, FORMATS_OK[inStatusBytes[3]], MSG_FORMATS_OK[inStatusBytes[3]] + ", " + MSG_REF_MISMATCH, keyInfo, exMap, title);
            } else {
                sendDashboardStatus(3, 0, MSG_REF_MISMATCH, keyInfo, exMap, title);
            }
        } else if (error == 1) // ERROR
        {
            if ((inStatusBytes[3] >= 0) && (inStatusBytes[3] <= 5)) {
                sendDashboardStatus(3, FORMATS_OK[inStatusBytes[3]], MSG_FORMATS_OK[inStatusBytes[3]] + ", " + "Video/TRS Error", keyInfo, exMap, title);
            } else {
                sendDashboardStatus(3, 0, "Video/TRS Error", keyInfo, exMap, title);
            }
        } else {
            if ((inStatusBytes[3] >= 0) && (inStatusBytes[3] <= 5)) {
                sendDashboardStatus(1, FORMATS_OK[inStatusBytes[3]], MSG_FORMATS_OK[inStatusBytes[3]], keyInfo, exMap, title);
            } else {
                sendDashboardStatus(3, 0, "Format Not Supported", keyInfo, exMap, title);
            }
        }
    }

    /**
     * Edits the stored parameter in place and queues it only if something visible changed. A null
     * title keeps the existing name, and only status[0] is used.
     */
    private void sendDashboardStatus(int type, int format, String msg, String keyInfo, Map exMap, String title) {
        String rcp_msg = String.valueOf(format);
        MTParameter p = (MTParameter) parameters.get(keyInfo);
        MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
        MTStatus st = stInfo.status[0];

        if (st.status != type || !st.message.equals(msg) || !st.rcpVal.equals(rcp_msg) || (title != null && !stInfo.name.equals(title))) {
            if (title != null) {
                stInfo.name = title;
            }
            stInfo.status[0].status = type;
            stInfo.status[0].message = msg;
            stInfo.status[0].rcpVal = rcp_msg;

            exMap.put(keyInfo, p);
        }
    }

    private void checkReference(Map exMap) {
        // Waits until the input status, the reference origin and alarm 9 are all known.
        if (inStatusBytes == null || refOrigin_val == -1 || alarmsVals[9] == -10) {
            return;
        }

        String x = null;
        int st = 1;

        // st is 0 when the input itself is the reference, 3 when the reference is missing, and 1
        // otherwise. It is also written to avRefPres, so it must stay a valid IntegerParams index.
        if (alarmsVals[9] == 1) {
            x = "Missing";
            st = 3;
        } else {
            int tmp = inStatusBytes[2];
            if (tmp == 13) {
                tmp = 6;
            } else if (tmp == 14) {
                tmp = 7;
            }

            if (tmp >= 0 && tmp <= 7) {
                // With an origin of 0, the text names the source given by refOrigin_used.
                if (refOrigin_val == 0) {
                    if (refOrigin_used == 1) {
                        x = "External Used, Format: " + REF_PRESENCE_STR[tmp];
                    } else if (refOrigin_used == 2) {
                        x = "URS Used, Format: " + REF_PRESENCE_STR[tmp];
                    } else {
                        x = "Input Used, Format: " + REF_PRESENCE_STR[tmp];
                        st = 0;
                    }
                } else if (refOrigin_val == 1) {
                    x = "External, Format: " + REF_PRESENCE_STR[tmp];
                } else if (refOrigin_val == 2) {
                    x = "URS, Format: " + REF_PRESENCE_STR[tmp];
                } else {
                    x = "Input, Format: " + REF_PRESENCE_STR[tmp];
                    st = 0;
                }
            } else {
                if (refOrigin_val == 0) {
                    x = LEX.GenericKeys[154];
                    st = 0;
                } else {
                    x = LEX.GenericKeys[154];
                    st = 0;
                }
            }
        }

        MTParameter p = (MTParameter) parameters.get("avRefFormat_INFO");
        if (p != null) {
            MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
            if (stInfo.status[0].status != st || !stInfo.status[0].message.equals(x)) {
                stInfo.status[0].status = st;
                stInfo.status[0].message = x;
                exMap.put("avRefFormat_INFO", p);
            }
        }

        // update reference ok
        if (refOK != st) {
            refOK = st;
            exMap.put("avRefPres", ServiceConstants.IntegerParams[refOK]);
        }

        // Like checkReference itself, these timing refreshes run on every call, each with its own
        // change checks.
        updateCoarseDelay_I(exMap);
        updateTiming_V_INFO(exMap);
        updateTiming_V(exMap);
        updateTiming_F_INFO(exMap);
        updateTiming_F(exMap);
        checkTimingValue(exMap);
    }

    private void updateAspectRatio(Map exMap) {
        if ((in1Format == -1) || (this.afdStatusBytes == null)) {
            return;
        }

        // Formats outside 0..5 leave tmp at -1, and then nothing changes.
        double tmp = -1;
        if (in1Format == 0) {
            tmp = 10.0 / 11;
        } else if (in1Format == 1) {
            tmp = 12.0 / 11;
        } else if (in1Format == 2 || in1Format == 3) {
            tmp = 5.0 / 4;
        } else if (in1Format == 4 || in1Format == 5) {
            tmp = 160.0 / 153;
        }

        if (tmp != -1 && (aspectRatio != tmp)) {
            aspectRatio = tmp;

            // header_W is cleared before processAspectRatio runs whenever the ratio changes.
            header_W = -1;
            processAspectRatio();
        }
    }
}
