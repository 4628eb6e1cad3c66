package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

public class MTDensiteService_102 extends MTDensiteCardService2
        implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent,
        GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient {

    /**
     * Milliseconds after initMajorLoad during which processor messages are stored without linked
     * or group propagation.
     */
    static int GAP_LOAD_TIME = 3000;
    private byte[] gpiConfigBytes;
    /**
     * A value of -1 means not yet read from the card, so the first decoded value always counts as
     * a change and is published.
     */
    private int gpi_enable_input1 = -1;
    private int gpi_enable_input2 = -1;
    private int gpi_enable_user2 = -1;
    private int gpi_enable_user3 = -1;
    private int gpi_enable_user4 = -1;
    private long lastMajorLoadTime;

    private byte[][] dynaProcBytes = new byte[16][];
    private int[] dynaProcMode = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private int[] dynaProcBypass = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private GenericControlParameterClass[] dynaProcLimiterTh = new GenericControlParameterClass[16];
    private int[] dynaProcCompAttackTime = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private int[] dynaProcCompRelTime = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private GenericControlParameterClass[] dynaProcCompTh = new GenericControlParameterClass[16];
    private int[] dynaProcCompRatio = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private GenericControlParameterClass[] dynaProcExpTh = new GenericControlParameterClass[16];
    private int[] dynaProcExpRatio = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private GenericControlParameterClass[] dynaProcDynaGain = new GenericControlParameterClass[16];
    /**
     * A value of -1 means no master is known for that group. Otherwise this is the index of the
     * processor whose settings new members copy.
     */
    private int idxMasterGroup1 = -1;
    private int idxMasterGroup2 = -1;

    private void setGPIConfig_User2(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, gpi_enable_user2, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        // The card bit is the inverse of the requested value, so 1 is sent as 0 and 0 as 1.
        // Integer.MAX_VALUE from getNewIntVal means there is nothing to send.
        v = (v == 0) ? 1 : 0;
        setGPIConfig(1, v, "dGpiConfigUser2");
    }

    private void setGPIConfig_User3(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, gpi_enable_user3, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        v = (v == 0) ? 1 : 0;
        setGPIConfig(2, v, "dGpiConfigUser3");
    }

    private void setGPIConfig_User4(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, gpi_enable_user4, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        v = (v == 0) ? 1 : 0;
        setGPIConfig(3, v, "dGpiConfigUser4");
    }

    private void setGPIConfig_Input1(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, gpi_enable_input1, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        v = (v == 0) ? 1 : 0;
        setGPIConfig(4, v, "dGpiConfigIn1");
    }

    private void setGPIConfig_Input2(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, gpi_enable_input2, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        v = (v == 0) ? 1 : 0;
        setGPIConfig(5, v, "dGpiConfigIn2");
    }

    /**
     * Insere uma entrada de palavra de bit no byteArray e envia para o card.
     *
     * @param bitIdx bit a ser considerado.
     * @param val    valor do bit que deve ser inserido. (0 ou 1)
     * @param key    chave se aplicavel do bit para envio.
     */
    private void setGPIConfig(int bitIdx, int val, String key) {
        // Requires gpiConfigBytes to have been received. The message is the 0x10 0xa6 header
        // followed by a copy of the last config bytes.
        byte[] msg = new byte[gpiConfigBytes.length + 2];
        msg[0] = 0x10;
        msg[1] = (byte) 0xa6;
        System.arraycopy(gpiConfigBytes, 0, msg, 2, gpiConfigBytes.length);
        // Only the first config byte is changed. Bit positions are 1-3 for users 2-4 and 4-5 for
        // inputs 1-2. The cached gpiConfigBytes is left untouched.
        msg[2] = DensiteByteParser.insertBitInByte(msg[2], val, bitIdx);
        setCommand(0x10a6, msg, key, false);
    }

    /**
     * Processa os processos independentes 0 - 15.
     *
     * @param msg       mensagem a ser lida.
     * @param exMap     extrataMap a ser encaminhado para expor as informacoes no Adaptador.
     * @param cardMessage caso a mensagem se refira a uma mensagem carregada do Card.
     */
    private boolean _1501(byte[] msg, HashMap exMap, boolean cardMessage) {
        // Byte 0 is the processor index. Messages outside 0-15 are ignored but still return true.
        if ((msg[0] >= 0) && (msg[0] <= 15)) {
            long timeGap = System.currentTimeMillis() - lastMajorLoadTime;
            // The array itself is kept as this processor's last raw message. It later serves as
            // the template when settings are copied between processors.
            dynaProcBytes[msg[0]] = msg;
            // Bits 0-1 hold the mode: 0 unlinked, 1 linked pair, 2 group 1, 3 group 2.
            int val = msg[1] & 0x03;
            boolean modeModified = false;
            if (dynaProcMode[msg[0]] != val) {
                dynaProcMode[msg[0]] = val;
                modeModified = true;
                exMap.put(IC_StringKeys.AUD_DYN_PROC_MODE[msg[0]], ServiceConstants.IntegerParams[val]);
                // During the initial load, or within GAP_LOAD_TIME ms of a major load, the group
                // master is only recorded and no settings are copied. A later processor reported
                // in the same mode replaces the earlier index.
                if ((allDataReady == false) || (timeGap < GAP_LOAD_TIME)) {
                    if (val == 2) idxMasterGroup1 = msg[0];
                    else if (val == 3) idxMasterGroup2 = msg[0];
                }
            }
            // Bit 7 of byte 1 is the bypass flag.
            val = ((msg[1] & 0x80) == 0) ? 0 : 1;
            if (dynaProcBypass[msg[0]] != val) {
                dynaProcBypass[msg[0]] = val;
                exMap.put(IC_StringKeys.AUD_DYN_PROC_BYPASS[msg[0]], ServiceConstants.IntegerParams[val]);
            }
            // The card sends the limiter threshold inverted from 20. For example, a byte of 5
            // becomes 15. An Integer.MAX_VALUE result means nothing is published.
            val = dynaProcLimiterTh[msg[0]].getParameterValue(20 - msg[2]);
            if (val != Integer.MAX_VALUE) {
                exMap.put(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[msg[0]], ServiceConstants.IntegerParams[val]);
            }
            val = msg[3] & 0x03;
            if (dynaProcCompAttackTime[msg[0]] != val) {
                dynaProcCompAttackTime[msg[0]] = val;
                exMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[msg[0]], ServiceConstants.IntegerParams[val]);
            }
            val = msg[4] & 0x03;
            if (dynaProcCompRelTime[msg[0]] != val) {
                dynaProcCompRelTime[msg[0]] = val;
                exMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[msg[0]], ServiceConstants.IntegerParams[val]);
            }
            // The compressor threshold is inverted from 60 and clamped to 0-60. For example, a
            // byte of 10 becomes 50.
            val = checkRange(60 - msg[5], 0, 60);
            val = dynaProcCompTh[msg[0]].getParameterValue(val);
            if (val != Integer.MAX_VALUE) {
                exMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[msg[0]], ServiceConstants.IntegerParams[val]);
            }
            // The ratio is clamped to 0-8 before it is used as an index into IntegerParams.
            val = checkRange(msg[6], 0, 8);
            if (dynaProcCompRatio[msg[0]] != val) {
                dynaProcCompRatio[msg[0]] = val;
                exMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[msg[0]], ServiceConstants.IntegerParams[val]);
            }
            // The expander threshold is inverted from 80 and clamped to 0-80. For example, a byte
            // of 30 becomes 50.
            val = checkRange(80 - msg[7], 0, 80);
            val = dynaProcExpTh[msg[0]].getParameterValue(val);
            if (val != Integer.MAX_VALUE) {
                exMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[msg[0]], ServiceConstants.IntegerParams[val]);
            }
            val = checkRange(msg[8], 0, 8);
            if (dynaProcExpRatio[msg[0]] != val) {
                dynaProcExpRatio[msg[0]] = val;
                exMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[msg[0]], ServiceConstants.IntegerParams[val]);
            }

            // Gain makeup....
            val = dynaProcDynaGain[msg[0]].getParameterValue(msg[9]);
            // Makeup gain is published only when it is known and not negative.
            if (val != Integer.MAX_VALUE)
                if (val >= 0) exMap.put(IC_StringKeys.AUD_DYN_PROC_GAIN[msg[0]], ServiceConstants.IntegerParams[val]);

            // This key is set on every processed message, replayed ones included, even when no
            // value changed.
            exMap.put("dAudioLimiterUpdate", ServiceConstants.IntegerParams[1]);

            // Linked and grouped propagation runs only for card-originated messages once all data
            // is ready and more than GAP_LOAD_TIME ms have passed since the last major load. Every
            // recursive call below passes cardMessage=false, so a replayed message never
            // propagates again; this is what stops the recursion from looping.
            if (cardMessage && allDataReady && (timeGap > GAP_LOAD_TIME)) {
                if (dynaProcMode[msg[0]] == 0) { // excluir Pares Linkados.
                    // The partner of a processor is the other member of its even/odd pair. For
                    // example, 4 pairs with 5 and 7 pairs with 6.
                    int otherIndex = ((msg[0] % 2) == 0) ? msg[0] + 1 : msg[0] - 1;
                    // The same bytes, with mode 0 in bits 0-1, are replayed under the partner's
                    // index. A partner that was linked (mode 1) therefore drops to mode 0 as well.
                    if (dynaProcMode[otherIndex] == 1) { // tornar-se um grupo linkado.
                        msg[0] = (byte) otherIndex;
                        _1501(msg, exMap, false);
                    }
                    checkForGrpIndex();
                } else if (dynaProcMode[msg[0]] == 1) { // pares Linkados mantendo os mesmos dados recebidos...
                    int otherIndex = ((msg[0] % 2) == 0) ? msg[0] + 1 : msg[0] - 1;
                    msg[0] = (byte) otherIndex;
                    _1501(msg, exMap, false);
                    checkForGrpIndex();
                } else if (dynaProcMode[msg[0]] == 2) {  // grupo 1 mixado...
                    if (modeModified) {
                        int otherIndex = ((msg[0] % 2) == 0) ? msg[0] + 1 : msg[0] - 1; // o indice do par é colocado em modo excluir.
                        if (dynaProcMode[otherIndex] == 1) { // tornar-se um grupo linkado.
                            // Clearing bits 0-1 puts the partner into mode 0 before it is
                            // replayed, so it leaves the link when this processor joins group 1.
                            dynaProcBytes[otherIndex][1] = (byte) (dynaProcBytes[otherIndex][1] & 0xFC);
                            _1501(dynaProcBytes[otherIndex], exMap, false);
                        }
                        if (idxMasterGroup1 == -1) idxMasterGroup1 = msg[0];
                        else {
                            // This processor adopts the group 1 master's settings, mode bits
                            // included. The copy starts at byte 1 so the processor index in byte 0
                            // is kept. It requires the master's array to be at least msg.length
                            // bytes.
                            System.arraycopy(dynaProcBytes[idxMasterGroup1], 1, dynaProcBytes[msg[0]], 1, msg.length - 1);
                            _1501(dynaProcBytes[msg[0]], exMap, false);
                        }
                        // This processor may have been group 2's master before switching, so group
                        // 2's master index is revalidated.
                        checkForGrp2Index();
                    } else {
                        // A settings change on a member that stays in group 1 is replayed to every
                        // processor in mode 2, including the sender. msg[0] is overwritten on each
                        // pass.
                        for (int i = 0; i < 16; i++) {
                            if (dynaProcMode[i] == 2) {
                                msg[0] = (byte) i;
                                _1501(msg, exMap, false);
                            }
                        }
                    }
                } else if (dynaProcMode[msg[0]] == 3) {  // grupo 2 mixado...
                    if (modeModified) {
                        int otherIndex = ((msg[0] % 2) == 0) ? msg[0] + 1 : msg[0] - 1; // o indice do par é colocado em modo excluir.
                        if (dynaProcMode[otherIndex] == 1) { // tornar-se um grupo linkado.
                            // Same as for group 1: the linked partner is set to mode 0 before this
                            // processor joins group 2.
                            dynaProcBytes[otherIndex][1] = (byte) (dynaProcBytes[otherIndex][1] & 0xFC);
                            _1501(dynaProcBytes[otherIndex], exMap, false);
                        }
                        if (idxMasterGroup2 == -1) idxMasterGroup2 = msg[0];
                        else {
                            // The processor takes the group 2 master's settings from byte 1
                            // onward, so its own index byte stays intact.
                            System.arraycopy(dynaProcBytes[idxMasterGroup2], 1, dynaProcBytes[msg[0]], 1, msg.length - 1);
                            _1501(dynaProcBytes[msg[0]], exMap, false);
                        }
                        checkForGrp1Index();
                    } else {
                        for (int i = 0; i < 16; i++) {
                            if (dynaProcMode[i] == 3) {
                                msg[0] = (byte) i;
                                _1501(msg, exMap, false);
                            }
                        }
                    }
                }
                // If no master is known, the highest-indexed processor in mode 2 becomes master,
                // because the loop keeps the last match.
                if (idxMasterGroup1 == -1) {
                    for (int i = 0; i < 16; i++)
                        if (dynaProcMode[i] == 2) idxMasterGroup1 = i;
                }
                if (idxMasterGroup2 == -1) {
                    for (int i = 0; i < 16; i++)
                        if (dynaProcMode[i] == 3) idxMasterGroup2 = i;
                }
            }
        }
        return true;
    }

    private void checkForGrpIndex() {
        checkForGrp1Index();
        checkForGrp2Index();
    }

    /**
     * Keeps idxMasterGroup1 only while that processor is still in mode 2. Otherwise it is reset to
     * -1, which includes the case where no processor is in mode 2.
     */
    private void checkForGrp1Index() {
        for (int i = 0; i < 16; i++) {
            if (dynaProcMode[i] == 2) {
                if (idxMasterGroup1 == i) return;
            }
        }
        idxMasterGroup1 = -1;
    }

    /**
     * Keeps idxMasterGroup2 only while that processor is still in mode 3. Otherwise it is reset to
     * -1.
     */
    private void checkForGrp2Index() {
        for (int i = 0; i < 16; i++) {
            if (dynaProcMode[i] == 3) {
                if (idxMasterGroup2 == i) return;
            }
        }
        idxMasterGroup2 = -1;
    }

    private void initMajorLoad() {
        // Restarts the GAP_LOAD_TIME window that suppresses propagation in _1501.
        lastMajorLoadTime = System.currentTimeMillis();
    }

    // Independent Gain Processors....
    public void setDynProcMode_0(String type, Object val) {
        setDynProcMode(0, type, val);
    }

    public void setDynProcMode_1(String type, Object val) {
        setDynProcMode(1, type, val);
    }

    public void setDynProcMode_2(String type, Object val) {
        setDynProcMode(2, type, val);
    }

    public void setDynProcMode_3(String type, Object val) {
        setDynProcMode(3, type, val);
    }

    public void setDynProcMode_4(String type, Object val) {
        setDynProcMode(4, type, val);
    }

    public void setDynProcMode_5(String type, Object val) {
        setDynProcMode(5, type, val);
    }

    public void setDynProcMode_6(String type, Object val) {
        setDynProcMode(6, type, val);
    }

    public void setDynProcMode_7(String type, Object val) {
        setDynProcMode(7, type, val);
    }

    public void setDynProcMode_8(String type, Object val) {
        setDynProcMode(8, type, val);
    }

    public void setDynProcMode_9(String type, Object val) {
        setDynProcMode(9, type, val);
    }

    public void setDynProcMode_10(String type, Object val) {
        setDynProcMode(10, type, val);
    }

    public void setDynProcMode_11(String type, Object val) {
        setDynProcMode(11, type, val);
    }

    public void setDynProcMode_12(String type, Object val) {
        setDynProcMode(12, type, val);
    }

    public void setDynProcMode_13(String type, Object val) {
        setDynProcMode(13, type, val);
    }

    public void setDynProcMode_14(String type, Object val) {
        setDynProcMode(14, type, val);
    }

    public void setDynProcMode_15(String type, Object val) {
        setDynProcMode(15, type, val);
    }

    private void setDynProcMode(int ch, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dynaProcMode[ch], 0, 3);
        if (v == Integer.MAX_VALUE) return;
        // The current bypass bit is merged into byte 1 so that changing the mode keeps the bypass
        // state. While bypass is still -1, the shift sets bit 7.
        setDynaProcChannel(ch, 1, (byte) ((dynaProcBypass[ch] << 7) | v), IC_StringKeys.AUD_DYN_PROC_MODE[ch]);
    }

    public void setDynProcBypass_0(String type, Object val) {
        setDynProcBypass(0, type, val);
    }

    public void setDynProcBypass_1(String type, Object val) {
        setDynProcBypass(1, type, val);
    }

    public void setDynProcBypass_2(String type, Object val) {
        setDynProcBypass(2, type, val);
    }

    public void setDynProcBypass_3(String type, Object val) {
        setDynProcBypass(3, type, val);
    }

    public void setDynProcBypass_4(String type, Object val) {
        setDynProcBypass(4, type, val);
    }

    public void setDynProcBypass_5(String type, Object val) {
        setDynProcBypass(5, type, val);
    }

    public void setDynProcBypass_6(String type, Object val) {
        setDynProcBypass(6, type, val);
    }

    public void setDynProcBypass_7(String type, Object val) {
        setDynProcBypass(7, type, val);
    }

    public void setDynProcBypass_8(String type, Object val) {
        setDynProcBypass(8, type, val);
    }

    public void setDynProcBypass_9(String type, Object val) {
        setDynProcBypass(9, type, val);
    }

    public void setDynProcBypass_10(String type, Object val) {
        setDynProcBypass(10, type, val);
    }

    public void setDynProcBypass_11(String type, Object val) {
        setDynProcBypass(11, type, val);
    }

    public void setDynProcBypass_12(String type, Object val) {
        setDynProcBypass(12, type, val);
    }

    public void setDynProcBypass_13(String type, Object val) {
        setDynProcBypass(13, type, val);
    }

    public void setDynProcBypass_14(String type, Object val) {
        setDynProcBypass(14, type, val);
    }

    public void setDynProcBypass_15(String type, Object val) {
        setDynProcBypass(15, type, val);
    }

    private void setDynProcBypass(int ch, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dynaProcBypass[ch], 0, 1);
        if (v == Integer.MAX_VALUE) return;
        // The current mode is kept in bits 0-1. While the mode is still -1, the OR sets every bit
        // of the byte.
        setDynaProcChannel(ch, 1, (byte) ((v << 7) | dynaProcMode[ch]), IC_StringKeys.AUD_DYN_PROC_BYPASS[ch]);
    }

    public void setDynProcLimiterTh_0(String type, Object val) {
        // The parameter object handles range and sending. It must have been created before this
        // setter is called, because the array starts out empty.
        dynaProcLimiterTh[0].setParameterValue(type, (Integer) val);
    }

    public void setDynProcLimiterTh_1(String type, Object val) {
        dynaProcLimiterTh[1].setParameterValue(type, (Integer) val);
    }

    public void setDynProcLimiterTh_2(String type, Object val) {
        dynaProcLimiterTh[2].setParameterValue(type, (Integer) val);
    }

    public void setDynProcLimiterTh_3(String type, Object val) {
        dynaProcLimiterTh[3].setParameterValue(type, (Integer) val);
    }

    public void setDynProcLimiterTh_4(String type, Object val) {
        dynaProcLimiterTh[4].setParameterValue(type, (Integer) val);
    }

    public void setDynProcLimiterTh_5(String type, Object val) {
        dynaProcLimiterTh[5].setParameterValue(type, (Integer) val);
    }

    public void setDynProcLimiterTh_6(String type, Object val) {
        dynaProcLimiterTh[6].setParameterValue(type, (Integer) val);
    }

    public void setDynProcLimiterTh_7(String type, Object val) {
        dynaProcLimiterTh[7].setParameterValue(type, (Integer) val);
    }

    public void setDynProcLimiterTh_8(String type, Object val) {
        dynaProcLimiterTh[8].setParameterValue(type, (Integer) val);
    }

    public void setDynProcLimiterTh_9(String type, Object val) {
        dynaProcLimiterTh[9].setParameterValue(type, (Integer) val);
    }

    public void setDynProcLimiterTh_10(String type, Object val) {
        dynaProcLimiterTh[10].setParameterValue(type, (Integer) val);
    }

    public void setDynProcLimiterTh_11(String type, Object val) {
        dynaProcLimiterTh[11].setParameterValue(type, (Integer) val);
    }

    public void setDynProcLimiterTh_12(String type, Object val) {
        dynaProcLimiterTh[12].setParameterValue(type, (Integer) val);
    }

    public void setDynProcLimiterTh_13(String type, Object val) {
        dynaProcLimiterTh[13].setParameterValue(type, (Integer) val);
    }

    public void setDynProcLimiterTh_14(String type, Object val) {
        dynaProcLimiterTh[14].setParameterValue(type, (Integer) val);
    }

    public void setDynProcLimiterTh_15(String type, Object val) {
        dynaProcLimiterTh[15].setParameterValue(type, (Integer) val);
    }

    public void setDynProcCompAttackTime_0(String type, Object val) {
        setDynProcCompAttackTime(0, type, val);
    }

    public void setDynProcCompAttackTime_1(String type, Object val) {
        setDynProcCompAttackTime(1, type, val);
    }

    public void setDynProcCompAttackTime_2(String type, Object val) {
        setDynProcCompAttackTime(2, type, val);
    }

    public void setDynProcCompAttackTime_3(String type, Object val) {
        setDynProcCompAttackTime(3, type, val);
    }

    public void setDynProcCompAttackTime_4(String type, Object val) {
        setDynProcCompAttackTime(4, type, val);
    }

    public void setDynProcCompAttackTime_5(String type, Object val) {
        setDynProcCompAttackTime(5, type, val);
    }

    public void setDynProcCompAttackTime_6(String type, Object val) {
        setDynProcCompAttackTime(6, type, val);
    }

    public void setDynProcCompAttackTime_7(String type, Object val) {
        setDynProcCompAttackTime(7, type, val);
    }

    public void setDynProcCompAttackTime_8(String type, Object val) {
        setDynProcCompAttackTime(8, type, val);
    }

    public void setDynProcCompAttackTime_9(String type, Object val) {
        setDynProcCompAttackTime(9, type, val);
    }

    public void setDynProcCompAttackTime_10(String type, Object val) {
        setDynProcCompAttackTime(10, type, val);
    }

    public void setDynProcCompAttackTime_11(String type, Object val) {
        setDynProcCompAttackTime(11, type, val);
    }

    public void setDynProcCompAttackTime_12(String type, Object val) {
        setDynProcCompAttackTime(12, type, val);
    }

    public void setDynProcCompAttackTime_13(String type, Object val) {
        setDynProcCompAttackTime(13, type, val);
    }

    public void setDynProcCompAttackTime_14(String type, Object val) {
        setDynProcCompAttackTime(14, type, val);
    }

    public void setDynProcCompAttackTime_15(String type, Object val) {
        setDynProcCompAttackTime(15, type, val);
    }

    private void setDynProcCompAttackTime(int ch, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dynaProcCompAttackTime[ch], 0, 3);
        if (v == Integer.MAX_VALUE) return;
        // Attack time goes to byte 3 with a range of 0-3, matching the 0x03 mask used when
        // decoding.
        setDynaProcChannel(ch, 3, (byte) v, IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[ch]);
    }

    public void setDynProcCompReleaseTime_0(String type, Object val) {
        setDynProcCompReleaseTime(0, type, val);
    }

    public void setDynProcCompReleaseTime_1(String type, Object val) {
        setDynProcCompReleaseTime(1, type, val);
    }

    public void setDynProcCompReleaseTime_2(String type, Object val) {
        setDynProcCompReleaseTime(2, type, val);
    }

    public void setDynProcCompReleaseTime_3(String type, Object val) {
        setDynProcCompReleaseTime(3, type, val);
    }

    public void setDynProcCompReleaseTime_4(String type, Object val) {
        setDynProcCompReleaseTime(4, type, val);
    }

    public void setDynProcCompReleaseTime_5(String type, Object val) {
        setDynProcCompReleaseTime(5, type, val);
    }

}
