package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener,
AR_ConverterListener, MillisCountTimerClient {

    /**
     * Sixteen delay parameters in pairs; pair i uses indices 2i and 2i+1.
     */
    private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];

    /**
     * -1 marks a value not yet received, so the first decoded value always differs and is
     * published.
     */
    private int inSelected = -1;
    private int selectedOK = -1;
    private int in1Format = -1;
    private int in1Status = -1;
    private byte[] inStatusBytes;
    private int[] metaPresence = {-1,-1,-1,-1,-1,-1};
    private int nameDropperPres = -1;
    private int manFreeze = -1;
    private int vidTest = -1;
    private int opMode = -1;
    private byte[] dnMixBytes;
    private int dnmix_Mode = -1;
    private int dnmix_OutCh = -1;
    private int dnmix_LvlMode = -1;
    private int dnmix_CenterLevel = -1;
    private int dnmix_SurrLevel = -1;
    private int dnmix_LFELevel = -1;
    private int dnmix_InLeft = -1;
    private int dnmix_InRight = -1;
    private int dnmix_InCenter = -1;
    private int dnmix_InLFE = -1;
    private int dnmix_InLs = -1;
    private int dnmix_InRs = -1;
    private int dnmix_NormLevel = -1;
    private int fieldDelay = -1;
    private int sdLine_21_23_Insert = -1;
    private byte[] videoAspectBytes;

    private int afdSD = -1;
    private int lastAFD_val = 0;
    private int refOrigin_used = -1;
    private DensiteGPISupportedAlarm[] alarms;
    /**
     * One cached state per alarm index; a dispatch happens only when the value changes.
     */
    private int[] alarmsVals = new int[44];

    private OverallStatusSupportedAlarm logID_cc, logID_tc, logID_dolby, logID_afd;

    private int input2Mode = -1;
    private int ref_ext = -1, ref_urs = -1;
    private byte[] systemStatusBytes;
    /**
     * Coarse delay in ms derived from fieldDelay; it widens the audio delay limits.
     */
    private int delayCoarseSubstract = 0;

    /**
     * Starts outside any byte-sized code range used here.
     */
    private int refStatus = -10;

    private void setDnMix_OU_CH(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_OutCh, 0, 1);
        // Integer.MAX_VALUE from getNewIntVal means nothing is sent.
        if (v == Integer.MAX_VALUE) return;
        // Packs mode in the low bits, output channel at bit 2 and level mode at bit 3, keeping the
        // cached values of the other two fields. For example mode 1, outCh 1, level 0 gives 5.
        setDnMix(2, (dnmix_Mode | (v << 2) | (dnmix_LvlMode << 3)), "dDnMixOutCH");
    }

    private void setDnMix_LEVEL(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_LvlMode, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(2, (dnmix_Mode | (dnmix_OutCh << 2) | (v << 3)), "dDnMixLvl");
    }

    private void setDnMix_CENTER(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_CenterLevel, 0, 7);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(3, v, "dDnMixCenter");
    }

    private void setDnMix_SURROUND(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_SurrLevel, 0, 7);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(4, v, "dDnMixSurround");
    }

    private void setDnMix_LFE(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_LFELevel, 0, 12);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(5, v, "dDnMixLFE");
    }

    private void setDnMix_IN_LEFT(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InLeft, 0, 15);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(6, v, "dDnMixInLeft");
    }

    private void setDnMix_IN_RIGHT(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InRight, 0, 15);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(7, v, "dDnMixInRight");
    }

    private void setDnMix_IN_CENTER(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InCenter, 0, 15);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(8, v, "dDnMixInCenter");
    }

    private void setDnMix_IN_LFE(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InLFE, 0, 15);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(9, v, "dDnMixInLFE");
    }

    private void setDnMix_IN_Ls(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InLs, 0, 15);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(10, v, "dDnMixInLs");
    }

    private void setDnMix_IN_Rs(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InRs, 0, 15);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(11, v, "dDnMixInRs");
    }

    private void setDnMix_NORM_LEVEL(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_NormLevel, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(12, v, "dDnMixNormLevel");
    }

    /**
     * Message is a two-byte header followed by the last received down-mix block, so idx counts
     * from the message start and idx 2 is the block's first byte. Only one byte changes; the rest
     * are resent as last reported. dnMixBytes must have been received first.
     */
    private void setDnMix(int idx, int val, String key) {
        byte[] msg = new byte[dnMixBytes.length + 2];
        msg[0] = (byte)0x10;
        msg[1] = (byte)0x92;
        System.arraycopy(dnMixBytes, 0, msg, 2, dnMixBytes.length);
        msg[idx] = (byte)val;
        setCommand(4242, msg, key, false);
    }

    /**
     * Bit 0 is the test flag. Returns true only when it changed, after also recomputing the
     * operation mode.
     */
    private boolean _1101(byte[] m, Map exMap) {
        int tmp = m[0] & 0x01;
        if (vidTest != tmp) {
            vidTest = tmp;
            exMap.put("vTest", ServiceConstants.IntegerParams[m[0] & 0x01]);
            processOperationMode(exMap);
            return true;
        }
        return false;
    }

    /**
     * Test takes priority over freeze: 1 for test, 2 for freeze, otherwise 0. The value indexes
     * IntegerParams.
     */
    private void processOperationMode(Map exMap) {
        int tmp = 0;
        if (vidTest == 1) tmp = 1;
        else if (manFreeze == 1) tmp = 2;
        if (opMode != tmp) {
            opMode = tmp;
            exMap.put("avTestStatus", ServiceConstants.IntegerParams[opMode]);
        }
    }

    private void setTest(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, vidTest, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        msg[0] = (byte)0x11;
        msg[1] = (byte)0x02;
        msg[2] = (byte)v;
        setCommand(264, msg, "vTest", false);
    }

    /**
     * Bits 0 to 3 are metadata presence flags, each raising its log alarm when absent, and bit 7
     * is name-dropper presence. Always returns true so that AFD and ARC processing run on every
     * message.
     */
    private boolean _111D(byte[] m, Map exMap) {
        int val = m[0] & 0x01;
        if (metaPresence[0] != val) {
            metaPresence[0] = val;
            exMap.put("dCCPresence", ServiceConstants.IntegerParams[val]);
            dispatchAlarm(logID_cc, val == 0 ? 1 : 0);
        }
        val = (m[0] >> 1) & 0x01;
        if (metaPresence[1] != val) {
            metaPresence[1] = val;
            exMap.put("vSdiTimecode", ServiceConstants.IntegerParams[val]);
            dispatchAlarm(logID_tc, val == 0 ? 1 : 0);
        }
        val = (m[0] >> 2) & 0x01;
        if (metaPresence[2] != val) {
            metaPresence[2] = val;
            exMap.put("dAFDStatus", ServiceConstants.IntegerParams[val]);
            dispatchAlarm(logID_afd, val == 0 ? 1 : 0);
        }
        val = (m[0] >> 3) & 0x01;
        if (metaPresence[3] != val) {
            metaPresence[3] = val;
            exMap.put("vDOLBYPres", ServiceConstants.IntegerParams[val]);
            dispatchAlarm(logID_dolby, val == 0 ? 1 : 0);
        }
        int tmp = (m[0] >> 7) & 0x01;
        if (nameDropperPres != tmp) {
            nameDropperPres = tmp;
            exMap.put("vNameDropperPres", ServiceConstants.IntegerParams[tmp]);
        }

        processAfdIn(exMap);
        enable_RCP_ARC(exMap);
        return true;
    }

    private boolean _1031(byte[] m, Map exMap) {
        inStatusBytes = m;
        return processInputStatus(exMap);
    }

    /**
     * Codes 0 and 1 are SD. An unknown format (-1) also counts as SD here.
     */
    private boolean isSDIn() {
        return in1Format <= 1;
    }

    private boolean is60HzIn() {
        // Even format codes are 60 Hz. An unknown format (-1) gives -1 % 2 == -1, so it counts as
        // not 60 Hz.
        return (in1Format % 2) == 0;
    }

    private boolean isRef60HzIn() {
        // Reference codes 0 to 5 follow the even-means-60 Hz rule; above 5, only 13 counts as 60
        // Hz. The byte is signed, so negative codes take the first branch.
        if (inStatusBytes[2] <= 5) return (inStatusBytes[2] % 2) == 0;
        else return inStatusBytes[2] == 13;
    }

    /**
     * Nothing is decoded until inSelected, input status and input2Mode are all known; until then
     * this returns false. Byte 1 carries flags, byte 2 reference status, byte 5 input format and
     * byte 6 reference origin.
     */
    private boolean processInputStatus(Map exMap) {
        if ((inSelected != -1) && (inStatusBytes != null) && (input2Mode != -1)) {
            int cd1 = (inStatusBytes[1] >> 2) & 0x01;
            int cd2 = (inStatusBytes[1] >> 3) & 0x01;
            int tmp = 0;
            if ((inSelected == 0) && (cd1 == 1)) tmp = 1;
            else if ((inSelected == 1) && (cd2 == 1)) tmp = 1;
            // selectedOK is 1 only when the carrier of the currently selected input is present.
            if (selectedOK != tmp) {
                selectedOK = tmp;
                checkMSBStatus();
                refreshAudioStatus(exMap);
            }
            tmp = cd1;
            if (in1Status != tmp) {
                in1Status = tmp;
                exMap.put("vCD1", ServiceConstants.IntegerParams[tmp]);
                dispatchAlarm(alarms[17], tmp == 0 ? 1 : 0);
            }

            tmp = (inStatusBytes[1] >> 4) & 0x01;
            if (ref_ext != tmp) {
                ref_ext = tmp;
                exMap.put("dRefExtPres", ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (inStatusBytes[1] >> 5) & 0x01;
            if (ref_urs != tmp) {
                ref_urs = tmp;
                exMap.put("dRefURSPres", ServiceConstants.IntegerParams[tmp]);
            }

            processInputsStatus(exMap);
            processInput2CarrierStatus(exMap);

            tmp = ((inStatusBytes[1] & 0x01) == 1) ? 1 : 0;
            if (alarmsVals[21] != tmp) {
                alarmsVals[21] = tmp;
                dispatchAlarm(alarms[21], tmp);
            }

            processVideoError2();

            refOrigin_used = checkRange(inStatusBytes[6], 0, 2);
            // Format-dependent parameters are rebuilt only when byte 5 holds a valid code from 0
            // to 5 and differs from the cache. in1Format must be assigned before the calls below,
            // since they read it.
            if (inStatusBytes[5] >= 0 && inStatusBytes[5] <= 5 && in1Format != inStatusBytes[5]) {
                in1Format = inStatusBytes[5];

                processFiberSourceInfo(exMap, true);
                updateRALM_Info(exMap);
                processCardOption(exMap);

                checkFieldModeInfo(exMap);
                exMap.put("vFormatIn", ServiceConstants.IntegerParams[in1Format]);
                boolean isHD = in1Format > 1;

                changeParameterInfo(exMap, "vHue_INFO", !isHD, null);

                changeParameterInfo(exMap, "aDolbyLineDetect_HD_INFO", isHD, null);
                changeParameterInfo(exMap, "aDolbyLineDetect_SD_INFO", !isHD, null);

                updateCoarseDelay_I(exMap);

                updateAspectRatio(exMap);
                updateAspectRatio_SD(exMap);
                updateRalmTiming();

                updateTiming_HD(exMap);
                updateTiming_SD(exMap);
                processTC_INFO(exMap);

                processLine21_23_SD(exMap);
                processLine21_23_RCP_HD(exMap);
                processLine21_23_RCP_SD(exMap);

                processVBIInsertHD_I(exMap);
                processVBIInsertSD_I(exMap);

                processTimecodeInfo(exMap);
                processTC_Values_HD(exMap);
                processTC_Values_SD(exMap);

                processAFDMode_INFO(exMap);
                processAFDMode(exMap, true);

                // On HD input lastAFD_val is raised to at least 8.
                if (in1Format > 1 && lastAFD_val < 8) {
                    lastAFD_val = 8;
                }
                processAFDType_I(exMap);
                processAfdInsert_I(exMap);

                processCC_HD_Info(exMap);
                processCC_SD_Info(exMap);
                changeParameterInfo(exMap, "vLine21Blank2_INFO", in1Format <= 1, null);

                initArcParameters(exMap);

                refStatus = inStatusBytes[2];

                updateAFDInsert_SD_INFO(exMap);
                checkLineWarning_SD(exMap);
            } else {
                // refStatus always ends equal to byte 2, whether or not the format changed.
                if (refStatus != inStatusBytes[2]) {
                    refStatus = inStatusBytes[2];
                }
            }
            // Reference and output checks run on every valid status message, not only on a format
            // change.
            checkReference(exMap);
            updateOutputFormats(exMap);

            updateDolbyInsertLine_SD_INFO(exMap);
            updateDolbyInsertLine_SD(exMap);

            return true;
        }
        return false;
    }

    private void processAFDType_I(Map exMap) {
        MTParameter p = (MTParameter)parameters.get("dAFDType_INFO");
        MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
        // The choice list is sized by format: 2 entries for format 0, 3 for format 1 and 1 for HD.
        // It is rebuilt only when the count differs, so repeated messages send no update.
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
        if (videoAspectBytes != null && in1Format != -1) {
            int val = 0;
            // Byte 2 is clamped to the range of the current choice list; HD keeps 0.
            if (in1Format == 0) val = checkRange(videoAspectBytes[2], 0, 1);
            else if (in1Format == 1) val = checkRange(videoAspectBytes[2], 0, 2);
            if (afdSD != val) {
                afdSD = val;
                exMap.put("dAFDType", ServiceConstants.IntegerParams[afdSD]);
            }
        }
    }

    private void checkFieldModeInfo(Map exMap) {
        if (in1Format == -1) return;
        MTParameter p = (MTParameter)parameters.get("dFieldMode_INFO");
        MTChoiceInfo chInf = (MTChoiceInfo)p.getValue();
        boolean is60 = is60HzIn();
        // Assumes at least 16 choices and 16-entry label tables.
        for (int i=0 ; i<16 ; ++i)
            chInf.choices[i].label = is60 ? DELAY_FRAMES_5997[i] : DELAY_FRAMES_50[i];
        exMap.put("dFieldMode_INFO", p);
    }

    private void updateCoarseDelay_I(Map exMap) {
        if ((fieldDelay != -1) && (in1Format != -1)) {
            // Frame duration in ms, about 33.40 at 60 Hz and 40 at 50 Hz, times fieldDelay and
            // truncated. For example fieldDelay 3 gives 100 at 60 Hz and 120 at 50 Hz. The result
            // shifts the slider minimum to -v and the maximum of all 16 delay parameters to
            // 2000+v.
            double val = is60HzIn() ? 33.4001336005344 : 40.0d;
            val *= fieldDelay;
            int v = (int)val;
            if (delayCoarseSubstract != v) {
                delayCoarseSubstract = v;
                MTParameter p = (MTParameter)parameters.get(AUDIO_DLY_C_KEYS_I[0]);
                MTSliderInfo slInfo = (MTSliderInfo)p.getValue();
                if (delayCoarseSubstract == 0) slInfo.min = 0;
                else slInfo.min = (-delayCoarseSubstract);
                for (int i=0 ; i<8 ; ++i) {
                    int idx1 = (i * 2);
                    int idx2 = (i * 2) + 1;
                    param_AP_DelayC[idx1].setMax(2000 + delayCoarseSubstract);
                    param_AP_DelayC[idx2].setMax(2000 + delayCoarseSubstract);
                    exMap.put(AUDIO_DLY_C_KEYS_I[idx1], p);
                    exMap.put(AUDIO_DLY_C_KEYS_I[idx2], p);
                    processAudioDelay(i, exMap, true);
                }
            }
        }
    }

    private void processCC_HD_Info(Map exMap) {
        if (sdLine_21_23_Insert != -1) {
            // CC insertion is shown active only for 60 Hz input with line 21/23 insertion enabled.
            boolean act = is60HzIn() && (sdLine_21_23_Insert == 1);
            changeParameterInfo(exMap, "vCCInsert_HD_INFO", act, null);
        }
    }

    private void processCC_SD_Info(Map exMap) {
        if (sdLine_21_23_Insert != -1) {
            boolean act = is60HzIn() && (sdLine_21_23_Insert == 1);
            changeParameterInfo(exMap, "vCCInsert_SD_INFO", act, null);
        }
    }

    private void processVideoError2() {
        if (inStatusBytes != null && input2Mode != -1) {
            // Alarm 22 is -2 while input 2 has no carrier; otherwise it follows bit 1 of byte 1.
            int tmp, cd2 = (inStatusBytes[1] >> 3) & 0x01;
            if (cd2 == 0) tmp = -2;
            else tmp = ((inStatusBytes[1] >> 1) & 0x01) == 1 ? 1 : 0;
            if (alarmsVals[22] != tmp) {
                alarmsVals[22] = tmp;
                dispatchAlarm(alarms[22], tmp);
            }
        }
    }

    private void processIn2FormatMismatch() {
        if (systemStatusBytes != null && input2Mode != -1) {
            int tmp;
            // Alarm 15 is -1 unless input2Mode is 2; otherwise it follows bit 6 of system status
            // byte 0.
            if (input2Mode != 2) tmp = -1;
            else tmp = ((systemStatusBytes[0] >> 6) & 0x01) == 1 ? 1 : 0;
            if (alarmsVals[15] != tmp) {
                alarmsVals[15] = tmp;
                dispatchAlarm(alarms[15], tmp);
            }
        }
    }
}
