package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1002_0056Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarm;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_56 extends MTDensiteCardService2 implements DEC1002_0056Interface, LumaChromaProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MillisCountTimerClient, MTRawDataProducer, LightCCParserAlarmListener, XDSListener {

    private boolean in525;
    private boolean isNTSC;

    private int msbStatus = -1;

    private HashMap probesCommands;
    private int probeOption = -1;

    private int[] enables;
    private int[] values;
    private int[] durations;
    private int[] occurences;
    private int[] intervals;
    private int[] intervalsSoft;

    /**
     * One six-byte row per parameter index, with the same layout as the rows passed to
     * checkExceptValue.
     */
    private byte[][] probingBytes = new byte[38][6];

    private long[] latchParams;

    private boolean probeDataReady2 = false;

    private boolean[] probeResponsesReceived;

    /**
     * -1 means not received yet. These sentinels hold back dependent alarm calculations until
     * every input is known.
     */
    private int ccAlarmPresence = -1;
    /**
     * the virtual alarm value
     */
    private int ccAlarmPresence_v = -1;

    /**
     * the actual alarm value
     */
    private int wssAlarmPresence = -2; // 0=absent, 1=present, 2=not detectable

    /**
     * the actual alarm value
     */
    private int vitcAlarmPresence = -2; // 0=absent, 1=present, 2=not detectable

    private int wssAlarmPresence_tmp = -1;
    private int vitcAlarmPresence_tmp = -1;

    private int ccAlarm_E = -1;
    private int ccTextAlarm_E = -1;
    private int ccTextAlarm_D = 9;
    private int vitcAlarm_E = -1;
    private int vitcAlarm_Line = -1;
    private int vitcAlarm_Line_Hard = -1;

    private LightCCParserAlarm ccTextAlarm;

    private byte vbiStatusByte;
    private byte[] vbiConfigBytes;


    /**
     * NTSC: soft = hard - 80, limited to 0 to 25. Otherwise: soft = hard - 55, limited to 0 to 21.
     * For example, NTSC hard 100 gives 20.
     */
    private void whiteLimitMax(Map exMap) {
        if (values == null) {
            return;
        }
        int softVal;

        if (isNTSC) {
            softVal = values[32] - 80;
            if (softVal > 25) {
                softVal = 25;
            }
        } else {
            softVal = values[32] - 55;
            if (softVal > 21) {
                softVal = 21;
            }
        }

        if (softVal < 0) {
            softVal = 0;
        }

        // store it in interface params...			

        exMap.put(PARAMS_V[32], ServiceConstants.IntegerParams[softVal]);
    }

    private boolean lumaMin(byte[] m, Map exMap) {
        boolean ret = false;
        if (checkExceptValue(m, exMap)) {
            ret = true;
        }

        if (values[m[0]] != m[2]) { // changed value
            values[m[0]] = m[2];
            lumaMin(exMap);
            ret = true;
        }
        return ret;
    }

    /**
     * The soft value equals the hard value, limited to 0 to 20 for NTSC and 0 to 14 otherwise.
     */
    private void lumaMin(Map exMap) {
        if (values == null) {
            return;
        }
        int softVal;

        softVal = values[33];

        if (isNTSC) {
            if (softVal > 20) {
                softVal = 20;
            }
        } else {
            if (softVal > 14) {
                softVal = 14;
            }
        }

        if (softVal < 0) {
            softVal = 0;
        }

        exMap.put(PARAMS_V[33], ServiceConstants.IntegerParams[softVal]);
    }

    private boolean lumaMax(byte[] m, HashMap exMap) {
        boolean ret = false;
        if (checkExceptValue(m, exMap)) {
            ret = true;
        }

        if (values[m[0]] != m[2]) { // changed value
            values[m[0]] = m[2];
            lumaMax(exMap);
            ret = true;
        }
        return ret;
    }

    /**
     * NTSC: soft = hard - 80, limited to 0 to 20. Otherwise: hard - 57, limited to 0 to 13.
     */
    private void lumaMax(Map exMap) {
        if (values == null) {
            return;
        }

        int softVal;

        if (isNTSC) {
            softVal = values[34] - 80;
            if (softVal > 20) {
                softVal = 20;
            }
        } else {
            softVal = values[34] - 57;
            if (softVal > 13) {
                softVal = 13;
            }
        }

        if (softVal < 0) {
            softVal = 0;
        }

        exMap.put(PARAMS_V[34], ServiceConstants.IntegerParams[softVal]);
    }

    // chromaMax: soft = (hard/5) -15
    private boolean chromaMax(byte[] m, HashMap exMap) {
        boolean ret = false;
        if (checkExceptValue(m, exMap)) {
            ret = true;
        }
        if (values[m[0]] != m[2]) { // changed value
            values[m[0]] = m[2];
            // Integer division: a hard value of 100 gives 20 - 15 = 5. Anything below 75 gives 0,
            // and anything from 105 up gives 6.
            int softVal = ((m[2] / 5) - 15);
            if (softVal > 6) {
                softVal = 6;
            }
            if (softVal < 0) {
                softVal = 0;
            }
            exMap.put(PARAMS_V[35], ServiceConstants.IntegerParams[softVal]);
            ret = true;
        }
        return ret;
    }

    private boolean blackDetection(byte[] m, HashMap exMap) {
        boolean ret = false;
        if (checkExceptValue(m, exMap)) {
            ret = true;
        }
        if (values[m[0]] != m[2]) { // changed value
            values[m[0]] = m[2];
            blackDetection(exMap);
            ret = true;
        }
        return ret;
    }

    private void blackDetection(Map exMap) {
        if (values == null) {
            return;
        }

        int softVal;

        softVal = values[37];

        if (isNTSC) {
            if (softVal > 20) {
                softVal = 20;
            }
        } else {
            if (softVal > 14) {
                softVal = 14;
            }
        }

        if (softVal < 0) {
            softVal = 0;
        }

        exMap.put(PARAMS_V[37], ServiceConstants.IntegerParams[softVal]);
    }


    /**
     * The stored value is shown directly, limited to 0 to 2.
     */
    private boolean freezeDetection(byte[] m, Map exMap) {
        boolean ret = false;
        if (checkExceptValue(m, exMap)) {
            ret = true;
        }

        if (values[m[0]] != m[2]) { // changed value
            values[m[0]] = m[2];

            int softVal = values[m[0]];
            if (softVal < 0) {
                softVal = 0;
            }
            else if (softVal > 2) {
                softVal = 2;
            }
            exMap.put(PARAMS_V[36], ServiceConstants.IntegerParams[softVal]);
            ret = true;
        }
        return ret;
    }

    private boolean getOverload(byte[] m, Map exMap) {
        getAudioParam(m, exMap, 12);
        return true;
    }

    private boolean getSilence(byte[] m, HashMap exMap) {
        getAudioParam(m, exMap, 80);
        return true;
    }

    private boolean getMinLevel(byte[] m, HashMap exMap) {
        getAudioParam(m, exMap, 40);
        return true;
    }

    private boolean getMaxLevel(byte[] m, Map exMap) {
        getAudioParam(m, exMap, 20);
        return true;
    }

    /**
     * Soft value = hardware value + add. The offsets are 12 for overload, 20 for max level, 40 for
     * min level and 80 for silence, which keeps negative hardware levels at non-negative
     * IntegerParams indices.
     */
    private void getAudioParam(byte[] m, Map exMap, int add) {
        checkExceptValue(m, exMap);

        if (values[m[0]] != m[2]) { // changed value
            values[m[0]] = m[2];

            exMap.put(PARAMS_V[m[0]], ServiceConstants.IntegerParams[values[m[0]] + add]);
        }
    }

    /**
     * All four checks always run, with no short-circuit, so every changed field of the row is
     * published. Row layout: [0] param index, [1] enable, [2] value, [3] duration, [4] occurrence,
     * [5] interval.
     */
    private boolean checkExceptValue(byte[] m, Map exMap) {
        boolean ret = false;
        if (checkMode(m[0], m[1], exMap)) {
            ret = true;
        }
        if (checkDuration(m[0], m[3], exMap)) {
            ret = true;
        }
        if (checkOccurency(m[0], m[4], exMap)) {
            ret = true;
        }
        if (checkInterval(m[0], m[5], exMap)) {
            ret = true;
        }
        return ret;
    }

    /**
     * Any non-zero byte counts as enabled. On a change, readStatus is also run.
     */
    private boolean checkMode(int idx, int val, Map exMap) {
        val = ((val == 0) ? 0 : 1);
        if (enables[idx] != val) { // changed value
            enables[idx] = val;
            exMap.put(PARAMS_E[idx], ServiceConstants.IntegerParams[enables[idx]]);
            readStatus(exMap);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Duration is capped at 90. Indices 33, 34, 36 and 37 are one-based on the hardware, so they
     * are shifted down to start at 0 like the others. The result never goes below 0.
     */
    private boolean checkDuration(int idx, int val, Map exMap) {
        if (val > 90) {
            val = 90;
        }

        if ((idx == 33) || (idx == 34) || (idx == 36) || (idx == 37)) {
        // These start at 1, not zero -- substract 1
            val--;
        }

        if (val < 0) {
            val = 0;
        }

        if (durations[idx] != val) { // changed value
            durations[idx] = val;
            exMap.put(PARAMS_D[idx], ServiceConstants.IntegerParams[durations[idx]]);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Occurrence is one-based on the hardware. A byte of 1 to 16 becomes soft 0 to 15, and 0 or
     * negative bytes also give 0.
     */
    private boolean checkOccurency(int idx, int val, Map exMap) {
        if (val > 16) {
            val = 16;
        }
        val--;
        if (val < 0) {
            val = 0;
        }

        if (occurences[idx] != val) { // changed value
            occurences[idx] = val;
            exMap.put(PARAMS_O[idx], ServiceConstants.IntegerParams[occurences[idx]]);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The hardware interval byte is read unsigned. Values 0 to 59 are used as they are, and 129 to
     * 152 are folded down by 69 to 60 to 83. Any other byte (60 to 128, or above 152) is ignored
     * and the stored interval is left unchanged. The soft value is one below the folded value, so
     * hardware 1 becomes 0 and 152 becomes 82.
     */
    private boolean checkInterval(int idx, int val, Map exMap) {
        int v = val & 0x000000FF;
        if (v > 59) {
            if ((v < 129) || (v > 152)) {
                return false;
            }
            v -= 69;
        }

        // The change test compares the raw byte rather than the folded value, so intervals keeps
        // hardware values and intervalsSoft keeps display values.
        if (intervals[idx] != val) { // changed value
            intervals[idx] = val;
            intervalsSoft[idx] = v - 1;
            exMap.put(PARAMS_I[idx], ServiceConstants.IntegerParams[intervalsSoft[idx]]);

            return true;
        } else {
            return false;
        }
    }


    /**
     * The response is marked received before checking readiness. The config is cached so it can be
     * processed again later.
     */
    private boolean _1201(MTDensiteCommand message, HashMap exMap) {
        showMessage("_1201", message.message);

        if (probeResponsesReceived == null) {
            return false;
        }

        if (!probeDataReady2) {
            // Slot PARAMS_E.length + 2 belongs to the VBI config reply, and PARAMS_E.length + 1 to
            // the VBI status reply.
            probeResponsesReceived[PARAMS_E.length + 2] = true;
            checkProbeDataReady2(false);
        }

        vbiConfigBytes = message.message;

        log.debug(" 1201 calling processVBIConfig");

        return processVBIConfig(exMap);
    }

    /**
     * Byte 0: 0 means CC detection off, 1 means detection on, and 2 means detection plus text
     * extraction. Out-of-range values are treated as 0. Byte 1: bit 7 is the VITC enable and the
     * low 7 bits are the VITC line.
     */
    private boolean processVBIConfig(HashMap exMap) {

        int tmp = vbiConfigBytes[0];

        if ((tmp < 0) || (tmp > 2)) {
            tmp = 0;
        }

        int detect = (tmp == 0) ? 0 : 1;
        if (ccAlarm_E != detect) { // changed value
            ccAlarm_E = detect;

            processCCValidityLog();

            exMap.put("vCCPresAlarm_E", ServiceConstants.IntegerParams[ccAlarm_E]);

            updateCCAlarmStatus(exMap);
            checkWssAlarmStatus(exMap);
        }

        int extract = (tmp == 2) ? 1 : 0;
        if (ccTextAlarm_E != extract) { // changed value
            ccTextAlarm_E = extract;

            updateFormatChanges_VBI(exMap);
            exMap.put("vCCTextAlarm_E", ServiceConstants.IntegerParams[ccTextAlarm_E]);
            exMap.put("vWSSExtract", ServiceConstants.IntegerParams[ccTextAlarm_E]);

            updateCCExtractAlarmStatus(exMap);
            updateCCExtractAlarmStatus_Duration(exMap);

            checkWssForGet();
        }

        tmp = ((vbiConfigBytes[1] & 0x80) == 0x00) ? 0 : 1;
        if (vitcAlarm_E != tmp) { // changed value
            vitcAlarm_E = tmp;
            checkVitcStatus(exMap);
            exMap.put("vVITCPres_E", ServiceConstants.IntegerParams[vitcAlarm_E]);
        }

        tmp = (vbiConfigBytes[1] & 0x7F);
        vitcAlarm_Line_Hard = tmp;

        // The shown line is relative to the first usable line: hard minus 7 for 625 lines, minus
        // 10 for 525 lines, never below 0. In 525, hard 14 shows as 4. The raw line is kept in
        // vitcAlarm_Line_Hard.
        if ( ! in525) {
            tmp -= 7;
            if (tmp < 0) {
                tmp = 0;
            }
        } else {
            tmp -= 10;
            if (tmp < 0) {
                tmp = 0;
            }
        }

        if (vitcAlarm_Line != tmp) { // changed value
            vitcAlarm_Line = tmp;
            exMap.put("vVITCPres_Line", ServiceConstants.IntegerParams[vitcAlarm_Line]);
        }

        return true;
    }

    /**
     * Only used for 525. The parser is created once, the first time extraction is enabled, and
     * after that it is only enabled or disabled. The line 21 stream follows the same flag.
     */
    private void updateFormatChanges_VBI(HashMap exMap) {
        if (in525) {
            if ((ccTextAlarm_E == 1) && (ccTextAlarm == null)) {
                ccTextAlarm = new LightCCParserAlarm(this, 1000, ccTextAlarm_D+1);
                ccTextAlarm.setParseText(true);
                ccTextAlarm.setParseControlCodes(false);
                ccTextAlarm.setParseNullCharacter(false);
                ccTextAlarm.setXDSListener(this);
                ccTextAlarm.setEnabled(true);
            }

            if (ccTextAlarm != null) {
                ccTextAlarm.setEnabled(ccTextAlarm_E == 1);
            }

            if (ccTextAlarm_E == 1) {
                startL21Stream();
            } else {
                stopL21Stream();
            }
        }
    }

    /**
     * The WSS data query is only sent for 625 lines, with extraction on and probes on.
     */
    private void checkWssForGet() {
        if ( ! in525) {
            if ((ccTextAlarm_E == 1) && (probeOption == 1)) {
                  setCommand2(4183, new byte[]{0x10, 0x57}, "vWssData", true);
            }
        }
    }

    private boolean _1014(MTDensiteCommand message, HashMap exMap) {
        if (probeResponsesReceived == null) {
            return false;
        }

        if (!probeDataReady2) {
            probeResponsesReceived[PARAMS_E.length + 1] = true;
            checkProbeDataReady2(false);
        }

        vbiStatusByte = message.message[0];
        return processVBIStatus(exMap);
    }

    /**
     * Status bits: bit 0 is CC presence, bit 1 is WSS presence and bit 2 is VITC presence.
     */
    private boolean processVBIStatus(HashMap exMap) {

        int tmp = vbiStatusByte & 0x1;
        if (ccAlarmPresence != tmp) { // changed value
            ccAlarmPresence = tmp;
            updateCCAlarmStatus(exMap);
        }

        tmp = ((vbiStatusByte & 0x2) == 0x00) ? 0 : 1;
        if (wssAlarmPresence_tmp != tmp) { // changed value
            wssAlarmPresence_tmp = tmp;
            checkWssAlarmStatus(exMap);
        }

        tmp = ((vbiStatusByte & 0x4) == 0x00) ? 0 : 1;

        if (vitcAlarmPresence_tmp != tmp) { // changed value
            vitcAlarmPresence_tmp = tmp;
            checkVitcStatus(exMap);
        }

        return true;
    }

    /**
     * Nothing is published until the status bit, the CC enable and msbStatus have all been
     * received (-1 means not yet known). The result is 2 (not detectable) unless the input is 625
     * lines, msbStatus is 5 or less, and CC detection is on.
     */
    private void checkWssAlarmStatus(HashMap exMap) {
        if (wssAlarmPresence_tmp == -1) {
            return;
        }

        if (ccAlarm_E == -1) {
            return;
        }

        if (msbStatus == -1) {
            return;
        }

        int tmp = 2;
        if ((!in525)  && (msbStatus <= 5) && (ccAlarm_E == 1)) {
            tmp = wssAlarmPresence_tmp;
        }

        if (wssAlarmPresence != tmp) { // changed value
            wssAlarmPresence = tmp;

            // The time is latched only on a change to present.
            if ((tmp == 1) && (latchParams != null)) {
                // latch time from here to further query
                latchParams[41] = System.currentTimeMillis();
            }

            exMap.put("vWSSPres", ServiceConstants.IntegerParams[wssAlarmPresence]);
            exMap.put("vWSSPres2", ServiceConstants.IntegerParams[wssAlarmPresence]);

            checkVideoAlarm(exMap);
        }
    }

    /**
     * As for WSS, but it does not depend on line standard. It needs msbStatus of 5 or less and
     * VITC enabled, otherwise 2.
     */
    private void checkVitcStatus(HashMap exMap) {
        if (vitcAlarmPresence_tmp == -1) {
            return;
        }

        if (vitcAlarm_E == -1) {
            return;
        }

        int tmp = 2;
        if (msbStatus <= 5 && vitcAlarm_E == 1) {
            tmp = vitcAlarmPresence_tmp;
        }

        if (vitcAlarmPresence != tmp) { // changed value
            vitcAlarmPresence = tmp;

            if ((tmp == 1) && (latchParams != null)) {
                // latch time from here to further query
                latchParams[40] = System.currentTimeMillis();
            }

            exMap.put("vVITCPres", ServiceConstants.IntegerParams[vitcAlarmPresence]);
            checkVideoAlarm(exMap);
        }
    }

    /**
     * The value stays -1 (nothing published) until presence, enable and msbStatus are all known.
     * It is 2 unless the input is 525 lines, msbStatus is 5 or less, and detection is enabled.
     */
    private void updateCCAlarmStatus(HashMap exMap) {
        int v = -1;

        if (ccAlarmPresence != -1) {
            if (ccAlarm_E != -1) {
                if (msbStatus != -1) {
                    if (in525) {
                        if (msbStatus > 5) {
                            v = 2;
                        } else {
                            v = (ccAlarm_E == 0) ? 2 : ccAlarmPresence;
                        }
                    } else {
                        v = 2;
                    }
                }
            }
        }

        if ((v != -1) && (ccAlarmPresence_v != v)) {
            // not updating latch for this value
            ccAlarmPresence_v = v;

            exMap.put("vCCPresAlarm_Immediate", ServiceConstants.IntegerParams[ccAlarmPresence_v]);

            processCCAlarmStatus(exMap);
            processCCAlarmTimer_StartStop(exMap, false);
        }
    }

    private void setProbeParam(String key, String type, Object val) {

        if (probeOption != 1) { // probes off
            return;
        }

        Object x;
        Method m;

        int idx = -1;
        synchronized (probesCommands) {
            x = probesCommands.get(key);
            if (x != null) {
                m = (Method) x;

                try {
                    m.invoke(this, new Object[]{type, val});
                    return;
                }
                catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
        for (int i = 0; i < PARAMS_E.length; i++) {
            if (key.equals(PARAMS_E[i])) {
                idx = i;
                break;
            }
        }
        if (idx != -1) {
            setProbe_E(idx, type, val);
            return;
        }
        for (int i = 0; i < PARAMS_D.length; i++) {
            if (key.equals(PARAMS_D[i])) {
                idx = i;
                break;
            }
        }
        if (idx != -1) {
            setProbe_D(idx, type, val);
            return;
        }
        for (int i = 0; i < PARAMS_O.length; i++) {
            if (key.equals(PARAMS_O[i])) {
                idx = i;
                break;
            }
        }
        if (idx != -1) {
            setProbe_O(idx, type, val);
            return;
        }
        for (int i = 0; i < PARAMS_I.length; i++) {
            if (key.equals(PARAMS_I[i])) {
                idx = i;
                break;
            }
        }
        if (idx != -1) {
            setProbe_I(idx, type, val);
            return;
        }
    }


    /**
     * Each setter changes one byte of the cached row and then sends the whole six-byte row, so the
     * other fields go out as last cached. Integer.MAX_VALUE from getNewIntVal means the request
     * could not be parsed.
     */
    private void setProbe_E(int idx, String type, Object val) {
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), enables[idx], 0, 1);
        if (tmp == Integer.MAX_VALUE) { // cannot parse
            return;
        }

        probingBytes[idx][1] = (byte) tmp; // std value

        sendProbingBytes(idx);
    }

    /**
     * Inverse of checkDuration: the one-based indices allow soft 0 to 89 and add one back, and all
     * the others send 0 to 90 unchanged.
     */
    private void setProbe_D(int idx, String type, Object val) {
        int tmp;

        if ((( idx != 33 ) && (idx != 34) && (idx != 36) && (idx != 37))) {
            tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), durations[idx], 0, 90);
        } else {
            tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), durations[idx], 0, 89);
        }

        if (tmp == Integer.MAX_VALUE) { // cannot parse
            return;
        }

        if ((( idx != 33) && (idx != 34) && (idx != 36) && (idx != 37))) {
            probingBytes[idx][3] = (byte) tmp; // std value
        } else {
            probingBytes[idx][3] = (byte) (tmp + 1);  // non-standard values, they start at 1
        }

        sendProbingBytes(idx);
    }

    private void setProbe_O(int idx, String type, Object val) {
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), occurences[idx], 0, 15);
        if (tmp == Integer.MAX_VALUE) { // cannot parse
            return;
        }

        // Soft 0 to 15 goes back to hardware 1 to 16.
        probingBytes[idx][4] = (byte) (tmp + 1); // std values

        sendProbingBytes(idx);
    }

    /**
     * Inverse of checkInterval: soft 0 to 82 plus one gives 1 to 83, and anything above 59 is
     * moved up by 69. For example, soft 59 becomes 60, which becomes 129.
     */
    private void setProbe_I(int idx, String type, Object val) {
        // hardware values above 59 are shifted up by 69 (129-152)
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), intervalsSoft[idx], 0, 82);
        if (tmp == Integer.MAX_VALUE) { // cannot parse
            return;
        }

        tmp++;

        if (tmp > 59) {
            tmp += 69;
        }

        probingBytes[idx][5] = (byte) tmp; // hardware values

        sendProbingBytes(idx);
    }


    public void setOverload_0(String type, Object val) {
        setOverload(0, type, val, 12); // versus /0dB
    }

    public void setOverload_1(String type, Object val) {
        setOverload(1, type, val, 12); // versus /0dB
    }

    public void setOverload_2(String type, Object val) {
        setOverload(2, type, val, 12);    // versus /0dB
    }

    public void setOverload_3(String type, Object val) {
        setOverload(3, type, val, 12);    // versus /0dB
    }

    public void setOverload_4(String type, Object val) {
        setOverload(4, type, val, 12);    // versus /0dB
    }

    public void setOverload_5(String type, Object val) {
        setOverload(5, type, val, 12);    // versus /0dB
    }

    public void setOverload_6(String type, Object val) {
        setOverload(6, type, val, 12);    // versus /0dB
    }

    public void setOverload_7(String type, Object val) {
        setOverload(7, type, val, 12);    // versus /0dB
    }

    /**
     * Overload is stored on the hardware as -12 to 0 and shown as 0 to 12. The current soft value
     * is values[idx] + 12, and a soft 5 is sent as -7.
     */
    private void setOverload(int idx, String type, Object val, int add) {
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), values[idx] + add, 0, 12);
        if (tmp == Integer.MAX_VALUE) { // cannot parse
            return;
        }

        tmp = tmp - 12;
        probingBytes[idx][2] = (byte) tmp; // std values

        sendProbingBytes(idx);
    }

    /**
     * Silence channels 0 to 7 are parameter indices 8 to 15.
     */
    public void setSilence_0(String type, Object val) {
        setSilence(8, type, val);
    }

    public void setSilence_1(String type, Object val) {
        setSilence(9, type, val);
    }

    public void setSilence_2(String type, Object val) {
        setSilence(10, type, val);
    }

    public void setSilence_3(String type, Object val) {
        setSilence(11, type, val);
    }

    public void setSilence_4(String type, Object val) {
        setSilence(12, type, val);
    }

    public void setSilence_5(String type, Object val) {
        setSilence(13, type, val);
    }

    public void setSilence_6(String type, Object val) {
        setSilence(14, type, val);
    }

    public void setSilence_7(String type, Object val) {
        setSilence(15, type, val);
    }
}
