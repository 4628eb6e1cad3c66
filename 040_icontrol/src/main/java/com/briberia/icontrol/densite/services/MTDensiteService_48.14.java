package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps probe alarm state for one card service. Indices 0..35 are audio measures and 36..39 are
 * video measures. Every per-index array, and status_all, uses that same numbering.
 */
public class MTDensiteService_48 extends MTDensiteCardService2 implements FRS1101_0048Interface, RGBGenericProcampListener,
        GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener,
        MTRawDataProducer, LightCCParserAlarmListener, XDSListener {

    private int inFormat_hard = -2;
    private int probeOption = -1;
    /**
     * One lock flag per channel pair. setPARAM_E_aud indexes it with (idx%8)/2, so it needs
     * exactly 4 entries.
     */
    private int [] mAUDIO_LOCK_PROBING= {0,0,0,0};
    private int probingFormat = -1;
    private byte [] memBlockData;
    private byte [] probeStatusBytes;
    private int [] status_all; // [0,1,2,3] => [OK,ALARM,NC,I/O]
    private int [] status_hard; // 0=ok or 1=alarm
    private int [] enables_aud;
    private int [] values_aud;
    private int [] setDurations_aud;
    private int [] clearDurations_aud;
    private int [][] enables_vid;
    /**
     * The first index is the format byte m[0]. Audio messages are always stored under [0]; video
     * messages are stored under their own format.
     */
    private byte [][][] probeBytes = new byte[2][PARAMS_NAME.length][];
    private OverallStatusSupportedAlarm[] probeAlarms;
    /**
     * The VBI and CC statuses start at -3, which is neither 0 nor 1. Until a first report arrives
     * they therefore add nothing to the global video status.
     */
    private int vbiStatus_VITC=-3;  // 0=ok; 1=alarm
    private int vbiStatus_VLI=-3;
    private int vbiStatus_WSS=-3;
    private int ccValidityStatus=-3;
    private int[] wstValidityStatus={-3, -3, -3, -3, -3, -3, -3, -3};
    private int ccTextStatus=-3;
    /**
     * The globals start at -10, a value no computed status can equal. This forces the first
     * computed status to be published.
     */
    private int globalStatus_Video=-10;
    private int globalStatus_Audio=-10;

    private void parseMinLevel(byte [] m, Map map) {
        int format = m[0];
        int idx = m[1];
        parseGeneric_aud(format, idx, m, map);
        // The level index is the raw value plus 40, kept to 0..20 so it can index IntegerParams.
        // For example, a raw value of -30 gives index 10.
        int tmp = 40+DensiteByteParser.get2BytesVal(m[3],m[4]);
        tmp = checkRange(tmp, 0, 20);
        if(values_aud[idx]!=tmp) {
            values_aud[idx]=tmp;
            map.put(PARAMS_V[idx], ServiceConstants.IntegerParams[tmp]);
        }
    }

    private void parseMaxLevel(byte [] m, Map map) {
        int format = m[0];
        int idx = m[1];
        parseGeneric_aud(format, idx, m, map);
        // The offset is 20 here, so a raw value of -20 gives 0 and a raw value of 0 gives 20.
        int tmp = 20+DensiteByteParser.get2BytesVal(m[3],m[4]);
        tmp = checkRange(tmp, 0, 20);
        if(values_aud[idx]!=tmp) {
            values_aud[idx]=tmp;
            map.put(PARAMS_V[idx], ServiceConstants.IntegerParams[tmp]);
        }
    }

    private void parsePhase(byte [] m, Map map) {
        int format = m[0];
        int idx = m[1];
        parseGeneric_aud(format, idx, m, map);
        // Raw 95..180 maps to 0..85 and then to steps of 5 (0..17). For example, raw 145 gives 50,
        // which becomes 10.
        int tmp = DensiteByteParser.get2BytesVal(m[3],m[4])-95;
        tmp = checkRange(tmp, 0, 85);
        tmp/= 5;
        if(values_aud[idx]!=tmp) {
            values_aud[idx]=tmp;
            map.put(PARAMS_V[idx], ServiceConstants.IntegerParams[tmp]);
        }
    }

    /**
     * Message layout: [0] format, [1] parameter index, [2] flags, [3..4] the measure value, [5]
     * set duration, [6] clear duration.
     */
    private void parseGeneric_aud(int format, int idx, byte [] m, Map map){
        int tmp = m[2]&1;
        if(enables_aud[idx]!=tmp) {
            enables_aud[idx]=tmp;
            map.put(PARAMS_E[idx], ServiceConstants.IntegerParams[tmp]);
            // A change in the enable bit can change the index status (2 means disabled), so the
            // status is recomputed at once.
            checkStatus_aud(idx, map);
        }
        tmp = checkRange(m[5], 1, 90);
        // The wire carries 1..90 but the parameter holds 0..89. setPARAM_D_aud adds the 1 back.
        tmp--;
        if(setDurations_aud[idx]!=tmp) {
            setDurations_aud[idx]=tmp;
            map.put(PARAMS_D[idx], ServiceConstants.IntegerParams[tmp]);
        }
        tmp = checkRange(m[6], 0, 10);
        if(clearDurations_aud[idx]!=tmp) {
            clearDurations_aud[idx]=tmp;
            map.put(PARAMS_CLEAR[idx], ServiceConstants.IntegerParams[tmp]);
        }
    }

    private void checkStatus_vid(int idx, Map exMap) {
        // Video parameter indices 36..39 become enables_vid columns 0..3. probingFormat must be 0
        // or 1 to select the row.
        int vidIdx = idx-36;
        // on check seulement si l'option est presente
        if(probeOption==1) {
            boolean changed=false;
            int tmp=0;
            // Priority order: disabled (2), then no input (3), then the hardware status 0 or 1.
            // Changing this order changes what is reported when several conditions hold at once.
            if(enables_vid[probingFormat][vidIdx]==0) tmp=2;
            else if(inFormat_hard==-1) tmp=3;
            else if(status_hard[idx]==0) tmp=0;
            else tmp=1;
            if(status_all[idx]!=tmp) {
                status_all[idx]=tmp;
                dispatchAlarm(probeAlarms[idx], ALARM_LEVELS[tmp]);
                changed=true;
            }
            if(changed) {
                // The whole status_all array is published, not just the index that changed.
                exMap.put("dCurrent_Status", new MTParameter(status_all, 1, true, 1));
                checkGlobal_Video(exMap);
            }
        }
    }

    private void checkGlobal_Video(Map map) {
        if(probeOption==1) {
            int tmp=2;
            // Any alarm (1) wins at once. Otherwise any OK (0) gives 0. If no input is 0 or 1, the
            // result stays 2.
            for(int i=36 ; i<=39 ; i++) {
                if(status_all[i]==1) {
                    tmp=1;
                    break;
                }
                else if(status_all[i]==0) tmp=0;
            }
            //> vbi
            if(tmp!=1) {
                // vbi vitc & vli
                if(vbiStatus_VITC==1) tmp=1;
                else if (vbiStatus_VITC==0) tmp=0;
                if(tmp!=1 && vbiStatus_VLI==1) tmp=1;
                else if (tmp!=1 && vbiStatus_VLI==0) tmp=0;
                if(tmp!=1) {
                    // si probingFormat==0 => cc
                    if(probingFormat==0) {
                        if(ccTextStatus==1) tmp=1;
                        else if(ccTextStatus==0) tmp=0;
                        if(tmp!=1 && ccValidityStatus==1) tmp=1;
                        else if(tmp!=1 && ccValidityStatus==0) tmp=0;
                    }
                    else if (probingFormat==1) {
                        if(vbiStatus_WSS==1) tmp=1;
                        else if(vbiStatus_WSS==0) tmp=0;
                        if(tmp!=1) {
                            // Only the first 4 of the 8 WST validity entries are considered.
                            for(int i=0 ; i<4 ; i++) {
                                if(wstValidityStatus[i]==1) {
                                    tmp=1;
                                    break;
                                }
                                else if (wstValidityStatus[i]==0) tmp=0;
                            }
                        }
                    }
                }
            }
            if(globalStatus_Video!=tmp) {
                globalStatus_Video=tmp;
                map.put("vVidAlarmGlobalStatus", ServiceConstants.IntegerParams[tmp]);
            }
        }
    }

    private void checkStatus_aud(int idx, Map exMap) {
        if(probeOption==1) {
            boolean changed=false;
            int tmp=0;
            if(enables_aud[idx]==0) tmp=2;
            else if(inFormat_hard==-1) tmp=3;
            else if(status_hard[idx]==0) tmp=0;
            else tmp=1;
            if(status_all[idx]!=tmp) {
                status_all[idx]=tmp;
                dispatchAlarm(probeAlarms[idx], ALARM_LEVELS[tmp]);
                changed=true;
            }
            if(changed) {
                exMap.put("dCurrent_Status", new MTParameter(status_all, 1, true, 1));
                checkGlobal_Audio(exMap);
            }
        }
    }

    private void checkGlobal_Audio(Map map) {
        int tmp=2;
        // This covers the audio indices 0..35 only. It is reached through checkStatus_aud, which
        // already requires probeOption==1.
        for(int i=0 ; i<36 ; i++) {
            if(status_all[i]==1) {
                tmp=1;
                break;
            }
            else if(status_all[i]==0) tmp=0;
        }
        if(globalStatus_Audio!=tmp) {
            globalStatus_Audio=tmp;
            map.put("vAudAlarmGlobalStatus", ServiceConstants.IntegerParams[tmp]);
        }
    }

    /**
     * Builds the same 7-byte layout that the 1201 parsers read, taking the values from
     * memBlockData at offset idx. The byte at idx+1 is skipped, and idx+5 must lie inside
     * memBlockData.
     */
    private byte[] getBytes(int format, int mesure, int idx) {
        byte [] b = new byte[7];
        b[0]=(byte)format;
        b[1]=(byte)mesure;
        b[2]=memBlockData[idx];
        System.arraycopy(memBlockData, idx+2, b, 3, 4);
        return b;
    }

    private boolean _1204(byte [] m, HashMap exMap) {
        probeStatusBytes = m;
        // Stores the raw status block first, because processProbeStatus reads probeStatusBytes.
        processProbeStatus(exMap, false);
        return true;
    }

    private boolean _1201(byte [] m, HashMap exMap) {
        showMessage("1201", m);
        // on convertit les index de message en index de paramètres
        if(m[1]>=0 && m[1]<44) {
            if(m[1]<=7) {
                parseOverload(m, exMap);
            }
            else if(m[1]<=15) {
                parseSilence(m, exMap);
            }
            else if(m[1]<=23) {
                parseMinLevel(m, exMap);
            }
            else if (m[1]<=31) {
                parseMaxLevel(m, exMap);
            }
            else if(m[1]>=40 && m[1]<=43) {
                // Phase message indices 40..43 are rewritten in place to parameter indices 32..35
                // before parsing, because the parsers use m[1] as the array index.
                m[1]=(byte) (32+(m[1]-40));
                parsePhase(m, exMap);
            }
            // The stored array holds the rewritten parameter index, not the original message
            // index.
            probeBytes[0][m[1]]=m;
        }
        else if(m[1]==MESURES_IDX[36]) {
            // The video measure code is replaced by its parameter index before the parser runs and
            // before the array is stored.
            m[1]=36;
            parseBlackLimitMin(m, exMap);
            probeBytes[m[0]][36]=m;
        }
        else if(m[1]==MESURES_IDX[37]) {
            m[1]=37;
            parseWhiteLimitMax(m, exMap);
            probeBytes[m[0]][37]=m;
        }
        else if(m[1]==MESURES_IDX[38]) {
            m[1]=38;
            parseFreeze(m, exMap);
            probeBytes[m[0]][38]=m;
        }
        else if(m[1]==MESURES_IDX[39]) {
            m[1]=39;
            parseBlack(m, exMap);
            probeBytes[m[0]][39]=m;
        }
        // The message is reported as handled whatever its index.
        return true;
    }

    /**
     * One public setter per audio parameter index. Each one only delegates with its fixed index.
     */
    public void setPARAM_E_0(String type, Object val) { setPARAM_E_aud(0, type, val); }
    public void setPARAM_E_1(String type, Object val) { setPARAM_E_aud(1, type, val); }
    public void setPARAM_E_2(String type, Object val) { setPARAM_E_aud(2, type, val); }
    public void setPARAM_E_3(String type, Object val) { setPARAM_E_aud(3, type, val); }
    public void setPARAM_E_4(String type, Object val) { setPARAM_E_aud(4, type, val); }
    public void setPARAM_E_5(String type, Object val) { setPARAM_E_aud(5, type, val); }
    public void setPARAM_E_6(String type, Object val) { setPARAM_E_aud(6, type, val); }
    public void setPARAM_E_7(String type, Object val) { setPARAM_E_aud(7, type, val); }
    public void setPARAM_E_8(String type, Object val) { setPARAM_E_aud(8, type, val); }
    public void setPARAM_E_9(String type, Object val) { setPARAM_E_aud(9, type, val); }
    public void setPARAM_E_10(String type, Object val) { setPARAM_E_aud(10, type, val); }
    public void setPARAM_E_11(String type, Object val) { setPARAM_E_aud(11, type, val); }
    public void setPARAM_E_12(String type, Object val) { setPARAM_E_aud(12, type, val); }
    public void setPARAM_E_13(String type, Object val) { setPARAM_E_aud(13, type, val); }
    public void setPARAM_E_14(String type, Object val) { setPARAM_E_aud(14, type, val); }
    public void setPARAM_E_15(String type, Object val) { setPARAM_E_aud(15, type, val); }
    public void setPARAM_E_16(String type, Object val) { setPARAM_E_aud(16, type, val); }
    public void setPARAM_E_17(String type, Object val) { setPARAM_E_aud(17, type, val); }
    public void setPARAM_E_18(String type, Object val) { setPARAM_E_aud(18, type, val); }
    public void setPARAM_E_19(String type, Object val) { setPARAM_E_aud(19, type, val); }
    public void setPARAM_E_20(String type, Object val) { setPARAM_E_aud(20, type, val); }
    public void setPARAM_E_21(String type, Object val) { setPARAM_E_aud(21, type, val); }
    public void setPARAM_E_22(String type, Object val) { setPARAM_E_aud(22, type, val); }
    public void setPARAM_E_23(String type, Object val) { setPARAM_E_aud(23, type, val); }
    public void setPARAM_E_24(String type, Object val) { setPARAM_E_aud(24, type, val); }
    public void setPARAM_E_25(String type, Object val) { setPARAM_E_aud(25, type, val); }
    public void setPARAM_E_26(String type, Object val) { setPARAM_E_aud(26, type, val); }
    public void setPARAM_E_27(String type, Object val) { setPARAM_E_aud(27, type, val); }
    public void setPARAM_E_28(String type, Object val) { setPARAM_E_aud(28, type, val); }
    public void setPARAM_E_29(String type, Object val) { setPARAM_E_aud(29, type, val); }
    public void setPARAM_E_30(String type, Object val) { setPARAM_E_aud(30, type, val); }
    public void setPARAM_E_31(String type, Object val) { setPARAM_E_aud(31, type, val); }
    public void setPARAM_E_32(String type, Object val) { setPARAM_E_aud(32, type, val); }
    public void setPARAM_E_33(String type, Object val) { setPARAM_E_aud(33, type, val); }
    public void setPARAM_E_34(String type, Object val) { setPARAM_E_aud(34, type, val); }
    public void setPARAM_E_35(String type, Object val) { setPARAM_E_aud(35, type, val); }

    private void setPARAM_E_aud(int idx, String type, Object val) {
        // Integer.MAX_VALUE is the sentinel for a value that must not be sent. The enable value is
        // limited to 0..1.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), enables_aud[idx], 0, 1);
        if(v==Integer.MAX_VALUE) return;
        setProbeMessage_aud(idx, 4, v, PARAMS_E[idx]);
        // Linking applies only to the first 32 indices (four blocks of 8 channels). Phase indices
        // 32..35 are never linked.
        if(idx<32) {
            int channel = idx%8;
            if(mAUDIO_LOCK_PROBING[channel/2]==1) {
                // si lien active => on change aussi le canal 'lie'
                int index = idx%2==0?idx+1:idx-1;
                setProbeMessage_aud(index, 4, v, PARAMS_E[index]);
            }
        }
    }

    /**
     * One public setter per audio parameter index, delegating to setPARAM_D_aud.
     */
    public void setPARAM_D_0(String type, Object val) { setPARAM_D_aud(0, type, val); }
    public void setPARAM_D_1(String type, Object val) { setPARAM_D_aud(1, type, val); }
    public void setPARAM_D_2(String type, Object val) { setPARAM_D_aud(2, type, val); }
    public void setPARAM_D_3(String type, Object val) { setPARAM_D_aud(3, type, val); }
    public void setPARAM_D_4(String type, Object val) { setPARAM_D_aud(4, type, val); }
    public void setPARAM_D_5(String type, Object val) { setPARAM_D_aud(5, type, val); }
    public void setPARAM_D_6(String type, Object val) { setPARAM_D_aud(6, type, val); }
    public void setPARAM_D_7(String type, Object val) { setPARAM_D_aud(7, type, val); }
    public void setPARAM_D_8(String type, Object val) { setPARAM_D_aud(8, type, val); }
    public void setPARAM_D_9(String type, Object val) { setPARAM_D_aud(9, type, val); }
    public void setPARAM_D_10(String type, Object val) { setPARAM_D_aud(10, type, val); }
    public void setPARAM_D_11(String type, Object val) { setPARAM_D_aud(11, type, val); }
    public void setPARAM_D_12(String type, Object val) { setPARAM_D_aud(12, type, val); }
    public void setPARAM_D_13(String type, Object val) { setPARAM_D_aud(13, type, val); }
    public void setPARAM_D_14(String type, Object val) { setPARAM_D_aud(14, type, val); }
    public void setPARAM_D_15(String type, Object val) { setPARAM_D_aud(15, type, val); }
    public void setPARAM_D_16(String type, Object val) { setPARAM_D_aud(16, type, val); }
    public void setPARAM_D_17(String type, Object val) { setPARAM_D_aud(17, type, val); }
    public void setPARAM_D_18(String type, Object val) { setPARAM_D_aud(18, type, val); }
    public void setPARAM_D_19(String type, Object val) { setPARAM_D_aud(19, type, val); }
    public void setPARAM_D_20(String type, Object val) { setPARAM_D_aud(20, type, val); }
    public void setPARAM_D_21(String type, Object val) { setPARAM_D_aud(21, type, val); }
    public void setPARAM_D_22(String type, Object val) { setPARAM_D_aud(22, type, val); }
    public void setPARAM_D_23(String type, Object val) { setPARAM_D_aud(23, type, val); }
    public void setPARAM_D_24(String type, Object val) { setPARAM_D_aud(24, type, val); }
    public void setPARAM_D_25(String type, Object val) { setPARAM_D_aud(25, type, val); }
    public void setPARAM_D_26(String type, Object val) { setPARAM_D_aud(26, type, val); }
    public void setPARAM_D_27(String type, Object val) { setPARAM_D_aud(27, type, val); }
    public void setPARAM_D_28(String type, Object val) { setPARAM_D_aud(28, type, val); }
    public void setPARAM_D_29(String type, Object val) { setPARAM_D_aud(29, type, val); }
    public void setPARAM_D_30(String type, Object val) { setPARAM_D_aud(30, type, val); }
    public void setPARAM_D_31(String type, Object val) { setPARAM_D_aud(31, type, val); }
    public void setPARAM_D_32(String type, Object val) { setPARAM_D_aud(32, type, val); }
    public void setPARAM_D_33(String type, Object val) { setPARAM_D_aud(33, type, val); }
    public void setPARAM_D_34(String type, Object val) { setPARAM_D_aud(34, type, val); }
    public void setPARAM_D_35(String type, Object val) { setPARAM_D_aud(35, type, val); }

    private void setPARAM_D_aud(int idx, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), setDurations_aud[idx], 0, 89);
        if(v==Integer.MAX_VALUE) return;
        // The parameter range 0..89 goes on the wire as 1..90, the inverse of the decrement in
        // parseGeneric_aud. For example, 0 is sent as 1.
        setProbeMessage_aud(idx, 7, v+1, PARAMS_D[idx]);
    }

    /**
     * One public setter per audio parameter index, delegating to setPARAM_CL_aud.
     */
    public void setPARAM_CL_0(String type, Object val) { setPARAM_CL_aud(0, type, val); }
    public void setPARAM_CL_1(String type, Object val) { setPARAM_CL_aud(1, type, val); }
    public void setPARAM_CL_2(String type, Object val) { setPARAM_CL_aud(2, type, val); }
    public void setPARAM_CL_3(String type, Object val) { setPARAM_CL_aud(3, type, val); }
    public void setPARAM_CL_4(String type, Object val) { setPARAM_CL_aud(4, type, val); }
    public void setPARAM_CL_5(String type, Object val) { setPARAM_CL_aud(5, type, val); }
    public void setPARAM_CL_6(String type, Object val) { setPARAM_CL_aud(6, type, val); }
    public void setPARAM_CL_7(String type, Object val) { setPARAM_CL_aud(7, type, val); }
    public void setPARAM_CL_8(String type, Object val) { setPARAM_CL_aud(8, type, val); }
    public void setPARAM_CL_9(String type, Object val) { setPARAM_CL_aud(9, type, val); }
    public void setPARAM_CL_10(String type, Object val) { setPARAM_CL_aud(10, type, val); }
    public void setPARAM_CL_11(String type, Object val) { setPARAM_CL_aud(11, type, val); }
    public void setPARAM_CL_12(String type, Object val) { setPARAM_CL_aud(12, type, val); }
    public void setPARAM_CL_13(String type, Object val) { setPARAM_CL_aud(13, type, val); }
    public void setPARAM_CL_14(String type, Object val) { setPARAM_CL_aud(14, type, val); }
    public void setPARAM_CL_15(String type, Object val) { setPARAM_CL_aud(15, type, val); }
    public void setPARAM_CL_16(String type, Object val) { setPARAM_CL_aud(16, type, val); }
    public void setPARAM_CL_17(String type, Object val) { setPARAM_CL_aud(17, type, val); }
    public void setPARAM_CL_18(String type, Object val) { setPARAM_CL_aud(18, type, val); }
    public void setPARAM_CL_19(String type, Object val) { setPARAM_CL_aud(19, type, val); }
    public void setPARAM_CL_20(String type, Object val) { setPARAM_CL_aud(20, type, val); }
    public void setPARAM_CL_21(String type, Object val) { setPARAM_CL_aud(21, type, val); }
    public void setPARAM_CL_22(String type, Object val) { setPARAM_CL_aud(22, type, val); }
    public void setPARAM_CL_23(String type, Object val) { setPARAM_CL_aud(23, type, val); }
    public void setPARAM_CL_24(String type, Object val) { setPARAM_CL_aud(24, type, val); }
    public void setPARAM_CL_25(String type, Object val) { setPARAM_CL_aud(25, type, val); }
    public void setPARAM_CL_26(String type, Object val) { setPARAM_CL_aud(26, type, val); }
    public void setPARAM_CL_27(String type, Object val) { setPARAM_CL_aud(27, type, val); }
    public void setPARAM_CL_28(String type, Object val) { setPARAM_CL_aud(28, type, val); }
    public void setPARAM_CL_29(String type, Object val) { setPARAM_CL_aud(29, type, val); }
    public void setPARAM_CL_30(String type, Object val) { setPARAM_CL_aud(30, type, val); }
    public void setPARAM_CL_31(String type, Object val) { setPARAM_CL_aud(31, type, val); }
    public void setPARAM_CL_32(String type, Object val) { setPARAM_CL_aud(32, type, val); }
    public void setPARAM_CL_33(String type, Object val) { setPARAM_CL_aud(33, type, val); }
    public void setPARAM_CL_34(String type, Object val) { setPARAM_CL_aud(34, type, val); }

}
