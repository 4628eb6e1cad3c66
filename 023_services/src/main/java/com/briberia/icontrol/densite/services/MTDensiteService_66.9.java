package com.briberia.icontrol.densite.services;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_66 extends MTDensiteCardService2 implements
        HCO1821_0066Interface, MTRawDataProducer, MSBRelationInterface,
        MSBAdapterParent {

    /**
     * Per-input log entries indexed by input and idxParam, so per-input alarms use idxParam below
     * 27.
     */
    private OverallStatusSupportedAlarm[][] logsID = new OverallStatusSupportedAlarm[2][27];

    /**
     * Card-wide log entries indexed by idxParam - 27.
     */
    private OverallStatusSupportedAlarm logsID2[] = new OverallStatusSupportedAlarm[6];

    private int serviceVersion = -1;

    private int csEnabled = -1;

    private BasicProbeAlarm alarmRefMismatch = new BasicProbeAlarm((byte) 4);

    /**
     * Four groups of four silence alarms, addressed through aesDep.
     */
    private BasicProbeAlarm[] alarmSilence = new ThresholdDurationProbeAlarm[16];

    /**
     * Parameter 27 maps to logsID2[0] and reads -2 when enabled while opMode is 1.
     */
    private BasicProbeAlarm alarmRefPresence = new GlobalProbeAlarm(
            (byte) 27, true);

    private int opMode = -1;

    private boolean[] globalInputEnabled = {false, false};

    private int alarmMode = -1;

    private byte[] thBytes;

    // The state of the selected SID for each input
    private int[] enabledSID = {-1, -1};

    // 4 regions
    private int[] enableCH = {0, 0, 0, 0};

    // The media stream, position from up+left to down+right
    // VO, VI, HS1, HS2
    private ThumbnailMediaControl[] mediaControls = 
            new ThumbnailMediaControl[4];

    // the media stream aspect ratio for each input
    private double[] aspectRatio = {1.0, 1.0};

    /**
     * Per region, 1 is idle and 0 is a refresh in progress, in the same order as mediaControls.
     */
    private int[] thBusyState = {1, 1, 1, 1};

    /**
     * -1 means the JPEG header width of that input is unknown.
     */
    private int[] header_W = {-1, -1};

    private void stopInput(int in) {
        // Two header bytes precede a copy of thBytes, so msg[6] is thBytes[4]. thBytes must be set
        // and hold at least five bytes.
        byte[] msg = new byte[2 + thBytes.length];
        msg[0] = 16;
        msg[1] = 2;
        System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
        msg[6] = DensiteByteParser.insertBitInByte(msg[6], 0, in);
        setCommand(4098, msg, "stopInput" + in, false);
    }

    // -------------------------------------------- TH media processing methods

    private void refreshAspectRatio(final int input, HashMap exMap,
            boolean runInSeperateThread, final int selectedIn)
            throws Exception {

        // Aspect ratio refreshes are skipped entirely unless the service state is 101.
        if (state != 101) {
            return;
        }
        // Before the background refresh, each enabled region it touches is marked busy (0). These
        // are the input's own region, plus HS1 (index 2) when this input is the selected one, or
        // HS2 (index 3) otherwise. The busy state is published before the work starts.
        if (runInSeperateThread) {
            if (enableCH[input] == 1) {
                thBusyState[input] = 0;
            }
            if (selectedIn == input) {
                if (enableCH[2] == 1) {
                    thBusyState[2] = 0;
                }
            }
            else {
                if (enableCH[3] == 1) {
                    thBusyState[3] = 0;
                }
            }
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("thDynaState", new MTParameter(
                        thBusyState, 1, true, 1));
            }
            notifyProxy();
            // The same regions are set back to 1 only after the refresh completes. An exception is
            // logged, and the regions stay at 0.
            ThreadPool.start(new Runnable() {
                public void run() {
                    try {
                        refreshAspectRatio(input, selectedIn);
                        if (enableCH[input] == 1) {
                            thBusyState[input] = 1;
                        }
                        if (selectedIn == input) {
                            if (enableCH[2] == 1) {
                                thBusyState[2] = 1;
                            }
                        }
                        else {
                            if (enableCH[3] == 1) {
                                thBusyState[3] = 1;
                            }
                        }
                        synchronized (ServiceStateTable) {
                            ServiceStateTable.put("thDynaState",
                                    new MTParameter(thBusyState, 1, true, 1));
                        }
                        notifyProxy();
                    }
                    catch (Exception ex) {
                        log.error("refreshAspectRatio", ex);
                    }
                }
            }, "refreshAspectRatio");
        }
        else {
            refreshAspectRatio(input, selectedIn);
        }
    }

    /**
     * Reapplies the ratio to the input's own stream and to the HS stream that mirrors it. The JPEG
     * header is re-read only when the SID of that input is enabled.
     */
    private void refreshAspectRatio(int input, int selectedIn) 
            throws Exception {

        // For VO and VI, change aspect ratio
        mediaControls[input].setAspectRatio(aspectRatio[input]);

        // -1 marks the header width as unknown until getJPEGHeader reports the new size.
        header_W[input] = -1;

        if (enabledSID[input] == 1) {
            // get the new width and height
            getJPEGHeader(input);
        }

        // for HS, change aspect ratio only
        // HS1 for the selected input, HS2 otherwise
        if (selectedIn == input) {
            mediaControls[2].setAspectRatio(aspectRatio[input]);
        }
        else {
            mediaControls[3].setAspectRatio(aspectRatio[input]);
        }
    }

    /**
     * Counts down to an automatic take. Each timeout rearms a 1000 ms count. Ticks 1 to 9 publish
     * vTakeCounter, and the tenth performs normalTake, about ten seconds after startCount.
     */
    class TakeTimer implements MillisCountTimerClient {

        /**
         * Volatile because timeout runs on the timer's thread while start and stop run on callers'
         * threads.
         */
        volatile boolean stopped;

        int counter;

        TakeTimer() {
            MillisCountTimer.register(this, 1);
        }

        public void timeout(int idx) {
            if (!stopped) {
                counter++;
                if (counter == 10) {
                    synchronized (ServiceStateTable) {
                        normalTake(ServiceStateTable);
                    }
                    notifyProxy();
                    stopCount();
                }
                else {
                    synchronized (ServiceStateTable) {
                        ServiceStateTable.put("vTakeCounter",
                                ServiceConstants.IntegerParams[counter]);
                    }
                    notifyProxy();
                    MillisCountTimer.startCount(this, 0, 1000);
                }
            }
        }

        synchronized void startCount() {
            counter = 0;
            stopped = false;
            MillisCountTimer.startCount(this, 0, 1000);
        }

        synchronized void stopCount() {
            // The guard keeps the timer from being stopped twice, whether by a caller or by the
            // tenth tick.
            if (!stopped) {
                stopped = true;
                MillisCountTimer.stopCount(this, 0);
            }
        }

        /**
         * Unregisters the client; any later timeout is ignored through stopped.
         */
        void stop() {
            MillisCountTimer.unregister(this);
            stopped = true;
        }
    }

    class ProbeParametersTimer implements MillisCountTimerClient {

        boolean stopped = false;

        ProbeParametersTimer() {
            MillisCountTimer.register(this, 1);
        }

        /**
         * The count is not rearmed here, so another check needs another startCount.
         */
        public void timeout(int idx) {
            checkForProbeParametersReady();
        }

        void startCount() {
            MillisCountTimer.startCount(this, 0, 1000);
        }

        void stopCount() {
            MillisCountTimer.stopCount(this, 0);
        }

        void stop() {
            if (!stopped) {
                MillisCountTimer.unregister(this);
                stopped = true;
            }
        }
    }

    // --------------- for 0066 sub service ------------------------------------
    class NoMoreUsedProbeAlarm extends GlobalProbeAlarm {

        NoMoreUsedProbeAlarm(byte idxParam) {
            super(idxParam);
        }

        // impossible to update status
        boolean processAlarmMessage(byte in, byte value, Map map) {
            return false;
        }

        boolean processStatus(byte in, int st, Map map) {
            return updateStatus(in, map);
        }

        boolean updateStatus(byte in, Map map) {
            // force to return false
            return false;
        }
    }

    /**
     * Card-wide alarm that keeps all state in slot 0 whatever input is passed. Its idxParam must
     * be 27 to 32 so that idxParam - 27 indexes logsID2.
     */
    class GlobalProbeAlarm extends BasicProbeAlarm {

        boolean disableInASIMode = false;

        GlobalProbeAlarm(byte idxParam) {
            super(idxParam);
        }

        GlobalProbeAlarm(byte idxParam, boolean disableInASIMode) {
            super(idxParam);
            this.disableInASIMode = disableInASIMode;
        }

        boolean processAlarmMessage(byte in, byte value, Map map) {
            alarmMsgByte[0] = value;
            byte tmp;
            boolean ret = false;
            tmp = getLevel(value);
            if (level[0] != tmp) {
                level[0] = tmp;
                map.put(PARAMS_LEVEL[idxParam],
                        ServiceConstants.IntegerParams[tmp]);
                ret = true;
            }
            // Bit 0 of the alarm byte is the enable flag.
            tmp = (byte) (((value & 0x01) == 0) ? 0 : 1);
            if (enabled[0] != tmp) {
                enabled[0] = tmp;
                map.put(PARAMS_E[idxParam],
                        ServiceConstants.IntegerParams[tmp]);
                // Status depends on the enable flag, so it is recomputed whenever the flag
                // changes.
                updateStatus((byte) 0, map);
                ret = true;
            }
            tmp = getLed(value);
            if (led[0] != tmp) {
                led[0] = tmp;
                map.put(PARAMS_LED[idxParam],
                        ServiceConstants.IntegerParams[tmp]);
                ret = true;
            }
            return ret;
        }

        boolean processStatus(byte in, int st, Map map) {
            hardStatus[0] = st;
            return updateStatus(in, map);
        }

        boolean updateStatus(byte in, Map map) {
            int val;

            // Statuses: -1 disabled, -2 enabled but not applicable when opMode is 1 for alarms
            // built with disableInASIMode, otherwise 0 or 1 from the hardware status.
            if (disableInASIMode && opMode == 1) {
                val = (enabled[0] == 0) ? -1 : -2;
            }
            else {
                val = (enabled[0] == 0) ? -1 : ((hardStatus[0] == 0) ? 0
                        : 1);
            }

            if (status[0] != val) {
                status[0] = val;
                map.put(PARAMS_ST[idxParam], ServiceConstants.IntegerParams[convertLogToStatus(val)]);
                dispatchAlarm(logsID2[idxParam - 27], val);
                return true;
            }
            return false;
        }
    }

    class CardFanProbeAlarm extends BasicProbeAlarm {

        CardFanProbeAlarm(byte idxParam) {
            super(idxParam);
        }

        /**
         * Fan status follows only the hardware status; the enable flag is ignored.
         */
        boolean updateStatus(byte in, Map map) {
            int val = (hardStatus[in] == 0) ? 0 : 1;

            if (status[in] != val) {
                status[in] = val;
                map.put(PARAMS_ST[idxParam], ServiceConstants.IntegerParams[convertLogToStatus(val)]);
                dispatchAlarm(logsID2[idxParam - 27], val);
                return true;
            }
            return false;
        }
    }

    /**
     * Durations for this alarm are 0-based.
     */
    class CarrierDetectProbeAlarm extends DurationProbeAlarm {

        CarrierDetectProbeAlarm(byte idxParam) {
            super(idxParam, true);
        }

        boolean updateStatus(byte in, Map map) {
            int val = (hardStatus[in] == 0) ? 0 : 1;

            if (status[in] != val) {
                status[in] = val;
                map.put(INPUT_PREFIX[in] + PARAMS_ST[idxParam], ServiceConstants.IntegerParams[convertLogToStatus(val)]);
                // The map is always updated, but the alarm is dispatched only when serviceVersion
                // is 100.
                if (serviceVersion == 100) {
                    dispatchAlarm(logsID[in][idxParam], val);
                }
                return true;
            }
            return false;
        }
    }

    class ThresholdDurationProbeAlarm extends DurationProbeAlarm {

        /**
         * Integer.MAX_VALUE means not yet received, so the first valid message is always
         * published.
         */
        int[] threshold = {Integer.MAX_VALUE, Integer.MAX_VALUE};

        int[] minMax;

        int grpDep = -1;

        ThresholdDurationProbeAlarm(byte idxParam, int[] minMax) {
            super(idxParam);
            this.minMax = minMax;
        }

        ThresholdDurationProbeAlarm(byte idxParam, int[] minMax, int grpDep) {
            this(idxParam, minMax);
            this.grpDep = grpDep;
        }

        boolean processThresholdMessage(byte in, byte b1, byte b0, Map map) {
            int tmp = getVal(b1, b0);
            // Range checks apply to the raw device value, before any scaling.
            if (tmp < minMax[0] || tmp > minMax[1]) {
                return false;
            }
            // Parameter 6 maps raw 1 to 0 and raw 17·n to n, for example 255 to 15.
            // setAlarmThreshold applies the reverse, 0 to 1 and 15 to 255.
            if (idxParam == 6) {
                // raw value 1 means 0, otherwise steps of 17
                if (tmp == 1) {
                    tmp = 0;
                }
                else {
                    tmp /= 17;
                }
                if (threshold[in] != tmp) {
                    threshold[in] = tmp;
                    map.put(INPUT_PREFIX[in] + PARAMS_V[idxParam],
                            ServiceConstants.IntegerParams[tmp]);
                    return true;
                }
            }
            else if (idxParam == 5) {
                // raw value in steps of 10
                tmp /= 10;
                if (threshold[in] != tmp) {
                    threshold[in] = tmp;
                    map.put(INPUT_PREFIX[in] + PARAMS_V[idxParam],
                            ServiceConstants.IntegerParams[tmp]);
                    return true;
                }
            }
            else if (threshold[in] != tmp) {
                threshold[in] = tmp;
                map.put(INPUT_PREFIX[in] + PARAMS_V[idxParam],
                        ServiceConstants.IntegerParams[tmp - minMax[0]]);
                return true;
            }
            return false;
        }

        /**
         * Integer.MAX_VALUE from getNewIntVal yields null, and no bytes are produced.
         */
        byte[] setAlarmThreshold(byte in, int thresh, String type) {
            if (idxParam == 6) {
                int val = DensiteByteParser.getNewIntVal(type, thresh,
                        threshold[in], 0, 15);
                if (val == Integer.MAX_VALUE) {
                    return null;
                }
                return setBytes(val == 0 ? 1 : val * 17);
            }
            if (idxParam == 5) {
                int val = DensiteByteParser.getNewIntVal(type, thresh,
                        threshold[in], 0, minMax[1] - minMax[0]);
                if (val == Integer.MAX_VALUE) {
                    return null;
                }
                return setBytes(val * 10);
            }
            int val = DensiteByteParser.getNewIntVal(type, thresh,
                    threshold[in], 0, minMax[1] - minMax[0]);
            if (val == Integer.MAX_VALUE) {
                return null;
            }
            // Converts the offset back to a raw value by adding minMax[0].
            return setBytes(val + minMax[0]);
        }

        boolean updateStatus(byte in, Map map) {
            return super.updateStatus(in, map);
        }
    }

    class DurationProbeAlarm extends BasicProbeAlarm {

        int[] duration = {-1, -1};

        boolean _0Based = false;

        int aesDep = -1;

        DurationProbeAlarm(byte idxParam) {
            super(idxParam);
        }

        DurationProbeAlarm(byte idxParam, boolean _0Based) {
            super(idxParam);
            this._0Based = _0Based;
        }

        DurationProbeAlarm(byte idxParam, boolean _0Based, int aesDep) {
            this(idxParam, _0Based);
            this.aesDep = aesDep;
        }

        boolean processDurationMessage(byte in, byte b1, byte b0, Map map) {
            int tmp = getVal(b1, b0);
            // When not 0-based, raw 1 to 90 becomes 0 to 89. setAlarmDuration limits to 0 to 89
            // and adds 1 back.
            if (!_0Based) {
                // device sends 1-based durations
                if (tmp >= 1 && tmp <= 90) {
                    tmp--;
                }
            }
            else if (tmp < 0 || tmp > 90) {
                return false;
            }
            if (duration[in] != tmp) {
                duration[in] = tmp;
                map.put(INPUT_PREFIX[in] + PARAMS_D[idxParam],
                        ServiceConstants.IntegerParams[tmp]);
                return true;
            }
            return false;
        }

        byte[] setAlarmDuration(byte in, int d, String type) {
            int val;
            if (_0Based) {
                val = DensiteByteParser.getNewIntVal(type, d, duration[in], 0,
                        90);
            }
            else {
                val = DensiteByteParser.getNewIntVal(type, d, duration[in], 0,
                        89);
            }
            if (val == Integer.MAX_VALUE) {
                return null;
            }
            if (!_0Based) {
                val++;
            }
            return setBytes(val);
        }

        boolean updateStatus(byte in, Map map) {
            boolean x = super.updateStatus(in, map);
            // aesDep selects a group of four silence alarms, from aesDep*4 to aesDep*4+3 within
            // the 16.
            if (aesDep != -1) {
                // refresh the dependent silence alarms of this group
                for (int i = 0; i < 4; i++) {
                    int idx = aesDep * 4 + i;
                    // -10 marks a status that is not known yet, and such alarms are left alone.
                    if (alarmSilence[idx].status[in] != -10) {
                        // A non-short-circuit OR, so every dependent alarm is updated even after
                        // one has changed.
                        x = alarmSilence[idx].updateStatus(in, map) | x;
                    }
                }
            }
            return x;
        }
    }

    class VideoCRCAlarm extends BasicProbeAlarm {

        int[] duration = {-1, -1};

        VideoCRCAlarm(byte idxParam) {
            super(idxParam);
        }

        boolean updateStatus(byte in, Map map) {
            int val = status[in];
            // With opMode 1 the status follows the hardware only, and enable flags are ignored.
            if (opMode == 1) {
                val = (hardStatus[in] == 0) ? 0 : 1;
            }
            else {
                // With alarmMode 1, input 1 uses the enable flag of input 0.
                if (alarmMode == 1 && in != 0) {
                    if (enabled[0] == 0) {
                        val = -1;
                    }
                    else if (hardStatus[1] == 0 && !globalInputEnabled[in]) {
                        val = -2;
                    }
                    else {
                        val = (hardStatus[1] == 0) ? 0 : 1;
                    }
                }
                else {
                    if (enabled[in] == 0) {
                        val = -1;
                    }
                    else if (hardStatus[in] == 0 && !globalInputEnabled[in]) {
                        val = -2;
                    }
                    else {
                        val = (hardStatus[in] == 0) ? 0 : 1;
                    }
                }
            }
            if (status[in] != val) {

                status[in] = val;
                map.put(INPUT_PREFIX[in] + PARAMS_ST[idxParam], ServiceConstants.IntegerParams[convertLogToStatus(val)]);
                dispatchAlarm(logsID[in][idxParam], val);
                // Dependent alarms are updated only after the new status is stored and dispatched.
                enableCRCAlarmDependence(in, val);
                return true;
            }
            return false;
        }

        boolean processDurationMessage(byte in, byte b1, byte b0, Map map) {
            int tmp = getVal(b1, b0);
            if (tmp < 0 || tmp > 68) {
                return false;
            }
            else if (duration[in] != tmp) {
                duration[in] = tmp;
                map.put(INPUT_PREFIX[in] + PARAMS_D[idxParam],
                        ServiceConstants.IntegerParams[tmp]);
                return true;
            }
            return false;
        }

        byte[] setAlarmDuration(byte in, int d, String type) {
            int val = DensiteByteParser.getNewIntVal(type, d, duration[in], 0,
                    68);
            if (val == Integer.MAX_VALUE) {
                return null;
            }
            else {
                return setBytes(val);
            }
        }
    }

    class TimingAlarm extends BasicProbeAlarm {
        boolean softDisabled = false;

        TimingAlarm(byte idxParam) {
            super(idxParam);
        }

        boolean updateStatus(byte in, Map map) {
            // Waits until both the reference mismatch status and this input's level are known, so
            // the checks below read real values.
            if (alarmRefMismatch.status[in] == -10 || level[in] == -10) {
                // nothing to do until the reference mismatch status and the
                // level of this input are known
                return false;
            }
            
            boolean in1Dis = isTimingDisabled(0);
            boolean in2Dis = isTimingDisabled(1);
            
            // timing is not applicable while the reference is mismatched or
            // missing, while the timing of the input is disabled, or while
            // CS is disabled
            if (alarmRefMismatch.status[in] == 1 || 
                    alarmRefPresence.status[0] == 1 || 
                    (in1Dis && in2Dis) || 
                    (in1Dis && (in == 0)) || 
                    (in2Dis && (in == 1)) ||
                    csEnabled == 0) {
                if (status[in] != -2) {
                    status[in] = -2;
                    map.put(INPUT_PREFIX[in] + PARAMS_ST[idxParam],
                                ServiceConstants.IntegerParams[convertLogToStatus(-2)]);
                    dispatchAlarm(logsID[in][idxParam], -2);
                    return true;
                }
                return false;
            }
            
            return super.updateStatus(in, map);
        }
    }
}
